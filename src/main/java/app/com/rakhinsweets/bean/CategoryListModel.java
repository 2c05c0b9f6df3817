/*
 * Carries a category's ID and name plus a list of ChildCategoryModel entries, and can be packed
 * into an Android Parcel and rebuilt from one. writeToParcel writes the ID, then the name, then
 * the list. The Parcel constructor, reached through CREATOR, hands off to readFromParcel, which
 * reads them back in that same order.
 */
package app.com.rakhinsweets.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryListModel implements Parcelable {


    /**
     * Starts as an empty list, so the getter returns a non-null list until the setter or
     * readFromParcel replaces it. The setter stores the given reference as is.
     */
    ArrayList<ChildCategoryModel> aChildCategoryModels = new ArrayList<ChildCategoryModel>();

    public ArrayList<ChildCategoryModel> getaChildCategoryModels() {
        return aChildCategoryModels;
    }

    public void setaChildCategoryModels(ArrayList<ChildCategoryModel> aChildCategoryModels) {
        this.aChildCategoryModels = aChildCategoryModels;
    }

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
        dest.writeList(aChildCategoryModels);
    }

    public CategoryListModel() {

    }

    public CategoryListModel(Parcel oParcel) {

        readFromParcel(oParcel);
    }


    /***
     * Parcelable creator.
     */
    public static final Parcelable.Creator<CategoryListModel> CREATOR = new Parcelable.Creator<CategoryListModel>() {

        @Override
        public CategoryListModel createFromParcel(Parcel source) {

            return new CategoryListModel(source);
        }

        @Override
        public CategoryListModel[] newArray(int size) {

            return new CategoryListModel[size];
        }
    };

    //Read CategoryListModel object from parcel.
    private void readFromParcel(Parcel in) {

        CategoryID = in.readString();
        CategoryName = in.readString();
        // The list is read last because writeToParcel writes it last. The class loader passed here
        // is what readArrayList uses to find each element's creator.
        this.aChildCategoryModels = in.readArrayList(CategoryListModel.class
                .getClassLoader());

    }
}
