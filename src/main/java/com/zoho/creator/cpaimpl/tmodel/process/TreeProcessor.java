/*
 * Turns a tree of record-store nodes (forms or modules, with their field, relation, array and
 * composite nodes) into database select queries, collected join sets, relation keys and an
 * indented debug dump. splitTreeAndGetExecSelectQueries walks the tree depth-first and opens a new
 * ExecutableSelectQuery whenever a branch cannot share the current query: one-to-many relations,
 * array fields, multi-user and list fields, or a query whose join count would pass 50.
 * getExecExpressionQuery instead puts every join of the tree into one query and throws when there
 * are more than 50. Each selected column is paired with a FieldColumn that records its record
 * store, table alias and the parent relation it hangs under.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.joinassist.FieldKey;
import com.zoho.creator.cpa.joinassist.FormFieldKey;
import com.zoho.creator.cpa.joinassist.ModuleFieldKey;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableExprQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableSelectQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.FieldColumn;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ArrayEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FArrayFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FChildLinkFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FChildRelatedFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FCompositeFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FMSUserFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FRelatedFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.GroupNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.JoinEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MChildRelationFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MListFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ModuleNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.impl.ToStringBuilderImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class TreeProcessor
{
  private static final Logger LOGGER = Logger.getLogger(com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor.class.getName());
  
  private static final String ALIGN_SPACES = "  ";
  
  /**
   * The constructor is private, so this eagerly built instance is the only one and getInstance
   * hands it out; the class keeps no per-call state.
   */
  private static final TreeProcessor INSTANCE = new TreeProcessor();
  
  private TreeProcessor() {}
  
  public static TreeProcessor getInstance() {
    return INSTANCE;
  }
  
  /**
   * A LinkedHashSet keeps joins in the order the depth-first walk first meets them and drops a
   * join already added from another branch, so a parent's joins come before its children's.
   */
  public Set<Join> getAllJoins(RecordStoreNode recordStoreNode) {
    Set<Join> joins = new LinkedHashSet();
    getAllJoinsRecursively(recordStoreNode, joins);
    return joins;
  }
  
  /**
   * The root query sits at index 0, and the recursion appends any further queries to the same
   * list. The result therefore holds at least one query, with split-off queries after it in the
   * order the walk creates them.
   */
  public List<ExecutableSelectQuery> splitTreeAndGetExecSelectQueries(RecordStoreNode recordStoreNode) throws Exception
  {
    List<ExecutableSelectQuery> formSelQueries = new ArrayList();
    
    // The index starts at -1 and is bumped after the add, so it ends at 0 and points at the root
    // query just added.
    int index = -1;
    formSelQueries.add(getNewExecutableSelectQuery(recordStoreNode));
    index++;
    getExecutableSelectQueriesRecursively(recordStoreNode, formSelQueries, index, 0);
    
    return formSelQueries;
  }
  

  /**
   * Unlike the split path, this builds a single flat query: the base table under its plain name,
   * its primary key, the given expression columns, and every join of the tree. The joins are not
   * split across queries, so a tree that needs more than 50 joins is rejected rather than spread
   * out.
   */
  public ExecutableExprQuery getExecExpressionQuery(RecordStoreNode recordStoreNode, List<Column> expressionCols)
    throws Exception
  {
    Table table = Table.getTable(recordStoreNode.getTableName());
    SelectQuery selQuery = new SelectQueryImpl(table);
    Column pkCol = Column.getColumn(recordStoreNode.getTableName(), recordStoreNode.getPKColumnName());
    selQuery.addSelectColumn(pkCol);
    selQuery.addSelectColumns(expressionCols);
    
    // getAllJoins does not go into multi-user field targets, so only their own joins are counted
    // here.
    Set<Join> joins = getInstance().getAllJoins(recordStoreNode);
    



    // 50 is the join limit named in the log and error text. For example, a tree yielding 51
    // distinct joins logs SEVERE and throws with errorInfo {formId, 51, 50}, while exactly 50
    // passes.
    if (joins.size() > 50) {
      String formId = null;
      // The error needs an identifier for the record store: a form gives its numeric form id as
      // text, and a module gives its table name. Any other node type ends with a validation error
      // instead of the limit error.
      if ((recordStoreNode instanceof FormNode)) {
        formId = String.valueOf(((FormNode)recordStoreNode).getFormId());
      } else if ((recordStoreNode instanceof ModuleNode)) {
        formId = ((ModuleNode)recordStoreNode).getTableName();
      } else {
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of RecordStoreNode", recordStoreNode.getClass().getName() });
      }
      LOGGER.log(Level.SEVERE, "Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} for RecordQuery-processExpressionFields", new Object[] { Integer.valueOf(joins.size()), Integer.valueOf(50) });
      String[] keys = { "formId", "givenJoinSize", "maxAllowedJoinSize" };
      Object[] values = { formId, Integer.valueOf(joins.size()), Integer.valueOf(50) };
      Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
      throw new com.zoho.creator.cpa.exception.LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object[] { Integer.valueOf(joins.size()) });
    }
    // The joins are added in the set's iteration order, which is the depth-first discovery order
    // from getAllJoins.
    for (Join join : joins) {
      selQuery.addJoin(join);
    }
    
    ExecutableExprQuery execExprQuery = new ExecutableExprQuery();
    execExprQuery.setSelectQuery(selQuery);
    execExprQuery.setExpressionColumns(expressionCols);
    
    return execExprQuery;
  }
  

  /**
   * Answers true as soon as any relation anywhere in the subtree is one-to-many, or any array
   * entity appears at any depth. A tree with only direct one-to-one relations and plain fields
   * gives false.
   */
  public boolean isOneToManyRelationship(RecordStoreNode recordStoreNode)
  {
    Collection<FieldNode> fieldNodes = recordStoreNode.getFieldNodes();
    for (FieldNode fieldNode : fieldNodes) {
      if ((fieldNode instanceof ConnectionEntity)) {
        ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
        if (connectionEntity.isOneToManyRelationShip()) {
          return true;
        }
        // A one-to-one relation can still lead to a one-to-many relation further down, so the
        // check goes into the related node before moving on.
        if (isOneToManyRelationship(connectionEntity.getRecordStoreNode()))
          return true;
      } else if ((fieldNode instanceof ArrayEntity)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Output is framed by start and end banner lines. The root is printed at level 0 with no indent,
   * and each nested record store is indented two more spaces per level.
   */
  public String getTraverseTreeString(RecordStoreNode storageCompNode)
  {
    StringBuilder builder = new StringBuilder();
    builder.append("\n **************** Tree Traversal Starts ****************");
    traverseTreeRecursively(storageCompNode, "", 0, builder);
    builder.append("\n **************** Tree Traversal Ends ****************\n");
    return builder.toString();
  }
  
  /**
   * Maps a join field node to the key form used by the join assist. Array fields and direct
   * relations are keyed by field name alone, while child relations also carry the id of the
   * referenced form or module, because there the field belongs to the other record store.
   */
  public FieldKey getFieldKeyForJoinField(JoinEntity joinEntity) throws DataValidationException
  {
    com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode joinFieldNode = (FieldNode)joinEntity;
    ZCField zcField = joinFieldNode.getZCField();
    // Form fields are named by label name. Anything else is cast to a module field and named by
    // field name, so a ZCField of another type would fail the cast.
    String joinFieldName = (zcField instanceof ZCFormField) ? ((ZCFormField)zcField).getLabelName() : ((ZCModuleField)zcField).getFieldName();
    
    // Array entities are checked before the ConnectionEntity cast below, so an array field is
    // never treated as a relation.
    if ((joinEntity instanceof ArrayEntity)) {
      return new FormFieldKey(joinFieldName);
    }
    
    com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity connectionEntity = (ConnectionEntity)joinEntity;
    
    if (connectionEntity.isChildRelation()) {
      RecordStoreNode refRecordStoreNode = connectionEntity.getRecordStoreNode();
      ZCRecordStore refZCRecordStore = refRecordStoreNode.getZCRecordStore();
      // The referenced store is the record store on the far side of the relation. Its form id or
      // module id is chosen by its type, and a store that is not a form is assumed to be a module.
      Long refRecordStoreId = (refZCRecordStore instanceof ZCForm) ? ((ZCForm)refZCRecordStore).getFormId() : ((ZCModule)refZCRecordStore).getModuleId();
      
      if (connectionEntity.isFormRelation()) {
        return new FormFieldKey(refRecordStoreId, joinFieldName);
      }
      if (connectionEntity.isModuleRelation()) {
        return new ModuleFieldKey(refRecordStoreId, joinFieldName);
      }
      throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Relation", joinEntity.getClass().getName() });
    }
    

    // For a direct relation the key holds only the field name, with no referenced store id.
    if (connectionEntity.isFormRelation())
      return new FormFieldKey(joinFieldName);
    if (connectionEntity.isModuleRelation()) {
      return new ModuleFieldKey(joinFieldName);
    }
    
    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Relation", joinEntity.getClass().getName() });
  }
  


  /**
   * Collects the joins of relation nodes and of other join-bearing nodes, and descends only
   * through relation nodes. Array and composite fields contribute their own joins, but their
   * nested nodes are not walked here.
   */
  private void getAllJoinsRecursively(RecordStoreNode recordStoreNode, Set<Join> joins)
  {
    Collection<FieldNode> fieldNodes = recordStoreNode.getFieldNodes();
    for (FieldNode fieldNode : fieldNodes) {
      if ((fieldNode instanceof ConnectionEntity)) {
        ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
        Collections.addAll(joins, connectionEntity.getJoins());
        // For a multi-user field only its own joins are taken, and the walk does not descend into
        // the node it points at.
        if (!(connectionEntity instanceof FMSUserFieldNode)) {
          getAllJoinsRecursively(connectionEntity.getRecordStoreNode(), joins);
        }
      }
      else if ((fieldNode instanceof JoinEntity)) {
        JoinEntity joinAttribute = (JoinEntity)fieldNode;
        Collections.addAll(joins, joinAttribute.getJoins());
      }
    }
  }
  
  /**
   * Fills the query at position index with the columns and joins of recordStoreNode, then handles
   * each field node in turn. noOfJoins is the running join count of that query; a branch that
   * starts a fresh query restarts its count at 0.
   */
  private void getExecutableSelectQueriesRecursively(RecordStoreNode recordStoreNode, List<ExecutableSelectQuery> exeSelQueries, int index, int noOfJoins) throws Exception
  {
    ExecutableSelectQuery executableSelQuery = exeSelQueries.get(index);
    SelectQuery selQuery = executableSelQuery.getSelectQuery();
    List<FieldColumn> fieldColumns = executableSelQuery.getFieldColumns();
    
    // The node's primary key is selected first so rows can be matched back to records.
    FieldColumn fieldColumn = getNewFieldColumn(recordStoreNode, null, null);
    selQuery.addSelectColumn(fieldColumn.getColumn());
    fieldColumns.add(fieldColumn);
    
    Collection<FieldNode> fieldNodes = recordStoreNode.getFieldNodes();
    for (FieldNode fieldNode : fieldNodes)
    {
      if ((fieldNode instanceof ConnectionEntity))
      {
        // Multi-user and list fields are tested before the general relation branch, because the
        // first matching instanceof wins and both are handled as relations inside this branch.
        if ((fieldNode instanceof FMSUserFieldNode)) {
          FMSUserFieldNode muFieldNode = (FMSUserFieldNode)fieldNode;
          
          // The new query is rooted at the current node, not the user table. Only the first join
          // of the field is added, and the query selects the owning record's key plus the related
          // user key, one row per link.
          ExecutableSelectQuery formSQ = getNewExecutableSelectQuery(recordStoreNode);
          exeSelQueries.add(formSQ);
          
          SelectQuery msUserQuery = formSQ.getSelectQuery();
          List<FieldColumn> msUserFieldColumns = formSQ.getFieldColumns();
          
          msUserQuery.addJoin(muFieldNode.getJoins()[0]);
          
          FieldColumn pkColumn = getNewFieldColumn(recordStoreNode, null, null);
          msUserQuery.addSelectColumn(pkColumn.getColumn());
          msUserFieldColumns.add(pkColumn);
          
          FieldColumn userIdColumn = getNewFieldColumn(null, fieldNode, CPAEnums.ExclusiveTableType.SYSREL_TABLE);
          msUserQuery.addSelectColumn(userIdColumn.getColumn());
          msUserFieldColumns.add(userIdColumn);
        } else if ((fieldNode instanceof MListFieldNode)) {
          MListFieldNode listFieldNode = (MListFieldNode)fieldNode;
          ExecutableSelectQuery exeSQ = getNewExecutableSelectQuery(recordStoreNode);
          exeSelQueries.add(exeSQ);
          
          SelectQuery listSelQuery = exeSQ.getSelectQuery();
          List<FieldColumn> listFieldColumns = exeSQ.getFieldColumns();
          
          listSelQuery.addJoin(listFieldNode.getJoins()[0]);
          
          FieldColumn pkColumn = getNewFieldColumn(recordStoreNode, null, null);
          listSelQuery.addSelectColumn(pkColumn.getColumn());
          listFieldColumns.add(pkColumn);
          
          FieldColumn listColumn = getNewFieldColumn(null, fieldNode, CPAEnums.ExclusiveTableType.MODULE_LIST_TABLE);
          listSelQuery.addSelectColumn(listColumn.getColumn());
          listFieldColumns.add(listColumn);
        } else {
          com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
          RecordStoreNode relFormNode = connectionEntity.getRecordStoreNode();
          
          // This is the count the current query would reach if this relation's joins were added to
          // it; it is committed only in the inline case below.
          int tempNoOfJoins = noOfJoins + connectionEntity.getNumberOfJoins();
          
          // A one-to-many relation would repeat parent rows, so its target gets its own query.
          // getNewExecutableSelectQuery builds that query from the parent table and the relation's
          // joins, and the recursion starts its join count at 0.
          if (connectionEntity.isOneToManyRelationShip()) {
            executableSelQuery = getNewExecutableSelectQuery(relFormNode);
            exeSelQueries.add(executableSelQuery);
            getExecutableSelectQueriesRecursively(relFormNode, exeSelQueries, exeSelQueries.size() - 1, 0);


          }
          else if (tempNoOfJoins > 50) {
            executableSelQuery = getNewExecutableSelectQuery(relFormNode);
            exeSelQueries.add(executableSelQuery);
            index = exeSelQueries.size() - 1;
            getExecutableSelectQueriesRecursively(relFormNode, exeSelQueries, index, 0);
            // After the split, selQuery and fieldColumns point at the newly created query, so any
            // columns for later fields of this node are appended there.
            selQuery = executableSelQuery.getSelectQuery();
            fieldColumns = executableSelQuery.getFieldColumns();
          } else {
            // Inline case: the relation's joins go into the current query and the target node's
            // columns are added to the same query through the same index.
            noOfJoins = tempNoOfJoins;
            Join[] joins = connectionEntity.getJoins();
            for (Join join : joins) {
              selQuery.addJoin(join);
            }
            getExecutableSelectQueriesRecursively(relFormNode, exeSelQueries, index, noOfJoins);
          }
          

          // The running count is re-read from the query actually held in selQuery, which now
          // includes any joins the recursion added to it.
          noOfJoins = selQuery.getJoins().size();
        }
      }
      else if ((fieldNode instanceof FArrayFieldNode)) {
        FArrayFieldNode arrayFieldNode = (FArrayFieldNode)fieldNode;
        FormNode nestedFormNode = (FormNode)arrayFieldNode.getNestedRecordStoreNode();
        
        // Array rows are many per parent, so the nested form always gets its own query with a
        // fresh join count.
        executableSelQuery = getNewExecutableSelectQuery(nestedFormNode);
        exeSelQueries.add(executableSelQuery);
        getExecutableSelectQueriesRecursively(nestedFormNode, exeSelQueries, exeSelQueries.size() - 1, 0);
      }
      else if ((fieldNode instanceof FCompositeFieldNode)) {
        FCompositeFieldNode cfNode = (FCompositeFieldNode)fieldNode;
        
        GroupNode groupNode = cfNode.getGroupNode();
        Collection<FieldNode> groupedFieldNodes = groupNode.getFieldNodes();
        
        // A composite field costs one join, the first of its joins. Up to the 50th it joins the
        // current query; the 51st starts a new query rooted at the same node.
        noOfJoins++;
        if (noOfJoins <= 50) {
          selQuery.addJoin(cfNode.getJoins()[0]);
        } else {
          // The current query is replaced for the rest of this node's fields, so later basic
          // fields and composites also go into the new query.
          ExecutableSelectQuery exeSelQuery = getNewExecutableSelectQuery(recordStoreNode);
          exeSelQueries.add(exeSelQuery);
          index = exeSelQueries.size() - 1;
          selQuery = exeSelQuery.getSelectQuery();
          fieldColumns = exeSelQuery.getFieldColumns();
          
          selQuery.addJoin(cfNode.getJoins()[0]);
          noOfJoins = 1;
          
          // The new query repeats the node's primary key so its rows can be linked back to the
          // same records as the query they were split from.
          fieldColumn = getNewFieldColumn(recordStoreNode, null, null);
          selQuery.addSelectColumn(fieldColumn.getColumn());
          fieldColumns.add(fieldColumn);
        }
        
        fieldColumn = getNewFieldColumn(null, cfNode, null);
        selQuery.addSelectColumn(fieldColumn.getColumn());
        fieldColumns.add(fieldColumn);
        
        // Each grouped sub-field is read from the composite's own table. Passing ALT_TABLE makes
        // the FieldColumn use the composite's alias and its owning form's parent relation.
        for (FieldNode groupedFieldNode : groupedFieldNodes) {
          fieldColumn = getNewFieldColumn(null, groupedFieldNode, CPAEnums.ExclusiveTableType.ALT_TABLE);
          selQuery.addSelectColumn(fieldColumn.getColumn());
          fieldColumns.add(fieldColumn);
        }
      } else if (((fieldNode instanceof FFieldNode)) || ((fieldNode instanceof MFieldNode)))
      {
        fieldColumn = getNewFieldColumn(null, fieldNode, null);
        selQuery.addSelectColumn(fieldColumn.getColumn());
        fieldColumns.add(fieldColumn);
      }
    }
  }
  
  /**
   * The query's base table and first columns depend on how the node hangs under its parent. A root
   * node starts from its own table with no columns. An array-nested node starts from its own
   * aliased table with the parent key and the array sort order. A related node starts from the
   * parent form's table, with the relation's joins and the parent's primary key.
   */
  private ExecutableSelectQuery getNewExecutableSelectQuery(RecordStoreNode recordStoreNode) throws Exception {
    ExecutableSelectQuery executableSelQuery = new ExecutableSelectQuery();
    List<FieldColumn> fieldColumns = new ArrayList();
    executableSelQuery.setFieldColumns(fieldColumns);
    executableSelQuery.setRecordStoreNode(recordStoreNode);
    
    SelectQuery selQuery = null;
    






    FieldNode rfNode = recordStoreNode.getParentRelValuedFieldNode();
    if (rfNode == null) {
      Table table = Table.getTable(recordStoreNode.getTableName());
      selQuery = new SelectQueryImpl(table);
    } else if ((rfNode instanceof FArrayFieldNode)) {
      Table table = Table.getTable(recordStoreNode.getTableName(), recordStoreNode.getTableAlias());
      selQuery = new SelectQueryImpl(table);
      FieldColumn parentPKFieldColumn = getParentPKFieldColumn(recordStoreNode);
      selQuery.addSelectColumn(parentPKFieldColumn.getColumn());
      fieldColumns.add(parentPKFieldColumn);
      selQuery.addSortColumns(((FArrayFieldNode)rfNode).getArrayFieldSortColumns());
    } else {
      // The parent of the relation field is cast to FormNode, so this branch expects a relation
      // owned by a form; a module-owned one would fail the cast.
      FormNode parentFormNode = (FormNode)rfNode.getParentNode();
      Table table = Table.getTable(parentFormNode.getTableName(), parentFormNode.getTableAlias());
      selQuery = new SelectQueryImpl(table);
      for (Join join : ((ConnectionEntity)rfNode).getJoins()) {
        selQuery.addJoin(join);
      }
      FieldColumn pkFieldColumn = getNewFieldColumn(parentFormNode, null, null);
      selQuery.addSelectColumn(pkFieldColumn.getColumn());
      fieldColumns.add(pkFieldColumn);
      
      // Sorting is added only for form related fields that report sorting support; the other
      // relation kinds keep the database order.
      if ((rfNode instanceof FRelatedFieldNode)) {
        FRelatedFieldNode fRelatedFieldNode = (FRelatedFieldNode)rfNode;
        if (fRelatedFieldNode.supportsSorting()) {
          selQuery.addSortColumns(fRelatedFieldNode.getSortColumns());
        }
      } 
    }
    
    executableSelQuery.setSelectQuery(selQuery);
    
    return executableSelQuery;
  }
  
  /**
   * Builds the column that holds the parent record's key inside a nested array row. It is read
   * through the nested node's alias but uses the parent store's primary key column name.
   */
  private FieldColumn getParentPKFieldColumn(RecordStoreNode recordStoreNode) throws Exception {
    FieldColumn fieldColumn = new FieldColumn();
    
    fieldColumn.setRecordStore(getRecordStore(recordStoreNode.getZCRecordStore()));
    fieldColumn.setTableAlias(recordStoreNode.getTableAlias());
    fieldColumn.ignoreZCField();
    fieldColumn.setColumn(new Column(recordStoreNode.getTableAlias(), recordStoreNode.getParentRecordStoreNode().getPKColumnName()));
    
    FieldNode rfNode = recordStoreNode.getParentRelValuedFieldNode();
    fieldColumn.setBaseRecordStore(getRecordStore(rfNode.getZCRecordStore()));
    fieldColumn.setBaseTableAlias(rfNode.getTableAlias());
    fieldColumn.setBaseJoinZCField(rfNode.getZCField());
    // Array nesting is never marked as a child relationship, which matches the array case in
    // getNewFieldColumn.
    fieldColumn.setChildRelationShip(false);
    
    return fieldColumn;
  }
  
  /**
   * Works in one of three modes. Given a record store node, it describes that node's primary key.
   * Given a field node with no table type, it describes a normal column. With a table type, it
   * describes a column from a composite, multi-user or list table. In every mode it then fills in
   * base details from the parent relation, if there is one.
   */
  private FieldColumn getNewFieldColumn(RecordStoreNode recordStoreNode, FieldNode fieldNode, CPAEnums.ExclusiveTableType exclusiveTableType)
    throws Exception {
    FieldColumn fieldColumn = new FieldColumn();
    FieldNode rfNode = null;
    
    if (recordStoreNode != null) {
      RecordStore recordStore = getRecordStore(recordStoreNode.getZCRecordStore());
      fieldColumn.setRecordStore(recordStore);
      fieldColumn.setTableAlias(recordStoreNode.getTableAlias());
      fieldColumn.ignoreZCField();
      fieldColumn.setColumn(new Column(recordStoreNode.getTableAlias(), recordStoreNode.getPKColumnName()));
      rfNode = recordStoreNode.getParentRelValuedFieldNode();
      
      // For nested array rows, the key column is labelled with the nested record identifier system
      // field of that form.
      if ((rfNode instanceof FArrayFieldNode)) {
        fieldColumn.setZCField(CPAImplUtil.MMB.getForm(recordStore.getId()).getFormField(CPAEnums.SystemField.NESTED_FORM_RECORD_IDENTIFIER.getLabelName()));
      }
    }
    else
    {
      // With neither a node nor a field there is nothing to describe, so this fails fast.
      if (fieldNode == null) {
        throw new DataProcessException("Invalid FORM_NODE OR FIELD_NODE to create the new instance of the class FieldColumn");
      }
      
      fieldColumn.setRecordStore(getRecordStore(fieldNode.getZCRecordStore()));
      fieldColumn.setZCField(fieldNode.getZCField());
      
      if (exclusiveTableType == null) {
        fieldColumn.setColumn(new Column(fieldNode.getTableAlias(), fieldNode.getColumnName()));
        fieldColumn.setTableAlias(fieldNode.getTableAlias());
        rfNode = ((RecordStoreNode)fieldNode.getParentNode()).getParentRelValuedFieldNode();
      } else if (exclusiveTableType.equals(CPAEnums.ExclusiveTableType.ALT_TABLE)) {
        fieldColumn.setColumn(new Column(fieldNode.getTableAlias(), fieldNode.getColumnName()));
        // Grouped fields sit under a GroupNode whose composite owns the alias and whose form
        // supplies the parent relation.
        FCompositeFieldNode cfNode = ((GroupNode)fieldNode.getParentNode()).getParentCompositeFieldNode();
        fieldColumn.setTableAlias(cfNode.getTableAlias());
        rfNode = ((FormNode)cfNode.getParentNode()).getParentRelValuedFieldNode();
      } else if (exclusiveTableType.equals(CPAEnums.ExclusiveTableType.SYSREL_TABLE)) {
        com.zoho.creator.cpaimpl.tmodel.fieldnodes.FMSUserFieldNode msUserFieldNode = (FMSUserFieldNode)fieldNode;
        fieldColumn.setColumn(new Column(msUserFieldNode.getRelTableAlias(), msUserFieldNode.getRelTableRefPKColumnName()));
        fieldColumn.setTableAlias(fieldNode.getTableAlias());
        rfNode = ((FormNode)fieldNode.getParentNode()).getParentRelValuedFieldNode();
      } else if (exclusiveTableType.equals(CPAEnums.ExclusiveTableType.MODULE_LIST_TABLE)) {
        MListFieldNode listFieldNode = (MListFieldNode)fieldNode;
        fieldColumn.setColumn(new Column(listFieldNode.getRelTableAlias(), listFieldNode.getRelTableRefPKColumnName()));
        fieldColumn.setTableAlias(fieldNode.getTableAlias());
        rfNode = ((RecordStoreNode)fieldNode.getParentNode()).getParentRelValuedFieldNode();
      } else {
        throw new DataProcessException("Invalid TABLE_TYPE to create the new instance of the class FieldColumn");
      }
    }
    // A column under the root has no parent relation, so its base details are cleared.
    if (rfNode == null) {
      fieldColumn.ignoreBaseStorageCompDetails();
    } else {
      fieldColumn.setBaseRecordStore(getRecordStore(rfNode.getZCRecordStore()));
      fieldColumn.setBaseTableAlias(rfNode.getTableAlias());
      fieldColumn.setBaseJoinZCField(rfNode.getZCField());
      boolean isChildRelationShip;
      if ((rfNode instanceof FArrayFieldNode)) { isChildRelationShip = false; } else {
        ConnectionEntity connectionEntity = (ConnectionEntity)rfNode;
        // Only the three child relation node types count as child relationships; other relations
        // and array fields give false.
        isChildRelationShip = (((connectionEntity instanceof FChildRelatedFieldNode)) || ((connectionEntity instanceof FChildLinkFieldNode)) || ((connectionEntity instanceof MChildRelationFieldNode)));
      }
      fieldColumn.setChildRelationShip(isChildRelationShip);
    }
    return fieldColumn;
  }
  

  /**
   * Printing one node adds its record store line at the current level, one line per field at level
   * + 1, nested blocks for relations, and a closing line back at the original level.
   */
  private void traverseTreeRecursively(RecordStoreNode recordStoreNode, String outerSpaces, int level, StringBuilder builder)
  {
    ToStringBuilderImpl toStrBuilder = null;
    try {
      // The string builder is fetched from the provider on each call, and any checked failure is
      // rethrown as a runtime exception.
      toStrBuilder = (ToStringBuilderImpl)CPAObjectProvider.getInstance().getToStringBuilderInstance();
    } catch (Exception e) {
      throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[0]);
    }
    
    // Extra indentation is added only when outerSpaces is non-empty. The root, called with "",
    // prints flush left and its fields get two spaces; a child called with "  " becomes four, with
    // fields at six.
    if (StringUtils.isNotEmpty(outerSpaces)) {
      outerSpaces = outerSpaces + "  ";
    }
    builder.append("\n" + outerSpaces + level + "-RecordStore Node Starts-" + toStrBuilder.toStringRecordStore(getRecordStore(recordStoreNode.getZCRecordStore())));
    String innerSpaces = outerSpaces + "  ";
    level++;
    Collection<FieldNode> fieldNodes = recordStoreNode.getFieldNodes();
    for (FieldNode fieldNode : fieldNodes)
    {
      if ((fieldNode instanceof ConnectionEntity)) {
        if ((fieldNode instanceof FMSUserFieldNode)) {
          builder.append("\n" + innerSpaces + level + "-Form MultiUser Field Node -" + toStrBuilder.toStringFormFieldId(((FFieldNode)fieldNode).getFormCompId()));
        } else {
          ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
          // Multi-user fields print a single line and are not expanded; other relations print
          // start and end markers around the recursive dump of their target.
          String relationShipCardinality = connectionEntity.isOneToManyRelationShip() ? "O2M" : "O2O";
          
          String relationShip = connectionEntity instanceof FChildRelatedFieldNode? "Child RelationShip" :
            connectionEntity instanceof FChildLinkFieldNode ? "Child RelationShip" :
            connectionEntity instanceof MChildRelationFieldNode ? "Child RelationShip" : "Direct RelationShip";
          
          String relValuedField = (fieldNode instanceof FFieldNode) ? toStrBuilder.toStringFormFieldId(((FFieldNode)fieldNode).getFormCompId()) : toStrBuilder.toStringModuleFieldId(((MFieldNode)fieldNode).getModuleCompId());
          
          builder.append("\n" + innerSpaces + level + "-" + relationShipCardinality + "-Rel Valued Entity Starts-" + relationShip + "-" + toStrBuilder.toStringRecordStore(getRecordStore(connectionEntity.getRecordStoreNode().getZCRecordStore())) + relValuedField);
          
          traverseTreeRecursively(connectionEntity.getRecordStoreNode(), innerSpaces, level, builder);
          builder.append("\n" + innerSpaces + level + "-" + relationShipCardinality + "-Rel Valued Entity Ends-" + relValuedField);
        }
      } else if ((fieldNode instanceof ArrayEntity)) {
        String arrayField = (fieldNode instanceof FFieldNode) ? toStrBuilder.toStringFormFieldId(((FArrayFieldNode)fieldNode).getFormCompId()) : null;
        builder.append("\n" + innerSpaces + level + "-Array Field-" + arrayField);
      } else if ((fieldNode instanceof FCompositeFieldNode)) {
        com.zoho.creator.cpaimpl.tmodel.fieldnodes.FCompositeFieldNode cfNode = (FCompositeFieldNode)fieldNode;
        builder.append("\n" + innerSpaces + level + "-Form Composite Field Starts-" + toStrBuilder.toStringFormFieldId(cfNode.getFormCompId()));
        Collection<FieldNode> groupNodes = cfNode.getGroupNode().getFieldNodes();
        for (FieldNode groupNode : groupNodes) {
          builder.append("\n" + innerSpaces + "  " + level + "-Grouped Component Field-" + toStrBuilder.toStringFormFieldId(((ZCFormField)groupNode.getZCField()).getFormComponentId()));
        }
        builder.append("\n" + innerSpaces + level + "-Form Composite Field Ends-" + toStrBuilder.toStringFormFieldId(cfNode.getFormCompId()));
      } else if (((fieldNode instanceof FFieldNode)) || ((fieldNode instanceof MFieldNode))) {
        String basicField = (fieldNode instanceof FFieldNode) ? toStrBuilder.toStringFormFieldId(((FFieldNode)fieldNode).getFormCompId()) : toStrBuilder.toStringModuleFieldId(((MFieldNode)fieldNode).getModuleCompId());
        
        builder.append("\n" + innerSpaces + level + "-Basic Field-" + basicField);
      }
    }
    // level was incremented for the fields, so level - 1 restores this node's own number on the
    // closing line. For the root that is 0.
    builder.append("\n" + outerSpaces + (level - 1) + "-RecordStore Node Ends-" + toStrBuilder.toStringRecordStore(getRecordStore(recordStoreNode.getZCRecordStore())));
  }
  
  /**
   * A form store gives a FormRecordStore by form id. Every other store is cast to ZCModule, so a
   * store of any other type fails here.
   */
  private RecordStore getRecordStore(ZCRecordStore zcRecordStore) {
    if ((zcRecordStore instanceof ZCForm)) {
      return new FormRecordStore(((ZCForm)zcRecordStore).getFormId());
    }
    return new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
  }

  /**
   * Uses the same naming and branching as getFieldKeyForJoinField but produces Relation objects.
   * Child relations carry the referenced store's id, and direct relations carry only the field
   * name.
   */
  public Relation getRelationForJoinField(ConnectionEntity connectionEntity) throws DataValidationException {
    FieldNode joinFieldNode = (FieldNode) connectionEntity;
    ZCField zcField = joinFieldNode.getZCField();
    
    String joinFieldName = (zcField instanceof ZCFormField) ? ((ZCFormField)zcField).getLabelName() :
        ((ZCModuleField)zcField).getFieldName();
    // A relation that is neither a form nor a module relation ends in a validation error in both
    // the child and the direct branches.
    if(connectionEntity.isChildRelation()) {
      RecordStoreNode refRecordStoreNode = connectionEntity.getRecordStoreNode();
      ZCRecordStore refZCRecordStore = refRecordStoreNode.getZCRecordStore();
      Long refRecordStoreId = (refZCRecordStore instanceof ZCForm) ? ((ZCForm)refZCRecordStore).getFormId() :
         	((ZCModule)refZCRecordStore).getModuleId();
      if(connectionEntity.isFormRelation()) {
        return new FormRelation(refRecordStoreId,joinFieldName);
      }
      else if(connectionEntity.isModuleRelation()){
        return new ModuleRelation(refRecordStoreId, joinFieldName);
      }
      else {
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
              new Object[] {"instance of Relation",connectionEntity.getClass().getName()});
      }
    }else {
      if(connectionEntity.isFormRelation()) {
        return new FormRelation(joinFieldName);
      }
      else if(connectionEntity.isModuleRelation()){
        return new ModuleRelation(joinFieldName);
      }
      else {
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
              new Object[] {"instance of Relation",connectionEntity.getClass().getName()});
      }
    }
  }
}
