/*
 * Holds a minimum order and a per-km charge as ints, plus MinKm as a boxed Double that may be
 * null.
 */
package app.com.rakhinsweets.bean;

public class StoreMinOrderBean {

    public int MinimumOrder;
    public Double MinKm;
    public int ChargePerKm;
}
