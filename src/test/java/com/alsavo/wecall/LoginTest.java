/*
 * Drives SMS login, code verification, one-key login and the terms pages against the test server
 * that Backend provides. Robolectric runs the activities, and the main looper is idled by hand.
 * Started activities are not launched on their own: each test reads the next started intent from
 * the activity's shadow and builds that screen itself. Codes the server "sends" are read back from
 * its log, so a test can type the real one. Several tests call the verify screen's codeParams,
 * regParams and parse methods directly to post crafted requests.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavo.wecall.common.API;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.http.apachenet.HttpRequest;
import com.alsavo.wecall.presenters.LoginPresenter;
import com.alsavo.wecall.ui.activities.Home_Activity;
import com.alsavo.wecall.ui.activities.SMSLogin_Activity;
import com.alsavo.wecall.ui.activities.SMSVerify_Activity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.views.TipDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.WeCallServer;

/** J3 ask for an SMS code, J4 verify it, J5 one-key login, J6 the terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Idles after the click so the handlers, toasts and dialogs it posts have run before the
     * caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a fresh login screen, enters the number and taps iv_is_checked before any other
     * button is pressed.
     */
    private static SMSLogin_Activity loginWith(String phone) {
        SMSLogin_Activity login = Robolectric.buildActivity(SMSLogin_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
        click(login, R.id.iv_is_checked);
        return login;
    }

    /**
     * Requests answer off the main thread, so this polls until the shadow records a started
     * activity. It then consumes that intent with getNextStartedActivity, so a later call sees
     * only newer starts.
     */
    private static Intent awaitNextScreen(Activity activity) {
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The codes the server's SMS gateway has "sent" to +86 phone, oldest first. */
    private static List<String> codes(String phone) {
        return codes("0086", phone);
    }

    /**
     * Log lines read like "SMS code 0086 13800138001: 123456". Matching the prefix on both area
     * and phone keeps codes for other numbers or areas apart, and the rest of each line is the
     * code.
     */
    private static List<String> codes(String area, String phone) {
        String prefix = "SMS code " + area + " " + phone + ": ";
        return Backend.server().log().stream().filter(l -> l.startsWith(prefix))
                .map(l -> l.substring(prefix.length())).collect(Collectors.toList());
    }

    /**
     * Depth-first search that returns the first view of the given type, the starting view
     * included, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Builds the verify screen directly with the extras the login screen would send, skipping the
     * code request.
     */
    private static SMSVerify_Activity verifyScreen(String phone) {
        Intent intent = new Intent().putExtra("phone", phone).putExtra("countryCode", "+86");
        return Robolectric.buildActivity(SMSVerify_Activity.class, intent).setup().get();
    }

    @Test
    public void getCodeChecksTheNumberThenTheServerSendsACodeAndTheCountdownRuns() {
        Backend.server();
        // An empty number is refused with a toast before any request is made.
        SMSLogin_Activity login = loginWith("");
        click(login, R.id.getButton);
        assertEquals(login.getString(R.string.please_input_number), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.phoneNum)).setText("2380013800");
        // A number the app holds to be ill-formed gets a different toast, and still no request is
        // made.
        click(login, R.id.getButton);
        assertEquals(login.getString(R.string.input_well_formed_number), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.phoneNum)).setText("13800138001");
        click(login, R.id.getButton);
        // Only the well-formed number reaches the server, so exactly one code is logged for it.
        Intent next = awaitNextScreen(login);
        assertEquals(SMSVerify_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, codes("13800138001").size());

        SMSVerify_Activity verify = Robolectric.buildActivity(SMSVerify_Activity.class, next).setup().get();
        TextView reGet = verify.findViewById(R.id.reGetCode);
        // After 30 s of the countdown the button is still disabled and shows 29 or 30 seconds; the
        // regex admits both because the tick may fall on either side. Another 31 s passes the 60 s
        // mark (30 + 31 = 61), which enables the button again.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(reGet.isEnabled());
        assertTrue(reGet.getText().toString(), reGet.getText().toString().matches("(29|30)S.*"));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(reGet.isEnabled());
        click(verify, R.id.reGetCode);
        // The resend must log a second code for the same number.
        Backend.await(() -> codes("13800138001").size() == 2);
        Backend.await(() -> reGet.getText().toString().startsWith("60S")); // the reply has reached the screen
        // One second into the new countdown the button is disabled again and reads 5x seconds.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(reGet.isEnabled());
        assertTrue(reGet.getText().toString(), reGet.getText().toString().matches("5\\dS.*"));
    }

    @Test
    public void aRefusedResendLeavesTheButtonForAnotherTry() {
        Backend.server();
        // With English chosen, the server's refusal is expected in English.
        WeweApplication.getSpfDafault().edit().putString("language", "EN").apply();
        SMSVerify_Activity verify = verifyScreen("1380"); // too short for the server
        TextView reGet = verify.findViewById(R.id.reGetCode);
        // Lets the first countdown finish so reGetCode can be tapped at all.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        click(verify, R.id.reGetCode);
        Backend.await(() -> "Invalid phone number".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        // After a refused resend the button is left enabled rather than starting a new countdown.
        assertTrue(reGet.isEnabled());
    }

    @Test
    public void aWrongCodeShowsTheServersErrorAndTheRightOneSignsIn() {
        Backend.server();
        // Both keys are set so that the app's texts and the server's messages are in English.
        WeweApplication.getSpfDafault().edit().putInt("languageid", 1).putString("language", "EN").apply();
        SMSVerify_Activity verify = verifyScreen("13800138002");
        // Posting codeParams directly makes the server log a code for this number without going
        // through the login screen.
        assertTrue(HttpRequest.post(ApiConstant.codeUrl, verify.codeParams(), verify).contains("<msg>"));
        String code = codes("13800138002").get(0);
        EditText input = verify.findViewById(R.id.passwordInputView);

        // The wrong code is made to differ from the real one in its first digit. A real code
        // starting with 0 gets "111111"; any other real code gets "000000", which starts with 0
        // and so cannot match it.
        input.setText(code.startsWith("0") ? "111111" : "000000");
        // Setting the text alone triggers the check; no button is tapped. The tip dialog with the
        // tag "ss" appears once the server has answered.
        Backend.await(() -> verify.getSupportFragmentManager().findFragmentByTag("ss") != null);
        Fragment tip = verify.getSupportFragmentManager().findFragmentByTag("ss");
        assertEquals("Wrong verification code", ((TextView) tip.getView().findViewById(R.id.message)).getText().toString());
        // A wrong code clears the input and stores no account.
        assertEquals("", input.getText().toString());
        assertNull(WeweApplication.getSpfModePrivate().getString("account_username", null));
        // The failure is also reported to the server as a click event named "smsloginerror".
        Backend.await(() -> Backend.server().clicks.containsKey("smsloginerror"));
        assertTrue(Backend.server().clicks.containsKey("smsloginerror"));

        // The right code opens home and stores the server account's uid, pwd and phone in private
        // preferences.
        input.setText(code);
        assertEquals(Home_Activity.class.getName(), awaitNextScreen(verify).getComponent().getClassName());
        WeCallServer.Account account = Backend.server().accountByPhone("13800138002");
        assertEquals(account.uid, WeweApplication.getSpfModePrivate().getString("account_username", null));
        assertEquals(account.pwd, WeweApplication.getSpfModePrivate().getString("account_password", null));
        assertEquals("13800138002", WeweApplication.getSpfModePrivate().getString("local_phone", null));
    }

    @Test
    public void aWrongCodeOnTheNextVerifyScreenShowsItsOwnTip() {
        Backend.server();
        // Runs twice, so the second verify screen must show its own tip after the first screen has
        // been destroyed.
        for (int k = 0; k < 2; k++) {
            ActivityController<SMSVerify_Activity> screen = Robolectric.buildActivity(SMSVerify_Activity.class,
                    new Intent().putExtra("phone", "13800138006").putExtra("countryCode", "+86")).setup();
            SMSVerify_Activity verify = screen.get();
            ((EditText) verify.findViewById(R.id.passwordInputView)).setText("000000");
            Backend.await(() -> verify.getSupportFragmentManager().findFragmentByTag("ss") != null);
            assertTrue(verify.getSupportFragmentManager().findFragmentByTag("ss") != null);
            screen.pause().stop().destroy(); // back to the login screen, which asks for a code again
        }
    }

    @Test
    public void aTipShowsTheLatestMessageAndOutlivesTheScreenGoingAwayOrTurning() {
        // Uses only the tip dialog, so no server is started.
        ActivityController<SMSVerify_Activity> screen = Robolectric.buildActivity(SMSVerify_Activity.class,
                new Intent().putExtra("phone", "13800138007").putExtra("countryCode", "+86")).setup();
        FragmentManager manager = screen.get().getSupportFragmentManager();
        // Each getInstance call is shown under the tag "ss", which is how the lookups below find
        // it.
        TipDialog.getInstance(manager, "first").show();
        ShadowLooper.idleMainLooper();
        TipDialog.getInstance(manager, "second").show(); // while the first is still up
        ShadowLooper.idleMainLooper();
        Fragment tip = manager.findFragmentByTag("ss");
        assertEquals("second", ((TextView) tip.getView().findViewById(R.id.message)).getText().toString());
        screen.pause().stop(); // the user leaves before the tip's two seconds are up
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After a timer that ran out while the screen was stopped, a new tip must still be able to
        // show.
        screen.start().resume();
        ShadowLooper.idleMainLooper();
        TipDialog.getInstance(screen.get().getSupportFragmentManager(), "third").show();
        ShadowLooper.idleMainLooper();
        screen.recreate(); // the phone turns while the tip shows
        // After the activity is recreated, its fragment manager must restore a TipDialog under the
        // same tag.
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("ss") instanceof TipDialog);
    }

    @Test
    public void theServerRefusesAValidateTheAppDidNotCompute() {
        Backend.server();
        WeweApplication.getSpfDafault().edit().putString("language", "EN").apply();
        SMSVerify_Activity verify = verifyScreen("13800138003");
        List<NameValuePair> ask = verify.codeParams();
        // Replaces the last pair, which this relies on being "validate", with a value the app did
        // not compute. The server answers "Validation failed" and logs no code.
        ask.set(ask.size() - 1, new BasicNameValuePair("validate", "0123456789abcdef0123456789abcdef"));
        assertEquals("Validation failed", verify.parseCodeXml(HttpRequest.post(ApiConstant.codeUrl, ask, verify)).get("errormsg"));
        assertTrue(codes("13800138003").isEmpty());

        // A request built by the app itself is accepted and yields a code for the registration
        // step.
        assertTrue(HttpRequest.post(ApiConstant.codeUrl, verify.codeParams(), verify).contains("<msg>"));
        List<NameValuePair> reg = verify.regParams(codes("13800138003").get(0));
        // In regParams, "validate" is the second-to-last pair, so it is replaced at size() - 2.
        reg.set(reg.size() - 2, new BasicNameValuePair("validate", "0123456789abcdef0123456789abcdef"));
        assertEquals("Validation failed", verify.parseRegXml(HttpRequest.post(ApiConstant.regUrl, reg, verify)).get("error"));
        // The refused registration creates no account on the server.
        assertNull(Backend.server().accountByPhone("13800138003"));
    }

    @Test
    public void aNumberOfAnotherCountryGetsItsCodeAndSignsInUnderThatArea() {
        Backend.server();
        SMSLogin_Activity login = loginWith("51234567");
        click(login, R.id.choose_countryCode);
        // The country picker is a dialog, so its RecyclerView is found from the dialog window's
        // decor view.
        RecyclerView places = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // Rows must be laid out before getChildAt can return them.
        ShadowLooper.idleMainLooper();
        places.getChildAt(1).performClick(); // China comes first, then Hong Kong
        assertEquals("+852", ((TextView) login.findViewById(R.id.countryCode)).getText().toString());
        click(login, R.id.getButton);
        Intent next = awaitNextScreen(login);
        // The code is logged under the area "00852", which the app derives from the "+852" shown
        // on screen.
        String code = codes("00852", "51234567").get(0);
        SMSVerify_Activity verify = Robolectric.buildActivity(SMSVerify_Activity.class, next).setup().get();
        ((EditText) verify.findViewById(R.id.passwordInputView)).setText(code);
        assertEquals(Home_Activity.class.getName(), awaitNextScreen(verify).getComponent().getClassName());
        assertEquals("00852", Backend.server().accountByPhone("51234567").area);
        // The server stores the area as "00852", while the app keeps the "+852" form under
        // COUNTRY_CODE.
        assertEquals("+852", WeweApplication.getSpfModePrivate().getString("COUNTRY_CODE", null));
    }

    @Test
    public void oneKeyLoginStoresTheAccountAndOpensHome() {
        Backend.server();
        SMSLogin_Activity login = loginWith("13800138004");
        click(login, R.id.autoLogin);
        assertEquals(Home_Activity.class.getName(), awaitNextScreen(login).getComponent().getClassName());
        WeCallServer.Account account = Backend.server().accountByPhone("13800138004");
        assertEquals(account.uid, WeweApplication.getSpfModePrivate().getString("account_username", null));
        assertEquals(account.pwd, WeweApplication.getSpfModePrivate().getString("account_password", null));
        assertEquals("13800138004", WeweApplication.getSpfModePrivate().getString("local_phone", null));
        // Login finishes itself once home has been started.
        assertTrue(login.isFinishing());
        assertTrue(API.BASE_URL1, API.BASE_URL1.startsWith("https://")); // the request carries the login token
    }

    @Test
    public void aRefusedOneKeyLoginShowsTheServersMessageAndStoresNothing() {
        Backend.server();
        SMSLogin_Activity login = loginWith("13800138005");
        Map<String, String> map = new HashMap<>();
        map.put("token", "");
        map.put("phone", "13800138005");
        map.put("area", "+86");
        map.put("lau", "EN");
        // Calls the presenter directly with the token, phone, area and lau fields, bypassing the
        // one-key button.
        new LoginPresenter(login).login(map);
        // Waits for any toast to appear, then checks that it is the server's message.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid login token", ShadowToast.getTextOfLatestToast());
        assertNull(WeweApplication.getSpfModePrivate().getString("account_username", null));
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theTermsAndPrivacyPagesOpenInTheChosenLanguageFromTheServer() throws Exception {
        Backend.server();
        // languageid 1 must give the English page title, and languageid 0 (next) the Chinese one.
        WeweApplication.getSpfDafault().edit().putInt("languageid", 1).apply();
        assertEquals("User Agreement", page(Robolectric.buildActivity(SMSLogin_Activity.class).setup().get(), R.id.agreement1));
        WeweApplication.getSpfDafault().edit().putInt("languageid", 0).apply();
        assertEquals("隐私政策", page(Robolectric.buildActivity(SMSLogin_Activity.class).setup().get(), R.id.agreement2));
    }

    /** Taps the link, opens the WebActivity it starts and returns the title of the page its web view loads. */
    private static String page(SMSLogin_Activity login, int link) throws Exception {
        click(login, link);
        // The link only records the intent; the WebActivity is then built from that intent.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The title bar shows the TITLE extra the login screen passed along.
        assertEquals(intent.getStringExtra("TITLE"), ((TextView) web.findViewById(R.id.titlebar_tv)).getText().toString());
        URL url = new URL(shadowOf((WebView) web.findViewById(R.id.web_message)).getLastLoadedUrl());
        assertEquals("https", url.getProtocol()); // the page's query carries the account
        // The multi-argument URI constructor percent-encodes characters that are not legal in a
        // path or query before the page is fetched over HTTP.
        HttpURLConnection conn = (HttpURLConnection) new URI(url.getProtocol(), url.getAuthority(), url.getPath(),
                url.getQuery(), null).toURL().openConnection();
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Cuts out the text between the title tags; the +7 skips the length of "<title>"
            // itself.
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        }
    }
}
