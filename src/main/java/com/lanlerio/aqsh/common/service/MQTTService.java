/*
 * Keeps at most one MQTT client and one subscribed topic, driven by two broadcasts: a topic change
 * subscribes while sLogin is true, and a logout disconnects. All client work is queued on one
 * background thread, so subscribe, disconnect and teardown never overlap and run in the order they
 * were queued. The Paho callbacks resubscribe after an automatic reconnect and turn each incoming
 * payload into a broadcast limited to this app's package. START_STICKY asks the system to restart
 * the service if it is killed.
 */
package com.lanlerio.aqsh.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lanlerio.aqsh.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Push channel. While the user is logged in it keeps an MQTT connection to the broker named by the
 * system property "aqsh.mqtt", subscribes to the topic of the app id and soft token that home
 * broadcasts, and hands each message on as the ordered new-voice broadcast.
 */
public class MQTTService extends Service {
    public static final String ACTION_CHANGE_SUBSCRIB_TOPICS = "com.lanlerio.bilingbell.ACTION_CHANGE_SUBSCRIB_TOPICS";
    public static final String ACTION_SUBSCRIB_TOPICS = "com.lanlerio.bilingbell.ACTION_SUBSCRIB_TOPICS";
    /**
     * Extra key under which the message payload travels, decoded as a UTF-8 string.
     */
    public static final String PUSH_DATA = "MQTTService.push_data";

    /**
     * Static, so setLogin can flip it without a reference to the service; volatile, so a value set
     * on one thread is seen on another.
     */
    private static volatile boolean sLogin;

    /**
     * All broker calls run here, one at a time, off the main thread.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Only touched on mExecutor's thread, so it needs no locking.
     */
    private MqttClient mClient;
    /**
     * Also read on the Paho callback thread, hence volatile; null means there is no subscription.
     */
    private volatile String mTopic;

    public static void setLogin(boolean login) {
        sLogin = login;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_CHANGE_SUBSCRIB_TOPICS);
        filter.addAction(ACTION_SUBSCRIB_TOPICS);
        registerReceiver(mTopicsReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start intent is not read; a restarted service subscribes to nothing until the next
        // topic-change broadcast arrives.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final BroadcastReceiver mTopicsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CHANGE_SUBSCRIB_TOPICS.equals(intent.getAction())) {
                // Topic changes that arrive while logged out are dropped, not remembered.
                if (sLogin) {
                    // One topic per app id and soft token: "<appId>/<softToken>".
                    final String topic = intent.getStringExtra("KEY_APPID") + "/" + intent.getStringExtra("KEY_SOFTTOKEN");
                    // Queued because connect and subscribe block on the network. A missing extra
                    // becomes the text null inside the topic, e.g. null/t1.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            subscribe(topic);
                        }
                    });
                }
            } else if (intent.getBooleanExtra("KEY_DIS_SUBSCRIB", false)) {
                // Reached only for ACTION_SUBSCRIB_TOPICS with KEY_DIS_SUBSCRIB true. sLogin is
                // cleared at once, so later topic changes are dropped, while a subscribe that is
                // already queued still runs before the disconnect.
                setLogin(false);
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        disconnect();
                    }
                });
            }
        }
    };

    /**
     * Connects if needed and moves the subscription to topic.
     */
    private void subscribe(String topic) {
        try {
            // The client is built once and kept across logins; it gets a random client id, and its
            // in-memory persistence keeps no state across process restarts.
            if (mClient == null) {
                mClient = new MqttClient(System.getProperty("aqsh.mqtt", "tcp://127.0.0.1:1883"),
                        MqttClient.generateClientId(), new MemoryPersistence());
                mClient.setCallback(mCallback);
            }
            if (!mClient.isConnected()) {
                MqttConnectOptions options = new MqttConnectOptions();
                // Automatic reconnect makes Paho call connectComplete with reconnect set to true
                // after a dropped connection.
                options.setAutomaticReconnect(true);
                mClient.connect(options);
            }
            // The old topic is dropped only when it differs; the same topic is simply subscribed
            // again at QoS 1.
            if (mTopic != null && !mTopic.equals(topic)) {
                mClient.unsubscribe(mTopic);
            }
            mClient.subscribe(topic, 1);
            // Recorded only after subscribe has succeeded; on an exception, mTopic keeps the
            // previous topic.
            mTopic = topic;
        } catch (MqttException e) {
            LogUtils.log("MQTTService", "subscribe " + topic, e);
        }
    }

    /**
     * Drops the subscription and the connection; the client stays for the next login.
     */
    private void disconnect() {
        try {
            if (mClient != null && mClient.isConnected()) {
                if (mTopic != null) {
                    mClient.unsubscribe(mTopic);
                }
                mClient.disconnect();
            }
        } catch (MqttException e) {
            LogUtils.log("MQTTService", "disconnect", e);
        }
        // Cleared even when disconnecting failed, so a later reconnect does not resubscribe.
        mTopic = null;
    }

    private final MqttCallbackExtended mCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // A clean session loses its subscription when the connection comes back.
            final String topic = mTopic;
            // The first connect reports reconnect as false, because subscribe() then subscribes by
            // itself.
            if (reconnect && topic != null) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        subscribe(topic);
                    }
                });
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            LogUtils.log("MQTTService", "connectionLost", cause);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            Intent intent = new Intent(ChatService.INTENT_ACTION_NEW_VOICE);
            intent.setPackage(getPackageName());
            intent.putExtra(PUSH_DATA, new String(message.getPayload(), Charset.forName("UTF-8")));
            // Ordered, so the home screen can stop it before ChatReceiver posts a notification.
            sendOrderedBroadcast(intent, null);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    @Override
    public void onDestroy() {
        unregisterReceiver(mTopicsReceiver);
        // Teardown is queued behind any pending subscribe; shutdown then lets that queue finish
        // but accepts no new tasks.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                disconnect();
                if (mClient != null) {
                    try {
                        mClient.close();
                    } catch (MqttException e) {
                        LogUtils.log("MQTTService", "close", e);
                    }
                }
            }
        });
        mExecutor.shutdown();
        super.onDestroy();
    }
}
