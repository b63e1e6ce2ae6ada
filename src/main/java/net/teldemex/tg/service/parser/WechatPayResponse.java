/*
 * Reads the "linker" entry of the response's "data" map, which comes in one of two shapes. When it
 * is a map, its entries fill appId through nonceStr and linkerText stays unset. Otherwise the
 * linker value itself goes to linkerText and the other fields stay unset. Nothing is set when
 * "data" is missing, is not a map, or is empty.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;

public class WechatPayResponse extends BaseResponse
{
    public String linkerText;
    public String appId;
    public String partnerId;
    public String packageValue;
    public String timestamp;
    public String prepayId;
    public String sign;
    public String nonceStr;

    @SuppressWarnings("unchecked")
    @Override
    protected void parseData(HashMap<String, Object> map)
    {
        if (map.containsKey("data") && (map.get("data") instanceof HashMap<?, ?>))
        {
            HashMap<String, Object> orderChargeBody = (HashMap<String, Object>)map.get("data");
            if (orderChargeBody == null || orderChargeBody.size() < 1)
                return;
            if (orderChargeBody.containsKey("linker") && (orderChargeBody.get("linker") instanceof HashMap<?, ?>))
            {
                // the linker is a map of payment parameters here; otherwise it is plain text
                HashMap<String, Object> linker = (HashMap<String, Object>)orderChargeBody.get("linker");
                appId = ValueConverter.convert(linker.get("appid"), "");
                partnerId = ValueConverter.convert(linker.get("partnerid"), "");
                packageValue = ValueConverter.convert(linker.get("package"), "");
                // Fallbacks differ: appid, partnerid and package use "", while timestamp,
                // prepayid, sign and noncestr use "0".
                timestamp = ValueConverter.convert(linker.get("timestamp"), "0");
                prepayId = ValueConverter.convert(linker.get("prepayid"), "0");
                sign = ValueConverter.convert(linker.get("sign"), "0");
                nonceStr = ValueConverter.convert(linker.get("noncestr"), "0");
            }
            else
            {
                // This branch also runs when "linker" is absent; convert then gets null together
                // with the "" fallback.
                linkerText = ValueConverter.convert(orderChargeBody.get("linker"), "");
            }
        }
    }
}
