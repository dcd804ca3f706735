/*
 * A customer service chat kept in step by a timeline cursor. Every fetch asks for the messages
 * after the stored timeline. onTaskResult is the single callback for fetches and sends: it shows a
 * fetched list and answers any successful send with another fetch. showMessages advances the
 * timeline, appends only unseen msgids, and reports status 0 messages as read. Each picked image
 * is sent in its own task, so several sends and fetches can run at once.
 */
package com.lanviria.hotel.view.consumerservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanviria.hotel.app.photo.PhotoAlbumSelectionActivity;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.ConsumerServiceMsgList;
import com.lanviria.hotel.model.ConsumerServiceMsgModel;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.view.InnBaseActivity;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * 在线客服: 与客服的消息往来。按时间线拉取新消息, 客服发来的标为已读; 发送文字或相册里选的图片。
 */
public class ConsumerServiceActivity extends InnBaseActivity implements TaskCallback, View.OnClickListener {
    private static final int REQUEST_ALBUMS = 1;

    @InjectView(id = R.id.cs_msg_list)
    ListView msgList;
    @InjectView(id = R.id.cs_input_et)
    EditText inputText;
    @InjectView(id = R.id.cs_send_btn)
    View sendButton;
    @InjectView(id = R.id.cs_pic_btn)
    View picButton;

    /**
     * Shared with ConsumerServiceAdapter, which reads it directly; change it only on the UI thread
     * and call notifyDataSetChanged afterwards.
     */
    final ArrayList<ConsumerServiceMsgModel> messages = new ArrayList<ConsumerServiceMsgModel>();
    /** msgids of the messages shown: loads that overlap (several sends finishing together) bring some again */
    private final HashSet<String> shownIds = new HashSet<String>();
    private ConsumerServiceAdapter adapter;
    /**
     * Starts empty, so the first fetch passes an empty timeline; it is replaced with each fetched
     * list's timeline.
     */
    private String timeline = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConsumerServiceActivity.class));
    }

    @Override
    protected final String getPageName() {
        return "customservice";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumerservice_activity);
        setTitleText("在线客服");
        setTitleBarClickListener(null);
        adapter = new ConsumerServiceAdapter(this);
        msgList.setAdapter(adapter);
        sendButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        loadMessages();
    }

    /** 拉取上次时间线之后的消息 */
    final void loadMessages() {
        execute(new BaseTask(this, false) {
            @Override
            protected Object doInBackground() {
                return ServiceApi.getNewMessages(timeline);
            }
        });
    }

    private void sendMessage(final String msgType, final String text, final String filePath) {
        BaseTask task = new BaseTask(this, "发送中...") {
            @Override
            protected Object doInBackground() throws Exception {
                return ServiceApi.uploadMessage(UUID.randomUUID().toString(), msgType, text, filePath);
            }
        };
        execute(task);
    }

    /**
     * Every task started here reports to onTaskResult. The read-report task in showMessages skips
     * this method and has no callback.
     */
    private void execute(BaseTask task) {
        task.setTaskCallback(this);
        TaskExecutor.execute(task);
    }

    @Override
    public void onClick(View v) {
        if (v == picButton) {
            startActivityForResult(new Intent(this, PhotoAlbumSelectionActivity.class), REQUEST_ALBUMS);
            return;
        }
        // Only trimmed text is sent; blank input sends nothing and leaves the field as it is. Type
        // "1" is used for text and "2" for images.
        String text = inputText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            inputText.setText("");
            sendMessage("1", text, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUMS && resultCode == Activity.RESULT_OK) {
            // The picker returns a list of file paths under albums; each path becomes its own send
            // with empty text.
            for (Object path : (ArrayList<?>) data.getSerializableExtra("albums")) {
                sendMessage("2", "", (String) path);
            }
        }
    }

    @Override
    public void onTaskResult(Object result, BaseTask task, Exception e) {
        BaseModel model = (BaseModel) result;
        // The checks run in order: a null result, then a failed stat, then the model type. Only a
        // successful ConsumerServiceMsgList is shown; any other successful model is taken as a
        // finished send.
        if (model == null) {
            HttpErrorHandler.handle(this, e);
        } else if (model.getStat() != 1) {
            ToastUtils.showToast(this, model.getMsg());
        } else if (model instanceof ConsumerServiceMsgList) {
            showMessages((ConsumerServiceMsgList) model);
        } else {
            // 发出的消息和客服的回复都从时间线拉回
            loadMessages();
        }
    }

    private void showMessages(ConsumerServiceMsgList list) {
        // The timeline is taken even when the list is empty, so the next fetch starts after it.
        timeline = list.timeline;
        if (list.msgs == null || list.msgs.isEmpty()) {
            return;
        }
        final StringBuilder unread = new StringBuilder();
        for (ConsumerServiceMsgModel msg : list.msgs) {
            if (msg.status == 0) {
                // For example, unread ids a, b and c become "a,b,c"; a comma is added only once
                // something has already been written.
                unread.append(unread.length() > 0 ? "," : "").append(msg.msgid);
            }
            // HashSet.add returns false for an id already shown, so a message fetched twice is
            // added once, but the read report still includes it.
            if (shownIds.add(msg.msgid)) {
                messages.add(msg);
            }
        }
        adapter.notifyDataSetChanged();
        msgList.setSelection(messages.size() - 1);
        if (unread.length() > 0) {
            BaseTask task = new BaseTask(this, false) {
                @Override
                protected Object doInBackground() {
                    return ServiceApi.updateMessages(unread.toString(), 1);
                }
            };
            // Not routed through execute, so no callback is set and its reply cannot start another
            // fetch.
            task.setSilent(true);
            TaskExecutor.execute(task);
        }
    }
}
