package Bean;

/**
 * One parameter of PARAMETERS.XML: a name and its value, both text.
 */
public class CL_BeanParameter
{
	public CL_BeanParameter(){}
	/**
	 * The arguments are in the order name, value.
	 */
	public CL_BeanParameter(String _sName, String _sValue){m_sName = _sName; m_sValue = _sValue;}
	
	public String getName(){return m_sName;}
	public String getValue(){return m_sValue;}
	
	/**
	 * Both start at "".
	 */
	private String m_sName = "";
	private String m_sValue = "";
	
	// SET
	
	public void setName(String _value)
	{
		m_sName = _value;
	}
	public void setValue(String _value)
	{
		m_sValue = _value;
	}
}
