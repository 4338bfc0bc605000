/*
 * Shows a scrolling grid of photo thumbnails that ship as app assets. It also lets the user open
 * one, share it, or use it as wallpaper. A tap passes the adapter position to a content activity.
 * A long-press builds a context menu whose group id encodes the action and whose item id carries
 * the position, and onContextItemSelected decodes both. Setting a wallpaper may first need storage
 * permission: the request code and position are saved before asking, then read back in
 * onRequestPermissionsResult. The wallpaper path copies the asset into the public Pictures folder,
 * finds or creates its MediaStore row, and offers a chooser, while a broadcast receiver confirms
 * changes this activity started.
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
import android.support.v7.app.AlertDialog;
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

public class Gallery200272 extends MivorioActivity implements ItemClickListener
{
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	/**
	 * -1 means the theme has not been looked up yet, so onCreate asks PhotoLayoutSettings only
	 * once per instance.
	 */
	int themeResId = -1;
	private int selectedPosition = -1;

	/**
	 * Set to true just before WallpaperManager.setStream and reset on failure, so the receiver's
	 * toast appears only for wallpaper changes made from this screen and not for changes made
	 * elsewhere.
	 */
	private boolean wallpaperChangePending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; it shows
	 * the success toast once and clears the pending flag so later system broadcasts stay silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(final Context context, Intent intent)
		{
			if (wallpaperChangePending)
			{
				Toast.makeText(context, 
						R.string.wallpaper_set_successfully, 
						Toast.LENGTH_LONG).show();

				wallpaperChangePending = false;
			}
		}
	}

	/**
	 * Both values are derived from the display size in onCreate; itemWidth becomes the square
	 * thumbnail size passed to the adapter.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;
    /**
     * 0 selects a vertical list, 1 a grid with spanCount columns plus spacing; any other value
     * falls back to the list.
     */
    private int layoutType = 1;

	/**
	 * Saved with pendingItemId before a permission request, because the asynchronous result
	 * callback only receives the request code, not the photo position.
	 */
	int permissionRequestCode;
	private int pendingItemId;
	private static boolean canShare = true;
	/**
	 * Static so the nested view holder can read it when deciding which context menu entries to
	 * add.
	 */
	private static boolean canSetWallpaper = !BuildFlags.isWallpaperDisabled();
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();

	private Uri copyToGallery(int fileId, boolean setAsWallpaper)
	{
		String filePath = getPhotoPath(fileId);
		String fileName = "";
		String fileExt = "";
		String folderName = "\u00d6rg\u00fc Bebek Lifleri";

		// If no file to get, do nothing
		if (!"".equals(filePath))
		{
			// Parse file Uri
			Uri fileUri = Uri.parse(filePath);
			if (fileUri != null)
			{
				fileName = fileUri.getLastPathSegment();
				// The extension keeps its leading dot ("beach.png" gives ".png"), so uniqueFileUri
				// can append it directly after a counter.
				fileExt = fileName.substring(fileName.lastIndexOf("."));
			} else {
				return null;
			}

			// Wallpapers get a fixed base name, files without a name get a default one
			if (setAsWallpaper)
			{
				if (fileName != null && !"".equals(fileName))
				{
					fileExt = fileName.substring(fileName.lastIndexOf("."));
					fileName = "wallpaper";
				} else {
					fileExt = ".jpg";
					fileName = "wallpaper";
				}
			} else if (fileName == null || "".equals(fileName))
			{
				fileExt = ".jpg";
				fileName = "image";
			}

			// Get directory for pictures
			File destDirectory;
			// From API 8 the platform supplies the public Pictures directory; older releases build
			// the same path by hand under external storage.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				destDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + folderName);
			else
				destDirectory = new File(Environment.getExternalStorageDirectory() + 
						File.separator + "Pictures" + 
						File.separator + folderName);

			// Create folder if it does not exist
			if (!destDirectory.exists())
				destDirectory.mkdirs();

			// Generate unique file name
			String destUriString = destDirectory.getAbsolutePath();
			if (destUriString != null)
			{
				destUriString = uniqueFileUri(destUriString, fileName, fileExt);
			}

			// Parse result to get Uri
			Uri destUri = null;
			File dest = null;

			if (destUriString != null)
			{
				destUri = Uri.parse(destUriString);
				if (destUri != null)
				{
					dest = new File(destUri.getPath());
				}
			}

			// Copy file to destination, create a broadcast request to let
			// system know that we have added a picture
			if (dest != null)
			{
				try
				{
					// openFd reads the asset through a file descriptor, which only works for
					// assets stored without compression; otherwise it throws an IOException and
					// the method returns null.
					AssetFileDescriptor descriptor = getResources().getAssets().openFd(filePath);		
					copyAsset(descriptor, dest);

					// Inform gallery applications
					final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);

					sendBroadcast(intent);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					destUri = null;
				}
			}

			return destUri;
		} else {
			return null;
		}
	}

	private static String uniqueFileUri(String directory, String baseFileName, String fileExtension)
	{
		String fileName = baseFileName + fileExtension;
		File file = new File(directory, fileName);

		int counter = 0;
		while (file.exists())
		{
			counter++;
			fileName = baseFileName + counter + fileExtension;
			file = new File(directory, fileName);
		}

		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Streams the asset into the target file in 8 KB chunks. Both streams are closed in finally
	 * whether or not the copy succeeds, and any IOException is printed and rethrown to the caller.
	 */
	private static void copyAsset(AssetFileDescriptor descriptor, File targetFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));

			int c;
			while ((c = in.read(buf)) != -1) {
				out.write(buf, 0, c);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Grid positions index straight into this array, so it must match the thumbnail array read by
	 * PhotoAdapter entry for entry. A position outside the array throws, and an empty entry yields
	 * "", which callers treat as no photo.
	 */
	private String getPhotoPath(int photoId)
	{
		Resources resources = getResources();

		String[] photos = resources.getStringArray(R.array.Gallery200272_photo_files);

		if (!"".equals(photos[photoId]))
		{
			return "Gallery200272/gallery_964134_626560_200272/" + photos[photoId];
		} else {
			return "";
		}
	}

	/**
	 * Does nothing unless wallpapers are enabled. On pre-Gingerbread devices without chooser
	 * support, the asset stream goes straight to WallpaperManager. Otherwise the photo is copied
	 * to the gallery, given a content URI, and handed to an ATTACH_DATA chooser so the user picks
	 * the app that applies it.
	 */
	private void setAsWallpaper(int photoId)
	{
		if (canSetWallpaper)
		{
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserSupported())
			{
				// Open a stream to the asset, use WallpaperManager to set it
				String path = getPhotoPath(photoId);
				if (path != "")
				{
					// try-with-resources closes the asset stream whether setStream succeeds or
					// throws.
					try (InputStream stream = getResources().getAssets().open(path))
					{
						wallpaperChangePending = true;					
						WallpaperManager.getInstance(this).setStream(stream);
						getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperChangePending = false;
						Toast.makeText(this, 
								R.string.failed_to_set_wallpaper, 
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (canSetWallpaper)
				{
					String photoPath = getPhotoPath(photoId);
					if (photoPath != "")
					{
						// canSetWallpaper is true on this path, so the copy is named "wallpaper"
						// plus the original extension.
						Uri photoUri = copyToGallery(photoId, canSetWallpaper);
						if (photoUri == null)
						{
							Toast.makeText(this, 
									R.string.failed_to_set_wallpaper, 
									Toast.LENGTH_LONG).show();
							return;
						}

						// Find entry in media gallery to create content URI
						File fileToSet = new File(photoUri.getPath());
						String pictureFile = fileToSet.getAbsolutePath();
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID }, 
								MediaStore.Images.Media.DATA+"=? ",
								new String[] { pictureFile }, 
								null);
						Uri pictureUri = null;
						if (cursor != null && cursor.moveToFirst()) 
						{
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							pictureUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
						} else {
							// Reached when the scanner has not indexed the file yet; inserting a
							// row with just the path gives a content URI immediately, provided the
							// copy exists on disk.
							if (fileToSet.exists()) 
							{
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, pictureFile);
								pictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (cursor != null)
						{
							cursor.close();
						}

						if (pictureUri != null) 
						{
							// Create intent and send to user with chooser
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							// ATTACH_DATA with an image type lets the user choose how to use the
							// picture, such as wallpaper or a contact photo; the "mimeType" extra
							// repeats the type for receivers that read it there.
							intent.setDataAndType(pictureUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent openInChooser = 
									Intent.createChooser(intent, 
											getString(R.string.set_as_chooser_title));
							// Starts the chooser in a new task.
							openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();

							try {
								startActivity(openInChooser);
							} catch (ActivityNotFoundException anfe) {
								if (WallpaperHelper.hasFallbackHandler())
								{
									WallpaperHelper.runFallbackHandler(this);
								} else {
									try {
										// Set the wallpaper directly instead
										if (photoPath != "")
										{
											try (InputStream stream = getResources().getAssets().open(photoPath))
											{
												wallpaperChangePending = true;
												WallpaperManager.getInstance(this).setStream(stream);
												getActivityTitleForAnalytics();
											}
											catch (IOException e)
											{
												wallpaperChangePending = false;
												Toast.makeText(this, 
														R.string.failed_to_set_wallpaper, 
														Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
										// Nothing more to try
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Loads the detail activity class by name, so if it is absent the tap is ignored. The position
	 * travels as the "index_position" extra, and CLEAR_TOP reuses an existing instance of that
	 * activity instead of stacking another.
	 */
	@Override
	public final void onItemClick(int position)
	{
		Class<?> contentClass = null;
		Intent intent = null;

		try
		{
			contentClass = Class.forName("com.mivorio.dev626560.app964134.Gallery200272_Content");
			intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		}
		catch (ClassNotFoundException cnfe)
		{
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery200272_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * The receiver registered here must stay paired with unregisterReceiver in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

		// Look up the theme once
		if (themeResId == -1)
		{
			themeResId = PhotoLayoutSettings.getThemeResId(this); 
		}

		setToolbarTitle(R.string.Gallery200272_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			
			// Number of items for a screen and calculate their size
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			if (spanCount < ((double) display.getWidth() / itemWidth))
			{
				spanCount++;
			}
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true); // Prefer Changes in content not to change layout, size

			switch(layoutType)	{
			case 0:
				layoutManager = new  LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new  LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// The adapter gets the final item width as its square thumbnail size and this activity
			// as the listener for taps.
			photoAdapter = new PhotoAdapter(this, itemWidth, this);

			if (layoutType == 1)
			{
				// Space between items
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(photoAdapter);
		}

		// Set up Ad
		AdHelper.loadAd(this, 
				findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		// The parent screen is reachable only while the current theme matches "material".
		return themeChecker.matches(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}	

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		AdHelper.loadAd(this, 
				findViewById(R.id.contentAdLayout));
	}

	/**
	 * Decodes the menu built in PhotoViewHolder.onCreateContextMenu: the group id is the action (1
	 * wallpaper, 3 share) and the item id is the adapter position. Group 2 is consumed without
	 * doing anything, and other groups go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		Intent intent = null;
		int position = item.getItemId();

		// NO_POSITION means no adapter position was available when the menu was built.
		if (position == RecyclerView.NO_POSITION)
		{
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId())
		{
		case 1:
			if (canSetWallpaper)
			{	
				// Code 2 is the only request code onRequestPermissionsResult handles itself; the
				// position is kept so the wallpaper can be set once the user grants access.
				permissionRequestCode = 2;
				pendingItemId = position;
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					// Permission is not granted
					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
					{
						// Show an explanation to the user asynchronously. After the user
						// sees the explanation, try again to request the permission.
						DialogInterface.OnClickListener dialogClickListener = 
								new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								switch (which) 
								{
								case DialogInterface.BUTTON_POSITIVE:
									// Yes button clicked, request the permission
									ActivityCompat.
									requestPermissions(Gallery200272.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
									break;

								default: // No button clicked, nothing happens
								}
							}};
							String message = 
									getString(R.string.file_save_permission_request);

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, dialogClickListener)
							.setNegativeButton(android.R.string.cancel, dialogClickListener)
							.create().show();
					} else {
						// No explanation needed, we can request the permission.

						ActivityCompat.
						requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								permissionRequestCode);
					}
				} else {
					// Permission is already granted, so no callback will come; the wallpaper is
					// set straight away.
					setAsWallpaper(position);
				}
			}
			return true;
		case 2:
			return true;
		case 3:
			if (canShare)
			{
				if (canShare)
				{
					// The share points EXTRA_STREAM at a content URI made from the app's asset
					// provider authority and the asset path, so the receiving app reads the photo
					// through that provider instead of a file on storage.
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg"); 

					String url = getPhotoPath(position);
					if (url != "")
					{
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/" + url));
						intent = 
								Intent.createChooser(intent, getString(R.string.share_using));
					} else {
						intent = null;
					}
				}

				if (intent != null)
				{
					startActivity(intent);
				}
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	/**
	 * Only request code 2 is handled here. An empty grantResults array means the request was
	 * cancelled and nothing happens. Only the first result is checked because just one permission
	 * is requested, and a grant resumes the wallpaper for the position saved in pendingItemId.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) 
	{
		int result = PackageManager.PERMISSION_DENIED;

		if (requestCode != 2)
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// If request is cancelled, the result arrays are empty.
		if (grantResults.length > 0)
		{
			result = grantResults[0];

			switch (requestCode)
			{
			case 2:

				if (result == PackageManager.PERMISSION_GRANTED) 
				{
					setAsWallpaper(pendingItemId);
				}
				break;
			}	
		}
	}

	/**
	 * Supplies one thumbnail per entry of the photo index array and loads the images through the
	 * shared ImageCache. Each holder gets the same square size and the activity as its click
	 * listener.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		// Image cache
		private ImageCache imageCache = null;

		// Resources
		private final LayoutInflater inflater;
		Resources resources;
		int photoFilesArrayId = 
				R.array.Gallery200272_photo_index_files;
		String[] photoFiles;
		private int thumbSize;

		// Click listening
		private ItemClickListener clickListener;

		public PhotoAdapter(Context context, int thumbSize, 
				ItemClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);

			imageCache = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = 
					resources.getStringArray(photoFilesArrayId);
			this.thumbSize = thumbSize;

			this.clickListener = clickListener;
		}

		@Override
		public int getItemCount()
		{
			return photoFiles.length;
		}

		/**
		 * Each cell reports taps with its adapter position. It gets a context menu only when
		 * wallpaper or sharing is enabled, so with both disabled a long-press shows nothing.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder 
		implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View itemView, int size, 
					ItemClickListener clickListener)
			{
				super(itemView);

				this.clickListener = clickListener;

				itemView.setOnClickListener(this);
				if (canSetWallpaper || canShare)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// The thumbnail is forced to a size-by-size square in pixels, matching the
					// column width computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							size, size));
				}
			}

			@Override
			public void onClick(View v)
			{
				if (clickListener != null)
				{
					// getAdapterPosition can be NO_POSITION during layout changes; the listener
					// receives it as is.
					clickListener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, 
					ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper)
				{
					// The group id selects the action in onContextItemSelected and the item id
					// carries the position, so the two methods must agree on these numbers.
					menu.add(1,position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare)
				{
					menu.add(3,position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		/**
		 * Builds the asset path from the same folder prefix used by getPhotoPath. A cache hit sets
		 * the image at once; otherwise the cache gets the ImageLoadTask for this view and path.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder castHolder = (PhotoViewHolder) holder;
			if (castHolder != null && castHolder.thumbnail != null)
			{
				String filename =
						"Gallery200272/gallery_964134_626560_200272/" 
								+ photoFiles[position];

				ImageLoadTask task = new ImageLoadTask(
						castHolder.thumbnail, filename);
				// The tag is set to the requested path before the cache lookup and cleared after
				// an immediate hit, so a non-null tag marks a view still waiting on its load task.
				castHolder.thumbnail.setTag(filename);

				BitmapDrawable drawable = imageCache.getDrawable(filename, task);
				if (drawable != null)
				{
					castHolder.thumbnail.setImageDrawable(drawable);
					castHolder.thumbnail.setTag(null);
				}			
			}
		}

		/**
		 * Inflates without attaching to the parent, since RecyclerView attaches the view itself;
		 * each new holder gets the shared thumbnail size and click listener.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, 
					this.thumbSize, this.clickListener);
		}
	}
}
