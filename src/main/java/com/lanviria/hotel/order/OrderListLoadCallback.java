/*
 * Applies one loaded page of the order list to the list screen. It reads and writes the activity's
 * paging state (sinceId, previousSinceId, hasMore, loadMode) and its orderListResult, which holds
 * the orders the adapter shows. On failure, the error view appears only when nothing is listed
 * yet. With orders already shown, a server failure changes nothing visible, while a request
 * failure shows a toast.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.lanviria.hotel.protocol.model.OrderListResult;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.widget.ToastUtils;
import com.lanviria.hotel.http.exception.HttpErrorHandler;

final class OrderListLoadCallback implements TaskCallback {

    final OrderListActivity activity;

    OrderListLoadCallback(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(Object item, BaseTask task, Exception e) {
        String errMessage;
        OrderListResult result = ((OrderListResult) item);
        if (result != null) {
            // The contentView footer is removed on every non-null reply, whatever the outcome.
            if (activity.contentView != null) {
                activity.orderListView.getRefreshableView().removeFooterView(activity.contentView);
            }
            if (result.getStat() == 1) {
                // The list ends when the server returns no cursor, "0", or the same cursor just
                // sent. For example, sending "40" and receiving "40" sets hasMore false and
                // removes the load-more footer.
                if (TextUtils.isEmpty(result.getSinceId()) || activity.sinceId.equals(result.getSinceId()) || "0".equals(result.getSinceId())) {
                    activity.hasMore = false;
                    activity.orderListView.getRefreshableView().removeFooterView(activity.footView);
                } else {
                    activity.updateFooter();
                }
                // The returned cursor is stored even when it marks the end.
                activity.sinceId = result.getSinceId();
                Logger.info("OrderListActivity", "sinceId:" + activity.sinceId);

                if (result.getOrders() != null && result.getOrders().size() > 0) {
                    activity.hideLoadingView();
                    activity.noOrderView.setVisibility(View.GONE);
                    activity.orderListView.setVisibility(View.VISIBLE);

                    // A PULL replaces the stored orders with this page. A TAP appends the page, or
                    // adopts it when no list is held yet.
                    if (activity.loadMode == OrderListRefreshMode.PULL) {
                        // Call onRefreshComplete when the list has been refreshed.
                        activity.orderListView.setRefreshing(false);
                        activity.orderListResult.setOrders(result.getOrders());
                    } else {
                        if (activity.orderListResult.getOrders() == null) {
                            activity.orderListResult.setOrders(result.getOrders());
                        } else {
                            activity.orderListResult.getOrders().addAll(result.getOrders());
                        }
                    }

                    // The adapter is created on the first non-empty page and is handed the stored
                    // list again on each load.
                    if (activity.adapter == null) {
                        activity.adapter = new OrderListAdapter(activity);
                        activity.orderListView.setAdapter(activity.adapter);
                    }

                    activity.adapter.orders = activity.orderListResult.getOrders();
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // A pull that finds no orders empties the list. Otherwise an empty page with
                    // orders already shown only means there are no more. With nothing shown, the
                    // empty view appears.
                    if (activity.loadMode == OrderListRefreshMode.PULL) {
                        activity.orderListView.setRefreshing(false);
                        activity.orderListResult.setOrders(result.getOrders());
                        if (activity.adapter != null) {
                            activity.adapter.orders = result.getOrders();
                            activity.adapter.notifyDataSetChanged();
                        }
                    }
                    // After a pull that returned no orders, the stored list is empty or null here,
                    // so the empty view appears. After a tap with orders shown, only a toast
                    // reports that there are no more.
                    if (activity.orderListResult.getOrders() != null && activity.orderListResult.getOrders().size() > 0) {
                        ToastUtils.makeText(activity, "您没有更多订单了", ToastUtils.LENGTH_LONG).show();
                    } else {
                        activity.hideLoadingView();
                        activity.noOrderView.setVisibility(View.VISIBLE);
                        activity.orderListView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A server-side failure uses the server message, falling back to a fixed text when
                // it is empty.
                errMessage = result.getMsg();
                if (TextUtils.isEmpty(errMessage)) {
                    errMessage = "加载失败~";
                }
                // The error view replaces the screen only when the adapter is missing or empty.
                if (activity.adapter == null || activity.adapter.getCount() <= 0) {
                    activity.showErrorView(errMessage, new OrderListRetryListener(activity));
                }
                if (activity.loadMode == OrderListRefreshMode.PULL) {
                    // Call onRefreshComplete when the list has been refreshed.
                    activity.orderListView.setRefreshing(false);
                    // A failed pull restores the cursor saved in previousSinceId, so paging continues
                    // where it was.
                    activity.sinceId = activity.previousSinceId;
                }
            }
        } else {
            // A null result means the request itself failed. The text shown comes from
            // HttpErrorHandler for the exception.
            errMessage = activity.getString(R.string.unknow_exception);
            String displayMessage = HttpErrorHandler.getErrorMessage(activity, e, false);
            if (activity.adapter != null && activity.adapter.getCount() > 0) {
                ToastUtils.makeText(activity, displayMessage, ToastUtils.LENGTH_SHORT).show();
            } else {
                activity.showErrorView(displayMessage, new OrderListRetryListener(activity));
            }
            if (activity.loadMode == OrderListRefreshMode.PULL) {
                // Call onRefreshComplete when the list has been refreshed.
                activity.orderListView.setRefreshing(false);
                // As in the server-error branch, the cursor saved before the pull is restored.
                activity.sinceId = activity.previousSinceId;
            }
        }
    }
}
