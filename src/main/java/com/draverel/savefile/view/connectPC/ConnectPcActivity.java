/*
 * Shows an http URL built from the device's local IP on fixed port 5000; the cancel button leaves
 * the screen through normal back handling.
 */
package com.draverel.savefile.view.connectPC;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draverel.savefile.R;
import com.draverel.savefile.view.base.BaseActivity;
import com.selrilio.duoduo.httpserver.utils.Network;

public class ConnectPcActivity extends BaseActivity {

    @BindView(R.id.tvTitle) AppCompatTextView tvTitle;
    @BindView(R.id.btnCancel) AppCompatButton btnCancel;
    @BindView(R.id.editText) AppCompatTextView editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_pc);
        ButterKnife.bind(this);
        String ip = Network.getLocalIp(getApplicationContext());
        // Only the IP varies; the scheme, port 5000 and trailing slash are fixed.
        String url = "http://" + ip + ":5000/";
        editText.setText(url);
    }

    @OnClick(R.id.btnCancel)
    public void onViewClicked() {
        // Cancel behaves exactly like the back button.
        onBackPressed();
    }
}
