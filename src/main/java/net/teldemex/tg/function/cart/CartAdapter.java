/*
 * Feeds the cart's goods to a list view, one row per item plus a footer row while more pages
 * remain, and turns row taps into CartChangeListener calls instead of changing the cart itself.
 * One shared dialog edits the quantity of one item: tapping a row's number stores that row in
 * selectedPosition, seeds the field and shows the dialog, and QuantityWatcher keeps quantity in
 * step with the typed text. getCount refreshes itemCount, which getProduct and getItemViewType
 * depend on. setCart only swaps the reference, so callers must call notifyDataSetChanged
 * afterwards.
 */
package net.teldemex.tg.function.cart;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gou00.www.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.CartGoods;

public class CartAdapter extends BaseAdapter {

    /**
     * Cached size of cart.items, set only in getCount; getProduct returns null at or past it and
     * getItemViewType treats the index equal to it as the footer.
     */
    private int itemCount = 0;

    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;
    /**
     * 类型个数, 在getViewTypeCount中返回该值
     */
    private final int TYPE_COUNT = 2;

    Context context;
    private Cart cart;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    Dialog dialog;
    private View increaseButton;
    private View decreaseButton;

    EditText quantityInput;
    /**
     * Value being edited in the dialog, written by its plus/minus buttons, the row tap and
     * QuantityWatcher; it is compared with the item's stored quantity before any change is sent.
     */
    int quantity = 0;

    /**
     * Row the dialog is editing; every dialog handler and isQuantityValid read the item at this
     * index.
     */
    int selectedPosition = 0;
    
    CartChangeListener listener;

