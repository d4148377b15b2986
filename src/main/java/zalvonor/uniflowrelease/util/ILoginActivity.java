package zalvonor.uniflowrelease.util;

/**
 * @brief The interface served for LoginActivityHelper. The implementing classes will use this to notify the caller activity about the result of the login process.
 */
public interface ILoginActivity {
	public void LoginSuccessful(LoginActivityHelper.LOGINTYPE loginType, String SessionID, String Balance);
	/**
	 * On failure only the login type is passed, with no session or balance.
	 */
	public void LoginFailed(LoginActivityHelper.LOGINTYPE loginType);
}
