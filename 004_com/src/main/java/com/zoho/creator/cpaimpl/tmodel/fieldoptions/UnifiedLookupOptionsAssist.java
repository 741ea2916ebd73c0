/*
 * Builds and runs paged database queries that list the selectable options of a lookup field: each
 * option pairs the formatted display values of the referenced record with its reference column
 * value. The constructor does all query setup once. It collects display fields, columns and
 * separators, adds joins for composite and user fields, then prepares either the mapped-records
 * setup (mapping-table join and grouping) or the fetch-all setup (search columns, sort, filter
 * criteria and joins). doGetLookupFieldOptions then builds the query from that shared state,
 * fetches one page, updates the paging digest's counters and formats each row. Without a search
 * term it pages one plain list; with one it serves starts-with matches first and then
 * contains-only matches.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.formatter.DataFormatter;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.adapter.FieldOptionsAdapter;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODStartsAndContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.MickeyVariationsAssist;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * This class fetches the options for the provided lookup formfield
 *
 */

public class UnifiedLookupOptionsAssist {

	private static final Logger LOGGER = Logger.getLogger(UnifiedLookupOptionsAssist.class.getName());

	/**
	 * Resolved from the component id in the params; its referenced table and combined lookup
	 * components drive every query built here.
	 */
	private final ZCFormField lookupField;
	/**
	 * Column whose value becomes each option's value; taken from the params when a reference
	 * component id is given, else from the lookup field's own reference field.
	 */
	private final ZCFormField referenceFormField;
	private final UnifiedOptionsParams optionsParams;
	/**
	 * Paging state kept across calls; its concrete type must match the search mode, since
	 * doGetLookupFieldOptions casts it to LODNoSearch or LODStartsAndContainsSearch.
	 */
	private final OptionsDigest optionsDigest;
	/**
	 * Position-aligned with displayColumns and separators: entry i of each belongs to the same
	 * combined lookup component.
	 */
	private final List<ZCFormField> displayFields = new ArrayList<>();
	private final List<Column> displayColumns = new ArrayList<>();
	/**
	 * Text forms of displayColumns, in the same order; filled only when a search term is present,
	 * so the search criteria can match numeric, date and time values as text.
	 */
	private final List<Column> displayCharColumns = new ArrayList<>();
	/**
	 * Filled by getDisplayColumns during initialize; a set, so several display fields under one
	 * parent yield a single join.
	 */
	private final Set<ZCFormField> compositeParents = new HashSet<>();
	private final Set<ZCFormField> userFields = new HashSet<>();
	/**
	 * Each entry is the component's separator right-padded with its trailing-space count, e.g. "-"
	 * with 2 trailing spaces becomes "-  ".
	 */
	private final List<String> separators = new ArrayList<>();
	private final DataFormatter dataFormatter;

	/**
	 * Insertion-ordered so joins are added to each query in the order they were built.
	 */
	private final Set<Join> allJoins = new LinkedHashSet<>();
	private final List<SortColumn> sortColumns = new ArrayList<>();
	/**
	 * Lookup or kanban filter criterion; stays null in mapped-options mode or when no filter
	 * applies.
	 */
	private Criteria filterCriteria;
	private GroupByClause groupByClause;

	/**
	 * Cached database form of the application date format, built on first use.
	 */
	private String appDBDateFormat = null;
	/**
	 * Concatenated search expression, built lazily and shared by the starts-with and contains
	 * criteria so both match against the same text.
	 */
	private Column concatenatedColumns = null;

	/**
	 * This is to get the options for the provided lookup FormField with the
	 * specified optionParams.
	 * 
	 * @param lookupFieldParams - An object that encapsulate the options parameters
	 */
	public UnifiedLookupOptionsAssist(LookupFieldParams lookupFieldParams) throws Exception {
		// The setup steps below must run in this order: initialize fills compositeParents and
		// userFields, which the two join builders read, and the processing step reads
		// displayColumns.
		lookupField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldParams.getFormCompId());
		referenceFormField = lookupFieldParams.getReferenceFormCompId() != null
				? (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldParams.getReferenceFormCompId())
				: lookupField.getRefFormField();
		optionsParams = new UnifiedOptionsParams(lookupFieldParams, false);
		optionsDigest = optionsParams.getOptionDigest();
		dataFormatter = lookupFieldParams.getDataFormatter();
		// initialization
		initialize();
		// common
		constructJoinsForCompositeFields();
		constructJoinsForUserFields();

