/*
 * Holds one contact record as plain mutable state: identity and address strings, then per-channel
 * status for email, SMS and fax. Each channel has boolean flags, a send date kept as a String, int
 * values named CBO, and an Object[][] with a matching String. Every getter returns its field as is
 * and every setter overwrites one field, with no checks and no field derived from another. Callers
 * fill it through one of the two field-taking constructors, or through the no-argument constructor
 * followed by setters; nothing enforces an order.
 */
package Bean;

public class CL_BeanData
{
	public CL_BeanData(){}
	/**
	 * Builds a contact with no ID and no channel status, so those keep their defaults of 0, false,
	 * "" and null. The argument order is last name then first name, and phone, mobile and fax come
	 * before email. The other full constructor takes first name before last name, so switching
	 * between them silently swaps the two names. A null argument replaces the "" default.
	 */
	public CL_BeanData(String _sGroup, String _sSociety, String _sLastName, String _sFirstName, String _sAddress, String _sCP, String _sTown, String _sPhone, String _sMobile, String _sFax, String _sEmail, String _sOther)
	{
		m_sGroup = _sGroup;
		m_sSociety = _sSociety;
		m_sLastName = _sLastName;
		m_sFirstName = _sFirstName;
		m_sAddress = _sAddress;
		m_sPostalCode = _sCP;
		m_sTown = _sTown;
		m_sEmail = _sEmail;
		m_sPhone = _sPhone;
		m_sGSM = _sMobile;
		m_sFax = _sFax;
		m_sOther = _sOther;
	}
	
	/**
	 * Builds a contact with an ID and SMS status: sent flag, send date string, stop flag and error
	 * flag. Email and fax status, the CBO values, the department and the Empty flags are not set
	 * here and keep their defaults. First name comes before last name, which is the reverse of the
	 * constructor above.
	 */
	public CL_BeanData(int _iID, String _sGroup, String _sSociety, String _sFirstName, String _sLastName, String _sAddress, String _sPostalCode, String _sTown, String _sPhone, String _sGSM, String _sFax, String _sEmail, String _sOther, boolean _isSmsSent, String _sSmsSendDate, boolean _isSmsStop, boolean _isSmsHasError)
	{
		m_iID = _iID;
		m_sGroup = _sGroup;
		m_sSociety = _sSociety;
		m_sFirstName = _sFirstName;
		m_sLastName = _sLastName;
		m_sAddress = _sAddress;
		m_sPostalCode = _sPostalCode;
		m_sTown = _sTown;
		m_sPhone = _sPhone;
		m_sGSM = _sGSM;
		m_sFax = _sFax;
		m_sEmail = _sEmail;
		m_sOther = _sOther;
		m_bSmsIsSent = _isSmsSent;
		m_datSmsSend = _sSmsSendDate;
		m_bSmsStop = _isSmsStop;
		m_bSmsHasError = _isSmsHasError;
	}
	
	public int getID(){return m_iID;}
	public String getGroup(){return m_sGroup;}
	public String getSociety(){return m_sSociety;}
	public String getLastName(){return m_sLastName;}
	public String getFirstName(){return m_sFirstName;}
	public String getAddress(){return m_sAddress;}
	public String getPostalCode(){return m_sPostalCode;}
	/**
	 * Department has no constructor parameter, so it stays "" unless setDepartment is called.
	 */
	public String getDepartment(){return m_sDepartment;}
	public String getTown(){return m_sTown;}
	public String getPhone(){return m_sPhone;}
	public String getGsm(){return m_sGSM;}
	/**
	 * Returns the stored flag only. It is not computed from the GSM string, so a bean with a
	 * non-empty GSM still reports whatever was last set, which is false by default.
	 */
	public boolean getGsmEmpty(){return m_bGsmEmpty;}
	public String getFax(){return m_sFax;}
	public boolean getFaxEmpty(){return m_bFaxEmpty;}
	public String getEmail(){return m_sEmail;}
	public boolean getEmailEmpty(){return m_bEmailEmpty;}
	public String getOther(){return m_sOther;}
	
