package dravivia.xplayer.tab;

/**
 * Tab data holder; a() returns the title, b() the selected icon and c() the unselected icon
 * resource.
 */
public final class TabEntity implements com.flyco.tablayout.a.a {
    public int selectedIcon;
    public String title;
    public int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public final String a() {
        return this.title;
    }

    @Override
    public final int b() {
        return this.selectedIcon;
    }

    @Override
    public final int c() {
        return this.unselectedIcon;
    }
}
