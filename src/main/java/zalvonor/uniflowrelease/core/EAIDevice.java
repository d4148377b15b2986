package zalvonor.uniflowrelease.core;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

import zalvonor.uniflowrelease.xml.XActivateConfigAndLicenseMsg;
import zalvonor.uniflowrelease.xml.XAttemptLoginWithMsg;
import zalvonor.uniflowrelease.xml.XAutoLearnCardWithCredentialsMsg;
import zalvonor.uniflowrelease.xml.XAutoLearnResultsMsg;
import zalvonor.uniflowrelease.xml.XBrowseCostCenterMsg;
import zalvonor.uniflowrelease.xml.XCostCenterResultMsg;
import zalvonor.uniflowrelease.xml.XDeactivateConfigAndLicenseMsg;
import zalvonor.uniflowrelease.xml.XDeviceCapabilitiesMsg;
import zalvonor.uniflowrelease.xml.XForceLogoutMsg;
import zalvonor.uniflowrelease.xml.XGenericErrorMsg;
import zalvonor.uniflowrelease.xml.XGetJobListMsg;
import zalvonor.uniflowrelease.xml.XGetJobListResultMsg;
import zalvonor.uniflowrelease.xml.XGetLanguageStringsMsg;
import zalvonor.uniflowrelease.xml.XGetPrinterListMsg;
import zalvonor.uniflowrelease.xml.XGetPrinterListResultMsg;
import zalvonor.uniflowrelease.xml.XIdentifyUserMsg;
import zalvonor.uniflowrelease.xml.XLicenseStatusMsg;
import zalvonor.uniflowrelease.xml.XLoginResultWithBudgetMsg;
import zalvonor.uniflowrelease.xml.XLogoutMsg;
import zalvonor.uniflowrelease.xml.XLogoutResultMsg;
import zalvonor.uniflowrelease.xml.XReleaseJobListMsg;
import zalvonor.uniflowrelease.xml.XReleaseJobListResultMsg;
import zalvonor.uniflowrelease.xml.XSendLanguageStringsMsg;
import zalvonor.uniflowrelease.xml.XSetFinishingOptionsMsg;
import zalvonor.uniflowrelease.xml.XSetFinishingOptionsResultMsg;
import zalvonor.uniflowrelease.xml.XUserIdentificationResultMsg;
import zalvonor.uniflowrelease.xml.XUserIdentifiedMsg;
import zalvonor.uniflowrelease.xml.XVerifyPrinterMsg;
import zalvonor.uniflowrelease.xml.XVerifyPrinterResultMsg;

public class EAIDevice extends Observable {

		//Device configurations
		public final static String CATEGORY_AUTH_STRING = "Authentication";
		public final static String CAPABILITY_USERNAMEPASSWORD_STRING = "UserNamePassword";
		public final static String CAPABILITY_PIN_STRING = "PIN";
		public final static String CAPABILITY_VENDING_STRING = "Vending";
		public final static String CAPABILITY_COSTCENTERSELECTION_STRING = "CostCenterSelection";
		public final static String CAPABILITY_CARDREADER_STRING = "CardReader";
		public final static String CAPABILITY_CARDTRAININGTIC_STRING ="CardTrainingTIC";
		public final static String CAPABILITY_CARDTRAININGUSERNAME_STRING ="CardTrainingUserNamePassword";
		public final static String CAPABILITY_BUDGETCONTROL_STRING = "BudgetControl";
		public final static String CATEGORY_SECUREPRINT_STRING = "SecurePrint";
		public final static String CAPABILITY_PRINTJOBRELEASE_STRING = "PrintJobRelease";
		public final static String CAPABILITY_DEVICELOCK_STRING = "DeviceLock";
		public final static String CATEGORY_ACCOUNTING_STRING = "Accounting";
		public final static String CAPABILITY_PRINTACCOUNTING_STRING = "PrintAccounting";
		public final static String CAPABILITY_COPYACCOUNTING_STRING = "CopyAccounting";
		public final static String CAPABILITY_FAXACCOUNTING_STRING = "FaxAccounting";
		public final static String CATEGORY_ENCRYPTION_STRING = "Encryption";
		public final static String CAPABILITY_RSA_STRING = "RSA";
		public final static String CAPABILITY_SETFINISHINGOPTIONS_STRING = "SetFinishingOptions";
		public final static String CATEGORY_GENERAL_STRING = "General";
		public final static String CAPABILITY_MICARDCONFIG_STRING = "MiCardConfig";
		
		public final static String RESULT_SUCCESS_STRING = "success";
		public final static String UNDEFINED_STRING = "#undefined#";

		public final static String CAPABILITY_AUTOSELECTJOBS_STRING = "AutoSelectJobsonLogin";
		public final static String CAPABILITY_BLOWFISH_STRING = "Blowfish";		
		public final static String CAPABILITY_JOB_CODE_LOGIN_STRING = "JobCodeLogin";
		
		
		private EAIClient m_eaiClient;
		private String m_strName;
		private String m_strModelID;
		private String m_strAppletProvider;
		private String m_strAppletVersion;
		private String m_strAppletName;
		private String m_strEAISupportVersion;
		private String m_strDefaultLanguage;
		private String m_strSerialNumber;
		private String m_strURL;
		private String m_strMAC;
		private String m_strManufacturer;
		/**
		 * True to claim that this device needs no license from the server
		 * (see SetNoLicenseRequired)
		 */
		private boolean m_bClaimNoLicenseRequired;
		private String m_strModel;
		private String m_strMiCardConfig;
		
		private EAIRSAKey m_devicePrivateKey;
		
		private EAIRSAKey m_serverPublicKey;

		/**
		 * Contains unique key that identifies this device in uniFLOW
		 */
		private String m_uniqueKey;
		
		private String m_strExponent;
		private String m_strModulo;
		private String m_strPEM;
		
		private boolean isLicensed;
		private DEVICE_STATE m_currentState;
		private List<EAIConfig> m_configurations;

		private EAISessionData m_eaiSessionData;

		private String m_strID;

		private String m_strLastGenericError;
		
		private EAICountersProvider m_countersProvider;

		/**
		 * Constructor for the EAIDevice class, by default this constructor sets
		 * the variable <b>m_bClaimNoLicenseRequired</b> to <b>false</b> so
		 * that usually the device requires a license from the server, to set
		 * that the device doesn't requires a license use the function SetNoLicenseRequired
		 * @param client
		 * @param serialNum
		 * @param macAddr
		 * @param name
		 * @param myURL
		 * @param manufacturer
		 */
		public EAIDevice(EAIClient client, String serialNum, String macAddr,  String name, String myURL, String manufacturer) {
			super();
			m_eaiClient = client;
			m_strLastGenericError = "";
			m_strName = name;
			m_strSerialNumber = serialNum;
			m_strURL = myURL;
			m_strMAC = macAddr;
			m_strManufacturer = manufacturer;
			m_bClaimNoLicenseRequired = false;
			m_strMiCardConfig = null;
			isLicensed = false;
			
			m_strID = UNDEFINED_STRING;
			
			m_eaiSessionData	= null;
			m_currentState		= DEVICE_STATE.WAIT_CONFIG;
			
			m_configurations 	= new ArrayList<EAIConfig>();
			m_devicePrivateKey  = null;
		}

		/**
		 * Set the client connector for this device, the connector is the class that handles the connection with the server
		 * @param eaiClient
		 */
		public void SetClient(EAIClient eaiClient) {
			m_eaiClient = eaiClient;
		}
		
		/**
		 * Add a new capability to the device, each device can support a series
		 * of capabilities to be sent to the server, the server will enable just
		 * few of them 
		 * @param cat capability category, e.g. {@link #CATEGORY_AUTH_STRING} for login capabilities
		 * @param name capability name, e.g. {@link #CAPABILITY_USERNAMEPASSWORD_STRING} for login by username and password
		 */
		public void AddCapability(String cat, String name){
			
			EAIConfig config = new EAIConfig(cat,name);
			m_configurations.add(config);
			
		}
		
		/**
		 * Get the last error returned from the server (if different than "success" result)
		 * @return the last error as a string
		 */
		public String GetLastGenericError(){
			return m_strLastGenericError;
		}
		
		protected void SetLastGenericError(String strError){
			m_strLastGenericError = strError;
			DEVICE_STATE prev = m_currentState;
			SetCurrentState(DEVICE_STATE.GENERICERROR);
			SetCurrentState(prev);
		}

		public String GetId(){
			return m_strID;
		}
		
		protected void SetId(String s){
			m_strID = s;
		}
		
		public String GetModel(){
			return m_strModel;
		}
		
		public void SetModel(String newModel){
			m_strModel	=	newModel;
		}

		public String GetManufacturer(){
			return m_strManufacturer;	
		}
		
		
		public String GetName() {
			return m_strName;
		}
		
		public String GetMacAddress() {
			return m_strMAC;
		}
	
		public String GetModelId() {
			return m_strModelID;
		}

		public void SetModelId(String m_strModelID) {
			this.m_strModelID = m_strModelID;
		}

		public String GetAppletProvider() {
			return m_strAppletProvider;
		}

		public void SetAppletProvider(String m_strAppletProvider) {
			this.m_strAppletProvider = m_strAppletProvider;
		}

		public String GetAppletVersion() {
			return m_strAppletVersion;
		}

		public void SetAppletVersion(String m_strAppletVersion) {
			this.m_strAppletVersion = m_strAppletVersion;
		}

		public String GetAppletName() {
			return m_strAppletName;
		}

		public void SetAppletName(String m_strAppletName) {
			this.m_strAppletName = m_strAppletName;
		}

		public String GetEAISupportVersion() {
			return m_strEAISupportVersion;
		}

		public void SetEAISupportVersion(String m_strEAISupportVersion) {
			this.m_strEAISupportVersion = m_strEAISupportVersion;
		}

		public String GetDefaultLanguage() {
			return m_strDefaultLanguage;
		}

		public void SetDefaultLanguage(String m_strDefaultLanguage) {
			this.m_strDefaultLanguage = m_strDefaultLanguage;
		}

		/**
		 * Set this flag to true if you want to claim that this device needs no
		 * license from the server
		 * @param claimLicenseNotRequired
		 */
		public void SetNoLicenseRequired(boolean claimLicenseNotRequired){
			m_bClaimNoLicenseRequired = claimLicenseNotRequired;
		}
		
		public String GetSerialNumber() {
			return m_strSerialNumber;
		}

