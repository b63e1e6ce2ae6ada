/*
 * Drives the account screens through Robolectric against the stub server: password login, platform
 * sign-in, SMS and email registration, quick phone login and password change. Each test starts
 * from a reset server and a finished handshake, and the click helper settles queued tasks, so each
 * assertion sees the server's completed reply. A sign-in is checked three ways: the screen
 * finishes, the in-memory service holds the name, and after the holder is cleared the name is read
 * back from device storage.
 */
package net.teldemex.tg;

import static net.teldemex.tg.AppTestSupport.click;
import static net.teldemex.tg.AppTestSupport.settle;
import static net.teldemex.tg.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.gou00.www.R;

import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.function.account.EmailRegisterActivity;
import net.teldemex.tg.function.account.QuickPhoneLoginActivity;
import net.teldemex.tg.function.account.UserModifyPassword;
import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.core.TgDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * This is the reset stub server. The tests read the SMS codes it issued from its codes map.
	 */
	private StubServer server;
	/**
	 * openFromLogin sets this field, so assertSignedInAndLoginClosed can check the login screen
	 * that started the child screen.
	 */
	private LoginActivity loginScreen;

	@Before
	public void setUp() throws Exception {
		// The server reset must come before the handshake, because the handshake takes its token
		// from this server.
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
	}

	/**
	 * Reads the name from the in-memory service holder, which a successful login fills.
	 */
	static String signedInName() {
		return ServiceHolder.getService(RuntimeEnvironment.getApplication()).name;
	}

	static void assertSignedIn(Activity screen, String name) {
		assertTrue(screen.isFinishing());
		assertEquals(name, signedInName());
		// Clearing the holder makes the next check read from storage instead of memory, which
		// proves the account was written to the device.
		ServiceHolder.clear();
		assertEquals("stored on the device", name, new TgDataService(screen).loadAccount().name);
	}

	/** The screen that the login screen's entry opens; a login there closes the login screen with RESULT_OK. */
	private <T extends Activity> T openFromLogin(int id, Class<T> screen) {
		loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(loginScreen, id);
		// The child screen is built from the intent the login screen started, so it carries
		// whatever extras the login screen put in it.
		return Robolectric.buildActivity(screen, shadowOf(loginScreen).getNextStartedActivity()).setup().get();
	}

	private void assertSignedInAndLoginClosed(Activity screen, String name) {
		assertSignedIn(screen, name);
		assertTrue(loginScreen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(loginScreen).getResultCode());
	}

	/** Logs the demo user in through the login screen. */
	public static LoginActivity login(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, username);
		type(login, R.id.password, password);
		click(login, R.id.login_button);
		return login;
	}

	@Test
	public void loginWithPasswordClosesWithResultOk() {
		// The email address is accepted as the username.
		LoginActivity login = login("demo@groupbuy.example", "123456");
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertSignedIn(login, "demo");
	}

	@Test
	public void wrongPasswordKeepsTheFormOpen() {
		// With the wrong password the screen stays open, the button is enabled again and the
		// progress bar is hidden, so the user can retry.
		LoginActivity login = login("demo", "654321");
		assertFalse(login.isFinishing());
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(login.loginButton.isEnabled());
		assertEquals(View.GONE, login.progressBar.getVisibility());
	}

	@Test
	public void qqAndWechatLoginThroughTheirPlatforms() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The first click runs with no sign-in property set and ends in the cancel toast. The
		// properties set below supply the name each platform returns.
		click(login, R.id.qq_login);
		assertEquals("授权登录已取消", ShadowToast.getTextOfLatestToast());

		System.setProperty("gou00.signin.QQ", "qq-fan");
		System.setProperty("gou00.signin.Wechat", "wx-fan");
		try {
			click(login, R.id.qq_login);
			assertSignedIn(login, "qq-fan");
			assertNotNull(LoginActivity.loginHelper);
			// A fresh login screen is needed because the first one is already finishing.
			login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(login, R.id.wechat_login);
			assertSignedIn(login, "wx-fan");
		} finally {
			System.clearProperty("gou00.signin.QQ");
			System.clearProperty("gou00.signin.Wechat");
		}
	}

	@Test
	public void registerWithSmsCodeLogsTheNewUserIn() {
		RegisterActivity register = openFromLogin(R.id.register, RegisterActivity.class);
		type(register, R.id.phone, "13900000002");
		click(register, R.id.get_code);
		assertTrue(register.codeSent);
		assertEquals("60秒后重新获取", ((TextView) register.findViewById(R.id.get_code)).getText().toString());
		type(register, R.id.email, "new@groupbuy.example");
		type(register, R.id.password, "secret1");
		// Picks a code that surely differs from the issued one: if the server issued 000000 the
		// test types 111111, otherwise it types 000000.
		type(register, R.id.code, server.codes.get("13900000002").equals("000000") ? "111111" : "000000");
		click(register, R.id.register_button);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(register.registerButton.isEnabled());
		// A failed registration must not close the login screen underneath it.
		assertFalse(loginScreen.isFinishing());

		type(register, R.id.code, server.codes.get("13900000002"));
		click(register, R.id.register_button);
		// A new account is named after its email address.
		assertSignedInAndLoginClosed(register, "new@groupbuy.example");
	}

	@Test
	public void registerByEmailThenLogsIn() {
		Activity register = openFromLogin(R.id.email_register, EmailRegisterActivity.class);
		type(register, R.id.email, "mail@groupbuy.example");
		type(register, R.id.password, "secret1");
		click(register, R.id.register_button);
		assertSignedInAndLoginClosed(register, "mail@groupbuy.example");
	}

	@Test
	public void quickLoginByPhoneCreatesTheAccount() {
		Activity quick = openFromLogin(R.id.quick_login, QuickPhoneLoginActivity.class);
		// A ten-digit number fails the format check with an alert; the eleven-digit number below
		// passes.
		type(quick, R.id.phone, "1390000000");
		click(quick, R.id.get_code);
		assertEquals("手机号码格式不正确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(quick, R.id.phone, "13900000003");
		click(quick, R.id.get_code);
		type(quick, R.id.code, server.codes.get("13900000003"));
		click(quick, R.id.login_button);
		// The quick login names the new account after its phone number.
		assertSignedInAndLoginClosed(quick, "13900000003");
	}

	@Test
	public void changePasswordChecksTheFormThenTheNewOneLogsIn() {
		login("demo", "123456");
		Activity change = Robolectric.buildActivity(UserModifyPassword.class).setup().get();
		// Each row holds the current, new and confirm entries and the expected toast. The rows
		// walk the checks in order: empty current, empty new, empty confirm, too short (3
		// characters, under 6), and mismatched entries.
		String[][] forms = { { "", "", "", "请输入当前密码" }, { "123456", "", "", "请输入新密码" },
				{ "123456", "abcdefg", "", "请重复新密码" }, { "123456", "abc", "abc", "新密码不能少于6位" },
				{ "123456", "abcdefg", "abcdefh", "两次输入的新密码不一致" } };
		for (String[] form : forms) {
			type(change, R.id.current_password, form[0]);
			type(change, R.id.new_password, form[1]);
			type(change, R.id.confirm_password, form[2]);
			click(change, R.id.submit);
			assertEquals(form[3], ShadowToast.getTextOfLatestToast());
		}
		// new_password still holds abcdefg from the last row, and typing the same into confirm
		// makes the form valid, so the server's current-password check is reached.
		type(change, R.id.current_password, "000000");
		type(change, R.id.confirm_password, "abcdefg");
		click(change, R.id.submit);
		// A rejection from the server shows as an alert, not a toast.
		assertEquals("当前密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(change, R.id.current_password, "123456");
		click(change, R.id.submit);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());

		// After the change the old password fails and the new one signs in.
		assertFalse(login("demo", "123456").isFinishing());
		assertTrue(login("demo", "abcdefg").isFinishing());
	}
}
