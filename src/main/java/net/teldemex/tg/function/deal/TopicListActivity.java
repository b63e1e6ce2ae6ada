/*
 * Shows a paged grid of deals for one topic, whose id and title arrive as intent extras.
 * updateList from the base grid activity starts each load. The loadData override here puts the
 * topic id ahead of any paging pairs and runs TopicListLoadTask, and onListScroll asks for the
 * next page.
 */
package net.teldemex.tg.function.deal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.BaseGridviewAty;
import net.teldemex.tg.service.model.CollectionData;
import net.teldemex.tg.service.model.Product;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopicListActivity extends BaseGridviewAty {
	Context context = this;
	private String topicId;
	CollectionData pageData = new CollectionData();
	DealAdapter dealAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.deal_list);
		String title = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE");
		// A missing title extra falls back to the default topic title.
		setPageTitle(title == null ? "专题" : title);
		topicId = getIntent().getStringExtra("net.teldemex.tg.intent.extra.DID");
		findViewById(R.id.toolbar).setVisibility(View.GONE);
		setPullListView(findViewById(R.id.deal_list));
		// The layout and pull list are set before super.onCreate, and pullListView is used only
		// after it.
		super.onCreate(savedInstanceState);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Positions at or past the loaded item count open nothing.
				if (pos < pageData.items.size()) {
					Product deal = pageData.items.get(pos);
					ToastUtil.openDeal(context, deal, deal.id);
				}
			}
		});
		dealAdapter = new DealAdapter(context, pageData.items);
		setAdapter(dealAdapter);
		updateList(true, null);
	}

	@Override
	protected void onNoNetwork() {
		// The adapter gets a new empty list; pageData.items itself is kept.
		dealAdapter.setItems(new ArrayList<Product>());
	}

	@Override
	protected void loadData(List<NameValuePair> params /* 增加分页 */) {
		// Without a topic id nothing is requested: the toast is shown and the loading ends.
		if (topicId == null) {
			ToastUtil.showToast(context, "专题异常，请稍后查看");
			finishRefresh();
			return;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", topicId));
		// Paging pairs follow the id, so page 2 sends id and then page=2.
		if (params != null)
			pairs.addAll(params);
		new TopicListLoadTask(this).execute(new List[] { pairs });
	}

	@Override
	protected void onListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// load the next page once the last loaded item becomes visible
		if (pageData != null && pageData.items.size() != 0 && totalItemCount == pageData.items.size()
				&& totalItemCount < pageData.total
				&& (totalItemCount - (firstVisibleItem + visibleItemCount) == 0)) {
			List<NameValuePair> pm = new ArrayList<NameValuePair>();
			pm.add(new BasicNameValuePair("page", "" + (pageData.pageNow + 1)));
			updateList(false, pm);
		}
	}

}
