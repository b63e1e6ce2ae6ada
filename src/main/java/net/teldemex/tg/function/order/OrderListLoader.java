/*
 * Loads a page of orders for OrderListFragment in the background and merges it into the fragment's
 * orderPage. It then refreshes the adapter, or shows the empty view or a toast. The empty view is
 * hidden before the request, and the fragment's progress is hidden after any result or a cancel.
 * The fragment's refreshing flag decides whether a result replaces the held page or is appended to
 * it. OrderListScrollListener reads the resulting total to decide when to load more.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.OrderListResponse;

import org.apache.http.NameValuePair;

class OrderListLoader extends AsyncTask<List<NameValuePair>, Void, String> {
    private OrderListResponse result;
    final OrderListFragment owner;

    OrderListLoader(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        owner.emptyView.setVisibility(View.GONE);
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        List<NameValuePair> info = null;
        if (params.length > 0) {
            info = params[0];
        }

        result = ApiClient.getInstance(owner.getActivity()).fetchOrderList(info);
        return result.status;
    }
    @Override
    protected void onPostExecute(String taskResult) {
        if (taskResult.equals("")) {
            // A fresh load replaces the page, a further page is appended to it
            if (owner.orderPage == null || owner.orderPage.items.size() < 1 || owner.refreshing) {
                owner.orderPage = null;
                owner.orderPage = result.orderPage;

            } else {
                // The paging fields take the latest page's values while the items accumulate; with
                // 20 items held and 20 fetched, the list ends at 40 with the new page's pageIndex
                // and total.
                owner.orderPage.pageIndex = result.orderPage.pageIndex;
                owner.orderPage.pageCount = result.orderPage.pageCount;
                owner.orderPage.pageSize = result.orderPage.pageSize;
                owner.orderPage.total = result.orderPage.total;
                owner.orderPage.pageLabel = result.orderPage.pageLabel;
                owner.orderPage.items.addAll(result.orderPage.items);
            }
            // A load that leaves no items, whether fresh or merged, becomes server.nodata, so the
            // empty view is shown instead of an empty list.
            if (owner.orderPage.items.size() < 1) {
                taskResult = "server.nodata";
            }
        }
        if (taskResult.equals("")) {
            owner.orderAdapter.setItems(owner.orderPage);
            owner.orderAdapter.notifyDataSetChanged();
        } else if (taskResult.equals("server.nodata")) {
            // On a refresh that finds nothing, the held page is dropped; OrderListScrollListener
            // then sees null and stops calling loadNextPage until a load succeeds.
            if (owner.refreshing) {
                owner.orderPage = null;
            }
            owner.emptyView.setVisibility(View.VISIBLE);
        } else if (taskResult.equals("server.netover")) {
            if (owner.refreshing) {
                owner.orderPage = null;
            }
            ToastUtil.show(owner.getActivity(), R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages msgs = new ErrorMessages();
            ToastUtil.show(owner.getActivity(), msgs.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        owner.hideProgress();
    }

    @Override
    protected void onCancelled() {
        owner.hideProgress();
    }

}
