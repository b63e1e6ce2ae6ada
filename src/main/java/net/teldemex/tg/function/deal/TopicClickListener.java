/*
 * Opens the target of a tapped special topic cell, using the ProductGroup stored in the view's
 * tag. A type of "link" opens GeneralWebView with the topic's name as the title and its link as
 * the URL. A type of "product" opens TopicListActivity with the name and the topic id, and any
 * other type does nothing.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.view.View;

import net.teldemex.tg.GeneralWebView;
import net.teldemex.tg.service.model.ProductGroup;

class TopicClickListener
    implements android.view.View.OnClickListener
{

    final SpecialTopicLoadTask task;

    TopicClickListener(SpecialTopicLoadTask specialtopicloadtask)
    {
        task = specialtopicloadtask;
    }

    @Override
    public void onClick(View view)
    {
        ProductGroup productgroup = (ProductGroup)view.getTag();
        if(productgroup.type.equals("link"))
        {
            Intent intent1 = new Intent(task.activity, GeneralWebView.class);
            intent1.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", productgroup.name);
            intent1.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", productgroup.link);
            task.activity.startActivity(intent1);
        } else
        if(productgroup.type.equals("product"))
        {
            Intent intent = new Intent(task.activity, TopicListActivity.class);
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", productgroup.name);
            intent.putExtra("net.teldemex.tg.intent.extra.DID", productgroup.id);
            task.activity.startActivity(intent);
        }
    }
}