		// Mapped-only mode skips the filter criteria entirely and rejects any search term.
		if (optionsParams.isFetchMappedOptionsOnly()) {
			// processing
			processFetchMappedOptions();
		} else {
			// processing
			processFetchAllOptions();
		}
	}

	/**
	 * This method is to start processing of the fieldoptions from the specified
	 * optionParams. Returns the LookupFieldOptions.
	 *
	 * @return the LookupFieldOptions.
	 * @throws java.lang.Exception if any error occurs during processing.
	 */
	public LookupFieldOptions doGetLookupFieldOptions() throws Exception {
		// Fetches one page of options, advancing the digest so the next call continues where this
		// one stopped.
		List<ZCFormField> displayFields = getDisplayFields();
		List<String> separators = getSeparators();
		int noOfDispFields = displayFields.size();

		List<FieldOptionRow> unFormattedOptions = new ArrayList<>();

		// The digest cast below assumes a no-search digest whenever the search term is null or
		// empty.
		if (!hasSearchTerm()) {
			LODNoSearch noSearchDigest = (LODNoSearch) optionsDigest;
			SelectQuery selQuery = getQueryWithoutSearchTermCriteria();

			// Asks for one row more than required, starting after rows already served; e.g. 20
			// fetched and 10 required gives Range(21, 11).
			selQuery.setRange(new Range(noSearchDigest.getFetchedOptionsCount() + 1,
					optionsParams.getRequiredOptionsCount() + 1));

			unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);

			int noOfReturnedOptions = unFormattedOptions.size();
			// If no more than the required count came back, the list is exhausted; otherwise the
			// extra look-ahead row only proves more remain and is dropped. With 11 rows for 10
			// required, 10 are kept and the fetched count goes from 20 to 30.
			if (noOfReturnedOptions <= optionsParams.getRequiredOptionsCount()) {
				noSearchDigest.setNoOptionsLeft();
			} else {
				noOfReturnedOptions--;
				unFormattedOptions.remove(unFormattedOptions.size() - 1);
			}

			noSearchDigest.incFetchedOptionsCount(noOfReturnedOptions);
			optionsParams.decRequiredOptionsCount(noOfReturnedOptions);
		} else {
			LODStartsAndContainsSearch ltdOptionsDigest = (LODStartsAndContainsSearch) optionsDigest;
			// Starts-with matches are served first; this phase is skipped once an earlier call
			// found them exhausted.
			if (ltdOptionsDigest.hasMoreStartsWithOptionsLeft()) {
				SelectQuery selQuery = getQueryForStartsWithCriteria();

				// Same look-ahead paging as the no-search case, offset by the starts-with rows
				// already served.
				selQuery.setRange(new Range(ltdOptionsDigest.getStartsWithOptionsCount() + 1,
						optionsParams.getRequiredOptionsCount() + 1));

				unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);

				int noOfReturnedOptions = unFormattedOptions.size();
				if (noOfReturnedOptions <= optionsParams.getRequiredOptionsCount()) {
					ltdOptionsDigest.setNoStartsWithOptionsLeft();
				} else {
					noOfReturnedOptions--;
					unFormattedOptions.remove(unFormattedOptions.size() - 1);
				}

				ltdOptionsDigest.incStartsWithOptionsCount(noOfReturnedOptions);
				optionsParams.decRequiredOptionsCount(noOfReturnedOptions);
			}
			// Contains matches fill only the space the starts-with phase left; if that phase
			// already met the required count, no second query runs.
			if (ltdOptionsDigest.hasMoreContainsOptionsLeft()
					&& optionsParams.getRequiredOptionsCount() > 0) {
				SelectQuery selQuery = getQueryForContainsButNotStartsWith();

				selQuery.setRange(new Range(ltdOptionsDigest.getContainsOptionsCount() + 1,
						optionsParams.getRequiredOptionsCount() + 1));

				// This criterion excludes starts-with matches, so no record appears in both
				// phases.
				List<FieldOptionRow> unFormattedOptionsSupplementary = getOptionsFromSelectQuery(selQuery, noOfDispFields);

				int noOfReturnedOptions = unFormattedOptionsSupplementary.size();
				if (noOfReturnedOptions <= optionsParams.getRequiredOptionsCount()) {
					ltdOptionsDigest.setNoContainsOptionsLeft();
				} else {
					noOfReturnedOptions--;
					unFormattedOptionsSupplementary.remove(unFormattedOptionsSupplementary.size() - 1);
				}

				ltdOptionsDigest.incContainsOptionsCount(noOfReturnedOptions);
				unFormattedOptions.addAll(unFormattedOptionsSupplementary);
			}
		}

		// Advances the phase number once per call, whichever branches ran.
		optionsDigest.incPhaseNumber();
		List<LookupOption> formattedOptions = getFormattedOptions(unFormattedOptions, displayFields, separators);

		return new LookupFieldOptions(formattedOptions, optionsDigest.getOptionsDigest());
	}

	private boolean hasSearchTerm() {
		// Null and empty search terms both count as no search.
		return (StringUtils.isNotEmpty(optionsParams.getSearchTerm()));
	}

	private List<ZCFormField> getDisplayFields() {
		return displayFields;
	}

	private List<String> getSeparators() {
		return separators;
	}

	private SelectQuery getQueryForStartsWithCriteria() throws Exception {
		// Adds the starts-with search criterion to the shared base query.
		SelectQuery selectQuery = getQueryWithoutSearchTermCriteria();
		Criteria defaultCriteria = selectQuery.getCriteria();
		Criteria searchCriteria = getCriteriaForStartsWith();
		selectQuery.setCriteria(defaultCriteria.and(searchCriteria));
		return selectQuery;
	}

	/**
	 * Builds the shared base query; select order matters, since getOptionsFromSelectQuery reads
	 * the display columns as positions 1..n and the reference column as n+1.
	 */
	private SelectQuery getQueryWithoutSearchTermCriteria() throws Exception {
		Table table = Table.getTable(lookupField.getRefFormTableName());
		SelectQuery selectQuery = new SelectQueryImpl(table);
		Column refFieldCol = Column.getColumn(table.getTableName(), referenceFormField.getColumnName());

		selectQuery.addSelectColumns(displayColumns);
		selectQuery.addSelectColumn(refFieldCol);
		// Base criterion on the reference column; every further condition is ANDed onto it.
		Criteria criteria = ZCCriteria.get(refFieldCol, null, 1);
		if (!sortColumns.isEmpty()) {
			selectQuery.addSortColumns(sortColumns);
		}
		for (Join join : allJoins) {
			selectQuery.addJoin(join);
		}
		if (groupByClause != null) {
			selectQuery.setGroupByClause(groupByClause);
		}

		// Excludes the given record link ids from the options.
		if (optionsParams.getNotInValuesArray() != null) {
			Column recordIdCol = new Column(table.getTableName(), CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
			Criteria kanbanNotInCriteria = ZCCriteria.get(recordIdCol, optionsParams.getNotInValuesArray(), 9);
			criteria = criteria.and(kanbanNotInCriteria);
		}

		// Restricts the options to the given record link ids; both lists may apply together.
		if (optionsParams.getInValuesArray() != null) {
			Column recordIdCol = new Column(table.getTableName(), CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
			Criteria kanbanInCriteria = ZCCriteria.get(recordIdCol, optionsParams.getInValuesArray(), 8);
			criteria = criteria.and(kanbanInCriteria);
		}

		// The filter is applied only in fetch-all mode.
		if (!optionsParams.isFetchMappedOptionsOnly() && filterCriteria != null) {
			criteria = criteria.and(filterCriteria);
		}

		selectQuery.setCriteria(criteria);

		return selectQuery;
	}

	private SelectQuery getQueryForContainsButNotStartsWith() throws Exception {
		SelectQuery selectQuery = getQueryWithoutSearchTermCriteria();
		Criteria defaultCriteria = selectQuery.getCriteria();
		Criteria searchCriteria = getCriteriaForContainsButNotStartsWith();
		selectQuery.setCriteria(defaultCriteria.and(searchCriteria));
		return selectQuery;
	}

	private Criteria getCriteriaForStartsWith() {
		// Built once and reused by both search phases.
		if (this.concatenatedColumns == null) {
			this.concatenatedColumns = getConcatenatedDisplayColumn();
		}
		return ZCCriteria.get(this.concatenatedColumns, optionsParams.getSearchTerm(), 10);
	}

	/**
	 * Concatenates each search column behind its separator, with nulls replaced by an empty string
	 * so one null field does not null the whole text. With two columns and separators "" and ", ",
	 * this is CONCAT("", IFNULL(a,""), ", ", IFNULL(b,"")), which is how the option text reads.
	 */
	private Column getConcatenatedDisplayColumn() {
		List<Object> columnsToConcat = new ArrayList<>();
		// Indexes separators by the char column's position, relying on both lists having one entry
		// per display field.
		for (int i = 0; i < displayCharColumns.size(); i++) {
			columnsToConcat.add(separators.get(i));
			columnsToConcat.add(Column.createFunction("IFNULL", new Object[]{displayCharColumns.get(i), ""}));//$NON-NLS-1$
		}

		Column column = Column.createFunction("CONCAT", columnsToConcat.toArray());//$NON-NLS-1$
		// On PostgreSQL the text is cast to CITEXT, a case-insensitive text type, before matching.
		if (PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES)) {
			column = Column.createFunction("CAST_CITEXT", new Object[]{column});//$NON-NLS-1$
		}
		column.setDataType("CHAR");//$NON-NLS-1$
		return column;
	}

	/**
	 * Walks the combined lookup components in order, filling displayFields, displayColumns and
	 * separators at the same index; getDisplayColumns also records composite parents and user
	 * fields.
	 */
	private void initialize() throws Exception {
		for (Form_Select_Fields form_Select_Field : lookupField.getCombinedLookupComponents()) {
			Long displayCompId = form_Select_Field.getFormComponentId();
			ZCFormField displayField = (ZCFormField) CPAImplUtil.MMB.getFormField(displayCompId);
			displayFields.add(displayField);
			displayColumns.add(getDisplayColumns(displayField));
			// A component with trailing space 1 and separator "," contributes ", ".
			separators.add(StringUtils.rightPad(form_Select_Field.getSeparator(), form_Select_Field.getSeparator().length()
					+ form_Select_Field.getTrailingSpace().intValue(), " "));
		}
	}

	private void processFetchMappedOptions() throws Exception {
		// Searching is not supported over the mapped (participated) records only, so a search term
		// fails fast here.
		if (hasSearchTerm()) {
			throw new LimitationException("Allowing search over participated records(Auto Filter) is not allowed");
		}
		constructSortFields();
		// The mapping-table join can repeat a referenced record, so the group-by below collapses
		// the rows back to one per record.
		constructRefRelTableJoin();
		constructGroupByClause();
	}

	private Criteria getCriteriaForContainsButNotStartsWith() {
		// Negating the starts-with criterion keeps phase-two rows disjoint from phase one.
		return getCriteriaForStartsWith().negate().and(getContainsSearchCriteria());
	}

	private Criteria getContainsSearchCriteria() {
		if (this.concatenatedColumns == null) {
			this.concatenatedColumns = getConcatenatedDisplayColumn();
		}
		return ZCCriteria.get(this.concatenatedColumns, optionsParams.getSearchTerm(), 12);
	}

	/**
	 * Returns the column a display field is read from, resolving it against the alias its join
	 * will use.
	 */
	private Column getDisplayColumns(ZCFormField displayField) throws Exception {
		String tableName = lookupField.getRefFormTableName();

		if (displayField.isCompositeComponent()) {
			ZCFormField parentField = displayField.getParentGroupField();
			compositeParents.add(parentField);
			int compType = parentField.getComponentType().getIntValue();
			String altName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compType);
			// The table name here is the alias "<parentId>_<accountTable>" that
			// constructJoinsForCompositeFields gives the joined table; the two must stay identical
			// for the column to resolve.
			String compositeTableName = CPAUtil.concatenate(new String[]{parentField.getFormComponentId().toString(), "_", altName});
			return Column.getColumn(compositeTableName, displayField.getColumnName());
		} else if (CPAImplUtil.isUserField(displayField)) {
			userFields.add(displayField);
			return getColumnsForUserFieldTemplate(displayField);
		} else {
			return Column.getColumn(tableName, displayField.getColumnName());
		}
	}

	private void processFetchAllOptions() throws Exception {
		// Text columns are needed only by the search criteria, so they are built only when
		// searching.
		if (hasSearchTerm()) {
			constructCharColumns();
		}
		constructSortFields();
		constructDelugeCriteriaAndJoins();
	}

	private void constructRefRelTableJoin() throws DataAccessException, MissingMetaObjectException, MetaDataException {
		String relTableName = lookupField.getMappingTableName();
		String refTableName = lookupField.getRefFormTableName();
		// Joins on the referenced form's primary key column, named the same in both tables.
		String[] basePK = {lookupField.getRefForm().getPKColumnName()};
		Join join = new Join(refTableName, relTableName, basePK, basePK, 2);
		allJoins.add(join);
	}

	private void constructDelugeCriteriaAndJoins() throws Exception {

		// A null value map is replaced with an empty one before it reaches the adapter.
		Map<String, Object> valueMap = optionsParams.getValueMap();
		if (valueMap == null) {
			valueMap = new HashMap<>();
		}

		// Default: no filter criterion and no extra joins.
		Pair<Criteria, List<Join>> pair = new Pair<>(null, new ArrayList<>());

		if (optionsParams.checkLookupFilterCriteria()) {
			pair = FieldOptionsAdapter.getInstance().getLookupFilterCriteriaAndJoins(lookupField, valueMap);
		}

		// When both checks hold, the kanban filter replaces the lookup filter result.
		if (optionsParams.checkKanbanCustomCriteria()) {
			ZCView view = optionsParams.getView();
			pair = FieldOptionsAdapter.getInstance().getKanbanFilterCriteriaAndJoins(lookupField, view, valueMap);
		}

		filterCriteria = pair.getLeft();
		List<Join> filterJoins = pair.getRight();

		// Filter joins can multiply rows per record, so grouping is added only when such joins
		// exist.
		if (filterJoins != null && !filterJoins.isEmpty()) {
			this.allJoins.addAll(filterJoins);
			constructGroupByClause();
		}
	}

	private void constructGroupByClause() throws DataAccessException, MissingMetaObjectException, MetaDataException {
		List<GroupByColumn> groupByColumnList = new ArrayList<>();
		// Groups on the referenced table's primary key so each record yields a single row.
		GroupByColumn pkGroupByColumn = new GroupByColumn(Column.getColumn(lookupField.getRefFormTableName(), lookupField.getRefFormPKColumnName()), false);
		groupByColumnList.add(pkGroupByColumn);
		if (PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES)) { // All the display columns and reference column must be added in the GROUP BY clause in Postgresql
			displayColumns.stream().map(displayColumn -> new GroupByColumn(displayColumn, false)).forEach(groupByColumnList::add);
			GroupByColumn refFieldCol = new GroupByColumn(Column.getColumn(lookupField.getRefFormTableName(),referenceFormField.getColumnName()), false);
			groupByColumnList.add(refFieldCol);
		}
		this.groupByClause = new GroupByClause(groupByColumnList);
	}

	private void constructSortFields() {
		// With no sort order in the params, rows come in whatever order the database returns;
		// otherwise every display column sorts in the same direction.
		if (canApplySort()) {
			boolean sort = optionsParams.getSort().equals(CPAEnums.Sort.ASC);
			displayColumns.stream().map(displayColumn -> new SortColumn(displayColumn, sort)).forEach(sortColumns::add);
		}
	}

	private boolean canApplySort() {
		return (optionsParams.getSort() != null);
	}

	private void constructCharColumns() throws Exception {
		// Relies on displayFields and displayColumns being position-aligned, so entry i here
		// matches entry i of separators too.
		for (int i = 0; i < displayFields.size(); i++) {
			ZCFormField displayField = displayFields.get(i);
			Column charColumn = getCharColumn(displayField.getColumnDataType(), displayColumns.get(i), displayField);
			displayCharColumns.add(charColumn);
		}
	}

	/**
	 * Converts the given column to char column. If given column has char type
	 * itself, it will return the column. If the column is of numeric/datetime type,
	 * this method will convert them into char columns by using function.
	 *
	 * @param dataType  Type of the column
	 * @param column    Column instance
	 * @param formField Field of the column, used for the time format
	 * @return Converted char column
	 * @throws java.lang.Exception if any error occurs during processing.
	 */
	private Column getCharColumn(String dataType, Column column, ZCFormField formField) throws Exception {
		// Any type outside these cases, such as a file or text type not listed, stops setup with a
		// LimitationException.
		switch (dataType) {
		case "CHAR": //$NON-NLS-1$
			return column;
		case "BOOLEAN": //$NON-NLS-1$
		case "TINYINT": //$NON-NLS-1$
		case "INTEGER": //$NON-NLS-1$
		case "BIGINT": //$NON-NLS-1$
		case "DECIMAL": //$NON-NLS-1$
		case "FLOAT": //$NON-NLS-1$
		case "DOUBLE": //$NON-NLS-1$
			return getNumericToCharColumn(column);
		case "DATE": //$NON-NLS-1$
			return getDateToCharColumn(column);
		case "TIME": //$NON-NLS-1$
			return getTimeToCharColumn(column, formField);
		default:
			throw new LimitationException("Only char/numeric/datetime type columns can be processed as char columns; But column type : <" + dataType + "> was provided.");
		}
	}

	private Column getNumericToCharColumn(Column column) {
		Column functionColumn = Column.createFunction("CAST_CHAR", new Object[]{column});
		// Marks the cast result as CHAR so later handling treats it as text.
		MickeyVariationsAssist.getInstance().setColumnType(functionColumn, BasicDataType.CHAR);
		return functionColumn;
	}

	private Column getDateToCharColumn(Column column) throws Exception {
		return Column.createFunction("DATE_FORMAT", new Object[]{column, getDBDateFormat()});
	}

	private Column getTimeToCharColumn(Column column, ZCFormField formField) throws Exception {
		return Column.createFunction("TIME_FORMAT", new Object[]{column, getDBTimeFormat(formField)});
	}

	private String getDBDateFormat() throws Exception {
		// Cached because the date format depends only on the application, unlike the per-field
		// time format.
		if (this.appDBDateFormat == null) {
			String appDateFormat = lookupField.getRefForm().getApplicationMeta().getDateFormat();
			// Replacement order matters: "MMMM" before "MMM" before "MM", and "yyyy" before "yy",
			// so longer tokens are not split. For example "dd-MMM-yyyy" becomes "%d-%b-%Y" on
			// MySQL and "DD-Mon-YYYY" on PostgreSQL.
			if (PropertiesUtil.DB_TYPE.equals(DBType.MYSQL)) {
				appDBDateFormat = appDateFormat.replace("dd", "%d").replace("MMMM", "%M").replace("MMM", "%b").replace("MM", "%m").replace("yyyy", "%Y").replace("yy", "%y").replace("E", "%a");
			} else if (PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES)) {
				appDBDateFormat = appDateFormat.replace("dd", "DD").replace("MMMM", "FMMonth").replace("MMM", "Mon").replace("yyyy", "YYYY").replace("yy", "YY").replace("E", "Dy");
			} else {
				throw new SQLException("Date Format is not supported for current DB Type");
			}
		}
		return appDBDateFormat;
	}

	private String getDBTimeFormat(ZCFormField formField) throws Exception{
		// Built per field, since showing seconds is a field setting and the 24-hour choice comes
		// from the application.
		String timeDBFormat = DateTimeUtil.getTimeFormat(lookupField.getRefForm().getApplicationMeta().is24HourFormat(), formField.isShowSecondsEnabled());
        if (PropertiesUtil.DB_TYPE.equals(DBType.MYSQL)) {
			// For example "hh:mm a" becomes "%h:%i %p" on MySQL, and "HH:mm:ss" becomes
			// "HH24:MI:SS" on PostgreSQL.
			timeDBFormat = timeDBFormat.replace("HH", "%H").replace("hh", "%h").replace("mm", "%i").replace("ss", "%s").replace("a", "%p");
		} else if (PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES)) {
			timeDBFormat = timeDBFormat.replace("HH", "HH24").replace("hh", "HH12").replace("mm", "MI").replace("ss", "SS").replace("a", "AM");
		} else {
			throw new SQLException("Time Format is not supported for current DB Type");
		}
        return timeDBFormat;
    }

	private void constructJoinsForCompositeFields() throws Exception {
		// One join per distinct composite parent, linking the parent's column in the referenced
		// table to the first primary key column of its account-level table.
		if (!compositeParents.isEmpty()) {
			String refTableName = lookupField.getRefFormTableName();
			for (ZCFormField compParent : compositeParents) {
				int compType = compParent.getComponentType().getIntValue();
				String altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compType);
				TableDefinition compTblDef = MetaDataUtil.getTableDefinitionByName(altTableName);
				String altTablePK = (String) compTblDef.getPrimaryKey().getColumnList().get(0);
				// The alias must equal the table name getDisplayColumns used for this parent's
				// display columns.
				String altTableAlias = CPAUtil.concatenate(new String[]{compParent.getFormComponentId().toString(), "_", altTableName});

				Table tTable = new Table(refTableName, refTableName);
				String[] tTableCol = {compParent.getColumnName()};
				Table altTable = new Table(altTableName, altTableAlias);
				String[] altTablePKCol = {altTablePK};
				Join join = new Join(tTable, altTable, tTableCol, altTablePKCol, 1);
				allJoins.add(join);
			}
		}
	}

	private void constructJoinsForUserFields() throws Exception {
		// One join per user display field, linking its column to the user table's USER_ID under
		// the alias "<componentId>_MyUsers", which getColumnsForUserFieldTemplate also uses.
		if (!userFields.isEmpty()) {
			String refTableName = lookupField.getRefFormTableName();
			for (ZCFormField userField : userFields) {
				Table tTable = new Table(refTableName, refTableName);
				String[] tTableCol = {userField.getColumnName()};
				String userTableAlias = CPAUtil.concatenate(new String[]{userField.getFormComponentId().toString(), "_", "MyUsers"});
				Table myUsersTable = new Table("MyUsers", userTableAlias);
				String[] userIdColumn = {"USER_ID"};
				Join join = new Join(tTable, myUsersTable, tTableCol, userIdColumn, 1);
				allJoins.add(join);
			}
		}
	}

	/**
	 * Turns each result row into a FieldOptionRow: positions 1..n hold display values, n+1 the
	 * reference value, matching the select order of the base query; the data set is closed when
	 * the block ends.
	 */
	private List<FieldOptionRow> getOptionsFromSelectQuery(SelectQuery selQuery, int noOfDispFormComps) throws Exception {
		List<FieldOptionRow> rows = new java.util.ArrayList<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			// Both the query object and its generated SQL are logged at FINE level.
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsRecordSet-Mickey selQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsRecordSet-Mysql selQuery:{0}",
			new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
			while (dataSet.next()) {
				List<Object> rowOfDisplayValues = new ArrayList<Object>(noOfDispFormComps);
				for (int i = 1; i <= noOfDispFormComps; i++) {
					rowOfDisplayValues.add(dataSet.getValue(i));
				}
				Object refValue = dataSet.getValue(noOfDispFormComps + 1);
				rows.add(new FieldOptionRow(rowOfDisplayValues, refValue));
			}
		}
		return rows;
	}

	private List<LookupOption> getFormattedOptions(List<FieldOptionRow> rows, List<ZCFormField> displayFields,
			List<String> separators) throws Exception {
		// Keeps row order, so options appear in the order the phases produced them.
		List<LookupOption> options = new ArrayList<>(rows.size());
		for (FieldOptionRow row : rows) {
			options.add(row.getFieldOptionsResultPair(dataFormatter, displayFields, separators));
		}
		return options;
	}

	/**
	 * Gets the display column for a system user component
	 *
	 * @param userField
	 * @return
	 * @throws DataValidationException
	 */
	private Column getColumnsForUserFieldTemplate(ZCFormField userField) throws DataValidationException {
		// All name-based templates read the single USER_NAME column; the email template reads
		// EMAIL_ID, and any other template fails.
		ZCDBFormField.SystemLookUpTemplate template = userField.getSystemLookupTemplate();
		// Must match the alias given to this field's user table join.
		String tableName = CPAUtil.concatenate(new String[]{userField.getFormComponentId().toString(), "_", "MyUsers"});
		switch (template) {
		case USERNAME:
		case FIRSTNAME:
		case LASTNAME:
		case FIRSTNAME_LASTNAME:
		case LASTNAME_FIRSTNAME:
			return Column.getColumn(tableName, "USER_NAME");
		case EMAILID:
			return Column.getColumn(tableName, "EMAIL_ID");
		default:
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of ZCFormField.SystemLookUpTemplate", template});
		}
	}

	/**
	 * Holds one raw result row until it is formatted into a LookupOption.
	 */
	private static class FieldOptionRow {

		private final List<Object> unFormattedRow;
		private final Object refValue;

		public FieldOptionRow(List<Object> unFormattedRow, Object refFormCompValue) {
			this.unFormattedRow = unFormattedRow;
			this.refValue = refFormCompValue;
		}

		public LookupOption getFieldOptionsResultPair(DataFormatter formatter, List<ZCFormField> displayFields,
				List<String> separators) throws Exception {
			String dispRow = getDisplayRow(formatter, displayFields, separators);
			return new LookupOption(dispRow, refValue.toString());
		}

		/**
		 * Walks values, display fields and separators in step, writing each value after its
		 * separator; values "Ann" and "Lee" with separators "" and " " give "Ann Lee".
		 */
		private String getDisplayRow(DataFormatter formatter, List<ZCFormField> displayFields, List<String> separators) throws Exception {
			StringBuilder sb = new StringBuilder();
			Iterator<Object> rowsIter = unFormattedRow.iterator();

			Iterator<ZCFormField> dispFormCompItr = displayFields.iterator();
			Iterator<String> separatorItr = separators.iterator();
			while (rowsIter.hasNext()) {
				sb.append(separatorItr.next());
				sb.append(getFormattedValue(rowsIter.next(), formatter, dispFormCompItr.next().getFormComponentId()));
			}
			return sb.toString();
		}

		private String getFormattedValue(Object rawValue, DataFormatter formatter, Long formComponentId)
				throws Exception {
			// The formatter is keyed by the display field's component id; any result other than a
			// String fails the whole call with a DataProcessException.
			Object val = formatter.getFormattedValue(rawValue, formComponentId);
			if (val instanceof String) {
				return (String) val;
			} else {
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
						new Object[]{"FormattedValue", rawValue});
			}
		}
	}
}
