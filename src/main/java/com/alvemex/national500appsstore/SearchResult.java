/*
 * Shows paged app search results for the name passed in the "appname" extra, fetched as JSON from
 * the search endpoint. onCreate picks a page size from the screen size and starts getApps, which
 * loads page 1 in the background and builds appList and the AppAdapter. On the UI thread it then
 * binds the adapter and installs a scroll listener. Reaching the end of the list advances
 * currentPage and runs loadmore, which appends the next page to the adapter. The loading flag
 * allows one page request at a time, and totalPage from the first response caps paging. Tapping a
 * row opens the app's store page.
 */
package com.alvemex.national500appsstore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult extends AppCompatActivity {
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.lv)
    ListView listView;
    /**
     * Search term, URL-encoded into the query string of every request.
     */
    String appname;

    AppAdapter adapter;
    List<App_Attributes> appList;
    ConnectionDetector cd;

    @InjectView(R.id.mainprog)
    ProgressBar pb;
    @InjectView(R.id.ldmore)
    ProgressBar ldmore;
    String tempJson;
    /**
     * Page size, sent as the limit parameter; chosen once from the screen size.
     */
    int nItem;
    /**
     * 1-based number of the last page requested.
     */
    int currentPage;
    /**
     * Read from the "Page" field of the first response; optInt gives 0 when that field is absent,
     * so no further pages are ever requested.
     */
    int totalPage;
    /**
     * True while a loadmore request is running; read and written only on the UI thread.
     */
    boolean loading;
    private Cursor cs;
    private int position;
    private DatabaseConnector db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresult);

        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appname = getIntent().getStringExtra("appname");

        cd = new ConnectionDetector(this);

        // Masks screenLayout down to its size bits so that they can be compared with the
        // SCREENLAYOUT_SIZE constants.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // For example, a normal-size screen gets 8 items per page, while an xlarge or undefined
        // size falls to the default of 10.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                nItem = 6;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                nItem = 8;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                nItem = 12;
                break;
            default:
                nItem = 10;
        }

        // Must be set before getApps runs, because its request reads currentPage.
        currentPage = 1;
        new getApps().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cd.isConnectingToInternet()) {
                    try {
                        // Tries the Play Store app through the market: scheme first, and falls
                        // back to the web page if no activity handles that intent. position
                        // indexes the activity's appList.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appList.get(position).getPackage_name())));
                    } catch (ActivityNotFoundException anfe) {
                        // Web page for the same package, opened when no app handles the market:
                        // link.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appList.get(position).getPackage_name())));
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Please Connct internet to downoad", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is the up arrow enabled in onCreate; it simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches one further page; params[0] is the limit and params[1] the page number, both passed
     * as strings.
     */
    public class loadmore extends AsyncTask<String, String, String> {
        JSONObject json;
        JSONArray appArray;
        JSONObject jsonresult;
        JSONObject jsonsend;
        /**
         * Set to null on any failure, which onPostExecute reads as the signal that the page did
         * not load.
         */
        List<App_Attributes> pageList = new ArrayList<App_Attributes>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ldmore.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Sent as an empty body; the paging values travel only in the query string.
            jsonsend = new JSONObject();


            try {

                // For example, appname "maps", limit 8 and page 2 append
                // "maps&limit=8&pagenumber=2" to JsonLinks.searchApps; getJSONArray throws if
                // "apps" is missing, which lands in the catch.
                json = JsonPostClient.SendHttpPost(JsonLinks.searchApps + URLEncoder.encode(appname, "UTF-8") + "&limit=" + params[0] + "&pagenumber=" + params[1], jsonsend);
                appArray = json.getJSONArray(JsonFields.apps);
                for (int i = 0; i < appArray.length(); i++) {
                    jsonresult = appArray.getJSONObject(i);

                    // optString returns an empty string for any missing key, so an incomplete
                    // entry still becomes an item.
                    App_Attributes app = new App_Attributes(jsonresult.optString(JsonFields.apps_name),
                            jsonresult.optString(JsonFields.short_description),
                            jsonresult.optString(JsonFields.apps_category_id),
                            jsonresult.optString(JsonFields.package_name),
                            jsonresult.optString(JsonFields.google_play_link),
                            jsonresult.optString(JsonFields.imageLink));
                    pageList.add(app);

                }
                // The new items are appended to the existing adapter's list on the UI thread, in
                // onPostExecute.
            } catch (Exception e) {
                // Any network or parsing error discards the whole page, including items already
                // parsed.
                pageList = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ldmore.setVisibility(View.GONE);
            // Cleared before the failure check, so a failed page also lets scrolling trigger a new
            // request.
            loading = false;
            try {
                if (pageList == null) {
                    // The page failed: step back so that the next scroll asks for it again.
                    currentPage--;
                    Toast.makeText(getApplicationContext(), "Could not load more items", Toast.LENGTH_SHORT).show();
                    return;
                }

                // onPostExecute already runs on the UI thread, so runOnUiThread runs this at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addToList(pageList);
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                        // Moves the selection four rows above the last visible one, e.g. from 15
                        // to 11, so that the view stays near where the user was.
                        int position = listView.getLastVisiblePosition();
                        listView.setSelection(position - 4);
                    }
                });

            } catch (Exception e) {
            }

        }

    }


    /**
     * Loads the first page and sets up the list; runs once from onCreate.
     */
    public class getApps extends AsyncTask<String, String, String> {
        JSONObject jsonput;
        JSONArray jsonArray, stlist;
        JSONObject jsonresult, json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {


            try {
                // A fresh list on every run, so results from an earlier run are never mixed in.
                appList = new ArrayList<App_Attributes>();
                appList.clear();

                jsonput = new JSONObject();
                jsonArray = new JSONArray();
                // The limit and page number go both in this body and in the query string.
                jsonput.put(JsonFields.limit, nItem);
                jsonput.put(JsonFields.pageNumber, currentPage);

                json = JsonPostClient.SendHttpPost(JsonLinks.searchApps + URLEncoder.encode(appname, "UTF-8") + "&limit=" + nItem + "&pagenumber=" + currentPage, jsonput);
                // optJSONArray gives null when "apps" is missing; the loop then throws, and the
                // catch leaves adapter unset.
                jsonArray = json.optJSONArray(JsonFields.apps);

                totalPage = json.optInt("Page");

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonresult = jsonArray.getJSONObject(i);

                    App_Attributes app = new App_Attributes(jsonresult.optString(JsonFields.apps_name),
                            jsonresult.optString(JsonFields.short_description),
                            jsonresult.optString(JsonFields.apps_category_id),
                            jsonresult.optString(JsonFields.package_name),
                            jsonresult.optString(JsonFields.google_play_link),
                            jsonresult.optString(JsonFields.imageLink));
                    appList.add(app);
                }
                // Reached only if the whole response parsed, so any failure leaves adapter null
                // for onPostExecute to report.
                adapter = new AppAdapter(SearchResult.this, appList);

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb.setVisibility(View.GONE);
                        // The empty view is shown in place of the list while the adapter is null
                        // or has no rows.
                        listView.setEmptyView(findViewById(R.id.emptyElement));

                        listView.setAdapter(adapter);
                        if (adapter == null) {
                            Toast.makeText(getApplicationContext(), "Could not load the apps", Toast.LENGTH_SHORT).show();
                        }

                        listView.setFastScrollEnabled(true);

                        // setFastScrollAlwaysVisible exists only from API 11, the first level
                        // above GINGERBREAD_MR1.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            listView.setFastScrollAlwaysVisible(true);
                        }

                        // Installed only after the first page, so paging cannot start before
                        // totalPage is known.
                        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                // With 8 rows, count - threshold is 7, so paging triggers once row
                                // 7, the last one, is visible.
                                int threshold = 1;
                                int count = listView.getCount();

                                // only react once the end of the list is reached, and no page is loading
                                if (!loading && listView.getLastVisiblePosition() >= count - threshold) {
                                    // For example, with totalPage 3 pages 2 and 3 load and then
                                    // every later trigger only shows the toast.
                                    if (currentPage < totalPage) {
                                        if (cd.isConnectingToInternet()) {
                                            // The page number is advanced before the request is
                                            // sent, and stepped back if it fails.
                                            currentPage++;
                                            loading = true;
                                            new loadmore().execute(String.valueOf(nItem), String.valueOf(currentPage));
                                        } else {
                                            cd.showAlertDialog(SearchResult.this, "Error", "No internet connection!!!", true);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No more items to load", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            }
                        });

                    }
                });
            } catch (Exception e) {
            }



        }
    }
}
