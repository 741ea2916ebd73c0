/*
 * Builds a single summary record for an extension ahead of publishing. The record holds the
 * display name, the last modified time shown in the account owner's time zone, the application's
 * predicted next major deployment version, and two flags derived from the tracked status. The
 * extension row is read straight from the Extension table, while the application id, next version
 * and status come from utility calls. Any failure is logged and mapped to a general error.
 */
package com.zoho.creator.framework.handlers.orgs.extensions;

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
import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class VersionInfoResource extends ICRESTResourceHandler 
{
  private static final Logger LOGGER = Logger.getLogger(VersionInfoResource.class.getName());

  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException 
  {
    try
    {
      // The id here is the parent URI segment. It stays a string for the table query and is parsed
      // to a long for the application lookup.
      String extensionId = uri.getParentIdentifier().toString();
      Row extensionRow = getExtensionRow(extensionId);

      long appId = ExtensionUtil.getApplicationIdForExtension(Long.parseLong(extensionId));
      String nextVersion =  PackageUtil.predictNextDeploymentAppVersion(appId, PackageConstants.DeploymentPackageType.MAJOR);
      ExtensionADLMUtil.TrackedStatus trackedStatus = ExtensionADLMUtil.getTrackedStatus(appId);
      JSONObject json = new JSONObject();
      // has_changes is true only for CHANGES_AVAILABLE, while has_components is true for every
      // status except NO_COMPONENTS_AVAILABLE. For example, NO_CHANGES_AVAILABLE gives has_changes
      // false and has_components true.
      json.put("extn_name",extensionRow.get("DISPLAY_NAME"))
        .put("modified_datetime",getModifiedTimeStr(extensionRow.getLong("MODIFIED_DATETIME")))
        .put("next_version",nextVersion)
        .put("has_changes",trackedStatus == ExtensionADLMUtil.TrackedStatus.CHANGES_AVAILABLE)
        .put("has_components",trackedStatus != ExtensionADLMUtil.TrackedStatus.NO_COMPONENTS_AVAILABLE);
      
      // The result is always a one-element list.
      return Arrays.asList(new ResourceObject[]{new DefaultResourceObject(json)});
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception while fetching version info ", e);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }
  }
  
  /**
   * Formats epoch milliseconds as day, abbreviated month, year and 12-hour time with an AM/PM
   * marker. The time zone is the one IAM reports for the account owner, not for the logged-in
   * user. If the zone id is not recognized, TimeZone.getTimeZone falls back to GMT.
   */
  private String getModifiedTimeStr(Long millis) throws Exception {
    
    String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(AppCreatorUtil.getOwnerZuid().toString());
    DateFormat accountDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
    accountDateFormat.setTimeZone(TimeZone.getTimeZone(toTimeZone));
    // DateFormat.format(Object) accepts a Number and treats it as milliseconds since the epoch, so
    // the boxed Long can be passed directly.
    return accountDateFormat.format(millis).toString();
  }
  
  /**
   * Selects only the id, display name and modified-time columns of the Extension row matching the
   * given id. fetchAll reads DISPLAY_NAME and MODIFIED_DATETIME from this row, so both must stay
   * in the select list.
   */
  private Row getExtensionRow(String extensionId) throws Exception
  {
    SelectQuery extensionSq = new SelectQueryImpl(Table.getTable("Extension"));
    extensionSq.addSelectColumns(Arrays.asList(Column.getColumn("Extension", "EXTENSION_ID"),Column.getColumn("Extension","DISPLAY_NAME"),Column.getColumn("Extension","MODIFIED_DATETIME")));
    extensionSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "EXTENSION_ID"), extensionId, 0));
    
    DataObject extensionDataObject = DataAccess.get(extensionSq);
    return extensionDataObject.getRow("Extension");
  }
}
