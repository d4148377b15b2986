package zalvonor.uniflowrelease.ui;

import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.util.Locale;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIClient;
import zalvonor.uniflowrelease.core.EAIDevice;
import zalvonor.uniflowrelease.core.EAIDeviceException;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.BaseApplication;
import zalvonor.uniflowrelease.util.DBConnector;

/**
 * The application: keeps the database, the connection to the server of the opened location
 * (client and device), the chosen location, its tab style and the release printer.
 */
public class UniFLOWReleaseApplication extends BaseApplication
{
	/**
	 * Since Android 6 every app reads this MAC address for the device.
	 */
	private static final String MAC_ADDRESS_STRING = "02:00:00:00:00:00";

	private DBConnector m_dbConnector;

	private EAIClient m_client;

	/**
	 * Set by Connect on a worker thread and read by the screens.
	 */
	private volatile EAIDevice m_device;

	private EAIPrinter m_releasePrinter;

	private int m_nLocationID = -1;

	private int m_nTabsConfig = 3;

	@Override
	public void onCreate()
	{
		super.onCreate();
		m_dbConnector = new DBConnector(this);
	}

	public DBConnector GetDBConnector()
	{
		return m_dbConnector;
	}

	/**
	 * Registers this phone as a device at the server of the URL. The device is kept even when the
	 * server does not license it; that case throws with the device's last error.
	 */
	public synchronized void Connect(String url) throws IOException, EAIWrongFormattedMessage, EAIDeviceException
	{
		String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		m_client = new EAIClient(url);
		EAIDevice device = new EAIDevice(m_client, String.valueOf(androidID), MAC_ADDRESS_STRING, Build.MODEL, url, Build.MANUFACTURER);
		device.SetModel(Build.MODEL);
		device.SetModelId(Build.PRODUCT);
		device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_PIN_STRING);
		device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_USERNAMEPASSWORD_STRING);
		device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_CARDREADER_STRING);
		device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_COSTCENTERSELECTION_STRING);
		device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_CARDTRAININGTIC_STRING);
		device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_CARDTRAININGUSERNAME_STRING);
		device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_JOB_CODE_LOGIN_STRING);
		m_device = device;

		m_client.RegisterDevice(device);

		if (!device.isLicensed())
		{
			throw new EAIDeviceException(device.GetLastGenericError());
		}

		LoadLanguageStrings();
		String language = Locale.getDefault().getLanguage();
		m_strSupportEmailAddress = device.GetLanguageString(MOBILEPRINT_SUPPORTEMAIL_STRING, language);
		m_strJobSubmissionEmailAddress = device.GetLanguageString(MOBILEPRINT_JOBSUBMIT_STRING, language);
		m_strSupportMessage = device.GetLanguageString(MOBILEPRINT_SUPPORTMESSAGE_STRING, language);
	}

	/**
	 * Drops the server connection, if there is one.
	 */
	public synchronized void Disconnect()
	{
		if (m_client != null)
		{
			m_client.Close();
			m_client = null;
		}
		m_device = null;
	}

	public int GetLocationID()
	{
		return m_nLocationID;
	}

	public void SetLocationID(int locationID)
	{
		m_nLocationID = locationID;
	}

	/**
	 * @return 1 for icons only, 2 for text only, anything else for both
	 */
	public int GetTabsConfig()
	{
		return m_nTabsConfig;
	}

	public void SetTabsConfig(int tabsConfig)
	{
		m_nTabsConfig = tabsConfig;
	}

	@Override
	public EAIDevice GetDevice()
	{
		return m_device;
	}

	@Override
	public EAIPrinter GetReleasePrinter()
	{
		return m_releasePrinter;
	}

	public void SetReleasePrinter(EAIPrinter printer)
	{
		m_releasePrinter = printer;
	}

	@Override
	public String GetReleasePrinterID()
	{
		return m_releasePrinter == null ? null : m_releasePrinter.GetID();
	}

	public boolean IsCostCenterSelectionActive()
	{
		EAIDevice device = m_device;
		return device != null && device.IsCapabilitiyEnabled(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_COSTCENTERSELECTION_STRING);
	}

	public String GetJobSubmissionEmailAddress()
	{
		return m_strJobSubmissionEmailAddress == null ? "" : m_strJobSubmissionEmailAddress;
	}

	@Override
	public String GetClassName(EClassId classId)
	{
		return MobileReleaseFinishingOptionsActivity.class.getName();
	}

	@Override
	public String GetCrashReportName()
	{
		return getString(R.string.appname) + " crash report";
	}

	@Override
	protected void WriteAppInformation()
	{
		WriteLineToReport("-------------- Application Information --------------");
		WriteLineToReport("Package:" + getPackageName());
		WriteLineToReport("Location ID:" + m_nLocationID);
		WriteLineToReport("Release Printer:" + GetReleasePrinterID());
	}
}
