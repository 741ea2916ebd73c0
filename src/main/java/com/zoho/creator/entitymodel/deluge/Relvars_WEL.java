/*
 * Holds one row of the Relvars_WEL table, with RELVAR_ID as its primary key plus
 * WORKFLOW_TEMPLATE_ID and RELVAR_NAME, and links it to the matching Relvars and
 * Workflow_Templates entities in the same data set. Column values arrive through one of the update
 * methods. updateRelations then resolves both foreign keys through the parent EntityDataSet and
 * records them in that data set's relation index, so the data set must be set before that call.
 * The static factories build BeanPredicate objects that carry a column name and an integer
 * operator code, and evaluate applies the same codes to this instance's own values. The static
 * Join builders describe the same two foreign keys for queries, and writeExternal and readExternal
 * move the three column values, without the linked entities or the data set, across a stream.
 */
package com.zoho.creator.entitymodel.deluge;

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
import com.zoho.creator.entitymodel.workengine.Relvars;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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

public class Relvars_WEL implements Entity, Externalizable {

    static final long serialVersionUID = 1014996845;
    /**
     * Cached hash code, where -1 means not yet computed; every constructor starts it at -1.
     * hashCode stores its result once relvarId is non-null, so a later change to relvarId does not
     * change the hash.
     */
    private int hashCode;
    /**
     * Data set this entity belongs to. updateRelations reads related entities from it and writes
     * to its relation index, so it must be non-null before that call whenever either id is set.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor used by Externalizable deserialization before readExternal
     * fills the fields; parentDataSet stays null until setParentDataSet is called.
     */
    public Relvars_WEL() {
        hashCode = -1;
    }

    public Relvars_WEL(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values from e. The linked Relvars and Workflow_Templates
     * entities are not carried over, so the copy has none until updateRelations runs against the
     * new data set.
     */
    public Relvars_WEL(EntityDataSet parentDataSet, Relvars_WEL e) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        relvarId = e.getRelvarId();
        workflowTemplateId = e.getWorkflowTemplateId();
        relvarName = e.getRelvarName();
    }

        /**
         * Lookup key for this entity type built from RELVAR_ID alone. Two keys are equal exactly
         * when their ids match, and the hash is Long.hashCode of the id, computed once because the
         * id is final.
         */
        public static class RelvarsWELEntityKey implements Entity.EntityKey {
    
        private final int hashCode;
        private final long relvarId;
        public RelvarsWELEntityKey(long relvarId) 
                {
            this.relvarId = relvarId;
            hashCode = Long.hashCode(relvarId);
        }
    
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Comparing getClass rather than using instanceof means a subclass key never equals a
            // key of this class, even when the ids match.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            RelvarsWELEntityKey passedEntityKey = (RelvarsWELEntityKey) o;
            if (relvarId != passedEntityKey.relvarId) 
                                    {
                return false;
            }
            return true;
        }
    
        @Override
        public int hashCode() {
            return hashCode;
        }
    
