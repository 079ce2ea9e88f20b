/*
 * Shows one news category as a list. onCreateView inflates the layout, fills the header from the
 * fragment arguments and requests that category's items by id. The XML response puts the first
 * item in the header and appends the rest to listVijesti before the adapter is attached. A failed
 * request shows an error toast and swaps in NaslovnaFragment. Tapping a row opens ReadNews with
 * that item's fields, and onDestroy cancels pending requests.
 */
package com.lorderix.rs.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorderix.rs.PressRsMain;
import com.lorderix.rs.R;
import com.lorderix.rs.ReadNews;
import com.lorderix.rs.adapters.VijestiAdapter;
import com.lorderix.rs.classes.AsyncHttp;
import com.lorderix.rs.classes.BaseOfNewsFragments;
import com.lorderix.rs.classes.ColorOfCategory;
import com.lorderix.rs.classes.Vijest;
import com.lorderix.rs.classes.XMLParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VijestiFragment extends BaseOfNewsFragments {

	private AsyncHttp httpClient;
	int idKategorije;
	String nazivKategorije;
	Vijest prvaVijest;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.vijesti_lista, container, false);
		
		// When the activity has no main news, the bare layout is returned without header setup,
		// request or click listener, and httpClient stays null.
		if(((PressRsMain)getActivity()).getMainNews() == null)
			return mRoot;
		
		initializeFragments(inflater, container);
		
		// A missing idKategorije defaults to 0 and is still sent as "0" in the request.
		idKategorije = getArguments().getInt("idKategorije", 0);
		nazivKategorije = getArguments().getString("nazivKategorije");
		
		if(idKategorije == ColorOfCategory.ZDRAVO_ZIVO)
		{
			ivLogo.setImageResource(R.drawable.zdravo_zivo);
		}
		
		tvNazivKategorije.setText(nazivKategorije);
		// A missing "boja" gives 0, and setBackgroundResource(0) clears the background.
		tvNazivKategorije.setBackgroundResource(getArguments().getInt("boja", 0));

		
		RequestParams params = new RequestParams();
		params.put("idKategorije", Integer.toString(idKategorije));
		
		httpClient = new AsyncHttp(getActivity());
		httpClient.get("getVijestiKategorije.php", params, new AsyncHttpResponseHandler() {

			public void onSuccess(String response) {				
				XMLParser parser = new XMLParser();
				NodeList nl = parser.getDomElement(response);
				if (nl != null) {
					int nodeListLength = nl.getLength();
					Element e;
					for (int i = 0; i < nodeListLength; i++) {
						e = (Element) nl.item(i);
						// the first news item is shown in the header, the rest go to the list
						if (i == 0){
							tvHeaderText.setText(parser.getValue(e, "naslov"));
							imageLoader.displayImage("http://news.example/pressrsonline/images/vijesti/" + parser.getValue(e, "slika"), ivHeader, imageOptions);
							// Integer.parseInt throws NumberFormatException if an item's "id" is
							// not numeric. prvaVijest is kept so a tap on the header row can open
							// it.
							prvaVijest = new Vijest(VijestiAdapter.NORMAL_TYPE, Integer.parseInt(parser.getValue(e, "id")), parser.getValue(e, "naslov"),
									parser.getValue(e, "uvod"), parser.getValue(e, "slika"), idKategorije, nazivKategorije, parser.getValue(e, "video"), parser.getValue(e, "tekstInfo"), parser.getValue(e, "link"));
						}
						else{
							listVijesti.add(new Vijest(VijestiAdapter.NORMAL_TYPE, Integer.parseInt(parser.getValue(e, "id")), parser.getValue(e, "naslov"),
								parser.getValue(e, "uvod"), parser.getValue(e, "slika"), idKategorije, nazivKategorije, parser.getValue(e, "video"), parser.getValue(e, "tekstInfo"), parser.getValue(e, "link")));
						}
					}
				}
				// This runs even when the parser returns null, so the loader is dismissed and an
				// empty list is shown rather than a spinning loader.
				dissmisLoader();
				adapter.notifyDataSetChanged();
				lvVijesti.setAdapter(adapter);
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				backNaslovna();
			}
		});
		
		lvVijesti.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Vijest entry;
				
				// Position 0 is the header showing the first item, so list rows are shifted by one
				// and row n maps to listVijesti entry n - 1. An empty category has no first item.
				if(position == 0)
					entry = prvaVijest;
				else
					entry = listVijesti.get(position - 1);
				// prvaVijest is also null when the header is tapped before the response has
				// arrived.
				if(entry == null)
					return;
				
				Intent intent = new Intent(getActivity(), ReadNews.class);
				intent.putExtra("id", entry.getId());
				intent.putExtra("boja", entry.getColor());
				intent.putExtra("nazivKategorije", entry.getNazivKategorije());
				intent.putExtra("naslov", entry.getNaslov());
				intent.putExtra("uvod", entry.getText());
				intent.putExtra("img", entry.getImageUrl());
				intent.putExtra("videoId", entry.getVideoId());
				intent.putExtra("link", entry.getLink());
				intent.putExtra("tekstInfo", entry.getTekstInfo());
				// Each extra copies one field of the tapped item, so ReadNews gets its data
				// without a second request.
				startActivityForResult(intent, 1);
			}
		});
		
		return mRoot;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The null check covers the early return in onCreateView, where no client was created.
		if (httpClient != null)
			httpClient.cancelAllRequest();
	}
	
	private void backNaslovna(){
		Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
		// commitAllowingStateLoss lets the replace go through even if the failure arrives after
		// the activity saved its state, at the cost that the transaction may be lost on restore.
		getFragmentManager().beginTransaction().replace(R.id.pager, new NaslovnaFragment()).commitAllowingStateLoss();
	}
	
}
