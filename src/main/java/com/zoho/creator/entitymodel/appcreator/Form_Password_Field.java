/*
 * Maps one row of the Form_Password_Field table to a Java object keyed by FORM_COMPONENT_ID, with
 * NEED_CONFIRMATION and CONFIRMATION_LABEL as its other columns. The update methods fill the
 * fields from a Row or from a positional EntityRow. updateRelations then uses the owning
 * EntityDataSet to attach the Form_Text_Field row that has the same FORM_COMPONENT_ID. The static
 * factories build BeanPredicate objects from operator codes, and evaluate answers those same codes
 * against this instance. Equality, hashing and the key objects use only FORM_COMPONENT_ID, while
 * writeExternal and readExternal move the three column values with a null-marker byte before each
 * one.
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

/**
 * This class <code>Form_Password_Field</code> represents the table <code>Form_Password_Field</code> in the database.
 * This is a bean class of a row in the table.
 * This class can be used to collect the data as Java Objects or to get the data from the database.
 * The value to the fields in this class must be set as per the description in the database.
 * The values set to the fields of this class are then extracted to process according to the required operation.
 */
public class Form_Password_Field implements Entity,Externalizable  {
  /**
   * Cached result of hashCode(), where -1 means not yet computed. Every constructor starts it at
   * -1, and once hashCode() stores a value, later calls reuse it.
   */
  private int hashCode= -1;
  /**
   * Data set this entity belongs to. updateRelations calls it without a null check, so it must be
   * set whenever formComponentId is non-null and relations are resolved.
   */
  private EntityDataSet parentDataSet;

  static final long serialVersionUID = 1271864093L;
  public Form_Password_Field() {
    hashCode= -1;
  }

  public Form_Password_Field(EntityDataSet parentDataSet) {
    this.parentDataSet= parentDataSet;
    this.hashCode= -1;
  }

  /**
   * Copies only the three column values into an entity owned by the given data set. The resolved
   * formComponentIdBean and the cached hash are not carried over, so updateRelations must run
   * again on the copy to restore the link.
   */
  public Form_Password_Field(EntityDataSet parentDataSet, Form_Password_Field passedForm_Password_Field) {
    this.parentDataSet= parentDataSet;
    this.hashCode= -1;
		this.formComponentId= passedForm_Password_Field.getFormComponentId();
		this.needConfirmation= passedForm_Password_Field.getNeedConfirmation();
		this.confirmationLabel= passedForm_Password_Field.getConfirmationLabel();
  }

  /**
   * Lookup key used by the data set. Two keys are equal exactly when their formComponentId values
   * match, and the hash is computed once in the constructor because the id is final.
   */
  public static class FormPasswordFieldEntityKey implements EntityKey {

    private final long formComponentId;
    private final int hashCode;

    public FormPasswordFieldEntityKey(long formComponentId) {
      this.formComponentId = formComponentId;
      // Long.hashCode folds the upper and lower 32 bits together with XOR, so small ids such as 5
      // hash to 5.
      this.hashCode= Long.hashCode(formComponentId);
    }

    
    public boolean equals(Object object) {
      if (this == object) return true;
      if (object == null || getClass() != object.getClass()) return false;

      FormPasswordFieldEntityKey passedEntityKey = (FormPasswordFieldEntityKey) object;

      if (this.formComponentId != passedEntityKey.formComponentId) return false;
            
      return true;
    }

    
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString()
    {
      // Renders the key as its id in brackets, for example [5].
      return "["+this.formComponentId+"]";
    }
  }

