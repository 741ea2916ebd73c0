package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecutionUtil {
    /**
     * Records from this class are logged under the EvalFunction logger name, so they are filtered
     * and routed with that class's output.
     */
    static Logger logger = Logger.getLogger(EvalFunction.class.getName());

    /**
     * Returns true when at least one FormFileAction row matches both the form id and the event
     * code, and false when none does.
     */
    public static boolean containsFormFileActionRow(Long formId, int actionType) throws Exception {
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("FormFileAction"));
        sq.addSelectColumn(new Column(null, "*"));
        Criteria cri = new Criteria(new Column("FormFileAction", "FORM_ID"), formId, 0);
        cri = cri.and(new Criteria(new Column("FormFileAction", "EVENT"), Integer.valueOf(actionType), 0));
        sq.setCriteria(cri);
        DataObject dataObj = PopulationUtil.getPersistence().get(sq);
        Row actionRow = dataObj.getRow("FormFileAction");
        if(actionRow != null )return true;
        return false;
    }

    /**
     * Resolves a lookup or select value to the referenced record(s), registers each one through
     * addEntityToForm, and returns a map with "pks" and "values". For multi-select fields both
     * entries are lists. Otherwise they are single objects, and null is returned when nothing
     * matches and the field is not an integration component.
     */
    public static HashMap getRelObject(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue, boolean isPK, Map<String, Object> columnValues) throws DataAccessException {
        DelugeFormBean refNView = formField.getRefNView();
        try{
            // A load failure is only logged, so refComp below may be null; every use of it is
            // null-checked.
            refNView.loadNViewCompDetails();
        }
        catch(Exception e){
          logger.log(Level.INFO, "Could Not load nviewcomponents::::");
        }
        // For lookups this compares app ids. For other fields it is true only for select
        // components.
        boolean isSameApp = formField.isLookup() ? refNView.getAppID().equals(runTimeApp.getAppID()) : formField.isSelectComponent();
        String pkColumn = refNView.getPk(); 
        List<Object> pkValues = new ArrayList();
        NViewComponent refComp = refNView.getNViewCompDetail(formField.getRefNViewComp());
        
        if(pkValue instanceof List){
            // Only the first element is type-checked. When it is a Timestamp, every element is
            // converted from the view's symbol-table time zone to
            // DataModelConstants.DEFAULTTIMEZONE before querying.
            if(refComp!= null && refComp.isDateTimeComponent() && !((List) pkValue).isEmpty() && ((List) pkValue).get(0) instanceof java.sql.Timestamp){
                for (Object value: (List<Object>) pkValue) {
                    pkValues.add(DataTypes.convertTimeZone((java.sql.Timestamp)value, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE));
                }
            }else{
                // Other lists are passed through as they are, without conversion.
                pkValues = (List<Object>) pkValue;
            }
        }
        else{
            if(refComp!= null && refComp.isDateTimeComponent() && pkValue instanceof java.sql.Timestamp){
                pkValue = DataTypes.convertTimeZone((java.sql.Timestamp)pkValue, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
            }
            // A single value is wrapped so the query below always receives an array.
            pkValues.add(pkValue);
        }
        List<Column> selectColumns = new ArrayList();
        selectColumns.add(new Column(refNView.getTableName(), refNView.getPk()));
        selectColumns.add(new Column(refNView.getTableName(), refNView.getBasedIDColumn()));
        selectColumns.add(new Column(refNView.getTableName(), formField.getColumnName()));
        // This list mirrors selectColumns entry for entry, so convertSelectedColumnsToEntity reads
        // the same columns that were selected.
        List<String> selectColumnsForEntity = new ArrayList();
        selectColumnsForEntity.add(refNView.getPk());
        selectColumnsForEntity.add(refNView.getBasedIDColumn());
        selectColumnsForEntity.add(formField.getColumnName());
        if(formField.isIntegrationComponent()){
            for(String columnName : formField.getIntegDisplayColumnName()){
                selectColumns.add(new Column(refNView.getTableName(), columnName));
                selectColumnsForEntity.add(columnName);

            }
        }

        Iterator<Row> dataRows = getRecordBasedOnField(refNView, formField, pkValues.toArray(), isPK, selectColumns);
        if (formField.isMultiSelectComponent()) {
            HashMap valueHash = new HashMap();
            List<Object> pks = new ArrayList();
            List<Object> exactValues = new ArrayList();
            List<Object> orderedPks = new ArrayList();
            List<Object> orderExactValues = new ArrayList();

            // Rows arrive in query order, not in the order of pkValues. Each row's pk and matched
            // value are collected here and reordered below.
            while (dataRows.hasNext()) {
                Row dataRow = dataRows.next();
                Entity refEntity = Util.convertSelectedColumnsToEntity(dataRow, pkColumn, selectColumnsForEntity);
                pks.add((Long) refEntity.getValue(refNView.getPk()));
                exactValues.add(refEntity.getValue(formField.getColumnName()));
                addEntityToForm(formField, refEntity, runTimeApp, isSameApp && runTimeApp.containsForm(refNView.getFormID()), isSameApp, false);
            }
            // This rebuilds both lists in the caller's pkValues order and drops requested values
            // that matched no row. For example, pkValues [b, a, x] with rows for a and b gives
            // values [b, a] and their pks in the same order. A duplicated request value appears
            // twice, and indexOf picks the first matching row.
            int totalPks = 0;
            while (totalPks < pkValues.size()) {
                if (exactValues.contains(pkValues.get(totalPks))) {
                    orderExactValues.add(pkValues.get(totalPks));
                    orderedPks.add(pks.get(exactValues.indexOf(pkValues.get(totalPks))));
                }
                totalPks++;
            }
            valueHash.put("pks", (List) orderedPks);
            valueHash.put("values", (List) orderExactValues);
            return valueHash;
        } else {
            HashMap valueHash = new HashMap();
            // Only the first matching row is used for single-value fields.
            if (dataRows.hasNext()) {
                Row dataRow = dataRows.next();
                Entity refEntity = Util.convertSelectedColumnsToEntity(dataRow, pkColumn, selectColumnsForEntity);
                addEntityToForm(formField, refEntity, runTimeApp, isSameApp && runTimeApp.containsForm(refNView.getFormID()), isSameApp, true);
                valueHash.put("pks", refEntity.getValue(refNView.getPk()));
                valueHash.put("values", refEntity.getValue(formField.getColumnName()));
            }
            else {
                // With no stored row, an integration field still gets an entity. Its pk comes from
                // getGroupFieldPK and its column holds the raw pkValue, so the value stays
                // addressable.
                if(formField.isIntegrationComponent()){
                    Entity refEntity = new Entity(refNView.getTableName());
                    Long tempID = ExecutionUtil.getGroupFieldPK(runTimeApp, formField);
                    refEntity.setPK(tempID);
                    refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), refNView.getPk(), tempID));
                    refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), formField.getColumnName(), pkValue));
                    String dispColumn = "integ_"+formField.getLabelName();
                    if(columnValues.get(dispColumn) != null){
                        // The "integ_<label>" entry holds the display values joined by
                        // FILTER_COMMA_CONSTANT. The parts are paired by position with
                        // getIntegDisplayColumnName, so the i-th part goes to the i-th display
                        // column.
                        String[] combinedValues = columnValues.get(dispColumn).toString().split(DataModelConstants.FILTER_COMMA_CONSTANT);

                        for(int i=0; i<combinedValues.length; i++){
                            String columnName =(String) formField.getIntegDisplayColumnName().get(i);

                            refEntity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), columnName, combinedValues[i]));
                        }
                    }
                    addEntityToForm(formField, refEntity, runTimeApp, isSameApp && runTimeApp.containsForm(refNView.getFormID()), isSameApp, true);
                    valueHash.put("pks", refEntity.getValue(refNView.getPk()));
                    valueHash.put("values", refEntity.getValue(formField.getColumnName()));
                    return valueHash;

                }
                return null;
            }
            return valueHash;
        }
    }

    /**
     * Fills cd from the entity with this pk in the group form's entity set. A temporary pk marks
     * the record as "add". Any other pk marks it as "edit" and carries the recID read from the
     * "<ALTable>_PK" column.
     */
    public static void convertEntityToCompositeData(DelugeFormComponentBean formComp, RunTimeApp runTimeApp, Long pkValue, CompositeData cd) throws DataAccessException {
        String tableName = AppCreatorUtil.getALTableName(formComp.getComponentType());
        EntitySet entitySet = runTimeApp.getForm(formComp.getRefNView().getGroupFormID()).getEntitySet();
        Entity refEntity = entitySet.getEntity(pkValue); 
        NView refNView = formComp.getRefNView(); 
        if(entitySet.getTemporaryPKs().contains(pkValue)){
            cd.setCD("status", CompositeData.Status.add.toString());
        }
        else{
            cd.setCD("status", CompositeData.Status.edit.toString());
            cd.setCD("recID", refEntity.getValue(tableName+"_PK").toString());
        }
        Iterator iter = refNView.getNViewComponents().keySet().iterator();
        while (iter.hasNext()) {
            Object subFieldLinkName = iter.next();
            NViewComponent nviewComp = refNView.getNViewCompDetail(subFieldLinkName.toString());
            Object val = refEntity.getValue(nviewComp.getColumnName());
            // The cast requires every sub-field value in the entity to be a String or null.
            cd.setCD(nviewComp.getLinkName(), (String)val);
        }
    }

    /**
     * Returns an empty data object when value is null. Otherwise value's text must parse as a Long
     * pk. The result is one row holding every sub-field column of that entity.
     */
    public static Object convertEntityToDataObject(DelugeFormComponentBean formComp, RunTimeApp runTimeApp, Entity entity, Object value) throws DataAccessException {
        String tableName = AppCreatorUtil.getALTableName(formComp.getComponentType());
        WritableDataObject dObj = new WritableDataObject();
        if(value != null){
            Long pkValue=null;
            Entity refEntity = null;
            Row row = new Row(tableName);
            pkValue = Long.valueOf(value.toString());
            refEntity = runTimeApp.getApp(formComp.getRefNView().getAppID()).getForm(formComp.getRefNView().getGroupFormID()).getEntitySet().getEntity(pkValue); 
            NView refNView = formComp.getRefNView(); 
            Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
            while (iter.hasNext()) {
               NViewComponent nviewComp = refNView.getNViewCompDetail(iter.next());
               Object val = refEntity.getValue(nviewComp.getColumnName());
               row.set(nviewComp.getColumnName(), val);
            }
            dObj.addRow(row);
       }
        return dObj;
    }

    /**
     * Builds the subform rows and returns their pk list. A DataObject yields one entity per stored
     * row. An ArrayList is returned as the same list. An empty or null value creates defaultRows
     * new rows. Any other type gives an empty list.
     */
    public static Object getSubFormRelValue(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue, int subFormCnt, int defaultRows, int actionType, int currentRowNo, boolean isPK, HashMap<String,String> subFormRowHash, DelugeFileSource delugeDataSource) throws Exception {
        DelugeFormBean refNView = formField.getRefNView();
        Entity refEntity = null;
        boolean isFormExist = false;
        boolean isSameApp = formField.isSelectComponent();
        if(formField.isLookup()){
            isSameApp = refNView.getAppID().equals(runTimeApp.getAppID());
        }
        String pkColumn = refNView.getPk(); 
        Long pkid = 0L;
        List<Object> value = new ArrayList();
        String tableName=refNView.getTableName();
        if(pkValue!=null && !pkValue.equals("")){
            if(pkValue instanceof DataObject){
                DataObject dataObject = (DataObject)pkValue;
                int i=0;
                Iterator<Row> subformRows = dataObject.getRows(tableName);
                while(subformRows.hasNext()){
                    Row subFormRow = subformRows.next();
                    refEntity = Util.convertRowToEntity(subFormRow, pkColumn);
                    DelugeFormBean subFormRefNView = formField.getRefNView();
                    try{
                        // This reloads on every row. A failure is logged and the current component
                        // details are used.
                        subFormRefNView.loadNViewCompDetails();
                    }
                    catch(Exception ex){
                        logger.log(Level.INFO, "Could Not load subForm nviewcomponents::::");
                    }
                    HashMap<String, FormComponentBean> subFormComponents = subFormRefNView.getFormComponents();
                    if(subFormComponents != null){
                        Iterator<String> columns = subFormComponents.keySet().iterator();
                        while(columns.hasNext()){
                            String col = columns.next();
                            DelugeFormComponentBean eachField = (DelugeFormComponentBean)subFormComponents.get(col);   
                            // For relation fields, the referenced pks are read from the relation
                            // table rows tied to this subform row's pk. If that table is absent,
                            // the column is set to null.
                            if(eachField.isLookup() || (eachField.isSingleSelectComponent() && eachField.getRelTableName() != null) || eachField.isMultiSelectComponent()){
                                Object val = null;
                                if(dataObject.containsTable(eachField.getRelTableName())){
                                    Iterator<Row> relRows =  dataObject.getRows(eachField.getRelTableName(),new Criteria(new Column( eachField.getRelTableName(),pkColumn), subFormRow.get(pkColumn), 0));
                                    List<Long> valList = new ArrayList();
                                    while(relRows.hasNext()){
                                        Row eachRelRow = relRows.next(); 
                                        String refNViewPK = eachField.isSelfLookUp() ? eachField.getSelfLookUpRelPK() : eachField.getRefNViewPK(); 
                                        valList.add((Long)eachRelRow.get(refNViewPK));
                                        if(eachField.isMultiSelectComponent()){
                                            DelugeFormBean multiCompRefNView = eachField.getRefNView();
                                            boolean isRefFieldSameApp = true;
                                            boolean isRefFieldFormExist = false;
                                            String multiCompRefNViewPK = multiCompRefNView.getPk(); 
                                            Row multiCompRefRow;
                                            Entity multiCompRefEntity;
                                            multiCompRefRow = dataObject.getRow(multiCompRefNView.getTableName(), new Criteria(new Column(multiCompRefNView.getTableName(), multiCompRefNViewPK),  eachRelRow.get(multiCompRefNViewPK) , 0));
                                            // The referenced record may be stored under its own
                                            // table name or under "<componentID>_<table>". Both
                                            // are tried in that order.
                                            if(multiCompRefRow==null){
                                                multiCompRefRow = dataObject.getRow(eachField.getComponentID()+"_"+multiCompRefNView.getTableName(), new Criteria(new Column(eachField.getComponentID()+"_"+multiCompRefNView.getTableName(), multiCompRefNViewPK),  eachRelRow.get(multiCompRefNViewPK) , 0));
                                            }
                                            if(multiCompRefRow==null){
                                                String refTable=eachField.getComponentID()+"_"+multiCompRefNView.getTableName();
                                                logger.log(Level.SEVERE, "MultiComponent Ref row Not Loaded::tableName::{0}::refTableName::::{1}", new Object[]{multiCompRefNView.getTableName(), refTable});
                                                // The pk was already added to valList, so the value
                                                // keeps it even though no entity is registered for
                                                // it.
                                                continue ;
                                            }
                                            
                                            multiCompRefEntity = Util.convertRowToEntity(multiCompRefRow, multiCompRefNViewPK);
                                            if(eachField.isLookup()){
                                                isRefFieldSameApp = multiCompRefNView.getAppID().equals(runTimeApp.getAppID());
                                            }

                                            if(isRefFieldSameApp){
                                                isRefFieldFormExist = runTimeApp.containsForm(multiCompRefNView.getFormID());
                                            }
                                            addEntityToForm(eachField, multiCompRefEntity, runTimeApp, isRefFieldFormExist, isRefFieldSameApp, false);
                                        }
                                    }
                                    if(eachField.isMultiSelectComponent()){
                                        val = valList;
                                    }
                                    else{
                                        // Non-multi fields keep only the first related pk, or null
                                        // when none is found.
                                        val =valList.size()>0?(Long)valList.get(0):null;
                                    }
                                }
                                refEntity.addOrUpdateColumn(eachField.getRelTableName(), val);
                            }
                            else if(eachField.isGroupComponent()){
                                Object val=null;
                                if (dataObject.containsTable(eachField.getRefNViewTableName())) {
                                    // The group record is matched by its pk against this subform
                                    // row's column value. A non-Long pk is replaced by
                                    // getGroupFieldPK so the entity can be keyed by a Long.
                                    Iterator<Row> relRows = dataObject.getRows(eachField.getRefNViewTableName(), new Criteria(new Column(eachField.getRefNViewTableName(), eachField.getRefNViewPK()), subFormRow.get(eachField.getColumnName()), 0));
                                    if (relRows.hasNext()) {
                                        Row eachRelRow = relRows.next();
                                        val = eachRelRow.get(eachField.getRefNViewPK());
                                        if(!(val instanceof Long)){
                                            val = getGroupFieldPK(runTimeApp,eachField);
                                        }
                                        Entity entity_GroupFields = Util.convertRowToEntity(eachRelRow, eachField.getRefNViewPK());
                                        entity_GroupFields.setPK((Long)val);
                                        isFormExist = runTimeApp.containsForm(eachField.getRefNView().getGroupFormID());
                                        addEntityToForm(eachField, entity_GroupFields, runTimeApp, isFormExist, isSameApp, true);
                                    }
                                }
                                refEntity.addOrUpdateColumn(eachField.getColumnName(), val);
                            }
                            else if(eachField.isFileBasedComponent()){
                                String columnName = eachField.getColumnName();
                                Object colValue = subFormRow.get(columnName);
                                int	compType = eachField.getComponentType();
                                // The stored file value is replaced by the path resolved through
                                // delugeDataSource.
                                String filePath=(String)DelugeUtil.getProperFilePath(colValue, delugeDataSource, compType, true);
                                refEntity.addOrUpdateColumn(columnName, filePath);
                            }
                        }
                    }
                    i++;
                    EntitySet eset = runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
                    // RECORD_LINK_ID must be present on every row, because it keys subFormRowHash
                    // to get the displayed row number.
                    Object recID=(Object)subFormRow.get("RECORD_LINK_ID");
                    if (refEntity.getValue(refNView.getPk()) instanceof Long) {
                        Long pk=(Long)refEntity.getValue(refNView.getPk());
                        value.add(pk);
                        refEntity.addOrUpdateColumn("rowNo", subFormRowHash.get(recID.toString()));
                    } else {
                        String rowNo = subFormRowHash.get(recID.toString());
                        Long pkid1 = eset.getTemporaryPK();
                        eset.addPkVsHash(pkid1, refEntity.getValue(refNView.getPk()));
                        refEntity.setPK(pkid1);
                        value.add(pkid1);
                        refEntity.addOrUpdateColumn("rowNo", rowNo);
                    }
                    if (isSameApp) {
                        isFormExist = runTimeApp.containsForm(refNView.getFormID());
                    }
                    addEntityToForm(formField, refEntity, runTimeApp, isFormExist, isSameApp, false);
                }
            }
            else if(pkValue instanceof ArrayList){
               value = (ArrayList)pkValue; 
            }
        }
        else{
            // New rows take negative ids from getRowCnt. For example, with currentRowNo -1 and
            // subFormCnt 3, they are -3001, -3002 and so on by position.
            for(int i=0; i<defaultRows; i++){
                HashMap<String, FormComponentBean> subFormComponents = refNView.getFormComponents();
                Iterator<String> columnNames = subFormComponents.keySet().iterator(); 
                refEntity = new Entity(tableName, pkColumn); 
                pkid = ExecutionUtil.getRowCnt(subFormCnt, i+1, currentRowNo);
                refEntity.setPK(pkid); 
                value.add(pkid);
                refEntity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), "rowNo", pkid));
                while(columnNames.hasNext()){
                    String columnName = columnNames.next(); 
                    DelugeFormComponentBean eachComp = (DelugeFormComponentBean)subFormComponents.get(columnName); 
                    Object defaultValue = ComponentUtil.getColumnDefaultValue(actionType, eachComp);                    
                    refEntity.addOrUpdateColumn(columnName,defaultValue);
                }
                addEntityToForm(formField, refEntity, runTimeApp, isFormExist, isSameApp, false);
            }
        }
        return value;
    }
    
    /**
     * Starts from the getRowCnt id. While that id is already in the entity set, it retries with a
     * 10000 multiplier and increasing row numbers. For example, with subFormCnt 2 and currentRowNo
     * 5, it tries -2005, then -20005, -20006 and so on.
     */
    public static Long getUniquePKID(DelugeFormComponentBean formField, RunTimeApp runTimeApp, int subFormCnt, int rowCnt, int currentRowNo) {
    	Long pkid = 0L;
    	EntitySet entitySet = runTimeApp.getApp(formField.getRefNView().getAppID()).getForm(formField.getRefNViewID()).getEntitySet();
    	pkid = ExecutionUtil.getRowCnt(subFormCnt, rowCnt, currentRowNo);
    	List<Long> pks = entitySet.getPKs();
		while(pks.contains(pkid)){
		  pkid = ((Long.valueOf(subFormCnt*10000)+currentRowNo)*-1);
		  currentRowNo++;
		}
		return pkid;
    }
    
    // Temporary subform row ids are negative so they never clash with stored record ids.
    public static Long getRowCnt(int subFormCnt, int rowCnt, int currentRowNo){
        Long pkid=0L;
        // A non-negative currentRowNo overrides rowCnt. For example, subFormCnt 2 with
        // currentRowNo 5 gives -2005, and with currentRowNo -1 and rowCnt 3 it gives -2003.
        if(currentRowNo>-1){
          pkid = Long.valueOf(subFormCnt*1000)+currentRowNo;
        }
        else{
          pkid = Long.valueOf(subFormCnt*1000)+rowCnt;
        }
        pkid = pkid*-1;
        return pkid; 
    }
}
