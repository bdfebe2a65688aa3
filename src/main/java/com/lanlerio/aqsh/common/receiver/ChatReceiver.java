/*
 * Turns a broadcast into a notification that opens HomeActivity when tapped. The text defaults to
 * the app's new-voice string. A non-empty "MQTTService.push_data" extra is parsed as JSON, and the
 * title of the first messageList entry replaces the default. Any parse failure drops the broadcast
 * without a notification.
 */
package com.lanlerio.aqsh.common.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.fun.home.activity.HomeActivity;

import org.json.JSONObject;

public class ChatReceiver extends BroadcastReceiver {

    private static final String TAG = "CharReceiver";

    /**
     * Static, so it is shared across all receiver instances. Ids 0 to 99 are used in turn, then id
     * stays at 100. From then on every notification gets id 1 and replaces the one shown with id
     * 1.
     */
    private static int id = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String dataStr = intent.getStringExtra("MQTTService.push_data");
            String message = context.getString(R.string.chat_new_voice);
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    JSONObject dataObj = new JSONObject(dataStr);
                    message = dataObj.getJSONArray("messageList").getJSONObject(0).getString("title");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            Bitmap btm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(message)
                    .setContentText(message);
            mBuilder.setTicker(message);
            // Replaces the title set in the chain above, so the app name becomes the title and the
            // message the body.
            mBuilder.setContentTitle(context.getString(R.string.app_name));
            mBuilder.setLargeIcon(btm);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentText(message);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);

            Intent resultIntent = new Intent(context, HomeActivity.class);
            // With request code 0 and FLAG_UPDATE_CURRENT, all notifications share one
            // PendingIntent that is updated in place.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify((id < 100) ? id++ : 1, mBuilder.build());
        }
    }
}
