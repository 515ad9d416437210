package Bean;

/**
 * One reception log line: when (text of CL_Dateformat.getddMMyyyyHHmmss), what was done and for whom.
 */
public class CL_BeanLog
{
	/**
	 * All three texts start at "", never null, until a setter is called.
	 */
	public CL_BeanLog(){}
	
	public String getDate(){return m_sDate;}
	public String getAction(){return m_sAction;}
	public String getText(){return m_sText;}
	
	private String m_sDate = "";
	private String m_sAction = "";
	private String m_sText = "";
	
	// SET
	
	public void setDate(String _value)
	{
		m_sDate = _value;
	}
	public void setAction(String _value)
	{
		m_sAction = _value;
	}
	public void setText(String _value)
	{
		m_sText = _value;
	}
}
