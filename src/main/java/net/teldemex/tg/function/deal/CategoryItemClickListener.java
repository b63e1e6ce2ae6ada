/*
 * Handles taps on one page of the category grid. The entry whose id is "0" opens the full category
 * list, and any other entry opens DealActivity with that Category3 attached as a serializable
 * extra. The activity to start from is taken from the owning CategoryLoadTask.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.List;

import net.teldemex.tg.DealActivity;
import net.teldemex.tg.function.category.AllCategoryActivity;
import net.teldemex.tg.service.model.Category3;

class CategoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final CategoryLoadTask task;

    CategoryItemClickListener(CategoryLoadTask categoryloadtask)
    {
        task = categoryloadtask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // The position indexes the page's sublist stored as the grid tag, not the whole category
        // list.
        List list = (List)adapterview.getTag();
        if(((Category3)list.get(position)).id.equals("0"))
        {
            Intent intent1 = new Intent(task.activity, AllCategoryActivity.class);
            task.activity.startActivity(intent1);
        } else
        {
            // The category object itself travels under the EXTRA_CATEGORY key for the deal screen
            // to read.
            Intent intent = new Intent(task.activity, DealActivity.class);
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY", (Serializable)list.get(position));
            task.activity.startActivity(intent);
        }
    }
}
