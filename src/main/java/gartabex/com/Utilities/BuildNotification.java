/*
 * Ensures the notification channel exists on Android 8 and later, wraps an intent to the target
 * activity in a PendingIntent, and posts one auto-cancelling notification with the given title and
 * text.
 */
package gartabex.com.Utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import gartabex.com.washapp.R;

/**
 * Posts a local notification. Tapping it opens the target activity with a "notify" extra.
 */
public final class BuildNotification {

    private static final String CHANNEL_ID = "orders";

    private static final int NOTIFICATION_ID = 1;

    public static void createNotification(Context context, String title, String text, Class<?> target) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; making one whose id already exists adds no second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Orders", NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(context, target);
        intent.putExtra("notify", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call reuses the same PendingIntent
        // and replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Because the id is fixed, each new notification replaces the one shown before.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
