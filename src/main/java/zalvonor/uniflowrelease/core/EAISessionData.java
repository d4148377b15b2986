/*
 * Holds the state of one user session: the user, printers, limit and transaction counters, print
 * jobs, the selected cost-center path, a job code, a forced-cost-center flag and a total job
 * count. Public getters read the lists by size and index. Only the protected adders, clearers and
 * setters can fill or reset the session, so only classes in this package or subclasses can change
 * it. Every list starts empty.
 */
package zalvonor.uniflowrelease.core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EAISessionData
{
	private List<EAIPrinter> m_printers;
    private EAIUser m_user;
    private List<EAICounter> m_limits;
    private List<EAIPrintJob> m_printJobs;
    /**
     * A LinkedList keeps the path in the order AddCostCenterToPath appends to it, so
     * GetCostCenterAt(i) walks i nodes.
     */
    private List<EAICostCenter> m_selectedCostCenterPath; 
    private List<EAICounter> m_transactions;
	private String m_jobCode;
	private boolean m_ccForced;
	/**
	 * Changes only through SetTotalNumberOfPrintJobs and is not derived from m_printJobs, so it
	 * can differ from GetPrintJobsSize, for example 0 while three jobs are listed.
	 */
	private int m_totalNumberOfPrintJobs;
	
    protected EAISessionData(EAIUser user)
    {
        this.m_user = user;
        this.m_printers = new ArrayList<EAIPrinter>();
        this.m_limits = new ArrayList<EAICounter>();
        this.m_printJobs = new ArrayList<EAIPrintJob>();
        this.m_selectedCostCenterPath = new LinkedList<EAICostCenter>();
        this.m_transactions = new ArrayList<EAICounter>();
        // Stays null until SetJobCode runs, so GetJobCode can return null.
        this.m_jobCode = null;
        this.m_ccForced = false;
        this.m_totalNumberOfPrintJobs = 0;
    }
	
	public boolean isCostCenterForced()
	{
	    return m_ccForced;
	}
	
	/**
	 * A one-way switch: nothing here sets the flag back to false.
	 */
	protected void ForceCostCenter()
	{
	    this.m_ccForced = true;
	}
	
	public String GetJobCode()
	{
	    return this.m_jobCode;
	}
	
	protected void SetJobCode(String jobCode)
	{
	    this.m_jobCode = jobCode;
	}
	
	public EAIUser GetUser()
	{
	    return this.m_user;
	}
	
	public int GetCostCenterPathSize()
	{
	    return this.m_selectedCostCenterPath.size();
	}
	
	/**
	 * i must be in 0..size-1. List.get throws IndexOutOfBoundsException otherwise, and the same
	 * holds for every At getter here.
	 */
	public EAICostCenter GetCostCenterAt(int i)
	{
	    return this.m_selectedCostCenterPath.get(i);
	}
	
	public int GetLimitsSize()
	{
	    return this.m_limits.size();
	}
	
	public int GetTransactionsSize()
	{
	    return this.m_transactions.size();
	}
	
	public int GetPrintJobsSize()
	{
	    return this.m_printJobs.size();
	}
	
	public EAIPrintJob GetPrintJobAt(int i)
	{
	    return this.m_printJobs.get(i);
	}
	
	public EAICounter GetTransactionAt(int i)
	{
	    return this.m_transactions.get(i);
	}
	
	public EAICounter GetLimitAt(int i)
	{
	    return this.m_limits.get(i);
	}

	protected void addPrintJob(EAIPrintJob printjob) {
		this.m_printJobs.add(printjob);
	}
	
	protected void ClearPrintJobList()
	{
	    m_printJobs.clear();
	}
	
	protected void ClearTransactions()
	{
	    this.m_transactions.clear();
	}
	
	protected void ClearLimitsList()
	{
	    this.m_limits.clear();
	}
	
	protected void ClearSelectedCostCenterPath()
	{
	    this.m_selectedCostCenterPath.clear();
	}
	
	protected void AddCostCenterToPath(EAICostCenter costCenter)
	{
	    this.m_selectedCostCenterPath.add(costCenter);
	}
	
	protected void AddTransaction(EAICounter transaction)
	{
	    this.m_transactions.add(transaction);
	}
	
	protected void AddLimit(EAICounter limit)
	{
	    this.m_limits.add(limit);
	}

    protected void AddPrinter(EAIPrinter printer)
    {
        m_printers.add(printer);
    }
	
	public EAIPrinter GetPrinterAt(int i)
	{
	    return this.m_printers.get(i);
	}

	public int GetPrintersSize()
	{
	    return this.m_printers.size();
	}
	
	/**
	 * Unlike the other clear methods this one is public, so code outside the package can empty the
	 * printer list.
	 */
	public void ClearPrintersList()
	{
	    this.m_printers.clear();
	}
	
	public int GetTotalNumberOfPrintJobs()
	{
	    return this.m_totalNumberOfPrintJobs;
	}
	
	protected void SetTotalNumberOfPrintJobs(int count)
	{
	    this.m_totalNumberOfPrintJobs = count;
	}


	
}
