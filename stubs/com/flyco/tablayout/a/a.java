/*
 * Stand-in for the FlycoTabLayout tab entity interface, under the short name that the app's code
 * calls: a() the title, b() the selected icon, c() the unselected icon.
 */
package com.flyco.tablayout.a;

public interface a {
    String a();

    int b();

    int c();
}
