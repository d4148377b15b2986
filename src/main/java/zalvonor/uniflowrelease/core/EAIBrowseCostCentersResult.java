/*
 * Holds one page of cost-center browse results: the cost centers and the total element count,
 * which start as null and zero until set.
 */
package zalvonor.uniflowrelease.core;

import java.util.List;

public class EAIBrowseCostCentersResult{
		
	List<EAICostCenter> m_list;
	int m_totalElements;
		
	public EAIBrowseCostCentersResult(){
		m_list = null;
		m_totalElements = 0;
	}
	
	public List<EAICostCenter> getCostCentersList(){
		return m_list;
	}
	
	public void setCostCentersList(List<EAICostCenter> list){
		m_list = list;
	}
	
	public int getTotalElements(){
		return m_totalElements;
	}
	
	public void setTotalElements(int totalElements){
		m_totalElements = totalElements;
	}
};
