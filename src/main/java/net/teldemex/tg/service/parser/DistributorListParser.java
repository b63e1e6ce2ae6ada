/*
 * Fills the public distributorPage with Distributor entries and paging figures from a decoded
 * response. parseData reads "data", maps each element of its "list" through parseDistributor and
 * appends the results in order, then reads the "count" object. An empty or missing "data" object
 * leaves distributorPage unchanged. All fields are read with plain casts, so a value of an
 * unexpected type fails with ClassCastException instead of being converted.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.Distributor;
import net.teldemex.tg.service.model.DistributorPage;

/**
 * Distributor List相关的Parser
 */

public class DistributorListParser extends BaseResponse implements Serializable
{
    public DistributorPage distributorPage = new DistributorPage();

    private Distributor parseDistributor(HashMap<String, Object> distributorMap)
    {
        Distributor d = new Distributor();
        // Both uid and userId are filled from the same "uid" key. All values, money amounts
        // included, stay strings as sent.
        d.uid = (String) distributorMap.get("uid");
        d.userId = (String) distributorMap.get("uid");
        d.totalMoney = (String) distributorMap.get("total_money");
        d.salaryMoney = (String) distributorMap.get("salary_money");
        d.regTime = (String) distributorMap.get("regtime");
        d.phone = (String) distributorMap.get("phone");
        d.isSeller = (String) distributorMap.get("is_seller");
        return d;
    }

    @Override
    protected void parseData(HashMap<String, Object> data)
    {
        // 检查data中数据
        if (!data.containsKey("data") || !(data.get("data") instanceof HashMap)) return;

        HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
        if (dataMap == null || dataMap.size() < 1) return;

        // 列表解析
        if (dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList)
        {
            ArrayList<HashMap<String, Object>> distributorMapList = (ArrayList<HashMap<String, Object>>) dataMap.get("list");
            for (int i = 0; i < distributorMapList.size(); i++)
            {
                HashMap<String, Object> distributorMap = distributorMapList.get(i);
                Distributor d = parseDistributor(distributorMap);
                if (d != null) distributorPage.items.add(d);
            }
        }

        // 分页解析
        if (dataMap.containsKey("count") && dataMap.get("count") instanceof HashMap)
        {
            HashMap<String, Object> totalMap = (HashMap<String, Object>) dataMap.get("count");
            // total accepts an Integer or a numeric string, so "30" parses to 30. The other paging
            // keys must already hold Integer or Boolean values, or their casts throw.
            if (totalMap.get("total") instanceof Integer)
                distributorPage.total = (Integer) totalMap.get("total");
            else
                distributorPage.total = Integer.parseInt((String)totalMap.get("total"));
            distributorPage.perPage = (Integer) totalMap.get("perpage");
            distributorPage.pageAll = (Integer) totalMap.get("pageall");
            distributorPage.pageNow = (Integer) totalMap.get("pagenow");
            distributorPage.paged = (Boolean) totalMap.get("paged");
        }
    }
}
