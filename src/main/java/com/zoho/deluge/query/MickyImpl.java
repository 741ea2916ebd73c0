/*
 * Runs Deluge data statements (fetch, insert, update and delete of form records) by building query
 * objects and passing them to a SQLQueryConstructor, which turns them into SQL and runs them.
 * Fetched rows are merged into the run-time form entity sets held by the ExecutionReferencer.
 * Writes also update the in-memory Entity of the record, so later statements and the formula, Zia
 * and barcode calculations see the new values. Insert and update validate values through the
 * referencer's external handler, check mandatory fields, and write group, multi-file and
 * related-table fields through separate queries. Failures are either thrown as ExecutionException
 * or filed on the referencer's resultant, and duplicate-key, deadlock and lock-wait SQL states get
 * their own messages.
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
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.DotExpression;
import com.zoho.deluge.execute.expression.ExecutionContext;
import com.zoho.deluge.execute.expression.ExpressionLevelContext;
import com.zoho.deluge.execute.expression.ExpressionUtil;
import com.zoho.deluge.execute.expression.FetchCriteria;
import com.zoho.deluge.execute.expression.ReferenceIDExpression;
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
import org.apache.commons.lang3.StringUtils;

/**
 * This class is used to implement the SQL.
 */
public class MickyImpl implements QueryInterface
{
    
    /**
     * Per-instance query runner used by fireQuery, fireAndGetColumnValues and both
     * fireWriteQueries overloads; a few paths below (subform row removal, multi-file rows, custom
     * field reload, related-table population) go to the persistence layer or DelugeUtil directly
     * instead.
     */
    private final SQLQueryConstructor qryConstructor = new SQLQueryConstructor();
    
    private static final Logger LOGGER = Logger.getLogger(MickyImpl.class.getName());
    
    public MickyImpl()
    {
        
    }
    
    /**
     * Returns a fresh instance on every call rather than a shared one, so each caller gets its own
     * SQLQueryConstructor.
     */
    public static MickyImpl getInstance()
    {
        return new MickyImpl();
    }
    
    
    /**
     * Fixed answer for this QueryInterface implementation; nothing in this class branches on it.
     */
    public boolean isCPA()
    {
        return false;
    }
    
    
    /**
     * Delegates to the constructor and measures wall-clock time around the call. Past 30,000 ms
     * (30 seconds) a warning is logged, but the result is still returned unchanged. Callers here
     * read the result by the returnvalue flag: with false they cast it to a map of table name to
     * EntitySet, and with true deleteRecords casts it to a list whose first element is a row
     * count.
     */
    public Object fireQuery(Query query, ExecutionReferencer referencer, boolean returnvalue) throws SQLException, QueryConstructionException{
        Long timeStarted = System.currentTimeMillis();
        Object obj = qryConstructor.executeQuery(query, referencer, returnvalue);
        Long timeEnded = System.currentTimeMillis();
        if ((timeEnded - timeStarted) > 30000)
        {
            LOGGER.log(Level.SEVERE, "::: possible query timeout issue :::");
        }
        return obj;
    }
    
    /**
     * Runs a select and then merges every fetched table's entities into the matching run-time
     * form's EntitySet, so later statements in the same execution see the records. Returns null
     * when selQry is null or when a SQLException other than the packet-size case is swallowed.
     * Otherwise it returns the map of table name to the freshly fetched EntitySet, not the merged
     * live set.
     */
    public HashMap<String, EntitySet> fetchRecords(final Query selQry, final ExecutionReferencer referencer) throws Exception
    {
        HashMap<String, EntitySet> resultSet = null;
        if (selQry != null)
        {
            try
            {
                // With returnvalue false the constructor's result is the per-table EntitySet map,
                // which is why the cast is made here.
                resultSet = (HashMap<String, EntitySet>) fireQuery(selQry, referencer, false);
                // Logging sits in its own try so a failure while describing the query (for example
                // a ClassCastException) cannot discard the records that were already fetched.
                try
                {
                    SelectQuery selectQuery = (SelectQuery) selQry;
                    if(selectQuery.getCriteria() == null)
                    {
                        // Records the table and how many entities came back, or the text "empty"
                        // when that table has no entry in the result.
                        LOGGER.log(Level.SEVERE, "No criteria fetch statement triggered ::: tableName = {0}, recordsSize ={1}", new Object[]{selectQuery.getTableName(), (resultSet != null && resultSet.get(selectQuery.getTableName()) != null) ? resultSet.get(selectQuery.getTableName()).getEntityElements().size() : "empty"});
                    } else {
                        // The pkMatched figure is the length of the criteria value read as an
                        // Object array; if the value is not an array, the cast fails and the catch
                        // below only logs it.
                        LOGGER.log(Level.SEVERE, "Criteria based fetch triggered ::: tableName = {0}, resultSize = {1}, pkMatched = {2}", new Object[]{selectQuery.getTableName(), (resultSet != null && resultSet.get(selectQuery.getTableName()) != null) ? resultSet.get(selectQuery.getTableName()).getEntityElements().size() : "empty", ((Object[]) (selectQuery.getCriteria().getValue())).length});
                    }
                } catch(Exception e)
                {
                LOGGER.log(Level.SEVERE, "Exception occurred in logging fetch records from deluge", e);
                }
            }
            catch (SQLException e)
            {
                // Apart from the packet-size case, a SQLException is logged and dropped. resultSet
                // then stays null, the loop below iterates an empty set, and the method returns
                // null.
                LOGGER.log(Level.SEVERE, "SQLException Suppressed ::::", e);
                String errormessage = e.getMessage();
                if (errormessage.contains("Packet for query is too large"))
                {
                    // Only this message text turns into an error for the script, code 111 with
                    // line -1, and the original exception is kept as the cause.
                    throw ExecutionException.getInstance(111, "fetchExcepErr", "fetchrecordlimitreached", -1, e);
                }
            }
            
            // Iterates the fetched tables, or an empty set when nothing was fetched, so a null
            // result is never dereferenced here.
            for (String tableName : resultSet != null ? resultSet.keySet() : new HashSet<String>())
            {
                // Each table name in the result is resolved to its run-time form; mergeEntities
                // folds the new rows into that form's existing set instead of replacing it.
                RunTimeForm liveForm = referencer.getRunTimeApp().getFormFromTable(tableName);
                EntitySet existSet = liveForm.getEntitySet();
                EntitySet fetchedEntitySet = resultSet.get(tableName);
                existSet.mergeEntities(fetchedEntitySet);
                
                // Only a diagnostic: when the thread's delete tracker shows this form was already
                // deleted from in the current run, a fetch right after it is logged, and the merge
                // has already happened.
                if (AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() != null && AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().isDeleteStmtExecutedAlready(liveForm.getFormID()))
                {
                    LOGGER.log(Level.SEVERE, "DELUGE FETCH STATEMENT EXECUTED RIGHT AFTER DELETE.");
                }
                
            }
        }
        return resultSet;
    }
    
    /**
     * Same timing wrapper as fireQuery, for a call that returns values of a single column of a
     * single table.
     */
    public Object fireAndGetColumnValues(Query query, String tableName, String columnName) throws Exception
    {
        Long timeStarted = System.currentTimeMillis();
        Object obj = qryConstructor.fireAndGetColumnValues(query, tableName, columnName);
        Long timeEnded = System.currentTimeMillis();
        if ((timeEnded - timeStarted) > 30000)
        {
            LOGGER.log(Level.SEVERE, "::: possible query timeout issue :::");
        }
        return obj;
    }
    
    
    /**
     * Runs all given write queries in one constructor call and logs a warning when the call takes
     * more than 30 seconds.
     */
    public void fireWriteQueries(List<Query> queries) throws SQLException
    {
        Long timeStarted = System.currentTimeMillis();
        qryConstructor.fireWriteQueries(queries);
        Long timeEnded = System.currentTimeMillis();
        if ((timeEnded - timeStarted) > 30000)
        {
            LOGGER.log(Level.SEVERE, "::: possible query timeout issue :::");
        }
    }
    
    
    /**
     * Wraps one query in a one-element list and calls the constructor directly, so this overload
     * does no timing.
     */
    public void fireWriteQueries(Query query) throws SQLException
    {
        List<Query> queries = new ArrayList<>();
        queries.add(query);
        qryConstructor.fireWriteQueries(queries);
    }
    
