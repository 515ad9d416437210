package Bean;

/**
 * One sondage (survey) keyword and the counts of the answers received for it.
 */
public class CL_BeanSondage
{
	/**
	 * All counts start at 0 and the word at "".
	 */
	public CL_BeanSondage(){}
	
	public int getID(){return m_iID;}
	public String getWord(){return m_sWord;}
	public int getCount(){return m_iCount;}
	/**
	 * The total is kept apart from the count of this word.
	 */
	public int getTotal(){return m_iTotal;}
	
	private int m_iID = 0;
	private String m_sWord = "";
	private int m_iCount = 0;
	private int m_iTotal = 0;
	
	// SET
	
	public void setID(int _value)
	{
		m_iID = _value;
	}
	public void setWord(String _value)
	{
		m_sWord = _value;
	}
	public void setCount(int _value)
	{
		m_iCount = _value;
	}
	public void setTotal(int _value)
	{
		m_iTotal = _value;
	}
}
