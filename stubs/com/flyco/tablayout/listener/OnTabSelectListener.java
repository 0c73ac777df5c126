/*
 * Stand-in for FlycoTabLayout's tab-select listener: onTabSelect runs when a tab is selected.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);
}
