package com.bravano.vvportal.promo.model;

/**
 * The user's rebate cash: this month's rebate, the cash and rebate totals, and what remains.
 */
public class RebateCash {
    public double remainder;
    public double rebateTotal;
    public double cashTotal;
    public double thisMonthRebate;

    /**
     * Arguments follow the field order: remainder, rebateTotal, cashTotal, thisMonthRebate.
     */
    public RebateCash(double remainder, double rebateTotal, double cashTotal, double thisMonthRebate) {
        this.remainder = remainder;
        this.rebateTotal = rebateTotal;
        this.cashTotal = cashTotal;
        this.thisMonthRebate = thisMonthRebate;
    }
}
