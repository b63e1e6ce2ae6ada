package net.teldemex.tg.common.api;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.core.TgDataService;
import net.teldemex.tg.service.model.UserInfo;
import net.teldemex.tg.service.parser.AddressPageParser;
import net.teldemex.tg.service.parser.ActivityListParser;
import net.teldemex.tg.service.parser.AppConfigParser;
import net.teldemex.tg.service.parser.DistributorListParser;
import net.teldemex.tg.service.parser.EmptyResponse;
import net.teldemex.tg.service.parser.NoOpParser;
import net.teldemex.tg.service.parser.OrderListResponse;
import net.teldemex.tg.service.parser.PreSellParser;
import net.teldemex.tg.service.parser.PrizeResponse;
import net.teldemex.tg.service.parser.RatingListParser;
import net.teldemex.tg.service.parser.RechargeInfoParser;
import net.teldemex.tg.service.parser.ResultResponse;
import net.teldemex.tg.service.parser.SalaryRecordListParser;
import net.teldemex.tg.service.parser.TicketPageParser;
import net.teldemex.tg.service.parser.VoucherListParser;
import net.teldemex.tg.service.parser.BannerListResponse;
import net.teldemex.tg.service.parser.CityListParser;
import net.teldemex.tg.service.parser.ProductListResponse;
import net.teldemex.tg.service.parser.ShopListParser;
import net.teldemex.tg.service.parser.TopicParser;
import net.teldemex.tg.service.parser.CategoryListParser;
import net.teldemex.tg.service.parser.OrderDetailResponse;
import net.teldemex.tg.service.parser.PayOrderResponse;
import net.teldemex.tg.service.parser.PaymentRecordParser;
import net.teldemex.tg.service.parser.SellerDetailParser;
import net.teldemex.tg.service.parser.StatusResponse;
import net.teldemex.tg.service.parser.TextResponse;
import net.teldemex.tg.service.parser.WechatPayResponse;
import net.teldemex.tg.service.parser.BaseResponse;
import net.teldemex.tg.service.parser.SortOptionListParser;
import net.teldemex.tg.service.parser.CategoryParser;
import net.teldemex.tg.service.parser.CityParser;
import net.teldemex.tg.service.parser.CommentListParser;
import net.teldemex.tg.service.parser.CommonResponse;
import net.teldemex.tg.service.parser.EmptyParser;
import net.teldemex.tg.service.parser.GoodsListResponse;
import net.teldemex.tg.service.parser.LoginResponse;
import net.teldemex.tg.service.parser.LogoutResponse;
import net.teldemex.tg.service.parser.ItemPageResponse;
import net.teldemex.tg.service.parser.PriceRuleListParser;
import net.teldemex.tg.service.parser.RechargeResultParser;
import net.teldemex.tg.service.parser.TicketDetailParser;
import net.teldemex.tg.service.parser.WinnerResponse;
import net.teldemex.tg.service.parser.ProductListParser;
import net.teldemex.tg.service.parser.ResultResponse2;
import net.teldemex.tg.service.parser.TokenResponse;
import net.teldemex.tg.service.parser.UidParser;
import net.teldemex.tg.service.parser.UserInfoParser;
import net.teldemex.tg.service.parser.UserOrderResponse;
import net.teldemex.tg.service.parser.CityInfoParser;
import net.teldemex.tg.service.parser.VersionResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The shop server's calls. A full Url without a form is fetched with GET; a form is posted to the
 * Url (ApiUrls.getApiUrl for a path). The body goes to the parser; a network failure gives the
 * body "600", which the parser reports as server.netover.
 */
public class ApiClient {

	private final Context context;
	private final ApiUrls urls;

	private ApiClient(Context context) {
		this.context = context;
		this.urls = ApiUrls.getInstance(context);
	}

	/**
	 * Every call builds a new client; it keeps the context it is given.
	 */
	public static ApiClient getInstance(Context context) {
		return new ApiClient(context);
	}

	/**
	 * The same as getInstance.
	 */
	public static ApiClient from(Context context) {
		return getInstance(context);
	}

	/**
	 * The parser is filled in place and returned, so each call needs a new one. parse must leave
	 * errorCode non-null, or the check below throws NullPointerException.
	 */
	public <T extends BaseResponse> T request(String url, List<NameValuePair> form, T parser) {
		parser.parse(fetch(url, form));
		// Any call rejected with token.invalid announces it, and TokenErrorReceiver then forgets
		// the signed-in user; the parser is still returned.
		if (parser.errorCode.equals("token.invalid")) {
			context.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_TOKEN_ERROR"));
		}
		return parser;
	}

