package Bean;

/**
 * The report of one batch. The date is the scheduled date ("dd/MM/yyyy HH:mm") and keys the report;
 * start and end ("dd/MM/yyyy HH:mm:ss") stay "" until the batch runs. Status: 0 planned, 1 all
 * sent, 2 partly sent.
 */
public class CL_BeanReport
{
	/**
	 * A new report has status 0 (planned), zero counts and empty dates, matching a batch that has
	 * not run.
	 */
	public CL_BeanReport(){}
	
	public int getID(){return m_iID;}
	public String getDate(){return m_sDate;}
	public String getStartDate(){return m_sStartDate;}
	public String getEndDate(){return m_sEndDate;}
	/** Number of texts sent */
	public int getEEnv(){return m_iEEnv;}
	/** Number of texts to send */
	public int getETot(){return m_iETot;}
	/**
	 * 0 planned, 1 all sent, 2 partly sent.
	 */
	public int getStatus(){return m_iStatus;}
	
	private int m_iID = 0;
	private String m_sDate = "";
	private String m_sStartDate = "";
	private String m_sEndDate = "";
	private int m_iEEnv = 0;
	private int m_iETot = 0;
	/**
	 * The default 0 is "planned".
	 */
	private int m_iStatus = 0;
	
	// SET
	
	public void setID(int _value)
	{
		m_iID = _value;
	}
	public void setDate(String _value)
	{
		m_sDate = _value;
	}
	public void setStartDate(String _value)
	{
		m_sStartDate = _value;
	}
	public void setEndDate(String _value)
	{
		m_sEndDate = _value;
	}
	public void setEEnv(int _value)
	{
		m_iEEnv = _value;
	}
	public void setETot(int _value)
	{
		m_iETot = _value;
	}
	public void setStatus(int _value)
	{
		m_iStatus = _value;
	}
}
