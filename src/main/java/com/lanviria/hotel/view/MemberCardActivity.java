/*
 * Shows the user's member cards as a bound list and a bindable list, both taken from a
 * CardListResult. That result comes either from the "mCardResult" intent extra or from
 * LoadBindingCardsTask, whose MemberCardListCallback takes the activity. showCards splits the
 * result into boundCards and bindableCards and switches between the no-card view and the card
 * view. It then rebuilds the notice header through fillNotifyItems and starts a LoadCardPointsTask
 * when any card is bound. onActivityResult edits the two lists in place and refreshes the adapter,
 * while a CardUnboundEvent, received between EventBus registration in onCreate and unregistration
 * in onDestroy, reloads everything.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.model.PullModel;
import com.lanviria.hotel.protocol.model.CardListResult;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class MemberCardActivity extends InnBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    static boolean sBound = false;

    /**
     * Holds the points task last started by showCards, so that onDestroy can cancel it.
     */
    LoadCardPointsTask task;

    @InjectView(id = R.id.nocard_view)
    View noCardView;

    @InjectView(id = R.id.text1)
    TextView noCardText1;

    @InjectView(id = R.id.text2)
    TextView noCardText2;

    @InjectView(id = R.id.loadAllCard_tv)
    TextView loadAllCardTv;

    @InjectView(id = R.id.content_view)
    View contentView;

    @InjectView(id = R.id.cardview)
    View cardView;

    boolean loaded = false;

    /**
     * Copied from the "from" extra, default 0. A value of 1 adds a skip action and the binding
     * title, and makes finishSelf open the main page instead of sliding back.
     */
    int from;

    @Override
    protected final String getPageName() {
        return "bindcard";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        from = getIntent().getIntExtra("from", 0);
        // This is null when the screen is opened through startMemberCards, which passes no extras,
        // so onCreate falls through to loadCards.
        cardListResult = (CardListResult) getIntent().getSerializableExtra(
                "mCardResult");
        // Events reach onEventMainThread only while registered, which lasts until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        setContentView(R.layout.membercard_activity);
        setTitleBarClickListener(null);

        cardList = (ListView) findViewById(R.id.cardList);
        // The header holds one row per card notice. It is added with null data and isSelectable
        // false, so it never produces an item click, and its 10dp minimum height keeps a gap above
        // the cards even when it is empty.
        notifyListHeader = new LinearLayout(this);
        notifyListHeader.setOrientation(LinearLayout.VERTICAL);
        notifyListHeader.setMinimumHeight(DensityUtils.dipToPx(this, 10));
        cardList.addHeaderView(notifyListHeader, null, false);
        loadAllCardTv.setOnClickListener(MemberCardActivity.this);
        // 尾部
        cardFooterView = LayoutInflater.from(this).inflate(
                R.layout.membercard_footview, null);
        TextView addCardBtn = (TextView) cardFooterView.findViewById(R.id.btn_view);
        addCardBtn.setOnClickListener(new MemberCardBindClickListener(MemberCardActivity.this));
        addCardBtn.setText("添加会员卡");
        cardList.addFooterView(cardFooterView, null, false);

        // 初始化标题
        if (from == 1) {
            setTitleBarAction("跳过", new MemberCardSkipClickListener(this));
            setTitleText("绑定会员卡");
        } else {
            setTitleText("我的会员卡");
        }
        // 如果参数内携带了数据，就显示，否则请求数据
        if (cardListResult != null) {
            showCards();
        } else {
            // The load task is set to show its own loading state through setShowLoading(true).
            hideLoadingView();
            loadCards();
        }
    }

    View cardFooterView;
    LinearLayout notifyListHeader;
    ListView cardList;
    MemberCardListAdapter adapter;
    CardListResult cardListResult;
    ArrayList<HotelCard> bindableCards;
    ArrayList<HotelCard> boundCards;

    /**
     * Does nothing while cardListResult is null. Each call builds a new MemberCardListAdapter and
     * rebuilds the header.
     */
    final void showCards() {
        if (cardListResult != null) {
            showLoadingView();
            boundCards = cardListResult.getBinding();
            bindableCards = cardListResult.getCanbinding();

            contentView.setVisibility(View.VISIBLE);

            cardList.setOnItemClickListener(this);
            adapter = new MemberCardListAdapter(this);
            cardList.setAdapter(adapter);

            // A null or empty bound list shows the no-card view. Its two texts come from
            // getNewbinding, where each "###" becomes a line break, so "a###b" shows on two lines,
            // and a missing or empty text leaves the layout's own text.
            if (boundCards == null || boundCards.size() <= 0) {
                noCardView.setVisibility(View.VISIBLE);
                if (cardListResult.getNewbinding() != null && !TextUtils.isEmpty(cardListResult.getNewbinding().getText1())) {
                    noCardText1.setText(cardListResult.getNewbinding().getText1().replaceAll("###", "\n"));
                }
                if (cardListResult.getNewbinding() != null && !TextUtils.isEmpty(cardListResult.getNewbinding().getText2())) {
                    noCardText2.setText(cardListResult.getNewbinding().getText2().replaceAll("###", "\n"));
                }
                cardView.setVisibility(View.GONE);
            } else {
                noCardView.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
                if (boundCards != null && boundCards.size() > 0) {
                    cardList.setVisibility(View.VISIBLE);
                    // Fades the list in from fully transparent to opaque over 350 ms.
                    AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
                    aa.setDuration(350);
                    cardList.startAnimation(aa);
                }
            }
            fillNotifyItems();
            // Each bound card's points come from a login to its brand, one card after another.
            if (StringUtils.sizeOf(boundCards) > 0) {
                // Each run gets this activity and a new lock object.
                task = new LoadCardPointsTask();
                task.activity = this;
                task.lock = new Object();
                TaskExecutor.getInstance().execute(task);
            }
        }
    }

    final void loadCards() {
        // Errors are not toasted. The result goes to MemberCardListCallback, which holds this
        // activity.
        LoadBindingCardsTask typeConfigRequestsesver = new LoadBindingCardsTask(this);
        typeConfigRequestsesver.setToastOnError(false);
        typeConfigRequestsesver.setShowLoading(true);
        typeConfigRequestsesver.setTaskCallback(new MemberCardListCallback(this));
        TaskExecutor.getInstance().execute(typeConfigRequestsesver);
    }

    /**
     * Clears the header first, so the repeated calls from showCards and request code 1 do not
     * stack rows. For each bound card, every notice with a non-empty hint adds a clickable row
     * with an arrow, followed by a separator. For example, two cards with one and two hinted
     * notices give three rows and three separators.
     */
    private void fillNotifyItems() {
        notifyListHeader.removeAllViews();
        if (StringUtils.sizeOf(boundCards) <= 0) {
            return;
        }
        ArrayList<HotelCard> notifyCard = new ArrayList<HotelCard>(boundCards.size());
        notifyCard.addAll(boundCards);
        // Each row gets 15dp vertical and 12dp horizontal padding, converted to pixels.
        int marginY = DensityUtils.dipToPx(this, 15f);
        int paddingX = DensityUtils.dipToPx(this, 12f);
        for (HotelCard card : notifyCard) {
            if (StringUtils.sizeOf(card.getNotify_items()) > 0) {
                TextView notifyText;
                ArrayList<PullModel> notifyList = card.getNotify_items();
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_lightblack);
                // setCompoundDrawables draws nothing without bounds, so the arrow is given its
                // intrinsic size here.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                for (PullModel notify : notifyList) {
                    if (notify != null && !TextUtils.isEmpty(notify.getHint())) {
                        // notifyItem
                        notifyText = new TextView(this);
                        notifyText.setTextSize(14);
                        notifyText.setCompoundDrawables(null, null, drawable, null);
                        notifyText.setTextColor(getResources().getColor(R.color.blacktext));
                        notifyText.setPadding(paddingX, marginY, paddingX, marginY);
                        notifyText.setText(notify.getHint());
                        notifyText.setBackgroundResource(R.drawable.list_item_grey_selector);
                        // The row's listener keeps both the card and the notice it came from.
                        notifyText.setOnClickListener(new MemberCardItemClickListener(MemberCardActivity.this, card, notify));
                        notifyListHeader.addView(notifyText, DensityUtils.getDefaultLayoutParams());
                        // seplineView
                        LayoutInflater.from(this).inflate(R.layout.sepline_view, notifyListHeader, true);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /** A card unbound on its detail page leaves the list: the lists are loaded again. */
    public void onEventMainThread(CardUnboundEvent event) {
        loadCards();
    }

    BroadcastReceiver cardReceiver;

    @Override
    protected void onDestroy() {
        // Any exception from unregistering the receiver or cancelling the task is swallowed,
        // including the one raised when showCards never created a task.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            if (cardReceiver != null) {
                unregisterReceiver(cardReceiver);
            }
            task.cancelTask();
        } catch (Exception e) {}
    }

    /**
     * from 为 1 时按返回键直接跳转到首页，否则直接关闭自身
     */
    @Override
    public final void finishSelf() {
        if (from == 1) {
            // The main page is started before this activity finishes.
            MainActivity.startMainActivity(this);
            finish();
        } else {
            super.finishSelf();
            ActivityTransition.slideRight(this);
        }
    }

    public static void startMemberCards(Activity context) {
        // No extras are passed, so the new screen loads its card lists itself.
        context.startActivity(new Intent(context, MemberCardActivity.class));
        ActivityTransition.slideLeft(context);
    }

    /**
     * 跳转到会员卡详情页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter from parent is the list's wrapper around the header and footer, so position
        // counts the header. Only bound cards open the detail page, which reports back as request
        // code 1.
        HotelCard card = (HotelCard) parent.getAdapter().getItem(position);
        if (card != null && card.isBind()) {
            MemberCardDetailActivity.startDetail(this, card, 1, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case (R.id.loadAllCard_tv):
            // bindableCards may be null, in which case the brand page loads brands itself. Its
            // result comes back as request code 3.
            MemberCardToBindActivity.startToBind(this, bindableCards);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // The detail page returns its card under "card". The first bound card with the same
            // brandType is replaced if the returned card is still bound. Otherwise that card is
            // moved to the front of bindableCards, and removing the last one shows the no-card
            // view. For example, bound [A, B] with B returned unbound gives bound [A] and bindable
            // [B, …].
            case 1:
                if (data != null) {
                    HotelCard card = (HotelCard) data.getSerializableExtra("card");
                    if (card != null && boundCards != null) {
                        for (int i = 0; i < boundCards.size(); i++) {
                            if (TextUtils.equals(card.getBrandType(), boundCards.get(i).getBrandType())) {
                                if (card.isBind()) {
                                    boundCards.set(i, card);
                                } else {
                                    boundCards.remove(i);
                                    if (bindableCards == null) {
                                        bindableCards = new ArrayList<HotelCard>(2);
                                    }
                                    bindableCards.add(0, card);
                                    if (boundCards.size() <= 0) {
                                        noCardView.setVisibility(View.VISIBLE);
                                        cardView.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            }
                        }
                        // Rebuilds the header because the returned card may have lost notices,
                        // such as "userpoint", which the detail page removes on leaving.
                        fillNotifyItems();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // A bound card whose brandType is in bindableCards moves from there to the front of
            // boundCards. The detail page opens with newBind true even when no entry matched.
            case 2:
                if (data != null) {
                    HotelCard card = (HotelCard) data.getSerializableExtra("card");

                    if (card != null && card.isBind() && bindableCards != null) {
                        for (int i = 0; i < bindableCards.size(); i++) {
                            if (TextUtils.equals(card.getBrandType(), bindableCards.get(i).getBrandType())) {
                                bindableCards.remove(i);
                                if (boundCards == null) {
                                    boundCards = new ArrayList<HotelCard>(2);
                                }
                                boundCards.add(0, card);
                                if (bindableCards.size() <= 0) {

                                }
                                break;
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        MemberCardDetailActivity.startDetail(this, card, 1, true);
                    }
                }
                break;
            // The brand picker's result. When bindableCards exists, the card view is shown, and
            // the matching entry is removed and passed to fillStatus on the returned card. That
            // card then goes to the front of boundCards and its detail page opens with newBind
            // true.
            case 3:
                if (data != null) {
                    HotelCard card = (HotelCard) data.getSerializableExtra("card");
                    if (bindableCards != null) {
                        noCardView.setVisibility(View.GONE);
                        cardView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bindableCards.size(); i++) {
                            if (TextUtils.equals(card.getBrandType(), bindableCards.get(i).getBrandType())) {
                                HotelCard orig = bindableCards.remove(i);
                                if (orig != null) {
                                    card.fillStatus(orig);
                                }
                                if (boundCards == null) {
                                    boundCards = new ArrayList<HotelCard>(2);
                                }
                                boundCards.add(0, card);
                                if (bindableCards.size() <= 0) {

                                }
                                break;
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        MemberCardDetailActivity.startDetail(this, card, 1, true);
                    }
                } else {
                    // RESULT_OK with no data closes this screen as well.
                    finishSelf();
                }
                break;
            default:
                break;
            }
        }
    }

}