	/**
	 * Returns the body as UTF-8 text; an IOException of any step, a timeout included, gives "600"
	 * instead.
	 */
	private String fetch(String url, List<NameValuePair> form) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// A server that does not connect within 15 s, or sends nothing for 15 s while reading,
			// ends the call as "600".
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// setDoOutput turns the request into a POST; without a form the connection stays at
			// GET.
			if (form != null) {
				StringBuilder body = new StringBuilder();
				for (NameValuePair pair : form) {
					// Pairs join as name=value with "&" between, both URL-encoded in UTF-8: ("q",
					// "a b") and ("n", "1") give q=a+b&n=1. A null value goes out as the text
					// "null".
					body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.getName(), "UTF-8"))
							.append('=').append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
				}
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// The body is written before getResponseCode, which sends the request.
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			// From 400 up the error body is read, so the server's error text still reaches the
			// parser.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read gives -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			// Callers get a failed network as this body, never as an IOException.
			return String.valueOf(600);
		}
	}

	/**
	 * Names and values alternate: form("phone", "123") gives one pair phone=123; an odd count
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static List<NameValuePair> form(String... namesAndValues) {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			pairs.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		return pairs;
	}

	/**
	 * The fields go in a fixed order; registerAccount posts the caller's own pairs to the same
	 * Url.
	 */
	public UidParser register(String username, String password, String email, String mobile, String verifyCode) {
		return request(urls.getRegisterUrl(), form("username", username, "password", password, "email", email,
				"phone", mobile, "vcode", verifyCode), new UidParser());
	}

	public LoginResponse login(String username, String password) {
		return request(urls.getLoginUrl(), form("username", username, "password", password), new LoginResponse());
	}

	/** The WeChat sign-in: the platform's user and token. */
	public LoginResponse wechatLogin(List<NameValuePair> pairs) {
		// A null list, as WechatLoginTask sends with no arguments, makes this a GET without a
		// body.
		return request(urls.getApiUrl(urls.getWechatLoginPath()), pairs, new LoginResponse());
	}

	/** Sign-in by phone and SMS code; a new phone gets an account. */
	public LoginResponse quickSignIn(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getQuickSignInPath()), pairs, new LoginResponse());
	}

	/** Sends an SMS code to the phone. */
	public ResultResponse2 sendRegisterCode(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getRegisterPhonePath()), pairs, new ResultResponse2());
	}

	/** Registers the account of the form. */
	public UidParser registerAccount(List<NameValuePair> pairs) {
		return request(urls.getRegisterUrl(), pairs, new UidParser());
	}

	/**
	 * The same path as changePassword; only the parser differs.
	 */
	public ResultResponse2 modifyPassword(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getUpdatePasswordPath()), pairs, new ResultResponse2());
	}

	/** Keeps the signed-in user on this device. */
	public void saveUser(UserInfo user) {
		TgDataService.getInstance(context).saveAccount(user);
	}

	/** Forgets the signed-in user on this device. */
	public void clearUser() {
		TgDataService.getInstance(context).clearAccount();
	}

	public String token() {
		return ValueConverter.getInstance(context).getToken();
	}

	/**
	 * The member info Url takes a posted form here and in updateAccount; fetchUserInfo reads it by
	 * GET.
	 */
	public ResultResponse2 memberInfo(List<NameValuePair> pairs) {
		return request(urls.getMemberInfoUrl(), pairs, new ResultResponse2());
	}

	/** The user's (id) sign-in of the day. */
	public ResultResponse2 dailySignIn(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getSigninPath()), pairs, new ResultResponse2());
	}

	public LoginResponse changePassword(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getUpdatePasswordPath()), pairs, new LoginResponse());
	}

	/**
	 * The token is posted as a form, while fetchClientInfo reads the same Url by GET.
	 */
	public TokenResponse checkToken(String token) {
		return request(urls.getTokenUrl(), form("token", token), new TokenResponse());
	}

	public CommonResponse updateAccount(List<NameValuePair> pairs) {
		return request(urls.getMemberInfoUrl(), pairs, new CommonResponse());
	}

	/**
	 * The same Url as verifyPhone, with the caller's pairs.
	 */
	public CommonResponse bindPhone(List<NameValuePair> pairs) {
		return request(urls.getPhoneUrl(), pairs, new CommonResponse());
	}

	public CommonResponse submitFeedback(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getFeedbackPath()), pairs, new CommonResponse());
	}

	/**
	 * Only the server is told; the account stored here stays until clearUser.
	 */
	public LogoutResponse logout() {
		return request(urls.getLogoutUrl(), null, new LogoutResponse());
	}

	/**
	 * The pairs go into the Url, so this is a GET; fetchMyOrders is the same request with another
	 * parser.
	 */
	public UserOrderResponse fetchUserOrders(List<NameValuePair> pairs) {
		return request(urls.getMyOrderUrl(pairs), null, new UserOrderResponse());
	}

	/** The category tree, the total entry first. */
	public CategoryParser fetchCategoryList() {
		// The same path as fetchHotCategories, without a form and so by GET; only the parser's
		// argument, 0 here and 1 there, differs.
		return request(urls.getApiUrl(urls.getCatalogHotPath()), null, new CategoryParser(0));
	}

	public AddressPageParser fetchAddresses(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getAddressListPath()), pairs, new AddressPageParser());
	}

	public AddressPageParser saveAddress(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getAddressSavePath()), pairs, new AddressPageParser());
	}

	public EmptyParser deleteAddress(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getAddressDeletePath()), pairs, new EmptyParser());
	}

	/** The express options of an order. */
	public PriceRuleListParser fetchExpresses(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getExpressAllPath()), pairs, new PriceRuleListParser());
	}

	/** The user's draw of the prize lottery; the server draws once per user. */
	public RechargeResultParser lottery(List<NameValuePair> pairs) {
		// Posts to the prize result Url; fetchLotteryPrize asks the prize init Url with the same
		// parser type.
		return request(urls.getPrizeResultUrl(), pairs, new RechargeResultParser());
	}

	/** One shake for a red packet. */
	public RechargeResultParser fetchRedPacket(List<NameValuePair> pairs) {
		// The same parser as lottery, on the lottery path rather than the prize result Url.
		return request(urls.getApiUrl(urls.getLotteryPath()), pairs, new RechargeResultParser());
	}

	/** The coupon with the number. */
	public TicketDetailParser fetchCouponInfo(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getCouponInfoPath()), pairs, new TicketDetailParser());
	}

	public ItemPageResponse fetchYungouList(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getYungouListPath()), pairs, new ItemPageResponse());
	}

	public WinnerResponse fetchYungouResult(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getYungouResultPath()), pairs, new WinnerResponse());
	}

	/** The payment methods for an order (listall 7) or a recharge (listall 4). */
	public CategoryListParser fetchPaymentMethods(List<NameValuePair> pairs) {
		// listall is one of the caller's pairs; this method does not add it.
		return request(urls.getApiUrl(urls.getPaymentAllPath()), pairs, new CategoryListParser());
	}

	/** What the payment channel needs to pay the order. */
	public WechatPayResponse fetchPayInfo(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getPaymentGatewayPath()), pairs, new WechatPayResponse());
	}

	/**
	 * A recharge form goes to the same payment gateway as an order's.
	 */
	public WechatPayResponse postRechargeForm(List<NameValuePair> pairs) {
		return fetchPayInfo(pairs);
	}

	/** Updates an order: its payment method, address or express. */
	public EmptyParser updateOrder(List<NameValuePair> pairs) {
		// The pairs become part of the order Url and the call is a GET; confirmPayment and
		// updateAddress send through here too.
		return request(urls.getOrderPutUrl(pairs), null, new EmptyParser());
	}

	/** Sets the payment method of a recharge order. */
	public EmptyParser updateRechargeOrder(List<NameValuePair> pairs) {
		// Unlike updateOrder, this posts the pairs as a form.
		return request(urls.getApiUrl(urls.getRechargeOrderPutPath()), pairs, new EmptyParser());
	}

	/** A seller's pay-bill order for the amount (seller, money). */
	public OrderDetailResponse createPaybill(List<NameValuePair> pairs) {
		// seller and money go into the Url, not a posted form.
		return request(urls.getOrderCreatePaybillUrl(pairs), null, new OrderDetailResponse());
	}

	public PaymentRecordParser createRecharge(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getRechargeOrderCreatePath()), pairs, new PaymentRecordParser());
	}

	/** Pays the order from the user's balance. */
	public StatusResponse payFromBalance(String orderId) {
		// The order id is part of the Url; no form is sent.
		return request(urls.getWalletUrl(orderId), null, new StatusResponse());
	}

	/** TRADE_OK once the order is paid. */
	public TextResponse fetchPayResult(List<NameValuePair> pairs) {
		return request(urls.getVerifyUrl(), pairs, new TextResponse());
	}

	public OrderDetailResponse orderDetail(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getOrderInfoPath()), pairs, new OrderDetailResponse());
	}

	public WechatPayResponse fetchYeepay(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getYeepayPath()), pairs, new WechatPayResponse());
	}

	/** The 99bill payment data of an order. */
	public PayOrderResponse fetchKuaiBillPay(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getKuaiBillPath()), pairs, new PayOrderResponse());
	}

	public SellerDetailParser fetchSellerInfo(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getSellerInfoPath()), pairs, new SellerDetailParser());
	}

	/** Pays the order on delivery. */
	public StatusResponse payOnDelivery(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getCodPaymentPath()), pairs, new StatusResponse());
	}

	/** Sends an SMS code to the phone of the buy form. */
	public ResultResponse2 sendVerifyCode(List<NameValuePair> pairs) {
		// The same path as sendVerifyCode(String), which builds the phone form itself and reads
		// the reply with another parser.
		return request(urls.getApiUrl(urls.getVfsendPath()), pairs, new ResultResponse2());
	}

	/** The user's favourite deals. */
	public ProductListParser getFavoriteList(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getFavoriteListPath()), pairs, new ProductListParser());
	}

	/** The evaluations of a deal. */
	public CommentListParser fetchEvaluations(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getCommentAllPath()), pairs, new CommentListParser());
	}

	/** A quantity for the product in the cart (cart_num), or one more without it. */
	public ResultResponse2 addToCart(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getAddCartPath()), pairs, new ResultResponse2());
	}

	/** One less of the product in the cart (reduce "1"), or the product out of it. */
	public ResultResponse2 removeFromCart(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getDelCartPath()), pairs, new ResultResponse2());
	}

	/** A page of the user's cart. */
	public GoodsListResponse fetchCart(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getListCartPath()), pairs, new GoodsListResponse());
	}

	/** An order of the cart's items with their amounts and options. */
	public OrderDetailResponse putCartOrder(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getCartPutPath()), pairs, new OrderDetailResponse());
	}

	/** Puts the chosen payment method on the cart's order. */
	public EmptyParser confirmPayment(List<NameValuePair> pairs) {
		return updateOrder(pairs);
	}

	public EmptyParser updateAddress(List<NameValuePair> pairs) {
		return updateOrder(pairs);
	}

	/**
	 * The same as saveUser.
	 */
	public void saveService(UserInfo user) {
		saveUser(user);
	}

	/**
	 * No form, so the member info is read by GET.
	 */
	public UserInfoParser fetchUserInfo() {
		return request(urls.getMemberInfoUrl(), null, new UserInfoParser());
	}

	/**
	 * The same path as fetchHotProducts, sent without a form and so by GET.
	 */
	public ProductListParser fetchTopProducts() {
		return request(urls.getApiUrl(urls.getProductHotPath()), null, new ProductListParser());
	}

	public SortOptionListParser fetchSortKeys() {
		return request(urls.getSortKeysUrl(), null, new SortOptionListParser());
	}

	/** The chosen city with its areas. */
	public CityParser fetchGeo() {
		return request(urls.getGeoUrl(), null, new CityParser());
	}

	/** The service contacts and settings, read into a CityInfo. */
	public CityInfoParser fetchContactInfo() {
		// The same Url as fetchAppConfig; only the parser differs.
		return request(urls.getContactInfoUrl(), null, new CityInfoParser());
	}

	/** The adverts of the city (city_id) for the home banner. */
	public BannerListResponse fetchAdverts(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getAdPath()), pairs, new BannerListResponse());
	}

	/** The hot categories of the home grid, the "all categories" entry (id "0") last. */
	public CategoryParser fetchHotCategories(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getCatalogHotPath()), pairs, new CategoryParser(1));
	}

	/** The special topics of the home page. */
	public ProductListResponse fetchSpecialTopics(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getSpecialAllPath()), pairs, new ProductListResponse());
	}

	/** The week's best-selling deals of the city. */
	public ProductListParser fetchHotProducts(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getProductHotPath()), pairs, new ProductListParser());
	}

	/** A page of the deals of one special topic (id, page). */
	public TopicParser fetchSpecialTopic(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getSpecialOnePath()), pairs, new TopicParser());
	}

	/** The cities the shop serves. */
	public CityListParser fetchCities() {
		// No form, so the city list is fetched by GET.
		return request(urls.getCitysUrl(), null, new CityListParser());
	}

	/** The shops of the city, nearest to the location ("lat,lng") first. */
	public ShopListParser fetchSellers(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getSellerAllPath()), pairs, new ShopListParser());
	}

	public VersionResponse fetchVersion() {
		return request(urls.getVersionUrl(), null, new VersionResponse());
	}

	/** The lottery's prize on offer to the user, or the user's draw once drawn. */
	public RechargeResultParser fetchLotteryPrize(List<NameValuePair> pairs) {
		return request(urls.getPrizeInitUrl(), pairs, new RechargeResultParser());
	}

	/** Sends an SMS code to the phone. */
	public EmptyResponse sendVerifyCode(String phone) {
		return request(urls.getApiUrl(urls.getVfsendPath()), form("phone", phone), new EmptyResponse());
	}

	/** How many of the user's vouchers for the prize deal can still be exchanged (prizenumber). */
	public PrizeResponse checkPrizeVouchers(String dealId) {
		// The same Url and id form as fetchCoupon in the deal client.
		return request(urls.getCheckVcodeUrl(), form("id", dealId), new PrizeResponse());
	}

	/** The user's prize vouchers, a page at a time. */
	public VoucherListParser fetchPrizeVouchers(List<NameValuePair> pairs) {
		// The same Url and parser as fetchPrizeList in the deal client.
		return request(urls.getPrizeVcodeUrl(), pairs, new VoucherListParser());
	}

	/** Binds the phone to the user by the SMS code sent to it. */
	public NoOpParser verifyPhone(String phone, String code) {
		return request(urls.getPhoneUrl(), form("phone", phone, "vcode", code), new NoOpParser());
	}

	/** The shop's settings. */
	public AppConfigParser fetchAppConfig() {
		return request(urls.getContactInfoUrl(), null, new AppConfigParser());
	}

	/** An order of the user's cart as the server keeps it, with its payment method (paytype). */
	public OrderDetailResponse createCartOrder(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getCartOrderPath()), pairs, new OrderDetailResponse());
	}

	/** The rating (score, content) of a paid order's deal. */
	public EmptyParser saveComment(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getCommentSavePath()), pairs, new EmptyParser());
	}

	/** The help text of a payment method (code). */
	public ResultResponse fetchPaymentHelp(List<NameValuePair> pairs) {
		return request(urls.getPaymentHelpUrl(), pairs, new ResultResponse());
	}

	/**
	 * Like fetchUserOrders, the pairs go into the Url by GET.
	 */
	public OrderListResponse fetchMyOrders(List<NameValuePair> pairs) {
		return request(urls.getMyOrderUrl(pairs), null, new OrderListResponse());
	}

	/** A page of the user's coupons. */
	public TicketPageParser fetchMyCoupons(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getCouponMinePath()), pairs, new TicketPageParser());
	}

	/** The coupon with the number when it belongs to the phone. */
	public RechargeInfoParser checkCoupon(String phone, String number) {
		return request(urls.getCouponCheckUrl(), form("phone", phone, "number", number), new RechargeInfoParser());
	}

	/**
	 * The query pairs go into the Url; the request is a GET.
	 */
	public ProductListParser fetchProducts(List<NameValuePair> pairs) {
		return request(urls.getProductAllUrl(pairs), null, new ProductListParser());
	}

	/** The ratings of a deal (id). */
	public RatingListParser fetchRatings(List<NameValuePair> pairs) {
		// The same path as fetchEvaluations, read with RatingListParser instead.
		return request(urls.getApiUrl(urls.getCommentAllPath()), pairs, new RatingListParser());
	}

	/** The deals of several categories (category "id,id"). */
	public ProductListParser fetchMixedCatalog(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getCatalogMixedPath()), pairs, new ProductListParser());
	}

	/** The lottery's winners. */
	public ActivityListParser fetchPrizeWinners(List<NameValuePair> pairs) {
		return request(urls.getPrizeListUrl(), pairs, new ActivityListParser());
	}

	/** Removes an unpaid order. */
	public CommonResponse deleteOrder(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getOrderDeletePath()), pairs, new CommonResponse());
	}

	/** The friends the user invited, with what they paid and earned the user. */
	public DistributorListParser fetchRebateFriends(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getRebateAnybodyListPath()), pairs, new DistributorListParser());
	}

	/** The rebate percentages of a friend's purchase and sale. */
	public PreSellParser fetchRebatePercent(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getRebatePercentPath()), pairs, new PreSellParser());
	}

	/** The user's rebates, one for each paid order of a friend. */
	public SalaryRecordListParser fetchRebates(List<NameValuePair> pairs) {
		return request(urls.getApiUrl(urls.getRebateSumListPath()), pairs, new SalaryRecordListParser());
	}
}
