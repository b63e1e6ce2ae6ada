package net.teldemex.tg.function.deal;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image load callbacks for topic icons; start, completion and failure are all ignored.
 */
class ImageLoadListener extends com.b.a.b.f.c
{
    final SpecialTopicLoadTask task;

    ImageLoadListener(SpecialTopicLoadTask specialtopicloadtask)
    {
        super();
        this.task = specialtopicloadtask;
    }

    @Override
    public void a(String imageUri, View view)
    {
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap)
    {
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason)
    {
        // Every failure reason falls to the default branch and returns.
        switch(failReason.a())
        {
        default:
            return;
        }
    }
}
