/*
 * Pairs an int start and end, fixed at construction, with no check that start does not exceed end.
 */
package zalvonor.uniflowrelease.core;

public class EAIStringRange
{
    private int m_start;
    private int m_end;

    public EAIStringRange(int start,int end)
    {
        m_start = start;
        m_end = end;
    }
    
    public int GetStart()
    {
        return m_start;
    }
    
    public int GetEnd()
    {
        return m_end;
    }
    
}
