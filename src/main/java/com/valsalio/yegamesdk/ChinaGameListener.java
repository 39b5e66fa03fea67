package com.valsalio.yegamesdk;

import com.valsalio.yegamesdk.yegame.IListener;

/**
 * The game's listener of ChinaGameSDK results.
 */
public interface ChinaGameListener extends IListener {
}
