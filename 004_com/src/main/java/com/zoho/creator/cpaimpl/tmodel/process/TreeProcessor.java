/*
 * Turns a tree of record-store nodes (forms or modules) into database queries or a readable dump.
 * Each node's field nodes are plain columns, composite fields with grouped sub-fields, or
 * connections that lead to a further record store. splitTreeAndGetExecSelectQueries descends the
 * tree and fills one shared list of ExecutableSelectQuery objects. It opens a new query for
 * multi-user or list fields, for one-to-many connections, and whenever the 50-join cap would be
 * passed. getNewExecutableSelectQuery and getNewFieldColumn build each query and its column
 * descriptors, tying nested stores back to their parent through the relation field. getAllJoins
 * and getExecExpressionQuery instead put every join of the tree into a single query.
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
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableExprQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableSelectQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.FieldColumn;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FChildLinkFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FChildRelatedFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FCompositeFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FMSUserFieldNode;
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

/**
 * Stateless singleton: the only fields are constants, so the one shared instance can serve every
 * caller.
 */
public class TreeProcessor {
	private static final Logger LOGGER = Logger.getLogger(TreeProcessor.class.getName());

	/**
	 * Indent unit that the traversal dump adds for each nesting level.
	 */
	private static final String ALIGN_SPACES = "  ";
	private static final TreeProcessor INSTANCE = new TreeProcessor();
	
	/**
	 * Private so that all callers go through getInstance.
	 */
	private TreeProcessor(){
		
	}
	
	public static TreeProcessor getInstance() {
		return INSTANCE;
	}

	/**
	 * Gathers joins depth-first in field order. The LinkedHashSet keeps first-seen order and keeps
	 * a join only once when two nodes return an equal Join.
	 */
	public Set<Join> getAllJoins(RecordStoreNode recordStoreNode) {
		Set<Join> joins = new LinkedHashSet<Join>();
		getAllJoinsRecursively(recordStoreNode,joins);
		return joins;
	}

	/**
	 * The result always holds at least the root query at position 0. Queries split off during the
	 * recursion are appended after it in the order they are created.
	 */
	public List<ExecutableSelectQuery> splitTreeAndGetExecSelectQueries(RecordStoreNode recordStoreNode) throws Exception{
		List<ExecutableSelectQuery> formSelQueries = new ArrayList<ExecutableSelectQuery>();
		// Starts at -1 and is incremented right after the root query is added, so the recursion
		// begins filling position 0.
		int index = -1;
		formSelQueries.add(getNewExecutableSelectQuery(recordStoreNode));
		index++;
		getExecutableSelectQueriesRecursively(recordStoreNode,formSelQueries,index,0);
		return formSelQueries;
	}

	/**
	 * Builds one query over the root table that selects its PK and the given expression columns,
	 * with every join in the tree. Nothing is split here, so a tree with more than 50 joins fails
	 * instead of being broken up.
	 */
	public ExecutableExprQuery getExecExpressionQuery(RecordStoreNode recordStoreNode,List<Column> expressionCols) throws Exception{
		Table table = Table.getTable(recordStoreNode.getTableName());
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column pkCol = Column.getColumn(recordStoreNode.getTableName(), recordStoreNode.getPKColumnName());
		selQuery.addSelectColumn(pkCol);
		selQuery.addSelectColumns(expressionCols);
		// Goes through the singleton, which is this same object.
		Set<Join> joins = TreeProcessor.getInstance().getAllJoins(recordStoreNode);
		// Same 50-join cap as the splitter. For example, 51 joins logs SEVERE and throws
		// LimitationException with formId, 51 and 50 in the error info.
		if(joins.size() > 50) {
			String formId = null;
			// The error info uses the numeric form id for forms and the table name for modules.
			// Any other node type throws DataValidationException instead of the limit error.
			if(recordStoreNode instanceof FormNode) {
				formId = String.valueOf(((FormNode)recordStoreNode).getFormId());
			}
			else if(recordStoreNode instanceof ModuleNode ) {
				formId = ((ModuleNode)recordStoreNode).getTableName(); 
			}
			else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
						  new Object[] {"instance of RecordStoreNode",recordStoreNode.getClass().getName()});
			}
			LOGGER.log(Level.SEVERE, "Number of Joins-{0} for Criteria Fields exceeded the limit MAX_NO_OF_JOINS-{1} for RecordQuery-processExpressionFields", new Object[] {joins.size(),50});
			
