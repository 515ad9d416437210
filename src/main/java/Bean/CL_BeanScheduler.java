package Bean;

/**
 * One planned batch: its ID, its date ("dd/MM/yyyy HH:mm"), the ID of its text and whether the
 * computer is shut down afterwards.
 */
public class CL_BeanScheduler
{
	/**
	 * Defaults are ID 0, date "", text ID 0 and no shutdown.
	 */
	public CL_BeanScheduler(){}
	
	public int getID(){return m_iID;}
	public String getDate(){return m_sDate;}
	public int getSchedulerSmsID(){return m_iSmsID;}
	public boolean getShutdown(){return m_bShutdown;}
	
	private int m_iID = 0;
	private String m_sDate = "";
	private int m_iSmsID = 0;
	/**
	 * False means the computer is left running after the batch.
	 */
	private boolean m_bShutdown = false;
	
	// SET
	
	public void setID(int _value)
	{
		m_iID = _value;
	}
	public void setDate(String _value)
	{
		m_sDate = _value;
	}
	public void setSchedulerSmsID(int _value)
	{
		m_iSmsID = _value;
	}
	public void setShutdown(boolean _value)
	{
		m_bShutdown = _value;
	}
}
