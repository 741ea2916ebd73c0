/*
 * Answers the ScriptMeta questions for one script id by querying the database on the first request
 * and keeping the result for the life of the instance. Every getter follows the same pattern: an
 * unlocked read of its volatile field, a second check inside synchronized(this), then a query
 * filtered on WORKFLOW_ID equal to the script id. The rows are gathered into a collection and
 * published as an unmodifiable view or an immutable empty collection. Module, common component,
 * page parameter and connection lookups start from Workflow_Files and join a link table, while app
 * variables are read straight from App_Variable_References. A database failure becomes a
 * MetaException and leaves the field null, so the next call queries again.
 */
package com.zoho.creator.metaobject.script;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Connections_In_Workflows;
import com.zoho.creator.entitymodel.appcreator.Page_Params_In_WF;
import com.zoho.creator.entitymodel.appcreator.WF_In_File_CommonComps;
import com.zoho.creator.entitymodel.appcreator.Workflow_In_File_Module;
import com.zoho.creator.metaobject.MetaException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ScriptMetaImpl implements ScriptMeta {
    
    /**
     * Fixed at construction; every query below filters on it, so one instance never describes more
     * than one script.
     */
    private final Long scriptId;
    /**
     * Each of these five fields stays null until its getter first succeeds, then holds a
     * collection that is never replaced. volatile makes the fully built collection visible to
     * threads that take the unlocked fast path.
     */
    private volatile Set<Long> formIds;
    private volatile Set<Long> commonComponentIds;
    private volatile Map<Long, String> connectionIdVsNameMap;
    private volatile Set<Long> pageParamIds;
    private volatile Set<Long> appVariableIds;
    
    /**
     * Builds a fresh instance on every call, so cached results are not shared between instances,
     * and a new instance queries the database again.
     */
    public static ScriptMetaImpl getInstance(Long scriptId) {
        return new ScriptMetaImpl(scriptId);
    }
    
    public ScriptMetaImpl(Long scriptId) {
        this.scriptId = scriptId;
    }

    @Override
    public Long getScriptId() {
        return scriptId;
    }

    @Override
    public Set<Long> getModuleIdsInScript() throws MetaException {
        // Fast path without locking. Once loaded, the set is returned as is, and that includes an
        // empty set, which is how a script with no modules avoids repeated queries.
        if (formIds != null) {
            return formIds;
        }
        // All five getters lock the same object, so first loads of different collections for one
        // instance run one after another. The null check is repeated here because another thread
        // may have filled the field while this one waited.
        synchronized (this) {
            if (formIds == null) {
                SelectQuery moduleSelectQuery = new SelectQueryImpl(new Table("Workflow_Files"));
                moduleSelectQuery.addJoin(Workflow_In_File_Module.getFileIdJoin(2));
                moduleSelectQuery.addSelectColumn(new Column("Workflow_In_File_Module", "MODULE_ID"));
                moduleSelectQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), scriptId, 0));
                // try-with-resources closes the data set whether rows are read, none are found or
                // the query throws.
                try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(moduleSelectQuery)){
                    // Reading the first row decides the shape: at least one row builds a new set,
                    // while no rows stores the immutable empty set.
                    if (dataSet.next()) {
                        Set<Long> tempModuleSet = new HashSet<>();
                        do {
                            // A module id that appears on several rows collapses into one entry
                            // because the target is a set.
                            tempModuleSet.add(((Long)dataSet.getValue("MODULE_ID")));
                        } while (dataSet.next());
                        // Only this unmodifiable view escapes, and the backing HashSet is held
                        // nowhere else, so callers cannot change the cached contents.
                        formIds = Collections.unmodifiableSet(tempModuleSet);
                    } else {
                        formIds = Set.of();
                    }
                } catch (ZCLSQLException exception) {
                    throw new MetaException(exception);
                }
            }
        }
        return formIds;
    }

    @Override
    public Set<Long> getCommonComponentIdsInScript() throws MetaException {
        if (commonComponentIds != null) {
            return commonComponentIds;
        }
        synchronized (this) {
            // Same lazy, locked load as the module lookup, but over the common component link
            // table.
            if (commonComponentIds == null) {
                SelectQuery commonCompsQuery = new SelectQueryImpl(new Table("Workflow_Files"));
                commonCompsQuery.addJoin(WF_In_File_CommonComps.getFileIdJoin(2));
                commonCompsQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
                commonCompsQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), scriptId, 0));
                try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(commonCompsQuery)){
                    if (dataSet.next()) {
                        Set<Long> tempCommonComponentSet = new HashSet<>();
                        do {
                            tempCommonComponentSet.add(((Long)dataSet.getValue("COMMON_COMP_ID")));
                        } while (dataSet.next());
                        commonComponentIds = Collections.unmodifiableSet(tempCommonComponentSet);
                    } else {
                        commonComponentIds = Set.of();
                    }
                } catch (ZCLSQLException exception) {
                    throw new MetaException(exception);
                }
            }
        }
        return commonComponentIds;
    }

    @Override
    public Map<Long, String> getConnectionsInScript() throws MetaException {
        if (connectionIdVsNameMap != null) {
            return connectionIdVsNameMap;
        }
        synchronized (this) {
            if (connectionIdVsNameMap == null) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_Files"));
                // These two joins bring Connections_In_Workflows and Connection_Details into the
                // query, which supply the CONNECTION_ID and LINK_NAME columns selected below.
                selectQuery.addJoin(Connections_In_Workflows.getWorkflowIdJoin(2));
                selectQuery.addJoin(Connections_In_Workflows.getReversedConnectionIdJoin(2));
                selectQuery.addSelectColumn(new Column("Connections_In_Workflows","CONNECTION_ID"));
                selectQuery.addSelectColumn(new Column("Connection_Details","LINK_NAME"));
                selectQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), scriptId, 0));
                try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                    if (dataSet.next()) {
                        Map<Long, String> tempConnectionIdToNameMap = new HashMap<>();
                        do {
                            Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
                            String connectionName = (String) dataSet.getValue("LINK_NAME");
                            // If the same connection id appears on several rows, put keeps the
                            // name from the last row read; for example, rows (7, "a") then (7,
                            // "b") leave 7 mapped to "b".
                            tempConnectionIdToNameMap.put(connectionId, connectionName);
                        } while (dataSet.next());
                        connectionIdVsNameMap = Collections.unmodifiableMap(tempConnectionIdToNameMap);
                    } else {
                        // Map.of() is immutable, so callers cannot modify the empty case either.
                        connectionIdVsNameMap = Map.of();
                    }
                } catch (ZCLSQLException exception) {
                    throw new MetaException(exception);
                }
            }
        }
        return connectionIdVsNameMap;
    }

    @Override
    public Set<Long> getPageParamIdsInScript() throws MetaException {
        if (pageParamIds != null) {
            return pageParamIds;
        }
        synchronized (this) {
            if (pageParamIds == null) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_Files"));
                // Page parameters are found through Page_Params_In_WF joined to the script's
                // Workflow_Files row.
                selectQuery.addJoin(Page_Params_In_WF.getFileIdJoin(2));
                selectQuery.addSelectColumn(new Column("Page_Params_In_WF", "PARAM_ID"));
                selectQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), scriptId, 0));
                try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                    if (dataSet.next()) {
                        Set<Long> tempPageParamIds = new HashSet<>();
                        do {
                            Long paramId = (Long) dataSet.getValue("PARAM_ID");
                            tempPageParamIds.add(paramId);
                        } while (dataSet.next());
                        pageParamIds = Collections.unmodifiableSet(tempPageParamIds);
                    } else {
                        pageParamIds = Set.of();
                    }
                } catch (ZCLSQLException exception) {
                    throw new MetaException(exception);
                }
            }
        }
        return pageParamIds;
    }

    @Override
    public Set<Long> getAppVariableIdsInScript() throws MetaException {
        if(appVariableIds != null) {
            return appVariableIds;
        }
        synchronized (this) {
            if (appVariableIds == null) {
                // No join to Workflow_Files is made here: App_Variable_References carries
                // WORKFLOW_ID itself, so the filter applies to it directly.
                SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Variable_References"));
                selectQuery.addSelectColumn(new Column("App_Variable_References","VARIABLE_ID"));
                selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_References", "WORKFLOW_ID"), scriptId, 0));
                try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                    if (dataSet.next()) {
                        Set<Long> tempAppVariableIds = new HashSet<>();
                        do {
                            tempAppVariableIds.add(((Long)dataSet.getValue("VARIABLE_ID")));
                        } while (dataSet.next());
                        appVariableIds = Collections.unmodifiableSet(tempAppVariableIds);
                    } else {
                        // Collections.emptySet() is immutable like the Set.of() used by the other
                        // getters, so every empty result behaves alike for callers.
                        appVariableIds = Collections.emptySet();
                    }
                } catch (ZCLSQLException exception) {
                    throw new MetaException(exception);
                }
            }
        }
        return appVariableIds;
    }
}
