/*
 * Shows one recipe, taking its title from the intent extra loc and its HTML body from dsc, with
 * interstitial ads around it. onCreate starts both ad SDKs, reads the extras and then builds the
 * toolbar, which has to come after po is read because setUpActionBar uses it as the title.
 * AdmobLoad prepares two interstitials. The first is shown as soon as it loads unless the user has
 * already gone back. The second is held for the floating button: closing it opens MoreActivity and
 * loads another for the next press.
 */
package com.app.juice.recipe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

@SuppressLint("NewApi")
public class SecondActvity extends ActionBarActivity
{
	RelativeLayout rview;
	TextView text1;
	TextView txt_actionTitle;
	TextView txt_start;
	TextView txt_folder;
	ImageView arrow;
	int myNum;
	InterstitialAd mInterstitialAd,mInterstitialAd1;
	TextView textheading;
	ActionBar actionBar;
	/**
	 * Set to false by onBackPressed so that the first interstitial is not shown after the user
	 * leaves.
	 */
	Boolean ad_watchs=true; //For Admob Intrestial Watching
	private StartAppAd startAppAd = new StartAppAd(this);
	String po = null;
	String dsc = null;

	private void setUpActionBar()
	{
		//Set Custom Actionbar from xml
		Toolbar toolbar =(Toolbar)findViewById(R.id.main_toolbar_actionbar);
		//Set Title Text
		txt_actionTitle=(TextView)findViewById(R.id.toolbar_title);
		txt_actionTitle.setText(po);

		//Back Button In Actionbar
		arrow=(ImageView)findViewById(R.id.arrow);

		arrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		//Set Support Actionbar from custom actionbar xml
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);//Hide Default Title
		actionBar.setDisplayHomeAsUpEnabled(false);//hide default 1st arrow
	}

	private void AdmobLoad()
	{
		// Admob Ad shown as soon as it is loaded
		mInterstitialAd = new InterstitialAd(this);
		Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();
		// Set the ad unit ID for the interstitial ad
		mInterstitialAd.setAdUnitId(getString(R.string.google_full_id));
		mInterstitialAd.setAdListener(new AdListener() {
			// Shows the first interstitial the moment it finishes loading, but only while
			// ad_watchs is still true.
			public void onAdLoaded()
			{
				if(ad_watchs==true)
				{
					mInterstitialAd.show();
				}
			}
			public void onAdFailedToLoad(int errorcode){}
			public void onAdClosed(){}
		});
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		//Filog Button Full Ad
		mInterstitialAd1 = new InterstitialAd(this);
		mInterstitialAd1.setAdUnitId(getString(R.string.google_full_id));
		mInterstitialAd1.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				startActivity(new Intent(getApplicationContext(),MoreActivity.class));
				requestIntrestial();
			}

			@Override
			public void onAdLoaded()
			{
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
			}
		});
		mInterstitialAd1.loadAd(new AdRequest.Builder().build());
	}
	/**
	 * Reloads only the button's interstitial; the first one is never reloaded.
	 */
	protected void requestIntrestial()
	{
		mInterstitialAd1.loadAd(new AdRequest.Builder().build());
	}

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_main);
		StartAppSDK.init(this,getString(R.string.ApplicationID), true);   //Startapp add
		startAppAd.loadAd();
		AdmobLoad();      //Admob Ad

		rview =(RelativeLayout)findViewById(R.id.rview);
		text1 = (TextView)findViewById(R.id.data1);
		textheading = (TextView)findViewById(R.id.texthd);
		Intent i = getIntent();
		po = i.getStringExtra("loc");
		dsc = i.getStringExtra("dsc");
		Bundle b = i.getExtras();
		b.getInt("array");
		// dsc holds HTML markup, which is rendered as styled text.
		text1.setText(Html.fromHtml(dsc));
		textheading.setText(po);

		//*****************************Main Activity ActionBar*****************//
		setUpActionBar();
		//*************************End Main ActionBar*****************//

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {             // Float Button AD
			@Override
			public void onClick(View view) {

					// If the ad isn't ready yet, MoreActivity opens directly, so a tap is never
					// lost waiting for an ad.
					if (mInterstitialAd1.isLoaded()) {
						mInterstitialAd1.show();
					} else {
						startActivity(new Intent(getApplicationContext(),MoreActivity.class));
					}
			}
		});
	}
	// GoTo Previous Activity
	@Override
	public void onBackPressed()
	{
		ad_watchs=false; // an interstitial that loads after the user has left is not shown
		super.onBackPressed();
		startAppAd.onBackPressed();
	}

}
