/*
 * Collects the identifiers a cached form or view depends on, and checks a cached form entry
 * against the current update times of those identifiers. For a form,
 * getAssociatedTableNamesForForm walks the form's fields, lookups, subforms and buttons into a
 * set, keeps that set in the "CreatorData" cache group per space, form and live mode, and adds the
 * current build id on each call. isCacheValid gets that set and asks TableUpdateManager for an
 * update time per name. It then compares the result with the map stored beside the cache entry, so
 * any differing key count or value makes the entry stale. Views get a simpler list built from
 * their query tables, and a few helpers check stored cache keys, format uptimes and log slow
 * calls.
 */
package com.adventnet.appcreator.cache.util;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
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
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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

/**
 * <code>CacheUtil</code> is a utility class for cache related operations such
 * as collecting the tables a cached form or view depends on and validating
 * cached entries.
 */
public class CacheUtil
{

  /**
   * Shared instance, created lazily by getInstance on first use and returned to every later
   * caller.
   */
  private static CacheUtil handle = null;

  private static Logger logger = Logger.getLogger(com.adventnet.appcreator.cache.util.CacheUtil.class.getName());
  /**
   * isCacheObjectValid compares full keys only when the lookup key is longer than this many
   * characters; shorter keys are accepted without comparison.
   */
  private static final int CACHE_KEY_MAXLEN = 230;

  private CacheUtil()
  {
  }

  /**
   * To get the Instance of CacheUtil Class
   *
   * @return CacheUtil instance
   */
  public static CacheUtil getInstance()
  {
    // Only the first call constructs the instance; every later call returns that same object.
    if (handle == null)
    {
      handle = new CacheUtil();
    }

    return handle;
  }
  
  public String[] getAssociatedTablesForView(HttpServletRequest hreq){
    // Returns whatever array an earlier step stored under "TablesAssociated", or null when the
    // attribute is unset; a value of another type fails the cast.
    return (String[])hreq.getAttribute("TablesAssociated");
  }

  /**
   * To get the table names a view depends on: the tables listed under
   * "TablesAssociatedForView" in relationTableList, the non relation tables
   * of the view query and the view id itself.
   *
   * @return String[] of table names, or null if viewQuery is null
   */
  public String[] getTablesAssociatedForView(long viewId, SelectQuery viewQuery, Hashtable relationTableList)
  {

    // A null query gives a null result, and relationTableList is then not read at all.
    if (viewQuery != null)
    {
      ArrayList tableNames = new ArrayList();
      //Get null sorted column table name from relationTableList
      if (relationTableList != null)
      {
        // Entries from the relation list are added as they are, before the query tables, so the
        // duplicate check below also skips query tables already named here.
        List TablesAssociatedForView = (List) relationTableList.get("TablesAssociatedForView");
        if (TablesAssociatedForView != null && TablesAssociatedForView.size() > 0)
        {
          tableNames.addAll(TablesAssociatedForView);
        }
      }

      // Get the table in the query and build the cache updator table names.
      java.util.List tempTables = viewQuery.getTableList();

      Table tempTable = null;
      String tempTableName = null;
      if (tempTables != null)
      {
        for (int i = 0, j = tempTables.size(); i < j; i++)
        {
          tempTable = (Table) tempTables.get(i);
          tempTableName = tempTable.getTableName();
          // Tables whose names start with "rel" are left out, and a name is added once. For
          // example, query tables Orders, relOrderItems and Orders with relation list [Items] give
          // [Items, Orders] before the view id.
          if (!tempTableName.startsWith("rel") && (!tableNames.contains(tempTableName)))
          {
            tableNames.add(tempTableName);
          }
        }
      }
      // The view id is always the last element of the returned array.
      tableNames.add(String.valueOf(viewId));

      String[] retArr = new String[tableNames.size()];
      retArr = (String[]) tableNames.toArray(retArr);
      return retArr;
    }
    return null;
  }
  
  /**
   * Decides which fields pull in referenced forms. A subform counts only at the top level, so
   * subforms inside a subform are not expanded. In new live mode a lookup counts only with display
   * type 101 or 103 and when it is not a searchable lookup. Otherwise every lookup counts.
   */
  private boolean isConsiderableRelatedField(boolean isNewLive,ZCFormField field,boolean isSubformField){
    if(field.isSubForm()){
      return (!isSubformField);
    }
    
    if(isNewLive){
      if(field.isLookupField() && (field.getDisplayType()==101 || field.getDisplayType()==103)){
        return !field.getIsSearchableLookup();
      }
    }else{
      if(field.isLookupField()){
        return true;
      }
    }
    
    return false;
    
  }

