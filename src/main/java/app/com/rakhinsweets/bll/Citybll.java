/*
 * Keeps city, state and country rows, plus two single-column update-date tables, in a local
 * database reached through DBHelper, using UserBean as the row carrier. Each sync method counts
 * rows with the bean's Id and then calls the matching Insert or Update method, so a record is
 * added once and overwritten afterwards. The Select methods run a query, read columns by position
 * and return either a list of beans or one string. Query methods share the dbHelper and cursor
 * fields and reset them in their finally blocks. Every failure is printed and swallowed, so
 * callers get an empty result rather than an exception.
 */
package app.com.rakhinsweets.bll;

import android.content.Context;
import android.database.Cursor;

import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.utils.DBHelper;

import java.util.ArrayList;

public class Citybll {

	/**
	 * Passed to each new DBHelper; every method needs it, so the constructor must get a usable
	 * Context.
	 */
	public Context context;			
	/**
	 * Shared by the sync and Select methods, which each assign it and then null it in finally. Two
	 * overlapping calls on one instance would overwrite each other's helper.
	 */
	DBHelper dbHelper = null;	
    /**
     * Shared by all query methods and closed in their finally blocks. Because it is a field and
     * not a local, a sync method that calls an Insert or Update method holds its count cursor open
     * until that call returns.
     */
    Cursor cursor = null;
    
	public Citybll(Context c)
	{
		this.context = c;		
	}
	
	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	// Renders a value as a quoted SQL literal, or NULL when absent
	private static String sqlLiteral(String value)
	{
		return value == null ? "NULL" : "'" + escapeSql(value) + "'";
	}
	
