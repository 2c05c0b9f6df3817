/*
 * Pairs an integer code with a response string in public fields.
 */
package app.com.rakhinsweets.bean;

public class ApiResponse {

    public int code;
    public String response;
}
