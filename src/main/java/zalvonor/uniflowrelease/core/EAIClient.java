/*
 * Connects a device to the server in one of two modes. The port constructor makes a bound-device
 * client that starts an embedded HTTP server at once and learns the server URL later through
 * SetupWithServerInformation, which also starts a periodic availability probe. The URL constructor
 * talks to a fixed server. Outgoing requests go through SendRequest, which locks the formatter,
 * encrypts with a fresh 3DES key when the device has a server public key, sends the message and
 * parses the reply in HandleResponse. Incoming messages arrive from EAIHttpServer at
 * NotifyIncomingMessage. RegisterDevice must run before any request, because the send paths read
 * m_device.
 */
package zalvonor.uniflowrelease.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import zalvonor.uniflowrelease.xml.XDiscoverMsg;
import zalvonor.uniflowrelease.xml.XGenericErrorMsg;
import zalvonor.uniflowrelease.xml.XIdentifyUserMsg;
import zalvonor.uniflowrelease.xml.XUserIdentificationResultMsg;

public class EAIClient{
	/**
	 * Handler for the configured server. On a bound client it stays null until
	 * SetupWithServerInformation gets a URL, and while it is null SendRequest returns null.
	 */
	private EAIRequestResponseHandler	m_rrHandler;
	/**
	 * Set only by HandleDiscover, to the URL named in a discover message, and used only for the
	 * discovery capabilities reply.
	 */
	private EAIRequestResponseHandler	m_rrDiscoveryHandler;
	
	private EAIOutgoingMessageFormatter 	m_outgoingFormatter;
	private EAIIncomingMessageFormatter 	m_incomingFormatter;	
	/**
	 * True for the port constructor. It selects the formatter mode and decides how
	 * SendDeviceCapabilities treats the reply.
	 */
	private boolean						    m_bIsBoundDeviceClient;
	private String 							m_strServerURL;
		
	private EAIDevice						m_device;
	private EAIHttpServer 					m_eaiHttpServer;
	private EAIHttpServer 					m_eaiStandardHttpServer;
	
	/**
	 * Volatile because the probe thread reads it while Close and startServerAvailabilityCheck
	 * write it from other threads.
	 */
	private volatile boolean m_bServerAvailabilityCheckStarted = false;
	/**
	 * Probe interval in minutes; a value of 0 or less disables the probe.
	 */
	private int m_serverCheckInterval = 0;
	
	/**
	 * The EAIHttpServer constructor starts listening on clientPortNum, so incoming requests can
	 * arrive before any server URL or device is set.
	 */
	public EAIClient(int clientPortNum, int serverCheckInterval){
		m_serverCheckInterval = serverCheckInterval;
		m_bIsBoundDeviceClient = true;
		m_incomingFormatter = new EAIIncomingMessageFormatter();
		m_outgoingFormatter = new EAIOutgoingMessageFormatter(m_bIsBoundDeviceClient);
		m_rrHandler = null;
		m_rrDiscoveryHandler = null;
		m_eaiHttpServer = null;
		m_eaiStandardHttpServer = new EAIHttpServer(clientPortNum, this);
	}
	
	public EAIClient(String serverURL){
		m_strServerURL = serverURL;
		m_bIsBoundDeviceClient = false;
		
		m_rrHandler = new EAIRequestResponseHandler(serverURL);
		m_rrDiscoveryHandler = null;
		
		m_incomingFormatter = new EAIIncomingMessageFormatter();
		m_outgoingFormatter = new EAIOutgoingMessageFormatter(m_bIsBoundDeviceClient);
		m_eaiHttpServer = null;
		m_eaiStandardHttpServer = null;
	}	
	
	protected void SetupWithServerInformation(String serverURL) {
		if (!m_bIsBoundDeviceClient) {
			return;
		}
		if (serverURL != null && !serverURL.isEmpty()) {
			// The comparison ignores case, so a URL that differs only in case keeps the current
			// handler. Starting the probe does nothing if its thread already runs.
			if (m_rrHandler == null || !serverURL.equalsIgnoreCase(m_strServerURL)) {
				m_strServerURL = serverURL;
				m_rrHandler = new EAIRequestResponseHandler(m_strServerURL);
				startServerAvailabilityCheck(m_serverCheckInterval);
			}
		}
	}

