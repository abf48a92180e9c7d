/*
 * Checks that tapping the share-to-PC button in the add sheet opens ConnectPcActivity, and that
 * the activity shows a URL built from the device's Wi-Fi address. The test fixes that address
 * through Robolectric's Wi-Fi shadow and makes the tap through MyItemsDriver. It then builds the
 * started activity from the captured intent.
 */
package com.draverel.savefile.view.send;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.MyItemsDriver;
import com.draverel.savefile.view.connectPC.ConnectPcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectPcTest {

    @Test
    public void connectPcShowsTheWifiAddress() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("10.1.2.3"));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);

        ShadowActivity.IntentForResult started = new MyItemsDriver().tapInAddSheet(R.id.btnSharePC);
        assertEquals(ConnectPcActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric only records the start, so the activity is built from that same intent to
        // get whatever extras the tap put in it.
        ConnectPcActivity pc = Robolectric.buildActivity(ConnectPcActivity.class, started.intent).setup().get();
        assertEquals("http://10.1.2.3:5000/", SendDriver.text(pc, R.id.editText));
    }
}
