package Bean;

/**
 * One entry of a translator language table (XML/TNCODES_*.XML): the language name shown in the
 * combos and the code the translation service expects (e.g. "French" / "fr").
 */
public class CL_BeanTNCode
{
	/**
	 * Lang and code start at "", so getCodeByLang compares against "" rather than null for a
	 * record missing a field.
	 */
	public CL_BeanTNCode(){}

	public CL_BeanTNCode(String _sLang, String _sCode)
	{
		m_sLang = _sLang;
		m_sCode = _sCode;
	}

	public String getLang(){return m_sLang;}
	public String getCode(){return m_sCode;}

	private String m_sLang = "";
	private String m_sCode = "";

	// SET

	public void setLang(String _value)
	{
		m_sLang = _value;
	}

	public void setCode(String _value)
	{
		m_sCode = _value;
	}
}
