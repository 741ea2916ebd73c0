/*
 * Carries one account's directory details, with display, plan, org and migration fields, and turns
 * them into a flat JSON object through getCompleteJSON. Strings start empty, counts at zero and
 * flags false, so an unset bean still serializes every key with those defaults. Three filter and
 * include strings travel on the same bean but are never written to the JSON, so they reach callers
 * only through their getters. Setters do no validation, and the bean holds no other shared state.
 */
package com.zoho.creator.iengine.dto.directory;

import com.zoho.creator.iengine.dto.ZCBeanSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedAccountBean extends ZCBeanSupport {

  private static Logger logger = Logger.getLogger(UsedAccountBean.class.getName ());
  
  /**
   * JSON key names used only by getCompleteJSON; all are snake_case except PLAN_TYPE, which is
   * camelCase, so consumers must read that key as planType.
   */
  private static final String ZAAID = "zaaid";
  
  private static final String DISPLAY_NAME = "display_name";
  
  private static final String CAN_BE_MIGRATED = "can_be_migrated";
  
  private static final String APP_NAME = "app_name";
  
  private static final String TOTAL_CONNECTOR = "total_connector";
  
  private static final String PLAN_NAME = "plan_name";
  
  private static final String ORG_NAME = "org_name";
  
  private static final String PLAN_TYPE = "planType";
  
  private static final String ACTIVE_USERS_CNT = "active_users_cnt";
  
  private static final String IS_PAID = "is_paid";
  
  private static final String IS_TRIAL = "is_trial";
  
  /**
   * Read only through their getters and left out of getCompleteJSON, unlike every field declared
   * below them.
   */
  String filter_accounttype = "";
  String filter_org_id = "";
  String include = "";
  String zaaid = "";
  String display_name = "";
  String app_name = "";
  String planType = "";
  int total_connector = 0;
  String plan_name = "";
  String org_name = "";
  boolean can_be_migrated = false;
  int active_users_cnt = 0;
  boolean isTrial = false, isPaid = false;
  
  public int getActiveUsersCnt()
  {
    return  active_users_cnt;
  }
  
  public void setActiveUsersCnt(int active_users_cnt )
  {
    this.active_users_cnt = active_users_cnt ;
  }
  
  public int getTotalConnector () {
    return total_connector;
    
  }
  
  public void setTotalConnector (int total_connector) {
    this.total_connector = total_connector;
  }
  
  public String getPlanName () {
    return plan_name;
    
  }
  
  public void setPlanName (String plan_name) {
    this.plan_name = plan_name;
  }
  
  public String getOrgName () {
    return org_name;
    
  }
  
  public void setOrgName (String org_name) {
    this.org_name = org_name;
  }
  
  public String getFilterAccountType () {
    return filter_accounttype;
    
  }
  
  public void setFilterAccountType (String filter_accounttype) {
    this.filter_accounttype = filter_accounttype;
  }
  
  public String getFilter_org_id () {
    return filter_org_id;
    
  }
  
  public void setFilter_org_id (String filter_org_id) {
    this.filter_org_id = filter_org_id;
  }
  
  
  
  public String getInclude () {
    return include;
    
  }
  
  public void setInclude (String include) {
    this.include = include;
  }
  
  public String getZaaid () {
    return zaaid;
    
  }
  
  public void setZaaid (String zaaid) {
    this.zaaid = zaaid;
  }
  
  public String getDisplayName () {
    return display_name;
    
  }
  
  public void setDisplayName (String display_name) {
    this.display_name = display_name;
  }
  
  public String getAppName () {
    return app_name;
    
  }
  
  public void setAppName (String app_name) {
    this.app_name = app_name;
  }
  
  public void setPlanType (String planType) {
    this.planType = planType;
  }
  
  public String getPlanType () {
    return planType;
  }
  
  public boolean getCanBeMigrated () {
    return can_be_migrated;
  }
  
  public void setCanBeMigrated (boolean can_be_migrated) {
    this.can_be_migrated = can_be_migrated;
  }
  
  public boolean isPaid(){
    return isPaid;
  }
  
  public void setIsPaid(boolean isPaid){
    this.isPaid = isPaid;
  }
  
  public boolean isTrial(){
    return isTrial;
  }
  
  public void setIsTrial(boolean isTrial){
    this.isTrial = isTrial;
  }
  
  /**
   * Builds a new JSONObject on every call from the current field values, eleven keys in all.
   * Strings go in as given, so an empty default shows as an empty string, while a string set to
   * null makes org.json drop that key rather than store a null.
   */
  public JSONObject getCompleteJSON() {
    JSONObject resultJson = new JSONObject();
    try{
      resultJson.put(ZAAID, getZaaid());
      resultJson.put(DISPLAY_NAME, getDisplayName());
      resultJson.put(APP_NAME, getAppName());
      resultJson.put(CAN_BE_MIGRATED, getCanBeMigrated());
      resultJson.put(TOTAL_CONNECTOR, getTotalConnector());
      resultJson.put(PLAN_NAME, getPlanName());
      resultJson.put(ORG_NAME, getOrgName());
      resultJson.put(PLAN_TYPE, getPlanType());
      resultJson.put(ACTIVE_USERS_CNT, getActiveUsersCnt());
      resultJson.put(IS_PAID, isPaid());
      resultJson.put(IS_TRIAL, isTrial());
    }
    catch(JSONException ex) {
      logger.log(Level.SEVERE,"EXCEPTION OCCURED WHILE FILLING FLOW API INFO JSON",ex);
    }
    return resultJson;
  }
  
}
