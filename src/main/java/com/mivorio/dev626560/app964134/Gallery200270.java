/*
 * Shows image thumbnails from bundled assets in a grid or list, opens a detail screen on tap, and
 * offers a long-press menu to set an image as wallpaper or share it. For wallpaper, write-storage
 * permission is checked first, with the chosen position kept in pendingPosition so
 * onRequestPermissionsResult can continue later. The image is then either streamed straight to
 * WallpaperManager or copied into the public Pictures folder, registered with the media store and
 * handed to a "set as" chooser. wallpaperPending is raised just before a direct set and cleared by
 * the wallpaper-changed receiver, which shows the success toast. The nested adapter and view
 * holder send taps and context menus back to the activity through ItemClickListener.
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

public class Gallery200270 extends MivorioActivity implements ItemClickListener {
    /**
     * Static so the static nested view holder can read it; it is evaluated once when the class
     * loads and is false whenever BuildFlags reports wallpaper as disabled.
     */
    private static boolean wallpaperEnabled = true & !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * Shared by every instance; isParentReachable uses it to test the current theme.
     */
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
    GalleryAdapter adapter;
    int themeResId = -1;

    /**
     * Read by the rationale dialog's listener when it requests permission; set to 2 so the answer
     * reaches case 2 of onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo chosen for wallpaper, kept across the asynchronous permission
     * request.
     */
    private int pendingPosition;
    private int lastIndex = -1;
    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast, so the receiver reports only changes this screen started.
     */
    private boolean wallpaperPending = false;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Registered in onCreate and unregistered in onDestroy; the pairing must stay balanced or
     * unregisterReceiver throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Both computed in onCreate from the display size; the adapter gets thumbnailSize as the side
     * of each square cell.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;

    private Uri copyAssetToPictures(int index, boolean isWallpaperImage){
        String fileName = getPhotoPath(index);
        Uri to = null;
        File toFile = null;

        if (fileName != ""){
            Uri from = Uri.parse(fileName);

            if (from != null){
                String fileBaseName, fileExtension;
                fileBaseName = from.getLastPathSegment();
                // Expects a dot in the name; the extension keeps the dot, so "rose.jpg" yields
                // ".jpg".
                fileExtension = fileBaseName.substring(fileBaseName.lastIndexOf("."));

                if (isWallpaperImage){
                    if (fileBaseName == null || "".equals(fileBaseName)){
                        fileBaseName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else{
                        fileExtension = fileBaseName.substring(fileBaseName.lastIndexOf("."));
                        fileBaseName = "wallpaper";

                    }
                }
                else if (fileBaseName == null || "".equals(fileBaseName)){
                    fileBaseName = "image";
                    fileExtension = ".jpg";
                }

                File folder;
                // Froyo and later use the public Pictures directory API; older builds assemble the
                // same path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    folder = new File (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), File.separator + "Örgü Bebek Lifleri");
                else
                    folder = new File( Environment.getExternalStorageDirectory() + File.separator+ "Pictures" + File.separator +"Örgü Bebek Lifleri");

                // Creates the album folder, including any missing parents, on first use.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String url = folder.getAbsolutePath();

                if (url != null){
                    url = uniqueFileUrl(url, fileBaseName, fileExtension);
                }

                if (url != null) {
                    // Parsing the URL and taking getPath drops the scheme, leaving a plain
                    // filesystem path for File.
                    to = Uri.parse(url);
                    if (to != null)
                        toFile = new File(to.getPath());
                }

                if (toFile != null) {
                    try {
                        // AssetManager.openFd works only on assets stored uncompressed in the APK.
                        // Any IOException is logged here, and no URI is returned.
                        copyStream(getResources().getAssets().openFd(fileName), toFile);
                        // Indexing the new file makes it visible to gallery apps and lets the
                        // media-store lookup in setWallpaper find it by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, to));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        to = null;
                    }
                }
            }
        }
        return to;
    }

    private static String uniqueFileUrl(String path, String fileName, String extension){
        String newFileName = fileName + extension;

        File result = new File(path, newFileName);
        int counter = 0;

        while (result.exists()){
            counter++;
            newFileName = fileName + Integer.toString(counter) + extension;
            result = new File(path, newFileName);
        }
        return "file://" + path + File.separator + newFileName;
    }

    /**
     * Copies the whole asset to destFile in 8 KB chunks. Any read or write error is printed and
     * rethrown to the caller. Both streams are closed in finally, input first; a failure while
     * closing is also rethrown.
     */
    private static void copyStream(AssetFileDescriptor asset, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int bytesRead = 0;
            // read returns -1 at end of stream; only bytesRead bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position in the photo_files array to its asset path inside the gallery folder, or
     * returns the empty string for a blank entry. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String fileName = "";
        String[] photos = getResources().getStringArray(R.array.Gallery200270_photo_files);

        if (!"".equals(photos[index]))
        {
            fileName = "Gallery200270/gallery_964134_626560_200270/" + photos[index];
        }
        return fileName;
    }

    private void setWallpaper(int index) {
        // The direct route is taken only before Gingerbread and when WallpaperHelper reports no
        // chooser support; every other case with wallpaper enabled goes through the
        // copy-and-chooser branch below.
        if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported())
        {
            String fileName = getPhotoPath(index);
            if (fileName != "")
            {
                try (InputStream stream = getResources().getAssets().open(fileName)) {
                    // Raised before setStream so the broadcast produced by this change is
                    // recognised by the receiver and reported as success.
                    wallpaperPending = true;
                    WallpaperManager.getInstance(this).setStream(stream);
                    getActivityTitleForAnalytics();
                }
                catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery200270.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else if (wallpaperEnabled)
        {
            String fileName = getPhotoPath(index);
            if (fileName != "")
            {
                Uri uri;
                // wallpaperEnabled is true on this branch, so the copy is saved under the
                // "wallpaper" base name.
                uri = copyAssetToPictures(index, wallpaperEnabled);
                if (uri == null) {
                    Toast.makeText(Gallery200270.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                int idx = 0;
                Uri result = null;
                File newFile = new File(uri.getPath());
                String filePath = newFile.getAbsolutePath();
                // Reuse the media store entry for the copied file, or register a new one
                Cursor c = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[]{filePath}, null );

                // The first matching row's _ID is appended to the images URI; an _ID of 42 gives a
                // content URI ending in /42.
                if( c != null && c.moveToFirst() ) {
                    idx = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                    result = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( idx ) );
                } else if( newFile.exists() ) {
                    ContentValues values = new ContentValues();
                    values.put( MediaStore.Images.ImageColumns.DATA, filePath );
                    result = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
                }
                // Closed whichever branch ran, including when the query matched no row.
                if( c != null )
                    c.close();

                if( result != null )
                {
                    // ATTACH_DATA with an image type makes the chooser list apps that can use the
                    // picture, such as a wallpaper setter. The "mimeType" extra repeats the type
                    // for receivers that read it from extras.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(result, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        // No app handles "set as": fall back to setting the wallpaper directly
                        if (WallpaperHelper.hasFallbackHandler())
                            WallpaperHelper.runFallbackHandler(this);
                        else {
                            try{
                                if (fileName != "")
                                {
                                    // Same direct route as the early-version branch: pending flag
                                    // first, then stream the asset to WallpaperManager, with a
                                    // toast on IOException.
                                    try (InputStream stream = getResources().getAssets().open(fileName)) {
                                        wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException ex1) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery200270.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ex1){

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int index) {
        // Loads the detail screen by class name and passes the tapped position as
        // "index_position". CLEAR_TOP reuses an instance already on the back stack. If the class
        // cannot be found, the tap does nothing.
        try{
            Class<?> detail = Class.forName("com.mivorio.dev626560.app964134.Gallery200270_Content");

            Intent intent = new Intent(this, detail);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery200270_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen is reachable only under a theme matching "material".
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
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 sets the wallpaper, 3 shares, and 2 is consumed with no action.
        int menuItemIndex = item.getItemId();
        if (menuItemIndex != RecyclerView.NO_POSITION) {
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled){
                        permissionRequestCode = 2;
                        pendingPosition = menuItemIndex;
                        // Without write permission the copy to Pictures would fail, so permission
                        // is obtained before setWallpaper runs.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system suggests an explanation, a dialog shows it first and
                            // requests permission only if the user presses OK; Cancel leaves the
                            // request unmade.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery200270.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            }
                            else
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            // The wallpaper is not set here; onRequestPermissionsResult continues
                            // with pendingPosition once the user answers.
                            return true;
                        }
                        // Permission is already granted, so the wallpaper is set straight away.
                        setWallpaper(pendingPosition);
                    }
                    return true;

                case 2:
                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent chooserIntent = null;
                        if (shareEnabled)
                        {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String fileName = getPhotoPath(menuItemIndex);

                            if (fileName != "")
                            {
                                // The stream URI is the file provider's authority followed by the
                                // asset path, so the receiving app reads the image through the
                                // provider instead of a file.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/" + fileName));
                                chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }

                        if (chooserIntent != null)
                            startActivity(chooserIntent);
                    }
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for wallpaper changes so a direct set can be confirmed with a toast.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

        if (themeResId == -1)
            themeResId = PhotoLayoutSettings.getThemeResId(this);

        setToolbarTitle(R.string.Gallery200270_activity_title);
        recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null){
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cells start at one third of the shorter screen side. The span is width divided by
            // cell size, rounded up, and the cell is then shrunk to fill the width exactly. At
            // 1920×1080 the cell starts at 360, the span is 1920/360 = 5.33 rounded up to 6, and
            // the cell becomes 1920/6 = 320. At 1080×1920 the cell is 360 and the span is exactly
            // 3.
            thumbnailSize = Math.min(display.getWidth() / 3,  display.getHeight() / 3);

            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < ((double) display.getWidth()/ thumbnailSize))
                spanCount++;
            thumbnailSize = display.getWidth() / spanCount;

            // Item size never depends on adapter content, which lets RecyclerView skip relayout
            // when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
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

            adapter = new GalleryAdapter(this, thumbnailSize, this);

            if (layoutMode == 1)
            {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
        // Fills the ad container found in the layout; onDelayedAdLoad loads it again into the same
        // container.
        AdHelper.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 2:{

                // grantResults is empty when the request was cancelled; only an explicit grant
                // continues with the remembered position.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    setWallpaper(pendingPosition);
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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
        // Inflates the layout that holds both the recycler and the ad container that onCreate
        // looks up.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Supplies one square thumbnail per entry of the photo_index_files array. Wallpaper and share
     * resolve the same position through photo_files, so both arrays are expected to list the same
     * photos in the same order.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        Resources resources;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int thumbnailSize, arrayResId = R.array.Gallery200270_photo_index_files;
        private ItemClickListener clickListener;

        public GalleryAdapter(Context context, int thumbSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);

            thumbnailSize = thumbSize;
            clickListener = listener;
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The thumbnail is tagged with its asset path while a load is pending. When the
                // cache already holds the drawable, it is shown at once and the tag is cleared.
                String assetPath = "Gallery200270/gallery_964134_626560_200270/" + photoFiles[position];

                ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, assetPath);
                viewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = imageCache.getDrawable(assetPath, task);
                if (drawable != null){
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same cell layout serves grid and list modes; each cell is sized by its holder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
        }


        /**
         * Sizes its ImageView to a thumbSize square and routes taps and long presses from its row.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;

                itemView.setOnClickListener(this);
                // With neither action enabled, no context menu is registered and a long press
                // opens nothing.
                if (wallpaperEnabled || shareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null){
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            public final void onClick(View v){
                if  (clickListener != null){
                    // During a layout change the position can be RecyclerView.NO_POSITION (-1),
                    // which is passed on unchanged to onItemClick.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id; onContextItemSelected ignores items
                // whose id is NO_POSITION.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                {
                    // Group ids 1 and 3 must match the cases handled in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }


    }

    /**
     * As an inner class it reads and clears the activity's wallpaperPending flag, so only changes
     * started by this screen produce the success toast and changes made elsewhere stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

}
