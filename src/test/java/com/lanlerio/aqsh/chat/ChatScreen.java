package com.lanlerio.aqsh.chat;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlerio.aqsh.AppRun;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.common.service.ChatService;
import com.lanlerio.aqsh.ui.fun.chat.view.ChatActivity;
import com.lanlerio.aqsh.utils.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen as the host runs it: opened by the Intent naming it, with the ChatService it
 * starts, and closed again (so no poll or bus listener of it outlives the test).
 */
final class ChatScreen {

    final ChatActivity activity;
    private final ActivityController<ChatActivity> controller;
    private final ServiceController<ChatService> service;

    private ChatScreen(ActivityController<ChatActivity> controller, ServiceController<ChatService> service) {
        this.controller = controller;
        this.activity = controller.get();
        this.service = service;
    }

    static ChatScreen open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.services();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class)).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ChatService.class.getName(), intent.getComponent().getClassName());
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class, intent).create().startCommand(0, 1);
        AppRun.idle();
        return new ChatScreen(controller, service);
    }

    void close() throws Exception {
        controller.pause().stop().destroy();
        service.destroy();
        AppRun.idle();
    }

    static String did() {
        return AQSHApplication.get().getCurrentDevice().getDid();
    }

    RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.chat_rv);
    }

    int count() {
        return list().getAdapter().getItemCount();
    }

    /** Files downloaded from the watch. */
    static int downloads() {
        String[] files = new File(FileUtils.getFilePath(AQSHApplication.get(), FileUtils.MESSAGE_DIR_KEY) + did()).list();
        return files == null ? 0 : files.length;
    }

    /**
     * The rows shown, laid out as the screen draws them. Lay out only once the list has settled:
     * the screen re-sorts its list on the thread that reports an upload or download.
     */
    List<View> rows() {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Text of a view of the row, or null when the row has none with that id. */
    static String text(View row, int id) {
        View view = row.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
