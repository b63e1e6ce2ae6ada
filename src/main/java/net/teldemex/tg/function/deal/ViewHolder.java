/*
 * Holds the views of one DealAdapter cell so that a recycled cell can be filled without looking
 * them up again.
 */
package net.teldemex.tg.function.deal;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView image;
    TextView brand;
    TextView price;
    TextView ps;
    TextView distance;
    final DealAdapter adapter;

    ViewHolder(DealAdapter adapterPar)
    {
        super();
        this.adapter = adapterPar;
    }
}
