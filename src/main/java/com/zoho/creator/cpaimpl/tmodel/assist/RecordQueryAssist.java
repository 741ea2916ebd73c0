/*
 * Turns a RecordQuery into database select queries. Phase one builds the criteria and a tree of
 * the joins needed by the criteria and sort fields, collecting sort columns and, on Postgres, the
 * primary-key columns to group by. Phase two builds separate trees for the select and expression
 * fields. The PK query selects the record store's primary key with that criteria, sort, grouping,
 * joins and range, and getPKValues checks a cache before the database. processPhaseOne must run
 * before the PK methods and processPhaseTwo before getQueryCollection; a mocked query gets mocked
 * DB access.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.assist.ColumnInfo;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.config.util.PropertiesUtil;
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The util class that assists RecordQuery to get its data using below represented ways.
 * <ul>
 * <li>Execute as JOIN queries. Also responsible to split and execute queries.</li>
 * <li>Fetching and caching PK values of RecordQuery.</li>
 * </ul>
 */
public class RecordQueryAssist
{
	private static final Logger LOGGER = Logger.getLogger(RecordQueryAssist.class.getName());

	protected RecordQuery	recQuery;
	private RecordQueryValidator validator;
	
	/**
	 * Shared with the validator, the field processors and the criteria transformer, so every tree
	 * and join in one query is built through the same instances.
	 */
	private QueryJoinAssistImpl queryJoinAssist = new QueryJoinAssistImpl();
	private QueryMetaData	queryMetaData	= new QueryMetaData();
	
	/**
	 * Created by processCriteria or processSortFields, or replaced by the field criteria
	 * transformer's tree; it supplies the PK query's joins and stays null when the query has no
	 * criteria, field criteria or sort fields.
	 */
	private RecordStoreNode criteriaAndSortFieldsTree;
	private RecordStoreNode selectFieldsTree;
	private RecordStoreNode expressionFieldsTree;

	private Criteria		criteria;
	private List<SortColumn> sortColumns = new ArrayList<SortColumn>();

	private List<Column> expressionColumns = new ArrayList<Column>();

	/**
	 * Insertion order is kept with the base table's PK first, and a column added twice is kept
	 * once; on Postgres this whole set becomes the PK query's group by.
	 */
	private Set<Column>		groupByPKForSortColumns	= new LinkedHashSet<Column>();

	/**
	 * Set from the criteria transformer; when true, getPKValues returns an empty list without
	 * building or running a query.
	 */
	private boolean			isFalseCrit;
	/**
	 * Starts true and can only be switched to false, by a one-to-many criteria tree or by the
	 * field criteria transformer.
	 */
	private boolean			isOneToOneCrit			= true;
	/**
	 * Read once per instance from the configured DB type and used to choose between the two
	 * grouping strategies.
	 */
	private boolean			isPostgresVersion		= PropertiesUtil.getDBType().equals(PropertiesUtil.DBType.POSTGRES);

	/**
	 * Filled only on non-Postgres DBs, with the component ids of form fields sorted on directly,
	 * for the unique-key check in getInternalPKSortColumnOrder.
	 */
	private Set<Long>		sortFormCompsToCheckUniqueKey = new HashSet<Long>();
	
	protected DBAccess dbAccess;
	
	/**
	 * Columns addressed by table alias, as the sort and group by clauses use them.
	 */
	private static Column[] toColumns(ColumnInfo[] columnInfos)
	{
		Column[] columns = new Column[columnInfos.length];
		for (int i = 0; i < columnInfos.length; i++)
		{
			columns[i] = new Column(columnInfos[i].getTableAlias(), columnInfos[i].getColumnName());
		}
		return columns;
	}
	
	public RecordQueryAssist(RecordQuery recordQuery)
	{
		this.recQuery = recordQuery;
		// A mocked query is validated in the unit-test data context; every other query is
		// validated as internal.
		this.validator = new RecordQueryValidator(recQuery, recordQuery instanceof MockedRecordQuery ? CPAEnums.DataContext.CPA_UNITTEST : CPAEnums.DataContext.INTERNAL, queryJoinAssist, queryMetaData);
		
		if(recordQuery instanceof MockedRecordQuery)
		{
			this.dbAccess = new MockedDBAccess((MockedRecordQuery) recordQuery);
		}
		else
		{
			// Without params, DB access gets a fixed limit of 30000, whereas the two-argument
			// constructor takes it from getMaxExecutionTime.
			this.dbAccess = new DBAccess(recordQuery, 30000L);
		}

	}
	
