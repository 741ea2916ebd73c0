package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExecutionUtil {
	private static final Logger LOGGER = Logger.getLogger(ExecutionUtil.class.getName());
	/**
	 * Builds the value of a subform field as a list of record keys and registers each row's Entity
	 * with runTimeApp. A DataObject gets one entry per row of the subform table, an ArrayList is
	 * returned as given, any other non-empty pkValue yields an empty list, and a null or ""
	 * pkValue yields defaultRows new rows with negative keys.
	 */
	public static Object getSubFormRelValue(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue, int subFormCnt, int defaultRows, int actionType, int currentRowNo,HashMap<String, String> subFormRowHash, CreatorDelugeFileSource delugeFileSource) throws Exception {
		DelugeFormBean refNView = formField.getRefNView();
		boolean isFormExist = false;
		boolean isSameApp = formField.isSelectComponent();
		if(formField.isLookup()){
			isSameApp = refNView.getAppID().equals(runTimeApp.getAppID());
		}
		String pkColumn = refNView.getPk();
		List<Object> value = new ArrayList<Object>();// For SubForm Multiple Records; Collection is returned.
		String tableName = refNView.getTableName();
		com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(tableName);
		if(pkValue != null && !pkValue.equals("")) 
		{
			if(pkValue instanceof DataObject){
				DataObject dataObject = (DataObject)pkValue; 
				Iterator<Row> subformRows = dataObject.getRows(tableName);
				int rowCnt = 0;
				while(subformRows.hasNext()){
					Row subFormRow = subformRows.next();
					Entity refEntity = Util.convertRowToEntity(subFormRow, pkColumn);
					DelugeFormBean subFormRefNView = formField.getRefNView();
					try {
						// Runs again for every subform row. A load failure is only logged, and the
						// row is built from whatever components are already present.
						subFormRefNView.loadNViewCompDetails();
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE,"Could Not load subForm nviewcomponents ::::",ex);
					}
					HashMap<String, FormComponentBean> subFormComponents = subFormRefNView.getFormComponents();
					if(subFormComponents != null){
						for (String eachCompName : subFormComponents.keySet()) {
							DelugeFormComponentBean eachNViewComp = (DelugeFormComponentBean)subFormComponents.get(eachCompName);
							// Covers lookups, single selects backed by a relation table, and multi
							// selects. Their values come from the relation table rows that match
							// this subform row's primary key.
							if(eachNViewComp.isLookup()||(eachNViewComp.isSingleSelectComponent() && eachNViewComp.getRelTableName()!=null)||eachNViewComp.isMultiSelectComponent()){
								Object val = null;
								if(dataObject.containsTable(eachNViewComp.getRelTableName())){
									Iterator<Row> relRows = dataObject.getRows(eachNViewComp.getRelTableName(),ZCCriteria.get(new Column(eachNViewComp.getRelTableName(),pkColumn),subFormRow.get(pkColumn),0));
									List<Long> valList=new ArrayList<Long>();//For MultiSelect field
									while(relRows.hasNext()){
										Row eachRelRow = relRows.next();
										String refNViewPK = eachNViewComp.isSelfLookUp()?eachNViewComp.getSelfLookUpRelPK():eachNViewComp.getRefNViewPK();
										valList.add((Long)eachRelRow.get(refNViewPK));
										if(eachNViewComp.isMultiSelectComponent())
										{
											DelugeFormBean multiCompRefNView = eachNViewComp.getRefNView(); 
											boolean isRefFieldSameApp = true;
											boolean isRefFieldFormExist=false;
											String multiCompRefNViewPK = multiCompRefNView.getPk();
											Row multiCompRefRow = dataObject.getRow(multiCompRefNView.getTableName(), new Criteria(new Column(multiCompRefNView.getTableName(),multiCompRefNViewPK),eachRelRow.get(multiCompRefNViewPK),0));
											// When the plain reference table has no matching row,
											// the copy under the table name prefixed with the
											// component ID is tried.
											if(multiCompRefRow == null){
												multiCompRefRow = dataObject.getRow(eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName(), ZCCriteria.get(new Column(eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName(),multiCompRefNViewPK),eachRelRow.get(multiCompRefNViewPK),0));
											}
											if(multiCompRefRow==null)
											{
												String refTable = eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName();
												LOGGER.log(Level.SEVERE,"MultiComponent Ref row Not Loaded::tableName::{0}::refTableName::::{1}",new Object[] {multiCompRefNView.getTableName(), refTable });
												// The key was already added to valList above, so it
												// still appears in the field value even though no
												// entity is registered for it.
												continue;
											}
											else
											{
												Entity multiCompRefEntity = Util.convertRowToEntity(multiCompRefRow, multiCompRefNViewPK);
												if(eachNViewComp.isLookup()){
													isRefFieldSameApp = multiCompRefNView.getAppID().equals(runTimeApp.getAppID());
												}
												if(isRefFieldSameApp){
													isRefFieldFormExist = runTimeApp.containsForm(multiCompRefNView.getFormID());
												}
												addEntityToForm(eachNViewComp,multiCompRefEntity,runTimeApp,isRefFieldFormExist,isRefFieldSameApp,false);
											}
										}
									}
									if(eachNViewComp.isMultiSelectComponent())
									{
										val = valList;
									}
									else {
										// A single-valued field keeps only the first matching
										// relation row, or null when none match. If the relation
										// table is absent, val stays null for both kinds.
										val = !valList.isEmpty()?valList.get(0):null;
									}
								}
								refEntity.addOrUpdateColumn(eachNViewComp.getRelTableName(),val);
							}else if(eachNViewComp.isGroupField()){
								Object val = null;
								String groupTableName = eachNViewComp.getRefNViewTableName();
								if(dataObject.containsTable(groupTableName)){
									String groupTablePk = eachNViewComp.getRefNViewPK();
									Iterator<Row> relRows = dataObject.getRows(groupTableName,ZCCriteria.get(new Column(groupTableName,groupTablePk),subFormRow.get(eachNViewComp.getColumnName()),0));
									if(relRows.hasNext()){
										Row eachRelRow = relRows.next();
										val = eachRelRow.get(groupTablePk);
										// A stored key that is not a Long is swapped for a
										// temporary key, so setPK below always receives a Long.
										if(!(val instanceof Long)){
											val = ExecutionUtil.getNextTemporaryPK(runTimeApp, eachNViewComp);
										}
										Entity entity_GroupFields = Util.convertRowToEntity(eachRelRow, groupTablePk);
										entity_GroupFields.setPK((Long)val);
										isFormExist = runTimeApp.containsForm(eachNViewComp.getGroupFormId());
										addEntityToGroupForm(eachNViewComp,entity_GroupFields,runTimeApp,isFormExist,actionType,false);
									}
								}
								refEntity.addOrUpdateColumn(eachNViewComp.getColumnName(),val);
							}else if(eachNViewComp.isSingleFileComponent()){
								String columnName = eachNViewComp.getColumnName();
								Object colValue = subFormRow.get(columnName);
								int compType = eachNViewComp.getComponentType();
								String filePath = (String)DelugeUtil.getProperFilePath(colValue, delugeFileSource, compType,true);
								refEntity.addOrUpdateColumn(columnName, filePath);
							}else if(eachNViewComp.isMultiFileComponent()){
								// Every nested row gets a fresh temporary key. The nested form's
								// EntitySet is created and added to runTimeApp first if the app
								// does not hold that form yet.
								DelugeFormBean nestedNView = (DelugeFormBean)eachNViewComp.getNestedFormCompBean().getFormBean();
								String nestedFormTableName = nestedNView.getTableName();
								if(dataObject.containsTable(nestedFormTableName)){
									Iterator<Row> relRows = dataObject.getRows(nestedFormTableName,new Criteria(new Column(nestedFormTableName,pkColumn),subFormRow.get(pkColumn),0));
									List<Long> pkList = new ArrayList<>();
									EntitySet nestedFormEntitySet; 
									if(runTimeApp.containsForm(nestedNView.getFormID())){
										nestedFormEntitySet = runTimeApp.getForm(nestedNView.getFormID()).getEntitySet();
									}else{
										nestedFormEntitySet = EntitySet.getInstance();
										LiveFormData runTimeForm = LiveFormData.getInstance(nestedNView.getFormID(), nestedNView.getTableName(), nestedFormEntitySet);
										runTimeApp.addForm(runTimeForm);
									}
									boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
									while(relRows.hasNext()){
										Row eachRelRow = relRows.next();
										Long pk = ExecutionUtil.getNextTemporaryPK(runTimeApp, eachNViewComp);
										Entity nestedFormEntity = Util.convertRowToEntity(eachRelRow, eachNViewComp.getColumnName());
										nestedFormEntity.setPK(pk);
										pkList.add(pk);
										nestedFormEntitySet.addEntity(nestedFormEntity);
										nestedFormEntitySet.addCurrentEntity(nestedFormEntity, isDualRecordInvolvedAction);
									}
									refEntity.addOrUpdateColumn(eachNViewComp.getColumnName(),pkList);
								}
							}
						}
					}
					rowCnt++;
					// Assumes the referenced app and form are already present in runTimeApp.
					EntitySet eset=runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
					Object recID = subFormRow.get("RECORD_LINK_ID");
					// A Long key is used directly. Any other key is replaced by a temporary key,
					// and addPkVsHash records the original value against it.
					if(refEntity.getValue(refNView.getPk()) instanceof Long)
					{
						Long pk=(Long)refEntity.getValue(refNView.getPk());
						value.add(pk);
						// RECORD_LINK_ID must be non-null here. The row number is looked up under
						// "linkName.recordId".
						refEntity.addOrUpdateColumn("rowNo", subFormRowHash.get(formField.getLinkName()+"."+recID.toString()));
					}
					else{
						String rowNo=subFormRowHash.get(formField.getLinkName()+"."+recID.toString());
						Long pkid=eset.getTemporaryPK();
						eset.addPkVsHash(pkid,refEntity.getValue(refNView.getPk())); 
						refEntity.setPK(pkid);
						value.add(pkid);
						refEntity.addOrUpdateColumn("rowNo", rowNo);
					}
					// For another app, isFormExist is not recomputed here.
					if(isSameApp){
						isFormExist = runTimeApp.containsForm(refNView.getFormID());
					}
					addEntityToForm(formField, refEntity,runTimeApp,isFormExist,isSameApp,false);
				}
			}else if(pkValue instanceof ArrayList){
				value = (ArrayList)pkValue;
			}
		}else {
			for(int i = 0; i < defaultRows; i++) {
				HashMap<String, FormComponentBean> subFormComponents = refNView.getFormComponents();
				Iterator<String> columnNames = subFormComponents.keySet().iterator();
				Entity refEntity = new Entity(tableName,pkColumn);
				// Rows are numbered from 1, unless currentRowNo is set, which takes its place.
				Long pkid = getRowCnt(subFormCnt, i+1, currentRowNo);
				refEntity.setPK(pkid);
				value.add(pkid);
				refEntity.addColumn(Util.convertToColumnValObj(table, "rowNo", pkid ));
				while(columnNames.hasNext()){
					String columnName = columnNames.next();
					DelugeFormComponentBean eachComp  = (DelugeFormComponentBean)subFormComponents.get(columnName);
					Object defaultValue = ComponentUtil.getColumnDefaultValue(actionType, eachComp);
					refEntity.addOrUpdateColumn(columnName, defaultValue);
				}
				addEntityToForm(formField,refEntity,runTimeApp,isFormExist,isSameApp,false);
			}
		}
		return value;
	}

	/**
	 * Temporary subform row key: -(subFormCnt*1000 + row), where row is currentRowNo when it is 0
	 * or more, otherwise rowCnt. For example, subFormCnt 2 and rowCnt 3 give -2003. Keys stay
	 * distinct across subforms only while the row number is below 1000.
	 */
	public static Long getRowCnt(int subFormCnt, int rowCnt, int currentRowNo) {
		long pkid = 0;
		if(currentRowNo > -1){
			pkid = subFormCnt*1000L+currentRowNo;
		}
		else{
			pkid = subFormCnt*1000L+rowCnt;
		}
		return pkid*(-1);
	}
	
	
	/**
	 * Fetches rows of the form's table whose field column matches values. For a select field, isPK
	 * switches the match to the referenced form's key column.
	 */
	public static Iterator<Row> getRecordBasedOnField(DelugeFormBean formBean, DelugeFormComponentBean formField, List<Object> values, boolean isPK, List<Column> selectColumns) throws DataAccessException {
		String tableName = formBean.getTableName();
		String columnName = formField.getColumnName();
		if(isPK && formField.isSelectComponent()){
			columnName = formField.getRefNViewPK();
		}else if(formField.isLookup()){
			
			// Lookup values given as strings are resolved to record link IDs
			if(!values.isEmpty() && values.get(0) instanceof String && columnName.equalsIgnoreCase("RECORD_LINK_ID"))
			{
				if (formField.getRefNViewComp().equals("ID"))
				{
					// Only the first value is kept, and it must parse as a long.
					List<Object> pkList = new ArrayList<Object>(); 
					pkList.add(Long.parseLong(values.get(0).toString()));
					values = pkList;
				}
				else
				{ 
					LOGGER.log(Level.INFO,"Lookup  Value  is String Value  for  the  field  : {0}",formField.getLabelName());
					List<Object> pkList = new ArrayList<Object>(); 
					// Matches against the first combined lookup property's LABELNAME field in the
					// lookup form.
					String combinedLookupLabel = ((Map)formField.getCombinedLookupProp().get(0)).get("LABELNAME").toString();
					DelugeFormBean lookupNView = formField.getRefNView();
					// A load failure is logged and the lookup still goes ahead, so nviewCompBean
					// below may not be resolved.
					try {
						lookupNView.loadNViewCompDetails();
					}catch(Exception ex) {
						LOGGER.log(Level.SEVERE,"Unable to load Lookup Form : {0}",lookupNView.getFormLinkName());
						LOGGER.log(Level.SEVERE,"Exception captured ::::",ex);
					}
						
					DelugeFormComponentBean nviewCompBean = lookupNView.getNViewCompDetail(combinedLookupLabel);
					// Maps each matching label to its record link ID. Unmatched labels drop out,
					// so values may end up shorter or empty.
					SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
					Criteria cri = ZCCriteria.get(new Column(tableName, nviewCompBean.getColumnName()), values, 8);
					query.setCriteria(cri);
					query.addSelectColumn(new Column(tableName, formBean.getPk()));
					query.addSelectColumn(new Column(tableName, columnName));
					DataObject recordTableDataObject = PopulationUtil.getPersistence().get(query);
					Iterator<Row> iter = recordTableDataObject.getRows(tableName);
					while(iter.hasNext())
					{
						Row row  = iter.next();
						Long recLinkId  = (Long) row.get(columnName);
						pkList.add(recLinkId);
					}
					values = pkList;
				}
			}
			columnName = formField.getColumnName();
		}
		Criteria criteria = transformCriteriaForNullColumns(tableName, columnName, values);
		return getRecords(tableName, criteria, selectColumns).getRows(tableName);
	}
	
	
	/**
	 * Wraps one record as an EntitySet. A null recordLinkId, or an ID with no stored row, gives an
	 * empty set rather than an exception.
	 */
	public static EntitySet getEntitySet(DelugeFormBean form, Long recordLinkId) throws Exception {
		if(recordLinkId == null){
			return EntitySet.getInstance();
		}
		Row row = getRecord(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID, recordLinkId,null);
		if(row == null){
			LOGGER.log(Level.SEVERE,"getRecord return null for recordLinkId: {0}",recordLinkId);
			return EntitySet.getInstance();
		}
		Entity refEntity = Util.convertRowToEntity(row, form.getPk());
		HashMap<String,FormComponentBean> components = form.getFormComponents();
		if(!(components.isEmpty())){
			for (String linkName : components.keySet()) {
				FormComponentBean nviewComp = (FormComponentBean)components.get(linkName);
				String columnName = nviewComp.getColumnName();
				if(nviewComp.isGroupField()){
					// Group field values are also exposed under the field's label name.
					refEntity.addOrUpdateColumn(nviewComp.getLabelName(), refEntity.getValue(columnName));
				}
				// For these two component types, encrypted values are replaced by what
				// EARInternalUtil.getActualValue returns for the stored string.
				if(((nviewComp.getComponentType() == 10) || (nviewComp.getComponentType() == 22)) && nviewComp.getIsEncrypted()){
					ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getFormComponentId());
					refEntity.addOrUpdateColumn(columnName, EARInternalUtil.getActualValue(formField, (String) refEntity.getValue(columnName)));
				}
			}
		}
		EntitySet entitySet = EntitySet.getInstance();
		entitySet.addEntity(refEntity,true);
		return entitySet;
	}
	
	/**
	 * Only the first returned row becomes an entity, even when several keys are passed. An empty
	 * list returns before any query runs.
	 */
	public static EntitySet getScheduleEntitySet(DelugeFormBean form,List pks) throws DataAccessException{
		if(pks.isEmpty()){
			return EntitySet.getInstance();
		}
		EntitySet entitySet = EntitySet.getInstance();
		Iterator<Row> dataRows = getRecords(form.getTableName(), form.getPk(), pks.toArray(),null);
		if(dataRows.hasNext()){
			Entity refEntity = Util.convertRowToEntity(dataRows.next(), form.getPk());
			entitySet.addEntity(refEntity,Boolean.TRUE);
		}
		return entitySet;		
	}
	
	

	/**
	 * Returns the first matching row, or null when nothing matches, which getEntitySet relies on.
	 */
	public static Row getRecord(String tableName, String columnName, Long recordLinkId,List<Column> selectColumns) throws DataAccessException{
		DataObject recordTableDataObject = getRecords(tableName, new Criteria(new Column(tableName, columnName), recordLinkId, 0), selectColumns);
		return recordTableDataObject.getRow(tableName);
	}
	
	public static Iterator<Row> getRecords(String tableName, String columnName, Object[] pkValues,List<Column> selectColumns) throws DataAccessException{
		DataObject recordTableDataObject = getRecords(tableName, new Criteria(new Column(tableName, columnName), pkValues, 8), selectColumns);
		return recordTableDataObject.getRows(tableName);
	}
	
	public static DataObject getRecords(String tableName, Criteria cri,List<Column> selectColumns) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(new Table(tableName));
		// A null selectColumns selects every column.
		if(selectColumns != null){
			for (Column selectColumn : selectColumns) {
				query.addSelectColumn(selectColumn);
			}					
		}
		else{
			query.addSelectColumn(new Column(null,"*"));
		}
		query.setCriteria(cri);
		return PopulationUtil.getPersistence().get(query);
	}
}
