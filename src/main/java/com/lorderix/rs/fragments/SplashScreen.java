/*
 * Shows a splash layout whose loading image carries the loading animation, and clears that
 * animation when the view is destroyed.
 */
package com.lorderix.rs.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorderix.rs.R;

/**
 * SPLASH SCREEN
 * **/
public class SplashScreen  extends Fragment 
{
	/**
	 * Kept as a field so onDestroyView can reach the view whose animation it clears.
	 */
	ImageView ivLoader;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        RelativeLayout mRoot = (RelativeLayout) inflater.inflate(R.layout.splash_screen, container, false);

        Animation animLoading = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
        ivLoader = (ImageView) mRoot.findViewById(R.id.ivSplashLoader);
        // setAnimation attaches the animation to the view instead of starting it with
        // startAnimation.
        ivLoader.setAnimation(animLoading);
      
        return mRoot;
    }
    
    @Override
    public void onDestroyView() 
    {
    	super.onDestroyView();
    	// Runs after super.onDestroyView, once the view hierarchy is being torn down.
    	ivLoader.clearAnimation();
    }
    
   
}
