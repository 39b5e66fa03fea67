/*
 * Holds two int counts, coin and point, with plain getters and setters and no checks; both start
 * at 0 until set.
 */
package com.selvaren.inner.bean;

/**
 * The user's coin and point balance.
 */
public class YouBiBalanceBean {
    private int coin;
    private int point;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
