package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIPrintJob;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.core.EAISessionData;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.BaseApplication;

/**
 * A base activity for viewing/editing a client's print job's finishing options.
 * 
 */
public abstract class FinishingOptionsActivity extends Activity {

	/** Intent extra flag telling whether the activity runs in release mode. */
    public static final String EXTRA_RELEASEMODEL_STRING = "ReleaseMode";

    /** Intent extra for the job's id.
     */
    public static final String EXTRA_JOBID_STRING = "id";
    
    /** The current Application along with its Handler */
    protected BaseApplication m_app;
    protected Handler m_handler;
    
    /** pointer to the field containing the number of copies. */
    private TextView m_txtViewCopies;

    /** pointer to the field containing the first page number. */
    private TextView m_txtViewFromPage;

    /** pointer to the field containing the last page number. */
    private TextView m_txtViewToPage;

    /** group of radio buttons enabling the user to select the color type. */
    private RadioGroup m_radioGrpColor;

    /** group of radio buttons enabling the user to select the duplex type. */
    private RadioGroup m_radioGrpDuplex;

    /** group of radio buttons enabling the user to select the staple type. */
    private RadioGroup m_radioGrpStaple;

    /** group of radio buttons enabling the user to select the hole punch type. */
    private RadioGroup m_radioGrpHolePunch;

    /** true if the user changed any of the finishing options. */
    protected boolean m_bChanged;

    /** true if the activity was launched during Release Mode */
    protected boolean m_bReleaseModeActive; 
    
    /** the underlying print job object. this serves as a reference to the actual job as well as a way to review the original data */
    protected EAIPrintJob m_job = null;
    /** the same object but with the modified data. this will be later sent (after eventual user changes) to the printer */
    protected EAIPrintJob m_finishedJob = null;
    
    /** progress dialog shown while the options are being applied */
	protected ProgressDialog m_progressDialog;

