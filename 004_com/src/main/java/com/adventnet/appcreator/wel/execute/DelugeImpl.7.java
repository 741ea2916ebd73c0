package com.adventnet.appcreator.wel.execute;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

public class DelugeImpl implements ExternalInterface {

	private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

	/**
	 * Fetches the related module records for the corresponding data object
	 * which used for showing the records in related list in live application pages
	 * 
	 * @return the related module records corresponding to data
	 * 
	 * @throws DataAccessException
	 */
	public List<Entity> populateRelatedValues(final RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp, List<Entity> entities) throws DataAccessException{
		if(entities != null && entities.size() > 0){
			List<Entity> entitiesToBeFetched = new ArrayList<Entity>();
			String columnName = currComp.getColumnName();
			boolean hasGroupComp = currComp.isGroupComponent();
			Iterator<Entity> iter = entities.iterator();
			List<Long> pks = new ArrayList<Long>();
			while(iter.hasNext()){
				Entity entity = iter.next();
				// Entities already holding the column are not re-fetched, and null entries are
				// skipped.
				if(entity!=null && !entity.hasColumn(columnName)){
					entitiesToBeFetched.add(entity);
				}
				else if(entity!=null && hasGroupComp){					
					pks.add((Long)entity.getValue(columnName));
				}
			}				
			
			com.adventnet.ds.query.SelectQuery sq = null;
			NView refNView = nviewComp.getRefNView();
			EntitySet entitySet = new EntitySet();
			// Holds every input entity, so the return below re-reads all of them from the form's
			// entity set after population.
			entitySet.addEntities(entities);
			List<String> selectColumnNames = null;
			if(entitiesToBeFetched.size() > 0){
				EntitySet entitySetToBeFetched = new EntitySet();
				entitySetToBeFetched.addEntities(entitiesToBeFetched);
				sq = new SelectQueryImpl(new Table(refNView.getTableName())); 
				selectColumnNames = DelugeUtil.addColumnsToSelectQuery(refNView,currComp,sq);
				sq.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), entitySetToBeFetched.getPKs().toArray(), 8));
				if(hasGroupComp) {
						// The group table is joined into the same query so its rows come back with
						// the referenced rows.
						sq.addJoin(new Join(refNView.getTableName(), currComp.getRefNViewTableName(), new String[] {currComp.getColumnName()}, new String[] {currComp.getRefNViewPK()}, 1));
						sq.addSelectColumn(new Column(currComp.getRefNViewTableName(), "*"));
				}
				
			}
			else if(hasGroupComp && checkPkInFormEntity(runTimeApp.getForm(currComp.getRefNView().getGroupFormID()).getEntitySet(), pks, null)) {
				sq = new SelectQueryImpl(new Table(currComp.getRefNViewTableName()));
				sq.addSelectColumn(new Column(currComp.getRefNViewTableName(),"*"));
				// Uses the pks list already trimmed by checkPkInFormEntity, not every collected
				// value.
				sq.setCriteria(new Criteria(new Column(currComp.getRefNViewTableName(), currComp.getRefNViewPK()), pks.toArray(), 8));
			}
			if(sq != null){
				DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
				Iterator tableNameIterator = relatedObject.getTableNames().iterator();	//viewTablesName list inside left join			
				while(tableNameIterator.hasNext()) {																
					String tableName = tableNameIterator.next().toString();
					Iterator childRecords = relatedObject.getRows(tableName);
					// Group table rows go to the group handler. Every other table goes through the
					// regular column population.
					if(hasGroupComp && tableName.equals(currComp.getRefNViewTableName())) {
						ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, runTimeApp.getForm(currComp.getRefNView().getGroupFormID()), refNView);
					}
					else {
						ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, refNView, nviewComp, selectColumnNames);		
					}
				}
				// Returns the form's stored entities for the input pks, not the objects passed in.
				return runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet().getEntity(entitySet.getPKs());
			}
		}
		return entities;
	}
	
	/**
	 * Removes from the given pks those whose entity already exists in the entity set
	 * (holding the given column, if one is given).
	 * 
	 * @return true if any pk is left to be fetched
	 */
	public boolean checkPkInFormEntity(EntitySet entitset, List<Long> pks, String colName) {
		// The copy is iterated while the caller's list is trimmed, so removing entries does not
		// disturb the loop. The caller sees only the pks still to be fetched.
		List<Long> pKs = new ArrayList<Long>(pks);
		if(entitset.hasEntity()) {
			for(Long pk: pKs) {
				if(entitset.getEntity(pk) != null && (colName == null || entitset.getEntity(pk).hasColumn(colName))) {
					// pk is a Long, so this removes by value, not by index. Duplicates also appear
					// in the copy, so every occurrence is removed.
					pks.remove(pk);
				}
			}
		}
		return !pks.isEmpty();
	}

	/**
	 * Fetches the referenced column value for the given form.
	 * Generally meta contains only reference column name, this had to changed into actual column values.
	 * 
	 * @throws DataAccessException
	 */
	public void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity, boolean subFormEntity) throws DataAccessException {

		// A failure to load component details is logged and the fetch continues with whatever is
		// loaded.
		try{
			nview.loadNViewCompDetails();
		}
		catch(Exception e) {
			logger.log(Level.INFO, e.getMessage());
		}
		NView parentNView = nviewComp.getNView();

		boolean isRelExist = entity.hasColumn(nviewComp.getRelTableName());
		com.adventnet.ds.query.SelectQuery sq = null;
		Object pkValue = isRelExist ? entity.getValue(nviewComp.getRelTableName()) : null;

		List<String> selectedCols = null;
		if (isRelExist && pkValue!=null) {//when relation exists and corresponding pk is given
			sq = new SelectQueryImpl(new Table(nview.getTableName())); 
			selectedCols = DelugeUtil.addColumnsToSelectQuery(nview,nviewComp,sq);
			if(pkValue instanceof Long) {
				sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), pkValue, 0));		
			}
			else {
				if(pkValue instanceof ArrayList) {
					pkValue = ((ArrayList) pkValue).toArray();
				}
				// pkValue must be a Long, an ArrayList or an Object[] here. Any other type fails
				// this cast.
				sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), (Object[]) pkValue, 8));	
			}

		} else {//self lookup, or a related field fetched through the relation table
			pkValue = entity.getValue(parentNView.getPk());
			if(nviewComp.isSelfLookUp()) {
				sq = new SelectQueryImpl(new Table(nviewComp.getRelTableName())); 
				selectedCols = DelugeUtil.addColumnsToSelectQuery(nview,nviewComp,sq);
				sq.setCriteria(new Criteria(new Column(nviewComp.getRelTableName(), parentNView.getPk()), pkValue, 0));	
				sq.addJoin(new Join(nviewComp.getRelTableName(),nview.getTableName(),new String[] { nviewComp.getSelfLookUpRelPK() },new String[] { nview.getPk() },2));

			} else {
				sq = new SelectQueryImpl(new Table(parentNView.getTableName())); 
				sq.addSelectColumn(new Column(parentNView.getTableName(), parentNView.getPk())); 
				sq.addSelectColumn(new Column(nviewComp.getRelTableName(), "*"));
				selectedCols = DelugeUtil.addColumnsToSelectQuery(nview,nviewComp,sq);
				// No query is run when the parent pk is not a Long. The related column is set to
				// an empty list instead.
				if(!(pkValue instanceof Long)) {
					entity.addOrUpdateColumn(nviewComp.getRelTableName(), new ArrayList<Object>());
					return;
				}
				else {
					sq.setCriteria(new Criteria(new Column(parentNView.getTableName(), parentNView.getPk()), pkValue, 0));	
					// Two joins chain parent to relation table on the parent pk, then relation
					// table to the referenced view on its pk.
					sq.addJoin(new Join(parentNView.getTableName(),nviewComp.getRelTableName(),new String[] { parentNView.getPk() },new String[] { parentNView.getPk() },2));
					sq.addJoin(new Join(nviewComp.getRelTableName(),nview.getTableName(),new String[] { nview.getPk() },new String[] { nview.getPk() },2));
				} 
			}
		}
		DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
		Iterator childRecords = relatedObject.getRows(nview.getTableName());
		Object value = ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, nview, nviewComp, subFormEntity, selectedCols);
		if(nviewComp.getComponentType().intValue() == 12 && value instanceof List) { //for component type 12, keep only the first value of the list
			// An empty list becomes null. Otherwise only the first element is kept.
			value = ((List) value).isEmpty() ? null : ((List) value).size() > 0 ?  ((List) value).get(0) : value;
		}
		entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
	}

	
	/**
	 * Fetches the related component values for the given multiple component ids
	 * 
	 * @throws DataAccessException
	 */
	public void populateCompValues(RunTimeApp runTimeApp, NView nview, List<Long> relatedIDs, Entity entity, HashMap<String, EntitySet> relatedEntities) throws DataAccessException {
		try {
			nview.loadNViewCompDetails();
		}
		catch(Exception e) {
			logger.log(Level.INFO, e.getMessage());
		}
		String tableName = nview.getTableName();
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk())); 
		sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), entity.getValue(nview.getPk()), 0));
		List<String> colNames = new ArrayList<String>();
		List<NViewComponent> groupComps = new ArrayList<NViewComponent>();
		for(Long compID: relatedIDs) {
		    NViewComponent nviewComp = nview.getNViewCompDetail(compID);
			String relTable = nviewComp.getRelTableName();
			String columnName = null;
			// Only components whose value is missing from the entity are added to the query.
			if((relTable!=null && !entity.hasColumn(relTable)) || !entity.hasColumn(nviewComp.getColumnName())) {
				if(relTable != null) {
					// Related components are stored under the relation table name, and the value
					// read is the referenced view's pk.
					columnName = relTable;
					Join refJoin = new Join(new Table(tableName, tableName),new Table(relTable, relTable),new String[] { nview.getPk() },new String[] { nview.getPk() },1);
					sq.addJoin(refJoin);
					sq.addSelectColumn(new Column(relTable, nviewComp.getRefNViewPK())); 
				}
				else {
					columnName = nviewComp.getColumnName();
					sq.addSelectColumn(new Column(nview.getTableName(), columnName));	
				}
				colNames.add(columnName);
			}
			if(nviewComp.isGroupComponent()) {
				groupComps.add(nviewComp);
			}
		}
		// No query runs when every requested column is already present.
		if(!colNames.isEmpty()) {
			DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
			Iterator childRecords = relatedObject.getRows(nview.getTableName());
			while(childRecords.hasNext()) {
				Row dataRow = (Row) childRecords.next();
				for(String colName: colNames) {
					entity.addOrUpdateColumn(colName, dataRow.get(colName));
				}
			}
		}
		
		// Group data is fetched for group components whether or not their columns were already
		// present.
		if(!groupComps.isEmpty()) {
			fetchDataForGroupFields(nview, runTimeApp, entity.getValue(nview.getPk()));
			for(NViewComponent groupComp: groupComps) {
				// Each group form's entity set is exposed under its table name for the caller.
				relatedEntities.put(groupComp.getRefNViewTableName(), runTimeApp.getFormFromTable(groupComp.getRefNViewTableName()).getEntitySet());
			}
		}
	}
	
	public static void fetchDataForGroupFields(NView nview, RunTimeApp runTimeApp, Object pks) throws DataAccessException {
		List<Entity> entities = null;
		EntitySet entitySet = runTimeApp.getApp(nview.getAppID()).getForm(nview.getFormID()).getEntitySet();
		// pks must be a List or a Long when the view has group fields. Otherwise entities stays
		// null.
		if(pks instanceof List) {
			entities = entitySet.getEntity((List) pks);
		}
		else if(pks instanceof Long) {
			entities = new ArrayList<Entity>();
			entities.add(entitySet.getEntity((Long) pks));
		}

		// Collects group pks per referenced table so each table is queried once.
		HashMap<String, List<Long>> tableVsPks = new HashMap<String, List<Long>>();
		if(nview.getGroupFieldIDs() != null) {
			for(Entity entity : entities) {
				for(Long fieldID: nview.getGroupFieldIDs()) {				
					NViewComponent groupComp = nview.getNViewCompDetail(fieldID);
					Object val = entity.getValue(groupComp.getColumnName());
					String refTable = groupComp.getRefNViewTableName();				
					if(tableVsPks.containsKey(refTable)) {
						tableVsPks.get(refTable).add((Long) val);
					}
					else {
						List<Long> groupPKs = new ArrayList<Long>();
						groupPKs.add((Long) val);
						tableVsPks.put(refTable, groupPKs);
					}
				}
			}
			for(String tableName: tableVsPks.keySet()) {
				com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName)); 
				sq.addSelectColumn(new Column(tableName, "*"));
				// The group table's pk column is taken as the table name plus "_PK", e.g. "T1"
				// gives "T1_PK".
				sq.setCriteria(new Criteria(new Column(tableName, tableName+"_PK"), tableVsPks.get(tableName).toArray(), 8));
				DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
				Iterator childRecords = relatedObject.getRows(tableName);
				ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, runTimeApp.getFormFromTable(tableName), nview);
			}
		}
	}
	
	
	
	/**
	 * Returns null, never an empty array, for an empty input or when reading an element fails.
	 */
	public static Object[] convertToArray(JSONArray valueArray) {
		Object[] valueArr;
		try {
			if(valueArray.length() > 0) {
				valueArr = new Object[valueArray.length()];
				for(int i=0; i < valueArray.length(); i++) {
				    valueArr[i] = valueArray.get(i);
				}
				return valueArr;
			}
		}
		catch(Exception ex) {
			logger.log(Level.INFO, ex.getMessage());
		}
		return null;
	}
	
	/*for zia prediction dependent comp ids*/
	public List<Long> getUsedCompsInZia(NView refNview, Long formCompID) {
		try {
		    ZCFormField fld = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
				
			if(!fld.isZiaBaseField() && !fld.isPredictionDependentField()) {
				// The returned list is immutable.
				return Collections.EMPTY_LIST;
			}
			
			ZCForm form = fld.getForm();
			
			// A set, so ids shared by several zia fields appear once. The list order follows the
			// set and is not fixed.
			Set<Long> fldIdSet = new HashSet<Long>();
			for(Long ziaId : form.getZiaComponentIds()){
				ZCFormField ziaFld = form.getFormField(ziaId);
				for(ZCFormField depFld : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()){
					// Once this field is found among a zia field's dependents, every dependent of
					// that zia field is collected, including this field itself.
					if(depFld.getFormComponentId().equals(fld.getFormComponentId())){
						for(ZCFormField f : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()){
							fldIdSet.add(f.getFormComponentId());
						}
					}
				}
			}
			List<Long> list = new ArrayList<Long>();
			list.addAll(fldIdSet);
			return list;
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception in getUsedCompsInZia", e);
		}
		return Collections.EMPTY_LIST;
	}
	
	/*
	 * while inserting records into a form, if the input field is a lookup/modulus field
	 * build the insert query for the corresponding relation table data.
	 * */
	private InsertQuery addToRelatedCompQueries(NView parentNView, Long pk, NViewComponent lkpComp, Long updValue) {
		NView refNView = lkpComp.getRefNView();
		if(lkpComp.getRelTableName() != null) {
			InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(lkpComp.getRelTableName()));
			insQry.addColumn(parentNView.getPk(), pk);
			// For a users field the referenced component column holds the value instead of the
			// referenced pk.
			insQry.addColumn(lkpComp.isUsersField() ? lkpComp.getRefNViewComp() : refNView.getPk(), updValue);
			return insQry;
		}
		// Returns null when the lookup has no relation table.
		return null;
	}

	public HashMap<Long, Object> getCompidVSvalue(NView refNView, Entity entity) {
        HashMap<Long, Object> formComps = new HashMap<Long, Object>();
        Iterator<NViewComponent> formCompBeans = refNView.getNViewComponents().values().iterator();
        entity.getColumns();
		while(formCompBeans.hasNext()) {
			NViewComponent formComp = formCompBeans.next();
			// Related components are read from the relation table column and converted to record
			// ids.
			String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
			if(entity.hasColumn(columnName)) {
                Object value = formComp.getRelTableName() != null ? getRecordIDForLookup(formComp, entity.getValue(columnName)) : entity.getValue(columnName);
                formComps.put(formComp.getComponentID(), value);
            }                
        }
        return formComps;
    }

    public Object getRecordIDForLookup(NViewComponent nviewComp,Object value) {
        Criteria lookupCriteria = null;
        try {
			nviewComp.getRefNView().loadNViewCompDetails();
		} catch(Exception e) {
			logger.log(Level.SEVERE,"Could Not load nviewcomponents::::");
		}
    	String tableName =  nviewComp.getRefNView().getTableName();     	
    	if(value instanceof List) {
    		lookupCriteria = new Criteria(new Column(tableName, nviewComp.getRefNView().getPk()), ((List)value).toArray(), 8);
    	}else {
    		lookupCriteria = new Criteria(new Column(tableName, nviewComp.getRefNView().getPk()), value, 0);    		
    	}
		Object recordID = null;
		try {
			recordID = getValueForColumn(tableName, lookupCriteria, (String)Fields.defaultFieldColumns.get("ID"),nviewComp);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Exception While fetching the record ids");
		}
		if(recordID instanceof List) {
			// Duplicate record ids are dropped while keeping first-seen order.
			recordID = new ArrayList<Object>(new LinkedHashSet<Object>((List)recordID)); 
		}
		// Returns null when the record id lookup fails.
		return value = recordID;		
	}
    
    public void addZiaFieldsToEntities(NView refNView, Long pk, RunTimeApp runTimeApp) {
    	// The view must be a DelugeFormBean for the zia component ids.
    	DelugeFormBean formBean = (DelugeFormBean) refNView;
    	List<Long> ziaCompIds = formBean.getZiaComponentIds();
    	if(!ziaCompIds.isEmpty()) {
    		 EntitySet eSet = runTimeApp.getForm(refNView.getFormID()).getEntitySet();
    		 Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
    		 HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentSubFormEntity);
    		 Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
    		 if(!ziafieldValues.isEmpty()) {
    			 for(Long compID : ziafieldValues.keySet()) {
    				 NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
    				 String columnName = nviewComp.getColumnName();
    				 Object value = ziafieldValues.get(compID);
    				 try {
						 // If validation throws, the unvalidated value is still stored.
						 value = validateAndGetValue(nviewComp,value,true,false);
					 } catch (Exception exp) {
						 logger.log(Level.SEVERE,"Exception While updating the value ");
					 }
    				 // Related components are stored under the relation table name, not the column
    				 // name.
    				 if(Util.isRelatedComponent(nviewComp)) {
    					 columnName = nviewComp.getRelTableName();
    				 }
    				 currentSubFormEntity.addOrUpdateColumn(columnName, value);
    			 }
    		 }
    	}
    }

    @Override
    public List<InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
    	List<Long> ziaCompIds = ((DelugeFormBean)refNView).getZiaComponentIds();
    	List<InsertQuery> insertQueryList = new ArrayList<InsertQuery>();
    	if(!ziaCompIds.isEmpty()) {
    		 EntitySet currentEntitySet = entitySet.get(refNView.getTableName());
    		 Entity currentEntity = currentEntitySet.getCurrentEntity();
    		 HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentEntity);
    		 Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
    		 if(!ziafieldValues.isEmpty()) {
    			 for(Long compID : ziafieldValues.keySet()) {
    				 NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
    				 Object value = ziafieldValues.get(compID);
					 // An empty string becomes null for components that need null in place of an
					 // empty value.
					 value = (value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp)) ? null: value;
    				 try {
    					 value = validateAndGetValue(nviewComp,value,true,false);
    				 } catch (Exception exp) {
						 logger.log(Level.SEVERE,"Exception While updating the value ");
					 }
    				 if(Util.isRelatedComponent(nviewComp)) {
    					 if(value != null) {
    						 // A related value must parse as a long. It is inserted into the
    						 // relation table, not the main insert.
    						 InsertQuery inq = addToRelatedCompQueries(refNView, currentEntity.getPK(), nviewComp, Long.parseLong(value.toString()));
    						 insertQueryList.add(inq);
    						 //Adding relational module entity for later use
    						 currentEntity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
    					 }
    				 }
    				 else {
    					 String columnName = nviewComp.getColumnName();
        				 // The entity keeps the value before escaping. Only the insert query gets
        				 // the escaped form.
        				 currentEntity.addOrUpdateColumn(columnName, value);
        				 value = escapeCharactersForInsertQry(value);
						 if(value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
							 // Boolean columns are written as 1 or 0.
							 value = value == Boolean.TRUE ? 1 : 0;
						 }
						 insertQuery.addColumn(nviewComp.getColumnName(), value);
    				 }
    			 }
    		 }
    	}
    	return insertQueryList;
    }

}
