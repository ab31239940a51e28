/*
 * Shows an exit screen that lists other apps fetched from a server, with buttons to quit, return
 * to the start screen or open the publisher's store page. onCreate wires the buttons, sets up the
 * image loader and, when a network is active, starts AllLinkDataFetch. Its worker thread calls
 * getExitLinkData to POST this app's package name and parse the JSON reply into
 * firstarrary_data_exit, shuffles that into finalarrary_data_exit, then posts message 0. The
 * Handler, running on the main thread, passes the shuffled list to watchLink, which binds it to
 * the ListView through GridViewAdapter.
 */
package com.app.juice.recipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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

@SuppressLint("NewApi")
public class ExitActivity extends Activity {

	String allapplink="https://www.apps-server.example/AppExit/appsexit.php";
	/**
	 * Raw entries in server order; getExitLinkData appends to it without clearing it, and the same
	 * list object is published through AppExitItem.AllLinkData.setAllLinkData.
	 */
	ArrayList<AppExitItem.AllLinkData> firstarrary_data_exit = new ArrayList<AppExitItem.AllLinkData>();
	/**
	 * Shuffled list that the list view shows; the worker thread replaces this reference before
	 * posting message 0, and the handler reads it afterwards on the main thread.
	 */
	ArrayList<AppExitItem.AllLinkData> finalarrary_data_exit = new ArrayList<AppExitItem.AllLinkData>();
	
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Button yes_exit, cancel_exit, more_exit;
	Context appContext;
	String appPkg_name, serverstring;
	/**
	 * Indexes already drawn during the shuffle, used to reject repeats.
	 */
	ArrayList<Integer> randomArrary;
	DisplayImageOptions display_image_options;
	/**
	 * Reassigned by each GridViewAdapter.getView call to the holder of the row being bound, so it
	 * is only meaningful within that call.
	 */
	RecordHolder RecordHolder;
	TextView exit_page_rating;
	ListView listView_exit;

