/*
 * Turns clicks on the first, previous, next and last page buttons into onPageChanged calls on a
 * delegate, with pages counted from 0. The page count comes from the delegate. None of the
 * handlers change m_activePage, so the current page moves only through setActivePage. Every move
 * is skipped while the application has no device or the device has no session data.
 */
package zalvonor.uniflowrelease.util;

import android.content.Context;
import android.view.View;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

public class PagingControl implements View.OnClickListener {
	private int						m_pageSize;
	private int						m_activePage = 0;
	private PagingControlInterface	m_delegate;
	private UniFLOWReleaseApplication m_app;
	
	
	public PagingControl(Context context, PagingControlInterface delegate, int pageSize) {
		m_delegate = delegate;
		m_activePage = 0;
		// A page size of zero or less falls back to 100.
		m_pageSize = (pageSize <= 0 ? 100 : pageSize);
		// The context passed in must be the application object itself, or this cast throws.
		m_app = (UniFLOWReleaseApplication)context;
	}
	
	public void setActivePage(int page) {
		m_activePage = page;
	}
	
	public int getActivePage() {
		return m_activePage;
	}
	
	
	public void onFirstPage(View btn) {
		if(m_app.GetDevice() == null || m_app.GetDevice().GetSessionData() == null)
			return;
		
		if(m_activePage != 0) {
			m_delegate.onPageChanged(0);
		}
	}

	public void onPrevPage(View btn) {
		if(m_app.GetDevice() == null || m_app.GetDevice().GetSessionData() == null)
			return;
		
		if(m_activePage > 0) {
			m_delegate.onPageChanged(m_activePage - 1);
		}
	}

	public void onNextPage(View btn) {
		if(m_app.GetDevice() == null || m_app.GetDevice().GetSessionData() == null)
			return;
		
		int numberOfPages = m_delegate.getNumberOfPages();
		// With 5 pages and page 4 active, 4 < 4 fails and nothing is reported; with 0 pages
		// nothing happens either.
		if(numberOfPages > 0 && m_activePage < numberOfPages-1 ) {
			m_delegate.onPageChanged(m_activePage + 1);
		}
	}

	public void onLastPage(View btn) {
		if(m_app.GetDevice() == null || m_app.GetDevice().GetSessionData() == null)
			return;
		
		int numberOfPages = m_delegate.getNumberOfPages();
		if(numberOfPages > 0 && m_activePage != numberOfPages - 1 ) {
			m_delegate.onPageChanged(numberOfPages-1 );
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.firstPageButton:
			onFirstPage(v);
			break;
		case R.id.prevPageButton:
			onPrevPage(v);
			break;
		case R.id.nextPageButton:
			onNextPage(v);
			break;
		case R.id.lastPageButton:
			onLastPage(v);
			break;
		default:
			break;
		}
	}
}