    /**
     * Returns the SQL text that the constructor would build for the query, without running it.
     */
    @Override
    public String getQueryString(Query qry) throws QueryConstructionException
    {
        return qryConstructor.getQueryString(qry);
    }
    
    
    /**
     * Deletes the records of a form that match a criteria. The criteria comes from a parsed tree
     * or from a FetchCriteria expression. In the multi-tenant path it first counts the matches and
     * stops early at zero or on a size limit. It then fetches pks and IDs with inline subform
     * joins, removes subform rows and record dependencies, deletes the main rows in one query, and
     * finally records the delete on the resultant, the task limits and the thread's delete
     * tracker. Any of the limit checks can throw before a row is removed.
     */
    public void deleteRecords(NView refForm, CommonTree criteriaTree, FetchCriteria<?, ?> fetchCriteria, ExecutionReferencer reference, int lineNo) throws Exception {
    	ZCDelugeForm form = (ZCDelugeForm) refForm;
    	Table table = new Table(form.getTableName());
    	SelectQuery selQry = new SelectQuery(table);
    	Criteria cri;
    	// A non-null tree selects tree-based evaluation; otherwise the FetchCriteria is evaluated
    	// with a fresh ExecutionContext. Both build the criteria against selQry, so joins they
    	// need are added to it.
    	if(criteriaTree != null) {
    		cri = reference.getExprEvaluator().getCriteria(refForm, criteriaTree, selQry, CriteriaUtil.CriteriaContext.DELUGE);
    	} else {
    		cri = ExpressionUtil.getCriteria(refForm, fetchCriteria, selQry, CriteriaUtil.CriteriaContext.DELUGE, new ExecutionContext(reference, new ExpressionLevelContext()));
    	}
    	
    	// On-premise skips the count pre-check and goes straight to selecting the pk and record ID
    	// columns.
    	if(ZohoCreatorUtil.IS_ONPREMISE) {
    		addPkColumns(form, selQry, table);
            selQry.setCriteria(cri);
    	}
    	else {
    		// Multi-tenant path: the same criteria is first used for a count of the pk column, so
    		// oversized deletes fail before any rows are fetched.
    		selQry.addSelectColumn(new FunctionColumn("count", table, form.getPk()));
            selQry.setCriteria(cri);
            
            @SuppressWarnings("unchecked")
			List<Object> result = (List<Object>) fireQuery(selQry, reference, true);
            // The first element of the returnvalue=true result is read as the Long count.
            Long deleteCount = (Long) result.get(0);
            // No matches: returns at once, leaving subforms, dependencies, counters and the
            // tracker untouched.
            if(deleteCount == 0l){
            	return;
            }
            else if (((deleteCount * 20) + 200) > 16777216L) {
            	throw ExecutionException.getInstance(117, "deleteTaskError", "deleteRecordLimitExceeded", lineNo);
            }
            // Drops the count column so the same query object, criteria included, can be reused to
            // fetch the pk and ID columns.
            selQry.removeSelectColumns();
            
            //This case will occur only in case of multi tenant so adding this within else block.
            addPkColumns(form, selQry, table);
    	}
        
        // Joins each inline subform's related table, so fetched entities carry the related-table
        // column that deleteInlineSubformRecords reads to find subform rows.
        addJoinsForBlankSubform(form, selQry);
        // Only the main table's EntitySet is used below; sets for joined tables in the map are
        // ignored.
        HashMap<String, EntitySet> entitySet = (HashMap<String, EntitySet>) fireQuery(selQry, reference, false);
        EntitySet resultSet = entitySet.get(selQry.getTable().getTableName());
        // When the main table returned nothing, nothing is deleted and no counters are touched.
        if (resultSet != null)
        {
            // With the PK restriction on, fetching more pks than the workflow statement limit
            // fails with error 117 before any deletion; for a limit of 5,000, fetching 5,001 pks
            // throws.
            int maxRowsToBeFetched = reference.getSystemProperties().getMaxWorkflowStatementLimit();
            if (reference.getExternal().isPKRestrictionEnabled() && resultSet.getPKs() != null && resultSet.getPKs().size() > maxRowsToBeFetched)
            {
                throw ExecutionException.getInstance(117, "deleteTaskError", "deleteStatementErrorDet", lineNo);
            }
            
            // Runs while the fetched rows still exist, so calculated-field handling can see them
            // before they are deleted.
            CalculateFields.handleFieldsInDeleteQuery(form, resultSet);
            
            List<Long> pksList = resultSet.getPKs();
            // Gets the number of rows about to be deleted, before any write happens.
            reference.getSystemProperties().getUserExecutionDetails().checkDeleteRecordCount(pksList.size());
            // Statistics logging is wrapped so a logging failure cannot stop the delete.
            try {
	            if (!pksList.isEmpty())
	            {
	            	int size = pksList.size();
	            	// Size buckets for logs only. Above 10,000 the figure logged is size divided
	            	// by 5,000, so 30,000 pks log 6; at 10,000 and below the real size is logged.
	            	if(size > 25000) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 25000 :: size :: {0} ", (int) size/5000);
	            	} else if(size > 10000) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 10000 :: size :: {0} ", (int) size/5000);
	            	} else if(size > 5000) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size exceeds 5000 :: size :: {0} ", (int) size);
	            	} else if(size > 4000) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 4001 to 5000 :: size :: {0} ", (int) size);
	            	} else if(size > 3000) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 3001 to 4000 :: size :: {0} ", (int) size);
	            	} else if(size > 2000) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 2001 to 3000 :: size :: {0} ", (int) size);
	            	} else if(size > 1000) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 1001 to 2000 :: size :: {0} ", (int) size);
	            	} else if(size > 500) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 501 to 1000 :: size :: {0} ", (int) size);
	            	} else if(size > 200) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 201 to 500 :: size :: {0} ", (int) size);
	            	} else if(size > 100) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 101 to 200 :: size :: {0} ", (int) size);
	            	} else if(size > 50) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 51 to 100 :: size :: {0} ", (int) size);
	            	} else if(size > 40) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 41 to 50 :: size :: {0} ", (int) size);
	            	} else if(size > 30) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 31 to 40 :: size :: {0} ", (int) size);
	            	} else if(size > 20) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 21 to 30 :: size :: {0} ", (int) size);
	            	} else if(size > 10) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 11 to 20 :: size :: {0} ", (int) size);
	            	} else if(size > 1) {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size within range 2 to 10 :: size :: {0} ", (int) size);
	            	} else {
	            		LOGGER.log(Level.SEVERE, "delete pks fetched ::: element size is exactly 1 :: size for reference :: {0} ", (int) size);
	            	}
	            }
            } catch(Exception z) {
            	LOGGER.log(Level.SEVERE, "Error Occured while taking stats ::::", z);
            }
            // Subform rows go first, while the fetched entities still hold the related-table
            // columns that point to them.
            deleteInlineSubformRecords(resultSet, form);

            com.adventnet.ds.query.Column deleteCol = new com.adventnet.ds.query.Column(form.getTableName(), form.getPk());
            // One criteria matches all fetched pks at once, so the main rows are removed by a
            // single DeleteQuery.
            Criteria deleteCri = ZCCriteria.get(deleteCol, pksList.toArray(), 8);
            DeleteQuery delQry = new DeleteQuery(table);
            delQry.setCriteria(deleteCri);
            try {
                // Record link dependencies (blueprint jobs and conversation posts) are removed
                // before the delete query runs, so they are already gone if the delete then fails.
                deleteRecordDependencies(form.getFormID(), pksList);
                fireWriteQueries(delQry);
                LOGGER.log(Level.SEVERE, "---DELETE_RECORD--- Form ::: {0}, IDs ::: {1}", new Object[]{form.getFormLinkName(), (resultSet.getIdsVsPks() != null) ? resultSet.getIdsVsPks().keySet() : null});
            } catch (SQLException e) {
                LOGGER.log(Level.SEVERE, "---DELETE_RECORD_FAILED--- Form ::: {0}, IDs ::: {1}, Exception ::: {2}", new Object[]{form.getFormLinkName(), (resultSet.getIdsVsPks() != null) ? resultSet.getIdsVsPks().keySet() : null, e});
                // Deadlock and lock-wait SQL states become a DELETE lock error (code 117) naming
                // the form; any other SQLException is rethrown as it is.
                if (DelugeConstants.SqlState.DEADLOCK.getSqlState().equals(e.getSQLState()) || DelugeConstants.SqlState.LOCK_WAIT_TIMEOUT.getSqlState().equals(e.getSQLState())) {
                    throw getLockException(DelugeConstants.WriteType.DELETE, e, form.getFormLinkName(), null, lineNo);
                }
                throw e;
            }
            // The result, add counter, task limit and tracker are updated only after the delete
            // query has succeeded.
            reference.getResultant().addRecordInfo("DELETERECORD", form, resultSet);
            reference.getResultant().reduceAddRecCount();
            // Charged with the number of deleted pks for this form, so one statement removing 40
            // rows counts 40.
            reference.getSystemProperties().checkAndUpdateTaskLimit(6, pksList.size(), false, form.getFormID());
            // The tracker is per thread and may be absent; when present it records the deleted
            // count for the current action type and marks this form as deleted from.
            if (AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() != null)
            {
                AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().setDeleteRecordCount(reference.getSystemProperties().getActionType(), pksList.size());
                AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().addDeletedForm(form.getFormID());
            }
        }
    }
    
    /**
     * Adds the form's pk column when it is known and the record ID column in every case; a null pk
     * is only logged, so the query then selects the ID column alone.
     */
    private static void addPkColumns(ZCDelugeForm form, SelectQuery selQry, Table table) {
    	if(form.getPk() != null) {
			selQry.addSelectColumn(new SelectColumn(table, form.getPk()));
		}
		else {
			LOGGER.log(Level.SEVERE, "addPkColumns: Form PK Column is null: {0}", form.getFormLinkName());
		}
		selQry.addSelectColumn(new SelectColumn(table, form.getBasedIDColumn()));
    }
    
    /**
     * Adds one join per inline subform component of the form, with no extra criteria, so fetched
     * rows bring along their subform references.
     */
    private static void addJoinsForBlankSubform(ZCDelugeForm form, SelectQuery selQry) throws Exception {
    	for(ZCDelugeField component : form.getInlineNViewComponents()){
			QueryUtil.addJoin(selQry, form, component, false, null, null, null);
		}
    }
    
    /**
     * Looks up the record link IDs of the pks being deleted. Blueprint jobs for them are dropped
     * only when the form's metadata exists and has at least one blueprint. Conversation posts for
     * the same IDs are always deleted.
     */
    private void deleteRecordDependencies(Long formID, List<Long> pkList) throws Exception
    {
        List<Long> recLinkIdList = CPAImplUtil.getRecordLinkIds(formID, pkList);
        
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
        if(form != null && form.getFormBlueprintDetails().getBlueprints().hasNext()) {
            BlueprintBulkOperation bpOperation = BlueprintBulkOperation.getInstance(form);
            bpOperation.dropJobs(recLinkIdList);
        }
        
        ConversationManager.deletePostsForRecords(formID, recLinkIdList);
    }
    
    /**
     * Returns at once for forms with no inline subform components; otherwise each fetched entity
     * is checked for every such component.
     */
    private void deleteInlineSubformRecords(EntitySet resultant, ZCDelugeForm form) throws Exception{
    	List<ZCDelugeField> components = form.getInlineNViewComponents();
    	if(components.isEmpty()) {
    		return;
    	}
    	Iterator<Entity> entities = resultant.getEntities();
    	while(entities.hasNext()) {
    		Entity entity = entities.next();	
    		for(ZCDelugeField component : components) {
    			// Only entities that carry the component's related-table column (added by the
    			// joins in deleteRecords) have subform rows to remove.
    			if(entity.hasColumn(component.getRelTableName())) {
    				removeSubFormEntries(component, entity);
    			}
    		}
    	}
    }
    
    /**
     * Deletes the subform rows linked to one main record. The related-table value may be a single
     * Long or a List of pks; any other type leaves the pk list empty. Inline subforms are deleted
     * by their own pks, while other components delete related-table rows by the main record's pk.
     * A DataAccessException is logged and not passed on.
     */
    public void removeSubFormEntries(ZCDelugeField subFormComponent, Entity mainEntity) {
        Criteria c;
        Object pks = mainEntity.getValue(subFormComponent.getRelTableName());
        List pkList = new ArrayList();
        // A single pk is wrapped in a one-item list so both shapes can be sent as one array to the
        // criteria below.
        if (pks instanceof Long) {
            pkList.add(pks);
            pks = pkList;
        } else if (pks instanceof List) {
            pkList.addAll((List) pks);
        }
        // Inline subform: deletes rows of the referenced subform table whose pk is among the
        // collected pks, and logs how many.
        if (subFormComponent.isInlineSubForm()) {
            com.adventnet.ds.query.Column column = new com.adventnet.ds.query.Column(subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
            c = new Criteria(column, pkList.toArray(), 8);
            LOGGER.log(Level.SEVERE, "subform Row deleted by clear task:: SubFormID {0} Deleted Record Count {1}", new Object[]{subFormComponent.getRefNView().getFormID(), pkList.size()});
        } else {
            // Other subform components: deletes rows of the related table whose main-form pk
            // column equals this entity's pk; the collected pk list is not used here.
            com.adventnet.ds.query.Column column = new com.adventnet.ds.query.Column(subFormComponent.getRelTableName(), subFormComponent.getForm().getPk());
            c = new Criteria(column, mainEntity.getPK(), 0);
        }
        try {
            // A persistence failure here is suppressed, so the main-record delete in the caller
            // still goes ahead.
            PopulationUtil.getPersistence().delete(c);
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "DBException Suppressed. Error in deleting subform row. Exception captured ::::", e);
        }
    }
    
    /**
     * Runs a single-field assignment on a record variable, for example rec.field = value. Either a
     * parsed tree (statementTree) or an expression tree (leftExpression) describes the statement.
     * It resolves the field and the record pk, evaluates and validates the value, and shapes it by
     * field kind: plain, decision, file, multi-file, related-table, group or group sub-field. It
     * also updates the in-memory entity, adds Zia, formula and barcode columns to the same
     * UpdateQuery, and then fires it. Errors are filed on the resultant instead of being thrown.
     */
    @SuppressWarnings("CollectionWithoutInitialCapacity")
    public void updateRecords(CommonTree statementTree, DelugeExpression leftExpression, String formVariable, HashMap<Long, Object> updateColumns, Query query, ExecutionReferencer referencer)
    {
        // A non-null statementTree selects tree mode; in expression mode an ExecutionContext is
        // built, and the line number for error messages comes from the left expression.
        boolean isTreeBasedExecution = statementTree != null;
        ExecutionContext executionContext = null;
        
        int lineNo;
        if (isTreeBasedExecution)
        {
            lineNo = statementTree.getLine();
        }else
        {
            executionContext = new ExecutionContext(referencer, new ExpressionLevelContext());
            lineNo = leftExpression.getLine();
        }
        
        // The variable's value object says whether it is a group-field value object and, together
        // with the reference form, how the updated field is resolved.
        ValueInterface variableObject = referencer.getWfResult().getValueObject(formVariable);
        boolean isGroupValObjUpdate = variableObject.isGroupFieldValObj();
        ZCDelugeForm form = (ZCDelugeForm) referencer.getWfResult().getReferenceForm(formVariable);
        ZCDelugeField fieldFromVariableObj = (ZCDelugeField) variableObject.getNViewComponent();
        // Only the first key of updateColumns is read, so one call updates exactly one component.
        Long formCompId = (Long) updateColumns.keySet().toArray()[0];
        // For a group value object the id names a sub-field inside the variable's group component;
        // otherwise it is a component of the form itself.
        ZCDelugeField field = isGroupValObjUpdate ? fieldFromVariableObj.getGroupComponent(formCompId) : form.getNViewCompDetail(formCompId);
        
        Object varObj = variableObject.getValue();
        Entity refEntity = null;
        Long pk = null;
        Object value = null;
        if (varObj != null)
        {
            // An Entity value gives the pk and the entity directly. Otherwise the value (or, for a
            // group value object, the main-form pks) is a pk list and its first element is used;
            // an empty list leaves pk null.
            if (varObj instanceof Entity)
            {
                LOGGER.log(Level.SEVERE, "value inside ValueObject is instanceof Entity::: value = {0}", new Object[]{varObj.toString()});
                refEntity = (Entity) varObj;
                pk = refEntity.getPK();
            }
            else
            {
                List<Long> pks = isGroupValObjUpdate ? variableObject.getMainFormPKs() : (List<Long>) varObj;
                pk = pks != null && !pks.isEmpty() ? pks.get(0) : null;
            }
        }
        
        String linkName = field.getLinkName();
        
        try
        {
            // No pk means the variable matched no record; error 116 names the variable and
            // variable.field, and the ExecutionException handler below files it.
            if (pk == null)
            {
                LOGGER.log(Level.SEVERE, "::::ERROR IN noMatchRecUpdationEr::::");
                throw ExecutionException.getInstance(116, "updateTaskError", "noMatchRecUpdationErr", new String[]
                {formVariable, formVariable + "." + linkName}, lineNo);
            }
            
            Set<Long> pkList = new HashSet<>();
            pkList.add(pk);
            
            // The caller's UpdateQuery keeps its criteria column but the criteria is replaced with
            // an equality on this pk, so only this record is written.
            UpdateQuery updQry = (UpdateQuery) query;
            com.adventnet.ds.query.Column updCol = updQry.getCriteria().getColumn();
            Criteria updCri = ZCCriteria.get(updCol, pk, 0);
            updQry.setCriteria(updCri);
            
            // Default columns are added only when the query targets the form's own table;
            // otherwise the mismatch is just logged.
            if (Objects.equals(updQry.getTableName(), form.getTableName()))
            {
                ((DelugeImpl) referencer.getExternal()).updateDefaultColumns(form, updQry);
            }else
            {
                LOGGER.log(Level.SEVERE, "updQry tableName not equal to refNView tableName :: updQry = {0} :: RefTableName = {1}", new Object[]{updQry.toString(), form.getTableName()});
            }
            
            // When the variable held pks rather than an Entity, the entity is taken from the
            // run-time EntitySet: the current entity for "this", else the entity for the pk.
            if (refEntity == null && !isGroupValObjUpdate)
            {
                EntitySet entitySet = referencer.getRunTimeApp(form.getAppID()).getForm(form.getFormID()).getEntitySet();
                refEntity = "this".equals(formVariable) ? entitySet.getCurrentEntity() : entitySet.getEntity(pk, variableObject.isCurrentEntity());
            }
            
            // File-based fields are evaluated without type casting; every other field is evaluated
            // and cast to the field's Deluge data type.
            if (field.isFileBasedComponent())
            {
                if (isTreeBasedExecution){
                    value = referencer.getExprEvaluator().evaluateExpression((CommonTree) updateColumns.get(formCompId));
                }else
                {
                    value = ((DelugeExpression) updateColumns.get(formCompId)).evaluate(executionContext);
                }
            }else
            {
                if (isTreeBasedExecution)
                {
                    value = referencer.getExprEvaluator().evalExpressionAndReutrnCastVal((CommonTree) updateColumns.get(formCompId), DataTypes.DelugeType.fromStringType(field.getDataType()));
                }else
                {
                    value = ExpressionUtil.evalExpressionAndReutrnCastVal((DelugeExpression) updateColumns.get(formCompId), DataTypes.DelugeType.fromStringType(field.getDataType()), executionContext);
                }
                
                // A multi-select lookup field evaluated to a list is converted to the form the
                // lookup component expects.
                if (field.isMultiSelectComponent() && DataTypes.DelugeType.fromStringType(field.getDataType()) == DataTypes.DelugeType.NVIEW && value instanceof List)
                {
                    value = DataTypesUtil.typecastBasedOnNViewComp(field, value, referencer);
                }
            }
            
            // For custom fields, a sub-field named on the left side (second child under the first
            // child) makes the stored value be loaded when the entity lacks it and merged with the
            // new value by constructCustomField. For users fields the result is wrapped into a
            // value/type map.
            if (field.isCustomField())
            {
                if (isTreeBasedExecution)
                {
                    if (statementTree.getChild(0).getType() == 191 && statementTree.getChild(0).getChild(0).getChild(1) != null)
                    {
                        LOGGER.log(Level.SEVERE, "::::Deadcode check 1::::{0}", new Object[]{field.isUsersField()});
                        if (!refEntity.hasColumn(field.getColumnName()))
                        {
                            populateCustomFieldValues(field, refEntity);
                        }
                        value = referencer.getExternal().constructCustomField(field, statementTree.getChild(0).getChild(0).getChild(1).getText(), value, refEntity.getValue(field.getColumnName()));
                    }
                    // Map additional details
                    if (field.isUsersField() && value != null)
                    {
                        value = getUserValueType((String) value, (CommonTree) statementTree.getChild(0));
                    }
                }else
                {
                    if (leftExpression instanceof DotExpression && ((DotExpression) leftExpression).getChild(0).getChild(1) != null)
                    {
                        LOGGER.log(Level.SEVERE, "::::Deadcode check 1::::{0}", new Object[]{field.isUsersField()});
                        if (!refEntity.hasColumn(field.getColumnName()))
                        {
                            populateCustomFieldValues(field, refEntity);
                        }
                        value = referencer.getExternal().constructCustomField(field, ((DotExpression) leftExpression).getChild(0).getChild(1).getText(), value, refEntity.getValue(field.getColumnName()));
                    }
                    // Map additional details
                    if (field.isUsersField() && value != null)
                    {
                        value = getUserValueTypeUsingExpr((String) value, leftExpression);
                    }
                }
            }
            
            try
            {
                // A LocalValueObject is replaced by the lookup field values it refers to before
                // validation.
                if (value instanceof LocalValueObject)
                {
                    value = referencer.getExprEvaluator().getLookupFieldValues((ValueInterface) value);
                }
                
                // A mandatory field set to an empty list, null or blank text (for example "   ")
                // files error 116 but does not stop the update.
                if (field.isMandatory())
                {
                    if (value instanceof List)
                    {
                        @SuppressWarnings("unchecked")
                        List<Object> values = (List<Object>) value;
                        if (values.isEmpty())
                        {
                            referencer.getResultant().fileError(ExecutionException.getInstance(116, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]
                            {
                                linkName
                            }, lineNo));
                        }
                    }else if (value == null || value.toString().trim().isEmpty())
                    {
                        referencer.getResultant().fileError(ExecutionException.getInstance(116, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]
                        {
                            linkName
                        }, lineNo));
                    }
                }
                
                if (field.getComponentType() == 22 && value instanceof Long)
                {
                    LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in Update:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID()});
                }
                
                // Validation can change the value; any exception from it or from the steps above
                // becomes error 116 carrying the exception message.
                value = referencer.getExternal().validateAndGetValue(field, value, true, false, "Data Access");
                LOGGER.log(Level.INFO, ":::value:::{0,e}", new Object[]{value});
            } catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, "::::ERROR IN UPDATE TASK ::::", e);
                throw ExecutionException.getInstance(116, "updateTaskError", e.getMessage(), lineNo, e);
            }
            
            if (field.getComponentType() == 38)
            {
                LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN UPDATE TASK :::: VALUE - {0} :::: SCOPE ID - {1}", new Object[]{value, referencer.getSystemProperties().getAdminZuID().toString()});
            }
            
            // Maps the updated component (the parent group component for group value objects) to
            // this record's pk; later used by the Zia, formula and barcode updates and by
            // addRecordInfo.
            Hashtable<Long, Set<Long>> compsVsPKs = new Hashtable<>();
            compsVsPKs.put(isGroupValObjUpdate ? fieldFromVariableObj.getComponentID() : formCompId, pkList);
            List<String> deletedFileNames = new ArrayList<>();
            HashMap<String, EntitySet> relatedEntities = new HashMap<>();
            // Non-group fields write into updQry or related tables; group fields and group
            // sub-fields go through updateGroupFieldValues.
            if (!field.isGroupField() && !isGroupValObjUpdate)
            {
                if (field.isMultiFileComponent())
                {
                    // Multi-file values must arrive as an ArrayList; anything else throws error
                    // 100, with a file or image message key chosen by component type.
                    if (!(value instanceof ArrayList))
                    {
                        String errorMessageKey = field.getComponentType() == 43 ? "MultiFileInvalidValue" : "MultiImageInvalidValue";
                        
                        throw ExecutionException.getInstance(100, errorMessageKey, errorMessageKey, new String[]
                        {
                            field.getLinkName()
                        }, -1);
                    }
                    String nestedTableName = field.getNestedFormCompBean().getForm().getTableName();
                    // Old nested rows for this record are removed, then one row per file is added
                    // with SEQUENCE_NUMBER counting from 1; for three files the numbers are 1, 2
                    // and 3.
                    DelugeUtil.deleteOldRelRows(nestedTableName, field.getForm().getPk(), pk);
                    Persistence pers = PopulationUtil.getPersistence();
                    DataObject dobj = DataAccess.constructDataObject();
                    for (int i = 0; i < ((ArrayList<?>) value).size(); i++)
                    {
                        Row hiddenFileUploadRow = new Row(nestedTableName);
                        hiddenFileUploadRow.set(field.getForm().getPk(), pk);
                        hiddenFileUploadRow.set(field.getNestedFormCompBean().getLabelName(), ((ArrayList<?>) value).get(i));
                        hiddenFileUploadRow.set("SEQUENCE_NUMBER", i + 1);
                        dobj.addRow(hiddenFileUploadRow);
                    }
                    // These nested rows are added directly through persistence, separately from
                    // updQry.
                    pers.add(dobj);
                    List<Long> filePks = new ArrayList<>();
                    Iterator<Row> rows = dobj.getRows(nestedTableName);
                    ZCDelugeForm nestedForm = field.getNestedFormCompBean().getForm();
                    Table nestedFormTable = new Table(nestedTableName);
                    EntitySet nestedFormEntitySet = referencer.getRunTimeApp(field.getForm().getAppID()).getForm(nestedForm.getFormID()).getEntitySet();
                    // Each stored row's generated pk is read back, and a nested entity is built
                    // and registered in the nested form's run-time set; its current flag depends
                    // on whether the variable is "this".
                    while (rows.hasNext())
                    {
                        Row valRow = rows.next();
                        Long rowPk = valRow.getLong(field.getColumnName());
                        Entity nestedFormEntity = new Entity(nestedForm.getTableName(), nestedForm.getPk());
                        nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, field.getNestedFormCompBean().getColumnName(), valRow.getString(field.getNestedFormCompBean().getColumnName())));
                        nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, nestedForm.getPk(), rowPk));
                        nestedFormEntitySet.addEntity(nestedFormEntity);
                        nestedFormEntitySet.addCurrentEntity(nestedFormEntity, !"this".equals(formVariable));
                        filePks.add(rowPk);
                    }
                    // The main entity's column then holds the list of new nested pks, in insertion
                    // order.
                    refEntity.addOrUpdateColumn(field.getColumnName(), filePks);
                }else if (!Util.isRelatedComponent(field))
                {
                    String columnName = field.getColumnName();
                    // Decision fields keep the Boolean on the entity but write 1 or 0 to the
                    // query; true becomes 1, anything else 0.
                    if (field.isDecisionField())
                    {
                        refEntity.addOrUpdateColumn(columnName, value);
                        value = value.equals(Boolean.TRUE) ? 1 : 0;
                    }else if (field.isARField())
                    {
                        String arAnnotationColName = getARAnnotationColumn(field, lineNo);
                        updQry.addColumn(arAnnotationColName, null);
                    }else
                    {
                        // A file value given as a map updates the account's file count by its
                        // fileSize, and a non-empty map is replaced by its fileName.
                        if (field.isFileComponent() && value instanceof Map)
                        {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> fileDetail = (Map<String, Object>) value;
                            IEClientFactory.getInstance().getClientServiceInfo().updateFileCnt(referencer.getSystemProperties().getAdminZuID().toString(), (Long) fileDetail.get("fileSize"));
                            if (!fileDetail.isEmpty())
                            {
                                value = fileDetail.get("fileName");
                            }
                        }
                        // When a file or image is replaced, the old path (the image name for
                        // images) is collected with a leading slash so the attachment size can be
                        // adjusted below.
                        if (field.isFileBasedComponent())
                        {
                            String oldFilePath = refEntity.hasColumn(columnName) ? (refEntity.getValue(columnName) != null ? (String) refEntity.getValue(columnName) : null) : null;
                            if (oldFilePath != null && !oldFilePath.isEmpty())
                            {
                                oldFilePath = field.isImageComponent() ? getFilePathForImage(oldFilePath) : oldFilePath;
                                deletedFileNames.add("/" + oldFilePath);
                            }
                        }
                        refEntity.addOrUpdateColumn(columnName, value);
                    }
                    // Every field handled in this branch (decision, AR, plain) sets its column on
                    // updQry.
                    updQry.addColumn(columnName, value);
                }else
                {
                    // Related-table fields replace their rows at once: old rows are deleted and
                    // new ones inserted before updQry fires.
                    DelugeUtil.deleteOldRelRows(field.getRelTableName(), field.getForm().getPk(), pk);
                    populateRecToRelTable(field, pk, value);
                    refEntity.addOrUpdateColumn(field.getRelTableName(), value);
                    // With script or Zia components on the form, updQry is pointed at the main
                    // table by its pk, so the calculated columns added later land on the main
                    // record.
                    if(!form.getScriptComponentIds().isEmpty() || !form.getZiaComponentIds().isEmpty()) {
	                    updQry.setTable(new Table(form.getTableName()));
	                    updCol = new com.adventnet.ds.query.Column(form.getTableName(), form.getPk());
	                    updCri = ZCCriteria.get(updCol, refEntity.getValue(form.getPk()), 0);
	                    updQry.setCriteria(updCri);
                    }
                }
            }else
            {
                // subVarID names the group sub-field being assigned; it stays null when the whole
                // group is assigned, in which case value becomes a map of the group's values.
                Long subVarID = null;
                if (isGroupValObjUpdate)
                {
                    // For group value objects the entity is reloaded by pk, the sub-field id is
                    // remembered, and field switches to the parent group component.
                    refEntity = referencer.getRunTimeApp(form.getAppID()).getForm(form.getFormID()).getEntitySet().getEntity(pk);
                    subVarID = field.getComponentID();
                    field = fieldFromVariableObj;
                }else if (isTreeBasedExecution)
                {
                    // Tree mode: assigning the group as a whole evaluates the right side into a
                    // map via getGroupFieldsAsMap; otherwise the sub-field id is parsed from the
                    // numeric token of the left side.
                    if (statementTree.getChild(0).getType() == 815 && statementTree.getChild(0).getChildCount() <= 0 || (statementTree.getChild(0).getType() == 191 && statementTree.getChild(0).getChild(0).getText().equalsIgnoreCase(formVariable) && statementTree.getChild(0).getChild(0).getChildCount() == 1))
                    {
                        ValueInterface valueObj = (ValueInterface) referencer.getExprEvaluator().evaluateExpression((CommonTree) updateColumns.get(formCompId));
                        value = valueObj == null ? null : getGroupFieldsAsMap(valueObj, referencer);
                    }else if (statementTree.getChild(0).getChild(0).getChild(1) != null && statementTree.getChild(0).getChild(0).getChild(1).getType() == 815)
                    {
                        subVarID = Long.valueOf(statementTree.getChild(0).getChild(0).getChild(1).getText());
                    }else if (statementTree.getChild(0).getChild(0).getChild(0) != null && statementTree.getChild(0).getChild(0).getChild(0).getType() == 815)
                    {
                        subVarID = Long.valueOf(statementTree.getChild(0).getChild(0).getChild(0).getText());
                    }
                }else
                {
                    // Expression mode mirrors the tree cases, using reference-ID members of the
                    // DotExpression to find the sub-field id.
                    if ((leftExpression instanceof ReferenceIDExpression) || (leftExpression instanceof DotExpression && ((DotExpression) leftExpression).getChild(0).getText().equalsIgnoreCase(formVariable) && ((DotExpression) leftExpression).getChild(0).getChildCount() == 1))
                    {
                        ValueInterface valueObj = (ValueInterface) ((DelugeExpression) (updateColumns.get(formCompId))).evaluate(executionContext);
                        value = valueObj == null ? null : getGroupFieldsAsMap(valueObj, referencer);
                    }else if (leftExpression instanceof DotExpression && ((DotExpression) leftExpression).getChild(0).getChild(1) != null && ((DotExpression) leftExpression).getChild(0).getChild(1).isReferenceID())
                    {
                        subVarID = Long.valueOf(((DotExpression) leftExpression).getChild(0).getChild(1).getText());
                    }else if (leftExpression instanceof DotExpression && ((DotExpression) leftExpression).getChild(0).getChild(0) != null && ((DotExpression) leftExpression).getChild(0).getChild(0).isReferenceID())
                    {
                        subVarID = Long.valueOf(((DotExpression) leftExpression).getChild(0).getChild(0).getText());
                    }
                }
                // Group queries are fired here, before the main updQry, which runs after the try
                // block.
                List<Query> queries = updateGroupFieldValues(lineNo, refEntity, field, subVarID, value, referencer.getRunTimeApp(field.getForm().getAppID()), relatedEntities, updQry, referencer);
                fireWriteQueries(queries);
            }
            
            // The record link ID read here can fail when refEntity is unset, so the log call is
            // guarded on its own.
            try {
                LOGGER.log(Level.SEVERE, "Update statement execution ::: linkName = {0} ::: value = {1,e} ::: recordLinkID = {2}", new Object[] {linkName, value, refEntity.getRecordLinkID()});
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception in update statemenet logger :::",e);   
            }
            
            // deletedFileNames is empty unless a file field was replaced above.
            referencer.getExternal().checkAndUpdFileAttCnt(null, deletedFileNames); // update attachment file size
            
            // A one-entity set holding the updated record is keyed by its table in
            // relatedEntities, alongside any group entities, for the calculated-field code below.
            EntitySet entitySet = EntitySet.getInstance();
            entitySet.addEntity(refEntity, true);
            
            relatedEntities.put(refEntity.getTableName(),entitySet);
            
            Set<Long> ziaComponentIds = new HashSet<>();
            List<Long> formulaComponentIds = new ArrayList<>();
            Set<Long> barcodeComponentIds = new HashSet<>();
            // Fills the three component id collections from the form bean; only non-empty ones
            // trigger their calculations, which add columns to updQry before it fires.
            FormDelugeHandler.fillCalculateFields(BeanCreationUtil.getForm(form.getFormID()), ziaComponentIds, formulaComponentIds, barcodeComponentIds);
            if (!ziaComponentIds.isEmpty())
            {
                List<Long> list = new ArrayList<>(compsVsPKs.keySet());
                updateZiaFields(referencer, form, updQry, refEntity, list);
            }
            if (!formulaComponentIds.isEmpty())
            {
                List<Long> list = new ArrayList<>(compsVsPKs.keySet());
                ((DelugeImpl) referencer.getExternal()).updateFormulaFields(form, updQry, formulaComponentIds, refEntity, list, relatedEntities);
            }
            if (!barcodeComponentIds.isEmpty())
            {
                Set<Long> updatedCompIds = new HashSet<>(compsVsPKs.keySet());
                CalculateFields.addBarcodeFieldsToUpdateQuery(form, updQry, barcodeComponentIds, refEntity, relatedEntities, updatedCompIds, referencer.getExternal().getSystemProperties());
            }
            LOGGER.log(Level.INFO, ":::refEntity:::{0}::::{1,e}", new Object[]{compsVsPKs, refEntity});
            referencer.getResultant().addRecordInfo("EDITRECORD", form, entitySet, compsVsPKs);
        }catch (ExecutionException eex)
        {
            eex.setRootExcep(ExecutionException.getInstance(116, "updateTaskError", "valueUpdationErr", new String[]
            {
                formVariable + "." + linkName
            }, lineNo));
            referencer.getResultant().fileError(eex);
        }catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "::::ERROR IN UPDATE TASK ::::", e);
            referencer.getResultant().fileError(
                    ExecutionException.getInstance(116, "updateTaskError", "updateTaskError", new String[]
                    {
                        linkName, form.getFormLinkName()
                    }, lineNo, e));
        }
        // The caller's query is fired here even when the block above filed an error, since those
        // errors are recorded rather than rethrown; a null query skips the write.
        try
        {
            long time = System.currentTimeMillis();
            if(query != null){
                fireWriteQueries(query);
                LOGGER.log(Level.SEVERE, "---UPDATE_RECORD--- Form ::: {0}, Field ::: {1}, ID ::: {2}, Table ::: {3}", new Object[]{form.getFormLinkName(), linkName, refEntity.getValue("RECORD_LINK_ID"), ((UpdateQuery) query).getTableName()});
            }
            long timeTaken = System.currentTimeMillis() - time;
            // Timing buckets for the log: above 10 seconds, 5 to 10 seconds, and below.
            if (timeTaken > 10000)
            {
                LOGGER.log(Level.SEVERE, "Update record took more than 10 seconds:: timeTaken:{0}ms", timeTaken);
            }else if (timeTaken > 5000)
            {
                LOGGER.log(Level.SEVERE, "Update record took between 5 to 10 seconds:: timeTaken:{0}ms", timeTaken);
            }else
            {
                LOGGER.log(Level.SEVERE, "Update record took below 5 seconds:: timeTaken:{0}ms", timeTaken);
            }
            if(AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() != null){
                AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().setUpdateRecordCount(referencer.getSystemProperties().getActionType(), 1);
            }
        } catch (SQLException e)
        {
            LOGGER.log(Level.SEVERE, "---UPDATE_RECORD_FAILED--- Form ::: {0}, Field ::: {1}, ID ::: {2}, Table ::: {3}, Exception ::: {4}", new Object[]{form.getFormLinkName(), linkName, refEntity.getValue("RECORD_LINK_ID"), ((UpdateQuery) query).getTableName(), e});
            String message = e.getMessage();
            // A duplicate key files a duplicate-value error and deadlock or lock wait files a lock
            // error; in all SQLException cases the general updateTaskError is filed as well.
            if (DelugeConstants.SqlState.DUPLICATE_ENTRY.getSqlState().equals(e.getSQLState()))
            {
                referencer.getResultant().fileError(getDuplicateKeyException(DelugeConstants.WriteType.UPDATE, e, lineNo, linkName, DelugeUtil.getInputValue(message, updateColumns, DelugeConstants.WriteType.UPDATE, value, referencer)));
            }else if (DelugeConstants.SqlState.DEADLOCK.getSqlState().equals(e.getSQLState()) || DelugeConstants.SqlState.LOCK_WAIT_TIMEOUT.getSqlState().equals(e.getSQLState()))
            {
                referencer.getResultant().fileError(getLockException(DelugeConstants.WriteType.UPDATE, e, form.getFormLinkName(), linkName, lineNo));
            }
            referencer.getResultant().fileError(ExecutionException.getInstance(116, "updateTaskError", "updateTaskError", new String[]{linkName, form.getFormLinkName()}, lineNo, e));
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception captured while updating the records ::::", e);
            referencer.getResultant().fileError(ExecutionException.getInstance(116, "updateTaskError", "updateTaskError", new String[]
            {
                linkName, form.getFormLinkName()
            }, lineNo, e));
        }
    }
    /**
     * Wraps a users-field value in a map with "value" and "type". The sub-field is the second
     * child of the left tree if present, else the first. EMAILID or EMAIL (any case) gives type
     * EMAIL; any other sub-field, or a tree of a different type, gives USER_NAME.
     */
    private static Map<String,String> getUserValueType(String value, CommonTree leftTree)
    {
        Map<String,String> userValueType = new HashMap<>();
        userValueType.put("value", value);
        if(leftTree.getType() == 191)
        {
            CommonTree subfieldTree = (CommonTree) leftTree.getChild(0);
            String subfield = ((subfieldTree.getChild(1) != null) ? subfieldTree.getChild(1).getText() : subfieldTree.getChild(0).getText());
            userValueType.put("type", subfield.equalsIgnoreCase("EMAILID") || subfield.equalsIgnoreCase("EMAIL") ? "EMAIL" : "USER_NAME");
        }else
        {
            userValueType.put("type", "USER_NAME");
        }
        return userValueType;
    }
    
    /**
     * Expression-tree version of getUserValueType: same rule applied to the first member of a
     * DotExpression, with USER_NAME for any other expression kind.
     */
    private static Map<String,String> getUserValueTypeUsingExpr(String value, DelugeExpression leftExpression)
    {
        Map<String,String> userValueType = new HashMap<>();
        userValueType.put("value", value);
        if(leftExpression instanceof DotExpression)
        {
            DotExpression.Member subfieldMember = ((DotExpression) leftExpression).getChild(0);
            String subfield = ((subfieldMember.getChild(1) != null) ? subfieldMember.getChild(1).getText() : subfieldMember.getChild(0).getText());
            userValueType.put("type", subfield.equalsIgnoreCase("EMAILID") || subfield.equalsIgnoreCase("EMAIL") ? "EMAIL" : "USER_NAME");

        }else
        {
            userValueType.put("type", "USER_NAME");
        }
        return userValueType;
    }
    
    /**
     * Inserts one record and returns its "id" (record link ID) and "pk". Pk, record link ID and
     * auto-number values are generated before any query runs, so child rows can point at the
     * parent. The loop evaluates and validates each value and routes it by field kind. It then
     * checks mandatory fields, inserts group rows, adds default and calculated columns, and fires
     * the main insert together with the multi-file and related-table inserts. Subform values cause
     * recursive calls that insert each subform row first.
     */
    @Override
    @SuppressWarnings("UseOfObsoleteCollectionType")
    public HashMap<String, Long> insertRecords(NView formNview, HashMap<Long, Object> formComps, InsertQuery insertQuery, HashMap<Long, Long> groupFormComps, boolean isInsertTask, int errorLine, final ExecutionReferencer referencer) throws Exception
    {
        ZCDelugeForm form = (ZCDelugeForm) formNview;
        Entity entity = new Entity(form.getTableName(), form.getPk());
        // Initial columns are put on the query and entity here, and their component ids count as
        // assigned for the mandatory check.
        List<Long> initialFormComps = referencer.getExternal().addInitialColumns(form, insertQuery, entity);
        Iterator<Long> formCompIDs = formComps.keySet().iterator();
        // Generating values up front fills the pk, RECORD_LINK_ID and auto-number columns, and
        // gives child inserts the parent pk to reference.
        Long pk = updateGenerateColumnValues(form, insertQuery, entity);
        List<Query> queries = new ArrayList<>();
        // The main insert goes first in the batch; multi-file and related-table queries are
        // appended after it and all are fired together near the end.
        queries.add(insertQuery);
        HashMap<String, Long> returnMap = new HashMap<>();
        // Read back from the columns just put on the insert query, so the map is filled before
        // anything is written.
        returnMap.put("id", (Long) insertQuery.getColumns().get(new com.adventnet.ds.query.Column(form.getTableName(), form.getBasedIDColumn())));
        returnMap.put("pk", (Long)insertQuery.getColumns().get(new com.adventnet.ds.query.Column(form.getTableName(), form.getPk())));
        
        // ss collects component ids that count as assigned: initial columns, the given components,
        // and (for mandatory groups) group parents and their sub-fields.
        HashSet<Long> ss = new HashSet<>(initialFormComps);
        ss.addAll(formComps.keySet());
        
        HashMap<Long, Object> groupFields = new HashMap<>();    // map of groupFieldPath and value
        HashSet<Long> groupFieldIDs = new HashSet<>();
        ZCDelugeField field = null;
        boolean hasGroupComp = false;
        Object val = null;
        
        while (formCompIDs.hasNext())
        {
            try
            {
                boolean isCurrentValue = false;
                Long formCompID = formCompIDs.next();
                Long subPathID = null;
                val = formComps.get(formCompID);
                field = null;
                // groupFormComps maps a sub-field path id to its parent group field id. The value
                // is kept under the path id for the later group-row insert, and a mandatory group
                // seen for the first time has the parent and all sub-fields marked as assigned.
                if (groupFormComps.containsKey(formCompID))
                {
                    hasGroupComp = true;
                    subPathID = formCompID;
                    formCompID = groupFormComps.get(formCompID);
                    if (!ss.contains(formCompID))
                    {
                        field = form.getFormField(formCompID);
                        if (field.isMandatory())   // in case of group component, only add all the groupFieldPath in case of mandatory
                        {
                            ss.add(formCompID);
                            for (ZCDelugeField groupComponent : field.getGroupComponents())
                            {
                                ss.add(groupComponent.getComponentID());
                            }
                        }
                    }
                    groupFieldIDs.add(formCompID);
                }
                field = (field == null) ? form.getFormField(formCompID) : field;
                
                // Values may still be unevaluated trees or expressions; each is evaluated once
                // here, and the expression gets a fresh context.
                if (val instanceof CommonTree)
                {
                    val = referencer.getExprEvaluator().evaluateExpression((CommonTree) val);
                }else if (val instanceof DelugeExpression)
                {
                    val = ((DelugeExpression) val).evaluate(new ExecutionContext(referencer, new ExpressionLevelContext()));
                }
                
                if (field.getComponentType() == 22 && val instanceof Long)
                {
                    LOGGER.log(Level.SEVERE, "DATE_TIME instanceof Long case in Insert:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[]{referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID()});
                }
                
                // Subform values are reduced to row pks (from a TSCollection or a value object).
                // Each row is rebuilt from its run-time entity and inserted by a recursive call
                // with isInsertTask false, and val becomes the new record IDs. A null collection
                // skips the field entirely.
                if (field.isSubForm())
                {
                    if (val instanceof TSCollection)
                    {
                        @SuppressWarnings("unchecked")
                        List<ValueInterface> valobjs = (List<ValueInterface>) ((TSCollection) val).getObj();
                        if (valobjs == null)
                        {
                            continue;
                        }
                        List<Long> pks = new ArrayList<>();
                        for (ValueInterface valueObject : valobjs)
                        {
                            pks.addAll(valueObject.getPKs());
                        }
                        val = pks;
                    }else
                    {
                        val = ((ValueInterface) val).getPKs();
                    }
                    ZCDelugeApp app = (ZCDelugeApp) referencer.getSymbolTable();
                    ZCDelugeForm subform = app.getForm(field.getRefNViewID());
                    EntitySet es = referencer.getRunTimeApp().getForm(subform.getFormID()).getEntitySet();
                    List<Long> ids = new ArrayList<>();
                    for (Long subpk : (List<Long>) val)
                    {
                        Entity subformEntity = es.getEntity(subpk);
                        HashMap<Long, Object> subformFormComp = getCompIdvsValue(subform, subformEntity);
                        DelugeUtil.uploadSubformFilesPermanent(field.getReferencedForm(), subformFormComp, referencer);
                        InsertQuery subInsertQuery = new InsertQuery(new Table(subform.getTableName()));
                        HashMap<String, Long> retMap = insertRecords(subform, subformFormComp, subInsertQuery, new HashMap<>(), false, errorLine, referencer);
                        ids.add(retMap.get("id"));
                        es.addIdsVsPk(retMap.get("id"), retMap.get("pk"));
                    }
                    val = ids;
                }
                // Value objects: a group value becomes its first pk or null. A lookup value
                // becomes the referenced form's ID column values, or the next component's column
                // for select lookups. Multi-select keeps the list; otherwise only the first value,
                // so [5, 9] becomes 5. A value object with no pks becomes null.
                if (val instanceof LocalValueObject)
                {
                    isCurrentValue = ((LocalValueObject) val).isCurrentEntity();
                    if (((ValueInterface) val).getNViewComponent() != null && ((ValueInterface) val).getNViewComponent().isGroupField())
                    {
                        val = ((ValueInterface) val).getPKs().isEmpty() ? null : ((ValueInterface) val).getPKs().get(0);
                    }else if (((ValueInterface) val).getPKs() != null)
                    {
                        EntitySet entitySet = TransactionUtil.getEntitySet(referencer, ((ValueInterface) val).getReferenceForm(), (ValueInterface) val);
                        ZCDelugeField lkpComponent = (ZCDelugeField) ((ValueInterface) val).getNViewComponent();
                        String columnName = ((ValueInterface) val).getReferenceForm().getBasedIDColumn();
                        if (lkpComponent != null && lkpComponent.isSelectComponent())
                        {
                            columnName = lkpComponent.getNextComponent(lkpComponent.getRefNViewComp()).getColumnName();
                        }
                        val = entitySet.getValues(columnName);
                        val = field.isMultiSelectComponent() || val == null || ((List<?>) val).isEmpty() ? val : ((List<?>) val).get(0);
                        LOGGER.log(Level.INFO, "---INSERT---VAL---111-----");
                    }else
                    {
                        val = null;
                    }
                }else if (val instanceof TSCollection)
                {
                    val = ((TSCollection) val).getObj();
                }
                
                if (field.getComponentType() == 38)
                {
                    LOGGER.log(Level.SEVERE, "RECORD_STATUS FIELD USED IN INSERT TASK :::: VALUE - {0} :::: SCOPE ID - {1}", new Object[]{val, referencer.getSystemProperties().getAdminZuID().toString()});
                }
                
                try
                {
                    // A mandatory field with an empty list, null or blank text files error 109 and
                    // the loop goes on.
                    if (field.isMandatory())
                    {
                        if (val instanceof List)
                        {
                            @SuppressWarnings("unchecked")
                            List<Object> values = (List<Object>) val;
                            if (values.isEmpty())
                            {
                                referencer.getResultant().fileError(ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]
                                {
                                    field.getLinkName()
                                }, errorLine));
                            }
                        }else if (val == null || val.toString().trim().isEmpty())
                        {
                            referencer.getResultant().fileError(ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]
                            {
                                field.getLinkName()
                            }, errorLine));
                        }
                    }
                    LOGGER.log(Level.INFO, "---INSERT---VAL111-----");
                    // Validation runs only for insert tasks; recursive subform inserts pass false
                    // and skip it.
                    if (isInsertTask)
                    {
                        val = referencer.getExternal().validateAndGetValue(field, val, true, false, "Data Access");
                    }
                    LOGGER.log(Level.INFO, "---INSERT---VAL222-----");
                } catch(ExecutionException eex)
                {
                    // Validation errors get the statement line and are rethrown; the outer catch
                    // rethrows ExecutionException too, so they end the whole insert.
                    eex.setLine(errorLine);
                    throw eex;
                } 
                
                // Whole-group assignment copies each sub-field value from the referenced group
                // entity into groupFields, or writes a null group column when the value is null.
                // continue skips adding the field's own column to the entity; for a mandatory
                // group the collected sub-field ids count as assigned.
                if (field.isGroupField())
                {
                    if (subPathID == null)
                    {
                        if (val != null)
                        {
                            hasGroupComp = true;
                            groupFieldIDs.add(field.getComponentID());
                            EntitySet groupEntitySet = referencer.getRunTimeApp(field.getForm().getAppID()).getForm(field.getGroupFormId()).getEntitySet();
                            Entity expEntity = groupEntitySet.getEntity((Long) val, isCurrentValue);
                            for (ZCDelugeField groupComponent : field.getGroupComponents())
                            {
                                Object colValue = (expEntity.hasColumn(groupComponent.getColumnName())) ? expEntity.getValue(groupComponent.getColumnName()) : null;
                                groupFields.put(groupComponent.getComponentID(), colValue);
                            }
                        }else
                        {
                            insertQuery.addColumn(field.getColumnName(), null);
                        }
                        
                        if (field.isMandatory())
                        {
                            ss.addAll(groupFields.keySet());
                        }
                        continue;
                    }
                    // A sub-field path value is stored as text (or null) under its path id, for
                    // addFieldsToSubQuery.
                    groupFields.put(subPathID, (val == null) ? val : val.toString());
                }else
                {
                    if (field.isMultiFileComponent())
                    {
                        // Each file becomes its own nested-table insert with a generated pk,
                        // SEQUENCE_NUMBER from 1 and the parent pk; the new nested pks are
                        // collected for the entity column.
                        if (val instanceof ArrayList)
                        {
                            List<Long> filePks = new ArrayList<>();
                            for (int i = 0; i < ((ArrayList<?>) val).size(); i++)
                            {
                                ZCDelugeField nestedField = field.getNestedFormCompBean();
                                InsertQuery insQry = new InsertQuery(new Table(nestedField.getForm().getTableName()));
                                String nestedTableName = nestedField.getForm().getTableName();
                                String nestedTablePk = nestedField.getForm().getPk();
                                Long nestedFormPk = updatePKColumn(nestedTableName, nestedTablePk, insQry, entity);
                                filePks.add(nestedFormPk);
                                insQry.addColumn("SEQUENCE_NUMBER", i + 1);
                                insQry.addColumn(field.getForm().getPk(), pk);
                                insQry.addColumn(nestedField.getLabelName(), ((ArrayList<?>) val).get(i));
                                queries.add(insQry);
                            }
                            // Adds multifilepks to calculate fields while executing formula
                            entity.addColumn(Util.convertToColumnValObj(new Table(form.getTableName()), field.getColumnName(), filePks));
                            continue;
                        }else
                        {
                            String errorMessageKey = field.getComponentType() == 43 ? "MultiFileInvalidValue" : "MultiImageInvalidValue";
                            
                            throw ExecutionException.getInstance(100, errorMessageKey, errorMessageKey, new String[]
                            {
                                field.getLinkName()
                            }, -1);
                        }
                    }else if (Util.isRelatedComponent(field) || field.isMultiSelectUsersField())
                    {
                        // Related-table and multi-select users fields add their related-row
                        // inserts unless the value is null or an empty list, and store the raw
                        // value on the entity under the related table name.
                        if (val != null && (!(val instanceof List) || !((List<?>) val).isEmpty()))
                        {
                            List<HashMap<String, Object>> relRowDetailsList = DelugeUtil.getRelRowDetailsList(field, pk, val);
                            DelugeUtil.constructAndAddRelatedCompQuery(field.getRelTableName(), relRowDetailsList, queries);
                        }
                        entity.addColumn(Util.convertToColumnValObj(new Table(form.getTableName()), field.getRelTableName(), val));
                        continue;
                    }else
                    {
                        if (field.isDecisionField())
                        {
                            // Decision fields store 1 for Boolean.TRUE and 0 for anything else,
                            // null included; other values are escaped for the insert.
                            insertQuery.addColumn(field.getColumnName(), Boolean.TRUE.equals(val) ? 1 : 0);
                        }else
                        {
                            insertQuery.addColumn(field.getColumnName(), DelugeUtil.escapeCharactersForInsertQry(val));
                        }
                    }
                }
                // Reached only by plain fields and group sub-field paths; the entity keeps the
                // unescaped value.
                entity.addColumn(Util.convertToColumnValObj(new Table(form.getTableName()), field.getColumnName(), val));
            } catch (ExecutionException eex) {
                throw eex;
            } catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, "Exception captured while inserting records ::::", e);
                referencer.getResultant().fileError(ExecutionException.getInstance(109, "insertStatementErrorCause", "insertFieldError", new String[]
                {
                    field.getLinkName()
                }, errorLine, e));
            }
        }
        HashMap<String, EntitySet> relatedEntities = new HashMap<>();
        // This runs after the loop, so group sub-fields added to ss count as assigned.
        checkForMandatoryFields(form, ss);
        // Each group field touched gets its own row with a generated pk, whose value is written
        // into the main record's group column. These inserts fire now, before the main batch, and
        // a SQLException from them is only logged.
        if (hasGroupComp)
        {
            List<Query> subQueries = new ArrayList<>();
            for (Long groupFieldID : groupFieldIDs)
            {
                ZCDelugeField comp = form.getFormField(groupFieldID);
                String tableName = comp.getRefNViewTableName();
                try
                {
                    InsertQuery insQry = new InsertQuery(new Table(tableName));
                    Entity groupEntity = new Entity(tableName, comp.getRefNViewPK());
                    long subpk = updatePKColumn(comp.getRefNViewTableName(), comp.getRefNViewPK(), insQry, groupEntity);
                    insertQuery.addColumn(comp.getColumnName(), subpk);
                    entity.addColumn(Util.convertToColumnValObj(new Table(form.getTableName()), comp.getColumnName(), subpk));
                    addFieldsToSubQuery(insQry, comp, groupFields, groupEntity, referencer, errorLine);
                    updateEntitySetMapForGroupField(relatedEntities, groupEntity);
                    subQueries.add(insQry);
                } catch (ExecutionException eex)
                {
                    throw eex;
                } catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "Exception captured while inserting the record ::::", e);
                    referencer.getResultant().fileError(ExecutionException.getInstance(109, "insertStatementErrorCause", "insertFieldError", new String[]{comp.getLinkName()}, errorLine, e));
                }
            }
            try
            {
                fireWriteQueries(subQueries);
            } catch (SQLException e)
            {
                LOGGER.log(Level.SEVERE, "SQLException Suppressed ::::", e);
            }
        }
        EntitySet entitySet = EntitySet.getInstance();
        entitySet.addEntity(entity, true);
        
        relatedEntities.put(form.getTableName(), entitySet);
        
        // Default columns are added after all field values, using the entity just placed in the
        // set.
        referencer.getExternal().addDefaultColumns(form, insertQuery, entitySet.getCurrentEntity());
        
        Set<Long> ziaComponentIds = new HashSet<>();
        List<Long> formulaComponentIds = new ArrayList<>();
        Set<Long> barcodeComponentIds = new HashSet<>();
        FormDelugeHandler.fillCalculateFields(BeanCreationUtil.getForm(form.getFormID()), ziaComponentIds, formulaComponentIds, barcodeComponentIds);
        // The calculated-field collections decide which of the Zia, formula and barcode columns
        // are added to insertQuery before it fires.
        if (!ziaComponentIds.isEmpty())
        {
        	referencer.getExternal().addZiaFields(form, insertQuery, relatedEntities);
        }
        if (!formulaComponentIds.isEmpty())
        {
        	CalculateFormula.addFormulaFields(form, insertQuery, relatedEntities, (DelugeSystemProps)referencer.getExternal().getSystemProperties(), (CreatorDelugeFileSource)referencer.getExternal().getDelugeFileSource(), formulaComponentIds);
        }
        if (!barcodeComponentIds.isEmpty())
        {
            CalculateFields.addBarcodeFieldsToInsertQuery(form, insertQuery, barcodeComponentIds, relatedEntities, referencer.getExternal().getSystemProperties());
        }
        try
        {
            // Fires the main insert together with the multi-file and related-table queries
            // collected in the loop.
            fireWriteQueries(queries);
            LOGGER.log(Level.SEVERE, "---ADD_RECORD--- Form ::: {0} --- Record ID ::: {1,e}", new Object[]{form.getFormLinkName(), returnMap.get("id")});
        } catch (SQLException e)
        {
            LOGGER.log(Level.SEVERE, "---ADD_RECORD_FAILED--- Form ::: {0}", new Object[]{form.getFormLinkName()});
            LOGGER.log(Level.SEVERE, "---ADD_RECORD_FAILED ", e);
            String message = e.getMessage();
            String duplicateKey = "duplicateEntry";
            // Duplicate keys not on a rel_ table throw a duplicate-value error with the field link
            // name parsed from the message. A rel_ duplicate only switches the message key,
            // deadlock or lock wait throws a lock error, and other failures throw error 109 with a
            // root cause.
            if (DelugeConstants.SqlState.DUPLICATE_ENTRY.getSqlState().equals(e.getSQLState()))
            {
                if (!message.contains("rel_"))
                {
                    throw getDuplicateKeyException(DelugeConstants.WriteType.ADD, e, errorLine, getFieldLinkName(message), DelugeUtil.getInputValue(message, formComps, DelugeConstants.WriteType.ADD, val, referencer));
                }
                LOGGER.log(Level.SEVERE, "Identified case for rel_ table duplicate entry, kindly check !");
                duplicateKey = "updateDuplicateEntry";
            }else if (DelugeConstants.SqlState.DEADLOCK.getSqlState().equals(e.getSQLState()) || DelugeConstants.SqlState.LOCK_WAIT_TIMEOUT.getSqlState().equals(e.getSQLState()))
            {
                throw getLockException(DelugeConstants.WriteType.ADD, e, form.getFormLinkName(), "", errorLine);
            }
            ExecutionException ex1 = ExecutionException.getInstance(109, "insertStatementErrorCause", "insertStatementErrorDet", errorLine, e);
            ExecutionException dupEx = ExecutionException.getInstance(109, "insertStatementErrorCause", duplicateKey, errorLine, e);
            dupEx.setRootExcep(ex1);
            throw dupEx;
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "---INSERT---queries---Exception33-- ::::", e);
        }
        referencer.getResultant().addRecordInfo("ADDRECORD", form, entitySet);
        referencer.getResultant().addRecordStatementInc();
        // Charges one added record against the add-record task limit for this form, which may
        // throw with the statement line.
        ErrorUtil.throwLimitError(referencer, 6, 1, "addRecTaskExceeds", errorLine, true, form.getFormID());
        LOGGER.log(Level.SEVERE, "--NEW RECORD INSERTED --- FORM_ID :: {0}", form.getFormID());
        if(AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get() != null){
            AppScriptUtil.DELUGE_DELETE_STMT_TRACKER.get().setAddedRecordCount(referencer.getSystemProperties().getActionType(), 1);
        }
        return returnMap;
    }
    
    /**
     * Writes the group row's columns: only sub-fields with a non-null value are validated, escaped
     * and added to the insert, while the group entity gets a column for every sub-field (null when
     * unset). Address groups then have their latitude and longitude checked together.
     */
    private void addFieldsToSubQuery(InsertQuery insQry, ZCDelugeField groupField, HashMap<Long, Object> groupFields, Entity groupEntity, ExecutionReferencer referencer, int errorLine) throws Exception {
    	for (ZCDelugeField groupComponent : groupField.getGroupComponents())
        {
            Object val = null;
            Long subCompID = groupComponent.getComponentID();
            
            if (groupFields.containsKey(subCompID) && groupFields.get(subCompID) != null)
            {
                val = groupFields.get(subCompID);
                val = referencer.getExternal().validateAndGetValue(groupComponent, val, true, false, "Data Access");
                val = DelugeUtil.escapeCharactersForInsertQry(val);
                insQry.addColumn(groupComponent.getColumnName(), val);
            }
            groupEntity.addColumn(Util.convertToColumnValObj(new Table(groupField.getRefNViewTableName()), groupComponent.getColumnName(), val));
        }
        if (groupField.isAddressComponent())    // address field lat and long check
        {
            String latValue = (String) groupEntity.getValue("latitude");
            String longValue = (String) groupEntity.getValue("longitude");
            validateLatLongValues(latValue, longValue, errorLine);
        }
    }
    
    /**
     * Uses DataAccess to generate the table's generated values on a blank row, then copies the pk,
     * RECORD_LINK_ID and each auto-number column into both the insert and the entity. The record
     * link ID is put on the entity under the form's ID column name, and the pk is returned.
     */
    private Long updateGenerateColumnValues(ZCDelugeForm form, InsertQuery insQry, Entity entity) throws Exception
    {
        String tableName = form.getTableName();
        String tablePk = form.getPk();
        Row row = new Row(tableName);
        DataAccess.generateValues(row);
        Long pk = (Long) row.get(tablePk);
        insQry.addColumn(tablePk, pk);
        entity.addColumn(Util.convertToColumnValObj(new Table(tableName), tablePk, pk));
        entity.setPK(pk);
        
        Long recordLinkId = (Long) row.get("RECORD_LINK_ID");
        insQry.addColumn("RECORD_LINK_ID", recordLinkId);
        entity.addColumn(Util.convertToColumnValObj(new Table(tableName), form.getBasedIDColumn(), recordLinkId));
        
        Table table = new Table(form.getTableName());
        for (ZCDelugeField autoNumberField : form.getAutoNumberFields())
        {
            String columnName = autoNumberField.getColumnName();
            Long value = (Long) row.get(columnName);
            insQry.addColumn(columnName, value);
            entity.addColumn(Util.convertToColumnValObj(table, columnName, value));
        }
        return pk;
    }
    
    /**
     * Generates a new pk for a table, puts it on the given insert and entity, and returns it.
     */
    private Long updatePKColumn(String tableName, String tablePk, InsertQuery insQry, Entity entity) throws DataAccessException
    {
        Row row = new Row(tableName);
        DataAccess.generateValues(row);
        Long pk = (Long) row.get(tablePk);
        insQry.addColumn(tablePk, pk);
        entity.addColumn(Util.convertToColumnValObj(new Table(tableName), tablePk, pk));
        entity.setPK(pk);
        return pk;
    }
    
    /**
     * Reads the form's fields from metadata and collects the label names of mandatory fields whose
     * component id is not in assignedFields. When any are missing, one error 109 lists them all,
     * for example [Name, Email].
     */
    private void checkForMandatoryFields(ZCDelugeForm form, Set<Long> assignedFields) throws DataAccessException, MissingMetaObjectException
    {
        List<String> unassignedMandatoryFields = new ArrayList<>();
        Iterator<ZCFormField> fields = MetaManagerBeanImpl.getInstance().getForm(form.getFormID()).getFormFields();
        while (fields.hasNext())
        {
            ZCFormField field = fields.next();
            if (field.isMandatory() && !assignedFields.contains(field.getFormComponentId()))
            {
                unassignedMandatoryFields.add(field.getLabelName());
            }
        }
        if (!unassignedMandatoryFields.isEmpty())
        {
            throw ExecutionException.getInstance(109, "insertStatementErrorCause", "mandatoryValueNull", new String[]
            {
                unassignedMandatoryFields.toString()
            }, -1);
        }
    }
    
    /**
     * Loads one column of the record from the database by pk when the entity does not hold it yet.
     * With several rows the last one wins, with none the value is null, and the result is stored
     * on the entity.
     */
    private void populateCustomFieldValues(ZCDelugeField field, Entity entity) throws DataAccessException{
        ZCDelugeForm form = field.getForm();
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new com.adventnet.ds.query.Table(form.getTableName()));
        sq.addSelectColumn(new com.adventnet.ds.query.Column(form.getTableName(), field.getColumnName()));
        sq.addSelectColumn(new com.adventnet.ds.query.Column(form.getTableName(), form.getPk()));
        Object pkValue = entity.getValue(form.getPk());
        sq.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column(form.getTableName(), form.getPk()), pkValue, 0));
        DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
        Iterator<Row> childRecords = relatedObject.getRows(form.getTableName());
        Object value = null;
        while (childRecords.hasNext())
        {
            Row childRow = childRecords.next();
            value = childRow.get(field.getColumnName());
        }
        entity.addOrUpdateColumn(field.getColumnName(), value);
    }
    
    private String getFilePathForImage(String imageUrl){
        return FormFieldElementUtil.getImageName(imageUrl);
    }
    
    /**
     * Finds the column of the AR field's annotation field; on any failure files error 116 through
     * ErrorUtil and returns null.
     */
    private String getARAnnotationColumn(ZCDelugeField field, int lineNum){
        try{
            return ZCFormFieldWrapper.getInstance(field.getComponentID()).getARAnnotationField().getColumnName();
        }catch(Exception exp){
            ExecutionException eex = ExecutionException.getInstance(116, "updateTaskError", "updateRecForService", new String[]{field.getLinkName(), field.getForm().getFormLinkName()}, lineNum, exp);
            ErrorUtil.fileError(eex);
            return null;
        }
    }
    
    /**
     * Builds the queries for a group field of one record, based on whether the record already has
     * a group row (the pk in the group column). With a row: null value and no sub-field deletes
     * the row and clears the link, a map updates every sub-field, and a single sub-field update
     * may delete the row when all sub-fields end up empty. Without a row and with a value: inserts
     * a new row and links it from the main record.
     */
    private List<Query> updateGroupFieldValues(int lineNo, Entity mainEntity, ZCDelugeField groupField, Long subVarID, Object updateValue, RunTimeApp runTimeApp, HashMap<String, EntitySet> relatedEntities, UpdateQuery mainQry, ExecutionReferencer referencer) throws Exception
    {
        Long mainPK = mainEntity.getPK();
        ZCDelugeForm form = groupField.getForm();
        Long pk = (Long) mainEntity.getValue(groupField.getColumnName());
        List<Query> queries = new ArrayList<>();
        if (pk != null)
        {
            String altTableName = groupField.getRefNViewTableName();
            Criteria criteria = ZCCriteria.get(new com.adventnet.ds.query.Column(altTableName, groupField.getRefNViewPK()), pk, 0);
            // Clearing the whole group deletes its row and sets the main record's group column to
            // null on both query and entity.
            if (updateValue == null && subVarID == null)
            {
                DeleteQuery delQry = new DeleteQuery(new Table(altTableName), criteria);
                queries.add(delQry);
                mainQry.addColumn(groupField.getColumnName(), null);
                mainEntity.addOrUpdateColumn(groupField.getColumnName(), null);
            }else
            {
                Entity refEntity = runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet().getEntity(pk);
                UpdateQuery updQry = new UpdateQuery(new Table(groupField.getRefNViewTableName()));
                updQry.setCriteria(criteria);
                
                // Map values update every sub-field; a key missing from the map sets that
                // sub-field to null.
                if (updateValue instanceof Map)
                {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> valueMap = (HashMap<String, Object>) updateValue;
                    if (groupField.isAddressComponent())
                    {
                        String latValue = (String) valueMap.get("latitude");
                        String longValue = (String) valueMap.get("longitude");
                        validateLatLongValues(latValue, longValue, lineNo);
                    }
                    for (ZCDelugeField groupComponent : groupField.getGroupComponents())
                    {
                        String colName = groupComponent.getColumnName();
                        String colValue = valueMap.get(colName) != null ? valueMap.get(colName).toString() : null;
                        Object val = colValue != null ? referencer.getExternal().validateAndGetValue(groupComponent, colValue, true, false) : null;
                        updQry.addColumn(colName, val);
                        refEntity.addOrUpdateColumn(colName, val);
                    }
                    queries.add(updQry);
                }else
                {
                    DeleteQuery delQry = null;
                    boolean toDelete = false;
                    ZCDelugeField groupComponent = groupField.getGroupComponent(subVarID);
                    String columnName = groupComponent.getColumnName();
                    String colValue = updateValue == null ? null : updateValue.toString();
                    if (groupField.isAddressComponent() && (columnName.equals("latitude") || columnName.equals("longitude")))
                    {
                        validateLatLongValueBasedOnColumn(columnName, colValue, lineNo);
                    }
                    Object val = colValue != null ? referencer.getExternal().validateAndGetValue(groupComponent, colValue, true, false) : null;
                    refEntity.addOrUpdateColumn(columnName, val);
                    updQry.addColumn(columnName, val);
                    // Setting one sub-field to null deletes the whole row only if every sub-field
                    // is then null or empty; for an address with only city set, clearing city
                    // deletes the row.
                    if (updateValue == null)
                    {
                        toDelete = true;
                        Iterator<ZCDelugeField> groupComponents = groupField.getGroupComponents().iterator();
                        while (groupComponents.hasNext() && toDelete)
                        {
                            columnName = groupComponents.next().getColumnName();
                            // Sub-field values are read as strings here, so this check expects
                            // string values on the group entity.
                            String colvalue = (String) refEntity.getValue(columnName);
                            toDelete = (colvalue == null || colvalue.isEmpty());
                        }
                    }
                    if (toDelete)
                    {
                        delQry = new DeleteQuery(new Table(altTableName), criteria);
                        mainQry.addColumn(groupField.getColumnName(), null);
                        mainEntity.addOrUpdateColumn(groupField.getColumnName(), null);
                    }
                    queries.add(toDelete ? delQry : updQry);
                }
                updateEntitySetMapForGroupField(relatedEntities, refEntity);
            }
        }else if (updateValue != null)
        {
            String altTableName = groupField.getRefNViewTableName();
            InsertQuery insQry = new InsertQuery(new Table(altTableName));
            UpdateQuery upQuery = new UpdateQuery(new Table(form.getTableName()));
            upQuery.setCriteria(ZCCriteria.get(new com.adventnet.ds.query.Column(form.getTableName(), form.getPk()), mainPK, 0));
            Entity newEntity = new Entity(altTableName, groupField.getRefNViewPK());
            Object altPk = updatePKColumn(groupField.getRefNViewTableName(), groupField.getRefNViewPK(), insQry, newEntity);
            mainEntity.addOrUpdateColumn(groupField.getColumnName(), altPk);
            upQuery.addColumn(groupField.getColumnName(), altPk);
            if (updateValue instanceof Map)
            {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> valueMap = (HashMap<String, Object>) updateValue;
                if (groupField.isAddressComponent())
                {
                    String latValue = (String) valueMap.get("latitude");
                    String longValue = (String) valueMap.get("longitude");
                    validateLatLongValues(latValue, longValue, lineNo);
                }
                for (ZCDelugeField groupComponent : groupField.getGroupComponents())
                {
                    String columnName = groupComponent.getColumnName();
                    Object colVal = valueMap.getOrDefault(columnName, null);
                    if(colVal != null){
                        colVal = referencer.getExternal().validateAndGetValue(groupComponent, colVal, true, false);
                        insQry.addColumn(columnName, DelugeUtil.escapeCharactersForInsertQry(colVal));
                    }
                    newEntity.addOrUpdateColumn(columnName, colVal);
                }
            }else
            {
                // A single sub-field assignment inserts only that column; the other sub-fields are
                // recorded as null on the new entity.
                for (ZCDelugeField groupComponent : groupField.getGroupComponents())
                {
                    if (groupComponent.getComponentID().equals(subVarID))
                    {
                        String columnName = groupComponent.getColumnName();
                        String colValue = updateValue.toString();
                        if (groupField.isAddressComponent() && (columnName.equals("latitude") || columnName.equals("longitude")))
                        {
                            validateLatLongValueBasedOnColumn(columnName, colValue, lineNo);
                        }
                        Object val = colValue != null ? referencer.getExternal().validateAndGetValue(groupComponent, colValue, true, false) : null;
                        insQry.addColumn(columnName, DelugeUtil.escapeCharactersForInsertQry(val));
                        newEntity.addOrUpdateColumn(columnName, val);
                    }else
                    {
                        newEntity.addOrUpdateColumn(groupComponent.getColumnName(), null);
                    }
                }
            }
            updateEntitySetMapForGroupField(relatedEntities, newEntity);
            EntitySet groupEntitySet = runTimeApp.getForm(groupField.getGroupFormId()).getEntitySet();
            groupEntitySet.addEntity(newEntity);
            // For actions where DelugeUtil reports two records involved, the new group entity is
            // added to the set but not made current.
            boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(referencer.getSystemProperties().getActionType());
            if(!isDualRecordInvolvedAction)
                groupEntitySet.addCurrentEntity(newEntity, false);
            queries.add(insQry);
            queries.add(upQuery);
        }
        return queries;
    }
    
    /**
     * Adds the entity as a current entity to the set for its table, creating the set the first
     * time a table is seen.
     */
    private void updateEntitySetMapForGroupField(HashMap<String, EntitySet> entitySetMap, Entity entity)
    {
        String tableName = entity.getTableName();
        EntitySet entitySet = entitySetMap.containsKey(tableName) ? entitySetMap.get(tableName) : EntitySet.getInstance();
        entitySet.addCurrentEntity(entity, false);
        entitySetMap.put(tableName, entitySet);
    }
    
    
    /**
     * Both empty is allowed. Exactly one empty, a non-number, or coordinates rejected by
     * DelugeUtil throw an error that lists the ranges -90 to +90 and -180 to +180. For example
     * "12.5" with "" fails, while "" with "" passes.
     */
    private void validateLatLongValues(String latitudeStr, String longitudeStr, int line)
    {
        if (StringUtils.isEmpty(latitudeStr) && StringUtils.isEmpty(longitudeStr))
        {
            return;
        }
        
        try
        {
            if (StringUtils.isEmpty(latitudeStr) || StringUtils.isEmpty(longitudeStr))
            {
                throw new Exception();
            }
            
            double latitude = Double.parseDouble(latitudeStr);
            double longitude = Double.parseDouble(longitudeStr);
            if (!DelugeUtil.isValidCoordinates(latitude, longitude))
            {
                throw new Exception();
            }
            
        } catch (Exception e)
        {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatLongValue", new String[]
            {
                "-90", "+90", "-180", "+180"
            }, line);
        }
    }
    
    /**
     * Checks only latitude or longitude columns; any error thrown below gets the statement line,
     * since those helpers create it with line -1.
     */
    private void validateLatLongValueBasedOnColumn(String columnName, String value, int line)
    {
        try
        {
            if (columnName.equals("latitude"))
            {
                validateLatitude(value);
            }else if (columnName.equals("longitude"))
            {
                validateLongitude(value);
            }
        }catch(ExecutionException ee)
        {
            ee.setLine(line);
            throw ee;
        }
        
    }
    
    /**
     * Empty text is accepted; otherwise the text must parse as a double that DelugeUtil accepts as
     * a latitude, so "95" or "abc" throws.
     */
    private void validateLatitude(String latitudeStr)
    {
        if (StringUtils.isEmpty(latitudeStr))
        {
            return;
        }
        try
        {
            double latitude = Double.parseDouble(latitudeStr);
            if (!DelugeUtil.isValidLatitude(latitude))
            {
                throw new Exception();
            }
            
        } catch (Exception ex)
        {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue", new String[]
            {
                "latitude", "latitude", "-90", "+90"
            }, -1, ex);
        }
    }
    
    /**
     * Empty text is accepted; otherwise the text must parse as a double that DelugeUtil accepts as
     * a longitude, so "200" throws.
     */
    private void validateLongitude(String longitudeStr)
    {
        if (StringUtils.isEmpty(longitudeStr))
        {
            return;
        }
        try
        {
            double longitude = Double.parseDouble(longitudeStr);
            if (!DelugeUtil.isValidLongitude(longitude))
            {
                throw new Exception();
            }
        } catch (Exception ex)
        {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue", new String[]
            {
                "longitude", "longitude", "-180", "+180"
            }, -1, ex);
        }
    }
    
    /**
     * Recomputes the Zia fields that depend on the updated components from the entity's current
     * values, and writes each result into the entity and updQry. Related-table results replace
     * their rows at once instead. Validation failures are only logged, and the unvalidated value
     * is written.
     */
    public void updateZiaFields(ExecutionReferencer referencer, ZCDelugeForm form, UpdateQuery updQry, Entity entity, List<Long> usedCompIds) throws Exception
    {
        List<Long> dependentZiaFieldIDs = FormUtil.getAllDependentZiaFields(form.getFormID(), usedCompIds);
        if (!dependentZiaFieldIDs.isEmpty())
        {
        	HashMap<Long, Object> currentFormIdVsValues = getCompIdvsValue(form, entity);
            Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(dependentZiaFieldIDs, currentFormIdVsValues);
            if (!ziafieldValues.isEmpty())
            {
                for (Long compID : ziafieldValues.keySet())
                {
                    ZCDelugeField field = form.getFormField(compID);
                    Object value = ziafieldValues.get(compID);
                    // An empty-string result becomes null for fields that DelugeUtil says need
                    // null.
                    value = (value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(field)) ? null : value;
                    try
                    {
                        value = referencer.getExternal().validateAndGetValue(field, value, true, false, "Data Access");
                    }
                    catch (Exception exp)
                    {
                        LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
                    }
                    if (Util.isRelatedComponent(field))
                    {
                        DelugeUtil.deleteOldRelRows(field.getRelTableName(), field.getForm().getPk(), entity.getPK());
                        populateRecToRelTable(field, entity.getPK(), value);
                        entity.addOrUpdateColumn(field.getRelTableName(), value);
                        LOGGER.log(Level.SEVERE, "updateZiaFields -> isRelatedComponent check :::: {0}", compID);
                    }
                    else
                    {
                        String columnName = field.getColumnName();
                        entity.addOrUpdateColumn(columnName, value);
                        // Boolean results for BOOLEAN fields go to the query as 1 or 0, while the
                        // entity keeps the Boolean.
                        if(value instanceof Boolean && field.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())){
                            value = value == Boolean.TRUE ? 1 : 0;
                        }
                        updQry.addColumn(field.getColumnName(), value);
                    }
                }
            }
        }
    }
    
     /**
      * Inserts related-table rows linking mainPK to the given pks, skipping null values and empty
      * lists; failures are logged and rethrown.
      */
     public void populateRecToRelTable(ZCDelugeField field, Long mainPK, Object newPKs) throws Exception
    {
        try
        {
            if (newPKs != null && !(newPKs instanceof List && ((List<?>)newPKs).isEmpty()))
            {
                List<HashMap<String, Object>> rowDetailsList = DelugeUtil.getRelRowDetailsList(field, mainPK, newPKs);
                String relTableName = field.getRelTableName();
                DelugeUtil.populateUsingDOB(relTableName, rowDetailsList);
            }
        }catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE, "Not able to add record incase of lookup ::::", ex);
            throw ex;
        }
    }
    
    /**
     * Maps the write type to a lock error: insert and update use code 116, delete uses 117. Only
     * update names a field, and any other type throws IllegalStateException.
     */
    private ExecutionException getLockException(DelugeConstants.WriteType write, SQLException e, String formLinkName, String fieldLinkName, int errorLine)
    {
        switch (write)
        {
            case ADD:
            return ExecutionException.getInstance(116, "insertStatementErrorCause", "lockErrorWhileInsert", new String[]{formLinkName}, errorLine, e);
            case UPDATE:
            return ExecutionException.getInstance(116, "updateTaskError", "lockErrorWhileUpdate", new String[]{fieldLinkName, formLinkName}, errorLine, e);
            case DELETE:
            return ExecutionException.getInstance(117, "deleteTaskError", "lockErrorWhileDelete", new String[]{formLinkName}, errorLine, e);
            default:
            throw new IllegalStateException("Unexpected Value ::: " + write.toString());
        }
    }
    
    /**
     * Only ADD and UPDATE set a cause key; every type gets code 116 and a message naming the field
     * and the input value.
     */
    private ExecutionException getDuplicateKeyException(DelugeConstants.WriteType write, SQLException e, int errorLine, String fieldLinkName, String inputValue)
    {
        String causeKey = "";
        switch (write)
        {
            case ADD:
            causeKey = "insertStatementErrorCause";
            break;
            case UPDATE: causeKey = "updateTaskError";
        }
        return ExecutionException.getInstance(116, causeKey, "errorWhileUpdateDuplicateValue", new String[]{fieldLinkName, inputValue}, errorLine, e);
    }
    
    /**
     * @param message formated, must match {@code field_linkname_{CRITERIA}}
     * @return Field Linkname, in case of exception this will be return null
     */
    private String getFieldLinkName(String message)
    {
        try
        {
            // Takes the text after the last '.' up to the second-to-last '_'. For "t.Phone_x_y"
            // that gives "Phone"; if the indexes do not fit, the text "null" is returned.
            return message.substring(message.lastIndexOf(".") + 1, message.lastIndexOf("_", message.lastIndexOf("_") - 1));
        }catch(Exception e)
        {
            return "null";
        }
    }
    
    /**
     * Reads the first group entity for the value object's pks (from the current entities when the
     * value object is current) and copies the values named by the group field's combined lookup
     * properties into a map. Returns null when no entity is found.
     */
    private HashMap<String,Object> getGroupFieldsAsMap(ValueInterface valObj, ExecutionReferencer referencer)
    {
        ZCDelugeField groupField = (ZCDelugeField)valObj.getNViewComponent();
        RunTimeForm liveForm = referencer.getRunTimeApp(groupField.getForm().getAppID()).getForm(groupField.getGroupFormId());
        List<Entity> entities = valObj.isCurrentEntity() ? liveForm.getEntitySet().getCurrentEntityList(valObj.getPKs()) : liveForm.getEntitySet().getEntity(valObj.getPKs());
        HashMap<String, Object> valueMap = null;
        if (!entities.isEmpty())
        {
            Entity lookupEntity = entities.get(0);
            valueMap = new HashMap<>();
            Map<String,Object> elements = lookupEntity.getEntityElements();
            for (Map<String,Object> var : groupField.getCombinedLookupProp())
            {
                for(String fieldName : var.keySet())
                {
                    Object value = elements.get(fieldName);
                    valueMap.put(fieldName, value);
                }
            }
        }
        return valueMap;
    }
    
    /**
     * Maps each form field's component id to the entity's value, taking the related table name as
     * the column when the field has one. Fields whose column is absent from the entity are left
     * out instead of mapped to null.
     */
    public static HashMap<Long, Object> getCompIdvsValue(ZCDelugeForm form, Entity entity) throws Exception
    {
        HashMap<Long, Object> formComps = new HashMap();
        for (ZCDelugeField field : form.getFormFields())
        {
            String columnName = (field.getRelTableName() != null) ? field.getRelTableName() : field.getColumnName();
            if (entity.hasColumn(columnName))
            {
                formComps.put(field.getComponentID(), entity.getValue(columnName));
            }
        }
        return formComps;
    }
}
