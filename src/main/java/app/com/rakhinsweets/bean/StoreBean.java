/*
 * Holds a store's ID, name, address and location IDs, plus a list of StoreTimeBean opening and
 * closing times.
 */
package app.com.rakhinsweets.bean;

import java.util.ArrayList;

public class StoreBean {

    public String Address;
    public String City;
    public String CityId;
    public String Country;
    public String CountryId;
    public String Pincode;
    public String State;
    public String StateId;
    public String StoreID;
    public String StoreName;
    public String area;
    public ArrayList<StoreTimeBean> arraystorebean;
}