		/**
		 * process the request based on the current state of the device
		 * @param msg incoming message in EAIMessage format
		 * @return response (if any) in EAIMessage format
		 * @throws IOException
		 * @throws EAIWrongFormattedMessage
		 */
		public synchronized EAIMessage ProcessRequest(EAIMessage msg) throws IOException, EAIWrongFormattedMessage{

			//Discard all requests and messages until we are configured
			if( !AcceptMessage(msg) )
				return new EAIMessage(
						EAIStrings.MESSAGENAME_GENERICERROR_STRING, 
						EAIMessage.TYPES.RESPONSE, 
						"<GenericError><ERROR type=\"generic\">Request Not Allowed</ERROR></GenericError>");

			//First Priority is checking if there is any configuration change request
			//from the server.
			if(msg.getName().equalsIgnoreCase(EAIStrings.MESSAGENAME_ACTIVATEANDCONFIG_STRING)){
				return ActivateConfigAndLicense(msg);
			} 

			//Second priority is Handling ForceLogout messages ASAP if received
			else if ( msg.getName().equalsIgnoreCase(EAIStrings.MESSAGENAME_FORCELOGOUT_STRING)){
				return ForceLogout(msg);
			}

			//After that we handle user identification since it may be result
			// of the user performing an action on the device
			else if ( msg.getName().equalsIgnoreCase(EAIStrings.MESSAGENAME_USERIDENTIFIED_STRING)){
				return UserIdentified(msg);
			}

			else if ( msg.getName().equalsIgnoreCase(EAIStrings.MESSAGENAME_DEACTIVATEANDCONFIG_STRING) ){								
				return DeactivateConfigAndLicense(msg);
			}
			
			return null;
		}

	private EAIMessage DeactivateConfigAndLicense(EAIMessage msg) {
		XDeactivateConfigAndLicenseMsg xMsg;		
		
		try{
			//First Unmarshal the incoming message
			xMsg = (XDeactivateConfigAndLicenseMsg) msg.toMessageXObject();			
		}catch(Exception e){
			SetLastGenericError("uniFLOW sent a corrupted or unknown message\n" + e.getMessage());
			return null;
		}

		//Then handle ...
		if( xMsg.getLICENSE().equalsIgnoreCase("Revoked") ){	
			//Revoke access
			m_eaiSessionData = null;
			//Disable all configuration
			for(int i = 0; i < m_configurations.size(); i++){		
				m_configurations.get(i).Disable();				
			}			
			
			//Move back to wait configuration state
			SetCurrentState(DEVICE_STATE.WAIT_CONFIG);
			//No response message is sent back
			return null;
		}
		return null;		
	}

	/**
	 * Handle User Identification message when UserIdentified is received from the server
	 * 
	 * @param msg
	 * @return Null in case of more steps needed (i.e: Entering pin or cost centers)
	 * @throws IOException
	 * @throws EAIWrongFormattedMessage
	 */
	private EAIMessage UserIdentified(EAIMessage msg)
			throws IOException, EAIWrongFormattedMessage {
		
		String UNKNOWNCARD   = "Card Unknown";
				
		XUserIdentifiedMsg xMsg;
		
		try{
			//First Unmarshal the incoming message
			xMsg = (XUserIdentifiedMsg) msg.toMessageXObject();			
		}catch(Exception e){
			SetLastGenericError("uniFLOW sent a corrupted or unknown message\n" + e.getMessage());
			return null;
		}
		
		//Then handle ..... differentiate between result and user
		if( xMsg.getUSER() != null ){
			
			//Then we have a user identified ... so create a new SessionData and add the user
			EAIUser loggedUser = new EAIUser(xMsg.getUSER().getId(),xMsg.getUSER().getNAME(),xMsg.getUSER().getEMAIL(), 0.0F);

			m_eaiSessionData = new EAISessionData(loggedUser);
			if( IsCapabilitiyEnabled(CATEGORY_AUTH_STRING, CAPABILITY_COSTCENTERSELECTION_STRING) )
			{
				SetCurrentState(DEVICE_STATE.COSTCENTER_SELECTION);			
			}
			else{
				//Attempt to login
				AttemptLogin();
				SetCurrentState(DEVICE_STATE.SHOW_QUEUE);
			}				
		}else if( xMsg.getRESULT() != null ){
			//Then we have an error
			if( xMsg.getRESULT().getValue().equalsIgnoreCase(UNKNOWNCARD) ){
				
				for(int j = 0; j < m_configurations.size(); j++){
					
					EAIConfig conf = m_configurations.get(j);					
					if( conf.isEnabled() && conf.GetCategory().equalsIgnoreCase(CATEGORY_AUTH_STRING) ){
						if( conf.GetName().equals(CAPABILITY_CARDTRAININGUSERNAME_STRING) ) {
							SetCurrentState(DEVICE_STATE.ENTER_USERNAME);							
						}
						else if( conf.GetName().equals(CAPABILITY_CARDTRAININGTIC_STRING) ){ 								
							SetCurrentState(DEVICE_STATE.ENTER_PIN);							
						}
					}
				}
				
			}else{
				SetLastGenericError("UserIdentified Result: " + xMsg.getRESULT().getType() + ", " + xMsg.getRESULT().getValue());
			}			
		}		
		return null;
	}

	private EAIMessage ForceLogout(EAIMessage msg) {
		
		XForceLogoutMsg xMsg;
		try{
			//First Unmarshal the incoming message
			xMsg = (XForceLogoutMsg) msg.toMessageXObject();			
		}catch(Exception e){
			SetLastGenericError("uniFLOW sent a corrupted or unknown message\n" + e.getMessage());
			return null;
		}		
		
		if( xMsg.getUSER() != null && m_eaiSessionData != null && m_eaiSessionData.GetUser() != null){
			if( xMsg.getUSER().getId() != null && xMsg.getUSER().getId().equals(m_eaiSessionData.GetUser().GetID()) ){
				m_eaiSessionData = null;
				SetLoginState();
			}
		}
			
		return null;
	}

	protected XDeviceCapabilitiesMsg GetDeviceCapabilitiesMsg(){
		
		XDeviceCapabilitiesMsg deviceCapabilities = new XDeviceCapabilitiesMsg();
		XDeviceCapabilitiesMsg.DEVICE xDevice = new XDeviceCapabilitiesMsg.DEVICE();

		//Fill the xML object from members in the EAI Object
		//Device Information part
		xDevice.setName(m_strName);
		xDevice.setSERIALNUMBER(m_strSerialNumber);
		xDevice.setURL(m_strURL);
		xDevice.setMACADDRESS(m_strMAC);
		xDevice.setMANUFACTURER(m_strManufacturer);

		if( m_bClaimNoLicenseRequired ){
			xDevice.setCLAIMNOLICENSEREQUIRED("yes");
		}

		if( m_strModel != null )
			xDevice.setMODEL(m_strModel);

		if( m_strModelID != null )
			xDevice.setMODELID(m_strModelID);

		if( m_strAppletProvider != null )
			xDevice.setAPPLETPROVIDER(m_strAppletProvider);

		if( m_strAppletName != null )
			xDevice.setAPPLETNAME(m_strAppletName);

		if( m_strAppletVersion != null )
			xDevice.setAPPLETVERSION(m_strAppletVersion);

		if( m_strEAISupportVersion != null )
			xDevice.setEAISUPPORTVERSION(m_strEAISupportVersion);

		if( m_strDefaultLanguage != null )
			xDevice.setDEFAULTLANGUAGE(m_strDefaultLanguage);

		//Generate capabilities and add to the xml object
		deviceCapabilities.setDEVICE(xDevice);
		XDeviceCapabilitiesMsg.DEVICE.CAPABILITIES m_xCaps = new XDeviceCapabilitiesMsg.DEVICE.CAPABILITIES();
		xDevice.setCAPABILITIES(m_xCaps);
		List<XDeviceCapabilitiesMsg.DEVICE.CAPABILITIES.IMPLEMENTS> m_impls = m_xCaps.getIMPLEMENTS();

		//Set capabilities
		for(int i = 0; i < m_configurations.size(); i++){
			EAIConfig conf = m_configurations.get(i);
			XDeviceCapabilitiesMsg.DEVICE.CAPABILITIES.IMPLEMENTS impl = new XDeviceCapabilitiesMsg.DEVICE.CAPABILITIES.IMPLEMENTS();
			impl.setCategory(conf.GetCategory());
			impl.setValue(conf.GetName());
			m_impls.add(impl);
		}

		//Send capabilities ...
		return deviceCapabilities;
	}
		
	protected boolean IsConfigAndLicenseChanged(XActivateConfigAndLicenseMsg activateMsg){
		
		if( isLicensed != activateMsg.getLICENSE().equalsIgnoreCase("ok") )
			return true;
		
		if( activateMsg.getRSAKEY() != null ){
										
			String exponent = activateMsg.getRSAKEY().getExponent();
			String modulo   = activateMsg.getRSAKEY().getModulo();
			String PEM      = activateMsg.getRSAKEY().getPEM();
			
			if( (exponent != null && !exponent.equals(m_strExponent)) ){

				return true;				
			}
			
			if( ( modulo != null && !modulo.equals(m_strModulo))){
				
				return true;    					
			}
			
			if( ( PEM != null && !PEM.equals(m_strPEM))){
				
				return true;    					
			}
		}
		
		if( activateMsg.getMICARD() != null ){
			String strNewMiCardConfig = activateMsg.getMICARD().getConfig();
			if( strNewMiCardConfig != null && ! strNewMiCardConfig.equals(m_strMiCardConfig)){
				return true;
			}
		}

		if( activateMsg.getSERVER() != null ){
			String serverURL = activateMsg.getSERVER().getUrl();
    		if( serverURL != null && !serverURL.equals(m_eaiClient.getServerUrl())){
    			return true;    					
    		}

		}
		List<XActivateConfigAndLicenseMsg.CONFIG.ENABLE> enables = activateMsg.getCONFIG().getENABLE();
		
		for(int i = 0; i < enables.size(); i++){
			
    		XActivateConfigAndLicenseMsg.CONFIG.ENABLE enable = enables.get(i);
    		for(int j = 0; j < m_configurations.size(); j++){
    									
    			EAIConfig conf = m_configurations.get(j);    			
    			if( conf.GetCategory().equalsIgnoreCase(enable.getCategory()) && conf.GetName().equalsIgnoreCase(enable.getValue()) ){
    				
    				if( ! conf.isEnabled() ){
    					//A requested feature is not enabled yet
    					return true;    					
    				}    				
    			}
    		}
    	}

		return false;
	}
	
