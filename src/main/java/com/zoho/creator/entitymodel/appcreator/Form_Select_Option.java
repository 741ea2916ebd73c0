/*
 * Represents one row of the Form_Select_Option table as an in-memory entity with four column
 * fields. The fields are filled from a persistence Row or an EntityRow, read back by column name
 * through get and evaluate, and written and read through Externalizable in a fixed field order.
 * Identity rests on OPTION_ID alone: the nested key, equals, hashCode, getRowWithPK and
 * getPrimaryKeyCriteria all use just that column. The entity belongs to an EntityDataSet, given at
 * construction or through setParentDataSet. updateRelations uses that data set to resolve
 * FORM_COMPONENT_ID to a Form_Select and REF_FORM_COMPONENT_ID to a Form_Component, so it runs
 * after the fields are loaded. Static factories build BeanPredicate filters and query Join objects
 * over the same columns and links.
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
 * Externalizable needs the public no-arg constructor below; readExternal then fills the fields of
 * that fresh instance and leaves at null any field whose marker byte is 'p'.
 */
public class Form_Select_Option implements Entity, Externalizable
{
  /**
   * Owning data set. writeExternal does not write it, so a deserialized instance has none until
   * setParentDataSet is called. updateRelations dereferences it whenever either foreign id is
   * non-null.
   */
  private EntityDataSet parentDataSet;
  static final long serialVersionUID = -249150607L;
  /**
   * Cached hash, where -1 means not yet computed. It is not serialized, so after readExternal it
   * holds the -1 set by the no-arg constructor.
   */
  private int hashCode = -1;
  
  /**
   * Key returned by getPrimaryKey. Two keys are equal exactly when they wrap the same optionId
   * value.
   */
  public static class FormSelectOptionEntityKey implements Entity.EntityKey
  {
    final private int hashCode;
    final private long optionId;
    
    /**
     * The hash is computed once here because optionId is final. Long.hashCode(5) is 5, which
     * differs from the entity's own hashCode for the same id.
     */
    public FormSelectOptionEntityKey(long optionId)
    {
      this.optionId = optionId;
      hashCode = Long.hashCode(optionId);
    }
    
    @Override public boolean equals(Object passedObject)
    {
      if(this == passedObject)
      {
        return true;
      }
      // Compares exact classes rather than using instanceof, so an instance of a subclass of this
      // key never equals one of this class.
      if((passedObject == null) || (getClass() != passedObject.getClass()))
      {
        return false;
      }
      FormSelectOptionEntityKey passedEntityKey = (FormSelectOptionEntityKey)passedObject;
      if(optionId != passedEntityKey.optionId)
      {
        return false;
      }
      return true;
    }

    @Override public int hashCode()
    {
      return hashCode;
    }
    
    @Override public String toString()
    {
      return "["+optionId+"]";
    }
  }

