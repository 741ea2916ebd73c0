/*
 * Runs Deluge data statements against the relational store: fetching, inserting, updating and
 * deleting form records. Query objects built here are sent through an SQLQueryConstructor held by
 * each instance. Some subform, file and relation-table rows are written directly through the
 * persistence layer or DelugeUtil instead. Each write both builds queries and mirrors the new
 * values into the run-time Entity and EntitySet objects reached through the ExecutionReferencer,
 * so later statements in the same script see the change without reading the database again. Insert
 * and update add calculated Zia, formula and barcode columns to the same query before it is sent,
 * and report what changed through the referencer's resultant and the thread-local delete-statement
 * tracker. Group fields live in their own table joined by a key column, so they get separate
 * insert, update or delete queries.
 */
package com.zoho.deluge.query;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.execute.CalculateFields;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeConstants;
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
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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
 * Query back end that reports itself as not CPA. Its only instance state is its own query
 * constructor, so separate instances share nothing except the static logger.
 */
public class MickyImpl implements QueryInterface {

    /**
     * Every fire method and getQueryString delegate to this constructor.
     */
    private final SQLQueryConstructor qryConstructor = new SQLQueryConstructor();

    private static final Logger LOGGER = Logger.getLogger(MickyImpl.class.getName());

    /**
     * Private, so objects come only from getInstance.
     */
    private MickyImpl() {
    }

    /**
     * Returns a new object on every call rather than a shared one, so each caller gets its own
     * query constructor.
     */
    public static MickyImpl getInstance() {
        return new MickyImpl();
    }

    public boolean isCPA() {
        return false;
    }

    /**
     * Runs the query and measures wall time around it. A call taking more than 30 000 ms only logs
     * a SEVERE warning: the result is still returned and nothing is cancelled. When returnvalue is
     * false, the callers here cast the result to a map from table name to EntitySet.
     */
    public Object fireQuery(Query query, ExecutionReferencer referencer, boolean returnvalue) throws SQLException, QueryConstructionException {
        Long timeStarted = System.currentTimeMillis();
        Object obj = qryConstructor.executeQuery(query, referencer, returnvalue);
        Long timeEnded = System.currentTimeMillis();
        if ((timeEnded - timeStarted) > (30 * 1000L)) {
            //log as SEVERE saying:: possible query timeout issue :::
            LOGGER.log(Level.SEVERE, "::: possible query timeout issue :::");
        }
        return obj;
    }

    /**
     * Runs a select and merges each returned table's entities into the matching run-time form's
     * EntitySet, so the fetched rows become visible to later statements. A null query returns null
     * without any call. An SQLException is always logged. If its message contains the packet-size
     * text, it becomes a fetch-limit ExecutionException. Any other SQLException leaves the result
     * null, the loop below sees an empty key set, and null is returned.
     */
    public HashMap<String, EntitySet> fetchRecords(Query selQry, ExecutionReferencer referencer) throws Exception {
        HashMap<String, EntitySet> resultSet = null;
        if (selQry != null) {
            try {
                resultSet = (HashMap<String, EntitySet>) fireQuery(selQry, referencer, false);
            } catch (SQLException e) {
                LOGGER.log(Level.SEVERE, "SQLException Suppressed ::::", e);
                String errormessage = e.getMessage();
                if (errormessage.contains("Packet for query is too large")) {
                    throw ExecutionException.getInstance(111, "fetchExcepErr", "fetchrecordlimitreached", -1, e);
                }
            }
            // Iterates an empty set when nothing came back, so a null result is never dereferenced
            // in the loop.
            for (String tableName : resultSet != null ? resultSet.keySet() : new HashSet<String>()) {
                // Each key is a table name, and getFormFromTable maps it back to the run-time form
                // whose cached entities receive the merge.
                RunTimeForm liveForm = referencer.getRunTimeApp().getFormFromTable(tableName);
                EntitySet existSet = liveForm.getEntitySet();
                EntitySet fetchedEntitySet = resultSet.get(tableName);
                existSet.mergeEntities(fetchedEntitySet);
                // The tracker is thread-local and may be unset. When a delete on the same form
                // already ran in this thread, the fetch is only logged, not blocked.
                if (AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() != null) {
                    if (AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().isDeleteStmtExecutedAlready(liveForm.getFormID())) {
                        LOGGER.log(Level.SEVERE, "DELUGE FETCH STATEMENT EXECUTED RIGHT AFTER DELETE.");
                    }
                }
            }
        }
        return resultSet;
    }

    /**
     * Applies the same 30-second slow-call logging as fireQuery, to a query whose result is the
     * values of one column of one table.
     */
    public Object fireAndGetColumnValues(Query query, String tableName, String columnName) throws Exception {
        Long timeStarted = System.currentTimeMillis();
        Object obj = qryConstructor.fireAndGetColumnValues(query, tableName, columnName);
        Long timeEnded = System.currentTimeMillis();
        if ((timeEnded - timeStarted) > (30 * 1000L)) {
            //log as SEVERE saying:: possible query timeout issue :::
            LOGGER.log(Level.SEVERE, "::: possible query timeout issue :::");
        }
        return obj;
    }

    /**
     * Sends the writes in list order through the constructor, with the same 30-second slow-call
     * log. An SQLException propagates to the caller, where insert, update and delete map SQL
     * states to Deluge errors.
     */
    public void fireWriteQueries(List<Query> queries) throws SQLException {
        Long timeStarted = System.currentTimeMillis();
        qryConstructor.fireWriteQueries(queries);
        Long timeEnded = System.currentTimeMillis();
        if ((timeEnded - timeStarted) > (30 * 1000L)) {
            //log as SEVERE saying:: possible query timeout issue :::
            LOGGER.log(Level.SEVERE, "::: possible query timeout issue :::");
        }
    }

    /**
     * Single-query form used by delete and update. It wraps the query in a one-element list and,
     * unlike the list overload, records no timing.
     */
    public void fireWriteQueries(Query query) throws SQLException {
        List<Query> queries = new ArrayList<>();
        queries.add(query);
        qryConstructor.fireWriteQueries(queries);
    }

    @Override
    public String getQueryString(Query qry) throws QueryConstructionException {
        return qryConstructor.getQueryString(qry);
    }