	/**
	 * Handle All Configuration and Licensing message which is received when activating a device
	 * @param msg
	 * @return returns an EAIMessage for a licensestatus message
	 */
	protected EAIMessage ActivateConfigAndLicense(EAIMessage msg){
		XActivateConfigAndLicenseMsg activateMsg;
		XLicenseStatusMsg status;
		EAIMessage statusMsg = null;
		try {
				    			
    		activateMsg = (XActivateConfigAndLicenseMsg) msg.toMessageXObject();
    		if( IsConfigAndLicenseChanged( activateMsg ) ){
    		    Log.d("EAI", "Updating the Config and License!");
    		    
    			if( !activateMsg.getLICENSE().equalsIgnoreCase("ok") ){
    				SetLastGenericError("Server did not license this device");
    				isLicensed = false;
    				return null;				

    			}
    			//Then we are now licensed!!!!!
    			isLicensed = true;
    			
    			
    			if( activateMsg.getRSAKEY() != null ){
    				//Decode the Base64 encoded exponent and modulo
    				//into byte arrays to build the EAIRSAKey object
    				m_strExponent = activateMsg.getRSAKEY().getExponent();
    				m_strModulo   = activateMsg.getRSAKEY().getModulo();
    				m_strPEM      = activateMsg.getRSAKEY().getPEM();
    				
    				byte[] exponent = Base64.decode(m_strExponent, Base64.NO_WRAP);
    				byte[] modulo   = Base64.decode(m_strModulo,   Base64.NO_WRAP);
    				
    				m_serverPublicKey = new EAIRSAKey(exponent,modulo,m_strPEM);
    				
    			}
    			
    			List<XActivateConfigAndLicenseMsg.CONFIG.ENABLE> enables = activateMsg.getCONFIG().getENABLE();
    			if( enables == null || enables.size() == 0 ){
    				SetLastGenericError("Server Didn't Enable Any Feature \n (make sure you entered the correct values in the device settings)");
    			}

    			if( activateMsg.getMICARD() != null ){
    				m_strMiCardConfig	=	activateMsg.getMICARD().getConfig();
    			}
    			//Handle server information here
    			if( activateMsg.getSERVER() != null ){
        			String serverURL = activateMsg.getSERVER().getUrl();
        			m_eaiClient.SetupWithServerInformation(serverURL);
        		}

    			//Then we must enable all the requested features
    			for(int i = 0; i < enables.size(); i++){
    	    		XActivateConfigAndLicenseMsg.CONFIG.ENABLE enable = enables.get(i);
    	    		for(int j = 0; j < m_configurations.size(); j++){
    	    			
    	    			EAIConfig conf = m_configurations.get(j);
    	    			if( conf.GetCategory().equalsIgnoreCase(enable.getCategory()) ){
    	    				if( conf.GetName().equalsIgnoreCase(enable.getValue()) ){
    	    					conf.Enable();    	    					
    	    				}
    	    			}
    	    		}
    	    		enable.getCategory();
    	    	}

    			//Set device ready state ...
    			SetCurrentState(DEVICE_STATE.DEVICE_CONFIGURED);

    	   	    //Move to the login state
    			SetLoginState();						
	    			
    		}

    		status = new XLicenseStatusMsg();
    		XLicenseStatusMsg.RESULT result = new XLicenseStatusMsg.RESULT();
    		result.setType(RESULT_SUCCESS_STRING);
    		status.setRESULT(result);
    		statusMsg = new EAIMessage(EAIStrings.MESSAGENAME_LICENSESTATUS_STRING, EAIMessage.TYPES.RESPONSE);
    		statusMsg.fromMessageXObject(status);
    				    		    		    		
    	}catch(Exception e){
    		HandlePossibleGenericError(msg);
    	}
		return statusMsg;		
	}
	
	private void SetLoginState() {
		boolean bPinLogin = false;
		boolean bUserPassLogin = false;
		boolean bCardLogin = false;
		for(int j = 0; j < m_configurations.size(); j++){
			
			EAIConfig conf = m_configurations.get(j);		
			if( conf.isEnabled() && conf.GetCategory().equalsIgnoreCase(CATEGORY_AUTH_STRING) ){
				if( conf.GetName().equals(CAPABILITY_PIN_STRING) ) {
					bPinLogin = true;
				}else if( conf.GetName().equals(CAPABILITY_USERNAMEPASSWORD_STRING) ){
					bUserPassLogin = true;
				} else if( conf.GetName().equals(CAPABILITY_CARDREADER_STRING) ){
					bCardLogin = true;
				}
			}
		}
		
		if ( bCardLogin ){
			SetCurrentState(DEVICE_STATE.LOGIN_CARD);
		}else if( bPinLogin ) {
			SetCurrentState(DEVICE_STATE.LOGIN_PIN);				
		}else if( bUserPassLogin ){
			SetCurrentState(DEVICE_STATE.LOGIN_USERNAME);
		}
	}

	/**
	 * Basic helper function that sends a request to the server,
	 * it adds nothing to the messages, it just plain use the EAIClient to send
	 * messages or requests to the server
	 * 
	 * @param requestMessage
	 * @return Response EAIMessage
	 * @throws IOException
	 * @throws EAIWrongFormattedMessage
	 */
	private EAIMessage SendRequest(EAIMessage requestMessage) throws IOException, EAIWrongFormattedMessage{
		return m_eaiClient.SendRequest(requestMessage);
	}
	

	/**
	 * Login with a PIN (A Full Identify User message)
	 * @param pin
	 * @return
	 */
	public boolean LoginByPIN(String pin) throws IOException, EAIWrongFormattedMessage{
		
		synchronized (m_currentState) { 

			//The following step is based on the device workflow defined by UniFLOW
			EAIMessage eaiMsg = new EAIMessage(EAIStrings.MESSAGENAME_IDENTIFYUSER_STRING, EAIMessage.TYPES.REQUEST);
			XIdentifyUserMsg xMsg = new XIdentifyUserMsg();
			XIdentifyUserMsg.IDENTIFICATION ident = new XIdentifyUserMsg.IDENTIFICATION();
			xMsg.setIDENTIFICATION(ident);
			ident.setType(CAPABILITY_PIN_STRING);
			ident.setDATA(pin);

			//in case there is already a logged user logout first
			if(m_eaiSessionData != null){
				Logout();
			}
			
			//Then send the message as a request and wait for response
			eaiMsg.fromMessageXObject(xMsg);
			EAIMessage response = SendRequest(eaiMsg);
			
			try{
				//First unmarshal the response to detect whether it was successful
				XUserIdentificationResultMsg result = (XUserIdentificationResultMsg) response.toMessageXObject();
				
				//in case of Success response
				if( result.getUSER() != null ){
					//Then create user object here after that
					if( result.getUSER().getBalance() == null || result.getUSER().getBalance().isEmpty() ){
						result.getUSER().setBalance("0.0");
					}
					EAIUser loggedUser = new EAIUser(result.getUSER().getId(),result.getUSER().getNAME(),result.getUSER().getEMAIL(), Float.valueOf(result.getUSER().getBalance()));
					
					m_eaiSessionData = new EAISessionData(loggedUser);
					
					if(result.getUSER().getFORCECCSELECTION() != null)
					{
						String forceCC = result.getUSER().getFORCECCSELECTION().getValue();
						if(forceCC != null && forceCC.equalsIgnoreCase("yes"))
							m_eaiSessionData.ForceCostCenter();
					}
					if( m_eaiSessionData.isCostCenterForced() ){
						//Move states
						SetCurrentState(DEVICE_STATE.COSTCENTER_SELECTION);
						
					}else{
						AttemptLogin();
						//Move states
						SetCurrentState(DEVICE_STATE.SHOW_QUEUE);						
					}
					
					//return a success
					return true;					
				}
				if( result.getRESULT() != null ){
					//then we must make sure we go back to login state
					SetLoginState();
				}
			}
			catch(Exception e) {
				Log.e("EAI", "Exception in login: " + e.getMessage());
				SetLoginState();
			}
			return false;
		}		
	}

	/**
	 * Login using username and password (Basic IdentifyUser)
	 * @param username
	 * @param password
	 * @return
	 * @throws EAIWrongFormattedMessage 
	 */
	public boolean LoginByUsernamePassword(String username, String password) throws IOException, EAIWrongFormattedMessage{
		
		synchronized(m_currentState){
			//in case there is already a logged user logout first
			if(m_eaiSessionData != null){
				Logout();
			}
			//The following step is based on the device workflow defined by UniFLOW
			EAIMessage eaiMsg = new EAIMessage(EAIStrings.MESSAGENAME_IDENTIFYUSER_STRING, EAIMessage.TYPES.REQUEST);
			XIdentifyUserMsg xMsg = new XIdentifyUserMsg();
			XIdentifyUserMsg.IDENTIFICATION ident = new XIdentifyUserMsg.IDENTIFICATION();
			xMsg.setIDENTIFICATION(ident);
			ident.setType(CAPABILITY_USERNAMEPASSWORD_STRING);
			ident.setUSERNAME(username);		
			ident.setPASSWORD(password);
			
			//Then send the message as a request and wait for response
			eaiMsg.fromMessageXObject(xMsg);
			EAIMessage response = SendRequest(eaiMsg);
			
			try{
				//First unmarshal the response to detect whether it was successful
				XUserIdentificationResultMsg result = (XUserIdentificationResultMsg) response.toMessageXObject();
				
				//in case of Success response
				if( result.getUSER() != null ){
					//Then create user object here after that
					if(result.getUSER().getBalance() == null || result.getUSER().getBalance().isEmpty())
						result.getUSER().setBalance("0.0"); 
					
					EAIUser loggedUser = new EAIUser(result.getUSER().getId(),result.getUSER().getNAME(),result.getUSER().getEMAIL(), Float.valueOf(result.getUSER().getBalance()));
					
					m_eaiSessionData = new EAISessionData(loggedUser);
					
					if(result.getUSER().getFORCECCSELECTION() != null)
					{
						String forceCC = result.getUSER().getFORCECCSELECTION().getValue();
						if(forceCC != null && forceCC.equalsIgnoreCase("yes"))
							m_eaiSessionData.ForceCostCenter();
					}
					if( m_eaiSessionData.isCostCenterForced() ){					
						//Move states to the cost center selection
						SetCurrentState(DEVICE_STATE.COSTCENTER_SELECTION);
					}else{
						//Move states to the job queue
						SetCurrentState(DEVICE_STATE.SHOW_QUEUE);
						AttemptLogin();
					}					
					//return a success
					return true;					
				}
				if( result.getRESULT() != null ){
					//If non-logged in results were sent (which means our login attept was not successful)
					//then we must make sure we go back to login state
					SetLoginState();
				}
			}catch(Exception e){
				Log.e("EAI", "Exception in login: " + e.getMessage());
				SetLoginState();
			}
			return false;
		}
	}
	
