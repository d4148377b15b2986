/*
 * Scans a printer code with the camera preview and ZXing, looks the decoded text up on the device
 * as an asset number, and then opens the next screen. onResume opens a camera, trying each index
 * on releases above FROYO, picks the middle supported preview size and NV21 when it is offered,
 * and starts the preview; surfaceChanged attaches the display and restarts the preview. Each
 * preview frame that is allowed through is cut to its first width*height bytes and decoded, and
 * misses are counted until MAX_TRIES finishes the activity. A QR code is reduced to the text after
 * its second comma, while other formats are used whole. verifyAndSelect checks that text on a
 * worker thread and then opens JobListActivity or LoginActivity, or re-arms the scan, using
 * boolean flags shared across the callbacks to gate decoding, focusing and reopening the camera.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIDevice;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.PixelsSource;

public class ScanPrintersActivity extends Activity implements Camera.ShutterCallback, SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback{

	private SurfaceView m_surfaceView;
	private SurfaceHolder m_holder;
	private Camera m_camera;
	private MultiFormatReader m_reader;
	/**
	 * Set once a frame decodes, and while it is set, frames are skipped. It is cleared again when
	 * the QR text is malformed or no printer matches.
	 */
	private boolean m_bCodeFound;
	private boolean m_bPreviewActive;
	/**
	 * Prevents decoding while a frame is being processed; the finally block resets it, except when
	 * MAX_TRIES ends the scan.
	 */
	private boolean m_bProcessingFrame;
	/**
	 * True while an autofocus request is pending, or while a decoded code is being checked;
	 * onAutoFocus clears it so a later frame can request focus again.
	 */
	private boolean m_bAutoFocusing;
	private boolean m_bHasDeviceAutoFocus;
	/**
	 * onResume runs its camera-opening branch only while this is false.
	 */
	private boolean m_bIsCameraOpen;
	private Result m_decodingResult;
	private Camera.Parameters m_cameraParameters;
	private UniFLOWReleaseApplication m_app;
	/**
	 * Limit on counted decode misses. Any frame that is skipped resets the counter to 0, so only
	 * an unbroken run of misses ends the scan.
	 */
	private static final int MAX_TRIES= 2000;
	private int m_nTries;
	private ProgressDialog m_progressDialog;
	private Handler m_handler;
	/**
	 * Frames are decoded only while this is true. onResume sets it once the camera is open, and
	 * SetActive can change it.
	 */
	private boolean m_isActive;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanprinters);
        
        m_app= (UniFLOWReleaseApplication)getApplicationContext();
        
        m_reader= new MultiFormatReader();
        m_bCodeFound= false;
        m_bPreviewActive= false;
        m_bProcessingFrame= false;
        m_bAutoFocusing= false;
        m_bIsCameraOpen= false;
        
        // Without autofocus hardware, the finally block in onPreviewFrame never requests focusing.
        m_bHasDeviceAutoFocus= getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        m_nTries= 0;
        m_handler= new Handler();
        m_isActive= false;
    }
    
    @Override
	public void onResume()
	{
		super.onResume();
		
		m_surfaceView= (SurfaceView) this.findViewById(R.id.cameraSurfaceView);
		m_holder= m_surfaceView.getHolder();
		m_holder.addCallback(this);
		m_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		m_holder.setSizeFromLayout();
		
		if (!m_bIsCameraOpen)
		{
	        
	        // Build.VERSION.SDK is a string, hence parseInt. Above FROYO the cameras are tried by
	        // index and the first one that opens is kept.
	        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO)
	        {
	        	int nCamera = Camera.getNumberOfCameras();
	        	for (int i=0; m_camera==null && i< nCamera; i++)
	        	{
	        		// A camera in use by another application throws; the next one is tried.
	        		try { m_camera = Camera.open(i); } catch (RuntimeException e) {}
	        	}
	        }
	        else
	        	m_camera = Camera.open();
	        
	        // This covers a device with no camera or with every camera in use; the rest of setup
	        // is skipped, so m_isActive stays false and no preview starts here.
	        if(m_camera == null)
	        {
	        	Toast.makeText(this, "Can't Open the Camera", Toast.LENGTH_SHORT).show();
	        	return;
	        }
	        
		        m_camera.setPreviewCallback(this);
		        m_bIsCameraOpen= true;
		}
		m_cameraParameters = m_camera.getParameters();

        List<Camera.Size> sizes = m_cameraParameters.getSupportedPreviewSizes();
        
        // The index is half the list size rounded down: 5 sizes give index 2, 4 sizes also give 2,
        // and a single size gives 0.
        int pos= (int) (((double)sizes.size())*0.5);
        
        //Take the middle one of the supported preview sizes
        Camera.Size size = sizes.get(pos);
		
	    m_cameraParameters.setPreviewSize(size.width, size.height);
	    
	    List<Integer> PreviewFormats = m_cameraParameters.getSupportedPreviewFormats();

	    // NV21 is picked when it is offered, because decoding copies the first width*height bytes
	    // as grayscale, which is the luminance plane in NV21; otherwise the camera's current
	    // format is kept.
	    for (int f = 0; f < PreviewFormats.size(); f++){

	    	Integer frmt = PreviewFormats.get(f);

	    	if (frmt.intValue() == ImageFormat.NV21) {

	    			m_cameraParameters.setPreviewFormat(ImageFormat.NV21);

	   			break;

	    	}
	    }
	    m_isActive= true;
	    // Here the preview is started before the display is attached. A RuntimeException from any
	    // step is swallowed, so onResume completes either way.
	    try
	    {
	    	m_camera.setParameters(m_cameraParameters);
			m_camera.startPreview();
			m_bAutoFocusing= false;
	        m_camera.setPreviewDisplay(m_holder);

	    }catch(RuntimeException ry){} catch (IOException e) {
			e.printStackTrace();
		}
	     
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back sets DummyScanPrintersActivity.SCAN_ACTIVITY_RESULT as the result code before the
		// default handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			setResult(DummyScanPrintersActivity.SCAN_ACTIVITY_RESULT);
		
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    public void onPause()
    {
    	super.onPause();
    	// The preview callback is cleared before release so no frame arrives for a released
    	// camera. The reference is nulled so onResume opens a new one, and the preview flag is
    	// cleared so surfaceChanged attaches the display to that one.
    	if (m_camera != null)
    	{
    		m_bIsCameraOpen= false;
    		m_bPreviewActive= false;
    		m_camera.cancelAutoFocus();
    		m_camera.stopPreview();
    		m_camera.setPreviewCallback(null);
    		m_camera.release();
    		m_camera= null;
    	}
    }
    
    /**
     * onPreviewFrame decodes only while this flag is true; the camera and preview keep running
     * either way.
     */
    public void SetActive(boolean isActive)
    {
    	m_isActive= isActive;
    }
    
    /**
     * Setting this to false makes the next onResume run its camera-opening branch again.
     */
    protected void SetCameraOpen(boolean cameraOpen)
    {
    	m_bIsCameraOpen= cameraOpen;
    }
    
    @Override
	public void onConfigurationChanged(Configuration config)
	{
    	super.onConfigurationChanged(config);
	}

	public void onShutter() {
	}

	/**
	 * On the first call the display is attached, and on later calls a running preview is stopped
	 * first. The parameters chosen in onResume are then reapplied and the preview restarted; any
	 * exception, including a null camera after a failed open, is swallowed.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	  try
		{
        if(m_bPreviewActive) {
            m_camera.cancelAutoFocus();
            m_camera.stopPreview();
        }
        else {

            m_camera.setPreviewDisplay(m_holder);
        }
        
        m_camera.setParameters(m_cameraParameters);
        m_camera.startPreview();
		m_bAutoFocusing= false;
        
        m_bPreviewActive= true;

		}catch(IOException ie){ie.printStackTrace();} catch(Exception e){}

	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}


	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		
		// A frame is decoded only when no code is pending, no frame is in progress and the
		// activity is active; any other frame resets the miss counter.
		if (!m_bCodeFound && !m_bProcessingFrame && m_isActive)
		{
			synchronized(this)
			{
				m_bProcessingFrame= true;
				
				// With MAX_TRIES at 2000, the frame that follows the 2001st counted miss stops the
				// preview and finishes the activity.
				if (m_nTries> MAX_TRIES)
				{
			        m_camera.cancelAutoFocus();
			        m_camera.stopPreview();
			        finish();
			        // m_bProcessingFrame stays set, so no later frame is decoded either.
			        return;
				}
				// The preview size is read again from the camera for each frame. For example,
				// 640x480 gives 307200 bytes, the luminance part of the NV21 buffer, which is
				// passed to PixelsSource with the width and height.
				int imageSize= camera.getParameters().getPreviewSize().height * camera.getParameters().getPreviewSize().width;
				
				byte [] grayData= new byte[imageSize];
				
				for (int i=0; i<imageSize; i++)
					grayData[i]= data[i];
				
				PixelsSource px= new PixelsSource(grayData, camera.getParameters().getPreviewSize().width, camera.getParameters().getPreviewSize().height);
				Binarizer bin= new HybridBinarizer(px);
				BinaryBitmap bitmap= new BinaryBitmap(bin);
				
				try
				{
					// decode throws NotFoundException when no code is found in the frame, and the
					// catch counts that as a miss.
					m_decodingResult = m_reader.decode(bitmap);
					m_bCodeFound = true;
					m_camera.cancelAutoFocus();
					m_camera.stopPreview();
					// Set so that the finally block requests no focusing while the code is being
					// checked.
					m_bAutoFocusing= true;
					m_bIsCameraOpen= false;
					
					switch (m_decodingResult.getBarcodeFormat())
					{
						case QR_CODE:
							// The asset number is the trimmed text after the second comma: "A,B,
							// 123 " gives "123".
							char TAG= ',';
							String text= m_decodingResult.getText();
							int tagPos1= text.indexOf(TAG);
							if (tagPos1==-1)    // verifica se encontrou a primeira virgula
							{
								// A malformed code re-arms the scan: the preview restarts, and the
								// cleared focus flag lets the finally block request focusing
								// again.
								Toast.makeText(this, R.string.codenotreadcorrectly_49695, Toast.LENGTH_SHORT).show();
								m_bCodeFound= false;
								m_camera.startPreview();
								m_bAutoFocusing= false;
								m_bIsCameraOpen= true;
								break;
							}
							
							
							int tagPos2= text.indexOf(TAG, tagPos1+1);
							if (tagPos2==-1)
							{
								Toast.makeText(this, R.string.codenotreadcorrectly_49695, Toast.LENGTH_SHORT).show();
								m_bCodeFound= false;
								m_camera.startPreview();
								m_bAutoFocusing= false;
								m_bIsCameraOpen= true;
								break;
							}
							
							// A comma at the very end of the text passes this check and gives an
							// empty asset number.
							if (tagPos2>= text.length())
							{
								Toast.makeText(this, R.string.codenotreadcorrectly_49695, Toast.LENGTH_SHORT).show();
								m_bCodeFound= false;
								m_camera.startPreview();
								m_bAutoFocusing= false;
								m_bIsCameraOpen= true;
								break;
							}
							
							final String assetNumber= text.substring(tagPos2+1, text.length()).trim();
							verifyAndSelect(assetNumber);

							break;
						default:
							// Any non-QR format is looked up by its full decoded text.
							verifyAndSelect(m_decodingResult.getText());

					}
				}
				catch (NotFoundException e) {	
					m_nTries++;
				}					
				finally
				{
					// Cleared after every decode attempt, found or not, so the next frame can be
					// processed.
					m_bProcessingFrame= false;
					if (!m_bAutoFocusing && m_bHasDeviceAutoFocus)
					{
						// A new focus request is made after a frame only when none is pending and
						// the camera has autofocus.
						m_camera.autoFocus(this);
						m_bAutoFocusing= true;
					}
				}
			}
		}
		else
		{
			m_nTries= 0;
		}
        
	}

	/**
	 * Stops and releases the camera and nulls the reference; the flags are left as they are.
	 */
	public void StopCamera()
	{
		if (m_camera != null)
		{
    		m_camera.cancelAutoFocus();
    		m_camera.stopPreview();
    		m_camera.setPreviewCallback(null);
    		m_camera.release();
    		m_camera= null;
    	}		
	}
	
    /**
     * Finishes the activity first and then releases the camera if one is still held.
     */
    public void onFinish()
    {
    	super.finish();
    	if (m_camera != null)
    	{
    		m_bIsCameraOpen= false;
    		m_camera.cancelAutoFocus();
    		m_camera.stopPreview();
    		m_camera.setPreviewCallback(null);
    		m_camera.release();
    	}
    }
    
    /**
     * Reached from onPreviewFrame with the preview stopped and m_bCodeFound set; the wait dialog
     * stays up until the lookup's result is posted.
     */
    public void verifyAndSelect(final String assetNumber) {
		m_progressDialog= new ProgressDialog(ScanPrintersActivity.this);
        m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
        m_progressDialog.show();
        
        // VerifyPrinter runs on this worker thread, because Android does not allow network access
        // on the main thread; what follows is posted to m_handler, which belongs to the UI thread.
        new Thread(new Runnable()
        {
            public void run() {
            	final EAIDevice dev= m_app.GetDevice();
            	EAIPrinter found= null;
            	
            	// Without a device, or after a network or format error, the printer stays null and
            	// the code counts as not found.
            	try {
            		if (dev != null)
            			found= dev.VerifyPrinter(assetNumber, EAIPrinter.FIELD.ASSETNUMBER);
            	} catch (IOException e) {
            		e.printStackTrace();
            	} catch (EAIWrongFormattedMessage e) {
            		e.printStackTrace();
            	}
            	// Copied into a final variable so the posted runnable can read it.
            	final EAIPrinter printer= found;
                    m_handler.post(new Runnable() 
                    {
                        public void run() 
                        { 
	                        	m_progressDialog.dismiss();
								if (printer != null)
		                        {
		                        	m_app.SetReleasePrinter(printer);
		                        	// If the device holds session data, the job list opens.
		                        	// Otherwise login opens first and, because of
		                        	// FLAG_ACTIVITY_NO_HISTORY, is not kept in the back stack.
		                        	if(m_app.GetDevice().GetSessionData()!=null) {
		                        		Intent anIntent= new Intent(ScanPrintersActivity.this, JobListActivity.class);
		                        		startActivityForResult(anIntent, 0);
		                        	} else {	
                        	    	Intent anIntent= new Intent(ScanPrintersActivity.this, LoginActivity.class);
                        	    	anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        	    	startActivityForResult(anIntent, 0);
		                        	}
		                        }
		                        else
		                        {
		                        	// When no printer is found, the scan is re-armed the same way
		                        	// as for an unreadable code. A camera released by a pause
		                        	// meanwhile is opened and started again by onResume.
		                        	m_handler.post(new Runnable() 
		                            {
		                                public void run() 
		                                { 
		                                	Toast toast= Toast.makeText(ScanPrintersActivity.this, "No printer was found with this code",Toast.LENGTH_SHORT);
		                        	    	toast.show();
		                                } 
		                            });
		                        	m_bCodeFound= false;
		                        	if (m_camera != null)
		                        	{
		                        		m_camera.startPreview();                	    	
		                        		m_bIsCameraOpen= true;
		                        	}
		                        	m_bAutoFocusing= false;
		                        }
                        } 
                    });
            }
        }).start();

    }

	/**
	 * The flag is cleared whether or not focusing succeeded, so the next processed frame can
	 * request focus again.
	 */
	public void onAutoFocus(boolean success, Camera camera) {
		m_bAutoFocusing= false;
	}
}
