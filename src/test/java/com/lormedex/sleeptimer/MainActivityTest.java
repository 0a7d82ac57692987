/*
 * Robolectric tests of MainActivity, driven the way a user drives it: touching the dials, pressing
 * the start/stop and back buttons, and advancing the paused main looper with idleFor so the
 * session's timers fire. Settings are preset in the "sharedPrefs" file, and device state (admin,
 * radios, screen, battery) through Robolectric shadows, before open(). Results are read from the
 * views, the last toast, the notification with id 1, the started intents and the system services.
 */
package com.lormedex.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import io.feeeei.circleseekbar.CircleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Values written here before open() are what the activity starts with; Robolectric gives each
     * test a fresh application, so a test that writes none sees the defaults.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Advances the paused main looper's clock, running every callback that falls due within that
     * many seconds.
     */
    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A single ACTION_DOWN is enough, because the dial sets its value and calls its listener on
     * DOWN.
     */
    private static void touch(CircleSeekBar dial, float x, float y) {
        long now = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each check sees only the intents
     * started since the last one.
     */
    private boolean startedHome(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && Intent.ACTION_MAIN.equals(next.getAction()) && next.hasCategory(Intent.CATEGORY_HOME);
    }

    @Test
    public void opensWithStoredDefaults() {
        MainActivity activity = open();
        // With nothing stored, the duration is 2 hours 30 minutes, shown as HH:MM:SS.
        assertEquals("02:30:00", activity.cooldownText.getText().toString());
        assertEquals("Start", activity.startStopButton.getText().toString());
        assertEquals("Sleep Timer", activity.getActionBar().getTitle().toString());
        assertNotNull(notifications.getNotificationChannel("Sleep Timer notification"));
    }

    @Test
    public void turningTheHoursDialChangesTheText() {
        MainActivity activity = open();
        CircleSeekBar hours = activity.hoursSeekBar;
        // 6 o'clock on a dial of 8 is 4.
        touch(hours, hours.getWidth() / 2f, hours.getHeight() - 1);
        assertEquals("04:30:00", activity.cooldownText.getText().toString());
        CircleSeekBar minutes = activity.minutesSeekBar;
        // 3 o'clock on a dial of 59 is 15.
        touch(minutes, minutes.getWidth() - 1, minutes.getHeight() / 2f);
        assertEquals("04:15:00", activity.cooldownText.getText().toString());
    }

    @Test
    public void backOpensTheHomeScreen() {
        MainActivity activity = open();
        // Back must start the home screen rather than finish the activity.
        activity.onBackPressed();
        assertTrue(startedHome(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startCountsDownInTheNotificationAndStopRemovesIt() {
        MainActivity activity = open();
        activity.startStopButton.performClick();
        assertEquals("Stop", activity.startStopButton.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Turns off at "));
        // One second of looper time takes one second off both the on-screen countdown and the text
        // of notification 1.
        idleFor(1);
        assertEquals("02:29:59", activity.cooldownText.getText().toString());
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Sleep Timer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("02:29:59", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The second press stops the session: the countdown returns to the full duration and
        // notification 1 is removed. Two more idle seconds then show that no tick is still
        // scheduled.
        activity.startStopButton.performClick();
        assertEquals("Start", activity.startStopButton.getText().toString());
        assertEquals("02:30:00", activity.cooldownText.getText().toString());
        assertNull(shadowOf(notifications).getNotification(1));
        idleFor(2);
        assertEquals("02:30:00", activity.cooldownText.getText().toString());
    }

    @Test
    public void zeroDurationRunsFiveSeconds() {
        MainActivity activity = open();
        // With both dials at zero, the start shows a warning toast yet runs a 5-second session:
        // still on after 4 seconds, over at 5.
        activity.hoursSeekBar.setCurProcess(0);
        activity.minutesSeekBar.setCurProcess(0);
        activity.startStopButton.performClick();
        assertTrue(ShadowToast.showedToast("Time shouldn't be zero"));
        idleFor(4);
        assertEquals("Stop", activity.startStopButton.getText().toString());
        idleFor(1);
        assertEquals("Start", activity.startStopButton.getText().toString());
        // After a session ends on its own, one press starts the next.
        activity.startStopButton.performClick();
        assertEquals("Stop", activity.startStopButton.getText().toString());
        assertTrue(activity.timersActive);
    }

    @Test
    public void sessionEndGoesHomeTurnsRadiosOffAndLocks() {
        // Set before open(), so the end of the session is expected to switch both radios off.
        prefs.edit().putBoolean("TurnOffWifi", true).putBoolean("TurnOffBluetooth", true).commit();
        DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);
        // An active admin is needed for the session end to lock the screen, which is checked
        // through the keyguard below.
        shadowOf(policy).setActiveAdmin(new ComponentName(app, DeviceAdmin.class));
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        MainActivity activity = open();
        activity.hoursSeekBar.setCurProcess(0);
        // A one-minute session: Wi-Fi is still on at 59 seconds, and everything ends at 60.
        activity.minutesSeekBar.setCurProcess(1);
        activity.startStopButton.performClick();
        idleFor(59);
        assertTrue(wifi.isWifiEnabled());
        idleFor(1);

        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertTrue(startedHome(activity));
        assertTrue(app.getSystemService(KeyguardManager.class).isDeviceLocked());
        // Some audio focus request has been made by the time the session ends.
        assertNotNull(shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest());
        assertEquals("Start", activity.startStopButton.getText().toString());
        assertEquals("00:01:00", activity.cooldownText.getText().toString());
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void powerCheckEndsTheSessionWhenTheScreenGoesOff() {
        MainActivity activity = open();
        activity.startStopButton.performClick();
        idleFor(1);
        // The screen goes off one second in, yet the session ends only between 59 and 60 seconds
        // after the start. So the screen state is not acted on the moment it changes.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        idleFor(58);
        assertTrue(activity.timersActive);
        idleFor(1);
        assertFalse(activity.timersActive);
        assertEquals("Start", activity.startStopButton.getText().toString());
    }

    @Test
    public void powerCheckEndsTheSessionAtTheBatteryThreshold() {
        prefs.edit().putBoolean("BatterySwitch", true).putInt("minimalBatteryPercentage", 20).commit();
        BatteryManager battery = app.getSystemService(BatteryManager.class);
        // 21 is above the threshold of 20, so the first second passes with the session running.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 21);
        MainActivity activity = open();
        activity.startStopButton.performClick();
        idleFor(1);
        assertTrue(activity.timersActive);
        // Dropping to exactly the threshold ends the session within the next 60 seconds.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 20);
        idleFor(60);
        assertFalse(activity.timersActive);
    }
}
