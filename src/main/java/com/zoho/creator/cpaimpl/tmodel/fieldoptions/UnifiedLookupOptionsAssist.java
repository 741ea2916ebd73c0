/*
 * Builds and runs paged database queries that list the options of a lookup field, where each
 * option pairs the formatted text of the display fields with the value of a reference column in
 * the referenced form's table. The constructor resolves the fields and gathers the query parts
 * into instance state: display columns, separators, joins for composite and user display fields,
 * sort columns, filter criteria and a group-by clause. Each call to doGetLookupFieldOptions builds
 * a query from that state and fetches one row more than requested, to tell whether more options
 * remain. It records its progress in an options digest and formats the rows through a
 * DataFormatter. With a search term, a page is filled first from starts-with matches and then from
 * contains matches that exclude them.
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
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.ColumnInfo;
import com.zoho.creator.cpa.assist.FunctionalDependencyColumns;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.formatter.DataFormatter;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.cpaimpl.tmodel.adapter.FieldOptionsAdapter;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODStartsAndContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;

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
 * One instance serves one lookup request; the digest and the remaining required count inside
 * optionsParams change on each doGetLookupFieldOptions call, so successive calls page forward.
 */
public class UnifiedLookupOptionsAssist {

	private static final Logger LOGGER = Logger.getLogger(UnifiedLookupOptionsAssist.class.getName());

	private final ZCFormField lookupField;
	/**
	 * Taken from the explicit reference component id when one is given, otherwise from the lookup
	 * field's own reference field; its column is selected as each option's value.
	 */
	private final ZCFormField referenceFormField;
	/**
	 * Holds the remaining required option count, which doGetLookupFieldOptions decrements as rows
	 * are returned.
	 */
	private final UnifiedOptionsParams optionsParams;
	/**
	 * Paging state carried between calls: offsets already fetched, whether options are exhausted,
	 * and the phase number.
	 */
	private final OptionsDigest optionsDigest;
	/**
	 * Store common info across phases
	 */
	private final List<ZCFormField> displayFields = new ArrayList<>();
	/**
	 * Kept index-aligned with displayFields, displayColumnInfos and separators; later steps index
	 * these lists together.
	 */
	private final List<Column> displayColumns = new ArrayList<>();
	/**
	 * Filled only when there is a search term, because it is used only to build the concatenated
	 * search column.
	 */
	private final List<Column> displayCharColumns = new ArrayList<>();
	/**
	 * Parents of composite display components, collected by getDisplayColumnInfo and joined once
	 * each, since a set drops repeats.
	 */
	private final Set<ZCFormField> compositeParents = new HashSet<>();
	/**
	 * User-type display fields, each given its own join to the MyUsers table.
	 */
	private final Set<ZCFormField> userFields = new HashSet<>();
	/**
	 * Each entry is the separator text padded with its trailing spaces, written before the
	 * matching display value.
	 */
	private final List<String> separators = new ArrayList<>();
	private final DataFormatter dataFormatter;
	/**
	 * Insertion-ordered, so joins are added to the query in the order they were built, and an
	 * equal join is kept once.
	 */
	private final Set<Join> allJoins = new LinkedHashSet<>();
	/**
	 * Empty when no sort is requested; the base query then adds no sort columns.
	 */
	private final List<SortColumn> sortColumns = new ArrayList<>();
	/**
	 * Set only in fetch-all mode and applied only there.
	 */
	private Criteria filterCriteria;
	/**
	 * Stays null unless the mapped-options path or the filter joins build one.
	 */
	private GroupByClause groupByClause;
	/**
	 * optional - for searched approach too, if formatted char value is needed
	 */
	private String appDBDateFormat = null;
	/**
	 * Lazily built cache of the concatenated display column, shared by the starts-with and
	 * contains criteria.
	 */
	private Column concatenatedColumns = null;
	/** List of display columns information with aliases */
	private List<ColumnInfo> displayColumnInfos = new ArrayList<>();
	/** List of sort columns information with aliases */
	private List<ColumnInfo> sortColumnInfos = new ArrayList<>();

