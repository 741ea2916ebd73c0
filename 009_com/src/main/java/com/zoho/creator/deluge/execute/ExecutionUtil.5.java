package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.ComponentUtil;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Utility class for supporting execution operations
 */
public class ExecutionUtil {

	/**
	 * Entries are logged under the EvalFunction logger name, not this class.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	/**
	 * Returns the list of sub-form row PKs. Rows given as a DataObject are also turned into
	 * entities and registered on the runtime app. A list is returned as-is. A null or empty value
	 * creates defaultRows blank rows with placeholder PKs. Any other type yields an empty list.
	 */
	public static Object getSubFormRelValue(LiveAppData runTimeApp, DelugeFormComponentBean formField, Object pkValue, int subFormCnt, int defaultRows, int actionType, int currentRowNo, boolean isPK, HashMap<String, String> subFormRowHash) throws Exception {
		DelugeFormBean refNView = formField.getRefNView();
		boolean isFormExist = false;
		boolean isSameApp = formField.isSelectComponent();
		if(formField.isLookup()) {
			isSameApp = refNView.getAppID().equals(runTimeApp.getAppID());
		}
		
		String pkColumn = refNView.getPk();
		List<Object> value = new ArrayList<Object>();
		String tableName = refNView.getTableName();
		if(pkValue != null && !pkValue.equals("")) {
			if(pkValue instanceof DataObject) {							//if pkvalue is dataobject then fetch the row based on the relation rec-id
				DataObject dataObject = (DataObject) pkValue;
				Iterator<Row> subformRows = dataObject.getRows(tableName);
				int rowCnt = 0;
				while(subformRows.hasNext()) {								//handling if more than one row is present
					Row subFormRow = subformRows.next();
					Entity refEntity = Util.convertRowToEntity(subFormRow, pkColumn);
					DelugeFormBean subFormRefNView = formField.getRefNView();
					try {
						subFormRefNView.loadNViewCompDetails();
					}
					catch(Exception ex) {
						logger.log(Level.INFO,"Could Not load subForm nviewcomponents::::");
					}
					HashMap<String, FormComponentBean> subFormComponents = subFormRefNView.getFormComponents();
					if(subFormComponents != null) {
						Iterator<String> componentsList = subFormComponents.keySet().iterator();
						while(componentsList.hasNext()) {
							String eachCompName = componentsList.next();
							DelugeFormComponentBean eachNViewComp = (DelugeFormComponentBean) subFormComponents.get(eachCompName);
							// Only lookups, single selects with a relation table and multi-selects
							// are resolved through relation tables. Other fields are skipped,
							// except group components, which are stored under their own column
							// name.
							if(!eachNViewComp.isLookup() && (eachNViewComp.isSingleSelectComponent() == false || eachNViewComp.getRelTableName() == null) && eachNViewComp.isMultiSelectComponent() == false) {
								if(eachNViewComp.isGroupComponent()) {
									Object val = null;
									if(dataObject.containsTable(eachNViewComp.getRefNViewTableName())) {
										Iterator<Row> relRows = dataObject.getRows(eachNViewComp.getRefNViewTableName(), new Criteria(new Column(eachNViewComp.getRefNViewTableName(),eachNViewComp.getRefNViewPK()), subFormRow.get(eachNViewComp.getColumnName()), 0));
										if(relRows.hasNext()) {
											Row eachRelRow = relRows.next();
											val = eachRelRow.get(eachNViewComp.getRefNViewPK());
											// A group PK that is not a Long is replaced by the one
											// from getGroupFieldPK. If no related row matches, the
											// column is still set, to null.
											if(val instanceof Long == false) {
												val = getGroupFieldPK(runTimeApp, eachNViewComp);
											}
											Entity entity_GroupFields = Util.convertRowToEntity(eachRelRow, eachNViewComp.getRefNViewPK());
											entity_GroupFields.setPK((Long)val);
											isFormExist = runTimeApp.containsForm(eachNViewComp.getRefNView().getGroupFormID());
											addEntityToForm(eachNViewComp, entity_GroupFields, runTimeApp, isFormExist, isSameApp, true);
										}
									}
									refEntity.addOrUpdateColumn(eachNViewComp.getColumnName(), val);
								}
								continue;
							}
							Object val = null;
							if(dataObject.containsTable(eachNViewComp.getRelTableName())) {
								Iterator<Row> relRows = dataObject.getRows(eachNViewComp.getRelTableName(), new Criteria(new Column(eachNViewComp.getRelTableName(),pkColumn), subFormRow.get(pkColumn), 0));
								List<Long> valList = new ArrayList<>();
								while(relRows.hasNext()){
									Row eachRelRow = relRows.next();
									String refNViewPK = eachNViewComp.isSelfLookUp()?eachNViewComp.getSelfLookUpRelPK():eachNViewComp.getRefNViewPK();
									// The PK is recorded before the referenced row is looked up,
									// so it stays in the list even when that row is missing and
									// skipped below.
									valList.add((Long) eachRelRow.get(refNViewPK));


									if(eachNViewComp.isMultiSelectComponent()) {		    //Handling multi-select component
										DelugeFormBean multiCompRefNView = eachNViewComp.getRefNView();
										boolean isRefFieldSameApp = true;  
										boolean isRefFieldFormExist = false;
										String multiCompRefNViewPK = multiCompRefNView.getPk();	
										Row multiCompRefRow = dataObject.getRow(multiCompRefNView.getTableName(), new Criteria(new Column(multiCompRefNView.getTableName(), multiCompRefNViewPK), eachRelRow.get(multiCompRefNViewPK) , 0));
										// The referenced row may sit in a table named with the
										// component ID as a prefix. Both names are tried before
										// giving up.
										if(multiCompRefRow == null) {
											//Handle for subform multiselect
											multiCompRefRow = dataObject.getRow(eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName(), new Criteria(new Column(eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName(), multiCompRefNViewPK), eachRelRow.get(multiCompRefNViewPK) , 0));
										}
										if(multiCompRefRow == null) {
											String refTable = eachNViewComp.getComponentID()+"_"+multiCompRefNView.getTableName();
											logger.log(Level.SEVERE, "MultiComponent Ref row Not Loaded::tableName::{0}::refTableName::::{1}", new Object[] {multiCompRefNView.getTableName(), refTable});
											continue;
										}
										Entity multiCompRefEntity = Util.convertRowToEntity(multiCompRefRow, multiCompRefNViewPK);			
										if(eachNViewComp.isLookup()) {
											isRefFieldSameApp = multiCompRefNView.getAppID().equals(runTimeApp.getAppID());
										}
										if(isRefFieldSameApp) {
											isRefFieldFormExist = runTimeApp.containsForm(multiCompRefNView.getFormID());
										}
										addEntityToForm(eachNViewComp, multiCompRefEntity, runTimeApp, isRefFieldFormExist, isRefFieldSameApp,false);
									}



								}
								// Multi-select columns hold the whole PK list. Other relation
								// columns hold only the first PK, or null when there are none.
								if(eachNViewComp.isMultiSelectComponent()) {
									val = valList;
								}
								else {
									val = valList.size()>0?valList.get(0):null;
								}
							}
							refEntity.addOrUpdateColumn(eachNViewComp.getRelTableName(), val);
						}
					}
					rowCnt++;
					EntitySet eset=runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
					// Every sub-form row must carry RECORD_LINK_ID, and its string form keys
					// subFormRowHash for the row number.
					Object recID = subFormRow.get("RECORD_LINK_ID");
					if(refEntity.getValue(refNView.getPk()) instanceof Long){
						Long pk=(Long) refEntity.getValue(refNView.getPk());
						value.add(pk);
						refEntity.addOrUpdateColumn("rowNo", subFormRowHash.get(recID.toString()));
					} else {
						String rowNo = subFormRowHash.get(recID.toString());
						Long pkid = eset.getTemporaryPK();
						eset.addPkVsHash(pkid,refEntity.getValue(refNView.getPk()));
						refEntity.setPK(pkid);
						value.add(pkid);
						refEntity.addOrUpdateColumn("rowNo", rowNo);
					}
					if(isSameApp) {
						isFormExist = runTimeApp.containsForm(refNView.getFormID());
					}
					addEntityToForm(formField, refEntity, runTimeApp, isFormExist, isSameApp, false);
				}
			}
			else if(pkValue instanceof ArrayList) {
				   value = (ArrayList) pkValue;
			}
		}
		else {												//if no pk value is present , then get a generated pk
			// These rows use the generated PK as their rowNo and take each component's default for
			// actionType.
			for(int i = 0 ; i < defaultRows ; i++) {
				HashMap<String, FormComponentBean> subFormComponents = refNView.getFormComponents();
				Iterator<String> columnNames = subFormComponents.keySet().iterator();
				Entity refEntity = new Entity(tableName, pkColumn);
				Long pkid =  getRowCnt(subFormCnt, i+1, currentRowNo);
				refEntity.setPK(pkid);
				value.add(pkid);
				refEntity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(tableName), "rowNo", pkid));
				while(columnNames.hasNext()) {
					String columnName = columnNames.next();
					DelugeFormComponentBean eachComp = (DelugeFormComponentBean) subFormComponents.get(columnName);
					Object defaultValue = ComponentUtil.getColumnDefaultValue(actionType, eachComp);
					refEntity.addOrUpdateColumn(columnName, defaultValue);
				}
				addEntityToForm(formField, refEntity, runTimeApp, isFormExist, isSameApp, false);
			}
		}						
		return value;
	}
	/**
	 * Starts from the getRowCnt value and, while the entity set already holds it, switches to the
	 * wider subFormCnt*10000 scheme and steps currentRowNo. For example, subFormCnt 2,
	 * currentRowNo 5: -2005 is taken, so -20005 is tried next, then -20006.
	 */
	public static Long getUniquePKID(DelugeFormComponentBean formField, RunTimeApp runTimeApp, int subFormCnt, int rowCnt, int currentRowNo) {
		Long pkid = 0l;
		EntitySet entitySet = runTimeApp.getApp(formField.getRefNView().getAppID()).getForm(formField.getRefNViewID()).getEntitySet();
		pkid = getRowCnt(subFormCnt, rowCnt, currentRowNo);
		List<Long> pks = entitySet.getPKs();
		while(pks.contains(pkid)) {
			 pkid = Long.valueOf(subFormCnt*10000) + currentRowNo;
			 pkid*= -1;
			 currentRowNo++;
		}
		return pkid;
	}
	/**
	 * Builds a negative placeholder PK so unsaved sub-form rows never collide with stored positive
	 * PKs. A non-negative currentRowNo takes precedence over rowCnt. For example, subFormCnt 2,
	 * rowCnt 3, currentRowNo -1 gives -2003, and currentRowNo 5 gives -2005.
	 */
	public static Long getRowCnt(int subFormCnt, int rowCnt, int currentRowNo) {
		Long pkid = 0l;
		if(currentRowNo > -1) {
			pkid = Long.valueOf(subFormCnt*1000) + currentRowNo;
		}else {
			pkid = Long.valueOf(subFormCnt*1000) + rowCnt;
		}
		pkid*= -1;
		
		return pkid;
	}

	public static Iterator<Row> getRecordBasedOnField(DelugeFormBean formBean, DelugeFormComponentBean formField, Object[] pkValues, boolean isPK, List<Column> selectColumns) throws DataAccessException{
		String tableName = formBean.getTableName();
		String columnName = formField.getColumnName();
		if(isPK && formField.isSelectComponent()) {
			columnName = formField.getRefNView().getPk();
		}
		else if(formField.isLookup()) {
			// Only the first value decides the conversion. In the ID case only that first value is
			// kept, and it must parse as a long.
			if(pkValues.length > 0) {
				if(pkValues[0] instanceof String && columnName.equalsIgnoreCase("RECORD_LINK_ID")) {
					if(formField.getRefNViewComp().equals("ID")) {
						List pkList = new ArrayList();
						pkList.add(Long.parseLong(pkValues[0].toString()));
						pkValues = pkList.toArray();
					}
					else {
						//combined lookup
						logger.log(Level.INFO, "Lookup  Value  is String Value  for  the  field  : {0}", formField.getLabelName());
						List pkList = new ArrayList();
						String combinedLookupLabel = ((Map) formField.getCombinedLookupProp().get(0)).get("LABELNAME").toString();
						DelugeFormBean lookupNView = formField.getRefNView();
						try {
							lookupNView.loadNViewCompDetails();
						} catch (Exception ex) {
							logger.log(Level.SEVERE, "Unable to load Lookup Form : " + lookupNView.getFormLinkName()+"\n"+ex.getMessage(), ex);
						}
						DelugeFormComponentBean nviewCompBean = (DelugeFormComponentBean) lookupNView.getNViewCompDetail(combinedLookupLabel);
						com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
						Criteria cri = new Criteria(new Column(tableName, nviewCompBean.getColumnName()), pkValues, 8);
						query.setCriteria(cri);
						query.addSelectColumn(new Column(tableName, formBean.getPk()));
						query.addSelectColumn(new Column(tableName, columnName));
						DataObject recordTableDataObject = PopulationUtil.getPersistence().get(query);
						Iterator<Row> iter =  recordTableDataObject.getRows(tableName);
						while(iter.hasNext()) {
							Row row = iter.next();
							Long recLinkId = (Long) row.get(columnName);
							pkList.add(recLinkId);
						}
						pkValues = pkList.toArray();
					}
				}
			}
			columnName = formField.getColumnName();
		}
		return getRecord(tableName, columnName, pkValues, selectColumns);	
	}

	public static EntitySet getEntitySet(DelugeFormBean form, Object[] recordLinkIds) throws DataAccessException {
		HashMap<String, FormComponentBean> components = form.getFormComponents();
		Iterator<Row> dataRows = getRecord(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID, recordLinkIds, null);
		EntitySet entitySet = new EntitySet();
		// Only the first matching row is used, even when several link IDs are passed. No match
		// gives an empty set.
		if(dataRows.hasNext()) {
			Entity refEntity = Util.convertRowToEntity(dataRows.next(), form.getPk());
			if(!components.keySet().isEmpty()) {
				Iterator<String> linkNames = components.keySet().iterator();
				while(linkNames.hasNext()) {
					String linkName = linkNames.next();
					FormComponentBean nviewComp = components.get(linkName);
					String columnName = nviewComp.getColumnName();
					// Group fields are also exposed under their label name so scripts can read
					// them by label.
					if(nviewComp.isGroupField()) {
						refEntity.addOrUpdateColumn(nviewComp.getLabelName(), refEntity.getValue(columnName));
					}
				}
			}
			entitySet.addEntity(refEntity, Boolean.TRUE);
		}
		return entitySet;
	}

	public static EntitySet getScheduleEntitySet(DelugeFormBean form, Object[] pks) throws DataAccessException {
		form.getFormComponents();
		Iterator<Row> dataRows = getRecord(form.getTableName(), form.getPk(), pks, null);
		EntitySet entitySet = new EntitySet();
		if(dataRows.hasNext()) {
			Entity refEntity = Util.convertRowToEntity(dataRows.next(), form.getPk());
			entitySet.addEntity(refEntity, Boolean.TRUE);
		}
		return entitySet;
	}
	
	public static Object convertDateToAppFormat(FormComponentBean nviewComp, Object value) {
		// Type 10 is parsed with the app date format into a java.sql.Date. Type 22 also converts
		// from the app time zone to the default zone and yields a Timestamp. Any other type, or a
		// failed parse, returns the value unchanged. A null value fails on toString.
		switch(nviewComp.getComponentType()) {
		case 10: {
			String userDateFormat = nviewComp.getFormBean().getAppBean().getDateFormat();
			String dateVal = value.toString();
			try {
				value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
				value = new java.sql.Date(((java.util.Date)value).getTime());
			} catch(Exception e) {
				logger.log(Level.INFO, "Error while converting value to date : {0}", e.getMessage());
			}
			break;
		}
		case 22: {
			String userDateFormat = nviewComp.getFormBean().getAppBean().getDateFormat();
			String userTimeZone = nviewComp.getFormBean().getAppBean().getTimeZone();
			String dateVal = value.toString();
			try {
				value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, DataModelConstants.DEFAULTTIMEZONE);
				value = new java.sql.Timestamp(((java.util.Date)value).getTime());
			} catch(Exception e) {
				logger.log(Level.INFO, "Error while converting value to date time : {0}", e.getMessage());
			}
			break;
		}
		}
		return value;
	}

	public static Row getRecord(String tableName, String columnName, Object pkValue, List<Column> selectColumns) throws DataAccessException {
		DataObject recordTableDataObject = getRecordBasedOnPK(tableName, new Criteria(new Column(tableName, columnName), pkValue, 0), selectColumns);
		return recordTableDataObject.getRow(tableName);
	}

	public static Iterator<Row> getRecord(String tableName, String columnName, Object[] pkValues, List<Column> selectColumns) throws DataAccessException{
		DataObject recordTableDataObject = getRecordBasedOnPK(tableName, new Criteria(new Column(tableName, columnName), pkValues, 8), selectColumns);
		return recordTableDataObject.getRows(tableName);
	}

	public static DataObject getRecordBasedOnPK(String tableName, Criteria cri, List<Column> selectColumns) throws DataAccessException {
		com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table(tableName));
		// A null column list selects every column.
		if(selectColumns != null) {
			for(int colInd=0; colInd<selectColumns.size(); colInd++) {
				query.addSelectColumn((Column) selectColumns.get(colInd));
			}
		}
		else {
			query.addSelectColumn(new Column(null, "*"));
		}
		query.setCriteria(cri);
		DataObject recordTableDataObject = PopulationUtil.getPersistence().get(query);
		return recordTableDataObject;
	}

	/**
	 * Returns the rows already stored for the given values. Unless isLookup is true, each value
	 * not found gets a new row in the returned DataObject only; nothing is written here. isLookup
	 * must not be null, because it is unboxed.
	 */
	public static DataObject getOrAddRecord(String tableName, String columnName, Object[] values, List<Column> selectColumns, Boolean isLookup) throws DataAccessException {
		com.adventnet.ds.query.SelectQuery fetRecord = new SelectQueryImpl(new Table(tableName));
		if(selectColumns != null) {
			for(int colInd=0; colInd<selectColumns.size(); colInd++) {
				fetRecord.addSelectColumn((Column) selectColumns.get(colInd));
			}
		}
		else {
			fetRecord.addSelectColumn(new Column(null, "*"));
		}
		fetRecord.setCriteria(new Criteria(new Column(tableName, columnName) , values, 8));
		
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dObj = pers.get(fetRecord);
		Iterator<Row> optionsRow = dObj.getRows(tableName);
		List abstracList = Arrays.asList(values);
		List valList = new ArrayList(abstracList);
		// Removes the first match only, so a value passed twice keeps one copy and is added once.
		// Matching uses equals, so the value types must match the stored column type.
		while(optionsRow.hasNext()) {
			Row eachRow = optionsRow.next();
			Object val = eachRow.get(columnName);
			if(valList.contains(val)) {
				valList.remove(val);
			}
		}
		if(!isLookup && valList.size() > 0) {
			long seqNo = 1, recordLinkID = 100, pkColumnValue = 100;
			String pKColumnName = tableName+"_PK";
			com.adventnet.ds.query.SelectQuery sequenceQry =  new SelectQueryImpl(new Table(tableName));
			sequenceQry.addSelectColumn(new Column(null, "*"));
			// Takes the single row with the highest value in columnName, not the highest sequence
			// number, and continues numbering from its SEQUENCE_NUMBER. An empty table leaves
			// optionRow null.
			sequenceQry.addSortColumn(new SortColumn(tableName, columnName, false));
			sequenceQry.setRange(new Range(0, 1));
			DataObject dobj = pers.get(sequenceQry);
			Row optionRow = dobj.getRow(tableName);
			seqNo = (long)optionRow.get("SEQUENCE_NUMBER");
			// RECORD_LINK_ID and the PK restart at 101 on every call. For example, if the top row
			// has sequence 7 and two values are new, they get sequences 8 and 9, link IDs 101 and
			// 102, and PKs 101 and 102.
			for(int eachValInd = 0 ; eachValInd < valList.size() ; eachValInd++) {
				seqNo++;
				recordLinkID++;
				pkColumnValue++;
				Object eachVal = valList.get(eachValInd);
				Row eachRow = new Row(tableName);
				eachRow.set(columnName, eachVal);
				eachRow.set("SEQUENCE_NUMBER", seqNo);
				eachRow.set("RECORD_LINK_ID", recordLinkID);
				eachRow.set(pKColumnName, pkColumnValue);
				dObj.addRow(eachRow);
			}
		}
		return dObj;
	}

}
