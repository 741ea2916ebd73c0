/*
 * Maps one row of the Private_Service_Auth_Params table onto a bean with eight column fields, and
 * moves values between the bean, database rows and Java serialization. Values come in through
 * update from a Row or an EntityRow. They go out through get, toString and writeExternal, and
 * evaluate tests them in memory against the same operator codes that the static predicate
 * factories encode. The bean's identity rests on PARAM_ID alone: equals, hashCode, getPrimaryKey
 * and the nested key class use only that column. Once the fields are filled, updateRelations uses
 * the parent data set to link the bean to its Private_Service_Version through VERSION_ID, and the
 * static join builders describe that same link for queries.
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
 * Implements Externalizable, so serialization goes through writeExternal and readExternal and
 * needs the public no-argument constructor below. Fields not written there, such as parentDataSet
 * and versionIdBean, are lost in a round trip.
 */
public class Private_Service_Auth_Params implements Entity, Externalizable
{
    
    /**
     * Serialization still checks this value for class compatibility, so changing it makes streams
     * written under the old value fail to read.
     */
    static final long serialVersionUID = 1045990531L;
    /**
     * Cached result of hashCode, where -1 means not yet computed; every constructor resets it to
     * that value.
     */
    private int hashCode = -1;
    
    /**
     * Data set that owns this bean; updateRelations looks up the linked version in it, so it must
     * be set before that call whenever versionId is non-null.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Used by deserialization, which then fills the fields through readExternal; parentDataSet
     * stays null until setParentDataSet is called.
     */
    public Private_Service_Auth_Params()
    {
        this.hashCode = -1;
    }
    
    /**
     * Bean owned by a data set, with every column null until update or the setters fill it.
     */
    public Private_Service_Auth_Params(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies the eight column values from entity into a bean owned by parentDataSet and resets the
     * hash cache. versionIdBean is left null, so the copy needs its own updateRelations call to
     * get its version link.
     */
    public Private_Service_Auth_Params(EntityDataSet parentDataSet, Private_Service_Auth_Params entity)
    
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.paramId = entity.getParamId();
        this.versionId = entity.getVersionId();
        this.displayName = entity.getDisplayName();
        this.linkName = entity.getLinkName();
        this.value = entity.getValue();
        this.paramType = entity.getParamType();
        this.isMandatory = entity.getIsMandatory();
        this.datatype = entity.getDatatype();
    }
    
    /**
     * Value key for this table's primary key, holding PARAM_ID as a primitive long, so keys built
     * from different beans with the same id compare equal and hash alike.
     */
    public static class PrivateServiceAuthParamsEntityKey implements EntityKey
    {
       private final int hashCode;
       private final long paramId;
       public PrivateServiceAuthParamsEntityKey (long paramId)
       {
           this.paramId = paramId ;
           // The hash is computed once at construction because the id is final; Long.hashCode
           // folds the high and low 32 bits together, so id 7 hashes to 7.
           this.hashCode = Long.hashCode(paramId);
       }
    
       public boolean equals(Object object)
       {
            if (this == object)
            {
              return true;
            }
            // Compares exact classes rather than using instanceof, so a subclass key never equals
            // a key of this class.
            if ((object == null) || (getClass() != object.getClass()))
            {
              return false;
            }
            PrivateServiceAuthParamsEntityKey passedEntityKey = (PrivateServiceAuthParamsEntityKey) object;
            if (this.paramId != passedEntityKey.paramId)
            {
                 return false;
            }
          return true;
        }
    
        public int hashCode()
        {
           return this.hashCode;
        }
    
        public String toString()
        {
            // Prints the id in brackets, for example [7].
            return "[" + this.paramId + "]";
            
        }
    }
    
    /**
     * Delegates to the copy constructor, so the result carries the column values but not the
     * version link.
     */
    public Entity getCopy (EntityDataSet parentDataSet)
    {
        return new Private_Service_Auth_Params(parentDataSet,this);
    }
    
    /**
     * Table name that both update methods check incoming rows against, and that toString prints
     * first.
     */
    public String getTableNameInDataBase()
    {
        return "Private_Service_Auth_Params";
    }
    
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    public EntityKey getPrimaryKey()
    {
        // Builds a fresh key on every call; paramId is unboxed into the key's long, so a bean
        // without an id throws NullPointerException here.
        return new PrivateServiceAuthParamsEntityKey(this.paramId);
    }
    
    public Row getRowWithPK()
    {
        // The row carries only the PARAM_ID column, which is enough to identify this record
        // without the other columns.
        Row row = new Row("Private_Service_Auth_Params");
        row.set("PARAM_ID", this.paramId);
        return row;
    }
    
