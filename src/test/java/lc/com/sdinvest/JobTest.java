package lc.com.sdinvest;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.util.UtilMD5;
import stubserver.Server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the replacement server on loopback, the app started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected Server server;

    @Before
    public void startServer() {
        server = Server.start(Server.defaultPort());
    }

    /** Lets the answers still on their way land in this test, not in the next one's start. */
    @After
    public void stopServer() {
        settle();
        server.stop();
    }

    /** Runs the main looper until the condition holds; the app's requests answer on other threads. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast with this text. */
    protected void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets pending answers arrive for a moment. */
    protected void settle() {
        long end = System.currentTimeMillis() + 700;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected MainActivity launch() {
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the activity that `from` asked for last, with the intent it gave, and checks its class. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return start(expected, intent);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private NetworkInfo network;

    /** Takes the network away (false), or gives back the one taken (true). */
    protected void online(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (!on) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Pulls the list down as a user does: the spinner shows and the layout's listener runs. */
    protected void pull(View layout) {
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout) layout).setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a form to the replacement server and returns its answer. */
    protected String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A user registered on the server as RegisterActivity does it (SMS code, then register). */
    protected void register(String phone, String password) {
        post("ms_code", "user_name=" + phone);
        post("register", "user_name=" + phone + "&verification=" + server.lastCode(phone)
                + "&user_pass=" + UtilMD5.MD5EncodeCount(password, "", 1));
        assertNotNull(server.user(phone));
    }

    /** Logs in through LoginActivity; returns the user's id. */
    protected String logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edt_login_username, phone);
        type(login, R.id.edt_login_password, password);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        return server.user(phone).id;
    }

    /** xUtils keeps the first Application it is given (x.Ext.init sets it once): point it at this test's app. */
    @Before
    public void currentApp() throws ReflectiveOperationException {
        java.lang.reflect.Field app = org.xutils.x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, org.robolectric.RuntimeEnvironment.getApplication());
    }
}
