/*
 * Gives a tab's title and icon resource ids to the FlycoTabLayout CustomTabEntity interface. The
 * getters return the public fields directly, so any change made to a field after construction
 * shows up on the next read.
 */
package dravivia.xplayer.tab;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Tab data holder: a tab's title and its selected and unselected icon resources.
 */
public final class TabEntity implements CustomTabEntity {
    public int selectedIcon;
    public String title;
    public int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public final String getTabTitle() {
        return this.title;
    }

    @Override
    public final int getTabSelectedIcon() {
        return this.selectedIcon;
    }

    @Override
    public final int getTabUnselectedIcon() {
        return this.unselectedIcon;
    }
}
