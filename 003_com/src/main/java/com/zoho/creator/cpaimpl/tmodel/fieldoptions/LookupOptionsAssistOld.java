/*
 * Builds the select queries that list the options of a lookup field from the table of the form it
 * refers to. The constructor first resolves the lookup and reference fields. It then collects the
 * display columns and separators and adds joins for composite display fields. After that it takes
 * one of two paths. The mapped-only path joins the mapping table; the all-options path parses
 * search terms, adds the lookup filter criteria and joins, and picks an OptionsQueryType. Callers
 * read getQueryType and call the query builders, which all start from
 * getQueryWithoutSearchTermCriteria and only read the state built here.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.assist.ColumnInfo;
import com.zoho.creator.cpa.assist.FunctionalDependencyColumns;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.cpaimpl.tmodel.adapter.FieldOptionsAdapter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class LookupOptionsAssistOld {
	
	private static final Logger LOGGER = Logger.getLogger(LookupOptionsAssistOld.class.getName());
	
	/**
	 * The kinds of options query; processFetchAllOptions picks one from the search terms, table
	 * size, sort and start index, while the mapped path always uses WITHOUT_SEARCH_TERMS.
	 */
	public static enum OptionsQueryType {
		WITHOUT_SEARCH_TERMS,
		SMALL_TABLE_WITHOUT_SORT_FIRST_TIME,
		SMALL_TABLE_WITHOUT_SORT_NEXT_TIME,
		SMALL_TABLE_WITH_SORT,
		BIG_TABLE_WITH_OR_WITHOUT_SORT
	}
	
	private final ZCFormField lookupField;
	/**
	 * Column whose value each option returns; taken from the params when a reference component id
	 * is given, otherwise the lookup field's own reference field.
	 */
	private final ZCFormField referenceFormField;
	
	private final OptionsParams optionsParams;
	
	/**
	 * displayFields, displayColumns, displayColumnInfos and separators are filled together in
	 * initialize and stay index-aligned, one entry per combined lookup component;
	 * displayCharColumns follows the same order once search terms exist.
	 */
	private final List<ZCFormField> displayFields = new ArrayList<ZCFormField>();
	private final List<Column> displayColumns = new ArrayList<Column>();
	private final List<Column> displayCharColumns = new ArrayList<Column>();
	
	private final List<Column> groupByColumns = new ArrayList<Column>();
	
	/**
	 * A set, so a composite parent shared by several displayed subfields gets a single join.
	 */
	private final Set<ZCFormField> compositeParents = new HashSet<ZCFormField>();
	private final List<String> separators = new ArrayList<String>();
	
	/**
	 * selectJoins holds only the composite-field joins and is used by the pk query; allJoins also
	 * holds the mapping-table or filter joins. Both keep insertion order.
	 */
	private final Set<Join> selectJoins = new LinkedHashSet<Join>();
	private final Set<Join> allJoins = new LinkedHashSet<Join>();
	
	private final List<SortColumn> sortColumns = new ArrayList<SortColumn>();
	private final Range range;
	private final boolean allowThirdPartyForms;
	
	/**
	 * Starts empty in the constructor and stays empty when no search term is given, which is what
	 * the query-type choice and canApplySort test.
	 */
	private Set<String> searchTerms ;
	
	private Criteria filterCriteria;
	
	/**
	 * Not final because processFetchMappedOptions sets it again.
	 */
	private boolean fetchMappedOptionsOnly;
	
	private OptionsQueryType queryType;

	/**
	 * ColumnInfo copies of the select, sort and group-by columns, fed to
	 * FunctionalDependencyColumns so the SQL variant handler can derive extra group-by columns.
	 */
	private final List<ColumnInfo> displayColumnInfos = new ArrayList<>();
	
	private final List<ColumnInfo> sortColumnInfos = new ArrayList<>();
	
	private final List<ColumnInfo> groupByColumnInfos = new ArrayList<>();
	
	public LookupOptionsAssistOld(LookupFieldParams lookupFieldParams) throws Exception {
		searchTerms = new HashSet<String>();
		lookupField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldParams.getFormCompId());
		referenceFormField = lookupFieldParams.getReferenceFormCompId() != null ? (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldParams.getReferenceFormCompId()) : lookupField.getRefFormField();
		optionsParams = new OptionsParams(lookupFieldParams);
		// initialize must run first: it fills compositeParents, which the composite join step
		// reads, and the display columns that sorting and search use.
		initialize();
		constructJoinsForCompositeFields();
		// range and allowThirdPartyForms are set before the process step because
		// processFetchAllOptions reads the start index and isBigTable reads the third-party flag.
		range = optionsParams.getRange();
		fetchMappedOptionsOnly = optionsParams.isFetchMappedOptionsOnly();
		allowThirdPartyForms = optionsParams.isAllowThirdPartyForms();
		if (fetchMappedOptionsOnly) {
			processFetchMappedOptions();
		} else {
			processFetchAllOptions();
		}
	}

	/**
	 * With selectAllColumns true, selects the display columns plus the reference field column and
	 * applies sort and range; with false, selects only the referenced form's pk column without
	 * sort or range. Joins, group-by and filter criteria apply in both cases, and the search
	 * builders below extend the returned criteria.
	 */
	public SelectQuery getQueryWithoutSearchTermCriteria(Boolean selectAllColumns) throws Exception {
		Table table = Table.getTable(lookupField.getRefFormTableName());
		SelectQuery selectQuery = new SelectQueryImpl(table);
		
		Column refFieldCol = Column.getColumn(table.getTableName(), referenceFormField.getColumnName());
		FunctionalDependencyColumns funcDependencyColumns = new FunctionalDependencyColumns();
		
		if (selectAllColumns) {
			selectQuery.addSelectColumns(displayColumns);
			selectQuery.addSelectColumn(refFieldCol);
			displayColumnInfos.forEach(funcDependencyColumns::addSelectColumn);
			funcDependencyColumns.addSelectColumn(new ColumnInfo(table.getTableName(), table.getTableName(), referenceFormField.getColumnName()));
		} else {
			selectQuery.addSelectColumn(Column.getColumn(table.getTableName(), lookupField.getRefFormPKColumnName()));
			funcDependencyColumns.addSelectColumn(new ColumnInfo(table.getTableName(), table.getTableName(), lookupField.getRefFormPKColumnName()));
		}

		// Base criteria on the reference field column, built with ZCCriteria code 1 and a null
		// value; every query built from this method starts from it.
		Criteria crit = ZCCriteria.get(refFieldCol, null, 1);

		if (selectAllColumns && !sortColumns.isEmpty()) {
			selectQuery.addSortColumns(sortColumns);
			sortColumnInfos.forEach(funcDependencyColumns::addSortColumn);
		}
		
		for (Join join : allJoins) {
			selectQuery.addJoin(join);
		}
		if (selectAllColumns) {
			selectQuery.setRange(range.getMickeyRange());
		}		
		
		// Groups by the pk column plus the functional determinant columns the SQL variant handler
		// derives from the collected select, sort and group-by infos, so the selected columns stay
		// usable under grouping.
		if (!groupByColumns.isEmpty()) {
			groupByColumnInfos.forEach(funcDependencyColumns::addGroupByColumn);
			List<Column> groupByColumnList = new ArrayList<>(groupByColumns);
			SQLVariantHandler.getInstance().getFunctionalDeterminantGroupByColumns(funcDependencyColumns).forEach(groupByColumnList::add);
			selectQuery.setGroupByClause(new GroupByClause(groupByColumnList));
		}
		
		// filterCriteria is only set on the all-options path, so this guard also keeps mapped
		// queries free of it.
		if (!fetchMappedOptionsOnly && filterCriteria != null) {
			crit = crit.and(filterCriteria);
		}
		selectQuery.setCriteria(crit);
		
		return selectQuery;
	}

	private void initialize() throws Exception {
		// Each combined lookup component becomes one display field; a field failing validation or
		// of a disallowed kind stops construction with an exception.
		for(Form_Select_Fields form_Select_Field : lookupField.getCombinedLookupComponents()) {
			Long displayCompId = form_Select_Field.getFormComponentId();
			ZCFormField displayField = (ZCFormField) CPAImplUtil.MMB.getFormField(displayCompId);

			CPAValidator.getInstance().validateDisplayField(displayField);
			if (CPAImplUtil.isNonAllowedDisplayComponent(displayField)) {
				throw new LimitationException("LookupField is having non-searchable fields (datetime, user field, rich text, multi-line field, text formula field and lookup field) cannot be allowed");
			} 
			
			displayFields.add(displayField);

			ColumnInfo displayColumnInfo = getDisplayColumn(displayField);
			displayColumns.add(Column.getColumn(displayColumnInfo.getTableAlias(), displayColumnInfo.getColumnName()));
			displayColumnInfos.add(displayColumnInfo);

			// The separator is right-padded by its trailing-space count, e.g. "-" with 2 trailing
			// spaces becomes "-  ".
			separators.add(
					StringUtils.rightPad(
							form_Select_Field.getSeparator(), 
							form_Select_Field.getSeparator().length() + form_Select_Field.getTrailingSpace(), 
							" " // No I18N
					));
		}
	}
	
	/**
	 * Subfields of a composite field are read from an account-level table under the alias parent
	 * component id, "_", table name, the same formula constructJoinsForCompositeFields uses, so
	 * the column resolves against that join; parent 42 and table T give "42_T". Other fields read
	 * from the referenced form's table.
	 */
	private ColumnInfo getDisplayColumn(ZCFormField displayField) throws Exception {
		String tableName = lookupField.getRefFormTableName();
		if (displayField.isCompositeComponent()) {
			ZCFormField parentField = displayField.getParentGroupField();
			compositeParents.add(parentField);
			int compType = parentField.getComponentType().getIntValue();
			String altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compType);
			String altTableAlias = CPAUtil.concatenate(new String[] {parentField.getFormComponentId().toString(), "_", altTableName});
			return new ColumnInfo(altTableAlias, altTableName, displayField.getColumnName());
		}
		return new ColumnInfo(tableName, tableName,  displayField.getColumnName());
	}
	
	/**
	 * A search term is refused here, so searchTerms stays empty and a requested sort is applied,
	 * though isBigTable still runs first and can throw.
	 */
	private void processFetchMappedOptions() throws Exception {
		if(optionsParams.getSearchTerm() != null) {
			throw new LimitationException("Allowing search over participated records(Auto Filter) is not allowed");
		}
		
		fetchMappedOptionsOnly = true;
		queryType = OptionsQueryType.WITHOUT_SEARCH_TERMS;
		constructSortFields();
		constructRefRelTableJoin();
	}
	
	/**
	 * Search terms must be built before sort fields because canApplySort looks at them.
	 */
	private void processFetchAllOptions() throws Exception {
		constructSearchTerms();
		constructSortFields();
		constructDelugeCriteriaAndJoins();
		
		// Example: terms present, record count within the limit, no sort and start index 1 give
		// SMALL_TABLE_WITHOUT_SORT_FIRST_TIME; start index 21 gives
		// SMALL_TABLE_WITHOUT_SORT_NEXT_TIME. A big table with terms always gives
		// BIG_TABLE_WITH_OR_WITHOUT_SORT, sorted or not.
		if (searchTerms.isEmpty()) {
			queryType = OptionsQueryType.WITHOUT_SEARCH_TERMS;
		} else if (isBigTable()) {
			queryType = OptionsQueryType.BIG_TABLE_WITH_OR_WITHOUT_SORT;
		} else if (optionsParams.getSort() != null) {
			queryType = OptionsQueryType.SMALL_TABLE_WITH_SORT;
		} else if (range.getStartIndex() > 1) {
			queryType = OptionsQueryType.SMALL_TABLE_WITHOUT_SORT_NEXT_TIME;
		} else {
			queryType = OptionsQueryType.SMALL_TABLE_WITHOUT_SORT_FIRST_TIME;
		}
	}
	
	/**
	 * Joins the referenced table to the mapping table on the referenced form's pk column with join
	 * type 2; since an option can match several mapping rows, the pk group-by is added.
	 */
	private void constructRefRelTableJoin() throws Exception {
		String relTableName = lookupField.getMappingTableName();
		String refTableName = lookupField.getRefFormTableName();
		String[] basePK = {lookupField.getRefForm().getPKColumnName()};
		Join join = new Join(refTableName, relTableName, basePK, basePK, 2);
		allJoins.add(join);
		constructGroupByClause();
	}

	/**
	 * Criteria and joins come from FieldOptionsAdapter only when the params ask for the lookup
	 * filter; otherwise the criteria stays null and nothing is joined. A null value map becomes an
	 * empty one first, and group-by is added only when filter joins were added.
	 */
	private void constructDelugeCriteriaAndJoins() throws Exception {
		Map<String, Object> valueMap = optionsParams.getValueMap();
		if(valueMap == null) {
			valueMap = new HashMap<String, Object>();
		}
		
		Pair<Criteria, List<Join>> pair = new Pair<Criteria, List<Join>>(null, new ArrayList<Join>());
		if (optionsParams.checkLookupFilterCriteria()) {
			pair = FieldOptionsAdapter.getInstance().getLookupFilterCriteriaAndJoins(lookupField, valueMap);
		}
		
		filterCriteria = pair.getLeft();
		List<Join> filterJoins = pair.getRight();
		if (filterJoins != null && !filterJoins.isEmpty()) {
			for (Join join : filterJoins) {
				allJoins.add(join);
			}
			constructGroupByClause();
		}
	}
	
	/*
	 * Groups by the referenced form's pk column so that each option is returned only once.
	 */
	private void constructGroupByClause() throws Exception {
		// Each constructor path calls this at most once, so the pk column appears once in
		// groupByColumns.
		String refFormTableName = lookupField.getRefFormTableName();
		String refFormPKColName = lookupField.getRefFormPKColumnName();
		groupByColumns.add(new Column(refFormTableName, refFormPKColName));
		groupByColumnInfos.add(new ColumnInfo(refFormTableName, refFormTableName, refFormPKColName));
	}

	/**
	 * Char columns are built only when the search yields at least one word, since only the search
	 * criteria read them.
	 */
	private void constructSearchTerms() throws Exception {
		String searchTerm = optionsParams.getSearchTerm();
		if (searchTerm != null) {
			searchTerms = getSearchTerms(searchTerm);
			
			if(!searchTerms.isEmpty()) {
				constructCharColumns();
			}
		}
	}
	
	/**
	 * Wraps ZCCriteria.get with operator code 10; getContainsCriteria below is the same with code
	 * 12.
	 */
	private Criteria getStartsWithCriteria(Column column, String searchTerm) {
		return ZCCriteria.get(column, searchTerm, 10);
	}
	
	private Criteria getContainsCriteria(Column column, String searchTerm) {
		return ZCCriteria.get(column, searchTerm, 12);
	}
	
	/**
	 * One sort column per display column, all in the requested direction.
	 */
	private void constructSortFields() throws Exception {
		if (canApplySort()) {
			for (Column dispColumn : displayColumns) {
				CPAEnums.Sort sort = optionsParams.getSort();
				switch (sort) {
					case ASC:
						sortColumns.add(new SortColumn(dispColumn, true));
						break;
					case DESC:
						sortColumns.add(new SortColumn(dispColumn, false));
						break;
					default:
						break;
				}
			}
			sortColumnInfos.addAll(displayColumnInfos);
		}
	}

	/**
	 * A requested sort applies unless the table is big and search terms exist. isBigTable is
	 * evaluated first even with no terms, so it can throw for a third-party form that is not
	 * allowed.
	 */
	private boolean canApplySort() throws Exception {
		if (optionsParams.getSort() != null) {
			return !isBigTable() || searchTerms.isEmpty();
		} else {
			return false;
		}
	}

	/**
	 * Throws for a third-party referenced form unless allowed; otherwise the table is big when the
	 * StatisticsManager record count is strictly greater than
	 * CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS.
	 */
	private boolean isBigTable() throws Exception {
		if(allowThirdPartyForms == false && lookupField.getRefForm().isThirdpartyForm()) {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[] {lookupField.getRefFormID()});
		}
		long recordCount = StatisticsManager.getInstance().getRecordCount(lookupField.getRefFormID());
		return recordCount > CPAConstants.MAX_NO_RECORDS_FOR_LOOKUP_FIELD_OPTIONS;
	}
	
	/**
	 * Relies on displayFields and displayColumns sharing indexes, so char column i matches display
	 * field i.
	 */
	private void constructCharColumns() throws Exception {
		for(int i = 0; i < displayFields.size(); i++) {
			ZCFormField displayField = displayFields.get(i);
			Column charColumn = getCharColumn(displayField.getColumnDataType(), displayColumns.get(i));
			displayCharColumns.add(charColumn);
		}
		
	}

	/**
	 * Per term the getStartsWithCriteria results for all char columns are OR-ed, then the terms
	 * are AND-ed: terms {ab, cd} on columns A, B give (A ab or B ab) and (A cd or B cd), so each
	 * word must match some column.
	 */
	private Criteria getCriteriaForStartsWith() {
		Criteria endCriteria = null;
		for (String searchTerm : searchTerms) {
			Criteria orCriteria = null;
			for (Column charColumn : displayCharColumns) {
				orCriteria = getStartsWithCriteria(charColumn, searchTerm).or(orCriteria);
			}
			endCriteria = orCriteria.and(endCriteria);
		}
		return endCriteria;
	}
	
	/**
	 * Same shape as getCriteriaForStartsWith, using getContainsCriteria.
	 */
	private Criteria getContainsSearchCriteria() {
		Criteria endCriteria = null;
		for (String searchTerm : searchTerms) {
			Criteria orCriteria = null;
			for (Column charColumn : displayCharColumns) {
				orCriteria = getContainsCriteria(charColumn, searchTerm).or(orCriteria);
			}
			endCriteria = orCriteria.and(endCriteria);
		}
		return endCriteria;
	}
	
	/**
	 * Negating the whole starts-with expression and AND-ing the contains expression keeps this
	 * result apart from getQueryForStartsWithCriteria, so the two lists share no row.
	 */
	private Criteria getCriteriaForContainsButNotStartsWith() {
		return getCriteriaForStartsWith().negate().and(getContainsSearchCriteria());
	}
	
	/**
	 * The data type string picks the conversion: CHAR is used as is, the listed boolean and
	 * numeric types go through CAST_CHAR marked as CHAR, DATE is formatted as text, and any other
	 * type throws a LimitationException.
	 */
	private Column getCharColumn(String dataType, Column column) throws Exception {
		if(dataType.equals("CHAR")) {
			return column;
		} else if(dataType.equals("BOOLEAN") || dataType.equals("TINYINT") || dataType.equals("INTEGER") || dataType.equals("BIGINT") || dataType.equals("DECIMAL") || dataType.equals("FLOAT") || dataType.equals("DOUBLE")) {
			Column functionColumn =  Column.createFunction("CAST_CHAR", new Object[] {column});
			SetupVariantHandler.getInstance().setColumnType(functionColumn, BasicDataType.CHAR);
			return  functionColumn;
		} else if(dataType.equals("DATE")) {
			return getDateColumn(dataType, column);
		} else {
			throw new LimitationException("Only char/numeric columns can be processd as char columns; Here non char/numberic column was given .. But "+dataType+" is given");
		}
	}
	
	/**
	 * Formats with the referenced form's application date format after getDBdateFormat converts
	 * it.
	 */
	private Column getDateColumn(String dataType, Column column) throws Exception {
		String dbDateFormat = getDBdateFormat(lookupField.getRefForm().getApplication().getDateFormat());
		return Column.createFunction("DATE_FORMAT", new Object[] {column, dbDateFormat});
	}
	
	/**
	 * Longer patterns are replaced before shorter ones so they are not split: "dd-MMM-yyyy"
	 * becomes "%d-%b-yyyy" after the month steps and "%d-%b-%Y" at the end.
	 */
	private String getDBdateFormat(String appDateFormat) {
		appDateFormat = appDateFormat.replace("dd", "%d");
		appDateFormat = appDateFormat.replace("MMMM", "%M");
		appDateFormat = appDateFormat.replace("MMM", "%b");
		appDateFormat = appDateFormat.replace("MM", "%m");
		appDateFormat = appDateFormat.replace("yyyy", "%Y");
		appDateFormat = appDateFormat.replace("yy", "%y");
		appDateFormat = appDateFormat.replace("E", "%a");
		return appDateFormat;
	}
	
	/**
	 * Each non-empty padded separator becomes a space, then the value is split on whitespace runs
	 * and deduplicated. With separator " - ", "ab - cd  ab" splits into ab, cd, ab and yields {ab,
	 * cd}; a leading space gives an empty first token, which is removed.
	 */
	private Set<String> getSearchTerms(String searchVal) {
		if(searchVal == null) {
			return new HashSet<String>();
		}
		
		for (String delimiter : separators) {
			if (StringUtils.isNotEmpty(delimiter)) {
				searchVal = searchVal.replace(delimiter, " ");
			}
		}
		
		String[] searchTerms = searchVal.split("(\\s)+");
		Set<String> set = new HashSet<String>();
		Collections.addAll(set, searchTerms);
		set.remove("");
		return set;
	}
	

	/**
	 * One join per composite parent, from the referenced table's parent column to the first pk
	 * column of the account-level table under the alias getDisplayColumn uses, with join type 1;
	 * each goes into both join sets.
	 */
	private void constructJoinsForCompositeFields() throws Exception {
		if(!compositeParents.isEmpty()) {
			String refTableName = lookupField.getRefFormTableName();
			String altTableName = null;
			String altTableAlias = null;
			String altTablePK = null;
			for (ZCFormField compParent : compositeParents) {
				int compType = compParent.getComponentType().getIntValue();
				altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compType);
				TableDefinition compTblDef = MetaDataUtil.getTableDefinitionByName(altTableName);
				altTablePK = (String) compTblDef.getPrimaryKey().getColumnList().get(0);
				altTableAlias = CPAUtil.concatenate(new String[] {compParent.getFormComponentId().toString(), "_", altTableName});
				
				Table tTable = new Table(refTableName, refTableName);
				String[] tTableCol = {compParent.getColumnName()};
				
				Table altTable = new Table (altTableName,altTableAlias); 
				
				String[] altTablePKCol = {altTablePK};
				
				Join join = new Join(tTable, altTable, tTableCol,altTablePKCol, 1);
				allJoins.add(join);
				selectJoins.add(join);
			}
		}
	}
	
	/**
	 * Adds the starts-with search to the base criteria; with selectAllColumns false only pk values
	 * are selected.
	 */
	public SelectQuery getQueryForStartsWithCriteria(Boolean selectAllColumns) throws Exception {
		SelectQuery selectQuery = getQueryWithoutSearchTermCriteria(selectAllColumns);
		Criteria defualtCrit = selectQuery.getCriteria();
		Criteria searchCrit = getCriteriaForStartsWith();
		selectQuery.setCriteria(defualtCrit.and(searchCrit));
		return selectQuery;
	}
	
	/**
	 * Selects display and reference columns for the given pks through ZCCriteria code 8 on the pk
	 * column. Only selectJoins are added, so filter and mapping joins, filter criteria, sort and
	 * range are left out; group-by still applies when set.
	 */
	public SelectQuery getQueryWithInCriteriaForGivenStartsWithPks(List<Long> pks) throws Exception {
		Table table = Table.getTable(lookupField.getRefFormTableName());
		SelectQuery selectQuery = new SelectQueryImpl(table);
		
		FunctionalDependencyColumns funcDependencyColumns = new FunctionalDependencyColumns();
		selectQuery.addSelectColumns(displayColumns);
		selectQuery.addSelectColumn(Column.getColumn(table.getTableName(), referenceFormField.getColumnName()));
		displayColumnInfos.forEach(funcDependencyColumns::addSelectColumn);
		funcDependencyColumns.addSelectColumn(new ColumnInfo(table.getTableName(), table.getTableName(), referenceFormField.getColumnName()));

		Column pkColumn = Column.getColumn(table.getTableName(), lookupField.getRefFormPKColumnName());
		selectQuery.setCriteria(ZCCriteria.get(pkColumn, pks.toArray(), 8));
		for (Join join : selectJoins) {
			selectQuery.addJoin(join);
		}
		
		if (!groupByColumns.isEmpty()) {
			groupByColumnInfos.forEach(funcDependencyColumns::addGroupByColumn);
			List<Column> groupByColumnList = new ArrayList<>(groupByColumns);
			SQLVariantHandler.getInstance().getFunctionalDeterminantGroupByColumns(funcDependencyColumns).forEach(groupByColumnList::add);
			selectQuery.setGroupByClause(new GroupByClause(groupByColumnList));
		}
		
		return selectQuery;
	}
	
	/**
	 * The range argument hides the field and replaces the range the base query set.
	 */
	public SelectQuery getQueryForContainsButNotStartsWith(Range range) throws Exception {
		SelectQuery selectQuery = getQueryWithoutSearchTermCriteria(true);
		Criteria defualtCrit = selectQuery.getCriteria();
		Criteria searchCrit = getCriteriaForContainsButNotStartsWith();
		selectQuery.setRange(range.getMickeyRange());
		selectQuery.setCriteria(defualtCrit.and(searchCrit));
		return selectQuery;
	}
	
	/**
	 * Uses the contains criteria alone, so rows that also match the starts-with search are
	 * included, with the field's range.
	 */
	public SelectQuery getQueryForContainsSearchCriteria() throws Exception {
		SelectQuery selectQuery = getQueryWithoutSearchTermCriteria(true);
		Criteria defualtCrit = selectQuery.getCriteria();
		Criteria searchCrit = getContainsSearchCriteria();
		selectQuery.setCriteria(defualtCrit.and(searchCrit));
		return selectQuery;
	}

	/**
	 * Set on both constructor paths, so it is non-null once construction succeeds.
	 */
	public OptionsQueryType getQueryType() {
		return queryType;
	}

	/**
	 * The getters return the live collections built during construction.
	 */
	public List<ZCFormField> getDisplayFields() {
		return displayFields;
	}

	public List<String> getSeparators() {
		return separators;
	}

	public Set<String> getSearchTerms() {
		return searchTerms;
	}

	public Range getRange() {
		return range;
	}
	
	
}
