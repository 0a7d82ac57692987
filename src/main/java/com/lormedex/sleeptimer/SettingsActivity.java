/*
 * Shows the sleep timer's settings screen and keeps its switches and seek bars in step with the
 * private "sharedPrefs" store. onCreate finds the views, attaches listeners, then loads stored
 * values (or defaults) and pushes them into the widgets, so labels refresh through the listeners
 * already in place. Switches save on each click, while seek bars update their label live and save
 * only when the user lets go. A separate switch tracks device-admin status for DeviceAdmin:
 * enablePhone removes the admin or starts the system request, and onActivityResult sets the switch
 * from the user's answer.
 */
package com.lormedex.sleeptimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.b.c.e;

public class SettingsActivity extends e {

    /**
     * Request code passed to startActivityForResult in enablePhone and matched in onActivityResult
     * to recognise the device-admin reply.
     */
    private static final int RESULT_ENABLE = 1;

    /**
     * Widget references stay null until onCreate assigns them, and the listeners created there
     * read them later.
     */
    public SeekBar batterySeekBar;
    public SeekBar selectedHourSeekBar;
    public SeekBar selectedMinutesSeekBar;
    public SeekBar maxHoursSeekBar;

    public Switch goHomeSwitch;
    public Switch batterySwitch;
    public Switch bluetoothSwitch;
    public Switch wifiSwitch;
    public Switch screenLockSwitch;
    public Switch notificationSwitch;
    public Switch screenPermissionSwitch;

    public TextView selectedHourText;
    public TextView selectedMinutesText;
    public TextView maxHoursText;
    public TextView batteryText;

    /**
     * These fields hold the values loaded from preferences in onCreate. The seek bar listeners'
     * parameters reuse some of these names and shadow them, so dragging a bar never updates these
     * fields; preferences are the only persistent record.
     */
    public Boolean turnOffBluetooth;
    public Boolean turnOffWifi;
    public Boolean goHomeEnabled;
    public Boolean screenLockEnabled;
    public Boolean notificationEnabled;
    public Boolean batteryEnabled;

    public int minimalBatteryPercentage;
    public int selectedHour;
    public int selectedMinutes;
    public int maxHours;

    /**
     * Both are set in onCreate before any click can reach enablePhone, which needs them to check,
     * remove or request admin status.
     */
    public ComponentName deviceAdmin;
    public DevicePolicyManager devicePolicyManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // One editor is shared by every listener below. Each apply() writes that listener's change
        // to the in-memory preferences at once and saves it to disk in the background.
        final SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit();
        // The builder is reused on every click of the info icon, and each click sets the same
        // fields again before building a new dialog.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingsActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        // Each id must exist in activity_setting, because findViewById returns null for a missing
        // id and the listener setup below would then throw.
        screenPermissionSwitch = findViewById(R.id.switch_screen_permission);
        batteryText = findViewById(R.id.battery_text);
        batterySeekBar = findViewById(R.id.battery_seekbar);
        batterySwitch = findViewById(R.id.switch_battery);
        goHomeSwitch = findViewById(R.id.switch_go_home);
        bluetoothSwitch = findViewById(R.id.switch_bluetooth);
        wifiSwitch = findViewById(R.id.switch_wifi);
        screenLockSwitch = findViewById(R.id.switch_screen_lock);
        notificationSwitch = findViewById(R.id.switch_notification);
        maxHoursSeekBar = findViewById(R.id.max_hours_seekbar);
        selectedHourSeekBar = findViewById(R.id.default_selected_hour_seekbar);
        selectedMinutesSeekBar = findViewById(R.id.default_selected_minutes_seekbar);
        maxHoursText = findViewById(R.id.max_hours_text);
        selectedHourText = findViewById(R.id.default_selected_hour_text);
        selectedMinutesText = findViewById(R.id.default_selected_minutes_text);
        ImageView permissionInfo = findViewById(R.id.permission_info);

        permissionInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogBuilder
                .setMessage("To allow the Sleep Timer to turn off the screen, you need to enable this function.\n\nTo deactivate this permission or uninstall application, uncheck \"Turn screen off\" feature.")
                .setCancelable(true)
                .setTitle(R.string.app_name)
                .setIcon(R.drawable.ic_notification_sleep_timer)
                .setPositiveButton("Okaaaay", null);

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // getButton returns the button only once the dialog has been shown, which is why
                // recolouring comes after show().
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        final Toolbar toolbar = findViewById(R.id.settings_toolbar);
        n().x(toolbar);
        o().m(true);

        devicePolicyManager = (DevicePolicyManager) getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        deviceAdmin = new ComponentName(this, DeviceAdmin.class);

        // The switch starts from the live system state rather than from a stored preference, so it
        // stays correct if admin rights were changed outside the app.
        boolean active = devicePolicyManager.isAdminActive(deviceAdmin);
        screenPermissionSwitch.setChecked(active);

