/*
 * Maps one row of the App_Workflow_Form_Events table to an object with sixteen nullable column
 * fields, and supplies what an entity data set needs to load, index, filter and join such rows.
 * Values come in through update, from either a named-column Row or a positional EntityRow. They go
 * out through get, toString, getRowWithPK and writeExternal, whose byte layout readExternal must
 * mirror field by field. Identity rests on FORM_EVENT_ID alone in equals, hashCode and the nested
 * key class. updateRelations must run after the columns are filled and a parent data set is
 * attached, because it resolves six foreign-key ids into entities held by that data set.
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
 * The generated class to map Rows of the App_Workflow_Form_Events to objects and for carrying out ORM operations
 */

public class App_Workflow_Form_Events implements Entity, Externalizable
{
    /**
     * Fixed serialization version id. Because the class is Externalizable, the stream layout comes
     * from writeExternal, so a layout change that keeps this number lets old and new streams be
     * mixed without any version error.
     */
    static final long serialVersionUID = 869443462L;


    /**
     * Cached result of hashCode, with -1 meaning not yet computed. All three constructors set it
     * back to -1, so a copy or a freshly read instance does not carry over another object's value.
     */
    private int  hashCode        = -1;
    /**
     * Data set this entity belongs to. updateRelations looks up referenced entities and records
     * relation-index entries through it, so it has to be set before that call on any entity with a
     * non-null foreign key. It stays null after the no-arg constructor until setParentDataSet is
     * called.
     */
    private EntityDataSet parentDataSet;
    /**
     * Immutable lookup key holding only FORM_EVENT_ID. getPrimaryKey returns it, and it is the
     * same kind of key updateRelations builds for the referenced tables and hands to
     * parentDataSet.getEntity together with a table name.
     */
    public static class AppWorkflowFormEventsEntityKey implements Entity.EntityKey
    {
        /**
         * Worked out once in the constructor. Caching it is sound because formEventId is final and
         * cannot change after construction.
         */
        private final int hashCode;

        @Override
        public boolean equals(Object object) 
        {
            if(this == object)
            {
                return true;
            }

            // Uses a getClass comparison rather than instanceof, so an instance of a subclass
            // never equals a key of this exact class, even when the ids match.
            if(object == null || getClass() != object.getClass())
            {
                return false;
            }

            AppWorkflowFormEventsEntityKey passedEntityKey = (AppWorkflowFormEventsEntityKey) object;

            // A primitive long comparison, so there is no null case to handle here. Any null was
            // already rejected by unboxing when the key was built.
            if(this.formEventId !=  passedEntityKey.formEventId)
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
            // Shows the id in square brackets; for example, id 42 prints as [42].
            return "["+this.formEventId+"]";
        }

        /**
         * A primitive field, so a key can never hold a missing id. Building one from a null Long,
         * as getPrimaryKey would on an entity with no id, throws NullPointerException during
         * auto-unboxing.
         */
        private final long formEventId;

        public AppWorkflowFormEventsEntityKey(long formEventId)
        {
            this.formEventId=formEventId;

            // Long.hashCode XORs the high 32 bits into the low 32. Id 5 gives 5, and id 4294967296
            // (2^32) gives 1. Ids that are equal therefore hash the same, which keeps equals and
            // hashCode consistent for map lookups.
            hashCode=Long.hashCode(formEventId);
        }
    }
    /**
     * Public no-argument constructor, which Externalizable requires so that readExternal can fill
     * a fresh instance. The entity has no parent data set until one is assigned.
     */
    public App_Workflow_Form_Events()
    {
        this.hashCode=-1;
    }

    /**
     * Creates an empty entity that is already attached to a data set. Its columns stay null until
     * update or the setters fill them.
     */
    public App_Workflow_Form_Events(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;

        this.hashCode=-1;
    }

    /**
     * Copy constructor: it copies the sixteen column values into a new entity attached to the
     * given data set. The six referenced beans are not copied, so the copy returns null from every
     * ...Bean getter until updateRelations runs against its own data set.
     */
    public App_Workflow_Form_Events(EntityDataSet parentDataSet,App_Workflow_Form_Events obj)
    {
        this.parentDataSet=parentDataSet;

        this.hashCode=-1;

        // The boxed numbers and Strings are immutable, so sharing the same value objects does not
        // link the source and the copy; a later setter call on either one leaves the other
        // unchanged.
        this.formEventId = obj.getFormEventId();
        this.workflowId = obj.getWorkflowId();
        this.formId = obj.getFormId();
        this.formComponentId = obj.getFormComponentId();
        this.criteriaId = obj.getCriteriaId();
        this.hasLiveVariable = obj.getHasLiveVariable();
        this.eventTime = obj.getEventTime();
        this.adjustment = obj.getAdjustment();
        this.endDateComponentId = obj.getEndDateComponentId();
        this.endDateAdjustment = obj.getEndDateAdjustment();
        this.repeat = obj.getRepeat();
        this.type = obj.getType();
        this.lapseType = obj.getLapseType();
        this.lapseTimeStr = obj.getLapseTimeStr();
        this.lapseTimeField = obj.getLapseTimeField();
        this.timezone = obj.getTimezone();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Makes the copy in the given data set through the copy constructor. The source keeps its
        // own parent data set and beans.
        return  new App_Workflow_Form_Events(parentDataSet,this);
    }

    //Table Name
    static final String TABLENAME = "App_Workflow_Form_Events";