	public void RegisterDevice(EAIDevice dev) throws IOException, EAIWrongFormattedMessage{	
		if (dev == null){
			throw new NullPointerException();			
		}
		m_device = dev;			
		
		// A bound client has no handler before setup, so its capabilities are not sent here.
		if (m_rrHandler != null){
			SendDeviceCapabilities(dev);
		}
	}
	
	protected EAIMessage SendRequest(EAIMessage requestMessage) throws IOException, EAIWrongFormattedMessage {
		if (m_rrHandler == null) {
			return null;
		}

		// Locking the shared formatter keeps its device ID and algorithm settings together with
		// the format, send and parse steps, so the probe thread and other callers cannot
		// interleave.
		synchronized (m_outgoingFormatter) {
			m_outgoingFormatter.SetDeviceID(m_device.GetId());
			EAIRSAKey publicKey = m_device.GetServerPublicKey();
			EAIRSAKey privateKey = m_device.GetDevicePrivateKey();
			byte[] desKey = null;
			String strEAIMsg;
			if (publicKey != null) {
				m_outgoingFormatter.SetEncryptionAlgorithmName("RSA-3DES");
				// The same key is passed to HandleResponse, so the reply is decrypted with the key
				// made for this request. Without a server public key the message goes out plain
				// and desKey stays null.
				desKey = EAICrypt.GenerateTripleDESKey();
				strEAIMsg = m_outgoingFormatter.Format(requestMessage, publicKey, desKey, privateKey, true);
			} else {
				strEAIMsg = m_outgoingFormatter.Format(requestMessage);
			}
			InputStream isResponse = m_rrHandler.SendRequest(strEAIMsg);
			if (isResponse == null) {
				System.out.println("EAIClient:SendRequest(): uniFlow respond with non-OK message for request" + requestMessage.getName());
				return null;
			} else {
				return HandleResponse(isResponse, desKey);
			}
		}
	}	
	  
	private boolean SendDeviceCapabilities(EAIDevice dev) throws IOException, EAIWrongFormattedMessage {
		boolean bRetVal = true;
		EAIMessage capsMessage = new EAIMessage(EAIStrings.MESSAGENAME_DEVICECAPS_STRING, EAIMessage.TYPES.REQUEST);	
		capsMessage.fromMessageXObject(dev.GetDeviceCapabilitiesMsg());	
		EAIRSAKey privateKey = m_device.GetDevicePrivateKey();
		if (m_rrHandler == null) {
			System.out.println("EAIClient:SendDeviceCapabilities: no request-response handler.");
			bRetVal = false;
		}
		else {
			synchronized(m_outgoingFormatter) {
				String capsMsg = m_outgoingFormatter.Format(capsMessage,  null, null, privateKey, false);		
				InputStream isResponse = m_rrHandler.SendRequest(capsMsg);
				if (isResponse == null) {
					System.out.println("EAIClient:SendDeviceCapabilities: No HTTP_OK was received from uniFlow");
					bRetVal = false;
				}
				else {
					EAIMessage responseMsg = HandleResponse(isResponse, null);
					// On a bound client the reply is tried as a generic error. If the cast works,
					// its text is stored on the device and false is returned. A
					// NullPointerException in this block leaves the result true, and any other
					// exception gives false.
					if (m_bIsBoundDeviceClient) {
						try{
							XGenericErrorMsg error = (XGenericErrorMsg)responseMsg.toMessageXObject();
							String strError = error.getERROR().getValue();
							m_device.SetLastGenericError(strError);
							System.out.println(strError);
							bRetVal = false;
						}
						catch (NullPointerException e){
						}
						catch (ClassCastException e){
							Log.e("EAI", "SendDeviceCapabilities error: " + e.getMessage());
							m_device.SetLastGenericError("Corrupted/Unsupported Message Received from the server");
							bRetVal = false;
						}
						catch (Exception e){
							Log.e("EAI", "SendDeviceCapabilities error: " + e.getMessage());
							e.printStackTrace();
							bRetVal = false;
						}
					}
					else {
						// On a URL client the reply carries config and license. The device ID is
						// copied from the incoming formatter, which holds the ID parsed from this
						// reply, but only once the device is licensed.
						m_device.ActivateConfigAndLicense(responseMsg);
						if (m_device.isLicensed()) {
							m_device.SetId(m_incomingFormatter.GetDeviceID());
						}
					}
				}
			}
		}
		return bRetVal;
	}
	
