/*
 * Builds DialogCustom instances through one shared instance, sShare. Every overload funnels into
 * the six-argument dialog method, which sets the title, the content and whether only an OK button
 * shows, and supplies a handler that cancels the dialog for any null listener. A null title hides
 * the title area. The dialog is returned to the caller; no show call is made here.
 */
package com.draverel.savefile.custom;

import android.content.Context;

import com.draverel.savefile.view.dialog.DialogCustom;

public class MyAlertDialog {

    /**
     * Created once when the class loads, and holds no state. The private constructor blocks any
     * other instance.
     */
    public static MyAlertDialog sShare = new MyAlertDialog();

    private MyAlertDialog() {

    }

    public DialogCustom dialogOnlyOk(Context context, String title, String content){
        return dialogOnlyOk(context,title,content,null);
    }

    public DialogCustom dialogOnlyOk(Context context,String content){
        return dialogOnlyOk(context,null,content,null);
    }

    public DialogCustom dialogOnlyOk(Context context,String content,DialogCustom.OnClickListener listener){
        return dialogOnlyOk(context,null,content,listener);
    }

    public DialogCustom dialogOnlyOk(Context context, String title, String content, DialogCustom.OnClickListener listener){
        // The OK-only variants pass true and never take a cancel listener.
        return dialog(context,true,title,content,listener,null);
    }

    public DialogCustom dialog(Context context,String content,DialogCustom.OnClickListener listener){
        return dialog(context,null,content,listener);
    }

    public DialogCustom dialog(Context context,String title,String content,DialogCustom.OnClickListener listener){
        // The two-button variants pass false.
        return dialog(context,false,title,content,listener,null);
    }

    public DialogCustom dialog(Context context, String title, String content, DialogCustom.OnClickListener listener, DialogCustom.OnClickListener onCancel){
        return dialog(context,false,title,content,listener,onCancel);
    }

    public DialogCustom dialog(Context context,boolean isOnlyOk, String title, String content, DialogCustom.OnClickListener listener, DialogCustom.OnClickListener onCancelListener){
        DialogCustom dialogCustom = new DialogCustom(context);
        // Only a null title hides the title; an empty string still shows it.
        dialogCustom.setTextTitle(title).setContent(content).hideTitle(title == null).isOnlyOk(isOnlyOk);
        if (onCancelListener != null){
            dialogCustom.setCancelOnClick(onCancelListener);
        }else {
            // With no cancel listener, the cancel button just closes the dialog through the
            // captured local reference.
            dialogCustom.setCancelOnClick(dialog -> dialogCustom.cancel());
        }
        if (listener != null){
            dialogCustom.setOkOnClick(listener);
        }else {
            // With no OK listener, OK also just closes it, so by default either button dismisses
            // the dialog.
            dialogCustom.setOkOnClick(dialog -> dialogCustom.cancel());
        }
        return dialogCustom;
    }
}
