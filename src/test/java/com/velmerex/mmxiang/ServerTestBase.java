package com.velmerex.mmxiang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.body.RegisterBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.login.LoginActivity;

import server.MockServer;

/** The jobs' tests: one server stand-in per test JVM, the app pointed at it, bounded waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ServerTestBase {
    protected static MockServer server;

    @BeforeClass
    public static void startServer() {
        // Static and checked for null, so one server serves every test class in the JVM. Port 0
        // lets it take any free port.
        if (server == null) {
            server = MockServer.start(0);
            // networkDown and ownServer work by changing this same property.
            System.setProperty("mmxiang.baseUrl", server.baseUrl());
        }
    }

    private static MockServer shared;

    /** A server stand-in of this test's own, from the seed, for data the other tests must not see; the app points at it until the test ends. */
    protected static void ownServer() {
        // Call at most once per test. A second call would overwrite the saved shared server, and
        // it could not be restored.
        shared = server;
        server = MockServer.start(0);
        System.setProperty("mmxiang.baseUrl", server.baseUrl());
    }

    private final List<Activity> created = new ArrayList<>();

    /** Every test starts as a new install: nobody logged in. */
    @Before
    public void loggedOut() {
        // Runs before the callbacks are registered, so each test starts with nobody logged in.
        UserManager.getInstance().logout();
        // Robolectric gives each test a new application, so these callbacks do not pile up across
        // tests.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { created.remove(a); }
        });
    }

    /** The process ends with the test: its screens are destroyed, so they leave the shared event bus. */
    @After
    public void destroyScreens() {
        // Iterates over a copy because onActivityDestroyed removes entries from created while the
        // loop runs.
        List<Activity> screens = new ArrayList<>(created);
        // The newest screen is destroyed first, the reverse of the order they were created.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screens.get(i));
            } catch (RuntimeException e) {
                System.out.println("destroying " + screens.get(i) + ": " + e);
            }
        }
        // Runs the work that destruction posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Only set when ownServer was called. It puts the shared server back and stops the test's
        // own one.
        if (shared != null) {
            server.stop();
            server = shared;
            shared = null;
            System.setProperty("mmxiang.baseUrl", server.baseUrl());
        }
    }

    private static int mobiles;

    /** A mobile number no test has used yet. */
    protected static String newMobile() {
        // Gives "139" plus 8 digits. For example, a microsecond count of 1234567890123 and mobiles
        // 1 gives 13967890124. The counter separates two calls made in the same microsecond.
        return String.format("139%08d", (System.nanoTime() / 1000 + ++mobiles) % 100000000);
    }

    /** Registers an account through the server's SMS code, as the register screen does. */
    protected static String register(String mobile, String password) {
        // Requests the code first so the server has one for lastSmsCode to report.
        DataApi.requestRegisterCode(mobile).toBlocking().first();
        DataApi.register(new RegisterBody(mobile, server.lastSmsCode(mobile, "register"), password)).toBlocking().first();
        return mobile;
    }

    /** Logs in through the login screen; returns the user's id. */
    protected static long loginAs(String mobile, String password) {
        // Starts logged out so isLoggedIn can only turn true through this login.
        UserManager.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.ed_input_name)).setText(mobile);
        ((android.widget.EditText) login.findViewById(R.id.et_input_pw)).setText(password);
        login.findViewById(R.id.login_commit).performClick();
        waitFor("login", () -> UserManager.getInstance().isLoggedIn());
        // Drops the activities the login started, so the next launchNext sees only what the test
        // triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return UserManager.getInstance().getUserId();
    }

    /** A new account, logged in. */
    protected static long newUserLoggedIn() {
        return loginAs(register(newMobile(), "123456"), "123456");
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is PAUSED, so work posted to the main thread, such as
            // observeOn(mainThread) results, runs only when idled here.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so one that is already true passes
            // even when the clock has run out.
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, launched as the system would. */
    protected static <T extends Activity> T launchNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        // The class name must match exactly, and a subclass fails.
        assertTrue("started " + next.getComponent(), type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Scrolls a list to its last row and lets it settle, as a finger would, so that it asks for the next page. */
    /** The action runs while the network is down: the network error is shown, then the app is pointed back at the server. */
    protected static void networkDown(Runnable action) {
        // Nothing listens on port 1 locally, so requests fail quickly with a refused connection.
        System.setProperty("mmxiang.baseUrl", "http://127.0.0.1:1/");
        org.robolectric.shadows.ShadowToast.reset();
        action.run();
        // Waits for this exact toast text, so any other error message times out.
        waitFor("the network error", () -> "网络异常，请稍后重试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        System.setProperty("mmxiang.baseUrl", server.baseUrl());
    }

    protected static void scrollToEnd(android.support.v7.widget.RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        // The row has to be laid out before the drag below can reach the end of the list.
        list.scrollToPosition(last);
        waitFor("the end of the list", () -> list.findViewHolderForAdapterPosition(last) != null);
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // A 100px upward drag that is released after a second.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - 100, 0));
    }

    /** Row {@code pos} of a list, as its adapter creates and binds it. */
    protected static View bound(android.support.v7.widget.RecyclerView list, int pos) {
        android.support.v7.widget.RecyclerView.Adapter a = list.getAdapter();
        // A new holder outside the list, so the row is bound without being scrolled into view.
        android.support.v7.widget.RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    /** The text of view {@code id} in row {@code pos} of a list, as its adapter binds it. */
    protected static String rowText(android.support.v7.widget.RecyclerView list, int pos, int id) {
        return ((TextView) bound(list, pos).findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews (buttons included) under a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
