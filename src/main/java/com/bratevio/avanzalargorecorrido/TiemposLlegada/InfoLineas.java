/*
 * Shows the lines on one screen and lets the user search a stop by name or code, or scan a QR
 * code. onCreateView wires the views and then calls descargarLineas, which fills the list from the
 * activity's lines or from a REST download. Only once lines are in place does descargarParadas
 * load the stops into the search box in the same way. Both downloads store their results back on
 * the host activity, so a later instance reuses them and makes no service call. Tapping a line
 * opens InfoTrayectos, and picking a stop opens FichaParada.
 */
package com.bratevio.avanzalargorecorrido.TiemposLlegada;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Parada;
import com.bratevio.avanzalargorecorrido.Entities.adapters.LineaAdapter;
import com.bratevio.avanzalargorecorrido.R;
import com.bratevio.avanzalargorecorrido.utils.AndroidUtils;
import com.bratevio.avanzalargorecorrido.utils.SimpleScannerActivity;
import com.bratevio.avanzalargorecorrido.ws.LineasREST;
import com.bratevio.avanzalargorecorrido.ws.ParadasREST;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Objects;

public class InfoLineas extends Fragment {

    /**
     * Bundle key under which newInstance stores the str_poste argument.
     */
    public static final String ARGUMENT_TAG_STR_POSTE = "ARGUMENT_TAG_STR_POSTE";

