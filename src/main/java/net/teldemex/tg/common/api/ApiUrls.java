/*
 * Builds request URLs for the shop server's api.php entry point, choosing the route with the r
 * parameter. Methods come in two kinds: full URLs that already carry appcode and the current
 * token, and bare route strings that getApiUrl turns into the same form. Token and city are looked
 * up through ValueConverter on every call, so each URL reflects the values at the moment it is
 * built. getTokenUrl is the one URL that is signed with the secret instead of carrying a token.
 * getInstance shares a single object built from the first context passed in.
 */
package net.teldemex.tg.common.api;

import android.content.Context;

import desire.MD5Util;

import java.util.List;

import net.teldemex.tg.common.convert.ValueConverter;

import org.apache.http.NameValuePair;

public class ApiUrls {

	/**
	 * Kept only to reach ValueConverter for token and city. In the shared instance it is the
	 * context of the first getInstance caller.
	 */
	private Context context;
	
	private static ApiUrls instance;

    // the shop server; the setting gou00.server points it at another one
    private static final String SERVER = System.getProperty("gou00.server", "http://www.groupbuy.example");
    /**
     * Sent as appcode in every URL and also part of the token signature.
     */
    private static final String APPCODE = "YOUR_APP_CODE";
    /**
     * Used only inside the MD5 signature of getTokenUrl; no URL contains it directly.
     */
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * Sent as build, in getVersionUrl only.
     */
    private static final String BUILD_VERSION = "20160514";
	
	/**
	 * Public, so callers can also create separate instances. These behave the same, since all
	 * state other than the context is static.
	 */
	public ApiUrls(Context context) {
		this.context = context;
	}

	public static ApiUrls getInstance(Context context){
	    // Created on the first call and reused afterwards; contexts passed on later calls are
	    // ignored.
	    if(null == instance){
	        instance = new ApiUrls(context);
        }
        return instance;
    }

    private String getToken(){
        // Read on each call rather than stored. URLs built after a token change carry the new
        // token, while strings built earlier keep the old one.
        return ValueConverter.getInstance(context).getToken();
    }

    private String getCity(){
        // The same per-call lookup as getToken, used by getProductAllUrl and getGeoUrl.
        return ValueConverter.getInstance(context).getCity();
    }

    private String appendParams(List<NameValuePair>pairs,String formerUrl){
        StringBuilder paramsBuild = new StringBuilder();
        // Null or empty pairs return the URL unchanged, with no trailing separator.
        if(null==pairs || pairs.isEmpty()){
            return formerUrl;
        }
        int pairsSize = pairs.size();
        // Each pair is appended as &name=value exactly as given: [(page,3),(size,10)] on url gives
        // url&page=3&size=10.
        for(int j=0;j<pairsSize;j++){
            paramsBuild.append("&").append(pairs.get(j).getName()).append("=").append(pairs.get(j).getValue());
        }
        return formerUrl+paramsBuild.toString();
    }

    //接口地址: the full Url of an /api.php path
    public String getApiUrl(String path){
        // The route is inserted as it is, so routes starting with a slash, like those below, give
        // the same form as the full-URL methods: getApiUrl("/member/favoritelist") gives
        // SERVER/api.php?r=/member/favoritelist&appcode=...&token=....
        return SERVER + "/api.php?r=" + path + "&appcode=" + APPCODE + "&token=" + getToken();
    }

    //注册SMS验证码 /account/register_phone
    public String getRegisterPhonePath(){
        // Path getters like this one return only the route, with no server, appcode or token;
        // getApiUrl turns them into full URLs.
        return "/account/register_phone";
    }

    //注册 /account/register
    public String getRegisterUrl(){
        // Full-URL getters like this one produce the same string as getApiUrl with their route,
        // with the token read at call time.
        return SERVER + "/api.php?r=/account/register&appcode=" + APPCODE + "&token=" + getToken();
    }

    //注销 /account/logout
    public String getLogoutUrl(){
        return SERVER + "/api.php?r=/account/logout&appcode=" + APPCODE + "&token=" + getToken();
    }

    //会员中心 /member/info
    public String getMemberInfoUrl(){
        return SERVER + "/api.php?r=/member/info&appcode=" + APPCODE + "&token=" + getToken();
    }

    //签到 /signin/signin
    public String getSigninPath(){
        return "/signin/signin";
    }

    //地址列表 /address/mine
    public String getAddressListPath(){
        return "/address/mine";
    }