    /**
     * Deletes every record of refForm that matches the Deluge criteria tree. The steps run in a
     * fixed order: select the matching keys, check limits, remove inline subform rows, clear
     * record dependencies, delete the main rows, then record the change on the resultant and
     * counters. An SQLException during the select is logged and rethrown. During the delete, a
     * deadlock or lock-wait state becomes a Deluge lock error; any other SQL error is rethrown as
     * is.
     */
    public void deleteRecords(NView refForm, CommonTree criteriaTree, ExecutionReferencer reference) throws Exception {
        Table table = new Table(refForm.getTableName());
        SelectQuery selQry = new SelectQuery(table);
        // Only key columns are selected. The primary key feeds the delete criteria, and the based
        // ID column supplies the IDs shown in the delete log.
        if (refForm.getPk() != null) {
            selQry.addSelectColumn(new SelectColumn(table, refForm.getPk()));
        }
        if (refForm.getBasedIDColumn() != null) {
            selQry.addSelectColumn(new SelectColumn(table, refForm.getBasedIDColumn()));
        }
        // Each inline component is joined into the select before the criteria are built from the
        // tree. deleteInlineSubformRecords later looks for each component's related-table column
        // on the fetched entities.
        List<DelugeFormComponentBean> components = (List<DelugeFormComponentBean>) refForm.getInlineNViewComponents();
        for (DelugeFormComponentBean component : components) {
            QueryUtil.addJoin(selQry, refForm, component, false, null, null, null);
        }
        // The expression evaluator turns the Deluge criteria tree into a persistence Criteria in
        // the DELUGE context, using the select built so far.
        Criteria cri = reference.getExprEvaluator().getCriteria(refForm, criteriaTree, selQry, CriteriaUtil.CriteriaContext.DELUGE);
        selQry.setCriteria(cri);
        HashMap<String, EntitySet> entitySet = null;
        try {
            entitySet = (HashMap<String, EntitySet>) fireQuery(selQry, reference, false);
        } catch (SQLException ex) {
            LOGGER.log(Level.SEVERE, "SQLException Suppressed while deleterecords. Exception captured ::::", ex);
            throw ex;
        }
        // Only the entity set of the main table is used. When the select returned none for it,
        // nothing is deleted and no counter changes.
        EntitySet resultSet = entitySet.get(selQry.getTable().getTableName());
        if (resultSet != null) {
            // With PK restriction enabled, matching more keys than the workflow statement limit
            // aborts before any row is removed. For example, with a limit of 200, 201 matches
            // throw and 200 go ahead.
            int maxRowsToBeFetched = reference.getSystemProperties().getMaxWorkflowStatementLimit();
            if (reference.getExternal().isPKRestrictionEnabled()) {
                if (resultSet.getPKs() != null && resultSet.getPKs().size() > maxRowsToBeFetched) {
                    throw ExecutionException.getInstance(117, "deleteTaskError", "deleteStatementErrorDet",new String[0],criteriaTree.getLine());
                }
            }
            CalculateFields.handleFieldsInDeleteQuery(refForm, resultSet);
            List<Long> pksList = resultSet.getPKs();
            // The per-user delete count is checked before anything is written.
            reference.getSystemProperties().getUserExecutionDetails().checkDeleteRecordCount(pksList.size());
            try {
                // Statistics only: the key count is logged under a size band, for example 150 keys
                // fall in the 101 to 200 band. Any exception while logging is caught, so the
                // delete goes on regardless.
                if (!pksList.isEmpty()) {
                    int size = pksList.size();
                    if (size > 25000) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 25000 :: size :: {0} ", size/5000);
                    } else if (size > 10000) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 10000 :: size :: {0} ", size/5000);
                    } else if (size > 5000) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 5000 :: size :: {0} ", size);
                    } else if (size > 4000) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 4001 to 5000 :: size :: {0} ", size);
                    } else if (size > 3000) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 3001 to 4000 :: size :: {0} ", size);
                    } else if (size > 2000) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 2001 to 3000 :: size :: {0} ", size);
                    } else if (size > 1000) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 1001 to 2000 :: size :: {0} ", size);
                    } else if (size > 500) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 501 to 1000 :: size :: {0} ", size);
                    } else if (size > 200) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 201 to 500 :: size :: {0} ", size);
                    } else if (size > 100) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 101 to 200 :: size :: {0} ", size);
                      } else if (size > 50) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 51 to 100 :: size :: {0} ", size);
                    } else if (size > 40) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 41 to 50 :: size :: {0} ", size);
                    } else if (size > 30) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 31 to 40 :: size :: {0} ", size);
                    } else if (size > 20) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 21 to 30 :: size :: {0} ", size);
                    } else if (size > 10) {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 11 to 20 :: size :: {0} ", size);
                    } else if (size > 1)  {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 2 to 10 :: size :: {0} ", size);
                    } else {
                        LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size is exactly 1 :: size for reference :: {0} ", size);
                    }
                }
            } catch (Exception z) {
                LOGGER.log(Level.SEVERE, "Error Occured while taking stats ::::", z);
            }
            // Subform rows are removed while the parent rows still exist.
            deleteInlineSubformRecords(resultSet, refForm);
            com.adventnet.ds.query.Column deleteCol = new com.adventnet.ds.query.Column(refForm.getTableName(), refForm.getPk());
            // One criteria on the primary key with the whole key list as its value, so a single
            // DELETE removes all matched records.
            Criteria deleteCri = ZCCriteria.get(deleteCol, pksList.toArray(), 8);
            DeleteQuery delQry = new DeleteQuery(table);
            delQry.setCriteria(deleteCri);
            try {
                // Blueprint jobs and conversation posts are cleared first. A non-SQL exception
                // there propagates before the DELETE is sent, leaving the main rows in place.
                deleteRecordDependencies(refForm.getFormID(), pksList);
                fireWriteQueries(delQry);
                // Logs the form link name and the record IDs taken from the ID-to-key map, or null
                // when that map is absent.
                LOGGER.log(Level.SEVERE, "---DELETE_RECORD--- Form ::: {0}, IDs ::: {1}", new Object[]{refForm.getFormLinkName(), (resultSet.getIdsVsPks() != null) ? resultSet.getIdsVsPks().keySet() : null});
            }
            catch (SQLException e) {
                LOGGER.log(Level.SEVERE, "---DELETE_RECORD_FAILED--- Form ::: {0}, IDs ::: {1}, Exception ::: {2}", new Object[]{refForm.getFormLinkName(), (resultSet.getIdsVsPks() != null) ? resultSet.getIdsVsPks().keySet() : null, e});
                // Deadlock and lock-wait SQL states become a Deluge delete lock error carrying the
                // statement's line. Other SQL errors propagate unchanged.
                if (DelugeConstants.SqlState.DEADLOCK.getSqlState().equals(e.getSQLState()) || DelugeConstants.SqlState.LOCK_WAIT_TIMEOUT.getSqlState().equals(e.getSQLState())) {
                      throw getLockException(DelugeConstants.WriteType.DELETE, e, refForm.getFormLinkName(), null, criteriaTree.getLine());
                }
                throw e;
            }
            // Reached only after the DELETE succeeded, so the resultant, the add-record count and
            // the task limit reflect rows actually removed.
            reference.getResultant().addRecordInfo("DELETERECORD", refForm, resultSet);
            reference.getResultant().reduceAddRecCount();
            reference.getSystemProperties().checkAndUpdateTaskLimit(6, pksList.size(), false, refForm.getFormID());
            // The tracker is updated only when one is bound to this thread. Recording the form
            // lets a later fetch on it be logged as following a delete.
            if (AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() != null) {
                AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().setDeleteRecordCount(reference.getSystemProperties().getActionType(), pksList.size());
                AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().addDeletedForm(refForm.getFormID());
            }
        }
    }

    /**
     * Clears per-record side data for the deleted keys. The keys are first mapped to record link
     * IDs, which both the blueprint job drop and the conversation post delete use. Blueprint jobs
     * are dropped only when the form is found and has at least one blueprint.
     */
    private void deleteRecordDependencies(Long formID, List<Long> pkList) throws Exception {
        List<Long> recLinkIdList = CPAImplUtil.getRecordLinkIds(formID, pkList);
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
        if (form != null && form.getFormBlueprintDetails().getBlueprints().hasNext()) {
            BlueprintBulkOperation bpOperation = BlueprintBulkOperation.getInstance(form);
            bpOperation.dropJobs(recLinkIdList);
        }
        ConversationManager.deletePostsForRecords(formID, recLinkIdList);
    }

	/**
	 * For each matched record, removes subform rows for every inline component whose related-table
	 * column the entity holds. Components absent from an entity are skipped.
	 */
	private void deleteInlineSubformRecords(EntitySet resultant, NView nview) {
		List<NViewComponent> components = nview.getInlineNViewComponents();
		Iterator<Entity> entities = resultant.getEntities();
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
     * Deletes the subform rows linked to one parent entity. The related column may hold a single
     * Long or a List of keys; both end up in pkList, and any other type leaves the list empty. A
     * DataAccessException is logged and swallowed, so the caller's delete continues.
     */
    public void removeSubFormEntries(NViewComponent subFormComponent, Entity mainEntity){
        Criteria c;
        Object pks = mainEntity.getValue(subFormComponent.getRelTableName());
        List pkList = new ArrayList();
        if (pks instanceof Long) {
            pkList.add(pks);
            pks = pkList;
        } else if (pks instanceof List) {
            pkList.addAll((List) pks);
        }
        // Inline subforms delete rows in the subform's own table whose primary key is in the list.
        // Otherwise the rows in the related table whose parent-key column equals this entity's key
        // are removed.
        if (subFormComponent.isInlineSubForm()) {
            com.adventnet.ds.query.Column column = new com.adventnet.ds.query.Column(subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
            c = new Criteria(column, pkList.toArray(), 8);
            LOGGER.log(Level.SEVERE, "subform Row deleted by clear task:: SubFormID {0} Deleted Record Count {1}", new Object[]{subFormComponent.getRefNView().getFormID(), pkList.size()});
        } else {
            com.adventnet.ds.query.Column column= new com.adventnet.ds.query.Column(subFormComponent.getRelTableName(), subFormComponent.getNView().getPk());
            c = new Criteria(column, mainEntity.getPK(), 0);
        }
        try {
            PopulationUtil.getPersistence().delete(c);
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "DBException Suppressed. Error in deleting subform row. Exception captured ::::", e);
        }
    }

    /**
     * Runs one Deluge update statement that sets a single field on one record. The field is the
     * first key of updateColumns, and the record key is the first key held by the variable. The
     * method narrows the query to that key, evaluates and validates the new value, writes group,
     * file or related rows as needed, mirrors the value into the cached entity, adds calculated
     * columns, and finally sends query. Errors are filed on the resultant rather than thrown.
     */
    public void updateRecords(CommonTree statementTree, String refNViewVar, HashMap<Long, Object> updateColumns, Query query, ExecutionReferencer referencer) {
        ValueInterface variableObject = referencer.getWfResult().getValueObject(refNViewVar);
        // A group-field value object means the variable stands for a group field, so the component
        // is looked up among that group's parts rather than on the form.
        boolean isGroupValObjUpdate = variableObject.isGroupFieldValObj();
        NView refNView = referencer.getWfResult().getReferenceForm(refNViewVar);
        NViewComponent nviewCompFromVariableObj=variableObject.getNViewComponent();
        // The field ID is the first key of updateColumns, and its entry holds the expression tree
        // for the new value.
        Long formCompId = (Long) updateColumns.keySet().toArray()[0];
        NViewComponent nviewComp = isGroupValObjUpdate ? nviewCompFromVariableObj.getGroupComponent(formCompId) : refNView.getNViewCompDetail(formCompId);
        Object varObj = variableObject.getValue();
        Entity refEntity = null;
        Long pk = null;
        // The variable holds either a fetched Entity, whose key is used directly, or a key list
        // whose first element is taken; a group value object uses its main-form keys instead. A
        // null or empty list leaves pk null, which fails below with a no-matching-record error.
        if (varObj != null) {
            if (varObj instanceof Entity) {
                LOGGER.log(Level.SEVERE, "value inside ValueObject is instanceof Entity::: value = {0}", new Object[]{varObj.toString()});
                refEntity = (Entity) varObj;
                pk = refEntity.getPK();
            } else {
                List<Long> pks = isGroupValObjUpdate ? variableObject.getMainFormPKs() : (List<Long>) varObj;
                pk = pks != null && !pks.isEmpty() ? pks.get(0) : null;
            }
        }
        String linkName = nviewComp.getLinkName();
        try {
            if (pk == null) {
                LOGGER.log(Level.SEVERE, "::::ERROR IN noMatchRecUpdationEr::::");
                throw ExecutionException.getInstance(116, "updateTaskError", "noMatchRecUpdationErr", new String[]{refNViewVar, refNViewVar + "." + linkName}, statementTree.getLine());
            }
            Set<Long> pkList = new HashSet<>();
            pkList.add(pk);
            UpdateQuery updQry = (UpdateQuery) query;
            // Keeps the column of the incoming criteria but replaces the criteria with one bound
            // to the single key, so exactly one record is updated.
            com.adventnet.ds.query.Column updCol = updQry.getCriteria().getColumn();
            Criteria updCri = ZCCriteria.get(updCol, pk, 0);
            updQry.setCriteria(updCri);
            // Default columns are added only when the query targets the form's own table. A
            // mismatch is just logged.
            if (Objects.equals(updQry.getTableName(), refNView.getTableName())) {
                referencer.getExternal().updateDefaultColumns(refNView, updQry);
            } else {
                LOGGER.log(Level.SEVERE, "updQry tableName not equal to refNView tableName :: updQry = {0} :: RefTableName = {1}", new Object[]{updQry.toString(), refNView.getTableName()});
            }
            // When the variable held only keys, the cached entity is looked up in the form's
            // run-time set. The variable 'this' maps to the current entity.
            if (refEntity == null && !isGroupValObjUpdate) {
                EntitySet entitySet = referencer.getRunTimeApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
                refEntity = "this".equals(refNViewVar) ? entitySet.getCurrentEntity() : entitySet.getEntity(pk, variableObject.isCurrentEntity());
            }
            Object value;
            // File-based fields keep the raw evaluated value, because a file value may arrive as a
            // map that is unpacked further down. Other fields are cast to their Deluge type, and
            // multi-select lookup lists are further converted for the component.
            if (nviewComp.isFileBasedComponent()) {
                value = referencer.getExprEvaluator().evaluateExpression((CommonTree) updateColumns.get(formCompId));
            } else {
                value = referencer.getExprEvaluator().evalExpressionAndReutrnCastVal((CommonTree) updateColumns.get(formCompId), DataTypes.DelugeType.fromStringType(nviewComp.getDataType()));
                if ((nviewComp.isMultiSelectComponent()) && (DataTypes.DelugeType.fromStringType(nviewComp.getDataType()) == DataTypes.DelugeType.NVIEW) && ((value instanceof List))) {
                    value = DataTypesUtil.typecastBasedOnNViewComp(nviewComp, value, referencer);
                }
            }
            if (nviewComp.isCustomField()) {
                // When the first child has tree type 190 and a second grandchild,
                // constructCustomField merges the value under that grandchild's text with the
                // field's stored value. The stored value is loaded from the database first if the
                // entity does not hold it yet.
                if ((statementTree.getChild(0).getType() == 190) && (statementTree.getChild(0).getChild(0).getChild(1) != null)) {
                    LOGGER.log(Level.SEVERE, "::::Deadcode check 1::::{0}", nviewComp.isUsersField());
                    if (!refEntity.hasColumn(nviewComp.getColumnName())) {
                        populateCustomFieldValues(nviewComp, refEntity);
                    }
                    value = referencer.getExternal().constructCustomField(nviewComp, statementTree.getChild(0).getChild(0).getChild(1).getText(), value, refEntity.getValue(nviewComp.getColumnName()));
                }
                // For users fields the selected child's text sets the user type. 'emailid' or
                // 'Email', compared ignoring case, sets EMAIL_ID; any other text resets it to
                // null.
                if (nviewComp.isUsersField()) {
                    CommonTree varTree = statementTree.getChild(0).getType() == 190 ? statementTree.getChild(0).getChild(0).getChild(1) != null ? (CommonTree) statementTree.getChild(0).getChild(0).getChild(1) : (CommonTree) statementTree.getChild(0).getChild(0).getChild(0) : null;
                    if (varTree != null) {
                        nviewComp.setUserTypeEmail((varTree.getText().equalsIgnoreCase("emailid")) || (varTree.getText().equalsIgnoreCase("Email")) ? "EMAIL_ID" : null);
                    }
                }
            }
            try {
                // A local value object is resolved to its lookup field values before the mandatory
                // check and validation.
                if (value instanceof LocalValueObject) {
                    value = referencer.getExprEvaluator().getLookupFieldValues((ValueInterface) value);
                }
                // An empty list, a null or a blank string for a mandatory field files an error but
                // does not stop the update.
                if (nviewComp.isMandatory()) {
                    if ((value instanceof List)) {
                        List values = (List) value;
                        if (values.isEmpty()) {
                            referencer.getResultant().fileError(ExecutionException.getInstance(116, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]{linkName}, statementTree.getLine()));
                        }
                    } else if ((value == null) || (value.toString().trim().isEmpty())) {
                        referencer.getResultant().fileError(ExecutionException.getInstance(116, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]{linkName}, statementTree.getLine()));
                    }
                }
                if ((nviewComp.getComponentType() == 22) && ((value instanceof Long))){
                    LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in Update:: App :: {0} WorkflowType :: {1} FileId :: {2}",new Object[]{referencer.getSystemProperties().getAppName(),referencer.getSystemProperties().getActionType(),referencer.getFileID()});
                }
                // Any exception from this block is rethrown as an update error with the cause's
                // message, which the outer handler then files.
                value = referencer.getExternal().validateAndGetValue(nviewComp, value, true, false, "Data Access");
                LOGGER.log(Level.INFO, ":::value:::{0,e}", new Object[]{value});
            } catch(Exception e){
                LOGGER.log(Level.SEVERE, "::::ERROR IN UPDATE TASK ::::", e);
                throw ExecutionException.getInstance(116, "updateTaskError", e.getMessage(), statementTree.getLine(), e);
            }
            if (nviewComp.getComponentType() == 38) {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN UPDATE TASK :::: VALUE - {0} :::: SCOPE ID - {1}", new Object[]{value, referencer.getSystemProperties().getAdminZuID().toString()});
            }
            // Maps the updated component (or the group component for a group value object) to the
            // updated key. The resultant and calculated-field code use it to know what changed.
            Hashtable<Long, Set<Long>> compsVsPKs = new Hashtable<>();
            compsVsPKs.put(isGroupValObjUpdate ? nviewCompFromVariableObj.getComponentID() : formCompId, pkList);
            List<String> deletedFileNames = new ArrayList<>();
            HashMap<String, EntitySet> relatedEntities = new HashMap<>();
            // Group fields live in their own table, so their values are written through separate
            // queries fired right here. subVarID names the single part being set, and stays null
            // when a whole group value is assigned.
            if (nviewComp.isGroupField() || isGroupValObjUpdate) {
                Long subVarID = null;
                if (isGroupValObjUpdate) {
                    refEntity = referencer.getRunTimeApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet().getEntity(pk);
                    subVarID = nviewComp.getComponentID();
                    nviewComp = nviewCompFromVariableObj;
                } else if (((statementTree.getChild(0).getType() == 812) && (statementTree.getChild(0).getChildCount() <= 0)) || ((statementTree.getChild(0).getType() == 190) && (statementTree.getChild(0).getChild(0).getText().equalsIgnoreCase(refNViewVar)) && (statementTree.getChild(0).getChild(0).getChildCount() == 1))) {
                    ValueInterface valueObj = (ValueInterface) referencer.getExprEvaluator().evaluateExpression((CommonTree) updateColumns.get(formCompId));
                    value = valueObj == null ? null : getGroupFieldsAsMap(valueObj, referencer);
                } else if ((statementTree.getChild(0).getChild(0).getChild(1) != null) && (statementTree.getChild(0).getChild(0).getChild(1).getType() == 812)) {
                    subVarID = Long.valueOf(statementTree.getChild(0).getChild(0).getChild(1).getText());
                } else if ((statementTree.getChild(0).getChild(0).getChild(0) != null) && (statementTree.getChild(0).getChild(0).getChild(0).getType() == 812)) {
                    subVarID = Long.valueOf(statementTree.getChild(0).getChild(0).getChild(0).getText());
            	}
                // These group queries go out before the main update query, which is sent at the
                // end of the method.
                List<Query> queries = updateGroupFieldValues(statementTree, refEntity, nviewComp, subVarID, value, referencer.getRunTimeApp(nviewComp.getNView().getAppID()), relatedEntities, updQry, referencer);
                fireWriteQueries(queries);
            } else {
                // A non-list value fails with a file or image error chosen by component type. Old
                // nested rows for this key are deleted, then one row per item is added with
                // SEQUENCE_NUMBER starting at 1, so three files get 1, 2 and 3.
                if (nviewComp.isMultiFileComponent()) {
                    if (!(value instanceof ArrayList)) {
                        String errorMessageKey = nviewComp.getComponentType() == 43 ? "MultiFileInvalidValue" : "MultiImageInvalidValue";
                        throw ExecutionException.getInstance(100, errorMessageKey, errorMessageKey, new String[]{nviewComp.getLinkName()}, -1);
                    }
                    String nestedTableName = ((DelugeFormComponentBean) nviewComp).getNestedFormCompBean().getFormBean().getTableName();
                    DelugeUtil.deleteOldRelRows(nestedTableName, nviewComp.getNView().getPk(), pk);
                    Persistence pers = PopulationUtil.getPersistence();
                    DataObject dobj = DataAccess.constructDataObject();
                    for (int i = 0; i < ((ArrayList) value).size(); i++) {
                        Row hiddenFileUploadRow = new Row(nestedTableName);
                        hiddenFileUploadRow.set(nviewComp.getNView().getPk(), pk);
                        hiddenFileUploadRow.set(((DelugeFormComponentBean) nviewComp).getNestedFormCompBean().getLabelName(), ((ArrayList) value).get(i));
                        hiddenFileUploadRow.set("SEQUENCE_NUMBER", i + 1);
                        dobj.addRow(hiddenFileUploadRow);
                    }
                    // The nested rows are written immediately through persistence, not through
                    // query. The rows read back are then mirrored into the nested form's entity
                    // set.
                    pers.add(dobj);
                    List<Long> filePks = new ArrayList<>();
                    Iterator<Row> rows = dobj.getRows(nestedTableName);
                    DelugeFormBean nestedNView = (DelugeFormBean) nviewComp.getNestedFormCompBean().getNView();
                    Table nestedFormTable = new Table(nestedTableName);
                    EntitySet nestedFormEntitySet = referencer.getRunTimeApp(nviewComp.getNView().getAppID()).getForm(nestedNView.getFormID()).getEntitySet();
                    while (rows.hasNext()) {
                        Row valRow = rows.next();
                        Long rowPk = valRow.getLong(nviewComp.getColumnName());
                        Entity nestedFormEntity = new Entity(nestedNView.getTableName(), nestedNView.getPk());
                        nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, nviewComp.getNestedFormCompBean().getColumnName(), valRow.getString(nviewComp.getNestedFormCompBean().getColumnName())));
                        nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, nestedNView.getPk(), rowPk));
                        nestedFormEntitySet.addEntity(nestedFormEntity);
                        nestedFormEntitySet.addCurrentEntity(nestedFormEntity,!"this".equals(refNViewVar));
                        filePks.add(rowPk);
                    }
                    // The entity's column now holds the keys of the new nested rows.
                    refEntity.addOrUpdateColumn(nviewComp.getColumnName(), filePks);
                } else if (!Util.isRelatedComponent(nviewComp)) {
                    String columnName = nviewComp.getColumnName();
                    // Decision fields keep the Boolean on the entity but store 1 for TRUE and 0
                    // otherwise in the column.
                    if (nviewComp.isDecisionField()) {
                        refEntity.addOrUpdateColumn(columnName, value);
                        value = value.equals(Boolean.TRUE) ? Integer.valueOf(1) : Integer.valueOf(0);
                    } else if (nviewComp.isARField()) {
                    // For an AR field, the annotation column is cleared alongside the field's own
                    // column, which is added after this branch.
                    String arAnnotationColName = getARAnnotationColumn(nviewComp, statementTree.getLine());
				    updQry.addColumn(arAnnotationColName, null);
                    } else {
                        // A file value that arrives as a map adds its fileSize to the admin's file
                        // count. If the map has entries, it is reduced to its fileName before
                        // storing.
                        if ((nviewComp.isFileComponent()) && ((value instanceof Map))) {
                            Map fileDetail = (Map) value;
                            IEClientFactory.getInstance().getClientServiceInfo().updateFileCnt(referencer.getSystemProperties().getAdminZuID().toString(), (Long) fileDetail.get("fileSize"));
                            if (!fileDetail.isEmpty()) {
                                value = fileDetail.get("fileName");
                            }
                        }
                        if (nviewComp.isFileBasedComponent()) {
                            // The replaced file's path, if any, gets a leading slash (image paths
                            // are first reduced to the image name) and is passed to
                            // checkAndUpdFileAttCnt below.
                            String oldFilePath = (refEntity.hasColumn(columnName)) ? refEntity.getValue(columnName) != null ? (String) refEntity.getValue(columnName) : null : null;
                            if ((oldFilePath != null) && (!oldFilePath.isEmpty())) {
                                oldFilePath = nviewComp.isImageComponent() ? getFilePathForImage(oldFilePath) : oldFilePath;
                                deletedFileNames.add("/" + oldFilePath);
                            }
                        }
                        refEntity.addOrUpdateColumn(columnName, value);
                    }
                    updQry.addColumn(columnName, value);
                } else {
                    // Related fields live in a relation table. Old rows for this key are deleted
                    // and new ones inserted immediately, outside query.
                    DelugeUtil.deleteOldRelRows(nviewComp.getRelTableName(), nviewComp.getNView().getPk(), pk);
                    populateRecToRelTable(nviewComp, pk, value);
                    refEntity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
                    // When the form has script or Zia components, query is pointed back at the
                    // main table by primary key, so the calculated columns added below land on the
                    // main record.
                    if ((!refNView.getScriptComponentIds().isEmpty()) || (!refNView.getZiaComponentIds().isEmpty())) {
                        updQry.setTable(new Table(refNView.getTableName()));
                        updCol = new com.adventnet.ds.query.Column(refNView.getTableName(), refNView.getPk());
                        updCri = ZCCriteria.get(updCol, refEntity.getValue(refNView.getPk()), 0);
                        updQry.setCriteria(updCri);
                    }
                }
            }
            // Called even when no file was replaced; an empty list is passed then.
            referencer.getExternal().checkAndUpdFileAttCnt(null, deletedFileNames);
            // A one-entity set for the updated record, also put into relatedEntities so calculated
            // fields see the new value.
            EntitySet entitySet = EntitySet.getInstance();
            entitySet.addEntity(refEntity, Boolean.TRUE);
            relatedEntities.put(refEntity.getTableName(), entitySet);
            Set<Long> ziaComponentIds = new HashSet<>();
            List<Long> formulaComponentIds = new ArrayList<>();
            Set<Long> barcodeComponentIds = new HashSet<>();
            // Collects the form's Zia, formula and barcode component IDs. Each non-empty group
            // adds dependent values to the same update query before it is sent.
            FormDelugeHandler.fillCalculateFields(BeanCreationUtil.getForm(refNView.getFormID()), ziaComponentIds, formulaComponentIds, barcodeComponentIds);
            if (!ziaComponentIds.isEmpty()) {
                // Passes only the updated component IDs, so only fields that depend on them are
                // recomputed.
                List<Long> list = new ArrayList<>(compsVsPKs.keySet());
                updateZiaFields(referencer, refNView, updQry, refEntity, list, relatedEntities);
            }
            if (!formulaComponentIds.isEmpty()) {
                List<Long> list = new ArrayList<>(compsVsPKs.keySet());
                ((DelugeImpl) referencer.getExternal()).updateFormulaFields(refNView, updQry, formulaComponentIds, refEntity, list, relatedEntities);
            }
            if (!barcodeComponentIds.isEmpty()) {
                Set<Long> updatedCompIds = new HashSet<>(compsVsPKs.keySet());
                CalculateFields.addBarcodeFieldsToUpdateQuery(refNView, updQry, barcodeComponentIds, refEntity, relatedEntities, updatedCompIds, referencer.getExternal().getSystemProperties());
            }
            LOGGER.log(Level.INFO, ":::refEntity:::{0}::::{1,e}", new Object[]{compsVsPKs, refEntity});
            referencer.getResultant().addRecordInfo("EDITRECORD", refNView, entitySet, compsVsPKs);
        } catch(ExecutionException eex) {
            eex.setRootExcep(ExecutionException.getInstance(116, "updateTaskError", "valueUpdationErr",new String[]{refNViewVar + "." + linkName},statementTree.getLine()));
		    referencer.getResultant().fileError(eex);
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "::::ERROR IN UPDATE TASK ::::", e);
            referencer.getResultant().fileError(ExecutionException.getInstance(116, "updateTaskError", "updateTaskError", new String[]{linkName, refNView.getFormLinkName()}, statementTree.getLine(), e));
        }
        // This block sends query whether or not the block above filed an error. The elapsed time
        // is logged at SEVERE in one of three bands: over 10 s, over 5 s, or otherwise.
        try {
            long time = System.currentTimeMillis();
            if (query != null) {
                fireWriteQueries(query);
                // The log reads RECORD_LINK_ID from the cached entity and the table name from the
                // update query.
                LOGGER.log(Level.SEVERE, "---UPDATE_RECORD--- Form ::: {0}, Field ::: {1}, ID ::: {2}, Table ::: {3}", new Object[]{refNView.getFormLinkName(),linkName, refEntity.getValue("RECORD_LINK_ID"), ((UpdateQuery) query).getTableName()});
            }
            long timeTaken = System.currentTimeMillis() - time;
            if (timeTaken > 10000) {
                LOGGER.log(Level.SEVERE, "Update record took more than 10 seconds:: timeTaken:{0}ms", timeTaken);
            } else if (timeTaken > 5000) {
                LOGGER.log(Level.SEVERE, "Update record took between 5 to 10 seconds:: timeTaken:{0}ms", timeTaken);
            } else {
                LOGGER.log(Level.SEVERE,  "Update record took below 5 seconds:: timeTaken:{0}ms", timeTaken);
            }
            if (AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() != null) {
                AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().setUpdateRecordCount(referencer.getSystemProperties().getActionType(), 1);
            }
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "---UPDATE_RECORD_FAILED--- Form ::: {0}, Field ::: {1}, ID ::: {2}, Table ::: {3}, Exception ::: {4}", new Object[]{refNView.getFormLinkName(),linkName, refEntity.getValue("RECORD_LINK_ID"), ((UpdateQuery) query).getTableName(), e});
            String message = e.getMessage();
            // A duplicate-key or lock SQL state files a specific error first. The generic update
            // error is then filed in every case.
            if(DelugeConstants.SqlState.DUPLICATE_ENTRY.getSqlState().equals(e.getSQLState())) {
                referencer.getResultant().fileError(getDuplicateKeyException(DelugeConstants.WriteType.UPDATE, e, statementTree.getLine(), linkName, DelugeUtil.getInputValue(message, updateColumns, formCompId, DelugeConstants.WriteType.UPDATE)));
            } else if ((DelugeConstants.SqlState.DEADLOCK.getSqlState().equals(e.getSQLState()) || DelugeConstants.SqlState.LOCK_WAIT_TIMEOUT.getSqlState().equals(e.getSQLState()))) {
                referencer.getResultant().fileError(getLockException(DelugeConstants.WriteType.UPDATE, e, refNView.getFormLinkName(), linkName, statementTree.getLine()));
            }
            referencer.getResultant().fileError(ExecutionException.getInstance(116, "updateTaskError", "updateTaskError", new String[]{linkName, refNView.getFormLinkName()}, statementTree.getLine(), e));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception captured while updating the records ::::", e);
            referencer.getResultant().fileError(ExecutionException.getInstance(116, "updateTaskError", "updateTaskError", new String[]{linkName, refNView.getFormLinkName()}, statementTree.getLine(), e));
        }
    }

    /**
     * Adds one record to formNview and returns a map holding the new row's 'id' and 'pk'. Keys and
     * auto-numbers are generated first. Each supplied field is then evaluated, validated and
     * routed: into insertQuery, into extra queries for file and related rows, into groupFields for
     * group tables, or into recursive inserts for subforms. After the loop, mandatory fields are
     * checked, group rows are sent, calculated columns are added, and the queued queries are fired
     * in list order, main insert first.
     */
    @Override
    public HashMap<String, Long> insertRecords(NView formNview, HashMap<Long , Object> formComps, InsertQuery insertQuery, HashMap<Long , Long > groupFormComps, boolean isInsertTask, int errorLine, ExecutionReferencer referencer) throws Exception {
        NViewComponent nviewComp = null;
        Entity entity = new Entity(formNview.getTableName(), formNview.getPk());
        // Columns the runtime adds itself count as assigned for the mandatory check below.
        List<Long> initialFormComps = referencer.getExternal().addInitialColumns(formNview, insertQuery, entity);
        Iterator<Long> formCompIDs = formComps.keySet().iterator();
        // Key, record link ID and auto-number values are generated before any field is processed,
        // because file and related rows need the parent key.
        Long pk = updateGenerateColumnValues(formNview, insertQuery, entity);
        List<Query> queries = new ArrayList<>();
        queries.add(insertQuery);
        HashMap<String, Long> returnMap = new HashMap<>();
        // Read back from the query's own columns, so this must stay after
        // updateGenerateColumnValues.
        returnMap.put("id", (Long) insertQuery.getColumns().get(new com.adventnet.ds.query.Column(formNview.getTableName(), formNview.getBasedIDColumn())));
        returnMap.put("pk", (Long) insertQuery.getColumns().get(new com.adventnet.ds.query.Column(formNview.getTableName(), formNview.getPk())));
        // ss collects every component ID that counts as having a value. checkForMandatoryFields
        // compares it with the form's mandatory fields.
        HashSet<Long> ss = new HashSet<>(initialFormComps);
        ss.addAll(formComps.keySet());
        HashMap<Long, Object> groupFields = new HashMap<>();
        HashSet<Long> groupFieldIDs = new HashSet<>();
        boolean hasGroupComp = false;
        while (formCompIDs.hasNext()) {
            try {
                Long formCompID;
                Object val;
                boolean isCurrentValue = false;
                formCompID = formCompIDs.next();
                Long subPathID = null;
                val = formComps.get(formCompID);
                nviewComp = null;
                // groupFormComps maps a sub-path ID to its group field ID. The loop then works on
                // the group field and records the value under the sub-path in groupFields. If the
                // group is mandatory and not yet in ss, the group and all its parts are marked as
                // assigned.
                if (groupFormComps.containsKey(formCompID)) {
                    hasGroupComp = true;
                    subPathID = formCompID;
                    formCompID = groupFormComps.get(formCompID);
                    if ((!ss.contains(formCompID)) && ((nviewComp = formNview.getNViewCompDetail(formCompID)).isMandatory())) {
                        ss.add(formCompID);
                        List<NViewComponent> groupComponents = nviewComp.getGroupComponents();
                        for (NViewComponent groupComponent : groupComponents) {
                            ss.add(groupComponent.getComponentID());
                        }
                    }
                    groupFieldIDs.add(formCompID);
                }
                nviewComp = nviewComp == null ? formNview.getNViewCompDetail(formCompID) : nviewComp;
                // An expression tree that has not been evaluated yet is evaluated here against the
                // referencer's current state.
                if ((val instanceof CommonTree)) {
                    val = referencer.getExprEvaluator().evaluateExpression((CommonTree) val);
                }
                if ((nviewComp.getComponentType() == 22) && ((val instanceof Long))){
                    LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in Insert:: App :: {0} WorkflowType :: {1} FileId :: {2}",new Object[]{referencer.getSystemProperties().getAppName(),referencer.getSystemProperties().getActionType(),referencer.getFileID()});
                }
                // Each subform row referenced by the value is inserted as its own record, through
                // a recursive call with an empty group map and isInsertTask false, so its values
                // skip validateAndGetValue. The field value becomes the list of new record IDs,
                // and each ID is mapped to its key in the subform's entity set. A collection whose
                // list is null skips the field entirely.
                if (nviewComp.isSubForm()) {
                    if (val instanceof TSCollection) {
                        List<ValueInterface> valobjs = (List<ValueInterface>) ((TSCollection) val).getObj();
                        if (valobjs == null) {
                            continue;
                        }
                        List<Long> pks =  new ArrayList<>();
                        for (ValueInterface valueObject : valobjs) {
                            pks.addAll(valueObject.getPKs());
                        }
                        val = pks;
                    } else {
                        val = ((ValueInterface) val).getPKs();
                    }
                    NView refNView = (NView) referencer.getSymbolTable().getNView(nviewComp.getRefNViewID());
                    EntitySet es = referencer.getRunTimeApp().getForm(refNView.getFormID()).getEntitySet();
                    List<Long> ids = new ArrayList<>();
                    for (Long subpk : (List<Long>) val) {
                        Entity subformEntity = (Entity) es.getEntity(subpk);
                        HashMap<Long, Object> subformFormComp = (HashMap<Long, Object>) DelugeUtil.getCompIdVSvalue(refNView, subformEntity);
                        DelugeUtil.uploadSubformFilesPermanent((DelugeFormBean) nviewComp.getRefNView(), subformFormComp, referencer);
                        InsertQuery subInsertQuery = new InsertQuery(new Table(refNView.getTableName()));
                        HashMap<String, Long> retMap = insertRecords(refNView, subformFormComp, subInsertQuery, new HashMap<Long, Long>(), false, errorLine, referencer);
                        ids.add(retMap.get("id"));
                        es.addIdsVsPk(retMap.get("id"), retMap.get("pk"));
                    }
                    val = ids;
                }
                // A lookup value object is resolved to stored values. A group-field source yields
                // its first key, or null if it has none. Otherwise the values are read from the
                // record ID column, or from the next component's column for a select-style lookup.
                // Fields that are not multi-select keep only the first value; a null key list
                // gives null.
                if ((val instanceof LocalValueObject)) {
                    isCurrentValue = ((LocalValueObject) val).isCurrentEntity();
                    if ((((ValueInterface) val).getNViewComponent() != null) && (((ValueInterface) val).getNViewComponent().isGroupField())) {
                        val = ((ValueInterface) val).getPKs().isEmpty() ? null : (Long) ((ValueInterface) val).getPKs().get(0);
                    } else if (((ValueInterface) val).getPKs() != null) {
                        EntitySet entitySet1 = TransactionUtil.getEntitySet(referencer, ((ValueInterface) val).getReferenceForm(), ((ValueInterface) val));
                        NViewComponent lkpComponent = ((ValueInterface) val).getNViewComponent();
                        String columnName = ((ValueInterface) val).getReferenceForm().getBasedIDColumn();
                        if ((lkpComponent != null) && (lkpComponent.isSelectComponent())) {
                            columnName = lkpComponent.getNextComponent(lkpComponent.getRefNViewComp()).getColumnName();
                        }
                        val = entitySet1.getValues(columnName);
                        val = !nviewComp.isMultiSelectComponent() && (val != null) && (!((List) val).isEmpty()) ? ((List) val).get(0) : val;
                         LOGGER.log(Level.INFO, "---INSERT---VAL---111-----");
                    } else {
                        val = null;
                    }
                } else if ((val instanceof TSCollection)) {
                    val = ((TSCollection) val).getObj();
                }
                if (nviewComp.getComponentType() == 38) {
                    LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN INSERT TASK :::: VALUE - {0} :::: SCOPE ID - {1}", new Object[]{val, referencer.getSystemProperties().getAdminZuID().toString()});
                }
                try {
                    // An empty mandatory value files an error and processing continues. Only an
                    // ExecutionException from validation aborts, after its line is set to
                    // errorLine.
                    if (nviewComp.isMandatory()) {
                        if ((val instanceof List)) {
                            List values = (List) val;
                            if (values.isEmpty()) {
                                referencer.getResultant().fileError(ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]{nviewComp.getLinkName()}, errorLine));
                            }
                        } else if ((val == null) || (val.toString().trim().isEmpty())) {
                            referencer.getResultant().fileError(ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]{nviewComp.getLinkName()}, errorLine));
                        }
                    }
                    LOGGER.log(Level.INFO, "---INSERT---VAL111-----");
                    // Validation runs only for an insert task, so the recursive subform inserts
                    // above keep their values as read from the entity.
                    if (isInsertTask) {
                        val = referencer.getExternal().validateAndGetValue(nviewComp, val, true, false, "Data Access");
                    }
                    LOGGER.log(Level.INFO, "---INSERT---VAL222-----");
                }  catch (ExecutionException eex) {
                    eex.setLine(errorLine);
                	throw eex;
                }
                // A direct group value (no sub-path) copies every part from the referenced group
                // entity into groupFields and queues the group for insertion; its key column is
                // filled after the loop. A null value writes null to the group column instead.
                if (nviewComp.isGroupField()) {
                    if (subPathID == null) {
                        if ((val != null)) {
                            hasGroupComp = true;
                            groupFieldIDs.add(nviewComp.getComponentID());
                            EntitySet groupEntitySet = referencer.getRunTimeApp(nviewComp.getNView().getAppID()).getForm(nviewComp.getGroupFormId()).getEntitySet();
                            Entity expEntity = groupEntitySet.getEntity((Long) val, isCurrentValue);
                            List<NViewComponent> groupComponents = nviewComp.getGroupComponents();
                            for (NViewComponent groupComponent : groupComponents) {
                                Object colValue = expEntity.hasColumn(groupComponent.getColumnName()) ? expEntity.getValue(groupComponent.getColumnName()) : null;
                                groupFields.put(groupComponent.getComponentID(), colValue);
                            }
                        } else {
                            // Null group value: the group column is set to null and no group row
                            // is created.
                            insertQuery.addColumn(nviewComp.getColumnName(), null);
                        }
                        if (nviewComp.isMandatory()) {
                            ss.addAll(groupFields.keySet());
                        }
                        continue;
                    }
                    // A sub-path value is stored as a string under the sub-path ID;
                    // addFieldsToSubQuery validates it later.
                    groupFields.put(subPathID, (val == null) ? null : val.toString());
                } else {
                    // Each file gets its own nested-table insert, with a generated key, the parent
                    // key and a SEQUENCE_NUMBER counted from 1. The entity column then holds the
                    // new keys. A non-list value throws a file or image error chosen by component
                    // type.
                    if ((nviewComp.isMultiFileComponent())) {
                    if ((val instanceof ArrayList)) {
                        List<Long> filePks = new ArrayList();
                        for (int i = 0; i < ((ArrayList) val).size(); i++) {
                            InsertQuery insQry = new InsertQuery(new Table(((DelugeFormComponentBean) nviewComp).getNestedFormCompBean().getFormBean().getTableName()));
                            String nestedTableName = ((DelugeFormComponentBean) nviewComp).getNestedFormCompBean().getFormBean().getTableName();
                            String nestedTablePk = ((DelugeFormBean) ((DelugeFormComponentBean) nviewComp).getNestedFormCompBean().getFormBean()).getPk();
                            // updatePKColumn also writes the nested key onto the entity passed in.
                            Long nestedFormPk = updatePKColumn(nestedTableName, nestedTablePk, insQry, entity);
                            filePks.add(nestedFormPk);
                            insQry.addColumn("SEQUENCE_NUMBER", i + 1);
                            insQry.addColumn(nviewComp.getNView().getPk(), pk);
                            insQry.addColumn(((DelugeFormComponentBean) nviewComp).getNestedFormCompBean().getLabelName(), ((ArrayList) val).get(i));
                            queries.add(insQry);
                        }
                        entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()), nviewComp.getColumnName(), filePks));
                        continue;
                    } else {
                        String errorMessageKey = nviewComp.getComponentType() == 43 ? "MultiFileInvalidValue" : "MultiImageInvalidValue";
                        throw ExecutionException.getInstance(100, errorMessageKey, errorMessageKey, new String[]{nviewComp.getLinkName()}, -1);
                    }
                    } else if ((Util.isRelatedComponent(nviewComp) || nviewComp.isMultiSelectUsersField())) {
                        // Related and multi-select user fields become relation-table insert
                        // queries, skipped for null or an empty list. The main insert gets no
                        // column for them, only the entity does.
                        if (val != null && (!(val instanceof List) || !(((List<?>) val).isEmpty()))) {
                            List<HashMap<String, Object>> relRowDetailsList = DelugeUtil.getRelRowDetailsList(nviewComp, pk, val);
                            DelugeUtil.constructAndAddRelatedCompQuery(nviewComp.getRelTableName(), relRowDetailsList, queries);
                        }
                        entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()), nviewComp.getRelTableName(), val));
                        continue;

                    } else if (nviewComp.isDecisionField()) {
                        // Decision values become 1 for Boolean TRUE and 0 for anything else,
                        // including null.
                        insertQuery.addColumn(nviewComp.getColumnName(), Boolean.TRUE.equals(val) ? 1 : 0);
                    } else {
                        // Other values are escaped for the insert before being added. The entity
                        // below keeps the unescaped value.
                        insertQuery.addColumn(nviewComp.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));
                    }
                }
                entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()), nviewComp.getColumnName(), val));
            } catch (ExecutionException eex) {
                throw eex;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception captured while inserting records ::::", e);
                referencer.getResultant().fileError(ExecutionException.getInstance(109, "insertStatementErrorCause", "insertFieldError", new String[]{nviewComp.getLinkName()}, errorLine, e));
            }
        }
        HashMap<String, EntitySet> relatedEntities = new HashMap<>();
        // Throws with the labels of all unassigned mandatory fields before anything is written.
        checkForMandatoryFields(formNview, ss);
        // Each group field gets a new row with a generated key; that key is set on the main insert
        // and on the entity. The group inserts are sent before the main queries, and an
        // SQLException from them is only logged.
        if (hasGroupComp) {
            List<Query> subQueries = new ArrayList<>();
            for (Long groupFieldID : groupFieldIDs) {
                NViewComponent comp = formNview.getNViewCompDetail(groupFieldID);
                String tableName = comp.getRefNViewTableName();
                try {
                    InsertQuery insQry = new InsertQuery(new Table(tableName));
                    Entity groupEntity = new Entity(tableName, comp.getRefNViewPK());
                    long subpk = updatePKColumn(comp.getRefNViewTableName(), comp.getRefNViewPK(), insQry, groupEntity);
                    insertQuery.addColumn(comp.getColumnName(), subpk);
                    entity.addColumn(Util.convertToColumnValObj(new Table(formNview.getTableName()), comp.getColumnName(), subpk));
                    // Also validates address latitude and longitude as a pair, which can throw and
                    // abort the insert.
                    addFieldsToSubQuery(insQry, comp, groupFields, groupEntity, referencer, errorLine);
                    updateEntitySetMapForGroupField(relatedEntities, groupEntity);
                    subQueries.add(insQry);
                } catch(ExecutionException eex){
				throw eex;
		        } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception captured while inserting the record ::::", e);
					referencer.getResultant().fileError(ExecutionException.getInstance(109, "insertStatementErrorCause", "insertFieldError", new String[]{comp.getLinkName()}, errorLine, e));
                    }
                }
            try {
                fireWriteQueries(subQueries);
            } catch (SQLException e) {
                LOGGER.log(Level.SEVERE, "SQLException Suppressed ::::", e);
            }
        }
        EntitySet entitySet = EntitySet.getInstance();
        entitySet.addEntity(entity, Boolean.TRUE);
        relatedEntities.put(formNview.getTableName(), entitySet);
        // Default columns are added from the current entity once all fields are in place.
        referencer.getExternal().addDefaultColumns(formNview, insertQuery, entitySet.getCurrentEntity());
        Set<Long> ziaComponentIds = new HashSet<>();
		List<Long> formulaComponentIds = new ArrayList<>();
        Set<Long> barcodeComponentIds = new HashSet<>();
        // Same Zia, formula and barcode pass as in update, here writing computed values into
        // insertQuery before it is sent.
        FormDelugeHandler.fillCalculateFields(BeanCreationUtil.getForm(formNview.getFormID()), ziaComponentIds, formulaComponentIds, barcodeComponentIds);
        if (!ziaComponentIds.isEmpty()) {
            referencer.getExternal().addZiaFields(formNview, insertQuery, relatedEntities);
        }
        if (!formulaComponentIds.isEmpty()) {
            CalculateFormula.addFormulaFields(formNview, insertQuery, relatedEntities, (DelugeSystemProps) referencer.getExternal().getSystemProperties(), (CreatorDelugeFileSource) referencer.getExternal().getDelugeFileSource(), formulaComponentIds);
        }
        if (!barcodeComponentIds.isEmpty()) {
            CalculateFields.addBarcodeFieldsToInsertQuery(formNview, insertQuery, barcodeComponentIds, relatedEntities,referencer.getExternal().getSystemProperties());
        }
        // A duplicate whose message contains 'rel_' becomes a generic insert error under the
        // update-duplicate key. Any other duplicate names the field parsed from the message. Lock
        // states become a lock error, and every other SQL error is thrown as a generic insert
        // error. Non-SQL exceptions are only logged, and the record is still counted as added.
        try {
            fireWriteQueries(queries);
            LOGGER.log(Level.SEVERE, "---ADD_RECORD--- Form ::: {0}", new Object[]{formNview.getFormLinkName()});
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "---ADD_RECORD_FAILED--- Form ::: {0}, Exception ::: {1}", new Object[]{formNview.getFormLinkName(), e});
            String message = e.getMessage();
            String duplicateKey = "duplicateEntry";
            if (DelugeConstants.SqlState.DUPLICATE_ENTRY.getSqlState().equals(e.getSQLState())) {
                if (message.contains("rel_")) {
                    LOGGER.log(Level.SEVERE, "Identified case for rel_ table duplicate entry, kindly check !");
                    duplicateKey = "updateDuplicateEntry";
                }
                else {
                    throw getDuplicateKeyException(DelugeConstants.WriteType.ADD, e, errorLine, getFieldLinkName(message), DelugeUtil.getInputValue(message, formComps, 0L, DelugeConstants.WriteType.ADD));
                }
            } else if (DelugeConstants.SqlState.DEADLOCK.getSqlState().equals(e.getSQLState()) || DelugeConstants.SqlState.LOCK_WAIT_TIMEOUT.getSqlState().equals(e.getSQLState())) {
                throw getLockException(DelugeConstants.WriteType.ADD, e, formNview.getFormLinkName(), "", errorLine);
            }
            ExecutionException ex1 = ExecutionException.getInstance(109, "insertStatementErrorCause", "insertStatementErrorDet", errorLine, e);
            ExecutionException dupEx = ExecutionException.getInstance(109, "insertStatementErrorCause", duplicateKey, errorLine, e);
            dupEx.setRootExcep(ex1);
            throw dupEx;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "---INSERT---queries---Exception33-- ::::", e);
        }
        referencer.getResultant().addRecordInfo("ADDRECORD", formNview, entitySet);
        referencer.getResultant().addRecordStatementInc();
        // Checks this insert against the add-record task limit for the form.
        ErrorUtil.throwLimitError(referencer, 6, 1, "addRecTaskExceeds", errorLine, Boolean.TRUE, formNview.getFormID());
        LOGGER.log(Level.SEVERE, "--NEW RECORD INSERTED --- FORM_ID :: {0}", formNview.getFormID());
        if (AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() != null) {
            AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().setAddedRecordCount(referencer.getSystemProperties().getActionType(), 1);
        }
        return returnMap;
    }

    /**
     * Validates and escapes each supplied part of a group field into the group-table insert. Parts
     * with no value or a null value stay out of the query but are set to null on the group entity.
     * For address groups, the resulting latitude and longitude are then checked as a pair.
     */
    private void addFieldsToSubQuery(InsertQuery insQry, NViewComponent groupField, HashMap<Long, Object> groupFields, Entity groupEntity, ExecutionReferencer referencer, int errorLine) throws Exception {
        List<NViewComponent> groupComponents = groupField.getGroupComponents();
        for (NViewComponent groupComponent : groupComponents) {
            Object val = null;
            Long subCompID = groupComponent.getComponentID();
            if (groupFields.containsKey(subCompID) && groupFields.get(subCompID) != null) {
                val = groupFields.get(subCompID);
                val = referencer.getExternal().validateAndGetValue(groupComponent, val, true, false, "Data Access");
                val = DelugeUtil.escapeCharactersForInsertQry(val);
                insQry.addColumn(groupComponent.getColumnName(), val);
            }
            groupEntity.addColumn(Util.convertToColumnValObj(new Table(groupField.getRefNViewTableName()), groupComponent.getColumnName(), val));
        }
        if (groupField.isAddressComponent()){
            String latValue = (String) groupEntity.getValue("latitude");
            String longValue = (String) groupEntity.getValue("longitude");
            validateLatLongValues(latValue, longValue, errorLine);
        }
    }

    /**
     * Lets DataAccess.generateValues fill a fresh row, then copies its primary key, RECORD_LINK_ID
     * and each auto-number column into both the insert and the entity. The link ID is stored on
     * the entity under the form's based ID column. refNView must be a DelugeFormBean, or the cast
     * throws.
     */
    private Long updateGenerateColumnValues(NView refNView, InsertQuery insQry, Entity entity) throws Exception {
        String tableName = refNView.getTableName();
        String tablePk = refNView.getPk();
        Long value;
        Row row = new Row(tableName);
        DataAccess.generateValues(row);
        Long pk = (Long) row.get(tablePk);
        insQry.addColumn(tablePk, pk);
        entity.addColumn(Util.convertToColumnValObj(new Table(tableName), tablePk, pk));
        entity.setPK(pk);
        Long recordLinkId = (Long) row.get("RECORD_LINK_ID");
        insQry.addColumn("RECORD_LINK_ID", recordLinkId);
        entity.addColumn(Util.convertToColumnValObj(new Table(tableName), refNView.getBasedIDColumn(), recordLinkId));
        DelugeFormBean form = (DelugeFormBean) refNView;
        Table table = new Table(form.getTableName());
        List<FormComponentBean> autoNumberComps = form.getAutoNumberComps();
        for (FormComponentBean formComponent : autoNumberComps) {
            String columnName = formComponent.getColumnName();
            value = (Long) row.get(columnName);
            insQry.addColumn(columnName, value);
            entity.addColumn(Util.convertToColumnValObj(table, columnName, value));
        }
        return pk;
    }

    /**
     * Generates values for a fresh row of the table and copies its key into the insert and the
     * entity. It also makes that key the entity's primary key.
     */
    private Long updatePKColumn(String tableName, String tablePk, InsertQuery insQry, Entity entity) throws DataAccessException {
        Row row = new Row(tableName);
        DataAccess.generateValues(row);
        Long pk = (Long) row.get(tablePk);
        insQry.addColumn(tablePk, pk);
        entity.addColumn(Util.convertToColumnValObj(new Table(tableName), tablePk, pk));
        entity.setPK(pk);
        return pk;
    }

    /**
     * Reads the form's field metadata and collects the label names of mandatory fields whose
     * component ID is not in assignedFields. Any such field causes one error that lists them all,
     * for example [Name, Email].
     */
    private void checkForMandatoryFields(NView refNView, Set<Long> assignedFields) throws DataAccessException, MissingMetaObjectException {
        List<String> unassignedMandatoryFields = new ArrayList<>();
        Iterator<ZCFormField> fields = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormFields();
        while (fields.hasNext()) {
            ZCFormField field = fields.next();
            if (field.isMandatory() && !(assignedFields.contains(field.getFormComponentId()))) {
                unassignedMandatoryFields.add(field.getLabelName());
            }
        }
        if (!unassignedMandatoryFields.isEmpty()) {
            throw ExecutionException.getInstance(109,"insertStatementErrorCause","mandatoryValueNull",new String[]{unassignedMandatoryFields.toString()}, -1);
        }
    }

    /**
     * Reads the field's stored column for the entity's key and puts it on the entity. If no row
     * matches, the column is set to null; if several match, the last row read wins.
     */
    private void populateCustomFieldValues(NViewComponent nviewComp, Entity entity) throws DataAccessException {
        NView nview = nviewComp.getNView();
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new com.adventnet.ds.query.Table(nview.getTableName()));
        sq.addSelectColumn(new com.adventnet.ds.query.Column(nview.getTableName(), nviewComp.getColumnName()));
        sq.addSelectColumn(new com.adventnet.ds.query.Column(nview.getTableName(), nview.getPk()));
        Object pkValue = entity.getValue(nview.getPk());
        sq.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column(nview.getTableName(), nview.getPk()), pkValue, 0));
        DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
        Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
        Object value = null;
        while (childRecords.hasNext()) {
            Row childRow = childRecords.next();
            value = childRow.get(nviewComp.getColumnName());
        }
        entity.addOrUpdateColumn(nviewComp.getColumnName(), value);
    }

    private String getFilePathForImage(String imageUrl) {
        return FormFieldElementUtil.getImageName(imageUrl);
    }

    /**
     * On any lookup failure the error is filed through ErrorUtil and null is returned instead of
     * throwing.
     */
    private String getARAnnotationColumn(NViewComponent nviewComp, int lineNum)  {
        try {
            return ZCFormFieldWrapper.getInstance(nviewComp.getComponentID()).getARAnnotationField().getColumnName();
        } catch (Exception exp) {
            ExecutionException eex = ExecutionException.getInstance(116, "updateTaskError", "updateRecForService",new String[]{nviewComp.getLinkName(), nviewComp.getNView().getFormLinkName()}, lineNum, exp);
			ErrorUtil.fileError(eex);
			return null; 
        }
    }

	/**
	 * Builds, without firing, the queries that write a group field of one main record; the main
	 * record's group column holds the key of its row in the group table. With an existing row: a
	 * null value with no part ID deletes it and nulls the column, a map updates every part, and a
	 * single part is updated. Without a row, a non-null value inserts a new group row, and an
	 * update sets the main column to its key; a null value yields no queries.
	 */
	private List<Query> updateGroupFieldValues(CommonTree statementTree, Entity mainEntity, NViewComponent groupField, Long subVarID, Object updateValue, RunTimeApp runTimeApp, HashMap<String, EntitySet> relatedEntities, UpdateQuery mainQry, ExecutionReferencer referencer) throws Exception {
		Long mainPK = mainEntity.getPK();
		NView refNView = groupField.getNView();
		Long pk = (Long) mainEntity.getValue(groupField.getColumnName());
		List<Query> queries = new ArrayList<>();
		if (pk != null) {
			String altTableName = groupField.getRefNViewTableName();
			Criteria criteria = ZCCriteria.get(new com.adventnet.ds.query.Column(altTableName, groupField.getRefNViewPK()), pk, 0);
			if ((updateValue == null) && (subVarID == null)) {
				DeleteQuery delQry = new DeleteQuery(new Table(altTableName), criteria);
				queries.add(delQry);
				mainQry.addColumn(groupField.getColumnName(), null);
				mainEntity.addOrUpdateColumn(groupField.getColumnName(), null);
			} else {
				Entity refEntity = runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet().getEntity(pk);
				UpdateQuery updQry = new UpdateQuery(new Table(groupField.getRefNViewTableName()));
				updQry.setCriteria(criteria);
				if ((updateValue instanceof Map)) {
					HashMap<String, Object> valueMap = (HashMap<String, Object>) updateValue;
					if (groupField.isAddressComponent()) {
						String latValue = (String) valueMap.get("latitude");
						String longValue = (String) valueMap.get("longitude");
                        validateLatLongValues(latValue, longValue, statementTree.getLine());
					}
					List<NViewComponent> groupComponents = groupField.getGroupComponents();
					for (NViewComponent groupComponent : groupComponents) {
						String colName = groupComponent.getColumnName();
						// Parts missing from the map are written as null, so assigning a map
						// replaces the whole group.
						String colValue = valueMap.get(colName) != null ? valueMap.get(colName).toString() : null;
						Object val = colValue != null ? referencer.getExternal().validateAndGetValue(groupComponent, colValue, true, false) : null;
						updQry.addColumn(colName, val);
						refEntity.addOrUpdateColumn(colName, val);
					}
					queries.add(updQry);
				} else {
					DeleteQuery delQry = null;
					boolean toDelete = false;
					NViewComponent groupComponent = groupField.getGroupComponent(subVarID);
					String columnName = groupComponent.getColumnName();
					String colValue = updateValue == null ? null : updateValue.toString();
					if (groupField.isAddressComponent()) {
						if (columnName.equals("latitude") || (columnName.equals("longitude"))) {
                           validateLatLongValueBasedOnColumn(columnName, colValue, statementTree.getLine());
						}
					}
					Object val = colValue != null ? referencer.getExternal().validateAndGetValue(groupComponent, colValue, true, false) : null;
					refEntity.addOrUpdateColumn(columnName, val);
					updQry.addColumn(columnName, val);
					// toDelete starts true, and the loop walks the group's parts, stopping at the
					// first one that is non-empty on the cached entity. It stays true only if
					// every part, including the one just cleared, is null or empty.
					if (updateValue == null) {
						toDelete = true;
						Iterator<NViewComponent> groupComponents = groupField.getGroupComponents().iterator();
						for (String colvalue; (groupComponents.hasNext()) && (toDelete); toDelete = (colvalue == null || (colvalue.isEmpty()))) {
							columnName = groupComponents.next().getColumnName();
							colvalue = (String) refEntity.getValue(columnName);
						}
					}
					if (toDelete) {
						delQry = new DeleteQuery(new Table(altTableName), criteria);
						mainQry.addColumn(groupField.getColumnName(), null);
						mainEntity.addOrUpdateColumn(groupField.getColumnName(), null);
					}
					// Either the delete or the update is queued, never both.
					queries.add(toDelete ? delQry : updQry);
				}
				updateEntitySetMapForGroupField(relatedEntities, refEntity);
			}
		} else if (updateValue != null) {
			String altTableName = groupField.getRefNViewTableName();
			InsertQuery insQry = new InsertQuery(new Table(altTableName));
			UpdateQuery upQuery = new UpdateQuery(new Table(refNView.getTableName()));
			upQuery.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column(refNView.getTableName(), refNView.getPk()), mainPK, 0));
			Entity newEntity = new Entity(altTableName, groupField.getRefNViewPK());
			Object altPk = updatePKColumn(groupField.getRefNViewTableName(), groupField.getRefNViewPK(), insQry, newEntity);
			mainEntity.addOrUpdateColumn(groupField.getColumnName(), altPk);
			upQuery.addColumn(groupField.getColumnName(), altPk);
			if ((updateValue instanceof Map)) {
				HashMap<String, Object> valueMap = (HashMap<String, Object>) updateValue;
				if (groupField.isAddressComponent()) {
					String latValue = (String) valueMap.get("latitude");
					String longValue = (String) valueMap.get("longitude");
					validateLatLongValues(latValue,longValue,statementTree.getLine());
				}
				List<NViewComponent> groupComponents = groupField.getGroupComponents();
				for (NViewComponent groupComponent : groupComponents) {
					String columnName = groupComponent.getColumnName();
					Object colVal = valueMap.getOrDefault(columnName, null);
					if (colVal != null) {
						colVal = referencer.getExternal().validateAndGetValue(groupComponent, colVal, true, false);
						insQry.addColumn(columnName, DelugeUtil.escapeCharactersForInsertQry(colVal));
					}
					newEntity.addOrUpdateColumn(columnName, colVal);
				}
			} else {
				List<NViewComponent> groupComponents = groupField.getGroupComponents();
				for (NViewComponent groupComponent : groupComponents) {
					// Only the named part gets a value in the new row; every other part is set to
					// null on the entity and left out of the insert.
					if (groupComponent.getComponentID().equals(subVarID)) {
						String columnName = groupComponent.getColumnName();
						String colValue = updateValue.toString();
						if (groupField.isAddressComponent()) {
							if (columnName.equals("latitude") || (columnName.equals("longitude"))) {
                                validateLatLongValueBasedOnColumn(columnName,colValue, statementTree.getLine());
							}
						}
						Object val = colValue != null ? referencer.getExternal().validateAndGetValue(groupComponent, colValue, true, false) : null;
						insQry.addColumn(columnName, DelugeUtil.escapeCharactersForInsertQry(val));
						newEntity.addOrUpdateColumn(columnName, val);
					} else {
						newEntity.addOrUpdateColumn(groupComponent.getColumnName(), null);
					}
				}
			}
			updateEntitySetMapForGroupField(relatedEntities, newEntity);
			EntitySet groupEntitySet = runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet();
			groupEntitySet.addEntity(newEntity);
			// The new group entity is marked current, except during actions that involve two
			// records.
			boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(referencer.getSystemProperties().getActionType());
			if (!isDualRecordInvolvedAction) {
				groupEntitySet.addCurrentEntity(newEntity, false);
			}
			// The insert is queued ahead of the main-table update that references its key.
			queries.add(insQry);
			queries.add(upQuery);
		}
		return queries;
	}

	/**
	 * Adds the entity as a current entity to the set for its table, creating the set on first use.
	 */
	private void updateEntitySetMapForGroupField(HashMap<String, EntitySet> entitySetMap, Entity entity) {
		String tableName = entity.getTableName();
		EntitySet entitySet = entitySetMap.containsKey(tableName) ? (EntitySet) entitySetMap.get(tableName) : EntitySet.getInstance();
		entitySet.addCurrentEntity(entity, false);
		entitySetMap.put(tableName, entitySet);
	}

	/**
	 * Both values empty is accepted. One empty, an unparsable number, or a pair rejected by
	 * isValidCoordinates all raise the same error, which shows the ranges -90 to +90 and -180 to
	 * +180.
	 */
	private void validateLatLongValues(String latitudeStr, String longitudeStr, int line) {
		if (StringUtils.isEmpty(latitudeStr) && StringUtils.isEmpty(longitudeStr)) {
			return;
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
			throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatLongValue", new String[] { "-90", "+90", "-180", "+180" }, line);
		}
	}

	/**
	 * Checks a single latitude or longitude part. The statement line is stamped on the error,
	 * because the single-value validators create it with line -1. Other column names pass without
	 * a check.
	 */
	private void validateLatLongValueBasedOnColumn(String columnName, String value , int line){
		try {
            if (columnName.equals("latitude")) {
                validateLatitude(value);
            }else if (columnName.equals("longitude")){
                validateLongitude(value);
            }
        } catch(ExecutionException ee){
            ee.setLine(line);
            throw ee;
        }	
	}

    /**
     * An empty value passes. A non-number, or a value isValidLatitude rejects, throws the latitude
     * error with the range -90 to +90.
     */
    private void validateLatitude(String latitudeStr) {
        if (StringUtils.isEmpty(latitudeStr)){
            return;
        }
        try {
            double latitude = Double.parseDouble(latitudeStr);
            if (!DelugeUtil.isValidLatitude(latitude)) {
                throw new Exception();
            }
        } catch(Exception ex) {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue", new String[] { "latitude", "latitude", "-90", "+90" },-1, ex);
        }
    }

    /**
     * An empty value passes. A non-number, or a value isValidLongitude rejects, throws the
     * longitude error with the range -180 to +180.
     */
    private void validateLongitude(String longitudeStr) {
        if (StringUtils.isEmpty(longitudeStr)){
            return;
        }
        try {
            double longitude = Double.parseDouble(longitudeStr);
            if (!DelugeUtil.isValidLongitude(longitude)) {
                throw new Exception();
            }
        } catch(Exception ex) {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue", new String[] { "longitude", "longitude", "-180", "+180" },-1, ex);
        }
    }

    /**
     * Recomputes the Zia fields that depend on the changed components, from the entity's current
     * values, and writes them to the entity and the update query. An empty result becomes null for
     * components that need it. A validation failure is logged and the unvalidated value is kept.
     * Related components replace their relation rows at once, and Boolean values of boolean-typed
     * fields are stored as 1 or 0.
     */
    public void updateZiaFields(ExecutionReferencer referencer, NView refNView, UpdateQuery updQry, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) throws Exception {
        List<Long> dependentZiaFieldIDs = FormUtil.getAllDependentZiaFields(refNView.getFormID(), usedCompIds);
        if (!dependentZiaFieldIDs.isEmpty()) {
            HashMap<Long, Object> currentFormIdVsValues = DelugeUtil.getCompIdVSvalue(refNView, entity);
            Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(dependentZiaFieldIDs, currentFormIdVsValues);
            if (!ziafieldValues.isEmpty()) {
                for (Long compID : ziafieldValues.keySet()) {
                    NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
                    Object value = ziafieldValues.get(compID);
                    value = (value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp)) ? null : value;
                    try {
                        value = referencer.getExternal().validateAndGetValue(nviewComp, value, true, false, "Data Access");
                    } catch (Exception exp) {
                        LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
                    }
                    if (Util.isRelatedComponent(nviewComp)) {
                        DelugeUtil.deleteOldRelRows(nviewComp.getRelTableName(), nviewComp.getNView().getPk(), entity.getPK());
                        populateRecToRelTable(nviewComp, entity.getPK(), value);
                        entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
                        LOGGER.log(Level.SEVERE, "updateZiaFields -> isRelatedComponent check :::: {0}", compID);
                    } else {
                        String columnName = nviewComp.getColumnName();
                        entity.addOrUpdateColumn(columnName, value);
                        if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
                            value = value == Boolean.TRUE ? 1 : 0;
                        }
                        updQry.addColumn(nviewComp.getColumnName(), value);
                    }
                }
            }
        }
    }

    /**
     * Inserts relation rows linking mainPK to each new key; null or an empty list writes nothing.
     * Any failure is logged and rethrown.
     */
    public void populateRecToRelTable(NViewComponent formComponent, Long mainPK, Object newPKs) throws Exception {
        try {
            if (newPKs == null || (newPKs instanceof List && ((List) newPKs).isEmpty())) {
                return;
            }
            List<HashMap<String, Object>> rowDetailsList = DelugeUtil.getRelRowDetailsList(formComponent, mainPK, newPKs);
            String relTableName=formComponent.getRelTableName();
            DelugeUtil.populateUsingDOB(relTableName, rowDetailsList);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Not able to add record incase of lookup ::::", ex);
            throw ex;
        }
    }

    /**
     * Maps the write kind to its lock error. ADD and DELETE name the form; UPDATE names the field
     * and the form. Any other kind throws IllegalStateException.
     */
    private ExecutionException getLockException(DelugeConstants.WriteType write, SQLException e, String formLinkName, String fieldLinkName, int errorLine) {
        switch (write) {
            case ADD:
                return ExecutionException.getInstance(116, "insertStatementErrorCause","lockErrorWhileInsert",new String[]{formLinkName}, errorLine, e);
            case UPDATE:
                return ExecutionException.getInstance(116, "updateTaskError","lockErrorWhileUpdate", new String[]{fieldLinkName,formLinkName}, errorLine, e);
            case DELETE:
                return ExecutionException.getInstance(117, "deleteTaskError","lockErrorWhileDelete", new String[]{formLinkName}, errorLine, e);
        }
        throw new IllegalStateException("Unexpected Value ::: " + write.toString());
    }

    /**
     * ADD and UPDATE each choose their own cause key. Every kind uses the same duplicate-value
     * detail, with the field name and the input value.
     */
    private ExecutionException getDuplicateKeyException(DelugeConstants.WriteType write, SQLException e, int errorLine, String fieldLinkName, String inputValue) {
        String causeKey = "";
        switch (write) {
            case ADD:
                causeKey = "insertStatementErrorCause";
                break;
            case UPDATE:
                causeKey = "updateTaskError";
        }
        return ExecutionException.getInstance(116, causeKey, "errorWhileUpdateDuplicateValue", new String[]{fieldLinkName, inputValue}, errorLine, e);
    }

    private String getFieldLinkName(String message) {
        try {
            // Takes the text after the last dot, up to the second-last underscore. For a message
            // ending in T.Name_x_y, the result is Name. A message without two underscores makes
            // substring throw, and the string "null" is returned.
            return message.substring(message.lastIndexOf(".") + 1, message.lastIndexOf("_", message.lastIndexOf("_") - 1));
        } catch (Exception e) {
            return "null";
        }
    }

	/**
	 * Turns a group value object into a map from field name to value, taken from the first
	 * matching entity. It reads current or stored entities, as the value object indicates. Only
	 * fields named in the component's combined lookup properties are copied, missing ones as null.
	 * Returns null when no entity matches.
	 */
	private HashMap<String, Object> getGroupFieldsAsMap(ValueInterface valObj, ExecutionReferencer referencer) {
		DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) valObj.getNViewComponent();
		RunTimeForm liveForm = referencer.getRunTimeApp(formComponentBean.getFormBean().getApplicationId()).getForm(formComponentBean.getGroupFormId());
		List<Entity> entities = valObj.isCurrentEntity() ? liveForm.getEntitySet().getCurrentEntityList((List<Long>) valObj.getPKs()) : liveForm.getEntitySet().getEntity((List<Long>) valObj.getPKs());
		HashMap<String, Object> valueMap = null;
		if (!entities.isEmpty()) {
			Entity lookupEntity = entities.get(0);
			valueMap = new HashMap<>();
			Map<String, Object> elements = lookupEntity.getEntityElements();
			for (Map<String, Object> lookupProp : formComponentBean.getCombinedLookupProp()) {
				for (String fieldName : lookupProp.keySet()) {
					Object value = elements.get(fieldName);
					valueMap.put(fieldName, value);
				}
			}
		}
		return valueMap;
	}
}
