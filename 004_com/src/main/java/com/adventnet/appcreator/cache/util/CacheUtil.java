/*
 * Collects the dependency keys of cached form and view data and checks a stored validity map
 * against the current update times of those keys. A form's keys come from its metadata: fields,
 * subform fields, lookup references and buttons. They are cached per space and form, and a build
 * key is added on each call. isCacheValid passes that key set to TableUpdateManager and compares
 * the returned map with the stored one entry by entry. A view's keys merge relation tables held in
 * a request-supplied table with the query's own tables. Small helpers format uptimes, log slow
 * calls and check long cache keys.
 */
package com.adventnet.appcreator.cache.util;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PerformanceFilter;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cache.util.CacheWrapper;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

@SuppressWarnings("rawtypes")
public class CacheUtil {

  /**
   * Created on the first getInstance call and shared after that.
   */
  private static CacheUtil handle;
  private static Logger logger = Logger.getLogger( CacheUtil.class.getName() );
  /**
   * isCacheObjectValid compares the wrapper's stored key with the requested key only when the
   * requested key is longer than this.
   */
  private static final int CACHE_KEY_MAXLEN = 230;

  private CacheUtil() {
  }

  public static CacheUtil getInstance() {
    if ( handle == null ) {
      handle = new CacheUtil();
    }

    return handle;
  }

  /**
   * Returns whatever an earlier step stored under "TablesAssociated", or null if nothing was
   * stored.
   */
  public String[] getAssociatedTablesForView(HttpServletRequest hreq) {
    return (String[])hreq.getAttribute("TablesAssociated");
  }

  /**
   * Result order is the relation entries first, then query tables, then the view id; null when
   * viewQuery is null. Example: relation list [A], query tables [A, relX, B], viewId 7 gives [A,
   * B, "7"]. Duplicates already inside the relation list are kept, because addAll does not check
   * for them.
   */
  public String[] getTablesAssociatedForView(long viewId,SelectQuery viewQuery,Hashtable relationTableList){
    if(viewQuery!=null){
      ArrayList tableNames = new ArrayList();
      if(relationTableList!=null){
       List TablesAssociatedForView = (List)relationTableList.get("TablesAssociatedForView");
       if(TablesAssociatedForView!=null&&TablesAssociatedForView.size()>0){
         tableNames.addAll(TablesAssociatedForView);
        }
      }
      List tempTables = viewQuery.getTableList();
      Table tempTable = null;
      String tempTableName = null;
      if(tempTables!=null){
        int j = tempTables.size();
        for(int i=0;i<j;i++){
          tempTable = (Table)tempTables.get(i);
          tempTableName = tempTable.getTableName();
          // Tables whose names start with "rel" are skipped, and the contains check adds each
          // remaining query table only once.
          if(!tempTableName.startsWith("rel")){
            if(!tableNames.contains(tempTableName)){
              tableNames.add(tempTableName);
            }
          }
        }
      }
      // The view id is added last without a duplicate check.
      tableNames.add( String.valueOf(viewId) );
      String[] retArr = new String[tableNames.size()];
      retArr = (String[])tableNames.toArray(retArr);
      return retArr;
    }
    return null;
  }

  /**
   * Decides whether a field pulls in the keys of the form it references. A subform field counts
   * only at top level (isSubformField false), so subforms inside subforms are not expanded. In
   * new-live mode a lookup counts only with display type 101 or 103; otherwise every lookup
   * counts. Any other field returns false.
   */
  private boolean isConsiderableRelatedField(boolean isNewLive, ZCFormField field, boolean isSubformField){
    if(field.isSubForm()){
      return !isSubformField;
    }
    if( isNewLive){
      if( field.isLookupField() ){
        return field.getDisplayType() == 101 ||  field.getDisplayType() == 103;
      }
    }
    else if( field.isLookupField() ){
      return true;
    }
    return false;
  }

  /**
   * Uses the non-new-live cache entry.
   */
  public Set<String> getAssociatedTableNamesForForm( Long formID ) throws MissingMetaObjectException, Exception{
    return getAssociatedTableNamesForForm(formID, false);
  }

