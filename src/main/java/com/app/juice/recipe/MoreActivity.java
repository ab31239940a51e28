/*
 * Shows a list of other apps fetched from a server, and each item opens that app's store page when
 * tapped. onCreate sets up the toolbar, the StartApp ad and the image loader. If a network is
 * connected it starts AllLinkDataFetch; otherwise it shows an alert. The background task posts
 * this app's package name, parses the JSON reply into firstarrary_data_exit, copies the entries in
 * random order into finalarrary_data_exit and signals handle_link_exit. That handler runs on the
 * main thread and passes the shuffled list to watchLink, which binds it to the ListView through
 * ListViewAdapter.
 */
package com.app.juice.recipe;

import android.annotation.TargetApi;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.juice.recipe.AppExitItem.AllLinkData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends ActionBarActivity{

    TextView txt_actionTitle;
    ImageView arrow;
    ActionBar actionBar;
    /**
     * StartApp ad bound to this activity: it is loaded in onCreate and told about back presses in
     * onBackPressed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

	android.widget.ListView more_listview;
	/**
	 * View holder for one list row, stored as the row's tag so that a recycled row reuses its two
	 * views instead of looking them up again.
	 */
	static class RecordHolder
	{
		ImageView exit_page_appicon;
		TextView exit_page_appName;
	}
	
	Context appContext;
	String appPkg_name;
	String allapplink="http://apps.example/HaveYouTriedThis/AppExit/havetriedthisappsexit.php";
	/**
	 * Holder of the row that getView is binding right now; every getView call overwrites it, so it
	 * means something only inside that call.
	 */
	RecordHolder RecordHolder;
   
	/**
	 * Entries parsed from the server reply, in server order and without this app's own package;
	 * filled by getExitLinkData on the background thread.
	 */
	ArrayList<AllLinkData>firstarrary_data_exit=new ArrayList<AppExitItem.AllLinkData>();
	/**
	 * The entries of firstarrary_data_exit in random order; doInBackground replaces it, and the
	 * handler and adapter read it.
	 */
	ArrayList<AppExitItem.AllLinkData>finalarrary_data_exit=new ArrayList<AppExitItem.AllLinkData>();
	String serverstring;
	/**
	 * Indexes already taken during the shuffle, used to reject repeated draws.
	 */
	ArrayList<Integer>randomArrary;
	protected ImageLoader imageLoader =ImageLoader.getInstance();
	DisplayImageOptions display_image_options;
	/**
	 * The image loader and its display options are set up here in onCreate, and the list rows that
	 * ListViewAdapter binds later use both of them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		appContext=MoreActivity.this;

		StartAppSDK.init(this,getString(R.string.ApplicationID), true);   //Startapp add
		startAppAd.loadAd();

//*****************************Main Activity ActionBar*****************//
		setUpActionBar();

		imageLoader.init(ImageLoaderConfiguration.createDefault(MoreActivity.this));
		
		// All three placeholder states use the same loading drawable, icons are cached in memory
		// and on disk, and RGB_565 decoding takes two bytes per pixel instead of four.
		display_image_options= new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.exit_sample_loading)
					.showImageForEmptyUri(R.drawable.exit_sample_loading)
					.showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
									
		//Watch Link Data
		if(isOnline())
		{
			new AllLinkDataFetch().execute();
		}
		else
		{
			// No fetch is started without a connection, so the list stays empty for the life of
			// this activity.
			String mess="Please Connect Internet !!!!";
			dialog_message(mess);
		}
		
	}
	/**
	 * Hides the toolbar's default title and up arrow, then sets a fixed custom title and an arrow
	 * view that calls onBackPressed, so the StartApp back handling also runs.
	 */
	private void setUpActionBar()
	{
		//Set Custom Actionbar from xml
		Toolbar toolbar =(Toolbar)findViewById(R.id.main_toolbar_actionbar);
		
		//Set Title Text
		txt_actionTitle=(TextView)findViewById(R.id.toolbar_title);
		txt_actionTitle.setText("Try our new apps");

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
	
/*Get Link Api watchLink */
	private class AllLinkDataFetch extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		   }
		/**
		 * Fetches and parses the list, then shuffles it, all off the main thread, and reports the
		 * result to handle_link_exit as a message because views can't be touched here.
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				getExitLinkData();
				if(firstarrary_data_exit.size()>0)
				{
					Random rand=new Random();
					finalarrary_data_exit=new ArrayList<AppExitItem.AllLinkData>(firstarrary_data_exit.size());
					randomArrary=new ArrayList<Integer>(firstarrary_data_exit.size());
				
					// i counts accepted draws and only goes up when an index is new, so the loop
					// ends once every index has been taken exactly once. For example, with 3
					// entries the draws 2, 2, 0, 1 reject the second 2 and give the order 2, 0, 1.
					for (int i = 0; i < firstarrary_data_exit.size();)
					{	
						int n = rand.nextInt(firstarrary_data_exit.size());// random index into firstarrary_data_exit
						boolean drawnBefore=randomArrary.contains(n);//Check number allready previous arrary means return true
						boolean skip = false;
						if(drawnBefore)
						  {	
							
							if(randomArrary.contains(n))//checked randamon number already randomArrary
							  {				
									 skip = true;							 	
							  }
						 }

						if(skip)
						{
							 continue;
						}
						else
						{
							randomArrary.add(n);
							AppExitItem.AllLinkData temp=firstarrary_data_exit.get(n);
							finalarrary_data_exit.add(temp);
							i++;
						}
					} 		
				}
				// Message 0 is sent even when the list is empty; the handler checks the size
				// before showing anything.
				handle_link_exit.sendMessage(handle_link_exit.obtainMessage(0));
			}
			catch(Exception e)
			{
				// Any exception sends 99, and the handler has no case for 99, so nothing is shown.
				handle_link_exit.sendMessage(handle_link_exit.obtainMessage(99));
			}
			return null;
		}
	}
	
//Gets All Link Data
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void getExitLinkData()
	{
		// Posts this app's package name and fills firstarrary_data_exit from the reply. It runs
		// only when allapplink is not empty.
		if(!allapplink.equals("")) {
			DefaultHttpClient client = new DefaultHttpClient();
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			HttpPost post = new HttpPost(allapplink);

			try {

				ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(3);

				// The only form field sent is packagename, set to this app's package.
				nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));// Current package name
				UrlEncodedFormEntity en = new UrlEncodedFormEntity(nameValuePairs);

				post.setEntity(en);
				try {
					HttpResponse response = client.execute(post);
					HttpEntity Httpentity = response.getEntity();

					serverstring=EntityUtils.toString(Httpentity);
				}
				catch (Exception e) {
					e.toString();
					// If the request fails, the method returns before any parsing and
					// firstarrary_data_exit stays as it was.
					return;
				}

				// The reply is expected to be a JSON object whose data array holds objects with
				// AppName, PkgName and AppIcon strings; a missing key throws JSONException.
				JSONObject result_JSONObject = new JSONObject(serverstring);
				//Getting Array JSON NAD Store
				JSONArray JArrayResult = result_JSONObject.getJSONArray("data");
				for (int i = 0; i < JArrayResult.length(); i++) {

					JSONObject JOResult = JArrayResult.getJSONObject(i);
					String AppName = JOResult.getString("AppName");
					String PkgName = JOResult.getString("PkgName");
					String AppIcon = JOResult.getString("AppIcon");
					appPkg_name = getApplicationContext().getPackageName().trim();
					// This app's own entry is skipped, so the list never suggests the app to
					// itself.
					if (!PkgName.equals(appPkg_name)) {

						AllLinkData alldata = new AllLinkData();
						alldata.setAppName(AppName);
						alldata.setPkgName(PkgName);
						alldata.setAppIcon(AppIcon);
						firstarrary_data_exit.add(alldata);
						// The same list object is handed over again after every addition.
						AppExitItem.AllLinkData.setAllLinkData(firstarrary_data_exit);
					}
				}
			} catch (JSONException e) {
				// A parse error ends the loop, but the entries added before it stay in the list.
				e.toString();
			} catch (IOException e) {
				e.toString();
			}
		}
	}

/* Handler All Link Data */
	private Handler handle_link_exit=new Handler()
	{
		  // The handler is created as a field while the activity is built on the main thread, so
		  // this method runs there and can update views. Only message 0 is handled.
		  @Override
		  public void handleMessage(Message msg)
		  {
			  switch(msg.what)
			      {
			 case 0:
				 if(finalarrary_data_exit.size()>0)
			      {			
					watchLink(finalarrary_data_exit);
				  }								
				break;
			  }
           }
	 };

