/*
 * Serves REST operations on the customers of a portal app, identified by the "portals" URI segment
 * as an application id. Creation adds users through ClientPortalUtil, then queries MyAppUsers
 * joined to MyUsers to return their ids. Listing, search and count page through ClientPortalUtil's
 * portal-user methods. Updates either change a profile or approve users, and deletes remove users
 * by identifier. Each operation logs failures and rethrows them as ICRESTException, and the
 * handler keeps no state between calls.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomersResource extends ICRESTResourceHandler {

  private static final Logger LOGGER             = Logger.getLogger(CustomersResource.class.getName());
  
  public static final String  RESOURCE           = "customers";
  
  public static final String  IDENTIFIER         = "customer_id";
  
  /**
   * This request field names a customer profile, which createAll, update and updateMulti resolve
   * to a profile id with getProfileEntity.
   */
  public static final String  PROFILE_NAME       = "profileName";
  
  /**
   * This request field holds the email address that createAll reads from each resource object.
   */
  public static final String  EMAIL_ID           = "emailId";
  
  public static final String  USER_NAME          = "name";
  
  public static final String  ZUID               = "zuid";

  @Override
  public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjects) throws ICRESTException {
    List<WriteResourceObject> listWRO = new ArrayList<WriteResourceObject>();
    try{
      Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
      // This is checked first, so nothing is added while the app is in publishing. Code 563 tells
      // the client to retry later.
      if(PackageUtil.isAppCurrentlyInPTP(appId)) {
        LOGGER.log(Level.SEVERE, "App currently in publish");
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        icrestException.setCustomErrorCode("563");
        icrestException.setCustomErrorMessage("Changes are currently being published."
                                            + "You can make further changes only after this publishing process is complete."
                                            + "Please try again after sometime.");
        throw icrestException;
      }
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
      List<String> emailIds = new ArrayList<String>();
      // The profile name, and below it the sendInvitation flag, are read only from the first
      // object, so every email in the batch gets the same profile. An empty list throws here and
      // ends as the general error.
      String profileName = (String) resourceObjects.get(0).get(PROFILE_NAME);
      for(ResourceObject obj : resourceObjects) {
        emailIds.add((String) obj.get(EMAIL_ID));
      }
      Long profileId = resource.getProfileEntity(profileName, 2).getProfileId();
      Boolean sendInvite = (Boolean) resourceObjects.get(0).get("sendInvitation");
      JSONObject resp = ClientPortalUtil.addPortalUsers(new String[] { app.getApplicationLinkName() }, emailIds.toArray(new String[emailIds.size()]), profileId, true,sendInvite,SecurityUtil.getCurrentRequest());
      // Any response other than "success" aborts with code 451. The error carries the service's
      // message and, when isMultiple is true, its validEmails string.
      if(!resp.getString("response").equals("success")) {
        LOGGER.log(Level.SEVERE, "CUSTOMER ADDITION RESTRICTION: Added emails: {0}, Conflicted emails: {1}", new Object[] { resp.getInt("emailCount"), resp.getInt("faultCount") });
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        icrestException.setCustomErrorCode("451");
        icrestException.setCustomErrorMessage(resp.getString("response"));
        icrestException.addCustomData("isValidEmailsAvailable", resp.getBoolean("isMultiple"));
        if(resp.getBoolean("isMultiple")) {
          icrestException.addCustomData("validEmails", resp.getString("validEmails"));
        }
        throw icrestException;
      }
      // The ids are read back from the database after the addition, and each becomes one
      // WriteResourceObject.
      List<Long> customerIds = getCustomerIds(emailIds, appId);
      for(Long customerId : customerIds) {
        WriteResourceObject wro = new WriteResourceObject(uri, customerId);
        listWRO.add(wro);
      }
      return listWRO;
    }
    catch(LimitationException le) {
      LOGGER.log(Level.SEVERE, "Usage limit exceeded Exception ", le);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
      icrestException.setCustomErrorCode("801");
      throw icrestException;
    }
    catch(ICRESTException ie) {
      throw ie;
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE, "Exception while adding portal users", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong");
      throw icrestException;
    }
  }

  /**
   * Runs one query over MyAppUsers joined to MyUsers on USER_ID, filtered by the email list, a
   * ROLE value of "6" and the app id. It collects the USER_ID of each MyAppUsers row returned. An
   * email with no such row adds nothing, so the result can be shorter than the input list.
   */
  private List<Long> getCustomerIds(List<String> emailIds, Long appId) throws Exception {

    List<Long> customerIds = new ArrayList<>();

    SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
    selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
    selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
    selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
    selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));

    Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailIds.toArray(new String[emailIds.size()]), 8);
    criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
    criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));

    selectQuery.setCriteria(criteria);

    DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
    Iterator<Row> usersItr = dobj.getRows("MyAppUsers");

    while(usersItr.hasNext()) {
      Row row = usersItr.next();
      customerIds.add((Long) row.get("USER_ID"));
    }

    return customerIds;
  }
  
  @Override
  public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
    try{
      Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
      // The single identifier is wrapped in a one-element array, so delete and deleteMulti end in
      // the same ClientPortalUtil call. Both return true whenever no exception is raised.
      ClientPortalUtil.deletePortalUsers(app.getApplicationLinkName(), new String[]{identifier});
      
      return true;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while deleting portal users", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong");
      throw icrestException;
    }
  }

  @Override
  public boolean deleteMulti(ICRESTUri uri, String[] identifiers) throws ICRESTException {
    try{
      Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
      ClientPortalUtil.deletePortalUsers(app.getApplicationLinkName(), identifiers);
      
      return true;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while deleting portal users", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong");
      throw icrestException;
    }
  }

  @Override
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
    try{
      // Paging comes from the URI's start index and per-page count. The filter_status value
      // defaults to 1 and must parse as an integer, or the request fails with the general error.
      int perPageCnt = uri.getPerPage();
      int startIndex = uri.getStartIndex();
      Integer status = uri.filter("filter_status") != null ? Integer.parseInt(uri.filter("filter_status")) : 1;
      Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
      // An empty search value and filter type apply no text filter. Each entry of the "data" array
      // becomes one resource as it stands.
      JSONObject respJson = ClientPortalUtil.getPortalUsers(appId, status, startIndex, perPageCnt, "", "", false);
      JSONArray users = respJson.getJSONArray("data");
      for(int i = 0; i < users.length(); i++){
        JSONObject user = users.getJSONObject(i);
        ResourceObject oneUser = new DefaultResourceObject(user);
        resultObjList.add(oneUser);
      }
      return resultObjList;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while fetching portal users", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong");
      throw icrestException;
    }
  }

  @Override
  public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
    try{
      int perPageCnt = uri.getPerPage();
      int startIndex = uri.getStartIndex();
      Integer status = uri.filter("filter_status") != null ? Integer.parseInt(uri.filter("filter_status")) : 1;
      Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
          
      String filterType  = "";
      // This works like fetchAll, except that the URI's search value narrows the users, or an
      // empty string when there is none. The filter type stays empty.
      String filterValue = (uri.getSearchValue() != null) ? uri.getSearchValue() : "";
      JSONObject respJson = ClientPortalUtil.getPortalUsers(appId, status, startIndex, perPageCnt, filterValue, filterType, false);
      JSONArray users = respJson.getJSONArray("data");
      for(int i = 0; i < users.length(); i++){
        JSONObject user = users.getJSONObject(i);
        ResourceObject oneUser = new DefaultResourceObject(user);
        resultObjList.add(oneUser);
      }
      return resultObjList;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while fetching portal users", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong");
      throw icrestException;
    }
  }

  @Override
  public long count(ICRESTUri uri) throws ICRESTException {
    
    long totalRecords = 0;
    // These values are parsed before the try, so a non-numeric app id or status escapes as a
    // NumberFormatException instead of becoming the general error.
    Long appId     = Long.valueOf((String) uri.getResourceIdentifer("portals"));
    Integer status = uri.filter("filter_status") != null ? Integer.parseInt(uri.filter("filter_status")) : 1;
    String filterValue = (uri.getSearchValue() != null) ? uri.getSearchValue() : "";
    try{
      // The count uses the same status default and search value that search applies.
      totalRecords = ClientPortalUtil.getTotalPortalUserRecordsCount(appId, status, filterValue, null);
      return totalRecords;
      
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while fetching portal users record count", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong");
      throw icrestException;
    }    
  }

  @Override
  public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
    try{
      Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
      // A profile name takes precedence, and when one is present the status field is ignored.
      // Approval happens only for a status of exactly "APPROVED". Any other body changes nothing
      // but still returns a result.
      if(resourceObject.get(PROFILE_NAME) != null) {
        String profileName = (String) resourceObject.get(PROFILE_NAME);
        Long profileId = resource.getProfileEntity(profileName, 2).getProfileId();
        ClientPortalUtil.changePortalUsersProfile(appId, new String[]{identifier}, profileId);
      }
      else if("APPROVED".equals(resourceObject.get("status"))) {
        ClientPortalUtil.approvePortalUsers(app.getApplicationLinkName(), new String[]{identifier});
      }
      // The returned object carries only the URI, not the identifier.
      WriteResourceObject wro = new WriteResourceObject(uri);
      return wro;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while updating portal users", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong");
      throw icrestException;
    }
  }

  @Override
  public List<WriteResourceObject> updateMulti(ICRESTUri uri, String[] identifiers, ResourceObject resourceObject) throws ICRESTException {
    try{
      Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
      if(resourceObject.get(PROFILE_NAME) != null) {
        String profileName = (String) resourceObject.get(PROFILE_NAME);
        Long profileId = resource.getProfileEntity(profileName, 2).getProfileId();
        ClientPortalUtil.changePortalUsersProfile(appId, identifiers, profileId);
      }
      else if("APPROVED".equals(resourceObject.get("status"))) {
        ClientPortalUtil.approvePortalUsers(app.getApplicationLinkName(), identifiers);
      }
      
      List<WriteResourceObject> resultList = new ArrayList<WriteResourceObject>();
      // One result is returned for the whole batch, however many identifiers were given.
      WriteResourceObject wro = new WriteResourceObject(uri);
      resultList.add(wro);
      return resultList;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while updating portal users", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong");
      throw icrestException;
    }
  }
}
