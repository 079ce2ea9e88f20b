/*
 * Runs the front page: a pull-to-refresh list of news grouped under sticky category headers,
 * topped by a banner that rotates through the main stories every five seconds. All news lives in
 * the host activity, reached through OnHeadlineSelectedListener; this fragment reads both lists
 * from it and rebuilds them on refresh. onCreateView sizes the banner and fills its first slot,
 * onResume and onPause start and stop a Handler loop that calls MainBanner, and Refresh downloads
 * the feed, refills both lists, restarts the rotation and redraws the list. Tapping a row opens
 * the story in ReadNews, and tapping a header replaces the pager contents with that category's
 * list.
 */
package com.lorderix.rs.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.lorderix.rs.R;
import com.lorderix.rs.ReadNews;
import com.lorderix.rs.adapters.VijestiAdapter;
import com.lorderix.rs.classes.AsyncHttp;
import com.lorderix.rs.classes.Vijest;
import com.lorderix.rs.classes.XMLParser;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
* NASLOVNA FRAGMENT
**/
public class NaslovnaFragment extends Fragment implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener
{
	/**
	 * Set in onAttach, which Android calls before onCreateView. The fragment keeps no news of its
	 * own and reads both lists through this callback each time.
	 */
	OnHeadlineSelectedListener pressMainCallback;

	private View mRoot;
	private PullToRefreshListView 
	mPullRefreshListView;

	private StickyListHeadersListView lvVijesti ;
	private VijestiAdapter adapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	
	TextView tvBanner,tvBanner2;
	ImageView ivBanner,ivBanner2;

	/**
	 * Tracks which ViewSwitcher child is showing. True means ivBanner and tvBanner are visible, so
	 * the next story is loaded into the second pair.
	 */
	boolean isFirstBanner = true;
	/**
	 * brojBanera is the number of main news. indexBannera is the banner currently loaded;
	 * MainBanner keeps it in 0..brojBanera-1, and only Refresh briefly sets it outside that range.
	 */
	int brojBanera, indexBannera;
	
	ViewSwitcher vsMainNews;
	
	/**
	 * The host activity must implement this contract. The fragment only clears, appends to and
	 * reads the two lists, and reports a category id for the slide menu.
	 */
	public interface OnHeadlineSelectedListener 
	{
		void addMainNews(Vijest vijest);
	    void addListNews(Vijest vijest);
	    void clearMainNews();
	    void clearListNews();
	    void setSlideMenuPos(int pos);
	    List<Vijest> getMainNews();
		public List<Vijest> getListNews();
	}	
	
	@Override
    public void onAttach(Activity activity) 
	{
        super.onAttach(activity);
        try 
        {
        	// This cast is the only check. A host that does not implement the interface fails
        	// here, with a message naming it, instead of at first use.
        	pressMainCallback = (OnHeadlineSelectedListener) activity;
        } 
        catch (ClassCastException e) 
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
    
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Disc caching keeps banner images between loads. RGB_565 stores two bytes per pixel
        // instead of four and drops alpha.
        imageOptions = new DisplayImageOptions.Builder()
		    .cacheOnDisc()
		    .bitmapConfig(Bitmap.Config.RGB_565)
		    .build();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {       
        mRoot = inflater.inflate(R.layout.fragment_naslovna, container, false); 
        // The count is read once here. When it is zero, only the inflated layout is returned, and
        // none of the list, refresh, banner or click wiring below is set up.
        brojBanera = pressMainCallback.getMainNews().size();
        
        if(brojBanera == 0) 
        	return mRoot;
        
        //Sljedeci blok koda samo za odredjivanje visine slike banner
        WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display screen = wm.getDefaultDisplay();
        // Banner height is 60% of screen width; a 720 px wide screen gives 432 px.
        int imageHeight = (int) (screen.getWidth() * 0.6);
        
        mPullRefreshListView = (PullToRefreshListView) mRoot.findViewById(R.id.listNaslovna);
        lvVijesti = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(lvVijesti);
        
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener< StickyListHeadersListView>() 
        {
			@Override
			public void onRefresh(PullToRefreshBase< StickyListHeadersListView> refreshView) 
			{
				Refresh();	
			}
		});
        
                		
        // Inflated without a parent and added as a list header. onItemClick's position offsets
        // count header rows like this one.
        View vHeader = inflater.inflate(R.layout.header_naslovne, null);        

        lvVijesti.addHeaderView(vHeader);            
        
        vsMainNews = (ViewSwitcher)mRoot.findViewById(R.id.vsMainNews);
        
        adapter = new VijestiAdapter(inflater, pressMainCallback.getListNews());
        lvVijesti.setAdapter(adapter);
              
	    ivBanner = (ImageView)mRoot.findViewById(R.id.ivMainNews1);
	  	ivBanner2 = (ImageView)mRoot.findViewById(R.id.ivMainNews2);
      
	  	tvBanner = (TextView)mRoot.findViewById(R.id.tvMainNewsHeadline);
	    tvBanner2 = (TextView)mRoot.findViewById(R.id.tvMainNewsHeadline2);
      
	    ViewGroup.LayoutParams params = ivBanner.getLayoutParams();
	    ViewGroup.LayoutParams params2 = ivBanner2.getLayoutParams();
      
	    // Both slots get the same height, so switching between them does not change the banner's
	    // size.
	    params.height = imageHeight;
	    params2.height = imageHeight;
      
	    // The first story is shown directly in the first slot. MainBanner then alternates between
	    // the two slots.
	    indexBannera = 0;
          
	    tvBanner.setText(pressMainCallback.getMainNews().get(indexBannera).getNaslov());
	    imageLoader.displayImage("http://appdev.example/newsonline/images/vijesti/"
	    		+ pressMainCallback.getMainNews().get(indexBannera).getImageUrl(), ivBanner, imageOptions);
	    
	    mPullRefreshListView.setOnItemClickListener(this);
	    lvVijesti.setOnHeaderClickListener(this);
        return mRoot;     
     }
    

    
    @Override
	public void onPause() 
    {
		super.onPause();
		// Stops the rotation while the fragment is paused; onResume posts it again.
		handler.removeCallbacks(updateTimeTask);
	}
    
