package com.music.funsounds.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class Permissions extends Activity {

    /**
     * Shows a toast telling whether the permission asked with request code 1
     * was granted or denied.
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and other codes are ignored. An empty grantResults, as
        // on an interrupted request, counts as denied.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
