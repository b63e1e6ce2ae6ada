/*
 * Checks, under Robolectric, how the response parsers turn JSON bodies into public fields: the
 * status and errcode envelope, the status given for bodies that are no answer, lenient conversion
 * of numbers, strings and booleans, defaults for missing keys, paging counts, and nested purchase
 * notes. Each test builds a parser, feeds it a body through parse and asserts on its fields.
 */
package net.teldemex.tg.service.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	/**
	 * Calls parse on the body and hands back the same object, typed as the subclass, so a test can
	 * read its fields in one expression.
	 */
	private static <T extends BaseResponse> T parse(T parser, String body) {
		parser.parse(body);
		return parser;
	}

	@Test
	public void envelopeOkRunsParseData() {
		TokenResponse r = parse(new TokenResponse(), "{\"status\":\"ok\",\"data\":{\"token\":\"t1\"}}");
		assertEquals("ok", r.status);
		assertEquals("t1", r.token);
	}

	@Test
	public void envelopeErrorTakesErrcodeAndSkipsData() {
		// With status error, the token in data is expected to stay null, so data is not read once
		// the envelope reports an error.
		TokenResponse r = parse(new TokenResponse(), "{\"status\":\"error\",\"errcode\":\"token.invalid\",\"data\":{\"token\":\"t1\"}}");
		assertEquals("error", r.status);
		assertEquals("token.invalid", r.errorCode);
		assertNull(r.token);
	}

	@Test
	public void envelopeNetworkFailureAndBadBodies() {
		// A bare number, an HTML page and a non-string status are each expected to give a status
		// code of their own rather than ok.
		assertEquals("server.netover", parse(new TokenResponse(), "600").status);
		assertEquals("server.handler.missing", parse(new TokenResponse(), "<html>busy</html>").status);
		assertEquals("server.nodata", parse(new TokenResponse(), "{\"status\":1,\"data\":{}}").status);
	}

	@Test
	public void conversionsOfNumbersStringsBooleansAndMissingKeys() {
		// id arrives as a number but is expected as the string "42", and favorites arrives as "3"
		// but is expected as int 3. nopay 2.0 is expected as 2 and the unreadable level "x" as 0.
		// The missing email stays null, while the missing score gives "0".
		UserInfo u = parse(new UserInfoParser(), "{\"status\":\"ok\",\"data\":{\"id\":42,\"money\":\"12.50\","
				+ "\"favorites\":\"3\",\"nopay\":2.0,\"level\":\"x\"}}").user;
		assertEquals("42", u.id);
		assertEquals("12.50", u.money);
		assertEquals(3, u.favorites);
		assertEquals(2, (int) u.noPay);
		assertEquals(0, (int) u.level);
		assertNull(u.email);
		assertEquals("0", u.score);

		// time_remain is past the int range, so it must be kept as a long; favorite 1 and enable
		// "true" are both expected to read as true.
		ProductListParser list = parse(new ProductListParser(), "{\"status\":\"ok\",\"data\":{\"list\":[{\"id\":7,"
				+ "\"price\":\"9.9\",\"nowprice\":5,\"favorite\":1,\"begintime\":\"100\",\"overtime\":\"200\","
				+ "\"time_remain\":12345678901,\"tags\":[{\"id\":1,\"name\":\"hot\"}],\"cuts\":{\"cuts\":[{\"cut\":0.5,\"enable\":\"true\"}]}}],"
				+ "\"count\":{\"total\":1,\"pagenow\":\"1\",\"paged\":false}}}");
		Product p = list.productPage.items.get(0);
		assertEquals(9.9, p.price, 0.0001);
		assertEquals(5.0, p.nowPrice, 0.0001);
		assertTrue(p.favorite);
		assertEquals(12345678901L, p.timeRemain.longValue());
		// surplus and distance are absent from the item, so 999 and "0" are defaults.
		assertEquals(999, p.surplus);
		assertEquals("0", p.distance);
		assertEquals("hot", p.tags.get(0).name);
		assertTrue(p.cuts.get(0).enable);
		assertEquals(1, list.productPage.pageNow);
		assertFalse(list.productPage.paged);
	}

	@Test
	public void pagingTimesAndDataOfAnotherShapeStillParse() {
		// Counts given as strings ("10", "true") still convert, and an empty list gives total 0.
		AddressPageParser addresses = parse(new AddressPageParser(), "{\"status\":\"ok\",\"data\":{\"list\":[],"
				+ "\"count\":{\"perpage\":\"10\",\"pageall\":\"2\",\"pagenow\":1,\"paged\":\"true\"}}}");
		assertEquals(0, addresses.addresses.total);
		assertEquals(10, (int) addresses.addresses.perPage);
		assertTrue(addresses.addresses.paged);

		Product p = parse(new ProductListParser(), "{\"status\":\"ok\",\"data\":{\"list\":[{\"id\":7,\"overtime\":200}]}}").productPage.items.get(0);
		assertEquals(0, p.beginTime);
		assertEquals(200, p.overTime);

		// data given as an array instead of an object still leaves status ok and addressId null.
		AddressIdResponse id = parse(new AddressIdResponse(), "{\"status\":\"ok\",\"data\":[]}");
		assertEquals("ok", id.status);
		assertNull(id.addressId);
	}

	@Test
	public void purchaseNotesOfASingleEntryAreKept() {
		String product = "{\"id\":1,\"needknow\":{\"reminder\":\"需预约\"}}";
		// The same product JSON is read as a list element under result and as a single object
		// under product, and needknow is expected in both.
		assertEquals("需预约", parse(new TopicParser(), "{\"status\":\"ok\",\"data\":{\"result\":{\"product\":[" + product + "]}}}").topic.products.get(0).needKnow.reminder);
		assertEquals("需预约", parse(new OrderDetailResponse(), "{\"status\":\"ok\",\"data\":{\"product\":" + product + "}}").orderDetail.product.needKnow.reminder);
	}
}
