package Bean;

/**
 * One group of a planned batch: the batch ID (scheduler index) and the group name.
 */
public class CL_BeanSchedulerGroup
{
	public CL_BeanSchedulerGroup(){}
	
	/**
	 * The ID of the planned batch this group belongs to.
	 */
	public int getSchedulerIndex(){return m_iSchedulerIndex;}
	public String getGroupName(){return m_sGroupName;}
	
	/**
	 * A group can be linked to a batch only through this ID.
	 */
	private int m_iSchedulerIndex = 0;
	private String m_sGroupName = "";
	
	// SET
	
	public void setSchedulerIndex(int _value)
	{
		m_iSchedulerIndex = _value;
	}
	public void setGroupName(String _value)
	{
		m_sGroupName = _value;
	}
}
