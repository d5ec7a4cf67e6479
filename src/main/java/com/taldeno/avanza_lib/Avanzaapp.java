package com.taldeno.avanza_lib;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ACRAConfigurationException;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(forceCloseDialogAfterToast = false, formKey = "", formUri = "http://reports.example/app/acra/report.php", httpMethod = HttpSender.Method.POST, mode = ReportingInteractionMode.DIALOG)
public class Avanzaapp extends Application {
    @Override
    public void onCreate() {
        AppLog.log("RecargaMobilisapp - onCreate");
        ACRAConfiguration config = ACRA.getNewDefaultConfig(this);
        config.setResDialogText(R.string.msg_acra_dialog);
        config.setResDialogEmailPrompt(R.string.msg_acra_email_prompt);
        config.setResToastText(R.string.msg_acra_toast);
        config.setFormUri("http://reports.example/app/acra/report.php");
        config.setFormKey("");
        config.setHttpMethod(HttpSender.Method.POST);
        config.setForceCloseDialogAfterToast(true);
        try {
            config.setMode(ReportingInteractionMode.DIALOG);
        } catch (ACRAConfigurationException ex) {
            AppLog.log("Exception: " + ex);
            ex.printStackTrace();
            return;
        }
        ACRA.setConfig(config);
        ACRA.init(this);
        ACRA.getErrorReporter().putCustomData("Aplicacion", "RML");
        super.onCreate();
        AppLog.log("RecargaMobilisapp - onCreate() - sale");
    }
}
