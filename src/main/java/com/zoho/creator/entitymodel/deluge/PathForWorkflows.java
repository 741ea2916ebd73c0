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
import com.zoho.creator.entitymodel.workengine.Fk_Paths;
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

public class PathForWorkflows implements Entity, Externalizable {
    static final long serialVersionUID = -1072556281L;
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs this public no-argument constructor to build an instance before
     * readExternal runs. The parent data set stays null until setParentDataSet is called, and
     * updateRelations reads it.
     */
    public  PathForWorkflows() {
        hashCode = -1;
    }

    public  PathForWorkflows(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * The copy constructor.
     * @param parentDataSet The parent data set.
     * @param pathforworkflows The path for workflows bean of which values are copied to this object.
     */
    public  PathForWorkflows(EntityDataSet parentDataSet, PathForWorkflows pathforworkflows) {
        // Only the three column values are copied. The related beans are not carried over, and the
        // cached hash starts again at -1, so the copy works out its own.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.id = pathforworkflows.getId(); 
        this.workflowTemplateId = pathforworkflows.getWorkflowTemplateId(); 
        this.pathId = pathforworkflows.getPathId(); 
    }

    public static class PathForWorkflowsEntityKey implements EntityKey {
        private final long id;
        private final int hashCode;
        
        public  PathForWorkflowsEntityKey(long id) {
            this.id=id;
            // Hash and equality use only the id, so two keys built from the same ID find the same
            // entry.
            this.hashCode = Long.hashCode(id);
        }

        @Override
        public boolean equals(Object object) {
            if(this == object){
                return true;
            }
            // The exact class match means a key of any other class, a subclass included, is never
            // equal even with the same id.
            if(object == null || getClass() != object.getClass()){
                return false;
            }
            PathForWorkflowsEntityKey passedEntityKey = (PathForWorkflowsEntityKey) object;
            if(this.id != passedEntityKey.id){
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
            return "["+this.id+"]";
        }
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) { 
        // The copy belongs to the given data set, not to this bean's. Its related beans stay null
        // until updateRelations runs on it.
        return new  PathForWorkflows(parentDataSet, this);
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String getTableNameInDataBase(){
        return "PathForWorkflows";
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Returns the Primary Key.
     * @return The Primary Key.
     */
    @Override
    public EntityKey getPrimaryKey() {
        // The key takes a primitive long, so a null ID throws NullPointerException here while
        // unboxing.
        return new  PathForWorkflows.PathForWorkflowsEntityKey(this.id);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public Row getRowWithPK() {
        // The row carries only the ID column; the other columns are left unset.
        Row row = new Row("PathForWorkflows");
        row.set("ID", this.id);
        return row;
    }


    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column IDColumn = new Column("PathForWorkflows", "ID");
        pkCriteria = new Criteria(IDColumn, this.id, 0);
        return pkCriteria;
    }

    private static String[] pkColumns = {"ID"};
    private Long id;
    private Long workflowTemplateId;
    private Long pathId;
    private Workflow_Templates workflowTemplateIdBean;
    private Fk_Paths pathIdBean;
    
    /**
     * This returns the shared array itself, so a change made through it is also seen by
     * isPrimaryKey.
     */
    public static String[] getPKColumnDetails() { 
        return PathForWorkflows.pkColumns; 
    } 
    
    /**
     * Returns true only when every name is a primary key column, matched case-sensitively against
     * the single entry "ID". With no arguments the loop does not run and the result is true.
     */
    public static boolean isPrimaryKey(String... fields) {
        for(int i=0;i<fields.length; i++){
            if(!ArrayUtils.contains(pkColumns, fields[i])){
                return false;
            }
        }
        return true;
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
     public Object get(String fieldName) {
        // An unknown field name returns null, the same result as a known column holding null.
        if("ID".equals(fieldName)) {
            return this.getId(); 
        } else if("WORKFLOW_TEMPLATE_ID".equals(fieldName)) {
            return this.getWorkflowTemplateId(); 
        } else if("PATH_ID".equals(fieldName)) {
            return this.getPathId(); 
        }
        return null;
    }
    
    /**
     * Setter method to set ID.
     * @param id Represents the value of ID.
     */
    public void setId(Long id){
        this.id = id;
    }
    
    /**
     * Getter method to get ID.
     * @return The value of ID as Long.
     */
    public Long getId(){
        return this.id;
    }

    /**
     * Setter method to set WORKFLOW_TEMPLATE_ID.
     * @param workflowTemplateId Represents the value of WORKFLOW_TEMPLATE_ID.
     */
    public void setWorkflowTemplateId(Long workflowTemplateId){
        this.workflowTemplateId = workflowTemplateId;
    }
    
    /**
     * Getter method to get WORKFLOW_TEMPLATE_ID.
     * @return The value of WORKFLOW_TEMPLATE_ID as Long.
     */
    public Long getWorkflowTemplateId(){
        return this.workflowTemplateId;
    }

    /**
     * Setter method to set PATH_ID.
     * @param pathId Represents the value of PATH_ID.
     */
    public void setPathId(Long pathId){
        this.pathId = pathId;
    }
    
    /**
     * Getter method to get PATH_ID.
     * @return The value of PATH_ID as Long.
     */
    public Long getPathId(){
        return this.pathId;
    }
    

    
    /**
     * Setter method to set Workflow_Templates bean.
     * @param workflowTemplateIdBean Represents the value of Workflow_Templates bean.
     */
    public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean){
        this.workflowTemplateIdBean = workflowTemplateIdBean;
    }
    
    /**
     * Getter method to get Workflow_Templates bean corresponding to WORKFLOW_TEMPLATE_ID.
     * @return The value of Workflow_Templates as Workflow_Templates.
     */
    public Workflow_Templates getWorkflowTemplateIdBean(){
        return this.workflowTemplateIdBean;
    }

    
    /**
     * Setter method to set Fk_Paths bean.
     * @param pathIdBean Represents the value of Fk_Paths bean.
     */
    public void setPathIdBean(Fk_Paths pathIdBean){
        this.pathIdBean = pathIdBean;
    }
    
    /**
     * Getter method to get Fk_Paths bean corresponding to PATH_ID.
     * @return The value of Fk_Paths as Fk_Paths.
     */
    public Fk_Paths getPathIdBean(){
        return this.pathIdBean;
    }

    
    

    /**
     * Returns the PK Predicate for this column values.
     * @param id The id.
     * @return A Predicate.
     */
    public static Predicate getPKPredicate(Long id) {
        // Wraps the single ID predicate in an all-of predicate, so it matches exactly what idEqual
        // matches.
        return PredicateUtils.allPredicate(new Predicate[] { idEqual(id) });
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException{
        // A null row is ignored. A row from another table is rejected before any field changes.
        if(row == null){
            return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Unlike the EntityRow form, all three fields are overwritten, so a null value in the row
        // clears the field. Each value must be a Long or the cast throws ClassCastException.
        setId((Long) row.get("ID"));
        setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
        setPathId((Long) row.get("PATH_ID"));
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void update(EntityRow row) throws SQLException{
        if(row == null) {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0, 1 and 2 are taken as ID, WORKFLOW_TEMPLATE_ID and PATH_ID, so the entity
        // row's column order must match. A partial row overwrites only the columns it carries and
        // leaves the other fields as they were.
        if(row.allColumnValuesPresent()) {
            setId((Long) row.get(0));
            setWorkflowTemplateId((Long) row.get(1));
            setPathId((Long) row.get(2));
        } else {
            if(row.isColumnValuePresent(0)) {
                setId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setWorkflowTemplateId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                setPathId((Long) row.get(2));
            }
        }
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void updateRelations() {
    
        // When WORKFLOW_TEMPLATE_ID is the primary key of Workflow_Templates, the bean is found by
        // key. Otherwise it is found by a predicate on that column. parentDataSet must be set
        // whenever the id is non-null. If nothing is found, a bean set earlier stays in place and
        // no relation index entry is added.
        Workflow_Templates workflowTemplateId_Entity = null;
        if(this.workflowTemplateId != null){
            if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
                EntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowTemplateId);
                workflowTemplateId_Entity = (Workflow_Templates) this.parentDataSet.getEntity("Workflow_Templates", key);
            }
            else {
                BeanPredicate predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowTemplateId);
                workflowTemplateId_Entity = (Workflow_Templates) this.parentDataSet.getEntity(predicate);
            }
        }
        if(workflowTemplateId_Entity != null) {
            setWorkflowTemplateIdBean(workflowTemplateId_Entity);
            this.parentDataSet.updateRelationIndex(workflowTemplateId_Entity, this, "WORKFLOW_TEMPLATE_ID");
        }
    
    
        // Same lookup for Fk_Paths, done whatever the template lookup found. A miss here does not
        // undo the template link made above.
        Fk_Paths pathId_Entity = null;
        if(this.pathId != null){
            if(Fk_Paths.isPrimaryKey("PATH_ID")){
                EntityKey key = new Fk_Paths.FkPathsEntityKey(this.pathId);
                pathId_Entity = (Fk_Paths) this.parentDataSet.getEntity("Fk_Paths", key);
            }
            else {
                BeanPredicate predicate = Fk_Paths.pathIdEqual(this.pathId);
                pathId_Entity = (Fk_Paths) this.parentDataSet.getEntity(predicate);
            }
        }
        if(pathId_Entity != null) {
            setPathIdBean(pathId_Entity);
            this.parentDataSet.updateRelationIndex(pathId_Entity, this, "PATH_ID");
        }
    
    }
  
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean evaluate(String fieldName, Object value, int operator){
        // Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
        // 7 less, 8 in and 9 not in. They match the codes the predicate factories below pass to
        // BeanPredicate. Codes 4 to 7 need a Long value and 8 and 9 a Collection, or the cast
        // throws. Any other code, such as 2 or 3, or an unknown field name, yields false.
        if("ID".equals(fieldName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(this.getId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getId(), (Long) value);  
                case 8:
                    return BeanPredicateUtil.in(this.getId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getId(), (Collection) value);
            }
        }
        else if("WORKFLOW_TEMPLATE_ID".equals(fieldName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(this.getWorkflowTemplateId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getWorkflowTemplateId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowTemplateId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getWorkflowTemplateId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowTemplateId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getWorkflowTemplateId(), (Long) value);  
                case 8:
                    return BeanPredicateUtil.in(this.getWorkflowTemplateId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getWorkflowTemplateId(), (Collection) value);
            }
        }
        else if("PATH_ID".equals(fieldName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(this.getPathId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getPathId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getPathId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getPathId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getPathId(), (Long) value);  
                case 8:
                    return BeanPredicateUtil.in(this.getPathId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getPathId(), (Collection) value);
            }
        }
        return false;
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof PathForWorkflows)){
            return false;
        }
        // Only ID is compared, so two beans with the same ID are equal whatever their other
        // columns. Two beans that both have a null ID are equal as well. The instanceof check lets
        // a subclass instance compare equal too.
        PathForWorkflows pathforworkflowsObj = (PathForWorkflows) obj;
        boolean idVal = pathforworkflowsObj.getId() == null;
        boolean thisId = this.id == null;
        if(!idVal && !thisId){
            if(!pathforworkflowsObj.getId().equals(this.id)){
                return false;
            }
        }
        else if(idVal != thisId){
            return false;
        }
        return true;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // The cache starts at -1 and the id's hash is added to it, so the stored value is
        // id.hashCode() - 1; for id 5 it is 4. A null id leaves -1, so the value is worked out
        // again on each call and -1 is returned. Once the value differs from -1 it is kept, and a
        // later setId does not change it.
        if(hashCode == -1){
            if(this.id != null){
                hashCode += this.id.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Produces text such as PathForWorkflows={ID=1,WORKFLOW_TEMPLATE_ID=2,PATH_ID=null}. A
        // null column prints as null.
        String NEW_SEQUENCE = "=";
        String NEXT_TERM = ",";
        
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(NEW_SEQUENCE).append("{");
        sb.append("ID").append(NEW_SEQUENCE).append(this.getId()).append(NEXT_TERM);
        sb.append("WORKFLOW_TEMPLATE_ID").append(NEW_SEQUENCE).append(this.getWorkflowTemplateId()).append(NEXT_TERM);
        sb.append("PATH_ID").append(NEW_SEQUENCE).append(this.getPathId());
        sb.append("}");
        return sb.toString();
    }
    
//Externalizable methods
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
    
        // Each column is written as one marker byte, 'p' for null or 's' followed by the
        // eight-byte long, in the order ID, WORKFLOW_TEMPLATE_ID, PATH_ID. readExternal reads in
        // this same order. With id 7 and both other columns null the record is 11 bytes: 's',
        // eight bytes, 'p', 'p'. The parent data set and the related beans are not written.
        if(id == null ){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(id);
        }
    
        if(workflowTemplateId == null ){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(workflowTemplateId);
        }
    
        if(pathId == null ){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(pathId);
        }
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    
        // Any marker other than 'p' is taken as a present value followed by a long. A 'p' marker
        // leaves the field untouched, so it is null only when the object was freshly built by the
        // no-argument constructor.
        if( in.readByte() != 'p'){
            id = in.readLong();
        }
    
        if( in.readByte() != 'p'){
            workflowTemplateId = in.readLong();
        }
    
        if( in.readByte() != 'p'){
            pathId = in.readLong();
        }
    }

    
//Column Field Variable predicates
    /**
     * Returns a predicate of PathForWorkflows for ID that can be used to get predicate.
     * @param id ID.
     * @return BeanPredicate.
     */
    public static BeanPredicate idEqual(Long id) {
        return new BeanPredicate("PathForWorkflows", "ID", id, 0);
    }
    
    /**
     *  Returns a predicate of PathForWorkflows for ID that can be used to get predicate.
     * @param id Id.
     * @return BeanPredicate.
     */
    public static BeanPredicate idGreaterThanOrEqual(Long id) {
        return new BeanPredicate("PathForWorkflows", "ID", id, 4);
    }

    /**
     *  Returns a predicate of PathForWorkflows for ID that can be used to get predicate.
     * @param id Id.
     * @return BeanPredicate.
     */
    public static BeanPredicate idGreaterThan(Long id) {
        return new BeanPredicate("PathForWorkflows", "ID", id, 5);
    }

    /**
     *  Returns a predicate of PathForWorkflows for ID that can be used to get predicate.
     * @param id Id.
     * @return BeanPredicate.
     */
    public static BeanPredicate idIn(List<Long> id) {
        // Takes a list of ids and uses code 8, which evaluate reads as membership in a Collection.
        return new BeanPredicate("PathForWorkflows", "ID", id, 8);
    }

    /**
     *  Returns a predicate of PathForWorkflows for ID that can be used to get predicate.
     * @param id Id.
     * @return BeanPredicate.
     */
    public static BeanPredicate idLessThanOrEqual(Long id) {
        return new BeanPredicate("PathForWorkflows", "ID", id, 6);
    }

    /**
     *  Returns a predicate of PathForWorkflows for ID that can be used to get predicate.
     * @param id Id.
     * @return BeanPredicate.
     */
    public static BeanPredicate idLessThan(Long id) {
        return new BeanPredicate("PathForWorkflows", "ID", id, 7);
    }

    /**
     *  Returns a predicate of PathForWorkflows for ID that can be used to get predicate.
     * @param id Id.
     * @return BeanPredicate.
     */
    public static BeanPredicate idNotEqual(Long id) {
        return new BeanPredicate("PathForWorkflows", "ID", id, 1);
    }

    /**
     *  Returns a predicate of PathForWorkflows for ID that can be used to get predicate.
     * @param id Id.
     * @return BeanPredicate.
     */
    public static BeanPredicate idNotIn(List<Long> id) {
        return new BeanPredicate("PathForWorkflows", "ID", id, 9);
    }

    /**
     *  Returns a predicate of PathForWorkflows for WORKFLOW_TEMPLATE_ID that can be used to get predicate.
     * @param workflowTemplateId WorkflowTemplateId.
     * @return BeanPredicate.
     */
    public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId) {
        return new BeanPredicate("PathForWorkflows", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);
    }

    /**
     *  Returns a predicate of PathForWorkflows for WORKFLOW_TEMPLATE_ID that can be used to get predicate.
     * @param workflowTemplateId WorkflowTemplateId.
     * @return BeanPredicate.
     */
    public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId) {
        return new BeanPredicate("PathForWorkflows", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);
    }

    /**
     *  Returns a predicate of PathForWorkflows for WORKFLOW_TEMPLATE_ID that can be used to get predicate.
     * @param workflowTemplateId WorkflowTemplateId.
     * @return BeanPredicate.
     */
    public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId) {
        return new BeanPredicate("PathForWorkflows", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);
    }

    /**
     *  Returns a predicate of PathForWorkflows for WORKFLOW_TEMPLATE_ID that can be used to get predicate.
     * @param workflowTemplateId WorkflowTemplateId.
     * @return BeanPredicate.
     */
    public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId) {
        return new BeanPredicate("PathForWorkflows", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);
    }

    /**
     *  Returns a predicate of PathForWorkflows for WORKFLOW_TEMPLATE_ID that can be used to get predicate.
     * @param workflowTemplateId WorkflowTemplateId.
     * @return BeanPredicate.
     */
    public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId) {
        return new BeanPredicate("PathForWorkflows", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);
    }

