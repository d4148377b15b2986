package zalvonor.uniflowrelease.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.util.PixelsSource;

/**
 * Scans QR codes from camera preview frames. On success it returns the text in the extra
 * "QRResult" with result code 512; after too many frames with no code it finishes without setting
 * a result.
 */
public class QRCaptureActivity extends Activity implements Camera.ShutterCallback, SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback
{
	// Handle to the Camera Manager
	private Camera m_camera = null;
	
	// Handle to the Surface View
	private SurfaceView m_surfaceView;
	
	// Handle to the Surface Holder
	private SurfaceHolder m_holder;
	
	// Flag to indicate the surface is being processed
	private boolean m_bProcessingFrame;
	
	// Flag to indicate if the device has autofocus
	private boolean m_bHasDeviceAutoFocus;
	
	// An instance of the QRReader Engine for decoding
	private QRCodeReader m_qrCodeReader;
	
	// The string decoded from the  QRCode
	private String m_strDecodedText;
	
	// Camera Parameters
	private Camera.Parameters m_cameraParameters;
	
	// Flag to indicate we are inside a gode discovery event
	private boolean m_bCodeFound;
	
	// Flag to indicate the autofocus is active
	private boolean m_bAutoFocusing;
	
	// Flag to indicate the preview is active
	private boolean m_bPreviewActive;
	
	//Threshold for autofocus searching
	private static final int MAX_TRIES = 200;
	
	// Tries counter
	private int m_nTries;
	
	// Handle to the UniFLOWRelease application global store
	private UniFLOWReleaseApplication m_app;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Call super
		super.onCreate(savedInstanceState);		
		
		// We have a layout for the Capturing Activity that contains a SurfaceView
		// to show the Camera Stream.
		setContentView(R.layout.qrlayout);
				
		m_app = (UniFLOWReleaseApplication) getApplicationContext();
		
		// Create Code Reader
		m_qrCodeReader = new QRCodeReader();
		
		// Does the device has autofocus?
		m_bHasDeviceAutoFocus = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
		
		// Every new instance starts with no code found, no frame in progress and a zero try count.
		m_bCodeFound = false;
		m_bPreviewActive = false;
		m_bProcessingFrame = false;
		m_bAutoFocusing = false;
		
