/*
 * Drives the consignee address screens and the express picker under Robolectric, against a
 * StubServer that is reset for each test and with the demo account logged in. Each test reaches
 * its screen either through the app's own navigation helper or through a hand-built intent. next
 * follows each screen the test starts for a result, and returnResult hands the finished screen's
 * result back, so the list reacts to the editor's save the way it would in the app. The
 * edit-and-delete test first runs the add test, so it starts with one saved address.
 */
package net.teldemex.tg.function.adress;

import static net.teldemex.tg.AppTestSupport.click;
import static net.teldemex.tg.AppTestSupport.settle;
import static net.teldemex.tg.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.gou00.www.R;

import net.teldemex.tg.AccountTest;
import net.teldemex.tg.AppTestSupport;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.model.ExpressFee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/**
	 * The stub whose seed JSON the tests read to check what reached the server, and change to set
	 * up cases the UI alone cannot reach.
	 */
	private StubServer server;

	/**
	 * The order matters: a fresh seed first, then the handshake, then the login, so every test
	 * starts with the same server state and a logged-in demo user.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
		AccountTest.login("demo", "123456");
	}

	/**
	 * Takes the intent the screen last started for a result, asserts that it targets the expected
	 * class, then builds that screen from the same intent and settles queued work so its data is
	 * loaded before the test reads it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return screen;
	}

	/** Hands the result of the finished screen back to the one that opened it. */
	private static void returnResult(Activity from, Activity to) {
		// The finished screen's own intent is passed as the request, so the shadow can match it to
		// the pending request and deliver the code and data to the opener's result callback.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/**
	 * Finds the entry whose item equals the name and selects it, settling so any work the
	 * selection triggers finishes first; an unknown name fails the test with the name as the
	 * message.
	 */
	private static void select(Activity editor, int spinnerId, String name) {
		Spinner spinner = (Spinner) editor.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(name)) {
				spinner.setSelection(i);
				settle();
				return;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * Opens the list from a blank host activity, the way other screens do; mode 0 is used for
	 * choosing an address and mode 1 for managing them.
	 */
	private static ConsigneeList openList(int mode) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ToastUtil.openAddressPage(host, null, mode);
		return next(host, ConsigneeList.class);
	}

	@Test
	public void addAnAddressThenUseIt() {
		ConsigneeList list = openList(0);
		// The fresh seed holds no address for this user, so the empty view shows.
		assertEquals(View.VISIBLE, list.emptyView.getVisibility());
		click(list, R.id.add_address);
		AddConsigneeActivity editor = next(list, AddConsigneeActivity.class);
		// Saving a blank form is rejected with the first check's toast; once name, phone and
		// address are filled in, the zip code is the next check that fails.
		click(editor, R.id.save);
		assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.name, "张三");
		type(editor, R.id.phone_number, "13800000009");
		type(editor, R.id.address, "科技园路1号");
		click(editor, R.id.save);
		assertEquals("请填写邮政编码", ShadowToast.getTextOfLatestToast());
		type(editor, R.id.zipcode, "518000");
		select(editor, R.id.province, "广东省");
		select(editor, R.id.city, "深圳市");
		select(editor, R.id.district, "南山区");
		click(editor, R.id.save);
		// A new address ends the editor with result code 2; an edited one ends it with 3.
		assertEquals(2, shadowOf(editor).getResultCode());

		// Once the result is back, the list hides its empty view and selects the new address,
		// whose area joins province, city and district with commas.
		returnResult(editor, list);
		assertEquals(View.GONE, list.emptyView.getVisibility());
		assertEquals("广东省,深圳市,南山区", list.selected.area);
		click(list, R.id.use_address);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Address used = (Address) shadowOf(list).getResultIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
		assertEquals("张三", used.name);
	}

	@Test
	public void editAndDeleteThroughTheLongPressOperations() throws Exception {
		// Reuses the add test to save an address through the UI, then drops its zip from the seed
		// so the editor must open a record that lacks that field.
		addAnAddressThenUseIt();
		server.seed.getJSONArray("addresses").getJSONObject(0).remove("zip");
		ConsigneeList list = openList(1);
		assertEquals(1, list.adapter.getCount());
		ListView listView = (ListView) list.findViewById(R.id.list);
		// A long press opens an item menu: item 0 edits and item 1 deletes.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AddConsigneeActivity editor = next(list, AddConsigneeActivity.class);
		assertEquals("深圳市", ((Spinner) editor.findViewById(R.id.city)).getSelectedItem());
		assertEquals("南山区", ((Spinner) editor.findViewById(R.id.district)).getSelectedItem());
		// The zip code removed from the seed shows up as an empty field, not as a placeholder
		// value.
		assertEquals("no zip code", "", ((TextView) editor.findViewById(R.id.zipcode)).getText().toString());
		type(editor, R.id.name, "李四");
		type(editor, R.id.zipcode, "200120");
		// Only the province and district are chosen; the expected area shows the city spinner
		// settling on 上海市 by itself.
		select(editor, R.id.province, "上海市");
		select(editor, R.id.district, "浦东新区");
		click(editor, R.id.save);
		assertEquals(3, shadowOf(editor).getResultCode());
		returnResult(editor, list);
		assertEquals("李四", list.adapter.getAddress(0).name);
		assertEquals("上海市,上海市,浦东新区", list.adapter.getAddress(0).area);

		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Choosing delete shows the list's confirmDialog as the newest dialog, with no second menu
		// on top of it.
		assertSame("the menu is not shown again over the confirmation", list.confirmDialog, ShadowAlertDialog.getLatestAlertDialog());
		// The neutral button closes the confirmation and leaves the address in place.
		list.confirmDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals(1, list.adapter.getCount());
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The positive button deletes the address; settle lets the server call finish, and a
		// freshly opened list confirms the server no longer holds it.
		list.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(0, list.adapter.getCount());
		assertEquals(0, openList(1).adapter.getCount());
	}

	@Test
	public void chooseAnExpressOption() {
		// Passing the option with id 2 as the current choice makes the second row preselected.
		ExpressFee current = new ExpressFee();
		current.id = "2";
		Intent intent = new Intent().putExtra("net.teldemex.tg.intent.extra.ORDER", "1").putExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS", current);
		ExpresesActivirty express = Robolectric.buildActivity(ExpresesActivirty.class, intent).setup().get();
		settle();
		assertEquals(2, express.adapter.getCount());
		assertTrue(express.adapter.getExpress(1).selected);
		ListView listView = (ListView) express.findViewById(R.id.list);
		// Clicking row 0 and then use_express returns that row's option in place of the
		// preselected one.
		listView.performItemClick(null, 0, 0);
		click(express, R.id.use_express);
		ExpressFee chosen = (ExpressFee) shadowOf(express).getResultIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS");
		assertEquals("普通快递", chosen.name);
	}
}
