/*
 * Maps one row of the Form_Number_Field table, keyed by FORM_COMPONENT_ID, to a bean that holds
 * eight nullable column values and an optional link to the Form_Component with the same id. Values
 * come in by name through update(Row) or by position through update(EntityRow), go out by name
 * through get, and move between JVMs through writeExternal and readExternal, which must keep the
 * same field order. Once values are loaded and a parent EntityDataSet is set, updateRelations
 * resolves the Form_Component link and records it in that data set's relation index. Static
 * factories build BeanPredicate filters and Join descriptions, and evaluate applies the same
 * operation codes to this bean's own values. Identity in equals, hashCode and the primary key
 * rests on FORM_COMPONENT_ID alone.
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
 * Externalizable means the public no-arg constructor runs before readExternal, so a deserialized
 * bean has no parent data set and no linked Form_Component until they are set again.
 */
public class Form_Number_Field implements Entity, Externalizable
    {
      /**
       * Externalizable streams still record this id, so changing it makes streams written earlier
       * unreadable by this class.
       */
      static final long serialVersionUID = -32076021L;
      
      /**
       * Cached hash of the key, where -1 means not yet computed; see hashCode() for how it is
       * filled.
       */
      private int hashCode = -1;
      /**
       * Data set that updateRelations searches for the referenced Form_Component and updates with
       * the relation; it is null after the no-arg constructor or after deserialization.
       */
      private EntityDataSet parentDataSet;
      /**
       * Required public no-arg constructor: readExternal fills a bean made by it, and
       * parentDataSet stays null until setParentDataSet is called.
       */
      public Form_Number_Field()
        {
          hashCode = -1;
        }
      
      public Form_Number_Field( EntityDataSet parentDataSet)
        {
      	this.parentDataSet = parentDataSet;
      	hashCode = -1;
        }
      
      /**
       * Copies the eight column values from source into a bean bound to the given data set. The
       * linked formComponentIdBean is not copied, so the copy needs its own updateRelations call,
       * and the hash cache starts again at -1.
       */
      public Form_Number_Field( EntityDataSet parentDataSet, Form_Number_Field source)
        {
          this.parentDataSet = parentDataSet;
          hashCode = -1;
          this.formComponentId = source.getFormComponentId();
          this.initialValue = source.getInitialValue();
          this.textWidth = source.getTextWidth();
          this.maxLength = source.getMaxLength();
          this.decimalLength = source.getDecimalLength();
          this.displayType = source.getDisplayType();
          this.defaultValue = source.getDefaultValue();
          this.format = source.getFormat();
        }
      
      /**
       * Value key for one row: it holds the unboxed id and computes its hash once at construction,
       * so it can be used as a lookup key in the data set. Example: id 42 gives hash
       * Long.hashCode(42) = 42 and toString "[42]".
       */
      public static class FormNumberFieldEntityKey implements Entity.EntityKey
        {
          private final int hashCode;
          private final long formComponentId;
          public FormNumberFieldEntityKey(long formComponentId)
          {
          this.formComponentId = formComponentId;
          hashCode = Long.hashCode(formComponentId);
          }
          
          @Override
          public boolean equals(Object object)
          {
          if(this == object) return true;
          // The getClass comparison means a key of a subclass never equals a key of this class,
          // even when both hold the same id.
          if(object == null || getClass() != object.getClass()) return false;
          FormNumberFieldEntityKey passedEntityKey = (FormNumberFieldEntityKey) object;
          if( formComponentId != passedEntityKey.formComponentId) return false;
          return true;
          }
          
          @Override
          public int hashCode()
          {
          // Equal keys always share this hash, because equals and the hash both use only the id.
          return hashCode;
          }
          
          @Override
          public String toString()
          {
          return "[" + formComponentId + "]";
          }
        };
      
      /**
       * Builds the copy through the copy constructor, so the linked Form_Component is not carried
       * over.
       */
      public Entity getCopy( EntityDataSet parentDataSet)
        {
          return new Form_Number_Field(parentDataSet, this);
        }      
      
      public String getTableNameInDataBase()                      
        {                                                         
          // Both update methods compare the incoming row's table name with this value, and
          // toString begins with it.
          return "Form_Number_Field";                        
        }                                                         

      public EntityDataSet getParentDataSet()                       
        {                                                           
          return parentDataSet;                              
        }                                                           
      
      public void setParentDataSet(EntityDataSet parentDataSet)                       
      {                                                           
      	this.parentDataSet = parentDataSet;                              
      }                                                           

      /**
       * The Long id is auto-unboxed into the key's long field, so this throws NullPointerException
       * while the id is still null.
       */
      public EntityKey getPrimaryKey()
      {
      return new FormNumberFieldEntityKey(this.formComponentId);
      }
      
      /**
       * The row carries only the key column, which is enough to identify this record in the table.
       */
      public Row getRowWithPK()
      {
      Row row = new Row("Form_Number_Field");
      row.set("FORM_COMPONENT_ID", formComponentId);
      return row;
      }
      
      /**
       * Compares FORM_COMPONENT_ID with this id under comparison code 0, the same code evaluate
       * sends to BeanPredicateUtil.equal.
       */
      public Criteria getPrimaryKeyCriteria()
      {
      Criteria pkCriteria =  null;
      Column FORM_COMPONENT_IDColumn = new Column("Form_Number_Field", "FORM_COMPONENT_ID");
      pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId, 0);
      return pkCriteria;
      }
      
      /**
       * getPKColumnDetails and isPrimaryKey share this list. getPKColumnDetails returns this same
       * array rather than a copy, so writing into it changes what isPrimaryKey accepts.
       */
      private static String[] pkColumns = {"FORM_COMPONENT_ID"};
      /**
       * Primary key and also the join column to Form_Component; equals, hashCode, getPrimaryKey
       * and updateRelations all depend on it.
       */
      private Long formComponentId;
      /**
       * The remaining columns are all nullable. writeExternal stores the String columns with
       * writeUTF and the Integer columns with writeInt.
       */
      private String initialValue;
      private Integer textWidth;
      private Integer maxLength;
      private Integer decimalLength;
      private String displayType;
      private String defaultValue;
      private Integer format;
      /**
       * Linked Form_Component, filled only by updateRelations or its setter; it is not serialized,
       * copied, compared or printed.
       */
      private Form_Component formComponentIdBean;
      
      public static String[] getPKColumnDetails() 
        {
          return pkColumns;
        }
      
      /**
       * Returns true only when every given name is in pkColumns. With the single key column,
       * ("FORM_COMPONENT_ID") gives true, ("FORM_COMPONENT_ID", "FORMAT") gives false, and a call
       * with no names gives true because the loop never runs.
       */
      public static boolean isPrimaryKey(String... columns) 
        {
          for (int i = 0; i < columns.length; i++) 
            {
              if(!ArrayUtils.contains(pkColumns, columns[i]))
                {
                  return false;
                }
            }
          return true;
        }
      
      /**
       * Looks a column up by its exact upper-case name, and the match is case-sensitive because
       * String.equals is used. An unknown or null name returns null, the same result as a known
       * column whose value is null, so callers cannot tell the two cases apart.
       */
      public Object get( String columnName ) 
        {
          if( "FORM_COMPONENT_ID".equals(columnName) )
            {
              return getFormComponentId();
            }
          else if( "INITIAL_VALUE".equals(columnName) )
            {
              return getInitialValue();
            }
          else if( "TEXT_WIDTH".equals(columnName) )
            {
              return getTextWidth();
            }
          else if( "MAX_LENGTH".equals(columnName) )
            {
              return getMaxLength();
            }
          else if( "DECIMAL_LENGTH".equals(columnName) )
            {
              return getDecimalLength();
            }
          else if( "DISPLAY_TYPE".equals(columnName) )
            {
              return getDisplayType();
            }
          else if( "DEFAULT_VALUE".equals(columnName) )
            {
              return getDefaultValue();
            }
          else if( "FORMAT".equals(columnName) )
            {
              return getFormat();
            }
          return null;
        }

      /**
       * Changing the id after hashCode() has run leaves the cached hash based on the old id. The
       * linked bean and the relation index also stay as they were until updateRelations runs
       * again.
       */
      public void setFormComponentId( Long formComponentId )
      {
        this.formComponentId = formComponentId;
      }
      
      public Long getFormComponentId()
      {
        return formComponentId;
      }
      
      public void setInitialValue( String initialValue )
      {
        this.initialValue = initialValue;
      }
      
      public String getInitialValue()
      {
        return initialValue;
      }
      
      public void setTextWidth( Integer textWidth )
      {
        this.textWidth = textWidth;
      }
      
      public Integer getTextWidth()
      {
        return textWidth;
      }
      
      public void setMaxLength( Integer maxLength )
      {
        this.maxLength = maxLength;
      }
      
      public Integer getMaxLength()
      {
        return maxLength;
      }
      
      public void setDecimalLength( Integer decimalLength )
      {
        this.decimalLength = decimalLength;
      }
      
      public Integer getDecimalLength()
      {
        return decimalLength;
      }
      
      public void setDisplayType( String displayType )
      {
        this.displayType = displayType;
      }
      
      public String getDisplayType()
      {
        return displayType;
      }
      
      public void setDefaultValue( String defaultValue )
      {
        this.defaultValue = defaultValue;
      }
      
      public String getDefaultValue()
      {
        return defaultValue;
      }
      
      public void setFormat( Integer format )
      {
        this.format = format;
      }
      
      public Integer getFormat()
      {
        return format;
      }
      
      /**
       * Replaces the link without touching the data set's relation index; updateRelations changes
       * both.
       */
      public void setFormComponentIdBean( Form_Component formComponentIdBean )
      {
        this.formComponentIdBean = formComponentIdBean;
      }
      public Form_Component getFormComponentIdBean()
      {
        return formComponentIdBean;
      }
      
      /**
       * Wraps the single id-equality predicate in an all-of predicate, so the result accepts an
       * object exactly when formComponentIdEqual(formComponentId) does.
       */
      public static Predicate getPKPredicate(Long formComponentId)
        {
          return PredicateUtils.allPredicate(new Predicate[] { formComponentIdEqual(formComponentId)});
        }
      
      /**
       * A null row is ignored, and a row from another table raises IllegalArgumentException before
       * any field changes. Otherwise each of the eight columns is overwritten by name, so a column
       * the row holds as null clears the field. A value of another Java type raises
       * ClassCastException part-way through, leaving the earlier fields already set. The linked
       * Form_Component is not refreshed here.
       */
      public void update( Row row ) throws DataAccessException, IllegalArgumentException
        {
          if( row == null )
            {
              return;
            }
          if( ! row.getOriginalTableName().equals(getTableNameInDataBase()) )
            {
              throw new IllegalArgumentException("Tablenames do not match");
            }
          setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
          setInitialValue((String) row.get("INITIAL_VALUE"));
          setTextWidth((Integer) row.get("TEXT_WIDTH"));
          setMaxLength((Integer) row.get("MAX_LENGTH"));
          setDecimalLength((Integer) row.get("DECIMAL_LENGTH"));
          setDisplayType((String) row.get("DISPLAY_TYPE"));
          setDefaultValue((String) row.get("DEFAULT_VALUE"));
          setFormat((Integer) row.get("FORMAT"));
        }
      
      /**
       * Uses the same null and table checks as update(Row), but reads columns by position in the
       * order FORM_COMPONENT_ID, INITIAL_VALUE, TEXT_WIDTH, MAX_LENGTH, DECIMAL_LENGTH,
       * DISPLAY_TYPE, DEFAULT_VALUE, FORMAT. That order must match the EntityRow's column layout,
       * or values land in the wrong fields or fail their casts.
       */
      public void update(EntityRow row) throws SQLException
        {
          if(row != null)
            {
              if(!row.getTableName().equals(getTableNameInDataBase()))
                {
                  throw new IllegalArgumentException("Table names do not match");
                }
              // A full row overwrites all eight fields, nulls included.
              if(row.allColumnValuesPresent())
                {
                  setFormComponentId((Long)row.get(0));
                  setInitialValue((String)row.get(1));
                  setTextWidth((Integer)row.get(2));
                  setMaxLength((Integer)row.get(3));
                  setDecimalLength((Integer)row.get(4));
                  setDisplayType((String)row.get(5));
                  setDefaultValue((String)row.get(6));
                  setFormat((Integer)row.get(7));
                }
              else
                {
                  // A partial row changes only the positions it holds. For example, a row holding
                  // only position 3 updates maxLength and leaves the other seven fields as they
                  // were.
                  if(row.isColumnValuePresent(0))
                    {
                      setFormComponentId((Long)row.get(0));
                    }
                  if(row.isColumnValuePresent(1))
                    {
                      setInitialValue((String)row.get(1));
                    }
                  if(row.isColumnValuePresent(2))
                    {
                      setTextWidth((Integer)row.get(2));
                    }
                  if(row.isColumnValuePresent(3))
                    {
                      setMaxLength((Integer)row.get(3));
                    }
                  if(row.isColumnValuePresent(4))
                    {
                      setDecimalLength((Integer)row.get(4));
                    }
                  if(row.isColumnValuePresent(5))
                    {
                      setDisplayType((String)row.get(5));
                    }
                  if(row.isColumnValuePresent(6))
                    {
                      setDefaultValue((String)row.get(6));
                    }
                  if(row.isColumnValuePresent(7))
                    {
                      setFormat((Integer)row.get(7));
                    }
                }
            }
        }

      /**
       * Looks up, through parentDataSet, the Form_Component whose id equals this bean's
       * FORM_COMPONENT_ID. When one is found, it is stored in formComponentIdBean and the pair is
       * registered in the data set's relation index. A null id does nothing, while a non-null id
       * with a null parentDataSet throws NullPointerException.
       */
      public void updateRelations()
        {
      Form_Component formNumberFieldFkEntity = null;
      if (this.formComponentId != null ) 
        {
          // Uses a keyed lookup when FORM_COMPONENT_ID makes up Form_Component's whole key, and
          // otherwise searches the data set with an equality predicate on that column.
          if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
            {
      Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId );
            formNumberFieldFkEntity = (Form_Component) this.parentDataSet.getEntity("Form_Component", key);
            }
      else
             {
            BeanPredicate formNumberFieldFkPredicate = Form_Component.formComponentIdEqual(this.formComponentId);
            formNumberFieldFkEntity = (Form_Component) parentDataSet.getEntity(formNumberFieldFkPredicate);
            }
        }
      // When no match is found, the previous link is kept rather than cleared.
      if(formNumberFieldFkEntity != null)
        {
          this.setFormComponentIdBean(formNumberFieldFkEntity);
          // The pair is recorded under the column name FORM_COMPONENT_ID, the column this bean
          // references Form_Component by.
          parentDataSet.updateRelationIndex(formNumberFieldFkEntity, this, "FORM_COMPONENT_ID");
        }
        }
      
      /**
       * Applies one comparison to this bean's current value of the named column, using the codes
       * the factories below use. The codes are 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5
       * greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in and 9 notIn. The three String columns
       * also accept 10 startsWith, 11 endsWith, 12 contains and 13 notContains.
       */
      public boolean evaluate( String column, Object value, int operation )
        {
          if( "FORM_COMPONENT_ID".equals(column) )
            {
              switch( operation )
                {
                  case 0:
                      // The equality codes pass the value uncast. The ordering codes cast it to
                      // the column's type and the set codes cast it to Collection, so a value of
                      // the wrong type raises ClassCastException instead of returning false.
                      return BeanPredicateUtil.equal( getFormComponentId(), value );
                  case 1:
                      return BeanPredicateUtil.notEqual( getFormComponentId(), value );
                  case 4:
                      // Example: with formComponentId 42, evaluate("FORM_COMPONENT_ID", 40L, 5)
                      // calls BeanPredicateUtil.greaterThan(42, 40L), while passing Integer 40
                      // instead fails the Long cast.
                      return BeanPredicateUtil.greaterThanOrEqual( getFormComponentId(), (Long)value );
                  case 5:
                      return BeanPredicateUtil.greaterThan( getFormComponentId(), (Long)value );
                  case 6:
                      return BeanPredicateUtil.lessThanOrEqual( getFormComponentId(), (Long)value );
                  case 7:
                      return BeanPredicateUtil.lessThan( getFormComponentId(), (Long)value );
                  case 8:
                      return BeanPredicateUtil.in( getFormComponentId(), (Collection)value );
                  case 9:
                      return BeanPredicateUtil.notIn( getFormComponentId(), (Collection)value );
                }
            }
          else if( "INITIAL_VALUE".equals(column) )
            {
              switch( operation )
                {
                  case 0:
                      return BeanPredicateUtil.equal( getInitialValue(), value );
                  case 1:
                      return BeanPredicateUtil.notEqual( getInitialValue(), value );
                  case 4:
                      return BeanPredicateUtil.greaterThanOrEqual( getInitialValue(), (String)value );
                  case 5:
                      return BeanPredicateUtil.greaterThan( getInitialValue(), (String)value );
                  case 6:
                      return BeanPredicateUtil.lessThanOrEqual( getInitialValue(), (String)value );
                  case 7:
                      return BeanPredicateUtil.lessThan( getInitialValue(), (String)value );
                  case 8:
                      return BeanPredicateUtil.in( getInitialValue(), (Collection)value );
                  case 9:
                      return BeanPredicateUtil.notIn( getInitialValue(), (Collection)value );
                  case 10:
                      // The text codes 10 to 13 exist only for INITIAL_VALUE, DISPLAY_TYPE and
                      // DEFAULT_VALUE; on a numeric column they find no case and return false.
                      return BeanPredicateUtil.startsWith( getInitialValue(), (String)value );
                  case 11:
                      return BeanPredicateUtil.endsWith( getInitialValue(), (String)value );
                  case 12:
                      return BeanPredicateUtil.contains( getInitialValue(), (String)value );
                  case 13:
                      return BeanPredicateUtil.notContains( getInitialValue(), (String)value );
                }
            }
          else if( "TEXT_WIDTH".equals(column) )
            {
              switch( operation )
                {
                  case 0:
                      return BeanPredicateUtil.equal( getTextWidth(), value );
                  case 1:
                      return BeanPredicateUtil.notEqual( getTextWidth(), value );
                  case 4:
                      return BeanPredicateUtil.greaterThanOrEqual( getTextWidth(), (Integer)value );
                  case 5:
                      return BeanPredicateUtil.greaterThan( getTextWidth(), (Integer)value );
                  case 6:
                      return BeanPredicateUtil.lessThanOrEqual( getTextWidth(), (Integer)value );
                  case 7:
                      return BeanPredicateUtil.lessThan( getTextWidth(), (Integer)value );
                  case 8:
                      return BeanPredicateUtil.in( getTextWidth(), (Collection)value );
                  case 9:
                      return BeanPredicateUtil.notIn( getTextWidth(), (Collection)value );
                }
            }
          else if( "MAX_LENGTH".equals(column) )
            {
              switch( operation )
                {
                  case 0:
                      return BeanPredicateUtil.equal( getMaxLength(), value );
                  case 1:
                      return BeanPredicateUtil.notEqual( getMaxLength(), value );
                  case 4:
                      return BeanPredicateUtil.greaterThanOrEqual( getMaxLength(), (Integer)value );
                  case 5:
                      return BeanPredicateUtil.greaterThan( getMaxLength(), (Integer)value );
                  case 6:
                      return BeanPredicateUtil.lessThanOrEqual( getMaxLength(), (Integer)value );
                  case 7:
                      return BeanPredicateUtil.lessThan( getMaxLength(), (Integer)value );
                  case 8:
                      return BeanPredicateUtil.in( getMaxLength(), (Collection)value );
                  case 9:
                      return BeanPredicateUtil.notIn( getMaxLength(), (Collection)value );
                }
            }
          else if( "DECIMAL_LENGTH".equals(column) )
            {
              switch( operation )
                {
                  case 0:
                      return BeanPredicateUtil.equal( getDecimalLength(), value );
                  case 1:
                      return BeanPredicateUtil.notEqual( getDecimalLength(), value );
                  case 4:
                      return BeanPredicateUtil.greaterThanOrEqual( getDecimalLength(), (Integer)value );
                  case 5:
                      return BeanPredicateUtil.greaterThan( getDecimalLength(), (Integer)value );
                  case 6:
                      return BeanPredicateUtil.lessThanOrEqual( getDecimalLength(), (Integer)value );
                  case 7:
                      return BeanPredicateUtil.lessThan( getDecimalLength(), (Integer)value );
                  case 8:
                      return BeanPredicateUtil.in( getDecimalLength(), (Collection)value );
                  case 9:
                      return BeanPredicateUtil.notIn( getDecimalLength(), (Collection)value );
                }
            }
          else if( "DISPLAY_TYPE".equals(column) )
            {
              switch( operation )
                {
                  case 0:
                      return BeanPredicateUtil.equal( getDisplayType(), value );
                  case 1:
                      return BeanPredicateUtil.notEqual( getDisplayType(), value );
                  case 4:
                      return BeanPredicateUtil.greaterThanOrEqual( getDisplayType(), (String)value );
                  case 5:
                      return BeanPredicateUtil.greaterThan( getDisplayType(), (String)value );
                  case 6:
                      return BeanPredicateUtil.lessThanOrEqual( getDisplayType(), (String)value );
                  case 7:
                      return BeanPredicateUtil.lessThan( getDisplayType(), (String)value );
                  case 8:
                      return BeanPredicateUtil.in( getDisplayType(), (Collection)value );
                  case 9:
                      return BeanPredicateUtil.notIn( getDisplayType(), (Collection)value );
                  case 10:
                      return BeanPredicateUtil.startsWith( getDisplayType(), (String)value );
                  case 11:
                      return BeanPredicateUtil.endsWith( getDisplayType(), (String)value );
                  case 12:
                      return BeanPredicateUtil.contains( getDisplayType(), (String)value );
                  case 13:
                      return BeanPredicateUtil.notContains( getDisplayType(), (String)value );
                }
            }
          else if( "DEFAULT_VALUE".equals(column) )
            {
              switch( operation )
                {
                  case 0:
                      return BeanPredicateUtil.equal( getDefaultValue(), value );
                  case 1:
                      return BeanPredicateUtil.notEqual( getDefaultValue(), value );
                  case 4:
                      return BeanPredicateUtil.greaterThanOrEqual( getDefaultValue(), (String)value );
                  case 5:
                      return BeanPredicateUtil.greaterThan( getDefaultValue(), (String)value );
                  case 6:
                      return BeanPredicateUtil.lessThanOrEqual( getDefaultValue(), (String)value );
                  case 7:
                      return BeanPredicateUtil.lessThan( getDefaultValue(), (String)value );
                  case 8:
                      return BeanPredicateUtil.in( getDefaultValue(), (Collection)value );
                  case 9:
                      return BeanPredicateUtil.notIn( getDefaultValue(), (Collection)value );
                  case 10:
                      return BeanPredicateUtil.startsWith( getDefaultValue(), (String)value );
                  case 11:
                      return BeanPredicateUtil.endsWith( getDefaultValue(), (String)value );
                  case 12:
                      return BeanPredicateUtil.contains( getDefaultValue(), (String)value );
                  case 13:
                      return BeanPredicateUtil.notContains( getDefaultValue(), (String)value );
                }
            }
          else if( "FORMAT".equals(column) )
            {
              switch( operation )
                {
                  case 0:
                      return BeanPredicateUtil.equal( getFormat(), value );
                  case 1:
                      return BeanPredicateUtil.notEqual( getFormat(), value );
                  case 4:
                      return BeanPredicateUtil.greaterThanOrEqual( getFormat(), (Integer)value );
                  case 5:
                      return BeanPredicateUtil.greaterThan( getFormat(), (Integer)value );
                  case 6:
                      return BeanPredicateUtil.lessThanOrEqual( getFormat(), (Integer)value );
                  case 7:
                      return BeanPredicateUtil.lessThan( getFormat(), (Integer)value );
                  case 8:
                      return BeanPredicateUtil.in( getFormat(), (Collection)value );
                  case 9:
                      return BeanPredicateUtil.notIn( getFormat(), (Collection)value );
                }
            }
            
          // Reached for an unknown or null column name and for any code without a case in the
          // matched column's switch, such as 2 or 3.
          return false;
        }
      /**
       * Equality rests on FORM_COMPONENT_ID alone. Two beans with id 42 are equal whatever their
       * other columns hold, two beans with null ids are equal, and a bean with an id never equals
       * one without. Subclass instances pass the instanceof check.
       */
      public boolean equals(Object object)
        {
          if( object==null )
            {
              return false;
            }
          if( this == object )
            {
              return true;
            }
          if( object instanceof Form_Number_Field )
            {
              Form_Number_Field passedForm_Number_Field = (Form_Number_Field) object;
              boolean isPassedFormComponentIdNull = (passedForm_Number_Field.getFormComponentId()) == null;    
              boolean isThisFormComponentIdNull = (this.formComponentId) == null;
              if( (! isPassedFormComponentIdNull) && ( !isThisFormComponentIdNull) )
                {
                  if( ! passedForm_Number_Field.getFormComponentId().equals( this.formComponentId) )
                    {
                      return false;
                    }
                }
              else
                {
                  if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
                    {
                      return false;
                    }
                }
            }
          else
            {
              return false;
            }
          
          return true;
        }
      
      /**
       * Computed once from the id and cached as the -1 start value plus the id's hash, so id 42
       * yields 41. A null id, or an id whose hash is 0, leaves -1, which is then recomputed to the
       * same result on every call. The id must be set before the bean goes into a hash-based
       * collection, because later id changes do not reach a cached value.
       */
      public int hashCode()
        {
          if( hashCode == -1 )
            {
              if( this.formComponentId != null)
                {
                  hashCode +=this.formComponentId.hashCode();
                }
            }
          return hashCode;
        }
      
      /**
       * Prints the table name and all eight columns in storage order, for example
       * Form_Number_Field={FORM_COMPONENT_ID=42,INITIAL_VALUE=null,...,FORMAT=1}. Null values
       * print as null, and the linked bean is left out.
       */
      public String toString()
        {
          String equal = "=";
          String comma = ",";
          StringBuilder sb = new StringBuilder();
          sb.append(getTableNameInDataBase());
          sb.append(equal);
          sb.append("{");
          sb.append("FORM_COMPONENT_ID");
          sb.append(equal);
          sb.append(getFormComponentId());
          sb.append(comma);
          sb.append("INITIAL_VALUE");
          sb.append(equal);
          sb.append(getInitialValue());
          sb.append(comma);
          sb.append("TEXT_WIDTH");
          sb.append(equal);
          sb.append(getTextWidth());
          sb.append(comma);
          sb.append("MAX_LENGTH");
          sb.append(equal);
          sb.append(getMaxLength());
          sb.append(comma);
          sb.append("DECIMAL_LENGTH");
          sb.append(equal);
          sb.append(getDecimalLength());
          sb.append(comma);
          sb.append("DISPLAY_TYPE");
          sb.append(equal);
          sb.append(getDisplayType());
          sb.append(comma);
          sb.append("DEFAULT_VALUE");
          sb.append(equal);
          sb.append(getDefaultValue());
          sb.append(comma);
          sb.append("FORMAT");
          sb.append(equal);
          sb.append(getFormat());
          sb.append("}");
          return sb.toString();
        }     

      // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
      public void writeExternal( ObjectOutput out ) throws IOException
        {
          // Fields are written in the fixed column order that readExternal reads back.
          // parentDataSet, the hash cache and the linked Form_Component are not written.
          if( formComponentId == null )
            {
              out.writeByte('p');
            }
          else
            {
              out.writeByte('s');
              out.writeLong(formComponentId);
            }
          
          if( initialValue == null )
            {
              out.writeByte('p');
            }
          else
            {
              out.writeByte('s');
              // writeUTF throws UTFDataFormatException when a string's encoded form exceeds 65535
              // bytes, so each String column is limited to that size in this stream.
              out.writeUTF(initialValue);
            }
          
          if( textWidth == null )
            {
              out.writeByte('p');
            }
          else
            {
              out.writeByte('s');
              out.writeInt(textWidth);
            }
          
          if( maxLength == null )
            {
              out.writeByte('p');
            }
          else
            {
              out.writeByte('s');
              out.writeInt(maxLength);
            }
          
          if( decimalLength == null )
            {
              out.writeByte('p');
            }
          else
            {
              out.writeByte('s');
              out.writeInt(decimalLength);
            }
          
          if( displayType == null )
            {
              out.writeByte('p');
            }
          else
            {
              out.writeByte('s');
              out.writeUTF(displayType);
            }
          
          if( defaultValue == null )
            {
              out.writeByte('p');
            }
          else
            {
              out.writeByte('s');
              out.writeUTF(defaultValue);
            }
          
          if( format == null )
            {
              out.writeByte('p');
            }
          else
            {
              out.writeByte('s');
              out.writeInt(format);
            }
          
        }
      /**
       * Reads the eight fields in writeExternal's order, and any marker byte other than 'p' is
       * taken to mean a value follows. A 'p' leaves the field as it was, which is null on a bean
       * made by the no-arg constructor. The hash cache is not in the stream, so it stays at -1 and
       * is recomputed from the restored id.
       */
      public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
        {
          if( in.readByte() != 'p' )
            {
              this.formComponentId = in.readLong();
            }
          
          if( in.readByte() != 'p' )
            {
              this.initialValue = in.readUTF();
            }
          
          if( in.readByte() != 'p' )
            {
              this.textWidth = in.readInt();
            }
          
          if( in.readByte() != 'p' )
            {
              this.maxLength = in.readInt();
            }
          
          if( in.readByte() != 'p' )
            {
              this.decimalLength = in.readInt();
            }
          
          if( in.readByte() != 'p' )
            {
              this.displayType = in.readUTF();
            }
          
          if( in.readByte() != 'p' )
            {
              this.defaultValue = in.readUTF();
            }
          
          if( in.readByte() != 'p' )
            {
              this.format = in.readInt();
            }
          
        }
        
      /**
       * Each factory below builds a BeanPredicate on one column of this table, using the operation
       * code that evaluate maps to the method's name, such as 0 for Equal here and 8 for In. The
       * In and NotIn forms take a List instead of a single value.
       */
      public static BeanPredicate formComponentIdEqual( Long  formComponentId)
        {
          return (new BeanPredicate("Form_Number_Field", "FORM_COMPONENT_ID", formComponentId, 0));
        }
      
      public static BeanPredicate formComponentIdGreaterThanOrEqual( Long  formComponentId)
        {
          return (new BeanPredicate("Form_Number_Field", "FORM_COMPONENT_ID", formComponentId, 4));
        }
      
      public static BeanPredicate formComponentIdGreaterThan( Long  formComponentId)
        {
          return (new BeanPredicate("Form_Number_Field", "FORM_COMPONENT_ID", formComponentId, 5));
        }
      
      public static BeanPredicate formComponentIdIn( List<Long> formComponentId)
        {
          return (new BeanPredicate("Form_Number_Field", "FORM_COMPONENT_ID", formComponentId, 8));
        }
      
      public static BeanPredicate formComponentIdLessThanOrEqual( Long  formComponentId)
        {
          return (new BeanPredicate("Form_Number_Field", "FORM_COMPONENT_ID", formComponentId, 6));
        }
      
      public static BeanPredicate formComponentIdLessThan( Long  formComponentId)
        {
          return (new BeanPredicate("Form_Number_Field", "FORM_COMPONENT_ID", formComponentId, 7));
        }
      
      public static BeanPredicate formComponentIdNotEqual( Long  formComponentId)
        {
          return (new BeanPredicate("Form_Number_Field", "FORM_COMPONENT_ID", formComponentId, 1));
        }
      
      public static BeanPredicate formComponentIdNotIn( List<Long> formComponentId)
        {
          return (new BeanPredicate("Form_Number_Field", "FORM_COMPONENT_ID", formComponentId, 9));
        }
      
      /**
       * String columns add codes 10 to 13 for Contains, EndsWith, NotContains and StartsWith.
       * Numeric columns have no such factories, which matches the cases evaluate handles.
       */
      public static BeanPredicate initialValueContains( String  initialValue)
        {
          return (new BeanPredicate("Form_Number_Field", "INITIAL_VALUE", initialValue, 12));
        }
      
      public static BeanPredicate initialValueEndsWith( String  initialValue)
        {
          return (new BeanPredicate("Form_Number_Field", "INITIAL_VALUE", initialValue, 11));
        }
      
      public static BeanPredicate initialValueNotContains( String  initialValue)
        {
          return (new BeanPredicate("Form_Number_Field", "INITIAL_VALUE", initialValue, 13));
        }
      
      public static BeanPredicate initialValueStartsWith( String  initialValue)
        {
          return (new BeanPredicate("Form_Number_Field", "INITIAL_VALUE", initialValue, 10));
        }
      
      public static BeanPredicate initialValueEqual( String  initialValue)
        {
          return (new BeanPredicate("Form_Number_Field", "INITIAL_VALUE", initialValue, 0));
        }
      
      public static BeanPredicate initialValueIn( List<String> initialValue)
        {
          return (new BeanPredicate("Form_Number_Field", "INITIAL_VALUE", initialValue, 8));
        }
      
      public static BeanPredicate initialValueNotEqual( String  initialValue)
        {
          return (new BeanPredicate("Form_Number_Field", "INITIAL_VALUE", initialValue, 1));
        }
      
      public static BeanPredicate initialValueNotIn( List<String> initialValue)
        {
          return (new BeanPredicate("Form_Number_Field", "INITIAL_VALUE", initialValue, 9));
        }
      
      public static BeanPredicate textWidthEqual( Integer  textWidth)
        {
          return (new BeanPredicate("Form_Number_Field", "TEXT_WIDTH", textWidth, 0));
        }
      
      public static BeanPredicate textWidthGreaterThanOrEqual( Integer  textWidth)
        {
          return (new BeanPredicate("Form_Number_Field", "TEXT_WIDTH", textWidth, 4));
        }
      
      public static BeanPredicate textWidthGreaterThan( Integer  textWidth)
        {
          return (new BeanPredicate("Form_Number_Field", "TEXT_WIDTH", textWidth, 5));
        }
      
      public static BeanPredicate textWidthIn( List<Integer> textWidth)
        {
          return (new BeanPredicate("Form_Number_Field", "TEXT_WIDTH", textWidth, 8));
        }
      
      public static BeanPredicate textWidthLessThanOrEqual( Integer  textWidth)
        {
          return (new BeanPredicate("Form_Number_Field", "TEXT_WIDTH", textWidth, 6));
        }
      
      public static BeanPredicate textWidthLessThan( Integer  textWidth)
        {
          return (new BeanPredicate("Form_Number_Field", "TEXT_WIDTH", textWidth, 7));
        }
      
      public static BeanPredicate textWidthNotEqual( Integer  textWidth)
        {
          return (new BeanPredicate("Form_Number_Field", "TEXT_WIDTH", textWidth, 1));
        }
      
      public static BeanPredicate textWidthNotIn( List<Integer> textWidth)
        {
          return (new BeanPredicate("Form_Number_Field", "TEXT_WIDTH", textWidth, 9));
        }
      
      public static BeanPredicate maxLengthEqual( Integer  maxLength)
        {
          return (new BeanPredicate("Form_Number_Field", "MAX_LENGTH", maxLength, 0));
        }
      
      public static BeanPredicate maxLengthGreaterThanOrEqual( Integer  maxLength)
        {
          return (new BeanPredicate("Form_Number_Field", "MAX_LENGTH", maxLength, 4));
        }
      
      public static BeanPredicate maxLengthGreaterThan( Integer  maxLength)
        {
          return (new BeanPredicate("Form_Number_Field", "MAX_LENGTH", maxLength, 5));
        }
      
      public static BeanPredicate maxLengthIn( List<Integer> maxLength)
        {
          return (new BeanPredicate("Form_Number_Field", "MAX_LENGTH", maxLength, 8));
        }
      
      public static BeanPredicate maxLengthLessThanOrEqual( Integer  maxLength)
        {
          return (new BeanPredicate("Form_Number_Field", "MAX_LENGTH", maxLength, 6));
        }
      
      public static BeanPredicate maxLengthLessThan( Integer  maxLength)
        {
          return (new BeanPredicate("Form_Number_Field", "MAX_LENGTH", maxLength, 7));
        }
      
      public static BeanPredicate maxLengthNotEqual( Integer  maxLength)
        {
          return (new BeanPredicate("Form_Number_Field", "MAX_LENGTH", maxLength, 1));
        }
      
      public static BeanPredicate maxLengthNotIn( List<Integer> maxLength)
        {
          return (new BeanPredicate("Form_Number_Field", "MAX_LENGTH", maxLength, 9));
        }
      
      public static BeanPredicate decimalLengthEqual( Integer  decimalLength)
        {
          return (new BeanPredicate("Form_Number_Field", "DECIMAL_LENGTH", decimalLength, 0));
        }
      
      public static BeanPredicate decimalLengthGreaterThanOrEqual( Integer  decimalLength)
        {
          return (new BeanPredicate("Form_Number_Field", "DECIMAL_LENGTH", decimalLength, 4));
        }
      
      public static BeanPredicate decimalLengthGreaterThan( Integer  decimalLength)
        {
          return (new BeanPredicate("Form_Number_Field", "DECIMAL_LENGTH", decimalLength, 5));
        }
      
      public static BeanPredicate decimalLengthIn( List<Integer> decimalLength)
        {
          return (new BeanPredicate("Form_Number_Field", "DECIMAL_LENGTH", decimalLength, 8));
        }
      
      public static BeanPredicate decimalLengthLessThanOrEqual( Integer  decimalLength)
        {
          return (new BeanPredicate("Form_Number_Field", "DECIMAL_LENGTH", decimalLength, 6));
        }
      
      public static BeanPredicate decimalLengthLessThan( Integer  decimalLength)
        {
          return (new BeanPredicate("Form_Number_Field", "DECIMAL_LENGTH", decimalLength, 7));
        }
      
      public static BeanPredicate decimalLengthNotEqual( Integer  decimalLength)
        {
          return (new BeanPredicate("Form_Number_Field", "DECIMAL_LENGTH", decimalLength, 1));
        }
      
      public static BeanPredicate decimalLengthNotIn( List<Integer> decimalLength)
        {
          return (new BeanPredicate("Form_Number_Field", "DECIMAL_LENGTH", decimalLength, 9));
        }
      
      public static BeanPredicate displayTypeContains( String  displayType)
        {
          return (new BeanPredicate("Form_Number_Field", "DISPLAY_TYPE", displayType, 12));
        }
      
      public static BeanPredicate displayTypeEndsWith( String  displayType)
        {
          return (new BeanPredicate("Form_Number_Field", "DISPLAY_TYPE", displayType, 11));
        }
      
      public static BeanPredicate displayTypeNotContains( String  displayType)
        {
          return (new BeanPredicate("Form_Number_Field", "DISPLAY_TYPE", displayType, 13));
        }
      
      public static BeanPredicate displayTypeStartsWith( String  displayType)
        {
          return (new BeanPredicate("Form_Number_Field", "DISPLAY_TYPE", displayType, 10));
        }
      
      public static BeanPredicate displayTypeEqual( String  displayType)
        {
          return (new BeanPredicate("Form_Number_Field", "DISPLAY_TYPE", displayType, 0));
        }
      
      public static BeanPredicate displayTypeIn( List<String> displayType)
        {
          return (new BeanPredicate("Form_Number_Field", "DISPLAY_TYPE", displayType, 8));
        }
      
      public static BeanPredicate displayTypeNotEqual( String  displayType)
        {
          return (new BeanPredicate("Form_Number_Field", "DISPLAY_TYPE", displayType, 1));
        }
      
      public static BeanPredicate displayTypeNotIn( List<String> displayType)
        {
          return (new BeanPredicate("Form_Number_Field", "DISPLAY_TYPE", displayType, 9));
        }
      
      public static BeanPredicate defaultValueContains( String  defaultValue)
        {
          return (new BeanPredicate("Form_Number_Field", "DEFAULT_VALUE", defaultValue, 12));
        }
      
      public static BeanPredicate defaultValueEndsWith( String  defaultValue)
        {
          return (new BeanPredicate("Form_Number_Field", "DEFAULT_VALUE", defaultValue, 11));
        }
      
      public static BeanPredicate defaultValueNotContains( String  defaultValue)
        {
          return (new BeanPredicate("Form_Number_Field", "DEFAULT_VALUE", defaultValue, 13));
        }
      
      public static BeanPredicate defaultValueStartsWith( String  defaultValue)
        {
          return (new BeanPredicate("Form_Number_Field", "DEFAULT_VALUE", defaultValue, 10));
        }
      
      public static BeanPredicate defaultValueEqual( String  defaultValue)
        {
          return (new BeanPredicate("Form_Number_Field", "DEFAULT_VALUE", defaultValue, 0));
        }
      
      public static BeanPredicate defaultValueIn( List<String> defaultValue)
        {
          return (new BeanPredicate("Form_Number_Field", "DEFAULT_VALUE", defaultValue, 8));
        }
      
      public static BeanPredicate defaultValueNotEqual( String  defaultValue)
        {
          return (new BeanPredicate("Form_Number_Field", "DEFAULT_VALUE", defaultValue, 1));
        }
      
      public static BeanPredicate defaultValueNotIn( List<String> defaultValue)
        {
          return (new BeanPredicate("Form_Number_Field", "DEFAULT_VALUE", defaultValue, 9));
        }
      
      public static BeanPredicate formatEqual( Integer  format)
        {
          return (new BeanPredicate("Form_Number_Field", "FORMAT", format, 0));
        }
      
      public static BeanPredicate formatGreaterThanOrEqual( Integer  format)
        {
          return (new BeanPredicate("Form_Number_Field", "FORMAT", format, 4));
        }
      
      public static BeanPredicate formatGreaterThan( Integer  format)
        {
          return (new BeanPredicate("Form_Number_Field", "FORMAT", format, 5));
        }
      
      public static BeanPredicate formatIn( List<Integer> format)
        {
          return (new BeanPredicate("Form_Number_Field", "FORMAT", format, 8));
        }
      
      public static BeanPredicate formatLessThanOrEqual( Integer  format)
        {
          return (new BeanPredicate("Form_Number_Field", "FORMAT", format, 6));
        }
      
      public static BeanPredicate formatLessThan( Integer  format)
        {
          return (new BeanPredicate("Form_Number_Field", "FORMAT", format, 7));
        }
      
      public static BeanPredicate formatNotEqual( Integer  format)
        {
          return (new BeanPredicate("Form_Number_Field", "FORMAT", format, 1));
        }
      
      public static BeanPredicate formatNotIn( List<Integer> format)
        {
          return (new BeanPredicate("Form_Number_Field", "FORMAT", format, 9));
        }
    
      /**
       * Builds a join with Form_Component as the base table and Form_Number_Field as the
       * referenced table, matching FORM_COMPONENT_ID on both sides; joinType is passed through
       * unchanged.
       */
      public static Join getFormComponentIdJoin(int joinType)
        {
          String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
          String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
          return new Join( "Form_Component", "Form_Number_Field", baseColumns, refColumns, joinType);
        }
      /**
       * Uses the same column pair with the tables swapped, so Form_Number_Field is the base and
       * Form_Component the referenced table.
       */
      public static Join getReversedFormComponentIdJoin(int joinType)
        {
          String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
          String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
          return new Join( "Form_Number_Field", "Form_Component", baseColumns, refColumns, joinType);
        }
      /**
       * In this alias form, a null or empty alias falls back to the plain table name. For example,
       * passing ("", "n") leaves Form_Component unaliased and aliases only Form_Number_Field as n.
       */
      public static Join getFormComponentIdJoin(int joinType, String baseTableAlias,  String refTableAlias)
        {
          String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
          String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
          Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table( "Form_Component", baseTableAlias)) : (new Table( "Form_Component"));
          Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table( "Form_Number_Field", refTableAlias)) : (new Table( "Form_Number_Field"));
          return new Join( baseTable, refTable, baseColumns, refColumns, joinType);
        }
      /**
       * In the reversed alias form, baseTableAlias names Form_Number_Field and refTableAlias names
       * Form_Component. Each falls back to the unaliased table when its alias is null or empty.
       */
      public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
        {
          String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
          String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
          Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table( "Form_Component", refTableAlias)) : (new Table( "Form_Component"));
          Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table( "Form_Number_Field", baseTableAlias)) : (new Table( "Form_Number_Field"));
          return new Join( baseTable, refTable, baseColumns, refColumns, joinType);
        }  }
