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
 * Entity bean class representing the table 'View_Component_Action'.
 * <br>Database Table Details<br>
 * <b>Table Name</b> : View_Component_Action <br>
 * <b>Columns</b>
 * <ul>
 * <li>VIEW_ACTION_ID - PRIMARY KEY</li>
 * <li>VIEW_COMPONENT_ID - PRIMARY KEY</li>
 * <li>VIEW_ID - PRIMARY KEY</li>
 * <li>WORKFLOW_ID</li>
 * </ul>
 * <br>Entity bean class stores the data fetched from the result set of table 'View_Component_Action'.
 * <br>Entity class of table 'View_Component_Action' implements the interfaces 
 * com.zoho.creator.entitymodel.Entity and java.io.Externalizable.<br>
 * @see com.zoho.creator.entitymodel.Entity
 */

public class View_Component_Action  implements Entity, Externalizable {
    
    static final long serialVersionUID = -2026200258L;

    /**
     * A value of -1 marks the hash as not yet computed, and each constructor resets it to that
     * marker.
     */
    private int hashCode = -1;
    
    private EntityDataSet parentDataSet;
    
    /**
    * Creates Entity bean object for the entity View_Component_Action
    */
    public View_Component_Action(){
        // The new object has no parent data set, so updateRelations cannot resolve relations on it
        // until setParentDataSet is called.
        super();
        this.hashCode = -1;
    }

