package app.com.rakhinsweets.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * Offers the camera or the gallery for a photo and starts that choice; the activity's
 * onActivityResult gets it back under request code 1 (gallery) or 2 (camera).
 */
public class PicFromCamRGal {

	public static final int PICK_IMAGE = 1;
	public static final int PICK_Camera_IMAGE = 2;
	/** The longest side of a decoded photo, in pixels. */
	private static final int MAX_SIZE = 512;

	private final Activity activity;

	public PicFromCamRGal(final Activity activity, View view, int imageViewId, final String orderId) {
		this.activity = activity;
		new AlertDialog.Builder(activity).setTitle("Delivery photo")
				.setItems(new String[] { "Camera", "Gallery" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.TITLE, "Order " + orderId);
							Uri photo = activity.getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							camera.putExtra(MediaStore.EXTRA_OUTPUT, photo);
							activity.startActivityForResult(camera, PICK_Camera_IMAGE);
						} else {
							Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
							gallery.setType("image/*");
							activity.startActivityForResult(
									Intent.createChooser(gallery, "Select Picture"), PICK_IMAGE);
						}
					}
				}).show();
	}

	/** The file path of the picture the Uri names, through the MediaStore data column; null when none. */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
		} finally {
			cursor.close();
		}
	}

	/** The picture at the path, scaled down by a power of two to at most MAX_SIZE on its longest side. */
	public Bitmap decodeFile(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIZE) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, options);
	}
}
