package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.monitor.PredictUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.task.internal.TaskManagerImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ClientInterfaceImpl implements ClientInterface {
    private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());

    private Long formid = null;
    private String dateFormatInTable="dd-MMM-yyyy";
    private Long formComponentId = null;
    private HttpServletRequest requestObj = null;

    private HashMap<Long, DataObject> refFormDoMap = new HashMap<Long, DataObject>();
    private HashMap<Long, DataObject> formDoMap = new HashMap<Long, DataObject>();
    DataObject formComponent = null;

    @Override
    public HashMap executeMapExternalTask(int operator, List parameterList) throws Exception {
        // Operators other than 1, 2 and 4 throw.
        switch (operator) {
            case 1:
                return getExternalParameter(getPageComponentId(), getRequestObj());
            case 2:
                return getFieldProperty(formComponentId);
            case 4:
                // The first parameter is a component name, and its page component id is passed on
                // as the form id.
                return getFormFieldsMap(getPageComponentId((String) parameterList.get(0)));
            default:
                throw new Exception("invalid operator");
        }
    }
    
    @Override
    public List executeListExternalTask(int operator, List parameterList) throws Exception {
        switch (operator) {
        	// No list operator is supported, so every call throws.
        	default:
                throw new Exception("invalid operator");
        }
    }

    public void setRequestObj(Object requestObj) {
        // A non-null argument must be an HttpServletRequest, or the cast throws
        // ClassCastException; null is stored as is.
        this.requestObj = (HttpServletRequest) requestObj;
    }

    private HttpServletRequest getRequestObj() {
        return requestObj;
    }

    private HashMap<String, String> getExternalParameter(Long formCompID, HttpServletRequest request) throws DataAccessException {

        Table table = new Table("Form_Select_Option");
        SelectQuery query = new SelectQueryImpl(table);
        Join join0=new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
        Join join1=new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},1);
        Join join2=new Join("Form","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},1);
        Join join3=new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1);
        Join join4=new Join("WebApplication","External_Parameter",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1);
        query.addJoin(join0);
        query.addJoin(join1);
        query.addJoin(join2);
        query.addJoin(join3);
        query.addJoin(join4);
        query.addSelectColumn(new Column(null, "*"));
        // Only non-system page components count.
        Criteria criteria = ZCCriteria.get(new Column("Form_Select_Option","FORM_COMPONENT_ID"), formCompID, 0);
        criteria=criteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
        
        query.setCriteria(criteria);
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        HashMap<String, String> returnMap = new HashMap<String, String>();
        Iterator itr = dataObj.getRows("External_Parameter");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            String paramName = (String) row.get("PARAMETER_NAME");
            String paramValue = (String) row.get("PARAMETER_VALUE");
            // A stored value of the literal "[request]" is replaced by the current request's
            // parameter of the same name. That result is null when the request lacks the
            // parameter.
            if (paramValue.equals("[request]")) {
                paramValue = request.getParameter(paramName);
            }


            // When several rows share a parameter name, the last one read wins.
            returnMap.put(paramName, paramValue);
        }
        return returnMap;
    }

    private HashMap<String, Object> getFieldProperty(Long fcId) throws Exception {
        Table table = new Table("Form_Select_Option");
        SelectQuery query = new SelectQueryImpl(table);
        query.addSelectColumn(new Column(null, "*"));
        Join join=new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
        query.addJoin(join);
        query.setCriteria(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), fcId, 0));
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        HashMap<String, Object> returnMap = new HashMap<String, Object>();
        // Yields an empty map when no referenced component is found; otherwise it uses the first
        // row's label and display name.
        if (dataObj.containsTable("Form_Component")) {
            Row row = dataObj.getRow("Form_Component");
            returnMap.put("name", row.get("LABEL_NAME"));
            returnMap.put("commName", row.get("DISPLAY_NAME"));
        }
        return returnMap;
    }

    public Long getInitWorkflow() throws Exception {
        Table table = new Table("Form_Select_Option");
        SelectQuery query = new SelectQueryImpl(table);
        query.addSelectColumn(new Column(null, "*"));
        Join join0=new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
        Join join1 = new Join("Form_Component","Form_Default_Function", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        Criteria cri=new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), getPageComponentId(), 0);
        cri=cri.and(new Criteria(new Column("Form_Default_Function", "FUNCTION_TYPE"), Integer.valueOf(1), 0));
        query.setCriteria(cri);
        query.addJoin(join0);
        query.addJoin(join1);
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        // Uses the WORKFLOW_ID of the default function of type 1 when one exists.
        if (dataObj.containsTable("Form_Default_Function")) {
            Row row = dataObj.getRow("Form_Default_Function");
            return (Long) row.get("WORKFLOW_ID");
        }
        // Without such a function, a fixed workflow id is returned instead of null.
        return new Long("4000000002139");
    }

    public Long getPageComponentId(String nViewName) throws DataAccessException {


        Table table = new Table("Page_Component");
        SelectQuery query = new SelectQueryImpl(table);
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), nViewName, 0));
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        // Returns null when no page component has this name, and the first row's id when several
        // match.
        if (dataObj.containsTable("Page_Component")) {
            return (Long) dataObj.getRow("Page_Component").get("PAGE_COMPONENT_ID");
        }
        return null;
    }

    public HashMap<String, String> getFormFieldsMap(Long formId) throws Exception {
        // Restricts the rows of the returned DataObject to components of formId.
        Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
        DataObject formComp = FormUtil.getFormDetails(formId, true, false, true, true, false, false);
        Iterator formCompRows = formComp.getRows("Form_Component", formCompCri);
        HashMap<String, String> fieldMap = new HashMap();
        while (formCompRows.hasNext()) {
            Row formCompRow = (Row) formCompRows.next();
            Integer componentType = (Integer) formCompRow.get("COMPONENT_TYPE");
            // Components of type 14 are left out of the field map.
            if (componentType.intValue() == 14) {
                continue;
            }
            String componentLabelName = (String) formCompRow.get("LABEL_NAME");
            String displayName = (String) formCompRow.get("DISPLAY_NAME");
            fieldMap.put(componentLabelName, displayName);
        }
        // These built-in field names are removed after the loop, so they never appear even when
        // the form defines them.
        fieldMap.remove("Added_User");
        fieldMap.remove("Added_Time");
        fieldMap.remove("Modified_User");
        fieldMap.remove("Modified_Time");
        fieldMap.remove("Added_User_IP_Address");
        fieldMap.remove("Modified_User_IP_Address");
        fieldMap.remove("ID");
        return fieldMap;
    }

    public String getMailServerDomain(String mailServer) {
        return BusinessUtil.getRebrandValForKey(mailServer);
    }
    
    /**
     * Any exception is logged and treated as not multi-select; only component type 13 returns
     * true.
     */
    public boolean isMultiSelect(Long formID, String labelName) {
        try {
            Criteria ct1 = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
            Criteria ct2 = new Criteria(new Column("Form_Component", "LABEL_NAME"), labelName, 0);
            SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
            sq.addSelectColumn(new Column(null, "*"));
            sq.setCriteria(ct1.and(ct2));
            DataObject formCmpDO = AppCreatorUtil.getPersistence().get(sq);
            Row row = formCmpDO.getRow("Form_Component");
            Object typeObj = row.get("COMPONENT_TYPE");
            int typeValue = ((Integer) typeObj).intValue();
            if (typeValue != 13) {
                return false;
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
            return false;
        }
        return true;
    }
    
    public  boolean isGAppUser(Long zuid){
        return GAppsIntegrationUtil.isGappsDomainExistForZuid(zuid);
    }

    /**
     * Resolves a lookup field's stored value or values to the display text built from the
     * referenced form's row. It takes the subform path when isSubForm is true, and fieldName then
     * names the subform.
     */
    public Object getCombinedLookupDisplayValue(String fieldName, String subformfieldName, Boolean isSubForm, Object value, WorkFlowContext wfContext) throws Exception {
        Object combinedValue = "";
        List combinedValList = new ArrayList();
        List formSelFieldsCompList = new ArrayList();
        DataObject subformDO = null;
        // dateFormatInTable is read only after getDateFormat() has run; its initial value is
        // dd-MMM-yyyy.
        getDateFormat();
        String dateFormat = dateFormatInTable;
        String refColumnName = null;
        String tableName = null;
        Long refFormID = null;
        Row formSelOptRow = null;
        DataObject formCompDO = null;
        DataObject refFormCompDO = null;
        DataObject referenceFormCompDO = null;
        // Loaded once per instance from formid and reused by every later call on the same
        // instance.
        if (formComponent == null) {
            formComponent = PersistenceUtil.getFormDetails(formid, false, true);
        }
        if (isSubForm) {
            subformDO = getNewNViewFormDO(fieldName);
            Criteria cr = new Criteria(new Column("Form_Component", "LABEL_NAME"), subformfieldName, 0);
            Row formCompRow = subformDO.getRow("Form_Component", cr);
            Long compId = (Long) formCompRow.get("FORM_COMPONENT_ID");
            Long formId = (Long) formCompRow.get("FORM_ID");
             Criteria crit1 = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), compId, 0);
            formSelOptRow = subformDO.getRow("Form_Select_Option", crit1);
            Long refFormCompID = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
            Long optionID = (Long) formSelOptRow.get("OPTION_ID");
            Criteria crit2 = new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), optionID, 0);
             Row formSelFieldsRow = subformDO.getRow("Form_Select_Fields", crit2);
            // On the subform path a missing Form_Select_Fields row always gives "", whatever
            // getHolderClass() returns.
            if (formSelFieldsRow == null) {
                return "";
            }
            Iterator it = subformDO.getRows("Form_Select_Fields", crit2);
            while (it.hasNext()) {
                Row compRow = (Row) it.next();
                Long formCompId = (Long) compRow.get("FORM_COMPONENT_ID");
                formSelFieldsCompList.add(formCompId);
            }
            // Each form DataObject is taken from its cache map when present and loaded otherwise.
            referenceFormCompDO = formDoMap.get(formId);
            if (referenceFormCompDO == null) {
                referenceFormCompDO = getCompleteRefFormDO(subformDO, formId);
            }
            Criteria crit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
            Row refFormCompRow = referenceFormCompDO.getRow("Form_Component", crit);
            refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
            refFormID = (Long) refFormCompRow.get("FORM_ID");
            refFormCompDO = refFormDoMap.get(refFormID);
            if (refFormCompDO == null) {
                refFormCompDO = getReferenceFormDO(refFormID);
            }
            Criteria cri = new Criteria(new Column("Form", "FORM_ID"), refFormID, 0);
            tableName = (String) refFormCompDO.getRow("Form", cri).get("TABLE_NAME");
            formCompDO = subformDO;
        } else {
            Criteria cr = new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldName, 0);
            Row formCompRow = formComponent.getRow("Form_Component", cr);
            Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
            Long formId = (Long) formCompRow.get("FORM_ID");
            Criteria crit1 = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompID, 0);
            formSelOptRow = formComponent.getRow("Form_Select_Option", crit1);
            // Without a select option, the result is null when getHolderClass() is set and ""
            // otherwise. The same rule applies to the missing-fields case below.
            if (formSelOptRow == null) {
                if (getHolderClass() != null) {
                    return null;
                }
                return "";
            }
            Long refFormCompID = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
            Long optionID = (Long) formSelOptRow.get("OPTION_ID");
            Criteria crit2 = new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), optionID, 0);
            Row formSelFieldsRow = formComponent.getRow("Form_Select_Fields", crit2);
            if (formSelFieldsRow == null) {
                if (getHolderClass() != null) {
                    return null;
                }
                return "";
            }
              Iterator it = formComponent.getRows("Form_Select_Fields", crit2);
            while (it.hasNext()) {
                Row compRow = (Row) it.next();
                Long formCompId = (Long) compRow.get("FORM_COMPONENT_ID");
                formSelFieldsCompList.add(formCompId);
            }
            referenceFormCompDO = formDoMap.get(formId);
            if (referenceFormCompDO == null) {
                referenceFormCompDO = getCompleteRefFormDO(formComponent, formId);
            }
            Criteria cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
            Row refFormCompRow = referenceFormCompDO.getRow("Form_Component", cri);
            refFormID = (Long) refFormCompRow.get("FORM_ID");
            refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
            refFormCompDO = refFormDoMap.get(refFormID);
            if (refFormCompDO == null) {
                refFormCompDO = getReferenceFormDO(refFormID);
            }
            Criteria crit = new Criteria(new Column("Form", "FORM_ID"), refFormID, 0);
            tableName = (String) refFormCompDO.getRow("Form", crit).get("TABLE_NAME");
            formCompDO = formComponent;
         }
        IndexedDO valueIDO = getActualDataObjectForDisplay(refFormCompDO, tableName, refColumnName, value, formSelFieldsCompList);
        if (value instanceof List) {
            List valList = (List) value;
            try {
                // Lists of 25000 values or more raise an asynchronous predict event that carries
                // the size. Any Throwable from this reporting is logged and swallowed, so the
                // display lookup below still runs.
                if (valList.size() >= 25000) {
                    Map<Object, Object> map = PredictUtil.getCommentMap();
                    map.put("SIZE", valList.size());
                    PredictUtil.risePredictEventViaAsyncSchedule("TOO_MANY_OPTION_FETCH_FOR_REL_FIELD", map);
                }
            }catch (Throwable t) {
                out.log(Level.SEVERE,"Error",t);
            }

            for (int j = 0; j < valList.size(); j++) {
                Row refTableRow = valueIDO.getRow(tableName, refColumnName, valList.get(j));
                // A value with no matching row in the referenced table is shown as the value
                // itself, so it is passed through rather than dropped.
                if (refTableRow == null) {
                    combinedValue = valList.get(j);
                }
                else{
                combinedValue = getCombinedValueForDisplay(refFormID, formCompDO, formSelOptRow, refTableRow, dateFormat, refFormCompDO,valueIDO);
                }
                combinedValList.add(combinedValue);
            }
            // When a holder class is set, the per-value list is returned as is. Otherwise it is
            // converted with TaskManagerImpl.convertToJsArray for the workflow context.
            if (getHolderClass() != null) {
                return combinedValList;
            }
            combinedValue = TaskManagerImpl.convertToJsArray(combinedValList, wfContext);
        } else {
            Row refTableRow = valueIDO.getRow(tableName, refColumnName, value);
            if (refTableRow == null) {
                // A single value that is not found falls back to its string form.
                combinedValue = value.toString();
            }
            else{
            combinedValue = getCombinedValueForDisplay(refFormID, formCompDO, formSelOptRow, refTableRow, dateFormat, refFormCompDO,valueIDO);
        }
        }
        return combinedValue;
    }
    
   /**
    * Builds and runs one query on the referenced table. It selects the primary key, the reference
    * column and every display component, and adds relation-table joins for components of type 12
    * or 13.
    */
   private IndexedDO getActualDataObjectForDisplay(DataObject refFormCompDO, String tableName, String refColumnName, Object value, List formSelFieldsCompList) throws DataAccessException, MetaDataException {
        int compType = 0;
        String columnName = null;

        SelectQuery query = new SelectQueryImpl(new Table(tableName));
        query.addSelectColumn(new Column(tableName, tableName + "_PK"));
        query.addSelectColumn(new Column(tableName, refColumnName));
       // Only the components listed in Form_Select_Fields for this option add columns to the
       // query.
       Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(formSelFieldsCompList), 8);
        Iterator iter = refFormCompDO.getRows("Form_Component", cr);
        while (iter.hasNext()) {
            Row formcompRow = (Row) iter.next();
            Long fcid = (Long) formcompRow.get("FORM_COMPONENT_ID");
            compType = (Integer) formcompRow.get("COMPONENT_TYPE");
            if (compType == 12 || compType == 13) {
                // Related fields are joined through their relation table to the referenced form's table
                Criteria cri = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), fcid, 0);
                Row row = refFormCompDO.getRow("Form_Select_Option", cri);
                String relTableName = (String) row.get("TABLE_NAME");
                query.addSelectColumn(new Column(relTableName, tableName + "_PK"));
                Long refFCid = (Long) row.get("REF_FORM_COMPONENT_ID");
                Criteria crit = new Criteria(new Column("FORM_COMPONENT_ALIAS", "FORM_COMPONENT_ID"), refFCid, 0);
                Row fRow = refFormCompDO.getRow("FORM_COMPONENT_ALIAS", crit);
                // The referenced table name is "t_" followed by the form id, so form id 42 gives
                // t_42.
                String refTableName = "t_" + (Long) fRow.get("FORM_ID");
                columnName = (String) fRow.get("COLUMN_NAME");
                // The alias is prefixed with the component id so that two related fields pointing
                // at the same form get distinct aliases. For example, fcid 7 and table t_42 give
                // the alias 7_t_42.
                String refTableAlias = fcid + "_" + refTableName;
                query.addSelectColumn(new Column(refTableAlias, refTableName + "_PK"));
                query.addSelectColumn(new Column(refTableAlias, columnName));
                query.addSelectColumn(new Column(relTableName, "*"));
                Join j1 = new Join(tableName, relTableName, new String[]{tableName + "_PK"}, new String[]{tableName + "_PK"}, tableName, relTableName, 1);
                Join j2 = new Join(relTableName, refTableName, new String[]{refTableName + "_PK"}, new String[]{refTableName + "_PK"}, relTableName, refTableAlias, 1);
                query.addJoin(j1);
                query.addJoin(j2);
            } else {
                columnName = (String) formcompRow.get("COLUMN_NAME");
                query.addSelectColumn(new Column(tableName, columnName));
            }
        }
        if (value instanceof List) {
            List listVal = (List)value;
            // An empty list skips the query entirely and yields an empty IndexedDO, so the
            // caller's loop has nothing to resolve.
            if(listVal.size()==0){
                return new IndexedDO(new WritableDataObject());
            }
            else if (listVal.size()==1) {
                query.setCriteria(new Criteria(new Column(tableName, refColumnName), listVal.get(0), 0));
                query.setRange(new Range(0, 1));
            }
             else {
            query.setCriteria(new Criteria(new Column(tableName, refColumnName), listVal.toArray(new Object[listVal.size()]), 8));
            }
        } else {
            query.setCriteria(new Criteria(new Column(tableName, refColumnName), value, 0));
            // A non-list value is matched directly and capped at one row.
            query.setRange(new Range(0, 1));
        }
         DataObject dObj = AppCreatorUtil.getPersistence().get(query);
        // The result is indexed on refColumnName, so the callers' getRow(tableName, refColumnName,
        // value) lookups match rows by that column.
        Map<String, Set<String>> indexMap = new HashMap<String, Set<String>>();
        Set<String> indexCols = new HashSet<String>();
        indexCols.add(refColumnName);
         indexMap.put(tableName, indexCols);
         return new IndexedDO(dObj, indexMap);
    }
}
