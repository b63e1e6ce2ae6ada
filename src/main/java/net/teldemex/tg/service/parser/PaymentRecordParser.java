/*
 * Reads a single payment record from the "data" object into the public paymentRecord field, with
 * no list or paging step. When "data" is missing, is not a map or is empty, paymentRecord stays
 * null.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.PaymentRecord;

/**
 * 充值
 */
public class PaymentRecordParser extends BaseResponse implements Serializable
{
    public PaymentRecord paymentRecord;

    private PaymentRecord parsePayment(HashMap<String, Object> recordMap)
    {
        PaymentRecord r = new PaymentRecord();
        // Every field is read through ValueConverter.convert with the same second argument "0",
        // instead of the direct String casts that the list parsers use.
        r.orderId = ValueConverter.convert(recordMap.get("orderid"), "0");
        r.money = ValueConverter.convert(recordMap.get("money"), "0");
        r.createTime = ValueConverter.convert(recordMap.get("createtime"), "0");
        r.userId = ValueConverter.convert(recordMap.get("userid"), "0");
        r.payment = ValueConverter.convert(recordMap.get("payment"), "0");
        r.payTime = ValueConverter.convert(recordMap.get("paytime"), "0");
        r.id = ValueConverter.convert(recordMap.get("id"), "0");
        return r;
    }

    @Override
    protected void parseData(HashMap<String, Object> data)
    {
        // 检查data中数据
        if (!data.containsKey("data") || !(data.get("data") instanceof HashMap)) return;

        HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
        if (dataMap == null || dataMap.size() < 1) return;
        paymentRecord = parsePayment(dataMap);
    }

}
