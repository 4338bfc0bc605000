/*
 * Shows a swipeable gallery of photos bundled as app assets, one fragment per page, and lets the
 * user toggle captions, share the current photo through a content URI, or set it as wallpaper. The
 * pager adapter builds each page from three parallel string-array resources indexed by position,
 * and keeps weak references to live pages so a caption toggle can reach every loaded one. Setting
 * wallpaper first checks external storage write permission; once it is granted, the asset is
 * copied into a public pictures folder, registered with the media store and offered to a chooser,
 * with a direct WallpaperManager write as the last resort. A receiver registered in onCreate and
 * unregistered in onDestroy reports success only for direct writes started here, and caption
 * visibility survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev626560.app964134;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

/**
 * Activity hosting the photo pager; it listens to its own pager's page events so captions on the
 * visible and incoming pages follow the current caption state while swiping.
 */
public class Gallery200272_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one checker is shared by every instance; it is read only by isParentReachable.
     */
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
    PhotoViewPager pager;
    int selectedPosition = -1;

    private boolean restorePosition = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu items, the context menu
     * entry and all of applyWallpaper.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set true only just before a direct WallpaperManager write, so the receiver toasts success
     * for changes this activity started and ignores wallpaper changes from elsewhere.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts out equal to captionsAvailable, i.e. true; onCreate and onRestoreInstanceState
     * overwrite it from saved state when there is any.
     */
    private boolean captionsVisible = captionsAvailable;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult handles only code 2 itself,
     * so the two values must stay in step.
     */
    private int permissionRequestCode;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Obtained in onCreate before the adapter is created, because getItem hands it to every new
     * page fragment.
     */
    private ImageCache imageCache = null;

    private Uri exportImage(int position, boolean forWallpaper)
    {
        String fileName = getPhotoPath(position);
        Uri fileUri = null;
        if (fileName != "")
        {
            fileUri = Uri.parse(fileName);
            if (fileUri != null)
            {
                String saveName = fileUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".png", so it can be appended straight
                // to a base name.
                String extension = saveName.substring(saveName.lastIndexOf("."));
                if (forWallpaper)
                {
                    if ("".equals(saveName) || saveName == null)
                    {
                        // Don't have a filename, just fake it
                        saveName = "wallpaper";
                        extension = ".jpg";
                    }
                    else
                    {
                        saveName = "wallpaper";
                        extension = fileUri.getLastPathSegment().substring(fileUri.getLastPathSegment().lastIndexOf("."));
                    }
                }
                else
                {
                    if ("".equals(saveName) || saveName == null)
                    {
                        // Don't have a filename, just fake it
                        saveName = "image";
                        extension = ".jpg";
                    }
                }

                File pictureDirectory;
                // API 8 and later ask the platform for the public Pictures folder; older builds
                // assemble the same "Pictures" path under the external storage root. Both then
                // append the same fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            ,File.separator + "\u00d6rg\u00fc Bebek Lifleri");
                }
                else {
                    pictureDirectory = new File (  Environment.getExternalStorageDirectory() + File.separator
                    + "Pictures" + File.separator  + "\u00d6rg\u00fc Bebek Lifleri");
                }
                // Creates the folder and any missing parents before uniqueFileUrl probes it for a
                // free name.
                if (!pictureDirectory.exists()) {
                    pictureDirectory.mkdirs();
                }

                String exportedFileName = uniqueFileUrl(pictureDirectory.getAbsolutePath(), saveName, extension);
                // Make sure we generated a file name
                Uri finalFileUri = null;
                File finalFile = null;
                if (exportedFileName != null) {
                    finalFileUri = Uri.parse(exportedFileName);
                    if (finalFileUri != null)
                        finalFile = new File(finalFileUri.getPath());
                }
                if (finalFile != null)
                {
                    // We have the location so we can export the file to the outside world
                    AssetFileDescriptor fileDescriptor = null;
                    try
                    {
                        // The relative asset path is opened as a file descriptor; any IOException
                        // here or in the copy, including FileNotFoundException, lands in the catch
                        // below.
                        fileDescriptor = getResources().getAssets().openFd(fileName);
                        copyAssetToFile(fileDescriptor, finalFile);

                        // Notify media scanner to get it rescanned
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalFileUri);
                        // Asks the media scanner to index the new file so media store queries and
                        // gallery apps can find it.
                        sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException exception)
                    {
                        exception.printStackTrace();
                        // A failed copy yields null, which applyWallpaper turns into a failure
                        // toast.
                        finalFileUri = null;
                    }
                }
                // The asset Uri is never returned; callers get either the exported file's Uri or
                // null.
                fileUri = finalFileUri;
            }
        }
        return fileUri;
    }

    private static String uniqueFileUrl(String saveLocation, String fileName, String fileFormat)
    {
        String newFileName = fileName + fileFormat;
        int numberVersion = 0;
        File file = new File(saveLocation, newFileName);
        while (file.exists())
        {
            ++numberVersion;
            newFileName = fileName + numberVersion + fileFormat;
            file = new File(saveLocation, newFileName);
        }

        return "file://" + saveLocation + File.separator + newFileName;
    }

    /**
     * Receives every wallpaper-changed broadcast while registered; the outer wallpaperPending flag
     * limits the toast to changes this activity requested, and clearing it makes the toast show
     * once per request.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Report success if we had previously requested the wallpaper change
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one PhotoViewerFragment per asset and records the fragment last instantiated at
     * each position, so the caption toggle can update pages that are already built.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keep the map from holding destroyed fragments alive; cleared entries
         * stay in the map with an empty reference, and readers must check get() for null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] fileArray = resources.getStringArray(R.array.Gallery200272_photo_files);
                String[] titleArray = resources.getStringArray(R.array.Gallery200272_photo_titles);
                String[] captionArray = resources.getStringArray(R.array.Gallery200272_photo_captions);
                if (fileArray != null && titleArray != null && captionArray != null)
                {
                    // This prefix must match the one in getPhotoPath so the page and the share and
                    // wallpaper actions refer to the same asset.
                    String fileName = "Gallery200272/gallery_964134_626560_200272/" + fileArray[position];
                    String name = titleArray[position];
                    String description = captionArray[position];
                    fragment = PhotoViewerFragment.newInstance(fileName, name, description, captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // The page count follows the file array alone, so the title and caption arrays need at
            // least as many entries or getItem fails with an index error.
            String[] fileArray = getResources().getStringArray(R.array.Gallery200272_photo_files);

            return fileArray.length;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object)
        {
            super.destroyItem(container, position, object);
            // Clears the stored reference so the caption loop in onOptionsItemSelected skips this
            // page; the page gets the current state from getItem when it is rebuilt.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The base class returns the fragment already held by the FragmentManager for this
            // position, or calls getItem to create one; the cast relies on getItem producing only
            // PhotoViewerFragment pages.
            Object obj = super.instantiateItem(container, position);
            if (obj != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                // Any earlier reference for this position is cleared before being replaced, so the
                // map always points at the most recent instance.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Sets caption visibility on the page at index, silently ignoring indices outside 0..count-1,
     * e.g. position + 1 while on the last page. instantiateItem returns the live fragment, or
     * creates one if none exists yet.
     */
    private void refreshPhotoFragment(int index, boolean showCaption, boolean animate)
    {
        if (index >= 0 && index < pagerAdapter.getCount())
        {
            PhotoViewerFragment page = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (page != null) {
                page.setCaptionVisible(showCaption, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Switch captions when scrolling
        refreshPhotoFragment(position, captionsVisible, false);
        // Also updates the neighbouring page that slides in from the right during a swipe, so its
        // caption matches before it is fully shown.
        refreshPhotoFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        pager.pendingItem = null;

        refreshPhotoFragment(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery200272_activity_title);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style id from
     * the parent passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int superId = super.getDetailOverridesResId();
        if (superId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if  (superId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return superId;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Dispatches on the group ids used in onCreateContextMenu: 1 starts the wallpaper flow, 3
     * shares the current page, and 2 is consumed with no action. Any other group falls through to
     * the parent.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int position = pager.getCurrentItem();
        if (position != -1)
        {
            switch (item.getGroupId())
            {
                case 1: // Set wallpaper
                    if (wallpaperEnabled)
                    {
                        checkWallpaperPermission();
                    }
                    return true;

                case 2: // Save photo

                    return true;

                case 3: // Share photo
                    if (shareEnabled)
                    {
                        // createShareIntent returns null when sharing is off or the page has no
                        // asset path, so the null check avoids launching nothing.
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Has three paths: with write permission already held it applies the wallpaper at once; when
     * the platform wants a rationale it shows a dialog whose OK button requests permission;
     * otherwise it requests permission directly. Both requests use code 2 so the result comes back
     * to onRequestPermissionsResult.
     */
    private void checkWallpaperPermission()
    {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClicked = new DialogInterface.OnClickListener(){
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which){
                            // Only the positive button requests the permission; Cancel hits no
                            // case and simply dismisses the dialog.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(
                                        Gallery200272_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, onClicked)
                        .setNegativeButton(android.R.string.cancel, onClicked)
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else {
            // Uses whichever page is current now, not a position captured earlier.
            applyWallpaper(pager.getCurrentItem());
        }

    }

    /**
     * Handles code 2 from checkWallpaperPermission and passes every other code to the parent. A
     * cancelled request arrives with empty arrays and does nothing; a grant applies the wallpaper
     * to the page current when the result arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen counts as reachable only while the activity's theme matches
        // "material".
        return themeChecker.matches(this, "material");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Order matters here: caption state is read and the image cache obtained before the adapter is
     * attached, because the first pages are built as soon as setAdapter runs and take both values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery200272_activity_title);

        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        imageCache = ImageCache.getInstance(this);
        // Find out when wallpaper is changed
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver lives for the whole activity
        // lifetime.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Allow a margin on the right and left
        int pixelMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pixelMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Select where to start
        if (restorePosition) {
            // The "index_position" extra picks the starting page; -1, also the value when the
            // extra or bundle is missing, keeps the pager on page 0.
            Bundle extras = getIntent().getExtras();
            int startPosition = -1;
            if (extras != null)
            {
                startPosition = extras.getInt("index_position", -1);
            }
            if (startPosition != -1) {
                // false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(startPosition, false);
            }
        }

        // Initialize all parts of the ad system
        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        // Loads the content ad into the layout's ad container; onDelayedAdLoad repeats the same
        // load later.
        AdHelper.loadAd(this, contentLayout, AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, contentLayout, AdPlacement.CONTENT);
    }

    @Override
    protected void onStart() {super.onStart();}

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo)
    {
        // Group ids 1 for wallpaper and 3 for sharing must match the cases in
        // onContextItemSelected; disabled features are simply left out of the menu.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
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

    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off,
     * then adds a share action at runtime under R.id.share so onOptionsItemSelected can route it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!captionsAvailable)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled)
        {
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(share != null) {
                // Shown as an action bar button at all times rather than in the overflow menu.
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (share != null){
                    share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    share.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            case R.id.captions:
            {
                // The current page is refreshed with animate true; the other pages are set
                // with false. Pages whose weak reference is gone are skipped and get the new state
                // from getItem when they are next created.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();

                // Update the active caption
                refreshPhotoFragment(position, captionsVisible, true);

                // Apply the caption state to the other loaded pages
                for (int i = 0; i < pagerAdapter.getCount(); ++i)
                {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null)
                        fragment = ref.get();
                    // Every fragment in the map was stored by instantiateItem as a
                    // PhotoViewerFragment, so the cast holds for live entries and a cleared one
                    // gives null.
                    PhotoViewerFragment viewer = (PhotoViewerFragment)fragment;
                    if (i != position && viewer != null)
                        viewer.setCaptionVisible(captionsVisible, false);
                }
                return true;
            }
            case R.id.set_as_wallpaper:
            {
                // Goes through the permission check rather than straight to applyWallpaper, as the
                // context menu does.
                checkWallpaperPermission();
                return true;
            }
            case R.id.share:
            {
                // Shares whichever page is currently shown.
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the caption flag after the parent saves its state; onCreate and
     * onRestoreInstanceState read the same "CaptionState" key, defaulting to true.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The flag is read before the parent restores its state; a missing key gives true,
        // matching the initial state.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Copy the content of the incoming Asset to the specified File
     *
     * @param asset The incoming asset
     * @param file The file to use
     *
     * @throws IOException If the process fails
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            // Copies in 8 KB chunks, so memory use does not grow with the asset size.
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            // read returns -1 only at end of stream, and each pass writes just the bytes actually
            // read, so a short final chunk is copied exactly.
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
            throw exception;
        }
        finally
        {
            try
            {
                // Closing the buffered output stream also flushes its remaining bytes to the file;
                // a failure here is rethrown so the caller treats the export as failed.
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException exception)
            {
                exception.printStackTrace();
                throw exception;
            }
        }
    }

    /**
     * Builds a chooser around an ACTION_SEND intent whose stream is a content URI formed by
     * appending the asset path to the app's asset provider authority. Returns null when sharing is
     * off or the page has no asset path. The MIME type is always image/jpeg, whatever the asset's
     * extension.
     */
    private Intent createShareIntent(int index)
    {
        Intent intent = null;
        if (shareEnabled)
        {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String location = getPhotoPath(index);
            if (location != "")
            {
                Uri contentUri = Uri.parse("content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/" + location);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            }
            else
                intent = null;
        }

        if (intent != null)
            intent = Intent.createChooser(intent,getString(R.string.share_using));
        return intent;
    }

    /**
     * Returns the prefixed asset path for position, or an empty string when the index is out of
     * range or the array entry is empty. Example: with entries {"a.jpg", "b.jpg"}, position 1
     * gives the folder prefix plus "b.jpg", and position 2 gives "".
     */
    private String getPhotoPath(int position)
    {
        String photoLocation = "";
        Resources res = getResources();
        String[] photoArray = res.getStringArray(R.array.Gallery200272_photo_files);
        if (position >= 0 && position < photoArray.length && !"".equals(photoArray[position]))
            photoLocation = "Gallery200272/gallery_964134_626560_200272/" + photoArray[position];
        return photoLocation;
    }

    /**
     * On API 9 and later, or when the helper reports chooser support, it exports the asset, finds
     * or creates a media store row for the file and offers it to an ACTION_ATTACH_DATA chooser. If
     * no activity can handle that, it runs the helper's fallback handler when one exists, or
     * writes the asset directly through WallpaperManager. Other devices always use the direct
     * write.
     */
    private void applyWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported())
            {
                if (wallpaperEnabled)
                {
                    String wallpaperImageName = getPhotoPath(position);
                    if (wallpaperImageName != "")
                    {
                        // Get file location so we can process it in the standard way
                        Uri fileUri = exportImage(position, wallpaperEnabled);
                        if (fileUri == null)
                        {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File imageFile = new File(fileUri.getPath());
                        String path = imageFile.getAbsolutePath();

                        // Find the content resolver
                        ContentResolver resolver = getContentResolver();

                        Uri imageUri = null;

                        // Try getting the ID from the system and build a URI to determine if the file is known to the system
                        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{path}, null);

                        if (cursor != null && cursor.moveToFirst())
                        {
                            // We found a content Uri for the file already, so use that
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else
                        {
                            // Not yet known in the content resolver, but if it exists, create a known id
                            File imageFilePhoto = new File(path);
                            // A row holding only the file path is inserted, and the returned
                            // content Uri stands in for the missing lookup result.
                            if (imageFilePhoto.exists())
                            {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, path);
                                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        // Closed here so the cursor is released on both the found and the inserted
                        // path.
                        if (cursor != null)
                        {
                            cursor.close();
                        }

                        if (imageUri != null)
                        {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(imageUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // Grants read and write access so whichever app the user picks can
                            // open the image through the content Uri.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            final Intent wallpaperChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK starts the chosen app in its own task rather than on top of
                            // this activity.
                            wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try
                            {
                                startActivity(wallpaperChooser);
                            }
                            catch (final ActivityNotFoundException e)
                            {
                                if (WallpaperHelper.hasFallbackHandler())
                                {
                                    WallpaperHelper.runFallbackHandler(this);
                                }
                                else
                                {
                                    try
                                    {
                                        if (wallpaperImageName != "")
                                        {
                                            // Get the image
                                            wallpaperPending = true;
                                            // try-with-resources closes the asset stream even when
                                            // setStream throws.
                                            try (InputStream stream = getResources().getAssets().open(wallpaperImageName))
                                            {
                                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                                manager.setStream(stream);
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                    }
                                    catch (IOException exception)
                                    {
                                        // Clears the flag after a failed write so a later
                                        // unrelated wallpaper change does not show the success
                                        // toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                    catch (NullPointerException npe)
                                    {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                try
                {
                    String wallpaperName = getPhotoPath(position);
                    if (wallpaperName != "")
                    {
                        // Get the image
                        wallpaperPending = true;
                        try (InputStream stream = getResources().getAssets().open(wallpaperName))
                        {
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(stream);
                        }
                        getActivityTitleForAnalytics();
                    }
                }
                catch (IOException e)
                {
                    // A failed asset open or write resets the flag and tells the user the
                    // wallpaper was not set.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