    //添加或更新地址 /address/save
    public String getAddressSavePath(){
        return "/address/save";
    }

    //删除地址 /address/delete
    public String getAddressDeletePath(){
        return "/address/delete";
    }

    //配送方式 /express/all
    public String getExpressAllPath(){
        return "/express/all";
    }

    //我的优惠券列表 /coupon/mine
    public String getCouponMinePath(){
        return "/coupon/mine";
    }

    //优惠券详情 /coupon/info
    public String getCouponInfoPath(){
        return "/coupon/info";
    }

    //平台优惠券查询 /coupon/ckcoupon
    public String getCouponCheckUrl(){
        return SERVER + "/api.php?r=/coupon/ckcoupon&appcode=" + APPCODE + "&token=" + getToken();
    }

    //获取我的劵码 /prize/getvcode
    public String getPrizeVcodeUrl(){
        return SERVER + "/api.php?r=/prize/getvcode&appcode=" + APPCODE + "&token=" + getToken();
    }

    //重发短信验证码 /account/vfsend
    public String getVfsendPath(){
        return "/account/vfsend";
    }

    //查询此奖品剩余可兑换的个数 /prize/checkvcode
    public String getCheckVcodeUrl(){
        return SERVER + "/api.php?r=/prize/checkvcode&appcode=" + APPCODE + "&token=" + getToken();
    }

    // 拉取抽奖信息 /prize/iniz
    public String getPrizeInitUrl() {
        return SERVER + "/api.php?r=/prize/iniz&appcode=" + APPCODE + "&token=" + getToken();
    }

    // 抽奖 /prize/presult
    public String getPrizeResultUrl() {
        return SERVER + "/api.php?r=/prize/presult&appcode=" + APPCODE + "&token=" + getToken();
    }

    //云购结果列表 /yungou/getResult
    public String getYungouResultPath(){
        return "/yungou/getResult";
    }

    //获取中奖名单 /prize/plist
    public String getPrizeListUrl() {
        return SERVER + "/api.php?r=/prize/plist&appcode=" + APPCODE + "&token=" + getToken();
    }

    //创建并支付购物车订单 /mycart/createCartOrder
    public String getCartOrderPath(){
        return "/mycart/createCartOrder";
    }

    //创建代金券订单 /recharge/order_create
    public String getRechargeOrderCreatePath(){
        return "/recharge/order_create";
    }

    //支付方式 /payment/all
    public String getPaymentAllPath(){
        return "/payment/all";
    }

    //购物车直接下单，返回完整信息 /order/cart_put
    public String getCartPutPath(){
        return "/order/cart_put";
    }

    //代金券下单，返回完整信息 /recharge/order_put
    public String getRechargeOrderPutPath(){
        return "/recharge/order_put";
    }

    //在线支付跳转 /payment/gateway
    public String getPaymentGatewayPath(){
        return "/payment/gateway";
    }

    //订单货到付款 /payment/cod
    public String getCodPaymentPath(){
        return "/payment/cod";
    }

    //Token获取 /token/get，sign为时间、appcode与密钥的MD5
    public String getTokenUrl() {
        // Unix time in seconds, sent as time and also signed below.
        long time = System.currentTimeMillis() / 1000;
        // The signature input is time, a colon, appcode, a slash and the secret, so time 100 gives
        // 100:appcode/secret before hashing.
        String signRaw = time + ":" + APPCODE + "/" + APP_SECRET;
        String sign = MD5Util.md5(signRaw);

        // This URL carries no token because it is the one that obtains one. The hash is lowercased
        // so its hex case does not depend on MD5Util.
        return SERVER + "/api.php?r=/token/get&appcode=" + APPCODE + "&time="
                + time + "&sign=" + sign.toLowerCase();
    }

    //钱包支付 /payment/wallet
    public String getWalletUrl(String orderNumber){
        // The order number is appended as the last parameter, as given.
        return SERVER + "/api.php?r=/payment/wallet&appcode=" + APPCODE + "&token=" + getToken() + "&order=" + orderNumber;
    }

    //商品浏览列表 /product/all
    public String getProductAllUrl(List<NameValuePair> pairs){
        // rps-fields lists the product fields to return, and the literal ends with &city= so the
        // current city follows directly.
        StringBuilder sb = new StringBuilder(SERVER + "/api.php?r=/product/all&appcode=" + APPCODE + "&token=" + getToken() + "&rps-fields=cuts,id,category,city,rebate_money,limit_level,yungou,city_place_region,city_place_street,name,flag,price,nowprice,img,imgs,intro,tags,begintime,overtime,time_remain,type,discount,sells_count,succ_buyers,surplus,gdistance,favorite,time_remain,is_countdown&city=");
        sb.append(getCity());
        // Extra pairs, such as a page value, are added after the city.
        return appendParams(pairs, sb.toString());
    }

