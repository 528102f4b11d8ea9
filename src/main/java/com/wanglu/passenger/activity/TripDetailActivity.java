package com.wanglu.passenger.activity;

/**
 * The end-of-trip bill, opened by Home when the trip ends (extras orderInfo, useCoupon).
 */
public class TripDetailActivity extends ToolBarActivity {
}
