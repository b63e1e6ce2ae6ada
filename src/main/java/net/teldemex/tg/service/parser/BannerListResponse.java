/*
 * Turns an "ok" response body into a BannerPage. parseData walks data.list, builds one BannerItem
 * per entry through parseBanner and appends it to bannerPage.banners in server order. It then
 * copies the paging numbers from data.count and the time value from data.config. Each of the three
 * sections is read only when its key holds the expected container type, so a missing or mistyped
 * section leaves the matching BannerPage fields untouched.
 */
package net.teldemex.tg.service.parser;

import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.BannerItem;
import net.teldemex.tg.service.model.BannerPage;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerListResponse
  extends BaseResponse
{
  /**
   * Created once per response object; banners are only ever appended, so parsing twice into the
   * same instance keeps the first batch alongside the second.
   */
  public BannerPage bannerPage = new BannerPage();
  
  private BannerItem parseBanner(HashMap<String, Object> map)
  {
    BannerItem banner = new BannerItem();
    banner.image = ValueConverter.convert(map.get("image"), "");
    banner.link = ValueConverter.convert(map.get("link"), "");
    banner.text = ValueConverter.convert(map.get("text"), "");
    banner.pid = ValueConverter.convert(map.get("pid"), (String)null);
    return banner;
  }
  
  @Override
  protected void parseData(HashMap<String, Object> map)
  {
    if ((map.containsKey("data")) && ((map.get("data") instanceof HashMap)))
    {
      HashMap data = (HashMap)map.get("data");
      if ((data != null) && (data.size() >= 1))
      {
        if ((data.containsKey("list")) && ((data.get("list") instanceof ArrayList)))
        {
          ArrayList list = (ArrayList)data.get("list");
          int i = 0;
          while (i < list.size())
          {
            // Each list element is cast to HashMap; an element of any other type throws
            // ClassCastException, and banners added before it stay in the list.
            HashMap entry = (HashMap)list.get(i);
            BannerItem banner = parseBanner(entry);
            if (banner != null) {
              this.bannerPage.banners.add(banner);
            }
            i += 1;
          }
        }
        if ((data.containsKey("count")) && ((data.get("count") instanceof HashMap)))
        {
          HashMap count = (HashMap)data.get("count");
          this.bannerPage.total = ValueConverter.convert(count.get("total"), Integer.valueOf(0));
          this.bannerPage.perPage = ValueConverter.convert(count.get("perpage"), Integer.valueOf(0));
          this.bannerPage.pageAll = ValueConverter.convert(count.get("pageall"), Integer.valueOf(0));
          this.bannerPage.pageNow = ValueConverter.convert(count.get("pagenow"), Integer.valueOf(0));
          this.bannerPage.paged = ValueConverter.convert(count.get("paged"), Boolean.valueOf(true));
        }
        if ((data.containsKey("config")) && ((data.get("config") instanceof HashMap)))
        {
          HashMap config = (HashMap)data.get("config");
          this.bannerPage.time = ValueConverter.convert(config.get("time"), Integer.valueOf(1));
        }
      }
    }
  }
}
