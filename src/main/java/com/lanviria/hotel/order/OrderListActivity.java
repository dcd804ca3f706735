/*
 * Shows the user's orders in a pull-to-refresh list, loading pages through LoadOrderListTask on
 * the shared TaskExecutor with the current pageSize and sinceId as request parameters. onCreate
 * wires the list listeners and the "more" footer, and if no result is held yet it starts a first
 * load with sinceId reset to "0". Results from the order screen patch or remove the matching row
 * of orderListResult in place. Deletions go either to the local order database or to a
 * DeleteOrderTask. mergeCachedOrders folds cachedOrders into a page by creation time and drops
 * duplicates from the cache.
 */
package com.lanviria.hotel.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.protocol.model.OrderListResult;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.InnBaseActivity;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.webhacker.storage.LocalOrderDatabase;
import com.lanviria.hotel.widget.PullToRefresh.PullToRefreshListView;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 订单列表页面
 */
public class OrderListActivity extends InnBaseActivity {

	@InjectView(id = R.id.orderList_lv)
	PullToRefreshListView orderListView;

	@InjectView(id = R.id.noOrder)
	View noOrderView;

	OrderListAdapter adapter;

	// 订单列表的缓存结果
	OrderListResult orderListResult;

	OrderListRefreshMode loadMode;

	// 订单列表数据加载回调
	OrderListLoadCallback loadCallback;
	int pageIndex = -1;
	boolean hasMore = true;

	/**
	 * Orders held outside the server pages; mergeCachedOrders removes entries from here once they
	 * are placed in a page or found there already.
	 */
	ArrayList<Order> cachedOrders;

	View footView;
	View contentView;
	/**
	 * 最新一页的orderId
	 */
	String sinceId = "0";

	String pageSize = "4";

	String previousSinceId;

	public static final void start(Context context) {
		context.startActivity(new Intent(context, OrderListActivity.class));
		ActivityTransition.apply(context);
	}

