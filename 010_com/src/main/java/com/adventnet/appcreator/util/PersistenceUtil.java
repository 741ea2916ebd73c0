package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Helper APIs that read application, page, form and view details as DataObjects.
 */
public class PersistenceUtil
{
   private static Logger out = Logger.getLogger(PersistenceUtil.class.getName());
 
 
   /**
    * gets the TABS for a particular APP, by processing the tab_layout.
    */
   public static DataObject getTabDetailsForApplication(Long applicationID)
       throws DataAccessException
   {
     Long layoutID = null;
 
     Table tb = new Table("WebApplication");
     SelectQuery query = new SelectQueryImpl(tb);
 
     
     Column cc = new Column("WebApplication", "*");
     query.addSelectColumn(cc);
 
     
     Column c = new Column("WebApplication", "APPLICATION_ID");
     Criteria ct = new Criteria(c, applicationID, QueryConstants.EQUAL);
     query.setCriteria(ct);
 
     DataObject bv = CachedPersistenceWrapper.get(query);
 
     // The query matches a single APPLICATION_ID, so at most the last row's LAYOUT_ID is kept.
     // With no matching row or a null LAYOUT_ID, the method returns null.
     Iterator it = bv.getRows("WebApplication");
     while (it.hasNext())
     {
       Row tempRow = (Row) it.next();
       layoutID = (Long) tempRow.get("LAYOUT_ID");
 
     }
 
     DataObject layoutDetails = null;
     List pgList = null;
     if (layoutID != null)
     {
       /**
        * Now with the above id , use the Layout_Pers to extract details of the
        * various pages and the Tab_layout but the page should be present in Application_Page
        */
 
 
       pgList = AppCreatorUtil.getPageIdsForApp(applicationID, false);
       Column co2 = new Column("Layout", "LAYOUT_ID");
       Criteria layoutCt = new Criteria(co2, layoutID, QueryConstants.EQUAL);
       // Tab_Layout rows are limited to pages that getPageIdsForApp reports for this application,
       // so tabs whose page no longer belongs to the application are left out.
       layoutCt = layoutCt.and(new Criteria(new Column("Tab_Layout", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pgList), QueryConstants.IN));
 
       layoutDetails = CachedPersistenceWrapper.getForPersonality("Layout_Pers", layoutCt);
 
     }
 
     return layoutDetails;
 
   }
   /**
    *Gets the page Details from applicationID. This is the 2nd level call.
    */
   public static DataObject getPageDetailsForApplication(Long applicationID)
       throws DataAccessException
   {
     DataObject layoutDetails = getTabDetailsForApplication(applicationID);
     return getPageDetails(layoutDetails);
 
   }
   /**
    * Gets the page details for a particular layout Tabs Object, sorted by the tab sequence.
    */
   private static DataObject getPageDetails(DataObject layoutDetails)
       throws DataAccessException
   {
     // A null layout, as returned for an application without a layout, gives a null result instead
     // of an empty DataObject.
     if (layoutDetails != null)
     {
 
       List pageIDs = new ArrayList();
 
       /**
        * all the PageIDs are obtained
        */
       Iterator en = layoutDetails.getRows("Tab_Layout");
       while (en.hasNext())
       {
         Row nextRow = (Row) en.next();
         Long pageID = (Long) nextRow.get("PAGE_ID");
         pageIDs.add(Long.valueOf(pageID.longValue ()));
       }
 
     
       DataObject pageDetails = null;
       Table pageTable = new Table("Application_Page");
       SelectQuery pageQuery = new SelectQueryImpl(pageTable);
 
       // get all the columns
       Column cc = new Column("Application_Page", "*");
       pageQuery.addSelectColumn(cc);
 
       Column co3 = new Column("Application_Page", "PAGE_ID");
 
       String[] baseTableColumns =
           {
           "PAGE_ID"};
       String[] referencedTableColumns =
           {
           "PAGE_ID"};
       // The inner join is needed so the query can sort by Tab_Layout.SEQUENCE_NUMBER. Pages
       // without a Tab_Layout row are dropped from the result.
       Join join = new Join("Application_Page", "Tab_Layout",
                            baseTableColumns, referencedTableColumns,
                            Join.INNER_JOIN);
 
       pageQuery.addJoin(join);
       pageQuery.addSortColumn(new SortColumn(new Column("Tab_Layout",
           "SEQUENCE_NUMBER"), true));
 
       Criteria pageCt = new Criteria(co3, AppCreatorUtil.getPrimitiveLongArray(pageIDs), QueryConstants.IN);
 
       pageQuery.setCriteria(pageCt);
       pageDetails = CachedPersistenceWrapper.get(pageQuery);
 
       if (pageDetails != null)
       {
         return pageDetails;
       }
       else
       {
         return null;
       }
     }
     else
     {
       return null;
     }
   }
   /**
    * gets the Page Details for a single "PAGE_ID" to be written to a formed DO.
    */
   public static DataObject getPageDetailsForPageID(Long pageID)
       throws DataAccessException
   {
     Column pageColumn = new Column("Application_Page", "PAGE_ID");
     Criteria pageCt = new Criteria(pageColumn, pageID, QueryConstants.EQUAL);
 
     DataObject pageCompDetails = null;
     pageCompDetails = CachedPersistenceWrapper.getForPersonality("Page_Pers", pageCt);
 
     // Callers get a new DataObject, not the one handed back by CachedPersistenceWrapper.
     DataObject newDetails = DataAccess.constructDataObject();
     newDetails.merge(pageCompDetails);
     return newDetails;
   }
   
