/*
 * Holds a group's ID, name and GroupByGroup flag with plain getters and setters.
 */
package Bean;

public class CL_BeanGroup
{
	public CL_BeanGroup(){}
	public CL_BeanGroup(int _iID, String _sName, boolean _bGroupByGroup){m_iID = _iID; m_sNom = _sName; m_bGroupByGroup = _bGroupByGroup;}
	/**
	 * Sets only the ID. The name stays null, unlike the "" defaults of the other beans, so
	 * getName() returns null.
	 */
	public CL_BeanGroup(int _index){m_iID = _index;}
	
	public int getID(){return m_iID;}
	public String getName(){return m_sNom;}
	public boolean getGroupByGroup(){return m_bGroupByGroup;}
	
	private int m_iID = 0;
	private String m_sNom = null;
	private boolean m_bGroupByGroup = false;
	
	/// SET ///////
	
	public void setID(int _value)
	{
		m_iID = _value;
	}
	public void setName(String _value)
	{
		m_sNom = _value;
	}
	public void setGroupByGroup(boolean _value)
	{
		m_bGroupByGroup = _value;
	}
}
