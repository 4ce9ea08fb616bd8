package com.velmerex.mmxiang.data.bean;

/**
 * A membership plan: price in fen, rune_scape = days.
 */
public class MemberShipResult {

    private long id;
    /**
     * For example, 1800 is 18.00 yuan; divide by 100 only for display.
     */
    private int price;
    private int rune_scape;

    public long getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getRune_scape() {
        return rune_scape;
    }
}
