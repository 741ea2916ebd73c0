/*
 * Runs the record-level data work of the script runtime against the database. It fires select,
 * insert, update and delete queries through one shared SQLQueryConstructor and keeps the runtime's
 * in-memory entity sets in step with what was written. fireQuery, fireAndGetColumnValues and the
 * list form of fireWriteQueries wrap the constructor and log any call that runs past 30 seconds.
 * deleteRecords selects the matching keys first, then clears subform rows, blueprint jobs and
 * posts, and only then deletes the main rows. insertRecords and updateRecords evaluate each field
 * expression, validate it, write relation-table and group-field rows, add computed columns, and
 * report the change to the referencer's resultant.
 */
package com.zoho.deluge.query;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.execute.CalculateFields;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.deluge.FormDelugeHandler;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperation;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;

/**
 * Holds no per-call state: every method works only on its arguments and on what it reaches through
 * the ExecutionReferencer, apart from the shared query constructor.
 */
public class MickyImpl implements QueryInterface {
	/**
	 * Shared by every query-running method here; it executes the Query objects and also builds
	 * their query strings.
	 */
	private final SQLQueryConstructor qryConstructor = new SQLQueryConstructor();
	private static final Logger LOGGER = Logger.getLogger(MickyImpl.class.getName());
	
	/**
	 * Always reports false, so callers that branch on this flag take their other path with this
	 * implementation.
	 */
	public boolean isCPA() {
		return false;
	}

	/**
	 * Times the constructor call with wall-clock milliseconds; a call longer than 30000 ms (30
	 * seconds) logs a SEVERE line, but the result is still returned unchanged. With returnvalue
	 * false, the callers in this class cast the result to a map from table name to EntitySet.
	 */
	public Object fireQuery(Query query, ExecutionReferencer referencer, boolean returnvalue) throws SQLException, QueryConstructionException {
		Long timeStarted = System.currentTimeMillis();
        Object obj = qryConstructor.executeQuery(query, referencer, returnvalue);
        Long timeEnded = System.currentTimeMillis();
        if((timeEnded - timeStarted) > 30000) {
			LOGGER.log(Level.SEVERE, "::: possible query timeout issue :::");
		}
        return obj;
	}

	/**
	 * Returns null without querying when selQry is null. Otherwise the fetched entities of each
	 * table are merged into the runtime form's existing EntitySet, so later statements in the same
	 * run see the fetched rows.
	 */
	public HashMap<String, EntitySet> fetchRecords(Query selQry, ExecutionReferencer referencer) throws SQLException, QueryConstructionException {
		HashMap<String, EntitySet> resultSet = null;
		if (selQry != null) {
			try {
			resultSet = (HashMap<String, EntitySet>) fireQuery(selQry, referencer, false);
			} catch (SQLException e) {					
				// Any SQLException is logged and swallowed here, which leaves resultSet null and
				// skips the merge below.
				LOGGER.log(Level.SEVERE, "SQLException Suppressed ::::", e);
				String errormessage = e.getMessage();
				// Only a failure whose message contains the oversized-packet text is turned into a
				// script error; every other SQL failure makes the method return null.
				if(errormessage.contains("Packet for query is too large")) {
					throw ExecutionException.getInstance(111, "fetchExcepErr", "fetchrecordlimitreached", -1, e);
				}		
			}
			// Iterating an empty set when the fetch failed keeps the loop off a null map. Each
			// returned table name must belong to a form of the runtime app, because the form
			// lookup result is used without a null check.
			for (String tableName : resultSet != null ? resultSet.keySet() : new HashSet<String>()) {
				RunTimeForm liveForm = referencer.getRunTimeApp().getFormFromTable(tableName);
				EntitySet existSet = liveForm.getEntitySet();
				EntitySet fetchedEntitySet = resultSet.get(tableName);
				existSet.mergeEntities(fetchedEntitySet);
			}
		}
		return resultSet;
	}

	/**
	 * Uses the same 30-second timing log as fireQuery, wrapped around the constructor's value
	 * fetch for a single table and column.
	 */
	public Object fireAndGetColumnValues(Query query, String tableName, String columnName) throws Exception {
		Long timeStarted = System.currentTimeMillis();
		Object obj = qryConstructor.fireAndGetColumnValues(query, tableName, columnName);
		Long timeEnded = System.currentTimeMillis();
		if((timeEnded - timeStarted) > 30000) {
			LOGGER.log(Level.SEVERE, "::: possible query timeout issue :::");
		}
		return obj;
	}

	/**
	 * Sends the whole list to the constructor in one call, so the slow-call log covers the total
	 * time of all the queries.
	 */
	public void fireWriteQueries(List<Query> queries) throws SQLException {
		Long timeStarted = System.currentTimeMillis();
    	qryConstructor.fireWriteQueries(queries);
    	Long timeEnded = System.currentTimeMillis();
    	if((timeEnded - timeStarted) > 30000) {
			LOGGER.log(Level.SEVERE, "::: possible query timeout issue :::");
		}
	}

	/**
	 * Wraps a single query in a one-element list; unlike the list form it writes no timing log.
	 */
	public void fireWriteQueries(Query query) throws SQLException {
		List<Query> queries = new ArrayList<>();
		queries.add(query);
		qryConstructor.fireWriteQueries(queries);
	}
	
	@Override
	public String getQueryString(Query qry) throws QueryConstructionException {
		// Delegates to the constructor and runs nothing against the database.
		return qryConstructor.getQueryString(qry);
	}
	
	/**
	 * Works in two phases: a select fetches the keys of every refForm record that matches the
	 * criteria tree, and those keys then drive all the deletes. A failed select is logged and
	 * treated as no match, so nothing is deleted and the script gets no error.
	 */
	@SuppressWarnings("unchecked")
	public void deleteRecords(NView refForm, CommonTree criteriaTree, ExecutionReferencer reference) throws Exception {
		// The same Table instance serves both the select and the final DeleteQuery.
		Table table = new Table(refForm.getTableName());
		SelectQuery selQry = new SelectQuery(table);
		// Only the key and based-ID columns are selected, because the rest of the method works
		// from the keys of the result and not from field values.
		if (refForm.getPk() != null) {
			selQry.addSelectColumn(new SelectColumn(table, refForm.getPk()));		
		}
		if (refForm.getBasedIDColumn() != null) {
			selQry.addSelectColumn(new SelectColumn(table, refForm.getBasedIDColumn()));
		}
		List<DelugeFormComponentBean> components = refForm.getInlineNViewComponents();
		// A join is added for each inline component before the criteria is built, so the criteria
		// builder can refer to the joined tables.
		for(DelugeFormComponentBean component: components) {
			QueryUtil.addJoin(selQry, refForm, component, false, null, null, null);
		}	
		// The builder receives selQry itself, so this call has to come after the joins above.
		com.adventnet.ds.query.Criteria cri = reference.getExprEvaluator().getCriteria(refForm, criteriaTree,
				selQry, CriteriaUtil.CriteriaContext.DELUGE);
		selQry.setCriteria(cri);
		HashMap<String, EntitySet> entitySet = null;
		try {
			entitySet = (HashMap<String, EntitySet>) fireQuery(selQry, reference, false);
		} catch (SQLException ex) {
			LOGGER.log(Level.SEVERE, "SQLException Suppressed while deleterecords. Exception captured ::::", ex);
		}
		// Only the main table's entry of the result map is used; entries for joined tables are
		// ignored.
		EntitySet resultSet = entitySet != null ? entitySet.get(selQry.getTable().getTableName()) : null;
		if(resultSet != null) {
			// When the key restriction is on, a match count above the statement limit stops the
			// delete before anything is removed. For example, with a limit of 1000, a match of
			// 1001 keys throws and a match of exactly 1000 proceeds.
			int maxRowsToBeFetched = reference.getSystemProperties().getMaxWorkflowStatementLimit();
			if ((reference.getExternal().isPKRestrictionEnabled()) 
					&& resultSet.getPKs() != null &&  resultSet.getPKs().size() > maxRowsToBeFetched) {
					throw ExecutionException.getInstance(117, "deleteTaskError",
							"deleteStatementErrorDet", new String[0],criteriaTree.getLine());
			}
			// Gets the matched set while the rows still exist, before any subform or main delete
			// is sent.
			CalculateFields.handleFieldsInDeleteQuery(refForm, resultSet);	
			List<Long> pksList = resultSet.getPKs();
			// The per-user delete count is checked before any delete, so if this check throws, no
			// row is removed.
			reference.getSystemProperties().getUserExecutionDetails().checkDeleteRecordCount(pksList.size());
			// The size logging is only for statistics, and any exception inside it is caught so
			// that it can't stop the delete. The two largest buckets log size/5000 and not the
			// size; 30000 keys, for example, log 6. Every smaller bucket logs the exact count.
			try 
			 {
			if(!pksList.isEmpty()) {
			    int size = pksList.size(); 
			    
				if(size > 25000) {
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 25000 :: size :: {0} ",(size/5000));
				}
				else if(size > 10000) {				
						LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 10000 :: size :: {0} ",(size/5000));
				}
				else if(size > 5000) {					
						LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 5000 :: size :: {0} ",(size));
				}
				else if(size > 4000) {				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 4001 to 5000 :: size :: {0} ",(size));
				}
				else if(size > 3000) {				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 3001 to 4000 :: size :: {0} ",(size));
				}
				else if(size > 2000) {				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 2001 to 3000 :: size :: {0} ",(size));
				}
				else if(size > 1000) {				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 1001 to 2000 :: size :: {0} ",(size));
				}
				else if(size > 500) {				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 501 to 1000 :: size :: {0} ",(size));
				}
				else if(size > 200) {				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 201 to 500 :: size :: {0} ",(size));
				}
				else if(size> 100){				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 101 to 200 :: size :: {0} ",(size));
				}
				else if(size > 50){				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 51 to 100 :: size :: {0} ",(size));
				}
				else if(size> 40){				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 41 to 50 :: size :: {0} ",(size));
				}
				else if(size>30){				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 31 to 40 :: size :: {0} ",(size));
				}
				else if(size>20){				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 21 to 30 :: size :: {0} ",(size));
				}
				else if(size>10){				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 11 to 20 :: size :: {0} ",(size));
				}
				else if(size>1){				
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 2 to 10 :: size :: {0} ",(size));
				}else {
					LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size is exactly 1 :: size for reference :: {0} ",(size));				
				}
			  }
				
			 }
					catch(Exception z)
					{
					LOGGER.log(Level.SEVERE, "Error Occured while taking stats ::::", z);		
					}
			
			// Subform rows go first, using the relation values held in the fetched entities, while
			// the main rows are still present.
			deleteInlineSubformRecords(resultSet, refForm);
			com.adventnet.ds.query.Column deleteCol = new com.adventnet.ds.query.Column(refForm.getTableName(), refForm.getPk());
			// One criteria on the primary-key column carries the whole key array, so a single
			// DeleteQuery removes every matched record.
			com.adventnet.ds.query.Criteria deleteCri = ZCCriteria.get(deleteCol, pksList.toArray(), 8);			
			DeleteQuery delQry = new DeleteQuery(table);
			delQry.setCriteria(deleteCri);
			// Blueprint jobs and posts for these records are cleared before the main delete query
			// is sent.
			deleteRecordDependencies(refForm.getFormID(), pksList);
			fireWriteQueries(delQry);
			// Reporting and limit accounting happen only after the write. The task limit is
			// charged with the number of deleted keys, while reduceAddRecCount is called once per
			// statement whatever the count.
			reference.getResultant().addRecordInfo("DELETERECORD", refForm, resultSet);
			reference.getResultant().reduceAddRecCount();
			reference.getSystemProperties().checkAndUpdateTaskLimit(6, pksList.size(), false,refForm.getFormID());			
			// A null id map is logged as null and not as an empty set.
			LOGGER.log(Level.SEVERE, "DeletedRecordsInfo:: FormId: {0}, DeletedRecordCount: {1}, DeletedRecordLinkIDs: {2}", new Object[]{refForm.getFormID(), pksList.size(), resultSet.getIdsVsPks()!=null?resultSet.getIdsVsPks().keySet():null});
		}
	}

