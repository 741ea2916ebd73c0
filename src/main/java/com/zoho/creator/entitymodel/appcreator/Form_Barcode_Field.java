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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Bean class for the table Form_Barcode_Field.
 * This class handles update and get of a row
 */

public class Form_Barcode_Field implements Entity, Externalizable
{
    /**
     * Serialization still checks this value for Externalizable classes, so changing it makes
     * previously written objects unreadable.
     */
    static final long serialVersionUID = 1542846100;
    private int hashCode = -1;
    
    /**
     * Constructs a new Form_Barcode_Field object
     */
    public Form_Barcode_Field()
    {
        // Externalizable needs this public no-arg constructor to create the bean before
        // readExternal fills it.
        hashCode = -1;
    }
    
    /**
     * Constructs a new Form_Barcode_Field object with the specified entity dataset.
     * @param parentDataSet the entity dataset to which this entity belongs
     */
    public Form_Barcode_Field(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copy Constructor for Form_Barcode_Field
     * 
     * @param parentDataSet the entity dataset to which the copy belongs
     * @param form_Barcode_Field bean from which values can be copied.  
     */
    public Form_Barcode_Field(EntityDataSet parentDataSet, Form_Barcode_Field form_Barcode_Field)
    {
        // Only the column values are copied; the related Form_Component bean is not. The hash is
        // reset so it is recomputed from the copied key.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.formComponentId = form_Barcode_Field.getFormComponentId();
        this.barcodeType = form_Barcode_Field.getBarcodeType();
    }

    /**
     * To create a copy of this bean object.
     * 
     * @param parentDataSet
     * @return a Form_Barcode_Field object copied from this Form_Barcode_Field object.
     * 
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Form_Barcode_Field(parentDataSet, this);
    }

    /**
     * Returns the name of the table to which this bean class is mapped
     * @return Name of the table to which this bean is mapped
     */
    public String getTableNameInDataBase()
    {
        return "Form_Barcode_Field";
    }
    
    private EntityDataSet parentDataSet;
    

    /**
     * Returns the EntityDataSet instance to which this bean object belongs.
     * 
     * @return EntityDataSet instance to which this entity belongs.
     * 
     */
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    /**
     * Sets the given EntityDataSet instance to this bean object.
     * 
     * @param parentDataSet the EntityDataSet object.
     * 
     */
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Return a Key object associated with this bean
     * @return EntityKey The primary key object to this bean
     */
    public EntityKey getPrimaryKey()
    {
        // The key is formComponentId alone, which is null until it is set.
        Object pkValue = formComponentId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }
    
    /**
     * Returns a Row object for insertion
     * @return com.adventnet.persistence.Row A com.adventnet.persistence.Row object    
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Form_Barcode_Field");
        row.set("FORM_COMPONENT_ID", formComponentId);
        return row;
    }
    
    /**
     * Return Criteria to select the row to update/delete
     * @return Criteria The criteria to select the single row to update/delete
     */
    public Criteria getPrimaryKeyCriteria() 
    {
        Criteria pkCriteria = null;
        
        Column FORM_COMPONENT_IDColumn = new Column("Form_Barcode_Field","FORM_COMPONENT_ID");
        // 0 is the equality code, as in evaluate and formComponentIdEqual. The criteria selects
        // the single row whose key equals formComponentId.
        pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
         
        return pkCriteria;
    }

    private static String[] pkColumns= {"FORM_COMPONENT_ID"};
    private Long formComponentId;

    private Integer barcodeType;
    

    private Form_Component formComponentIdBean;
    

    /**
     * Returns the primary key column names as a Array
     * @return String[] A string array
     */
    public static String[] getPKColumnDetails()
    {
        // This returns the shared static array that isPrimaryKey also reads, so callers must not
        // modify it.
        return pkColumns;
    }
    
    /**
     * To check whether the given keys are part of primary key or not
     * @param keys column names to check
     * @return boolean Return true if primary key
     */
    public static boolean isPrimaryKey(String... keys)
    {
        // Every given name must be a key column. Called with no names, the loop does not run and
        // true is returned.
        for(int i = 0 ; i < keys.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns,keys[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Gets the value of the specified column.
     *
     * @param columnName Name of the column whose value is needed
     * @return Object Value of the specified column
     */
    public Object get(String columnName)
    {
        if("FORM_COMPONENT_ID".equals(columnName))
        {
            return getFormComponentId();
        }
        else if("BARCODE_TYPE".equals(columnName))
        {
            return getBarcodeType();
        }
        // An unknown column name returns null, the same as a column that holds null.
        return null;
    }
    
    /**
     * Sets value to formComponentId.
     *
     * @param formComponentId Long,
     */
    public void setFormComponentId(Long formComponentId)
    {
        this.formComponentId = formComponentId;
 
    }
    
    /**
     * Returns the value of formComponentId.
     *
     * @return Long
     */
    public Long getFormComponentId()
    {
        return this.formComponentId;
    }

    /**
     * Sets value to barcodeType.
     *
     * @param barcodeType Integer,
     */
    public void setBarcodeType(Integer barcodeType)
    {
        this.barcodeType = barcodeType;
 
    }
    
    /**
     * Returns the value of barcodeType.
     *
     * @return Integer
     */
    public Integer getBarcodeType()
    {
        return this.barcodeType;
    }

    /**
     * Sets Form_Component object to formComponentIdBean
     *
     * @param formComponentIdBean Form_Component,
     */
    public void setFormComponentIdBean(Form_Component formComponentIdBean)
    {
        this.formComponentIdBean = formComponentIdBean;
    }
    
    /**
     * Returns the Form_Component object
     * @return Form_Component
     */
    public Form_Component getFormComponentIdBean()
    {
        return this.formComponentIdBean;
    }
    
    /**
     * Returns a combined predicate for primary key. This predicate can be used to select the bean with over a predicate
     * @param formComponentId java.lang.Long - primary key
     * @return Predicate - combined predicator for primary key
     */
    public static Predicate getPKPredicate(Long formComponentId)
    {
        // The key has one column, so the combined predicate holds one entry. A key with more
        // columns would need one entry per column.
        return PredicateUtils.allPredicate( new Predicate[] { formComponentIdEqual(formComponentId) });
    }
     
    /**
     * Populates the row to this bean
     * @param row com.adventnet.persistence.Row which should be of type the corrosponding Row class of this bean class
     * @throws DataAccessException If the row values cannot be read
     * @throws IllegalArgumentException If the table name does not match the table name of the corresponding Row class of this bean class
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves the bean unchanged. Otherwise the row must come from
        // this bean's table, and the casts below require it to hold a Long and an Integer.
        if (row==null)
        { 
            return; 
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match"); 
        }
        
        setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
        setBarcodeType((Integer)row.get("BARCODE_TYPE"));
    }
    
    /**
     * Populates the EntityRow to this bean
     * @param entityRow
     */
    public void update(EntityRow entityRow) throws SQLException
    {
        // A null entity row is ignored. A row from another table is rejected before any field is
        // touched.
        if (entityRow==null)
        { 
            return; 
        }
        
        if(!entityRow.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match"); 
        }
            
        // Positions 0 and 1 follow the column order FORM_COMPONENT_ID, BARCODE_TYPE. In a partial
        // row, a column without a value leaves its current field unchanged rather than clearing
        // it.
        if (entityRow.allColumnValuesPresent())
        {
            setFormComponentId((Long)entityRow.get(0));
            setBarcodeType((Integer)entityRow.get(1));
        }
        else
        {
            if(entityRow.isColumnValuePresent(0))
            {
                setFormComponentId((Long)entityRow.get(0));
            }
            if(entityRow.isColumnValuePresent(1))
            {
                setBarcodeType((Integer)entityRow.get(1));
            }
        }
    }
    
    /**
     * To add the bean objects of the related entities to this entity in the bean model
     */
    public void updateRelations()
    {
        Form_Component formBarcodeFieldFkEntity = null;
        // The related Form_Component is looked up in the same data set. When FORM_COMPONENT_ID is
        // that table's key, a direct key lookup is used; otherwise the data set is searched with a
        // predicate. A non-null id therefore needs parentDataSet to be set. If nothing matches,
        // any related bean set earlier is kept.
        if(formComponentId!= null)
        {
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
            { 
                EntityKey key=  new com.zoho.creator.entitymodel.EntityKey(formComponentId);
                formBarcodeFieldFkEntity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
            }
            else
            {
                BeanPredicate formBarcodeFieldFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
                formBarcodeFieldFkEntity  = (Form_Component) parentDataSet.getEntity(formBarcodeFieldFkPredicate);
            }  
        }
        // The relation index is updated only when a match is found, and is keyed by the foreign
        // key column name.
        if (formBarcodeFieldFkEntity != null)
        {
            this.setFormComponentIdBean(formBarcodeFieldFkEntity);
            parentDataSet.updateRelationIndex(formBarcodeFieldFkEntity,this,"FORM_COMPONENT_ID");
        }
    }
    
    /**
     * Returns true or false by evaluating the operator on the specified column
     * @param columnName Name of the column
     * @param value Value of the column to evaluate with
     * @param operator constant to specify the operator type
     * @return boolean Return true or false by evaluating the operator on the specified column
     */
    public boolean evaluate(String columnName,Object value,int operator)
    {
        // Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
        // 7 less, 8 in, 9 not in. The predicate factories below use the same codes. Ordering
        // operators need a value of the column's type, and in or not in need a Collection, or the
        // cast throws ClassCastException. An unknown column or operator gives false.
        if("FORM_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                {
                   return (BeanPredicateUtil.equal(getFormComponentId(),value));
                }
                case 1:
                {
                   return (BeanPredicateUtil.notEqual(getFormComponentId(),value));
                }
                case 5:
                {
                   return (BeanPredicateUtil.greaterThan(getFormComponentId(),(Long) value));
                }
                case 4:
                {
                   return (BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long) value));
                }
                case 7:
                {
                   return (BeanPredicateUtil.lessThan(getFormComponentId(),(Long) value));
                }
                case 6:
                {
                   return (BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long) value));
                }
                case 8:
                {
                   return (BeanPredicateUtil.in(getFormComponentId(),(Collection)value));
                }
                case 9:
                {
                   return (BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value));
                }
            }
        }
        else if("BARCODE_TYPE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                {
                   return (BeanPredicateUtil.equal(getBarcodeType(),value));
                }
                case 1:
                {
                   return (BeanPredicateUtil.notEqual(getBarcodeType(),value));
                }
                case 5:
                {
                   return (BeanPredicateUtil.greaterThan(getBarcodeType(),(Integer) value));
                }
                case 4:
                {
                   return (BeanPredicateUtil.greaterThanOrEqual(getBarcodeType(),(Integer) value));
                }
                case 7:
                {
                   return (BeanPredicateUtil.lessThan(getBarcodeType(),(Integer) value));
                }
                case 6:
                {
                   return (BeanPredicateUtil.lessThanOrEqual(getBarcodeType(),(Integer) value));
                }
                case 8:
                {
                   return (BeanPredicateUtil.in(getBarcodeType(),(Collection)value));
                }
                case 9:
                {
                   return (BeanPredicateUtil.notIn(getBarcodeType(),(Collection)value));
                }
            }
        }
        return false;
    }
    
    /**
     * Returns true if both the bean objects are same
     * @param object java.lang.Object
     * @return boolean Return true if both the bean objects are same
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
        if(!(object instanceof Form_Barcode_Field))
        {
            return false;
        }
        
        Form_Barcode_Field passedForm_Barcode_Field = (Form_Barcode_Field) object;
        boolean isPassedFormComponentIdNull = passedForm_Barcode_Field.getFormComponentId() == null;
        boolean isThisFormComponentIdNull = formComponentId == null;
        // Only the key takes part in equality: barcodeType is ignored, and two beans whose ids are
        // both null count as equal. This matches hashCode, which also uses only the key.
        if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
        {
            if(!passedForm_Barcode_Field.getFormComponentId().equals(formComponentId))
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
     * Returns the hash code for this bean object
     * @return int hash code for this bean object
     */
    public int hashCode()
    {
        // The hash is cached in this field and computed only while it still holds -1, from the key
        // alone. For id 42, Long.hashCode gives 42 and the cached value becomes 41. With a null id
        // it stays -1 and is checked again on every call. Once computed, a later
        // setFormComponentId does not change it, so the id should be set before the bean is placed
        // in a hash-based collection.
        if(hashCode == -1)
        {
            if(formComponentId != null)
            {
                hashCode += formComponentId.hashCode();
            }
        }
        return hashCode;
    }
    
    /**
     * Returns the string representation of this bean object
     * @return String String representation of this bean object
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        // Example output: Form_Barcode_Field={FORM_COMPONENT_ID=42,BARCODE_TYPE=null}.
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFormComponentId());
        sb.append(comma);
        sb.append("BARCODE_TYPE");
        sb.append(equal);
        sb.append(getBarcodeType());
        sb.append("}");
        return sb.toString();
    }
    
    
    /**
     * writeExternal
     * @param out ObjectOutput
     * @throws IOException
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
        // column order. readExternal reads the same sequence, so adding, removing or reordering a
        // field here must be mirrored there, or streams already written will not read back.
        // parentDataSet and formComponentIdBean are not written.
        if(formComponentId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(formComponentId);
        }
        if(barcodeType == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(barcodeType);
        }
    }
    
    /**
     * readExternal
     * @param in ObjectInput
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is taken to mean a value follows. A 'p' marker leaves the
        // field as it is, which is null on a bean made by the no-arg constructor. The data set and
        // the related bean are not restored and must be set again afterwards.
        if(in.readByte() != 'p')
        {
            formComponentId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            barcodeType = in.readInt();
        }
    }
    
    /**
     * Return a predicate for formComponentId field
     *
     * @param Long
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Barcode_Field","FORM_COMPONENT_ID",formComponentId,0);
        
    }
    
    /**
     * Return a predicate for formComponentId field
     *
     * @param Long
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Barcode_Field","FORM_COMPONENT_ID",formComponentId,4);
        
    }
    
     /**
     * Return a predicate for formComponentId field
     *
     * @param Long
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
        return new BeanPredicate("Form_Barcode_Field","FORM_COMPONENT_ID",formComponentId,5);
        
    }
     /**
     * Return a predicate for formComponentId field
     *
     * @param Long
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Form_Barcode_Field","FORM_COMPONENT_ID",formComponentId,8);
        
    }
    
     /**
     * Return a predicate for formComponentId field
     *
     * @param Long
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Barcode_Field","FORM_COMPONENT_ID",formComponentId,6);
        
    }
    
     /**
     * Return a predicate for formComponentId field
     *
     * @param Long
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
        return new BeanPredicate("Form_Barcode_Field","FORM_COMPONENT_ID",formComponentId,7);
        
    }
    
     /**
     * Return a predicate for formComponentId field
     *
     * @param Long
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Barcode_Field","FORM_COMPONENT_ID",formComponentId,1);
        
    }
    
     /**
     * Return a predicate for formComponentId field
     *
     * @param Long
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Form_Barcode_Field","FORM_COMPONENT_ID",formComponentId,9);
        
    }

    /**
     * Return a predicate for barcodeType field
     *
     * @param Integer
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate barcodeTypeEqual(Integer barcodeType)
    {
        return new BeanPredicate("Form_Barcode_Field","BARCODE_TYPE",barcodeType,0);
        
    }
    
    /**
     * Return a predicate for barcodeType field
     *
     * @param Integer
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate barcodeTypeGreaterThanOrEqual(Integer barcodeType)
    {
        return new BeanPredicate("Form_Barcode_Field","BARCODE_TYPE",barcodeType,4);
        
    }
    
     /**
     * Return a predicate for barcodeType field
     *
     * @param Integer
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate barcodeTypeGreaterThan(Integer barcodeType)
    {
        return new BeanPredicate("Form_Barcode_Field","BARCODE_TYPE",barcodeType,5);
        
    }
     /**
     * Return a predicate for barcodeType field
     *
     * @param Integer
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate barcodeTypeIn(List<Integer> barcodeType)
    {
        return new BeanPredicate("Form_Barcode_Field","BARCODE_TYPE",barcodeType,8);
        
    }
    
     /**
     * Return a predicate for barcodeType field
     *
     * @param Integer
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate barcodeTypeLessThanOrEqual(Integer barcodeType)
    {
        return new BeanPredicate("Form_Barcode_Field","BARCODE_TYPE",barcodeType,6);
        
    }
    
     /**
     * Return a predicate for barcodeType field
     *
     * @param Integer
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate barcodeTypeLessThan(Integer barcodeType)
    {
        return new BeanPredicate("Form_Barcode_Field","BARCODE_TYPE",barcodeType,7);
        
    }
    
     /**
     * Return a predicate for barcodeType field
     *
     * @param Integer
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate barcodeTypeNotEqual(Integer barcodeType)
    {
        return new BeanPredicate("Form_Barcode_Field","BARCODE_TYPE",barcodeType,1);
        
    }
    
     /**
     * Return a predicate for barcodeType field
     *
     * @param Integer
     * @return BeanPredicate The bean predicate for this field
     */
    public static BeanPredicate barcodeTypeNotIn(List<Integer> barcodeType)
    {
        return new BeanPredicate("Form_Barcode_Field","BARCODE_TYPE",barcodeType,9);
        
    }

    /**
     * Returns a join to form the relation between Form_Component and Form_Barcode_Field
     * @param joinType int value to specify the join type
     * @return Join The Join to form the relation 
     */
    public static Join getFormComponentIdJoin(int joinType)
    {
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        String[] refColumns = {"FORM_COMPONENT_ID"};
        // Form_Component is the base table and Form_Barcode_Field the referencing one, matched on
        // FORM_COMPONENT_ID in both.
        return new Join("Form_Component","Form_Barcode_Field",baseColumns,refColumns,joinType);
    }
        
    /**
     * Returns a join to form the relation between Form_Barcode_Field and Form_Component
     * @param joinType int value to specify the join type
     * @return Join The Join to form the relation 
     */
    public static Join getReversedFormComponentIdJoin(int joinType)
    {
        String[] refColumns = {"FORM_COMPONENT_ID"};
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        // This uses the same columns as getFormComponentIdJoin with the two tables swapped.
        return new Join("Form_Barcode_Field","Form_Component",baseColumns,refColumns,joinType);
    }
  
    /**
     * Returns a join to form the relation between Form_Component and Form_Barcode_Field
     * @param joinType int value to specify the join type
     * @param baseTableAlias String value to specify the base table alias
     * @param refTableAlias String value to specify the reference table alias
     * @return Join The Join to form the relation 
     */
    public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        String[] refColumns = {"FORM_COMPONENT_ID"};
        // A null or empty alias falls back to the plain table name. Form_Component is the base
        // table and Form_Barcode_Field the referencing one, joined on FORM_COMPONENT_ID.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component",baseTableAlias):new Table("Form_Component");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Barcode_Field",refTableAlias):new Table("Form_Barcode_Field");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    /**
     * Returns a join to form the relation ship between Form_Barcode_Field and Form_Component
     * @param joinType int value to specify the join type
     * @param baseTableAlias String value to specify the base table alias
     * @param refTableAlias String value to specify the reference table alias
     * @return Join The Join to form the relation 
     */
    public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"FORM_COMPONENT_ID"};
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        // This is the reversed form: Form_Barcode_Field becomes the base table and Form_Component
        // the referenced one. Aliases follow the same null-or-empty rule.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component",refTableAlias):new Table("Form_Component");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Barcode_Field",baseTableAlias):new Table("Form_Barcode_Field");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
