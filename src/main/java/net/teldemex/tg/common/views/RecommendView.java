/*
 * Wraps an inflated grid that shows recommended products and opens a product's deal page when its
 * cell is tapped. setupAdapter must be called before requestRecommend, because the RecommendTask
 * writes its results into this view's adapter and recommendations fields. Until a request
 * succeeds, the adapter holds an empty list, so there are no cells to tap.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.function.deal.DealAdapter;
import net.teldemex.tg.service.model.Product;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * View showing recommended products in a grid.
 */
public class RecommendView extends FrameLayout{

    Context context;
    private MyGridView gridView;
    private LayoutInflater inflater;
    DealAdapter adapter;
    List<Product> recommendations;

    public RecommendView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        inflater = LayoutInflater.from(context);
        View recommendView = inflater.inflate(R.layout.fragment_deal_viewv4_recommend, null);
        this.gridView = (MyGridView) recommendView.findViewById(R.id.recommend_layout);
        // Making the grid non-focusable keeps it from taking focus away from the surrounding
        // layout.
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Positions in the grid match positions in recommendations, because the adapter
                // was given this same list.
                ToastUtil.openDeal(context, recommendations.get(position),recommendations.get(position).id);
            }
        });
        addView(recommendView);
    }


    /**
     * Creates an adapter over an empty list with the given column count. Calling it again replaces
     * the adapter and drops any items already loaded.
     */
    public void setupAdapter(int columns) {
        this.adapter = new DealAdapter(context, new ArrayList<Product>(), columns);
        this.gridView.setAdapter(this.adapter);
    }

    /**
     * Sends the product id as the "pid" parameter, and the task fills the grid when it finishes.
     */
    public void requestRecommend(Context cntx, String productId) {
        RecommendTask task = new RecommendTask(this, cntx);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", productId));
        task.execute(params);
    }

}
