/*
 * Opens EvaluationActivity for the deal shown in a DealDetailActivity, passing the activity's deal
 * field, as read at click time, under the EXTRA_DEAL key.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.view.View;

import net.teldemex.tg.function.evaluation.EvaluationActivity;

class EvaluationClickListener implements View.OnClickListener
{
	final DealDetailActivity activity;

	EvaluationClickListener(DealDetailActivity activitypar) {
		this.activity = activitypar;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, EvaluationActivity.class);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", activity.deal);
		activity.startActivity(intent);
	}
}
