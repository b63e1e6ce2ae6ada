/*
 * Turns a decoded response map into a CategoryPage. parseData takes the "data" object, converts
 * each map in its "list" array into a Category through parseCategory, and copies the paging
 * figures from its "count" object. Results accumulate in the public categoryPage field. The shown
 * code only appends items and never clears them, so running parseData twice on one instance
 * repeats the entries.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.Category;
import net.teldemex.tg.service.model.CategoryPage;

/**
 * 分类列表
 */
public class CategoryListParser extends BaseResponse implements Serializable
{
    public CategoryPage categoryPage = new CategoryPage();

    /**
     * Copies four string fields by key, with the "detail" key landing in tips. A present value
     * that is not a String makes the cast throw ClassCastException, while a missing key leaves the
     * field null.
     */
    private Category parseCategory(HashMap<String, Object> categoryMap)
    {
        Category c = new Category();
        c.id = (String) categoryMap.get("id");
        c.name = (String) categoryMap.get("name");
        c.tips = (String) categoryMap.get("detail");
        c.code = (String) categoryMap.get("code");
        return c;
    }

    @Override
    protected void parseData(HashMap<String, Object> data)
    {
        // 检查data中数据
        if (!data.containsKey("data") || !(data.get("data") instanceof HashMap)) return;

        HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
        if (dataMap == null || dataMap.size() < 1) return;

        // 分类列表解析
        if (dataMap.containsKey("list") && dataMap.get("list") instanceof ArrayList)
        {
            ArrayList<HashMap<String, Object>> categoryMapList = (ArrayList<HashMap<String, Object>>) dataMap.get("list");
            for (int i = 0; i < categoryMapList.size(); i++)
            {
                HashMap<String, Object> categoryMap = categoryMapList.get(i);
                Category c = parseCategory(categoryMap);
                // parseCategory always returns a new object, so every list entry is added, in list
                // order.
                if (c != null) categoryPage.items.add(c);
            }
        }

        // 分页解析
        if (dataMap.containsKey("count") && dataMap.get("count") instanceof HashMap)
        {
            HashMap<String, Object> totalMap = (HashMap<String, Object>) dataMap.get("count");
            // total may arrive as a number or a string: {"total": 12} is used as is, and {"total":
            // "12"} goes through parseInt to 12. A missing total reaches parseInt as null and
            // throws NumberFormatException.
            if (totalMap.get("total") instanceof Integer)
                categoryPage.total = (Integer) totalMap.get("total");
            else
                categoryPage.total = Integer.parseInt((String)totalMap.get("total"));

            categoryPage.perPage = (Integer) totalMap.get("perpage");
            categoryPage.pageAll = (Integer) totalMap.get("pageall");
            categoryPage.pageNow = (Integer) totalMap.get("pagenow");
            categoryPage.paged = (Boolean) totalMap.get("paged");
        }
    }

}
