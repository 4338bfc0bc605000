/*
 * Shows a grid of photos bundled as assets and lets the user open, share or set each one as
 * wallpaper. onCreate sizes square cells from the display and binds GalleryAdapter. Its view
 * holders send taps to onItemClick and build a context menu whose item ids carry the adapter
 * position. onContextItemSelected routes a menu choice either to a share chooser or, after a
 * storage-permission check that may finish in onRequestPermissionsResult, to setAsWallpaper.
 * setAsWallpaper either copies the asset into a public Pictures folder through prepareImageUri and
 * passes a MediaStore URI to a chooser, or sets the wallpaper directly, in which case
 * wallpaperSetPending lets WallpaperReceiver confirm the change with a toast.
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

public class Gallery200269 extends MivorioActivity
    implements ItemClickListener
{
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    GalleryAdapter adapter;
    /**
     * Request code used by the rationale dialog's permission request; it is set to 2 before use so
     * it matches the code onRequestPermissionsResult checks.
     */
    int permissionRequestCode;
    private static boolean canSetWallpaper;
    private static boolean canShare;
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
    /**
     * -1 means not loaded yet; onCreate fills it from PhotoLayoutSettings only while it is still
     * -1.
     */
    int themeResId = -1;
    /**
     * onRequestPermissionsResult reads this back, so the wallpaper action can resume after the
     * system permission dialog closes.
     */
    private int pendingItemPosition;//Posisyon ng item na gusto nating i-save sa sd card
    private int pendingIndex = -1;
    /**
     * Set just before each direct WallpaperManager.setStream call and cleared on failure or by
     * WallpaperReceiver after its toast; the chooser path leaves it unchanged.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Edge length in pixels of each square thumbnail; onCreate computes it together with
     * spanCount.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with a spacing decoration in onCreate; 0 or any other value
     * gives a plain vertical list.
     */
    private int layoutMode = 1;

    public Gallery200269()
    {
    }

    private Uri prepareImageUri(int index, boolean isWallpaper)
    {
        String photoPath = getPhotoPath(index);
        File outFile = null;
        if(photoPath != "")
        {
            Uri assetUri = Uri.parse(photoPath);
            if(assetUri != null)
            {
                String name = assetUri.getLastPathSegment();
                String ext = name.substring(name.lastIndexOf("."));
                if(isWallpaper)
                {
                    if(name != null && !"".equals(name))
                    {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else
                    {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else
                if(name == null || "".equals(name))
                {
                    name = "image";
                    ext = ".jpg";
                }
                File dir;
                // FROYO and later use the platform's public Pictures directory; older releases
                // build the same path by hand from the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Örgü Bebek Lifleri");
                else
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Örgü Bebek Lifleri");
                // mkdirs also creates missing parents; if the folder cannot be made, the copy
                // below throws IOException and the method returns null.
                if(!dir.exists())
                    dir.mkdirs();
                String outFileName = dir.getAbsolutePath();
                if(outFileName != null)
                    outFileName = uniqueFileName(outFileName, name, ext);
                Uri fileUri;
                if(outFileName != null)
                {
                    fileUri = Uri.parse(outFileName);
                    if(fileUri != null)
                        outFile = new File(fileUri.getPath());
                } else
                {
                    fileUri = null;
                }
                if(outFile != null)
                {
                    try
                    {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset makes it throw, and that is caught below and yields
                        // null.
                        copyStream(getResources().getAssets().openFd(photoPath), outFile);
                        // Asks the media scanner to index the new file so it shows up in galleries
                        // and can be found by the MediaStore lookup in setAsWallpaper.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                        return null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Streams the asset behind the descriptor into outFile in 8 KiB chunks, replacing any existing
     * content. Each IOException is printed and rethrown to the caller, and both streams are closed
     * in finally.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File outFile)
        throws IOException
    {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        int readLen;
        try
        {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            // read returns -1 at the end. Only readLen bytes are written because the last chunk is
            // usually partial.
            for(; (readLen = in.read(buffer)) != -1; out.write(buffer, 0, readLen));
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Turns an adapter position into an asset path by adding the gallery folder prefix to the
     * matching entry of the photo-files array, which is reloaded from resources on every call. An
     * empty entry gives "", which callers treat as no photo; a position past the end of the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position)
    {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery200269_photo_files);
        if(!"".equals(photoFiles[position]))
            return "Gallery200269/gallery_964134_626560_200269/" + photoFiles[position];
        else
            return "";
    }

    // Appends a counter to the file name until no file with that name exists in the directory
    private static String uniqueFileName(String path, String name, String ext)
    {
        // The first candidate has no counter. If image.jpg and image1.jpg both exist, the loop
        // tries image1.jpg and then image2.jpg, and returns the path ending in image2.jpg.
        String fileName = name + ext;
        File file = new File(path, fileName);
        int counter = 0;
        for(; file.exists(); file = new File(path, fileName))
        {
            counter++;
            fileName = name + counter + ext;
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Sets the photo at position as wallpaper, and returns at once when the wallpaper feature is
     * disabled.
     */
    private void setAsWallpaper(int position)
    {
        if(!canSetWallpaper)
            return;
        // Before GINGERBREAD, unless WallpaperHelper reports chooser support, the asset stream
        // goes straight to WallpaperManager with no file copy.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported())
        {
            String photoPath = getPhotoPath(position);
            if(photoPath != "")
                try(InputStream stream = getResources().getAssets().open(photoPath))
                {
                    // Raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                    // following the change finds it set and shows the success toast.
                    wallpaperSetPending = true;
                    WallpaperManager.getInstance(this).setStream(stream);
                    getActivityTitleForAnalytics();
                }
                catch(IOException e)
                {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            return;
        }
        if(canSetWallpaper)
        {
            String photoPath = getPhotoPath(position);
            if(photoPath != "")
            {
                // canSetWallpaper is true at this point, so the copy is written under the
                // wallpaper name.
                Uri fileUri = prepareImageUri(position, canSetWallpaper);
                if(fileUri == null)
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(fileUri.getPath());
                String filePath = file.getAbsolutePath();
                // Looks up the copied file's MediaStore row by its _data path. The scan requested
                // in prepareImageUri runs asynchronously and may not be done yet, which is why an
                // insert follows as the fallback.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Images.Media._ID
                }, "_data=? ", new String[] {
                    filePath
                }, null);
                Uri contentUri;
                if(cursor != null && cursor.moveToFirst())
                {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else
                if(file.exists())
                {
                    // Registers the file with only its path, so a content URI exists even before
                    // scanning finishes.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else
                {
                    contentUri = null;
                }
                if(cursor != null)
                    cursor.close();
                // When neither the lookup nor the insert yields a URI, the method ends without any
                // message.
                if(contentUri != null)
                {
                    // ACTION_ATTACH_DATA with an image type lets the user choose any app that
                    // accepts an image to attach, such as a wallpaper or contact-photo setter.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(chooser);
                        return;
                    }
                    catch(ActivityNotFoundException notFound)
                    {
                        // When no app can take the chooser, WallpaperHelper's fallback goes first.
                        // Only without one is the asset set directly, as in the pre-GINGERBREAD
                        // branch.
                        if(WallpaperHelper.hasFallbackHandler())
                        {
                            WallpaperHelper.runFallbackHandler(this);
                            return;
                        }
                        try
                        {
                            if(photoPath != "")
                            {
                                try(InputStream stream = getResources().getAssets().open(photoPath))
                                {
                                    wallpaperSetPending = true;
                                    WallpaperManager.getInstance(this).setStream(stream);
                                    getActivityTitleForAnalytics();
                                }
                                catch(IOException e)
                                {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch(NullPointerException ignored) { }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen with the tapped position in the "index_position" extra. CLEAR_TOP
     * closes any activities above an existing instance of that screen instead of stacking a new
     * one on top.
     */
    @Override
    public final void onItemClick(int position)
    {
        try
        {
            Class<?> detailClass = Class.forName("com.mivorio.dev626560.app964134.Gallery200269_Content");
            Intent intent = new Intent(this, detailClass);
            // The detail class is loaded by name, and if it is absent the tap does nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch(ClassNotFoundException e) { }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery200269_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Fixed type label reported to analytics for this screen.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Parent class names come from a string array resource rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Returns true only when ThemeChecker reports that the current theme matches "material".
        return themeChecker.matches(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id is the adapter position stored by onCreateContextMenu, and the group id
        // picks the action: 1 sets the wallpaper, 3 shares. NO_POSITION goes to super.
        int position = item.getItemId();
        if(position == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);
        switch(item.getGroupId())
        {
        case 1:
            if(canSetWallpaper)
            {
                // The request code and pending position are saved before any permission request,
                // so onRequestPermissionsResult can finish the action after the system dialog
                // returns.
                permissionRequestCode = 2;
                pendingItemPosition = position;
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    // After an earlier denial an explanation dialog comes first, and only its OK
                    // button goes on to the system request.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which)
                            {
                                // Any other button leaves the permission unrequested.
                                if(which != DialogInterface.BUTTON_POSITIVE)
                                    return;
                                else
                                    ActivityCompat.requestPermissions(Gallery200269.this, new String[] {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, permissionRequestCode);
                            }

                        };
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        return true;
                    }
                    // When no rationale is needed the system dialog is shown directly. Either way
                    // the event is reported as handled, and the wallpaper is set later, if at all,
                    // in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 2);
                    return true;
                }
                // The permission is already held, so the wallpaper is set at once.
                setAsWallpaper(pendingItemPosition);
            }
            break;

        // onCreateContextMenu never adds group 2; such an event is consumed without action.
        case 2:
            break;

        case 3:
            if(canShare)
            {
                Intent chooser;
                if(canShare)
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String photoPath = getPhotoPath(position);
                    if(photoPath != "")
                    {
                        // The share stream points at a content provider path built from the asset
                        // path, so the receiving app reads the photo through the provider with no
                        // file copy. An empty path leaves chooser null and the case falls through
                        // to break.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/" + photoPath));
                        chooser = Intent.createChooser(intent, getString(R.string.share_using));
                    } else
                    {
                        chooser = null;
                    }
                } else
                {
                    chooser = null;
                }
                if(chooser != null)
                {
                    startActivity(chooser);
                    return true;
                }
            }
            break;

        default:
            return super.onContextItemSelected(item);
        }
        // Every group handled above reports the event consumed, including ones that did nothing.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if(themeResId == -1)
            themeResId = PhotoLayoutSettings.getThemeResId(this);
        setToolbarTitle(R.string.Gallery200269_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null)
        {
            // itemSize starts at a third of the shorter display side. spanCount is how many such
            // cells fit across the width, rounded up, and the final itemSize splits the width
            // evenly among them. A 1080x1920 portrait display gives 360, 3 columns and 360. A
            // 1920x1080 landscape one gives 360, then 5.33 rounded up to 6 columns, then 320.
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if(spanCount < (double)display.getWidth() / itemSize)
                spanCount++;
            itemSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch(layoutMode)
            {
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
            adapter = new GalleryAdapter(this, itemSize, this);
            if(layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4F));
            recyclerView.setAdapter(adapter);
        }
        // The same ad container is loaded again in onDelayedAdLoad.
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances the registerReceiver in onCreate; without it the receiver would stay registered
        // to a destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        if(requestCode != 2)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A denial, or an empty result from an interrupted request, leaves the wallpaper unset
        // without any message.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            setAsWallpaper(pendingItemPosition);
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Runs once when the class loads. BuildFlags can turn off the wallpaper feature, which removes
     * its menu entry and makes setAsWallpaper return at once; sharing stays enabled.
     */
    static 
    {
        canSetWallpaper = true;
        if(BuildFlags.isWallpaperDisabled())
            canSetWallpaper = false;
        canShare = true;

    }

    /**
     * Receives every ACTION_WALLPAPER_CHANGED while the activity lives, but shows the success
     * toast only when the direct setStream path raised the pending flag. It then clears the flag,
     * so a later change made by another app shows nothing.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if(wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }

        private WallpaperReceiver()
        {
        }
    }


    /**
     * Adapter
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
       private final LayoutInflater inflater;
        /**
         * Shared instance from ImageCache.getInstance that supplies thumbnail drawables.
         */
        private ImageCache imageCache = null;
        private int itemSize;
        private ItemClickListener clickListener;

        /**
         * Thumbnails come from a separate index-files array, and getItemCount uses its length. The
         * wallpaper and share actions read the photo-files array at the same position.
         */
        String[] photoFiles;
        int photoFilesArrayId = R.array.Gallery200269_photo_index_files;
        Resources resources;

        public GalleryAdapter(final Context context, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            itemSize = size;
            clickListener = listener;


        }

        /**
         * Forwards taps and builds the per-item context menu. Both use getAdapterPosition, which
         * can be RecyclerView.NO_POSITION while the item is being rebound or removed.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            @Override
            public final void onClick(View view)
            {
                if (clickListener != null) {
                    int pos = getAdapterPosition();//Eto ang position na kukunin natin
                    clickListener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // The position becomes each menu item's id, with group 1 for wallpaper and
                    // group 3 for share; onContextItemSelected recovers both from these.
                    int position = getAdapterPosition();
                    menu.setHeaderTitle(R.string.photo_context_menu_title);
                    if(Gallery200269.canSetWallpaper)
                        menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                    if(Gallery200269.canShare)
                        menu.add(3, position, 0, R.string.photo_context_menu_share);

            }

            public PhotoViewHolder(View v, int size, ItemClickListener listener) {
                super(v);
                clickListener = listener;
                v.setOnClickListener(this);

                // The context menu listener is attached only when at least one action is enabled,
                // so a long press never opens an empty menu.
                if(canSetWallpaper || canShare)
                    v.setOnCreateContextMenuListener(this);
                thumbnail = v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces the thumbnail to a square of the computed cell size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }

            }


        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // and leaves attaching the view to RecyclerView.
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v, itemSize, clickListener);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder vh = (PhotoViewHolder) holder;

            if (vh != null && vh.thumbnail != null) {
                // Uses the same folder prefix as getPhotoPath, applied to the index-files entry.
                String name = "Gallery200269/gallery_964134_626560_200269/" + photoFiles[position];

                ImageLoadTask task = new ImageLoadTask(vh.thumbnail, name);
                // The tag marks the view with the asset it should show. It is cleared on a cache
                // hit, so it stays set only when no drawable came back and the image has to come
                // from the task passed to the cache.
                vh.thumbnail.setTag(name);
                BitmapDrawable drawable = imageCache.getDrawable(name, task);
                if (drawable != null) {
                    vh.thumbnail.setImageDrawable(drawable);
                    vh.thumbnail.setTag(null);

                }
            }
        }
    }
}
