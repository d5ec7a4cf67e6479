/*
 * Obtains a position for the caller in one of three ways: a live fix from SmartLocation, geocoding
 * an address the user types, or the last position stored in the "posicionVieja" preferences. The
 * two-argument constructor shows a chooser dialog, while the three-argument one with true goes
 * straight to the live fix. Successful results, and the live-fix failures, pass through
 * lanzarCallback on the UI thread, which stops tracking, hides the activity's progress indicator
 * and calls OnLocationSuccess or OnLocationError. A successful result is also saved so
 * ultimaPosicion can return it later. The context must be an AvanzaMainActivity, because progress
 * display, permissions and preferences all go through it.
 */
package com.bratevio.avanzalargorecorrido.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.R;
import com.google.android.gms.location.DetectedActivity;

import io.nlopez.smartlocation.OnActivityUpdatedListener;
import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.geocoding.utils.LocationAddress;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

public class Localizar implements OnLocationUpdatedListener, OnActivityUpdatedListener {
    /**
     * Set only when live tracking starts, so lanzarCallback skips stopping anything for the
     * address and stored-position paths.
     */
    private SmartLocation smartLocation;
    private OnLocationSuccess callback;
    AvanzaMainActivity activity;

    public Localizar(Context context, OnLocationSuccess callback) {
        this(context, callback, false);
    }

