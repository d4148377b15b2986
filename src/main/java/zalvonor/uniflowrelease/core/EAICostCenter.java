/*
 * Cost center record whose id and name are fixed at construction. Number, description,
 * has-children and selectable default to 0, empty, false and false, and only code in the same
 * package can change them. toString returns the name, so the object prints as its name.
 */
package zalvonor.uniflowrelease.core;

public class EAICostCenter{
	private String m_strID;
	private String m_strName;
	private String m_strDescription;
	private int m_number;
	private boolean m_hasChildern;
	private boolean m_canSelect;
		
	public EAICostCenter(String id, String name){
		m_strID = id;
		m_strName = name;
		m_hasChildern = false;
		m_canSelect = false;
		m_number = 0;
		m_strDescription = "";
	}	
	protected void SetNumber(int number){
		m_number = number;
	}
	protected void SetHasChildern(boolean h){
		m_hasChildern = h;
	}
	protected void SetCanSelect(boolean c){
		m_canSelect = c;
	}
	protected void SetDescription(String d){
		m_strDescription = d;
	}
	public String GetID(){
		return m_strID;
	}
	public String GetName(){
		return m_strName;
	}
	public String GetDescription(){
		return m_strDescription;
	}
	public int GetNumber(){
		return m_number;
	}
	public boolean HasChildern(){
		return m_hasChildern;
	}
	public boolean CanSelection(){
		return m_canSelect;
	}
	@Override
	public String toString(){
		return GetName();
	}
};
