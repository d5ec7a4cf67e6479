/*
 * Hosts a WebView for online ticket top-up and turns the page's downloads into files in the public
 * Downloads folder. The download listener asks for confirmation in a snackbar, stamps the file
 * name with the current time, and queues it with DownloadManager. The file name and download id
 * are kept in fields. A broadcast receiver, registered on the first download, matches each
 * completion against the stored id and offers to open the file as a PDF through a FileProvider
 * URI. If no PDF viewer opens, it offers a store page to install one.
 */
package com.bratevio.avanzalargorecorrido.RecargaBilletes;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bratevio.avanzalargorecorrido.AvanzaMainActivity;
import com.bratevio.avanzalargorecorrido.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class RecargaVirtual extends Fragment {

    private AvanzaMainActivity activity;
    public static final String TAG = "RecargaVirtualFragment";

    public static final String ARGUMENT_TAG_STR = "ARGUMENT_TAG_STR";

    /**
     * Shared between the download action and the open action. Opening always uses the most recent
     * name, set just before beginDownload.
     */
    private String fileName;

    /**
     * Only the latest enqueued download is tracked. A completion broadcast for an earlier id is
     * ignored by onDownloadComplete.
     */
    private long downloadID;

    /**
     * Whether onDownloadComplete is registered: once, on the first download, and released when the
     * fragment is destroyed.
     */
    private boolean receptorRegistrado;

    WebView webView;

    public RecargaVirtual() {
        // Requires empty public constructor
        setHasOptionsMenu(true);
    }

    public RecargaVirtual newInstance(String poste) {
        RecargaVirtual fragment = new RecargaVirtual();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_TAG_STR, poste);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Later used for the snackbar's coordinatorLayout, analytics and receiver unregistration,
        // so the host must be an AvanzaMainActivity.
        activity = (AvanzaMainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.venta_billetes, container, false);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, TAG);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "trackScreen");
        activity.getFirebase().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        webView = (WebView) view.findViewById(R.id.webView);
        // The custom client keeps navigation inside the WebView and drives the loading dialog.
        // JavaScript is enabled because the loaded page needs it.
        webView.setWebViewClient(new myWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://booking.coachline.example/user/bonos.php");

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {

            // Without storage permission the listener only requests it and stops. The clicked
            // download is not resumed after a grant, so the user has to tap it again.
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                // The snackbar stays until dismissed, and nothing is downloaded until its action
                // is tapped.
                activity.runOnUiThread(() -> Snackbar.make(activity.coordinatorLayout, getResources().getString(R.string.intenta_descargar), Snackbar.LENGTH_INDEFINITE)
                        .setActionTextColor(getResources().getColor(R.color.blanco))
                        .setAction(getResources().getString(R.string.descargar), view1 -> {
                            // The snackbar outlives the screen; a tap after leaving it does nothing.
                            if (!isAdded()) return;

                            // File name from the Content-Disposition header, with a timestamp appended
                            String formattedDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                            // The name comes from the header, or from the URL and type when the
                            // header has none, and always has an extension. Example: attachment;
                            // filename="bono.pdf" gives bono.pdf, which then becomes bono followed
                            // by a yyyyMMddHHmmss timestamp and .pdf; the timestamp goes before
                            // the last dot.
                            fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                            int punto = fileName.lastIndexOf('.');
                            fileName = fileName.substring(0, punto) + formattedDate + fileName.substring(punto);

                            beginDownload(url);

                        }).show());

            }
        });

        return view;

    }

    /**
     * Shows a loading dialog on the first resource load and closes it when a page finishes.
     */
    public class myWebClient extends WebViewClient {

        ProgressDialog progressDialog;
        /**
         * One-shot switch. Once it is false it is never reset, so later page loads in this client
         * show no dialog.
         */
        Boolean entro = true;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to a browser.
            view.loadUrl(url);
            return true;
        }





        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            // Both conditions guard against repeats, because onLoadResource fires for every
            // resource on the page.
            if (progressDialog == null && entro) {
                entro = false;
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getResources().getString(R.string.cargando));
                progressDialog.show();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Any exception while dismissing still clears the reference, so the dialog is never
            // retried.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                progressDialog = null;
            }

        }

    }



    /**
     * fileName must already be set, because the request's destination is the public Downloads
     * folder under that name. The id returned by enqueue is what the receiver compares against.
     */
    private void beginDownload(String url) {
        // Registered before enqueue so a quick completion is not missed; later downloads reuse
        // the registration.
        if (!receptorRegistrado) {
            getActivity().registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receptorRegistrado = true;
        }
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // The notification stays visible after completion, and the download may use metered and
        // roaming networks.
        request.setTitle("Coachline")
                .setDescription("Downloading")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true);

        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // Overwrites any earlier id, so only this download will trigger the open prompt.
        downloadID = downloadManager.enqueue(request);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that registered, and only if registration happened.
        if (receptorRegistrado) {
            activity.unregisterReceiver(onDownloadComplete);
        }
    }


    /**
     * Receives every DownloadManager completion broadcast while registered, not only those from
     * this fragment.
     */
    private final BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {

            // A broadcast without the id extra yields -1.
            long i = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // Completions of other downloads do nothing here.
            if (downloadID == i) {

                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri descargado = dm.getUriForDownloadedFile(downloadID);
                // A failed or cancelled download also broadcasts completion, with no file.
                if (descargado == null) return;


                activity.runOnUiThread(() -> Snackbar.make(activity.coordinatorLayout, getResources().getString(R.string.archivo_descargado), Snackbar.LENGTH_INDEFINITE)
                        .setActionTextColor(getResources().getColor(R.color.blanco))
                        .setAction(getResources().getString(R.string.abrir), view -> {
                            // The snackbar outlives the screen; a tap after leaving it does nothing.
                            if (!isAdded()) return;

                            // Rebuilds the path from the same folder and fileName given to
                            // setDestinationInExternalPublicDir. The return handles a file that
                            // has been deleted since.
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                            if (!file.exists())
                                return;

                            // The authority is the package name plus ".pdf". It must match a
                            // provider declared for this app, or getUriForFile throws.
                            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".pdf", file);

                            Intent openPdf = new Intent(Intent.ACTION_VIEW);
                            openPdf.setDataAndType(uri, "application/pdf");

                            // NO_HISTORY keeps the viewer out of the back stack. The read and
                            // write grants travel with the intent to whichever app opens the URI.
                            openPdf.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            openPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openPdf.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent share = Intent.createChooser(openPdf, getResources().getString(R.string.abrir));

                            // Also grants the URI explicitly to every package the query returns.
                            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }

                            // A failure to start the chooser is treated as having no PDF viewer,
                            // which leads to the install prompt.
                            try {
                                startActivity(share);
                            } catch (Exception e) {
                                e.printStackTrace();

                                // No PDF viewer available: offer to install one
                                activity.runOnUiThread(() -> {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle(getResources().getString(R.string.error));
                                    // The dialog cannot be dismissed by tapping outside; the user
                                    // must pick yes or cancel.
                                    builder.setMessage(getResources().getString(R.string.desea_descargar_pdf_viewer)).setCancelable(false).setPositiveButton(getResources().getString(R.string.si), (dialog, id) -> {
                                        try {
                                            // Tries the store app's market scheme first.
                                            startActivity(new Intent(
                                                    Intent.ACTION_VIEW, Uri.parse(
                                                    "market://details?id=" + "com.google.android.apps.pdfviewer")));
                                        } catch (ActivityNotFoundException anfe) {
                                            // Without a store app, falls back to the web page of
                                            // the same store listing.
                                            startActivity(new Intent(
                                                    Intent.ACTION_VIEW, Uri.parse(
                                                    "https://play.google.com/store/apps/details?id=" + "com.google.android.apps.pdfviewer")));
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.cancelar), (dialog, id) -> {
                                        dialog.cancel();
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();

                                });
                            }

                        }).show());

            }

        }

    };


}
