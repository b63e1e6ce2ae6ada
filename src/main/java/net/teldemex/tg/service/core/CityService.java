/*
 * Forwards each call to the ApiClient obtained from the stored Context and returns the API's
 * parsed result unchanged. Each method asks ApiClient.getInstance for a client on every call
 * rather than keeping one. No method checks arguments, caches results or catches errors, so nulls
 * and failures reach the caller as they are.
 */
package net.teldemex.tg.service.core;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.EmptyResponse;
import net.teldemex.tg.service.parser.NoOpParser;
import net.teldemex.tg.service.parser.PrizeResponse;
import net.teldemex.tg.service.parser.RechargeResultParser;
import net.teldemex.tg.service.parser.VoucherListParser;

import org.apache.http.NameValuePair;

public class CityService {
    public Context context;

    public CityService(Context context) {
        this.context = context;
    }

    /**
     * Passes the caller's pairs to fetchLotteryPrize; the result type is RechargeResultParser.
     */
    public RechargeResultParser loadHotCities(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchLotteryPrize(nameValuePairs);
    }

    /**
     * The city string is passed to sendVerifyCode as its only argument.
     */
    public EmptyResponse loadCity(String city) {
        return ApiClient.getInstance(context).sendVerifyCode(city);
    }

    /**
     * The province string is passed to checkPrizeVouchers.
     */
    public PrizeResponse loadDistrict(String province) {
        return ApiClient.getInstance(context).checkPrizeVouchers(province);
    }

    /**
     * Passes the pairs to fetchPrizeVouchers and returns the VoucherListParser it yields.
     */
    public VoucherListParser loadCityList(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchPrizeVouchers(nameValuePairs);
    }

    /**
     * Both strings go to verifyPhone in the same order, districtCode first and areaName second.
     */
    public NoOpParser loadArea(String districtCode, String areaName) {
        return ApiClient.getInstance(context).verifyPhone(districtCode, areaName);
    }
}
