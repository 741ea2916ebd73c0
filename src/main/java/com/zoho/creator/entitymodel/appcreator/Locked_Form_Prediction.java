/*
 * Holds one row of the Locked_Form_Prediction table as a mutable bean with four columns, keyed by
 * FORM_PREDICTION_MODEL_ID alone. A row is loaded through either update method, after which
 * updateRelations looks up the referenced Form_Prediction_Model and Zia_Prediction_Field beans in
 * the same parent EntityDataSet and records the links there. In-memory filtering goes through
 * evaluate, which maps the integer operator codes carried by the BeanPredicate objects from the
 * static factories onto BeanPredicateUtil comparisons. The static Join builders describe the two
 * foreign-key joins for queries, and writeExternal and readExternal move the four column values,
 * and nothing else, through a marker-byte stream format.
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

/*$$
        ** Bean class for the entity Locked_Form_Prediction **
        */
        
        public class Locked_Form_Prediction implements Entity, Externalizable
        {
            /**
             * Kept for Java serialization compatibility checks; the stream body itself comes from
             * writeExternal and readExternal, not from default field serialization.
             */
            static final long serialVersionUID = 2122891337L;
            /**
             * Cached result of hashCode(), where -1 means not yet computed. Every constructor
             * resets it, and Externalizable deserialization goes through the public no-argument
             * constructor, so a freshly read object also starts uncomputed.
             */
            private int hashCode = -1;
            
            /**
             * The data set that owns this bean; updateRelations resolves foreign keys against it
             * and registers links in it. It is not written by writeExternal, so a deserialized
             * bean has no parent until setParentDataSet is called.
             */
            private EntityDataSet parentDataSet;
            /**
             * Public no-argument constructor, which Externalizable needs to rebuild the object
             * before readExternal runs; every column starts null and there is no parent data set.
             */
            public Locked_Form_Prediction()
            {
                hashCode = -1;
            }
            
            /**
             * Binds a new empty bean to its owning data set; the columns stay null until one of
             * the update methods or the setters fill them.
             */
            public Locked_Form_Prediction(EntityDataSet parentDataSet)
            {
                this.parentDataSet = parentDataSet;
                hashCode = -1;
            }
        
            /**
             * Copies only the four column values from passedEntity. The related beans are not
             * carried over, so the copy needs its own updateRelations call against the new parent
             * to regain them, and the cached hash starts over at -1 instead of being copied. A
             * null passedEntity throws NullPointerException at the first getter.
             */
            public Locked_Form_Prediction(EntityDataSet parentDataSet,Locked_Form_Prediction passedEntity)
            {
                this.parentDataSet = parentDataSet;
                hashCode = -1;
                this.formPredictionModelId=passedEntity.getFormPredictionModelId();
                this.applicationName=passedEntity.getApplicationName();
                this.formName=passedEntity.getFormName();
                this.targetFieldId=passedEntity.getTargetFieldId();
            }
                        
            /**
              * Data structure to store the primary key of the current entity and to get a copy of the same primary key.
              */
            public static class LockedFormPredictionEntityKey implements Entity.EntityKey
            {
                /**
                 * Takes a primitive long, so a caller passing a Long must make sure it is not
                 * null, because unboxing null throws NullPointerException. The hash is computed
                 * once here since both fields are final; for example key 42 hashes to
                 * Long.hashCode(42), which is 42.
                 */
                public LockedFormPredictionEntityKey(long formPredictionModelId)
                {
                    this.formPredictionModelId=formPredictionModelId;
                    hashCode = Long.hashCode(formPredictionModelId);
                }
                @Override
                public boolean equals(Object object)
                {
                    if (this == object)
                    {
                        return true;
                    }
                        
                    // Requires the exact same runtime class, not a subclass, and then compares
                    // only the key number, so keys of different entity key classes never match
                    // even when their numbers agree.
                    if (object != null && ((Object)this).getClass() == object.getClass())
                    {
                        LockedFormPredictionEntityKey passedEntityKey = (LockedFormPredictionEntityKey)object;
                        if (this.formPredictionModelId != passedEntityKey.formPredictionModelId)
                        {
                            return false;
                        }
                    } 
                    else
                    {
                        return false;
                    }
                    return true;
                }
                @Override
                public int hashCode()
                {
                    return hashCode;
                }
        
                @Override
                public String toString()
                {
                    // Prints the key number in square brackets, so key 42 gives [42].
                    return "["+formPredictionModelId+"]";
                }        
                /**
                 * Both fields are final and set together in the constructor, so the stored hash
                 * always stays consistent with equals for the life of the key.
                 */
                private final int hashCode;
                private final long formPredictionModelId;
            }
            
            /**
             * Produces a copy bound to the given data set through the copying constructor; the
             * copy holds the column values but no related beans.
             */
            @Override
            public Entity getCopy(EntityDataSet parentDataSet)
            {
                return new Locked_Form_Prediction(parentDataSet,this);
            }
        
            /**
             * Names the table this bean maps to; both update methods compare incoming rows against
             * this value, and toString prints it first.
             */
            @Override
            public String getTableNameInDataBase() //No I18N
            {
                return "Locked_Form_Prediction"; //No I18N
            }
        
            @Override
            public EntityDataSet getParentDataSet()
            {
                return this.parentDataSet;
            }
        
            @Override
            public void setParentDataSet(EntityDataSet dataSet)
            {
                this.parentDataSet=dataSet;
            }
        
            /**
             * Builds a new key object on each call from the current column value. Because the key
             * constructor takes a primitive long, calling this while formPredictionModelId is null
             * throws NullPointerException.
             */
            @Override
            public EntityKey getPrimaryKey()
            {
                return new LockedFormPredictionEntityKey(formPredictionModelId);
            }
        
            /**
             * Returns a Row for Locked_Form_Prediction that carries only the primary key column,
             * which identifies this record without setting the other three values.
             */
            @Override 
            public Row getRowWithPK()
            {   
                Row entityTableRow = new Row("Locked_Form_Prediction"); //No I18N
        
                entityTableRow.set("FORM_PREDICTION_MODEL_ID",formPredictionModelId); //No I18N
        
                return entityTableRow;
            }
        
            /**
             * Builds a criteria that matches this record's key column by value, using operator
             * code 0, the same code evaluate treats as equality; the value is read at call time,
             * so later key changes are not reflected in an earlier criteria.
             */
            @Override
            public Criteria getPrimaryKeyCriteria()
            {
                Criteria pkCriteria = null;
                Column FORM_PREDICTION_MODEL_IDColumn = new Column("Locked_Form_Prediction","FORM_PREDICTION_MODEL_ID"); //No I18N
                pkCriteria = new Criteria(FORM_PREDICTION_MODEL_IDColumn, formPredictionModelId,0);
                return pkCriteria;
                
            }
        
            /**
             * The single primary key column. getPKColumnDetails hands out this same array object,
             * so a caller that alters its contents changes what isPrimaryKey accepts for every
             * later call.
             */
            private static String[] pkColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
            
            /* Column properties */
            private Long formPredictionModelId; 
            private String applicationName; 
            private String formName; 
            /**
             * Holds the id that updateRelations looks up as ZIA_PREDICTION_FIELD_ID in
             * Zia_Prediction_Field, the same column pairing the target-field joins use.
             */
            private Long targetFieldId; 
            /* Relation Holder Properties*/
            private Form_Prediction_Model formPredictionModelIdBean;
            /**
             * Related beans are filled only by updateRelations or by their setters; they are not
             * written by writeExternal, not copied by the copying constructor and not compared by
             * equals.
             */
            private Zia_Prediction_Field targetFieldIdBean;
            /**
              * Method that returns the primary keys associated with this particular entity.
              * @return Returns the primary keys.
              */
        
            public static String[] getPKColumnDetails()
            {
                return pkColumns;
            }
        
            /**
              * Method that returns whether the given columnNames contains the primary key of this entity or not.
              * @param columns the column names to check with
              * @return Returns whether the passed columnNames contains primary key of this entity or not.
              */
        
            public static boolean isPrimaryKey(String ...columns)
            {
                // Returns true only if every given name is a primary key column; with no arguments
                // the loop never runs and the result is true. For example
                // isPrimaryKey("FORM_PREDICTION_MODEL_ID") is true, while adding "FORM_NAME" as a
                // second argument makes it false. Names are matched exactly, including case.
                for(int i=0; i< columns.length; i++)
                {
                    if(!ArrayUtils.contains(pkColumns,columns[i]))
                    {
                        return false;
                    }
                }
        
                return true;
            }
            /**
             * Maps a column name to its getter with exact, case-sensitive matching. An unknown
             * name returns null, which a caller cannot tell apart from a column whose value is
             * null.
             */
            @Override
            public Object get(String columnName)
            {
                if("FORM_PREDICTION_MODEL_ID".equals(columnName)) //No I18N
                {
                    return getFormPredictionModelId();
        
                }
                else if("APPLICATION_NAME".equals(columnName)) //No I18N
                {
                    return getApplicationName();
        
                }
                else if("FORM_NAME".equals(columnName)) //No I18N
                {
                    return getFormName();
        
                }
                else if("TARGET_FIELD_ID".equals(columnName)) //No I18N
                {
                    return getTargetFieldId();
        
                }
        
                return null;
            }
        
            /**
             * Changing the key after hashCode() has been called does not reset the cached hash,
             * which keeps the value computed from the earlier key.
             */
            public void setFormPredictionModelId(Long passedFormPredictionModelId)
            {
                this.formPredictionModelId=passedFormPredictionModelId;
            }
        
            public Long getFormPredictionModelId()
            {
                return this.formPredictionModelId;
            }   
            public void setApplicationName(String passedApplicationName)
            {
                this.applicationName=passedApplicationName;
            }
        
            public String getApplicationName()
            {
                return this.applicationName;
            }   
            public void setFormName(String passedFormName)
            {
                this.formName=passedFormName;
            }
        
            public String getFormName()
            {
                return this.formName;
            }   
            public void setTargetFieldId(Long passedTargetFieldId)
            {
                this.targetFieldId=passedTargetFieldId;
            }
        
            public Long getTargetFieldId()
            {
                return this.targetFieldId;
            }   
            /**
             * Only stores the reference; it neither changes formPredictionModelId nor registers
             * the link in the parent data set, which is the part updateRelations adds.
             */
            public void setFormPredictionModelIdBean(Form_Prediction_Model formPredictionModelIdBean)
            {
                this.formPredictionModelIdBean=formPredictionModelIdBean;
            }
        
            public Form_Prediction_Model getFormPredictionModelIdBean()
            {
                return this.formPredictionModelIdBean;
            }   
            /**
             * Like the other relation setter, this stores the bean without touching targetFieldId
             * or the data set's relation index.
             */
            public void setTargetFieldIdBean(Zia_Prediction_Field targetFieldIdBean)
            {
                this.targetFieldIdBean=targetFieldIdBean;
            }
        
            public Zia_Prediction_Field getTargetFieldIdBean()
            {
                return this.targetFieldIdBean;
            }   
            /**
             * Wraps the single key predicate in an all-of predicate, so the result holds exactly
             * when formPredictionModelId equals the given value.
             */
            @SuppressWarnings({ "rawtypes", "unchecked" })
            public static Predicate getPKPredicate(Long passedFormPredictionModelId)
            {
                return PredicateUtils.allPredicate(new Predicate[]{
                    formPredictionModelIdEqual(passedFormPredictionModelId)
                });
            }
            
            /**
              * Method to update the data in the current row with values from the given row. The input values can be null also.
              * @param fromRow the row from which the data to be taken
              * @throws DataAccessException if there is any problem in updating the data
              * @throws IllegalArgumentException if the table name does not match
              */
            
            @Override
            public void update(Row fromRow) throws DataAccessException, IllegalArgumentException
            {
                // A null row leaves the bean unchanged instead of failing.
                if(fromRow == null)
                {
                    return;
                }
                // Compares the row's original table name, so a row from any other table is
                // rejected before any field is assigned.
                if(!fromRow.getOriginalTableName().equals( getTableNameInDataBase()))
                {
                    throw new IllegalArgumentException("Tablenames do not match"); //No I18N
                }
        
                // Every column is overwritten, including with null, so this replaces the whole
                // state rather than merging. Each cast throws ClassCastException if the row holds
                // a value of another type for that column.
                this.setFormPredictionModelId((Long)fromRow.get("FORM_PREDICTION_MODEL_ID"));  
                this.setApplicationName((String)fromRow.get("APPLICATION_NAME"));  
                this.setFormName((String)fromRow.get("FORM_NAME"));  
                this.setTargetFieldId((Long)fromRow.get("TARGET_FIELD_ID"));  
            }
        
            @Override
            public void update(EntityRow fromRow) throws SQLException
            {
                // A null entity row leaves the bean unchanged.
                if(fromRow == null)
                {
                    return;
                }
        
                // The table name is checked before any assignment; the thrown exception is
                // unchecked, although the method declares only SQLException.
                if(!fromRow.getTableName().equals( getTableNameInDataBase()))
                {
                    throw new IllegalArgumentException("Table names do not match"); //No I18N
                }
        
                // Positions 0 to 3 follow the column order FORM_PREDICTION_MODEL_ID,
                // APPLICATION_NAME, FORM_NAME, TARGET_FIELD_ID, and these indexes must stay in
                // step with the column order of the EntityRow. When every value is present all
                // four are copied in one pass.
                if (fromRow.allColumnValuesPresent())
                {
                    this.setFormPredictionModelId((Long)fromRow.get(0));  
                    this.setApplicationName((String)fromRow.get(1));  
                    this.setFormName((String)fromRow.get(2));  
                    this.setTargetFieldId((Long)fromRow.get(3));  
                }
                else
                {
                    // For a partial row only the present positions are copied, so columns that
                    // were not fetched keep their current values; a row with only position 2
                    // present, for example, changes formName alone.
                    if (fromRow.isColumnValuePresent(0))
                    {
                        this.setFormPredictionModelId((Long)fromRow.get(0));  
                    }
                    if (fromRow.isColumnValuePresent(1))
                    {
                        this.setApplicationName((String)fromRow.get(1));  
                    }
                    if (fromRow.isColumnValuePresent(2))
                    {
                        this.setFormName((String)fromRow.get(2));  
                    }
                    if (fromRow.isColumnValuePresent(3))
                    {
                        this.setTargetFieldId((Long)fromRow.get(3));  
                    }
                }
            }
            /**
             * Resolves both foreign keys against parentDataSet, so it must run after the columns
             * are loaded and once the referenced beans are in the same data set. parentDataSet is
             * dereferenced whenever a key is non-null, so a bean with a key but no parent throws
             * NullPointerException.
             */
            @Override
            public void updateRelations()
            {
                Form_Prediction_Model lockedFormPredictionFk1Entity = null;
        
                // A null foreign key skips the lookup. A lookup that finds nothing also leaves any
                // existing related bean in place rather than clearing it.
                if(formPredictionModelId != null)
                {
                    // When the referenced column is the target's primary key, a direct key lookup
                    // is used; otherwise the data set is searched with an equality predicate on
                    // that column.
                    if(Form_Prediction_Model.isPrimaryKey("FORM_PREDICTION_MODEL_ID")) //No I18N
                    {
                        Form_Prediction_Model.FormPredictionModelEntityKey key = new Form_Prediction_Model.FormPredictionModelEntityKey(formPredictionModelId);
                        lockedFormPredictionFk1Entity = (Form_Prediction_Model)parentDataSet.getEntity("Form_Prediction_Model", key); //No I18N
                    }
                    else
                    {
                        BeanPredicate lockedFormPredictionFk1Predicate = Form_Prediction_Model.formPredictionModelIdEqual(formPredictionModelId);
                        lockedFormPredictionFk1Entity = (Form_Prediction_Model)parentDataSet.getEntity(lockedFormPredictionFk1Predicate);
                    }
                }
                
                if(lockedFormPredictionFk1Entity != null)
                {
                    this.setFormPredictionModelIdBean(lockedFormPredictionFk1Entity);
                    // Records the link in the data set's relation index under the foreign key
                    // column name, after the bean reference has been set on this side.
                    parentDataSet.updateRelationIndex(lockedFormPredictionFk1Entity, this, "FORM_PREDICTION_MODEL_ID");
                }
                Zia_Prediction_Field lockedFormPredictionFk2Entity = null;
        
                if(targetFieldId != null)
                {
                    // TARGET_FIELD_ID refers to ZIA_PREDICTION_FIELD_ID, so that is the column
                    // checked as the target's key, with the same fallback to a predicate search
                    // when it is not.
                    if(Zia_Prediction_Field.isPrimaryKey("ZIA_PREDICTION_FIELD_ID")) //No I18N
                    {
                        Zia_Prediction_Field.ZiaPredictionFieldEntityKey key = new Zia_Prediction_Field.ZiaPredictionFieldEntityKey(targetFieldId);
                        lockedFormPredictionFk2Entity = (Zia_Prediction_Field)parentDataSet.getEntity("Zia_Prediction_Field", key); //No I18N
                    }
                    else
                    {
                        BeanPredicate lockedFormPredictionFk2Predicate = Zia_Prediction_Field.ziaPredictionFieldIdEqual(targetFieldId);
                        lockedFormPredictionFk2Entity = (Zia_Prediction_Field)parentDataSet.getEntity(lockedFormPredictionFk2Predicate);
                    }
                }
                
                if(lockedFormPredictionFk2Entity != null)
                {
                    this.setTargetFieldIdBean(lockedFormPredictionFk2Entity);
                    // The second link is indexed under TARGET_FIELD_ID, so the two relations of
                    // this bean stay apart in the data set.
                    parentDataSet.updateRelationIndex(lockedFormPredictionFk2Entity, this, "TARGET_FIELD_ID");
                }
        
            }
        
            /**
             * Tests one column of this bean against a value using the operator code a
             * BeanPredicate carries: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7
             * less, 8 in and 9 not in a collection. Any other code, including 2 and 3, and any
             * unknown column name yield false rather than an error.
             */
            @Override
            public boolean evaluate(String columnName, Object value, int criteriaOperator)
            {
                if("FORM_PREDICTION_MODEL_ID".equals(columnName)) //No I18N
                {
                    switch(criteriaOperator)
                    {
                        case 0:
                        {
                            return BeanPredicateUtil.equal(this.getFormPredictionModelId(),value);
                        }
                        case 1:
                        {
                            return BeanPredicateUtil.notEqual(this.getFormPredictionModelId(),value);
                        }
                        case 4:
                        {
                            // The value is cast to the column type, so a value of another type
                            // throws ClassCastException instead of returning false; for example
                            // comparing this Long column with 5 passed as an Integer fails at this
                            // cast. Codes 0 and 1 take the value uncast.
                            return BeanPredicateUtil.greaterThanOrEqual(this.getFormPredictionModelId(), (Long)value);
                        }
                        case 5:
                        {
                            return BeanPredicateUtil.greaterThan(this.getFormPredictionModelId(), (Long)value);
                        }
                        case 6:
                        {
                            return BeanPredicateUtil.lessThanOrEqual(this.getFormPredictionModelId(), (Long)value);
                        }
                        case 7:
                        {
                            return BeanPredicateUtil.lessThan(this.getFormPredictionModelId(), (Long)value);
                        }
                        case 8:
                        {
                            // Codes 8 and 9 expect a Collection, matching the List arguments of
                            // the In and NotIn factories.
                            return BeanPredicateUtil.in(this.getFormPredictionModelId(), (Collection)value);
                        }
                        case 9:
                        {
                            return BeanPredicateUtil.notIn(this.getFormPredictionModelId(), (Collection)value);
                        }
                        // The numeric key column has no string operators, so codes 10 to 13 land
                        // here and return false.
                        default:
                        {
                            return false;
                        }
                    }
                }
                else if("APPLICATION_NAME".equals(columnName)) //No I18N
                {
                    switch(criteriaOperator)
                    {
                        case 0:
                        {
                            return BeanPredicateUtil.equal(this.getApplicationName(),value);
                        }
                        case 1:
                        {
                            return BeanPredicateUtil.notEqual(this.getApplicationName(),value);
                        }
                        case 4:
                        {
                            return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationName(), (String)value);
                        }
                        case 5:
                        {
                            return BeanPredicateUtil.greaterThan(this.getApplicationName(), (String)value);
                        }
                        case 6:
                        {
                            return BeanPredicateUtil.lessThanOrEqual(this.getApplicationName(), (String)value);
                        }
                        case 7:
                        {
                            return BeanPredicateUtil.lessThan(this.getApplicationName(), (String)value);
                        }
                        case 8:
                        {
                            return BeanPredicateUtil.in(this.getApplicationName(), (Collection)value);
                        }
                        case 9:
                        {
                            return BeanPredicateUtil.notIn(this.getApplicationName(), (Collection)value);
                        }
                        // Text columns also accept 10 starts with, 11 ends with, 12 contains and
                        // 13 does not contain, each needing a String value.
                        case 10:
                        {
                            return BeanPredicateUtil.startsWith(this.getApplicationName(), (String)value);
                        }
                        case 11:
                        {
                            return BeanPredicateUtil.endsWith(this.getApplicationName(), (String)value);
                        }
                        case 12:
                        {
                            return BeanPredicateUtil.contains(this.getApplicationName(), (String)value);
                        }
                        case 13:
                        {
                            return BeanPredicateUtil.notContains(this.getApplicationName(), (String)value);
                        }
                        default:
                        {
                            return false;
                        }
                    }
                }
                else if("FORM_NAME".equals(columnName)) //No I18N
                {
                    switch(criteriaOperator)
                    {
                        case 0:
                        {
                            return BeanPredicateUtil.equal(this.getFormName(),value);
                        }
                        case 1:
                        {
                            return BeanPredicateUtil.notEqual(this.getFormName(),value);
                        }
                        case 4:
                        {
                            return BeanPredicateUtil.greaterThanOrEqual(this.getFormName(), (String)value);
                        }
                        case 5:
                        {
                            return BeanPredicateUtil.greaterThan(this.getFormName(), (String)value);
                        }
                        case 6:
                        {
                            return BeanPredicateUtil.lessThanOrEqual(this.getFormName(), (String)value);
                        }
                        case 7:
                        {
                            return BeanPredicateUtil.lessThan(this.getFormName(), (String)value);
                        }
                        case 8:
                        {
                            return BeanPredicateUtil.in(this.getFormName(), (Collection)value);
                        }
                        case 9:
                        {
                            return BeanPredicateUtil.notIn(this.getFormName(), (Collection)value);
                        }
                        case 10:
                        {
                            return BeanPredicateUtil.startsWith(this.getFormName(), (String)value);
                        }
                        case 11:
                        {
                            return BeanPredicateUtil.endsWith(this.getFormName(), (String)value);
                        }
                        case 12:
                        {
                            return BeanPredicateUtil.contains(this.getFormName(), (String)value);
                        }
                        case 13:
                        {
                            return BeanPredicateUtil.notContains(this.getFormName(), (String)value);
                        }
                        default:
                        {
                            return false;
                        }
                    }
                }
                else if("TARGET_FIELD_ID".equals(columnName)) //No I18N
                {
                    // TARGET_FIELD_ID supports the same numeric operator set as the key column and
                    // likewise returns false for codes 10 to 13.
                    switch(criteriaOperator)
                    {
                        case 0:
                        {
                            return BeanPredicateUtil.equal(this.getTargetFieldId(),value);
                        }
                        case 1:
                        {
                            return BeanPredicateUtil.notEqual(this.getTargetFieldId(),value);
                        }
                        case 4:
                        {
                            return BeanPredicateUtil.greaterThanOrEqual(this.getTargetFieldId(), (Long)value);
                        }
                        case 5:
                        {
                            return BeanPredicateUtil.greaterThan(this.getTargetFieldId(), (Long)value);
                        }
                        case 6:
                        {
                            return BeanPredicateUtil.lessThanOrEqual(this.getTargetFieldId(), (Long)value);
                        }
                        case 7:
                        {
                            return BeanPredicateUtil.lessThan(this.getTargetFieldId(), (Long)value);
                        }
                        case 8:
                        {
                            return BeanPredicateUtil.in(this.getTargetFieldId(), (Collection)value);
                        }
                        case 9:
                        {
                            return BeanPredicateUtil.notIn(this.getTargetFieldId(), (Collection)value);
                        }
                        default:
                        {
                            return false;
                        }
                    }
                }
                // A column name not handled above matches nothing, whatever the operator.
                return false;
            }
        
            /**
             * Two beans are equal when their primary keys are equal or both null; the other three
             * columns and the related beans are ignored. The instanceof test lets a subclass
             * instance compare equal, unlike the key class, which requires the exact class.
             */
            @Override
            public boolean equals(Object passedObject)
            {
                // checking for null
                if(passedObject == null)
                {
                    return false;
                }
        
                // checking if both points to the same address
                if( this == passedObject)
                {
                    return true;
                }
        
                // checking for class type
                if(!(passedObject instanceof Locked_Form_Prediction) )
                {
                    return false;
                }
        
                Locked_Form_Prediction passedLocked_Form_Prediction=(Locked_Form_Prediction)passedObject;
        
                boolean isPassedFormPredictionModelIdNull = passedLocked_Form_Prediction.getFormPredictionModelId() == null;
                boolean isThisFormPredictionModelIdNull = formPredictionModelId == null;
                // Both keys present compare by value; exactly one null means unequal; both null
                // falls through to true, so two beans without keys count as equal.
                if(!isPassedFormPredictionModelIdNull && !isThisFormPredictionModelIdNull)
                {
                    if(!(passedLocked_Form_Prediction.getFormPredictionModelId().equals(formPredictionModelId)))
                    {
                        return false;
                    }
                }
                else if(isPassedFormPredictionModelIdNull != isThisFormPredictionModelIdNull)
                {
                    return false;
                }
        
                return true;
            }
        
            /**
             * Computes lazily from the key only, which keeps it consistent with equals. The
             * sentinel -1 is also the starting sum, so key 5 caches -1 + 5 = 4. A null key leaves
             * -1 and the check repeats on every call; a key whose hash is 0 also sums back to -1,
             * which yields the same value each time.
             */
            @Override
            public int hashCode()
            {
                if(hashCode==-1 )
                {
                    if(formPredictionModelId != null)
                    {
                        hashCode += formPredictionModelId.hashCode();
                    }
                }
                return hashCode;
            }
        
            /**
             * Lists the table and all four columns in a fixed order; for example id 7, no
             * application name, form F and target 3 print as
             * Locked_Form_Prediction={FORM_PREDICTION_MODEL_ID=7,APPLICATION_NAME=null,FORM_NAME=F,TARGET_FIELD_ID=3},
             * since null values append as the word null.
             */
            @Override
            public String toString()
            {
                String equal = "="; //No I18N
                String comma = ","; //No I18N
                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append(getTableNameInDataBase()).append(equal).append("{");    //No I18N
                strBuilder.append("FORM_PREDICTION_MODEL_ID").append(equal).append(getFormPredictionModelId()).append(comma); //No I18N
                strBuilder.append("APPLICATION_NAME").append(equal).append(getApplicationName()).append(comma); //No I18N
                strBuilder.append("FORM_NAME").append(equal).append(getFormName()).append(comma); //No I18N
                strBuilder.append("TARGET_FIELD_ID").append(equal).append(getTargetFieldId()); //No I18N
                strBuilder.append("}"); //No I18N
                return strBuilder.toString(); 
            }
        
            /**
             * Writes the four columns in fixed order, each as a marker byte, 'p' for null or 's'
             * followed by the value, so readExternal must read them in exactly this order. For
             * example id 7, null application name, form name "F" and null target take 15 bytes: 1
             * + 8, then 1, then 1 + 2 + 1, then 1. The parent data set, related beans and cached
             * hash are not written.
             */
            @Override
            public void writeExternal(ObjectOutput out) throws IOException
            {
                if( this.formPredictionModelId == null)
                {
                    out.writeByte('p');
                }
                else
                {
                    out.writeByte('s');
                    out.writeLong(this.formPredictionModelId);
                }
                if( this.applicationName == null)
                {
                    out.writeByte('p');
                }
                else
                {
                    out.writeByte('s');
                    // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the
                    // string exceeds 65535 bytes, so longer names cannot be written.
                    out.writeUTF(this.applicationName);
                }
                if( this.formName == null)
                {
                    out.writeByte('p');
                }
                else
                {
                    out.writeByte('s');
                    out.writeUTF(this.formName);
                }
                if( this.targetFieldId == null)
                {
                    out.writeByte('p');
                }
                else
                {
                    out.writeByte('s');
                    out.writeLong(this.targetFieldId);
                }
            }
            /**
             * Only 'p' means null; any other marker byte is taken as a present value and the value
             * bytes are read next. A null marker skips assignment, which leaves the field null
             * because the object comes from the no-argument constructor.
             */
            @Override
            public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
            {
                if(in.readByte()!='p')
                {
                    this.formPredictionModelId=in.readLong();
                }
                if(in.readByte()!='p')
                {
                    this.applicationName=in.readUTF();
                }
                if(in.readByte()!='p')
                {
                    this.formName=in.readUTF();
                }
                if(in.readByte()!='p')
                {
                    this.targetFieldId=in.readLong();
                }
            }
        
            /**
             * Each factory builds a BeanPredicate from the table name, column name, value and the
             * operator code that evaluate interprets, here 0 for equality; the factories below
             * differ only in column, value type and code.
             */
            public static BeanPredicate formPredictionModelIdEqual(Long formPredictionModelIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue, 0);
            }
            public static BeanPredicate formPredictionModelIdGreaterThanOrEqual(Long formPredictionModelIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue, 4);
            }
            public static BeanPredicate formPredictionModelIdGreaterThan(Long formPredictionModelIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue, 5);
            }
            /**
             * In and NotIn take a List, which evaluate receives as the Collection for codes 8 and
             * 9.
             */
            public static BeanPredicate formPredictionModelIdIn(List<Long> formPredictionModelIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue, 8);
            }
            public static BeanPredicate formPredictionModelIdLessThanOrEqual(Long formPredictionModelIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue, 6);
            }
            public static BeanPredicate formPredictionModelIdLessThan(Long formPredictionModelIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue, 7);
            }
            public static BeanPredicate formPredictionModelIdNotEqual(Long formPredictionModelIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue, 1);
            }
            public static BeanPredicate formPredictionModelIdNotIn(List<Long> formPredictionModelIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_PREDICTION_MODEL_ID", formPredictionModelIdValue, 9);
            }
            /**
             * Only the two text columns get the string-matching factories with codes 10 to 13, in
             * line with evaluate, which returns false for those codes on the numeric columns.
             */
            public static BeanPredicate applicationNameContains(String applicationNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "APPLICATION_NAME", applicationNameValue, 12);
            }
            public static BeanPredicate applicationNameEndsWith(String applicationNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "APPLICATION_NAME", applicationNameValue, 11);
            }
            public static BeanPredicate applicationNameNotContains(String applicationNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "APPLICATION_NAME", applicationNameValue, 13);
            }
            public static BeanPredicate applicationNameStartsWith(String applicationNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "APPLICATION_NAME", applicationNameValue, 10);
            }
            public static BeanPredicate applicationNameEqual(String applicationNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "APPLICATION_NAME", applicationNameValue, 0);
            }
            public static BeanPredicate applicationNameIn(List<String> applicationNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "APPLICATION_NAME", applicationNameValue, 8);
            }
            public static BeanPredicate applicationNameNotEqual(String applicationNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "APPLICATION_NAME", applicationNameValue, 1);
            }
            public static BeanPredicate applicationNameNotIn(List<String> applicationNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "APPLICATION_NAME", applicationNameValue, 9);
            }
            public static BeanPredicate formNameContains(String formNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_NAME", formNameValue, 12);
            }
            public static BeanPredicate formNameEndsWith(String formNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_NAME", formNameValue, 11);
            }
            public static BeanPredicate formNameNotContains(String formNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_NAME", formNameValue, 13);
            }
            public static BeanPredicate formNameStartsWith(String formNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_NAME", formNameValue, 10);
            }
            public static BeanPredicate formNameEqual(String formNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_NAME", formNameValue, 0);
            }
            public static BeanPredicate formNameIn(List<String> formNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_NAME", formNameValue, 8);
            }
            public static BeanPredicate formNameNotEqual(String formNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_NAME", formNameValue, 1);
            }
            public static BeanPredicate formNameNotIn(List<String> formNameValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "FORM_NAME", formNameValue, 9);
            }
            public static BeanPredicate targetFieldIdEqual(Long targetFieldIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "TARGET_FIELD_ID", targetFieldIdValue, 0);
            }
            public static BeanPredicate targetFieldIdGreaterThanOrEqual(Long targetFieldIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "TARGET_FIELD_ID", targetFieldIdValue, 4);
            }
            public static BeanPredicate targetFieldIdGreaterThan(Long targetFieldIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "TARGET_FIELD_ID", targetFieldIdValue, 5);
            }
            public static BeanPredicate targetFieldIdIn(List<Long> targetFieldIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "TARGET_FIELD_ID", targetFieldIdValue, 8);
            }
            public static BeanPredicate targetFieldIdLessThanOrEqual(Long targetFieldIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "TARGET_FIELD_ID", targetFieldIdValue, 6);
            }
            public static BeanPredicate targetFieldIdLessThan(Long targetFieldIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "TARGET_FIELD_ID", targetFieldIdValue, 7);
            }
            public static BeanPredicate targetFieldIdNotEqual(Long targetFieldIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "TARGET_FIELD_ID", targetFieldIdValue, 1);
            }
            public static BeanPredicate targetFieldIdNotIn(List<Long> targetFieldIdValue)
            {
                return new BeanPredicate("Locked_Form_Prediction", "TARGET_FIELD_ID", targetFieldIdValue, 9);
            }
            /**
             * Joins Form_Prediction_Model as the base table to Locked_Form_Prediction on their
             * shared FORM_PREDICTION_MODEL_ID column; joinType is passed to Join unchanged.
             */
            public static Join getFormPredictionModelIdJoin(int joinType)
            {
                String[] baseCols = new String[]{"FORM_PREDICTION_MODEL_ID"};
                String[] refCols = new String[]{"FORM_PREDICTION_MODEL_ID"};
                return new Join("Form_Prediction_Model","Locked_Form_Prediction",baseCols,refCols,joinType); //No I18N
            }
            /**
             * Locked_Form_Prediction becomes the base table and the two column arrays swap places,
             * so the join condition is the same and only the direction is inverted.
             */
            public static Join getReversedFormPredictionModelIdJoin(int joinType)
            {
                String[] baseCols = new String[]{"FORM_PREDICTION_MODEL_ID"};
                String[] refCols = new String[]{"FORM_PREDICTION_MODEL_ID"};
                return new Join("Locked_Form_Prediction","Form_Prediction_Model",refCols,baseCols,joinType); //No I18N
            }
            /**
             * A null or empty alias falls back to the plain table name; baseColAlias names the
             * Form_Prediction_Model side and refColAlias the Locked_Form_Prediction side.
             */
            public static Join getFormPredictionModelIdJoin(int joinType, String baseColAlias, String refColAlias)
            {
                String[] baseCols = new String[]{"FORM_PREDICTION_MODEL_ID"};
                String[] refCols = new String[]{"FORM_PREDICTION_MODEL_ID"};
                
                Table baseTable = baseColAlias != null && !baseColAlias.isEmpty() ? new Table("Form_Prediction_Model", baseColAlias) : new Table("Form_Prediction_Model");
                Table refTable = refColAlias != null && !refColAlias.isEmpty() ? new Table("Locked_Form_Prediction", refColAlias) : new Table("Locked_Form_Prediction");
            
                return new Join(baseTable, refTable, baseCols, refCols, joinType);
            }
            /**
             * Here baseColAlias applies to Locked_Form_Prediction and refColAlias to
             * Form_Prediction_Model, following each table's position in the returned join rather
             * than the unreversed method's naming.
             */
            public static Join getReversedFormPredictionModelIdJoin(int joinType, String baseColAlias, String refColAlias)
            {
                String[] baseCols = new String[]{"FORM_PREDICTION_MODEL_ID"};
                String[] refCols = new String[]{"FORM_PREDICTION_MODEL_ID"};
                
                Table refTable = refColAlias != null && !refColAlias.isEmpty() ? new Table("Form_Prediction_Model", refColAlias) : new Table("Form_Prediction_Model");
                Table baseTable = baseColAlias != null && !baseColAlias.isEmpty() ? new Table("Locked_Form_Prediction", baseColAlias) : new Table("Locked_Form_Prediction");
            
                return new Join(baseTable, refTable, refCols, baseCols, joinType);
            }
            /**
             * Joins Zia_Prediction_Field.ZIA_PREDICTION_FIELD_ID to
             * Locked_Form_Prediction.TARGET_FIELD_ID, the pairing updateRelations uses to find the
             * target field bean.
             */
            public static Join getTargetFieldIdJoin(int joinType)
            {
                String[] baseCols = new String[]{"ZIA_PREDICTION_FIELD_ID"};
                String[] refCols = new String[]{"TARGET_FIELD_ID"};
                return new Join("Zia_Prediction_Field","Locked_Form_Prediction",baseCols,refCols,joinType); //No I18N
            }
            /**
             * Locked_Form_Prediction becomes the base table and the column arrays swap, keeping
             * the TARGET_FIELD_ID to ZIA_PREDICTION_FIELD_ID condition.
             */
            public static Join getReversedTargetFieldIdJoin(int joinType)
            {
                String[] baseCols = new String[]{"ZIA_PREDICTION_FIELD_ID"};
                String[] refCols = new String[]{"TARGET_FIELD_ID"};
                return new Join("Locked_Form_Prediction","Zia_Prediction_Field",refCols,baseCols,joinType); //No I18N
            }
            /**
             * A null or empty alias falls back to the plain table name; baseColAlias names the
             * Zia_Prediction_Field side and refColAlias the Locked_Form_Prediction side.
             */
            public static Join getTargetFieldIdJoin(int joinType, String baseColAlias, String refColAlias)
            {
                String[] baseCols = new String[]{"ZIA_PREDICTION_FIELD_ID"};
                String[] refCols = new String[]{"TARGET_FIELD_ID"};
                
                Table baseTable = baseColAlias != null && !baseColAlias.isEmpty() ? new Table("Zia_Prediction_Field", baseColAlias) : new Table("Zia_Prediction_Field");
                Table refTable = refColAlias != null && !refColAlias.isEmpty() ? new Table("Locked_Form_Prediction", refColAlias) : new Table("Locked_Form_Prediction");
            
                return new Join(baseTable, refTable, baseCols, refCols, joinType);
            }
            /**
             * As with the other reversed alias form, baseColAlias applies to
             * Locked_Form_Prediction and refColAlias to Zia_Prediction_Field, each following its
             * table's position in the returned join.
             */
            public static Join getReversedTargetFieldIdJoin(int joinType, String baseColAlias, String refColAlias)
            {
                String[] baseCols = new String[]{"ZIA_PREDICTION_FIELD_ID"};
                String[] refCols = new String[]{"TARGET_FIELD_ID"};
                
                Table refTable = refColAlias != null && !refColAlias.isEmpty() ? new Table("Zia_Prediction_Field", refColAlias) : new Table("Zia_Prediction_Field");
                Table baseTable = baseColAlias != null && !baseColAlias.isEmpty() ? new Table("Locked_Form_Prediction", baseColAlias) : new Table("Locked_Form_Prediction");
            
                return new Join(baseTable, refTable, refCols, baseCols, joinType);
            }
        }
