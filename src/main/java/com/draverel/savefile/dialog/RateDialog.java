/*
 * Shows a rate prompt whose layout comes from getLayout and whose three controls are wired in
 * onCreateView: cancel dismisses the dialog, while exit and install only forward to the
 * OnDialogClick given to the constructor.
 */
package com.draverel.savefile.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draverel.savefile.R;
import com.draverel.savefile.activitybase.Bravo_Company_BaseDialog;

public class RateDialog extends Bravo_Company_BaseDialog {
    public RateDialog.OnDialogClick mClick;

    public RateDialog(Context mContext, OnDialogClick mClick) {
        super(mContext);
        this.mClick = mClick;

    }

    @Override
    public final int getLayout() {
        return R.layout.dialog_rate;
    }

    @Override
    public final void onCreateView(View mView) {

        // The ids must exist in dialog_rate. Exit and install do not call dismiss, so closing the
        // dialog after those clicks is left to the callback.
        Button mBtInstall = findViewById(R.id.mBtInstall);
        TextView mTvCancel = findViewById(R.id.mTvCancel);
        TextView mTvExit = findViewById(R.id.mTvExit);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClick.onClickExit();
            }
        });
        mBtInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClick.onClickInstall();
            }
        });
    }

    /**
     * The caller implements both methods: onClickExit runs for the exit text and onClickInstall
     * for the install button.
     */
    public interface OnDialogClick {
        void onClickExit();

        void onClickInstall();
    }
}
