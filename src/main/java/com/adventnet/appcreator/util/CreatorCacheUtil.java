/*
 * Builds, caches and returns the data describing a view's components. The cache is checked under
 * "ACTUAL-VIEW-COMPONENTS_" plus the view ID. On a miss, the view personality is loaded and its
 * subview component and path-mapping component IDs are collected. Those IDs drive two IN-filtered
 * queries and a header lookup, and the merged result is made immutable and cached. Callers always
 * receive a fresh writable copy, so the cached object is never handed out directly.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cache.CacheUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CreatorCacheUtil {

  public static DataObject getActualViewComponents(Long viewID) throws Exception 
    {
        // A hit skips every query below, so the cached object stays as built until it is removed
        // from the cache.
        DataObject returnDOB = (DataObject) CacheUtil.getFromCGCache("CreatorData", "ACTUAL-VIEW-COMPONENTS_"+viewID);
        if(returnDOB == null)
        {
          returnDOB = DataAccess.constructDataObject();
          returnDOB.merge(PersistenceUtil.getViewPersonality(viewID));

          // Collects IDs from both subview tables. A component in both lists appears twice, which
          // the IN filters below tolerate.
          List<Long> critIDList = new ArrayList<Long>();
          Iterator<Row> its = returnDOB.getRows("SubView_Components");
          while(its.hasNext())
          {
            Row viewCompRow = its.next();
            Long formComponentID = (Long) viewCompRow.get("FORM_COMPONENT_ID");
            critIDList.add(formComponentID);
          }

          Iterator<Row> its1 = returnDOB.getRows("SubView_Path");
          while(its1.hasNext())
          {
            Row subViewPathRow = its1.next();
            Long formComponentID = (Long) subViewPathRow.get("MAPPING_SELECT_COMPONENT");
            critIDList.add(formComponentID);
          }

          SelectQuery query    =  new SelectQueryImpl (new Table("Form_Select"));
          query.addSelectColumn(new Column(null, "*"));

          String[] formIDs                   =  {"FORM_ID"};
          String[] fcIDs                     =  {"FORM_ID"};
          String[] formCompIDs               =  {"REF_FORM_COMPONENT_ID"};
          String[] refFormCompIDs            =  {"FORM_COMPONENT_ID"};
          String[] formSelCompIDs            =  {"FORM_COMPONENT_ID"};
          String[] formSelOpCompIDs          =  {"FORM_COMPONENT_ID"};
          String[] formSelFieldOptions       =  {"OPTION_ID"};
          String[] formSelOptions            =  {"OPTION_ID"};
          String[] formComponentIDs          =  {"FORM_COMPONENT_ID"};
          String[] formSelFieldComp          =  {"FORM_COMPONENT_ID"};
          String[] formIntegFields           =  {"FORM_COMPONENT_ID"};
          String[] formNumberFields          =  {"FORM_COMPONENT_ID"};
          String[] formCurrency              =  {"FORM_COMPONENT_ID"};

          // join type 1: left join
          query.addJoin(new Join("Form_Select", "Form_Select_Option", formSelCompIDs, formSelOpCompIDs, 1));
          query.addJoin(new Join("Form_Select_Option", "Form_Component", formCompIDs, refFormCompIDs, 1));
          query.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", formSelOptions, formSelFieldOptions, 1));
          query.addJoin(new Join("Form_Component", "Form", fcIDs, formIDs, 1));
          // Joins Form_Component a second time, through Form_Select_Fields, under the alias
          // REF_Form_Component. The joins at 160 to 162 attach to this alias rather than to the
          // Form_Component joined at 155.
          query.addJoin(new Join("Form_Select_Fields", "Form_Component", formSelFieldComp, formComponentIDs, "Form_Select_Fields", "REF_Form_Component", 1));
          query.addJoin(new Join("Form_Select", "Form_Integ_Field", formSelCompIDs, formIntegFields, 1));
          query.addJoin(new Join("REF_Form_Component", "Form_Number_Field", formComponentIDs, formNumberFields, 1));
          query.addJoin(new Join("REF_Form_Component", "Form_Currency", formComponentIDs, formNumberFields, 1));
          // Matches the referenced component's ID against GROUPED_FORM_COMPONENT_ID, pulling any
          // group rows that contain it.
          query.addJoin(new Join("REF_Form_Component", "Form_Component_Group", formComponentIDs, new String[]{"GROUPED_FORM_COMPONENT_ID"}, 1));

          // comparator 8: IN
          Criteria ct          =    new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(critIDList), 8); 
          query.setCriteria(ct);
          // Rows are merged into the same object, so everything fetched here sits alongside the
          // personality rows under their own table names.
          returnDOB.merge(AppCreatorUtil.getReadPersistence().get(query));

          SelectQuery newQuery  =  new SelectQueryImpl (new Table("System_Lookup_Template"));
          newQuery.addSelectColumn(new Column(null, "*"));

          // Uses the same ID list as the Form_Select query, fetching lookup template rows for the
          // same components.
          Criteria newCr        =    new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(critIDList), 8);
          newQuery.setCriteria(newCr);
          returnDOB.merge(AppCreatorUtil.getReadPersistence().get(newQuery));

          returnDOB.merge(PersistenceUtil.getFormComponentHeaders(critIDList));
          // The cast requires constructDataObject to have returned a WritableDataObject. It is
          // made immutable before caching so the shared instance cannot be altered by later
          // readers.
          WritableDataObject immutableDOBJ = (WritableDataObject)returnDOB;
          immutableDOBJ.makeImmutable();
          CacheUtil.putToCGCache("CreatorData", "ACTUAL-VIEW-COMPONENTS_"+viewID, immutableDOBJ);
        }
        // The copy is writable, so callers may edit it without affecting the cached immutable
        // instance used by later calls.
        DataObject returnDO = new WritableDataObject();
        returnDO.merge(returnDOB);
        return returnDO;
    }
}
