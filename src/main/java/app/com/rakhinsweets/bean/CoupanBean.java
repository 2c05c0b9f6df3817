/*
 * Holds a coupon's code, amount, title, description and percentage as strings.
 */
package app.com.rakhinsweets.bean;

public class CoupanBean {

    public String CoupanCode;
    public String CoupanAmount;
    public String CoupanTitle;
    public String CoupanDescription;
    public String CoupanPercentage;
}
