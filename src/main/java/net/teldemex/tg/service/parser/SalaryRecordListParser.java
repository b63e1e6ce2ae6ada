/*
 * Collects salary records and paging data into the public salaryRecordPage. parseData takes the
 * "list" array under "data", maps each element through parseSalaryRecord and appends it. It then
 * copies the total, per-page, page-count, current-page and paged values from "count". The "list"
 * and "count" sections are each skipped on their own when missing, so a reply may fill items
 * without paging, or paging without items.
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.SalaryRecord;
import net.teldemex.tg.service.model.SalaryRecordPage;

/**
 * SalaryRecordPage相关的Parser
 */
public class SalaryRecordListParser extends BaseResponse
{
    public SalaryRecordPage salaryRecordPage = new SalaryRecordPage();

    private SalaryRecord parseSalaryRecord(HashMap<String, Object> salaryRecordMap)
    {
        SalaryRecord r = new SalaryRecord();
        r.id = (String) salaryRecordMap.get("id");
        // Of these two assignments the second wins, so userName ends up holding the "uname" value.
        r.userName = (String) salaryRecordMap.get("uid");
        r.userName = (String) salaryRecordMap.get("uname");
        r.dealMoney = (String) salaryRecordMap.get("deal_money");
        r.salaryPre = (String) salaryRecordMap.get("salary_pre");
        r.salaryMoney = (String) salaryRecordMap.get("salary_money");
        r.type = (String) salaryRecordMap.get("type");
        r.addTime = (String) salaryRecordMap.get("addtime");

        return r;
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
            ArrayList<HashMap<String, Object>> dataListMap = (ArrayList<HashMap<String, Object>>) dataMap.get("list");
            for (int i = 0; i < dataListMap.size(); i++)
            {
                HashMap<String, Object> salaryRecordMap = dataListMap.get(i);
                SalaryRecord r = parseSalaryRecord(salaryRecordMap);
                // parseSalaryRecord never returns null, so each element of the list is appended.
                if (r != null) salaryRecordPage.items.add(r);
            }
        }

        // 分页解析
        if (dataMap.containsKey("count") && dataMap.get("count") instanceof HashMap)
        {
            HashMap<String, Object> totalMap = (HashMap<String, Object>) dataMap.get("count");
            // total is used as an Integer when it arrives as a number and parsed otherwise, so "7"
            // becomes 7. A null total throws NumberFormatException from parseInt.
            if (totalMap.get("total") instanceof Integer)
                salaryRecordPage.total = (Integer) totalMap.get("total");
            else
                salaryRecordPage.total = Integer.parseInt((String)totalMap.get("total"));
            salaryRecordPage.perPage = (Integer) totalMap.get("perpage");
            salaryRecordPage.pageAll = (Integer) totalMap.get("pageall");
            salaryRecordPage.pageNow = (Integer) totalMap.get("pagenow");
            salaryRecordPage.paged = (Boolean) totalMap.get("paged");
        }
    }

}