    /**
     *  Returns a predicate of PathForWorkflows for WORKFLOW_TEMPLATE_ID that can be used to get predicate.
     * @param workflowTemplateId WorkflowTemplateId.
     * @return BeanPredicate.
     */
    public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId) {
        return new BeanPredicate("PathForWorkflows", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);
    }

    /**
     *  Returns a predicate of PathForWorkflows for WORKFLOW_TEMPLATE_ID that can be used to get predicate.
     * @param workflowTemplateId WorkflowTemplateId.
     * @return BeanPredicate.
     */
    public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId) {
        return new BeanPredicate("PathForWorkflows", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);
    }

    /**
     *  Returns a predicate of PathForWorkflows for WORKFLOW_TEMPLATE_ID that can be used to get predicate.
     * @param workflowTemplateId WorkflowTemplateId.
     * @return BeanPredicate.
     */
    public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId) {
        return new BeanPredicate("PathForWorkflows", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);
    }

    /**
     *  Returns a predicate of PathForWorkflows for PATH_ID that can be used to get predicate.
     * @param pathId PathId.
     * @return BeanPredicate.
     */
    public static BeanPredicate pathIdEqual(Long pathId) {
        return new BeanPredicate("PathForWorkflows", "PATH_ID", pathId, 0);
    }

    /**
     *  Returns a predicate of PathForWorkflows for PATH_ID that can be used to get predicate.
     * @param pathId PathId.
     * @return BeanPredicate.
     */
    public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId) {
        return new BeanPredicate("PathForWorkflows", "PATH_ID", pathId, 4);
    }

    /**
     *  Returns a predicate of PathForWorkflows for PATH_ID that can be used to get predicate.
     * @param pathId PathId.
     * @return BeanPredicate.
     */
    public static BeanPredicate pathIdGreaterThan(Long pathId) {
        return new BeanPredicate("PathForWorkflows", "PATH_ID", pathId, 5);
    }

    /**
     *  Returns a predicate of PathForWorkflows for PATH_ID that can be used to get predicate.
     * @param pathId PathId.
     * @return BeanPredicate.
     */
    public static BeanPredicate pathIdIn(List<Long> pathId) {
        return new BeanPredicate("PathForWorkflows", "PATH_ID", pathId, 8);
    }

    /**
     *  Returns a predicate of PathForWorkflows for PATH_ID that can be used to get predicate.
     * @param pathId PathId.
     * @return BeanPredicate.
     */
    public static BeanPredicate pathIdLessThanOrEqual(Long pathId) {
        return new BeanPredicate("PathForWorkflows", "PATH_ID", pathId, 6);
    }

    /**
     *  Returns a predicate of PathForWorkflows for PATH_ID that can be used to get predicate.
     * @param pathId PathId.
     * @return BeanPredicate.
     */
    public static BeanPredicate pathIdLessThan(Long pathId) {
        return new BeanPredicate("PathForWorkflows", "PATH_ID", pathId, 7);
    }

    /**
     *  Returns a predicate of PathForWorkflows for PATH_ID that can be used to get predicate.
     * @param pathId PathId.
     * @return BeanPredicate.
     */
    public static BeanPredicate pathIdNotEqual(Long pathId) {
        return new BeanPredicate("PathForWorkflows", "PATH_ID", pathId, 1);
    }

    /**
     *  Returns a predicate of PathForWorkflows for PATH_ID that can be used to get predicate.
     * @param pathId PathId.
     * @return BeanPredicate.
     */
    public static BeanPredicate pathIdNotIn(List<Long> pathId) {
        return new BeanPredicate("PathForWorkflows", "PATH_ID", pathId, 9);
    }


