/*
 * Holds the six text fields of one app listing as read from the server's JSON. All constructor
 * arguments are Strings, so a call must pass them in the declared order; a swap compiles but puts
 * values in the wrong fields. imageLink is a path that AppAdapter appends to its upload folder
 * URL.
 */
package com.alvemex.national500appsstore;

public class App_Attributes {
	private String apps_name;
	private String short_description;
	private String apps_category_id;
	private String package_name;
	private String google_play_link;
	private String imageLink;
		
	public App_Attributes(String apps_name, String short_description, String apps_category_id,
											String package_name, 
											String google_play_link,String imagelink
			) {
		super();
		this.apps_name= apps_name;
		this.short_description = short_description;
		this.apps_category_id = apps_category_id;
		this.package_name= package_name;
		this.google_play_link=google_play_link;
		this.imageLink=imagelink;
		
		
	}

	public String getApps_name() {
		return apps_name;
	}

	public String getShort_description() {
		return short_description;
	}

	public String getApps_category_id() {
		return apps_category_id;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getGoogle_play_link() {
		return google_play_link;
	}
	public String getImageLink() {
		return imageLink;
	}
}
