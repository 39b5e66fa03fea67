package com.selvaren.inner.platform;

/**
 * Type of ControlCenter's login-info listener field; nothing in this build registers one.
 */
public interface LoginInfoChangeListener {
}
