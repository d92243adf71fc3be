/*
 * The main catalogue screen: a toolbar whose subtitle is the account number, and a ViewPager of
 * three App_Fragment pages. Each page gets its index and the JsonLinks address it loads from, and
 * takes its title from the app_lists string array. The search field in the options menu starts
 * SearchResult with the submitted text as the appname extra.
 */
package com.alvemex.national500appsstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

/**
 * The catalogue: three pages of apps (informative, innovative, service) and a search field that
 * opens SearchResult.
 */
public class InfoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// LoginActivity gives the account number; Splash gives none.
		getSupportActionBar().setSubtitle(getIntent().getStringExtra("accountno"));

		// The pages follow this array's order. app_lists must name the same three pages in the
		// same order, or the tabs are mislabelled or getPageTitle reads past the array's end.
		final String[] urls = { JsonLinks.getinformativeapps, JsonLinks.getinnovativeapps, JsonLinks.getserviceapps };
		final String[] titles = getResources().getStringArray(R.array.app_lists);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The pager calls this only when a page has no fragment yet. A fragment kept by
				// the manager is reused under its tag, which CatalogTest looks up as
				// android:switcher:<pager id>:<position>.
				return App_Fragment.newInstance(position, urls[position]);
			}

			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.info, menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				Intent in = new Intent(InfoActivity.this, SearchResult.class);
				in.putExtra("appname", query);
				startActivity(in);
				// Returning true marks the query as handled, so the SearchView does not also run
				// its default search action.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false leaves typing to the SearchView; nothing is searched until the
				// query is submitted.
				return false;
			}
		});
		return true;
	}
}
