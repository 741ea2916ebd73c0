/*
 * Maps one row of the Form_Custom_Layout_Direct_Component table, keyed by LAYOUT_COMPONENT_ID,
 * that links a layout component to a layout and a form component through three Long id columns.
 * Rows come in through update, which fills the ids from a persistence Row or from a positional
 * EntityRow. updateRelations then uses the parent EntityDataSet to find the three referenced
 * entities and attach them as beans. Equality, hashing and the EntityKey depend only on the
 * primary key. Static factories build BeanPredicates whose condition codes evaluate checks in
 * memory, and Join builders link this table to each referenced table through the column with the
 * same name.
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

public class Form_Custom_Layout_Direct_Component implements Entity, Externalizable {

  /**
   * Externalizable controls the stream format through writeExternal and readExternal, so this id
   * only has to match between the writing and reading class.
   */
  static final long serialVersionUID = -1605464939L;

  /**
   * Cached hash, with -1 meaning not computed yet. hashCode fills it lazily, and every constructor
   * resets it.
   */
  private int hashCode = -1;

  /**
   * Owning data set. updateRelations looks up referenced entities through it, so it must be set
   * before that call whenever any id is non-null, or the lookup throws NullPointerException.
   */
  private EntityDataSet parentDataSet;

  public Form_Custom_Layout_Direct_Component() {
    this.hashCode = -1;
  }

  public Form_Custom_Layout_Direct_Component(EntityDataSet p_parentDataSet) {
    this.parentDataSet = p_parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies only the three id columns into a new instance owned by p_parentDataSet. The related
   * beans are not copied, so the copy needs its own updateRelations call to get them back.
   */
  public Form_Custom_Layout_Direct_Component(EntityDataSet p_parentDataSet, Form_Custom_Layout_Direct_Component p_copy) {
    parentDataSet = p_parentDataSet;
    hashCode = -1;
    layoutComponentId = p_copy.getLayoutComponentId();
    layoutId = p_copy.getLayoutId();
    formComponentId = p_copy.getFormComponentId();
  }

  /**
   * Value key for one row. It wraps a primitive long, so constructing it from a null Long throws
   * NullPointerException during unboxing.
   */
  public static class FormCustomLayoutDirectComponentEntityKey implements Entity.EntityKey {
    private final int hashCode;

    private final long layoutComponentId;

    public FormCustomLayoutDirectComponentEntityKey(long p_layoutComponentId) {
      this.layoutComponentId = p_layoutComponentId;

      // The hash is computed once here because the key is immutable, so hashCode never has to
      // recompute it.
      hashCode = Long.hashCode(p_layoutComponentId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }

      // Compares exact classes rather than using instanceof, so a subclass key never equals this
      // one, even when the ids match.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      FormCustomLayoutDirectComponentEntityKey passedEntityKey = (FormCustomLayoutDirectComponentEntityKey) object;

      if (this.layoutComponentId != passedEntityKey.layoutComponentId) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString() {
      // Renders only the id. For example, id 42 becomes "[42]".
      return "[" + layoutComponentId + "]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet p_parentDataSet) {
    // Delegates to the copy constructor, so only the ids carry over to the new data set.
    return new Form_Custom_Layout_Direct_Component(p_parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "Form_Custom_Layout_Direct_Component";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet p_parentDataSet) {
    this.parentDataSet = p_parentDataSet;
  }

  @Override
  public Entity.EntityKey getPrimaryKey() {
    // A new key object is created on each call. It throws NullPointerException if
    // layoutComponentId is still null.
    return new FormCustomLayoutDirectComponentEntityKey(layoutComponentId);
  }

  @Override
  public Row getRowWithPK() {
    // Carries only the primary key column. The other two columns are not set on this row.
    Row row = new Row("Form_Custom_Layout_Direct_Component");
    row.set("LAYOUT_COMPONENT_ID", layoutComponentId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;

    Column LAYOUT_COMPONENT_IDColumn = new Column("Form_Custom_Layout_Direct_Component", "LAYOUT_COMPONENT_ID");
    // Uses condition code 0, the same code the equal predicates in this class pass to
    // BeanPredicate.
    pkCriteria = new Criteria(LAYOUT_COMPONENT_IDColumn, this.layoutComponentId, 0);

    return pkCriteria;
  }

  /**
   * Shared static array. getPKColumnDetails hands it out directly, so callers must not modify it,
   * or isPrimaryKey would change for every instance.
   */
  private static String[] pkColumns = { "LAYOUT_COMPONENT_ID" };

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Returns true only if every name given is a primary key column. The check is case-sensitive
   * through ArrayUtils.contains. An empty argument list returns true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; ++i) {
      String key = keys[i];
      if (!ArrayUtils.contains(pkColumns, key)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public Object get(String columnName) {
    if ("LAYOUT_COMPONENT_ID".equals(columnName)) {
      return getLayoutComponentId();
    }
    if ("LAYOUT_ID".equals(columnName)) {
      return getLayoutId();
    }
    if ("FORM_COMPONENT_ID".equals(columnName)) {
      return getFormComponentId();
    }
    return null; 
  }

  /**
   * The three column values. Each stays null until it is set or loaded, and null is a valid state
   * that equals, hashCode, writeExternal and updateRelations all handle.
   */
  private Long layoutComponentId;
  private Long layoutId;
  private Long formComponentId;

  /**
   * Referenced entities resolved by updateRelations. They stay null until a matching entity is
   * found in the parent data set.
   */
  private Form_Custom_Layout_Component layoutComponentIdBean;

  private Form_Custom_Layout layoutIdBean;

  private Form_Component formComponentIdBean;

  public void setLayoutComponentId(Long p_layoutComponentId) {
    // Changing the id does not reset the cached hashCode. Set it before the object goes into any
    // hash-based collection.
    this.layoutComponentId = p_layoutComponentId;
  }

  public Long getLayoutComponentId() {
    return layoutComponentId;
  }

  public void setLayoutId(Long p_layoutId) {
    this.layoutId = p_layoutId;
  }

  public Long getLayoutId() {
    return layoutId;
  }

  public void setFormComponentId(Long p_formComponentId) {
    this.formComponentId = p_formComponentId;
  }

  public Long getFormComponentId() {
    return formComponentId;
  }

  // relation with bean objects.
  public void setLayoutComponentIdBean(Form_Custom_Layout_Component p_layoutComponentIdBean) {
    this.layoutComponentIdBean = p_layoutComponentIdBean;
  }

  public Form_Custom_Layout_Component getLayoutComponentIdBean() {
    return layoutComponentIdBean;
  }

  public void setLayoutIdBean(Form_Custom_Layout p_layoutIdBean) {
    this.layoutIdBean = p_layoutIdBean;
  }

  public Form_Custom_Layout getLayoutIdBean() {
    return layoutIdBean;
  }

  public void setFormComponentIdBean(Form_Component p_formComponentIdBean) {
    this.formComponentIdBean = p_formComponentIdBean;
  }

  public Form_Component getFormComponentIdBean() {
    return formComponentIdBean;
  }

  public static Predicate getPKPredicate(Long p_layoutComponentId) {
    // Wraps the single equality predicate in allPredicate, so the result matches exactly the
    // entities whose LAYOUT_COMPONENT_ID equals the argument.
    return PredicateUtils.allPredicate(new Predicate[] { layoutComponentIdEqual(p_layoutComponentId) });
  }

  @Override
  public void update(Row p_row) throws DataAccessException, IllegalArgumentException {
    // A null row is ignored, and the current values are kept.
    if (p_row == null) {
      return;
    }
    
    if (!p_row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    // Each value is cast to Long. A column holding another type throws ClassCastException, and a
    // null value clears the field.
    this.setLayoutComponentId((Long) p_row.get("LAYOUT_COMPONENT_ID"));
    this.setLayoutId((Long) p_row.get("LAYOUT_ID"));
    this.setFormComponentId((Long) p_row.get("FORM_COMPONENT_ID"));
  }

  @Override
  public void update(EntityRow p_row) throws SQLException {
    if (p_row == null) {
      return;
    }
    if (!p_row.getTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0, 1 and 2 are read as LAYOUT_COMPONENT_ID, LAYOUT_ID and FORM_COMPONENT_ID, which
    // is the same order that get and toString use. When every column is present, all three are
    // assigned directly.
    if (p_row.allColumnValuesPresent()) {
      this.setLayoutComponentId((Long) p_row.get(0));
      this.setLayoutId((Long) p_row.get(1));
      this.setFormComponentId((Long) p_row.get(2));
    }
    else {
      // In a partial row, only the columns marked present are written. For example, a row carrying
      // only position 1 changes layoutId and leaves the other two ids as they were.
      if (p_row.isColumnValuePresent(0)) {
        this.setLayoutComponentId((Long) p_row.get(0));
      }
      if (p_row.isColumnValuePresent(1)) {
        this.setLayoutId((Long) p_row.get(1));
      }
      if (p_row.isColumnValuePresent(2)) {
        this.setFormComponentId((Long) p_row.get(2));
      }
    }
  }

  @Override
  public void updateRelations() {
    // Each of the three foreign keys is resolved the same way. The lookup is skipped when the id
    // is null, and a missing match leaves the existing bean untouched rather than clearing it.
    Form_Custom_Layout_Component formCustomLayoutDirectComponentFk1Entity = null;
    
    if (this.layoutComponentId != null) {
      // When the column is the target table's primary key, the entity is fetched directly by
      // EntityKey. Otherwise it is found by scanning with an equality predicate.
      if (Form_Custom_Layout_Component.isPrimaryKey("LAYOUT_COMPONENT_ID")) {
        Form_Custom_Layout_Component.FormCustomLayoutComponentEntityKey key = new Form_Custom_Layout_Component.FormCustomLayoutComponentEntityKey(this.layoutComponentId);
        formCustomLayoutDirectComponentFk1Entity = (Form_Custom_Layout_Component) parentDataSet.getEntity("Form_Custom_Layout_Component", key);
      }
      else {
        BeanPredicate formCustomLayoutDirectComponentFk1Predicate = Form_Custom_Layout_Component.layoutComponentIdEqual(this.layoutComponentId);
        formCustomLayoutDirectComponentFk1Entity = (Form_Custom_Layout_Component) parentDataSet.getEntity(formCustomLayoutDirectComponentFk1Predicate);
      }
    }
    if (formCustomLayoutDirectComponentFk1Entity != null) {
      this.setLayoutComponentIdBean(formCustomLayoutDirectComponentFk1Entity);
      // Records the link in the data set's relation index under the foreign-key column name, next
      // to the bean reference.
      this.parentDataSet.updateRelationIndex(formCustomLayoutDirectComponentFk1Entity, this, "LAYOUT_COMPONENT_ID");
    }
    Form_Custom_Layout formCustomLayoutDirectComponentFk2Entity = null;
    
    if (this.layoutId != null) {
      // Same lookup as above, for the layout referenced by layoutId.
      if (Form_Custom_Layout.isPrimaryKey("LAYOUT_ID")) {
        Form_Custom_Layout.FormCustomLayoutEntityKey key = new Form_Custom_Layout.FormCustomLayoutEntityKey(this.layoutId);
        formCustomLayoutDirectComponentFk2Entity = (Form_Custom_Layout) parentDataSet.getEntity("Form_Custom_Layout", key);
      }
      else {
        BeanPredicate formCustomLayoutDirectComponentFk2Predicate = Form_Custom_Layout.layoutIdEqual(this.layoutId);
        formCustomLayoutDirectComponentFk2Entity = (Form_Custom_Layout) parentDataSet.getEntity(formCustomLayoutDirectComponentFk2Predicate);
      }
    }
    if (formCustomLayoutDirectComponentFk2Entity != null) {
      this.setLayoutIdBean(formCustomLayoutDirectComponentFk2Entity);
      this.parentDataSet.updateRelationIndex(formCustomLayoutDirectComponentFk2Entity, this, "LAYOUT_ID");
    }
    Form_Component formCustomLayoutDirectComponentFk3Entity = null;
    
    if (this.formComponentId != null) {
      // Same lookup as above, for the form component referenced by formComponentId.
      if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
        Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
        formCustomLayoutDirectComponentFk3Entity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
      }
      else {
        BeanPredicate formCustomLayoutDirectComponentFk3Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
        formCustomLayoutDirectComponentFk3Entity = (Form_Component) parentDataSet.getEntity(formCustomLayoutDirectComponentFk3Predicate);
      }
    }
    if (formCustomLayoutDirectComponentFk3Entity != null) {
      this.setFormComponentIdBean(formCustomLayoutDirectComponentFk3Entity);
      this.parentDataSet.updateRelationIndex(formCustomLayoutDirectComponentFk3Entity, this, "FORM_COMPONENT_ID");
    }
  }

  @Override
  public boolean evaluate(String columnName, Object value, int condition) {
    if ("LAYOUT_COMPONENT_ID".equals(columnName)) {
      switch (condition) {
        case 0: {
          return BeanPredicateUtil.equal(this.getLayoutComponentId(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(this.getLayoutComponentId(), value);
        }
        case 4: {
          // The ordering cases cast value to Long, so a non-Long value throws ClassCastException
          // instead of returning false.
          return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutComponentId(), (Long) value);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(this.getLayoutComponentId(), (Long) value);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(this.getLayoutComponentId(), (Long) value);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(this.getLayoutComponentId(), (Long) value);
        }
        case 8: {
          // The in and notIn cases expect value to be a Collection of ids. The factory methods
          // below supply a List.
          return BeanPredicateUtil.in(this.getLayoutComponentId(), (Collection) value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(this.getLayoutComponentId(), (Collection) value);
        }
        default:
          return false;
      }
    }
    else if ("LAYOUT_ID".equals(columnName)) {
      switch (condition) {
        case 0: {
          return BeanPredicateUtil.equal(this.getLayoutId(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(this.getLayoutId(), value);
        }
        case 4: {
          // Same code mapping as the LAYOUT_COMPONENT_ID branch above, applied to layoutId.
          return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutId(), (Long) value);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(this.getLayoutId(), (Long) value);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(this.getLayoutId(), (Long) value);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(this.getLayoutId(), (Long) value);
        }
        case 8: {
          return BeanPredicateUtil.in(this.getLayoutId(), (Collection) value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(this.getLayoutId(), (Collection) value);
        }
        default:
          return false;
      }
    }
    else if ("FORM_COMPONENT_ID".equals(columnName)) {
      switch (condition) {
        case 0: {
          return BeanPredicateUtil.equal(this.getFormComponentId(), value);
        }
        case 1: {
          return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
        }
        case 4: {
          // Same code mapping as the LAYOUT_COMPONENT_ID branch above, applied to formComponentId.
          return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long) value);
        }
        case 5: {
          return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
        }
        case 6: {
          return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long) value);
        }
        case 7: {
          return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
        }
        case 8: {
          return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);
        }
        case 9: {
          return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);
        }
        default:
          return false;
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }

    if (this == object) {
      return true;
    }

    // instanceof accepts subclasses, unlike the exact class check in the key's equals.
    if (!(object instanceof Form_Custom_Layout_Direct_Component)) {
      return false;
    }

    Form_Custom_Layout_Direct_Component passedForm_Custom_Layout_Direct_Component = (Form_Custom_Layout_Direct_Component) object;

    boolean isPassedLayoutComponentIdNull = passedForm_Custom_Layout_Direct_Component.getLayoutComponentId() == null;
    boolean isThisLayoutComponentIdNull = this.layoutComponentId == null;

    // Only the primary key is compared. Two instances that both have a null id are equal, and
    // instances with the same id are equal even if their other columns differ.
    if (isPassedLayoutComponentIdNull || isThisLayoutComponentIdNull) {
      if (isPassedLayoutComponentIdNull != isThisLayoutComponentIdNull) {
        return false;
      }
    }
    else {
      if (!passedForm_Custom_Layout_Direct_Component.getLayoutComponentId().equals(this.layoutComponentId)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Computed once and then cached. The sum starts from -1, so id 5 gives a hash of -1 + 5 = 4. A
    // null id leaves -1, which matches equals treating two null ids as equal.
    if (hashCode == -1) {
      if (this.layoutComponentId != null) {
        hashCode += this.layoutComponentId.hashCode();
      }
    }

    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    final String equal = "=";
    final String comma = ",";

    // Produces, for example,
    // Form_Custom_Layout_Direct_Component={LAYOUT_COMPONENT_ID=7,LAYOUT_ID=3,FORM_COMPONENT_ID=null}.
    sb.append(this.getTableNameInDataBase());
    sb.append(equal).append("{");
    sb.append("LAYOUT_COMPONENT_ID").append(equal).append(this.getLayoutComponentId());
    sb.append(comma);
    sb.append("LAYOUT_ID").append(equal).append(this.getLayoutId());
    sb.append(comma);
    sb.append("FORM_COMPONENT_ID").append(equal).append(this.getFormComponentId());
    sb.append("}");

    return sb.toString();
  }

  // Each value is preceded by a marker byte: 112 for null, 115 when a value follows.
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // The fields are written in a fixed order: LAYOUT_COMPONENT_ID, LAYOUT_ID, FORM_COMPONENT_ID.
    // readExternal depends on that order. The parent data set, the cached hash and the beans are
    // not written.
    if (layoutComponentId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(layoutComponentId);
    }
    if (layoutId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(layoutId);
    }
    if (formComponentId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(formComponentId);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Any marker other than 112 is taken to mean a long follows. A field whose marker is 112 keeps
    // its current value, which is null on a freshly constructed instance.
    if (in.readByte() != 112) {
      layoutComponentId = in.readLong();
    }

    if (in.readByte() != 112) {
      layoutId = in.readLong();
    }

    if (in.readByte() != 112) {
      formComponentId = in.readLong();
    }
  }

  /**
   * Condition code 0 is the equality case in evaluate. Each factory below passes the code of the
   * evaluate case named in its method name.
   */
  public static BeanPredicate layoutComponentIdEqual(Long p_layoutComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_COMPONENT_ID", p_layoutComponentId, 0);
  }

  public static BeanPredicate layoutComponentIdGreaterThanOrEqual(Long p_layoutComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_COMPONENT_ID", p_layoutComponentId, 4);
  }

  public static BeanPredicate layoutComponentIdGreaterThan(Long p_layoutComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_COMPONENT_ID", p_layoutComponentId, 5);
  }

  /**
   * Code 8 is membership. The list is stored as the predicate's value, and evaluate treats it as a
   * Collection.
   */
  public static BeanPredicate layoutComponentIdIn(List<Long> p_layoutComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_COMPONENT_ID", p_layoutComponentId, 8);
  }

  public static BeanPredicate layoutComponentIdLessThanOrEqual(Long p_layoutComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_COMPONENT_ID", p_layoutComponentId, 6);
  }

  public static BeanPredicate layoutComponentIdLessThan(Long p_layoutComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_COMPONENT_ID", p_layoutComponentId, 7);
  }

  public static BeanPredicate layoutComponentIdNotEqual(Long p_layoutComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_COMPONENT_ID", p_layoutComponentId, 1);
  }

  /**
   * Code 9 is the inverse of In.
   */
  public static BeanPredicate layoutComponentIdNotIn(List<Long> p_layoutComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_COMPONENT_ID", p_layoutComponentId, 9);
  }

  /**
   * Same set of codes as the LAYOUT_COMPONENT_ID factories, applied to LAYOUT_ID.
   */
  public static BeanPredicate layoutIdEqual(Long p_layoutId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_ID", p_layoutId, 0);
  }

  public static BeanPredicate layoutIdGreaterThanOrEqual(Long p_layoutId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_ID", p_layoutId, 4);
  }

  public static BeanPredicate layoutIdGreaterThan(Long p_layoutId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_ID", p_layoutId, 5);
  }

  public static BeanPredicate layoutIdIn(List<Long> p_layoutId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_ID", p_layoutId, 8);
  }

  public static BeanPredicate layoutIdLessThanOrEqual(Long p_layoutId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_ID", p_layoutId, 6);
  }

  public static BeanPredicate layoutIdLessThan(Long p_layoutId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_ID", p_layoutId, 7);
  }

  public static BeanPredicate layoutIdNotEqual(Long p_layoutId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_ID", p_layoutId, 1);
  }

  public static BeanPredicate layoutIdNotIn(List<Long> p_layoutId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "LAYOUT_ID", p_layoutId, 9);
  }

  /**
   * Same set of codes as the LAYOUT_COMPONENT_ID factories, applied to FORM_COMPONENT_ID.
   */
  public static BeanPredicate formComponentIdEqual(Long p_formComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "FORM_COMPONENT_ID", p_formComponentId, 0);
  }

  public static BeanPredicate formComponentIdGreaterThanOrEqual(Long p_formComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "FORM_COMPONENT_ID", p_formComponentId, 4);
  }

  public static BeanPredicate formComponentIdGreaterThan(Long p_formComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "FORM_COMPONENT_ID", p_formComponentId, 5);
  }

  public static BeanPredicate formComponentIdIn(List<Long> p_formComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "FORM_COMPONENT_ID", p_formComponentId, 8);
  }

  public static BeanPredicate formComponentIdLessThanOrEqual(Long p_formComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "FORM_COMPONENT_ID", p_formComponentId, 6);
  }

  public static BeanPredicate formComponentIdLessThan(Long p_formComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "FORM_COMPONENT_ID", p_formComponentId, 7);
  }

  public static BeanPredicate formComponentIdNotEqual(Long p_formComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "FORM_COMPONENT_ID", p_formComponentId, 1);
  }

  public static BeanPredicate formComponentIdNotIn(List<Long> p_formComponentId) {
    return new BeanPredicate("Form_Custom_Layout_Direct_Component", "FORM_COMPONENT_ID", p_formComponentId, 9);
  }

  /**
   * The referenced table is the base and this table is the ref, joined on equal
   * LAYOUT_COMPONENT_ID values. p_joinType is passed through unchanged.
   */
  public static Join getLayoutComponentIdJoin(int p_joinType) {
    String[] baseColumns = {"LAYOUT_COMPONENT_ID"};
    String[] refColumns = {"LAYOUT_COMPONENT_ID"};
    return new Join("Form_Custom_Layout_Component", "Form_Custom_Layout_Direct_Component", baseColumns, refColumns, p_joinType);
  }

  /**
   * The roles are swapped, so this table is the base and the referenced table is the ref, on the
   * same column.
   */
  public static Join getReversedLayoutComponentIdJoin(int p_joinType) {
    String[] refColumns = {"LAYOUT_COMPONENT_ID"};
    String[] baseColumns = {"LAYOUT_COMPONENT_ID"};
    return new Join("Form_Custom_Layout_Direct_Component", "Form_Custom_Layout_Component", baseColumns, refColumns, p_joinType);
  }

  public static Join getLayoutComponentIdJoin(int p_joinType,String p_baseTableAlias,String p_refTableAlias) {
    String[] baseColumns = {"LAYOUT_COMPONENT_ID"};
    String[] refColumns = {"LAYOUT_COMPONENT_ID"};
    // A null or empty alias falls back to the plain table name, so the caller can alias one side
    // only.
    Table baseTable = p_baseTableAlias != null && !p_baseTableAlias.isEmpty() ? new Table("Form_Custom_Layout_Component",p_baseTableAlias) : new Table("Form_Custom_Layout_Component");
    Table refTable = p_refTableAlias != null && !p_refTableAlias.isEmpty() ? new Table("Form_Custom_Layout_Direct_Component",p_refTableAlias) : new Table("Form_Custom_Layout_Direct_Component");
    return new Join(baseTable, refTable, baseColumns, refColumns, p_joinType);
  }

  public static Join getReversedLayoutComponentIdJoin(int p_joinType,String p_baseTableAlias,String p_refTableAlias) {
    String[] refColumns = {"LAYOUT_COMPONENT_ID"};
    String[] baseColumns = {"LAYOUT_COMPONENT_ID"};
    // Even in reversed form, p_baseTableAlias applies to this table and p_refTableAlias to the
    // referenced table.
    Table refTable = p_refTableAlias != null && !p_refTableAlias.isEmpty() ? new Table("Form_Custom_Layout_Component",p_refTableAlias) : new Table("Form_Custom_Layout_Component");
    Table baseTable = p_baseTableAlias != null && !p_baseTableAlias.isEmpty() ? new Table("Form_Custom_Layout_Direct_Component",p_baseTableAlias) : new Table("Form_Custom_Layout_Direct_Component");
    return new Join(baseTable, refTable, baseColumns, refColumns,  p_joinType);
  }

  /**
   * Same pattern as the LAYOUT_COMPONENT_ID joins, linking Form_Custom_Layout through LAYOUT_ID.
   */
  public static Join getLayoutIdJoin(int p_joinType) {
    String[] baseColumns = {"LAYOUT_ID"};
    String[] refColumns = {"LAYOUT_ID"};
    return new Join("Form_Custom_Layout", "Form_Custom_Layout_Direct_Component", baseColumns, refColumns, p_joinType);
  }

  public static Join getReversedLayoutIdJoin(int p_joinType) {
    String[] refColumns = {"LAYOUT_ID"};
    String[] baseColumns = {"LAYOUT_ID"};
    return new Join("Form_Custom_Layout_Direct_Component", "Form_Custom_Layout", baseColumns, refColumns, p_joinType);
  }

  public static Join getLayoutIdJoin(int p_joinType,String p_baseTableAlias,String p_refTableAlias) {
    String[] baseColumns = {"LAYOUT_ID"};
    String[] refColumns = {"LAYOUT_ID"};
    // Aliases follow the same null-or-empty fallback as the LAYOUT_COMPONENT_ID join.
    Table baseTable = p_baseTableAlias != null && !p_baseTableAlias.isEmpty() ? new Table("Form_Custom_Layout",p_baseTableAlias) : new Table("Form_Custom_Layout");
    Table refTable = p_refTableAlias != null && !p_refTableAlias.isEmpty() ? new Table("Form_Custom_Layout_Direct_Component",p_refTableAlias) : new Table("Form_Custom_Layout_Direct_Component");
    return new Join(baseTable, refTable, baseColumns, refColumns, p_joinType);
  }

  public static Join getReversedLayoutIdJoin(int p_joinType,String p_baseTableAlias,String p_refTableAlias) {
    String[] refColumns = {"LAYOUT_ID"};
    String[] baseColumns = {"LAYOUT_ID"};
    // Reversed aliasing: the base alias is applied to this table.
    Table refTable = p_refTableAlias != null && !p_refTableAlias.isEmpty() ? new Table("Form_Custom_Layout",p_refTableAlias) : new Table("Form_Custom_Layout");
    Table baseTable = p_baseTableAlias != null && !p_baseTableAlias.isEmpty() ? new Table("Form_Custom_Layout_Direct_Component",p_baseTableAlias) : new Table("Form_Custom_Layout_Direct_Component");
    return new Join(baseTable, refTable, baseColumns, refColumns,  p_joinType);
  }

  /**
   * Same pattern again, linking Form_Component through FORM_COMPONENT_ID.
   */
  public static Join getFormComponentIdJoin(int p_joinType) {
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"FORM_COMPONENT_ID"};
    return new Join("Form_Component", "Form_Custom_Layout_Direct_Component", baseColumns, refColumns, p_joinType);
  }

  public static Join getReversedFormComponentIdJoin(int p_joinType) {
    String[] refColumns = {"FORM_COMPONENT_ID"};
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    return new Join("Form_Custom_Layout_Direct_Component", "Form_Component", baseColumns, refColumns, p_joinType);
  }

  public static Join getFormComponentIdJoin(int p_joinType,String p_baseTableAlias,String p_refTableAlias) {
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"FORM_COMPONENT_ID"};
    // Aliases follow the same null-or-empty fallback as the other joins.
    Table baseTable = p_baseTableAlias != null && !p_baseTableAlias.isEmpty() ? new Table("Form_Component",p_baseTableAlias) : new Table("Form_Component");
    Table refTable = p_refTableAlias != null && !p_refTableAlias.isEmpty() ? new Table("Form_Custom_Layout_Direct_Component",p_refTableAlias) : new Table("Form_Custom_Layout_Direct_Component");
    return new Join(baseTable, refTable, baseColumns, refColumns, p_joinType);
  }

  public static Join getReversedFormComponentIdJoin(int p_joinType,String p_baseTableAlias,String p_refTableAlias) {
    String[] refColumns = {"FORM_COMPONENT_ID"};
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    // Reversed aliasing: the ref alias is applied to Form_Component and the base alias to this
    // table.
    Table refTable = p_refTableAlias != null && !p_refTableAlias.isEmpty() ? new Table("Form_Component",p_refTableAlias) : new Table("Form_Component");
    Table baseTable = p_baseTableAlias != null && !p_baseTableAlias.isEmpty() ? new Table("Form_Custom_Layout_Direct_Component",p_baseTableAlias) : new Table("Form_Custom_Layout_Direct_Component");
    return new Join(baseTable, refTable, baseColumns, refColumns,  p_joinType);
  }
  
}
