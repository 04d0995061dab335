/*
 * Dialog with a fixed 250dp width, an id input, an unlock button that is active only while the
 * input has text, and a download button. Unlock sends the typed id to verifyBaby, handles the
 * result on the main thread, and posts UnlockEvent only for a valid result. Download opens the
 * configured link or the app shop. Both buttons dismiss the dialog at once and log a click event.
 */
package com.ice.simplelib.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ice.simplelib.AppCompatBaseActivity;
import com.ice.simplelib.R;
import com.ice.simplelib.event.UnlockEvent;
import com.ice.simplelib.net.BabyServiceLoader;
import com.ice.simplelib.net.BaseRxSubscriber;
import com.ice.simplelib.utils.ADUtils;
import com.ice.simplelib.utils.ClickUtils;
import com.ice.simplelib.utils.DisplayUtils;
import com.ice.simplelib.utils.WebUtils;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks for an id and posts UnlockEvent once it is verified. Both buttons use activity, the host,
 * which initView takes again when the system recreates the dialog.
 */
public class LockedDialog extends BaseDialog implements View.OnClickListener {
    EditText et;
    TextView downloadTv;
    TextView tipsTv;
    String tips;
    /**
     * Used by the click callbacks, which can run after the dialog has been dismissed.
     */
    AppCompatBaseActivity activity;
    TextView unlockTv;
    @Override
    public int getLayoutInflate() {
        return R.layout.dialog_lock;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        activity = (AppCompatBaseActivity) getActivity();
        // Set here so that BaseDialog.onStart applies it; a null height keeps the window's default
        // height.
        setCustomWidthAndHeight(DisplayUtils.dpToPx(250.0),null);
        et = (EditText) v.findViewById(R.id.timehut_dialog_babyid);
        tipsTv =(TextView) v.findViewById(R.id.tv_tips);
        downloadTv = (TextView) v.findViewById(R.id.timehut_dialog_download);
        downloadTv.setOnClickListener(this);
        unlockTv = (TextView) v.findViewById(R.id.unlock_tv);
        unlockTv.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "1" enables the button and turns it blue, and clearing the
                // field disables it and turns it gray.
                unlockTv.setEnabled(s.toString().length() >0);
                if( unlockTv.isEnabled() ){
                    unlockTv.setTextColor(DisplayUtils.getColor(R.color.blue));
                }else {
                    unlockTv.setTextColor(DisplayUtils.getColor(R.color.gray));
                }
            }
        });
        // The text from the layout stays in place unless non-empty tips were set before the view
        // was created.
        if(!TextUtils.isEmpty(tips)){
            tipsTv.setText(tips);
        }
    }

    public void setActivity(AppCompatBaseActivity activity){
        this.activity = activity;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public static void showDialog(AppCompatBaseActivity activity){
        // Null tips keep the tip text from the layout.
        showDialog(activity,null);
    }

    public static void showDialog(AppCompatBaseActivity activity,String tips){
        LockedDialog unlockDialog = new LockedDialog();
        unlockDialog.setTips(tips);
        // The transaction commits asynchronously, so initView runs later and also sets activity
        // from getActivity; setActivity sets it right away.
        unlockDialog.show(activity.getSupportFragmentManager());
        unlockDialog.setActivity(activity);
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.unlock_tv){
            // The host's loading indicator is hidden again in both onError and onNext.
            activity.showLoading();
            // The id is sent exactly as typed, with no trimming.
            BabyServiceLoader.getInstance().verifyBaby(et.getText().toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseRxSubscriber<BabyServiceLoader.VerifyBaby>(){
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    Toast.makeText(activity,R.string.verify_fail,Toast.LENGTH_SHORT).show();
                    activity.hideLoading();
                    ClickUtils.onEvent("unlock");
                }

                @Override
                public void onNext(BabyServiceLoader.VerifyBaby verifyBaby) {
                    super.onNext(verifyBaby);
                    activity.hideLoading();
                    ClickUtils.onEvent("unlock");
                    // A null response and a response with valid false both count as a failed
                    // verification.
                    if(verifyBaby!= null && verifyBaby.valid){
                        EventBus.getDefault().post(new UnlockEvent());
                        Toast.makeText(activity,R.string.unlock_success,Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(activity,R.string.verify_fail,Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Runs right after subscribing, so the result arrives after the dialog is closed; the
            // callbacks therefore touch only activity and never the dialog's views.
            dismiss();
        }else if(v.getId() == R.id.timehut_dialog_download ){
            String downloadUrl = ADUtils.getInstance().getDownloadLink();
            // A null or empty link falls back to the app-shop share.
            if(TextUtils.isEmpty(downloadUrl)){
                WebUtils.shareAppShop(activity);
            }else {
                WebUtils.openWebView(activity,downloadUrl);
            }
            dismiss();
            ClickUtils.onEvent("hint_download");
        }
    }
}
