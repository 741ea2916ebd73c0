/*
 * Fetches one page of a form field's distinct column values, sorted ascending and optionally
 * filtered by a search term, and returns them formatted together with an updated options digest.
 * The constructor chooses a no-search or contains-search digest from the previous digest and the
 * search term, sizes the page from the phase limit, and builds the columns the query needs.
 * getDistinctValues builds the query, reads one extra row to learn whether more values remain, and
 * records the progress in the digest. Composite fields read from an alternate table joined to the
 * field's base table.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldoptions;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.commons.util.ZCLProperties;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.assist.fieldoption.DistinctValue;
import com.zoho.creator.cpa.assist.fieldoption.collection.DistinctValues;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LimitedOptionsDigest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.MickeyVariationsAssist;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class DistinctValuesAssist {
  private final ZCFormField formField;

  /**
   * Column read from the alternate table for composite fields and from the base table otherwise;
   * it is selected as distinct and used as the sort key.
   */
  private final Column valueDispColumn;

  /**
   * Carries the paging state between requests: rows fetched so far, the phase number and whether
   * no options are left. It is returned to the caller through getOptionsDigest.
   */
  private final LimitedOptionsDigest distinctValuesDigest;

  private final DistinctValueParams distinctValueParams;

  /**
   * Set only when a search term is given, and read only by setContainsCriteria, which runs only on
   * the search path.
   */
  private Column valueCharColumn;

  /**
   * Page size for the current phase; after a fetch it holds how many values the page fell short
   * by, for example 3 when 10 were wanted and 7 came back.
   */
  private int requiredValuesCount;

  /**
   * The order of steps matters here: the digest must exist before requiredValuesCount, which
   * depends on its phase number. valueDispColumn must be built before constructCharColumn, which
   * wraps it.
   */
  public DistinctValuesAssist(DistinctValueParams distinctValueParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
    this.distinctValueParams = distinctValueParams;
    formField = (ZCFormField) CPAImplUtil.MMB.getFormField(distinctValueParams.getFormCompId());
    if (StringUtils.isEmpty(distinctValueParams.getSearchTerm())) {
      distinctValuesDigest = new LODNoSearch(distinctValueParams.getPrevOptionsDigest());
    } else {
      distinctValuesDigest = new LODContainsSearch(distinctValueParams.getPrevOptionsDigest(), distinctValueParams.getSearchTerm());
    }
    // The limit is looked up for the phase this request is about to serve, which is the stored
    // phase number plus one.
    requiredValuesCount = CPAImplUtil.getLtdOptionsLimitToFetch(ltdOptionsPhaseLimit, distinctValuesDigest.getPhaseNumber() + 1);
    valueDispColumn = constructDispColumn();
    if (!StringUtils.isEmpty(distinctValueParams.getSearchTerm())) {
      valueCharColumn = constructCharColumn();
    }
  }

  public DistinctValues getDistinctValues() throws Exception {
    List<Object> unformattedValues;
    if (distinctValuesDigest instanceof LODNoSearch) {
      unformattedValues = getValuesWithoutSearch();
    } else {
      unformattedValues = getValuesWithSearch();
    }

    // The phase number is increased only after the fetch, so the digest handed back to the caller
    // already holds the phase for the next request.
    distinctValuesDigest.incPhaseNumber();
    return new DistinctValues(getFormattedValues(unformattedValues), distinctValuesDigest.getOptionsDigest());
  }

  private List<Object> getValuesWithoutSearch() throws Exception {
    LODNoSearch noSearchDigest = (LODNoSearch) distinctValuesDigest;
    SelectQuery selectQuery = getBaseSelectQuery();
    // Skips the rows earlier pages returned: with 20 already fetched and a page of 10, the query
    // asks for 11 rows starting at row 21.
    setRange(selectQuery, noSearchDigest.getFetchedOptionsCount() + 1, requiredValuesCount);
    List<Object> unformattedValues = getValuesFromSelectQuery(selectQuery);

    int noOfReturnedValues = unformattedValues.size();
    // Continuing the example, 11 rows mean more values exist, so the extra row is dropped and 10
    // are counted. Seven rows mean the values are exhausted and the digest is marked as having no
    // options left.
    if (noOfReturnedValues <= requiredValuesCount) {
      noSearchDigest.setNoOptionsLeft();
    } else {
      noOfReturnedValues--;
      unformattedValues.remove(unformattedValues.size() - 1);
    }
    requiredValuesCount = requiredValuesCount - noOfReturnedValues;
    noSearchDigest.incFetchedOptionsCount(noOfReturnedValues);
    return unformattedValues;
  }

  private List<Object> getValuesWithSearch() throws Exception {
    LODContainsSearch withSearchDigest = (LODContainsSearch) distinctValuesDigest;
    SelectQuery selectQuery = getBaseSelectQuery();
    setContainsCriteria(selectQuery);
    // Same paging as the no-search path, applied after the search criteria, so the offsets count
    // only matching values.
    setRange(selectQuery, withSearchDigest.getFetchedOptionsCount() + 1, requiredValuesCount);
    List<Object> unformattedValues = getValuesFromSelectQuery(selectQuery);

    int noOfReturnedValues = unformattedValues.size();
    if (noOfReturnedValues <= requiredValuesCount) {
      withSearchDigest.setNoOptionsLeft();
    } else {
      noOfReturnedValues--;
      unformattedValues.remove(unformattedValues.size() - 1);
    }
    requiredValuesCount = requiredValuesCount - noOfReturnedValues;
    withSearchDigest.incFetchedOptionsCount(noOfReturnedValues);
    return unformattedValues;
  }

  private SelectQuery getBaseSelectQuery() throws MissingMetaObjectException, DataAccessException, MetaDataException {
    SelectQuery selectQuery;
    String baseTableName = ZCFormFieldUtil.getTableName(formField);
    if (ZCFormFieldUtil.isCompositeComponent(formField)) {
      String altTableName = ZCFormFieldUtil.getAltTableName(formField);
      // Only the first primary-key column of the alternate table is used in the join, matched
      // against the column of the field's parent group field in the base table.
      String altTablePK = (String) MetaDataUtil.getTableDefinitionByName(altTableName).getPrimaryKey().getColumnList().get(0);
      selectQuery = new SelectQueryImpl(Table.getTable(altTableName));
      selectQuery.addJoin(new Join(altTableName, baseTableName, new String[] { altTablePK },
        new String[] { ZCFormFieldUtil.getColumnName(formField.getParentGroupField()) }, 2));
    } else {
      selectQuery = new SelectQueryImpl(Table.getTable(baseTableName));
    }

    // Distinct values in a fixed ascending order keep the row offsets stable from one request to
    // the next, which offset paging relies on.
    selectQuery.addSelectColumn(valueDispColumn.distinct());
    selectQuery.addSortColumn(new SortColumn(valueDispColumn, true));
    return selectQuery;
  }

  private void setContainsCriteria(SelectQuery selectQuery) {
    // The search term is matched against the character form of the value, so numeric, date and
    // time fields are searched as text.
    Criteria startsWith = new Criteria(valueCharColumn, distinctValueParams.getSearchTerm(), 12);
    selectQuery.setCriteria(startsWith);
  }

  // startIndex should be 1 based; one extra row is fetched to tell whether more options are left.
  private void setRange(SelectQuery selectQuery, int startIndex, int numberOfRows) {
    selectQuery.setRange(new Range(startIndex, numberOfRows + 1));
  }

  private List<Object> getValuesFromSelectQuery(SelectQuery selectQuery) throws ZCLSQLException {
    List<Object> values = new ArrayList<>();
    // try-with-resources closes the data set even if reading a row fails. Only column 1 is read,
    // since the query selects a single column.
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (zcDataSet.next()) {
        values.add(zcDataSet.getValue(1));
      }
    }
    return values;
  }

  private List<DistinctValue> getFormattedValues(List<Object> unformattedValues) throws Exception {
    // Keeps the sorted order of the query, producing one DistinctValue per raw value.
    return unformattedValues.stream().map(LuckyLambdas.rethrow(this::formatValue)).collect(Collectors.toList());
  }

  private DistinctValue formatValue(Object unformattedValue) throws Exception {
    Object val = distinctValueParams.getDataFormatter().getFormattedValue(unformattedValue, formField);
    // A null formatted value is kept as a DistinctValue holding null. Any result that is not a
    // String raises DataProcessException, which carries the raw value.
    if (val == null || val instanceof String) {
      return new DistinctValue((String) val);
    }
    throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "FormattedValue", unformattedValue });
  }

  private Column constructDispColumn() throws Exception {
    String tableName;
    if (ZCFormFieldUtil.isCompositeComponent(formField)) {
      tableName = ZCFormFieldUtil.getAltTableName(formField);
    } else {
      tableName = ZCFormFieldUtil.getTableName(formField);
    }
    String columnName = ZCFormFieldUtil.getColumnName(formField);
    return Column.getColumn(tableName, columnName);
  }

  private Column constructCharColumn() throws Exception {
    // CHAR columns are searched as they are. Numeric and boolean columns are cast to text, and
    // DATE and TIME columns are formatted with the application's patterns. Any other type raises
    // LimitationException.
    switch (formField.getColumnDataType()) {
      case "CHAR":
        return valueDispColumn;
      case "BOOLEAN":
      case "TINYINT":
      case "INTEGER":
      case "BIGINT":
      case "DECIMAL":
      case "FLOAT":
      case "DOUBLE":
        return getNumericToCharColumn(valueDispColumn);

      case "DATE":
        return getDateToCharColumn(valueDispColumn);

      case "TIME":
        return getTimeToCharColumn(valueDispColumn);

      default:
        throw new LimitationException("Only char/numeric/datetime type columns can be processed as char columns; But column type : <"
          + formField.getColumnDataType() + "> was provided.");
    }
  }

  private Column getNumericToCharColumn(Column column) {
    Column functionColumn = Column.createFunction("CAST_CHAR", new Object[] { column });
    // Marks the cast column's type as CHAR for the Postgres column-type handling.
    MickeyVariationsAssist.getInstance().setColumnType(functionColumn, com.zoho.creator.cpa.util.CPAEnums.PostgresColumnType.CHAR);
    return functionColumn;
  }

  private Column getDateToCharColumn(Column column) throws Exception {
    return Column.createFunction("DATE_FORMAT", new Object[] { column, getDBDateFormat() });
  }

  private Column getTimeToCharColumn(Column column) throws Exception {
    return Column.createFunction("TIME_FORMAT", new Object[] { column, getDBTimeFormat() });
  }

  private String getDBDateFormat() throws Exception {
    // Replaces the application's date pattern tokens with database-specific ones, replacing longer
    // tokens before shorter ones. On MySQL, "dd-MMM-yyyy" becomes "%d-%b-%Y"; on Postgres, it
    // becomes "DD-Mon-YYYY".
    String appDateFormat = formField.getForm().getApplicationMeta().getDateFormat();
    if (ZCLProperties.getDBType().equals(DBType.MYSQL)) {
      return appDateFormat.replace("dd", "%d").replace("MMMM", "%M").replace("MMM", "%b").replace("MM", "%m").replace("yyyy", "%Y").replace("yy", "%y")
        .replace("E", "%a");
    }

    if (ZCLProperties.getDBType().equals(DBType.POSTGRES)) {
      return appDateFormat.replace("dd", "DD").replace("MMMM", "FMMonth").replace("MMM", "Mon").replace("yyyy", "YYYY").replace("yy", "YY")
        .replace("E", "Dy");
    }
    // Database types other than MySQL and Postgres cannot format dates, so a search on a DATE
    // field fails here.
    throw new SQLException("Date Format is not supported for current DB Type");
  }

  private String getDBTimeFormat() throws Exception {
    // The time pattern follows the application's 24-hour setting and whether the field shows
    // seconds. It is then translated for the current database, and other database types raise
    // SQLException.
    String appTimeFormat = DateTimeUtil.getTimeFormat(formField.getForm().getApplicationMeta().is24HourFormat(),
      formField.isShowSecondsEnabled());
    if (ZCLProperties.getDBType().equals(DBType.MYSQL)) {
      return appTimeFormat.replace("HH", "%H").replace("hh", "%h").replace("mm", "%i").replace("ss", "%s").replace("a", "%p");
    }
    if (ZCLProperties.getDBType().equals(DBType.POSTGRES)) {
      return appTimeFormat.replace("HH", "HH24").replace("hh", "HH12").replace("mm", "MI").replace("ss", "SS").replace("a", "AM");
    }
    throw new SQLException("Time Format is not supported for current DB Type");
  }
}
