/*
 * Holds a contact's name, email and phone with an order's note, grand total and status flags, all
 * as strings.
 */
package app.com.rakhinsweets.bean;

public class AdminDetailsBean {

    public String Name;
    public String Email;
    public String Phone;
    public String Note;
    public String IsCancel;
    public String GrandTotal;
    public String IsAssigned;
    public String IsDispached;
    public String IsAccept;
}
