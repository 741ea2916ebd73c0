/*
 * Collects static helpers used across the package. These include a per-thread QueryParams holder,
 * default range and persistence options, and sequence-based unique values for a table column. It
 * also reads the first column of a query into a set, concatenates strings, checks for "trivial"
 * values depending on the database type, and formats stack frames.
 */
package com.zoho.creator.cpa.util;

import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class CPAUtil {
  private static final Logger LOGGER = Logger.getLogger(CPAUtil.class.getName());
  /**
   * The initial supplier yields null, so a get on a thread before any set on that thread returns
   * null.
   */
  public static final ThreadLocal<QueryParams> QUERY_PARAMS = ZSecThreadLocal.withInitial(() -> null);

  /**
   * Returns true when the given name is a child relationship name, i.e. it starts with "_c_".
   */
  public static boolean isChildRelationShipName(String fieldName) {
    // The match is case-sensitive ("_C_x" gives false), and a null name throws
    // NullPointerException.
    return fieldName.startsWith("_c_");
  }

  public static Range getDefaultRange() {
    return Range.getInstance( 1, 200 );
  }

  /**
   * By default the other option is disabled, so that values other than the defined options are not allowed.
   */
  public static PersistenceOption[] getDefaultPersistenceOptions() {
    return new PersistenceOption[]{ PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION };
  }

  /**
   * Returns null when the column has no unique-value generation configured. Otherwise it finds the
   * named generator and, if it is not yet registered, initializes the generators for the whole
   * table and looks it up once more. Initialization failures are wrapped with the table name.
   */
  public static Object generateUniqueValue(TableDefinition td, String column) throws DataProcessException {

    UniqueValueGeneration uvg = td.getColumnDefinitionByName(column).getUniqueValueGeneration();
    if ( uvg != null ) {
      String generatorName = uvg.getGeneratorName();
      SequenceGenerator gen = SequenceGeneratorRepository.get( generatorName );
      if ( gen == null ) {
        try {
          SequenceGeneratorRepository.initGeneratorValues( td );
          gen = SequenceGeneratorRepository.get( generatorName );
        } catch ( Exception e ) {
          throw new DataProcessException( "Problem in initializing the SequenceGenerator for the tableName : " + td.getTableName(), e );
        }
      }
      return gen.nextValue();
    }
    return null;
  }

  /**
   * The query should contain only one field - First field will be considered as the value to be in the Set
   */
  @Deprecated
  public static Set getFirstIndexValueSetForQuery(SelectQuery query) throws Exception {

    // A HashSet drops duplicates and order, so rows 5, 5, 7 give {5, 7}. Index 1 is the first
    // column. Try-with-resources closes the data set even if reading fails.
    Set<Object> set = new HashSet<>();
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
      while (zcDataSet.next()) {
        set.add(zcDataSet.getValue(1));
      }
    }

    return set;
  }

  /**
   * StringBuilder appends a null element as the text "null", so ("a", null) gives "anull". No
   * arguments give "".
   */
  public static String concatenate(String... strings) {

    StringBuilder builder = new StringBuilder();
    for (String str : strings) {
      builder.append(str);
    }
    return builder.toString();
  }

  public static String concatenate(List<String> strings) {

    StringBuilder builder = new StringBuilder();
    for (String str : strings) {
      builder.append(str);
    }
    return builder.toString();
  }

  public static boolean isTrivialValue(Object value) {

    // On Postgres the answer is false for every value, before the value is even looked at.
    if (PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES)) {
      return false;
    }
    String zero = "0";
    String one = "1";
    String minusOne = "-1";

    //CASE 1 : value is NULL
    if (value == null) {
      return false;
    }

    //CASE 2 : VALUE is in [0 , 1 , -1]
    String valueStr = value.toString();
    return valueStr.equals(zero) || valueStr.equals(one) || valueStr.equals(minusOne);
  }

  /**
   * Each frame is prefixed with a newline, a tab and "at ", as in a printed stack trace. A null
   * array gives an empty builder, which is returned so the caller can append more.
   */
  public static StringBuilder getStackTraces(StackTraceElement[] trace) {
    StringBuilder builder = new StringBuilder();
    if (trace != null) {
      for (StackTraceElement element : trace) {
        builder.append("\n\tat ").append(element);
      }
    }

    return builder;
  }
}
