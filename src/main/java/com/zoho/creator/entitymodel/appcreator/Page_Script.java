/*
 * Holds one row of the Page_Script table as an entity with five nullable columns, plus an optional
 * link to the related ZCPages entity. Values come in through the two update methods or
 * readExternal, and go out through get, toString and writeExternal. updateRelations fills in the
 * ZCPages link, so it needs zcpagesId set and a parent data set attached first. The static
 * factories build BeanPredicate objects whose operator codes are the ones evaluate handles, and
 * the Join helpers connect the two tables on ZCPAGES_ID. Identity rests only on PAGE_SCRIPT_ID,
 * which is what equals, hashCode, the key class and the primary-key helpers use.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Page_Script implements Entity, Externalizable {

  static final long serialVersionUID = 2096379015L;
  /**
   * Cached hash value; -1 means it has not been computed yet (see hashCode).
   */
  private int hashCode = -1;
  /**
   * The data set that updateRelations searches for the related ZCPages entity and whose relation
   * index it updates.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable deserialization creates the object through this public no-argument constructor
   * and then calls readExternal, so the constructor must stay; parentDataSet remains null until
   * setParentDataSet is called.
   */
  public Page_Script() {
    this.hashCode = -1;
  }

  public Page_Script(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies the five column values but not zcpagesIdBean, and resets the cached hash, so the copy
   * has no ZCPages link until updateRelations runs against the new data set.
   */
  public Page_Script(EntityDataSet parentDataSet, Page_Script pageScript) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.pageScriptId = pageScript.getPageScriptId();
    this.zcpagesId = pageScript.getZcpagesId();
    this.scriptId = pageScript.getScriptId();
    this.isNewpopulation = pageScript.getIsNewpopulation();
    this.isMigratedPage = pageScript.getIsMigratedPage();
  }

  /**
   * Lookup key for an entity in its data set: two keys are equal only when their ids match, e.g.
   * new PageScriptEntityKey(7) equals another key built from 7.
   */
  public static class PageScriptEntityKey implements EntityKey {


    private final int hashCode;
    private final long pageScriptId;

    public PageScriptEntityKey(long pageScriptId) {
      this.pageScriptId = pageScriptId;
      // The id is final, so the hash can be computed once here.
      hashCode = Long.hashCode(pageScriptId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // Uses a getClass comparison rather than instanceof, so an instance of a subclass never
      // equals an instance of this class.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      PageScriptEntityKey passedEntityKey = (PageScriptEntityKey) object;
      if (this.pageScriptId != passedEntityKey.pageScriptId) {
        return false;
      }
      return true;
    }

    public int hashCode() {
      return hashCode;
    }

    public String toString() {
      // For example, id 42 prints as "[42]".
      return "[" + this.pageScriptId + "]";
    }

  }

  /**
   * The copy is tied to the given data set; this entity and its own set are left unchanged.
   */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Page_Script(parentDataSet, this);
  }

  public String getTableNameInDataBase() {
    return "Page_Script";
  }

  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * pageScriptId is unboxed into the key's long constructor, so it must be non-null here or a
   * NullPointerException is thrown.
   */
  public EntityKey getPrimaryKey() {
    return new PageScriptEntityKey(this.pageScriptId);
  }

  /**
   * The row carries only the key column, which is enough to identify the record.
   */
  public Row getRowWithPK() {
    Row row = new Row("Page_Script");
    row.set("PAGE_SCRIPT_ID", this.pageScriptId);
    return row;
  }

  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;

    Column PAGE_SCRIPT_IDColumn = new Column("Page_Script", "PAGE_SCRIPT_ID");
    // Built from the current id on each call, so call it after pageScriptId is set; no other
    // column takes part.
    pkCriteria = new Criteria(PAGE_SCRIPT_IDColumn, this.pageScriptId, 0);

    return pkCriteria;

  }

  /**
   * The single key column, read by both isPrimaryKey and getPKColumnDetails; the getter returns
   * this array itself, so callers must not change it.
   */
  private static String[] pkColumns = { "PAGE_SCRIPT_ID" };

  /**
   * Column values are boxed so that null can stand for an absent value, which toString prints and
   * writeExternal records with a marker byte.
   */
  private Long pageScriptId;
  private Long zcpagesId;
  private Long scriptId;
  private Boolean isNewpopulation;
  private Boolean isMigratedPage;
  /**
   * Related ZCPages entity; it is set only by updateRelations or its setter, and the update
   * methods, readExternal and the copy constructor never touch it.
   */
  private ZCPages zcpagesIdBean;

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only when every name is the key column: ("PAGE_SCRIPT_ID") gives true,
   * ("PAGE_SCRIPT_ID","ZCPAGES_ID") gives false, and an empty argument list gives true because the
   * loop never runs.
   */
  public static boolean isPrimaryKey(String... columnNameList) {
    for (int i = 0; i < columnNameList.length; i++) {
      if (!ArrayUtils.contains(pkColumns, columnNameList[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * An unknown column name returns null, the same result as a known column whose value is null.
   */
  public Object get(String columnName) {
    if("PAGE_SCRIPT_ID".equals(columnName)){
      return getPageScriptId();
    }

    if("ZCPAGES_ID".equals(columnName)){
      return getZcpagesId();
    }

    if("SCRIPT_ID".equals(columnName)){
      return getScriptId();
    }

    if("IS_NEWPOPULATION".equals(columnName)){
      return getIsNewpopulation();
    }

    if("IS_MIGRATED_PAGE".equals(columnName)){
      return getIsMigratedPage();
    }

    return null;
  }

  public void setPageScriptId(Long pageScriptId) {
    this.pageScriptId = pageScriptId;
  }

  public Long getPageScriptId() {
    return this.pageScriptId;
  }

  public void setZcpagesId(Long zcpagesId) {
    this.zcpagesId = zcpagesId;
  }

  public Long getZcpagesId() {
    return this.zcpagesId;
  }

  public void setScriptId(Long scriptId) {
    this.scriptId = scriptId;
  }

  public Long getScriptId() {
    return this.scriptId;
  }

  public void setIsNewpopulation(Boolean isNewpopulation) {
    this.isNewpopulation = isNewpopulation;
  }

  public Boolean getIsNewpopulation() {
    return this.isNewpopulation;
  }

  public void setIsMigratedPage(Boolean isMigratedPage) {
    this.isMigratedPage = isMigratedPage;
  }

  public Boolean getIsMigratedPage() {
    return this.isMigratedPage;
  }

  public void setZcpagesIdBean(ZCPages zcpagesIdBean) {
    this.zcpagesIdBean = zcpagesIdBean;
  }

  public ZCPages getZcpagesIdBean() {
    return this.zcpagesIdBean;
  }

  /**
   * Wraps the single equality predicate in allPredicate, so it matches exactly when
   * pageScriptIdEqual matches.
   */
  public static Predicate getPKPredicate(Long pageScriptId) {
    return PredicateUtils
        .allPredicate(new Predicate[] { Page_Script.pageScriptIdEqual(pageScriptId) });
  }

  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    // A row from any other table throws before a single field changes; a null row is ignored.
    if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All five columns are overwritten, including with null; a value of the wrong type causes a
    // ClassCastException partway through, leaving the earlier fields already set.
    this.setPageScriptId((Long) row.get("PAGE_SCRIPT_ID"));

    this.setZcpagesId((Long) row.get("ZCPAGES_ID"));

    this.setScriptId((Long) row.get("SCRIPT_ID"));

    this.setIsNewpopulation((Boolean) row.get("IS_NEWPOPULATION"));

    this.setIsMigratedPage((Boolean) row.get("IS_MIGRATED_PAGE"));

  }

  public void update(EntityRow row) throws SQLException {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0 to 4 map to PAGE_SCRIPT_ID, ZCPAGES_ID, SCRIPT_ID, IS_NEWPOPULATION and
    // IS_MIGRATED_PAGE in that order, which must match the order of the EntityRow's columns.
    if (row.allColumnValuesPresent()) {
      this.setPageScriptId((Long) row.get(0));
      this.setZcpagesId((Long) row.get(1));
      this.setScriptId((Long) row.get(2));
      this.setIsNewpopulation((Boolean) row.get(3));
      this.setIsMigratedPage((Boolean) row.get(4));
    } else {
      if (row.isColumnValuePresent(0)) {
        this.setPageScriptId((Long) row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        this.setZcpagesId((Long) row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        this.setScriptId((Long) row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        this.setIsNewpopulation((Boolean) row.get(3));
      }
      if (row.isColumnValuePresent(4)) {
        this.setIsMigratedPage((Boolean) row.get(4));
      }
    }
  }

  /**
   * Resolves zcpagesId to a ZCPages entity in the parent data set and records the link both on
   * this object and in the data set's relation index.
   */
  public void updateRelations() {
    ZCPages pageScriptFkEntity = null;
    // With a null zcpagesId nothing changes; otherwise parentDataSet must be set, because it is
    // dereferenced below.
    if (this.zcpagesId != null) {
      // Uses a direct key lookup when ZCPages reports ZCPAGES_ID as its key, and otherwise a
      // predicate search through the data set.
      if (ZCPages.isPrimaryKey("ZCPAGES_ID")) {
        ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(this.zcpagesId);
        pageScriptFkEntity = (ZCPages) this.parentDataSet.getEntity("ZCPages", key);
      } else {
        BeanPredicate pageScriptFkPredicate = ZCPages.zcpagesIdEqual(this.zcpagesId);
        pageScriptFkEntity = (ZCPages) this.parentDataSet.getEntity(pageScriptFkPredicate);
      }
    }
    // When no match is found, the existing zcpagesIdBean is left in place rather than cleared.
    if (pageScriptFkEntity != null) {
      this.setZcpagesIdBean(pageScriptFkEntity);
      this.parentDataSet.updateRelationIndex(pageScriptFkEntity, this, "ZCPAGES_ID");
    }
  }

  /**
   * Tests one column of this entity against a value. Long columns accept operator codes 0, 1 and 4
   * to 9, while Boolean columns accept only 0, 1, 8 and 9; any other code or column name falls
   * through to false.
   */
  public boolean evaluate(String columnName, Object value, int operator) {
    if ("PAGE_SCRIPT_ID".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getPageScriptId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getPageScriptId(), value);
        case 4:
          // Ordered comparisons cast the value to Long and the in and notIn cases cast it to
          // Collection, so a value of the wrong type throws ClassCastException instead of
          // returning false.
          return BeanPredicateUtil.greaterThanOrEqual(getPageScriptId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getPageScriptId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getPageScriptId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getPageScriptId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getPageScriptId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getPageScriptId(), (Collection) value);
      }
    } else if ("ZCPAGES_ID".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getZcpagesId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getZcpagesId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getZcpagesId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getZcpagesId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getZcpagesId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getZcpagesId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getZcpagesId(), (Collection) value);
      }
    } else if ("SCRIPT_ID".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getScriptId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getScriptId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getScriptId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getScriptId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getScriptId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getScriptId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getScriptId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getScriptId(), (Collection) value);
      }
    } else if ("IS_NEWPOPULATION".equals(columnName)) {
      // Boolean columns have no ordered comparisons, so codes 4 to 7 reach the final return false.
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getIsNewpopulation(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getIsNewpopulation(), value);
        case 8:
          return BeanPredicateUtil.in(getIsNewpopulation(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getIsNewpopulation(), (Collection) value);
      }
    } else if ("IS_MIGRATED_PAGE".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getIsMigratedPage(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getIsMigratedPage(), value);
        case 8:
          return BeanPredicateUtil.in(getIsMigratedPage(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getIsMigratedPage(), (Collection) value);
      }
    }
    return false;
  }

  /**
   * Two entities are equal when their ids are both null or are equal, whatever the other four
   * columns hold; for example, ids 7 and 7 with different scriptId values are equal.
   */
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Page_Script)) {
      return false;
    }
    Page_Script passedPage_Script = (Page_Script) object;
    boolean isPassedPageScriptIdNull = passedPage_Script.getPageScriptId() == null;
    boolean isThisPageScriptIdNull = this.pageScriptId == null;
    // If exactly one side has a null id the result is false, and if both do the result is true.
    if (isPassedPageScriptIdNull || isThisPageScriptIdNull) {
      if (isPassedPageScriptIdNull != isThisPageScriptIdNull) {
        return false;
      }
    } else if (!passedPage_Script.getPageScriptId().equals(this.pageScriptId)) {
      return false;
    }

    return true;

  }

  public int hashCode() {
    // The hash is computed once, on the first call that sees a non-null id, and reused after that;
    // for id 5, Long.hashCode gives 5, so the cached value becomes -1 + 5 = 4. A null id returns
    // -1, matching equals, where all null-id entities are equal.
    if (this.hashCode == -1 && this.pageScriptId != null) {
      this.hashCode = this.hashCode + this.pageScriptId.hashCode();
    }
    return this.hashCode;
  }

  /**
   * Yields output such as
   * Page_Script={PAGE_SCRIPT_ID=1,ZCPAGES_ID=null,SCRIPT_ID=3,IS_NEWPOPULATION=true,IS_MIGRATED_PAGE=null}.
   */
  public String toString() {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");

    sb.append("PAGE_SCRIPT_ID");
    sb.append(equal);
    sb.append(this.getPageScriptId());

    sb.append(comma);

    sb.append("ZCPAGES_ID");
    sb.append(equal);
    sb.append(this.getZcpagesId());

    sb.append(comma);

    sb.append("SCRIPT_ID");
    sb.append(equal);
    sb.append(this.getScriptId());

    sb.append(comma);

    sb.append("IS_NEWPOPULATION");
    sb.append(equal);
    sb.append(this.getIsNewpopulation());

    sb.append(comma);

    sb.append("IS_MIGRATED_PAGE");
    sb.append(equal);
    sb.append(this.getIsMigratedPage());

    sb.append("}");
    return sb.toString();
  }

  /**
   * Each field is written in a fixed order as a marker byte, 112 when the field is null or 115
   * followed by its value; readExternal must read the fields in this same order.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if (this.pageScriptId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.pageScriptId);
    }
    if (this.zcpagesId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.zcpagesId);
    }
    if (this.scriptId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.scriptId);
    }
    if (this.isNewpopulation == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(this.isNewpopulation);
    }
    if (this.isMigratedPage == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeBoolean(this.isMigratedPage);
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Any marker other than 112 is taken to mean a value follows; for a 112 marker the field keeps
    // its prior value, which is null on a freshly constructed object.
    if (in.readByte() != 112) {
      this.pageScriptId = in.readLong();
    }
    if (in.readByte() != 112) {
      this.zcpagesId = in.readLong();
    }
    if (in.readByte() != 112) {
      this.scriptId = in.readLong();
    }
    if (in.readByte() != 112) {
      this.isNewpopulation = in.readBoolean();
    }
    if (in.readByte() != 112) {
      this.isMigratedPage = in.readBoolean();
    }

  }

  /**
   * Each factory sets the table, the column, the value and one of the operator codes that evaluate
   * dispatches on, e.g. 0 here, which evaluate handles with BeanPredicateUtil.equal.
   */
  public static BeanPredicate pageScriptIdEqual(Long pageScriptId) {
    return new BeanPredicate("Page_Script", "PAGE_SCRIPT_ID", pageScriptId,
        0);
  }

  public static BeanPredicate pageScriptIdGreaterThanOrEqual(Long pageScriptId) {
    return new BeanPredicate("Page_Script", "PAGE_SCRIPT_ID", pageScriptId,
        4);
  }

  public static BeanPredicate pageScriptIdGreaterThan(Long pageScriptId) {
    return new BeanPredicate("Page_Script", "PAGE_SCRIPT_ID", pageScriptId,
        5);
  }

  public static BeanPredicate pageScriptIdIn(List<Long> pageScriptId) {
    return new BeanPredicate("Page_Script", "PAGE_SCRIPT_ID", pageScriptId,
        8);
  }

  public static BeanPredicate pageScriptIdLessThanOrEqual(Long pageScriptId) {
    return new BeanPredicate("Page_Script", "PAGE_SCRIPT_ID", pageScriptId,
        6);
  }

  public static BeanPredicate pageScriptIdLessThan(Long pageScriptId) {
    return new BeanPredicate("Page_Script", "PAGE_SCRIPT_ID", pageScriptId,
        7);
  }

  public static BeanPredicate pageScriptIdNotEqual(Long pageScriptId) {
    return new BeanPredicate("Page_Script", "PAGE_SCRIPT_ID", pageScriptId,
        1);
  }

  public static BeanPredicate pageScriptIdNotIn(List<Long> pageScriptId) {
    return new BeanPredicate("Page_Script", "PAGE_SCRIPT_ID", pageScriptId,
        9);
  }

  public static BeanPredicate zcpagesIdEqual(Long zcpagesId) {
    return new BeanPredicate("Page_Script", "ZCPAGES_ID", zcpagesId, 0);
  }

  public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId) {
    return new BeanPredicate("Page_Script", "ZCPAGES_ID", zcpagesId,
        4);
  }

  public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId) {
    return new BeanPredicate("Page_Script", "ZCPAGES_ID", zcpagesId,
        5);
  }

  public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId) {
    return new BeanPredicate("Page_Script", "ZCPAGES_ID", zcpagesId, 8);
  }

  public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId) {
    return new BeanPredicate("Page_Script", "ZCPAGES_ID", zcpagesId,
        6);
  }

  public static BeanPredicate zcpagesIdLessThan(Long zcpagesId) {
    return new BeanPredicate("Page_Script", "ZCPAGES_ID", zcpagesId,
        7);
  }

  public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId) {
    return new BeanPredicate("Page_Script", "ZCPAGES_ID", zcpagesId,
        1);
  }

  public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId) {
    return new BeanPredicate("Page_Script", "ZCPAGES_ID", zcpagesId, 9);
  }

  public static BeanPredicate scriptIdEqual(Long scriptId) {
    return new BeanPredicate("Page_Script", "SCRIPT_ID", scriptId, 0);
  }

  public static BeanPredicate scriptIdGreaterThanOrEqual(Long scriptId) {
    return new BeanPredicate("Page_Script", "SCRIPT_ID", scriptId,
        4);
  }

  public static BeanPredicate scriptIdGreaterThan(Long scriptId) {
    return new BeanPredicate("Page_Script", "SCRIPT_ID", scriptId,
        5);
  }

  public static BeanPredicate scriptIdIn(List<Long> scriptId) {
    return new BeanPredicate("Page_Script", "SCRIPT_ID", scriptId, 8);
  }

  public static BeanPredicate scriptIdLessThanOrEqual(Long scriptId) {
    return new BeanPredicate("Page_Script", "SCRIPT_ID", scriptId, 6);
  }

  public static BeanPredicate scriptIdLessThan(Long scriptId) {
    return new BeanPredicate("Page_Script", "SCRIPT_ID", scriptId, 7);
  }

  public static BeanPredicate scriptIdNotEqual(Long scriptId) {
    return new BeanPredicate("Page_Script", "SCRIPT_ID", scriptId, 1);
  }

  public static BeanPredicate scriptIdNotIn(List<Long> scriptId) {
    return new BeanPredicate("Page_Script", "SCRIPT_ID", scriptId, 9);
  }

  /**
   * Boolean columns have only the equal, not-equal, in and not-in factories, matching the codes
   * that evaluate supports for them.
   */
  public static BeanPredicate isNewpopulationEqual(Boolean isNewpopulation) {
    return new BeanPredicate("Page_Script", "IS_NEWPOPULATION", isNewpopulation,
        0);
  }

  public static BeanPredicate isNewpopulationIn(List<Boolean> isNewpopulation) {
    return new BeanPredicate("Page_Script", "IS_NEWPOPULATION", isNewpopulation,
        8);
  }

  public static BeanPredicate isNewpopulationNotEqual(Boolean isNewpopulation) {
    return new BeanPredicate("Page_Script", "IS_NEWPOPULATION", isNewpopulation,
        1);
  }

  public static BeanPredicate isNewpopulationNotIn(List<Boolean> isNewpopulation) {
    return new BeanPredicate("Page_Script", "IS_NEWPOPULATION", isNewpopulation,
        9);
  }

  public static BeanPredicate isMigratedPageEqual(Boolean isMigratedPage) {
    return new BeanPredicate("Page_Script", "IS_MIGRATED_PAGE", isMigratedPage,
        0);
  }

  public static BeanPredicate isMigratedPageIn(List<Boolean> isMigratedPage) {
    return new BeanPredicate("Page_Script", "IS_MIGRATED_PAGE", isMigratedPage,
        8);
  }

  public static BeanPredicate isMigratedPageNotEqual(Boolean isMigratedPage) {
    return new BeanPredicate("Page_Script", "IS_MIGRATED_PAGE", isMigratedPage,
        1);
  }

  public static BeanPredicate isMigratedPageNotIn(List<Boolean> isMigratedPage) {
    return new BeanPredicate("Page_Script", "IS_MIGRATED_PAGE", isMigratedPage,
        9);
  }

  /*
  * Returns a Join from ZCPages to Page_Script on ZCPAGES_ID.
   */

  public static Join getZcpagesIdJoin(int joinType) {
    // The column name is the same on both sides; ZCPages is the join's base table and Page_Script
    // is its reference table.
    String[] baseColumns = { "ZCPAGES_ID" };
    String[] refColumns = { "ZCPAGES_ID" };
    return new Join("ZCPages", "Page_Script", baseColumns, refColumns, joinType);
  }

  /**
   * Swaps the roles, making Page_Script the base table and ZCPages the reference table on the same
   * column.
   */
  public static Join getReversedZcpagesIdJoin(int joinType) {
    String[] refColumns = { "ZCPAGES_ID" };
    String[] baseColumns = { "ZCPAGES_ID" };
    return new Join("Page_Script", "ZCPages", baseColumns, refColumns, joinType);
  }

  /*
  * Returns a Join from ZCPages to Page_Script on ZCPAGES_ID.
  *@params baseTableAlias,refTableAlias alias name for Base,Ref table. 
   */

  public static Join getZcpagesIdJoin(int joinType, String baseTableAlias,
                                      String refTableAlias) {
    String[] baseColumns = { "ZCPAGES_ID" };
    String[] refColumns = { "ZCPAGES_ID" };
    // A null or empty alias falls back to the bare table name.
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()
        ? new Table("ZCPages", baseTableAlias) : new Table("ZCPages");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty()
        ? new Table("Page_Script", refTableAlias) : new Table("Page_Script");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedZcpagesIdJoin(int joinType, String baseTableAlias,
                                              String refTableAlias) {
    String[] refColumns = { "ZCPAGES_ID" };
    String[] baseColumns = { "ZCPAGES_ID" };
    // The alias parameters follow the join's roles rather than the table names, so here
    // baseTableAlias applies to Page_Script and refTableAlias to ZCPages.
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty()
        ? new Table("ZCPages", refTableAlias) : new Table("ZCPages");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()
        ? new Table("Page_Script", baseTableAlias) : new Table("Page_Script");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
