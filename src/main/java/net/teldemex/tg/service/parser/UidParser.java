/*
 * Extracts only the numeric uid from the "data" object into the public uid field, leaving it null
 * when "data" is empty or lacks the key.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;

public class UidParser extends BaseResponse
{
    public Integer uid;

    @Override
    protected void parseData(HashMap<String, Object> data)
    {
        // 检查data中数据
        if (!data.containsKey("data") || !(data.get("data") instanceof HashMap)) return;

        HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
        if (dataMap == null || dataMap.size() < 1) return;
        uid = (Integer) dataMap.get("uid");
    }

}
