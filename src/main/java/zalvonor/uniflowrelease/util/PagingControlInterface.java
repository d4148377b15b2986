/*
 * Callback for PagingControl that receives page changes and supplies the page count.
 */
package zalvonor.uniflowrelease.util;

public interface PagingControlInterface {
	public void onPageChanged(int newPage);
	public int getNumberOfPages();
}
