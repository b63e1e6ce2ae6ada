// Stand-in for ShareSDK's record of a signed-in platform user.
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;
	String userName;
	String token;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}
