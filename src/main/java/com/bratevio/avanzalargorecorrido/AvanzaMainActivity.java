package com.bratevio.avanzalargorecorrido;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Parada;
import com.bratevio.avanzalargorecorrido.LocalizaBus.MapaLocalizaBus;
import com.bratevio.avanzalargorecorrido.RecargaBilletes.MenuRecargaFragment;
import com.bratevio.avanzalargorecorrido.TiemposLlegada.InfoLineas;
import com.bratevio.avanzalargorecorrido.utils.AndroidUtils;
import com.bratevio.avanzalargorecorrido.utils.Localizar;
import com.bratevio.avanzalargorecorrido.utils.TextSliderView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.client.android.Intents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Actividad principal: aloja las secciones (fragments) en R.id.content_frame, guarda las lineas,
 * paradas y avisos ya descargados y ofrece el menu de idioma.
 */
public class AvanzaMainActivity extends AppCompatActivity {

    public interface OnQrLeidoCallback {
        void onQrLeido(String texto);
    }

    public CoordinatorLayout coordinatorLayout;

    private ProgressDialog progressDialog;
    // null hasta que se descargan
    private ArrayList<Linea> lineas;
    private ArrayList<Parada> paradas;
    private ArrayList<TextSliderView> publicidadActual;
    private OnQrLeidoCallback callbackQr;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Las lineas y paradas descargadas vuelven antes de que se restauren los fragments
        if (savedInstanceState != null) {
            lineas = (ArrayList<Linea>) savedInstanceState.getSerializable("lineas");
            paradas = (ArrayList<Parada>) savedInstanceState.getSerializable("paradas");
        }
        super.onCreate(savedInstanceState);
        AndroidUtils.loadIdioma(this);
        setContentView(R.layout.avanza_main);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // Secciones
        findViewById(R.id.btn_tiempos).setOnClickListener(v -> transitionToFragment(new InfoLineas(), InfoLineas.TAG, false, true));
        findViewById(R.id.btn_recarga).setOnClickListener(v -> transitionToFragment(new MenuRecargaFragment(), MenuRecargaFragment.TAG, false, true));
        findViewById(R.id.btn_localiza).setOnClickListener(v -> new Localizar(this, new Localizar.OnLocationSuccess() {
            @Override
            public void OnLocationSuccess(Location location) {
                transitionToFragment(MapaLocalizaBus.newInstance(location.getLatitude() + "<>" + location.getLongitude()), MapaLocalizaBus.TAG, false, true);
            }

            @Override
            public void OnLocationError(int codigo) {
                AndroidUtils.alert(R.string.error, R.string.no_posicion, AvanzaMainActivity.this);
            }
        }));

        if (savedInstanceState == null) {
            transitionToFragment(new InfoLineas(), InfoLineas.TAG, false, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("lineas", lineas);
        outState.putSerializable("paradas", paradas);
    }

    /**
     * Sustituye el fragment mostrado; addToBackStack permite volver a el, limpiarPila vacia antes
     * la pila (al abrir una seccion).
     */
    public void transitionToFragment(Fragment fragment, String tag, boolean addToBackStack, boolean limpiarPila) {
        FragmentManager fm = getSupportFragmentManager();
        if (limpiarPila) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction ft = fm.beginTransaction().replace(R.id.content_frame, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commit();
    }

    public void showProgress(String mensaje) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(mensaje);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public FirebaseAnalytics getFirebase() {
        return FirebaseAnalytics.getInstance(this);
    }

    public ArrayList<Linea> getLineas() {
        return lineas;
    }

    public void setLineas(ArrayList<Linea> lineas) {
        this.lineas = lineas;
    }

    public ArrayList<Parada> getParadas() {
        return paradas;
    }

    public void setParadas(ArrayList<Parada> paradas) {
        this.paradas = paradas;
    }

    public ArrayList<TextSliderView> getPublicidadActual() {
        return publicidadActual;
    }

    public void setPublicidadActual(ArrayList<TextSliderView> publicidadActual) {
        this.publicidadActual = publicidadActual;
    }

    /**
     * Convierte la fecha segun el patron dado; null si no lo cumple.
     */
    public Date SimpleDateFormatFromString(String fecha, String formato) {
        try {
            return new SimpleDateFormat(formato, Locale.getDefault()).parse(fecha);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Recibe el texto que lea utils.SimpleScannerActivity.
     */
    public void setCallbackQr(OnQrLeidoCallback callbackQr) {
        this.callbackQr = callbackQr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getStringExtra(Intents.Scan.RESULT) != null && callbackQr != null) {
            callbackQr.onQrLeido(data.getStringExtra(Intents.Scan.RESULT));
        }
    }

    //La caja de configuracion: idioma
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.idioma, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int opcion = item.getItemId() == R.id.idioma_es ? 1 : item.getItemId() == R.id.idioma_en ? 2 : item.getItemId() == R.id.idioma_ca ? 3 : 0;
        if (opcion == 0) {
            return super.onOptionsItemSelected(item);
        }
        AndroidUtils.setIdioma(opcion, getApplicationContext());
        recreate();
        return true;
    }
}
