/*
 * Maps one row of the Form_Image_Field table onto a bean holding ten nullable column values keyed
 * by FORM_COMPONENT_ID. Values arrive from a persistence Row or an EntityRow through the two
 * update methods. They are read back by column name through get and evaluate, and written to or
 * read from a stream in a fixed byte layout. The bean belongs to a parent EntityDataSet, which
 * updateRelations searches for the Form_Text_Field with the same FORM_COMPONENT_ID so it can
 * record the link. Static factories build BeanPredicates and Joins over the same table and column
 * names, using the operator codes listed above evaluate. Equality and hashCode depend only on
 * FORM_COMPONENT_ID, and the hash is cached once computed, so the key should be set before the
 * bean is put into a hashed collection.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.EntityKey;

import java.util.List;

/**
 * Each instance holds one row's column values, a cached hash and a link to its owning
 * EntityDataSet. Column fields are boxed, so null stands for a column with no value. The
 * Externalizable methods carry only the ten column values, not the data set or the related
 * Form_Text_Field bean.
 */
public class Form_Image_Field implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
   // serialVersionUID
   static final long serialVersionUID = 214606191L;
   // hashCode
   private int hashCode = -1;
   // parentDataSet
   private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;


   /**
    * Public no-argument constructor, which java.io.Externalizable needs to rebuild an instance
    * before readExternal fills it. The parent data set stays null until setParentDataSet is
    * called, and updateRelations dereferences it as soon as the key is non-null.
    */
   public Form_Image_Field()
   {
      // -1 marks the hash as not yet computed; hashCode fills it on first use and returns the
      // cached value on later calls.
      this.hashCode = -1;
   }

   public Form_Image_Field(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
   {
      // The data set is kept by reference. updateRelations searches this data set for the matching
      // Form_Text_Field and updates its relation index.
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
   }

   /**
    * Copies the ten column values from source into a bean owned by the given data set. The hash
    * cache restarts at -1 and formComponentIdBean is left null, so the copy has no resolved
    * relation until updateRelations runs against its new data set.
    */
   public Form_Image_Field(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Form_Image_Field source)
   {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      // Long, Boolean and Integer values are immutable and the setters replace references, so
      // sharing them with source cannot make a later change to one bean show up in the other.
      this.formComponentId = source.getFormComponentId();
      this.altRequired = source.getAltRequired();
      this.linkRequired = source.getLinkRequired();
      this.titleRequired = source.getTitleRequired();
      this.targetRequired = source.getTargetRequired();
      this.target = source.getTarget();
      this.type = source.getType();
      this.isAnnotate = source.getIsAnnotate();
      this.dimension = source.getDimension();
      this.imageProperties = source.getImageProperties();
   }

   public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
   {
      // Implements the Entity copy hook through the copy constructor. The result is equal to this
      // bean under equals but carries its own parent data set.
      return new Form_Image_Field(parentDataSet, this);
   }

   public String getTableNameInDataBase()
   {
      // Both update methods compare a row's table name with this literal and throw
      // IllegalArgumentException on a mismatch. It must stay identical to the table name used by
      // the Row, Criteria, BeanPredicate and Join builders below.
      return "Form_Image_Field";
   }

   public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
   {
      return this.parentDataSet;
   }

   public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
   {
      this.parentDataSet = parentDataSet;
   }

   public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
   {
      // The key wraps only FORM_COMPONENT_ID, matching pkColumns, so a bean whose id is not yet
      // set produces a key around null.
      Object pkValue = this.formComponentId;
      return new com.zoho.creator.entitymodel.EntityKey(pkValue);
   }

   public com.adventnet.persistence.Row getRowWithPK()
   {
      // Only the key column is set, so the row identifies this record without carrying any of the
      // other nine column values.
      com.adventnet.persistence.Row Form_Image_FieldRow = new com.adventnet.persistence.Row("Form_Image_Field");
      Form_Image_FieldRow.set("FORM_COMPONENT_ID", this.formComponentId);
      return Form_Image_FieldRow;
   }

   public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
   {
      com.adventnet.ds.query.Criteria pkCriteria = null;
      com.adventnet.ds.query.Column FORM_COMPONENT_IDColumn = new com.adventnet.ds.query.Column("Form_Image_Field", "FORM_COMPONENT_ID");
      // Uses operator code 0 with the current key value, the same code the equality BeanPredicate
      // factories pass.
      pkCriteria = new com.adventnet.ds.query.Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
      return pkCriteria;
   }

   /**
    * Single-column primary key list read by isPrimaryKey. getPKColumnDetails hands out this array
    * itself rather than a copy, so callers must treat it as read-only, or isPrimaryKey results
    * change for every caller.
    */
   private static String pkColumns [] = {"FORM_COMPONENT_ID"};
   // FORM_COMPONENT_ID column
   private Long formComponentId;
   // ALT_REQUIRED column
   private Boolean altRequired;
   // LINK_REQUIRED column
   private Boolean linkRequired;
   // TITLE_REQUIRED column
   private Boolean titleRequired;
   // TARGET_REQUIRED column
   private Boolean targetRequired;
   // TARGET column
   private Integer target;
   // TYPE column
   private Integer type;
   // IS_ANNOTATE column
   private Boolean isAnnotate;
   // DIMENSION column
   private Integer dimension;
   // IMAGE_PROPERTIES column
   private Long imageProperties;
   // Related Bean FORM_COMPONENT_ID column
   private Form_Text_Field formComponentIdBean;


   public static String [] getPKColumnDetails()
   {
      return pkColumns;
   }

   public static boolean isPrimaryKey(String... keys)
   {
      // Returns true only if every given name appears in pkColumns. The comparison uses
      // String.equals, so matching is case-sensitive. An empty argument list skips the loop and
      // returns true. Example: ("FORM_COMPONENT_ID") gives true, while ("FORM_COMPONENT_ID",
      // "TYPE") returns false at the second name.
      for(int i = 0;i < keys.length;i++)
      {
         if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, keys[i]))
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Looks up a column value by its exact upper-case database name. The literal is the receiver of
    * equals, so a null columnName falls through like any unknown name and yields null. Callers
    * cannot tell that null apart from a column whose value is null.
    */
   @Override
   public Object get(String columnName)
   {
      if("FORM_COMPONENT_ID".equals(columnName))
      {
         return this.getFormComponentId();
      }
      else if("ALT_REQUIRED".equals(columnName))
      {
         return this.getAltRequired();
      }
      else if("LINK_REQUIRED".equals(columnName))
      {
         return this.getLinkRequired();
      }
      else if("TITLE_REQUIRED".equals(columnName))
      {
         return this.getTitleRequired();
      }
      else if("TARGET_REQUIRED".equals(columnName))
      {
         return this.getTargetRequired();
      }
      else if("TARGET".equals(columnName))
      {
         return this.getTarget();
      }
      else if("TYPE".equals(columnName))
      {
         return this.getType();
      }
      else if("IS_ANNOTATE".equals(columnName))
      {
         return this.getIsAnnotate();
      }
      else if("DIMENSION".equals(columnName))
      {
         return this.getDimension();
      }
      else if("IMAGE_PROPERTIES".equals(columnName))
      {
         return this.getImageProperties();
      }
      return null;
   }

   /**  
    * This method is used to set the value for FORM_COMPONENT_ID
    *
    * @param formComponentId FORM_COMPONENT_ID value for this column
    */
   public void setFormComponentId(Long formComponentId)
   {
      // Changing the key here neither resets the cached hashCode nor refreshes
      // formComponentIdBean. Set it before the bean is hashed, and call updateRelations afterwards
      // to pick up the matching Form_Text_Field.
      this.formComponentId = formComponentId;
   }


   /**  
    * This method is used to get the value of the FORM_COMPONENT_ID
    *
    * @return Long value of FORM_COMPONENT_ID
    */
   public Long getFormComponentId()
   {
      return this.formComponentId;
   }

   /**  
    * This method is used to set the value for ALT_REQUIRED
    *
    * @param altRequired ALT_REQUIRED value for this column
    */
   public void setAltRequired(Boolean altRequired)
   {
      this.altRequired = altRequired;
   }


   /**  
    * This method is used to get the value of the ALT_REQUIRED
    *
    * @return Boolean value of ALT_REQUIRED
    */
   public Boolean getAltRequired()
   {
      return this.altRequired;
   }

   /**  
    * This method is used to set the value for LINK_REQUIRED
    *
    * @param linkRequired LINK_REQUIRED value for this column
    */
   public void setLinkRequired(Boolean linkRequired)
   {
      this.linkRequired = linkRequired;
   }


   /**  
    * This method is used to get the value of the LINK_REQUIRED
    *
    * @return Boolean value of LINK_REQUIRED
    */
   public Boolean getLinkRequired()
   {
      return this.linkRequired;
   }

   /**  
    * This method is used to set the value for TITLE_REQUIRED
    *
    * @param titleRequired TITLE_REQUIRED value for this column
    */
   public void setTitleRequired(Boolean titleRequired)
   {
      this.titleRequired = titleRequired;
   }


   /**  
    * This method is used to get the value of the TITLE_REQUIRED
    *
    * @return Boolean value of TITLE_REQUIRED
    */
   public Boolean getTitleRequired()
   {
      return this.titleRequired;
   }

   /**  
    * This method is used to set the value for TARGET_REQUIRED
    *
    * @param targetRequired TARGET_REQUIRED value for this column
    */
   public void setTargetRequired(Boolean targetRequired)
   {
      this.targetRequired = targetRequired;
   }


   /**  
    * This method is used to get the value of the TARGET_REQUIRED
    *
    * @return Boolean value of TARGET_REQUIRED
    */
   public Boolean getTargetRequired()
   {
      return this.targetRequired;
   }

   /**  
    * This method is used to set the value for TARGET
    *
    * @param target TARGET value for this column
    */
   public void setTarget(Integer target)
   {
      this.target = target;
   }


   /**  
    * This method is used to get the value of the TARGET
    *
    * @return Integer value of TARGET
    */
   public Integer getTarget()
   {
      return this.target;
   }

   /**  
    * This method is used to set the value for TYPE
    *
    * @param type TYPE value for this column
    */
   public void setType(Integer type)
   {
      this.type = type;
   }


   /**  
    * This method is used to get the value of the TYPE
    *
    * @return Integer value of TYPE
    */
   public Integer getType()
   {
      return this.type;
   }

   /**  
    * This method is used to set the value for IS_ANNOTATE
    *
    * @param isAnnotate IS_ANNOTATE value for this column
    */
   public void setIsAnnotate(Boolean isAnnotate)
   {
      this.isAnnotate = isAnnotate;
   }


   /**  
    * This method is used to get the value of the IS_ANNOTATE
    *
    * @return Boolean value of IS_ANNOTATE
    */
   public Boolean getIsAnnotate()
   {
      return this.isAnnotate;
   }

   /**  
    * This method is used to set the value for DIMENSION
    *
    * @param dimension DIMENSION value for this column
    */
   public void setDimension(Integer dimension)
   {
      this.dimension = dimension;
   }


   /**  
    * This method is used to get the value of the DIMENSION
    *
    * @return Integer value of DIMENSION
    */
   public Integer getDimension()
   {
      return this.dimension;
   }

   /**  
    * This method is used to set the value for IMAGE_PROPERTIES
    *
    * @param imageProperties IMAGE_PROPERTIES value for this column
    */
   public void setImageProperties(Long imageProperties)
   {
      this.imageProperties = imageProperties;
   }


   /**  
    * This method is used to get the value of the IMAGE_PROPERTIES
    *
    * @return Long value of IMAGE_PROPERTIES
    */
   public Long getImageProperties()
   {
      return this.imageProperties;
   }


   /**  
    * This method is used to set the related bean formComponentIdBean.
    * <p>Related Table Name is Form_Text_Field</p>
    *
    * @param formComponentIdBean formComponentIdBean for this entity bean
    */
   public void setFormComponentIdBean(Form_Text_Field formComponentIdBean)
   {
      // Only this field changes. formComponentId and the parent data set's relation index are left
      // as they are, whereas updateRelations sets both the bean and the index entry.
      this.formComponentIdBean = formComponentIdBean;
   }


   /**  
    * This method is used to get the related bean formComponentIdBean.
    * <p>Related Table Name is Form_Text_Field</p>
    *
    * @return formComponentIdBean related bean of this entity bean
    */
   public Form_Text_Field getFormComponentIdBean()
   {
      // Returns null until updateRelations finds a match or setFormComponentIdBean is called.
      // Neither the copy constructor nor readExternal restores it.
      return this.formComponentIdBean;
   }

   /**  
    * This method is used to get the predicate for PK columns
    *
    * @return org.apache.commons.collections.Predicate Predicate for PK columns
    */
   public static org.apache.commons.collections.Predicate getPKPredicate( Long formComponentId)
   {
      // Wraps the single equality predicate in allPredicate, so the result matches exactly when
      // FORM_COMPONENT_ID equals the given id.
      return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]
      {
         formComponentIdEqual(formComponentId)
      }
     );
   }

   public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
   {
      // A null row is ignored and leaves every field untouched.
      if(row == null)
      {
         return;
      }
      // Compares against the row's original table name. Any other table raises
      // IllegalArgumentException before a field is written, so a rejected row never leaves the
      // bean partly updated.
      if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
      {
         throw new IllegalArgumentException("Tablenames do not match");
      }
      // Every column is overwritten, with null where the row holds no value for it. Each cast
      // throws ClassCastException if the row stores a different type. The cached hash is not
      // cleared, so a changed key should only arrive before hashCode is first called.
      this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
      this.setAltRequired((Boolean)row.get("ALT_REQUIRED"));
      this.setLinkRequired((Boolean)row.get("LINK_REQUIRED"));
      this.setTitleRequired((Boolean)row.get("TITLE_REQUIRED"));
      this.setTargetRequired((Boolean)row.get("TARGET_REQUIRED"));
      this.setTarget((Integer)row.get("TARGET"));
      this.setType((Integer)row.get("TYPE"));
      this.setIsAnnotate((Boolean)row.get("IS_ANNOTATE"));
      this.setDimension((Integer)row.get("DIMENSION"));
      this.setImageProperties((Long)row.get("IMAGE_PROPERTIES"));
   }

   /**
    * Reads columns by position rather than by name: 0 FORM_COMPONENT_ID, 1 ALT_REQUIRED, 2
    * LINK_REQUIRED, 3 TITLE_REQUIRED, 4 TARGET_REQUIRED, 5 TARGET, 6 TYPE, 7 IS_ANNOTATE, 8
    * DIMENSION, 9 IMAGE_PROPERTIES. The EntityRow must use this column order.
    */
   public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
   {
      // As in the Row overload, a null row is a no-op, and a different table name throws
      // IllegalArgumentException before any field changes.
      if(row == null)
      {
         return;
      }
      if(!row.getTableName().equals(this.getTableNameInDataBase()))
      {
         throw new IllegalArgumentException("Table names do not match");
      }
      // When the row carries all ten values, the bean is overwritten in one pass and the method
      // returns, skipping the per-column presence checks below.
      if(row.allColumnValuesPresent())
      {
         this.setFormComponentId((Long)row.get(0));
         this.setAltRequired((Boolean)row.get(1));
         this.setLinkRequired((Boolean)row.get(2));
         this.setTitleRequired((Boolean)row.get(3));
         this.setTargetRequired((Boolean)row.get(4));
         this.setTarget((Integer)row.get(5));
         this.setType((Integer)row.get(6));
         this.setIsAnnotate((Boolean)row.get(7));
         this.setDimension((Integer)row.get(8));
         this.setImageProperties((Long)row.get(9));
         return;
      }
      // Partial rows update only the columns marked present. A column absent from the row keeps
      // its old value, while a present column holding null clears it. Example: a row with only
      // positions 3 and 6 present changes titleRequired and type and leaves the other eight fields
      // as they were.
      if(row.isColumnValuePresent(0))
      {
         this.setFormComponentId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
         this.setAltRequired((Boolean)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
         this.setLinkRequired((Boolean)row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
         this.setTitleRequired((Boolean)row.get(3));
      }
      if(row.isColumnValuePresent(4))
      {
         this.setTargetRequired((Boolean)row.get(4));
      }
      if(row.isColumnValuePresent(5))
      {
         this.setTarget((Integer)row.get(5));
      }
      if(row.isColumnValuePresent(6))
      {
         this.setType((Integer)row.get(6));
      }
      if(row.isColumnValuePresent(7))
      {
         this.setIsAnnotate((Boolean)row.get(7));
      }
      if(row.isColumnValuePresent(8))
      {
         this.setDimension((Integer)row.get(8));
      }
      if(row.isColumnValuePresent(9))
      {
         this.setImageProperties((Long)row.get(9));
      }
   }

   /**
    * Finds the Form_Text_Field with the same FORM_COMPONENT_ID in the parent data set and records
    * the link both on this bean and in the data set's relation index. With a null key, or when no
    * match is found, nothing changes, so a formComponentIdBean set earlier survives.
    */
   public void updateRelations()
   {
      EntityKey formImageFieldFkEntityKey = null;
      Form_Text_Field formImageFieldFkEntity = null;
      if(formComponentId != null)
      {
         // Asks Form_Text_Field whether FORM_COMPONENT_ID is its own primary key. If it is, the
         // entity is fetched directly by EntityKey; otherwise the data set is searched with an
         // equality BeanPredicate on that column.
         if(Form_Text_Field.isPrimaryKey("FORM_COMPONENT_ID"))
         {
            formImageFieldFkEntityKey = new com.zoho.creator.entitymodel.EntityKey(formComponentId);
            formImageFieldFkEntity = (Form_Text_Field)parentDataSet.getEntity("Form_Text_Field",formImageFieldFkEntityKey);
         }
         else
         {
            BeanPredicate formImageFieldFkPredicate = null;
            formImageFieldFkPredicate = Form_Text_Field.formComponentIdEqual(formComponentId);
            formImageFieldFkEntity = (Form_Text_Field)parentDataSet.getEntity(formImageFieldFkPredicate);
         }
      }
      if(formImageFieldFkEntity != null)
      {
         setFormComponentIdBean(formImageFieldFkEntity);
         // The relation is indexed under the FORM_COMPONENT_ID column name, pairing the found
         // Form_Text_Field with this bean in the data set.
         parentDataSet.updateRelationIndex(formImageFieldFkEntity, this, "FORM_COMPONENT_ID");
      }
   }

   // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
   public boolean evaluate(String columnName,Object value,int operator)
   {
      // Dispatches first on column name, then on the operator code listed above, and delegates to
      // BeanPredicateUtil with this bean's current value as the left operand. Ordering codes cast
      // value to the column's own type, so a mismatched type throws ClassCastException; in and
      // not-in cast it to a Collection. Example: for TARGET with code 5 and value 3 on a bean
      // whose target is 7, the call made is BeanPredicateUtil.greaterThan(7, 3).
      if("FORM_COMPONENT_ID".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
            {
               return BeanPredicateUtil.equal(getFormComponentId(),value);
            }
            case 1 :
            {
               return BeanPredicateUtil.notEqual(getFormComponentId(),value);
            }
            case 4 :
            {
               return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
            }
            case 5 :
            {
               return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
            }
            case 8 :
            {
               // The in and not-in cases expect a Collection, which is what the List-typed In and
               // NotIn factories supply.
               return BeanPredicateUtil.in(getFormComponentId(),(java.util.Collection)value);
            }
            case 6 :
            {
               return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
            }
            case 7 :
            {
               return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
            }
            case 9 :
            {
               return BeanPredicateUtil.notIn(getFormComponentId(),(java.util.Collection)value);
            }
         }
      }
      else if("ALT_REQUIRED".equals(columnName))
      {
         // Boolean columns handle only codes 0, 1, 8 and 9. Ordering codes 4 to 7 match no case,
         // drop out of the switch and reach the final false.
         switch(operator)
         {
            case 0 :
            {
               return BeanPredicateUtil.equal(getAltRequired(),value);
            }
            case 1 :
            {
               return BeanPredicateUtil.notEqual(getAltRequired(),value);
            }
            case 8 :
            {
               return BeanPredicateUtil.in(getAltRequired(),(java.util.Collection)value);
            }
            case 9 :
            {
               return BeanPredicateUtil.notIn(getAltRequired(),(java.util.Collection)value);
            }
         }
      }
      else if("LINK_REQUIRED".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
            {
               return BeanPredicateUtil.equal(getLinkRequired(),value);
            }
            case 1 :
            {
               return BeanPredicateUtil.notEqual(getLinkRequired(),value);
            }
            case 8 :
            {
               return BeanPredicateUtil.in(getLinkRequired(),(java.util.Collection)value);
            }
            case 9 :
            {
               return BeanPredicateUtil.notIn(getLinkRequired(),(java.util.Collection)value);
            }
         }
      }
      else if("TITLE_REQUIRED".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
            {
               return BeanPredicateUtil.equal(getTitleRequired(),value);
            }
            case 1 :
            {
               return BeanPredicateUtil.notEqual(getTitleRequired(),value);
            }
            case 8 :
            {
               return BeanPredicateUtil.in(getTitleRequired(),(java.util.Collection)value);
            }
            case 9 :
            {
               return BeanPredicateUtil.notIn(getTitleRequired(),(java.util.Collection)value);
            }
         }
      }
      else if("TARGET_REQUIRED".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
            {
               return BeanPredicateUtil.equal(getTargetRequired(),value);
            }
            case 1 :
            {
               return BeanPredicateUtil.notEqual(getTargetRequired(),value);
            }
            case 8 :
            {
               return BeanPredicateUtil.in(getTargetRequired(),(java.util.Collection)value);
            }
            case 9 :
            {
               return BeanPredicateUtil.notIn(getTargetRequired(),(java.util.Collection)value);
            }
         }
      }
      else if("TARGET".equals(columnName))
      {
         // Integer columns accept every listed code. Their ordering cases cast value to Integer,
         // so a Long argument fails with ClassCastException rather than being widened.
         switch(operator)
         {
            case 0 :
            {
               return BeanPredicateUtil.equal(getTarget(),value);
            }
            case 1 :
            {
               return BeanPredicateUtil.notEqual(getTarget(),value);
            }
            case 4 :
            {
               return BeanPredicateUtil.greaterThanOrEqual(getTarget(),(Integer)value);
            }
            case 5 :
            {
               return BeanPredicateUtil.greaterThan(getTarget(),(Integer)value);
            }
            case 8 :
            {
               return BeanPredicateUtil.in(getTarget(),(java.util.Collection)value);
            }
            case 6 :
            {
               return BeanPredicateUtil.lessThanOrEqual(getTarget(),(Integer)value);
            }
            case 7 :
            {
               return BeanPredicateUtil.lessThan(getTarget(),(Integer)value);
            }
            case 9 :
            {
               return BeanPredicateUtil.notIn(getTarget(),(java.util.Collection)value);
            }
         }
      }
      else if("TYPE".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
            {
               return BeanPredicateUtil.equal(getType(),value);
            }
            case 1 :
            {
               return BeanPredicateUtil.notEqual(getType(),value);
            }
            case 4 :
            {
               return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
            }
            case 5 :
            {
               return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
            }
            case 8 :
            {
               return BeanPredicateUtil.in(getType(),(java.util.Collection)value);
            }
            case 6 :
            {
               return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
            }
            case 7 :
            {
               return BeanPredicateUtil.lessThan(getType(),(Integer)value);
            }
            case 9 :
            {
               return BeanPredicateUtil.notIn(getType(),(java.util.Collection)value);
            }
         }
      }
      else if("IS_ANNOTATE".equals(columnName))
      {
         // Like the other Boolean columns, IS_ANNOTATE handles only the equality and membership
         // codes.
         switch(operator)
         {
            case 0 :
            {
               return BeanPredicateUtil.equal(getIsAnnotate(),value);
            }
            case 1 :
            {
               return BeanPredicateUtil.notEqual(getIsAnnotate(),value);
            }
            case 8 :
            {
               return BeanPredicateUtil.in(getIsAnnotate(),(java.util.Collection)value);
            }
            case 9 :
            {
               return BeanPredicateUtil.notIn(getIsAnnotate(),(java.util.Collection)value);
            }
         }
      }
      else if("DIMENSION".equals(columnName))
      {
         switch(operator)
         {
            case 0 :
            {
               return BeanPredicateUtil.equal(getDimension(),value);
            }
            case 1 :
            {
               return BeanPredicateUtil.notEqual(getDimension(),value);
            }
            case 4 :
            {
               return BeanPredicateUtil.greaterThanOrEqual(getDimension(),(Integer)value);
            }
            case 5 :
            {
               return BeanPredicateUtil.greaterThan(getDimension(),(Integer)value);
            }
            case 8 :
            {
               return BeanPredicateUtil.in(getDimension(),(java.util.Collection)value);
            }
            case 6 :
            {
               return BeanPredicateUtil.lessThanOrEqual(getDimension(),(Integer)value);
            }
            case 7 :
            {
               return BeanPredicateUtil.lessThan(getDimension(),(Integer)value);
            }
            case 9 :
            {
               return BeanPredicateUtil.notIn(getDimension(),(java.util.Collection)value);
            }
         }
      }
      else if("IMAGE_PROPERTIES".equals(columnName))
      {
         // IMAGE_PROPERTIES is a Long like FORM_COMPONENT_ID, so its ordering cases cast to Long
         // and reject Integer arguments.
         switch(operator)
         {
            case 0 :
            {
               return BeanPredicateUtil.equal(getImageProperties(),value);
            }
            case 1 :
            {
               return BeanPredicateUtil.notEqual(getImageProperties(),value);
            }
            case 4 :
            {
               return BeanPredicateUtil.greaterThanOrEqual(getImageProperties(),(Long)value);
            }
            case 5 :
            {
               return BeanPredicateUtil.greaterThan(getImageProperties(),(Long)value);
            }
            case 8 :
            {
               return BeanPredicateUtil.in(getImageProperties(),(java.util.Collection)value);
            }
            case 6 :
            {
               return BeanPredicateUtil.lessThanOrEqual(getImageProperties(),(Long)value);
            }
            case 7 :
            {
               return BeanPredicateUtil.lessThan(getImageProperties(),(Long)value);
            }
            case 9 :
            {
               return BeanPredicateUtil.notIn(getImageProperties(),(java.util.Collection)value);
            }
         }
      }
      // Reached for an unknown column name and for any operator code the chosen column has no case
      // for, including 2 and 3, which no column handles.
      return false;
   }

   /**
    * Equality depends only on FORM_COMPONENT_ID, consistent with hashCode. Two beans with null
    * keys compare equal no matter what their other columns hold. Example: two beans with id 5 but
    * different TYPE values are equal.
    */
   public boolean equals(Object object)
   {
      if(object == null)
      {
         return false;
      }
      if(this == object)
      {
         return true;
      }
      if(!(object instanceof Form_Image_Field))
      {
         return false;
      }
      Form_Image_Field passedForm_Image_Field = (Form_Image_Field)object;
      boolean isPassedFormComponentIdNull = passedForm_Image_Field.getFormComponentId() == null;
      boolean isThisFormComponentIdNull = this.formComponentId == null;
      // When both keys are present they are compared with Long.equals, which compares values, not
      // references.
      if((!isPassedFormComponentIdNull) && (!isThisFormComponentIdNull))
      {
         if(!passedForm_Image_Field.getFormComponentId().equals(this.formComponentId))
         {
            return false;
         }
      }
      else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
      {
         return false;
      }
      return true;
   }

   /**
    * The hash starts from the -1 sentinel and adds the key's hash, so a set key gives
    * formComponentId.hashCode() - 1. For id 5L that is 5 - 1 = 4, which is cached for later calls.
    * With a null key the result stays -1 and is recomputed on every call. An id whose Long hash is
    * 0, such as 0L, likewise yields -1 each time.
    */
   public int hashCode()
   {
      if(hashCode != -1)
      {
         return hashCode;
      }
      if(this.formComponentId != null)
      {
         this.hashCode = this.hashCode + this.formComponentId.hashCode();
      }
      return this.hashCode;
   }

   /**
    * Builds one line of the form
    * Form_Image_Field={FORM_COMPONENT_ID=5,ALT_REQUIRED=true,...,IMAGE_PROPERTIES=null}. Columns
    * appear in declaration order and null values print as null. The related bean and the parent
    * data set are not included.
    */
   @Override
   public String toString()
   {
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase()).append(equal);
      sb.append("{");
      sb.append("FORM_COMPONENT_ID").append(equal).append(this.getFormComponentId()).append(comma);
      sb.append("ALT_REQUIRED").append(equal).append(this.getAltRequired()).append(comma);
      sb.append("LINK_REQUIRED").append(equal).append(this.getLinkRequired()).append(comma);
      sb.append("TITLE_REQUIRED").append(equal).append(this.getTitleRequired()).append(comma);
      sb.append("TARGET_REQUIRED").append(equal).append(this.getTargetRequired()).append(comma);
      sb.append("TARGET").append(equal).append(this.getTarget()).append(comma);
      sb.append("TYPE").append(equal).append(this.getType()).append(comma);
      sb.append("IS_ANNOTATE").append(equal).append(this.getIsAnnotate()).append(comma);
      sb.append("DIMENSION").append(equal).append(this.getDimension()).append(comma);
      sb.append("IMAGE_PROPERTIES").append(equal).append(this.getImageProperties());
      sb.append("}");
      return sb.toString();
   }

   // Each column is preceded by a marker byte: 'p' for null, 's' when a value follows
   public void writeExternal(java.io.ObjectOutput writer) throws java.io.IOException
   {
      // Columns are written in a fixed order that readExternal must mirror, since the stream
      // carries no column names. A non-null Long takes 1 + 8 bytes, an Integer 1 + 4 and a Boolean
      // 1 + 1, while a null takes only its marker. An all-null bean therefore writes 10 bytes, and
      // a fully set one writes 10 + 16 + 12 + 5 = 43 bytes.
      if(this.formComponentId == null)
      {
         writer.writeByte('p');
      }
      else
      {
         writer.writeByte('s');
         // Auto-unboxing happens only after the null check, so writeLong never receives a null.
         writer.writeLong(this.formComponentId);
      }
      if(this.altRequired == null)
      {
         writer.writeByte('p');
      }
      else
      {
         writer.writeByte('s');
         writer.writeBoolean(this.altRequired);
      }
      if(this.linkRequired == null)
      {
         writer.writeByte('p');
      }
      else
      {
         writer.writeByte('s');
         writer.writeBoolean(this.linkRequired);
      }
      if(this.titleRequired == null)
      {
         writer.writeByte('p');
      }
      else
      {
         writer.writeByte('s');
         writer.writeBoolean(this.titleRequired);
      }
      if(this.targetRequired == null)
      {
         writer.writeByte('p');
      }
      else
      {
         writer.writeByte('s');
         writer.writeBoolean(this.targetRequired);
      }
      if(this.target == null)
      {
         writer.writeByte('p');
      }
      else
      {
         writer.writeByte('s');
         writer.writeInt(this.target);
      }
      if(this.type == null)
      {
         writer.writeByte('p');
      }
      else
      {
         writer.writeByte('s');
         writer.writeInt(this.type);
      }
      if(this.isAnnotate == null)
      {
         writer.writeByte('p');
      }
      else
      {
         writer.writeByte('s');
         writer.writeBoolean(this.isAnnotate);
      }
      if(this.dimension == null)
      {
         writer.writeByte('p');
      }
      else
      {
         writer.writeByte('s');
         writer.writeInt(this.dimension);
      }
      if(this.imageProperties == null)
      {
         writer.writeByte('p');
      }
      else
      {
         writer.writeByte('s');
         writer.writeLong(this.imageProperties);
      }
   }

   /**
    * Reads the ten columns in the order writeExternal wrote them. Any marker other than 'p' is
    * taken to mean a value follows, so the stream must come from writeExternal for the reads to
    * stay aligned.
    */
   public void readExternal(java.io.ObjectInput reader) throws java.io.IOException,ClassNotFoundException
   {
      if(reader.readByte() != 'p')
      {
         // A 'p' marker leaves the field as it was, which is null on an instance built by the
         // no-arg constructor. parentDataSet, formComponentIdBean and the cached hash are not
         // touched.
         this.formComponentId = reader.readLong();
      }
      if(reader.readByte() != 'p')
      {
         this.altRequired = reader.readBoolean();
      }
      if(reader.readByte() != 'p')
      {
         this.linkRequired = reader.readBoolean();
      }
      if(reader.readByte() != 'p')
      {
         this.titleRequired = reader.readBoolean();
      }
      if(reader.readByte() != 'p')
      {
         this.targetRequired = reader.readBoolean();
      }
      if(reader.readByte() != 'p')
      {
         this.target = reader.readInt();
      }
      if(reader.readByte() != 'p')
      {
         this.type = reader.readInt();
      }
      if(reader.readByte() != 'p')
      {
         this.isAnnotate = reader.readBoolean();
      }
      if(reader.readByte() != 'p')
      {
         this.dimension = reader.readInt();
      }
      if(reader.readByte() != 'p')
      {
         this.imageProperties = reader.readLong();
      }
   }

   /**
    * Each factory below builds a BeanPredicate on this table and one column, passing one of the
    * operator codes listed above evaluate. This one uses 0 for equality on FORM_COMPONENT_ID.
    */
   public static BeanPredicate formComponentIdEqual(Long formComponentId)
   {
      return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 0);
   }

   public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
   {
      return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 4);
   }

   public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
   {
      return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 5);
   }

   /**
    * The In and NotIn factories take a List, which fits the Collection that evaluate's codes 8 and
    * 9 expect.
    */
   public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
   {
      return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 8);
   }

   public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
   {
      return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 6);
   }

   public static BeanPredicate formComponentIdLessThan(Long formComponentId)
   {
      return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 7);
   }

   public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
   {
      return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 1);
   }

   public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
   {
      return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 9);
   }

   /**
    * Boolean columns get only equal, not-equal, in and not-in factories, the same four codes
    * evaluate handles for them.
    */
   public static BeanPredicate altRequiredEqual(Boolean altRequired)
   {
      return new BeanPredicate("Form_Image_Field", "ALT_REQUIRED", altRequired, 0);
   }

   public static BeanPredicate altRequiredIn(List<Boolean> altRequired)
   {
      return new BeanPredicate("Form_Image_Field", "ALT_REQUIRED", altRequired, 8);
   }

   public static BeanPredicate altRequiredNotEqual(Boolean altRequired)
   {
      return new BeanPredicate("Form_Image_Field", "ALT_REQUIRED", altRequired, 1);
   }

   public static BeanPredicate altRequiredNotIn(List<Boolean> altRequired)
   {
      return new BeanPredicate("Form_Image_Field", "ALT_REQUIRED", altRequired, 9);
   }

   public static BeanPredicate linkRequiredEqual(Boolean linkRequired)
   {
      return new BeanPredicate("Form_Image_Field", "LINK_REQUIRED", linkRequired, 0);
   }

   public static BeanPredicate linkRequiredIn(List<Boolean> linkRequired)
   {
      return new BeanPredicate("Form_Image_Field", "LINK_REQUIRED", linkRequired, 8);
   }

   public static BeanPredicate linkRequiredNotEqual(Boolean linkRequired)
   {
      return new BeanPredicate("Form_Image_Field", "LINK_REQUIRED", linkRequired, 1);
   }

   public static BeanPredicate linkRequiredNotIn(List<Boolean> linkRequired)
   {
      return new BeanPredicate("Form_Image_Field", "LINK_REQUIRED", linkRequired, 9);
   }

   public static BeanPredicate titleRequiredEqual(Boolean titleRequired)
   {
      return new BeanPredicate("Form_Image_Field", "TITLE_REQUIRED", titleRequired, 0);
   }

   public static BeanPredicate titleRequiredIn(List<Boolean> titleRequired)
   {
      return new BeanPredicate("Form_Image_Field", "TITLE_REQUIRED", titleRequired, 8);
   }

   public static BeanPredicate titleRequiredNotEqual(Boolean titleRequired)
   {
      return new BeanPredicate("Form_Image_Field", "TITLE_REQUIRED", titleRequired, 1);
   }

   public static BeanPredicate titleRequiredNotIn(List<Boolean> titleRequired)
   {
      return new BeanPredicate("Form_Image_Field", "TITLE_REQUIRED", titleRequired, 9);
   }

   public static BeanPredicate targetRequiredEqual(Boolean targetRequired)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET_REQUIRED", targetRequired, 0);
   }

   public static BeanPredicate targetRequiredIn(List<Boolean> targetRequired)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET_REQUIRED", targetRequired, 8);
   }

   public static BeanPredicate targetRequiredNotEqual(Boolean targetRequired)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET_REQUIRED", targetRequired, 1);
   }

   public static BeanPredicate targetRequiredNotIn(List<Boolean> targetRequired)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET_REQUIRED", targetRequired, 9);
   }

   /**
    * Integer columns get all eight factories, including the ordering ones.
    */
   public static BeanPredicate targetEqual(Integer target)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET", target, 0);
   }

   public static BeanPredicate targetGreaterThanOrEqual(Integer target)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET", target, 4);
   }

   public static BeanPredicate targetGreaterThan(Integer target)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET", target, 5);
   }

   public static BeanPredicate targetIn(List<Integer> target)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET", target, 8);
   }

   public static BeanPredicate targetLessThanOrEqual(Integer target)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET", target, 6);
   }

   public static BeanPredicate targetLessThan(Integer target)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET", target, 7);
   }

   public static BeanPredicate targetNotEqual(Integer target)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET", target, 1);
   }

   public static BeanPredicate targetNotIn(List<Integer> target)
   {
      return new BeanPredicate("Form_Image_Field", "TARGET", target, 9);
   }

   public static BeanPredicate typeEqual(Integer type)
   {
      return new BeanPredicate("Form_Image_Field", "TYPE", type, 0);
   }

   public static BeanPredicate typeGreaterThanOrEqual(Integer type)
   {
      return new BeanPredicate("Form_Image_Field", "TYPE", type, 4);
   }

   public static BeanPredicate typeGreaterThan(Integer type)
   {
      return new BeanPredicate("Form_Image_Field", "TYPE", type, 5);
   }

   public static BeanPredicate typeIn(List<Integer> type)
   {
      return new BeanPredicate("Form_Image_Field", "TYPE", type, 8);
   }

   public static BeanPredicate typeLessThanOrEqual(Integer type)
   {
      return new BeanPredicate("Form_Image_Field", "TYPE", type, 6);
   }

   public static BeanPredicate typeLessThan(Integer type)
   {
      return new BeanPredicate("Form_Image_Field", "TYPE", type, 7);
   }

   public static BeanPredicate typeNotEqual(Integer type)
   {
      return new BeanPredicate("Form_Image_Field", "TYPE", type, 1);
   }

   public static BeanPredicate typeNotIn(List<Integer> type)
   {
      return new BeanPredicate("Form_Image_Field", "TYPE", type, 9);
   }

   public static BeanPredicate isAnnotateEqual(Boolean isAnnotate)
   {
      return new BeanPredicate("Form_Image_Field", "IS_ANNOTATE", isAnnotate, 0);
   }

   public static BeanPredicate isAnnotateIn(List<Boolean> isAnnotate)
   {
      return new BeanPredicate("Form_Image_Field", "IS_ANNOTATE", isAnnotate, 8);
   }

   public static BeanPredicate isAnnotateNotEqual(Boolean isAnnotate)
   {
      return new BeanPredicate("Form_Image_Field", "IS_ANNOTATE", isAnnotate, 1);
   }

   public static BeanPredicate isAnnotateNotIn(List<Boolean> isAnnotate)
   {
      return new BeanPredicate("Form_Image_Field", "IS_ANNOTATE", isAnnotate, 9);
   }

   public static BeanPredicate dimensionEqual(Integer dimension)
   {
      return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 0);
   }

   public static BeanPredicate dimensionGreaterThanOrEqual(Integer dimension)
   {
      return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 4);
   }

   public static BeanPredicate dimensionGreaterThan(Integer dimension)
   {
      return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 5);
   }

   public static BeanPredicate dimensionIn(List<Integer> dimension)
   {
      return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 8);
   }

   public static BeanPredicate dimensionLessThanOrEqual(Integer dimension)
   {
      return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 6);
   }

   public static BeanPredicate dimensionLessThan(Integer dimension)
   {
      return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 7);
   }

   public static BeanPredicate dimensionNotEqual(Integer dimension)
   {
      return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 1);
   }

   public static BeanPredicate dimensionNotIn(List<Integer> dimension)
   {
      return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 9);
   }

   /**
    * IMAGE_PROPERTIES factories take Long arguments, matching the Long casts in evaluate's
    * ordering cases for this column.
    */
   public static BeanPredicate imagePropertiesEqual(Long imageProperties)
   {
      return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 0);
   }

   public static BeanPredicate imagePropertiesGreaterThanOrEqual(Long imageProperties)
   {
      return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 4);
   }

   public static BeanPredicate imagePropertiesGreaterThan(Long imageProperties)
   {
      return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 5);
   }

   public static BeanPredicate imagePropertiesIn(List<Long> imageProperties)
   {
      return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 8);
   }

   public static BeanPredicate imagePropertiesLessThanOrEqual(Long imageProperties)
   {
      return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 6);
   }

   public static BeanPredicate imagePropertiesLessThan(Long imageProperties)
   {
      return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 7);
   }

   public static BeanPredicate imagePropertiesNotEqual(Long imageProperties)
   {
      return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 1);
   }

   public static BeanPredicate imagePropertiesNotIn(List<Long> imageProperties)
   {
      return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 9);
   }

   /**
    * Joins Form_Text_Field as the base table to Form_Image_Field as the referenced table, on
    * FORM_COMPONENT_ID in both. joinType is passed to the Join constructor unchanged.
    */
   public static Join getFormComponentIdJoin(int joinType)
   {
      String baseColumns[] = new String[]{"FORM_COMPONENT_ID"};
      String refColumns[] = new String[]{"FORM_COMPONENT_ID"};
      Join formComponentIdJoin = new Join("Form_Text_Field","Form_Image_Field", baseColumns, refColumns, joinType);
      return formComponentIdJoin;
   }

   /**
    * The same single-column join with the table roles swapped, so Form_Image_Field is the base and
    * Form_Text_Field the referenced table. Both column arrays hold the same name, so only the
    * table order differs.
    */
   public static Join getReversedFormComponentIdJoin(int joinType)
   {
      String refColumns[] = new String[]{"FORM_COMPONENT_ID"};
      String baseColumns[] = new String[]{"FORM_COMPONENT_ID"};
      Join reversedFormComponentIdJoin = new Join("Form_Image_Field","Form_Text_Field", baseColumns, refColumns, joinType);
      return reversedFormComponentIdJoin;
   }

   /**
    * Alias-taking variant of the join above. A null or empty alias falls back to the plain table
    * name, so (type, "t", null) aliases only Form_Text_Field.
    */
   public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
      String baseColumns[] = new String[]{"FORM_COMPONENT_ID"};
      String refColumns[] = new String[]{"FORM_COMPONENT_ID"};
      Table baseTable;
      Table refTable;
      // The null test runs before isEmpty, so a null alias never has a method called on it.
      if((baseTableAlias!=null) && (!baseTableAlias.isEmpty()))
      {
         baseTable = new Table("Form_Text_Field",baseTableAlias);
      }
      else
      {
         baseTable = new Table("Form_Text_Field");
      }
      if((refTableAlias != null) && (!refTableAlias.isEmpty()))
      {
         refTable = new Table("Form_Image_Field",refTableAlias);
      }
      else
      {
         refTable = new Table("Form_Image_Field");
      }
      Join formComponentIdJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
      return formComponentIdJoin;
   }

   public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
   {
      String refColumns[] = new String[]{"FORM_COMPONENT_ID"};
      String baseColumns[] = new String[]{"FORM_COMPONENT_ID"};
      Table refTable;
      Table baseTable;
      // In the reversed variant, refTableAlias still belongs to Form_Text_Field and baseTableAlias
      // to Form_Image_Field, following their swapped roles.
      if((refTableAlias!=null) && (!refTableAlias.isEmpty()))
      {
         refTable = new Table("Form_Text_Field",refTableAlias);
      }
      else
      {
         refTable = new Table("Form_Text_Field");
      }
      if((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
      {
         baseTable = new Table("Form_Image_Field",baseTableAlias);
      }
      else
      {
         baseTable = new Table("Form_Image_Field");
      }
      Join reversedFormComponentIdJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
      return reversedFormComponentIdJoin;
   }

}
