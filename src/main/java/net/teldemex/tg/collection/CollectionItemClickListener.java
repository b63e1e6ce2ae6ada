/*
 * Opens the product detail screen for a tapped row, looking the product up in the list activity's
 * current collection at the moment of the tap.
 */
package net.teldemex.tg.collection;

import android.view.View;
import android.widget.AdapterView;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.Product;

/**
 * 收藏列表单击listener
 */
class CollectionItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The activity's collection field is read on each tap, so the listener sees a reloaded
     * collection without being registered again.
     */
    final CollectionListActivity activity;

    CollectionItemClickListener(CollectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去列表的header
        Product item = activity.collection.items.get(position - 1);
        ToastUtil.openProduct(activity, item, item.id);
    }
}
