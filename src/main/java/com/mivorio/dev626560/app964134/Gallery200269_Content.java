/*
 * Shows a swipeable pager of photos bundled as assets, with a caption toggle, sharing, and setting
 * a photo as wallpaper. The pager adapter builds one viewer fragment for each entry of the
 * photo-file resource array, paired by index with the title and caption arrays. It keeps weak
 * references to live fragments so the caption toggle can reach pages other than the current one.
 * The shared captionsVisible flag is saved across recreation and pushed to fragments on scroll,
 * selection and toggle. Setting a wallpaper checks the write-storage permission, copies the asset
 * to a public Pictures subfolder, resolves a MediaStore URI and offers an attach-data chooser,
 * with WallpaperManager as a fallback; a receiver registered in onCreate reports success.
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

public class Gallery200269_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one checker is shared by every instance; it is read only by isParentReachable.
     */
    private static ThemeChecker themeChecker = new ThemeChecker();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    private int permissionRequestCode;
    int themeResId = -1;

    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * index_position extra.
     */
    private boolean applyIntentIndex
            = true;
    /**
     * Read once per instance from the build flags. It gates the wallpaper context-menu entry, the
     * options-menu item and setWallpaper itself.
     */
    private boolean canSetWallpaper
            = !BuildFlags.isWallpaperDisabled();
    /**
     * Gates the share context-menu entry, the share action added in onCreateOptionsMenu, and
     * createShareIntent.
     */
    private boolean canShare
            = true;
    /**
     * Decides whether the captions menu item is kept, and supplies the default caption state when
     * there is no saved state.
     */
    private boolean captionsEnabled
            = true;

    private final WallpaperSetReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before WallpaperManager.setStream, so the receiver toasts only for wallpaper
     * changes this activity started. It is cleared on failure or after the toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Copies captionsEnabled at construction; onCreate and onRestoreInstanceState overwrite it
     * from saved state when there is one.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Assigned in onCreate before the adapter is attached, so every fragment built by getItem
     * receives the same cache.
     */
    private ImageCache imageCache = null;
    /**
     * Builds a viewer fragment per photo and tracks which fragment currently sits at each
     * position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Weak references let destroyed fragments be collected;
         * destroyItem clears entries without removing them, so a lookup can find a reference whose
         * get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the array on every call. The title and caption arrays must be at least this
            // long, or getItem throws ArrayIndexOutOfBoundsException for the later positions.
            return getResources().getStringArray(
                    R.array.Gallery200269_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(
                        R.array.Gallery200269_photo_files);
                String[] photoTitles = res.getStringArray(
                        R.array.Gallery200269_photo_titles);
                String[] photoCaptions = res.getStringArray(
                        R.array.Gallery200269_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The asset prefix here must match the one in getPhotoPath, or sharing and
                    // wallpaper would point at different files than the viewer shows.
                    return PhotoViewerFragment.newInstance("Gallery200269/gallery_964134_626560_200269/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
                }
            }
            // With no resources the pager receives no fragment for this position.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds for this position, or calls
            // getItem to build one. Either way the map is refreshed, so applyCaptionState can be
            // called repeatedly on the same page.
            PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null) {
                    // The old reference is cleared before it is replaced, so nothing still holding
                    // it keeps reaching a stale fragment.
                    ref.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clearing rather than removing leaves a null-yielding entry that the caption toggle
            // loop skips.
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    /**
     * ACTION_WALLPAPER_CHANGED fires for any wallpaper change on the device; the pending flag
     * limits the toast to changes this activity began.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
    private Uri prepareImageUri(int index, boolean isWallpaper) {
        String photoPath = getPhotoPath(index);
        Uri tempUri = null;
        if (photoPath != "") {
            Uri contentUri = Uri.parse(photoPath);
            if (contentUri != null) {
                // The last segment of the asset path is the file name, and the extension runs from
                // its last dot, so rose.jpg gives ".jpg".
                String name = contentUri.getLastPathSegment();
                String namePrefix = name;
                String ext = name.substring(name.lastIndexOf("."));
                if (isWallpaper) {
                    if (name != null && !"".equals(name)) {
                        namePrefix = "wallpaper";
                        ext = name.substring(name.lastIndexOf("."));
                    } else {
                        namePrefix = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        namePrefix = "image";
                        ext = ".jpg";
                    }
                }
                File storageFile = null;
                File outFile = null;
                Uri fileUri = null;
                // Newer builds ask the platform for the public Pictures directory; older ones
                // build the same location from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Örgü Bebek Lifleri");
                } else {
                    storageFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Örgü Bebek Lifleri");
                }
                // The folder is created on first use. If creation fails, the copy below throws
                // IOException and the method returns null.
                if (!storageFile.exists()) {
                    storageFile.mkdirs();
                }
                String outFileName = storageFile.getAbsolutePath();
                if (outFileName != null) {
                    outFileName = uniqueFileName(outFileName, namePrefix, ext);
                }
                if (outFileName != null) {
                    fileUri = Uri.parse(outFileName);
                    if (fileUri != null) {
                        outFile = new File(fileUri.getPath());
                    }
                }
                if (outFile != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(photoPath), outFile);
                        tempUri = fileUri;
                        // The scan request lets the copy appear in MediaStore, where setWallpaper
                        // looks it up by its data path. The scan runs asynchronously.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, tempUri ));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No URI is returned when the copy failed, so callers never get a path to
                        // a missing or partial file.
                        tempUri = null;
                    }
                }
            }
        }
        return tempUri;
    }
    private static String uniqueFileName(String path, String name, String ext) {
        String baseName = name + ext;
        int version = 0;
        File file = new File(path, baseName);
        while (file.exists()) {
            ++version;
            baseName = name + version + ext;
            file = new File(path, baseName);
        }
        return "file://" + path + File.separator + baseName;
    }
    /**
     * Sets the current page as wallpaper if WRITE_EXTERNAL_STORAGE is already granted. Otherwise
     * it requests the permission, showing a rationale dialog first when the system asks for one.
     * Request code 2 must match the case in onRequestPermissionsResult, which finishes the job
     * after a grant.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String dialogMessage = getString(R.string.file_save_permission_request);
                // Asks for the permission again only when the positive button is pressed
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        ActivityCompat.requestPermissions(Gallery200269_Content.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode
                        );
                    }
                };
                // Both buttons share one listener, so cancel only dismisses the dialog and no
                // request is made.
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(dialogMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }
    // Page scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    // Page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the outgoing page and the incoming page are updated, so the incoming
        // page already shows the current caption state. On the last page, position + 1 is out of
        // range and applyCaptionState ignores it.
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position + 1, captionsVisible, false);
    }
    // Page selected
    @Override
    public void onPageSelected(int position) {
        pager.pendingItem = null;
        applyCaptionState(position, captionsVisible, false);
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery200269_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
    /**
     * Swaps each of the two unpinned detail styles for its pinned counterpart; any other style
     * passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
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
        // Up navigation to a parent is offered only when the current theme matches "material".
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

        // Group ids follow onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is consumed
        // with no action, and any other group goes to the superclass.
        int index = pager.getCurrentItem();
        if(index != -1) {
        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    setWallpaperWithPermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (canShare) {
                    // createShareIntent returns null when sharing is off or the page has no photo
                    // path, so the result is checked before starting it.
                    Intent shareIntent = createShareIntent(index);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
        } else return super.onContextItemSelected(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery200269_activity_title);
        // When the saved bundle lacks the key, captions default to visible; on a first launch
        // captionsEnabled decides.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        imageCache = ImageCache.getInstance(this);
        // Registered here and unregistered in onDestroy. The receiver therefore stays live while
        // the activity is paused behind the wallpaper chooser and can still show the success
        // toast.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; at a density of 2.0 this gives a 32px
        // margin.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        if (applyIntentIndex) {
            Bundle bundle = getIntent().getExtras();
            int indexPosition = -1;
            if (bundle != null) {
                indexPosition = bundle.getInt("index_position", -1);
            }
            // A missing extra yields -1, which leaves the pager on page 0. A valid index jumps
            // there without a scroll animation.
            if (indexPosition != -1) {
                pager.setCurrentItem(indexPosition, false);
            }
        }
        // The layout must contain contentAdLayout; onDelayedAdLoad repeats the same load into the
        // same container.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout, AdPlacement.CONTENT);
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            // These group ids are what onContextItemSelected switches on; changing one here needs
            // the matching change there.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items for disabled features are removed from the inflated menu, so
            // onOptionsItemSelected never sees them.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (canShare) {
            // The share action is added in code with R.id.share, the id that onOptionsItemSelected
            // matches for sharing.
            MenuItem shareActionItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareActionItem != null) {
                shareActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareActionItem != null) {
                    shareActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareActionItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout, AdPlacement.CONTENT);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions: {
                // The current page animates its caption change. Every other live fragment found
                // through the weak map switches without animation, and entries whose fragment has
                // been collected are skipped.
                captionsVisible = !captionsVisible;
                int currItem = pager.getCurrentItem();
                applyCaptionState(currItem, captionsVisible, true);
                for (int i = 0; i < adapter.getCount(); ++i) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = adapter.fragments.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (i != currItem && frag != null) {
                        frag.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                setWallpaperWithPermission();
                return true;
            }
            case R.id.share: {
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                // The share action only exists when canShare is true, so createShareIntent is
                // reached here only with sharing enabled.
                startActivity(shareIntent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted; only an explicit grant
                // proceeds to set the wallpaper for the page now showing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so both restore paths agree.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The "CaptionState" key is read back in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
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
        // The layout must provide the pager and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_main);
    }
    /**
     * Out-of-range indexes are ignored. instantiateItem returns the existing fragment or creates
     * one, and records it in the adapter's weak map either way.
     */
    private void applyCaptionState(int index, boolean canShow, boolean animate) {
        if (index < 0 || index >= adapter.getCount()) {
            return;
        }
        PhotoViewerFragment curFrag = (PhotoViewerFragment)adapter.instantiateItem(pager, index);
        if (curFrag != null) {
            curFrag.setCaptionVisible(canShow, animate);
        }
    }
    /**
     * Copies the asset in 8 KB chunks. Both streams are closed in finally, input first. Errors are
     * printed and rethrown, so prepareImageUri can report failure by returning null.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File outFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

            int readLen = -1;
            while ((readLen = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLen);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    private Intent createShareIntent(int index) {
        if (!canShare) {
            return null;
        }
        Intent res = null;
        if (canShare) {
            res = new Intent(Intent.ACTION_SEND);
            res.setType("image/jpeg");
            String photoFilePath = getPhotoPath(index);
            if (photoFilePath != "") {
                Uri uri = Uri.parse("content://"+"com.mivorio.dev626560.app964134.provider.FileAssetProvider"+"/" + photoFilePath);
                res.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                res = null;
            }
        }
        if (res != null) {
            res = Intent.createChooser(res, getString(R.string.share_using));
        }
        return res;
    }
    /**
     * Returns the asset path for index, or an empty string when index is outside the array or the
     * entry is blank; callers treat the empty string as no photo.
     */
    private String getPhotoPath(int index) {
        String photoFileName = "";
        String[] photoFiles = getResources().getStringArray(
                R.array.Gallery200269_photo_files);
        if (index >= 0 && index < photoFiles.length) {
            if (!"".equals(photoFiles[index])) {
                photoFileName = "Gallery200269/gallery_964134_626560_200269/" + photoFiles[index];
            }
        }
        return photoFileName;
    }
    /**
     * On Gingerbread and later, or when a chooser is supported, it copies the photo to public
     * storage, finds or creates its MediaStore row and offers an attach-data chooser. If no app
     * handles that intent, it runs the fallback handler or streams the asset straight into
     * WallpaperManager. On older builds only the direct WallpaperManager path runs.
     */
    private void setWallpaper(int index) {
        if (!canSetWallpaper) {
            return;
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isChooserSupported()) {
            if (canSetWallpaper) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    Uri hiResPhotoUri = prepareImageUri(index, canSetWallpaper);
                    if (hiResPhotoUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(hiResPhotoUri.getPath());
                    String path = file.getAbsolutePath();
                    Uri uri = null;

                    // The media scan started by prepareImageUri is asynchronous, so the row may
                    // not exist yet; in that case the insert branch below registers the file's
                    // path itself.
                    Cursor cursor = this.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            "_data=? ", new String[]{path}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // The row id is appended to the images collection URI; id 42 gives the
                        // collection URI ending in /42.
                        uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        uri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The read and write grants let the chosen app open the MediaStore item
                        // behind this URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        // NEW_TASK is added to the chooser so the handler starts in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException anf) {
                            // This path runs only when no installed activity accepts
                            // ACTION_ATTACH_DATA.
                            if (WallpaperHelper.hasFallbackHandler()) {
                                WallpaperHelper.runFallbackHandler(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try (InputStream wallpaperStream = getResources().getAssets().open(photoPath)) {
                                            // The pending flag is raised before setStream, so the
                                            // broadcast that setStream triggers finds it set and
                                            // shows the success toast.
                                            wallpaperSetPending = true;
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            wm.setStream(wallpaperStream);
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e1) {

                                }
                            }
                        }
                    }
                }
            }
        } else {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // This path reads the asset directly and needs no copy, MediaStore row or storage
                // permission.
                try (InputStream wallpaperStream = this.getResources().getAssets().open(photoPath)) {
                    wallpaperSetPending = true;
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(wallpaperStream);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
