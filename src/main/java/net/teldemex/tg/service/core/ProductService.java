/*
 * Catalog and feedback calls, each fetching the ApiClient for the stored Context and returning its
 * parsed result directly. Two methods share a result type: loadProducts and loadLocation both
 * return a ProductListParser but come from different endpoints, fetchProducts and
 * fetchMixedCatalog.
 */
package net.teldemex.tg.service.core;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.ActivityListParser;
import net.teldemex.tg.service.parser.CommonResponse;
import net.teldemex.tg.service.parser.ProductListParser;
import net.teldemex.tg.service.parser.RatingListParser;

import org.apache.http.NameValuePair;

public class ProductService {
    private Context context;

    public ProductService(Context context) {
        this.context = context;
    }

    /**
     * Sends the caller's pairs to fetchProducts unchanged.
     */
    public ProductListParser loadProducts(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchProducts(nameValuePairs);
    }

    /**
     * Forwards to fetchRatings and returns its RatingListParser.
     */
    public RatingListParser loadHistory(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchRatings(nameValuePairs);
    }

    /**
     * Calls fetchMixedCatalog and returns a ProductListParser.
     */
    public ProductListParser loadLocation(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchMixedCatalog(nameValuePairs);
    }

    /**
     * Calls fetchPrizeWinners.
     */
    public ActivityListParser loadSummary(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchPrizeWinners(nameValuePairs);
    }

    /**
     * Calls submitFeedback and returns only a CommonResponse.
     */
    public CommonResponse loadDetail(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).submitFeedback(nameValuePairs);
    }
}
