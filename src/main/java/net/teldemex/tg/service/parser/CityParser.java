/*
 * Builds a City with its nested regions and streets from a decoded response. parseData walks the
 * "citys" array and hands each map to parseCity, which calls parseRegion for each region, which in
 * turn calls parseStreet for each street. Each parsed city overwrites the public city field, so
 * after the loop it holds the array's last entry; with no array it keeps the City it was
 * initialized with. When the region or street arrays are present, each list gets an extra entry at
 * index 0, and any code that reads entries by position must allow for it.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.City;
import net.teldemex.tg.service.model.Region;
import net.teldemex.tg.service.model.Street;

/**
 * 城市
 */
public class CityParser extends BaseResponse implements Serializable
{
    public City city = new City();

    private City parseCity(HashMap<String, Object> cityMap)
    {
        City c = new City();
        c.cityId = (String) cityMap.get("cityid");
        c.cityName = (String) cityMap.get("cityname");
        c.shorthand = (String) cityMap.get("shorthand");

        // regions is always a non-null list, and it stays empty when "regions" is missing or is
        // not an array.
        c.regions = new ArrayList<Region>();
        // 商区列表解析
        if (cityMap.containsKey("regions") && cityMap.get("regions") instanceof ArrayList)
        {
            ArrayList<HashMap<String, Object>> regionMapList = (ArrayList<HashMap<String, Object>>) cityMap.get("regions");
            for (int i = 0; i < regionMapList.size(); i++)
            {
                HashMap<String, Object> regionMap = regionMapList.get(i);
                Region r = parseRegion(regionMap);
                c.regions.add(r);
            }
            // After the regions from the response are added, an entry with id "0" and an empty
            // street list is inserted at index 0, so regions [A, B] become [全城, A, B]. This entry
            // is added whenever a "regions" array exists, even an empty one.
            Region r = new Region();
            r.id = "0";
            r.name = "全城";
            r.streets = new ArrayList<Street>();
            c.regions.add(0, r);
        }
        return c;
    }

    private Region parseRegion(HashMap<String, Object> regionMap)
    {
        Region r = new Region();
        r.id = (String) regionMap.get("id");
        r.type = (String) regionMap.get("type");
        r.parentType = (String) regionMap.get("parent_type");
        r.parentId = (String) regionMap.get("parent_id");
        r.name = (String) regionMap.get("name");
        // timestamp_update must be a numeric string here; a missing key or a non-numeric value
        // makes parseLong throw. Streets, by contrast, keep the raw string.
        r.timestampUpdate = Long.parseLong((String) regionMap.get("timestamp_update"));

        r.streets = new ArrayList<Street>();
        // 商圈列表解析
        if (regionMap.containsKey("streets") && regionMap.get("streets") instanceof ArrayList)
        {
            ArrayList<HashMap<String, Object>> streetMapList = (ArrayList<HashMap<String, Object>>) regionMap.get("streets");
            for (int i = 0; i < streetMapList.size(); i++)
            {
                HashMap<String, Object> streetMap = streetMapList.get(i);
                Street s = parseStreet(streetMap);
                r.streets.add(s);
            }
            // The prepended street reuses the region's own id, so a region with id "5" and streets
            // [x, y] ends up with [全部 (id "5"), x, y].
            Street s = new Street();
            s.id = r.id;
            s.name = "全部";
            r.streets.add(0, s);
        }
        return r;
    }

    private Street parseStreet(HashMap<String, Object> streetMap)
    {
        Street s = new Street();
        s.id = (String) streetMap.get("id");
        s.type = (String) streetMap.get("type");
        s.parentType = (String) streetMap.get("parent_type");
        s.parentId = (String) streetMap.get("parent_id");
        s.name = (String) streetMap.get("name");
        s.timestampUpdate = (String) streetMap.get("timestamp_update");
        return s;
    }

    @Override
    protected void parseData(HashMap<String, Object> data)
    {
        // 检查data中数据
        if (!data.containsKey("data") || !(data.get("data") instanceof HashMap)) return;

        HashMap<String, Object> dataMap = (HashMap<String, Object>) data.get("data");
        if (dataMap == null || dataMap.size() < 1) return;

        // 城市列表解析
        if (dataMap.containsKey("citys") && dataMap.get("citys") instanceof ArrayList)
        {
            ArrayList<HashMap<String, Object>> cityMapList = (ArrayList<HashMap<String, Object>>) dataMap.get("citys");
            for (int i = 0; i < cityMapList.size(); i++)
            {
                HashMap<String, Object> cityMap = cityMapList.get(i);
                City c = parseCity(cityMap);
                if (c != null) city = c;
            }
        }
    }

}
