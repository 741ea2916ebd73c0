/*
 * Maps one row of the Form_Title table (a FORM_ID key plus add-record and edit-record title
 * strings) to an in-memory entity that belongs to an EntityDataSet. Rows come in through the two
 * update overloads and go out through get, toString and the externalized byte form, where
 * readExternal must read fields in the same order writeExternal writes them. After loading,
 * updateRelations resolves FORM_ID to a Form entity in the same data set and links the two there.
 * Static helpers build BeanPredicate filters, primary-key checks and Form/Form_Title joins, using
 * the same numeric operator codes that evaluate interprets.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Form_Title implements Entity,Externalizable {
  static final long serialVersionUID = -2125806191;

  /**
   * Lazily filled cache for hashCode(); -1 means not yet computed, and each constructor resets it
   * so a new object starts uncached.
   */
  private int hashCode = -1;

  private EntityDataSet parentDataSet;

  public Form_Title()
  {
    this.hashCode = -1;
  }

  public Form_Title(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies only the three column values; formIdBean is not carried over, so the copy has no Form
   * link until updateRelations runs against its own data set.
   */
  public Form_Title(EntityDataSet parentDataSet, Form_Title orgEntity)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.formId = orgEntity.getFormId();
    this.addRecordTitle = orgEntity.getAddRecordTitle();
    this.editRecordTitle = orgEntity.getEditRecordTitle();
  }
  /**
   * Key built from FORM_ID alone; two keys are equal exactly when their formId values match, and
   * the hash is computed once in the constructor from that same long.
   */
  public static class FormTitleEntityKey implements EntityKey{
    private final long formId;
    private final int hashCode;
    public FormTitleEntityKey(long formId){
      this.formId=formId;
      this.hashCode=Long.hashCode(formId);
    }
    @Override
    public boolean equals(Object object){
      if(this==object){
        return true;
      }
      else if(object!=null && getClass()==object.getClass()){
        FormTitleEntityKey passedEntityKey=(FormTitleEntityKey)object;
        if(this.formId!=passedEntityKey.formId)return false;
        return true;
      }
      else{
        return false;
      }
    }
    @Override
    public int hashCode(){
      return this.hashCode;
    }
    @Override
    public String toString(){
      // For a formId of 42 this gives "[42]".
      return "[" + this.formId+ "]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Form_Title(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    return "Form_Title";
  }

  @Override
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * formId is unboxed into the key's long, so calling this while formId is null throws
   * NullPointerException.
   */
  @Override
  public EntityKey getPrimaryKey() {
    return new FormTitleEntityKey(formId);
  }

  @Override
  public com.adventnet.persistence.Row getRowWithPK() {
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Form_Title");
    row.set("FORM_ID",formId);
    return row;
  }

  @Override
  public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
  {
    com.adventnet.ds.query.Criteria pkCriteria = null;
    com.adventnet.ds.query.Column FORM_IDColumn = new com.adventnet.ds.query.Column("Form_Title", "FORM_ID");
    // Operator 0 is the same code that evaluate and formIdEqual treat as equality.
    pkCriteria = new com.adventnet.ds.query.Criteria(FORM_IDColumn, this.formId, 0);
    return pkCriteria;
  }

  private static String[] pkColumns = {"FORM_ID"};

  /**
   * Hands out the shared static array itself, so a caller that writes into it also changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only when every name given is a key column: ("FORM_ID") and ("FORM_ID","FORM_ID") give
   * true, ("FORM_ID","ADD_RECORD_TITLE") gives false, and an empty argument list gives true
   * because the loop never runs.
   */
  public static boolean isPrimaryKey(java.lang.String... fields)
  {
    for(int i=0;i < fields.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns, fields[i]))
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public Object get(java.lang.String columnName)
  {
    if("FORM_ID".equals(columnName))
    {
      return getFormId();
    }
    else if("ADD_RECORD_TITLE".equals(columnName))
    {
      return getAddRecordTitle();
    }
    else if("EDIT_RECORD_TITLE".equals(columnName))
    {
      return getEditRecordTitle();
    }
    // Unknown column names also yield null, so callers cannot tell them from a column whose value
    // is null.
    return null;
  }

  public void setFormId(Long formId)
  {
    this.formId = formId;
  }
  public Long getFormId()
  {
    return this.formId;
  }
  public void setAddRecordTitle(String addRecordTitle)
  {
    this.addRecordTitle = addRecordTitle;
  }
  public String getAddRecordTitle()
  {
    return this.addRecordTitle;
  }
  public void setEditRecordTitle(String editRecordTitle)
  {
    this.editRecordTitle = editRecordTitle;
  }
  public String getEditRecordTitle()
  {
    return this.editRecordTitle;
  }
  public void setFormIdBean(Form formIdBean)
  {
    this.formIdBean = formIdBean;
  }
  public Form getFormIdBean()
  {
    return this.formIdBean;
  }
  private Long formId;

  private String addRecordTitle;

  private String editRecordTitle;

  private Form formIdBean;

  /**
   * Wraps the single key-equality predicate in an all-of predicate, so it matches only rows whose
   * FORM_ID equals the given value.
   */
  public static Predicate getPKPredicate(Long formId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { formIdEqual(formId)});
  }

  @Override
  public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
  {
    // A null row is ignored and leaves the entity unchanged.
    if(row == null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All three columns are overwritten, including with null when the row holds none; a value of
    // another type fails the cast with ClassCastException.
    setFormId((Long) row.get("FORM_ID"));
    setAddRecordTitle((String) row.get("ADD_RECORD_TITLE"));
    setEditRecordTitle((String) row.get("EDIT_RECORD_TITLE"));
  }

  @Override
  public void update(EntityRow row) throws SQLException {
    if(row==null){
      return;
    }
    else if(!row.getTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    else if(row.allColumnValuesPresent()){
      this.setFormId((Long)row.get(0));
      this.setAddRecordTitle((String)row.get(1));
      this.setEditRecordTitle((String)row.get(2));
    }
    else{
      // On a partial row only the columns that are present are assigned, so the rest keep their
      // current values.
      if(row.isColumnValuePresent(0))this.setFormId((Long)row.get(0));
      if(row.isColumnValuePresent(1))this.setAddRecordTitle((String)row.get(1));
      if(row.isColumnValuePresent(2))this.setEditRecordTitle((String)row.get(2));
    }

  }

  /**
   * Needs parentDataSet to be set whenever formId is non-null; with a null formId, or when no
   * matching Form is found, nothing changes and any earlier formIdBean stays in place.
   */
  @Override
  public void updateRelations()
  {
    Entity entity = null;
    if(formId != null)
    {
      // Looks the Form up directly by its key when FORM_ID is Form's whole primary key, and
      // otherwise falls back to scanning with an equality predicate.
      if(Form.isPrimaryKey("FORM_ID"))
      {
        Form.FormEntityKey key = new Form.FormEntityKey(formId);
        entity = (Entity)parentDataSet.getEntity("Form",key);
      }
      else
      {
        BeanPredicate pred = Form.formIdEqual(formId);
        entity = parentDataSet.getEntity(pred);
      }
    }
    if(entity != null)
    {
      this.setFormIdBean((Form)entity);
      // Records the link in the data set's relation index under the FORM_ID column, so the Form
      // side can find this entity again.
      parentDataSet.updateRelationIndex(entity,this, "FORM_ID");
    }
  }

  /**
   * Returns false for an unknown column and for any operator with no case here, including 2 and 3
   * everywhere and 10 to 13 on FORM_ID. For example, evaluate("ADD_RECORD_TITLE", "Add", 10) calls
   * startsWith on the current title.
   */
  @Override
  public boolean evaluate(java.lang.String columnName, Object value, int operator)
  {
    if("FORM_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
          return BeanPredicateUtil.equal(this.getFormId(), value);
        case 1 :
          return BeanPredicateUtil.notEqual(this.getFormId(), value);
        case 4 :
          // Range operators cast value to Long, and operators 8 and 9 cast it to Collection, so a
          // value of another type throws ClassCastException.
          return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long) value);
        case 5 :
          return BeanPredicateUtil.greaterThan(this.getFormId(), (Long) value);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long) value);
        case 7 :
          return BeanPredicateUtil.lessThan(this.getFormId(), (Long) value);
        case 8 :
          return BeanPredicateUtil.in(this.getFormId(), (java.util.Collection) value);
        case 9 :
          return BeanPredicateUtil.notIn(this.getFormId(), (java.util.Collection) value);
      }
    }
    else if("ADD_RECORD_TITLE".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
          return BeanPredicateUtil.equal(this.getAddRecordTitle(), value);
        case 1 :
          return BeanPredicateUtil.notEqual(this.getAddRecordTitle(), value);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getAddRecordTitle(), (String) value);
        case 5 :
          return BeanPredicateUtil.greaterThan(this.getAddRecordTitle(), (String) value);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getAddRecordTitle(), (String) value);
        case 7 :
          return BeanPredicateUtil.lessThan(this.getAddRecordTitle(), (String) value);
        case 8 :
          return BeanPredicateUtil.in(this.getAddRecordTitle(), (java.util.Collection) value);
        case 9 :
          return BeanPredicateUtil.notIn(this.getAddRecordTitle(), (java.util.Collection) value);
        case 10 :
          return BeanPredicateUtil.startsWith(this.getAddRecordTitle(), (String) value);
        case 11 :
          return BeanPredicateUtil.endsWith(this.getAddRecordTitle(), (String) value);
        case 12 :
          return BeanPredicateUtil.contains(this.getAddRecordTitle(), (String) value);
        case 13 :
          return BeanPredicateUtil.notContains(this.getAddRecordTitle(), (String) value);
      }
    }
    else if("EDIT_RECORD_TITLE".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
          return BeanPredicateUtil.equal(this.getEditRecordTitle(), value);
        case 1 :
          return BeanPredicateUtil.notEqual(this.getEditRecordTitle(), value);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getEditRecordTitle(), (String) value);
        case 5 :
          return BeanPredicateUtil.greaterThan(this.getEditRecordTitle(), (String) value);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getEditRecordTitle(), (String) value);
        case 7 :
          return BeanPredicateUtil.lessThan(this.getEditRecordTitle(), (String) value);
        case 8 :
          return BeanPredicateUtil.in(this.getEditRecordTitle(), (java.util.Collection) value);
        case 9 :
          return BeanPredicateUtil.notIn(this.getEditRecordTitle(), (java.util.Collection) value);
        case 10 :
          return BeanPredicateUtil.startsWith(this.getEditRecordTitle(), (String) value);
        case 11 :
          return BeanPredicateUtil.endsWith(this.getEditRecordTitle(), (String) value);
        case 12 :
          return BeanPredicateUtil.contains(this.getEditRecordTitle(), (String) value);
        case 13 :
          return BeanPredicateUtil.notContains(this.getEditRecordTitle(), (String) value);
      }
    }
    return false;
  }

  /**
   * Identity depends on formId alone: two entities with the same formId but different titles are
   * equal, and two entities whose formId is null are also equal. instanceof lets subclass
   * instances compare equal too.
   */
  @Override
  public boolean equals(Object object)
  {

    if(object == null)
    {
      return false;
    }
    else if(this == object)
    {
      return true;
    }
    if(!(object instanceof Form_Title))
    {
      return false;
    }
    Form_Title passedForm_Title = (Form_Title) object;
    boolean isPassedFormIdNull = passedForm_Title.getFormId() == null;
    boolean isThisFormIdNull = this.formId == null;
    if(isPassedFormIdNull || isThisFormIdNull)
    {
      if(isPassedFormIdNull != isThisFormIdNull)
      {
        return false;
      }
    }
    else if(!(passedForm_Title.getFormId().equals(this.formId)))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Computed on the first call that sees a non-null formId and then reused. For formId 7,
    // Long.hashCode gives 7, so the result is -1 + 7 = 6. While formId is null, -1 is returned on
    // every call.
    if(this.hashCode == -1)
    {
      if(this.formId != null) 
        this.hashCode = this.hashCode + this.formId.hashCode();
    }
    return this.hashCode;
  }

  @Override
  public java.lang.String toString()
  {
    // For formId 5 with only the add title set, this produces
    // "Form_Title={FORM_ID=5,ADD_RECORD_TITLE=Add,EDIT_RECORD_TITLE=null}".
    String EQUAL = "=";
    String COMMA = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(EQUAL);
    sb.append("{");
    sb.append("FORM_ID").append(EQUAL).append(getFormId());
    sb.append(COMMA);
    sb.append("ADD_RECORD_TITLE").append(EQUAL).append(getAddRecordTitle());
    sb.append(COMMA);
    sb.append("EDIT_RECORD_TITLE").append(EQUAL).append(getEditRecordTitle());
    sb.append("}");
    return sb.toString();
  }

  // Each field is preceded by a marker byte: 112 for null, 115 for a present value.
  @Override
  public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
  {
    if(formId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(formId);
    }
    if(addRecordTitle == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      // writeUTF throws UTFDataFormatException when the string's modified UTF-8 form is longer
      // than 65535 bytes.
      out.writeUTF(addRecordTitle);
    }
    if(editRecordTitle == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeUTF(editRecordTitle);
    }
  }

  /**
   * Must read the fields in the order writeExternal wrote them: formId, then add title, then edit
   * title. Any marker other than 112 is taken as a present value. parentDataSet and formIdBean are
   * not restored, so they stay null until they are set again.
   */
  @Override
  public void readExternal(java.io.ObjectInput in) throws java.io.IOException,ClassNotFoundException
  {
    if(in.readByte() != 112)
    {
      this.formId = in.readLong();
    }
    if(in.readByte() != 112)
    {
      this.addRecordTitle = (String) in.readUTF();
    }
    if(in.readByte() != 112)
    {
      this.editRecordTitle = (String) in.readUTF();
    }
  }

  /**
   * Operator codes in these factories match evaluate's switch: 0 equal, 1 not equal, 4 at least, 5
   * greater, 6 at most, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 does
   * not contain.
   */
  public static BeanPredicate formIdEqual(Long value)
  {
    return new BeanPredicate("Form_Title","FORM_ID",value,0);
  }

  public static BeanPredicate formIdGreaterThanOrEqual(Long value)
  {
    return new BeanPredicate("Form_Title","FORM_ID",value,4);
  }

  public static BeanPredicate formIdGreaterThan(Long value)
  {
    return new BeanPredicate("Form_Title","FORM_ID",value,5);
  }

  /**
   * The list is passed unchanged as the value, and evaluate later reads it as a Collection under
   * operator 8.
   */
  public static BeanPredicate formIdIn(List<Long> value)
  {
    return new BeanPredicate("Form_Title","FORM_ID",value,8);
  }

  public static BeanPredicate formIdLessThanOrEqual(Long value)
  {
    return new BeanPredicate("Form_Title","FORM_ID",value,6);
  }

  public static BeanPredicate formIdLessThan(Long value)
  {
    return new BeanPredicate("Form_Title","FORM_ID",value,7);
  }

  public static BeanPredicate formIdNotEqual(Long value)
  {
    return new BeanPredicate("Form_Title","FORM_ID",value,1);
  }

  public static BeanPredicate formIdNotIn(List<Long> value)
  {
    return new BeanPredicate("Form_Title","FORM_ID",value,9);
  }

  /**
   * Text-match operators 10 to 13 are offered only for the two title columns, because evaluate
   * handles them only there.
   */
  public static BeanPredicate addRecordTitleContains(String value)
  {
    return new BeanPredicate("Form_Title","ADD_RECORD_TITLE",value,12);
  }

  public static BeanPredicate addRecordTitleEndsWith(String value)
  {
    return new BeanPredicate("Form_Title","ADD_RECORD_TITLE",value,11);
  }

  public static BeanPredicate addRecordTitleNotContains(String value)
  {
    return new BeanPredicate("Form_Title","ADD_RECORD_TITLE",value,13);
  }

  public static BeanPredicate addRecordTitleStartsWith(String value)
  {
    return new BeanPredicate("Form_Title","ADD_RECORD_TITLE",value,10);
  }

  public static BeanPredicate addRecordTitleEqual(String value)
  {
    return new BeanPredicate("Form_Title","ADD_RECORD_TITLE",value,0);
  }

  public static BeanPredicate addRecordTitleIn(List<String> value)
  {
    return new BeanPredicate("Form_Title","ADD_RECORD_TITLE",value,8);
  }

  public static BeanPredicate addRecordTitleNotEqual(String value)
  {
    return new BeanPredicate("Form_Title","ADD_RECORD_TITLE",value,1);
  }

  public static BeanPredicate addRecordTitleNotIn(List<String> value)
  {
    return new BeanPredicate("Form_Title","ADD_RECORD_TITLE",value,9);
  }

  public static BeanPredicate editRecordTitleContains(String value)
  {
    return new BeanPredicate("Form_Title","EDIT_RECORD_TITLE",value,12);
  }

  public static BeanPredicate editRecordTitleEndsWith(String value)
  {
    return new BeanPredicate("Form_Title","EDIT_RECORD_TITLE",value,11);
  }

  public static BeanPredicate editRecordTitleNotContains(String value)
  {
    return new BeanPredicate("Form_Title","EDIT_RECORD_TITLE",value,13);
  }

  public static BeanPredicate editRecordTitleStartsWith(String value)
  {
    return new BeanPredicate("Form_Title","EDIT_RECORD_TITLE",value,10);
  }

  public static BeanPredicate editRecordTitleEqual(String value)
  {
    return new BeanPredicate("Form_Title","EDIT_RECORD_TITLE",value,0);
  }

  public static BeanPredicate editRecordTitleIn(List<String> value)
  {
    return new BeanPredicate("Form_Title","EDIT_RECORD_TITLE",value,8);
  }

  public static BeanPredicate editRecordTitleNotEqual(String value)
  {
    return new BeanPredicate("Form_Title","EDIT_RECORD_TITLE",value,1);
  }

  public static BeanPredicate editRecordTitleNotIn(List<String> value)
  {
    return new BeanPredicate("Form_Title","EDIT_RECORD_TITLE",value,9);
  }

  /**
   * Form is the source table and Form_Title the referred one, joined on FORM_ID = FORM_ID;
   * joinType is passed straight to Join.
   */
  public static Join getFormIdJoin(int joinType)
  {
    String[] sourceColumns = {"FORM_ID"};
    String[] referredColumns = {"FORM_ID"};
    return new Join("Form", "Form_Title", sourceColumns, referredColumns, joinType);
  }

  /**
   * Same column pairing as getFormIdJoin, but with Form_Title as the source and Form as the
   * referred table.
   */
  public static Join getReversedFormIdJoin(int joinType)
  {
    String[] referredColumns = {"FORM_ID"};
    String[] sourceColumns = {"FORM_ID"};
    return new Join("Form_Title", "Form", sourceColumns, referredColumns, joinType);
  }

  public static Join getFormIdJoin(int joinType,String sourceTableAlias,String referredTableAlias)
  {
    String[] sourceColumns = {"FORM_ID"};
    String[] referredColumns = {"FORM_ID"};
    // A null or empty alias falls back to the bare table name, so each alias can be left out on
    // its own.
    Table sourceTable = (sourceTableAlias != null && !sourceTableAlias.isEmpty()) ? new Table("Form",sourceTableAlias) : new Table("Form");
    Table referredTable = (referredTableAlias != null && !referredTableAlias.isEmpty()) ? new Table("Form_Title",referredTableAlias) : new Table("Form_Title");
    return new Join(sourceTable,referredTable, sourceColumns, referredColumns, joinType);
  }

  public static Join getReversedFormIdJoin(int joinType,String sourceTableAlias,String referredTableAlias)
  {
    String[] referredColumns = {"FORM_ID"};
    String[] sourceColumns = {"FORM_ID"};
    // Here the aliases follow the reversed roles: sourceTableAlias names Form_Title and
    // referredTableAlias names Form.
    Table referredTable = (referredTableAlias != null && !referredTableAlias.isEmpty()) ? new Table("Form",referredTableAlias) : new Table("Form");
    Table sourceTable = (sourceTableAlias != null && !sourceTableAlias.isEmpty()) ? new Table("Form_Title",sourceTableAlias) : new Table("Form_Title");
    return new Join(sourceTable,referredTable, sourceColumns, referredColumns, joinType);
  }

}
