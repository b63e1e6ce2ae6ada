/*
 * Only stores the Context passed in, and has no method that reads it.
 */
package net.teldemex.tg.service.core;

import android.content.Context;

public class ContextHolderService {
    private Context context;

    public ContextHolderService(Context context) {
        this.context = context;
    }
}