	/**
	 * Sends the same capabilities message to the discovery handler and only logs the reply, so
	 * true means just that an OK response came back.
	 */
	private boolean SendDeviceCapabilitiesForDiscovery(EAIDevice dev, String serverURL) throws IOException, EAIWrongFormattedMessage{
		boolean bRetVal = true;
		EAIMessage capsMessage =  new EAIMessage(EAIStrings.MESSAGENAME_DEVICECAPS_STRING, EAIMessage.TYPES.REQUEST);	
		capsMessage.fromMessageXObject(dev.GetDeviceCapabilitiesMsg());			
		EAIRSAKey privateKey = m_device.GetDevicePrivateKey();
		if (m_rrDiscoveryHandler == null) {
			System.out.println("EAIClient:SendDeviceCapabilitiesForDiscovery: no request-response handler.");
			bRetVal = false;
		}
		else {
			synchronized(m_outgoingFormatter){
				String capsMsg = m_outgoingFormatter.Format(capsMessage, null, null, privateKey, false);
				InputStream isResponse = m_rrDiscoveryHandler.SendRequest(capsMsg);
				if (isResponse == null){
					System.out.println("EAIClient:SendDeviceCapabilitiesForDiscovery: No HTTP_OK was received from uniFlow");
					bRetVal = false;
				}
				else {
					EAIMessage responseMsg = HandleResponse(isResponse, null);
					if ( responseMsg != null) {
						Log.d("EAI", "Response from sending capabilities: " + responseMsg.getXml());
					}
				}
			}
		}
		return bRetVal;
	}
	
	/**
	 * Returns the text sent back through the HTTP endpoint. An unparsable message and every
	 * discover message give an empty string, which EAIHttpServer turns into an error text.
	 */
	protected String NotifyIncomingMessage(String messageString) throws IOException, EAIWrongFormattedMessage{
		String response;
		EAIMessage requestMsg = m_incomingFormatter.Format(messageString);
		if (requestMsg == null){
			return "";
		}
		if (requestMsg.getName().equalsIgnoreCase(EAIStrings.MESSAGENAME_DISCOVER_STRING)){
			//it's a discover message
			boolean result = HandleDiscover(requestMsg);
			if (!result){
				response = "";
				Log.d("EAIClient", "Failed to handle discovery message.");
			}
			else{
				response = "";
			}
		}
		else{
			String deviceID = m_incomingFormatter.GetDeviceID();
			// Any other message must carry a device ID. The ID is stored on the device before
			// ProcessRequest, and a non-null reply is formatted plain under that ID.
			if (deviceID == null || deviceID.isEmpty()){
				response = "Device ID cannot be empty";
			}
			else{
				m_device.SetId(deviceID);
				EAIMessage responseMsg = m_device.ProcessRequest(requestMsg);
				if (responseMsg == null){
					response = "";
				}
				else{
					m_outgoingFormatter.SetDeviceID(deviceID);
					response = m_outgoingFormatter.Format(responseMsg);
				}			
			}
		}		
		return response;
	}
	
	/**
	 * Synchronized so that two discover messages cannot replace the discovery handler at once.
	 * Unlike SetupWithServerInformation, this URL match is case-sensitive. With an empty URL the
	 * old handler, or none, is used.
	 */
	private synchronized boolean HandleDiscover(EAIMessage requestMsg) throws IOException, EAIWrongFormattedMessage {
		XDiscoverMsg xMsg;
		try {
			xMsg = (XDiscoverMsg)requestMsg.toMessageXObject();
		}
		catch (Exception e) {
			Log.e("EAI", "HandleDiscover error: " + e.getMessage());
			return false;
		}
		
		if (xMsg.getSERVER() == null) {
			return false;
		}
		String serverURL = xMsg.getSERVER().getUrl();
		if (serverURL != null && !serverURL.isEmpty()) {
			if (m_rrDiscoveryHandler == null
					|| (!serverURL.equals(m_rrDiscoveryHandler.getServerURL()))) {
				m_rrDiscoveryHandler = new EAIRequestResponseHandler(serverURL);
			}
		}
		return SendDeviceCapabilitiesForDiscovery(m_device, serverURL);
	}
	
