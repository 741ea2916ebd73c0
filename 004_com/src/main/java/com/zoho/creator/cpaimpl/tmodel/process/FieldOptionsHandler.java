/*
 * Builds the list of choices a form field can offer, for selection, lookup and user fields.
 * getFieldOptions validates the params, loads the field through CPAImplUtil.MMB and dispatches on
 * the params' runtime type. Selection fields are answered with one-column queries that
 * getSelectionFieldOptions reads into strings. Lookup fields go through LookupOptionsAssistOld,
 * which picks a query strategy; rows come back through getOptionsFromSelectQuery and are joined
 * into display strings by FieldOptionRow. The handler is a stateless singleton, so one instance
 * serves every caller.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.formatter.DataFormatter;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.LookupOptionsAssistOld;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.OptionsParams;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no per-request state; every query is built and run inside a single call, which is why one
 * shared instance is enough.
 */
public class FieldOptionsHandler {
	private static final Logger LOGGER = Logger.getLogger(FieldOptionsHandler.class.getName());

	private static final FieldOptionsHandler INSTANCE = new FieldOptionsHandler();

	private FieldOptionsHandler() {

	}

	public static FieldOptionsHandler getInstance() {

		return INSTANCE;
	}

	/**
	 * Validation runs before the field lookup, so bad params fail before any database work. If the
	 * params are none of the three handled subtypes, the method returns null.
	 */
	public FieldOptions getFieldOptions(FieldParams fieldParams) throws Exception {
		CPAValidator.getInstance().validateFieldParams(fieldParams);

		FieldOptions fieldOptions = null;
		Long formCompId = fieldParams.getFormCompId();
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);

