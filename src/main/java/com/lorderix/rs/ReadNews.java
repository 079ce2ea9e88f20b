/*
 * Shows a single article. The headline fields come from intent extras, the header image loads
 * through ImageLoader, and the body is fetched by article id and rendered as HTML. Images inside
 * the body are downloaded in the background by LoadImage and swapped into the text when ready. A
 * play button opens the video in YouTube, and a share action appears only when the article has a
 * link. The progress spinner runs from onCreate until the body request finishes.
 */
package com.lorderix.rs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.lorderix.rs.classes.AsyncHttp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ReadNews extends SherlockActivity {
	
	TextView tvKategorija;
	TextView tvNaslov;
	TextView tvUvod;
	TextView tvText;
	TextView tvTekstInfo;
	
	ImageView ivSlika;
	ImageView ivPlay;
	
	/**
	 * An empty value means the article has no video. The play overlay's visibility is the flag the
	 * button checks.
	 */
	private String videoId;
	/**
	 * Null when the link extra is empty, which removes the share action from the menu.
	 */
	private String link;
	
	private AsyncHttp httpClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_read_news);

		setSupportProgressBarIndeterminateVisibility(true);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		tvKategorija = (TextView)findViewById(R.id.tvCategory);
		tvNaslov = (TextView)findViewById(R.id.tvHeadline);
		tvUvod = (TextView)findViewById(R.id.tvUvod);
		tvText = (TextView)findViewById(R.id.tvText);
		tvTekstInfo = (TextView)findViewById(R.id.tvTextInfo);
		
		int imageHeight;		
		Display display = getWindowManager().getDefaultDisplay(); 
		// The image height is 60% of the display width; for example, 720 px gives 432 px.
		imageHeight = (int) (display.getWidth() * 0.6);  
		
		ivSlika = (ImageView)findViewById(R.id.ivVijesti);
		ivPlay = (ImageView)findViewById(R.id.ivPlay);
		
		ViewGroup.LayoutParams ivSlikaParams = ivSlika.getLayoutParams();				
		ivSlikaParams.height = imageHeight;
		String imeSlike = null;
		int idVijesti = 0;
		
		Bundle extras = getIntent().getExtras();
		// finish() does not end onCreate, so without extras the code below still runs with
		// imeSlike null and idVijesti 0.
		if (extras != null) { 
			// "boja" is used as a background resource id.
			tvKategorija.setBackgroundResource(extras.getInt("boja"));
			tvKategorija.setText(extras.getString("nazivKategorije"));
			tvNaslov.setText(extras.getString("naslov"));
			tvUvod.setText(extras.getString("uvod"));
			tvTekstInfo.setText(extras.getString("tekstInfo"));
			idVijesti = extras.getInt("id");
			imeSlike = extras.getString("img");		
			videoId = extras.getString("videoId");
			if (videoId.length() > 0){				
				ivPlay.setVisibility(View.VISIBLE);
			}
			
			if(extras.getString("link").length() > 0){
				link = extras.getString("link");
			}else{
				link = null;
			}
		}else{
			finish();
		}	
						
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()						
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(500))
				.build();		
		// The image file name is appended to a fixed base address.
		imageLoader.displayImage("http://news-portal.example/images/vijesti/" + imeSlike, ivSlika, imageOptions);
				
		RequestParams params = new RequestParams();
		// The article id is sent as the idVijesti query parameter.
		params.put("idVijesti", Integer.toString(idVijesti));
		httpClient = new AsyncHttp(this);
		httpClient.get("getVijest.php", params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response) {               
                // The response is HTML. ImageGetter supplies a placeholder drawable for each img
                // tag, and each placeholder fills in later.
                tvText.setText(Html.fromHtml(response, new ImageGetter(), null));                
            }

            @Override
            public void onFailure(Throwable e, String response) {
            	Toast.makeText(ReadNews.this, R.string.load_error, Toast.LENGTH_SHORT).show();
            }
            
			@Override
            public void onFinish() {               
                // onFinish runs after both success and failure, so the spinner is hidden either
                // way.
                setSupportProgressBarIndeterminateVisibility(false);
            }
       });
		
		Button btnPlay = (Button)this.findViewById(R.id.btnPlayVideo);
		btnPlay.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The overlay is visible only when videoId is non-empty.
				if(ivPlay.getVisibility()== View.VISIBLE){
					//Ako YouTube aplikacija nije dostupna, video se otvara preko web adrese
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
					try {
					    startActivity(intent);
					} catch (Exception ex) {
						// When no app handles the vnd.youtube scheme, startActivity throws, and
						// the same video id is opened as a web address instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/v/" + videoId)));						
					}
				}		
			}				
		});		
	}
	
	@Override
	protected void onDestroy(){
		httpClient.cancelAllRequest();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true still shows the menu; without a link it only lacks the share item.
		if(link != null){
			getSupportMenuInflater().inflate(R.menu.share_action_provider, menu);
			MenuItem actionItem = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
	        ShareActionProvider actionProvider = (ShareActionProvider) actionItem.getActionProvider();
	        actionProvider.setShareHistoryFileName("share_history.xml");
	        actionProvider.setShareIntent(createShareIntent());
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow closes this activity and returns to the previous screen.
		case android.R.id.home:
			finish();
			break;
		}

		return true;
	}
    
    /**
     * Builds a plain-text share intent with the link as the body and the displayed headline as the
     * subject.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, tvNaslov.getText().toString());
        return shareIntent;
    }
		
	/**
	 * Each call starts one LoadImage download. It returns a LevelListDrawable showing the default
	 * image at level 0, sized to that image's intrinsic size, and the download adds level 1 later.
	 */
	private class ImageGetter implements Html.ImageGetter {		
        public Drawable getDrawable(String source) {      
        	
        	LevelListDrawable drawableList = new LevelListDrawable();
        	Drawable empty = getResources().getDrawable(R.drawable.default_image);
        	drawableList.addLevel(0, 0, empty);
        	drawableList.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        	
        	new LoadImage().execute(source, drawableList);

            return drawableList;
        }
    }
		
	/**
	 * args[0] is the image URL string and args[1] is the drawable to update. The result is null
	 * when opening or reading fails, or when BitmapFactory cannot decode the data.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		private LevelListDrawable mDrawable;
		
		@Override
	    protected Bitmap doInBackground(Object... args) {
	        String source = (String) args[0];  
	        mDrawable = (LevelListDrawable) args[1];  
	        try {	          
	        	InputStream is = new URL(source).openStream();	        
	        	try {
	        		return BitmapFactory.decodeStream(is);
	        	} finally {
	        		// The stream is closed even if decoding throws.
	        		is.close();
	        	}
	        } catch (FileNotFoundException e) {
	           e.printStackTrace();
	        } catch (MalformedURLException e) {
	           e.printStackTrace();
	        } catch (IOException e) {
	           e.printStackTrace();
	        }
	        return null;
	    }

	    @SuppressWarnings("deprecation")
		@Override
	    protected void onPostExecute(Bitmap bitmap) {
	        if (bitmap != null) {
	            BitmapDrawable d = new BitmapDrawable(bitmap);
	            // Adds the bitmap as level 1, resizes the bounds to its pixel size, and switches
	            // the drawable to it.
	            mDrawable.addLevel(1, 1, d);
	            mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
	            mDrawable.setLevel(1);
	            // Setting the same text again makes the TextView lay out again with the drawable's
	            // new size.
	            tvText.setText(tvText.getText());
	        }
	    }
	}
}
