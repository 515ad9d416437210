/*
 * Pairs an ID with a group ID as two int fields, both 0 until set by the two-argument constructor
 * or the setters.
 */
package Bean;

public class CL_BeanGroupByGroup
{
	public CL_BeanGroupByGroup(){}
	public CL_BeanGroupByGroup(int _iID, int _iGroupID){m_iID = _iID; m_iGroupID=_iGroupID;}
	
	public int getID(){return m_iID;}
	public int getGroupID(){return m_iGroupID;}
	
	private int m_iID = 0;
	private int m_iGroupID = 0;
	
	/// SET ///////
	
	public void setID(int _value)
	{
		m_iID = _value;
	}
	public void setGroupID(int _value)
	{
		m_iGroupID = _value;
	}
}
