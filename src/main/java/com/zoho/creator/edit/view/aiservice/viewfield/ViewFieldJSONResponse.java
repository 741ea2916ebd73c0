/*
 * Fetches a view's metadata once, in the constructor, and later turns it into a JSON array of that
 * view's field properties. It builds an app bean from the current space id and the view's
 * application to do this.
 */
package com.zoho.creator.edit.view.aiservice.viewfield;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.metaobject.ZCView;

import org.json.JSONArray;

public class ViewFieldJSONResponse {

	private final ZCView zcView;

    public ViewFieldJSONResponse(String appLinkName, String viewLinkName) throws Exception {
    	zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
    }

    public JSONArray getAllFieldProperties() throws Exception {
        // The space id is joined to an empty string so that it is passed as a String.
        DelugeAppBean appBean = BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), this.zcView.getApplication());
        JSONArray fieldsArray = ReportUtil.getViewFieldProperties(this.zcView, appBean, null, true);
        return fieldsArray;
    }
}
