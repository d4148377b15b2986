/*
 * Exposes the XML root element names of the message classes as string constants. Each constant is
 * read once, when the class is initialized, from that message class's SimpleXML @Root annotation.
 * Because each value comes from the annotation, changing a message class's root name changes its
 * constant too, and no literal has to be kept in step by hand.
 */
package zalvonor.uniflowrelease.core;

import zalvonor.uniflowrelease.xml.XActivateConfigAndLicenseMsg;
import zalvonor.uniflowrelease.xml.XAttemptLoginWithMsg;
import zalvonor.uniflowrelease.xml.XAutoLearnCardWithCredentialsMsg;
import zalvonor.uniflowrelease.xml.XAutoLearnResultsMsg;
import zalvonor.uniflowrelease.xml.XBrowseCostCenterMsg;
import zalvonor.uniflowrelease.xml.XCostCenterResultMsg;
import zalvonor.uniflowrelease.xml.XDeactivateConfigAndLicenseMsg;
import zalvonor.uniflowrelease.xml.XDeviceCapabilitiesMsg;
import zalvonor.uniflowrelease.xml.XDiscoverMsg;
import zalvonor.uniflowrelease.xml.XForceLogoutMsg;
import zalvonor.uniflowrelease.xml.XGenericErrorMsg;
import zalvonor.uniflowrelease.xml.XGetJobListMsg;
import zalvonor.uniflowrelease.xml.XGetLanguageStringsMsg;
import zalvonor.uniflowrelease.xml.XGetPrinterListMsg;
import zalvonor.uniflowrelease.xml.XGetPrinterListResultMsg;
import zalvonor.uniflowrelease.xml.XIdentifyUserMsg;
import zalvonor.uniflowrelease.xml.XLicenseStatusMsg;
import zalvonor.uniflowrelease.xml.XLogoutMsg;
import zalvonor.uniflowrelease.xml.XReleaseJobListMsg;
import zalvonor.uniflowrelease.xml.XReleaseJobListResultMsg;
import zalvonor.uniflowrelease.xml.XSendLanguageStringsMsg;
import zalvonor.uniflowrelease.xml.XSetFinishingOptionsMsg;
import zalvonor.uniflowrelease.xml.XUserIdentifiedMsg;
import zalvonor.uniflowrelease.xml.XVerifyPrinterMsg;
import zalvonor.uniflowrelease.xml.XVerifyPrinterResultMsg;

import org.simpleframework.xml.Root;

public class EAIStrings
{
	public static final String MESSAGENAME_DISCOVER_STRING = XDiscoverMsg.class.getAnnotation(Root.class).name();
	/**
	 * Every constant follows this same form: take the message class, read its Root annotation and
	 * take its name. Adding a message type means importing its class and adding one more line like
	 * these.
	 */
	public static final String MESSAGENAME_GENERICERROR_STRING=XGenericErrorMsg.class.getAnnotation(Root.class).name();	
	public static final String MESSAGENAME_ACTIVATEANDCONFIG_STRING=XActivateConfigAndLicenseMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_DEVICECAPS_STRING=XDeviceCapabilitiesMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_LICENSESTATUS_STRING=XLicenseStatusMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_IDENTIFYUSER_STRING=XIdentifyUserMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_LOGOUT_STRING=XLogoutMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_ATTEMPTLOGIN_STRING=XAttemptLoginWithMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_GETJOBLIST_STRING=XGetJobListMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_FORCELOGOUT_STRING=XForceLogoutMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_USERIDENTIFIED_STRING=XUserIdentifiedMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_DEACTIVATEANDCONFIG_STRING=XDeactivateConfigAndLicenseMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_GETLANGUAGESTRING_STRING=XGetLanguageStringsMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_SENDLANGUAGESTRING_STRING=XSendLanguageStringsMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_BROWSECOSTCENTER_STRING=XBrowseCostCenterMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_COSTCENTERRESULT_STRING=XCostCenterResultMsg.class.getAnnotation(Root.class).name();
	/**
	 * This constant and the next are referenced by their names exactly as spelled here.
	 */
	public static final String MESSAGENAME_RELEASEPRNITJOBLIST_STRING=XReleaseJobListMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_RELEASEPRNITJOBLISTRESULT_STRING=XReleaseJobListResultMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_GETPRINTERLIST_STRING=XGetPrinterListMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_GETPRINTERLISTRESULT_STRING=XGetPrinterListResultMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_SETFINISHINGOPTIONS_STRING=XSetFinishingOptionsMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_VERIFYPRINTER_STRING=XVerifyPrinterMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_VERIFYPRINTERRESULT_STRING=XVerifyPrinterResultMsg.class.getAnnotation(Root.class).name();
	public static final String MESSAGENAME_AUTOLEARNCARD_STRING=XAutoLearnCardWithCredentialsMsg.class.getAnnotation(Root.class).name();
	/**
	 * Being the last field, this is assigned last; a failure in any earlier line stops the
	 * initializer before reaching it.
	 */
	public static final String MESSAGENAME_AUTOLEARNCARDRESULT_STRING=XAutoLearnResultsMsg.class.getAnnotation(Root.class).name();	
}
