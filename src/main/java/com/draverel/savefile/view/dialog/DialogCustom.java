/*
 * Keeps the dialog's texts and flags in fields and copies them to the views through bindViews,
 * which each text or flag setter calls. Before show() the views do not exist yet, so bindViews
 * returns at once and onCreate binds the stored values later; after show() a setter updates the
 * open dialog directly. Button listeners are read at click time, so their setters need no rebind.
 */
package com.draverel.savefile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draverel.savefile.R;

/**
 * A small message dialog with a title, a text, OK and (unless only-OK) Cancel. The setters chain
 * and may be called before or after show().
 */
public class DialogCustom extends Dialog {
    private String mTitle, mContent;
    private boolean mHideTitle, mOnlyOk;
    private OnClickListener mOkListener, mCancelListener;
    private TextView tvTitle, tvContent, btnOk, btnCancel;

    public DialogCustom(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the platform title bar so only the layout's own title shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own shape show, and the width
            // fills the screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        btnOk = findViewById(R.id.btnOk);
        btnCancel = findViewById(R.id.btnCancel);
        // With no OK listener the button just closes the dialog; a listener that is given must
        // dismiss the dialog itself if it should close.
        btnOk.setOnClickListener(v -> {
            if (mOkListener != null) mOkListener.onClick(this);
            else dismiss();
        });
        btnCancel.setOnClickListener(v -> {
            if (mCancelListener != null) mCancelListener.onClick(this);
            else dismiss();
        });
        bindViews();
    }

    private void bindViews() {
        // The views stay null until onCreate has run.
        if (tvTitle == null) return;
        tvTitle.setText(mTitle);
        tvTitle.setVisibility(mHideTitle ? View.GONE : View.VISIBLE);
        tvContent.setText(mContent);
        btnCancel.setVisibility(mOnlyOk ? View.GONE : View.VISIBLE);
    }

    public DialogCustom setTextTitle(String title) {
        mTitle = title;
        bindViews();
        return this;
    }

    public DialogCustom setContent(String content) {
        mContent = content;
        bindViews();
        return this;
    }

    public DialogCustom hideTitle(boolean hide) {
        mHideTitle = hide;
        bindViews();
        return this;
    }

    public DialogCustom isOnlyOk(boolean onlyOk) {
        mOnlyOk = onlyOk;
        bindViews();
        return this;
    }

    public DialogCustom setOkOnClick(OnClickListener listener) {
        mOkListener = listener;
        return this;
    }

    public DialogCustom setCancelOnClick(OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public interface OnClickListener {
        void onClick(DialogCustom dialog);
    }
}
