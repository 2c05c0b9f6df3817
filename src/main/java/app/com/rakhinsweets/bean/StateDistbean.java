/*
 * Pairs a state's int ID and name with a district's int ID and name.
 */
package app.com.rakhinsweets.bean;

public class StateDistbean {

    public int stateID;
    public String statename;
    public int distid;
    public String districtname;
}
