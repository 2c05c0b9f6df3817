/*
 * Tests the catalogue sync that the splash screen runs against the shop server the tests start.
 * The first test checks that the rows stored match the seed's arrays. The second checks that a
 * second run keeps the stored update dates and adds no rows. The next two check that failed or
 * cut-off replies still lead to the main screen and leave no sync date. The last checks that
 * startWebAccess gives an empty string for a failed call, not the text of an earlier reply.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.com.rakhinsweets.bll.Citybll;
import app.com.rakhinsweets.ui.Main_screenActivity;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SyncTest extends ShopTest {

	@Test
	public void splashSyncsTheCatalogueThenOpensTheMainScreen() throws Exception {
		Intent next = syncCatalogue();

		assertScreen(Main_screenActivity.class, next);
		JSONObject seed = shop.data();
		assertEquals(seed.getJSONArray("categories").length(), count("Category"));
		assertEquals(seed.getJSONArray("subCategories").length(), count("SubCategory"));
		assertEquals(seed.getJSONArray("products").length(), count("Product"));
		assertEquals(seed.getJSONArray("countries").length(), count("Country"));
		assertEquals(seed.getJSONArray("states").length(), count("State"));
		assertEquals(seed.getJSONArray("cities").length(), count("City"));
		// Banners are not counted in a table but in the in-memory Const.BannerArray, and the
		// second banner's name must match the seed's second entry.
		assertEquals(seed.getJSONArray("banners").length(), Const.BannerArray.size());
		assertEquals(seed.getJSONArray("banners").getJSONObject(1).getString("Banner"),
				Const.BannerArray.get(1).BannerName);
	}

	@Test
	public void aSecondSyncSendsTheStoredDatesAndDuplicatesNothing() throws Exception {
		syncCatalogue();
		Citybll dates = new Citybll(RuntimeEnvironment.getApplication());
		String catalogueDate = dates.selectGetAllUpdateDate();
		String placesDate = dates.selectCityUpdateDate();

		syncCatalogue();

		// The date is not compared with a fixed value, only with the 19-character width of a
		// yyyy-MM-dd HH:mm:ss timestamp.
		assertEquals("2024-07-01 10:00:00".length(), catalogueDate.length());
		assertEquals(catalogueDate, dates.selectGetAllUpdateDate());
		assertEquals(placesDate, dates.selectCityUpdateDate());
		// Exactly one row in each date table shows that the second sync replaced the stored date
		// rather than appending another row.
		assertEquals(1, count("updatedateGetallTb"));
		assertEquals(1, count("updatedatecityTb"));
		JSONObject seed = shop.data();
		assertEquals(seed.getJSONArray("categories").length(), count("Category"));
		assertEquals(seed.getJSONArray("subCategories").length(), count("SubCategory"));
		assertEquals(seed.getJSONArray("products").length(), count("Product"));
		assertEquals(seed.getJSONArray("cities").length(), count("City"));
	}

	@Test
	public void theSyncGoesOnToTheNextScreenPastFailedReplies() throws Exception {
		for (String method : new String[] { "GetAllCategory", "GetAllSubCategory", "GetCities" }) {
			// Each of these three methods gets an empty reply, which counts as a failed call, and
			// the splash screen must still move on.
			shop.setReply(method, "");
		}

		assertScreen(Main_screenActivity.class, syncCatalogue());
	}

	@Test
	public void aProductListThatBreaksOffStoresNoSyncDate() throws Exception {
		// The lone product carries only ProductId, so storing the list breaks off, and the GetAll
		// update date must stay empty.
		shop.setReply("GetAllProduct", "{\"status\":\"1\",\"message\":\"Success\","
				+ "\"updatedDate\":\"2024-08-01 09:00:00\",\"productTbl\":[{\"ProductId\":\"900\"}]}");

		assertScreen(Main_screenActivity.class, syncCatalogue());
		assertEquals("", new Citybll(RuntimeEnvironment.getApplication()).selectGetAllUpdateDate());
	}

	@Test
	public void startWebAccessAnswersNoEarlierReplyForAFailedCall() throws Exception {
		SoapObject banners = new SoapObject("http://SurpriseForU.org/", "GetBanner");
		banners.addProperty("json", "{\"storeId\":\"2\"}");
		// A successful call comes first, so that a reply is already on hand when the failing call
		// follows.
		assertTrue(WebServicesCall.startWebAccess(banners, "http://SurpriseForU.org/GetBanner").contains("BannerList"));
		shop.setReply("GetBanner", "");

		assertEquals("", WebServicesCall.startWebAccess(banners, "http://SurpriseForU.org/GetBanner"));
	}
}
