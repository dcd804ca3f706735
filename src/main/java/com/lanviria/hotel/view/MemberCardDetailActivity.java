/*
 * Shows one member card, passed in as "oldCard". onCreate finishes with a toast when that extra is
 * missing; otherwise it wires the views and calls loadDetail, whose LoadCardDetailTask reports to
 * MemberCardDetailCallback. Several static helpers take the activity as an argument: they log into
 * the card's brand, reload the detail, fill the page, or unbind the card. showCardInfo fills the
 * owner fields from the card and falls back to the brand's WebSession values where the card has
 * none. finishSelf returns RESULT_OK with the card under "card", which MemberCardActivity reads as
 * request code 1.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.model.PullModel;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.ColorMatrices;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.LoginManager;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.widget.NetBaseContainer;
import com.lanviria.hotel.widget.PullToRefresh.PullToRefreshScrollView;
import com.lanviria.hotel.widget.RemoteImageView;
import com.lanviria.hotel.widget.TitleBar;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberCardDetailActivity extends InnBaseActivity implements View.OnClickListener {
    /**
     * Each call to login replaces this with a new manager for the card's brand.
     */
    LoginManager user;

    @InjectView(id = R.id.content)
    View contentView;

    @InjectView(id = R.id.pullrefreshContent)
    PullToRefreshScrollView refreshView;

    /**
     * Its background takes the card's own colour in showCardInfo.
     */
    View cardTopView;

    @InjectView(id = R.id.mobileTv)
    TextView mobileTv;

    @InjectView(id = R.id.cardnameTv)
    TextView cardNameTv;

    @InjectView(id = R.id.brandPic)
    RemoteImageView brandPic;

    @InjectView(id = R.id.usernameTv)
    TextView usernameTv;

    @InjectView(id = R.id.couponnotice_tv)
    TextView couponnotice_tv;

    @InjectView(id = R.id.pointnotice_tv)
    TextView pointnotice_tv;

    @InjectView(id = R.id.equitylist)
    ListView equitylist;

    @InjectView(id = R.id.unBindTv)
    TextView unBindTv;

    TextView pointTv;

    TextView moneyTv;

    View couponView;

    TextView couponTv;

    String brandType;

    MemberCardEquityAdapter adapter;

    HotelCard card;

    TitleBar cardTitleBar;

    NetBaseContainer cardContainer;

    boolean loaded = false;

    boolean newBind;

    // 登录当前会员卡所属品牌
    static void login(MemberCardDetailActivity activity, boolean initialize) {
        // The brand id comes from the card's brandType. The params mark the source as
        // "carddetail", and the initialize flag goes both to the callback and to the login call.
        activity.user = new LoginManager(activity,
                BrandUtil.getBrandId(activity.card.getBrandType()));
        HashMap<String, Object> params = new HashMap<String, Object>(5);
        params.put("from", "carddetail");
        activity.user.loginWithCallback(params, new MemberCardLoginCallback(activity, initialize), null,
                initialize, false);
    }

    static void reload(MemberCardDetailActivity activity, boolean initialize, boolean login) {
        // Lets code outside this class run the private loadDetail.
        activity.loadDetail(initialize, login);
    }

    // 将会员卡信息填充到页面
    static void showCardInfo(MemberCardDetailActivity activity) {
        // A null card leaves the page unchanged. Otherwise the loading container gives way to the
        // content, which fades in with alpha_show.
        if (activity.card != null) {
            activity.cardContainer.showContent();
            activity.contentView.setVisibility(View.VISIBLE);
            activity.contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_show));
            if (!TextUtils.isEmpty(activity.card.getDetailLogo())) {
                activity.brandPic.setImageUrl(activity.card.getDetailLogo());
            }
            try {
                // A colour string that parseColor rejects throws, and the catch leaves the default
                // background.
                int backColor = Color.parseColor(activity.card.getBackColor());
                activity.cardTopView.setBackgroundColor(backColor);
            } catch (Exception e) {}
            // Only a bound card fills the owner fields. An unbound card gets just its logo, colour
            // and equity list.
            if (activity.card.isBind()) {
                String cardName = activity.card.getCardName();
                String phone = activity.card.getPhone();
                String username = activity.card.getUsername();
                if (!TextUtils.isEmpty(activity.card.getBrandType())) {
                    int brandId = BrandUtil.getBrandId(activity.card.getBrandType());
                    // A blank phone or name falls back to the brand session's "session.mobile" or
                    // "session.name". The points fall back to "session.userpoint" in the same way.
                    if (StringUtils.isBlank(phone)) {
                        phone = WebSession.getInstance(activity, brandId).getValue("session.mobile");
                    }
                    if (StringUtils.isBlank(username)) {
                        username = WebSession.getInstance(activity, brandId).getValue("session.name");
                    }
                }
                activity.cardNameTv.setText(cardName);
                activity.mobileTv.setText(phone);
                activity.usernameTv.setText(username);
                String point = activity.card.getPoint();
                if (TextUtils.isEmpty(point)) {
                    point = WebSession.getInstance(activity,
                            BrandUtil.getBrandId(activity.card.getBrandType())).getValue("session.userpoint");
                }
                // Strips the "分" unit before formatting, so "1200分" is passed on as "1200". A null
                // or empty value is passed on as it is.
                String pointText = !TextUtils.isEmpty(point) ? point.replace("分", "") : point;
                activity.pointTv.setText(StringUtils.formatPoint(pointText));
                activity.moneyTv.setText(activity.card.getCash());
                activity.couponTv.setText(activity.card.getCoupon() + "张");
            }
            // Each fill replaces the equity adapter.
            activity.adapter = new MemberCardEquityAdapter(activity);
            activity.equitylist.setAdapter(activity.adapter);
        }
    }

    static void unbindCard(MemberCardDetailActivity activity) {
        // The card is unbound by its brandType, and the outcome goes to MemberCardUnbindCallback.
        UnbindCardTask unbindTask = new UnbindCardTask(activity, activity.card.getBrandType());
        unbindTask.setTaskCallback(new MemberCardUnbindCallback(activity));
        TaskExecutor.getInstance().execute(unbindTask);
    }

    @Override
    protected final String getPageName() {
        return "carddetail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing card ends the activity before setContentView, so the return keeps the view
        // setup from running.
        card = (HotelCard) getIntent().getSerializableExtra("oldCard");
        newBind = getIntent().getBooleanExtra("newBind", false);
        if (card != null) {
            brandType = card.getBrandType();
        } else {
            finish();
            ToastUtils.makeText(this, "程序出错~", ToastUtils.STYLE_INFO).show();
            return;
        }
        // This fills the @InjectView fields, so it must come before any of them is used.
        setContentViewWithInjection(R.layout.membercarddetail_activity, true);

        cardTitleBar = (TitleBar) findViewById(R.id.titlebar);
        if (!TextUtils.isEmpty(card.getBrandName())) {
            cardTitleBar.setTitle("我的" + card.getBrandName());
        } else {
            cardTitleBar.setTitle("我的会员卡");
        }
        cardTitleBar.setOnBackClickListener(new MemberCardDetailBackClickListener(this, (byte) 0));
        cardContainer = (NetBaseContainer) findViewById(R.id.NetBaseContainerView);
        // 下拉刷新
        refreshView.setOnRefreshListener(new MemberCardDetailRefreshListener(MemberCardDetailActivity.this));
        refreshView.setRefreshingLabel("正在同步会员卡信息...");

        cardTopView = findViewById(R.id.card_top_view);

        cardNameTv = (TextView) findViewById(R.id.cardnameTv);

        ColorMatrices.applyTo(unBindTv);
        unBindTv.setOnClickListener(this);

        pointTv = (TextView) findViewById(R.id.point_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);

        couponView = findViewById(R.id.coupon_view);
        couponView.setOnClickListener(this);
        couponTv = (TextView) findViewById(R.id.coupon_tv);

        // The first load hides the content and shows the container's loading state.
        loadDetail(true, false);

    }

    /**
     * Hides both notices, then shows the ones whose subject is "coupon" or "userpoint". A later
     * item with the same subject overwrites an earlier one's text. The card must not be null.
     */
    final void refreshNotices() {
        couponnotice_tv.setVisibility(View.GONE);
        pointnotice_tv.setVisibility(View.GONE);
        ArrayList<PullModel> notices = card.getNotify_items();
        if (StringUtils.sizeOf(notices) > 0) {
            for (PullModel pullModel : notices) {
                if (TextUtils.equals(pullModel.getSubject(), "coupon")) {
                    couponnotice_tv.setText(pullModel.getHint());
                    couponnotice_tv.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(pullModel.getSubject(), "userpoint")) {
                    pointnotice_tv.setVisibility(View.VISIBLE);
                    pointnotice_tv.setText(pullModel.getHint());
                }
            }
        }
    }

    /**
     * The initialize and login flags go to the callback. Only initialize hides the content and
     * shows loading, so a refresh keeps the current content visible.
     */
    private void loadDetail(boolean initialize, boolean login) {
        LoadCardDetailTask typeConfigRequestsesver = new LoadCardDetailTask(MemberCardDetailActivity.this,
                card.getBrandType());
        typeConfigRequestsesver
                .setTaskCallback(new MemberCardDetailCallback(MemberCardDetailActivity.this, initialize, login));
        typeConfigRequestsesver.setToastOnError(false);
        typeConfigRequestsesver.setShowLoading(true);
        TaskExecutor.getInstance().execute(typeConfigRequestsesver);
        if (initialize) {
            contentView.setVisibility(View.GONE);
            cardContainer.showLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.coupon_view:
            // The coupon notice is dropped as soon as the coupon page opens, and the notice views
            // are redrawn.
            WebViewActivity.start(this, card.getCouponUrl());

            card.removeNotice("coupon");
            refreshNotices();
            break;
        case R.id.unBindTv:
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.showContent("解除后，预订" + card.getBrandName() + "不再享受优惠。\n真的要解除吗？");
            // Only the positive button leads on to MemberCardUnbindConfirmListener.
            dialog.setPositiveButton("确定", new MemberCardUnbindConfirmListener(this));
            dialog.setNegativeButton("取消", new MemberCardCancelListener(this));
            dialog.show();
            break;
        }
    }

    @Override
    public final void finishSelf() {
        if (card != null) {
            // The "userpoint" notice counts as seen once the page is left. MemberCardActivity
            // rebuilds its header from the returned card, so the notice disappears from the list
            // too.
            card.removeNotice("userpoint");
        }
        Intent result = new Intent();
        result.putExtra("card", card);
        this.setResult(RESULT_OK, result);
        super.finishSelf();
        ActivityTransition.slideRight(this);
    }

    public static final void startDetail(Activity context, HotelCard card) {
        startDetail(context, card, 1, false);
    }

    public static final void startDetail(Activity context, HotelCard card, int from, boolean bind) {
        Intent toMemberCardDetail = new Intent(context, MemberCardDetailActivity.class);
        toMemberCardDetail.putExtra("oldCard", card);
        toMemberCardDetail.putExtra("newBind", bind);
        // Request code 1 is the case MemberCardActivity handles for this page's result.
        context.startActivityForResult(toMemberCardDetail, 1);
        ActivityTransition.slideLeft(context);
    }

}