  /**
   * Uses the non new-live rules and cache key.
   */
  public Set<String> getAssociatedTableNamesForForm(Long formID) throws MissingMetaObjectException, Exception{
    return getAssociatedTableNamesForForm(formID, false);
  }
  
  /**
   * To get the Tables associated for the form: application, form, fields,
   * related lookup / subform tables, buttons and the static build id.
   * The set without the build id is cached per space and form.
   *
   * @return Set of table names
   * @throws MissingMetaObjectException , Exception
   */
  public Set<String> getAssociatedTableNamesForForm(Long formID,boolean isNewLive) throws MissingMetaObjectException, Exception{

    // The key carries the space id, the form id and a suffix for new live mode, because the two
    // modes choose different related fields and so need separate cached sets.
    String cacheKey = AppCreatorUtil.getZohoSpaceId()+"_AssociatedTablesForForm_"+formID+(isNewLive?"_NewLiveForm":"");
    // On a cache hit the form metadata is not read; the cached set is used as it is.
    Set<String> tableNames = (Set<String>) com.zoho.creator.cache.CacheUtil.getFromCGCache("CreatorData", cacheKey);
    if (tableNames == null){      
      tableNames = new HashSet<String>();
      ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
      tableNames.add(zcForm.getApplicationId().toString());
      tableNames.add(zcForm.getFormId().toString());
      // Ties the entry to a space-wide name as well as to the form's own ids.
      tableNames.add("ScopeId_"+AppCreatorUtil.getZohoSpaceId());
      Iterator<ZCFormField> formFieldIter = zcForm.getFormFields();
      ZCFormField zcFormField;
      while(formFieldIter.hasNext()){
        zcFormField = formFieldIter.next();
        // Every field's component id is added, whether or not the field refers to another form.
        tableNames.add(zcFormField.getFormComponentId().toString());        
        if(isConsiderableRelatedField(isNewLive, zcFormField, false)){
          // Kept so that subform fields stored in the same mapping table as the subform itself do
          // not add their referenced form table again.
          String mappingTable = zcFormField.getMappingTableName();
          if(zcFormField.isSubForm()){
            ZCForm subForm = zcFormField.getRefForm();
            Iterator<ZCFormField> subFormFields = subForm.getFormFields();
            while(subFormFields.hasNext()){
              ZCFormField subFormField = subFormFields.next();
              tableNames.add(subFormField.getFormComponentId().toString());
              if(isConsiderableRelatedField(isNewLive, subFormField, true)){
                // A subform's lookup adds its referenced form's table only when its mapping table
                // differs from the subform's; its option id is always added.
                if(!subFormField.getMappingTableName().equals(mappingTable)){
                  tableNames.add(subFormField.getRefForm().getTableName());
                }
                tableNames.add(subFormField.getFormSelectOptionEntity().getOptionId().toString());
              }
            }
          }
          else{
            // A lookup outside a subform adds the referenced form's table name directly.
            tableNames.add(zcFormField.getRefFormTableName());
          }
          // Both the subform and the lookup branch add the referenced form id and the field's
          // select option id.
          tableNames.add(zcFormField.getRefFormID().toString());
          tableNames.add(zcFormField.getFormSelectOptionEntity().getOptionId().toString());
        }
      }
      
      Iterator<Form_Button> formButtonIterator = zcForm.getButtons();
      while(formButtonIterator.hasNext()){
        tableNames.add(formButtonIterator.next().getButtonId().toString());
      }
      
      // Added for every form, so the set stored in the cache always holds this name.
      tableNames.add("ZC_Feature_UsageMode");
      if(!tableNames.isEmpty()){
        com.zoho.creator.cache.CacheUtil.putToCGCache("CreatorData", cacheKey, tableNames);
      }
    }
    
    // The build id is added to a new set, so the cached set stays free of it and every change of
    // build gives a different set of names.
    Set<String> retTableNames = new HashSet<String>(tableNames);
    retTableNames.add("Static_Build_Id_"+PropertiesUtil.StaticResource.getBuildNumber());
    
    return retTableNames;
  }

