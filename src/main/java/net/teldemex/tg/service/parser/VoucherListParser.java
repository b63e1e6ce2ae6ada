/*
 * Turns a voucher list reply into the public voucherPage. Each map in the "list" array under
 * "data" becomes a Voucher through parseVoucher and is appended, and "count" supplies the paging
 * values. Unlike in the other page parsers, the paging keys land on differently named fields:
 * perpage in pageSize, pageall in pageCount and pagenow in currentPage. An empty or missing "data"
 * object leaves voucherPage as it was constructed.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.Voucher;
import net.teldemex.tg.service.model.VoucherPage;

/**
 * 优惠券列表
 */
public class VoucherListParser extends BaseResponse implements Serializable
{
    public VoucherPage voucherPage = new VoucherPage();

    private Voucher parseVoucher(HashMap<String, Object> voucherMap)
    {
        // All nine fields are direct String casts. Times such as buytime and overtime therefore
        // stay unparsed strings, and a non-string value throws ClassCastException.
        Voucher c = new Voucher();
        c.orderId = (String) voucherMap.get("orderid");
        c.productId = (String) voucherMap.get("productid");
        c.userId = (String) voucherMap.get("userid");
        c.buyTime = (String) voucherMap.get("buytime");
        c.flag = (String) voucherMap.get("flag");
        c.overTime = (String) voucherMap.get("overtime");
        c.beginTime = (String) voucherMap.get("begintime");
        c.img = (String) voucherMap.get("img");
        c.number = (String) voucherMap.get("number");
        return c;
    }

    @Override
    protected void parseData(HashMap<String, Object> data)
    {
        // 检查data中数据
        if (!data.containsKey("data") || !(data.get("data") instanceof HashMap)) return;

        HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
        if (dataMap == null || dataMap.size() < 1) return;

        // 优惠券列表解析
        if (dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList)
        {
            ArrayList<HashMap<String, Object>> voucherMapList = (ArrayList<HashMap<String, Object>>) dataMap.get("list");
            for (int i = 0; i < voucherMapList.size(); i++)
            {
                HashMap<String, Object> voucherMap = voucherMapList.get(i);
                Voucher v = parseVoucher(voucherMap);
                if (v != null) voucherPage.items.add(v);
            }
        }

        // 分页解析
        if (dataMap.containsKey("count") && dataMap.get("count") instanceof HashMap)
        {
            HashMap<String, Object> totalMap = (HashMap<String, Object>) dataMap.get("count");
            // total is the only paging value that accepts a string form: 15 and "15" both yield
            // 15. pageSize, pageCount, currentPage and paged need Integer and Boolean values.
            if (totalMap.get("total") instanceof Integer)
                voucherPage.total = (Integer) totalMap.get("total");
            else
                voucherPage.total = Integer.parseInt((String)totalMap.get("total"));
            voucherPage.pageSize = (Integer) totalMap.get("perpage");
            voucherPage.pageCount = (Integer) totalMap.get("pageall");
            voucherPage.currentPage = (Integer) totalMap.get("pagenow");
            voucherPage.paged = (Boolean) totalMap.get("paged");
        }
    }

}
