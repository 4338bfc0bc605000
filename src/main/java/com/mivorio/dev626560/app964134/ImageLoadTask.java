/*
 * Loads one asset photo off the main thread in two decode passes. The first reads only the bounds;
 * the second decodes the pixels at a power-of-two reduction that fits the screen. Back on the main
 * thread, the result goes into ImageCache. It goes onto the view only if the view's tag still
 * equals the asset path, so callers must set that tag before starting the task.
 */
package com.mivorio.dev626560.app964134;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset, no larger than the screen, into the ImageCache, and shows it on the view
 * while the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String assetPath;
	private final Resources resources;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
		// Resources are taken here, so the background pass never touches the view.
		this.resources = imageView.getResources();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass fills only outWidth and outHeight and returns no bitmap.
			options.inJustDecodeBounds = true;
			decode(options);
			// Halves the size while the photo is larger than the screen.
			DisplayMetrics metrics = resources.getDisplayMetrics();
			options.inSampleSize = 1;
			// Example: a 320x240 photo on a 100x100 screen. A factor of 2 gives 160x120, still too
			// wide; 4 gives 80x60, which fits.
			while (options.outWidth / options.inSampleSize > metrics.widthPixels
					|| options.outHeight / options.inSampleSize > metrics.heightPixels) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(options);
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		// Each pass opens the asset afresh, because the first pass consumes the stream.
		InputStream in = resources.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// Nothing is cached on failure, so a later getDrawable starts a new load.
		if (drawable == null) {
			return;
		}
		ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
		// A view reused for another asset carries that asset's tag and keeps its image. Clearing
		// the tag marks the view as filled.
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
