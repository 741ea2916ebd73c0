/*
 * Keeps one Application_Details row per application id in step with the application's name, link
 * name, owner, scope id and stored JSON details. Each package-private operation forwards to a
 * private "New" method, which builds a query whose criteria is on APP_ID with the appId given at
 * construction, then runs it through CreatorDataAccess. Database errors are caught and logged, not
 * rethrown, so callers cannot tell whether a write took effect. Only the pre-checks throw: a
 * missing owner screen name on insert, an empty owner name, an empty scope id, and a scope id that
 * will not parse. Reads return an empty object, or null, when nothing is found or the read fails.
 */
package com.zoho.creator.applicationdetails;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ServiceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ApplicationDetailsApiImpl {

    /**
     * Set once by the constructor and used as the APP_ID value in every insert, update, delete and
     * select.
     */
    private Long appId;

    private static final Logger LOGGER = Logger.getLogger(ApplicationDetailsApiImpl.class.getName());

    ApplicationDetailsApiImpl(Long appId) {
        this.appId = appId;
    }

    /**
     * These package-level methods are thin entry points; the behaviour, including which failures
     * throw, lives in the matching private method.
     */
    void setAppDSDetails(JSONObject json) {
        setAppDSDetailsNew(json);
    }

    void changeAppLinkName(String newAppLinkName) {
        changeAppLinkNameNew(newAppLinkName);
    }

    void changeAppName(String newAppName) {
        changeAppNameNew(newAppName);
    }

    void changeOwnerName(String ownerName) throws Exception {
        changeOwnerNameNew(ownerName);
    }

    void changeScopeId(String scopeId) throws Exception {
        changeScopeIdNew(scopeId);
    }

    JSONObject getAppDetails() {
        return getAppDetailsNew();
    }
    
    JSONObject getAppDS() {
        return getAppDSNew();
    }
    
    void deleteApplication() {
        deleteApplicationNew();
    }

    /**
     * The owner screen name is looked up once for the null check and again for the value written.
     * A null screen name throws before any write. After that, insert failures are only logged.
     */
    void insertApplication(String appName, String linkName, Long sharedBy, Object creationTime) throws Exception {
        if (AppCreatorUtil.getScreenNameFromZuid(sharedBy) != null) {
            // A LinkedHashSet keeps insertion order, which fixes the positional indexes 1 to 7
            // used in the setValue calls below; reordering these adds would misalign the values.
            LinkedHashSet<Column> columns = new LinkedHashSet<>();
            columns.add(Column.getColumn("Application_Details", "APP_ID"));
            columns.add(Column.getColumn("Application_Details", "APP_NAME"));
            columns.add(Column.getColumn("Application_Details", "LINK_NAME"));
            columns.add(Column.getColumn("Application_Details", "OWNER_NAME"));
            columns.add(Column.getColumn("Application_Details", "SCOPE_ID"));
            columns.add(Column.getColumn("Application_Details", "CREATION_TIME"));
            columns.add(Column.getColumn("Application_Details", "SERVICE_ID"));

            try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Application_Details", columns)) {
                insertStatement.setValue(1, BasicDataType.BIGINT, appId);
                insertStatement.setValue(2, BasicDataType.CHAR, appName);
                insertStatement.setValue(3, BasicDataType.CHAR, linkName);
                insertStatement.setValue(4, BasicDataType.CHAR, AppCreatorUtil.getScreenNameFromZuid(sharedBy));
                // SCOPE_ID is filled from sharedBy, the same id used to find the owner's screen
                // name.
                insertStatement.setValue(5, BasicDataType.BIGINT, sharedBy);
                insertStatement.setValue(6, BasicDataType.TIMESTAMP, creationTime);
                // SERVICE_ID records the current service type at insert time, not a value passed
                // in by the caller.
                insertStatement.setValue(7, BasicDataType.INTEGER, ServiceUtil.getCurrentServiceType());
                insertStatement.executeUpdate();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - WRITE EXCEPTION", e);
            }
        } else {
            throw new Exception("OWNER_NAME is NULL in ApplicationDetailsApi : appName - " + appName + " ; linkName - " + linkName + " ; sharedBy - " + sharedBy);
        }

    }

    /**
     * The whole JSON is stored as its string form in APPDS_DETAILS, replacing any earlier value;
     * getAppDSNew parses it back.
     */
    private void setAppDSDetailsNew(JSONObject json) {
        UpdateQuery updateQuery = new UpdateQueryImpl("Application_Details");
        updateQuery.setCriteria(new Criteria(Column.getColumn("Application_Details", "APP_ID"), appId, 0));
        updateQuery.setUpdateColumn("APPDS_DETAILS", json.toString());
        try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery)) {
            updateStatement.executeUpdate();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - WRITE APPLICATION DS EXCEPTION", e);
        }
    }

    private void deleteApplicationNew() {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Application_Details");

        deleteQuery.setCriteria(new Criteria(Column.getColumn("Application_Details", "APP_ID"), appId, 0));
        try {
            CreatorDataAccess.getDBAccess().delete(deleteQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - DELETE APPLICATION  EXCEPTION", e);
        }
    }
    
    private void changeAppLinkNameNew(String newAppLinkName) {
        UpdateQuery updateQuery = new UpdateQueryImpl("Application_Details");
        updateQuery.setCriteria(new Criteria(Column.getColumn("Application_Details", "APP_ID"), appId, 0));
        updateQuery.setUpdateColumn("LINK_NAME", newAppLinkName);
        try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery)) {
            updateStatement.executeUpdate();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - CHANGE APP LINK NAME EXCEPTION", e);
        }
    }

    private void changeAppNameNew(String newAppName) {
        UpdateQuery updateQuery = new UpdateQueryImpl("Application_Details");
        updateQuery.setCriteria(new Criteria(Column.getColumn("Application_Details", "APP_ID"), appId, 0));
        updateQuery.setUpdateColumn("APP_NAME", newAppName);
        try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery)) {
            updateStatement.executeUpdate();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - CHANGE APP NAME EXCEPTION", e);
        }
    }

    private void changeOwnerNameNew(String ownerName) throws Exception {
        // A null or empty name throws before any query is built. A database failure after this
        // point is only logged.
        if (ownerName != null && !"".equals(ownerName)) {
            UpdateQuery updateQuery = new UpdateQueryImpl("Application_Details");
            updateQuery.setCriteria(new Criteria(Column.getColumn("Application_Details", "APP_ID"), appId, 0));
            updateQuery.setUpdateColumn("OWNER_NAME", ownerName);
            try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery)) {
                updateStatement.executeUpdate();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - CHANGE OWNER NAME EXCEPTION", e);
            }
        } else {
            throw new Exception("OWNER_NAME is NULL in ApplicationDetailsApi : changeOwnerName :: ownerName - " + ownerName);
        }

    }

    private void changeScopeIdNew(String scopeId) throws Exception {
        if (scopeId != null && !"".equals(scopeId)) {
            UpdateQuery updateQuery = new UpdateQueryImpl("Application_Details");
            updateQuery.setCriteria(new Criteria(Column.getColumn("Application_Details", "APP_ID"), appId, 0));
            // Long.parseLong runs outside the try block, so a non-numeric scope id such as "12a"
            // propagates a NumberFormatException to the caller instead of being logged.
            updateQuery.setUpdateColumn("SCOPE_ID", Long.parseLong(scopeId));
            try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery)) {
                updateStatement.executeUpdate();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - CHANGE SCOPEID NAME EXCEPTION", e);
            }
        } else {
            throw new Exception("ZID is NULL in ApplicationDetailsApi : changeZid :: zid - " + scopeId);
        }
    }

    private JSONObject getAppDetailsNew() {
        JSONObject appDetails = new JSONObject();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Details"));
        selectQuery.addSelectColumn(Column.getColumn("Application_Details", "*"));
        selectQuery.setCriteria(new Criteria(Column.getColumn("Application_Details", "APP_ID"), this.appId, 0));
        // Every matching row is copied into the same object, so if several rows match, the last
        // one's values win. If none match, the result is an empty object.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // These columns are put without a null check. Under org.json, a null value removes
                // the key instead of storing it, so a null column leaves its key absent.
                appDetails.put("APPLICATION_NAME", zcDataSet.getValue("APP_NAME"));
                appDetails.put("LINK_NAME", zcDataSet.getValue("LINK_NAME"));
                appDetails.put("OWNER_NAME", zcDataSet.getValue("OWNER_NAME"));
                // SCOPE_ID is exposed to callers under the key "ZID".
                appDetails.put("ZID", zcDataSet.getValue("SCOPE_ID"));
                Date creation_time = (Date) zcDataSet.getValue("CREATION_TIME");
                // The creation time is rendered to millisecond precision in the JVM's default time
                // zone; a fresh formatter per row avoids sharing the non-thread-safe
                // SimpleDateFormat.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                if (creation_time != null) {
                    appDetails.put("CREATION_DATE", dateFormatter.format(creation_time));
                }
                if (zcDataSet.getValue("SERVICE_ID") != null) {
                    appDetails.put("SERVICE", zcDataSet.getValue("SERVICE_ID"));
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - READ EXCEPTION", e);
        }
        return appDetails;
    }

    private JSONObject getAppDSNew() {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Details"));
        selectQuery.addSelectColumn(Column.getColumn("Application_Details", "APPDS_DETAILS"));
        selectQuery.setCriteria(new Criteria(Column.getColumn("Application_Details", "APP_ID"), this.appId, 0));
        // Returns the parsed JSON of the first row with a non-null APPDS_DETAILS. The method
        // returns null when no row matches, when every value is null, or when the read or parse
        // fails; a malformed string is caught and logged here.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                if (zcDataSet.getValue("APPDS_DETAILS") != null) {
                    JSONObject appDetails = new JSONObject((String) zcDataSet.getValue("APPDS_DETAILS"));
                    return appDetails;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ApplicationDetailsApi - READ APPDS EXCEPTION", e);
        }
        return null;
    }
}
