/*
 * Holds a Context and forwards one call to ApiClient, keeping no other state.
 */
package net.teldemex.tg.service.core;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.CommonResponse;

import org.apache.http.NameValuePair;

/**
 * The result comes from deleteOrder, passed through as a CommonResponse.
 */
public class RecommendService {
    private Context context;

    public RecommendService(Context context) {
        this.context = context;
    }

    /**
     * The caller's pairs reach deleteOrder unchanged, and any null or error from it reaches the
     * caller.
     */
    public CommonResponse loadRecommend(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).deleteOrder(nameValuePairs);
    }
}
