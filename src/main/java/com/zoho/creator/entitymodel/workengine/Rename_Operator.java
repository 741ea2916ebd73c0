/*
 * Maps one row of the Rename_Operator table onto an entity bean that belongs to an EntityDataSet.
 * The row is keyed by VIEW_ID, RELVAR_ID and ATTRIBUTE_NAME and also carries an ALIASED_NAME
 * value. Values come in through the two update methods, which call the setters. They go back out
 * through get, getRowWithPK, the key and criteria builders, and the externalized byte form.
 * Identity rests on the three key columns alone: equals, the cached hashCode and the nested key
 * class all ignore the alias. After loading, updateRelations looks up the related Views and
 * Relvars beans in the parent data set, so the parent must be set first; static helpers build
 * BeanPredicates using the operator codes evaluate handles, and Joins to Views and Relvars on the
 * shared id columns.
 */
package com.zoho.creator.entitymodel.workengine;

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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so serialization goes only through writeExternal and readExternal,
 * and it needs the public no-argument constructor.
 */
public class Rename_Operator implements Entity, Externalizable {
  /**
   * Still compared when a stream is read, even though writeExternal and readExternal decide the
   * field layout.
   */
  static final long serialVersionUID = -629697479L;

  /**
   * Cached sum of the key columns' hashes; -1 marks it as not yet computed, and each key-column
   * setter puts it back to -1.
   */
  private int hashCode = -1;

  /**
   * The entity starts with no parent data set and with every column field null.
   */
  public Rename_Operator() {
    this.hashCode = -1;
  }
  /**
   * updateRelations looks up related Views and Relvars beans in this data set, so it must be set
   * before that call whenever viewId or relvarId is non-null.
   */
  private EntityDataSet parentDataSet;

  // Getter Setter Methods 

  public Entity getCopy(EntityDataSet parentDataSet) {
    // The copy gets the four column values and the given parent, but not the Views and Relvars
    // beans; those stay null until updateRelations runs against the new parent.
    return new Rename_Operator(parentDataSet, this);
  }

