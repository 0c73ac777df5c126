/*
 * Stand-in for the FlycoTabLayout tab-select listener, under the short name that the app's code
 * calls: a(position) runs when a tab is selected.
 */
package com.flyco.tablayout.a;

public interface b {
    void a(int position);
}
