/*
 * Main activity: it shows a splash fragment, downloads the front-page XML feed and parses it into
 * two shared news lists plus one slide-menu entry per category. Once loaded, it swaps the splash
 * for NaslovnaFragment, shows a one-time guide popup and builds the sliding menu. Fragments read
 * and rebuild the lists through the OnHeadlineSelectedListener methods at the end. slideMenuPos is
 * shared by menu clicks, back presses and fragments, and it decides which menu entry is
 * highlighted. A failed load opens a dialog that either retries the request or closes the
 * activity.
 */
package com.lorderix.rs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorderix.rs.adapters.SlideMenuAdapter;
import com.lorderix.rs.adapters.VijestiAdapter;
import com.lorderix.rs.classes.AsyncHttp;
import com.lorderix.rs.classes.SlideMenuItem;
import com.lorderix.rs.classes.Vijest;
import com.lorderix.rs.classes.XMLParser;
import com.lorderix.rs.fragments.Info;
import com.lorderix.rs.fragments.Kontakt;
import com.lorderix.rs.fragments.NaslovnaFragment;
import com.lorderix.rs.fragments.SplashScreen;
import com.lorderix.rs.fragments.VijestiFragment;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PressRsMain extends 
SherlockFragmentActivity implements NaslovnaFragment.OnHeadlineSelectedListener
{		
	/**
	 * fragment holds whichever fragment was last put into the pager. fragment_byID holds whatever
	 * the pager currently contains, and the code identifies it by its class name.
	 */
	private FragmentManager fragmentManager;	
	private Fragment fragment, fragment_byID;
	
	private AsyncHttp httpClient;
	
	private List<Vijest> listVijesti;
	/**
	 * Front-page set that gets exactly one item per category: the first item of each category run.
	 */
	private List<Vijest> mainNews = null;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editPrefs;
	
	/**
	 * These names are the XML tag names passed to parser.getValue. KEY_ID_KATEGORIJE and
	 * KEY_CATEGORY are also used as Bundle keys for VijestiFragment.
	 */
	public static final String KEY_NASLOV = "naslov";
	public static final String KEY_ID = "id";
	public static final String KEY_UVOD= "uvod";
	public static final String KEY_ITEM = "vijest";
	public static final String KEY_CATEGORY = "nazivKategorije";
	public static final String KEY_ID_KATEGORIJE = "idKategorije";
	public static final String KEY_SLIKA = "slika";
	public static final String KEY_VIDEO = "video";
	public static final String KEY_TEKSTINFO = "tekstInfo";
	public static final String KEY_LINK = "link";
	 
	private SlidingMenu slideMenu;	
	private List<SlideMenuItem> listSlideMenu;	
	private ListView lvSlideMenu;	
	/**
	 * Index into listSlideMenu of the current screen. Index 0 is the "Naslovna" entry, which
	 * onCreate adds first.
	 */
	private int slideMenuPos = 0;
	
	private PopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_press_rs_main);				
		// The ImageLoader singleton is initialized here, before any fragment or ReadNews calls
		// displayImage. onDestroy stops it.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		prefs = PreferenceManager.getDefaultSharedPreferences(this); 
        editPrefs = prefs.edit();
	    
		listVijesti = new ArrayList<Vijest>();
		mainNews = new ArrayList<Vijest>();
		listSlideMenu = new ArrayList<SlideMenuItem>();
		
		//Dodajemo naslovnu na slide menu
		listSlideMenu.add(new SlideMenuItem(SlideMenuAdapter.NASLOVNA, "Naslovna"));
		
		// The menu is created here, but it is configured and attached only in createSlideMenu,
		// after a successful load.
		slideMenu = new SlidingMenu(this);
		httpClient = new AsyncHttp(this);
				
		fragmentManager = getSupportFragmentManager();
				
		// The splash stays in the pager until onSuccessRespond replaces it.
		fragment = new SplashScreen();				
		fragmentManager.beginTransaction().replace(R.id.pager, fragment).commit();
		
		getNews();
	}	
	
	/**
	 * Called from onCreate and from the retry button. Success goes to the parser, and any HTTP
	 * failure goes to the retry dialog.
	 */
	private void getNews(){
		httpClient.get("getNaslovna.php", new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
                onSuccessRespond(response);
            }

            @Override
            public void onFailure(Throwable e, String response) {
                showDialog();
            }
        });
	}
		
	/**
	 * A new category starts whenever the category name differs from the previous element's, so the
	 * feed must arrive grouped by category. A category split across two runs gets two menu
	 * entries. The first item of each run is stored twice: as a SPLIT_SECTION in listVijesti and as a
	 * NORMAL_TYPE in mainNews, the front-page set.
	 */
	private void onSuccessRespond(String response){
		XMLParser parser = new XMLParser();
		Element e;
		// Both a null result and an empty node list end in the retry dialog.
		NodeList nl = parser.getDomElement(response);
		
		if(nl != null){			
			int nodeListLength = nl.getLength();
			if(nl.getLength() > 0){
				String trenutnaKategorija = null;
				for(int i=0; i<nodeListLength; i++){
					e = (Element)nl.item(i);
					// Every item needs integer text in idKategorije and id, because
					// Integer.parseInt throws otherwise.
					int idKategorije = Integer.parseInt(parser.getValue(e, KEY_ID_KATEGORIJE));
					// Example with category names A, A, B: listVijesti becomes SPLIT A1, NORMAL
					// A2, SPLIT B1; mainNews becomes A1, B1; the menu becomes Naslovna, A, B.
					if(!parser.getValue(e, KEY_CATEGORY).equals(trenutnaKategorija)){
						trenutnaKategorija = parser.getValue(e, KEY_CATEGORY);
						
						listVijesti.add(new Vijest(
								VijestiAdapter.SPLIT_SECTION,	
								Integer.parseInt(parser.getValue(e, KEY_ID)), 
								parser.getValue(e, KEY_NASLOV), 
								parser.getValue(e, KEY_UVOD), 
								parser.getValue(e, KEY_SLIKA), 
								idKategorije, 
								trenutnaKategorija, 
								parser.getValue(e, KEY_VIDEO),
								parser.getValue(e, KEY_TEKSTINFO),
								parser.getValue(e, KEY_LINK)));
						
						mainNews.add(new Vijest(
								VijestiAdapter.NORMAL_TYPE,	
								Integer.parseInt(parser.getValue(e, KEY_ID)), 
								parser.getValue(e, KEY_NASLOV), 
								parser.getValue(e, KEY_UVOD), 
								parser.getValue(e, KEY_SLIKA), 
								idKategorije, 
								trenutnaKategorija, 
								parser.getValue(e, KEY_VIDEO),
								parser.getValue(e, KEY_TEKSTINFO),
								parser.getValue(e, KEY_LINK)));
						
						//Dodajemo kategoriju u slide menu
						listSlideMenu.add(new SlideMenuItem(idKategorije, trenutnaKategorija));
					}else{							
						listVijesti.add(new Vijest(
								VijestiAdapter.NORMAL_TYPE,	
								Integer.parseInt(parser.getValue(e, KEY_ID)), 
								parser.getValue(e, KEY_NASLOV), 
								parser.getValue(e, KEY_UVOD), 
								parser.getValue(e, KEY_SLIKA), 
								idKategorije, 
								trenutnaKategorija, 
								parser.getValue(e, KEY_VIDEO),
								parser.getValue(e, KEY_TEKSTINFO),
								parser.getValue(e, KEY_LINK))); 
						}						
				}
				
				fragment_byID = fragmentManager.findFragmentById(R.id.pager);
				// The fade, the front page and the guide run only while the splash is still
				// showing. commitAllowingStateLoss avoids the IllegalStateException that commit
				// throws if the response arrives after the activity saved its state.
				if(fragment_byID.toString().contains("SplashScreen")){					
					fragment = new NaslovnaFragment();
					fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
						.replace(R.id.pager, fragment)
						.commitAllowingStateLoss();
					
					//Guide hint for the SlideMenu
					if(prefs.getBoolean("show_guide_slidemenu", true)){			
						LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);        
						View popupView = layoutInflater.inflate(R.layout.popup_guide_slidemenu, null);             
						popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  				
						popupWindow.setFocusable(true);
						
						Button btnDissmis = (Button)popupView.findViewById(R.id.btnGuideOk);
						btnDissmis.setOnClickListener(new Button.OnClickListener(){
							@Override
							public void onClick(View v) {			
								// The menu opens right after dismissal to show the user what the
								// guide described.
								popupWindow.dismiss();
								slideMenu.showMenu();
							}});	

						FrameLayout flPager = (FrameLayout)this.findViewById(R.id.pager); 
						popupWindow.showAtLocation(flPager, Gravity.TOP, 0, 0);
						
			        	editPrefs.putBoolean("show_guide_slidemenu", false);
			        	editPrefs.commit();
					}
				}
				// The menu is built on every non-empty load, including when the splash was already
				// gone.
				createSlideMenu();
			}else{
				showDialog();				
			}
		}else{
			showDialog();
		}
	}
	
	/**
	 * Configures a left-side menu attached over the activity content. Kontakt and Info are
	 * appended after the category entries, so the order is Naslovna, the categories in feed order,
	 * Kontakt, O aplikaciji.
	 */
	private void createSlideMenu(){
		//Configuracion del Sliding Menu
		slideMenu.setMode(SlidingMenu.LEFT);
		slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slideMenu.setBehindOffsetRes(R.dimen.slide_menu_offset);
		slideMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);		
		slideMenu.setMenu(R.layout.sliding_menu);		
		
		//Dodajemo kontakt u slide menu
		listSlideMenu.add(new SlideMenuItem(SlideMenuAdapter.KONTAKT, "Kontakt"));

		//Dodajemo O aplikaciji u slide menu
		listSlideMenu.add(new SlideMenuItem(SlideMenuAdapter.INFO, "O aplikaciji"));
		
		// Highlights the entry at the current position before the adapter first draws.
		listSlideMenu.get(slideMenuPos).setCurrent(true);
		
		lvSlideMenu = (ListView)findViewById(R.id.listSlideMenu);				
        SlideMenuAdapter adapter = new SlideMenuAdapter(this, listSlideMenu);        
        lvSlideMenu.setAdapter(adapter);
        
        // The highlight is re-synced each time the menu opens, because slideMenuPos may have
        // changed through onBackPressed or setSlideMenuPos.
        slideMenu.setOnOpenListener(new SlidingMenu.OnOpenListener(){
			@Override
			public void onOpen() {	
				for(SlideMenuItem item : listSlideMenu){
					item.setCurrent(false);
				}
				listSlideMenu.get(slideMenuPos).setCurrent(true);
				lvSlideMenu.invalidateViews();
			}});
		
        lvSlideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {                             
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {   
            	slideMenuPos = position;
            	// The reserved adapter constants select the fixed screens. Any other id is treated
            	// as a category id, so category ids must not equal NASLOVNA, KONTAKT or INFO.
            	if(listSlideMenu.get(position).getId() == SlideMenuAdapter.NASLOVNA){
            		fragment = new NaslovnaFragment();   
            	}else if(listSlideMenu.get(position).getId() == SlideMenuAdapter.KONTAKT){
            		fragment = new Kontakt();            		
            	}else if(listSlideMenu.get(position).getId() == SlideMenuAdapter.INFO){
            		fragment = new Info();
            	}else{
            		fragment = new VijestiFragment();
                	
            		Bundle args = new Bundle();
                    args.putInt(KEY_ID_KATEGORIJE, listSlideMenu.get(position).getId());
                    // The category fragment receives its id, the item's colour under "boja" and
                    // its name.
                    args.putInt("boja", listSlideMenu.get(position).getColor());
                    args.putString(KEY_CATEGORY, listSlideMenu.get(position).getNaziv());
                    fragment.setArguments(args);    
            	}
            	
            	fragmentManager.beginTransaction().replace(R.id.pager, fragment).commit();
				// Clicks happen only while the menu is open, so toggling here closes it.
				slideMenu.toggle();
            }
        });
		
	}
	
	/**
	 * The dialog is not cancelable, so the user must either retry or close the activity. Any
	 * exception thrown while building or showing it is caught, and then no dialog appears.
	 */
	private void showDialog()
	{		        
	    try
	    {	         
	        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);	       
	        alertDialogBuilder.setTitle(R.string.load_error);	        
	        alertDialogBuilder
	            .setMessage(R.string.check_internet_connection)
	            .setIcon(R.drawable.alerts_and_states_warning)
	            .setCancelable(false)
	            .setPositiveButton(R.string.pokusaj_ponovo, new DialogInterface.OnClickListener() {			        	
		            public void onClick(DialogInterface dialog, int id) {                  	
		                // Retry sends a fresh request, which takes the same success and failure
		                // paths as the first one.
		                getNews(); 
		            }
		        })	        
		        .setNegativeButton(R.string.odustani, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                finish();
		            }
		        });	        
	         AlertDialog alertDialog = alertDialogBuilder.create();	   	     
	         alertDialog.show();	            
	    }
        catch (Exception e1) {	           
        }		
	}	
	
	@Override
	protected void onDestroy(){
		// Cancels this client's pending requests before the activity is torn down.
		httpClient.cancelAllRequest();
		
		ImageLoader.getInstance().stop();		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed(){
		// Back first closes an open menu. From any other screen it returns to the front page and
		// resets slideMenuPos to 0. Only from the front page or the splash does it leave the
		// activity.
		if(slideMenu.isMenuShowing()){
			slideMenu.showContent();
		}else{
			fragment_byID = fragmentManager.findFragmentById(R.id.pager);
			if(fragment_byID.toString().contains(NaslovnaFragment.class.getSimpleName()) || fragment_byID.toString().contains(SplashScreen.class.getSimpleName())){
				super.onBackPressed();
			}else{
				fragment = new NaslovnaFragment();
				fragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).replace(R.id.pager, fragment).commit();
				slideMenuPos = 0;
			}
		}
	}

	/**
	 * The interface methods return and change the activity's own list instances, so any change a
	 * fragment makes is seen here and by other fragments.
	 */
	@Override
	public List<Vijest> getMainNews() {
		return mainNews;
	}

	@Override
	public List<Vijest> getListNews() {
		return listVijesti;
	}

	@Override
	public void clearMainNews() {		
		mainNews.clear();
	}

	@Override
	public void clearListNews() {		
		listVijesti.clear();
	}

	@Override
	public void addMainNews(Vijest news) {
		mainNews.add(news);   
	}

	@Override
	public void addListNews(Vijest news) {	
		listVijesti.add(news);    
	}
	
	@Override
	public void setSlideMenuPos(int position){
		slideMenuPos = position;
	}
}
