/*
 * Shows a Google map with either a set of bus stops or a single bus position, chosen by the mode
 * argument. One of the newInstance factories packs the mode and its data into the arguments
 * Bundle. onCreateView unpacks every key and requests the map, and onMapReady then calls pintarBus
 * for MODE_BUS or pintarParadas for any other mode. Stop markers are tracked in the markers map,
 * which the info window adapter and the click listener read to open a FichaParada for the tapped
 * stop. Every drawing method clears the map first, and all of them need onMapReady to have set
 * mMap.
 */
package com.bratevio.avanzalargorecorrido.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.Entities.Linea;
import com.bratevio.avanzalargorecorrido.Entities.Parada;
import com.bratevio.avanzalargorecorrido.Entities.Trayecto;
import com.bratevio.avanzalargorecorrido.R;
import com.bratevio.avanzalargorecorrido.TiemposLlegada.FichaParada;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;

public class MapFragment extends SupportMapFragment implements OnMapReadyCallback {

    private static final String TAG = "MapFragment";
    public static final String ARGUMENT_TAG_LOCATION_LAT = "location_lat";
    public static final String ARGUMENT_TAG_LOCATION_LON = "location_lon";
    public static final String ARG_LINEA = "linea";
    public static final String ARG_TRAYECTO = "trayecto";
    public static final String ARG_SECCION = "seccion";
    public static final String ARG_MODE = "mode";
    public static final String ARG_PARADAS = "paradas";
    public static final String ARG_BUS = "bus";
    public static final int MODE_LINEA = 0;
    public static final int MODE_TOTAL = 1;
    public static final int MODE_BUS = 3;
    private static final int UPDATE_INTERVAL = 15000;
    private Linea linea;
    private Trayecto trayecto;
    private GoogleMap mMap;
    private View myContentsView;
    private Location location;
    private int mode;
    private int seccionIndex;
    private Timer timerActualizacionBuses;
    private int layerType = GoogleMap.MAP_TYPE_NORMAL;
    /**
     * Replaced only in onMapReady, so points included by later drawing calls are added to those
     * already in it.
     */
    LatLngBounds.Builder boundsBuilder;
    private CharSequence[] items;//capas del mapa para elegir
    private ArrayList<Parada> paradas;
    private String coordsBus;
    /**
     * Links each stop marker to its Parada. pintarParadas refills this one map, which the info
     * window adapter shares, and the click listener reads it at click time.
     */
    private HashMap<Marker, Parada> markers = new HashMap<>();
    private HashMap<Marker, TextSliderView> markersavisos; ///avisos de las paradas
    /**
     * Bus markers drawn by pintarBus; clearBuses removes them from the map before the list is
     * rebuilt.
     */
    private ArrayList<Marker> markersBus = new ArrayList<>();
    private ArrayList<TextSliderView> array_slider = new ArrayList<>();
    private boolean mostrarbuses = false;
    private AvanzaMainActivity activity;

