/*
 * Shows an order for confirmation and submits it. onCreate reads its state from intent extras,
 * then bindOrderView renders the tip lines, the grouped form built by buildFormItems and the price
 * footer. Each form row carries its OrderFormItem as its tag, and editItems and choiceItems keep
 * those items so createOrder can find the rows again, check guest names and the contact phone, and
 * read choice values. createOrder sends the order through a create_order web flow for booking type
 * 0, or through an OrderSubmitTask otherwise. changeRoomNum verifies a copy with another room
 * count, and an expired login closes the open order screens through the finish event.
 */
package com.lanviria.hotel.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.model.ActionParam;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.KeyValueModel;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.OrderCreateInfo;
import com.lanviria.hotel.model.OrderFormItem;
import com.lanviria.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.lanviria.hotel.model.OrderVerifyInfo;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.task.OrderSubmitTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.widget.HuoliInputItem;
import com.lanviria.hotel.widget.ShakeAnimation;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class OrderConfirmActivity extends OrderBaseActivity implements View.OnClickListener {
    /**
     * Holds the tip lines. bindOrderView fills it with a divider before each ###-separated
     * segment, or hides it when the order has no tips.
     */
    @InjectView(id = R.id.order_confirm_tip_view)
    ViewGroup tipView;
    Date checkInDate;
    @InjectView(id = R.id.basicinfo_view)
    View basicInfoView;
    /**
     * Holds one vertical layout per form group. The rows inside are found again later by their
     * OrderFormItem tag.
     */
    @InjectView(id = R.id.order_info_form)
    ViewGroup orderInfoForm;
    @InjectView(id = R.id.userrank_tv)
    TextView userRankView;
    TextView priceView;
    @InjectView(id = R.id.btmprice_view)
    View btmPriceView;
    @InjectView(id = R.id.btmprice_tv)
    TextView btmPriceText;
    @InjectView(id = R.id.price_summery_icon)
    View priceSummaryIcon;
    @InjectView(id = R.id.pricelable_tv)
    TextView priceLabelText;
    @InjectView(id = R.id.btm_userrank_tv)
    TextView btmUserRankText;
    @InjectView(id = R.id.next_btn)
    TextView nextButton;
    /**
     * Items whose rows are editable, including the extra customerName items created for each
     * additional room. The list is rebuilt on every buildFormItems call, and createOrder reads it
     * in row order.
     */
    ArrayList<OrderFormItem> editItems = new ArrayList(6);
    /**
     * Read-only items of type choice. createOrder turns their shown values into keys for the
     * submitted order.
     */
    ArrayList<OrderFormItem> choiceItems = new ArrayList(3);
    String title;
    Order order;
    Hotel hotel;
    OrderVerifyInfo verifyInfo;
    /**
     * Flow parameters from the intent. The keys read here are tradetitle, tradedetail, price_list,
     * coupon_list, canmodityname and logintype, and the whole map is passed to the create_order
     * web flow.
     */
    HashMap<String, Object> queryParams;
    ActionParam actionParam;
    Handler handler = new Handler();

    @Override
    protected final String getPageName() {
        return "confirmorder";
    }

    /**
     * A single listener shared by every clickable form row; buildFormItems decides by item type
     * which rows get it.
     */
    View.OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Only the bottom price area is handled here. It gets this listener only when price_list or
     * coupon_list is present, and the dialog receives both values as strings.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btmprice_view:
                PriceDetailDialog.showDialog(this, this.order, StringUtils.getString(this.queryParams, "price_list"), StringUtils.getString(this.queryParams, "coupon_list"));
                break;
        }
    }

    /**
     * Renders the order into the views. It is called from onCreate after setContentView.
     */
    final void bindOrderView() {
        if ((this.hotel != null) && (this.order != null))
            DensityUtils.fillOrderBasicInfo(this.basicInfoView, this.order);
        // Without an order nothing below is drawn. The basic info above also needs the hotel.
        if (this.order == null)
            return;
        String tipsText = this.order.getTips();
        if (!TextUtils.isEmpty(tipsText)) {
            this.tipView.setVisibility(View.VISIBLE);
            this.tipView.removeAllViews();
            // Tips arrive as one string with ### between lines, and each line gets its own divider
            // and text view. For example, ·A###B gives two rows, A and B. A divider is added even
            // for an empty segment.
            String[] tips = tipsText.split("###");
            for (int i = 0; i < tips.length; ++i) {
                this.tipView.addView(DensityUtils.createDivider(this), DensityUtils.getDefaultLayoutParams());

                tipsText = tips[i];
                if (!TextUtils.isEmpty(tipsText)) {
                    // A leading · bullet is removed and the rest is trimmed before any tag
                    // parsing.
                    if (tipsText.startsWith("·")) {
                        tipsText = tipsText.substring(1).trim();
                    }
                    // Only the first <a href="...">name</a> tag is handled. The tag is cut out and
                    // name stays in its place, highlighted and clickable.
                    if (tipsText.contains("<a")) {
                        TextView linkTextView = createTipTextView();
                        int linkIndex = tipsText.indexOf("<a href=\"");
                        int linkIndexEnd = tipsText.indexOf("\">");
                        int linkIndexClose = tipsText.indexOf("</a>");
                        // If any of the three markers is missing, the segment adds no text view,
                        // only its divider.
                        if ((linkIndex != -1) && (linkIndexEnd != -1) && (linkIndexClose != -1)) {
                            // 9 is the length of <a href= plus the quote. For example, See <a
                            // href="u">rules</a> now gives linkIndex 4, tradeLink u, linkName
                            // rules and tipText See rules now, with the span covering 4 to 9.
                            String tradeLink = tipsText.substring(9 + linkIndex, linkIndexEnd);
                            String linkName = tipsText.substring(linkIndexEnd + 2, linkIndexClose);
                            // 4 is the length of </a>. When the tag ends the string, no trailing
                            // text is appended.
                            String tipText = tipsText.substring(0, linkIndex) + linkName + (linkIndexClose + 4 >= tipsText.length() ? "" : tipsText.substring(linkIndexClose + 4, tipsText.length()));
                            SpannableString content = new SpannableString(tipText);
                            // The span can start at linkIndex because the text before the tag is
                            // kept unchanged.
                            content.setSpan(new ForegroundColorSpan(-22511), linkIndex, linkIndex + linkName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            linkTextView.setText(content);
                            // Tapping anywhere in this row opens tradeLink, not only the
                            // highlighted name.
                            linkTextView.setOnClickListener(new OpenWebClickListener(this, tradeLink));

                            this.tipView.addView(linkTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    } else if (tipsText.contains("<c")) {
                        // A <c color="...">name</c> tag is handled the same way, but it only
                        // colors name and adds no click action. 4 is the length of </c>.
                        TextView linkTextView = createTipTextView();
                        int linkIndex = tipsText.indexOf("<c color=\"");
                        int linkIndexEnd = tipsText.indexOf("\">");
                        int linkIndexClose = tipsText.indexOf("</c>");
                        if ((linkIndex != -1) && (linkIndexEnd != -1) && (linkIndexClose != -1)) {
                            String linkColor = tipsText.substring("<c color=\"".length() + linkIndex, linkIndexEnd);
                            String linkName = tipsText.substring(linkIndexEnd + 2, linkIndexClose);
                            String tipText = tipsText.substring(0, linkIndex) + linkName + (linkIndexClose + 4 >= tipsText.length() ? "" : tipsText.substring(linkIndexClose + 4, tipsText.length()));
                            SpannableString content = new SpannableString(tipText);
                            // Color.parseColor throws on an unknown color string, and the text is
                            // then shown without the span.
                            try {
                                content.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), linkIndex, linkIndex + linkName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Exception ignored) {
                            }

                            linkTextView.setText(content);

                            this.tipView.addView(linkTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    } else {
                        TextView linkTextView = createTipTextView();
                        linkTextView.setText(tipsText);
                        this.tipView.addView(linkTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        } else {
            this.tipView.setVisibility(View.GONE);
        }
        // The form is rebuilt from scratch on each bind. Guest names already typed are carried
        // over by buildFormItems.
        buildFormItems();
        if (!TextUtils.isEmpty(this.order.getUserRank())) {
            this.userRankView.setVisibility(View.VISIBLE);
            this.userRankView.setText(this.order.getUserRank());
        } else {
            this.userRankView.setVisibility(View.GONE);
        }
        // The label defaults to 总额 unless the flow supplies tradetitle.
        String tradeTitle = "总额";
        if ((this.queryParams != null) && (this.queryParams.containsKey("tradetitle"))) {
            tradeTitle = this.queryParams.get("tradetitle").toString();
        }
        this.priceLabelText.setText(tradeTitle);

        tradeTitle = this.order.getTotalPrice();
        // For example, a total of 320 becomes ￥320, and ￥320 is kept as is. A tradedetail
        // parameter replaces either text entirely.
        if (!tradeTitle.contains("￥")) {
            tradeTitle = "￥" + tradeTitle;
        }
        if ((this.queryParams != null) && (this.queryParams.containsKey("tradedetail"))) {
            tradeTitle = this.queryParams.get("tradedetail").toString();
        }
        this.btmPriceText.setText(tradeTitle);
        this.btmUserRankText.setText(this.order.getUserRank());
        // The summary icon and the tap target appear only when there is a price list or coupon
        // list to show.
        if ((this.queryParams != null) && ((this.queryParams.containsKey("price_list")) || (this.queryParams.containsKey("coupon_list")))) {
            this.priceSummaryIcon.setVisibility(View.VISIBLE);
            this.btmPriceView.setOnClickListener(this);
        } else {
            this.priceSummaryIcon.setVisibility(View.GONE);
            this.btmPriceView.setOnClickListener(null);
        }
    }

    /**
     * Rebuilds every form group view from order.getOrderFormItemGroups and refills editItems and
     * choiceItems. Names typed into the current customerName rows are saved first and reused for
     * the extra guest rows.
     */
    private void buildFormItems() {
        LinkedList<String> extraNames = null;
        // Collects the current guest names in row order before the views are removed. Items whose
        // row is not found are skipped.
        if ((this.editItems != null) && (this.editItems.size() > 0)) {
            extraNames = new LinkedList<>();
            for (OrderFormItem editItem : editItems) {
                if (TextUtils.equals(editItem.getId(), "customerName")) {
                    View foundItem = this.orderInfoForm.findViewWithTag(editItem);
                    if (foundItem != null) {
                        HuoliInputItem formEditItem = (HuoliInputItem) foundItem;
                        extraNames.add(formEditItem.getInputText());
                    }
                }
            }
        }
        // Both lists are cleared because each row added below re-adds its own item. Items left
        // over from the old form would match no row tag.
        this.editItems.clear();
        this.choiceItems.clear();
        this.orderInfoForm.removeAllViews();
        for (OrderFormItem.OrderFormItemGroup itemGroup : order.getOrderFormItemGroups()) {
            // Groups that are null or empty add nothing, not even their extra text.
            if ((itemGroup != null) && (itemGroup.getItems() != null) && (itemGroup.getItems().size() > 0)) {
                LinearLayout itemGroupLayout = new LinearLayout(this);
                itemGroupLayout.setBackgroundResource(R.color.white_form_bg);
                itemGroupLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Leaves a 15dp gap above each group.
                layoutParams.topMargin = DensityUtils.dipToPx(this, 15.0F);
                ArrayList<OrderFormItem> formItems = itemGroup.getItems();
                if (formItems != null) {
                    int formItemsSize = formItems.size();
                    if (formItemsSize > 0) {
                        itemGroupLayout.addView(DensityUtils.createDivider(this), DensityUtils.getDefaultLayoutParams());
                        for (int i = 0; i < formItemsSize; ++i) {
                            OrderFormItem orderFormItem = formItems.get(i);
                            HuoliInputItem formInputItem = new HuoliInputItem(this);
                            formInputItem.setLabel(orderFormItem.getKey());
                            formInputItem.applyDefaultStyle();

                            // An invalid rightcolor string is ignored, and the color set by
                            // applyDefaultStyle stays.
                            if (!TextUtils.isEmpty(orderFormItem.getRightcolor())) {
                                try {
                                    formInputItem.setRightTextColor(Color.parseColor(orderFormItem.getRightcolor()));
                                } catch (Exception ignored) {
                                }
                            }
                            formInputItem.setRightText(orderFormItem.getRighttext());
                            // Only type edit gets an editable field, with the hint 填写 plus the
                            // key. Every other type shows its value read-only, and only type
                            // choice is kept in choiceItems.
                            if (!TextUtils.equals(orderFormItem.getType(), "edit")) {
                                formInputItem.setInputEditable(false);
                                formInputItem.setValue(orderFormItem.getValue());
                                if (TextUtils.equals(orderFormItem.getType(), "choice")) {
                                    this.choiceItems.add(orderFormItem);
                                }
                            } else {
                                this.editItems.add(orderFormItem);
                                formInputItem.setInputEditable(true);
                                formInputItem.setInputHint("填写" + orderFormItem.getKey());
                                formInputItem.setValue(orderFormItem.getValue());
                                formInputItem.initEditor();
                            }
                            if (orderFormItem != null) {
                                // The tag lets createOrder and the next buildFormItems call find
                                // this row again through findViewWithTag.
                                formInputItem.setTag(orderFormItem);
                                // A row reacts to taps unless its type is basic, edit or hold. An
                                // addRoom row is clickable only when roomMaxNum is above 1.
                                if ((!TextUtils.equals(orderFormItem.getType(), "basic")) && (!TextUtils.equals(orderFormItem.getType(), "edit")) && (!TextUtils.equals(orderFormItem.getType(), "hold")) && ((!TextUtils.equals(orderFormItem.getType(), "addRoom")) || (orderFormItem.getRoomMaxNum() > 1))) {
                                    formInputItem.setOnClickListener(this.itemClickListener);
                                }
                            }
                            // The last row hides its own divider because a group divider follows
                            // after the loop.
                            if (i == formItemsSize - 1) {
                                formInputItem.hideBottomDivider();
                            }

                            itemGroupLayout.addView(formInputItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            // A prefilled guest name is locked when canmodityname is the string 0.
                            if ((TextUtils.equals("customerName", orderFormItem.getId())) && (!TextUtils.isEmpty(orderFormItem.getValue())) && (this.queryParams != null) && (this.queryParams.containsKey("canmodityname")) && (TextUtils.equals(this.queryParams.get("canmodityname").toString(), "0"))) {
                                formInputItem.setEnabled(false);
                            }
                            // add input form one by one according to customer count
                            if ((TextUtils.equals("customerName", orderFormItem.getId())) && (order.getRoomNum() > 1)) {
                                // Extra guest rows are added only when the order has an addRoom
                                // item with ifCustomer 1. Otherwise one name field serves all
                                // rooms.
                                OrderFormItem addRoomItem = OrderHelper.findItemByType(order, "addRoom");
                                if ((addRoomItem != null) && (addRoomItem.getIfCustomer() == 1)) {
                                    String hint = orderFormItem.getHint();
                                    if (extraNames != null) {
                                        // The first saved name belongs to the main row, which
                                        // shows the item's own value, so it is discarded. For
                                        // example, going from 2 to 3 rooms with names A and B
                                        // saved drops A, fills the second row with B and leaves
                                        // the third row empty.
                                        extraNames.poll();
                                    }
                                    // Adds roomNum - 1 extra rows, since the main row covers the
                                    // first room. Each one gets a new OrderFormItem with id
                                    // customerName, so createOrder validates it like the main row.
                                    for (int j = 1; j < order.getRoomNum(); ++j) {
                                        OrderFormItem customerFormItem = new OrderFormItem();
                                        customerFormItem.setType("edit");
                                        customerFormItem.setKey("入住人");
                                        customerFormItem.setId("customerName");

                                        HuoliInputItem customerInputItem = new HuoliInputItem(this);
                                        // The label uses the main row's key, while the new item's
                                        // own key is 入住人.
                                        customerInputItem.setLabel(orderFormItem.getKey());
                                        customerInputItem.setInputEditable(true);
                                        customerInputItem.setInputHint(TextUtils.isEmpty(hint) ? "填写入住人" : hint);
                                        if (extraNames != null) {
                                            String extraCustomerName = extraNames.poll();
                                            if (!TextUtils.isEmpty(extraCustomerName))
                                                customerInputItem.setValue(extraCustomerName);
                                        }
                                        customerInputItem.initEditor();
                                        customerInputItem.setTag(customerFormItem);
                                        this.editItems.add(customerFormItem);
                                        itemGroupLayout.addView(customerInputItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    }
                                }
                            }
                        }
                        // Closing divider under the group's last row.
                        itemGroupLayout.addView(DensityUtils.createDivider(this), DensityUtils.getDefaultLayoutParams());
                    }
                }

                this.orderInfoForm.addView(itemGroupLayout, layoutParams);
                // The group's extra text sits below the group as a 12sp grey line, aligned with
                // the form's left padding.
                if (!TextUtils.isEmpty(itemGroup.getExtraText())) {
                    TextView formExtraText = new TextView(this);
                    formExtraText.setTextSize(12.0F);
                    formExtraText.setPadding(getResources().getDimensionPixelSize(R.dimen.form_padding_left), DensityUtils.dipToPx(this, 3.0F), 0, 0);
                    formExtraText.setText(itemGroup.getExtraText());
                    formExtraText.setTextColor(getResources().getColor(R.color.greytext));
                    this.orderInfoForm.addView(formExtraText, DensityUtils.getDefaultLayoutParams());
                }
            }
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView and bindOrderView, which use them. The keys
        // match those written by start, plus ovi.
        this.order = ((Order) getIntent().getSerializableExtra("order"));
        this.hotel = ((Hotel) getIntent().getSerializableExtra("hotel"));
        this.verifyInfo = ((OrderVerifyInfo) getIntent().getSerializableExtra("ovi"));
        this.queryParams = ((HashMap) getIntent().getSerializableExtra("queryParam"));
        this.actionParam = ((ActionParam) getIntent().getSerializableExtra("bookParams"));
        setContentView(R.layout.order_confirm_activity);
        setTitleText("确认订单");
        setTitleBarClickListener(null);
        bindOrderView();

        this.nextButton.setOnClickListener(new NextButtonClickListener(this));
    }

    int failureCount = 0;

    /**
     * Verifies a copy of the order with the new room count. this.order itself is not changed here,
     * and the result goes to the callbacks set in submitOrder.
     */
    void changeRoomNum(int roomNum) {
        Order changedOrder = this.order.clone();
        changedOrder.setRoomNum(roomNum);
        submitOrder(changedOrder);
    }

    /**
     * Opens the success screen for the created order and disables the next button so it cannot
     * submit again.
     */
    void onOrderCreated(OrderCreateInfo info) {
        OrderSuccessActivity.start(this, this.order, this.hotel, info);
        this.nextButton.setEnabled(false);
    }

    void createOrder() {
        // Logs the orderCreate event with the hotel brand, then copies the hotel's coordinates
        // onto the order.
        Analytics.onEvent("orderCreate", Analytics.buildParams("classification", this.hotel.getBrand()));
        this.order.setLat(this.hotel.getLat());
        this.order.setLnt(this.hotel.getLnt());
        if ((this.editItems != null) && (this.editItems.size() > 0)) {
            StringBuilder customerNames = new StringBuilder();
            String contactPhone = "";
            // Rows are checked in form order. The first invalid row stops creation with a toast
            // and a shake, and the order's real check name and phone are then left unchanged.
            for (OrderFormItem editItem : this.editItems) {
                HuoliInputItem inputItem = (HuoliInputItem) this.orderInfoForm.findViewWithTag(editItem);
                String inputText = inputItem.getInputText();
                if (TextUtils.equals(editItem.getId(), "customerName")) {
                    if (TextUtils.isEmpty(inputText)) {
                        ToastUtils.makeText(this, "请填写完整入住人姓名~", ToastUtils.STYLE_ALERT).show();
                        inputItem.startAnimation(new ShakeAnimation(inputItem));
                        return;
                    }
                    // every room needs a different guest name
                    if (customerNames.length() > 0) {
                        String names = customerNames.toString();
                        // The name is matched as a whole comma-separated entry. With Li,Wang
                        // collected, Li or Wang is rejected but L passes. Pattern.quote keeps any
                        // regex characters in a name literal.
                        if (Pattern.compile("(^|,)" + Pattern.quote(inputText) + "($|,)").matcher(names).find()) {
                            ToastUtils.makeText(this, "每间房应填写不同的姓名~", ToastUtils.STYLE_ALERT).show();
                            inputItem.startAnimation(new ShakeAnimation(inputItem));
                            return;
                        }
                    }
                    if (customerNames.length() > 0) {
                        customerNames.append(",");
                    }
                    customerNames.append(inputText);
                }
                if (TextUtils.equals(editItem.getId(), "contact")) {
                    // The contact must be exactly 11 digits: the regex allows only digits and the
                    // length check fixes the count. So 1234567890 is rejected and 12345678901 is
                    // accepted.
                    if (!((inputText != null) && inputText.matches("^[0-9]*$") && (inputText.length() == 11))) {
                        ToastUtils.makeText(this, "请填写正确的联系电话~", ToastUtils.STYLE_ALERT).show();
                        inputItem.startAnimation(new ShakeAnimation(inputItem));
                        return;
                    }
                    contactPhone = inputText;
                }
            }
            // Guest names are joined with commas, for example Li,Wang for two rooms. The phone
            // stays empty when no contact row exists.
            this.order.setRealCheckName(customerNames.toString());
            this.order.setRealCheckPhone(contactPhone);
        }
        if (this.order.getBookingType() == 0) {
            // When the flow names a logintype, the brand's web session must still be valid for it.
            // Otherwise a toast explains the expiry and the finish event closes the open order
            // screens.
            if ((this.queryParams != null) && (this.queryParams.containsKey("logintype")) && (!WebSession.getInstance(HotelApp.getInstance(), BrandUtil.getBrandId(this.hotel.getGroupId())).isLoginValid(this.queryParams.get("logintype").toString()))) {
                ToastUtils.makeText(this, "长时间未操作，请求已过期，请重新预订~", ToastUtils.STYLE_INFO).show();
                postFinishEvent();
            } else {
                WebFlowTask webAction = WebFlowTask.create(this, "create_order", BrandUtil.getBrandId(this.hotel.getGroupId()));
                webAction.addParams(this.queryParams);
                String realCheckName = this.order.getRealCheckName();
                // Typed values win. The order's own guest name and phone are the fallback when the
                // form gave none.
                webAction.putParam("guestname", TextUtils.isEmpty(realCheckName) ? this.order.getGuestName() : realCheckName);
                String realCheckPhone = this.order.getRealCheckPhone();
                webAction.putParam("contactphone", TextUtils.isEmpty(realCheckPhone) ? this.order.getGuestPhone() : realCheckPhone);
                webAction.setListener(new OrderConfirmCallback(this));
                webAction.setResultListener(new CreateOrderStateListener(this));
                // The progress dialog shows before the action is queued.
                webAction.showProgressDialog();
                TaskExecutor.getInstance();
                TaskExecutor.execute(webAction);
            }
        } else {
            // For other booking types, each choice row with a shown value is converted to its key
            // from choice_data and stored with the row id.
            if ((this.choiceItems != null) && (this.choiceItems.size() > 0)) {
                int size = this.choiceItems.size();
                ArrayList<KeyValueModel> choiceData = new ArrayList<>(size);
                for (OrderFormItem choiceItem : this.choiceItems) {
                    if ((choiceItem != null) && !TextUtils.isEmpty(choiceItem.getValue())) {
                        String choiceKey = StringUtils.findChoiceKey(choiceItem.getValue(), choiceItem.getChoice_data());
                        String id = choiceItem.getId();
                        choiceData.add(new KeyValueModel(id, choiceKey));
                    }
                }
                this.order.setChoiceData(choiceData);
            }
            this.order.setTips("");
            TaskExecutor.getInstance();
            TaskExecutor.execute(new OrderSubmitTask(this, this.order));
        }
    }

    private void submitOrder(Order order) {
        // Uses the same login check as createOrder. Type 0 is verified through BookingFlow; other
        // types through VerifyOrderTask.
        if (order.getBookingType() == 0) {
            if ((this.queryParams != null) && (this.queryParams.containsKey("logintype")) && (!WebSession.getInstance(HotelApp.getInstance(), BrandUtil.getBrandId(this.hotel.getGroupId())).isLoginValid(this.queryParams.get("logintype").toString()))) {
                ToastUtils.makeText(this, "长时间未操作，请求已过期，请重新预订~", ToastUtils.STYLE_INFO).show();
                postFinishEvent();
            } else {
                // Verification uses the booking parameters from the intent, and
                // OrderCreateCallback handles the outcome with this activity.
                new BookingFlow(this, order, this.hotel).verifyOrderWithCallback(this.actionParam, null, new OrderCreateCallback(this));
            }
        } else {
            // The task shows the verifyOrderWaiting text while it runs, and VerifyOrderListener
            // receives the result with this activity.
            VerifyOrderTask task = new VerifyOrderTask(this, getString(R.string.verifyOrderWaiting), order);
            task.setTaskCallback(new VerifyOrderListener(this));
            TaskExecutor.getInstance();
            TaskExecutor.execute(task);
        }
    }

    /**
     * Builds a tip row with 13sp black text, form_smallpadding_top above and below, and no side
     * padding.
     */
    private TextView createTipTextView() {
        TextView tipTextView = new TextView(this);
        int v = getResources().getDimensionPixelSize(R.dimen.form_smallpadding_top);
        tipTextView.setPadding(0, v, 0, v);
        tipTextView.setTextSize(13.0F);
        tipTextView.setTextColor(getResources().getColor(R.color.blacktext));
        return tipTextView;
    }

    @Override
    public final void finishSelf() {
        finish();
        ActivityTransition.slideRight(this);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens this screen with the extras that onCreate reads; the keys must stay in step with it.
     * queryParam goes in as a Serializable HashMap.
     */
    public static final void start(Activity fromActivity, Order order, Hotel hotel, HashMap<String, Object> queryParam, ActionParam actionParam) {
        Intent intent = new Intent(fromActivity, OrderConfirmActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("hotel", hotel);
        intent.putExtra("queryParam", queryParam);
        intent.putExtra("bookParams", actionParam);
        fromActivity.startActivity(intent);
        ActivityTransition.slideLeft(fromActivity);
    }
}