    public Criteria getPrimaryKeyCriteria()
    {
        // Criteria on this table's PARAM_ID column holding the bean's id at call time; a later
        // setParamId does not change a criteria already returned.
        Criteria pkCriteria = null;
        Column PARAM_IDColumn = new Column("Private_Service_Auth_Params", "PARAM_ID");
        pkCriteria = new Criteria(PARAM_IDColumn, this.paramId, 0);
        return pkCriteria;
    }
    
    /**
     * Names of the primary key columns; PARAM_ID is the only one, which is why equality and
     * hashing look at paramId alone.
     */
    private static String[] pkColumns = {"PARAM_ID",} ;
    
    /**
     * Column values, each null until set; null stays distinct from zero or empty through update,
     * readExternal and the marker bytes of writeExternal.
     */
    private Long paramId;
    private Long versionId;
    private String displayName;
    private String linkName;
    private String value;
    private Integer paramType;
    private Integer isMandatory;
    private Integer datatype;
    /**
     * Linked Private_Service_Version, filled by updateRelations or setVersionIdBean; it is not
     * copied, serialized, compared or hashed.
     */
    private Private_Service_Version versionIdBean;
    
    public static String[] getPKColumnDetails()
    {
        // Returns the shared static array itself, so a caller that writes into it changes what
        // isPrimaryKey accepts.
        return pkColumns;
    }
    
    public static boolean isPrimaryKey(String... keys)
    {
        // Returns true only when every name given is a primary key column, matched exactly and
        // case-sensitively by ArrayUtils.contains. For example, ("PARAM_ID") gives true, while
        // ("PARAM_ID", "VERSION_ID") stops at the second name and gives false. An empty argument
        // list never enters the loop and gives true.
        for(int i=0;i<keys.length;i++) 
        {
            if (!ArrayUtils.contains(pkColumns, keys[i])) 
            {
                return false;
            }
        }
        return true;
    }
    
    public Object get(String columnName)
    {
        // Looks up a value by its database column name, matched exactly and case-sensitively. An
        // unknown name falls through to null, which a caller cannot tell apart from a column whose
        // value is null.
        if ("PARAM_ID".equals(columnName)) 
        {
            return this.getParamId();
            }
        if ("VERSION_ID".equals(columnName)) 
        {
            return this.getVersionId();
            }
        if ("DISPLAY_NAME".equals(columnName)) 
        {
            return this.getDisplayName();
            }
        if ("LINK_NAME".equals(columnName)) 
        {
            return this.getLinkName();
            }
        if ("VALUE".equals(columnName)) 
        {
            return this.getValue();
            }
        if ("PARAM_TYPE".equals(columnName)) 
        {
            return this.getParamType();
            }
        if ("IS_MANDATORY".equals(columnName)) 
        {
            return this.getIsMandatory();
            }
        if ("DATATYPE".equals(columnName)) 
        {
            return this.getDatatype();
            }
        return null;
    }
    
    //setters
    public void setParamId(Long paramId)
    {
        // The id is the bean's identity, and hashCode keeps the value it first computed, so
        // changing the id after that leaves the cache at the old value.
        this.paramId = paramId;
    }
    
    //getters
    public Long getParamId()
    {
        return this.paramId;
    }
    
    //setters
    public void setVersionId(Long versionId)
    {
        // Only the raw id changes here; versionIdBean keeps its old link until updateRelations
        // runs again.
        this.versionId = versionId;
    }
    
    //getters
    public Long getVersionId()
    {
        return this.versionId;
    }
    
    //setters
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
    
    //getters
    public String getDisplayName()
    {
        return this.displayName;
    }
    
    //setters
    public void setLinkName(String linkName)
    {
        this.linkName = linkName;
    }
    
    //getters
    public String getLinkName()
    {
        return this.linkName;
    }
    
    //setters
    public void setValue(String value)
    {
        this.value = value;
    }
    
    //getters
    public String getValue()
    {
        return this.value;
    }
    
    //setters
    public void setParamType(Integer paramType)
    {
        this.paramType = paramType;
    }
    
    //getters
    public Integer getParamType()
    {
        return this.paramType;
    }
    
    //setters
    public void setIsMandatory(Integer isMandatory)
    {
        this.isMandatory = isMandatory;
    }
    
    //getters
    public Integer getIsMandatory()
    {
        return this.isMandatory;
    }
    
    //setters
    public void setDatatype(Integer datatype)
    {
        this.datatype = datatype;
    }
    
    //getters
    public Integer getDatatype()
    {
        return this.datatype;
    }
    
    
    public void setVersionIdBean (Private_Service_Version versionIdBean)
    {
        // Sets the link directly and does not touch the parent data set's relation index, which
        // only updateRelations updates.
        this.versionIdBean = versionIdBean;
    
    }
    
