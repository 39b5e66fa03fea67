package com.selvaren;

import com.selvaren.inner.platform.IListener;

/**
 * The game's listener of ChannelSDK results.
 */
public interface ChannelListener extends IListener {
}
