/*
 * Base class for support-library dialog fragments. onCreateView runs the subclass hooks in a fixed
 * order: initData, then inflating the layout from getLayoutInflate, then initView, and finally,
 * when a dialog exists, title removal, a transparent background and customSetting. Sizes stored by
 * setCustomWidthAndHeight are only applied to the window in onStart, so subclasses should set them
 * in initView or earlier. show adds the fragment in a transaction tagged with its own toString.
 */
package com.ice.simplelib.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ice.simplelib.utils.L;

public abstract class BaseDialog extends DialogFragment {
    /**
     * Width in pixels for the dialog window; null keeps whatever width the window already has.
     */
    private Integer mDialogWidth;
    private Integer mDialogHeight;
    public interface DialogBtnClickListener{
        void onBtnClicked(View view);
    }
    private DialogBtnClickListener listener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initData(savedInstanceState);
        // Inflated with a null parent, so the root view's layout params are not resolved against a
        // container; the dialog window hosts the view.
        View v = inflater.inflate(getLayoutInflate(),null);
        initView(v);
        // getDialog returns null when the fragment is not shown as a dialog, so all window setup
        // is skipped in that case.
        if(getDialog()!=null) {
            // Window features must be requested before the dialog's content is set, which
            // DialogFragment does after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉系统的title
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            customSetting(getDialog());
        }
        return v;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The window is left alone unless at least one of width or height was set.
        if(getDialog()!=null && (mDialogHeight!=null || mDialogWidth!=null) ) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copying the current attributes first means only width and height change; for
            // example, width 500 with height null changes only the width to 500.
            params.copyFrom(getDialog().getWindow().getAttributes());
            if (mDialogWidth != null) {//手动设置宽度
                params.width = mDialogWidth;
            }
            if (mDialogHeight != null) {//手动设置高度
                params.height = mDialogHeight;
            }
            getDialog().getWindow().setAttributes(params);
        }
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void  initView(View v){
    }

    public void customSetting(Dialog dialog){
    }
    /**
     * 设置dialog宽高，为null时保持默认值，在onStart中生效
     * @param width
     * @param height
     */
    public void setCustomWidthAndHeight(Integer width,Integer height){
        mDialogWidth =width;
        mDialogHeight=height;
    }

    public boolean removeDimAmount(){
        return true;
    }
    /**
     * Nothing happens if the manager is already destroyed; any exception from the transaction is
     * logged and dropped.
     */
    public void show(FragmentManager fragmentManager) {
        if(!fragmentManager.isDestroyed()){
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The tag comes from toString, so each instance gets its own tag rather than a
                // shared fixed one.
                transaction.add(this, this.toString());
                // Allows the commit even after the host has saved its state, in which case this
                // dialog may not be restored.
                transaction.commitAllowingStateLoss();
            }catch (Exception e){
                L.e("W:");
            }
        }
    }
    public DialogBtnClickListener getDialogClickListener(){
        return listener;
    }
    public void setDialogClickListener(DialogBtnClickListener listener){
        this.listener = listener;
    }
    public abstract @LayoutRes int getLayoutInflate();
}
