/*
 * Writes a profile's per-component permission rows in the Profile_Components table, and removes
 * user-component rows, as one step of a commons-chain filter driven by an AppUserContext. execute
 * picks a branch by the context's action. The update branches first call getReportJSON to turn the
 * request's action-to-ids map into an id-to-actions map, and getEnabledActions folds each id's
 * action names into a hex bitmask stored as PERMISSIONS. The app-user branches merge rows into the
 * profile's existing ones, and the permissions branch replaces its view and report rows. The
 * shared-analytics branch adds one row only when none exists, taking its actions from
 * getActionArray.
 */
package com.zoho.creator.edit.userpermission;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.profiles.ZCPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateReportVisibility implements Filter {
    /**
     * Used both for unknown component ids that are skipped and for exceptions caught in the
     * helpers.
     */
    Logger logger = Logger.getLogger(UpdateReportVisibility.class.getName());

    /**
     * Always returns false, which tells the commons-chain runtime to go on to the next command.
     * Actions with no case fall through the switch and change nothing. The cast throws
     * ClassCastException if the context is not an AppUserContext.
     */
    public boolean execute(Context c) throws Exception {

        AppUserContext usercontext = (AppUserContext) c;
        AppUserContext.UserAction action = usercontext.getAction();

        Persistence pers = AppCreatorUtil.getPersistence();

        Long appId = usercontext.getAppId();
        switch (action) {
            case UPDATEAPPUSERS:
            case UPDATEPORTALUSERS:
            case MIG_ADD_PROFILE:
                JSONObject reportJSON = getReportJSON(usercontext);
                Iterator param = reportJSON.keys();

                // Each key is a component id in decimal text. A non-numeric key makes
                // Long.parseLong below throw NumberFormatException, which stops the filter before
                // pers.update runs.
                Object[] pArr = IteratorUtils.toArray(param);
                String[] pArray = Arrays.copyOf(pArr, pArr.length, String[].class);

                Long profileId = usercontext.getProfileId();

                // comparator 0: equal
                Criteria actionCrit = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
                // Loads every row of this profile once, so the loop can find, change or add rows
                // in memory and persist them in one update. Rows for ids absent from the request
                // keep their permissions.
                DataObject adob = pers.get("Profile_Components", actionCrit);

                // A new list is built, so adding report and shared-analytics ids leaves the
                // application's own lists untouched. The result is the set of ids this branch may
                // write.
                List<Long> appCompIds = new ArrayList<Long>(usercontext.getApplication().getViewIds());
                appCompIds.addAll(usercontext.getApplication().getReportIds());
                List<Long> sharedCompIds = MetaManagerBeanImpl.getInstance().getApplication(appId).getSharedAnalyticsComponenet();
                if (sharedCompIds != null) {
                    appCompIds.addAll(sharedCompIds);
                }

                String vId = "";
                for (int i = 0; i < pArray.length; i++) {
                    vId = pArray[i];
                    // Ids outside this application are logged and skipped rather than failing the
                    // request. For example, keys 5 and 99 with only 5 known write a single row.
                    if (!appCompIds.contains(Long.parseLong(vId))) {
                        logger.log(Level.SEVERE, "No Such Component :: {0}", new Object[]{vId});
                        continue;
                    }
                    JSONArray actionArray = reportJSON.getJSONArray(vId);
                    String setting = getEnabledActions(actionArray);
                    Criteria actionCrit2 = new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), Long.valueOf(Long.parseLong(vId)), 0);
                    // A miss means the profile has no entry for this component yet, so a new row
                    // is added. Otherwise only its PERMISSIONS value is replaced.
                    Row arow = adob.getRow("Profile_Components", actionCrit2);
                    if (arow == null) {
                        arow = new Row("Profile_Components");
                        arow.set("PAGE_COMPONENT_ID", Long.parseLong(vId));
                        arow.set("PROFILE_ID", profileId);
                        arow.set("PERMISSIONS", setting);
                        adob.addRow(arow);
                    } else {
                        arow.set("PAGE_COMPONENT_ID", Long.parseLong(vId));
                        arow.set("PERMISSIONS", setting);
                        adob.updateRow(arow);
                    }
                }
                // One call persists both the added and the changed rows held in adob.
                pers.update(adob);
                break;
            // Replace semantics. Every view and report row of this profile is deleted, then rows
            // are rebuilt from the request. An empty report JSON therefore clears them all.
            case UPDATEPERMISSIONS:
                MetaManagerBeanImpl.getInstance();

                reportJSON = getReportJSON(usercontext);

                Iterator parameters = reportJSON.keys();
                
                pArr = IteratorUtils.toArray(parameters);
                pArray = Arrays.copyOf(pArr, pArr.length, String[].class);

                usercontext.getProfileName();

                profileId = usercontext.getProfileId();

                // Here the allowed ids are only views and reports, so shared-analytics ids from
                // getReportJSON fail the check below and are logged and skipped.
                List<Long> compIds = usercontext.getApplication().getViewIds();
                List<Long> reportIds = usercontext.getApplication().getReportIds();
                compIds.addAll(reportIds);
                
                // comparator 8: in
                actionCrit = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
                actionCrit = actionCrit.and((new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), compIds.toArray(), 8)));
                // Deletes only this profile's rows for the application's views and reports. Rows
                // for its other components stay.
                pers.delete(actionCrit);
                // A new empty DataObject is used because every row it will hold is new, so
                // pers.add inserts them all in one call.
                DataObject adob1 = DataAccess.constructDataObject();

                vId = "";

                for (int i = 0; i < pArray.length; i++) {
                    vId = pArray[i];
                    if (!compIds.contains(Long.parseLong(vId))) {
                        logger.log(Level.SEVERE, "No Such Component :: {0}", new Object[]{vId});
                        continue;
                    }
                    JSONArray actionArray = reportJSON.getJSONArray(vId);
                    String setting = getEnabledActions(actionArray);
                    Row arow = new Row("Profile_Components");
                    arow.set("PAGE_COMPONENT_ID", Long.parseLong(vId));
                    arow.set("PROFILE_ID", profileId);
                    arow.set("PERMISSIONS", setting);
                    adob1.addRow(arow);
                }

                pers.add(adob1);
                break;
            case DELETEAPPUSER:
                List<Long> userIds = usercontext.getUserIds();
                // A null list skips the delete. Only rows whose user is listed and whose component
                // is one of the application's views are removed.
                if (userIds != null) {
                    List<Long> viewIds = usercontext.getApplication().getViewIds();
                    Criteria crit = new Criteria(new Column("User_Components", "USER_ID"), userIds.toArray(), 8);
                    crit = crit.and((new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewIds.toArray(), 8)));
                    pers.delete(crit);
                }

                break;

            case SHARED_ANALYTICS:

                Long proId = usercontext.getProfileId();
                // Only the first view id is used, and an empty list throws
                // IndexOutOfBoundsException. The id stays a String in the criteria and is parsed
                // only for the new row.
                String cId = usercontext.getViewIds().get(0);

                DataObject dob = DataAccess.constructDataObject();
                Criteria profileCompCri = ZCCriteria.get(new Column("Profile_Components", "PROFILE_ID"), proId, 0);
                profileCompCri = profileCompCri.and(ZCCriteria.get(new Column("Profile_Components", "PAGE_COMPONENT_ID"), cId, 0));
                // The query result replaces the empty DataObject, so the row added below goes into
                // the same object that is then persisted.
                dob = pers.get("Profile_Components", profileCompCri);
                // An existing row is left as it is, so repeated calls never change permissions
                // already set for this profile and component.
                if (dob.isEmpty()) {
                    JSONArray actionArray = getActionArray(cId, appId, proId);
                    String setting = getEnabledActions(actionArray);
                    Row row = new Row("Profile_Components");
                    row.set("PAGE_COMPONENT_ID", Long.parseLong(cId));
                    row.set("PROFILE_ID", proId);
                    row.set("PERMISSIONS", setting);
                    dob.addRow(row);
                        
                }

                pers.update(dob);
        }

        return false;
    }

    /**
     * Builds a profile's actions on a shared component. View is always present; edit and delete
     * are added only when the component is a view, the profile holds that record permission on the
     * view's base form, and the component enables the same action. For example, a view enabling
     * [edit] on a form allowing edit and delete yields ["view","edit"], and a non-view yields
     * ["view"]. Any exception is logged and null is returned.
     */
    private JSONArray getActionArray(String vid, Long appId, Long profileId) {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAppResource zcresource = mmb.getApplication(appId).getResource();
            ZCSharedComponent sharedComponent = mmb.getComponent(Long.parseLong(vid), false);
            ZCApplication zcApp = mmb.getApplication(appId);
            Long compId = Long.parseLong(vid);
            Long formId = null;
            List<String> eactions;
            eactions = sharedComponent.getEnabledActions();
            JSONArray actionArray = new JSONArray();
            actionArray.put("view");
            if (zcApp.getAppComponentsDetails().isView(compId)) {
                formId = mmb.getView(compId).getBaseFormId();
                ZCPermission zcPermission = zcresource.getProfilePermissions(profileId);
                if ((zcPermission.isPermitted(formId, ProfileConstants.EDIT_RECORD)) && eactions.contains("edit")) {
                    actionArray.put("edit");
                }
                if (zcPermission.isPermitted(formId, ProfileConstants.DELETE_RECORD) && eactions.contains("delete")) {
                    actionArray.put("delete");
                }
            }
            return actionArray;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Inverts the request's action-to-ids map into an id-to-actions map. For example,
     * {"view":[5,7],"edit":[5]} becomes {"5":["view","edit"],"7":["view"]}. A null action string
     * yields an empty object. Any exception is logged and rethrown.
     */
    private JSONObject getReportJSON(AppUserContext usercontext) {
        JSONObject reportJSON = new JSONObject();
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            Long appId = usercontext.getAppId();
            // These lookups run even when the action string is null, so a failed application load
            // still throws.
            List<Long> sharedAnalyticsComponents = (mmb.getApplication(appId)).getSharedAnalyticsComponenet();
            ZCAppResource zcAppResource = (mmb.getApplication(appId)).getResource();
            Long profileId = usercontext.getProfileId();
            String repActionString = usercontext.getReportActionPerms();
            if (repActionString != null) {
                JSONObject actionJSON = new JSONObject(repActionString);
                Iterator<String> keys = actionJSON.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray repIds = actionJSON.getJSONArray(key);
                    for (int i = 0; i < repIds.length(); i++) {
                        // Ids become strings so numeric and text entries share one key. An id
                        // listed under several actions collects every action name it appears
                        // under.
                        String repID = String.valueOf(repIds.get(i));
                        JSONArray repArr = new JSONArray();
                        if (reportJSON.has(repID)) {
                            repArr = reportJSON.getJSONArray(repID);
                        }
                        repArr.put(key);
                        reportJSON.put(repID, repArr);
                    }
                }
                // Each shared-analytics component the profile may access is set to just view,
                // replacing any actions the request gave for it. This runs only when an action
                // string was supplied.
                for (Long pageComponentId : sharedAnalyticsComponents) {
                    if (zcAppResource.getProfilePermissions(profileId).isPermitted(pageComponentId, ProfileConstants.ACCESS_RECORD)) {
                        // org.json parses the unquoted text leniently into a one-element array
                        // holding the string view.
                        reportJSON.put(String.valueOf(pageComponentId), new JSONArray("[view]"));
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new RuntimeException(e);
        }

        return reportJSON;
    }

    /**
     * ORs the permission bit of each action name, taken from the ProfileConstants map, and returns
     * the result as lowercase hex with no prefix. For example, bits 0x1 and 0x4 give "5", and an
     * empty array gives "0". A name missing from the map makes get return null, and unboxing it
     * throws NullPointerException.
     */
    public String getEnabledActions(JSONArray actions) throws JSONException {
        Integer enabledActions = 0;
        String action = "";
        for (int i = 0; i < actions.length(); i++) {
            action = String.valueOf(actions.get(i));
            enabledActions = enabledActions | ProfileConstants.getPermissionMap().get(action);
        }
        return Integer.toHexString(enabledActions);
    }

    /**
     * Returning false tells commons-chain that any exception passed in was not handled here, so
     * the chain rethrows it.
     */
    public boolean postprocess(Context arg0, Exception arg1) {
        return false;
    }

}
