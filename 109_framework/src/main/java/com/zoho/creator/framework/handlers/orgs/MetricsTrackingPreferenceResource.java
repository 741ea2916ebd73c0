/*
 * REST handler that records whether metrics tracking is enabled for the account, as the
 * CAPTURE_METRICS_TRACKING_PREFERENCE row in ZC_Account_CX_Properties. create reads the "track"
 * flag, calls setMetricsTrackingPreference to insert or update that row, and logs who changed it
 * and for which org. Storage failures do not raise an error to the caller: the static method logs
 * them and returns false, and create passes that false back in the resource.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.cxproperties.ZCAccountCxPropertiesApi;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Rest API for updating the account's metrics tracking preference in ZC_Account_CX_Properties
 */
public class MetricsTrackingPreferenceResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(MetricsTrackingPreferenceResource.class.getName());

	/*
	 * Set metrics tracking preference
	 * 
	 * Method : POST
	 */
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {

		// Stays null until the resource below is built; anything thrown is passed on as an error.
		WriteResourceObject writeResourceObject = null;
		try {
			// A "track" value that is not a Boolean fails this cast and ends as GENERAL_ERROR.
			Boolean preference = (Boolean) resourceObject.get("track");
			// The org id is used only in the log line: bundle orgs log their bundle org id, all
			// others log the space id.
			String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(AppScriptUtil.currentOrg.get().getCreatorOrgType()) ? String.valueOf(AppScriptUtil.currentOrg.get().getBundleOrgId()) : String.valueOf(AppCreatorUtil.getZohoSpaceId());
			// The write result becomes the resource id, so a failed write still returns a resource
			// carrying false rather than an error.
			writeResourceObject =  new WriteResourceObject(restURI, setMetricsTrackingPreference(preference));
			LOGGER.log(Level.INFO, "Metrics Tracking Preference set {0} by {1} for org {2}",new Object[]{preference, AppCreatorUtil.getLoginUserZuid(), orgId});
		} catch (Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

		return writeResourceObject;
	}

	public static Boolean setMetricsTrackingPreference(Boolean preference) {

		try {
			// Loads the rows for this property key; only the first row returned is read or
			// updated.
			DataObject featureDO = DataAccess.get("ZC_Account_CX_Properties", ZCCriteria.get(new Column("ZC_Account_CX_Properties", "PROPERTY_KEY"), ZCAccountCxPropertiesApi.Property.CAPTURE_METRICS_TRACKING_PREFERENCE.getPropertyKey(), 0));
			Row accountPropertyRow = featureDO.getRow("ZC_Account_CX_Properties");

			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(AppCreatorUtil.getLoginUserZuid());
			Long currentTime = System.currentTimeMillis();

			// With no existing row, a new one is created and tied to the first ZC_Account row,
			// with created and modified fields set to the same user and time.
			if (accountPropertyRow == null) {
				SelectQuery zcAccConfigQuery = new SelectQueryImpl(new Table("ZC_Account"));
				zcAccConfigQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
				zcAccConfigQuery.addSelectColumn(new Column("ZC_Account", "ZOHO_ACCOUNT_ID"));
				DataObject zcAccountConfigDO = DataAccess.get(zcAccConfigQuery);
				Row zcAccountRow = zcAccountConfigDO.getRow("ZC_Account");
				accountPropertyRow = new Row("ZC_Account_CX_Properties");
				accountPropertyRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
				accountPropertyRow.set("PROPERTY_KEY", ZCAccountCxPropertiesApi.Property.CAPTURE_METRICS_TRACKING_PREFERENCE.getPropertyKey());
				// The flag is stored as 1 or 0; a null preference fails at unboxing, is caught
				// below, and the method returns false.
				accountPropertyRow.set("PROPERTY_VALUE", preference ? 1 : 0);
				accountPropertyRow.set("CREATED_BY", userId);
				accountPropertyRow.set("MODIFIED_BY", userId);
				accountPropertyRow.set("CREATED_DATETIME", currentTime);
				accountPropertyRow.set("MODIFIED_DATETIME", currentTime);
				featureDO.addRow(accountPropertyRow);
			} else {
				accountPropertyRow.set("PROPERTY_VALUE", preference ? 1 : 0);
				accountPropertyRow.set("MODIFIED_BY", userId);
				accountPropertyRow.set("MODIFIED_DATETIME", currentTime);
				featureDO.updateRow(accountPropertyRow);
			}
			// One persistence call writes either the added row or the updated row.
			AppCreatorUtil.getPersistence().update(featureDO);
			return true;
		} catch (Exception ex) {
			// Errors are logged and swallowed, so callers learn of failure only from the false
			// return.
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return false;
	}
}
