package net.teldemex.tg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: starts the handshake with the shop server, then opens the main tabs.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new StartupTask(this, getApplicationContext()).execute(new Void[0]);
		// The tabs open after a fixed 1500 ms, whether or not the startup task has finished by
		// then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(StartActivity.this, MainTabActivityb.class));
				finish();
			}
		}, 1500);
	}
}
