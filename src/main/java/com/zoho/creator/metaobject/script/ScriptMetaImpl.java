/*
 * Finds, for one script id, which modules, common components, module components, connections, page
 * parameters and app variables the script refers to, by querying database tables filtered on that
 * id as WORKFLOW_ID. Each getter loads its result lazily on the first call, using double-checked
 * locking on this instance. The result is kept in a volatile field, and later calls return the
 * same unmodifiable collection without another query. Nothing clears these fields, so each result
 * reflects the data at the time of that getter's first successful load. All six loaders lock the
 * same monitor, so a slow first load of one kind delays first loads of the others on the same
 * instance.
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
import com.zoho.creator.entitymodel.appcreator.WF_In_File_ModuleComp;
import com.zoho.creator.entitymodel.appcreator.Workflow_In_File_Module;
import com.zoho.creator.metaobject.MetaException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ScriptMetaImpl implements ScriptMeta {
  private final Long scriptId;
  
  /**
   * Each cache field stays null until its getter's query succeeds; volatile lets the unlocked null
   * check see a fully built collection published by another thread.
   */
  private volatile Set<Long> formIds;
  private volatile Set<Long> commonComponentIds;
  private volatile Set<Long> formComponentIds;
  private volatile Map<Long, String> connectionIdVsNameMap;
  private volatile Set<Long> pageParamIds;
  private volatile Set<Long> appVariableIds;
  
  /**
   * Builds a new instance on every call, so two callers that each use getInstance do not share
   * cached results.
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
    // Read without the lock; a non-null value is always a finished unmodifiable set, because the
    // field is assigned only after the row loop completes.
    if(formIds != null) {
      return formIds;
    }

    synchronized (this) {
      // Checked again under the lock because another thread may have finished the load while this
      // one waited; without it the query would run twice.
      if(formIds == null) {
        SelectQuery moduleSelectQuery = new SelectQueryImpl(new Table("Workflow_Files"));
        // Joins the workflow file table to Workflow_In_File_Module, which supplies the MODULE_ID
        // column read below.
        moduleSelectQuery.addJoin(Workflow_In_File_Module.getFileIdJoin(2));
        moduleSelectQuery.addSelectColumn(new Column("Workflow_In_File_Module","MODULE_ID"));
        // Restricts rows to this script's WORKFLOW_ID; every loader in this class builds its
        // filter from scriptId this way.
        moduleSelectQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), this.scriptId, 0));
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(moduleSelectQuery)) {
          // The first next() both tests for an empty result and moves onto row one, which is why a
          // do-while follows; a plain while loop would skip the first row.
          if(dataSet.next()) {
            Set<Long> tempModuleSet = new HashSet<>();
            do {
              // Rows repeating a module id collapse into one entry because the values go into a
              // HashSet.
              tempModuleSet.add((Long)dataSet.getValue("MODULE_ID"));
            } while (dataSet.next());
            formIds = Collections.unmodifiableSet(tempModuleSet);
          } else {
            // An empty result is still cached as an immutable empty set, so a script with no
            // modules is not queried again.
            formIds = Set.of();
          }
        }
        catch (ZCLSQLException exception) {
          // On a database error the field stays null, so the next call retries the query;
          // try-with-resources closes the data set before the MetaException propagates.
          throw new MetaException(exception);
        }
      }
    }
    return formIds;
  }

  @Override
  public Set<Long> getCommonComponentIdsInScript() throws MetaException {
    if(commonComponentIds != null) {
      return commonComponentIds;
    }

    synchronized (this) {
      // Same double-checked load as getModuleIdsInScript, but it joins WF_In_File_CommonComps and
      // collects COMMON_COMP_ID.
      if(commonComponentIds == null) {
        SelectQuery commonCompsQuery = new SelectQueryImpl(new Table("Workflow_Files"));
        commonCompsQuery.addJoin(WF_In_File_CommonComps.getFileIdJoin(2));
        commonCompsQuery.addSelectColumn(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"));
        commonCompsQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files","WORKFLOW_ID"),this.scriptId,0));
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(commonCompsQuery)) {
          if(dataSet.next()) {
            Set<Long> tempCommonComponentSet = new HashSet<>();
            do {
              tempCommonComponentSet.add((Long)dataSet.getValue("COMMON_COMP_ID"));
            }
            while (dataSet.next());
            this.commonComponentIds = Collections.unmodifiableSet(tempCommonComponentSet);
          }
          else {
            this.commonComponentIds = Set.of();
          }
        }
        catch (ZCLSQLException exception) {
          throw new MetaException(exception);
        }
      }
    }

    return commonComponentIds;
  }
  @Override
  public Set<Long> getFormComponentIdsInScript() throws MetaException {
    if(formComponentIds != null) {
      return formComponentIds;
    }

    synchronized (this) {
      // Same pattern again, this time reading MODULE_COMPONENT_ID through the
      // WF_In_File_ModuleComp join.
      if(formComponentIds == null) {
        SelectQuery formCompsQuery = new SelectQueryImpl(new Table("Workflow_Files"));
        formCompsQuery.addJoin(WF_In_File_ModuleComp.getFileIdJoin(2));
        formCompsQuery.addSelectColumn(new Column("WF_In_File_ModuleComp","MODULE_COMPONENT_ID"));
        formCompsQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), this.scriptId, 0));
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(formCompsQuery)) {
          if(dataSet.next()) {
            Set<Long> tempFormComponentSet = new HashSet<>();
            do {
              tempFormComponentSet.add((Long)dataSet.getValue("MODULE_COMPONENT_ID"));
            }
            while (dataSet.next());
            this.formComponentIds = Collections.unmodifiableSet(tempFormComponentSet);
          }
          else {
            this.formComponentIds = Set.of();
          }
        }
        catch (ZCLSQLException exception) {
          throw new MetaException(exception);
        }
      }
    }
    return formComponentIds;
  }

  @Override
  public Map<Long, String> getConnectionsInScript() throws MetaException {
    if(connectionIdVsNameMap != null) {
      return connectionIdVsNameMap;
    }

    synchronized (this) {
      if(connectionIdVsNameMap == null) {
        SelectQuery selectQuery = new com.adventnet.ds.query.SelectQueryImpl(new Table("Workflow_Files"));
        // The first join links the workflow file table to Connections_In_Workflows by workflow id,
        // and the second reaches Connection_Details so each row also carries the connection's
        // LINK_NAME.
        selectQuery.addJoin(Connections_In_Workflows.getWorkflowIdJoin(2));
        selectQuery.addJoin(Connections_In_Workflows.getReversedConnectionIdJoin(2));
        selectQuery.addSelectColumn(new Column("Connections_In_Workflows","CONNECTION_ID"));
        selectQuery.addSelectColumn(new Column("Connection_Details","LINK_NAME"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), this.scriptId, 0));
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
          if(dataSet.next()) {
            Map<Long, String> tempConnectionIdToNameMap = new HashMap<>();
            do {
              Long connectionId = (Long)dataSet.getValue("CONNECTION_ID");
              String connectionName = (String)dataSet.getValue("LINK_NAME");

              // If a connection id appears in several rows, put keeps the name from the last row
              // read; rows (5, "a") then (5, "b") yield {5="b"}.
              tempConnectionIdToNameMap.put(connectionId, connectionName);
            } while (dataSet.next());
            this.connectionIdVsNameMap = Collections.unmodifiableMap(tempConnectionIdToNameMap);
          }
          else {
            // Map.of() is immutable, matching the unmodifiable map returned when rows exist.
            this.connectionIdVsNameMap = Map.of();
          }
        }
        catch (ZCLSQLException exception) {
          throw new MetaException(exception);
        }
      }
    }
    return connectionIdVsNameMap;
  }

  @Override
  public Set<Long> getPageParamIdsInScript() throws MetaException {
    if(pageParamIds != null) {
      return pageParamIds;
    }

    synchronized (this) {
      if(pageParamIds == null) {
        SelectQuery selectQuery = new SelectQueryImpl(
          new Table("Workflow_Files")
        );

        // Reads PARAM_ID through the Page_Params_In_WF join, filtered on the same WORKFLOW_ID as
        // the other loaders.
        selectQuery.addJoin(Page_Params_In_WF.getFileIdJoin(2));
        selectQuery.addSelectColumn(new Column("Page_Params_In_WF", "PARAM_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), scriptId, 0));
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
          if(dataSet.next()) {
            Set<Long> tempPageParamIds = new HashSet<>();
            do {
              Long paramId = (Long)dataSet.getValue("PARAM_ID");
              tempPageParamIds.add(paramId);
            } while (dataSet.next());
            pageParamIds = Collections.unmodifiableSet(tempPageParamIds);
          } else {
            pageParamIds = Set.of();
          }
        }
        catch (ZCLSQLException exception) {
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
      if(appVariableIds == null) {
        // Unlike the other loaders, this one queries App_Variable_References alone with no join to
        // Workflow_Files, and filters on that table's own WORKFLOW_ID column.
        SelectQuery selectQuery = new SelectQueryImpl(
          new Table("App_Variable_References")
        );
        selectQuery.addSelectColumn(new Column("App_Variable_References","VARIABLE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_References","WORKFLOW_ID"), this.scriptId, 0));
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
          if(dataSet.next()) {
            Set<Long> tempAppVariableIds = new HashSet<>();
            do {
              tempAppVariableIds.add((Long)dataSet.getValue("VARIABLE_ID"));
            } while (dataSet.next());
            appVariableIds = Collections.unmodifiableSet(tempAppVariableIds);
          } else {
            // Collections.emptySet() is also immutable, so callers get the same read-only result
            // here as from the other getters' empty cases.
            appVariableIds = Collections.emptySet();
          }
        }
        catch (ZCLSQLException exception) {
          throw new MetaException(exception);
        }
      }
    }
    return appVariableIds;
  }
}
