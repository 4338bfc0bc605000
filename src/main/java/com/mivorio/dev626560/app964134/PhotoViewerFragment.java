/*
 * Builds one viewer page from its arguments bundle: title, caption, caption visibility and asset
 * path. The photo comes from ImageCache when cached; otherwise an ImageLoadTask fills it later,
 * matched through the view's tag. Caption visibility is kept in the arguments, so
 * setCaptionVisible can change it before or after the view exists.
 */
package com.mivorio.dev626560.app964134;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "caption_visible";

	/**
	 * Not part of the arguments, so it is lost when the system recreates the fragment;
	 * onCreateView then falls back to the shared instance.
	 */
	private ImageCache imageCache;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageCache imageCache) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// Set directly on the object; only the bundle survives recreation.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		captionPanel.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

		// A page that the pager restores was not built by newInstance.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getActivity());
		}
		String assetPath = args.getString(ARG_ASSET_PATH);
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// The tag is set before the lookup, so a load started on a miss can tell that this view
		// still wants this asset.
		photo.setTag(assetPath);
		BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// Clearing the tag on a hit means a load still running for this asset will not set the
			// image again.
			photo.setTag(null);
		}
		// The hosting activity builds and handles the photo's long-press menu.
		getActivity().registerForContextMenu(photo);
		return view;
	}

	/**
	 * Shows or hides the title and caption. The state is kept in the arguments, so it holds for a
	 * view made later and across the screen's recreation.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// The bundle is changed in place. newInstance always supplies one, and it is kept when the
		// fragment is recreated.
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		// Before onCreateView there is no panel; the stored value takes effect when the view is
		// made.
		if (captionPanel == null) {
			return;
		}
		captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animate) {
			// A view that is animating is drawn even while gone, so the fade-out shows.
			AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionPanel.startAnimation(fade);
		}
	}
}
