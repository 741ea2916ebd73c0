/*
 * Reads application, page, form and view metadata through cached or direct persistence and merges
 * the results into DataObjects. It also builds a form's data table and moves column data when a
 * field changes type. Reads go from an application to its layout tabs and pages, then to page
 * components, then into form components and views. Form components come from one wide join plus
 * follow-up queries for child tables, and views from several per-view queries merged together.
 * Write paths add rows first so generated IDs exist, then create or alter tables, then store table
 * or column names back on the metadata rows. The static logger is the class's only field and holds
 * no state between calls.
 */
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
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.edit.form.FieldEnums;
import java.sql.Timestamp;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.edit.form.FormEnums;
import java.sql.SQLException;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;
import com.zoho.creator.deluge.populate.PopulateData;
import java.sql.Connection;

/**
 * Helper APIs that read application, page, form and view details as DataObjects.
 */
public class PersistenceUtil
{
   /**
    * Used for timing output, query dumps and SEVERE logging of exceptions that many methods catch
    * and swallow instead of rethrowing.
    */
   private static Logger out = Logger.getLogger(PersistenceUtil.class.getName());
 
 
   /**
    * gets the TABS for a particular APP, by processing the tab_layout.
    */
   public static DataObject getTabDetailsForApplication(Long applicationID)
       throws DataAccessException
   {
     // Stays null when no WebApplication row matches or the row has no layout; in that case the
     // method returns null and no layout query runs.
     Long layoutID = null;
 
     Table tb = new Table("WebApplication");
     SelectQuery query = new SelectQueryImpl(tb);
 
     
     Column cc = new Column("WebApplication", "*");
     query.addSelectColumn(cc);
 
     
     Column c = new Column("WebApplication", "APPLICATION_ID");
     Criteria ct = new Criteria(c, applicationID, QueryConstants.EQUAL);
     query.setCriteria(ct);
 
     // Read through the cached wrapper. An unknown applicationID yields a DataObject without
     // WebApplication rows, so the loop below does not run.
     DataObject bv = CachedPersistenceWrapper.get(query);
 
     // One row is expected per application ID; if several matched, the LAYOUT_ID of the last row
     // iterated would be the one used.
     Iterator it = bv.getRows("WebApplication");
     while (it.hasNext())
     {
       Row tempRow = (Row) it.next();
       layoutID = (Long) tempRow.get("LAYOUT_ID");
 
     }
 
     DataObject layoutDetails = null;
     List pgList = null;
     // Without a layout there are no tabs to read, so layoutDetails stays null and getPageDetails
     // later passes that null straight through.
     if (layoutID != null)
     {
       /**
        * Now with the above id , use the Layout_Pers to extract details of the
        * various pages and the Tab_layout but the page should be present in Application_Page
        */
 
 
       pgList = AppCreatorUtil.getPageIdsForApp(applicationID, false);
       Column co2 = new Column("Layout", "LAYOUT_ID");
       Criteria layoutCt = new Criteria(co2, layoutID, QueryConstants.EQUAL);
       // The page ID list is turned into a primitive long array because the IN criteria here is
       // built from that form of the list.
       layoutCt = layoutCt.and(new Criteria(new Column("Tab_Layout", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pgList), QueryConstants.IN));
 
       // The Layout_Pers personality is fetched under the combined criteria. getPageDetails reads
       // the Tab_Layout rows of this result, so a maintainer changing the personality must keep
       // Tab_Layout in it.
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
     // Returns null for an application without a layout, because getTabDetailsForApplication
     // returns null and getPageDetails maps a null input to null.
     DataObject layoutDetails = getTabDetailsForApplication(applicationID);
     return getPageDetails(layoutDetails);
 
   }
   /**
    * Gets the page details for a particular layout Tabs Object, sorted by the tab sequence.
    */
   private static DataObject getPageDetails(DataObject layoutDetails)
       throws DataAccessException
   {
     // A null input yields null rather than an empty DataObject; callers such as
     // getFormComponentHeaders read rows from the result directly.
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
         // Each PAGE_ID is boxed into a new Long. The list is converted to a primitive array for
         // the IN criteria further down.
         pageIDs.add(Long.valueOf(pageID.longValue ()));
       }
 
     
       DataObject pageDetails = null;
       // Application_Page rows are read for the collected page IDs. The query also needs the
       // Tab_Layout join because the sort column lives there.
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
       // The inner join keeps only pages that have a Tab_Layout row and makes SEQUENCE_NUMBER on
       // that table available for ordering.
       Join join = new Join("Application_Page", "Tab_Layout",
                            baseTableColumns, referencedTableColumns,
                            Join.INNER_JOIN);
 
       pageQuery.addJoin(join);
       // Ascending sort on the tab sequence, so pages come back in the order their tabs appear in
       // the layout.
       pageQuery.addSortColumn(new SortColumn(new Column("Tab_Layout",
           "SEQUENCE_NUMBER"), true));
 
       Criteria pageCt = new Criteria(co3, AppCreatorUtil.getPrimitiveLongArray(pageIDs), QueryConstants.IN);
 
       pageQuery.setCriteria(pageCt);
       // Read through the cached wrapper. The null check that follows only matters if that wrapper
       // returns null.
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
     // Filters the Page_Pers personality by Application_Page.PAGE_ID, so the whole page with its
     // components comes back.
     Column pageColumn = new Column("Application_Page", "PAGE_ID");
     Criteria pageCt = new Criteria(pageColumn, pageID, QueryConstants.EQUAL);
 
     DataObject pageCompDetails = null;
     pageCompDetails = CachedPersistenceWrapper.getForPersonality("Page_Pers", pageCt);
 
     // A new DataObject is built and filled by merge, and that object is returned instead of the
     // object handed back by the cached wrapper.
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
     // Unlike most methods here, the IDs are passed as pageIDList.toArray(), an Object array, and
     // are not converted to primitive longs.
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
     // Uses the same Page_Pers personality as the page lookups, but the filter is on
     // Page_Component.PAGE_COMPONENT_ID, so a single component's ID is the key.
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
     // Works on one page. Form and view IDs are read from the page personality, their details are
     // fetched, and everything is merged into one object.
     Column pageColumn = new Column("Application_Page", "PAGE_ID");
     Criteria pageCt = new Criteria(pageColumn, pageID, QueryConstants.EQUAL);
     DataObject pageCompDetails = null;
     // The personality query is built here rather than through the wrapper's getForPersonality, so
     // a sort on component sequence can be added before it runs.
     SelectQuery sq = QueryConstructor.getForPersonality("Page_Pers", pageCt);
     sq.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
     pageCompDetails = CachedPersistenceWrapper.get(sq);
     DataObject newDetails = DataAccess.constructDataObject();
     // The page data goes into a fresh object, so form and view details can be merged in without
     // touching the object returned by the cache.
     newDetails.append(pageCompDetails);
 
     List formIDList = new ArrayList();
     // Form rows inside the page personality give the form IDs. Rows whose FORM_ID is null are
     // skipped, so only real forms are expanded.
     Iterator its = pageCompDetails.getRows("Form");
     while (its.hasNext())
     {
       Row formRow = (Row) its.next();
       Long formID = (Long) formRow.get("FORM_ID");
       if (formID != null)
       {
         formIDList.add(formID);
       }
     }
     // The list overload reads with the cache on and adds each form's components and its
     // Form_Action_Comp_Pers rows in one pass for all the forms.
     newDetails.merge(getFormComponentDetailsForFormId(formIDList, true));
 
     /* 
     Now lets get all the View_Components for the corr. pageID
     */
     List viewIDList = new ArrayList();
     // The same collection is repeated for views: VIEW_IDs come from the AppCreator_Views rows of
     // the page, and null IDs are skipped.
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
    
     // In edit mode getViewComponents also merges component headers and criteria expressions.
     // loginUser picks which User_View_Comps rows are added.
     DataObject dd1 = getViewComponents(viewIDList,editMode, loginUser) ;
     newDetails.merge(dd1);
      if (needMetaData)
     {
       // The metadata merge passes !editMode as addRelationshipTables. In edit mode only type 1
       // selects get referenced-form rows; outside it, types 4 and 5 are included as well.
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
     // Defaults cachedPers to false, so this form read bypasses the cache and queries persistence
     // directly.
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
     // Supplies false for labelSort, so components keep the default order of display column and
     // then sequence.
     return getFormDetails(formId, needMergeMetaData, cachedPers, false);
   }
   /**
    * Label sort and button details are not applied.
    */
   public static DataObject getFormDetails(Long formId, boolean needMergeMetaData, boolean cachedPers, boolean labelSort)
       throws DataAccessException
   {
     
     return getFormDetails(formId, needMergeMetaData, cachedPers, false, false);  
 
   }
 
 
   /**
    * MetaData is merged with the returned DO if needMergeMetaData is TRUE.
    * Label sort, button details and bidirectional relations are not applied.
    */
   public static DataObject getFormDetails(Long formId,boolean needMergeMetaData, boolean cachedPers, boolean labelSort, boolean addButtonDetail)throws DataAccessException
   {
     return getFormDetails(formId, needMergeMetaData, cachedPers, false, false, false);
   }
 
 
   /**
    * to get the form components details.
    */
   public static DataObject getFormDetails(Long formId, boolean needMergeMetaData, boolean cachedPers, boolean labelSort, boolean addButtonDetail,boolean bidirect)
       throws DataAccessException
   {
 
     // Every exception, including a DataAccessException, is printed and turned into a null return.
     // Callers must test for null and cannot rely on the declared throw.
     try
     {
       Column pageCompColumn = new Column("Page_Component", "PAGE_COMPONENT_ID");
       // formId is matched against PAGE_COMPONENT_ID because a form's FORM_ID equals its page
       // component's ID; createFormTables sets a new Form row's FORM_ID from PAGE_COMPONENT_ID.
       Criteria pageCt = new Criteria(pageCompColumn, formId, QueryConstants.EQUAL);
       DataObject pageCompDetails = null;
 
       pageCompDetails = CachedPersistenceWrapper.getForPersonality("Page_Pers", pageCt);      
       DataObject newDetails = DataAccess.constructDataObject();
       newDetails.merge(pageCompDetails);
       Long formID = null;
 
       // A page component that is not a form has no Form rows. Only its page component data is
       // returned, and the metadata flag is ignored in that case.
       if (!pageCompDetails.containsTable("Form"))
       {
         return newDetails;
       }
       // getRow returns the first Form row; one Form row is expected per page component.
       Row formRow = pageCompDetails.getRow("Form");
       formID = (Long) formRow.get("FORM_ID");
 
       DataObject formCompDetails = null;
 
       if (formID != null)
       {
         // Adds the form's components, its button personality and combined lookup rows, plus the
         // bidirectional lookup links when bidirect is true; cachedPers picks the cache or direct
         // reads.
         newDetails.merge(getFormComponentDetailsForFormId(formID, cachedPers,labelSort,bidirect));
 
         // Button rows are read again through getFormButtonDetails, and that call always goes
         // through the cached persistence, whatever cachedPers says.
         if (addButtonDetail)
         {
           newDetails.merge(getFormButtonDetails(formID, true));
         }
       }
 
       if (!needMergeMetaData)
       {
         return newDetails;
       }
       else {
         // The metadata is computed from newDetails and merged into a new object that also holds
         // newDetails. mergeMetaData(DataObject) passes addRelationshipTables true.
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
     // Builds a new object so the caller does not receive the persistence layer's result object
     // itself.
     DataObject newDetails=DataAccess.constructDataObject();
     //get the buttons of the form from Form_Button
     Column ButtonIDCol = new Column("Form_Button","FORM_ID");
     Criteria buttonCt=new Criteria(ButtonIDCol,formID,QueryConstants.EQUAL);
     DataObject formButtonDetails=null;
 
     // The Form_Action_Comp_Pers personality is restricted to this form's Form_Button rows and
     // sorted ascending by button sequence.
     SelectQuery sq=QueryConstructor.getForPersonality("Form_Action_Comp_Pers",buttonCt);
     sq.addSortColumn(new SortColumn(new Column("Form_Button",
         "SEQUENCE_NUMBER"), true));
     // isCache picks AppCreatorUtil's cached persistence or the direct one; both run the same
     // query.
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
         // Delegates with nativeClient set to false; the two overloads otherwise take the same
         // arguments.
         return getFormCompDetailsDO(labelSort,columnBasedSort, useCache,criteria,false);
   }
 
	  /**
	   * Builds one Form_Component query that left-joins every per-type detail table, so a single
	   * fetch returns each component with whichever type rows exist. Tables reached through a
	   * second key, or keyed other than by FORM_COMPONENT_ID, are fetched by separate queries and
	   * merged into one WritableDataObject. Every query uses criteria over a Form_Component base,
	   * so criteria must reference tables present there. useCache picks cached or direct
	   * persistence for all of the queries.
	   */
	  public static DataObject getFormCompDetailsDO( Boolean labelSort, Boolean columnBasedSort , Boolean useCache,Criteria criteria, boolean nativeClient) throws DataAccessException{
		
		  
		  SelectQuery query1 = new SelectQueryImpl(new Table("Form_Component"));
          // A Column with a null table and "*" asks for the columns of every table in the query,
          // not only Form_Component, so the joined type rows are returned too.
          query1.addSelectColumn(new Column(null,"*"));
          
          
          // The same criteria object is set on every query this method builds, which keeps all
          // partial results restricted to the same components.
          query1.setCriteria(criteria);
          
          String baseTable = "Form_Component";
          String refTable = "Form_Text_Field";
          String[] baseCols = {"FORM_COMPONENT_ID"}; 
          String[] refCols = {"FORM_COMPONENT_ID"}; 
          // Left joins keep components that have no row in a given type table; a component
          // normally matches only the tables of its own type.
          Join join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
       
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Check_Box";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Text_Area";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Select";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Number_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Date_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_TimeField";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Plain_Text";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Auto_Number_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // Subtype tables join from their parent type table rather than from Form_Component, so a
          // row can only match where the parent row exists; for example, simple, password and
          // email rows hang off Form_Text_Field.
          baseTable = "Form_Text_Field";
          refTable = "Form_Simple_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Text_Field";
          refTable = "Form_Password_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Text_Field";
          refTable = "Form_Email_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // Currency and percentage rows hang off Form_Number_Field, the parent type for the
          // number family.
          baseTable = "Form_Number_Field";
          refTable = "Form_Currency";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Phone_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Number_Field";
          refTable = "Form_Percentage";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // Single select, multi select, option, criteria and workflow rows all join from
          // Form_Select, so non-select components get none of them.
          baseTable = "Form_Select";
          refTable = "Form_Single_Select";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Select";
          refTable = "Form_Multi_Select";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Select";
          refTable = "Form_Select_Option";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Select";
          refTable = "Form_Select_Criteria";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Select";
          refTable = "Form_Select_Criteria_Workflow";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Script_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_User_Input";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Mc_Camera_Properties";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "Form_Script_Workflow";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_FromTo_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_File_Upload";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Text_Field";
          refTable = "Form_Image_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Text_Field";
          refTable = "Form_Media_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Text_Field";
          refTable = "Form_Url_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Sub_Form_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Rich_Text_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Select";
          refTable = "Form_Select_Properties";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          
          baseTable = "Form_Select";
          refTable = "Form_Integ_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // Form_SubForm_Field joins from Form_Multi_Select, three levels below Form_Component.
          baseTable = "Form_Multi_Select";
          refTable = "Form_SubForm_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);


          baseTable = "Form_Select";
          refTable = "Form_Select_Workflow";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);


          baseTable = "Form_Component";
          refTable = "Form_System_Select";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "Form_External_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "Form_External_Link_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "System_Lookup_Template";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "Form_Address_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "Form_Section_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_AR_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // labelSort orders the components by label name alone; otherwise the order is
          // DISPLAY_COLUMN and then SEQUENCE_NUMBER, both ascending.
          if(labelSort){
        	  query1.addSortColumn(new SortColumn(new Column("Form_Component","LABEL_NAME"),true));  
          }
          else{
        	  query1.addSortColumn(new SortColumn(new Column("Form_Component","DISPLAY_COLUMN"),true));
        	  query1.addSortColumn(new SortColumn(new Column("Form_Component","SEQUENCE_NUMBER"),true));
          }
          
          // dataObj1 is kept apart from returnDataObj because its table set decides which of the
          // follow-up queries below run.
          DataObject dataObj1 = useCache ? AppCreatorUtil.getCachedPer().get(query1)	: AppCreatorUtil.getPersistence().get(query1);  
          
          // Collects every partial result; merge adds each query's rows table by table into this
          // one object.
          DataObject returnDataObj = new WritableDataObject();
          returnDataObj.merge(dataObj1);
          
          // Each follow-up query selects only the child table's columns but starts from
          // Form_Component, so the caller's criteria still applies.
          SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
          query.addSelectColumn(Column.getColumn("Form_Component_Group", "*"));
          query.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
          query.setCriteria(criteria);
        
          DataObject dataObj =useCache ? AppCreatorUtil.getCachedPer().get(query)	: AppCreatorUtil.getPersistence().get(query);  
          returnDataObj.merge(dataObj);
          
          query=new SelectQueryImpl(new Table("Form_Component"));
          query.addSelectColumn(Column.getColumn("Form_Picklist_Value", "*"));
          query.addJoin(new Join("Form_Component","Form_Picklist_Value",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
          query.setCriteria(criteria);
          
          dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query) : AppCreatorUtil.getPersistence().get(query);
          returnDataObj.merge(dataObj);
          
          // Form_Select_Fields is reached through Form_Select_Option on OPTION_ID, so this query
          // runs only when the main fetch returned option rows.
          if(dataObj1.containsTable("Form_Select_Option")){  	
        	    query = new SelectQueryImpl(new Table("Form_Component"));
        	    query.addSelectColumn(Column.getColumn("Form_Select_Fields", "*"));
        	    query.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	    query.addJoin(new Join("Form_Select_Option","Form_Select_Fields",new String[]{"OPTION_ID"},new String[]{"OPTION_ID"},2));
        	    query.setCriteria(criteria);
        	    
        	    dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query)	: AppCreatorUtil.getPersistence().get(query);
        	    returnDataObj.merge(dataObj);
        }
          // Integration field and service module rows are fetched only when the main fetch found
          // at least one select component.
          if(dataObj1.containsTable("Form_Select"))
          {
        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(Column.getColumn("Form_Integration_Field", "*"));
        	  query.addSelectColumn(Column.getColumn("Integration_Service_Module", "*"));
        	  query.addJoin(new Join("Form_Component","Form_Integration_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	  query.addJoin(new Join("Form_Integration_Field","Integration_Service_Module",new String[]{"SERVICE_MODULE_ID"},new String[]{"SERVICE_MODULE_ID"},2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query) : AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);
          }
          
          query = new SelectQueryImpl(new Table("Form_Component"));
          query.addSelectColumn(Column.getColumn("Component_Settings", "*"));
          // Component_Settings points back to the component through RECORD_OWNER instead of
          // FORM_COMPONENT_ID.
          query.addJoin(new Join("Form_Component","Component_Settings",new String[]{"FORM_COMPONENT_ID"},new String[]{"RECORD_OWNER"},2));
          query.setCriteria(criteria);
          
          dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query) : AppCreatorUtil.getPersistence().get(query);
          returnDataObj.merge(dataObj);

          query = new SelectQueryImpl(new Table("Form_Component"));
          query.addSelectColumn(new Column("Criteria_Components","*"));
          query.addJoin(new Join("Form_Component", "Criteria_Components", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
          query.setCriteria(criteria);
          
          dataObj=useCache ? AppCreatorUtil.getCachedPer().get(query) : AppCreatorUtil.getPersistence().get(query);
          returnDataObj.merge(dataObj);

          // Exclusion list rows are loaded only when the main fetch returned from-to field rows.
          if(dataObj1.containsTable("Form_FromTo_Field"))
          {
        	  query= new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("Form_FromTo_ExcludeList","*"));
        	  query.addJoin(new Join("Form_Component","Form_FromTo_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	  query.addJoin(new Join("Form_FromTo_Field","Form_FromTo_ExcludeList",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);
          }
          // Editor option rows are loaded only when the main fetch returned rich text field rows.
          if(dataObj1.containsTable("Form_Rich_Text_Field"))
          {
        	  query= new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("Form_RichTextEditor_Options","*"));
        	  query.addJoin(new Join("Form_Component","Form_Rich_Text_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	  query.addJoin(new Join("Form_Rich_Text_Field","Form_RichTextEditor_Options",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	  query.setCriteria(criteria);
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);

          }
          // isNewPopulation picks one family of action tables: the file-action tables, or
          // FormCompAction, SubFormComp_CompAction and Workflow_FormComponents. The if/else means
          // a single call never loads both families.
          if(BusinessUtil.isNewPopulation())
          {
        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("FormCompFileAction", "*"));
        	  query.addJoin(new Join("Form_Component", "FormCompFileAction", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);

        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("SubFormCompFileAction", "*"));
        	  query.addJoin(new Join("Form_Component", "SubFormCompFileAction", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);
        	  
        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("WF_In_File_ModuleComp", "*"));
        	  // WF_In_File_ModuleComp stores the component under MODULE_COMPONENT_ID, hence the
        	  // differing join column.
        	  query.addJoin(new Join("Form_Component", "WF_In_File_ModuleComp", new String[] {"FORM_COMPONENT_ID"}, new String[] {"MODULE_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);
          }
          else
          {
        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("FormCompAction", "*"));
        	  query.addJoin(new Join("Form_Component", "FormCompAction", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);

        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("SubFormComp_CompAction", "*"));
        	  // SubFormComp_CompAction matches the component through SUB_FORM_COMPONENT_ID.
        	  query.addJoin(new Join("Form_Component", "SubFormComp_CompAction", new String[] {"FORM_COMPONENT_ID"}, new String[] {"SUB_FORM_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);
        	  
        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("Workflow_FormComponents", "*"));
        	  query.addJoin(new Join("Form_Component", "Workflow_FormComponents", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);        	  
          }
          // The result mixes every per-type table, so callers look rows up by table name or follow
          // row relations instead of relying on position.
          return returnDataObj;
	 }

   /**
    * Gathers a form with its references resolved. It reads the form's page component row, its
    * FormAction rows, its buttons with workflow and config rows, and its full component details.
    * For each lookup option it also reads the referenced component, its form and that form's page
    * component under aliases. All reads go through cached persistence. criteria filters the page
    * component query, while formID drives the rest.
    */
   public static DataObject getFormCompDetailsDOWithRefFCDetail(Boolean labelSort, Boolean columnBasedSort, Boolean useCache, Criteria criteria, Long formID) throws DataAccessException {
        // Start time for the FINE log of total elapsed milliseconds at the end.
        long time1 = System.currentTimeMillis();
        SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
        Column pageCompCol = new Column(null, "*");
        query.addSelectColumn(pageCompCol);
        query.setCriteria(criteria);

        Table baseTable = new Table("Page_Component");
        Table refTable = new Table("Form");
        String[] baseCols = new String[]{"PAGE_COMPONENT_ID"};
        String[] refCols = new String[]{"FORM_ID"};
        // Joining Page_Component.PAGE_COMPONENT_ID to Form.FORM_ID pairs a form with its page
        // component row, since the two IDs are the same.
        Join join = new Join(baseTable, refTable, baseCols, refCols, 2);
        query.addJoin(join);

        DataObject dataObj1 = AppCreatorUtil.getCachedPer().get(query);

        query = new SelectQueryImpl(new Table("FormAction"));
        Column formActionCol = new Column(null, "*");
        query.addSelectColumn(formActionCol);
        Column formIDCol = new Column("FormAction", "FORM_ID");
        query.setCriteria(new Criteria(formIDCol, formID, 0));

        DataObject dataObj2 = AppCreatorUtil.getCachedPer().get(query);

        // Button rows for the form, with their workflow and button config rows joined on
        // BUTTON_ID.
        query = new SelectQueryImpl(new Table("Form_Button"));
        Column colFrmActionComp = new Column(null, "*");
        query.addSelectColumn(colFrmActionComp);

        query.setCriteria(new Criteria(new Column("Form_Button", "FORM_ID"), formID, 0));

        baseTable = new Table("Form_Button");
        refTable = new Table("Form_Button_WFlow");
        baseCols = new String[]{"BUTTON_ID"};
        refCols = new String[]{"BUTTON_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);

        baseTable = new Table("Form_Button");
        refTable = new Table("Button_Config");
        baseCols = new String[]{"BUTTON_ID"};
        refCols = new String[]{"BUTTON_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        DataObject dataObj3 = AppCreatorUtil.getCachedPer().get(query);

        // Component details for the form come from the shared builder, always through the cache
        // and with the default sort.
        DataObject dataObj4 = getFormCompDetailsDO(Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0));
        Set<Long> formSelCompIDs = new HashSet<>();
        // Collects the IDs of components that have option rows; the HashSet keeps each component
        // once even when it has several options.
        Iterator<Row> iterator = dataObj4.getRows("Form_Select_Option");
        while (iterator.hasNext()) {
            formSelCompIDs.add((Long) iterator.next().get("FORM_COMPONENT_ID"));
        }
        query = new SelectQueryImpl(new Table("Form_Select_Option"));
        Column colSelZZTab = new Column(null, "*");
        query.addSelectColumn(colSelZZTab);
        query.setCriteria(new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formSelCompIDs.toArray(), 8));

        // options -> referenced form component -> its form -> that form's page component
        baseTable = new Table("Form_Select_Option");
        // Aliases keep the referenced Form_Component, Form and Page_Component rows apart from the
        // form's own rows of the same tables in the merged result.
        refTable = new Table("Form_Component", "refForm_Component");
        baseCols = new String[]{"REF_FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        
        baseTable = new Table("Form_Component", "refForm_Component");
        refTable = new Table("Form", "refForm");
        baseCols = new String[]{"FORM_ID"};
        refCols = new String[]{"FORM_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        
        // Form.FORM_ID joins to the aliased Page_Component.PAGE_COMPONENT_ID, the same identity
        // between the two tables used throughout this class.
        baseTable = new Table("Form", "refForm");
        refTable = new Table("Page_Component", "refPage_Component");
        baseCols = new String[]{"FORM_ID"};
        refCols = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);

        DataObject dataObj5 = AppCreatorUtil.getCachedPer().get(query);

        // Five results are merged in a fixed order into a new WritableDataObject: page component,
        // form actions, buttons, components, then referenced-form rows.
        DataObject formObject = new WritableDataObject();
        formObject.merge(dataObj1);
        formObject.merge(dataObj2);
        formObject.merge(dataObj3);
        formObject.merge(dataObj4);
        formObject.merge(dataObj5);

        out.log(Level.FINE, "getting formDetails : {0}", (System.currentTimeMillis() - time1));
        return formObject;
    }

    /**
     * Supplies false for labelSort, so components keep the default order.
     */
    public static DataObject getFormComponentDetailsForFormId(Long formID, boolean isCache) throws DataAccessException {
        return getFormComponentDetailsForFormId(formID, isCache, false);
    }

   /**
    * Supplies false for bidirect, so no Form_Select_Lookup_Conf rows are loaded.
    */
   public static DataObject getFormComponentDetailsForFormId(Long formID, boolean isCache, boolean labelSort) throws DataAccessException {
       return getFormComponentDetailsForFormId( formID,  isCache,  labelSort, false);
   }

   /**
    * Loads a form's components, its button personality and the combined lookup rows, and the
    * bidirectional lookup links when bidirect is true. Each query is timed separately, and a
    * SEVERE line lists all the timings when the whole call takes more than 50 ms.
    */
   public static DataObject getFormComponentDetailsForFormId(Long formID, boolean isCache, boolean labelSort,boolean bidirect) throws DataAccessException {
      long startTimeWH = System.currentTimeMillis();
      // Each per-query timer stays 0 when its query does not run; sq2Time, for example, stays 0
      // unless bidirect is set.
      long sq2Time= 0l;
      long queryTime=0l;
      long sqTime=0l;
      long sq1Time=0l;
      DataObject newDetails = DataAccess.constructDataObject();

      Column formIDCol = new Column("Form_Component", "FORM_ID");
      Criteria formCt = new Criteria(formIDCol, formID, 0);

            Criteria formCt1 = new Criteria(new Column("Form_Button", "FORM_ID"), formID, 0);
      DataObject formCompDetails = null;
      DataObject formActionCompDetails = null;
      DataObject formLookupConfDetails =null;
      DataObject CombinedLookupDetails =null;

        sqTime = System.currentTimeMillis();
      // The shared builder is called with isCache as its cache flag, and labelSort decides the
      // component order.
      formCompDetails = PersistenceUtil.getFormCompDetailsDO(labelSort, Boolean.TRUE, isCache, formCt);
        sqTime = System.currentTimeMillis() - sqTime;

      // The button personality is restricted to this form's Form_Button rows and sorted by
      // SEQUENCE_NUMBER; it runs below together with the lookup query.
      SelectQuery sq1 = QueryConstructor.getForPersonality("Form_Action_Comp_Pers", formCt1);
      sq1.addSortColumn(new SortColumn(new Column("Form_Button", "SEQUENCE_NUMBER"), true));

      // When bidirect is set, the query collects Form_Select_Lookup_Conf links where one of this
      // form's options appears on either side. The opposite option and its select, single and
      // multi select rows are read under separate left and right aliases so the two sides stay
      // apart.
      if(bidirect){
      SelectQuery sq2 = (SelectQuery)new SelectQueryImpl(new Table("Form_Component"));
      sq2.addSelectColumn(new Column(null, "*"));
      sq2.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
      // Left side: this form's option is LEFT_OPTION_ID, and the linked option is found through
      // RIGHT_OPTION_ID.
      sq2.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Select_Lookup_Conf", "leftOptionTab"), new String[]{"OPTION_ID"} , new String[]{"LEFT_OPTION_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Lookup_Conf", "leftOptionTab"), new Table("Form_Select_Option", "leftSelOptionTab"), new String[]{"RIGHT_OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","leftSelOptionTab"), new Table("Form_Select", "leftSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","leftSelOptionTab"), new Table("Form_Single_Select","leftSingleSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","leftSelOptionTab"), new Table("Form_Multi_Select","leftMultiSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));

      // Right side mirrors the left: this form's option is RIGHT_OPTION_ID, and the linked option
      // is found through LEFT_OPTION_ID.
      sq2.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Select_Lookup_Conf", "rightOptionTab"), new String[]{"OPTION_ID"} , new String[]{"RIGHT_OPTION_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Lookup_Conf", "rightOptionTab"), new Table("Form_Select_Option", "rightSelOptionTab"), new String[]{"LEFT_OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","rightSelOptionTab"), new Table("Form_Select", "rightSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","rightSelOptionTab"), new Table("Form_Single_Select","rightSingleSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","rightSelOptionTab"), new Table("Form_Multi_Select","rightMultiSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));
            // formCt filters on Form_Component.FORM_ID, so only links that start from this form's
            // own options are returned.
            sq2.setCriteria(formCt);

        sq2Time = System.currentTimeMillis();
         if (isCache) {
            formLookupConfDetails = CachedPersistenceWrapper.get(sq2);
         } else {
            formLookupConfDetails = PersistenceWrapper.get(sq2);
         }

        sq2Time = System.currentTimeMillis()-sq2Time;
      }

      // alias prefix for the lookup display field components
      String CLKDisplayFC = "CompLKDisFC_";
      // The combined lookup query reads system selects, options and option display fields, plus
      // the display fields' components under the CompLKDisFC_ alias and the groups of both sets of
      // components.
      SelectQuery query = (SelectQuery)new SelectQueryImpl(new Table("Form_Component"));
      query.addSelectColumn(new Column(null, "*"));
      query.addJoin(new Join("Form_Component", "Form_System_Select", new String[]{"FORM_COMPONENT_ID"},
            new String[]{"FORM_COMPONENT_ID"}, 1));
      query.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"},
            new String[]{"FORM_COMPONENT_ID"},1));

      query.addJoin(new Join("Form_Select_Option", "Form_Select_Fields",
                new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));

      // The alias is needed because Form_Component is already the base table; without it the
      // displayed components would mix with this form's own component rows.
      query.addJoin(new Join( new Table("Form_Select_Fields"), new Table("Form_Component", CLKDisplayFC+"Form_Component"),
                new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));

      // Reads the Form_Component_Group rows of this form's own components.
      query.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"},
              new String[]{"FORM_COMPONENT_ID"},1));

      // A second, aliased join goes from the aliased display component to Form_Component_Group,
      // where that component is GROUPED_FORM_COMPONENT_ID.
      query.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"},
              new String[]{"GROUPED_FORM_COMPONENT_ID"},CLKDisplayFC+"Form_Component",CLKDisplayFC+"REV_Form_Component_Group",1));


      query.setCriteria(formCt);

      // isCache sends both the button query and the lookup query to the cached wrapper or to the
      // direct wrapper.
      if (isCache) {
          sq1Time =  System.currentTimeMillis();
          formActionCompDetails = CachedPersistenceWrapper.get(sq1);
          sq1Time = System.currentTimeMillis()-sq1Time;
          queryTime =  System.currentTimeMillis();
          CombinedLookupDetails = CachedPersistenceWrapper.get(query);
          queryTime = System.currentTimeMillis()-queryTime;
      } else {
          sq1Time =  System.currentTimeMillis();
          formActionCompDetails = PersistenceWrapper.get(sq1);
          sq1Time = System.currentTimeMillis()-sq1Time;
          queryTime =  System.currentTimeMillis();
          CombinedLookupDetails = PersistenceWrapper.get(query);
          queryTime = System.currentTimeMillis()-queryTime;
      }

      // Merge order is components, then buttons, then lookup rows, then the bidirectional links
      // when they were loaded.
      newDetails.merge(formCompDetails);
      newDetails.merge(formActionCompDetails);
      newDetails.merge(CombinedLookupDetails);
      if(bidirect){
        newDetails.merge(formLookupConfDetails);
      }


      // Example: if the queries total 60 ms the SEVERE line lists the total of 60, each part and
      // the form ID; a call under 50 ms logs nothing.
      if((System.currentTimeMillis() - startTimeWH) > 50) {
          out.log(Level.SEVERE, "getFormComponentDetailsForFormId Query Time Details [ TotalTime:{0},  sq2Time:{1},  queryTime:{2},  sqTime:{3},  sq1Time:{4}, FormID:{5} ]",
                  new Object[] {(System.currentTimeMillis() - startTimeWH), sq2Time, queryTime, sqTime, sq1Time, formID});
      }
      return newDetails;
   }

      /*
       * Returns the form components and the form buttons of the given forms,
       * read through the cache when isCache is set.
       */
   public static DataObject getFormComponentDetailsForFormId(List formIDList, boolean isCache) throws DataAccessException {

      // Batch version for many forms: components and button personalities for all the given forms,
      // without label sort, lookup or bidirectional rows.
      DataObject newDetails = DataAccess.constructDataObject();

      Column formIDCol = new Column("Form_Component", "FORM_ID");
      Column formCustActCol = new Column("Form_Button", "FORM_ID");
      // Both criteria use the same primitive array of form IDs, one on Form_Component and one on
      // Form_Button.
      Criteria formCt = new Criteria(formIDCol, AppCreatorUtil.getPrimitiveLongArray(formIDList), 8);
      Criteria formCt1 = new Criteria(formCustActCol, AppCreatorUtil.getPrimitiveLongArray(formIDList), 8);
      DataObject formCompDetails = null;
      DataObject formCustActCompDetails = null;

      formCompDetails = PersistenceUtil.getFormCompDetailsDO(Boolean.FALSE, Boolean.FALSE, isCache, formCt);
      SelectQuery sq1 = QueryConstructor.getForPersonality("Form_Action_Comp_Pers", formCt1);
      sq1.addSortColumn(new SortColumn(new Column("Form_Button", "SEQUENCE_NUMBER"), true));
      // isCache picks the cached or direct wrapper for the button personality, matching the choice
      // passed to the component fetch.
      formCustActCompDetails = isCache ? CachedPersistenceWrapper.get(sq1) : PersistenceWrapper.get(sq1);
      newDetails.merge(formCompDetails);
      newDetails.merge(formCustActCompDetails);
      return newDetails;
   }

   /**
    * Always reads through the cache. It returns the forms' components and then, separately, the
    * Form_Select_Option rows of their select components.
    */
   public static DataObject getFormComponentDetails(List formID) throws DataAccessException {
      DataObject newDetails = DataAccess.constructDataObject();

      Column formIDCol = new Column("Form_Component", "FORM_ID");
      Criteria formCt = new Criteria(formIDCol, AppCreatorUtil.getPrimitiveLongArray(formID), 8);

      DataObject formCompDetails = PersistenceUtil.getFormCompDetailsDO(Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, formCt);
      newDetails.merge(formCompDetails);
      // Collects the IDs of components that have a Form_Select row; the option query below is
      // keyed on these IDs.
      List<Long> s = new ArrayList<>();
      Iterator its = newDetails.getRows("Form_Select");
      while (its.hasNext()) {
         Row theRow = (Row) its.next();
         s.add((Long) theRow.get("FORM_COMPONENT_ID"));
      }

      // The size check skips the option query when none of the components is a select, so no query
      // runs with an empty ID list.
      if (s.size() > 0) {
         SelectQuery query = new SelectQueryImpl(new Table("Form_Select_Option"));
         Column selColumn = new Column("Form_Select_Option", "*");
         query.addSelectColumn(selColumn);
         Column optionCol = new Column("Form_Select_Option", "FORM_COMPONENT_ID");
         Criteria optionCt = new Criteria(optionCol, AppCreatorUtil.getPrimitiveLongArray(s), 8);
         query.setCriteria(optionCt);
         DataObject optionDetails = CachedPersistenceWrapper.get(query);
         newDetails.merge(optionDetails);
      }
      return newDetails;
   }

   /**
    * Returns null for a null ID; otherwise it returns one component's details through the cache
    * plus the option rows of that component when it is a select.
    */
   public static DataObject getFormComponent(Long formComponentID) throws DataAccessException {
      DataObject newDetails = DataAccess.constructDataObject();

      if (formComponentID != null) {
         Column formIDCol = new Column("Form_Component", "FORM_COMPONENT_ID");
         Criteria formCt = new Criteria(formIDCol, formComponentID, 0);

         DataObject formCompDetails = PersistenceUtil.getFormCompDetailsDO(Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, formCt);
         newDetails.merge(formCompDetails);
         List<Long> s = new ArrayList<>();
         Iterator its = newDetails.getRows("Form_Select");
         while (its.hasNext()) {
            Row theRow = (Row) its.next();
            s.add((Long) theRow.get("FORM_COMPONENT_ID"));
         }

         if (s.size() > 0) {
            SelectQuery query = new SelectQueryImpl(new Table("Form_Select_Option"));
            Column selColumn = new Column("Form_Select_Option", "*");
            query.addSelectColumn(selColumn);
            Column optionCol = new Column("Form_Select_Option", "FORM_COMPONENT_ID");
            Criteria optionCt = new Criteria(optionCol, AppCreatorUtil.getPrimitiveLongArray(s), 8);
            query.setCriteria(optionCt);
            DataObject optionDetails = CachedPersistenceWrapper.get(query);
            newDetails.merge(optionDetails);
         }
         return newDetails;
      }
      // Reached only when formComponentID is null.
      return null;
   }

   /**
    * Reads bare Form_Component rows through MetaManagerBeanImpl's persistence. An empty list
    * returns an empty DataObject without querying.
    */
   public static DataObject getFormComponentHeaders(List formComponentIDs) throws DataAccessException {
      DataObject newDetails = DataAccess.constructDataObject();

      if (formComponentIDs.size() > 0) {
         Column formIDCol = new Column("Form_Component", "FORM_COMPONENT_ID");
         Criteria formCt = new Criteria(formIDCol, AppCreatorUtil.getPrimitiveLongArray(formComponentIDs), 8);
         SelectQuery quer = new SelectQueryImpl(new Table("Form_Component"));
         Column col = new Column("Form_Component", "*");
         quer.addSelectColumn(col);
         quer.setCriteria(formCt);
         DataObject formCompDetails = MetaManagerBeanImpl.getPersistence().get(quer);     //No i18n
         newDetails.merge(formCompDetails);
      }
      return newDetails;
   }

   /**
    * Matches Form_Component.FORM_ID against the argument, so it returns every component row of the
    * form whose page component ID is given.
    */
   public static DataObject getFormComponentLabel(Long pageComponentID) throws DataAccessException {
      Table t = new Table("Form_Component");      //No i18n
      SelectQuery query = new SelectQueryImpl(t);

      Column c = new Column("Form_Component", "*");      //No i18n
      query.addSelectColumn(c);

      Column critCol = new Column("Form_Component", "FORM_ID");      //No i18n
      Criteria cts = new Criteria(critCol, pageComponentID, 0);

      query.setCriteria(cts);
      DataObject returnDob;
      // A DataAccessException from the read is wrapped in a new DataAccessException and rethrown.
      try {
         returnDob = CachedPersistenceWrapper.get(query);
      } catch (DataAccessException dae) {
         throw new DataAccessException(dae);
      }
      return returnDob;
   }

   /**
    * Resolves the application's pages through its layout, then reads the page components on those
    * pages along with their forms, components, selects and option rows.
    */
   public static DataObject getFormComponentHeaders(Long apiID, boolean isCompletePage) throws DataAccessException {
      DataObject pageDetails = getPageDetailsForApplication(apiID);
      List<Long> formIDs = new ArrayList<>();
      Iterator its = pageDetails.getRows("Application_Page");

      while (its.hasNext()) {
         Row pageRow = (Row) its.next();
         // Despite the list's name, the values collected here are page IDs; they are matched
         // against Page_Component.PAGE_ID below.
         formIDs.add((Long) pageRow.get("PAGE_ID"));
      }
      Table t = new Table("Page_Component");      //No i18n
      SelectQuery query = new SelectQueryImpl(t);

      Column c = new Column(null, "*");      //No i18n
      query.addSelectColumn(c);
      String baseTableColumns[] = new String[]{"PAGE_COMPONENT_ID"};      //No i18n
      String refTableColumns[] = new String[]{"FORM_ID"};      //No i18n
      String refTableColumns1[] = new String[]{"FORM_ID"};      //No i18n
      String refTableColumns2[] = new String[]{"FORM_COMPONENT_ID"};      //No i18n
      String refTableColumns3[] = new String[]{"FORM_COMPONENT_ID"};      //No i18n

      // Join chain: page component to its Form through the shared ID, Form to its components, then
      // components to Form_Select and Form_Select_Option.
      Join pcJoin = new Join("Page_Component", "Form", baseTableColumns, refTableColumns, 1);      //No i18n
      query.addJoin(pcJoin);
      Join fcJoin = new Join("Form", "Form_Component", refTableColumns, refTableColumns1, 1);      //No i18n
      query.addJoin(fcJoin);

      Join fsJoin = new Join("Form_Component", "Form_Select", refTableColumns1, refTableColumns2, 1);      //No i18n
      query.addJoin(fsJoin);
      Join fsoJoin = new Join("Form_Select", "Form_Select_Option", refTableColumns2, refTableColumns3, 1);      //No i18n
      query.addJoin(fsoJoin);

      Column critCol = new Column("Page_Component", "PAGE_ID");      //No i18n
      Criteria cts = new Criteria(critCol, AppCreatorUtil.getPrimitiveLongArray(formIDs), 8);

      query.setCriteria(cts);
      DataObject returnDob;
      try {
         returnDob = CachedPersistenceWrapper.get(query);  //gets DO
      } catch (DataAccessException dae) {
         throw new DataAccessException(dae);
      }
      return returnDob;
   }

	/**
	 * Reads every row of the component's data table through the cache, with no criteria, and
	 * returns them in a new DataObject.
	 */
	public static DataObject getFormComponentData(Long formComponentID) throws DataAccessException {
		DataObject finalObject = DataAccess.constructDataObject();
		// TableGenerationUtil resolves which data table holds the values of this component.
		String tableName = TableGenerationUtil.getTableNameForFormComponent(formComponentID);
		SelectQuery selQuery = new SelectQueryImpl(new Table(tableName));
		selQuery.addSelectColumn(new Column(tableName, "*"));

		DataObject tableData = CachedPersistenceWrapper.get(selQuery);
		finalObject.merge(tableData);
		return finalObject;
	}

	/**
	 * Gets a view adventnet schema object corresponding to a view id.
	 * @param  viewID
	 * @return DataObject
	 * @throws DataAccessException
	 */

	public static DataObject getActualViewComponents(Long viewID) throws DataAccessException {
		DataObject returnDOB = DataAccess.constructDataObject();
		List viewIDList = new ArrayList();
		viewIDList.add(viewID);

		// Loads the view's personality for a single-element list of view IDs.
		returnDOB.merge(getViewPersonality(viewIDList));
		List<Long> critIDList = new ArrayList<Long>();
		// Collects the component IDs shown in sub views and the select components used by sub view
		// paths; both feed the lookup queries below.
		Iterator its = returnDOB.getRows("SubView_Components");
		while(its.hasNext()) {
			Row viewCompRow = (Row) its.next();
			Long formComponentID = (Long) viewCompRow.get("FORM_COMPONENT_ID");
			critIDList.add(formComponentID);
		}
		Iterator its1 = returnDOB.getRows("SubView_Path");
		while(its1.hasNext()) {
			Row subViewPathRow = (Row) its1.next();
			Long formComponentID = (Long) subViewPathRow.get("MAPPING_SELECT_COMPONENT");
			critIDList.add(formComponentID);
		}

		// For those select components, reads their options, the referenced component and its form,
		// and the option display fields with their components. Integration rows and the number,
		// currency and group rows of the display components are read as well.
		SelectQuery query = new SelectQueryImpl(new Table("Form_Select"));
		query.addSelectColumn(new Column(null, "*"));

		String[] formIDs = {"FORM_ID"};
		String[] fcIDs = {"FORM_ID"};
		String[] formCompIDs = {"REF_FORM_COMPONENT_ID"};
		String[] refFormCompIDs = {"FORM_COMPONENT_ID"};
		String[] formSelCompIDs = {"FORM_COMPONENT_ID"};
		String[] formSelOpCompIDs = {"FORM_COMPONENT_ID"};
		String[] formSelFieldOptions = {"OPTION_ID"};
		String[] formSelOptions = {"OPTION_ID"};
		String[] formComponentIDs = {"FORM_COMPONENT_ID"};
		String[] formSelFieldComp = {"FORM_COMPONENT_ID"};
		String[] formIntegFields = {"FORM_COMPONENT_ID"};
		String[] formIntegrationFields = {"FORM_COMPONENT_ID"};
		String[] formNumberFields = {"FORM_COMPONENT_ID"};
		String[] formCurrency = {"FORM_COMPONENT_ID"};
		query.addJoin(new Join("Form_Select","Form_Select_Option", formSelCompIDs, formSelOpCompIDs, 1));
		query.addJoin(new Join("Form_Select_Option", "Form_Component", formCompIDs, refFormCompIDs, 1));
		query.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", formSelOptions, formSelFieldOptions, 1));
		query.addJoin(new Join("Form_Component", "Form", fcIDs, formIDs, 1));
		// The REF_Form_Component alias separates the display fields' components from the
		// referenced component, which is joined unaliased earlier.
		query.addJoin(new Join("Form_Select_Fields", "Form_Component", formSelFieldComp, formComponentIDs, "Form_Select_Fields", "REF_Form_Component", 1));
		query.addJoin(new Join("Form_Select", "Form_Integ_Field", formSelCompIDs, formIntegFields, 1));
		query.addJoin(new Join("Form_Select", "Form_Integration_Field", formSelCompIDs, formIntegrationFields, 1));
		// Number, currency and group rows are joined from the aliased display component, so they
		// describe what the lookup shows.
		query.addJoin(new Join(Table.getTable("Form_Component","REF_Form_Component"), Table.getTable("Form_Number_Field"), formComponentIDs, formNumberFields, 1));
		query.addJoin(new Join(Table.getTable("Form_Component","REF_Form_Component"), Table.getTable("Form_Currency"), formComponentIDs, formNumberFields, 1));
		query.addJoin(new Join(Table.getTable("Form_Component","REF_Form_Component"), Table.getTable("Form_Component_Group"), formComponentIDs, new String[]{"GROUPED_FORM_COMPONENT_ID"}, 1));

		Criteria ct = new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(critIDList), 8);
		query.setCriteria(ct);

		returnDOB.merge(AppCreatorUtil.getCachedPer().get(query));

		// System_Lookup_Template rows are read for the same component IDs, through the cache.
		SelectQuery newQuery = new SelectQueryImpl(new Table("System_Lookup_Template"));
		newQuery.addSelectColumn(new Column(null, "*"));
		Criteria newCr = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(critIDList), 8);
		newQuery.setCriteria(newCr);
		returnDOB.merge(AppCreatorUtil.getCachedPer().get(newQuery));		
		// Getting the headers of the components also.
		returnDOB.merge(getFormComponentHeaders(critIDList));
		return returnDOB;
	}

	

	/**
	 * Single-view variant. In edit mode it also merges header rows of the components shown in sub
	 * views; it adds no user or criteria rows.
	 */
	public static DataObject getViewComponents(Long viewID, boolean editMode) throws DataAccessException {
		DataObject returnDOB = DataAccess.constructDataObject();
		List viewIDList = new ArrayList();
		viewIDList.add(viewID);

		returnDOB.merge(getViewPersonality(viewIDList));
		if(editMode) {
			List critIDList = new ArrayList();
			Iterator its = returnDOB.getRows("SubView_Components");
			while(its.hasNext()) {
				Row viewCompRow = (Row) its.next();
				Long formComponentID = (Long) viewCompRow.get("FORM_COMPONENT_ID");
				critIDList.add(formComponentID);
			}
			DataObject tempObject = getFormComponentHeaders(critIDList);
			returnDOB.merge(tempObject);
		}
		return returnDOB;
	}

	/**
	 * Wraps the single ID into a list and uses the list version.
	 */
	@Deprecated
	public static DataObject getViewPersonality(Long viewID) throws DataAccessException {
		List viewIDList = new ArrayList() ;
		viewIDList.add(viewID);
		return getViewPersonality(viewIDList);
	}
	/**
	 * Supplies false for needUserViewComps.
	 */
	public static DataObject getViewPersonality(List viewIDList) throws DataAccessException {
		return getViewPersonality(viewIDList, false);
	}
	
	
	/**
	 * Builds eleven queries keyed on the same view ID array and merges their results into one
	 * DataObject. Every read goes through PersistenceWrapper, not the cache, so the view data
	 * comes straight from persistence.
	 */
	public static DataObject getViewPersonality(List viewIDList, boolean needUserViewComps) throws DataAccessException {
		
		long[] viewIDArr = AppCreatorUtil.getPrimitiveLongArray(viewIDList);

		SelectQuery appViewQuery = new SelectQueryImpl(new Table("Page_Component"));
		appViewQuery.addSelectColumn(new Column(null, "*"));
		// AppCreator_Views joins on VIEW_ID = PAGE_COMPONENT_ID, so each view comes with its page
		// component row. The optional configuration tables then hang off the view.
		appViewQuery.addJoin(new Join("Page_Component", "AppCreator_Views",new String[] {"PAGE_COMPONENT_ID"},new String[] {"VIEW_ID"}, 2));
		appViewQuery.addJoin(new Join("AppCreator_Views", "Form_To_View",new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria",new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow",new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "Flat_View_Configuration", new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "View_Feeds", new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "View_Device_Config", new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "Calendar_View_Conf", new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "Maps_View_Conf", new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("View_Device_Config", "Calendar_View_Device_Mapping", new String[] {"VIEW_DEVICE_CONFIG_ID"},new String[] {"VIEW_DEVICE_CONFIG_ID"}, 1));
		appViewQuery.setCriteria(new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewIDArr, 8));

		SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
		subViewQuery.addSelectColumn(new Column(null, "*"));
		// Sub view components and path rows are joined to each Sub_View; path rows match on
		// REFERENCE_SUBVIEW_ID.
		subViewQuery.addJoin(new Join("Sub_View", "SubView_Components",new String[] {"SUBVIEW_ID"},new String[] {"SUBVIEW_ID"}, 1));
		subViewQuery.addJoin(new Join("Sub_View", "SubView_Path",new String[] {"SUBVIEW_ID"},new String[] {"REFERENCE_SUBVIEW_ID"}, 1));
		subViewQuery.addJoin(new Join("SubView_Components", "View_Component",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "User_View_Comps",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "Sort_Columns",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		// Merge rows match the view component as PRIMARY_VIEW_COMPONENT_ID, and linked page
		// components come back through LINKED_TO.
		subViewQuery.addJoin(new Join("View_Component", "View_Component_Merge",new String[] {"VIEW_COMPONENT_ID"},new String[] {"PRIMARY_VIEW_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "Linked_View_Components",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("Linked_View_Components", "Page_Component",new String[] {"LINKED_TO"},new String[] {"PAGE_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "View_Component_Properties",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "View_Column_Width_Config",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		// Sub views are sorted by VIEW_ORDER and then by component sequence, which is the order
		// callers iterate them in.
		subViewQuery.addSortColumn(new SortColumn(new Column("Sub_View", "VIEW_ORDER"), true));
		subViewQuery.addSortColumn(new SortColumn(new Column("View_Component", "SEQUENCE_NUMBER"), true));
		subViewQuery.setCriteria(new Criteria(new Column("Sub_View", "VIEW_ID"), viewIDArr, 8));

		// Sorting and grouping rows are sorted ascending by their own order columns.
		SelectQuery viewSortQuery = new SelectQueryImpl(new Table("View_Sorting"));
		viewSortQuery.addSelectColumn(new Column(null, "*"));
		viewSortQuery.addSortColumn(new SortColumn(new Column("View_Sorting", "SORT_ORDER"), true));
		viewSortQuery.setCriteria(new Criteria(new Column("View_Sorting", "VIEW_ID"), viewIDArr, 8));

		SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
		viewGroupingQuery.addSelectColumn(new Column(null, "*"));
		viewGroupingQuery.addSortColumn(new SortColumn(new Column("View_Grouping", "GROUP_ORDER"), true));
		viewGroupingQuery.setCriteria(new Criteria(new Column("View_Grouping", "VIEW_ID"), viewIDArr, 8));

		SelectQuery sortCustomConfQuery = new SelectQueryImpl(new Table("View_Sorting_Custom_Config"));
		sortCustomConfQuery.addSelectColumn(new Column(null, "*"));
		// The two custom config queries build their criteria with ZCCriteria.get instead of new
		// Criteria.
		sortCustomConfQuery.setCriteria(ZCCriteria.get(new Column("View_Sorting_Custom_Config", "VIEW_ID"), viewIDArr, 8));

		SelectQuery groupCustomConfQuery = new SelectQueryImpl(new Table("View_Grouping_Custom_Config"));
		groupCustomConfQuery.addSelectColumn(new Column(null, "*"));
		groupCustomConfQuery.setCriteria(ZCCriteria.get(new Column("View_Grouping_Custom_Config", "VIEW_ID"), viewIDArr, 8));

		DataObject viewDetails = new WritableDataObject();
		// Auto criteria, criteria and criteria workflow rows each come back sorted by their own
		// SEQUENCE_NUMBER.
		SelectQuery viewToAutoCriteriaQuery = new SelectQueryImpl(new Table("View_To_AutoCriteria"));
		viewToAutoCriteriaQuery.addSelectColumn(new Column(null, "*"));
		viewToAutoCriteriaQuery.addSortColumn(new SortColumn(new Column("View_To_AutoCriteria", "SEQUENCE_NUMBER"), true));
		viewToAutoCriteriaQuery.setCriteria(new Criteria(new Column("View_To_AutoCriteria", "VIEW_ID"), viewIDArr, 8));

		SelectQuery viewToCriteriaQuery = new SelectQueryImpl(new Table("View_To_Criteria"));
		viewToCriteriaQuery.addSelectColumn(new Column(null, "*"));
		viewToCriteriaQuery.addSortColumn(new SortColumn(new Column("View_To_Criteria", "SEQUENCE_NUMBER"), true));
		viewToCriteriaQuery.setCriteria(new Criteria(new Column("View_To_Criteria", "VIEW_ID"), viewIDArr, 8));

		SelectQuery viewToCriteriaWorkFlowQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
		viewToCriteriaWorkFlowQuery.addSelectColumn(new Column(null, "*"));
		viewToCriteriaWorkFlowQuery.addSortColumn(new SortColumn(new Column("View_To_Criteria_Workflow", "SEQUENCE_NUMBER"), true));
		viewToCriteriaWorkFlowQuery.setCriteria(new Criteria(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewIDArr, 8));

		SelectQuery viewPropsQuery = new SelectQueryImpl(new Table("View_Properties"));
		viewPropsQuery.addSelectColumn(new Column(null, "*"));
		viewPropsQuery.setCriteria(new Criteria(new Column("View_Properties", "VIEW_ID"), viewIDArr, 8));

		// Formatting rules are joined to their Conditional_Formatting rows on RULE_ID and ordered
		// by rule sequence.
		SelectQuery conditionFormattingQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		conditionFormattingQuery.addSelectColumn(new Column(null, "*"));
		conditionFormattingQuery.addJoin(new Join("Conditional_Formatting_Rule", "Conditional_Formatting", new String[]{"RULE_ID"}, new String[]{"RULE_ID"}, 1));
		conditionFormattingQuery.addSortColumn(new SortColumn(new Column("Conditional_Formatting_Rule", "SEQUENCE_NUMBER"), true));
		conditionFormattingQuery.setCriteria(new Criteria(new Column("Conditional_Formatting_Rule", "VIEW_ID"), viewIDArr, 8));
		

		// The first query's result becomes viewDetails, and every later result is merged into that
		// object.
		viewDetails = PersistenceWrapper.get(appViewQuery);
		viewDetails.merge(PersistenceWrapper.get(viewToAutoCriteriaQuery));
		viewDetails.merge(PersistenceWrapper.get(viewToCriteriaQuery));
		viewDetails.merge(PersistenceWrapper.get(viewToCriteriaWorkFlowQuery));
		viewDetails.merge(PersistenceWrapper.get(viewPropsQuery));
		viewDetails.merge(PersistenceWrapper.get(conditionFormattingQuery));
		
		Row viewRow = viewDetails.getRow("AppCreator_Views");
		((Integer) viewRow.get("VIEW_TYPE")).intValue();
		
		viewDetails.merge(PersistenceWrapper.get(subViewQuery));
		viewDetails.merge(PersistenceWrapper.get(viewSortQuery));
		viewDetails.merge(PersistenceWrapper.get(viewGroupingQuery));
		viewDetails.merge(PersistenceWrapper.get(sortCustomConfQuery));
		viewDetails.merge(PersistenceWrapper.get(groupCustomConfQuery));
		return viewDetails;
	}
	
	/**
	 * Returns the TABLE_NAME of the form that owns the component. The join from Form to
	 * Form_Component is filtered on the component ID.
	 */
	public static String getTableName(Long formCompID) throws DataAccessException{
		SelectQuery sq = new SelectQueryImpl(new Table("Form"));
		Column cc = new Column(null, "*");
		sq.addSelectColumn(cc);
		Join join3 = new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2);
		sq.addJoin(join3);
		Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
		sq.setCriteria(ct);
		
		DataObject theResult = CachedPersistenceWrapper.get(sq);
		return (String) theResult.getRow("Form").get("TABLE_NAME");
	}
	
	/**
	 * For a lookup component, returns the data table of the form it references; for any other
	 * component, returns its own form's table.
	 */
	public static String getDataTableName(Long formCompID) throws DataAccessException{
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		Column cc = new Column(null, "*");
		sq.addSelectColumn(cc);
		Join join3 = new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2);
		sq.addJoin(join3);
		Join join4 = new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2);
		sq.addJoin(join4);
		
		Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
		sq.setCriteria(ct);
		
		DataObject theResult = CachedPersistenceWrapper.get(sq);
		
		String tblName = null;
		// Option rows only come back through these joins when the component has Form_Select and
		// Form_Select_Option rows, so containsTable acts as the lookup test.
		if(theResult.containsTable("Form_Select_Option")) {
			// Uses the first option row's REF_FORM_COMPONENT_ID.
			Long refCmpId = (Long) theResult.getRow("Form_Select_Option").get("REF_FORM_COMPONENT_ID");
			tblName = getTableName(refCmpId);
		}
		else {
			tblName = getTableName(formCompID);
		}
		
		return tblName;
	}
	/**
	 * Reads the component row without the cache and lets FormUtil extract the label from it.
	 */
	public static String getLabelName(Long formCompID) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		sq.addSelectColumn(new Column(null, "*"));
		
		Criteria crit = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), formCompID, 0);
		sq.setCriteria(crit);
		
		DataObject dob = AppCreatorUtil.getPersistence().get(sq);
		Row formCompRow = dob.getRow("Form_Component");
		return FormUtil.getLabelNameFromRow(formCompRow);
	}

	/**
	 * Returns the COLUMN_NAME of the referenced component for a lookup field; otherwise it returns
	 * the component's own COLUMN_NAME.
	 */
	public static  String getColumnName(Long formCompID) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		Column cc = new Column(null , "*");
		sq.addSelectColumn(cc);
		Join join3 = new Join("Form_Component","Form_Select",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
		sq.addJoin(join3);
		Join join4 = new Join("Form_Select","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
		sq.addJoin(join4);
		Criteria ct = new Criteria(new Column ("Form_Component","FORM_COMPONENT_ID"), formCompID,0);
		sq.setCriteria(ct);
		DataObject theResult = CachedPersistenceWrapper.get(sq);
		String colName = null;
		// When option rows exist, a second cached query reads the referenced component row to get
		// its column.
		if(theResult.containsTable("Form_Select_Option"))
		{
			Long refCmpId = (Long) theResult.getRow("Form_Select_Option").get("REF_FORM_COMPONENT_ID");
			SelectQuery refsq = new SelectQueryImpl(new Table("Form_Component"));
			Column refcc = new Column(null , "*");
			refsq.addSelectColumn(refcc);
			Criteria refct = new Criteria(new Column ("Form_Component","FORM_COMPONENT_ID"), refCmpId,0);
			refsq.setCriteria(refct);
			DataObject reftheResult = CachedPersistenceWrapper.get(refsq);
			colName = (String) reftheResult.getRow("Form_Component").get("COLUMN_NAME");
		}
		else
		{
			colName = (String) theResult.getRow("Form_Component").get("COLUMN_NAME");
		}
		return colName;
	}
	
	/**
	 * Loads a list of views. In edit mode it adds component headers and criteria expressions. In
	 * every mode it adds the User_View_Comps rows of the login user, or of the public user.
	 */
	public static  DataObject getViewComponents(List viewIDList, boolean editMode, String loginName) throws DataAccessException  {
		DataObject returnDOB = DataAccess.constructDataObject();
		// A null or empty list returns an empty DataObject before any query runs.
		if(viewIDList == null || viewIDList.size() <= 0 )
		{
			return returnDOB;
		}
		DataObject viewDetails = getViewPersonality(viewIDList);
		returnDOB.merge(viewDetails);
		if(editMode)
		{
			List critIDList  = new ArrayList();
			Iterator its = viewDetails.getRows("SubView_Components");
			while(its.hasNext())
			{
				Row viewCompRow = (Row)its.next();
				Long formComponentID = (Long)viewCompRow.get("FORM_COMPONENT_ID" );
				critIDList.add(formComponentID);
			}
			DataObject tempObject = PersistenceUtil.getFormComponentHeaders(critIDList);
			returnDOB.merge(tempObject);
			
			//get criteria details
			int size = (int)viewDetails.size("View_To_Criteria");
			// DataObject.size returns -1 when the table is absent, so each count is clamped to 0
			// before the two are added.
			if(size == -1)
			{
				size=0;
			}
			int basesize = (int)viewDetails.size("View_To_BaseCriteria");
			if(basesize == -1)
			{
				basesize = 0;
			}
			size += basesize;
			Long[] expressionIDs = null;
			if(size>0)
			{
				// Example: 2 View_To_Criteria rows and 1 View_To_BaseCriteria row give a 3-slot
				// array, filled at indexes 0 and 1 by criteria and at 2 by the base criteria.
				expressionIDs = new Long[size];
				int i = 0;
				Iterator it = viewDetails.getRows("View_To_Criteria");
				while(it.hasNext())
				{
					Row viewRow = (Row) it.next();
					if(viewRow!=null)
					{
						Long criteriaID = (Long) viewRow.get("CRITERIA_EXPRESSION_ID");
						expressionIDs[i] = criteriaID;
						i++;
					}
				}
				Iterator it1 = viewDetails.getRows("View_To_BaseCriteria");
				while(it1.hasNext())
				{
					Row viewRow = (Row) it1.next();
					if(viewRow!=null)
					{
						Long criteriaID = (Long) viewRow.get("CRITERIA_EXPRESSION_ID");
						expressionIDs[i] = criteriaID;
						i++;
					}
				}
			}
		
			try
			{
				if(expressionIDs!= null && expressionIDs.length > 0)
				{
					// The work engine loads all the expressions at once, and mergeAll turns the
					// loaded structure into one DataObject for merging.
					WorkFlowStructure wfc = (WorkFlowStructure) WorkEngineUtil.loadExpression(expressionIDs);
					DataObject expressionDO = wfc.mergeAll();
					returnDOB.merge(expressionDO);
				}	
			}
			catch(Exception io)
			{
				// A failure while loading expressions is logged and the method goes on, returning
				// the view without expression rows.
				out.log(Level.SEVERE,"Exception",io);
			}
		}
		// This lookup runs in and out of edit mode. A null login name, or one without a user ID,
		// falls back to the public user ID.
		Long userID = null;
		if(loginName!=null)
		{
			userID = AppCreatorAuthUtil.getUserID(loginName);
		}
		if(userID ==null)
		{
			userID = AppCreatorAuthUtil.getPublicUserID();
		}
		// Selects rows for this user across all of the requested views.
		Criteria ct = new Criteria(new Column ("User_View_Comps","USER_ID"), userID,0);
		ct = ct.and(new Criteria(new Column ("User_View_Comps","VIEW_ID"), AppCreatorUtil.getPrimitiveLongArray(viewIDList),8));
		
		DataObject userView = null;
			// Read through direct persistence, not the cache.
			userView = AppCreatorUtil.getPersistence().get("User_View_Comps",ct);
	
		returnDOB.merge(userView);
		return returnDOB;
	}
	
	/**
	 * Reads View_Details for the view to get its QUERY_ID. QueryUtil rebuilds that stored select
	 * query, and the query's cached result is returned.
	 */
	public static  DataObject getViews(Long viewID) throws DataAccessException {
		
		SelectQuery viewQuery = new SelectQueryImpl(new Table("View_Details"));
		Column cc = new Column("View_Details" , "*");
		Criteria cct = new Criteria(new Column ("View_Details","VIEW_ID"), viewID,0);
		viewQuery.addSelectColumn(cc);
		viewQuery.setCriteria(cct);
		
		DataObject theResult = CachedPersistenceWrapper.get(viewQuery);
		
		
		Row firstRow = (Row)theResult.getRow("View_Details");
		Long queryID = (Long)firstRow.get("QUERY_ID");
		
		SelectQuery query = QueryUtil.getSelectQuery(queryID);
		DataObject returnDOB = CachedPersistenceWrapper.get(query);
		return returnDOB;
	}
	
	/**
	 * Rebuilds a stored select query from its ID and returns its result through the cache.
	 */
	public static  DataObject getView(Long selectQueryID) throws DataAccessException {
		
		SelectQuery query = QueryUtil.getSelectQuery(selectQueryID);
		DataObject returnDOB = CachedPersistenceWrapper.get(query);
		return returnDOB;
	}
	
	/**
	 * Supplies true for addRelationshipTables, so select types 4 and 5 are included.
	 */
	public static DataObject mergeMetaData(DataObject returnDOB) throws DataAccessException
	{
		return mergeMetaData(returnDOB,true);
	}
	
	/**
	 * Collects the option rows of the qualifying select components and hands them to the
	 * user-defined list merge. The returned object holds only the added reference rows, not
	 * returnDOB's own rows, so callers merge the two themselves.
	 */
	public static  DataObject mergeMetaData(DataObject returnDOB, boolean addRelationshipTables) throws DataAccessException {

		DataObject finalObject = DataAccess.constructDataObject();
		
		List s = new ArrayList();
		List s1 = new ArrayList();
		Iterator its = returnDOB.getRows("Form_Select");
		while(its.hasNext())
		{
			Row theRow = (Row)its.next();
			int type = ((Integer)theRow.get("SELECT_TYPE")).intValue();
			// only select types 1, 4 and 5 are merged; type 1 is always taken
			if(type == 1 || type == 4 || type == 5 )
			{
				// getRow with the select row as reference returns the option row linked to that
				// select, or null when it has none.
				Object retObj = returnDOB.getRow("Form_Select_Option",theRow);
				if(retObj != null)
				{
					// Example: a type 5 select with an option row is added only when
					// addRelationshipTables is true; a type 1 select without an option row is
					// skipped.
					if(type == 1 || addRelationshipTables){
						s.add(retObj);
						}
				}
			}
			
		}
		mergeMetaDataForUserDefinedList(finalObject, s, addRelationshipTables);
		mergeMetaDataForImportList(finalObject, s1);

		return finalObject;
	}

	/**
	 * For the given option rows, reads each referenced component together with its form and page
	 * component. It then reads every component of those forms, merging both results into
	 * finalObject.
	 */
	private static void mergeMetaDataForUserDefinedList ( DataObject finalObject, List s, boolean addRelationshipTables) throws DataAccessException {
	
		List tableNameList = new ArrayList();
		List refFormCompIdList = new ArrayList();
		// An empty list adds nothing and runs no query.
		if(s.size()>0)
		{
			Iterator iks = s.iterator();
			List newList  = new ArrayList();
			
			while(iks.hasNext())
			{	
				Row selectOptionRow = (Row)iks.next();
				String tableName = (String) selectOptionRow.get("TABLE_NAME");
				if(addRelationshipTables)
					tableNameList.add(tableName);

				//Referenced form component, used below to find the referenced table
				Long refFormComponentID = (Long) selectOptionRow.get("REF_FORM_COMPONENT_ID");
				// The referenced component IDs drive both queries below and the table-name loop.
				refFormCompIdList.add(refFormComponentID);

				newList.add((Long)selectOptionRow.get("FORM_COMPONENT_ID"));
			}

				SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				
				String[] baseTableColumn3 = {"PAGE_COMPONENT_ID"};
				String[] referencedTableColumn3 = {"FORM_ID"};
				// Page component joins Form on the shared ID and Form joins its components.
				// Filtering on the referenced component IDs therefore returns each owning form
				// with its page component.
				Join join3 = new Join("Page_Component","Form",baseTableColumn3,referencedTableColumn3, 2);
				selectQuery.addJoin(join3);		

				String[] baseTableColumn4 = {"FORM_ID"};
				String[] referencedTableColumn4 = {"FORM_ID"};
				Join join4 = new Join("Form","Form_Component",baseTableColumn4,referencedTableColumn4, 2);
				selectQuery.addJoin(join4);		

				Criteria ct = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(refFormCompIdList), 8);
				selectQuery.setCriteria(ct);
				DataObject resultantObject = CachedPersistenceWrapper.get(selectQuery);
				finalObject.merge(resultantObject);


				List formIDList = new ArrayList();
				Iterator k = resultantObject.getRows("Form");
				while(k.hasNext())
				{
					Row ig = (Row)k.next();
					formIDList.add(ig.get("FORM_ID"));
				}

			//Get Form components of referenced table usingFormId
				SelectQuery selectQuery2 = new SelectQueryImpl(new Table("Form_Component"));
				// The second query reads all components of those forms, not only the referenced
				// ones.
				selectQuery2.addSelectColumn(new Column("Form_Component", "*"));
				Criteria cts = new Criteria(new Column("Form_Component","FORM_ID"),AppCreatorUtil.getPrimitiveLongArray(formIDList), 8);
				selectQuery2.setCriteria(cts);

				DataObject resultantObject1 = CachedPersistenceWrapper.get(selectQuery2);
				finalObject.merge(resultantObject1);

			//Get Referenced Table name
				Iterator it = refFormCompIdList.iterator();
				// Each referenced component's Form row is found in the first query's result and
				// its TABLE_NAME added to the list.
				while(it.hasNext())
				{
					Long refFormCompId = (Long)it.next();
					Row r = resultantObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0));
					Row r1 = resultantObject.getRow("Form", new Criteria(new Column("Form", "FORM_ID"), r.get("FORM_ID"), 0));
					tableNameList.add(r1.get("TABLE_NAME"));

				}

				int i = 4;
		}
	}

	/**
	 * For the given option rows, records table names and select component IDs. It then reads the
	 * selects with their options, referenced components and owning forms through joins.
	 */
	private static void mergeMetaDataForImportList ( DataObject finalObject, List s1) throws DataAccessException {
	
		List tableNameList = new ArrayList();
		if(s1.size()>0)
		{
			Iterator iks = s1.iterator();
			List newList  = new ArrayList();
			
			while(iks.hasNext())
			{	
				Row selectOptionRow = (Row)iks.next();
				String tableName = (String) selectOptionRow.get("TABLE_NAME");
				tableNameList.add(tableName);

				Long refFormComponentID = (Long) selectOptionRow.get("REF_FORM_COMPONENT_ID");
				// TableGenerationUtil resolves the referenced component's data table from its ID.
				String theTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
				tableNameList.add(theTableName);
				

				newList.add((Long)selectOptionRow.get("FORM_COMPONENT_ID"));
			}

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Select"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			
			String[] baseTableColumns = {"FORM_COMPONENT_ID"};
			String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
			Join join = new Join("Form_Select","Form_Select_Option", baseTableColumns, referencedTableColumns,2);
			selectQuery.addJoin(join);

			String[] baseTableColumns1 = {"REF_FORM_COMPONENT_ID"};
			String[] referencedTableColumns1 = {"FORM_COMPONENT_ID"};
			Join join1 = new Join("Form_Select_Option","Form_Component", baseTableColumns1, referencedTableColumns1,2);
			selectQuery.addJoin(join1);

			String[] baseTableColumns2 = {"FORM_ID"};
			String[] referencedTableColumns2 = {"FORM_ID"};
			Join join2 = new Join("Form_Component","Form", baseTableColumns2, referencedTableColumns2,2);
			selectQuery.addJoin(join2);

			// The query is filtered by the select components themselves, taken from the
			// FORM_COMPONENT_ID of each option row.
			Criteria ct = new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(newList), 8);
			selectQuery.setCriteria(ct);
			DataObject resultantObject = CachedPersistenceWrapper.get(selectQuery);
			finalObject.merge(resultantObject);

		}
	}

	/**
	 * Reads the option rows of the given select components together with each referenced component
	 * and its form, through the cache.
	 */
	public static DataObject getFormMetaDataForSelect(List fcIDList) throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("Form_Select_Option"));
		query.addSelectColumn(new Column(null, "*"));
		String[] formIDs = {"FORM_ID"};
		String[] fcIDs = {"FORM_ID"};
		String [] formCompIDs = {"REF_FORM_COMPONENT_ID"};
		String[] refFormCompIDs = {"FORM_COMPONENT_ID"};
		Join jn1 = new Join("Form_Select_Option", "Form_Component",
				formCompIDs, refFormCompIDs, 1);
		Join jn = new Join("Form_Component", "Form", fcIDs, formIDs,
				1);
		query.addJoin(jn1);
		query.addJoin(jn);

				
		Criteria ct = new Criteria(new Column(
				"Form_Select_Option", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(fcIDList), 8);
		query.setCriteria(ct);
		DataObject toReturn = AppCreatorUtil.getCachedPer().get(query);
		return toReturn;
	}
	
	
	/**
	 * Reads the Form_Number_Field rows of the given components through the cache.
	 */
	public static DataObject getFormMetaDataForNumberField(List fcIDList) throws DataAccessException
	{
		 SelectQuery query = new SelectQueryImpl(new Table("Form_Number_Field"));
		 query.addSelectColumn(new Column("Form_Number_Field", "*"));		
		Criteria ct = new Criteria(new Column(
				"Form_Number_Field", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(fcIDList), 8);
		query.setCriteria(ct);
		DataObject toReturn = AppCreatorUtil.getCachedPer().get(query);
		return toReturn;
	}
	
	
	/**
	 * Assembles an application's form metadata: page components with their forms and, in edit
	 * mode, the component rows, select options, number and formula rows, plus all Form_Select
	 * rows.
	 */
	public static DataObject getFormMetaData(Long appid, boolean editMode) throws DataAccessException 
	{
		// appid is handed to the application-level header lookup, which walks layout tabs to pages
		// to components.
		DataObject formComponentDetails = getFormComponentHeaders(appid,false);

	DataObject formCompDetails = DataAccess.constructDataObject();
	List s = new ArrayList();
	List cidList = new ArrayList();
	List formulaList = new ArrayList();
     // Component rows are copied and sorted into ID lists only in edit mode; otherwise the lists
     // stay empty and the follow-up queries get empty ID arrays.
     if(editMode) {
	Iterator its = formComponentDetails.getRows("Form_Component");
	while(its.hasNext())
	{
		Row nextRow = (Row)its.next();
		formCompDetails.addRow(nextRow);
		int compType = (int)((Integer)nextRow.get("COMPONENT_TYPE")).intValue();
		// component types 12/13 are select components, 5/6/7 number fields, 15 formulas
		if(compType == 12 || compType == 13 )
			s.add(nextRow.get("FORM_COMPONENT_ID"));
		else if(compType == 5 || compType == 6 || compType == 7)
				cidList.add(nextRow.get("FORM_COMPONENT_ID"));
		else if(compType == 15)
			formulaList.add(nextRow.get("FORM_COMPONENT_ID"));
	

	}
     }
     
	Iterator itss = formComponentDetails.getRows("Page_Component");
	while(itss.hasNext())
	{
		Row theRow = (Row)itss.next();
		// Only page components that have a Form row are copied, each together with that Form row.
		Row theFormRow = (Row)formComponentDetails.getRow("Form",theRow);
		if(theFormRow!=null)
		{
			formCompDetails.addRow(theRow);
			formCompDetails.addRow(theFormRow);
		}
	}
	
	DataObject toReturn = getFormMetaDataForSelect(s);	
	DataObject toReturn1 = getFormMetaDataForNumberField(cidList);
	formCompDetails.merge(toReturn);
	formCompDetails.merge(toReturn1);
	
	SelectQuery query = new SelectQueryImpl(new Table("Form_Script_Field"));
	 query.addSelectColumn(new Column(null, "*"));		
	Criteria ct = new Criteria(new Column("Form_Script_Field", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(formulaList), 8);
	query.setCriteria(ct);
	DataObject formulaDetails = AppCreatorUtil.getCachedPer().get(query);	
	
	// This Form_Select query has no criteria, so every Form_Select row available through the
	// cached persistence is merged into the result.
	SelectQuery query1 = new SelectQueryImpl(new Table("Form_Select"));
	query1.addSelectColumn(new Column(null, "*"));			
	DataObject formSelect = AppCreatorUtil.getCachedPer().get(query1);
	
	formCompDetails.merge(formulaDetails);
	formCompDetails.merge(formSelect);
	
	
	return formCompDetails;
    }
	
	/**
	 * Copies component rows and form page components into a new WritableDataObject. The boolean
	 * passed to the header lookup differs from getFormMetaData's call.
	 */
	public static DataObject getFormMetaDataForPage(Long appid) throws DataAccessException 
	{
		

		DataObject formComponentDetails = getFormComponentHeaders(appid,true);
		WritableDataObject formCompDetails = (WritableDataObject) DataAccess.constructDataObject();
		Iterator its = formComponentDetails.getRows("Form_Component");
		while(its.hasNext())
		{
			Row nextRow = (Row)its.next();			
			formCompDetails.addRow(nextRow);
		}
		
		
		Iterator itss = formComponentDetails.getRows("Page_Component");
		while(itss.hasNext())
		{			
			Row theRow = (Row)itss.next();
			Row theFormRow = (Row)formComponentDetails.getRow("Form",theRow);
			if(theFormRow!=null)
			{
				formCompDetails.addRow(theRow);
				formCompDetails.addRow(theFormRow);
			}
		}
		// clearOperations drops the operations recorded by the addRow calls, so the object holds
		// the rows without pending inserts.
		formCompDetails.clearOperations();
		return formCompDetails;

	}
	
	
	/**
	 * Walks from the application to its layout, tabs, pages, page components, forms and components
	 * through joins, and keeps components whose type is not in the excluded set.
	 */
	public static DataObject getFormFields(Long appid) throws DataAccessException 
	{
		 SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		 Column  c = new Column(null,"*");
		 sq.addSelectColumn(c);
		 String [] baseTableColumns = {"LAYOUT_ID"};
		 String [] refTableColumns = {"LAYOUT_ID"};
		 Join j = new Join("WebApplication","Layout",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);
		 baseTableColumns = new String[]{"LAYOUT_ID"};
		 refTableColumns = new String[]{"LAYOUT_ID"};
		 j = new Join ("Layout","Tab_Layout",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);
		 baseTableColumns = new String[]{"PAGE_ID"};
		 refTableColumns = new String[]{"PAGE_ID"};
		 j = new Join ("Tab_Layout","Application_Page",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);
		 baseTableColumns = new String[]{"PAGE_ID"};
		 refTableColumns = new String[]{"PAGE_ID"};
		 j = new Join ("Application_Page","Page_Component",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);
		 baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		 refTableColumns = new String[]{"FORM_ID"};
		 j = new Join ("Page_Component","Form",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);
		 baseTableColumns = new String[]{"FORM_ID"};
		 refTableColumns = new String[]{"FORM_ID"};
		 j = new Join ("Form","Form_Component",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);	
		 // exclude component types 12, 13, 3 and 9
		 Criteria ct = new Criteria(new Column("WebApplication" , "APPLICATION_ID"),appid,0);
		 ct = ct.and(new Criteria(new Column("Form_Component" , "COMPONENT_TYPE"),Integer.valueOf(12),1));
		 ct = ct.and(new Criteria(new Column("Form_Component" , "COMPONENT_TYPE"),Integer.valueOf(13),1));
		 ct = ct.and(new Criteria(new Column("Form_Component" , "COMPONENT_TYPE"),Integer.valueOf(3),1));
		 ct = ct.and(new Criteria(new Column("Form_Component" , "COMPONENT_TYPE"),Integer.valueOf(9),1));
		 
		 sq.setCriteria(ct);
		
		 DataObject interResult = CachedPersistenceWrapper.get(sq);
		 
		 
		 // Only the Form_Component and Page_Component rows are copied into the new object; the
		 // layout, page and Form rows are dropped.
		 DataObject newDetails = DataAccess.constructDataObject();
		 Iterator it = interResult.getRows("Form_Component");
		 while(it.hasNext())
		 {
			Row selectRow = (Row)it.next();
			newDetails.addRow(selectRow);
		 }
		 Iterator it1 = interResult.getRows("Page_Component");
		 while(it1.hasNext())
		 {
			 Row formRow = (Row)it1.next();
			 newDetails.addRow(formRow);
		 }		
		 return newDetails;
	}

	/**
	 * Finds the form behind a view and loads it. The form comes from Form_To_View when present,
	 * otherwise from the form of the first sub view component. The form is read with its page
	 * component, components, page, super DO and nview configuration.
	 */
	private DataObject getFormDetails(DataObject viewDataObject) throws DataAccessException {
		SelectQuery query = null;
		query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column(null, "*"));
		if(viewDataObject.containsTable("Form_To_View")){
			Row formToViewRow = viewDataObject.getRow("Form_To_View");
			Criteria cr = new Criteria(new Column("Form", "FORM_ID"), (Object) formToViewRow.get("FORM_ID"), 0);
			query.setCriteria(cr);
		}
		else{
			Row viewComponentRow = viewDataObject.getRow("SubView_Components");
			Criteria crnew = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), (Object) viewComponentRow.get("FORM_COMPONENT_ID"), 0);
			// The component row is read through the cache to get its FORM_ID, which then filters
			// the Form query.
			Long formID = (Long) AppCreatorUtil.getCachedPer().get("Form_Component", crnew).getFirstValue("Form_Component", "FORM_ID");
			Criteria cr = new Criteria(new Column("Form", "FORM_ID"), (Object)formID, 0);
			query.setCriteria(cr);
		}
		String[] baseCols2 = {"FORM_ID"};
		String[] refCols2 = {"PAGE_COMPONENT_ID"};
		Join j2 = new Join("Form", "Page_Component",baseCols2 , refCols2, 2);
		query.addJoin(j2);
		String[] baseCols3 = {"FORM_ID"};
		String[] refCols3 = {"FORM_ID"};
		Join j3 = new Join("Form", "Form_Component",baseCols3 , refCols3, 1);
		query.addJoin(j3);
		String[] baseCols4 = {"PAGE_ID"};
		String[] refCols4 = {"PAGE_ID"};
		Join j4 = new Join("Page_Component", "Application_Page",baseCols4 , refCols4, 2);
		query.addJoin(j4);
		String[] baseCols5 = {"FORM_ID"};
		String[] refCols5 = {"FORM_ID"};
		// Form_To_SuperDO is joined on FORM_ID, and NviewConfiguration on NVIEW_ID = VIEWID.
		Join j5 = new Join("Form", "Form_To_SuperDO",baseCols5 , refCols5, 2);
		query.addJoin(j5);
		String[] baseCols6 = {"NVIEW_ID"};
		String[] refCols6 = {"VIEWID"};
		Join j6 = new Join("Form_To_SuperDO", "NviewConfiguration",baseCols6, refCols6, 2);
		query.addJoin(j6); 
		DataObject dataObject = (DataObject)(AppCreatorUtil.getCachedPer()).get(query);
		return dataObject;
	}


	/**
	 * Collects the distinct FORM_IDs of the Sub_View rows under each view in the page details,
	 * then delegates to the list-based getFormMetaData.
	 */
	public static DataObject getViewMetaDataForPage(DataObject pageCompDetails)
    throws DataAccessException {
		List formIdList = new ArrayList();
		Iterator pageIterator = pageCompDetails.getRows("AppCreator_Views");
		Row pageCompRow = null;
		Row nextRows = null;
		Long formId = null;
		while(pageIterator.hasNext()){
			pageCompRow = (Row) pageIterator.next();
			// getRows with the view row as reference returns only that view's Sub_View rows.
			Iterator viewComponentsITT=pageCompDetails.getRows("Sub_View",pageCompRow);
			while(viewComponentsITT.hasNext()){
				nextRows = (Row) viewComponentsITT.next();
				formId = (Long) nextRows.get("FORM_ID");
				// The contains check keeps each form once; it is a linear scan of the list.
				if(!formIdList.contains(formId)){
					formIdList.add(formId);
				}
			}
		}
		return getFormMetaData(formIdList);
    }
	public static DataObject getFormMetaData(List formIds)
    throws DataAccessException {
		DataObject metaDataObject = DataAccess.constructDataObject();
		// An empty list returns an empty DataObject without querying.
		if (formIds.size() > 0) {	
			
			// Component and option details for the forms, read through the cache.
			DataObject resultantObject1 = getFormComponentDetails(formIds);
			metaDataObject.merge(resultantObject1);

			List formIDArray = new ArrayList();
			// One entry is added per component, so the same FORM_ID appears once for each of that
			// form's components.
			Iterator componentIterator = resultantObject1.getRows("Form_Component");
			Row formCompRow = null;
			while (componentIterator.hasNext()) {
				formCompRow = (Row) componentIterator.next();
				formIDArray.add((Long) formCompRow.get("FORM_ID"));
			}
			Criteria ckt = new Criteria(new Column( "Form", "FORM_ID" ),AppCreatorUtil.getPrimitiveLongArray(formIDArray), 8);
			// The Page_Pers personality filtered on Form.FORM_ID adds each form's page data.
			DataObject formDetails = CachedPersistenceWrapper.getForPersonality("Page_Pers", ckt);
			DataObject theReturn = DataAccess.constructDataObject();
			// The select metadata is computed from the component details and merged in before the
			// page data.
			theReturn.merge(PersistenceUtil.mergeMetaData(resultantObject1));
			metaDataObject.merge(theReturn);
			// ********** put Page_Components details
			metaDataObject.merge(formDetails);
		}
		return metaDataObject;
    }
	/**
	 * Adds a new component and its type rows to toUpdate in memory; none of the code shown
	 * persists them. toUpdate must hold the Form row and, when autoView is true, Form_To_View and
	 * Sub_View rows.
	 */
	public static DataObject createFormComponent(DataObject toUpdate,String fcName, int fcType, boolean autoView) throws DataAccessException, Exception {
		
		
        Row formRow = toUpdate.getRow("Form");
        // size returns -1 when there is no Form_Component table, so it is clamped to 0 and the
        // first component gets sequence 1. Example: 3 existing components give seqNo 4.
        Integer seqNo = toUpdate.size("Form_Component");
        if(seqNo.intValue()==-1){
       		seqNo = 0;
        }
        seqNo++;
        // The label is derived from fcName through the AppCreatorUtil helpers; if nothing is left,
        // the component type's name is used instead.
        String flabelName = AppCreatorUtil.replaceDelugeKeywords(fcName, "field");
        flabelName = AppCreatorUtil.replaceSpace(flabelName);
        flabelName = AppCreatorUtil.trimNumbers(flabelName);
        flabelName = AppCreatorUtil.trimEdges(flabelName);
        if (flabelName.trim().length() <= 0) {
        	String compTypeString = DataModelConstants.getCompTypeString(fcType);
            flabelName = AppCreatorUtil.replaceSpace(compTypeString);
        }
        // An empty display name becomes "formcomponent". The label has already been derived from
        // the original name at this point.
        if (fcName.equals("")) {
            fcName = "formcomponent";
        }
		// The display name is cut to 200 characters and the label to 100; for example, a
		// 250-character name keeps its first 200.
		if (fcName.length() > 200) {
			fcName = fcName.substring(0, 200);
		}
		if(flabelName.length() > 100) {
			flabelName = flabelName.substring(0, 100);
		}

      	// A label equal to one of the system labels gets a U prefix, so it cannot clash with those
      	// columns.
      	if (flabelName.equals(DataModelConstants.LABEL_RECORDLINKID)||
		flabelName.equals(DataModelConstants.LABEL_ADDEDUSER) ||
		flabelName.equals(DataModelConstants.LABEL_ADDEDTIME) ||
		flabelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) ||
		flabelName.equals(DataModelConstants.LABEL_MODIFIEDTIME)) {	
      		flabelName = "U"+flabelName;
      	}
      	// When another component in toUpdate already has this label, _seqNo is appended; for
      	// example, Name becomes Name_4 when seqNo is 4.
      	Row flableRow = toUpdate.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), (Object) flabelName, 0));
      	if (flableRow != null) {
		flabelName = flabelName + "_" + seqNo.toString();
      	} 
      	// Child rows below read FORM_COMPONENT_ID from this new Row before anything is persisted,
      	// so they share the key value the Row holds.
      	Row newFormComponentRow = new Row("Form_Component");
      	newFormComponentRow.set("FORM_ID", formRow.get("FORM_ID"));
      	newFormComponentRow.set("LABEL_NAME", flabelName);
      	newFormComponentRow.set("COMPONENT_TYPE", fcType);
      	newFormComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(fcType));
	newFormComponentRow.set("VISIBILITY_TYPE",1);
      	newFormComponentRow.set("SEQUENCE_NUMBER", seqNo);
      	newFormComponentRow.set("DISPLAY_NAME", fcName);
      	newFormComponentRow.set("IS_MANDATORY", false);
       newFormComponentRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
      	newFormComponentRow.set("DESCRIPTION", "");
      	newFormComponentRow.set("HEIGHT", 13);
	// With autoView, the new field is also placed in the form's view as a View_Component with a
	// SubView_Components row linking it to the first sub view.
	if(autoView){
		Row viewRow = toUpdate.getRow("Form_To_View");
		Criteria cri = new Criteria(new Column("Sub_View", "VIEW_ID"), (Object) viewRow.get("VIEW_ID"), 0);
		// The first Sub_View row of that view gives the SUBVIEW_ID; it stays null if there is
		// none.
		Iterator iter1 = toUpdate.getRows("Sub_View", cri);
		Object subViewId = null;
		if(iter1.hasNext()){
			Row row = (Row) iter1.next();	
			subViewId = row.get("SUBVIEW_ID");
		}
		Row newViewSeqRow = new Row("View_Component");
		newViewSeqRow.set("VIEW_ID", viewRow.get("VIEW_ID"));
		newViewSeqRow.set("SEQUENCE_NUMBER", seqNo);
		newViewSeqRow.set("DISPLAY_NAME", fcName);
		
		Row newViewCompRow = new Row("SubView_Components");
		newViewCompRow.set("SUBVIEW_ID", subViewId);
		newViewCompRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newViewCompRow.set("VIEW_COMPONENT_ID", newViewSeqRow.get("VIEW_COMPONENT_ID"));

		toUpdate.addRow(newViewSeqRow);
		toUpdate.addRow(newViewCompRow);
		// Types 5, 6 and 16 also get a View_Component_Properties row with PROPERTY 1 set to
		// "true".
		if(fcType == 5 || fcType == 6 || fcType == 16){
			Row viewCompPropRow = new Row("View_Component_Properties");
			viewCompPropRow.set("VIEW_COMPONENT_ID", newViewSeqRow.get("VIEW_COMPONENT_ID"));
			viewCompPropRow.set("PROPERTY", 1);
			viewCompPropRow.set("VALUE", "true");
			toUpdate.addRow(viewCompPropRow);
		}
	}

	// The type rows follow the same per-type tables that the component fetch joins, so a component
	// created here is read back with its detail rows.
	if (fcType == 14) {
		Row newPlainTextRow = new Row("Plain_Text");
		newPlainTextRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newPlainTextRow);
	} else if (fcType == 1 || fcType == 2 || fcType == 4) {
		// Text types 1, 2 and 4 share one Form_Text_Field row with length 255; the subtype row
		// depends on the type.
		Row newTextRow = new Row("Form_Text_Field");
		newTextRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newTextRow.set("MAX_LENGTH", 255);
		toUpdate.addRow(newTextRow);
		newFormComponentRow.set("WIDTH", 200);
		if (fcType == 2) {
			Row newPasswordRow = new Row("Form_Password_Field");
			newPasswordRow.set("FORM_COMPONENT_ID", newTextRow.get("FORM_COMPONENT_ID"));
			toUpdate.addRow(newPasswordRow);
		} else if (fcType == 4) {
			Row newEmailRow = new Row("Form_Email_Field");
			newEmailRow.set("FORM_COMPONENT_ID", newTextRow.get("FORM_COMPONENT_ID"));
			newEmailRow.set("INITIAL_VALUE", "");
			newEmailRow.set("DEFAULT_VALUE", "");
			toUpdate.addRow(newEmailRow);
		} else {
			Row newSimpleRow = new Row("Form_Simple_Field");
			newSimpleRow.set("FORM_COMPONENT_ID", newTextRow.get("FORM_COMPONENT_ID"));
			newSimpleRow.set("INITIAL_VALUE", "");
			newSimpleRow.set("DEFAULT_VALUE", "");
			toUpdate.addRow(newSimpleRow);
		}
	} else if (fcType == 8) {
		// A phone field gets only a Form_Phone_Field row and keeps the default height without a
		// width.
		Row newPhoneRow = new Row("Form_Phone_Field");
		newPhoneRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newPhoneRow);
	} else if (fcType == 5) {
		Row newNumberRow = new Row("Form_Number_Field");
		newNumberRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newNumberRow.set("MAX_LENGTH", 99);
		newNumberRow.set("DISPLAY_TYPE", "NUMBER");
		toUpdate.addRow(newNumberRow);
		newFormComponentRow.set("WIDTH", 100);
	} else if (fcType == 16) {
		// Type 16 is stored as type 5 with a number row of 2 decimals and DECIMAL display, so it
		// is read back as a number field.
		newFormComponentRow.set("COMPONENT_TYPE",5);
		newFormComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(5));
		Row newNumberRow = new Row("Form_Number_Field");
		newNumberRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newNumberRow.set("MAX_LENGTH", 99);
		newNumberRow.set("DECIMAL_LENGTH",2);
		newNumberRow.set("DISPLAY_TYPE", "DECIMAL");
		toUpdate.addRow(newNumberRow);
		newFormComponentRow.set("WIDTH", 100);
	} else if (fcType == 7) {
		Row newNumberRow = new Row("Form_Number_Field");
		newNumberRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newNumberRow.set("MAX_LENGTH", 99);
		newNumberRow.set("DECIMAL_LENGTH", 2);
		newNumberRow.set("DISPLAY_TYPE", "PERCENTAGE");
		toUpdate.addRow(newNumberRow);
		Row formPercentageRow = new Row("Form_Percentage");
		formPercentageRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(formPercentageRow);
		newFormComponentRow.set("WIDTH", 100);
	} else if (fcType == 6) {
		Row newNumberRow = new Row("Form_Number_Field");
		newNumberRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newNumberRow.set("MAX_LENGTH", 99);
		newNumberRow.set("DECIMAL_LENGTH", 2);
		newNumberRow.set("DISPLAY_TYPE", "CURRENCY");
		toUpdate.addRow(newNumberRow);
		Row newFormCurrencyRow = new Row("Form_Currency");
		newFormCurrencyRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		// A currency field gets a Form_Currency row with CURRENCY_TYPE 202.
		newFormCurrencyRow.set("CURRENCY_TYPE",202);
		toUpdate.addRow(newFormCurrencyRow);
		newFormComponentRow.set("WIDTH", 100);
	} else if (fcType == 9) {
		Row newCheckRow = new Row("Form_Check_Box");
		newCheckRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newCheckRow);
		newFormComponentRow.set("WIDTH", 206);
	} else if (fcType == 3) {
		Row newFormTextRow = new Row("Form_Text_Area");
		newFormTextRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newFormTextRow);
		newFormComponentRow.set("HEIGHT", "100");
		newFormComponentRow.set("WIDTH", 200);
	} else if (fcType == 10 || fcType ==22 ) {
		// Types 10 and 22 both use a Form_Date_Field row; the type on the component row tells them
		// apart.
		Row newFormDateRow = new Row("Form_Date_Field");
		newFormDateRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newFormDateRow);
		newFormComponentRow.set("WIDTH", 130);
	} else if (fcType == 12 || fcType == 101 || fcType == 13) {
		// Types 12, 101 and 13 get a Form_Select row; 12 and 101 add a single select row, 13 a
		// multi select row with display type 102.
		Row newFormSelectRow = new Row("Form_Select");
		newFormSelectRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newFormSelectRow);
		newFormComponentRow.set("WIDTH", 206);
		// Type 101 is stored as type 12, and only the single select's DISPLAY_TYPE of 101 records
		// the difference.
		if (fcType == 12 || fcType == 101) {
			Row newSingleSelect = new Row("Form_Single_Select");
			newSingleSelect.set("FORM_COMPONENT_ID", newFormSelectRow.get("FORM_COMPONENT_ID"));
			int dispType = 100;
			if(fcType==101){
				dispType = 101;
				newFormComponentRow.set("COMPONENT_TYPE",12);
				newFormComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(12));
			}
			newSingleSelect.set("DISPLAY_TYPE", dispType);
			toUpdate.addRow(newSingleSelect);
		}else if (fcType == 13) {
			Row newMultiSelect = new Row("Form_Multi_Select");
			newMultiSelect.set("FORM_COMPONENT_ID", newFormSelectRow.get("FORM_COMPONENT_ID"));
			newMultiSelect.set("DISPLAY_TYPE", 102);
			toUpdate.addRow(newMultiSelect);
		}
	}
	// The component row is added last, after its child rows, and the same toUpdate is returned.
	toUpdate.addRow(newFormComponentRow);
	return toUpdate;
    }

    /**
     * Creates the data table t_<formId> for the form in dobj and adds a column for each non-select
     * component. Each select of type 1 gets a hidden list form, created recursively with its own
     * table, and a relationship table. TABLE_NAME is stored on the form, then link ID and
     * auto-number fields are added. dobj must hold Form, Page_Component and Form_Component rows
     * with their type rows.
     */
    public static void createFormTables(DataObject dobj,long appId,String appUser) throws DataAccessException, MetaDataException, SQLException, Exception 
    {
        if(dobj.containsTable("Form")) {
            // create Form tables
            Row formRow = dobj.getRow("Form");
            Long formId = (Long)dobj.getValue("Form","FORM_ID",formRow);
			Row pageRow =  dobj.getRow("Page_Component");
			Long pageId = (Long)dobj.getValue("Page_Component","PAGE_ID",pageRow);
            
            StringBuffer temp = new StringBuffer();
            // Example: FORM_ID 1234 gives table t_1234, key column t_1234_PK and generator
            // t_1234_UG.
            temp.append("t_");
            temp.append(formId);
            String tableName =temp.toString();
            
            TableDefinition td =new TableDefinition();
            td.setTableName(tableName);
            //new column define
            
            ColumnDefinition cd =new ColumnDefinition();
            String pkName = tableName + "_PK";
            cd.setColumnName(pkName);
            cd.setDataType("BIGINT");
            
            UniqueValueGeneration uvg =new UniqueValueGeneration();
            String ugName = tableName +"_UG";
            uvg.setGeneratorName(ugName);
            
            cd.setUniqueValueGeneration(uvg);
            td.addColumnDefinition(cd);
            
            //Adding RECORD_TYPE column
            if(!FormEnums.FormCategory.isInlineForm((Integer) formRow.get("CATEGORY")) && !FormEnums.FormCategory.isListHiddenForm((Integer) formRow.get("CATEGORY"))) {
                // RECORD_TYPE, an INTEGER that is not nullable and defaults to 2, is added only
                // for forms that are neither inline nor list-hidden, so the hidden list forms
                // created below do not get it.
                ColumnDefinition recordTypeColumn = new ColumnDefinition();
                recordTypeColumn.setColumnName("RECORD_TYPE");
                recordTypeColumn.setDataType("INTEGER");
				recordTypeColumn.setDefaultValue(2);
                recordTypeColumn.setNullable(false);
                td.addColumnDefinition(recordTypeColumn);
            }
            
            PrimaryKeyDefinition pkd =new PrimaryKeyDefinition();
            pkd.setName(pkName);
            pkd.addColumnName(pkName);
            td.setPrimaryKey(pkd);
            
            //new column define end
            
            //getting the Form_Component rows that are not select fields
            Criteria fCIterCrit = new Criteria(new Column("Form_Component","COMPONENT_TYPE"),Integer.valueOf(12),1);
            Iterator fCIter=dobj.getRows("Form_Component",fCIterCrit);
            
            while(fCIter.hasNext()) {
                Row fcRow = (Row)fCIter.next();
                // appendColumntoTable also persists the chosen COLUMN_NAME on each component row
                // as a side effect.
                td.addColumnDefinition(appendColumntoTable(dobj, fcRow)); 
            }
        
            // The table is created under the appcreatorgen module name before any constraint is
            // added, since the constraint alters the created table.
            AppCreatorUtil.getPersistence().createTable("appcreatorgen",td);
            //Generating unique constraint after the table is created
            boolean isUnique=false;
            AlterTableQuery uniqQuery = null;
            // Only type 1 components are checked, and the break after the first constraint means
            // at most one unique key is added per call.
            Iterator uniqueIter=dobj.getRows("Form_Component",fCIterCrit);
            while(uniqueIter.hasNext()) {
            Row fcRow = (Row)uniqueIter.next();
            int fcType =(Integer)fcRow.get("COMPONENT_TYPE");
            String columnName = (String) fcRow.get("COLUMN_NAME");
            if(fcType == 1) {
                Boolean isUniq=(Boolean)fcRow.get("IS_UNIQUE");
                if(isUniq !=null){
                    isUnique = isUniq;
                }
                if(isUnique){
                    List uniqueCols = new ArrayList();
                    uniqueCols.add(columnName);               
                    String constraintName= columnName+"_UK";
                    TableDefinition tn=MetaDataUtil.getTableDefinitionByName(tableName);
                    tn.getUniqueKeyDefinitionByName(constraintName);
                    if(isUnique) { 
                        uniqQuery = new AlterTableQueryImpl(tableName,4);
                        uniqQuery.setUniqueCols(uniqueCols);
                        uniqQuery.setConstraintName(constraintName);
                        AppCreatorUtil.getPersistence().alterTable(uniqQuery);
                        break;
                    } 
                }
               }  
            }
         
            //Start:updating form table name to formrow
            WritableDataObject updateObject = (WritableDataObject)DataAccess.constructDataObject();
            // Update pattern: the existing row is added, clearOperations drops that add, and
            // updateRow with a modified clone records an update for the persistence layer to send.
            updateObject.addRow(formRow);
            updateObject.clearOperations();
            Row updateRow = (Row)formRow.clone();
            updateRow.set("TABLE_NAME",tableName);
            updateObject.updateRow(updateRow);
            AppCreatorUtil.getPersistence().update(updateObject);
            //End of updating formRow

            // checking for select fields
            fCIterCrit = new Criteria(new Column("Form_Component","COMPONENT_TYPE"),Integer.valueOf(12),0);
            // This pass visits only the select components, which were left out of the table
            // columns above.
            Iterator componentIter = dobj.getRows("Form_Component",fCIterCrit);
            while(componentIter.hasNext()) {
                Row fcRow = (Row)componentIter.next();
                Long fcId = (Long)fcRow.get("FORM_COMPONENT_ID");
                
                String tempColumnName =(String) fcRow.get("LABEL_NAME");
                String columnNameForComp = AppCreatorUtil.replaceSpace(tempColumnName);
                String columnName = null;
                // The column name is the label with spaces replaced, modified with the component
                // ID, except when the label is SEQUENCE_NUMBER.
                if(!columnNameForComp.equalsIgnoreCase("SEQUENCE_NUMBER")) {
                    columnName = AppCreatorUtil.getModifiedFormString(columnNameForComp,fcId);
                }
                else {
                    columnName = columnNameForComp;
                }
                // Form_Select row linked to the component; its SELECT_TYPE decides whether a
                // hidden list form is built.
                Row formSelectRow = dobj.getRow("Form_Select",fcRow);
                Integer selectType = (Integer) formSelectRow.get("SELECT_TYPE");
                
                int selectTypeValue = selectType.intValue();
				 
                Long optionID = null;
				String childTableName=null;
                Timestamp creationTime = new Timestamp(System.currentTimeMillis());
                // checking for normal select non-form. Normal select option component, with no ref to any forms.
                if(selectTypeValue == 1) {
                    // creating a form for select options and updating the ref id for the parent component
                    
                        // generating new rows of page component and form
                        DataObject newObject = DataAccess.constructDataObject();
                        
                        // inserting page component
                        Row newPageCompRow = new Row("Page_Component");
                        // The hidden list form's page component uses page ID 0 and sequence 0 and
                        // is flagged as a system component of this application.
                        newPageCompRow.set("PAGE_ID",new Long(0));
                        newPageCompRow.set("SEQUENCE_NUMBER",new Integer(0));
                        newPageCompRow.set("COMPONENT_NAME",columnName);
                        newPageCompRow.set("DISPLAY_NAME",columnName);
                        newPageCompRow.set("CREATION_TIME",creationTime);
                        newPageCompRow.set("IS_SYSTEM_COMPONENT",true);                        
                        newPageCompRow.set("APPLICATION_ID",appId);
                        
                        // inserting to form
                        Row newFormRow = new Row("Form");
                        // The Form's ID is copied from the page component's key, keeping FORM_ID
                        // equal to PAGE_COMPONENT_ID.
                        newFormRow.set("FORM_ID",newPageCompRow.get("PAGE_COMPONENT_ID"));
                        newFormRow.set("CATEGORY",Integer.valueOf(FormEnums.FormCategory.LIST_HIDDEN_FORM.getFormCategory()));
                                        
                        newObject.addRow(newPageCompRow);
                        newObject.addRow(newFormRow);
                        
                         
                        //adding name field
                        String listColumnName = columnName+"_NAME";
                        // Example: a select column X gives a list field labeled X_NAME, which is
                        // mandatory, unique and of type 1.
                        Row newFormComponentRow = new Row("Form_Component");
                        newFormComponentRow.set("FORM_ID",newFormRow.get("FORM_ID"));
                        newFormComponentRow.set("LABEL_NAME",listColumnName);
                        newFormComponentRow.set("IS_MANDATORY",new Boolean(true));
                        newFormComponentRow.set("IS_UNIQUE",new Boolean(true));
                        newFormComponentRow.set("SEQUENCE_NUMBER",new Integer(1));
                        newFormComponentRow.set("COMPONENT_TYPE",Integer.valueOf(1));
                        newFormComponentRow.set("MODEL_TYPE",Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(1)));
                        newFormComponentRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
                        newFormComponentRow.set("CREATION_TIME",creationTime);

                        newObject.addRow(newFormComponentRow);
                        
                        Row newTextFieldRow = new Row("Form_Text_Field");
                        newTextFieldRow.set("FORM_COMPONENT_ID",newFormComponentRow.get("FORM_COMPONENT_ID"));
                        newTextFieldRow.set("MAX_LENGTH",new Integer(250));
                        newTextFieldRow.set("TEXT_WIDTH",new Integer(20));
                        
                        newObject.addRow(newTextFieldRow);
                        
                        Row newSimpleFieldRow = new Row("Form_Simple_Field");
                        newSimpleFieldRow.set("FORM_COMPONENT_ID",newTextFieldRow.get("FORM_COMPONENT_ID"));
                        
                        newObject.addRow(newSimpleFieldRow);
                        
                        
                        //adding sequence number field
                        Row newSeqRow = new Row("Form_Component");
                        // The second field of the list form, a type 5 component labeled
                        // SEQUENCE_NUMBER, holds the order of the choices.
                        newSeqRow.set("FORM_ID",newFormRow.get("FORM_ID"));
                        newSeqRow.set("LABEL_NAME","SEQUENCE_NUMBER");
                        newSeqRow.set("IS_MANDATORY",new Boolean(true));
                        newSeqRow.set("SEQUENCE_NUMBER",new Integer(2));
                        newSeqRow.set("COMPONENT_TYPE",Integer.valueOf(5));
                        newSeqRow.set("MODEL_TYPE",Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(5)));
                        newSeqRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
                        newSeqRow.set("CREATION_TIME",creationTime);

                        newObject.addRow(newSeqRow);
                        
                        Row newNumberFieldRow = new Row("Form_Number_Field");
                        newNumberFieldRow.set("FORM_COMPONENT_ID",newSeqRow.get("FORM_COMPONENT_ID"));
                        newNumberFieldRow.set("MAX_LENGTH",new Integer(250));
						newNumberFieldRow.set("TEXT_WIDTH",new Integer(20));
                        
                        newObject.addRow(newNumberFieldRow);
                        
                        
                        // Persisted through getPersistenceLite; the returned object holds the
                        // generated IDs used below.
                        DataObject createdObject = AppCreatorUtil.getPersistenceLite().add(newObject);
						//Creating table for the Select List Hidden Form
						createFormTables(createdObject, appId, appUser);
						// retrieving the form and Form components row from the data object
						Long fmId = (Long)createdObject.getValue("Form","FORM_ID",createdObject.getRow("Form"));
                        // The hidden list form's nview is created after its table exists.
                        NViewUtil.createFormNview(fmId);
                        // The name field is found again in the persisted result by its label, to
                        // get its real component ID.
                        Row newCompRow = createdObject.getRow("Form_Component",new Criteria(new Column("Form_Component","LABEL_NAME"),listColumnName,0));
                    
						// adding an selectOption row for the nested form
                        Row selectOptionRow = new Row("Form_Select_Option");
                        // The option row links the original select to the list form's name field,
                        // and it is persisted first so its OPTION_ID exists.
                        selectOptionRow.set("FORM_COMPONENT_ID",formSelectRow.get("FORM_COMPONENT_ID"));
                        selectOptionRow.set("REF_FORM_COMPONENT_ID",newCompRow.get("FORM_COMPONENT_ID"));
                        DataObject relatedObject = DataAccess.constructDataObject();
                        relatedObject.addRow(selectOptionRow);
                        DataObject resultObject = AppCreatorUtil.getPersistence().add(relatedObject);
                        
                        Row selOptionRow = resultObject.getRow("Form_Select_Option");
						childTableName = TableGenerationUtil.getTableNameForFormComponent((Long)newCompRow.get("FORM_COMPONENT_ID"));

                        optionID = (Long)selOptionRow.get("OPTION_ID");
						// The relationship table joins the form's table with the list table; its
						// name is then stored on the option row.
						String relTableName = TableGenerationUtil.createRelationshipTables(tableName,childTableName,(Long)selOptionRow.get("FORM_COMPONENT_ID"),(Long)newCompRow.get("FORM_COMPONENT_ID"),true);
  				
						WritableDataObject formSelectOptionObject = (WritableDataObject)DataAccess.constructDataObject();
						formSelectOptionObject.addRow(selOptionRow);
						formSelectOptionObject.clearOperations();
						Row updateRow1 = (Row)selOptionRow.clone();
						updateRow1.set("TABLE_NAME",relTableName);
						formSelectOptionObject.updateRow(updateRow1);
						AppCreatorUtil.getPersistence().update(formSelectOptionObject);
                }
            }

			//adding link_id field to the form
			TableGenerationUtil.addFormLinkId(formId);
			//adding the auto increment field to the form
			TableGenerationUtil.addAutoIncrementField(formRow);
            
            // The recursive call for a hidden list form returns here too. That form has only type
            // 1 and 5 components, so its select loop finds nothing and the recursion stops.
            return;
        }
    }
    
    /**
     * Maps a component to a ColumnDefinition by type and persists the computed COLUMN_NAME on the
     * component row. Types with no branch get a definition that carries only a name.
     */
    private static ColumnDefinition appendColumntoTable(DataObject dobj,Row fcRow) throws DataAccessException, MetaDataException, SQLException 
    {
        Long fcId = (Long)fcRow.get("FORM_COMPONENT_ID");
        int fcType =(Integer)fcRow.get("COMPONENT_TYPE");
        String tempColumnName =(String) fcRow.get("LABEL_NAME");
        Boolean isUniq=(Boolean)fcRow.get("IS_UNIQUE");
        String columnNameForComp = AppCreatorUtil.replaceSpace(tempColumnName);
        String columnName = null;
        AlterTableQuery uniqQuery = null;
        // SEQUENCE_NUMBER is kept as is, so the list form's order column has that exact name.
        if(!columnNameForComp.equalsIgnoreCase("SEQUENCE_NUMBER")) {
            columnName = AppCreatorUtil.getModifiedFormString(columnNameForComp,fcId);
        }
        else {
            columnName = columnNameForComp;
        }
        
        ColumnDefinition cd =new ColumnDefinition();
        cd.setColumnName(columnName);
        // component type 14 leaves the column's data type unset
        if (fcType == 14) {
        }
        else if( fcType == 1 || fcType == 2 || fcType == 4) { //text or email field
            
            // Text types use CHAR with the MAX_LENGTH of their Form_Text_Field row.
            Row textRow = dobj.getRow("Form_Text_Field", fcRow);
            Integer maxLength = (Integer)textRow.get("MAX_LENGTH");
            cd.setDataType("CHAR");
            cd.setMaxLength(maxLength);
            // The email default comes from Form_Email_Field.INITIAL_VALUE; other text types take
            // it from Form_Simple_Field when such a row exists.
            if(fcType == 4) {
                //For email field
                Row emailRow = dobj.getRow("Form_Email_Field",textRow);
                Object emailValue= emailRow.get("INITIAL_VALUE");
                if(emailValue != null)
                {
                    cd.setDefaultValue(emailValue.toString());
                }
            }
            else {
            	Row simpleFieldRow = dobj.getRow("Form_Simple_Field",textRow);
                Object initialValue = null;
                if(simpleFieldRow != null) {
                    initialValue = simpleFieldRow.get("INITIAL_VALUE");
                }               
                if(initialValue != null)
                {
                    cd.setDefaultValue(initialValue.toString());
                }
                
            }
        }
        else if(fcType == 8) {      // for phone  field
            
            Row phoneRow = dobj.getRow("Form_Phone_Field", fcRow);
            cd.setDataType("CHAR");
        }
        else if (fcType == 5 || fcType==16 || fcType==7 || fcType == 6) { //number fields
            // A DECIMAL_LENGTH above 0 gives DOUBLE, otherwise BIGINT, and INITIAL_VALUE is parsed
            // to match. Example: decimals 2 and initial "3.5" give a DOUBLE default of 3.5.
            Row numberRow = dobj.getRow("Form_Number_Field", fcRow);
            String initialValue = (String) numberRow.get("INITIAL_VALUE");
            int maxLength = (Integer) numberRow.get("MAX_LENGTH");
            int decimalLength = (Integer)numberRow.get("DECIMAL_LENGTH");
            cd.setMaxLength(maxLength);
            if ( decimalLength > 0)
            {
                cd.setDataType("DOUBLE");
                if(initialValue != null)
                {
                    cd.setDefaultValue(new Double(initialValue));
                }
            }
            else
            {
                cd.setDataType("BIGINT");
                if(initialValue !=null) {
                 cd.setDefaultValue(new Long(initialValue));
                }
            }
        }
        else if (fcType == 9) { //checkbox
            // if its checkbox, we have to make the datatype boolean for the column.
            Row checkBoxRow = dobj.getRow("Form_Check_Box",fcRow);
            // A checkbox becomes BOOLEAN with length 5 and default false.
            cd.setDataType("BOOLEAN");
            cd.setMaxLength(5);
            cd.setDefaultValue(Boolean.valueOf(false));            
        }
        else if(fcType == 3) {
            // if its text area, we have to make the datatype as char and need to have max_length has 500.
            Row textAreaRow = dobj.getRow("Form_Text_Area",fcRow);
            // A text area becomes CHAR with length 500.
            cd.setDataType("CHAR");
            cd.setMaxLength(500);
        }
        else if(fcType == 10) { // DATE FIELD
            cd.setDataType("DATE");
        }
		else if(fcType == 22) { // DATETIME FIELD
            cd.setDataType("DATETIME");
        }

        // The new column name is written back to the component row through lite persistence,
        // before the table itself is created.
        WritableDataObject updateObject = (WritableDataObject)DataAccess.constructDataObject();
        updateObject.addRow(fcRow);
        updateObject.clearOperations();
        Row updateRow = (Row)fcRow.clone();
        updateRow.set("COLUMN_NAME",columnName);
        updateObject.updateRow(updateRow);
        AppCreatorUtil.getPersistenceLite().update(updateObject);
                        
        return cd;
    }  

    /**
     * Defaults the date format to dd-MMM-yyyy and the time zone to
     * DataModelConstants.DEFAULTTIMEZONE.
     */
    public static void changeFormComponentType(DataObject returnDOB) throws DataAccessException, SQLException, MetaDataException, QueryConstructionException {
        String dateFormat = "dd-MMM-yyyy";
        String timeZone = DataModelConstants.DEFAULTTIMEZONE;
        changeFormComponentType(returnDOB, dateFormat, timeZone);
    }

    /**
     * Rebuilds each component's storage as its current type. A component with a column gets a new
     * copy_<id> column, filled from the old one and renamed over it. A component without a column
     * gets a fresh column filled from its referenced list. Selects then get relationship tables,
     * and a unique key is added last when the field is unique.
     */
    public static void changeFormComponentType(DataObject returnDOB, String dateFormat, String timeZone) throws DataAccessException, SQLException, MetaDataException, QueryConstructionException 
    {
        // A null format or zone falls back to the same defaults as the short overload.
        if (dateFormat == null) 
        {
            dateFormat = "dd-MMM-yyyy";
        }
        if (timeZone == null) 
        {
            timeZone = DataModelConstants.DEFAULTTIMEZONE;
        }

        Iterator it = returnDOB.getRows("Form_Component");

        while (it.hasNext()) 
        {
            Row nextRow = (Row) it.next();
            Long formComponentID = (Long) nextRow.get("FORM_COMPONENT_ID");
            Long fmId = (Long) nextRow.get("FORM_ID");
            int fcType = (Integer) nextRow.get("COMPONENT_TYPE");
            String columnName = (String) nextRow.get("COLUMN_NAME");
            Boolean isUniq = (Boolean) nextRow.get("IS_UNIQUE");
            // The table name is looked up from the database for each component.
            String tName = getTableName(formComponentID);
            boolean isPickList = false;
            Criteria dummyCrit = null;

            AlterTableQuery alQuery = null;
            // A component with a column first drops any copy_<id> column left behind, then queues
            // a new copy_<id>; for component 77 that is copy_77.
            if (columnName != null && columnName.length() > 0) 
            {
                try 
                {
                    TableDefinition tdf = MetaDataUtil.getTableDefinitionByName(tName);
                    if (tdf != null && tdf.getColumnIndex("copy_" + formComponentID) != -1) 
                    {
                        AlterTableQuery delQuery = new AlterTableQueryImpl(tName, "copy_" + formComponentID, 3);
                        AppCreatorUtil.getPersistence().alterTable(delQuery);
                    }
                } 
                catch (DataAccessException dae) 
                {
                    out.log(Level.SEVERE, "Exception", dae);
                }
                alQuery = new AlterTableQueryImpl(tName, "copy_" + formComponentID, 1);
            } 
            else 
            {
                // A component without a column is backed by a list. The column name is built from
                // label and ID, any column of that name is dropped, and isPickList is set.
                String lblName = (String) nextRow.get("LABEL_NAME");
                columnName = AppCreatorUtil.getModifiedFormString(lblName, formComponentID);

                AlterTableQuery delQuery = new AlterTableQueryImpl(tName, columnName, 3);
                try 
                {
                    AppCreatorUtil.getPersistence().alterTable(delQuery);
                } 
                catch (Exception dae) 
                {
                    // the column may not exist yet
                }
                alQuery = new AlterTableQueryImpl(tName, columnName, 1);
                isPickList = true;
            }

            boolean isUnique = false;
            if(isUniq != null)
            {
                isUnique = isUniq;
            }

            AlterTableQuery uniqQuery = null;
            List s = new ArrayList();
            s.add(columnName);
            // The unique key is named <column>_UK; the query is prepared here and applied only
            // after the data has been moved.
            String constraintName = columnName + "_UK";
            if (isUnique) 
            {
                uniqQuery = new AlterTableQueryImpl(tName, 4);
                uniqQuery.setUniqueCols(s);
                uniqQuery.setConstraintName(constraintName);
            }

            Boolean isDate = AppCreatorUtil.containsRow(returnDOB, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID);

            // The new type is found by which detail table has a row for the component, tested in
            // order: text, number, checkbox, text area by type, date, select.
            if (AppCreatorUtil.containsRow(returnDOB, "Form_Text_Field", "FORM_COMPONENT_ID", formComponentID)) 
            {
                Row textRow = returnDOB.getRow("Form_Text_Field", nextRow);
                Integer maxLength = (Integer) textRow.get("MAX_LENGTH");
                if (AppCreatorUtil.containsRow(returnDOB, "Form_Simple_Field", "FORM_COMPONENT_ID", formComponentID)) 
                {
                    Row simpleFieldRow = returnDOB.getRow("Form_Simple_Field", textRow);
                    String initialValue = null;
                    if (simpleFieldRow != null) 
                    {
                        initialValue = (String) simpleFieldRow.get("INITIAL_VALUE");
                    }
                    alQuery.setDataType("CHAR");
                    if (initialValue != null) 
                    {
                        alQuery.setDefaultValue(initialValue);
                    }
                    // Text columns are created with length 255 and the default taken from the
                    // detail row when present.
                    alQuery.setMaxLength(255);
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                        migratePicklistData(tName, columnName, nextRow, "CHAR", 1);
                    } 
                    else 
                    {
                        // Only simple text passes dateFormat and timeZone on, so old date values
                        // become text in that format; the other text types use the defaults.
                        migrateColumnData(tName, columnName, "CHAR", 1,formComponentID, dateFormat, timeZone);
                    }
                    
                }
                else if (AppCreatorUtil.containsRow(returnDOB, "Form_Password_Field", "FORM_COMPONENT_ID", formComponentID)) 
                {
                    Row passwordFieldRow = returnDOB.getRow("Form_Password_Field", textRow);
                    alQuery.setDataType("CHAR");
                    alQuery.setMaxLength(255);
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                        migratePicklistData(tName, columnName, nextRow, "CHAR", 2);
                    } 
                    else 
                    {
                        migrateColumnData(tName, columnName, "CHAR", 2, formComponentID);
                    }
                } 
                else if (AppCreatorUtil.containsRow(returnDOB, "Form_Email_Field", "FORM_COMPONENT_ID", formComponentID)) 
                {
                    Row emailRow = returnDOB.getRow("Form_Email_Field", textRow);
                    String emailValue = (String) emailRow.get("INITIAL_VALUE");
                    alQuery.setDataType("CHAR");
                    alQuery.setMaxLength(255);
                    if (emailValue != null) 
                    {
                        alQuery.setDefaultValue(emailValue);
                    }
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                        migratePicklistData(tName, columnName, nextRow, "CHAR", 4);
                    } 
                    else 
                    {
                        migrateColumnData(tName, columnName, "CHAR", 4, formComponentID);
                    }
                } 
                else if (AppCreatorUtil.containsRow(returnDOB, "Form_Phone_Field", "FORM_COMPONENT_ID", formComponentID)) 
                {
                    returnDOB.getRow("Form_Phone_Field", nextRow);
                    alQuery.setDataType("CHAR");
                    alQuery.setMaxLength(255);
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                         migratePicklistData(tName, columnName, nextRow, "CHAR", 8);
                    } 
                    else 
                    {
                        migrateColumnData(tName, columnName, "CHAR", 8, formComponentID);
                    }
                }
                // After a text conversion, the component's view property with PROPERTY 1 and its
                // auto criteria rows are removed.
                removeSumForFormComponent(formComponentID);
                AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), formComponentID, 0));

            }
            else if (AppCreatorUtil.containsRow(returnDOB, "Form_Number_Field", "FORM_COMPONENT_ID", formComponentID)) 
            {
                Row numRow = returnDOB.getRow("Form_Number_Field", nextRow);
                String initialValue = (String) numRow.get("INITIAL_VALUE");
                Integer maxLength = (Integer) numRow.get("MAX_LENGTH");
                int i = maxLength;
                int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
                String numType = "";
                // The number column type follows DECIMAL_LENGTH, as in appendColumntoTable, and
                // numType carries the same choice to the migration.
                if (decimalLength > 0) 
                {
                    alQuery.setDataType("DOUBLE");
                    numType = "DOUBLE";
                    if (initialValue != null) 
                    {
                        alQuery.setDefaultValue(new Double(initialValue));
                    }
                } 
                else 
                {
                    alQuery.setDataType("BIGINT");
                    numType = "BIGINT";
                    if (initialValue != null) 
                    {
                        alQuery.setDefaultValue(new Long(initialValue));
                    }
                }
                alQuery.setMaxLength(99);
                AppScriptUtil.createColumn(alQuery);
                if (isPickList) 
                {
                    migratePicklistData(tName, columnName, nextRow, numType, 5);
                } 
                else 
                {
                    migrateColumnData(tName, columnName, numType, 5, formComponentID);
                }
                // A number conversion deletes auto criteria but keeps the view property with
                // PROPERTY 1.
                AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), formComponentID, 0));

            }
            else if (AppCreatorUtil.containsRow(returnDOB, "Form_Check_Box", "FORM_COMPONENT_ID", formComponentID)) 
            {
                Row checkBoxRow = returnDOB.getRow("Form_Check_Box", nextRow);
                alQuery.setDataType("BOOLEAN");
                alQuery.setMaxLength(5);
                alQuery.setDefaultValue(new Boolean(false));
                AppScriptUtil.createColumn(alQuery);
                if (isPickList) 
                {
                    migratePicklistData(tName, columnName, nextRow, "BOOLEAN", 9);
                } 
                else 
                {
                    migrateColumnData(tName, columnName, "BOOLEAN", 9, formComponentID);
                }
                removeSumForFormComponent(formComponentID);
                AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), formComponentID, 0));
            }
            else if (fcType == 24 || fcType == 3) 
            {
                // A text area is recognised by type 24 or 3 rather than by a detail row; its
                // column is CHAR with length 350.
                returnDOB.getRow("Form_Text_Area", nextRow);
                alQuery.setDataType("CHAR");
                alQuery.setMaxLength(350);
                AppScriptUtil.createColumn(alQuery);
                if (isPickList) 
                {
                     migratePicklistData(tName, columnName, nextRow, "CHAR", 3);
                } 
                else 
                {
                    migrateColumnData(tName, columnName, "CHAR", 3, formComponentID);
                }
                removeSumForFormComponent(formComponentID);
                AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), formComponentID, 0));
            }
            else if (AppCreatorUtil.containsRow(returnDOB, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID)) 
            {
                Row dateRow = returnDOB.getRow("Form_Date_Field", nextRow);
                // Type 22 becomes DATETIME and passes the date format and zone on; type 10 becomes
                // DATE.
                if (fcType == 22) 
                {
                    alQuery.setDataType("DATETIME");
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                         migratePicklistData(tName, columnName, nextRow, "DATETIME", 22);
                    } 
                    else 
                    {
                        migrateColumnData(tName, columnName, "DATETIME", 22, formComponentID, dateFormat, timeZone);
                    }
                }
                if (fcType == 10) 
                {
                    alQuery.setDataType("DATE");
                    AppScriptUtil.createColumn(alQuery);
                    if (isPickList) 
                    {
                         migratePicklistData(tName, columnName, nextRow, "DATE", 10);
                    } 
                    else 
                    {
                        migrateColumnData(tName, columnName, "DATE", 10, formComponentID);
                    }
                }
                removeSumForFormComponent(formComponentID);
                AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria", "FORM_COMPONENT_ID"), formComponentID, 0));
            } 
            else if (AppCreatorUtil.containsRow(returnDOB, "Form_Select", "FORM_COMPONENT_ID", formComponentID)) 
            {
                // For a select, SELECT_TYPE picks between building a new hidden list form (1) and
                // relinking to an already referenced component (4).
                Row formSelectRow = returnDOB.getRow("Form_Select", nextRow);
                Integer selectType = (Integer) formSelectRow.get("SELECT_TYPE");
                int selectTypeValue = selectType;

                Long optionID = null;
                String childTableName = null;
                Timestamp creationTime = new Timestamp(System.currentTimeMillis());

                if (selectTypeValue == 1) 
                {
                    // create a hidden list form holding the choices, then link the select field to it
                    DataObject newObject = DataAccess.constructDataObject();
                    // Builds the same hidden list form as createFormTables, but persists it
                    // through getPersistence and does not create its data table here.
                    Row newPageCompRow = new Row("Page_Component");
                    newPageCompRow.set("PAGE_ID", new Long(0L));
                    newPageCompRow.set("SEQUENCE_NUMBER", new Integer(0));
                    newPageCompRow.set("COMPONENT_NAME", columnName);
                    newPageCompRow.set("DISPLAY_NAME", columnName);
                    newPageCompRow.set("CREATION_TIME", creationTime);
                    newPageCompRow.set("IS_SYSTEM_COMPONENT", Boolean.TRUE);
                    // The application ID is derived from the form's page component ID.
                    newPageCompRow.set("APPLICATION_ID", AppCreatorUtil.getAppIdForPageCompId(fmId));
                    Row newFormRow = new Row("Form");
                    newFormRow.set("FORM_ID", newPageCompRow.get("PAGE_COMPONENT_ID"));
                    newFormRow.set("CATEGORY", (Object)FormEnums.FormCategory.LIST_HIDDEN_FORM.getFormCategory());
                    newObject.addRow(newPageCompRow);
                    newObject.addRow(newFormRow);

                    String listColumnName = columnName + "_NAME";

                    Row newFormComponentRow = new Row("Form_Component");
                    newFormComponentRow.set("FORM_ID", newFormRow.get("FORM_ID"));
                    newFormComponentRow.set("LABEL_NAME", listColumnName);
                    newFormComponentRow.set("IS_MANDATORY", new Boolean(true));
                    newFormComponentRow.set("IS_UNIQUE", new Boolean(true));
                    newFormComponentRow.set("SEQUENCE_NUMBER", new Integer(1));
                    newFormComponentRow.set("COMPONENT_TYPE", (Object)1);
                    newFormComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(1));
                    newFormComponentRow.set("VISIBILITY_TYPE", (Object)1);
                    newFormComponentRow.set("CREATION_TIME", creationTime);
                    newObject.addRow(newFormComponentRow);

                    Row newTextFieldRow = new Row("Form_Text_Field");
                    newTextFieldRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
                    newTextFieldRow.set("MAX_LENGTH", new Integer(250));
                    newTextFieldRow.set("TEXT_WIDTH", new Integer(20));
                    newObject.addRow(newTextFieldRow);

                    Row newSimpleFieldRow = new Row("Form_Simple_Field");
                    newSimpleFieldRow.set("FORM_COMPONENT_ID", newTextFieldRow.get("FORM_COMPONENT_ID"));
                    newObject.addRow(newSimpleFieldRow);

                    Row newSeqRow = new Row("Form_Component");
                    newSeqRow.set("FORM_ID", newFormRow.get("FORM_ID"));
                    newSeqRow.set("LABEL_NAME", "SEQUENCE_NUMBER");
                    newSeqRow.set("IS_MANDATORY", new Boolean(true));
                    newSeqRow.set("SEQUENCE_NUMBER", new Integer(2));
                    newSeqRow.set("COMPONENT_TYPE", (Object)5);
                    newSeqRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(5));
                    newSeqRow.set("VISIBILITY_TYPE", (Object)1);
                    newSeqRow.set("CREATION_TIME", creationTime);
                    newObject.addRow(newSeqRow);

                    Row newNumberFieldRow = new Row("Form_Number_Field");
                    newNumberFieldRow.set("FORM_COMPONENT_ID", newSeqRow.get("FORM_COMPONENT_ID"));
                    newNumberFieldRow.set("MAX_LENGTH", new Integer(99));
                    newNumberFieldRow.set("TEXT_WIDTH", new Integer(20));
                    newObject.addRow(newNumberFieldRow);

                    DataObject createdObject = AppCreatorUtil.getPersistence().add(newObject);
                    // The name field is located by label in the persisted result to get its
                    // generated component ID.
                    Row newCompRow = createdObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), listColumnName, 0));

                    Row selectOptionRow = new Row("Form_Select_Option");
                    selectOptionRow.set("FORM_COMPONENT_ID", formSelectRow.get("FORM_COMPONENT_ID"));
                    selectOptionRow.set("REF_FORM_COMPONENT_ID", newCompRow.get("FORM_COMPONENT_ID"));
                    DataObject relatedObject = DataAccess.constructDataObject();
                    relatedObject.addRow(selectOptionRow);
                    DataObject resultObject = AppCreatorUtil.getPersistence().add(relatedObject);
                    Row selOptionRow = resultObject.getRow("Form_Select_Option");
                    childTableName = getTableName((Long) newCompRow.get("FORM_COMPONENT_ID"));
                    optionID = (Long) selOptionRow.get("OPTION_ID");
                    String relTableName = TableGenerationUtil.createRelationshipTables(tName, childTableName, (Long) selOptionRow.get("FORM_COMPONENT_ID"), (Long) newCompRow.get("FORM_COMPONENT_ID"), true);

                    WritableDataObject formSelectOptionObject = (WritableDataObject) DataAccess.constructDataObject();
                    formSelectOptionObject.addRow(selOptionRow);
                    formSelectOptionObject.clearOperations();

                    Row updateRow1 = (Row) selOptionRow.clone();
                    updateRow1.set("TABLE_NAME", relTableName);
                    formSelectOptionObject.updateRow(updateRow1);

                    AppCreatorUtil.getPersistenceLite().update(formSelectOptionObject);
                } 
                else if (selectTypeValue == 4) 
                {
                    Row formSelectOptionRow = null;
                    // When several option rows exist, the loop leaves the last one in
                    // formSelectOptionRow.
                    Iterator tempIter = returnDOB.getRows("Form_Select_Option", formSelectRow);

                    while (tempIter.hasNext()) 
                    {
                        formSelectOptionRow = (Row) tempIter.next();
                    }
                    optionID = (Long) formSelectOptionRow.get("OPTION_ID");
                    Long formCompID = (Long) formSelectOptionRow.get("FORM_COMPONENT_ID");
                    Long refFormCompID = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
                    childTableName = getTableName(refFormCompID);
                    // The relationship table links the form's table with the referenced form's
                    // table, and its name is stored on the option row.
                    String relTableName = TableGenerationUtil.createRelationshipTables(tName, childTableName, formCompID, refFormCompID, false);

                    WritableDataObject formSelectOptionObject = (WritableDataObject) DataAccess.constructDataObject();
                    formSelectOptionObject.addRow(formSelectOptionRow);
                    formSelectOptionObject.clearOperations();

                    Row updateRow1 = (Row) formSelectOptionRow.clone();
                    updateRow1.set("TABLE_NAME", relTableName);
                    formSelectOptionObject.updateRow(updateRow1);

                    AppCreatorUtil.getPersistenceLite().update(formSelectOptionObject);
                }
                // Only select conversions refresh the form's nview here.
                NViewUtil.updateFormNView(fmId, formComponentID);
                removeSumForFormComponent(formComponentID);
            }

            // The unique key is applied after the data has been moved; a failure is logged, not
            // thrown.
            if (uniqQuery != null) 
            {
                try 
                {
                    AppCreatorUtil.getPersistence().alterTable(uniqQuery);
                } 
                catch (DataAccessException udae) 
                {
                    out.log(Level.SEVERE, "Exception", udae);
                }
            }
        }
    }

	/**
	 * migrates the picklist values of a form component into the actual column on updation of field type
	 * @param tblName - the actual table name
	 * @param colName - actual column name
	 * @param nextRow - the form component row; its column name is set to the actual column name
	 * @param type - the data type of the column
	 * @param fcType - the field type of the form component
	 * @throws SQLException 
	 */
	
	private static void migratePicklistData(String tblName,String colName, Row nextRow, String type, int fcType) throws DataAccessException, SQLException, MetaDataException
	{
		Long fmId = (Long)nextRow.get("FORM_ID");
		Long fcId = (Long)nextRow.get("FORM_COMPONENT_ID");
		// The form's component details are loaded through the cache to find this component's
		// select row and its option row.
		DataObject formComponent = getFormComponentDetailsForFormId(fmId, true);								
		Row formSelectRow = formComponent.getRow("Form_Select", nextRow);
		Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", formSelectRow);
		Long refFormComponentID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
		DataObject refDataObject = getFormComponent(refFormComponentID);
		String relColumnName=(String)refDataObject.getRow("Form_Component").get("COLUMN_NAME");
		String relTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
		// Keys used: first primary key column of the list table, second column of the relationship
		// table, first column of the form's own table.
		PrimaryKeyDefinition pkd = (MetaDataUtil.getTableDefinitionByName(relTableName)).getPrimaryKey();
		String pkName = (String)pkd.getColumnList().get(0);
		String relOptionTableName = (String)singleSelectOptionRow.get("TABLE_NAME");
		PrimaryKeyDefinition origPKD = (MetaDataUtil.getTableDefinitionByName(relOptionTableName)).getPrimaryKey();
		String relpkName = (String)origPKD.getColumnList().get(1);		
		PrimaryKeyDefinition PKD = (MetaDataUtil.getTableDefinitionByName(tblName)).getPrimaryKey();
		String orgpkName = (String)PKD.getColumnList().get(0);		
		
		// A null criteria selects every row of the form's table.
		Criteria dummyCrit = null;		//all rows of the table are selected and for each row the PickList data selected and set
		// The table is read through a new transaction's persistence.
		DataObject tblDob = AppCreatorUtil.getNewTransactionPersistence().get(tblName,dummyCrit); 
		Iterator tblIter = tblDob.getRows(tblName);
		while(tblIter.hasNext())
		{
			Row tblRow = (Row)tblIter.next();                                    //for each row in the table
			Object refVal = tblRow.get(orgpkName);
			// For each data row, the relationship table is joined to the list table and filtered
			// on this row's key to get the chosen list value.
			SelectQuery sq = new SelectQueryImpl(new Table(relOptionTableName));
			Column c = new Column(null,"*");
			sq.addSelectColumn(c);
			String[] baseTableColumns = { relpkName };
			String[] refTableColumns = { pkName };
			Join j = new Join(relOptionTableName, relTableName, baseTableColumns, refTableColumns, 2);
			sq.addJoin(j);                                                          //selecting the PickList data for the relationship
			Criteria relCrit = new Criteria(new Column(relOptionTableName,orgpkName),refVal,0);
			sq.setCriteria(relCrit);
			// This is a cached query for every data row, so the cost grows with the table's size.
			DataObject pickObj = CachedPersistenceWrapper.get(sq); 
			Object pickVal = pickObj.getValue(relTableName,relColumnName,pickObj.getRow(relTableName));
			try
			{
				if(pickVal != null)
				{

					if(type.equalsIgnoreCase("CHAR"))
					{
						if(fcType == 4)			//correcting email data
						{
							int len = 0;
							String emailVal = pickVal.toString();
							if(emailVal != null)
							len = emailVal.length();
							if(len > 0)
							{
								int i = emailVal.indexOf("@"); // first '@'
								int ij = emailVal.indexOf(".",i);
								int k = emailVal.indexOf(","); // next ','
								int kk = emailVal.indexOf(" "); // next ' '
								int jj = emailVal.lastIndexOf(".")+1; // start of the last extension part
								if(i <=0 || ij <= i+1 || k!=-1 || kk!=-1 || ((len-jj)<2) || ((len-jj)>3))
								pickVal = "";	// not a valid emailID
							}
						}
						else
						pickVal = pickVal.toString();
					}
					else if(type.equalsIgnoreCase("BIGINT"))
					{
						 // Numeric targets parse the value's text, so a value that is not numeric
						 // throws and is logged in the catch below.
						 pickVal = new Long(pickVal.toString());
					}
					else if(type.equalsIgnoreCase("INTEGER"))
					{
						 pickVal = new Integer(pickVal.toString());
					}
					else if(type.equalsIgnoreCase("FLOAT"))
					{
						 pickVal = new Float(pickVal.toString());
					}
					else if(type.equalsIgnoreCase("DOUBLE"))
					{
						 pickVal = new Double(pickVal.toString());
					}
					else if(type.equalsIgnoreCase("DATE"))
					{
						 // A DATE target parses the text with the dd-MMM-yyyy pattern.
						 pickVal = DateTimeUtil.getDateObject((pickVal.toString()),"dd-MMM-yyyy");
					}
					else if(type.equalsIgnoreCase("DATETIME"))
					{
						// For a DATETIME target only Timestamp values are turned into text; other
						// values are left as they are.
						if(pickVal instanceof Timestamp){
							Timestamp d = (Timestamp)pickVal;
							if(d.getTime() != -19800000L)	{
								SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
								pickVal = df.format(d);
							}
							else	{
								pickVal = "";
							}
						}
					}
					// Rows are changed in memory only; all writes happen in the single update
					// after the loop.
					tblRow.set(colName,pickVal);            //setting the value of actual column with the picklist values
					tblDob.updateRow(tblRow);						
				}
			}
			catch(Exception e)
			{
				// A failure on one row is logged and that row keeps its old value, while the other
				// rows still migrate.
				out.log(Level.SEVERE, "Exception",e);
			}
		}

		// After the data is written, the component's COLUMN_NAME is set to the new column and its
		// Form_Select and auto criteria rows are deleted.
		AppCreatorUtil.getNewTransactionPersistenceLite().update(tblDob); //actual column populated
		WritableDataObject colNameObj = (WritableDataObject) DataAccess.constructDataObject(); //update the column name
		colNameObj.addRow(nextRow);
		colNameObj.clearOperations();
		nextRow.set("COLUMN_NAME",colName);
		colNameObj.updateRow(nextRow);
		AppCreatorUtil.getPersistence().update(colNameObj);		
		// Deleting the Form_Select rows removes the component's picklist definition now that the
		// values live in the column.
		AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"), fcId,0));	//deleting Picklist related info
		AppCreatorUtil.getPersistence().delete(new Criteria(new Column("View_To_AutoCriteria","FORM_COMPONENT_ID"), fcId,0));
		NViewUtil.updateFormNView(fmId);		//updating Custom View object for the form with the latest values
		return;
	}

	/**
	 * moves the data in the actual table column to the copy column <i>copy_fcid</i> and renames it to the actual column name
	 * @param tblName actual table name
	 * @param colName actual column name
	 * @param type actual data type of column
	 * @param fcType actual field type of the form component
	 * @param fcid form component id for which the copy and rename has to happen
	 * @throws SQLException 
	 */
	private static void migrateColumnData(String tblName,String colName, String type, int fcType, Long fcid) throws DataAccessException, SQLException, QueryConstructionException
	{
		// Supplies the default date format and time zone.
		String dateFormat = "dd-MMM-yyyy";
		String timeZone = DataModelConstants.DEFAULTTIMEZONE;
		migrateColumnData(tblName, colName, type, fcType, fcid, dateFormat, timeZone);
	}

	private static void migrateColumnData(String tblName,String colName, String type, int fcType, Long fcid, String dateFormat, String timeZone) throws DataAccessException, SQLException, QueryConstructionException
	{
		// A null criteria selects every row of the table.
		Criteria dummyCrit = null;
		if(dateFormat == null)
		dateFormat = "dd-MMM-yyyy";
		if(timeZone == null)
		timeZone = DataModelConstants.DEFAULTTIMEZONE;
		DataObject tblDob = AppCreatorUtil.getNewTransactionPersistence().get(tblName,dummyCrit); 
		Iterator tblIter = tblDob.getRows(tblName);
		while(tblIter.hasNext())
		{
			Row tblRow = (Row)tblIter.next();
			// Old values are read from the current column and written to copy_<fcid>; null values
			// are skipped, so their copy stays empty.
			Object oldVal = tblRow.get(colName);
			try
			{
				if(oldVal != null)
				{
					if(type.equalsIgnoreCase("CHAR"))
					{
						// For a CHAR target, a Timestamp is shifted from the default zone to
						// timeZone and formatted with dateFormat plus time; a Date is formatted
						// with dateFormat.
						if(oldVal instanceof Timestamp){
							Timestamp d = (Timestamp)oldVal;
							d = DateTimeUtil.convertTimeZone(d, DataModelConstants.DEFAULTTIMEZONE, timeZone);
							if(d.getTime() != -19800000L)	{
								SimpleDateFormat df = new SimpleDateFormat(dateFormat+" HH:mm:ss");
								oldVal = df.format(d);
							}
							else	{
								oldVal = "";
							}
						}
						else if(oldVal instanceof Date){
							Date d = (Date)oldVal;
							if(d.getTime() != -19800000L)	{
								SimpleDateFormat df = new SimpleDateFormat(dateFormat);
								oldVal = df.format(d);
							}
							else	{
								oldVal = "";
							}
						}
						else if(fcType == 4)			//correcting email data
						{
							int len = 0;
							String emailVal = oldVal.toString();
							if(emailVal != null)
							len = emailVal.length();
							if(len > 0)
							{
								int i = emailVal.indexOf("@"); // first '@'
								int j = emailVal.indexOf(".",i);
								int k = emailVal.indexOf(","); // next ','
								int kk = emailVal.indexOf(" "); // next ' '
								int jj = emailVal.lastIndexOf(".")+1; // start of the last extension part
								if(i <=0 || j <= i+1 || k!=-1 || kk!=-1 || ((len-jj)<2) || ((len-jj)>3))
								{ // not a valid emailID
								   oldVal = "";	
								}
							}
						}
						else
						{
							oldVal = oldVal.toString();
						}
						// Strings over 255 characters are cut to 250 for all types except text
						// area (3); for example, a 300-character value keeps its first 250.
						if(fcType != 3 && ((String)oldVal).length() > 255 )
						oldVal = ((String)oldVal).substring(0, 250);
					}
					else if(type.equalsIgnoreCase("BIGINT"))
					{
						 // BIGINT and INTEGER parse through Double first, so "12.7" becomes 12.
						 oldVal = new Double(oldVal.toString()).longValue();
					}
					else if(type.equalsIgnoreCase("INTEGER"))
					{
						 oldVal = new Double(oldVal.toString()).intValue();
					}
					else if(type.equalsIgnoreCase("FLOAT"))
					{
						 oldVal = new Float(oldVal.toString());
					}
					else if(type.equalsIgnoreCase("DOUBLE"))
					{
						oldVal = new Double(oldVal.toString());
					}
					else if(type.equalsIgnoreCase("BOOLEAN"))
					{
						oldVal = new Boolean(oldVal.toString());
					}
					else if(type.equalsIgnoreCase("DATE"))
					{
						oldVal = DateTimeUtil.getDateObject((oldVal.toString()),"dd-MMM-yyyy");
					}
					else if(type.equalsIgnoreCase("DATETIME"))	{
						// DATETIME parses the text and then shifts it from timeZone back to the
						// default zone, the reverse of the CHAR branch.
						oldVal = DateTimeUtil.getDateObject((oldVal.toString()),"dd-MMM-yyyy");	// convert any type of data into a timestamp
						Timestamp ts = (Timestamp)oldVal;
						oldVal = DateTimeUtil.convertTimeZone(ts, timeZone,DataModelConstants.DEFAULTTIMEZONE);					
					}
					// The value goes into copy_<fcid>, the column that changeFormComponentType
					// queued before calling this method.
					tblRow.set("copy_"+fcid,oldVal);
					tblDob.updateRow(tblRow);	
				}					
			}
			catch(Exception e)
			{
				out.log(Level.SEVERE, "Exception",e);
			}
		}
		// After the update the old column is removed and copy_<fcid> is renamed to the old name,
		// so the component's COLUMN_NAME stays valid.
		AppCreatorUtil.getNewTransactionPersistenceLite().update(tblDob); //updates copy_<fc_id>
		AppScriptUtil.handleColumnDeletion(tblName,colName);
		AlterTableQuery alQuery = new AlterTableQueryImpl(tblName,"copy_"+fcid,12); //need to rename copy_fcid to actual column name
		alQuery.setColumnName("copy_"+fcid);
		alQuery.setNewColumnName(colName);
		AppScriptUtil.handleColumnRename(alQuery); 
	}	

	/**
	 * Finds the View_Component_Properties row with PROPERTY 1 on view components showing this
	 * component and deletes it.
	 */
	private static void removeSumForFormComponent(Long formCompID)throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("SubView_Components"));
		query.addSelectColumn(new Column("View_Component", "*"));
		Criteria sumCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompID, 0);
		sumCrit = sumCrit.and(new Criteria(new Column("View_Component_Properties", "PROPERTY"), Integer.valueOf(1), 0));
		query.setCriteria(sumCrit);
		query.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"}, 2));
		query.addJoin(new Join("View_Component", "View_Component_Properties", new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"}, 2));
		
		DataObject viewObj = AppCreatorUtil.getPersistence().get(query);
		// getRow returns the first matching property row; that is the one deleted.
		Row viewCompPropRow = viewObj.getRow("View_Component_Properties");
		AppCreatorUtil.getPersistence().delete(viewCompPropRow);					
		
	}

	/**
	 * Returns the nview name for the FORM_ID of the view's first Sub_View row.
	 */
	public static String getNviewNameFromView(Long viewID, DataObject dataObject) throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("Sub_View"));
		query.addSelectColumn(new Column("Sub_View","*"));
		query.setCriteria(new Criteria(new Column("Sub_View","VIEW_ID"),viewID,0));
		DataObject dr = AppCreatorUtil.getCachedPer().get(query);
		Row theRow = dr.getRow("Sub_View");
		return AppCreatorUtil.getNViewName((Long)theRow.get("FORM_ID"));
	}

	/**
	 * Regenerates script text for formula fields, component actions and form actions in
	 * updateResult. The keys are formId-componentId, formId-componentId-type and formId-event.
	 */
	public static Hashtable getAllScriptsandActionsforApplication(DataObject updateResult) throws DataAccessException
	{
		Hashtable scriptHash = new Hashtable();
		Iterator<Row> scriptsList = updateResult.getRows("Form_Script_Field");
		while(scriptsList.hasNext())
		{                      //looping for scripts
			Row oldScriptRow = scriptsList.next();
			// Row relations lead from the script to its component, its form and its page
			// component, which supplies the form name.
			Row oldFormComponentRow = updateResult.getRow("Form_Component", oldScriptRow);
			Row oldFormRow = updateResult.getRow("Form", oldFormComponentRow);
			Row oldPageCompRow = updateResult.getRow("Page_Component", oldFormRow);
			String expString = GenerateForm.generateScriptFormCompWorkflowString(null, (Long)oldScriptRow.get("FORM_COMPONENT_ID"),(Long)oldScriptRow.get("WORKFLOW_ID"),(String)oldPageCompRow.get("COMPONENT_NAME"));
			// Example: form 10 and component 20 give the key "10-20".
			scriptHash.put(oldFormRow.get("FORM_ID")+"-"+oldFormComponentRow.get("FORM_COMPONENT_ID"),expString);
		}
		Iterator<Row> ActionsList = updateResult.getRows("FormCompAction");
		while(ActionsList.hasNext())
		{                      //looping for component-action
			Row oldActionRow = ActionsList.next();
			Row oldFormComponentRow = updateResult.getRow("Form_Component", oldActionRow);
			Row oldFormRow = updateResult.getRow("Form", oldFormComponentRow);
			Row oldPageCompRow = updateResult.getRow("Page_Component", oldFormRow);
			try
			{
				Long wfChangeID = (Long)oldActionRow.get("WORKFLOW_ID");
				if((Integer)oldActionRow.get("TYPE") == 10)
				{
					GenerateWorkFlow gen = new GenerateWorkFlow();
					// The workflow text is generated from a mapper built for the component and
					// then flattened into one string.
					Vector wfstring = gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormCompID((Long)oldActionRow.get("FORM_COMPONENT_ID"),updateResult),false,"",wfChangeID,"appcreatorgen",null);
					StringBuffer sb = new StringBuffer();
					GenerationUtil.generateBufferFromVector(sb, wfstring, 0);
					String expString = sb.toString();
					scriptHash.put(oldFormRow.get("FORM_ID")+"-"+oldFormComponentRow.get("FORM_COMPONENT_ID")+"-"+oldActionRow.get("TYPE"),expString);
				}
				else
				{
					GenerateWorkFlow gen = new GenerateWorkFlow();
					Vector wfstring = gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormCompID((Long)oldActionRow.get("FORM_COMPONENT_ID"),updateResult),false,"",wfChangeID,"appcreatorgen",null);
					StringBuffer sb = new StringBuffer();
					GenerationUtil.generateBufferFromVector(sb, wfstring, 0);
					String expString = sb.toString();
					scriptHash.put(oldFormRow.get("FORM_ID")+"-"+oldFormComponentRow.get("FORM_COMPONENT_ID")+"-"+oldActionRow.get("TYPE"),expString);
				}
			}
			catch(Exception ex)
			{
				out.log(Level.SEVERE, "Exception",ex);
				// Any failure stops the copy with a DataAccessException naming the field and the
				// form.
				throw new DataAccessException("Exception Occured on copying on_Change scripts for Form Component "+oldFormComponentRow.get("LABEL_NAME")+" in Form "+oldPageCompRow.get("COMPONENT_NAME"));
			}
		}
		ActionsList = updateResult.getRows("FormAction");
		while(ActionsList.hasNext())
		{                      //looping for on_success/on_submit
			Row oldActionRow = ActionsList.next();
			Row oldFormRow = updateResult.getRow("Form", oldActionRow);
			Row oldPageCompRow = updateResult.getRow("Page_Component", oldFormRow);
			try
			{
				Long workflowID = (Long)oldActionRow.get("WORKFLOW_ID");
				GenerateWorkFlow gen = new GenerateWorkFlow();
				String thisForm = (String)oldPageCompRow.get("COMPONENT_NAME");
				// Form actions build their mapper from the action's FORM_ID and pass the form name
				// to the generator.
				Vector wfstring = gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormCompID((Long)oldActionRow.get("FORM_ID"),updateResult),false,"",workflowID,"appcreatorgen",thisForm);
				StringBuffer sb = new StringBuffer();
				GenerationUtil.generateBufferFromVector(sb, wfstring, 0);
				String expString = sb.toString();
				scriptHash.put(oldFormRow.get("FORM_ID")+"-"+oldActionRow.get("EVENT"),expString);
			}
			catch(Exception ex)
			{
				out.log(Level.SEVERE, "Exception",ex);
				throw new DataAccessException("Exception Occured on copying on_success/on_submit scripts in Form "+oldPageCompRow.get("COMPONENT_NAME"));
			}
		}
		return scriptHash;
	}
	
	
	/**
	 * Reads the form's FormAction rows through the cached or the direct wrapper and returns them
	 * in a new object.
	 */
	public static DataObject getActionDetailsForFormId(Long formID, boolean isCache) throws DataAccessException{
		DataObject newDetails = DataAccess.constructDataObject();
		Column formIDCol = new Column("FormAction","FORM_ID");
		Criteria formCt = new Criteria(formIDCol, formID, 0);
		DataObject formActionDetails = null;
		SelectQuery sq = new SelectQueryImpl(new Table("FormAction"));
		sq.addSelectColumn(new Column(null, "*"));
		sq.setCriteria(formCt);
		if(isCache)
		{
			formActionDetails = CachedPersistenceWrapper.get(sq);
		}
		else
		{
			formActionDetails = PersistenceWrapper.get(sq);
		}
		newDetails.merge(formActionDetails);
		return newDetails;
	}

	
	/**
	 * Reads the page personality sorted by component sequence and returns the cached result
	 * directly, without adding form or view details.
	 */
	public static DataObject getAllPageComps(Long pageID) throws DataAccessException{
		Column pageColumn = new Column("Application_Page", "PAGE_ID");
		Criteria pageCt = new Criteria(pageColumn, pageID, 0);
		DataObject pageCompDetails = null;
		SelectQuery sq = QueryConstructor.getForPersonality("Page_Pers",pageCt);
		sq.addSortColumn(new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"),true));
		pageCompDetails = CachedPersistenceWrapper.get(sq);
		return pageCompDetails;
	}

    /**
     * Loads the criteria expressions of the view rows in viewDetails and returns only the
     * expression rows.
     */
    public static DataObject getExpressionDataObject(DataObject viewDetails) throws DataAccessException {
        DataObject returnDOB = DataAccess.constructDataObject();
        int size = viewDetails.size("View_To_Criteria");
        if (size == -1) {
            size = 0;
        }
        int basesize = viewDetails.size("View_To_BaseCriteria");
        if (basesize == -1) {
            basesize = 0;
        }
        size = size + basesize;
        if (size > 0) {
            // Example: 1 criteria row and 2 base criteria rows give a 3-slot array filled in that
            // order.
            Long[] expressionIDs = new Long[size];
            int i = 0;
            Iterator viewRows = viewDetails.getRows("View_To_Criteria");
            while (viewRows.hasNext()) {
                Row viewRow = (Row) viewRows.next();
                if (viewRow != null) {
                    Long criteriaID = (Long) viewRow.get("CRITERIA_EXPRESSION_ID");
                    expressionIDs[i] = criteriaID;
                    i++;
                }
            }
            Iterator baseViewRows = viewDetails.getRows("View_To_BaseCriteria");
            while (baseViewRows.hasNext()) {
                Row viewRow = (Row) baseViewRows.next();
                if (viewRow != null) {
                    Long criteriaID = (Long) viewRow.get("CRITERIA_EXPRESSION_ID");
                    expressionIDs[i] = criteriaID;
                    i++;
                }
            }
            try {
                if (expressionIDs != null && expressionIDs.length > 0) {
                    WorkFlowStructure wfc = WorkEngineUtil.loadExpression(expressionIDs);
                    DataObject expressionDO = wfc.mergeAll();
                    returnDOB.merge(expressionDO);
                }
            } catch (Exception io) {
                // Loading failures are logged, and an empty or partial object is returned.
                out.log(Level.SEVERE, "Exception", io);
            }
        }
        return returnDOB;
    }

    /**
     * Moves values when a select field's lookup target changes. With oldSelectFcId, values of the
     * old list are copied into the new list, adding missing ones, and relationship rows are
     * rebuilt against the new rows. Without it, the field's own column values become list rows
     * plus relationship rows, its COLUMN_NAME is cleared, and auto criteria are added for views
     * showing it.
     */
    public static void mapOldColumnData(HttpServletRequest request, DataObject returnDOB, String loginUser, Boolean isreferred, Long oldSelectFcId) throws DataAccessException,MetaDataException, MissingMetaObjectException
    {
    	Criteria dummyCrit = null;    	
    	// The appid-modtime request parameter is parsed as the application ID; a missing parameter
    	// throws.
    	Long appId = Long.parseLong(request.getParameter("appid-modtime"));
    	if(returnDOB.containsTable("Form_Select"))
    	{
    		Object orgFcId = null;
    		// The first Form_Select row in returnDOB is the field being changed.
    		Row orgFcRow = returnDOB.getRow("Form_Select");
    		orgFcId = orgFcRow.get("FORM_COMPONENT_ID");

    		String tName = getTableName((Long) orgFcId);
    		String colName = (String)returnDOB.getValue("Form_Component","COLUMN_NAME", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), orgFcId, 0));
    		
    		// All option rows of this select are read; they are used later to find the old and new
    		// relationship tables.
    		DataObject temprelObj = AppCreatorUtil.getCachedPer().get("Form_Select_Option", new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId,0));
        	
    		TableDefinition baseTableDef = MetaDataUtil.getTableDefinitionByName(tName);
    		
	    	PrimaryKeyDefinition basePk =  baseTableDef.getPrimaryKey();
	    	List basePkColumns = basePk.getColumnList();
	    	String baseTablePk = (String)basePkColumns.get(0);
	    	
	    	if(oldSelectFcId != null)
	    	{
	    		DataObject fdobj = AppCreatorUtil.getCachedPer().get("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), oldSelectFcId, 0));
	  
	    		Long oldFid = (Long)fdobj.getRow("Form_Component").get("FORM_ID");
	    		String oldRefColName = (String)fdobj.getRow("Form_Component").get("COLUMN_NAME");
	    		
	    		fdobj =   AppCreatorUtil.getCachedPer().get("Form",new Criteria(new Column("Form", "FORM_ID"), oldFid, 0));
            	
	            String oldReftname = (String)fdobj.getRow("Form").get("TABLE_NAME");          	  
	            // The whole old list table is read without a transaction.
	            DataObject oldValueDob = AppCreatorUtil.getNoTransactionPersistence().get(oldReftname, dummyCrit);
	            
	            DataObject  newValueDob = null;
	            String newReftname = null;
	            Long formId = null;
	            String newRefColName = null;
	            Long newSelectFcId = null;
	            Row formRow = null;
	            
	            if(isreferred) 
	            {
	            	Criteria refCrit = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId,0);
	            	// Operator 1 selects the option whose REF_FORM_COMPONENT_ID differs from the
	            	// old target, which is the new target.
	            	refCrit=refCrit.and(new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),oldSelectFcId,1));
	            	 
	                newSelectFcId =  (Long)returnDOB.getRow("Form_Select_Option", refCrit).get("REF_FORM_COMPONENT_ID");
	                
	                SelectQuery query = new SelectQueryImpl(new Table("Form"));
		            query.addSelectColumn(new Column(null, "*")); 
		            query.addJoin(new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
	             
	
		            Criteria ffCrit = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),newSelectFcId,0);           
		         
		            query.setCriteria(ffCrit);
		            
		            // Resolves the new target's column, its form and its table from the component
		            // ID.
		            DataObject refFormDob = AppCreatorUtil.getCachedPer().get(query);
		            		            
		            newRefColName = (String)refFormDob.getRow("Form_Component").get("COLUMN_NAME");
		            formRow = refFormDob.getRow("Form");
		            newReftname = (String)formRow.get("TABLE_NAME");
		            formId = (Long)formRow.get("FORM_ID");
		              
		            newValueDob = AppCreatorUtil.getCachedPer().get(newReftname, dummyCrit);	             
		            
		            // The new target's Form row is added to returnDOB.
		            DataObject newFormDob = DataAccess.constructDataObject();
		            newFormDob.addRow(formRow);
		            returnDOB.merge(newFormDob);	
	            }
	            else
	            {
	            	Criteria fcCrit = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId,0);           	
	            	fcCrit=fcCrit.and(new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),oldSelectFcId,1));
	            	            	 	
	            	SelectQuery pickQuery = new SelectQueryImpl(new Table("Form"));
	            	pickQuery.addSelectColumn(new Column(null, "*"));
	            	pickQuery.addJoin(new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));           
	            	// The new target's form and component are reached through the option row that
	            	// references them.
	            	pickQuery.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"REF_FORM_COMPONENT_ID"},2));
	         
	
	            	pickQuery.setCriteria(fcCrit);
	            	DataObject fpdobj = AppCreatorUtil.getCachedPer().get(pickQuery);
	            	newSelectFcId = (Long)fpdobj.getRow("Form_Select_Option").get("REF_FORM_COMPONENT_ID");
	            	newRefColName = (String)fpdobj.getRow("Form_Component").get("COLUMN_NAME");
	            	formRow = fpdobj.getRow("Form");
	            	newReftname = (String)formRow.get("TABLE_NAME");
	            	formId = (Long)formRow.get("FORM_ID");
	            	
	            	newValueDob = AppCreatorUtil.getCachedPer().get(newReftname, dummyCrit);
	            }
	                      
	            DataObject newDob = DataAccess.constructDataObject();
	    		Row tableRow = new Row(newReftname);  		
	    		List colNames = tableRow.getColumns();
	    		// setUser requires all four audit columns; isPickList requires a SEQUENCE_NUMBER
	    		// column.
	    		boolean setUser = colNames.contains("ADDED_USER") && colNames.contains("MODIFIED_USER") && colNames.contains("ADDED_TIME") && colNames.contains("MODIFIED_TIME");
	    		boolean isPickList= colNames.contains("SEQUENCE_NUMBER");
	    		
	    	Long userID = null;
	        if (loginUser != null) {
	            userID = AppCreatorAuthUtil.getUserID(loginUser);
	        }
	        if (userID == null) {
	            userID = AppCreatorAuthUtil.getPublicUserID();
	        }
	        	    		    	
	        	TableDefinition oldTableDef = MetaDataUtil.getTableDefinitionByName(oldReftname);
	        	ColumnDefinition oldColDef = oldTableDef.getColumnDefinitionByName(oldRefColName);
	        	
	        	String oldColType = oldColDef.getDataType();
	        	
	        	TableDefinition newTableDef = MetaDataUtil.getTableDefinitionByName(newReftname);
	        	ColumnDefinition newColDef = newTableDef.getColumnDefinitionByName(newRefColName);
	        	
	        	String newColType = newColDef.getDataType();

	        	// Example: with 5 rows in the new list, the first added value gets SEQUENCE_NUMBER
	        	// 5, the next 6.
	        	int initialSize = newValueDob.size(newReftname);
	        	
		        Iterator valIter = oldValueDob.getRows(oldReftname);
		        while(valIter.hasNext())
		        {
		        	Row oldRow = (Row) valIter.next();
		        	Object oldVal = oldRow.get(oldRefColName);
		        	
		        	if(oldVal != null)
		        	{
		        		Object oldObjVal = oldVal;
		        		
		        		// The value is converted only when the old and new column types differ.
		        		if(!oldColType.equals(newColType))
		        		{
		        			oldObjVal = AppCreatorUtil.convertValue(oldObjVal,newColType);
		        		}
		        		Row presentRow = newValueDob.getRow(newReftname,new Criteria(new Column(newReftname,newRefColName),oldObjVal,0));
		        		 
		        		// Only non-blank values missing from the new list are added.
		        		if(presentRow == null && oldObjVal != null && !oldObjVal.toString().trim().equals(""))
		        		{
			        		Row valRow = new Row(newReftname);
			        		valRow.set(newRefColName,oldObjVal);
			        		if(setUser)
			                {
			               	 // The audit columns store the login name and the current epoch
			               	 // milliseconds.
			               	 valRow.set("ADDED_USER",loginUser);
			               	 valRow.set("MODIFIED_USER",loginUser); 
			               
			               	 long time = System.currentTimeMillis();
			               	 
			                   valRow.set("ADDED_TIME",Long.valueOf(time));
			                   valRow.set("MODIFIED_TIME",Long.valueOf(time));
			                   // When the table has IP columns, both IP fields are set from the
			                   // request.
			                   if(ZohoCreatorUtil.hasIPAddressColumns(newReftname)){
			                       HashMap<String,ZCFormField> ipFieldsMap = (ZCFormWrapper.getInstance(formId)).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
								
								valRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), AppCreatorUtil.getIPAddress(request));
								valRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), AppCreatorUtil.getIPAddress(request));
			                 }
			                }
			        		else if(isPickList)
			        		{
			        			valRow.set("SEQUENCE_NUMBER",Integer.valueOf(initialSize++));
			        		}
			        		newDob.addRow(valRow);
		        		}
		        	}
		        }
		        
		        // The added list rows are persisted, then merged into returnDOB.
		        newDob = AppCreatorUtil.getPersistence().update(newDob);
		        
		        returnDOB.merge(newDob);
		        
		            String oldRelTable = null;
		            String newRelTable = null;
		            // With exactly two option rows, the one not pointing at the new target gives
		            // the old relationship table, and the other gives the new one.
		            if(temprelObj.size("Form_Select_Option") == 2)
		            {
		            	Criteria c = new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),newSelectFcId,1); 
		            	Criteria c1 = new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),newSelectFcId,0); 
		            
		            	oldRelTable =(String)temprelObj.getValue("Form_Select_Option","TABLE_NAME", c);
		            	newRelTable =(String)temprelObj.getValue("Form_Select_Option","TABLE_NAME", c1);
		            	
		            }

		        WritableDataObject toUpdate = (WritableDataObject)     DataAccess.constructDataObject();	 
		        		         	        	
		    	PrimaryKeyDefinition oldPk = oldTableDef.getPrimaryKey();
		    	List oldPkColumns = oldPk.getColumnList();
		    	String pkCol = (String)oldPkColumns.get(0);
		    	
		    	PrimaryKeyDefinition newPk = newTableDef.getPrimaryKey();
		    	List newPkColumns = newPk.getColumnList();
		    	String newPkCol =  (String)newPkColumns.get(0);
		    	
		    	DataObject oldRelObj = AppCreatorUtil.getCachedPer().get(oldRelTable, dummyCrit);		    	
		        DataObject pickData = AppCreatorUtil.getCachedPer().get(newReftname, dummyCrit);
		    		        
		         Iterator oldRelDataIter = oldRelObj.getRows(oldRelTable);
		         
		         while(oldRelDataIter.hasNext())
		         {
		        	 Row oldRelDataRow = (Row) oldRelDataIter.next();
		        	 
		        	 Object pickVal = null;
		        	 Object origPkVal = oldRelDataRow.get(baseTablePk);
		        	 // The old relationship row leads to its old list row, whose value is then
		        	 // looked up in the new list.
		        	 Row oldRefRow = oldValueDob.getRow(oldReftname,oldRelDataRow);
		        	 Object refPkVal = null;
		        	 
		        	 if(oldRefRow != null)
		        	 {
		        		 Object relVal = oldRefRow.get(oldRefColName);
		        		 // The value at column index 1 of the matching new list row is stored
		        		 // under newPkCol in the new relationship row.
		        		 refPkVal = pickData.getValue(newReftname,1,new Criteria(new Column(newReftname,newRefColName),relVal,0));
		        	 }
		        	 if(refPkVal != null)
		        	 {
			        	 Row relRow = new Row(newRelTable);
						 relRow.set(baseTablePk,origPkVal);
						 relRow.set(newPkCol,refPkVal);

						 toUpdate.addRow(relRow);
		        	 }
		         }
		         AppCreatorUtil.getPersistence().update(toUpdate);
		         // The old option row is deleted from the database and from returnDOB, then the
		         // form's nview is refreshed for the field.
		         Criteria delCriteria = new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),oldSelectFcId, 0);
		         delCriteria=delCriteria.and(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId, 0));
		         AppCreatorUtil.getPersistence().delete(delCriteria);
		         returnDOB.deleteRows("Form_Select_Option",delCriteria);
		         
		         Long delFmId =(Long) returnDOB.getValue("Form_Component", "FORM_ID",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),orgFcId,0));
		         NViewUtil.updateFormNView(delFmId, (Long)orgFcId);
		         
	    	}	
	    	else
	    	{    
			// The application's date format is used to turn stored dates into the text that is
			// matched against list values.
			String dateFormat = AppCreatorUtil.getDateFormat(appId);
			
	    	DataObject toUpdate = DataAccess.constructDataObject();
			
	    	DataObject origDob =  AppCreatorUtil.getPersistence().get(tName, dummyCrit);
	        	
		    	String newRelTable = null;
		        	
		        if(temprelObj.containsTable("Form_Select_Option"))
		        {
		        	
		        	Criteria c1 = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId,0); 
		        	
		        	// The relationship table named on this select's option row receives the new
		        	// links.
		        	newRelTable =(String)temprelObj.getValue("Form_Select_Option","TABLE_NAME", c1);
		        }  
		        
	            Criteria fcCrit4 = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),orgFcId,0);
	            
	            SelectQuery refQuery = new SelectQueryImpl(new Table("Form"));
	            refQuery.addSelectColumn(new Column(null, "*"));
	            refQuery.addJoin(new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
	            refQuery.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"REF_FORM_COMPONENT_ID"},2));

	            refQuery.setCriteria(fcCrit4);
	            
	            DataObject refSelectDob = AppCreatorUtil.getPersistence().get(refQuery);
	            
	            String refColName = (String)refSelectDob.getRow("Form_Component").get("COLUMN_NAME");
	            Row refFormRow = refSelectDob.getRow("Form");
	            String refTableName = (String)refFormRow.get("TABLE_NAME");
	            
	            DataObject refValueDob = AppCreatorUtil.getPersistence().get(refTableName, dummyCrit);
	            
	        	TableDefinition refTableDef = MetaDataUtil.getTableDefinitionByName(refTableName);
	        	PrimaryKeyDefinition refPk =  refTableDef.getPrimaryKey();
	        	List refPkColumns = refPk.getColumnList();
	        	
	        	String refTablePk = (String)refPkColumns.get(0);
	        	 
	            Iterator orgDataIter = origDob.getRows(tName);
		         while(orgDataIter.hasNext())
		         {
		        	 Row orgDataRow = (Row) orgDataIter.next();
		        	 
		        	 Object orgVal =  orgDataRow.get(colName);
		        	 Object origPkVal = orgDataRow.get(baseTablePk);
		        	 // Date and Timestamp values are formatted with the app's format, and
		        	 // everything is turned to text so it can be compared with the list column.
		        	 if(orgVal != null) {
		        		 if(orgVal instanceof Date){
		        			Date d = (Date)orgVal;
		        			SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		        			orgVal = df.format(d);
		        		 }
		        		 if(orgVal instanceof Timestamp){
		        			Timestamp t = (Timestamp)orgVal;
		        			SimpleDateFormat df = new SimpleDateFormat(dateFormat+" HH:mm:ss");
		        			orgVal = df.format(t);
		        		 }
		        		 orgVal = "" + orgVal;
		        	 }
		        	 // Each data row is handled in one of three ways: link to an existing list
		        	 // row, link to a list row already queued in toUpdate, or queue a new list row
		        	 // and link to its key.
		        	 Criteria cc = new Criteria(new Column(refTableName, refColName), orgVal, 0);
		        	 
		        	 Row refRow = refValueDob.getRow(refTableName, cc);
		        	 if(refRow != null && orgVal != null && !orgVal.toString().trim().equals("")) {
		        		 Object refPkVal = refRow.get(refTablePk);
		        		 Row relRow = new Row(newRelTable);
		        		 relRow.set(baseTablePk,origPkVal);
		        		 relRow.set(refTablePk,refPkVal);
		        		 toUpdate.addRow(relRow);
		        		 continue;
		        	 }
		        	 Row anonRefRow = toUpdate.getRow(refTableName, cc);
		        	 if(anonRefRow != null && orgVal != null && !orgVal.toString().trim().equals("")) {
		        		 Object existRefPkVal = anonRefRow.get(refTablePk);
		        		 Row toRelRow = new Row(newRelTable);
		        		 toRelRow.set(baseTablePk,origPkVal);
		        		 toRelRow.set(refTablePk,existRefPkVal);
		        		 toUpdate.addRow(toRelRow);
		        		 continue;
		        	 }
		        	 if(orgVal != null && !orgVal.toString().trim().equals(""))
		        	 {
		        		 Row newRefRow = new Row(refTableName);
		        		 newRefRow.set(refColName, orgVal);
		        		 
		        		 Row newRelRow = new Row(newRelTable);
		        		 newRelRow.set(baseTablePk,origPkVal);
		        		 // The new list row's key is read before it is persisted, and the
		        		 // relationship row reuses that value.
		        		 newRelRow.set(refTablePk,newRefRow.get(refTablePk));
		        		 toUpdate.addRow(newRefRow);
		        		 toUpdate.addRow(newRelRow);
		        	 }
		         }
		         // One update sends both the new list rows and the relationship rows.
		         AppCreatorUtil.getPersistence().update(toUpdate);
			        	        
	            WritableDataObject colUpdate = (WritableDataObject)   DataAccess.constructDataObject();
	            Row tempRow = returnDOB.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),orgFcId,0));
	            colUpdate.addRow(tempRow);
	            colUpdate.clearOperations();
	            // COLUMN_NAME is set to null; changeFormComponentType later treats an empty column
	            // name as a list-backed field.
	            tempRow.set("COLUMN_NAME",null);
	            colUpdate.updateRow(tempRow);
	            AppCreatorUtil.getPersistence().update(colUpdate);
	            
            SelectQuery viewSq = new SelectQueryImpl(new Table("Sub_View"));
            Column c= new Column(null, "*");
            viewSq.addSelectColumn(c);  
            
            String[] baseTableColumns ={"VIEW_ID"};
            String[] refTableColumns ={"SUBVIEW_ID"};
            
            Join j = new Join("Sub_View","SubView_Components",baseTableColumns,refTableColumns,2);
            viewSq.addJoin(j);
            
            // Finds the sub views that show this field, to give each view an auto criteria row.
            Criteria viewCrit= new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"),orgFcId,0);
            viewSq.setCriteria(viewCrit);
            DataObject viewDob = AppCreatorUtil.getPersistence().get(viewSq);
            DataObject autoCritDob = DataAccess.constructDataObject();

            Iterator autoCritIter = viewDob.getRows("Sub_View");
            while(autoCritIter.hasNext()){
            	Row autoCritRow = (Row) autoCritIter.next();
            	Long viewId = (Long) autoCritRow.get("VIEW_ID");
            	
            	 Row valRow = new Row("View_To_AutoCriteria");
                 valRow.set("VIEW_ID",viewId);
                 valRow.set("FORM_COMPONENT_ID",orgFcId);
                 autoCritDob.addRow(valRow);
            }
            // A failure while adding auto criteria rows is logged and not rethrown.
            try {
            	AppCreatorUtil.getPersistence().update(autoCritDob);
            } catch (Exception e) {
            	out.log(Level.SEVERE,"Exception",e);
            }
			}
	    }
    }

    /**
     * Copies the application of the given owner into a new application for the login user.
     * @param oldLinkname
     * @param newappName
     * @param loginUser
     * @param access
     * @param appOwner
     * @param populateRequest
     * @param action
     * @return the data object of the new application
     * @throws Exception 
     */
    public static DataObject copyApplication(String oldLinkname, String newappName, String loginUser, String access , String appOwner, CreatorRequest populateRequest, PopulateData.ActionContext action) throws Exception {
	// The source application and its stored script are read through the owner's bean.
	ZohoCreatorBean zohoBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",appOwner);
	DataObject oldAppDataObj = zohoBean.getAppDetails(oldLinkname);
	Row oldAppRow = oldAppDataObj.getRow("WebApplication");
	Long oldAppId = (Long) oldAppRow.get("APPLICATION_ID");
	String oldAppName = (String) oldAppRow.get("APPLICATION_NAME");
	String genAppScript = "";
	//Fetching the script from store
		HashMap returnMap = zohoBean.getApplicationString(oldAppId, false,appOwner,false);
		    genAppScript = (String) returnMap.get("genAppScript");
		    // When the result has both ZC_DBCONFIG_ID and PRIVATE_KEY, the reports mapping table
		    // in the public DB is updated.
		    if (returnMap.get("ZC_DBCONFIG_ID") != null && returnMap.get("PRIVATE_KEY") != null) {
			AppScriptUtil.updateReportsMappingTableinPublicDB((Long)returnMap.get("ZC_DBCONFIG_ID"), (String) returnMap.get("PRIVATE_KEY"), null, null, 2);
		    }
	    
	 // The copy itself runs through the login user's bean, so the new application belongs to that
	 // user.
	 zohoBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",loginUser);
	DataObject newAppDobj = zohoBean.copyApplication(oldLinkname, newappName, loginUser, access, oldAppName,genAppScript,false, populateRequest, action);
	Row newappRow = newAppDobj.getRow("WebApplication");
	String newLinkName = (String) newappRow.get("LINK_NAME");
	Long newAppId = (Long) newappRow.get("APPLICATION_ID");
	// For an organisation request, the login user is also added to the new application's users.
	if(populateRequest.getIsOrg()){
	zohoBean.addAppUsers(newAppId,loginUser);
	}
	
	// Installation info is checked and added for the pair of source and new link names.
	ApplicationDao dao= ApplicationDao.getInstance();
	dao.checkAndAddInstallationInfo(oldLinkname, newLinkName,appOwner);
	
	return newAppDobj;
    }
    
    
    /**
     * This method is used to get the complete component level details for the given form link id
     * @param formLinkId
     * @param user
     * @return DataObject
     * @throws DataAccessException 
     */
    public static DataObject getFormComponentDetailsForFormLinkId(Long formLinkId, String user) throws DataAccessException{
        // Supplies false for nativeClient, so no button rows are added.
        return getFormComponentDetailsForFormLinkId(formLinkId, user, false);
    }
    
     /**
     * This method is used to get the complete component level details for the given form link id
     * @param formLinkId
     * @param user
     * @return DataObject
     * @throws DataAccessException 
     */
    public static DataObject getFormComponentDetailsForFormLinkId(Long formLinkId, String user, boolean nativeClient) throws DataAccessException{
        // Resolves the form by FORM_LINK_ID through the user's cached persistence, then adds
        // component details, select metadata and, for native clients, button rows.
        Criteria crits = new Criteria(new Column("Form", "FORM_LINK_ID"), formLinkId, 0);
        List tblList = new ArrayList();
        tblList.add("Page_Component");
        tblList.add("Form");
        SelectQuery q = QueryConstructor.get(tblList, crits);
        DataObject fdetails = AppCreatorUtil.getCachedPer(user).get(q);
        Row formRow = fdetails.getRow("Form");
        Long formId = (Long) formRow.get("FORM_ID");
        Criteria formCt = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
        // Component details are read through the cache with the default ordering.
        DataObject fcdetails = PersistenceUtil.getFormCompDetailsDO(false, true, true, formCt,nativeClient);
        DataObject newDetails = DataAccess.constructDataObject();
        newDetails.merge(fdetails);
        if(nativeClient) {
            DataObject buttonDetails = PersistenceUtil.getFormButtonDetails(formId, true);
            newDetails.merge(buttonDetails);
        }
        newDetails.merge(fcdetails);
        // The select metadata is computed from the component details and merged into the same
        // result.
        newDetails.merge(PersistenceUtil.mergeMetaData(fcdetails));
        return newDetails;
    }

    /**
     * This method is used to get the primary key values of the given table matched by the query
     * @param query
     * @param range
     * @param tableName
     * @return the primary key values, or null if none match
     * @throws Exception 
     */
    public static List<Long> getDominantPkList(SelectQuery query,Range range,String tableName) throws Exception {
	// Works on a clone, so the caller's query keeps its select columns.
	query = (SelectQuery) query.clone();
        List<Long> returnList = new ArrayList<Long>();  
	//Remove the select columns.
        List selList = query.getSelectColumns();
        for (int i = 0; i < selList.size(); i++) {
	    query.removeSelectColumn((Column)selList.get(i));
        }
	        // Only the first primary key column is selected, and grouping on it makes each key
	        // appear once.
	        List pkList = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
		String colName = (String)pkList.get(0);
		Column cc = new Column(tableName, colName);
		query.addSelectColumn(cc);
		List gbCols = new ArrayList(1);
		gbCols.add(cc);
		GroupByClause gbc = new GroupByClause(gbCols);
		query.setGroupByClause(gbc);
		// An optional range limits which keys are returned.
		if(range != null){
		    query.setRange(range);
		}
	    
        Connection connection = null;
	DataSet dsSet = null;
	out.log(java.util.logging.Level.INFO,"query for fetching data for searched values ::: "+query);
	out.log(java.util.logging.Level.INFO,"query for fetching data for searched values joins ::: "+query.getJoins());
        try {
	    // Runs on a JDBC connection from RelationalAPI instead of the persistence layer.
	    connection = RelationalAPI.getInstance().getConnection();
	    dsSet = RelationalAPI.getInstance().executeQuery(query,connection);
	    while(dsSet.next()){
		returnList.add((Long)dsSet.getValue(1));
	    }
        } finally {
	    // The data set and then the connection are closed in the finally block, each in its own
	    // try, so one failed close does not skip the other.
	    try {
		if(dsSet !=null){
		    dsSet.close();
		}
	    } catch (Exception e) {
		out.log(java.util.logging.Level.SEVERE,"Error",e);
	    }
            try {
                connection.close();
            } catch (Exception e) {
                out.log(java.util.logging.Level.SEVERE,"JDOE PROBLEM WITH CONNECTION ::: {0}",e);
            }
        }
	// Returns null, not an empty list, when no key matched.
	if(returnList.isEmpty()){
	    return null;
	}
        return returnList;

    }	
 
    /**
     * Counts the distinct primary key values of the given table matched by the query.
     * @param query
     * @param tableName
     * @return the row count, or -1 if no result was returned
     * @throws Exception
     */
    public static Integer getRowCountInView(SelectQuery query, String tableName) throws Exception {
	// Counts distinct values of the table's first primary key column under the query's joins and
	// criteria.
	query = (SelectQuery) query.clone();
	// Stays -1 when the query returns no row.
	Integer count = -1;
	//Remove the select columns.
	List selList = query.getSelectColumns();
        for (int i = 0; i < selList.size(); i++) {
	    query.removeSelectColumn((Column)selList.get(i));
        }
	
	List pkList = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
	String colName = (String)pkList.get(0);
	Column cc = new Column(tableName, colName);
	cc = cc.distinct();
	cc = cc.count();
	// The alias cnt lets the value be read by name below.
	cc.setColumnAlias("cnt");
	query.addSelectColumn(cc);

	Connection conn = null;
	DataSet ds = null;
	try{
	    RelationalAPI relAPI = RelationalAPI.getInstance();
	    conn = relAPI.getConnection();
	    ds = relAPI.executeQuery(query, conn);
	    while(ds.next()){
		Integer cnt = (Integer) ds.getValue("cnt");
		count = cnt.intValue();
	    }

	} finally {
	    try {
		if (ds != null)
		    ds.close();
	    } catch (Exception cl) {
		out.log(java.util.logging.Level.SEVERE, "Exception", cl);
	    }
	    try {
		if (conn != null)
		    conn.close();
	    } catch (Exception c2) {
		out.log(java.util.logging.Level.SEVERE, "Exception", c2);
	    }
	}
	return count;
    }

    
    /**
     * This method is used to get the sum, average, min and max of columns in the view.
     * @param query
     * @param viewMetaData
     * @return
     * @throws Exception 
     */
    public static HashMap getSumForView(SelectQuery query, List viewMetaData, String tableName) throws Exception {
	// Adds sum, average, min and max columns for the numeric view fields and returns a map from
	// component ID to its aggregates.
	query = (SelectQuery) query.clone();
        //Remove all the select columns and add only the aggregate columns
        List selectColList = query.getSelectColumns();
        for(int selectColCount = 0; selectColCount < selectColList.size(); selectColCount++){
            query.removeSelectColumn((Column)selectColList.get(selectColCount));
        }
        
        for(int count = 0; count < viewMetaData.size(); count++){
            Hashtable viewProps = (Hashtable)viewMetaData.get(count);
            int fcType = Integer.parseInt(viewProps.get("fctype").toString());
            boolean enter = false;
            // Types 5, 6 and 7 qualify, as does type 15 when its column type is BIGINT or DOUBLE;
            // a parentcomptype other than -1 excludes the field.
            if(fcType==5 || fcType==6 || fcType==7){
                enter = true;
            }
            Integer parentCompType = (Integer)viewProps.get("parentcomptype");
	    if(fcType == 15){
		String columnType = (String) viewProps.get("columnType");
		if("BIGINT".equals(columnType) || "DOUBLE".equals(columnType)){
		    enter = true;
		}
	    }
	    
            if(parentCompType != null && parentCompType.intValue() != -1){
                enter = false;
            }
	    
	    boolean isSumReq = viewProps.get("isSumReq") == null ? false : ((Boolean)viewProps.get("isSumReq")).booleanValue();
	    boolean averageReq = viewProps.get("isAvgReq") == null ? false : ((Boolean)viewProps.get("isAvgReq")).booleanValue();
	    boolean minReq = viewProps.get("isMinReq") == null ? false : ((Boolean)viewProps.get("isMinReq")).booleanValue();
	    boolean maxReq = viewProps.get("isMaxReq") == null ? false : ((Boolean)viewProps.get("isMaxReq")).booleanValue();
            
            if(enter){
                String tableNameAlias = (String)viewProps.get("tablenamealias");
                String colName = (String)viewProps.get("colname");
                Long fcID = (Long)viewProps.get("formCompID");
		if(isSumReq){
		Column sumColumn = new Column(tableNameAlias,colName).summation();
		sumColumn.setColumnAlias("sum("+fcID+")");
		query.addSelectColumn(sumColumn);
		// The add flags are written into the caller's Hashtables so the read loop below knows
		// which aliases exist.
		viewProps.put("addSum", true);
		}
		if(averageReq){
		Column avgColumn = new Column(tableNameAlias,colName);
		// The average column is built by SQLVariantHandler, while sum, min and max use the Column
		// helpers directly.
		avgColumn = SQLVariantHandler.getInstance().getAverageColumn(avgColumn);
		avgColumn.setColumnAlias("average("+fcID+")");
		query.addSelectColumn(avgColumn);
		viewProps.put("addAverage", true);
		}
		if(minReq){
		Column sumColumn = new Column(tableNameAlias,colName).minimum();
		sumColumn.setColumnAlias("min("+fcID+")");
		query.addSelectColumn(sumColumn);
		viewProps.put("addMin", true);
		}
		if(maxReq){
		Column sumColumn = new Column(tableNameAlias,colName).maximum();
		sumColumn.setColumnAlias("max("+fcID+")");
		query.addSelectColumn(sumColumn);
		viewProps.put("addMax", true);
		}
            }
        }
        HashMap viewSumHash = new HashMap();
        out.finest("Sum Query : " + query);
        List selectColList1 = query.getSelectColumns();
	// When no aggregate columns were added, an empty map is returned without querying.
	if (selectColList1.isEmpty()) {
            return viewSumHash;
        }
        Connection conn = null;
        DataSet ds = null;
        try {
            RelationalAPI relAPI = RelationalAPI.getInstance();
            conn = relAPI.getConnection();
            ds = relAPI.executeQuery(query, conn);
            while(ds.next()){
                for(int count = 0; count < viewMetaData.size(); count++){
                    // Every field gets an entry, even an empty one. Example: field 42 with sum and
                    // max gives aliases sum(42) and max(42) and the map {1: sum, 7: max} under key
                    // 42.
                    HashMap aggregateMap = new HashMap();
                    Hashtable viewProps = (Hashtable)viewMetaData.get(count);
                    Long fcID = (Long)viewProps.get("formCompID");
		    boolean addSum = viewProps.get("addSum") == null ? false : (Boolean)viewProps.get("addSum");
		    if(addSum){
		    String colName = "sum("+fcID+")";
		    Object sum = ds.getValue(colName);
		    aggregateMap.put(1, sum);
		    }
		    boolean addAverage = viewProps.get("addAverage") == null ? false : (Boolean)viewProps.get("addAverage");
		    if(addAverage){
		    String colName = "average("+fcID+")";
		    Object average= ds.getValue(colName);
		    aggregateMap.put(2, average);
		    }
		    boolean addMin = viewProps.get("addMin") == null ? false : (Boolean)viewProps.get("addMin");
		    if(addMin){
		    String colName = "min("+fcID+")";
		    Object min = ds.getValue(colName);
		    aggregateMap.put(6, min);
		    }
		    boolean addMax = viewProps.get("addMax") == null ? false : (Boolean)viewProps.get("addMax");
		    if(addMax){
		    String colName = "max("+fcID+")";
		    Object max = ds.getValue(colName);
		    aggregateMap.put(7, max);
		    }
                    viewSumHash.put(fcID, aggregateMap);
                }
            }
        } finally {
	    try {
		if (ds != null) 
		    ds.close();
	    } catch (Exception cl) {
		out.log(Level.SEVERE, "Exception", cl);
	    }
	    try {
		if (conn != null) 
		    conn.close();
	    } catch (Exception c2) {
		out.log(Level.SEVERE, "Exception", c2);
	    }
        }
        return viewSumHash;
    }
 }
