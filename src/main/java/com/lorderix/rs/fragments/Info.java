/*
 * Shows an information screen where five tappable text views each hand off to another app. Two
 * open the dialer with a preset number, one opens an email chooser with a prefilled subject, and
 * two open web pages. The fragment registers itself as the listener on all five, and onClick tells
 * them apart by view id.
 */
package com.lorderix.rs.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorderix.rs.R;

/**
* INFO FRAGMENT
**/
public class Info extends Fragment implements View.OnClickListener
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {       
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself. The layout's root must be a LinearLayout, or the cast throws
        // ClassCastException.
        LinearLayout mRoot = (LinearLayout) inflater.inflate(R.layout.fragment_app_info, container, false); 

        TextView tvEmail = (TextView)mRoot.findViewById(R.id.tvEmailDjordje);
        TextView tvTelefon = (TextView)mRoot.findViewById(R.id.tvTelefon);
        TextView tvTelefonAustria = (TextView)mRoot.findViewById(R.id.tvTelefonAustria);
        TextView tvBtgport = (TextView)mRoot.findViewById(R.id.tvBtgport);
        TextView tvWebAndroid = (TextView)mRoot.findViewById(R.id.tvWebAndroid);
        
        // All five views share this one listener, so a view added to the layout needs both a
        // registration here and a case in onClick.
        tvEmail.setOnClickListener(this);
        tvTelefon.setOnClickListener(this);
        tvBtgport.setOnClickListener(this);
        tvWebAndroid.setOnClickListener(this);
        tvTelefonAustria.setOnClickListener(this);
        
        return mRoot;
     }
    @Override
    public void onClick(View v) 
    {
    	switch (v.getId()) 
    	{
		    case R.id.tvTelefon:
		    	// ACTION_DIAL only opens the dialer with the number filled in. The user still
		    	// places the call, so no call permission is involved.
		    	Intent dialIntent = new Intent(Intent.ACTION_DIAL);
		        dialIntent.setData(Uri.parse("tel:+10000000001"));
		        startActivity(dialIntent);
		    	break;
		    	
		   case R.id.tvTelefonAustria:
		    	Intent dialAustriaIntent = new Intent(Intent.ACTION_DIAL);
			    dialAustriaIntent.setData(Uri.parse("tel:+10000000002"));
			    startActivity(dialAustriaIntent);
		    	break;
		    	
		    case R.id.tvEmailDjordje:
	            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
	            // addresses.
	            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
	                    "mailto","info@appdev.example", null));
	            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pitanje Android Novinska Aplikacija");
	            startActivity(Intent.createChooser(emailIntent, "Pošalji sa..."));
	            break;
	            
		    case R.id.tvWebAndroid:
		    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appdev.example")));
		    	break;
		    	
		    case R.id.tvBtgport:
		    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.partner.example/v2/index.php")));
		    	break;
    	}	
    }
}
