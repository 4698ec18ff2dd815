package com.soldania.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.soldania.shop.service.HeartbeatService;
import com.soldania.shop.ui.act.activate.ActivateActivity;
import com.soldania.shop.ui.act.login.LoginActivityV3;
import com.soldania.shop.ui.act.main.MainActivity;
import com.soldania.shop.util.ReceiptBuilder;

/**
 * Drives the program as a user does, for the tests and the start run: starts screens from the
 * intents the program itself sends, waits for the backend stand-in's answers, reads and types texts.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the backend stand-in and points the app's base URLs at it (before the app loads them). */
    public static BackendServer backend() {
        try {
            return BackendServer.shared();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The permissions the program asks for at its start, as a user grants them. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /** The launcher activity of the manifest, started as a tap on the app's icon does. */
    public static Activity launch() {
        // screens of an earlier test stay subscribed to the static event bus: they go first
        closeAll();
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public static Activity start(Intent intent) {
        // Android hands the new screen its own copy of the intent, the extras parcelled
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ComponentController<?, ? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            RUNNING.add(controller);
            Activity activity = controller.get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Activities and services started here, until {@link #closeAll()}. */
    private static final List<ComponentController<?, ?>> RUNNING = new ArrayList<>();

    /**
     * Runs the service the program last asked to start (Robolectric only records startService):
     * built from the program's own intent, created and started.
     */
    public static <T extends Service> T runService(Class<T> type) {
        List<Intent> started = shadowOf(app()).getAllStartedServices();
        for (int i = started.size() - 1; i >= 0; i--) {
            Intent intent = started.get(i);
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                ComponentController<?, T> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
                RUNNING.add(controller);
                settle();
                return controller.get();
            }
        }
        throw new AssertionError("the program did not start " + type.getSimpleName());
    }

    /** Runs the heartbeat service the program started, until its socket is open at the backend stand-in. */
    public static void connectHeartbeat() {
        runService(HeartbeatService.class);
        assertTrue(waitUntil(() -> backend().socketCount() > 0, 8000));
    }

    /**
     * Destroys what this driver started, as the system does when the process ends, so that no
     * screen or service of an earlier test still listens to the app's events.
     */
    public static void closeAll() {
        for (ComponentController<?, ?> controller : RUNNING) {
            try {
                if (controller instanceof ActivityController) {
                    ((ActivityController<?>) controller).close();
                } else {
                    controller.destroy();
                }
            } catch (RuntimeException ignored) {
                // a screen of an earlier test whose application is gone
            }
        }
        RUNNING.clear();
    }

    /** Destroys the screens the program has finished, as the system does (they leave EventBus). */
    public static void destroyFinished() {
        for (java.util.Iterator<ComponentController<?, ?>> it = RUNNING.iterator(); it.hasNext(); ) {
            ComponentController<?, ?> controller = it.next();
            if (controller instanceof ActivityController && ((Activity) controller.get()).isFinishing()
                    && ((Activity) controller.get()).getApplication() == app()) {
                ((ActivityController<?>) controller).close();
                it.remove();
            }
        }
    }

    /** Starts the next activity the program asked for, or returns null when it asked for none. */
    public static Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Follows the program's own start requests until it shows an activity of the given type. */
    public static <T extends Activity> T nextUntil(Class<T> type) {
        for (int i = 0; i < 8; i++) {
            Activity activity = next();
            if (activity == null) {
                break;
            }
            if (type.isInstance(activity)) {
                return type.cast(activity);
            }
        }
        throw new AssertionError("the program did not open " + type.getSimpleName());
    }

    /** The activity this screen started for a result (scanner, card app): its request, taken off the start list. */
    public static Intent nextForResult(Activity screen) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(app()).getNextStartedActivity();
        return request;
    }

    /** Runs the main looper for 0.6 s, so that background work (network, database) can finish. */
    public static void settle() {
        waitUntil(() -> false, 600);
    }

    /** Runs the main looper until the condition holds (or the timeout passes); returns it. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        // A wait of a second or more is for an answer of the backend stand-in or a worker thread:
        // on a small or busy machine it gets four times as long; it ends as soon as the condition holds.
        long end = System.currentTimeMillis() + (millis < 1000 ? millis : 4 * millis);
        do {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Runs the main looper until the program asks to start an activity (or the timeout passes); returns whether it did. */
    public static boolean waitForStart(long millis) {
        return waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, millis);
    }

    /** Shop code, manager and activation code of the backend stand-in's seed data. */
    public static final String SHOP = "100001", MANAGER = "manager01", MANAGER_PASSWORD = "master123",
            WAITER = "waiter01", WAITER_PASSWORD = "waiter123", MAIN_DEVICE_CODE = "A1B2C3D4E5F60001";

    /** The shop's refund password and the code of its drink coupon in the seed data. */
    public static final String REFUND_PASSWORD = "88888888", DRINK_COUPON = "6600000000000003";

    /** A Sunmi P2 terminal (Build's maker and model) of a shop taking cards in mode 1209. */
    public static void sunmiP2() {
        backend().store().shop.cardMode = "1209";
        ShadowBuild.setManufacturer("SUNMI");
        ShadowBuild.setModel("P2-CH");
    }

    /**
     * A card terminal used before. The main screen reads the shop's card mode as it builds the
     * record tab and as the tables load it starts the card payment service, while a first login
     * asks for the shop's info only then, so either could come first. This logs in once, until
     * the card mode is known, and closes all, as a restart does.
     */
    public static void useCardTerminalOnce() {
        loginToMain(MANAGER, MANAGER_PASSWORD);
        assertTrue(waitUntil(ReceiptBuilder::hasAnyFeature, 3000));
        closeAll();
    }

    /** The Sunmi terminal's printer service, which the app binds by its action. */
    public static void bindSunmiPrinter() {
        Intent printer = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(printer,
                new ComponentName("woyou.aidlservice.jiuiv5", "IWoyouService"), new woyou.aidlservice.jiuiv5.IWoyouService.Stub());
    }

    /** Types shop code, user and password on the login screen and taps login. */
    public static void login(Activity login, String user, String password) {
        click(login, R.id.tv_account);
        type(login, R.id.et_shop_no, SHOP);
        type(login, R.id.et_user_name, user);
        type(login, R.id.et_user_pwd, password);
        click(login, R.id.btn_login);
        waitForStart(5000);
    }

    /** Activates this device with the shop's main-device code on the activation screen. */
    public static void activate(Activity activation) {
        type(activation, R.id.et_activate_code, MAIN_DEVICE_CODE);
        click(activation, R.id.btn_activate);
        waitForStart(5000);
    }

    /**
     * From the launcher to the main screen as a new user does: log in, activate this device with
     * the shop's main-device code when the backend asks for it, log in again.
     */
    public static MainActivity loginToMain(String user, String password) {
        grantPermissions();
        launch();
        Activity login = nextUntil(LoginActivityV3.class);
        login(login, user, password);
        Activity shown = next();
        if (shown instanceof ActivateActivity) {
            activate(shown);
            login(nextUntil(LoginActivityV3.class), user, password);
            shown = next();
        }
        if (!(shown instanceof MainActivity)) {
            shown = nextUntil(MainActivity.class);
        }
        settle();
        return (MainActivity) shown;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The texts shown by the activity's window, in order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static String screen(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    /** The texts shown under a view (e.g. a dialog's window), in order. */
    public static String screen(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return String.join("\n", texts);
    }

    /** The text of the last toast (ToastUtils shows its own view). */
    public static String toast() {
        return screen(ShadowToast.getLatestToast().getView());
    }

    /** The texts of a list, all its rows laid out (a phone screen shows only the first few). */
    public static String list(Activity screen, int list) {
        ViewGroup rows = screen.findViewById(list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return screen(rows);
    }

    /** The row (a direct child of the list) that shows this text. */
    public static View row(Activity screen, int list, String text) {
        list(screen, list);
        ViewGroup rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (screen(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in\n" + screen(rows));
    }

    /** Taps the shown view whose text is exactly this one (a dialog button, an AlertView choice). */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        view.performClick();
        settle();
    }

    /** Taps the list row (the nearest ancestor that listens to clicks) showing this text. */
    public static void clickRow(View root, String text) {
        View view = findText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row shows \"" + text + "\"");
        }
        view.performClick();
        settle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap (down, then up) on the view's middle, dispatched from its window, for views that listen to touches. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
