/*
 * Base for services that need a Context and a DatabaseHelper; each instance builds its own helper
 * in its constructor.
 */
package net.teldemex.tg.service.core;

import android.content.Context;

import net.teldemex.tg.common.convert.DatabaseHelper;

public class BaseService {
    public Context context;
    protected DatabaseHelper database;

    public BaseService(Context context) {
        this.context = context;
        this.database = new DatabaseHelper(this.context);
    }
}
