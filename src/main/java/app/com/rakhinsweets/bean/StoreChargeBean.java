/*
 * Pairs a weight with a charge, both stored as strings.
 */
package app.com.rakhinsweets.bean;

public class StoreChargeBean {

    public String Weight;
    public String Charge;
}
