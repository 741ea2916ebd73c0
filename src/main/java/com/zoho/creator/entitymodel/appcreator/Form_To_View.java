/*
 * Holds one row of the Form_To_View table, which pairs a VIEW_ID (its primary key) with a FORM_ID,
 * and links that row to the AppCreator_Views and Form entities those ids refer to. Values arrive
 * through update from a Row or an EntityRow, and updateRelations then resolves both ids in the
 * parent data set and records the links in its relation index. Identity, hashing and the entity
 * key all rest on VIEW_ID alone. evaluate and the static BeanPredicate factories share one set of
 * condition codes, static Join builders describe the two foreign-key joins, and the Externalizable
 * methods stream just the two ids.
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

public class Form_To_View implements Entity, Externalizable  { //No I18N

  static final long serialVersionUID = 1656416002L;
  /**
   * Cached hash: -1 means not yet computed, and hashCode() adds the VIEW_ID hash to it on first
   * use.
   */
  private int hashCode = -1;
  /**
   * The data set this entity belongs to; updateRelations looks up related entities here, so it
   * must be set before that call whenever either id is non-null.
   */
  private EntityDataSet parentDataSet;

  public Form_To_View()
  {
    this.hashCode = -1;
  }
  public Form_To_View(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  /**
   * Copies only the two ids. The related beans are not carried over, so updateRelations must run
   * again to link the copy within its new data set.
   */
  public Form_To_View(EntityDataSet parentDataSet, Form_To_View sourceObj)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.viewId = sourceObj.getViewId();
    this.formId = sourceObj.getFormId();

  }
  /**
   * Key used to find this entity in a data set; two keys match when their VIEW_ID values are
   * equal.
   */
  public static class FormToViewEntityKey implements Entity.EntityKey //No I18N
  {
    private final long viewId;
    private final int hashCode;

    public FormToViewEntityKey(long viewId)
    {
      this.viewId = viewId;
      // The hash is computed once here, which is possible because viewId is final.
      this.hashCode = Long.hashCode(viewId);
    }

    public boolean equals(Object entityKey) //No I18N
    {
      if (this ==  entityKey)
      {
        return true;
      }
      // The exact class is compared, not instanceof, so a subclass key never equals this one.
      if (entityKey == null || getClass() != entityKey.getClass())
      {
        return false;
      }
      FormToViewEntityKey passedEntityKey = (FormToViewEntityKey) entityKey;
      if (this.viewId != passedEntityKey.viewId)
      {
        return false;
      }
      return true;
    }

    public int hashCode()
    {
      return this.hashCode;
    }

    public String toString() //No I18N
    {
      return "[" + this.viewId  + "]"; //No I18N
    }

  }
  /**
   * Builds the copy through the copying constructor, so only the ids move across and the relation
   * beans stay unset.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Form_To_View(parentDataSet, this);
  }
  public String getTableNameInDataBase()
  {
    return "Form_To_View";
  }
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  /**
   * viewId is unboxed to a primitive long here, so calling this while viewId is null throws
   * NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new FormToViewEntityKey(this.viewId);
  }
  public Row getRowWithPK()
  {
    // Builds a row holding only the primary-key column, enough to identify this record but not to
    // carry FORM_ID.
    Row row = new Row("Form_To_View");  //No I18N
    row.set("VIEW_ID",this.viewId);
    return row;
  }
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column VIEW_IDColumn = new Column("Form_To_View","VIEW_ID"); //NO I18N
    pkCriteria =  new Criteria(VIEW_IDColumn,this.viewId,0);
    return pkCriteria;
  }
  /**
   * The only primary-key column; isPrimaryKey checks names against this array.
   */
  private static String[] pkColumns = {"VIEW_ID"};
  private java.lang.Long viewId;
  private java.lang.Long formId;
  private AppCreator_Views viewIdBean;
  private Form formIdBean;

  public static String[] getPKColumnDetails()
  {
    // Returns the shared static array itself, so a caller that changes its contents also changes
    // what isPrimaryKey accepts.
    return pkColumns;
  }
  /**
   * True only if every given name is in pkColumns: "VIEW_ID" gives true, "VIEW_ID","FORM_ID" gives
   * false, and an empty argument list gives true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... columns)
  { 
    int columnSize = columns.length;
    for(int index = 0;index < columnSize; index++)
    { 
      if(!ArrayUtils.contains(pkColumns,columns[index]))
      {
        return false;
      }
    }
    return true;
  }
  /**
   * Matching is case-sensitive. An unknown column returns null, just as a known column whose value
   * is unset does.
   */
  public Object get(String columnName)
  { 
    if("VIEW_ID".equals(columnName))   //NO I18N
    {
      return getViewId();
    }
    else if("FORM_ID".equals(columnName))   //NO I18N
    {
      return getFormId();
    }
    else
    { 
      return null;
    }
  }
  public void setViewId(Long viewId)
  {
    this.viewId = viewId ;
  }
  public Long getViewId()
  {
    return this.viewId;
  }
  public void setFormId(Long formId)
  {
    this.formId = formId ;
  }
  public Long getFormId()
  {
    return this.formId;
  }
  public void setViewIdBean(AppCreator_Views viewIdBean)
  {
    this.viewIdBean = viewIdBean ;
  }