        // Each seek bar follows the same pattern: onProgressChanged refreshes the label for both
        // user and programmatic changes, and onStopTrackingTouch, which runs only after a touch
        // drag, writes the final value.
        selectedHourSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int selectedHour, boolean fromUser) {
                selectedHourText.setText(String.valueOf(selectedHour));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("Sleep Timer", "SavePreferences: SelectedHour" + seekBar.getProgress());
                editor.putInt("SelectedHour", seekBar.getProgress()).apply();
            }
        });

        selectedMinutesSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int selectedMinutes, boolean fromUser) {
                selectedMinutesText.setText(String.valueOf(selectedMinutes));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("Sleep Timer", "SavePreferences: SelectedMinutes" + seekBar.getProgress());
                editor.putInt("SelectedMinutes", seekBar.getProgress()).apply();
            }
        });

        batterySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int minimalBatteryPercentage, boolean fromUser) {
                // Builds the label from HTML fonts, so progress 10 reads "Sleep at 10% battery"
                // with the number in a different colour from the words around it.
                batteryText.setText(Html.fromHtml("<font color=\"#9AFFFFFF\">Sleep at </font> <font color=\"#FFFFFF\">" + minimalBatteryPercentage + "%</font> <font color=\"#9AFFFFFF\"> battery</font>"));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("Sleep Timer", "SavePreferences: minimalBatteryPercentage" + seekBar.getProgress());
                editor.putInt("minimalBatteryPercentage", seekBar.getProgress()).apply();
            }
        });

        // The max hours seek bar starts at 0, so its progress is one less than the hour count.
        maxHoursSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int maxHours, boolean fromUser) {
                maxHoursText.setText(String.valueOf(maxHours + 1));
                // Caps the default-hour bar at the new hour count. For example, progress 4 means 5
                // hours, so default hours can then run from 0 to 5.
                selectedHourSeekBar.setMax(maxHours + 1);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Adds one so the stored MaxHours is the real hour count, and loading subtracts
                // one again when it sets the progress.
                editor.putInt("MaxHours", seekBar.getProgress() + 1).apply();
            }
        });

        // Click listeners are used instead of checked-change listeners, so the setChecked calls
        // during loading and in the admin flow never write back to preferences.
        goHomeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("GoHome", goHomeSwitch.isChecked()).apply();
            }
        });

        batterySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("BatterySwitch", batterySwitch.isChecked()).apply();
            }
        });

        bluetoothSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("TurnOffBluetooth", bluetoothSwitch.isChecked()).apply();
            }
        });

        wifiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("TurnOffWifi", wifiSwitch.isChecked()).apply();
            }
        });

        screenLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("ScreenLockSwitch", screenLockSwitch.isChecked()).apply();
            }
        });

        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("NotificationSwitch", notificationSwitch.isChecked()).apply();
            }
        });

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        // Defaults cover keys that were never saved. On first launch this gives a default of 2 h
        // 30 min, a maximum of 8 hours and a 10% battery threshold, with go-home, screen lock and
        // notification on.
        goHomeEnabled = prefs.getBoolean("GoHome", true);
        batteryEnabled = prefs.getBoolean("BatterySwitch", false);
        turnOffBluetooth = prefs.getBoolean("TurnOffBluetooth", false);
        turnOffWifi = prefs.getBoolean("TurnOffWifi", false);
        screenLockEnabled = prefs.getBoolean("ScreenLockSwitch", true);
        notificationEnabled = prefs.getBoolean("NotificationSwitch", true);
        selectedHour = prefs.getInt("SelectedHour", 2);
        selectedMinutes = prefs.getInt("SelectedMinutes", 30);
        maxHours = prefs.getInt("MaxHours", 8);
        minimalBatteryPercentage = prefs.getInt("minimalBatteryPercentage", 10);

        goHomeSwitch.setChecked(goHomeEnabled);
        bluetoothSwitch.setChecked(turnOffBluetooth);
        wifiSwitch.setChecked(turnOffWifi);
        batterySwitch.setChecked(batteryEnabled);
        screenLockSwitch.setChecked(screenLockEnabled);
        notificationSwitch.setChecked(notificationEnabled);

        // Listeners are already attached, so these setProgress calls fire onProgressChanged and
        // refresh the labels. No drag takes place, so nothing is written back.
        selectedHourSeekBar.setProgress(selectedHour);
        selectedHourSeekBar.setMax(maxHours);
        selectedHourText.setText(String.valueOf(selectedHour));

        selectedMinutesSeekBar.setProgress(selectedMinutes);
        selectedMinutesText.setText(String.valueOf(selectedMinutes));

        // With the default of 8 hours the progress becomes 7. The listener then shows "8" and sets
        // the default-hour bar's maximum to 8 again.
        maxHoursSeekBar.setProgress(maxHours - 1);
        maxHoursText.setText(String.valueOf(maxHours));

        batteryText.setText(Html.fromHtml("<font color=\"#9AFFFFFF\">Sleep at </font> <font color=\"#FFFFFF\">" + minimalBatteryPercentage + "%</font> <font color=\"#9AFFFFFF\"> battery</font>"));
        batterySeekBar.setProgress(minimalBatteryPercentage);
    }

    /**
     * Toggles admin status. Removal takes effect at once, so the switch is unchecked here.
     * Granting needs the user's consent on the system screen, so the switch is updated only when
     * onActivityResult receives the answer.
     */
    public void enablePhone(View v) {
        if (devicePolicyManager.isAdminActive(deviceAdmin)) {
            devicePolicyManager.removeActiveAdmin(deviceAdmin);
            screenPermissionSwitch.setChecked(false);
        } else {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    "You must allow Timer Sleep to turn off the screen.\n\nTo deactivate this permission or uninstall application, uncheck \"Turn screen off\" feature.");
            startActivityForResult(intent, RESULT_ENABLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the device-admin request is handled, and any other request code is ignored.
        switch (requestCode) {
            case RESULT_ENABLE:
                // Any result other than RESULT_OK, including the user backing out, leaves the
                // switch unchecked.
                if (resultCode == Activity.RESULT_OK) {
                    screenPermissionSwitch.setChecked(true);
                } else {
                    screenPermissionSwitch.setChecked(false);
                }
                break;
        }
    }
}