	/**
	 * As the one-argument form, with the data context and the DB time limit of the given params.
	 */
	public RecordQueryAssist(RecordQuery recordQuery, QueryParams queryParams)
	{
		this.recQuery = recordQuery;
		this.validator = new RecordQueryValidator(recQuery, queryParams.getDataContext(), queryJoinAssist, queryMetaData);
		if(recordQuery instanceof MockedRecordQuery)
		{
			this.dbAccess = new MockedDBAccess((MockedRecordQuery) recordQuery);
		}
		else
		{
			this.dbAccess = new DBAccess(recordQuery, queryParams.getMaxExecutionTime());
		}
	}
	
	public RecordQueryValidator getValidator()
	{
		return this.validator;
	}
	
	/**
	 * Order matters: processSortFields adds to the tree that processCriteria built and creates a
	 * fresh root only when that tree is null.
	 */
	public void processPhaseOne() throws Exception
	{
		processCriteria();
		processSortFields();
	}
	
	public void processPhaseTwo() throws Exception
	{
		processSelectFields(recQuery.getRecordStore(), recQuery.getSelectFields());
		processExpressionFields(recQuery.getRecordStore(), recQuery.getExpressionFields());
	}
	
	public RecordQuery getRecordQuery()
	{
		return this.recQuery;
	}

	public Set<Column> getGroupByPKForSortColumns()
	{
		return this.groupByPKForSortColumns;
	}
	
	public RecordStoreNode getCriteriaAndSortFieldsTree()
	{
		return criteriaAndSortFieldsTree;
	}
	
	public Criteria getCriteria()
	{
		return this.criteria;
	}
	
	public List<SortColumn> getSortColumns()
	{
		return this.sortColumns;
	}
	
	public boolean isFalseCrit()
	{
		return this.isFalseCrit;
	}

	public boolean isOneToOneCritMapping()
	{
		return this.isOneToOneCrit;
	}
	
	public boolean isPostgresVersion()
	{
		return this.isPostgresVersion;
	}
	
	public DBAccess getDBAccess()
	{
		return this.dbAccess;
	}
	
	public QueryCollection getQueryCollection() throws Exception
	{
		QueryCollection queryCollection = new QueryCollection();
		// The select tree may split into several executable queries; the expression query is added
		// only when expression fields exist, since expressionFieldsTree is null otherwise.
		queryCollection.setExecSelectQueries( TreeProcessor.getInstance().splitTreeAndGetExecSelectQueries(selectFieldsTree) );
		if(!expressionColumns.isEmpty())
		{
			queryCollection.setExecExprQuery( TreeProcessor.getInstance().getExecExpressionQuery(expressionFieldsTree, expressionColumns) );
		}
		return queryCollection;
	}
	
	/**
	 * Gives TRUE only when unique results on sorting are enabled and none of the sorted form
	 * components is a unique one; otherwise null, and either value is handed on to addSortColumns.
	 */
	public Boolean getInternalPKSortColumnOrder() throws DataAccessException, MissingMetaObjectException
	{
		// unique key columns need to be appended to avoid non-deterministic results,
		// when the sort column is not unique key column 				
		if( CPAImplUtil.isUniqueResultsOnSortingEnabled() && 
				!CPAImplUtil.hasUniqueFormComponent(sortFormCompsToCheckUniqueKey) )
		{
			return true;
		}
		return null;
	}
	