  /**
   * Reads the form details from the "formDetailsDO" and "formLinkName" request attributes and
   * collects names in the same shape as the newer method, plus space feature and organisation
   * entries.
   */
  public String[] getAssociatedTablesForForm_OLD(HttpServletRequest hreq) throws MissingMetaObjectException, Exception
  {
    ArrayList<String> tableNames = new ArrayList<String>();
    DataObject formDetailsDO = (DataObject) hreq.getAttribute("formDetailsDO");
    String formLinkName = (String) hreq.getAttribute("formLinkName");

    //Page_component row
    Row pageCompRow = formDetailsDO.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formLinkName, 0));

    // The form row is the one linked to the page component whose name equals formLinkName.
    Row formRow = formDetailsDO.getRow("Form", pageCompRow);
    tableNames.add(String.valueOf(formRow.get("FORM_ID")));

    //Form component rows
    Iterator formCompRowItr = formDetailsDO.getRows("Form_Component", formRow);
    while (formCompRowItr.hasNext())
    {
      //form comp row
      Row formCompRow = (Row) formCompRowItr.next();

      Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
      int formCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
      tableNames.add(formCompID.toString());

      // Component types 12 and 13 take the related-form path; their select option row gives the
      // referenced component and its form.
      if ((formCompType == 12) || (formCompType == 13))
      {

        //form select option row
        Row formSelOptionRow = formDetailsDO.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompID, 0));

        Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");

        //form comp row
        Row refFormCompRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0));

        //form row
        Row refFormRow = formDetailsDO.getRow("Form", refFormCompRow);

        String relTableName = (String) formSelOptionRow.get("TABLE_NAME");
        Long refFormID = (Long) refFormRow.get("FORM_ID");
        // For a subform, its own components are loaded and walked; any other related field adds
        // only the referenced form's table.
        if (ViewUtil.isFormCompSubForm(formCompID))
        {
          // Starts empty. If loading the subform details fails, the failure is logged at INFO and
          // rethrown, so the subform's fields are never silently left out.
          DataObject refFormFCDO = DataAccess.constructDataObject();
          try
          {
            refFormFCDO = FormUtil.getFormDetails(refFormID, false, false, true, true, true, false, false);
          } catch (Exception e)
          {
            logger.log(Level.INFO, e.getMessage(), e);
            throw e;
          }

          Iterator refFrmFCItr = refFormFCDO.getRows("Form_Component");
          while (refFrmFCItr.hasNext())
          {
            Row refFrmFCRow = (Row) refFrmFCItr.next();

            Long refFrmFCId = (Long) refFrmFCRow.get("FORM_COMPONENT_ID");
            int refFrmFCType = (Integer) refFrmFCRow.get("COMPONENT_TYPE");
            tableNames.add(refFrmFCId.toString());

            if ((refFrmFCType == 12) || (refFrmFCType == 13))
            {
              Row refFrmFCFSO = refFormFCDO.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), refFrmFCId, 0));
              Long refFrmFCRefFCId = (Long) refFrmFCFSO.get("REF_FORM_COMPONENT_ID");

              Row refFrmRefFCRow = refFormFCDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFrmFCRefFCId, 0));
              Row refFrmRefFCFormRow = refFormFCDO.getRow("Form", refFrmRefFCRow);
              // As in the newer method, a referenced table sharing the subform's relation table is
              // not added again.
              if (!refFrmFCFSO.get("TABLE_NAME").equals(relTableName))
              {
                tableNames.add(refFrmRefFCFormRow.get("TABLE_NAME").toString());

              }
              tableNames.add(refFrmFCFSO.get("OPTION_ID").toString());
            }
          }
        } else
        {
          tableNames.add(refFormRow.get("TABLE_NAME").toString());
        }
        tableNames.add(refFormID.toString());
        tableNames.add(formSelOptionRow.get("OPTION_ID").toString());
      }
    }//End of While FormCompRow

    Iterator formButtonRowItr = formDetailsDO.getRows("Form_Button");
    while (formButtonRowItr.hasNext())
    {
      Row formButtonRow = (Row) formButtonRowItr.next();
      tableNames.add(formButtonRow.get("BUTTON_ID").toString());
    }
    // Unlike the newer method, this list is a plain list and may hold duplicates.
    tableNames.add(AppCreatorUtil.getZohoSpaceId() + "_Features");
    // The organisation id is added only when the "isOrg" attribute is true and an id is present.
    if((hreq.getAttribute("isOrg")!=null) && ((Boolean) hreq.getAttribute("isOrg")) && (CreatorIAMUtil.getZaaid()!=null)){
      tableNames.add(CreatorIAMUtil.getZaaid());
    }

    if (!tableNames.isEmpty())
    {
      return tableNames.toArray(new String[tableNames.size()]);
    } else
    {
      return null;
    }
  }

  /**
   * Unboxes each element into a primitive array of the same size; a null element throws
   * NullPointerException.
   */
  private long[] getLongArr(java.util.ArrayList<Long> arrayList)
  {
    int size = arrayList.size();
    long tempArr[] = new long[size];
    for (int i = 0; i < size; i++)
    {
      tempArr[i] = ((Long) arrayList.get(i)).longValue();
    }
    return tempArr;
  }

  /**
   * Splits a seconds count into days:hours:minutes:seconds without zero padding. For example,
   * 90061 gives sec 1, then 1501 minutes gives min 1, then 25 hours gives hr 1 and days 1, so
   * "1:1:1:1".
   */
  public String getFormattedUpTime(long uptime)
  {
    long sec = uptime % 60L;
    uptime /= 60L;
    long min = uptime % 60L;
    uptime /= 60L;
    long hr = uptime % 24L;
    uptime /= 24L;
    long days = uptime;
    StringBuffer buff = new StringBuffer();

    buff.append(days).append(":").append(hr).append(":").append(min).append(":").append(sec);
    return buff.toString();
  }

  public boolean isCacheValid(Long formId, Object validityObject) throws CacheException{
    return isCacheValid(formId, validityObject, false);
  }

  public boolean isCacheObjectValid(String originalKey, CacheWrapper cacheObject) {
    String cacheObjectKey = cacheObject.getCacheKey();
    // A mismatch is reported only for long keys; for keys of 230 characters or fewer the wrapper
    // is accepted without comparing.
    if(originalKey.length() > CacheUtil.CACHE_KEY_MAXLEN && !cacheObjectKey.equals(originalKey)) {
        logger.log(Level.SEVERE, CreatorExceptionTag.HASHCODE_COLLISION_EXCEPTION + " Error with hashcode. Original Key {0} Cache Object Key {1}", new Object[] {originalKey,cacheObjectKey});
        return false;
    }
    
    return true;
  }
  
  public boolean isCacheValid(Long formId, Object validityObject, boolean isNewLive) throws CacheException
  {
    // validityObject must be the map of name to update time stored with the cache entry; a wrong
    // type fails here, outside the try, so it is not wrapped in CacheException.
    HashMap mapInCh = (HashMap) validityObject;

    try
    {
      // Uses the same set logic as when the entry was stored, so the two maps should have matching
      // keys when nothing changed.
      Set<String> tableNames = ((CacheUtil) CacheUtil.getInstance()).getAssociatedTableNamesForForm(formId, isNewLive);
      HashMap currentMap = TableUpdateManager.getInstance().getUpdatedTimeForTables(tableNames);


      // Extra debug logging of every mismatching key for one specific space
      try{
        // Extra logging runs only for this one space id, and its exceptions are caught so they
        // never change the result.
        if(AppCreatorUtil.getZohoSpaceId().equals(672975512L)){
          Object curValue;
          Object cacheValue;
          for (Object key : currentMap.keySet()) {
            curValue = currentMap.get(key);
            cacheValue = mapInCh.get(key);
            if(curValue != cacheValue){
              if(curValue == null || !(curValue.equals(cacheValue))){
                PerformanceFilter.LOGGER.log(Level.SEVERE, "Workingwise slowness debug ::::::: formId - {0} CACHE_VALIDITY_DEBUG Key : {1}, Cache Value : {2}, Actual Value : {3}", new Object[]{formId,key, mapInCh.get(key), currentMap.get(key)});
              }
            }
          }
        }
      }catch(Exception e){
        PerformanceFilter.LOGGER.log(Level.SEVERE, "Exception!!!", e);
      }


      //Comparing keys
      if(currentMap.keySet().size()!=mapInCh.keySet().size()){
        PerformanceFilter.LOGGER.log(Level.SEVERE, "CACHE_VALIDITY_DEBUG keysets are or different size :: current"+currentMap+" Cache"+mapInCh);
        return false;
      }

      Object curValue;
      Object cacheValue;
      for (Object key : currentMap.keySet()) {
        curValue = currentMap.get(key);
        cacheValue = mapInCh.get(key);
        // The identity test lets two nulls, or the same object, pass before equals is tried; a
        // null current value with a non-null cached value fails.
        if(curValue != cacheValue){
          if(curValue == null || !(curValue.equals(cacheValue))){
            PerformanceFilter.LOGGER.log(Level.SEVERE, "CACHE_VALIDITY_DEBUG Key : {0}, Cache Value : {1}, Actual Value : {2}", new Object[]{key, mapInCh.get(key), currentMap.get(key)});
            return false;
          }
        }
      }  
    } 
    
    catch (Exception exp)
    {
      // Any failure while collecting names or update times surfaces as CacheException.
      throw new CacheException(exp);
    }
    return true;
  }
  
  private static final Logger CACHELOGGER = Logger.getLogger(CacheUtil.class.getName() +" CacheLogger");
  /**
   * Logs only calls longer than 10 units of the given times; placeholders are indexed, so {1} is
   * the time even though it is printed after the message. Null start or end values fail when
   * unboxed.
   */
  public static void logTime(Long startTime, Long endTime, String methodName, String message){
    long totalTime = (endTime - startTime);
    if(totalTime > 10){
      CACHELOGGER.log(Level.SEVERE, "CACHE_TIME_DEBUG Method - {0} , message - {2}, Time - {1}ms", new Object[] {methodName,totalTime , message});
    }
  }
}
