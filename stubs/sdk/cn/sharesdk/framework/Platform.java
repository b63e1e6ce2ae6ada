// Stand-in for a ShareSDK sign-in platform (QQ, Wechat): the user it signs in is the one named in the
// system property gou00.signin.<platform>; with none set, the sign-in is cancelled.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		String user = System.getProperty("gou00.signin." + name);
		if (user == null) {
			listener.onCancel(this, 1);
			return;
		}
		db.userId = user;
		db.userName = user;
		// The token is a random UUID, not one issued by the platform.
		db.token = UUID.randomUUID().toString();
		listener.onComplete(this, 1, new HashMap<String, Object>());
	}

	public void removeAccount(boolean removeCookie) {
		db.userId = db.userName = db.token = null;
	}
}
