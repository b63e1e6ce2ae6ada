/*
 * Shows a red-packet shake game. The accelerometer is listened to only between onResume and
 * onPause. A reading whose magnitude exceeds gravity by more than the threshold starts one server
 * draw. The drawing flag ignores further shakes until that draw answers. The answer shows a prize
 * amount, a not-open message or a no-prize message, or a toast with the error.
 */
package net.teldemex.tg.function.game.shake;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.model.RechargeResult;
import net.teldemex.tg.service.parser.RechargeResultParser;

import org.apache.http.NameValuePair;

/**
 * Shake the phone for a red packet: a shake felt by the accelerometer asks the server for a draw;
 * a red packet won goes to the balance.
 */
public class ShakeRedActivity extends Activity implements SensorEventListener {

	/** An acceleration this much above gravity counts as a shake. */
	private static final float SHAKE_THRESHOLD = 2 * SensorManager.GRAVITY_EARTH;

	private SensorManager sensorManager;
	private TextView resultText;
	/**
	 * Set by a shake and cleared when the draw answers, so a draw runs only once at a time.
	 */
	private boolean drawing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_red);
		resultText = (TextView) findViewById(R.id.result_text);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listens only while the screen is in front; onPause removes the listener.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		// Unregistered before super.onPause so no readings arrive once the screen is paused.
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The magnitude of the reading minus gravity must pass twice gravity. A phone at rest
		// reads about 9.81 and gives about 0; a reading of 30 gives about 20.2, which is above
		// 19.6 and counts as a shake.
		if (!drawing && Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD) {
			drawing = true;
			resultText.setText(R.string.shake_drawing);
			new AsyncTask<Void, Void, RechargeResultParser>() {
				@Override
				protected RechargeResultParser doInBackground(Void... params) {
					// The draw request carries no parameters.
					return ApiClient.getInstance(ShakeRedActivity.this).fetchRedPacket(new ArrayList<NameValuePair>());
				}

				@Override
				protected void onPostExecute(RechargeResultParser response) {
					// Cleared before the status check, so after an error a new shake can draw
					// again.
					drawing = false;
					if (!response.status.equals("ok")) {
						resultText.setText(R.string.shake_hint);
						ToastUtil.showToast(ShakeRedActivity.this, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
						return;
					}
					RechargeResult result = response.rechargeResult;
					// "prize" shows the formatted amount, "unopen" shows its own message, and any
					// other status shows the no-prize message.
					if (result.prizeStatus.equals("prize")) {
						resultText.setText(getString(R.string.shake_prize, ToastUtil.formatAmount(result.prizeMoney)));
					} else {
						resultText.setText(result.prizeStatus.equals("unopen") ? R.string.shake_unopen : R.string.shake_unprize);
					}
				}
			}.execute();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
