/*
 * Holds the server endpoints for three app categories and for search. Each already carries a query
 * string, so callers add parameters with &, and the search URL ends ready for an app name.
 */
package com.alvemex.national500appsstore;

public class JsonLinks {

	public static String getinformativeapps = "http://api.appcatalog.example/index.php?r=Apps/Appsdata_giurl";
	public static String getinnovativeapps = "http://api.appcatalog.example/index.php?r=Apps/Appsdata_inurl";
	public static String getserviceapps = "http://api.appcatalog.example/index.php?r=Apps/Appsdata_surl";
	public static String searchApps="http://api.appcatalog.example/index.php?r=Apps/Appsdataurl_search&apps_name=";
}