	/**
	 * String fields start at "" rather than null, so a bean made with the no-argument constructor
	 * can be read without null checks until a setter or constructor stores null.
	 */
	private int m_iID = 0;
	private String m_sGroup = "";
	private String m_sSociety = "";
	private String m_sFirstName = "";
	private String m_sLastName = "";
	private String m_sAddress = "";
	private String m_sPostalCode = "";
	private String m_sDepartment = "";
	private String m_sTown = "";
	private String m_sPhone = "";
	private String m_sGSM = "";
	private String m_sFax = "";
	private String m_sEmail = "";
	private String m_sOther = "";
	
	public boolean getEmailDeliveryFail(){return m_bEmailDeliveryFail;}
	public boolean getEmailStop(){return m_bEmailStop;}
	public boolean getEmailRead(){return m_bEmailRead;}
	public boolean getEmailNotRead(){return m_bEmailNotRead;}
	public boolean getEmailDeliveryReceipt(){return m_bEmailDeliveryReceipt;}
	public boolean getEmailHasError(){return m_bEmailHasError;}
	public String getEmailSendDate(){return m_datEmailSend;}
	public boolean getEmailIsSent(){return m_bEmailIsSent;}
	
	public int getCBOEmailDeliveryFail(){return m_cboEmailDeliveryFail;}
	public int getCBOEmailStop(){return m_cboEmailStop;}
	public int getCBOEmailNotRead(){return m_cboEmailNotRead;}
	public int getCBOEmailRead(){return m_cboEmailRead;}
	public int getCBOEmailDeliveryReceipt(){return m_cboEmailDeliveryReceipt;}
	public int getCBOEmailHasError(){return m_cboEmailHasError;}
	public int getCBOEmailIsSent(){return m_cboEmailIsSent;}
	public int getCBOEmailSent(){return m_cboEmailSent;}
	
	/**
	 * Returns the stored array itself, not a copy, so changes the caller makes show in this bean.
	 * It is null until setEmailSondages is called.
	 */
	public Object[][] getEmailSondages(){return m_oEmailSondages;}
	public String getEmailSondagesString(){return m_sEmailSondages;}
			
	private boolean m_bEmailDeliveryFail = false;
	private boolean m_bEmailStop = false;
	private boolean m_bEmailHasError = false;
	private boolean m_bEmailRead = false;
	private boolean m_bEmailNotRead = false;
	private boolean m_bEmailDeliveryReceipt = false;
	/**
	 * Send dates are kept as text and never parsed here, so their format is whatever the caller
	 * supplied.
	 */
	private String m_datEmailSend = "";
	private boolean m_bEmailIsSent = false;
	
	/**
	 * The CBO values are plain ints defaulting to 0 and have no link to the boolean flags of the
	 * same name. For example, setCBOEmailStop(2) leaves getEmailStop() returning false.
	 */
	private int m_cboEmailSent = 0;
	private int m_cboEmailIsSent = 0;
	private int m_cboEmailDeliveryFail = 0;
	private int m_cboEmailStop = 0;
	private int m_cboEmailRead = 0;
	private int m_cboEmailNotRead = 0;
	private int m_cboEmailDeliveryReceipt = 0;
	private int m_cboEmailHasError = 0;
	
	/**
	 * The array and its String counterpart are stored separately, and setting one does not update
	 * the other, so callers that need both in step must set both.
	 */
	private Object[][] m_oEmailSondages = null;
	private String m_sEmailSondages = "";

	// SMS
	
	public boolean getSmsStop(){return m_bSmsStop;}	
	public int getCBOSmsStop(){return m_cboSmsStop;}
	public String getSmsSendDate(){return m_datSmsSend;}
	public boolean getSmsIsSent(){return m_bSmsIsSent;}
	public boolean getSmsHasError(){return m_bSmsHasError;}
	
	public int getCBOSmsHasError(){return m_cboSmsHasError;}
	public int getCBOSmsIsSent(){return m_cboSmsIsSent;}
	public int getCBOSmsSent(){return m_cboSmsSent;}

