/*
 * Turns a RecordQuery into database queries that first fetch matching primary keys and then the
 * requested fields. processPhaseOne builds the combined Criteria and the sort columns over one
 * shared tree of record-store nodes, and processPhaseTwo builds separate trees for select fields
 * and expression fields. getPKValuesSelectQuery puts that state into a single query: criteria,
 * sort columns, joins taken from the shared tree, an optional group-by when a relationship is
 * one-to-many, the range and hints. getPKValues runs that query through DBAccess, and
 * getQueryCollection splits the phase-two trees into executable queries. Phase one has to run
 * before the primary-key methods and phase two before getQueryCollection, because both read fields
 * those phases fill.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.assist.ColumnInfo;
import com.zoho.creator.cpa.assist.FunctionalDependencyColumns;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FMSUserFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.GroupNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ModuleNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.tmodel.queryhint.QueryHintUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.cpamock.cpa.query.MockedRecordQuery;
import com.zoho.creator.cpamock.cpaimpl.tmodel.assit.MockedDBAccess;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordQueryAssist {

	private static final Logger LOGGER = Logger.getLogger(RecordQueryAssist.class.getName());
	
	/**
	 * The query being processed, which every phase reads.
	 */
	protected RecordQuery recQuery;
	
	/**
	 * Built with the same join assist and metadata objects as the rest of this class;
	 * processCriteria asks it whether a multi-select operator is involved.
	 */
	private RecordQueryValidator validator;
	
	/**
	 * Shared by the validator, the FieldProcessors, the CriteriaTransformer and the tree nodes, so
	 * joins are worked out against one common state.
	 */
	private QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
	
	private QueryMetaData queryMetaData = new QueryMetaData();
	
	/**
	 * Created by criteria processing, or lazily by sort processing when there is no criteria tree;
	 * its joins go into the primary-key query. It stays null when neither step creates it.
	 */
	private RecordStoreNode criteriaAndSortFieldsTree;
	
	private RecordStoreNode selectFieldsTree;
	
	private RecordStoreNode expressionFieldsTree;
	
	/**
	 * The recQuery criteria ANDed with the criteria derived from field criteria, plus anything
	 * later passed to addCriteria.
	 */
	private Criteria criteria;
	
	private List<SortColumn> sortColumns = new ArrayList<SortColumn>();
	
	private List<Column> expressionColumns = new ArrayList<Column>();
	
	/**
	 * Filled only when the criteria mapping is one-to-many; getPKValuesSelectQuery passes these as
	 * sort columns to the functional-dependency calculation behind the group-by.
	 */
	private List<ColumnInfo> sortColumnInfos = new ArrayList<ColumnInfo>();
	
	/**
	 * When true, getPKValues returns an empty list without touching the database.
	 */
	private boolean isFalseCrit;
	
	/**
	 * Starts true and is only ever set to false, by the criteria tree or by the transformer.
	 */
	private boolean isOneToOneCrit = true;
	
	/**
	 * Form component ids of directly sorted form fields (no relationship path), checked later for
	 * a unique key.
	 */
	private Set<Long> sortFormCompsToCheckUniqueKey = new HashSet<Long>();
	
	protected DBAccess dbAccess;
	
	/**
	 * Mocked record queries get a MockedDBAccess; all others get a real DBAccess. Both are limited
	 * by the query's maximum execution time.
	 */
	public RecordQueryAssist(RecordQuery recordQuery, QueryParams queryParams) {
		this.recQuery = recordQuery;
		this.validator = new RecordQueryValidator(recQuery,queryParams.getDataContext(),queryJoinAssist,queryMetaData);
		if (recordQuery instanceof MockedRecordQuery) {
			dbAccess = new MockedDBAccess((MockedRecordQuery) recordQuery, queryParams.getMaxExecutionTime());
		}
		else {
			dbAccess = new DBAccess(recordQuery, queryParams.getMaxExecutionTime());
		}
		
	}
	public RecordQueryValidator getValidator() {
		return this.validator;
	}
	
	/**
	 * Criteria must be processed first, because sort processing extends the tree the criteria
	 * built and reads isOneToOneCrit.
	 */
	public void processPhaseOne() throws Exception {
		processCriteria();
		processSortFields();
	}
	
	public void processPhaseTwo() throws Exception {
		processSelectFields(recQuery.getRecordStore(), recQuery.getSelectFields());
		processExpressionFields(recQuery.getRecordStore(), recQuery.getExpressionFields());
	}
	
	public RecordQuery getRecordQuery() {
		return this.recQuery;
	}
	
	public RecordStoreNode getCriteriaAndSortFieldsTree() {
		return this.criteriaAndSortFieldsTree;
	}
	
	public Criteria getCriteria() {
		return this.criteria;
	}
	
	public List<SortColumn> getSortColumns(){
		return this.sortColumns;
	}
	
	public boolean isFalseCrit() {
		return this.isFalseCrit;
	}
	
	public boolean isOneToOneCritMapping() {
		return this.isOneToOneCrit;
	}
	
	public DBAccess getDBAccess() {
		return dbAccess;
	}
	
	/**
	 * selectFieldsTree is set only in phase two. The expression query is added only when
	 * expression columns exist, which also means expressionFieldsTree was created.
	 */
	public QueryCollection getQueryCollection() throws Exception {
		QueryCollection queryCollection = new QueryCollection();
		queryCollection.setExecSelectQueries(TreeProcessor.getInstance().splitTreeAndGetExecSelectQueries(selectFieldsTree));
		if (!this.expressionColumns.isEmpty()) {
			queryCollection.setExecExprQuery(TreeProcessor.getInstance().getExecExpressionQuery(this.expressionFieldsTree, this.expressionColumns));
		}
		return queryCollection;
	}
	
	/**
	 * Returns true when unique-results-on-sorting is enabled and the sorted form components
	 * contain no unique component. Otherwise it returns null, not false, and that value is passed
	 * on to DBAccess.addSortColumns.
	 */
	public Boolean getInternalPKSortColumnOrder() throws DataAccessException, MissingMetaObjectException {
 		if (CPAImplUtil.isUniqueResultsOnSortingEnabled() && (!CPAImplUtil.hasUniqueFormComponent(sortFormCompsToCheckUniqueKey))) {
			return true;
		}
		return null;
	}
	
	/**
	 * Explicit criteria and field criteria are merged into one Criteria. The tree built from the
	 * explicit criteria is handed to the transformer, which may extend it, and the result replaces
	 * the tree.
	 */
	private void processCriteria() throws Exception {
		RecordStore recordStore = recQuery.getRecordStore();
		
		//Transforming Criteria
		if(recQuery.getCriteria() != null) {
			this.criteria = recQuery.getCriteria();
			this.criteriaAndSortFieldsTree = new FieldProcessor(this.queryJoinAssist).getCriteriaFieldsTree(recordStore.getId(), this.criteria);
			// A one-to-many relationship anywhere in the criteria tree marks the whole query as
			// one-to-many, which later triggers the group-by.
			if(criteriaAndSortFieldsTree != null && TreeProcessor.getInstance().isOneToManyRelationship(criteriaAndSortFieldsTree)) {
				isOneToOneCrit = false;
			}
		}
		if(recQuery.getFieldCriteria() !=  null) {
			
			CriteriaTransformer critTransformer = new CriteriaTransformer(recordStore, recQuery.getFieldCriteria(), criteriaAndSortFieldsTree,this.queryJoinAssist,this.queryMetaData);
			critTransformer.setIsMSFieldInvolved(this.validator.hasMSOperator());
			dbAccess.doTransformCriteria(critTransformer);
			criteriaAndSortFieldsTree = critTransformer.getCriteriaFieldsTree();
			
			isFalseCrit = critTransformer.isFalseCriteria();
			// The transformer's answer is used only while the flag is still true, so an earlier
			// one-to-many result is never undone.
			if(isOneToOneCrit) {
				isOneToOneCrit = critTransformer.isOneToOne();
			}
			Criteria micCritFromFC = critTransformer.getMickeyCriteria();
			// With explicit criteria A and transformed criteria B the result is A AND B. With only
			// B it is B, and a null B leaves A unchanged.
			if (criteria == null) {
				criteria = micCritFromFC;
				}
			else {
				if (micCritFromFC != null) {
					criteria = criteria.and(micCritFromFC);
				}
			}
		}
	}
	
	private void processSelectFields(RecordStore recordStore, Set<ComponentFieldSet> selectFields) throws Exception {
		// Select trees are rooted with true, while the sort-only root in processSortFields uses
		// false.
		selectFieldsTree = (recordStore instanceof FormRecordStore)?new FormNode(null,recordStore.getId(),true):new ModuleNode(null,recordStore.getId(),true);;
		for (ComponentFieldSet compFieldSet : selectFields) {
			selectFieldsTree.addChild(compFieldSet,this.queryJoinAssist);
		}
	}
	
	private void processExpressionFields(RecordStore recordStore, Set<ExpressionField> expFields) throws Exception {
		// Returning early leaves expressionFieldsTree null and expressionColumns empty, so
		// getQueryCollection adds no expression query.
		if (expFields.isEmpty()) {
			return;
		}
		expressionFieldsTree = (recordStore instanceof FormRecordStore)?new FormNode(null,recordStore.getId(),true):new ModuleNode(null,recordStore.getId(),true);;
		FieldProcessor fieldProcessor = new FieldProcessor(this.queryJoinAssist);
		for (ExpressionField expField : expFields) {
			Column column = fieldProcessor.getMickeyExpColumn(this.expressionFieldsTree, expField);
			// Each column carries its field's alias so the expression query returns it under that
			// name.
			column.setColumnAlias(expField.getAlias());
			this.expressionColumns.add(column);
		}
	}
	
	/**
	 * Sort fields become SortColumns over the shared criteria tree, and any joins they need are
	 * added to that tree. Under a one-to-many mapping, their column infos are also recorded for
	 * the group-by calculation.
	 */
	private void processSortFields() throws Exception {
		Set<SortField> sortFields = recQuery.getSortFields();
		RecordStore recordStore = recQuery.getRecordStore();
		if (!sortFields.isEmpty()) {
			if (criteriaAndSortFieldsTree == null) {
				criteriaAndSortFieldsTree = (recordStore instanceof FormRecordStore)?new FormNode(null,recordStore.getId(),false):new ModuleNode(null,recordStore.getId(),false);;
			}
			FieldProcessor fieldProcessor = new FieldProcessor(this.queryJoinAssist);
			for (SortField sortField : sortFields) {
				Field field = sortField.getField();
				if(field instanceof ComponentField) {
					ComponentField compField = (ComponentField)field;
					ColumnInfo[] columnInfos = fieldProcessor.getMickeyDisplayColumns(this.criteriaAndSortFieldsTree, compField);
					// Reads the flag set by processCriteria; it does not change during this loop.
					boolean isOneToManyMapping = !isOneToOneCritMapping();
					for (ColumnInfo columnInfo : columnInfos) {
						// Every display column of a field becomes its own sort column with the
						// field's direction, so a field with two display columns adds two sort
						// columns.
						this.sortColumns.add(SetupVariantHandler.getInstance().getSortColumn(new Column(columnInfo.getTableAlias(), columnInfo.getColumnName()), sortField.isAsc()));
						if (isOneToManyMapping) {
							this.sortColumnInfos.add(columnInfo);
						}
					}
					// Only form fields with a component id and no relationship path take part in
					// the unique-key check in getInternalPKSortColumnOrder.
					if(compField instanceof FormField && ((FormField)compField).getFormCompId() != null && compField.getRelationshipPath() == null) {
						this.sortFormCompsToCheckUniqueKey.add(((FormField)compField).getFormCompId());
					}
				}
				else if (field instanceof ExpressionField) {
					ExpressionField expField = (ExpressionField)field;
					Column column = fieldProcessor.getMickeyExpColumn(this.criteriaAndSortFieldsTree, expField);
					this.sortColumns.add(SetupVariantHandler.getInstance().getSortColumn(column, sortField.isAsc()));
					// Under one-to-many mapping, each component field inside the expression adds
					// one ColumnInfo. Each uses the expression column's alias and name with the
					// table of the node holding that field.
					if (!isOneToOneCritMapping()) {
						List<ComponentField> compFields;
						if (expField instanceof ExpOperation) {
							compFields = ((ExpOperation) expField).getComponentFields();
						}
						else if (expField instanceof ExpFunction) {
							compFields = ((ExpFunction) expField).getComponentFields();
						}
						else {
							throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ExpressionField", expField.getClass().getName()});
						}
						for (ComponentField compField : compFields) {
							FieldNode fieldNode = this.criteriaAndSortFieldsTree.getFieldNodeForCompField(compField);
							// For a connection entity, the table of its linked record-store node
							// is used; FMS user nodes add nothing.
							if (fieldNode instanceof ConnectionEntity) {
								if (!(fieldNode instanceof FMSUserFieldNode)) {
									RecordStoreNode recordStoreNode = ((ConnectionEntity)fieldNode).getRecordStoreNode();
									this.sortColumnInfos.add(new ColumnInfo(column.getTableAlias(), recordStoreNode.getTableName(), column.getColumnName()));
								}
							}
							else if (fieldNode.getParentNode() instanceof GroupNode) {
								this.sortColumnInfos.add(new ColumnInfo(column.getTableAlias(), ((GroupNode)fieldNode.getParentNode()).getTableName(), column.getColumnName()));
							}
							else {
								this.sortColumnInfos.add(new ColumnInfo(column.getTableAlias(), ((RecordStoreNode)fieldNode.getParentNode()).getTableName(), column.getColumnName()));
							}
						}
					}
				}
				else {
					// Only component and expression fields can be sorted; any other Field type is
					// rejected.
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"SortField", field.getClass().getName()});
				}
			}
		}
	}
	
	/**
	 * Builds a query that selects only the record store's primary-key column, using the criteria,
	 * sort columns and joins from phase one.
	 */
	public SelectQuery getPKValuesSelectQuery() throws Exception {
		RecordQuery query = getRecordQuery();
		RecordStoreNode criteriaAndSortFieldsTree  = getCriteriaAndSortFieldsTree();
		Criteria criteria = getCriteria();
		List<SortColumn> sortColumns = getSortColumns();
		
		RecordStore recordStore = query.getRecordStore();
		String tableName;
		String pkColName;
		
		if (recordStore instanceof FormRecordStore) {
			ZCForm form = (ZCForm)CPAImplUtil.MMB.getForm(recordStore.getId());
			tableName = form.getTableName();
			pkColName = form.getPKColumnName();
		}
		else if (recordStore instanceof ModuleRecordStore) {
			ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
			tableName = module.getTableName();
			pkColName = module.getTablePkColName();
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of RecordStore", recordStore.getClass().getName()});
		}
		
		Column pkColumn = Column.getColumn(tableName, pkColName);
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(pkColumn);
		FunctionalDependencyColumns funcDependencyColumns = new FunctionalDependencyColumns();
		// Collects the select, sort and group-by columns so the SQL variant handler can work out
		// extra group-by columns.
		funcDependencyColumns.addSelectColumn(new ColumnInfo(tableName, tableName, pkColName));
		
		if(criteria != null) {
			selQuery.setCriteria(criteria);
		}
		// The Boolean from getInternalPKSortColumnOrder may be null, and DBAccess decides what to
		// do with it.
		dbAccess.addSortColumns(selQuery, sortColumns, getInternalPKSortColumnOrder());
		
		this.sortColumnInfos.forEach(funcDependencyColumns::addSortColumn);
		
		if(criteriaAndSortFieldsTree != null) {
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(criteriaAndSortFieldsTree);
			
			// More than 50 joins is rejected. For example, 51 joins is logged and raises a
			// LimitationException carrying the record store id, the join count 51 and the maximum
			// 50.
			if (joins.size() > 50) {
				LOGGER.log(Level.SEVERE, "Number of Joins-{0} for Criteria and Sort Fields exceeded the limit MAX_NO_OF_JOINS-{1} for RecordQuery",new Object[] {joins.size(), 50});
				String keys[] = {"formId","givenJoinSize","maxAllowedJoinSize"};
				Object values[] = {query.getRecordStore().getId(), joins.size(), 50};
				Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object [] {joins.size()});
			}
			
			for (Join join : joins) {
				selQuery.addJoin(join);
			}
		}
		
		// One-to-many joins can repeat a record's row, so grouping on the primary key plus its
		// functionally determined columns collapses each record back to one row.
		if(!isOneToOneCritMapping()) {
			List<Column> groupByColumns = new ArrayList<Column>();
			groupByColumns.add(pkColumn);
			funcDependencyColumns.addGroupByColumn(new ColumnInfo(tableName, tableName, pkColName));
			Iterable<Column> funcDeterminantColumns = SQLVariantHandler.getInstance().getFunctionalDeterminantGroupByColumns(funcDependencyColumns);
			funcDeterminantColumns.forEach(groupByColumns::add); 
			GroupByClause groupByClause = new GroupByClause(groupByColumns);
			selQuery.setGroupByClause(groupByClause);
		}
		
		// An explicit range wins. Otherwise a limit of 20 becomes new Range(1, 20), and with
		// neither set the query has no range.
		if(query.getRange() != null) {
			selQuery.setRange(query.getRange());
		}
		else if(query.getLimit() != null) {
			selQuery.setRange(new Range(1, query.getLimit()));
		}
		
		// Query hints for this record store are applied last, after the query is fully built.
		QueryHintUtil.updateQueryWithHints(recordStore, selQuery, false);
		return selQuery;
	}	
	
	/**
	 * Needs processPhaseOne to have run. A false criteria short-circuits to an empty list, and
	 * returnAsBigList is passed straight to DBAccess.
	 */
	public List<Long> getPKValues(boolean returnAsBigList) throws Exception {
		if (isFalseCrit) {
			return new ArrayList<Long>();
		}
				
		SelectQuery selQuery = getPKValuesSelectQuery();
		// Slow-query logging is requested only when needsSlowQueryLogging returns true.
		List<Long> pkValues = dbAccess.fetchPKValuesFromDB(selQuery,needsSlowQueryLogging(),returnAsBigList);
		return pkValues;
	}
	
	/**
	 * Must be called after processPhaseOne, because processCriteria assigns this.criteria directly
	 * and would overwrite an earlier value. If nothing is set yet, the argument, even null,
	 * becomes the criteria.
	 */
	public void addCriteria(Criteria criteria) {
		if (this.criteria != null) {
			this.criteria = this.criteria.and(criteria);
		}
		else {
			this.criteria = criteria;
		}
	}
	
	private boolean needsSlowQueryLogging() throws Exception {
		return false;
	}
	
	private boolean hasNonPkSortColumn() throws Exception {
		RecordStore recordStore = recQuery.getRecordStore();
		String tableName;
		String pkColName;
		
		if (recordStore instanceof FormRecordStore) {
			ZCForm form = (ZCForm)CPAImplUtil.MMB.getForm(recordStore.getId());
			tableName = form.getTableName();
			pkColName = form.getPKColumnName();
		}
		else if (recordStore instanceof ModuleRecordStore) {
			ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
			tableName = module.getTableName();
			pkColName = module.getTablePkColName();
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of RecordStore", recordStore.getClass().getName()});
		}
		
		Column pkColumn = new Column(tableName, pkColName);
		for (SortColumn sortColumn : getSortColumns()) {
			if (!sortColumn.getColumn().equals(pkColumn)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True whenever phase one produced a criteria-and-sort tree, that is, whenever there are
	 * criteria or sort fields that needed one.
	 */
	protected boolean needsFunctionalDeterminantColumn() {
		return getCriteriaAndSortFieldsTree() != null ;
	}
	
	/**
	 * The text leaves out sortColumnInfos, dbAccess and the shared join and metadata helpers.
	 */
	@Override
	public String toString() {
		return "RecordQueryAssist{validator=" +  validator + ", recordQuery=" + recQuery + ", criteriaAndSortFieldsTree=" + criteriaAndSortFieldsTree + ", selectFieldsTree=" + selectFieldsTree + ", expressionFieldsTree=" + expressionFieldsTree + ", criteria=" + criteria + ", sortColumns=" + sortColumns + ", expressionColumns=" + expressionColumns + ", isFalseCrit=" + isFalseCrit + ", isOneToOneCrit=" + isOneToOneCrit + ", sortFormCompsToCheckUniqueKey=" + sortFormCompsToCheckUniqueKey + "}";
	}
}
