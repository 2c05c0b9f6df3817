/*
 * Wraps one SQLite database, named by Const.DB_NAME, at schema version 33, with helpers to run a
 * statement, run a query and open a writable connection. onCreate and onUpgrade do nothing, so
 * tables are created only through upgrade(0), which issues the CREATE TABLE statements for
 * catalogue, location, update-date and cart tables. execute and query each open the database and
 * close it in a finally block. getDBStr prepares text for use inside single-quoted SQL literals.
 */
package app.com.rakhinsweets.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public Context context;

	/**
	 * Version 33 is passed to SQLiteOpenHelper, but both lifecycle callbacks are empty, so a
	 * version change alters no tables by itself.
	 */
	public DBHelper(Context context) {
		super(context, Const.DB_NAME, null, 33);
		this.context = context;
	}

	// Escapes single quotes for SQL literals and decodes some HTML entities.
	public static String getDBStr(String str) {
		// The order of replacements matters. Quotes are doubled first, so the two quotes produced
		// from &#039; are not doubled again. &amp; is decoded last, so "&amp;#039;" ends as
		// "&#039;" rather than a quote. For example, "Tom's &amp; Jerry's" becomes "Tom''s &
		// Jerry''s", and null is returned as null.
		if (str != null) {
			str = str.replaceAll("'", "''");
		}
		if (str != null) {
			str = str.replaceAll("&#039;", "''");
		}
		if (str != null) {
			str = str.replaceAll("&amp;", "&");
		}
		return str;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Any SQL error is printed and swallowed, so the caller gets no signal that the statement
	 * failed. The database is closed after every call.
	 */
	public void execute(String statment) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL(statment);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Returns null if rawQuery throws. Otherwise the cursor is placed before its first row, so the
	 * caller's first moveToNext reads row one.
	 */
	public Cursor query(String statment) {
		Cursor cur = null;
		SQLiteDatabase db = getReadableDatabase();
		try {
			cur = db.rawQuery(statment, null);
			cur.moveToPosition(-1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return cur;
	}

	/**
	 * Only level 0 does anything, and it creates every table; any other level is ignored. A second
	 * run would hit existing tables, and execute would only print those errors.
	 */
	public void upgrade(int level) {
		switch (level) {
		case 0:
			doUpdate1();
			break;

		}

	}

	private void doUpdate1() {

		// Columns are typed VARCHARE. Under SQLite's affinity rules any type name containing
		// "CHAR" gets text affinity, so these columns store text.
		String statment = "CREATE TABLE Category (Id INTEGER  , CategoryName VARCHARE,IsActive VARCHARE,UpdateDate VARCHARE)";
		execute(statment);
		statment = "CREATE TABLE SubCategory (Id INTEGER , SubCategoryName VARCHARE, CategoryId VARCHARE,IsActive VARCHARE,UpdateDate VARCHARE)";
		execute(statment);
		statment = "CREATE TABLE Product (Id INTEGER , ProductName VARCHARE, productTitle VARCHARE, Image VARCHARE,Description VARCHARE,SubCategoryId VARCHARE,skucode VARCHARE,barcode VARCHARE,Price VARCHARE,OriginalPrice VARCHARE,PriceInDollar VARCHARE,CategoryId VARCHARE,IsInStock VARCHARE,UpdateDate VARCHARE)";
		execute(statment);
		statment = "CREATE TABLE City (Id INTEGER  ,  CityName VARCHARE , StateId INTEGER)";
		execute(statment);
		statment = "CREATE TABLE State (Id INTEGER  ,  StateName VARCHARE , CountryId INTEGER)";
		execute(statment);
		statment = "CREATE TABLE Country (Id INTEGER  , CountryName VARCHARE)";
		execute(statment);
		statment = "CREATE TABLE updatedateGetallTb (Id INTEGER PRIMARY KEY AUTOINCREMENT , UpdateDate VARCHARE)";
		execute(statment);
		statment = "CREATE TABLE updatedatecityTb (Id INTEGER PRIMARY KEY AUTOINCREMENT , UpdateDate VARCHARE)";
		execute(statment);
		// Only CartItems and the two update-date tables get an autoincrementing primary key; the
		// other tables put no constraint on Id, so duplicate values are accepted.
		statment = "CREATE TABLE CartItems (Id INTEGER PRIMARY KEY AUTOINCREMENT  , ProductId VARCHARE, Quantity INTEGER,KajuKatriPrice VARCHARE,KajuKatriMithaiPrice VARCHARE,DeliveryDate VARCHARE,KajuKatri VARCHARE,KajukatriMithai VARCHARE,OrderId VARCHARE,UserId VARCHARE)";
		execute(statment);
	}

	/**
	 * Returns an open writable database that the caller must close; unlike execute and query, this
	 * method does not close it.
	 */
	public SQLiteDatabase getConnection() {
		SQLiteDatabase dbCon = null;
		dbCon = getWritableDatabase();
		return dbCon;
	}

}
