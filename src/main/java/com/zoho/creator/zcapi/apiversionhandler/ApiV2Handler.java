/*
 * Version 2 implementation of the URL callbacks, each switching on the HTTP method name: POST for
 * forms, GET, PATCH and DELETE for views, and PATCH and DELETE for a single record.
 */
package com.zoho.creator.zcapi.apiversionhandler;

public class ApiV2Handler implements ApiHandler {


	@Override
	public void FormUrl(String method, String appLinkName, String formLinkName) throws Exception {
		String viewLinkName = null;
		String recordLinkId = null;
		// Switching on a null method string throws NullPointerException.
		switch (method) {
		case "POST":
			break;

		}

	}

	@Override
	public void ViewUrl(String method, String appLinkName, String viewLinkName) throws Exception {
		String formLinkName = null;
		String recordLinkId = null;
		switch (method) {
		case "GET":
			break;
		case "PATCH":
			break;
		case "DELETE":
			break;

		}
	}

	@Override
	public void ViewIdUrl(String method, String appLinkName, String viewLinkName, String recordLinkID)
			throws Exception {
		String formLinkName = null;
		switch (method) {
		case "PATCH":
			break;
		case "DELETE":
			break;

		}
	}
}