	private void processCriteria() throws Exception
	{
		RecordStore recordStore = recQuery.getRecordStore();
		
		// The explicit criteria is used as given, and its field tree alone decides whether the
		// mapping is one-to-many.
		if( recQuery.getCriteria() != null )
		{
			this.criteria = recQuery.getCriteria();
			criteriaAndSortFieldsTree = new FieldProcessor(queryJoinAssist).getCriteriaFieldsTree(recordStore.getId(), criteria);

			if( criteriaAndSortFieldsTree != null )
			{
				if( TreeProcessor.getInstance().isOneToManyRelationship(criteriaAndSortFieldsTree) )
				{
					this.isOneToOneCrit = false;
				}
			}
		}
		
		if( recQuery.getFieldCriteria() != null )
		{
			// The transformer starts from any tree the explicit criteria produced, and the tree it
			// returns replaces that tree, so joins for both criteria end up in one tree.
			CriteriaTransformer critTransformer = new CriteriaTransformer( recordStore, recQuery.getFieldCriteria(), criteriaAndSortFieldsTree, queryJoinAssist, queryMetaData );
			critTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
			dbAccess.doTransformCriteria(critTransformer);

			criteriaAndSortFieldsTree = critTransformer.getCriteriaFieldsTree();	
			this.isFalseCrit = critTransformer.isFalseCriteria();
			
			// A one-to-many result from the explicit criteria is not overturned by a one-to-one
			// field criteria.
			if( this.isOneToOneCrit )
			{
				this.isOneToOneCrit = critTransformer.isOneToOne();
			}
			
			Criteria micCritFromFC = critTransformer.getMickeyCriteria();
			
			// The two criteria are ANDed: explicit A with transformed B gives A and B; if the
			// transformer yields null, A stays alone, and with no explicit criteria B, even null,
			// is used.
			if( this.criteria == null )
			{
				this.criteria = micCritFromFC;
			}
			else
			{
				if( micCritFromFC!=null )
				{
					this.criteria = this.criteria.and( micCritFromFC );	
				}
			}
		}
		
	}
	
	private void processSelectFields(RecordStore recordStore, Set<ComponentFieldSet> selectFields) throws Exception
	{
		// The root is a form node for a form record store and a module node for any other store;
		// each component field set is attached under it, adding joins as needed.
		selectFieldsTree = (recordStore instanceof FormRecordStore) ? 
				new FormNode(null, recordStore.getId(), Boolean.TRUE.booleanValue()) : 
				new ModuleNode(null, recordStore.getId(), Boolean.TRUE.booleanValue());

		for(ComponentFieldSet compFieldSet : selectFields)
		{
			selectFieldsTree.addChild(compFieldSet, queryJoinAssist);
		}
	}
	
	private void processExpressionFields(RecordStore recordStore, Set<ExpressionField> expFields) throws Exception
	{
		// With no expression fields, expressionFieldsTree stays null and expressionColumns stays
		// empty, which getQueryCollection checks.
		if(expFields.isEmpty()) return;
		
		expressionFieldsTree = (recordStore instanceof FormRecordStore) ? 
				new FormNode(null, recordStore.getId(), Boolean.TRUE.booleanValue()) : 
				new ModuleNode(null, recordStore.getId(), Boolean.TRUE.booleanValue());
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		for(ExpressionField expField : expFields)
		{
			Column column = fieldProcessor.getMickeyExpColumn(expressionFieldsTree, expField);
			// Each expression column carries its field's alias.
			column.setColumnAlias(expField.getAlias());
			expressionColumns.add(column);
		}
	}
	
