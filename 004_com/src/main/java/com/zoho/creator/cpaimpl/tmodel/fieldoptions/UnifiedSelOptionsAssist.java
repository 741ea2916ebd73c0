/*
 * Builds and runs paged select queries that fetch the options of a selection field. The query
 * depends on the field kind (inline single select, old single select, or the remaining MS path)
 * and on the mode (all options, mapped only, default only, or limited with search and in/not-in
 * filters). The constructor resolves the form field and takes the options digest from
 * UnifiedOptionsParams. Every query-based path ends in getSelectionFieldOptions, which reads
 * column 1 as the option text and asks for one extra row to learn whether more options remain.
 * That method also updates the shared digest and lowers the params' required count, so successive
 * calls on one instance see changed state.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.adventnet.db.persistence.metadata.MetaDataException;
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
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.AllOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LimitedOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each public call runs at most one query. Counts and digest state carry over between calls, so
 * the caller's order of calls matters.
 */
public class UnifiedSelOptionsAssist {
  private static final Logger LOGGER = Logger.getLogger(UnifiedSelOptionsAssist.class.getName());
  /**
   * Resolved once in the constructor from the params' form component id; its kind decides which
   * query path each public method takes.
   */
  private final ZCFormField formField;
  /**
   * Shared mutable request state: getSelectionFieldOptions lowers its required count by the number
   * of options returned after every fetch.
   */
  private final UnifiedOptionsParams optionsParams;
  /**
   * Taken from the params and changed in place by the fetch methods (phase, fetched count, last
   * values, no-options-left). All-options paths cast it to AllOptionsDigest and limited paths to
   * LimitedOptionsDigest, so a digest of the other kind throws ClassCastException.
   */
  private OptionsDigest optionsDigest;

  public UnifiedSelOptionsAssist(SelectionFieldParams selectionFieldParams, boolean isToFetchAllOptions) throws java.lang.Exception {
    this.optionsParams = new UnifiedOptionsParams(selectionFieldParams, isToFetchAllOptions);
    this.formField = (ZCFormField) CPAImplUtil.MMB.getFormField(selectionFieldParams.getFormCompId());
    this.optionsDigest = optionsParams.getOptionDigest();
  }

  /**
   * Every branch pages by keyset, with a primary key as tie-breaker: VALUE_ID for inline fields,
   * the reference form PK otherwise.
   */
  public SelectionFieldOptions getAllFieldOptions() throws java.lang.Exception {
    if (formField.isInlineSingleSelct()) {
      return doGetAllISSFieldOptions();
    } else if (CPAImplUtil.isOldSingleSelectField(formField)) {
      return doGetAllOldSSFieldOptions();
    } else {
      return doGetAllMSFieldOptions();
    }
  }

  /**
   * Mapped-only is checked before default-only; with neither flag set, the search path runs. The
   * mapped and search paths get their row window from getRangeForLtdOptsFetch.
   */
  public SelectionFieldOptions getLimitedFieldOptions() throws java.lang.Exception {
    if (optionsParams.isFetchMappedOptionsOnly()) {
      if (formField.isInlineSingleSelct()) {
        return doGetMappedISSFieldOptions();
      } else if (CPAImplUtil.isOldSingleSelectField(formField)) {
        return doGetMappedOldSSFieldOptions();
      } else {
        return doGetMappedMSFieldOptions();
      }
    } else if (optionsParams.isFetchDefaultOptionsOnly()) {
      // A single-select default comes from field metadata without a query; other fields read
      // flagged rows from the reference table.
      if (CPAImplUtil.isSelectionSSField(formField)) {
        return doGetDefaultSSFieldOption();
      } else {
        return doGetDefaultMSFieldOptions();
      }
    } else {
      if (formField.isInlineSingleSelct()) {
        return doGetISSFieldOptions();
      } else if (CPAImplUtil.isOldSingleSelectField(formField)) {
        return doGetOldSSFieldOptions();
      } else {
        return doGetMSFieldOptions();
      }
    }
  }

  /**
   * Returns at most one option, the default value's string form; a null default gives an empty
   * list. The digest and counts are left untouched and no digest value is returned.
   */
  private SelectionFieldOptions doGetDefaultSSFieldOption() {
    Object defaultValue = formField.getDefaultValue();
    List<SelectionOption> optionsList = new ArrayList<SelectionOption>();
    if (defaultValue != null) {
      optionsList.add(new SelectionOption(defaultValue.toString()));
    }
    return new SelectionFieldOptions(optionsList);
  }

