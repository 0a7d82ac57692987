/*
 * Runs a sleep timer: two circular dials pick hours and minutes, and one button starts or stops a
 * session. Starting reads the user's settings from shared preferences, then starts two
 * CountDownTimers that work through the activity's public fields. NotificationCountdown updates
 * the on-screen time and an ongoing notification every second, and ends the session when it
 * finishes. PowerCheckTimer ends the session early, checking once a minute, if the screen is off
 * or the battery is low, when those checks are enabled. finishSession requests audio focus,
 * applies the optional go-home, Wi-Fi and Bluetooth settings, resets the timer state and display,
 * and locks the screen when device admin is active.
 */
package com.lormedex.sleeptimer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.audio.AudioFocusListener;

import b.b.c.e;
import b.h.b.h;
import b.h.b.i;
import b.h.b.j;
import b.h.b.k;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.text.DateFormat;
import java.util.Calendar;

public class MainActivity extends e {

    /*In this class we create main window where user selects the time and starts the timers.
     * Also user can customize behavior of the app in settings menu*/

    public boolean timersActive = false; //are timers running
    public boolean sessionActive = false;  //is session running (from Start until Stop is pressed or the session ends)
    public boolean batteryCheckEnabled; //device ends session when battery is below certain level. This boolean is enabled by user choice
    public boolean screenLockEnabled; //device ends session when screen locks
    public boolean notificationEnabled; //app creates notification that displays time left to the timer end. User can disable it
    /**
     * Names the DeviceAdmin receiver; onCreate checks whether it is an active admin.
     */
    public ComponentName adminComponent;
    /**
     * Read once in onCreate, so finishSession locks the screen according to the admin state at
     * creation.
     */
    public boolean isAdminActive;

    public Button startStopButton;
    public k notificationManager;
    public DevicePolicyManager devicePolicyManager;
    /**
     * Replaced on each start; the stop branch and finishSession cancel it only while timersActive
     * is true.
     */
    public CountDownTimer countdownTimer;
    /**
     * Replaced on each start; besides the timersActive check, finishSession also cancels it
     * directly.
     */
    public CountDownTimer powerCheckTimer;
    public BatteryManager batteryManager;
    public Button testButton;
    public WifiManager wifiManager;
    public BluetoothAdapter bluetoothAdapter;
    public SharedPreferences prefs;
    public CircleSeekBar hoursSeekBar;
    public CircleSeekBar minutesSeekBar;

    public TextView cooldownText;
    public ImageView settingsButton;
    /**
     * Loaded from preferences at each start (default 10) and compared with the battery capacity
     * using <=, so a level equal to it also ends the session.
     */
    public int minimalBatteryPercentage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        n().x(toolbar);

