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
 * Bean for one row of the Form_Email_Field table, keyed by FORM_COMPONENT_ID. That same column
 * links it to a Form_Text_Field row in the parent dataset.
 */
public class Form_Email_Field implements Entity, Externalizable
{
    /**
     * Changing this value makes streams written with the old value unreadable.
     */
    static final long serialVersionUID = -79311120L;
    private int hashCode = -1;
    private EntityDataSet parentDataSet;
    
    /**
     * Externalizable requires a public no-arg constructor. readExternal fills an instance built
     * this way, so the cache marker must start at -1.
     */
    public Form_Email_Field()
    {
        this.hashCode = -1;
    }

    /**
    * Constructs a new bean class associating it with the parent dataset.
    */
    public Form_Email_Field(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Only the three column values are copied. formComponentIdBean and the cached hash are not, so
     * relations need updateRelations in the new dataset.
     */
    public Form_Email_Field(EntityDataSet parentDataSet, Form_Email_Field passedEntity)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.formComponentId = passedEntity.getFormComponentId();
        this.initialValue = passedEntity.getInitialValue();
        this.defaultValue = passedEntity.getDefaultValue();
    }
    /**
    * Uniquely identifies an instance of this class.
    *
    * @see Form_Email_Field#getPrimaryKey
    * @see EntityDataSet#getEntity(String,Entity.EntityKey)
    */
    public static class FormEmailFieldEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long formComponentId;
        public FormEmailFieldEntityKey(long formComponentId)
        {
            this.formComponentId = formComponentId;
            // The hash is fixed at construction because the id is final. For id 42 the hash is 42.
            this.hashCode = Long.hashCode(formComponentId);
        }
        

