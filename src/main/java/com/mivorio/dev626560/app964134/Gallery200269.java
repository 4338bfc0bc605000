package com.mivorio.dev626560.app964134;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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

public class Gallery200269 extends com.mivorio.dev626560.app964134.MivorioActivity
    implements ItemClickListener
{
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    GalleryAdapter adapter;
    int permissionRequestCode;
    private static boolean canSetWallpaper;
    private static boolean canShare;
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
    int themeResId = -1;
    private int pendingItemPosition;//Posisyon ng item na gusto nating i-save sa sd card
    private int pendingIndex = -1;
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int itemSize = 0;
    private int spanCount = 0;
    private int layoutMode = 1;

    public Gallery200269()
    {
    }

    private Uri prepareImageUri(int i, boolean flag)
    {
        String s = getPhotoPath(i);
        File file = null;
        if(s != "")
        {
            Uri uri = Uri.parse(s);
            if(uri != null)
            {
                String s1 = uri.getLastPathSegment();
                String s2 = s1.substring(s1.lastIndexOf("."));
                if(flag)
                {
                    if(s1 != null && !"".equals(s1))
                    {
                        s2 = s1.substring(s1.lastIndexOf("."));
                        s1 = "wallpaper";
                    } else
                    {
                        s1 = "wallpaper";
                        s2 = ".jpg";
                    }
                } else
                if(s1 == null || "".equals(s1))
                {
                    s1 = "image";
                    s2 = ".jpg";
                }
                File dir;
                // getExternalStoragePublicDirectory exists from API 8. Older devices build the
                // same Pictures path by hand.
                if(Build.VERSION.SDK_INT >= 8)
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Örgü Bebek Lifleri");
                else
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Örgü Bebek Lifleri");
                // Creates the whole folder chain so FileOutputStream can open the target.
                if(!dir.exists())
                    dir.mkdirs();
                String s6 = dir.getAbsolutePath();
                if(s6 != null)
                    s6 = uniqueFileName(s6, s1, s2);
                Uri uri1;
                if(s6 != null)
                {
                    uri1 = Uri.parse(s6);
                    if(uri1 != null)
                        file = new File(uri1.getPath());
                } else
                {
                    uri1 = null;
                }
                if(file != null)
                {
                    try
                    {
                        copyStream(getResources().getAssets().openFd(s), file);
                        // The scan runs asynchronously, so setAsWallpaper's MediaStore query may
                        // not find the row yet. In that case it inserts a row itself.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri1));
                        return uri1;
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                        return null;
                    }
                }
                return uri1;
            }
        }
        return null;
    }

    /**
     * Copies in 8 KB chunks and closes both streams in finally. An IOException from a close is
     * rethrown and replaces any exception from the copy.
     */
    private static void copyStream(AssetFileDescriptor assetfiledescriptor, File file)
        throws IOException
    {
        BufferedInputStream bufferedinputstream = null;
        BufferedOutputStream bufferedoutputstream = null;
        int i;
        try
        {
            byte abyte0[] = new byte[8192];
            bufferedinputstream = new BufferedInputStream(assetfiledescriptor.createInputStream());
            bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(file));
            // read returns -1 at the end. Only i bytes are written because the last chunk is
            // usually partial.
            for(; (i = bufferedinputstream.read(abyte0)) != -1; bufferedoutputstream.write(abyte0, 0, i));
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            throw ioexception;
        }
        finally
        {
            try
            {
                if(bufferedinputstream != null)
                    bufferedinputstream.close();
                if(bufferedoutputstream != null)
                    bufferedoutputstream.close();
            }
            catch(IOException ioexception1)
            {
                ioexception1.printStackTrace();
                throw ioexception1;
            }
        }
    }

    /**
     * Maps a grid position to an asset path; a blank array entry gives "". The position must lie
     * inside Gallery200269_photo_files, and that array has to keep the same order and length as
     * the adapter's photo_index_files.
     */
    private String getPhotoPath(int i)
    {
        String as[] = getResources().getStringArray(R.array.Gallery200269_photo_files);
        if(!"".equals(as[i]))
            return (new StringBuilder()).append("Gallery200269/gallery_964134_626560_200269/").append(as[i]).toString();
        else
            return "";
    }

    // Appends a counter to the file name until no file with that name exists in the directory
    private static String uniqueFileName(String s, String s1, String s2)
    {
        // The first try has no number, and the counter starts at 1. With wallpaper.jpg and
        // wallpaper1.jpg present, the result is wallpaper2.jpg.
        String s3 = s1 + s2;
        File file = new File(s, s3);
        int i = 0;
        for(; file.exists(); file = new File(s, s3))
        {
            i++;
            s3 = s1 + i + s2;
        }

        return (new StringBuilder()).append("file://").append(s).append(File.separator).append(s3).toString();
    }

    /**
     * There are two routes. Below API 9 with no chooser, the asset is streamed straight into
     * WallpaperManager. Otherwise the photo is copied to storage, resolved to a MediaStore URI and
     * offered through an ATTACH_DATA chooser. If no app takes ATTACH_DATA, the helper's fallback
     * runs, or else the direct stream.
     */
    private void setAsWallpaper(int i)
    {
        if(!canSetWallpaper)
            return;
        if(Build.VERSION.SDK_INT < 9 && !WallpaperHelper.isChooserSupported())
        {
            String s = getPhotoPath(i);
            if(s != "")
                try(InputStream inputstream = getResources().getAssets().open(s))
                {
                    // The flag is raised before setStream so it is already true when
                    // WALLPAPER_CHANGED arrives. It is cleared on failure so a later, unrelated
                    // change shows no toast.
                    wallpaperSetPending = true;
                    WallpaperManager.getInstance(this).setStream(inputstream);
                    getActivityTitleForAnalytics();
                }
                catch(IOException ioexception1)
                {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                }
            return;
        }
        if(canSetWallpaper)
        {
            String s1 = getPhotoPath(i);
            if(s1 != "")
            {
                Uri uri = prepareImageUri(i, canSetWallpaper);
                if(uri == null)
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                    return;
                }
                File file = new File(uri.getPath());
                String s2 = file.getAbsolutePath();
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                    "_id"
                }, "_data=? ", new String[] {
                    s2
                }, null);
                Uri uri1;
                if(cursor != null && cursor.moveToFirst())
                {
                    int i1 = cursor.getInt(cursor.getColumnIndex("_id"));
                    uri1 = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i1));
                } else
                if(file.exists())
                {
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("_data", s2);
                    uri1 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
                } else
                {
                    uri1 = null;
                }
                if(cursor != null)
                    cursor.close();
                if(uri1 != null)
                {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(uri1, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // 3 is FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION,
                    // letting the chosen app open the content URI.
                    intent.addFlags(3);
                    Intent intent1 = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
                    intent1.addFlags(0x10000000);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(intent1);
                        return;
                    }
                    catch(ActivityNotFoundException activitynotfoundexception)
                    {
                        if(WallpaperHelper.hasFallbackHandler())
                        {
                            WallpaperHelper.runFallbackHandler(this);
                            return;
                        }
                        try
                        {
                            if(s1 != "")
                            {
                                try(InputStream inputstream = getResources().getAssets().open(s1))
                                {
                                    wallpaperSetPending = true;
                                    WallpaperManager.getInstance(this).setStream(inputstream);
                                    getActivityTitleForAnalytics();
                                }
                                catch(IOException ioexception)
                                {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                                }
                            }
                        }
                        catch(NullPointerException nullpointerexception) { }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int i)
    {
        try
        {
            Class class1 = Class.forName("com.mivorio.dev626560.app964134.Gallery200269_Content");
            Intent intent = new Intent(this, class1);
            // 0x4000000 is FLAG_ACTIVITY_CLEAR_TOP. The detail class is loaded by name, and if it
            // is absent the tap does nothing.
            intent.addFlags(0x4000000);
            intent.putExtra("index_position", i);
            ActivityLauncher.start(this, intent);
        }
        catch(ClassNotFoundException classnotfoundexception) { }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery200269_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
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
    public boolean onContextItemSelected(MenuItem menuitem)
    {
        // The item id is the adapter position stored by onCreateContextMenu, and the group id
        // picks the action: 1 sets the wallpaper, 3 shares. An id of -1 goes to super.
        int i = menuitem.getItemId();
        if(i == -1)
            return super.onContextItemSelected(menuitem);
        switch(menuitem.getGroupId())
        {
        case 1:
            if(canSetWallpaper)
            {
                // Request code 2 is the one onRequestPermissionsResult answers, and the saved
                // position tells that callback which photo to use.
                permissionRequestCode = 2;
                pendingItemPosition = i;
                // 0 is PERMISSION_GRANTED.
                if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
                {
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
                    {
                        String s1 = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener onclicklistener = new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialoginterface, int i1)
                            {
                                // -1 is DialogInterface.BUTTON_POSITIVE. Any other button leaves
                                // the permission unrequested.
                                if(i1 != -1)
                                    return;
                                else
                                    ActivityCompat.requestPermissions(Gallery200269.this, new String[] {
                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                    }, permissionRequestCode);
                            }

                        };
                        (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(s1).setPositiveButton(android.R.string.ok, onclicklistener).setNegativeButton(android.R.string.cancel, onclicklistener).create().show();
                        return true;
                    }
                    ActivityCompat.requestPermissions(this, new String[] {
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    }, 2);
                    return true;
                }
                setAsWallpaper(pendingItemPosition);
            }
            break;

        case 2:
            break;

        case 3:
            if(canShare)
            {
                Intent intent1;
                if(canShare)
                {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/jpeg");
                    String s2 = getPhotoPath(i);
                    if(s2 != "")
                    {
                        // Sharing uses the app's FileAssetProvider content URI, so the asset is
                        // not copied out first. The MIME type is fixed at image/jpeg whatever the
                        // extension is.
                        intent.putExtra("android.intent.extra.STREAM", Uri.parse((new StringBuilder()).append("content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/").append(s2).toString()));
                        intent1 = Intent.createChooser(intent, getString(R.string.share_using));
                    } else
                    {
                        intent1 = null;
                    }
                } else
                {
                    intent1 = null;
                }
                if(intent1 != null)
                {
                    startActivity(intent1);
                    return true;
                }
            }
            break;

        default:
            return super.onContextItemSelected(menuitem);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        IntentFilter intentfilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, intentfilter);
        if(themeResId == -1)
            themeResId = PhotoLayoutSettings.getThemeResId(this);
        setToolbarTitle(R.string.Gallery200269_activity_title);
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if(recyclerView != null)
        {
            Display display = ((WindowManager)getSystemService("window")).getDefaultDisplay();
            // Tiles aim for a third of the shorter screen side, then spans round up so the tiles
            // fill the whole width. For example, 1000x1920 gives min(333, 640) = 333, then
            // 1000/333 = 3 < 3.003, so 4 spans of 250 px. 1080x1920 gives 3 spans of 360 px.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if(spanCount < (double)display.getWidth() / itemSize)
                spanCount++;
            itemSize = display.getWidth() / spanCount;
            // The item count comes from a fixed resource array, so the size never changes.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager;
            switch(layoutMode)
            {
            case 0:
                manager = new LinearLayoutManager(this);
                break;

            case 1:
                manager = new GridLayoutManager(this, spanCount);
                break;

            default:
                manager = new LinearLayoutManager(this);
                break;
            }
            layoutManager = manager;
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, itemSize, this);
            // Spacing is only added in grid mode.
            if(layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4F));
            recyclerView.setAdapter(adapter);
        }
        AdHelper.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean flag = super.onCreateOptionsMenu(menu);
        return flag;
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag = super.onOptionsItemSelected(menuitem);
        return flag;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String as[], int ai[])
    {
        // Codes other than 2 go to super. The grant array can be empty when the request is
        // interrupted, so its length is checked before index 0.
        if(i != 2)
        {
            super.onRequestPermissionsResult(i, as, ai);
            return;
        }
        if(ai.length > 0 && ai[0] == 0)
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
     * These flags are static because the view holders also read them to decide which menu entries
     * to show.
     */
    static 
    {
        canSetWallpaper = true;
        if(BuildFlags.isWallpaperDisabled())
            canSetWallpaper = false;
        canShare = true;

    }

    private final class WallpaperReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // A toast appears only for changes this screen started, and clearing the flag limits
            // it to one per request.
            if(wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, 1).show();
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
        private ImageCache imageCache = null;
        private int itemSize;
        private ItemClickListener clickListener;

        String[] photoFiles;
        /**
         * These entries only feed the thumbnails and the item count. Position N here must name the
         * same photo as entry N of Gallery200269_photo_files, which wallpaper and share read.
         */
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

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements android.view.View.OnClickListener, android.view.View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            @Override
            public final void onClick(View view)
            {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 while the layout changes, and it is passed on
                    // unchanged.
                    int pos = getAdapterPosition();//Eto ang position na kukunin natin
                    clickListener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
                    int i = getAdapterPosition();
                    contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
                    if(Gallery200269.canSetWallpaper)
                        contextmenu.add(1, i, 0, R.string.photo_context_menu_wallpaper);
                    if(Gallery200269.canShare)
                        contextmenu.add(3, i, 0, R.string.photo_context_menu_share);

            }

            public PhotoViewHolder(View v, int size, ItemClickListener listener) {
                super(v);
                clickListener = listener;
                v.setOnClickListener(this);

                // The context menu is only attached when at least one action is enabled.
                if(canSetWallpaper || canShare)
                    v.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square of the computed tile size so cells match the span width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }

            }


        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.index_grid_entry, parent, false);

            RecyclerView.ViewHolder vh = new PhotoViewHolder(v, itemSize, clickListener);
            return vh;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder vh = (PhotoViewHolder) holder;

            if (vh != null && vh.thumbnail != null) {
                // This prefix must match getPhotoPath. The full path is also the cache key.
                String name = "Gallery200269/gallery_964134_626560_200269/" + photoFiles[position];

                String tag = name;
                ImageLoadTask task = new ImageLoadTask(vh.thumbnail, name);
                // The tag records the asset this recycled view should show. A cache hit sets the
                // drawable at once and clears the tag.
                vh.thumbnail.setTag(tag);
                BitmapDrawable drawable = imageCache.getDrawable(name, task);
                if (drawable != null) {
                    vh.thumbnail.setImageDrawable(drawable);
                    vh.thumbnail.setTag(null);

                }
            }
        }
    }
}
