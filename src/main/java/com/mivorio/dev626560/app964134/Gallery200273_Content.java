/*
 * Shows a swipeable gallery of bundled asset photos, one fragment per page, with captions that can
 * be toggled, a share action and a set-as-wallpaper action. PhotoPagerAdapter builds each page
 * from three parallel string arrays (file, title, caption) indexed by page position. It also keeps
 * weak references to live pages, so a caption toggle can reach them without creating new ones.
 * Setting a wallpaper first passes a storage-permission check, then copies the asset into the
 * public Pictures folder, registers it with the media store and offers an attach-data chooser,
 * falling back to WallpaperManager. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast for pending direct wallpaper sets, and caption visibility
 * survives recreation through the "CaptionState" bundle key.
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

public class Gallery200273_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	// --------------------------------------------------------------------------
	// Inner types.
	// --------------------------------------------------------------------------
	
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	    // --------------------------------------------------------------------------
	    // Members.
	    // --------------------------------------------------------------------------

	    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
	    
		// --------------------------------------------------------------------------
		// Construtor.
		// --------------------------------------------------------------------------
		
		public PhotoPagerAdapter(FragmentManager fm){
			// The state-pager base class drops page fragments that go off screen and keeps only
			// their saved state, which is why live pages are tracked through weak references.
			super(fm);
		}
		
		// --------------------------------------------------------------------------
		// Overrides.
		// --------------------------------------------------------------------------

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The base class removes the fragment first; clearing the weak entry afterwards makes
            // the caption loop in onOptionsItemSelected skip this position. The map key stays, now
            // holding a cleared reference.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

		@Override
		public final int getCount() {
			// The page count follows the file array length, and getItem indexes titles and
			// captions by the same position, so all three arrays must be at least this long.
			String[] photoFiles = getResources().getStringArray(R.array.Gallery200273_photo_files);
			return photoFiles.length;
		}
	
		@Override
		public final Fragment getItem(int position) {
			// frag stays null when the resources or any of the three arrays are unavailable.
			Fragment frag = null;
			Resources res = getResources();			
			if (res != null) {
				String[] photoFiles = res.getStringArray(R.array.Gallery200273_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery200273_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery200273_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// Builds the path relative to the assets root, e.g. entry "a.jpg" becomes the
					// gallery folder prefix plus "a.jpg"; getPhotoPath builds the same prefix, so
					// the two must stay in sync.
					String photoFile = "Gallery200273/gallery_964134_626560_200273/" + photoFiles[position];
					String photoTitle =  photoTitles[position];
					String photoCaption =  photoCaptions[position];
					// captionsVisible and imageCache are read when the page is created, so a new
					// page starts in the current caption state; pages that are already alive are
					// updated separately in onOptionsItemSelected.
					frag = PhotoViewerFragment.newInstance(photoFile, photoTitle, photoCaption, captionsVisible, imageCache);
				}
			}
			return frag;
		}

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class either returns the fragment it already holds for this position or
            // calls getItem, so the cast below relies on getItem only producing
            // PhotoViewerFragment instances.
            Object ret = super.instantiateItem(container, position);
            if (ret != null) {
            	PhotoViewerFragment fragment = (PhotoViewerFragment)ret; // Need to cast as the base class method returns Object.
                // Any older reference for this position is cleared and replaced, so the map points
                // at the fragment the pager holds now.
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return ret;
        }
	}
	
    // --------------------------------------------------------------------------
    // Inner types.
    // --------------------------------------------------------------------------

    private final class WallpaperSetReceiver extends BroadcastReceiver {

        // --------------------------------------------------------------------------
        // Methods
        // --------------------------------------------------------------------------

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The receiver gets every wallpaper change; the flag limits the toast to changes
            // started here through WallpaperManager.setStream, and resetting it makes the toast
            // show once per request.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // --------------------------------------------------------------------------
	// Members.
	// --------------------------------------------------------------------------
	
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
	
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * -1 means no position has been chosen.
	 */
	int selectedPosition = -1;

    /**
     * When true, onCreate opens the page named by the "index_position" extra of the launching
     * intent.
     */
    private boolean applyIntentIndex = true;

    /**
     * Read once when the activity is constructed; it gates the context-menu item, the options-menu
     * item and setAsWallpaper.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	
	/**
	 * Gates the share items in both menus and the intent built by createShareIntent.
	 */
	private boolean shareEnabled = true;
	
	/**
	 * Serves both as the starting caption state when there is no saved state and as the switch
	 * that keeps or removes the captions menu item.
	 */
	private boolean captionsEnabledDefault = true;

	/**
	 * Kept as a field so the same instance registered in onCreate can be unregistered in
	 * onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	
	/**
	 * Raised just before a direct WallpaperManager.setStream call, and cleared on failure or when
	 * the change broadcast arrives.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * Caption state shared by all pages; toggled from the options menu and saved under
	 * "CaptionState".
	 */
	private boolean captionsVisible = captionsEnabledDefault;
	
	/**
	 * Stays null until onCreate fetches the shared instance, before any page is created.
	 */
	private ImageCache imageCache = null;

	// --------------------------------------------------------------------------
	// Overridden methods.
	// --------------------------------------------------------------------------

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery200273_activity_title);
	}
        
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	} 
	
    @Override
    protected int getDetailOverridesResId() {
    	int retVal = super.getDetailOverridesResId();
    	// Maps each unpinned detail style from the base class to its pinned counterpart, e.g.
    	// DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style
    	// is returned unchanged.
    	if (retVal == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    		retVal = R.style.DetailOverrides_PinnedWithBackgroundImage;
    	}
    	else if (retVal == R.style.DetailOverrides_UnpinnedNoImage) {
    		retVal = R.style.DetailOverrides_PinnedNoImage;
    	}
    	return retVal;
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
	protected boolean isDetailActivity() {
		return true;
	}

    @Override
	protected boolean isParentReachable() {
		// Up navigation is offered only when the shared static checker reports the "material"
		// theme.
		return themeChecker.matches(this, "material");
	}

    @Override
	protected boolean isToolbarEnabled() {
    	return true;  
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	int currentPosition = pager.getCurrentItem();
        
        // With no current page, the selection is handed to the base class untouched.
        if (currentPosition == -1) {
        	return super.onContextItemSelected(item);
        }

    	// Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares;
    	// group 2 is consumed with no action.
    	switch (item.getGroupId()) {
    	case 1: 
    		// Set as...
    		if (wallpaperEnabled) {
    			// The wallpaper is not set here; ensureStoragePermission sets it at once when
    			// access is already granted, or later through onRequestPermissionsResult.
    			ensureStoragePermission();
    		}
    		return true;
    	case 2:
    		return true;
    	case 3:
    		// Share...    		
    		if (shareEnabled) {
        		// createShareIntent returns null when sharing is off or the page has no file, so
        		// nothing is started in that case.
        		Intent shareIntent = createShareIntent(currentPosition);
	        	if (shareIntent != null) {
	        		startActivity(shareIntent);
	        	}
    		}
    		return true;
    	default:
    		return super.onContextItemSelected(item);
    	}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
        setToolbarTitle(R.string.Gallery200273_activity_title);
		
        if (savedInstanceState != null) {
        	// Saved state takes precedence over the default; a bundle without the key falls back
        	// to true, not to captionsEnabledDefault.
        	captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
        	captionsVisible = captionsEnabledDefault;
        }

        // imageCache and captionsVisible must be set before setAdapter, because getItem passes
        // both to every fragment it creates.
        imageCache = ImageCache.getInstance(this);
        
        // Ensure wallpaper toast messages behave properly when not activated from this current view.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Stays registered for the whole activity lifetime, so a wallpaper change finishing after
        // the user leaves this page can still show the toast.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a display density of
        // 2.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        // The activity listens itself, so captions on the current and incoming pages follow
        // captionsVisible during swipes.
        pager.setOnPageChangeListener(this);
        
        if (applyIntentIndex) {
	        Bundle extras = getIntent().getExtras();
	        int startPosition = -1;
	        if (extras != null) {
	        	// A missing extra or bundle leaves -1, which keeps the pager on its first page.
	        	startPosition = extras.getInt("index_position", -1);
	        }
	        if (startPosition != -1) {
	        	// Jumps without smooth scrolling, so the pager opens directly on the requested
	        	// page.
	        	pager.setCurrentItem(startPosition, false);
	        }
        }
        
        LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adContainer, AdPlacement.CONTENT);
    }

	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
    	menu.setHeaderTitle(R.string.photo_context_menu_title);
    	
    	if (wallpaperEnabled) {
    		// The first argument is the group id that onContextItemSelected switches on; the item
    		// id is always 0.
    		menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    	}
    	if (shareEnabled) {
    		menu.add(3, 0, 0, R.string.photo_context_menu_share);
    	}
	}	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        
        if (menu != null) {
            // Items for features that are turned off are removed, so onOptionsItemSelected only
            // sees enabled actions.
            if (!captionsEnabledDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        
        if (shareEnabled) {
	        // Share is added in code with id R.id.share so onOptionsItemSelected can handle it,
	        // and it is always shown in the toolbar with its icon.
	        MenuItem item = menu.add(0, R.id.share, Menu.NONE, R.string.options_menu_share);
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

    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
       	// Repeats the content ad load from onCreate when the base class triggers a delayed load.
       	LinearLayout adContainer = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adContainer, AdPlacement.CONTENT);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Pairs with registerReceiver in onCreate; the receiver must not stay registered after the
    	// activity is gone.
    	unregisterReceiver(wallpaperReceiver);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.captions:
        	// The current page is animated, then other live pages switch without animation; pages
        	// that are not alive read the new flag in getItem when they are created.
        	captionsVisible = !captionsVisible;
            int currentPosition = pager.getCurrentItem();
            updatePageCaption(currentPosition, captionsVisible, true);
            for (int i=0; i<pagerAdapter.getCount(); ++i) {
                // Only update fragments that are already alive.
                Fragment cachedFragment = null;
                // Only the weak map is read, because calling instantiateItem for every index would
                // create fragments for pages that are not on screen.
                WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                if (fragmentRef != null) {
                    cachedFragment = fragmentRef.get();
                }
                PhotoViewerFragment fragment = (PhotoViewerFragment)cachedFragment;
            	if (i != currentPosition && fragment != null) {
                	fragment.setCaptionVisible(captionsVisible, false);
                }
            }
            return true;
        case R.id.set_as_wallpaper:
        	// The menu item is removed when wallpaper is disabled, and setAsWallpaper checks the
        	// flag again.
        	ensureStoragePermission();
        	return true;
        case R.id.share:
            Intent shareIntent = createShareIntent(pager.getCurrentItem());
            startActivity(shareIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
				// Only the first result is checked, matching the single permission requested in
				// ensureStoragePermission; a denied or empty result does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission has been granted.
					int currentPosition = pager.getCurrentItem();
					// Uses the page that is current when the callback arrives, not when the
					// request was made.
					setAsWallpaper(currentPosition);
				}
				break;
			default :
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
		if (savedInstanceState != null) {
			// Reads the same key and default of true as onCreate, so both paths give the same
			// caption state.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        if (savedInstanceState != null) {
        	// Stored under the key that onCreate and onRestoreInstanceState read back.
        	savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override	
	protected void setContentView() {
		// The layout must contain the pager and contentAdLayout ids that onCreate looks up.
		setContentView(R.layout.photo_main);
	}
	
	// --------------------------------------------------------------------------
	// Other methods.
	// --------------------------------------------------------------------------

	private Uri copyAssetToPictures(final int position, final boolean wallpaperMode) {
		String path = getPhotoPath(position);
		
		Uri dstUri = null;
		File dstFile = null;
		if (path != "") {
			Uri srcUri = Uri.parse(path);
			if (srcUri != null) {
				String fileName = srcUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				// In wallpaper mode the base name becomes "wallpaper" while the extension is kept,
				// e.g. "sea.png" is stored as "wallpaper.png", or as "wallpaper1.png" if that name
				// is taken.
				if (wallpaperMode) {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else {
						extension = ".jpg";
						fileName = "wallpaper";
					}
				}
				else {
					if (fileName == null || "".equals(fileName)) {
						extension = ".jpg";
						fileName = "image";
					}
				}
		        // Get path to store file in
		        File pictureDirectory;
		        // FROYO and later ask the system for the Pictures directory; older releases build
		        // the same path from the storage root by hand.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		        	pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(
		  		          Environment.DIRECTORY_PICTURES), File.separator + "Örgü Bebek Lifleri");
		        } else {
		        	pictureDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Örgü Bebek Lifleri");
		        }
		        if (!pictureDirectory.exists()) {
		            // Creates the folder and any missing parents before buildUniqueFileUri checks
		            // for existing names in it.
		            pictureDirectory.mkdirs();
		        }
		        String fileUrl = pictureDirectory.getAbsolutePath();
		        if (fileUrl != null) {
		        	fileUrl = buildUniqueFileUri(fileUrl, fileName, extension);
		        }
				
				if (fileUrl != null) {
					dstUri = Uri.parse(fileUrl);
					if (dstUri != null) {
						dstFile = new File(dstUri.getPath());
					}
				}
				
				if (dstFile != null) {
					try {
						// openFd needs the asset stored uncompressed. An IOException is
						// logged, and no Uri is returned.
						copyAssetFile(getResources().getAssets().openFd(path), dstFile);
						// Asks the media scanner to index the new file so that other apps can find
						// it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
					} catch (IOException e) {
						e.printStackTrace();
						dstUri = null;
					}
				}
			}
		}
		
		return dstUri;
	}
	
	private static String buildUniqueFileUri(final String folderPath, final String fileName, final String extension) {		
		String newFileName = fileName+extension;
		File file = new File(folderPath, newFileName);
		int duplicateCount = 0;
		while (file.exists()) {
		    duplicateCount += 1;
		    newFileName = fileName+duplicateCount+extension;
		    file = new File(folderPath, newFileName);
		}
		return "file://" + folderPath + File.separator + newFileName;		
	}
	
	private void ensureStoragePermission() {                   
        // Stored in a field so that the dialog listener requests with the same code that
        // onRequestPermissionsResult matches.
        permissionRequestCode = WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE;
        
		// If access is already granted, the wallpaper is set at once; otherwise a request is made
		// and the callback sets it once it is granted.
		if (ContextCompat.checkSelfPermission(Gallery200273_Content.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// When the system says a rationale should be shown, an OK/Cancel dialog explains the
			// need first; Cancel ends the flow with no request.
			if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery200273_Content.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				
				final String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery200273_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(Gallery200273_Content.this);
				builder.setMessage(message);            
				builder.setPositiveButton(android.R.string.ok, listener);
				builder.setNegativeButton(android.R.string.cancel, listener);
				builder.create().show();
				
			} else {
				ActivityCompat.requestPermissions(Gallery200273_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
			
		} else {
			int currentPosition = pager.getCurrentItem();
			setAsWallpaper(currentPosition);
		}
	}

    private void updatePageCaption(int position, boolean showCaption, boolean showAnimation) {
    	// Positions out of range are ignored, so onPageScrolled can safely pass position + 1 while
    	// on the last page.
    	if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem returns the fragment already held for the position or creates one
            // through getItem, which also refreshes the weak map entry.
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
            	fragment.setCaptionVisible(showCaption, showAnimation);
            }
    	}
    }
    
	private static void copyAssetFile(AssetFileDescriptor fd, File destFile) throws IOException {
	     InputStream istream = null;
	     OutputStream ostream = null;
	     try{
	          // Copies in 8 KB chunks until read returns -1; errors are printed and rethrown, so
	          // copyAssetToPictures returns null.
	          byte[] buffer = new byte[8192];
	          istream = new BufferedInputStream(fd.createInputStream());
	          ostream = new BufferedOutputStream(new FileOutputStream(destFile));
	          int length = 0;
	          while((length = istream.read(buffer)) != -1){
	               ostream.write(buffer,0,length);
	          }
	     }catch(IOException e){
	          e.printStackTrace();
	          throw e;
	     }finally{
	          // Both streams are closed in finally, whether or not the copy succeeded.
	          try {
				if(istream != null){
				       istream.close();
				  }
	               
	               if(ostream != null){
	                    ostream.close();
	               }
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
		  }
	     }
	}
        
	/**
	 * Builds an ACTION_SEND intent that carries a content Uri made from the file provider
	 * authority plus the asset path, wrapped in a chooser titled share_using. It returns null when
	 * sharing is off or the page has no file.
	 */
	private Intent createShareIntent(final int position) {
    	Intent shareIntent = null;

    	if (shareEnabled) {
    		shareIntent = new Intent(Intent.ACTION_SEND);
    		// The type is fixed to JPEG for every page, whatever the asset's extension.
    		shareIntent.setType("image/jpeg");
    		String path = getPhotoPath(position);    		
    		if (path != "") {
    			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/" + path));
    		}
    		else {
    			shareIntent = null;
    		}
    	}
    	if (shareIntent != null) {
    		shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
    	}
    	return shareIntent;
    }
	
	private String getPhotoPath(final int position) {
		String res = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery200273_photo_files);
		// Returns the same assets-relative path that getItem builds, or an empty string for an
		// out-of-range position or an empty entry; callers test for that empty result.
		if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
			 res = "Gallery200273/gallery_964134_626560_200273/" + photoFiles[position];
		}
		return res;		
	}
   
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {	
			// At WALLPAPER_MINIMUM_SDK or above, or when the helper reports chooser support, the
			// image is copied out and offered to other apps; otherwise the asset stream goes
			// straight to WallpaperManager.
			if (Build.VERSION.SDK_INT >= WALLPAPER_MINIMUM_SDK || WallpaperHelper.isChooserSupported()) {
	    		if (wallpaperEnabled) {
	    			String path = getPhotoPath(position);
		    		if (path != "") {
		    			Uri imageUri = copyAssetToPictures(position, wallpaperEnabled);
		    			if (imageUri == null) {
		    				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    				return;
		    			}
		    			File originalFile = new File(imageUri.getPath());
		    			String originalPath = originalFile.getAbsolutePath();
						// Looks for a media store row whose DATA column equals the copied file's
						// path; a match gives a content Uri built from its id.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",new String[] { originalPath }, null);
						if (cursor != null && cursor.moveToFirst()) {
						    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else {
						    // When no row is found, one is inserted for the file if it exists;
						    // otherwise imageUri becomes null and no chooser is shown.
						    if (originalFile.exists()) {
						        ContentValues values = new ContentValues();
						        values.put(MediaStore.Images.Media.DATA, originalPath);
						        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						    } else {
						        imageUri = null;
						    }
						}
						if (cursor != null) {
							cursor.close();
						}
						
						if (imageUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The read and write grants let the chosen app open the media store
							// Uri.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							
							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chooser start in its own task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							getActivityTitleForAnalytics();
							
							try {
								startActivity(chooserIntent);
							}
							catch (ActivityNotFoundException e) {	
								// When no app handles the chooser, the helper's fallback runs if
								// it has one; otherwise the asset is set directly through
								// WallpaperManager.
								if (WallpaperHelper.hasFallbackHandler()) {
									WallpaperHelper.runFallbackHandler(this);
								}
								else {
									try {
							    		if (path != "") {
							    			try (InputStream data = getResources().getAssets().open(path)) {
												// The flag is raised before setStream so that the
												// WALLPAPER_CHANGED receiver shows the success
												// toast; a failure resets it and shows the error
												// toast instead.
												wallpaperPending = true;
												
									    		WallpaperManager wm = WallpaperManager.getInstance(this);
									    		wm.setStream(data);
									    		
									    		getActivityTitleForAnalytics();
											} catch (IOException e2) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
							    		}
									}
									catch (NullPointerException ignored) {
									}
								}
							}
						}
		    		}
		    	}
			}
			else {
				String path = getPhotoPath(position);
	    		if (path != "") {
	    			// Same direct path as the fallback above, used where the chooser route is not
	    			// available.
	    			try (InputStream data = getResources().getAssets().open(path)) {
						wallpaperPending = true;
						
			    		WallpaperManager wm = WallpaperManager.getInstance(this);
			    		wm.setStream(data);
			    		
			    		getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
	    		}
			}
    	}
	}
	
	// --------------------------------------------------------------------------
	// Interface implementations.
	// --------------------------------------------------------------------------
	
    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // During a swipe, both the page on the left and the one coming in get the current caption
        // state; a position past the last page is dropped by the range check in updatePageCaption.
        updatePageCaption(position, captionsVisible, false);
        updatePageCaption(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(final int position) {
    	// Clears the pager's pendingItem field once a page settles, then syncs that page's
    	// caption.
    	pager.pendingItem = null;
        updatePageCaption(position, captionsVisible, false);
    }
		
	// --------------------------------------------------------------------------
	// Constants.
	// --------------------------------------------------------------------------
	private static final int WALLPAPER_MINIMUM_SDK = Build.VERSION_CODES.GINGERBREAD;
	/**
	 * The request code that onRequestPermissionsResult matches; other codes go to the base class.
	 */
	private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
	
    /**
     * Holds the request code chosen in ensureStoragePermission for use by the rationale dialog's
     * listener.
     */
    private int permissionRequestCode;
}