   /**
    * gets the Page Details for corresponding ids present in pageIDList.
    */
   public static DataObject getPageDetailsForPageID(List pageIDList)
       throws DataAccessException
   {
     Column pageColumn = new Column("Application_Page", "PAGE_ID");
     // The list elements are passed as they are, unlike the other IN criteria, which go through
     // getPrimitiveLongArray.
     Criteria pageCt = new Criteria(pageColumn, pageIDList.toArray(), QueryConstants.IN);
 
     DataObject pageCompDetails = null;
     pageCompDetails = CachedPersistenceWrapper.getForPersonality("Page_Pers", pageCt);
 
     DataObject newDetails = DataAccess.constructDataObject();
     newDetails.merge(pageCompDetails);
     return newDetails;
   }
 
   
   /**
    * gets the Page Details without METADATA only for compID.
    */
   public static DataObject getPageDetailsForSpecificComp(Long compID)
       throws DataAccessException
   {
     // The filter is on Page_Component, so only the rows for this one component are fetched.
     Column pageColumn = new Column("Page_Component", "PAGE_COMPONENT_ID");
     Criteria pageCt = new Criteria(pageColumn, compID, QueryConstants.EQUAL);
     DataObject pageCompDetails = null;
     pageCompDetails = CachedPersistenceWrapper.getForPersonality("Page_Pers", pageCt);
     DataObject newDetails = DataAccess.constructDataObject();
     newDetails.merge(pageCompDetails);
     return newDetails;
   }
   
   /**
    * gets the page components details from the Page_Pers, together with the form and
    * view components; the meta data is merged only if needMetaData is true.
    */
   public static DataObject getPageComponentDetails(Long pageID, boolean editMode, boolean needMetaData,String loginUser) throws DataAccessException
   {
     Column pageColumn = new Column("Application_Page", "PAGE_ID");
     Criteria pageCt = new Criteria(pageColumn, pageID, QueryConstants.EQUAL);
     DataObject pageCompDetails = null;
     // The query is built with QueryConstructor instead of being fetched directly, so a sort on
     // Page_Component.SEQUENCE_NUMBER can be added before running it.
     SelectQuery sq = QueryConstructor.getForPersonality("Page_Pers", pageCt);
     sq.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
     pageCompDetails = CachedPersistenceWrapper.get(sq);
     DataObject newDetails = DataAccess.constructDataObject();
     newDetails.append(pageCompDetails);
 
     List formIDList = new ArrayList();
     Iterator its = pageCompDetails.getRows("Form");
     while (its.hasNext())
     {
       Row formRow = (Row) its.next();
       Long formID = (Long) formRow.get("FORM_ID");
       // Form and view rows with a null id are skipped, so the id lists hold only real ids.
       if (formID != null)
       {
         formIDList.add(formID);
       }
     }
     newDetails.merge(getFormComponentDetailsForFormId(formIDList, true));
 
     /* 
     Now lets get all the View_Components for the corr. pageID
     */
     List viewIDList = new ArrayList();
     Iterator itts = pageCompDetails.getRows("AppCreator_Views");
     while (itts.hasNext())
     {
       Row viewRow = (Row) itts.next();
       Long viewID = (Long) viewRow.get("VIEW_ID");
       if (viewID != null)
       {
         viewIDList.add(viewID);
       }
     }
    
     DataObject dd1 = getViewComponents(viewIDList,editMode, loginUser) ;
     newDetails.merge(dd1);
      if (needMetaData)
     {
       DataObject dd=DataAccess.constructDataObject();
       dd.merge(newDetails);
       /**
        * merges the meta data for the components that are already present in the newDetails
        */
       dd.merge(mergeMetaData(newDetails,!editMode));
     
       return dd;
     
     }
     else
     return newDetails;
   }
 
