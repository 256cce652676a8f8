/*
 * Tests the main screen's cooker drawer against StandIns fakes: listing, caching, online polling,
 * selection, swipe delete, long-press rename, push settings and the update check. setUp makes a
 * fresh StandIns, and mainScreen keeps every controller it builds so tearDown can pause and stop
 * it. Assertions read both the views and the fake cloud's JSON state. Online status changes only
 * when a test calls poll, which runs the alarm-scheduled PollService by hand. waitFor covers the
 * asynchronous replies, and tearDown resets RxJavaHooks because the update test swaps the IO
 * scheduler.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.StandIns;
import com.drametia.wifi.jt.slowcooker.base.MyApplication;
import com.frank.wifi.jt.xor.service.PollService;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.entity.GetDeviceOnline;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import static com.drametia.wifi.jt.slowcooker.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {
    /**
     * Did of the second cooker that addCabin binds; the delete, rename and online-list tests refer
     * to Cabin by this value.
     */
    static final String CABIN = "cabin00123456789abcdef0123456789";
    /**
     * A fresh set comes from setUp for each test, and tearDown stops it last, after the screens.
     */
    private StandIns standIns;
    // stopped, not destroyed: stopping leaves EventBus to the next test
    private final List<ActivityController<MainUIActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<MainUIActivity> screen : screens) {
            screen.pause().stop();
        }
        // RxJavaHooks are static, so without this reset the immediate IO scheduler from the update
        // test would carry into later tests in the same JVM.
        RxJavaHooks.reset();
        standIns.stop();
    }

    MainUIActivity mainScreen() {
        // setup() takes the screen through create, start, resume and visible; keeping the
        // controller lets tearDown stop it and lets a test cycle it later through screens.get.
        screens.add(Robolectric.buildActivity(MainUIActivity.class).setup());
        return screens.get(screens.size() - 1).get();
    }

    /** The main screen with its drawer open, once the drawer shows the given number of cookers. */
    MainUIActivity mainWithList(final int rows) throws Exception {
        MainUIActivity main = mainScreen();
        // The drawer is opened by its button so that its RecyclerView lays out rows.
        main.findViewById(R.id.image_btn_show_right_menu).performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview_main_menu_device_list);
        // Both counts are needed because the adapter can hold the cookers before layout has made
        // the child views that row() finds by position.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return main;
    }

    /** The host's part: the alarm PollingUtils set fires, and the service it names runs once. */
    static void poll(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // peekNextScheduledAlarm returns the alarm without removing it, and the saved Intent of
        // its PendingIntent is the one the service gets started with.
        Intent intent = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(PollService.class.getName(), intent.getComponent().getClassName());
        // Creating the service and calling startCommand once stands in for one alarm firing; each
        // further call to poll repeats it.
        Robolectric.buildService(PollService.class, intent).create().startCommand(0, 1);
    }

    static View row(MainUIActivity main, int position, int id) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview_main_menu_device_list);
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, which is why
        // later tests wait before using positions 2 and 0.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static int icon(MainUIActivity main, int position) {
        // The resource the background drawable was created from tells the online pot_list icon
        // from pot_list_dropped.
        return shadowOf(row(main, position, R.id.image_device).getBackground()).getCreatedFromResId();
    }

    static void touch(View view, int action, long time, float x) {
        // Down time 0 is shared by every event of the gesture so they read as one drag; y stays at
        // 10 and metaState at 0.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    static AlertDialog dialog() {
        // Cast to the support AlertDialog; a framework dialog here would throw ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A second cooker, Cabin, bound to the account, both offline. */
    void addCabin() {
        // Kitchen, StandIns.DID, goes offline first, so the drawer opens with both cookers
        // offline.
        standIns.cloud.setOnline(StandIns.DID, false);
        // The fake cloud handles this add_device action as though the app had sent it, binding
        // Cabin to account 1; parseString is lenient, so the unquoted keys parse.
        standIns.cloud.answer(JsonParser.parseString("{action:add_device,params:{accountid:'1',did:'" + CABIN + "',name:Cabin,password:'22222222'}}").getAsJsonObject());
    }

    @Test
    public void drawerListsTheCookersCachesThemAndEnablesControlOnlyForAnOnlineOne() throws Exception {
        addCabin();
        final MainUIActivity main = mainWithList(2);
        TextView selected = (TextView) main.findViewById(R.id.tv_main_select_device_name);
        final View control = main.findViewById(R.id.btn_main_set_up_controll);
        // Kitchen, the first cooker, is the one selected when nothing was chosen before.
        assertEquals("Kitchen", selected.getText().toString());
        // The fetched list is kept in preferences under get_device_list_content, which lets the
        // offline start at the end still show two rows.
        assertTrue(PreferenceUtils.getPrefString(main, "get_device_list_content", "").contains("Cabin"));
        assertEquals(R.mipmap.pot_list_dropped, icon(main, 1));

        standIns.cloud.setOnline(CABIN, true);
        // Cabin's icon turns to pot_list only after this poll asks the cloud for online status
        // again.
        poll(main);
        waitFor(() -> icon(main, 1) == R.mipmap.pot_list);
        assertEquals(R.mipmap.pot_list_dropped, icon(main, 0));
        // Control stays off while the selected cooker, Kitchen, is offline, even though Cabin is
        // online.
        assertFalse(control.isEnabled());

        row(main, 1, R.id.relative_device_list_content).performClick();
        assertEquals("Cabin", selected.getText().toString());
        // After Cabin is selected, another poll is needed before control turns on for it.
        poll(main);
        waitFor(control::isEnabled);

        // the next start, offline: the drawer shows the cookers kept from the last fetch
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainUIActivity next = mainScreen();
        assertEquals(2, ((RecyclerView) next.findViewById(R.id.recycleview_main_menu_device_list)).getAdapter().getItemCount());
        assertEquals("Cabin", ((TextView) next.findViewById(R.id.tv_main_select_device_name)).getText().toString());
        assertEquals(CABIN, PreferenceUtils.getPrefString(next, "select_device_did", ""));
    }

    @Test
    public void swipeDeletesTheCookerAndLongPressRenamesIt() throws Exception {
        addCabin();
        MainUIActivity main = mainWithList(2);
        final TextView selected = (TextView) main.findViewById(R.id.tv_main_select_device_name);
        // Row 0 is Kitchen, the selected cooker, so deleting it moves the selection to the
        // remaining Cabin.
        swipeOpen(main, 0);
        row(main, 0, R.id.image_main_list_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview_main_menu_device_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Cabin", selected.getText().toString());
        // The deletion reaches the fake cloud, whose state no longer mentions Kitchen anywhere.
        assertFalse(standIns.cloud.state().toString().contains("Kitchen"));

        row(main, 0, R.id.relative_device_list_content).performLongClick();
        // The rename dialog's custom frame holds an EditText as its first child, prefilled with
        // the current name.
        EditText input = (EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0);
        assertEquals("Cabin", input.getText().toString());
        input.setText("Pantry");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The header name changes only after the cloud answers the rename, hence the wait.
        waitFor(() -> "Pantry".equals(selected.getText().toString()));
        assertEquals("Pantry", ((TextView) row(main, 0, R.id.tv_main_list_tv)).getText().toString());
        assertEquals(main.getString(R.string.device_name_change_success), ShadowToast.getTextOfLatestToast());
    }

    static void swipeOpen(MainUIActivity main, int position) {
        View swipe = row(main, position, R.id.main_list_swipe);
        int width = swipe.getWidth();
        // The drag starts 10 px in from the right edge and moves left by 50 px, then 140 px more,
        // over 900 ms. It lifts where it stopped, 190 px left of the start, leaving the delete
        // button ready for the click that follows.
        touch(swipe, MotionEvent.ACTION_DOWN, 0, width - 10);
        touch(swipe, MotionEvent.ACTION_MOVE, 300, width - 60);
        touch(swipe, MotionEvent.ACTION_MOVE, 600, width - 200);
        touch(swipe, MotionEvent.ACTION_UP, 900, width - 200);
    }

    @Test
    public void deletingTheLastOfThreeCookersSelectsTheFirst() throws Exception {
        addCabin();
        standIns.cloud.answer(JsonParser.parseString("{action:add_device,params:{accountid:'1',did:'attic0123456789abcdef0123456789a',name:Attic,password:'33333333'}}").getAsJsonObject());
        MainUIActivity main = mainWithList(3);
        // Selects Attic, the third row, whose did is saved for the screen to read back.
        row(main, 2, R.id.relative_device_list_content).performClick();
        // back to the screen, which reads the saved selection again
        screens.get(0).pause().stop().restart().start().resume();
        main.findViewById(R.id.image_btn_show_right_menu).performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview_main_menu_device_list);
        // After the restart, position 2 must be laid out again before it can be swiped.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        swipeOpen(main, 2);
        row(main, 2, R.id.image_main_list_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // With the last of three deleted, the selection falls back to the first row, Kitchen.
        assertEquals("Kitchen", ((TextView) main.findViewById(R.id.tv_main_select_device_name)).getText().toString());
    }

    @Test
    public void anOnlineListInAnotherOrderOrWithoutCookersLeavesTheRowsShown() throws Exception {
        addCabin();
        MainUIActivity main = mainWithList(2);
        // Two replies go out on get_device_is_statu: one with no params, then one listing Cabin
        // before Kitchen, the reverse of the drawer's order.
        EventBus.getDefault().post(new Gson().fromJson("{error:0}", GetDeviceOnline.class), "get_device_is_statu");
        EventBus.getDefault().post(new Gson().fromJson("{error:0,params:[{did:'" + CABIN + "',online:'1'},{did:'" + StandIns.DID + "',online:'1'}]}", GetDeviceOnline.class), "get_device_is_statu");
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview_main_menu_device_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 must still exist after both replies and still take a rename.
        row(main, 0, R.id.relative_device_list_content).performLongClick();
        ((EditText) ((ViewGroup) dialog().findViewById(R.id.custom)).getChildAt(0)).setText("Pantry");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && "Pantry".equals(((TextView) row(main, 0, R.id.tv_main_list_tv)).getText().toString()));
    }

    @Test
    public void theMainScreenANewIntentRelaunchesOutlivesTheOldOne() throws Exception {
        ActivityController<MainUIActivity> old = Robolectric.buildActivity(MainUIActivity.class).setup();
        // A new intent on the running screen starts a relaunch Intent, which is captured here to
        // build the second screen.
        old.newIntent(new Intent());
        Intent relaunch = shadowOf(old.get()).getNextStartedActivity();
        // The old screen is destroyed before the new one is set up, and the new one must still
        // finish loading Kitchen.
        old.pause().stop().destroy();
        screens.add(Robolectric.buildActivity(MainUIActivity.class, relaunch).setup());
        final TextView selected = (TextView) screens.get(0).get().findViewById(R.id.tv_main_select_device_name);
        waitFor(() -> "Kitchen".equals(selected.getText().toString()));
    }

    /** The push settings the cloud keeps for this phone on the Kitchen cooker. */
    JsonObject push() {
        // Walks accounts, the login EMAIL, devices, DID, jpush and the push registerId. If the
        // last member is missing the result is null, but a missing earlier member throws
        // NullPointerException.
        return standIns.cloud.state().getAsJsonObject("accounts").getAsJsonObject(StandIns.EMAIL).getAsJsonObject("devices")
                .getAsJsonObject(StandIns.DID).getAsJsonObject("jpush").getAsJsonObject(MyApplication.registerId);
    }

    @Test
    public void pushBoxSwitchesPushAndTheControlButtonBindsThePushId() throws Exception {
        MainUIActivity main = mainWithList(1);
        final View control = main.findViewById(R.id.btn_main_set_up_controll);
        poll(main);
        // The box is only touched once poll has shown Kitchen online and control is enabled.
        waitFor(control::isEnabled);
        View box = main.findViewById(R.id.cb_main_comfirm_set_up);
        // Each click flips push in the cloud: 1, then 0, then 1 again.
        box.performClick();
        // The null check covers the time before the cloud holds an entry for this registerId.
        waitFor(() -> push() != null && "1".equals(push().get("push").getAsString()));
        box.performClick();
        waitFor(() -> "0".equals(push().get("push").getAsString()));
        box.performClick();
        waitFor(() -> "1".equals(push().get("push").getAsString()));
        // After three toggles there is still no lang; the control button is what adds it, along
        // with os set to Android.
        assertFalse(push().has("lang"));
        control.performClick();
        waitFor(() -> push().has("lang"));
        assertEquals("Android", push().get("os").getAsString());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogAndAnEqualOneNothing() throws Exception {
        // requests run where they are made, so each reply is in once the screen is set up
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // With requests running inline, the version check has finished when mainScreen returns;
        // version 1 must bring no dialog.
        standIns.cloud.setVersion(1, "http://127.0.0.1:9/slowcooker.apk");
        mainScreen();
        // Null means no dialog of any kind has been shown since the test began.
        assertNull(ShadowDialog.getLatestDialog());
        standIns.cloud.setVersion(2, "http://127.0.0.1:9/slowcooker.apk");
        MainUIActivity main = mainScreen();
        // Version 2 on the server makes the next screen show the update dialog during its setup.
        assertTrue(dialog().isShowing());
        assertEquals(main.getString(R.string.auto_update_dialog_title), ((TextView) dialog().findViewById(R.id.alertTitle)).getText());
    }
}
