/*
 * Copies a single recharge result, prize fields included, from the "data" object into the public
 * rechargeResult field. Each of its ten fields goes through ValueConverter.convert with "" as the
 * second argument. An empty or absent "data" object leaves rechargeResult null.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.RechargeResult;

public class RechargeResultParser extends BaseResponse
{
    public RechargeResult rechargeResult;
    
    private RechargeResult parseRechargeResult(HashMap<String, Object> rechargeResultMap)
    {
        RechargeResult r = new RechargeResult();
        // Keys are snake_case in the response and camelCase on the model, so prize_status fills
        // prizeStatus. A key renamed on either side must be changed here as well.
        r.pid = ValueConverter.convert(rechargeResultMap.get("pid"), "");
        r.uid = ValueConverter.convert(rechargeResultMap.get("uid"), "");
        r.phone = ValueConverter.convert(rechargeResultMap.get("phone"), "");
        r.number = ValueConverter.convert(rechargeResultMap.get("number"), "");
        r.username = ValueConverter.convert(rechargeResultMap.get("username"), "");
        r.result = ValueConverter.convert(rechargeResultMap.get("result"), "");
        r.prizeStatus = ValueConverter.convert(rechargeResultMap.get("prize_status"), "");
        r.prizeAmount = ValueConverter.convert(rechargeResultMap.get("prize_amount"), "");
        r.prizeName = ValueConverter.convert(rechargeResultMap.get("prize_name"), "");
        r.prizeMoney = ValueConverter.convert(rechargeResultMap.get("prize_money"), "");
        return r;
    }

    @Override
    protected void parseData(HashMap<String, Object> data)
    {
        // 检查data中数据
        if (!data.containsKey("data") || !(data.get("data") instanceof HashMap)) return;

        HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
        if (dataMap == null || dataMap.size() < 1) return;

        rechargeResult = parseRechargeResult(dataMap);
    }

}
