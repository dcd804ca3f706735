/*
 * Exercises the member-card screens of a signed-in user against StandInServer and the two brand
 * sites that WebFlowTest.start brings up. signedIn starts the main screen, registers the test's
 * account under a token and posts a LoginEvent; openCards taps the user centre row of type mycards
 * and keeps the card list in the cards field so stop can unregister it from EventBus. boundEarlier
 * binds a card through ServiceApi and saves the brand login in that brand's WebSession, which lets
 * the list show each brand's points. Results are read back from the account's cards map on the
 * server.
 */
package com.lanviria.hotel.view;

import static com.lanviria.hotel.view.HotelDetailTest.started;
import static com.lanviria.hotel.view.StartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.model.UserCenterItem;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.webhacker.WebFlowTest;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.stub.backend.StandInServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Member cards of a signed-in user, from the user centre: list with points, bind, detail, unbind; two brands. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {

    /**
     * One account per test; the server holds it by token, and its phone and cards are checked
     * directly.
     */
    final StandInServer.Account user = new StandInServer.Account();
    MemberCardActivity cards;

    @Before
    public void start() throws Exception {
        // server, both brand sites, and the web-session singletons of an earlier test dropped
        new WebFlowTest().start();
    }

    @After
    public void stop() throws Exception {
        if (cards != null) {
            // a list left open would take the unbind events of later tests
            EventBus.getDefault().unregister(cards);
        }
        StartTest.finishTasks();
        StandInServer.stop();
        // Static config reset so the next test starts signed out.
        AppConfig.authToken = "";
    }

    void signIn() {
        user.phone = "13800001111";
        StandInServer.state().tokens.put("cards", user);
        // Registers the account under the token cards on the server and makes that the app's
        // current token.
        AppConfig.setToken("cards");
    }

    /** The main screen of a signed-in user. */
    MainActivity signedIn() throws Exception {
        MainActivity main = new StartTest().startMain();
        signIn();
        // The main screen learns of the sign-in only through this event; settle lets it redraw the
        // user centre.
        EventBus.getDefault().post(new LoginEvent(true));
        settle();
        return main;
    }

    /** The card list opened from the user centre tab. */
    MemberCardActivity openCards(MainActivity main) throws Exception {
        main.userCenterTab.performClick();
        settle();
        ViewGroup items = main.userCenterFragment.itemViewGroup;
        for (int i = 0; i < items.getChildCount(); i++) {
            Object item = items.getChildAt(i).getTag();
            // Rows are matched by their UserCenterItem type, so their order and labels don't
            // matter.
            if (item instanceof UserCenterItem && "mycards".equals(((UserCenterItem) item).getType())) {
                items.getChildAt(i).performClick();
            }
        }
        // started builds the activity the main screen just started, so the list runs as a live
        // activity.
        cards = started(main, MemberCardActivity.class);
        settle();
        return cards;
    }

    /** A card bound earlier (100 points then) whose brand login the app keeps. */
    void boundEarlier(String brand, String rank) {
        // The server records the card with 100 points; the list later shows other totals, read
        // through the saved brand login.
        ServiceApi.bindCard(brand, "13800000000", null, rank, "13800000000", "100", "张三", "", "");
        // brand doubles as the WebSession index, so it must be a digit string or parseInt throws.
        WebSession.getInstance(HotelApp.getInstance(), Integer.parseInt(brand)).saveValue("username", "13800000000");
        WebSession.getInstance(HotelApp.getInstance(), Integer.parseInt(brand)).saveValue("passwd", "123456");
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheBoundCardsWithThePointsOfEachBrandsLogin() throws Exception {
        MainActivity main = signedIn();
        boundEarlier("1", "金卡会员");
        boundEarlier("2", "银卡会员");
        openCards(main);
        assertEquals(2, cards.adapter.getCount());
        // bindableCards holds the brands still free: 4 minus the 2 bound.
        assertEquals(2, cards.bindableCards.size());
        View first = cards.adapter.getView(0, null, cards.cardList);
        View second = cards.adapter.getView(1, null, cards.cardList);
        assertEquals("金卡会员", text(first, R.id.cardnameTv));
        // 1200 and 800 differ from the 100 stored at bind time, so these come from each brand's
        // login.
        assertEquals("1200", text(first, R.id.coupon_tv));
        assertEquals("银卡会员", text(second, R.id.cardnameTv));
        assertEquals("800", text(second, R.id.coupon_tv));
    }

    /** Taps a brand of the bind screen and sends its login page the member's password. */
    static void logIn(MemberCardToBindActivity toBind, int row, String passwd) throws Exception {
        View brand = toBind.adapter.getView(row, null, toBind.cardListView);
        ((ViewGroup) brand.findViewById(R.id.childbrandView)).getChildAt(0).performClick();
        settle();
        WebView web = started(toBind, WebViewActivity.class).findViewById(R.id.webView);
        // Calls the web view client's URL hook directly with the app's scheme, as the login page
        // does on submit; the password rides in the query.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "lanviria://localgetparam?localparam=username:13800000000,passwd:" + passwd + "&localAction=submit");
        settle();
    }

    @Test
    public void aCardIsBoundThroughTheBrandsLoginPageAndAWrongPasswordIsRefused() throws Exception {
        openCards(signedIn());
        assertEquals(View.VISIBLE, cards.noCardView.getVisibility());
        // With nothing bound, all 4 brands are still bindable.
        assertEquals("还可绑定4张", cards.noCardText2.getText().toString());
        cards.loadAllCardTv.performClick();
        // peek leaves the start queued so started() can still build it; the intent is kept to
        // deliver the result later.
        Intent request = shadowOf(cards).peekNextStartedActivityForResult().intent;
        MemberCardToBindActivity toBind = started(cards, MemberCardToBindActivity.class);
        assertEquals(4, toBind.adapter.getCount());

        logIn(toBind, 1, "654321");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login stores nothing on the server.
        assertTrue(user.cards.isEmpty());

        logIn(toBind, 1, "123456");
        assertEquals("银卡会员", user.cards.get("2").getString("cardName"));
        assertTrue(toBind.isFinishing());
        // Results are delivered by hand under Robolectric; the list then holds brand 2, one fewer
        // brand is bindable, and the new card's detail opens.
        shadowOf(cards).receiveResult(request, Activity.RESULT_OK, shadowOf(toBind).getResultIntent());
        assertEquals("2", cards.boundCards.get(0).getBrandType());
        assertEquals(3, cards.bindableCards.size());
        assertEquals(MemberCardDetailActivity.class.getName(),
                shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBindScreenOpenedWithoutAListLoadsTheBrands() throws Exception {
        // Set by hand since no start screen runs in this test.
        AppConfig.stateLoaded = true;
        signIn();
        MemberCardToBindActivity toBind = Robolectric.buildActivity(MemberCardToBindActivity.class).setup().get();
        settle();
        assertEquals(4, toBind.adapter.getCount());
    }

    @Test
    public void aCardsDetailShowsItsLevelPointsAndEquities() throws Exception {
        MainActivity main = signedIn();
        boundEarlier("1", "金卡会员");
        // Position 1 opens the one bound card.
        openCards(main).cardList.performItemClick(null, 1, 0);
        MemberCardDetailActivity detail = started(cards, MemberCardDetailActivity.class);
        settle();
        assertEquals("金卡会员", detail.cardNameTv.getText().toString());
        // The detail shows the 100 points stored at bind time.
        assertEquals("100", detail.pointTv.getText().toString());
        assertEquals("0张", detail.couponTv.getText().toString());
        assertEquals(1, detail.adapter.getCount());
    }

    @Test
    public void anUnboundCardLeavesTheServerAndTheList() throws Exception {
        MainActivity main = signedIn();
        boundEarlier("1", "金卡会员");
        boundEarlier("2", "银卡会员");
        openCards(main).cardList.performItemClick(null, 1, 0);
        MemberCardDetailActivity detail = started(cards, MemberCardDetailActivity.class);
        settle();
        detail.unBindTv.performClick();
        // The dialog's positive button confirms the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        settle();
        assertFalse(user.cards.containsKey("1"));
        assertTrue(detail.isFinishing());
        // The list, still registered on EventBus, drops the unbound card while brand 2 stays.
        assertEquals(1, cards.adapter.getCount());
        assertEquals("2", cards.boundCards.get(0).getBrandType());
    }
}