	@Override
	protected final String getPageName() {
		return "myorderlist";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadCallback = new OrderListLoadCallback(this);
		// The intent extra only matters when orderListResult is already present, since the
		// no-result branch below overwrites sinceId with "0".
		sinceId = getIntent().getStringExtra("sinceId");
		setContentView(R.layout.order_list_activity);
		setTitleText("我的订单");
		setTitleBarClickListener(null);
		orderListView.getRefreshableView()
				.setOnItemClickListener(new OrderListItemClickListener(this));
		orderListView.getRefreshableView().setSelector(R.color.transparent);
		orderListView.getRefreshableView().setDividerHeight(0);
		orderListView.getRefreshableView()
				.setDivider(getResources().getDrawable(R.color.transparent));
		orderListView.getRefreshableView().setFooterDividersEnabled(false);
		orderListView.getRefreshableView()
				.setOnItemLongClickListener(new OrderListItemLongClickListener(
						this));
		orderListView.setOnRefreshListener(new OrderListPullRefreshListener(this));
		// Inflated without a parent and attached only through updateFooter, when sinceId is
		// neither empty nor "0" and the held result has orders.
		footView = LayoutInflater.from(this).inflate(
				R.layout.orderlist_footview, null);
		footView.findViewById(R.id.moreOrder).setOnClickListener(
				new OrderListLoadMoreListener(this));
		// 如果有数据的情况
		if (orderListResult != null) {
			adapter.orders = orderListResult.getOrders();
			if (TextUtils.isEmpty(sinceId) || "0".equals(sinceId)
					|| orderListResult.getOrders() == null
					|| orderListResult.getOrders().size() <= 0) {
				orderListView.getRefreshableView().removeFooterView(footView);
			} else {
				updateFooter();
			}
		}

		if (orderListResult == null) {
			orderListResult = new OrderListResult();
			// 在界面上显示出loading的进度框
			sinceId = "0";
			// 直接用tap的方式加载，加载中间的loading
			loadMode = OrderListRefreshMode.TAP;
			loadOrders(false);
			hideLoadingView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 订单修改或删除后返回
			case 1: {
				// The row is matched by orderId, and only the first match is removed or replaced
				// before the loop breaks, so remove(i) never shifts indices for later iterations.
				boolean isDelete = data.getBooleanExtra("deleteOrder", false);
				Order changedOrder = (Order) data.getSerializableExtra("order");
				if (changedOrder != null && orderListResult != null
						&& orderListResult.getOrders() != null) {
					ArrayList<Order> orderList = orderListResult.getOrders();
					for (int i = 0; i < orderList.size(); i++) {
						Order order = orderList.get(i);
						if (order != null && TextUtils.equals(order.getOrderId(),
								changedOrder.getOrderId())) {
							if (isDelete) {
								orderList.remove(i);
								adapter.orders = orderList;
								adapter.notifyDataSetChanged();
							} else {
								if (changedOrder != null) {
									orderList.set(i, changedOrder);
									adapter.orders = orderList;
									adapter.notifyDataSetChanged();
								}
							}
							break;
						}

					}
				}
				break;
			}
			// Request 2 reloads with the current sinceId and pageSize after a login; a missing or
			// false loginSuccess extra leaves the list as it is.
			case 2: {
				// 重新登録成功的話
				if (data != null
						&& data.getBooleanExtra("loginSuccess", false)) {
					loadOrders(false);
				}
			}
				break;
			}
		}
	}

	/**
	 * Removing before adding keeps the footer attached at most once however often this runs; false
	 * makes the footer row unselectable.
	 */
	final void updateFooter() {
		orderListView.getRefreshableView().removeFooterView(footView);
		orderListView.getRefreshableView().addFooterView(footView, null, false);
	}

	/**
	 * The request is built from the current pageSize and sinceId, so set those before calling.
	 */
	public final void loadOrders(boolean hideContent) {
		LoadOrderListTask task = new LoadOrderListTask(this, "正在获取订单列表...",
				pageSize, sinceId);
		// hideContent only makes the task silent; each call registers new result and task
		// callbacks.
		task.setSilent(hideContent);
		task.setTaskResultCallback(new OrderListResultCallback(this));
		task.setTaskCallback(new OrderListLoadCallback(this));
		TaskExecutor.getInstance().execute(task);
	}

	/**
	 * Local orders with booking type 0 are removed synchronously from LocalOrderDatabase and from
	 * the list, matched by equals; every other order is deleted through a DeleteOrderTask whose
	 * callback gets the order.
	 */
	final void deleteOrder(Order order) {
		// 本地订单直接从本地删除，否则请求服务器删除
		if (order.getBookingType() == 0 && order.isLocalOrder()) {
			LocalOrderDatabase.getInstance(HotelApp.getInstance()).deleteOrder(order);
			ToastUtils.makeText(this, "删除订单成功", ToastUtils.LENGTH_SHORT)
					.show();
			ArrayList<Order> orders = orderListResult.getOrders();
			if (orders != null) {
				orders.remove(order);
				adapter.notifyDataSetChanged();
			}
		} else {
			DeleteOrderTask task = new DeleteOrderTask(this, order);
			task.setTaskCallback(new DeleteOrderResultCallback(this, order));
			TaskExecutor.getInstance().execute(task);
		}
	}

	/**
	 * 将缓存的订单按创建时间合并到列表中，已合并或重复的订单从缓存中移除
	 */
	final void mergeCachedOrders(ArrayList<Order> list, boolean moreToLoad) {
		if (list == null || cachedOrders == null || cachedOrders.size() <= 0) {
			return;
		}
		// An empty page takes every cached order, but the cache is not emptied here, so the same
		// orders can be merged again later.
		if (list.size() <= 0) {
			list.addAll(cachedOrders);
			return;
		}
		// The list is expected newest first; each cached order goes before the first entry whose
		// createTime is not later than its own, comparing the strings lexicographically.
		Iterator<Order> iterator = cachedOrders.iterator();
		while (iterator.hasNext()) {
			Order cached = iterator.next();
			String createTime = cached.getCreateTime();
			int insertIndex = -1;
			boolean exists = false;
			for (int i = 0; i < list.size(); i++) {
				Order order = list.get(i);
				boolean same;
				if (order != null && cached != null) {
					// Separators are stripped so one check-in date written with slashes or with
					// dashes compares equal; when either order has an outOid, outOid alone
					// decides.
					if (TextUtils.isEmpty(order.getOutOid())
							&& TextUtils.isEmpty(cached.getOutOid())) {
						// 没有外部订单号时按入住日期比较
						same = TextUtils.equals(
								order.getCheckIn().replace("/", "").replace("-", ""),
								cached.getCheckIn().replace("/", "").replace("-", ""));
					} else {
						same = TextUtils.equals(order.getOutOid(), cached.getOutOid());
					}
				} else {
					same = false;
				}
				if (same) {
					exists = true;
				}
				String orderCreateTime = order.getCreateTime();
				// Only the first qualifying index is kept. Example: list createTimes
				// "30","20","10" and cached "25": "30" is later, "20" is not, so insertIndex is 1
				// and the list becomes "30","25","20","10".
				if (insertIndex == -1 && orderCreateTime.compareTo(createTime) <= 0) {
					insertIndex = i;
				}
			}
			if (insertIndex == -1) {
				insertIndex = list.size();
			}
			if (!exists && insertIndex != -1) {
				boolean inserted;
				if (cached != null && list.size() > 0 && insertIndex >= 0) {
					if (insertIndex < list.size()) {
						// 从插入位置开始依次后移
						Order carry = cached;
						// size is read before shifting so the loop covers just the original
						// entries; the old last element ends up in carry and is appended after the
						// loop.
						int size = list.size();
						for (int i = insertIndex; i < size; i++) {
							Order displaced = list.get(i);
							list.set(i, carry);
							carry = displaced;
						}
						if (carry != null) {
							list.add(carry);
							inserted = true;
						} else {
							inserted = false;
						}
					} else if (!moreToLoad) {
						// An order older than the whole page is appended only when no further
						// pages are expected; otherwise it stays cached for a later page.
						list.add(cached);
						inserted = true;
					} else {
						inserted = false;
					}
				} else {
					inserted = false;
				}
				if (inserted) {
					iterator.remove();
				}
			}
			// An order already in the page is dropped from the cache without being inserted.
			if (exists) {
				iterator.remove();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 结束自身
	 */
	@Override
	public final void finishSelf() {
		finish();
		ActivityTransition.apply(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
