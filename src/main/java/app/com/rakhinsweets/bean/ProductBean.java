/*
 * Holds a product's catalogue data as strings, plus an optional decoded Bitmap and a list of
 * ProductPriceBean price entries.
 */
package app.com.rakhinsweets.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ProductBean {

    public String BrandId;
    public String CategoryId;
    public String Description;
    public String Image;
    public Bitmap ImageBitmap;
    public String IsInStock;
    public String OriginalPrice;
    public String PriceInDollar;
    public String ProductId;
    public String ProductName;
    public String ProductPrice;
    public String Quntity;
    public String SubCategoryId;
    public String barcode;
    public String fav_flag;
    public String productTitle;
    public String skucode;
    public String updatedDate;
    /**
     * Created empty with each bean, so it is non-null unless something reassigns it.
     */
    public ArrayList<ProductPriceBean> ProductPricearray = new ArrayList<ProductPriceBean>();
}
