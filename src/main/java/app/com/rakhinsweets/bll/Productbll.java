/*
 * Reads and writes the Product table through DBHelper using SQL built by string concatenation,
 * mapping the 14 product columns by position onto ProductBean or ProductListModel. sync chooses
 * between Insert and Update by counting rows with the product's Id, so the same product can be
 * passed in repeatedly. sync and every read method assign the shared dbHelper and cursor fields at
 * the start, then close and clear them in finally. Errors are printed with the stack trace and not
 * rethrown, and the read methods return whatever list they hold at that point.
 * CustomSelectionUsing_CategoryID walks from category to subcategories to products in Java, with
 * one query per subcategory.
 */
package app.com.rakhinsweets.bll;

import android.content.Context;
import android.database.Cursor;

import app.com.rakhinsweets.bean.ProductBean;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.utils.DBHelper;
import app.com.rakhinsweets.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class Productbll {

	public Context context;

	static Calendar dateTime = Calendar.getInstance();

	/**
	 * Shared by sync and every read method. Each assigns them afresh and resets them in its
	 * finally block, so they hold nothing between calls. Insert and Update use their own local
	 * DBHelper instead.
	 */
	DBHelper dbHelper = null;
	Cursor cursor = null;

	public Productbll(Context context) {
		this.context = context;
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escape(String value) {
		// Example: O'Brien becomes O''Brien, so 'O''Brien' reads back as one literal. A null value
		// stays null, and concatenating or appending it writes the four letters null into the SQL
		// text.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Upserts by Id. A count of 0 leads to Insert and anything else to Update. Failures of the
	 * count query are printed and swallowed, and Insert and Update catch their own errors.
	 */
	public void sync(ProductBean productbean) {
		try {

			dbHelper = new DBHelper(context);

			String sql = "SELECT count(Id) FROM Product WHERE Id = '" + escape(productbean.ProductId) + "'";

			cursor = dbHelper.query(sql);

			if (cursor != null) {
				// COUNT returns exactly one row even when nothing matches, so the cursor must be
				// moved to row 0 before column 0 can be read.
				cursor.moveToPosition(0);
				if (cursor.getInt(0) == 0) {
					Insert(productbean);
				} else {
					Update(productbean);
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

	public void Insert(ProductBean productbean) {
		DBHelper objDBHelper = new DBHelper(context);
		StringBuilder Query = new StringBuilder();
		try {
			// Every value is written as quoted text, in the same order as the column list, so both
			// lists must change together when a column is added.
			Query.append("INSERT INTO ").append("Product (Id, ProductName,productTitle,Image,Description, SubCategoryId, "
					+ "Price, OriginalPrice, PriceInDollar, skucode, barcode, IsInStock ,UpdateDate,CategoryId) " + "Values (")
					.append("'").append(escape(productbean.ProductId)).append("', '").append(escape(productbean.ProductName)).append("', '")
					.append(escape(productbean.productTitle)).append("', '").append(escape(productbean.Image)).append("', '")
					.append(escape(productbean.Description)).append("', '").append(escape(productbean.SubCategoryId)).append("', '")
					.append(escape(productbean.ProductPrice)).append("', '")
					.append(escape(productbean.OriginalPrice)).append("', '").append(escape(productbean.PriceInDollar)).append("', '")
					.append(escape(productbean.skucode)).append("', '").append(escape(productbean.barcode)).append("', '")
					.append(escape(productbean.IsInStock)).append("', '").append(escape(productbean.updatedDate)).append("', '")
					.append(escape(productbean.CategoryId)).append("')");

			objDBHelper.execute(Query.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Update(ProductBean productbean) {
		DBHelper objDBHelper = new DBHelper(context);
		StringBuilder Query = new StringBuilder();

		try {
			// Rewrites every column except Id and barcode for the row whose Id matches, so barcode
			// keeps its stored value. When no row matches, nothing changes, which is why sync
			// counts first.
			Query.append("UPDATE Product ").append("SET ").append("ProductName = '").append(escape(productbean.ProductName))
					.append("', productTitle = '").append(escape(productbean.productTitle)).append("', Image = '").append(escape(productbean.Image))
					.append("', Description = '").append(escape(productbean.Description)).append("', SubCategoryId = '")
					.append(escape(productbean.SubCategoryId)).append("',Price = '").append(escape(productbean.ProductPrice)).append("', IsInStock = '")
					.append(escape(productbean.IsInStock)).append("', PriceInDollar = '").append(escape(productbean.PriceInDollar)).append("', OriginalPrice = '")
					.append(escape(productbean.OriginalPrice)).append("', CategoryId = '").append(escape(productbean.CategoryId))
					.append("', UpdateDate = '").append(escape(productbean.updatedDate)).append("', skucode = '")
					.append(escape(productbean.skucode) + "' WHERE Id = '").append(escape(productbean.ProductId)).append("'");

			objDBHelper.execute(Query.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every product as a ProductBean, reading columns by index 0 to 13 in the SELECT's
	 * order. The list is created up front, so an empty table or a failure gives an empty list,
	 * never null.
	 */
	public ArrayList<ProductBean> SelectAll() {
		ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
		try {
			String sql = "SELECT Id, ProductName,productTitle,Image,Description, SubCategoryId, "
					+ "Price, OriginalPrice, PriceInDollar, skucode, barcode, IsInStock ,UpdateDate,CategoryId FROM Product";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);

			if (cursor != null && cursor.getCount() > 0) {
				ProductBean productbean;
				productList = new ArrayList<ProductBean>();
				// A fresh cursor starts before the first row, so moveToNext visits each row once.
				while (cursor.moveToNext()) {
					productbean = new ProductBean();

					productbean.ProductId = cursor.getString(0);
					productbean.ProductName = cursor.getString(1);
					productbean.productTitle = cursor.getString(2);
					productbean.Image = cursor.getString(3);
					productbean.Description = cursor.getString(4);
					productbean.SubCategoryId = cursor.getString(5);
					productbean.ProductPrice = cursor.getString(6);
					productbean.OriginalPrice = cursor.getString(7);
					productbean.PriceInDollar = cursor.getString(8);
					productbean.skucode = cursor.getString(9);
					productbean.barcode =cursor.getString(10);
					productbean.IsInStock =cursor.getString(11);
					productbean.updatedDate =cursor.getString(12);
					productbean.CategoryId =cursor.getString(13);
					productList.add(productbean);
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
	 * Finds the SubCategory ids for categoryID, then runs one product query per id and appends the
	 * rows, so products come grouped by subcategory in the order the ids were read. Example: a
	 * category with subcategories 3 and 7 costs three queries in all. With no subcategory,
	 * subcategoryid stays null, the for loop throws, and the catch leaves the empty list to be
	 * returned.
	 */
	public ArrayList<ProductBean> CustomSelectionUsing_CategoryID(String categoryID) {
		ArrayList<String> subcategoryid = null;
		ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
		try {
			String sql = "SELECT Id FROM SubCategory WHERE CategoryId = '" + escape(categoryID) + "'";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);
			Log.print("cursr ::: "+cursor.getCount());
			ProductBean productbean;
			if (cursor != null && cursor.getCount() > 0) {
				subcategoryid = new ArrayList<String>();
				while (cursor.moveToNext()) {
					productbean = new ProductBean();

					subcategoryid.add(cursor.getString(0));
					Log.print("subcategoryid ::::::::::::::"+subcategoryid);
				}
			}
			// Every pass closes the cursor before it reassigns the shared field; the finally block
			// closes the cursor from the last query.
			for (String id : subcategoryid) {

				// Same 14 columns and order as SelectAll, filtered to the current subcategory id.
				sql = "SELECT Id, ProductName,productTitle,Image,Description, SubCategoryId, "
                        + "Price, OriginalPrice, PriceInDollar, skucode, barcode, IsInStock ,UpdateDate,CategoryId " +
						" FROM Product WHERE SubCategoryId = '" + escape(id) + "'";

				dbHelper = new DBHelper(context);
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				cursor = dbHelper.query(sql);
				// A subcategory with no products adds nothing, and the loop moves on to the next
				// id.
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						productbean = new ProductBean();

						productbean.ProductId = cursor.getString(0);
						productbean.ProductName = cursor.getString(1);
						productbean.productTitle = cursor.getString(2);
						productbean.Image = cursor.getString(3);
						productbean.Description = cursor.getString(4);
						productbean.SubCategoryId = cursor.getString(5);
						productbean.ProductPrice = cursor.getString(6);
						productbean.OriginalPrice = cursor.getString(7);
						productbean.PriceInDollar = cursor.getString(8);
						productbean.skucode = cursor.getString(9);
						productbean.barcode =cursor.getString(10);
						productbean.IsInStock =cursor.getString(11);
						productbean.updatedDate =cursor.getString(12);
						productbean.CategoryId =cursor.getString(13);

						productList.add(productbean);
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
	 * Maps the products of one subcategory into ProductListModel. The query reads barcode (index
	 * 10) and UpdateDate (index 12), but they are not copied. Returns null only if DBHelper or the
	 * query throws before the list is created; otherwise it returns a list, empty when nothing
	 * matches.
	 */
	public ArrayList<ProductListModel> ProductListBySubCategory(String subcategoryID) {
		ArrayList<ProductListModel> aProductListModel = null;
		try {
			ProductBean productbean;

			String	sql = "SELECT Id, ProductName,productTitle,Image,Description, SubCategoryId, "
                    + "Price, OriginalPrice, PriceInDollar, skucode, barcode, IsInStock ,UpdateDate,CategoryId " +
					" FROM Product WHERE SubCategoryId = '" + escape(subcategoryID) + "'";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);
			aProductListModel = new ArrayList<ProductListModel>();
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					productbean = new ProductBean();
					ProductListModel localProductListModel =new ProductListModel();


					localProductListModel.setProductID(cursor.getString(0));
					localProductListModel.setProductName(cursor.getString(1));
					localProductListModel.setProductTitle(cursor.getString(2));
					localProductListModel.setProductImage(cursor.getString(3));
					localProductListModel.setDescription(cursor.getString(4));
					localProductListModel.setSubCategoryId(cursor.getString(5));
					localProductListModel.setProductPrice(cursor.getString(6));
					localProductListModel.setOriginalPrice(cursor.getString(7));
					localProductListModel.setPriceInDollar(cursor.getString(8));
					localProductListModel.setskucode(cursor.getString(9));
					localProductListModel.setIsInStock(cursor.getString(11));
					localProductListModel.setCategoryId(cursor.getString(13));



					aProductListModel.add(localProductListModel);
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
		return aProductListModel;
	}

	/**
	 * Returns the 10 newest products, the highest Id first. It returns null if the query throws and
	 * an empty list when no rows are found.
	 */
	public ArrayList<ProductListModel> LatestProductList() {
		ArrayList<ProductListModel> aProductListModel = null;
		try {
			ProductBean productbean;

			String	sql = "SELECT Id, ProductName,productTitle,Image,Description, SubCategoryId, "
					+ "Price, OriginalPrice, PriceInDollar, skucode, barcode, IsInStock ,UpdateDate,CategoryId " +
					" FROM Product ORDER BY Id DESC limit 10";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);
			aProductListModel = new ArrayList<ProductListModel>();
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					productbean = new ProductBean();
					ProductListModel localProductListModel =new ProductListModel();


					// Same mapping as ProductListBySubCategory: indices 10 and 12 are skipped.
					localProductListModel.setProductID(cursor.getString(0));
					localProductListModel.setProductName(cursor.getString(1));
					localProductListModel.setProductTitle(cursor.getString(2));
					localProductListModel.setProductImage(cursor.getString(3));
					localProductListModel.setDescription(cursor.getString(4));
					localProductListModel.setSubCategoryId(cursor.getString(5));
					localProductListModel.setProductPrice(cursor.getString(6));
					localProductListModel.setOriginalPrice(cursor.getString(7));
					localProductListModel.setPriceInDollar(cursor.getString(8));
					localProductListModel.setskucode(cursor.getString(9));
					localProductListModel.setIsInStock(cursor.getString(11));
					localProductListModel.setCategoryId(cursor.getString(13));



					aProductListModel.add(localProductListModel);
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
		return aProductListModel;
	}

	/**
	 * Substring match on the productTitle column: 'ladoo' matches a title such as 'Kaju ladoo
	 * box'. escape only doubles quotes, so % and _ in the input still act as LIKE wildcards. An
	 * empty string matches every row whose title is not null.
	 */
	public ArrayList<ProductBean> SearchResults(String ProductName) {
		ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
		try {
			String sql = "SELECT Id, ProductName,productTitle,Image,Description, SubCategoryId, "
					+ "Price, OriginalPrice, PriceInDollar, skucode, barcode, IsInStock ,UpdateDate,CategoryId " +
					" FROM Product WHERE productTitle LIKE '%" + escape(ProductName) + "%'";

			dbHelper = new DBHelper(context);
			cursor = dbHelper.query(sql);

			if (cursor != null && cursor.getCount() > 0) {
				ProductBean productbean;
				productList = new ArrayList<ProductBean>();
				while (cursor.moveToNext()) {
					productbean = new ProductBean();

					productbean.ProductId = cursor.getString(0);
					productbean.ProductName = cursor.getString(1);
					productbean.productTitle = cursor.getString(2);
					productbean.Image = cursor.getString(3);
					productbean.Description = cursor.getString(4);
					productbean.SubCategoryId = cursor.getString(5);
					productbean.ProductPrice = cursor.getString(6);
					productbean.OriginalPrice = cursor.getString(7);
					productbean.PriceInDollar = cursor.getString(8);
					productbean.skucode = cursor.getString(9);
					productbean.barcode = cursor.getString(10);
					productbean.IsInStock = cursor.getString(11);
					productbean.updatedDate = cursor.getString(12);
					productbean.CategoryId = cursor.getString(13);
					productList.add(productbean);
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
}
