/*
 * Drives the account screens (register, login, forgotten, reset and changed password, about,
 * language, sign-out) under Robolectric. Each test runs against a fresh CloudServer on a free
 * port, whose URL is put in cooker.api.url. Accounts and devices are seeded by calling
 * cloud.answer directly with JSON requests. Results are checked in cloud.state(), the shared
 * preferences, toasts and snackbars. A screen reached from another is built with open() from the
 * intent the first one started. Network replies arrive asynchronously, so such checks go through
 * StandIns.waitFor, which runs the main looper for at most 20 s. Failure cases repoint
 * cooker.api.url at port 1 or at a fixed-answer server.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.MyApplication;
import com.frank.wifi.jt.xor.entity.GetAppIP;
import com.frank.wifi.jt.xor.event.EventConstance;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.service.BackSendReciverService;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

import standin.CloudServer;
import standin.CookerServer;

import static android.os.Looper.getMainLooper;
import static com.drametia.wifi.jt.slowcooker.StandIns.waitFor;
import static com.drametia.wifi.jt.slowcooker.ui.CookScreens.click;
import static com.drametia.wifi.jt.slowcooker.ui.CookScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Stored as main_phone_ddid before login, and expected afterwards as the account's first app
     * id. It is also the DID of the cooker in the relay test.
     */
    private static final String PHONE = "0123456789abcdef0123456789abcdef";
    private static CloudServer cloud;
    private HttpServer fixed;

    @Before
    public void startCloud() throws Exception {
        cloud = new CloudServer(0);
        // Tests below change this property to reach other servers, so every test begins pointed at
        // its own fresh cloud.
        System.setProperty("cooker.api.url", cloud.getUrl());
    }

    @After
    public void stopCloud() {
        cloud.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    @Test
    public void registerHandsTheNewEmailBackToTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_activity_login_register);
        // Login starts the register screen for a result. That intent is kept so that its result
        // can be handed back at the end.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = open(toRegister);

        fill(register, R.id.activity_register_email, "new@example.com");
        fill(register, R.id.activity_register_psd, "secret1");
        fill(register, R.id.activity_register_confim_psd, "secret1");
        click(register, R.id.activity_register_btn);
        // The register screen finishes once the cloud has accepted the account.
        waitFor(register::isFinishing);

        // The cloud keeps the same 32-digit lowercase MD5 that StringUtil.md5 makes, not the plain
        // password.
        assertEquals(StringUtil.md5("secret1"), account("new@example.com").get("password").getAsString());
        // The two activities are built separately, so the register result is delivered to login by
        // hand with receiveResult.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("new@example.com", text(login, R.id.activity_login_email));
    }

    @Test
    public void registerRefusesMismatchedPasswordsBadEmailsAndTakenEmails() throws Exception {
        // The email is taken beforehand, so the third attempt below reaches the duplicate-email
        // case.
        addAccount("taken@example.com", "secret1");
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        fill(register, R.id.activity_register_email, "taken@example.com");
        fill(register, R.id.activity_register_psd, "secret1");
        fill(register, R.id.activity_register_confim_psd, "secret2");
        click(register, R.id.activity_register_btn);
        // The mismatch is reported although the email is also taken, and with no wait. The
        // password check therefore comes before any request.
        assertToast(R.string.password_not_match);

        fill(register, R.id.activity_register_confim_psd, "secret1");
        fill(register, R.id.activity_register_email, "taken.example.com");
        click(register, R.id.activity_register_btn);
        // With matching passwords, the address without "@" fails the pattern check, again before
        // any request.
        assertToast(R.string.input_correct_email);

        fill(register, R.id.activity_register_email, "taken@example.com");
        click(register, R.id.activity_register_btn);
        // Only a server reply can say the email is taken, so this toast is awaited.
        waitForToast(R.string.emial_has_registerd);
    }

    @Test
    public void registerEndsItsWaitWhenTheServerIsUnreachableOrAnswersAnUnknownError() throws Exception {
        // Nothing is expected to listen on port 1 of loopback, so the request fails to connect.
        System.setProperty("cooker.api.url", "http://127.0.0.1:1/");
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        fill(register, R.id.activity_register_email, "new@example.com");
        fill(register, R.id.activity_register_psd, "secret1");
        fill(register, R.id.activity_register_confim_psd, "secret1");
        click(register, R.id.activity_register_btn);
        // The latest dialog is the progress dialog the click opened; its closing shows that the
        // wait ended despite the failure.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());

        // A reply with error -1 must end in the server_err snackbar.
        System.setProperty("cooker.api.url", answering(200, "{\"action\":\"register\",\"error\":-1,\"params\":[]}"));
        click(register, R.id.activity_register_btn);
        // The snackbar view exists only once the reply has been handled.
        waitFor(() -> register.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(register.getString(R.string.server_err), snackbar(register));
    }

    @Test
    public void aResetRequestEndsInItsReplyOrInAnError() throws Exception {
        addAccount("reset@example.com", "secret1");
        // Calls HttpUtil.reuset directly, without a screen. The helper resets the address added
        // just above.
        TestSubscriber<Object> reply = reset(cloud.getUrl());
        reply.assertValueCount(1);
        reply.assertCompleted();
        reset("http://127.0.0.1:1/").assertError(IOException.class);
        // A 500 status with no body must also end the stream with an error rather than hang.
        reset(answering(500, "")).assertError(Throwable.class);
    }

    @Test
    public void loginTiesThisPhonesAppIdToTheAccountAndTheMainScreenShowsIt() throws Exception {
        String id = addAccount("cook@example.com", "secret1");
        cloud.answer(request("add_device", "{accountid:'" + id + "',did:'pot1',name:'Pot',password:'12345678'}"));
        // The app id is set before login, so login only ties it to the account; the relay test
        // below covers the case with none set.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "main_phone_ddid", PHONE);
        ActivityController<MainUIActivity> main = Robolectric.buildActivity(MainUIActivity.class).setup();
        click(main.get(), R.id.tv_main_login);
        LoginActivity login = open(shadowOf(main.get()).getNextStartedActivity());
        fill(login, R.id.activity_login_email, "cook@example.com");
        fill(login, R.id.activity_login_psd, "secret1");
        click(login, R.id.activity_login_btn);
        waitFor(login::isFinishing);
        assertEquals(PHONE, account("cook@example.com").getAsJsonArray("apps").get(0).getAsString());
        // The login saves the MD5 of the password, not the typed text.
        assertEquals(StringUtil.md5("secret1"), pref("activity_registered_user_psd"));

        // Takes the main screen through the lifecycle of returning to it from login, so it can
        // show the new login.
        main.pause().stop().restart().start().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.tv_main_login).getVisibility());
        assertEquals("cook@example.com", text(main.get(), R.id.tv_navigation_imag_btn_main_set_up));
        // The device name reaches the screen after a network reply, hence the wait.
        waitFor(() -> "Pot".equals(text(main.get(), R.id.tv_main_select_device_name)));
    }

    @Test
    public void aFailedAppIdBindEndsTheWaitWithAMessage() throws Exception {
        addAccount("bind@example.com", "secret1");
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "main_phone_ddid", PHONE);
        // 云端: 登录正常, add_app 的回复不是 JSON
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Forwards every action to the cloud except add_app, which gets a reply that is not JSON.
        front.createContext("/", exchange -> {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] reply = (request.get("action").getAsString().equals("add_app") ? "busy" : cloud.answer(request).toString()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        front.start();
        System.setProperty("cooker.api.url", "http://127.0.0.1:" + front.getAddress().getPort() + "/");
        try {
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            fill(login, R.id.activity_login_email, "bind@example.com");
            fill(login, R.id.activity_login_psd, "secret1");
            click(login, R.id.activity_login_btn);
            // A failed bind must end with the account_empty toast and the progress dialog closed,
            // checked next.
            waitForToast(R.string.account_empty);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // This server is not kept in the field fixed, so it is stopped here even when an
            // assertion fails.
            front.stop(0);
        }
    }

    @Test
    public void loginWithNoAppIdYetAsksTheRelayForOneThenTiesIt() throws Exception {
        // No main_phone_ddid is set in this test, so login must ask the relay for an app id.
        addAccount("relay@example.com", "secret1");
        CookerServer cooker = new CookerServer(PHONE, "12345678", 1234);
        // The cooker's WAN side listens on EventConstance.port of loopback, with PHONE as its DID.
        cooker.startWan("127.0.0.1", EventConstance.port);
        // The service is created so that the app has its relay connection during login.
        ServiceController<BackSendReciverService> service = Robolectric.buildService(BackSendReciverService.class).create();
        try {
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            fill(login, R.id.activity_login_email, "relay@example.com");
            fill(login, R.id.activity_login_psd, "secret1");
            click(login, R.id.activity_login_btn);
            waitFor(login::isFinishing);

            // A 32-character id has been stored locally, and the next line checks the cloud bound
            // that same id.
            assertEquals(32, pref("main_phone_ddid").length());
            assertEquals(pref("main_phone_ddid"), account("relay@example.com").getAsJsonArray("apps").get(0).getAsString());
        } finally {
            // Stopped in finally, so the port and the service do not leak into later tests.
            service.destroy();
            cooker.stop();
        }
    }

    @Test
    public void loginRefusesAnEmptyEmailAnEmptyPasswordAndAWrongPassword() throws Exception {
        addAccount("cook2@example.com", "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, R.id.activity_login_psd, "secret1");
        click(login, R.id.activity_login_btn);
        // snackbar() idles the looper first, so this synchronous check sees the message the click
        // posted.
        assertEquals(login.getString(R.string.email_empty), snackbar(login));

        fill(login, R.id.activity_login_email, "cook2@example.com");
        fill(login, R.id.activity_login_psd, "");
        click(login, R.id.activity_login_btn);
        assertEquals(login.getString(R.string.password_empty), snackbar(login));

        fill(login, R.id.activity_login_psd, "secret9");
        click(login, R.id.activity_login_btn);
        // A wrong password is only known from the server reply, so this toast is awaited.
        waitForToast(R.string.account_empty);
        // pref() reads a missing key as "", so this proves that no user id was stored.
        assertEquals("", pref("activity_login_user_id"));
    }

    @Test
    public void forgotPasswordSetsTheNewPasswordForTheEmail() throws Exception {
        addAccount("forgot@example.com", "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_activity_login_forget_psd);
        ForGetPsdActivity forget = open(shadowOf(login).getNextStartedActivity());
        fill(forget, R.id.et_forget_psd_email, "forgot@example.com");
        click(forget, R.id.btn_forget_psd_next);
        Intent toReset = shadowOf(forget).getNextStartedActivity();
        // The email typed on the forgot screen travels to the reset screen in the extra
        // reset_email.
        assertEquals("forgot@example.com", toReset.getStringExtra("reset_email"));
        ResetPsdActivity reset = open(toReset);

        fill(reset, R.id.et_reset_psd_, "secret2");
        fill(reset, R.id.et_reset_confirm_psd_, "secret3");
        click(reset, R.id.btn_reset_psd_confirm);
        // The mismatch is caught locally, so the toast is already there without waiting.
        assertToast(R.string.password_not_match);

        fill(reset, R.id.et_reset_confirm_psd_, "secret2");
        click(reset, R.id.btn_reset_psd_confirm);
        waitForToast(R.string.password_reset_success);
        // After success the reset screen sends the user on to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StringUtil.md5("secret2"), account("forgot@example.com").get("password").getAsString());
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndStoresTheNewOne() throws Exception {
        AcountManagerActivity manager = signedIn("change@example.com", "secret1");
        click(manager, R.id.activity_account_change_content);
        ChangePsdActivity change = open(shadowOf(manager).getNextStartedActivity());

        fill(change, R.id.et_change_old_psd, "secret9");
        fill(change, R.id.et_change_new_psd, "secret2");
        fill(change, R.id.et_change_confirm_psd, "secret3");
        // The old password is also wrong here, yet the mismatch is reported first and without
        // waiting.
        click(change, R.id.btn_change_psd_confirm);
        assertToast(R.string.password_not_match);

        fill(change, R.id.et_change_confirm_psd, "secret2");
        click(change, R.id.btn_change_psd_confirm);
        // Only the server can reject the old password, so this toast is awaited.
        waitForToast(R.string.old_password_wrong);

        fill(change, R.id.et_change_old_psd, "secret1");
        click(change, R.id.btn_change_psd_confirm);
        waitFor(change::isFinishing);
        // The success toast is still the latest one after the screen has finished.
        assertToast(R.string.password_change_success);
        assertEquals(StringUtil.md5("secret2"), account("change@example.com").get("password").getAsString());
        // The stored login password is updated to the MD5 of the new one.
        assertEquals(StringUtil.md5("secret2"), pref("activity_registered_user_psd"));
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        AcountManagerActivity manager = signedIn("about@example.com", "secret1");
        click(manager, R.id.activity_account_about_content);
        AboutActivity about = open(shadowOf(manager).getNextStartedActivity());
        assertEquals("Version 1.0", text(about, R.id.tv_about_version));
    }

    @Test
    public void chosenLanguageTurnsTheAccountScreenAndTheScreensAfterItAndSurvivesARestart() throws Exception {
        // Row 1 of the language list turns the screens to Chinese.
        AcountManagerActivity manager = chooseLanguage(signedIn("lang@example.com", "secret1"), 1);
        assertEquals("退出登录", text(manager, R.id.btn_account_manager_sign_out));
        click(manager, R.id.activity_account_about_content);
        assertEquals("版本 1.0", text(open(shadowOf(manager).getNextStartedActivity()), R.id.tv_about_version));

        // The system locale is set to US English, as after a restart. The next line shows the
        // app's resources then default to English.
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertEquals("Sign out", RuntimeEnvironment.getApplication().getString(R.string.sign_out));
        manager = accountFromMain();
        // The rebuilt account screen is still Chinese, so the chosen language survived and
        // overrides the system locale.
        assertEquals("退出登录", text(manager, R.id.btn_account_manager_sign_out));

        // Row 0 returns the screens to English.
        manager = chooseLanguage(manager, 0);
        assertEquals("Sign out", text(manager, R.id.btn_account_manager_sign_out));
    }

    @Test
    public void signOutTurnsPushOffClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        AcountManagerActivity manager = signedIn("out@example.com", "secret1", "pot1");
        click(manager, R.id.btn_account_manager_sign_out);
        // The latest dialog is the confirmation that the sign-out button opens.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the cloud has recorded a push setting for this app's registerId under pot1.
        waitFor(() -> pushOfPot() != null);
        assertEquals("0", pushOfPot().get("push").getAsString());

        // Advances the looper clock 1.5 s before the login data is checked and the next screen is
        // taken.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("", pref("activity_login_user_id"));
        assertEquals("", pref("activity_registered_user_psd"));
        assertEquals("", pref("select_device_did"));
        LoginActivity login = open(shadowOf(manager).getNextStartedActivity());
        // Sign-out keeps the email, so the login screen opens with it filled in.
        assertEquals("out@example.com", text(login, R.id.activity_login_email));
        login.onBackPressed();
        // Backing out of login opens the main screen, whose login link is visible again.
        MainUIActivity main = open(shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_login).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static TestSubscriber<Object> reset(String url) {
        // Leaves cooker.api.url pointing at this url after it returns.
        System.setProperty("cooker.api.url", url);
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        // The email is fixed to the account added in aResetRequestEndsInItsReplyOrInAnError.
        HttpUtil.getInstance().reuset(request("reset_password", "{email:'reset@example.com',newpassword:'x'}"), GetAppIP.class).subscribe(subscriber);
        // Waits at most 10 s for completion or an error; the caller asserts which one it got.
        subscriber.awaitTerminalEvent(10, TimeUnit.SECONDS);
        return subscriber;
    }

    /** A server on 127.0.0.1 that answers every request with this status and body. */
    private String answering(int status, String body) throws IOException {
        // Kept in fixed, so that @After stops it even when the test fails.
        fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", exchange -> {
            // A length of -1 tells HttpServer to send no body, so an empty body yields a bare
            // status. Otherwise the length is the body's size.
            exchange.sendResponseHeaders(status, body.isEmpty() ? -1 : body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        fixed.start();
        // The URL carries a trailing slash, like the CloudServer URL it replaces.
        return "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
    }

    private static JsonObject pushOfPot() {
        // Reads accounts, then the email, devices, pot1 and jpush in the cloud state.
        JsonObject jpush = account("out@example.com").getAsJsonObject("devices").getAsJsonObject("pot1").getAsJsonObject("jpush");
        // Gson gives null for a missing member, so this is null until the app has sent its push
        // setting for its registerId.
        return jpush.getAsJsonObject(MyApplication.registerId);
    }

    private AcountManagerActivity chooseLanguage(AcountManagerActivity manager, int row) throws Exception {
        click(manager, R.id.activity_account_language_content);
        LanguageSelectActivity select = open(shadowOf(manager).getNextStartedActivity());
        ListView list = (ListView) select.findViewById(R.id.activity_language_listview);
        // Picks the language by its row in the list, without touching a view.
        shadowOf(list).performItemClick(row);
        click(select, R.id.navigation_language_select);
        // Confirming the choice starts a new account screen, which is returned in place of the old
        // one.
        return open(shadowOf(select).getNextStartedActivity());
    }

    /** The account screen, opened from the main screen of a logged-in account with the given cookers. */
    private AcountManagerActivity signedIn(String email, String password, String... cookers) throws Exception {
        String id = addAccount(email, password);
        for (String did : cookers) {
            // Every extra cooker is added under the name Pot with the same password.
            cloud.answer(request("add_device", "{accountid:'" + id + "',did:'" + did + "',name:'Pot',password:'12345678'}"));
        }
        // These three preferences make the app treat the account as logged in, with no login
        // screen in between.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "activity_registered_user_usename", email);
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "activity_registered_user_psd", password);
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "activity_login_user_id", id);
        return accountFromMain();
    }

    private static AcountManagerActivity accountFromMain() throws Exception {
        MainUIActivity main = Robolectric.setupActivity(MainUIActivity.class);
        // The set-up button of the main screen opens the account screen.
        click(main, R.id.tv_navigation_imag_btn_main_set_up);
        return open(shadowOf(main).getNextStartedActivity());
    }

    private static String addAccount(String email, String password) {
        // The password is sent as its MD5, and the new account's id is read from the first element
        // of the reply's params.
        JsonObject reply = cloud.answer(request("register", "{email:'" + email + "',password:'" + StringUtil.md5(password) + "'}"));
        return reply.getAsJsonArray("params").get(0).getAsJsonObject().get("id").getAsString();
    }

    private static JsonObject request(String action, String params) {
        JsonObject request = new JsonObject();
        request.addProperty("action", action);
        // The callers' single-quoted JSON parses because Gson's JsonParser reads leniently.
        request.add("params", JsonParser.parseString(params));
        return request;
    }

    private static JsonObject account(String email) {
        // Accounts in the cloud state are keyed by email, so an unknown email yields null.
        return cloud.state().getAsJsonObject("accounts").getAsJsonObject(email);
    }

    private static String pref(String key) {
        // A missing key reads as "", so a cleared value and a never-set value both compare equal
        // to "".
        return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), key, "");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The activity class comes from the intent's component. The unchecked cast fails at the
        // caller if the caller's type is wrong.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String snackbar(Activity activity) {
        // Runs the posted work first, so a snackbar shown by a click is in the view tree.
        shadowOf(getMainLooper()).idle();
        return text(activity, android.support.design.R.id.snackbar_text);
    }

    private static void assertToast(int id) {
        // Checks only the latest toast, and at once: suited to messages shown without a server
        // reply.
        assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
    }

    private static void waitForToast(int id) throws Exception {
        String expected = RuntimeEnvironment.getApplication().getString(id);
        // Polls through StandIns.waitFor, so the toast must appear within 20 s.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

}
