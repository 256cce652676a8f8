/*
 * Creates ListenNetStateService and makes Robolectric's ConnectivityManager report a Wi-Fi
 * network, then a mobile one, with a connectivity broadcast after each. Through the event bus it
 * checks that each change was posted as whether the active link is Wi-Fi.
 */
package com.frank.wifi.jt.xor.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.frank.wifi.jt.xor.event.EventConstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListenNetStateServiceTest {

    /**
     * Collects each boolean posted on the default bus under CHECK_NET_IS_HAS_CHANGE, in the order
     * they arrive.
     */
    public static class NetListener {
        final List<Boolean> isWifi = new ArrayList<>();

        @Subscriber(tag = EventConstance.CHECK_NET_IS_HAS_CHANGE)
        public void checkNetStatuChange(boolean isWifi) {
            this.isWifi.add(isWifi);
        }
    }

    @Test
    public void eachNetworkChangePostsWhetherTheLinkIsWifi() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetListener listener = new NetListener();
        // Registered before the service is created, so nothing the service posts from its start is
        // missed.
        EventBus.getDefault().register(listener);
        ServiceController<ListenNetStateService> service = Robolectric.buildService(ListenNetStateService.class).create();

        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast on the main looper before the network is changed again, so each
        // broadcast sees its own network.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The service is torn down and the listener unregistered before the assert, so the
        // listener does not stay on the shared default bus if the assert fails.
        service.destroy();
        EventBus.getDefault().unregister(listener);

        assertEquals(Arrays.asList(true, false), listener.isWifi);
    }

    /**
     * A connected, available NetworkInfo of the given type, with subtype 0.
     */
    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }
}
