/*
 * Shows a contact screen where tapping a phone entry opens the dialer with that entry's number,
 * tapping the email entry opens a mail chooser with a prefilled subject, and tapping the web entry
 * opens the site. The four phone views share one listener field that picks the number by view id,
 * while the email and web views each get their own anonymous listener.
 */
package com.lorderix.rs.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorderix.rs.R;

/**
* KONTAKT FRAGMENT
**/
public class Kontakt extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {       
        ScrollView mRoot = (ScrollView)inflater.inflate(R.layout.fragment_kontakt, container, false); 

        TextView tvTelefon = (TextView)mRoot.findViewById(R.id.tvTelefon);
        TextView tvTelMarketing1 = (TextView)mRoot.findViewById(R.id.tvTelMarketing1);
        TextView tvTelMarketing2 = (TextView)mRoot.findViewById(R.id.tvTelMarketing2);
        TextView tvTelDistribucija = (TextView)mRoot.findViewById(R.id.tvTelDistribucija);
        
        // telHandler is a field initialized when the fragment is constructed, so it already exists
        // here. A view whose id is not in its switch would still reach startActivity, with a dial
        // intent that carries no number.
        tvTelefon.setOnClickListener(telHandler);
        tvTelMarketing1.setOnClickListener(telHandler);
        tvTelMarketing2.setOnClickListener(telHandler);
        tvTelDistribucija.setOnClickListener(telHandler);
        
        TextView tvEmail = (TextView)mRoot.findViewById(R.id.tvEmail);
        tvEmail.setOnClickListener(new View.OnClickListener() 
        {	
			@Override
			public void onClick(View v) 
			{
	            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
	                    "mailto","redakcija@newsdesk.example", null));
	            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pitanje Android Novinska Aplikacija");
	            startActivity(Intent.createChooser(emailIntent, "Pošalji sa..."));
			}
		});
                
        TextView tvWeb = (TextView)mRoot.findViewById(R.id.tvWeb);
        tvWeb.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.newsdesk.example")));
			}
		});
        
        return mRoot;
     }
    
    /**
     * Builds one ACTION_DIAL intent and only sets its data per id. Every path, including an
     * unmatched id, ends in the single startActivity call after the switch.
     */
    View.OnClickListener telHandler = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			Intent dialIntent = new Intent(Intent.ACTION_DIAL);
			
			switch (v.getId()) 
			{
				case R.id.tvTelefon:
					dialIntent.setData(Uri.parse("tel:+10000000011"));
					break;
				case R.id.tvTelMarketing1:
					dialIntent.setData(Uri.parse("tel:+10000000012"));
					break;
				case R.id.tvTelMarketing2:
					dialIntent.setData(Uri.parse("tel:+10000000013"));
					break;
				// There is no break here, so this case falls into default, which only breaks, and
				// the result is the same as breaking directly.
				case R.id.tvTelDistribucija:
					dialIntent.setData(Uri.parse("tel:+10000000014"));

				default:
					break;
			}
			startActivity(dialIntent);
		}
    };
    
   
}
