package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.com.rakhinsweets.bll.Citybll;
import app.com.rakhinsweets.ui.Main_screenActivity;
import app.com.rakhinsweets.utils.Const;

import org.json.JSONObject;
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

		assertEquals("2024-07-01 10:00:00".length(), catalogueDate.length());
		assertEquals(catalogueDate, dates.selectGetAllUpdateDate());
		assertEquals(placesDate, dates.selectCityUpdateDate());
		assertEquals(1, count("updatedateGetallTb"));
		assertEquals(1, count("updatedatecityTb"));
		JSONObject seed = shop.data();
		assertEquals(seed.getJSONArray("categories").length(), count("Category"));
		assertEquals(seed.getJSONArray("subCategories").length(), count("SubCategory"));
		assertEquals(seed.getJSONArray("products").length(), count("Product"));
		assertEquals(seed.getJSONArray("cities").length(), count("City"));
	}
}
