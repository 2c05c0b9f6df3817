/*
 * Loads all State rows, and the District rows of one state, into StateDistbean lists. Each method
 * uses a local cursor that is closed in finally. Each returns null when the query finds no rows or
 * throws before the first row.
 */
package app.com.rakhinsweets.bll;

import android.content.Context;
import android.database.Cursor;

import app.com.rakhinsweets.bean.StateDistbean;
import app.com.rakhinsweets.utils.DBHelper;
import app.com.rakhinsweets.utils.Log;

import java.util.ArrayList;

public class RegisterBll {

	public Context context;


	public RegisterBll(Context context) {
		this.context = context;
	}



	public ArrayList<StateDistbean> selectstate() 
	{
		ArrayList<StateDistbean> arraystate = null;
		Cursor cursor = null;
		try 
		{
			String sql = "";
			sql = "Select ID, Name from State";
				DBHelper dbhelper = new DBHelper(context);
			
			cursor = dbhelper.query(sql);
			Log.print("sql", sql);
			
			if (cursor != null && cursor.getCount() > 0) 
			{	
				arraystate = new ArrayList<StateDistbean>();
				while (cursor.moveToNext()) 
				{
					StateDistbean beanstatedist = new StateDistbean();

					// Only stateID and statename are set, and the district fields keep their
					// defaults.
					beanstatedist.stateID = (cursor.getInt(0)); 
					beanstatedist.statename = (cursor.getString(1));
					arraystate.add(beanstatedist);
				}
			}
		} catch (Exception e) 
		{
			// The exception text is logged before the trace is printed. A failure mid-loop returns
			// the rows read so far.
			Log.print(getClass() + " :: select()", "" + e);
			e.printStackTrace();
		} finally 
		{
			
				if (cursor != null && !cursor.isClosed()) 
				{
					cursor.close();
				}
		}
		return arraystate;
	}
	public ArrayList<StateDistbean> selectdistrict(int stateid ) 
	{
		ArrayList<StateDistbean> arraydist = null;
		 Cursor cursor = null;
		try 
		{
			String sql = "";
			// stateid is an int, so it is concatenated unquoted; for example, 5 gives WHERE
			// StateID = 5.
			sql = "Select ID,Name from District where StateID = "+stateid;
				DBHelper dbHelper = new DBHelper(context);
			
			cursor = dbHelper.query(sql);
			Log.print("sql", sql);
			
			if (cursor != null && cursor.getCount() > 0) 
			{	
				arraydist = new ArrayList<StateDistbean>();
				while (cursor.moveToNext()) 
				{
					StateDistbean beanstatedist = new StateDistbean();

					
					// Only distid and districtname are set on each bean.
					beanstatedist.distid = (cursor.getInt(0));
					beanstatedist.districtname = (cursor.getString(1));
					arraydist.add(beanstatedist);
				}
			}
		} catch (Exception e)
		{
			Log.print(getClass() + " :: select() ", "" + e);
			e.printStackTrace();
		} finally 
		{
				if (cursor != null && !cursor.isClosed()) 
				{
					cursor.close();
				}
		}
		return arraydist;
	}
}