//Joins for foreign keys

    /**
     * Returns a Join for PathForWorkflows.WORKFLOW_TEMPLATE_ID and Workflow_Templates.WORKFLOW_TEMPLATE_ID.
     * @param joinType The join type.
     * @return Join.
     */
    public static Join getWorkflowTemplateIdJoin(int joinType) {
        String[] sourceFields = {"WORKFLOW_TEMPLATE_ID"};
        String[] targetFields = {"WORKFLOW_TEMPLATE_ID"};
        // Workflow_Templates is passed as the first table and PathForWorkflows as the second. The
        // reversed form swaps them. Both sides use the same column name, so only the table order
        // differs between the two.
        return new Join("Workflow_Templates", "PathForWorkflows", sourceFields, targetFields, joinType);
    }

    /**
     * Returns a Join for Workflow_Templates.WORKFLOW_TEMPLATE_ID and PathForWorkflows.WORKFLOW_TEMPLATE_ID.
     * @param joinType The join type.
     * @return Join.
     */
    public static Join getReversedWorkflowTemplateIdJoin(int joinType) {
        String[] sourceFields = {"WORKFLOW_TEMPLATE_ID"};
        String[] targetFields = {"WORKFLOW_TEMPLATE_ID"};
        return new Join("PathForWorkflows", "Workflow_Templates", sourceFields, targetFields, joinType);
    }

    /**
     * Returns a Join for PathForWorkflows.WORKFLOW_TEMPLATE_ID and Workflow_Templates.WORKFLOW_TEMPLATE_ID.
     * @param joinType The join type.
     * @param sourceAlias The source table alias.
     * @param targetAlias The target table alias.
     * @return Join.
     */
    public static Join getWorkflowTemplateIdJoin(int joinType, String sourceAlias, String targetAlias) {
        String[] sourceFields = {"WORKFLOW_TEMPLATE_ID"};
        String[] targetFields = {"WORKFLOW_TEMPLATE_ID"};
        // A null or empty alias falls back to the plain table, so callers may pass either one to
        // mean no alias.
        Table sourceTable = (sourceAlias == null || sourceAlias.isEmpty()) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", sourceAlias);
        Table targetTable = (targetAlias == null || targetAlias.isEmpty()) ? new Table("PathForWorkflows") : new Table("PathForWorkflows", targetAlias);
        return new Join(sourceTable, targetTable, sourceFields, targetFields, joinType);
    }

    /**
     * Returns a Join for Workflow_Templates.WORKFLOW_TEMPLATE_ID and PathForWorkflows.WORKFLOW_TEMPLATE_ID.
     * @param joinType The join type.
     * @param sourceAlias The source table alias.
     * @param targetAlias The target table alias.
     * @return Join.
     */
    public static Join getReversedWorkflowTemplateIdJoin(int joinType, String sourceAlias, String targetAlias) {
        String[] sourceFields = {"WORKFLOW_TEMPLATE_ID"};
        String[] targetFields = {"WORKFLOW_TEMPLATE_ID"};
        Table sourceTable = (sourceAlias == null || sourceAlias.isEmpty()) ? new Table("PathForWorkflows") : new Table("PathForWorkflows", sourceAlias);
        Table targetTable = (targetAlias == null || targetAlias.isEmpty()) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", targetAlias);
        return new Join(sourceTable, targetTable, sourceFields, targetFields, joinType);
    }

    /**
     * Returns a Join for PathForWorkflows.PATH_ID and Fk_Paths.PATH_ID.
     * @param joinType The join type.
     * @return Join.
     */
    public static Join getPathIdJoin(int joinType) {
        String[] sourceFields = {"PATH_ID"};
        String[] targetFields = {"PATH_ID"};
        // Same shape as the template join, with Fk_Paths first and PathForWorkflows second.
        return new Join("Fk_Paths", "PathForWorkflows", sourceFields, targetFields, joinType);
    }

    /**
     * Returns a Join for Fk_Paths.PATH_ID and PathForWorkflows.PATH_ID.
     * @param joinType The join type.
     * @return Join.
     */
    public static Join getReversedPathIdJoin(int joinType) {
        String[] sourceFields = {"PATH_ID"};
        String[] targetFields = {"PATH_ID"};
        return new Join("PathForWorkflows", "Fk_Paths", sourceFields, targetFields, joinType);
    }

    /**
     * Returns a Join for PathForWorkflows.PATH_ID and Fk_Paths.PATH_ID.
     * @param joinType The join type.
     * @param sourceAlias The source table alias.
     * @param targetAlias The target table alias.
     * @return Join.
     */
    public static Join getPathIdJoin(int joinType, String sourceAlias, String targetAlias) {
        String[] sourceFields = {"PATH_ID"};
        String[] targetFields = {"PATH_ID"};
        Table sourceTable = (sourceAlias == null || sourceAlias.isEmpty()) ? new Table("Fk_Paths") : new Table("Fk_Paths", sourceAlias);
        Table targetTable = (targetAlias == null || targetAlias.isEmpty()) ? new Table("PathForWorkflows") : new Table("PathForWorkflows", targetAlias);
        return new Join(sourceTable, targetTable, sourceFields, targetFields, joinType);
    }

    /**
     * Returns a Join for Fk_Paths.PATH_ID and PathForWorkflows.PATH_ID.
     * @param joinType The join type.
     * @param sourceAlias The source table alias.
     * @param targetAlias The target table alias.
     * @return Join.
     */
    public static Join getReversedPathIdJoin(int joinType, String sourceAlias, String targetAlias) {
        String[] sourceFields = {"PATH_ID"};
        String[] targetFields = {"PATH_ID"};
        Table sourceTable = (sourceAlias == null || sourceAlias.isEmpty()) ? new Table("PathForWorkflows") : new Table("PathForWorkflows", sourceAlias);
        Table targetTable = (targetAlias == null || targetAlias.isEmpty()) ? new Table("Fk_Paths") : new Table("Fk_Paths", targetAlias);
        return new Join(sourceTable, targetTable, sourceFields, targetFields, joinType);
    }

}