	public Object[][] getSmsSondages(){return m_oSmsSondages;}
	public String getSmsSondagesString(){return m_sSmsSondages;}
		
	private boolean m_bSmsStop = false;
	/**
	 * Of the SMS fields, only the send date, sent flag, stop flag and error flag are filled by the
	 * full constructor; the SMS CBO values stay 0.
	 */
	private String m_datSmsSend = "";
	private int m_cboSmsSent = 0;
	private boolean m_bSmsIsSent = false;
	private boolean m_bSmsHasError = false;
	
	private int m_cboSmsIsSent = 0;
	private int m_cboSmsStop = 0;
	private int m_cboSmsHasError = 0;
	
	private Object[][] m_oSmsSondages = null;
	private String m_sSmsSondages = "";
	
	// FAX
	
	public boolean getFaxStop(){return m_bFaxStop;}	
	public int getCBOFaxStop(){return m_cboFaxStop;}
	public String getFaxSendDate(){return m_datFaxSend;}
	public boolean getFaxIsSent(){return m_bFaxIsSent;}
	public boolean getFaxHasError(){return m_bFaxHasError;}
		
	public int getCBOFaxHasError(){return m_cboFaxHasError;}
	public int getCBOFaxIsSent(){return m_cboFaxIsSent;}
	public int getCBOFaxSent(){return m_cboFaxSent;}
	
	public Object[][] getFaxSondages(){return m_oFaxSondages;}
	public String getFaxSondagesString(){return m_sFaxSondages;}
		
	private boolean m_bFaxStop = false;
	
	/**
	 * No constructor fills the fax status, so each field here is reached only through its setter.
	 */
	private String m_datFaxSend = "";
	private int m_cboFaxSent = 0;
	private boolean m_bFaxIsSent = false;
	private boolean m_bFaxHasError = false;
	
	private int m_cboFaxIsSent = 0;
	private int m_cboFaxStop = 0;
	private int m_cboFaxHasError = 0;
	
	private Object[][] m_oFaxSondages = null;
	private String m_sFaxSondages = "";
	
	/**
	 * The three Empty flags are independent of the email, GSM and fax strings and are never set by
	 * a constructor.
	 */
	private boolean m_bEmailEmpty = false;
	private boolean m_bGsmEmpty = false;
	private boolean m_bFaxEmpty = false;
		
	/////// SET ///////////
	
	public void setID(int _value)
	{
		m_iID = _value;
	}
	public void setGroup(String _value)
	{
		m_sGroup = _value;
	}
	public void setSociety(String _value)
	{
		m_sSociety = _value;
	}
	public void setLastName(String _value)
	{
		m_sLastName = _value;
	}
	public void setFirstName(String _value)
	{
		m_sFirstName = _value;
	}
	public void setAddress(String _value)
	{
		m_sAddress = _value;
	}
	public void setPostalCode(String _value)
	{
		m_sPostalCode = _value;
	}
	public void setDepartment(String _value)
	{
		m_sDepartment = _value;
	}
	public void setTown(String _value)
	{
		m_sTown = _value;
	}
	public void setPhone(String _value)
	{
		m_sPhone = _value;
	}
	public void setGsm(String _value)
	{
		m_sGSM = _value;
	}
	public void setGsmEmpty(boolean _value)
	{
		m_bGsmEmpty = _value;
	}
	public void setFax(String _value)
	{
		m_sFax = _value;
	}
	public void setFaxEmpty(boolean _value)
	{
		m_bFaxEmpty = _value;
	}
	public void setEmail(String _value)
	{
		m_sEmail = _value;
	}
	public void setEmailEmpty(boolean _value)
	{
		m_bEmailEmpty = _value;
	}
	public void setOther(String _value)
	{
		m_sOther = _value;
	}
	
