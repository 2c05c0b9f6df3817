/*
 * Downloads the store's products changed since a given date and writes each one to local storage,
 * as the middle step of a background sync chain. doInBackground posts the store id and update date
 * as JSON to the GetAllProduct SOAP operation and reads status and message from the reply. When
 * status is "1", it turns every productTbl entry into a ProductBean, saves it through Productbll,
 * and then records the server's new update date through Citybll. onPostExecute runs on the UI
 * thread and starts GetCityStateCountryProcess, even when the download failed.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.ProductBean;
import app.com.rakhinsweets.bean.ProductPriceBean;
import app.com.rakhinsweets.bean.SubCategoryBean;
import app.com.rakhinsweets.bll.Citybll;
import app.com.rakhinsweets.bll.ProductPricebll;
import app.com.rakhinsweets.bll.Productbll;
import app.com.rakhinsweets.bll.SubCategorybll;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllProductProcess extends AsyncTask<Void, Void, Integer>
 {
	/**
	 * Activity handed to each per-row Productbll and passed on to the next step of the chain.
	 */
	public Activity caller;
	/**
	 * Stays null if the request or the reply parse fails before it is read; onPostExecute turns
	 * that into 0.
	 */
	String status = null;
	String Message;
	int adminId;
	private ProductBean productbean;
	private Productbll		productBll;
	private ProductPriceBean			productPriceBean;
	private ProductPricebll productpriceBll;
	Context context;
	 private ProgressDialog mProgressDialog;
	 /**
	  * Starts as the date passed in and, on success, is replaced by the server's updatedDate
	  * before that date is stored.
	  */
	 String UpdatedDate="";
	 private SubCategoryBean subcategorybean;
	 private String categoryId;
	 private String subcategoryId=null;
	 private Handler handler;
	    private SubCategorybll subcategorybll;
	 

	 
	 /**
	  * Nothing goes over the network here; the request is sent only when execute() runs
	  * doInBackground on a worker thread.
	  */
	 public  GetAllProductProcess(Activity caller,Context context,String UpdatedDate) 
		{ 
		  this.productBll					= new Productbll(this.caller);
		  this.productpriceBll				= new ProductPricebll(this.caller);
		  this.subcategorybean=new SubCategoryBean();
		  this.caller				= caller;
		  this.context=context;
		  this.subcategoryId=subcategoryId;
		  Log.print("updatedDate22222222 :::::::::  " +UpdatedDate);
		  this.UpdatedDate=UpdatedDate;
		  this.categoryId=categoryId;
		}

	@Override
    protected void onPreExecute() 
	{
    }
	
	
	@Override
    protected Integer doInBackground(Void... arg0) 
	{
		
		int result = 0;
		// Used only once, after the whole product list is saved, to store the new update date.
		Citybll bll=new Citybll(context);
		Log.print("id22222222 :::::::::  " +subcategoryId);
		 try 
		 {
			  
                // Create request to server and get response
			 String url="http://www.sweets-api.example:90/SurpriseForUServices/SurpriseForU.asmx?/GetAllProduct";
                JSONObject json = new JSONObject();
                // The inner catch swallows a failing put, so the request goes out with whichever
                // keys were added before it.
                try 
                {
                	
            	    json.put("storeId",Const.DatabaseStoreID);
                	json.put("updatedDate",UpdatedDate);
                	json.put("IsActive","");
                } catch (Exception e) 
                {
                }

                System.out.println("Json" + json.toString());
           
                Utils.htmlEncode(json.toString());
                
              // The JSON body goes out with the GetAllProduct operation name and the url; the
              // reply text must itself be a JSON object, or the JSONException handler ends the
              // task with status still null.
              String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(), "http://SurpriseForU.org/","GetAllProduct", "http://SurpriseForU.org/", url);
              JSONObject jsonDoc = new JSONObject(apiResponse.toString());
              System.out.println("apiResponse" + apiResponse);
              // getString throws if status or message is missing, which skips the whole sync and
              // leaves status null.
              status = jsonDoc.getString("status");
              Message = jsonDoc.getString("message");
                

                if (status.equals("1")) 
                {
                	// The new date is read before any row is saved but stored only after every row
                	// goes in, so a broken list keeps the old date.
                	UpdatedDate= jsonDoc.getString("updatedDate");
                    JSONArray jsonArray = jsonDoc.getJSONArray("productTbl");
                   
                    for (int i = 0; i < jsonArray.length(); i++) 
                    {

                        JSONObject jsonObj = jsonArray
                                .getJSONObject(i);
                        productbean = new ProductBean();
                        productbean.ProductId=jsonObj.getString("ProductId");
                        productbean.ProductName=jsonObj.getString("ProductName");
                        productbean.productTitle=jsonObj.getString("productTitle");
                        productbean.skucode=jsonObj.getString("skucode");
                        productbean.barcode=jsonObj.getString("barcode");
                        productbean.Description=jsonObj.getString("description");
                        productbean.BrandId=jsonObj.getString("BrandId");
                        productbean.Image=jsonObj.getString("images");
                        // Every key read here must be present: one missing field throws, stops the
                        // loop, keeps the rows saved so far and leaves the stored update date
                        // unchanged.
                        productbean.fav_flag=jsonObj.getString("Flag");
                        productbean.updatedDate=jsonObj.getString("updatedDate");
                        productbean.SubCategoryId=jsonObj.getString("SubcategoryId");
                        productbean.CategoryId=jsonObj.getString("categoryId");
                        // The price list comes as a JSON array encoded in a string; the last entry wins
                        JSONArray jsonArrayPrice = new JSONArray(jsonObj.getString("ProductPrice"));
                        // With an empty price array, the three price fields keep whatever
                        // ProductBean starts with.
                        for (int j = 0; j < jsonArrayPrice.length(); j++) 
                        {
                        	JSONObject jSONProductPrice = jsonArrayPrice
                                    .getJSONObject(j);
                        	
                             productbean.OriginalPrice = jSONProductPrice.getString("Orginalprice");
                             productbean.ProductPrice = jSONProductPrice.getString("Price");
                             productbean.PriceInDollar = jSONProductPrice.getString("PriceInDollar");
                        
                        }
                        
                        // A new Productbll is built from caller for each row, and sync gets the
                        // fully filled bean, prices included.
                        productBll					= new Productbll(caller);
                        productBll.sync(productbean);
                       
                    }
                    // only once the whole list went in, so a broken list is fetched again next time
                    bll.syncGetAllUpdate("1",UpdatedDate);
                }
            }  catch (JSONException e)
            {

				e.printStackTrace();
			}  catch (Exception e)
            {

				e.printStackTrace();
			} 
		
		// result is 0 on every path; the outcome travels through the status field instead.
		return result;
	}

    @Override
    protected void onPostExecute(Integer result) 
    {
    	
		try
		{
			Message msg		= new Message();
			// A null status becomes 0, so the chain still goes on; a non-numeric status throws
			// here, and the catch then skips starting the next step.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
		    msg.what		= 2;
		    Log.print(getClass()+" :: onPostExecute()", status);
		    // Continue the sync chain with cities, states and countries
		    GetCityStateCountryProcess getCityStateCountryProcess = new GetCityStateCountryProcess(caller, context);
		    getCityStateCountryProcess.execute();
      }catch(Exception e)
      {
    	  e.printStackTrace();
      }
    }
	
}