        @Override
        public String toString() {
            return "[" + relvarId + "]";
        }
    
    }
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Builds the copy through the copying constructor, so the result belongs to the given data
        // set and has no linked entities yet.
        return new Relvars_WEL(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "Relvars_WEL";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // relvarId is a Long unboxed into the key's long, so calling this while relvarId is null
        // throws NullPointerException; the primary key has to be loaded first.
        return new RelvarsWELEntityKey(relvarId);
    }

    @Override
    public Row getRowWithPK() {
        // Row carrying only the primary key column, which is enough to identify this record
        // without its other values.
        Row row = new Row("Relvars_WEL");
        row.set("RELVAR_ID", relvarId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        
        Column RELVAR_IDColumn = new Column("Relvars_WEL", "RELVAR_ID");
        // Uses operator code 0 on the RELVAR_ID column, the same code that evaluate and
        // relvarIdEqual in this class treat as equality.
        pkCriteria = new Criteria(RELVAR_IDColumn, relvarId, 0);
        
        return pkCriteria;
    }
    /**
     * The only primary key column. getPKColumnDetails returns this array itself, not a copy, so a
     * caller that changes its contents also changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"RELVAR_ID"};
    private Long relvarId;
    private Long workflowTemplateId;
    private String relvarName;
    /**
     * Related entities filled by updateRelations or the setters. They take no part in equals,
     * hashCode, toString or serialization, and the copying constructor does not carry them over.
     */
    private Relvars relvarIdBean;
    private Workflow_Templates workflowTemplateIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is in pkColumns. For example,
     * isPrimaryKey("RELVAR_ID") is true, while isPrimaryKey("RELVAR_ID", "RELVAR_NAME") returns
     * false at the second name. With no arguments the loop never runs and the result is true.
     */
    public static boolean isPrimaryKey(String... keys) {
                
        for (int i = 0; i < keys.length; i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    
    }

    @Override
    public Object get(String columnName) {
        if ("RELVAR_ID".equals(columnName)) {
            return getRelvarId();
        } else if ("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
            return getWorkflowTemplateId();
        } else if ("RELVAR_NAME".equals(columnName)) {
            return getRelvarName();
        }
        return null;
    }

    public void setRelvarId(Long relvarId) 
    {
        this.relvarId = relvarId;
    }

    public Long getRelvarId() 
    {
        return relvarId;
    }

    public void setWorkflowTemplateId(Long workflowTemplateId) 
    {
        this.workflowTemplateId = workflowTemplateId;
    }

    public Long getWorkflowTemplateId() 
    {
        return workflowTemplateId;
    }

    public void setRelvarName(String relvarName) 
    {
        this.relvarName = relvarName;
    }

    public String getRelvarName() 
    {
        return relvarName;
    }

    public void setRelvarIdBean(Relvars relvarIdBean)
        {
        this.relvarIdBean = relvarIdBean;
        }

    public Relvars getRelvarIdBean() 
        {
        return relvarIdBean;
        }

    public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean)
        {
        this.workflowTemplateIdBean = workflowTemplateIdBean;
        }

    public Workflow_Templates getWorkflowTemplateIdBean() 
        {
        return workflowTemplateIdBean;
        }

    public static Predicate getPKPredicate(Long relvarId) 
        {
        // Wraps the single RELVAR_ID equality predicate in an all-of predicate; with only one
        // member, the combined result is that predicate's own result.
        return PredicateUtils.allPredicate(new Predicate[]
            {
                relvarIdEqual(relvarId)
            });
        }

    /**
     * Loads every column from a Row. A null row is ignored and leaves the entity unchanged, and a
     * row from another table throws IllegalArgumentException before any field is touched.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException 
        {
        if (row == null) 
            {
            return;
            }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) 
            {
            throw new IllegalArgumentException("Tablenames do not match");
            }
        // Each value is cast to its field's type, so a value of another type throws
        // ClassCastException, and any fields set on the lines before it stay changed.
        setRelvarId((Long) row.get("RELVAR_ID"));
        setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
        setRelvarName((String) row.get("RELVAR_NAME"));
        }

    /**
     * Loads from an EntityRow by position, in the same column order that toString and
     * writeExternal use: index 0 is RELVAR_ID, 1 is WORKFLOW_TEMPLATE_ID and 2 is RELVAR_NAME. A
     * null row is ignored.
     */
    public void update(EntityRow row) throws SQLException 
        {
        if (row == null) 
            {
            return;
            } 
        else if (!row.getTableName().equals(getTableNameInDataBase())) 
            {
            throw new IllegalArgumentException("Table names do not match");
            }
        if(row.allColumnValuesPresent())
            {
            setRelvarId((Long) row.get(0));        
            setWorkflowTemplateId((Long) row.get(1));        
            setRelvarName((String) row.get(2));        
            } 
        else 
            {     
            // When the row carries only some columns, only those are written and the other fields
            // keep their current values. For example, a row with only index 2 present changes
            // RELVAR_NAME and nothing else.
            if(row.isColumnValuePresent(0)) 
                {
                setRelvarId((Long)row.get(0));
                } 
            if(row.isColumnValuePresent(1)) 
                {
                setWorkflowTemplateId((Long)row.get(1));
                } 
            if(row.isColumnValuePresent(2)) 
                {
                setRelvarName((String)row.get(2));
                } 
            }
        }

    /**
     * Resolves both foreign keys against parentDataSet, so it must run after the column values are
     * loaded and the data set is set. A null id skips its lookup. When no entity is found, the
     * linked entity already held is kept rather than cleared.
     */
    public void updateRelations() 
        {
        Relvars relvarsWelFk1Entity = null;
        if (relvarId != null) 
            {
            // If RELVAR_ID is the primary key of Relvars, the entity is fetched directly by key;
            // otherwise the data set is searched with an equality predicate on that column.
            if(Relvars.isPrimaryKey("RELVAR_ID"))
                {
                Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(relvarId);
                relvarsWelFk1Entity = (Relvars) parentDataSet.getEntity("Relvars",key);
                }
            else
                {
                BeanPredicate relvarsWelFk1Predicate = Relvars.relvarIdEqual(relvarId);
                relvarsWelFk1Entity = (Relvars) parentDataSet.getEntity(relvarsWelFk1Predicate);   
                }
            }
        if (relvarsWelFk1Entity != null)
            {
            setRelvarIdBean(relvarsWelFk1Entity);
            // Records in the parent data set's relation index that this entity refers to the found
            // Relvars entity through RELVAR_ID.
            parentDataSet.updateRelationIndex(relvarsWelFk1Entity,this,"RELVAR_ID");
            }
        Workflow_Templates relvarsWelFk2Entity = null;
        if (workflowTemplateId != null) 
            {
            // Same choice as for Relvars: a key lookup when WORKFLOW_TEMPLATE_ID is that table's
            // primary key, and a predicate search otherwise.
            if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
                {
                Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowTemplateId);
                relvarsWelFk2Entity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates",key);
                }
            else
                {
                BeanPredicate relvarsWelFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(workflowTemplateId);
                relvarsWelFk2Entity = (Workflow_Templates) parentDataSet.getEntity(relvarsWelFk2Predicate);   
                }
            }
        if (relvarsWelFk2Entity != null)
            {
            setWorkflowTemplateIdBean(relvarsWelFk2Entity);
            parentDataSet.updateRelationIndex(relvarsWelFk2Entity,this,"WORKFLOW_TEMPLATE_ID");
            }
        }

    /**
     * Tests one column against a value using the operator codes of the predicate factories below.
     * The codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and 9 not
     * in, plus 10 starts with, 11 ends with, 12 contains and 13 does not contain for RELVAR_NAME
     * only. An unknown column, or a code with no case for that column (such as 2, 3, or 10 on an
     * id column), reaches the final false.
     */
    public boolean evaluate(String columnName, Object value, int operator) 
        {
        if ("RELVAR_ID".equals(columnName)) 
            {
            switch (operator) 
                {
                case 0:
                    // Equality codes take the raw value, but the ordering codes cast it to Long
                    // and codes 8 and 9 cast it to Collection. A value of another type therefore
                    // throws ClassCastException instead of returning false.
                    return BeanPredicateUtil.equal(getRelvarId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getRelvarId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getRelvarId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRelvarId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getRelvarId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getRelvarId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getRelvarId(), (Collection) value);
            }
        } 
        else if ("WORKFLOW_TEMPLATE_ID".equals(columnName)) 
            {
            switch (operator) 
                {
                case 0:
                    return BeanPredicateUtil.equal(getWorkflowTemplateId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getWorkflowTemplateId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getWorkflowTemplateId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getWorkflowTemplateId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getWorkflowTemplateId(), (Collection) value);
                }
            }  
        else if ("RELVAR_NAME".equals(columnName)) 
            {
            switch (operator) 
                {
                case 0:
                    return BeanPredicateUtil.equal(getRelvarName(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getRelvarName(), value);
                case 4:
                    // For the name column, the ordering and text codes cast the value to String,
                    // so for example a Long passed with code 10 throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(getRelvarName(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getRelvarName(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRelvarName(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getRelvarName(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getRelvarName(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getRelvarName(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getRelvarName(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getRelvarName(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getRelvarName(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getRelvarName(), (String) value);
                }
            }
            return false;
        }
    
    /**
     * Compares by RELVAR_ID only, so two instances with the same id are equal whatever their other
     * columns or data set hold. Two instances with null ids are also equal, and a null id never
     * equals a non-null one.
     */
    public boolean equals(Object object) 
        {
        if (object == null) 
            {
            return false;
            }
        if (this == object) 
            {
            return true;
            } 
        else if (!(object instanceof Relvars_WEL)) 
            {
            return false;
            }
        Relvars_WEL passedRelvars_WEL = (Relvars_WEL) object;    
        boolean isPassedRelvarIdNull = passedRelvars_WEL.getRelvarId() == null;
        boolean isThisRelvarIdNull = relvarId == null;    
        if((!isPassedRelvarIdNull) && (!isThisRelvarIdNull))
            {
            if(!passedRelvars_WEL.getRelvarId().equals(relvarId))
                {
                return false;
                }
            }
        else if(isPassedRelvarIdNull != isThisRelvarIdNull)
            {
            return false;
            }
        return true;
        }
    /**
     * Starts from the -1 sentinel and adds the id's hash, so RELVAR_ID 5 gives -1 + 5 = 4, which
     * stays cached. While relvarId is null the sentinel -1 is returned and nothing is stored.
     * Equal instances always share a hash because only the id feeds it.
     */
    public int hashCode() 
        {
        if ((hashCode == -1)) 
            {
            if (relvarId != null)
                {
                hashCode += relvarId.hashCode();
                }
            }
        return hashCode;
        }
    /**
     * Builds text such as Relvars_WEL={RELVAR_ID=5,WORKFLOW_TEMPLATE_ID=9,RELVAR_NAME=x}, with
     * null shown for any unset field.
     */
    public String toString() 
        {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("RELVAR_ID");
        sb.append(equal);
        sb.append(getRelvarId());
        sb.append(comma);
        sb.append("WORKFLOW_TEMPLATE_ID");
        sb.append(equal);
        sb.append(getWorkflowTemplateId());
        sb.append(comma);
        sb.append("RELVAR_NAME");
        sb.append(equal);
        sb.append(getRelvarName());
        sb.append("}");
        return sb.toString();
        }

    // each field is preceded by a marker byte: 'p' for null, 's' for a present value
    public void writeExternal(ObjectOutput out) throws IOException 
        {
        // Fields are written in the order RELVAR_ID, WORKFLOW_TEMPLATE_ID, RELVAR_NAME, and
        // readExternal must read them in exactly that order. For example, an entity with only
        // RELVAR_ID 5 writes 's', the eight bytes of 5, then 'p' and 'p'.
        if(relvarId == null)
            {
            out.writeByte('p');
            }
        else 
            {
            out.writeByte('s');
            out.writeLong(relvarId);
            }      
        if(workflowTemplateId == null)
            {
            out.writeByte('p');
            }
        else 
            {
            out.writeByte('s');
            out.writeLong(workflowTemplateId);
            }      
        if(relvarName == null)
            {
            out.writeByte('p');
            }
        else 
            {
            out.writeByte('s');
            // writeUTF uses modified UTF-8 with a two-byte length prefix, so a name whose encoded
            // form exceeds 65535 bytes throws UTFDataFormatException.
            out.writeUTF(relvarName);
            }
        }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
        {
        // Any marker other than 'p' counts as a present value and triggers the matching read. A
        // null marker leaves the field as it was, which is null on the fresh instance
        // deserialization creates. Linked entities and parentDataSet are not restored, so
        // setParentDataSet and updateRelations are needed to reconnect them.
        if(in.readByte() != 'p')
            {
            relvarId = in.readLong();
            }          
        if(in.readByte() != 'p')
            {
            workflowTemplateId = in.readLong();
            }          
        if(in.readByte() != 'p')
            {
            relvarName = in.readUTF();
            }
        }

    /**
     * Predicate factories for RELVAR_ID. The last argument is the operator code that evaluate
     * matches, here 0 for equality, and the table name ties the predicate to this entity type.
     */
    public static BeanPredicate relvarIdEqual(Long relvarId) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_ID", relvarId, 0);
        }

    public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_ID", relvarId, 4);    
        }

    public static BeanPredicate relvarIdGreaterThan(Long relvarId) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_ID", relvarId, 5);    
        }

    /**
     * The list itself becomes the predicate value, which evaluate casts to Collection for codes 8
     * and 9.
     */
    public static BeanPredicate relvarIdIn(List<Long> relvarId) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_ID", relvarId, 8);    
        }

    public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_ID", relvarId, 6);    
        }

    public static BeanPredicate relvarIdLessThan(Long relvarId) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_ID", relvarId, 7);    
        }

    public static BeanPredicate relvarIdNotEqual(Long relvarId) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_ID", relvarId, 1);    
        }

    public static BeanPredicate relvarIdNotIn(List<Long> relvarId) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_ID", relvarId, 9);    
        }

    /**
     * Same set of factories for WORKFLOW_TEMPLATE_ID, which evaluate compares as a Long for the
     * ordering codes.
     */
    public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId) 
        {
        return new BeanPredicate("Relvars_WEL", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);
        }

    public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId) 
        {
        return new BeanPredicate("Relvars_WEL", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);    
        }

    public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId) 
        {
        return new BeanPredicate("Relvars_WEL", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);    
        }

    public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId) 
        {
        return new BeanPredicate("Relvars_WEL", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);    
        }

    public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId) 
        {
        return new BeanPredicate("Relvars_WEL", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);    
        }

    public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId) 
        {
        return new BeanPredicate("Relvars_WEL", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);    
        }

    public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId) 
        {
        return new BeanPredicate("Relvars_WEL", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);    
        }

    public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId) 
        {
        return new BeanPredicate("Relvars_WEL", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);    
        }

    /**
     * Text-match factories use codes 10 to 13, which evaluate accepts only for RELVAR_NAME.
     */
    public static BeanPredicate relvarNameContains(String relvarName) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_NAME", relvarName, 12);
        }

    public static BeanPredicate relvarNameEndsWith(String relvarName) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_NAME", relvarName, 11);
        }

    public static BeanPredicate relvarNameNotContains(String relvarName) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_NAME", relvarName, 13);
        }

    public static BeanPredicate relvarNameStartsWith(String relvarName) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_NAME", relvarName, 10);
        }

    public static BeanPredicate relvarNameEqual(String relvarName) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_NAME", relvarName, 0);
        }

    public static BeanPredicate relvarNameIn(List<String> relvarName) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_NAME", relvarName, 8);   
        }

    public static BeanPredicate relvarNameNotEqual(String relvarName) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_NAME", relvarName, 1);    
        }

    public static BeanPredicate relvarNameNotIn(List<String> relvarName) 
        {
        return new BeanPredicate("Relvars_WEL", "RELVAR_NAME", relvarName, 9);   
        }

    /**
     * Joins Relvars as the base table to Relvars_WEL as the referencing table, using RELVAR_ID on
     * both sides; the join type is passed through unchanged.
     */
    public static com.adventnet.ds.query.Join getRelvarIdJoin(int joinType) 
        {   
        String[] baseColumns = {"RELVAR_ID"};
        String[] refColumns = {"RELVAR_ID"};    
        return new com.adventnet.ds.query.Join("Relvars", "Relvars_WEL", baseColumns, refColumns, joinType);
        }

    /**
     * Same columns with the tables swapped, so Relvars_WEL is the base table and Relvars the
     * referenced one.
     */
    public static com.adventnet.ds.query.Join getReversedRelvarIdJoin(int joinType) 
        {   
        String[] refColumns = {"RELVAR_ID"};
        String[] baseColumns = {"RELVAR_ID"};    
        return new com.adventnet.ds.query.Join("Relvars_WEL", "Relvars", baseColumns, refColumns, joinType);
        }

        /**
         * Aliased form: a null or empty alias falls back to the plain table name, so passing null
         * for both aliases gives the same tables as the one-argument version.
         */
        public static com.adventnet.ds.query.Join getRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
            {   
            String[] baseColumns = {"RELVAR_ID"};
            String[] refColumns = {"RELVAR_ID"};
            Table baseTable,refTable;   
            if((baseTableAlias!=null && !baseTableAlias.isEmpty()))
                {
                baseTable = new Table("Relvars",baseTableAlias);
                }
            else
                {
                baseTable = new Table("Relvars");
                }   
            if((refTableAlias!=null && !refTableAlias.isEmpty()))
                {
                refTable = new Table("Relvars_WEL",refTableAlias);
                }
            else
                {
                refTable = new Table("Relvars_WEL");
                }   
            return new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns, joinType);
            }
    
            /**
             * Here baseTableAlias names Relvars_WEL and refTableAlias names Relvars, following the
             * swapped roles rather than the tables' order in getRelvarIdJoin.
             */
            public static com.adventnet.ds.query.Join getReversedRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
                {   
                String[] refColumns = {"RELVAR_ID"};
                String[] baseColumns = {"RELVAR_ID"};
                Table baseTable,refTable;   
                if((refTableAlias!=null && !refTableAlias.isEmpty()))
                    {
                    refTable = new Table("Relvars",refTableAlias);
                    }
                else
                    {
                    refTable = new Table("Relvars");
                    }   
                if((baseTableAlias!=null && !baseTableAlias.isEmpty()))
                    {
                    baseTable = new Table("Relvars_WEL",baseTableAlias);
                    }
                else
                    {
                    baseTable = new Table("Relvars_WEL");
                    }   
                return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns, joinType);
                } 

    /**
     * Same pattern for the second foreign key: Workflow_Templates is the base table and
     * Relvars_WEL the referencing table, joined on WORKFLOW_TEMPLATE_ID.
     */
    public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int joinType) 
        {   
        String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
        String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};    
        return new com.adventnet.ds.query.Join("Workflow_Templates", "Relvars_WEL", baseColumns, refColumns, joinType);
        }

    public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int joinType) 
        {   
        String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
        String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};    
        return new com.adventnet.ds.query.Join("Relvars_WEL", "Workflow_Templates", baseColumns, refColumns, joinType);
        }

        /**
         * A null or empty alias falls back to the plain table name, so baseTableAlias applies to
         * Workflow_Templates and refTableAlias to Relvars_WEL.
         */
        public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
            {   
            String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
            String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
            Table baseTable,refTable;   
            if((baseTableAlias!=null && !baseTableAlias.isEmpty()))
                {
                baseTable = new Table("Workflow_Templates",baseTableAlias);
                }
            else
                {
                baseTable = new Table("Workflow_Templates");
                }   
            if((refTableAlias!=null && !refTableAlias.isEmpty()))
                {
                refTable = new Table("Relvars_WEL",refTableAlias);
                }
            else
                {
                refTable = new Table("Relvars_WEL");
                }   
            return new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns, joinType);
            }
    
            /**
             * As in the reversed Relvars join, baseTableAlias names Relvars_WEL and refTableAlias
             * names Workflow_Templates.
             */
            public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
                {   
                String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
                String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
                Table baseTable,refTable;   
                if((refTableAlias!=null && !refTableAlias.isEmpty()))
                    {
                    refTable = new Table("Workflow_Templates",refTableAlias);
                    }
                else
                    {
                    refTable = new Table("Workflow_Templates");
                    }   
                if((baseTableAlias!=null && !baseTableAlias.isEmpty()))
                    {
                    baseTable = new Table("Relvars_WEL",baseTableAlias);
                    }
                else
                    {
                    baseTable = new Table("Relvars_WEL");
                    }   
                return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns, joinType);
                } 
}