    //快钱支付 /payment/kuaibillmobile
    public String getKuaiBillPath(){
        return "/payment/kuaibillmobile";
    }

    //商品加入购物车 /mycart/addCart
    public String getAddCartPath(){
        return "/mycart/addCart";
    }

    //商品从购物车移除 /mycart/delCart
    public String getDelCartPath(){
        return "/mycart/delCart";
    }

    //购物车列表 /mycart/listCart
    public String getListCartPath(){
        return "/mycart/listCart";
    }

    //易宝支付 /payment/yeepay
    public String getYeepayPath(){
        return "/payment/yeepay";
    }

    //首页广告 /ad/d0
    public String getAdPath(){
        return "/ad/d0";
    }

    //预下单验证 /payment/verify
    public String getVerifyUrl() {
        return SERVER + "/api.php?r=/payment/verify&appcode=" + APPCODE + "&token=" + getToken();
    }

    //订单详情 /order/info
    public String getOrderInfoPath(){
        return "/order/info";
    }

    //云购订单列表 /yungou/getYunGouList
    public String getYungouListPath(){
        return "/yungou/getYunGouList";
    }

    //安全码获取 /seccode/display
    public String getSeccodeUrl() {
        return SERVER + "/api.php?r=/seccode/display&appcode=" + APPCODE + "&token=" + getToken();
    }

    //版本更新信息 /version/query
    public String getVersionUrl() {
        // Adds the BUILD_VERSION constant as build, after the token.
        return SERVER + "/api.php?r=/version/query&appcode=" + APPCODE + "&token=" + getToken() + "&build="+ BUILD_VERSION;
    }

    //Android反馈投诉 /feedback/dofeedback
    public String getFeedbackPath(){
        return "/feedback/dofeedback";
    }

    //联系方式 /contact/info
    public String getContactInfoUrl() {
        return SERVER + "/api.php?r=/contact/info&appcode=" + APPCODE + "&token=" + getToken();
    }

    //支付帮助 /payment/help
    public String getPaymentHelpUrl() {
        return SERVER + "/api.php?r=/payment/help&appcode=" + APPCODE + "&token=" + getToken();
    }

    //返利百分比信息 /rebate/getpercent
    public String getRebatePercentPath(){
        return "/rebate/getpercent";
    }

    //返利列表 /rebate/getsumlist
    public String getRebateSumListPath(){
        return "/rebate/getsumlist";
    }

    //订单删除 /order/order_delete
    public String getOrderDeletePath(){
        return "/order/order_delete";
    }

    //朋友返利圈列表 /rebate/getanybodylist
    public String getRebateAnybodyListPath(){
        return "/rebate/getanybodylist";
    }

    //首页拉取多分类商品 /catalog/mixed
    public String getCatalogMixedPath(){
        return "/catalog/mixed";
    }

    //获取大图 /image/get
    public String getLargeImageUrl(String imageId) {
        // Large images are requested at 450 by 268; imageId is appended as given.
        return SERVER + "/api.php?r=/image/get&appcode=" + APPCODE + "&token=" + getToken() + "&width=450&height=268&view=image&id="+imageId;
    }

    //普通订单本地创建 /order/create
    public String getOrderCreateUrl(List<NameValuePair> pairs){
        String url = SERVER + "/api.php?r=/order/create&appcode=" + APPCODE + "&token=" + getToken();
        // The order fields go in as query pairs through appendParams.
        return appendParams(pairs,url);
    }

    //首页拉取热销商品 /catalog/hot
    public String getCatalogHotPath(){
        return "/catalog/hot";
    }

    //获取小图 /image/get
    public String getSmallImageUrl(String imageId) {
        // Small images use 265 by 160 and are otherwise built like getLargeImageUrl.
        return SERVER + "/api.php?r=/image/get&appcode=" + APPCODE + "&token=" + getToken() + "&width=265&height=160&view=image&id="+imageId;
    }