	public boolean Logout() throws IOException, EAIWrongFormattedMessage{
		
		boolean bJobCodeLoginActive = IsJobCodeLoginActive();
		
		if( !bJobCodeLoginActive && (m_currentState == DEVICE_STATE.LOGIN_USERNAME || 
				m_currentState == DEVICE_STATE.LOGIN_PIN    ||
				m_currentState == DEVICE_STATE.WAIT_CONFIG  ||
				m_currentState == DEVICE_STATE.LOGIN_CARD) ){
			return false;
		}

		if( m_eaiSessionData == null ){
			//Alternative could be there is no
			// user yet to logout, so set the result as failed
			return false;
		}
		
		if( !bJobCodeLoginActive  && (m_eaiSessionData.GetUser() == null) )
		{
			return false;
		}
		
		//The following step is based on the device workflow defined by UniFLOW
		EAIMessage eaiMsg = new EAIMessage(EAIStrings.MESSAGENAME_LOGOUT_STRING, EAIMessage.TYPES.REQUEST);
		XLogoutMsg xMsg = new XLogoutMsg();
		XLogoutMsg.USER user = new XLogoutMsg.USER();
		
		if(bJobCodeLoginActive == false)
			user.setId(m_eaiSessionData.GetUser().GetID());
		else
			user.setId(m_eaiSessionData.GetJobCode());
		xMsg.setUSER(user);
	
		if( !bJobCodeLoginActive  ){
			
			if( m_countersProvider != null ){
				List<EAICounter> lstTransactions = m_countersProvider.GetCounters();
				
				if( lstTransactions != null && lstTransactions.size() > 0 ){
					for( EAICounter counter : lstTransactions ){
						if( counter.GetNumber() > 0 )
							m_eaiSessionData.AddTransaction(counter);
					}
				}
			}
			
			XLogoutMsg.SESSIONRESULTS results = new XLogoutMsg.SESSIONRESULTS();
			List<XLogoutMsg.SESSIONRESULTS.COUNTER> counters = results.getCOUNTER();
			
			//Add Transactions from m_eaiSessionData
			for(int i = 0; i < m_eaiSessionData.GetTransactionsSize(); i++){
	
				XLogoutMsg.SESSIONRESULTS.COUNTER xCounter = new XLogoutMsg.SESSIONRESULTS.COUNTER();
				//Get each counter
				EAICounter counter = m_eaiSessionData.GetTransactionAt(i);
				if( counter.GetColor() != null ){
					xCounter.setColor(counter.GetColor().toString());
				}else{
					xCounter.setColor("");
				}
				if( counter.GetFormat() != null ){
					xCounter.setFormat(counter.GetFormat());
				}else{
					xCounter.setFormat("");
				}
				if( counter.GetType()	!= null ){
					xCounter.setType(counter.GetType().toString());	
				}else{
					xCounter.setType("");
				}
				xCounter.setValue(new Integer(counter.GetNumber()).toString());
				
				counters.add(xCounter);
			}
			//Add counters to the top list
			xMsg.setSESSIONRESULTS(results);
		}
						
		//Then send the Logout message using the default action
		eaiMsg.fromMessageXObject(xMsg);	
		
		EAIMessage response = SendRequest(eaiMsg);
					
		try{
			//First unmarshal the response to detect whether it was successful
			XLogoutResultMsg logoutResultMsg = (XLogoutResultMsg) response.toMessageXObject();
			if( logoutResultMsg.getRESULT() != null ){
				if( logoutResultMsg.getRESULT().getType().equalsIgnoreCase("success") == false ){
					SetLastGenericError("Logout Result: " + logoutResultMsg.getRESULT().getType());
					//return not a success
					return false;					
				}
				
				//return a success
				m_eaiSessionData = null;	
				//Until the device changes state we must perform all steps to make sure we move
				// to a clear state after logout
				SetLoginState();
				return true;
			}
		}
		catch(Exception e1) {
			try{
				XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
				String strError  = error.getERROR().getValue();
				SetLastGenericError(strError);								
			}catch(Exception e2){
				SetLastGenericError("uniFLOW sent a corrupted or unknown message");
			}
		}			
		return false;
	}
	
	
	private boolean AcceptMessage(EAIMessage msg) {
		if( m_currentState == DEVICE_STATE.WAIT_CONFIG ){
			if( ! msg.getName().equalsIgnoreCase(EAIStrings.MESSAGENAME_ACTIVATEANDCONFIG_STRING) )
				return false;
		}
		
		return true;
	}

	protected void SetCurrentState(DEVICE_STATE state){
		m_currentState = state;
		this.setChanged();
		this.notifyObservers();		
	}

	
	/**
	 * 
	 * Fetch the job list part by part based on the maxelements and pageSize parameters
	 * 
	 * @param beginPage
	 * @param pageSize
	 * @param maxElements
	 * @param printerID Printer unique identifier specifying the printer from which we want
	 * to list jobs, Set it to null to have all the print jobs for that user.
	 * @throws IOException 
	 * @throws EAIWrongFormattedMessage 
	 */
	public void FetchJobList(int beginPage, int pageSize, int maxElements, String printerID) throws IOException, EAIWrongFormattedMessage{
		
		//The following step is based on the device workflow defined by UniFLOW
		EAIMessage eaiMsg = new EAIMessage(EAIStrings.MESSAGENAME_GETJOBLIST_STRING, EAIMessage.TYPES.REQUEST);
		XGetJobListMsg xMsg = new XGetJobListMsg();
		XGetJobListMsg.BEGINPAGE bPage = new XGetJobListMsg.BEGINPAGE();
		bPage.setPageSize(new Integer(pageSize).toString());
		bPage.setValue(new Integer(beginPage).toString());
		
		if( printerID != null ){
			XGetJobListMsg.PRINTER printer = new XGetJobListMsg.PRINTER();
			printer.setOid(printerID);
			xMsg.setPRINTER(printer);			
		}
				
		String jobID = m_eaiSessionData.GetJobCode();
		XGetJobListMsg.USER user = new XGetJobListMsg.USER();
		xMsg.setUSER(user);
		
		if( jobID != null ){			
			user.setId(jobID);
		}
		else{	
			user.setId(m_eaiSessionData.GetUser().GetID());
		}
		
		xMsg.setBEGINPAGE(bPage);
		xMsg.setMAXELEMENTS(new Integer(maxElements).toString());
		
		eaiMsg.fromMessageXObject(xMsg);		
		EAIMessage response = SendRequest(eaiMsg);
					
		try{
			//Then unmarshal the response to see the defaults and everything
			XGetJobListResultMsg jobsListMsg = (XGetJobListResultMsg) response.toMessageXObject();
			
			XGetJobListResultMsg.PRINTJOBS jobsContainer = jobsListMsg.getPRINTJOBS();
			List<XGetJobListResultMsg.PRINTJOBS.PRINTJOB>jobs = jobsContainer.getPRINTJOB();
			
			// Set the balance if any
			String balance = jobsListMsg.getBALANCE();
			
			if(balance != null && !balance.isEmpty() && m_eaiSessionData.GetUser() != null)
				m_eaiSessionData.GetUser().SetBalance(Float.parseFloat(balance));
			
			//Connect to the session data and ... add the printjob objects
			m_eaiSessionData.ClearPrintJobList();
			
			//Set Total number of printjobs if found
			if(jobsContainer.getTotalElements() != null)				
				m_eaiSessionData.SetTotalNumberOfPrintJobs(Integer.parseInt(jobsContainer.getTotalElements()));
			
			for(int i = 0; i < jobs.size(); i++){
			
				XGetJobListResultMsg.PRINTJOBS.PRINTJOB tJob = jobs.get(i);
				EAIPrintJob job = new EAIPrintJob(tJob.getId(), tJob.getNAME(), tJob.getFORMAT(), tJob.getUSER());
				
				if(tJob.getCOLOR() != null && tJob.getCOLOR() != ""){
					
					if(tJob.getCOLOR().length() == 1){
						try{
							int c = Integer.parseInt(tJob.getCOLOR());
							switch(c){
								case 0:
									job.SetColor(EAIPrintJob.COLOR_TYPE.BW);
									break;
								case 1:
									job.SetColor(EAIPrintJob.COLOR_TYPE.DEFAULT);
									break;
								case 2:
									job.SetColor(EAIPrintJob.COLOR_TYPE.COLOR);
									break;
								default:
									job.SetColor(EAIPrintJob.COLOR_TYPE.DEFAULT);
									break;
							}
						}catch(NumberFormatException e){
							//Do nothing
						}
					}else{
						job.SetColor(EAIPrintJob.COLOR_TYPE.valueOf(tJob.getCOLOR().toUpperCase()));
					}
				}
				
				if (tJob.getCOPIES() != null && tJob.getCOPIES() != ""){
					job.SetCopies(Integer.parseInt(tJob.getCOPIES()));
				}

				if(tJob.getDUPLEX() != null && tJob.getDUPLEX() != "")
					job.SetDuplex(EAIPrintJob.DUPLEX_TYPE.valueOf(tJob.getDUPLEX().toUpperCase()));
				
				if(tJob.getHOLEPUNCH() != null && tJob.getHOLEPUNCH().length() > 0) {
					String strHolePunch = tJob.getHOLEPUNCH();
					if(strHolePunch.compareToIgnoreCase(EAIPrintJob.HOLEPUNCH_TYPE.TWOHOLES.toString()) == 0) 
						job.SetHolepunch(EAIPrintJob.HOLEPUNCH_TYPE.TWOHOLES);
					else if(strHolePunch.compareToIgnoreCase(EAIPrintJob.HOLEPUNCH_TYPE.THREEHOLES.toString()) == 0) 
						job.SetHolepunch(EAIPrintJob.HOLEPUNCH_TYPE.THREEHOLES);
					else if(strHolePunch.compareToIgnoreCase(EAIPrintJob.HOLEPUNCH_TYPE.FOURHOLES.toString()) == 0) 
						job.SetHolepunch(EAIPrintJob.HOLEPUNCH_TYPE.FOURHOLES);
					else
						job.SetHolepunch(EAIPrintJob.HOLEPUNCH_TYPE.NONE);
				}
					
				if(tJob.getSTAPLE() != null  && tJob.getSTAPLE()!= "")
					job.SetStaple(EAIPrintJob.STAPLE_TYPE.valueOf(tJob.getSTAPLE().toUpperCase()));
				
				if(tJob.getPAGES() != null && tJob.getPAGES() != "")				
					job.SetPages(Integer.parseInt(tJob.getPAGES()));
				
				if(tJob.getPagerange() != null && tJob.getPagerange().contains("-")){
					String[] range = tJob.getPagerange().split("-");
					job.SetFromPage(Integer.parseInt(range[0].trim()));
					job.SetToPage(Integer.parseInt(range[1].trim()));
				}
				
				if(tJob.getPRICE() != null && tJob.getPRICE() != "")				
					job.SetPrice(Float.valueOf(tJob.getPRICE()));
				
				if(tJob.getSPOOLTIME() != null && tJob.getSPOOLTIME() != "")
					job.SetSpoolTime(tJob.getSPOOLTIME());
				
				m_eaiSessionData.addPrintJob(job);				
			}
		}catch(Exception e1){			
			
			try{
				XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
				String strError  = error.getERROR().getValue();
				SetLastGenericError(strError);								
			}catch(Exception e2){
				SetLastGenericError("uniFLOW sent a corrupted or unknown message\n" + e2.getMessage());				
			}
		}
	}
	
