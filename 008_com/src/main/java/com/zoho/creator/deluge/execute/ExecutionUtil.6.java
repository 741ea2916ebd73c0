package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.forms.CompositeData;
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
	 * Log records are filed under EvalFunction's logger name, not under this class's name.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());
	
	
	
	/**
	 * Returns true when at least one FormFileAction row has both this form ID and this event.
	 */
	public static boolean containsFormFileActionRow(Long formId,int actionType) throws Exception{
		SelectQuery sq=new SelectQueryImpl(new Table("FormFileAction"));
		sq.addSelectColumn(new Column(null,"*"));
		Criteria cri=new Criteria(new Column("FormFileAction","FORM_ID"),formId,0);
		cri=cri.and(new Criteria(new Column("FormFileAction","EVENT"),Integer.valueOf(actionType),0));
		sq.setCriteria(cri);
		DataObject dataObj= PopulationUtil.getPersistence().get(sq);
		Row actionRow=dataObj.getRow("FormFileAction");
		if(actionRow!=null){
			return true;
		}
		return false;
	}
	
	public static HashMap getRelObject(LiveAppData runTimeApp ,DelugeFormComponentBean formField,Object pkValue,boolean isPK, Map<String, Object> columnValues) throws DataAccessException {
		DelugeFormBean refNView=formField.getRefNView();
		try{
			// A failure to load component details is logged, and the method goes on with whatever
			// details are already present.
			refNView.loadNViewCompDetails();
		}
		catch (Exception e){
			logger.log(Level.SEVERE, "Could Not load nviewcomponents ::::",e);
		}
		// For lookups, same app means the referenced form's app ID equals the running app's ID.
		// Otherwise only select components count as same app.
		boolean isSameApp=formField.isLookup()?refNView.getAppID().equals(runTimeApp.getAppID()):formField.isSelectComponent();
		
		String pkColumn=refNView.getPk();
		List<Object> pkValues=new ArrayList<>();
		NViewComponent refComp = refNView.getNViewCompDetail(formField.getRefNViewComp());
		if(pkValue instanceof List){	
			// Only the first element is checked for Timestamp, but every element is then converted
			// as a Timestamp.
			if(refComp != null && refComp.isDateTimeComponent() && ((List)pkValue).isEmpty() == false && ((List)pkValue).get(0) instanceof java.sql.Timestamp) {
				for(Object value : (List<Object>) pkValue){
					pkValues.add(DataTypes.convertTimeZone((java.sql.Timestamp) value, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE));
				}
			}else {
				pkValues = (List<Object>)pkValue;
			}
		}
		else{
			if(refComp != null && refComp.isDateTimeComponent() && pkValue instanceof java.sql.Timestamp) {
				pkValue = DataTypes.convertTimeZone((java.sql.Timestamp) pkValue, refNView.getSymbolTable().getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
			}
			pkValues.add(pkValue);
		}
		
		List<Column> selectColumns=new ArrayList<>();
		selectColumns.add(new Column(refNView.getTableName(), refNView.getPk()));
		selectColumns.add(new Column(refNView.getTableName(), refNView.getBasedIDColumn()));
		selectColumns.add(new Column(refNView.getTableName(), formField.getColumnName()));
		
		List<String> selectColumnsForEntity = new ArrayList<String>();
		selectColumnsForEntity.add(refNView.getPk());
		selectColumnsForEntity.add(refNView.getBasedIDColumn());
		selectColumnsForEntity.add(formField.getColumnName());
		
		
		// Integration fields also fetch their display columns, so the entity carries the values
		// shown to the user.
		if(formField.isIntegrationComponent()) {
			for(String columnName :formField.getIntegDisplayColumnName()) {
				selectColumns.add(new Column(refNView.getTableName(), columnName));
				selectColumnsForEntity.add(columnName);
			}
		}
		
		Iterator<Row> dataRows=getRecordBasedOnField(refNView, formField, pkValues.toArray(), isPK, selectColumns);
		
		if(formField.isMultiSelectComponent()){
			HashMap valueHash=new HashMap();
			List<Object> pks=new ArrayList<>();
			List<Object> exactValues = new ArrayList<>();
			List<Object> orderedPks=new ArrayList<>();
			List<Object> orderExactValues = new ArrayList<>();
			while(dataRows.hasNext()){
				Entity refEntity=Util.convertSelectedColumnsToEntity(dataRows.next(), pkColumn, selectColumnsForEntity);
				// The referenced form's key is cast to Long.
				pks.add((Long) refEntity.getValue(refNView.getPk()) );
				exactValues.add(refEntity.getValue(formField.getColumnName()) );
				addEntityToForm(formField, refEntity, runTimeApp, isSameApp&&runTimeApp.containsForm(refNView.getFormID()), isSameApp, false);
			}
			// Puts the found rows back into the order of the requested values. pks and exactValues
			// are parallel lists, so indexOf on one picks the matching entry in the other. A
			// requested value with no row is dropped. A value requested twice appears twice, both
			// times with its first match.
			for(int totalPks = 0;totalPks < pkValues.size() ;totalPks++){
				if(exactValues.contains(pkValues.get(totalPks))) {
					orderExactValues.add(pkValues.get(totalPks));
					orderedPks.add(pks.get(exactValues.indexOf(pkValues.get(totalPks))));
				}
			}
			valueHash.put("pks", orderedPks);
			valueHash.put("values", orderExactValues);
			return valueHash;
		}
		else{
			HashMap valueHash=new HashMap();
			// Only the first matching row is used for a single-value field.
			if(dataRows.hasNext()){
				Entity refEntity=Util.convertSelectedColumnsToEntity(dataRows.next(), pkColumn, selectColumnsForEntity);
				addEntityToForm(formField, refEntity, runTimeApp, isSameApp&&runTimeApp.containsForm(refNView.getFormID()), isSameApp,true);
				valueHash.put("pks", refEntity.getValue(refNView.getPk()));
				valueHash.put("values", refEntity.getValue(formField.getColumnName()));
				return valueHash;
			}
			else if(formField.isIntegrationComponent()) {

				//virtual row creation
				Entity refEntity=new Entity(refNView.getTableName());
				// An integration value with no stored row gets an in-memory record under a
				// temporary key, so later steps can still refer to it.
				Long tempID = ExecutionUtil.getNextTemporaryPK(runTimeApp, formField);
				com.zoho.deluge.query.Table table	=new com.zoho.deluge.query.Table(refNView.getTableName());
				refEntity.setPK(tempID);
				refEntity.addColumn(Util.convertToColumnValObj(table, refNView.getPk(), tempID));
				refEntity.addColumn(Util.convertToColumnValObj(table, formField.getColumnName(), pkValue));
				
				String dispColumn= "integ_"+formField.getLabelName();
				if(columnValues.get(dispColumn)!=null) {
					// Display values arrive as one string, split and matched to the display
					// columns by position. There must not be more parts than display columns.
					String[] combinedValues =columnValues.get(dispColumn).toString().split(DataModelConstants.FILTER_COMMA_CONSTANT);
					for(int i=0;i<combinedValues.length;i++) {
						String columnName=(String)formField.getIntegDisplayColumnName().get(i);
						refEntity.addColumn(Util.convertToColumnValObj(table, columnName, combinedValues[i]));
					}
				}
				
				addEntityToForm(formField, refEntity, runTimeApp, isSameApp&&runTimeApp.containsForm(refNView.getFormID()), isSameApp,true);
				
				valueHash.put("pks", refEntity.getValue(refNView.getPk()));
				valueHash.put("values",refEntity.getValue(formField.getColumnName()));
				return valueHash;
			}
			else{
				// Callers get null when nothing matches and the field is not an integration field.
				return null;
			}
			
		}
	}

	
	public static CompositeData convertEntityToCompositeData(DelugeFormComponentBean groupField, RunTimeApp runTimeApp, Long pkValue){
		EntitySet entitySet=runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet();
		Entity refEntity=entitySet.getCurrentEntity(pkValue);
		CompositeData cd=new CompositeData();
		// Rows under a temporary key are reported as additions with no record ID. All others are
		// edits carrying their stored key.
		if(entitySet.getTemporaryPKs().contains(pkValue)){
			cd.setCD("status", CompositeData.Status.add.toString());
		}
		else{
			cd.setCD("status", CompositeData.Status.edit.toString());
			cd.setCD("recID", refEntity.getValue(groupField.getRefNViewPK()).toString());
		}
		List<FormComponentBean> groupComponents=groupField.getGroupComponents();
		for (FormComponentBean groupComponent : groupComponents) {
			Object val=refEntity.getValue(groupComponent.getColumnName());
			// Group component values are cast to String.
			cd.setCD(groupComponent.getLabelName(), (String)val);
		}
		return cd;
	}
	
	
	/**
	 * Returns the list of subform row keys. A DataObject is turned into entities row by row, an
	 * ArrayList is returned as given, and null or empty text creates defaultRows new rows filled
	 * with default values.
	 */
	public static Object getSubFormRelValue(LiveAppData runTimeApp ,DelugeFormComponentBean formField,Object pkValue,int subFormCnt, int defaultRows, int actionType, int currentRowNo,HashMap<String,String> subFormRowHash,DelugeFileSource delugeDataSource) throws Exception  {
		DelugeFormBean refNView=formField.getRefNView();
		boolean isFormExist=false;
		boolean isSameApp=formField.isSelectComponent();
		if(formField.isLookup()){
			isSameApp=refNView.getAppID().equals(runTimeApp.getAppID());
		}
		String pkColumn=refNView.getPk();
		List<Object> value=new ArrayList<>();
		
		String tableName=refNView.getTableName();
		com.zoho.deluge.query.Table table=new com.zoho.deluge.query.Table(tableName);
		
		if(pkValue!=null&&!pkValue.equals("")){
			if(pkValue instanceof DataObject){
				DataObject dataObject=(DataObject) pkValue;
				Iterator<Row> subformRows=dataObject.getRows(tableName);
				int rowCnt=0;
				while(subformRows.hasNext()){
					Row subFormRow=subformRows.next();
					Entity refEntity=Util.convertRowToEntity(subFormRow, pkColumn);
					
					
					DelugeFormBean subFormRefNView=formField.getRefNView();
					try{
						subFormRefNView.loadNViewCompDetails();
					}
					catch (Exception ex){
						logger.log(Level.SEVERE, "Could Not load subForm nviewcomponents ::::",ex);
					}
					
					HashMap<String,FormComponentBean> subFormComponents=subFormRefNView.getFormComponents();
					if(subFormComponents!=null){
						Iterator<String> componentsList=subFormComponents.keySet().iterator();
						String eachCompName;
						while(componentsList.hasNext()){
							eachCompName=componentsList.next();
							DelugeFormComponentBean eachNViewComp=(DelugeFormComponentBean)subFormComponents.get(eachCompName);
							// Relation fields are stored under their relation table name. A
							// multi-select gets the full list of keys, a single value gets the
							// first key, and a field with no relation rows gets null.
							if(eachNViewComp.isLookup()||(eachNViewComp.isSingleSelectComponent()&&eachNViewComp.getRelTableName()!=null)||eachNViewComp.isMultiSelectComponent()){
								Object val=null;
								if(dataObject.containsTable(eachNViewComp.getRelTableName())){
								Iterator<Row> relRows=	dataObject.getRows(eachNViewComp.getRelTableName(),new Criteria(new Column(eachNViewComp.getRelTableName(), pkColumn), subFormRow.get(pkColumn),0));
									List<Long> valList=new ArrayList<>();
									while(relRows.hasNext()){
										Row eachRelRow=relRows.next();
										// Self lookups keep their key in a separate relation
										// column.
										String refNViewPK = eachNViewComp.isSelfLookUp() ? eachNViewComp.getSelfLookUpRelPK() : eachNViewComp.getRefNViewPK();
										valList.add((Long) eachRelRow.get(refNViewPK));
										
										if(eachNViewComp.isMultiSelectComponent()){
											DelugeFormBean multiCompRefNView = eachNViewComp.getRefNView();
											boolean isRefFieldSameApp = true;
											boolean isRefFieldFormExist = false;
											
											String multiCompRefNViewPK = multiCompRefNView.getPk();
											Row multiCompRefRow =  dataObject.getRow(multiCompRefNView.getTableName(),new Criteria(new Column(multiCompRefNView.getTableName(),multiCompRefNViewPK), eachRelRow.get(multiCompRefNViewPK),0));
											if(multiCompRefRow == null){
												// The referenced row may be held under a table name
												// prefixed with the component ID, so both names are
												// tried.
												multiCompRefRow =  dataObject.getRow(eachNViewComp.getComponentID() + "_" + multiCompRefNView.getTableName(),new Criteria(new Column(eachNViewComp.getComponentID() + "_" + multiCompRefNView.getTableName(),multiCompRefNViewPK), eachRelRow.get(multiCompRefNViewPK),0));
											}
											if(multiCompRefRow == null){
												String refTable = eachNViewComp.getComponentID() + "_" + multiCompRefNView.getTableName();
												logger.log(Level.SEVERE, "MultiComponent Ref row Not Loaded::tableName::{0}::refTableName::::{1}", new Object[]{multiCompRefNView.getTableName(), refTable});
												// The key was already added to valList above, so the
												// relation value still lists a referenced row that
												// could not be loaded.
												continue;
											}
											Entity multiCompRefEntity=Util.convertRowToEntity(multiCompRefRow, multiCompRefNViewPK);
											if(eachNViewComp.isLookup()){
												isRefFieldSameApp = (multiCompRefNView.getAppID().equals(runTimeApp.getAppID())) ;
											}
											if(isRefFieldSameApp){
												isRefFieldFormExist = runTimeApp.containsForm(multiCompRefNView.getFormID());
											}
											addEntityToForm(eachNViewComp, multiCompRefEntity, runTimeApp, isRefFieldFormExist, isRefFieldSameApp, false);
										}
									}
									if(eachNViewComp.isMultiSelectComponent()){
										val=valList;
									}
									else if(!valList.isEmpty()){
										val=(Long)valList.get(0);
									}
								}
								refEntity.addOrUpdateColumn(eachNViewComp.getRelTableName(), val);
							}
							else
								if(eachNViewComp.isGroupField()){
									Object val=null;
									String groupTableName=eachNViewComp.getRefNViewTableName();
									if(dataObject.containsTable(groupTableName)){
										String groupTablePk=eachNViewComp.getRefNViewPK();
										Iterator<Row> relRows=dataObject.getRows(groupTableName, ZCCriteria.get( new Column(groupTableName,groupTablePk),  subFormRow.get(eachNViewComp.getColumnName()) , 0) );
										if(relRows.hasNext()) {
											
											Row eachRelRow=relRows.next();
											val=eachRelRow.get(groupTablePk);
											// A group row whose key is not a Long gets a temporary
											// key, so it can still be placed in the group form's
											// entity set.
											val=(val instanceof Long)?(Long)val:ExecutionUtil.getNextTemporaryPK(runTimeApp, eachNViewComp);
											
											Entity entity_GroupFields=Util.convertRowToEntity(eachRelRow, groupTablePk);
											entity_GroupFields.setPK((Long)val);
											
											isFormExist=runTimeApp.containsForm(eachNViewComp.getGroupFormId());
											ExecutionUtil.addEntityToGroupForm(eachNViewComp, entity_GroupFields, runTimeApp, isFormExist, actionType, false);											
										}
									}
									refEntity.addOrUpdateColumn(eachNViewComp.getColumnName(), val);
								}
								else if(eachNViewComp.isFileBasedComponent()){
									String columnName = eachNViewComp.getColumnName();
									Object colValue = subFormRow.get(columnName);
									
									int compType = eachNViewComp.getComponentType();
									
									String filePath = (String)DelugeUtil.getProperFilePath(colValue,delugeDataSource,compType,true);
									refEntity.addOrUpdateColumn(columnName, filePath);
								}
						}
					}
					rowCnt++;
					EntitySet eset=runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
					// Every subform row needs a RECORD_LINK_ID, since toString is called on it to
					// look up the row number in subFormRowHash.
					Object recID=subFormRow.get("RECORD_LINK_ID");
					if(refEntity.getValue(refNView.getPk()) instanceof Long){
						Long pk = (Long)refEntity.getValue(refNView.getPk());
						value.add(pk);
						refEntity.addOrUpdateColumn("rowNo", subFormRowHash.get(recID.toString()));
					}
					else{
						String rowNo=subFormRowHash.get(recID.toString());
						Long pkid= eset.getTemporaryPK();
						eset.addPkVsHash(pkid,refEntity.getValue(refNView.getPk()));
						refEntity.setPK(pkid);
						value.add(pkid);
						refEntity.addOrUpdateColumn("rowNo",rowNo);
					}
					// isFormExist is shared with the group-field branch, so a subform from another
					// app keeps whatever value that branch last set.
					if(isSameApp){
						isFormExist=runTimeApp.containsForm(refNView.getFormID());
					}
					addEntityToForm(formField, refEntity, runTimeApp, isFormExist,  isSameApp, false);
				}
			}else if(pkValue instanceof ArrayList){
				
				value =(ArrayList) pkValue;
			}
			
		}else{
			// New rows are numbered from 1 when building placeholder keys.
			for(int i = 0; i < defaultRows ; i++){
				HashMap<String,FormComponentBean>  subFormComponents=refNView.getFormComponents();
				Iterator<String> column_Names = subFormComponents.keySet().iterator();
				
				Entity refEntity=new Entity(tableName,pkColumn);
				Long pkid = getRowCnt(subFormCnt,i+1,currentRowNo);
				refEntity.setPK(pkid);
				value.add(pkid);
				refEntity.addColumn(Util.convertToColumnValObj(table,"rowNo", pkid));
				
				while(column_Names.hasNext()){
					String columnName  = column_Names.next();
					DelugeFormComponentBean eachComp=(DelugeFormComponentBean) subFormComponents.get(columnName);
					Object defaultValue = ComponentUtil.getColumnDefaultValue(actionType, eachComp);
				refEntity.addOrUpdateColumn(columnName,defaultValue);
				}
				// isFormExist is never set in this branch, so it is always false here.
				addEntityToForm(formField,refEntity, runTimeApp, isFormExist,  isSameApp,false);
			}
		}
		
		
		return value;
	}
	
	
	/**
	 * Builds a negative placeholder key from the subform's position and the row number:
	 * -(subFormCnt*1000 + row). For example, subFormCnt 2, rowCnt 3 and currentRowNo -1 give
	 * -2003. When currentRowNo is 0 or more, it is used instead of rowCnt. The multiplication is
	 * done in int before widening to Long.
	 */
	public static Long getRowCnt(int subFormCnt,int rowCnt,int currentRowNo){
		Long pkid=0l;
		if(currentRowNo>-1)
			pkid=Long.valueOf(subFormCnt*1000)+currentRowNo;
		else
		pkid=Long.valueOf(subFormCnt*1000)+rowCnt;
		pkid=pkid*-1L;
		return pkid;
	}
	
	
	
	public static Iterator<Row> getRecordBasedOnField(DelugeFormBean formBean,DelugeFormComponentBean formField, Object[] pkValues, boolean isPK,List<Column> selectColumns) throws DataAccessException{
		String tableName = formBean.getTableName();
		String columnName = formField.getColumnName();
		// With isPK set, select components are searched by the referenced form's key rather than
		// by the stored column value.
		if(isPK && formField.isSelectComponent())
			columnName=formField.getRefNViewPK();
		else if(formField.isLookup()){
			//pkValues --> either ID or value(labelname) can come here. If it is value(labelname), need to search RECORD-LINK-ID to pass to the further processings. 
			if(pkValues.length > 0 && pkValues[0] instanceof String && columnName.equalsIgnoreCase("RECORD_LINK_ID")){
				// Only the first text value is parsed as a record ID, and any others are dropped.
				// Text that is not numeric throws NumberFormatException.
				if(formField.getRefNViewComp().equals("ID")) {
					//the value is the record id itself, given as text
					List pkList = new ArrayList();
					pkList.add(Long.valueOf(Long.parseLong(pkValues[0].toString())));
					pkValues = pkList.toArray();
				}else {
				logger.log(Level.INFO, "Lookup  Value  is String Value  for  the  field  : {0}",formField.getLabelName());
				List pkList = new ArrayList();
				// Text values are matched against the field named by the first combined lookup
				// property.
				String combinedLookupLabel = ((Map)formField.getCombinedLookupProp().get(0)).get("LABELNAME").toString();
				DelugeFormBean lookupNView = formField.getRefNView();
				try{
					lookupNView.loadNViewCompDetails();																									//load lookup nview components
				}catch(Exception ex){
					logger.log(Level.SEVERE, "Unable to load Lookup Form : {0}",lookupNView.getFormLinkName());
					logger.log(Level.SEVERE, "Exception captured ::::",ex);	
				}
				DelugeFormComponentBean nviewCompBean = (DelugeFormComponentBean) lookupNView.getNViewCompDetail(combinedLookupLabel);					//get field details (user defined label name and other properties).
				//Logic to get RECORD_LINK_ID value based on user defined label name
				
				SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
				Criteria cri = new Criteria(new Column(tableName, nviewCompBean.getColumnName()),pkValues,8);		//Criteria for NView lookup field. 
				query.setCriteria(cri);

				query.addSelectColumn(new Column(tableName, formBean.getPk()));			//Select column is primary key.
				query.addSelectColumn(new Column(tableName, columnName));
				DataObject recordTableDataObject =PopulationUtil.getPersistence().get(query);
				Iterator<Row> iter =recordTableDataObject.getRows(tableName);
				while(iter.hasNext()){
					Row row = iter.next();
					Long recLinkId = (Long)row.get(columnName);					//record_link_id from form details which corresponds to label name
					pkList.add(recLinkId);
				}
				// Labels with no matching record yield no IDs, so an unmatched lookup finds no
				// rows.
				pkValues = pkList.toArray();
				}
			}
			// After resolving, the search runs on the lookup's own column against the resolved
			// record IDs.
			columnName = formField.getColumnName();
		}
		
		
		
		return getRecord(tableName, columnName, pkValues, selectColumns);
	}
	

	
}
