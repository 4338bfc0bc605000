/*
 * Shows a swipeable pager of photos bundled as app assets, each with a title and caption, and lets
 * the user share the current photo or set it as wallpaper. onCreate builds a PhotoPagerAdapter
 * that reads three parallel string arrays (file names, titles, captions) and creates one
 * PhotoViewerFragment per position. All fragments receive the shared captionState, which is kept
 * across recreation through saved instance state. For wallpaper, setAsWallpaper first obtains
 * storage permission. applyWallpaper then either streams the asset to WallpaperManager, or exports
 * it with exportPhoto, resolves a MediaStore URI and opens an ACTION_ATTACH_DATA chooser.
 * WallpaperReceiver is registered in onCreate and unregistered in onDestroy, and it reports
 * success only for changes this screen started.
 */
package com.mivorio.dev626560.app964134;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev626560.app964134.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery200271_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * The current item of this pager is the photo acted on by share, wallpaper and the caption
	 * toggle.
	 */
	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;
	int startIndex = -1;
	/**
	 * Set to 2 by setAsWallpaper and passed with the request from the rationale dialog;
	 * onRequestPermissionsResult matches the literal 2.
	 */
	private int permissionRequestCode;
	/**
	 * When true, onCreate honours the "index_position" intent extra to choose the opening page.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Read once from BuildFlags; gates the wallpaper menu entries and the whole of applyWallpaper.
	 */
	private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * When false, onCreateOptionsMenu removes the captions toggle.
	 */
	private boolean captionsAvailable = true;
	/**
	 * Final so that the same instance registered in onCreate is the one unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * True between a WallpaperManager.setStream call and the next wallpaper-changed broadcast, so
	 * the success toast is not shown for wallpaper changes made elsewhere.
	 */
	private boolean wallpaperPending = false;
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
	/**
	 * Field initializers run in declaration order, so this starts as the value of
	 * captionsAvailable (true) unless saved state overrides it.
	 */
	private boolean captionState = captionsAvailable;
	/**
	 * Obtained in onCreate and handed to every fragment that getItem creates.
	 */
	private ImageCache imageCache = null;

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery200271_activity_title);
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Up navigation to a parent is offered only when the theme checker matches "material".
		return themeChecker.matches(this, "material");
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected int getDetailOverridesResId() {
		int styleResId = super.getDetailOverridesResId();
		if (styleResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			styleResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (styleResId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			styleResId = R.style.DetailOverrides_PinnedNoImage;
		}
		return styleResId;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery200271_activity_title);

		// captionState is restored before the adapter exists, so the first fragments built by
		// getItem already get the saved value; a missing key defaults to true.
		if (savedInstanceState != null)
		{
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}

		imageCache = ImageCache.getInstance(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = this.findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages, for example 32 px at a display
		// density of 2.0.
		final int margin = (int)TypedValue.applyDimension(TypedValue.
				COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin(margin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			final Bundle extras = getIntent().getExtras();
			// -1 means no extra was given, and the pager then stays on its first page; the jump is
			// made without animation.
			int position = -1;
			if (extras != null) {
				position = extras.getInt("index_position", -1);
			}
			if (position != -1) {
				viewPager.setCurrentItem(position, false);
			}
		}

		// initialize ads after the "main" content has been loaded
		final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, contentAdLayout, AdPlacement.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, contentAdLayout, AdPlacement.CONTENT);
	}

	private Uri exportPhoto(final int position, final boolean wallpaper) {

		final String asset = getPhotoPath(position);
		File exportFile = null;
		Uri fileUri = null;
		String exportDirPath = null;
		String targetUri = null;

		if (asset != "") {
			final Uri uri = Uri.parse(asset);

			if (uri != null) {
				// The last segment of the asset path is the bare file name, for example
				// "photo3.jpg"; the extension keeps its leading dot.
				String sourceName = uri.getLastPathSegment();
				String sourceExt = sourceName.substring(sourceName.lastIndexOf("."));

				if (wallpaper) {
					if (sourceName != null && !"".equals(sourceName)) {
						sourceExt = sourceName.substring(sourceName.lastIndexOf("."));
						sourceName = "wallpaper";
					}
					else {
						sourceName = "wallpaper";
						sourceExt = ".jpg";
					}
				} else if (sourceName == null || "".equals(sourceName)) {
					sourceName = "image";
					sourceExt = ".jpg";
				}

				File exportDir;
				// Older platforms lack getExternalStoragePublicDirectory, so the Pictures path is
				// built by hand there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "\u00d6rg\u00fc Bebek Lifleri");
				}
				else {
					exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator
							+ "\u00d6rg\u00fc Bebek Lifleri");
				}

				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}

				// A failed mkdirs is not checked here; the FileOutputStream in copyAsset would
				// then throw, and this method returns null.
				exportDirPath = exportDir.getAbsolutePath();
				if (exportDirPath != null) {
					targetUri = uniqueFileUri(exportDirPath, sourceName, sourceExt);
				}

				if (targetUri != null) {
					fileUri = Uri.parse(targetUri);
					if (fileUri != null)
					{
						exportFile = new File(fileUri.getPath());
					}
				}

				if (exportFile != null) {
					try {
						// Copy failures are printed and give no URI. The scan broadcast is sent
						// only after a copy that did not throw.
						copyAsset(getResources().getAssets().openFd(asset), exportFile);
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(intent);
					}
					catch (IOException e) {
						e.printStackTrace();
						fileUri = null;
					}
				}
				return fileUri;
			}
		}
		return null;
	}

	private static String uniqueFileUri(String filePath, String name, String ext) {

		String fileNameBase = name;
		String targetFile = fileNameBase + ext;
		File file = new File(filePath, targetFile);
		int count = 0;

		while (file.exists()) {
			targetFile = fileNameBase + ++count + ext;
			file = new File(filePath, targetFile);
		}
		return "file://" + filePath + File.separator + targetFile;
	}

	/**
	 * If the storage permission is already granted, the wallpaper is applied at once. Otherwise a
	 * request is made, after an explanation dialog when the platform asks for one, and the answer
	 * arrives in onRequestPermissionsResult under code 2.
	 */
	private void setAsWallpaper()
	{
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(Gallery200271_Content.this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery200271_Content.this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Only the positive button requests the permission; cancel just dismisses
						// the dialog.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery200271_Content.this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				};
				new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, clickListener)
						.setNegativeButton(android.R.string.cancel, clickListener)
						.create()
						.show();
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(Gallery200271_Content.this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		}
		else {
			applyWallpaper(this.viewPager.getCurrentItem());
		}
	}

	/**
	 * FragmentStatePagerAdapter.instantiateItem returns the live fragment for the position, or
	 * builds one through getItem. The override below also records it in fragmentRefs. The bounds
	 * check lets callers pass position + 1 past the last page.
	 */
	private void updateFragment(final int position, boolean visible, boolean animate)
	{
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.
					instantiateItem(this.viewPager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(visible, animate);
			}
		}
	}

	/**
	 * As an inner class, it reads and clears the activity's wallpaperPending flag.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps a pager position to a weak reference to its fragment, so destroyed pages are not
		 * kept alive. The caption toggle walks this map to update the pages that are still live.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * Indexes all three arrays with the same position, so the titles and captions arrays must
		 * be at least as long as the files array that getCount uses.
		 */
		@Override
		public Fragment getItem(int position)
		{
			Fragment result = null;

			Resources resources = getResources();
			if (resources != null) {
				String[] assetPaths = resources.getStringArray(R.array.Gallery200271_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery200271_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery200271_photo_captions);
				if (assetPaths != null && titles != null && captions != null) {
					String assetName = "Gallery200271/gallery_964134_626560_200271/" + assetPaths[position];
					String title = titles[position];
					String caption = captions[position];
					result = PhotoViewerFragment.newInstance(assetName, title, caption, captionState, imageCache);
				}
			}
			return result;
		}

		@Override
		public int getCount()
		{
			String[] assetPaths = getResources().
					getStringArray(R.array.Gallery200271_photo_files);

			// The page count is taken from the files array alone.
			return assetPaths.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// Only the reference is cleared and the map key stays, so later lookups get null from
			// ref.get().
			final WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			final Object object = super.instantiateItem(container, position);
			if (object != null )
			{
				// The cast assumes every page is a PhotoViewerFragment. Any older reference for
				// the position is cleared before it is replaced.
				final PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				final WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While a swipe is under way, both the current page and the incoming next page get the
		// caption state without animation, so the incoming page already matches.
		updateFragment(position, captionState, false);
		updateFragment(position + 1, captionState, false);
	}

	@Override
	public void onPageSelected(int position)
	{
		// Clears the pager's pending target once a page has settled.
		viewPager.pendingItem = null;
		updateFragment(position, captionState, false);
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// Items are told apart by group id (1 wallpaper, 3 share), since all of them use item id
		// 0. onContextItemSelected switches on getGroupId.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = this.viewPager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1: {
					if (wallpaperEnabled) {
						setAsWallpaper();
					}
					return true;
				}
				case 2: {
					return true;
				}
				case 3: {
					if (shareEnabled) {
						// createShareIntent returns null when the current index has no photo path,
						// and then nothing is started.
						Intent intent = createShareIntent(position);
						if (intent != null) {
							startActivity(intent);
						}
					}
					return true;
				}
			}
			return super.onContextItemSelected(item);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// inflate the options menu
		MenuInflater inflater = this.getMenuInflater();
		// Items are removed from the inflated menu according to the flags. Share is added in code
		// with id R.id.share, so onOptionsItemSelected handles it like an inflated item.
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			if (!captionsAvailable) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			final MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	private Intent createShareIntent(final int photoIndex)
	{
		Intent result = null;
		if (shareEnabled) {
			if (shareEnabled) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				final String path = getPhotoPath(photoIndex);
				if (path != "") {
					Uri assetUri = Uri.parse(
							"content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/" + path);
					intent.putExtra(Intent.EXTRA_STREAM, assetUri);
					result = intent;
				}
			}
			if (result != null) {
				result = Intent.createChooser(result, getString(R.string.share_using));
			}
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
			case R.id.set_as_wallpaper:
			{
				setAsWallpaper();
				return true;
			}
			case R.id.captions:
			{
				// The visible page is updated with animate true. Other live pages get the new state
				// silently, and pages not alive pick it up from captionState when getItem
				// recreates them.
				captionState = !captionState;
				final int position = this.viewPager.getCurrentItem();
				updateFragment(position, captionState, true);
				for (int i = 0; i < pagerAdapter.getCount(); ++i)
				{
					// only fragments that are still alive are updated
					Fragment current = null;
					final WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						current = ref.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment)current;
					if (i != position && fragment != null) {
						fragment.setCaptionVisible(captionState, false);
					}
				}
				return true;
			}
			case R.id.share:
			{
				// The chooser from createShareIntent is passed straight to startActivity.
				startActivity(createShareIntent(this.viewPager.getCurrentItem()));
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only the wallpaper request (code 2) is handled here; a denial leaves the screen
		// unchanged.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// grantResults can be empty when the request is interrupted, which is why the length is
		// checked first.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			applyWallpaper(this.viewPager.getCurrentItem());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null)
		{
			// The same "CaptionState" key is read back in onCreate and in onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Read before the superclass restores its state, so captionState is set before any
			// restored views are handled.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Returns "" for an index out of range or an empty array entry, and callers treat "" as no
	 * photo. Otherwise it returns the asset path under the same folder prefix that getItem uses.
	 */
	private String getPhotoPath(int photoIndex) {

		String uri = "";

		final String[] assets =
				this.getResources().getStringArray(R.array.Gallery200271_photo_files);

		if (photoIndex >= 0 && photoIndex < assets.length && !"".equals(assets[photoIndex])) {
			uri = "Gallery200271/gallery_964134_626560_200271/"
					+ assets[photoIndex];
		}

		return uri;
	}

	/**
	 * Streams the asset to the destination in 8 KB chunks and closes input, then output, in the
	 * finally block. Each IOException is printed and then rethrown to the caller.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File destination) throws
			IOException {

		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			int n;
			byte[] buffer = new byte[8192];
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		}
		catch (final IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (final IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void applyWallpaper(final int position) {
		if (wallpaperEnabled) {
			boolean done = true;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
					!WallpaperHelper.isChooserSupported())
			{
				final String path = getPhotoPath(position);
				if (path != "") {
					try (InputStream inputStream =
								getResources().getAssets().open(path)) {
						// Set wallpaper using WallpaperManager.
						wallpaperPending = true;
						WallpaperManager wallpaperManager =
								WallpaperManager.getInstance(this);
						wallpaperManager.setStream(inputStream);
						getActivityTitleForAnalytics();
					}
					catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
			else {

				if (wallpaperEnabled) {

					final String asset = getPhotoPath(position);
					if (asset != "") {

						// wallpaperEnabled is true on this branch, so the export is named
						// "wallpaper" with the source extension.
						Uri uri = exportPhoto(position, wallpaperEnabled);
						if (uri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper,
									Toast.LENGTH_LONG).show();
							return;
						}
						File file = new File(uri.getPath());
						String path = file.getAbsolutePath();

						Uri media = null;
						// Looks for an existing media row whose DATA column equals the exported
						// path, since the scan broadcast from exportPhoto may already have indexed
						// it.
						Cursor cursor =
								getContentResolver()
										.query(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												new String[]{MediaStore.Images.Media._ID},
												MediaStore.Images.Media.DATA + "=? ",
												new String[]{path}, null);
						if (cursor != null && cursor.moveToFirst()) {

							int id = cursor.getInt(
									cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							// Builds the item URI from the row id, for example id 42 gives the
							// images base URI followed by "/42".
							media = Uri.withAppendedPath(baseUri, "" + id);

						} else if (file.exists()) {

							// When the scanner has not indexed the file yet, a row is inserted
							// directly with just its path.
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							media = getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

						}
						if (cursor != null) {
							cursor.close();
						}

						if (media != null) {
							final Intent intent =
									new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(media, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The grant flags let the app chosen from the chooser open the media
							// URI.
							intent.addFlags
									(Intent.FLAG_GRANT_READ_URI_PERMISSION |
											Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							final Intent chooser = Intent.createChooser(
									intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException ex) {
								// Reached when no activity can take the chooser; a registered
								// fallback handler takes priority over the direct stream route
								// below.
								if (WallpaperHelper.hasFallbackHandler())
								{
									WallpaperHelper.runFallbackHandler(this);
								}
								else
								{
									done = false;
								}
							}
						}
					}
				}
			}
			// done is false only after the chooser failed and no fallback handler was available.
			if (!done) {
				// no activity can handle the chooser, set the wallpaper directly
				try {
					final String path = getPhotoPath(position);
					if (path != "") {
						try (InputStream inputStream =
									getResources().getAssets().open(path)) {
							wallpaperPending = true;
							WallpaperManager wallpaperManager =
									WallpaperManager.getInstance(this);
							wallpaperManager.setStream(inputStream);
							getActivityTitleForAnalytics();
						}
						catch (IOException ex) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper,
									Toast.LENGTH_LONG).show();
						}
					}
				}
				catch (NullPointerException ex) {
					// ignored
				}
			}
		}
	}
}
