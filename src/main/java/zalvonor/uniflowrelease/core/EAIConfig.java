/*
 * Named configuration entry within a category, created disabled. Only code in the same package can
 * switch it with Enable or Disable, while anyone can read its state, category and name.
 */
package zalvonor.uniflowrelease.core;

public class EAIConfig {
    private String m_strCategory;
    private String m_strName;
    private boolean m_isEnabled;

    public EAIConfig(String cat, String name){
        m_strCategory = cat;
        m_strName = name;
        m_isEnabled = false;
    }
    protected void Enable(){
        m_isEnabled = true;
    }
    protected void Disable(){
        m_isEnabled = false;
    }
    public boolean isEnabled(){
        return m_isEnabled;
    }
    public String GetCategory(){
        return m_strCategory;
    }
    public String GetName(){
        return m_strName;
    }
};
