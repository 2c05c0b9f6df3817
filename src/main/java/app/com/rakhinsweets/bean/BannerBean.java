/*
 * Holds a banner's name and ID as two public strings.
 */
package app.com.rakhinsweets.bean;

public class BannerBean {

    public String BannerName;
    public String BannerID;
}
