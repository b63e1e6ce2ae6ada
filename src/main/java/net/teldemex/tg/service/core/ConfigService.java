/*
 * Fetches the app configuration through fetchAppConfig on the ApiClient for the Context given at
 * construction, and keeps no other state.
 */
package net.teldemex.tg.service.core;

import android.content.Context;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.AppConfigParser;

public class ConfigService {
    private Context context;

    public ConfigService(Context context) {
        this.context = context;
    }

    public AppConfigParser loadConfig() {
        return ApiClient.getInstance(context).fetchAppConfig();
    }
}