/**
* getter method
* @return AppCreator_Views
*/
  public AppCreator_Views getViewIdBean()
  {
    return this.viewIdBean;
  }
  public void setFormIdBean(Form formIdBean)
  {
    this.formIdBean = formIdBean ;
  }
/**
* getter method
* @return Form
*/
  public Form getFormIdBean()
  {
    return this.formIdBean;
  }
  public static  Predicate getPKPredicate(Long viewId)
  {
    // Wraps the single equality predicate in an all-of predicate, so the result holds only when
    // VIEW_ID equals the given value.
    return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
  }
/**
 * method to update the values of the row in the bean(Form_To_View)
 * @param  row
 */
  public void update(Row row)throws DataAccessException, IllegalArgumentException
  { 
    if(row == null)
    {
      return;
    }
    // Compares against the row's original table name, so a row from any other table is refused
    // before any field changes.
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Both fields are overwritten even when the row holds null. A value that is not a Long throws
    // ClassCastException.
    this.setViewId((java.lang.Long) row.get("VIEW_ID"));
    this.setFormId((java.lang.Long) row.get("FORM_ID"));
  }
  /**
   * Reads columns by position: index 0 is VIEW_ID and index 1 is FORM_ID, the same order used by
   * get, toString and the serialized form.
   */
  public void update(EntityRow row)throws SQLException
  {
    if(row == null)
    {
      return;
    }
    if(!row.getTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent())
    {
      this.setViewId((java.lang.Long) row.get(0));
      this.setFormId((java.lang.Long) row.get(1));
    }
    else
    {
      // For a partial row, only columns that are present are copied, so fields the row lacks keep
      // their current values.
      if(row.isColumnValuePresent(0))
      {
        this.setViewId((java.lang.Long) row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        this.setFormId((java.lang.Long) row.get(1));
      }
    }
  }
  /**
   * Call this after the ids are set. Each non-null id is looked up in the parent data set; when a
   * match is found, it becomes the bean and is registered in the relation index under that column.
   * When nothing is found, the existing bean is left unchanged.
   */
  public void updateRelations()
  {
    AppCreator_Views formToViewFkEntity = null;
    if(viewId != null)
    {
      // A direct key lookup is used when VIEW_ID is the primary key of AppCreator_Views. Otherwise
      // a matching entity is found by equality predicate.
      if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
      {
        AppCreator_Views.AppCreatorViewsEntityKey key= new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
        formToViewFkEntity = (AppCreator_Views) parentDataSet.getEntity("AppCreator_Views",key);
      }
      else
      {
        BeanPredicate formToViewFkPredicate = AppCreator_Views.viewIdEqual(viewId);
        formToViewFkEntity = (AppCreator_Views)parentDataSet.getEntity(formToViewFkPredicate);
      }
    }
    if(formToViewFkEntity != null)
    { 
      this.setViewIdBean(formToViewFkEntity);
      parentDataSet.updateRelationIndex(formToViewFkEntity, this,"VIEW_ID");
    }
    Form formToViewFk1Entity = null;
    if(formId != null)
    {
      // Same choice as for VIEW_ID: a key lookup when FORM_ID is the primary key of Form,
      // otherwise a predicate search.
      if(Form.isPrimaryKey("FORM_ID"))
      {
        Form.FormEntityKey key= new Form.FormEntityKey(formId);
        formToViewFk1Entity = (Form) parentDataSet.getEntity("Form",key);
      }
      else
      {
        BeanPredicate formToViewFk1Predicate = Form.formIdEqual(formId);
        formToViewFk1Entity = (Form)parentDataSet.getEntity(formToViewFk1Predicate);
      }
    }
    if(formToViewFk1Entity != null)
    { 
      this.setFormIdBean(formToViewFk1Entity);
      parentDataSet.updateRelationIndex(formToViewFk1Entity, this,"FORM_ID");
    }
  }
  // conditionType: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
  public boolean evaluate(String columnName, Object value, int conditionType)
  {
    // Any column other than VIEW_ID or FORM_ID, and any code missing from the switch (such as 2 or
    // 3), falls through to return false.
    if("VIEW_ID".equals(columnName)) // No I18N
    {
      switch(conditionType)
      {

        case 0:
          return BeanPredicateUtil.equal(this.getViewId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getViewId(), value);
        case 4:
          // Ordering codes cast value to Long, and codes 8 and 9 cast it to Collection, so a value
          // of another type throws ClassCastException.
          return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(), (java.lang.Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getViewId(), (java.lang.Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getViewId(), (java.lang.Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getViewId(), (java.lang.Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getViewId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getViewId(), (Collection) value);
      }
    }
    else if("FORM_ID".equals(columnName)) // No I18N
    {
      switch(conditionType)
      {

        case 0:
          return BeanPredicateUtil.equal(this.getFormId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getFormId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (java.lang.Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getFormId(), (java.lang.Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (java.lang.Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getFormId(), (java.lang.Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getFormId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getFormId(), (Collection) value);
      }
    }
    return false;
  }
  /**
   * Only VIEW_ID decides equality, and FORM_ID is ignored. Two rows whose VIEW_ID is null are
   * equal, and instanceof lets subclasses compare equal too.
   */
  public boolean equals(Object compareBean)
  {
    if(compareBean == null)
    {
      return false;
    }
    else if(this == compareBean)
    {
      return true;
    }
    if(!(compareBean instanceof Form_To_View))
    {
      return false;
    }
    Form_To_View passedForm_To_View= (Form_To_View)compareBean;
    boolean isPassedViewIdNull = passedForm_To_View.getViewId() == null;
    boolean isThisViewIdNull = this.viewId == null;
    if(!isPassedViewIdNull && !isThisViewIdNull)
    {
      if(!passedForm_To_View.getViewId().equals(this.viewId))
      {
        return false;
      }
    }
    else if(isPassedViewIdNull != isThisViewIdNull)
    {
      return false;
    }
    return true;
  }
  /**
   * Computed once and cached. A viewId of 10 has Long hash 10, so the result is -1 + 10 = 9. A
   * later setViewId does not change the cached value. With a null viewId the result stays -1.
   */
  public int hashCode()
  {
    if(this.hashCode ==-1)
    {
      if(this.viewId != null)
      { 
        this.hashCode += this.viewId.hashCode();
      }
    }
    return this.hashCode;
  }
  public String toString()
  {
    // Produces text such as Form_To_View={VIEW_ID=5,FORM_ID=7}, with "null" shown for an unset id.
    String equal = "="; //NO I18N
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("VIEW_ID");
    sb.append(equal);
    sb.append(this.getViewId());
    sb.append(comma);
    sb.append("FORM_ID");
    sb.append(equal);
    sb.append(this.getFormId());
    sb.append("}");
    return sb.toString();
  }
  // each value is preceded by a marker byte: 112 for null, 115 for a present value
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // The fields are written in the order VIEW_ID then FORM_ID. readExternal reads them in that
    // order, so the two methods must change together. The parent data set and relation beans are
    // not written.
    if(this.viewId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong((long) this.viewId);
    }
    if(this.formId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong((long) this.formId);
    }
  }
  public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
  {
    // Any marker byte other than 112 is taken to mean a long follows. On 112 the field is left as
    // it was, which is null for an instance made by the no-argument constructor.
    if(in.readByte() != 112)
    {
      this.viewId = (java.lang.Long)in.readLong();
    }
    if(in.readByte() != 112)
    {
      this.formId = (java.lang.Long)in.readLong();
    }
  }
  public static BeanPredicate viewIdEqual(java.lang.Long viewId)
  {
    // Code 0 is the same code evaluate treats as equality, so these factories and evaluate use one
    // set of condition codes.
    return new BeanPredicate("Form_To_View", "VIEW_ID", viewId, 0);
  }
  public static BeanPredicate viewIdGreaterThanOrEqual(java.lang.Long viewId)
  {
    return new BeanPredicate("Form_To_View", "VIEW_ID", viewId, 4);
  }
  public static BeanPredicate viewIdGreaterThan(java.lang.Long viewId)
  {
    return new BeanPredicate("Form_To_View", "VIEW_ID", viewId, 5);
  }
  /**
   * The list goes in as the value, matching evaluate, which casts the value to Collection for
   * codes 8 and 9.
   */
  public static BeanPredicate viewIdIn(List<Long> viewId)
  {
    return new BeanPredicate("Form_To_View", "VIEW_ID", viewId, 8);
  }
  public static BeanPredicate viewIdLessThanOrEqual(java.lang.Long viewId)
  {
    return new BeanPredicate("Form_To_View", "VIEW_ID", viewId, 6);
  }
  public static BeanPredicate viewIdLessThan(java.lang.Long viewId)
  {
    return new BeanPredicate("Form_To_View", "VIEW_ID", viewId, 7);
  }
  public static BeanPredicate viewIdNotEqual(java.lang.Long viewId)
  {
    return new BeanPredicate("Form_To_View", "VIEW_ID", viewId, 1);
  }
  public static BeanPredicate viewIdNotIn(List<Long> viewId)
  {
    return new BeanPredicate("Form_To_View", "VIEW_ID", viewId, 9);
  }
  public static BeanPredicate formIdEqual(java.lang.Long formId)
  {
    return new BeanPredicate("Form_To_View", "FORM_ID", formId, 0);
  }
  public static BeanPredicate formIdGreaterThanOrEqual(java.lang.Long formId)
  {
    return new BeanPredicate("Form_To_View", "FORM_ID", formId, 4);
  }
  public static BeanPredicate formIdGreaterThan(java.lang.Long formId)
  {
    return new BeanPredicate("Form_To_View", "FORM_ID", formId, 5);
  }
  public static BeanPredicate formIdIn(List<Long> formId)
  {
    return new BeanPredicate("Form_To_View", "FORM_ID", formId, 8);
  }
  public static BeanPredicate formIdLessThanOrEqual(java.lang.Long formId)
  {
    return new BeanPredicate("Form_To_View", "FORM_ID", formId, 6);
  }
  public static BeanPredicate formIdLessThan(java.lang.Long formId)
  {
    return new BeanPredicate("Form_To_View", "FORM_ID", formId, 7);
  }
  public static BeanPredicate formIdNotEqual(java.lang.Long formId)
  {
    return new BeanPredicate("Form_To_View", "FORM_ID", formId, 1);
  }
  public static BeanPredicate formIdNotIn(List<Long> formId)
  {
    return new BeanPredicate("Form_To_View", "FORM_ID", formId, 9);
  }
  /**
   * AppCreator_Views is the base table and Form_To_View the referencing table, joined on VIEW_ID
   * in both.
   */
  public static Join getViewIdJoin(int joinType)
  {
    String baseColumns[] = {"VIEW_ID"};
    String refColumns[] = {"VIEW_ID"};
    return new Join("AppCreator_Views", "Form_To_View",baseColumns, refColumns, joinType);
  }
  /**
   * Swaps the roles so that Form_To_View is the base and AppCreator_Views the referenced table.
   */
  public static Join getReversedViewIdJoin(int joinType)
  {
    String refColumns[] = {"VIEW_ID"};
    String baseColumns[] = {"VIEW_ID"};
    return new Join("Form_To_View", "AppCreator_Views",baseColumns, refColumns, joinType);
  }
  public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String baseColumns[] = {"VIEW_ID"};
    String refColumns[] = {"VIEW_ID"};
    // A null or empty alias gives a table without an alias, so one side can be aliased alone.
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("AppCreator_Views") : new Table("AppCreator_Views", baseTableAlias);  //No I18N
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_To_View") : new Table("Form_To_View", refTableAlias);  //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String refColumns[] = {"VIEW_ID"};
    String baseColumns[] = {"VIEW_ID"};
    // In the reversed form, baseTableAlias applies to Form_To_View and refTableAlias to
    // AppCreator_Views.
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("AppCreator_Views") : new Table("AppCreator_Views", refTableAlias); //No I18N
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_To_View") : new Table("Form_To_View", baseTableAlias); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Form is the base table and Form_To_View the referencing table, joined on FORM_ID.
   */
  public static Join getFormIdJoin(int joinType)
  {
    String baseColumns[] = {"FORM_ID"};
    String refColumns[] = {"FORM_ID"};
    return new Join("Form", "Form_To_View",baseColumns, refColumns, joinType);
  }
  public static Join getReversedFormIdJoin(int joinType)
  {
    String refColumns[] = {"FORM_ID"};
    String baseColumns[] = {"FORM_ID"};
    return new Join("Form_To_View", "Form",baseColumns, refColumns, joinType);
  }
  public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String baseColumns[] = {"FORM_ID"};
    String refColumns[] = {"FORM_ID"};
    // As in the VIEW_ID variant, a null or empty alias gives an unaliased table.
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form") : new Table("Form", baseTableAlias);  //No I18N
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_To_View") : new Table("Form_To_View", refTableAlias);  //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String refColumns[] = {"FORM_ID"};
    String baseColumns[] = {"FORM_ID"};
    // In the reversed form, baseTableAlias applies to Form_To_View and refTableAlias to Form.
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form") : new Table("Form", refTableAlias); //No I18N
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_To_View") : new Table("Form_To_View", baseTableAlias); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
