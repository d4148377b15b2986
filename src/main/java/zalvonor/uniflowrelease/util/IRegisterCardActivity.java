package zalvonor.uniflowrelease.util;

import android.app.Activity;

/**
 * @brief The interface class of the proxy that RegisterTICActivity and RegisterUsernameActivity call after registering a card
 */
public interface IRegisterCardActivity {
	/**
	 * @brief Notification for the activity that a card has been successfully added to the server.
	 * @param Sender the calling activity
	 * @param CardNumber the card number
	 */
	public void RegisterCardSuccessful(Activity Sender, String CardNumber);
}
