package zalvonor.uniflowrelease.util;

/**
 * This is an interface class that must be implemented from an activity which should host a BrowseCostCentersActivity
 */
public interface ICostCenterActivity {
	/**
	 * 
	 * BrowseCostCentersActivity informs the receiver about the name of the containing parent CostCenter.
	 * If this value is null, the receiver should hide any references to this fragment.
	 * 
	 * @param ParentLevelName the name of the containing cost center or null if unassociated
	 */
	public void SetPreviousLevelName(String ParentLevelName);
	
	/**
	 * This method is called from BrowseCostCentersActivity and the value parameter resembles the UIs new state
	 * for a user navigate up button (home button)
	 * 
	 * @param value The navigation status of the parent fragment
	 */
	public void SetUpButtonVisible(boolean value);

}
