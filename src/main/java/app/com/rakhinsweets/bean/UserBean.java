/*
 * Gathers a user's account, contact and location data with the assigned store's address,
 * coordinates, order minimums and branch, charge and time lists in one mutable holder.
 */
package app.com.rakhinsweets.bean;

import java.util.ArrayList;

public class UserBean {

    public String userId;
    public String userName;
    public String email;
    public String password;
    public String phoneNo;
    /**
     * These primitive doubles default to 0.0, so an unset location reads as 0,0 rather than null.
     */
    public double Latitude;
    public double Longitude;
    public String CityName;
    public String CountryName;
    public String Country_Id;
    public String StateName;
    public String State_Id;
    public String SubAdmin;
    public String SubAdminID;
    public String City_Id;
    public String City_updateDate;
    public String message;
    public String status;
    public String android_id;
    public String name;
    public String PhoneNo;
    public double StoreLongitude;
    public double StoreLatitude;
    /**
     * These ints default to 0 when no value has been assigned.
     */
    public int MinimumOrder;
    public int CashOnMinimumOrder;
    public String storeAddress;
    public String storeName;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String country;
    public String c_StateId;
    public String userCity;
    public String area;
    public String s_CountryId;
    public String storeCity;
    /**
     * All four lists start null, so a list must be assigned before items are added to it or it is
     * iterated.
     */
    public ArrayList<StoreBranchBean> arraystorebranchbean;
    public ArrayList<StoreMinOrderBean> arraystoreminorderbean;
    public ArrayList<StoreTimeBean> arraystorebean;
    public ArrayList<StoreChargeBean> arrayStoreChargebean;
    public StoreTimeBean storetimeBean;
    public double distance;
}
