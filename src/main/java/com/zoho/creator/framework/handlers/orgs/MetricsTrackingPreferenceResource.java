/*
 * Stores whether metrics tracking is on as the USAGE_MODE of the ZC_Feature_UsageMode row with
 * FEATURE_ID 568: 1 for on, 0 for off. create reads the "track" flag from the body, writes it
 * through setMetricsTrackingPreference, and returns a write result that holds the setter's boolean
 * outcome. The static setter inserts the row if it is missing, linking it to the ZC_ACCOUNT_ID of
 * the row read from ZC_Account; otherwise it updates the existing row. It then persists the data
 * object in a single update.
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
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MetricsTrackingPreferenceResource extends ICRESTResourceHandler {

     private static final Logger LOGGER = Logger.getLogger(MetricsTrackingPreferenceResource.class.getName());

     @Override public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
          WriteResourceObject writeResourceObject = null;
          try {
               
               // "track" must be a JSON boolean. Any other type throws ClassCastException, which
               // is logged and answered with GENERAL_ERROR.
               Boolean preference = (Boolean) resourceObject.get("track");
               // orgId is used only in the log line below: the bundle org id for bundle orgs, else
               // the space id.
               String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()) ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId())  : String.valueOf(AppCreatorUtil.getZohoSpaceId());
               
               // A false from the setter does not throw; it is passed into the response. A null
               // "track" passes the cast but fails when unboxed inside the setter, so it also ends
               // up as false.
               writeResourceObject = new WriteResourceObject(restURI, setMetricsTrackingPreference(preference));
               LOGGER.log(Level.INFO, "Metrics Tracking Preference set {0} by {1} for org {2}", new Object[]{preference, AppCreatorUtil.getLoginUserZuid(), orgId});
          } catch (Exception e) {
               LOGGER.log(Level.SEVERE, e.getMessage(), e);
               throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
          }
          return writeResourceObject;
     }

     /**
      * Returns true once the data object is persisted and false if any step throws; it never
      * throws itself.
      */
     public static Boolean setMetricsTrackingPreference(Boolean preference) {
          try{
               DataObject featureDO = DataAccess.get("ZC_Feature_UsageMode", ZCCriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), 568, 0));
               Row featureUsageRow = featureDO.getRow("ZC_Feature_UsageMode");
               if (featureUsageRow == null) {
                    SelectQuery zcAccConfigQuery = new SelectQueryImpl(new Table("ZC_Account"));
                    zcAccConfigQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
                    zcAccConfigQuery.addSelectColumn(new Column("ZC_Account", "ZOHO_ACCOUNT_ID"));
                    DataObject zcAccountConfigDO = DataAccess.get(zcAccConfigQuery);
                    // The account query has no criteria and getRow takes the single row it
                    // returns. If the table is empty, zcAccountRow is null, the next line throws,
                    // and the method returns false.
                    Row zcAccountRow = zcAccountConfigDO.getRow("ZC_Account");
                    featureUsageRow = new Row("ZC_Feature_UsageMode");
                    featureUsageRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                    featureUsageRow.set("FEATURE_ID", 568);
                    // true maps to 1 and false to 0; a null preference throws here when unboxed.
                    featureUsageRow.set("USAGE_MODE", preference ? 1 : 0);
                    // VERSION and START_DATE are set only when the row is first created; the
                    // update branch changes USAGE_MODE alone.
                    featureUsageRow.set("VERSION", 0);
                    featureUsageRow.set("START_DATE", new Timestamp(System.currentTimeMillis()));
                    // addRow marks the row as new and updateRow marks it as changed, so the shared
                    // persistence call below performs an insert or an update as needed.
                    featureDO.addRow(featureUsageRow);
               } else {
                    featureUsageRow.set("USAGE_MODE", preference ? 1 : 0);
                    featureDO.updateRow(featureUsageRow);
               }
               AppCreatorUtil.getPersistence().update(featureDO);
               return true;
          }
          catch(Exception ex)
          {
               LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
               return false;
          }
	
     }
}