/*----------------------------------------------------------------------*/
/*Recive Link Data*/	
	private void watchLink(final ArrayList<AllLinkData>data)
	{
		// The shown list is the same object as data. A tap first tries the store app through a
		// market URI and, if no activity handles it, opens the store's web page for the same
		// package. Exceptions during setup are swallowed.
		int i=0;
		if(i<=data.size())
		{
		  try
		  {
			    more_listview=(android.widget.ListView)findViewById(R.id.listView_more);
		        ListViewAdapter listviewadapter=new ListViewAdapter(MoreActivity.this,R.layout.exit_listview_listitem,data);
		        more_listview.setAdapter(listviewadapter);

			    more_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3)
					{
					try
						{
							appContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ data.get(position).getPkgName())));
						} catch (ActivityNotFoundException anfe)
						{
							appContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ data.get(position).getPkgName())));
						}
					}
				});
		  	}
			catch(Exception e)
			  {
				e.toString();
			  }
		 }
	 }
	
//ListViewAdapter
  private class ListViewAdapter extends ArrayAdapter<AllLinkData>
   {
	    /**
	     * Layout id to inflate for each row, plus the context, which getView casts to Activity to
	     * get its inflater.
	     */
	    int  ResourceId_layout;
		Context context;
		ArrayList<AllLinkData>exit_data=new ArrayList<AppExitItem.AllLinkData>();
    	public ListViewAdapter(Context mcontext, int resourceId,ArrayList<AllLinkData> data) 
	    {
    		super(mcontext, resourceId,data);
    		this.ResourceId_layout=resourceId;
    		this.context=mcontext;
    		this.exit_data=data;
    	}

    	
	    /**
	     * Inflates a row only when there is none to recycle, and each time sets the icon and name
	     * of the entry at position.
	     */
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	View row=convertView;
	    	if(row==null)
	    	{
	    		LayoutInflater layoutinflater=((Activity)context).getLayoutInflater();
	    		row=layoutinflater.inflate(ResourceId_layout, parent,false);
	    		
	    		MoreActivity.this.RecordHolder=new RecordHolder();
	    		MoreActivity.this.RecordHolder.exit_page_appicon=(ImageView)row.findViewById(R.id.exit_page_appicon);
	    		MoreActivity.this.RecordHolder.exit_page_appName=(TextView)row.findViewById(R.id.exit_page_appname);
	    		row.setTag(MoreActivity.this.RecordHolder);
	    	}
	    	else
		    	{
	    		  MoreActivity.this.RecordHolder=(MoreActivity.RecordHolder)row.getTag();
		    	}
	    	
		    	AllLinkData allitems=exit_data.get(position);
			
		    	// The icon loads asynchronously, and the loading drawable is shown until it
		    	// arrives or if it fails.
		    	imageLoader.displayImage(allitems.getAppIcon(), MoreActivity.this.RecordHolder.exit_page_appicon, display_image_options);//Exit Icon Image
		    	MoreActivity.this.RecordHolder.exit_page_appName.setText(allitems.getAppName());//Exit Icon AppName
		    	// Text size is 18 in scaled pixels.
		    	MoreActivity.this.RecordHolder.exit_page_appName.setTextSize(18);
	    	return row;
	 }
   }
/*------------------------------------------------------------------------*/  
	/*For Check Internet Connection*/
    public boolean isOnline()
    {
    	// Returns false when there is no active network; the null check comes first so that the
    	// later calls never see null.
    	ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo=cm.getActiveNetworkInfo();
    	return netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }
    /**
     * Shows msg in a dialog that can't be cancelled, so only OK closes it.
     */
    public void dialog_message(String msg)
	{
    	final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
    	//Setting Dialog Title
    	alertDialog.setTitle("Alert !");
    	//Setting Dialog Message
    	alertDialog.setMessage(msg);
    	alertDialog.setCancelable(false);
    	//Setting OK button
    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
    	{
			public void onClick(DialogInterface dialog,int which) 
			{
				alertDialog.dismiss();
			} 
		});
    
	//showing Alert Message
	  alertDialog.show();
   }

	@Override
	public void onBackPressed() {
		// The activity is finished first, then StartApp handles the back press.
		super.onBackPressed();
		startAppAd.onBackPressed();
	}

 }