   /** 
    * Gets the form details, not read from the cache.
    */
   public static DataObject getFormDetails(Long formId, boolean needMergeMetaData)
       throws DataAccessException
   {
     // This overload reads without the cache, with cachedPers set to false.
     return getFormDetails(formId, needMergeMetaData, false);
   }
   /**
    * This method is the delegator ,to default 2 ways of fetching results.
    * @param formId
    * @param needMergeMetaData
    * @param cachedPers
    * @return
    * @throws com.adventnet.persistence.DataAccessException
    */
   public static DataObject getFormDetails(Long formId, boolean needMergeMetaData, boolean cachedPers)
       throws DataAccessException
   {
     // labelSort defaults to false.
     return getFormDetails(formId, needMergeMetaData, cachedPers, false);
   }
   /**
    * Label sort and button details are not applied.
    */
   public static DataObject getFormDetails(Long formId, boolean needMergeMetaData, boolean cachedPers, boolean labelSort)
       throws DataAccessException
   {
     
     // The labelSort argument is not passed on; false is used in its place.
     return getFormDetails(formId, needMergeMetaData, cachedPers, false, false);  
 
   }
 
 
   /**
    * MetaData is merged with the returned DO if needMergeMetaData is TRUE.
    * Label sort, button details and bidirectional relations are not applied.
    */
   public static DataObject getFormDetails(Long formId,boolean needMergeMetaData, boolean cachedPers, boolean labelSort, boolean addButtonDetail)throws DataAccessException
   {
     // labelSort and addButtonDetail are not passed on; all three remaining flags go through as
     // false.
     return getFormDetails(formId, needMergeMetaData, cachedPers, false, false, false);
   }
 
 
   /**
    * to get the form components details.
    */
   public static DataObject getFormDetails(Long formId, boolean needMergeMetaData, boolean cachedPers, boolean labelSort, boolean addButtonDetail,boolean bidirect)
       throws DataAccessException
   {
 
     // Any exception, including DataAccessException, is printed and turned into a null return, so
     // callers must check for null rather than rely on the declared exception.
     try
     {
       Column pageCompColumn = new Column("Page_Component", "PAGE_COMPONENT_ID");
       // formId is matched against PAGE_COMPONENT_ID, so callers pass a page component id here,
       // not a FORM_ID.
       Criteria pageCt = new Criteria(pageCompColumn, formId, QueryConstants.EQUAL);
       DataObject pageCompDetails = null;
 
       pageCompDetails = CachedPersistenceWrapper.getForPersonality("Page_Pers", pageCt);      
       DataObject newDetails = DataAccess.constructDataObject();
       newDetails.merge(pageCompDetails);
       Long formID = null;
 
       // A component with no Form table returns only its Page_Pers rows, and it returns before the
       // metadata step, so needMergeMetaData has no effect in that case.
       if (!pageCompDetails.containsTable("Form"))
       {
         return newDetails;
       }
       // Only the first Form row is used, even if the component holds more.
       Row formRow = pageCompDetails.getRow("Form");
       formID = (Long) formRow.get("FORM_ID");
 
       DataObject formCompDetails = null;
 
       // A null FORM_ID skips the form components and buttons, but the metadata merge below still
       // runs.
       if (formID != null)
       {
         newDetails.merge(getFormComponentDetailsForFormId(formID, cachedPers,labelSort,bidirect));
 
         if (addButtonDetail)
         {
           // Buttons are always read through the cached persistence.
           newDetails.merge(getFormButtonDetails(formID, true));
         }
       }
 
       if (!needMergeMetaData)
       {
         return newDetails;
       }
       else {
         DataObject dd = DataAccess.constructDataObject();
         dd.merge(newDetails);
         dd.merge(mergeMetaData(newDetails));
         return dd;
       }
     }
     catch (Exception e)
     {
       e.printStackTrace ();
 
       return null;
     }
 
   }
 
   /**
    * gets the button details of a form, sorted by sequence number.
    * @param formID
    * @param isCache
    * @return
    * @throws DataAccessException
    */
   private static DataObject getFormButtonDetails(Long formID,boolean isCache)throws DataAccessException{
     DataObject newDetails=DataAccess.constructDataObject();
     //get the buttons of the form from Form_Button
     Column ButtonIDCol = new Column("Form_Button","FORM_ID");
     Criteria buttonCt=new Criteria(ButtonIDCol,formID,QueryConstants.EQUAL);
     DataObject formButtonDetails=null;
 
     SelectQuery sq=QueryConstructor.getForPersonality("Form_Action_Comp_Pers",buttonCt);
     sq.addSortColumn(new SortColumn(new Column("Form_Button",
         "SEQUENCE_NUMBER"), true));
     // isCache picks the cached persistence; otherwise the query goes straight to the persistence.
     if(isCache)
        formButtonDetails=AppCreatorUtil.getCachedPer().get(sq);
     else
        formButtonDetails=AppCreatorUtil.getPersistence().get(sq);
     newDetails.merge(formButtonDetails);
     return newDetails;
   }
 
 
 
    /**
    * gets the form component details for the given criteria.
    * @return  getFormCompDetailsDO(labelSort,columnBasedSort, useCache, criteria, false);
    * @throws DataAccessException
    */
   public static DataObject getFormCompDetailsDO(Boolean labelSort,Boolean columnBasedSort, Boolean useCache,Criteria criteria) throws DataAccessException{
         // Delegates with the last flag set to false.
         return getFormCompDetailsDO(labelSort,columnBasedSort, useCache,criteria,false);
   }
 
 }
