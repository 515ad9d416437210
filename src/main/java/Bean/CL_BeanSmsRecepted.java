/*
 * Holds one record of ID, date, originator, message, binary flag, PDU string, state, a sondage ID
 * and two EFS values. No constructor is declared, so it is filled only through setters after the
 * default constructor.
 */
package Bean;

public class CL_BeanSmsRecepted
{
	private int m_iID = 0;
	private String m_sDate = "";
	private String m_sOriginator = "";
	private String m_sMessage = "";
	private boolean m_isBinary = false;
	private String m_sPDU = "";
	private int m_iState = 0;
	private int m_iSondageID = 0;
	/**
	 * Defaults to 3 rather than 0 like the other ints, so an instance never passed to
	 * setEmailOrFaxOrSms reports 3 from getEmailOrFaxOrSms.
	 */
	private int m_iEFS = 3;
	/**
	 * This String form is separate from the int above: setEFS and setEmailOrFaxOrSms each change
	 * only their own field.
	 */
	private String m_sEFS = "";
	
	public int getID(){return m_iID;}
	public boolean getIsBinary(){return m_isBinary;}
	public String getDate(){return m_sDate;}
	public String getOriginator(){return m_sOriginator;}
	public String getMessage(){return m_sMessage;}
	public String getPDU(){return m_sPDU;}
	public int getState(){return m_iState;}
	public int getEmailOrFaxOrSms(){return m_iEFS;}
	public String getEFS(){return m_sEFS;}
	public int getSondageID(){return m_iSondageID;}
	
	//SET
	public void setID(int _value)
	{
		m_iID = _value;
	}
	public void setIsBinary(boolean _value)
	{
		m_isBinary = _value;
	}
	public void setDate(String _value)
	{
		m_sDate = _value;
	}
	public void setOriginator(String _value)
	{
		m_sOriginator = _value;
	}
	public void setMessage(String _value)
	{
		m_sMessage = _value;
	}
	public void setPDU(String _value)
	{
		m_sPDU = _value;
	}
	public void setState(int _value)
	{
		m_iState = _value;
	}
	public void setSondageID(int _value)
	{
		m_iSondageID = _value;
	}
	public void setEmailOrFaxOrSms(int _value)
	{
		m_iEFS = _value;
	}
	public void setEFS(String _value)
	{
		m_sEFS = _value;
	}
	
}
