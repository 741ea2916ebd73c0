package com.adventnet.appcreator.wel.execute;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.execute.CalculateFields;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.SelectQuery;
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

/**
 * Implements the engine's external hooks by reading the missing record data from persistence and
 * filling it into the live app data.
 */
public class DelugeImpl implements ExternalInterface{
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	@Override
	public Long getISCZuid(Long ownerZUID) {
		try{
			PublicUserMetaManagerBean pMmbi=PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = pMmbi.getZCUsersBySpaceId(ownerZUID);
			if(users.getIsOrg()) {
				ownerZUID=CreatorIAMUtil.getIscZuid();
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while getting isc zuid ::::", e);
		}
		return ownerZUID;
	}
	
	@Override
	public List<Entity> populateRelatedValues(RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp, List<Entity> entities, boolean isCurrentEntity) throws DataAccessException {
		if(entities != null && !entities.isEmpty()) {
			List<Entity> entitiesToBeFetched = new ArrayList<Entity>();
			String columnName = currComp.getColumnName();
			boolean isGroupField = currComp.isGroupField();
			Iterator<Entity> iter = entities.iterator();
			List<Long> pks= new ArrayList<Long>();
			while(iter.hasNext()) {
				Entity entity = iter.next();
				// Null entries are skipped. An entity lacking the column is fetched in full; one
				// that has it only contributes its group-field value.
				if(entity != null && !entity.hasColumn(columnName)) {
					entitiesToBeFetched.add(entity);
				} else if(entity != null && isGroupField){
					pks.add((Long) entity.getValue(columnName));
				}
			}
			com.adventnet.ds.query.SelectQuery sq = null;
			NView refNView = nviewComp.getRefNView();
			EntitySet entitySet = EntitySet.getInstance();
			// Holds all input entities, not just the ones to fetch, so the final lookup covers
			// every PK.
			entitySet.addEntities(entities);
			List<String> selectColumnNames = null;
			if(!entitiesToBeFetched.isEmpty()){
				EntitySet entitySetToBeFetched = EntitySet.getInstance();
				entitySetToBeFetched.addEntities(entitiesToBeFetched);
				sq = new SelectQueryImpl(new Table(refNView.getTableName()));
				selectColumnNames = DelugeUtil.addColumnsToSelectQuery(refNView, currComp, sq);
				sq.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), entitySetToBeFetched.getPKs().toArray(), 8));
				if(isGroupField){
					String tableName = currComp.getRefNViewTableName();
					String tablePk = currComp.getRefNViewPK();
					// Group rows are joined into the same query so they load in one round trip.
					sq.addJoin(new Join(refNView.getTableName(), tableName, new String[]{currComp.getColumnName()}, new String[]{tablePk}, 1));
					sq.addSelectColumn(new Column(tableName, "*"));
				}
			} else if(isGroupField){
				// Queries only when some group PKs are not already loaded in the group form; this
				// call removes the loaded ones from pks.
				if(checkPkInFormEntity(runTimeApp.getForm(currComp.getGroupFormId()).getEntitySet(), pks, null, isCurrentEntity)){
					String tableName = currComp.getRefNViewTableName();
					String tablePk = currComp.getRefNViewPK();
					sq = new SelectQueryImpl(new Table(tableName));
					sq.addSelectColumn(new Column(tableName, "*"));
					sq.setCriteria(ZCCriteria.get(new Column(tableName, tablePk), pks.toArray(), 8));
				}
			}
			if(sq!= null) {
				DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
				for (Object tableNameObj : relatedObject.getTableNames()) {
					String tableNameStr = tableNameObj.toString();
					Iterator<Row> childRecords = relatedObject.getRows(tableNameStr);
					// Rows of the group table go to the group form; every other table is read as
					// rows of the referenced view.
					if(isGroupField && tableNameStr.equals(currComp.getRefNViewTableName())) {
						ExecutionUtil.getValueFromGroupTableRows(childRecords,(LiveAppData)runTimeApp, runTimeApp.getForm(currComp.getGroupFormId()), refNView);
					} else {
						ExecutionUtil.getValueFromRows(childRecords,(LiveAppData) runTimeApp, refNView, nviewComp, selectColumnNames);
					}
				}
				return runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet().getEntity(entitySet.getPKs());
			}
		}
		return entities;
	}
	
	@Override
	public boolean checkPkInFormEntity(EntitySet entitySet, List<Long> pks, String colName, boolean isCurrentEntity){
		// Iterates a copy because matching PKs are removed from the caller's list, which is the
		// real output. Each duplicate is removed in its own pass.
		List<Long> copyOfPKs = new ArrayList<Long>(pks);
		for(Long pk : copyOfPKs){
			Entity entity = entitySet.getEntity(pk, isCurrentEntity);
			// A null colName means being present is enough; otherwise the entity must also already
			// hold that column.
			if(entity != null && (colName == null || entity.hasColumn(colName))){
				pks.remove(pk);
			}
		}
		// True when some PKs still need fetching, e.g. pks [5, 7] with 5 loaded leaves [7] and
		// returns true.
		return !pks.isEmpty();
	}
	
	/**
	 * This populates the lookup and related component values of the given entity with respect to the NViewComponent 
	 * @param nviewComp (The NViewComponent of the NView to which the given entity belongs to)
	 * @param entity (The entity(One Record) for which we have to find the related records)
	 * @throws DataAccessException
	 */
	@Override
	public void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity, boolean subFormEntity) throws DataAccessException {
		try {
			// A failure to load component details is only logged, and the query is built anyway.
			nview.loadNViewCompDetails();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception captured while populating related component values ::::", e);
		}
		NView parentNView = nviewComp.getNView();
		boolean isRelExist = entity.hasColumn(nviewComp.getRelTableName());
		Object pkValue = isRelExist ? entity.getValue(nviewComp.getRelTableName()) : null;
		com.adventnet.ds.query.SelectQuery sq;
		List<String> selectedCols;
		if(isRelExist && pkValue != null) {
			sq = new SelectQueryImpl(new Table(nview.getTableName()));
			selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp,sq);
			// A single Long is matched alone; an ArrayList is turned into an array so it can match
			// many PKs.
			if (pkValue instanceof Long) {
				sq.setCriteria(ZCCriteria.get(new Column(nview.getTableName(),nview.getPk()),pkValue, 0));
			} else {
				if (pkValue instanceof ArrayList) {
					pkValue = ((ArrayList)pkValue).toArray();
				}
				sq.setCriteria(ZCCriteria.get(new Column(nview.getTableName(),nview.getPk()),pkValue, 8));
			}
		} else {
			// With no relation value on the entity, the lookup goes through the parent record's PK
			// instead.
			pkValue = entity.getValue(parentNView.getPk());
			if(nviewComp.isSelfLookUp()){
				sq = new SelectQueryImpl(new Table(nviewComp.getRelTableName()));
				selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp,sq);
				sq.setCriteria(new Criteria(new Column(nviewComp.getRelTableName(),parentNView.getPk()), pkValue, 0));
				sq.addJoin(new Join(nviewComp.getRelTableName(),nview.getTableName(),new String[] {nviewComp.getSelfLookUpRelPK()},new String[]{nview.getPk()},2));
			} else {
				sq = new SelectQueryImpl(new Table(parentNView.getTableName()));
				sq.addSelectColumn(new Column(parentNView.getTableName(), parentNView.getPk()));
				sq.addSelectColumn(new Column(nviewComp.getRelTableName(), "*"));
				selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp,sq);
				// Without a Long parent PK there is no record to join from, so the column is set
				// to an empty list and no query runs.
				if (!(pkValue instanceof Long)) {
					entity.addOrUpdateColumn(nviewComp.getRelTableName(),	new ArrayList());
					return;
				}
				sq.setCriteria(new Criteria(new Column(parentNView.getTableName(), parentNView.getPk()),pkValue, 0));
				sq.addJoin(new Join(parentNView.getTableName(),	nviewComp.getRelTableName(), new String[] { parentNView.getPk() }, new String[] { parentNView.getPk() },2));
				sq.addJoin(new Join(nviewComp.getRelTableName(),nview.getTableName(), new String[] { nview.getPk() }, new String[] { nview.getPk() },2));
			}
		}
		DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
		Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
		Object value = ExecutionUtil.getValueFromRows(childRecords,(LiveAppData) runTimeApp,nview, nviewComp, subFormEntity, selectedCols);
		// This component type keeps one value: the first element, or null when nothing matched.
		if(nviewComp.getComponentType()==12 && value instanceof List) {
			value = ((List) value).isEmpty()?null:((List) value).size()>0? ((List) value).get(0) : value;
		}
		entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
	}
	
	/**
	 * This populates the component values of the given entity with respect to the components 
	 * @param relatedIDs (The components having the values to be fetched)
	 * @param entity (The entity(One Record) for which we have to find the related records)
	 * @throws DataAccessException
	 */
	@Override
	public void populateCompValues(RunTimeApp runTimeApp, NView nview, List<Long> relatedIDs, Entity entity, HashMap<String, EntitySet> relatedEntities) throws DataAccessException{
		try {
			nview.loadNViewCompDetails();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception captured while populating component values ::::", e);
		}
		String tableName = nview.getTableName();
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk()));
		sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), entity.getValue(nview.getPk()), 0));
		List<String> colNames = new ArrayList<String>();
		List<NViewComponent> groupFields = new ArrayList<NViewComponent>();
		for(Long compID : relatedIDs){
			NViewComponent nviewComp = nview.getNViewCompDetail(compID);
			String relTable = nviewComp.getRelTableName();
			// The && binds first, so a component is queried when its relation column is missing or
			// its own column is missing.
			if(relTable != null && !entity.hasColumn(relTable) || !entity.hasColumn(nviewComp.getColumnName())){
				String columnName;
				if(relTable != null){
					columnName = relTable;
					// A relation table is joined on the view PK and read under the relation
					// table's name as the entity column.
					Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[] {nview.getPk()}, new String[]{nview.getPk()}, 1);
					sq.addJoin(refJoin);
					sq.addSelectColumn(new Column(relTable, nviewComp.getRefNViewPK()));
				} else {
					columnName = nviewComp.getColumnName();
					sq.addSelectColumn(new Column(nview.getTableName(), columnName));
				}
				// Group fields are collected even when their column is already present, so their
				// group data is always refreshed below.
				colNames.add(columnName);
			}
			if(nviewComp.isGroupField()){
				groupFields.add(nviewComp);
			}
		}
		// When every column is already on the entity, no query is run.
		if(!colNames.isEmpty()){
			DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
			while(childRecords.hasNext()){
				Row dataRow = childRecords.next();
				for(String colName : colNames){
					// A later row overwrites the same column on the single entity.
					entity.addOrUpdateColumn(colName, dataRow.get(colName));
				}
			}
		}
		if(!groupFields.isEmpty()){
			fetchDataForGroupFields(nview, runTimeApp, entity.getValue(nview.getPk()));
			for(NViewComponent groupField : groupFields){
				// Exposes each group form's entity set to the caller, keyed by the group table
				// name.
				relatedEntities.put(groupField.getRefNViewTableName(), runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet());
			}
		}
	}
	
	public static void fetchDataForGroupFields(NView nview, RunTimeApp runTimeApp, Object pks) throws DataAccessException{
		List<Entity> entities = null;
		EntitySet entitySet = runTimeApp.getApp(nview.getAppID()).getForm(nview.getFormID()).getEntitySet();
		// Takes either one PK or a list of PKs of the view's form.
		if(pks instanceof List){
			entities = entitySet.getEntity((List)pks);
		} else if(pks instanceof Long){
			entities = new ArrayList<Entity>();
			entities.add(entitySet.getEntity((Long)pks));
		}
		// Group PKs are bucketed per referenced table so each table is queried once, whatever the
		// number of entities.
		HashMap<String,List<Long>> tableVsPks= new HashMap<String, List<Long>>();
		if(nview.getGroupFieldIDs() != null){
			for(Entity entity : entities){
				for(Long fieldID : nview.getGroupFieldIDs()){
					NViewComponent groupComp = nview.getNViewCompDetail(fieldID);
					Object val = entity.getValue(groupComp.getColumnName());
					String refTable = groupComp.getRefNViewTableName();
					if(tableVsPks.containsKey(refTable)){
						tableVsPks.get(refTable).add((Long)val);
					} else {
						List<Long> groupPKs = new ArrayList<Long>();
						groupPKs.add((Long)val);
						tableVsPks.put(refTable, groupPKs);
					}
				}
			}
			for(String tableName : tableVsPks.keySet()){
				com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
				sq.addSelectColumn(new Column(tableName, "*"));
				// Relies on each group table's key column being the table name plus "_PK".
				sq.setCriteria(new Criteria(new Column(tableName, tableName+"_PK"), tableVsPks.get(tableName).toArray(), 8));
				DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
				Iterator<Row> childRecords = relatedObject.getRows(tableName);
				ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, runTimeApp.getFormFromTable(tableName), nview);
			}
		}
	}

	public static Object[] convertToArray(JSONArray valueArray) {
		try {
			// An empty array gives null rather than an empty array, and so does any read failure.
			if(valueArray.length()<=0){
				return null;
			}
			Object[] valueArr = new Object[valueArray.length()];
			for (int i = 0; i < valueArray.length(); i++) {
				valueArr[i] = valueArray.get(i);
			}
			return valueArr;
		} 
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception captured while converting to array ::::", ex);
			return null;
		}
	}
	
	public List<Long> getUsedCompsInZia(Long formCompID) {
		try{
			ZCFormField fld = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
			// Only fields used by a Zia component get any result; others get an immutable empty
			// list.
			if(!fld.isZiaBaseField() && !fld.isPredictionDependentField()){
				return Collections.EMPTY_LIST;
			}
			ZCForm form = fld.getForm();
			Set<Long> fldIdSet = new HashSet<Long>();
			for(Long ziaId : form.getZiaComponentIds()){
				ZCFormField ziaFld = form.getFormField(ziaId);
				for(ZCFormField depFld : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()){
					// When the field is one of the Zia field's dependents, all of that Zia field's
					// dependents are collected, including this field. The set drops duplicates
					// across Zia fields.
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
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception in getUsedCompsInZia ::::", e);
			return Collections.EMPTY_LIST;
		}
	}

	public Set<Long> getUsedCompsInBarcode(Long formCompID) throws Exception {
		Set<Long> usedComps = ZCFormFieldUtil.getBarcodeFieldsForOperandField(BeanCreationUtil.getFormField(formCompID));
		// Never returns null, so callers can iterate directly.
		return usedComps == null ? new HashSet<Long>() : usedComps;
	}
	
	/**
	 * Builds one row for the lookup's relation table linking the parent PK to the chosen value. It
	 * returns null for a component with no relation table.
	 */
	private com.zoho.deluge.query.InsertQuery addToRelatedCompQueries(NView parentNView, Long pk, NViewComponent lkpComp, Long updValue) {
		NView refNView = lkpComp.getRefNView();
		if (lkpComp.getRelTableName() != null) {
			com.zoho.deluge.query.InsertQuery insQry = new com.zoho.deluge.query.InsertQuery(new com.zoho.deluge.query.Table(lkpComp.getRelTableName()));
			insQry.addColumn(parentNView.getPk(), pk);
			// A users field stores the referenced component column instead of the referenced
			// view's PK.
			insQry.addColumn(lkpComp.isUsersField() ? lkpComp.getRefNViewComp() : refNView.getPk(),
					updValue);
			return insQry;
		}
		return null;
	}
	
	/**
	 * This method takes the NView bean and entity as input and builds a compID vs value map
	 */
	public HashMap<Long, Object> getCompidVSvalue(NView refNView, Entity entity) {
		HashMap<Long,Object> formComps =new HashMap<Long,Object>();
		Iterator<NViewComponent> formCompBeans = refNView.getNViewComponents().values().iterator();
		while(formCompBeans.hasNext()) {
			NViewComponent formComp = formCompBeans.next();
			// A related component is read from its relation-table column and mapped to record IDs.
			// Components absent from the entity are left out of the map.
			String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
			if(entity.hasColumn(columnName)) {
				Object value = formComp.getRelTableName() != null ? getRecordIDForLookup(formComp, entity.getValue(columnName)) : entity.getValue(columnName);
				formComps.put(formComp.getComponentID(), value);
			}
		}
		return formComps;
	}
	
	public Object getRecordIDForLookup(NViewComponent nviewComp, Object value) {
		try {
			nviewComp.getRefNView().loadNViewCompDetails();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Could Not load nviewcomponents ::::", e);
		}
		String tableName = nviewComp.getRefNViewTableName();
		Criteria lookupCriteria;
		if(value instanceof List) {
			lookupCriteria = ZCCriteria.get(new Column(tableName, nviewComp.getRefNViewPK()), ((List) value).toArray(), 8);
		} else {
			lookupCriteria = ZCCriteria.get(new Column(tableName, nviewComp.getRefNViewPK()), value, 0);
		}
		Object recordID = null;
		try {
			// If the fetch fails, recordID stays null and the caller gets null instead of the
			// input value.
			recordID = getValueForColumn(tableName, lookupCriteria, (String)Fields.defaultFieldColumns.get("ID"), nviewComp);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception While fetching the record ids ::::", e);
		}
		if(recordID instanceof List) {
			// Drops duplicate IDs but keeps their first-seen order, e.g. [4, 2, 4] becomes [4, 2].
			recordID = new ArrayList<Long>(new LinkedHashSet<Long>((List)recordID));
		}
		value = recordID;
		return value;
	}

	@Override
	public void addBarcodeFieldsToEntity(ExecutionReferencer referencer, NView formNView, Long pk) throws Exception {
		CalculateFields.addBarcodeFieldsToSubFormInsertRowEntity(referencer, formNView,pk);	
	}
	
	@Override
	public void addZiaFieldsToEntities(NView refNView, Long pk, RunTimeApp runTimeApp) {
		DelugeFormBean formBean = (DelugeFormBean)refNView;
		List<Long> ziaCompIds = formBean.getZiaComponentIds();
		if(!ziaCompIds.isEmpty()) {
			EntitySet eSet = runTimeApp.getForm(refNView.getFormID()).getEntitySet();
			Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
			HashMap<Long,Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentSubFormEntity);
			Map<Long,Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
			if(!ziafieldValues.isEmpty()) {
				for(Long compID : ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					String columnName = nviewComp.getColumnName();
					Object value = ziafieldValues.get(compID);
					try {
						// If validation fails, the raw computed value is still stored.
						value = validateAndGetValue(nviewComp, value, true, false);
					}catch(Exception exp){
						LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
					}
					// A related component keeps its value under the relation table name, matching
					// how these values are read elsewhere.
					if(Util.isRelatedComponent(nviewComp)) {
						columnName = nviewComp.getRelTableName();
					}
					currentSubFormEntity.addOrUpdateColumn(columnName, value);
				}
			}
		}
	}
}
