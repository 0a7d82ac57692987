/*
 * Robolectric tests of SettingsActivity, opened from the main screen's settings button with the
 * intent that click starts. They check that every stored key is shown on open, and that switches
 * and bars store their keys at once, where a newly opened main screen reads them. They also check
 * that the max-hours bar limits the default-hour bar, that the info icon opens an explanation,
 * that the screen-permission switch requests and removes the device admin, and that the up arrow
 * leads to MainActivity.
 */
package com.lormedex.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file that MainActivity reads, so values stored by the settings screen
     * reach the next main screen.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    /**
     * The admin component that the screen-permission switch requests, and that the policy shadow
     * is told is active.
     */
    private final ComponentName admin = new ComponentName(app, DeviceAdmin.class);
    private final DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);

    /** Opens the settings screen the way the user does: the main screen's settings button. */
    private SettingsActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.settingsButton.performClick();
        // Building the activity from this intent, not a bare one, proves that the button targets
        // SettingsActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /**
     * A full DOWN, MOVE, UP gesture at mid-height, so the bar's progress follows the x of the move
     * as in a user's drag.
     */
    private static void drag(SeekBar bar, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void restoresEveryStoredValue() {
        prefs.edit().putBoolean("GoHome", false).putBoolean("BatterySwitch", true).putBoolean("TurnOffBluetooth", true)
                .putBoolean("TurnOffWifi", true).putBoolean("ScreenLockSwitch", false).putBoolean("NotificationSwitch", false)
                .putInt("SelectedHour", 3).putInt("SelectedMinutes", 15).putInt("MaxHours", 6)
                .putInt("minimalBatteryPercentage", 25).commit();
        SettingsActivity settings = open();
        assertFalse(settings.goHomeSwitch.isChecked());
        assertTrue(settings.batterySwitch.isChecked());
        assertTrue(settings.bluetoothSwitch.isChecked());
        assertTrue(settings.wifiSwitch.isChecked());
        assertFalse(settings.screenLockSwitch.isChecked());
        assertFalse(settings.notificationSwitch.isChecked());
        // Not one of the stored keys: with no admin made active in this test, the switch shows
        // unchecked.
        assertFalse(settings.screenPermissionSwitch.isChecked());
        assertEquals(3, settings.selectedHourSeekBar.getProgress());
        assertEquals("3", settings.selectedHourText.getText().toString());
        assertEquals(15, settings.selectedMinutesSeekBar.getProgress());
        assertEquals("15", settings.selectedMinutesText.getText().toString());
        // The max-hours bar sits one below the value it stands for: MaxHours 6 gives progress 5
        // and the text "6", so progress 0 means 1 hour.
        assertEquals(5, settings.maxHoursSeekBar.getProgress());
        assertEquals("6", settings.maxHoursText.getText().toString());
        assertEquals(25, settings.batterySeekBar.getProgress());
        assertEquals("Sleep at 25% battery", settings.batteryText.getText().toString());
    }

    @Test
    public void switchesAndBarsStoreTheirKeysForTheNextStart() {
        SettingsActivity settings = open();
        settings.notificationSwitch.performClick();
        // The default true passed to getBoolean makes this check fail unless the click stored
        // false.
        assertFalse(prefs.getBoolean("NotificationSwitch", true));
        drag(settings.batterySeekBar, 0, settings.batterySeekBar.getWidth());
        // A drag across the whole width gives the bar's top value, 100; the default 10 again
        // passes only if the key was written.
        assertEquals(100, prefs.getInt("minimalBatteryPercentage", 10));
        assertEquals("Sleep at 100% battery", settings.batteryText.getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startStopButton.performClick();
        // A new main screen reads the stored 100 when it starts. Unlike the default start in
        // MainActivityTest, which toasts the end time, no toast appears with these settings.
        assertEquals(100, main.minimalBatteryPercentage);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void maxHoursCapsTheDefaultHour() {
        SettingsActivity settings = open();
        // Progress 3 stands for 4 hours: the default-hour bar's maximum becomes 4, and its value 2
        // fits under it.
        settings.maxHoursSeekBar.setProgress(3);
        assertEquals("4", settings.maxHoursText.getText().toString());
        assertEquals(4, settings.selectedHourSeekBar.getMax());
        assertEquals(2, settings.selectedHourSeekBar.getProgress());
        // Progress 0 stands for 1 hour, so the default hour of 2 is pulled down to 1.
        settings.maxHoursSeekBar.setProgress(0);
        assertEquals(1, settings.selectedHourSeekBar.getProgress());
    }

    @Test
    public void infoIconShowsTheExplanation() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.permission_info).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("To allow the Sleep Timer to turn off the screen"));
    }

    @Test
    public void screenPermissionSwitchAddsAndRemovesTheDeviceAdmin() {
        SettingsActivity settings = open();
        // With no admin active, the click asks for one through ACTION_ADD_DEVICE_ADMIN for a
        // result. The switch then follows that result: a cancel leaves it off, and RESULT_OK turns
        // it on.
        settings.screenPermissionSwitch.performClick();
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(settings.screenPermissionSwitch.isChecked());
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(settings.screenPermissionSwitch.isChecked());

        // Once the admin is active, a click takes the other branch: it removes the admin and
        // unchecks the switch.
        shadowOf(policy).setActiveAdmin(admin);
        settings.screenPermissionSwitch.performClick();
        assertFalse(policy.isAdminActive(admin));
        assertFalse(settings.screenPermissionSwitch.isChecked());
    }

    @Test
    public void upArrowGoesBackToTheMainScreen() {
        SettingsActivity settings = open();
        assertTrue((settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem returns true only when the activity handles the home item.
        // getParentActivityIntent reads the parent declared for the activity, which must be
        // MainActivity.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), settings.getParentActivityIntent().getComponent().getClassName());
    }
}
