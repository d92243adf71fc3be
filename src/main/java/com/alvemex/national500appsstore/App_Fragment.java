/*
 * Shows a paged list of apps fetched from a server URL passed in the arguments, and opens an app's
 * store page when its row is tapped. onCreateView picks a page size from the screen size and
 * starts getApps. getApps builds the first AppAdapter in the background and, when done, attaches
 * it and installs a scroll listener. That listener starts loadmore when the last row is visible
 * and more pages remain, and loadmore appends its page to the adapter's list. The loading flag,
 * currentPage and totalPage are shared by both tasks and the listener, and keep at most one
 * loadmore running at a time.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class App_Fragment extends Fragment {
	private static final String ARG_POSITION = "position";
	AppAdapter adapter;
	/**
	 * nItem is the page size sent to the server; currentPage is the 1-based number of the page
	 * last requested.
	 */
	int nItem,currentPage;
	/**
	 * True while a loadmore task runs, so scrolling does not start a second request for the same
	 * page.
	 */
	boolean loading;
	private int position;
	@InjectView(R.id.lv) ListView listView;
	@InjectView(R.id.mainprog)	ProgressBar pb;
	@InjectView(R.id.ldmore)	ProgressBar ldmore;
	String url;
	ConnectionDetector cd;
	private DatabaseConnector db;
	private Cursor cs;
	String tempJson;
	/**
	 * Number of pages the server reports on the first load; it is 0 when absent, which turns off
	 * loading more.
	 */
	int totalPage;
	/**
	 * Created anew by getApps; the adapter holds this same list object.
	 */
	List<App_Attributes> appList;

	public App_Fragment(){
		
	}

	/**
	 * Puts the tab position and the data URL in the argument bundle so they survive the fragment
	 * being recreated; onCreate reads them back.
	 */
	public static App_Fragment newInstance(int position,String url) {
		App_Fragment f = new App_Fragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString("url", url);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
		url=getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.app_fragment, container, false);
	    ButterKnife.inject(this,rootView);
	    
	    ViewCompat.setElevation(rootView, 50);
	    cd=new ConnectionDetector(getActivity());
	    //determine screen size to choose the page size
	     int screenSize = getResources().getConfiguration().screenLayout &
	            Configuration.SCREENLAYOUT_SIZE_MASK;
	 
	     // Page size by screen class: large 12, normal 8, small 6, and anything else, such as
	     // extra large, 10.
	     switch(screenSize) {
	         case Configuration.SCREENLAYOUT_SIZE_LARGE:
	            	nItem=12;
	              break;    
	         case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	              nItem=8;
	              break;
	         case Configuration.SCREENLAYOUT_SIZE_SMALL:            
	            nItem=6;
	             break;
	         default:
	        	 nItem=10;
	       }
	    // Paging starts again at page 1 each time the view is created, before the first request is
	    // sent.
	    currentPage=1;
	    new getApps().execute();	
	    
	    // The click position indexes appList. The adapter holds appList and appends to it, so rows
	    // added by later pages are found too.
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	
	        	// The store is opened only when a connection is found. The market: scheme is tried
	        	// first, and if no app handles it, the web store page is opened instead.
	        	if(cd.isConnectingToInternet()){
		            try {
		                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appList.get(position).getPackage_name())));
		            } catch (ActivityNotFoundException anfe) {
		                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appList.get(position).getPackage_name())));
		            }
		        	}
		        	else{
		        		Toast.makeText(getActivity().getApplicationContext(), "Please Connct internet to downoad", Toast.LENGTH_LONG).show();
		        	}
	        	
	        	}
	    
	    });
		
		return rootView;
	}
	
	/**
	 * Loads page 1 in the background into a new appList and adapter, then on completion attaches
	 * the adapter and starts paging.
	 */
	public class getApps extends AsyncTask<String, String, String> {

		JSONArray  jsonArray;
		JSONObject jsonput,jsonresult,json;
		JSONArray stlist;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
		}

		@Override
		protected String doInBackground(String... strings) {	
			try {
				appList=new ArrayList<App_Attributes>();		
				jsonput = new JSONObject();
				jsonput.put(JsonFields.limit,nItem);
				jsonput.put(JsonFields.pageNumber,currentPage);
				// Page size and page number go both into the URL and into the JSON body; with
				// nItem 8 and page 1 the URL gains &limit=8&pagenumber=1.
				json=  JsonPostClient.SendHttpPost(url+"&limit="+nItem+"&pagenumber="+currentPage,jsonput);			
				// A missing Apps key gives null here, and the loop's length call then throws into
				// the catch below.
				jsonArray = json.optJSONArray(JsonFields.apps);				
				// A missing Page value reads as 0, so currentPage < totalPage never holds and no
				// further pages are requested.
				totalPage=json.optInt("Page");
				for(int i=0;i<jsonArray.length();i++){
					jsonresult = jsonArray.getJSONObject(i);
						App_Attributes app=new App_Attributes(jsonresult.optString(JsonFields.apps_name),jsonresult.optString(JsonFields.short_description),
								jsonresult.optString(JsonFields.apps_category_id),jsonresult.optString(JsonFields.package_name),
							jsonresult.optString(JsonFields.google_play_link),jsonresult.optString(JsonFields.imageLink));
						 appList.add(app);
				}		
				// If the request or parsing throws, the error is printed and adapter is cleared, so
				// that no rows of an earlier load stay in view while appList is empty.
				adapter = new AppAdapter(getActivity(), appList);			
			} catch (Exception e) {
				e.printStackTrace();
				adapter = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(final String s) {
			super.onPostExecute(s);

			try {
				  // With a null adapter the list has nothing to show and falls back to the
				  // emptyElement view.
				  getActivity().runOnUiThread(new Runnable() { public void run() { pb.setVisibility(View.GONE);
				  listView.setEmptyView(getView().findViewById(R.id.emptyElement));
				  listView.setAdapter(adapter); 
				  if(adapter==null){
					  Toast.makeText(getActivity().getApplicationContext(), "Could not load the apps", Toast.LENGTH_SHORT).show();
				  }
				  if(totalPage>1){
					  Toast.makeText(getActivity().getApplicationContext(), "Scroll down to load more", Toast.LENGTH_SHORT).show();
				  }
				  
				 listView.setFastScrollEnabled(true); 
				 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { 
					listView.setFastScrollAlwaysVisible(true); 
				 } 
				  
				// The listener is set only after the first load finishes, so paging cannot start
				// before totalPage is known. It reacts to scroll state changes, not to each scroll
				// step.
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,int scrollState) {
						int threshold = 1;
						int count = listView.getCount();

						// Fires when the last row comes into view, e.g. with 8 rows a last visible
						// position of 7 meets 8 - 1, unless a page is still loading.
						if (!loading && listView.getLastVisiblePosition() >= count- threshold) {
							// E.g. with totalPage 3, pages 2 and 3 are fetched, and after that
							// scrolling to the end does nothing.
							if (currentPage < totalPage) {
								if(cd.isConnectingToInternet())
								{
									// The page is bumped before the request, and stepped back
									// if it fails. When offline a dialog is shown and the page
									// stays.
									currentPage++;
									loading=true;
									new loadmore().execute(String.valueOf(nItem),String.valueOf(currentPage));
								}
								else
								{   
									cd.showAlertDialog(getActivity(), "Error", "No internet connection!!!", true);
								}
								
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					}
				}); } }); } catch (Exception e) { }
		}
	}
	
	
	
	/**
	 * Fetches one further page, whose size and number come in as string params, and appends it to
	 * the adapter on completion; a null pageList marks a failed request.
	 */
	public class loadmore extends AsyncTask<String, String, String> {

		JSONObject json, jsonresult;
		JSONArray appArray;
		JSONObject jsonsend;
		List<App_Attributes> pageList=new ArrayList<App_Attributes>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		 ldmore.setVisibility(View.VISIBLE);
		}

		@Override 
		protected String doInBackground(String... params) {
			
			try {
		jsonsend = new JSONObject();
			
			jsonsend.put(JsonFields.limit,params[0]);
			jsonsend.put(JsonFields.pageNumber,params[1]);		
				
			// params give the page size and number for the URL and, as strings, the JSON body.
			json = JsonPostClient.SendHttpPost( url+"&limit="+params[0]+"&pagenumber="+params[1],jsonsend);
			// Unlike the first load, a missing "Apps" key throws here. Nothing is appended then,
			// and onPostExecute reports the failure.
			appArray = json.getJSONArray(JsonFields.apps);
		for(int i=0;i<appArray.length();i++){
					jsonresult = appArray.getJSONObject(i);
						App_Attributes app=new App_Attributes(jsonresult.optString(JsonFields.apps_name),jsonresult.optString(JsonFields.short_description),
								jsonresult.optString(JsonFields.apps_category_id),jsonresult.optString(JsonFields.package_name),
							jsonresult.optString(JsonFields.google_play_link),jsonresult.optString(JsonFields.imageLink));
					pageList.add(app);
					
					
				}
				
		// The rows are appended to the adapter's list on the UI thread, in onPostExecute.

			} catch (Exception e) {
				pageList = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			ldmore.setVisibility(View.GONE);
			loading=false;
			try {
				if (pageList == null) {
					// The page failed: step back so that the next scroll asks for it again.
					currentPage--;
					Toast.makeText(getActivity().getApplicationContext(), "Could not load more items", Toast.LENGTH_SHORT).show();
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						adapter.addToList(pageList);
						adapter.notifyDataSetChanged();
				        listView.invalidateViews();	
				        // After appending, the list jumps to four rows above the last visible one,
				        // e.g. from row 11 to row 7.
				        int position=listView.getLastVisiblePosition();	
				        listView.setSelection(position-4);
					}
				});

			} catch (Exception e) { }
		}
	}

}
