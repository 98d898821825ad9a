/*
 * Entry point the game calls for login and per-key user data. loginComStatic picks a login path
 * and gives each attempt a fresh GameLoginCallback, setting its UI mode before any request goes
 * out. Data requests go to GameDocProcessor, and their results come back through the shared
 * UserDataCallback.
 */
package login;

import android.text.TextUtils;

import account.login2.LoginCallback;
import app.login4.AccountProcessor;
import app.login4.GameDocProcessor;
import app.login5.LoginMigration;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import login.manager.LoginManagerBase;

public class LoginManager2 extends LoginManagerBase {

	private static class InstanceHolder {
		private static final LoginManager2 instance = new LoginManager2();
	}

	private LoginManager2() {
	}

	public static LoginManager2 getInstance() {
		return InstanceHolder.instance;
	}


	private void loginBySpecifiedType(int channel, LoginCallback callback) {
		log("调用指定登录 specify = " + channel);
		// Stays empty for any channel that is not listed, and the empty check below turns that
		// into a failure.
		String loginType = "";
		// 107: Facebook, 108: Google, 111: Google游戏服务
		if (channel == 107) {
			loginType = LoginFormat.FB.getLoginType();
		} else if (channel == 108) {
			loginType = LoginFormat.GOOGLE.getLoginType();
		} else if (channel == 111) {
			loginType = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
		}

		if (TextUtils.isEmpty(loginType)) {
			log("不支持的登录类型");
			// Unsupported channels fail at once with an empty code, and no network call is made.
			callback.loginFail("", "不支持的登录类型");
			return;
		}

		// 用户状态为1时不校验token
		if (AccountProcessor.getInstance().getUserStats() == 1){
			loginNet.loginNoCheckToken(loginType, callback);
		} else {
			loginNet.login(loginType, callback);
		}
	}

	/**
	 * 下载用户数据
	 *
	 * @param key key
	 */
	public void downloadUserData(String key) {
		log("游戏调用： 下载用户数据 key:" + key);
		GameDocProcessor.getInstance().downloadGameInfo(key, UserDataCallback.getInstance());
	}


	/**
	 * 游戏调用的登录方法
	 */

	public void loginComStatic(int type, String toPlatform) {
		LoginCallback callback = new GameLoginCallback();
		if (TextUtils.equals("0", toPlatform)) {
			// The UI flag must be set before the call, because the callback reads it later when
			// the token becomes invalid.
			callback.setNeedUi(false);
			loginNet.login(LoginFormat.TU.getLoginType(), callback);
			return;
		}
		if (type == 1) {
			callback.setNeedUi(true);
			loginNet.loginWithMainUI(callback);
			return;
		} else if (type == 0) {
			callback.setNeedUi(true);
			loginNet.loginWithMainUINoCheckToken(callback);
			return;
		}
		callback.setNeedUi(false);
		loginBySpecifiedType(type, callback);
	}

	/**
	 * 获取登录用户信息
	 */
	public String serverLoginGetUserInfo() {
		// GameLoginCallback.loginSus calls this and treats an empty string as a failed login.
		UserInfo userInfo = LoginMigration.getInstance().scheduleUserInfo1_0();
		return userInfo == null ? "" : userInfo.toString(UserApp.curApp());
	}

	/**
	 * 上传用户数据
	 */
	public void uploadUserData(String key, String value) {
		log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
		GameDocProcessor.getInstance().updateGameInfo(key, value, UserDataCallback.getInstance());
	}
}
