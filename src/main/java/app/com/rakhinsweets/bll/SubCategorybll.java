/*
 * Keeps a local SubCategory table in step with sub-category beans and reads it back by category.
 * sync counts rows with the bean's id and calls Insert when the count is 0, or Update otherwise.
 * Select turns every row of one category into a new bean. SQL is built as text, with escapeSql
 * doubling quotes and sqlLiteral quoting the id or writing NULL.
 */
package app.com.rakhinsweets.bll;

import android.content.Context;
import android.database.Cursor;

import app.com.rakhinsweets.bean.SubCategoryBean;
import app.com.rakhinsweets.utils.DBHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class SubCategorybll {

	public Context context;

	static Calendar dateTime = Calendar.getInstance();
	/**
	 * Set by sync and Select and reset to null in their finally blocks, so these fields hold
	 * nothing between calls.
	 */
	DBHelper dbHelper = null;
	Cursor cursor=null;
	
	public SubCategorybll(Context context) {
		this.context = context;

	}

	public void sync(SubCategoryBean subcategorybean) {

		try {
			dbHelper = new DBHelper(context);
			// count(Id) always yields one row. A null id renders as Id = NULL, which matches no
			// row in SQL, so the count is 0 and the bean goes to Insert.
			cursor = dbHelper.query("SELECT count(Id) FROM SubCategory WHERE Id = "+ sqlLiteral(subcategorybean.SubCategoryid));
			if (cursor != null) {
				cursor.moveToPosition(0);
				if (cursor.getInt(0) == 0) {
					Insert(subcategorybean);
				} else {
					Update(subcategorybean);
				}
			}
		} catch (Exception ex) {
			// Failures are only printed, and the caller gets no signal that nothing was written.
			ex.printStackTrace();
		} finally {
			dbHelper = null;
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
			cursor = null;
		}

	}

	/**
	 * A null text field passes through String.valueOf and is stored as the quoted text null. A
	 * name such as Kaju's is written as 'Kaju''s'.
	 */
	public void Insert(SubCategoryBean subcategorybean) {

		DBHelper objDBHelper = new DBHelper(context);
		StringBuilder Query = new StringBuilder();
		try {
			Query.append("INSERT INTO ")
					.append("SubCategory (Id, SubCategoryName, CategoryId,IsActive,UpdateDate) ")
					.append("Values (")
					.append(sqlLiteral(subcategorybean.SubCategoryid)).append(", '")
					.append(escapeSql(subcategorybean.SubCategoryName)).append("', '")
					.append(escapeSql(subcategorybean.CategoryId)).append("' , '")
					.append(escapeSql(subcategorybean.IsActive)).append("' , '")
					.append(escapeSql(subcategorybean.updatedDate)).append("')");
			objDBHelper.execute(Query.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites name, active flag, date and category of the row with the bean's id. When no row
	 * has that id, the statement changes nothing.
	 */
	public void Update(SubCategoryBean subcategorybean) {

		DBHelper objDBHelper = new DBHelper(context);
		StringBuilder Query = new StringBuilder();
		try {
			Query.append("UPDATE SubCategory ")
					.append(" SET ")
					.append("SubCategoryName = '")
					.append(escapeSql(subcategorybean.SubCategoryName)).append("', ")
					.append("IsActive = '").append(escapeSql(subcategorybean.IsActive))
					.append("', ").append("UpdateDate = '")
					.append(escapeSql(subcategorybean.updatedDate)).append("', ")
					.append("CategoryId = '").append(escapeSql(subcategorybean.CategoryId))
					.append("' ").append("WHERE Id = ")
					.append(sqlLiteral(subcategorybean.SubCategoryid));
			objDBHelper.execute(Query.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ArrayList<SubCategoryBean> Select(String CategoryId) {

		// Stays null only if creating the helper or running the query throws. After the query
		// returns, this is a list, empty when no row matches.
		ArrayList<SubCategoryBean> SubcatList =null;
		try {
			String sql = "SELECT * FROM SubCategory WHERE CategoryId = '"
					+ escapeSql(CategoryId) + "'";
			dbHelper = new DBHelper(context);
			
			cursor = dbHelper.query(sql);
			SubcatList = new ArrayList<SubCategoryBean>();
			if (cursor != null && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {

					SubCategoryBean subcategorybean = new SubCategoryBean();
					// Columns are read by position, so SELECT * must return Id, SubCategoryName,
					// CategoryId, IsActive, UpdateDate in that order.
					subcategorybean.SubCategoryid = cursor.getString(0);
					subcategorybean.SubCategoryName = cursor.getString(1);
					subcategorybean.CategoryId = cursor.getString(2);
					subcategorybean.IsActive = cursor.getString(3);
					subcategorybean.updatedDate = cursor.getString(4);

					SubcatList.add(subcategorybean);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			dbHelper = null;
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
			cursor = null;
		}

		return SubcatList;
	}

	// Doubles single quotes so a text value stays inside its SQL string literal
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	// Renders a value as a quoted SQL literal, or NULL when there is no value
	private static String sqlLiteral(Object value) {
		return value == null ? "NULL" : "'" + escapeSql(value) + "'";
	}

}