	/**
	 * Converts the keys into record link ids, which both the job drop and the post deletion take
	 * in place of keys.
	 */
	private void deleteRecordDependencies(Long formID, List<Long> pkList) throws Exception {
		List<Long> recLinkIdList = CPAImplUtil.getRecordLinkIds(formID, pkList);
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		// Jobs are dropped only for a form that was found and has at least one blueprint; a form
		// that is not found still has its posts deleted below.
		if (form != null && form.getFormBlueprintDetails().getBlueprints().hasNext()) {
			BlueprintBulkOperation bpOperation = BlueprintBulkOperation.getInstance(form);
			bpOperation.dropJobs(recLinkIdList);
		}
		ConversationManager.deletePostsForRecords(formID, recLinkIdList);
	}

	
	/*
	 * This method will take the persisted main entity and find and delete the sub
	 * forms to which it is referring.
	 */
	private void deleteInlineSubformRecords(EntitySet resultant, NView nview) {
		List<NViewComponent> components = nview.getInlineNViewComponents();
		Iterator<Entity> entities = resultant.getEntities();

		// Every fetched entity is checked against every inline component. Only an entity that
		// carries the component's relation-table entry triggers a removal, so a record without
		// subform data is skipped.
		while (entities.hasNext()) {
			Entity entity = entities.next();
			for (NViewComponent component : components) {
				if (entity.hasColumn(component.getRelTableName())) {
					removeSubFormEntries(component, entity);
				}
			}
		}
	}

	
	/**
	 * removes the actual record of the sub form. If component type is subform and
	 * the subform is inline then the record will be deleted, if the subform is not
	 * inline then just sub form id and main form id will be deleted from the sub
	 * form relational table.
	 * @param subFormComponent
	 * @param mainEntity
	 */
	@SuppressWarnings("unchecked")
	public void removeSubFormEntries(NViewComponent subFormComponent, Entity mainEntity) {
		// The relation value may be a single Long or a List of keys, and both are normalised into
		// pkList. Any other type, null included, leaves pkList empty.
		Object pks = mainEntity.getValue(subFormComponent.getRelTableName());
		List pkList = new ArrayList();
		if (pks instanceof Long) {
			pkList.add(pks);
			pks = pkList;
		} else if (pks instanceof List) {
			pkList.addAll((List) pks);
		}

		Criteria c;
		if (subFormComponent.isInlineSubForm()) {
			com.adventnet.ds.query.Column column = new com.adventnet.ds.query.Column(
					subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
			// The inline branch deletes the referenced subform rows by their keys; the other
			// branch matches relation rows on the main form's key column against this entity's
			// key.
			c = new Criteria(column, pkList.toArray(), 8);
			LOGGER.log(Level.SEVERE, "subform Row deleted by clear task:: SubFormID {0} Deleted Record Count {1}",
					new Object[] { subFormComponent.getRefNView().getFormID(), pkList.size() });
		} else {
			com.adventnet.ds.query.Column column = new com.adventnet.ds.query.Column(
					subFormComponent.getRelTableName(), subFormComponent.getNView().getPk());
			c = new Criteria(column, mainEntity.getPK(), 0);
		}

		// This delete goes straight through the persistence layer, apart from the batch that
		// deleteRecords fires later. A failure is logged and swallowed, so the main-record delete
		// still goes ahead.
		try {
			PopulationUtil.getPersistence().delete(c);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Error in deleting subform row. Exception captured ::::",
					e);
		}
	}	

