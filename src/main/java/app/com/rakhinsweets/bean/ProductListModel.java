/*
 * Holds a product's list data, including prices, stock, the KajuKatri values, delivery date, cart
 * item ID and a list of ProductPriceModel options, and can be packed into an Android Parcel.
 * writeToParcel writes twelve strings and then the price list. The Parcel constructor, reached
 * through CREATOR, calls readFromParcel, which reads them back in that same order. Fields outside
 * those thirteen, such as CartItemId, Quantity, DeliveryDate, barcode and the KajuKatri values,
 * are not parcelled and stay null on a rebuilt copy.
 */
package app.com.rakhinsweets.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProductListModel implements Parcelable {

    public String ProductPriceId = null;
    public String ProductId = null;
    public String Orginalprice = null;
    public String Price = null;
    public String Weight = null;
    public String ProductName = null;
    public String productTitle = null;
    public String Image = null;
    public String Description = null;
    public String PriceInDollar = null;
    public String ProductPrice = null;
    public String OriginalPrice = null;
    public String SubCategoryId = null;
    public String CategoryId = null;
    public String updatedDate = null;

    public String skucode = null;
    public String barcode = null;
    public String BrandId = null;
    public String Quntity = null;
    public String fav_flag = null;
    public String IsInStock = null;
    /**
     * getQuantity and setQuantity work on this field only; Quntity above is reached only directly.
     */
    public String Quantity = null;
    public String DeliveryDate = null;
    public String KajuKatriPrice = null;
    public String KajuKatriMithaiPrice = null;
    public String KajuKatri = null;
    public String KajuKatriMithai = null;
    /**
     * Starts empty. setProductPriceList replaces the reference, and readFromParcel replaces it
     * with the list read from the parcel.
     */
    public ArrayList<ProductPriceModel> ArryProductPriceListModel = new ArrayList<ProductPriceModel>();
    /**
     * Not parcelled, so a copy rebuilt from a parcel has a null cart item ID.
     */
    public String CartItemId = null;

    public String getKajuKatriPrice() {
        return KajuKatriPrice;
    }

    public void setKajuKatriPrice(String KajuKatriPrice) {
        this.KajuKatriPrice = KajuKatriPrice;
    }

    public String getKajuKatriMithaiPrice() {
        return KajuKatriMithaiPrice;
    }

    public void setKajuKatriMithaiPrice(String KajuKatriMithaiPrice) {
        this.KajuKatriMithaiPrice = KajuKatriMithaiPrice;
    }

    public String getKajuKatri() {
        return KajuKatri;
    }

    public void setKajuKatri(String KajuKatri) {
        this.KajuKatri = KajuKatri;
    }

    public String getKajuKatriMithai() {
        return KajuKatriMithai;
    }

    public void setKajuKatriMithai(String KajuKatriMithai) {
        this.KajuKatriMithai = KajuKatriMithai;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String DeliveryDate) {
        this.DeliveryDate = DeliveryDate;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    /**
     * Leaves every String field null and the price list empty.
     */
    public ProductListModel() {

    }

    /**
     * Reads in exactly writeToParcel's order: the twelve strings, then the list. For example,
     * skucode is the eleventh string written and the eleventh read; if only one side moved it,
     * skucode and IsInStock would swap values.
     */
    private void readFromParcel(Parcel in) {
        ProductId = in.readString();
        ProductName = in.readString();
        productTitle = in.readString();
        Image = in.readString();
        Description = in.readString();
        PriceInDollar = in.readString();
        ProductPrice = in.readString();
        OriginalPrice = in.readString();
        SubCategoryId = in.readString();
        CategoryId = in.readString();
        skucode = in.readString();
        IsInStock = in.readString();
        // readArrayList needs a class loader to find ProductPriceModel's CREATOR for each element,
        // and this class's loader serves.
        this.ArryProductPriceListModel = in.readArrayList(ProductListModel.class.getClassLoader());
    }

    public ProductListModel(Parcel oParcel) {
        readFromParcel(oParcel);
    }

    /***
     * Parcelable creator.
     */
    public static final Parcelable.Creator<ProductListModel> CREATOR = new Parcelable.Creator<ProductListModel>() {

        @Override
        public ProductListModel createFromParcel(Parcel source) {

            // Delegates to the Parcel constructor, so all reading stays in readFromParcel.
            return new ProductListModel(source);
        }

        @Override
        public ProductListModel[] newArray(int size) {

            // Returns an array of nulls of the requested size.
            return new ProductListModel[size];
        }
    };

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

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String Title) {
        productTitle = Title;
    }

    /**
     * getProductImage and setProductImage map to the Image field.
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

    public String getskucode() {
        return skucode;
    }

    public String getIsInStock() {
        return IsInStock;
    }

    public void setIsInStock(String isInStock) {
        IsInStock = isInStock;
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

    /**
     * Returns the live list, so changes made by a caller show up here and in the next
     * writeToParcel.
     */
    public ArrayList<ProductPriceModel> getProductPriceList() {
        return ArryProductPriceListModel;
    }

    public void setProductPriceList(ArrayList<ProductPriceModel> arr) {
        ArryProductPriceListModel = arr;
    }

    public String getCartItemId() {
        return CartItemId;
    }

    public void setCartItemId(String cartItemId) {
        CartItemId = cartItemId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel field for field, so a new field has to go in at
        // the same position on both sides.
        dest.writeString(ProductId);
        dest.writeString(ProductName);
        dest.writeString(productTitle);
        dest.writeString(Image);
        dest.writeString(Description);
        dest.writeString(PriceInDollar);
        dest.writeString(ProductPrice);
        dest.writeString(OriginalPrice);
        dest.writeString(SubCategoryId);
        dest.writeString(CategoryId);
        dest.writeString(skucode);
        dest.writeString(IsInStock);
        // writeList records each element's class name with it, and readArrayList uses that name to
        // find the creator. The list goes last, after the twelve strings.
        dest.writeList(ArryProductPriceListModel);
    }
}
