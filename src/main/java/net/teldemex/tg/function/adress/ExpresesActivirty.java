/*
 * Lets the user choose a shipping option for an order. bindViews wires the list and the use button
 * and attaches an ExpressAdapter to the rules list of a new, empty PriceRulePage. It then starts
 * LoadExpressesTask with the intent's order id sent as the order parameter. initialExpress comes
 * from the intent, and clearSelection unflags the first selected option.
 */
package net.teldemex.tg.function.adress;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.service.model.ExpressFee;
import net.teldemex.tg.service.model.PriceRulePage;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExpresesActivirty extends BaseActivity {
  private ListView listView;
  private Button useButton;
  ExpressAdapter adapter;
  TextView emptyView;
  ExpressFee initialExpress, chosenExpress;
  LinearLayout loadingLayout;
  PriceRulePage expressList;
  private String orderId;

  private void bindViews() {
    loadingLayout = (LinearLayout) findViewById(R.id.data_load);
    loadingLayout.setVisibility(View.VISIBLE);
    emptyView = (TextView) findViewById(R.id.empty);
    listView = (ListView) findViewById(R.id.list);
    useButton = (Button) findViewById(R.id.use_express);
    useButton.setOnClickListener(new UseExpressClickListener(this));
    expressList = new PriceRulePage();
    // The adapter receives expressList.rules itself, so expressList and the adapter start from the
    // same list object.
    adapter = new ExpressAdapter(this, expressList.rules);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new ExpressItemClickListener(this));

    // The order id must be read before the task starts, since it is the request's only parameter.
    orderId = getIntent().getStringExtra("net.teldemex.tg.intent.extra.ORDER");
    List<NameValuePair> params =new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("order",orderId));
    new LoadExpressesTask(ExpresesActivirty.this,this).execute(params);

  }

  /**
   * Stops at the first selected option, so it relies on at most one option being selected.
   */
  final void clearSelection() {
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getExpress(i).selected) {
        adapter.getExpress(i).selected = false;
        break;
      }
    }
  }

  @Override
  protected void onMessage(int what) {
    if (what == 4) {
      this.finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentLayout(R.layout.layout_express_operat);
    super.setTitleText(R.string.select_express);
    // Read before bindViews, which starts the load.
    initialExpress = (ExpressFee) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS");
    bindViews();
  }
}
