/*
 * Binds a hotel member card. The constructor reads the user's data once from the WebSession of the
 * brand that BrandUtil derives from the session id. The values are stored under keys such as
 * session.cardno, session.mobile and session.idcard. doInBackground then passes them with the
 * session id to ServiceApi.bindCard, whose HotelCard is the task result. A session changed after
 * construction is therefore not seen by the request.
 */
package com.lanviria.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.WebSession;

/**
 * 绑定酒旅会员卡异步任务
 * 
 */
public final class BindCardTask extends BaseTask {
    String userName;
    String cardNo;
    String userRank;
    String mobile;
    String userPoint;
    String name; //      用户名称
    String idCard;//    证件号
    String email; //    电子邮箱
    String sessionId;

    public BindCardTask(Context context, String sessionId) {
        // Delegates with an empty message, so callers that need no message text can omit it.
        this(context, sessionId,"");
    }
    public BindCardTask(Context context,String sessionId,String message){
        super(context,message);
        this.sessionId = sessionId;
        // With an empty or null session id nothing is read, and bindCard receives null for every
        // user field.
        if (!TextUtils.isEmpty(sessionId)){
            // Each read below fetches the brand's WebSession again through getInstance with this
            // same brand code.
            int code= BrandUtil.getBrandId(sessionId);
            userRank = WebSession.getInstance(HotelApp.getInstance(),code).getValue("session.userrank");
            userName = WebSession.getInstance(HotelApp.getInstance(),code).getValue("username");
            cardNo = WebSession.getInstance(HotelApp.getInstance(),code).getValue("session.cardno");
            mobile = WebSession.getInstance(HotelApp.getInstance(),code).getValue("session.mobile");
            userPoint = WebSession.getInstance(HotelApp.getInstance(),code).getValue("session.userpoint");
            name = WebSession.getInstance(HotelApp.getInstance(),code).getValue("session.name");
            idCard = WebSession.getInstance(HotelApp.getInstance(),code).getValue("session.idcard");
            email = WebSession.getInstance(HotelApp.getInstance(),code).getValue("session.email");
        }

    }

    /**
     * 封装酒旅账户对象
     * @return HotelCard 用户酒旅账户信息
     */
    public final HotelCard buildCard() {
        //绑定酒旅账户
        return ServiceApi.bindCard(sessionId, userName, cardNo, userRank, mobile, userPoint, name, idCard, email);
    }

    @Override
    protected final Object doInBackground() {
        return buildCard();
    }
}
