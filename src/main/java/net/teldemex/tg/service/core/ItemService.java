/*
 * Coupon lookups: each method asks ApiClient.getInstance for the stored Context and returns the
 * parsed result with no further handling. Three endpoints are reached: fetchMyCoupons, checkCoupon
 * and fetchCouponInfo.
 */
package net.teldemex.tg.service.core;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.RechargeInfoParser;
import net.teldemex.tg.service.parser.TicketDetailParser;
import net.teldemex.tg.service.parser.TicketPageParser;

import org.apache.http.NameValuePair;

public class ItemService {
    private Context context;

    public ItemService(Context context) {
        this.context = context;
    }

    /**
     * Passes the pairs to fetchMyCoupons and returns the TicketPageParser it yields; a null or
     * failing response reaches the caller unchanged.
     */
    public TicketPageParser loadStatus(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchMyCoupons(nameValuePairs);
    }

    /**
     * Calls checkCoupon with the mobile and card code and returns its RechargeInfoParser.
     */
    public RechargeInfoParser loadItem(String mobile, String cardCode) {
        return ApiClient.getInstance(context).checkCoupon(mobile, cardCode);
    }

    /**
     * Calls fetchCouponInfo, not a record endpoint.
     */
    public TicketDetailParser loadRecord(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchCouponInfo(nameValuePairs);
    }
}