    public Localizar(Context context, OnLocationSuccess callback, boolean posicioactual) {
        this.callback = callback;
        // Throws ClassCastException if the context is not an AvanzaMainActivity.
        activity = (AvanzaMainActivity) context;
        if (posicioactual) {
            posicionActual();
        } else {
            Resources res = context.getResources();
            final CharSequence[] opciones = {res.getString(R.string.pos_actual), res.getString(R.string.pos_direccion), res.getString(R.string.pos_ultima)};

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(res.getString(R.string.localizacion));
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setCancelable(true);

            // Item indices follow the order of opciones: 0 is the current position, 1 an address, 2
            // the last stored position.
            builder.setItems(opciones, (dialog, item) -> {
                if (item == 0) {
                    posicionActual();
                } else if (item == 1) {
                    posicionDireccion();
                } else if (item == 2) {
                    ultimaPosicion();
                }

            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        // Location updates are forwarded as they come; lanzarCallback posts to the UI thread
        // before touching views or the callback.
        lanzarCallback(location);
    }

    @Override
    public void onActivityUpdated(DetectedActivity detectedActivity) {
    }

    public interface OnLocationSuccess {
        void OnLocationSuccess(Location location);
        /**
         * The code shown here always passes 0, whether the cause is a missing permission, disabled
         * location services or the timeout.
         */
        void OnLocationError(int codigo);
    }

    /**
     * Every outcome ends here. Location and activity updates stop first, so tracking ends after the
     * first result, and progress is hidden in every branch. A null location reports error code 0.
     * A non-null one is stored for ultimaPosicion before the callback.
     */
    final void lanzarCallback(final Location location){
        // The hop to the UI thread applies whichever thread delivered the result: a location
        // update, a geocoding reply or the timeout handler.
        activity.runOnUiThread(() -> {
            if (smartLocation != null) {
                smartLocation.location().stop();
                smartLocation.activity().stop();
            }
            if (callback != null) {
                if (location == null) {
                    activity.hideProgress();
                    callback.OnLocationError(0);
                } else {
                    activity.hideProgress();
                    setUltimaPosicion(location);
                    callback.OnLocationSuccess(location);
                }
            }else{
                activity.hideProgress();
            }
        });
    }

    public void posicionActual() {
        // Tracking proceeds if either fine or coarse permission is granted. Only when both are
        // missing does it request both and report an error at once, without waiting for the
        // answer, so the user has to choose again after granting.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] permissionsRequested = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
            ActivityCompat.requestPermissions(activity,permissionsRequested, 0);
            lanzarCallback(null);
        }else {
            SmartLocation sl = SmartLocation.with(activity);
            // With location services off, the system location settings screen is opened and an
            // error is reported straight away.
            if (sl.location().state().locationServicesEnabled()) {
                activity.showProgress(activity.getResources().getString(R.string.mensajeposicion));
                LocationParams params = LocationParams.NAVIGATION;
                LocationGooglePlayServicesProvider provider = new LocationGooglePlayServicesProvider();

                // Kept in the field so lanzarCallback can stop both the location and activity
                // tracking later.
                smartLocation = new SmartLocation.Builder(activity).logging(true).build();
                smartLocation.location(provider).continuous().config(params).start(this);
                smartLocation.activity().start(this);

                // Si tras 5 segundos no hay posición guardada, se notifica el error
                Handler mHandler = new Handler();
                // After 5000 ms this checks the stored position, not whether this request got a
                // fix. Once any fix has ever been saved the timeout does nothing, and the progress
                // stays until an update arrives.
                mHandler.postDelayed(() -> {
                    if (getUltimaPosicion() == null) {
                        lanzarCallback(getUltimaPosicion());
                    }
                }, 5000);
            } else {
                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(settingsIntent);
                lanzarCallback(null);
            }
        }
    }

    public void ultimaPosicion() {
        Location location = getUltimaPosicion();
        // Only a stored position reaches the callback; otherwise an error dialog is shown and the
        // callback is never called.
        if (location != null) {
            lanzarCallback(location);
        } else {
            AndroidUtils.alert(R.string.error, R.string.no_anteriores, activity);
        }
    }

    public void posicionDireccion() {
        Resources res = activity.getResources();
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(res.getString(R.string.pos_direccion) + ":");
        alert.setIcon(R.mipmap.ic_launcher);
        final AutoCompleteTextView et = new AutoCompleteTextView(activity);

        et.setSingleLine(false);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        int paddingDp = 5;
        // Horizontal padding for the text field, for example 10 px at density 2.
        int paddingPx = AndroidUtils.dpToPx(paddingDp, activity);
        alert.setView(et, paddingPx, 0, paddingPx, 0);

        alert.setPositiveButton(R.string.aceptar, (dialog, whichButton) -> {
            String direccion = et.getText().toString();
            // Empty input shows an error dialog, the address dialog closes anyway, and the
            // callback is not called.
            if (direccion.length() == 0) {
                AndroidUtils.alert(R.string.error, R.string.dirvacia, activity);
            } else {
                activity.showProgress(activity.getResources().getString(R.string.cargando));
                // Geocoding replies asynchronously, and the handling is moved to the UI thread
                // because it touches the progress indicator and dialogs.
                SmartLocation.with(activity).geocoding().direct(direccion, (s, list) -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list.size() > 0) {
                            // Only the first match is used, even when geocoding returns several.
                            LocationAddress lacturaddress = list.get(0);
                            lanzarCallback(lacturaddress.getLocation());
                        } else {
                            // When nothing matches, progress is hidden here directly, because
                            // lanzarCallback is not reached on this path.
                            activity.hideProgress();
                            AndroidUtils.alert(R.string.error, R.string.no_direccion, activity);
                        }
                    }
                }));
            }
        });
        alert.show();
    }

    private Location getUltimaPosicion() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("posicionVieja", Context.MODE_PRIVATE);
        float latitud = sharedPreferences.getFloat("latitud", 0);
        float longitud = sharedPreferences.getFloat("longitud", 0);

        // A stored 0 is treated as "nothing stored", so a saved position with latitude or
        // longitude exactly 0 reads back as absent.
        if (latitud != 0 && longitud != 0) {
            // The provider name is only a label; this Location carries nothing but latitude and
            // longitude.
            final Location location = new Location("dummyprovider");
            location.setLongitude(longitud);
            location.setLatitude(latitud);
            return location;
        } else {
            return null;
        }
    }

    private void setUltimaPosicion(Location location) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("posicionVieja", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Coordinates are narrowed to float, so a position read back has float precision rather
        // than the double precision of the original fix.
        editor.putFloat("latitud", (float) location.getLatitude());
        editor.putFloat("longitud", (float) location.getLongitude());
        editor.apply();
    }
}