	/**
	 * The order of these steps matters: initialize fills compositeParents and userFields, which
	 * the two join builders read, and both must come before the mode-specific steps that may build
	 * a group-by clause over the same columns.
	 */
	public UnifiedLookupOptionsAssist(LookupFieldParams lookupFieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		lookupField = (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldParams.getFormCompId());
		this.referenceFormField = lookupFieldParams.getReferenceFormCompId() != null ? (ZCFormField) CPAImplUtil.MMB.getFormField(lookupFieldParams.getReferenceFormCompId()) : lookupField.getRefFormField();
		optionsParams = new UnifiedOptionsParams(lookupFieldParams, ltdOptionsPhaseLimit);
		optionsDigest = optionsParams.getOptionDigest();
		dataFormatter = lookupFieldParams.getDataFormatter();
		initialize();
		constructJoinsForCompositeFields();
		constructJoinsForUserFields();

		// Mapped mode limits options to records present in the lookup's mapping table; the other
		// mode applies the lookup or kanban filters instead.
		if (optionsParams.isFetchMappedOptionsOnly()) {
			processFetchMappedOptions();
		}
		else {
			processFetchAllOptions();

		}
	}

	/**
	 * Method to get lookupFieldOptions based on the constructed sql query
	 *
	 * @return lookupFieldOptions from the element if any
	 * @throws Exception if there are any errors while performing the operation
	 */
	public LookupFieldOptions doGetLookupFieldOptions() throws Exception {

		// Init section - Getting common information to generate query for lookup field options
		List<ZCFormField> displayFields = getDisplayFields();
		List<String> separators = getSeparators();
		int noOfDispFields = displayFields.size();
		List<FieldOptionRow> unFormattedOptions = new ArrayList<>();

		// The casts below rely on the digest type matching the presence of a search term: a
		// LODNoSearch without one, a LODStartsAndContainsSearch with one. A mismatch throws
		// ClassCastException.
		if (!hasSearchTerm()) {
			LODNoSearch noSearchDigest = (LODNoSearch) optionsDigest;
			SelectQuery selQuery = getQueryWithoutSearchTermCriteria();
			// The range starts one past the rows already fetched and asks for one more than still
			// required; with 20 fetched and 10 required it is Range(21, 11), so an eleventh row
			// shows that more options exist.
			selQuery.setRange(new Range(noSearchDigest.getFetchedOptionsCount() + 1, (optionsParams.getRequiredOptionsCount() + 1)));

			// Fetch one row more than required to know whether more options are left
			unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);
			int noOfReturnedOptions = unFormattedOptions.size();
			// A short or exact page means the source is exhausted, so the digest is marked as
			// having no options left.
			if (noOfReturnedOptions <= optionsParams.getRequiredOptionsCount()) {
				noSearchDigest.setNoOptionsLeft();
			}
			else {
				// The extra probe row is dropped, so exactly the required count is returned and
				// counted.
				--noOfReturnedOptions;
				unFormattedOptions.remove(unFormattedOptions.size() - 1);

			}
			// With 7 rows against 10 required, the offset moves from 20 to 27 and the requirement
			// falls to 3.
			noSearchDigest.incFetchedOptionsCount(noOfReturnedOptions);
			optionsParams.decRequiredOptionsCount(noOfReturnedOptions);
		}
		else {
			LODStartsAndContainsSearch ltdOptionsDigest = (LODStartsAndContainsSearch) optionsDigest;
			// Starts-with rows use their own offset in the digest, so across calls they are served
			// before any contains rows.
			if (ltdOptionsDigest.hasMoreStartsWithOptionsLeft()) {
				SelectQuery selQuery = getQueryForStartsWithCriteria();
				selQuery.setRange(new Range(ltdOptionsDigest.getStartsWithOptionsCount() + 1, optionsParams.getRequiredOptionsCount() + 1));
				unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);
				int noOfReturnedOptions = unFormattedOptions.size();
				if (noOfReturnedOptions <= optionsParams.getRequiredOptionsCount()) {
					ltdOptionsDigest.setNoStartsWithOptionsLeft();// Indicate there are no more startsWith options
				}
				else {
					--noOfReturnedOptions;// Reduce noOfReturnedOptions to discard last row from consideration
					unFormattedOptions.remove(unFormattedOptions.size() - 1);// Remove last row
				}
				ltdOptionsDigest.incStartsWithOptionsCount(noOfReturnedOptions);
				optionsParams.decRequiredOptionsCount(noOfReturnedOptions);
			}

