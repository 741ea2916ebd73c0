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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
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
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;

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
 * Unified Lookup Options retrieval
 *
 * This class provides options for a lookup field. Options are fetched
 * incrementally: each request asks for one option more than required, and the
 * number of returned records tells whether more options are left.
 *
 * When a search term is given, the display fields are concatenated (CONCAT) and
 * matched first with starts-with and then with contains-but-not-starts-with.
 */
public class UnifiedLookupOptionsAssist {

	private static final Logger LOGGER = Logger.getLogger(UnifiedLookupOptionsAssist.class.getName());
	private final ZCFormField lookupField;
	private final ZCFormField referenceFormField;
	private final UnifiedOptionsParams optionsParams;
	private final OptionsDigest optionsDigest;

	private final List<ZCFormField> displayFields = new ArrayList<ZCFormField>();
	private final List<Column> displayColumns = new ArrayList<Column>();
	private final List<Column> displayCharColumns = new ArrayList<Column>();
	private final Set<ZCFormField> compositeParents = new HashSet<ZCFormField>();
	private final Set<ZCFormField> userFields = new HashSet<ZCFormField>();
	private final List<String> separators = new ArrayList<String>();
	private final DataFormatter dataFormatter;
	private final Set<Join> allJoins = new LinkedHashSet<Join>();
	private final List<SortColumn> sortColumns = new ArrayList<SortColumn>();
	private Criteria filterCriteria;
	private GroupByClause groupByClause;

	// lazily initialized when first needed
	private String appDBDateFormat = null;
	private Column concatenatedColumns = null;

	/**
	 * Initialisation with lookUp field param.
	 * 
	 * @param lookupFieldParams Containts Form comp Id, Ref form comp Id, Search
	 *                          param, Phase and so on...
	 * @throws Exception
	 */
	public UnifiedLookupOptionsAssist(LookupFieldParams lookupFieldParams) throws Exception {
		lookupField = CPAImplUtil.MMB.getFormField(lookupFieldParams.getFormCompId());
		// Without an explicit reference component id, the lookup field's own reference field
		// supplies the value returned for each option.
		referenceFormField = (lookupFieldParams.getReferenceFormCompId() != null)
				? CPAImplUtil.MMB.getFormField(lookupFieldParams.getReferenceFormCompId())
				: lookupField.getRefFormField();
		optionsParams = new UnifiedOptionsParams(lookupFieldParams, false);

		optionsDigest = optionsParams.getOptionDigest();
		dataFormatter = lookupFieldParams.getDataFormatter();
		// initialize() must run first: it fills displayColumns and separators, and it collects
		// compositeParents and userFields, which the two join builders below read.
		initialize();
		constructJoinsForCompositeFields();
		constructJoinsForUserFields();

		// Mapped-only mode rejects a search term and never applies filterCriteria. The other mode
		// builds char columns only when a search term is present.
		if (optionsParams.isFetchMappedOptionsOnly()) {
			processFetchMappedOptions();
		} else {
			processFetchAllOptions();
		}
	}

