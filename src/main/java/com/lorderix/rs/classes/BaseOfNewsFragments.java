/*
 * Gives news fragments a shared setup step. It finds the list, loader and header views in mRoot,
 * adds a header view to the list, creates an adapter over a new empty list, sizes the header image
 * from the screen width and starts the loading spinner animation. A subclass must assign mRoot
 * before calling initializeFragments, and must call that before dissmisLoader, because both
 * methods use the views found there. initializeFragments only builds the adapter and does not
 * attach it to lvVijesti.
 */
package com.lorderix.rs.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorderix.rs.R;
import com.lorderix.rs.adapters.VijestiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class used for inflation of GUI and initialization of most important
 * elements of News fragments.
 * 
 * 
 */
public class BaseOfNewsFragments extends Fragment {

	protected View mRoot;
	protected VijestiAdapter adapter;
	protected List<Vijest> listVijesti;
	protected ListView lvVijesti;
	protected ImageView ivLogo;
	protected ImageView ivLoadingLogo;
	protected ImageView ivLoadingBackground;
	protected ImageView ivLoadingSpinner;
	protected ImageView ivHeader;
	protected TextView tvHeaderText;
	protected TextView tvNazivKategorije;
	private Animation animLoading;
	protected DisplayImageOptions imageOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These options are for images that subclasses load through imageLoader: disk caching and
		// RGB_565 decoding, with no stub image or fade.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void initializeFragments(LayoutInflater inflater, ViewGroup container) {

		// A new list is made on every call, and the adapter is built on it. Adding items to
		// listVijesti therefore feeds this adapter.
		listVijesti = new ArrayList<Vijest>();
		lvVijesti = (ListView) mRoot.findViewById(R.id.listVijesti);
		View vHeader = inflater.inflate(R.layout.header_vijesti, null, false);
		// The header is added to the list before any adapter is set on the list.
		lvVijesti.addHeaderView(vHeader);

		adapter = new VijestiAdapter(inflater, listVijesti);

		ivLogo = (ImageView) mRoot.findViewById(R.id.ivVijesti);
		ivLoadingLogo = (ImageView) mRoot.findViewById(R.id.ivVijestiLoaderLogo);
		ivLoadingBackground = (ImageView) mRoot.findViewById(R.id.ivVijestLoaderBackground);
		ivLoadingSpinner = (ImageView) mRoot.findViewById(R.id.ivVijestiLoader);
		ivHeader = (ImageView) mRoot.findViewById(R.id.ivHeaderVijesti);

		/* get display of device current used */
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		Display screen = wm.getDefaultDisplay();

		/* calculate height of ivHeader */
		int imageHeight = (int) (screen.getWidth() * 0.6);
		ViewGroup.LayoutParams params = ivHeader.getLayoutParams();
		params.height = imageHeight;
		
		tvHeaderText = (TextView) mRoot.findViewById(R.id.tvHeaderVijestiText);
		tvNazivKategorije = (TextView) mRoot.findViewById(R.id.tvVijestiKategorija);

		animLoading = AnimationUtils.loadAnimation(getActivity(),R.anim.loading);
		ivLoadingSpinner.setAnimation(animLoading);
	}

	/**
	 * Stops the spinner animation and hides the logo, background and spinner views.
	 */
	public void dissmisLoader() {
		ivLoadingSpinner.clearAnimation();
		ivLoadingLogo.setVisibility(View.GONE);
		ivLoadingBackground.setVisibility(View.GONE);
		ivLoadingSpinner.setVisibility(View.GONE);
	}
}