  public String getTableNameInDataBase() {
    return "Rename_Operator";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * All three key fields must be non-null, or the key constructor throws NullPointerException
   * while unboxing the ids or hashing the name. The array order must match the constructor's cast
   * order.
   */
  public EntityKey getPrimaryKey() {
    Object[] pkValues = new Object[]{viewId,relvarId,attributeName};
    return new RenameOperatorEntityKey(pkValues);
  }

  /**
   * Only the key columns are set, so ALIASED_NAME is left out of the returned row.
   */
  public Row getRowWithPK() {
    Row row = new Row("Rename_Operator");
    row.set("VIEW_ID", viewId);
    row.set("RELVAR_ID", relvarId);
    row.set("ATTRIBUTE_NAME", attributeName);
    return row;
  }

  /**
   * Builds one Criteria per key column, each with comparison code 0, and chains them with and(),
   * so a query matches only on all three values together. The field values are passed in as they
   * are, including null.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[3];
    Column VIEW_IDColumn = new Column("Rename_Operator", "VIEW_ID");
    pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
    Column RELVAR_IDColumn = new Column("Rename_Operator", "RELVAR_ID");
    pkCriteria = pkCriteria.and(new Criteria(RELVAR_IDColumn, relvarId, 0));
    Column ATTRIBUTE_NAMEColumn = new Column("Rename_Operator", "ATTRIBUTE_NAME");
    pkCriteria = pkCriteria.and(new Criteria(ATTRIBUTE_NAMEColumn, attributeName, 0));
    return pkCriteria;
  }

  // Static Constants
  private static String[] pkColumns = {"VIEW_ID", "RELVAR_ID", "ATTRIBUTE_NAME"};

  /**
   * @return table primary key columns
   */
  public static String[] getPKColumnDetails() {
    return Rename_Operator.pkColumns;
  }

  /**
   * Returns true only if every given name is one of the three key columns, so ("VIEW_ID",
   * "ALIASED_NAME") gives false. Names are matched exactly, and a call with no names returns true
   * because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys) {
    for(int i=0; i<keys.length ;i++) {
      if(!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }


  /**
   * Key with three fields and a hash computed once at construction. equals compares the ids by
   * value and the name with Objects.equals.
   */
  public static class RenameOperatorEntityKey implements EntityKey {
    private final int hashcode;
    private final long viewId;
    private final long relvarId;
    private final String attributeName;

    /**
     * Takes the values in key-column order. Anything other than exactly three values throws, and a
     * value of the wrong type fails the cast with ClassCastException. A null id fails on unboxing,
     * and a null name fails when it is hashed.
     */
    protected RenameOperatorEntityKey(Object... pkColArray) {
      if(pkColArray.length!=3) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.viewId = (Long) pkColArray[0];
      this.relvarId = (Long) pkColArray[1];
      this.attributeName = (String) pkColArray[2];
      // The hash starts at -1 and adds each part: viewId 10, relvarId 20 and name "a" give -1 + 10
      // + 20 + 97 = 126. The entity's own hashCode gives the same sum for the same non-null
      // values.
      int hashValue = -1;
      hashValue += Long.hashCode(this.viewId);
      hashValue += Long.hashCode(this.relvarId);
      hashValue += this.attributeName.hashCode();
      hashcode = hashValue;
    }
    /**
     * Typed form of the constructor above; only the name can be null here, and a null name throws
     * NullPointerException when it is hashed.
     */
    public RenameOperatorEntityKey(long viewId,long relvarId,String attributeName) {
      this.viewId = viewId;
      this.relvarId = relvarId;
      this.attributeName = attributeName;
      int hashValue = -1;
      hashValue += Long.hashCode(this.viewId);
      hashValue += Long.hashCode(this.relvarId);
      hashValue += this.attributeName.hashCode();
      hashcode = hashValue;
    }
    public boolean equals(Object object) {
      if (object == null) {
        return false;
      }
      else if (this == object) {
        return true;
      }
      else if (!(object instanceof RenameOperatorEntityKey)) {
        return false;
      }
      else {
        RenameOperatorEntityKey passedEntityKey = (RenameOperatorEntityKey) object;
        if(this.viewId != passedEntityKey.viewId) {
          return false;
        }
        if(this.relvarId != passedEntityKey.relvarId) {
          return false;
        }
        if(!Objects.equals(this.attributeName, passedEntityKey.attributeName)) {
          return false;
        }
        return true;
      }
    }
    public int hashCode() {
      return hashcode;
    }
    /**
     * Renders the values in key order with no spaces, for example [10,20,a].
     */
    public String toString() {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma=",";
      sb.append(leftBrace);
      sb.append(viewId);
      sb.append(comma);
      sb.append(relvarId);
      sb.append(comma);
      sb.append(attributeName);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * @param parentDataSet parent data set of the entity
   */
  public Rename_Operator(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * @param parentDataSet parent data set of the copy
   * @param e Object of Rename_Operator class
   */
  public Rename_Operator(EntityDataSet parentDataSet,Rename_Operator e) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.viewId = e.getViewId();
    this.relvarId = e.getRelvarId();
    this.attributeName = e.getAttributeName();
    this.aliasedName = e.getAliasedName();
  }

  private Long viewId;
  private Long relvarId;
    private String attributeName;
    private String aliasedName;

  /**
   * @param columnName column name of the attribute
   * @return Object bean attribute value
   */
  public Object get(String columnName) {
    // Maps a column name to its field by exact match. Any other name returns null, the same result
    // as a known column whose value is null.
    if("VIEW_ID".equals(columnName)) {
      return getViewId();
    }
    else if("RELVAR_ID".equals(columnName)) {
      return getRelvarId();
    }
    else if("ATTRIBUTE_NAME".equals(columnName)) {
      return getAttributeName();
    }
    else if("ALIASED_NAME".equals(columnName)) {
      return getAliasedName();
    }
    return null;
  }

  public void setViewId(Long viewId) {
    this.viewId = viewId;
    // Each key-column setter clears the cached hash, so the next hashCode call uses the new value.
    this.hashCode = -1;
  }

  public Long getViewId() {
    return viewId;
  }

  public void setRelvarId(Long relvarId) {
    this.relvarId = relvarId;
    this.hashCode = -1;
  }

  public Long getRelvarId() {
    return relvarId;
  }

  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
    this.hashCode = -1;
  }

  public String getAttributeName() {
    return attributeName;
  }

  public void setAliasedName(String aliasedName) {
    // ALIASED_NAME takes no part in equals or hashCode, so this setter leaves the cached hash
    // alone.
    this.aliasedName = aliasedName;
  }

  public String getAliasedName() {
    return aliasedName;
  }

  // Associated Bean Objects
  private Views viewIdBean;
  /**
   * Related beans that updateRelations fills in. The setters store what they are given without
   * checking it against viewId or relvarId.
   */
  private Relvars relvarIdBean;

  /**
   * @param viewIdBean bean object associated
   */
  public void setViewIdBean(Views viewIdBean) {
    this.viewIdBean = viewIdBean;
  }

  /**
   * @return bean object of Views
   */
  public Views getViewIdBean() {
    return viewIdBean;
  }

  /**
   * @param relvarIdBean bean object associated
   */
  public void setRelvarIdBean(Relvars relvarIdBean) {
    this.relvarIdBean = relvarIdBean;
  }

  /**
   * @return bean object of Relvars
   */
  public Relvars getRelvarIdBean() {
    return relvarIdBean;
  }

  // Predicate Methods
  /**
   * @param viewId Long primary key column
   * @param relvarId Long primary key column
   * @param attributeName String primary key column
   * @return Predicate with primary key columns
   */
  public static Predicate getPKPredicate(Long viewId,Long relvarId,String attributeName) {
    // The combined predicate is true only when all three equality predicates hold. Null arguments
    // are passed on to the predicates as they are.
    Predicate pkPredicate;
    Predicate pkPredicates[] = new Predicate[3];
    pkPredicates[0] = Rename_Operator.viewIdEqual(viewId);
    pkPredicates[1] = Rename_Operator.relvarIdEqual(relvarId);
    pkPredicates[2] = Rename_Operator.attributeNameEqual(attributeName);
    pkPredicate = PredicateUtils.allPredicate(pkPredicates);
    return pkPredicate;
  }

  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row is ignored and leaves the entity unchanged.
    if(row == null) {
      return;
    }
    // The row must come from this entity's table; otherwise nothing is changed and
    // IllegalArgumentException is thrown.
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) 
      {
        throw new IllegalArgumentException("Tablenames do not match");
      }
    // All four columns are overwritten through the setters, which clears the cached hash. A value
    // of another type fails the cast with ClassCastException.
    this.setViewId((Long)row.get("VIEW_ID"));
    this.setRelvarId((Long)row.get("RELVAR_ID"));
    this.setAttributeName((String)row.get("ATTRIBUTE_NAME"));
    this.setAliasedName((String)row.get("ALIASED_NAME"));
  }