  public Set<String> getAssociatedTableNamesForForm( Long formID, boolean isNewLive ) throws MissingMetaObjectException, Exception{
    // The mode suffix keeps the two modes in separate cache entries, e.g. space 5, form 42, new
    // live gives "5_AssociatedTablesForForm_42_NewLiveForm".
    String cacheKey = AppCreatorUtil.getZohoSpaceId() + "_AssociatedTablesForForm_" + formID + (isNewLive ? "_NewLiveForm" : "");
    Set<String> tableNames = (Set<String>)CCDIUtil.getFromCGCache("CreatorData",cacheKey);
    // Only a cache miss rebuilds the set from metadata; a hit is returned as stored.
    if(tableNames == null){
      tableNames = new HashSet<>();
      ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
      // The application id, form id and scope key are in every set.
      tableNames.add(zcForm.getApplicationId().toString());
      tableNames.add(zcForm.getFormId().toString());
      tableNames.add("ScopeId_" + AppCreatorUtil.getZohoSpaceId());

      Iterator<ZCFormField> formFieldIter = zcForm.getFormFields();
      while (formFieldIter.hasNext()) {
        ZCFormField zcFormField = formFieldIter.next();
        // Every field adds its component id, whatever its type.
        tableNames.add(zcFormField.getFormComponentId().toString());
        if( isConsiderableRelatedField(isNewLive, zcFormField, false) ) {
          // The parent subform field's mapping table is compared with each subform field's mapping
          // table below.
          String mappingTable = zcFormField.getMappingTableName();
          if( zcFormField.isSubForm() ){
            ZCForm subForm = zcFormField.getRefForm();
            Iterator<ZCFormField> subFormFields = subForm.getFormFields();
            while (subFormFields.hasNext()) {
              ZCFormField subFormField = subFormFields.next();
              tableNames.add(subFormField.getFormComponentId().toString());
              if(isConsiderableRelatedField(isNewLive, subFormField, true)){
                // The referenced form's table is added only when its mapping table differs from
                // the parent subform's.
                if (! subFormField.getMappingTableName().equals( mappingTable ) ) {
                  tableNames.add(subFormField.getRefForm().getTableName());
                }
                tableNames.add(subFormField.getFormSelectOptionEntity().getOptionId().toString());
              }
            }
          }
          else{
            // A lookup outside a subform adds the referenced form's table directly.
            tableNames.add(zcFormField.getRefFormTableName());
          }
          // Both branches add the referenced form id and the option id of the field's select
          // option entity.
          tableNames.add(zcFormField.getRefFormID().toString());
          tableNames.add(zcFormField.getFormSelectOptionEntity().getOptionId().toString());
        }
      }

      Iterator<Form_Button> formButtonIterator = zcForm.getButtons();
      while (formButtonIterator.hasNext()) {
        tableNames.add(formButtonIterator.next().getButtonId().toString());
      }

      tableNames.add("ZC_Feature_UsageMode");
      if(! tableNames.isEmpty() ){
        CCDIUtil.putToCGCache("CreatorData", cacheKey, tableNames);
      }
    }
    // The build key is added to a copy, so the cached set never holds it and a new build number
    // changes the result without touching the cache.
    Set<String> retTableNames = new HashSet<String>(tableNames);
    retTableNames.add("Static_Build_Id_" + PropertiesUtil.StaticResource.getBuildNumber() );
    return retTableNames;
  }

