/*
 * Shows a single promoted app, picked at random from a server list, at the top of a gift screen
 * with a toolbar, a banner ad and a StartApp ad. onCreate starts the ad SDKs, sets up the image
 * loader and, when online, launches TopLinkDataFetch. Its worker thread calls getTopLinkData to
 * POST this app's package name and parse the JSON reply into gift_link_arrary_data, then picks one
 * entry into gift_link_final_arrary_data and posts message 1. The main-thread Handler then calls
 * topfrontLink to show that entry's icon, name and description and make the row open its store
 * page.
 */
package com.app.juice.recipe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gift_Activity extends ActionBarActivity {

	String frontserverlink;
	String App_pakage_name;
	Context context;

	ArrayList<Integer> randomnumber;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions display_image_options;

	/**
	 * Scratch fields overwritten for each JSON item in getTopLinkData; after the loop they hold
	 * the last item's values.
	 */
	String appName,pkgName,appDescription,appIcon;
	TextView appname, appdes;
	/**
	 * Constructed with the activity, initialised through StartAppSDK.init in onCreate before
	 * loadAd, and told about back presses in onBackPressed.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	TextView txt_actionTitle, txt_folder, txt_start;
	ActionBar actionBar;
	ImageView arrow;

	String commonnewlink="https://www.apps-server.example/AppGift/giftlink.php";
	/**
	 * Entries parsed from the server, excluding this app; appended to without clearing and shared
	 * as the static front list through setLinkData.
	 */
	ArrayList<AppExitItem.AllLinkData> gift_link_arrary_data = new ArrayList<AppExitItem.AllLinkData>();
	/**
	 * Holds the one randomly chosen entry; replaced on the worker thread before message 1 is
	 * posted.
	 */
	ArrayList<AppExitItem.AllLinkData> gift_link_final_arrary_data = new ArrayList<AppExitItem.AllLinkData>();

	/*============================ Admob ======================*/
	// Admob banner ad
	private void AdmobLoad() {
		AdView mAdView = (AdView) findViewById(R.id.google_ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/*==============================SetUpactionbar========================*/
	private void setUpActionBar() {

		// Action Bar Setup
		final Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);

		txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
		// The title goes on the custom TextView, and the built-in title is hidden below so only
		// this one shows.
		txt_actionTitle.setText("Gift For You");

		// Back arrow
		arrow = (ImageView) findViewById(R.id.arrow);
		arrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The back arrow takes the same path as the system back key, including the
				// StartApp hook in onBackPressed.
				onBackPressed();
			}
		});

		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
	}

	private void topfrontLink(final ArrayList<AppExitItem.AllLinkData> data){
		
		final LinearLayout touchlayout = (LinearLayout) findViewById(R.id.l1);
		ImageView app_icon= (ImageView) findViewById(R.id.app_icon1);
		appname=(TextView)findViewById(R.id.appname);
		appdes=(TextView)findViewById(R.id.appdes);
		// Only the first entry is shown; the handler calls this only when the list is non-empty,
		// so index 0 exists.
		final AppExitItem.AllLinkData frontdata = data.get(0);

		imageLoader.displayImage(frontdata.getAppIcon(),app_icon,display_image_options);
		// Scales the icon between full size and 90 percent about its centre, 600 ms each way,
		// reversing forever to give a pulse.
		final Animation pulseAnimation = new ScaleAnimation(1, 0.90f,1,0.90f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		app_icon.startAnimation(pulseAnimation);
		pulseAnimation.setDuration(600);
		pulseAnimation.setInterpolator(new LinearInterpolator());
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);

		appname.setText(frontdata.getAppName());
		appdes.setText(frontdata.getAppDescreption());
				
		touchlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						// Opens the store page for the shown package, falling back to the web
						// store when no app handles the market scheme.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+data.get(0).getPkgName())));
					}catch(ActivityNotFoundException anfe){
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+data.get(0).getPkgName())));
					}
				}
			});		
		}
		
	
	/*==============================TopLinkDonehandle========================*/
	private Handler handle_link_player = new Handler() 
	{
		// Built on the main thread while the activity is created, so topfrontLink can touch views;
		// code 99 from a failed fetch matches no case and leaves the top row unfilled.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				if (gift_link_final_arrary_data.size()>0) 
				{
					topfrontLink(gift_link_final_arrary_data);
				}
				break;
			}
		}
	};
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_main);

		context = Gift_Activity.this;
		// Initialises StartApp with the ID from resources before asking it to load an ad.
		StartAppSDK.init(this, getString(R.string.ApplicationID), true);
		startAppAd.loadAd();

		AdmobLoad();

		// Initialised before the fetch starts, since topfrontLink uses the loader and these
		// options once results arrive.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		display_image_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Offline, nothing is fetched and the top row keeps its layout defaults; no alert is shown
		// here.
		if (isOnline()) {
			new TopLinkDataFetch().execute();
		}

		// Runs after the task starts, but the handler's message cannot be handled until onCreate
		// returns on the main thread, so the toolbar is ready first.
		setUpActionBar();
	}

	/*======================Now The class AsynTask========================*/
	private class TopLinkDataFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				int onerandomnumber;
				getTopLinkData();
				if (gift_link_arrary_data.size() > 0) {
					Random random = new Random();
					gift_link_final_arrary_data = new ArrayList<AppExitItem.AllLinkData>(1);
					randomnumber = new ArrayList<Integer>(1);
					// Picks exactly one entry: the drawn-index list starts empty, so the first
					// draw in [0, n) is always kept and the loop ends after one pass. With five
					// entries and a draw of 3, the entry at index 3 is shown.
					for (int onelink = 0; onelink < 1; ) {
						onerandomnumber = random.nextInt(gift_link_arrary_data.size());
						if (randomnumber.contains(onerandomnumber)) {
							if (randomnumber.contains(onerandomnumber)) {

							}
						} else if (!(randomnumber.contains(onerandomnumber))) {
							randomnumber.add(onerandomnumber);
							AppExitItem.AllLinkData tempappdata = gift_link_arrary_data.get(onerandomnumber);
							gift_link_final_arrary_data.add(tempappdata);
							onelink++;
						}
					}
				}
				// Sent even if nothing was fetched; the handler then sees an empty final list and
				// does nothing.
				handle_link_player.sendMessage(handle_link_player.obtainMessage(1));
			} catch (Exception e) {
				handle_link_player.sendMessage(handle_link_player.obtainMessage(99));
			}
			return null;
		}
	}

	private void getTopLinkData() {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(commonnewlink);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			// Posts this app's package name as the only form field, packagename.
			nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));
			UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs);
			httpPost.setEntity(httpEntity);
			try {
				// A network or read failure returns before parsing, so the list stays empty.
				HttpResponse httpResponse = httpclient.execute(httpPost);
				HttpEntity resEntity = httpResponse.getEntity();
				frontserverlink = EntityUtils.toString(resEntity);
			} catch (Exception e) {e.toString(); return;}

			// Expects an object with a data array whose items carry AppName, PkgName,
			// AppDescreption and AppIcon; a missing key or bad JSON stops parsing, entries already
			// added are kept, and the exception is swallowed.
			JSONObject jsonObj = new JSONObject(frontserverlink);
			JSONArray dataArray = jsonObj.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) 
			{
				JSONObject data = dataArray.getJSONObject(i);
				appName = data.getString("AppName");
				pkgName= data.getString("PkgName");
				appDescription= data.getString("AppDescreption");
				appIcon= data.getString("AppIcon");

				App_pakage_name = getApplicationContext().getPackageName().trim();
				// Skips this app's own package so it never promotes itself.
				if (!(pkgName.equals(App_pakage_name))) {
					AppExitItem.AllLinkData tempdata = new AppExitItem.AllLinkData();
					tempdata.setAppName(appName);
					tempdata.setPkgName(pkgName);
					tempdata.setAppDescreption(appDescription);
					tempdata.setAppIcon(appIcon);
					gift_link_arrary_data.add(tempdata);
					// Republishes the same list object after each added entry.
					AppExitItem.AllLinkData.setLinkData(gift_link_arrary_data);
				}
			}
		} catch (JSONException e) {} catch (IOException e) {}
	}

	public boolean isOnline() {
		// True only with an active network that is connected or connecting, available and
		// connected; a null active network gives false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	public void onBackPressed() {
		// Lets the base class finish the screen first, then passes the back press on to the
		// StartApp ad object.
		super.onBackPressed();
		startAppAd.onBackPressed();
	}
	
}