		if (fieldParams instanceof SelectionFieldParams) {
			OptionsParams optionsParams = new OptionsParams(fieldParams);
			// In default-only mode, multi-select fields read their flagged defaults from the
			// referenced table, while other selection fields offer at most their single configured
			// default.
			if (optionsParams.isFetchDefaultOptionsOnly()) {
				if (CPAImplUtil.isSelectionMSField(formField)) {
					fieldOptions = doGetDefaultMSFieldOptions(formField);

					// Exceeding 50 defaults is only logged at SEVERE; the full list is still
					// returned.
					if (fieldOptions.getOptions().size() > 50) {
						LOGGER.log(Level.SEVERE,
								"Default Options for given SelectionOption is greater than limit {0}",
								new Object[] { fieldOptions.getOptions().size() });
					}
				} else {
					Object defaultValue = formField.getDefaultValue();
					List<SelectionOption> optionsList = new ArrayList<>();
					// A field with no default value yields an empty option list rather than null.
					if (defaultValue != null) {
						optionsList.add(new SelectionOption(defaultValue.toString()));
					}
					fieldOptions = new SelectionFieldOptions(optionsList);
				}
			} else {
				// Inline single-selects read from the shared picklist table keyed by form
				// component; old single-selects and multi-selects read from the field's referenced
				// form table.
				if (formField.isInlineSingleSelct()) {
					fieldOptions = doGetISSFieldOptions(formField, optionsParams);
				} else if (CPAImplUtil.isOldSingleSelectField(formField)) {
					fieldOptions = doGetSSFieldOptions(formField, optionsParams);
				} else {
					fieldOptions = doGetMSFieldOptions(formField, optionsParams);
				}
			}
		} else if (fieldParams instanceof LookupFieldParams) {
			fieldOptions = doGetLookupFieldOptions((LookupFieldParams) fieldParams);
		} else if (fieldParams instanceof UserFieldParams) {
			fieldOptions = new UserFieldOptions(UserFieldHandler.getInstance().getUserFieldOptions((UserFieldParams) fieldParams));
		}
		return fieldOptions;
	}

	/**
	 * Ignores search, sort and range: it selects every referenced-table row that passes the
	 * sequence-number filter and carries a TRUE default flag, in whatever order the database
	 * returns.
	 */
	private SelectionFieldOptions doGetDefaultMSFieldOptions(ZCFormField formField) throws Exception {

		String tableName = formField.getRefFormTableName();
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column optionValueCol = Column.getColumn(tableName, formField.getRefFormField().getColumnName());
		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
		Column defaultValueCol = Column.getColumn(tableName, CPAEnums.SystemField.MS_DEFAULT_VALUE_COLUMN.getColumnName());
		selQuery.addSelectColumn(optionValueCol);

		Criteria seqNoCrit = ZCCriteria.get(seqNoCol, 0, 5);
		Criteria isDefaultValueCrit = ZCCriteria.get(defaultValueCol, Boolean.TRUE, 0);
		selQuery.setCriteria(seqNoCrit.and(isDefaultValueCrit));

		return getSelectionFieldOptions(selQuery);
	}

	/**
	 * Search, sort and range are optional. A null search term adds no filter, a null range returns
	 * all matching rows, and a null sort orders by sequence number ascending, keeping the order
	 * the options were stored in.
	 */
	private SelectionFieldOptions doGetISSFieldOptions(ZCFormField formField, OptionsParams params) throws Exception {

		String searchTerm = params.getSearchTerm();
		Range range = params.getRange();
		CPAEnums.Sort sort = params.getSort();

		String tableName = "Form_Picklist_Value";

		Table table = Table.getTable(tableName);

		SelectQuery selQuery = new SelectQueryImpl(table);

		Column formCompCol = Column.getColumn(tableName, "FORM_COMPONENT_ID");

		Column optionValueCol = Column.getColumn(tableName, "OPTION_VALUE");

		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());

		selQuery.addSelectColumn(optionValueCol);

		// Restricts rows to this field's component, because the picklist table holds options for
		// many fields.
		Criteria formCompCrit = ZCCriteria.get(formCompCol, formField.getFormComponentId(), 0);
		Criteria seqNoCrit = ZCCriteria.get(seqNoCol, 0, 5);
		Criteria crit = formCompCrit.and(seqNoCrit);

		if (searchTerm != null) {
			crit = crit.and(getContainsCriteria(optionValueCol, searchTerm));
		}

		SortColumn sortCol = null;

		if (sort != null) {
			switch (sort) {

				case ASC:
					sortCol = new SortColumn(optionValueCol, true);
					break;

				case DESC:
					sortCol = new SortColumn(optionValueCol, false);
					break;
				// No default
			}
		} else {
			sortCol = new SortColumn(seqNoCol, true);
		}

		// Sorting is set before the range so that paging slices the rows in the requested order.
		selQuery.addSortColumn(sortCol);
		if (Objects.nonNull(range)) {
			selQuery.setRange(range.getMickeyRange());
		}

		selQuery.setCriteria(crit);

		return getSelectionFieldOptions(selQuery);
	}

	/**
	 * Differs from the multi-select path in two ways: it takes the option column from
	 * getRefFieldColumnName, and it filters the sequence number with operator code 4 rather than
	 * 5.
	 */
	private SelectionFieldOptions doGetSSFieldOptions(ZCFormField formField, OptionsParams params) throws Exception {

		String searchTerm = params.getSearchTerm();
		CPAEnums.Sort sort = params.getSort();
		Range range = params.getRange();

		String tableName = formField.getRefFormTableName();

		Table table = Table.getTable(tableName);

		SelectQuery selQuery = new SelectQueryImpl(table);

		Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());

		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());

		selQuery.addSelectColumn(optionValueCol);
		Criteria crit = ZCCriteria.get(seqNoCol, 0, 4);
		if (searchTerm != null) {
			crit = crit.and(getContainsCriteria(optionValueCol, searchTerm));
		}
		SortColumn sortCol = null;

		if (sort != null) {
			switch (sort) {

				case ASC:
					sortCol = new SortColumn(optionValueCol, true);
					break;

				case DESC:
					sortCol = new SortColumn(optionValueCol, false);
					break;
				// No default
			}
		} else {
			sortCol = new SortColumn(seqNoCol, true);
		}

		selQuery.addSortColumn(sortCol);
		if (Objects.nonNull(range)) {
			selQuery.setRange(range.getMickeyRange());
		}
		selQuery.setCriteria(crit);

		return getSelectionFieldOptions(selQuery);
	}

	/**
	 * The criteria are set before the sort here, unlike the other selection paths; the resulting
	 * query is the same, since both are applied before execution.
	 */
	private SelectionFieldOptions doGetMSFieldOptions(ZCFormField formField, OptionsParams params) throws Exception {

		String searchTerm = params.getSearchTerm();
		CPAEnums.Sort sort = params.getSort();
		Range range = params.getRange();

		String tableName = formField.getRefFormTableName();

		Table table = Table.getTable(tableName);

		SelectQuery selQuery = new SelectQueryImpl(table);

		Column optionValueCol = Column.getColumn(tableName, formField.getRefFormField().getColumnName());

		Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());

		selQuery.addSelectColumn(optionValueCol);

		Criteria crit = ZCCriteria.get(seqNoCol, 0, 5);

		if (searchTerm != null) {
			crit = crit.and(getContainsCriteria(optionValueCol, searchTerm));
		}

		selQuery.setCriteria(crit);

		SortColumn sortCol = null;

		if (sort != null) {
			switch (sort) {

				case ASC:
					sortCol = new SortColumn(optionValueCol, true);
					break;

				case DESC:
					sortCol = new SortColumn(optionValueCol, false);
					break;
				// No default
			}
		} else {
			sortCol = new SortColumn(seqNoCol, true);
		}

		selQuery.addSortColumn(sortCol);
		if (Objects.nonNull(range)) {
			selQuery.setRange(range.getMickeyRange());
		}
		return getSelectionFieldOptions(selQuery);
	}

	/**
	 * Every branch must leave unFormattedOptions non-null, because the formatting step iterates
	 * it. The display field and separator lists from the assist drive both how many columns are
	 * read per row and how each row is rendered.
	 */
	private LookupFieldOptions doGetLookupFieldOptions(LookupFieldParams lookupFieldParams) throws Exception {
		LookupOptionsAssistOld loAssist = new LookupOptionsAssistOld(lookupFieldParams);

		List<ZCFormField> displayFields = loAssist.getDisplayFields();
		List<String> separators = loAssist.getSeparators();
		int noOfDispFields = displayFields.size();
		List<FieldOptionRow> unFormattedOptions = null;

		LookupOptionsAssistOld.OptionsQueryType queryType = loAssist.getQueryType();
		switch (queryType) {
			case WITHOUT_SEARCH_TERMS: {
				SelectQuery selQuery = loAssist.getQueryWithoutSearchTermCriteria(true);

				unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);

				break;
			}
			// On the first page, options starting with the term come first. If they don't fill the
			// page, the rest comes from options that contain the term elsewhere. With a page size
			// of 10 and 7 starts-with rows, a second query with Range(1, 3) adds up to 3 more.
			case SMALL_TABLE_WITHOUT_SORT_FIRST_TIME: {
				SelectQuery selQuery = loAssist.getQueryForStartsWithCriteria(true);
				unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);
				int noOfRows = unFormattedOptions.size();
				Range range = loAssist.getRange();
				int noOfObjects = range.getNumberOfObjects();

				if (noOfRows != noOfObjects) {
					range = Range.getInstance(1, noOfObjects - noOfRows);
					selQuery = loAssist.getQueryForContainsButNotStartsWith(range);
					List<FieldOptionRow> unFormattedOptions2 = getOptionsFromSelectQuery(selQuery, noOfDispFields);
					unFormattedOptions.addAll(unFormattedOptions2);
				}

				break;
			}
			// On later pages, all starts-with primary keys are fetched so the position can be
			// reconciled across both groups. lastGivenIndex is the number of options already
			// delivered.
			case SMALL_TABLE_WITHOUT_SORT_NEXT_TIME: {
				SelectQuery selQuery = loAssist.getQueryForStartsWithCriteria(false);

				List<Long> pks = getPKsForStartsWith(selQuery);
				int noOfPKs = pks.size();
				Range range = loAssist.getRange();
				int lastGivenIndex = range.getStartIndex() - 1;
				int noOfObjects = range.getNumberOfObjects();

				// Every starts-with option has already been shown, so this page comes only from
				// the contains group. For example, with start 21, page 10 and 15 starts-with keys,
				// lastGivenIndex is 20 and diff is 5. The query then uses Range(6, 10), skipping
				// the 5 contains rows already given. With exactly 20 keys it starts at 1.
				if (noOfPKs <= lastGivenIndex) {
					if (noOfPKs == lastGivenIndex) {
						range = Range.getInstance(1, noOfObjects);
					} else {
						int diff = lastGivenIndex - noOfPKs;
						range = Range.getInstance(diff + 1, noOfObjects);
					}

					selQuery = loAssist.getQueryForContainsButNotStartsWith(range);
					unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);
				} else {
					// Some starts-with options remain unshown. For example, with 25 keys, start 21
					// and page 10, toNoOfObjects is 5, so keys 20 through 24 are loaded by IN
					// criteria. The page is then topped up with Range(1, 5) from the contains
					// group.
					int toNoOfObjects = noOfPKs - lastGivenIndex;
					if (noOfObjects < toNoOfObjects) {
						toNoOfObjects = noOfObjects;
					}
					List<Long> subPKs = pks.subList(lastGivenIndex, lastGivenIndex + toNoOfObjects);
					selQuery = loAssist.getQueryWithInCriteriaForGivenStartsWithPks(subPKs);
					unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);
					noOfObjects = range.getNumberOfObjects();
					int noOfRows = unFormattedOptions.size();
					if (noOfRows != noOfObjects) {
						range = Range.getInstance(1, noOfObjects - noOfRows);
						selQuery = loAssist.getQueryForContainsButNotStartsWith(range);
						List<FieldOptionRow> unFormattedOptions2 = getOptionsFromSelectQuery(selQuery, noOfDispFields);
						unFormattedOptions.addAll(unFormattedOptions2);
					}
				}

				break;
			}

			// With sorting on a small table, one contains query is used, with no split between
			// starts-with and contains rows.
			case SMALL_TABLE_WITH_SORT: {
				SelectQuery selQuery = loAssist.getQueryForContainsSearchCriteria();
				unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);
				break;
			}
			// On a big table, only starts-with matching is used, whether or not a sort is set.
			case BIG_TABLE_WITH_OR_WITHOUT_SORT: {
				SelectQuery selQuery = loAssist.getQueryForStartsWithCriteria(true);
				unFormattedOptions = getOptionsFromSelectQuery(selQuery, noOfDispFields);
				break;
			}
			// No default
		}

		// Formatting the values
		List<LookupOption> formattedOptions = getFormattedOptions(unFormattedOptions, lookupFieldParams.getDataFormatter(), displayFields, separators);

		return new LookupFieldOptions(formattedOptions);

	}

	/**
	 * Reads only column 1 of each row and turns it into a string. The try-with-resources closes
	 * the data set even if reading fails.
	 */
	private SelectionFieldOptions getSelectionFieldOptions(SelectQuery selQuery) throws Exception {
		List<SelectionOption> options = new ArrayList<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsString-Mickey selQuery:{0}", new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsString-Mysql selQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			while (dataSet.next()) {
				options.add(new SelectionOption(dataSet.getValue(1).toString()));
			}
		}
		return new SelectionFieldOptions(options);
	}

	/**
	 * Wraps ZCCriteria.get with the fixed operator code that all three selection paths use for
	 * search-term filtering.
	 */
	private Criteria getContainsCriteria(Column column, String searchTerm) {
		return ZCCriteria.get(column, searchTerm, 12);
	}

	/**
	 * Data set columns are 1-based. The query must place the display values in columns 1 to
	 * noOfDispFormComps and the reference value in the next column; with 2 display fields, columns
	 * 1 and 2 are shown and column 3 is the reference.
	 */
	private List<FieldOptionRow> getOptionsFromSelectQuery(SelectQuery selQuery, int noOfDispFormComps) throws Exception {
		List<FieldOptionRow> rows = new ArrayList<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsRecordSet-Mickey selQuery:{0}",
					new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsRecordSet-Mysql selQuery:{0}",
					new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			while (dataSet.next()) {
				List<Object> rowOfDisplayValues = new ArrayList<>(noOfDispFormComps);
				for (int i = 1; i <= noOfDispFormComps; i++) {
					rowOfDisplayValues.add(dataSet.getValue(i));
				}
				Object refValue = dataSet.getValue(noOfDispFormComps + 1);
				rows.add(new FieldOptionRow(rowOfDisplayValues, refValue));
			}

		}
		return rows;
	}

	/**
	 * Key order follows the query's own ordering. The paging arithmetic in the next-time lookup
	 * case relies on that order being the same from call to call.
	 */
	private List<Long> getPKsForStartsWith(SelectQuery selQuery) throws Exception {
		List<Long> pks = new ArrayList<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getPKsForStartsWith-Mickey selQuery:{0}", new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getPKsForStartsWith-Mysql selQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			while (dataSet.next()) {
				// Column 1 is cast directly to Long, so the query must select a Long primary key
				// first.
				pks.add((Long) dataSet.getValue(1));
			}
		}
		return pks;
	}

	/**
	 * Keeps the row order, so the database ordering and the paging stitching survive formatting.
	 */
	private List<LookupOption> getFormattedOptions(List<FieldOptionRow> rows, DataFormatter formatter, List<ZCFormField> displayFields, List<String> separators) throws Exception {
		List<LookupOption> options = new ArrayList<>(rows.size());
		for (FieldOptionRow row : rows) {
			options.add(row.getFieldOptionsResultPair(formatter, displayFields, separators));
		}
		return options;
	}

	/**
	 * One lookup result row before formatting: its raw display values, in display-field order,
	 * plus the value the option refers to.
	 */
	private static class FieldOptionRow {
		private final List<Object> unFormattedRow;
		private final Object refValue;

		public FieldOptionRow(List<Object> unFormattedRow, Object refFormCompValue) {
			this.unFormattedRow = unFormattedRow;
			this.refValue = refFormCompValue;
		}

		/**
		 * The display text is built from the formatted values, while the reference value is passed
		 * on through toString without formatting.
		 */
		public LookupOption getFieldOptionsResultPair(DataFormatter formatter, List<ZCFormField> displayFields, List<String> separators) throws Exception {
			String dispRow = getDisplayRow(formatter, displayFields, separators);
			return new LookupOption(dispRow, refValue.toString());
		}

		/**
		 * For each value, a separator is appended before it, so the separator and display-field
		 * lists must each have at least as many entries as the row has values. Otherwise the
		 * iterators throw NoSuchElementException.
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

		/**
		 * Any non-String result from the formatter, including null, is rejected with
		 * INVALID_VALUE_IS_GIVEN rather than converted to a string.
		 */
		private String getFormattedValue(Object rawValue, DataFormatter formatter, Long formComponentId) throws Exception {
			Object val = formatter.getFormattedValue(rawValue, formComponentId);
			if (val instanceof String) {
				return (String) val;
			} else {
				throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "FormattedValue", rawValue });
			}
		}
	}

}
