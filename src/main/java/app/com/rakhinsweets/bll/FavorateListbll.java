/*
 * Manages named favourite lists in a local SQL database through DBHelper: FavorateList holds list
 * names, FavorateProducts links product ids to list names, and each Product row carries a fav_flag
 * that AddtoFavorate sets to '1' and SelectFavorateListByProduct resets to '0' once no list holds
 * the product. Every method builds its SQL by joining values passed through escapeSql or
 * sqlLiteral. Every method catches exceptions and prints the stack trace, so callers get an empty
 * list, null or nothing instead of an error. The dbHelper and cursor fields are shared by all
 * methods and closed and reset to null in each finally block, so an inner call such as AddList's
 * CreateList also closes the outer method's cursor.
 */
package app.com.rakhinsweets.bll;

import android.content.Context;
import android.database.Cursor;

import app.com.rakhinsweets.bean.ProductBean;
import app.com.rakhinsweets.utils.DBHelper;
import app.com.rakhinsweets.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class FavorateListbll {

	static Calendar dateTime = Calendar.getInstance();
	DBHelper dbHelper = null;
	/**
	 * Holds the result of the latest query; a method that queries again closes the previous result
	 * first, because assigning over an open cursor would leave it unclosed.
	 */
	Cursor cursor = null;
	public Context context;

	public FavorateListbll(Context context) {
		this.context = context;
	}

	// Doubles single quotes so a value cannot end the SQL string literal it is placed in
	private static String escapeSql(String value) {
		// For example O'Hara becomes O''Hara; null passes through, and a caller that wraps the
		// result in quotes then writes the four-letter text null.
		return value == null ? null : value.replace("'", "''");
	}

	// Writes a value as a quoted SQL literal, or NULL when there is no value
	private static String sqlLiteral(String value) {
		// For example abc gives 'abc', while null gives the bare keyword NULL rather than the
		// quoted text 'null'.
		return value == null ? "NULL" : "'" + escapeSql(value) + "'";
	}

	/**
	 * Works in two passes: it first collects every ProductId stored under ListName, then loads
	 * each matching Product row. A list holding ids 5 and 9 therefore yields the bean for 5 before
	 * the bean for 9. The result is empty when the name has no entries or a query fails.
	 */
	public ArrayList<ProductBean> SelectFavorateProduct(String ListName) {
		ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
		ArrayList<String> ProductId = new ArrayList<String>();
		
		try {
			String sql = "SELECT ProductId FROM FavorateProducts WHERE ListName = '"+escapeSql(ListName)+"'";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);

			if (cursor != null && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					ProductId.add(cursor.getString(0));
					Log.print("ProductId ::::::::::::" + ProductId);
				}
			}

			// This second pass reuses the shared cursor field, so each loop closes the previous
			// result before running the next query.
			for (String id : ProductId) {
				
				String sql1 = "SELECT * FROM Product WHERE Id = " + sqlLiteral(id);

				dbHelper = new DBHelper(context);
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				cursor = dbHelper.query(sql1);

				if (cursor != null && cursor.getCount() > 0) {

					while (cursor.moveToNext()) {
						ProductBean productbean = new ProductBean();							
						
						// Columns are read by position, so this mapping depends on the column
						// order of the Product table; adding or reordering a column shifts every
						// later field.
						productbean.ProductId = cursor.getString(0);
						productbean.ProductName = cursor.getString(1);
						productbean.Image = cursor.getString(2);
						productbean.Description = cursor.getString(3);
						productbean.SubCategoryId = cursor.getString(4);
						productbean.skucode = cursor.getString(5);
						productbean.barcode = cursor.getString(6);
						productbean.fav_flag = cursor.getString(7);
						productbean.ProductPrice = cursor.getString(8);
						productbean.updatedDate = cursor.getString(9);
						productList.add(productbean);

						Log.print("namename :::::::::   " + cursor.getString(1));

					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			dbHelper = null;
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}
		return productList;
	}

	/**
	 * Inserts the link row first and only then marks the product as favourite; if the insert
	 * throws, the catch skips the flag update.
	 */
	public void AddtoFavorate(String Id, String P_Id, String ListName){
		DBHelper objDBHelper = new DBHelper(context);
		StringBuilder Query = new StringBuilder();
		
		try {
			Query.append("INSERT INTO ").append("FavorateProducts (Id, ProductId, ListName) ")
					.append("Values ( ").append(sqlLiteral(Id)).append(", '")
					.append(escapeSql(P_Id)+"', '").append(escapeSql(ListName)+"')");	
					
			dbHelper = new DBHelper(context);
			objDBHelper.execute(Query.toString());
			
			String sql = "UPDATE Product SET fav_flag = '1' WHERE Id = " + sqlLiteral(P_Id);

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper = null;
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}
	}
	
	public void CreateList(String ListName){
		DBHelper objDBHelper = new DBHelper(context);
		StringBuilder Query = new StringBuilder();
		
		try {
			Query.append("INSERT INTO ").append("FavorateList (ListName) ")
					.append("Values ( '").append(escapeSql(ListName)+"')");			
			
			dbHelper = new DBHelper(context);
			objDBHelper.execute(Query.toString());
			 
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper = null;
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}
	}
	
	public ArrayList<String> SelectFavorateList() {
		ArrayList<String> List = new ArrayList<String>();
		
		try {
			String sql = "SELECT ListName FROM FavorateList";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);

			if (cursor != null && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					List.add(cursor.getString(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper = null;
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}

		return List;
	}
	
	/**
	 * Deletes the product's link to one list, then calls SelectFavorateListByProduct so that
	 * fav_flag drops to '0' only when no other list still holds the product.
	 */
	public void RemoveFromFavorate(String ProductID, String Name){
		
		try{
			String sql = "DELETE FROM FavorateProducts WHERE ProductId = '" + escapeSql(ProductID)
					+ "' AND ListName = '"+escapeSql(Name)+"'";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);
			// Closed here because the nested call assigns and then clears the same shared cursor
			// field.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			
			SelectFavorateListByProduct(ProductID);
			
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			dbHelper = null;
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}
	}
	
	/**
	 * Returns the names of the lists holding the product; when there are none it returns an empty
	 * list and, as a side effect, resets the product's fav_flag.
	 */
	public ArrayList<String> SelectFavorateListByProduct(String P_Id) {
		ArrayList<String> List = new ArrayList<String>();
		
		try {
			String sql = "SELECT ListName FROM FavorateProducts WHERE ProductId = '"+escapeSql(P_Id)+"'";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);

			if (cursor != null && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					List.add(cursor.getString(0));
				} 
			}else{
				// No list holds the product any more, so clear its favourite flag
				String sql1 = "UPDATE Product SET fav_flag = '0' WHERE Id = " + sqlLiteral(P_Id);

				dbHelper = new DBHelper(context);
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				cursor = dbHelper.query(sql1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper = null;
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}

		return List;
	}
	
	/**
	 * Calls CreateList only when the count finds no row with that name, so calling this twice with
	 * the same name leaves one row.
	 */
	public ArrayList<String> AddList(String Listname) {
		ArrayList<String> List = new ArrayList<String>();
		
		try {
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query("SELECT count(Id) FROM FavorateList WHERE ListName = '"+escapeSql(Listname)+"'");
			if (cursor != null) {
				// An aggregate count yields a single row, so position 0 holds the number.
				cursor.moveToPosition(0);

				int cnt = cursor.getInt(0);

				System.out.println("cnt :: " + cnt);

				if(cnt == 0){
					// CreateList's finally closes and nulls the shared cursor, so this method's
					// own finally then finds nothing to close.
					CreateList(Listname);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper = null;
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}

		return List;
	}
	
	/**
	 * Returns "1" when at least one FavorateProducts row links the product to the list and "0"
	 * when none do; it returns null if the query yields no cursor or throws.
	 */
	public String FlagCheck(String P_Id, String Listname) {
		String flag = null;
		
		try {
			dbHelper = new DBHelper(context);
			cursor = dbHelper.query("SELECT count(Id) FROM FavorateProducts WHERE ListName = '"+escapeSql(Listname)+"' AND ProductId = '"+escapeSql(P_Id)+"'");
			if (cursor != null) {
				cursor.moveToPosition(0);

				int cnt = cursor.getInt(0);

				System.out.println("cnt :: " + cnt);

				if(cnt == 0){
					flag = "0";
				}else{
					flag = "1";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper = null;
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}

		return flag;
	}
}
