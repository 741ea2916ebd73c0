package com.adventnet.appcreator.populate.deluge;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class exposes all the information for a particular workflow.
 *  It exposes the hashtables for retrieving the information for the mapping.
 *  It also holds the workflow object which is used to write to the DB.
 *
 */
public class DelugevalueObj {
    private static Logger out = Logger.getLogger(DelugevalueObj.class.getName());
    /**
     * Starts as an empty WorkFlow until setWorkflow replaces it.
     */
    WorkFlow workflow = new WorkFlow();
    /**
     * Rows keyed by table name. A second add for the same table replaces the earlier row.
     */
    HashMap relvarTableRowHash = new HashMap();
    DataObject dataObject = null;
    HashMap wfTemplateVarsHash = new HashMap();
    HashMap relvarDeclarationHash = new HashMap();
    HashMap relvarsRowHash = new HashMap();
    HashMap externalAndWorkflowTemplatesDataHash = new HashMap();
    List workflowArrayVariableList = new ArrayList();
    HashMap workflowContextHash = new HashMap();
    List iteratTaskContextList = new ArrayList();
    List collIteratTaskContextList = new ArrayList();
    List dOContextList = new ArrayList();
    List iterateTableInDOContextList = new ArrayList();
    HashMap symbolNameDeclarationHash = new HashMap();
    /**
     * Workflow names from addWorkFlowCall. Duplicates are kept, and isWorkFlowCall only tests
     * membership.
     */
    List workflowCallList = new ArrayList();
    List collVariableList = new ArrayList();
    HashMap collectionDeclHash = new HashMap();
    /**
     * Unlike the HashMaps, this Hashtable rejects null keys and null values.
     */
    Hashtable indexExpressionHash = new Hashtable();
    /**
     * nViewName, symbolAlias and dataObject stay null until their setters are called.
     */
    String nViewName = null;
    SymbolAliasImpl symbolAlias = null;

    /**
     * Returns the row stored for the given table.
     * @param tableName the table name
     * @return the stored Row, or null
     */
    public Row getRowForTable(String tableName)
            throws Exception {
        // Returns null for a table that was never added.
        Row toReturnRow = (Row) relvarTableRowHash.get(tableName);
        return toReturnRow;
    }

    /**
     * this method checks for the row in the DB. If not found then
     * returns the row in the workflow object.
     *
     *
     */
    public Row getRowForTableFromBoth(String tableName) throws Exception {
        // The DB row takes precedence. The row stored here is used only when the DB lookup returns
        // null.
        Row relvarsRow = WELUtil.getRowForTableFromDB(tableName);
        if (relvarsRow == null) {
            return getRowForTable(tableName);
        } else {
            return relvarsRow;
        }
    }

    /**
     * Add the table and it row to the hashmap
     *
     */
    public void addToRelvarTableRowHash(String tableName, Row relvarToTableRow)
            throws Exception {
        // Overwrites any row already stored for this table name.
        relvarTableRowHash.put(tableName, relvarToTableRow);
    }

    /**
     * sets the dataobject which contains all the rows for the
     * worflow and the relvars which are being used.
     */
    public void setDataObject(DataObject dataObject) {
        this.dataObject = dataObject;
    }

    public DataObject getDataObject() {
        return dataObject;
    }

    public void setWfTemplateVarsHash(HashMap wfTemplateVarsHash) {
        // Each setter stores the caller's map or list itself, and each getter returns the stored
        // one. Changes made through either side are shared.
        this.wfTemplateVarsHash = wfTemplateVarsHash;
    }

    public HashMap getWfTemplateVarsHash() {
        return this.wfTemplateVarsHash;
    }

    public void setRelvarDeclarationHash(HashMap relvarDeclarationHash) {
        this.relvarDeclarationHash = relvarDeclarationHash;
    }

    public HashMap getRelvarDeclarationHash() {
        return this.relvarDeclarationHash;
    }

    public void setRelvarsRowHash(HashMap relvarsRowHash) {
        this.relvarsRowHash = relvarsRowHash;
    }

    public HashMap getRelvarsRowHash() {
        return this.relvarsRowHash;
    }

    public void setExternalAndWorkflowTemplatesDataHash(HashMap externalAndWorkflowTemplatesDataHash) {
        this.externalAndWorkflowTemplatesDataHash = externalAndWorkflowTemplatesDataHash;
    }

