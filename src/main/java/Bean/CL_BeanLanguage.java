package Bean;

/**
 * One language offered by the program (XML/LANGUAGES.XML). The ID is also the index of the
 * language in the combos, the code (e.g. "ENG") is stored in parameter LANG, the country is the
 * name shown to the user.
 */
public class CL_BeanLanguage
{
	/**
	 * The no-argument form leaves ID 0, which is also the index of the first combo entry.
	 */
	public CL_BeanLanguage(){}

	public CL_BeanLanguage(int _iID, String _sCode, String _sCountry)
	{
		m_iID = _iID;
		m_sCode = _sCode;
		m_sCountry = _sCountry;
	}

	public int getID(){return m_iID;}
	public String getCode(){return m_sCode;}
	public String getCountry(){return m_sCountry;}

	/**
	 * Defaults are 0 and "" until the setters are called.
	 */
	private int m_iID = 0;
	private String m_sCode = "";
	private String m_sCountry = "";

	// SET

	public void setID(int _value)
	{
		m_iID = _value;
	}

	public void setCode(String _value)
	{
		m_sCode = _value;
	}

	public void setCountry(String _value)
	{
		m_sCountry = _value;
	}
}
