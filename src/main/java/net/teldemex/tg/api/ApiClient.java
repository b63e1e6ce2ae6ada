package net.teldemex.tg.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.core.TgDataService;
import net.teldemex.tg.service.model.UserInfo;
import net.teldemex.tg.service.parser.LoginResponse;
import net.teldemex.tg.service.parser.OrderDetailResponse;
import net.teldemex.tg.service.parser.OrderListResponse;
import net.teldemex.tg.service.parser.PrizeResponse;
import net.teldemex.tg.service.parser.ProductDetailParser;
import net.teldemex.tg.service.parser.ProductListParser;
import net.teldemex.tg.service.parser.ResultResponse2;
import net.teldemex.tg.service.parser.TokenResponse;
import net.teldemex.tg.service.parser.UserInfoParser;
import net.teldemex.tg.service.parser.VoucherListParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The shop server's calls as the screens of the deal, order and login flows name them; the
 * transport is common.api.ApiClient's, the storage TgDataService's.
 */
public class ApiClient {

	private final Context context;
	private final ApiUrls urls;
	private final net.teldemex.tg.common.api.ApiClient client;

	private ApiClient(Context context) {
		this.context = context;
		this.urls = ApiUrls.getInstance(context);
		this.client = net.teldemex.tg.common.api.ApiClient.getInstance(context);
	}

	/**
	 * Every call builds a new client around the given context; nothing is cached.
	 */
	public static ApiClient getInstance(Context context) {
		return new ApiClient(context);
	}

	/** A new token for this client, signed with the app's secret. */
	public TokenResponse fetchClientInfo() {
		// No form goes with it, so the token is fetched with GET.
		return client.request(urls.getTokenUrl(), null, new TokenResponse());
	}

	public void saveToken(String token) {
		TgDataService.getInstance(context).saveToken(token);
	}

	/** The stored client token; null when the client has none. */
	public String getClient() {
		// Reads TgDataService's token; getToken reads ValueConverter's instead.
		return TgDataService.getInstance(context).loadToken();
	}

	public LoginResponse login(String username, String password) {
		return client.login(username, password);
	}

	/** The QQ sign-in: the platform's user and token. */
	public LoginResponse loginWithParams(List<NameValuePair> pairs) {
		return client.request(urls.getTencentLoginUrl(), pairs, new LoginResponse());
	}

	/** The user's prize vouchers, a page at a time. */
	public VoucherListParser fetchPrizeList(List<NameValuePair> pairs) {
		return client.request(urls.getPrizeVcodeUrl(), pairs, new VoucherListParser());
	}

	public OrderDetailResponse fetchOrderDetail(List<NameValuePair> pairs) {
		return client.orderDetail(pairs);
	}

	/** The user's orders, a page at a time. */
	public OrderListResponse fetchOrderList(List<NameValuePair> pairs) {
		// The paging pairs become part of the Url and the request goes out as GET.
		return client.request(urls.getMyOrderUrl(pairs), null, new OrderListResponse());
	}

	/** Creates the order of the buy form: product, cuts, amount and attrs. */
	public OrderDetailResponse createOrder(List<NameValuePair> pairs) {
		// The order's fields travel in the Url, not in a posted form.
		return client.request(urls.getOrderCreateUrl(pairs), null, new OrderDetailResponse());
	}

	/** A page of the city's deals by the query: page, sort, category and area. */
	public ProductListParser fetchDeals(List<NameValuePair> pairs) {
		// The query pairs are put into the Url and fetched with GET.
		return client.request(urls.getProductAllUrl(pairs), null, new ProductListParser());
	}

	/**
	 * The same request as fetchProductDetail.
	 */
	public ProductDetailParser getProductDetail(List<NameValuePair> pairs) {
		return fetchProductDetail(pairs);
	}

	/** Deals like the one of the pid. */
	public ProductListParser getRecommendations(List<NameValuePair> pairs) {
		return client.request(urls.getApiUrl(urls.getProductRecommendPath()), pairs, new ProductListParser());
	}

	public ResultResponse2 addCollection(List<NameValuePair> pairs) {
		return client.request(urls.getApiUrl(urls.getAddFavoritePath()), pairs, new ResultResponse2());
	}

	public ResultResponse2 removeCollection(List<NameValuePair> pairs) {
		return client.request(urls.getApiUrl(urls.getDelFavoritePath()), pairs, new ResultResponse2());
	}

	public ProductDetailParser fetchProductDetail(List<NameValuePair> pairs) {
		return client.request(urls.getApiUrl(urls.getProductInfoPath()), pairs, new ProductDetailParser());
	}

	/** How the prize deal can still be taken. */
	public PrizeResponse fetchCoupon(String dealId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", dealId));
		// The same Url and id form as checkPrizeVouchers in the common client.
		return client.request(urls.getCheckVcodeUrl(), pairs, new PrizeResponse());
	}

	/** The user just signed in by phone. */
	public UserInfoParser fetchQuickLogin() {
		// The same request as fetchUserInfo.
		return client.fetchUserInfo();
	}

	/**
	 * setUser and saveUser both store the user through the common client.
	 */
	public void setUser(UserInfo user) {
		client.saveUser(user);
	}

	/**
	 * This token comes from ValueConverter, not from the stored client token of getClient.
	 */
	public String getToken() {
		return ValueConverter.getInstance(context).getToken();
	}

	public UserInfoParser fetchUserInfo() {
		return client.fetchUserInfo();
	}

	public void saveUser(UserInfo user) {
		client.saveUser(user);
	}
}
