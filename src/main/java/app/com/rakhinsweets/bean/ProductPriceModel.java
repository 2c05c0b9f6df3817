/*
 * Holds one price option of a product (its price ID, product ID, original price, price and weight)
 * and packs it into an Android Parcel so ProductListModel can carry a list of them. writeToParcel
 * writes the five strings in a fixed order. CREATOR rebuilds an instance through the Parcel
 * constructor, whose readFromParcel reads them back in that order.
 */
package app.com.rakhinsweets.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductPriceModel implements Parcelable {

    /**
     * All five default to null. writeString and readString carry null through, so unset values
     * stay null after a round trip.
     */
    String ProductPriceID = null;
    String ProductID = null;
    String OriginalPrice = null;
    String Price = null;
    String Weight = null;

    public String getProductPriceID() {
        return ProductPriceID;
    }

    public void setProductPriceID(String productPriceID) {
        ProductPriceID = productPriceID;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with readFromParcel; swapping Price and OriginalPrice on one
        // side only would swap them on every rebuilt copy.
        dest.writeString(ProductPriceID);
        dest.writeString(ProductID);
        dest.writeString(OriginalPrice);
        dest.writeString(Price);
        dest.writeString(Weight);

    }

    public ProductPriceModel() {

    }

    public ProductPriceModel(Parcel oParcel) {

        readFromParcel(oParcel);
    }


    /***
     * Parcelable creator.
     */
    public static final Parcelable.Creator<ProductPriceModel> CREATOR = new Parcelable.Creator<ProductPriceModel>() {

        @Override
        public ProductPriceModel createFromParcel(Parcel source) {

            return new ProductPriceModel(source);
        }

        @Override
        public ProductPriceModel[] newArray(int size) {

            return new ProductPriceModel[size];
        }
    };

    //Read ProductPriceModel object from parcel.
    private void readFromParcel(Parcel in) {

        ProductPriceID = in.readString();
        ProductID = in.readString();
        OriginalPrice = in.readString();
        Price = in.readString();
        Weight = in.readString();
    }
}
