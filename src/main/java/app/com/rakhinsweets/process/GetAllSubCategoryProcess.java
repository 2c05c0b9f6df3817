/*
 * Downloads the store's subcategories changed since a given date, saves each one locally, and then
 * starts the product download as the next step of the sync chain. doInBackground posts the update
 * date and store id to the GetAllSubCategory SOAP operation. When the reply's status is "1", it
 * fills a SubCategoryBean from every SubCategoryTbl entry and syncs it through SubCategorybll.
 * onPostExecute then starts GetAllProductProcess with the same date it received.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.CategoryBean;
import app.com.rakhinsweets.bean.SubCategoryBean;
import app.com.rakhinsweets.bll.Categorybll;
import app.com.rakhinsweets.bll.SubCategorybll;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllSubCategoryProcess extends AsyncTask<Void, Void, Integer>
 {
	      
	public Activity caller;
	/**
	 * Null until the reply is parsed; onPostExecute reads a null value as 0.
	 */
	String status = null;
	String Message;
	int adminId;
	 private ProgressDialog mProgressDialog;
	 /**
	  * Sent in the request and forwarded unchanged to the product step; this step never replaces
	  * it with a date from the reply.
	  */
	 String UpdatedDate="";
	 private SubCategoryBean subcategorybean;
	  private Handler handler;
	  private CategoryBean categorybean=new CategoryBean();
	  private Categorybll categorybll;
	   private SubCategorybll subcategorybll;
	  private JSONArray jsonArray;
	  private String Categoryid;
	  Context context;
	
	 /**
	  * Only stores its arguments; the request is sent when execute() runs doInBackground.
	  */
	 public  GetAllSubCategoryProcess(Activity caller,Context context,String Updatedate) 
		{ 
		  this.subcategorybll					= new SubCategorybll(this.caller);
		  this.caller				= caller;
		  this.context=context;
		  this.UpdatedDate=Updatedate;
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
			  String url="http://www.sweets-api.example:90/SurpriseForUServices/SurpriseForU.asmx?/GetAllSubCategory";
                JSONObject json = new JSONObject();
                // A failing put is swallowed, and the request goes out with only the keys already
                // added.
                try 
                {
                	 json.put("updatedDate",UpdatedDate);
                	 json.put("storeId",Const.DatabaseStoreID);
                } catch (Exception e) 
                {
                }

                System.out.println("Json" + json.toString());
           
                Utils.htmlEncode(json.toString());
                
              // The reply must be a JSON object carrying status and message, or the catch below
              // ends the task with status null.
              String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(), "http://SurpriseForU.org/","GetAllSubCategory", "http://SurpriseForU.org/", url);
              JSONObject jsonDoc = new JSONObject(apiResponse.toString());
              status = jsonDoc.getString("status");
              Message = jsonDoc.getString("message");

                // Any status other than "1" saves nothing, yet onPostExecute still starts the
                // product step.
                if (status.equals("1")) 
                {
                    JSONArray jsonArray = jsonDoc.getJSONArray("SubCategoryTbl");
                   
                    for (int i = 0; i < jsonArray.length(); i++) 
                    {

                        JSONObject jsonObj = jsonArray
                                .getJSONObject(i);
                        subcategorybean= new SubCategoryBean();
                        // All five keys must be present: a missing one throws, stops the loop and
                        // keeps the rows already synced.
                        subcategorybean.SubCategoryid=jsonObj.getString("SubcategoryId");
                        subcategorybean.SubCategoryName=jsonObj.getString("SubCatName");
                        subcategorybean.CategoryId=jsonObj.getString("CategoryId");
                         subcategorybean.updatedDate=jsonObj.getString("updatedDate");
                         subcategorybean.IsActive=jsonObj.getString("IsActive");
                        // A new SubCategorybll is built from caller for every row before its bean
                        // is synced.
                        subcategorybll					= new SubCategorybll(caller);
                        subcategorybll.sync(subcategorybean);
                       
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
			// A non-numeric status throws here, and the catch then skips starting the product
			// step.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
		    msg.what		= 1;
		    Log.print(getClass()+" :: onPostExecute()", status);
		    // Continue the sync chain with the products
		    new GetAllProductProcess(caller,context,UpdatedDate).execute();
      }catch(Exception e)
      {
    	  e.printStackTrace();
      }
    }
	
}
