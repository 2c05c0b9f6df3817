/*
 * Holds app-wide constants and shared static state. These include the web service base addresses,
 * the SOAP namespace and action, the names of remote methods, the database and preference file
 * names, preference key names and file paths under external storage. Other classes read these
 * values directly; for example, the cart summary builds image addresses from IMG_URL and checks
 * login through the UserID key. Several fields are mutable statics, such as orderId, GrandTotal
 * and BannerArray, which any class can set and read for the life of the process.
 */
package app.com.rakhinsweets.utils;

import android.os.Environment;

import app.com.rakhinsweets.bean.BannerBean;

import java.util.ArrayList;

public class Const {

	/**
	 * Holds only the host and port, without a scheme; the full addresses below repeat the host
	 * instead of being built from this field.
	 */
	public static final String IPAddress = "www.shop-server.example:90";
	public static final String IMG_URL = "http://www.shop-server.example:90/SurpriseForUServices/Images/RakhiNSweets/";
	public static final String BANNERIMG_URL = "http://www.shop-server.example:90/SurpriseForUServices/Images/RakhiNSweets/Banner/";
	/**
	 * SOAP_NAMESPACE and SOAP_ACTION hold the same value. The *_Url constants below are bare
	 * method names, not full addresses.
	 */
	public static final String SOAP_NAMESPACE = "http://SurpriseForU.org/";
	public static final String URL = "http://www.shop-server.example:90/SurpriseForUServices/SurpriseForU.asmx?/";
	public static final String SOAP_ACTION = "http://SurpriseForU.org/";
	public static final String ADMIN_URL = "http://www.shop-server.example:90/SurpriseForUServices/SurpriseForUAdmin.asmx?/";
	public static final String DatabaseStoreID = "2";
	public static final String Registration_Url = "Registration";
	public static final String Login_Url = "Login";
	public static final String ForgetPassword_Url = "ForgotPassword";
	public static final String Changepassword_Url = "Changepassword";
	public static final String ProductInsert_Url = "ProductInsert";
	public static final String CategoryInsert_Url = "CategoryInsert";
	public static final String SubCateGoryInsert_Url = "SubCateGoryInsert";
	public static final String GetCities_Url = "GetCities";
	public static final String StoreUpdate_Url = "StoreUpdate";
	public static final String GetAddress_Url = "GetAddress";
	public static final String GetAllProduct_Url = "GetAllProduct";
	public static final String GetAllCategory_Url = "GetAllCategory";
	public static final String GetAllSubCategory_Url = "GetAllSubCategory";
	public static final String ContactUs_Url = "ContactUs";
	public static final String StoreDetails_Url = "StoreData";
	public static final String PaymentFlagInsert_Url = "PaymentFlagInsert";
	public static final String MyBill_Url = "MyBill";
	public static final String MyBillDetail_Url = "MyBillDetail";
	public static final String MyorderList_Url = "MyorderList";
	public static final String GetCoupan_Url = "MyCoupons";
	public static final String CheckCouponValidity_Url = "CheckCouponValidity";
	public static final String AssignOrder_Url = "AssignOrder";
	public static final String Addfavorite_Url = "Addfavorite";
	public static final String MyFavouriteList_Url = "MyFavouriteList";
	public static final String CountryWiseStoreCharge_Url = "CountryWiseStoreCharge";
	public static final String Logout_Url = "Logout";
	
	public static final String GetAdminDetail_Url = "GetAdminDetail";
	public static final String GetBanner_Url = "GetBanner";
	public static final String GetAllsubAdmin_Url = "GetSubAdmin";
	public static final String GetAdditionalSweetsForRakhi_Url = "GetAdditionalSweetsForRakhi";

	/**
	 * These are unset until code elsewhere assigns them; width and height start at 0. As statics
	 * they hold one value per process and are lost when the process ends.
	 */
	public static String orderId;
	public static int width;
	public static int height;
	public static String GrandTotal;
	public static String MyorderId;

	/**
	 * These are not final, so the names and paths can be reassigned at runtime. DBHelper opens its
	 * database under DB_NAME.
	 */
	public static String DB_NAME = "rakhinsweets.db";
	public static String PREF_FILE = "rakhinsweets_PREF";
	/**
	 * Evaluated once, when Const is first loaded. The paths below read APP_HOME during the same
	 * initialisation, which works only because APP_HOME is declared above them, since static
	 * initialisers run in text order.
	 */
	public static String APP_HOME = Environment.getExternalStorageDirectory()
			.getPath() + "/rakhinsweets";
	public static String LOG_DIR = Const.APP_HOME + "/Log";
	public static String LOG_ZIP = Const.APP_HOME + "/jayhind.zip";

	public static String USER_DATA = Const.APP_HOME + "/UserData";
	/**
	 * These strings are preference key names, not stored values. For example, the cart summary
	 * reads the user id stored under UserID and treats an empty result as logged out.
	 */
	public static String JSESSIONID = "JSESSIONID";
	public static String IS_LOGIN = "IS_LOGIN";
	public static String UserID = "userid";
	public static String UserName = "UserName";
	public static String PhoneNo = "PhoneNo";
	public static String Email = "Email";
	public static String Password = "Password";
	public static String Adress1 = "Adress1";
	public static String Adress2 = "Adress2";
	public static String Area = "Area";
	public static String CityId = "CityId";
	public static String StateId = "StateId";
	public static String CountryId = "CountryId";
	public static String Pincode = "Pincode";
	public static String UpdateDateForCity = "updateDate";
	public static String UpdateDateForProduct = "updatedDate";
	public static String ALLMENU = "AllMenu";
	public static String AdminID = "adminid";
	public static String UserType = "UserType";

	/**
	 * One shared, mutable list created when the class loads; it starts empty and any class can add
	 * to it or clear it.
	 */
	public static ArrayList<BannerBean> BannerArray = new ArrayList<BannerBean>();

	public static String CategoryDate = "CategoryDate";

	public static String CartPrice = "CartPrice";
	public static String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
	/** What a process tells its screen when the service fails or its reply holds no status. */
	public static final String FAILURE_MESSAGE = "Something went wrong. Please try again.";
	public static String Pref_User_Images_cache = "User_Images_cache";

}
