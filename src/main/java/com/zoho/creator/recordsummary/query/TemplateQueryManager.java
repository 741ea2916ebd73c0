/*
 * Builds a SelectQuery over a view's base form that selects the primary key and RECORD_LINK_ID,
 * limited by a Range of (1, 1). Criteria come from sources in a fixed order: open-search params
 * through CriteriaGenerator first, then filterVal entries with the params' alias list passed
 * along, then a custom filter by id, then the view's own criteria expression. Their criteria are
 * ANDed together and their joins merged into one list. Joins resolved through WorkEngineUtil are
 * merged through checkAndAddJoin, which skips joins already present. Sort columns come from a
 * "sortBy" parameter matched to view fields by label name.
 */
package com.zoho.creator.recordsummary.query;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TemplateQueryManager {
    
    private static final Logger LOGGER = Logger.getLogger(TemplateQueryManager.class.getName());
    
    ZCView baseView = null;
    Hashtable criteriaParams = null;

    public TemplateQueryManager(ZCView baseView, Hashtable criteriaParams) {
        this.baseView = baseView;
        this.criteriaParams = criteriaParams;
    }
    public SelectQuery getSelectQueryForView() {
        try {
            ZCForm baseForm = baseView.getBaseForm();
            SelectQuery viewQuery = new SelectQueryImpl(new Table(baseView.getBaseForm().getTableName()));
            viewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
            viewQuery.addSelectColumn(new Column(baseForm.getTableName(), "RECORD_LINK_ID"));
            Criteria viewCriteria = null;
            List aliasTableList = new ArrayList();
            List JoinMasterList = new ArrayList();
            Object tempCriteria = null;
            
            CriteriaGenerator criGen = new CriteriaGenerator(baseView, criteriaParams);
            
            // When "openSearch" is present, the generator's alias and join lists replace the empty
            // starting lists.
            if (criteriaParams.containsKey("openSearch")) {
                Hashtable queryMetaTable = criGen.getCriteriaFromParams();
                aliasTableList = (List) queryMetaTable.get("tablesList");
                JoinMasterList = (List) queryMetaTable.get("joinList");
                tempCriteria = queryMetaTable.get("criteria");
                viewCriteria = (tempCriteria != null) ? (Criteria) tempCriteria : null;
            }
            // Always called, with the params' aliases passed in, so filter joins skip tables that
            // are already joined.
            Hashtable queryMetaTableFromFilter = criGen.getCriteriaFromFilters(aliasTableList);
            if (queryMetaTableFromFilter != null) {
                aliasTableList = (List) queryMetaTableFromFilter.get("tablesList");
                List filterJoinList = (List) queryMetaTableFromFilter.get("joinList");
                // Filter joins are appended directly, because the filter method already avoids
                // duplicate aliases.
                JoinMasterList.addAll(filterJoinList);
                // A "filterId" entry appears only when filterVal held a CustomFilter entry.
                if(queryMetaTableFromFilter.containsKey("filterId")){
                    Long customFilerId = Long.valueOf(String.valueOf(queryMetaTableFromFilter.get("filterId")));
                    // The client carries the owner ZUID, the view details and the owner's time
                    // zone, which WorkEngineUtil needs in order to turn the criteria expression
                    // into criteria and join details.
                    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(baseView.getApplicationId(), null, AppCreatorUtil.getOwnerZuid());
                    clientObject.setViewDetails(true, baseView.getViewId());
                    clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(AppCreatorUtil.getOwnerZuid())));

                    HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(customFilerId, new Hashtable(), clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
                    JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
                    // Converts the join details relative to the base form id into a list read from
                    // "joinlist".
                    HashMap joinMap = JoinUtil.addJoinDetails(null, baseView.getBaseForm().getFormId().toString(), joinDetail);
                    List custfilterJoinList = (List) joinMap.get("joinlist");
                    checkAndAddJoin(JoinMasterList,custfilterJoinList);
                    tempCriteria = (Criteria)criteriaDetails.get("criteria");
                    // ANDed with any earlier criteria, so a record must satisfy both the
                    // open-search conditions and the custom filter.
                    viewCriteria = (viewCriteria!=null)? viewCriteria.and((Criteria) tempCriteria):(Criteria) tempCriteria;
                }
            }
                
            // The view's own criteria expression is resolved the same way, so results also always
            // satisfy the view's criteria.
            Long baseviewCriId = baseView.getCriteriaExpressionId();
            if(baseviewCriId!=null){
                ClientInterfaceImpl clientObject = new ClientInterfaceImpl(baseView.getApplicationId(), null, AppCreatorUtil.getOwnerZuid());
                clientObject.setViewDetails(true, baseView.getViewId());
                clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(AppCreatorUtil.getOwnerZuid())));

                HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(baseviewCriId, new Hashtable(), clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
                JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
                HashMap joinMap = JoinUtil.addJoinDetails(null, baseView.getBaseForm().getFormId().toString(), joinDetail);
                List custfilterJoinList = (List) joinMap.get("joinlist");
                checkAndAddJoin(JoinMasterList,custfilterJoinList);
                tempCriteria = (Criteria)criteriaDetails.get("criteria");
                viewCriteria = (viewCriteria!=null)? viewCriteria.and((Criteria) tempCriteria):(Criteria) tempCriteria;
            }
            // Joins are added only after every source has been merged.
            for (Object join : JoinMasterList) {
                viewQuery.addJoin((Join)join);
            }
            if (viewCriteria != null) {
                viewQuery.setCriteria(viewCriteria);
            }

            // Entries have the form "label:flag", for example "Name:true;Age:false" sorts Name
            // ascending and then Age descending. Boolean.valueOf is true only for "true" in any
            // case, so any other flag sorts descending.
            if (criteriaParams.containsKey("sortBy")) {
                String orderByStr = String.valueOf(criteriaParams.get("sortBy"));
                String[] orderByArr = orderByStr.split(";");
                Hashtable<String, ZCViewField> delugdeNameVSViewField = this.getViewFieldsMap();
                List <SortColumn> sortColumnList = new ArrayList();
                ZCViewField sortField = null;
                for (String orderBy : orderByArr) {
                    int colonIDX = orderBy.indexOf(":");
                    String labelName = orderBy.substring(0, colonIDX);
                    String isAsc = orderBy.substring(colonIDX + 1);
                    String ascDescStr = "true".equals(isAsc) ? "Asc" : "Desc";
                    sortField = delugdeNameVSViewField.get(labelName);
                    // Select fields are sorted on the referenced form's alias rather than the view
                    // field's own table.
                    String tableAlias =  sortField.isSelectField()?sortField.getRefFormTableAlias(): sortField.getTableAlias();
                    sortColumnList.add(new SortColumn(tableAlias, sortField.getColumnName(), Boolean.valueOf(isAsc)));
                }
                viewQuery.addSortColumns(sortColumnList);
            } else {
                baseView.getSorting();
            }
            viewQuery.setRange(new Range(1, 1));
            return viewQuery;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }
    /**
     * Keys the view fields by plain form field label, without the mapping prefix that open-search
     * keys use; if two fields share a label, the later one wins.
     */
    public Hashtable<String, ZCViewField> getViewFieldsMap() throws DataAccessException, MissingMetaObjectException{
        Hashtable<String,ZCViewField> labelNameVsViewFields = new Hashtable();
        List<ZCViewField> viewFieldList = (List) baseView.getViewFields();
        for(ZCViewField viewField:viewFieldList){
           labelNameVsViewFields.put(viewField.getFormField().getLabelName(), viewField);
        }
        return labelNameVsViewFields;
    }
    
    /**
     * Appends each join from slaveList that List.contains, and so Join's equals, does not find in
     * joinMasterList, keeping their order; the master list is changed in place.
     */
    public void checkAndAddJoin(List joinMasterList ,List slaveList){
        for(Object join : slaveList){
            if(!joinMasterList.contains(join)){
                joinMasterList.add(join); 
            }
        }        
    }

}
