/*
 * Inflates a layout chosen by the subclass into a title-less dialog that spans the screen width,
 * then gives the inflated root to the subclass so it can wire its views.
 */
package com.draverel.savefile.activitybase;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * Base of layout-driven dialogs: the subclass names its layout and wires its views in
 * onCreateView, once the layout is the dialog's content.
 */
public abstract class Bravo_Company_BaseDialog extends Dialog {

    public Bravo_Company_BaseDialog(@NonNull Context context) {
        super(context);
    }

    public abstract int getLayout();

    public abstract void onCreateView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before any content is set, or Android throws, so
        // this comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated without a parent, so its root layout parameters are dropped; the
        // window size is set explicitly below.
        View view = LayoutInflater.from(getContext()).inflate(getLayout(), null);
        setContentView(view);
        if (getWindow() != null) {
            // A transparent window background means only the layout's own background is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This runs last, so findViewById on the view finds the content that is now in place.
        onCreateView(view);
    }
}