  /**
   * Builds the form's keys from request attributes "formDetailsDO" and "formLinkName" instead of
   * metadata. Components of type 12 or 13 pull in referenced-form keys, with subform handling that
   * matches the metadata version. The result is an array built from a list, so it can hold the
   * same key more than once.
   */
  public String[] getAssociatedTablesForForm_OLD( HttpServletRequest hreq ) throws MissingMetaObjectException, Exception {
    ArrayList<String> tableNames = new ArrayList<String>();
    DataObject formDetailsDO = (DataObject)hreq.getAttribute( "formDetailsDO" ); //No I18n
    String formLinkName = (String)hreq.getAttribute( "formLinkName" ); //No I18n
    // The form row is reached through the Page_Component row whose name equals formLinkName.
    Row pageCompRow = formDetailsDO.getRow( "Page_Component", new Criteria(new Column( "Page_Component","COMPONENT_NAME" ),formLinkName,0) );
    Row formRow = formDetailsDO.getRow( "Form", pageCompRow );
    tableNames.add( String.valueOf(formRow.get("FORM_ID")) ); //No I18n
    Iterator formCompRowItr = formDetailsDO.getRows( "Form_Component" ,formRow );
    Row formCompRow = null;
    while( formCompRowItr.hasNext() ){
    	formCompRow = (Row)formCompRowItr.next();
      Long formCompID = (Long)formCompRow.get( "FORM_COMPONENT_ID" ); //No I18n
      int formCompType = ((Integer)formCompRow.get("COMPONENT_TYPE")).intValue(); //No I18n
      tableNames.add( formCompID.toString() );
      if( formCompType == 12 || formCompType == 13 ){
        Row formSelOptionRow = formDetailsDO.getRow( "Form_Select_Option",new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formCompID,0));
        Long refFormCompID = (Long)formSelOptionRow.get( "REF_FORM_COMPONENT_ID" ); //No I18n
        Row refFormCompRow = formDetailsDO.getRow( "Form_Component", new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFormCompID,0) );
        Row refFormRow = formDetailsDO.getRow( "Form", refFormCompRow );
        String relTableName = ((String)formSelOptionRow.get("TABLE_NAME"));//No I18n
        Long refFormID = (Long)refFormRow.get( "FORM_ID" ); //No I18n
        // If loading the referenced form's details fails, the error is logged and the empty data
        // object is kept, so no subform keys are added.
        if( ViewUtil.isFormCompSubForm(formCompID) ){
          DataObject refFormFCDO = DataAccess.constructDataObject();
          try{
            refFormFCDO = FormUtil.getFormDetails( refFormID, false, false, true, true,true,false,false );
          }catch(Exception e){
            logger.log( Level.INFO, e.getMessage(), e );
          }
          Iterator refFrmFCItr = refFormFCDO.getRows( "Form_Component" );
          Row refFrmFCRow = null;
          while(refFrmFCItr.hasNext())
          {
            refFrmFCRow = (Row)refFrmFCItr.next( );
            Long refFrmFCId = (Long)refFrmFCRow.get("FORM_COMPONENT_ID"); //No I18n
            int refFrmFCType = ((Integer)refFrmFCRow.get("COMPONENT_TYPE")).intValue(); //No I18n
            tableNames.add(refFrmFCId.toString());
            if( refFrmFCType ==12 || refFrmFCType == 13){
              Row refFrmFCFSO = refFormFCDO.getRow("Form_Select_Option",new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),refFrmFCId,0)); //No I18n
              Long refFrmFCRefFCId  = (Long)refFrmFCFSO.get("REF_FORM_COMPONENT_ID"); //No I18n
              Row refFrmRefFCRow = refFormFCDO.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFrmFCRefFCId,0)); //No I18n
              Row refFrmRefFCFormRow = refFormFCDO.getRow("Form",refFrmRefFCRow); //No I18n
              // The same mapping-table comparison as the metadata version decides whether the
              // nested form's table is added.
              if(!refFrmFCFSO.get("TABLE_NAME").equals(relTableName)){ //No I18n
                tableNames.add(refFrmRefFCFormRow.get("TABLE_NAME").toString()); //No I18n
              }
              tableNames.add(refFrmFCFSO.get("OPTION_ID").toString()); //No I18n
            }
          }
        }
        else{
          tableNames.add(refFormRow.get("TABLE_NAME").toString()); //No I18n
        }
        tableNames.add(refFormID.toString());
        tableNames.add(formSelOptionRow.get("OPTION_ID").toString()); //No I18n
      }
    }
    Row formButtonRow = null;
    Iterator formButtonRowItr = formDetailsDO.getRows( "Form_Button" );
    while(formButtonRowItr.hasNext()){
      formButtonRow = (Row)formButtonRowItr.next();
      tableNames.add(formButtonRow.get("BUTTON_ID").toString()); //No I18n
    }
    // The features key is always added; the zaaid key is added only when the "isOrg" attribute is
    // true and a zaaid exists.
    tableNames.add(AppCreatorUtil.getZohoSpaceId()+"_Features"); //No I18n
    if(hreq.getAttribute("isOrg")!=null && (boolean)hreq.getAttribute("isOrg") && CreatorIAMUtil.getZaaid()!=null) { //No i18n
      tableNames.add(CreatorIAMUtil.getZaaid());
    }
    if( !tableNames.isEmpty() )
      return (String[])tableNames.toArray( new String[tableNames.size()] );
    return null;
  }

  /**
   * Unboxes each element in order; a null element throws NullPointerException.
   */
  private long[] getLongArr(ArrayList<Long> arrayList) {
    int size = arrayList.size();
    long tempArr[] = new long[size];
    for( int i = 0; i < size ; i++ ){
      tempArr[i] = arrayList.get(i).longValue();
    }
    return tempArr;
  }

  /**
   * Splits a count of seconds into days:hours:minutes:seconds without zero padding. Example: 90061
   * gives sec 1, then 1501 gives min 1, then 25 gives hr 1 and days 1, so "1:1:1:1".
   */
  public String getFormattedUpTime(long uptime){
    long sec   = uptime % 60;
    uptime = uptime/60;
    long min = uptime % 60;
    uptime = uptime/60;
    long hr = uptime % 24;
    uptime = uptime/24;
    long days = uptime;

    StringBuffer buff = new StringBuffer().append(days).append(":").append(hr).append(":").append(min).append(":").append(sec); //No I18N
    return buff.toString();
  }
  
  /**
   * Uses the non-new-live key set.
   */
  public boolean isCacheValid(Long formId, Object validityObject) throws CacheException {
    return isCacheValid(formId, validityObject, false);
  }

  /**
   * A requested key at or under CACHE_KEY_MAXLEN characters is always accepted. A longer one must
   * equal the key stored in the wrapper, and a mismatch is logged with the hashcode-collision tag.
   */
  public boolean isCacheObjectValid(String originalKey, CacheWrapper cacheObject) {
    String cacheObjectKey = cacheObject.getCacheKey();
    if (originalKey.length() > CACHE_KEY_MAXLEN && cacheObjectKey.equals(originalKey) == false) {
      logger.log(Level.SEVERE, CreatorExceptionTag.HASHCODE_COLLISION_EXCEPTION + " Error with hashcode. Original Key {0} Cache Object Key {1}", new Object[] { originalKey, cacheObjectKey});   // No I18N
      return false;
    }
    return true;
  }
  /**
   * validityObject must be a HashMap of key to update time, compared with the map
   * TableUpdateManager returns for the form's key set. The cast happens before the try, so a wrong
   * type surfaces as ClassCastException. Failures inside the try are wrapped in CacheException.
   */
  public boolean isCacheValid(Long formId, Object validityObject, boolean isNewLive) throws CacheException {
    HashMap mapInCh = (HashMap)validityObject;
    try {
      Set<String> tableNames =  CacheUtil.getInstance().getAssociatedTableNamesForForm(formId, isNewLive);
      HashMap currentMap = TableUpdateManager.getInstance().getUpdatedTimeForTables(tableNames);
      try {
        // For this one space id, every mismatching key is logged without affecting the result.
        // Errors here are logged and swallowed.
        if (AppCreatorUtil.getZohoSpaceId().equals(672975512L)) {
          for (Object o : currentMap.keySet()) {
            Object curValue = currentMap.get(o);
            Object cacheValue = mapInCh.get(o);
            if(curValue != cacheValue) {
              if(curValue == null || curValue.equals(cacheValue) == false) {
                PerformanceFilter.LOGGER.log(Level.SEVERE, "Workingwise slowness debug ::::::: formId - {0} CACHE_VALIDITY_DEBUG Key : {1}, Cache Value : {2}, Actual Value : {3}", new Object[]{formId, o, mapInCh.get(o), currentMap.get(o)});
              }
            }
          }
        }
      } catch(Exception e){
        PerformanceFilter.LOGGER.log(Level.SEVERE, "Exception!!!",e);
      }

      // A cached map of a different size fails at once, before any values are compared.
      if(currentMap.keySet().size() != mapInCh.keySet().size() ) {
        PerformanceFilter.LOGGER.log(Level.SEVERE, "CACHE_VALIDITY_DEBUG keysets are or different size :: current" + currentMap + " Cache" + mapInCh);
        return false;
      }
      for(Object o : currentMap.keySet()) {
        Object curValue = currentMap.get(o);
        Object cacheValue = mapInCh.get(o);
        // The reference check lets two nulls, or the same object, pass. Otherwise a null or
        // unequal current value fails. Example: current {A:5}, cached {A:4} returns false.
        if(curValue != cacheValue) {
          if(curValue == null || curValue.equals(cacheValue) == false) {
            PerformanceFilter.LOGGER.log(Level.SEVERE, "CACHE_VALIDITY_DEBUG Key : {0}, Cache Value : {1}, Actual Value : {2}", new Object[]{o, mapInCh.get(o), currentMap.get(o)});
            return false;
          }
        }
      }
      return true;
    } catch (Exception exp) {
      throw new CacheException(exp);
    }
  }
  /**
   * The separate logger name lets timing lines be routed apart from other logging.
   */
  private static final Logger CACHELOGGER = Logger.getLogger(CacheUtil.class.getName() + " CacheLogger");

  /* Logs only calls that took longer than 10ms */
  public static void logTime(Long startTime, Long endTime, String methodName, String message) {
    // Unboxing throws NullPointerException if either time is null. A call lasting exactly 10 is
    // not logged. In the message, {1} is the time and {2} the message text, following the order of
    // the array.
    long totalTime = endTime - startTime;
    if (totalTime > 10) {
      CACHELOGGER.log(Level.SEVERE, "CACHE_TIME_DEBUG Method - {0} , message - {2}, Time - {1}ms", new Object[]{methodName, totalTime, message});
    }
  }
}
