/*
 * Shows a grid of photo thumbnails packaged as app assets, and lets the user open a photo's detail
 * screen, share it, or set it as wallpaper from a long-press menu. onCreate sizes square
 * thumbnails from the display so whole columns fill the width, then hands that size to
 * PhotoAdapter, whose holders send taps to onItemClick and build the context menu. A wallpaper
 * request first passes a storage permission check, with pendingPosition carrying the chosen item
 * across the asynchronous permission result to setAsWallpaper. setAsWallpaper either streams the
 * asset to WallpaperManager or copies it to the public Pictures folder and offers an attach-data
 * chooser; wallpaperPending lets WallpaperReceiver confirm success.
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

public class Gallery200273 extends MivorioActivity implements ItemClickListener {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper-changed
     * broadcasts while this activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * Filled once in onCreate from PhotoLayoutSettings; nothing else in this class reads it.
     */
    int themeResId = -1;
    private int selectedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on failure or
     * by WallpaperReceiver. The chooser route never sets it, so no success toast appears there.
     */
    private boolean wallpaperPending = false;

    /**
     * Both stay 0 until onCreate derives them from the display; the adapter receives thumbnailSize
     * as its cell edge in pixels.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager plus spacing decoration; 0 or any other value gives a plain
     * vertical list. Nothing in this class changes it.
     */
    private int layoutType = 1;
    /**
     * Static because the nested static PhotoHolder reads it and shareEnabled when deciding which
     * context-menu entries exist.
     */
    private static boolean wallpaperEnabled =!BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult only acts on case 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo picked for wallpaper, kept until the permission answer
     * arrives.
     */
    private int pendingPosition;

    private static ThemeChecker themeChecker = new ThemeChecker();


    private Uri copyToPictures(int index, boolean forWallpaper) {
        Uri uri = null;
        String assetPath = getPhotoAssetPath(index);
        File outFile = null;
        if (assetPath != "") {
            uri = Uri.parse(assetPath);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".jpg", so buildUniqueFileUrl can
                // append it directly.
                String ext = filename.substring(filename.lastIndexOf("."));
                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        ext = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    ext = ".jpg";
                }
                File dirImages;
                // getExternalStoragePublicDirectory exists from API 8; older releases build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirImages = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "\u00d6rg\u00fc Bebek Lifleri");
                } else {
                    dirImages = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "\u00d6rg\u00fc Bebek Lifleri");
                }
                // The folder is created on first use, so later copies land next to earlier ones.
                if (!dirImages.exists()) {
                    dirImages.mkdirs();
                }
                String imagePath = dirImages.getAbsolutePath();
                String to = null;
                if (imagePath != null) {
                    to = buildUniqueFileUrl(imagePath, filename, ext);
                }
                // A non-null target makes the returned Uri point at the new copy instead of the
                // asset path parsed above.
                if (to != null) {
                    Uri uriTo = Uri.parse(to);
                    if (uriTo != null) {
                        outFile = new File(uriTo.getPath());
                    }
                    uri = uriTo;
                } else {
                    uri = null;
                }
                if (outFile != null) {
                    try {
                        // openFd throws IOException for an asset stored compressed in the package;
                        // that lands in the catch and the method returns null.
                        AssetFileDescriptor sharedAssetDescriptor = getResources().getAssets().openFd(assetPath);
                        copyDescriptorToFile(sharedAssetDescriptor, outFile);
                        // The scan request is asynchronous, so the MediaStore query in
                        // setAsWallpaper may not see the file yet; that is why it can fall back to
                        // inserting a row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        uri = null;
                    }
                }
            }
        }
        return uri;
    }
    private static String buildUniqueFileUrl(String filePath, String filename, String ext) {
        String name = filename + ext;
        File file = new File(filePath, name);
        int n = 0;
        while (file.exists()) {
            n++;
            name = filename + n + ext;
            file = new File(filePath, name);
        }
        return "file://" + filePath + File.separator + name;
    }

    /**
     * Streams the asset into dst in 8 KB chunks through buffered streams, overwriting any existing
     * file. Both streams are closed in the finally block. An IOException is printed and rethrown,
     * so copyToPictures can turn it into a null Uri.
     */
    private static void copyDescriptorToFile(final AssetFileDescriptor inFd, final File dst) throws IOException {
        final int BUFFER_SIZE = 8192;
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            in = new BufferedInputStream(inFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            // read returns -1 only at end of input; a short read returns fewer bytes, so only
            // count bytes are written each pass.
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw (e);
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
     * Maps a position to an asset path via the photo_files array; an empty entry yields "", which
     * callers treat as "no photo". index must lie inside the array. Adapter positions index this
     * array while the grid is built from photo_index_files, so the two arrays are relied on to
     * match in length and order.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery200273_photo_files);
        if (!"".equals(photoFiles[index])) {
            return "Gallery200273/gallery_964134_626560_200273/" + photoFiles[index];
        }
        return "";
    }

    /**
     * Does nothing unless wallpaperEnabled. The first route, taken below Gingerbread when
     * WallpaperHelper reports no chooser support, streams the asset straight to WallpaperManager.
     * Otherwise the photo is copied to Pictures and given a MediaStore content Uri, then offered
     * through an ACTION_ATTACH_DATA chooser. If no activity can take it, WallpaperHelper's
     * fallback runs or the asset is streamed directly as in the first route.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    // try-with-resources closes the asset stream even when setStream throws. The
                    // pending flag is raised first so the wallpaper-changed broadcast that follows
                    // can show the success toast.
                    try (InputStream assetInputStream = this.getResources().getAssets().open(assetPath)) {
                        wallpaperPending = true;
                        final WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(assetInputStream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoAssetPath(index);
                    if (assetPath != "") {
                        // wallpaperEnabled is known to be true here, so the copy is always named
                        // "wallpaper" plus the original extension.
                        Uri uri = copyToPictures(index, wallpaperEnabled);
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        File file = new File(uri.getPath());
                        String mediaPath = file.getAbsolutePath();
                        // Looks the copy up by its absolute path in the DATA column, reusing an
                        // existing MediaStore row if the scanner has already indexed it.
                        Cursor c = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] {
                                        MediaStore.Images.Media._ID },
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[] { mediaPath }, null);
                        Uri uriWallpaper = null;
                        Intent attachIntent = null;
                        if (c != null && c.moveToFirst()) {
                            // Turns the row id into a content Uri, e.g. id 42 gives the external
                            // images Uri with "/42" appended.
                            final int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                            uriWallpaper = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            final ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, mediaPath);
                            uriWallpaper = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (c != null) {
                            c.close();
                        }
                        if (uriWallpaper != null) {
                            attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(uriWallpaper, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app the user picks open the MediaStore
                            // Uri; the mimeType extra repeats the type for receivers that read it
                            // from extras.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        if (attachIntent != null) {
                            Intent chooser = Intent.createChooser(attachIntent,
                                    this.getString(R.string.set_as_chooser_title));
                            // NEW_TASK makes the chosen wallpaper app open in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // Reached only when no installed activity handles
                                // ACTION_ATTACH_DATA for images.
                                if (WallpaperHelper.hasFallbackHandler())
                                {
                                    WallpaperHelper.runFallbackHandler(this);
                                }
                                else
                                {
                                    // Same direct-stream path as the first route, including
                                    // raising wallpaperPending for the success toast.
                                    try {
                                        if (assetPath != "") {
                                            try (InputStream assetInputStream = this.getResources().getAssets().open(assetPath)) {
                                                wallpaperPending = true;
                                                final WallpaperManager manager = WallpaperManager.getInstance(this);
                                                manager.setStream(assetInputStream);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException e2)
                                    {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Event handler when a list item is clicked
    @Override
    public final void onItemClick(int position) {
        // Opens the detail activity, found by class name, for the tapped position, passed as the
        // "index_position" extra. CLEAR_TOP brings an existing instance to the front instead of
        // stacking a new one. If the class cannot be loaded, the tap does nothing.
        try {
            final Class<?> contentClass = Class.forName("com.mivorio.dev626560.app964134.Gallery200273_Content");
            final Intent intent = new Intent(this, contentClass);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Get the title of the activity
        return this.getString(R.string.Gallery200273_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Get the type of this activity
        return "Photo Index";
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Menu items come from PhotoHolder.onCreateContextMenu. The group id selects the action (1
     * wallpaper, 3 share) and the item id carries the adapter position. Group 2 is consumed
     * without action, and unknown groups go to the superclass.
     */
    @Override public boolean onContextItemSelected(MenuItem item) {
        Intent shareIntent;
        final int itemId = item.getItemId();
        // RecyclerView.NO_POSITION means the holder had no adapter position when the menu was
        // built, so such items go to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Request code 2 is the value onRequestPermissionsResult matches to resume
                        // the wallpaper flow.
                        this.permissionRequestCode = 2;
                        pendingPosition = itemId;
                        // Without storage permission the request is sent and true returned at
                        // once. The wallpaper is then set later from onRequestPermissionsResult
                        // using pendingPosition.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // The system asks for a rationale after an earlier denial. The
                            // dialog's OK re-requests the permission; Cancel does nothing and the
                            // wallpaper is not set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = this.getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery200273.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                            return true;
                        }
                        // Permission already granted, so the wallpaper flow runs immediately.
                        setAsWallpaper(pendingPosition);
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent chooser = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // Sharing writes no file and asks for no permission. The stream extra
                            // is a content Uri under the app's FileAssetProvider authority with
                            // the asset path appended.
                            final String assetPath = getPhotoAssetPath(itemId);
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/" + assetPath));
                                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        // When the position has no asset, no chooser is built and the event is
                        // still reported as handled.
                        if (chooser != null) {
                            startActivity(chooser);
                            return true;
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The receiver is registered after super.onCreate and stays registered until onDestroy.
        super.onCreate(savedInstanceState);

        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, intentFilter);

        // -1 means no theme has been chosen yet; only then is the theme read from
        // PhotoLayoutSettings.
        if (themeResId == -1) {
            themeResId = PhotoLayoutSettings.getThemeResId(this);
        }
        setToolbarTitle(R.string.Gallery200273_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Cell edge starts at a third of the shorter screen side. If the width is not a whole
            // multiple of it, one more column is added and the edge shrunk so columns fill the
            // width. Example 1000x1600: min(333, 533)=333, 1000/333=3 < 3.003 so 4 columns, edge
            // 1000/4=250. For 1080x1920: 360, exactly 3 columns, edge 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            thumbnailSize = display.getWidth() / spanCount;
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    // vertically scrolling list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // multiple grid columns
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    // vertically scrolling list
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity itself is the click listener, so taps in the grid arrive in
            // onItemClick.
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                GridSpacingDecoration decoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // Loads an ad into the contentAdLayout view; onDelayedAdLoad repeats the same call.
        AdHelper.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override protected boolean isParentReachable() {
        // The parent screen counts as reachable only when the current theme matches "material".
        return themeChecker.matches(this, "material");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // set up ads
        AdHelper.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registerReceiver call in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Inflates the layout holding the recycler and contentAdLayout views that onCreate looks
        // up.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Candidate parent activity class names come from a resource array rather than code.
     */
    @Override public String[] getParentClassNamesArray() {
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Shows the success toast only while a direct wallpaper set is pending, so wallpaper changes
     * from elsewhere or from the chooser route stay silent. Runs on the main thread, which also
     * writes the flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one square thumbnail cell per entry of photo_index_files. Images come from the shared
     * ImageCache, and an ImageLoadTask is handed over for entries not yet cached. Clicks and
     * context menus are routed through PhotoHolder to the given listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;

        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        int photoFilesArrayId = R.array.Gallery200273_photo_index_files;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(final Context context, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = this.resources.getStringArray(photoFilesArrayId);
            thumbnailSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // Item count is the length of the index array read once in the constructor.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final PhotoHolder holder = (PhotoHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                final String assetPath = "Gallery200273/gallery_964134_626560_200273/" + photoFiles[position];

                final ImageLoadTask imageLoadTask = new ImageLoadTask(holder.thumbnail, assetPath);

                // The view is tagged with the path it is waiting for. When the cache returns a
                // drawable at once, the tag is cleared, so only views still awaiting a load keep
                // one.
                holder.thumbnail.setTag(assetPath);

                final BitmapDrawable drawable = imageCache.getDrawable(assetPath, imageLoadTask);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            final View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            // Every holder gets the same cell size and listener the adapter was built with.
            return new PhotoHolder(v, thumbnailSize, clickListener);
        }

        /**
         * Holds one grid cell. The thumbnail is forced to a thumbnailSize square, and the context
         * menu is attached only when wallpaper or sharing is enabled.
         */
        public static final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;
            public PhotoHolder(final View v, final int thumbnailSize, ItemClickListener listener) {
                super(v);
                clickListener = listener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,
                            thumbnailSize));
                }
            }

            @Override final public void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION when the holder is no longer bound;
                    // that value is passed on to the listener unchanged.
                    final int adapterPosition = getAdapterPosition();
                    clickListener.onItemClick(adapterPosition);
                }
            }

            public final void onCreateContextMenu(final ContextMenu menu, final View v,
                                            final ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id names the action,
                // matching the switch in onContextItemSelected.
                final int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, adapterPosition, 0,
                            R.string.photo_context_menu_wallpaper);

                }
                if (shareEnabled) {
                    menu.add(3, adapterPosition, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }

    }
}