    private AvanzaMainActivity activity;
    private AutoCompleteTextView buscar_parada;
    private ImageView irQR;
    /**
     * Lines bound to listView. The list starts empty and is replaced whole by the cached or
     * downloaded list before each updateList call.
     */
    private ArrayList<Linea> lineas;
    private ListView listView;
    /**
     * Request code sent with the camera permission request so that its result can be told apart.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;

    public static final String TAG = "InfoLineasFragment";

    public InfoLineas() {
        lineas = new ArrayList<>();

        //Para la caja de configuracion
        setHasOptionsMenu(true);

    }

    /**
     * Puts str_poste in the fragment's arguments, the Bundle the system gives back when it
     * recreates the fragment.
     */
    public static InfoLineas newInstance(String str_poste) {
        InfoLineas fragment = new InfoLineas();
        Bundle b = new Bundle();
        b.putSerializable(ARGUMENT_TAG_STR_POSTE, str_poste);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Every callback below reaches the host through this field. The cast throws
        // ClassCastException if the host is not an AvanzaMainActivity.
        activity = (AvanzaMainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.info_lineas, viewGroup, false);

        buscar_parada = (AutoCompleteTextView) rootview.findViewById(R.id.buscar_parada);
        buscar_parada.setHint(getResources().getString(R.string.buscarnombrecodigo));
        irQR = rootview.findViewById(R.id.irQR);
        irQR.setOnClickListener(view -> {
            // Check if permissions has been granted
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                // When the permission is missing, this tap only makes the request. The scanner is
                // not started on this tap.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                // The handler is set on the activity before the scanner activity is launched, so
                // it is already in place whenever the activity invokes it.
                activity.setCallbackQr(paradaRead -> {

                    if (!paradaRead.startsWith("http://") && !paradaRead.startsWith("https://"))
                        paradaRead = "http://" + paradaRead;

                    // Text that still fails Android's WEB_URL pattern is reported as an invalid
                    // QR. Anything else is handed to whatever app handles ACTION_VIEW for that
                    // URI.
                    if (!Patterns.WEB_URL.matcher(paradaRead).matches()) {
                        AndroidUtils.alert(R.string.aviso, R.string.qr_incorrecto, getActivity());
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paradaRead)));
                    }
                });
                // Request code 1 marks the result as coming from the scanner.
                startActivityForResult(new Intent(getActivity(), SimpleScannerActivity.class), 1);
            }
        });

        listView = rootview.findViewById(R.id.listaLineas);
        // Runs on every view creation. Once lines are held by the activity, returning here reuses
        // them and makes no network call.
        descargarLineas();

        // Firebase
        Bundle params = new Bundle();
        // Logs a SELECT_CONTENT event whose item id and item name are both the fragment TAG, with
        // content type trackScreen, as a screen-view marker.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, TAG);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "trackScreen");
        activity.getFirebase().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


        return rootview;
    }

    /**
     * Descarga todas las lineas mediante REST
     */
    private void descargarLineas() {
        // A null list from the activity starts a download. An empty but non-null list counts as
        // loaded and is shown as is, with no rows.
        ArrayList<Linea> lineasdescargadas = activity.getLineas();
        if (lineasdescargadas == null) {
            final String primerrastreo = getString(R.string.cargando);
            // Each of the three callbacks below calls hideProgress first, so no outcome leaves the
            // progress indicator on screen.
            activity.showProgress(primerrastreo);

            LineasREST.getLineas(new LineasREST.OnGetLineasCallback() {
                @Override
                public void onGetLineas(final ArrayList<Linea> lineasdescargadas) {

                    // Callbacks may arrive off the main thread, so UI work is posted back. A reply
                    // that lands after the fragment left its activity (a rotation) is dropped; the
                    // new fragment asks again.
                    activity.runOnUiThread(() -> {
                        if (!isAdded()) return;
                        activity.hideProgress();

                        // Stored on the activity first, so later instances take the cached branch
                        // below.
                        activity.setLineas(lineasdescargadas);
                        lineas = lineasdescargadas;
                        updateList();

                        // Stops are fetched only after lines arrive, so the two progress messages
                        // never overlap. A failed lines download leaves the search box with no
                        // suggestions.
                        descargarParadas();
                    });

                }

                @Override
                public void onGetLineasErrorConexion() {
                    activity.runOnUiThread(() -> {
                        if (!isAdded()) return;
                        activity.hideProgress();
                        // On a connection failure, the alert is given onBackPressed as its
                        // callback, which takes the user off this screen. A service error (below)
                        // only shows the alert and keeps the screen.
                        AndroidUtils.alert(R.string.error, R.string.imposibleConectar, getActivity(), () -> activity.onBackPressed());
                    });
                }

                @Override
                public void onGetLineasError(final int errorcode) {
                    activity.runOnUiThread(() -> {
                        if (!isAdded()) return;
                        activity.hideProgress();
                        AndroidUtils.alert(R.string.error, R.string.imposibleConectarLineasRest, getActivity());

                    });
                }
            });

        } else {
            lineas = lineasdescargadas;
            updateList();

            descargarParadas();
        }
    }

    /**
     * Actualiza el array de datos del listview con todas las lineas disponibles
     */
    private void updateList() {
        // A new adapter is built on each call instead of updating the old one. A row tap opens
        // InfoTrayectos for the line that was tapped.
        LineaAdapter adapter = new LineaAdapter(getActivity(), R.layout.row_view_infolineas, lineas, linea -> {

            // Carga la info del trayecto
            InfoTrayectos trayectosfragment = InfoTrayectos.newInstance(linea);
            activity.transitionToFragment(trayectosfragment, InfoTrayectos.TAG, true, false);


        });
        listView.setAdapter(adapter);
    }

    /**
     * Descarga todas las paradas mediante REST
     */
    private void descargarParadas() {
        // Same rule as for lines: null starts a download, and any non-null list, even an empty
        // one, goes straight to the search box.
        ArrayList<Parada> paradasdescargadas = activity.getParadas();
        if (paradasdescargadas == null) {
            final String primerrastreo = getString(R.string.cargando);
            activity.showProgress(primerrastreo);

            ParadasREST.getParadas(new ParadasREST.OnGetParadasCallback() {
                @Override
                public void onGetParadas(final ArrayList<Parada> paradasdescargadas) {

                    activity.runOnUiThread(() -> {
                        if (!isAdded()) return;
                        activity.hideProgress();

                        // Cached on the activity before the search box is filled, as is done for
                        // lines.
                        activity.setParadas(paradasdescargadas);

                        cargarAutocomplete(paradasdescargadas);

                    });

                }

                @Override
                public void onGetParadasErrorConexion() {
                    activity.runOnUiThread(() -> {
                        if (!isAdded()) return;
                        activity.hideProgress();
                        // A connection failure leaves the screen through onBackPressed, while the
                        // error branch below keeps it open.
                        AndroidUtils.alert(R.string.error, R.string.imposibleConectar, getActivity(), () -> activity.onBackPressed());
                    });
                }

                @Override
                public void onGetParadasError(final int errorcode) {
                    activity.runOnUiThread(() -> {
                        if (!isAdded()) return;
                        activity.hideProgress();
                        AndroidUtils.alert(R.string.error, R.string.imposibleConectarParadasRest, getActivity());
                    });
                }
            });

        } else {

            cargarAutocomplete(paradasdescargadas);

        }
    }

    /**
     * Carga el autocomplete de búsqueda de paradas
     *
     * @param paradas_array paradas disponibles para la búsqueda
     */
    private void cargarAutocomplete(final ArrayList<Parada> paradas_array) {
        this.buscar_parada.setBackgroundColor(Color.parseColor("#ffffff"));
        // ArrayAdapter shows each Parada through its toString() and filters typed text against
        // that same text, so the search depends on that method's output.
        ArrayAdapter<Parada> adapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                android.R.id.text1,
                paradas_array);
        this.buscar_parada.setAdapter(adapter);
        this.buscar_parada.setOnItemClickListener((arg0, arg1, pos, id) -> {

            // The item is read from the dropdown's own adapter, so pos refers to the filtered
            // suggestions, not to an index in paradas_array. Line and journey are passed as null
            // because the stop was reached without them.
            FichaParada parada = FichaParada.newInstance(null, ((Parada) arg0.getItemAtPosition(pos)), null);
            activity.transitionToFragment(parada, FichaParada.TAG, true, false);
            // Called after the transition is requested, so the keyboard opened for typing is
            // dismissed as the stop screen appears.
            hideKeyboard();

        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (focusedView == null) return;

        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
}
