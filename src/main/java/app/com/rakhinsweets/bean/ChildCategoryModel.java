/*
 * Holds a child category's ID and name and packs them into an Android Parcel, so CategoryListModel
 * can carry a list of them. writeToParcel writes the ID, then the name. CREATOR builds a new
 * instance through the Parcel constructor, whose readFromParcel reads the two strings back in that
 * order.
 */
package app.com.rakhinsweets.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildCategoryModel implements Parcelable {

    /**
     * Both fields default to null, and writeString and readString carry null through, so an unset
     * ID or name comes back as null after a round trip.
     */
    String CategoryID = null;
    String CategoryName = null;

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CategoryID);
        dest.writeString(CategoryName);
    }

    public ChildCategoryModel() {

    }

    public ChildCategoryModel(Parcel oParcel) {

        readFromParcel(oParcel);
    }


    /***
     * Parcelable creator.
     */
    public static final Parcelable.Creator<ChildCategoryModel> CREATOR = new Parcelable.Creator<ChildCategoryModel>() {

        @Override
        public ChildCategoryModel createFromParcel(Parcel source) {

            return new ChildCategoryModel(source);
        }

        @Override
        public ChildCategoryModel[] newArray(int size) {

            return new ChildCategoryModel[size];
        }
    };

    //Read ChildCategoryModel object from parcel.
    private void readFromParcel(Parcel in) {

        CategoryID = in.readString();
        CategoryName = in.readString();

    }
}
