/*
 * Binds a list of App_Attributes to rows of the list_item layout. Each row shows the app's name in
 * bold, its short description and an icon that ImageLoader fetches by URL. The adapter keeps the
 * caller's list itself, so addToList grows that same list, and the caller must then call
 * notifyDataSetChanged for the new rows to appear. getView reuses row views through a ViewHolder
 * kept in each view's tag.
 */
package com.alvemex.national500appsstore;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class AppAdapter extends BaseAdapter {

	private Activity activity;
    private LayoutInflater inflater; 
	private List<App_Attributes> appList; 
    private ImageLoader imageLoader; 
    
    public AppAdapter(Activity activity, List<App_Attributes> appList) { 
    	this.activity = activity;
    	this.appList = appList;
    	this.imageLoader=new ImageLoader(activity.getApplicationContext());	
    	}

    @Override
    public int getCount() {
      return appList.size();
    } 

    @Override
    public Object getItem(int location) {
      return appList.get(location);
    } 

    @Override
    public long getItemId(int position) {
      return position;
    }  

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    	
    	ViewHolder mHolder;
    	// A new row is inflated and its child views are looked up once. A recycled row brings its
    	// holder back from the tag, so the three findViewById calls are not repeated.
    	if (convertView == null) {

    		convertView = inflater.inflate(R.layout.list_item, null);
    		mHolder = new ViewHolder();
    		mHolder.appname = (TextView) convertView.findViewById(R.id.appname);
    		mHolder.shortDescription= (TextView) convertView.findViewById(R.id.shortDescription);
    		mHolder.img=(ImageView)convertView.findViewById(R.id.icon);
    		convertView.setTag(mHolder);

      } else {
    	  mHolder = (ViewHolder) convertView.getTag();
      	}
   
    	mHolder.appname.setText(appList.get(position).getApps_name());
    	mHolder.shortDescription.setText(appList.get(position).getShort_description());
    	mHolder.appname.setTypeface(null, Typeface.BOLD);
    		
    	 // The icon URL is a fixed upload folder plus the item's image path with spaces turned
    	 // into %20, e.g. "my icon.png" becomes "my%20icon.png".
    	 imageLoader.DisplayImage(
    	 "http://appcatalog.example/admin/upload/graphics/"+appList.get(position).getImageLink().replaceAll(" ","%20"),mHolder.img);
    	  
      return convertView;
    }
    
    void addToList(List<App_Attributes> pageList) {
		try {
			this.appList.addAll(pageList);
		}
		catch(OutOfMemoryError oe)
		{
			oe.printStackTrace();
		}
		
	}

    private class ViewHolder
	{  
		private RelativeLayout rl;
    	private TextView appname,shortDescription;
    	private ImageView img;
	}
}
