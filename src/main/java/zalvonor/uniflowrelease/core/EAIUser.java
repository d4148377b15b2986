/*
 * Holds a user's ID, username, email and balance. Anyone can read them, but only classes in this
 * package or subclasses can change them, through the protected setters.
 */
package zalvonor.uniflowrelease.core;

public class EAIUser 
{

	private String m_strID;
	private String m_strUsername;
	private String m_strEmail;
	/**
	 * Stored as a float, so binary rounding applies: 0.1f is not exactly one tenth, and sums of
	 * such values can drift.
	 */
	private float m_balance;

	public EAIUser(String id, String username, String email, float balance) 
	{
		this.m_strID=id;
		this.m_strUsername=username;
		this.m_strEmail=email;
		this.m_balance=balance;
	}
	
	public String GetUsername() 
	{
		return m_strUsername;
	}
	protected void SetUsername(String m_strUsername) 
	{
		this.m_strUsername = m_strUsername;
	}
	public String GetID() 
	{
		return m_strID;
	}
	protected void SetID(String m_strID) 
	{
		this.m_strID = m_strID;
	}
	public float GetBalance()
	{
	    return this.m_balance;
	}
	protected void SetBalance(float balance)
	{
	    m_balance = balance;
	}
	public String GetEmail()
	{
	    return this.m_strEmail;
	}
	
	protected void SetEmail(String email)
	{
	    this.m_strEmail = email;
	}
}
