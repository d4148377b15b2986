/*
 * Shows the settings of one print job, chosen by the ID passed in the "PRINTJOBID" intent extra.
 * onCreate finds the job by searching the session data held by the application's device. It then
 * fills the fixed captions with localized strings from the application. Only when both the job and
 * the release printer are found does it write each setting's localized value and show a warning
 * icon beside each non-default option that the printer does not support. If no option is flagged,
 * the shared warning icon and legend are hidden. Clicking the title opens an about dialog.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIPrintJob;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.util.BaseApplication;

public class DetailsActivity extends Activity 
{
	/**
	 * Stays null when no session job matches the requested ID, and in that case every value field
	 * and warning keeps its layout default.
	 */
	private EAIPrintJob m_printJob = null;
	private BaseApplication m_app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        
        // Create the view
        setContentView(R.layout.detailslayout);
        
        // Get a reference to the app
        m_app = (BaseApplication) getApplicationContext();
	
		// Get the printjob id
		String jobID = getIntent().getStringExtra("PRINTJOBID");
		
	    // Linear search by string ID, where the first match wins and ends the loop. A null extra
	    // makes String.equals return false for every job, so no job is selected.
	    int jobSize = m_app.GetDevice().GetSessionData().GetPrintJobsSize();
	    for(int i = 0; i < jobSize; i++)
	    {
			EAIPrintJob temp = m_app.GetDevice().GetSessionData().GetPrintJobAt(i);
			if(temp.GetID().equals(jobID))
			{
				m_printJob = temp;
				break;
			}
	   }

	    // set loc strings of GUI elements
	    TextView titleTextView = (TextView) findViewById(R.id.detailsTitleTextView);
	    // Captions are set whether or not a job was found, so the screen is labelled even when the
	    // values stay empty.
	    titleTextView.setText(m_app.getMOMString(R.string.details_49700));
	    
	    TextView caption = (TextView) findViewById(R.id.colorTextView);
	    caption.setText(m_app.getMOMString(R.string.color_49611));
	    
	    caption = (TextView) findViewById(R.id.copiesTextView);
	    caption.setText(m_app.getMOMString(R.string.copies_49620));
	    
	    caption = (TextView) findViewById(R.id.sizeTextView);
	    caption.setText(m_app.getMOMString(R.string.size_49681));
	    
	    caption = (TextView) findViewById(R.id.pagesTextView);
	    caption.setText(m_app.getMOMString(R.string.pages_49682));
	    
	    caption = (TextView) findViewById(R.id.pagesrangeTextView);
	    caption.setText(m_app.getMOMString(R.string.pagerange_49625));
	    
	    caption = (TextView) findViewById(R.id.duplexTextView);
	    caption.setText(m_app.getMOMString(R.string.duplex_49621));
	    
	    caption = (TextView) findViewById(R.id.holepunchTextView);
	    caption.setText(m_app.getMOMString(R.string.holepunch_49623));
	    
	    caption = (TextView) findViewById(R.id.stapleTextView);
	    caption.setText(m_app.getMOMString(R.string.staple_49624));
	    
	    caption = (TextView) findViewById(R.id.warningLegendTextView);
	    // The legend gets its text here up front and is hidden further down only if no option
	    // needs a warning.
	    caption.setText(m_app.getMOMString(R.string.optionsnotsupported_49701));

    	// The release printer is needed to test whether each requested option is supported, so
    	// without it the values are not filled either.
    	EAIPrinter printer = m_app.GetReleasePrinter();
	    if(m_printJob != null && printer != null)
	    {
	    	// Set the values

	    	// Color
	    	TextView value = (TextView) findViewById(R.id.colorValueTextView);
	    	// A switch on a null enum throws NullPointerException, so a null colour leaves the
	    	// field untouched.
	    	if(m_printJob.GetColor() != null)
	    		switch(m_printJob.GetColor())
	    	{
	    		case DEFAULT:
	    			value.setText(m_app.getMOMString(R.string.default_49600));
	    			break;
	    		case COLOR:
	    			value.setText(m_app.getMOMString(R.string.color_49611));
	    			break;
	    		case BW:
	    			value.setText(m_app.getMOMString(R.string.bw_49612));
	    			break;	
	    		// Any enum constant not listed above shows the localized "unknown" string.
	    		default:
	    			value.setText(m_app.getMOMString(R.string.unk_49619));
	    			break;
	    	}
	    	
	    	// Copies
	    	TextView copiesValue = (TextView) findViewById(R.id.copiesValueTextView);
	    	copiesValue.setText(Integer.toString(m_printJob.GetCopies()));
	    	
	    	// Size
	    	value = (TextView) findViewById(R.id.sizeValueTextView);
	    	String frmt = m_printJob.GetFormat();
	    	// Paper names are compared ignoring case, so "a4" and "A4" both give the A4 string,
	    	// and any other name falls through to "unknown".
	    	if(frmt.equalsIgnoreCase("A4"))
	    		value.setText(m_app.getMOMString(R.string.a4_49614));
	    	else if(frmt.equalsIgnoreCase("A3"))
	    		value.setText(m_app.getMOMString(R.string.a3_49613));
	    	else if(frmt.equalsIgnoreCase("A5"))
	    		value.setText(m_app.getMOMString(R.string.a5_49615));
	    	else if(frmt.equalsIgnoreCase("legal"))
	    		value.setText(m_app.getMOMString(R.string.legal_49617));
	    	else if(frmt.equalsIgnoreCase("executive"))
	    		value.setText(m_app.getMOMString(R.string.executive_49616));
	    	else if(frmt.equalsIgnoreCase("letter"))
	    		value.setText(m_app.getMOMString(R.string.letter_49618));
	    	else
	    		value.setText(m_app.getMOMString(R.string.unk_49619));
	    	
	    	// Pages
	    	TextView pagesValue = (TextView) findViewById(R.id.pagesValueTextView);
	    	pagesValue.setText(Integer.toString(m_printJob.GetPages()));
	    	
	    	// PageRange
	    	TextView pageRangeValue = (TextView) findViewById(R.id.pagesrangeValueTextView);
	    	// Built as "from-to", so a job with from page 1 and to page 5 shows "1-5".
	    	String pageRange = Integer.toString(m_printJob.GetFromPage());
	    	pageRange += "-";
	    	pageRange += Integer.toString(m_printJob.GetToPage());
	    	pageRangeValue.setText(pageRange);
	    	
	    	// Duplex
	    	value = (TextView) findViewById(R.id.duplexValueTextView);
	    	switch(m_printJob.GetDuplex())
	    	{
	    		case DEFAULT:
	    			value.setText(m_app.getMOMString(R.string.default_49600));
	    			break;
	    		case SIMPLEX:
	    			value.setText(m_app.getMOMString(R.string.simplex_49602));
	    			break;
	    		case LONGEDGE:
	    			value.setText(m_app.getMOMString(R.string.longedge_49603));
	    			break;
	    		case SHORTEDGE:
	    			value.setText(m_app.getMOMString(R.string.shortedge_49604));
	    			break;
	    		default:
	    			value.setText(m_app.getMOMString(R.string.unk_49619));
	    			break;
	    	}
	    	
	    	// Holepunch
	    	value = (TextView) findViewById(R.id.holepunchValueTextView);
	    	switch(m_printJob.GetHolepunch())
	    	{
		    	case NONE:
		    		value.setText(m_app.getMOMString(R.string.none_49601));
		    		break;
		    	case TWOHOLES:
		    		value.setText(m_app.getMOMString(R.string.twoholes_49608));
		    		break;
		    	case THREEHOLES:
		    		value.setText(m_app.getMOMString(R.string.threeholes_49609));
		    		break;
		    	case FOURHOLES:
		    		value.setText(m_app.getMOMString(R.string.fourholes_49610));
		    		break;
		    	case DEFAULT:
		    		value.setText(m_app.getMOMString(R.string.default_49600));
		    		break;
	    		default:
	    			value.setText(m_app.getMOMString(R.string.unk_49619));
	    			break;
	    	}
	    	
	    	// Staple
	    	value = (TextView) findViewById(R.id.stapleValueTextView);
	    	switch(m_printJob.GetStaple())
	    	{
		    	case NONE:
		    		value.setText(m_app.getMOMString(R.string.none_49601));
		    		break;
		    	case LEFTUPPER:
		    		value.setText(m_app.getMOMString(R.string.upperleft_49606));
		    		break;
		    	case LEFTLOWER:
		    		value.setText(m_app.getMOMString(R.string.lowerleft_49605));
		    		break;
		    	case RIGHTUPPER:
		    		value.setText(m_app.getMOMString(R.string.upperright_49607));
		    		break;
		    	case DEFAULT:
		    		value.setText(m_app.getMOMString(R.string.default_49600));
		    		break;
	    		default:
	    			value.setText(m_app.getMOMString(R.string.unk_49619));
	    			break;
	    	}
	    	
	    	// Warnings
	    	boolean bHasUnsupportedOption = false;
	    	// Each of the four checks below skips DEFAULT before asking the printer. A non-default
	    	// option the printer rejects shows its icon and sets the shared flag.
	    	ImageView warningImg = (ImageView) findViewById(R.id.colorWarningImage);
	    	if(m_printJob.GetColor() != EAIPrintJob.COLOR_TYPE.DEFAULT && !printer.IsSupported(m_printJob.GetColor()))
	    	{
	    		bHasUnsupportedOption = true;
	    		warningImg.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		// INVISIBLE hides the icon but, unlike GONE, keeps its space in the layout.
	    		warningImg.setVisibility(View.INVISIBLE);
	    	}

	    	warningImg = (ImageView) findViewById(R.id.duplexWarningImage);
	    	if(m_printJob.GetDuplex() != EAIPrintJob.DUPLEX_TYPE.DEFAULT && !printer.IsSupported(m_printJob.GetDuplex()))
	    	{
	    		bHasUnsupportedOption = true;
	    		warningImg.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		warningImg.setVisibility(View.INVISIBLE);
	    	}

	    	warningImg = (ImageView) findViewById(R.id.stapleWarningImage);
	    	if(m_printJob.GetStaple() != EAIPrintJob.STAPLE_TYPE.DEFAULT && !printer.IsSupported(m_printJob.GetStaple()))
	    	{
	    		bHasUnsupportedOption = true;
	    		warningImg.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		warningImg.setVisibility(View.INVISIBLE);
	    	}

	    	warningImg = (ImageView) findViewById(R.id.holepunchWarningImage);
	    	if(m_printJob.GetHolepunch() != EAIPrintJob.HOLEPUNCH_TYPE.DEFAULT && !printer.IsSupported(m_printJob.GetHolepunch()))
	    	{
	    		bHasUnsupportedOption = true;
	    		warningImg.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		warningImg.setVisibility(View.INVISIBLE);
	    	}
	    	
	    	// The shared warning box is hidden only when none of the four checks flagged an
	    	// option. The null checks let a layout without these views still work.
	    	if(!bHasUnsupportedOption)
	    	{
		    	// Hide the warning box
		    	ImageView warningImage = (ImageView) findViewById(R.id.warningImage);
		    	TextView warningTextView = (TextView) findViewById(R.id.warningLegendTextView);
		    	
		    	if(warningImage != null)
		    		warningImage.setVisibility(View.INVISIBLE);
		    	
		    	if(warningTextView != null)
		    		warningTextView.setVisibility(View.INVISIBLE);
	    	}
	 }
	}
	
	/**
	 * Public, with a single View parameter, which is the signature an android:onClick layout
	 * attribute calls. It is not referenced from the Java shown here.
	 */
	public void OnTitleClicked(View v)
	{
	    AboutDialog dialog = new AboutDialog(this);
	    dialog.show();
	}
}