	/*==================Shows the fetched links once the background task has finished===================*/
		private Handler handle_link_exit = new Handler() {
			// Created with the no-argument constructor while the activity is built, so messages
			// are handled on the main thread where views may be touched. Only what 0 is acted on,
			// and only when the shuffle produced at least one entry; the 99 sent on failure
			// matches no case and nothing is shown.
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						if (finalarrary_data_exit.size()>0) {
							watchLink(finalarrary_data_exit);
						}
					break;
				}
			}
		};
	
		
	/**
	 * Runs the fetch and shuffle off the main thread; the pre and post hooks only call the base
	 * class, so results reach the UI solely through handle_link_exit.
	 */
	private class AllLinkDataFetch extends AsyncTask<Void, Void, Void> {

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
			try{
				getExitLinkData();
				if(firstarrary_data_exit.size()>0){
					Random random=new Random();
					finalarrary_data_exit=new ArrayList<AppExitItem.AllLinkData>(firstarrary_data_exit.size());
					randomArrary=new ArrayList<Integer>(firstarrary_data_exit.size());
					// Builds a random permutation by rejection: draw an index in [0, n) and keep
					// it only if not yet drawn, advancing onelink only on a keep. For n = 3 the
					// draws 2, 2, 0, 1 give entries 2, 0, 1, with the second 2 discarded; the loop
					// ends once all n indexes are kept.
					for (int onelink = 0; onelink < firstarrary_data_exit.size(); ) {
						int onerandomnumber=random.nextInt(firstarrary_data_exit.size());
						if(!randomArrary.contains(onerandomnumber)){
								randomArrary.add(onerandomnumber);
								AppExitItem.AllLinkData temp=firstarrary_data_exit.get(onerandomnumber);
								finalarrary_data_exit.add(temp);
								onelink++;
						}else if (randomArrary.contains(onerandomnumber)) {
							
						}
					}
				}
				// Sent even when nothing was fetched; the handler then finds the final list empty
				// and shows nothing.
				handle_link_exit.sendMessage(handle_link_exit.obtainMessage(0));
			}catch(Exception e){handle_link_exit.sendMessage(handle_link_exit.obtainMessage(99));}
			return null;
		}
	}
	
	/*-------------------Now the All app link get from server----------------------------*/
	
	
	private void getExitLinkData() 
	{
		// Skips the whole request when the endpoint string is empty, leaving the list as it was.
		if (!allapplink.equals("")) 
		{
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Applies a permit-all StrictMode policy to the calling thread, which here is the
			// AsyncTask worker.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			HttpPost httpPost = new HttpPost(allapplink);
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
				// The only form field sent is this app's package name, under the key packagename.
				nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
				UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(
						nameValuePairs);
				httpPost.setEntity(httpEntity);
				try
				{
					HttpResponse httpResponse = httpclient.execute(httpPost);
					HttpEntity resEntity = httpResponse.getEntity();
					// If the request throws, nothing is parsed and the list stays empty.
					serverstring = EntityUtils.toString(resEntity);
				}
				catch (Exception e)
				{
					e.toString();
					return;
				}
				// Expects a top-level object with a data array whose items carry AppName, PkgName
				// and AppIcon strings; a missing key or bad JSON throws JSONException, caught
				// below, and entries added from earlier items are kept.
				JSONObject jsonObj = new JSONObject(serverstring);
				JSONArray dataArray = jsonObj.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++)
				{
					JSONObject data = dataArray.getJSONObject(i);
					String appName = data.getString("AppName");
					String pkgName = data.getString("PkgName");
					String appIcon = data.getString("AppIcon");

					appPkg_name = getApplicationContext().getPackageName()
							.trim();
					// Entries for this app's own package are dropped, so the exit screen never
					// lists the app being closed.
					if (!(pkgName.equals(appPkg_name)))
					{
						AppExitItem.AllLinkData link = new AppExitItem.AllLinkData();
						link.setAppName(appName);
						link.setPkgName(pkgName);
						link.setAppIcon(appIcon);
						firstarrary_data_exit.add(link);
						// Republishes the same list object after every added entry, so the static
						// reference points at firstarrary_data_exit.
						AppExitItem.AllLinkData.setAllLinkData(firstarrary_data_exit);
					}
				}
			}
			catch (JSONException e) {e.toString();} catch (IOException e){e.toString();}
		}
	}

	
	
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exit_link_layout);

		// Stored for getExitLinkData and the item click listener, which use it for the package
		// name and to start store intents.
		appContext = ExitActivity.this;

		yes_exit = (Button) findViewById(R.id.yes);
		yes_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sends the task to the background, then kills this process by its own pid.
				moveTaskToBack(true);
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				System.exit(0);
				finish();
			}
		});

		cancel_exit = (Button) findViewById(R.id.close);
		cancel_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Returns to TapToStart and finishes this screen, removing it from the back stack.
				Intent i = new Intent(getApplicationContext(), TapToStart.class);
				startActivity(i);
				finish();
			}
		});
 
		more_exit = (Button) findViewById(R.id.rate);
		more_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Tries the store app's market scheme first; if no activity handles it, falls
					// back to the web store page.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:Example+Developer")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
				}
			}
		});

		// The loader is initialised and the display options built before the fetch starts, since
		// getView later uses both.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		display_image_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.exit_sample_loading)
		.showImageForEmptyUri(
				R.drawable.exit_sample_loading)
		.showImageOnFail(
				R.drawable.exit_sample_loading)
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
// Without an active network the fetch is never started and the list stays empty; only the alert is
// shown.
if (isOnline()) {
			new AllLinkDataFetch().execute();
		} else {
			String mess = "Please Connect Internet !!!!";
			dialog_message(mess);
		}
	}
	
	private void watchLink(final ArrayList<AppExitItem.AllLinkData> data){
		if (0<=data.size()) {
			// Looked up here rather than in onCreate, so the list view is bound only once data has
			// arrived.
			listView_exit = (ListView) findViewById(R.id.listView_exit);
			GridViewAdapter listViewAdapter = new GridViewAdapter(
					this, R.layout.exit_listview_listitem,
					data);
			listView_exit.setAdapter(listViewAdapter);
			listView_exit
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							try {

								// Opens the store page for the tapped entry's package with the
								// same market-then-web fallback as the rate button; position
								// indexes the shuffled list the adapter shows.
								appContext.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri
												.parse("market://details?id="
														+ data.get(position).getPkgName())));
							} catch (ActivityNotFoundException anfe) {
								appContext.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri
												.parse("https://play.google.com/store/apps/details?id="
														+ data.get(position).getPkgName())));
							}

						}
					});
		}
	}
	
	private class GridViewAdapter extends ArrayAdapter<AppExitItem.AllLinkData> {
		ArrayList<AppExitItem.AllLinkData> exit_data = new ArrayList<AppExitItem.AllLinkData>();
		Context context;
		int ResourceId_layout;

		public GridViewAdapter(Context context, int layoutResourceId,
				ArrayList<AppExitItem.AllLinkData> mdata) {
			super(context, layoutResourceId, mdata);
			this.ResourceId_layout = layoutResourceId;
			this.context = context;
			this.exit_data = mdata;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one; the holder stored as its tag caches the icon
			// and name views, so findViewById runs once per inflated row.
			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(ResourceId_layout, parent,false);
				RecordHolder = new RecordHolder();

				RecordHolder.exit_page_appicon = (ImageView) row.findViewById(R.id.exit_page_appicon);
				RecordHolder.exit_page_appName = (TextView) row.findViewById(R.id.exit_page_appname);
				row.setTag(RecordHolder);
			} else {
				RecordHolder = (RecordHolder) row.getTag();
			}

			AppExitItem.AllLinkData cell = exit_data.get(position);

			// The icon string is handed to the image loader as a URI; while loading or on failure
			// the loading drawable from display_image_options is shown.
			imageLoader.displayImage(cell.getAppIcon(),
					RecordHolder.exit_page_appicon, display_image_options);
			RecordHolder.exit_page_appName.setText(cell.getAppName());
			RecordHolder.exit_page_appName.setTextSize(18);
			return row;
		}

	}
	
		static class RecordHolder {
		TextView exit_page_appName;
		ImageView exit_page_appicon;
	}
	
	/*------ Now the Internet Connection Testing------*/
	public boolean isOnline() {
		// Returns true only when there is an active network that reports itself connected or
		// connecting, available and connected; with no active network getActiveNetworkInfo gives
		// null and the result is false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	public void dialog_message(String str) {

		// Built as non-cancelable, so the alert can only be closed with OK.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Alert !");
		alertDialog.setMessage(str);

		// Setting OK Button
		alertDialog.setCancelable(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				alertDialog.dismiss();
			}
		});

		// Showing Alert Message
		alertDialog.show();

	}

	// Back is ignored on this screen; the buttons decide where to go
	@Override
	public void onBackPressed() {

	}
}