	/**
	 * Applies a single field assignment from an update statement to the single record held in the
	 * script variable refNViewVar. Errors met while resolving, evaluating or validating the value
	 * are filed on the resultant and not thrown. The caller's query is fired at the end whenever
	 * it is non-null, even after such an error.
	 */
	public void updateRecords(CommonTree statementTree, String refNViewVar, HashMap<Long, Object> updateColumns,
			Query query, ExecutionReferencer referencer) {
		LOGGER.log(Level.FINE, "::::deluge updatestmt : inside else case ::::");
		ValueInterface variableObject = referencer.getWfResult().getValueObject(refNViewVar);
		// A group-field variable points inside a group row, so its target component and its record
		// keys come from the variable object and not from the referenced form.
		boolean isGroupValObjUpdate = variableObject.isGroupFieldValObj();
		NView refNView = referencer.getWfResult().getReferenceForm(refNViewVar);
		NViewComponent nviewCompFromVariableObj = variableObject.getNViewComponent();
		// The first key of updateColumns, in the map's iteration order, picks the field being
		// assigned; any other keys are ignored.
		Long formCompId = (Long)updateColumns.keySet().toArray()[0];
		NViewComponent nviewComp = isGroupValObjUpdate ? nviewCompFromVariableObj.getGroupComponent(formCompId) : refNView.getNViewCompDetail(formCompId);
		Object varObj = variableObject.getValue();
		Entity refEntity = null;
		Long pk = null;
		// The key comes from a held Entity, or else from the first element of the held list (for a
		// group variable, its main-form keys). A null or empty list leaves pk null, which is then
		// reported as no matching record.
		if(varObj != null) {
			if(varObj instanceof Entity) {
				LOGGER.log(Level.SEVERE, "value inside ValueObject is instanceof Entity::: value = {0}", new Object[] {varObj.toString()});
				refEntity = (Entity) varObj;
				pk =((Entity) varObj).getPK();
			}
			else {
				List<Long> pks = isGroupValObjUpdate ? variableObject.getMainFormPKs() : (List<Long>) varObj;
				pk = pks != null && !pks.isEmpty() ? pks.get(0) : null;
			}
		}
		String linkName = nviewComp.getLinkName();
		try {
			if (pk == null) {
				LOGGER.log(Level.SEVERE, "::::ERROR IN noMatchRecUpdationEr::::");
				throw ExecutionException.getInstance(116, "updateTaskError", "noMatchRecUpdationErr",
						new String[] { refNViewVar, refNViewVar + "." + linkName }, statementTree.getLine());
			}
			Set<Long> pkList = new HashSet<>();
			pkList.add(pk);

			// The criteria on the caller's query is replaced by one on the same column holding
			// only the resolved key, so the statement touches a single record.
			UpdateQuery updQry = (UpdateQuery) query;
			com.adventnet.ds.query.Column updCol = updQry.getCriteria().getColumn();
			Criteria updCri = ZCCriteria.get(updCol, pk, 0);
			updQry.setCriteria(updCri);
			// Default columns are added only when the query targets the referenced form's own
			// table; any other table is just logged.
			if (Objects.equals(updQry.getTableName(), refNView.getTableName())) {
				referencer.getExternal().updateDefaultColumns(refNView, updQry);	
			}
			else {
				LOGGER.log(Level.SEVERE, "updQry tableName not equal to refNView tableName :: updQry = {0} :: RefTableName = {1}", new Object[] {updQry.toString(), refNView.getTableName()});
			}

			// When the variable held keys and not an Entity, the entity is taken from the runtime
			// form's set: the current entity for "this", otherwise the one with that key.
			if (refEntity == null && !isGroupValObjUpdate) {
				EntitySet entitySet = referencer.getRunTimeApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
				refEntity = ("this".equals(refNViewVar)) ? entitySet.getCurrentEntity() : entitySet.getEntity(pk, variableObject.isCurrentEntity());
			}
			
			Object value;
			// File fields keep the raw evaluated value, which may be a Map of file details handled
			// further down. Every other field is cast to the component's declared type, and a list
			// value for a multi-select lookup is converted again by typecastBasedOnNViewComp.
			if (nviewComp.isFileComponent()) {
				value = referencer.getExprEvaluator().evaluateExpression((CommonTree) updateColumns.get(formCompId));
			} else {
				value = referencer.getExprEvaluator().evalExpressionAndReutrnCastVal((CommonTree)updateColumns.get(formCompId),DataTypes.DelugeType.fromStringType(nviewComp.getDataType()));
				if(nviewComp.isMultiSelectComponent() 
						&& DataTypes.DelugeType.fromStringType(nviewComp.getDataType())==DataTypes.DelugeType.NVIEW
						&& (value instanceof java.util.List<?>)) {
					value = DataTypesUtil.typecastBasedOnNViewComp(nviewComp, value, referencer);
				}
			}
			// A custom field written through a sub-property (statement child type 190 with a
			// second grandchild) has its stored value loaded from the table when the entity lacks
			// it. That stored value is then merged with the new one by constructCustomField.
			if (nviewComp.isCustomField()) {
				if(statementTree.getChild(0).getType() == 190 && statementTree.getChild(0).getChild(0).getChild(1) != null) {
					LOGGER.log(Level.SEVERE, "::::Deadcode check 1::::{0}",nviewComp.isUsersField());
					if(!refEntity.hasColumn(nviewComp.getColumnName())){
						populateCustomFieldValues(nviewComp, refEntity);
					}
					value = referencer.getExternal().constructCustomField(nviewComp, statementTree.getChild(0).getChild(0).getChild(1).getText(), value, refEntity.getValue(nviewComp.getColumnName()));
				}
				// For user fields, a sub-property named emailid or Email sets the component's user
				// type to EMAIL_ID, and any other name sets it to null; the setting stays on the
				// shared component object.
				if (nviewComp.isUsersField()) {
					CommonTree varTree = (statementTree.getChild(0).getType() == 190)
							? ((statementTree.getChild(0).getChild(0).getChild(1) != null) ? (CommonTree) statementTree.getChild(0).getChild(0).getChild(1)
									: (CommonTree) statementTree.getChild(0).getChild(0).getChild(0))
							: null;
					if (varTree != null) {
						nviewComp.setUserTypeEmail(
								(varTree.getText().equals("emailid") || varTree.getText().equals("Email")) ? "EMAIL_ID" : null);
					}
				}
			}

			try {
				// A lookup value object is turned into the field values it refers to before the
				// mandatory check and validation.
				if (value instanceof LocalValueObject) {
					value = referencer.getExprEvaluator().getLookupFieldValues((ValueInterface)value);
				}
				// An empty mandatory value (null, text that trims to nothing, or an empty list) is
				// filed as an error but does not stop the update; a value of "  " is filed, for
				// example. Validation then still runs.
				if (nviewComp.isMandatory()) {
					if(value instanceof List) {
						List values = (List) value;
						if(values.isEmpty()) {
							referencer.getResultant().fileError(ExecutionException.getInstance(116, "MandatoryFieldEmptyCause",
									"MandatoryFieldEmptyDet", new String[] { linkName },
									statementTree.getLine()));
						}
					}
					else if (value == null || value.toString().trim().isEmpty()) {
						referencer.getResultant().fileError(ExecutionException.getInstance(116, "MandatoryFieldEmptyCause",
								"MandatoryFieldEmptyDet", new String[] { linkName }, statementTree.getLine()));
					}
				}

				if(nviewComp.getComponentType() == 22 && value instanceof Long) {
					LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in Update:: App :: {0} WorkflowType :: {1} FileId :: {2}",new Object[] {referencer.getSystemProperties().getAppName(),referencer.getSystemProperties().getActionType(), referencer.getFileID()});
				}

				// validateAndGetValue may convert the value. Any exception in this block is
				// rethrown as an update error carrying its message, which the outer catch then
				// wraps and files.
				value = referencer.getExternal().validateAndGetValue(nviewComp, value, true, false);
				LOGGER.log(Level.INFO, ":::value:::{0,e}", new Object[] { value });
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "::::ERROR IN UPDATE TASK ::::", e);
				throw ExecutionException.getInstance(116, "updateTaskError", e.getMessage(), statementTree.getLine(), e);
			}

			if(nviewComp.getComponentType() == 38){
				LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN UPDATE TASK :::: VALUE - {0} :::: SCOPE ID - {1}", new Object[] {value,referencer.getSystemProperties().getAdminZuID().toString()});
			}
					
			// updated component id mapped to the updated record pks
			Hashtable<Long, Set<Long>> compsVsPKs = new Hashtable<Long, Set<Long>>();
			// A group-variable update is recorded under the group component's id. This map's keys
			// later go to the computed-field steps as the list of changed components.
			compsVsPKs.put(isGroupValObjUpdate ? nviewCompFromVariableObj.getComponentID() : formCompId, pkList);

			List<String> deletedFileNames = new ArrayList<String>();
			HashMap<String, EntitySet> relatedEntities = new HashMap<>();
			// Plain fields write their column into updQry. Relation-backed fields rewrite their
			// relation-table rows. Group fields and group-variable updates build their own queries
			// through updateGroupFieldValues, which are fired at once.
			if (!nviewComp.isGroupField() && !isGroupValObjUpdate) {
				if (!Util.isRelatedComponent(nviewComp)) {
					String columnName = nviewComp.getColumnName();
					// Decision fields keep the Boolean on the entity but write 1 for TRUE and 0
					// for any other value into the query.
					if (nviewComp.isDecisionField()) {
						refEntity.addOrUpdateColumn(columnName, value);
						value = value.equals(Boolean.TRUE) ? 1 : 0;
					} else if(nviewComp.isARField()) {
						// Besides the field's own column, the column of the linked annotation
						// field is set to null in the same query.
						String arAnnotationColName = getARAnnotationColumn(nviewComp, statementTree.getLine());
						updQry.addColumn(arAnnotationColName, null);
					} else {
						// A file upload arrives as a Map: its fileSize is added to the file count
						// kept for the admin id, and when the map is not empty its fileName
						// becomes the stored value.
						if (nviewComp.isFileComponent() && value instanceof Map) {
							Map fileDetail = (Map) value;
							IEClientFactory.getInstance().getClientServiceInfo().updateFileCnt(
									referencer.getSystemProperties().getAdminZuID().toString(),
									(Long) fileDetail.get("fileSize"));
							if (!fileDetail.isEmpty()) {
								value = fileDetail.get("fileName");
							}
						}
						// The old value is read before the entity is updated, and a non-empty old
						// value is queued for deletion with a leading slash. An image stores a
						// URL, so only the image name taken from it is queued.
						if (nviewComp.isFileBasedComponent()) {
							String oldFilePath = refEntity.hasColumn(columnName) ? (refEntity.getValue(columnName) != null
									? (String) refEntity.getValue(columnName) : null) : null;
							if (oldFilePath != null && !oldFilePath.isEmpty()) {
								oldFilePath = nviewComp.isImageComponent() ? getFilePathForImage(oldFilePath)
										: oldFilePath;
								deletedFileNames.add("/" + oldFilePath);
							}
						}
						refEntity.addOrUpdateColumn(columnName, value);
					}
					updQry.addColumn(columnName, DelugeUtil.escapeQuotesForUpdateQry(value));
				} else {
					// All old relation rows for this key are removed before the new ones are
					// inserted, so the assignment replaces the earlier set and does not add to it.
					DelugeUtil.deleteOldRelRows(nviewComp.getRelTableName(), nviewComp.getNView().getPk(), pk);
					populateRecToRelTable(nviewComp, pk, value);
					refEntity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
					// If the form has script or calculated components, the query is moved to the
					// main table with a criteria on the entity's primary-key value, which gives
					// the computed-field steps below a main-table query to add their columns to.
					if (!refNView.getScriptComponentIds().isEmpty() || !refNView.getZiaComponentIds().isEmpty()) {
						updQry.setTable(new Table(refNView.getTableName()));
						updCol = new com.adventnet.ds.query.Column(refNView.getTableName(), refNView.getPk());
						updCri = ZCCriteria.get(updCol, refEntity.getValue(refNView.getPk()),0);
						updQry.setCriteria(updCri);
					}
				}
			} else {
				// subVarID names the single sub-field being assigned and stays null when a whole
				// group value is assigned.
				Long subVarID = null;
				// For a group variable the main record is fetched again by key, and the variable's
				// group component becomes the target field.
				if(isGroupValObjUpdate) {
					refEntity = referencer.getRunTimeApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet().getEntity(pk);
					subVarID = nviewComp.getComponentID();
					nviewComp = nviewCompFromVariableObj;
				}
				else if(statementTree.getChild(0).getType() == 779 && statementTree.getChild(0).getChildCount() <= 0) {
					ValueInterface valueObj = (ValueInterface)referencer.getExprEvaluator().evaluateExpression((CommonTree)updateColumns.get(formCompId));
					value = valueObj==null? null : referencer.getExprEvaluator().getGroupFieldsAsMap(valueObj);
				}
				else if(statementTree.getChild(0).getType() == 190 && statementTree.getChild(0).getChild(0).getText().equalsIgnoreCase(refNViewVar) && statementTree.getChild(0).getChild(0).getChildCount() == 1) {
					ValueInterface valueObj = (ValueInterface)referencer.getExprEvaluator().evaluateExpression((CommonTree)updateColumns.get(formCompId));
					value = valueObj==null? null : referencer.getExprEvaluator().getGroupFieldsAsMap(valueObj);
				} 
				else if(statementTree.getChild(0).getChild(0).getChild(1) != null && statementTree.getChild(0).getChild(0).getChild(1).getType() == 779) {
					subVarID = Long.valueOf(statementTree.getChild(0).getChild(0).getChild(1).getText());
				}
				else if(statementTree.getChild(0).getChild(0).getChild(0) != null && statementTree.getChild(0).getChild(0).getChild(0).getType() == 779) {
					subVarID = Long.valueOf(statementTree.getChild(0).getChild(0).getChild(0).getText());
				}
				// The group queries run here, before the caller's main query is fired at the end
				// of the method.
				List<Query> queries = updateGroupFieldValues(statementTree, refEntity, nviewComp, subVarID, value, referencer.getRunTimeApp(nviewComp.getNView().getAppID()), relatedEntities, updQry, referencer);
				fireWriteQueries(queries);
			}

			// The queued old file paths are passed on for attachment-count adjustment, even when
			// the list is empty.
			referencer.getExternal().checkAndUpdFileAttCnt(null, deletedFileNames);
			// A new one-entity set holding the updated entity is registered under the main table,
			// next to any group sets already in relatedEntities.
			EntitySet entitySet = EntitySet.getInstance();
			entitySet.addEntity(refEntity, Boolean.TRUE);
			relatedEntities.put(refEntity.getTableName(), entitySet);

			Set<Long> ziaComponentIds = new HashSet<>();
			List<Long> formulaComponentIds = new ArrayList<>();
			Set<Long> barcodeComponentIds = new HashSet<>();
			
			// Fills three id sets with the form's calculated components. Each non-empty set adds
			// its columns to the same updQry before that query is fired below.
			FormDelugeHandler.fillCalculateFields(BeanCreationUtil.getForm(refNView.getFormID()), ziaComponentIds,formulaComponentIds, barcodeComponentIds);
			
			if(!ziaComponentIds.isEmpty()) {
				List<Long> list = new ArrayList<Long>(compsVsPKs.keySet());
				updateZiaFields(referencer, refNView, updQry, refEntity, list, relatedEntities);
			}
			if(!formulaComponentIds.isEmpty()) {
				List<Long> list = new ArrayList<Long>(compsVsPKs.keySet());
				referencer.getExternal().updateFormulaFields(refNView, updQry, formulaComponentIds, refEntity, list, relatedEntities);
			}
			if(!barcodeComponentIds.isEmpty()) {
				Set<Long> updatedCompIds = new HashSet<Long>(compsVsPKs.keySet());
				CalculateFields.addBarcodeFieldsToUpdateQuery(refNView, updQry, barcodeComponentIds, refEntity,
						relatedEntities, updatedCompIds, referencer.getExternal().getSystemProperties());
			}
			LOGGER.log(Level.INFO, ":::refEntity:::{0}::::{1,e}", new Object[] { compsVsPKs, refEntity });
			referencer.getResultant().addRecordInfo("EDITRECORD", refNView, entitySet, compsVsPKs);
		} catch (ExecutionException eex) {
			eex.setRootExcep(ExecutionException.getInstance(116, "updateTaskError", "valueUpdationErr",
					new String[] { refNViewVar + "." + linkName }, statementTree.getLine()));
			referencer.getResultant().fileError(eex);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "::::ERROR IN UPDATE TASK ::::", e);
			referencer.getResultant().fileError(ExecutionException.getInstance(116, "updateTaskError",
					"updateTaskError", statementTree.getLine(), e));
		}
		// Runs whether or not an error was filed above; runs over 5 seconds and over 10 seconds
		// get separate log lines.
		try {
			long time = System.currentTimeMillis();
			if (query != null) {
				 fireWriteQueries(query);
			}	
			long timeTaken = System.currentTimeMillis() - time;
			if (timeTaken > 10 * 1000) {
				LOGGER.log(Level.SEVERE, "Update record took more than 10 seconds:: timeTaken:{0}ms", timeTaken);
			} else if (timeTaken > 5 * 1000) {
				LOGGER.log(Level.SEVERE, "Update record took between 5 to 10 seconds:: timeTaken:{0}ms", timeTaken);
			}
		} catch (SQLException e) {
			LOGGER.log(Level.SEVERE, "SQLException Suppressed. ::::ERROR IN SQL EXCEPTION::::", e);
			String message = e.getMessage();
			String duplicateKey = "updateTaskError";
			// A duplicate-key message that ends in a quote is cut down to serve as the error key:
			// the last four characters are dropped, then everything from the last underscore, and
			// a quote is added back. For example, "Duplicate entry 'a' for key 'T_EMAIL_IDX1'"
			// becomes "Duplicate entry 'a' for key 'T_EMAIL'".
			if (message.startsWith("Duplicate") && message.endsWith("'")) {
				message = message.substring(0, message.length() - 4);
				message = message.substring(0, message.lastIndexOf("_"));
				duplicateKey = message + "'";
			}
			referencer.getResultant().fileError(ExecutionException.getInstance(116, "updateTaskError", duplicateKey,
					statementTree.getLine(), e));
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception captured while updating the records ::::", e);
			referencer.getResultant().fileError(ExecutionException.getInstance(116, "updateTaskError",
					"updateTaskError", statementTree.getLine(), e));
		}
	}

	/**
	 * Inserts one record into formNview and returns the values that insertQuery holds for the
	 * based-ID column under "id" and for the primary key under "pk". Keys are generated first and
	 * each supplied field is evaluated, validated and added both to insertQuery and to an
	 * in-memory Entity. Group rows are inserted before the main row; the main insert and any
	 * relation-table inserts are fired together at the end.
	 */
	public HashMap<String, Long> insertRecords(NView formNview, HashMap<Long, Object> formComps,
			InsertQuery insertQuery, HashMap<Long, Long> groupFormComps, boolean isInsertTask, int errorLine, ExecutionReferencer referencer)
			throws Exception {
		LOGGER.log(Level.SEVERE, "::::insert task deluge::::");
		Entity entity = new Entity(formNview.getTableName(), formNview.getPk());		
		// Columns added by the external layer count as supplied, so their ids seed ss below.
		List<Long> initialFormComps = referencer.getExternal().addInitialColumns(formNview, insertQuery, entity);
		
		Iterator<Long> formCompIDs = formComps.keySet().iterator();
		// Keys are generated before the field loop, because relation-table rows built inside the
		// loop need pk.
		Long pk = updatePKColumnHandling(formNview, insertQuery, entity);		
		List<Query> queries = new ArrayList<>();
		queries.add(insertQuery);		
		HashMap<String, Long> returnMap = new HashMap<>();
		// Both values are read back from the query's column map, so they reflect whatever
		// addInitialColumns and updatePKColumnHandling put there.
		returnMap.put("id", (Long) insertQuery.getColumns().get(new com.adventnet.ds.query.Column(formNview.getTableName(), formNview.getBasedIDColumn())));
		returnMap.put("pk", (Long) insertQuery.getColumns().get(new com.adventnet.ds.query.Column(formNview.getTableName(), formNview.getPk())));

		// ss gathers every component id treated as supplied, and checkForMandatoryFields later
		// checks the form's mandatory components against it.
		HashSet<Long> ss = new HashSet<>(initialFormComps);
		ss.addAll(formComps.keySet());	

		HashMap<Long, Object> groupFields = new HashMap<>();
		HashSet<Long> groupFieldIDs = new HashSet<>();
		NViewComponent nviewComp = null;
		// Set whenever a group field or one of its sub-fields is supplied, so that group rows are
		// built after the loop.
		boolean hasGroupComp = false;				
		while (formCompIDs.hasNext()) {
			try {		
				boolean isCurrentValue = false;
				Long formCompID = formCompIDs.next();
				Long subPathID = null;	
				Object val = formComps.get(formCompID);
				nviewComp = null;
				// A key found in groupFormComps is a sub-field id: it is kept as subPathID and
				// replaced by its parent group field's id. If that parent is mandatory and not yet
				// in ss, the parent and all its sub-fields are added, so assigning one sub-field
				// covers the whole group in the mandatory check.
				if(groupFormComps.containsKey(formCompID)) {
					hasGroupComp = true;
					subPathID = formCompID;
					formCompID = groupFormComps.get(formCompID);
					if(!ss.contains(formCompID)) {
						nviewComp = formNview.getNViewCompDetail(formCompID);
						if(nviewComp.isMandatory()) {
							ss.add(formCompID);		
						List<NViewComponent> groupComponents = nviewComp.getGroupComponents();
						for(NViewComponent groupComponent : groupComponents) {
								ss.add(groupComponent.getComponentID());		
							}
						}
					}	
					groupFieldIDs.add(formCompID);
				}
								
				nviewComp = (nviewComp == null) ? formNview.getNViewCompDetail(formCompID) : nviewComp;	

				// Expression trees are evaluated one field at a time, in the iteration order of
				// formComps.
				if(val instanceof CommonTree) {	
					val = referencer.getExprEvaluator().evaluateExpression((CommonTree)val);
				}

				if(nviewComp.getComponentType() == 22 && val instanceof Long) {
					LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in Insert:: App :: {0} WorkflowType :: {1} FileId :: {2}",new Object[] {referencer.getSystemProperties().getAppName(),referencer.getSystemProperties().getActionType(), referencer.getFileID()});
				}

				// subform rows are inserted first and their record ids are used as the value
				if (nviewComp.isSubForm()) {
					if(val instanceof TSCollection) {					
						List<ValueInterface> valobjs = (List<ValueInterface>)((TSCollection) val).getObj();
						// A collection whose inner list is null skips this field entirely, so
						// nothing is written for it.
						if(valobjs == null) {
						  continue;
						}
						List<Long> pks = new ArrayList<Long>();
						for(ValueInterface valueObject : valobjs) {
							pks.addAll(valueObject.getPKs());
						}
						val = pks;
					}
					else {
						val = ((ValueInterface) val).getPKs();
					}
					NView refNView = referencer.getSymbolTable().getNView(nviewComp.getRefNViewID());
					EntitySet es = referencer.getRunTimeApp().getForm(refNView.getFormID()).getEntitySet();
					List<Long> ids = new ArrayList<>();
					for (Long subpk : (List<Long>) val) {
						Entity subformEntity = es.getEntity(subpk);
						HashMap<Long, Object> subformFormComp = getCompidVSvalue(refNView, subformEntity);
						InsertQuery subInsertQuery = new InsertQuery(new Table(refNView.getTableName()));
						HashMap<String, Long> retMap = insertRecords(refNView, subformFormComp, subInsertQuery, new HashMap<>(), false, errorLine,
								referencer);
						ids.add(retMap.get("id"));
						es.addIdsVsPk(retMap.get("id"), retMap.get("pk"));
					}
					val = ids;
				}

				// Lookup value objects are resolved into stored values. A group-field object
				// becomes its first key, or null when it has none. An object with keys is read
				// from its entity set at the based-ID column, or for select lookups at the column
				// of the component after the referenced one, and a non-multi-select field keeps
				// only the first value; [7, 9] becomes 7, for example. Null keys give null.
				if (val instanceof LocalValueObject) {
					isCurrentValue = ((LocalValueObject) val).isCurrentEntity();
					if(((ValueInterface)val).getNViewComponent() != null && ((ValueInterface)val).getNViewComponent().isGroupField()) {
						val = ((ValueInterface) val).getPKs().isEmpty() ? null : (Long)((ValueInterface) val).getPKs().get(0);
					}
					else if(((ValueInterface) val).getPKs() != null) {
						EntitySet entitySet1 = TransactionUtil.getEntitySet(referencer,((ValueInterface) val).getReferenceForm(), ((ValueInterface) val));
						NViewComponent lkpComponent = ((ValueInterface) val).getNViewComponent();
						String columnName = (((ValueInterface) val).getReferenceForm()).getBasedIDColumn();
						if((lkpComponent != null) && lkpComponent.isSelectComponent()) {
							columnName = (lkpComponent.getNextComponent(lkpComponent.getRefNViewComp())).getColumnName();
						}
						val = entitySet1.getValues(columnName);
						val = !nviewComp.isMultiSelectComponent() && ((val != null) && !((List)val).isEmpty())? ((List)val).get(0) : val;
            LOGGER.log(Level.INFO, "---INSERT---VAL---111-----");
					}else {
						val = null;
					}
				} else if (val instanceof TSCollection) {
					val = ((TSCollection) val).getObj();
				}

				if(nviewComp.getComponentType() == 38) {
					LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN INSERT TASK :::: VALUE - {0} :::: SCOPE ID - {1}", new Object[] {val,referencer.getSystemProperties().getAdminZuID().toString()});
				}
				
				try {
					// The mandatory check works as in updateRecords and files the error without
					// throwing. Validation runs only for insert tasks, and a script error from it
					// gets errorLine and ends the whole insert.
					if (nviewComp.isMandatory()) {
						if(val instanceof List) {
							List values = (List) val;
							if(values.isEmpty()) {
								referencer.getResultant().fileError(ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[] {nviewComp.getLinkName()},errorLine));
							}
						}
						else if (val == null || val.toString().trim().isEmpty()) {
							referencer.getResultant().fileError(ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[] {nviewComp.getLinkName()},errorLine));
						}
					}
          LOGGER.log(Level.INFO, "---INSERT---VAL111-----");

					if (isInsertTask) {
						val = referencer.getExternal().validateAndGetValue(nviewComp, val, true, false);
					}
          LOGGER.log(Level.INFO, "---INSERT---VAL222-----");
				}			
				catch(ExecutionException eex) {
					eex.setLine(errorLine);
					throw eex;
				}		

				// A whole group value (no subPathID) copies each sub-field from the referenced
				// group entity into groupFields, and a null value writes null into the main
				// column. In both cases continue skips adding the field to the entity. A mandatory
				// group adds every id gathered in groupFields so far to ss.
				if (nviewComp.isGroupField()) {
					if(subPathID == null) {
						if(val != null) {
							hasGroupComp = true;
							groupFieldIDs.add(nviewComp.getComponentID());
							EntitySet groupEntitySet = referencer.getRunTimeApp(nviewComp.getNView().getAppID()).getForm(nviewComp.getGroupFormId()).getEntitySet();
							Entity expEntity = groupEntitySet.getEntity((Long)val, isCurrentValue);
							List<NViewComponent> groupComponents = nviewComp.getGroupComponents();
							for(NViewComponent groupComponent : groupComponents) {
								Object colValue = expEntity.hasColumn(groupComponent.getColumnName())? expEntity.getValue(groupComponent.getColumnName()) : null;
								groupFields.put(groupComponent.getComponentID(), colValue);
							}
						}
						else {
							insertQuery.addColumn(nviewComp.getColumnName(), null);
						}
						if(nviewComp.isMandatory()) {
							ss.addAll(groupFields.keySet());
						}
						
						continue;
					}
					// A single sub-field assignment stores its value as text under the sub-field
					// id, or null, for addFieldsToSubQuery to validate later.
					groupFields.put(subPathID, (val==null) ? null : val.toString());
				} else {
					// Relation-backed and multi-user fields add relation-table insert queries to
					// the same batch as the main insert, unless the value is null or an empty
					// list. The entity records the value under the relation-table name and not
					// under a column.
					if (Util.isRelatedComponent(nviewComp) || nviewComp.isMultiSelectUsersField()) {
						if (val != null && !(val instanceof List && (((List) val).isEmpty()))) {
							List<HashMap<String, Object>> relRowDetailsList = DelugeUtil.getRelRowDetailsList(nviewComp, pk, val);
							DelugeUtil.constructAndAddRelatedCompQuery(nviewComp.getRelTableName(), relRowDetailsList, queries);
						}
						entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()), nviewComp.getRelTableName(), val));
						continue;
					} 
					else if (nviewComp.isDecisionField()) {
						// Decision fields write 1 for TRUE and 0 for any other value, null
						// included.
						insertQuery.addColumn(nviewComp.getColumnName(), Boolean.TRUE.equals(val) ? 1 : 0);
					} else {
						insertQuery.addColumn(nviewComp.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));
					}
				}
				entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()), nviewComp.getColumnName(), val));
			} catch(ExecutionException eex){						
				throw eex;
			} 
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception captured while inserting records ::::", e);
		    	referencer.getResultant().fileError(ExecutionException.getInstance(109, "insertStatementErrorCause", "insertFieldError",  new String[] {nviewComp.getLinkName()},errorLine, e));
			}
		}
				
		HashMap<String, EntitySet> relatedEntities = new HashMap<>();	
		// Each group field touched gets a new row in its referenced table with a freshly generated
		// key, and that key is written into the main insert and the entity. These group inserts
		// are fired right away, before the main insert; an SQL failure is only logged, and the
		// main insert still goes ahead.
		if(hasGroupComp) {
			List<Query> subQueries = new ArrayList<>();
			for(Long groupFieldID : groupFieldIDs) {
				NViewComponent comp = formNview.getNViewCompDetail(groupFieldID);
				String tableName = comp.getRefNViewTableName();				
				try {
					InsertQuery insQry = new InsertQuery(new Table(tableName));
					Entity groupEntity = new Entity(tableName, comp.getRefNViewPK());
				    long subpk = updatePKColumnHandlingForGroupTable(comp, insQry, groupEntity);
					insertQuery.addColumn(comp.getColumnName(), subpk);
					entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()), comp.getColumnName(), subpk));
					addFieldsToSubQuery(insQry, comp, groupFields, groupEntity, referencer, errorLine);
					// Group entities are registered under their own table names, so the
					// computed-field steps below can read them from relatedEntities.
					updateEntitySetMapForGroupField(relatedEntities, groupEntity);
					subQueries.add(insQry);
				}
				catch(ExecutionException eex) {					
						throw eex;
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception captured while inserting the record ::::", e);
			    	referencer.getResultant().fileError(
							ExecutionException.getInstance(109, "insertStatementErrorCause", "insertFieldError", new String[] {comp.getLinkName()}, errorLine, e));
				}
			}
			try {
				fireWriteQueries(subQueries);
			} catch (SQLException e) {				
				LOGGER.log(Level.SEVERE, "SQLException Suppressed ::::", e);
			}
		}
			
		// The new entity becomes the current entity of a one-entity set, which addDefaultColumns
		// and the computed-field steps read from.
		EntitySet entitySet = EntitySet.getInstance();
		entitySet.addEntity(entity, Boolean.TRUE);
		relatedEntities.put(formNview.getTableName(), entitySet);
		
		// Runs after the loop, so that mandatory ids added for group fields are in ss. If it
		// throws, the main insert is never sent, although group rows fired above stay written.
		checkForMandatoryFields(formNview, ss);
			
		referencer.getExternal().addDefaultColumns(formNview, insertQuery, entitySet.getCurrentEntity());

		Set<Long> ziaComponentIds = new HashSet<>();
		List<Long> formulaComponentIds = new ArrayList<>();
		Set<Long> barcodeComponentIds = new HashSet<>();
		
		// Fills three id sets with the form's calculated components, and each non-empty set adds
		// its columns into insertQuery before the batch is fired.
		FormDelugeHandler.fillCalculateFields(BeanCreationUtil.getForm(formNview.getFormID()), ziaComponentIds,formulaComponentIds, barcodeComponentIds);
				
		if(!ziaComponentIds.isEmpty()) {
			referencer.getExternal().addZiaFields(formNview, insertQuery, relatedEntities);
		}
		if(!formulaComponentIds.isEmpty()) {
			CalculateFormula.addFormulaFields(formNview, insertQuery, relatedEntities, referencer.getExternal().getSystemProperties(), referencer.getExternal().getDelugeFileSource(), formulaComponentIds);
		}
		if(!barcodeComponentIds.isEmpty()) {
			CalculateFields.addBarcodeFieldsToInsertQuery(formNview, insertQuery,
					barcodeComponentIds, relatedEntities, referencer.getExternal().getSystemProperties());
		}
		// SQL errors from the main batch propagate to the caller. Any other exception is only
		// logged, and the record is still reported as added.
		try {
			fireWriteQueries(queries);
		}
		catch(SQLException e){
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "---INSERT---queries---Exception33-- ::::", e);
		}
		referencer.getResultant().addRecordInfo("ADDRECORD", formNview, entitySet);
		referencer.getResultant().addRecordStatementInc();
		// Checking add record task limit
		ErrorUtil.throwLimitError(referencer,6,1,"addRecTaskExceeds",errorLine,Boolean.TRUE,formNview.getFormID());
		LOGGER.log(Level.SEVERE, "--NEW RECORD INSERTED --- FORM_ID :: {0}", formNview.getFormID());
		return returnMap;
	}
	
	
	/**
	 * Builds a map from component id to value out of an entity. A relation component is read from
	 * its relation-table entry and every other component from its column. Components absent from
	 * the entity are left out, so the map can be smaller than the form.
	 */
	private HashMap<Long, Object>getCompidVSvalue(NView refNView, Entity entity){
		HashMap<Long, Object> formComps = new HashMap<>();
		for (NViewComponent formComp : refNView.getNViewComponents().values()) {
			String columnName = (formComp.getRelTableName() != null) ? formComp.getRelTableName() : formComp.getColumnName();
			if(entity.hasColumn(columnName)) {
				formComps.put(formComp.getComponentID(), entity.getValue(columnName)); 
			}	
		}			
		return formComps;
	}
	
	/**
	 * Only sub-fields with a non-null value are validated, escaped and added to the insert. Every
	 * sub-field is still put on the group entity, null or not, so the entity always carries the
	 * whole set of columns.
	 */
	private void addFieldsToSubQuery(InsertQuery insQry, NViewComponent groupField, HashMap<Long, Object> groupFields, Entity groupEntity, ExecutionReferencer referencer, int errorLine) throws Exception {			
		List<NViewComponent> groupComponents = groupField.getGroupComponents();
		for(NViewComponent groupComponent : groupComponents) {	
			Object val = null;
			Long subCompID = groupComponent.getComponentID();
			if(groupFields.containsKey(subCompID) && (groupFields.get(subCompID) != null)) {	
				val = groupFields.get(subCompID);			
				val = referencer.getExternal().validateAndGetValue(groupComponent, val, true, false);						
				val = DelugeUtil.escapeCharactersForInsertQry(val);
				insQry.addColumn(groupComponent.getColumnName(), val);
			}
			groupEntity.addColumn(Util.convertToColumnValObj(new Table(groupField.getRefNViewTableName()), groupComponent.getColumnName(), val));
		}
		// Address groups then require either both coordinates or neither, checked on the values as
		// stored on the entity.
		if (groupField.isAddressComponent()) {
			String latValue = (String) groupEntity.getValue("latitude");
			String longValue = (String) groupEntity.getValue("longitude");
			validateLatLongValues(latValue, longValue, errorLine);
		}
	}
	
	/**
	 * Lets the persistence layer generate values for a new row of the table, then copies the
	 * primary key, RECORD_LINK_ID and every auto-number column into both the query and the entity.
	 * The link id goes into the query under RECORD_LINK_ID but onto the entity under the form's
	 * based-ID column. refNView has to be a DelugeFormBean, or the cast throws.
	 */
	private Long updatePKColumnHandling(NView refNView, InsertQuery insQry, Entity entity) throws DataAccessException {
		String tableName = refNView.getTableName();
		String tablePk = refNView.getPk();	
		Row row = new Row(tableName);	
		DataAccess.generateValues(row);
		Long pk = (Long)row.get(tablePk);
		insQry.addColumn(tablePk, pk);
		entity.addColumn(Util.convertToColumnValObj(new Table(tableName), tablePk, pk));
		entity.setPK(pk);
		Long recordLinkId = (Long) row.get("RECORD_LINK_ID");
		insQry.addColumn("RECORD_LINK_ID", recordLinkId);
		entity.addColumn(Util.convertToColumnValObj(new Table(tableName), refNView.getBasedIDColumn(), recordLinkId));
		DelugeFormBean form = (DelugeFormBean) refNView;
		Table table = new Table(form.getTableName());
		HashMap<String,FormComponentBean> autoNumberComps = form.getAutoNumberComps();
		for (String compName : autoNumberComps.keySet()) {
			FormComponentBean formComponent = autoNumberComps.get(compName);
			String columnName = formComponent.getColumnName();
			Long value = (Long) row.get(columnName);
			insQry.addColumn(columnName, value);
			entity.addColumn(Util.convertToColumnValObj(table, columnName, value));
		}
		return pk;
	}
	
	/**
	 * Generates a key for a new group-table row the same way, but adds no link id or auto-number
	 * columns.
	 */
	private Long updatePKColumnHandlingForGroupTable(NViewComponent groupField, InsertQuery insQry, Entity entity) throws DataAccessException {
		String tableName = groupField.getRefNViewTableName();
		String tablePk = groupField.getRefNViewPK();		
		Row row = new Row(tableName);
		DataAccess.generateValues(row);
		Long pk =(Long)row.get(tablePk);
		insQry.addColumn(tablePk, pk);
		entity.addColumn(Util.convertToColumnValObj(new Table(tableName), tablePk, pk));
		
		entity.setPK(pk);
		return pk;
	}

	/**
	 * Selects the mandatory Form_Component rows of this form, filtered against the supplied id
	 * set. If any row comes back, it throws one error listing all their labels; with no rows the
	 * check passes.
	 */
	@SuppressWarnings("unchecked")
	private void checkForMandatoryFields(NView refNView, Set<Long> columnsList) throws DataAccessException {
		com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table("Form_Component"));
		query.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
		com.adventnet.ds.query.Criteria cr = ZCCriteria.get(
				new com.adventnet.ds.query.Column("Form_Component", "FORM_COMPONENT_ID"), columnsList.toArray(),
				9);
		cr = cr.and(ZCCriteria.get(new com.adventnet.ds.query.Column("Form_Component", "IS_MANDATORY"), Boolean.TRUE,
				0));
		cr = cr.and(ZCCriteria.get(new com.adventnet.ds.query.Column("Form_Component", "FORM_ID"), refNView.getFormID(),
				0));
		query.setCriteria(cr);
		DataObject dataObject = PopulationUtil.getPersistence().get(query);
		Iterator<Row> rows = dataObject.getRows("Form_Component");
		List<String> columns = new ArrayList<String>();
		while (rows.hasNext()) {
			Row row = rows.next();
			String labelName = FormUtil.getLabelNameFromRow(row);
			columns.add(labelName);
		}
		if (!columns.isEmpty()) {
			throw ExecutionException.getInstance(109, "insertStatementErrorCause", "mandatoryValueNull", new String[] {columns.toString()},-1);
		}
	}

	/**
	 * Reads this component's column for the entity's primary key and stores it on the entity. If
	 * several rows came back, the last one wins; if none came back, null is stored.
	 */
	private void populateCustomFieldValues (NViewComponent nviewComp, Entity entity) throws DataAccessException {
		NView nview = nviewComp.getNView();		
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new com.adventnet.ds.query.Table(nview.getTableName()));
		sq.addSelectColumn(new com.adventnet.ds.query.Column(nview.getTableName(),nviewComp.getColumnName()));
		sq.addSelectColumn(new com.adventnet.ds.query.Column(nview.getTableName(),nview.getPk()));
		Object pkValue = entity.getValue(nview.getPk());
		sq.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column(nview.getTableName(),nview.getPk()),pkValue,0));
		DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
		Iterator childRecords = relatedObject.getRows(nview.getTableName());
		Object value = null;
		while(childRecords.hasNext()) {
			Row childRow = (Row) childRecords.next();
			value = childRow.get(nviewComp.getColumnName());
		}
		entity.addOrUpdateColumn(nviewComp.getColumnName(), value);
	}

	/**
	 * Only the image name taken from the stored URL is used as the file path.
	 */
	private String getFilePathForImage(String imageUrl) {
		return FormFieldElementUtil.getImageName(imageUrl);
	}
	
	/**
	 * Returns the column of the field's annotation field. On any failure it files an update error
	 * through ErrorUtil and returns null instead of throwing.
	 */
	private String getARAnnotationColumn(NViewComponent nviewComp, int lineNum) {
		try {
			return ZCFormFieldWrapper.getInstance(nviewComp.getComponentID()).getARAnnotationField().getColumnName();
		} 
		catch (Exception exp) {
			ExecutionException eex = ExecutionException.getInstance(116, "updateTaskError", "updateRecForService", new String[] {nviewComp.getLinkName(), nviewComp.getNView().getFormLinkName()}, lineNum, exp);
			ErrorUtil.fileError(eex);
			return null;
		}
	}
	
	/**
	 * Builds the queries for an assignment to a group field, keyed by the group-row key held in
	 * the main entity's column. With an existing row, a null whole value deletes it; a map updates
	 * every sub-field; a single sub-field update may turn into a delete. With no row and a
	 * non-null value, a new row is inserted and the main record is pointed at it. With no row and
	 * null, the list comes back empty.
	 */
	private List<Query> updateGroupFieldValues(CommonTree statementTree, Entity mainEntity, NViewComponent groupField, Long subVarID, Object updateValue, RunTimeApp runTimeApp, HashMap<String, EntitySet> relatedEntities, UpdateQuery mainQry, ExecutionReferencer referencer) throws Exception {
		Long mainPK = mainEntity.getPK();
		NView refNView = groupField.getNView();
		Long pk = (Long) mainEntity.getValue(groupField.getColumnName());
		UpdateQuery updQry;
		DeleteQuery delQry = null;
		List<Query> queries = new ArrayList<Query>();
		
		if (pk != null) {
			String altTableName = groupField.getRefNViewTableName();
			Criteria criteria = ZCCriteria.get(new com.adventnet.ds.query.Column(altTableName, groupField.getRefNViewPK()), pk, 0);
			// Deleting the group row also clears the main column in both mainQry and the entity,
			// so no record is left pointing at a removed row.
			if(updateValue == null && subVarID == null) {
				delQry = new DeleteQuery(new Table(altTableName), criteria);
				queries.add(delQry);
				mainQry.addColumn(groupField.getColumnName(), null);
				mainEntity.addOrUpdateColumn(groupField.getColumnName(), null);
			}
			else {
				Entity refEntity = runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet().getEntity(pk);
				updQry = new UpdateQuery(new Table(groupField.getRefNViewTableName()));				
				updQry.setCriteria(criteria);
				
				// Every sub-field is written: a key missing from the map sets its column to null.
				// Address groups are checked for a valid coordinate pair first.
				if(updateValue instanceof Map) {
					HashMap<String, Object> valueMap = (HashMap<String, Object>) updateValue;
					if (groupField.isAddressComponent()) {
						String latValue = (String) valueMap.get("latitude");
						String longValue = (String) valueMap.get("longitude");					
						validateLatLongValues(latValue, longValue, statementTree.getLine());
					}
					List<NViewComponent> groupComponents = groupField.getGroupComponents();
					for (NViewComponent groupComponent : groupComponents) {
						String colName = groupComponent.getColumnName();
						String colValue = valueMap.get(colName) != null ? valueMap.get(colName).toString() : null;
						Object val = colValue != null ? referencer.getExternal().validateAndGetValue(groupComponent, colValue, true, false) : null;
						updQry.addColumn(colName, DelugeUtil.escapeQuotesForUpdateQry(val));
						refEntity.addOrUpdateColumn(colName, val);
					}
					queries.add(updQry);
				}
				//for cases like thisform.address.latitude0 = 0, thisform.address.zip = "value3"
				else
				{
					boolean toDelete = false;
					NViewComponent groupComponent = groupField.getGroupComponent(subVarID);
					String columnName = groupComponent.getColumnName(); //column name and not the component name
					String colValue = (updateValue == null? null : updateValue.toString());
					if(groupField.isAddressComponent() && (columnName.equals("latitude") || columnName.equals("longitude"))) {
						validateLatLongValueBasedOnColumn(columnName, colValue, statementTree.getLine());
					}
					Object val = colValue != null ? referencer.getExternal().validateAndGetValue(groupComponent, colValue, true, false) : null;
					refEntity.addOrUpdateColumn(columnName, val);
					updQry.addColumn(columnName, DelugeUtil.escapeQuotesForUpdateQry(val));
					//for cases like thisform.address.latitude0 = null; thisform.address.longitude0 = null, delete the record when all values are null
					if(updateValue == null)
					{
						toDelete = true;
						Iterator<NViewComponent> groupComponents = groupField.getGroupComponents().iterator();
						while(groupComponents.hasNext() && toDelete)
						{
							columnName = groupComponents.next().getColumnName();
							String colvalue = (String) refEntity.getValue(columnName);
							toDelete = (colvalue == null || colvalue.isEmpty());
						}
					}
					if(toDelete)
					{
						delQry = new DeleteQuery(new Table(altTableName), criteria);						
						mainQry.addColumn(groupField.getColumnName(), null);
						mainEntity.addOrUpdateColumn(groupField.getColumnName(), null);	
					}
					// Either the delete or the update is returned, never both.
					queries.add(toDelete?delQry:updQry);	
				}
				updateEntitySetMapForGroupField(relatedEntities, refEntity);
			}
		}
		else if (updateValue != null) {
			String altTableName = groupField.getRefNViewTableName();
			InsertQuery insQry = new InsertQuery(new Table(altTableName));
			UpdateQuery upQuery = new UpdateQuery(new Table(refNView.getTableName()));			
			upQuery.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column(refNView.getTableName(), refNView.getPk()), mainPK, 0));
			Entity newEntity = new Entity(altTableName, groupField.getRefNViewPK());
			Object altPk = updatePKColumnHandlingForGroupTable(groupField, insQry, newEntity);
			//setting the ref table autogenerated pk value to main table.
			mainEntity.addOrUpdateColumn(groupField.getColumnName(), altPk);
			upQuery.addColumn(groupField.getColumnName(), altPk);
			if (updateValue instanceof Map) {
				HashMap<String, Object> valueMap = (HashMap<String, Object>) updateValue;
				if (groupField.isAddressComponent()) {
					String latValue = (String) valueMap.get("latitude");
					String longValue = (String) valueMap.get("longitude");					
					validateLatLongValues(latValue, longValue, statementTree.getLine());
				}
				List<NViewComponent> groupComponents = groupField.getGroupComponents();
				for (NViewComponent groupComponent : groupComponents) {
					String columnName = groupComponent.getColumnName();
					// Absent map entries stay null on the entity and are left out of the insert.
					Object colVal = valueMap.getOrDefault(columnName, null);
					if(colVal != null) {
						colVal = referencer.getExternal().validateAndGetValue(groupComponent, colVal, true, false);						
						insQry.addColumn(columnName,  DelugeUtil.escapeCharactersForInsertQry(colVal));
					}
					newEntity.addOrUpdateColumn(columnName, colVal);
				}
			} else {// single group component value, the other components stay empty
				List<NViewComponent> groupComponents = groupField.getGroupComponents();
				for (NViewComponent groupComponent : groupComponents) {
					// Only the sub-field matching subVarID gets a value; a null subVarID matches
					// none, so only empty columns are set.
					if (groupComponent.getComponentID().equals(subVarID)) {
						String columnName = groupComponent.getColumnName();
						String colValue = updateValue.toString();
						if(groupField.isAddressComponent() && (columnName.equals("latitude") || columnName.equals("longitude"))) {
							validateLatLongValueBasedOnColumn(columnName, colValue, statementTree.getLine());
						}
						Object val = colValue != null ? referencer.getExternal().validateAndGetValue(groupComponent, colValue, true, false) : null;
						insQry.addColumn(columnName, DelugeUtil.escapeCharactersForInsertQry(val));
						newEntity.addOrUpdateColumn(columnName, val);	
					}
					else
						newEntity.addOrUpdateColumn(groupComponent.getColumnName(), null);
				}				
			}
			updateEntitySetMapForGroupField(relatedEntities, newEntity);
			EntitySet groupEntitySet = runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet();
			groupEntitySet.addEntity(newEntity);
			// The new group entity joins the group form's set, and becomes its current entity only
			// when the action type does not involve two records.
			boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(referencer.getSystemProperties().getActionType());
			if (!isDualRecordInvolvedAction) {
				groupEntitySet.addCurrentEntity(newEntity, false);
			}			
			queries.add(insQry);
			queries.add(upQuery);
		}
		return queries;
	}
	
	/**
	 * Reuses the set already registered for the entity's table or creates one, then makes the
	 * entity current in it, so repeated calls for one table collect into a single set.
	 */
	private void updateEntitySetMapForGroupField(HashMap<String, EntitySet> entitySetMap, Entity entity) {
		String tableName = entity.getTableName();
		EntitySet entitySet = entitySetMap.containsKey(tableName) ? entitySetMap.get(tableName) : EntitySet.getInstance();
		entitySet.addCurrentEntity(entity, false);
		entitySetMap.put(tableName, entitySet);
	}
	
	/**
	 * Accepts two empty values. Exactly one empty value, text that won't parse, or a pair rejected
	 * by isValidCoordinates all raise the same error with the -90/+90 and -180/+180 bounds as
	 * arguments; ("12.5", "") and ("abc", "1") both fail, for example.
	 */
	private void validateLatLongValues(String latitudeStr, String longitudeStr, int line) {
		if (StringUtils.isEmpty(latitudeStr) && StringUtils.isEmpty(longitudeStr)) {
			return;// sometimes the updating values may have null values either for lat or for long
		}
		try {
			if (StringUtils.isEmpty(latitudeStr) || StringUtils.isEmpty(longitudeStr)) {
				throw new Exception();
			}
			double latitude = Double.parseDouble(latitudeStr);
			double longitude = Double.parseDouble(longitudeStr);
			if (!DelugeUtil.isValidCoordinates(latitude, longitude)) {
				throw new Exception();
			}
		} catch (Exception e) {
			throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatLongValue",new String[] {"-90", "+90", "-180", "+180"}, line);
		}
	}
	
	/**
	 * Checks only the coordinate named by the column, and any other name passes. The helpers throw
	 * with line -1, so the real statement line is set here before rethrowing.
	 */
	private void validateLatLongValueBasedOnColumn(String columnName, String value, int line) {
		try {
			if (columnName.equals("latitude")) {
				validateLatitude(value);
			} else if (columnName.equals("longitude")) {
				validateLongitude(value);
			}
		} catch (ExecutionException ee) {
			ee.setLine(line);
			throw ee;
		}
	}
	
	/**
	 * An empty value passes. A parse failure and a value rejected by isValidLatitude are reported
	 * as the same invalid-latitude error.
	 */
	private void validateLatitude(String latitudeStr) {
		if (StringUtils.isEmpty(latitudeStr)) {
			return;// sometimes the updating values may have null values either for lat or for long
		}
		try {
			double latitude = Double.parseDouble(latitudeStr);
			if (!DelugeUtil.isValidLatitude(latitude)) {
				throw new Exception();
			}
		} catch (Exception ex) {
			throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue",
					new String[] { "latitude", "latitude", "-90", "+90" }, -1, ex);
		}
	}
	
	/**
	 * An empty value passes. A parse failure and a value rejected by isValidLongitude are reported
	 * as the same invalid-longitude error.
	 */
	private void validateLongitude(String longitudeStr) {
		if (StringUtils.isEmpty(longitudeStr)) {
			return;// sometimes the updating values may have null values either for lat or for long
		}
		try {
			double longitude = Double.parseDouble(longitudeStr);
			if (!DelugeUtil.isValidLongitude(longitude)) {
				throw new Exception();
			}
		} catch (Exception ex) {
			throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue",
					new String[] { "longitude", "longitude", "-180", "+180" }, -1, ex);
		}
	}

	/**
	 * Recomputes the calculated fields that depend on the updated component ids, using the
	 * entity's current values, and writes each result to the entity and, for column fields, into
	 * updQry. When validation fails, it is only logged and the unvalidated value is still written.
	 */
	public void updateZiaFields(ExecutionReferencer referencer, NView refNView, UpdateQuery updQry, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) throws Exception {
		List<Long> dependentZiaFieldIDs = FormUtil.getAllDependentZiaFields(refNView.getFormID(), usedCompIds);
		if(!dependentZiaFieldIDs.isEmpty()) {
			HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, entity);			
			Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(dependentZiaFieldIDs, currentFormIdVsValues);
			if(!ziafieldValues.isEmpty()) {
				for(Long compID : ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					Object value = ziafieldValues.get(compID);
					// An empty-string result becomes null for components where the helper says a
					// null is needed.
					value = (value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp)) ? null : value;
					try {
						value = referencer.getExternal().validateAndGetValue(nviewComp, value, true, false);
					}
					catch(Exception exp) {
						LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
					}
					// Relation-backed results replace their relation rows straight away, outside
					// updQry.
					if(Util.isRelatedComponent(nviewComp)) {
						DelugeUtil.deleteOldRelRows(nviewComp.getRelTableName(), nviewComp.getNView().getPk(), entity.getPK());
						populateRecToRelTable(nviewComp, entity.getPK(), value);
						entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
						LOGGER.log(Level.SEVERE, "updateZiaFields -> isRelatedComponent check :::: {0}", compID);
					}
					else {
						String columnName = nviewComp.getColumnName();
						entity.addOrUpdateColumn(columnName, value);
						// Boolean results on BOOLEAN fields are written as 1 or 0, while the
						// entity keeps the Boolean.
						if(value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
								value = value==Boolean.TRUE?1:0;
						}
						updQry.addColumn(nviewComp.getColumnName(), DelugeUtil.escapeQuotesForUpdateQry(value));
					}
				}
			}
		}
	}
	
	/**
	 * Inserts relation-table rows that link mainPK to the given keys; null or an empty list does
	 * nothing. Failures are logged and rethrown to the caller.
	 */
	public void populateRecToRelTable(NViewComponent formComponent, Long mainPK, Object newPKs) throws Exception {
		try {
			if(newPKs == null || ((newPKs instanceof List) && (((List<?>)newPKs).isEmpty()))) {
				return;
			}
			List<HashMap<String, Object>> rowDetailsList = DelugeUtil.getRelRowDetailsList(formComponent, mainPK, newPKs);
			String relTableName = formComponent.getRelTableName();
			DelugeUtil.populateUsingDOB(relTableName, rowDetailsList);
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Not able to add record incase of lookup ::::", ex);
			throw ex;
		}
	}
}