			// Runs only while the requirement left after the starts-with step is positive; a full
			// starts-with page leaves contains rows for a later call.
			if (ltdOptionsDigest.hasMoreContainsOptionsLeft() && optionsParams.getRequiredOptionsCount() > 0) {
				// Starts-with matches are excluded here, so a record matching both searches is
				// served only by the first phase.
				SelectQuery selQuery = getQueryForContainsButNotStartsWith();
				selQuery.setRange(new Range(ltdOptionsDigest.getContainsOptionsCount() + 1, optionsParams.getRequiredOptionsCount() + 1));
				List<FieldOptionRow> unFormattedOptionsSupplementary = getOptionsFromSelectQuery(selQuery, noOfDispFields);
				int noOfReturnedOptions = unFormattedOptionsSupplementary.size();
				if (noOfReturnedOptions <= optionsParams.getRequiredOptionsCount()) {
					ltdOptionsDigest.setNoContainsOptionsLeft();// Indicate there are no more contains options
				}
				else {
					--noOfReturnedOptions;// Reduce noOfReturnedOptions to discard last row from consideration
					unFormattedOptionsSupplementary.remove(unFormattedOptionsSupplementary.size() - 1);// Remove last row
				}
				ltdOptionsDigest.incContainsOptionsCount(noOfReturnedOptions);
				// Contains rows follow the starts-with rows in the returned page.
				unFormattedOptions.addAll(unFormattedOptionsSupplementary);
			}
		}

		// The phase number advances on every call, in both branches.
		optionsDigest.incPhaseNumber();

		// Format the fetched rows into lookup options
		List<LookupOption> formattedOptions = getFormattedOptions(unFormattedOptions, displayFields, separators);
		// The digest's current value travels with the options, so the caller can request the next
		// page.
		return new LookupFieldOptions(formattedOptions, optionsDigest.getOptionsDigest());
	}

	/**
	 * A null or empty term means no search; any other string, whitespace included, is searched.
	 */
	private boolean hasSearchTerm() {
		return StringUtils.isNotEmpty(optionsParams.getSearchTerm());
	}

	private List<ZCFormField> getDisplayFields() {
		return displayFields;
	}

	private List<String> getSeparators() {
		return separators;
	}

	/**
	 * ANDs the search criterion onto the base criteria, so the reference, record id and filter
	 * conditions still apply.
	 */
	private SelectQuery getQueryForStartsWithCriteria() throws Exception {
		SelectQuery selectQuery = getQueryWithoutSearchTermCriteria();
		Criteria defaultCriteria = selectQuery.getCriteria();
		Criteria searchCriteria = getCriteriaForStartsWith();
		selectQuery.setCriteria(defaultCriteria.and(searchCriteria));
		return selectQuery;
	}

	/**
	 * A fresh query is built on each call from the constructor's state, so callers can add a
	 * search criterion and a range to it.
	 */
	private SelectQuery getQueryWithoutSearchTermCriteria() throws Exception {
		Table table = Table.getTable(lookupField.getRefFormTableName());

		// Constructing SelectQuery with join condition, display fields columns and ordering based on lookup fields.
		SelectQuery selectQuery = new SelectQueryImpl(table);
		Column refFieldCol = Column.getColumn(table.getTableName(), referenceFormField.getColumnName());
		// Select order matters: display columns take result positions 1 to n and the reference
		// column takes n+1, which getOptionsFromSelectQuery relies on.
		selectQuery.addSelectColumns(displayColumns);
		selectQuery.addSelectColumn(refFieldCol);

		// Reference value must not be null
		Criteria criteria = ZCCriteria.get(refFieldCol, null, 1);
		// If the proper sort is enabled
		if (!sortColumns.isEmpty()) {
			selectQuery.addSortColumns(sortColumns);
		}

		// Have the appropriate joins added and set it to the query
		for (Join join : allJoins) {
			// Includes the composite and user joins and, depending on mode, the mapping table join
			// or the filter joins.
			selectQuery.addJoin(join);
		}

		// If groupByClause is not null, have it set for the SelectQuery's GroupByClause
		if (groupByClause != null) {
			selectQuery.setGroupByClause(groupByClause);
		}
		// If notInValuesArray is not null, have it set for the SelectQuery's Criteria
		if (optionsParams.getNotInValuesArray() != null) {
			// create a criteria for the record id column using the notInValuesArray
			Column recordIdCol = new Column(table.getTableName(), CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
			// The notIn and in arrays are independent; when both are set, both conditions on the
			// record id column are ANDed on.
			Criteria kanbanNotInCriteria = ZCCriteria.get(recordIdCol, optionsParams.getNotInValuesArray(), 9);
			criteria = criteria.and(kanbanNotInCriteria);
		}
		if (optionsParams.getInValuesArray() != null) {
			// create a criteria for the record id column using the inValuesArray
			Column recordIdCol = new Column(table.getTableName(), CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
			Criteria kanbanInCriteria = ZCCriteria.get(recordIdCol, optionsParams.getInValuesArray(), 8);
			criteria = criteria.and(kanbanInCriteria);
		}
		// if fetchMappedOptionsOnly is false, combine the existing criteria with the filterCriteria
		if (!optionsParams.isFetchMappedOptionsOnly() && filterCriteria != null) {
			// Filter criteria are built only in fetch-all mode, and this check keeps them out of
			// mapped-mode queries.
			criteria = criteria.and(filterCriteria);
		}

		// Set the final criteria in the SelectQuery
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

	/**
	 * Reuses the cached concatenated column, so both search criteria compare against the same
	 * expression.
	 */
	private Criteria getCriteriaForStartsWith() {
		if (concatenatedColumns == null) {
			concatenatedColumns = getConcatenatedDisplayColumn();
		}
		return ZCCriteria.get(concatenatedColumns, optionsParams.getSearchTerm(), 10);
	}

	/**
	 * Builds the displayed text as one SQL expression so the search term is matched against what
	 * the user sees; separators "" and "- " with values A and B give "A- B". Each column is
	 * wrapped in IFNULL with an empty string, so one null value cannot null the whole CONCAT. It
	 * needs displayCharColumns, which is built only when a search term exists.
	 */
	private Column getConcatenatedDisplayColumn() {
		List<Object> columnsToConcat = new ArrayList<>();
		for (int i = 0; i < displayCharColumns.size(); i++) {
			columnsToConcat.add(separators.get(i));
			columnsToConcat.add(Column.createFunction("IFNULL", new Object[] { displayCharColumns.get(i), StringUtils.EMPTY }));
		}
		Column column = Column.createFunction("CONCAT", columnsToConcat.toArray());
		// Converted to the variant's case-insensitive form, then typed as CHAR so the criteria
		// treat it as text.
		column = SQLVariantHandler.getInstance().getCaseInSensitiveTextColumn(column);
		column.setDataType("CHAR");
		return column;
	}

	/**
	 * Represents a row in the options
	 */
	private static class FieldOptionRow {
		/**
		 * Raw display values in display-field order; refValue becomes the option's value.
		 */
		private final List<Object> unFormattedRow;
		private final Object refValue;

		public FieldOptionRow(List<Object> unFormattedRow, Object refFormCompValue) {
			this.unFormattedRow = unFormattedRow;
			this.refValue = refFormCompValue;
		}

		/**
		 * refValue's string form is the option value; the text comes from getDisplayRow.
		 */
		public LookupOption getFieldOptionsResultPair(DataFormatter formatter, List<ZCFormField> displayFields, List<String> separators) throws Exception {
			String dispRow = getDisplayRow(formatter, displayFields, separators);
			return new LookupOption(dispRow, refValue.toString());
		}

		private String getDisplayRow(DataFormatter formatter, List<ZCFormField> displayFields, List<String> separators) throws Exception {
			StringBuilder sb = new StringBuilder();
			Iterator<Object> rowsIter = unFormattedRow.iterator();
			Iterator<ZCFormField> dispFormCompItr = displayFields.iterator();
			Iterator<String> separatorItr = separators.iterator();
			// Each value is preceded by its own separator; the row, display fields and separators
			// must have equal lengths, or next() throws NoSuchElementException.
			while (rowsIter.hasNext()) {
				sb.append(separatorItr.next());
				sb.append(getFormattedValue(rowsIter.next(), formatter, dispFormCompItr.next()));
			}
			return sb.toString();
		}

		private String getFormattedValue(Object rawValue, DataFormatter formatter, ZCFormField zcFormField) throws Exception {
			Object val = formatter.getFormattedValue(rawValue, zcFormField);
			// A null formatted value passes through; any non-String result raises
			// DataProcessException naming the raw value.
			if (val == null || val instanceof String) {
				return (String) val;
			}
			else {
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "FormattedValue", rawValue });
			}
		}
	}

	private Criteria getContainsSearchCriteria() {
		if (concatenatedColumns == null) {
			concatenatedColumns = getConcatenatedDisplayColumn();
		}
		return ZCCriteria.get(concatenatedColumns, optionsParams.getSearchTerm(), 12);
	}

	private Criteria getCriteriaForContainsButNotStartsWith() {
		// Negating the starts-with criterion splits the matches between the two phases.
		return getCriteriaForStartsWith().negate().and(getContainsSearchCriteria());
	}

	/**
	 * Resolves where a display field's value is read from, and as a side effect records composite
	 * parents and user fields for the join builders.
	 */
	private ColumnInfo getDisplayColumnInfo(ZCFormField displayField) throws Exception {

		String tableName = lookupField.getRefFormTableName();
		if (displayField.isCompositeComponent()) {
			ZCFormField parentField = displayField.getParentGroupField();
			compositeParents.add(parentField);
			int compType = parentField.getComponentType().getIntValue();
			String altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compType);
			// For parent id 123 and account table T the alias is "123_T";
			// constructJoinsForCompositeFields builds the same alias, so select columns and joins
			// line up.
			String altTableAlias = CPAUtil.concatenate(new String[] { parentField.getFormComponentId().toString(), "_", altTableName });
			return new ColumnInfo(altTableAlias, altTableName, displayField.getColumnName());
		}
		else {
			// User fields read from a per-field MyUsers alias, with the column chosen by the
			// field's lookup template.
			if (CPAImplUtil.isUserField(displayField)) {
				userFields.add(displayField);
				return getColumnsForUserFieldTemplate(displayField);
			}
			else {
				return new ColumnInfo(tableName, tableName, displayField.getColumnName());
			}
		}

	}

	/**
	 * Walks the lookup's combined display components in order, adding to displayFields,
	 * displayColumnInfos, displayColumns and separators at matching indexes.
	 */
	private void initialize() throws Exception {
		for (Form_Select_Fields form_Select_Field : lookupField.getCombinedLookupComponents()) {
			Long displayCompId = form_Select_Field.getFormComponentId();
			ZCFormField displayField = (ZCFormField) CPAImplUtil.MMB.getFormField(displayCompId);
			displayFields.add(displayField);
			ColumnInfo displayColumnInfo = getDisplayColumnInfo(displayField);
			displayColumnInfos.add(displayColumnInfo);
			displayColumns.add(Column.getColumn(displayColumnInfo.getTableAlias(), displayColumnInfo.getColumnName()));
			// Pad the separator with its trailing spaces
			separators.add(StringUtils.rightPad(form_Select_Field.getSeparator(), form_Select_Field.getSeparator().length() + form_Select_Field.getTrailingSpace().intValue(), " "));
		}
		// With no display fields set, the text is the reference value, as the form page's lookup
		// (LoadLookupValues) shows it.
		if (displayFields.isEmpty()) {
			// The fallback also goes through getDisplayColumnInfo, so a composite or user
			// reference field still gets its join.
			displayFields.add(referenceFormField);
			displayColumnInfos.add(getDisplayColumnInfo(referenceFormField));
			// Index 0 is valid here because the lists were empty before this block.
			displayColumns.add(Column.getColumn(displayColumnInfos.get(0).getTableAlias(), displayColumnInfos.get(0).getColumnName()));
			separators.add(StringUtils.EMPTY);
		}
	}

	/**
	 * Mapped mode always joins the mapping table and groups by the primary key, so each referenced
	 * record yields one row even when the join matches several mapping rows.
	 */
	private void processFetchMappedOptions() throws Exception {
		if (hasSearchTerm()) {
			throw new LimitationException("Allowing search over participated records(Auto Filter) is not allowed");
		}
		// Sort fields come first because constructGroupByClause reads sortColumnInfos.
		constructSortFields();
		constructRefRelTableJoin();
		constructGroupByClause();
	}

	private void processFetchAllOptions() throws Exception {
		if (hasSearchTerm()) {
			// Any display field type that getCharColumn cannot convert makes the constructor throw
			// LimitationException.
			constructCharColumns(); // only for search term
		}
		constructSortFields();
		// This step may build the group-by clause, which needs the sort columns already recorded.
		constructDelugeCriteriaAndJoins();
	}

	private void constructRefRelTableJoin() throws DataAccessException, MissingMetaObjectException, MetaDataException {
		String relTableName = lookupField.getMappingTableName();
		String refTableName = lookupField.getRefFormTableName();
		String[] basePK = { lookupField.getRefForm().getPKColumnName() };
		// The join matches the referenced form's primary key column, which has the same name in
		// both tables.
		Join join = new Join(refTableName, relTableName, basePK, basePK, 2);
		allJoins.add(join);
	}

	private void constructDelugeCriteriaAndJoins() throws Exception {
		Map<String, Object> valueMap = optionsParams.getValueMap();
		// A missing value map is replaced with an empty one before it reaches the filter adapters.
		if (valueMap == null) {
			valueMap = new HashMap<>();
		}
		// Default when neither check applies: no criterion and no joins.
		Pair<Criteria, List<Join>> pair = new Pair<>(null, new ArrayList<>());

		//Creator LookUp related Filter
		if (optionsParams.checkLookupFilterCriteria()) {
			pair = FieldOptionsAdapter.getInstance().getLookupFilterCriteriaAndJoins(lookupField, valueMap);
		}
		//Record Level Custom Action or Kanban view custom action
		if (optionsParams.checkKanbanCustomCriteria()) {
			ZCView view = optionsParams.getView();
			// When both checks pass, this result replaces the lookup filter result, because pair
			// is reassigned.
			pair = FieldOptionsAdapter.getInstance().getKanbanFilterCriteriaAndJoins(lookupField, view, valueMap);
		}

		filterCriteria = pair.getLeft();
		List<Join> filterJoins = pair.getRight();
		// Grouping is added only when filter joins exist, to collapse rows a join may multiply
		// back to one per record.
		if (filterJoins != null && !filterJoins.isEmpty()) {
			allJoins.addAll(filterJoins);
			constructGroupByClause();
		}
	}

	/**
	 * Groups by the referenced form's primary key plus whatever columns SQLVariantHandler derives
	 * from the registered select and sort columns, so selecting non-key columns stays valid under
	 * grouping.
	 */
	private void constructGroupByClause() throws Exception {
		String refFormTableName = lookupField.getRefFormTableName();
		String refFormPKColName = lookupField.getRefFormPKColumnName();
		FunctionalDependencyColumns funcDependencyColumns = new FunctionalDependencyColumns();
		// Add the select, sort and group by columns to the FuncDependencyColumn object
		displayColumnInfos.forEach(funcDependencyColumns::addSelectColumn);
		// The reference column is selected too, so it has to be registered along with the display
		// columns.
		funcDependencyColumns.addSelectColumn(new ColumnInfo(refFormTableName, refFormTableName, referenceFormField.getColumnName()));

		sortColumnInfos.forEach(funcDependencyColumns::addSortColumn);

		// Add primary key and its equivalent column to the funcDependencyColumn object
		funcDependencyColumns.addGroupByColumn(new ColumnInfo(refFormTableName, refFormTableName, refFormPKColName));

		List<Column> groupByColumns = new ArrayList<>();
		// Add the primary key column to the group by columns
		groupByColumns.add(new Column(refFormTableName, refFormPKColName));

		// get the equivalent group by columns for sql from funcDependencyColums object for other select and sort columns
		SQLVariantHandler.getInstance().getFunctionalDeterminantGroupByColumns(funcDependencyColumns).forEach(groupByColumns::add);
		// Replaces any clause built earlier.
		groupByClause = new GroupByClause(groupByColumns);
	}

	/**
	 * Sorts by every display column in turn, all in one direction, and records their infos so
	 * grouping can account for them.
	 */
	private void constructSortFields() {

		if (canApplySort()) {
			// Any sort value other than ASC sorts descending.
			boolean isAscSort = (optionsParams.getSort().equals(CPAEnums.Sort.ASC));
			displayColumns.stream().map(displayColumn -> new SortColumn(displayColumn, isAscSort)).forEach(sortColumns::add);
			sortColumnInfos.addAll(displayColumnInfos);
		}
	}

	private boolean canApplySort() {
		return (optionsParams.getSort() != null);
	}

	/**
	 * Index i pairs each display field with its display column, which carries any composite or
	 * user alias.
	 */
	private void constructCharColumns() throws Exception {
		for (int i = 0; i < displayFields.size(); i++) {
			ZCFormField displayField = displayFields.get(i);
			Column charColumn = getCharColumn(displayField.getColumnDataType(), displayColumns.get(i), displayField);
			displayCharColumns.add(charColumn);
		}
	}

	/**
	 * CHAR columns are returned unchanged, numeric and boolean types are cast, and DATE and TIME
	 * are formatted with the application's formats; any other type throws LimitationException.
	 */
	private Column getCharColumn(String dataType, Column column, ZCFormField formField) throws Exception {
		switch (dataType) {
		case "CHAR": {
			return column;
		}

		case "BOOLEAN":
		case "TINYINT":
		case "INTEGER":
		case "BIGINT":
		case "DECIMAL":
		case "FLOAT":
		case "DOUBLE": {
			return getNumericToCharColumn(column);
		}
		case "DATE": {
			return getDateToCharColumn(column);
		}
		case "TIME": {
			return getTimeToCharColumn(column, formField);
		}
		default: {
			throw new LimitationException("Only char/numeric/datetime type columns can be processed as char columns; But column type : <" + dataType + "> was provided.");
		}
		}
	}

	private Column getNumericToCharColumn(Column column) {
		Column functionColumn = Column.createFunction("CAST_CHAR", new Object[] { column });
		// The type is set explicitly so the cast column is treated as CHAR.
		SetupVariantHandler.getInstance().setColumnType(functionColumn, BasicDataType.CHAR);
		return functionColumn;
	}

	private Column getDateToCharColumn(Column column) throws Exception {
		// A set appDBDateFormat overrides the application's date format converted to the
		// database's pattern.
		return Column.createFunction("DATE_FORMAT", new Object[] { column, this.appDBDateFormat != null ? this.appDBDateFormat : SQLVariantHandler.getInstance().getDBDateFormat(lookupField.getRefForm().getApplicationMeta().getDateFormat()) });
	}

	private Column getTimeToCharColumn(Column column, ZCFormField formField) throws Exception {

		// The pattern follows the application's 24-hour setting and whether this field shows
		// seconds.
		return Column.createFunction("TIME_FORMAT", new Object[] { column, SQLVariantHandler.getInstance().getDBTimeFormat(DateTimeUtil.getTimeFormat(lookupField.getRefForm().getApplicationMeta().is24HourFormat(), formField.isShowSecondsEnabled())) });
	}

	/**
	 * Adds one join per distinct composite parent, from the parent's column in the reference table
	 * to the first primary key column of the account-level table, under the alias used by
	 * getDisplayColumnInfo.
	 */
	private void constructJoinsForCompositeFields() throws Exception {
		if (!compositeParents.isEmpty()) {
			String refTableName = lookupField.getRefFormTableName();
			Table refTable, altTable;
			for (ZCFormField compParent : compositeParents) {
				int compType = compParent.getComponentType().getIntValue();
				String altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compType);
				TableDefinition compTblDef = MetaDataUtil.getTableDefinitionByName(altTableName);
				// Only the first primary key column is joined on.
				String altTablePK = (String) compTblDef.getPrimaryKey().getColumnList().get(0);
				String altTableAlias = CPAUtil.concatenate(new String[] { compParent.getFormComponentId().toString(), "_", altTableName });

				refTable = new Table(refTableName, refTableName);
				String[] tTableCol = { compParent.getColumnName() };

				altTable = new Table(altTableName, altTableAlias);
				String[] altTablePKCol = { altTablePK };
				Join join = new Join(refTable, altTable, tTableCol, altTablePKCol, 1);
				allJoins.add(join);
			}
		}
	}

	/**
	 * Each user field gets its own MyUsers alias joined on USER_ID, so two user fields never share
	 * a row.
	 */
	private void constructJoinsForUserFields() throws Exception {
		if (!userFields.isEmpty()) {
			String refTableName = lookupField.getRefFormTableName();
			for (ZCFormField userField : userFields) {
				Table tTable = new Table(refTableName, refTableName);
				String[] tTableCol = { userField.getColumnName() };

				String userTableAlias = CPAUtil.concatenate(new String[] { userField.getFormComponentId().toString(), "_", "MyUsers" });

				Table myUsersTable = new Table("MyUsers", userTableAlias);
				String[] userIdColumn = new String[] { "USER_ID" };
				Join join = new Join(tTable, myUsersTable, tTableCol, userIdColumn, 1);
				allJoins.add(join);
			}
		}
	}

	/**
	 * Method to fetch the option rows for the given SelectQuery.
	 *
	 * @param selQuery          to get result pair for field options
	 * @param noOfDispFormComps number of display columns in each row
	 * @return list of unformatted option rows
	 * @throws Exception if it fails to fetch the rows
	 */
	private List<FieldOptionRow> getOptionsFromSelectQuery(SelectQuery selQuery, int noOfDispFormComps) throws Exception {

		List<FieldOptionRow> rows = new ArrayList<>();

		// Try-with-resources closes the data set even when reading a row throws.
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsRecordSet-Mickey selQuery:{0}", new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsRecordSet-Mysql selQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			while (dataSet.next()) {
				List<Object> rowOfDisplayValues = new ArrayList<>(noOfDispFormComps);
				// Positions are 1-based and follow the select order set in
				// getQueryWithoutSearchTermCriteria.
				for (int i = 1; i <= noOfDispFormComps; i++) {
					rowOfDisplayValues.add(dataSet.getValue(i));
				}
				Object refValue = dataSet.getValue(noOfDispFormComps + 1); // The last value is the reference value
				rows.add(new FieldOptionRow(rowOfDisplayValues, refValue));
			}
		}
		return rows;
	}

	/**
	 * Keeps the query's row order, so starts-with options stay ahead of contains options.
	 */
	private List<LookupOption> getFormattedOptions(List<FieldOptionRow> rows, List<ZCFormField> displayFields, List<String> separators) throws Exception {
		List<LookupOption> options = new ArrayList<>(rows.size());
		for (FieldOptionRow row : rows) {
			options.add(row.getFieldOptionsResultPair(dataFormatter, displayFields, separators));
		}
		return options;
	}

	/**
	 * USERNAME, FIRSTNAME, LASTNAME and LASTNAME_FIRSTNAME all read USER_NAME; any template not
	 * listed throws DataValidationException.
	 */
	private ColumnInfo getColumnsForUserFieldTemplate(ZCFormField userField) throws DataValidationException {
		FieldEnums.SystemLookUpTemplate template = userField.getSystemLookupTemplate();
		// The same alias is built in constructJoinsForUserFields, so the column resolves against
		// that field's join.
		String tableName = CPAUtil.concatenate(new String[] { userField.getFormComponentId().toString(), "_", "MyUsers" });
		switch (template) {
		case USERNAME:
		case FIRSTNAME:
		case LASTNAME:
		case LASTNAME_FIRSTNAME:
			return new ColumnInfo(tableName, "MyUsers", "USER_NAME");
		case NAME:
			return new ColumnInfo(tableName, "MyUsers", "NAME");
		case EMAILID:
			return new ColumnInfo(tableName, "MyUsers", "EMAIL_ID");
		case MOBILENUMBER:
			return new ColumnInfo(tableName, "MyUsers", "MOBILE_NUMBER");
		default:
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FieldEnums.SystemLookUpTemplate", template });
		}
	}
}
