package Bean;

/**
 * One AI model (XML/IAMODELS.XML): the title shown in the combo, the LLM name sent to the AI
 * service, a model code ("NO_MODELAI" marks the placeholder entry) and the type (TEXT, IMAGE,
 * VOICE, VIDEO or CODE).
 */
public class CL_BeanIAModel
{
	/**
	 * The fields below start at "", so the getters return null only after a setter was given null.
	 */
	public CL_BeanIAModel(){}

	/**
	 * The arguments are in the order title, LLM name, model code, type.
	 */
	public CL_BeanIAModel(String _sTitle, String _sLLM, String _sModel, String _sType)
	{
		m_sTitle = _sTitle;
		m_sLLM = _sLLM;
		m_sModel = _sModel;
		m_sType = _sType;
	}

	public String getTitleIA(){return m_sTitle;}
	public String getLLMIA(){return m_sLLM;}
	public String getModelIA(){return m_sModel;}
	public String getTypeIA(){return m_sType;}

	private String m_sTitle = "";
	private String m_sLLM = "";
	private String m_sModel = "";
	private String m_sType = "";

	// SET

	public void setTitleIA(String _value)
	{
		m_sTitle = _value;
	}

	public void setLLMIA(String _value)
	{
		m_sLLM = _value;
	}

	public void setModelIA(String _value)
	{
		m_sModel = _value;
	}

	public void setTypeIA(String _value)
	{
		m_sType = _value;
	}
}