	/**
	 * AttemptLogin, only use when both User & Budget, & Cost Center has been chosen
	 * @throws IOException
	 * @throws EAIWrongFormattedMessage 
	 */
	public boolean AttemptLogin() throws IOException, EAIWrongFormattedMessage{

		//The following step is based on the device workflow defined by UniFLOW
		EAIMessage eaiMsg = new EAIMessage(EAIStrings.MESSAGENAME_ATTEMPTLOGIN_STRING, EAIMessage.TYPES.REQUEST);
		XAttemptLoginWithMsg xMsg = new XAttemptLoginWithMsg();
		XAttemptLoginWithMsg.USER user = new XAttemptLoginWithMsg.USER();
		XAttemptLoginWithMsg.COSTCENTERPATH costCenterPath = new XAttemptLoginWithMsg.COSTCENTERPATH();
		List<XAttemptLoginWithMsg.COSTCENTERPATH.COSTCENTER> xCostCenters = costCenterPath.getCOSTCENTER();
		
		for(int i = 0; i < m_eaiSessionData.GetCostCenterPathSize(); i++){
			
			XAttemptLoginWithMsg.COSTCENTERPATH.COSTCENTER xCostCenter = new XAttemptLoginWithMsg.COSTCENTERPATH.COSTCENTER();
			
			xCostCenter.setId(m_eaiSessionData.GetCostCenterAt(i).GetID());
			xCostCenters.add(xCostCenter);			
		}
		
		user.setId(m_eaiSessionData.GetUser().GetID());
		
		//Set the object with all data to marshall
		xMsg.setUSER(user);
		xMsg.setCOSTCENTERPATH(costCenterPath);
				
		eaiMsg.fromMessageXObject(xMsg);
		EAIMessage response = SendRequest(eaiMsg);	
		
		
		try{
			//First unmarshal the response to detect whether it was successful
			XLoginResultWithBudgetMsg xResponse = (XLoginResultWithBudgetMsg) response.toMessageXObject();
			XLoginResultWithBudgetMsg.RESULT result = xResponse.getRESULT();
			
			//in case of a failure result
			if( result != null && result.getType().equalsIgnoreCase("success") == false ){
				SetLastGenericError("AttemptLoginWith result: " + result.getType());				
				return false;										
			}
									
			m_eaiSessionData.ClearLimitsList();
			XLoginResultWithBudgetMsg.SESSIONLIMITS xSessionLimits = xResponse.getSESSIONLIMITS(); 
			if( xSessionLimits != null ){				
				for(int i = 0; i < xSessionLimits.getCOUNTER().size(); i++){
					XLoginResultWithBudgetMsg.SESSIONLIMITS.COUNTER xCounter = xSessionLimits.getCOUNTER().get(i);
					EAICounter counter = new EAICounter(
							EAICounter.COUNTER_TYPE.valueOf(xCounter.getType().toUpperCase()),
							EAICounter.COUNTER_COLOR.valueOf(xCounter.getColor().toUpperCase()),
							xCounter.getFormat(),
							Integer.parseInt(xCounter.getValue()));					
					m_eaiSessionData.AddLimit(counter);
				}						
			}
		}catch(Exception e1){
			try{
				XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
				String strError  = error.getERROR().getValue();
				SetLastGenericError(strError);								
			}catch(Exception e2){
				SetLastGenericError("uniFLOW sent a corrupted or unknown message\n" + e2.getMessage());				
			}
			return false;
		}
		return true;				
	}
	
	public DEVICE_STATE GetCurrentState(){
		return m_currentState;
	}
	
	public EAISessionData GetSessionData(){
		return m_eaiSessionData;
	}
	
	public String GetLanguageString(int stringID, String language) throws IOException, EAIWrongFormattedMessage{
		
		String result = null;
		
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_GETLANGUAGESTRING_STRING, EAIMessage.TYPES.REQUEST);
		XGetLanguageStringsMsg xMsg = new XGetLanguageStringsMsg();
		List<XGetLanguageStringsMsg.STRINGRANGE> xRanges = xMsg.getSTRINGRANGE();
		XGetLanguageStringsMsg.STRINGRANGE range = new XGetLanguageStringsMsg.STRINGRANGE();		
		range.setFrom(Integer.toString(stringID));
		range.setTo(Integer.toString(stringID));
		xRanges.add(range);
		xMsg.setLANGUAGE(language);
		
		msg.fromMessageXObject(xMsg);
		
		EAIMessage response = SendRequest(msg);
		
		try{
			
			XSendLanguageStringsMsg responseMsg = (XSendLanguageStringsMsg) response.toMessageXObject();
		
			XSendLanguageStringsMsg.STRING s = responseMsg.getSTRING().get(0);				
			
			result = s.getValue();
		}catch(Exception e){
			try{
				XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
				String strError  = error.getERROR().getValue();
				SetLastGenericError(strError);
			}catch(Exception e2){
				SetLastGenericError("uniFLOW sent a corrputed or unknown message\n" + e2.getMessage());
			}
		}
		
