package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersistenceUtil {

   private static Logger out = Logger.getLogger(PersistenceUtil.class.getName());

   /**
    * Builds one writable data object for a form. It combines the page component and form rows, the
    * form's actions, its buttons with workflow and config, its components, and the components,
    * forms and page components that its select options point to. Every read goes through the
    * cached persistence.
    */
   public static DataObject getFormCompDetailsDOWithRefFCDetail(Boolean labelSort, Boolean columnBasedSort, Boolean useCache, Criteria criteria, Long formID) throws DataAccessException {
        long time1 = System.currentTimeMillis();
        SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
        Column pageCompCol = new Column(null, "*");
        query.addSelectColumn(pageCompCol);
        query.setCriteria(criteria);

        Table baseTable = new Table("Page_Component");
        Table refTable = new Table("Form");
        String[] baseCols = new String[]{"PAGE_COMPONENT_ID"};
        String[] refCols = new String[]{"FORM_ID"};
        // A form shares its ID with its page component row, so PAGE_COMPONENT_ID is matched
        // against FORM_ID. The caller's criteria may refer to either of the two tables.
        Join join = new Join(baseTable, refTable, baseCols, refCols, 2);
        query.addJoin(join);

        DataObject dataObj1 = AppCreatorUtil.getCachedPer().get(query);

        query = new SelectQueryImpl(new Table("FormAction"));
        Column formActionCol = new Column(null, "*");
        query.addSelectColumn(formActionCol);
        Column formIDCol = new Column("FormAction", "FORM_ID");
        query.setCriteria(new Criteria(formIDCol, formID, 0));

        DataObject dataObj2 = AppCreatorUtil.getCachedPer().get(query);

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

        // Components are read with both sort flags off and through the cache. The criteria always
        // targets this form's Form_Component.FORM_ID.
        DataObject dataObj4 = getFormCompDetailsDO(Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0));
        Set<Long> formSelCompIDs = new HashSet<>();
        Iterator<Row> iterator = dataObj4.getRows("Form_Select_Option");
        while (iterator.hasNext()) {
            formSelCompIDs.add((Long) iterator.next().get("FORM_COMPONENT_ID"));
        }
        query = new SelectQueryImpl(new Table("Form_Select_Option"));
        Column colSelZZTab = new Column(null, "*");
        query.addSelectColumn(colSelZZTab);
        // The option IDs come from the Form_Select_Option rows already loaded in dataObj4, so only
        // components that have options are read again here with their references.
        query.setCriteria(new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formSelCompIDs.toArray(), 8));

        // options -> referenced form component -> its form -> that form's page component
        baseTable = new Table("Form_Select_Option");
        // The referenced component, its form and that form's page component are aliased. This
        // keeps them separate from the form's own Form_Component, Form and Page_Component rows
        // that are merged alongside them.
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
        
        baseTable = new Table("Form", "refForm");
        refTable = new Table("Page_Component", "refPage_Component");
        baseCols = new String[]{"FORM_ID"};
        // The form-to-page-component step uses the same shared-ID rule as the first query: a
        // form's FORM_ID equals its page component's PAGE_COMPONENT_ID.
        refCols = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);

        DataObject dataObj5 = AppCreatorUtil.getCachedPer().get(query);

        DataObject formObject = new WritableDataObject();
        formObject.merge(dataObj1);
        formObject.merge(dataObj2);
        formObject.merge(dataObj3);
        formObject.merge(dataObj4);
        formObject.merge(dataObj5);

        // Elapsed milliseconds for all five reads, logged at FINE.
        out.log(Level.FINE, "getting formDetails : {0}", (System.currentTimeMillis() - time1));
        return formObject;
    }

    public static DataObject getFormComponentDetailsForFormId(Long formID, boolean isCache) throws DataAccessException {
        return getFormComponentDetailsForFormId(formID, isCache, false);
    }

   public static DataObject getFormComponentDetailsForFormId(Long formID, boolean isCache, boolean labelSort) throws DataAccessException {
       return getFormComponentDetailsForFormId( formID,  isCache,  labelSort, false);
   }

   /**
    * Loads a form's components, its buttons, and select and display-field lookup data. When
    * bidirect is set, it also loads lookup configuration in both directions. A SEVERE log entry
    * records the per-query times when the call takes over 50 ms.
    */
   public static DataObject getFormComponentDetailsForFormId(Long formID, boolean isCache, boolean labelSort,boolean bidirect) throws DataAccessException {
      long startTimeWH = System.currentTimeMillis();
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
      // Column-based sorting is always on here, and only labelSort comes from the caller.
      formCompDetails = PersistenceUtil.getFormCompDetailsDO(labelSort, Boolean.TRUE, isCache, formCt);
        sqTime = System.currentTimeMillis() - sqTime;

      SelectQuery sq1 = QueryConstructor.getForPersonality("Form_Action_Comp_Pers", formCt1);
      // Buttons are returned in ascending SEQUENCE_NUMBER order.
      sq1.addSortColumn(new SortColumn(new Column("Form_Button", "SEQUENCE_NUMBER"), true));

      if(bidirect){
      SelectQuery sq2 = (SelectQuery)new SelectQueryImpl(new Table("Form_Component"));
      sq2.addSelectColumn(new Column(null, "*"));
      // Each option of this form is looked up in Form_Select_Lookup_Conf twice: once as the left
      // side and once as the right side. The left and right aliases keep the two directions apart,
      // along with the option and select rows reached on the far side.
      sq2.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
      sq2.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Select_Lookup_Conf", "leftOptionTab"), new String[]{"OPTION_ID"} , new String[]{"LEFT_OPTION_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Lookup_Conf", "leftOptionTab"), new Table("Form_Select_Option", "leftSelOptionTab"), new String[]{"RIGHT_OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","leftSelOptionTab"), new Table("Form_Select", "leftSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","leftSelOptionTab"), new Table("Form_Single_Select","leftSingleSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","leftSelOptionTab"), new Table("Form_Multi_Select","leftMultiSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));

      // This is the right-side mirror of the joins above. LEFT_OPTION_ID leads back to the option
      // on the other end.
      sq2.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Select_Lookup_Conf", "rightOptionTab"), new String[]{"OPTION_ID"} , new String[]{"RIGHT_OPTION_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Lookup_Conf", "rightOptionTab"), new Table("Form_Select_Option", "rightSelOptionTab"), new String[]{"LEFT_OPTION_ID"}, new String[]{"OPTION_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","rightSelOptionTab"), new Table("Form_Select", "rightSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","rightSelOptionTab"), new Table("Form_Single_Select","rightSingleSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));
      sq2.addJoin(new Join(new Table("Form_Select_Option","rightSelOptionTab"), new Table("Form_Multi_Select","rightMultiSelTab"), new String[]{"FORM_COMPONENT_ID"} , new String[]{"FORM_COMPONENT_ID"}, 1));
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
      SelectQuery query = (SelectQuery)new SelectQueryImpl(new Table("Form_Component"));
      query.addSelectColumn(new Column(null, "*"));
      query.addJoin(new Join("Form_Component", "Form_System_Select", new String[]{"FORM_COMPONENT_ID"},
            new String[]{"FORM_COMPONENT_ID"}, 1));
      query.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"},
            new String[]{"FORM_COMPONENT_ID"},1));

      query.addJoin(new Join("Form_Select_Option", "Form_Select_Fields",
                new String[]{"OPTION_ID"}, new String[]{"OPTION_ID"}, 1));

      // The display-field components get a prefixed alias so their rows are not confused with the
      // form's own Form_Component rows, which this query selects on.
      query.addJoin(new Join( new Table("Form_Select_Fields"), new Table("Form_Component", CLKDisplayFC+"Form_Component"),
                new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));

      query.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"},
              new String[]{"FORM_COMPONENT_ID"},1));

      // This reverse group join starts from the aliased display-field component and finds group
      // rows where that component is the GROUPED_FORM_COMPONENT_ID. Both aliases use the
      // CLKDisplayFC prefix.
      query.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"},
              new String[]{"GROUPED_FORM_COMPONENT_ID"},CLKDisplayFC+"Form_Component",CLKDisplayFC+"REV_Form_Component_Group",1));


      // The criteria is on the unaliased Form_Component, so it selects only components of this
      // form and not display fields of other forms.
      query.setCriteria(formCt);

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

      // formLookupConfDetails stays null unless bidirect is set, which is why it is merged only in
      // that case.
      newDetails.merge(formCompDetails);
      newDetails.merge(formActionCompDetails);
      newDetails.merge(CombinedLookupDetails);
      if(bidirect){
        newDetails.merge(formLookupConfDetails);
      }


      // The total is measured again when logged, so it can slightly exceed the value checked here.
      // sq2Time stays 0 when bidirect is false.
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

      DataObject newDetails = DataAccess.constructDataObject();

      Column formIDCol = new Column("Form_Component", "FORM_ID");
      Column formCustActCol = new Column("Form_Button", "FORM_ID");
      Criteria formCt = new Criteria(formIDCol, AppCreatorUtil.getPrimitiveLongArray(formIDList), 8);
      Criteria formCt1 = new Criteria(formCustActCol, AppCreatorUtil.getPrimitiveLongArray(formIDList), 8);
      DataObject formCompDetails = null;
      DataObject formCustActCompDetails = null;

      // Unlike the single-form variant, this reads no select lookup or display-field joins, and
      // both sort flags are off.
      formCompDetails = PersistenceUtil.getFormCompDetailsDO(Boolean.FALSE, Boolean.FALSE, isCache, formCt);
      SelectQuery sq1 = QueryConstructor.getForPersonality("Form_Action_Comp_Pers", formCt1);
      sq1.addSortColumn(new SortColumn(new Column("Form_Button", "SEQUENCE_NUMBER"), true));
      formCustActCompDetails = isCache ? CachedPersistenceWrapper.get(sq1) : PersistenceWrapper.get(sq1);
      newDetails.merge(formCompDetails);
      newDetails.merge(formCustActCompDetails);
      return newDetails;
   }

   /**
    * Everything here is read through the cache. Options are loaded only for components that have a
    * Form_Select row.
    */
   public static DataObject getFormComponentDetails(List formID) throws DataAccessException {
      DataObject newDetails = DataAccess.constructDataObject();

      Column formIDCol = new Column("Form_Component", "FORM_ID");
      Criteria formCt = new Criteria(formIDCol, AppCreatorUtil.getPrimitiveLongArray(formID), 8);

      DataObject formCompDetails = PersistenceUtil.getFormCompDetailsDO(Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, formCt);
      newDetails.merge(formCompDetails);
      List<Long> s = new ArrayList<>();
      Iterator its = newDetails.getRows("Form_Select");
      while (its.hasNext()) {
         Row theRow = (Row) its.next();
         s.add((Long) theRow.get("FORM_COMPONENT_ID"));
      }

      // This guard avoids building an option query with an empty ID list when no select components
      // exist.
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
    * Returns null for a null ID. Otherwise it returns a data object that is empty when no
    * component matches.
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
      return null;
   }

   public static DataObject getFormComponentHeaders(List formComponentIDs) throws DataAccessException {
      DataObject newDetails = DataAccess.constructDataObject();

      // An empty list returns an empty data object without querying. A null list throws
      // NullPointerException.
      if (formComponentIDs.size() > 0) {
         Column formIDCol = new Column("Form_Component", "FORM_COMPONENT_ID");
         Criteria formCt = new Criteria(formIDCol, AppCreatorUtil.getPrimitiveLongArray(formComponentIDs), 8);
         SelectQuery quer = new SelectQueryImpl(new Table("Form_Component"));
         Column col = new Column("Form_Component", "*");
         quer.addSelectColumn(col);
         quer.setCriteria(formCt);
         // This read goes through MetaManagerBeanImpl's persistence instead of the cached wrapper
         // used elsewhere in this class.
         DataObject formCompDetails = MetaManagerBeanImpl.getPersistence().get(quer);     //No i18n
         newDetails.merge(formCompDetails);
      }
      return newDetails;
   }

   /**
    * Although the parameter is called pageComponentID, it is compared with Form_Component.FORM_ID.
    * This depends on a form and its page component sharing one ID.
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
      try {
         returnDob = CachedPersistenceWrapper.get(query);
      } catch (DataAccessException dae) {
         // The original exception becomes the cause of the one that is thrown.
         throw new DataAccessException(dae);
      }
      return returnDob;
   }

   public static DataObject getFormComponentHeaders(Long apiID, boolean isCompletePage) throws DataAccessException {
      DataObject pageDetails = getPageDetailsForApplication(apiID);
      List<Long> formIDs = new ArrayList<>();
      Iterator its = pageDetails.getRows("Application_Page");

      while (its.hasNext()) {
         Row pageRow = (Row) its.next();
         // Despite its name, formIDs collects PAGE_ID values. They are matched against
         // Page_Component.PAGE_ID below.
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

      // Page_Component is joined to Form on the shared ID, the same way as in
      // getFormCompDetailsDOWithRefFCDetail.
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

}
