/*
 * Pairs a label with at most one order, so getOrderCount returns 0 or 1.
 */
package com.wanglu.passenger.bean;

public class OrderWrapper {
    public String label;

    public OrderInfo order;

    public int getOrderCount() {
        return order == null ? 0 : 1;
    }
}