			String[] keys = {"formId","givenJoinSize","maxAllowedJoinSize"};
			Object[] values = {formId,joins.size(),50};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED,errorInfo , new Object[] {joins.size()});
		}
		for(Join join: joins) {
			selQuery.addJoin(join);
		}
		ExecutableExprQuery execExprQuery = new ExecutableExprQuery();
		execExprQuery.setSelectQuery(selQuery);
		execExprQuery.setExpressionColumns(expressionCols);
		return execExprQuery;
	}

	/**
	 * Returns true once any connection reached through connection nodes is one-to-many. Each
	 * node's own flag is checked before its store is searched, so the first hit ends the search.
	 */
	public boolean isOneToManyRelationship(RecordStoreNode recordStoreNode) {
		Collection<FieldNode> fieldNodes = recordStoreNode.getFieldNodes();
		for(FieldNode fieldNode : fieldNodes) {
			if(fieldNode instanceof ConnectionEntity) {
				ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
				if(connectionEntity.isOneToManyRelationShip()) {
					return true;
				}
				if(isOneToManyRelationship(connectionEntity.getRecordStoreNode())) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Wraps the recursive dump in banner lines; the root is printed at level 0 with no indent.
	 */
	public String getTraverseTreeString(RecordStoreNode storageCompNode) {
		StringBuilder builder = new StringBuilder();
		builder.append("\n **************** Tree Traversal Starts ****************");
		traverseTreeRecursively(storageCompNode,"", 0, builder);
		builder.append("\n **************** Tree Traversal Ends ****************\n");
		return builder.toString();
	}
	
	/**
	 * Builds a Relation from the connection node's field. Form fields are named by label name; any
	 * field that is not a ZCFormField is cast to ZCModuleField and named by field name.
	 */
	public Relation getRelationForJoinField(ConnectionEntity connectionEntity) throws DataValidationException {
		FieldNode joinFieldNode = (FieldNode) connectionEntity;
		ZCField zcField = joinFieldNode.getZCField();
		
		String joinFieldName = (zcField instanceof ZCFormField) ? ((ZCFormField)zcField).getLabelName() :
				((ZCModuleField)zcField).getFieldName();
		// Child relations also carry the id of the referenced store (a form id or a module id).
		// Direct relations carry only the field name.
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
				// A connection that is neither a form nor a module relation is rejected in both
				// branches.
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
	/**
	 * Connection nodes add their joins and, apart from multi-user nodes, are searched further.
	 * Other JoinEntity nodes only add their own joins because they have no sub-store to enter.
	 */
	private void getAllJoinsRecursively(RecordStoreNode recordStoreNode, Set<Join> joins) {
		Collection<FieldNode> fieldNodes = recordStoreNode.getFieldNodes();
		for(FieldNode fieldNode : fieldNodes) {
			if(fieldNode instanceof ConnectionEntity) {
				ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
				Collections.addAll(joins, connectionEntity.getJoins());
				if(!(connectionEntity instanceof FMSUserFieldNode)) {//MultiUser nodes are not descended into
					getAllJoinsRecursively(connectionEntity.getRecordStoreNode(),joins);
				}
			}
			else if(fieldNode instanceof JoinEntity) {
				JoinEntity joinAttribute = (JoinEntity) fieldNode;
				Collections.addAll(joins, joinAttribute.getJoins());
			}
		}
	}

	/**
	 * Fills the query at position index with this store's columns and joins. The locals selQuery,
	 * fieldColumns and index are reassigned when a split starts a new query, so later sibling
	 * fields in the loop go into the newest query. noOfJoins is the running join count of the
	 * current query.
	 */
	private void getExecutableSelectQueriesRecursively(RecordStoreNode recordStoreNode, List<ExecutableSelectQuery> exeSelQueries, int index, int noOfJoins) throws Exception {
		ExecutableSelectQuery executableSelQuery = exeSelQueries.get(index);
		SelectQuery selQuery = executableSelQuery.getSelectQuery();
		List<FieldColumn> fieldColumns = executableSelQuery.getFieldColumns();
		// Each store's PK is selected first. For a store joined into its parent's query, this adds
		// the nested store's PK beside the parent's.
		FieldColumn fieldColumn = getNewFieldColumn(recordStoreNode, null,null);//PK Column
		selQuery.addSelectColumn(fieldColumn.getColumn());
		fieldColumns.add(fieldColumn);
		Collection<FieldNode> fieldNodes = recordStoreNode.getFieldNodes();
		for(FieldNode fieldNode : fieldNodes) {
			if(fieldNode instanceof ConnectionEntity) {
				// A multi-user field gets a query of its own on the current store. That query
				// holds only the field's first join, the store PK and the referenced user id
				// column from the relation table. Because selQuery is reassigned, later sibling
				// fields are added to this query too.
				if(fieldNode instanceof FMSUserFieldNode) {
					FMSUserFieldNode muFieldNode = (FMSUserFieldNode) fieldNode;
					ExecutableSelectQuery formSQ = getNewExecutableSelectQuery(recordStoreNode);
					exeSelQueries.add(formSQ);
					index = exeSelQueries.size()-1;
					selQuery = formSQ.getSelectQuery();
					fieldColumns = formSQ.getFieldColumns();
					selQuery.addJoin(muFieldNode.getJoins()[0]);
					// The count restarts at 1 for the single join just added.
					noOfJoins = 1;
					fieldColumn = getNewFieldColumn(recordStoreNode,null,null);//PK
					selQuery.addSelectColumn(fieldColumn.getColumn());//PK Column
					fieldColumns.add(fieldColumn);//PK
					fieldColumn = getNewFieldColumn(null,fieldNode,CPAEnums.ExclusiveTableType.SYSREL_TABLE);
					selQuery.addSelectColumn(fieldColumn.getColumn());//User reference column
					fieldColumns.add(fieldColumn);							
				}
				else if(fieldNode instanceof MListFieldNode) {
					MListFieldNode listFieldNode = (MListFieldNode) fieldNode;
					ExecutableSelectQuery exeSQ = getNewExecutableSelectQuery(recordStoreNode);
					exeSelQueries.add(exeSQ);
					index = exeSelQueries.size()-1;
					selQuery = exeSQ.getSelectQuery();
					fieldColumns = exeSQ.getFieldColumns();
					selQuery.addJoin(listFieldNode.getJoins()[0]);
					noOfJoins = 1;
					fieldColumn = getNewFieldColumn(recordStoreNode,null,null);//PK
					selQuery.addSelectColumn(fieldColumn.getColumn());//PK Column
					fieldColumns.add(fieldColumn);//PK
					fieldColumn = getNewFieldColumn(null,fieldNode,CPAEnums.ExclusiveTableType.MODULE_LIST_TABLE);
					selQuery.addSelectColumn(fieldColumn.getColumn());//List reference column
					fieldColumns.add(fieldColumn);							
				}
				else {
					// Any other connection either joins the related store into the current query
					// or splits it into a new one.
					ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
					RecordStoreNode relFormNode = connectionEntity.getRecordStoreNode();
					// Example: the current query has 48 joins and the connection needs 3, so 51 >
					// 50 and the related store gets its own query, which starts again at 0 joins.
					int tempNoOfJoins = noOfJoins + connectionEntity.getNumberOfJoins();
					// One-to-many connections are always split off, whatever the join count.
					if(connectionEntity.isOneToManyRelationShip() || tempNoOfJoins > 50) {
						executableSelQuery = getNewExecutableSelectQuery(relFormNode);
						exeSelQueries.add(executableSelQuery);
						index = exeSelQueries.size()-1;
						// The recursion fills the new query at its index and may append more
						// queries. Afterwards the loop continues on the query created here for the
						// related store, not on the last one appended.
						getExecutableSelectQueriesRecursively(relFormNode,exeSelQueries,index,0);
						selQuery = executableSelQuery.getSelectQuery();
						fieldColumns = executableSelQuery.getFieldColumns();
					}
					else {
						// Inline case: the connection's joins go into the current query, and the
						// recursion keeps adding to the same query with the running count.
						noOfJoins = tempNoOfJoins;
						for(Join join : connectionEntity.getJoins()) {
							selQuery.addJoin(join);
						}
						getExecutableSelectQueriesRecursively(relFormNode,exeSelQueries,index,noOfJoins);
					}
					// Re-reads the count from the now-current query. The recursive call gets
					// noOfJoins by value, so joins it added are not reflected in the local count
					// otherwise.
					noOfJoins = selQuery.getJoins().size();
				}
			}
			else if(fieldNode instanceof FCompositeFieldNode) {
				FCompositeFieldNode cfNode = (FCompositeFieldNode) fieldNode;
				GroupNode groupNode = cfNode.getGroupNode();
				Collection<FieldNode> groupedFieldNodes = groupNode.getFieldNodes();
				// The pre-increment counts this join before the check. Example: 50 becomes 51,
				// which fails the check and opens a new query.
				if((++noOfJoins) <= 50) {
					selQuery.addJoin(cfNode.getJoins()[0]);
				}
				else {
					// The overflow query is for the same store and selects its PK first, so the
					// grouped columns can be matched to their record.
					ExecutableSelectQuery exeSelQuery = getNewExecutableSelectQuery(recordStoreNode);
					exeSelQueries.add(exeSelQuery);
					index = exeSelQueries.size()-1;
					selQuery = exeSelQuery.getSelectQuery();
					fieldColumns = exeSelQuery.getFieldColumns();
					selQuery.addJoin(cfNode.getJoins()[0]);
					noOfJoins = 1;
					fieldColumn = getNewFieldColumn(recordStoreNode,null,null);//PK
					selQuery.addSelectColumn(fieldColumn.getColumn());
					fieldColumns.add(fieldColumn);
				}
				fieldColumn = getNewFieldColumn(null, cfNode,null);
				selQuery.addSelectColumn(fieldColumn.getColumn());
				fieldColumns.add(fieldColumn);
				for(FieldNode groupedFieldNode : groupedFieldNodes) {
					fieldColumn = getNewFieldColumn(null, groupedFieldNode,CPAEnums.ExclusiveTableType.ALT_TABLE);
					selQuery.addSelectColumn(fieldColumn.getColumn());
					fieldColumns.add(fieldColumn);
				}
			}
			else if(fieldNode instanceof FFieldNode || fieldNode instanceof MFieldNode) {
				fieldColumn = getNewFieldColumn(null, fieldNode,null);
				selQuery.addSelectColumn(fieldColumn.getColumn());
				fieldColumns.add(fieldColumn);
			}
		}
	}

	/**
	 * Creates an empty query descriptor for a store. A root store (no parent relation field)
	 * selects from its own table. A nested store selects from its parent's table under the parent
	 * alias, adds the relation's joins and selects the parent PK first, so rows can be linked back
	 * to parent records.
	 */
	private ExecutableSelectQuery getNewExecutableSelectQuery(RecordStoreNode recordStoreNode) throws Exception {
		ExecutableSelectQuery executableSelQuery = new ExecutableSelectQuery();
		List<FieldColumn> fieldColumns = new ArrayList<FieldColumn>();
		executableSelQuery.setFieldColumns(fieldColumns);
		executableSelQuery.setRecordStoreNode(recordStoreNode);
		SelectQuery selQuery = null;
		FieldNode rfNode = recordStoreNode.getParentRelValuedFieldNode();
		if(rfNode == null){
			Table table = Table.getTable(recordStoreNode.getTableName());
			selQuery = new SelectQueryImpl(table);
		}
		else {
			// The cast requires the relation field's parent to be a FormNode.
			FormNode parentFormNode = (FormNode) rfNode.getParentNode();
			Table table = Table.getTable(parentFormNode.getTableName(),parentFormNode.getTableAlias());
			selQuery = new SelectQueryImpl(table);
			for(Join join: ((ConnectionEntity)rfNode).getJoins()) {
				selQuery.addJoin(join);
			}
			FieldColumn pkFieldColumn = getNewFieldColumn(parentFormNode,null,null);//Parent PK
			selQuery.addSelectColumn(pkFieldColumn.getColumn());
			fieldColumns.add(pkFieldColumn);
		}
		executableSelQuery.setSelectQuery(selQuery);
		return executableSelQuery;
	}

	/**
	 * Works in two modes. Given a store node, it describes that store's PK with no ZC field.
	 * Otherwise it describes the field node's column, where exclusiveTableType picks the source:
	 * null for an ordinary column, ALT_TABLE for a grouped field, SYSREL_TABLE for the multi-user
	 * relation table and MODULE_LIST_TABLE for the list table.
	 */
	private FieldColumn getNewFieldColumn(RecordStoreNode recordStoreNode, FieldNode fieldNode,CPAEnums.ExclusiveTableType exclusiveTableType) throws Exception {
		FieldColumn fieldColumn = new FieldColumn();
		FieldNode rfNode = null;
		if(recordStoreNode != null) {
			fieldColumn.setRecordStore(getRecordStore(recordStoreNode.getZCRecordStore()));
			fieldColumn.setTableAlias(recordStoreNode.getTableAlias());
			fieldColumn.ignoreZCField();
			fieldColumn.setColumn(new Column(recordStoreNode.getTableAlias(), recordStoreNode.getPKColumnName()));
			rfNode = recordStoreNode.getParentRelValuedFieldNode();//Base Form
		}
		else {
			if(fieldNode == null){
				// Passing neither a store node nor a field node is rejected.
				throw new DataProcessException("Invalid FORM_NODE OR FIELD_NODE to create the new instance of the class FieldColumn");
			}
			fieldColumn.setRecordStore(getRecordStore(fieldNode.getZCRecordStore()));
			fieldColumn.setZCField(fieldNode.getZCField());
			if(exclusiveTableType == null){
				fieldColumn.setColumn(new Column(fieldNode.getTableAlias(), fieldNode.getColumnName()));
				fieldColumn.setTableAlias(fieldNode.getTableAlias());
				// rfNode is the relation field that led into the store holding this column; it is
				// null for root-level columns.
				rfNode = ((RecordStoreNode)fieldNode.getParentNode()).getParentRelValuedFieldNode();
			}
			else if(exclusiveTableType.equals(CPAEnums.ExclusiveTableType.ALT_TABLE)){
				fieldColumn.setColumn(new Column(fieldNode.getTableAlias(), fieldNode.getColumnName()));
				// A grouped column reports the composite's alias as its table alias and takes its
				// base details from the form that holds the composite.
				FCompositeFieldNode cfNode = ((GroupNode)fieldNode.getParentNode()).getParentCompositeFieldNode();
				fieldColumn.setTableAlias(cfNode.getTableAlias());
				rfNode = ((FormNode)cfNode.getParentNode()).getParentRelValuedFieldNode();
			}
			else if(exclusiveTableType.equals(CPAEnums.ExclusiveTableType.SYSREL_TABLE)){
				FMSUserFieldNode msUserFieldNode = (FMSUserFieldNode)fieldNode;
				// The column comes from the relation table alias, while the table alias recorded
				// is the field node's own.
				fieldColumn.setColumn(new Column(msUserFieldNode.getRelTableAlias(), msUserFieldNode.getRelTableRefPKColumnName()));
				fieldColumn.setTableAlias(fieldNode.getTableAlias());
				rfNode = ((FormNode)fieldNode.getParentNode()).getParentRelValuedFieldNode();
			}
			else if(exclusiveTableType.equals(CPAEnums.ExclusiveTableType.MODULE_LIST_TABLE)){
				MListFieldNode listFieldNode = (MListFieldNode)fieldNode;
				fieldColumn.setColumn(new Column(listFieldNode.getRelTableAlias(), listFieldNode.getRelTableRefPKColumnName()));
				fieldColumn.setTableAlias(fieldNode.getTableAlias());
				rfNode = ((RecordStoreNode)fieldNode.getParentNode()).getParentRelValuedFieldNode();
			}
			else {
				throw new DataProcessException("Invalid TABLE_TYPE to create the new instance of the class FieldColumn");
			}
		}
		// Root-level columns carry no base store. Nested columns record the base store, alias,
		// join field, and whether the link is one of the three child node types.
		if(rfNode == null) {
			fieldColumn.ignoreBaseStorageCompDetails();
		}
		else {
			fieldColumn.setBaseRecordStore(getRecordStore(rfNode.getZCRecordStore()));
			fieldColumn.setBaseTableAlias(rfNode.getTableAlias());
			fieldColumn.setBaseJoinField(rfNode.getZCField());
			ConnectionEntity connectionEntity = (ConnectionEntity) rfNode;
			fieldColumn.setChildRelationShip((connectionEntity instanceof FChildRelatedFieldNode) ||
					(connectionEntity instanceof FChildLinkFieldNode) || (connectionEntity instanceof MChildRelationFieldNode));
		}
		return fieldColumn;
	}

	/**
	 * Appends one store and its fields, indented by level. Each connection other than multi-user
	 * is recursed into at level + 1 between its Starts and Ends lines.
	 */
	private void traverseTreeRecursively(RecordStoreNode recordStoreNode, String outerSpaces, int level, StringBuilder builder) {
		ToStringBuilderImpl toStrBuilder = null;
		try {
			// Fetches a ToStringBuilderImpl on every call; a failure is rethrown unchecked as
			// CPARuntimeException.
			toStrBuilder = (ToStringBuilderImpl) CPAObjectProvider.getInstance().getToStringBuilderInstance();
		} catch (Exception e) {
			throw new CPARuntimeException(e);
		}
		// The root gets empty outerSpaces and no extra indent. Example: the root's inner indent is
		// two spaces; a level-1 store receives those two and grows to four, while its Rel Valued
		// Entity line stays at two.
		if(StringUtils.isNotEmpty(outerSpaces)) {
			outerSpaces = outerSpaces+ALIGN_SPACES;
		}
		builder.append("\n"+outerSpaces+level+ "-RecordStore Node Starts-"+
				toStrBuilder.toStringRecordStore(getRecordStore(recordStoreNode.getZCRecordStore())));
		String innerSpaces = outerSpaces+ALIGN_SPACES;
		int nextLevel = level + 1;
		Collection<FieldNode> fieldNodes = recordStoreNode.getFieldNodes();
		for(FieldNode fieldNode : fieldNodes) {
			if(fieldNode instanceof ConnectionEntity) {
				if(fieldNode instanceof FMSUserFieldNode) {
					builder.append("\n"+innerSpaces+nextLevel+ "-Form MultiUser Field Node -"+
							toStrBuilder.toStringFormFieldId(((FFieldNode)fieldNode).getFormCompId()));
				}
				else {
					ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
					// Labels use the same one-to-many flag and child-type test as
					// getNewFieldColumn.
					String relationShipCardinality = connectionEntity.isOneToManyRelationShip() ? "O2M" : "O2O";
					String relationShip = (connectionEntity instanceof FChildRelatedFieldNode) ||
							(connectionEntity instanceof FChildLinkFieldNode) ||
							(connectionEntity instanceof MChildRelationFieldNode) ? "Child RelationShip" : "Direct RelationShip";
					// A connection field that is not an FFieldNode is cast to MFieldNode.
					String relValuedField = (fieldNode instanceof FFieldNode) ?
							toStrBuilder.toStringFormFieldId(((FFieldNode)fieldNode).getFormCompId()) : 
								toStrBuilder.toStringModuleFieldId(((MFieldNode)fieldNode).getModuleCompId());
					builder.append("\n"+innerSpaces+nextLevel+ "-"+relationShipCardinality+"-Rel Valued Entity Starts-"+relationShip+"-"+
					toStrBuilder.toStringRecordStore(getRecordStore(connectionEntity.getRecordStoreNode().getZCRecordStore()))+relValuedField);
					traverseTreeRecursively(connectionEntity.getRecordStoreNode(), innerSpaces, nextLevel,builder);
					builder.append("\n"+innerSpaces+nextLevel+ "-"+relationShipCardinality+"-Rel Valued Entity Ends-"+relValuedField);
				}
			}
			else if(fieldNode instanceof FCompositeFieldNode) {
				FCompositeFieldNode cfNode = (FCompositeFieldNode) fieldNode;
				builder.append("\n"+innerSpaces+nextLevel+ "-Form Composite Field Starts-"+
							toStrBuilder.toStringFormFieldId(cfNode.getFormCompId()));
				// Grouped fields are printed one indent deeper than the composite, at the same
				// level number.
				Collection<FieldNode> groupNodes = cfNode.getGroupNode().getFieldNodes();
				for(FieldNode groupNode : groupNodes) {
					builder.append("\n"+innerSpaces+ALIGN_SPACES+nextLevel+ "-Grouped Component Field-"+
							toStrBuilder.toStringFormFieldId(((ZCFormField)groupNode.getZCField()).getFormComponentId()));
				}
				builder.append("\n"+innerSpaces+nextLevel+ "-Form Composite Field Ends-"+
						toStrBuilder.toStringFormFieldId(cfNode.getFormCompId()));
			}
			else if(fieldNode instanceof FFieldNode || fieldNode instanceof MFieldNode) {
				String basicField = fieldNode instanceof FFieldNode ? 
						toStrBuilder.toStringFormFieldId(((FFieldNode)fieldNode).getFormCompId()) : 
							toStrBuilder.toStringModuleFieldId(((MFieldNode)fieldNode).getModuleCompId());
				builder.append("\n"+innerSpaces+nextLevel+ "-Basic Field-"+basicField);
			}
		}
		builder.append("\n"+outerSpaces+level+ "-RecordStore Node Ends-"+
				toStrBuilder.toStringRecordStore(getRecordStore(recordStoreNode.getZCRecordStore())));
	}
	/**
	 * Wraps metadata as a record store keyed by id; anything that is not a ZCForm is cast to
	 * ZCModule.
	 */
	private RecordStore getRecordStore(ZCRecordStore zcRecordStore) {
		if(zcRecordStore instanceof ZCForm) {
			return new FormRecordStore(((ZCForm)zcRecordStore).getFormId());
		}
		else {
			return new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
		}
	}
	
}
