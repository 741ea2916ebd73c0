/*
 * Represents one Form_Script_Field row keyed by FORM_COMPONENT_ID, holding a workflow id, an
 * expression string, its data type and a visibility flag. Values arrive through either update
 * overload, the copy constructor or readExternal. updateRelations must run afterwards, with a
 * parent EntityDataSet set, to link the Form_Component and Workflow_Templates entities and record
 * those links in the dataset's relation index. evaluate checks a column against an integer
 * operator code. The static factories build BeanPredicate objects using the same codes, and the
 * join builders connect this table to its two referenced tables.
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

public class Form_Script_Field implements Entity, Externalizable 
{

    /**
     * For an Externalizable class the stream's class descriptor still carries this value, so
     * changing it stops streams written under the old value from being read.
     */
    static final long serialVersionUID = 1614928653L;

    /**
     * FORM_COMPONENT_ID is the only key column. getPKColumnDetails hands out this same array and
     * isPrimaryKey reads it, so callers must not write into the returned array.
     */
    private static String pkColumns[] = {"FORM_COMPONENT_ID"};

    /**
     * These five fields mirror the table's columns in the order used by the EntityRow indexes 0 to
     * 4, by toString and by the serialized form; null stands for a column with no value.
     */
    private Long formComponentId;
    private Long workflowId;
    private String expressionString;
    private String expDatatype;
    private Boolean isVisible;
    /**
     * The two bean references are set only through their setters or updateRelations; update, the
     * copy constructor and readExternal leave them untouched.
     */
    private Form_Component formComponentIdBean;
    private Workflow_Templates workflowIdBean;

    // Default constructor
    public Form_Script_Field() 
    {
        // Externalizable deserialization builds the object through this public no-arg constructor
        // before readExternal fills the fields, so parentDataSet stays null until setParentDataSet
        // is called.
        hashCode = -1;
    }

    // Constructor to initialize with the parent dataset
    public Form_Script_Field(EntityDataSet parentDataSet) 
    {
        // An entity built here can call updateRelations, because that method looks up referenced
        // entities through this dataset.
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    // Constructor to initialize with the parent dataset and an existing entity
    public Form_Script_Field(EntityDataSet parentDataSet, Form_Script_Field source) 
    {
        // Only the five column values are copied; the bean links are not, so updateRelations has
        // to run again against the new dataset. hashCode is reset so it is recomputed from the
        // copied id.
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.formComponentId = source.getFormComponentId();
        this.workflowId = source.getWorkflowId();
        this.expressionString = source.getExpressionString();
        this.expDatatype = source.getExpDatatype();
        this.isVisible = source.getIsVisible();
    }

    // Return the table name in the database
    public String getTableNameInDataBase() 
    {
        return "Form_Script_Field";
    }
    
    // Return a copy of the entity
    public Entity getCopy(EntityDataSet p) 
    {
        // The copy is attached to the given dataset p rather than to this entity's dataset.
        return new Form_Script_Field(p, this);
    }

    // Return the primary column details
    public static String[] getPKColumnDetails() 
    {
        // Returns the shared static array itself, not a copy.
        return pkColumns;
    }
    
    // Get the parent dataset
    public EntityDataSet getParentDataSet() 
    {
        return parentDataSet;
    }
    
    // Set the parent dataset
    public void setParentDataSet(EntityDataSet p) 
    {
        this.parentDataSet = p;
    }
 
    /**
     * Lookup context for updateRelations; it is not written by writeExternal, so it is lost across
     * serialization.
     */
    private EntityDataSet parentDataSet;
    
    // Inner class to represent the primary key of this entity
    public static class FormScriptFieldEntityKey implements EntityKey 
    {
        /**
         * Immutable key for looking up this entity in an EntityDataSet; equality and hashing
         * depend only on the primitive id.
         */
        private final long formComponentId;
        private final int hashCode;

        public FormScriptFieldEntityKey(long formComponentId) 
        {
            this.formComponentId = formComponentId;
            // The hash is computed once here, since the id can never change after construction.
            this.hashCode = Long.hashCode(formComponentId);
        }

        // Override equals method to compare instances of FormScriptFieldEntityKey
        @Override
        public boolean equals(Object obj) 
        {
            if (this == obj) 
            {
                return true;
            }
            // The exact class is compared, so an instance of a subclass never equals a key of this
            // class even when the ids match.
            if (obj == null || getClass() != obj.getClass()) 
            {
                return false;
            }
            FormScriptFieldEntityKey other = (FormScriptFieldEntityKey) obj;
            return formComponentId == other.formComponentId;
        }

        // Override hashCode method to generate a hash code for FormScriptFieldEntityKey
        @Override
        public int hashCode() 
        {
            return hashCode;
        }

        // Override toString method to return the formComponentId in brackets
        @Override
        public String toString() 
        {
            // For id 42 this yields "[42]".
            return "[" + formComponentId + "]";
        }
    }

    public Row getRowWithPK() {
        // The returned Row holds only the key column and leaves the other columns unset.
        Row row = new Row("Form_Script_Field");
        row.set("FORM_COMPONENT_ID",formComponentId);
        return row;
    }

    // Get primary key of the entity
    public EntityKey getPrimaryKey() 
    {
        // formComponentId is unboxed to long by the key constructor, so it must be set before this
        // is called or a NullPointerException follows.
        return new FormScriptFieldEntityKey(formComponentId);
    }

    public static Predicate getPKPredicate(Long formComponentId)
    {
        // Combines the predicates for all key columns with allPredicate. There is one key column
        // here, so the array holds a single equality predicate.
        return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
    }


    // Checks if the given set of columns matches the primary key(s)
    public static boolean isPrimaryKey(String... cols) 
    {
        // Returns true only when every given name appears in pkColumns. For example,
        // ("FORM_COMPONENT_ID") gives true and ("FORM_COMPONENT_ID","WORKFLOW_ID") gives false at
        // the second name. An empty argument list skips the loop and gives true.
        for (int i = 0; i < cols.length; i++) 
        {
            // Check if any column is not in the primary key columns
            if (!(ArrayUtils.contains(pkColumns, cols[i]))) 
            {
                return false;
            }
        }
        return true;
    }

    public Object get(String columnName) 
    {
        // Column names are matched exactly and are case-sensitive. An unknown name returns null,
        // which a caller cannot tell apart from a known column whose value is null.
        if ("FORM_COMPONENT_ID".equals(columnName)) 
        {
            return this.getFormComponentId();
        }
        else if ("WORKFLOW_ID".equals(columnName)) 
        {
            return this.getWorkflowId();
        }
        else if ("EXPRESSION_STRING".equals(columnName)) 
        {
            return this.getExpressionString();
        }
        else if ("EXP_DATATYPE".equals(columnName)) 
        {
            return this.getExpDatatype();
        }
        else if ("IS_VISIBLE".equals(columnName)) 
        {
            return this.getIsVisible();
        }
        else
            return null;
    }

    public Criteria getPrimaryKeyCriteria() 
    {
        Criteria pkCriteria = null;
        // Builds a single-column criterion on this table's FORM_COMPONENT_ID with the current id
        // and operator code 0. A null id is passed through as the value.
        Column FORM_COMPONENT_ID = new Column ("Form_Script_Field", "FORM_COMPONENT_ID");
        pkCriteria = new Criteria(FORM_COMPONENT_ID, formComponentId, 0);
        return pkCriteria;
    }

    public void setFormComponentId(Long formComponentId) 
    {
        this.formComponentId = formComponentId;
    }

    public Long getFormComponentId() 
    {
        return formComponentId;
    }

    public void setWorkflowId(Long workflowId) 
    {
        this.workflowId = workflowId;
    }

    public Long getWorkflowId() 
    {
        return workflowId;
    }

    public void setExpressionString(String expressionString) 
    {
        this.expressionString = expressionString;
    }

    public String getExpressionString() 
    {
        return expressionString;
    }

    public void setExpDatatype(String expDatatype) 
    {
        this.expDatatype = expDatatype;
    }

    public String getExpDatatype() 
    {
        return expDatatype;
    }

    public void setIsVisible(Boolean isVisible) 
    {
        this.isVisible = isVisible;
    }

    public Boolean getIsVisible() 
    {
        return isVisible;
    }

    public void setFormComponentIdBean(Form_Component formComponentIdBean) 
    {
        this.formComponentIdBean = formComponentIdBean;
    }

    public Form_Component getFormComponentIdBean() 
    {
        return formComponentIdBean;
    }

    public void setWorkflowIdBean(Workflow_Templates workflowIdBean) 
    {
        this.workflowIdBean = workflowIdBean;
    }

    public Workflow_Templates getWorkflowIdBean() 
    {
        return workflowIdBean;
    }

    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // Check for null row
        if (row == null)
        {
            // A null row is ignored and leaves every field as it was.
            return;
        }
        // Ensure table name matches
        if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
        {
            // Row and entity table names must match exactly; otherwise no field is changed and the
            // call fails.
            throw new IllegalArgumentException("Tablenames do not match");
        }
        
        // All five fields are overwritten from the row. Each cast requires the row's value to be
        // of the matching Java type, or a ClassCastException is thrown partway through and earlier
        // fields stay updated.
        this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
        this.setWorkflowId((Long) row.get("WORKFLOW_ID"));
        this.setExpressionString((String) row.get("EXPRESSION_STRING"));
        this.setExpDatatype((String) row.get("EXP_DATATYPE"));
        this.setIsVisible((Boolean) row.get("IS_VISIBLE"));
    }

    public void update(EntityRow er) throws SQLException
    {
        if(er != null)
        {        
            // A null EntityRow is skipped silently, while a table-name mismatch throws before any
            // field changes.
            if(!(er.getTableName().equals(this.getTableNameInDataBase())))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Position i in the EntityRow corresponds to the i-th column: 0 FORM_COMPONENT_ID, 1
            // WORKFLOW_ID, 2 EXPRESSION_STRING, 3 EXP_DATATYPE, 4 IS_VISIBLE.
            if(er.allColumnValuesPresent())
            {
                this.setFormComponentId((Long)er.get(0));
                this.setWorkflowId((Long)er.get(1));
                this.setExpressionString((String)er.get(2));
                this.setExpDatatype((String)er.get(3));
                this.setIsVisible((Boolean)er.get(4));
            }
            else
            {
                // With a partial row, only positions flagged present are copied. For example, a
                // row holding only position 2 changes expressionString and keeps the other four
                // fields as they were.
                if(er.isColumnValuePresent(0))
                {
                    this.setFormComponentId((Long)er.get(0));
                }
                if(er.isColumnValuePresent(1))
                {
                    this.setWorkflowId((Long)er.get(1));
                }
                if(er.isColumnValuePresent(2))
                {
                    this.setExpressionString((String)er.get(2));
                }
                if(er.isColumnValuePresent(3))
                {
                    this.setExpDatatype((String)er.get(3));
                }
                if(er.isColumnValuePresent(4))
                {
                    this.setIsVisible((Boolean)er.get(4));
                }
            }
        }
    }

    public void updateRelations()
    {
        // Resolves each foreign key into a referenced entity held by parentDataSet. A null id
        // skips its lookup, and if nothing is found the existing bean link is left unchanged
        // rather than cleared.
        Form_Component form_Script_Field_fkEntity = null;
        if(formComponentId != null)
        {
            // When FORM_COMPONENT_ID is the key of Form_Component, the direct key lookup is used.
            // Otherwise the dataset is searched with an equality predicate on that column.
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
            {
                Form_Component.FormComponentEntityKey fk = new Form_Component.FormComponentEntityKey(formComponentId);
                // parentDataSet must be non-null here; entities created through the no-arg
                // constructor or by deserialization need setParentDataSet first.
                form_Script_Field_fkEntity = (Form_Component)parentDataSet.getEntity(Form_Component.class.getSimpleName(), fk);
            }
            else
            {
                BeanPredicate bp = Form_Component.formComponentIdEqual(formComponentId);
                form_Script_Field_fkEntity = (Form_Component)parentDataSet.getEntity(bp);
            }
        }
        // The relation index entry is recorded under this entity's referencing column name, so the
        // parent can later find this entity by its FORM_COMPONENT_ID link.
        if(form_Script_Field_fkEntity != null)
        {
            this.setFormComponentIdBean(form_Script_Field_fkEntity);
            parentDataSet.updateRelationIndex(form_Script_Field_fkEntity, this, "FORM_COMPONENT_ID");
        }
        Workflow_Templates form_Script_Field_fk_1Entity = null;
        if(workflowId != null)
        {
            // The workflow link joins this entity's WORKFLOW_ID to the WORKFLOW_TEMPLATE_ID of
            // Workflow_Templates. The key-or-predicate choice is the same as for the
            // Form_Component link.
            if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
            {
                Workflow_Templates.WorkflowTemplatesEntityKey fk = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowId);
                form_Script_Field_fk_1Entity = (Workflow_Templates)parentDataSet.getEntity(Workflow_Templates.class.getSimpleName(), fk);
            }
            else
            {
                BeanPredicate bp = Workflow_Templates.workflowTemplateIdEqual(workflowId);
                form_Script_Field_fk_1Entity = (Workflow_Templates)parentDataSet.getEntity(bp);
            }
        }
        if(form_Script_Field_fk_1Entity != null)
        {
            this.setWorkflowIdBean(form_Script_Field_fk_1Entity);
            // Indexed under WORKFLOW_ID, the column on this side of the link.
            parentDataSet.updateRelationIndex(form_Script_Field_fk_1Entity, this, "WORKFLOW_ID");
        }
    }

    public boolean evaluate(String columnName, Object value, int op)
    {
        // Operator codes used throughout are 0 equal, 1 not equal, 4 greater-or-equal, 5 greater,
        // 6 less-or-equal, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains and
        // 13 not contains.
        if ("FORM_COMPONENT_ID".equals(columnName))
        {
            switch(op)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getFormComponentId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
                case 4:
                    // The ordering comparisons cast value to Long, so value must be a Long (or
                    // null) for codes 4 to 7 on the id columns, or a ClassCastException is thrown.
                    // Codes 8 and 9 expect a Collection.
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
        else if ("WORKFLOW_ID".equals(columnName))
        {
            switch(op)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getWorkflowId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getWorkflowId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getWorkflowId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getWorkflowId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getWorkflowId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getWorkflowId(), (Collection)value);
            }
        }
        else if ("EXPRESSION_STRING".equals(columnName))
        {
            switch(op)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getExpressionString(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getExpressionString(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getExpressionString(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getExpressionString(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getExpressionString(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getExpressionString(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(this.getExpressionString(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getExpressionString(), (Collection)value);
                // Codes 10 to 13 exist only for the two string columns. The same codes on the id
                // or boolean columns fall through and give false.
                case 10:
                    return BeanPredicateUtil.startsWith(this.getExpressionString(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getExpressionString(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(this.getExpressionString(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getExpressionString(), (String)value);
            }
        }
        else if ("EXP_DATATYPE".equals(columnName))
        {
            switch(op)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getExpDatatype(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getExpDatatype(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getExpDatatype(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getExpDatatype(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getExpDatatype(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getExpDatatype(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(this.getExpDatatype(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getExpDatatype(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(this.getExpDatatype(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getExpDatatype(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(this.getExpDatatype(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getExpDatatype(), (String)value);
            }
        }
        else if ("IS_VISIBLE".equals(columnName))
        {
            // The boolean column supports only equality and membership tests; codes 4 to 7 and 10
            // to 13 give false.
            switch(op)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getIsVisible(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getIsVisible(), value);
                case 8:
                    return BeanPredicateUtil.in(this.getIsVisible(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getIsVisible(), (Collection)value);
            }
        }
        // Reached for an unknown column name or an operator code a column does not handle, such as
        // 2 or 3. It always yields false rather than throwing.
        return false;
    }

    /**
     * Compares this object to the specified object.
     * The result is true if and only if the argument is not
     * null and is the Form_Script_Field object with the same 
     * formComponentId as this object.
     *
     * @param obj - the object to compare with this object.
     * @return true if the objects are the same; false otherwise.
     */
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        if(!(obj instanceof Form_Script_Field))
        {
            return false;
        }
        Form_Script_Field passedBean = (Form_Script_Field)obj;
        // Only formComponentId is compared. For example, ids 5 and 5 are equal even when every
        // other field differs, null and 7 are not equal, and null and null are equal.
        boolean isAttributeNull = true;
        boolean isThisAttributeNull = true;
        isAttributeNull = (passedBean.getFormComponentId() == null);
        isThisAttributeNull = (formComponentId == null);
        if(!isAttributeNull && !isThisAttributeNull)
        {
            if( !((passedBean.getFormComponentId()).equals (formComponentId) ))
            {
                return false;
            }
        }
        else if (isAttributeNull != isThisAttributeNull)
        {
            return false;
        }
        return true;
    }

    /**
     * -1 marks a hash not yet computed. The value is cached on the first call made with a non-null
     * id, and a later setFormComponentId does not change it.
     */
    private int hashCode = -1;

    public int hashCode()
    {
        // Worked case: id 10 has Long hash 10, so the stored hash becomes -1 + 10 = 9 and later
        // calls return 9 directly. With a null id, -1 is returned each time, which matches equals
        // treating all null ids as equal.
        if(hashCode == -1 && formComponentId != null)
        {
            hashCode += formComponentId.hashCode();
        }
        return hashCode;
    }
    
    /**
     * For example, id 3 with only IS_VISIBLE true yields
     * Form_Script_Field={FORM_COMPONENT_ID=3,WORKFLOW_ID=null,EXPRESSION_STRING=null,EXP_DATATYPE=null,IS_VISIBLE=true}.
     */
    public String toString()
    {
        
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFormComponentId());
        sb.append(comma);
        sb.append("WORKFLOW_ID");
        sb.append(equal);
        sb.append(getWorkflowId());
        sb.append(comma);
        sb.append("EXPRESSION_STRING");
        sb.append(equal);
        sb.append(getExpressionString());
        sb.append(comma);
        sb.append("EXP_DATATYPE");
        sb.append(equal);
        sb.append(getExpDatatype());
        sb.append(comma);
        sb.append("IS_VISIBLE");
        sb.append(equal);
        sb.append(getIsVisible());
        sb.append("}");
        return sb.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each field is written in fixed order as a marker byte, 'p' when null or 's' followed by
        // the value, so readExternal must read them in the same order. Bean links and
        // parentDataSet are not written.
        if (formComponentId == null) 
        {
            out.writeByte('p');
        } 
        else 
        {
            out.writeByte('s');
            out.writeLong(formComponentId);
        }
        if (workflowId == null) 
        {
            out.writeByte('p');
        } 
        else 
        {
            out.writeByte('s');
            out.writeLong(workflowId);
        }
        if (expressionString == null) 
        {
            out.writeByte('p');
        } 
        else 
        {
            out.writeByte('s');
            // writeUTF rejects strings whose modified UTF-8 encoding exceeds 65535 bytes with a
            // UTFDataFormatException, so very long expressions cannot be serialized this way.
            out.writeUTF(expressionString);
        }
        if (expDatatype == null) 
        {
            out.writeByte('p');
        } 
        else 
        {
            out.writeByte('s');
            out.writeUTF(expDatatype);
        }
        if (isVisible == null) 
        {
            out.writeByte('p');
        } 
        else 
        {
            out.writeByte('s');
            out.writeBoolean(isVisible);
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is treated as a present value. A 'p' leaves the field
        // unchanged, which is null on a freshly constructed instance.
        if(in.readByte() != 'p') 
        {
            formComponentId = in.readLong();
        }
        if(in.readByte() != 'p') 
        {
            workflowId = in.readLong();
        }
        if(in.readByte() != 'p') 
        {
            expressionString = in.readUTF();
        }
        if(in.readByte() != 'p') 
        {
            expDatatype = in.readUTF();
        }
        if(in.readByte() != 'p') 
        {
            isVisible = in.readBoolean();
        }
    }

    /**
     * Each factory below pairs this table, one column, the given value and an operator code, using
     * the same codes as the evaluate switch. Here code 0 means equality on FORM_COMPONENT_ID.
     */
    public static BeanPredicate formComponentIdEqual(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "FORM_COMPONENT_ID", object, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "FORM_COMPONENT_ID", object, 4);
    }
    
    public static BeanPredicate formComponentIdGreaterThan(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "FORM_COMPONENT_ID", object, 5);
    }

    /**
     * Membership tests take the List as the value with code 8; evaluate reads it back as a
     * Collection.
     */
    public static BeanPredicate formComponentIdIn(List<Long> object) 
    {
        return new BeanPredicate("Form_Script_Field", "FORM_COMPONENT_ID", object, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "FORM_COMPONENT_ID", object, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "FORM_COMPONENT_ID", object, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "FORM_COMPONENT_ID", object, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> object) 
    {
        return new BeanPredicate("Form_Script_Field", "FORM_COMPONENT_ID", object, 9);
    }

    /**
     * WORKFLOW_ID factories mirror the FORM_COMPONENT_ID ones, covering codes 0, 1 and 4 to 9.
     */
    public static BeanPredicate workflowIdEqual(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "WORKFLOW_ID", object, 0);
    }

    public static BeanPredicate workflowIdGreaterThanOrEqual(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "WORKFLOW_ID", object, 4);
    }
    
    public static BeanPredicate workflowIdGreaterThan(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "WORKFLOW_ID", object, 5);
    }

    public static BeanPredicate workflowIdIn(List<Long> object) 
    {
        return new BeanPredicate("Form_Script_Field", "WORKFLOW_ID", object, 8);
    }

    public static BeanPredicate workflowIdLessThanOrEqual(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "WORKFLOW_ID", object, 6);
    }

    public static BeanPredicate workflowIdLessThan(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "WORKFLOW_ID", object, 7);
    }

    public static BeanPredicate workflowIdNotEqual(Long object) 
    {
        return new BeanPredicate("Form_Script_Field", "WORKFLOW_ID", object, 1);
    }

    public static BeanPredicate workflowIdNotIn(List<Long> object) 
    {
        return new BeanPredicate("Form_Script_Field", "WORKFLOW_ID", object, 9);
    }

    /**
     * Only the two string columns get the pattern factories, codes 10 to 13; evaluate handles
     * those codes just for these columns.
     */
    public static BeanPredicate expressionStringContains(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXPRESSION_STRING", object, 12);
    }

    public static BeanPredicate expressionStringEndsWith(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXPRESSION_STRING", object, 11);
    }

    public static BeanPredicate expressionStringNotContains(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXPRESSION_STRING", object, 13);
    }

    public static BeanPredicate expressionStringStartsWith(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXPRESSION_STRING", object, 10);
    }

    public static BeanPredicate expressionStringEqual(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXPRESSION_STRING", object, 0);
    }

    public static BeanPredicate expressionStringIn(List<String> object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXPRESSION_STRING", object, 8);
    }

    public static BeanPredicate expressionStringNotEqual(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXPRESSION_STRING", object, 1);
    }

    public static BeanPredicate expressionStringNotIn(List<String> object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXPRESSION_STRING", object, 9);
    }

    public static BeanPredicate expDatatypeContains(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXP_DATATYPE", object, 12);
    }

    public static BeanPredicate expDatatypeEndsWith(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXP_DATATYPE", object, 11);
    }

    public static BeanPredicate expDatatypeNotContains(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXP_DATATYPE", object, 13);
    }

    public static BeanPredicate expDatatypeStartsWith(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXP_DATATYPE", object, 10);
    }

    public static BeanPredicate expDatatypeEqual(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXP_DATATYPE", object, 0);
    }

    public static BeanPredicate expDatatypeIn(List<String> object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXP_DATATYPE", object, 8);
    }

    public static BeanPredicate expDatatypeNotEqual(String object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXP_DATATYPE", object, 1);
    }

    public static BeanPredicate expDatatypeNotIn(List<String> object) 
    {
        return new BeanPredicate("Form_Script_Field", "EXP_DATATYPE", object, 9);
    }

    /**
     * IS_VISIBLE has only equality and membership factories, matching the four codes evaluate
     * supports for that column.
     */
    public static BeanPredicate isVisibleEqual(Boolean object) 
    {
        return new BeanPredicate("Form_Script_Field", "IS_VISIBLE", object, 0);
    }

    public static BeanPredicate isVisibleIn(List<Boolean> object) 
    {
        return new BeanPredicate("Form_Script_Field", "IS_VISIBLE", object, 8);
    }

    public static BeanPredicate isVisibleNotEqual(Boolean object) 
    {
        return new BeanPredicate("Form_Script_Field", "IS_VISIBLE", object, 1);
    }

    public static BeanPredicate isVisibleNotIn(List<Boolean> object) 
    {
        return new BeanPredicate("Form_Script_Field", "IS_VISIBLE", object, 9);
    }

    /**
     * Form_Component is the base table and this table is the referred one, joined on
     * FORM_COMPONENT_ID on both sides. Table names come from class simple names, which match the
     * name returned by getTableNameInDataBase.
     */
    public static Join getFormComponentIdJoin(int joinType)
    {
        String baseColumns[] = {"FORM_COMPONENT_ID"};
        String refColumns[] = {"FORM_COMPONENT_ID"};
        Join join = new Join(Form_Component.class.getSimpleName(), Form_Script_Field.class.getSimpleName(), baseColumns, refColumns, joinType);
        return join;
    }
    
    public static Join getReversedFormComponentIdJoin(int joinType)
    {
        String refColumns[] = {"FORM_COMPONENT_ID"};
        String baseColumns[] = {"FORM_COMPONENT_ID"};
        // The reversed form swaps the roles, so this table is the base and Form_Component is the
        // referred table.
        Join join = new Join(Form_Script_Field.class.getSimpleName(), Form_Component.class.getSimpleName(), baseColumns, refColumns, joinType);
        return join;
    }
    
    public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
    {
        String baseColumns[] = {"FORM_COMPONENT_ID"};
        String refColumns[] = {"FORM_COMPONENT_ID"};
        Table baseTable = null;
        Table referredTable = null;
        // A null or empty alias yields an unaliased Table. baseTableAlias applies to
        // Form_Component and referredTableAlias to this table.
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table(Form_Component.class.getSimpleName(),baseTableAlias);
        }
        else
        {
            baseTable = new Table(Form_Component.class.getSimpleName());
        }
        if(referredTableAlias != null && !referredTableAlias.isEmpty()) 
        {
            referredTable = new Table(Form_Script_Field.class.getSimpleName(),referredTableAlias);
        }
        else
        {
            referredTable = new Table(Form_Script_Field.class.getSimpleName());
        }
        Join join = new Join(baseTable, referredTable, baseColumns, refColumns, joinType);
        return join;
    }
    
    public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
    {
        String refColumns[] = {"FORM_COMPONENT_ID"};
        String baseColumns[] = {"FORM_COMPONENT_ID"};
        Table referredTable = null;
        Table baseTable = null;
        // In the reversed form the aliases follow the swapped roles: referredTableAlias names
        // Form_Component and baseTableAlias names this table.
        if(referredTableAlias != null && !referredTableAlias.isEmpty())
        {
            referredTable = new Table(Form_Component.class.getSimpleName(),referredTableAlias);
        }
        else
        {
            referredTable = new Table(Form_Component.class.getSimpleName());
        }
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) 
        {
            baseTable = new Table(Form_Script_Field.class.getSimpleName(),baseTableAlias);
        }
        else
        {
            baseTable = new Table(Form_Script_Field.class.getSimpleName());
        }
        Join join = new Join(baseTable, referredTable, baseColumns, refColumns, joinType);
        return join;
    }
    
    public static Join getWorkflowIdJoin(int joinType)
    {
        // The column names differ across this link: Workflow_Templates.WORKFLOW_TEMPLATE_ID on the
        // base side matches this table's WORKFLOW_ID.
        String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
        String refColumns[] = {"WORKFLOW_ID"};
        Join join = new Join(Workflow_Templates.class.getSimpleName(), Form_Script_Field.class.getSimpleName(), baseColumns, refColumns, joinType);
        return join;
    }
    
    public static Join getReversedWorkflowIdJoin(int joinType)
    {
        String refColumns[] = {"WORKFLOW_TEMPLATE_ID"};
        // Reversed, this table's WORKFLOW_ID becomes the base column and WORKFLOW_TEMPLATE_ID the
        // referred column.
        String baseColumns[] = {"WORKFLOW_ID"};
        Join join = new Join(Form_Script_Field.class.getSimpleName(), Workflow_Templates.class.getSimpleName(), baseColumns, refColumns, joinType);
        return join;
    }
    
    public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
    {
        String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
        String refColumns[] = {"WORKFLOW_ID"};
        Table baseTable = null;
        Table referredTable = null;
        // Alias handling matches the form-component variant: a null or empty alias leaves that
        // side unaliased, and baseTableAlias applies to Workflow_Templates.
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table(Workflow_Templates.class.getSimpleName(),baseTableAlias);
        }
        else
        {
            baseTable = new Table(Workflow_Templates.class.getSimpleName());
        }
        if(referredTableAlias != null && !referredTableAlias.isEmpty()) 
        {
            referredTable = new Table(Form_Script_Field.class.getSimpleName(),referredTableAlias);
        }
        else
        {
            referredTable = new Table(Form_Script_Field.class.getSimpleName());
        }
        Join join = new Join(baseTable, referredTable, baseColumns, refColumns, joinType);
        return join;
    }
    
    public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
    {
        String refColumns[] = {"WORKFLOW_TEMPLATE_ID"};
        String baseColumns[] = {"WORKFLOW_ID"};
        Table referredTable = null;
        Table baseTable = null;
        // referredTableAlias applies to Workflow_Templates and baseTableAlias to this table,
        // matching the swapped roles of the reversed join.
        if(referredTableAlias != null && !referredTableAlias.isEmpty())
        {
            referredTable = new Table(Workflow_Templates.class.getSimpleName(),referredTableAlias);
        }
        else
        {
            referredTable = new Table(Workflow_Templates.class.getSimpleName());
        }
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) 
        {
            baseTable = new Table(Form_Script_Field.class.getSimpleName(),baseTableAlias);
        }
        else
        {
            baseTable = new Table(Form_Script_Field.class.getSimpleName());
        }
        Join join = new Join(baseTable, referredTable, baseColumns, refColumns, joinType);
        return join;
    }
}
