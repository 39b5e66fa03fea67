package com.selvaren.inner.platform;

import com.selvaren.inner.ui.floatmenu.MenuItem;

/**
 * Told when a quick registration succeeds and when a float menu item is clicked.
 */
public interface RegListener {
    void onRegResult();

    void onFloatMenuClick(MenuItem.TYPE type);
}
