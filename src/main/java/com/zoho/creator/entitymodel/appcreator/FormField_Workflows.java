/*
 * Holds one row of the FormField_Workflows table in memory, inside an EntityDataSet; the row links
 * a workflow id to an event type and a form component id. Column values arrive through update from
 * a persistence Row or an EntityRow. After that, updateRelations resolves the two id columns to
 * App_Workflows and Form_Component entities in the same parent data set and records the links in
 * its relation index. Identity, equality, hashing, the primary-key Criteria, the Row and the
 * EntityKey all rest on WORKFLOW_ID alone. Static factories build BeanPredicate filters and query
 * Join objects on the three columns, and evaluate applies the same numeric operator codes to one
 * instance in memory.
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

public class FormField_Workflows implements Entity, Externalizable
{
    /**
     * Serialization version id; the actual stream layout is set by writeExternal and readExternal.
     */
    static final long serialVersionUID = 1421465079L;
    /**
     * Cached hash value, where -1 means not computed yet; hashCode() fills it from workflowId on
     * its first call.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this entity; updateRelations looks up related entities here, so it must
     * be set before that call whenever an id is non-null.
     */
    private EntityDataSet parentDataSet;
    
    
    /**
     * Public no-argument constructor, which Externalizable uses to create the object before
     * calling readExternal; parentDataSet stays null until setParentDataSet is called.
     */
    public FormField_Workflows()
    {
        this.hashCode = -1;
    }
    
    public FormField_Workflows( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    /**
     * Copies only the three column values from source; the resolved beans stay null and the hash
     * cache is reset, so the copy needs its own updateRelations call in the new data set.
     */
    public FormField_Workflows( EntityDataSet parentDataSet, FormField_Workflows source ) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        
        this.workflowId = source.getWorkflowId();
        this.eventType = source.getEventType();
        this.formComponentId = source.getFormComponentId();
    }
    /**
     * Moves an entity into another data set by way of the copy constructor.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new FormField_Workflows(parentDataSet, this);
    }
    /**
     * Table name used to build the primary-key Row and Criteria, in toString, and in the
     * table-name checks of both update methods.
     */
    @Override
    public String getTableNameInDataBase()
    {
        return "FormField_Workflows";
    }
    
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    /**
     * Immutable lookup key for this entity inside a data set, holding only the workflow id; its
     * hash is computed once in the constructor with Long.hashCode.
     */
    public static class FormFieldWorkflowsEntityKey implements EntityKey {
        private final int hashCode;
        private final long workflowId;
        
        public FormFieldWorkflowsEntityKey(long workflowId) {
            this.workflowId = workflowId;
            this.hashCode = Long.hashCode(workflowId); 
        }
        
        @Override
        public boolean equals(Object object) {
            if(this == object) return true;
            // The getClass comparison rejects subclasses, unlike the instanceof check in the
            // entity's own equals.
            if((null == object) || (getClass() != object.getClass())) return false;
            FormFieldWorkflowsEntityKey passedEntityKey = (FormFieldWorkflowsEntityKey)object;
            if(workflowId!= passedEntityKey.workflowId) return false; 
            return true;
        }
        @Override
        public int hashCode() {
            return hashCode;
        }
        /**
         * Prints the id in brackets, for example [42] for workflow id 42.
         */
        @Override
        public String toString() {
            return "["+workflowId+"]" ;
        }
    }
    /**
     * The Long workflowId is unboxed into the key's long, so calling this while workflowId is null
     * throws NullPointerException.
     */
    public EntityKey getPrimaryKey()
    {
        return new FormFieldWorkflowsEntityKey(workflowId);
    }
    
    /**
     * Builds a Row carrying only the primary-key column, enough to address this record in the
     * persistence layer.
     */
    public Row getRowWithPK()
    {
        Row row = new Row(getTableNameInDataBase());
        row.set("WORKFLOW_ID", this.workflowId);
        return row;
    }

    /**
     * Matches the WORKFLOW_ID column against this entity's id with operator code 0, the same code
     * the workflowIdEqual predicate uses for equality.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Column WORKFLOW_IDColumn = new Column(getTableNameInDataBase(), "WORKFLOW_ID");
        Criteria pkCriteria = null;
        pkCriteria = new Criteria( WORKFLOW_IDColumn, this.workflowId, 0);

        return pkCriteria;
    }
    /**
     * The only primary-key column; both isPrimaryKey and getPKColumnDetails read this array.
     */
    private static String[] pkColumns = { "WORKFLOW_ID"};
    
    /**
     * Column values; null means the column has no value, and writeExternal records that case with
     * a marker byte.
     */
    private Long workflowId;
    private Integer eventType;
    private Long formComponentId;
    /**
     * Related entities filled in by updateRelations from workflowId and formComponentId; they are
     * not copied, serialized, compared or hashed.
     */
    private App_Workflows workflowIdBean;
    private Form_Component formComponentIdBean;
    
    /**
     * Returns the same array object that isPrimaryKey checks against, not a copy.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * Returns true only if every given name is a primary-key column. isPrimaryKey("WORKFLOW_ID")
     * is true and isPrimaryKey("WORKFLOW_ID", "EVENT_TYPE") is false. A call with no names returns
     * true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i =0 ; i< keys.length; i++)
        {
            if( ! ArrayUtils.contains(pkColumns, keys[i]) )
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Looks up a value by database column name; an unknown name returns null, which looks the same
     * as a column whose value is null.
     */
    @Override
    public Object get(String columnName)
    {
        if( "WORKFLOW_ID".equals(columnName) )
        {return (Object)this.getWorkflowId();
        }
        if( "EVENT_TYPE".equals(columnName) )
        {return (Object)this.getEventType();
        }
        if( "FORM_COMPONENT_ID".equals(columnName) )
        {return (Object)this.getFormComponentId();
        }
        return null;
        }
    public void setWorkflowId(Long workflowId)
    {
        this.workflowId= workflowId;
    }
	public Long getWorkflowId()
    {
        return this.workflowId;
    }
    public void setEventType(Integer eventType)
    {
        this.eventType= eventType;
    }
	public Integer getEventType()
    {
        return this.eventType;
    }
    public void setFormComponentId(Long formComponentId)
    {
        this.formComponentId= formComponentId;
    }
	public Long getFormComponentId()
    {
        return this.formComponentId;
    }
    public void setWorkflowIdBean(App_Workflows workflowIdBean)
    {
	        this.workflowIdBean= workflowIdBean;
    }
	public App_Workflows getWorkflowIdBean()
    {
        return this.workflowIdBean;
    }
    public void setFormComponentIdBean(Form_Component formComponentIdBean)
    {
	        this.formComponentIdBean= formComponentIdBean;
    }
	public Form_Component getFormComponentIdBean()
    {
        return this.formComponentIdBean;
    }
    
    /**
     * Wraps the single WORKFLOW_ID equality predicate in an all-of predicate, so it matches only
     * the entity with that id.
     */
    public static Predicate getPKPredicate( Long workflowId){
        Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{ workflowIdEqual(workflowId) });
        return pkPredicate;
    }
    
    /**
     * Copies all three columns from a persistence Row. A null row is ignored, and a row from
     * another table throws IllegalArgumentException. A value of the wrong boxed type throws
     * ClassCastException at its cast.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null) return;
        if(!row.getOriginalTableName().equals( getTableNameInDataBase()) ) throw new IllegalArgumentException("Tablenames do not match");
        setWorkflowId( (Long) row.get("WORKFLOW_ID") );
        setEventType( (Integer) row.get("EVENT_TYPE") );
        setFormComponentId( (Long) row.get("FORM_COMPONENT_ID") );
    }
    
    /**
     * Fills fields from an EntityRow by position: index 0 is WORKFLOW_ID, 1 is EVENT_TYPE and 2 is
     * FORM_COMPONENT_ID, so the row's column order must match this.
     */
    public void update(EntityRow row) throws SQLException {
        if(row == null) return;
        if( !row.getTableName().equals(getTableNameInDataBase()) ) throw new IllegalArgumentException("Table names do not match");
        // A complete row overwrites all three fields in one step.
        if( row.allColumnValuesPresent() )
        {
            setWorkflowId( (Long) row.get(0) );
            setEventType( (Integer) row.get(1) );
            setFormComponentId( (Long) row.get(2) );
        }
        else 
        {
            // For a partial row only the present columns are written, so a field whose column is
            // absent keeps its earlier value.
            if( row.isColumnValuePresent(0) ) {
                setWorkflowId( (Long) row.get(0) );
            }
            if( row.isColumnValuePresent(1) ) {
                setEventType( (Integer) row.get(1) );
            }
            if( row.isColumnValuePresent(2) ) {
                setFormComponentId( (Long) row.get(2) );
            }
        }
    }
    
    /**
     * Resolves the two foreign keys to entities in parentDataSet, stores them in the bean fields
     * and registers each link in the data set's relation index. Call it after the column values
     * are set, since it reads workflowId and formComponentId.
     */
    public void updateRelations() {
        App_Workflows formfieldWorkflowsFkEntity = null;
        if(this.workflowId != null ) {
            // Uses the keyed lookup when WORKFLOW_ID is the primary key of App_Workflows, and
            // falls back to a predicate lookup otherwise.
            if(App_Workflows.isPrimaryKey("WORKFLOW_ID")) {
                EntityKey key = new App_Workflows.AppWorkflowsEntityKey(this.workflowId);
                formfieldWorkflowsFkEntity= (App_Workflows) this.parentDataSet.getEntity("App_Workflows", key );
            }
            else {
                BeanPredicate formfieldWorkflowsFkPredicate = App_Workflows.workflowIdEqual(this.workflowId);
                formfieldWorkflowsFkEntity= (App_Workflows) this.parentDataSet.getEntity(formfieldWorkflowsFkPredicate );
            }
        }
        // When no match is found, the existing bean is left as it was and no index entry is added.
        if(formfieldWorkflowsFkEntity != null) {
            setWorkflowIdBean( formfieldWorkflowsFkEntity );
            this.parentDataSet.updateRelationIndex( formfieldWorkflowsFkEntity, this, "WORKFLOW_ID");
        }
        Form_Component formfieldWorkflowsFk1Entity = null;
        if(this.formComponentId != null ) {
            // Resolves the form component the same way: a keyed lookup when FORM_COMPONENT_ID is
            // the primary key of Form_Component, a predicate lookup otherwise.
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
                EntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
                formfieldWorkflowsFk1Entity= (Form_Component) this.parentDataSet.getEntity("Form_Component", key );
            }
            else {
                BeanPredicate formfieldWorkflowsFk1Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
                formfieldWorkflowsFk1Entity= (Form_Component) this.parentDataSet.getEntity(formfieldWorkflowsFk1Predicate );
            }
        }
        if(formfieldWorkflowsFk1Entity != null) {
            setFormComponentIdBean( formfieldWorkflowsFk1Entity );
            this.parentDataSet.updateRelationIndex( formfieldWorkflowsFk1Entity, this, "FORM_COMPONENT_ID");
        }
    }
    
    /**
     * Tests one column of this entity against a value, using the operator codes of the predicate
     * factories below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in, 9 not in. An unknown column or any other code returns false. For example, with
     * eventType 3, evaluate("EVENT_TYPE", 2, 5) checks 3 > 2 and returns true.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
                if("WORKFLOW_ID".equals(columnName)) {
                    switch(operator) {
                        case 0:
                              return BeanPredicateUtil.equal(this.getWorkflowId(), value);
                
                        case 1:
                              return BeanPredicateUtil.notEqual(this.getWorkflowId(), value);
                
                        // Range operators cast value to the column's boxed type, so a value of
                        // another type throws ClassCastException.
                        case 4:
                              return BeanPredicateUtil.greaterThanOrEqual( this.getWorkflowId(), (Long) value);
                
                        case 5:
                              return BeanPredicateUtil.greaterThan( this.getWorkflowId(), (Long) value);
                
                        case 6:
                              return BeanPredicateUtil.lessThanOrEqual( this.getWorkflowId(), (Long) value);
                
                        case 7:
                              return BeanPredicateUtil.lessThan( this.getWorkflowId(), (Long) value);
                
                        // In and not-in need value to be a Collection of ids.
                        case 8:
                              return BeanPredicateUtil.in(this.getWorkflowId(), (Collection) value);
                
                        case 9:
                              return BeanPredicateUtil.notIn(this.getWorkflowId(), (Collection) value);
				    }
                }
                else if("EVENT_TYPE".equals(columnName)) {
                    switch(operator) {
                        case 0:
                              return BeanPredicateUtil.equal(this.getEventType(), value);
                
                        case 1:
                              return BeanPredicateUtil.notEqual(this.getEventType(), value);
                
                        // Event type is compared as an Integer, so a range value here must be an
                        // Integer, not a Long.
                        case 4:
                              return BeanPredicateUtil.greaterThanOrEqual( this.getEventType(), (Integer) value);
                
                        case 5:
                              return BeanPredicateUtil.greaterThan( this.getEventType(), (Integer) value);
                
                        case 6:
                              return BeanPredicateUtil.lessThanOrEqual( this.getEventType(), (Integer) value);
                
                        case 7:
                              return BeanPredicateUtil.lessThan( this.getEventType(), (Integer) value);
                
                        case 8:
                              return BeanPredicateUtil.in(this.getEventType(), (Collection) value);
                
                        case 9:
                              return BeanPredicateUtil.notIn(this.getEventType(), (Collection) value);
				    }
                }
                else if("FORM_COMPONENT_ID".equals(columnName)) {
                    switch(operator) {
                        case 0:
                              return BeanPredicateUtil.equal(this.getFormComponentId(), value);
                
                        case 1:
                              return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
                
                        case 4:
                              return BeanPredicateUtil.greaterThanOrEqual( this.getFormComponentId(), (Long) value);
                
                        case 5:
                              return BeanPredicateUtil.greaterThan( this.getFormComponentId(), (Long) value);
                
                        case 6:
                              return BeanPredicateUtil.lessThanOrEqual( this.getFormComponentId(), (Long) value);
                
                        case 7:
                              return BeanPredicateUtil.lessThan( this.getFormComponentId(), (Long) value);
                
                        case 8:
                              return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);
                
                        case 9:
                              return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);
				    }
                }
        return false;
    }
    
    /**
     * Equality uses WORKFLOW_ID only, matching getPrimaryKey and hashCode; two entities whose ids
     * are both null count as equal.
     */
    @Override
    public boolean equals(Object object)
    {
        if(null == object) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof FormField_Workflows)) {
            return false;
        }
        
        FormField_Workflows passedFormField_Workflows = (FormField_Workflows)object;
        boolean isPassedWorkflowIdNull = (passedFormField_Workflows.getWorkflowId() == null);
        boolean isThisWorkflowIdNull = (this.workflowId == null);
        // If either id is null, the two are equal only when both ids are null.
        if (isPassedWorkflowIdNull || isThisWorkflowIdNull) {
            if (isPassedWorkflowIdNull != isThisWorkflowIdNull) {
                return false;
            }
        }
        else if (!passedFormField_Workflows.getWorkflowId().equals(this.workflowId)) {
            return false;
        }
        return true;
    }
	
    /**
     * Computes the hash lazily by adding workflowId.hashCode() to the start value of -1; for
     * workflowId 5 the result is 4. With a null id, or an id whose hash is 0, the result stays -1
     * and is recomputed on each call. The setters never reset the cache, so workflowId should be
     * set before the entity is hashed.
     */
    @Override
    public int hashCode()
    {
        if (this.hashCode == -1) {
            if (this.workflowId != null) {
                this.hashCode += this.workflowId.hashCode();
            }
        }
        return this.hashCode;
    }
    
    /**
     * Produces text such as
     * FormField_Workflows={WORKFLOW_ID=5,EVENT_TYPE=2,FORM_COMPONENT_ID=null}, with null printed
     * for an empty column.
     */
    @Override
    public String toString()
    {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("WORKFLOW_ID");
        sb.append(equal);
        sb.append(getWorkflowId());
        sb.append(comma);
        sb.append("EVENT_TYPE");
        sb.append(equal);
        sb.append(getEventType());
        sb.append(comma);
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFormComponentId());
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Writes each column in a fixed order as a marker byte: 'p' for null, or 's' followed by the
     * value as a long or int. The beans and parentDataSet are not written, so they must be
     * restored after reading.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(this.workflowId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.workflowId);
        }
        if(this.eventType == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.eventType);
        }
        if(this.formComponentId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.formComponentId);
        }
    }
    
    /**
     * Reads the columns in the order writeExternal wrote them. Any marker other than 'p' is read
     * as a present value, and 'p' leaves the field at its null default.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if( in.readByte() != 'p' ) {
            this.workflowId = in.readLong();
        }
        if( in.readByte() != 'p' ) {
            this.eventType = in.readInt();
        }
        if( in.readByte() != 'p' ) {
            this.formComponentId = in.readLong();
        }
    }
    /**
     * Each predicate factory builds a BeanPredicate on this table and one column, with the
     * operator code that evaluate interprets; for example, workflowIdGreaterThan(10L) carries code
     * 5 and matches ids above 10.
     */
    public static BeanPredicate workflowIdEqual( Long workflowId) {
        return new BeanPredicate("FormField_Workflows", "WORKFLOW_ID", workflowId, 0);
    }
    public static BeanPredicate workflowIdGreaterThanOrEqual( Long workflowId) {
        return new BeanPredicate("FormField_Workflows", "WORKFLOW_ID", workflowId, 4);
    }
    public static BeanPredicate workflowIdGreaterThan( Long workflowId) {
        return new BeanPredicate("FormField_Workflows", "WORKFLOW_ID", workflowId, 5);
    }
    /**
     * The in and not-in factories take a List of values, which matches the Collection cast in
     * evaluate.
     */
    public static BeanPredicate workflowIdIn( List<Long> workflowId) {
        return new BeanPredicate("FormField_Workflows", "WORKFLOW_ID", workflowId, 8);
    }
    public static BeanPredicate workflowIdLessThanOrEqual( Long workflowId) {
        return new BeanPredicate("FormField_Workflows", "WORKFLOW_ID", workflowId, 6);
    }
    public static BeanPredicate workflowIdLessThan( Long workflowId) {
        return new BeanPredicate("FormField_Workflows", "WORKFLOW_ID", workflowId, 7);
    }
    public static BeanPredicate workflowIdNotEqual( Long workflowId) {
        return new BeanPredicate("FormField_Workflows", "WORKFLOW_ID", workflowId, 1);
    }
    public static BeanPredicate workflowIdNotIn( List<Long> workflowId) {
        return new BeanPredicate("FormField_Workflows", "WORKFLOW_ID", workflowId, 9);
    }
    public static BeanPredicate eventTypeEqual( Integer eventType) {
        return new BeanPredicate("FormField_Workflows", "EVENT_TYPE", eventType, 0);
    }
    public static BeanPredicate eventTypeGreaterThanOrEqual( Integer eventType) {
        return new BeanPredicate("FormField_Workflows", "EVENT_TYPE", eventType, 4);
    }
    public static BeanPredicate eventTypeGreaterThan( Integer eventType) {
        return new BeanPredicate("FormField_Workflows", "EVENT_TYPE", eventType, 5);
    }
    public static BeanPredicate eventTypeIn( List<Integer> eventType) {
        return new BeanPredicate("FormField_Workflows", "EVENT_TYPE", eventType, 8);
    }
    public static BeanPredicate eventTypeLessThanOrEqual( Integer eventType) {
        return new BeanPredicate("FormField_Workflows", "EVENT_TYPE", eventType, 6);
    }
    public static BeanPredicate eventTypeLessThan( Integer eventType) {
        return new BeanPredicate("FormField_Workflows", "EVENT_TYPE", eventType, 7);
    }
    public static BeanPredicate eventTypeNotEqual( Integer eventType) {
        return new BeanPredicate("FormField_Workflows", "EVENT_TYPE", eventType, 1);
    }
    public static BeanPredicate eventTypeNotIn( List<Integer> eventType) {
        return new BeanPredicate("FormField_Workflows", "EVENT_TYPE", eventType, 9);
    }
    public static BeanPredicate formComponentIdEqual( Long formComponentId) {
        return new BeanPredicate("FormField_Workflows", "FORM_COMPONENT_ID", formComponentId, 0);
    }
    public static BeanPredicate formComponentIdGreaterThanOrEqual( Long formComponentId) {
        return new BeanPredicate("FormField_Workflows", "FORM_COMPONENT_ID", formComponentId, 4);
    }
    public static BeanPredicate formComponentIdGreaterThan( Long formComponentId) {
        return new BeanPredicate("FormField_Workflows", "FORM_COMPONENT_ID", formComponentId, 5);
    }
    public static BeanPredicate formComponentIdIn( List<Long> formComponentId) {
        return new BeanPredicate("FormField_Workflows", "FORM_COMPONENT_ID", formComponentId, 8);
    }
    public static BeanPredicate formComponentIdLessThanOrEqual( Long formComponentId) {
        return new BeanPredicate("FormField_Workflows", "FORM_COMPONENT_ID", formComponentId, 6);
    }
    public static BeanPredicate formComponentIdLessThan( Long formComponentId) {
        return new BeanPredicate("FormField_Workflows", "FORM_COMPONENT_ID", formComponentId, 7);
    }
    public static BeanPredicate formComponentIdNotEqual( Long formComponentId) {
        return new BeanPredicate("FormField_Workflows", "FORM_COMPONENT_ID", formComponentId, 1);
    }
    public static BeanPredicate formComponentIdNotIn( List<Long> formComponentId) {
        return new BeanPredicate("FormField_Workflows", "FORM_COMPONENT_ID", formComponentId, 9);
    }
    /**
     * Joins App_Workflows as the base table to this table as the referencing one, on WORKFLOW_ID
     * on both sides; table names come from the simple class names, so this side matches
     * getTableNameInDataBase.
     */
    public static Join getWorkflowIdJoin( int joinType ){
        String[] baseColumns = new String[] { "WORKFLOW_ID" };
        String[] refColumns = new String[] { "WORKFLOW_ID" };
        Join workflowIdJoin = new Join( App_Workflows.class.getSimpleName(), FormField_Workflows.class.getSimpleName(), baseColumns, refColumns, joinType);
        return workflowIdJoin;
    }
    /**
     * Builds the same join with the two tables swapped, for queries that start from this table.
     */
    public static Join getReversedWorkflowIdJoin( int joinType ){
        String[] baseColumns = new String[] { "WORKFLOW_ID" };
        String[] refColumns = new String[] { "WORKFLOW_ID" };
        Join workflowIdJoin = new Join( FormField_Workflows.class.getSimpleName(), App_Workflows.class.getSimpleName(), baseColumns, refColumns, joinType);
        return workflowIdJoin;
    }
    /**
     * Aliased form: a null or empty alias leaves that table without an alias, so a caller can
     * alias one side only.
     */
    public static Join getWorkflowIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
        String[] baseColumns = new String[] { "WORKFLOW_ID" };
        String[] refColumns = new String[] { "WORKFLOW_ID" };
        Table baseTable, refTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty() ){ baseTable = new Table(App_Workflows.class.getSimpleName(), baseTableAlias); }
        else {baseTable = new Table(App_Workflows.class.getSimpleName()); }

        if(refTableAlias != null && !refTableAlias.isEmpty() ){ refTable = new Table(FormField_Workflows.class.getSimpleName(), refTableAlias); }
        else {refTable = new Table(FormField_Workflows.class.getSimpleName()); }
        Join workflowIdJoin = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
        return workflowIdJoin;
    }
    public static Join getReversedWorkflowIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
        String[] baseColumns = new String[] { "WORKFLOW_ID" };
        String[] refColumns = new String[] { "WORKFLOW_ID" };
        Table baseTable, refTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty() ){ baseTable = new Table(FormField_Workflows.class.getSimpleName(), baseTableAlias); }
        else {baseTable = new Table(FormField_Workflows.class.getSimpleName()); }

        if(refTableAlias != null && !refTableAlias.isEmpty() ){ refTable = new Table(App_Workflows.class.getSimpleName(), refTableAlias); }
        else {refTable = new Table(App_Workflows.class.getSimpleName()); }
        Join workflowIdJoin = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
        return workflowIdJoin;
    }
    /**
     * The form component joins follow the same pattern on FORM_COMPONENT_ID, with Form_Component
     * as the base table and this table referencing it.
     */
    public static Join getFormComponentIdJoin( int joinType ){
        String[] baseColumns = new String[] { "FORM_COMPONENT_ID" };
        String[] refColumns = new String[] { "FORM_COMPONENT_ID" };
        Join formComponentIdJoin = new Join( Form_Component.class.getSimpleName(), FormField_Workflows.class.getSimpleName(), baseColumns, refColumns, joinType);
        return formComponentIdJoin;
    }
    public static Join getReversedFormComponentIdJoin( int joinType ){
        String[] baseColumns = new String[] { "FORM_COMPONENT_ID" };
        String[] refColumns = new String[] { "FORM_COMPONENT_ID" };
        Join formComponentIdJoin = new Join( FormField_Workflows.class.getSimpleName(), Form_Component.class.getSimpleName(), baseColumns, refColumns, joinType);
        return formComponentIdJoin;
    }
    public static Join getFormComponentIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
        String[] baseColumns = new String[] { "FORM_COMPONENT_ID" };
        String[] refColumns = new String[] { "FORM_COMPONENT_ID" };
        Table baseTable, refTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty() ){ baseTable = new Table(Form_Component.class.getSimpleName(), baseTableAlias); }
        else {baseTable = new Table(Form_Component.class.getSimpleName()); }

        if(refTableAlias != null && !refTableAlias.isEmpty() ){ refTable = new Table(FormField_Workflows.class.getSimpleName(), refTableAlias); }
        else {refTable = new Table(FormField_Workflows.class.getSimpleName()); }
        Join formComponentIdJoin = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
        return formComponentIdJoin;
    }
    /**
     * Reversed aliased form: this table is the base and Form_Component is the referenced table,
     * each aliased only when its alias is non-empty.
     */
    public static Join getReversedFormComponentIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
        String[] baseColumns = new String[] { "FORM_COMPONENT_ID" };
        String[] refColumns = new String[] { "FORM_COMPONENT_ID" };
        Table baseTable, refTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty() ){ baseTable = new Table(FormField_Workflows.class.getSimpleName(), baseTableAlias); }
        else {baseTable = new Table(FormField_Workflows.class.getSimpleName()); }

        if(refTableAlias != null && !refTableAlias.isEmpty() ){ refTable = new Table(Form_Component.class.getSimpleName(), refTableAlias); }
        else {refTable = new Table(Form_Component.class.getSimpleName()); }
        Join formComponentIdJoin = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
        return formComponentIdJoin;
    }
}
