/*
 * Stand-in for the notification manager of the compatibility library that no registry here
 * serves. b_4 is the system NotificationManager; side-channel tasks wait in a queue, since no
 * side-channel service listens here.
 */
package b.h.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayDeque;

public class k {
    public final Context a_5;
    public final NotificationManager b_4;
    public final ArrayDeque<a_2> sideChannelQueue = new ArrayDeque<>();

    public k(Context context) {
        this.a_5 = context;
        this.b_4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(a_2 task) {
        sideChannelQueue.add(task);
    }

    /** A notification to post through the side channel. */
    public static class a_2 {
        public final String packageName;
        public final int id;
        public final String tag;
        public final Notification notification;

        public a_2(String packageName, int id, String tag, Notification notification) {
            this.packageName = packageName;
            this.id = id;
            this.tag = tag;
            this.notification = notification;
        }
    }
}
