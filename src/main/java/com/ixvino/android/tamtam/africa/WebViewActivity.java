/*
 * Shows one web page in an embedded WebView with a banner ad above it. The URL comes from the
 * saved state on recreation, otherwise from the launching intent's extras, and any "http:" in it
 * is rewritten to "https:" before loading. Three buttons close the screen, share the URL through
 * the system chooser or open it in an external browser. The URL is saved in onSaveInstanceState so
 * a recreated activity reloads the same page.
 */
package com.ixvino.android.tamtam.africa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ixvino.android.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends SubPageBaseDrawerMenuActivity 
{
	
    private static NewsDetailsFragment detailsFrag; 
    /**
     * URL after the https rewrite, saved in onSaveInstanceState; null if the extras lacked the
     * key.
     */
    private String targetUrl;
	/**
	 * Passes the browser_view layout to the base class; onCreate looks up the ad, web view and
	 * buttons after super.onCreate.
	 */
	public WebViewActivity() 
	{
		super(R.layout.browser_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Your ads can be tested on simulators and the following physical devices only. 
		List<String> testDeviceIds = new ArrayList<String>();
		testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
		RequestConfiguration configuration =
		        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		AdRequest adRequest = new AdRequest.Builder().build();
		final AdView av = findViewById(R.id.adView);
		av.loadAd(adRequest);
		
		WebView w = findViewById(R.id.webView);
		w.getSettings().setJavaScriptEnabled(true);
		
		// getString may return null when the key is missing, which is why the later checks test
		// for both null and empty.
		String url = "";
		
		if(savedInstanceState!= null)
		{
			url = savedInstanceState.getString("com.ixvino.android.tamtam/key._targetUrl");
		}
		else
		{
			Bundle extras =  getIntent().getExtras();
			if(extras != null)
			{
				url = extras.getString("com.ixvino.android.tamtam/key._targetUrl");
			}
		}
		
		if(url != null && !"".equals(url))
		{
			url = url.replace("http:", "https:");
			w.loadUrl(url);
		}
		
		ImageButton backButton = findViewById(R.id.btn_web_back);
		ImageButton openInBrowserButton = findViewById(R.id.btn_web_view_web);
		ImageButton shareButton     = findViewById(R.id.btn_web_view_share);
		
		  // Only the back button is null-checked; the share and browser buttons must exist in the
		  // layout.
		  if(backButton != null)
	      {
	    	  backButton.setOnClickListener(new View.OnClickListener()
	    	  {
				
				@Override
				public void onClick(View v) 
				{
					WebViewActivity.this.setResult(RESULT_OK); 
					WebViewActivity.this.finish();
				}
			  });
	      }
	    	  
	    	  // The anonymous listeners need a final copy because url is reassigned above.
	    	  final String urlString = url;
	    	  targetUrl = url;
	    	  // Shares only a non-empty URL, but sets RESULT_OK either way.
	    	  shareButton.setOnClickListener(new View.OnClickListener()
	    	  {
				
				@Override
				public void onClick(View v) 
				{
					// Next open the Android Application Sharing menu
					if(urlString != null && !urlString.equals(""))
					{
					  Intent i = new Intent(Intent.ACTION_SEND);
					  i.setType("text/plain");
					  i.putExtra(Intent.EXTRA_TEXT, urlString);
					  startActivity(Intent.createChooser(i, getResources().getText(R.string.share)));
					}
					
					WebViewActivity.this.setResult(RESULT_OK); 
				}
			  });
	    	  
	    	  openInBrowserButton.setOnClickListener(new View.OnClickListener()
	    	  {
				
				@Override
				public void onClick(View v) 
				{
					 // Next open the browser
					if(urlString != null && !urlString.equals(""))
					{
					   AndroidUtils.openBrowser(v.getContext(), urlString);
					}
					
					WebViewActivity.this.setResult(RESULT_OK); 
				}
			  });


	}

	/**
	 * Stored under the key onCreate checks first, so a restored activity ignores the intent
	 * extras.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("com.ixvino.android.tamtam/key._targetUrl", targetUrl);
	}

	
}
