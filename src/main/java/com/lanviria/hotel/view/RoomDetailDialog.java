/*
 * Shows one room's details in a full-screen dialog: name, market and member prices, other member
 * prices, a photo, tips and a grid of service facts. newInstance inflates the layout. The private
 * constructor binds the @InjectView fields, wires both close listeners and fills the views from
 * the Room before setting the layout as content. With a null room nothing is bound or filled, and
 * the bare layout is shown.
 */
package com.lanviria.hotel.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.model.KeyValueModel;
import com.lanviria.hotel.protocol.model.HotelDetailResult.MemberPrice;
import com.lanviria.hotel.protocol.model.HotelDetailResult.Room;
import com.lanviria.hotel.protocol.model.HotelDetailResult.RoomPrice;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.utility.inject.Injector;
import com.lanviria.hotel.widget.RemoteImageView;

import java.util.ArrayList;

public final class RoomDetailDialog extends Dialog {

    /**
     * The only way to build the dialog, because the constructor is private; the view is inflated
     * without a parent since it becomes the dialog's content.
     */
    public static RoomDetailDialog newInstance(final Context context,
            final Room room) {

        final View contentView = LayoutInflater.from(context).inflate(
                R.layout.hoteldetail_roompopup_view, null);

        return new RoomDetailDialog(context, contentView, room);

    }

    @InjectView(id = R.id.backpage)
    View backPage;
    @InjectView(id = R.id.scrollview)
    View scrollView;

    @InjectView(id = R.id.roomname_tv)
    TextView roomNameTv;

    @InjectView(id = R.id.marketprice_tv)
    TextView marketPriceTv;

    @InjectView(id = R.id.memberprice_tv)
    TextView memberPriceTv;

    @InjectView(id = R.id.ortherprice_tv)
    TextView otherPriceTv;

    @InjectView(id = R.id.roompic)
    RemoteImageView roomPic;

    @InjectView(id = R.id.tip_tv)
    TextView tipTv;

    @InjectView(id = R.id.tipsepline)
    View tipSepLine;

    @InjectView(id = R.id.serviceview)
    LinearLayout serviceView;

    /**
     * May be null, in which case the view fields below stay unset.
     */
    Room room;

    private RoomDetailDialog(final Context context, final View view,
            final Room room) {
        super(context, R.style.fullscreenDialog);
        this.room = room;
        if (null != room) {

            // Must run before any view field is used; until then every @InjectView field is null.
            Injector.injectViews(this, view, 0);
            this.backPage.setOnClickListener(new RoomDialogBackClickListener(
                    this));
            this.scrollView.setOnClickListener(new RoomDialogCloseClickListener(
                    this));

            this.roomNameTv.setText(room.getRoomName());

            // Prices, image, tips and services are filled only inside this block, so a room
            // without booking price data shows just its name.
            if (null != room.getBooking()
                    && null != room.getBooking().getRoomPrice()) {

                final RoomPrice roomPrice = room.getBooking().getRoomPrice();

                this.marketPriceTv.setText(StringUtils.concat("门市价：", roomPrice.getSymbol(), roomPrice.getPriceMarket()));

                // An empty member label hides the member price line.
                if (!TextUtils.isEmpty(roomPrice.getMember())) {
                    this.memberPriceTv.setVisibility(View.VISIBLE);
                    this.memberPriceTv.setText(StringUtils.concat(roomPrice
                            .getMember(), roomPrice.getSymbol(), roomPrice
                            .getPrice()));
                } else {

                    this.memberPriceTv.setVisibility(View.GONE);

                }

                final ArrayList<MemberPrice> memberPrices = roomPrice
                        .getMemberPrices();
                // Holds label+price pairs with two spaces only between pairs: members
                // ("Gold","180") and ("Silver","190") give "Gold180  Silver190".
                final StringBuffer memberPriceText = new StringBuffer();
                if (StringUtils.sizeOf(memberPrices) > 0) {
                    for (final MemberPrice memberPrice : memberPrices) {
                        if (memberPriceText.length() > 0) {
                            memberPriceText.append("  ");
                        }
                        memberPriceText.append(memberPrice.getMember()).append(
                                memberPrice.getPrice());
                    }
                }
                if (memberPriceText.length() > 0) {
                    this.otherPriceTv.setVisibility(View.VISIBLE);
                    this.otherPriceTv.setText(memberPriceText.toString());
                } else {
                    this.otherPriceTv.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(room.getRoomImg())) {

                    this.roomPic.setImageUrl(room.getRoomImg());

                }

                // The separator follows whether a description object exists, even if its tip text
                // is empty; tipTv's own visibility is not changed here.
                if (null != room.getDescription()) {

                    this.tipSepLine.setVisibility(View.VISIBLE);

                    this.tipTv.setText(room.getDescription().getRoomTips());

                } else {

                    this.tipSepLine.setVisibility(View.GONE);

                }

                if (null != room.getDescription()
                        && StringUtils.sizeOf(room.getDescription()
                                .getRoomDescriptions()) > 0) {

                    this.serviceView.setVisibility(View.VISIBLE);
                    // Cleared before rows are added, so the container holds only the rows built
                    // below.
                    this.serviceView.removeAllViews();

                    final ArrayList<KeyValueModel> services = room
                            .getDescription().getRoomDescriptions();

                    KeyValueModel service1 = null;
                    KeyValueModel service2 = null;
                    // Row view; this local shadows the serviceView field, which is the container
                    // that rows are added to.
                    View serviceView = null;
                    TextView serviceTitleTv = null;
                    TextView serviceValueTv = null;

                    // two services per row
                    for (int idx = 0, size = services.size(); idx < size; idx++) {

                        // The index advances twice per pass, once by ++idx below and once by the
                        // loop. Five services therefore give rows (0,1), (2,3) and (4, none):
                        // three rows.
                        service1 = services.get(idx);

                        if (++idx < size) {

                            service2 = services.get(idx);

                        } else {

                            // Must be reset, or an odd last row would repeat the previous
                            // right-hand service.
                            service2 = null;

                        }

                        // Inflated against the container without attaching; the explicit params in
                        // addView below set the row to full width and wrap height.
                        serviceView = LayoutInflater.from(this.getContext())
                                .inflate(
                                        R.layout.hoteldetail_roompopup_service_item,
                                        this.serviceView, false);

                        if (null != service1) {

                            serviceTitleTv = (TextView) serviceView
                                    .findViewById(R.id.title1);
                            serviceValueTv = (TextView) serviceView
                                    .findViewById(R.id.value1);

                            serviceTitleTv.setText(service1.getKey());
                            serviceValueTv.setText(service1.getValue());

                        }

                        // With no second service, the right-hand title and value keep whatever the
                        // item layout defines.
                        if (null != service2) {

                            serviceTitleTv = (TextView) serviceView
                                    .findViewById(R.id.title2);
                            serviceValueTv = (TextView) serviceView
                                    .findViewById(R.id.value2);

                            serviceTitleTv.setText(service2.getKey());
                            serviceValueTv.setText(service2.getValue());

                        }

                        this.serviceView.addView(serviceView,
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));

                    }

                } else {

                    this.serviceView.setVisibility(View.GONE);

                }

            }

        }

        // Runs in every case, including a null room.
        this.setContentView(view);

    }

}
