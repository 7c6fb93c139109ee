/*
 * Shared steps for the borrowing job tests, which set up users on the server and drive the app's
 * screens under Robolectric. Setup goes through newUser or readyUser, which write the user's
 * server record directly and through requests; borrowTab then launches the app and waits for the
 * tab's load. The screen helpers click, drag bars and choose list or dialog rows, and several end
 * by idling the main looper so that posted work has run before the next assertion. The web helpers
 * fetch from the server the page a WebView was pointed at, submit its form by request and hand the
 * reply to the page's bridge, so contract and authorisation pages run without a browser.
 */
package lc.com.sdinvest.borrow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import credit.ccx.com.plug.activity.LivenessActivity;
import credit.ccx.com.plug.util.Constants;
import lc.com.sdinvest.JobTest;
import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.fragment.borrowMoney.BorrowMoneyFragment;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the borrowing job tests. */
abstract class BorrowJobBase extends JobTest {
    /**
     * One password shared by every user these tests register.
     */
    static final String PW = "abc12345";

    /**
     * Registers the phone and logs in with PW; callers pass the value logIn returns as userid in
     * later requests.
     */
    String newUser(String phone) {
        register(phone, PW);
        return logIn(phone, PW);
    }

    /** A logged-in user past every gate of the borrow tab: real name, operator auth, bank card, trade password. */
    String readyUser(String phone) {
        String id = newUser(phone);
        // The name, ID number, operator flag and trade password are written straight onto the
        // server's record for this phone, so no screen is needed for those gates; only the card
        // goes through the two card requests.
        Store.User u = server.user(phone);
        u.realName = "王小明";
        u.idCard = idCard("11010519900307123");
        u.auth.put("yunying", "1");
        u.tradePwd = true;
        addCard(id, phone, luhn("622588012345678"));
        return id;
    }

    /**
     * Binds a card in two requests: the first answers with JSON whose ticket the second must echo,
     * together with the latest code the server holds for the phone, so lastCode is read only after
     * the first post. Non-ASCII form values go through enc.
     */
    void addCard(String id, String phone, String num) {
        String r = post("add_bank_card_code", "userid=" + id + "&bank_num=" + num + "&bank_phone=" + phone
                + "&bank_name=" + enc("招商银行") + "&bank_province=" + enc("山东") + "&bank_city=" + enc("青岛"));
        // A reply without a ticket field throws a NullPointerException here, failing the test at
        // this step.
        String ticket = JsonParser.parseString(r).getAsJsonObject().get("ticket").getAsString();
        post("add_bank_card", "userid=" + id + "&ticket=" + ticket + "&valid_code=" + server.lastCode(phone));
    }

