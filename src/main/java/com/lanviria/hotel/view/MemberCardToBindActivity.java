/*
 * Lets the user choose a brand to bind, from the "unBindCards" list in the intent. When that list
 * is absent, LoadBindingCardsTask fetches it and hands the result to CardListCallback. bindCard
 * either shows a toast for a brand whose status is 0 or logs into that brand with
 * CardBindCallback.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.LoginManager;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberCardToBindActivity extends InnBaseActivity {

    // 暂停绑定的品牌给出提示，否则先登录该品牌再绑定
    static void bindCard(MemberCardToBindActivity activity, HotelCard card) {
        // Status 0 shows the card's own hint, or the default text when the hint is empty.
        if (card.getStatus() == 0) {
            String hint = card.getHint();
            ToastUtils.makeText(activity,
                    TextUtils.isEmpty(hint)
                    ? "非常抱歉，该酒店暂停会员卡绑定操作~"
                    : hint, ToastUtils.STYLE_INFO).show();
        } else {
            String brandType = card.getBrandType();
            HashMap<String, Object> params = new HashMap<String, Object>(2);
            params.put("from", "bindcard");
            // The login for the brand's id reports to CardBindCallback, which gets the brandType
            // and the card.
            new LoginManager(activity, BrandUtil.getBrandId(brandType), null, false, null)
                    .login(params, new CardBindCallback(activity, brandType, card), null);
        }
    }

    @Override
    protected final String getPageName() {
        return "selectbrand";
    }

    @InjectView(id = R.id.cardlist_view)
    ListView cardListView;

    @InjectView(id = R.id.nothingToAdd)
    View nothingToAddView;

    /**
     * Copied from the "mode" extra, default 0. startToBind does not set it, and only 1 posts an
     * EmptyHolder on EventBus when the screen closes.
     */
    int mode;

    CardListAdapter adapter;

    ArrayList<HotelCard> unBindCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unBindCards = (ArrayList<HotelCard>) getIntent().getSerializableExtra(
                "unBindCards");

        mode = getIntent().getIntExtra("mode", 0);

        setContentView(R.layout.membercard_tobind_activity);
        setTitleText("选择酒店品牌");
        setTitleBarClickListener(null);

        // A null list triggers loading, while an empty list shows the nothing-to-add view.
        if (unBindCards != null) {
            showBrands();
        } else {
            loadBrands();
        }
    }

    /** Shows unBindCards, or the nothing-to-add view when it is empty. */
    final void showBrands() {
        showLoadingView();
        if (StringUtils.sizeOf(unBindCards) > 0) {
            nothingToAddView.setVisibility(View.GONE);
            cardListView.setVisibility(View.VISIBLE);
            View footview = LayoutInflater.from(this)
                    .inflate(R.layout.sepline_view, null);
            // Added before setAdapter, since older Android versions refuse footers added after the
            // adapter is set.
            cardListView.addFooterView(footview, null, false);
            adapter = new CardListAdapter(this);
            cardListView.setAdapter(adapter);
        } else {
            nothingToAddView.setVisibility(View.VISIBLE);
            cardListView.setVisibility(View.GONE);
        }
    }

    final void loadBrands() {
        hideLoadingView();
        LoadBindingCardsTask loadCards = new LoadBindingCardsTask(this);
        loadCards.setToastOnError(false);
        loadCards.setShowLoading(true);
        loadCards.setTaskCallback(new CardListCallback(this));
        TaskExecutor.getInstance().execute(loadCards);
    }

    @Override
    public final void finishSelf() {
        super.finishSelf();
        ActivityTransition.slideRight(this);
        if (mode == 1) {
            // The EmptyHolder is posted after the screen has finished.
            EmptyHolder empty = new EmptyHolder();
            de.greenrobot.event.EventBus.getDefault().post(empty);
        }
    }

    public static final void startToBind(Activity context, ArrayList<HotelCard> cards) {
        Intent toCardList = new Intent(context, MemberCardToBindActivity.class);
        toCardList.putExtra("unBindCards", cards);
        // The cards may be null, and the result comes back to the caller as request code 3.
        context.startActivityForResult(toCardList, 3);
        ActivityTransition.slideLeft(context);
    }
}
