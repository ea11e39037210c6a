/*
 * Turns accelerometer and magnetometer readings into a compass azimuth in degrees, optionally
 * corrected by magnetic declination. onSensorChanged stores copies of each reading and marks data
 * ready. getAzimuth then calls computeOrientation, which builds the rotation matrix only when
 * fresh data exists and otherwise reuses the last angles. The inner location listener keeps a
 * GeomagneticField model current; that model supplies the declination and the reference strength
 * used to set magneticStatus. Shared readings, the ready flag and the model are guarded by the
 * instance lock through small accessors.
 */
package com.student.studio.app.compass;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class CompassTracker implements SensorEventListener {

    private void setAccelerometerValues( float[] values){
        synchronized(this) {
            accelerometerValues = values;
        }
    }

    private float[] getAccelerometerValues(){
        synchronized(this) {
            return accelerometerValues;
        }
    }

    private void setLastLocation(Location loc){
        synchronized(this) {
            lastLocation = loc;
        }
    }

    private Location getLastLocation(){
        synchronized(this) {
            return lastLocation;
        }
    }

    private void setMagnetometerValues( float[] values){
        synchronized(this) {
            magnetometerValues = values;
        }
    }

    private float[] getMagnetometerValues(){
        synchronized(this) {
            return magnetometerValues;
        }
    }

    private boolean isDataReady(){
        synchronized(this) {
            return dataReady;
        }
    }

    final void setDataReady(boolean state){
        synchronized(this) {
            dataReady = state;
        }
    }

    private GeomagneticField getGeomagneticField(){
        synchronized(this) {
            return geomagneticField;
        }
    }

    /**
     * Builds the field model from the last known latitude, longitude and altitude at the current
     * time. With no location yet, it leaves any earlier model in place, so declination stays 0 and
     * the reference strength stays the fallback until a fix arrives.
     */
    private void updateGeomagneticField() {
        synchronized(this) {
            Location loc = getLastLocation();
            if (loc != null) {
                geomagneticField = new GeomagneticField(Double.valueOf(loc.getLatitude()).floatValue(),
                        Double.valueOf(loc.getLongitude()).floatValue(),
                        Double.valueOf(loc.getAltitude()).floatValue(),
                        System.currentTimeMillis());
            }
        }
    }

    private void setOrientationAngles(float[] values){
        synchronized(this) {
            orientationAngles = values;
        }
    }

    /**
     * Consumes the ready flag: new angles are computed only after onSensorChanged has set it and
     * both readings exist, and then the flag is cleared. Repeated calls between sensor events
     * therefore return the same array, and it returns null before the first computation.
     */
    private float[] computeOrientation(){
        synchronized(this) {
            if (this.isDataReady() && this.getMagnetometerValues() != null && this.getAccelerometerValues() != null) {
                float[] rotationMatrix = new float[16];
                float[] inclinationMatrix = new float[16];
                SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, getAccelerometerValues(), getMagnetometerValues());
                // A fresh array is installed before getOrientation fills it, so an array returned
                // earlier is not changed in place.
                this.setOrientationAngles(new float[3]);
                SensorManager.getOrientation(rotationMatrix, orientationAngles);
                this.setDataReady(false);
            }
            return orientationAngles;
        }
    }




    public final int getMagneticStatus() {
        return magneticStatus;
    }

    final LocationManager locationManager;
    final SensorManager sensorManager;
    final Sensor magneticSensor;
    final Sensor accelerometer;
    boolean started;
    private boolean dataReady;
    private float [] orientationAngles;
    private float [] accelerometerValues;
    private float [] magnetometerValues;
    private float declinationOverride;
    private boolean declinationOverridden;
    private GeomagneticField geomagneticField;
    private Location lastLocation;
    // 0: normal, 1: field stronger than expected, 2: no reading yet
    int magneticStatus;
    final LocationListener locationListener;



    /**
     * An override set by setDeclinationOverride wins; otherwise the model's declination is used,
     * or 0 when no location has produced a model.
     */
    public final float getDeclination() {
        if(declinationOverridden) return declinationOverride;
        else{
            return getGeomagneticField() != null ? getGeomagneticField().getDeclination() : 0.0F;
        }
    }

    public final synchronized void setDeclinationOverride(float newDeclination) {
        declinationOverridden = true;
        declinationOverride = newDeclination;
    }


    public final synchronized void clearDeclinationOverride() {
        declinationOverridden = false;
    }

    public final boolean isDeclinationOverridden() {
        return this.declinationOverridden;
    }


    /**
     * getOrientation gives the azimuth in radians in [-π, π]; multiplying by 57.295776 converts it
     * to degrees, and negatives are shifted by 360. For example, -1.5708 rad becomes -90 and then
     * 270. With no orientation yet, the result is 0.
     */
    public final float getAzimuth(boolean isCorrectedForDeclination){
            float[] orientation = computeOrientation();
            float azimuth;
            if (orientation == null) {
                azimuth = 0.0F;
            } else {
                azimuth = orientation[0] * 57.295776F;
                if (isCorrectedForDeclination) {
                    azimuth += getDeclination();
                }
            }
        return azimuth < 0.0F ? azimuth + 360.0F : azimuth;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Copies the event values so the stored reading is not changed if the framework
                // reuses the event object; an update from either sensor marks data ready.
                this.setAccelerometerValues(event.values.clone());
                this.setDataReady(true);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                this.setMagnetometerValues(event.values.clone());
                float[] values = this.getMagnetometerValues();
                // The reference is the model's field strength, or 216000 before any location fix.
                // The status becomes 1 when the product of all event values exceeds 105% of the
                // reference; for example, a reference of 50000 gives a threshold of 52500.
                float referenceStrength = getGeomagneticField() != null ? geomagneticField.getFieldStrength() : 216000F;
                float threshold = referenceStrength * 1.05F;
                float mult = 1.0F;
                for (int i = 0; i < values.length; i++) mult *= values[i];
                if (mult > threshold) {
                    this.magneticStatus = 1;
                } else {
                    this.magneticStatus = 0;
                }
                this.setDataReady(true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not used
    }



    /**
     * Looks up the default magnetometer and accelerometer. The tracker starts with no readings
     * ready and with magneticStatus 2 until the first magnetometer event.
     */
    public CompassTracker(Context context) {
        this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        this.magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.started = false;
        this.setDataReady(false);
        this.magneticStatus = 2;

        // Each new location replaces the stored one and rebuilds the field model, which feeds both
        // getDeclination and the magnetometer threshold.
        this.locationListener = new LocationListener() {
            @Override
            public final void onLocationChanged(Location location) {
                setLastLocation(location);
                updateGeomagneticField();
            }

            @Override
            public final void onStatusChanged(String provider, int status, Bundle extras) { }

            @Override
            public final void onProviderEnabled(String provider) { }

            @Override
            public final void onProviderDisabled(String provider) { }
        };
    }


}
