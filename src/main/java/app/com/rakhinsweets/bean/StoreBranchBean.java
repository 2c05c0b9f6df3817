/*
 * Holds a branch's ID, name, address and pincode as strings.
 */
package app.com.rakhinsweets.bean;

public class StoreBranchBean {

    public String BranchId;
    public String BranchName;
    public String Address;
    public String Pincode;
}
