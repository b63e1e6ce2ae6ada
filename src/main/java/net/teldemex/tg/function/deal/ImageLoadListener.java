/*
 * Image-loading callbacks for the special topic icons that take no action. Start and completion
 * are empty, and the failure handler switches on the reason type but has only a default case,
 * which returns. The listener keeps a reference to the SpecialTopicLoadTask that created it.
 */
package net.teldemex.tg.function.deal;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener
{
    final SpecialTopicLoadTask task;

    ImageLoadListener(SpecialTopicLoadTask specialtopicloadtask)
    {
        super();
        this.task = specialtopicloadtask;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        switch(failReason.getType())
        {
        default:
            return;
        }
    }
}