    /**
     * Each factory writes only its own keys, but onCreateView reads all of them, so a key left out
     * comes back as null for objects and 0 for ints (seccion 0 here is a real value, not a missing
     * one).
     */
    public static MapFragment newInstance(int mode, Linea linea, int seccion) {
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, mode);
        bundle.putSerializable(ARG_LINEA, linea);
        bundle.putInt(ARG_SECCION, seccion);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MapFragment newInstance(int mode, Linea linea, Trayecto trayecto) {
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, mode);
        bundle.putSerializable(ARG_LINEA, linea);
        bundle.putSerializable(ARG_TRAYECTO, trayecto);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MapFragment newInstance(int mode, ArrayList<Parada> paradas) {
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, mode);
        bundle.putSerializable(ARG_PARADAS, paradas);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Latitude and longitude are stored as two separate doubles, and only when a location is
     * given.
     */
    public static MapFragment newInstance(int mode, ArrayList<Parada> paradas, Location location, Linea linea) {
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, mode);
        bundle.putSerializable(ARG_PARADAS, paradas);
        bundle.putSerializable(ARG_LINEA, linea);
        if (location != null) {
            bundle.putDouble(ARGUMENT_TAG_LOCATION_LAT, location.getLatitude());
            bundle.putDouble(ARGUMENT_TAG_LOCATION_LON, location.getLongitude());
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    public static MapFragment newInstance(int mode, String coordenadas) {
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, mode);
        bundle.putString(ARG_BUS, coordenadas);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Default factory: MODE_TOTAL with no stops, so pintarParadas receives null and leaves the map
     * empty.
     */
    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, MODE_TOTAL);
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The host must be an AvanzaMainActivity or this cast fails; the reference is used later
        // to size icons and to open FichaParada.
        activity = (AvanzaMainActivity) getActivity();
        // requireNonNull fails fast if the fragment was built without arguments, so it must come
        // from one of the newInstance factories.
        mode = Objects.requireNonNull(getArguments()).getInt(ARG_MODE);
        linea = (Linea) getArguments().getSerializable(ARG_LINEA);
        trayecto = (Trayecto) getArguments().getSerializable(ARG_TRAYECTO);
        seccionIndex = getArguments().getInt(ARG_SECCION);
        paradas = (ArrayList<Parada>) getArguments().getSerializable(ARG_PARADAS);
        coordsBus = getArguments().getString(ARG_BUS);
        // Map setup continues asynchronously in onMapReady once the GoogleMap is available.
        getMapAsync(this);
        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Permission is requested only when neither fine nor coarse location is granted; drawing
        // goes on without waiting for the answer, since nothing below uses the location.
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 0);
        }
        mMap = googleMap;
        mostrarbuses = false;
        cancelTimerUpdate();
        // A fresh builder each time the map becomes ready, so points from an earlier map do not
        // enter the camera fit.
        boundsBuilder = new LatLngBounds.Builder();
        // MODE_LINEA and MODE_TOTAL both take the stop branch; only MODE_BUS shows the bus.
        if (mode == MODE_BUS) {
            pintarBus();
        } else {

            pintarParadas(paradas);
            // The adapter receives the markers map that pintarParadas fills.
            mMap.setInfoWindowAdapter(new InfoWindowAdapter(getActivity(), markers, markersavisos));
            // Only stop markers are keys in markers, so taps on any other info window do nothing;
            // the tapped stop goes as the second argument of FichaParada.newInstance and is shown
            // through the activity's fragment transition.
            mMap.setOnInfoWindowClickListener(marker -> {
                if (markers.containsKey(marker)) {
                    FichaParada ficha = FichaParada.newInstance(null, markers.get(marker));
                    activity.transitionToFragment(ficha, FichaParada.TAG, true, false);
                }

            });
        }

    }
    /**
     * Pinta la posición del usuario en el mapa
     *
     * @param location Posición del ususario
     */
    public void pintarPosicion(Location location) {
        // Needs mMap, so it works only after onMapReady; the marker sits on top of what is drawn
        // and disappears with the next clear.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapResized(R.drawable.ic_marker_myposition, 30));
        // Anchor (0.5, 1) puts the bottom centre of the icon on the point, so the pin tip marks
        // the position.
        mMap.addMarker(new MarkerOptions().position(latLng)
                .anchor(0.5f, 1.f)
                .icon(bitmapDescriptor));
    }
    /**
     * Obtenemos la imágen del icono redimiensionada
     * con la librería AndroidUtils
     *
     * @param resource Identificador de recurso del icono
     * @param size     Tamaño en píxeles dp
     * @return Bitmap con el tamaño indicado
     */
    private Bitmap getBitmapResized(int resource, int size) {
        // size is in dp and is converted to pixels for the current screen before the drawable is
        // scaled.
        int sizePx = AndroidUtils.dpToPx(size, activity);
        return AndroidUtils.scaleImage(getResources(), resource, sizePx);
    }
    /**
     * Pintamos las paradas de la línea en la vista
     * y ajustamos los márgenes del mapa para fit all points
     *
     * @param paradas Paradas de la línea
     */
    public void pintarParadas(ArrayList<Parada> paradas) {
        // Cancels the timer and then clears every marker, including any bus or position marker,
        // before redrawing.
        mostrarbuses = false;
        cancelTimerUpdate();
        mMap.clear();
        //DIbujar los puntos
        BitmapDescriptor imagenParada = BitmapDescriptorFactory.
                fromBitmap(getBitmapResized(R.drawable.ic_marker_parada, 15));
        Marker marker;
        // The old Marker keys refer to markers that clear just removed, so the map is emptied to
        // match.
        markers.clear();
        // With null or no paradas the map stays empty and the camera does not move.
        if (paradas != null && !paradas.isEmpty()) {
            for (Parada parada : paradas) {
                LatLng latLng = new LatLng(parada.getLatitud(), parada.getLongitud());
                // The title is the stop id turned into text and the snippet is its name, e.g. id
                // 12 gives title "12".
                marker = mMap.addMarker(new MarkerOptions()
                        .position(latLng).title(parada.getId() + "").snippet(parada.getNombre())
                        .anchor(0.5f, 1.f)
                        .icon(imagenParada));
                markers.put(marker, parada);
                // boundsBuilder is not reset here, so on a second call the camera fits the new
                // stops together with every point included since onMapReady.
                boundsBuilder.include(latLng);
            }
            // Fits all included points with 50 dp of padding.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    boundsBuilder.build(),
                    AndroidUtils.dpToPx(50, Objects.requireNonNull(getActivity()))));
        }

    }

    /**
     * Pintamos el bus en el mapa
     *
     */
    public void pintarBus() {
        try {
            // Bus markers are removed and the list replaced before the full clear below.
            clearBuses();
            markersBus = new ArrayList<>();
            mostrarbuses = false;
            cancelTimerUpdate();
            mMap.clear();

            //DIbujar los puntos
            BitmapDescriptor imagenParada = BitmapDescriptorFactory.
                    fromBitmap(getBitmapResized(R.drawable.marker, 20));
            Marker marker;
            if (coordsBus != null) {
                // coordsBus is read as latitude and longitude joined by "<>", e.g. "40.41<>-3.70"
                // gives latitud 40.41 and longitud -3.70.
                String latLon[] = coordsBus.split("<>");
                double latitud = Double.valueOf(latLon[0]);
                // A missing separator or a non-numeric part throws here; the catch below only
                // prints it, leaving the map already cleared and empty.
                double longitud = Double.valueOf(latLon[1]);
                LatLng latLng = new LatLng(latitud, longitud);
                markersBus=new ArrayList<>();
                // Anchor (0.5, 0.5) centres the bus icon on its point.
                marker = mMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .anchor(0.5f, 0.5f)
                        .icon(imagenParada));
                boundsBuilder.include(latLng);
                markersBus.add(marker);
                // Centres on the single bus at zoom level 15 instead of fitting bounds.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 15));

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void clearBuses(){
        // Each bus marker is removed from the map before the list is emptied.
        for (Marker marker:markersBus
             ) {
            marker.remove();
            
        }
        markersBus.clear();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancelled on both pause and detach so the timer stops once the fragment leaves the
        // screen.
        cancelTimerUpdate();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        cancelTimerUpdate();
    }
    /**
     * Cancela el timer
     * para que no se actualice la vista
     */
    private void cancelTimerUpdate() {
        // The null check covers the case where no timer was ever created.
        if (timerActualizacionBuses != null) {
            timerActualizacionBuses.cancel();
        }
    }
    //__________________________________________________________________________________________________
    public void cambioCapaMapa() {
        // Item order must match the indexes in setMaptype: 0 normal, 1 satellite, 2 hybrid, 3
        // terrain.
        items = new CharSequence[4];
        items[0] = getResources().getString(R.string.mapagoogle);
        items[1] = getResources().getString(R.string.satelitegoogle);
        items[2] = getResources().getString(R.string.hibridagoogle);
        items[3] = getResources().getString(R.string.relievegoogle);
        // Creating and Building the Dialog
        Context context=getContext();
        Objects.requireNonNull(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.seleccionecapa);
        // The listener gets the index of the tapped item and passes it straight to setMaptype.
        builder.setItems(items, (d, type) -> setMaptype(type));
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void setMaptype(int maptype) {
        // Values outside 0 to 3 leave the map type unchanged.
        if (maptype == 0) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (maptype == 1) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (maptype == 2) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (maptype == 3) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }
    }


}
