/*
 * Stores the shopping cart in the local database through DBHelper and reads it back joined with
 * the product rows. sync merges one item into CartItems, SelectCartItemProducts builds
 * ProductListModel objects from the join, and the two delete methods remove one row by Id or every
 * row. Each method opens its own DBHelper and keeps it and its cursor in the shared fields. Each
 * method clears both in a finally block, and errors are printed rather than thrown to the caller.
 */
package app.com.rakhinsweets.bll;

import android.content.Context;
import android.database.Cursor;

import app.com.rakhinsweets.bean.ProductBean;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.DBHelper;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;

import java.util.ArrayList;
import java.util.Calendar;

public class CartItemsBll {

	public Context context;
	// get the current datetime
	static Calendar dateTime = Calendar.getInstance();
	/**
	 * Per-call scratch state: every method assigns these at the start and resets them to null in
	 * finally, so two calls on one instance must not run at the same time.
	 */
	DBHelper objDBHelper = null;
	Cursor cursor = null;

	public CartItemsBll(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Escapes single quotes for use inside an SQL string literal.
	 */
	private static String escape(String value) {
		// Doubling quotes turns it's into it''s, so the value cannot end the literal early. Null
		// passes through, and concatenating it later yields the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Formats a value as an SQL literal, or NULL when absent.
	 */
	private static String literal(String value) {
		// Unlike escape, a null here becomes the bare keyword NULL, so the column gets SQL NULL
		// rather than the text null.
		return value == null ? "NULL" : "'" + escape(value) + "'";
	}

	/**
	 * Insert or update
	 */
	public void sync(String ProductId, String quantity, String DeliveryDate, String KajuKatriPrice,String KajuKatriMithaiPrice,
					 String kajukatri,String  kajukatrimithai) {
		try {
			objDBHelper = new DBHelper(context);
			StringBuilder Query = new StringBuilder();
			// The match key is ProductId together with both KajuKatri values, so the same product
			// with different options gets separate rows.
			cursor = objDBHelper.query("select count(ProductId) from Cartitems WHERE ProductId = '"
									+ escape(ProductId) + "' AND KajuKatri = '"+ escape(kajukatri) +
                    "' AND KajukatriMithai = '"+ escape(kajukatrimithai) +"'");

			if (cursor != null) {
				// A count query without grouping returns one row, so position 0 holds the number
				// of matching rows.
				cursor.moveToPosition(0);
				int cnt = cursor.getInt(0);
				System.out.println("cnt :: " + cnt);
				// if count = 0 Insert Record else Update Record
				if (cnt == 0) {
					// New rows take the user id from preferences, defaulting to empty.
					// DeliveryDate and the two option values are quoted directly, so a null there
					// is stored as the text null rather than NULL.
					Query.append("INSERT INTO CartItems")
							.append(" (ProductId,Quantity,KajuKatriPrice,KajuKatriMithaiPrice,DeliveryDate,KajuKatri,KajukatriMithai,UserId) ")
							.append(" Values (")
							.append( literal(ProductId) + "," +  literal(quantity) + "," +  literal(KajuKatriPrice) + "," +  literal(KajuKatriMithaiPrice)+ ","
									+"'" +  escape(DeliveryDate) + "',"
									+"'" +  escape(kajukatri) + "',"
									+"'" +  escape(kajukatrimithai) + "',"
									+"'" +  escape(Pref.getValue(context,
									Const.UserID,"")) + "'").append(")");
				} else { // UPDATE
					// An existing row keeps its prices and date and only grows in quantity. For
					// example, with Quantity 2 stored and quantity "3" passed, the database reads
					// the quoted '3' as a number and the row becomes 5.
					Query.append("UPDATE CartItems SET Quantity = Quantity + ")
							.append(literal(quantity)).append(" WHERE ProductId = ").append(literal(ProductId))
							.append(" AND KajuKatri = '").append(escape(kajukatri))
							.append("' AND KajukatriMithai = '").append(escape(kajukatrimithai)).append("'");
				}
				Log.print(Query.toString());
				objDBHelper.execute(Query.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Runs whether or not the query threw, so the cursor is closed on both paths.
			objDBHelper = null;
			if (cursor != null) {
				if (cursor.isClosed() == false) {
					cursor.close();
				}
			}
			cursor = null;
		}
	}

	public  ArrayList<ProductListModel>  SelectCartItemProducts() {

		// Stays null if opening the database or the query throws before the list is created, so
		// callers can get null as well as an empty list.
		ArrayList<ProductListModel> productList = null;

		// select * puts the product columns first and the Cartitems columns after them, which the
		// fixed indexes below depend on.
		String sql = "select * from product p inner join Cartitems c on p.Id = c.ProductId";

		ProductListModel obj_ProductListModel;
		try {

			objDBHelper = new DBHelper(context);
			cursor = objDBHelper.query(sql);
			productList = new ArrayList<ProductListModel>();

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {

						ProductBean objProductBean = new ProductBean();

						obj_ProductListModel = new ProductListModel();


						/**
						 * product table Details
						 */
						obj_ProductListModel.setProductID(cursor.getString(0));


						obj_ProductListModel.setProductName(cursor
								.getString(1));

						obj_ProductListModel.setProductTitle(cursor
								.getString(2));

						obj_ProductListModel.setProductImage(cursor
								.getString(3));

						obj_ProductListModel.setDescription(cursor
								.getString(4));

						obj_ProductListModel.setSubCategoryId(cursor
								.getString(5));

						obj_ProductListModel.setskucode(cursor
								.getString(6));

						obj_ProductListModel.setProductPrice(cursor
								.getString(8));

						obj_ProductListModel.setOriginalPrice(cursor
								.getString(9));

						obj_ProductListModel.setPriceInDollar(cursor
								.getString(10));

						obj_ProductListModel.setCategoryId(cursor
								.getString(11));

						obj_ProductListModel.setIsInStock(cursor
								.getString(12));

						/**
						 * cart table Details: id,
								ProductId,
								Quantity,
					 			KajuKatriPrice,
								KajuKatriMithaiPrice,
								DeliveryDate,
								KajuKatri,
								KajuKatriMithai,
								UserId
						 */
						obj_ProductListModel.setCartItemId(cursor
								.getString(14));


						// With the cart Id at index 14 and the columns in the order listed above,
						// Quantity falls at 16 and KajuKatriMithai at 21. Index 15, the repeated
						// ProductId, and UserId at 22 are not read.
						obj_ProductListModel.setQuantity(cursor
								.getString(16));

						obj_ProductListModel.setKajuKatriPrice(cursor
								.getString(17));

						obj_ProductListModel.setKajuKatriMithaiPrice(cursor
								.getString(18));


						obj_ProductListModel.setDeliveryDate(cursor
								.getString(19));

						obj_ProductListModel.setKajuKatri(cursor
								.getString(20));

						obj_ProductListModel.setKajuKatriMithai(cursor
								.getString(21));


						productList.add(obj_ProductListModel);

					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			objDBHelper = null;
			if (cursor != null) {
				if (cursor.isClosed() == false) {
					cursor.close();
				}
			}

			cursor = null;
		}

		return productList;
	}

	/**
	 * Delete a single cart item
	 */
	public void deletecartitem(String CartItemId) {
		String sql = "DELETE FROM  CartItems WHERE Id = '" + escape(CartItemId) + "'";
		try {
			objDBHelper = new DBHelper(context);
			// The statement runs through query, and the result is kept in the field as well as the
			// local so that the finally block closes it.
			Cursor objCursor = cursor = objDBHelper.query(sql); // the field, which finally closes
			Log.print("cursor:" + objCursor + " and Query " + sql);
			if (objCursor != null) {
				if (objCursor.getCount() > 0) {
					objCursor.moveToPosition(-1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			objDBHelper = null;
			if (cursor != null) {
				if (cursor.isClosed() == false) {
					cursor.close();
				}
			}
			cursor = null;
		}
	}

	/**
	 * DeleteOrderedCartItem
     */
	public void DeleteOrderedCartItem() {
		// Removes every cart row, with no filter on UserId.
		String sql = "DELETE FROM  CartItems";
		try {
			objDBHelper = new DBHelper(context);
			Cursor objCursor = cursor = objDBHelper.query(sql); // the field, which finally closes
			Log.print("cursor:" + objCursor + " and Query " + sql);
			if (objCursor != null) {
				if (objCursor.getCount() > 0) {
					objCursor.moveToPosition(-1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			objDBHelper = null;
			if (cursor != null) {
				if (cursor.isClosed() == false) {
					cursor.close();
				}
			}
			cursor = null;
		}
	}
}
