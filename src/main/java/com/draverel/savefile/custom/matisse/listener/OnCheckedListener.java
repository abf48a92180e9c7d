package com.draverel.savefile.custom.matisse.listener;

/**
 * Fire when the check box state changed.
 */
public interface OnCheckedListener {

    /**
     * Receives the new checked state of the check box, true when it became checked.
     */
    void onCheck(boolean isChecked);

}
