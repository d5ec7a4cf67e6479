/*
 * Static helpers for modal OK dialogs, date and time formatting, dp-to-pixel conversion, image
 * scaling and the app language. The language setting lives under the key "idioma" in the
 * "avanzalargorecorrido" preferences: setIdioma writes it from a numeric option, getIdioma reads
 * it with "es" as the default, and loadIdioma pushes it into the app's resource configuration. The
 * two alert variants build the same non-cancelable dialog and differ only in taking resource ids
 * or literal strings.
 */
package com.bratevio.avanzalargorecorrido.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AndroidUtils {

    /**
     * Delegates to the four-argument version with a null callback, so OK only closes the dialog.
     */
    public static void alert(int titulo, int texto, Context context) {
        alert(titulo, texto, context, null);
    }

    //CALLBACK
    public interface OnDialogAceptCallback {
        /**
         * Runs after the OK button has cancelled the dialog.
         */
        void onDialogAcept();
    }

    /**
     * The gap start minus stop is treated as an instant and its fields are read in UTC, whatever
     * the device's time zone. A 90000 ms gap gives MINUTE 1 and SECOND 30. Each field wraps, so a
     * 25 h gap gives HOUR_OF_DAY 1.
     */
    public static int getTimeDifference(Date start, Date stop, int field)
    {
        // A negative gap reads from before the epoch, so a stop one second after start gives
        // 23:59:59, that is SECOND 59 and not -1.
        Date diff = new Date(start.getTime() - stop.getTime());
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(diff);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        if(field==Calendar.HOUR_OF_DAY){
            return hour;
        }else if(field==Calendar.MINUTE){
            return min;
        }else{
            return second;
        }

    }

    public static void alert(int titulo, int texto, Context context, final OnDialogAceptCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titulo)
                .setMessage(texto)
                .setCancelable(false)
                .setNegativeButton("OK", (dialog, id) -> {
                    dialog.cancel();
                    if (callback != null) {
                        callback.onDialogAcept();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same dialog as alert, but takes ready-made strings instead of resource ids.
     */
    public static void alertStr(String titulo, String texto, Context context, final OnDialogAceptCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titulo)
                .setMessage(texto)
                .setCancelable(false)
                .setNegativeButton("OK", (dialog, id) -> {
                    dialog.cancel();
                    if (callback != null) {
                        callback.onDialogAcept();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static String dayFromDate(Date date) {
        // Uses the device's default locale and time zone, giving a two-digit day and month with a
        // four-digit year separated by hyphens; a new formatter per call means no instance is
        // shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        return formatter.format(date);
    }

    public static String hourFromDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }

    /** Estamos en dps, hay q convertirlo en pixeles*/
    public static int dpToPx(int dp, Context context) {
        // applyDimension multiplies by the screen density and the cast truncates: 5 dp at density
        // 2.625 gives 13.125, returned as 13.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String generateTimestamp(){
        // Local wall-clock time with no zone offset and no milliseconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String fecha = df.format(new Date());

        return fecha;
    }

    public static String getIdioma(Context applicationContext) {
        String IDIOMA = "idioma";
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("avanzalargorecorrido", Context.MODE_PRIVATE);
        // Returns "es" when no language has ever been stored.
        return sharedPreferences.getString(IDIOMA, "es");
    }

    public static void setIdioma(int opcion, Context applicationContext) {
        String idioma;
        // Options 1, 2 and 3 map to es, en and ca; any other value leaves the stored language
        // untouched.
        switch (opcion) {
            case 1:
                idioma = "es";
                break;
            case 2:
                idioma = "en";
                break;
            case 3:
                idioma = "ca";
                break;
            default:
                idioma = "";
        }
        if (!idioma.equals("")) {
            String IDIOMA = "idioma";
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("avanzalargorecorrido", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(IDIOMA, idioma);
            // apply writes in the background, but later reads through the same preferences already
            // see the new value.
            editor.apply();
        }
    }

    public static void loadIdioma(Context applicationContext) {
        String idioma = getIdioma(applicationContext);
        // Empty values are skipped; as setIdioma never stores one and the default is "es", a
        // locale is normally always applied.
        if (!idioma.equals("")) {
            Resources resources = applicationContext.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration conf = resources.getConfiguration();
            conf.locale = new Locale(idioma);
            // Changes the app's resource configuration in place, so later string lookups resolve
            // in the chosen language.
            resources.updateConfiguration(conf, dm);
        }
    }

    public static Bitmap scaleImage(Resources res, int id, float maxImageSize) {
        Bitmap b = BitmapFactory.decodeResource(res, id);
        // Fits the longer side to maxImageSize while keeping the aspect ratio, and can also
        // enlarge: 200x100 with a maximum of 50 gives ratio 0.25 and 50x25, while 20x10 gives
        // ratio 2.5 and also 50x25.
        float ratio = Math.min(maxImageSize / b.getWidth(), maxImageSize  / b.getHeight());
        int width = Math.round(ratio * b.getWidth());
        int height = Math.round(ratio * b.getHeight());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, width, height, true);

        return scaledBitmap;
    }

}
