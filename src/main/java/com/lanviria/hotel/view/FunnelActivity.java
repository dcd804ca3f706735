/*
 * Shows a filter sheet over the hotel search results and returns the user's filter choices. It
 * gets the hotel list from HotelApp's one-shot instance map and the search options from the
 * intent, then loads the filter form on a background task and handles the result in onDataLoaded.
 * Each tap or check toggles an item in selectedItems, a map from item type to chosen items that
 * starts as the search option's own map. After each tap the title recounts the hotels that pass
 * the filters. Done returns the map as the "funnels" extra with RESULT_OK.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.FunnelForm;
import com.lanviria.hotel.model.FunnelForm.Condition;
import com.lanviria.hotel.model.FunnelForm.FunnelItem;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Hotels;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.widget.GridNoScrollView;
import com.lanviria.hotel.widget.InnTextView;
import com.lanviria.hotel.widget.NetBaseContainer;

import java.util.ArrayList;
import java.util.HashMap;

public class FunnelActivity extends InnActivity implements OnClickListener,
        OnItemClickListener,
        OnCheckedChangeListener {
    /**
     * Set only after a load returns a FunnelForm whose stat is 1.
     */
    FunnelForm                                              funnelForm;
    /**
     * Maps item type to the chosen items of that type; removeItem drops a type whose list becomes
     * empty, and a list is never cleared any other way.
     */
    HashMap<Integer, ArrayList<FunnelForm.FunnelItem>>      selectedItems;
    Hotels                                                  hotels;
    HotelSearchActivity.SearchOption                        searchOption;
    @InjectView(id = R.id.funnel_list)
    ListView                                                listView;
    @InjectView(id = R.id.funnel_title_grid)
    GridNoScrollView                                        titleGrid;
    /**
     * Type of the condition whose items the list view shows; onItemClick refreshes the list only
     * for items of this type.
     */
    int                                                     conditionType;
    @InjectView(id = R.id.tv_list_tile)
    TextView                                                titleText;
    @InjectView(id = R.id.inn_text_cancel)
    InnTextView                                             cancelButton;
    ArrayList<FunnelConditionAdapter>                       adapters;
    @InjectView(id = R.id.inn_text_done)
    InnTextView                                             doneButton;
    @InjectView(id = R.id.mNetBaseContainer)
    NetBaseContainer                                        netContainer;
    @InjectView(id = R.id.content_view)
    View                                                    contentView;
    /**
     * Created on the first error and reused for later errors.
     */
    OnClickListener                                         retryListener;

    @Override
    protected final String getPageName() {
        return "filter";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // takeInstance also removes the entry, so a second onCreate, such as after recreation,
        // reads null and closes unless the caller stores the hotels again.
        hotels = (Hotels) HotelApp.getInstance()
                .takeInstance(FunnelActivity.class);
        searchOption = (HotelSearchActivity.SearchOption) getIntent()
                .getSerializableExtra("mSearchOption");
        // Both inputs are required; without either, the screen closes at once.
        if (hotels == null || searchOption == null) {
            finishSelf();
            return;
        }
        // Plain assignment, so edits below change the search option's own map object.
        selectedItems = searchOption.funnels;
        setContentView(R.layout.funel_activity);
        cancelButton.setOnClickListener(new FunnelResetListener(this));
        listView.setOnItemClickListener(this);
        doneButton.setOnClickListener(this);
        // 界面样式
        Window window = getWindow();
        // Sizes the window as a bottom sheet: full width and 70% of the display height, e.g. 1920
        // px tall gives 1344 px, with the screen behind dimmed.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        Display disp = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = (int) (disp.getHeight() * .7);
        lp.width = disp.getWidth();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.6f;
        window.setAttributes(lp);
        // Loading starts at once; the content stays hidden until onDataLoaded.
        loadFunnels();
    }

    /**
     * Hides the content and shows the error with a retry listener.
     */
    private void showError(final String errorText) {
        contentView.setVisibility(View.GONE);
        if (retryListener == null) {
            retryListener = new FunnelRefreshListener(this);
        }
        netContainer.showError(errorText, retryListener);
    }

    protected final void reload() {
        loadFunnels();
    }

    /**
     * Also used by reload; hides the content and shows the loading state while the task runs.
     */
    private void loadFunnels() {
        // 加载
        TaskExecutor.getInstance();
        TaskExecutor.execute(new FunnelLocationTask(this, this));
        contentView.setVisibility(View.GONE);
        netContainer.showLoading();
    }

    protected final void onDataLoaded(Object result, Exception e) {
        // A null or non-FunnelForm result is treated as a request failure, and the message comes
        // from the exception.
        if (result == null || !(result instanceof FunnelForm)) {
            String errorText = HttpErrorHandler.getErrorMessage(this, e);
            showError(errorText);
            return;
        }
        FunnelForm tempFunnel = (FunnelForm) result;
        // A form with any stat other than 1 shows the server's message, or a generic retry text
        // when that message is empty.
        if (tempFunnel == null || tempFunnel.getStat() != 1) {
            String errorText = tempFunnel.getMsg();
            if (TextUtils.isEmpty(errorText)) {
                errorText = "加载失败，请重试~";
            }
            showError(errorText);
            return;
        }
        this.funnelForm = tempFunnel;
        contentView.setVisibility(View.VISIBLE);
        netContainer.showContent();
        // 刷新界面
        updateTitle();
        final HashMap<Integer, ArrayList<FunnelItem>> funnelHotelBounds = selectedItems;
        if (funnelForm == null || funnelForm.getContitions() == null
                || funnelForm.getContitions().size() <= 0) {
            return;
        }
        // Conditions follow the order of the map's values(); the first one is shown by default.
        ArrayList<Condition> conditions = new ArrayList<Condition>(
                funnelForm.getContitions().size());
        conditions.addAll(funnelForm.getContitions().values());
        // 默认选中第一个
        conditionType = conditions.get(0).getType();
        // One tab column per condition, each an equal share of the screen width, e.g. 1080 px over
        // 4 conditions gives 270 px.
        titleGrid.setNumColumns(conditions.size());
        Display disp = getWindow().getWindowManager().getDefaultDisplay();
        titleGrid.setColumnWidth(disp.getWidth() / conditions.size());
        titleGrid.setAdapter(new FunnelAdapter(this, conditions));
        titleGrid.setOnItemClickListener(new FunnelItemClickListener(this));

        // The list starts on the first condition's items.
        FunnelConditionAdapter fcAdapter = new FunnelConditionAdapter(this,
                conditions.get(0).getCondition(), conditionType);
        listView.setAdapter(fcAdapter);
        adapters = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Returns the current selection; when it is null the intent carries no "funnels"
            // extra.
            case R.id.inn_text_done:
                Intent intent = new Intent();
                if (selectedItems != null) {
                    intent.putExtra("funnels", selectedItems);
                }
                setResult(Activity.RESULT_OK, intent);
                finishSelf();
                break;
            default:
                break;
        }
    }

    /**
     * Looks first in the adapters list and then at the list view's current adapter, matching type
     * against selectedIndex; returns null when neither matches.
     */
    private FunnelConditionAdapter findAdapterByType(int type) {
        if (adapters != null && adapters.size() > 0) {
            for (FunnelConditionAdapter adapter : adapters) {
                if (adapter != null && type == adapter.selectedIndex) {
                    return adapter;
                }
            }
        }
        // The condition list shows one condition's adapter at a time.
        FunnelConditionAdapter shown = (FunnelConditionAdapter) listView.getAdapter();
        return shown != null && type == shown.selectedIndex ? shown : null;
    }

    /**
     * Matches by equals, not identity; a null item or list yields false.
     */
    static boolean containsItem(FunnelForm.FunnelItem item,
                                ArrayList<FunnelForm.FunnelItem> array) {
        if (item == null || array == null) {
            return false;
        }
        for (FunnelForm.FunnelItem each : array) {
            if (each.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps each type's list free of duplicates by equals.
     */
    private static void addIfAbsent(ArrayList<FunnelForm.FunnelItem> to,
                                    FunnelForm.FunnelItem item) {
        if (to == null || item == null) {
            return;
        }
        if (!containsItem(item, to)) {
            to.add(item);
        }
    }

    /**
     * Removes the first equal item from its type's list.
     */
    private void removeItem(FunnelForm.FunnelItem item) {
        if (selectedItems == null || selectedItems.size() <= 0
                || item == null) {
            return;
        }
        ArrayList<FunnelForm.FunnelItem> items = selectedItems.get(item.getType());
        if (items != null && items.contains(item)) {
            items.remove(item);
            if (items.size() == 0) {
                // 清空
                selectedItems.remove(item.getType());
            }
        }
    }

    /**
     * Multi-choice items are appended to their type's list. Single-choice items replace it with a
     * one-element list. An item with an empty key clears the whole type, e.g. type 2 holding [A]:
     * choosing B gives [B], and choosing the empty-key item removes type 2.
     */
    private void addItem(FunnelForm.FunnelItem item) {
        if (item == null) {
            return;
        }
        if (selectedItems == null) {
            selectedItems = new HashMap<Integer, ArrayList<FunnelItem>>(4);
        }
        if (item.allowMutiChoise()) {
            ArrayList<FunnelForm.FunnelItem> items = selectedItems
                    .get(item.getType());
            if (items == null) {
                items = new ArrayList<FunnelItem>(3);
            }
            // A new list made above is stored only when the key is non-empty.
            if (TextUtils.isEmpty(item.getKey())) {
                selectedItems.remove(item.getType());
            } else {
                addIfAbsent(items, item);
                selectedItems.put(item.getType(), items);
            }
        } else {
            if (TextUtils.isEmpty(item.getKey())) {
                selectedItems.remove(item.getType());
            } else {
                ArrayList<FunnelForm.FunnelItem> newFunnel = new ArrayList<FunnelForm.FunnelItem>(
                        1);
                newFunnel.add(item);
                selectedItems.put(item.getType(), newFunnel);
            }
        }
    }

    /**
     * Shows 0 when there are no hotels, the full count when nothing is selected, and otherwise the
     * size of the filtered list.
     */
    final void updateTitle() {
        if (hotels == null || hotels.getHotels() == null
                || hotels.getHotels().size() <= 0) {
            titleText.setText(StringUtils.concat("筛选出 ", 0,
                    " 家"));
            return;
        }
        if (selectedItems != null && selectedItems.size() > 0) {
            ArrayList<Hotel> filtered = HotelBoundsUtils.filterByFunnels(
                    hotels.getHotels(), selectedItems);
            int count = filtered == null ? 0 : filtered.size();
            titleText.setText(StringUtils.concat(
                    "筛选出 ", count, " 家"));
        } else {
            titleText.setText(StringUtils.concat(
                    "筛选出 ", hotels.getHotels().size(), " 家"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int index,
                            long id) {
        try {
            // Toggle: an item already chosen for its type is removed, otherwise it is added under
            // the addItem rules.
            FunnelItem item = (FunnelItem) parent.getAdapter().getItem(index);
            if (item != null) {
                // toggle
                if (selectedItems != null
                        && containsItem(item, selectedItems.get(item.getType()))) {
                    removeItem(item);
                } else {
                    addItem(item);
                }
                if (item != null) {
                    // Only the list for the shown condition needs a refresh; the tab grid and the
                    // count are always refreshed.
                    if (conditionType == item.getType()) {
                        BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
                        adapter.notifyDataSetChanged();
                    }
                    BaseAdapter ta = (BaseAdapter) titleGrid.getAdapter();
                    ta.notifyDataSetChanged();
                    updateTitle();
                }
            }
        } catch (Exception e) {
            // Any failure, such as an adapter item that is not a FunnelItem, is logged and the tap
            // is ignored.
            Logger.debug("filter", e.toString());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // Check boxes carry their FunnelItem as the view tag.
            FunnelItem item = (FunnelItem) buttonView.getTag();
            if (item != null) {
                if (isChecked) {
                    if (selectedItems == null) {
                        selectedItems = new HashMap<Integer, ArrayList<FunnelItem>>(
                                4);
                    }
                    int type = item.getType();
                    addItem(item);
                    // Only the adapter for the item's type is refreshed; the count title is not
                    // updated here.
                    BaseAdapter ba = findAdapterByType(type);
                    ba.notifyDataSetChanged();
                } else {
                    // remove
                    removeItem(item);
                    BaseAdapter ba = findAdapterByType(item.getType());
                    ba.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Logger.debug("filter", e.toString());
        }
    }

    @Override
    public final void finishSelf() {
        // Plays the slide-down exit animation after finishing.
        super.finishSelf();
        ActivityTransition.apply(this, R.anim.activity_nochange,
                R.anim.activity_top2bottom);
    }

    /**
     * The caller must first store the hotels with putInstance under FunnelActivity.class, or
     * onCreate closes the screen; results come back with request code 1.
     */
    public static void start(Activity from,
                             HotelSearchActivity.SearchOption searchOption) {
        Intent intent = new Intent(from, FunnelActivity.class);
        intent.putExtra("mSearchOption", searchOption);
        from.startActivityForResult(intent, 1);
        ActivityTransition.apply(from, R.anim.activity_bottom2top,
                R.anim.activity_nochange);
    }
}
