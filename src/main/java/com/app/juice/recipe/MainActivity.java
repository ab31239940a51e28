/*
 * Shows a list of juice recipe titles loaded from string resources and opens SecondActvity with
 * the chosen title, its matching text and a position-based index. A side drawer offers rating,
 * sharing and three in-app screens. MoreActivity, Gift_Activity and Notes are each reached through
 * their own interstitial ad when one is loaded, and otherwise opened directly. The ad's close
 * callback opens the screen and reloads all three ads. The toolbar's navigation button opens the
 * drawer, or first returns the ToolbarManager to group 0 when another group is active.
 */
package com.app.juice.recipe;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.rey.material.app.ToolbarManager;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;

public class MainActivity
  extends ActionBarActivity
  implements ToolbarManager.OnToolbarGroupChangedListener
{
  AlertDialog.Builder alertDialogBuilder;
  int lastPosition;
  ToolbarManager mToolbarManager;
  ArrayList<ListView> gridItemsList;
  Context mcontext;
  DrawerLayout dl_navigator;
  long israted;
  SharedPreferences.Editor editor;
  Toolbar mToolbar;
  android.widget.ListView itemlistview;
  long runtimes;
  long lastUpdateTime;
  String[] juicerecipeTips;
  String[] juicerecipeTips_Tips_Array;
  Boolean ad_start = true;
  InterstitialAd mInterstitialAd,mInterstitialAd1,mInterstitialAd2;
  String str;

  /**
   * Created along with the activity but only loaded in onCreate, after the StartApp SDK has been
   * initialized.
   */
  private com.startapp.android.publish.StartAppAd startAppAd = new com.startapp.android.publish.StartAppAd(this);

  /**
   * Builds three interstitials on the same ad unit, each tied to one destination screen, and
   * starts loading each one. It must run before any drawer click, because the click handler reads
   * the three fields without null checks.
   */
  private void AdmobLoad(){

    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getString(R.string.google_full_id));

    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {

      }

      @Override
      public void onAdFailedToLoad(int i) {

      }

      // Closing this ad is what opens MoreActivity, so the screen is reached after the ad instead
      // of being skipped.
      @Override
      public void onAdClosed() {
        startActivity(new Intent(MainActivity.this,MoreActivity.class));
        // A shown interstitial cannot be shown again, so all three are reloaded to be ready for
        // the next drawer click.
        requestIntrestial();
      }

    });
    mInterstitialAd.loadAd(new AdRequest.Builder().build());


    mInterstitialAd1 = new InterstitialAd(this);
    mInterstitialAd1.setAdUnitId(getString(R.string.google_full_id));

    mInterstitialAd1.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {

      }

      @Override
      public void onAdFailedToLoad(int i) {

      }

      @Override
      public void onAdClosed() {
        // Same pattern as the first ad, with Gift_Activity as the destination.
        startActivity(new Intent(MainActivity.this,Gift_Activity.class));
        requestIntrestial();
      }

    });
    mInterstitialAd1.loadAd(new AdRequest.Builder().build());

    mInterstitialAd2 = new InterstitialAd(this);
    mInterstitialAd2.setAdUnitId(getString(R.string.google_full_id));

    mInterstitialAd2.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {

      }

      @Override
      public void onAdFailedToLoad(int i) {

      }

      @Override
      public void onAdClosed() {
        // Same pattern again, with Notes as the destination.
        startActivity(new Intent(MainActivity.this,Notes.class));
        requestIntrestial();
      }

    });
    mInterstitialAd2.loadAd(new AdRequest.Builder().build());




  }
  /**
   * Issues a fresh load request on every interstitial, including the two that were not shown.
   */
  protected void requestIntrestial() {
    mInterstitialAd.loadAd(new AdRequest.Builder().build());
    mInterstitialAd1.loadAd(new AdRequest.Builder().build());
    mInterstitialAd2.loadAd(new AdRequest.Builder().build());
  }

  /**
   * Supplies one animated row per title in juicerecipeTips and uses the row position as both item
   * and id.
   */
  public class Myadapter
    extends BaseAdapter
  {
    int num = 1;
    public Myadapter()
    {
      // Resetting to -1 makes the first row drawn, at position 0, count as moving down the list,
      // so it gets the up_from_bottom animation.
      lastPosition = -1;
    }
    public int getCount()
    {
      return juicerecipeTips.length;
    }
    public Object getItem(int position)
    {
      // Returns the position itself, boxed, rather than the title text.
      return position;
    }
    public long getItemId(int position)
    {
      return position;
    }
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // The num field set here is overwritten with an animation resource id further down before
      // anything reads it.
      num = position;
      num += 1;
      LayoutInflater mainInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // convertView is never reused, so every call inflates a new row and replays its animation.
      View row = mainInflater.inflate(R.layout.row_grid, null, true);
      TextView loc = (TextView) row.findViewById(R.id.textViewnum);
      FrameLayout imgc = (FrameLayout)row.findViewById(R.id.textf1);
      // This local num shadows the field, and its value cycles through 0 to 11 as position grows.
      int num = position % 12;
      // Even remainders pick the hold transition and odd ones pick slide_in_right. For example,
      // position 13 gives 1 and selects slide_in_right. Each call only changes the pending
      // activity transition and has no effect on the row itself.
      if (num == 0) overridePendingTransition(R.drawable.hold,android.R.anim.fade_out);
      else if (num == 1)  overridePendingTransition(R.drawable.slide_in_right,android.R.anim.fade_out);
      else if (num == 2)  overridePendingTransition(R.drawable.hold,android.R.anim.fade_out);
      else if (num == 3)  overridePendingTransition(R.drawable.slide_in_right,android.R.anim.fade_out);
      else if (num == 4)  overridePendingTransition(R.drawable.hold,android.R.anim.fade_out);
      else if (num == 5)  overridePendingTransition(R.drawable.slide_in_right,android.R.anim.fade_out);
      else if (num == 6)  overridePendingTransition(R.drawable.hold,android.R.anim.fade_out);
      else if (num == 7)  overridePendingTransition(R.drawable.slide_in_right,android.R.anim.fade_out);
      else if (num == 8)  overridePendingTransition(R.drawable.hold,android.R.anim.fade_out);
      else if (num == 9)  overridePendingTransition(R.drawable.slide_in_right,android.R.anim.fade_out);
      else if (num == 10)  overridePendingTransition(R.drawable.hold,android.R.anim.fade_out);
      else if (num == 11)  overridePendingTransition(R.drawable.slide_in_right,android.R.anim.fade_out);

      // Compares with the previously drawn position to infer scroll direction. After row 4,
      // drawing row 5 uses up_from_bottom, while drawing row 3 uses down_from_top. this.num is the
      // field, not the local remainder.
      if (position > lastPosition)this.num = R.anim.up_from_bottom;
      else {this.num = R.anim.down_from_top;}
      // Stored on the activity field, so the next getView call compares against this row.
      lastPosition = position;
      row.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), this.num));

      loc.setText(juicerecipeTips[position] );
      return row;
    }
  }

  Drawer result;
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Initialization comes first so that the StartApp ad load on the next line has a configured
    // SDK.
    StartAppSDK.init(this, getString(R.string.ApplicationID), true);
    startAppAd.loadAd();

    AdmobLoad();

    mcontext = this;
    dl_navigator = (DrawerLayout)findViewById(R.id.main_dl);
    mToolbar = (Toolbar)findViewById(R.id.main_toolbar);

    itemlistview = (android.widget.ListView)findViewById(R.id.itemlistview);

    // Both arrays must be loaded before the adapter is set, because getCount and the item click
    // read them. The click indexes the data array with a title position, so it needs at least as
    // many entries as the title array.
    juicerecipeTips = getResources().getStringArray(R.array.JuicerecipeTips);
    juicerecipeTips_Tips_Array = getResources().getStringArray(R.array.JuicerecipeTips_Data);
    itemlistview.setAdapter(new Myadapter());

    // Builds a single-profile header whose listener returns true for every profile change.
    AccountHeader headerResult = new AccountHeaderBuilder()
      .withActivity(this)
      .withHeaderBackground(R.color.colorPrimary)
      .addProfiles(
        new ProfileDrawerItem().withEmail("Juice And Sharbat Recipe").withIcon(R.drawable.icon128)
      )
      .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
        @Override
        public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
          return true;
        }
      })
      .build();

    //create the drawer and remember the `Drawer` result object
    result = new DrawerBuilder()
      .withActivity(this)
      .withToolbar(mToolbar)
      .withAccountHeader(headerResult)
      .addDrawerItems(
        new PrimaryDrawerItem().withName("RateApp").withIconColor(R.color.colorPrimary).withIcon(R.drawable.rate),
        new DividerDrawerItem(),
        new PrimaryDrawerItem().withName("ShareApp").withIconColor(R.color.colorPrimary).withIcon(android.R.drawable.ic_menu_share),
        new DividerDrawerItem(),
        new PrimaryDrawerItem().withName("MoreApp").withIconColor(R.color.colorPrimary).withIcon(android.R.drawable.ic_menu_more),
        new DividerDrawerItem(),
        new PrimaryDrawerItem().withName("Gift For You").withIconColor(R.color.colorPrimary).withIcon(R.drawable.new_app),
        new DividerDrawerItem(),
        new PrimaryDrawerItem().withName("Notes").withIconColor(R.color.colorPrimary).withIcon(android.R.drawable.ic_dialog_info),
        new DividerDrawerItem()
      )
      .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
        @Override
        public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
          // Only odd positions have cases: 1 rates, 3 shares, 5 opens MoreActivity, 7 opens
          // Gift_Activity and 9 opens Notes. Divider positions match no case and do nothing.
          switch (position) {


            case 9:
              // If the ad is loaded, showing it defers navigation to its onAdClosed callback.
              // Otherwise Notes opens at once, so the screen is reached either way.
              if (mInterstitialAd2.isLoaded()) {
                mInterstitialAd2.show();
              }else startActivity(new Intent(MainActivity.this, Notes.class));
              break;

            case 7:
              if (mInterstitialAd1.isLoaded()) {
                mInterstitialAd1.show();
              }else  startActivity(new Intent(MainActivity.this,Gift_Activity.class));
              break;

            case 5:
              if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
              }else   startActivity(new Intent(MainActivity.this,MoreActivity.class));
              break;

            case 3:
              Intent sharingIntent = new Intent(Intent.ACTION_SEND);
              sharingIntent.setType("text/plain");
              sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "APP NAME (Open it in Google Play Store to Download the Application)");
              // The shared text is the public store page URL built from this app's own package
              // name.
              sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
              startActivity(Intent.createChooser(sharingIntent, "Share via"));
              break;
            case 1:
              final Uri uri1 = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
              final Intent  goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
              // Tries the market: scheme first. If no installed app handles it,
              // ActivityNotFoundException triggers the web URL fallback.
              try {
                startActivity(goToMarket1);
              } catch (ActivityNotFoundException e) {
                startActivity(new Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
              }
              break;
          }
          // Returning false lets the drawer library apply its default handling after the click.
          return false;
        }
      })
      .build();

    // Opens the drawer directly from the toolbar button. The navigation manager set below also
    // defines what a navigation click does.
    mToolbar.setNavigationOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        result.openDrawer();
      }
    });
    result.setSelection(1);
    mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
    mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, dl_navigator)
    {
      public void onNavigationClick()
      {
        // While a non-default toolbar group is active, a navigation click only switches back to
        // group 0 and leaves the drawer closed.
        if (MainActivity.this.mToolbarManager.getCurrentGroup() != 0)
        {
          MainActivity.this.mToolbarManager.setCurrentGroup(0);
          return;
        }
        result.openDrawer();
      }
      public boolean isBackState()
      {
        // The navigation icon is shown in its back state when the base class says so or when any
        // group other than 0 is active.
        return (super.isBackState()) || (MainActivity.this.mToolbarManager.getCurrentGroup() != 0);
      }
      protected boolean shouldSyncDrawerSlidingProgress()
      {
        // The drawer slide animation drives the icon only while group 0 is active, so it does not
        // override the back state.
        return (super.shouldSyncDrawerSlidingProgress()) && (MainActivity.this.mToolbarManager.getCurrentGroup() == 0);
      }
    });
    this.mToolbarManager.registerOnToolbarGroupChangedListener(this);
    this.alertDialogBuilder = new AlertDialog.Builder(this.mcontext);

    itemlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getApplicationContext(),SecondActvity.class);
        // The position i indexes both arrays, pairing each title with its text. The "array" extra
        // is i % 12, so row 25 sends 1. "type" is always "hindi".
        intent.putExtra("loc", juicerecipeTips[i]);
        intent.putExtra("dsc", juicerecipeTips_Tips_Array[i]);
        intent.putExtra("array", i%12);
        intent.putExtra("type", "hindi");
        startActivity(intent);
      }
    });
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }
  /**
   * The home button opens the drawer. The moreapp item opens this app's store listing, falling
   * back to the web page when no store app can take the market: link.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    boolean handled = false;
    if(id == android.R.id.home) {
      result.openDrawer();
      handled= true;
    }else if(id == R.id.moreapp){
      final Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
      final Intent  goToMarket = new Intent(Intent.ACTION_VIEW, uri);
      try {
        startActivity(goToMarket);
      } catch (ActivityNotFoundException e) {
        startActivity(new Intent(
          Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
      }
    }

    // handled stays false for moreapp, so that item is also passed to the superclass after the
    // store intent starts.
    return handled || super.onOptionsItemSelected(item);
  }

  @Override
  public void onToolbarGroupChanged(int oldGroupId, int groupId){

  }
  @Override
  public void onBackPressed() {
    // The default back handling runs first, and StartApp's back-press handler is called after it.
    super.onBackPressed();
    startAppAd.onBackPressed();
  }

}