    public Private_Service_Version getVersionIdBean ()
    {
        return this.versionIdBean;
    }
    
    /**
     * Returns a predicate that matches the given paramId.
     * @return Predicate over Private_Service_Auth_Params beans.
     */
    
    public static Predicate getPKPredicate(Long paramId)
    {
        // Wraps the single equality predicate in an all-of predicate, so it matches exactly the
        // beans that paramIdEqual matches.
        return PredicateUtils.allPredicate(new Predicate[]{Private_Service_Auth_Params.paramIdEqual(paramId)});
    
    }
    
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // Copies all eight columns from a Row by name; a null row is ignored. Each value is cast
        // to its field's type, so a column holding another type throws ClassCastException, and the
        // fields already set before it stay changed.
        if(row == null)
        {
            return;
        }
        // Checked before any field is written, so a row from another table, compared by its
        // original table name, throws without touching the bean.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()) ) 
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setParamId((Long) row.get("PARAM_ID"));
        this.setVersionId((Long) row.get("VERSION_ID"));
        this.setDisplayName((String) row.get("DISPLAY_NAME"));
        this.setLinkName((String) row.get("LINK_NAME"));
        this.setValue((String) row.get("VALUE"));
        this.setParamType((Integer) row.get("PARAM_TYPE"));
        this.setIsMandatory((Integer) row.get("IS_MANDATORY"));
        this.setDatatype((Integer) row.get("DATATYPE"));
    }
    
    public void update(EntityRow row) throws SQLException
    {
        
        // Copies columns from an EntityRow by position: 0 to 7 stand for PARAM_ID, VERSION_ID,
        // DISPLAY_NAME, LINK_NAME, VALUE, PARAM_TYPE, IS_MANDATORY and DATATYPE, in that order.
        // Reordering either list breaks the mapping.
        if(row == null)
        {
            return;
        }
        if (!row.getTableName().equals(this.getTableNameInDataBase()) ) 
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Fast path when the row carries every column. Otherwise only the columns it carries are
        // copied and the rest keep their current values, so a row holding only positions 0 and 4
        // changes just paramId and value.
        if(row.allColumnValuesPresent()) 
        {
            this.setParamId((Long) row.get(0));
            this.setVersionId((Long) row.get(1));
            this.setDisplayName((String) row.get(2));
            this.setLinkName((String) row.get(3));
            this.setValue((String) row.get(4));
            this.setParamType((Integer) row.get(5));
            this.setIsMandatory((Integer) row.get(6));
            this.setDatatype((Integer) row.get(7));
        }
        else
        {
            if (row.isColumnValuePresent(0)) 
            {
                this.setParamId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) 
            {
                this.setVersionId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2)) 
            {
                this.setDisplayName((String) row.get(2));
            }
            if (row.isColumnValuePresent(3)) 
            {
                this.setLinkName((String) row.get(3));
            }
            if (row.isColumnValuePresent(4)) 
            {
                this.setValue((String) row.get(4));
            }
            if (row.isColumnValuePresent(5)) 
            {
                this.setParamType((Integer) row.get(5));
            }
            if (row.isColumnValuePresent(6)) 
            {
                this.setIsMandatory((Integer) row.get(6));
            }
            if (row.isColumnValuePresent(7)) 
            {
                this.setDatatype((Integer) row.get(7));
            }
        }
    }
    
    public void updateRelations() 
    {
        // Resolves versionIdBean from the parent data set using the current versionId, then
        // registers the link in the data set's relation index under VERSION_ID. With a null
        // versionId or no match nothing changes, so an earlier link is kept rather than cleared.
        Private_Service_Version privateServiceAuthParamsFk1Entity = null;
        if (this.versionId != null) 
        {
            // Uses a direct key lookup when VERSION_ID alone is Private_Service_Version's primary
            // key, and otherwise falls back to a predicate search over that table.
            if(Private_Service_Version.isPrimaryKey("VERSION_ID"))
            {
                EntityKey key = new Private_Service_Version.PrivateServiceVersionEntityKey(this.versionId );
                privateServiceAuthParamsFk1Entity = (Private_Service_Version)this.parentDataSet.getEntity("Private_Service_Version" , key);
            }
            else
            {
                BeanPredicate privateServiceAuthParamsFk1Predicate = Private_Service_Version.versionIdEqual(this.versionId);
                privateServiceAuthParamsFk1Entity = (Private_Service_Version)this.parentDataSet.getEntity(privateServiceAuthParamsFk1Predicate);
            }
        }
        if (privateServiceAuthParamsFk1Entity != null) 
        {
            this.setVersionIdBean(privateServiceAuthParamsFk1Entity);
            // Records this bean against the found version so the data set can reach this bean from
            // that version; it runs only when a version was found.
            this.parentDataSet.updateRelationIndex(privateServiceAuthParamsFk1Entity, this, "VERSION_ID");
        }
    }
    
    
    
    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains.
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Tests one column against value using one of the operator codes listed above. A column
        // and operator pair with no case, such as code 10 on a numeric column or code 2 anywhere,
        // leaves its switch, fails every later name test and reaches the final false; an unknown
        // column name does the same. Ordering codes cast value to the column's type, and codes 8
        // and 9 cast it to Collection, so a value of another type throws ClassCastException; codes
        // 0 and 1 accept any object.
        if ("PARAM_ID".equals(columnName)) 
        {
            switch (operator) {
                
                case 0:
                    return BeanPredicateUtil.equal(getParamId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getParamId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getParamId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getParamId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getParamId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getParamId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getParamId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getParamId(),(Collection)value);
            }
        }
        // Same operator set as PARAM_ID: comparisons need a Long value, and the text operators 10
        // to 13 are not offered for this id column.
        if ("VERSION_ID".equals(columnName)) 
        {
            switch (operator) {
                
                case 0:
                    return BeanPredicateUtil.equal(getVersionId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getVersionId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getVersionId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVersionId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVersionId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getVersionId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getVersionId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getVersionId(),(Collection)value);
            }
        }
        // Text columns add codes 10 to 13, which cast value to String just as the ordering codes 4
        // to 7 do, while codes 8 and 9 expect a Collection of candidate values.
        if ("DISPLAY_NAME".equals(columnName)) 
        {
            switch (operator) {
                
                case 0:
                    return BeanPredicateUtil.equal(getDisplayName(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDisplayName(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);
                case 8:
                    return BeanPredicateUtil.in(getDisplayName(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);
                case 12:
                    return BeanPredicateUtil.contains(getDisplayName(),(String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getDisplayName(),(String)value);
            }
        }
        if ("LINK_NAME".equals(columnName)) 
        {
            switch (operator) {
                
                case 0:
                    return BeanPredicateUtil.equal(getLinkName(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getLinkName(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getLinkName(),(String)value);
                case 8:
                    return BeanPredicateUtil.in(getLinkName(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getLinkName(),(String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getLinkName(),(String)value);
                case 12:
                    return BeanPredicateUtil.contains(getLinkName(),(String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getLinkName(),(String)value);
            }
        }
        if ("VALUE".equals(columnName)) 
        {
            switch (operator) {
                
                case 0:
                    return BeanPredicateUtil.equal(getValue(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getValue(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getValue(),(String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getValue(),(String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getValue(),(String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getValue(),(String)value);
                case 8:
                    return BeanPredicateUtil.in(getValue(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getValue(),(Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getValue(),(String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getValue(),(String)value);
                case 12:
                    return BeanPredicateUtil.contains(getValue(),(String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getValue(),(String)value);
            }
        }
        // Integer columns accept the same codes as the id columns, but ordering comparisons cast
        // value to Integer, so passing a Long here throws ClassCastException.
        if ("PARAM_TYPE".equals(columnName)) 
        {
            switch (operator) {
                
                case 0:
                    return BeanPredicateUtil.equal(getParamType(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getParamType(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getParamType(),(Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getParamType(),(Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getParamType(),(Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getParamType(),(Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getParamType(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getParamType(),(Collection)value);
            }
        }
        if ("IS_MANDATORY".equals(columnName)) 
        {
            switch (operator) {
                
                case 0:
                    return BeanPredicateUtil.equal(getIsMandatory(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getIsMandatory(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getIsMandatory(),(Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getIsMandatory(),(Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getIsMandatory(),(Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getIsMandatory(),(Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getIsMandatory(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getIsMandatory(),(Collection)value);
            }
        }
        if ("DATATYPE".equals(columnName)) 
        {
            switch (operator) {
                
                case 0:
                    return BeanPredicateUtil.equal(getDatatype(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDatatype(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDatatype(),(Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDatatype(),(Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDatatype(),(Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getDatatype(),(Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getDatatype(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getDatatype(),(Collection)value);
            }
        }
        // Reached for an unknown column, or for an operator the column does not handle.
        return false;
    }
    
    public boolean equals(Object object)
    {
        // Two beans are equal when both ids are null or both ids are equal. Every other column is
        // ignored, so beans that differ only in VALUE are equal. The instanceof test also admits
        // subclasses.
        if (object == null) 
        {
            return false;
        }
        if (this == object) 
        {
            return true;
        }        if (!(object instanceof Private_Service_Auth_Params))
        {
            return false;
        }
        
        Private_Service_Auth_Params passedPrivate_Service_Auth_Params = (Private_Service_Auth_Params) object;
        // Both null counts as equal and one null as unequal: ids 7 and 7 match, 7 and null do not,
        // and null and null do.
        boolean isPassedParamIdNull = passedPrivate_Service_Auth_Params.getParamId() == null;
        boolean isThisParamIdNull = this.paramId == null;
        if (!isPassedParamIdNull && !isThisParamIdNull) 
        {
            if (!passedPrivate_Service_Auth_Params.getParamId().equals(this.paramId)) 
            {
                return false;
            }
        }
        else
        { 
            if(isPassedParamIdNull != isThisParamIdNull)
            {
                return false;
            }
        }
        
        return true;
    }
    
    public int hashCode()
    {
        // Computes -1 plus the id's hash once and caches it, so id 7 gives -1 + 7 = 6. With a null
        // id the result stays -1 and is recomputed on each call, in line with equals treating all
        // null-id beans alike. Id 0 also leaves -1, since Long.hashCode of 0 is 0.
        if(hashCode == -1)
        {
        
            if (this.paramId != null) 
            {
                this.hashCode += this.paramId.hashCode();
            }
        }
        return this.hashCode;
    }
    
    public String toString()
    {
        // Prints the table name, then every column as NAME=value in a fixed order, for example
        // Private_Service_Auth_Params={PARAM_ID=7,VERSION_ID=null,...}. Null values print as the
        // text null, and the version link is not printed.
        String equal = "=";
        String comma = ",";
    
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase()).append(equal)
                .append("{")
                .append("PARAM_ID").append(equal)
                .append(this.getParamId()).append(comma)
                .append("VERSION_ID").append(equal)
                .append(this.getVersionId()).append(comma)
                .append("DISPLAY_NAME").append(equal)
                .append(this.getDisplayName()).append(comma)
                .append("LINK_NAME").append(equal)
                .append(this.getLinkName()).append(comma)
                .append("VALUE").append(equal)
                .append(this.getValue()).append(comma)
                .append("PARAM_TYPE").append(equal)
                .append(this.getParamType()).append(comma)
                .append("IS_MANDATORY").append(equal)
                .append(this.getIsMandatory()).append(comma)
                .append("DATATYPE").append(equal)
                .append(this.getDatatype())
                .append("}");
        return sb.toString();
    }
    
    
    public void writeExternal(ObjectOutput out) throws IOException{
        // Writes the eight columns in declaration order, each preceded by a marker byte: 'p' for
        // null, or 's' followed by the value written with writeLong, writeUTF or writeInt. For
        // example, paramId 7 with a null versionId starts with 's', eight bytes holding 7, then
        // 'p'. readExternal reads the same order and types, so changing one method means changing
        // the other.
        if (this.paramId == null)
        {
            out.writeByte('p');
        }
        else
        {
             out.writeByte('s');
             out.writeLong(paramId);
        }
        if (this.versionId == null)
        {
            out.writeByte('p');
        }
        else
        {
             out.writeByte('s');
             out.writeLong(versionId);
        }
        if (this.displayName == null)
        {
            out.writeByte('p');
        }
        else
        {
             out.writeByte('s');
             // writeUTF uses modified UTF-8 and throws UTFDataFormatException when the encoded
             // text exceeds 65535 bytes; the same holds for linkName and value below.
             out.writeUTF(displayName);
        }
        if (this.linkName == null)
        {
            out.writeByte('p');
        }
        else
        {
             out.writeByte('s');
             out.writeUTF(linkName);
        }
        if (this.value == null)
        {
            out.writeByte('p');
        }
        else
        {
             out.writeByte('s');
             out.writeUTF(value);
        }
        if (this.paramType == null)
        {
            out.writeByte('p');
        }
        else
        {
             out.writeByte('s');
             out.writeInt(paramType);
        }
        if (this.isMandatory == null)
        {
            out.writeByte('p');
        }
        else
        {
             out.writeByte('s');
             out.writeInt(isMandatory);
        }
        if (this.datatype == null)
        {
            out.writeByte('p');
        }
        else
        {
             out.writeByte('s');
             out.writeInt(datatype);
        }
    }
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        // Reads fields in the order writeExternal wrote them, and any marker other than 'p' means
        // a value follows. A null marker leaves the field untouched rather than clearing it: on a
        // fresh bean the field stays null, but on a reused bean an earlier value survives. The
        // parent data set and the version link are not restored.
        if (in.readByte() != 'p')
        {
            this.paramId = in.readLong();
        }
        if (in.readByte() != 'p')
        {
            this.versionId = in.readLong();
        }
        if (in.readByte() != 'p')
        {
            this.displayName = in.readUTF();
        }
        if (in.readByte() != 'p')
        {
            this.linkName = in.readUTF();
        }
        if (in.readByte() != 'p')
        {
            this.value = in.readUTF();
        }
        if (in.readByte() != 'p')
        {
            this.paramType = in.readInt();
        }
        if (in.readByte() != 'p')
        {
            this.isMandatory = in.readInt();
        }
        if (in.readByte() != 'p')
        {
            this.datatype = in.readInt();
        }
    }
    
    
    /**
     * These factories pair a column with the operator codes that evaluate also uses: 0 equal, 1
     * not equal, 4 to 7 ordering, and 8 and 9 membership. Each one names this table, so the
     * predicate refers to a Private_Service_Auth_Params column.
     */
    public static BeanPredicate paramIdEqual(Long paramId){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_ID", paramId, 0);
    }
    public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_ID", paramId, 4);
    }
    public static BeanPredicate paramIdGreaterThan(Long paramId){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_ID", paramId, 5);
    }
    /**
     * In and NotIn take a List of candidate ids, which fits evaluate's Collection cast for codes 8
     * and 9.
     */
    public static BeanPredicate paramIdIn(List<Long> paramId){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_ID", paramId, 8);
    }
    public static BeanPredicate paramIdLessThanOrEqual(Long paramId){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_ID", paramId, 6);
    }
    public static BeanPredicate paramIdLessThan(Long paramId){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_ID", paramId, 7);
    }
    public static BeanPredicate paramIdNotEqual(Long paramId){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_ID", paramId, 1);
    }
    public static BeanPredicate paramIdNotIn(List<Long> paramId){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_ID", paramId, 9);
    }
    
    /**
     * VERSION_ID factories mirror the PARAM_ID set. updateRelations calls
     * Private_Service_Version's own versionIdEqual rather than this one, since it searches the
     * version table.
     */
    public static BeanPredicate versionIdEqual(Long versionId){
        return new BeanPredicate("Private_Service_Auth_Params", "VERSION_ID", versionId, 0);
    }
    public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId){
        return new BeanPredicate("Private_Service_Auth_Params", "VERSION_ID", versionId, 4);
    }
    public static BeanPredicate versionIdGreaterThan(Long versionId){
        return new BeanPredicate("Private_Service_Auth_Params", "VERSION_ID", versionId, 5);
    }
    public static BeanPredicate versionIdIn(List<Long> versionId){
        return new BeanPredicate("Private_Service_Auth_Params", "VERSION_ID", versionId, 8);
    }
    public static BeanPredicate versionIdLessThanOrEqual(Long versionId){
        return new BeanPredicate("Private_Service_Auth_Params", "VERSION_ID", versionId, 6);
    }
    public static BeanPredicate versionIdLessThan(Long versionId){
        return new BeanPredicate("Private_Service_Auth_Params", "VERSION_ID", versionId, 7);
    }
    public static BeanPredicate versionIdNotEqual(Long versionId){
        return new BeanPredicate("Private_Service_Auth_Params", "VERSION_ID", versionId, 1);
    }
    public static BeanPredicate versionIdNotIn(List<Long> versionId){
        return new BeanPredicate("Private_Service_Auth_Params", "VERSION_ID", versionId, 9);
    }
    
    /**
     * Text columns also get 10 starts with, 11 ends with, 12 contains and 13 not contains. They
     * have no ordering factories, even though evaluate accepts codes 4 to 7 for them.
     */
    public static BeanPredicate displayNameContains(String displayName){
        return new BeanPredicate("Private_Service_Auth_Params", "DISPLAY_NAME", displayName, 12);
    }
    public static BeanPredicate displayNameEndsWith(String displayName){
        return new BeanPredicate("Private_Service_Auth_Params", "DISPLAY_NAME", displayName, 11);
    }
    public static BeanPredicate displayNameNotContains(String displayName){
        return new BeanPredicate("Private_Service_Auth_Params", "DISPLAY_NAME", displayName, 13);
    }
    public static BeanPredicate displayNameStartsWith(String displayName){
        return new BeanPredicate("Private_Service_Auth_Params", "DISPLAY_NAME", displayName, 10);
    }
    
    public static BeanPredicate displayNameEqual(String displayName){
        return new BeanPredicate("Private_Service_Auth_Params", "DISPLAY_NAME", displayName, 0);
    }
    
    
    public static BeanPredicate displayNameIn(List<String> displayName){
        return new BeanPredicate("Private_Service_Auth_Params", "DISPLAY_NAME", displayName, 8);
    }
    public static BeanPredicate displayNameNotEqual(String displayName){
        return new BeanPredicate("Private_Service_Auth_Params", "DISPLAY_NAME", displayName, 1);
    }
    public static BeanPredicate displayNameNotIn(List<String> displayName){
        return new BeanPredicate("Private_Service_Auth_Params", "DISPLAY_NAME", displayName, 9);
    }
    
    /**
     * LINK_NAME factories offer the same eight operators as DISPLAY_NAME.
     */
    public static BeanPredicate linkNameContains(String linkName){
        return new BeanPredicate("Private_Service_Auth_Params", "LINK_NAME", linkName, 12);
    }
    public static BeanPredicate linkNameEndsWith(String linkName){
        return new BeanPredicate("Private_Service_Auth_Params", "LINK_NAME", linkName, 11);
    }
    public static BeanPredicate linkNameNotContains(String linkName){
        return new BeanPredicate("Private_Service_Auth_Params", "LINK_NAME", linkName, 13);
    }
    public static BeanPredicate linkNameStartsWith(String linkName){
        return new BeanPredicate("Private_Service_Auth_Params", "LINK_NAME", linkName, 10);
    }
    
    public static BeanPredicate linkNameEqual(String linkName){
        return new BeanPredicate("Private_Service_Auth_Params", "LINK_NAME", linkName, 0);
    }
    
    
    public static BeanPredicate linkNameIn(List<String> linkName){
        return new BeanPredicate("Private_Service_Auth_Params", "LINK_NAME", linkName, 8);
    }
    public static BeanPredicate linkNameNotEqual(String linkName){
        return new BeanPredicate("Private_Service_Auth_Params", "LINK_NAME", linkName, 1);
    }
    public static BeanPredicate linkNameNotIn(List<String> linkName){
        return new BeanPredicate("Private_Service_Auth_Params", "LINK_NAME", linkName, 9);
    }
    
    /**
     * VALUE factories offer the same eight operators as DISPLAY_NAME.
     */
    public static BeanPredicate valueContains(String value){
        return new BeanPredicate("Private_Service_Auth_Params", "VALUE", value, 12);
    }
    public static BeanPredicate valueEndsWith(String value){
        return new BeanPredicate("Private_Service_Auth_Params", "VALUE", value, 11);
    }
    public static BeanPredicate valueNotContains(String value){
        return new BeanPredicate("Private_Service_Auth_Params", "VALUE", value, 13);
    }
    public static BeanPredicate valueStartsWith(String value){
        return new BeanPredicate("Private_Service_Auth_Params", "VALUE", value, 10);
    }
    
    public static BeanPredicate valueEqual(String value){
        return new BeanPredicate("Private_Service_Auth_Params", "VALUE", value, 0);
    }
    
    
    public static BeanPredicate valueIn(List<String> value){
        return new BeanPredicate("Private_Service_Auth_Params", "VALUE", value, 8);
    }
    public static BeanPredicate valueNotEqual(String value){
        return new BeanPredicate("Private_Service_Auth_Params", "VALUE", value, 1);
    }
    public static BeanPredicate valueNotIn(List<String> value){
        return new BeanPredicate("Private_Service_Auth_Params", "VALUE", value, 9);
    }
    
    /**
     * Integer columns use the numeric operator set again, taking Integer arguments and a List of
     * Integer for membership.
     */
    public static BeanPredicate paramTypeEqual(Integer paramType){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_TYPE", paramType, 0);
    }
    public static BeanPredicate paramTypeGreaterThanOrEqual(Integer paramType){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_TYPE", paramType, 4);
    }
    public static BeanPredicate paramTypeGreaterThan(Integer paramType){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_TYPE", paramType, 5);
    }
    public static BeanPredicate paramTypeIn(List<Integer> paramType){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_TYPE", paramType, 8);
    }
    public static BeanPredicate paramTypeLessThanOrEqual(Integer paramType){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_TYPE", paramType, 6);
    }
    public static BeanPredicate paramTypeLessThan(Integer paramType){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_TYPE", paramType, 7);
    }
    public static BeanPredicate paramTypeNotEqual(Integer paramType){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_TYPE", paramType, 1);
    }
    public static BeanPredicate paramTypeNotIn(List<Integer> paramType){
        return new BeanPredicate("Private_Service_Auth_Params", "PARAM_TYPE", paramType, 9);
    }
    
    /**
     * IS_MANDATORY factories follow the PARAM_TYPE pattern with the same codes.
     */
    public static BeanPredicate isMandatoryEqual(Integer isMandatory){
        return new BeanPredicate("Private_Service_Auth_Params", "IS_MANDATORY", isMandatory, 0);
    }
    public static BeanPredicate isMandatoryGreaterThanOrEqual(Integer isMandatory){
        return new BeanPredicate("Private_Service_Auth_Params", "IS_MANDATORY", isMandatory, 4);
    }
    public static BeanPredicate isMandatoryGreaterThan(Integer isMandatory){
        return new BeanPredicate("Private_Service_Auth_Params", "IS_MANDATORY", isMandatory, 5);
    }
    public static BeanPredicate isMandatoryIn(List<Integer> isMandatory){
        return new BeanPredicate("Private_Service_Auth_Params", "IS_MANDATORY", isMandatory, 8);
    }
    public static BeanPredicate isMandatoryLessThanOrEqual(Integer isMandatory){
        return new BeanPredicate("Private_Service_Auth_Params", "IS_MANDATORY", isMandatory, 6);
    }
    public static BeanPredicate isMandatoryLessThan(Integer isMandatory){
        return new BeanPredicate("Private_Service_Auth_Params", "IS_MANDATORY", isMandatory, 7);
    }
    public static BeanPredicate isMandatoryNotEqual(Integer isMandatory){
        return new BeanPredicate("Private_Service_Auth_Params", "IS_MANDATORY", isMandatory, 1);
    }
    public static BeanPredicate isMandatoryNotIn(List<Integer> isMandatory){
        return new BeanPredicate("Private_Service_Auth_Params", "IS_MANDATORY", isMandatory, 9);
    }
    
    /**
     * DATATYPE factories follow the PARAM_TYPE pattern with the same codes.
     */
    public static BeanPredicate datatypeEqual(Integer datatype){
        return new BeanPredicate("Private_Service_Auth_Params", "DATATYPE", datatype, 0);
    }
    public static BeanPredicate datatypeGreaterThanOrEqual(Integer datatype){
        return new BeanPredicate("Private_Service_Auth_Params", "DATATYPE", datatype, 4);
    }
    public static BeanPredicate datatypeGreaterThan(Integer datatype){
        return new BeanPredicate("Private_Service_Auth_Params", "DATATYPE", datatype, 5);
    }
    public static BeanPredicate datatypeIn(List<Integer> datatype){
        return new BeanPredicate("Private_Service_Auth_Params", "DATATYPE", datatype, 8);
    }
    public static BeanPredicate datatypeLessThanOrEqual(Integer datatype){
        return new BeanPredicate("Private_Service_Auth_Params", "DATATYPE", datatype, 6);
    }
    public static BeanPredicate datatypeLessThan(Integer datatype){
        return new BeanPredicate("Private_Service_Auth_Params", "DATATYPE", datatype, 7);
    }
    public static BeanPredicate datatypeNotEqual(Integer datatype){
        return new BeanPredicate("Private_Service_Auth_Params", "DATATYPE", datatype, 1);
    }
    public static BeanPredicate datatypeNotIn(List<Integer> datatype){
        return new BeanPredicate("Private_Service_Auth_Params", "DATATYPE", datatype, 9);
    }
    
    
    
    public static Join getVersionIdJoin(int joinType)
    {
        // Describes the VERSION_ID link for a query: Private_Service_Version is the base table and
        // this table the referencing one, joined VERSION_ID to VERSION_ID. joinType is passed to
        // the Join unchanged.
        String [] baseColumns = {"VERSION_ID"};
        String [] refColumns = { "VERSION_ID"};
        return new Join("Private_Service_Version", "Private_Service_Auth_Params", baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedVersionIdJoin(int joinType)
    {
        // Same column pair with the tables swapped, so this table is the base and
        // Private_Service_Version the referenced one.
        String [] refColumns = {"VERSION_ID"};
        String [] baseColumns = { "VERSION_ID"};
        return new Join("Private_Service_Auth_Params", "Private_Service_Version", baseColumns, refColumns, joinType);
    }
    
    
    public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        // Alias-aware form: a null or empty alias yields the plain table, and any other alias is
        // attached to that table. Here baseTableAlias applies to Private_Service_Version and
        // refTableAlias to this table.
        String [] baseColumns = {"VERSION_ID"};
        String [] refColumns = { "VERSION_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Private_Service_Version") : new Table("Private_Service_Version", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Private_Service_Auth_Params") : new Table("Private_Service_Auth_Params", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        // In the reversed form baseTableAlias applies to this table and refTableAlias to
        // Private_Service_Version, the opposite of getVersionIdJoin, because base and reference
        // swap.
        String [] refColumns = {"VERSION_ID"};
        String [] baseColumns = { "VERSION_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Private_Service_Version") : new Table("Private_Service_Version", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Private_Service_Auth_Params") : new Table("Private_Service_Auth_Params", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
}
