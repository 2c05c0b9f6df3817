/*
 * Holds one product's details and can be packed into an Android Parcel and rebuilt through
 * CREATOR. writeToParcel writes ten strings in a fixed order, and readFromParcel, called from the
 * Parcel constructor, reads them back in that same order. The two lists must change together.
 * Fields that neither parcel method handles, such as skucode and the price list, keep their
 * defaults on a rebuilt copy.
 */
package app.com.rakhinsweets.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProductDetailsBean implements Parcelable {

    public String ProductPriceId = null;
    public String ProductId = null;
    public String Orginalprice = null;
    public String Price = null;
    public String Weight = null;
    public String ProductName = null;
    public String Image = null;
    public String Description = null;
    public String PriceInDollar = null;
    public String ProductPrice = null;
    public String OriginalPrice = null;
    public String SubCategoryId = null;
    public String CategoryId = null;
    public String skucode;
    public String updatedDate;
    /**
     * Starts empty with every instance. It is not parcelled, so a rebuilt copy gets a fresh empty
     * list.
     */
    public ArrayList<ProductPriceBean> ProductPricearray = new ArrayList<ProductPriceBean>();

    public String getProductID() {
        return ProductId;
    }

    public void setProductID(String productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    /**
     * The getProductImage and setProductImage accessors read and write the Image field.
     */
    public String getProductImage() {
        return Image;
    }

    public void setProductImage(String image) {
        Image = image;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPriceInDollar() {
        return PriceInDollar;
    }

    public void setPriceInDollar(String priceInDollar) {
        PriceInDollar = priceInDollar;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String productPrice) {
        ProductPrice = productPrice;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String catid) {
        CategoryId = catid;
    }

    public String getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(String subcatid) {
        SubCategoryId = subcatid;
    }

    /**
     * skucode stays null on a copy rebuilt from a parcel, because neither parcel method handles
     * it.
     */
    public String getskucode() {
        return skucode;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    public void setskucode(String skucode) {
        this.skucode = skucode;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ProductId leads, followed by the name, image, description and the three prices.
        // readFromParcel relies on this exact sequence.
        dest.writeString(ProductId);
        dest.writeString(ProductName);
        dest.writeString(Image);
        dest.writeString(Description);
        dest.writeString(PriceInDollar);
        dest.writeString(ProductPrice);
        dest.writeString(OriginalPrice);
        dest.writeString(ProductId);
        dest.writeString(SubCategoryId);
        dest.writeString(CategoryId);
    }

    public ProductDetailsBean() {}

    public ProductDetailsBean(Parcel oParcel) {

        readFromParcel(oParcel);
    }


    /***
     * Parcelable creator.
     */
    public static final Parcelable.Creator<ProductDetailsBean> CREATOR = new Parcelable.Creator<ProductDetailsBean>() {

        @Override
        public ProductDetailsBean createFromParcel(Parcel source) {

            // Delegates to the Parcel constructor, so all reading stays in readFromParcel.
            return new ProductDetailsBean(source);
        }

        @Override
        public ProductDetailsBean[] newArray(int size) {

            return new ProductDetailsBean[size];
        }
    };

    //Read ProductDetailsBean object from parcel.
    private void readFromParcel(Parcel in) {

        // Each readString takes the next string in sequence. Reading one out of step shifts every
        // later value into the wrong field.
        ProductId = in.readString();
        ProductName = in.readString();
        Image = in.readString();
        Description = in.readString();
        PriceInDollar = in.readString();
        ProductPrice = in.readString();
        OriginalPrice = in.readString();
        // writeToParcel writes ProductId a second time here.
        ProductId = in.readString();
        SubCategoryId = in.readString();
        CategoryId = in.readString();
    }
}
