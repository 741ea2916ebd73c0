/*
 * Maps one row of the Form_Inline_Select_Field table, a FORM_COMPONENT_ID key plus a MAX_LENGTH
 * value, onto a Java bean that lives inside an EntityDataSet. Values come in through the two
 * update methods, from a persistence Row or from an EntityRow read by column position, and go out
 * through get, getRowWithPK, toString and the Externalizable methods. Equality and the nested key
 * class both rest on FORM_COMPONENT_ID alone. updateRelations uses the shared parent data set to
 * find the Form_Single_Select row with the same id and records the link there. Static helpers
 * build BeanPredicates and Joins for queries on these columns.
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

public class Form_Inline_Select_Field implements Entity, Externalizable
{
    /**
     * Fixed identifier checked by Java serialization when instances are written and read back.
     */
    static final long serialVersionUID = 1770816342L;
    /**
     * Cached result of hashCode(); -1 marks it as not yet computed, and every constructor sets it
     * back to -1.
     */
    private int hashCode = -1;
    /**
     * Data set this bean belongs to; updateRelations looks up and indexes related entities through
     * it, so it must be set before that call.
     */
    private EntityDataSet parentDataSet;

    public Form_Inline_Select_Field()
    {
        hashCode = -1;
    }

    public Form_Inline_Select_Field(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two column values; the related Form_Single_Select bean is not carried over,
     * so the copy needs updateRelations on its new data set to restore it.
     */
    public Form_Inline_Select_Field(EntityDataSet parentDataSet, Form_Inline_Select_Field source)
    {
        Form_Inline_Select_Field copyFrom = source;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;

        this.formComponentId = copyFrom.getFormComponentId();
        this.maxLength = copyFrom.getMaxLength();
    }
    
    /**
     * Value key over FORM_COMPONENT_ID that the data set uses to find an entity; two keys are
     * equal exactly when their ids match, and the hash is computed once in the constructor because
     * the id cannot change.
     */
    public static class FormInlineSelectFieldEntityKey implements EntityKey
    {
        private final int hashCode;
        
        private final long formComponentId;

        public FormInlineSelectFieldEntityKey(long formComponentId)
        {
            this.formComponentId = formComponentId;
            this.hashCode = Long.hashCode(formComponentId);
        }
        
        @Override
        public boolean equals(Object object)
        {
            if (this == object) 
            {
                return true;
            }
            if ((object == null) || (getClass() != object.getClass())) 
            {
                return false;
            }
            FormInlineSelectFieldEntityKey passedEntityKey = (FormInlineSelectFieldEntityKey) object;
            if (this.formComponentId != passedEntityKey.formComponentId)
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
            // Prints the id in brackets, for example 42 gives "[42]".
            return "["+this.formComponentId+"]";
        }
    }
    
    /**
     * Delegates to the copy constructor, so the copy holds the same column values but no related
     * bean.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Form_Inline_Select_Field(parentDataSet, this);
    }

    public String getTableNameInDataBase()
    {
        return "Form_Inline_Select_Field";
    }

    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Unboxing formComponentId into the key's long parameter throws NullPointerException when the
     * id has not been set.
     */
    public EntityKey getPrimaryKey()
    {

        return new FormInlineSelectFieldEntityKey(this.formComponentId);

    }
    
    /**
     * Only the key column is filled, which is enough to identify this row without carrying
     * MAX_LENGTH.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Form_Inline_Select_Field");
        row.set("FORM_COMPONENT_ID", this.formComponentId);

        return row;
    }
    
    public Criteria getPrimaryKeyCriteria()
    {
        Column column;
        Criteria criteria = null;

        column = new Column("Form_Inline_Select_Field", "FORM_COMPONENT_ID");
        // Operator 0 is the same code that evaluate treats as equality on FORM_COMPONENT_ID.
        criteria = new Criteria(column, this.formComponentId, 0);

        return criteria;
    }

    /**
     * Single key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = { "FORM_COMPONENT_ID", };
    private Long formComponentId;
    private Integer maxLength;
    //Relations
    //FK FIELDS
    private Form_Single_Select formComponentIdBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Every name passed must be a key column; with no arguments the loop never runs and the result
     * is true, and ("FORM_COMPONENT_ID", "MAX_LENGTH") returns false at the second name.
     */
    public static boolean isPrimaryKey(String... columns)
    {
        int size = columns.length;
        for( int i = 0; i < size ; i++ )
        {
            if( !ArrayUtils.contains(pkColumns, columns[i]) )
            {
                return false;
            }
        }
        return true;
    }


    /**
     * Column names are matched exactly and case sensitively; any other name yields null, which
     * cannot be told apart from a column whose value is null.
     */
    public Object get(String columnName)
    {
        if( "FORM_COMPONENT_ID".equals(columnName))
        {
            return getFormComponentId();
        }
        if( "MAX_LENGTH".equals(columnName))
        {
            return getMaxLength();
        }
        return null;
    }

    public void setFormComponentId(Long formComponentId)
    {
        this.formComponentId = formComponentId;
    }

    public Long getFormComponentId()
    {
        return this.formComponentId;
    }

    public void setMaxLength(Integer maxLength)
    {
        this.maxLength = maxLength;
    }

    public Integer getMaxLength()
    {
        return this.maxLength;
    }

    public void setFormComponentIdBean(Form_Single_Select formComponentIdBean)
    {
        this.formComponentIdBean = formComponentIdBean;
    }

    public Form_Single_Select getFormComponentIdBean()
    {
        return this.formComponentIdBean;
    }
    /**
     * Wraps the one key predicate in an all-of predicate.
     */
    public  static Predicate getPKPredicate(Long formComponentId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(  formComponentId)});
    }

    /**
     * A null row is ignored, and a row from another table is rejected before any field changes;
     * both columns are overwritten, so a missing value becomes null.
     */
    public void update(Row row)
        throws DataAccessException, IllegalArgumentException
    {
        if( row == null )
        {
            return;
        }
        if( !(row.getOriginalTableName().equals(getTableNameInDataBase())) )
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
        
        setMaxLength((Integer)row.get("MAX_LENGTH"));
    }

    /**
     * Columns are read by position, 0 for FORM_COMPONENT_ID and 1 for MAX_LENGTH, so this order
     * must follow the table's column order.
     */
    public void update(EntityRow row)
        throws SQLException
    {
        if( row == null )
        {
            return;
        }

        if( !(row.getTableName().equals(getTableNameInDataBase())) )
        {
            throw new IllegalArgumentException("Table names do not match");
        }

        // With every value present both fields are copied straight away; otherwise only columns
        // present in the row are written, so fields absent from a partial row keep their current
        // values.
        if( row.allColumnValuesPresent() )
        {
            setFormComponentId( (Long)row.get( (int) (0) ));
            
            setMaxLength( (Integer)row.get( (int) (1) ));

        }else
        {
            if(row.isColumnValuePresent(0))
            {
                setFormComponentId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setMaxLength((Integer)row.get(1));
            }
        }
    }

    public void updateRelations()
    {
        // The referenced entity is only looked up when the foreign key value is set
        Form_Single_Select entity=null;
        Form_Single_Select fkEntity=null;
        BeanPredicate fkPredicate=null;
        
        
        // A null foreign key skips the lookup, fkEntity stays null and the current related bean is
        // left as it was.
        if( this.formComponentId != null)
        {
            // When FORM_COMPONENT_ID is the key of Form_Single_Select, a direct key lookup is
            // used; otherwise a predicate match on that column finds the row.
            if(Form_Single_Select.isPrimaryKey( "FORM_COMPONENT_ID" ))
            {
                Form_Single_Select.FormSingleSelectEntityKey entityKey = new Form_Single_Select.FormSingleSelectEntityKey(this.formComponentId);
                fkEntity = (Form_Single_Select) parentDataSet.getEntity("Form_Single_Select", entityKey);
            }
            else
            {
                fkPredicate = Form_Single_Select.formComponentIdEqual(  this.formComponentId);
                fkEntity = (Form_Single_Select) parentDataSet.getEntity(fkPredicate);
            }
            
        }
        entity=fkEntity;
        // The link is set on this bean and also recorded in the data set's relation index under
        // the column name, so related rows can be found from either side.
        if(entity != null )
        {
            this.setFormComponentIdBean(entity);
            parentDataSet.updateRelationIndex(entity, this, "FORM_COMPONENT_ID");
        }
    }
    
    /**
     * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in and 9 not in; any other code or an unknown field returns false. The value is cast
     * to the column's type for the range tests and to a Collection for 8 and 9, so a value of the
     * wrong type throws ClassCastException.
     */
    public boolean evaluate(String field, Object value, int operator)
    {
        
        if ("FORM_COMPONENT_ID".equals( field )) 
        {
            switch (operator) 
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getFormComponentId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);
            }
        }
        else if ("MAX_LENGTH".equals( field )) 
        {
            switch (operator) 
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getMaxLength(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getMaxLength(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getMaxLength(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getMaxLength(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getMaxLength(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getMaxLength(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(this.getMaxLength(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getMaxLength(), (Collection) value);
            }
        }
        return false;
    }

    /**
     * Identity is FORM_COMPONENT_ID alone: MAX_LENGTH and the related bean are ignored, and two
     * beans with null ids count as equal.
     */
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        if( this == object)
        {
            return true;
        }

        if(!(object instanceof Form_Inline_Select_Field))
        {
            return false;
        }

        Form_Inline_Select_Field passedForm_Inline_Select_Field = (Form_Inline_Select_Field)object;
        boolean isPassedFormComponentIdNull = (passedForm_Inline_Select_Field.getFormComponentId() == null );
        boolean isThisFormComponentIdNull = (this.formComponentId == null );
        if( !isPassedFormComponentIdNull && !isThisFormComponentIdNull )
        {
            if(!( passedForm_Inline_Select_Field.getFormComponentId().equals(this.formComponentId)))
            {
                return false;
            }
        }else if( isPassedFormComponentIdNull != isThisFormComponentIdNull )
        {
            return false;
        }

        return true;
    }

    /**
     * The sum starts from the -1 marker, so id 5 (Long hash 5) caches 4; with a null id the value
     * stays -1 and the check runs again on each call. Once cached, later id changes do not alter
     * the result.
     */
    public int hashCode()
    {
        if( this.hashCode == -1 )
        {
            if( this.formComponentId != null )
            {
                this.hashCode += this.formComponentId.hashCode();
            }
        }
        return hashCode;
    }
    
    /**
     * Output has the form Form_Inline_Select_Field={FORM_COMPONENT_ID=7,MAX_LENGTH=null}, with
     * null printed for unset fields.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sbuf = new StringBuilder();
        sbuf.append(getTableNameInDataBase());
        sbuf.append(equal);
        sbuf.append("{");
        sbuf.append("FORM_COMPONENT_ID");
        sbuf.append(equal);
        sbuf.append(this.getFormComponentId());
        sbuf.append(comma);
        sbuf.append("MAX_LENGTH");
        sbuf.append(equal);
        sbuf.append(this.getMaxLength());
        sbuf.append("}");
        return sbuf.toString();
    }
    /**
     * Each field is written as a marker byte, 112 when null or 115 followed by the value;
     * readExternal must read the fields in this same order.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        if(formComponentId == null )
        {
            out.writeByte(112);
        }else
        {
            out.writeByte(115);
            out.writeLong(formComponentId );
        }
        if(maxLength == null )
        {
            out.writeByte(112);
        }else
        {
            out.writeByte(115);
            out.writeInt(maxLength );
        }
    }

    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        // Any marker other than 112 means a value follows; on 112 the field keeps whatever it held
        // before.
        if( in.readByte() != 112 )
        {
            this.formComponentId = in.readLong();
        }
        if( in.readByte() != 112 )
        {
            this.maxLength = in.readInt();
        }
    }

    /**
     * Each helper pairs this table and column with the operator code that evaluate reads: 0 equal,
     * 4 greater or equal, 5 greater, 8 in, 6 less or equal, 7 less, 1 not equal and 9 not in.
     */
    public  static  BeanPredicate formComponentIdEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Inline_Select_Field","FORM_COMPONENT_ID" ,formComponentId,0);
    }
    public  static  BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Inline_Select_Field","FORM_COMPONENT_ID" , formComponentId,4);
    }
    public  static  BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
        return new BeanPredicate("Form_Inline_Select_Field","FORM_COMPONENT_ID" , formComponentId, 5);
    }
    public  static  BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Form_Inline_Select_Field","FORM_COMPONENT_ID" , formComponentId, 8);
    }
    public  static  BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Inline_Select_Field","FORM_COMPONENT_ID" , formComponentId, 6);
    }
    public  static  BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
        return new BeanPredicate("Form_Inline_Select_Field","FORM_COMPONENT_ID" , formComponentId, 7);
    }
    public  static  BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Inline_Select_Field","FORM_COMPONENT_ID" , formComponentId, 1);
    }
    public  static  BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Form_Inline_Select_Field","FORM_COMPONENT_ID" , formComponentId, 9);
    }
    /**
     * Same operator codes as the FORM_COMPONENT_ID helpers, applied to MAX_LENGTH.
     */
    public  static  BeanPredicate maxLengthEqual(Integer maxLength)
    {
        return new BeanPredicate("Form_Inline_Select_Field","MAX_LENGTH" ,maxLength,0);
    }
    public  static  BeanPredicate maxLengthGreaterThanOrEqual(Integer maxLength)
    {
        return new BeanPredicate("Form_Inline_Select_Field","MAX_LENGTH" , maxLength,4);
    }
    public  static  BeanPredicate maxLengthGreaterThan(Integer maxLength)
    {
        return new BeanPredicate("Form_Inline_Select_Field","MAX_LENGTH" , maxLength, 5);
    }
    public  static  BeanPredicate maxLengthIn(List<Integer> maxLength)
    {
        return new BeanPredicate("Form_Inline_Select_Field","MAX_LENGTH" , maxLength, 8);
    }
    public  static  BeanPredicate maxLengthLessThanOrEqual(Integer maxLength)
    {
        return new BeanPredicate("Form_Inline_Select_Field","MAX_LENGTH" , maxLength, 6);
    }
    public  static  BeanPredicate maxLengthLessThan(Integer maxLength)
    {
        return new BeanPredicate("Form_Inline_Select_Field","MAX_LENGTH" , maxLength, 7);
    }
    public  static  BeanPredicate maxLengthNotEqual(Integer maxLength)
    {
        return new BeanPredicate("Form_Inline_Select_Field","MAX_LENGTH" , maxLength, 1);
    }
    public  static  BeanPredicate maxLengthNotIn(List<Integer> maxLength)
    {
        return new BeanPredicate("Form_Inline_Select_Field","MAX_LENGTH" , maxLength, 9);
    }

    /**
     * Puts Form_Single_Select first and this table second, matching FORM_COMPONENT_ID on both
     * sides; the join type is passed through unchanged.
     */
    public static Join getFormComponentIdJoin(int joinType)
    {
        String[] baseTableColumnAsForeignKey = {
            "FORM_COMPONENT_ID"
        };
        String[] refTableColumnAsPrimaryKey = {
            "FORM_COMPONENT_ID"
        };
        Join fkJoin = new Join("Form_Single_Select", "Form_Inline_Select_Field", baseTableColumnAsForeignKey, refTableColumnAsPrimaryKey, joinType);
        return fkJoin;
    }

    /**
     * Same column pairing as getFormComponentIdJoin but with the two tables swapped, so this table
     * comes first.
     */
    public static Join getReversedFormComponentIdJoin(int joinType)
    {
        String[] refTableColumnAsPrimaryKey = {
            "FORM_COMPONENT_ID"
        };
        String[] baseTableColumnAsForeignKey = {
            "FORM_COMPONENT_ID"
        };
        Join reverseFKJoin = new Join("Form_Inline_Select_Field", "Form_Single_Select", baseTableColumnAsForeignKey, refTableColumnAsPrimaryKey, joinType);
        return reverseFKJoin;
    }

    /**
     * A null or empty alias means the table is used under its own name; otherwise the alias names
     * it in the join.
     */
    public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseTableColumnAsForeignKey = {
            "FORM_COMPONENT_ID"
        };
        String[] refTableColumnAsPrimaryKey = {
            "FORM_COMPONENT_ID"
        };
        Table baseTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Form_Single_Select", baseTableAlias);
        }else
        {
            baseTable = new Table("Form_Single_Select");
        }
        Table refTable;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Form_Inline_Select_Field", refTableAlias);
        }else
        {
            refTable = new Table("Form_Inline_Select_Field");
        }
        Join fkJoin = new Join(baseTable, refTable, baseTableColumnAsForeignKey, refTableColumnAsPrimaryKey, joinType);
        return fkJoin;
    }

    /**
     * Alias handling matches the forward version, with this table first and Form_Single_Select
     * second.
     */
    public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refTableColumnAsPrimaryKey = {
            "FORM_COMPONENT_ID"
        };
        String[] baseTableColumnAsForeignKey = {
            "FORM_COMPONENT_ID"
        };
        Table refTable;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Form_Single_Select", refTableAlias);
        }else
        {
            refTable = new Table("Form_Single_Select");
        }
        Table baseTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Form_Inline_Select_Field", baseTableAlias);
        }else
        {
            baseTable = new Table("Form_Inline_Select_Field");
        }
        Join reverseFKJoin = new Join(baseTable, refTable, baseTableColumnAsForeignKey, refTableColumnAsPrimaryKey, joinType);
        return reverseFKJoin;
    }

}
