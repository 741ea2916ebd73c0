/*
 * Maps one row of the ZCPage_Design_Studio_Screen table, whose two Long columns are ZCPAGES_ID
 * (the only primary-key column) and SCREEN_ID, onto a Java object. Values come in through either
 * update overload, and updateRelations then resolves each id to the matching ZCPages or
 * Design_Studio_Screen entity held in the same parent EntityDataSet. Identity rests on ZCPAGES_ID
 * alone: the nested key class, equals, hashCode, getPrimaryKeyCriteria and getPKPredicate all use
 * only that column. Static factories build BeanPredicates and Joins for either column, and
 * evaluate applies the same operator codes in memory. Both ids travel through Java externalization
 * as a flag byte followed by an optional long.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class ZCPage_Design_Studio_Screen implements Entity, Externalizable {

  static final long serialVersionUID = 1930788583L;

  /**
   * Immutable lookup key wrapping the primitive ZCPAGES_ID; two keys are equal exactly when their
   * ids match, so it can index entities in a hash-based map.
   */
  public static class ZCPageDesignStudioScreenEntityKey implements Entity.EntityKey {

    private final long zcpagesId;

    /**
     * Precomputed once because the id never changes; for id 42, Long.hashCode gives 42.
     */
    private final int hashCode;

    public ZCPageDesignStudioScreenEntityKey(long zcpagesId) {
      this.zcpagesId = zcpagesId;
      hashCode = Long.hashCode(zcpagesId );
    }

    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }

      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      ZCPageDesignStudioScreenEntityKey passedEntityKey = (ZCPageDesignStudioScreenEntityKey) object;
      // Only the single key column is compared, since ZCPAGES_ID is the whole primary key.
      if (zcpagesId != passedEntityKey.zcpagesId) {
        return false;
      }
      return true;
    }

    public int hashCode() {
      return hashCode;
    }

    /**
     * Produces for example "[42]" for id 42.
     */
    public String toString() {
      return "[" + String.valueOf(zcpagesId) + "]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    // The copy constructor takes only the two id values, so the copy starts with no relation beans
    // until updateRelations is called on it.
    return new ZCPage_Design_Studio_Screen(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "ZCPage_Design_Studio_Screen";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public Entity.EntityKey getPrimaryKey() {
    // zcpagesId is unboxed into the key's primitive field, so calling this while the id is null
    // throws a NullPointerException.
    return new ZCPageDesignStudioScreenEntityKey(zcpagesId );
  }

  @Override
  public Row getRowWithPK() {
    // The row holds only the primary-key column, enough to identify the record but carrying no
    // SCREEN_ID.
    Row row =  new Row("ZCPage_Design_Studio_Screen");
    row.set("ZCPAGES_ID" , zcpagesId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column ZCPAGES_IDColumn = new Column("ZCPage_Design_Studio_Screen", "ZCPAGES_ID");
    // Uses operator code 0, the same code that zcpagesIdEqual and evaluate use for equality.
    pkCriteria = new Criteria(ZCPAGES_IDColumn, zcpagesId, 0);
    return pkCriteria;
  }

  private static String[] pkColumns = {"ZCPAGES_ID"};
  /**
   * Returns the same array that isPrimaryKey reads, so a caller that changes its contents changes
   * isPrimaryKey's answers.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only when every name given is a key column: ("ZCPAGES_ID") gives true, ("ZCPAGES_ID",
   * "SCREEN_ID") gives false, and an empty argument list gives true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... columns) {
    for (int i = 0; i < columns.length; i++) {
      if (!ArrayUtils.contains(pkColumns, columns[i])) {
        return false;
      }
    }
    return true;
  }

  private Long zcpagesId;

  private Long screenId;

  /* ===========================================================
   * RELATION REFERENCE
   * =========================================================== */
  private ZCPages zcpagesIdBean;

  private Design_Studio_Screen screenIdBean;

  /**
   * -1 marks the hash as not yet computed; see hashCode.
   */
  private int hashCode = -1;

  private EntityDataSet parentDataSet;

  /**
   * Looks up a value by database column name; an unknown name returns null, just like a column
   * whose value is null.
   */
  public Object get(String tableColumnName)  {
    if ("ZCPAGES_ID".equals(tableColumnName)) {
      return getZcpagesId();
    }
    else if ("SCREEN_ID".equals(tableColumnName)) {
      return getScreenId();
    }

    return null;
  }

  public void setZcpagesId(Long zcpagesId) {
    this.zcpagesId = zcpagesId;
  }

  public Long getZcpagesId() {
    return zcpagesId;
  }

  public void setScreenId(Long screenId) {
    this.screenId = screenId;
  }

  public Long getScreenId() {
    return screenId;
  }

  public void setZcpagesIdBean(ZCPages zcpagesIdBean) {
    this.zcpagesIdBean = zcpagesIdBean;
  }

  public ZCPages getZcpagesIdBean() {
    return zcpagesIdBean;
  }

  public void setScreenIdBean(Design_Studio_Screen screenIdBean) {
    this.screenIdBean = screenIdBean;
  }

  public Design_Studio_Screen getScreenIdBean() {
    return screenIdBean;
  }

  public static Predicate getPKPredicate(Long zcpagesId) {
    // allPredicate over a single predicate behaves like that predicate alone, matching entities
    // whose ZCPAGES_ID equals the argument.
    return PredicateUtils.allPredicate
      (
        zcpagesIdEqual(zcpagesId)
      );
  }

  public ZCPage_Design_Studio_Screen() {
    hashCode = -1;
  }

  public ZCPage_Design_Studio_Screen(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the two ids from e; its parent dataset is replaced by the one passed in, and its
   * relation beans and cached hash are not carried over.
   */
  public ZCPage_Design_Studio_Screen(EntityDataSet parentDataSet, ZCPage_Design_Studio_Screen e) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;

    zcpagesId = e.getZcpagesId();
    screenId = e.getScreenId();

  }

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row leaves every field unchanged rather than clearing it.
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    // The casts need Long column values; any other type fails here with a ClassCastException.
    setZcpagesId( (Long) row.get("ZCPAGES_ID") );
    setScreenId( (Long) row.get("SCREEN_ID") );

  }

  @Override
  public void update(EntityRow row) throws SQLException {
    if (row != null) {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }

      if (row.allColumnValuesPresent()) {
        setZcpagesId( (Long) row.get(0) );
        setScreenId( (Long) row.get(1) );
      }
      else {
        if (row.isColumnValuePresent(0)) {
          setZcpagesId( (Long) row.get(0) );
        }
        if (row.isColumnValuePresent(1)) {
          setScreenId( (Long) row.get(1) );
        }
      }
    }
  }

  @Override
  public void updateRelations() {
    ZCPages zcpageDesignStudioScreenFk1Entity = null;
    if (zcpagesId != null) {
      // If ZCPAGES_ID is the whole key of ZCPages, a direct key lookup is used; otherwise the
      // dataset is searched with an equality predicate on that column.
      if (ZCPages.isPrimaryKey("ZCPAGES_ID")) {
        ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(zcpagesId);
        zcpageDesignStudioScreenFk1Entity = (ZCPages)parentDataSet.getEntity("ZCPages", key);
      }
      else {
        BeanPredicate zcpageDesignStudioScreenFk1Predicate = ZCPages.zcpagesIdEqual(zcpagesId);
        zcpageDesignStudioScreenFk1Entity = (ZCPages)parentDataSet.getEntity(zcpageDesignStudioScreenFk1Predicate);
      }
    }

    // When no match is found, the bean set by an earlier call is kept rather than cleared, and no
    // relation index entry is recorded.
    if (zcpageDesignStudioScreenFk1Entity != null) {
      setZcpagesIdBean(zcpageDesignStudioScreenFk1Entity);
      // Registers this row under the ZCPAGES_ID column of the found entity, so the dataset can
      // later list the rows that point at it.
      parentDataSet.updateRelationIndex(zcpageDesignStudioScreenFk1Entity, this, "ZCPAGES_ID");
    }

    Design_Studio_Screen zcpageDesignStudioScreenFk2Entity = null;
    if (screenId != null) {
      // Same two-way choice as above, this time keyed on SCREEN_ID in Design_Studio_Screen.
      if (Design_Studio_Screen.isPrimaryKey("SCREEN_ID")) {
        Design_Studio_Screen.DesignStudioScreenEntityKey key = new Design_Studio_Screen.DesignStudioScreenEntityKey(screenId);
        zcpageDesignStudioScreenFk2Entity = (Design_Studio_Screen)parentDataSet.getEntity("Design_Studio_Screen", key);
      }
      else {
        BeanPredicate zcpageDesignStudioScreenFk2Predicate = Design_Studio_Screen.screenIdEqual(screenId);
        zcpageDesignStudioScreenFk2Entity = (Design_Studio_Screen)parentDataSet.getEntity(zcpageDesignStudioScreenFk2Predicate);
      }
    }

    if (zcpageDesignStudioScreenFk2Entity != null) {
      setScreenIdBean(zcpageDesignStudioScreenFk2Entity);
      parentDataSet.updateRelationIndex(zcpageDesignStudioScreenFk2Entity, this, "SCREEN_ID");
    }

  }

  @Override
  public boolean evaluate(String fieldName, Object expected, int expression) {
    if ("ZCPAGES_ID".equals(fieldName)) {
      switch( expression ){
        case 0:
          return BeanPredicateUtil.equal(getZcpagesId(), expected);
        case 1:
          return BeanPredicateUtil.notEqual(getZcpagesId(), expected);
        case 4:
          // Ordering comparisons cast expected to Long, so a value of any other type throws a
          // ClassCastException.
          return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId(), (Long) (expected));
        case 5:
          return BeanPredicateUtil.greaterThan(getZcpagesId(), (Long) (expected));
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getZcpagesId(), (Long) (expected));
        case 7:
          return BeanPredicateUtil.lessThan(getZcpagesId(), (Long) (expected));
        case 8:
          // The in and notIn codes need expected to be a Collection, which is what the zcpagesIdIn
          // and zcpagesIdNotIn factories pass as a List.
          return BeanPredicateUtil.in(getZcpagesId(), (Collection) expected);
        case 9:
          return BeanPredicateUtil.notIn(getZcpagesId(), (Collection) expected);
      }
    }
    else if ("SCREEN_ID".equals(fieldName)) {
      switch( expression ){
        case 0:
          return BeanPredicateUtil.equal(getScreenId(), expected);
        case 1:
          return BeanPredicateUtil.notEqual(getScreenId(), expected);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getScreenId(), (Long) (expected));
        case 5:
          return BeanPredicateUtil.greaterThan(getScreenId(), (Long) (expected));
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getScreenId(), (Long) (expected));
        case 7:
          return BeanPredicateUtil.lessThan(getScreenId(), (Long) (expected));
        case 8:
          return BeanPredicateUtil.in(getScreenId(), (Collection) expected);
        case 9:
          return BeanPredicateUtil.notIn(getScreenId(), (Collection) expected);
      }
    }

    return false;
  }

  /**
   * Equality follows the primary key only, so two rows with the same ZCPAGES_ID but different
   * SCREEN_ID are equal. Two null ids also count as equal.
   */
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }

    if (this == object) {
      return true;
    }

    if (!(object instanceof ZCPage_Design_Studio_Screen)) {
      return false;
    }

    ZCPage_Design_Studio_Screen passedZCPage_Design_Studio_Screen = (ZCPage_Design_Studio_Screen)object;

    boolean isPassedZcpagesIdNull = (passedZCPage_Design_Studio_Screen.getZcpagesId() == null);
    boolean isThisZcpagesIdNull = (zcpagesId == null);
    // When exactly one side is null the objects differ; when both are null the method goes on to
    // return true.
    if ( isPassedZcpagesIdNull || isThisZcpagesIdNull ) {
      if (isPassedZcpagesIdNull != isThisZcpagesIdNull) {
          return false;
        }
    } else if ( passedZCPage_Design_Studio_Screen.getZcpagesId().equals(zcpagesId) == false) {
      return false;
    }

    return true;
  }

  public int hashCode() {
    // Computed lazily on the first call with a non-null id. Starting from -1, an id of 42 gives -1
    // + 42 = 41, which is cached. While the id is null, -1 is returned and nothing is cached.
    if ((hashCode == -1) && (zcpagesId != null)) {
      hashCode += zcpagesId .hashCode();
    }
    return hashCode;
  }

  /**
   * For ids 42 and 7 this yields ZCPage_Design_Studio_Screen={ZCPAGES_ID=42,SCREEN_ID=7}; a null
   * id prints as null.
   */
  public String toString() {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
        sb.append("ZCPAGES_ID");
        sb.append(equal);
        sb.append(getZcpagesId());
        sb.append(comma);
        sb.append("SCREEN_ID");
        sb.append(equal);
        sb.append(getScreenId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Each id is written as a flag byte, 'p' for null or 's' followed by the 8-byte value.
   * readExternal must read the fields in this same order.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if (zcpagesId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(zcpagesId);
    }

    if (screenId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(screenId);
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    byte zcpagesIdFlag = in.readByte();
    // Any flag other than 'p' is taken to mean a long follows. On 'p' the field keeps its current
    // value, which is null on an instance made by the no-argument constructor that externalization
    // uses.
    if (zcpagesIdFlag != (byte) 'p') {
      zcpagesId = Long.valueOf(in.readLong());
    }

    byte screenIdFlag = in.readByte();
    if (screenIdFlag != (byte) 'p') {
      screenId = Long.valueOf(in.readLong());
    }
  }

  /**
   * The factories below pair each column with an operator code: 0 equal, 1 not equal, 4 greater or
   * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. These are the same codes evaluate
   * checks.
   */
  public static BeanPredicate zcpagesIdEqual(Long zcpagesId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "ZCPAGES_ID", zcpagesId , 0);
  }

  public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "ZCPAGES_ID", zcpagesId , 4);
  }

  public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "ZCPAGES_ID", zcpagesId , 5);
  }

  /**
   * Takes a List of ids and builds a membership test, so the stored value is a collection rather
   * than a single Long.
   */
  public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "ZCPAGES_ID", zcpagesId , 8);
  }

  public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "ZCPAGES_ID", zcpagesId , 6);
  }

  public static BeanPredicate zcpagesIdLessThan(Long zcpagesId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "ZCPAGES_ID", zcpagesId , 7);
  }

  public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "ZCPAGES_ID", zcpagesId , 1);
  }

  public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "ZCPAGES_ID", zcpagesId , 9);
  }

  public static BeanPredicate screenIdEqual(Long screenId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "SCREEN_ID", screenId , 0);
  }

  public static BeanPredicate screenIdGreaterThanOrEqual(Long screenId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "SCREEN_ID", screenId , 4);
  }

  public static BeanPredicate screenIdGreaterThan(Long screenId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "SCREEN_ID", screenId , 5);
  }

  public static BeanPredicate screenIdIn(List<Long> screenId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "SCREEN_ID", screenId , 8);
  }

  public static BeanPredicate screenIdLessThanOrEqual(Long screenId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "SCREEN_ID", screenId , 6);
  }

  public static BeanPredicate screenIdLessThan(Long screenId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "SCREEN_ID", screenId , 7);
  }

  public static BeanPredicate screenIdNotEqual(Long screenId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "SCREEN_ID", screenId , 1);
  }

  public static BeanPredicate screenIdNotIn(List<Long> screenId)
  {
    return new BeanPredicate("ZCPage_Design_Studio_Screen", "SCREEN_ID", screenId , 9);
  }

  /**
   * ZCPages is the base table and this table the referenced one, joined on ZCPAGES_ID on both
   * sides; joinType is passed through unchanged.
   */
  public static Join getZcpagesIdJoin(int joinType)
  {
    String[] baseColumns = { "ZCPAGES_ID" };
    String[] refColumns = { "ZCPAGES_ID" };
    return new Join("ZCPages", "ZCPage_Design_Studio_Screen", baseColumns, refColumns, joinType);
  }

  /**
   * Same column pairing with the roles swapped, so this table becomes the base of the join.
   */
  public static Join getReversedZcpagesIdJoin(int joinType)
  {
    String[] refColumns = { "ZCPAGES_ID" };
    String[] baseColumns = { "ZCPAGES_ID" };
    return new Join("ZCPage_Design_Studio_Screen", "ZCPages", baseColumns, refColumns, joinType);
  }

  public static Join getZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "ZCPAGES_ID" };
    String[] refColumns = { "ZCPAGES_ID" };
    // A null or empty alias falls back to the plain table name, so passing null for both aliases
    // gives the same tables as the two-argument form.
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table( "ZCPages", baseTableAlias ) : new Table("ZCPages");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table( "ZCPage_Design_Studio_Screen", refTableAlias ) : new Table("ZCPage_Design_Studio_Screen");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "ZCPAGES_ID" };
    String[] baseColumns = { "ZCPAGES_ID" };
    // The alias arguments keep their roles after the swap: baseTableAlias names this table and
    // refTableAlias names ZCPages.
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table( "ZCPages", refTableAlias ) : new Table("ZCPages");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table( "ZCPage_Design_Studio_Screen", baseTableAlias ) : new Table("ZCPage_Design_Studio_Screen");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Links Design_Studio_Screen as the base table to this table through SCREEN_ID, which is not
   * part of this table's key.
   */
  public static Join getScreenIdJoin(int joinType)
  {
    String[] baseColumns = { "SCREEN_ID" };
    String[] refColumns = { "SCREEN_ID" };
    return new Join("Design_Studio_Screen", "ZCPage_Design_Studio_Screen", baseColumns, refColumns, joinType);
  }

  public static Join getReversedScreenIdJoin(int joinType)
  {
    String[] refColumns = { "SCREEN_ID" };
    String[] baseColumns = { "SCREEN_ID" };
    return new Join("ZCPage_Design_Studio_Screen", "Design_Studio_Screen", baseColumns, refColumns, joinType);
  }

  /**
   * Design_Studio_Screen takes baseTableAlias and this table takes refTableAlias; a null or empty
   * alias leaves the table unaliased.
   */
  public static Join getScreenIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "SCREEN_ID" };
    String[] refColumns = { "SCREEN_ID" };
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table( "Design_Studio_Screen", baseTableAlias ) : new Table("Design_Studio_Screen");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table( "ZCPage_Design_Studio_Screen", refTableAlias ) : new Table("ZCPage_Design_Studio_Screen");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Swapped form: this table is the base and takes baseTableAlias, while Design_Studio_Screen
   * takes refTableAlias.
   */
  public static Join getReversedScreenIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "SCREEN_ID" };
    String[] baseColumns = { "SCREEN_ID" };
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table( "Design_Studio_Screen", refTableAlias ) : new Table("Design_Studio_Screen");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table( "ZCPage_Design_Studio_Screen", baseTableAlias ) : new Table("ZCPage_Design_Studio_Screen");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
