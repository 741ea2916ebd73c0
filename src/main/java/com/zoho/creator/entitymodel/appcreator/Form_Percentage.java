/*
 * Represents one row of the Form_Percentage table, whose only column, FORM_COMPONENT_ID, is also
 * its primary key and links the row to the Form_Number_Field row with the same id. An instance is
 * filled from a Row or EntityRow through update. updateRelations then looks up the matching
 * Form_Number_Field in the owning EntityDataSet, so the data set and the id must be set before it
 * runs. Static factories build BeanPredicates, which evaluate checks against an instance using the
 * same operator codes, and Joins between the two tables. Equality, hashing, the entity key and
 * serialization all rest on the id alone.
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

public class Form_Percentage implements Entity,Externalizable
{
    
    static final long serialVersionUID =  390687489L;
    
    
    /**
     * Cached hash, where -1 means not yet computed. The hashCode method fills it the first time it
     * is called with a non-null id.
     */
    private int hashCode=-1;
    
    public Form_Percentage()
    {
        hashCode=-1;
    }
    /**
     * Copies only the id from the passed entity and binds the copy to the given data set. The
     * resolved Form_Number_Field bean is not carried over, so call updateRelations again on the
     * copy if it is needed.
     */
    public Form_Percentage(EntityDataSet parentDataSet,Form_Percentage passedForm_Percetage)
    {
        this.parentDataSet = parentDataSet;        hashCode=-1;
        formComponentId = passedForm_Percetage.getFormComponentId();
        
    }
    
    public Form_Percentage(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
        hashCode=-1;
    }    public static class FormPercentageEntityKey implements EntityKey
    {
        
        private final int hashCode;
        private final long formComponentId;
        
        /**
         * The hash is fixed at construction from the id. For example, id 10 gives
         * Long.hashCode(10) = 10, so equal keys always hash alike.
         */
        public FormPercentageEntityKey(long formComponentId)
        {
            this.formComponentId = formComponentId;
            
            hashCode = Long.hashCode(this.formComponentId)            ;
        }
        @Override
        public boolean equals(Object object) 
        {
            if(this == object)
            {
                return true;
            }
            
            // The getClass comparison means a key for another entity type is never equal to this
            // key, even when it holds the same id.
            if(object == null || getClass() != object.getClass())
            {
                return false;
            }
            
            FormPercentageEntityKey passedEntityKey = (FormPercentageEntityKey)object;
            
            if(formComponentId!=passedEntityKey.formComponentId)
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
            return "["+formComponentId
                    +"]";
        }
    }
    
    /**
     * Produces the same result as the two-argument constructor: the id alone, bound to the given
     * data set.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Form_Percentage(parentDataSet,this);
    }
    
    public String getTableNameInDataBase()
    {
        return "Form_Percentage";
    }
    
    private EntityDataSet parentDataSet;
    
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
    }
    
    /**
     * The id is unboxed into the key's long parameter.
     */
    public EntityKey getPrimaryKey()
    {
    EntityKey entityKey = new FormPercentageEntityKey(formComponentId);
    return entityKey;
    }
    public Row getRowWithPK()
    {
        Row row = new Row("Form_Percentage");
        row.set("FORM_COMPONENT_ID",formComponentId);
        return row;
    }
    public Criteria getPrimaryKeyCriteria()
    {
    Criteria pkCriteria = null;
    Column FORM_COMPONENT_IDColumn = new Column("Form_Percentage","FORM_COMPONENT_ID");
    // Uses operator code 0, the same code that evaluate and formComponentIdEqual treat as
    // equality.
    pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, (Object) this.formComponentId, 0);
    return pkCriteria;
    }
    private static String[] pkColumns = {"FORM_COMPONENT_ID"};
    /**
     * Returns the static array itself, so a caller that changes its contents also changes what
     * isPrimaryKey accepts.
     */
    public  static  String[] getPKColumnDetails()
    {
    return pkColumns;
    }
    /**
     * Returns true only when every given name is a primary key column. For example,
     * ("FORM_COMPONENT_ID") gives true and ("FORM_COMPONENT_ID","X") gives false. Because the loop
     * never runs on an empty argument list, calling it with no names returns true.
     */
    public static boolean isPrimaryKey(String... keys)
    {
    for(int i=0;i<keys.length;i++)
    {
    if(!ArrayUtils.contains(pkColumns, keys[i]))
    {
    return false;
    }
    }
    return true;
    }
    
    /**
     * Only FORM_COMPONENT_ID is recognised; any other name, or null, returns null.
     */
    public Object get(String columnName)
    {
    if("FORM_COMPONENT_ID".equals(columnName))
    {
    return getFormComponentId();
    }
    return null;
    }
    
    
    
    private Long formComponentId;
    public void setFormComponentId(Long formComponentId)
    {
    this.formComponentId=formComponentId;    }
    public Long getFormComponentId()
    {
    return formComponentId;    }
    
    /**
     * Holds the referenced Form_Number_Field once updateRelations has resolved it, and is
     * otherwise null.
     */
    private Form_Number_Field formComponentIdBean;
    public void setFormComponentIdBean(Form_Number_Field passed_formComponentId)
    {
        this.formComponentIdBean=passed_formComponentId;    }
    public Form_Number_Field getFormComponentIdBean()
    {
        return formComponentIdBean;
    }
    public static Predicate getPKPredicate(Long formComponentId)
    {
        // Wraps a single predicate, so it matches exactly when formComponentIdEqual matches.
        return PredicateUtils.allPredicate(new Predicate[] {formComponentIdEqual(formComponentId)});
    }
    
    /**
     * A null row is ignored and leaves the entity unchanged. A row from another table is rejected
     * before any field is touched, and the stored value must be a Long or the cast fails.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row==null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));    }

    /**
     * Reads the id from column position 0. A null row is ignored. When the row carries only some
     * of its columns and position 0 is absent, the current id is kept rather than cleared.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row==null)
        {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }        if(row.allColumnValuesPresent())
        {
        this.setFormComponentId((Long)row.get(0));
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {
            this.setFormComponentId((Long)row.get(0));
            }
        }    }

    /**
     * Does nothing when the id is null. Otherwise it needs parentDataSet to be set, because it
     * looks up the Form_Number_Field there either by key or by predicate, depending on whether
     * FORM_COMPONENT_ID is that entity's primary key. If no entity is found, the previously set
     * bean is left as it was.
     */
    public void updateRelations()
    {
        Form_Number_Field formPercentageFkEntity=null;
        
        if(formComponentId!=null)
        {
            if(Form_Number_Field.isPrimaryKey("FORM_COMPONENT_ID"))
            {
                Form_Number_Field.FormNumberFieldEntityKey key = new Form_Number_Field.FormNumberFieldEntityKey(formComponentId);
                
                formPercentageFkEntity=(Form_Number_Field)parentDataSet.getEntity("Form_Number_Field", key);
            }
            else
            {
                BeanPredicate formPercentageFkPredicate = Form_Number_Field.formComponentIdEqual(formComponentId);
                formPercentageFkEntity = (Form_Number_Field)parentDataSet.getEntity(formPercentageFkPredicate);
            }
        }        if(formPercentageFkEntity!=null)
        {
            this.setFormComponentIdBean(formPercentageFkEntity);
            // Records the link in the data set's relation index so the data set can find this
            // entity from the referenced Form_Number_Field.
            parentDataSet.updateRelationIndex(formPercentageFkEntity,this,"FORM_COMPONENT_ID");
        }
    }
    
    /**
     * Compares this entity's id against the value using one operator code. Codes 0 and 1 compare
     * with any value, codes 4 to 7 cast the value to Long, and codes 8 and 9 cast it to a
     * Collection. Any other code or column name gives false.
     */
    public boolean evaluate(String columnName, Object value,int operator) 
    {
    if("FORM_COMPONENT_ID".equals(columnName))
    {
    switch(operator)
    {
        case 0:
        {
            return BeanPredicateUtil.equal(getFormComponentId(), value);
        }
    
        case 1:
        {
            return BeanPredicateUtil.notEqual(getFormComponentId(), value);}
        case 4:
        {
            return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long)value);
        }
        case 5:
        {
            return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long)value);
        }
        case 6:
        {
            return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)value);
        }
        case 7:
        {
            return BeanPredicateUtil.lessThan(getFormComponentId(), (Long)value);
        }
        case 8:
        {
            return BeanPredicateUtil.in(getFormComponentId(), (Collection)value);
        }
        case 9:
        {
            return BeanPredicateUtil.notIn(getFormComponentId(), (Collection)value);}
}    }
    
    return false;
    }
    /**
     * Compares only the id; the data set and the bean are ignored. Two entities whose ids are both
     * null count as equal, while one null id and one non-null id do not. The instanceof check also
     * accepts subclasses.
     */
    @Override
    public boolean equals(Object object)
    {
        if(object==null)
        {
            return false;
        }
        
        if(this==object)
        {
            return true;
        }
        
        if(!(object instanceof Form_Percentage))
        {
            return false;
        }
        Form_Percentage passedForm_Percentage = (Form_Percentage)object;
        
        
        boolean isPassedFormComponentIdNull = passedForm_Percentage.getFormComponentId()==null;
        boolean isThisFormComponentIdNull = formComponentId==null;
        
        if( !isPassedFormComponentIdNull && !isThisFormComponentIdNull)
        {
        if(!passedForm_Percentage.getFormComponentId().equals(formComponentId))
        {
        return false;    }
        }
        else
        {
            if(isPassedFormComponentIdNull!=isThisFormComponentIdNull)
            {
                return false;
            }
        }
        
        
        return true;
    }
    @Override
    public int hashCode()
    {
        // The result is -1 plus the id's hash. For example, id 10 gives -1 + 10 = 9, and a null id
        // leaves -1. The value is not recomputed when the id changes later.
        if(hashCode==-1 && formComponentId!=null)
        {
            hashCode = hashCode+formComponentId.hashCode();
        }
        
        return hashCode;
    }
    /**
     * Produces text such as Form_Percentage={FORM_COMPONENT_ID=42}, or FORM_COMPONENT_ID=null when
     * no id is set.
     */
    public String toString()
    {
        String equal="=";
        String comma=",";
        
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        
        sb.append("{");
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(this.getFormComponentId());
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Writes one marker byte: 'p' for a null id, or 's' followed by the 8-byte id. The data set
     * and the bean are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException 
    {
        if(formComponentId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(formComponentId);
        }
    }
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
    {
        
        byte status = in.readByte();
        
        // Any marker other than 'p' is taken to mean an id follows. Reading 'p' leaves the id
        // untouched, which is null on an instance made with the no-argument constructor.
        if(status!='p')
        {
            formComponentId=in.readLong();
        }
    }
    /**
     * Each of these factories pairs the column with the operator code that evaluate handles for
     * the same comparison. Here that code is 0, for equality.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Percentage","FORM_COMPONENT_ID",formComponentId,0);
    }
    
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Percentage","FORM_COMPONENT_ID",formComponentId,4);
    }
    
    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
        return new BeanPredicate("Form_Percentage","FORM_COMPONENT_ID",formComponentId,5);
    }
    
    /**
     * The in and not-in factories take a List, which evaluate receives as the Collection for codes
     * 8 and 9.
     */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Form_Percentage","FORM_COMPONENT_ID",formComponentId,8);
    }
    
    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Percentage","FORM_COMPONENT_ID",formComponentId,6);
    }
    
    public static BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
        return new BeanPredicate("Form_Percentage","FORM_COMPONENT_ID",formComponentId,7);
    }
    
    public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Percentage","FORM_COMPONENT_ID",formComponentId,1);
    }
    
    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Form_Percentage","FORM_COMPONENT_ID",formComponentId,9);
    }
    
    /**
     * Form_Number_Field is the base table and Form_Percentage the referenced one, joined on
     * FORM_COMPONENT_ID on both sides.
     */
    public static Join getFormComponentIdJoin(int joinType)
    {
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        String[] refColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("Form_Number_Field","Form_Percentage",baseColumns,refColumns,joinType);
        return join;
    }
    
    /**
     * Swaps the roles: Form_Percentage becomes the base table and Form_Number_Field the referenced
     * one.
     */
    public static Join getReversedFormComponentIdJoin(int joinType)
    {
        String[] refColumns = {"FORM_COMPONENT_ID"};
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("Form_Percentage","Form_Number_Field",baseColumns,refColumns,joinType);
        return join;
    }
    public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        String[] refColumns = {"FORM_COMPONENT_ID"};
        // A null or empty alias falls back to the plain table name.
        Table baseTable = (baseTableAlias!=null && ( !baseTableAlias.isEmpty()) ) ?new Table("Form_Number_Field",baseTableAlias) : new Table("Form_Number_Field");
        Table refTable = (refTableAlias!=null && ( !refTableAlias.isEmpty()) ) ?new Table("Form_Percentage",refTableAlias) : new Table("Form_Percentage");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }
    
    /**
     * In this reversed form, baseTableAlias applies to Form_Percentage and refTableAlias applies
     * to Form_Number_Field.
     */
    public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"FORM_COMPONENT_ID"};
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        Table refTable = (refTableAlias!=null && ( !refTableAlias.isEmpty()) ) ?new Table("Form_Number_Field",refTableAlias) : new Table("Form_Number_Field");
        Table baseTable = (baseTableAlias!=null && ( !baseTableAlias.isEmpty()) ) ?new Table("Form_Percentage",baseTableAlias) : new Table("Form_Percentage");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }
}
