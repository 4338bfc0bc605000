/*
 * Shows a swipeable full-screen gallery of photos bundled as app assets, with one pager page per
 * entry in the photo file resource array, and lets the user share the current photo, toggle
 * captions or set it as wallpaper. onCreate builds the pager adapter, registers a receiver for
 * wallpaper-change broadcasts and jumps to the page named by the launching intent's
 * "index_position" extra. Caption visibility is held in captionState, which is saved and restored
 * across recreation and pushed into the page fragments as pages scroll or the captions menu item
 * toggles it. Setting a wallpaper first checks storage permission, then either streams the asset
 * straight to WallpaperManager or copies it into public Pictures, registers it with MediaStore and
 * opens a system chooser. The wallpaperPending flag links a direct set to the success toast that
 * the receiver shows.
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

@SuppressWarnings( { "CanBeFinal", "StatementWithEmptyBody", "Convert2Lambda" })
public class Gallery200270_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{

    int selectedIndex = -1;
    // Both adapter and pager are created in onCreate, so every menu, page and permission callback
    // below assumes onCreate has already run.
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    // Set to true in the constructor; it gates reading the starting page from the intent extras in
    // onCreate.
    private boolean restoreIndex;

    // activity configuration options
    private boolean wallpaperEnabled;
    // shareEnabled and captionsEnabled are fixed in the constructor and only decide which menu
    // items exist and whether share intents are built.
    private boolean shareEnabled;
    private boolean captionsEnabled;
    // Current caption visibility for every page. It starts equal to captionsEnabled, the captions
    // menu item flips it, and it is saved under the key "CaptionState".
    private boolean captionState;
    // Obtained in onCreate and handed to every PhotoViewerFragment the adapter creates.
    private ImageCache imageCache;
    // Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only while
    // the activity exists.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    // True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
    // broadcast. This keeps the success toast from appearing for wallpaper changes made elsewhere.
    private boolean wallpaperPending;
    // Set to 2 in requestWallpaper and used by the rationale dialog's request.
    // onRequestPermissionsResult matches on that same value.
    private int permissionRequestCode;
    // Static, so one checker is shared by every instance of this activity.
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();

    public Gallery200270_Content() {
        restoreIndex = true;
        // When the build flag disables wallpaper, the wallpaper menu entries are removed and
        // setWallpaper does nothing.
        wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
        shareEnabled = true;
        captionsEnabled = true;
        wallpaperPending = false;
        captionState = captionsEnabled;
        imageCache = null;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery200270_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Return a different detail override style so the detail activity can have a pinned title based
        // on the style used for the main activity.

        int default_overrides = super.getDetailOverridesResId();

        if( default_overrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage ) {
            // Main activity has an image so this activity should pin its action bar title
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if( default_overrides == R.style.DetailOverrides_UnpinnedNoImage ) {
            // Main activity has no image; use the pinned variant without an image
            return R.style.DetailOverrides_PinnedNoImage;
        }
        else {
            // Fall through. Other variants are used unchanged.
            return default_overrides;
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        // This activity doesn't handle window color changes.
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
        // The Up navigation to the parent is offered only when the current theme matches
        // "material".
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
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch ( item.getGroupId() ) {
                case 1:
                    // Set as wallpaper
                    if (wallpaperEnabled) {
                        requestWallpaper();
                    }
                    return true;
                case 2:
                    // Save photo - not currently supported
                    return true;
                case 3:
                    // Share is requested
                    if( shareEnabled ) {
                        // createShareIntent returns null when sharing is off or the page has no
                        // photo path, hence the check before startActivity.
                        Intent shareIntent = createShareIntent( position );
                        if( shareIntent != null ) {
                            startActivity( shareIntent );
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected( item );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setToolbarTitle(R.string.Gallery200270_activity_title);

        // Restore the caption state if one was saved
        if( savedInstanceState != null ) {
            // A missing key falls back to true, so captions show by default after recreation.
            captionState = savedInstanceState.getBoolean( "CaptionState", true );
        }
        else {
            captionState = captionsEnabled;
        }

        // Set up wallpaper callback
        imageCache = ImageCache.getInstance( Gallery200270_Content.this );
        // ACTION_WALLPAPER_CHANGED also fires for changes made by other apps; the receiver uses
        // wallpaperPending to ignore those.
        IntentFilter wallpaperFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
        registerReceiver( wallpaperReceiver, wallpaperFilter );

        adapter = new PhotoPagerAdapter( getSupportFragmentManager() );

        pager = findViewById( R.id.pager );
        // Converts 16dp to pixels for the current screen density. For example, a density of 3.0
        // gives a 48px gap between pages.
        pager.setPageMargin( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter( adapter );
        // The activity itself listens for page changes, so caption visibility stays in sync while
        // the user swipes.
        pager.setOnPageChangeListener( this );

        if( restoreIndex ) {
            Bundle bundle = getIntent().getExtras();

            int index = -1;
            if (bundle != null) {
                // When the extra is missing, -1 is kept and the pager stays on its current page.
                // Passing false to setCurrentItem below jumps to the page without a scroll
                // animation.
                index = bundle.getInt("index_position", -1);
            }
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // Get the ad layout defined in the content layout resource
        LinearLayout adLayout = findViewById( R.id.contentAdLayout );
        // Fills the contentAdLayout view from the content layout with the CONTENT placement;
        // onDelayedAdLoad repeats this same call.
        AdHelper.loadAd( this, adLayout, AdPlacement.CONTENT );
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
        super.onCreateContextMenu( menu, v, menuInfo );
        menu.setHeaderTitle( R.string.photo_context_menu_title );
        if( wallpaperEnabled ) {
            // Every item uses id 0, so the group ids 1 and 3 alone tell the entries apart in
            // onContextItemSelected.
            menu.add( 1, 0, 0, R.string.photo_context_menu_wallpaper );
        }
        if( shareEnabled ) {
            menu.add( 3, 0, 0, R.string.photo_context_menu_share );
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // The inflated menu is pruned: the captions and wallpaper items are removed when those
        // features are off. The share item is then added in code with id R.id.share, which
        // onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if( menu != null )
        {
            if( !captionsEnabled ) {
                menu.removeItem( R.id.captions );
            }

            if ( !wallpaperEnabled ) {
                menu.removeItem( R.id.set_as_wallpaper );
            }
        }
        if( shareEnabled ) {
            MenuItem item = menu.add( Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if( item != null ){
                item.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
                if( item != null ){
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
        // Reload the content ad layout in case the ad is from a delayed waterfall provider.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd( this, adLayout, AdPlacement.CONTENT );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; each registration must be matched by exactly
        // one unregistration.
        unregisterReceiver( wallpaperReceiver );
    }
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ){
            case R.id.set_as_wallpaper:
                // There is no wallpaperEnabled check here because this item is removed from the
                // menu when wallpaper is disabled, and setWallpaper checks the flag again.
                requestWallpaper();
                return true;
            case R.id.share:
                // Display a chooser for the user to select which app to send the image to
                startActivity( createShareIntent( pager.getCurrentItem() ) );
                return true;
            case R.id.captions:
                // The toggle takes effect in three ways: the visible page animates, pages already
                // created update silently, and pages not yet created read captionState when
                // getItem builds them.
                captionState = !captionState;
                int currentPosition = pager.getCurrentItem();
                // Update the current page with animation
                updateFragment(currentPosition, captionState, true );

                // Update the fragments that are already instantiated to indicate the new
                // caption state but don't have any animation handing. Visibility will be correctly indicated
                // as the fragment is brought into view.
                for (int i=0; i < adapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = adapter.fragments.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentPosition && fragment != null) {
                        fragment.setCaptionVisible(captionState, false);
                    }
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void onPageScrollStateChanged( int state ) { }

    @Override
    public final void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
        // Updates both the left page and the one to its right, since both can be on screen
        // mid-swipe. On the last page, position + 1 equals getCount and updateFragment returns
        // early.
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected( int position ) {
        this.pager.pendingItem = null;
        updateFragment(position, captionState, false);
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        switch ( requestCode ) {
            // Code 2 is the value requestWallpaper uses. Only the first result is checked because
            // only one permission is requested; an empty array, as for a cancelled request, or a
            // denial does nothing.
            case 2    : {
                if (grantResults.length > 0) {
                    if( grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                        // The request was permitted
                        setWallpaper( pager.getCurrentItem() );
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState ) {
        if( savedInstanceState != null ) {
            // Reads the state before calling super, so captionState is already restored when the
            // superclass restores the rest of the view state.
            captionState = savedInstanceState.getBoolean( "CaptionState", true );
        }
        super.onRestoreInstanceState( savedInstanceState );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        if( outState != null ) {
            // Uses the same "CaptionState" key that onCreate and onRestoreInstanceState read.
            outState.putBoolean( "CaptionState", captionState );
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
        // The photo_main layout must provide the views that onCreate looks up: R.id.pager and
        // R.id.contentAdLayout.
        setContentView(R.layout.photo_main);
    }

    // Takes one of three paths. If permission is already granted, it calls setWallpaper at once.
    // If the user denied it before, it shows a rationale dialog and asks again only on OK.
    // Otherwise it asks directly. Both kinds of request come back to onRequestPermissionsResult
    // with code 2.
    private void requestWallpaper() {
        permissionRequestCode = 2;
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if( hasPermission != PackageManager.PERMISSION_GRANTED ) {
            if( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
                // Display a dialog with rationale.
                String rationale = getString( R.string.file_save_permission_request );
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int buttonClicked)
                    {
                        switch(buttonClicked)
                        {
                            case DialogInterface.BUTTON_POSITIVE :
                                ActivityCompat.requestPermissions( Gallery200270_Content.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode );
                                break;
                        }
                    }
                };
                // Both buttons share one listener, but only BUTTON_POSITIVE acts, so Cancel just
                // dismisses the dialog without asking for permission.
                new android.support.v7.app.AlertDialog.Builder( this ).setMessage( rationale ).setPositiveButton( android.R.string.ok, listener ).setNegativeButton( android.R.string.cancel, listener ).create().show();
            }
            else {
                // request the permission.
                ActivityCompat.requestPermissions( this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2 );
            }
        }
        else {
            // Permission already granted
            setWallpaper( pager.getCurrentItem() );
        }
    }

    private Uri copyAssetToPictures( int position, boolean wallpaper ) {
        String url = getPhotoPath( position );
        File outputFile = null;
        Uri fileUri = null;
        if( url != "" ) {
            Uri uri = Uri.parse( url );
            if( uri != null ) {
                // The last segment of the asset path is the file name, for example "beach.png",
                // and the extension keeps its dot, giving ".png".
                String photoName = uri.getLastPathSegment();
                String extensionName = photoName.substring( photoName.lastIndexOf( "." ) );
                // Wallpaper copies keep the extension but take the base name "wallpaper", so
                // "beach.png" becomes "wallpaper.png". Other copies keep their own name.
                if( wallpaper ) {
                    if( (photoName == null) || "".equals( photoName ) ) {
                        photoName = "wallpaper";
                        extensionName = ".jpg";
                    }
                    else {
                        extensionName = photoName.substring( photoName.lastIndexOf( "." ) );
                        photoName = "wallpaper";
                    }
                }
                else {
                    if( (photoName == null) || "".equals( photoName ) ) {
                        photoName = "image";
                        extensionName = ".jpg";
                    }
                }

                File destDir = null;
                // On API 8 and later the system's public Pictures directory is used; older
                // releases build the same Pictures path by hand under the external storage root.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
                    destDir = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), File.separator + "Örgü Bebek Lifleri" );
                }
                else {
                    File externalStorageDir = Environment.getExternalStorageDirectory();
                    destDir = new File( externalStorageDir + File.separator + "Pictures" + File.separator + "Örgü Bebek Lifleri" );
                }
                if( !destDir.exists() ) {
                    destDir.mkdirs();
                }
                String outputUrl = destDir.getAbsolutePath();
                if( outputUrl != null ) {
                    outputUrl = uniqueFileUrl( outputUrl, photoName, extensionName );
                }
                if( outputUrl != null ) {
                    fileUri = Uri.parse( outputUrl );
                    if( fileUri != null ) {
                        outputFile = new File( fileUri.getPath() );
                    }
                }
                if( outputFile != null ) {
                    try {
                        // openFd throws an IOException for assets stored compressed in the
                        // package. That case, like a missing folder or any other copy failure,
                        // ends with a null result.
                        AssetFileDescriptor assetFileDesc = getResources().getAssets().openFd( url );
                        copyStream( assetFileDesc, outputFile );
                        // Scanning happens in the background, so setWallpaper's MediaStore query
                        // may not find the file yet. In that case setWallpaper inserts the row
                        // itself.
                        Intent mediaScanIntent =
                                new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri );
                        sendBroadcast( mediaScanIntent );
                    } catch( IOException e ) {
                        e.printStackTrace();
                        fileUri = null;
                    }
                }
            }
        }
        return fileUri;
    }

    private Intent createShareIntent( int position ) {

        Intent intent = null;
        if( shareEnabled ) {
            // Display a chooser for the user to select which app to send the image to
            intent = null;
            if( shareEnabled ) {
                intent = new Intent( Intent.ACTION_SEND );
                intent.setType( "image/jpeg" );
                String url = getPhotoPath( position );
                if( url != "" ) {
                    intent.putExtra( Intent.EXTRA_STREAM, Uri.parse( "content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/" + url ) );
                }
                else {
                    intent = null;
                }
            }

            if( intent != null ) {
                intent = Intent.createChooser( intent, getString( R.string.share_using ) );
            }
        }
        return intent;
    }

    // Copies the asset into the file through buffered streams, 8 KB at a time. Read, write and
    // close failures are logged and rethrown, so the caller sees every IOException.
    private static void copyStream( AssetFileDescriptor from, File toFile ) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] buffer = new byte[ 8192 ];
            in = new BufferedInputStream( from.createInputStream() );
            out = new BufferedOutputStream( new FileOutputStream( toFile ) );

            int lengthRead;
            // read returns -1 only at end of stream, and a short read writes only the lengthRead
            // bytes actually filled.
            while( ( lengthRead = in.read( buffer ) ) != -1 )
            {
                out.write( buffer, 0, lengthRead );

            }
        }
        catch( IOException e )
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if( in != null )
                {
                    in.close();
                }
                if( out != null )
                {
                    out.close();
                }
            }
            catch( IOException e )
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Maps a page index to its path inside the assets folder. It returns "" for a negative index,
    // an index past the array end or a blank entry; for example, index 3 of a three-entry array
    // yields "".
    private String getPhotoPath( int position ) {
        String[] photoPathArray = getResources().getStringArray(R.array.Gallery200270_photo_files);
        String path = "";
        if( ( position >= 0 ) && ( position < photoPathArray.length ) && !"".equals( photoPathArray[ position ] ) ) {
            path = "Gallery200270/gallery_964134_626560_200270/" + photoPathArray[ position ];
        }
        return path;
    }

    private static String uniqueFileUrl( String baseFolderPath, String name, String extension ) {
        int count = 0;
        String fileName = name + extension;
        File file = new File( baseFolderPath, fileName );
        while( file.exists() ) {
            count++;
            fileName = name + count + extension;
            file = new File( baseFolderPath, fileName );
        }
        return "file://" + baseFolderPath + File.separator + fileName;
    }

    // Sets the page's photo as wallpaper by one of two paths. On pre-Gingerbread devices without
    // chooser support it streams the asset straight to WallpaperManager. Everywhere else it copies
    // the asset to Pictures, gets a MediaStore content URI and lets the user pick a "set as"
    // handler.
    private void setWallpaper(final int position ) {

        if (wallpaperEnabled) {
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported() ) {
                // Set the device wallpaper directly from the asset stream.
                String url = getPhotoPath(position);
                if (url != "") {
                    try (InputStream newWallpaperStream = getResources().getAssets().open(url)) {
                        // The flag is set before the stream is applied so the change broadcast
                        // triggers the success toast; it is reset on failure so a later outside
                        // change does not.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(newWallpaperStream);
                        getActivityTitleForAnalytics();

                        // The success message is shown by the wallpaper change receiver.

                    } catch (IOException e) {
                        // Display error message if there is a problem.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                if (wallpaperEnabled) {
                    String url = getPhotoPath(position);
                    if (url != "") {

                        // wallpaperEnabled is known to be true here, so the copy is always named
                        // "wallpaper" plus a counter if needed.
                        Uri imageUri = copyAssetToPictures( position, wallpaperEnabled );
                        if( imageUri == null ) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File imageFile = new File( imageUri.getPath() );
                        String imageFilePath = imageFile.getAbsolutePath();
                        Cursor cur = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{ imageFilePath }, null );
                        Uri imageContentUri = null;
                        if( cur != null && cur.moveToFirst() ) {
                            int id = cur.getInt( cur.getColumnIndex( MediaStore.MediaColumns._ID ) );
                            // Appending the row id gives the item's URI, of the form
                            // EXTERNAL_CONTENT_URI/<id>.
                            imageContentUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( id ) );
                            if( cur != null )
                            {
                                cur.close();
                            }
                        }
                        else {
                            if( cur != null )
                            {
                                cur.close();
                            }
                            // Inserting is only attempted for a file that exists, so a missing file
                            // leaves imageContentUri null and no chooser is shown.
                            if( imageFile.exists() ) {
                                ContentValues values = new ContentValues();
                                values.put( MediaStore.Images.Media.DATA, imageFilePath );
                                // The new row carries only the file path. If insert returns null,
                                // imageContentUri stays null and no chooser is shown.
                                imageContentUri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
                            }
                        }
                        if( imageContentUri != null ) {
                            Intent intent = new Intent( Intent.ACTION_ATTACH_DATA );
                            intent.setDataAndType( imageContentUri, "image/*" );
                            intent.putExtra( "mimeType", "image/*" );
                            // The grant flags let whichever app the user picks open the MediaStore
                            // URI.
                            intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                            Intent wrapper = Intent.createChooser( intent, getString( R.string.set_as_chooser_title ) );
                            wrapper.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                            getActivityTitleForAnalytics();
                            try {
                                startActivity( wrapper );
                            } catch( ActivityNotFoundException e ) {
                                // When no activity can handle the chooser, the helper's fallback
                                // runs if one exists. Otherwise the asset is streamed to
                                // WallpaperManager, the same as on old devices.
                                if( WallpaperHelper.hasFallbackHandler() ) {
                                    // Let the helper inform the user and return.
                                    WallpaperHelper.runFallbackHandler( this );
                                }
                                else {
                                    // Fall back to setting the wallpaper directly.
                                    try {
                                        if (url != "") {

                                            try (InputStream newWallpaperStream = getResources().getAssets().open(url)) {
                                                wallpaperPending = true;
                                                WallpaperManager.getInstance(this).setStream(newWallpaperStream);
                                                getActivityTitleForAnalytics();

                                            } catch (IOException ie) {
                                                // Display error message if there is a problem.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch( NullPointerException ne ) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // instantiateItem returns the fragment the pager already holds for that position, or creates
    // one. The bounds check rejects the -1 and past-the-end positions that callers can pass.
    private void updateFragment(int position, boolean isCaptionVisible, boolean isAnimated) {
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(this.pager, position);
        if (fragment != null) {
            fragment.setCaptionVisible(isCaptionVisible, isAnimated);
        }
    }
    // Creates page fragments on demand from three parallel string arrays (files, titles, captions)
    // indexed by position. getCount uses only the files array, so the title and caption arrays
    // must be at least as long.
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position; weak references let the activity reach live fragments without
         * keeping destroyed ones in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();
        public PhotoPagerAdapter( FragmentManager fm ) {
            super( fm );
        }

        @Override
        public final Fragment getItem( int position ) {
            Resources resources = getResources();
            if( resources != null ) {
                String[] fileArray = resources.getStringArray(R.array.Gallery200270_photo_files);
                String[] titleArray = resources.getStringArray(R.array.Gallery200270_photo_titles);
                String[] captionArray = resources.getStringArray(R.array.Gallery200270_photo_captions);
                if( ( fileArray != null ) && ( titleArray != null ) && ( captionArray != null ) ) {
                    // captionState is read when a page is created, so pages built after a toggle
                    // already match it.
                    return PhotoViewerFragment.newInstance( "Gallery200270/gallery_964134_626560_200270/" + fileArray[position],
                            titleArray[ position ], captionArray[ position ], captionState, imageCache );
                }
                else {
                    return null;
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery200270_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either the existing or a new fragment; any older reference
            // for the position is cleared and replaced.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map but now yields null, which the caption loop in
            // onOptionsItemSelected skips.
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    // Registered without a handler, so onReceive runs on the main thread and can read and clear
    // the activity's wallpaperPending field directly. Only the first broadcast after a direct set
    // shows the toast.
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive( final Context context, Intent intent ) {
            if( wallpaperPending ) {
                // Wallpaper should now be set
                Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
                wallpaperPending = false;
            }
        }
    }

}
