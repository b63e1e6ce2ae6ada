/*
 * Turns an error code into the text shown to the user, using a fixed table filled once when the
 * class loads. A code not in the table gets a generic failure text with the code added in
 * brackets. Callers need an instance to ask, but every instance shares the same table.
 */
package net.teldemex.tg.common.error;

import java.util.HashMap;

/**
 * The text shown for an error code of the server or of BaseResponse.
 */
public class ErrorMessages {

	/**
	 * Only read after the static block fills it. Lookups are exact, so a code that differs in case
	 * or spacing misses.
	 */
	private static final HashMap<String, String> MESSAGES = new HashMap<String, String>();

	static {
		MESSAGES.put("server.unknow", "服务器返回未知错误");
		MESSAGES.put("server.nodata", "服务器没有返回数据");
		MESSAGES.put("server.handler.missing", "服务器返回的数据无法识别");
		MESSAGES.put("server.netover", "网络连接失败,请检查网络");
		MESSAGES.put("appcode.invalid", "客户端未授权");
		MESSAGES.put("sign.invalid", "客户端签名错误");
		MESSAGES.put("token.invalid", "客户端身份已失效,请重新启动客户端");
		MESSAGES.put("login.failed", "账号或密码错误");
		MESSAGES.put("login.required", "请先登录");
		MESSAGES.put("user.exists", "该账号已被注册");
		MESSAGES.put("phone.invalid", "手机号码格式不正确");
		MESSAGES.put("vcode.invalid", "验证码错误");
		MESSAGES.put("password.short", "密码不能少于6位");
		MESSAGES.put("password.wrong", "当前密码错误");
		MESSAGES.put("password.mismatch", "两次输入的新密码不一致");
		MESSAGES.put("address.missing", "收货地址不存在");
		MESSAGES.put("address.incomplete", "收货地址信息不完整");
		MESSAGES.put("coupon.missing", "券号不存在");
		MESSAGES.put("order.missing", "订单不存在");
		MESSAGES.put("order.paid", "订单已支付");
		MESSAGES.put("balance.insufficient", "账户余额不足");
		MESSAGES.put("money.invalid", "请输入正确的金额");
		MESSAGES.put("seller.missing", "商家不存在");
		MESSAGES.put("product.missing", "团购不存在或已下架");
		MESSAGES.put("amount.invalid", "购买数量不正确");
		MESSAGES.put("favorite.missing", "该团购不在收藏中");
		MESSAGES.put("cart.missing", "购物车中没有该商品");
		MESSAGES.put("yungou.running", "该云购尚未揭晓");
		MESSAGES.put("signin.done", "今天已经签到过了");
	}

	public String getMessage(String code) {
		String message = MESSAGES.get(code);
		// An unknown code such as "x.y" gives the generic text followed by "(x.y)". A null code
		// gives "(null)", because a HashMap lookup accepts null and string concatenation prints it
		// as null.
		return message != null ? message : "操作失败(" + code + ")";
	}
}
