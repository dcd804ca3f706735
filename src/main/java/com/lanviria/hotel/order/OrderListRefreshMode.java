/*
 * Tells the list callbacks how to apply a loaded page: TAP appends it to the shown orders and PULL
 * replaces them.
 */
package com.lanviria.hotel.order;

enum OrderListRefreshMode {
    /**
     * 手动加载的下一页
     */
    TAP,
    /**
     * 下拉添加的新内容
     */
    PULL
}