        @Override
        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }
            // getClass() rather than instanceof, so a subclass key never equals this key.
            if(object == null || getClass() != object.getClass())
            {
                return false;
            }
            FormEmailFieldEntityKey passedEntityKey = (FormEmailFieldEntityKey) object;
            if(this.formComponentId != passedEntityKey.formComponentId)
            {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode()
        {
            return this.hashCode;
        }
        
        @Override
        public String toString()
        {
            // Id 42 gives "[42]".
            return "["+this.formComponentId+"]";
        }
    }

    /**
    * Returns a new entity with the same data but associated with the specified parent dataset.
    *
    * @param parentDataSet the new parent dataset of the copied entity
    */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Form_Email_Field(parentDataSet, this);
    }
    
    /**
    * Returns the corresponding table name in the database.
    */
    @Override
    public String getTableNameInDataBase()
    {
        return "Form_Email_Field";
    }
    
    /**
    * Returns the parent dataset of this class.
    */
    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    
    /**
    * Sets the parent dataset.
    *
    * @param parentDataSet the new parent dataset for this entity
    */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    //Returns primary key from the corresponding class
    @Override
    public EntityKey getPrimaryKey()
    {
        // The key takes a primitive long, so a null formComponentId fails here with
        // NullPointerException when it is unboxed.
        return new FormEmailFieldEntityKey(formComponentId);
    }
    
    /**
    * Returns a new row with the columns corresponding to the primary keys set.
    */
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Form_Email_Field");
        row.set("FORM_COMPONENT_ID", this.formComponentId);
        return row;
    }

    /**
    * Returns a criteria object corresponding to the primary key of the current object.
    */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column FORM_COMPONENT_IDColumn = new Column("Form_Email_Field", "FORM_COMPONENT_ID");
        // Operator 0 is the same equality code used by formComponentIdEqual and evaluate. A null
        // id fails when unboxed into the key used by getPrimaryKey, but is passed as is here.
        pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
        return pkCriteria;
    }
    
    /**
     * getPKColumnDetails returns this same array, so callers must not modify it, or isPrimaryKey
     * changes for everyone.
     */
    private static String[] pkColumns = {"FORM_COMPONENT_ID"};
    
    private Long formComponentId;
    private String initialValue;
    private String defaultValue;
    private Form_Text_Field formComponentIdBean;
    
    /**
    * Returns an array of primary key column names. If there is only one primary key, the array will have one element.
    */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    /**
     * Returns true if all the passed attributes are primary keys.
     * Else returns false.
     */
    public static boolean isPrimaryKey(String... attribute)
    {
        // Tests that every argument is a key column, not that all key columns are given.
        // "FORM_COMPONENT_ID" gives true, while adding "INITIAL_VALUE" gives false. An empty
        // argument list gives true, and a null array throws NullPointerException.
        int attributeLength = attribute.length;
        for(int i = 0; i < attributeLength; i++)
        {
            if(!ArrayUtils.contains(pkColumns,attribute[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
    * Returns the value of the attribute specified.
    *
    * @param columnName the name of the attribute
    */
    @Override
    public Object get(String columnName)
    {
        if("FORM_COMPONENT_ID".equals(columnName))
        {
            return this.getFormComponentId();
        }
        else if("INITIAL_VALUE".equals(columnName))
        {
            return this.getInitialValue();
        }
        else if("DEFAULT_VALUE".equals(columnName))
        {
            return this.getDefaultValue();
        }
        else
        {
            // An unknown column name returns null, which a caller cannot tell apart from a column
            // whose value is null.
            return null;
        }
    }

    /**
     * Sets the value of the attribute.
     * 
     */
    public void setFormComponentId(Long formComponentId)
    {
        this.formComponentId = formComponentId;
    }
    /**
     * returns value of the attribute
     * 
     */
    public Long getFormComponentId()
    {
        return this.formComponentId;
    }
    /**
     * Sets the value of the attribute.
     * 
     */
    public void setInitialValue(String initialValue)
    {
        this.initialValue = initialValue;
    }
    /**
     * returns value of the attribute
     * 
     */
    public String getInitialValue()
    {
        return this.initialValue;
    }
    /**
     * Sets the value of the attribute.
     * 
     */
    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }
    /**
     * returns value of the attribute
     * 
     */
    public String getDefaultValue()
    {
        return this.defaultValue;
    }
    
    /**
     * Sets the value of the attribute.
     * 
     * @param entity Form_Text_Field value.
     */
    public void setFormComponentIdBean(Form_Text_Field entity)
    {
        this.formComponentIdBean =entity;
    }
    
    /**
     * returns value of the attribute
     * 
     */
    public Form_Text_Field getFormComponentIdBean()
    {
        return this.formComponentIdBean;
    }

    /**
     * Returns the predicate to filter the entity by the primary key.
     *
     */
    public static Predicate getPKPredicate(Long formComponentId)
    {
        // allPredicate over a single predicate behaves like that predicate alone. Further key
        // columns would be added to this array.
        return PredicateUtils.allPredicate(new Predicate[]{Form_Email_Field.formComponentIdEqual(formComponentId)});
    }

    /**
    * Updates the corresponding attributes with the values in the given row.
    * Throws <code>IllegalArgumentException</code>, if different table name.
    * If the given row is null, no updation is done.
    */
    @Override
    public void update(Row rw) throws DataAccessException,IllegalArgumentException
    {
        if(rw == null)
        {
            return;
        }
        // A row from another table is rejected before any field changes. The casts below throw
        // ClassCastException if a column holds another type.
        if(!rw.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setFormComponentId((Long) rw.get("FORM_COMPONENT_ID"));
        setInitialValue((String) rw.get("INITIAL_VALUE"));
        setDefaultValue((String) rw.get("DEFAULT_VALUE"));
    }

    /**
    * Updates the corresponding attributes with the values in the given row.
    * Throws <code>IllegalArgumentException</code>, if different table name.
    * If the given row is null, no updation is done.
    *
    */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if(row != null)
        {
            if(!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Indices 0, 1 and 2 map to FORM_COMPONENT_ID, INITIAL_VALUE and DEFAULT_VALUE. A
            // partial row only overwrites the columns it carries. update(Row) instead sets all
            // three.
            if(row.allColumnValuesPresent())
            {
                setFormComponentId((Long) row.get(0));
                setInitialValue((String) row.get(1));
                setDefaultValue((String) row.get(2));
            }
            else
            {
                if(row.isColumnValuePresent(0))
                {
                    setFormComponentId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setInitialValue((String) row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                    setDefaultValue((String) row.get(2));
                }
            }
        }
    }

    @Override
    public void updateRelations()
    {
        // A non-null formComponentId requires parentDataSet to be set. An entity restored through
        // readExternal has none until setParentDataSet is called.
        Form_Text_Field formEmailFieldFkEntity = null;
        if(formComponentId != null)
        {
            // A direct key lookup is possible only when FORM_COMPONENT_ID is the whole primary key
            // of Form_Text_Field. Otherwise the lookup falls back to a predicate search over the
            // dataset.
            if(Form_Text_Field.isPrimaryKey(new String[]{"FORM_COMPONENT_ID"}))
            {
                Form_Text_Field.FormTextFieldEntityKey key = new Form_Text_Field.FormTextFieldEntityKey(formComponentId);
                formEmailFieldFkEntity = (Form_Text_Field) this.parentDataSet.getEntity("Form_Text_Field",key);
            }
            else
            {
                BeanPredicate formEmailFieldFkPredicate = Form_Text_Field.formComponentIdEqual(formComponentId);
                formEmailFieldFkEntity = (Form_Text_Field) this.parentDataSet.getEntity(formEmailFieldFkPredicate);
            }
        }
        // When no matching Form_Text_Field is found, any bean set earlier is left in place and the
        // relation index is not touched.
        if(formEmailFieldFkEntity != null)
        {
            this.setFormComponentIdBean(formEmailFieldFkEntity);
            this.parentDataSet.updateRelationIndex(formEmailFieldFkEntity, this, "FORM_COMPONENT_ID");
        }
    }

    /**
     * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7
     * <, 8 in, 9 not in. The string columns also accept 10 startsWith, 11 endsWith, 12 contains
     * and 13 not contains.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if("FORM_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getFormComponentId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getFormComponentId(),value);
                case 4:
                    // value must be a Long for the ordering operators and a Collection for 8 and
                    // 9, or the cast throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getFormComponentId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)value);
            }
        }
        else if("INITIAL_VALUE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getInitialValue(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getInitialValue(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getInitialValue(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getInitialValue(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getInitialValue(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getInitialValue(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(this.getInitialValue(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getInitialValue(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(this.getInitialValue(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getInitialValue(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(this.getInitialValue(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getInitialValue(), (String)value);
            }
        }
        else if("DEFAULT_VALUE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getDefaultValue(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDefaultValue(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDefaultValue(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getDefaultValue(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getDefaultValue(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getDefaultValue(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(this.getDefaultValue(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getDefaultValue(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(this.getDefaultValue(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getDefaultValue(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(this.getDefaultValue(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getDefaultValue(), (String)value);
            }
        }
        // An unknown column, or an operator code the column does not support (such as 2, 3, or 10
        // to 13 on the id), evaluates to false.
        return false;
    }
    /**
    * Compares the specified object with this entity for equality. Returns true if and only if the specified object is also the same class of entities and the primary key attributes are equal.
    *
    * Note : This will not compare the parent dataset containing the entities.
    *
    */
    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        }
        if(this == obj)
        {
            return true;
        }
        if(!(obj instanceof Form_Email_Field))
        {
            return false;
        }
        // Equality depends only on the primary key, as the class-level comment says. Two entities
        // with null ids are equal, and initialValue and defaultValue are ignored.
        boolean isObjFormComponentIdNull, isThisFormComponentIdNull;
        Form_Email_Field passedForm_Email_Field = (Form_Email_Field) obj;
        isObjFormComponentIdNull = passedForm_Email_Field.getFormComponentId() == null;
        isThisFormComponentIdNull = this.formComponentId == null;
        if(isObjFormComponentIdNull || isThisFormComponentIdNull)
        {
            if(isObjFormComponentIdNull != isThisFormComponentIdNull)
            {
                return false;
            }
        }
        else
        {
            if(!passedForm_Email_Field.getFormComponentId().equals(this.formComponentId))
            {
                return false;
            }
        }
        return true;
    }

    /**
    * Returns the hash code of this entity.
    *
    */
    @Override
    public int hashCode()
    {
        // The hash is cached and only computed while the field still holds -1, so the id must be
        // set before the entity goes into a hashed collection. For id 5 the result is -1 + 5 = 4.
        // With a null id it stays -1, which matches equals treating two null ids as equal.
        if(this.hashCode == -1)
        {
            if(this.formComponentId != null)
            {
                this.hashCode +=this.formComponentId.hashCode();
            }
        }
        return this.hashCode;
    }
    /**
    * Returns a string representation of the data in this entity.
    *
    * The string representation consists of the string representation of all the columns in the entity.
    *
    */
    @Override
    public String toString()
    {
        String intialEqual = "=";
        String curlybracesOpened ="{";
        String curlybracesClosed ="}";
        String commaSeperator =",";
        StringBuilder stringBuilder = new StringBuilder();
        // Null columns print as "null". For example:
        // Form_Email_Field={FORM_COMPONENT_ID=7,INITIAL_VALUE=null,DEFAULT_VALUE=x}.
        stringBuilder.append(getTableNameInDataBase())
            .append(intialEqual)
            .append(curlybracesOpened)
            .append("FORM_COMPONENT_ID")
            .append(intialEqual)
            .append(this.getFormComponentId())
            .append(commaSeperator)
            .append("INITIAL_VALUE")
            .append(intialEqual)
            .append(this.getInitialValue())
            .append(commaSeperator)
            .append("DEFAULT_VALUE")
            .append(intialEqual)
            .append(this.getDefaultValue())
            .append(curlybracesClosed);
        return stringBuilder.toString();
    }

    /**
    * Saves the serialized form of the object to the stream.
    *
    * @throws IOException Thrown if an I/O Error occurs.
    */
    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException
    {
        // Each column is written as a marker byte, 'p' for null or 's' for a value, then the value
        // itself. Field order and marker values must stay in step with readExternal. parentDataSet
        // and the related bean are not written.
        if(this.formComponentId == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(this.formComponentId);
        }
        if(this.initialValue == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            // writeUTF fails with UTFDataFormatException for strings whose modified UTF-8 form
            // exceeds 65535 bytes.
            objectOutput.writeUTF(this.initialValue);
        }
        if(this.defaultValue == null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeUTF(this.defaultValue);
        }
    }

    /**
    * Restores the serialized form of the object from the stream.
    *
    * @throws IOException Thrown if an I/O Error occurs.
    */
    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is read as "value follows". A null field is left untouched,
        // which is null only on a freshly constructed instance.
        if (objectInput.readByte() != 'p')
        {
            this.formComponentId = objectInput.readLong();
        }
        if (objectInput.readByte() != 'p')
        {
            this.initialValue = objectInput.readUTF();
        }
        if (objectInput.readByte() != 'p')
        {
            this.defaultValue = objectInput.readUTF();
        }
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Email_Field", "FORM_COMPONENT_ID", formComponentId, 0);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Email_Field", "FORM_COMPONENT_ID", formComponentId, 4);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
        return new BeanPredicate("Form_Email_Field", "FORM_COMPONENT_ID", formComponentId, 5);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
        // The list is handed to BeanPredicate as the value. evaluate reads it as a Collection for
        // operator 8.
        return new BeanPredicate("Form_Email_Field", "FORM_COMPONENT_ID", formComponentId, 8);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Email_Field", "FORM_COMPONENT_ID", formComponentId, 6);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
        return new BeanPredicate("Form_Email_Field", "FORM_COMPONENT_ID", formComponentId, 7);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Email_Field", "FORM_COMPONENT_ID", formComponentId, 1);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Form_Email_Field", "FORM_COMPONENT_ID", formComponentId, 9);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate initialValueContains(String initialValue)
    {
        return new BeanPredicate("Form_Email_Field", "INITIAL_VALUE", initialValue, 12);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate initialValueEndsWith(String initialValue)
    {
        return new BeanPredicate("Form_Email_Field", "INITIAL_VALUE", initialValue, 11);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate initialValueNotContains(String initialValue)
    {
        return new BeanPredicate("Form_Email_Field", "INITIAL_VALUE", initialValue, 13);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate initialValueStartsWith(String initialValue)
    {
        return new BeanPredicate("Form_Email_Field", "INITIAL_VALUE", initialValue, 10);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate initialValueEqual(String initialValue)
    {
        return new BeanPredicate("Form_Email_Field", "INITIAL_VALUE", initialValue, 0);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate initialValueIn(List<String> initialValue)
    {
        return new BeanPredicate("Form_Email_Field", "INITIAL_VALUE", initialValue, 8);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate initialValueNotEqual(String initialValue)
    {
        return new BeanPredicate("Form_Email_Field", "INITIAL_VALUE", initialValue, 1);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate initialValueNotIn(List<String> initialValue)
    {
        return new BeanPredicate("Form_Email_Field", "INITIAL_VALUE", initialValue, 9);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate defaultValueContains(String defaultValue)
    {
        return new BeanPredicate("Form_Email_Field", "DEFAULT_VALUE", defaultValue, 12);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate defaultValueEndsWith(String defaultValue)
    {
        return new BeanPredicate("Form_Email_Field", "DEFAULT_VALUE", defaultValue, 11);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate defaultValueNotContains(String defaultValue)
    {
        return new BeanPredicate("Form_Email_Field", "DEFAULT_VALUE", defaultValue, 13);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate defaultValueStartsWith(String defaultValue)
    {
        return new BeanPredicate("Form_Email_Field", "DEFAULT_VALUE", defaultValue, 10);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate defaultValueEqual(String defaultValue)
    {
        return new BeanPredicate("Form_Email_Field", "DEFAULT_VALUE", defaultValue, 0);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate defaultValueIn(List<String> defaultValue)
    {
        return new BeanPredicate("Form_Email_Field", "DEFAULT_VALUE", defaultValue, 8);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate defaultValueNotEqual(String defaultValue)
    {
        return new BeanPredicate("Form_Email_Field", "DEFAULT_VALUE", defaultValue, 1);
    }

    /**
     * returns Bean Predicate for setting to the criteria.
     * 
     */
    public static BeanPredicate defaultValueNotIn(List<String> defaultValue)
    {
        return new BeanPredicate("Form_Email_Field", "DEFAULT_VALUE", defaultValue, 9);
    }

    /**
     * returns join with the foreign key constraint specified.
     * 
     * @param joinType the join type
     */
    public static Join getFormComponentIdJoin(int joinType)
    {
        // Form_Text_Field is the base table and Form_Email_Field the referencing table, both
        // joined on FORM_COMPONENT_ID.
        String[] baseCols1 = {"FORM_COMPONENT_ID"};
        String[] refCols1 = {"FORM_COMPONENT_ID"};
        return new Join("Form_Text_Field", "Form_Email_Field",baseCols1,refCols1,joinType);
    }

    /**
     * returns join with the foreign key constraint specified.
     * 
     * @param joinType the join type
     */
    public static Join getReversedFormComponentIdJoin(int joinType)
    {
        // Same columns as getFormComponentIdJoin with the tables swapped, so Form_Email_Field
        // becomes the base table.
        String[] refCols1 = {"FORM_COMPONENT_ID"};
        String[] baseCols1 = {"FORM_COMPONENT_ID"};
        return new Join("Form_Email_Field", "Form_Text_Field",baseCols1,refCols1,joinType);
    }
    /**
     * returns aliased join with the foreign key constraint specified.
     * 
     * @param joinType the join type
     */
    public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseCols = new String[]
        {
        "FORM_COMPONENT_ID"
        };
        String[] refCols = new String[]
        {
        "FORM_COMPONENT_ID"
        };
        // A null or empty alias yields the plain table name. baseTableAlias applies to
        // Form_Text_Field and refTableAlias to Form_Email_Field.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Text_Field", baseTableAlias) : new Table("Form_Text_Field");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Email_Field", refTableAlias) : new Table("Form_Email_Field");
        return new Join(baseTable,refTable,baseCols,refCols,joinType);
    }
    /**
     * returns aliased join with the foreign key constraint specified.
     * 
     * @param joinType the join type
     */
    public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refCols = new String[]
        {
        "FORM_COMPONENT_ID"
        };
        String[] baseCols = new String[]
        {
        "FORM_COMPONENT_ID"
        };
        // In the reversed form, baseTableAlias applies to Form_Email_Field and refTableAlias to
        // Form_Text_Field.
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Text_Field", refTableAlias) : new Table("Form_Text_Field");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Email_Field", baseTableAlias) : new Table("Form_Email_Field");
        return new Join(baseTable,refTable,baseCols,refCols,joinType);
    }
}
