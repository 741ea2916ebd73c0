/*
 * Lists applications for an account admin as appname/applinkname entries and then adds each one's
 * icon value, theme and type. The query reads WebApplication rows that match an APP_TYPE condition
 * and the basic exclusion criteria, further constrained against the ADLM production app ids when
 * there are any. While rows are read, a bidirectional id-to-link-name map is filled. That map is
 * passed to the icon lookup and then used to turn each entry's link name back into its id.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;
import org.json.JSONObject;

public class AppsforEnvironmentResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(AppsforEnvironmentResource.class.getName());

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
            // Non-admins are rejected with UNAUTHORIZED before any query runs.
            if (!isAdmin) {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }

            Set<Long> allADLMProductionAppIds = EnvironmentUtil.getAllADLMProductionAppIds();
            SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));

            Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 1, 0)
                    .and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
            // The id condition is added only for a non-empty set; with no ADLM production apps the
            // query keeps just the type and exclusion conditions.
            if (!allADLMProductionAppIds.isEmpty()) {
                criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"),
                        allADLMProductionAppIds.toArray(), 9));
            }

            webAppsQuery.setCriteria(criteria);
            // Link names are the reverse keys here, so the final lookup depends on them being
            // distinct: putting a repeated value into a DualHashBidiMap replaces the earlier id
            // mapped to it.
            BidiMap map = new DualHashBidiMap();
            List<ResourceObject> resultObjList = new ArrayList<>();

            // try-with-resources closes the data set even if reading a row throws.
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppsQuery)) {
                while (dataSet.next()) {
                    map.put((Long) dataSet.getValue("APPLICATION_ID"), (String) dataSet.getValue("LINK_NAME"));
                    JSONObject json = new JSONObject();
                    json.put("appname", dataSet.getValue("APPLICATION_NAME"));
                    json.put("applinkname", dataSet.getValue("LINK_NAME"));
                    ResourceObject response = new DefaultResourceObject(json);
                    resultObjList.add(response);
                }
            }

            // Icons are fetched in one call for every collected id, after all rows are read.
            Map<Long, JSONObject> appIconsJson = EnvironmentUtil.getAppIcons(map);

            for (ResourceObject resourceObject : resultObjList) {
                JSONObject appJson = resourceObject.toJSONObject();
                String appLinkName = appJson.getString("applinkname");
                // The entry JSON holds only names, so the id for the icon lookup is recovered
                // through the reverse side of the map.
                Long appId = (Long) map.getKey(appLinkName);
                JSONObject iconJson = appIconsJson.get(appId);
                appJson.put("app_icon_value", iconJson.get("app_icon_value"));
                appJson.put("app_icon_theme", iconJson.get("app_icon_theme"));
                appJson.put("app_icon_type", iconJson.get("app_icon_type"));
            }

            return resultObjList;
        } catch (ICRESTException e) {
            throw e;
        } catch (Exception ex) {
            // Any other failure, from the query, the icon lookup or a JSON access, is logged and
            // reported as GENERAL_ERROR.
            LOGGER.log(Level.SEVERE, "Error Occured", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }

    }
}
