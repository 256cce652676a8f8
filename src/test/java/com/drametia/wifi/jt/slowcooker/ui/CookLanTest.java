package com.drametia.wifi.jt.slowcooker.ui;

import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.StandIns;
import com.frank.wifi.jt.xor.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.drametia.wifi.jt.slowcooker.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Its own class: the phone's UDP port stays with the first BackUdpService a test JVM creates. */
@RunWith(RobolectricTestRunner.class)
public class CookLanTest extends CookScreens {
    @Test
    public void aCookOverLanStartsOnceTheCookerAnsweredTheSearch() throws Exception {
        standIns = new StandIns();
        standIns.lan();
        StandIns.clockAt(21, 30, 0);
        MainUIActivity activity = start(true);
        // the cooker's address as the app keeps it; cooker.lan.host stands for it
        waitFor(() -> PreferenceUtils.getPrefString(app, "main_device_search_ip_name", "").equals("192.168.0.2"));
        DeviceCookingActivity cooking = control(activity).get();
        assertTrue(cooking.isLan());
        assertEquals("Cooking", text(cooking, R.id.tv_cook_statu));
        assertEquals("High", text(cooking, R.id.tv_not_delicious_device_name));
        assertEquals("Ready tomorrow at", text(cooking, R.id.tv_cook_introduce));
        assertEquals("0130", digits(cooking));
    }
}
