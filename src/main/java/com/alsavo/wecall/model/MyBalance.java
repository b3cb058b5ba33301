/*
 * Gson model for a balance response with four flat fields. All are kept as String, so values such
 * as 0.990 keep their exact text, including trailing zeros, instead of becoming floating-point
 * numbers.
 */
package com.alsavo.wecall.model;

public class MyBalance {

    /**
     * monthfree : 1
     * monthfreelast : 0
     * accountbalance : 0.990
     * timebalance : 0.000
     */

    private String monthfree;
    private String monthfreelast;
    /**
     * Callers that need a number must parse the text themselves. The field is null when the key is
     * absent.
     */
    private String accountbalance;
    private String timebalance;

    public String getMonthfree() {
        return monthfree;
    }

    public void setMonthfree(String monthfree) {
        this.monthfree = monthfree;
    }

    public String getMonthfreelast() {
        return monthfreelast;
    }

    public void setMonthfreelast(String monthfreelast) {
        this.monthfreelast = monthfreelast;
    }

    public String getAccountbalance() {
        return accountbalance;
    }

    public void setAccountbalance(String accountbalance) {
        this.accountbalance = accountbalance;
    }

    public String getTimebalance() {
        return timebalance;
    }

    public void setTimebalance(String timebalance) {
        this.timebalance = timebalance;
    }
}