    @Override
    public void onResume() 
    {
    	super.onResume();
    	// The first switch comes five seconds after resuming; after that, the Runnable reposts
    	// itself every 5000 ms.
    	handler.postDelayed(updateTimeTask, 5000);
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{	
		// Header rows shift positions. Position 1 gives poz 0 and opens the current banner story;
		// position 3 gives poz 2 and opens list news index 1.
		int poz =  position - 1;
		Vijest vijest;
		
		if(poz == 0)	//OVDJE TREBA DA ICITA IZ BANERA
		   vijest = pressMainCallback.getMainNews().get(indexBannera);
		else
		   vijest = pressMainCallback.getListNews().get(poz-1);
		
		// Every field of the story is passed as an extra for ReadNews, and the activity is started
		// with request code 1.
		Intent intent = new Intent(getActivity(), ReadNews.class);
		intent.putExtra("id", vijest.getId());
		intent.putExtra("boja", vijest.getColor());
		intent.putExtra("nazivKategorije",vijest.getNazivKategorije());
		intent.putExtra("naslov", vijest.getNaslov());
		intent.putExtra("uvod", vijest.getText());
		intent.putExtra("img", vijest.getImageUrl());
		intent.putExtra("videoId", vijest.getVideoId());
		intent.putExtra("link", vijest.getLink());
		intent.putExtra("tekstInfo", vijest.getTekstInfo());
		
		startActivityForResult(intent, 1);
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) 
	{
		// itemPosition indexes the list news directly, without onItemClick's offsets. That story's
		// category sets both the slide menu position and the new fragment's arguments.
		Vijest vijestKategorija = pressMainCallback.getListNews().get(itemPosition);
		pressMainCallback.setSlideMenuPos(vijestKategorija.getIdKategorije());
		
		VijestiFragment fragment = new VijestiFragment();
		Bundle args = new Bundle();
		args.putInt("idKategorije", vijestKategorija.getIdKategorije());
		args.putInt("boja", vijestKategorija.getColor());
		args.putString("nazivKategorije", vijestKategorija.getNazivKategorije());
		fragment.setArguments(args);

		// The transaction is not added to the back stack, so Back does not undo this replace.
		getFragmentManager().beginTransaction().replace(R.id.pager, fragment)
		.commit();
	}
	

	private Handler handler = new Handler();
	/**
	 * A self-rescheduling loop: each run advances the banner and posts itself again after 5000 ms.
	 * It stops only when removeCallbacks runs in onPause or Refresh.
	 */
	private Runnable updateTimeTask = new Runnable() 
	{
        public void run() 
        {
        	MainBanner();
            handler.postDelayed(this, 5000);
        }
    };
    
    
     
	//MIJENJANJE GLAVNOG BANERA
	private void MainBanner()
	{
		//BEZ BANERA NEMA STA DA SE MIJENJA
		if(brojBanera == 0)
		   return;
		
		// Wraps at the end; with 3 banners the index goes 0, 1, 2, 0.
		if(indexBannera < brojBanera - 1)
		   indexBannera++;
	    else
	       indexBannera = 0;
	        
	    ImageView view;
	    
	    // The next story always goes into the hidden slot, so the visible slot is never rewritten
	    // while on screen.
	    if(isFirstBanner)
	    {
	       tvBanner2.setText(pressMainCallback.getMainNews().get(indexBannera).getNaslov());
	       view = ivBanner2;
	    }
	    else
	    {
	       tvBanner.setText(pressMainCallback.getMainNews().get(indexBannera).getNaslov()); 
	       view = ivBanner;
	    }
	          
	    // The switch happens only after the image loads. If loading fails or is cancelled, the
	    // visible slot and isFirstBanner stay unchanged, and the next tick loads the following
	    // story into the same hidden slot.
	    imageLoader.displayImage("http://appdev.example/newsonline/images/vijesti/"
	     		 + pressMainCallback.getMainNews().get(indexBannera).getImageUrl(), view, imageOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View bannerView) 
				{
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View bannerView, FailReason failReason) 
				{
				}
			
				@Override
				public void onLoadingComplete(String imageUri, View bannerView, Bitmap loadedImage) 
				{
					// showNext and the flag flip must stay together; otherwise the next load would
					// target the slot that is on screen.
					vsMainNews.showNext();
		            isFirstBanner = !isFirstBanner;
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View bannerView) 
				{
				}
			});
	}
	
	private void Refresh()
	{
		AsyncHttp httpClient = new AsyncHttp(getActivity());
		   
		 httpClient.get("getNaslovna.php", new AsyncHttpResponseHandler() 
		  {
			    @Override
		        public void onSuccess(String response) 
			    { 
			    	XMLParser objXML = new XMLParser();
					NodeList nl = objXML.getDomElement(response);
					
					if (nl != null) 
					{
						int nodeListLength = nl.getLength();
						if (nl.getLength() > 0) 
						{
							String trenutnaKategorija = null;	
							// Rotation is halted while both lists are cleared and rebuilt, and
							// posted again only after brojBanera and indexBannera are reset.
							handler.removeCallbacks(updateTimeTask);
							
							pressMainCallback.clearMainNews();
							pressMainCallback.clearListNews();
							
							for (int i = 0; i < nodeListLength; i++) 
							{
								Element e = (Element) nl.item(i);
								// Integer.parseInt throws NumberFormatException if the
								// idKategorije text is not a number.
								int idKategorije = Integer.parseInt(objXML.getValue(e, "idKategorije"));

								// Grouping compares each row's category name with the previous
								// row's, so a category's stories must arrive together. The first
								// story of each run becomes a section row and also a banner. For
								// example, categories A, A, B give list rows section A, normal A,
								// section B, and banners A and B.
								if (!objXML.getValue(e, "nazivKategorije").equals(trenutnaKategorija))
								{
									trenutnaKategorija = objXML.getValue(e, "nazivKategorije");
									pressMainCallback.addListNews(new Vijest(VijestiAdapter.SPLIT_SECTION, Integer.parseInt(objXML.getValue(e, "id")), objXML.getValue(e, "naslov"), objXML.getValue(e, "uvod"),
											objXML.getValue(e, "slika"), idKategorije, trenutnaKategorija, objXML.getValue(e, "video"), objXML.getValue(e, "tekstInfo"),
											objXML.getValue(e, "link")));
									
									pressMainCallback.addMainNews(new Vijest(VijestiAdapter.NORMAL_TYPE, Integer.parseInt(objXML.getValue(e, "id")), objXML.getValue(e, "naslov"), objXML.getValue(e, "uvod"),
											objXML.getValue(e, "slika"), idKategorije, trenutnaKategorija, objXML.getValue(e, "video"), objXML.getValue(e, "tekstInfo"),
											objXML.getValue(e, "link")));
								}
								else
								  pressMainCallback.addListNews(new Vijest(VijestiAdapter.NORMAL_TYPE, Integer.parseInt(objXML.getValue(e, "id")), objXML.getValue(e, "naslov"), objXML.getValue(e, "uvod"),
										  objXML.getValue(e, "slika"), idKategorije, trenutnaKategorija, objXML.getValue(e, "video"), objXML.getValue(e, "tekstInfo"),
										  objXML.getValue(e, "link")));
					        		
							}
							brojBanera = pressMainCallback.getMainNews().size();	//SAMO NEKA BUDE AZURIRANO
							// With 4 banners, indexBannera becomes 4. That fails MainBanner's test
							// 4 < 3, so the index wraps to 0.
							indexBannera = brojBanera;	//DA MainBanner KRENE OD NULE
							// The new first banner goes into the hidden slot, so it appears only
							// after its image loads.
							MainBanner();
							
							handler.postDelayed(updateTimeTask, 5000);
							
							lvVijesti.invalidateViews();
							// The pull is ended here only when the feed had items; the other
							// outcomes reach onFailure below.
							mPullRefreshListView.onRefreshComplete();
					    }
					}
					
					// An empty or unparsable feed ends the pull as a failure does.
					if (nl == null || nl.getLength() == 0)
						onFailure(null, response);
			    }
			    
			    @Override
			    public void onFailure(Throwable e, String response) 
			    {
			    	// Also called from onSuccess with a null Throwable, so this body must not use
			    	// e.
			    	mPullRefreshListView.onRefreshComplete();
			    	Toast.makeText(getActivity(),R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
			    }
		  });
		
	}

}
