/*
 * Holds one SMS message: ID, date string, text, a multimedia flag with a separate multimedia
 * string, and a flash flag. It is filled by the six-argument constructor or by setters.
 */
package Bean;

public class CL_BeanSms
{
	public CL_BeanSms()
	{
		
	}
	
	public CL_BeanSms(int _iID, String _sDate, String _sMessage, boolean _bMultimedia, String _sMultimedia, boolean _bFlash)
	{
		m_iID = _iID;
		m_sDate = _sDate;
		m_sMessage = _sMessage;
		// The multimedia flag and string are stored independently, so true with an empty string,
		// or false with a value, is kept as given.
		m_bMultimedia = _bMultimedia;
		m_sMultimedia = _sMultimedia;
		m_bFlash = _bFlash;
	}
	
	public int getID(){return m_iID;}
	public String getDate(){return m_sDate;}
	public String getMessage(){return m_sMessage;}
	public boolean getIsMultimedia(){return m_bMultimedia;}
	public String getMultimedia(){return m_sMultimedia;}
	public boolean getIsFlash(){return m_bFlash;}
	
	private int m_iID = 0;
	private String m_sDate = "";
	private String m_sMessage = "";
	private boolean m_bMultimedia = false;
	private String m_sMultimedia = "";
	private boolean m_bFlash = false;
	
	// SET
	
	public void setID(int _value)
	{
		m_iID = _value;
	}
	
	public void setDate(String _value)
	{
		m_sDate = _value;
	}
	
	public void setMessage(String _value)
	{
		m_sMessage = _value;
	}
	
	public void setIsMultimedia(boolean _value)
	{
		m_bMultimedia = _value;
	}
	
	public void setMultimedia(String _value)
	{
		m_sMultimedia = _value;
	}
	
	public void setIsFlash(boolean _value)
	{
		m_bFlash = _value;
	}
	
}
