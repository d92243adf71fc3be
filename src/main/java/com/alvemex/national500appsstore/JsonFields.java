package com.alvemex.national500appsstore;

//this class includes all Json Fields of the project to easyly identify and manupulate

public class JsonFields {

	/**
	 * Values are the exact keys in the server JSON; note "Apps" is capitalised.
	 */
	public static String apps_name = "apps_name";	
	public static String apps = "Apps";
	public static String short_description="short_description";
	public static String full_description="full_description";
	public static String apps_category_id="apps_category_id";
	public static String package_name="package_name";
	public static String google_play_link="google_play_link";
	/**
	 * Keys for the JSON body; the query string in App_Fragment spells the page key "pagenumber".
	 */
	public static String limit = "limit";
	public static String pageNumber = "pageNumber";
	/**
	 * The field is imageLink but the JSON key is "image_path".
	 */
	public static String imageLink="image_path";
	
}