    public HashMap getExternalAndWorkflowTemplatesDataHash() {
        return this.externalAndWorkflowTemplatesDataHash;
    }

    public void setWorkflowArrayVariableList(List workflowArrayVariableList) {
        this.workflowArrayVariableList = workflowArrayVariableList;
    }

    public List getWorkflowArrayVariableList() {
        return this.workflowArrayVariableList;
    }

    public void setWorkflowContextHash(HashMap workflowContextHash) {
        this.workflowContextHash = workflowContextHash;
    }

    public HashMap getWorkflowContextHash() {
        return this.workflowContextHash;
    }

    /**
     * Sets the list of iterate tasks which have
     * NonArray type as the list variable.
     *
     *
     */
    public void setIteratTaskContextList(List iteratTaskContextList) {
        // Holds only iterate tasks whose list variable is of a non-array type. Array-type ones go
        // to collIteratTaskContextList.
        this.iteratTaskContextList = iteratTaskContextList;
    }

    public List getIteratTaskContextList() {
        return iteratTaskContextList;
    }

    /**
     * Sets the list of iterate tasks which have
     * Array type as its List Variable.
     *
     *
     */
    public void setCollIteratTaskContextList(List collIteratTaskContextList) {
        this.collIteratTaskContextList = collIteratTaskContextList;
    }

    public List getCollIteratTaskContextList() {
        return collIteratTaskContextList;
    }

    public void setDOContextList(List dOContextList) {
        this.dOContextList = dOContextList;
    }

    public List getDOContextList() {
        return dOContextList;
    }

    public void setIterateTableInDOContextList(List iterateTableInDOContextList) {
        this.iterateTableInDOContextList = iterateTableInDOContextList;
    }

    public List getIterateTableInDOContextList() {
        return this.iterateTableInDOContextList;
    }

    /**
     * This method sets the hash for all declared tasks.
     * The key will be the task name and the value will be
     * the declaration.
     *
     *
     */
    public void setSymbolNameDeclarationHash(HashMap symbolNameDeclarationHash) {
        this.symbolNameDeclarationHash = symbolNameDeclarationHash;
    }

    public HashMap getSymbolNameDeclarationHash() {
        return symbolNameDeclarationHash;
    }

    public void addWorkFlowCall(String wfName) {
        //Adding the workflow to the List.
        workflowCallList.add(wfName);
    }

    public boolean isWorkFlowCall(String wfName) {
        //Checking whether the workflow is in the List.
        return workflowCallList.contains(wfName);
    }

    /**
     * This methods holds all the tasks that have been
     * declared as Array Type
     *
     */
    public List getCollectionVariableList() {
        // Returns the stored list, so callers can add to it directly.
        return collVariableList;
    }

    public void setCollectionVariableList(List collVariableList) {
        this.collVariableList = collVariableList;
    }

    /**
     * collectionDeclHash contains the tablename and its row as object in creator.
     */
    public HashMap getCollectionDeclHash() {
        return collectionDeclHash;
    }

    public void setCollectionDeclHash(HashMap collectionDeclHash) {
        this.collectionDeclHash = collectionDeclHash;
    }

    public void setIndexExpressionHash(Hashtable indexExpressionHash) {
        this.indexExpressionHash = indexExpressionHash;
    }

    public Hashtable getIndexExpressionHash() {
        return indexExpressionHash;
    }

    public String getNViewName() {
        return nViewName;
    }

    /**
     * The parameter name differs from the field, but it sets nViewName.
     */
    public void setNViewName(String viewName) {
        this.nViewName = viewName;
    }

    public SymbolAliasImpl getSymbolAlias() {
        return symbolAlias;
    }

    public void setSymbolAlias(SymbolAliasImpl symbolAlias) {
        this.symbolAlias = symbolAlias;
    }

    /**
     * This method returns the workflow object which has information
     * about the current workflow.
     *
     */
    public WorkFlow getWorkflow() {
        return workflow;
    }

    /** This method sets the workflow to the object which is
     * populated during the parsing.
     */
    public void setWorkflow(WorkFlow workflow) {
        // Replaces the current WorkFlow, so anything built into the old one is no longer reached
        // through this object.
        this.workflow = workflow;
    }
}
