package zalvonor.uniflowrelease.util;

/**
 * @brief The interface served for LoginActivityHelper. It uses this to notify the implementing activity about the result of the login process.
 */
public interface ILoginActivity {
	public void LoginSuccessful(LoginActivityHelper.LOGINTYPE loginType, String strUsername, String strCode);
	/**
	 * On failure only the login type is passed, with no username or code.
	 */
	public void LoginFailed(LoginActivityHelper.LOGINTYPE loginType);
}
