/*
 * Final step of the sync chain: downloads the countries, cities and states changed since the
 * locally stored city update date, saves them, and then sends the user to the next screen.
 * doInBackground reads the last date through Citybll and sends it with the store id to the
 * GetCities SOAP operation. When status is "1", it records the server's new date through Citybll
 * and in preferences, then writes every CountryList, CityList and StateList row. onPostExecute
 * chooses HomeActivity or Main_screenActivity from the stored user type and login flag, even when
 * the download failed.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.CategoryBean;
import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.bll.Citybll;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.Main_screenActivity;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCityStateCountryProcess extends AsyncTask<Void, Void, Integer>
 {
	public Activity caller;
	/**
	 * Null until the reply is parsed; a null value is read as 0 when building the message.
	 */
	String status = null;
	String Message;
	int adminId;
	 private ProgressDialog mProgressDialog;
	 private Citybll citybll;
	 /**
	  * Holds the server's updateDate after a successful reply and is copied into preferences.
	  */
	 String UpdatedDate=null;
	 private UserBean user_bean;
	  private ArrayList<CategoryBean> categoryArray=new ArrayList<CategoryBean>();
	  Context context;
	
	 public  GetCityStateCountryProcess(Activity caller,Context context) 
		{ 
		  this.caller				= caller;
		  this.context=context;
		 
		}

	@Override
    protected void onPreExecute() 
	{
    }
	
	
	@Override
  protected Integer doInBackground(Void... arg0) 
	{
		
		int result = 0;
		 try 
		 {
                // Create request to server and get response
			 String url="http://www.sweets-api.example:90/SurpriseForUServices/SurpriseForU.asmx?/GetCities";
			 // Built from context and used both to read the last update date and to store the new
			 // one.
			 Citybll bll=new Citybll(context);
          JSONObject json = new JSONObject();
          try 
              {
                // The date comes from local storage rather than the caller, so each run asks only
                // for changes since the date last stored.
                String UpdateDate=bll.selectCityUpdateDate();
      	        json.put("updateDate",UpdateDate);
                json.put("storeId", Const.DatabaseStoreID);
                   
              } catch (Exception e) 
              {
              }
          
                System.out.println("Json" + json.toString());
           
                Utils.htmlEncode(json.toString());
                
                    // The reply must be a JSON object with status and message, or the catch below
                    // leaves status null.
                    String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(), "http://SurpriseForU.org/","GetCities", "http://SurpriseForU.org/", url);
                    JSONObject jsonDoc = new JSONObject(apiResponse.toString());
                  
                    status = jsonDoc.getString("status");
                    Message = jsonDoc.getString("message");
                  
                    JSONObject jsonObj;
                   
                   if (status.equals("1")) 
                     {
                	   UpdatedDate=jsonDoc.getString("updateDate");
                	   // The new date is stored before any row is written, so a failure partway
                	   // through the lists still advances it, and the next run asks only for
                	   // changes after it.
                	   bll.syncCityUpdate("1",jsonDoc.getString("updateDate").toString());
                       // The same date is also copied into preferences under
                       // Const.UpdateDateForCity.
                       Pref.setValue(caller, Const.UpdateDateForCity,UpdatedDate.toString());
                   	   // Lists are written in this order: countries, cities, then states. A
                   	   // missing array or key throws and skips every list after it.
                   	   JSONArray jsonArrayCountry = jsonDoc.getJSONArray("CountryList");
                       for (int i = 0; i < jsonArrayCountry.length(); i++) 
                       {
                            jsonObj = jsonArrayCountry
                                    .getJSONObject(i);
                            user_bean= new UserBean();
                            user_bean.Country_Id=jsonObj.getString("CountryId");
                            user_bean.CountryName=jsonObj.getString("CountryName");
                            // Each row gets a fresh UserBean and a fresh Citybll built from
                            // caller.
                            citybll					= new Citybll(caller);
                            citybll.syncCountry(user_bean);
                        }
                        JSONArray jsonArrayCity = jsonDoc.getJSONArray("CityList");
                        for (int i = 0; i < jsonArrayCity.length(); i++) 
                        {
                             jsonObj = jsonArrayCity
                                    .getJSONObject(i);
                             user_bean= new UserBean();
                             user_bean.City_Id=jsonObj.getString("CityId");
                             user_bean.CityName=jsonObj.getString("CityName");
                             user_bean.c_StateId=jsonObj.getString("StateId");
                             citybll					= new Citybll(caller);
                             citybll.syncCity(user_bean);
                         }
                        JSONArray jsonArrayState = jsonDoc.getJSONArray("StateList");
                        for (int i = 0; i < jsonArrayState.length(); i++) 
                        {
                             jsonObj = jsonArrayState
                                    .getJSONObject(i);
                             user_bean= new UserBean();
                             user_bean.State_Id=jsonObj.getString("StateId");
                             user_bean.s_CountryId=jsonObj.getString("CountryId");
                             user_bean.StateName=jsonObj.getString("StateName");
                             citybll					= new Citybll(caller);
                             citybll.syncState(user_bean);
                         }
                      }
            }  catch (JSONException e)
            {

				e.printStackTrace();
			}  catch (Exception e)
            {

				e.printStackTrace();
			} 
		
		return result;
	}
	

    @Override
    protected void onPostExecute(Integer result) 
    {
		try
		{
			Message msg		= new Message();
			// A non-numeric status throws here, and the catch then skips navigation entirely.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
		    msg.what		= 1;
		    
		   // User type "G" goes straight to HomeActivity with no custom transition; otherwise
		   // IS_LOGIN decides, and an unset flag counts as "0".
		   if (Pref.getValue(context, Const.UserType, "").equals("G")) {
				caller.startActivity(new Intent(context,
						HomeActivity.class));
			} else if (Pref.getValue(context, Const.IS_LOGIN, "0").equals("0")) {
				// Not logged in: go to the main screen
				caller.startActivity(new Intent(context,
						Main_screenActivity.class));
			} else {
				caller.startActivity(new Intent(context,
						HomeActivity.class));
				// The right_in and left_out animations are applied only on the logged-in path.
				caller.overridePendingTransition(R.anim.right_in,
						R.anim.left_out);

			}
		  
		   Log.print(getClass()+" :: onPostExecute()", status);
      }catch(Exception e)
      {
    	  e.printStackTrace();
      }
    }
	
}
