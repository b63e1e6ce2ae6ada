/*
 * Builds the public user field from the flat "data" object of a personal-centre reply, through
 * parseUser. Every field is read with ValueConverter.convert, and the type of the second argument
 * decides which form of the call applies. String fields pass null or "0", and counters pass 0. The
 * field stays null when "data" is absent, is not a map or is empty.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.UserInfo;

/**
 * 个人中心
 */
public class UserInfoParser extends BaseResponse
{
    public UserInfo user;

    private UserInfo parseUser(HashMap<String, Object> userMap)
    {
        UserInfo u = new UserInfo();
        // The (String) cast fixes the static type of null to String, so the call resolves to the
        // convert signature that takes a String.
        u.email = ValueConverter.convert(userMap.get("email"), (String) null);
        u.phone = ValueConverter.convert(userMap.get("phone"), (String) null);
        u.qq = ValueConverter.convert(userMap.get("qq"), (String) null);
        u.money = ValueConverter.convert(userMap.get("money"), (String) null);
        u.id = ValueConverter.convert(userMap.get("id"), (String) null);
        u.name = ValueConverter.convert(userMap.get("name"), (String) null);
        u.roleId = ValueConverter.convert(userMap.get("role_id"), (String) null);
        u.roleType = ValueConverter.convert(userMap.get("role_type"), (String) null);
        u.lotteryPhone = ValueConverter.convert(userMap.get("lotteryphone"), (String) null);
        // Here the key names differ from the field names: "scores" fills score, and further down
        // "login" fills loginState.
        u.score = ValueConverter.convert(userMap.get("scores"), "0");
        u.favorites = ValueConverter.convert(userMap.get("favorites"), 0);
        u.yesPay = ValueConverter.convert(userMap.get("yespay"), 0);
        u.noPay = ValueConverter.convert(userMap.get("nopay"), 0);
        u.cartCount = ValueConverter.convert(userMap.get("cart_count"), "0");
        u.refund = ValueConverter.convert(userMap.get("refund"), 0);
        u.coupons = ValueConverter.convert(userMap.get("coupons"), 0);
        u.prizesNum = ValueConverter.convert(userMap.get("prizesnum"), 0);
        u.level = ValueConverter.convert(userMap.get("level"), 0);
        u.loginState = ValueConverter.convert(userMap.get("login"), "");
        return u;
    }

    @Override
    protected void parseData(HashMap<String, Object> data)
    {
        // 检查data中数据
        if (!data.containsKey("data") || !(data.get("data") instanceof HashMap)) return;

        HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
        if (dataMap == null || dataMap.size() < 1) return;

        user = parseUser(dataMap);
    }

}
