/*
 * Keeps the adapter's quantity field in step with the dialog's number field as the user types,
 * capping it at the item's onceMax and refreshing the plus and minus buttons after each change. It
 * reads and writes the adapter's package fields directly and works on the item at
 * selectedPosition.
 */
package net.teldemex.tg.function.cart;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import net.teldemex.tg.common.convert.ToastUtil;

class QuantityWatcher implements TextWatcher
{
    final CartAdapter adapter;

    QuantityWatcher(CartAdapter cartadapter)
    {
        super();
        adapter = cartadapter;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        if (charsequence != null && !charsequence.toString().trim().equals(""))
        {
            // A purchase limit of 0 means no limit. The number is read as a long, so one too large
            // for int is capped as well.
            if (adapter.getProduct(adapter.selectedPosition).onceMax > 0 && (Long.parseLong(charsequence.toString()) > adapter.getProduct(adapter.selectedPosition).onceMax))
            {
                ToastUtil.show(adapter.context, "最多只能购买" + adapter.getProduct(adapter.selectedPosition).onceMax + "件", Toast.LENGTH_SHORT);
                adapter.quantity = adapter.getProduct(adapter.selectedPosition).onceMax;
                // Writing the capped value back fires onTextChanged again, which then takes the
                // else branch; with onceMax 5, typing 9 shows a notice and leaves 5.
                adapter.quantityInput.setText((new StringBuilder()).append("").append(adapter.quantity).toString());
            } else
            {
                adapter.quantity = Integer.parseInt(adapter.quantityInput.getText().toString());
            }
        } else
        {
            adapter.quantity = 0;
        }
        adapter.quantityInput.setSelection(adapter.quantityInput.getText().length());
        adapter.refreshButtons();
    }
}
