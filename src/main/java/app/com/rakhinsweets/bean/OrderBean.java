/*
 * Holds one order's product, price, delivery, sender, recipient and status data as public fields,
 * and can be written whole with Java serialization. Nearly every value is a string; quantity is
 * the only int.
 */
package app.com.rakhinsweets.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean implements Serializable {

    public String OrderId;
    public String Email;
    public String Productsid;
    /**
     * An int, so an unset quantity reads as 0 rather than null.
     */
    public int Quntity;
    public String PriceInDollar;
    public String productPrice;
    public String TotalPrice;
    public String deliveryAddress;
    public String DeliveryCharge;
    public String ProductName;
    public String Date;
    public String UserName;
    public String DelliveryDateTime;
    public String IsCancel;
    public String IsAssigned;
    public String IsDispached;
    public String Weight;
    public String IsAccept;
    public String images;
    public String SKU;
    public String SenderEmail;
    public String SenderPhone;
    public String SenderName;
    public String SenderAddress;
    public String RecipientEmail;
    public String RecipientPhone;
    public String RecipientAddress;
    public String RecipientName;
    public String DisplayOrderId;
    public String OrderNotes;
    public String ShippingChange;
    public String Discount;
    public String OrderStatus;
    public String IsPaymentMade;
    public String PaymentType;
    public String AdditionalProduct;
    public String Notes;
    /**
     * Because this list is static, every instance shares it, and Java serialization does not write
     * it with an OrderBean.
     */
    public static ArrayList<OrderBean> orderBeanlist;

    /**
     * Sets the sender, recipient, note, shipping, discount, status and payment fields to empty
     * strings so they start non-null. Every other String field still starts as null.
     */
    public OrderBean() {
        SenderEmail = "";
        SenderPhone = "";
        SenderName = "";
        SenderAddress = "";
        RecipientEmail = "";
        RecipientPhone = "";
        RecipientAddress = "";
        RecipientName = "";
        OrderNotes = "";
        ShippingChange = "";
        Discount = "";
        OrderStatus = "";
        IsPaymentMade = "";
        PaymentType = "";
    }
}