	/**
	 * Clearing the flag ends the probe thread after its current sleep and lets a later
	 * startServerAvailabilityCheck start a new one.
	 */
	public void Close(){
		m_bServerAvailabilityCheckStarted = false;
		if (m_eaiHttpServer != null){
			m_eaiHttpServer.Stop();
		}
		
		if (m_eaiStandardHttpServer != null){
			m_eaiStandardHttpServer.Stop();	
		}
		
		if (m_rrHandler!= null){
			m_rrHandler.Disconnect();
		}
			
		if (m_rrDiscoveryHandler!= null){
			m_rrDiscoveryHandler.Disconnect();
		}
	}
	 
	/**
	 * Reads the whole reply line by line, dropping the line breaks when joining, and treats an
	 * empty body as null. A non-null desKey selects the decrypting Format.
	 */
	private EAIMessage HandleResponse(InputStream streamEAIResponse, byte[] desKey) throws IOException, EAIWrongFormattedMessage{
		//handle the uniFlow HTTP response
		BufferedReader in = new BufferedReader(new InputStreamReader(streamEAIResponse));
		StringBuilder builder = new StringBuilder();
		 
		String responseLine = "";
		while((responseLine = in.readLine()) != null) { 
			builder.append(responseLine);
		    
		} 
		String strReponse = builder.toString();
		if (strReponse.isEmpty()) {
			strReponse = null;
		}
		if (strReponse == null){
			return null;
		}
		if (desKey == null) {
			return m_incomingFormatter.Format(strReponse);
		} else {
			return m_incomingFormatter.Format(strReponse, desKey);
		}
	}

	public String getServerUrl() {
		return m_strServerURL;
	}
	
	/**
	 * Starts at most one probe thread while the flag is set. Each round sleeps for the interval,
	 * then sends an empty PIN identification only if the device is in a login state. Example: an
	 * interval of 2 sleeps 120000 ms, so three failing probes take about six minutes before the
	 * device moves to WAIT_CONFIG.
	 */
	public void startServerAvailabilityCheck(final int serverCheckInterval) {
		if (serverCheckInterval <= 0) {
			return;
		}
		if (m_bServerAvailabilityCheckStarted) {
			return;
		}
		m_bServerAvailabilityCheckStarted = true;
		new Thread(new Runnable() {
			private int consecutiveFails = 0;
			
			@Override
			public void run() {
				while(m_bServerAvailabilityCheckStarted) {
					try {
						Thread.sleep(serverCheckInterval * 60 * 1000);
						
						// Rounds outside the login states send nothing and leave the failure count
						// as it is.
						if (m_device != null && m_bServerAvailabilityCheckStarted) {
							if (m_device.GetCurrentState() == EAIDevice.DEVICE_STATE.LOGIN_CARD
									|| m_device.GetCurrentState() == EAIDevice.DEVICE_STATE.LOGIN_PIN
									|| m_device.GetCurrentState() == EAIDevice.DEVICE_STATE.LOGIN_USERNAME) {
								// probe the server with an empty PIN identification
								EAIMessage eaiMsg = new EAIMessage(EAIStrings.MESSAGENAME_IDENTIFYUSER_STRING, EAIMessage.TYPES.REQUEST);
								XIdentifyUserMsg xMsg = new XIdentifyUserMsg();
								XIdentifyUserMsg.IDENTIFICATION ident = new XIdentifyUserMsg.IDENTIFICATION();
								xMsg.setIDENTIFICATION(ident);
								ident.setType("PIN");
								ident.setDATA("");
								eaiMsg.fromMessageXObject(xMsg);
								EAIMessage response = SendRequest(eaiMsg);
								// The cast checks that the reply is an identification result. A
								// null reply or another type throws and counts as a failure, and
								// only a successful cast resets the count.
								XUserIdentificationResultMsg msg = (XUserIdentificationResultMsg)response.toMessageXObject();
								consecutiveFails = 0;
							}
						}
					} catch (IOException | EAIWrongFormattedMessage e) {
						consecutiveFails++;
					} catch (Exception e) {
						consecutiveFails++;
					}					
					// Three failures in a row switch the device to WAIT_CONFIG and restart the
					// count.
					if (consecutiveFails >= 3) {
						consecutiveFails = 0;
						Log.i("EAI", "The Server is not reachable for a longer period. Waiting for configuration.");
						m_device.SetCurrentState(EAIDevice.DEVICE_STATE.WAIT_CONFIG);
					}
				}
			}
		}).start();
	}
}
