/*
 * Fetches the store's banner list and publishes it in the shared Const.BannerArray. doInBackground
 * posts the store id to the GetBanner SOAP operation and, when status is "1", builds a fresh list
 * of BannerBean holding each entry's id and banner value. onPostExecute copies that list into
 * Const.BannerArray on the UI thread. No follow-up task is started and no handler receives the
 * result.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import app.com.rakhinsweets.bean.BannerBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBannerProcess extends AsyncTask<Void, Void, Integer>
 {
	public Activity caller;
	public String userid=null;
	public String email=null;
	public String password=null;
	String status = null;
	String Message;
	int adminId;
	private ProgressDialog mProgressDialog;
	private BannerBean banner_bean;
	/**
	 * Replaced by a new list once status is "1"; if a later row fails to parse, the rows read so
	 * far are still published because status stays "1".
	 */
	private ArrayList<BannerBean> ImageArray=new ArrayList<BannerBean>();
	
	 public  GetBannerProcess(Activity caller) 
		{
		  this.caller							= caller;
		}

	@Override
    protected void onPreExecute() 
	{
    }
	
	@SuppressWarnings({ "unused", "deprecation" })
	@Override
    protected Integer doInBackground(Void... arg0) 
	{
		int result = 0;
		
		 try 
		 {
                // Create request to server and get response
			  String url="http://www.sweets-api.example:90/SurpriseForUServices/SurpriseForU.asmx?/GetBanner";
                  JSONObject json = new JSONObject();
                  // No inner try here, so a failing put falls through to the outer handlers and no
                  // request is sent.
                  json.put("storeId", Const.DatabaseStoreID);
                System.out.println("Json" + json.toString());
                Utils.htmlEncode(json.toString());
                
                    String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(), "http://SurpriseForU.org/","GetBanner", "http://SurpriseForU.org/", url);
                    // A reply that is not a JSON object throws here and leaves status null.
                    JSONObject jsonDoc = new JSONObject(apiResponse.toString());
                  
                    status = jsonDoc.getString("status");
                    Message = jsonDoc.getString("message");
                    
                   if (status.equals("1")) 
                     {
                        // A missing BannerList array throws and leaves ImageArray empty, even
                        // though status is already "1".
                        JSONArray jsonArray = jsonDoc.getJSONArray("BannerList");
                        ImageArray= new ArrayList<BannerBean>();
                        for (int i = 0; i < jsonArray.length(); i++) 
                        {

                            JSONObject jsonObj = jsonArray
                                    .getJSONObject(i);
                            banner_bean= new BannerBean();
                            banner_bean.BannerID=jsonObj.getString("Id");
                            banner_bean.BannerName=jsonObj.getString("Banner");
                           
                            ImageArray.add(banner_bean);
                           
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
				// Unlike the other steps, status is parsed without a null check: a failed request
				// throws here, and Const.BannerArray keeps its earlier value.
				msg.arg1 = Integer.parseInt(status);
			    msg.what		= 1;
			    if (status.equals("1")) 
			    {
				   msg.obj = ImageArray;
				   // Readers of the banners use this static field, which now points at this task's
				   // list.
				   Const.BannerArray = ImageArray;
			    } else 
			    {
					// On any other status, obj carries the server's message instead of a list.
					msg.obj = Message.toString().trim();
				}
			Log.print(getClass()+" :: onPostExecute()", status);
			  } 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
          }
	
}