  /**
   * Delegates to the copy constructor, so the copy has the same column values but no related
   * Form_Text_Field bean.
   */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Form_Password_Field(parentDataSet,this);
  }

  public String getTableNameInDataBase() {
    return "Form_Password_Field";
  }

  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The key constructor takes a primitive long, so the Long field is unboxed here and a null
   * formComponentId throws NullPointerException.
   */
  public EntityKey getPrimaryKey() {
    return new FormPasswordFieldEntityKey(this.formComponentId);
  }
  /**
   * Builds a Row that carries only the key column, enough to identify this record without its
   * other values.
   */
  public Row getRowWithPK() {
    Row row= new Row("Form_Password_Field");
    row.set("FORM_COMPONENT_ID",this.formComponentId);
    return row;
  }

  /**
   * Matches the single key column against this entity's formComponentId. No other column takes
   * part in the criteria.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria= null;
    Column FORM_COMPONENT_IDColumn=new Column("Form_Password_Field", "FORM_COMPONENT_ID");
    pkCriteria =new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0);
    return pkCriteria;
  }

  /**
   * The only key column. getPKColumnDetails returns this same array, so a caller that writes into
   * it changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns={"FORM_COMPONENT_ID"};
  private Long formComponentId;
  private Boolean needConfirmation;
  private String confirmationLabel;
  /**
   * Form_Text_Field row that shares this entity's FORM_COMPONENT_ID, as found by updateRelations.
   * It is not copied, serialized, compared in equals or included in toString.
   */
  private Form_Text_Field formComponentIdBean;

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }
  /**
   * Returns true only if every name passed is a key column. For example, ("FORM_COMPONENT_ID")
   * gives true and ("FORM_COMPONENT_ID", "NEED_CONFIRMATION") gives false. A call with no
   * arguments also gives true, because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * This method is used to get the value of the field with the column name given in the argument.
  */
  public Object get(String columnName) {
    if("FORM_COMPONENT_ID".equals(columnName)) {
      return getFormComponentId();
    }
    if("NEED_CONFIRMATION".equals(columnName)) {
      return getNeedConfirmation();
    }
    if("CONFIRMATION_LABEL".equals(columnName)) {
      return getConfirmationLabel();
    }
    return null;
  }
  /**
   * This method sets the value of field <code>formComponentId</code>
   * @return void
  */
  public void  setFormComponentId( Long formComponentId) { 
    this.formComponentId = formComponentId;
  }
  /**
   * This method returns the stored value of field <code>formComponentId</code>
   * @return Long
  */
  public Long getFormComponentId() {
    return this.formComponentId;
  }
  /**
   * This method sets the value of field <code>needConfirmation</code>
   * @return void
  */
  public void  setNeedConfirmation( Boolean needConfirmation) { 
    this.needConfirmation = needConfirmation;
  }
  /**
   * This method returns the stored value of field <code>needConfirmation</code>
   * @return Boolean
  */
  public Boolean getNeedConfirmation() {
    return this.needConfirmation;
  }
  /**
   * This method sets the value of field <code>confirmationLabel</code>
   * @return void
  */
  public void  setConfirmationLabel( String confirmationLabel) { 
    this.confirmationLabel = confirmationLabel;
  }
  /**
   * This method returns the stored value of field <code>confirmationLabel</code>
   * @return String
  */
  public String getConfirmationLabel() {
    return this.confirmationLabel;
  }
  /**
   * This method sets the value of fk entity <code>formComponentIdBean</code>
   * @return void
  */
  public void setFormComponentIdBean(Form_Text_Field formComponentIdBean) {
    this.formComponentIdBean = formComponentIdBean;
  }
  /**
   * This method returns the value of fk entity <code>formComponentIdBean</code>
   * @return Form_Text_Field
  */
  public Form_Text_Field getFormComponentIdBean() {
    return this.formComponentIdBean;
  }
  /**
   * Wraps the single equality predicate in an all-of predicate, so the result holds exactly when
   * formComponentIdEqual(formComponentId) holds.
   */
  public static Predicate getPKPredicate(Long formComponentId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { Form_Password_Field.formComponentIdEqual(formComponentId) });
  }

  /**
   * This method gets the value of the row and set the value to the fields of this class.
   */
  public void update( Row row) throws DataAccessException,IllegalArgumentException {
    if(row == null) {
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
      throw new java.lang.IllegalArgumentException("Tablenames do not match");
    }
    this.setFormComponentId((java.lang.Long)row.get("FORM_COMPONENT_ID"));
    this.setNeedConfirmation((java.lang.Boolean)row.get("NEED_CONFIRMATION"));
    this.setConfirmationLabel((java.lang.String)row.get("CONFIRMATION_LABEL"));
  }

  /**
   * Reads columns by position: 0 is FORM_COMPONENT_ID, 1 is NEED_CONFIRMATION and 2 is
   * CONFIRMATION_LABEL. When the row is partial, only the present positions are written. For
   * example, a row holding only position 2 changes the label and keeps the current id and flag.
   */
  public void update(EntityRow row) throws SQLException {
    if(row == null) {
      return;
    }
    if (!row.getTableName().equals(this.getTableNameInDataBase())) {
      throw new java.lang.IllegalArgumentException("Table names do not match");
    }
    if (row.allColumnValuesPresent()) {
      this.setFormComponentId((java.lang.Long)row.get(0));
      this.setNeedConfirmation((java.lang.Boolean)row.get(1));
      this.setConfirmationLabel((java.lang.String)row.get(2));
    }
    else {
      if (row.isColumnValuePresent(0)) {
        this.setFormComponentId((java.lang.Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        this.setNeedConfirmation((java.lang.Boolean)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        this.setConfirmationLabel((java.lang.String)row.get(2));
      }
    }
  }

  /**
   * Finds the Form_Text_Field with the same FORM_COMPONENT_ID. A direct key lookup is used when
   * that column is Form_Text_Field's key, and a predicate search otherwise. When a match is found,
   * the bean is set and the data set records the relation on FORM_COMPONENT_ID. When the id is
   * null or nothing matches, the existing bean is left unchanged.
   */
  public void updateRelations() {
    Form_Text_Field formPasswordFieldFkEntity=null;
    if(this.formComponentId != null) {
      if(Form_Text_Field.isPrimaryKey("FORM_COMPONENT_ID")) {
        Form_Text_Field.FormTextFieldEntityKey formTextFieldFkentityKey= new Form_Text_Field.FormTextFieldEntityKey(this.formComponentId);
        formPasswordFieldFkEntity=(Form_Text_Field) parentDataSet.getEntity("Form_Text_Field", formTextFieldFkentityKey);
      }
      else {
        BeanPredicate formPasswordFieldFkPredicate=Form_Text_Field.formComponentIdEqual(this.formComponentId);
        formPasswordFieldFkEntity=(Form_Text_Field) parentDataSet.getEntity(formPasswordFieldFkPredicate);
      }
    }
    if(formPasswordFieldFkEntity != null){
      this.setFormComponentIdBean(formPasswordFieldFkEntity);
      parentDataSet.updateRelationIndex(formPasswordFieldFkEntity,this,"FORM_COMPONENT_ID");
    }
  }
  /**
   * Uses the same operator codes as the static factories below, for example 0 with
   * formComponentIdEqual and 12 with confirmationLabelContains. A column and code pair that no
   * branch handles returns false rather than throwing. Examples are code 2 or 3 on any column,
   * code 10 on FORM_COMPONENT_ID, and code 4 on NEED_CONFIRMATION. The ordering codes cast value
   * to Long, so a value of another type throws ClassCastException.
   */
  public boolean evaluate(String columnName,Object value,int operator) {
    if("FORM_COMPONENT_ID".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getFormComponentId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getFormComponentId(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)value);
        default:
          break;
      }
    }
    else if("NEED_CONFIRMATION".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getNeedConfirmation(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getNeedConfirmation(), value);
        case 8:
          return BeanPredicateUtil.in(this.getNeedConfirmation(), (Collection<Boolean>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getNeedConfirmation(), (Collection<Boolean>) value);
        default:
          break;
      }
    }
    else if("CONFIRMATION_LABEL".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getConfirmationLabel(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getConfirmationLabel(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getConfirmationLabel(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getConfirmationLabel(), (String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getConfirmationLabel(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getConfirmationLabel(), (String) value);
        case 8:
          return BeanPredicateUtil.in(this.getConfirmationLabel(), (Collection<String>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getConfirmationLabel(), (Collection<String>) value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getConfirmationLabel(), (String) value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getConfirmationLabel(), (String) value);
        case 12:
          return BeanPredicateUtil.contains(this.getConfirmationLabel(), (String) value);
        case 13:
          return BeanPredicateUtil.notContains(this.getConfirmationLabel(), (String) value);
        default:
          break;
      }
    }
    return false;
  }

  /**
  * This method overrides the {@link Object#equals(Object)} method in Object class.
  */
  public boolean equals(Object object) {
    if(object == null) {
      return false;
    }
    if(this == object) {
      return true;
    }
    if(!(object instanceof Form_Password_Field)) {
      return false;
    }
    boolean isPassedFormComponentIdNull,isThisFormComponentIdNull;
    Form_Password_Field passedForm_Password_Field= (Form_Password_Field)object;
    isPassedFormComponentIdNull=passedForm_Password_Field.getFormComponentId()==null;
    isThisFormComponentIdNull=formComponentId==null;
    if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
      if(!(passedForm_Password_Field.getFormComponentId().equals(formComponentId))) {
        return false;
      }
    }
    else if(isPassedFormComponentIdNull!=isThisFormComponentIdNull) {
      return false;
    }
    return true;
  }

  /**
  * This method overrides the {@link Object#hashCode()} method in Object class.
  */
  public int hashCode() {
    if(this.hashCode != -1 || formComponentId==null) {
      return this.hashCode;
    }
    hashCode=hashCode+formComponentId.hashCode();
    return this.hashCode;
  }

  /**
  * This method overrides the {@link Object#toString()} method in Object class.
  */
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase()).append(equal).append('{');
    sb.append("FORM_COMPONENT_ID").append(equal).append(this.getFormComponentId()).append(comma);
    sb.append("NEED_CONFIRMATION").append(equal).append(this.getNeedConfirmation()).append(comma);
    sb.append("CONFIRMATION_LABEL").append(equal).append(this.getConfirmationLabel());
    sb.append('}');
    return sb.toString();
  }

  /**
  * This method is used to write an instance of the class as a serialized object
  */
  public void writeExternal(ObjectOutput out) throws IOException {
    if(this.formComponentId==null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.formComponentId);
    }
    if(this.needConfirmation==null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeBoolean(this.needConfirmation);
    }
    if(this.confirmationLabel==null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeUTF(this.confirmationLabel);
    }
  }
  /**
  * This method is used to read and construct an instance of the class from the serialized object
  */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
    boolean isFormComponentIdNull= in.readByte()=='p'; 
    if(!isFormComponentIdNull) {
      this.formComponentId= in.readLong();
    }
    boolean isNeedConfirmationNull= in.readByte()=='p'; 
    if(!isNeedConfirmationNull) {
      this.needConfirmation= in.readBoolean();
    }
    boolean isConfirmationLabelNull= in.readByte()=='p'; 
    if(!isConfirmationLabelNull) {
      this.confirmationLabel= in.readUTF();
    }
  }
  /**
   * Each factory pairs one column with the operator code that evaluate maps to the matching
   * comparison. The In and NotIn variants take a List, which evaluate treats as a Collection.
   */
  public static BeanPredicate formComponentIdEqual( Long formComponentId) {
    return new BeanPredicate("Form_Password_Field", "FORM_COMPONENT_ID",formComponentId, 0);
  }

  public static BeanPredicate formComponentIdGreaterThanOrEqual( Long formComponentId) {
    return new BeanPredicate("Form_Password_Field", "FORM_COMPONENT_ID",formComponentId, 4);
  }

  public static BeanPredicate formComponentIdGreaterThan( Long formComponentId) {
    return new BeanPredicate("Form_Password_Field", "FORM_COMPONENT_ID",formComponentId, 5);
  }

  public static BeanPredicate formComponentIdIn( List<Long> formComponentId) {
    return new BeanPredicate("Form_Password_Field", "FORM_COMPONENT_ID",formComponentId, 8);
  }

  public static BeanPredicate formComponentIdLessThanOrEqual( Long formComponentId) {
    return new BeanPredicate("Form_Password_Field", "FORM_COMPONENT_ID",formComponentId, 6);
  }

  public static BeanPredicate formComponentIdLessThan( Long formComponentId) {
    return new BeanPredicate("Form_Password_Field", "FORM_COMPONENT_ID",formComponentId, 7);
  }

  public static BeanPredicate formComponentIdNotEqual( Long formComponentId) {
    return new BeanPredicate("Form_Password_Field", "FORM_COMPONENT_ID",formComponentId, 1);
  }

  public static BeanPredicate formComponentIdNotIn( List<Long> formComponentId) {
    return new BeanPredicate("Form_Password_Field", "FORM_COMPONENT_ID",formComponentId, 9);
  }

  /**
   * The flag has factories only for the four codes that evaluate supports on it.
   */
  public static BeanPredicate needConfirmationEqual( Boolean needConfirmation) {
    return new BeanPredicate("Form_Password_Field", "NEED_CONFIRMATION",needConfirmation, 0);
  }

  public static BeanPredicate needConfirmationIn( List<Boolean> needConfirmation) {
    return new BeanPredicate("Form_Password_Field", "NEED_CONFIRMATION",needConfirmation, 8);
  }

  public static BeanPredicate needConfirmationNotEqual( Boolean needConfirmation) {
    return new BeanPredicate("Form_Password_Field", "NEED_CONFIRMATION",needConfirmation, 1);
  }

  public static BeanPredicate needConfirmationNotIn( List<Boolean> needConfirmation) {
    return new BeanPredicate("Form_Password_Field", "NEED_CONFIRMATION",needConfirmation, 9);
  }

  public static BeanPredicate confirmationLabelContains( String confirmationLabel) {
    return new BeanPredicate("Form_Password_Field", "CONFIRMATION_LABEL",confirmationLabel, 12);
  }

  public static BeanPredicate confirmationLabelEndsWith( String confirmationLabel) {
    return new BeanPredicate("Form_Password_Field", "CONFIRMATION_LABEL",confirmationLabel, 11);
  }

  public static BeanPredicate confirmationLabelNotContains( String confirmationLabel) {
    return new BeanPredicate("Form_Password_Field", "CONFIRMATION_LABEL",confirmationLabel, 13);
  }

  public static BeanPredicate confirmationLabelStartsWith( String confirmationLabel) {
    return new BeanPredicate("Form_Password_Field", "CONFIRMATION_LABEL",confirmationLabel, 10);
  }

  public static BeanPredicate confirmationLabelEqual( String confirmationLabel) {
    return new BeanPredicate("Form_Password_Field", "CONFIRMATION_LABEL",confirmationLabel, 0);
  }

  public static BeanPredicate confirmationLabelIn( List<String> confirmationLabel) {
    return new BeanPredicate("Form_Password_Field", "CONFIRMATION_LABEL",confirmationLabel, 8);
  }

  public static BeanPredicate confirmationLabelNotEqual( String confirmationLabel) {
    return new BeanPredicate("Form_Password_Field", "CONFIRMATION_LABEL",confirmationLabel, 1);
  }

  public static BeanPredicate confirmationLabelNotIn( List<String> confirmationLabel) {
    return new BeanPredicate("Form_Password_Field", "CONFIRMATION_LABEL",confirmationLabel, 9);
  }

  /**
   * Joins Form_Text_Field as the base table to Form_Password_Field as the referencing table, with
   * FORM_COMPONENT_ID on both sides.
   */
  public static Join getFormComponentIdJoin( int joinType ) {
    String[] baseColumns={"FORM_COMPONENT_ID"};
    String[] refColumns={"FORM_COMPONENT_ID"};
    Join Form_Password_Field_Form_Text_FieldJoin = new Join("Form_Text_Field","Form_Password_Field",baseColumns,refColumns, joinType);
    return Form_Password_Field_Form_Text_FieldJoin;
  }

  /**
   * Swaps the table roles of getFormComponentIdJoin, making Form_Password_Field the base table.
   */
  public static Join getReversedFormComponentIdJoin( int joinType ) {
    String[] refColumns ={"FORM_COMPONENT_ID"};
    String[] baseColumns={"FORM_COMPONENT_ID"};
    Join Form_Password_Field_Form_Text_FieldJoin = new Join("Form_Password_Field","Form_Text_Field",baseColumns ,refColumns, joinType);
    return Form_Password_Field_Form_Text_FieldJoin;
  }

  /**
   * A null or empty alias falls back to the plain table name, so each alias can be given
   * independently of the other.
   */
  public static Join getFormComponentIdJoin( int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns={"FORM_COMPONENT_ID"};
    String[] refColumns={"FORM_COMPONENT_ID"};
    Table baseTable = baseTableAlias ==null || baseTableAlias.isEmpty() ? new Table("Form_Text_Field") : new Table("Form_Text_Field",baseTableAlias);
    Table refTable  = refTableAlias ==null || refTableAlias.isEmpty() ? new Table("Form_Password_Field") : new Table("Form_Password_Field",refTableAlias); 
    Join Form_Password_Field_Form_Text_FieldJoin = new Join(baseTable,refTable,baseColumns,refColumns, joinType);
    return Form_Password_Field_Form_Text_FieldJoin;
  }

  /**
   * Same as the reversed join above with optional aliases. Here baseTableAlias applies to
   * Form_Password_Field and refTableAlias applies to Form_Text_Field.
   */
  public static Join getReversedFormComponentIdJoin( int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns ={"FORM_COMPONENT_ID"};
    String[] baseColumns={"FORM_COMPONENT_ID"};
    Table refTable= refTableAlias ==null || refTableAlias.isEmpty() ? new Table("Form_Text_Field") : new Table("Form_Text_Field",refTableAlias);
    Table baseTable=  baseTableAlias ==null || baseTableAlias.isEmpty() ? new Table("Form_Password_Field") : new Table("Form_Password_Field",baseTableAlias);
    Join Form_Password_Field_Form_Text_FieldJoin = new Join(baseTable,refTable,baseColumns ,refColumns, joinType);
    return Form_Password_Field_Form_Text_FieldJoin;
  }

}
