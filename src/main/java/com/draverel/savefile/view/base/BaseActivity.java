package com.draverel.savefile.view.base;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: a one-tap-per-second guard, toasts and runtime permission requests.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Every request made here uses this code. Other requests in an activity need different codes
     * to be passed through.
     */
    private static final int REQUEST_PERMISSION = 1001;
    private long mLastClickTime;
    private PermissionListener mPermissionListener;

    /**
     * False within 1000 ms of the last accepted tap; the time is recorded only when accepted.
     */
    public boolean canClick() {
        // elapsedRealtime is unaffected by clock changes, so the guard holds when the user changes
        // the time.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls OnAcceptedAllPermission at once when every permission is held, otherwise asks for the
     * missing ones and reports the answer through the listener.
     */
    public void checkUserPermission(PermissionListener listener, String[] permissions) {
        // Only one listener is kept. A second call before the answer replaces the first, which
        // then hears nothing.
        mPermissionListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also lands here and counts as all accepted.
        if (missing.isEmpty()) {
            listener.OnAcceptedAllPermission();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of other request codes pass through untouched.
        if (requestCode != REQUEST_PERMISSION || mPermissionListener == null) return;
        PermissionListener listener = mPermissionListener;
        // The listener is cleared before calling, so one answer reaches it only once.
        mPermissionListener = null;
        boolean never = false;
        // No results, as when the request is interrupted, counts as denied.
        boolean denied = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // Denied without the rationale flag means "don't ask again" was chosen.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    never = true;
                }
            }
        }
        // A single "don't ask again" outranks plain denials of the others.
        if (!denied) {
            listener.OnAcceptedAllPermission();
        } else if (never) {
            listener.OnNeverRequestPermission();
        } else {
            listener.OnCancelPermission();
        }
    }

    public interface PermissionListener {
        void OnAcceptedAllPermission();

        void OnCancelPermission();

        void OnNeverRequestPermission();
    }
}