	/**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finishingoptions);
        // The application object must be a BaseApplication, otherwise this cast throws
        // ClassCastException.
        m_app = (BaseApplication) getApplicationContext();
        TextView title = (TextView)findViewById(R.id.finishingOptionsTitleTextView);
        title.setText(m_app.getMOMString(R.string.details_49700));
        
        // retrieve the intent
        m_bReleaseModeActive = getIntent().getBooleanExtra(EXTRA_RELEASEMODEL_STRING, true);
        // The id is kept only as a string. It is compared with the session's job ids below.
        String sJobid = getIntent().getStringExtra(EXTRA_JOBID_STRING);
                
        // retrieve the texts
        
        TextView colorLabel = (TextView)findViewById(R.id.colorLabelTextView);
        colorLabel.setText(m_app.getMOMString(R.string.color_49611));
        TextView duplexLabel = (TextView)findViewById(R.id.duplexLabelTextView);
        duplexLabel.setText(m_app.getMOMString(R.string.duplex_49621));
        TextView stapleLabel = (TextView)findViewById(R.id.stapleLabelTextView);
        stapleLabel.setText(m_app.getMOMString(R.string.staple_49624));
        TextView pageRangeLabel = (TextView)findViewById(R.id.pagerangeLabelTextView);
        pageRangeLabel.setText(m_app.getMOMString(R.string.pagerange_49625));
        TextView fromPageLabel = (TextView)findViewById(R.id.frompageLabelTextView);
        fromPageLabel.setText(m_app.getMOMString(R.string.frompage_49626));
        TextView toPageLabel = (TextView)findViewById(R.id.toPageLabelTextView);
        toPageLabel.setText(m_app.getMOMString(R.string.topage_49627));

        TextView holePunchLabel = (TextView)findViewById(R.id.holepunchLabelTextView);
        holePunchLabel.setText(m_app.getMOMString(R.string.holepunch_49623));
        TextView copiesLabel = (TextView)findViewById(R.id.copiesLabel);
        copiesLabel.setText(m_app.getMOMString(R.string.copies_49620));
        
        // The Default radios are labelled in both modes. They are the only choice selected when
        // the job's value for that option is null.
        RadioButton defaultDuplexRadio = (RadioButton) findViewById(R.id.defaultDuplexRadio);
        defaultDuplexRadio.setText(m_app.getMOMString(R.string.default_49600));
        
        RadioButton defaultColorRadio = (RadioButton) findViewById(R.id.defaultColorRadio);
        defaultColorRadio.setText(m_app.getMOMString(R.string.default_49600));
        
        RadioButton defaultPunchHoleRadio = (RadioButton) findViewById(R.id.defaultPunchHoleRadio);
        defaultPunchHoleRadio.setText(m_app.getMOMString(R.string.default_49600));
        
        RadioButton defaultStapleRadio = (RadioButton) findViewById(R.id.defaultStapleRadio);
        defaultStapleRadio.setText(m_app.getMOMString(R.string.default_49600));
        
        Button submitButton = (Button) findViewById(R.id.submitButton);
        // The reset button carries the system Cancel label. Its handler only restores the fields
        // and does not close the activity.
        submitButton.setText(android.R.string.ok);
        Button resetButton = (Button) findViewById(R.id.resetButton);
        resetButton.setText(android.R.string.cancel);

        // retrieve the session data object holding the print jobs
        EAISessionData sessionData = null;
        // Without a device there is no session data, so no job can be found and m_job stays null.
        if (((BaseApplication)getApplicationContext()).GetDevice() != null)
        	sessionData = ((BaseApplication)getApplicationContext()).GetDevice().GetSessionData();
               
        // retrieve the group of radio buttons of the ui
        m_radioGrpDuplex = (RadioGroup) findViewById(R.id.duplexRadioGroup);
        m_radioGrpHolePunch = (RadioGroup) findViewById(R.id.holePunchGroup);
        m_radioGrpColor = (RadioGroup) findViewById(R.id.colorRadioGroup);
        m_radioGrpStaple = (RadioGroup) findViewById(R.id.stapleRadioGroup);

        // retrieve the fields containing the copies and the page numbers
        m_txtViewCopies = (TextView) findViewById(R.id.copiesEditText);
        m_txtViewFromPage = (TextView) findViewById(R.id.fromPageEditText);
        m_txtViewToPage = (TextView) findViewById(R.id.toPageEditText);
        
        // Created in onCreate, so it is bound to the UI thread's looper. Runnables posted to it
        // from the worker thread run on the UI thread.
        m_handler = new Handler();
        
        // Release mode is the default when the extra is absent. Outside it, m_job stays null and a
        // placeholder job only collects the selections, so the page range controls are hidden.
        if (m_bReleaseModeActive == false) {
        	// Only this placeholder receives selections in this mode. Its string fields carry no
        	// job data.
        	m_finishedJob = new EAIPrintJob("dummy", "dummy", "dummy", "dummy");
        	fromPageLabel.setVisibility(View.GONE);
        	toPageLabel.setVisibility(View.GONE);
        	m_txtViewFromPage.setVisibility(View.GONE);
        	m_txtViewToPage.setVisibility(View.GONE);
        	pageRangeLabel.setVisibility(View.GONE);
        } else {
	        // the selected printer
	        EAIPrinter prn = ((BaseApplication)getApplicationContext()).GetReleasePrinter();
	
	        //        
	        // configure the ui regarding the printers capabilities and supported options
	        //
	        RadioButton temp = (RadioButton) findViewById(R.id.simplexRadio);
	        temp.setText(m_app.getMOMString(R.string.simplex_49602));
	        // Options the release printer does not support are hidden, not disabled. The Default
	        // radio of each group is never hidden, so every group keeps at least one choice.
	        if (!prn.IsSupported(EAIPrintJob.DUPLEX_TYPE.SIMPLEX))
	        	temp.setVisibility(View.GONE);
	
	        temp = (RadioButton) findViewById(R.id.longEdgeRadio);
	        temp.setText(m_app.getMOMString(R.string.longedge_49603));
	        if (!prn.IsSupported(EAIPrintJob.DUPLEX_TYPE.LONGEDGE))
	        	temp.setVisibility(View.GONE);
	
	        temp = (RadioButton) findViewById(R.id.shortEdgeRadio);
	        temp.setText(m_app.getMOMString(R.string.shortedge_49604));
	        if (!prn.IsSupported(EAIPrintJob.DUPLEX_TYPE.SHORTEDGE))
	        	temp.setVisibility(View.GONE);
	
	        // The colour button reuses the colour label text for its caption.
	        temp = (RadioButton) findViewById(R.id.colorRadio);
	        temp.setText(m_app.getMOMString(R.string.color_49611));
	        if (!prn.IsSupported(EAIPrintJob.COLOR_TYPE.COLOR))
	        	temp.setVisibility(View.GONE);
	
	        temp = (RadioButton) findViewById(R.id.bwRadio);
	        if (!prn.IsSupported(EAIPrintJob.COLOR_TYPE.BW))
	        	temp.setVisibility(View.GONE);
	        temp.setText(m_app.getMOMString(R.string.bw_49612));
	
	        temp = (RadioButton) findViewById(R.id.noneHoleRadio);
	        temp.setText(m_app.getMOMString(R.string.none_49601));
	        if (!prn.IsSupported(EAIPrintJob.HOLEPUNCH_TYPE.NONE))
	        	temp.setVisibility(View.GONE);
	
	        temp = (RadioButton) findViewById(R.id.holesTwoRadio);
	        temp.setText(m_app.getMOMString(R.string.twoholes_49608));
	        if (!prn.IsSupported(EAIPrintJob.HOLEPUNCH_TYPE.TWOHOLES))
	        	temp.setVisibility(View.GONE);
	
	        temp = (RadioButton) findViewById(R.id.holesThreeRadio);
	        temp.setText(m_app.getMOMString(R.string.threeholes_49609));
	        if (!prn.IsSupported(EAIPrintJob.HOLEPUNCH_TYPE.THREEHOLES))
	        	temp.setVisibility(View.GONE);
	
	        temp = (RadioButton) findViewById(R.id.holesFourRadio);
	        temp.setText(m_app.getMOMString(R.string.fourholes_49610));
	        if (!prn.IsSupported(EAIPrintJob.HOLEPUNCH_TYPE.FOURHOLES))
	        	temp.setVisibility(View.GONE);
	
	        temp = (RadioButton) findViewById(R.id.noneStapleRadio);
	        temp.setText(m_app.getMOMString(R.string.none_49601));
	        if (!prn.IsSupported(EAIPrintJob.STAPLE_TYPE.NONE))
	        	temp.setVisibility(View.GONE);
	
	        temp = (RadioButton) findViewById(R.id.leftLowerStapleRadio);
	        temp.setText(m_app.getMOMString(R.string.lowerleft_49605));
	        if (!prn.IsSupported(EAIPrintJob.STAPLE_TYPE.LEFTLOWER))
	        	temp.setVisibility(View.GONE);
	
	        temp = (RadioButton) findViewById(R.id.leftUpperStapleRadio);
	        temp.setText(m_app.getMOMString(R.string.upperleft_49606));
	        if (!prn.IsSupported(EAIPrintJob.STAPLE_TYPE.LEFTUPPER))
	        	temp.setVisibility(View.GONE);
	
	        temp = (RadioButton) findViewById(R.id.rightUpperStapleRadio);
	        temp.setText(m_app.getMOMString(R.string.upperright_49607));
	        if (!prn.IsSupported(EAIPrintJob.STAPLE_TYPE.RIGHTUPPER))
	        	temp.setVisibility(View.GONE);
	
	        
	        // Without a job id, onCreate returns here. None of the listeners below are attached,
	        // and the fields keep their layout defaults.
	        if (sJobid == null)
	        	return;
	        
	        // The first job in session order whose id is equal is taken.
	        if (sessionData != null) {
	        	for (int i=0; i<sessionData.GetPrintJobsSize(); i++) {
	        		EAIPrintJob temp_job = sessionData.GetPrintJobAt(i);
	        		if (temp_job.GetID().equals(sJobid)) {
	        			// we have found the job
	        			m_job = temp_job;
	        			// Edits go to this copy, so m_job keeps the original values that
	        			// onResetButtonClicked restores. The page range is copied after SetPages,
	        			// which resets it.
	        			m_finishedJob = new EAIPrintJob(m_job.GetID(), m_job.GetName(), m_job.GetFormat(), m_job.GetUsername());
	        			m_finishedJob.SetColor(m_job.GetColor());
	        			m_finishedJob.SetCopies(m_job.GetCopies());
	        			m_finishedJob.SetPages(m_job.GetPages());
	        			m_finishedJob.SetFromPage(m_job.GetFromPage());
	        			m_finishedJob.SetToPage(m_job.GetToPage());
	        			m_finishedJob.SetDuplex(m_job.GetDuplex());
	        			m_finishedJob.SetStaple(m_job.GetStaple());
	        			m_finishedJob.SetHolepunch(m_job.GetHolepunch());
	        			// break and call onResetButtonClicked to set/reset the options
	        			break;
	        		}
	        	}
	        }
	        // No job in the session has this id, so there is nothing to edit: as without an id,
	        // no listener is attached.
	        if (m_job == null)
	        	return;
	        // Fills the fields from m_job before any listener below is attached, so this first
	        // fill neither sets m_bChanged nor writes into m_finishedJob.
	        onResetButtonClicked(null);
        }
                
        // nothing has been changed by the user yet, so submitting will just close the activity
        m_bChanged = false;
        
        // Each listener marks the job as changed on any check. An id that matches no specific
        // button, including the Default radio, stores the DEFAULT value.
        m_radioGrpDuplex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	m_bChanged = true;
            	
                // retrieve the selected radio button
                if (checkedId == R.id.simplexRadio)
                	// simplex mode
                	m_finishedJob.SetDuplex(EAIPrintJob.DUPLEX_TYPE.SIMPLEX);
                else if (checkedId == R.id.longEdgeRadio)
	                // long edge duplex mode
	                m_finishedJob.SetDuplex(EAIPrintJob.DUPLEX_TYPE.LONGEDGE);
                else if (checkedId == R.id.shortEdgeRadio)
                	// short edge duplex mode
                    m_finishedJob.SetDuplex(EAIPrintJob.DUPLEX_TYPE.SHORTEDGE);
                else
                	m_finishedJob.SetDuplex(EAIPrintJob.DUPLEX_TYPE.DEFAULT);
            }
        });
        m_radioGrpColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	m_bChanged = true;
                    // retrieve the selected radio button
                if (checkedId == R.id.colorRadio)
                   	// colour mode
                	m_finishedJob.SetColor(EAIPrintJob.COLOR_TYPE.COLOR);
                else if (checkedId == R.id.bwRadio)
                	// black/white mode
                    m_finishedJob.SetColor(EAIPrintJob.COLOR_TYPE.BW);
                else
                	m_finishedJob.SetColor(EAIPrintJob.COLOR_TYPE.DEFAULT);
            }
        });

        m_radioGrpHolePunch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	m_bChanged = true;
                // retrieve the selected radio button
                if (checkedId == R.id.holesTwoRadio)
                	// twoholes mode
                	 m_finishedJob.SetHolepunch(EAIPrintJob.HOLEPUNCH_TYPE.TWOHOLES);
                else if (checkedId == R.id.holesThreeRadio)
                	// threeholes mode
                	m_finishedJob.SetHolepunch(EAIPrintJob.HOLEPUNCH_TYPE.THREEHOLES);
                else if (checkedId == R.id.holesFourRadio)
                	// fourholes mode
                	m_finishedJob.SetHolepunch(EAIPrintJob.HOLEPUNCH_TYPE.FOURHOLES);
                else if (checkedId == R.id.noneHoleRadio)
                	// No holepunch mode
                	m_finishedJob.SetHolepunch(EAIPrintJob.HOLEPUNCH_TYPE.NONE);
                else
                	m_finishedJob.SetHolepunch(EAIPrintJob.HOLEPUNCH_TYPE.DEFAULT);
            }
        });
        m_radioGrpStaple.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	m_bChanged = true;
                // retrieve the selected radio button
                if (checkedId == R.id.leftLowerStapleRadio)
                	// left lower staple
                	m_finishedJob.SetStaple(EAIPrintJob.STAPLE_TYPE.LEFTLOWER);
                else if (checkedId == R.id.rightUpperStapleRadio)
	                // right upper staple mode
	                m_finishedJob.SetStaple(EAIPrintJob.STAPLE_TYPE.RIGHTUPPER);
                else if (checkedId == R.id.leftUpperStapleRadio)
                	// left upper staple mode
                    m_finishedJob.SetStaple(EAIPrintJob.STAPLE_TYPE.LEFTUPPER);
                else if (checkedId == R.id.noneStapleRadio)
                	// no staple mode
                    m_finishedJob.SetStaple(EAIPrintJob.STAPLE_TYPE.NONE);
                else 
                	m_finishedJob.SetStaple(EAIPrintJob.STAPLE_TYPE.DEFAULT);
            }
        });
        m_txtViewCopies.addTextChangedListener(new TextWatcher() {
                    // Copies are parsed as a decimal integer from the field text.
                    public void afterTextChanged(Editable s) {
                    	m_bChanged = true;
                    	// An empty field still counts as a change but keeps the previously stored
                    	// copy count.
                    	if (s.length() > 0) {
                    		int nCopies;
                    		try {
                    			nCopies = Integer.parseInt(s.toString());
                    		} catch (NumberFormatException e) {
                    			// No int, e.g. too many digits: kept like an empty field.
                    			return;
                    		}
                    		// Zero or negative input is stored as 1 copy, e.g. "0" becomes 1. The
                    		// field still shows what was typed.
                    		if (nCopies < 1)
                    			nCopies = 1;
                    		m_finishedJob.SetCopies(nCopies);
                    	}
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });
        m_txtViewFromPage.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    	m_bChanged = true;
                        if (s.length() > 0) {
                    		int fPage;
                    		try {
                    			fPage = Integer.parseInt(s.toString());
                    		} catch (NumberFormatException e) {
                    			return;
                    		}
                    		// The from page is raised to at least 1. It is not compared with the
                    		// to page or the page count.
                    		if (fPage < 1)
                    			fPage = 1;
                    		m_finishedJob.SetFromPage(fPage);
                    	}
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });
        m_txtViewToPage.addTextChangedListener(new TextWatcher() {
                    // Like the other page field, an empty value counts as a change but keeps the
                    // stored page.
                    public void afterTextChanged(Editable s) {
                    	m_bChanged = true;
                    	if (s.length() > 0) {
                    		int tPage;
                    		try {
                    			tPage = Integer.parseInt(s.toString());
                    		} catch (NumberFormatException e) {
                    			return;
                    		}
                    		// The to page is capped at the job's page count, e.g. typing 25 for a
                    		// 10-page job stores 10. The text in the field is left as typed. There
                    		// is no lower bound and no check against the from page.
                    		if (tPage > m_job.GetPages())
                    			tPage = m_job.GetPages();
                    		m_finishedJob.SetToPage(tPage);
                    	}
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }
                });
    }

    @Override
    public void finish() {
    	// Delegates straight to the platform. The worker thread above reaches this method through
    	// the posted runnable.
    	super.finish();
    }

    /**
     * Handles the click event of the reset {@link Button}.
     * Restores the ui from the original job data.
     * 
     * @param v the recipient of the click event
     * 
     * @see Button
     */
    public void onResetButtonClicked(View v) {
    	// With no job, the fields and radio groups are left untouched.
    	if (m_job != null) {
    		m_txtViewCopies.setText(Integer.toString(m_job.GetCopies()));
    		m_txtViewFromPage.setText(Integer.toString(m_job.GetFromPage()));
    		// Setting the to page text before the listeners exist means the cap against the page
    		// count does not apply to this first fill.
    		m_txtViewToPage.setText(Integer.toString(m_job.GetToPage()));

    		// A null duplex value selects the Default radio.
    		EAIPrintJob.DUPLEX_TYPE duplex = m_job.GetDuplex();
    		if (duplex != null) {
    			// A non-null duplex value other than these three leaves the group's current
    			// selection as it is. The staple and hole punch blocks below behave the same way.
    			if (duplex == EAIPrintJob.DUPLEX_TYPE.SIMPLEX)
    				m_radioGrpDuplex.check(R.id.simplexRadio);
    			else if (duplex == EAIPrintJob.DUPLEX_TYPE.LONGEDGE)
    				m_radioGrpDuplex.check(R.id.longEdgeRadio);
    			else if (duplex == EAIPrintJob.DUPLEX_TYPE.SHORTEDGE)
    				m_radioGrpDuplex.check(R.id.shortEdgeRadio);
    		} else
    			m_radioGrpDuplex.check(R.id.defaultDuplexRadio);

    		// A null staple value selects the Default radio.
    		EAIPrintJob.STAPLE_TYPE staple = m_job.GetStaple();
    		if (staple != null) {
	    		if (staple == EAIPrintJob.STAPLE_TYPE.NONE)
	    			m_radioGrpStaple.check(R.id.noneStapleRadio);
	    		else if (staple == EAIPrintJob.STAPLE_TYPE.LEFTLOWER)
	    			m_radioGrpStaple.check(R.id.leftLowerStapleRadio);
	    		else if (staple == EAIPrintJob.STAPLE_TYPE.LEFTUPPER)
	    			m_radioGrpStaple.check(R.id.leftUpperStapleRadio);
	    		else if (staple == EAIPrintJob.STAPLE_TYPE.RIGHTUPPER)
	    			m_radioGrpStaple.check(R.id.rightUpperStapleRadio);
    		} else
    			m_radioGrpStaple.check(R.id.defaultStapleRadio);

    		
    		// A null colour value selects the Default radio.
    		EAIPrintJob.COLOR_TYPE color = m_job.GetColor();
    		if (color != null) {
	    		// A DEFAULT value leaves the group's current selection, like the groups above.
	    		if (color == EAIPrintJob.COLOR_TYPE.COLOR)
	    			m_radioGrpColor.check(R.id.colorRadio);
	    		else if (color == EAIPrintJob.COLOR_TYPE.BW)
	    			m_radioGrpColor.check(R.id.bwRadio);
    		} else
    			m_radioGrpColor.check(R.id.defaultColorRadio);
    		
    		// A null hole punch value selects the Default radio. Values not listed below keep the
    		// current selection.
    		EAIPrintJob.HOLEPUNCH_TYPE punch = m_job.GetHolepunch();
    		if (punch != null) {
	    		if (punch == EAIPrintJob.HOLEPUNCH_TYPE.NONE)
	    			m_radioGrpHolePunch.check(R.id.noneHoleRadio);
	    		else if (punch == EAIPrintJob.HOLEPUNCH_TYPE.TWOHOLES)
	    			m_radioGrpHolePunch.check(R.id.holesTwoRadio);
	    		else if (punch == EAIPrintJob.HOLEPUNCH_TYPE.THREEHOLES)
	    			m_radioGrpHolePunch.check(R.id.holesThreeRadio);
	    		else if (punch == EAIPrintJob.HOLEPUNCH_TYPE.FOURHOLES)
	    			m_radioGrpHolePunch.check(R.id.holesFourRadio);
	    		}
    		else
    		m_radioGrpHolePunch.check(R.id.defaultPunchHoleRadio);
    	}
    	// Checking radio buttons and setting text above fires the listeners, which set m_bChanged
    	// to true. Clearing it last means a reset alone counts as no change, so submit just
    	// closes.
    	m_bChanged = false;
    }

