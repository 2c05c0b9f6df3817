/*
 * Keeps a local ProductPrice table in step with incoming ProductPriceBean records and answers
 * price lookups from it. sync is the entry point for writes: it counts rows with the bean's Id and
 * calls Insert for a new Id or Update for a known one, so repeating a sync for the same Id
 * overwrites rather than duplicates. The read methods return the price rows, the weight options or
 * a single price for a product, each looked up by ProductId. SQL is built from escaped strings,
 * exceptions are printed rather than thrown, and the shared dbHelper and cursor fields are reset
 * in finally blocks.
 */
package app.com.rakhinsweets.bll;

import android.content.Context;
import android.database.Cursor;

import app.com.rakhinsweets.bean.ProductPriceBean;
import app.com.rakhinsweets.utils.DBHelper;
import app.com.rakhinsweets.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProductPricebll {

	static Calendar dateTime = Calendar.getInstance();
	DBHelper dbHelper = null;
	Cursor cursor = null;
	public Context context;

	public ProductPricebll(Context context) {
		this.context = context;
	}

	// Doubles single quotes so a value cannot end the SQL string literal it is placed in
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// Writes a value as a quoted SQL literal, or NULL when there is no value
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : "'" + escapeSql(value) + "'";
	}

	public void sync(ProductPriceBean productPricebean) {
		try {
			dbHelper = new DBHelper(context);
			cursor = dbHelper
					.query("SELECT count(Id) FROM ProductPrice WHERE Id = "
							+ sqlLiteral(productPricebean.Id));
			// When the query yields no cursor, neither Insert nor Update runs.
			if (cursor != null) {
				cursor.moveToPosition(0);

				int cnt = cursor.getInt(0);

				// A count of 0 means the Id is new; any count of 1 or more routes to Update.
				if (cnt == 0) {
					Insert(productPricebean);
				} else {
					Update(productPricebean);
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
	}	

	/**
	 * Id and ProductId go through sqlLiteral, so a null becomes SQL NULL, while the price, weight
	 * and date values are wrapped in quotes here, so a null in them is stored as the text null.
	 */
	public void Insert(ProductPriceBean productPricebean){
		DBHelper objDBHelper = new DBHelper(context);
		StringBuilder Query = new StringBuilder();
		
		try {
			Query.append("INSERT INTO ")
				.append("ProductPrice (Id, ProductId, OriginalPrice, Price, Weight,  updatedDate) ")
				.append("Values ( ")
				.append(sqlLiteral(productPricebean.Id)+", ")
				.append(sqlLiteral(productPricebean.ProductId)+", '")
				.append(escapeSql(productPricebean.OriginalPrice)+"', ")			
				.append("'"+escapeSql(productPricebean.Price)+"', '")
				.append(escapeSql(productPricebean.Weight)+"', '")
				.append(escapeSql(productPricebean.updatedDate)+"')");
			
			objDBHelper.execute(Query.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites every column except Id in the row whose Id matches; with no matching row the
	 * statement changes nothing, which is why sync counts first.
	 */
	public void Update(ProductPriceBean productPricebean){
		DBHelper objDBHelper = new DBHelper(context);
		StringBuilder Query = new StringBuilder();
	
		try {
			Query.append("UPDATE ProductPrice ")
				.append("SET ")
				.append("ProductId = ")
				.append(sqlLiteral(productPricebean.ProductId)+", ")
				.append("OriginalPrice = '")			
				.append(escapeSql(productPricebean.OriginalPrice)+"', ")			
				.append("Price = '"+escapeSql(productPricebean.Price)+"', ")
				.append("Weight = '"+escapeSql(productPricebean.Weight)+"', ")
				.append("updatedDate = '"+escapeSql(productPricebean.updatedDate)+"' ")				
				.append("WHERE Id = "+sqlLiteral(productPricebean.Id));
			
			objDBHelper.execute(Query.toString());
		} catch (Exception e) {
			e.printStackTrace();
	    }
    }
	
	/**
	 * Reads columns by position 0 to 5, so the bean mapping depends on the column order of
	 * ProductPrice; returns an empty list when the product has no price rows or the query fails.
	 */
	public ArrayList<ProductPriceBean> ProductPriceGetByProductID(String ProductID) {
		ArrayList<ProductPriceBean> productPriceList = new ArrayList<ProductPriceBean>();
		try {
			String sql = "SELECT * FROM ProductPrice WHERE ProductId = "+sqlLiteral(ProductID);

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);

			if (cursor != null && cursor.getCount() > 0) {
				productPriceList = new ArrayList<ProductPriceBean>();
				while (cursor.moveToNext()) {
					ProductPriceBean productPricebean = new ProductPriceBean();
					
					productPricebean.Id = cursor.getString(0);
					productPricebean.ProductId = cursor.getString(1);
					productPricebean.OriginalPrice = cursor.getString(2);
					productPricebean.Price = cursor.getString(3);
					productPricebean.Weight = cursor.getString(4);				
					productPricebean.updatedDate = cursor.getString(5);			
					
					Log.print("ProductId:" + productPricebean.ProductId);

					productPriceList.add(productPricebean);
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
		return productPriceList;
	}
	
	/**
	 * The local cursor and DBHelper hide the fields of the same names, so this method leaves the
	 * shared state untouched; weights come back in query order, and the list is empty when nothing
	 * matches.
	 */
	public List<String> GetWeightList(String Id){
		Cursor cursor = null;
		List<String> WeightList = new ArrayList<String>();
		
		try{
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT Weight FROM ProductPrice ")
			.append("WHERE ProductId = "+sqlLiteral(Id));		
			
			System.out.println("sql.toString() : "+sql.toString());
			DBHelper dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql.toString());
			
			if (cursor != null && cursor.getCount() > 0) {
				WeightList = new ArrayList<String>();
				while (cursor.moveToNext()) {
					WeightList.add(cursor.getString(0));
				}
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return WeightList;
	}
	
	/**
	 * When several rows match the product and weight, each loop pass overwrites price, so the last
	 * row returned wins; null means no match or a failed query.
	 */
	public String GetPrice(String Id, String Weight){
		String price = null;
		Cursor cursor = null;
		
		try{
			String sql = "SELECT Price FROM ProductPrice WHERE ProductId = "+sqlLiteral(Id)+" and Weight = '"+escapeSql(Weight)+"'";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					price = cursor.getString(0);
				}
			}			
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			dbHelper = null;
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}			
		}
		return price;
	}
	
	/**
	 * Removes every price row for the product; ProductID is quoted here rather than passed through
	 * sqlLiteral, so a null id compares against the text null.
	 */
	public void RemovePriceList(String ProductID){
		
		try{
			String sql = "DELETE FROM ProductPrice WHERE ProductId = '" + escapeSql(ProductID) + "'";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);
			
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
}
