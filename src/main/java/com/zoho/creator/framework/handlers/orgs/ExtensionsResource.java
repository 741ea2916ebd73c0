/*
 * Serves a REST fetch of one extension's details, combined with details about the logged-in user.
 * The fetch queries the Extension table by the given identifier for its id and display name. It
 * then builds JSON from that row, using the app the extension belongs to, and nests a
 * "user_details" object under it. Any exception raised while querying or building the JSON is
 * logged and turned into a GENERAL_ERROR REST exception with a fixed message.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExtensionsResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ExtensionsResource.class.getName());

    @Override
    public ResourceObject fetch (ICRESTUri uri, String extensionIdentifier) throws ICRESTException {
        try {
            SelectQuery extensionSq = new SelectQueryImpl(Table.getTable("Extension"));
            extensionSq.addSelectColumns(Arrays.asList (Column.getColumn("Extension" , "EXTENSION_ID"),
            Column.getColumn("Extension" , "DISPLAY_NAME")));
            extensionSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension","EXTENSION_ID"),extensionIdentifier,0));
            // Only the first Extension row of the result is used, so the identifier is expected to
            // match a single extension.
            DataObject extensionDataObject = DataAccess.get(extensionSq);
            Row extensionRow =extensionDataObject.getRow("Extension");
            // The current space id is passed down for the user section, but the user fields
            // themselves are read from the login and request context.
            return new DefaultResourceObject(getResponseJSON(extensionRow, String.valueOf(AppCreatorUtil.getZohoSpaceId())));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception while fetching extension details ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Error while fetching extension details.");
        }
    }

    private JSONObject getResponseJSON(Row extensionRow, String spaceId) throws Exception {
        // The user JSON is nested under the "user_details" key of the extension JSON, so callers
        // get one object with both parts.
        return getExtensionJSON(extensionRow).put("user_details", getUserDetailsJSON(spaceId));
    }

    private JSONObject getExtensionJSON(Row row) throws Exception {
        // The owning application id is derived from the extension id and drives both the tracked
        // status and the app link name.
        Long appId = ExtensionUtil.getApplicationIdForExtension(row.getLong("EXTENSION_ID"));
        ExtensionADLMUtil.TrackedStatus trackedStatus = ExtensionADLMUtil.getTrackedStatus(appId);
        String appLinkName = AppCreatorUtil.getAppLinkName(appId);
        JSONObject json = new JSONObject();
        // The two flags are read from one tracked status. For example, a status with components
        // but no pending changes yields has_components true and has_changes false.
        // NO_COMPONENTS_AVAILABLE gives false for both.
        json.put("extn_name", row.get("DISPLAY_NAME"))
            .put("app_link_name", appLinkName)
            .put("has_components", trackedStatus != ExtensionADLMUtil.TrackedStatus.NO_COMPONENTS_AVAILABLE)
            .put("has_changes", trackedStatus == ExtensionADLMUtil.TrackedStatus.CHANGES_AVAILABLE)
            .put("sigma_url", ExtensionUtil.getSigmaPageURL(row.getLong("EXTENSION_ID")));
        return json;
    }

    private JSONObject getUserDetailsJSON(String spaceId) throws Exception {
        // The zuid is read once because it fills both the "zuid" field and the ID parameter of the
        // thumbnail image URL.
        String zuid = AppCreatorUtil.getLoginUserZuid();
        JSONObject json = new JSONObject();
        json.put("zuid", zuid)
            .put("email_id", AppCreatorUtil.getLoginUserEmail())
            .put("user_name", CreatorIAMUtil.getCurrentUser().getDisplayName())
            .put("image_url", IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?fs=thumb&ID=" + zuid)
            .put("accounts_url", IAMProxy.getIAMServerURL() + "/u/h#profile/personal/")
            .put("logout_url", ZohoApps.SIGMA_DOMAIN + "/logout");
        return json;
    }
}