	public void setEmailDeliveryFail(boolean _value)
	{
		m_bEmailDeliveryFail = _value;
	}
	public void setEmailStop(boolean _value)
	{
		m_bEmailStop = _value;
	}
	public void setEmailDeliveryReceipt(boolean _value)
	{
		m_bEmailDeliveryReceipt = _value;
	}
	public void setEmailRead(boolean _value)
	{
		m_bEmailRead = _value;
	}
	public void setEmailNotRead(boolean _value)
	{
		m_bEmailNotRead = _value;
	}
	public void setEmailHasError(boolean _value)
	{
		m_bEmailHasError = _value;
	}
	public void setEmailSendDate(String _value)
	{
		m_datEmailSend = _value;
	}
	public void setEmailIsSent(boolean _value)
	{
		m_bEmailIsSent = _value;
	}

	public void setCBOEmailStop(int _value)
	{
		m_cboEmailStop = _value;
	}
	public void setCBOEmailDeliveryFail(int _value)
	{
		m_cboEmailDeliveryFail = _value;
	}
	public void setCBOEmailRead(int _value)
	{
		m_cboEmailRead = _value;
	}
	public void setCBOEmailNotRead(int _value)
	{
		m_cboEmailNotRead = _value;
	}
	public void setCBOEmailDeliveryReceipt(int _value)
	{
		m_cboEmailDeliveryReceipt = _value;
	}
	/**
	 * Keeps the caller's array reference. Passing null is accepted and makes getEmailSondages
	 * return null again.
	 */
	public void setEmailSondages(Object[][] _value)
	{
		m_oEmailSondages = _value;
	}
	public void setEmailSondagesString(String _value)
	{
		m_sEmailSondages = _value;
	}

	// SMS
	
	public void setSmsSendDate(String _value)
	{
		m_datSmsSend = _value;
	}
	
	public void setSmsIsSent(boolean _value)
	{
		m_bSmsIsSent = _value;
	}
	public void setSmsStop(boolean _value)
	{
		m_bSmsStop = _value;
	}
	
	public void setSmsHasError(boolean _value)
	{
		m_bSmsHasError = _value;
	}
	
	public void setCBOSmsStop(int _value)
	{
		m_cboSmsStop = _value;
	}
	public void setCBOSmsSent(int _value)
	{
		m_cboSmsSent = _value;
	}
	public void setCBOSmsHasError(int _value)
	{
		m_cboSmsHasError = _value;
	}
	/**
	 * Although it sits among the SMS setters, this writes the email field m_cboEmailHasError,
	 * which getCBOEmailHasError reads back.
	 */
	public void setCBOEmailHasError(int _value)
	{
		m_cboEmailHasError = _value;
	}
	public void setCBOSmsIsSent(int _value)
	{
		m_cboSmsIsSent = _value;
	}
	
	public void setCBOEmailIsSent(int _value)
	{
		m_cboEmailIsSent = _value;
	}
	public void setCBOEmailSent(int _value)
	{
		m_cboEmailSent = _value;
	}
	
	public void setSmsSondages(Object[][] _value)
	{
		m_oSmsSondages = _value;
	}
	public void setSmsSondagesString(String _value)
	{
		m_sSmsSondages = _value;
	}
	
	// FAX
	
	public void setFaxSendDate(String _value)
	{
		m_datFaxSend = _value;
	}
	
	public void setFaxIsSent(boolean _value)
	{
		m_bFaxIsSent = _value;
	}
	
	public void setCBOFaxIsSent(int _value)
	{
		m_cboFaxIsSent = _value;
	}

	public void setFaxStop(boolean _value)
	{
		m_bFaxStop = _value;
	}
	
	public void setFaxHasError(boolean _value)
	{
		m_bFaxHasError = _value;
	}
	
	public void setCBOFaxStop(int _value)
	{
		m_cboFaxStop = _value;
	}
	public void setCBOFaxSent(int _value)
	{
		m_cboFaxSent = _value;
	}
	public void setCBOFaxHasError(int _value)
	{
		m_cboFaxHasError = _value;
	}
	
	/**
	 * Uses the same reference semantics as the email and SMS variants: the array is stored without
	 * copying.
	 */
	public void setFaxSondages(Object[][] _value)
	{
		m_oFaxSondages = _value;
	}
	public void setFaxSondagesString(String _value)
	{
		m_sFaxSondages = _value;
	}
	
}
