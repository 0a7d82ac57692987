package com.lormedex.sleeptimer;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that both activities name. Its force-lock policy (res/xml/device_admin.xml)
 * lets finishSession lock the screen.
 */
public class DeviceAdmin extends DeviceAdminReceiver {
}
