// Stand-in for com.drabelio.zeta.android.SensorHub (Zeta verification SDK): keeps the latest accelerometer
// and gyroscope readings while a face scan runs, as JSON text for each frame.
package com.drabelio.zeta.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorHub implements SensorEventListener {
    private final SensorManager sensorManager;
    private final JSONObject latest = new JSONObject();

    public SensorHub(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /** The latest readings by sensor name, or "" before any arrived. */
    public synchronized String getSensorData() {
        return latest.length() == 0 ? "" : latest.toString();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        try {
            latest.put(event.sensor.getName(), new JSONArray(event.values));
        } catch (JSONException e) {
            Logger2.logThrowable(e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** One sensor to collect: its name and android sensor type. */
    public static final class SensorSpec {
        private final String name;
        private final int type;

        public SensorSpec(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
