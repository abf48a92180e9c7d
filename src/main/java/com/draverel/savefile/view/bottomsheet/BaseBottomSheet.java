/*
 * Gives bottom-sheet fragments a shared one-second click throttle.
 */
package com.draverel.savefile.view.bottomsheet;

import android.os.SystemClock;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheet extends BottomSheetDialogFragment {
    private long mLastClickTime;

    public boolean canClick() {
        // A rejected click leaves the timestamp unchanged. For example, after a click accepted at
        // 5000, a click at 5600 fails and one at 6000 passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }
}
