/*
 * Holds a recipient's name, contact details, address parts, country, state and city IDs and order
 * notes, all as strings, and supports Java serialization.
 */
package app.com.rakhinsweets.bean;

import java.io.Serializable;

public class RecipientBean implements Serializable {

    public String OrderNotes;
    public String FirstName;
    public String LastName;
    public String Email;
    public String PhoneNumber;
    public String CompanyName;
    public String Address;
    public String SteetAddress;
    public String Apartment;
    public String City;
    public String State;
    public String Country;
    public String Zip;
    public String CountryId;
    public String StateId;
    public String CityId;
}
