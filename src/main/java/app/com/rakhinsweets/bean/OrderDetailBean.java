/*
 * Holds an order's sender and recipient contacts, discount, subtotal, grand total, dispatch date,
 * notes, coupon code and cancel flag, with every value stored as a string.
 */
package app.com.rakhinsweets.bean;

public class OrderDetailBean {

    public String SenderName;
    public String SenderEmail;
    public String SenderPhone;
    public String SenderCompanyName;
    public String SenderAddress;
    public String RecipientName;
    public String RecipientEmail;
    public String RecipientPhone;
    public String RecipientCompanyName;
    public String RecipientAddress;
    public String Discount;
    public String SubTotal;
    public String dispatchDate;
    public String userNote;
    public String GrandTotal;
    public String CancelNote;
    public String CouponCode;
    public String IsCancel;
}
