package com.selvaren.inner.ui.floatmenu;

/**
 * One entry of the float menu.
 */
public class MenuItem {
    public enum TYPE {SERVICE}

    public final String title;
    public final TYPE type;

    public MenuItem(String title, TYPE type) {
        this.title = title;
        this.type = type;
    }
}