    public CartAdapter(Context context, Cart cart, CartChangeListener listener) {
        this.context = context;
        this.cart = cart;
        this.listener = listener;

        this.imageLoader = ImageLoader.getInstance();
        // Images decode as RGB_565 and are cached in memory and on disk, with a placeholder while
        // loading and a no-thumbnail drawable for an empty URL or a failed load.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.giftcardDialog);
        dialog.setCanceledOnTouchOutside(false);
        
        dialog.setContentView(R.layout.cart_modify_num);
        
        increaseButton = dialog.findViewById(R.id.increase_goods_num);
        increaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The buttons don't check limits themselves; setText fires QuantityWatcher, which
                // caps the value and calls refreshButtons to disable a button at a bound.
                quantity++;
                quantityInput.setText(String.valueOf(quantity));
                quantityInput.setSelection(quantityInput.getText().length());
            }
        });

        decreaseButton = dialog.findViewById(R.id.decrease_goods_num);
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                quantity--;
                quantityInput.setText(String.valueOf(quantity));
                quantityInput.setSelection(quantityInput.getText().length());
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                quantity = getProduct(selectedPosition).quantity;
                quantityInput.setText(String.valueOf(quantity));
                dialog.dismiss();
            }
        });
        
        dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {       
                // A change is sent only if it differs from the stored quantity and passes
                // isQuantityValid: with onceMin 1, onceMax 5 and stored 2, typing 4 calls
                // onAdd(position, 4), while 2 or 0 just closes the dialog.
                if (quantity != getProduct(selectedPosition).quantity && isQuantityValid(quantity)) {
                    listener.onAdd(selectedPosition, quantity);
                }
                dialog.dismiss();
            }
        });

        quantityInput = (EditText) dialog.findViewById(R.id.goods_num);
        quantityInput.addTextChangedListener(new QuantityWatcher(this));
        quantityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The row tap sets quantity to the stored value just before requestFocus, so at
                // that moment the two are equal and this check sends nothing.
                if (hasFocus) {
                    //验证
                    if (quantity != getProduct(selectedPosition).quantity && isQuantityValid(quantity)) {
                       listener.onAdd(selectedPosition, quantity);
                    }
                }
            }
        });
    }

    final void refreshButtons() {
        // An onceMax of 0 or less means no upper limit; with onceMax 5, quantity 5 disables
        // increase and 4 enables it, and with onceMin 1, quantity 1 disables decrease.
        if (getProduct(selectedPosition).onceMax > 0 && (quantity + 1) > getProduct(selectedPosition).onceMax) {
            increaseButton.setEnabled(false);
        } else {
            increaseButton.setEnabled(true);
        }
        if ((quantity - 1) < getProduct(selectedPosition).onceMin) {
            decreaseButton.setEnabled(false);
        } else {
            decreaseButton.setEnabled(true);
        }
    }

    /**
     * Checks the argument, not the quantity field, against the item at selectedPosition, using the
     * same bounds as refreshButtons.
     */
    final boolean isQuantityValid(int quantity) {
        if (quantity < getProduct(selectedPosition).onceMin) {
            return false;
        }
        if (getProduct(selectedPosition).onceMax > 0 && quantity > getProduct(selectedPosition).onceMax) {
            return false;
        } else {
            return true;
        }
    }

    public CartGoods getProduct(int index) {
        if (index < itemCount) {
            return cart.items.get(index);
        }

        return null;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public int getCount() {
        // A null or empty item list shows no rows at all, not even the footer.
        if (cart.items != null) {
            this.itemCount = cart.items.size();
            if (itemCount > 0) {
                // One extra row for the "loading more" footer while more pages remain
                return cart.page < cart.pageCount ? itemCount + 1 : itemCount;            
            
            }
        }
        return 0;
    }

    public Object getItem(int index) {
        return getProduct(index);
    }

    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    public int getItemViewType(int position) {
        // With 3 items and more pages left, getCount returns 4 and position 3 is the footer.
        if (position == itemCount) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        View view = convertView;
        if (view == null) {
            switch (type) {
            case TYPE_ITEM:
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.listitem_cart, null);
                CartItemHolder holder = new CartItemHolder(this);
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.amount = (TextView) view.findViewById(R.id.amount);
                holder.count = (TextView) view.findViewById(R.id.count);

                holder.decreaseButton = view.findViewById(R.id.decrease_goods_num);
                holder.deleteButton = view.findViewById(R.id.del_cart);
                holder.goodsNum = (TextView) view.findViewById(R.id.goods_num);
                holder.increaseButton = view.findViewById(R.id.increase_goods_num);

                view.setTag(holder);
                break;
            case TYPE_FOOTER:
                LayoutInflater footerInflater = LayoutInflater.from(context);
                view = footerInflater.inflate(R.layout.list_footer_more, null);
                FooterHolder footerHolder = new FooterHolder(this);

                footerHolder.loadingView = (PointsLoopView) view.findViewById(R.id.more);

                view.setTag(footerHolder);
                break;
            }
        }

        switch (type) {
        case TYPE_ITEM:
            CartItemHolder holder = (CartItemHolder) view.getTag();

            String smallImageUrl = ApiUrls.getInstance(context).getSmallImageUrl(getProduct(position).imgUrl);
            imageLoader.displayImage(smallImageUrl, holder.image, displayOptions);

            holder.title.setText(getProduct(position).name);
            holder.amount.setText("单价: ￥" + ToastUtil.formatPrice(getProduct(position).price + ""));
            // The subtotal multiplies BigDecimals built from the string forms of price and
            // quantity, so 0.1 times 3 prints as 0.3; unlike the unit price it is not passed
            // through formatPrice.
            holder.count.setText("小计: ￥" + new BigDecimal(String.valueOf(getProduct(position).price)).multiply(new BigDecimal(String.valueOf(getProduct(position).quantity))));

            // Each button keeps its row index as a tag that its listener reads back on click, so a
            // recycled view acts on the row it currently shows.
            holder.decreaseButton.setTag(position);
            // Decrease is enabled only above both onceMin and 1: with onceMin 0 and quantity 1 it
            // is disabled.
            if (getProduct(position).quantity > getProduct(position).onceMin && getProduct(position).quantity > 1) {
                holder.decreaseButton.setEnabled(true);
            } else {
                holder.decreaseButton.setEnabled(false);
            }
            holder.decreaseButton.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    // Passes 0 when one step down would fall below onceMin and 1 otherwise; with
                    // onceMin 2, quantity 2 passes 0.
                    if ((getProduct(position).quantity - 1) < getProduct(position).onceMin) {
                        listener.onReduce(position, 0);
                    } else {
                        listener.onReduce(position, 1);
                    }
                }
            });

            holder.increaseButton.setTag(position);

            holder.goodsNum.setText(String.valueOf(getProduct(position).quantity));
            holder.goodsNum.setTag(position);
            holder.goodsNum.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // selectedPosition must be set before setText, because setText fires
                    // QuantityWatcher, which reads the product at selectedPosition.
                    selectedPosition = (Integer) v.getTag();
                    quantity = getProduct(selectedPosition).quantity;
                    quantityInput.setText(String.valueOf(quantity));
                    quantityInput.setSelection(quantityInput.getText().length());
                    dialog.show();
                    quantityInput.requestFocus();
                }
            });

            // Increase is disabled once quantity reaches a non-zero onceMax or reaches surplus;
            // with onceMax 0 and surplus 3, quantity 3 disables it.
            if ((getProduct(position).quantity >= getProduct(position).onceMax && getProduct(position).onceMax != 0)
                    || getProduct(position).quantity >= getProduct(position).surplus) {
                holder.increaseButton.setEnabled(false);
            } else {
                holder.increaseButton.setEnabled(true);
            }
            holder.increaseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onAdd((Integer)v.getTag(),0);
                }
            });
            
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onRemove((Integer)v.getTag());
                }
            });
            break;

        case TYPE_FOOTER:
            FooterHolder footerHolder = (FooterHolder) view.getTag();
            footerHolder.loadingView.setText("加载中");
            footerHolder.loadingView.restartAnimation();
            break;
        }

        return view;
    }

}