    /**
     * Handles the click event of the submit {@link Button}.
     * 
     * @param v the recipient of the click event
     * 
     * @see Button
     */
    public void onSubmitButtonClicked(View v) {
    	// Submit and apply share one path, so subclasses only need handleSubmissionJob.
    	onApplyFinishingOptions(v);
    }

    /**
     * Applies the selected finishing options. Outside of release mode the
     * job is handed to {@link #handleSubmissionJob()}; otherwise changed
     * options are sent to the device and the activity is closed.
     * 
     * @param v the recipient of the click event
     */
    public void onApplyFinishingOptions(View v) {
    	// Outside release mode the job always goes to the subclass, whether or not anything
    	// changed. m_finishedJob is never null there because onCreate creates it.
    	if (m_bReleaseModeActive == false && m_finishedJob != null) {
    		handleSubmissionJob();
    	} else if (!m_bChanged) {
    		// Nothing was edited since the last fill, so nothing is sent to the device.
    		finish();
    	} else {
	    	// show a progress dialog since this is a rather long operation.
	    	m_progressDialog = new ProgressDialog(this);
			// The dialog stays up until the worker thread has sent the options and updated the
			// local job.
			m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
			m_progressDialog.show();
			
			// Sending the options to the device is a long operation, so it runs off the UI thread
			// while the progress dialog is shown.
			new Thread(new Runnable() {
		        public void run() {
		            // perform the long-running operation using a separate thread.
		        	boolean bSet = false;
		        	try {
						// set the finishings. 
						bSet = ((BaseApplication)getApplicationContext()).GetDevice().SetFinishingOptions(m_finishedJob);
					} catch (IOException e) {
						// A failed send is printed. The local job keeps its values, an error is
						// shown and the activity still closes.
						e.printStackTrace();
					} catch (EAIWrongFormattedMessage e) {
						e.printStackTrace();
					}
		        	// set the local job data too, once the server took it. No need to query the printer again for the job's data
		        	if (bSet) {
		        		m_job.SetColor(m_finishedJob.GetColor());
		        		m_job.SetCopies(m_finishedJob.GetCopies());
		        		m_job.SetDuplex(m_finishedJob.GetDuplex());
		        		m_job.SetHolepunch(m_finishedJob.GetHolepunch());
		        		m_job.SetStaple(m_finishedJob.GetStaple());
		        		m_job.SetFromPage(m_finishedJob.GetFromPage());
		        		m_job.SetToPage(m_finishedJob.GetToPage());
		        	} else {
		        		m_handler.post(new Runnable() {
		        			public void run() {
		        				Toast.makeText(FinishingOptionsActivity.this, m_app.getMOMString(R.string.error_49637), Toast.LENGTH_LONG).show();
		        			}
		        		});
		        	}
			         m_progressDialog.dismiss();
		
			        // close the activity on the UI thread
			        m_handler.post(new Runnable() {
			            // Posted through m_handler so finish runs on the UI thread rather than the
			            // worker thread.
			            public void run() {
			            	// close the submit activity
			            	finish();
			            }
			        });
		        }
		     }).start();
    	}
    }
    
    /** must be implemented by the subclasses. Performs the actual submission of the job */ 
    public abstract void handleSubmissionJob();
    
    /**
	 * Starts the about dialog when the title is clicked.<br>
	 * 
	 * @param v the clicked view
	 */
	public void OnTitleClicked(View v) {
        // A new dialog is shown on every click of the title.
        AboutDialog dialog = new AboutDialog(this);
        dialog.show();
	}
}
