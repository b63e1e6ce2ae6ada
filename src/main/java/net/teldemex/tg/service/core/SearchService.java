package net.teldemex.tg.service.core;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.DistributorListParser;
import net.teldemex.tg.service.parser.PreSellParser;
import net.teldemex.tg.service.parser.SalaryRecordListParser;

import org.apache.http.NameValuePair;

/**
 * Search calls: suggestion and history map to fetchPromotions and fetchSearchHistory; only search
 * uses searchDeals.
 */
public class SearchService {
    private Context context;

    public SearchService(Context context) {
        this.context = context;
    }

    public DistributorListParser searchSuggest(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchPromotions(nameValuePairs);
    }

    public PreSellParser search(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).searchDeals(nameValuePairs);
    }

    public SalaryRecordListParser searchHistory(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchSearchHistory(nameValuePairs);
    }
}
