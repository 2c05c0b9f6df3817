/*
 * Holds one weight's price and original price for a product and store, as strings.
 */
package app.com.rakhinsweets.bean;

public class ProductPriceBean {

    public String Weight;
    public String Price;
    public String OriginalPrice;
    public String ProductId;
    public String Id;
    public String StoreId;
    public String updatedDate;
}
