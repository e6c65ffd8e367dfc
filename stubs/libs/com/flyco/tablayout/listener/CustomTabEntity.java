/* Stand-in for FlycoTabLayout (not served on Maven Central): only the members this app calls. */
package com.flyco.tablayout.listener;

/**
 * One tab of a CommonTabLayout: its title and the drawables for the selected and unselected
 * states.
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