    //Get the TABLENAME
    @Override
    public String getTableNameInDataBase()
    {
        return TABLENAME;
    }
    @Override
    public EntityDataSet getParentDataSet() 
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) 
    {
        // Switching the data set does not redo the relation lookups. Beans found in the old data
        // set stay in place until updateRelations is called again.
        this.parentDataSet = parentDataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        // Builds a new key on every call. Because formEventId is auto-unboxed into the key's long,
        // calling this before FORM_EVENT_ID is set throws NullPointerException.
        return new AppWorkflowFormEventsEntityKey(formEventId);
    }

    @Override
    public Row getRowWithPK() 
    {
        // Builds a Row that carries only the primary-key column. That is enough to identify this
        // entity's row without copying the other fifteen columns.
        Row row =  new Row(TABLENAME);
        row.set("FORM_EVENT_ID",formEventId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() 
    {
        Criteria pkCriteria = null;
        // Built fresh on each call from the current formEventId. The id is passed as a boxed Long,
        // together with comparison code 0.
        Column FORM_EVENT_IDColumn = new Column(TABLENAME,"FORM_EVENT_ID");
        pkCriteria = new Criteria( FORM_EVENT_IDColumn, formEventId,0);
        return pkCriteria;
    }

    /**
     * The method to get the Column names which are Primary Keys
     * @return column names which are marked as primary keys 
     */
    private static String[] pkColumns = {"FORM_EVENT_ID"};
    /**
     * Returns the shared static array itself, not a copy. A caller that writes into it changes
     * which names isPrimaryKey accepts for every instance.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }


    /**
     * checks if the column or set of columns is Primary Key
     @param keys column or set of columns for checking if it is Primary Key
     @return true if the columns are primary keys , false otherwise.
     */
    public static boolean isPrimaryKey(String ... keys)
    {
        // Every name supplied must be a primary-key column. isPrimaryKey("FORM_EVENT_ID") returns
        // true, while isPrimaryKey("FORM_EVENT_ID", "FORM_ID") stops at FORM_ID and returns false.
        // With no arguments the loop never runs, so the result is true. Matching is
        // case-sensitive, because ArrayUtils.contains compares with equals.
        for (int i=0 ; i < keys.length ; i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return  false; 
            }
        }
        return true;
    }

    //Get an Java Object representation of the given column
    @Override
    public Object get(String columnName)
    {
        // Dispatches on the exact, case-sensitive column name. The constant is on the left of each
        // equals call, so a null columnName just falls through every test.
        if("FORM_EVENT_ID".equals(columnName))
        {
            return getFormEventId();
        }
        if("WORKFLOW_ID".equals(columnName))
        {
            return getWorkflowId();
        }
        if("FORM_ID".equals(columnName))
        {
            return getFormId();
        }
        if("FORM_COMPONENT_ID".equals(columnName))
        {
            return getFormComponentId();
        }
        if("CRITERIA_ID".equals(columnName))
        {
            return getCriteriaId();
        }
        if("HAS_LIVE_VARIABLE".equals(columnName))
        {
            return getHasLiveVariable();
        }
        if("EVENT_TIME".equals(columnName))
        {
            return getEventTime();
        }
        if("ADJUSTMENT".equals(columnName))
        {
            return getAdjustment();
        }
        if("END_DATE_COMPONENT_ID".equals(columnName))
        {
            return getEndDateComponentId();
        }
        if("END_DATE_ADJUSTMENT".equals(columnName))
        {
            return getEndDateAdjustment();
        }
        if("REPEAT".equals(columnName))
        {
            return getRepeat();
        }
        if("TYPE".equals(columnName))
        {
            return getType();
        }
        if("LAPSE_TYPE".equals(columnName))
        {
            return getLapseType();
        }
        if("LAPSE_TIME_STR".equals(columnName))
        {
            return getLapseTimeStr();
        }
        if("LAPSE_TIME_FIELD".equals(columnName))
        {
            return getLapseTimeField();
        }
        if("TIMEZONE".equals(columnName))
        {
            return getTimezone();
        }
        // Unknown names also return null, so a caller cannot tell an unknown column from a known
        // column whose value is unset.
        return null;
    }


    //column variable
    private Long formEventId ;
    /**
     * Boxed types let null stand for an unset column. The declaration order, starting with
     * formEventId, matches positions 0 to 15 in update(EntityRow) and the field order of
     * writeExternal and readExternal; changing the order means changing all three together.
     */
    private Long workflowId ;
    private Long formId ;
    private Long formComponentId ;
    private Long criteriaId ;
    /**
     * Three-state: true, false, or null when unset. evaluate accepts only equal, notEqual, in and
     * notIn for this column.
     */
    private Boolean hasLiveVariable ;
    private Long eventTime ;
    private Integer adjustment ;
    private Long endDateComponentId ;
    private Integer endDateAdjustment ;
    private Integer repeat ;
    private Integer type ;
    private Integer lapseType ;
    /**
     * Serialized with writeUTF, like timezone, so its encoded form is limited to 65535 bytes.
     */
    private String lapseTimeStr ;
    private Long lapseTimeField ;
    private String timezone ;

    //many to one Variables
    private App_Workflows workflowIdBean;
    /**
     * The referenced beans are filled only by updateRelations or by the bean setters.
     * writeExternal does not serialize them and the copy constructor does not copy them.
     */
    private Page_Component formIdBean;
    /**
     * Three Form_Component references come from three different columns. formComponentId,
     * endDateComponentId and lapseTimeField each resolve to their own bean, even when two of them
     * hold the same id.
     */
    private Form_Component formComponentIdBean;
    private Form_Component endDateComponentIdBean;
    private Form_Component lapseTimeFieldBean;
    /**
     * Resolved from criteriaId, but matched against the WORKFLOW_ID column of Workflow_Files, both
     * in updateRelations and in the CRITERIA_ID join builders.
     */
    private Workflow_Files criteriaIdBean;

    /**
     * The column setters only store the value. They leave the matching ...Bean field and the data
     * set's relation index untouched, so updateRelations has to run again after a foreign-key id
     * changes.
     */
    public void setFormEventId(Long formEventId) 
    {
        this.formEventId = formEventId;
    }
    public  Long getFormEventId()
    {
        return this.formEventId;
    }
    public void setWorkflowId(Long workflowId) 
    {
        this.workflowId = workflowId;
    }
    public  Long getWorkflowId()
    {
        return this.workflowId;
    }
    public void setFormId(Long formId) 
    {
        this.formId = formId;
    }
    public  Long getFormId()
    {
        return this.formId;
    }
    public void setFormComponentId(Long formComponentId) 
    {
        this.formComponentId = formComponentId;
    }
    public  Long getFormComponentId()
    {
        return this.formComponentId;
    }
    public void setCriteriaId(Long criteriaId) 
    {
        this.criteriaId = criteriaId;
    }
    public  Long getCriteriaId()
    {
        return this.criteriaId;
    }
    public void setHasLiveVariable(Boolean hasLiveVariable) 
    {
        this.hasLiveVariable = hasLiveVariable;
    }
    public  Boolean getHasLiveVariable()
    {
        return this.hasLiveVariable;
    }
    public void setEventTime(Long eventTime) 
    {
        this.eventTime = eventTime;
    }
    public  Long getEventTime()
    {
        return this.eventTime;
    }
    public void setAdjustment(Integer adjustment) 
    {
        this.adjustment = adjustment;
    }
    public  Integer getAdjustment()
    {
        return this.adjustment;
    }
    public void setEndDateComponentId(Long endDateComponentId) 
    {
        this.endDateComponentId = endDateComponentId;
    }
    public  Long getEndDateComponentId()
    {
        return this.endDateComponentId;
    }
    public void setEndDateAdjustment(Integer endDateAdjustment) 
    {
        this.endDateAdjustment = endDateAdjustment;
    }
    public  Integer getEndDateAdjustment()
    {
        return this.endDateAdjustment;
    }
    public void setRepeat(Integer repeat) 
    {
        this.repeat = repeat;
    }
    public  Integer getRepeat()
    {
        return this.repeat;
    }
    public void setType(Integer type) 
    {
        this.type = type;
    }
    public  Integer getType()
    {
        return this.type;
    }
    public void setLapseType(Integer lapseType) 
    {
        this.lapseType = lapseType;
    }
    public  Integer getLapseType()
    {
        return this.lapseType;
    }
    public void setLapseTimeStr(String lapseTimeStr) 
    {
        this.lapseTimeStr = lapseTimeStr;
    }
    public  String getLapseTimeStr()
    {
        return this.lapseTimeStr;
    }
    public void setLapseTimeField(Long lapseTimeField) 
    {
        this.lapseTimeField = lapseTimeField;
    }
    public  Long getLapseTimeField()
    {
        return this.lapseTimeField;
    }
    public void setTimezone(String timezone) 
    {
        this.timezone = timezone;
    }
    public  String getTimezone()
    {
        return this.timezone;
    }

    //manyToOne getter & setter: the App_Workflows bean referenced by workflowId
    public void setWorkflowIdBean(App_Workflows workflowIdBean) 
    {
        // Sets the reference only. workflowId is not changed to match and no relation-index entry
        // is made, which differs from the path through updateRelations.
        this.workflowIdBean = workflowIdBean;
    }
    public  App_Workflows getWorkflowIdBean()
    {
        return this.workflowIdBean;
    }


    //manyToOne getter & setter: the Page_Component bean referenced by formId
    public void setFormIdBean(Page_Component formIdBean) 
    {
        this.formIdBean = formIdBean;
    }
    public  Page_Component getFormIdBean()
    {
        return this.formIdBean;
    }


    //manyToOne getter & setter: the Form_Component bean referenced by formComponentId
    public void setFormComponentIdBean(Form_Component formComponentIdBean) 
    {
        this.formComponentIdBean = formComponentIdBean;
    }
    public  Form_Component getFormComponentIdBean()
    {
        return this.formComponentIdBean;
    }


    //manyToOne getter & setter: the Form_Component bean referenced by endDateComponentId
    public void setEndDateComponentIdBean(Form_Component endDateComponentIdBean) 
    {
        this.endDateComponentIdBean = endDateComponentIdBean;
    }
    public  Form_Component getEndDateComponentIdBean()
    {
        return this.endDateComponentIdBean;
    }


    //manyToOne getter & setter: the Form_Component bean referenced by lapseTimeField
    public void setLapseTimeFieldBean(Form_Component lapseTimeFieldBean) 
    {
        this.lapseTimeFieldBean = lapseTimeFieldBean;
    }
    public  Form_Component getLapseTimeFieldBean()
    {
        return this.lapseTimeFieldBean;
    }


    //manyToOne getter & setter: the Workflow_Files bean referenced by criteriaId
    public void setCriteriaIdBean(Workflow_Files criteriaIdBean) 
    {
        this.criteriaIdBean = criteriaIdBean;
    }
    public  Workflow_Files getCriteriaIdBean()
    {
        return this.criteriaIdBean;
    }

    /**
     * The method to construct and return the primary key criteria
     * @param formEventId Long param to be compared for the primary key formEventId column 
     * @return primary key criteria 
     */
    public static Predicate getPKPredicate(Long formEventId)
    {
        // Wraps the single equality predicate in an all-of predicate. With one member it is true
        // exactly when FORM_EVENT_ID equals the given id; for example, getPKPredicate(7L) matches
        // only the entity whose id is 7.
        Predicate[] predicates = {formEventIdEqual(formEventId)};
        return PredicateUtils.allPredicate(predicates);
    }

    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        // A null row is ignored, and every field keeps its current value.
        if (row == null)
        {
            return;
        }
        // Compares the row's original table name, so a row from any other table is rejected before
        // any field changes.
        if(!row.getOriginalTableName().equals(TABLENAME))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is overwritten, so a null from the row clears the field. Each value is cast
        // to the field's boxed type; a value of the wrong type throws ClassCastException partway
        // through, and the fields already assigned keep their new values.
        this.setFormEventId((Long) row.get("FORM_EVENT_ID")); 
        this.setWorkflowId((Long) row.get("WORKFLOW_ID")); 
        this.setFormId((Long) row.get("FORM_ID")); 
        this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID")); 
        this.setCriteriaId((Long) row.get("CRITERIA_ID")); 
        this.setHasLiveVariable((Boolean) row.get("HAS_LIVE_VARIABLE")); 
        this.setEventTime((Long) row.get("EVENT_TIME")); 
        this.setAdjustment((Integer) row.get("ADJUSTMENT")); 
        this.setEndDateComponentId((Long) row.get("END_DATE_COMPONENT_ID")); 
        this.setEndDateAdjustment((Integer) row.get("END_DATE_ADJUSTMENT")); 
        this.setRepeat((Integer) row.get("REPEAT")); 
        this.setType((Integer) row.get("TYPE")); 
        this.setLapseType((Integer) row.get("LAPSE_TYPE")); 
        this.setLapseTimeStr((String) row.get("LAPSE_TIME_STR")); 
        this.setLapseTimeField((Long) row.get("LAPSE_TIME_FIELD")); 
        this.setTimezone((String) row.get("TIMEZONE")); 
    }

    @Override
    public void update( EntityRow row) throws  SQLException
    {
        // A null row changes nothing.
        if(row == null)
        {
            return;
        }

        // Unlike update(Row), this checks getTableName. A mismatch is still reported as
        // IllegalArgumentException, which is unchecked and so not in the throws clause.
        if(!row.getTableName().equals(TABLENAME))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Fast path: when every column is present, all sixteen fields are replaced by position and
        // the method returns, skipping the per-column presence checks below.
        if(row.allColumnValuesPresent())
        {
            // Position 0 is FORM_EVENT_ID, and the positions follow field declaration order up to
            // 15 for TIMEZONE. Reordering the fields or the table's columns means keeping these
            // indexes in step.
            this.setFormEventId((Long) row.get(0)); //updating primitive field
            this.setWorkflowId((Long) row.get(1)); //updating primitive field
            this.setFormId((Long) row.get(2)); //updating primitive field
            this.setFormComponentId((Long) row.get(3)); //updating primitive field
            this.setCriteriaId((Long) row.get(4)); //updating primitive field
            this.setHasLiveVariable((Boolean) row.get(5)); //updating primitive field
            this.setEventTime((Long) row.get(6)); //updating primitive field
            this.setAdjustment((Integer) row.get(7)); //updating primitive field
            this.setEndDateComponentId((Long) row.get(8)); //updating primitive field
            this.setEndDateAdjustment((Integer) row.get(9)); //updating primitive field
            this.setRepeat((Integer) row.get(10)); //updating primitive field
            this.setType((Integer) row.get(11)); //updating primitive field
            this.setLapseType((Integer) row.get(12)); //updating primitive field
            this.setLapseTimeStr((String) row.get(13)); //updating primitive field
            this.setLapseTimeField((Long) row.get(14)); //updating primitive field
            this.setTimezone((String) row.get(15)); //updating primitive field
            return;
        }
        // For a partial row, only columns flagged as present are copied, and the rest keep their
        // current values instead of becoming null. For example, a row with only positions 0 and 11
        // set changes formEventId and type and nothing else.
        if(row.isColumnValuePresent(0)) // to check if the primary field denoting uniqueness of the row has a value
        {
            this.setFormEventId((Long) row.get(0)); //updating primitive field
        }
        if(row.isColumnValuePresent(1)) // To check if the value has been set to the column
        {
            this.setWorkflowId((Long) row.get(1)); //updating primitive field
        }
        if(row.isColumnValuePresent(2)) // To check if the value has been set to the column
        {
            this.setFormId((Long) row.get(2)); //updating primitive field
        }
        if(row.isColumnValuePresent(3)) // To check if the value has been set to the column
        {
            this.setFormComponentId((Long) row.get(3)); //updating primitive field
        }
        if(row.isColumnValuePresent(4)) // To check if the value has been set to the column
        {
            this.setCriteriaId((Long) row.get(4)); //updating primitive field
        }
        if(row.isColumnValuePresent(5)) // To check if the value has been set to the column
        {
            this.setHasLiveVariable((Boolean) row.get(5)); //updating primitive field
        }
        if(row.isColumnValuePresent(6)) // To check if the value has been set to the column
        {
            this.setEventTime((Long) row.get(6)); //updating primitive field
        }
        if(row.isColumnValuePresent(7)) // To check if the value has been set to the column
        {
            this.setAdjustment((Integer) row.get(7)); //updating primitive field
        }
        if(row.isColumnValuePresent(8)) // To check if the value has been set to the column
        {
            this.setEndDateComponentId((Long) row.get(8)); //updating primitive field
        }
        if(row.isColumnValuePresent(9)) // To check if the value has been set to the column
        {
            this.setEndDateAdjustment((Integer) row.get(9)); //updating primitive field
        }
        if(row.isColumnValuePresent(10)) // To check if the value has been set to the column
        {
            this.setRepeat((Integer) row.get(10)); //updating primitive field
        }
        if(row.isColumnValuePresent(11)) // To check if the value has been set to the column
        {
            this.setType((Integer) row.get(11)); //updating primitive field
        }
        if(row.isColumnValuePresent(12)) // To check if the value has been set to the column
        {
            this.setLapseType((Integer) row.get(12)); //updating primitive field
        }
        if(row.isColumnValuePresent(13)) // To check if the value has been set to the column
        {
            this.setLapseTimeStr((String) row.get(13)); //updating primitive field
        }
        if(row.isColumnValuePresent(14)) // To check if the value has been set to the column
        {
            this.setLapseTimeField((Long) row.get(14)); //updating primitive field
        }
        if(row.isColumnValuePresent(15)) // To check if the value has been set to the column
        {
            this.setTimezone((String) row.get(15)); //updating primitive field
        }
    }

    @Override
    public void updateRelations()
    {
        // The six foreign keys below follow the same steps. If the id is null the block is
        // skipped. Otherwise the referenced entity is looked up in the parent data set, and if it
        // is found, it is stored as the bean and the pair is registered in the data set's relation
        // index under this table's column name.
        App_Workflows appWorkflowFormEventsFkEntity = null;
        // parentDataSet is used only when the id is non-null. An entity whose six foreign keys are
        // all null can run this method with no data set; any non-null id with a null data set
        // throws NullPointerException.
        if(this.workflowId != null)
        {
            // When the referenced column is the target's primary key, the lookup uses the table
            // name and a key object. Otherwise it falls back to a predicate search over the data
            // set built with the target's own equality factory.
            if(App_Workflows.isPrimaryKey("WORKFLOW_ID"))
            {
                App_Workflows.AppWorkflowsEntityKey key = new App_Workflows.AppWorkflowsEntityKey(this.workflowId );
                appWorkflowFormEventsFkEntity =(App_Workflows) this.parentDataSet.getEntity("App_Workflows",key);
            }
            else
            {
                BeanPredicate appWorkflowFormEventsFkPredicate = App_Workflows.workflowIdEqual(this.workflowId );
                appWorkflowFormEventsFkEntity =(App_Workflows) this.parentDataSet.getEntity(appWorkflowFormEventsFkPredicate);
            }
        }
        // When there is no match, the existing workflowIdBean is left as it was rather than
        // cleared, and no relation-index entry is made.
        if(appWorkflowFormEventsFkEntity != null)
        {
            this.setWorkflowIdBean(appWorkflowFormEventsFkEntity);
            // Records the link under WORKFLOW_ID, the name of this table's column; for the other
            // links below, that name differs from the referenced table's column.
            this.parentDataSet.updateRelationIndex(appWorkflowFormEventsFkEntity,this,"WORKFLOW_ID");
        }
        Page_Component appWorkflowFormEventsFk1Entity = null;
        if(this.formId != null)
        {
            // FORM_ID points at PAGE_COMPONENT_ID in Page_Component. Both the key and the
            // predicate use that column, while the index entry below is recorded under FORM_ID.
            if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
            {
                Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(this.formId );
                appWorkflowFormEventsFk1Entity =(Page_Component) this.parentDataSet.getEntity("Page_Component",key);
            }
            else
            {
                BeanPredicate appWorkflowFormEventsFk1Predicate = Page_Component.pageComponentIdEqual(this.formId );
                appWorkflowFormEventsFk1Entity =(Page_Component) this.parentDataSet.getEntity(appWorkflowFormEventsFk1Predicate);
            }
        }
        if(appWorkflowFormEventsFk1Entity != null)
        {
            this.setFormIdBean(appWorkflowFormEventsFk1Entity);
            this.parentDataSet.updateRelationIndex(appWorkflowFormEventsFk1Entity,this,"FORM_ID");
        }
        // formComponentId, endDateComponentId and lapseTimeField all target FORM_COMPONENT_ID in
        // Form_Component. Each block searches on its own and stores its result in its own bean.
        Form_Component appWorkflowFormEventsFk2Entity = null;
        if(this.formComponentId != null)
        {
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
            {
                Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId );
                appWorkflowFormEventsFk2Entity =(Form_Component) this.parentDataSet.getEntity("Form_Component",key);
            }
            else
            {
                BeanPredicate appWorkflowFormEventsFk2Predicate = Form_Component.formComponentIdEqual(this.formComponentId );
                appWorkflowFormEventsFk2Entity =(Form_Component) this.parentDataSet.getEntity(appWorkflowFormEventsFk2Predicate);
            }
        }
        if(appWorkflowFormEventsFk2Entity != null)
        {
            this.setFormComponentIdBean(appWorkflowFormEventsFk2Entity);
            this.parentDataSet.updateRelationIndex(appWorkflowFormEventsFk2Entity,this,"FORM_COMPONENT_ID");
        }
        Form_Component appWorkflowFormEventsFk3Entity = null;
        if(this.endDateComponentId != null)
        {
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
            {
                Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.endDateComponentId );
                appWorkflowFormEventsFk3Entity =(Form_Component) this.parentDataSet.getEntity("Form_Component",key);
            }
            else
            {
                BeanPredicate appWorkflowFormEventsFk3Predicate = Form_Component.formComponentIdEqual(this.endDateComponentId );
                appWorkflowFormEventsFk3Entity =(Form_Component) this.parentDataSet.getEntity(appWorkflowFormEventsFk3Predicate);
            }
        }
        if(appWorkflowFormEventsFk3Entity != null)
        {
            this.setEndDateComponentIdBean(appWorkflowFormEventsFk3Entity);
            // The three Form_Component links are recorded under three different column names:
            // FORM_COMPONENT_ID, END_DATE_COMPONENT_ID and LAPSE_TIME_FIELD.
            this.parentDataSet.updateRelationIndex(appWorkflowFormEventsFk3Entity,this,"END_DATE_COMPONENT_ID");
        }
        Form_Component appWorkflowFormEventsFk4Entity = null;
        if(this.lapseTimeField != null)
        {
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
            {
                Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.lapseTimeField );
                appWorkflowFormEventsFk4Entity =(Form_Component) this.parentDataSet.getEntity("Form_Component",key);
            }
            else
            {
                BeanPredicate appWorkflowFormEventsFk4Predicate = Form_Component.formComponentIdEqual(this.lapseTimeField );
                appWorkflowFormEventsFk4Entity =(Form_Component) this.parentDataSet.getEntity(appWorkflowFormEventsFk4Predicate);
            }
        }
        if(appWorkflowFormEventsFk4Entity != null)
        {
            this.setLapseTimeFieldBean(appWorkflowFormEventsFk4Entity);
            this.parentDataSet.updateRelationIndex(appWorkflowFormEventsFk4Entity,this,"LAPSE_TIME_FIELD");
        }
        Workflow_Files appWorkflowFormEventsFk5Entity = null;
        if(this.criteriaId != null)
        {
            // criteriaId is looked up against the WORKFLOW_ID column of Workflow_Files, the same
            // pairing the CRITERIA_ID joins use further down.
            if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
            {
                Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.criteriaId );
                appWorkflowFormEventsFk5Entity =(Workflow_Files) this.parentDataSet.getEntity("Workflow_Files",key);
            }
            else
            {
                BeanPredicate appWorkflowFormEventsFk5Predicate = Workflow_Files.workflowIdEqual(this.criteriaId );
                appWorkflowFormEventsFk5Entity =(Workflow_Files) this.parentDataSet.getEntity(appWorkflowFormEventsFk5Predicate);
            }
        }
        if(appWorkflowFormEventsFk5Entity != null)
        {
            this.setCriteriaIdBean(appWorkflowFormEventsFk5Entity);
            // Recorded under CRITERIA_ID, the local column name, even though the match was made on
            // WORKFLOW_ID in Workflow_Files.
            this.parentDataSet.updateRelationIndex(appWorkflowFormEventsFk5Entity,this,"CRITERIA_ID");
        }
    }

    /**
     * Tests one column against a value for a BeanPredicate. The operator codes map to
     * BeanPredicateUtil calls: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6
     * lessThanOrEqual, 7 lessThan, 8 in, 9 notIn. The two String columns also accept 10
     * startsWith, 11 endsWith, 12 contains and 13 notContains. Codes 2 and 3, and any other code
     * not listed for a column, return false.
     */
    @Override
    public boolean evaluate(String columnName,Object value,int operator)
    {
        if("FORM_EVENT_ID".equals(columnName))
        {
            // The ordering cases cast the value to Long, so a value of another type throws
            // ClassCastException rather than returning false. equal and notEqual take the value as
            // a plain Object and do no cast.
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getFormEventId(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getFormEventId(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getFormEventId(), (Long)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getFormEventId(), (Long)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getFormEventId(), (Long)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getFormEventId(), (Long)value);
                case 8 :
                // in and notIn need a Collection, such as the List passed to formEventIdIn. The
                // raw cast does not check the element type.
                return  BeanPredicateUtil.in(getFormEventId(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getFormEventId(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("WORKFLOW_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getWorkflowId(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getWorkflowId(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getWorkflowId(), (Long)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getWorkflowId(), (Long)value);
                case 8 :
                return  BeanPredicateUtil.in(getWorkflowId(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getWorkflowId(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("FORM_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getFormId(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getFormId(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getFormId(), (Long)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getFormId(), (Long)value);
                case 8 :
                return  BeanPredicateUtil.in(getFormId(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getFormId(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("FORM_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getFormComponentId(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getFormComponentId(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getFormComponentId(), (Long)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getFormComponentId(), (Long)value);
                case 8 :
                return  BeanPredicateUtil.in(getFormComponentId(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getFormComponentId(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("CRITERIA_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getCriteriaId(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getCriteriaId(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getCriteriaId(), (Long)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getCriteriaId(), (Long)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getCriteriaId(), (Long)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getCriteriaId(), (Long)value);
                case 8 :
                return  BeanPredicateUtil.in(getCriteriaId(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getCriteriaId(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("HAS_LIVE_VARIABLE".equals(columnName))
        {
            // For this Boolean column only codes 0, 1, 8 and 9 are handled. An ordering test such
            // as greaterThan reaches default and returns false.
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getHasLiveVariable(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getHasLiveVariable(), value);
                case 8 :
                return  BeanPredicateUtil.in(getHasLiveVariable(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getHasLiveVariable(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("EVENT_TIME".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getEventTime(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getEventTime(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getEventTime(), (Long)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getEventTime(), (Long)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getEventTime(), (Long)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getEventTime(), (Long)value);
                case 8 :
                return  BeanPredicateUtil.in(getEventTime(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getEventTime(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("ADJUSTMENT".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getAdjustment(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getAdjustment(), value);
                // The Integer columns cast to Integer, so passing a Long here throws
                // ClassCastException even when the number is the same.
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getAdjustment(), (Integer)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getAdjustment(), (Integer)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getAdjustment(), (Integer)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getAdjustment(), (Integer)value);
                case 8 :
                return  BeanPredicateUtil.in(getAdjustment(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getAdjustment(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("END_DATE_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getEndDateComponentId(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getEndDateComponentId(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getEndDateComponentId(), (Long)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getEndDateComponentId(), (Long)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getEndDateComponentId(), (Long)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getEndDateComponentId(), (Long)value);
                case 8 :
                return  BeanPredicateUtil.in(getEndDateComponentId(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getEndDateComponentId(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("END_DATE_ADJUSTMENT".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getEndDateAdjustment(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getEndDateAdjustment(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getEndDateAdjustment(), (Integer)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getEndDateAdjustment(), (Integer)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getEndDateAdjustment(), (Integer)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getEndDateAdjustment(), (Integer)value);
                case 8 :
                return  BeanPredicateUtil.in(getEndDateAdjustment(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getEndDateAdjustment(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("REPEAT".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getRepeat(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getRepeat(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getRepeat(), (Integer)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getRepeat(), (Integer)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getRepeat(), (Integer)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getRepeat(), (Integer)value);
                case 8 :
                return  BeanPredicateUtil.in(getRepeat(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getRepeat(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("TYPE".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getType(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getType(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getType(), (Integer)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getType(), (Integer)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getType(), (Integer)value);
                case 8 :
                return  BeanPredicateUtil.in(getType(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getType(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("LAPSE_TYPE".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getLapseType(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getLapseType(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getLapseType(), (Integer)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getLapseType(), (Integer)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getLapseType(), (Integer)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getLapseType(), (Integer)value);
                case 8 :
                return  BeanPredicateUtil.in(getLapseType(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getLapseType(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("LAPSE_TIME_STR".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getLapseTimeStr(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getLapseTimeStr(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getLapseTimeStr(), (String)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getLapseTimeStr(), (String)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getLapseTimeStr(), (String)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getLapseTimeStr(), (String)value);
                case 8 :
                return  BeanPredicateUtil.in(getLapseTimeStr(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getLapseTimeStr(), (Collection)value);
                // Only LAPSE_TIME_STR and TIMEZONE accept the text-matching codes 10 to 13. On any
                // other column these codes reach default and return false.
                case 10 :
                return  BeanPredicateUtil.startsWith(getLapseTimeStr(), (String)value);
                case 11 :
                return  BeanPredicateUtil.endsWith(getLapseTimeStr(), (String)value);
                case 12 :
                return  BeanPredicateUtil.contains(getLapseTimeStr(), (String)value);
                case 13 :
                return  BeanPredicateUtil.notContains(getLapseTimeStr(), (String)value);
                default  :
                return  false;
            }
        }
        else if("LAPSE_TIME_FIELD".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getLapseTimeField(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getLapseTimeField(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getLapseTimeField(), (Long)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getLapseTimeField(), (Long)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getLapseTimeField(), (Long)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getLapseTimeField(), (Long)value);
                case 8 :
                return  BeanPredicateUtil.in(getLapseTimeField(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getLapseTimeField(), (Collection)value);
                default  :
                return  false;
            }
        }
        else if("TIMEZONE".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                return  BeanPredicateUtil.equal(getTimezone(), value);
                case 1 :
                return  BeanPredicateUtil.notEqual(getTimezone(), value);
                case 4 :
                return  BeanPredicateUtil.greaterThanOrEqual(getTimezone(), (String)value);
                case 5 :
                return  BeanPredicateUtil.greaterThan(getTimezone(), (String)value);
                case 6 :
                return  BeanPredicateUtil.lessThanOrEqual(getTimezone(), (String)value);
                case 7 :
                return  BeanPredicateUtil.lessThan(getTimezone(), (String)value);
                case 8 :
                return  BeanPredicateUtil.in(getTimezone(), (Collection)value);
                case 9 :
                return  BeanPredicateUtil.notIn(getTimezone(), (Collection)value);
                case 10 :
                return  BeanPredicateUtil.startsWith(getTimezone(), (String)value);
                case 11 :
                return  BeanPredicateUtil.endsWith(getTimezone(), (String)value);
                case 12 :
                return  BeanPredicateUtil.contains(getTimezone(), (String)value);
                case 13 :
                return  BeanPredicateUtil.notContains(getTimezone(), (String)value);
                default  :
                return  false;
            }
        }
        // Reached when columnName matches none of the sixteen columns, and also when it is null.
        return false;
    }

    /**
     * Equality rests on FORM_EVENT_ID alone, so two entities that differ in every other column but
     * share an id are equal. Two entities whose ids are both null are also equal, and a null id
     * against a set id is unequal. The instanceof test lets subclass instances compare equal,
     * unlike the key class, which requires the exact class.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
        if(!(object instanceof App_Workflow_Form_Events))
        {
            return false;
        }
        App_Workflow_Form_Events passedApp_Workflow_Form_Events = (App_Workflow_Form_Events) object;
        // The other side is read through its getter and this side straight from the field. Both
        // nulls are worked out first, so Long.equals is called only when both ids are set.
        boolean isPassedFormEventIdNull = passedApp_Workflow_Form_Events.getFormEventId()==null;
        boolean isThisFormEventIdNull = this.formEventId==null;
        if(!(isPassedFormEventIdNull||isThisFormEventIdNull))
        {
            if(!passedApp_Workflow_Form_Events.getFormEventId().equals(this.formEventId))
            {
                return false;
            }

        }
        else if(isPassedFormEventIdNull != isThisFormEventIdNull)
        {
            // Exactly one side is null, so the result is unequal. When both are null, execution
            // falls through to true.
            return false; 
        }
        return true;
    }

    /**
     * Computed lazily from FORM_EVENT_ID and then cached. Starting from the -1 sentinel, the id's
     * hash is added once: id 10 gives 9, and a null id stays at -1. For id 0, whose Long hash is
     * 0, the result is -1 again, so it is recomputed on each call with the same answer. Entities
     * that are equal share a hash, since both-null gives -1 on each side.
     */
    @Override
    public int hashCode()
    {
        if(this.hashCode==-1)
        {
            if(this.formEventId!=null)
            {
                this.hashCode+=this.formEventId.hashCode();
            }
        }

        return this.hashCode;
    }

    /**
     * Builds TABLE={COL=value,...} with all sixteen columns in declaration order, printing unset
     * values as null. For example:
     * App_Workflow_Form_Events={FORM_EVENT_ID=7,WORKFLOW_ID=3,FORM_ID=null,...,TIMEZONE=null}.
     * Referenced beans and the parent data set are left out.
     */
    @Override
    public String toString()
    {
        String EQUAL="=";  
        String COMMA =","; 
        StringBuilder sb = new StringBuilder();
        // The prefix comes from getTableNameInDataBase rather than from the constant directly, so
        // it follows any override of that method.
        sb.append(this.getTableNameInDataBase());
        sb.append(EQUAL);
        sb.append("{");
        sb.append("FORM_EVENT_ID");
        sb.append(EQUAL);
        sb.append(getFormEventId());
        sb.append(COMMA);
        sb.append("WORKFLOW_ID");
        sb.append(EQUAL);
        sb.append(getWorkflowId());
        sb.append(COMMA);
        sb.append("FORM_ID");
        sb.append(EQUAL);
        sb.append(getFormId());
        sb.append(COMMA);
        sb.append("FORM_COMPONENT_ID");
        sb.append(EQUAL);
        sb.append(getFormComponentId());
        sb.append(COMMA);
        sb.append("CRITERIA_ID");
        sb.append(EQUAL);
        sb.append(getCriteriaId());
        sb.append(COMMA);
        sb.append("HAS_LIVE_VARIABLE");
        sb.append(EQUAL);
        sb.append(getHasLiveVariable());
        sb.append(COMMA);
        sb.append("EVENT_TIME");
        sb.append(EQUAL);
        sb.append(getEventTime());
        sb.append(COMMA);
        sb.append("ADJUSTMENT");
        sb.append(EQUAL);
        sb.append(getAdjustment());
        sb.append(COMMA);
        sb.append("END_DATE_COMPONENT_ID");
        sb.append(EQUAL);
        sb.append(getEndDateComponentId());
        sb.append(COMMA);
        sb.append("END_DATE_ADJUSTMENT");
        sb.append(EQUAL);
        sb.append(getEndDateAdjustment());
        sb.append(COMMA);
        sb.append("REPEAT");
        sb.append(EQUAL);
        sb.append(getRepeat());
        sb.append(COMMA);
        sb.append("TYPE");
        sb.append(EQUAL);
        sb.append(getType());
        sb.append(COMMA);
        sb.append("LAPSE_TYPE");
        sb.append(EQUAL);
        sb.append(getLapseType());
        sb.append(COMMA);
        sb.append("LAPSE_TIME_STR");
        sb.append(EQUAL);
        sb.append(getLapseTimeStr());
        sb.append(COMMA);
        sb.append("LAPSE_TIME_FIELD");
        sb.append(EQUAL);
        sb.append(getLapseTimeField());
        sb.append(COMMA);
        sb.append("TIMEZONE");
        sb.append(EQUAL);
        sb.append(getTimezone());
        sb.append("}");

        return sb.toString();
    }

    // Each field is written as a marker byte ('p' for null, 's' for a set value) followed by the value if set
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The sixteen fields are written in declaration order. readExternal must read them back in
        // exactly this order, with the matching primitive reads, or every later field is misread.
        // For example, formEventId 7 with everything else null gives the byte 's', eight bytes
        // holding 7, then fifteen 'p' bytes: 24 bytes in all.
        if(formEventId == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // Unboxed only after the null check, so no NullPointerException can come from this
            // call.
            out.writeLong(formEventId); // writing data
        }
        if(workflowId == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(workflowId); // writing data
        }
        if(formId == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(formId); // writing data
        }
        if(formComponentId == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(formComponentId); // writing data
        }
        if(criteriaId == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(criteriaId); // writing data
        }
        if(hasLiveVariable == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeBoolean writes one byte, so a set hasLiveVariable takes two bytes including its
            // marker.
            out.writeBoolean(hasLiveVariable); // writing data
        }
        if(eventTime == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(eventTime); // writing data
        }
        if(adjustment == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // The Integer columns use writeInt, which writes four bytes after the marker;
            // readExternal pairs these with readInt.
            out.writeInt(adjustment); // writing data
        }
        if(endDateComponentId == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(endDateComponentId); // writing data
        }
        if(endDateAdjustment == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(endDateAdjustment); // writing data
        }
        if(repeat == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(repeat); // writing data
        }
        if(type == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(type); // writing data
        }
        if(lapseType == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(lapseType); // writing data
        }
        if(lapseTimeStr == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF writes a two-byte length followed by modified UTF-8, and throws
            // UTFDataFormatException past 65535 encoded bytes. In that case the stream is left
            // holding only the fields written before it.
            out.writeUTF(lapseTimeStr); // writing data
        }
        if(lapseTimeField == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(lapseTimeField); // writing data
        }
        if(timezone == null) // to check if the field is empty
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // TIMEZONE is the last field. Nothing marks the end of the record, so the reader
            // depends on the field count alone.
            out.writeUTF(timezone); // writing data
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is taken to mean a value follows. An absent field is left as
        // it is rather than set to null, which matches the writer's state only when the instance
        // starts empty, as it does after the no-arg constructor.
        if(in.readByte()!='p') // to check if the field is filled
        {
            // The primitive from readLong is auto-boxed into the Long field.
            this.formEventId = in.readLong(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.workflowId = in.readLong(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.formId = in.readLong(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.formComponentId = in.readLong(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.criteriaId = in.readLong(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            // Uses readBoolean to match writeBoolean. Reading a different width here would shift
            // every field after it.
            this.hasLiveVariable = in.readBoolean(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.eventTime = in.readLong(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.adjustment = in.readInt(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.endDateComponentId = in.readLong(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.endDateAdjustment = in.readInt(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.repeat = in.readInt(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.type = in.readInt(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.lapseType = in.readInt(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            // readUTF reads the two-byte length written by writeUTF and then the encoded text.
            this.lapseTimeStr = in.readUTF(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            this.lapseTimeField = in.readLong(); // reading data
        }
        if(in.readByte()!='p') // to check if the field is filled
        {
            // The parent data set, the beans and the cached hash are not part of the stream. After
            // reading, the entity still needs setParentDataSet and updateRelations before its
            // ...Bean getters return anything.
            this.timezone = in.readUTF(); // reading data
        }
    }

    /**
     * Each predicate factory returns a BeanPredicate holding this table's name, one column, the
     * value and an operator code, the same codes evaluate switches on. For example,
     * formEventIdGreaterThan(10L) carries code 5, which evaluate turns into
     * greaterThan(getFormEventId(), 10L).
     */
    public static BeanPredicate formEventIdEqual(Long formEventId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_EVENT_ID", formEventId, 0);
    }

    public static BeanPredicate formEventIdGreaterThanOrEqual(Long formEventId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_EVENT_ID", formEventId, 4);
    }

    public static BeanPredicate formEventIdGreaterThan(Long formEventId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_EVENT_ID", formEventId, 5);
    }

    /**
     * The In and NotIn forms take a List, which evaluate receives as a Collection for codes 8 and
     * 9. An empty list is passed through unchanged.
     */
    public static BeanPredicate formEventIdIn(List<Long> formEventId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_EVENT_ID", formEventId, 8);
    }

    public static BeanPredicate formEventIdLessThanOrEqual(Long formEventId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_EVENT_ID", formEventId, 6);
    }

    public static BeanPredicate formEventIdLessThan(Long formEventId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_EVENT_ID", formEventId, 7);
    }

    public static BeanPredicate formEventIdNotEqual(Long formEventId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_EVENT_ID", formEventId, 1);
    }

    public static BeanPredicate formEventIdNotIn(List<Long> formEventId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_EVENT_ID", formEventId, 9);
    }

    /**
     * Filters on this table's WORKFLOW_ID column. This is different from
     * App_Workflows.workflowIdEqual, which updateRelations uses to search the referenced table.
     */
    public static BeanPredicate workflowIdEqual(Long workflowId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "WORKFLOW_ID", workflowId, 0);
    }

    public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "WORKFLOW_ID", workflowId, 4);
    }

    public static BeanPredicate workflowIdGreaterThan(Long workflowId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "WORKFLOW_ID", workflowId, 5);
    }

    public static BeanPredicate workflowIdIn(List<Long> workflowId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "WORKFLOW_ID", workflowId, 8);
    }

    public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "WORKFLOW_ID", workflowId, 6);
    }

    public static BeanPredicate workflowIdLessThan(Long workflowId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "WORKFLOW_ID", workflowId, 7);
    }

    public static BeanPredicate workflowIdNotEqual(Long workflowId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "WORKFLOW_ID", workflowId, 1);
    }

    public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "WORKFLOW_ID", workflowId, 9);
    }

    public static BeanPredicate formIdEqual(Long formId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_ID", formId, 0);
    }

    public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_ID", formId, 4);
    }

    public static BeanPredicate formIdGreaterThan(Long formId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_ID", formId, 5);
    }

    public static BeanPredicate formIdIn(List<Long> formId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_ID", formId, 8);
    }

    public static BeanPredicate formIdLessThanOrEqual(Long formId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_ID", formId, 6);
    }

    public static BeanPredicate formIdLessThan(Long formId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_ID", formId, 7);
    }

    public static BeanPredicate formIdNotEqual(Long formId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_ID", formId, 1);
    }

    public static BeanPredicate formIdNotIn(List<Long> formId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_ID", formId, 9);
    }

    public static BeanPredicate formComponentIdEqual(Long formComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_COMPONENT_ID", formComponentId, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_COMPONENT_ID", formComponentId, 4);
    }

    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_COMPONENT_ID", formComponentId, 5);
    }

    public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_COMPONENT_ID", formComponentId, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_COMPONENT_ID", formComponentId, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_COMPONENT_ID", formComponentId, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_COMPONENT_ID", formComponentId, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "FORM_COMPONENT_ID", formComponentId, 9);
    }

    public static BeanPredicate criteriaIdEqual(Long criteriaId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "CRITERIA_ID", criteriaId, 0);
    }

    public static BeanPredicate criteriaIdGreaterThanOrEqual(Long criteriaId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "CRITERIA_ID", criteriaId, 4);
    }

    public static BeanPredicate criteriaIdGreaterThan(Long criteriaId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "CRITERIA_ID", criteriaId, 5);
    }

    public static BeanPredicate criteriaIdIn(List<Long> criteriaId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "CRITERIA_ID", criteriaId, 8);
    }

    public static BeanPredicate criteriaIdLessThanOrEqual(Long criteriaId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "CRITERIA_ID", criteriaId, 6);
    }

    public static BeanPredicate criteriaIdLessThan(Long criteriaId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "CRITERIA_ID", criteriaId, 7);
    }

    public static BeanPredicate criteriaIdNotEqual(Long criteriaId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "CRITERIA_ID", criteriaId, 1);
    }

    public static BeanPredicate criteriaIdNotIn(List<Long> criteriaId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "CRITERIA_ID", criteriaId, 9);
    }

    /**
     * HAS_LIVE_VARIABLE offers only Equal, In, NotEqual and NotIn, the four codes evaluate handles
     * for a Boolean column.
     */
    public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "HAS_LIVE_VARIABLE", hasLiveVariable, 0);
    }

    public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "HAS_LIVE_VARIABLE", hasLiveVariable, 8);
    }

    public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "HAS_LIVE_VARIABLE", hasLiveVariable, 1);
    }

    public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "HAS_LIVE_VARIABLE", hasLiveVariable, 9);
    }

    public static BeanPredicate eventTimeEqual(Long eventTime)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "EVENT_TIME", eventTime, 0);
    }

    public static BeanPredicate eventTimeGreaterThanOrEqual(Long eventTime)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "EVENT_TIME", eventTime, 4);
    }

    public static BeanPredicate eventTimeGreaterThan(Long eventTime)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "EVENT_TIME", eventTime, 5);
    }

    public static BeanPredicate eventTimeIn(List<Long> eventTime)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "EVENT_TIME", eventTime, 8);
    }

    public static BeanPredicate eventTimeLessThanOrEqual(Long eventTime)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "EVENT_TIME", eventTime, 6);
    }

    public static BeanPredicate eventTimeLessThan(Long eventTime)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "EVENT_TIME", eventTime, 7);
    }

    public static BeanPredicate eventTimeNotEqual(Long eventTime)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "EVENT_TIME", eventTime, 1);
    }

    public static BeanPredicate eventTimeNotIn(List<Long> eventTime)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "EVENT_TIME", eventTime, 9);
    }

    /**
     * The Integer-valued factories take Integer arguments, which matches the Integer casts
     * evaluate makes for these columns; passing a Long here does not compile.
     */
    public static BeanPredicate adjustmentEqual(Integer adjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "ADJUSTMENT", adjustment, 0);
    }

    public static BeanPredicate adjustmentGreaterThanOrEqual(Integer adjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "ADJUSTMENT", adjustment, 4);
    }

    public static BeanPredicate adjustmentGreaterThan(Integer adjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "ADJUSTMENT", adjustment, 5);
    }

    public static BeanPredicate adjustmentIn(List<Integer> adjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "ADJUSTMENT", adjustment, 8);
    }

    public static BeanPredicate adjustmentLessThanOrEqual(Integer adjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "ADJUSTMENT", adjustment, 6);
    }

    public static BeanPredicate adjustmentLessThan(Integer adjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "ADJUSTMENT", adjustment, 7);
    }

    public static BeanPredicate adjustmentNotEqual(Integer adjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "ADJUSTMENT", adjustment, 1);
    }

    public static BeanPredicate adjustmentNotIn(List<Integer> adjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "ADJUSTMENT", adjustment, 9);
    }

    public static BeanPredicate endDateComponentIdEqual(Long endDateComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID", endDateComponentId, 0);
    }

    public static BeanPredicate endDateComponentIdGreaterThanOrEqual(Long endDateComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID", endDateComponentId, 4);
    }

    public static BeanPredicate endDateComponentIdGreaterThan(Long endDateComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID", endDateComponentId, 5);
    }

    public static BeanPredicate endDateComponentIdIn(List<Long> endDateComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID", endDateComponentId, 8);
    }

    public static BeanPredicate endDateComponentIdLessThanOrEqual(Long endDateComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID", endDateComponentId, 6);
    }

    public static BeanPredicate endDateComponentIdLessThan(Long endDateComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID", endDateComponentId, 7);
    }

    public static BeanPredicate endDateComponentIdNotEqual(Long endDateComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID", endDateComponentId, 1);
    }

    public static BeanPredicate endDateComponentIdNotIn(List<Long> endDateComponentId)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID", endDateComponentId, 9);
    }

    public static BeanPredicate endDateAdjustmentEqual(Integer endDateAdjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_ADJUSTMENT", endDateAdjustment, 0);
    }

    public static BeanPredicate endDateAdjustmentGreaterThanOrEqual(Integer endDateAdjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_ADJUSTMENT", endDateAdjustment, 4);
    }

    public static BeanPredicate endDateAdjustmentGreaterThan(Integer endDateAdjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_ADJUSTMENT", endDateAdjustment, 5);
    }

    public static BeanPredicate endDateAdjustmentIn(List<Integer> endDateAdjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_ADJUSTMENT", endDateAdjustment, 8);
    }

    public static BeanPredicate endDateAdjustmentLessThanOrEqual(Integer endDateAdjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_ADJUSTMENT", endDateAdjustment, 6);
    }

    public static BeanPredicate endDateAdjustmentLessThan(Integer endDateAdjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_ADJUSTMENT", endDateAdjustment, 7);
    }

    public static BeanPredicate endDateAdjustmentNotEqual(Integer endDateAdjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_ADJUSTMENT", endDateAdjustment, 1);
    }

    public static BeanPredicate endDateAdjustmentNotIn(List<Integer> endDateAdjustment)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "END_DATE_ADJUSTMENT", endDateAdjustment, 9);
    }

    public static BeanPredicate repeatEqual(Integer repeat)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "REPEAT", repeat, 0);
    }

    public static BeanPredicate repeatGreaterThanOrEqual(Integer repeat)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "REPEAT", repeat, 4);
    }

    public static BeanPredicate repeatGreaterThan(Integer repeat)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "REPEAT", repeat, 5);
    }

    public static BeanPredicate repeatIn(List<Integer> repeat)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "REPEAT", repeat, 8);
    }

    public static BeanPredicate repeatLessThanOrEqual(Integer repeat)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "REPEAT", repeat, 6);
    }

    public static BeanPredicate repeatLessThan(Integer repeat)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "REPEAT", repeat, 7);
    }

    public static BeanPredicate repeatNotEqual(Integer repeat)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "REPEAT", repeat, 1);
    }

    public static BeanPredicate repeatNotIn(List<Integer> repeat)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "REPEAT", repeat, 9);
    }

    public static BeanPredicate typeEqual(Integer type)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TYPE", type, 0);
    }

    public static BeanPredicate typeGreaterThanOrEqual(Integer type)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TYPE", type, 4);
    }

    public static BeanPredicate typeGreaterThan(Integer type)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TYPE", type, 5);
    }

    public static BeanPredicate typeIn(List<Integer> type)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TYPE", type, 8);
    }

    public static BeanPredicate typeLessThanOrEqual(Integer type)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TYPE", type, 6);
    }

    public static BeanPredicate typeLessThan(Integer type)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TYPE", type, 7);
    }

    public static BeanPredicate typeNotEqual(Integer type)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TYPE", type, 1);
    }

    public static BeanPredicate typeNotIn(List<Integer> type)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TYPE", type, 9);
    }

    public static BeanPredicate lapseTypeEqual(Integer lapseType)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TYPE", lapseType, 0);
    }

    public static BeanPredicate lapseTypeGreaterThanOrEqual(Integer lapseType)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TYPE", lapseType, 4);
    }

    public static BeanPredicate lapseTypeGreaterThan(Integer lapseType)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TYPE", lapseType, 5);
    }

    public static BeanPredicate lapseTypeIn(List<Integer> lapseType)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TYPE", lapseType, 8);
    }

    public static BeanPredicate lapseTypeLessThanOrEqual(Integer lapseType)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TYPE", lapseType, 6);
    }

    public static BeanPredicate lapseTypeLessThan(Integer lapseType)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TYPE", lapseType, 7);
    }

    public static BeanPredicate lapseTypeNotEqual(Integer lapseType)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TYPE", lapseType, 1);
    }

    public static BeanPredicate lapseTypeNotIn(List<Integer> lapseType)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TYPE", lapseType, 9);
    }

    /**
     * The String columns add StartsWith (10), EndsWith (11), Contains (12) and NotContains (13).
     * No ordering factories exist for them, although evaluate handles codes 4 to 7 for String
     * columns too.
     */
    public static BeanPredicate lapseTimeStrContains(String lapseTimeStr)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_STR", lapseTimeStr, 12);
    }

    public static BeanPredicate lapseTimeStrEndsWith(String lapseTimeStr)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_STR", lapseTimeStr, 11);
    }

    public static BeanPredicate lapseTimeStrNotContains(String lapseTimeStr)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_STR", lapseTimeStr, 13);
    }

    public static BeanPredicate lapseTimeStrStartsWith(String lapseTimeStr)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_STR", lapseTimeStr, 10);
    }

    public static BeanPredicate lapseTimeStrEqual(String lapseTimeStr)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_STR", lapseTimeStr, 0);
    }

    public static BeanPredicate lapseTimeStrIn(List<String> lapseTimeStr)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_STR", lapseTimeStr, 8);
    }

    public static BeanPredicate lapseTimeStrNotEqual(String lapseTimeStr)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_STR", lapseTimeStr, 1);
    }

    public static BeanPredicate lapseTimeStrNotIn(List<String> lapseTimeStr)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_STR", lapseTimeStr, 9);
    }

    /**
     * LAPSE_TIME_FIELD holds a Form_Component id, as updateRelations and the LAPSE_TIME_FIELD
     * joins show, so these factories compare ids.
     */
    public static BeanPredicate lapseTimeFieldEqual(Long lapseTimeField)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_FIELD", lapseTimeField, 0);
    }

    public static BeanPredicate lapseTimeFieldGreaterThanOrEqual(Long lapseTimeField)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_FIELD", lapseTimeField, 4);
    }

    public static BeanPredicate lapseTimeFieldGreaterThan(Long lapseTimeField)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_FIELD", lapseTimeField, 5);
    }

    public static BeanPredicate lapseTimeFieldIn(List<Long> lapseTimeField)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_FIELD", lapseTimeField, 8);
    }

    public static BeanPredicate lapseTimeFieldLessThanOrEqual(Long lapseTimeField)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_FIELD", lapseTimeField, 6);
    }

    public static BeanPredicate lapseTimeFieldLessThan(Long lapseTimeField)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_FIELD", lapseTimeField, 7);
    }

    public static BeanPredicate lapseTimeFieldNotEqual(Long lapseTimeField)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_FIELD", lapseTimeField, 1);
    }

    public static BeanPredicate lapseTimeFieldNotIn(List<Long> lapseTimeField)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "LAPSE_TIME_FIELD", lapseTimeField, 9);
    }

    /**
     * TIMEZONE has the same eight factory forms as LAPSE_TIME_STR, with the same codes.
     */
    public static BeanPredicate timezoneContains(String timezone)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TIMEZONE", timezone, 12);
    }

    public static BeanPredicate timezoneEndsWith(String timezone)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TIMEZONE", timezone, 11);
    }

    public static BeanPredicate timezoneNotContains(String timezone)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TIMEZONE", timezone, 13);
    }

    public static BeanPredicate timezoneStartsWith(String timezone)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TIMEZONE", timezone, 10);
    }

    public static BeanPredicate timezoneEqual(String timezone)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TIMEZONE", timezone, 0);
    }

    public static BeanPredicate timezoneIn(List<String> timezone)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TIMEZONE", timezone, 8);
    }

    public static BeanPredicate timezoneNotEqual(String timezone)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TIMEZONE", timezone, 1);
    }

    public static BeanPredicate timezoneNotIn(List<String> timezone)
    {
        return new BeanPredicate("App_Workflow_Form_Events", "TIMEZONE", timezone, 9);
    }

    // Get Join Criteria to Intergrate the App_Workflows and the App_Workflow_Form_Events One to many Relationship
    public static Join getWorkflowIdJoin(int joinType)
    {
        // The base side is the referenced table, App_Workflows, and the ref side is this table,
        // with WORKFLOW_ID on both. joinType is passed to Join unchanged.
        String baseColumns[] =  {"WORKFLOW_ID"};
        String refColumns[] =  {"WORKFLOW_ID"};
        return new Join("App_Workflows", "App_Workflow_Form_Events", baseColumns, refColumns, joinType);
    }

    // Reverses Get Join Criteria to Intergrate the App_Workflows and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedWorkflowIdJoin(int joinType)
    {
        // Reversed form: this table becomes the base and App_Workflows the ref, with the column
        // arrays swapped to match, so the same pair of columns is joined from the other direction.
        String refColumns[] =  {"WORKFLOW_ID"};
        String baseColumns[] =  {"WORKFLOW_ID"};
        return new Join("App_Workflow_Form_Events", "App_Workflows", baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the App_Workflows and the App_Workflow_Form_Events One to many Relationship
    public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String baseColumns[] =  {"WORKFLOW_ID"};
        String refColumns[] =  {"WORKFLOW_ID"};
        // A null or empty alias gives an unaliased Table; any other value aliases that side.
        Table baseTableObj = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("App_Workflows", baseTableAlias) : new Table("App_Workflows");
        Table refTableObj = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", refTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the App_Workflows and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String refColumns[] =  {"WORKFLOW_ID"};
        String baseColumns[] =  {"WORKFLOW_ID"};
        // In the reversed aliased form the aliases keep their meaning by position: baseTableAlias
        // now names this table and refTableAlias names App_Workflows.
        Table refTableObj = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("App_Workflows", refTableAlias) : new Table("App_Workflows");
        Table baseTableObj = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", baseTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Page_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getFormIdJoin(int joinType)
    {
        // FORM_ID in this table matches PAGE_COMPONENT_ID in Page_Component, the same pairing
        // updateRelations uses to fill formIdBean.
        String baseColumns[] =  {"PAGE_COMPONENT_ID"};
        String refColumns[] =  {"FORM_ID"};
        return new Join("Page_Component", "App_Workflow_Form_Events", baseColumns, refColumns, joinType);
    }

    // Reverses Get Join Criteria to Intergrate the Page_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedFormIdJoin(int joinType)
    {
        // Reversed, the column arrays follow their tables: FORM_ID is on the base side, which is
        // now this table.
        String refColumns[] =  {"PAGE_COMPONENT_ID"};
        String baseColumns[] =  {"FORM_ID"};
        return new Join("App_Workflow_Form_Events", "Page_Component", baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Page_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String baseColumns[] =  {"PAGE_COMPONENT_ID"};
        String refColumns[] =  {"FORM_ID"};
        Table baseTableObj = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Page_Component", baseTableAlias) : new Table("Page_Component");
        Table refTableObj = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", refTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Page_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String refColumns[] =  {"PAGE_COMPONENT_ID"};
        String baseColumns[] =  {"FORM_ID"};
        Table refTableObj = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Page_Component", refTableAlias) : new Table("Page_Component");
        Table baseTableObj = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", baseTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getFormComponentIdJoin(int joinType)
    {
        // FORM_COMPONENT_ID matches FORM_COMPONENT_ID. The end-date and lapse-time joins below
        // reuse Form_Component with a different local column, so a query that joins more than one
        // of them needs aliases to tell the Form_Component copies apart.
        String baseColumns[] =  {"FORM_COMPONENT_ID"};
        String refColumns[] =  {"FORM_COMPONENT_ID"};
        return new Join("Form_Component", "App_Workflow_Form_Events", baseColumns, refColumns, joinType);
    }

    // Reverses Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedFormComponentIdJoin(int joinType)
    {
        String refColumns[] =  {"FORM_COMPONENT_ID"};
        String baseColumns[] =  {"FORM_COMPONENT_ID"};
        return new Join("App_Workflow_Form_Events", "Form_Component", baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String baseColumns[] =  {"FORM_COMPONENT_ID"};
        String refColumns[] =  {"FORM_COMPONENT_ID"};
        Table baseTableObj = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
        Table refTableObj = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", refTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String refColumns[] =  {"FORM_COMPONENT_ID"};
        String baseColumns[] =  {"FORM_COMPONENT_ID"};
        Table refTableObj = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
        Table baseTableObj = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", baseTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getEndDateComponentIdJoin(int joinType)
    {
        // END_DATE_COMPONENT_ID in this table matches FORM_COMPONENT_ID in Form_Component, the
        // pairing behind endDateComponentIdBean.
        String baseColumns[] =  {"FORM_COMPONENT_ID"};
        String refColumns[] =  {"END_DATE_COMPONENT_ID"};
        return new Join("Form_Component", "App_Workflow_Form_Events", baseColumns, refColumns, joinType);
    }

    // Reverses Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedEndDateComponentIdJoin(int joinType)
    {
        String refColumns[] =  {"FORM_COMPONENT_ID"};
        String baseColumns[] =  {"END_DATE_COMPONENT_ID"};
        return new Join("App_Workflow_Form_Events", "Form_Component", baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getEndDateComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String baseColumns[] =  {"FORM_COMPONENT_ID"};
        String refColumns[] =  {"END_DATE_COMPONENT_ID"};
        // Aliasing the Form_Component side here keeps it distinct from the same table joined
        // through FORM_COMPONENT_ID or LAPSE_TIME_FIELD in one query.
        Table baseTableObj = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
        Table refTableObj = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", refTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedEndDateComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String refColumns[] =  {"FORM_COMPONENT_ID"};
        String baseColumns[] =  {"END_DATE_COMPONENT_ID"};
        Table refTableObj = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
        Table baseTableObj = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", baseTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getLapseTimeFieldJoin(int joinType)
    {
        // LAPSE_TIME_FIELD in this table matches FORM_COMPONENT_ID in Form_Component, the pairing
        // behind lapseTimeFieldBean.
        String baseColumns[] =  {"FORM_COMPONENT_ID"};
        String refColumns[] =  {"LAPSE_TIME_FIELD"};
        return new Join("Form_Component", "App_Workflow_Form_Events", baseColumns, refColumns, joinType);
    }

    // Reverses Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedLapseTimeFieldJoin(int joinType)
    {
        String refColumns[] =  {"FORM_COMPONENT_ID"};
        String baseColumns[] =  {"LAPSE_TIME_FIELD"};
        return new Join("App_Workflow_Form_Events", "Form_Component", baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getLapseTimeFieldJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String baseColumns[] =  {"FORM_COMPONENT_ID"};
        String refColumns[] =  {"LAPSE_TIME_FIELD"};
        Table baseTableObj = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
        Table refTableObj = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", refTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Form_Component and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedLapseTimeFieldJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String refColumns[] =  {"FORM_COMPONENT_ID"};
        String baseColumns[] =  {"LAPSE_TIME_FIELD"};
        Table refTableObj = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
        Table baseTableObj = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", baseTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Workflow_Files and the App_Workflow_Form_Events One to many Relationship
    public static Join getCriteriaIdJoin(int joinType)
    {
        // CRITERIA_ID in this table matches WORKFLOW_ID in Workflow_Files, the pairing
        // updateRelations uses for criteriaIdBean.
        String baseColumns[] =  {"WORKFLOW_ID"};
        String refColumns[] =  {"CRITERIA_ID"};
        return new Join("Workflow_Files", "App_Workflow_Form_Events", baseColumns, refColumns, joinType);
    }

    // Reverses Get Join Criteria to Intergrate the Workflow_Files and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedCriteriaIdJoin(int joinType)
    {
        String refColumns[] =  {"WORKFLOW_ID"};
        String baseColumns[] =  {"CRITERIA_ID"};
        return new Join("App_Workflow_Form_Events", "Workflow_Files", baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Workflow_Files and the App_Workflow_Form_Events One to many Relationship
    public static Join getCriteriaIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String baseColumns[] =  {"WORKFLOW_ID"};
        String refColumns[] =  {"CRITERIA_ID"};
        Table baseTableObj = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Workflow_Files", baseTableAlias) : new Table("Workflow_Files");
        Table refTableObj = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", refTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }

    // Get Join Criteria to Intergrate the Workflow_Files and the App_Workflow_Form_Events One to many Relationship
    public static Join getReversedCriteriaIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String refColumns[] =  {"WORKFLOW_ID"};
        String baseColumns[] =  {"CRITERIA_ID"};
        // As in the other reversed aliased builders, refTableAlias names Workflow_Files and
        // baseTableAlias names this table, and a null or empty alias gives an unaliased table.
        Table refTableObj = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Workflow_Files", refTableAlias) : new Table("Workflow_Files");
        Table baseTableObj = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", baseTableAlias) : new Table("App_Workflow_Form_Events");
        return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
    }
}
