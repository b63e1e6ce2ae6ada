package net.teldemex.tg.service.core;

import android.content.Context;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.CommentListParser;
import net.teldemex.tg.service.parser.EmptyParser;
import net.teldemex.tg.service.parser.OrderDetailResponse;
import net.teldemex.tg.service.parser.OrderListResponse;
import net.teldemex.tg.service.parser.PayOrderResponse;
import net.teldemex.tg.service.parser.PriceRuleListParser;
import net.teldemex.tg.service.parser.ResultResponse;
import net.teldemex.tg.service.parser.StatusResponse;
import net.teldemex.tg.service.parser.WechatPayResponse;

import org.apache.http.NameValuePair;

/**
 * Thin wrappers: each passes its parameters straight to the ApiClient call shown, whatever the
 * wrapper's name suggests.
 */
public class DealService {
    private Context context;

    public DealService(Context context) {
        this.context = context;
    }

    public StatusResponse loadDeal(String id) {
        return ApiClient.getInstance(context).fetchShopProduct(id);
    }

    public OrderDetailResponse loadTopics(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchMessages(nameValuePairs);
    }

    /**
     * Calls fetchOrderList and returns an EmptyParser.
     */
    public EmptyParser loadRating(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchOrderList(nameValuePairs);
    }

    public ResultResponse loadOrderList(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchOrders(nameValuePairs);
    }

    /**
     * Calls fetchCartCount; the return type is CommentListParser.
     */
    public CommentListParser loadComments(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchCartCount(nameValuePairs);
    }

    /**
     * Calls fetchSearchResults and returns a PayOrderResponse.
     */
    public PayOrderResponse loadCoupons(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchSearchResults(nameValuePairs);
    }

    /**
     * Calls fetchCategories and returns a WechatPayResponse.
     */
    public WechatPayResponse loadPayment(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchCategories(nameValuePairs);
    }

    /**
     * Calls fetchOrderStatus.
     */
    public OrderListResponse loadFavorites(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchOrderStatus(nameValuePairs);
    }

    /**
     * Calls fetchAccount and returns a PriceRuleListParser.
     */
    public PriceRuleListParser loadNotice(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchAccount(nameValuePairs);
    }

    public OrderDetailResponse loadShipping(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchStreamOrder(nameValuePairs);
    }
}