	/**
	 * Get FieldOptions.
	 * 
	 * @return FieldOptions which contains list of options and options digest.
	 * @throws Exception throws Exception when it is trying to get options digest;
	 *                   add lookup options to field options list.
	 */
	public LookupFieldOptions doGetLookupFieldOptions() throws Exception {
		// we get values based on the phase of incremental fetching we are in
		// and criteria for selecting the optionsDigest metadata
		// 1. initial- all records after the ones fetched till now
		// 2. startsWith - all records matching startsWith criteria after the ones
		// fetched till now
		// 3. contains - to select records contains search criteria but not startsWith
		// criteria
		// and after the ones fetched till now for contains
		/*
		 * each of the above 3 steps means a separate SelectQuery We use limit/offset to
		 * avoid fetching as of now.
		 */
		List<ZCFormField> displayFields = getDisplayFields();
		List<String> separators = getSeparators();
		int noOfDispFields = displayFields.size();
		List<FieldOptionRow> unFormattedOptions = new ArrayList<FieldOptionRow>();
		if (hasSearchTerm() == false) {
			// no search case
			LODNoSearch noSearchDigest = (LODNoSearch) optionsDigest;
			SelectQuery selQuery = getQueryWithoutSearchTermCriteria();
			// Each fetch asks for one row more than required. For example, with 20 already fetched
			// and 10 required, the range starts at row 21 and asks for 11 rows. Getting all 11
			// means more options remain.
			selQuery.setRange(new Range(noSearchDigest.getFetchedOptionsCount() + 1,
					noSearchDigest.getRequiredOptionsCount() + 1));
			unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);
			int noOfReturnedOptions = unFormattedOptions.size();
			// Fewer rows than required plus one means the source is exhausted, so later calls skip
			// this phase.
			if (noOfReturnedOptions <= noSearchDigest.getRequiredOptionsCount()) {
				// here there are no more option fetch required
				noSearchDigest.setNoOptionsLeft();
			} else {
				noOfReturnedOptions--;
				// The extra row only signals that more rows exist. It is dropped so that it is not
				// counted and is fetched again next time.
				unFormattedOptions.remove(unFormattedOptions.size() - 1); // so that additional record is not used
			}
			// The fetched count moves past only the rows actually kept, so the next call's range
			// starts right after them.
			noSearchDigest.incFetchedOptionsCount(noOfReturnedOptions);
			noSearchDigest.decRequiredOptionsCount(noOfReturnedOptions);
		} else {
			// search cases - more criteria(search related) are applied to incrementally
			// fetch
			LODStartsAndContainsSearch ltdOptionsDigest = (LODStartsAndContainsSearch) optionsDigest;

			// Starts-with matches are fetched before contains matches, so they always come first
			// in the returned list.
			if (ltdOptionsDigest.hasMoreStartsWithOptionsLeft()) {
				SelectQuery selQuery = getQueryForStartsWithCriteria();
				selQuery.setRange(new Range(ltdOptionsDigest.getStartsWithOptionsCount() + 1,
						ltdOptionsDigest.getRequiredOptionsCount() + 1));
				unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);
				int noOfReturnedOptions = unFormattedOptions.size();
				if (noOfReturnedOptions <= ltdOptionsDigest.getRequiredOptionsCount()) {
					// here there are no more option fetch required
					ltdOptionsDigest.setNoStartsWithOptionsLeft();
				} else {
					noOfReturnedOptions--;
					unFormattedOptions.remove(unFormattedOptions.size() - 1); // so that additional record is not used
				}
				ltdOptionsDigest.incStartsWithOptionsCount(noOfReturnedOptions);
				ltdOptionsDigest.decRequiredOptionsCount(noOfReturnedOptions);
			}
			// The contains phase runs only if the starts-with phase left part of the request
			// unfilled. Its query excludes starts-with matches, so no option appears twice.
			if (ltdOptionsDigest.hasMoreContainsOptionsLeft() && ltdOptionsDigest.getRequiredOptionsCount() > 0) {

				SelectQuery selQuery = getQueryForContainsButNotStartsWith();
				// Contains matches keep their own offset, separate from the starts-with offset,
				// because the two queries page over different row sets.
				selQuery.setRange(new Range(ltdOptionsDigest.getContainsOptionsCount() + 1,
						ltdOptionsDigest.getRequiredOptionsCount() + 1));
				List<FieldOptionRow> unFormattedOptionsSupplementary = getOptionsFromSelectQuery(selQuery,
						noOfDispFields);
				int noOfReturnedOptions = unFormattedOptionsSupplementary.size();
				if (noOfReturnedOptions <= ltdOptionsDigest.getRequiredOptionsCount()) {
					// here there are no more option fetch required
					ltdOptionsDigest.setNoContainsOptionsLeft();
				} else {
					noOfReturnedOptions--;
					unFormattedOptionsSupplementary.remove(unFormattedOptionsSupplementary.size() - 1); // so that
																										// additional
																										// record is not
																										// used
				}
				// unFormattedOptions will not be null
				ltdOptionsDigest.incContainsOptionsCount(noOfReturnedOptions);
				// Contains matches are appended after the starts-with matches from the same call.
				unFormattedOptions.addAll(unFormattedOptionsSupplementary);
			}
		}
		// The phase number advances on every call, whichever branch ran.
		optionsDigest.incPhaseNumber();
		List<LookupOption> formattedOptions = getFormattedOptions(unFormattedOptions, displayFields, separators);
		return new LookupFieldOptions(formattedOptions, optionsDigest.getOptionsDigest());
	}

	private boolean hasSearchTerm() {
		// Both a null and an empty search term mean the no-search path.
		return StringUtils.isNotEmpty(optionsParams.getSearchTerm());
	}

	/**
	 * To get Display Fields.
	 * 
	 * @return list of Display fields.
	 */
	private List<ZCFormField> getDisplayFields() {
		return displayFields;
	}

	/**
	 * This method is used to get separators.
	 * 
	 * @return the list of separators
	 */
	private List<String> getSeparators() {
		return separators;
	}

	/**
	 * Query for starts with criteria.
	 * 
	 * @return select query
	 * @throws Exception
	 */
	private SelectQuery getQueryForStartsWithCriteria() throws Exception {
		SelectQuery selectQuery = getQueryWithoutSearchTermCriteria();
		Criteria defaultCriteria = selectQuery.getCriteria();
		Criteria searchCriteria = getCriteriaForStartsWith();
		selectQuery.setCriteria(defaultCriteria.and(searchCriteria));
		return selectQuery;
	}

	/**
	 * Query without search term Criteria.
	 * 
	 * @return select query.
	 * @throws Exception
	 */
	private SelectQuery getQueryWithoutSearchTermCriteria() throws Exception {
		Table table = Table.getTable(lookupField.getRefFormTableName());
		SelectQuery selectQuery = new SelectQueryImpl(table);
		Column refFieldCol = Column.getColumn(table.getTableName(), referenceFormField.getColumnName());
		// Display columns must be selected first and the reference column last.
		// getOptionsFromSelectQuery reads positions 1..n as display values and position n+1 as the
		// reference value.
		selectQuery.addSelectColumns(displayColumns);
		selectQuery.addSelectColumn(refFieldCol);
		// This is the base criteria. Every other condition, including the search criteria added by
		// callers, is ANDed onto it.
		Criteria criteria = CDACriteria.get(refFieldCol, null, 1);

		if (!sortColumns.isEmpty()) {
			selectQuery.addSortColumns(sortColumns);
		}
		for (Join join : allJoins) {
			selectQuery.addJoin(join);
		}
		if (groupByClause != null) {
			selectQuery.setGroupByClause(groupByClause);
		}
		if (optionsParams.getNotInValuesArray() != null) {
			final Column recordIdCol = new Column(table.getTableName(),
					CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
			Criteria kanbanNotInCriteria = CDACriteria.get(recordIdCol, optionsParams.getNotInValuesArray(), 9);
			criteria = criteria.and(kanbanNotInCriteria);
		}
		if (optionsParams.getInValuesArray() != null) {
			final Column recordIdCol = new Column(table.getTableName(),
					CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
			Criteria kanbanInCriteria = CDACriteria.get(recordIdCol, optionsParams.getInValuesArray(), 8);
			criteria = criteria.and(kanbanInCriteria);
		}
		// filter criteria is applied only when all options are fetched
		if (!optionsParams.isFetchMappedOptionsOnly() && filterCriteria != null) {
			criteria = criteria.and(filterCriteria);
		}
		selectQuery.setCriteria(criteria);
		return selectQuery;
	}

	/**
	 * Query for contains but not startswith.
	 * 
	 * @return select Query
	 * @throws Exception
	 */
	private SelectQuery getQueryForContainsButNotStartsWith() throws Exception {
		SelectQuery selectQuery = getQueryWithoutSearchTermCriteria();
		Criteria defaultCriteria = selectQuery.getCriteria();
		Criteria searchCriteria = getCriteriaForContainsButNotStartsWith();
		selectQuery.setCriteria(defaultCriteria.and(searchCriteria));
		return selectQuery;
	}

	/**
	 * Criteria for starst with.
	 * 
	 * @return criteria
	 */
	private Criteria getCriteriaForStartsWith() {
		/*
		 * CONCAT of each display char columns needs to be checked for match
		 */
		if (concatenatedColumns == null) {
			concatenatedColumns = getConcatenatedDisplayColumn();
		}
		return CDACriteria.get(concatenatedColumns, optionsParams.getSearchTerm(), 10);
	}

	/**
	 * Get Concatenated Display Columns.
	 * 
	 * @return {@link com.adventnet.ds.query.Column}
	 */
	private Column getConcatenatedDisplayColumn() {

		List<Object> columnsToConcat = new ArrayList<Object>();
		// separators and displayCharColumns share indexes with displayFields. Each value is
		// preceded by its own separator, the same layout getDisplayRow uses for the shown text.
		// For example, fields A and B with separators s0 and s1 give CONCAT(s0, IFNULL(A,''), s1,
		// IFNULL(B,'')).
		for (int i = 0; i < displayCharColumns.size(); i++) {
			columnsToConcat.add(separators.get(i));
			// IFNULL turns a missing value into an empty string. Without it, a single null display
			// value could make the whole CONCAT null and the record unsearchable.
			columnsToConcat.add(Column.createFunction("IFNULL", displayCharColumns.get(i), ""));
		}
		return Column.createFunction("CONCAT", columnsToConcat.toArray());
	}

	/**
	 * Init method - sets default params.
	 * 
	 * @throws Exception
	 */
	private void initialize() throws Exception {
		for (Form_Select_Fields form_Select_Field : lookupField.getCombinedLookupComponents()) {

			Long displayCompId = form_Select_Field.getFormComponentId();
			ZCFormField displayField = CPAImplUtil.MMB.getFormField(displayCompId);
			displayFields.add(displayField);
			displayColumns.add(getDisplayColumns(displayField));
			// The separator is right-padded with as many spaces as the trailing-space count. For
			// example, "-" with a count of 2 becomes "-" followed by two spaces.
			separators.add(StringUtils.rightPad(form_Select_Field.getSeparator(),
					(form_Select_Field.getSeparator()).length() + (form_Select_Field.getTrailingSpace().intValue()),
					" "));
		}
	}

	/**
	 * Get processFetchMappedOptions
	 * 
	 * @throws Exception
	 */
	private void processFetchMappedOptions() throws Exception {
		if (hasSearchTerm()) {
			// Search is refused before any sort, join or group-by is built.
			throw new LimitationException("Allowing search over participated records(Auto Filter) is not allowed");
		}
		constructSortFields();
		constructRefRelTableJoin();
		constructGroupByClause();
	}

	/**
	 * Criteria for contains but not startswith.
	 * 
	 * @return Criteria.
	 */
	private Criteria getCriteriaForContainsButNotStartsWith() {
		return getCriteriaForStartsWith().negate().and(getContainsSearchCriteria());
	}

	/**
	 * Contains search criteria
	 * 
	 * @return criteria
	 */
	private Criteria getContainsSearchCriteria() {
		if (concatenatedColumns == null) {
			concatenatedColumns = getConcatenatedDisplayColumn();
		}
		return CDACriteria.get(concatenatedColumns, optionsParams.getSearchTerm(), 12);
	}

	/**
	 * Display column for the given display field.
	 *
	 * @param displayField The Display field
	 * @return column of the display field, from the composite or users table when
	 *         needed
	 * @throws Exception
	 */
	private Column getDisplayColumns(ZCFormField displayField) throws Exception {
		String tableName = lookupField.getRefFormTableName();
		// Composite and user display fields are read from joined tables, and their parents are
		// recorded here so the join builders can add them. The table alias built here must match
		// the alias in the corresponding join builder.
		if (displayField.isCompositeComponent()) {
			ZCFormField parentField = displayField.getParentGroupField();
			compositeParents.add(parentField);
			int compType = parentField.getComponentType().getIntValue();
			String altName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compType);
			final String compositeTableName = CPAUtil.concatenate(
					new String[] { parentField.getFormComponentId().toString(), "_", altName });
			// The alias is "<parent component id>_<account-level table name>", the same alias
			// constructJoinsForCompositeFields gives the joined table.
			return Column.getColumn(compositeTableName, displayField.getColumnName());
		} else if (CPAImplUtil.isUserField(displayField)) {
			userFields.add(displayField);
			return getColumnsForUserFieldTemplate(displayField);
		} else {
			return Column.getColumn(tableName, displayField.getColumnName());
		}
	}

	/**
	 * Get processFetchAllOptions
	 * 
	 * @throws Exception
	 */
	private void processFetchAllOptions() throws Exception {
		if (hasSearchTerm()) {
			constructCharColumns();
		}
		constructSortFields();

		constructDelugeCriteriaAndJoins();
	}

	/**
	 * This method is used to construct ref rel table join.
	 *
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws MetaDataException
	 */
	private void constructRefRelTableJoin() throws DataAccessException, MissingMetaObjectException, MetaDataException {
		String relTableName = lookupField.getMappingTableName();
		String refTableName = lookupField.getRefFormTableName();
		String[] basePK = new String[] { lookupField.getRefForm().getPKColumnName() };
		Join join = new Join(refTableName, relTableName, basePK, basePK, 2);
		allJoins.add(join);
	}

	/**
	 * Add required joins and filter criteria
	 * 
	 * @throws Exception
	 */
	private void constructDelugeCriteriaAndJoins() throws Exception {
		Map<String, Object> valueMap = optionsParams.getValueMap();

		if (valueMap == null) {
			valueMap = new HashMap<String, Object>();
		}

		Pair<Criteria, List<Join>> pair = new Pair<Criteria, List<Join>>(null, new ArrayList<Join>());
		// If both checks are true, the kanban criteria and joins replace the lookup filter ones.
		if (optionsParams.checkLookupFilterCriteria()) {
			pair = FieldOptionsAdapter.getInstance().getLookupFilterCriteriaAndJoins(lookupField, valueMap);
		}
		if (optionsParams.checkKanbanCustomCriteria()) {
			/*
			 * Doing these extra steps only when fetching options of kanban card form field
			 */
			ZCView view = optionsParams.getView();
			pair = FieldOptionsAdapter.getInstance().getKanbanFilterCriteriaAndJoins(lookupField, view, valueMap);
		}
		filterCriteria = pair.getLeft();
		List<Join> filterJoins = pair.getRight();
		// Extra joins can repeat a referenced record once per matching joined row. Grouping on the
		// reference form's primary key keeps one row per record.
		if (filterJoins != null && !filterJoins.isEmpty()) {
			allJoins.addAll(filterJoins);
			constructGroupByClause();
		}
	}

	/**
	 * This method is used to construct group by clause.
	 *
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws MetaDataException
	 */
	private void constructGroupByClause() throws DataAccessException, MissingMetaObjectException, MetaDataException {
		List<GroupByColumn> groupByColumnList = new ArrayList<GroupByColumn>();
		GroupByColumn pkGroupByColumn = new GroupByColumn(
				Column.getColumn(lookupField.getRefFormTableName(), lookupField.getRefFormPKColumnName()), false);
		groupByColumnList.add(pkGroupByColumn);

		// on Postgres every selected column has to be part of the group by clause
		if (PropertiesUtil.getDBType().equals(PropertiesUtil.DBType.POSTGRES)) {
			// This must run after initialize(), because it copies whatever displayColumns holds at
			// that moment.
			displayColumns.stream().map(displayColumn -> new GroupByColumn(displayColumn, false))
					.forEach(groupByColumnList::add);

			// The reference column is selected as well, so it has to be grouped too.
			GroupByColumn refFieldCol = new GroupByColumn(
					Column.getColumn(lookupField.getRefFormTableName(), referenceFormField.getColumnName()), false);
			groupByColumnList.add(refFieldCol);
		}
		groupByClause = new GroupByClause(groupByColumnList);
	}

	/**
	 * Incase sort order is given we sort the display columns by the sort order
	 * given
	 */
	private void constructSortFields() {
		if (canApplySort()) {
			boolean isAscSort = optionsParams.getSort().equals(CPAEnums.Sort.ASC);
			// Rows are sorted by each display column in display order, all in the same direction.
			displayColumns.stream().map(displayColumn -> new SortColumn(displayColumn, isAscSort))
					.forEach(sortColumns::add);
		}
	}

	private boolean canApplySort() {
		return optionsParams.getSort() != null;
	}

	/**
	 * Constructing char columns based on column datatype.
	 * 
	 * @throws Exception
	 */
	private void constructCharColumns() throws Exception {

		for (int i = 0; i < displayFields.size(); i++) {
			ZCFormField displayField = displayFields.get(i);
			// displayColumns.get(i) must belong to displayFields.get(i). Both lists are filled
			// together in initialize().
			Column charColumn = getCharColumn(displayField.getColumnDataType(), displayColumns.get(i), displayField);
			displayCharColumns.add(charColumn);
		}
	}

	/**
	 * Get CharColumns by passing column data and formfield.
	 * 
	 * @param dataType  the string value for column datatype.
	 * @param column    the Column value from which we need char column
	 * @param formField the formfiled metaobj ZCFormField
	 * @return Column.
	 * @throws Exception
	 */
	private Column getCharColumn(String dataType, Column column, ZCFormField formField) throws Exception {
		switch (dataType) {
		case "CHAR":
			return column;
		case "BOOLEAN":
		case "TINYINT":
		case "INTEGER":
		case "BIGINT":
		case "DECIMAL":
		case "FLOAT":
		case "DOUBLE":
			return getNumericToCharColumn(column);
		case "DATE":
			return getDateToCharColumn(column);
		case "TIME":
			return getTimeToCharColumn(column, formField);
		default:
			// we do not allow any other kind of column
			throw new LimitationException(
					"Only char/numeric/datetime type columns can be processed as char columns; But column type : <"
							+ dataType + "> was provided.");
		}
	}

	/**
	 * This method is used to get mick parser based column cast to char.
	 * 
	 * @param column the Column value for which we need to convert to char.
	 * @return Column.
	 */
	private Column getNumericToCharColumn(Column column) {
		// The resulting column is marked as CHAR so that it can be concatenated and matched as
		// text.
		Column functionColumn = Column.createFunction("CAST_CHAR", column);
		MickeyVariationsAssist.getInstance().setColumnType(functionColumn, CPAEnums.PostgresColumnType.CHAR);
		return functionColumn;
	}

	/**
	 * This method is used to get char column for date values.
	 * 
	 * @param column the Column value from which we need char column
	 * @return Column.
	 * @throws Exception If Error occurs while obtaining app level date format.
	 */
	private Column getDateToCharColumn(Column column) throws Exception {
		return Column.createFunction("DATE_FORMAT", column, getDBDateFormat());
	}

	/**
	 * This method is used to get char column for time values.
	 * 
	 * @param column    the Column value from which we need char column
	 * @param formField the formfiled metaobj ZCFormField
	 * @return Column.
	 * @throws Exception
	 */
	private Column getTimeToCharColumn(Column column, ZCFormField formField) throws Exception {
		return Column.createFunction("TIME_FORMAT", column, getDBTimeFormat(formField));
	}

	/**
	 * This method is used to convert the app date format to the DB date format.
	 * 
	 * @return String with DB date format
	 * @throws Exception
	 */
	private String getDBDateFormat() throws Exception {
		if (appDBDateFormat == null) {
			String appDateFormat = lookupField.getRefForm().getApplicationMeta().getDateFormat();// dd-MM-yyyy
			// Longer tokens are replaced before their prefixes: MMMM before MMM before MM, and
			// yyyy before yy. Otherwise "MMMM" would become "%m%m". For example, dd-MMM-yyyy
			// becomes %d-%b-%Y. The result is cached for this instance.
			appDBDateFormat = appDateFormat.replace("dd", "%d").replace("MMMM", "%M").replace("MMM", "%b")
					.replace("MM", "%m").replace("yyyy", "%Y").replace("yy", "%y").replace("E", "%a");
		}

		return appDBDateFormat;// '%d-%m-%Y'
	}

	/**
	 * This method is used to to get db time format.
	 * 
	 * @param formField the formfiled metaobj ZCFormField
	 * @return String with modified format.
	 * @throws Exception because of is24hr
	 */
	private String getDBTimeFormat(ZCFormField formField) throws Exception {
		String timeDBFormat = DateTimeUtil.getTimeFormat(
				lookupField.getRefForm().getApplicationMeta().is24HourFormat(), formField.isShowSecondsEnabled());
		// Minutes map to %i, not %m, which would mean month. The "a" marker is replaced last, and
		// none of the earlier replacements insert an "a". For example, hh:mm a becomes %h:%i %p.
		timeDBFormat = timeDBFormat.replace("HH", "%H").replace("hh", "%h").replace("mm", "%i").replace("ss", "%s")
				.replace("a", "%p");// E.g., %H:%i or %h:%i
		return timeDBFormat;
	}

	/**
	 * This method is used to construct join for composite fields.
	 *
	 * @throws Exception
	 */
	private void constructJoinsForCompositeFields() throws Exception {
		// compositeParents is a Set, so one join is added per composite parent, however many of
		// its sub-fields are shown.
		if (!compositeParents.isEmpty()) {
			final String refTableName = lookupField.getRefFormTableName();
			for (ZCFormField compParent : compositeParents) {
				int compType = compParent.getComponentType().getIntValue();
				String altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compType);
				TableDefinition compTblDef = MetaDataUtil.getTableDefinitionByName(altTableName);
				String altTablePK = (String) compTblDef.getPrimaryKey().getColumnList().get(0);
				// This alias must equal the table name used for the display column in
				// getDisplayColumns, or the selected column would not resolve.
				String altTableAlias = CPAUtil.concatenate(
						new String[] { compParent.getFormComponentId().toString(), "_", altTableName });
				Table tTable = new Table(refTableName, refTableName);
				String[] tTableCol = new String[] { compParent.getColumnName() };
				Table altTable = new Table(altTableName, altTableAlias);
				String[] altTablePKCol = new String[] { altTablePK };
				Join join = new Join(tTable, altTable, tTableCol, altTablePKCol, 1);
				allJoins.add(join);
			}
		}
	}

	/**
	 * This method is used to construct join from User fields.
	 *
	 * @throws Exception
	 */
	private void constructJoinsForUserFields() throws Exception {
		if (!userFields.isEmpty()) {

			final String refTableName = lookupField.getRefFormTableName();
			for (ZCFormField userField : userFields) {
				Table tTable = new Table(refTableName, refTableName);
				String[] tTableCol = new String[] { userField.getColumnName() };
				// The alias "<component id>_MyUsers" matches the table name in
				// getColumnsForUserFieldTemplate. Each user field gets its own join, keyed on
				// USER_ID.
				final String userTableAlias = CPAUtil
						.concatenate(new String[] { userField.getFormComponentId().toString(), "_", "MyUsers" });
				Table myUsersTable = new Table("MyUsers", userTableAlias);
				String[] userIdColumn = new String[] { "USER_ID" };
				Join join = new Join(tTable, myUsersTable, tTableCol, userIdColumn, 1);
				allJoins.add(join);
			}
		}
	}

	/**
	 * Get options from Select query.
	 * 
	 * @param selQuery          the select query
	 * @param noOfDispFormComps the number of display form component
	 * @return List of option row.
	 * @throws Exception
	 */
	private List<FieldOptionRow> getOptionsFromSelectQuery(SelectQuery selQuery, int noOfDispFormComps)
			throws Exception {
		List<FieldOptionRow> rows = new ArrayList<FieldOptionRow>();
		// try-with-resources closes the data set even when reading a row throws.
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsRecordSet-Mickey selQuery:{0}",
					new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsRecordSet-Mysql selQuery:{0}",
					new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });

			while (dataSet.next()) {
				List<Object> rowOfDisplayValues = new ArrayList<Object>(noOfDispFormComps);
				for (int i = 1; i <= noOfDispFormComps; i++) {
					rowOfDisplayValues.add(dataSet.getValue(i));
				}
				// The reference value sits right after the display values, matching the select
				// order in getQueryWithoutSearchTermCriteria.
				Object refValue = dataSet.getValue(noOfDispFormComps + 1);
				rows.add(new FieldOptionRow(rowOfDisplayValues, refValue));
			}
		}
		return rows;
	}

	/**
	 * To get formatted options.
	 * 
	 * @param rows          list of rows
	 * @param displayFields list of Display fields
	 * @param separators    list of separators
	 * @return List of lookup options.
	 * @throws Exception
	 */
	private List<LookupOption> getFormattedOptions(List<FieldOptionRow> rows, List<ZCFormField> displayFields,
			List<String> separators) throws Exception {
		List<LookupOption> options = new ArrayList<LookupOption>(rows.size());
		for (FieldOptionRow row : rows) {
			options.add(row.getFieldOptionsResultPair(dataFormatter, displayFields, separators));
		}
		return options;
	}

	/**
	 * This method is used to get column based on template for user field.
	 * 
	 * @param userField the formfield metaobject ZCFormField
	 * @return the use field template column.
	 * @throws IllegalArgumentException when Template is not supported for user-field
	 *                                  templates
	 */
	private Column getColumnsForUserFieldTemplate(ZCFormField userField)
			throws com.zoho.creator.cpa.exception.IllegalArgumentException {
		final ZCFormField.SystemLookUpTemplate template = userField.getSystemLookupTemplate();
		final String tableName = CPAUtil
				.concatenate(new String[] { userField.getFormComponentId().toString(), "_", "MyUsers" });
		switch (template) {
		case USERNAME:
		case FIRSTNAME:
		case LASTNAME:
		// All name-based templates read the single USER_NAME column.
		case FIRSTNAME_LASTNAME:
		case LASTNAME_FIRSTNAME:
			return Column.getColumn(tableName, "USER_NAME");
		case EMAILID:
			return Column.getColumn(tableName, "EMAIL_ID");
		// Templates outside this list are rejected rather than given a fallback column.
		default:
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException(
					"Unknown Template given for Users Field, Template : " + template, userField.getFormId(),
					userField.getFormComponentId());
		}
	}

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
			// The option's value is the string form of the reference field value.
			return new LookupOption(dispRow, refValue.toString());
		}

		private String getDisplayRow(DataFormatter formatter, List<ZCFormField> displayFields, List<String> separators)
				throws Exception {
			StringBuilder sb = new StringBuilder();
			Iterator<Object> rowsIter = unFormattedRow.iterator();
			Iterator<ZCFormField> dispFormCompItr = displayFields.iterator();
			Iterator<String> separatorItr = separators.iterator();
			// Each row value consumes one separator and one display field. Both lists must be at
			// least as long as the row, or next() throws NoSuchElementException.
			while (rowsIter.hasNext()) {
				sb.append(separatorItr.next());
				sb.append(getFormattedValue(rowsIter.next(), formatter, dispFormCompItr.next().getFormComponentId()));
			}
			return sb.toString();
		}

		private String getFormattedValue(Object rawValue, DataFormatter formatter, Long formComponentId)
				throws Exception {
			Object val = formatter.getFormattedValue(rawValue, formComponentId);
			// The formatter must return a String for every display value. Any other result aborts
			// the whole options request.
			if (val instanceof String) {
				return (String) val;
			}
			throw new DataProcessException(
					"For LookupField Options, formatted value should be an instance of String; Invalid instance is provided");
		}
	}
}
