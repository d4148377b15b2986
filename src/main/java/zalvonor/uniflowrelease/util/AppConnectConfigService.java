package zalvonor.uniflowrelease.util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Receives the managed configuration from the MDM client (AppConnect's intent interface) and hands
 * it to AppConnectConfigurationHandler.
 */
public class AppConnectConfigService extends IntentService
{
	public static final String ACTION_REQUEST_CONFIG = "com.mobileiron.REQUEST_CONFIG";
	public static final String ACTION_HANDLE_CONFIG = "com.mobileiron.HANDLE_CONFIG";

	public AppConnectConfigService()
	{
		super("AppConnectConfigService");
	}

	/**
	 * Asks the MDM client to send this app's configuration. Does nothing when no MDM client is
	 * installed.
	 */
	public static void requestConfig(Context context)
	{
		Intent intent = new Intent(ACTION_REQUEST_CONFIG);
		intent.putExtra("packageName", context.getPackageName());

		ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
		if (info != null)
		{
			intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
			context.startService(intent);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent == null || !ACTION_HANDLE_CONFIG.equals(intent.getAction()))
			return;

		boolean bApplied = AppConnectConfigurationHandler.getInstance(getApplicationContext()).handleConfig(intent.getBundleExtra("config"));

		Intent answer;
		if (bApplied)
		{
			answer = intent.getParcelableExtra("configAppliedIntent");
		}
		else
		{
			answer = intent.getParcelableExtra("configErrorIntent");
			if (answer != null)
				answer.putExtra("errorString", "The configuration holds no location");
		}

		if (answer != null)
			startService(answer);
	}
}
