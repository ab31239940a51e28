/*
 * Shows a tap-to-start screen that opens MainActivity, loads a banner and an interstitial ad, and,
 * when a network is up, fetches two lists of other apps to promote. Two AsyncTasks each POST this
 * app's package name to their own endpoint, parse the JSON reply into AllLinkData entries
 * (dropping this app itself), pick up to two distinct random entries, and post a message to a
 * main-thread Handler. That Handler fills the bottom grid (message 0) or the two pulsing top icons
 * (message 1). Each promoted entry opens its store page by package name. The ad_watchm flag is
 * shared between the ad listener and the exit paths, so an interstitial that finishes loading
 * after the user leaves is not shown.
 */
package com.app.juice.recipe;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.juice.recipe.AppExitItem.AllLinkData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TapToStart extends Activity {
	/**
	 * The activity itself, used as the Context for inflating views and reading the package name,
	 * including from the background tasks.
	 */
	Context mContext;	
	/**
	 * Shared loader instance; it is initialised in onCreate before either fetch task starts, so
	 * displayImage calls made after a fetch find it ready.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions display_image_options;
	/**
	 * Holder of the row currently being bound by BottomLinkListAdapter.getView, reassigned on
	 * every call.
	 */
	RecordHolder RecordHolder;
	/**
	 * Stays true until the user taps start or presses back; onAdLoaded reads it to decide whether
	 * to show the interstitial.
	 */
	boolean ad_watchm=true;
	/**
	 * Indexes already chosen during the current random pick, recreated by whichever fetch task
	 * runs its selection.
	 */
	ArrayList<Integer> randomnumber;
	/**
	 * POST endpoint for the list shown in the bottom grid.
	 */
	String link="http://www.applinks.example/HaveYouTriedThis/AppFront/havetriedthisappsfront.php";
	/**
	 * POST endpoint for the list shown as the two top gift icons.
	 */
	String gift_link="http://www.applinks.example/HaveYouTriedThis/AppTop/havetriedthisappsstatic.php";

	@SuppressLint("NewApi")
	String frontserverlink;
	String App_pakage_name;
	/**
	 * Every parsed front entry except this app, appended to by getFrontLinkData.
	 */
	ArrayList<AllLinkData> front_page_link_first_arrary_data = new ArrayList<AllLinkData>();
	/**
	 * Up to two entries randomly picked from the first list; FrontLinkDataFetch replaces it with a
	 * new list.
	 */
	ArrayList<AllLinkData> front_page_link_final_arrary_data = new ArrayList<AllLinkData>();
	/**
	 * Gift counterparts of the two front lists, filled by getGiftLinkData and GiftLinkDataFetch.
	 */
	ArrayList<AllLinkData> gift_link_first_arrary_data = new ArrayList<AllLinkData>();
	ArrayList<AllLinkData> gift_link_final_arrary_data = new ArrayList<AllLinkData>();

	RelativeLayout start;
	GridView bottom_grid;
	InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taptostart);
		mContext=this;
		start=(RelativeLayout)findViewById(R.id.start);
		start.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Cleared before leaving, so an interstitial that loads later is not shown over
				// the next screen.
				ad_watchm=false;
				startActivity(new Intent(TapToStart.this, MainActivity.class));
			}
		});
		AdmobLoad();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Uses the same placeholder while loading, for an empty URI and on failure, and caches
		// icons in memory and on disc. RGB_565 stores two bytes per pixel.
		display_image_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		if(isOnline()){
			new GiftLinkDataFetch().execute();
			new FrontLinkDataFetch().execute();}

	}
	/**
	 * Loads the banner into google_ad, then creates the interstitial with the unit id from the
	 * google_full_id string resource. The interstitial is shown only from onAdLoaded, and only
	 * while ad_watchm is still true.
	 */
	private void AdmobLoad()
	{
		AdView mAdView = (AdView) findViewById(R.id.google_ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		 
		  mInterstitialAd = new InterstitialAd(this);
		  Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();
		  mInterstitialAd.setAdUnitId(getString(R.string.google_full_id));
		  mInterstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() 
		    {
		    	if(ad_watchm)
		    		mInterstitialAd.show();
		    }

		    @Override
		    public void onAdFailedToLoad(int errorCode) {
		     
		    }

		    @Override
		    public void onAdClosed() 
		    {
		    }
		  });
		  mInterstitialAd.loadAd(new AdRequest.Builder().build());
		 	}
	/**
	 * Returns true only when an active network exists and reports connected-or-connecting,
	 * available and connected. With no active network, netInfo is null and the result is false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}
	/**
	 * Needs at least two entries; the Handler only calls it when the list size is above 1. Entry 0
	 * fills the top_gift icon and entry 1 the top_gift_left icon, and both layouts become visible.
	 */
	private void giftLink(final ArrayList<AllLinkData> data) 
	{		
		RelativeLayout top_lay = (RelativeLayout) findViewById(R.id.top_lay);
		top_lay.setVisibility(View.VISIBLE);
		ImageView imgview = (ImageView) findViewById(R.id.top_gift);

		RelativeLayout top_lay_left = (RelativeLayout) findViewById(R.id.top_lay_left);
		top_lay_left.setVisibility(View.VISIBLE);
		ImageView imgview_left = (ImageView) findViewById(R.id.top_gift_left);

		// Scales from 100% down to 90% on both axes around the view's centre (pivot 0.5 relative
		// to itself).
		Animation pulseAnimation = new ScaleAnimation(1.00f, 0.90f, 1.00f, 0.90f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);



		top_lay.startAnimation(pulseAnimation);
		top_lay_left.startAnimation(pulseAnimation);
		// Both layouts share this one Animation instance, so they pulse together: 600 ms each way,
		// reversing without end.
		pulseAnimation.setDuration(600);
		pulseAnimation.setInterpolator(new LinearInterpolator());
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);


		AllLinkData linkitem = data.get(0);
		imageLoader.displayImage(linkitem.getAppIcon(), imgview, display_image_options);
		top_lay.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// The market URI opens the store app. If no activity handles it,
				// ActivityNotFoundException is thrown and the http store page opens instead.
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + data.get(0).getPkgName())));
				}catch(ActivityNotFoundException anfe)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ data.get(0).getPkgName())));
				}
			}
		});

		AllLinkData linkitem_left = data.get(1);
		imageLoader.displayImage(linkitem_left.getAppIcon(), imgview_left, display_image_options);
		top_lay_left.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// Same store-then-web fallback, for the second entry.
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + data.get(1).getPkgName())));
				}catch(ActivityNotFoundException anfe)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ data.get(1).getPkgName())));
				}			
			}
		});

	}

	/**
	 * Inflates front_link_layout into link_layout, makes it visible, and binds the picked entries
	 * to its grid through BottomLinkListAdapter. Tapping grid position p opens the store page of
	 * data.get(p), with the same web fallback as the gift icons.
	 */
	private void watchfrontLink(final ArrayList<AllLinkData> data)
	{
		int i=0;
		if(i<=data.size())
		{
			RelativeLayout ln_layout=(RelativeLayout)findViewById(R.id.link_layout);

			ln_layout.setVisibility(View.VISIBLE);
			LayoutInflater inflate=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View customView=inflate.inflate(R.layout.front_link_layout, null);
			ln_layout.addView(customView);

			GridView bottom_grid=(GridView) customView.findViewById(R.id.bottom_gridview);
			BottomLinkListAdapter list_adapter=new BottomLinkListAdapter(mContext, R.layout.front_listitem, data);
			bottom_grid.setAdapter(list_adapter);
			bottom_grid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 {
						try
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + data.get(position).getPkgName())));
						}catch(ActivityNotFoundException anfe){
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ data.get(position).getPkgName())));
						}
					}
				}
			});
		}
	}

	/**
	 * Runs on the background thread of FrontLinkDataFetch. It sends the form field packagename set
	 * to this app's package. If the request fails, it returns with the list unchanged. The reply
	 * must look like {"data":[{"AppName","PkgName","AppIcon"},...]}. JSON and IO errors are
	 * swallowed, so entries appended before an error remain.
	 */
	private void getFrontLinkData() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(link);

		try {
			List nameValuePairs = new ArrayList(3);
			nameValuePairs.add(new BasicNameValuePair("packagename", mContext
					.getPackageName()));
			// UrlEncodedFormEntity can throw UnsupportedEncodingException, an IOException caught
			// at the end of the method.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response;
			try {
				response = httpClient.execute(httpPost);
				frontserverlink = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.toString();
				return;
			}

			Log.i("Response : ", frontserverlink);

			JSONObject jobj = new JSONObject(frontserverlink);
			JSONArray jArray = jobj.getJSONArray("data");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject j_obj = jArray.getJSONObject(i);
				String app_name = j_obj.getString("AppName");
				String pkg_name = j_obj.getString("PkgName");
				String app_icon = j_obj.getString("AppIcon");
				// An entry is skipped only when PkgName equals this app's trimmed package name
				// exactly.
				App_pakage_name = getApplicationContext().getPackageName().trim();
				if (!pkg_name.equals(App_pakage_name)) {
					AllLinkData data = new AllLinkData();
					data.setAppName(app_name);
					data.setPkgName(pkg_name);
					data.setAppIcon(app_icon);
					front_page_link_first_arrary_data.add(data);
					// Hands the whole list, as it stands after each append, to
					// AllLinkData.setLinkData.
					AllLinkData.setLinkData(front_page_link_first_arrary_data);
				}
			}
		} catch (JSONException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Same request, parsing and own-package filter as getFrontLinkData, but against gift_link and
	 * into gift_link_first_arrary_data; it also writes frontserverlink.
	 */
	private void getGiftLinkData() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(gift_link);

		try {
			List nameValuePairs = new ArrayList(3);
			nameValuePairs.add(new BasicNameValuePair("packagename", mContext
					.getPackageName()));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response;
			try {
				response = httpClient.execute(httpPost);
				frontserverlink = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.toString();
				return;
			}

			Log.i("Response : ", frontserverlink);

			JSONObject jobj = new JSONObject(frontserverlink);
			JSONArray jArray = jobj.getJSONArray("data");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject j_obj = jArray.getJSONObject(i);
				String app_name = j_obj.getString("AppName");
				String pkg_name = j_obj.getString("PkgName");
				String app_icon = j_obj.getString("AppIcon");
				App_pakage_name = getApplicationContext().getPackageName().trim();
				if (!pkg_name.equals(App_pakage_name)) {
					AllLinkData data = new AllLinkData();
					data.setAppName(app_name);
					data.setPkgName(pkg_name);
					data.setAppIcon(app_icon);
					gift_link_first_arrary_data.add(data);
					AllLinkData.setLinkData(gift_link_first_arrary_data);
				}
			}
		} catch (JSONException e) {
		} catch (IOException e) {
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. Any other what value, such as the 99 the tasks send on an exception,
	 * matches no case and does nothing.
	 */
	private Handler front_page_link_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// An empty pick leaves the link area hidden.
				if(front_page_link_final_arrary_data.size()>0){
					watchfrontLink(front_page_link_final_arrary_data);
				}
				break;
			case 1:
				// giftLink shows two entries
				if(gift_link_final_arrary_data.size()>1){
					giftLink(gift_link_final_arrary_data);
				}
				break;
			}
			
		}};
		/**
		 * All work happens in doInBackground; onPreExecute and onPostExecute only call super.
		 */
		private class FrontLinkDataFetch extends AsyncTask<Void, Void, Void> 
		{


			@Override
			protected void onPreExecute()
			{               
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params) 
			{
				try
				{
					AllLinkData data;
					/************** Fetch the link list and pick two distinct random entries ************/
					getFrontLinkData();
					// Picks min(2, size) distinct indexes. Example with 3 entries: draw 1 (kept),
					// draw 1 again (repeat), draw 2 (kept), giving entries 1 and 2. With a single
					// entry the loop bound is 1, so one pick is made.
					if(front_page_link_first_arrary_data.size()>0){
						Random rand=new Random();
						front_page_link_final_arrary_data=new ArrayList<AllLinkData>(2);
						randomnumber=new ArrayList<Integer>(2);
						for(int i=0;i<2 && i<front_page_link_first_arrary_data.size();i++)
						{

							int mRandomint=rand.nextInt(front_page_link_first_arrary_data.size());
							if(!randomnumber.contains(mRandomint))
							{
								randomnumber.add(mRandomint);
								data=front_page_link_first_arrary_data.get(mRandomint);
								front_page_link_final_arrary_data.add(data);
							}
							else if(!randomnumber.contains(mRandomint))
							{
								randomnumber.add(mRandomint);
								data=front_page_link_first_arrary_data.get(mRandomint);
								front_page_link_final_arrary_data.add(data);

							}
							else
							{
								// Cancels the loop's i++ so this slot is drawn again after a
								// repeated index.
								i--;
							}

						}
					}
					// Sent even when nothing was parsed; the Handler checks the list size itself.
					front_page_link_Handler.sendMessage(front_page_link_Handler.obtainMessage(0));
				}
				catch (Exception e)
				{
					front_page_link_Handler.sendMessage(front_page_link_Handler.obtainMessage(99));

				}

				return null;
			}



			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
			}


		}

		/**
		 * Same fetch-and-pick steps as FrontLinkDataFetch for the gift list, reporting through the
		 * same Handler with message 1.
		 */
		private class GiftLinkDataFetch extends AsyncTask<Void, Void, Void> 
		{
			@Override
			protected void onPreExecute()
			{               
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params) 
			{
				try
				{
					AllLinkData data;
					/************** Fetch the link list and pick two distinct random entries ************/
					getGiftLinkData();
					if(gift_link_first_arrary_data.size()>0){
						Random rand=new Random();
						gift_link_final_arrary_data=new ArrayList<AllLinkData>(2);
						randomnumber=new ArrayList<Integer>(2);
						for(int i=0;i<2 && i<gift_link_first_arrary_data.size();i++)
						{

							int mRandomint=rand.nextInt(gift_link_first_arrary_data.size());
							if(!randomnumber.contains(mRandomint))
							{
								randomnumber.add(mRandomint);
								data=gift_link_first_arrary_data.get(mRandomint);
								gift_link_final_arrary_data.add(data);
							}
							else if(!randomnumber.contains(mRandomint))
							{
								randomnumber.add(mRandomint);
								data=gift_link_first_arrary_data.get(mRandomint);
								gift_link_final_arrary_data.add(data);

							}
							else
							{
								i--;
							}

						}
					}
					front_page_link_Handler.sendMessage(front_page_link_Handler.obtainMessage(1));
				}
				catch (Exception e)
				{
					front_page_link_Handler.sendMessage(front_page_link_Handler.obtainMessage(99));

				}

				return null;
			}



			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
			}

		}

		/**
		 * Serves rows from the list passed in, recycling row views through a RecordHolder kept in
		 * each row's tag.
		 */
		private class BottomLinkListAdapter extends ArrayAdapter<AllLinkData>

		{
			int layoutId;
			Context context;
			ArrayList<AllLinkData> temp_data=new ArrayList<AllLinkData>();

			public BottomLinkListAdapter(Context mContext, int layoutResourceId,
					ArrayList<AllLinkData> data) {
				super(mContext, layoutResourceId, data);
				layoutId=layoutResourceId;
				context=mContext;
				temp_data=data;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View row=convertView;
				if(row==null)
				{
					LayoutInflater inflater=((Activity)context).getLayoutInflater();
					// Passing the parent with attach false lets the layout params apply while the
					// grid itself adds the row.
					row=inflater.inflate(layoutId, parent, false);
					RecordHolder=new RecordHolder();
					RecordHolder.bottom_icon=(ImageView)row.findViewById(R.id.bottom_icon);
					RecordHolder.bottom_name=(TextView)row.findViewById(R.id.bottom_name);
					row.setTag(RecordHolder);
				}
				else
				{
					// A recycled row already carries its holder, so findViewById runs only once
					// per inflated row.
					RecordHolder=(RecordHolder)row.getTag();
				} 	
				// Rebinds the icon and name every time, because a recycled row may still show
				// another entry.
				AllLinkData linkitem=temp_data.get(position);
				imageLoader.displayImage(linkitem.getAppIcon(), RecordHolder.bottom_icon, display_image_options);
				RecordHolder.bottom_name.setText(linkitem.getAppName());
				return row; 
			}}
		/**
		 * Caches a row's icon and name views.
		 */
		static class RecordHolder
		{
			ImageView bottom_icon;
			TextView bottom_name;
		}
		@Override
		public void onBackPressed() {
			
			ad_watchm=false;
			Intent exitActivity=new Intent(getApplicationContext(),ExitActivity.class);
			startActivity(exitActivity);
			finish();
		}
		

}
