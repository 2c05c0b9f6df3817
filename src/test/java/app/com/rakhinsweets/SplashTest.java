/*
 * Checks that starting SplashActivity on its own leaves exactly the expected local SQLite tables.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.com.rakhinsweets.ui.SplashActivity;
import app.com.rakhinsweets.utils.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Extends no shop test base, so no shop server runs; only table creation is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashCreatesTheLocalTables() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		SQLiteDatabase db = new DBHelper(splash).getReadableDatabase();
		// The two excluded tables are created by Android and SQLite themselves. ORDER BY compares
		// bytes, so upper case sorts first: "SubCategory" comes before "updatedateGetallTb", and
		// any new table must go into the expected list at its sorted place.
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
				+ " AND name NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY name", null);
		List<String> names = new ArrayList<String>();
		while (tables.moveToNext()) {
			names.add(tables.getString(0));
		}
		tables.close();
		assertEquals(Arrays.asList("CartItems", "Category", "City", "Country", "Product", "State",
				"SubCategory", "updatedateGetallTb", "updatedatecityTb"), names);
	}
}