	/**
	 * Upserts one City row keyed by objUserBean.City_Id.
	 */
	public void syncCity(UserBean objUserBean)
	{
		
		try
		{
			String sql = "";
			int count = 0;
			dbHelper = new DBHelper(context);
			// count(Id) always yields exactly one row, so the cursor can be read at position 0
			// without checking its row count.
			sql = "SELECT count(Id) FROM City WHERE Id = " + sqlLiteral(objUserBean.City_Id);	
			cursor = dbHelper.query(sql);					
			if(cursor != null)
			{ 						
				cursor.moveToPosition(0);
				count = cursor.getInt(0);
				// A null City_Id gives a count of 0 (see sqlLiteral), so that case always goes to
				// InsertCity.
				if(count == 0)
				{
					InsertCity(objUserBean);			
				}
				else
				{
					UpdateCity(objUserBean);
				}
			}
		}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				dbHelper = null;
				if(cursor != null && !cursor.isClosed())
					cursor.close();

				cursor = null;
			}
	}
	
	/**
	 * Same flow as syncCity, applied to the Country table and keyed by Country_Id.
	 */
	public void syncCountry(UserBean objUserBean)
	{
		
		try
		{
			String sql = "";
			int count = 0;
			dbHelper = new DBHelper(context);
			sql = "SELECT count(Id) FROM Country WHERE Id = " + sqlLiteral(objUserBean.Country_Id);	
			cursor = dbHelper.query(sql);					
			if(cursor != null)
			{ 						
				cursor.moveToPosition(0);
				count = cursor.getInt(0);
				if(count == 0)
				{
					InsertCoutry(objUserBean);			
				}
				else
				{
					UpdateCoutry(objUserBean);
				}
			}
		}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				dbHelper = null;
				if(cursor != null && !cursor.isClosed())
					cursor.close();

				cursor = null;
			}
	}
	
	/**
	 * Same flow as syncCity, applied to the State table and keyed by State_Id.
	 */
	public void syncState(UserBean objUserBean)
	{
		try
		{
			String sql = "";
			int count = 0;
			dbHelper = new DBHelper(context);
			sql = "SELECT count(Id) FROM State WHERE Id = " + sqlLiteral(objUserBean.State_Id);	
			cursor = dbHelper.query(sql);					
			if(cursor != null)
			{ 						
				cursor.moveToPosition(0);
				count = cursor.getInt(0);
				if(count == 0)
				{
					InsertState(objUserBean);			
				}
				else
				{
					UpdateState(objUserBean);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
	}
	
	/**
	 * Builds the row as a literal SQL string. With Id 7, name Pune and state 2 it runs INSERT INTO
	 * City (Id, CityName,StateId) Values ('7', 'Pune', '2').
	 */
	public void InsertCity(UserBean objUserBean)
    {
        DBHelper objDBHelper = new DBHelper(context);
        StringBuilder Query = new StringBuilder();

        try
        {
            // The name and state id are escaped inside hand-written quotes rather than passed
            // through sqlLiteral. A null value is therefore appended by StringBuilder as the text
            // null and stored as 'null'.
            Query.append("INSERT INTO ").append("City (Id, CityName,StateId) ").append("Values (")
                    .append(sqlLiteral(objUserBean.City_Id)).append(", '")
                    .append(escapeSql(objUserBean.CityName)).append("', '").append(escapeSql(objUserBean.c_StateId)).append( "')");

            objDBHelper.execute(Query.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Inserts a State row with Id, StateName and CountryId taken from the bean's State_Id,
	 * StateName and s_CountryId fields.
	 */
	public void InsertState(UserBean objUserBean) 
	{
		DBHelper objDBHelper = new DBHelper(context);
		
		StringBuilder Query = new StringBuilder();
		try
		{
			Query.append("INSERT INTO ").append("State (Id,StateName,CountryId) ").append("Values (")
					.append(sqlLiteral(objUserBean.State_Id)).append(", '")
					
					.append(escapeSql(objUserBean.StateName)).append("', '").append(escapeSql(objUserBean.s_CountryId)).append( "')");
			
			objDBHelper.execute(Query.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts a Country row with only an Id and a CountryName.
	 */
	public void InsertCoutry(UserBean objUserBean)
	{
		DBHelper objDBHelper = new DBHelper(context);
		
		StringBuilder Query = new StringBuilder();
		try
		{
			Query.append("INSERT INTO ").append("Country (Id, CountryName) ").append("Values (")
					.append(sqlLiteral(objUserBean.Country_Id)).append(", '")
					
					.append(escapeSql(objUserBean.CountryName)).append("')");
			
			objDBHelper.execute(Query.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Rewrites CityName and StateId on the row whose Id equals City_Id. The Id column is set to
	 * the same value, so the key itself never changes.
	 */
	public void UpdateCity(UserBean objUserBean)
	{
		  DBHelper objDBHelper = new DBHelper(context);
	      StringBuilder Query = new StringBuilder();

	        try
	        {
	            Query.append("UPDATE City ").append("SET ").append("ID = '")
	                    .append(escapeSql(objUserBean.City_Id)).append("', ")  
	                    .append("CityName = '").append(escapeSql(objUserBean.CityName))
	                    .append("', ").append("StateId = '").append(escapeSql(objUserBean.c_StateId))
	                    .append("' WHERE Id = ").append(sqlLiteral(objUserBean.City_Id));

	            objDBHelper.execute(Query.toString());
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	}
	
	/**
	 * Rewrites CountryName on the row matched by Country_Id, again writing the key back unchanged.
	 */
	public void UpdateCoutry(UserBean objUserBean)
	{
		DBHelper objDBHelper = new DBHelper(context);
	      StringBuilder Query = new StringBuilder();

	        try
	        {
	            Query.append("UPDATE Country ").append("SET ").append("ID = '")
	                    .append(escapeSql(objUserBean.Country_Id)).append("', ")  
	                    .append("CountryName = '").append(escapeSql(objUserBean.CountryName))
	                    .append("' WHERE Id = ").append(sqlLiteral(objUserBean.Country_Id));

	            objDBHelper.execute(Query.toString());
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	}
	
	/**
	 * Rewrites StateName and CountryId on the row matched by State_Id.
	 */
	public void UpdateState(UserBean objUserBean)
	{
		  DBHelper objDBHelper = new DBHelper(context);
	      StringBuilder Query = new StringBuilder();
	  
	        try
	        {
	            Query.append("UPDATE State ").append("SET ").append("ID = '")
	                    .append(escapeSql(objUserBean.State_Id)).append("', ")  
	                    .append("StateName = '").append(escapeSql(objUserBean.StateName))
	                    .append("', ").append("CountryId = '").append(escapeSql(objUserBean.s_CountryId))
	                    .append("' WHERE Id = ").append(sqlLiteral(objUserBean.State_Id));

	            objDBHelper.execute(Query.toString());
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	}
	
	/**
	 * Returns every City row. The result is empty, not null, when the table is empty or the query
	 * fails.
	 */
	public  ArrayList<UserBean> SelectAllCity() 
	{
		 ArrayList<UserBean> CityList = new ArrayList<UserBean>();
		try
		{
			String sql = "SELECT * FROM City"; 		
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);			
			if(cursor != null && cursor.getCount()>0)
			{ 
				CityList = new ArrayList<UserBean>();
				// Columns are read by position, so this assumes the City table's column order is
				// Id, CityName, StateId, the same order InsertCity lists them in.
				while(cursor.moveToNext())
				{
					UserBean objUserBean = new UserBean();
					
					objUserBean.City_Id = cursor.getString(0);
					objUserBean.CityName = cursor.getString(1);
					objUserBean.c_StateId = cursor.getString(2);
					CityList.add(objUserBean);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
		return CityList;
		
	}
	/**
	 * Returns every Country row, reading column 0 as the Id and column 1 as the name.
	 */
	public  ArrayList<UserBean> SelectAllCountry() 
	{
		 ArrayList<UserBean> CountryList = new ArrayList<UserBean>();
		try
		{
			String sql = "SELECT * FROM Country"; 		
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);			
			if(cursor != null && cursor.getCount()>0)
			{ 
				CountryList = new ArrayList<UserBean>();
				while(cursor.moveToNext())
				{
					UserBean objUserBean = new UserBean();
					
					objUserBean.Country_Id = cursor.getString(0);
					objUserBean.CountryName = cursor.getString(1);
					CountryList.add(objUserBean);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
		return CountryList;
		
	}
	
	/**
	 * Looks up a country name by Id. If no row matches, ID is null or an error occurs, it returns
	 * an empty string.
	 */
	public String SelectCountryByID(String ID)
	{
		String CountryName="";
		try
		{
			String sql = "SELECT * FROM Country where ID="+sqlLiteral(ID); 		
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);			
			if(cursor != null && cursor.getCount()>0)
			{ 
				// The loop keeps overwriting the result, so if several rows share the Id, the name
				// from the last row in cursor order is returned.
				while(cursor.moveToNext())
				{
					CountryName = cursor.getString(1);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
		return CountryName;
	}
	/**
	 * Same lookup as SelectCountryByID, applied to the State table. Column 1 is taken as
	 * StateName.
	 */
	public String SelectStateByID(String ID)
	{
		String StateName="";
		try
		{
			String sql = "SELECT * FROM State where ID="+sqlLiteral(ID); 		
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);			
			if(cursor != null && cursor.getCount()>0)
			{ 
				while(cursor.moveToNext())
				{
					StateName = cursor.getString(1);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
		return StateName;
		
	}
	
	/**
	 * Same lookup, applied to the City table. Column 1 is taken as CityName.
	 */
	public String SelectCityByID(String ID)
	{
		String CityName="";
		try
		{
			String sql = "SELECT * FROM City where ID="+sqlLiteral(ID); 		
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);			
			if(cursor != null && cursor.getCount()>0)
			{ 
				while(cursor.moveToNext())
				{
					CityName = cursor.getString(1);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
		return CityName;
		
	}
	
	/**
	 * Reverse lookup from an exact, case-as-stored CityName to its Id in column 0. When several
	 * cities share a name, the last row read wins.
	 */
	public String SelectCityIDByName(String Name)
	{
		String CityID="";
		try
		{
			String sql = "SELECT * FROM City where CityName="+sqlLiteral(Name); 		
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);			
			if(cursor != null && cursor.getCount()>0)
			{ 
				while(cursor.moveToNext())
				{
					CityID = cursor.getString(0);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
		return CityID;
		
	}
	/**
	 * Lists the states whose CountryId equals the argument, for example all states of country '3'.
	 * A null argument matches nothing and yields an empty list.
	 */
	public  ArrayList<UserBean> SelectAllState( String CountryID) 
	{
		 ArrayList<UserBean> StateList = new ArrayList<UserBean>();
		try
		{
			String sql = "SELECT * FROM State where CountryId="+sqlLiteral(CountryID); 		
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);			
			if(cursor != null && cursor.getCount()>0)
			{ 
				StateList = new ArrayList<UserBean>();
				while(cursor.moveToNext())
				{
					UserBean objUserBean = new UserBean();
					
					objUserBean.State_Id= cursor.getString(0);
					objUserBean.StateName = cursor.getString(1);
					objUserBean.s_CountryId = cursor.getString(2);
					StateList.add(objUserBean);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
		return StateList;
		
	}
	/**
	 * Overload of SelectAllCity that keeps only cities whose StateId matches. Like the no-argument
	 * version, it falls back to an empty list.
	 */
	public  ArrayList<UserBean> SelectAllCity(String StateID) 
	{
		 ArrayList<UserBean> CityList = new ArrayList<UserBean>();
		try
		{
			String sql = "SELECT * FROM City where StateId="+sqlLiteral(StateID); 		
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);			
			if(cursor != null && cursor.getCount()>0)
			{ 
				CityList = new ArrayList<UserBean>();
				while(cursor.moveToNext())
				{
					UserBean objUserBean = new UserBean();
					
					objUserBean.City_Id = cursor.getString(0);
					objUserBean.CityName = cursor.getString(1);
					objUserBean.c_StateId = cursor.getString(2);
					CityList.add(objUserBean);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
		return CityList;
		
	}
	
	/**
	 * Appends a row carrying only UpdateDate. Its Id is not given here, so it takes whatever the
	 * table supplies by default.
	 */
	public void InsertCityDate(String UpdateDate) 
	{
		DBHelper objDBHelper = new DBHelper(context);
		
		StringBuilder Query = new StringBuilder();
		try
		{
			Query.append("INSERT INTO ").append("updatedatecityTb (UpdateDate) ").append("Values ('")
					.append(escapeSql(UpdateDate)).append("')");
			
			objDBHelper.execute(Query.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as InsertCityDate, but for the get-all update-date table.
	 */
	public void InsertGetallDate(String UpdateDate) 
	{
		DBHelper objDBHelper = new DBHelper(context);
		
		StringBuilder Query = new StringBuilder();
		try
		{
			Query.append("INSERT INTO ").append("updatedateGetallTb (UpdateDate) ").append("Values ( '")
					.append(escapeSql(UpdateDate)).append("')");
			
			objDBHelper.execute(Query.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites UpdateDate on the updatedatecityTb row whose Id equals ID.
	 */
	public void UpdateCityDate(String ID,String UpdateDate)
	{
		  DBHelper objDBHelper = new DBHelper(context);
	      StringBuilder Query = new StringBuilder();

	        try
	        {
	            Query.append("UPDATE updatedatecityTb ").append("SET ").append("ID = '")
	                    .append(escapeSql(ID)).append("', ")  
	                    .append("UpdateDate = '").append(escapeSql(UpdateDate))
	                    .append("' WHERE Id = ").append(sqlLiteral(ID));

	            objDBHelper.execute(Query.toString());
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	}
	
	/**
	 * Overwrites UpdateDate on the updatedateGetallTb row whose Id equals ID.
	 */
	public void UpdateGetallDate(String ID,String UpdateDate)
	{
		  DBHelper objDBHelper = new DBHelper(context);
	      StringBuilder Query = new StringBuilder();
	  
	        try
	        {
	            Query.append("UPDATE updatedateGetallTb ").append("SET ").append("ID = '")
	                    .append(escapeSql(ID)).append("', ")  
	                    .append("UpdateDate = '").append(escapeSql(UpdateDate))
	                    .append("' WHERE Id = ").append(sqlLiteral(ID));

	            objDBHelper.execute(Query.toString());
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	}
	
	/**
	 * Upserts the city update date. When no row has this ID, the inserted row does not carry ID,
	 * because InsertCityDate writes only the date.
	 */
	public void syncCityUpdate(String ID,String UpdateDate)
	{
		
		try
		{
			String sql = "";
			int count = 0;
			dbHelper = new DBHelper(context);
			// With ID null this count is 0, so every such call inserts another row rather than
			// updating an existing one.
			sql = "SELECT count(Id) FROM updatedatecityTb WHERE Id = " + sqlLiteral(ID);	
			cursor = dbHelper.query(sql);					
			if(cursor != null)
			{ 						
				cursor.moveToPosition(0);
				count = cursor.getInt(0);
				if(count == 0)
				{
					InsertCityDate(UpdateDate);			
				}
				else
				{
					UpdateCityDate(ID,UpdateDate);
				}
			}
		}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				dbHelper = null;
				if(cursor != null && !cursor.isClosed())
					cursor.close();

				cursor = null;
			}
	}
	
	/**
	 * Same upsert as syncCityUpdate, applied to updatedateGetallTb.
	 */
	public void syncGetAllUpdate(String ID,String UpdateDate)
	{
		
		try
		{
			String sql = "";
			int count = 0;
			dbHelper = new DBHelper(context);
			sql = "SELECT count(Id) FROM updatedateGetallTb WHERE Id = " + sqlLiteral(ID);	
			cursor = dbHelper.query(sql);					
			if(cursor != null)
			{ 						
				cursor.moveToPosition(0);
				count = cursor.getInt(0);
				if(count == 0)
				{
					InsertGetallDate(UpdateDate);			
				}
				else
				{
					UpdateGetallDate(ID,UpdateDate);
				}
			}
		}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				dbHelper = null;
				if(cursor != null && !cursor.isClosed())
					cursor.close();

				cursor = null;
			}
	}
	
	/**
	 * Reads UpdateDate from every row and keeps the value from the last row in cursor order. It
	 * returns an empty string when the table is empty or the read fails.
	 */
	public String selectCityUpdateDate() 
	{
		String CityUpdateDate = "";
		try
		{
			String sql = "SELECT UpdateDate FROM updatedatecityTb"; 		
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);			
			if(cursor != null && cursor.getCount()>0)
			{ 
				while(cursor.moveToNext())
				{
					 CityUpdateDate = cursor.getString(0);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
		return CityUpdateDate;
		
	}
	
	/**
	 * Same as selectCityUpdateDate, applied to updatedateGetallTb.
	 */
	public String selectGetAllUpdateDate() 
	{
		String GetallUpdateDate = "";
		try
		{
			String sql = "SELECT UpdateDate FROM updatedateGetallTb"; 		
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);			
			if(cursor != null && cursor.getCount()>0)
			{ 
				while(cursor.moveToNext())
				{
					GetallUpdateDate= cursor.getString(0);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			dbHelper = null;
			if(cursor != null && !cursor.isClosed())
				cursor.close();

			cursor = null;
		}
		return GetallUpdateDate;
		
	}
}
