/*
 * Shows photos bundled as app assets in a grid, opens a detail screen when a photo is tapped, and
 * offers a context menu to set a photo as wallpaper or share it. onCreate sizes the grid from the
 * display and attaches PhotoAdapter, whose view holders report taps through onItemClick and build
 * the context menu with the adapter position as each item id. onContextItemSelected dispatches on
 * the menu group. The wallpaper branch checks storage permission first, keeping the position in
 * selectedPosition so onRequestPermissionsResult can resume it. setAsWallpaper either streams the
 * asset straight to WallpaperManager or copies it to the public Pictures folder and offers a
 * MediaStore URI through a chooser, with wallpaperPending letting the receiver confirm a direct
 * change.
 */
package com.mivorio.dev626560.app964134;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery200271 extends MivorioActivity implements ItemClickListener{

	/**
	 * Static, so every instance and the static view holder read the same values; together they
	 * decide which context menu entries exist.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
	/**
	 * -1 means the theme has not been resolved yet; onCreate fills it in on first creation.
	 */
	int themeResId = -1;
	private int lastPosition = -1;
	/**
	 * Holds the position chosen in the context menu across the asynchronous permission request, so
	 * the result callback knows which photo to use.
	 */
	private int selectedPosition;
	/**
	 * Set to 2 before each storage permission request; onRequestPermissionsResult resumes the
	 * wallpaper action only for that code.
	 */
	int permissionRequestCode;
	/**
	 * True only between starting a direct WallpaperManager change and the wallpaper-changed
	 * broadcast that follows it.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Both computed from the display in onCreate; the adapter receives thumbnailSize once, in its
	 * constructor.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a grid layout, 0 or any other value a vertical list; nothing in this class changes
	 * it.
	 */
	private int layoutType = 1;

	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;

	/**
	 * Reads the list of photo file names once, in the constructor; the item count is the length of
	 * that array and each row binds the asset path at its position.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;
		int photoArrayResId = R.array.Gallery200271_photo_index_files;
		private final LayoutInflater inflater;
		String[] photoFiles;
		Resources resources;
		private int thumbnailSize;
		private ItemClickListener clickListener;

		/**
		 * Reports taps through the shared ItemClickListener and supplies the long-press menu whose
		 * item ids carry the row position.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// With both actions disabled no menu listener is set, so a long press shows
				// nothing.
				if(Gallery200271.wallpaperEnabled || Gallery200271.shareEnabled){
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				// Forces a square thumbnail whose side equals one grid column width.
				if(thumbnail != null){
					LinearLayout.LayoutParams params =
							new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
			}


			@Override
			public final void onClick(View v) {
				if(clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION if the row is being
					// rebound; the value is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes the menu item id and the group id names the action (1
				// wallpaper, 3 share), which onContextItemSelected decodes.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(Gallery200271.wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if(Gallery200271.shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}


		}

		public PhotoAdapter(Context context, int size, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayResId);
			thumbnailSize = size;
			this.clickListener = clickListener;

		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, this.clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final PhotoViewHolder vh = (PhotoViewHolder)holder;
			if(vh != null && vh.thumbnail != null) {
				// Path relative to the assets root, the same prefix that getPhotoAssetPath builds.
				final String assetPath = "Gallery200271/gallery_964134_626560_200271/" + photoFiles[position];
				final ImageLoadTask task = new ImageLoadTask(vh.thumbnail, assetPath);


				// The tag records which path this view is waiting for; it is cleared when a cached
				// image can be shown at once.
				vh.thumbnail.setTag(assetPath);

				// A null result leaves the view's current image and its tag in place.
				final BitmapDrawable cachedImage = imageCache.getDrawable(assetPath, task);

				if (cachedImage != null) {
					vh.thumbnail.setImageDrawable(cachedImage);
					vh.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

	}

	/**
	 * A {@link android.content.BroadcastReceiver} which allows us to be notified once the OS has changed
	 * the currently set wallpaper.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The flag restricts the success toast to changes this screen started, and resetting
			// it keeps wallpaper changes made elsewhere from producing a toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	private Uri copyPhotoToPictures(int position, boolean forWallpaper){
		Uri resultUri = null;

		String assetPath = getPhotoAssetPath(position);

		if(assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if(assetUri != null){
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot: "rose.png" gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if(forWallpaper) {
					if(fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						// For wallpapers only the base name is replaced, so "rose.png" is saved as
						// "wallpaper.png", "wallpaper1.png" and so on.
						fileName = "wallpaper";
					}
					else {
						fileName = "wallpaper";
						extension = ".jpg";
					}
				}
				else if(fileName == null || "".equals(fileName)) {

					fileName = "image";
					extension = ".jpg";
				}

				File picturesDirectory = null;
				// Older platforms lack getExternalStoragePublicDirectory, so the Pictures path is
				// built by hand from the storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Örgü Bebek Lifleri");
				}
				else{
					picturesDirectory = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator + "Örgü Bebek Lifleri");
				}
				// mkdirs creates the subfolder and any missing parents on first use.
				if(!picturesDirectory.exists()){
					picturesDirectory.mkdirs();
				}
				String targetUri = picturesDirectory.getAbsolutePath();

				if(targetUri != null){
					targetUri = buildUniqueFileUri(targetUri, fileName, extension);
				}

				File newFile = null;
				if(targetUri != null) {
					Uri fileUri = Uri.parse(targetUri);
					if(fileUri != null){
						newFile = new File(fileUri.getPath());
					}
					resultUri = fileUri;
				}

				if(newFile != null) {
					try {
						AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(fd, newFile);
						// Scanning lets the MediaStore query in setAsWallpaper find the new file
						// and makes it visible to gallery apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
					} catch (IOException e) {
						e.printStackTrace();
						resultUri = null;
					}
				}
			}
		}
		return resultUri;
	}

	private static String buildUniqueFileUri(String directory, String baseName, String extension){
		int counter = 0;
		String filename = baseName + extension;

		File checker = new File(directory, filename);

		while( checker.exists()) {
			counter++;
			filename = baseName + counter + extension;
			checker = new File(directory, filename);
		}

		return "file://" + directory + File.separator + filename;
	}

	/**
	 * Streams the asset in 8 KB chunks and closes both streams in the finally block; an
	 * IOException is logged and rethrown so the caller can report failure.
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File destinationPath) throws IOException{
		InputStream input = null;
		OutputStream output = null;

		try{
			byte[] buffer = new byte[8 * 1024];

			input = new BufferedInputStream(fd.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(destinationPath));

			int len = 0;
			// read returns -1 at end of stream, and a short read writes only len bytes.
			while((len = input.read(buffer) ) != -1)
			{
				output.write(buffer, 0, len);
			}
		} catch(IOException exc) {
			exc.printStackTrace();
			throw exc;
		}
		finally{
			try {
				if(input != null) input.close();
				if(output != null) output.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}

		}
	}
	/**
	 * Returns an empty string when the array entry is blank; a position outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoAssetPath(int position){
		String assetPath = "";

		String[] files = getResources().getStringArray(R.array.Gallery200271_photo_files);

		if(!"".equals(files[position])) {
			assetPath = "Gallery200271/gallery_964134_626560_200271/" + files[position];
		}
		return assetPath;
	}

	private void setAsWallpaper(int position){
		if( wallpaperEnabled){
			// Without a usable chooser the asset is streamed directly to WallpaperManager, and the
			// receiver shows the success toast.
			if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserSupported()){
				String assetPath = getPhotoAssetPath(position);

				if(assetPath != "") {
					try (InputStream is = getResources().getAssets().open(assetPath)) {
						// Set before setStream so the wallpaper-changed broadcast triggered by the
						// call finds it true.
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(is);
						getActivityTitleForAnalytics();

					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if(wallpaperEnabled){

				// Chooser path: the image must first exist as a file with a MediaStore entry,
				// because other apps receive it through a content URI.
				String assetPath = getPhotoAssetPath(position);

				if(assetPath != ""){
					Uri newUri = copyPhotoToPictures(position, wallpaperEnabled);
					if(newUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File file = new File(newUri.getPath());
					String filePath = file.getAbsolutePath();

					// Looks up the copied file's MediaStore row by its absolute path in the DATA
					// column.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.ImageColumns._ID },
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] { filePath }, null);

					Uri photoLinkUri = null;
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID));
						photoLinkUri = Uri.withAppendedPath(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));
					} else if (file.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						photoLinkUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}

					if(photoLinkUri != null) {
						// Popup
						String mimeType = "image/*";
						// ACTION_ATTACH_DATA with an image type lets the user choose an app to use
						// the image, such as a wallpaper setter; the grant flags give that app
						// access to the URI.
						Intent photoIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						photoIntent.setDataAndType(photoLinkUri, mimeType);
						photoIntent.putExtra("mimeType", mimeType);
						photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(photoIntent, getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chosen app start in its own task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();
						try {
							startActivity(chooser);
						}
						catch(ActivityNotFoundException exc){
							// No activity can handle the chooser: a registered fallback runs if
							// there is one, otherwise the asset is streamed straight to
							// WallpaperManager as on older platforms.
							if(WallpaperHelper.hasFallbackHandler()){
								WallpaperHelper.runFallbackHandler(this);
							}
							else {
								try {
									if(assetPath != "") {
										try (InputStream is = getResources().getAssets().open(assetPath)) {
											wallpaperPending = true;
											WallpaperManager.getInstance(this).setStream(is);
											getActivityTitleForAnalytics();

										} catch (IOException e1) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch(NullPointerException exc2){

								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Loads the detail activity by name and passes the tapped position as "index_position";
	 * CLEAR_TOP reuses an existing instance in the back stack, and if the class cannot be found
	 * the tap does nothing.
	 */
	@Override
	public final void onItemClick(int position) {
		// To launch the detail activity from here...
		Class<?> activityClass = null;
		try {
			activityClass = Class.forName("com.mivorio.dev626560.app964134.Gallery200271_Content");
			Intent detailActivity = new Intent(Gallery200271.this, activityClass);
			detailActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailActivity.putExtra("index_position", position);
			ActivityLauncher.start(Gallery200271.this, detailActivity);

		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu.
		final int contextId = item.getItemId();
		// The menu item id carries the adapter position (see onCreateContextMenu).
		// RecyclerView.NO_POSITION means the row was no longer bound.
		if (contextId != RecyclerView.NO_POSITION) {
			Intent intent = null;
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						this.permissionRequestCode = 2;

						// Stored before any asynchronous request, so both the dialog route and the
						// direct request resume with this position.
						this.selectedPosition = contextId;
						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {

							// After a previous denial an explanation dialog comes first; only its
							// OK button requests the permission, and Cancel leaves the action
							// undone.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

								String fileSavePermissionInfo = getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery200271.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														Gallery200271.this.permissionRequestCode);

												break;
											case DialogInterface.BUTTON_NEGATIVE:
												//cancel dialog
												break;
											default:
												break;
										}
									}
								};
								new android.support.v7.app.AlertDialog.Builder(this)
										.setMessage(fileSavePermissionInfo)
										.setPositiveButton(android.R.string.ok, dialogClickListener)
										.setNegativeButton(android.R.string.cancel, dialogClickListener)
										.create()
										.show();

							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										this.permissionRequestCode);
							}
						} else {
							// Permission already granted, so the wallpaper is set at once.
							setAsWallpaper(selectedPosition);
						}

					}
					break;
				// Group 2 is consumed without any action.
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						String assetPath = "";
						if (shareEnabled) {
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							assetPath = getPhotoAssetPath(contextId);
							if (assetPath != "") {
								// The share URI points at the app's content provider with the
								// asset path appended; the MIME type is image/jpeg whatever the
								// file extension.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/" + assetPath));
								intent = Intent.createChooser(intent, getString(R.string.share_using));
							} else {
								intent = null;
							}
						}

						if (intent != null) {
							startActivity(intent);
							return true;
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			// Groups 1 to 3 count as handled even when their feature is disabled or nothing was
			// started.
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			// A denied or cancelled request does nothing, so the user has to choose the menu item
			// again.
			case 2:{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}

		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with unregisterReceiver in onDestroy; while registered, any wallpaper change
		// reaches WallpaperReceiver.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(this.wallpaperReceiver, intentFilter);

		if (themeResId == -1) {
			themeResId = PhotoLayoutSettings.getThemeResId(this);
		}

		setToolbarTitle(R.string.Gallery200271_activity_title);
		recyclerView = findViewById(R.id.recycler);

		if(recyclerView != null){
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Column width is a third of the shorter screen side, rounded up to whole columns:
			// 1080x1920 gives 360 and 3 columns; 1920x1080 gives 360, 1920/360 = 5.33, so 6
			// columns of 320 px.
			int rawSpanWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			this.spanCount = display.getWidth() / rawSpanWidth;
			this.spanCount = this.spanCount < (double)display.getWidth()/rawSpanWidth ? this.spanCount+1 : this.spanCount;
			// Each column gets an equal share of the width, which PhotoViewHolder uses for square
			// thumbnails.
			thumbnailSize = display.getWidth() / this.spanCount;
			recyclerView.setHasFixedSize(true);
			switch(layoutType){
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			// Spacing is added only in grid mode, where items sit side by side.
			if(layoutType == 1){
				float spacing = 4.0F;
				GridSpacingDecoration decoration = new GridSpacingDecoration(this, spacing);
				recyclerView.addItemDecoration(decoration);
			}
			recyclerView.setAdapter(adapter);

		}

		// The same ad container is loaded again from onDelayedAdLoad.
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, adLayout);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering here matches the registration in onCreate; leaving it registered would
		// leak the receiver.
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Class names of the parent screens come from a shared resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// The parent screen counts as reachable only when the theme checker matches "material".
		return themeChecker.matches(this, "material");
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery200271_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/*
	*
	*	Activity lifecycle method overrides
	*/

	@Override
	protected void onStart() {
		super.onStart();

	}
	@Override
	protected void onResume() {
		super.onResume();


	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void setContentView() {
		// Inflates the layout that holds the recycler and the ad container onCreate looks up.
		setContentView(R.layout.photo_index_main);
	}
}
