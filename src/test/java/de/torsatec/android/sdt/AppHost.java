package de.torsatec.android.sdt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;


import com.android.providers.calendar.CalendarProvider;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.speech.PackageNameChecker;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.speech.OnlineTts;
import de.torsatec.sdt.ad.R;
import de.torsatec.stubs.tts.SpeechServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as its host does: the calendar provider and the online speech service are this machine's. */
public final class AppHost {

    public final Context context = RuntimeEnvironment.getApplication();
    public final SpeechServer speech;

    public AppHost() throws IOException {
        // Android always has a default handler for uncaught exceptions; the app's crash reporter hands on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        // The app as the store installs it: the free version (a test sets the full version after this).
        FullVersionPreferences.setChecker(new PackageNameChecker());
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        CalendarManager.createCalendar(context, "Privat", "home");
        // The phone's speech recognizer, which the app looks for before it offers dictation.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.recognizer";
        recognizer.activityInfo.name = "com.example.recognizer.RecognizeActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        // The phone's media volume is up; at zero the app turns its speech output off.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        speech = new SpeechServer();
        prefs().putString(OnlineTts.SERVICE_URL_KEY, speech.url()).commit();
    }

    public android.content.SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context).edit();
    }

    /** A user who has accepted the licence agreement and passed the wizard and the tutorial of this version. */
    public AppHost returningUser() throws Exception {
        prefs().putBoolean(context.getString(R.string.eula_accepted), true)
                .putBoolean(context.getString(R.string.wizard_passed), true)
                .putBoolean(context.getString(R.string.tutorial_passed), true)
                .putString(context.getString(R.string.installed_version),
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                .commit();
        return this;
    }

    /** The manifest's LAUNCHER activity, created and resumed with the given intent extras. */
    public ActivityController<? extends Activity> launch(Intent extras) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = launchNow(extras);
        idle();
        return controller;
    }

    /** As {@link #launch}, but the main looper's clock stands still: what the app posts for later waits. */
    public ActivityController<? extends Activity> launchNow(Intent extras) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return startNow(intent);
    }

    /** The app's activity that the intent resolves to, as the phone finds it, created and resumed with the intent. */
    public ActivityController<? extends Activity> startNow(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent.setPackage(context.getPackageName()), 0);
        intent.setClassName(context, info.activityInfo.name);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper for two seconds of its time, giving the app's background tasks time to finish. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper until the condition holds, at most thirty seconds. */
    public static void await(BooleanSupplier condition) {
        await(condition, Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds, at most thirty seconds, its clock moving by the step. */
    public static void await(BooleanSupplier condition, Duration step) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Draws the activity and the dialog and drop-down list over it into a PNG. */
    public static void snapshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        for (View list : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager())).getViews()) {
            android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) list.getLayoutParams();
            if (at.type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW && at.type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                canvas.setMatrix(null);
                canvas.translate(at.x, at.y);
                list.draw(canvas);
            }
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void stop() {
        // the app keeps its open dialog in a static field; it must not outlive this test's window
        DialogHolder.dismissCurrent();
        speech.stop();
    }
}