  public void update(EntityRow row) throws SQLException {
    if(row == null) {
      return;
    }
    if(!row.getTableName().equals(this.getTableNameInDataBase())) 
      {
        throw new IllegalArgumentException("Table names do not match");
      }
    // Positions 0 to 3 stand for VIEW_ID, RELVAR_ID, ATTRIBUTE_NAME and ALIASED_NAME, in that
    // order. When every value is present, all four are set; otherwise only the present positions
    // are set, so a row that holds only position 3 changes the alias and keeps the key.
    if(row.allColumnValuesPresent()) {
      this.setViewId((Long)row.get(0));
      this.setRelvarId((Long)row.get(1));
      this.setAttributeName((String)row.get(2));
      this.setAliasedName((String)row.get(3));
    }
    else {
      if(row.isColumnValuePresent(0)) {
        this.setViewId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)) {
        this.setRelvarId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2)) {
        this.setAttributeName((String)row.get(2));
      }
      if(row.isColumnValuePresent(3)) {
        this.setAliasedName((String)row.get(3));
      }
    }
  }

  public void updateRelations() {
    Views renameOperatorFkEntity = null;
    // Nothing is looked up when viewId is null. If VIEW_ID is the key of Views, the entity is
    // fetched by key; otherwise a BeanPredicate search on Views.viewIdEqual is used.
    if(viewId != null) {
      if(Views.isPrimaryKey("VIEW_ID")) {
        Views.ViewsEntityKey key = new Views.ViewsEntityKey(viewId);
        renameOperatorFkEntity = (Views) parentDataSet.getEntity("Views", key);
      }
      else {
        BeanPredicate renameOperatorFkPredicate = Views.viewIdEqual(viewId);
        renameOperatorFkEntity = (Views) parentDataSet.getEntity(renameOperatorFkPredicate);
      }
    }
    // Only a found entity is linked: the bean reference is set and the pair is recorded in the
    // data set's relation index under VIEW_ID. When none is found, the previously set bean is left
    // in place.
    if(renameOperatorFkEntity != null) {
      setViewIdBean(renameOperatorFkEntity);
      parentDataSet.updateRelationIndex(renameOperatorFkEntity, this, "VIEW_ID");
    }
    // Same lookup and linking for RELVAR_ID against Relvars.
    Relvars renameOperatorFk1Entity = null;
    if(relvarId != null) {
      if(Relvars.isPrimaryKey("RELVAR_ID")) {
        Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(relvarId);
        renameOperatorFk1Entity = (Relvars) parentDataSet.getEntity("Relvars", key);
      }
      else {
        BeanPredicate renameOperatorFk1Predicate = Relvars.relvarIdEqual(relvarId);
        renameOperatorFk1Entity = (Relvars) parentDataSet.getEntity(renameOperatorFk1Predicate);
      }
    }
    if(renameOperatorFk1Entity != null) {
      setRelvarIdBean(renameOperatorFk1Entity);
      parentDataSet.updateRelationIndex(renameOperatorFk1Entity, this, "RELVAR_ID");
    }
  }

  public boolean evaluate(String columnName, Object value, int operator)  {
    // Dispatches on the column, then on the operator code: 0 equal, 1 not equal, 4 and 5
    // greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in. Codes
    // 2, 3 and any other unlisted code give false. For the ordered codes value must be a Long, and
    // for 8 and 9 a Collection, or the cast throws ClassCastException.
    if("VIEW_ID".equals(columnName)) {
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getViewId(), value);
        case 1 : return BeanPredicateUtil.notEqual(getViewId(), value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long) value);
        case 5 : return BeanPredicateUtil.greaterThan(getViewId(), (Long) value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long) value);
        case 7 : return BeanPredicateUtil.lessThan(getViewId(), (Long) value);
        case 8 : return BeanPredicateUtil.in(getViewId(), (Collection<Long>) value);
        case 9 : return BeanPredicateUtil.notIn(getViewId(), (Collection<Long>) value);
        default: return false;
      }
    }
    else if("RELVAR_ID".equals(columnName)) {
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getRelvarId(), value);
        case 1 : return BeanPredicateUtil.notEqual(getRelvarId(), value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(), (Long) value);
        case 5 : return BeanPredicateUtil.greaterThan(getRelvarId(), (Long) value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getRelvarId(), (Long) value);
        case 7 : return BeanPredicateUtil.lessThan(getRelvarId(), (Long) value);
        case 8 : return BeanPredicateUtil.in(getRelvarId(), (Collection<Long>) value);
        case 9 : return BeanPredicateUtil.notIn(getRelvarId(), (Collection<Long>) value);
        default: return false;
      }
    }
    else if("ATTRIBUTE_NAME".equals(columnName)) {
      // The text columns also take codes 10 to 13: starts with, ends with, contains and does not
      // contain. The id columns do not handle these codes and return false for them.
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getAttributeName(), value);
        case 1 : return BeanPredicateUtil.notEqual(getAttributeName(), value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String) value);
        case 5 : return BeanPredicateUtil.greaterThan(getAttributeName(), (String) value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String) value);
        case 7 : return BeanPredicateUtil.lessThan(getAttributeName(), (String) value);
        case 8 : return BeanPredicateUtil.in(getAttributeName(), (Collection<String>) value);
        case 9 : return BeanPredicateUtil.notIn(getAttributeName(), (Collection<String>) value);
        case 10 : return BeanPredicateUtil.startsWith(getAttributeName(), (String) value);
        case 11 : return BeanPredicateUtil.endsWith(getAttributeName(), (String) value);
        case 12 : return BeanPredicateUtil.contains(getAttributeName(), (String) value);
        case 13 : return BeanPredicateUtil.notContains(getAttributeName(), (String) value);
        default: return false;
      }
    }
    else if("ALIASED_NAME".equals(columnName)) {
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getAliasedName(), value);
        case 1 : return BeanPredicateUtil.notEqual(getAliasedName(), value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getAliasedName(), (String) value);
        case 5 : return BeanPredicateUtil.greaterThan(getAliasedName(), (String) value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getAliasedName(), (String) value);
        case 7 : return BeanPredicateUtil.lessThan(getAliasedName(), (String) value);
        case 8 : return BeanPredicateUtil.in(getAliasedName(), (Collection<String>) value);
        case 9 : return BeanPredicateUtil.notIn(getAliasedName(), (Collection<String>) value);
        case 10 : return BeanPredicateUtil.startsWith(getAliasedName(), (String) value);
        case 11 : return BeanPredicateUtil.endsWith(getAliasedName(), (String) value);
        case 12 : return BeanPredicateUtil.contains(getAliasedName(), (String) value);
        case 13 : return BeanPredicateUtil.notContains(getAliasedName(), (String) value);
        default: return false;
      }
    }
    // An unknown column name gives false for every operator.
    return false;
  }

  public boolean equals(Object object) {
    if(object==null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Rename_Operator)) {
      return false;
    }
    // Compares only the three key columns; each pair counts as equal when both are null or both
    // are equal. ALIASED_NAME is ignored, in step with hashCode, so two entities that differ only
    // in their aliases are equal.
    Rename_Operator passedRename_Operator = (Rename_Operator) object;
    {
      boolean isPassedViewIdNull = passedRename_Operator.getViewId() == null;
      boolean isThisViewIdNull = this.viewId == null;
      if(!isPassedViewIdNull && !isThisViewIdNull) {
        if(!passedRename_Operator.getViewId().equals(this.viewId)) {
          return false;
        }
      }
      else if(isPassedViewIdNull!=isThisViewIdNull) {
        return false;
      }
    }
    {
      boolean isPassedRelvarIdNull = passedRename_Operator.getRelvarId() == null;
      boolean isThisRelvarIdNull = this.relvarId == null;
      if(!isPassedRelvarIdNull && !isThisRelvarIdNull) {
        if(!passedRename_Operator.getRelvarId().equals(this.relvarId)) {
          return false;
        }
      }
      else if(isPassedRelvarIdNull!=isThisRelvarIdNull) {
        return false;
      }
    }
    {
      boolean isPassedAttributeNameNull = passedRename_Operator.getAttributeName() == null;
      boolean isThisAttributeNameNull = this.attributeName == null;
      if(!isPassedAttributeNameNull && !isThisAttributeNameNull) {
        if(!passedRename_Operator.getAttributeName().equals(this.attributeName)) {
          return false;
        }
      }
      else if(isPassedAttributeNameNull!=isThisAttributeNameNull) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    // The hash is summed from -1 and then kept until a key column setter clears it, so it
    // follows the current key values. For example, viewId 10, relvarId 20 and a null
    // attributeName give -1 + 10 + 20 = 29. A sum that comes out as exactly -1 is recomputed on
    // each call but gives the same value.
    if(hashCode == -1) {
      if(this.viewId != null) {
        hashCode += this.viewId.hashCode();
      }
      if(this.relvarId != null) {
        hashCode += this.relvarId.hashCode();
      }
      if(this.attributeName != null) {
        hashCode += this.attributeName.hashCode();
      }
    }
    return hashCode;
  }

  public String toString() {
    // Lists all four columns and prints null values as null, for example
    // Rename_Operator={VIEW_ID=10,RELVAR_ID=20,ATTRIBUTE_NAME=a,ALIASED_NAME=null}.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("VIEW_ID");
    sb.append(equal);
    sb.append(getViewId());
    sb.append(comma);
    sb.append("RELVAR_ID");
    sb.append(equal);
    sb.append(getRelvarId());
    sb.append(comma);
    sb.append("ATTRIBUTE_NAME");
    sb.append(equal);
    sb.append(getAttributeName());
    sb.append(comma);
    sb.append("ALIASED_NAME");
    sb.append(equal);
    sb.append(getAliasedName());
    sb.append("}");
    return sb.toString();
  }

  public void writeExternal(ObjectOutput out) throws IOException  {
    // Each field is written in the fixed order viewId, relvarId, attributeName, aliasedName. Each
    // gets a one-byte marker: 'p' for null, or 's' followed by the value. readExternal must read
    // in exactly this order. Strings go through writeUTF, which throws UTFDataFormatException when
    // the encoded text is longer than 65535 bytes.
    if(this.viewId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.viewId);
    }
    if(this.relvarId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.relvarId);
    }
    if(this.attributeName == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeUTF(this.attributeName);
    }
    if(this.aliasedName == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeUTF(this.aliasedName);
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Any marker other than 'p' means a value follows, read with the same type writeExternal used
    // at that position. A 'p' leaves the field as it was, which is null on a fresh instance.
    // Fields are set directly, so the cached hash is not cleared here; an instance made by the
    // no-argument constructor starts with it at -1.
    if(in.readByte()!='p') {
      this.viewId = in.readLong();
    }
    if(in.readByte()!='p') {
      this.relvarId = in.readLong();
    }
    if(in.readByte()!='p') {
      this.attributeName = in.readUTF();
    }
    if(in.readByte()!='p') {
      this.aliasedName = in.readUTF();
    }
  }

  // Getting predicates
  public static BeanPredicate viewIdEqual(Long viewId) {
    // Each factory pairs the table and column with the same operator code evaluate switches on,
    // here 0 for equality. The In and NotIn forms take a List of values.
    return new BeanPredicate("Rename_Operator", "VIEW_ID", viewId, 0);
  }

  public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
    return new BeanPredicate("Rename_Operator", "VIEW_ID", viewId, 4);
  }

  public static BeanPredicate viewIdGreaterThan(Long viewId) {
    return new BeanPredicate("Rename_Operator", "VIEW_ID", viewId, 5);
  }

  public static BeanPredicate viewIdIn(List<Long> viewId) {
    return new BeanPredicate("Rename_Operator", "VIEW_ID", viewId, 8);
  }

  public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
    return new BeanPredicate("Rename_Operator", "VIEW_ID", viewId, 6);
  }

  public static BeanPredicate viewIdLessThan(Long viewId) {
    return new BeanPredicate("Rename_Operator", "VIEW_ID", viewId, 7);
  }

  public static BeanPredicate viewIdNotEqual(Long viewId) {
    return new BeanPredicate("Rename_Operator", "VIEW_ID", viewId, 1);
  }

  public static BeanPredicate viewIdNotIn(List<Long> viewId) {
    return new BeanPredicate("Rename_Operator", "VIEW_ID", viewId, 9);
  }

  public static BeanPredicate relvarIdEqual(Long relvarId) {
    return new BeanPredicate("Rename_Operator", "RELVAR_ID", relvarId, 0);
  }

  public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId) {
    return new BeanPredicate("Rename_Operator", "RELVAR_ID", relvarId, 4);
  }

  public static BeanPredicate relvarIdGreaterThan(Long relvarId) {
    return new BeanPredicate("Rename_Operator", "RELVAR_ID", relvarId, 5);
  }

  public static BeanPredicate relvarIdIn(List<Long> relvarId) {
    return new BeanPredicate("Rename_Operator", "RELVAR_ID", relvarId, 8);
  }

  public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId) {
    return new BeanPredicate("Rename_Operator", "RELVAR_ID", relvarId, 6);
  }

  public static BeanPredicate relvarIdLessThan(Long relvarId) {
    return new BeanPredicate("Rename_Operator", "RELVAR_ID", relvarId, 7);
  }

  public static BeanPredicate relvarIdNotEqual(Long relvarId) {
    return new BeanPredicate("Rename_Operator", "RELVAR_ID", relvarId, 1);
  }

  public static BeanPredicate relvarIdNotIn(List<Long> relvarId) {
    return new BeanPredicate("Rename_Operator", "RELVAR_ID", relvarId, 9);
  }

  /**
   * Codes 10 to 13 are offered only for the two text columns, ATTRIBUTE_NAME and ALIASED_NAME.
   */
  public static BeanPredicate attributeNameContains(String attributeName) {
    return new BeanPredicate("Rename_Operator", "ATTRIBUTE_NAME", attributeName, 12);
  }

  public static BeanPredicate attributeNameEndsWith(String attributeName) {
    return new BeanPredicate("Rename_Operator", "ATTRIBUTE_NAME", attributeName, 11);
  }

  public static BeanPredicate attributeNameNotContains(String attributeName) {
    return new BeanPredicate("Rename_Operator", "ATTRIBUTE_NAME", attributeName, 13);
  }

  public static BeanPredicate attributeNameStartsWith(String attributeName) {
    return new BeanPredicate("Rename_Operator", "ATTRIBUTE_NAME", attributeName, 10);
  }

  public static BeanPredicate attributeNameEqual(String attributeName) {
    return new BeanPredicate("Rename_Operator", "ATTRIBUTE_NAME", attributeName, 0);
  }

  public static BeanPredicate attributeNameIn(List<String> attributeName) {
    return new BeanPredicate("Rename_Operator", "ATTRIBUTE_NAME", attributeName, 8);
  }

  public static BeanPredicate attributeNameNotEqual(String attributeName) {
    return new BeanPredicate("Rename_Operator", "ATTRIBUTE_NAME", attributeName, 1);
  }

  public static BeanPredicate attributeNameNotIn(List<String> attributeName) {
    return new BeanPredicate("Rename_Operator", "ATTRIBUTE_NAME", attributeName, 9);
  }

  public static BeanPredicate aliasedNameContains(String aliasedName) {
    return new BeanPredicate("Rename_Operator", "ALIASED_NAME", aliasedName, 12);
  }

  public static BeanPredicate aliasedNameEndsWith(String aliasedName) {
    return new BeanPredicate("Rename_Operator", "ALIASED_NAME", aliasedName, 11);
  }

  public static BeanPredicate aliasedNameNotContains(String aliasedName) {
    return new BeanPredicate("Rename_Operator", "ALIASED_NAME", aliasedName, 13);
  }

  public static BeanPredicate aliasedNameStartsWith(String aliasedName) {
    return new BeanPredicate("Rename_Operator", "ALIASED_NAME", aliasedName, 10);
  }

  public static BeanPredicate aliasedNameEqual(String aliasedName) {
    return new BeanPredicate("Rename_Operator", "ALIASED_NAME", aliasedName, 0);
  }

  public static BeanPredicate aliasedNameIn(List<String> aliasedName) {
    return new BeanPredicate("Rename_Operator", "ALIASED_NAME", aliasedName, 8);
  }

  public static BeanPredicate aliasedNameNotEqual(String aliasedName) {
    return new BeanPredicate("Rename_Operator", "ALIASED_NAME", aliasedName, 1);
  }

  public static BeanPredicate aliasedNameNotIn(List<String> aliasedName) {
    return new BeanPredicate("Rename_Operator", "ALIASED_NAME", aliasedName, 9);
  }

  // Getting static joins
  public static Join getViewIdJoin(int joinType) {
    // Views is the base table and Rename_Operator the referenced one, matched on VIEW_ID in both.
    // joinType is passed on as given.
    String[] baseColumns = new String[] {"VIEW_ID"};
    String[] refColumns = new String[] {"VIEW_ID"};
    return new Join("Views", "Rename_Operator", baseColumns, refColumns, joinType);
  }

  public static Join getReversedViewIdJoin(int joinType) {
    // Swaps the two roles: Rename_Operator becomes the base table and Views the referenced one, on
    // the same column.
    String[] refColumns = new String[] {"VIEW_ID"};
    String[] baseColumns = new String[] {"VIEW_ID"};
    return new Join("Rename_Operator", "Views", baseColumns, refColumns, joinType);
  }

  public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    // A null or empty alias leaves that table without an alias. baseTableAlias goes with Views and
    // refTableAlias goes with Rename_Operator.
    String[] baseColumns = new String[] {"VIEW_ID"};
    String[] refColumns = new String[] {"VIEW_ID"};
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())  
      {
        baseTable = new Table("Views", baseTableAlias);
      }
    else {
      baseTable = new Table("Views");
    }
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())  
      {
        refTable = new Table("Rename_Operator", refTableAlias);
      }
    else {
      refTable = new Table("Rename_Operator");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    // In the reversed form the roles are swapped, so baseTableAlias goes with Rename_Operator and
    // refTableAlias goes with Views.
    String[] refColumns = new String[] {"VIEW_ID"};
    String[] baseColumns = new String[] {"VIEW_ID"};

    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())  
      {
        refTable = new Table("Views", refTableAlias);
      }
    else {
      refTable = new Table("Views");
    }
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())  
      {
        baseTable = new Table("Rename_Operator", baseTableAlias);
      }
    else {
      baseTable = new Table("Rename_Operator");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getRelvarIdJoin(int joinType) {
    // Same pattern as the VIEW_ID joins, linking Relvars as the base table to Rename_Operator on
    // RELVAR_ID.
    String[] baseColumns = new String[] {"RELVAR_ID"};
    String[] refColumns = new String[] {"RELVAR_ID"};
    return new Join("Relvars", "Rename_Operator", baseColumns, refColumns, joinType);
  }

  public static Join getReversedRelvarIdJoin(int joinType) {
    String[] refColumns = new String[] {"RELVAR_ID"};
    String[] baseColumns = new String[] {"RELVAR_ID"};
    return new Join("Rename_Operator", "Relvars", baseColumns, refColumns, joinType);
  }

  public static Join getRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    // Alias handling works as in getViewIdJoin: baseTableAlias names Relvars, refTableAlias names
    // Rename_Operator, and a null or empty alias means no alias.
    String[] baseColumns = new String[] {"RELVAR_ID"};
    String[] refColumns = new String[] {"RELVAR_ID"};
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())  
      {
        baseTable = new Table("Relvars", baseTableAlias);
      }
    else {
      baseTable = new Table("Relvars");
    }
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())  
      {
        refTable = new Table("Rename_Operator", refTableAlias);
      }
    else {
      refTable = new Table("Rename_Operator");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    // Roles swapped: baseTableAlias names Rename_Operator and refTableAlias names Relvars.
    String[] refColumns = new String[] {"RELVAR_ID"};
    String[] baseColumns = new String[] {"RELVAR_ID"};

    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())  
      {
        refTable = new Table("Relvars", refTableAlias);
      }
    else {
      refTable = new Table("Relvars");
    }
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())  
      {
        baseTable = new Table("Rename_Operator", baseTableAlias);
      }
    else {
      baseTable = new Table("Rename_Operator");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
