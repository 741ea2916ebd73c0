/*
 * Translates a RecordQuery into database select queries over the record store's tables.
 * processPhaseOne runs processCriteria and then processSortFields, which build one shared field
 * tree for criteria and sort fields, the combined Criteria, the sort columns and a set of group-by
 * key columns. processPhaseTwo builds separate trees for select fields and expression fields, and
 * getQueryCollection turns those trees into executable queries. getPKValuesSelectQuery assembles a
 * primary-key select from the phase-one state, and getPKValues runs it through a cache and then
 * DBAccess. The database type read at construction decides how that select is grouped.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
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
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;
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
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FMSUserFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FRelatedFieldNode;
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
import com.zoho.creator.cpaimpl.util.CacheUtil;
import com.zoho.creator.cpaimpl.util.MickeyVariationsAssist;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.cpaunittest.mock.cpa.query.MockedRecordQuery;
import com.zoho.creator.cpaunittest.mock.cpaimpl.tmodel.assit.MockedDBAccess;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordQueryAssist {

	private static final Logger LOGGER = Logger.getLogger(RecordQueryAssist.class.getName());
	protected RecordQuery recQuery;
	private RecordQueryValidator validator;
	/**
	 * The same join assist and metadata instances are passed to the validator, the field
	 * processors, the criteria transformer and the tree nodes, so all of them work against one
	 * shared object each.
	 */
	private QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
	private QueryMetaData queryMetaData = new QueryMetaData();
	/**
	 * Built from the plain criteria, possibly replaced by the field-criteria transformer, then
	 * extended with sort-field nodes. It stays null only when the query has no criteria, no field
	 * criteria and no sort fields.
	 */
	private RecordStoreNode criteriaAndSortFieldsTree;
	private RecordStoreNode selectFieldsTree;
	private RecordStoreNode expressionFieldsTree;
	private Criteria criteria;
	private List<SortColumn> sortColumns = new ArrayList<>();
	private List<Column> expressionColumns = new ArrayList<Column>();
	/**
	 * A LinkedHashSet keeps insertion order and drops repeated columns. When there are sort
	 * fields, the base table's PK column is always added first, so it leads the GROUP BY built
	 * from this set.
	 */
	private Set<Column> groupByPKForSortColumns = new LinkedHashSet<>();
	/**
	 * Set by the criteria transformer; when true, getPKValues returns an empty list without
	 * building or running any query.
	 */
	private boolean isFalseCrit;
	/**
	 * Starts true and only ever turns false: either the criteria tree shows a one-to-many
	 * relationship, or the transformer reports one.
	 */
	private boolean isOneToOneCrit = true;
	/**
	 * Evaluated once per instance from the configured database type; it selects the grouping
	 * strategy in processSortFields and getPKValuesSelectQuery.
	 */
	private boolean isPostgresVersion = PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES);
	
	/**
	 * Filled only on non-Postgres databases, with form component ids of sort fields that have no
	 * relationship path. It is read by getInternalPKSortColumnOrder.
	 */
	private Set<Long> sortFormCompsToCheckUniqueKey = new HashSet<>();
	protected DBAccess dbAccess;
	
	/**
	 * A MockedRecordQuery gets a MockedDBAccess, so that test queries go through the mock instead
	 * of the real DBAccess.
	 */
	public RecordQueryAssist(RecordQuery recordQuery) {
		recQuery = recordQuery;
		validator = new RecordQueryValidator(recQuery, queryJoinAssist, queryMetaData);
		if (recordQuery instanceof MockedRecordQuery) {
			dbAccess = new MockedDBAccess((MockedRecordQuery)recordQuery);
		} else {
			dbAccess = new DBAccess(recordQuery);
		}
	}
	
	public RecordQueryValidator getValidator() {
		return validator;
	}
	
	/**
	 * Criteria must be processed first, because processSortFields adds its nodes to the tree that
	 * processCriteria built. It creates a fresh root only when that tree is still null.
	 */
	public void processPhaseOne() throws Exception {
		processCriteria();
		processSortFields();
	}
	
	/**
	 * Must run before getQueryCollection, which reads the select tree and the expression columns
	 * built here.
	 */
	public void processPhaseTwo() throws Exception {
		processSelectFields(recQuery.getRecordStore(), recQuery.getSelectFields());
		processExpressionFields(recQuery.getRecordStore(), recQuery.getExpressionFields());
	}
	
	public RecordQuery getRecordQuery() {
		return recQuery;
	}
	
	public Set<Column> getGroupByPKForSortColumns() {
		return groupByPKForSortColumns;
	}
	
	public RecordStoreNode getCriteriaAndSortFieldsTree() {
		return criteriaAndSortFieldsTree;
	}
	
	public Criteria getCriteria() {
		return criteria;
	}
	
	public List<SortColumn> getSortColumns() {
		return sortColumns;
	}
	
	public boolean isOneToOneCritMapping() {
		return isOneToOneCrit;
	}
	
	public boolean isPostgresVersion() {
		return isPostgresVersion;
	}
	
	public DBAccess  getDBAccess() {
		return dbAccess;
	}
	
	/**
	 * The expression query is added only when processExpressionFields produced columns. With no
	 * expression fields, the collection holds just the split select queries.
	 */
	public QueryCollection getQueryCollection() throws Exception {
		QueryCollection queryCollection = new QueryCollection();
		queryCollection.setExecSelectQueries(TreeProcessor.getInstance().splitTreeAndGetExecSelectQueries(selectFieldsTree));
		
		if (!expressionColumns.isEmpty()) {
			queryCollection.setExecExprQuery(TreeProcessor.getInstance().getExecExpressionQuery(expressionFieldsTree, expressionColumns));
		}
		return queryCollection;
	}
	
	/**
	 * Returns true only when unique-results-on-sorting is enabled and none of the collected sort
	 * form components has a unique key. Otherwise it returns null. The value is handed to
	 * dbAccess.addSortColumns as the PK sort-order argument.
	 */
	public Boolean getInternalPKSortColumnOrder() throws DataAccessException, MissingMetaObjectException {
		if (CPAImplUtil.isUniqueResultsOnSortingEnabled()) {
			boolean isUniqueFormComponent = CPAImplUtil.hasUniqueFormComponent(sortFormCompsToCheckUniqueKey);
			if (!isUniqueFormComponent) {
				return true;
			}
		}
		return null;
	}
	
	private void processCriteria() throws Exception {
		RecordStore recordStore = recQuery.getRecordStore();
		if (recQuery.getCriteria() != null) {
			criteria = recQuery.getCriteria();
			// The field tree is derived from the raw Criteria. Any one-to-many relationship in it
			// clears isOneToOneCrit.
			criteriaAndSortFieldsTree = new FieldProcessor(queryJoinAssist).getCriteriaFieldsTree(recordStore.getId(), criteria);
			if (criteriaAndSortFieldsTree != null && TreeProcessor.getInstance().isOneToManyRelationship(criteriaAndSortFieldsTree)) {
				isOneToOneCrit = false;
			}
			
		}

		if (recQuery.getFieldCriteria() != null) {
			// The transformer starts from the tree built above, which may be null, and may return
			// a larger one. It is also told whether the validator saw a multi-select operator.
			CriteriaTransformer critTransformer = new CriteriaTransformer(recordStore, recQuery.getFieldCriteria(), criteriaAndSortFieldsTree, queryJoinAssist, queryMetaData);
			critTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
			// The transformation is run through dbAccess, so a mocked DBAccess can take over this
			// step as well.
			dbAccess.doTransformCriteria(critTransformer);
			criteriaAndSortFieldsTree = critTransformer.getCriteriaFieldsTree();
			isFalseCrit = critTransformer.isFalseCriteria();
			if (isOneToOneCrit) {
				// a one-to-many mapping already found from the criteria is kept
				isOneToOneCrit = critTransformer.isOneToOne();
			}
			// The criteria converted from field criteria are ANDed onto any plain criteria. Either
			// side may be absent: if both are null, criteria stays null and the PK select gets no
			// WHERE clause.
			Criteria micCritFromFC = critTransformer.getMickeyCriteria();
			if (criteria == null) {
				criteria = micCritFromFC;
			} else if (micCritFromFC != null) {
				criteria = criteria.and(micCritFromFC);
			}
		}
	}

	private void processSelectFields(RecordStore recordStore, Set<ComponentFieldSet> selectFields) throws Exception {
		// Unlike the criteria/sort tree, this root is created with TRUE as its flag, and it is
		// always rebuilt from the record store id.
		selectFieldsTree = (recordStore instanceof FormRecordStore) ? new FormNode(null, recordStore.getId(), Boolean.TRUE.booleanValue()) : new ModuleNode(null, recordStore.getId(), Boolean.TRUE.booleanValue());
		
		for (ComponentFieldSet compFieldSet : selectFields) {
			selectFieldsTree.addChild(compFieldSet, queryJoinAssist);
		}
	}
	
	private void processExpressionFields(RecordStore recordStore, Set<ExpressionField> expFields) throws Exception {
		// With no expression fields, expressionFieldsTree stays null and expressionColumns stays
		// empty, which getQueryCollection checks.
		if (expFields.isEmpty()) {
			return;
		}
		expressionFieldsTree = (recordStore instanceof FormRecordStore) ? new FormNode(null, recordStore.getId(), Boolean.TRUE.booleanValue()) : new ModuleNode(null, recordStore.getId(), Boolean.TRUE.booleanValue());
		
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		for (ExpressionField expField : expFields) {
			Column column = fieldProcessor.getMickeyExpColumn(expressionFieldsTree, expField);
			// Each expression column takes its field's alias, so the result can be read back by
			// that alias.
			column.setColumnAlias(expField.getAlias());
			expressionColumns.add(column);
		}
	}

	private void processSortFields() throws Exception {
		Set<SortField> sortFields = recQuery.getSortFields();
		RecordStore recordStore = recQuery.getRecordStore();
		
		if (sortFields.size() > 0) {
			// Reuses the criteria tree when one exists, so that sort joins share the criteria
			// joins. Otherwise it creates a root with the FALSE flag.
			if (criteriaAndSortFieldsTree == null) {
				criteriaAndSortFieldsTree = (recordStore instanceof FormRecordStore) ? new FormNode(null, recordStore.getId(), Boolean.FALSE.booleanValue()) : new ModuleNode(null, recordStore.getId(), Boolean.FALSE.booleanValue());
			}

			Column pkColumn = Column.getColumn(criteriaAndSortFieldsTree.getTableName(), criteriaAndSortFieldsTree.getPKColumnName());
			groupByPKForSortColumns.add(pkColumn);

			FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
			for (SortField sortField : sortFields) {

				Field field = sortField.getField();
				if (field instanceof ComponentField) {

					ComponentField compField = (ComponentField) field;
					// One component field can map to several display columns. Each gets its own
					// sort column with the same direction, in the order returned.
					Column[] columns = fieldProcessor.getMickeyDisplayColumns(criteriaAndSortFieldsTree, compField);
					for (Column column : columns) {
						sortColumns.add(MickeyVariationsAssist.getInstance().getSortColumn(column, sortField.isAsc().booleanValue()));
					}
					
					// On Postgres, for each sorted value a key column of the table alias it comes
					// from is added to the group-by set. These are the functional determinant
					// columns used in getPKValuesSelectQuery.
					if (isPostgresVersion) {
						FieldNode fieldNode = criteriaAndSortFieldsTree.getFieldNodeForCompField(compField);
						
						if (fieldNode instanceof FRelatedFieldNode) {
							
							ZCFormField zcFormField = (ZCFormField) fieldNode.getZCField();
							// The iterator is advanced once per display column, so the combined
							// lookup fields must line up with the columns in order. If there are
							// fewer fields than columns, next() throws NoSuchElementException.
							Iterator<ZCFormField> iterator = zcFormField.getCombinedLookupFormFields();

							for (Column dispColumn : columns) { 
								ZCFormField zcFF = iterator.next();
								ZCFormField parentZCFormField = zcFF.getParentGroupField();
								// A lookup field inside a group takes the first primary-key column
								// of the account-level table for the parent's component type.
								// Otherwise the referenced form's PK column name is used.
								if (parentZCFormField != null) {
									TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentZCFormField.getComponentType().getIntValue()));
									groupByPKForSortColumns.add(new Column(dispColumn.getTableAlias(), (String) tableDef.getPrimaryKey().getColumnList().get(0)));
								} else {
									groupByPKForSortColumns.add(new Column(dispColumn.getTableAlias(), zcFormField.getRefFormPKColumnName()));
								}
							}
							
						} else if (fieldNode.getParentNode() instanceof GroupNode) {
							groupByPKForSortColumns.add(new Column(fieldNode.getTableAlias(), ((GroupNode) fieldNode.getParentNode()).getPKColumnName()));
						} else if (compField.getRelationshipPath() != null) {
							ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
							String pkColumnName = (zcRecordStore instanceof ZCForm) ? ((ZCForm) zcRecordStore).getPKColumnName() : ((ZCModule) zcRecordStore).getTablePkColName();
							groupByPKForSortColumns.add(new Column(fieldNode.getTableAlias(), pkColumnName));
						}
					} else if ((compField instanceof FormField) && (((FormField) compField).getFormCompId() != null) && (compField.getRelationshipPath() == null)) {
						sortFormCompsToCheckUniqueKey.add(((FormField) compField).getFormCompId());
					}

				} else if (field instanceof ExpressionField) {

					ExpressionField expField = (ExpressionField) field;
					Column column = fieldProcessor.getMickeyExpColumn(criteriaAndSortFieldsTree, expField);
					sortColumns.add(MickeyVariationsAssist.getInstance().getSortColumn(column, sortField.isAsc().booleanValue()));

					if (isPostgresVersion) {
						List<ComponentField> compFields;

						// Only ExpOperation and ExpFunction expose component fields. Any other
						// expression type is rejected with a DataValidationException.
						if (expField instanceof ExpOperation) {
							compFields = ((ExpOperation) expField).getComponentFields();
						} else if (expField instanceof ExpFunction) {
							compFields = ((ExpFunction) expField).getComponentFields();
						} else {
							throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ExpressionField", expField.getClass().getName() });
						}

						for (ComponentField compField : compFields) {
							FieldNode fieldNode = criteriaAndSortFieldsTree.getFieldNodeForCompField(compField);
							// A connection node is keyed by its target record store node's PK,
							// except FMS user nodes, which add nothing. Fields under a group node
							// use the group's PK; all others use the parent record store node's
							// PK.
							if (fieldNode instanceof ConnectionEntity) {
								if (!(fieldNode instanceof FMSUserFieldNode)) {
									RecordStoreNode recordStoreNode = ((ConnectionEntity) fieldNode).getRecordStoreNode();
									groupByPKForSortColumns.add(new Column(recordStoreNode.getTableAlias(), recordStoreNode.getPKColumnName()));
								}
							} else if (fieldNode.getParentNode() instanceof GroupNode) {
								groupByPKForSortColumns.add(new Column(fieldNode.getTableAlias(), ((GroupNode) fieldNode.getParentNode()).getPKColumnName()));
							} else {
								groupByPKForSortColumns.add(new Column(fieldNode.getTableAlias(), ((RecordStoreNode) fieldNode.getParentNode()).getPKColumnName()));
							}
						}
					}
				} else {
					// A sort field that is neither a component nor an expression field stops
					// processing with a DataValidationException.
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "SortField", field.getClass().getName() });
				}
			}
		}
	}
	/**
	 * Builds a select of the base table's PK column with the phase-one criteria, sort columns,
	 * grouping, joins and range. It relies on processPhaseOne having run and does not execute the
	 * query.
	 */
	public SelectQuery getPKValuesSelectQuery() throws Exception {
		RecordQuery query = getRecordQuery();
		RecordStoreNode criteriaAndSortFieldsTree = getCriteriaAndSortFieldsTree();
		Criteria criteria = getCriteria();
		List<SortColumn> sortColumns = getSortColumns();
		
		RecordStore recordStore = query.getRecordStore();
		String tableName;
		String pkColName;
		if (recordStore instanceof FormRecordStore) {
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(recordStore.getId());
			tableName = form.getTableName();
			pkColName = form.getPKColumnName();
		} else if (recordStore instanceof ModuleRecordStore) {
			ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
			tableName = module.getTableName();
			pkColName = module.getTablePkColName();
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of RecordStore", recordStore.getClass().getName()});
		}

		//PK values execution starts
		Column pkColumn = Column.getColumn(tableName, pkColName);
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(pkColumn);
		
		if (criteria != null) {
			selQuery.setCriteria(criteria);
		}
		// The sort columns and the internal PK sort order go through dbAccess, which decides how
		// they are attached to the query.
		dbAccess.addSortColumns(selQuery, sortColumns, getInternalPKSortColumnOrder());
		
		// Postgres groups by the collected key columns whenever a criteria/sort tree exists. Other
		// databases group by the base PK alone, and only when the criteria is one-to-many, which
		// collapses the duplicate rows that joins can produce.
		if (isPostgresVersion()) {
			if (needsFunctionalDeterminantColumn()) {
				GroupByClause pkGroupByClause = new GroupByClause(new ArrayList<Column>(getGroupByPKForSortColumns()));
				selQuery.setGroupByClause(pkGroupByClause);
			}
		} else {		
			if (!isOneToOneCritMapping()) {
				GroupByClause pkGroupByClause = new GroupByClause(Collections.singletonList(pkColumn));
				selQuery.setGroupByClause(pkGroupByClause);
			}
		}
		
		if (criteriaAndSortFieldsTree != null ){
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(criteriaAndSortFieldsTree);
			
			// Up to 50 joins are accepted. For example, 51 joins logs at SEVERE and throws a
			// LimitationException carrying the record store id, the join count and the limit.
			if(joins.size() > 50) {
				LOGGER.log(Level.SEVERE,"Number of Joins-{0} for Criteria and Sort Fields exceeded the limit MAX_NO_OF_JOINS-{1} for RecordQuery", new Object[] {joins.size(), 50});
				String[] keys = new String[] {"formId", "givenJoinSize", "maxAllowedJoinSize"};
				Object[] values = new Object[] {query.getRecordStore().getId(), joins.size(), 50};
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
				throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_JOINS_EXCEEDED, errorInfo, new Object[] {joins.size()});
			}
			for (Join join : joins) {
				selQuery.addJoin(join);
			}
		}

		// An explicit Range takes precedence over a limit. A limit of 20 becomes Range(1, 20).
		if (query.getRange() != null) {
			selQuery.setRange(query.getRange());
		} else if (query.getLimit() != null) {
			selQuery.setRange(new Range(1, query.getLimit()));
		}
		// Hints are applied last, after every clause has been set on the query.
		QueryHintUtil.updateQueryWithHints(recordStore, selQuery, false);
		return selQuery;
	}
	
	/**
	 * The cache is keyed by the built select query, and a null from it means a miss. On a miss,
	 * the DB result is fetched and stored, so a cached empty list still counts as a hit.
	 */
	public List<Long> getPKValues() throws Exception {
		if (isFalseCrit) {
			return new ArrayList<Long>();
		} 
		SelectQuery selQuery = getPKValuesSelectQuery();
		List<Long> pkValues = CacheUtil.getPKValues(selQuery);
		if (pkValues == null) {
			pkValues = dbAccess.fetchPKValuesFromDB(selQuery, needsSlowQueryLogging());
			CacheUtil.putPKValues(selQuery, pkValues);
		}
		return pkValues;
	}
	
	/**
	 * Called after phase one, this narrows later PK queries by ANDing onto any existing criteria.
	 * If no criteria exist yet, the given one is taken as it is.
	 */
	public void addCriteria(Criteria criteria) {
		if (this.criteria != null) {
			this.criteria = this.criteria.and(criteria);
		} else {
			this.criteria = criteria;
		}
	}
	
	/**
	 * Returns false, so fetchPKValuesFromDB is always called with false for slow-query logging.
	 */
	private boolean needsSlowQueryLogging() throws Exception {
		return false;
	}
	
	
	@SuppressWarnings("unused")
	private boolean hasNonPkSortColumn() throws Exception {
		RecordStore recordStore = recQuery.getRecordStore();
		String tableName;
		String pkColName;
		if (recordStore instanceof FormRecordStore) {
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(recordStore.getId());
			tableName = form.getTableName();
			pkColName = form.getPKColumnName();
		} else if (recordStore instanceof ModuleRecordStore) {
			ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
			tableName = module.getTableName();
			pkColName = module.getTablePkColName();
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of RecordStore", recordStore.getClass().getName()});
		}
		
		Column pkColumn = new Column(tableName, pkColName);
		for (SortColumn sortColumn: getSortColumns()) {
			if (!sortColumn.getColumn().equals(pkColumn)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True whenever criteria, field criteria or sort fields produced a tree. That is also exactly
	 * when the Postgres grouping is applied.
	 */
	private boolean needsFunctionalDeterminantColumn() {
		return getCriteriaAndSortFieldsTree() != null;
	}

	@Override
	public String toString() {
		// Includes the trees, criteria, columns and flags, but not dbAccess, queryJoinAssist or
		// queryMetaData.
		return "RecordQueryAssist{" + "validator=" + validator + ", recordQuery=" + recQuery + ", criteriaAndSortFieldsTree=" + criteriaAndSortFieldsTree + ", selectFieldsTree=" + selectFieldsTree + ", expressionFieldsTree=" + expressionFieldsTree + ", criteria=" + criteria + ", sortColumns=" + sortColumns + ", expressionColumns=" + expressionColumns + ", groupByPKForSortColumns=" + groupByPKForSortColumns + ", isFalseCrit=" + isFalseCrit + ", isOneToOneCrit=" + isOneToOneCrit + ", isPostgresVersion=" + isPostgresVersion + ", sortFormCompsToCheckUniqueKey=" + sortFormCompsToCheckUniqueKey + '}';
	}

}
