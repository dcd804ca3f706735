/*
 * Keeps one in-memory copy of the latest pull list and refreshes it on a timer posted through
 * HotelApp. start schedules run, which pulls and reposts itself every INTERVAL; stop cancels it.
 * Every pull stamps lastRefresh before sending and runs a PullListTask on TaskExecutor. A reply
 * with stat 1 replaces the whole list and posts RefreshEvent. The getters only read that cached
 * list, so they return null or empty text until the first good reply.
 */
package com.lanviria.hotel.task;

import android.text.TextUtils;

import com.lanviria.hotel.model.PullModel;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.protocol.model.PullListResult;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.view.HotelApp;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 拉取列表(/system/v1/getpulllist): 每个主题(activity、coupon、customservice、card)的角标数和提示。
 * 有页面在前台时定时拉取, 更新后发出RefreshEvent。
 */
public final class PullListManager implements TaskCallback, Runnable {
    /**
     * 5 × 60 × 1000 = 300000 ms. It is both the timer period and the age after which refresh pulls
     * again.
     */
    private static final long INTERVAL = 5 * 60 * 1000L;
    private static PullListManager instance;

    private ArrayList<PullModel> pulls;
    /**
     * Stamped when a pull is sent, not when it succeeds, so a failed pull also defers the next
     * one. It starts at 0, so the first start or refresh pulls at once.
     */
    private long lastRefresh;

    private PullListManager() {
    }

    public static synchronized PullListManager getInstance() {
        if (instance == null) {
            instance = new PullListManager();
        }
        return instance;
    }

    /** 页面回到前台: 上次拉取已过期时立即拉取, 之后定时拉取 */
    public void start() {
        // Removing first keeps repeated start calls from queueing two timers. Example: pulled 2
        // minutes ago, the delay is 300000 − 120000 = 180000 ms. Never pulled, the sum is far
        // below zero and Math.max clamps it to 0.
        HotelApp.getInstance().removeCallbacks(this);
        HotelApp.getInstance().postDelayed(this, Math.max(0, lastRefresh + INTERVAL - System.currentTimeMillis()));
    }

    /** 页面退到后台: 停止定时拉取 */
    public void stop() {
        HotelApp.getInstance().removeCallbacks(this);
    }

    @Override
    public void run() {
        pull();
        // Reposts itself after every pull, so the timer keeps running until stop removes it.
        HotelApp.getInstance().postDelayed(this, INTERVAL);
    }

    /** 页面显示或收到RefreshEvent时调用: 上次拉取已过期才重新拉取, 免得拉取和它发出的RefreshEvent循环 */
    public void refresh() {
        if (System.currentTimeMillis() - lastRefresh >= INTERVAL) {
            pull();
        }
    }

    private void pull() {
        // Stamped before the task is queued, so a refresh that arrives while the request is in
        // flight does not start a second one.
        lastRefresh = System.currentTimeMillis();
        PullListTask task = new PullListTask();
        // The result comes back to onTaskResult below.
        task.setTaskCallback(this);
        TaskExecutor.execute(task);
    }

    /** 拉取列表是整体下发的, 读取某一主题就是重新拉取一次 */
    public void load(String subject) {
        // Unlike refresh, this pulls regardless of age and restamps lastRefresh.
        pull();
    }

    @Override
    public void onTaskResult(Object result, BaseTask task, Exception e) {
        // A failed or non-1 reply leaves pulls unchanged, so the previous counts keep showing.
        PullListResult pullList = (PullListResult) result;
        if (pullList != null && pullList.getStat() == 1) {
            // The list is replaced whole, so a count cleared by clearBadge returns if the server
            // still reports it.
            pulls = pullList.getPulls();
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    public PullModel getPullModel(String subject) {
        if (pulls != null) {
            // Returns the first entry with a matching subject; TextUtils.equals also treats two
            // nulls as equal.
            for (PullModel pull : pulls) {
                if (TextUtils.equals(pull.getSubject(), subject)) {
                    return pull;
                }
            }
        }
        return null;
    }

    /** 主题有未读(角标数 > 0)时为它的提示, 否则为null */
    public String getValue(String subject) {
        PullModel pull = getPullModel(subject);
        // Example: count 3 with a null hint gives "", and count 0 gives null.
        return pull != null && pull.getCount() > 0 ? StringUtils.nullToEmpty(pull.getHint()) : null;
    }

    /** 个人中心的角标: 除活动外各主题的角标数之和, 没有时为空 */
    public String getBadgeText() {
        int count = 0;
        if (pulls != null) {
            for (PullModel pull : pulls) {
                // Example: activity 2, coupon 1, card 3 gives the text "4".
                if (!TextUtils.equals(pull.getSubject(), "activity")) {
                    count += pull.getCount();
                }
            }
        }
        return count > 0 ? String.valueOf(count) : "";
    }

    /** "我的会员卡"一项右侧的文字 */
    public String getCardCountText() {
        PullModel pull = getPullModel("card");
        return pull == null ? "" : StringUtils.nullToEmpty(pull.getHint());
    }

    /** 用户看过了该主题: 清掉它的角标 */
    public void clearBadge(String subject) {
        PullModel pull = getPullModel(subject);
        if (pull != null) {
            // Only the cached entry is changed; nothing is sent to the server, and the next pull
            // may restore the count.
            pull.setCount(0);
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    private static final class PullListTask extends BaseTask {
        PullListTask() {
            // Built with a null context because the manager, not a screen, owns it.
            super(null);
            setSilent(true);
        }

        @Override
        protected final Object doInBackground() {
            return ServiceApi.getPullList();
        }
    }
}
