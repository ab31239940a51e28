package com.app.juice.recipe;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Notes on making the juices and sharbats, opened from the drawer's Notes item. The text is the
 * string resource notes.
 */
public class Notes extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes);
		setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar_actionbar));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		((TextView) findViewById(R.id.toolbar_title)).setText("Notes");
		findViewById(R.id.arrow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}
}