  /**
   * No range is set, so getSelectionFieldOptions sees a null range and marks the digest as having
   * no options left. If the digest is none of the three handled types, it throws
   * DataValidationException instead.
   */
  private SelectionFieldOptions doGetDefaultMSFieldOptions() throws java.lang.Exception {
    String tableName = formField.getRefFormTableName();
    Table table = Table.getTable(tableName);
    SelectQuery selQuery = new SelectQueryImpl(table);
    Column optionValueCol = Column.getColumn(tableName, formField.getRefFormField()
        .getColumnName());
    Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER
        .getLabelName());
    Column defaultValueCol = Column.getColumn(tableName, CPAEnums.SystemField
        .MS_DEFAULT_VALUE_COLUMN.getColumnName());
    selQuery.addSelectColumn(optionValueCol);
    Criteria seqNoCrit = ZCCriteria.get(seqNoCol, 0, 5);
    Criteria isDefaultValueCrit = ZCCriteria.get(defaultValueCol, Boolean.TRUE, 0);
    selQuery.setCriteria(seqNoCrit.and(isDefaultValueCrit));
    SelectionFieldOptions fieldOptions = getSelectionFieldOptions(selQuery);
    // A count over 50 is only logged; the full list is still returned.
    if (fieldOptions.getOptions().size() > 50) {
      LOGGER.log(Level.SEVERE, "Default Options for given SelectionOption is greater than limit {0}", fieldOptions.getOptions().size());
    }
    return fieldOptions;
  }

  /**
   * Starts from the inline picklist base query and ANDs on the search term and the not-in and in
   * value arrays, each only when present and non-empty.
   */
  private SelectionFieldOptions doGetISSFieldOptions() throws java.lang.Exception {
    SelectQuery selectQuery = getISSQueryWithoutSearchCriteria();
    String searchTerm = optionsParams.getSearchTerm();
    Criteria criteria = selectQuery.getCriteria();
    String tableName = "Form_Picklist_Value";
    Column optionValueCol = Column.getColumn(tableName, "OPTION_VALUE");
    if (searchTerm != null) {
      criteria = criteria.and(getContainsCriteria(optionValueCol, searchTerm));
    }
    Object[] notInArray = optionsParams.getNotInValuesArray();
    if (notInArray != null && notInArray.length > 0) {
      Criteria notInCrit = ZCCriteria.get(optionValueCol, notInArray, 9);
      criteria = criteria.and(notInCrit);
    }
    Object[] inArray = optionsParams.getInValuesArray();
    if (inArray != null && inArray.length > 0) {
      Criteria inCrit = ZCCriteria.get(optionValueCol, inArray, 8);
      criteria = criteria.and(inCrit);
    }
    selectQuery.setCriteria(criteria);
    // The window comes from getRangeForLtdOptsFetch and includes one extra probe row.
    selectQuery.setRange(getRangeForLtdOptsFetch());
    return getSelectionFieldOptions(selectQuery);
  }

  /**
   * Reads the distinct values stored in the field's own column of its form table, filtered by a
   * ZCCriteria against null, instead of the picklist table.
   */
  private SelectionFieldOptions doGetMappedISSFieldOptions() throws Exception {
    ZCForm form = formField.getForm();
    String tableName = form.getTableName();
    Table table = Table.getTable(tableName);
    SelectQuery selQuery = new SelectQueryImpl(table);
    Column optColumn = Column.getColumn(tableName, formField.getColumnName());
    Column distinctOptColumn = optColumn.distinct();
    selQuery.addSelectColumn(distinctOptColumn);
    Criteria optNullCrit = ZCCriteria.get(optColumn, null, 1);
    selQuery.setCriteria(optNullCrit);
    SortColumn sortCol = null;
    CPAEnums.Sort sort = optionsParams.getSort();
    // A null sort falls back to ascending on the value itself, whereas the base queries fall back
    // to sequence number.
    if (sort != null) {
      switch (sort) {
        case ASC:
          sortCol = new SortColumn(distinctOptColumn, true);
          break;
        case DESC:
          sortCol = new SortColumn(distinctOptColumn, false);
          break;
      }
    } else {
      sortCol = new SortColumn(distinctOptColumn, true);
    }
    selQuery.addSortColumn(sortCol);
    selQuery.setRange(getRangeForLtdOptsFetch());
    return getSelectionFieldOptions(selQuery);
  }

  /**
   * SEQUENCE_NUMBER and VALUE_ID become select columns 2 and 3, which getSelectionFieldOptions
   * saves from the last kept row. The VALUE_ID sort is the second sort column that
   * getCriteriaForSort reads.
   */
  private SelectionFieldOptions doGetAllISSFieldOptions() throws java.lang.Exception {
    SelectQuery selQuery = getISSQueryWithoutSearchCriteria();
    Column optionIdCol = new Column("Form_Picklist_Value", "VALUE_ID");
    Column seqNoCol = Column.getColumn("Form_Picklist_Value", "SEQUENCE_NUMBER");
    selQuery.addSelectColumn(seqNoCol);
    selQuery.addSelectColumn(optionIdCol);
    selQuery.addSortColumn(new SortColumn(optionIdCol, true));
    // Only after a previous page stored last values: the keyset criterion is ANDed with the base
    // criteria so the query resumes after that row.
    if (Objects.nonNull(((AllOptionsDigest) optionsDigest).getLastOptionValues())) {
      Criteria criteria = getCriteriaForSort(selQuery.getSortColumns());
      criteria = criteria.and(selQuery.getCriteria());
      selQuery.setCriteria(criteria);
    }
    // The start stays at 1 because the keyset criterion does the skipping. Asking for required + 1
    // rows lets the extra row reveal more data: required 20 gives Range(1, 21).
    selQuery.setRange(new Range(1, optionsParams.getRequiredOptionsCount() + 1));
    return getSelectionFieldOptions(selQuery);
  }

  /**
   * Same filters as the inline search path, applied to the reference field column of the reference
   * form table.
   */
  private SelectionFieldOptions doGetOldSSFieldOptions() throws java.lang.Exception {
    SelectQuery selQuery = getOldSSQueryWithoutSearchCriteria();
    String tableName = formField.getRefFormTableName();
    Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());
    Criteria criteria = selQuery.getCriteria();
    String searchTerm = optionsParams.getSearchTerm();
    if (searchTerm != null) {
      criteria = criteria.and(getContainsCriteria(optionValueCol, searchTerm));
    }
    Object[] notInArray = optionsParams.getNotInValuesArray();
    if (notInArray != null && notInArray.length > 0) {
      Criteria notInCrit = ZCCriteria.get(optionValueCol, notInArray, 9);
      criteria = criteria.and(notInCrit);
    }
    Object[] inArray = optionsParams.getInValuesArray();
    if (inArray != null && inArray.length > 0) {
      Criteria inCrit = ZCCriteria.get(optionValueCol, inArray, 8);
      criteria = criteria.and(inCrit);
    }
    selQuery.setCriteria(criteria);
    selQuery.setRange(getRangeForLtdOptsFetch());
    return getSelectionFieldOptions(selQuery);
  }

  /**
   * The query joins the reference table to the field's mapping table and groups by reference PK,
   * so each referenced option appears at most once.
   */
  private SelectionFieldOptions doGetMappedOldSSFieldOptions() throws Exception {
    SelectQuery selQuery = getOldSSQueryWithoutSearchCriteria();
    selQuery.addJoin(getRelRefTableJoin());
    selQuery.setRange(getRangeForLtdOptsFetch());
    selQuery.setGroupByClause(getGroupByRefTablePK());
    return getSelectionFieldOptions(selQuery);
  }

  /**
   * Same keyset paging as the inline all-options path, but on the reference form table with its PK
   * as column 3 and tie-breaker.
   */
  private SelectionFieldOptions doGetAllOldSSFieldOptions() throws java.lang.Exception {
    SelectQuery selQuery = getOldSSQueryWithoutSearchCriteria();
    ZCForm refForm = formField.getRefForm();
    Column refPKColumn = new Column(refForm.getTableName(), refForm.getPKColumnName());
    Column seqNoCol = Column.getColumn(refForm.getTableName(), CPAEnums.SystemField.SEQUENCE_NUMBER
        .getLabelName());
    selQuery.addSelectColumn(seqNoCol);
    selQuery.addSelectColumn(refPKColumn);
    selQuery.addSortColumn(new SortColumn(refPKColumn, true));
    if (Objects.nonNull(((AllOptionsDigest) optionsDigest).getLastOptionValues())) {
      Criteria criteria = getCriteriaForSort(selQuery.getSortColumns());
      criteria = criteria.and(selQuery.getCriteria());
      selQuery.setCriteria(criteria);
    }
    selQuery.setRange(new Range(1, optionsParams.getRequiredOptionsCount() + 1));
    return getSelectionFieldOptions(selQuery);
  }

  /**
   * Only the search term is added here; the in and not-in arrays from params are not read on this
   * path.
   */
  private SelectionFieldOptions doGetMSFieldOptions() throws java.lang.Exception {
    SelectQuery selQuery = getMSQueryWithoutSearchCriteria();
    String searchTerm = optionsParams.getSearchTerm();
    if (searchTerm != null) {
      Column optionValueCol = Column.getColumn(formField.getRefForm().getTableName(),
          formField.getRefFormField().getColumnName());
      Criteria criteria = getContainsCriteria(optionValueCol, searchTerm);
      criteria = criteria.and(selQuery.getCriteria());
      selQuery.setCriteria(criteria);
    }
    selQuery.setRange(getRangeForLtdOptsFetch());
    return getSelectionFieldOptions(selQuery);
  }

  /**
   * Same join and grouping as the mapped old single-select path, built on the MS base query.
   */
  private SelectionFieldOptions doGetMappedMSFieldOptions() throws java.lang.Exception {
    SelectQuery selQuery = getMSQueryWithoutSearchCriteria();
    selQuery.addJoin(getRelRefTableJoin());
    selQuery.setRange(getRangeForLtdOptsFetch());
    selQuery.setGroupByClause(getGroupByRefTablePK());
    return getSelectionFieldOptions(selQuery);
  }

  /**
   * Same keyset paging as the old single-select all-options path, built on the MS base query.
   */
  private SelectionFieldOptions doGetAllMSFieldOptions() throws java.lang.Exception {
    SelectQuery selQuery = getMSQueryWithoutSearchCriteria();
    ZCForm refForm = formField.getRefForm();
    Column refPKColumn = new Column(refForm.getTableName(), refForm.getPKColumnName());
    Column seqNoCol = Column.getColumn(refForm.getTableName(), CPAEnums.SystemField.SEQUENCE_NUMBER
        .getLabelName());
    selQuery.addSelectColumn(seqNoCol);
    selQuery.addSelectColumn(refPKColumn);
    selQuery.addSortColumn(new SortColumn(refPKColumn, true));
    if (Objects.nonNull(((AllOptionsDigest) optionsDigest).getLastOptionValues())) {
      Criteria criteria = getCriteriaForSort(selQuery.getSortColumns());
      criteria = criteria.and(selQuery.getCriteria());
      selQuery.setCriteria(criteria);
    }
    selQuery.setRange(new Range(1, optionsParams.getRequiredOptionsCount() + 1));
    return getSelectionFieldOptions(selQuery);
  }

  /**
   * Turns column 1 of each row into a SelectionOption, then updates paging state. The data set is
   * closed by try-with-resources even when the digest check throws.
   */
  private SelectionFieldOptions getSelectionFieldOptions(SelectQuery selQuery) throws java.lang.Exception {
    List<SelectionOption> options = new ArrayList<SelectionOption>();
    try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
      String[] lastOptionSortValues = null;
      while (dataSet.next()) {
        options.add(new SelectionOption(dataSet.getValue(1).toString()));
        if (optionsDigest instanceof AllOptionsDigest) {
          // When the count first reaches the required count, columns 2 and 3 (sequence number and
          // id, added only by the all-options paths) are kept as the resume point. The later probe
          // row does not overwrite them.
          if (options.size() == optionsParams.getRequiredOptionsCount()) {
            lastOptionSortValues = new String[]{dataSet.getValue(2).toString(), dataSet
                .getValue(3).toString()};
          }
        }
      }
      Range range = selQuery.getRange();
      // Filling the whole range means the probe row came back, so it is dropped and, for
      // all-options, the resume point is stored. Example: required 10, Range(1, 11), 11 rows: the
      // 11th is removed and the 10th row's values are saved. Fewer rows, or no range at all, means
      // the end was reached.
      if (range != null && options.size() == range.getNumberOfObjects()) {
        options.remove(options.size() - 1);
        if (optionsDigest instanceof AllOptionsDigest) {
          if (options.size() > 0) {
            ((AllOptionsDigest) optionsDigest).setLastOptionValues(lastOptionSortValues);
          }
        }
      } else {
        if (optionsDigest instanceof AllOptionsDigest) {
          ((AllOptionsDigest) optionsDigest).setNoOptionsLeft();
        } else if (optionsDigest instanceof LODNoSearch) {
          ((LODNoSearch) optionsDigest).setNoOptionsLeft();
        } else if (optionsDigest instanceof LODContainsSearch) {
          ((LODContainsSearch) optionsDigest).setNoOptionsLeft();
        } else {
          // Any other digest type stops here, before the phase or counts change.
          throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of OptionsDigest", optionsDigest.getClass()
              .getName()});
        }
      }
      // Runs after every successful fetch: the phase advances and the required count drops by the
      // number returned. Limited digests add that number to the fetched count that
      // getRangeForLtdOptsFetch uses as its offset.
      optionsDigest.incPhaseNumber();
      optionsParams.decRequiredOptionsCount(options.size());
      if (optionsDigest instanceof LODNoSearch) {
        ((LODNoSearch) optionsDigest).incFetchedOptionsCount(options.size());
      } else if (optionsDigest instanceof LODContainsSearch) {
        ((LODContainsSearch) optionsDigest).incFetchedOptionsCount(options.size());
      }
    }
    // The digest's getOptionsDigest value is read after all the updates above and returned with
    // the options.
    return new SelectionFieldOptions(options, optionsDigest.getOptionsDigest());
  }

  /**
   * Base query for inline single-select fields: OPTION_VALUE from Form_Picklist_Value for this
   * field's component id, also filtered on sequence number. ASC or DESC sorts by option value; a
   * null sort orders by sequence number ascending.
   */
  private SelectQuery getISSQueryWithoutSearchCriteria() {
    String tableName = "Form_Picklist_Value";
    Table table = Table.getTable(tableName);
    SelectQuery selQuery = new SelectQueryImpl(table);
    Column formCompCol = Column.getColumn(tableName, "FORM_COMPONENT_ID");
    Column optionValueCol = Column.getColumn(tableName, "OPTION_VALUE");
    Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER
        .getLabelName());
    selQuery.addSelectColumn(optionValueCol);
    Criteria formCompCrit = ZCCriteria.get(formCompCol, formField.getFormComponentId(), 0);
    Criteria seqNoCrit = ZCCriteria.get(seqNoCol, 0, 5);
    Criteria criteria = formCompCrit.and(seqNoCrit);
    selQuery.setCriteria(criteria);
    CPAEnums.Sort sort = optionsParams.getSort();
    SortColumn sortCol = null;
    if (sort != null) {
      switch (sort) {
        case ASC:
          sortCol = new SortColumn(optionValueCol, true);
          break;
        case DESC:
          sortCol = new SortColumn(optionValueCol, false);
          break;
      }
    } else {
      sortCol = new SortColumn(seqNoCol, true);
    }
    selQuery.addSortColumn(sortCol);
    return selQuery;
  }

  /**
   * Base query for old single-select fields, selecting the reference field column from the
   * reference form table, with the same sort rules as the inline query.
   */
  private SelectQuery getOldSSQueryWithoutSearchCriteria() throws MissingMetaObjectException, DataAccessException {
    String tableName = formField.getRefFormTableName();
    Table table = Table.getTable(tableName);
    SelectQuery selQuery = new SelectQueryImpl(table);
    Column optionValueCol = Column.getColumn(tableName, formField.getRefFieldColumnName());
    Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER
        .getLabelName());
    selQuery.addSelectColumn(optionValueCol);
    Criteria crit = ZCCriteria.get(seqNoCol, 0, 4);
    selQuery.setCriteria(crit);
    SortColumn sortCol = null;
    CPAEnums.Sort sort = optionsParams.getSort();
    if (sort != null) {
      switch (sort) {
        case ASC:
          sortCol = new SortColumn(optionValueCol, true);
          break;
        case DESC:
          sortCol = new SortColumn(optionValueCol, false);
          break;
      }
    } else {
      sortCol = new SortColumn(seqNoCol, true);
    }
    selQuery.addSortColumn(sortCol);
    return selQuery;
  }

  /**
   * Base query for the MS path over the reference form field's column. It resolves the sequence
   * column through getColumnName, where the other base queries use getLabelName.
   */
  private SelectQuery getMSQueryWithoutSearchCriteria() throws MissingMetaObjectException, DataAccessException {
    String tableName = formField.getRefFormTableName();
    Table table = Table.getTable(tableName);
    SelectQuery selQuery = new SelectQueryImpl(table);
    Column optionValueCol = Column.getColumn(tableName, formField.getRefFormField().getColumnName());
    Column seqNoCol = Column.getColumn(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());
    selQuery.addSelectColumn(optionValueCol);
    Criteria crit = ZCCriteria.get(seqNoCol, 0, 4);
    selQuery.setCriteria(crit);
    CPAEnums.Sort sort = optionsParams.getSort();
    SortColumn sortCol = null;
    if (sort != null) {
      switch (sort) {
        case ASC:
          sortCol = new SortColumn(optionValueCol, true);
          break;
        case DESC:
          sortCol = new SortColumn(optionValueCol, false);
          break;
      }
    } else {
      sortCol = new SortColumn(seqNoCol, true);
    }
    selQuery.addSortColumn(sortCol);
    return selQuery;
  }

  /**
   * Every search path builds its term filter here, with ZCCriteria operator code 12.
   */
  private Criteria getContainsCriteria(Column column, String searchTerm) {
    return ZCCriteria.get(column, searchTerm, 12);
  }

  // Keyset pagination: continue after the last (sequence number, option id) pair already returned
  private Criteria getCriteriaForSort(List<SortColumn> sortColumns) {
    // Needs at least two sort columns and a two-element last-values array, as the all-options
    // paths set up. The values go through Long.parseLong, so non-numeric stored values throw
    // NumberFormatException.
    AllOptionsDigest allOptionsDigest = (AllOptionsDigest) optionsDigest;
    String[] lastOptionValues = allOptionsDigest.getLastOptionValues();
    Long prevSeqNo = Long.parseLong(lastOptionValues[0]);
    Long prevOptionId = Long.parseLong(lastOptionValues[1]);
    // The result is (first sort column against prevSeqNo AND second against prevOptionId) OR
    // (first against prevSeqNo), using the ZCCriteria codes shown.
    Criteria criteria = ZCCriteria.get(sortColumns.get(0).getColumn(), prevSeqNo, 0);
    criteria = criteria.and(ZCCriteria.get(sortColumns.get(1).getColumn(), prevOptionId, 5));
    criteria = criteria.or(ZCCriteria.get(sortColumns.get(0).getColumn(), prevSeqNo, 5));
    return criteria;
  }

  /**
   * The offset is the number of options already fetched. A LimitedOptionsDigest that is not
   * LODNoSearch is cast to LODContainsSearch.
   */
  private Range getRangeForLtdOptsFetch() {
    int fetchedOptionsCount;
    int startIndex, noOfObjects;
    LimitedOptionsDigest ltdOptionsDigest = (LimitedOptionsDigest) optionsDigest;
    fetchedOptionsCount = ltdOptionsDigest instanceof LODNoSearch ?
        ((LODNoSearch) ltdOptionsDigest).getFetchedOptionsCount() :
        ((LODContainsSearch) ltdOptionsDigest).getFetchedOptionsCount();
    // Without adjustment, fetched 20 and required 30 give start 21 and Range(21, 31), where the
    // 31st row is the probe.
    startIndex = fetchedOptionsCount + 1;
    noOfObjects = optionsParams.getRequiredOptionsCount();
    int loadedOptionsCount = optionsParams.getLoadedOptionsCount();
    // A loaded count other than -1 shifts the window by its gap from the fetched count. Example:
    // fetched 20, required 30, loaded 25 gives difference 5, start 26, count 25, so Range(26, 26).
    if (loadedOptionsCount != -1) {
      int difference = loadedOptionsCount - fetchedOptionsCount;
      startIndex = startIndex + difference;
      noOfObjects = noOfObjects - difference;
    }
    return new Range(startIndex, noOfObjects + 1);
  }

  /**
   * Joins the reference table to the mapping table, matching the reference form PK to the
   * relation's reference PK column, with join type code 2.
   */
  private Join getRelRefTableJoin() throws MissingMetaObjectException, DataAccessException, MetaDataException {
    String relTableName = formField.getMappingTableName();
    String refTableName = formField.getRefFormTableName();
    String[] refPK = new String[]{formField.getRefForm().getPKColumnName()};
    String[] relRefPK = new String[]{formField.getRelRefPkColumnName()};
    return new Join(refTableName, relTableName, refPK, relRefPK, 2);
  }

  /**
   * Groups on the reference table PK, in step with the join above, so that repeated mapping rows
   * collapse to one row per option.
   */
  private GroupByClause getGroupByRefTablePK() throws MissingMetaObjectException, DataAccessException, MetaDataException {
    GroupByColumn refPKGroupBy = new GroupByColumn(new Column(formField.getRefFormTableName(),
        formField.getRefForm().getPKColumnName()), false);
    return new GroupByClause(Collections.singletonList(refPKGroupBy));
  }
}
