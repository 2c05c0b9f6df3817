/*
 * Pairs a product ID with a count, both stored as strings.
 */
package app.com.rakhinsweets.bean;

public class CarttemBean {

    public String ProductID;
    public String ProductCount;
}
