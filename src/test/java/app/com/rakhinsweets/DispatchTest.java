/*
 * Tests dispatching an order from the staff order list, using orders and sign-ins inherited from
 * StaffTest. A staff member opens an order's confirmation screen, picks a photo from the camera or
 * gallery through a chooser, and submits. The shop then records the dispatch flag, the customer
 * email and the photo as Base64. picture registers a cursor for a content Uri so the app can
 * resolve it to a real PNG file. Other tests cover a cancelled camera shot, a photo that arrives
 * after the screen is recreated, and an admin dispatching an order themselves when there are no
 * sub-admins.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import app.com.rakhinsweets.ui.AllOrderHistoryFragment;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.OrderConformationActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DispatchTest extends StaffTest {

	@Test
	public void aSubAdminDispatchesTheirOrderWithAPhotoFromTheGallery() throws Exception {
		JSONObject kiran = placeOrder("kiran");
		step(kiran, "3", "");
		// Mohan's order gets a different last value in step, and this sign-in then lists only
		// Kiran's order.
		step(kiran, "0", "2");
		JSONObject mohan = placeOrder("mohan");
		step(mohan, "3", "");
		step(mohan, "0", "3");
		OrderConformationActivity confirm = openDispatch(signIn("ravi@rakhinsweets.example", "ravi@123"), "kiran");
		// The email comes from the order and is locked against editing.
		EditText email = (EditText) confirm.findViewById(R.id.edit_Login_userName);
		assertEquals("kiran@mail.example", text(email));
		assertFalse(email.isEnabled());
		View submit = confirm.findViewById(R.id.btn_Login_signIn);
		submit.performClick();
		// Submitting before a photo is chosen only shows a toast.
		assertEquals("Please select a Photo.", ShadowToast.getTextOfLatestToast());

		ShadowActivity.IntentForResult gallery = choose(confirm, 1);
		assertEquals(1, gallery.requestCode);
		// Request code 1 is the gallery. The started intent is a chooser wrapping a GET_CONTENT
		// intent.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Uri photo = picture(Uri.parse("content://media/external/images/media/7"));
		shadowOf(confirm).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
		submit.performClick();

		assertScreen(HomeActivity.class, nextScreen(confirm));
		assertEquals("The order has been dispatched.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", kiran.getString("IsDispached"));
		assertEquals("kiran@mail.example", kiran.getString("dispatchEmail"));
		// The stored image must be Base64 that decodes to an image ImageIO can read.
		assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.decode(kiran.getString("dispatchImage"), 0))));
		// The other order is left undispatched.
		assertEquals("0", mohan.getString("IsDispached"));
	}

	@Test
	public void aCameraShotNotTakenLeavesNoPhotoAndATakenOneShows() throws Exception {
		JSONObject kiran = placeOrder("kiran");
		step(kiran, "3", "");
		step(kiran, "0", "2");
		OrderConformationActivity confirm = openDispatch(signIn("ravi@rakhinsweets.example", "ravi@123"), "kiran");
		ImageView preview = (ImageView) confirm.findViewById(R.id.img_deliveryphoto);

		ShadowActivity.IntentForResult camera = choose(confirm, 0);
		// Request code 2 is the camera. A cancelled result leaves no photo, so submitting still
		// asks for one.
		assertEquals(2, camera.requestCode);
		shadowOf(confirm).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());
		confirm.findViewById(R.id.btn_Login_signIn).performClick();
		assertEquals("Please select a Photo.", ShadowToast.getTextOfLatestToast());

		camera = choose(confirm, 0);
		// The taken photo is registered at the EXTRA_OUTPUT Uri the app passed to the camera.
		Uri shot = picture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(confirm).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(shot));
		assertNotNull(preview.getDrawable());
	}

	@Test
	public void aPhotoPickedWhileTheScreenWasRecreatedStillShowsAndIsSent() throws Exception {
		JSONObject kiran = placeOrder("kiran");
		step(kiran, "3", "");
		step(kiran, "0", "2");
		AllOrderHistoryFragment list = signIn("ravi@rakhinsweets.example", "ravi@123");
		row(list, "kiran").findViewById(R.id.btn_dispactch).performClick();
		// The controller is kept so the screen can be recreated after the gallery is chosen and
		// before its result arrives.
		ActivityController<OrderConformationActivity> screen = Robolectric
				.buildActivity(OrderConformationActivity.class, nextScreen(list.getActivity())).setup();
		ShadowActivity.IntentForResult gallery = choose(screen.get(), 1);
		screen.recreate();
		Uri photo = picture(Uri.parse("content://media/external/images/media/7"));
		// The result goes straight to the new instance, with the request code from before
		// recreation.
		screen.get().onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(photo));
		screen.get().findViewById(R.id.btn_Login_signIn).performClick();

		assertScreen(HomeActivity.class, nextScreen(screen.get()));
		assertEquals("1", kiran.getString("IsDispached"));
	}

	@Test
	public void anAdminWithoutSubAdminsDispatchesAnAcceptedOrderThemselves() throws Exception {
		JSONObject kiran = placeOrder("kiran");
		step(kiran, "3", "");
		// An empty sub-admin list from the shop.
		shop.setReply("GetSubAdmin", "{\"status\":\"1\",\"message\":\"Success\",\"SubAdmin\":[]}");
		HomeActivity home = open(HomeActivity.class, logIn(ADMIN, "admin@123"));
		// The test waits until the order list is showing and its sub-admin spinner has an adapter,
		// because both load after sign-in.
		waitUntil(() -> content(home) != null
				&& ((Spinner) content(home).getView().findViewById(R.id.sp_Sub_Admin)).getAdapter() != null);
		AllOrderHistoryFragment list = (AllOrderHistoryFragment) content(home);
		list.getView().findViewById(R.id.tv_Accept_Order).performClick();
		Button dispatch = (Button) list.getView().findViewById(R.id.btn_Assign_order);
		// On the accepted-orders tab with no sub-admins, the assign button reads "Dispatch Order".
		assertEquals("Dispatch Order", text(dispatch));
		((CheckBox) row(list, "kiran").findViewById(R.id.cb_assign_Order_tosubadmin)).setChecked(true);
		dispatch.performClick();
		waitUntil(() -> kiran.getString("IsDispached").equals("1"));

		assertEquals("1", kiran.getString("IsDispached"));
		// The admin's own userId is recorded as the order's SubAdminId.
		assertEquals(account(ADMIN).getString("userId"), kiran.getString("SubAdminId"));
	}

	/** The order list's dispatch button on the customer's order opens the confirmation screen. */
	private static OrderConformationActivity openDispatch(AllOrderHistoryFragment list, String name) throws Exception {
		// The list must show only this customer's order, with a visible dispatch button.
		assertEquals(Arrays.asList(name), shown(list));
		View dispatch = row(list, name).findViewById(R.id.btn_dispactch);
		assertEquals(View.VISIBLE, dispatch.getVisibility());
		dispatch.performClick();
		return open(OrderConformationActivity.class, nextScreen(list.getActivity()));
	}

	/** Taps "Take a Photo", then camera (0) or gallery (1); returns what the app starts for the picture. */
	private static ShadowActivity.IntentForResult choose(Activity screen, int choice) {
		screen.findViewById(R.id.btn_Take_a_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		// Removes the chooser from the queue of plain started activities as well, so a later
		// nextScreen does not return it.
		shadowOf(screen).getNextStartedActivity();
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	/** A picture file that MediaStore's data column names for the content Uri. */
	private static Uri picture(Uri uri) throws Exception {
		// A blank 800×600 PNG in a temp file, deleted when the JVM exits.
		final File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", file);
		// Only the DATA column exists, at index 0. Any string read returns the file path, and
		// moveToFirst always succeeds.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
			public int getColumnIndex(String column) {
				return column.equals(MediaStore.Images.Media.DATA) ? 0 : -1;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return file.getPath();
			}

			public void close() {
			}
		});
		return uri;
	}
}
