package com.valsalio.yegamesdk.yegame.param;

/**
 * What a game shares; sharing is not open in this build, so no field is read.
 */
public class ShareParams {
}
