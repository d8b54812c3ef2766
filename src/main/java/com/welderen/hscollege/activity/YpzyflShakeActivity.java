/*
 * Waits for a shake of the device and then opens the shake result list. Accelerometer readings
 * arrive through onSensorChanged while the activity is between onResume and onPause. Each accepted
 * sample is compared with the previous one, and a large enough change vibrates the phone, stops
 * further handling, starts YpzyflShakeResultActivity and finishes this screen. The title bar's
 * right button opens SetPositionActivity.
 */
package com.welderen.hscollege.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;

import com.welderen.frame.superclass.ParentActivity;
import com.welderen.hscollege.R;
import com.welderen.hscollege.widget.TitleBar;

public class YpzyflShakeActivity extends ParentActivity implements SensorEventListener{

    /**
     * Minimum gap in milliseconds between two samples that are compared; events arriving faster
     * are dropped.
     */
    private static final int UPTATE_INTERVAL_TIME = 100;
    /**
     * Threshold on the length of the change vector between two compared accelerometer samples, in
     * m/s².
     */
    private static final int SPEED_SHRESHOLD = 30;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Vibrator mVibrator;
    private TitleBar title_bar;
    /**
     * Set in onResume and cleared once a shake is detected, so events that still arrive before
     * finish takes effect start nothing more.
     */
    private boolean isSensorEnable;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    @Override
    protected int setLayoutResID() {
        return R.layout.ypzyfl_shake_activity;
    }

    @Override
    protected void onCreateView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle(R.string.ypzyfl_shake);
        title_bar.setLeftButtonToBackButton(this);
        title_bar.setRightButton(R.drawable.ic_setting, new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(mContext, SetPositionActivity.class));
            }
        });

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册监听器
        isSensorEnable = true;
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);

        }
    }

    @Override
    protected void onPause() {
        // 取消监听器
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (isSensorEnable) {

            long currentUpdateTime = System.currentTimeMillis();
            // lastUpdateTime starts at 0, so the first event always passes this check; its delta
            // is taken against a zero vector, which for a device at rest is roughly gravity, about
            // 9.8, well under the threshold.
            long timeInterval = currentUpdateTime - lastUpdateTime;
            if (timeInterval < UPTATE_INTERVAL_TIME)
                return;
            lastUpdateTime = currentUpdateTime;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // Example: from (0, 0, 9.8) to (24, 18, 9.8) the deltas are 24, 18 and 0, giving
            // sqrt(576 + 324) = 30, which meets the threshold; a move to (20, 20, 9.8) gives about
            // 28.3 and does not.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

            // 达到速度阀值，发出提示
            if (speed >= SPEED_SHRESHOLD) {
                mVibrator.vibrate(200);
                isSensorEnable = false;
                Intent intent = new Intent(this, YpzyflShakeResultActivity.class);
                intent.putExtra("TITLE", getString(R.string.ypzyfl_shake));
                startActivity(intent);
                // After finishing, back from the results returns to the screen before this one,
                // and a new shake needs this screen opened again.
                finish();
            }
        }
    }
}
