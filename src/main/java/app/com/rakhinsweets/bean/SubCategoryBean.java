/*
 * Holds a subcategory's name, active flag, IDs, P_id and update date as strings.
 */
package app.com.rakhinsweets.bean;

public class SubCategoryBean {

    public String SubCategoryName;

    public String IsActive;

    public String SubCategoryid;

    public String CategoryId;

    public String P_id;
    public String updatedDate;
}
