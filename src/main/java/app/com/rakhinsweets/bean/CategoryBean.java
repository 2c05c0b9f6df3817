/*
 * Holds a category's name, active flag, ID and update date as strings.
 */
package app.com.rakhinsweets.bean;

public class CategoryBean {

    public String CategoryName;

    public String IsActive;

    public String CategoryID;

    public String updatedDate;
}
