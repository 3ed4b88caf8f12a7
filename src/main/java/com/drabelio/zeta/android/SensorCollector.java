/*
 * Listens to one Android sensor and keeps its latest three values as comma-separated text. The
 * constructor looks up the default sensor for the spec's type; start registers the listener,
 * onSensorChanged overwrites lastSensorData, and stop unregisters it. A null manager or spec, or a
 * type the device lacks, leaves sensor null, so start and stop do nothing, getName returns "" and
 * getType returns -1.
 */
package com.drabelio.zeta.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorCollector implements SensorEventListener {
    private static final String TAG = "SensorCollectWorker";

    /**
     * 50,000 microseconds, a sampling period of 50 ms or about 20 events per second, passed to
     * registerListener.
     */
    private static final int SAMPLING_PERIOD_US = 50000;

    private SensorManager sensorManager;
    private Sensor sensor;
    public String sensorName;
    public int sensorType;
    public String lastSensorData;

    public SensorCollector(SensorManager sensorManager, SensorHub.SensorSpec sensorSpec, int index) {
        // Runs before the null checks so lastSensorData is "" and sensor is null even when
        // construction returns early.
        this.reset();

        if (sensorManager == null || sensorSpec == null) {
            return;
        }

        this.sensorManager = sensorManager;
        sensor = this.sensorManager.getDefaultSensor(sensorSpec.getType());

        sensorName = sensorSpec.getName();
        sensorType = sensorSpec.getType();

        if (sensor == null) {
            Logger2.info(TAG, sensorSpec.getName() + " 注册失败.［" + System.currentTimeMillis() + "]");
        } else {
            Logger2.info(TAG, sensorSpec.getName() + " 注册成功.［" + System.currentTimeMillis() + "]");
        }
    }

    private void reset() {
        lastSensorData = "";
        sensor = null;
    }

    /**
     * Nulling sensor after unregistering makes stop idempotent. It also makes a later start do
     * nothing, since the sensor is not looked up again.
     */
    public void stop() {
        if (sensor != null && sensorManager != null) {
            try {
                sensorManager.unregisterListener(this, this.sensor);
            } catch (Throwable th) {
                Logger2.logException(th);
            }
            sensor = null;

            Logger2.info(TAG, TAG + ": " + sensorName + " 停止采集数据.［" + System.currentTimeMillis() + "]");
        }
    }

    /**
     * Name and type are reported only while a sensor is held, so after stop they read "" and -1.
     */
    public String getName() {
        return sensor == null ? "" : sensorName;
    }

    public int getType() {
        return sensor == null ? -1 : sensorType;
    }

    public void start() {
        if (sensor != null && sensorManager != null) {
            sensorManager.registerListener(this, this.sensor, SAMPLING_PERIOD_US);

            Logger2.info(TAG, sensorName + " 开始采集数据.［" + System.currentTimeMillis() + "]");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Clears lastSensorData first, so an event with fewer than three values leaves it "" after
        // the index error is caught and logged; values 0.1, 9.8, 0.2 give "0.1,9.8,0.2".
        if (event != null && event.values != null) {
            try {
                this.lastSensorData = "";
                final float x = event.values[0];
                final float y = event.values[1];
                final float z = event.values[2];

                this.lastSensorData = this.lastSensorData.concat(String.valueOf(x)).concat(",").concat(String.valueOf(y)).concat(",").concat(String.valueOf(z));
            } catch (Throwable th) {
                Logger2.logException(th);
            }
        }
    }
}
