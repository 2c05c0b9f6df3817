/*
 * Holds a sender's name, contact details, address parts and country, state and city IDs as
 * strings, and supports Java serialization.
 */
package app.com.rakhinsweets.bean;

import java.io.Serializable;

public class SenderBean implements Serializable {

    public String LastName;
    public String FirstName;
    public String Email;
    public String PhoneNumber;
    public String CompanyName;
    public String Address;
    public String SteetAddress;
    public String Apartment;
    public String City;
    public String State;
    public String Country;
    public String CountryId;
    public String StateId;
    public String CityId;
    public String Zip;
}