  /**
   * Copies the four column values into a new instance bound to the given data set. The related
   * beans are not copied and stay null on the copy until updateRelations runs there.
   */
  @Override public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Form_Select_Option(parentDataSet,this);
  }

  @Override public String getTableNameInDataBase()
  {
    return "Form_Select_Option";
  }

  @Override public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  @Override public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Builds a new key on each call. optionId is unboxed to long here, so calling this before the id
   * is set throws NullPointerException.
   */
  @Override public EntityKey getPrimaryKey()
  {
    return new FormSelectOptionEntityKey(optionId);
  }

  @Override
  public Row getRowWithPK() {
	  // The returned row carries only the key column, for example OPTION_ID=5; no other column is
	  // set.
	  Row row = new Row("Form_Select_Option");
	  row.set("OPTION_ID", optionId);
	  return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
	  Criteria pkCriteria = null;
	  Column OPTION_IDColumn = new Column("Form_Select_Option", "OPTION_ID");
	  // Criteria on the single key column with comparator code 0, the same code that the predicate
	  // factories here use for Equal.
	  pkCriteria = new Criteria(OPTION_IDColumn, optionId, 0);
	  return pkCriteria;
  }

  /**
   * Leaves every field null and no parent data set, which is the state readExternal starts from.
   */
  public Form_Select_Option()
  {
    hashCode = -1;
  }
  
  public Form_Select_Option(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies values through the source's getters. hashCode is reset to -1 so that the copy computes
   * its own value.
   */
  public Form_Select_Option(EntityDataSet parentDataSet, Form_Select_Option source)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.optionId = source.getOptionId(); 
    this.formComponentId = source.getFormComponentId(); 
    this.refFormComponentId = source.getRefFormComponentId(); 
    this.tableName = source.getTableName(); 
  }

  public static String[] getPKColumnDetails()
  { 
    return pkColumns; 
  }
  
  /**
   * Returns true only when every given name is in pkColumns, and true with no arguments because
   * the loop never runs. Example: ("OPTION_ID") gives true, while ("OPTION_ID","TABLE_NAME")
   * returns false at the second name.
   */
  public static boolean isPrimaryKey(String... columns)
  { 
    for(int j=0;j < columns.length;j++)
    {
        if (!ArrayUtils.contains(pkColumns, columns[j]))
        {
            return false;
        }
    }
    return true;
  }

  /**
   * Reads by exact, case-sensitive column name. Any other name, such as "option_id", yields null,
   * which is indistinguishable from a column whose value is null.
   */
  public Object get(String column) 
  {
    if("OPTION_ID".equals(column))
    {
    	return getOptionId();
    }
    if("FORM_COMPONENT_ID".equals(column))
    {
    	return getFormComponentId();
    }
    if("REF_FORM_COMPONENT_ID".equals(column))
    {
    	return getRefFormComponentId();
    }
    if("TABLE_NAME".equals(column))
    {
    	return getTableName();
    }
    return null;
  }

  /**
   * Static, so it is initialized with the class before any static method reads it, even though it
   * is declared after them.
   */
  private static String[] pkColumns = { "OPTION_ID" } ;

  /**
   * Column fields, all nullable. A null is kept as a distinct state through equals, toString and
   * serialization.
   */
  private Long optionId;
  private Long formComponentId;
  private Long refFormComponentId;
  private String tableName;

  /**
   * Related entities set by updateRelations. They play no part in equals, hashCode, toString or
   * serialization.
   */
  private Form_Select formComponentIdBean;
  private Form_Component refFormComponentIdBean;

 
  public void setOptionId(Long optionId)
  { 
      this.optionId = optionId;
  }

  public Long getOptionId()
  { 
      return optionId;
  }

  public void setFormComponentId(Long formComponentId)
  { 
      this.formComponentId = formComponentId;
  }

  public Long getFormComponentId()
  { 
      return formComponentId;
  }

  public void setRefFormComponentId(Long refFormComponentId)
  { 
      this.refFormComponentId = refFormComponentId;
  }

  public Long getRefFormComponentId()
  { 
      return refFormComponentId;
  }

  public void setTableName(String tableName)
  { 
      this.tableName = tableName;
  }

  public String getTableName()
  { 
      return tableName;
  }

  public void setFormComponentIdBean(Form_Select formComponentIdBean)
  { 
      this.formComponentIdBean = formComponentIdBean;
  }

  public Form_Select getFormComponentIdBean()
  { 
      return formComponentIdBean;
  }

  public void setRefFormComponentIdBean(Form_Component refFormComponentIdBean)
  { 
      this.refFormComponentIdBean = refFormComponentIdBean;
  }

  public Form_Component getRefFormComponentIdBean()
  { 
      return refFormComponentIdBean;
  }


  /**
   * Wraps the single OPTION_ID equality predicate in an all-predicate, so it accepts exactly what
   * optionIdEqual accepts.
   */
  public static Predicate getPKPredicate(Long optionId)
  {
      return PredicateUtils.allPredicate(new Predicate[]{optionIdEqual(optionId)});
  }
  
  /**
   * Overwrites all four fields from a persistence Row, and a null row does nothing. A Row from
   * another table throws before any field changes. A value of the wrong type fails its cast with
   * ClassCastException, and the fields set before that point keep their new values.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if(row == null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setOptionId((Long) row.get("OPTION_ID"));
    setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
    setRefFormComponentId((Long) row.get("REF_FORM_COMPONENT_ID"));
    setTableName((String) row.get("TABLE_NAME"));
        
  }
  
  /**
   * Applies an EntityRow by column index, fixed as 0 OPTION_ID, 1 FORM_COMPONENT_ID, 2
   * REF_FORM_COMPONENT_ID, 3 TABLE_NAME. The row's index order must match that layout.
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row != null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // A full row sets every field. Otherwise only the columns marked present are applied and the
      // rest keep their current values, so a row holding only index 3 changes just tableName.
      if(row.allColumnValuesPresent())
      {
        setOptionId((Long) row.get(0));
        setFormComponentId((Long) row.get(1));
        setRefFormComponentId((Long) row.get(2));
        setTableName((String) row.get(3));
      }
      else
      {
        if(row.isColumnValuePresent(0))
        {
          setOptionId((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          setFormComponentId((Long) row.get(1));
        }
        if(row.isColumnValuePresent(2))
        {
          setRefFormComponentId((Long) row.get(2));
        }
        if(row.isColumnValuePresent(3))
        {
          setTableName((String) row.get(3));
        }
      }
    }
  }
  
  /**
   * Links this entity to its parents through parentDataSet, so call it after the ids are loaded. A
   * null id, or an id with no matching entity, leaves the existing bean as it was instead of
   * clearing it.
   */
  public void updateRelations()
  {
    Form_Select formSelectOptionFkEntity = null;
    if(formComponentId != null)
    {
      // If FORM_COMPONENT_ID is Form_Select's key, the entity is found by direct key lookup;
      // otherwise the data set is searched with a column predicate.
      if(Form_Select.isPrimaryKey("FORM_COMPONENT_ID"))
      {
        Form_Select.FormSelectEntityKey key = new Form_Select.FormSelectEntityKey(formComponentId);
        formSelectOptionFkEntity = (Form_Select) parentDataSet.getEntity("Form_Select", key);
      }
      else
      {
        BeanPredicate formSelectOptionFkPredicate = Form_Select.formComponentIdEqual(formComponentId);
        formSelectOptionFkEntity = (Form_Select) parentDataSet.getEntity(formSelectOptionFkPredicate);
      }
    }
    if(formSelectOptionFkEntity != null)
    {
      setFormComponentIdBean(formSelectOptionFkEntity);
      // Registers the pair with the data set under the FORM_COMPONENT_ID column name, after the
      // bean is set.
      parentDataSet.updateRelationIndex(formSelectOptionFkEntity, this, "FORM_COMPONENT_ID");
    }
    Form_Component formSelectOptionFk1Entity = null;
    if(refFormComponentId != null)
    {
      // Same choice as above, but REF_FORM_COMPONENT_ID is looked up as Form_Component's
      // FORM_COMPONENT_ID.
      if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
      {
        Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(refFormComponentId);
        formSelectOptionFk1Entity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
      }
      else
      {
        BeanPredicate formSelectOptionFk1Predicate = Form_Component.formComponentIdEqual(refFormComponentId);
        formSelectOptionFk1Entity = (Form_Component) parentDataSet.getEntity(formSelectOptionFk1Predicate);
      }
    }
    if(formSelectOptionFk1Entity != null)
    {
      setRefFormComponentIdBean(formSelectOptionFk1Entity);
      // Registered under REF_FORM_COMPONENT_ID, a different name from the Form_Select link, even
      // though both parents are matched on a FORM_COMPONENT_ID column.
      parentDataSet.updateRelationIndex(formSelectOptionFk1Entity, this, "REF_FORM_COMPONENT_ID");
    }

  }
  
  /**
   * Tests one column against currentValue by comparator code: 0 equal, 1 notEqual, 4 >=, 5 >, 6
   * <=, 7 <, 8 in, 9 notIn, and for TABLE_NAME only, 10 startsWith, 11 endsWith, 12 contains, 13
   * notContains. For codes 4 to 7, currentValue must be a Long, or a String for TABLE_NAME. For
   * codes 8 and 9 it must be a Collection. Any other type throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object currentValue, int comparator)
  {
    if("OPTION_ID".equals(columnName))
    {
      switch(comparator)
      {
        case 0:
          // Codes 0 and 1 pass currentValue without a cast, so a value of another type reaches
          // BeanPredicateUtil unchanged instead of failing here.
          return BeanPredicateUtil.equal(getOptionId(),currentValue);

        case 1:
          return BeanPredicateUtil.notEqual(getOptionId(),currentValue);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getOptionId(),(Long)currentValue);

        case 5:
          return BeanPredicateUtil.greaterThan(getOptionId(),(Long)currentValue);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getOptionId(),(Long)currentValue);

        case 7:
          return BeanPredicateUtil.lessThan(getOptionId(),(Long)currentValue);

        case 8:
          return BeanPredicateUtil.in(getOptionId(),(Collection)currentValue);

        case 9:
          return BeanPredicateUtil.notIn(getOptionId(),(Collection)currentValue);

      }
    }
    else if("FORM_COMPONENT_ID".equals(columnName))
    {
      switch(comparator)
      {
        case 0:
          return BeanPredicateUtil.equal(getFormComponentId(),currentValue);

        case 1:
          return BeanPredicateUtil.notEqual(getFormComponentId(),currentValue);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)currentValue);

        case 5:
          return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)currentValue);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)currentValue);

        case 7:
          return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)currentValue);

        case 8:
          return BeanPredicateUtil.in(getFormComponentId(),(Collection)currentValue);

        case 9:
          return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)currentValue);

      }
    }
    else if("REF_FORM_COMPONENT_ID".equals(columnName))
    {
      switch(comparator)
      {
        case 0:
          return BeanPredicateUtil.equal(getRefFormComponentId(),currentValue);

        case 1:
          return BeanPredicateUtil.notEqual(getRefFormComponentId(),currentValue);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getRefFormComponentId(),(Long)currentValue);

        case 5:
          return BeanPredicateUtil.greaterThan(getRefFormComponentId(),(Long)currentValue);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getRefFormComponentId(),(Long)currentValue);

        case 7:
          return BeanPredicateUtil.lessThan(getRefFormComponentId(),(Long)currentValue);

        case 8:
          return BeanPredicateUtil.in(getRefFormComponentId(),(Collection)currentValue);

        case 9:
          return BeanPredicateUtil.notIn(getRefFormComponentId(),(Collection)currentValue);

      }
    }
    else if("TABLE_NAME".equals(columnName))
    {
      // On this column the ordering codes compare Strings, and only this column accepts the
      // text-matching codes 10 to 13.
      switch(comparator)
      {
        case 0:
          return BeanPredicateUtil.equal(getTableName(),currentValue);

        case 1:
          return BeanPredicateUtil.notEqual(getTableName(),currentValue);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getTableName(),(String)currentValue);

        case 5:
          return BeanPredicateUtil.greaterThan(getTableName(),(String)currentValue);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getTableName(),(String)currentValue);

        case 7:
          return BeanPredicateUtil.lessThan(getTableName(),(String)currentValue);

        case 8:
          return BeanPredicateUtil.in(getTableName(),(Collection)currentValue);

        case 9:
          return BeanPredicateUtil.notIn(getTableName(),(Collection)currentValue);

        case 10:
          return BeanPredicateUtil.startsWith(getTableName(),(String)currentValue);

        case 11:
          return BeanPredicateUtil.endsWith(getTableName(),(String)currentValue);

        case 12:
          return BeanPredicateUtil.contains(getTableName(),(String)currentValue);

        case 13:
          return BeanPredicateUtil.notContains(getTableName(),(String)currentValue);

      }
    }
    // Reached for an unknown column name, for codes 2 and 3, and for text codes on the numeric
    // columns; all of these count as no match.
    return false;
  }
   
  /**
   * Equality uses optionId alone. Two options with the same id but different other fields are
   * equal, and so are two options whose ids are both null. Because of instanceof, a subclass
   * instance can equal this class, unlike the entity key.
   */
  public boolean equals(Object passedObject)
  {
    if(passedObject == null)
    {
      return false;
    }
    if(this == passedObject)
    {
      return true;
    }
    if(!(passedObject instanceof Form_Select_Option))
    {
      return false;
    }
    Form_Select_Option passedForm_Select_Option = (Form_Select_Option) passedObject;
    boolean is_PassedOptionIdNull = passedForm_Select_Option.getOptionId() == null;
    boolean is_ThisOptionIdNull = this.optionId == null;
    // If either id is null, the two are equal only when both are null.
    if(is_PassedOptionIdNull || is_ThisOptionIdNull)
    {
      if(is_PassedOptionIdNull != is_ThisOptionIdNull)
      {
        return false;
      }
    }
    else if(!passedForm_Select_Option.getOptionId().equals(this.optionId))
    {
      return false;
    }
    return true;
  }

  /**
   * Computed from optionId and cached: optionId 5 gives -1 + 5 = 4. A null id returns -1 without
   * caching. An id whose hash is 0, such as 0, also leaves -1, so it is recomputed each time with
   * the same result. A later setOptionId does not refresh a cached value.
   */
  public int hashCode()
  {
    if((hashCode == -1) && (optionId != null))
    {
       hashCode = hashCode + optionId.hashCode();
    }
    return hashCode;
  }
  
  /**
   * Example output:
   * Form_Select_Option={OPTION_ID=5,FORM_COMPONENT_ID=7,REF_FORM_COMPONENT_ID=null,TABLE_NAME=T1}.
   * Null fields print as null, and the related beans are left out.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(getTableNameInDataBase());
    stringBuilder.append(equal);
    stringBuilder.append("{");
    stringBuilder.append("OPTION_ID");
    stringBuilder.append(equal);
    stringBuilder.append(getOptionId());
    stringBuilder.append(comma);
    stringBuilder.append("FORM_COMPONENT_ID");
    stringBuilder.append(equal);
    stringBuilder.append(getFormComponentId());
    stringBuilder.append(comma);
    stringBuilder.append("REF_FORM_COMPONENT_ID");
    stringBuilder.append(equal);
    stringBuilder.append(getRefFormComponentId());
    stringBuilder.append(comma);
    stringBuilder.append("TABLE_NAME");
    stringBuilder.append(equal);
    stringBuilder.append(getTableName());
    stringBuilder.append("}");
    return stringBuilder.toString();
  }
  
  /**
   * Writes the four fields in a fixed order. Each field is a marker byte, 'p' for null or 's'
   * before a value, followed by a long or a modified-UTF string. readExternal must use the same
   * order. writeUTF throws UTFDataFormatException if tableName encodes to more than 65535 bytes.
   */
  public void  writeExternal(ObjectOutput out) throws IOException
  {
    if(optionId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(optionId);
    }
    if(formComponentId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(formComponentId);
    }
    if(refFormComponentId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(refFormComponentId);
    }
    if(tableName == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(tableName);
    }
  }

  /**
   * Any marker other than 'p' is taken to be followed by a value, so the stream must come from
   * writeExternal. A 'p' leaves the field untouched, which is null on an instance made by the
   * no-arg constructor.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    byte optionIdSerializable = in.readByte();
    if(optionIdSerializable != 'p')
    {
      optionId = in.readLong();
    }
    byte formComponentIdSerializable = in.readByte();
    if(formComponentIdSerializable != 'p')
    {
      formComponentId = in.readLong();
    }
    byte refFormComponentIdSerializable = in.readByte();
    if(refFormComponentIdSerializable != 'p')
    {
      refFormComponentId = in.readLong();
    }
    byte tableNameSerializable = in.readByte();
    if(tableNameSerializable != 'p')
    {
      tableName = in.readUTF();
    }
  }


  /**
   * Each factory pairs this table and one column with the comparator code that evaluate maps to
   * the same test: Equal 0, NotEqual 1, GreaterThanOrEqual 4, GreaterThan 5, LessThanOrEqual 6,
   * LessThan 7, In 8, NotIn 9.
   */
  public static BeanPredicate optionIdEqual(Long optionId)
  {
    return new BeanPredicate("Form_Select_Option","OPTION_ID",optionId,0);
  }
    
   
  public static BeanPredicate optionIdGreaterThanOrEqual(Long optionId)
  {
    return new BeanPredicate("Form_Select_Option","OPTION_ID",optionId,4);
  }
    
   
  public static BeanPredicate optionIdGreaterThan(Long optionId)
  {
    return new BeanPredicate("Form_Select_Option","OPTION_ID",optionId,5);
  }
    
   
  /**
   * In and NotIn take a List, which matches the Collection cast that evaluate applies for codes 8
   * and 9.
   */
  public static BeanPredicate optionIdIn(List<Long> optionId)
  {
    return new BeanPredicate("Form_Select_Option","OPTION_ID",optionId,8);
  }
    
   
  public static BeanPredicate optionIdLessThanOrEqual(Long optionId)
  {
    return new BeanPredicate("Form_Select_Option","OPTION_ID",optionId,6);
  }
    
   
  public static BeanPredicate optionIdLessThan(Long optionId)
  {
    return new BeanPredicate("Form_Select_Option","OPTION_ID",optionId,7);
  }
    
   
  public static BeanPredicate optionIdNotEqual(Long optionId)
  {
    return new BeanPredicate("Form_Select_Option","OPTION_ID",optionId,1);
  }
    
   
  public static BeanPredicate optionIdNotIn(List<Long> optionId)
  {
    return new BeanPredicate("Form_Select_Option","OPTION_ID",optionId,9);
  }
    
   
  /**
   * Same set of codes on FORM_COMPONENT_ID, the column that updateRelations resolves to a
   * Form_Select.
   */
  public static BeanPredicate formComponentIdEqual(Long formComponentId)
  {
    return new BeanPredicate("Form_Select_Option","FORM_COMPONENT_ID",formComponentId,0);
  }
    
   
  public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
  {
    return new BeanPredicate("Form_Select_Option","FORM_COMPONENT_ID",formComponentId,4);
  }
    
   
  public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
  {
    return new BeanPredicate("Form_Select_Option","FORM_COMPONENT_ID",formComponentId,5);
  }
    
   
  public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
  {
    return new BeanPredicate("Form_Select_Option","FORM_COMPONENT_ID",formComponentId,8);
  }
    
   
  public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
  {
    return new BeanPredicate("Form_Select_Option","FORM_COMPONENT_ID",formComponentId,6);
  }
    
   
  public static BeanPredicate formComponentIdLessThan(Long formComponentId)
  {
    return new BeanPredicate("Form_Select_Option","FORM_COMPONENT_ID",formComponentId,7);
  }
    
   
  public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
  {
    return new BeanPredicate("Form_Select_Option","FORM_COMPONENT_ID",formComponentId,1);
  }
    
   
  public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
  {
    return new BeanPredicate("Form_Select_Option","FORM_COMPONENT_ID",formComponentId,9);
  }
    
   
  /**
   * Same set of codes on REF_FORM_COMPONENT_ID, the column matched to Form_Component's
   * FORM_COMPONENT_ID.
   */
  public static BeanPredicate refFormComponentIdEqual(Long refFormComponentId)
  {
    return new BeanPredicate("Form_Select_Option","REF_FORM_COMPONENT_ID",refFormComponentId,0);
  }
    
   
  public static BeanPredicate refFormComponentIdGreaterThanOrEqual(Long refFormComponentId)
  {
    return new BeanPredicate("Form_Select_Option","REF_FORM_COMPONENT_ID",refFormComponentId,4);
  }
    
   
  public static BeanPredicate refFormComponentIdGreaterThan(Long refFormComponentId)
  {
    return new BeanPredicate("Form_Select_Option","REF_FORM_COMPONENT_ID",refFormComponentId,5);
  }
    
   
  public static BeanPredicate refFormComponentIdIn(List<Long> refFormComponentId)
  {
    return new BeanPredicate("Form_Select_Option","REF_FORM_COMPONENT_ID",refFormComponentId,8);
  }
    
   
  public static BeanPredicate refFormComponentIdLessThanOrEqual(Long refFormComponentId)
  {
    return new BeanPredicate("Form_Select_Option","REF_FORM_COMPONENT_ID",refFormComponentId,6);
  }
    
   
  public static BeanPredicate refFormComponentIdLessThan(Long refFormComponentId)
  {
    return new BeanPredicate("Form_Select_Option","REF_FORM_COMPONENT_ID",refFormComponentId,7);
  }
    
   
  public static BeanPredicate refFormComponentIdNotEqual(Long refFormComponentId)
  {
    return new BeanPredicate("Form_Select_Option","REF_FORM_COMPONENT_ID",refFormComponentId,1);
  }
    
   
  public static BeanPredicate refFormComponentIdNotIn(List<Long> refFormComponentId)
  {
    return new BeanPredicate("Form_Select_Option","REF_FORM_COMPONENT_ID",refFormComponentId,9);
  }
    
   
  /**
   * Text predicates on TABLE_NAME use codes 10 to 13; TABLE_NAME is the only column for which
   * evaluate handles those codes.
   */
  public static BeanPredicate tableNameContains(String tableName)
  {
    return new BeanPredicate("Form_Select_Option","TABLE_NAME",tableName,12);
  }
    
   
  public static BeanPredicate tableNameEndsWith(String tableName)
  {
    return new BeanPredicate("Form_Select_Option","TABLE_NAME",tableName,11);
  }
    
   
  public static BeanPredicate tableNameNotContains(String tableName)
  {
    return new BeanPredicate("Form_Select_Option","TABLE_NAME",tableName,13);
  }
    
   
  public static BeanPredicate tableNameStartsWith(String tableName)
  {
    return new BeanPredicate("Form_Select_Option","TABLE_NAME",tableName,10);
  }
    
   
  public static BeanPredicate tableNameEqual(String tableName)
  {
    return new BeanPredicate("Form_Select_Option","TABLE_NAME",tableName,0);
  }
    
   
  /**
   * TABLE_NAME also gets equality and membership codes, but unlike the numeric columns it has no
   * ordering factories, although evaluate handles codes 4 to 7 for it.
   */
  public static BeanPredicate tableNameIn(List<String> tableName)
  {
    return new BeanPredicate("Form_Select_Option","TABLE_NAME",tableName,8);
  }
    
   
  public static BeanPredicate tableNameNotEqual(String tableName)
  {
    return new BeanPredicate("Form_Select_Option","TABLE_NAME",tableName,1);
  }
    
   
  public static BeanPredicate tableNameNotIn(List<String> tableName)
  {
    return new BeanPredicate("Form_Select_Option","TABLE_NAME",tableName,9);
  }
    

  /**
   * Join with Form_Select as the base and this table as the referencing side, matching
   * FORM_COMPONENT_ID on both sides. joinType is passed straight to Join.
   */
  public static Join getFormComponentIdJoin(int joinType)
  {
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"FORM_COMPONENT_ID"};
    return new Join("Form_Select", "Form_Select_Option", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same column pair with the roles swapped, so this table becomes the base.
   */
  public static Join getReversedFormComponentIdJoin(int joinType)
  {
    String[] refColumns = {"FORM_COMPONENT_ID"};
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    return new Join("Form_Select_Option", "Form_Select", baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias falls back to the bare table name; otherwise the alias is attached to
   * that side's table.
   */
  public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"FORM_COMPONENT_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Form_Select"):new Table("Form_Select", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Form_Select_Option"):new Table("Form_Select_Option", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"FORM_COMPONENT_ID"};
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    // In the reversed form the aliases follow the role, not the table: refTableAlias names
    // Form_Select and baseTableAlias names this table.
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Form_Select"):new Table("Form_Select", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Form_Select_Option"):new Table("Form_Select_Option", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Matches Form_Component.FORM_COMPONENT_ID on the base side to this table's
   * REF_FORM_COMPONENT_ID, so the column names differ across the join.
   */
  public static Join getRefFormComponentIdJoin(int joinType)
  {
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"REF_FORM_COMPONENT_ID"};
    return new Join("Form_Component", "Form_Select_Option", baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed: the base columns come from this table's REF_FORM_COMPONENT_ID and the ref columns
   * from Form_Component.
   */
  public static Join getReversedRefFormComponentIdJoin(int joinType)
  {
    String[] refColumns = {"FORM_COMPONENT_ID"};
    String[] baseColumns = {"REF_FORM_COMPONENT_ID"};
    return new Join("Form_Select_Option", "Form_Component", baseColumns, refColumns, joinType);
  }

  /**
   * Same alias rule as the FORM_COMPONENT_ID join: a null or empty alias means no alias.
   */
  public static Join getRefFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"REF_FORM_COMPONENT_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Form_Component"):new Table("Form_Component", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Form_Select_Option"):new Table("Form_Select_Option", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedRefFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"FORM_COMPONENT_ID"};
    String[] baseColumns = {"REF_FORM_COMPONENT_ID"};
    // As in the other reversed variant, refTableAlias applies to Form_Component and baseTableAlias
    // to this table.
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Form_Component"):new Table("Form_Component", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Form_Select_Option"):new Table("Form_Select_Option", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
}