    /**
     * Creates Entity bean object for the entity View_Component_Action
     * @param parentDataSet the EntityDataSet instance in which this Entity bean object is added
     */
    public View_Component_Action(EntityDataSet parentDataSet) {
        super();
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Creates Entity bean object for the entity View_Component_Action
     * @param parentDataSet the EntityDataSet instance in which this Entity bean object is added
     * @param viewComponentAction the Entity bean object of table View_Component_Action
     */
    public View_Component_Action(EntityDataSet parentDataSet, View_Component_Action viewComponentAction) {
        // Only the four column values are copied. The relation beans stay null in the copy, and
        // the hash is reset so it is recomputed from the copied ids.
        super();
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.viewActionId = viewComponentAction.getViewActionId();
        this.viewComponentId = viewComponentAction.getViewComponentId();
        this.viewId = viewComponentAction.getViewId();
        this.workflowId = viewComponentAction.getWorkflowId();
    }
    
    /**
     * Creates a copy of Entity bean object of table View_Component_Action.
     * 
     * @param parentDataSet the EntityDataSet instance in which the new Entity object will be added
     * @return a copy of the Entity bean
     * @see com.zoho.creator.entitymodel.Entity#getCopy(EntityDataSet)
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new View_Component_Action(parentDataSet, this);
    }

    /**
     * Static class to define the entity key for View_Component_Action table.
     * @see com.zoho.creator.entitymodel.Entity.EntityKey
     */
    public static class ViewComponentActionEntityKey implements Entity.EntityKey{
        
        /**
         * All key fields are final, so the hash is computed once in the constructor and never goes
         * stale.
         */
        private final int hashcode;
        private final long viewId;
        private final long viewComponentId;
        private final long viewActionId;
      

        /**
         * Creates primary key for table View_Component_Action with primary key columns
         * @param pkColArray the array of primary key column values
         */
        protected ViewComponentActionEntityKey(Object... pkColArray){
            if(pkColArray.length != 3)
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            // The positions follow pkColumns: 0 is VIEW_ID, 1 is VIEW_COMPONENT_ID and 2 is
            // VIEW_ACTION_ID. An element that is not a Long throws ClassCastException, and a null
            // element throws NullPointerException on unboxing.
            viewId = ((Long)pkColArray[0]).longValue();
            viewComponentId = ((Long)pkColArray[1]).longValue();
            viewActionId = ((Long)pkColArray[2]).longValue();
            
                 
            // The sum starts at -1 and adds Long.hashCode of each key column, which folds the
            // upper 32 bits into the lower ones. For ids 1, 2 and 3 the hash is -1 + 1 + 2 + 3 =
            // 5, matching the entity's own hashCode for the same ids.
            int hashValue = -1;
            hashValue += Long.hashCode(viewId);
            hashValue += Long.hashCode(viewComponentId);
            hashValue += Long.hashCode(viewActionId);
                 
            hashcode = hashValue;
        }
                    
        /**
         * Creates primary key for table View_Component_Action with the values of its primary key columns.
         * @param viewId value of VIEW_ID
         * @param viewComponentId value of VIEW_COMPONENT_ID
         * @param viewActionId value of VIEW_ACTION_ID
         */
        public ViewComponentActionEntityKey(long viewId, long viewComponentId, long viewActionId){
            this.viewId = viewId;
            this.viewComponentId = viewComponentId;
            this.viewActionId = viewActionId;
                     		 
            // This is the same sum as in the varargs constructor, so both ways of building a key
            // give equal hashes for equal ids.
            int hashValue = -1;
            hashValue += Long.hashCode(viewId);
            hashValue += Long.hashCode(viewComponentId);
            hashValue += Long.hashCode(viewActionId);
                 
            hashcode = hashValue;
        }
                
        /**
         * Returns true if the primary key passed represents the same row of View_Component_Action table.
         * @param object primary key representing View_Component_Action row
         * @return true if the primary key passed represents the same row of View_Component_Action table, else false
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (this == object)
                return true;
            if (!(object instanceof ViewComponentActionEntityKey))
                return false;
            
            ViewComponentActionEntityKey passedEntityKey = (ViewComponentActionEntityKey) object;
            // The key fields are primitive longs, so they are compared with == rather than equals.
            if(!(this.viewId == passedEntityKey.viewId)){
                return false;
            }
            if(!(this.viewComponentId == passedEntityKey.viewComponentId)){
                return false;
            }
            if(!(this.viewActionId == passedEntityKey.viewActionId)){
                return false;
            }
            
            return true;
        }
    
        /**
         * Returns the hashcode of the primary key.<br>
         * Hashcode is calculated using hashcodes of primary key columns(in their data types) of view_component_action table.
         * @return hashcode of the primary key
         * @see java.lang.Object#hashCode()
         */
        public int hashCode() {return hashcode;}
        
        /**
         * Returns the string representation of this primary key.
         * @return the string representation of this primary key
         * @see java.lang.Object#toString()
         */
        public String toString() {
            // For viewId 1, viewComponentId 2 and viewActionId 3 this produces "[1,2,3]", in key
            // order.
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(viewId);
            sb.append(comma);
            sb.append(viewComponentId);
            sb.append(comma);
            sb.append(viewActionId);
            
            sb.append(rightBrace);
            return sb.toString();
        }
    }


    /**
     * Returns the name of the table
     * @return the name of the table
     */
    public String getTableNameInDataBase() { return "View_Component_Action";}

    /**
     * Returns the parent EntityDataSet instance in which this entity is added
     * @return the parent EntityDataSet instance
     */
    public EntityDataSet getParentDataSet(){
       return parentDataSet; 
    }
        
    /**
     * Sets the EntityDataSet instance in which this Entity bean object is added.
     * @param parentDataSet the EntityDataSet instance
     * @see com.zoho.creator.entitymodel.Entity#setParentDataSet(EntityDataSet)
     */
    public void setParentDataSet(EntityDataSet parentDataSet){
       this.parentDataSet = parentDataSet; 
    }
    

    /**
     * Returns the primary key of the View_Component_Action table.<br>
     * The primary key columns are
     * View_Component_Action.VIEW_ID<br> 
     * View_Component_Action.VIEW_COMPONENT_ID<br> 
     * View_Component_Action.VIEW_ACTION_ID<br> 
     * @return primary key of the View_Component_Action row 
     */
    public EntityKey getPrimaryKey(){
        // The values must stay in the order viewId, viewComponentId, viewActionId, because the
        // varargs key constructor reads them by position. All three fields must be set, since a
        // null one fails when it is unboxed with longValue().
        Object pkValues[] = {
                
                         this.viewId,
                        
                         this.viewComponentId,
                        
                         this.viewActionId
                        };
        return new ViewComponentActionEntityKey(pkValues);
    }

    /**
     * Returns a Row of the table View_Component_Action with values of primary key columns set in the View_Component_Action row.<br>
     * The primary key columns are
     * <br>View_Component_Action.VIEW_ID<br>
     * View_Component_Action.VIEW_COMPONENT_ID<br>
     * View_Component_Action.VIEW_ACTION_ID<br>
     * @return a Row of the table View_Component_Action with the primary key values set
     */
    public Row getRowWithPK(){
        // The column names here must match pkColumns and the table name must match
        // getTableNameInDataBase.
        Row row = new Row("View_Component_Action");
        row.set("VIEW_ID", this.viewId);
        row.set("VIEW_COMPONENT_ID", this.viewComponentId);
        row.set("VIEW_ACTION_ID", this.viewActionId);
        
        return row;
    }
        
    /**
     * Returns a Criteria in terms of primary keys of the table View_Component_Action.<br>
     * The primary key columns are
     * <br>VIEW_ID <br>
     * VIEW_COMPONENT_ID <br>
     * VIEW_ACTION_ID <br>
     * @return an Criteria object for fetching Row of View_Component_Action table with these primary key value.
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[3];
        
        Column VIEW_IDColumn = new Column("View_Component_Action", "VIEW_ID");
        // Each later condition is ANDed onto this one, so the criteria matches only the row that
        // has all three key values.
        pkCriteria = new Criteria(VIEW_IDColumn ,this.viewId,0);
        
        Column VIEW_COMPONENT_IDColumn = new Column("View_Component_Action", "VIEW_COMPONENT_ID");
        pkCriteria = pkCriteria.and(new Criteria(VIEW_COMPONENT_IDColumn ,this.viewComponentId,0));
        
        Column VIEW_ACTION_IDColumn = new Column("View_Component_Action", "VIEW_ACTION_ID");
        pkCriteria = pkCriteria.and(new Criteria(VIEW_ACTION_IDColumn ,this.viewActionId,0));
        
        return pkCriteria;
    }
    
    

    /**
     * The order VIEW_ID, VIEW_COMPONENT_ID, VIEW_ACTION_ID is the positional order used by
     * getPrimaryKey and by the entity key's varargs constructor.
     */
    private static String[] pkColumns = { "VIEW_ID" , "VIEW_COMPONENT_ID" , "VIEW_ACTION_ID" };

    
    
    public static String[] getPKColumnDetails() {
        
        // The internal array itself is returned, so callers must not modify it; a change would
        // alter what isPrimaryKey accepts.
        return pkColumns;
    }

    public static boolean isPrimaryKey(String... columns){
        // Names are matched case-sensitively against pkColumns. Any subset of the key columns
        // returns true, and an empty argument list also returns true.
        for(int i = 0; i < columns.length; i++){
            if(!ArrayUtils.contains(pkColumns, columns[i]))
                return false;
        }
        return true;
    }

    /**
     * Field names are matched case-sensitively. An unknown name returns null, which looks the same
     * as a known field that is null.
     */
    public Object get(String fieldName)
    {
        
        if ( "VIEW_ACTION_ID".equals(fieldName) ){
                return getViewActionId();
        }
        
        if ( "VIEW_COMPONENT_ID".equals(fieldName) ){
                return getViewComponentId();
        }
        
        if ( "VIEW_ID".equals(fieldName) ){
                return getViewId();
        }
        
        if ( "WORKFLOW_ID".equals(fieldName) ){
                return getWorkflowId();
        }
        
        
        return null;
    }

    

    // Field declarations

    private Long viewActionId;
    
    private Long viewComponentId;
    
    private Long viewId;
    
    private Long workflowId;
    

    // Relation attribute declarations
    
    
    private View_Component viewComponentIdBean;
    
    private AppCreator_Views viewIdBean;
    
    private App_Workflows workflowIdBean;
    
    private View_Actions viewActionIdBean;
    

    // Field setter methods

    
    
    /**
     * Sets the value of ViewActionId field
     * <br>the field is mapped to the column(VIEW_ACTION_ID) of table View_Component_Action.
     * @param viewActionId the value of the field viewActionId
     */
    public void setViewActionId(Long viewActionId)
    {
        this.viewActionId = viewActionId;
    }
    
    /**
     * Returns the value of ViewActionId field
     * <br>the field is mapped to the column(VIEW_ACTION_ID) of table View_Component_Action.
     * @return the value of the field viewActionId
     */
    public Long getViewActionId()
    {
        return this.viewActionId;
    }
    
    
    
    
    /**
     * Sets the value of ViewComponentId field
     * <br>the field is mapped to the column(VIEW_COMPONENT_ID) of table View_Component_Action.
     * @param viewComponentId the value of the field viewComponentId
     */
    public void setViewComponentId(Long viewComponentId)
    {
        this.viewComponentId = viewComponentId;
    }
    
    /**
     * Returns the value of ViewComponentId field
     * <br>the field is mapped to the column(VIEW_COMPONENT_ID) of table View_Component_Action.
     * @return the value of the field viewComponentId
     */
    public Long getViewComponentId()
    {
        return this.viewComponentId;
    }
    
    
    
    
    /**
     * Sets the value of ViewId field
     * <br>the field is mapped to the column(VIEW_ID) of table View_Component_Action.
     * @param viewId the value of the field viewId
     */
    public void setViewId(Long viewId)
    {
        this.viewId = viewId;
    }
    
    /**
     * Returns the value of ViewId field
     * <br>the field is mapped to the column(VIEW_ID) of table View_Component_Action.
     * @return the value of the field viewId
     */
    public Long getViewId()
    {
        return this.viewId;
    }
    
    
    
    
    /**
     * Sets the value of WorkflowId field
     * <br>the field is mapped to the column(WORKFLOW_ID) of table View_Component_Action.
     * @param workflowId the value of the field workflowId
     */
    public void setWorkflowId(Long workflowId)
    {
        this.workflowId = workflowId;
    }
    
    /**
     * Returns the value of WorkflowId field
     * <br>the field is mapped to the column(WORKFLOW_ID) entity of table View_Component_Action.
     * @return the value of the field workflowId
     */
    public Long getWorkflowId()
    {
        return this.workflowId;
    }
    
    
    // Relation getter/setter methods
    
    
    public void setViewComponentIdBean(View_Component viewComponentIdBean){
        this.viewComponentIdBean = viewComponentIdBean;
    }

    public View_Component getViewComponentIdBean(){
        return this.viewComponentIdBean;
    }
    
    
    public void setViewIdBean(AppCreator_Views viewIdBean){
        this.viewIdBean = viewIdBean;
    }

    public AppCreator_Views getViewIdBean(){
        return this.viewIdBean;
    }
    
    
    public void setWorkflowIdBean(App_Workflows workflowIdBean){
        this.workflowIdBean = workflowIdBean;
    }

    public App_Workflows getWorkflowIdBean(){
        return this.workflowIdBean;
    }
    
    
    public void setViewActionIdBean(View_Actions viewActionIdBean){
        this.viewActionIdBean = viewActionIdBean;
    }

    public View_Actions getViewActionIdBean(){
        return this.viewActionIdBean;
    }
    

    /**
     * Returns the Predicate of the primary key for table View_Component_Action table
     * @return Predicate of the primary key
     */
    public static Predicate getPKPredicate(Long viewActionId,Long viewComponentId,Long viewId){
        // The parameters arrive as viewActionId, viewComponentId, viewId, but the predicate checks
        // them in key order: viewId, then viewComponentId, then viewActionId. Callers must pass
        // the action id first. The combined predicate is true only when all three match.
        return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId),viewComponentIdEqual(viewComponentId),viewActionIdEqual(viewActionId)}); 
    }
    

    /**
     * Updates the fields of Entity bean View_Component_Action with values of a Row of View_Component_Action table.
     * The mapped fields of View_Component_Action with corresponding column values are 
     * <br>viewActionId <br>
     * viewComponentId <br>
     * viewId <br>
     * workflowId <br>
     * The values of mentioned columns are fetched from passed Row object to set the corresponding values to the fields of View_Component_Action
     * @param row the Row of a View_Component_Action table
     * @throws DataAccessException
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        // A null row is ignored and leaves the fields as they are.
        if(row == null)
            return;
        // Only a Row whose original table name is exactly View_Component_Action is accepted; a row
        // of any other table throws.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
            throw new IllegalArgumentException("Tablenames do not match");
            
        // All four fields are overwritten from the row. A column holding a type other than Long
        // throws ClassCastException.
        setViewActionId(((Long)row.get("VIEW_ACTION_ID")));
        setViewComponentId(((Long)row.get("VIEW_COMPONENT_ID")));
        setViewId(((Long)row.get("VIEW_ID")));
        setWorkflowId(((Long)row.get("WORKFLOW_ID")));
        
    }
    
    /**
     * Updates the fields of Entity bean View_Component_Action with values of an EntityRow of View_Component_Action table.
     * The mapped fields of View_Component_Action with corresponding column indices are 
     * <br>viewActionId (0)<br>
     * viewComponentId (1)<br>
     * viewId (2)<br>
     * workflowId (3)<br>
     * Only the column values present in the passed row are set to the corresponding fields of View_Component_Action
     * @param row the EntityRow of a View_Component_Action table
     * @throws SQLException
     */
    public void update(EntityRow row) throws SQLException{
        if(row != null){
            // The table name must match exactly, just as in update(Row). A null EntityRow is
            // ignored.
            if(!row.getTableName().equals(getTableNameInDataBase()))
                throw new IllegalArgumentException("Table names do not match");
            
            // When every column is present, all four fields are set directly and the per-column
            // checks are skipped.
            if(row.allColumnValuesPresent()){
                // EntityRow indices follow the field declaration order (0 action, 1 component, 2
                // view, 3 workflow), not the primary key order used by pkColumns and
                // getPrimaryKey.
                setViewActionId(((Long)row.get(0)));
                setViewComponentId(((Long)row.get(1)));
                setViewId(((Long)row.get(2)));
                setWorkflowId(((Long)row.get(3)));
                
                return;
            }
        
            
            
                // This is the partial path. Only columns present in the row overwrite fields, and
                // absent ones keep their current values.
                if(row.isColumnValuePresent(0))
                    setViewActionId(((Long)row.get(0)));
            
            
                if(row.isColumnValuePresent(1))
                    setViewComponentId(((Long)row.get(1)));
            
            
                if(row.isColumnValuePresent(2))
                    setViewId(((Long)row.get(2)));
            
            
                if(row.isColumnValuePresent(3))
                    setWorkflowId(((Long)row.get(3)));
            
            
        }
    }

    
    /**
     * Invokes the foreign key relation reverse attributes to update relation between this Entity and other Entity bean.
     */
    public void updateRelations() {
        
        View_Component viewComponentActionFk1Entity = null;
         // A null column means there is no relation to look up, so the bean keeps whatever value
         // it already had. When any id is set, parentDataSet must be non-null.
         if(viewComponentId != null){
            // When VIEW_COMPONENT_ID alone is View_Component's primary key, the row is fetched
            // directly by key. Otherwise a predicate on that column is used to find the match.
            if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID")){
                View_Component.ViewComponentEntityKey key = new View_Component.ViewComponentEntityKey( viewComponentId);
                viewComponentActionFk1Entity = (View_Component)parentDataSet.getEntity("View_Component", key);
            }
            else{
                BeanPredicate viewComponentActionFk1Predicate = View_Component.viewComponentIdEqual( viewComponentId);
                viewComponentActionFk1Entity = (View_Component)parentDataSet.getEntity( viewComponentActionFk1Predicate);
            }
         }
         
         // The relation bean and the relation index are updated only when a matching entity exists
         // in the parent data set. Each of the four relations is resolved independently of the
         // others.
         if(viewComponentActionFk1Entity != null){
            
            this.setViewComponentIdBean(viewComponentActionFk1Entity);
                
            parentDataSet.updateRelationIndex(viewComponentActionFk1Entity, this, "VIEW_COMPONENT_ID");
            
        }
        
        AppCreator_Views viewComponentActionFk2Entity = null;
         // The view relation follows the same rule: it is resolved by key when VIEW_ID is the
         // whole key of AppCreator_Views, and by predicate otherwise.
         if(viewId != null){
            if(AppCreator_Views.isPrimaryKey("VIEW_ID")){
                AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey( viewId);
                viewComponentActionFk2Entity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
            }
            else{
                BeanPredicate viewComponentActionFk2Predicate = AppCreator_Views.viewIdEqual( viewId);
                viewComponentActionFk2Entity = (AppCreator_Views)parentDataSet.getEntity( viewComponentActionFk2Predicate);
            }
         }
         
         if(viewComponentActionFk2Entity != null){
            
            this.setViewIdBean(viewComponentActionFk2Entity);
                
            parentDataSet.updateRelationIndex(viewComponentActionFk2Entity, this, "VIEW_ID");
            
        }
        
        App_Workflows viewComponentActionFk3Entity = null;
         // WORKFLOW_ID is not part of this table's key but is resolved in the same way. A null
         // workflowId leaves workflowIdBean unchanged.
         if(workflowId != null){
            if(App_Workflows.isPrimaryKey("WORKFLOW_ID")){
                App_Workflows.AppWorkflowsEntityKey key = new App_Workflows.AppWorkflowsEntityKey( workflowId);
                viewComponentActionFk3Entity = (App_Workflows)parentDataSet.getEntity("App_Workflows", key);
            }
            else{
                BeanPredicate viewComponentActionFk3Predicate = App_Workflows.workflowIdEqual( workflowId);
                viewComponentActionFk3Entity = (App_Workflows)parentDataSet.getEntity( viewComponentActionFk3Predicate);
            }
         }
         
         if(viewComponentActionFk3Entity != null){
            
            this.setWorkflowIdBean(viewComponentActionFk3Entity);
                
            parentDataSet.updateRelationIndex(viewComponentActionFk3Entity, this, "WORKFLOW_ID");
            
        }
        
        View_Actions viewComponentActionFk4Entity = null;
         // The action relation is resolved by key when VIEW_ACTION_ID is the whole key of
         // View_Actions, and by predicate otherwise.
         if(viewActionId != null){
            if(View_Actions.isPrimaryKey("VIEW_ACTION_ID")){
                View_Actions.ViewActionsEntityKey key = new View_Actions.ViewActionsEntityKey( viewActionId);
                viewComponentActionFk4Entity = (View_Actions)parentDataSet.getEntity("View_Actions", key);
            }
            else{
                BeanPredicate viewComponentActionFk4Predicate = View_Actions.viewActionIdEqual( viewActionId);
                viewComponentActionFk4Entity = (View_Actions)parentDataSet.getEntity( viewComponentActionFk4Predicate);
            }
         }
         
         if(viewComponentActionFk4Entity != null){
            
            this.setViewActionIdBean(viewComponentActionFk4Entity);
                
            parentDataSet.updateRelationIndex(viewComponentActionFk4Entity, this, "VIEW_ACTION_ID");
            
        }
        
        
    }

    
    /**
     * Evaluates the value of a field with given value for the given operation.
     * Operators: 0 equal, 1 not equal, 4 greater than or equal, 5 greater than,
     * 6 less than or equal, 7 less than, 8 in, 9 not in.
     * @param fieldName the fieldName of this Entity bean of which the value has to be evaluated
     * @param fieldValue the value to evaluate with
     * @param operator the flag specifying the operation to be evaluated
     * @return true if the value of field satisfies the operation with the passed value for the operator, else false
     */
    public boolean evaluate(String fieldName, Object fieldValue, int operator){
        if("VIEW_ACTION_ID".equals(fieldName)){
                switch(operator){
                    case 0 :
                        // Equal and not-equal pass the value through without a cast, so a value of
                        // any type can be compared. The range operators cast it to Long and the in
                        // and not-in operators cast it to Collection, and a value of another type
                        // throws ClassCastException.
                        return BeanPredicateUtil.equal(getViewActionId(), fieldValue);	
                    case 1 :
                        return BeanPredicateUtil.notEqual(getViewActionId(), fieldValue);
                    case 4 :
                        return BeanPredicateUtil.greaterThanOrEqual(getViewActionId(), (Long) fieldValue);	
                    case 5 :
                        return BeanPredicateUtil.greaterThan(getViewActionId(), (Long) fieldValue);	
                    case 6 :
                        return BeanPredicateUtil.lessThanOrEqual(getViewActionId(), (Long) fieldValue);	
                    case 7 :
                        return BeanPredicateUtil.lessThan(getViewActionId(), (Long) fieldValue);	
                    case 8 :
                        return BeanPredicateUtil.in(getViewActionId(), (Collection) fieldValue);	
                    case 9 :
                        return BeanPredicateUtil.notIn(getViewActionId(), (Collection) fieldValue);
                }
        }
        if("VIEW_COMPONENT_ID".equals(fieldName)){
                switch(operator){
                    case 0 :
                        return BeanPredicateUtil.equal(getViewComponentId(), fieldValue);	
                    case 1 :
                        return BeanPredicateUtil.notEqual(getViewComponentId(), fieldValue);
                    case 4 :
                        return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(), (Long) fieldValue);	
                    case 5 :
                        return BeanPredicateUtil.greaterThan(getViewComponentId(), (Long) fieldValue);	
                    case 6 :
                        return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(), (Long) fieldValue);	
                    case 7 :
                        return BeanPredicateUtil.lessThan(getViewComponentId(), (Long) fieldValue);	
                    case 8 :
                        return BeanPredicateUtil.in(getViewComponentId(), (Collection) fieldValue);	
                    case 9 :
                        return BeanPredicateUtil.notIn(getViewComponentId(), (Collection) fieldValue);
                }
        }
        if("VIEW_ID".equals(fieldName)){
                switch(operator){
                    case 0 :
                        return BeanPredicateUtil.equal(getViewId(), fieldValue);	
                    case 1 :
                        return BeanPredicateUtil.notEqual(getViewId(), fieldValue);
                    case 4 :
                        return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long) fieldValue);	
                    case 5 :
                        return BeanPredicateUtil.greaterThan(getViewId(), (Long) fieldValue);	
                    case 6 :
                        return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long) fieldValue);	
                    case 7 :
                        return BeanPredicateUtil.lessThan(getViewId(), (Long) fieldValue);	
                    case 8 :
                        return BeanPredicateUtil.in(getViewId(), (Collection) fieldValue);	
                    case 9 :
                        return BeanPredicateUtil.notIn(getViewId(), (Collection) fieldValue);
                }
        }
        if("WORKFLOW_ID".equals(fieldName)){
                switch(operator){
                    case 0 :
                        return BeanPredicateUtil.equal(getWorkflowId(), fieldValue);	
                    case 1 :
                        return BeanPredicateUtil.notEqual(getWorkflowId(), fieldValue);
                    case 4 :
                        return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long) fieldValue);	
                    case 5 :
                        return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long) fieldValue);	
                    case 6 :
                        return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long) fieldValue);	
                    case 7 :
                        return BeanPredicateUtil.lessThan(getWorkflowId(), (Long) fieldValue);	
                    case 8 :
                        return BeanPredicateUtil.in(getWorkflowId(), (Collection) fieldValue);	
                    case 9 :
                        return BeanPredicateUtil.notIn(getWorkflowId(), (Collection) fieldValue);
                }
        }
        
        // Reached for an unknown field name and for any operator code without a case, including 2
        // and 3. All of these evaluate to false.
        return false;
    }
    
    /**
     * Returns true if this is same as the passed object
     * @param object
     * @return true if this is same as the passed object
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object)
            return true;
        if (!(object instanceof View_Component_Action))
            return false;
        
        // Only the three primary key columns are compared; workflowId plays no part, which keeps
        // equals consistent with hashCode. Two null values count as equal, while null against a
        // value does not.
        View_Component_Action passedView_Component_Action = (View_Component_Action) object;
        boolean isPassedViewIdNull = (passedView_Component_Action.getViewId() == null);
        boolean isThisViewIdNull = (this.viewId == null);
        if((!isPassedViewIdNull) && (!isThisViewIdNull)){
           if(!passedView_Component_Action.getViewId().equals(this.viewId)){
               return false;
           }
        }else if(!(isPassedViewIdNull == isThisViewIdNull))  {
        	return false;
        }
        boolean isPassedViewComponentIdNull = (passedView_Component_Action.getViewComponentId() == null);
        boolean isThisViewComponentIdNull = (this.viewComponentId == null);
        if((!isPassedViewComponentIdNull) && (!isThisViewComponentIdNull)){
           if(!passedView_Component_Action.getViewComponentId().equals(this.viewComponentId)){
               return false;
           }
        }else if(!(isPassedViewComponentIdNull == isThisViewComponentIdNull))  {
        	return false;
        }
        boolean isPassedViewActionIdNull = (passedView_Component_Action.getViewActionId() == null);
        boolean isThisViewActionIdNull = (this.viewActionId == null);
        if((!isPassedViewActionIdNull) && (!isThisViewActionIdNull)){
           if(!passedView_Component_Action.getViewActionId().equals(this.viewActionId)){
               return false;
           }
        }else if(!(isPassedViewActionIdNull == isThisViewActionIdNull))  {
        	return false;
        }
        
        return true;
    }
    
    /**
     * Returns the hashcode of this object<br>
     * Hashcode is calculated with primary key columns of table
     * @return hashcode of the object
     * @see java.lang.Object#hashCode()
     */
    public int hashCode(){
        // A value of -1 means the hash has not been computed yet. The sum starts from that -1 and
        // adds the hashes of the non-null key columns only; workflowId is ignored, as in equals.
        // With viewId 1, viewComponentId 2 and viewActionId 3 the result is -1 + 1 + 2 + 3 = 5,
        // the same value the entity key gives for those ids.
        if(this.hashCode == -1){
			
			if(viewId != null)
			this.hashCode += viewId.hashCode();
			
			if(viewComponentId != null)
			this.hashCode += viewComponentId.hashCode();
			
			if(viewActionId != null)
			this.hashCode += viewActionId.hashCode();
			
		}
		return this.hashCode;
    }
    
    /**
     * Returns a string representation of the View_Component_Action object.
     * @return a string representation of the View_Component_Action object.
     * @see java.lang.Object#toString()
     */
    public String toString(){
        // Fields appear in declaration order, and a null field prints as null, for example
        // View_Component_Action={VIEW_ACTION_ID=3,VIEW_COMPONENT_ID=2,VIEW_ID=1,WORKFLOW_ID=null}.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        
        sb.append("VIEW_ACTION_ID");
        sb.append(equal);
        sb.append(getViewActionId());
        sb.append(comma);
        
        sb.append("VIEW_COMPONENT_ID");
        sb.append(equal);
        sb.append(getViewComponentId());
        sb.append(comma);
        
        sb.append("VIEW_ID");
        sb.append(equal);
        sb.append(getViewId());
        sb.append(comma);
        
        sb.append("WORKFLOW_ID");
        sb.append(equal);
        sb.append(getWorkflowId());
        
        
        sb.append("}");
        return sb.toString();
    }
    
    // Each field is written as 'p' for null, or 's' followed by its value
    public void writeExternal(ObjectOutput out) throws IOException{
        // Each field is written in the order action, component, view, workflow, and readExternal
        // must read them in exactly this order. A value follows only an 's' byte.
        if(viewActionId == null){
           out.writeByte('p');
        }
        else{
           out.writeByte('s');
           out.writeLong(viewActionId);
        }
        
        if(viewComponentId == null){
           out.writeByte('p');
        }
        else{
           out.writeByte('s');
           out.writeLong(viewComponentId);
        }
        
        if(viewId == null){
           out.writeByte('p');
        }
        else{
           out.writeByte('s');
           out.writeLong(viewId);
        }
        
        if(workflowId == null){
           out.writeByte('p');
        }
        else{
           out.writeByte('s');
           out.writeLong(workflowId);
        }
        
        
    }
    
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
        // Any byte other than 'p' is taken to mean that a long follows. A field read as 'p' is
        // left untouched, so it stays at its constructor default of null.
        byte endMarker = 'p';
        
        if(in.readByte() != endMarker){
           viewActionId = in.readLong();
        }
        
        if(in.readByte() != endMarker){
           viewComponentId = in.readLong();
        }
        
        if(in.readByte() != endMarker){
           viewId = in.readLong();
        }
        
        if(in.readByte() != endMarker){
           workflowId = in.readLong();
        }
        
        
    }
    

    
    /**
     * Returns a BeanPredicate on the field viewActionId of the entity object.
     *
     * @return BeanPredicate  with field name is VIEW_ACTION_ID, field value is viewActionId and comparator is equal
     */
    public static BeanPredicate viewActionIdEqual(Long viewActionId){
        
        // The trailing code selects the comparison that evaluate applies: 0 equal, 1 not equal, 4
        // to 7 the range tests, and 8 and 9 in and not in.
        return new BeanPredicate("View_Component_Action", "VIEW_ACTION_ID", viewActionId, 0);
    }
    
    /**
     * Returns a BeanPredicate on the field viewActionId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_ACTION_ID, field value is viewActionId and comparator is greater than or equal
     */
    public static BeanPredicate viewActionIdGreaterThanOrEqual(Long viewActionId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ACTION_ID", viewActionId, 4);
    }
    
    /**
     * Returns a BeanPredicate on the field viewActionId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_ACTION_ID, field value is viewActionId and comparator is greater than
     */
    public static BeanPredicate viewActionIdGreaterThan(Long viewActionId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ACTION_ID", viewActionId, 5);
    }
    
    /**
     * Returns a BeanPredicate on the field viewActionId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_ACTION_ID, field value is viewActionId and comparator is in
     */
    public static BeanPredicate viewActionIdIn(List<Long> viewActionId){
        
        // For the in and not-in codes the value is a list, which evaluate casts to Collection.
        return new BeanPredicate("View_Component_Action", "VIEW_ACTION_ID", viewActionId, 8);
    }
    
    /**
     * Returns a BeanPredicate on the field viewActionId of entity object.
     *
     * @return BeanPredicate with  field name is VIEW_ACTION_ID, field value is viewActionId and comparator is less than or equal
     */
    public static BeanPredicate viewActionIdLessThanOrEqual(Long viewActionId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ACTION_ID", viewActionId, 6);
    }
    
    /**
     * Returns a BeanPredicate on the field viewActionId of entity object.
     *
     * @return BeanPredicate with field name is VIEW_ACTION_ID, field value is viewActionId and comparator is less than
     */
    public static BeanPredicate viewActionIdLessThan(Long viewActionId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ACTION_ID", viewActionId, 7);
    }
    
    /**
     * Returns is a BeanPredicate on the field viewActionId of entity object.
     *
     * @return BeanPredicate  is a field name is VIEW_ACTION_ID, field value  is viewActionId and comparator is not equal
     */
    
    public static BeanPredicate viewActionIdNotEqual(Long viewActionId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ACTION_ID", viewActionId, 1);
    }
    
    /**
     * Returns a notIn BeanPredicate on the field viewActionId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_ACTION_ID, field value is viewActionId and comparator is not in
     */
    public static BeanPredicate viewActionIdNotIn(List<Long> viewActionId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ACTION_ID", viewActionId, 9);
    }
    
    /**
     * Returns a BeanPredicate on the field viewComponentId of the entity object.
     *
     * @return BeanPredicate  with field name is VIEW_COMPONENT_ID, field value is viewComponentId and comparator is equal
     */
    public static BeanPredicate viewComponentIdEqual(Long viewComponentId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_COMPONENT_ID", viewComponentId, 0);
    }
    
    /**
     * Returns a BeanPredicate on the field viewComponentId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_COMPONENT_ID, field value is viewComponentId and comparator is greater than or equal
     */
    public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_COMPONENT_ID", viewComponentId, 4);
    }
    
    /**
     * Returns a BeanPredicate on the field viewComponentId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_COMPONENT_ID, field value is viewComponentId and comparator is greater than
     */
    public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_COMPONENT_ID", viewComponentId, 5);
    }
    
    /**
     * Returns a BeanPredicate on the field viewComponentId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_COMPONENT_ID, field value is viewComponentId and comparator is in
     */
    public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_COMPONENT_ID", viewComponentId, 8);
    }
    
    /**
     * Returns a BeanPredicate on the field viewComponentId of entity object.
     *
     * @return BeanPredicate with  field name is VIEW_COMPONENT_ID, field value is viewComponentId and comparator is less than or equal
     */
    public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_COMPONENT_ID", viewComponentId, 6);
    }
    
    /**
     * Returns a BeanPredicate on the field viewComponentId of entity object.
     *
     * @return BeanPredicate with field name is VIEW_COMPONENT_ID, field value is viewComponentId and comparator is less than
     */
    public static BeanPredicate viewComponentIdLessThan(Long viewComponentId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_COMPONENT_ID", viewComponentId, 7);
    }
    
    /**
     * Returns is a BeanPredicate on the field viewComponentId of entity object.
     *
     * @return BeanPredicate  is a field name is VIEW_COMPONENT_ID, field value  is viewComponentId and comparator is not equal
     */
    
    public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_COMPONENT_ID", viewComponentId, 1);
    }
    
    /**
     * Returns a notIn BeanPredicate on the field viewComponentId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_COMPONENT_ID, field value is viewComponentId and comparator is not in
     */
    public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_COMPONENT_ID", viewComponentId, 9);
    }
    
    /**
     * Returns a BeanPredicate on the field viewId of the entity object.
     *
     * @return BeanPredicate  with field name is VIEW_ID, field value is viewId and comparator is equal
     */
    public static BeanPredicate viewIdEqual(Long viewId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ID", viewId, 0);
    }
    
    /**
     * Returns a BeanPredicate on the field viewId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_ID, field value is viewId and comparator is greater than or equal
     */
    public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ID", viewId, 4);
    }
    
    /**
     * Returns a BeanPredicate on the field viewId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_ID, field value is viewId and comparator is greater than
     */
    public static BeanPredicate viewIdGreaterThan(Long viewId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ID", viewId, 5);
    }
    
    /**
     * Returns a BeanPredicate on the field viewId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_ID, field value is viewId and comparator is in
     */
    public static BeanPredicate viewIdIn(List<Long> viewId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ID", viewId, 8);
    }
    
    /**
     * Returns a BeanPredicate on the field viewId of entity object.
     *
     * @return BeanPredicate with  field name is VIEW_ID, field value is viewId and comparator is less than or equal
     */
    public static BeanPredicate viewIdLessThanOrEqual(Long viewId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ID", viewId, 6);
    }
    
    /**
     * Returns a BeanPredicate on the field viewId of entity object.
     *
     * @return BeanPredicate with field name is VIEW_ID, field value is viewId and comparator is less than
     */
    public static BeanPredicate viewIdLessThan(Long viewId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ID", viewId, 7);
    }
    
    /**
     * Returns is a BeanPredicate on the field viewId of entity object.
     *
     * @return BeanPredicate  is a field name is VIEW_ID, field value  is viewId and comparator is not equal
     */
    
    public static BeanPredicate viewIdNotEqual(Long viewId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ID", viewId, 1);
    }
    
    /**
     * Returns a notIn BeanPredicate on the field viewId of entity object.
     *
     * @return BeanPredicate  with field name is VIEW_ID, field value is viewId and comparator is not in
     */
    public static BeanPredicate viewIdNotIn(List<Long> viewId){
        
        return new BeanPredicate("View_Component_Action", "VIEW_ID", viewId, 9);
    }
    
    /**
     * Returns a BeanPredicate on the field workflowId of the entity object.
     *
     * @return BeanPredicate  with field name is WORKFLOW_ID, field value is workflowId and comparator is equal
     */
    public static BeanPredicate workflowIdEqual(Long workflowId){
        
        return new BeanPredicate("View_Component_Action", "WORKFLOW_ID", workflowId, 0);
    }
    
    /**
     * Returns a BeanPredicate on the field workflowId of entity object.
     *
     * @return BeanPredicate  with field name is WORKFLOW_ID, field value is workflowId and comparator is greater than or equal
     */
    public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId){
        
        return new BeanPredicate("View_Component_Action", "WORKFLOW_ID", workflowId, 4);
    }
    
    /**
     * Returns a BeanPredicate on the field workflowId of entity object.
     *
     * @return BeanPredicate  with field name is WORKFLOW_ID, field value is workflowId and comparator is greater than
     */
    public static BeanPredicate workflowIdGreaterThan(Long workflowId){
        
        return new BeanPredicate("View_Component_Action", "WORKFLOW_ID", workflowId, 5);
    }
    
    /**
     * Returns a BeanPredicate on the field workflowId of entity object.
     *
     * @return BeanPredicate  with field name is WORKFLOW_ID, field value is workflowId and comparator is in
     */
    public static BeanPredicate workflowIdIn(List<Long> workflowId){
        
        return new BeanPredicate("View_Component_Action", "WORKFLOW_ID", workflowId, 8);
    }
    
    /**
     * Returns a BeanPredicate on the field workflowId of entity object.
     *
     * @return BeanPredicate with  field name is WORKFLOW_ID, field value is workflowId and comparator is less than or equal
     */
    public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId){
        
        return new BeanPredicate("View_Component_Action", "WORKFLOW_ID", workflowId, 6);
    }
    
    /**
     * Returns a BeanPredicate on the field workflowId of entity object.
     *
     * @return BeanPredicate with field name is WORKFLOW_ID, field value is workflowId and comparator is less than
     */
    public static BeanPredicate workflowIdLessThan(Long workflowId){
        
        return new BeanPredicate("View_Component_Action", "WORKFLOW_ID", workflowId, 7);
    }
    
    /**
     * Returns is a BeanPredicate on the field workflowId of entity object.
     *
     * @return BeanPredicate  is a field name is WORKFLOW_ID, field value  is workflowId and comparator is not equal
     */
    
    public static BeanPredicate workflowIdNotEqual(Long workflowId){
        
        return new BeanPredicate("View_Component_Action", "WORKFLOW_ID", workflowId, 1);
    }
    
    /**
     * Returns a notIn BeanPredicate on the field workflowId of entity object.
     *
     * @return BeanPredicate  with field name is WORKFLOW_ID, field value is workflowId and comparator is not in
     */
    public static BeanPredicate workflowIdNotIn(List<Long> workflowId){
        
        return new BeanPredicate("View_Component_Action", "WORKFLOW_ID", workflowId, 9);
    }
    
    
    /**
    * Returns join of View_Component_Action for fetching relation data of View_Component
    * @return Join object relating View_Component and View_Component_Action
    * @see com.adventnet.ds.query.Join
    */
    public static Join getViewComponentIdJoin(int joinType){
    	String[] baseColumns = {"VIEW_COMPONENT_ID"};
   		String[] refColumns = {"VIEW_COMPONENT_ID"};
		// View_Component is the base table and this table is the referencing table; both are
		// joined on VIEW_COMPONENT_ID. The joinType is passed through unchanged.
		return new Join("View_Component", "View_Component_Action", baseColumns, refColumns,joinType);
    }
    
    /**
    * Returns reversed join of View_Component_Action for fetching relation data of View_Component_Action
    * @return Join object relating View_Component_Action and View_Component
    * @see com.adventnet.ds.query.Join
    */
    public static Join getReversedViewComponentIdJoin(int joinType){
    	String[] refColumns = {"VIEW_COMPONENT_ID"};
   		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		// The reversed join makes this table the base side and View_Component the referenced side.
		return new Join("View_Component_Action", "View_Component", baseColumns, refColumns,joinType);
    }
    
    /**
    * Returns join of View_Component_Action for fetching relation data of View_Component with respect to an aliases.
    * @param baseTableAlias the alias to be given to the Table View_Component.
    * @param refTableAlias the alias to be given to the Table View_Component_Action.
    * @return Join object relating View_Component and View_Component_Action with specified table aliases
    * @see com.adventnet.ds.query.Join
    */
    public static Join getViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    	String[] baseColumns = {"VIEW_COMPONENT_ID"};
   		String[] refColumns = {"VIEW_COMPONENT_ID"};
		
		// A null or empty alias falls back to the unaliased table name.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("View_Component", baseTableAlias):new Table("View_Component");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("View_Component_Action", refTableAlias):new Table("View_Component_Action");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    /**
    * Returns reversed join of View_Component_Action for fetching relation data Of View_Component_Action with respect to an aliases.
    * @param baseTableAlias the alias to be given to the Table View_Component_Action.
    * @param refTableAlias the alias to be given to the Table View_Component.
    * @return Join object relating View_Component_Action and View_Component with specified table aliases
    * @see com.adventnet.ds.query.Join
    */
    public static Join getReversedViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    	String[] refColumns = {"VIEW_COMPONENT_ID"};
   		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		
		// In the reversed form the ref alias names View_Component and the base alias names this
		// table.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("View_Component", refTableAlias):new Table("View_Component");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("View_Component_Action", baseTableAlias):new Table("View_Component_Action");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    
    /**
    * Returns join of View_Component_Action for fetching relation data of AppCreator_Views
    * @return Join object relating AppCreator_Views and View_Component_Action
    * @see com.adventnet.ds.query.Join
    */
    public static Join getViewIdJoin(int joinType){
    	String[] baseColumns = {"VIEW_ID"};
   		String[] refColumns = {"VIEW_ID"};
		// AppCreator_Views is the base table and this table is the referencing table, joined on
		// VIEW_ID.
		return new Join("AppCreator_Views", "View_Component_Action", baseColumns, refColumns,joinType);
    }
    
    /**
    * Returns reversed join of View_Component_Action for fetching relation data of View_Component_Action
    * @return Join object relating View_Component_Action and AppCreator_Views
    * @see com.adventnet.ds.query.Join
    */
    public static Join getReversedViewIdJoin(int joinType){
    	String[] refColumns = {"VIEW_ID"};
   		String[] baseColumns = {"VIEW_ID"};
		return new Join("View_Component_Action", "AppCreator_Views", baseColumns, refColumns,joinType);
    }
    
    /**
    * Returns join of View_Component_Action for fetching relation data of AppCreator_Views with respect to an aliases.
    * @param baseTableAlias the alias to be given to the Table AppCreator_Views.
    * @param refTableAlias the alias to be given to the Table View_Component_Action.
    * @return Join object relating AppCreator_Views and View_Component_Action with specified table aliases
    * @see com.adventnet.ds.query.Join
    */
    public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    	String[] baseColumns = {"VIEW_ID"};
   		String[] refColumns = {"VIEW_ID"};
		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("AppCreator_Views", baseTableAlias):new Table("AppCreator_Views");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("View_Component_Action", refTableAlias):new Table("View_Component_Action");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    /**
    * Returns reversed join of View_Component_Action for fetching relation data Of View_Component_Action with respect to an aliases.
    * @param baseTableAlias the alias to be given to the Table View_Component_Action.
    * @param refTableAlias the alias to be given to the Table AppCreator_Views.
    * @return Join object relating View_Component_Action and AppCreator_Views with specified table aliases
    * @see com.adventnet.ds.query.Join
    */
    public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    	String[] refColumns = {"VIEW_ID"};
   		String[] baseColumns = {"VIEW_ID"};
		
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("AppCreator_Views", refTableAlias):new Table("AppCreator_Views");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("View_Component_Action", baseTableAlias):new Table("View_Component_Action");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    
    /**
    * Returns join of View_Component_Action for fetching relation data of App_Workflows
    * @return Join object relating App_Workflows and View_Component_Action
    * @see com.adventnet.ds.query.Join
    */
    public static Join getWorkflowIdJoin(int joinType){
    	String[] baseColumns = {"WORKFLOW_ID"};
   		String[] refColumns = {"WORKFLOW_ID"};
		// App_Workflows is the base table and this table is the referencing table, joined on
		// WORKFLOW_ID.
		return new Join("App_Workflows", "View_Component_Action", baseColumns, refColumns,joinType);
    }
    
    /**
    * Returns reversed join of View_Component_Action for fetching relation data of View_Component_Action
    * @return Join object relating View_Component_Action and App_Workflows
    * @see com.adventnet.ds.query.Join
    */
    public static Join getReversedWorkflowIdJoin(int joinType){
    	String[] refColumns = {"WORKFLOW_ID"};
   		String[] baseColumns = {"WORKFLOW_ID"};
		return new Join("View_Component_Action", "App_Workflows", baseColumns, refColumns,joinType);
    }
    
    /**
    * Returns join of View_Component_Action for fetching relation data of App_Workflows with respect to an aliases.
    * @param baseTableAlias the alias to be given to the Table App_Workflows.
    * @param refTableAlias the alias to be given to the Table View_Component_Action.
    * @return Join object relating App_Workflows and View_Component_Action with specified table aliases
    * @see com.adventnet.ds.query.Join
    */
    public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    	String[] baseColumns = {"WORKFLOW_ID"};
   		String[] refColumns = {"WORKFLOW_ID"};
		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("App_Workflows", baseTableAlias):new Table("App_Workflows");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("View_Component_Action", refTableAlias):new Table("View_Component_Action");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    /**
    * Returns reversed join of View_Component_Action for fetching relation data Of View_Component_Action with respect to an aliases.
    * @param baseTableAlias the alias to be given to the Table View_Component_Action.
    * @param refTableAlias the alias to be given to the Table App_Workflows.
    * @return Join object relating View_Component_Action and App_Workflows with specified table aliases
    * @see com.adventnet.ds.query.Join
    */
    public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    	String[] refColumns = {"WORKFLOW_ID"};
   		String[] baseColumns = {"WORKFLOW_ID"};
		
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("App_Workflows", refTableAlias):new Table("App_Workflows");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("View_Component_Action", baseTableAlias):new Table("View_Component_Action");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    
    /**
    * Returns join of View_Component_Action for fetching relation data of View_Actions
    * @return Join object relating View_Actions and View_Component_Action
    * @see com.adventnet.ds.query.Join
    */
    public static Join getViewActionIdJoin(int joinType){
    	String[] baseColumns = {"VIEW_ACTION_ID"};
   		String[] refColumns = {"VIEW_ACTION_ID"};
		// View_Actions is the base table and this table is the referencing table, joined on
		// VIEW_ACTION_ID.
		return new Join("View_Actions", "View_Component_Action", baseColumns, refColumns,joinType);
    }
    
    /**
    * Returns reversed join of View_Component_Action for fetching relation data of View_Component_Action
    * @return Join object relating View_Component_Action and View_Actions
    * @see com.adventnet.ds.query.Join
    */
    public static Join getReversedViewActionIdJoin(int joinType){
    	String[] refColumns = {"VIEW_ACTION_ID"};
   		String[] baseColumns = {"VIEW_ACTION_ID"};
		return new Join("View_Component_Action", "View_Actions", baseColumns, refColumns,joinType);
    }
    
    /**
    * Returns join of View_Component_Action for fetching relation data of View_Actions with respect to an aliases.
    * @param baseTableAlias the alias to be given to the Table View_Actions.
    * @param refTableAlias the alias to be given to the Table View_Component_Action.
    * @return Join object relating View_Actions and View_Component_Action with specified table aliases
    * @see com.adventnet.ds.query.Join
    */
    public static Join getViewActionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    	String[] baseColumns = {"VIEW_ACTION_ID"};
   		String[] refColumns = {"VIEW_ACTION_ID"};
		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("View_Actions", baseTableAlias):new Table("View_Actions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("View_Component_Action", refTableAlias):new Table("View_Component_Action");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    /**
    * Returns reversed join of View_Component_Action for fetching relation data Of View_Component_Action with respect to an aliases.
    * @param baseTableAlias the alias to be given to the Table View_Component_Action.
    * @param refTableAlias the alias to be given to the Table View_Actions.
    * @return Join object relating View_Component_Action and View_Actions with specified table aliases
    * @see com.adventnet.ds.query.Join
    */
    public static Join getReversedViewActionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    	String[] refColumns = {"VIEW_ACTION_ID"};
   		String[] baseColumns = {"VIEW_ACTION_ID"};
		
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("View_Actions", refTableAlias):new Table("View_Actions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("View_Component_Action", baseTableAlias):new Table("View_Component_Action");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

}
