/*
 * Holds a store time ID with opening and closing times as strings.
 */
package app.com.rakhinsweets.bean;

public class StoreTimeBean {

    public String StoreTimeId;
    public String OpeningTime;
    public String ClosingTime;
}
