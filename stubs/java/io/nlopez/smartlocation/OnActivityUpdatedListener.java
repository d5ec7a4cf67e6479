// Stands in for io.nlopez.smartlocation.OnActivityUpdatedListener (Smart Location Library, served by
// no registry): receives what SmartLocation.ActivityRecognitionControl recognises.
package io.nlopez.smartlocation;

import com.google.android.gms.location.DetectedActivity;

public interface OnActivityUpdatedListener {
    void onActivityUpdated(DetectedActivity detectedActivity);
}