	private void processSortFields() throws Exception
	{				
		Set<SortField> sortFields = recQuery.getSortFields();
		RecordStore recordStore = recQuery.getRecordStore();
		
		// With no sort fields, nothing is added to the sort columns or the group-by set, and no
		// tree is created here.
		if( sortFields.size() > 0 )
		{
			if(criteriaAndSortFieldsTree == null)
			{
				// The root node is created here only when the criteria produced no tree.
				criteriaAndSortFieldsTree = 
						(recordStore instanceof FormRecordStore) ? 
							new FormNode(null, recordStore.getId(), Boolean.FALSE.booleanValue()) : 
							new ModuleNode(null, recordStore.getId(), Boolean.FALSE.booleanValue());
			}

			// The base table's primary key always heads the group-by set once there is any sort
			// field.
			Column pkColumn = Column.getColumn(criteriaAndSortFieldsTree.getTableName(), criteriaAndSortFieldsTree.getPKColumnName());
			groupByPKForSortColumns.add(pkColumn);
			
			FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);

			for( SortField sortField : sortFields )
			{
				Field field = sortField.getField();
				if(field instanceof ComponentField)
				{
                    ComponentField compField = (ComponentField) field;
                    // One component field can map to several display columns; each becomes a sort
                    // column with the same direction.
                    Column[] columns = toColumns(fieldProcessor.getMickeyDisplayColumns(criteriaAndSortFieldsTree, compField));
					for (Column column : columns)
					{
						sortColumns.add( MickeyVariationsAssist.getInstance().getSortColumn(column, sortField.isAsc()) );
					}
					// On Postgres, the key of each table a sorted column comes from is added to
					// the group-by set; on other DBs only the unique-key check is fed.
					if(this.isPostgresVersion)
					{
						FieldNode fieldNode = criteriaAndSortFieldsTree.getFieldNodeForCompField(compField);
						
						if(fieldNode instanceof FRelatedFieldNode)
						{
							ZCFormField zcFormField = (ZCFormField) fieldNode.getZCField();
							// next() is called once per display column, so the lookup must expose
							// at least as many combined fields as there are display columns.
							Iterator<ZCFormField> iterator = zcFormField.getCombinedLookupFormFields();
							
							for (Column dispColumn : columns)
							{
								ZCFormField zcFF = iterator.next();
								ZCFormField parentZCFormField = zcFF.getParentGroupField();
								if(parentZCFormField != null)
								{
									// A display field inside a group is keyed by the first primary
									// key column of the account-level table for the group's
									// component type, addressed through the display column's table
									// alias.
									TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName((parentZCFormField.getComponentType().getIntValue())));
									
									groupByPKForSortColumns.add(new Column(dispColumn.getTableAlias(), (String)tableDef.getPrimaryKey().getColumnList().get(0)));
								}
								else
								{
									// Otherwise the referenced form's primary key column is used
									// under the display column's alias.
									groupByPKForSortColumns.add(new Column(dispColumn.getTableAlias(), zcFormField.getRefFormPKColumnName()));
								}
							}
						}
						else if (fieldNode.getParentNode() instanceof GroupNode)
						{
							groupByPKForSortColumns.add(new Column(fieldNode.getTableAlias(), ((GroupNode)fieldNode.getParentNode()).getPKColumnName()));
						}
						else if(compField.getRelationshipPath() != null) 
						{
							// A field reached through a relationship path adds the PK of its own
							// form or module under the node's alias.
							ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
							String pkColumnName = (zcRecordStore instanceof ZCForm) ? 
									((ZCForm)zcRecordStore).getPKColumnName() : ((ZCModule)zcRecordStore).getTablePkColName();
							groupByPKForSortColumns.add(new Column(fieldNode.getTableAlias(), pkColumnName));
						}
					}
					else
					if( compField instanceof FormField && ((FormField) compField).getFormCompId()!=null && compField.getRelationshipPath()==null )
					{
						sortFormCompsToCheckUniqueKey.add( ((FormField) compField).getFormCompId() );
					}
				}
				else if(field instanceof ExpressionField)
				{
					ExpressionField expField = (ExpressionField) field;
					// An expression yields a single sort column, built in the same tree as the
					// criteria.
					Column column = fieldProcessor.getMickeyExpColumn(criteriaAndSortFieldsTree, expField);
					sortColumns.add( MickeyVariationsAssist.getInstance().getSortColumn(column, sortField.isAsc()) );
					
					if( this.isPostgresVersion )
					{
						List<ComponentField> compFields;
						if(expField instanceof ExpOperation)
						{
							compFields = ((ExpOperation) expField).getComponentFields();
						}
						else if(expField instanceof ExpFunction)
						{
							compFields = ((ExpFunction) expField).getComponentFields();
						}
						else
						{
							throw new com.zoho.creator.cpa.exception.IllegalArgumentException("ExpressionField should be of type ExpFunction or ExpOperation only.");
						}
						
						// Each component field inside the expression adds the key of the table it
						// comes from; FMS user connection nodes add nothing.
						for( ComponentField compField : compFields )
						{
							FieldNode fieldNode = criteriaAndSortFieldsTree.getFieldNodeForCompField(compField);
							if( fieldNode instanceof ConnectionEntity )
							{
								if ( !(fieldNode instanceof FMSUserFieldNode) )
								{
									RecordStoreNode recordStoreNode = ((ConnectionEntity) fieldNode).getRecordStoreNode();
									groupByPKForSortColumns.add(new Column(recordStoreNode.getTableAlias(), recordStoreNode.getPKColumnName()));
								}
							}
							else if (fieldNode.getParentNode() instanceof GroupNode)
							{
								groupByPKForSortColumns.add(new Column(fieldNode.getTableAlias(), ((GroupNode)fieldNode.getParentNode()).getPKColumnName()));
							}
							else
							{
								groupByPKForSortColumns.add(new Column(fieldNode.getTableAlias(), ((RecordStoreNode)fieldNode.getParentNode()).getPKColumnName()));
							}
						}
					}
				}
				else
				{
					// Any other kind of field in a sort field stops processing with an exception.
					throw new com.zoho.creator.cpa.exception.IllegalArgumentException("SortField of RecordQuery must be either FormField or ExpressionField; Invalid Field was given in SortField", field);
				}
			}
		}
	}

	
	public SelectQuery getPKValuesSelectQuery() throws Exception
	{
		RecordQuery recordQuery = this.getRecordQuery();
		RecordStoreNode recStoreTree = this.getCriteriaAndSortFieldsTree();
		Criteria criteria = this.getCriteria();
		List<SortColumn> sortColumns = this.getSortColumns();
		RecordStore recStore = recordQuery.getRecordStore();

		String tableName = null;
		String pkColName = null;

		// The table and PK column come from form or module metadata; any other record store is
		// rejected.
		if (recStore instanceof FormRecordStore) {
			ZCForm form = CPAImplUtil.MMB.getForm(recStore.getId());
			tableName = form.getTableName();
			pkColName = form.getPKColumnName();
		} else if (recStore instanceof ModuleRecordStore) {
			ZCModule module = ZCModulesParser.getModuleMeta(recStore.getId());
			tableName = module.getTableName();
			pkColName = module.getTablePkColName();
		} else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Instance of RecordStore is Given");
		}

		Column pkColumn = Column.getColumn(tableName, pkColName);
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		selQuery.addSelectColumn(pkColumn);
		if (criteria != null) {
			selQuery.setCriteria(criteria);
		}
		// Sort columns and the internal PK sort hint are applied through dbAccess, so mocked
		// access can handle them too.
		dbAccess.addSortColumns(selQuery,sortColumns,this.getInternalPKSortColumnOrder());
		// On Postgres, grouping by the gathered PK set happens whenever a criteria or sort tree
		// exists; on other DBs only a one-to-many criteria groups, and then by the base PK alone,
		// collapsing the rows that joins repeat.
		if (this.isPostgresVersion()) {
			if(this.needsFunctionalDeterminantColumn())
			{
				GroupByClause pkGroupByClause = new GroupByClause(new ArrayList<>(this.getGroupByPKForSortColumns()));
				selQuery.setGroupByClause(pkGroupByClause);
			}
		} else {
			if (!this.isOneToOneCritMapping()) {
				GroupByClause pkGroupByClause = new GroupByClause(Collections.singletonList(pkColumn));
				selQuery.setGroupByClause(pkGroupByClause);
			}
		}
		if (recStoreTree != null) {
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(recStoreTree);
			// More than 50 joins are logged and rejected with a LimitationException before any
			// join is added.
			if (joins.size() > 50) {
				LOGGER.log(Level.SEVERE, "Number of Joins-{0} for Criteria and Sort Fields exceeded the limit MAX_NO_OF_JOINS-{1} for RecordQuery",
						new Object[] {joins.size(), 50});
				throw new LimitationException("Number of Joins for Criteria and Sort Fields exceeded the limit MAX_NO_OF_JOINS for RecordQuery");
			}

			for (Join join : joins) {
				selQuery.addJoin(join);
			}
		}
		// An explicit range wins over the limit; a limit of 20 alone becomes Range(1, 20).
		if (recordQuery.getRange() != null) {
			selQuery.setRange(recordQuery.getRange());
		} else if (recordQuery.getLimit() != null) {
			selQuery.setRange(new Range(1, recordQuery.getLimit()));
		}
		// Query hints are applied last, after criteria, sort, grouping, joins and range are set.
		QueryHintUtil.updateQueryWithHints(recStore, selQuery, false);
		return selQuery;
	}

	public List<Long> getPKValues() throws Exception
	{
		// A false criteria short-circuits: no query is built and nothing is cached.
		if( this.isFalseCrit )
			return new ArrayList<Long>();
		
		SelectQuery selQuery = getPKValuesSelectQuery();

		// The built select query is the cache key; on a hit or a miss the list is stored again
		// under that key.
		List<Long> pkValues = CacheUtil.getPKValues(selQuery);
		boolean needToFetchFromDB = (pkValues == null);
		if( needToFetchFromDB )
		{
			// Slow-query logging is requested only for one-to-many criteria with a non-PK sort,
			// and the list is fetched in its default form.
			pkValues = dbAccess.fetchPKValuesFromDB(selQuery, needsSlowQueryLogging(), false);
		}
		CacheUtil.putPKValues(selQuery, pkValues);
		return pkValues;
	}

	/**
	 * Same as getPKValues(), but a database fetch returns a list sized for very many PKs when
	 * returnAsBigList is set.
	 */
	public List<Long> getPKValues(boolean returnAsBigList) throws Exception
	{
		// Same short-circuit and cache path as getPKValues(); returnAsBigList matters only when
		// the database is queried.
		if( this.isFalseCrit )
			return new ArrayList<Long>();

		SelectQuery selQuery = getPKValuesSelectQuery();
		List<Long> pkValues = CacheUtil.getPKValues(selQuery);
		if( pkValues == null )
		{
			pkValues = dbAccess.fetchPKValuesFromDB(selQuery, needsSlowQueryLogging(), returnAsBigList);
		}
		CacheUtil.putPKValues(selQuery, pkValues);
		return pkValues;
	}

	/**
	 * Extra criteria are ANDed onto whatever is already set; getPKValuesSelectQuery reads the
	 * field when it runs, so this must be called before it to take effect.
	 */
	public void addCriteria(Criteria criteria) {
		if(this.criteria != null) {
			this.criteria = this.criteria.and(criteria);
		}
		else {
			this.criteria = criteria;
		}
	}


	private boolean needsSlowQueryLogging() throws Exception
	{
		// True only when the criteria maps one-to-many and at least one sort column is not the
		// base table's PK.
		return (!this.isOneToOneCritMapping() && hasNonPkSortColumn());
	}

	/**
	 * Resolves the base table's PK column the same way getPKValuesSelectQuery does; it returns
	 * true at the first sort column not equal to it, and false when there are no sort columns.
	 */
	private boolean hasNonPkSortColumn() throws Exception
	{
		RecordStore recordStore = recQuery.getRecordStore();
		String tableName = null;
		String pkColName = null;

		if(recordStore instanceof FormRecordStore)
		{
			ZCForm form = CPAImplUtil.MMB.getForm(recordStore.getId());
			tableName = form.getTableName();
			pkColName = form.getPKColumnName();
		}
		else if(recordStore instanceof ModuleRecordStore)
		{
			ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
			tableName = module.getTableName();
			pkColName = module.getTablePkColName();
		}
		else
		{
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Unknown Instance of RecordStore is Given");
		}

		Column pkColumn = new Column(tableName, pkColName);
		for( SortColumn sortColumn : this.getSortColumns() )
		{
			if( !sortColumn.getColumn().equals(pkColumn) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Functional-determinant grouping is needed exactly when a criteria or sort tree exists.
	 */
	private boolean needsFunctionalDeterminantColumn()
	{
		RecordStoreNode recStoreTree = this.getCriteriaAndSortFieldsTree();
		return recStoreTree != null;
	}

	/**
	 * The string covers the query state but leaves out dbAccess, queryJoinAssist and
	 * queryMetaData.
	 */
	@Override
	public String toString() {
		return "RecordQueryAssist{" +
				"validator=" + validator +
				", recordQuery=" + recQuery +
				", criteriaAndSortFieldsTree=" + criteriaAndSortFieldsTree +
				", selectFieldsTree=" + selectFieldsTree +
				", expressionFieldsTree=" + expressionFieldsTree +
				", criteria=" + criteria +
				", sortColumns=" + sortColumns +
				", expressionColumns=" + expressionColumns +
				", groupByPKForSortColumns=" + groupByPKForSortColumns +
				", isFalseCrit=" + isFalseCrit +
				", isOneToOneCrit=" + isOneToOneCrit +
				", isPostgresVersion=" + isPostgresVersion +
				", sortFormCompsToCheckUniqueKey=" + sortFormCompsToCheckUniqueKey +
				'}';
	}
}
