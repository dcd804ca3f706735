/*
 * Abstract activity that places each subclass layout inside a shared frame with a title bar, a
 * network state container and a dimmable content layout. It switches between showing the page,
 * hiding it, and showing an error with a retry action. setContentView must run before the other
 * helpers, since they use the views it looks up.
 */
package com.lanviria.hotel.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.inject.Injector;
import com.lanviria.hotel.widget.InnDimableLayout;
import com.lanviria.hotel.widget.NetBaseContainer;
import com.lanviria.hotel.widget.TitleBar;

/**
 * Activity基类
 */
public abstract class InnBaseActivity extends InnActivity {
    /**
     * 标题栏
     */
    protected TitleBar titleBar;

    public NetBaseContainer netContainer;

    protected ViewGroup contentHolder;
    View pageView;
    InnDimableLayout dimLayout;
    View.OnClickListener retryListener;

    @Override
    public void setContentView(int layoutResID) {
        // The frame is inflated without injection. Injection runs at the end, once the subclass
        // layout is inside contentHolder, so its views can be found.
        super.setContentViewWithInjection(R.layout.huoli_base_activity, false);
        dimLayout = (InnDimableLayout) findViewById(R.id.baseActivityContent);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        netContainer = (NetBaseContainer) findViewById(R.id.mNetBaseContainer);
        netContainer.init();
        contentHolder = (ViewGroup) findViewById(R.id.content_view);
        // With attachToRoot true, inflate returns contentHolder itself. pageView is therefore the
        // holder, and hiding it hides the whole subclass layout.
        pageView = LayoutInflater.from(this).inflate(layoutResID, contentHolder, true);

        Injector.injectViews(this, this, 0);
    }

    /**
     * Makes sure the executor is running, queues a wait task for this activity, then hides the
     * page right away without waiting for the task.
     */
    protected void loadData() {
        TaskExecutor.ensureStarted();
        ActivityWaitTask task = new ActivityWaitTask(this, this);
        TaskExecutor.execute(task);
        hideLoadingView();
    }

    /**
     * 隐藏页面内容
     */
    public final void hideLoadingView() {
        pageView.setVisibility(View.GONE);
        netContainer.showContent();
    }

    /**
     * 显示页面内容
     */
    public final void showLoadingView() {
        // Shows the page without the fade-in; setLoadingVisible(true) fades it in when it was
        // hidden.
        setLoadingVisible(false);
    }

    protected final void setLoadingVisible(boolean animated) {
        // The alpha animation plays only when animated and the page was not visible, so repeat
        // calls don't restart it.
        if (animated && pageView.getVisibility() != View.VISIBLE) {
            pageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_show));
        }
        pageView.setVisibility(View.VISIBLE);
        netContainer.showContent();
    }

    /**
     * 错误
     *
     * @param message
     */
    protected final void showErrorMessage(String message) {
        showErrorView(message, null);
    }

    /**
     * 错误
     */
    public final void showErrorView(String message, View.OnClickListener retryListener) {
        pageView.setVisibility(View.GONE);
        // A caller's listener is used as given. With null, one back-click listener is created once
        // and reused for later errors.
        if (retryListener != null) {
            netContainer.showError(message, retryListener);
        } else {
            if (this.retryListener == null) {
                this.retryListener = new BaseBackClickListener(this);
            }
            netContainer.showError(message, this.retryListener);
        }
    }

    /**
     * 设置标题栏文本
     *
     * @param titleText
     */
    protected final void setTitleText(String titleText) {
        titleBar.setTitle(titleText);
    }

    /**
     * 设置标题栏点击事件
     *
     * @param clickListener
     */
    protected final void setTitleBarClickListener(View.OnClickListener clickListener) {
        // Null restores a default back listener, created anew on each such call.
        if (clickListener == null) {
            titleBar.setOnBackClickListener(new InnBaseActivityClickListener(this));
        } else {
            titleBar.setOnBackClickListener(clickListener);
        }

    }

    protected final void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected final void setContentBackgroundWhite() {
        dimLayout.setBackgroundColor(Color.WHITE);
    }

    protected final void setTitleBarAction(String text, View.OnClickListener listener) {
        titleBar.getRightView().setText(text).setClickListener(listener);
    }
}
