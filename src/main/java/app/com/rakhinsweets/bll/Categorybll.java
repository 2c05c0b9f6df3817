/*
 * Keeps the Category table in the local database in step with CategoryBean values and reads it
 * back. sync counts rows with the bean's Id, then calls Insert when there are none or Update
 * otherwise, so one Id maps to one row. Select turns every row into a bean. sync and Select share
 * the cursor and dbHelper fields and clear them in finally, while Insert and Update each open
 * their own DBHelper.
 */
package app.com.rakhinsweets.bll;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.com.rakhinsweets.bean.CategoryBean;
import app.com.rakhinsweets.utils.DBHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class Categorybll {

	public Context context;
	// get the current datetime
	static Calendar dateTime = Calendar.getInstance();
	Cursor cursor = null;
	/**
	 * Shared by sync and Select, which reassign them on entry and reset them in finally.
	 */
	DBHelper dbHelper = null;

	public Categorybll(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Escapes single quotes for use inside an SQL string literal.
	 */
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Formats a value as an SQL literal, or NULL when absent.
	 */
	private static String literal(String value) {
		// A null CategoryID becomes NULL, so the Id = NULL check in sync matches no row and the
		// bean is always inserted.
		return value == null ? "NULL" : "'" + escape(value) + "'";
	}

	public void sync(CategoryBean categorybean) {
		try {

			dbHelper = new DBHelper(context);

			cursor = dbHelper.query("SELECT count(Id) FROM Category WHERE Id = "
					+ literal(categorybean.CategoryID));


			if (cursor != null) {
				// The count query returns one row, read at position 0.
				cursor.moveToPosition(0);
				int cnt = cursor.getInt(0);
				System.out.println("cnt :: " + cnt);
				if (cnt == 0) {
					Insert(categorybean);
				} else {
					Update(categorybean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			dbHelper = null;
			if (cursor != null) {
				if (cursor.isClosed() == false) {
					cursor.close();
				}
			}
			cursor = null;
		}
	}

	/**
	 * Insert a category
	 */
	public void Insert(CategoryBean categorybean) {

		DBHelper objDBHelper = new DBHelper(context);

		StringBuilder Query = new StringBuilder();
		try {
			// The text fields are quoted around escape, so a null name, date or flag is stored as
			// the text null. The Id goes through literal instead.
			Query.append("INSERT INTO Category")
					.append(" (Id, CategoryName,UpdateDate,IsActive) ")
					.append(" Values (")
					.append(literal(categorybean.CategoryID))
					.append(" , '")
					.append(escape(categorybean.CategoryName))
					.append("' , '")
					.append(escape(categorybean.updatedDate))
					.append("' , '")
					.append(escape(categorybean.IsActive))
					.append("')");

			objDBHelper.execute(Query.toString());

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * update the data
	 */
	public void Update(CategoryBean categorybean) {
		DBHelper objDBHelper = new DBHelper(context);
		StringBuilder Query = new StringBuilder();
		try {
			// Every field except Id is overwritten, so updating with a null name stores the text
			// null rather than keeping the old value.
			Query.append("UPDATE Category ").append("SET ").append("CategoryName = '")
					.append(escape(categorybean.CategoryName)).append("',  ")
					.append("IsActive = '").append(escape(categorybean.IsActive))
					.append("', UpdateDate = '").append(escape(categorybean.updatedDate)).
					append("' Where Id =  " + literal(categorybean.CategoryID));

			System.out.println("Query.toString() :: " + Query.toString());
			objDBHelper.execute(Query.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Get all categories
	 */
	public ArrayList<CategoryBean> Select() {

		// Created before the try, so a failure still returns an empty list and the result is never
		// null.
		ArrayList<CategoryBean> catList = new ArrayList<CategoryBean>();

		String sql = "SELECT * FROM Category";
		CategoryBean objCategoryBean;
		try {

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);


			catList = new ArrayList<CategoryBean>();

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {

						CategoryBean categorybean = new CategoryBean();

						// Positions follow the table's declared column order, not the column list
						// used by Insert.
						categorybean.CategoryID = cursor.getString(0);

						categorybean.CategoryName = cursor.getString(1);

						categorybean.IsActive = cursor.getString(2);

						categorybean.updatedDate = cursor.getString(3);
						Log.e( "", "categorybean.Date " + cursor.getString(2));
						catList.add(categorybean);

					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			dbHelper = null;
			if (cursor != null) {
				if (cursor.isClosed() == false) {
					cursor.close();
				}
			}

			cursor = null;
		}

		return catList;
	}


}