		return result;	

	}
	
	public String GetLanguageString(String stringID, String language) throws IOException, EAIWrongFormattedMessage{
		
		String result = null;
		
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_GETLANGUAGESTRING_STRING, EAIMessage.TYPES.REQUEST);
		XGetLanguageStringsMsg xMsg = new XGetLanguageStringsMsg();
		List<XGetLanguageStringsMsg.STRINGRANGE> xRanges = xMsg.getSTRINGRANGE();
		XGetLanguageStringsMsg.STRINGRANGE range = new XGetLanguageStringsMsg.STRINGRANGE();		
		range.setFrom(stringID);
		range.setTo(stringID);
		xRanges.add(range);
		xMsg.setLANGUAGE(language);
		
		msg.fromMessageXObject(xMsg);
		
		EAIMessage response = SendRequest(msg);
		
		try{
			
			XSendLanguageStringsMsg responseMsg = (XSendLanguageStringsMsg) response.toMessageXObject();
		
			XSendLanguageStringsMsg.STRING s = responseMsg.getSTRING().get(0);				
			
			result = s.getValue();
		}catch(Exception e){
			try{
				XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
				String strError  = error.getERROR().getValue();
				SetLastGenericError(strError);
			}catch(Exception e2){
				SetLastGenericError("uniFLOW sent a corrputed or unknown message\n" + e2.getMessage());
			}
		}
		
		return result;
	}
	
	
	public List<EAILanguageString> GetLanguageStrings(List<EAIStringRange> ranges, String language) throws IOException, EAIWrongFormattedMessage{
		
		List<EAILanguageString> list =new ArrayList<EAILanguageString>();
		
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_GETLANGUAGESTRING_STRING, EAIMessage.TYPES.REQUEST);
		XGetLanguageStringsMsg xMsg = new XGetLanguageStringsMsg();
		List<XGetLanguageStringsMsg.STRINGRANGE> xRanges = xMsg.getSTRINGRANGE();
		for(int i = 0 ; i < ranges.size(); i++){
			EAIStringRange r = ranges.get(i);
			XGetLanguageStringsMsg.STRINGRANGE range = new XGetLanguageStringsMsg.STRINGRANGE();		
			range.setFrom(Integer.toString(r.GetStart()));
			range.setTo(Integer.toString(r.GetEnd()));
			xRanges.add(range);			
		}
		xMsg.setLANGUAGE(language);
		
		msg.fromMessageXObject(xMsg);
		
		EAIMessage response = SendRequest(msg);
		
		try{
			XSendLanguageStringsMsg responseMsg = (XSendLanguageStringsMsg) response.toMessageXObject();
			List<XSendLanguageStringsMsg.STRING> strs = responseMsg.getSTRING();
			for(int i = 0; i < strs.size(); i++){
				XSendLanguageStringsMsg.STRING s = strs.get(i);
				EAILanguageString langString = new EAILanguageString(
					s.getValue(),	
					s.getLang(),
					Integer.parseInt(s.getCode()));
				list.add(langString);
			}
		}catch(Exception e){
			try{
				XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
				String strError  = error.getERROR().getValue();
				SetLastGenericError(strError);
			}catch(Exception e2){
				SetLastGenericError("uniFLOW sent a corrputed or unknown message\n" + e2.getMessage());
			}
		}
		
		
		return list;
	}
	
	// Placeholder for sending the accounting transactions to the server,
	// currently always reports success
	public boolean SendAccountingTransactions(){
		
		return true;
	}
	
	/**
	 * 
	 * Browse the Cost Centers with the following parameters:
	 * @param parentID if specified, then this function will return the list of Cost Center's
	 * based on that parent ID, for beginners, you should set the parenID string to null
	 * and you will then get the top list of Cost Centers
	 * @param pageSize number of records to be returned on every page.
	 * @param beginPage page intended to be returned by this request.
	 *  
	 * @return List of cost centers when there are any. Returns null when the device is not
	 * in cost center selection state; on a server error {@link #GetLastGenericError()} has the reason.
	 * @throws IOException
	 * @throws EAIWrongFormattedMessage
	 */
	public EAIBrowseCostCentersResult BrowseCostCenter(String parentID, int pageSize, int beginPage, String queryValue, String queryField) throws IOException, EAIWrongFormattedMessage{

		if( m_currentState !=  DEVICE_STATE.COSTCENTER_SELECTION){
			return null;
		}
		
		EAIBrowseCostCentersResult result = new EAIBrowseCostCentersResult();
		List<EAICostCenter> costCenters = new ArrayList<EAICostCenter>();
		
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_BROWSECOSTCENTER_STRING, EAIMessage.TYPES.REQUEST);
		XBrowseCostCenterMsg xMsg = new XBrowseCostCenterMsg();
		XBrowseCostCenterMsg.BEGINPAGE page = new XBrowseCostCenterMsg.BEGINPAGE();
		XBrowseCostCenterMsg.USER user = new XBrowseCostCenterMsg.USER();
		XBrowseCostCenterMsg.PARENT parent = new XBrowseCostCenterMsg.PARENT();
		
		page.setPageSize(new Integer(pageSize).toString());
		page.setValue(new Integer(beginPage).toString());
		
		if( queryValue != null && queryField != null && !queryValue.isEmpty() && !queryField.isEmpty() ){
			XBrowseCostCenterMsg.QUERY query = new XBrowseCostCenterMsg.QUERY();
			query.setField(queryField);
			query.setValue("%" + queryValue);
			xMsg.setQUERY(query);
		}		
		
		user.setId(m_eaiSessionData.GetUser().GetID());
		parent.setId(parentID);		
		
		xMsg.setBEGINPAGE(page);
		xMsg.setUSER(user);
		xMsg.setPARENT(parent);

		msg.fromMessageXObject(xMsg);
		
		EAIMessage response = SendRequest(msg);
		try{
			XCostCenterResultMsg xResponse = (XCostCenterResultMsg) response.toMessageXObject();
			
			// if not null then retreve the Total elements number
			if( xResponse.getCOSTCENTERS().getTotalElements() != null )
			{
				int totalElements = Integer.parseInt( xResponse.getCOSTCENTERS().getTotalElements());
				result.setTotalElements( totalElements );
			}
			
			List<XCostCenterResultMsg.COSTCENTERS.COSTCENTER> xCostCenters = xResponse.getCOSTCENTERS().getCOSTCENTER();
			
			//Get the Cost Center List and put them in the EAICostCenter list
			for(int i = 0; i < xCostCenters.size(); i++){
				
				XCostCenterResultMsg.COSTCENTERS.COSTCENTER xc = xCostCenters.get(i);
				
				EAICostCenter cc = new EAICostCenter(xc.getId(),xc.getNAME());
				cc.SetDescription(xc.getDESCRIPTION());
				
				if( xc.getHASCHILDREN().equalsIgnoreCase("yes") ){
					cc.SetHasChildern(true);					
				}
				if( xc.getCANSELECT().equalsIgnoreCase("yes") ){
					cc.SetCanSelect(true);
				}
				
				costCenters.add(cc);
			}						
		}catch(Exception e){
			try{
				XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
				String strError  = error.getERROR().getValue();
				SetLastGenericError(strError);
			}catch(Exception e2){
				SetLastGenericError("uniFLOW sent a corrupted or unknown message\n" + e2.getMessage());
			}
		}
		result.setCostCentersList( costCenters );
		return result;
	}

	public void SetCostCenterPathAndAttemptLogin(LinkedList<EAICostCenter> path) throws IOException, EAIWrongFormattedMessage{
		
		//Make sure all cost centers has been refreshed
		m_eaiSessionData.ClearSelectedCostCenterPath();

		for(int i = 0; i < path.size(); i++){
			m_eaiSessionData.AddCostCenterToPath(path.get(i));
		}
		
		//Attempt to login and move to show list state
		AttemptLogin();
		SetCurrentState(DEVICE_STATE.SHOW_QUEUE);
	}
	
	/**
	 * This function searches for all capabilities for this device and
	 * see if they are enabled as per the send message activate
	 * @param cat
	 * @param name
	 * @return
	 */
	public boolean IsCapabilitiyEnabled(String cat, String name){
		for(int i = 0; i < m_configurations.size(); i++){
			EAIConfig conf = m_configurations.get(i);
			if( conf.GetCategory().equals(cat) && conf.GetName().equals(name) ){
				return conf.isEnabled();
			}
		}
		return false;
	}
	
	protected EAIRSAKey GetServerPublicKey(){
		return m_serverPublicKey;
	}
	
	public String GetMiCardConfig(){
		return m_strMiCardConfig;
	}
	
	/**
	 * Release the given print jobs on the given printer
	 * @param jobsList
	 * @param action
	 * @return
	 * @throws IOException
	 * @throws EAIWrongFormattedMessage
	 */
	public boolean ReleasePrintJobList(List<EAIPrintJob> jobsList, String printerID, EAIPrintJob.RELEASE_ACTION action) throws IOException, EAIWrongFormattedMessage{

		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_RELEASEPRNITJOBLIST_STRING, EAIMessage.TYPES.REQUEST);
		
		XReleaseJobListMsg xMsg = new XReleaseJobListMsg();
		XReleaseJobListMsg.PRINTJOBS printJobs = new XReleaseJobListMsg.PRINTJOBS();
		List<XReleaseJobListMsg.PRINTJOBS.PRINTJOB> xJobsList = printJobs.getPRINTJOB(); 
		xMsg.setPRINTJOBS(printJobs);
		
		String jobID = m_eaiSessionData.GetJobCode();
		
		printJobs.setPrinterID( printerID );
		
		String strAction = action.toString();
		
		for(int i = 0; i < jobsList.size(); i++){
			EAIPrintJob eaiJob = jobsList.get(i);
			XReleaseJobListMsg.PRINTJOBS.PRINTJOB xJob = new XReleaseJobListMsg.PRINTJOBS.PRINTJOB();
			
			xJob.setAction(strAction);
			xJob.setId(eaiJob.GetID());
			
			if( jobID != null ){			
				xJob.setJobcode(jobID);
			}
			
			xJobsList.add(xJob);
		}
		
		// Send Request
		msg.fromMessageXObject(xMsg);
		EAIMessage response = SendRequest(msg);
		
		try{
			XReleaseJobListResultMsg xResponse =  (XReleaseJobListResultMsg) response.toMessageXObject();
			if( xResponse.getRESULT() != null ){				
				if( xResponse.getRESULT().getType().equalsIgnoreCase(RESULT_SUCCESS_STRING) == false ){
					return false;					
				}
			}else{
				return false;
			}			
		
		}catch(Exception e1){
			try{
				XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
				String strError  = error.getERROR().getValue();
				SetLastGenericError(strError);
			}catch(Exception e2){
				SetLastGenericError("uniFLOW sent a corrupted or unknown message\n" + e2.getMessage());
			}			
			return false;
		}		
		return true;
	}

	public String GetUniqueKey() {
		return m_uniqueKey;
	}

	public void SetUniqueKey(String m_uniqueKey) {
		this.m_uniqueKey = m_uniqueKey;
	}

	public EAIRSAKey GetDevicePrivateKey() {
		return m_devicePrivateKey;
	}

	/**
	 * Set the signature key read from the given reader
	 * @param r
	 */
	public void SetSignatureKey(Reader r) {
		m_devicePrivateKey = new EAIRSAKey(r);				
	}
	
	public void Reset(){
		isLicensed = false;		
		
		m_strID = UNDEFINED_STRING;
		
		m_eaiSessionData	= null;
		m_currentState		= DEVICE_STATE.WAIT_CONFIG;				
	}

	public List<EAIPrinter> GetPrintersList() throws IOException, EAIWrongFormattedMessage {
		
		List<EAIPrinter> printersList = new ArrayList<EAIPrinter>();
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_GETPRINTERLIST_STRING, EAIMessage.TYPES.REQUEST);
		
		//Build Message
		XGetPrinterListMsg xMsg = new XGetPrinterListMsg();
		XGetPrinterListMsg.BEGINPAGE beginPage = new XGetPrinterListMsg.BEGINPAGE();
		
		beginPage.setValue("0");
		beginPage.setPageSize("10000");
		
		xMsg.setBEGINPAGE(beginPage);				
		msg.fromMessageXObject(xMsg);
		
		//Send Message
		EAIMessage response = SendRequest(msg);
		
		//Parse Response
		if( response == null ){
			printersList = null;
		}else{
			try {
				
				XGetPrinterListResultMsg xResponse =(XGetPrinterListResultMsg) response.toMessageXObject();			
				XGetPrinterListResultMsg.PRINTERS xPrinters = xResponse.getPRINTERS();
				List<XGetPrinterListResultMsg.PRINTERS.PRINTER> xPrintersList = xPrinters.getPRINTER();
				
				//Parse Printer Objects
				for(int i = 0; i < xPrintersList.size(); i++){
					
					XGetPrinterListResultMsg.PRINTERS.PRINTER xPrinter = xPrintersList.get(i);					
					EAIPrinter printer = new EAIPrinter(xPrinter.getId(), xPrinter.getNAME());
					
					printer.SetAssetNumber(xPrinter.getASSETNUMBER());
					printer.SetLocation(xPrinter.getLOCATION());
					printer.SetModel(xPrinter.getMODEL());
					printer.SetSerial(xPrinter.getSERIAL());

					if( xPrinter.getCOLOR() != null ){
						printer.SetSupportedColors(xPrinter.getCOLOR());
					}
					
					if( xPrinter.getDUPLEX() != null ){
						printer.SetSupportedDuplex(xPrinter.getDUPLEX());
					}
					
					if( xPrinter.getSTAPLE() != null ){
						printer.SetSupportedStaple(xPrinter.getSTAPLE());
					}

					if( xPrinter.getHOLEPUNCH() != null ){
						printer.SetSupportedHolepunch(xPrinter.getHOLEPUNCH());
					}
					
					if( xPrinter.getCONFIG() != null ){
						
						XGetPrinterListResultMsg.PRINTERS.PRINTER.CONFIG conf = xPrinter.getCONFIG();
						List<XGetPrinterListResultMsg.PRINTERS.PRINTER.CONFIG.ENABLE> enables = conf.getENABLE();
															
						if( enables != null && enables.size() > 0 ){

							ArrayList<EAIConfig> configs = new ArrayList<EAIConfig>();
							
							for(int e = 0; e < enables.size(); e++){
								EAIConfig c = new EAIConfig(enables.get(e).getCategory(), enables.get(e).getValue());
								configs.add(c);
							}
							printer.SetConfigurations(configs);														
						}
					}
					printersList.add(printer);
				}
			} catch (Exception e1) {
				try{
					XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
					String strError  = error.getERROR().getValue();
					SetLastGenericError(strError);
				}catch(Exception e2){
					SetLastGenericError("uniFLOW sent a corrupted or unknown message\n" + e2.getMessage());
				}
			}
		}
		
		return printersList;
	}

	public boolean isLicensed() {
		return isLicensed;
	}

	public boolean LoginByJobCode(String jobCode) throws IOException, EAIWrongFormattedMessage {
		if(m_eaiSessionData != null){
			//in case there is already a logged user logout first
			Logout();
		}
		
		m_eaiSessionData = new EAISessionData(null);
		m_eaiSessionData.SetJobCode(jobCode);
		return true;
	}

	public boolean SetFinishingOptions(EAIPrintJob job) throws IOException, EAIWrongFormattedMessage {
		
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_SETFINISHINGOPTIONS_STRING, EAIMessage.TYPES.REQUEST);
		XSetFinishingOptionsMsg xMsg = new XSetFinishingOptionsMsg();
		XSetFinishingOptionsMsg.FINISHING finish = new XSetFinishingOptionsMsg.FINISHING();
		
		finish.setId(job.GetID());
		finish.setCOLOR(job.GetColor().toString());
		finish.setCOPIES(Integer.toString(job.GetCopies()));
		finish.setDUPLEX(job.GetDuplex().toString());
		finish.setHOLEPUNCH(job.GetHolepunch().toString());
		finish.setSTAPLE(job.GetStaple().toString());
		finish.setPAGERANGE(Integer.toString(job.GetFromPage()) + "-" + Integer.toString(job.GetToPage()));
		
		xMsg.setFINISHING(finish);
		msg.fromMessageXObject(xMsg);
		EAIMessage response = SendRequest(msg);
		
		try{
			XSetFinishingOptionsResultMsg xResponseMsg= (XSetFinishingOptionsResultMsg) response.toMessageXObject();
			if( xResponseMsg.getRESULT().getType().equalsIgnoreCase(RESULT_SUCCESS_STRING) ){
				return true;
			}			
		}catch(Exception e1){
			try{
				XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
				String strError  = error.getERROR().getValue();
				SetLastGenericError(strError);
			}catch(Exception e2){
				SetLastGenericError("uniFlow sent a corrupted message\n" + e2.getMessage());
			}
		}		
		return false;
	}
	
	public EAIPrinter VerifyPrinter(String value, EAIPrinter.FIELD field) throws IOException, EAIWrongFormattedMessage{

		EAIPrinter resultPrinter = null;		
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_VERIFYPRINTER_STRING, EAIMessage.TYPES.REQUEST);
		XVerifyPrinterMsg xMsg = new XVerifyPrinterMsg();
	
		xMsg.setVERIFIERSTRING(value);
		xMsg.setVERIFIERTYPE(field.toString());
		
		msg.fromMessageXObject(xMsg);		
		EAIMessage response = SendRequest(msg);

		if( response == null ){
			resultPrinter = null;
		}else{
			
			try{
				XVerifyPrinterResultMsg xResponse = (XVerifyPrinterResultMsg) response.toMessageXObject();
				XVerifyPrinterResultMsg.PRINTER xPrinter = xResponse.getPRINTER();
				if( xPrinter != null ){
					//General properties
					resultPrinter = new EAIPrinter(xPrinter.getId(),xPrinter.getNAME());
	
					//Set the Other elements
					resultPrinter.SetAssetNumber(xPrinter.getASSETNUMBER());
					resultPrinter.SetLocation(xPrinter.getLOCATION());
					resultPrinter.SetModel(xPrinter.getMODEL());
					resultPrinter.SetSerial(xPrinter.getSERIAL());

					// Set Finishing Meta Data if it exists
					if( xPrinter.getCOLOR() != null ){
						resultPrinter.SetSupportedColors(xPrinter.getCOLOR());
					}
					
					if( xPrinter.getDUPLEX() != null ){
						resultPrinter.SetSupportedDuplex(xPrinter.getDUPLEX());
					}
					
					if( xPrinter.getSTAPLE() != null ){
						resultPrinter.SetSupportedStaple(xPrinter.getSTAPLE());
					}
					
					if( xPrinter.getHOLEPUNCH() != null ){
						resultPrinter.SetSupportedHolepunch(xPrinter.getHOLEPUNCH());
					}
					
					if( xPrinter.getCONFIG() != null ){
						
						XVerifyPrinterResultMsg.PRINTER.CONFIG conf = xPrinter.getCONFIG();
						List<XVerifyPrinterResultMsg.PRINTER.CONFIG.ENABLE> enables = conf.getENABLE();
															
						if( enables != null && enables.size() > 0 ){

							ArrayList<EAIConfig> configs = new ArrayList<EAIConfig>();
							
							for(int e = 0; e < enables.size(); e++){
								EAIConfig c = new EAIConfig(enables.get(e).getCategory(), enables.get(e).getValue());
								configs.add(c);
							}
							resultPrinter.SetConfigurations(configs);														
						}
					}
				}else if( xResponse.getPRINTERID() != null ){
					// Create the obect as a minimal vresrion ...
					resultPrinter = new EAIPrinter(xResponse.getPRINTERID(), "Printer");					
				}
							
			} catch (Exception e1) {
				resultPrinter = null;
			}			
		}

		return resultPrinter;		
	}

	public List<EAIPrinter> SearchPrinters(String value, EAIPrinter.FIELD field,int maxElements, int pageSize,int beginPage) throws IOException, EAIWrongFormattedMessage{
		
		List<EAIPrinter> printersList = new ArrayList<EAIPrinter>();
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_GETPRINTERLIST_STRING, EAIMessage.TYPES.REQUEST);
		
		XGetPrinterListMsg xMsg = new XGetPrinterListMsg();
		XGetPrinterListMsg.SEARCH xSearch = new XGetPrinterListMsg.SEARCH();
		xSearch.setField(field.toString());
		xSearch.setValue(value);
		
		XGetPrinterListMsg.BEGINPAGE xBeginPage =new XGetPrinterListMsg.BEGINPAGE();
		xBeginPage.setValue(Integer.toString(beginPage));
		xBeginPage.setPageSize(Integer.toString(pageSize));
		
		xMsg.setBEGINPAGE(xBeginPage);
		xMsg.setSEARCH(xSearch);
		
		msg.fromMessageXObject(xMsg);				
		EAIMessage response = SendRequest(msg);
		
		if( response == null ){
			printersList = null;
		}else{
			try {
				
				XGetPrinterListResultMsg xResponse =(XGetPrinterListResultMsg) response.toMessageXObject();				
				XGetPrinterListResultMsg.PRINTERS xPrinters = xResponse.getPRINTERS();
				List<XGetPrinterListResultMsg.PRINTERS.PRINTER> xPrintersList = xPrinters.getPRINTER();			
				
				//Parse Printer Objects
				for(int i = 0; i < xPrintersList.size(); i++){
					
					XGetPrinterListResultMsg.PRINTERS.PRINTER xPrinter = xPrintersList.get(i);					
					EAIPrinter printer = new EAIPrinter(xPrinter.getId(), xPrinter.getNAME());
					
					printersList.add(printer);
				}				
			} catch (Exception e1) {
				try{
					XGenericErrorMsg error = (XGenericErrorMsg) response.toMessageXObject();
					String strError  = error.getERROR().getValue();
					SetLastGenericError(strError);
				}catch(Exception e2){
					SetLastGenericError("uniFLOW sent a corrupted or unknown message\n" + e2.getMessage());
				}		
			}
		}			
		return printersList;
	}
	
	public boolean LearnCardWithTIC(String cardNumber, String tic) throws IOException, EAIWrongFormattedMessage {

		if( cardNumber != null ){
			
			EAIMessage eaiMsg = new EAIMessage(EAIStrings.MESSAGENAME_IDENTIFYUSER_STRING, EAIMessage.TYPES.REQUEST);
			XIdentifyUserMsg xMsg = new XIdentifyUserMsg();
			XIdentifyUserMsg.IDENTIFICATION ident = new XIdentifyUserMsg.IDENTIFICATION();
			xMsg.setIDENTIFICATION(ident);
			ident.setType("CardNumber");
			ident.setDATA(cardNumber);	
			eaiMsg.fromMessageXObject(xMsg);	
			
			SendRequest(eaiMsg);
		}
		
		XAutoLearnCardWithCredentialsMsg xALMsg = new XAutoLearnCardWithCredentialsMsg();
		XAutoLearnCardWithCredentialsMsg.IDENTIFICATION xIdent = new XAutoLearnCardWithCredentialsMsg.IDENTIFICATION();
		xIdent.setType(CAPABILITY_PIN_STRING);
		xIdent.setDATA(tic);
		xALMsg.setIDENTIFICATION(xIdent);
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_AUTOLEARNCARD_STRING, EAIMessage.TYPES.REQUEST);
		msg.fromMessageXObject(xALMsg);
		
		EAIMessage xALResponse = SendRequest(msg);
			
		try {
			
			XAutoLearnResultsMsg result = (XAutoLearnResultsMsg) xALResponse.toMessageXObject();
			if( result.getUSER() != null ){
				//Then create user object here after that
				if( result.getUSER().getBalance() == null || result.getUSER().getBalance().isEmpty() )
					result.getUSER().setBalance("0.0");
				
				EAIUser loggedUser = new EAIUser(result.getUSER().getId(),result.getUSER().getNAME(),result.getUSER().getEMAIL(), Float.valueOf(result.getUSER().getBalance()));
				m_eaiSessionData = new EAISessionData(loggedUser);
				
				if(result.getUSER().getFORCECCSELECTION() != null)
				{
					String forceCC = result.getUSER().getFORCECCSELECTION().getValue();
					if(forceCC != null && forceCC.equalsIgnoreCase("yes"))
						m_eaiSessionData.ForceCostCenter();
				}
				if( m_eaiSessionData.isCostCenterForced() ){
					//Move states
					SetCurrentState(DEVICE_STATE.COSTCENTER_SELECTION);
					
				}else{
					AttemptLogin();
					//Move states
					SetCurrentState(DEVICE_STATE.SHOW_QUEUE);						
				}
				
				//return a success
				return true;					
			}
			
		} catch (Exception e) {
			
		}				
		return false;
	}

	public boolean LearnCardWithUsernamePassword(String cardNumber, String username, String password) throws IOException, EAIWrongFormattedMessage {

		if( cardNumber != null ){
			
			EAIMessage eaiMsg = new EAIMessage(EAIStrings.MESSAGENAME_IDENTIFYUSER_STRING, EAIMessage.TYPES.REQUEST);
			XIdentifyUserMsg xMsg = new XIdentifyUserMsg();
			XIdentifyUserMsg.IDENTIFICATION ident = new XIdentifyUserMsg.IDENTIFICATION();
			xMsg.setIDENTIFICATION(ident);
			ident.setType("CardNumber");
			ident.setDATA(cardNumber);	
			eaiMsg.fromMessageXObject(xMsg);	
			
			SendRequest(eaiMsg);
		}
		
		XAutoLearnCardWithCredentialsMsg xALMsg = new XAutoLearnCardWithCredentialsMsg();
		XAutoLearnCardWithCredentialsMsg.IDENTIFICATION xIdent = new XAutoLearnCardWithCredentialsMsg.IDENTIFICATION();
		xIdent.setUSERNAME(username);
		xIdent.setPASSWORD(password);
		xIdent.setType(EAIDevice.IDENTIFICATION_TYPE.USERNAMEPASSWORD.toString());
		xALMsg.setIDENTIFICATION(xIdent);
		EAIMessage msg = new EAIMessage(EAIStrings.MESSAGENAME_AUTOLEARNCARD_STRING, EAIMessage.TYPES.REQUEST);
		msg.fromMessageXObject(xALMsg);
		
		EAIMessage xALResponse = SendRequest(msg);
			
		try {
			
			XAutoLearnResultsMsg result = (XAutoLearnResultsMsg) xALResponse.toMessageXObject();
			if( result.getUSER() != null ){
				//Then create user object here after that
				if( result.getUSER().getBalance() == null || result.getUSER().getBalance().isEmpty() )
					result.getUSER().setBalance("0.0");
				
				EAIUser loggedUser = new EAIUser(result.getUSER().getId(),result.getUSER().getNAME(),result.getUSER().getEMAIL(), Float.valueOf(result.getUSER().getBalance()));
				m_eaiSessionData = new EAISessionData(loggedUser);
				
				if(result.getUSER().getFORCECCSELECTION() != null)
				{
					String forceCC = result.getUSER().getFORCECCSELECTION().getValue();
					if(forceCC != null && forceCC.equalsIgnoreCase("yes"))
						m_eaiSessionData.ForceCostCenter();
				}
				if( m_eaiSessionData.isCostCenterForced() ){
					//Move states
					SetCurrentState(DEVICE_STATE.COSTCENTER_SELECTION);					
				}else{
					AttemptLogin();
					//Move states
					SetCurrentState(DEVICE_STATE.SHOW_QUEUE);						
				}				
				//return a success
				return true;					
			}			
		} catch (Exception e) {			
		}				
		return false;
	}

	public boolean LoginByCardNumber(String cardNumber) throws IOException, EAIWrongFormattedMessage {

		EAIMessage eaiMsg = new EAIMessage(EAIStrings.MESSAGENAME_IDENTIFYUSER_STRING, EAIMessage.TYPES.REQUEST);
		XIdentifyUserMsg xMsg = new XIdentifyUserMsg();
		XIdentifyUserMsg.IDENTIFICATION ident = new XIdentifyUserMsg.IDENTIFICATION();
		xMsg.setIDENTIFICATION(ident);
		ident.setType("CardNumber");
		ident.setDATA(cardNumber);	

		final String UNKNOWNUSER = "The user is not known";
		
		//in case there is already a logged user logout first
		if(m_eaiSessionData != null){
			Logout();
		}
		
		//Then send the message as a request and wait for response
		eaiMsg.fromMessageXObject(xMsg);
		EAIMessage response = SendRequest(eaiMsg);
		
		try{
			//First unmarshal the response to detect whether it was successful
			XUserIdentificationResultMsg result = (XUserIdentificationResultMsg) response.toMessageXObject();
			
			//in case of Success response
			if( result.getUSER() != null ){
				//Then create user object here after that
				if( result.getUSER().getBalance() == null || result.getUSER().getBalance().isEmpty() )
					result.getUSER().setBalance("0.0");
				
				EAIUser loggedUser = new EAIUser(result.getUSER().getId(),result.getUSER().getNAME(),result.getUSER().getEMAIL(), Float.valueOf(result.getUSER().getBalance()));
				
				m_eaiSessionData = new EAISessionData(loggedUser);
				
				if(result.getUSER().getFORCECCSELECTION() != null)
				{
					String forceCC = result.getUSER().getFORCECCSELECTION().getValue();
					if(forceCC != null && forceCC.equalsIgnoreCase("yes"))
						m_eaiSessionData.ForceCostCenter();
				}
				if( m_eaiSessionData.isCostCenterForced() ){					
					//Move states to the cost center selection
					SetCurrentState(DEVICE_STATE.COSTCENTER_SELECTION);
				}else{
					//Move states to the job queue
					AttemptLogin();
					SetCurrentState(DEVICE_STATE.SHOW_QUEUE);
				}					
				
				//return a success
				return true;					
			}
			if( result.getRESULT() != null ){
				if(result.getRESULT().getValue().equalsIgnoreCase(UNKNOWNUSER) )
				{
					for(int j = 0; j < m_configurations.size(); j++){
						
						EAIConfig conf = m_configurations.get(j);					
						if( conf.isEnabled() && conf.GetCategory().equalsIgnoreCase(CATEGORY_AUTH_STRING) ){
							if( conf.GetName().equals(CAPABILITY_CARDTRAININGUSERNAME_STRING) ) {
								SetCurrentState(DEVICE_STATE.ENTER_USERNAME);								
							}
							else if( conf.GetName().equals(CAPABILITY_CARDTRAININGTIC_STRING) ){ 									
								SetCurrentState(DEVICE_STATE.ENTER_PIN);								
							}
						}
					}
				}
				else
				{						
					SetLastGenericError("LoginByCardNumber Result: " + result.getRESULT().getType() + ", " + result.getRESULT().getValue());
					SetCurrentState(DEVICE_STATE.LOGIN_CARD);
				}
			}			
		}
		catch(Exception e) {
			try{
				XGenericErrorMsg  result = (XGenericErrorMsg) response.toMessageXObject();
				SetLastGenericError(result.getERROR().getValue());									
				SetCurrentState(DEVICE_STATE.LOGIN_CARD);
			}catch(Exception e2){
				SetLastGenericError("uniFLOW sent a corrupted message\n" + e2.getMessage());
				SetCurrentState(DEVICE_STATE.LOGIN_CARD);
			}
		}
		return false;
	}

	void HandlePossibleGenericError(EAIMessage msg){
		try{
			
			//First unmarshal the response to detect whether it was successful
			XGenericErrorMsg error = (XGenericErrorMsg) msg.toMessageXObject();				
			String strError  = error.getERROR().getValue();
			SetLastGenericError(strError);
			
		}catch(Exception e2){
			SetLastGenericError("uniFlow sent a corrupted message\n" + e2.getMessage());
		}		
	}

	public void CancelCardTraining(){
		SetCurrentState(DEVICE_STATE.LOGIN_CARD);
	}
	
	// Activation Caps checks
	
	public boolean IsJobCodeLoginEnabled(){
		return true;
	}
	
	public boolean IsCardTrainingEnabled(){
		return IsCapabilitiyEnabled(CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_CARDTRAININGUSERNAME_STRING) || IsCapabilitiyEnabled(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_CARDTRAININGTIC_STRING);
	}
	
	public boolean IsDeviceLockEnabled(){
		return IsCapabilitiyEnabled(CATEGORY_GENERAL_STRING, CAPABILITY_DEVICELOCK_STRING); 		
	}
	
	public boolean IsPrintJobReleaseEnabled(){
		return IsCapabilitiyEnabled(CATEGORY_GENERAL_STRING, CAPABILITY_PRINTJOBRELEASE_STRING);
	}
	
	public boolean IsMiCardConfigEnabled(){
		return IsCapabilitiyEnabled(CATEGORY_GENERAL_STRING, CAPABILITY_MICARDCONFIG_STRING);
	}
	
	public enum DEVICE_STATE{
		WAIT_CONFIG, 
		LOGIN_PIN,
		LOGIN_USERNAME,
		LOGIN_CARD,
		ENTER_USERNAME,
		ENTER_PIN,
		COSTCENTER_SELECTION,
		SHOW_QUEUE,
		GENERICERROR,		//Set a new state for generic error messages
	    DEVICE_CONFIGURED	//Set after device is licensed and configured
	}
	
	public enum IDENTIFICATION_TYPE{
		USERNAMEPASSWORD { 
			@Override
			public String toString(){
				return "UserNamePassword";
			} },
		PIN {
			@Override
			public String toString(){
				return "Pin";
			}
		};
	}
	
	public void SetCountersProvider(EAICountersProvider provider){
		m_countersProvider = provider;
	}

	public boolean IsJobCodeLoginActive(){
		return GetSessionData() != null && GetSessionData().GetJobCode() != null;
	}
	
	public boolean IsPinAuthenticationEnabled() {
		return IsCapabilitiyEnabled("Authentication", "PIN");
	}

	public boolean IsUsernamePasswordAuthenticationEnabled() {
		return IsCapabilitiyEnabled("Authentication", "UserNamePassword");
	}
	
	public boolean IsCardAuthenticationEnabled() {
		return IsCapabilitiyEnabled("Authentication", "CardReader");
	}

	public void SetEaiUrl(String strUrl){
		m_strURL = strUrl;
	}

	public void LogoutOffline(){
		
		m_eaiSessionData = null;	
		//Until the device changes state we must perform all steps to make sure we move
		// to a clear state after logout

		if( m_currentState == DEVICE_STATE.COSTCENTER_SELECTION || 
				m_currentState == DEVICE_STATE.SHOW_QUEUE ){
			SetLoginState();
		}
	}
	

}