		m_nTries = 0;
	}
	
	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public void onResume()
	{
		// Call super
		super.onResume();	
		
		// Get the surface View
		m_surfaceView = (SurfaceView) findViewById(R.id.cameraSurfaceView);
		
		// Gets the Surface Holder
		m_holder = m_surfaceView.getHolder();		
		
		// Add a callback so we are notified of any event on the surface
		m_holder.addCallback(this);
		
		// Set type of the surface as push
		m_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// Get size of the surface
		m_holder.setSizeFromLayout();
		
		// Open the Camera
		if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO)
		{
			// Newer than FROYO: open the first camera that can be opened
			int nCamera = Camera.getNumberOfCameras();
			int i = 0;
			// Cameras are tried in index order and the first non-null one is kept.
			while((m_camera==null) && (i<nCamera))
			{
				// A camera in use by another application throws; the next one is tried.
				try
				{
					m_camera=Camera.open(i);
				}
				catch (RuntimeException e)
				{
				}
				i++;
			}
		}
		else
		{
			// Older SDK versions only offer the default camera
			m_camera = Camera.open();
		}
				            
		// Without a camera the activity stays open showing the toast, and onPause has nothing to
		// release.
		if (m_camera==null)
		{
			// Cannot open the camera
			Toast.makeText(QRCaptureActivity.this, "Can't Open the Camera", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Add a callback to received preview frames
			m_camera.setPreviewCallback(this);
			
			// Get current camera parameters
			m_cameraParameters = m_camera.getParameters();
			
			// Retrieve a list of available preview sizes
			List<Camera.Size> sizeList = m_cameraParameters.getSupportedPreviewSizes();
			
			if (sizeList.size() >= 1)
			{
				// Set the preview size to the median size in the camera supported sizes
				int pos = (int)((double)sizeList.size() * 0.5);
				// Middle entry of the supported list, rounding up for even counts: 5 sizes give
				// index 2, 4 sizes also give index 2, 1 size gives 0.
				Camera.Size sz = sizeList.get(pos);
				m_cameraParameters.setPreviewSize(sz.width, sz.height);

				// Retrieve a list of supported preview formats
				List<Integer> previewFormats = m_cameraParameters.getSupportedPreviewFormats();
				
				// Check if the NV21 format is supported (needed for ZXing processing)
				int fmt = 0;
				// NV21 is requested because onPreviewFrame reads the first width*height bytes as
				// the luminance plane. If the camera does not list it, the format is left
				// unchanged.
				boolean bNV21Found = false;
				while ((fmt < previewFormats.size()) && !bNV21Found)
				{
					Integer frmt = previewFormats.get(fmt);
					if (frmt == ImageFormat.NV21)
					{
						// Set the final camera configuration
						m_cameraParameters.setPreviewFormat(ImageFormat.NV21);
						bNV21Found = true;
					}
					fmt++;
				}									
				
				// Set a try block because some devices (like Android 2.1) may through an exception
				// while trying to initialize the camera with the supplied parameters
				try
				{
					// A RuntimeException from these calls is swallowed, leaving the activity open
					// with no preview.
					m_camera.setParameters(m_cameraParameters);
					
					// Start the preview
					m_camera.startPreview();
					m_bAutoFocusing = false;
					m_camera.setPreviewDisplay(m_holder);
				}
				catch (RuntimeException r)
				{
					// Ehi... some Android 2.1 bugs ;-(
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// No preview size is supported
				Toast.makeText(QRCaptureActivity.this, "Your device seems to not correctly support the camera functions", Toast.LENGTH_SHORT).show();
			}
		}//else
	}// onResume
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// The camera is released on every pause so it is free for other apps; nulling it lets
		// onResume open a new one, and clearing the preview flag lets surfaceChanged attach the
		// surface to that one.
		if (m_camera != null)
		{
			m_bPreviewActive = false;
			m_camera.stopPreview();
			m_camera.setPreviewCallback(null);
			m_camera.release();
			m_camera = null;
		}
	}
	
	public void onConfigurationChanged(Configuration config)
	{
		
		super.onConfigurationChanged(config);
	}
		
	@Override
	public void onShutter()
	{
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{		
		try
		{
			// A running preview is stopped and restarted on resize; the first call attaches the
			// surface before starting.
			if (m_bPreviewActive)
			{
				m_camera.stopPreview();				
			}
			else
			{
				m_camera.setPreviewDisplay(m_holder);
			}
			
			m_camera.startPreview();
			m_bAutoFocusing = false;
			m_bPreviewActive = true;
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{

	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Frames arriving during a decode or after a code has been found are dropped.
		if (!m_bCodeFound && !m_bProcessingFrame)
		{
			synchronized(this)
			{	
				m_bProcessingFrame = true;				
				//Check for tries limit;
				if( m_nTries > MAX_TRIES ){	
					// Reached after 201 frames with no code found; checksum and format errors do
					// not add to the count.
					m_camera.stopPreview();
					this.finish();
					// m_bProcessingFrame stays set, so neither this frame nor a later one is decoded.
					return;
				}
				// Process Luminance Data
				int imageSize = camera.getParameters().getPreviewSize().height * camera.getParameters().getPreviewSize().width;				
				// The first width*height bytes of an NV21 frame are the Y plane, e.g. 640x480
				// gives 307200 bytes; the chroma bytes after it are ignored.
				byte [] grayData = new byte[imageSize];				
				for (int i=0; i<imageSize; i++)
				{
					grayData[i] = data[i];
				}
			    
				try
				{
					//Create a fake RGBLuminanceSource
					//TODO: Solo necesitamos byte de luminance
					PixelsSource px = new PixelsSource(grayData, camera.getParameters().getPreviewSize().width, camera.getParameters().getPreviewSize().height);
					Binarizer bin = new HybridBinarizer(px);
					//Create a new binary bitmap
					BinaryBitmap bitmap = new BinaryBitmap(bin);
					//Try to decode the data;
					Result res = m_qrCodeReader.decode(bitmap);
					//TODO: Look for the other possible formats too
					//Get the decoded text
					m_strDecodedText = res.getText();
					//Code found
					m_bCodeFound = true;
					//Stop the Preview
					m_camera.stopPreview();
					// Marked as focusing so the finally block does not start autofocus on the
					// stopped preview.
					m_bAutoFocusing = true;	
					
					//Send the result to calling Activity
					Intent resultIntent = new Intent();
					// Put the Decoded text in the extra data
					resultIntent.putExtra("QRResult", m_strDecodedText);
					// Result code for a successful scan
					this.setResult(LocationsListActivity.RESULT_QRCODE_RETURN_VALUE, resultIntent);
					// Finish this activity to signal the result
					this.finish();
				}
				catch (NotFoundException e) 
				{					
					m_nTries++;
				}
				catch (ChecksumException e) 
				{
					
				} 
				catch (FormatException e) 
				{
					
				}
				finally
				{
					// Cleared on every path so the next frame can be decoded.
					m_bProcessingFrame = false;
					//Auto focus
					if( !m_bAutoFocusing && m_bHasDeviceAutoFocus ){
						// At most one autofocus request is outstanding; onAutoFocus clears the
						// flag whatever the outcome, so focusing repeats while scanning goes on.
						m_camera.autoFocus(this);
						m_bAutoFocusing = true;
					}					
				}
			}
		}
	}
	
	public void onFinish()
	{
		super.finish();
		if (m_camera != null)
		{
			m_camera.stopPreview();
			m_camera.setPreviewCallback(null);
			m_camera.release();
		}
		   
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) 
	{
		m_bAutoFocusing = false;
	}
}
