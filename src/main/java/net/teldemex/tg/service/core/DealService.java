/*
 * Groups order, comment and payment calls behind one class. Each method fetches the ApiClient for
 * the stored Context and returns the API's parsed response directly. Arguments pass through
 * unchanged, so the caller builds the NameValuePair list that each endpoint expects. No method
 * catches errors or keeps results, so failures and nulls from ApiClient reach the caller as they
 * are.
 */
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

public class DealService {
    private Context context;

    public DealService(Context context) {
        this.context = context;
    }

    /**
     * The id is the only argument to payFromBalance, and its StatusResponse comes back unchanged.
     */
    public StatusResponse loadDeal(String id) {
        return ApiClient.getInstance(context).payFromBalance(id);
    }

    /**
     * Forwards to createCartOrder; loadShipping returns the same OrderDetailResponse type but gets
     * it from orderDetail.
     */
    public OrderDetailResponse loadTopics(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).createCartOrder(nameValuePairs);
    }

    /**
     * Calls saveComment and returns an EmptyParser.
     */
    public EmptyParser loadRating(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).saveComment(nameValuePairs);
    }

    /**
     * Forwards the pairs to fetchPaymentHelp; the result type is ResultResponse.
     */
    public ResultResponse loadOrderList(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchPaymentHelp(nameValuePairs);
    }

    /**
     * Calls fetchEvaluations; the return type is CommentListParser.
     */
    public CommentListParser loadComments(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchEvaluations(nameValuePairs);
    }

    /**
     * Calls fetchKuaiBillPay and returns a PayOrderResponse.
     */
    public PayOrderResponse loadCoupons(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchKuaiBillPay(nameValuePairs);
    }

    /**
     * Calls fetchPayInfo and returns a WechatPayResponse.
     */
    public WechatPayResponse loadPayment(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchPayInfo(nameValuePairs);
    }

    /**
     * Calls fetchMyOrders.
     */
    public OrderListResponse loadFavorites(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchMyOrders(nameValuePairs);
    }

    /**
     * Calls fetchExpresses and returns a PriceRuleListParser.
     */
    public PriceRuleListParser loadNotice(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).fetchExpresses(nameValuePairs);
    }

    /**
     * Sends the caller's list to orderDetail and returns its OrderDetailResponse.
     */
    public OrderDetailResponse loadShipping(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context).orderDetail(nameValuePairs);
    }
}