    //普通订单在线创建 /order/create_paybill
    public String getOrderCreatePaybillUrl(List<NameValuePair> pairs){
        String url = SERVER + "/api.php?r=/order/create_paybill&appcode=" + APPCODE + "&token=" + getToken();
        // Built the same way as getOrderCreateUrl; only the route differs.
        return appendParams(pairs,url);
    }

    //专题列表 /special/all
    public String getSpecialAllPath(){
        return "/special/all";
    }

    //普通订单下单 /order/put
    public String getOrderPutUrl(List<NameValuePair> pairs){
        String url = SERVER + "/api.php?r=/order/put&appcode=" + APPCODE + "&token=" + getToken();
        // The same pattern again, for the put route.
        return appendParams(pairs,url);
    }

    //专题详情 /special/one
    public String getSpecialOnePath(){
        return "/special/one";
    }

    //我的订单列表 /order/mine
    public String getMyOrderUrl(List<NameValuePair> pairs){
        // The rps-join value is already percent-escaped in the literal, and extra pairs come after
        // it.
        String url = SERVER + "/api.php?r=/order/mine&appcode=" + APPCODE + "&token=" + getToken() + "&rps-join=(/product/info)map(productid%3Eid%7E%3Eproduct)in[flag,name,img,favorite,price,nowprice,type,intro,weight,weightunit,time_remain,gdistance,surplus,is_countdown]";
        return appendParams(pairs,url);
    }

    //商品排序字段列表 /sort/keys
    public String getSortKeysUrl() {
        return SERVER + "/api.php?r=/sort/keys&appcode=" + APPCODE + "&token=" + getToken();
    }

    //结构化城市列表 /place/citys
    public String getCitysUrl() {
        return SERVER + "/api.php?r=/place/citys&appcode=" + APPCODE + "&token=" + getToken();
    }

    //获取指定城市的结构化地理位置 /place/geo
    public String getGeoUrl() {
        // Unlike getCitysUrl, this adds the current city, read at call time.
        return SERVER + "/api.php?r=/place/geo&appcode=" + APPCODE + "&token=" + getToken() + "&city=" + getCity();
    }

    //热销产品列表 /product/hot
    public String getProductHotPath(){
        return "/product/hot";
    }

    //同城推荐分店列表 /product/recommend
    public String getProductRecommendPath(){
        return "/product/recommend";
    }

    //评价列表 /comment/all
    public String getCommentAllPath(){
        return "/comment/all";
    }

    //评价发布 /comment/save
    public String getCommentSavePath(){
        return "/comment/save";
    }

    //商户列表 /seller/all
    public String getSellerAllPath(){
        return "/seller/all";
    }

    //商户详情 /seller/info
    public String getSellerInfoPath(){
        return "/seller/info";
    }

    //全局分店列表 /product/branchlist
    public String getBranchListPath(){
        return "/product/branchlist";
    }

    //商品详情 /product/info
    public String getProductInfoPath(){
        return "/product/info";
    }

    //收藏记录 /member/favoritelist
    public String getFavoriteListPath(){
        // Returns only the route; any page value is sent by the caller, not added here.
        return "/member/favoritelist";
    }

    //添加收藏 /member/addfavorite
    public String getAddFavoritePath(){
        return "/member/addfavorite";
    }

    //红包抽奖 /hongbao/lottery
    public String getLotteryPath(){
        return "/hongbao/lottery";
    }

    //删除收藏 /member/delfavorite
    public String getDelFavoritePath(){
        return "/member/delfavorite";
    }

    //自助注册登录 /account/login
    public String getLoginUrl() {
        // Login URLs carry the token like every URL here except getTokenUrl.
        return SERVER + "/api.php?r=/account/login&appcode=" + APPCODE + "&token=" + getToken();
    }

    //腾讯API交互 /account/tencentlogin
    public String getTencentLoginUrl() {
        return SERVER + "/api.php?r=/account/tencentlogin&appcode=" + APPCODE + "&token=" + getToken();
    }

    //微信API交互 /account/wechatlogin
    public String getWechatLoginPath(){
        return "/account/wechatlogin";
    }

    //快速注册 /account/quickSignIn
    public String getQuickSignInPath(){
        return "/account/quickSignIn";
    }

    //手机验证 /account/phone
    public String getPhoneUrl() {
        return SERVER + "/api.php?r=/account/phone&appcode=" + APPCODE + "&token=" + getToken();
    }

    //更新密码 /member/updatepassword
    public String getUpdatePasswordPath(){
        // The last of the path getters; like the others, it holds no appcode or token.
        return "/member/updatepassword";
    }
}
