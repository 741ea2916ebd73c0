/*
 * Represents one row of the Form_Constraint table as an in-memory entity holding four column
 * values (CONSTRAINT_ID, FORM_ID, NAME, TYPE) plus an optional link to the Form row its FORM_ID
 * points at. Values arrive from a persistence Row or an EntityRow through update, can be read back
 * by column name through get, and are tested against column filters through evaluate, which uses
 * the same integer operator codes that the static predicate factories put into each BeanPredicate.
 * Identity rests only on CONSTRAINT_ID: equals, hashCode, the key object, the key Row and the key
 * criteria all derive from it. updateRelations must run once the owning data set holds the Form
 * entities, since it looks the parent up there, and streaming carries only the four column values.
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

public class Form_Constraint implements Entity, Externalizable
{
    static final long serialVersionUID = 1122143812;
    /**
     * Cached hash, where -1 means not yet computed; see hashCode for how it is filled.
     */
    private int hashCode = -1;
    /**
     * Owning data set; updateRelations reads Form entities from it and writes to its relation
     * index, so it must be set before that call. It is not streamed by writeExternal.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Externalizable streaming needs this public no-arg constructor; readExternal then fills the
     * fields, and the parent data set must be supplied afterwards through setParentDataSet.
     */
    public Form_Constraint()
    {
        hashCode = -1;
    }
    
    public Form_Constraint(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies the four column values from source into a new entity owned by parentDataSet; the
     * formIdBean link and the cached hash are not carried over, so updateRelations must run again
     * in the new data set to restore the link.
     */
    public Form_Constraint(EntityDataSet parentDataSet, Form_Constraint source)
    {
        Form_Constraint form_Constraint = (Form_Constraint) source;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    constraintId = form_Constraint.getConstraintId();
    formId = form_Constraint.getFormId();
    name = form_Constraint.getName();
    type = form_Constraint.getType();
    }
    /**
     * Lookup key holding the id as a primitive long with its hash computed once, so two keys match
     * exactly when their ids match: keys for 42 and 42 are equal and share Long.hashCode(42),
     * which is 42.
     */
    public static class FormConstraintEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long constraintId;
        
        public FormConstraintEntityKey(long constraintId)
        {
            this.constraintId = constraintId;
            hashCode = Long.hashCode(constraintId);
        }
        
        @Override
        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }
            else if((object != null) && (getClass() == object.getClass()))
            {
                FormConstraintEntityKey passedEntityKey = (FormConstraintEntityKey)object;
                if(this.constraintId != passedEntityKey.constraintId)
                {
                    return false;
                }
                return true;
            }
            return false;
        }

        public int hashCode()
        {
            return hashCode;
        }

        @Override
        public String toString()
        {
            // Prints the bare id in brackets, e.g. [42].
            return "[" + constraintId + "]";
        }
    }          

    /**
     * Delegates to the copy constructor, so the copy starts with no Form link.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Form_Constraint(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Form_Constraint";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The Long id is unboxed into the key's long, so calling this while constraintId is null
     * throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new FormConstraintEntityKey(constraintId);
    }

    @Override
    public Row getRowWithPK()
    {
        // Carries only the key column, which is enough to identify this entity's row.
        Row row = new Row("Form_Constraint");
        row.set("CONSTRAINT_ID", constraintId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column CONSTRAINT_IDColumn = new Column("Form_Constraint", "CONSTRAINT_ID");
        // The key has a single column, so one criteria on CONSTRAINT_ID with the current id is the
        // whole key condition; nothing is combined.
        pkCriteria = new Criteria(CONSTRAINT_IDColumn, constraintId, 0);
        return pkCriteria;
    }          
    
    /**
     * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this shared
     * array.
     */
    private static String[] pkColumns = {"CONSTRAINT_ID"};

    private Long constraintId;
    private Long formId;
    private String name;
    private Integer type;
    /**
     * Parent Form found by updateRelations; it takes no part in equals, copies or the streamed
     * form.
     */
    private Form formIdBean;

    /**
     * Returns the static array itself, not a copy, so a caller writing into it changes what
     * isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * True only if every passed name is a key column: ("CONSTRAINT_ID") gives true,
     * ("CONSTRAINT_ID", "NAME") gives false, and no arguments give true because the loop never
     * runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i=0; i<keys.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Unknown column names fall through to null, which a caller cannot tell apart from a column
     * whose value is null.
     */
    @Override
    public Object get(String columnName)
    {
        if("CONSTRAINT_ID".equals(columnName))
        {
            return getConstraintId();
        }
        else if("FORM_ID".equals(columnName))
        {
            return getFormId();
        }
        else if("NAME".equals(columnName))
        {
            return getName();
        }
        else if("TYPE".equals(columnName))
        {
            return getType();
        }
        return null;
    }
    
    public void setConstraintId(Long constraintId)
    {
        this.constraintId = constraintId;
    }
    
    public Long getConstraintId()
    {
        return this.constraintId;
    }
    
    /**
     * Changing the id here leaves formIdBean pointing at the old Form until updateRelations runs
     * again.
     */
    public void setFormId(Long formId)
    {
        this.formId = formId;
    }
    
    public Long getFormId()
    {
        return this.formId;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public void setType(Integer type)
    {
        this.type = type;
    }
    
    public Integer getType()
    {
        return this.type;
    }
    
    /**
     * Only sets the field; formId and the data set's relation index stay as they are, unlike the
     * path through updateRelations.
     */
    public void setFormIdBean(Form formIdBean)
    {
        this.formIdBean = formIdBean;
    }
    
    public Form getFormIdBean()
    {
        return this.formIdBean;
    }
    
    /**
     * Wraps the single equality predicate in an all-of predicate, so it matches exactly when
     * CONSTRAINT_ID equals the given id.
     */
    public static Predicate getPKPredicate(Long constraintId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{constraintIdEqual(constraintId)});
    }

    /**
     * A null row is ignored, and a row from another table throws before any field changes.
     * Otherwise all four fields are overwritten with whatever row.get returns; the casts throw
     * ClassCastException if the row holds another type, e.g. an Integer in CONSTRAINT_ID.
     */
    @Override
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
        setConstraintId((Long) row.get("CONSTRAINT_ID"));
        setFormId((Long) row.get("FORM_ID"));
        setName((String) row.get("NAME"));
        setType((Integer) row.get("TYPE"));
    }
    
    /**
     * Positions 0 to 3 stand for CONSTRAINT_ID, FORM_ID, NAME and TYPE in that order, the same
     * order used by get and toString.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // With every column present all four are copied at once; otherwise only present positions
        // are copied, so a row holding only NAME changes the name and leaves the other three
        // fields as they were.
        if(row.allColumnValuesPresent())
        {
            setConstraintId((Long) row.get(0));
            setFormId((Long) row.get(1));
            setName((String) row.get(2));
            setType((Integer) row.get(3));
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {
                setConstraintId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setFormId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                setName((String) row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                setType((Integer) row.get(3));
            }
        }
    }          

    /**
     * Resolves FORM_ID to the Form entity in the parent data set. With a null formId nothing is
     * looked up and the existing formIdBean is kept.
     */
    @Override
    public void updateRelations()
    {
        Form formConstraintFkEntity = null;
        if(formId != null)
        {
            // If FORM_ID is Form's primary key the lookup uses a key object; otherwise it searches
            // by a predicate on Form's FORM_ID.
            if(Form.isPrimaryKey("FORM_ID"))
            { 
                Form.FormEntityKey key = new Form.FormEntityKey(formId);
                formConstraintFkEntity = (Form)parentDataSet.getEntity("Form", key);
            }
            else
            {
                BeanPredicate formConstraintFkPredicate = Form.formIdEqual(formId);
                formConstraintFkEntity = (Form)parentDataSet.getEntity(formConstraintFkPredicate);
            }
        }
        // When no matching Form is found the old link stays and the relation index is left
        // untouched.
        if(formConstraintFkEntity != null)
        {
            setFormIdBean(formConstraintFkEntity);
            // Registers this parent-child pair in the data set's relation index under the FORM_ID
            // column.
            parentDataSet.updateRelationIndex(formConstraintFkEntity, this, "FORM_ID");
        }
    }          

    /**
     * Compares one column with value under an operator code: 0 equal, 1 not equal, 4 at least, 5
     * greater, 6 at most, 7 less, 8 in a collection, 9 not in it, and for NAME only 10 starts
     * with, 11 ends with, 12 contains, 13 does not contain. Codes 2 and 3, text codes on other
     * columns, and unknown columns all return false. Range codes cast value to the column's type,
     * so TYPE with code 5 and a Long value throws ClassCastException.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if("CONSTRAINT_ID".equals(columnName))
        {
                switch (operator)
                {
                case 0:                
                        return BeanPredicateUtil.equal(getConstraintId(), value);
                case 1:                
                        return BeanPredicateUtil.notEqual(getConstraintId(), value);
                case 4:                
                        return BeanPredicateUtil.greaterThanOrEqual(getConstraintId(), (Long)value);
                case 5:                
                        return BeanPredicateUtil.greaterThan(getConstraintId(), (Long)value);
                case 6:                
                        return BeanPredicateUtil.lessThanOrEqual(getConstraintId(), (Long)value);
                case 7:                
                        return BeanPredicateUtil.lessThan(getConstraintId(), (Long)value);
                case 8:                
                        return BeanPredicateUtil.in(getConstraintId(), (Collection)value);
                case 9:                
                        return BeanPredicateUtil.notIn(getConstraintId(), (Collection)value);
                }
        }
        else if("FORM_ID".equals(columnName))
        {
                switch (operator)
                {
                case 0:                
                        return BeanPredicateUtil.equal(getFormId(), value);
                case 1:                
                        return BeanPredicateUtil.notEqual(getFormId(), value);
                case 4:                
                        return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long)value);
                case 5:                
                        return BeanPredicateUtil.greaterThan(getFormId(), (Long)value);
                case 6:                
                        return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long)value);
                case 7:                
                        return BeanPredicateUtil.lessThan(getFormId(), (Long)value);
                case 8:                
                        return BeanPredicateUtil.in(getFormId(), (Collection)value);
                case 9:                
                        return BeanPredicateUtil.notIn(getFormId(), (Collection)value);
                }
        }
        else if("NAME".equals(columnName))
        {
                switch (operator)
                {
                case 0:                
                        return BeanPredicateUtil.equal(getName(), value);
                case 1:                
                        return BeanPredicateUtil.notEqual(getName(), value);
                case 4:                
                        return BeanPredicateUtil.greaterThanOrEqual(getName(), (String)value);
                case 5:                
                        return BeanPredicateUtil.greaterThan(getName(), (String)value);
                case 6:                
                        return BeanPredicateUtil.lessThanOrEqual(getName(), (String)value);
                case 7:                
                        return BeanPredicateUtil.lessThan(getName(), (String)value);
                case 8:                
                        return BeanPredicateUtil.in(getName(), (Collection)value);
                case 9:                
                        return BeanPredicateUtil.notIn(getName(), (Collection)value);
                case 10:                
                        return BeanPredicateUtil.startsWith(getName(), (String)value);
                case 11:                
                        return BeanPredicateUtil.endsWith(getName(), (String)value);
                case 12:                
                        return BeanPredicateUtil.contains(getName(), (String)value);
                case 13:                
                        return BeanPredicateUtil.notContains(getName(), (String)value);
                }
        }
        else if("TYPE".equals(columnName))
        {
                switch (operator)
                {
                case 0:                
                        return BeanPredicateUtil.equal(getType(), value);
                case 1:                
                        return BeanPredicateUtil.notEqual(getType(), value);
                case 4:                
                        return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer)value);
                case 5:                
                        return BeanPredicateUtil.greaterThan(getType(), (Integer)value);
                case 6:                
                        return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer)value);
                case 7:                
                        return BeanPredicateUtil.lessThan(getType(), (Integer)value);
                case 8:                
                        return BeanPredicateUtil.in(getType(), (Collection)value);
                case 9:                
                        return BeanPredicateUtil.notIn(getType(), (Collection)value);
                }
        }
        return false;
    }
    
    /**
     * Only CONSTRAINT_ID decides equality: entities with ids 7 and 7 are equal whatever their
     * other columns, two with null ids are equal, and a null id against a set one is unequal.
     * Subclass instances pass the instanceof test.
     */
    @Override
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
        if(!(object instanceof Form_Constraint))
        { 
            return false;
        }
        Form_Constraint passedForm_Constraint = (Form_Constraint)object;
        boolean isPassedConstraintIdNull = (passedForm_Constraint.getConstraintId() == null);
        boolean isThisConstraintIdNull = (this.constraintId == null);
        if(!((isPassedConstraintIdNull) || (isThisConstraintIdNull)))
        {
           if(!passedForm_Constraint.getConstraintId().equals(this.constraintId))
           {
              return false;
           }
        }
        else if(isPassedConstraintIdNull != isThisConstraintIdNull)
        {
              return false;
        }
        return true;
    }
    
    /**
     * Adds the id's hash to the -1 sentinel and caches the sum, so id 5 gives -1 + 5 = 4. A null
     * id returns -1 without caching, an id hashing to 0 leaves -1 and is recomputed each call with
     * the same result, and a cached value is not refreshed if setConstraintId later changes the
     * id.
     */
    @Override
    public int hashCode()
    {
        if((hashCode == -1) && (this.constraintId != null))
        {
            hashCode += this.constraintId.hashCode();
        }
        return hashCode;
    }
    
    /**
     * Produces e.g. Form_Constraint={CONSTRAINT_ID=5,FORM_ID=9,NAME=abc,TYPE=1}; null fields print
     * as null.
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("CONSTRAINT_ID");
        sb.append(equal);
        sb.append(getConstraintId());
        sb.append(comma);
        sb.append("FORM_ID");
        sb.append(equal);
        sb.append(getFormId());
        sb.append(comma);
        sb.append("NAME");
        sb.append(equal);
        sb.append(getName());
        sb.append(comma);
        sb.append("TYPE");
        sb.append(equal);
        sb.append(getType());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the columns in the fixed order CONSTRAINT_ID, FORM_ID, NAME, TYPE, each as a marker
     * byte 'p' for null or 's' followed by the value; readExternal reads the same order, so both
     * must change together. Id 5 with the rest null gives 's', the eight bytes of 5, then 'p',
     * 'p', 'p'. writeUTF throws UTFDataFormatException for a name whose modified UTF-8 form
     * exceeds 65535 bytes.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(constraintId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(constraintId);
        }
        if(formId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(formId);
        }
        if(name == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(name);
        }
        if(type == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(type);
        }
    }
    
    /**
     * Any marker other than 'p' is taken to mean a value follows. A 'p' leaves the field untouched
     * instead of nulling it, which yields null only on a fresh instance from the no-arg
     * constructor; parentDataSet and formIdBean stay unset.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if(in.readByte() != 'p')
        {
            constraintId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            formId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            name = in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            type = in.readInt();
        }
    }
    
    /**
     * Each factory below builds a BeanPredicate on one column of this table with the operator code
     * evaluate gives that comparison, e.g. constraintIdEqual uses 0 and constraintIdIn uses 8; the
     * In and NotIn variants pass a List as the value.
     */
    public static BeanPredicate constraintIdEqual(Long constraintId)
    {
        return new BeanPredicate("Form_Constraint", "CONSTRAINT_ID", constraintId, 0);
    }
    
    public static BeanPredicate constraintIdGreaterThanOrEqual(Long constraintId)
    {
        return new BeanPredicate("Form_Constraint", "CONSTRAINT_ID", constraintId, 4);
    }
    
    public static BeanPredicate constraintIdGreaterThan(Long constraintId)
    {
        return new BeanPredicate("Form_Constraint", "CONSTRAINT_ID", constraintId, 5);
    }
    
    public static BeanPredicate constraintIdIn(List<Long> constraintId)
    {
        return new BeanPredicate("Form_Constraint", "CONSTRAINT_ID", constraintId, 8);
    }

    public static BeanPredicate constraintIdLessThanOrEqual(Long constraintId)
    {
        return new BeanPredicate("Form_Constraint", "CONSTRAINT_ID", constraintId, 6);
    }

    public static BeanPredicate constraintIdLessThan(Long constraintId)
    {
        return new BeanPredicate("Form_Constraint", "CONSTRAINT_ID", constraintId, 7);
    }

    public static BeanPredicate constraintIdNotEqual(Long constraintId)
    {
        return new BeanPredicate("Form_Constraint", "CONSTRAINT_ID", constraintId, 1);
    }
    
    public static BeanPredicate constraintIdNotIn(List<Long> constraintId)
    {
        return new BeanPredicate("Form_Constraint", "CONSTRAINT_ID", constraintId, 9);
    }
    
    /**
     * FORM_ID factories follow the same code scheme as the CONSTRAINT_ID ones.
     */
    public static BeanPredicate formIdEqual(Long formId)
    {
        return new BeanPredicate("Form_Constraint", "FORM_ID", formId, 0);
    }
    
    public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
    {
        return new BeanPredicate("Form_Constraint", "FORM_ID", formId, 4);
    }
    
    public static BeanPredicate formIdGreaterThan(Long formId)
    {
        return new BeanPredicate("Form_Constraint", "FORM_ID", formId, 5);
    }
    
    public static BeanPredicate formIdIn(List<Long> formId)
    {
        return new BeanPredicate("Form_Constraint", "FORM_ID", formId, 8);
    }

    public static BeanPredicate formIdLessThanOrEqual(Long formId)
    {
        return new BeanPredicate("Form_Constraint", "FORM_ID", formId, 6);
    }

    public static BeanPredicate formIdLessThan(Long formId)
    {
        return new BeanPredicate("Form_Constraint", "FORM_ID", formId, 7);
    }

    public static BeanPredicate formIdNotEqual(Long formId)
    {
        return new BeanPredicate("Form_Constraint", "FORM_ID", formId, 1);
    }
    
    public static BeanPredicate formIdNotIn(List<Long> formId)
    {
        return new BeanPredicate("Form_Constraint", "FORM_ID", formId, 9);
    }
    
    /**
     * Only NAME gets the text matchers, codes 10 to 13, matching evaluate's NAME branch.
     */
    public static BeanPredicate nameContains(String name)
    {
        return new BeanPredicate("Form_Constraint", "NAME", name, 12);
    }

    public static BeanPredicate nameEndsWith(String name)
    {
        return new BeanPredicate("Form_Constraint", "NAME", name, 11);
    }

    public static BeanPredicate nameNotContains(String name)
    {
        return new BeanPredicate("Form_Constraint", "NAME", name, 13);
    }
    
    public static BeanPredicate nameStartsWith(String name)
    {
        return new BeanPredicate("Form_Constraint", "NAME", name, 10);
    }

    public static BeanPredicate nameEqual(String name)
    {
        return new BeanPredicate("Form_Constraint", "NAME", name, 0);
    }
    
    public static BeanPredicate nameIn(List<String> name)
    {
        return new BeanPredicate("Form_Constraint", "NAME", name, 8);
    }

    public static BeanPredicate nameNotEqual(String name)
    {
        return new BeanPredicate("Form_Constraint", "NAME", name, 1);
    }
    
    public static BeanPredicate nameNotIn(List<String> name)
    {
        return new BeanPredicate("Form_Constraint", "NAME", name, 9);
    }
    
    /**
     * TYPE factories take Integer values, matching the Integer casts in evaluate's TYPE branch.
     */
    public static BeanPredicate typeEqual(Integer type)
    {
        return new BeanPredicate("Form_Constraint", "TYPE", type, 0);
    }
    
    public static BeanPredicate typeGreaterThanOrEqual(Integer type)
    {
        return new BeanPredicate("Form_Constraint", "TYPE", type, 4);
    }
    
    public static BeanPredicate typeGreaterThan(Integer type)
    {
        return new BeanPredicate("Form_Constraint", "TYPE", type, 5);
    }
    
    public static BeanPredicate typeIn(List<Integer> type)
    {
        return new BeanPredicate("Form_Constraint", "TYPE", type, 8);
    }

    public static BeanPredicate typeLessThanOrEqual(Integer type)
    {
        return new BeanPredicate("Form_Constraint", "TYPE", type, 6);
    }

    public static BeanPredicate typeLessThan(Integer type)
    {
        return new BeanPredicate("Form_Constraint", "TYPE", type, 7);
    }

    public static BeanPredicate typeNotEqual(Integer type)
    {
        return new BeanPredicate("Form_Constraint", "TYPE", type, 1);
    }
    
    public static BeanPredicate typeNotIn(List<Integer> type)
    {
        return new BeanPredicate("Form_Constraint", "TYPE", type, 9);
    }
    
    /**
     * Form is the base table and Form_Constraint the referenced one, joined on FORM_ID in both.
     */
    public static Join getFormIdJoin(int joinType)
    {
        String[] baseColumns = {"FORM_ID"};
        String[] refColumns = {"FORM_ID"};
        Join join = new Join("Form", "Form_Constraint", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Same column pair with the tables swapped, so Form_Constraint is the base.
     */
    public static Join getReversedFormIdJoin(int joinType)
    {
        String[] refColumns = {"FORM_ID"};
        String[] baseColumns = {"FORM_ID"};
        Join join = new Join("Form_Constraint", "Form", baseColumns, refColumns, joinType);
        return join;
    }
    
    /**
     * A null or empty alias means the table is used under its own name.
     */
    public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"FORM_ID"};
        String[] refColumns = {"FORM_ID"};
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Form", baseTableAlias) : new Table("Form");
        Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("Form_Constraint", refTableAlias) : new Table("Form_Constraint");
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
    
    /**
     * Here baseTableAlias applies to Form_Constraint and refTableAlias to Form, the reverse of the
     * non-reversed method.
     */
    public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"FORM_ID"};
        String[] baseColumns = {"FORM_ID"};
        Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("Form", refTableAlias) : new Table("Form");
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Form_Constraint", baseTableAlias) : new Table("Form_Constraint");
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
}
