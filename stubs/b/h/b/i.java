/*
 * Stand-in for the notification builder state of the compatibility library that no registry here
 * serves. MainActivity fills these fields and builds the notification from them on every tick.
 */
package b.h.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class i {
    /** Longest text kept for a title or text. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public Context a;
    public ArrayList<h> b = new ArrayList<>();
    public ArrayList<h> c = new ArrayList<>();
    /** Title, text and sub text. */
    public CharSequence d;
    public CharSequence e;
    public CharSequence h;
    public PendingIntent f;
    /** Show-when. */
    public boolean g = true;
    public Bundle i;
    /** Channel id. */
    public String j;
    public boolean k;
    /** Silent: updates strip sound and vibration. */
    public boolean m;
    /** The base notification, created now. */
    public Notification l = new Notification();
    public ArrayList<String> n = new ArrayList<>();

    public i(Context context, String channelId) {
        this.a = context;
        this.j = channelId;
        this.l.when = System.currentTimeMillis();
    }

    /** The text to store: null stays null, and an overlong text is cut. */
    public static CharSequence a(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** Sets or clears one flag of the base notification. */
    public void b(int flag, boolean on) {
        if (on) {
            l.flags |= flag;
        } else {
            l.flags &= ~flag;
        }
    }
}