    /**
     * Builds the personal-information record that tests assign to a user's info, with the keys in
     * the array's order. kv alternates key and value, so it must have an even length or the loop
     * reads past its end.
     */
    static Map<String, String> info() {
        Map<String, String> m = new LinkedHashMap<>();
        String[] kv = {"sex", "男", "age", "30", "zy", "上班族", "income", "5000-10000", "education", "大专或本科", "marry", "未婚",
                "fin_car", "否", "fin_house", "无房", "address", "青岛市市南区1号", "cell_phone", "13900009999",
                "work_address", "青岛某公司", "work_tel", "053280000000", "parent_phone", "13900009998", "parent_name", "王大山",
                "friend_phone", "13900009997", "friend_name", "李四"};
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Percent-encodes a form value as UTF-8 for the request bodies; the checked exception can only
     * come from an unknown charset name, so it is turned into an AssertionError.
     */
    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Appends a check character to 17 digits: each digit is multiplied by its weight and the sum
     * modulo 11 indexes the string of check characters. For the digits readyUser passes the sum is
     * 190, 190 % 11 = 3, so '9' is appended. Shorter input makes charAt throw.
     */
    static String idCard(String first17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * w[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    /**
     * Appends a Luhn check digit. Walking from the rightmost digit, odd k marks the doubled
     * positions, since the appended digit will sit to their right, and a doubled value above 9
     * loses 9. The outer modulo gives 0 rather than 10 when the sum is already a multiple of 10.
     * For 622588012345678 the sum is 67, so 3 is appended.
     */
    static String luhn(String prefix) {
        int sum = 0;
        for (int i = prefix.length() - 1, k = 1; i >= 0; i--, k++) {
            int n = prefix.charAt(i) - '0';
            sum += k % 2 == 1 ? (n * 2 > 9 ? n * 2 - 9 : n * 2) : n;
        }
        return prefix + (10 - sum % 10) % 10;
    }

    /**
     * Runs the tasks queued on the main looper, so work a click or callback posted has happened
     * before the test reads the screen.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher with the borrow tab loaded from ACCOUNT_INFO. */
    BorrowMoneyFragment borrowTab() {
        MainActivity main = launch();
        BorrowMoneyFragment f = fragment(main, BorrowMoneyFragment.class);
        SwipeRefreshLayout ref = f.getView().findViewById(R.id.ref);
        // The tab's swipe refresh stops when its load ends; returning earlier would let a test
        // read the tab before its data arrived.
        waitUntil(() -> !ref.isRefreshing());
        return f;
    }

    /**
     * Returns the first attached fragment of the type; when none is present, an AssertionError
     * naming the type fails the test.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Clicks a view of the fragment's layout by id, then idles so the click's queued work has run.
     */
    void tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    /** Moves a seek bar as a finger would: progress changes, then the finger lifts. */
    void drag(View root, int id, int progress) {
        SeekBar bar = root.findViewById(id);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        // The start and stop callbacks are called around setProgress because a progress set from
        // code does not call them; logic the app keeps in onStopTrackingTouch runs only this way.
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
    }

    /** Picks a purpose from the tab's purpose window (BORROW_USE). */
    void choosePurpose(BorrowMoneyFragment f, String purpose) {
        // Waits for the purpose window, then builds each row from the list's adapter and compares
        // its tv_text; the match is clicked as a list item with its position as id, and no match
        // fails the test.
        tap(f, R.id.tv_choose_use);
        waitUntil(() -> popup() != null && popup().isShowing());
        ListView lv = popup().getContentView().findViewById(R.id.use_listview);
        for (int i = 0; i < lv.getCount(); i++) {
            if (purpose.equals(((TextView) row(lv, i).findViewById(R.id.tv_text)).getText().toString())) {
                lv.performItemClick(row(lv, i), i, i);
                idle();
                return;
            }
        }
        fail("no purpose " + purpose);
    }

    /**
     * The most recent popup window recorded for the application; it may be an older one already
     * closed, so callers check isShowing.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Gets a new row view from the adapter on each call, with no view to reuse, so it shows the
     * adapter's data at call time.
     */
    static View row(ListView lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }

    /**
     * Builds a row outside layout by creating a holder of the position's view type and binding it,
     * so each call gives a fresh view with the current data; DocumentsTest relies on this to see a
     * row change after an upload.
     */
    static View row(RecyclerView rv, int pos) {
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    /** Taps an entry of the latest PersonalInfoDialog. */
    void pick(int pos) {
        // Clicks the row view itself, so only a listener set on the row reacts, not the list's
        // item listener. It reads the latest dialog, so it must follow the click that opened it.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.lv_info);
        row(lv, pos).performClick();
        idle();
    }

    /** Waits until the screen's progress dialog is gone (its request answered). */
    void waitLoaded() {
        // Also passes when no dialog has been shown, since instanceof is false for null.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Fills PersonalInfoActivity: the picks through its dialogs, the rest typed. */
    void fillPersonalInfo(Activity a) {
        // Each pair is the row that opens a choice dialog and the position picked in it; the click
        // comes first because pick reads the most recent dialog.
        int[][] picks = {{R.id.grzl_rl_gender, 1}, {R.id.grzl_rl_work, 1}, {R.id.grzl_rl_money, 2}, {R.id.grzl_rl_whcd, 2},
                {R.id.grzl_rl_hyzk, 1}, {R.id.grzl_rl_sfgc, 0}, {R.id.grzl_rl_zftj, 0}};
        for (int[] p : picks) {
            click(a, p[0]);
            pick(p[1]);
        }
        type(a, R.id.grzl_et_age, "35");
        type(a, R.id.grzl_et_address, "青岛市崂山区海尔路5号");
        type(a, R.id.grzl_et_phone, "13911112222");
        type(a, R.id.grzl_et_parent_name, "王大海");
        type(a, R.id.grzl_et_parent_phone, "13911113333");
        type(a, R.id.grzl_et_friend_name, "赵六");
        type(a, R.id.grzl_et_friend_phone, "13911114444");
        type(a, R.id.grzl_et_work, "青岛港务局");
        type(a, R.id.grzl_et_work_phone, "053288886666");
    }

    /**
     * Null when no alert dialog has been shown or the latest one is closed, so a test can tell no
     * alert from a title.
     */
    String alertTitle() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getTitle());
    }

    /**
     * Clicks the positive button of the latest alert; with no alert ever shown this throws.
     */
    void confirmAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search for the first TextView, buttons included since they extend TextView,
     * whose whole text equals the given string; a parent is checked before its children, and null
     * means none matched.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = withText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the URL from the server and decodes the whole body as UTF-8; the URL goes through
     * ascii first because its query may hold non-ASCII values, and IO failures become an
     * AssertionError.
     */
    String get(String url) {
        try (InputStream in = new URL(ascii(url)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The URL as a browser sends it (non-ASCII characters percent-encoded). */
    static String ascii(String url) {
        // toASCIIString percent-encodes non-ASCII characters as UTF-8 and leaves ASCII ones as
        // they are; URI.create throws IllegalArgumentException for characters a URI may not hold,
        // such as a space.
        return URI.create(url).toASCIIString();
    }

    /** The page the activity's WebView was pointed at, fetched from the server. */
    String page(Activity web) {
        return get(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    /** Submits the page's form (its URL's parameters plus the extra fields) as the browser would. */
    String submit(Activity web, String extra) {
        // The path is the part between the server's base URL and '?', so the loaded URL must start
        // with server.url() and carry a query, or substring throws. The query becomes the body as
        // it is, with extra appended, so extra must begin with '&'.
        String url = ascii(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        String path = url.substring(server.url().length(), url.indexOf('?'));
        return post(path, url.substring(url.indexOf('?') + 1) + extra);
    }

    /** Hands the page's html to the app's bridge as the page script does. */
    void showSource(Activity web, String html) {
        // The bridge is the object registered on the WebView under java_obj; its class isn't
        // referenced here, so showSource(String) is found and called by reflection, and a missing
        // method fails the test. The idle runs what the bridge posts.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.web)).getJavascriptInterface("java_obj");
        assertNotNull(bridge);
        try {
            bridge.getClass().getMethod("showSource", String.class).invoke(bridge, html);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Signs a contract page: the unsigned page shows the form, the signed answer goes to the bridge. */
    void sign(Activity web) {
        // The first check proves the unsigned page is the confirmation form; signed=1 is added to
        // its fields, and the server's reply is what the bridge receives.
        assertTrue(page(web).contains("确认签署"));
        showSource(web, submit(web, "&signed=1"));
    }

    /** Answers the album request the activity made with a picture. */
    void pickPicture(Activity a, int color) {
        // Takes the next request made for a result and requires it to be a pick. A 40×40 PNG of
        // the colour is served under a content URI ending in the colour's low 16 bits, so red,
        // green and blue give 0, 65280 and 255 and thus three URIs. The result reuses the
        // request's intent so it arrives under that request's code.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no picker", req);
        assertEquals(Intent.ACTION_PICK, req.intent.getAction());
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        Uri uri = Uri.parse("content://media/external/images/media/" + (color & 0xffff));
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** Opens the photo window and picks from the album. */
    void album(Activity a, int color) {
        // Clicks the album entry of the most recent popup, so the photo window must already be
        // showing; the pick request that click makes is then answered.
        popup().getContentView().findViewById(R.id.tv_album).performClick();
        idle();
        pickPicture(a, color);
    }

    /** Runs the liveness stand-in as the user would and hands its result back. */
    void liveness(Activity face) {
        // Clicks the face button and takes its for-result request, which must target
        // LivenessActivity with the liveness request code.
        click(face, R.id.tv_face);
        ShadowActivity.IntentForResult req = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(Constants.PAGE_LIVENESS, req.requestCode);
        Intent same = shadowOf(face).peekNextStartedActivity();
        // The same start can also sit in the plain list of started activities; it is dropped so
        // that the next started activity read later is the screen that follows.
        if (same != null && same.filterEquals(req.intent)) {
            shadowOf(face).getNextStartedActivity();
        }
        // The liveness screen is started with the request's intent, its start button found by text
        // and clicked, and its result code and data handed back to the face screen under the
        // original request.
        LivenessActivity live = start(LivenessActivity.class, req.intent);
        withText(live.getWindow().getDecorView(), "开始检测").performClick();
        assertTrue(live.isFinishing());
        shadowOf(face).receiveResult(req.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        idle();
    }

    <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // Pops the next started intent and fails if there is none or it names another class. The
        // screen is built through create, start and resume, and its controller is returned so a
        // test can later pause and resume it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }
}