        cooldownText = findViewById(R.id.text_cooldown);
        settingsButton = findViewById(R.id.button_settings);
        startStopButton = findViewById(R.id.btn_start_stop);
        testButton = findViewById(R.id.button_test);
        hoursSeekBar = findViewById(R.id.hours_seekbar);
        minutesSeekBar = findViewById(R.id.minuts_seekbar);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, DeviceAdmin.class);

        settingsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent myIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(myIntent);
            }
        });

        // Settings saved by other screens are read from this same file; missing keys fall back to
        // the default given at each get call.
        prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        wifiManager = (WifiManager) getBaseContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The hour dial's maximum comes from MaxHours (default 8), and the last selection is
        // restored, defaulting to 2 h 30 min.
        hoursSeekBar.setMaxProcess(prefs.getInt("MaxHours", 8));
        hoursSeekBar.setCurProcess(prefs.getInt("SelectedHour",2));
        minutesSeekBar.setCurProcess(prefs.getInt("SelectedMinutes",30));
        // Example: 2 h and 30 min give 7,200,000 + 1,800,000 = 9,000,000 ms, shown as 02:30:00.
        cooldownText.setText(formatDuration((hoursSeekBar.getCurProcess()*3600000)+(minutesSeekBar.getCurProcess()*60000)));

        // From API 26 a notification must name an existing channel, so the channel is created here
        // with the same id the builder uses below; repeating this on later launches keeps the
        // existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Sleep Timer notification", "Sleep Timer notification", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        // Tapping the notification starts an activity with this activity's own launch intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, getIntent(), 0);
        i notificationBuilder = new i(this, "Sleep Timer notification");
        // The title is the app name and the text starts empty; NotificationCountdown overwrites
        // the text with the remaining time on each tick.
        notificationBuilder.d = i.a(getString(R.string.app_name));
        notificationBuilder.e = i.a("");
        notificationBuilder.l.icon = R.drawable.ic_notification_sleep_timer;
        // The notification is not auto-cancelled and is marked ongoing, so it stays until the app
        // cancels it in the stop branch or in finishSession.
        notificationBuilder.b(Notification.FLAG_AUTO_CANCEL, false);
        notificationBuilder.b(Notification.FLAG_ONGOING_EVENT, true);
        notificationBuilder.g = false;
        // Both values are read back each time a notification is built: m selects the silent path
        // and g is passed to setShowWhen.
        notificationBuilder.m = true;
        notificationBuilder.f = contentIntent;

        notificationManager = new k(getApplicationContext());

        batteryManager = (BatteryManager) this.getSystemService(BATTERY_SERVICE);

        isAdminActive = devicePolicyManager.isAdminActive(adminComponent);

        // The same builder object goes to the listener and from there to NotificationCountdown, so
        // fields set on it later, such as the end time, appear in each update.
        startStopButton.setOnClickListener(new StartButtonListener(this, notificationBuilder));
        testButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        // Each dial reports only its own new value; the other value is read from the other dial,
        // so the display always combines both.
        hoursSeekBar.setOnSeekBarChangeListener(new CircleSeekBar.a_2() {

            public void a(CircleSeekBar hoursSeekBar, int curProcess) {
                updateCooldownDisplay(curProcess, minutesSeekBar.getCurProcess());
            }
        });
        minutesSeekBar.setOnSeekBarChangeListener(new CircleSeekBar.a_2() {

            public void a(CircleSeekBar seekBar, int curProcess) {
                updateCooldownDisplay(hoursSeekBar.getCurProcess(), curProcess );
            }
        });
    }

    public static class StartButtonListener implements View.OnClickListener {
        private final MainActivity activity;
        private final i builder;

        public StartButtonListener(MainActivity activity, i builder) {
            this.activity = activity;
            this.builder = builder;
        }

        public void onClick(View view) {
            // Settings are read at every start, so changes made in the settings screen apply to
            // the next session, not to a running one. Defaults: battery check off, screen-lock
            // check on, notification on, 10 %.
            if(activity.sessionActive == false) {
                activity.batteryCheckEnabled = activity.prefs.getBoolean("BatterySwitch", false);
                activity.screenLockEnabled = activity.prefs.getBoolean("ScreenLockSwitch", true);
                activity.notificationEnabled = activity.prefs.getBoolean("NotificationSwitch", true);
                activity.minimalBatteryPercentage = activity.prefs.getInt("minimalBatteryPercentage",10);
                // Example: 1 h 15 min gives 3,600,000 + 900,000 = 4,500,000 ms.
                int time = (activity.hoursSeekBar.getCurProcess() * 3600000) + (activity.minutesSeekBar.getCurProcess() * 60000);
                // A zero selection still starts a session, but a 5-second one, with a warning
                // toast.
                if (time == 0) {
                    time = 5000;
                    Toast.makeText(activity.getApplicationContext(), "Time shouldn't be zero", Toast.LENGTH_SHORT).show();
                }
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(c.getTimeInMillis()+time);
                java.text.DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
                // Example: started at 22:10 with 4,500,000 ms, the short time format gives 23:25
                // in a 24-hour locale. This is used as the notification's subtext and, when
                // notifications are on, as a toast.
                String timerEndsText = "Turns off at " + df.format(c.getTime());
                this.builder.h = i.a(timerEndsText);
                // The stop branch and finishSession read these flags to decide what to cancel and
                // reset.
                activity.sessionActive = true;
                activity.timersActive = true;
                activity.startStopButton.setText(R.string.str_stop);
                if(activity.notificationEnabled) {
                    Toast.makeText(activity.getApplicationContext(), timerEndsText, Toast.LENGTH_SHORT).show();
                }
                // Ticks every second for the display and the notification; its onFinish ends the
                // session when time runs out.
                activity.countdownTimer = new NotificationCountdown(this, time, 1000, time).start();
                // Checks every 60 s over the same duration; ending the session is left to its
                // onTick, because its onFinish is empty.
                activity.powerCheckTimer = new PowerCheckTimer(this, time, 60000).start();
            }else {
                // finishSession clears sessionActive as well as timersActive, so this branch runs
                // only while the timers run.
                if(activity.timersActive){
                    activity.countdownTimer.cancel();
                    activity.powerCheckTimer.cancel();
                    activity.timersActive = false;
                }
                // Stopping does not call finishSession, so audio, Wi-Fi, Bluetooth, going home and
                // the screen lock are left alone. Only the timers, button text, notifications and
                // display are reset.
                activity.sessionActive = false;
                activity.startStopButton.setText(R.string.str_start);
                activity.notificationManager.b_4.cancelAll();
                // The display goes back to the dial selection rather than the remaining time.
                activity.updateCooldownDisplay(activity.hoursSeekBar.getCurProcess(), activity.minutesSeekBar.getCurProcess());
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits; leftover
     * milliseconds are dropped. Example: 4,500,000 ms is 4,500 s, giving hours 1, minutes 75 % 60
     * = 15 and seconds 0, so the result is 01:15:00. Hours wrap at 48, so 50 hours prints as 02.
     */
    public static String formatDuration(int durationInMillis) {
        int second = durationInMillis / 1000;
        int hours = (second / 3600) % 48;
        int minute = (second / 60) % 60;
        second = second % 60;
        String formattedDuration = "";
        if(hours<10){
            formattedDuration += "0"+hours+":";
        }else{
            formattedDuration += hours+":";
        }
        if (minute < 10){
            formattedDuration += "0"+minute+":";
        } else{
            formattedDuration += minute + ":";
        }
        if (second < 10) {
            formattedDuration += "0"+second;
        }else{
            formattedDuration += second;
        }
        return formattedDuration;
    }

    @Override
    public void onBackPressed() {
        // Goes to the home screen instead of finishing the activity, so this activity stays in
        // place.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
    }

    /**
     * Seconds always show as 00 because the dials pick whole minutes. Example: 3 and 7 give
     * 03:07:00; values above 99 print in full.
     */
    public final void updateCooldownDisplay(int curProcessHour, int curProcessMinute) {
        String hoursText;
        String minutesText;
        if (curProcessHour > 9) {
            hoursText = curProcessHour+"";
        } else {
            hoursText = "0"+curProcessHour;
        }
        if (curProcessMinute > 9) {
            minutesText = curProcessMinute+"";
        } else {
            minutesText = "0"+curProcessMinute;
        }
        cooldownText.setText(hoursText+":"+minutesText+":00");
    }

    public void finishSession(){
        // Requesting AUDIOFOCUS_GAIN for music makes apps that honour audio focus pause or stop
        // playback. The listener ignores later focus changes, and focus is not abandoned here.
        AudioFocusListener audioFocusListener = new AudioFocusListener(this);
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Only the log text depends on the result; the rest of the method runs either way.
        if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d("Sleep Timer", "Audio disabled");
        }else{
            Log.d("Sleep Timer", "Audio NOT disabled");
        }
        // By default only the go-home step runs; turning off Wi-Fi and Bluetooth must be switched
        // on in settings.
        if(prefs.getBoolean("GoHome",true)) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }
        if(prefs.getBoolean("TurnOffWifi",false)) {
            wifiManager.setWifiEnabled(false);
        }
        if(prefs.getBoolean("TurnOffBluetooth",false)) {
            bluetoothAdapter.disable();
        }
        // Called from the countdown's onFinish or from a power check; cancelling from inside a
        // timer's own callback stops its further ticks.
        if (timersActive) {
            countdownTimer.cancel();
            powerCheckTimer.cancel();
            timersActive = false;
        }
        sessionActive = false;
        startStopButton.setText(R.string.str_start);
        notificationManager.b_4.cancelAll();
        powerCheckTimer.cancel();
        updateCooldownDisplay(hoursSeekBar.getCurProcess(), minutesSeekBar.getCurProcess());
        // Locking needs the device-admin grant; without it the session ends with the screen left
        // on.
        if(isAdminActive){
            devicePolicyManager.lockNow();
        }
    }


    /**
     * Polls screen and battery state at a fixed period over the session length; the start listener
     * uses a 60 s period.
     */
    public static class PowerCheckTimer extends CountDownTimer {
        private final StartButtonListener listener;
        public final PowerManager powerManager;

        public PowerCheckTimer(StartButtonListener listener, long durationInMillis, long checkPeriodInMillis) {
            super(durationInMillis, checkPeriodInMillis);
            this.listener = listener;
            // Fetched once per timer and reused on each tick.
            this.powerManager = (PowerManager) listener.activity.getSystemService(Context.POWER_SERVICE);
        }

        //if screen is turned off or battery below certain level then end the session
        @Override
        public void onTick(long millisUntilFinished) {
            // isInteractive is false while the screen is off. With the screen-lock check on, the
            // session ends at the first check after the screen turns off, up to a minute later.
            if (listener.activity.screenLockEnabled && powerManager.isInteractive() == false) {
                listener.activity.finishSession();
            }
            if (listener.activity.batteryCheckEnabled) {
                // BATTERY_PROPERTY_CAPACITY is the remaining charge in percent. Example: with a
                // limit of 10, a reading of 10 or less ends the session.
                int batteryLevel = listener.activity.batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (batteryLevel <= listener.activity.minimalBatteryPercentage) {
                    listener.activity.finishSession();
                }
            }
        }

        @Override
        public void onFinish() {
        }

    }


    /**
     * Drives the visible countdown: each second it shows the remaining time and, when
     * notifications are on, rebuilds and reposts the ongoing notification.
     */
    public static class NotificationCountdown extends CountDownTimer {
        private final StartButtonListener listener;
        private final int totalMillis;
        /**
         * Both are updated on every tick; the constructor seeds them with the full duration.
         */
        public int remainingMillis;
        public String remainingText;

        public NotificationCountdown(StartButtonListener listener, long durationInMillis, long checkPeriodInMillis, int totalMillis) {
            super(durationInMillis, checkPeriodInMillis);
            this.listener = listener;
            this.totalMillis = totalMillis;
            this.remainingMillis = totalMillis;
            this.remainingText = formatDuration(totalMillis);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The argument holds the milliseconds left by the clock, so delayed or skipped ticks
            // do not leave the display behind. The first tick comes right at start.
            remainingMillis = (int) millisUntilFinished;
            remainingText = formatDuration(remainingMillis);
            // The timer was created on the UI thread in the button's onClick, and its callbacks
            // run on that thread, so the view can be updated directly.
            listener.activity.cooldownText.setText(remainingText);
            if (listener.activity.notificationEnabled) {
                i notificationBuilder = listener.builder;
                // The remaining time becomes the content text; the title and subtext were set by
                // onCreate and the start listener.
                notificationBuilder.e = i.a(remainingText);
                k manager = listener.activity.notificationManager;
                // Builds the notification from the builder's state and posts it with id 1
                int sdk = Build.VERSION.SDK_INT;
                Bundle extras = new Bundle();
                Notification.Builder builder;
                // The constructor that takes a channel exists from API 26; older levels use the
                // context-only builder.
                if (sdk >= 26) {
                    builder = new Notification.Builder(notificationBuilder.a, notificationBuilder.j);
                } else {
                    builder = new Notification.Builder(notificationBuilder.a);
                }
                Notification base = notificationBuilder.l;
                // The flags are copied from l.
                builder.setWhen(base.when).setSmallIcon(base.icon, base.iconLevel).setContent(base.contentView)
                        .setTicker(base.tickerText, null).setVibrate(base.vibrate)
                        .setLights(base.ledARGB, base.ledOnMS, base.ledOffMS).setOngoing((base.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                        .setOnlyAlertOnce((base.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel((base.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                        .setDefaults(base.defaults).setContentTitle(notificationBuilder.d).setContentText(notificationBuilder.e).setContentInfo(null)
                        .setContentIntent(notificationBuilder.f).setDeleteIntent(base.deleteIntent)
                        .setFullScreenIntent(null, (base.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setLargeIcon((Bitmap) null).setNumber(0)
                        .setProgress(0, 0, false);
                // The subtext carries the end time set by the start listener.
                builder.setSubText(notificationBuilder.h).setUsesChronometer(false).setPriority(0);
                // Every entry in b becomes one action. The same options are written to the extras
                // bundle and, on levels that have them, through the setters.
                for (h action : notificationBuilder.b) {
                    Notification.Action.Builder actionBuilder = new Notification.Action.Builder(null, null, null);
                    Bundle actionExtras = new Bundle();
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    if (sdk >= 24) {
                        actionBuilder.setAllowGeneratedReplies(false);
                    }
                    actionExtras.putInt("android.support.action.semanticAction", 0);
                    if (sdk >= 28) {
                        actionBuilder.setSemanticAction(0);
                    }
                    if (sdk >= 29) {
                        actionBuilder.setContextual(false);
                    }
                    actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                    actionBuilder.addExtras(actionExtras);
                    builder.addAction(actionBuilder.build());
                }
                // Extras already on the builder are copied into the local bundle. That bundle is
                // applied only below API 24; from API 24 the builder's own bundle is set instead.
                Bundle builderExtras = notificationBuilder.i;
                if (builderExtras != null) {
                    extras.putAll(builderExtras);
                }
                builder.setShowWhen(notificationBuilder.g);
                builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
                builder.setCategory(null).setColor(0).setVisibility(0).setPublicVersion(null)
                        .setSound(base.sound, base.audioAttributes);
                for (String person : notificationBuilder.n) {
                    builder.addPerson(person);
                }
                // Only when c has entries: each entry adds a bundle keyed by its index as a string
                // ("0", "1" and so on) inside the car extensions, which are stored on the builder
                // and in the local extras.
                if (notificationBuilder.c.size() > 0) {
                    if (notificationBuilder.i == null) {
                        notificationBuilder.i = new Bundle();
                    }
                    Bundle carExtensions = notificationBuilder.i.getBundle("android.car.EXTENSIONS");
                    if (carExtensions == null) {
                        carExtensions = new Bundle();
                    }
                    Bundle invisibleActions = new Bundle();
                    for (int index = 0; index < notificationBuilder.c.size(); index++) {
                        String key = Integer.toString(index);
                        h invisibleAction = notificationBuilder.c.get(index);
                        Bundle actionBundle = new Bundle();
                        actionBundle.putInt("icon", 0);
                        actionBundle.putCharSequence("title", null);
                        actionBundle.putParcelable("actionIntent", null);
                        Bundle actionExtras = new Bundle();
                        actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                        actionBundle.putBundle("extras", actionExtras);
                        actionBundle.putParcelableArray("remoteInputs", j.a(null));
                        actionBundle.putBoolean("showsUserInterface", false);
                        actionBundle.putInt("semanticAction", 0);
                        invisibleActions.putBundle(key, actionBundle);
                    }
                    carExtensions.putBundle("invisible_actions", invisibleActions);
                    if (notificationBuilder.i == null) {
                        notificationBuilder.i = new Bundle();
                    }
                    notificationBuilder.i.putBundle("android.car.EXTENSIONS", carExtensions);
                    extras.putBundle("android.car.EXTENSIONS", carExtensions);
                }
                if (sdk >= 24) {
                    builder.setExtras(notificationBuilder.i).setRemoteInputHistory((CharSequence[]) null);
                }
                if (sdk >= 26) {
                    builder.setBadgeIconType(0).setShortcutId(null).setTimeoutAfter(0L).setGroupAlertBehavior(0);
                    // With a channel id set, API 26 and above take sound, lights and vibration
                    // from the channel, so the per-notification values are cleared.
                    if (!TextUtils.isEmpty(notificationBuilder.j)) {
                        builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
                    }
                }
                if (sdk >= 29) {
                    builder.setAllowSystemGeneratedContextualActions(notificationBuilder.k);
                    builder.setBubbleMetadata(null);
                }
                int groupAlertBehavior;
                // With m set, sound and vibration are removed so the per-second update stays
                // silent. From API 26, group "silent" with GROUP_ALERT_SUMMARY keeps this
                // non-summary notification from alerting.
                if (notificationBuilder.m) {
                    builder.setVibrate(null);
                    builder.setSound(null);
                    base.defaults &= ~Notification.DEFAULT_SOUND;
                    base.defaults &= ~Notification.DEFAULT_VIBRATE;
                    builder.setDefaults(base.defaults);
                    if (sdk >= 26) {
                        if (TextUtils.isEmpty(null)) {
                            builder.setGroup("silent");
                        }
                        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
                    }
                    groupAlertBehavior = Notification.GROUP_ALERT_SUMMARY;
                } else {
                    groupAlertBehavior = Notification.GROUP_ALERT_ALL;
                }
                Notification notification;
                // API 26 and up apply group alert behavior themselves. Older levels strip sound
                // and vibration by hand.
                if (sdk >= 26) {
                    notification = builder.build();
                } else if (sdk >= 24) {
                    notification = builder.build();
                    // Below API 26 no group was set above, so getGroup() returns null and these
                    // checks leave the built notification unchanged in this branch and the next;
                    // silence there rests on the earlier setters.
                    if (groupAlertBehavior != Notification.GROUP_ALERT_ALL) {
                        if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 && groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                            notification.sound = null;
                            notification.vibrate = null;
                            notification.defaults &= ~Notification.DEFAULT_SOUND;
                            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                        }
                        if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                            notification.sound = null;
                            notification.vibrate = null;
                            notification.defaults &= ~Notification.DEFAULT_SOUND;
                            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                        }
                    }
                } else {
                    // Only below API 24 is the local extras bundle applied, because from API 24
                    // the builder's own extras were set above.
                    builder.setExtras(extras);
                    notification = builder.build();
                    if (groupAlertBehavior != Notification.GROUP_ALERT_ALL) {
                        if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 && groupAlertBehavior == Notification.GROUP_ALERT_CHILDREN) {
                            notification.sound = null;
                            notification.vibrate = null;
                            notification.defaults &= ~Notification.DEFAULT_SOUND;
                            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                        }
                        if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && groupAlertBehavior == Notification.GROUP_ALERT_SUMMARY) {
                            notification.sound = null;
                            notification.vibrate = null;
                            notification.defaults &= ~Notification.DEFAULT_SOUND;
                            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
                        }
                    }
                }
                Bundle notificationExtras = notification.extras;
                // Both paths use a null tag and id 1, so each tick replaces the previous
                // notification instead of adding another.
                if (notificationExtras != null && notificationExtras.getBoolean("android.support.useSideChannel")) {
                    String packageName = manager.a_5.getPackageName();
                    manager.a(new k.a_2(packageName, 1, null, notification));
                    manager.b_4.cancel(null, 1);
                } else {
                    manager.b_4.notify(null, 1, notification);
                }
            }
        }

        @Override
        public void onFinish() {
            // Time has run out, so the session ends with all of finishSession's steps.
            listener.activity.finishSession();
        }

    }
}
