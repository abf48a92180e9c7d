package com.draverel.savefile.custom.matisse.listener;

/**
 * Callback for a click interaction coming from a fragment.
 */
public interface OnFragmentInteractionListener {
    /**
     * Invoked once per click; carries no arguments, so the receiver must hold any needed state.
     */
    void onClick();
}
