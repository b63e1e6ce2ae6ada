/*
 * Parses one recharge reply from the "data" object into the public rechargeInfo field.
 * parseRechargeInfo copies the top-level string fields. If "attrs" is a map holding a "dsp" array,
 * it turns each element into a CartOrderItem through parseRechargeItem and appends it to the
 * info's items. If "data" is missing, is not a map or is empty, rechargeInfo stays null.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.CartOrderItem;
import net.teldemex.tg.service.model.RechargeInfo;

public class RechargeInfoParser extends BaseResponse implements Serializable
{
    public RechargeInfo rechargeInfo;

    private RechargeInfo parseRechargeInfo(HashMap<String, Object> dataMap)
    {
        RechargeInfo r = new RechargeInfo();
        r.number = (String) dataMap.get("number");
        r.flag = (String) dataMap.get("flag");
        r.result = (String) dataMap.get("result");
        r.mutis = (String) dataMap.get("mutis");

        // Both levels are checked with instanceof, so a missing or differently shaped "attrs" or
        // "dsp" leaves items as RechargeInfo created it.
        if (dataMap.containsKey("attrs") && dataMap.get("attrs") instanceof HashMap)
        {
            HashMap<String, Object> dataAttrsMap = (HashMap<String, Object>) dataMap.get("attrs");
            if (dataAttrsMap.containsKey("dsp") && dataAttrsMap.get("dsp") instanceof ArrayList)
            {
                ArrayList<HashMap<String, Object>> dspMapList = (ArrayList<HashMap<String, Object>>) dataAttrsMap.get("dsp");
                for (int i = 0; i < dspMapList.size(); i++)
                {
                    HashMap<String, Object> dspMap = dspMapList.get(i);
                    CartOrderItem dsp = parseRechargeItem(dspMap);
                    if (dsp != null)
                    {
                        r.items.add(dsp);
                    }
                }
            }
        }
        return r;
    }

    private CartOrderItem parseRechargeItem(HashMap<String, Object> dspMap)
    {
        CartOrderItem dsp = new CartOrderItem();
        dsp.name = (String) dspMap.get("name");
        // String.valueOf accepts any value type, so a numeric 5 and a string "5" both parse to
        // 5.0. A missing price leaves the field at its default, while non-numeric text throws
        // NumberFormatException.
        if (dspMap.get("price") != null) dsp.price = Double.parseDouble(String.valueOf(dspMap.get("price")));
        return dsp;
    }

    @Override
    protected void parseData(HashMap<String, Object> data)
    {
        // 检查data中数据
        if (!data.containsKey("data") || !(data.get("data") instanceof HashMap)) return;

        HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
        if (dataMap == null || dataMap.size() < 1) return;
        rechargeInfo = parseRechargeInfo(dataMap);
    }

}
