/*
 * Wraps three ApiClient calls. Each one fetches the client for the stored Context on every call,
 * forwards the caller's pairs as given and returns the parsed result without checks.
 */
package net.teldemex.tg.service.core;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.DistributorListParser;
import net.teldemex.tg.service.parser.PreSellParser;
import net.teldemex.tg.service.parser.SalaryRecordListParser;

import org.apache.http.NameValuePair;

/**
 * Search calls: suggestion and history map to fetchRebateFriends and fetchRebates; only search
 * uses fetchRebatePercent.
 */
public class SearchService {
    private Context context;

    public SearchService(Context context) {
        this.context = context;
    }

    public DistributorListParser searchSuggest(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchRebateFriends(nameValuePairs);
    }

    /**
     * Returns the PreSellParser from fetchRebatePercent as is.
     */
    public PreSellParser search(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchRebatePercent(nameValuePairs);
    }

    public SalaryRecordListParser searchHistory(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchRebates(nameValuePairs);
    }
}
