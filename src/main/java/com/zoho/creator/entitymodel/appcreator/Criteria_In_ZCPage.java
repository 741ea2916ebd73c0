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
 * Entity for one row of the Criteria_In_ZCPage table. The primary key is the pair ZCPAGES_ID and
 * WORKFLOW_ID. Each column also links to a parent row, ZCPages and Workflow_Files, through the
 * join helpers and updateRelations.
 */
public class Criteria_In_ZCPage implements Entity, Externalizable {

    static final long serialVersionUID = -627543226;

    /**
     * -1 marks the hash as not yet computed. hashCode() fills it in on first use.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;
    /**
     *Default Constructor
     */
    public Criteria_In_ZCPage() {
        // Externalizable needs a public no-arg constructor. After readExternal the ids are filled,
        // but parentDataSet stays null until setParentDataSet is called.
        hashCode = -1;
    }

    /**
     *Constructor
     */
    public Criteria_In_ZCPage(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copy constructor
     */
    public Criteria_In_ZCPage (EntityDataSet parentDataSet, Criteria_In_ZCPage criteria_In_ZCPage) {
        // Only the two ids are copied. Parent beans are not carried over and the cached hash
        // starts fresh, so call updateRelations in the new data set to relink the parents.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.setZcpagesId(criteria_In_ZCPage.getZcpagesId());
        this.setWorkflowId(criteria_In_ZCPage.getWorkflowId());
    }

    /**Entity key built from the primary key columns
    */
    public static class CriteriaInZCPageEntityKey implements EntityKey  {
        /**
         * The hash is fixed at construction and uses the same formula as the entity's hashCode.
         */
        private final int hashcode;
        private final long zcpagesId;
        private final long workflowId;
        /**
        * Constructor with variable number of args.
        *
        * @param	pkColArray	an array of primary key column values
        * @exception RuntimeException if no of elements of array doesn't match the no of primary key columns.
        */
        protected CriteriaInZCPageEntityKey(Object... pkColArray) {
            // Exactly two values are required, in pkColumns order: ZCPAGES_ID first, then
            // WORKFLOW_ID.
            if(pkColArray.length != 2) {
                throw new RuntimeException(
                    	"No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            // Each element must be a non-null Long. An Integer throws ClassCastException, and null
            // throws NullPointerException when unboxed.
            this.zcpagesId = (Long) pkColArray[0];
            this.workflowId = (Long) pkColArray[1];

            // Start at -1 and add each id's hash, so a key and an entity with both ids set hash
            // alike. Example (3, 5): -1 + 3 + 5 = 7. The int sum wraps on overflow. Because it is
            // a sum, (5, 3) also hashes to 7; equals still tells the two keys apart.
            int hashValue = -1;
            hashValue = hashValue + Long.hashCode(zcpagesId);
            hashValue = hashValue + Long.hashCode(workflowId);
            this.hashcode = hashValue;
        }
        /**
        * Constructor to be used to create an entity key
        *
        * @param	zcpagesId		value for zcpages_id
        * @param	workflowId		value for workflow_id
        */
        public CriteriaInZCPageEntityKey (long zcpagesId, long workflowId) {
            this.zcpagesId = zcpagesId;
            this.workflowId = workflowId;

			// Must stay identical to the formula in the varargs constructor, or equal keys built
			// the two ways would hash differently.
			int hashValue = -1;
    		hashValue = hashValue + Long.hashCode(this.zcpagesId);
    		hashValue = hashValue + Long.hashCode(this.workflowId);
            this.hashcode = hashValue;
        }
        /**
        * Returns true if the passed object(the argument) is also a CriteriaInZCPageEntityKey and values of all the fields are equal in both the entity keys  
        * i.e. if the primary keys in both are equal, else false.
        */
        @Override
        public boolean equals(Object object) {
            if(object == null) {
                return false;
            }
            if(this == object) {
                return true;
            }

            else if(!(object instanceof CriteriaInZCPageEntityKey)) {
                return false;
            }
            CriteriaInZCPageEntityKey passedEntityKey = (CriteriaInZCPageEntityKey) object;

            // Ids are compared as primitives, so a key never holds a null id.
            if(zcpagesId != passedEntityKey.zcpagesId ) {
                return false;
            }
            if(workflowId != passedEntityKey.workflowId ) {
                return false;
            }
            return true;
        }
        /**
        * Returns hash code
        */
        @Override
        public int hashCode() {
            return hashcode;
        }
        /**
        * Returns the entity key as "[zcpagesId,workflowId]"
        */
        @Override
        public String toString() {
			StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(zcpagesId);
            sb.append(comma);
            sb.append(workflowId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }
    /**
     * 
     * Get a copy of the entity
     * 
     * @param parentDataSet     EntityDataSet to which the entity belongs
     * 
     * @return Entity
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Criteria_In_ZCPage(parentDataSet, this);
    }
    /**
    * Returns the name of the table <b>Criteria_In_ZCPage</b> of the corresponding DataBaseEntity.
    */
    @Override
    public String getTableNameInDataBase() {
        return "Criteria_In_ZCPage";
    }
    /**
    * Returns the Entitydataset to which this entity is bound.
    */   
    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    /**
     *  Set ParentDataset
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    /**
    * Returns the entity key created from the column values of the fields belonging to the Primary key.
    * 
    * @return CriteriaInZCPageEntityKey
    */
    @Override
    public EntityKey getPrimaryKey() {
        // The boxed ids go through the varargs constructor. A null id throws NullPointerException
        // there, so both ids must be set before asking for the key.
        Object[] pkValues = {zcpagesId, workflowId};
        return new CriteriaInZCPageEntityKey(pkValues);
    }

    /**
    * Overrides {@link com.zoho.creator.entitymodel.Entity#getRowWithPK() getRowWithPK}.
    * Returns a row with all the Primary Key column names and values present.
    * 
    * @return Row 	Row object with PK column names and values
    */
    @Override
    public Row getRowWithPK(){
        // Column names must match pkColumns exactly.
        Row row = new Row(getTableNameInDataBase());
        row.set("ZCPAGES_ID", this.zcpagesId);
        row.set("WORKFLOW_ID", this.workflowId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];

        // 0 is the equal comparator
        Column ZCPAGES_IDColumn = new Column(getTableNameInDataBase(), "ZCPAGES_ID");
        // Both equal conditions are ANDed, so the criteria match only the one row with this
        // composite key.
        pkCriteria = new Criteria(ZCPAGES_IDColumn, this.zcpagesId, 0);
        Column WORKFLOW_IDColumn = new Column(getTableNameInDataBase(), "WORKFLOW_ID");
        pkCriteria = pkCriteria.and(new Criteria(WORKFLOW_IDColumn, this.workflowId, 0));

        return pkCriteria;
    }

    /**
     * This order fixes the positions used by update(EntityRow) (0 and 1) and by the varargs key
     * constructor.
     */
    private static String[] pkColumns = {"ZCPAGES_ID","WORKFLOW_ID"};

    /**
     * The shared array itself is returned. Changing its contents changes what isPrimaryKey accepts
     * for every caller.
     */
    public static String[] getPKColumnDetails(){
    	return pkColumns;
    }
    
    /**
     * True only if every given name is a primary key column. Matching is exact and case-sensitive.
     * With no arguments it returns true, and repeated names are accepted.
     */
    public static boolean isPrimaryKey(String... keys){
    	for(int i=0;i<keys.length;i++){
    		if(!ArrayUtils.contains(pkColumns, keys[i])){
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * The ids are boxed so that null can mean "not set". readExternal and writeExternal keep that
     * null through a 'p' marker byte.
     */
    private Long zcpagesId;
    private Long workflowId;
    private ZCPages zcpagesIdBean;
    private Workflow_Files workflowIdBean;

    /**
    * Returns the value this entity holds for the given column, or null for an unknown column
    * 
    * @return Object
    */
    @Override
    public Object get(String columnName){
    	// Column names are matched exactly, in upper case as in the table.
    	if("ZCPAGES_ID".equals(columnName)){
    		return getZcpagesId();
    	}
    	else if("WORKFLOW_ID".equals(columnName)){
    		return getWorkflowId();
    	}
    	else{
    		return null;
    	}
    }

    /**
    * Sets the value to be set for the field <b>Zcpagesid</b>
    * 
    * @param zcpagesId Long.
    */
    public void setZcpagesId(Long zcpagesId) {
        this.zcpagesId = zcpagesId;
    }
    /**
    * Returns the value this entity holds for the field <b>Zcpagesid</b>
    * 
    * @return Long value of zcpagesId 
    */
    public Long getZcpagesId() {
        return zcpagesId;
    }
    /**
    * Sets the value to be set for the field <b>Workflowid</b>
    * 
    * @param workflowId Long.
    */
    public void setWorkflowId(Long workflowId) {
        this.workflowId = workflowId;
    }
    /**
    * Returns the value this entity holds for the field <b>Workflowid</b>
    * 
    * @return Long value of workflowId 
    */
    public Long getWorkflowId() {
        return workflowId;
    }
    /**
    * Sets the parent entity bean to be set for the field <b>ZcpagesId</b>
    * 
    * @param zcpagesIdBean ZCPages
    */
    public void setZcpagesIdBean(ZCPages zcpagesIdBean) {
        this.zcpagesIdBean = zcpagesIdBean;
    }
    /**
    * Returns the parent Entity bean set for the field <b>ZcpagesId</b>
    * 
    * @return ZcpagesId Entity
    */
    public ZCPages getZcpagesIdBean() {
        return zcpagesIdBean;
    }
    
    /**
    * Sets the parent entity bean to be set for the field <b>WorkflowId</b>
    * 
    * @param workflowIdBean Workflow_Files
    */
    public void setWorkflowIdBean(Workflow_Files workflowIdBean) {
        this.workflowIdBean = workflowIdBean;
    }
    /**
    * Returns the parent Entity bean set for the field <b>WorkflowId</b>
    * 
    * @return WorkflowId Entity
    */
    public Workflow_Files getWorkflowIdBean() {
        return workflowIdBean;
    }
    /**
    * Returns combined predicate for all Primary Key fields.
    * 
    * @param zcpagesId 	Long
    * @param workflowId 	Long
    * @return Predicate    combined predicate
    */
    public static Predicate getPKPredicate(Long zcpagesId, Long workflowId) {
        // Every predicate must hold, so this matches only beans whose two ids both equal the given
        // values.
        return PredicateUtils.allPredicate(
            new Predicate[]{
            zcpagesIdEqual(zcpagesId),
            workflowIdEqual(workflowId),
            });
    }
    /**
    * Sets the fields of this object to the corresponding values of the passed row object. Does nothing if the row is null.
    * 
    * @param				row	 		Row object.
    * @exception 	IllegalArgumentException  if tableName of row does not match
    */
	@Override
    public void update(Row row) 
		throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the ids unchanged. A row from another table throws
        // instead.
        if(row == null) {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Values must be Long or null; any other type throws ClassCastException.
        setZcpagesId((Long)row.get("ZCPAGES_ID"));
        setWorkflowId((Long)row.get("WORKFLOW_ID"));
    }
    /**
    * Updates the entity with the column values present in the EntityRow. Error will be thrown in case of tablename mismatch.
    *
    * @param				row	 		EntityRow object.
    * @exception 	IllegalArgumentException  if tableName does not match
    */
	@Override
    public void update(EntityRow row)
            throws SQLException {
        // A null row is silently ignored, while a table name mismatch throws
        // IllegalArgumentException.
        if(row != null) {
            if(!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Index 0 is ZCPAGES_ID and index 1 is WORKFLOW_ID, following pkColumns order.
            if(row.allColumnValuesPresent()){
                setZcpagesId((Long) row.get(0));
                setWorkflowId((Long) row.get(1));
            }
            else{
				// For a partial row only the present columns are overwritten. Absent ones keep
				// their current values.
				if(row.isColumnValuePresent(0)){
                	setZcpagesId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)){
                	setWorkflowId((Long) row.get(1));
				}
            }
        }
    }
    /**
    * Method to resolve all relations i.e. to get the parent bean objects for the foriegn key based fields.
    */
    @Override
    public void updateRelations() {
        // parentDataSet must be set whenever an id is non-null, or the lookup throws
        // NullPointerException.
        ZCPages criteriaInZcpageFk1Entity = null;

        if(this.zcpagesId != null) {
            // Lookup is by entity key when ZCPAGES_ID is the parent's primary key, otherwise by a
            // predicate search on the data set.
            if (ZCPages.isPrimaryKey("ZCPAGES_ID")){
                ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(this.zcpagesId);
                criteriaInZcpageFk1Entity = (ZCPages) this.parentDataSet
                    .getEntity("ZCPages", key);
            }
            else{
                BeanPredicate criteriaInZcpageFk1Predicate = ZCPages.zcpagesIdEqual(this.zcpagesId);
                criteriaInZcpageFk1Entity = (ZCPages) this.parentDataSet
                    .getEntity(criteriaInZcpageFk1Predicate);
            }
        }
        // When no parent is found, a bean set earlier is kept, and the relation index is not
        // touched.
        if(criteriaInZcpageFk1Entity != null) { 
            this.setZcpagesIdBean(criteriaInZcpageFk1Entity);
            this.parentDataSet.updateRelationIndex(criteriaInZcpageFk1Entity, this, "ZCPAGES_ID");
        }
        Workflow_Files criteriaInZcpageFk2Entity = null;

        if(this.workflowId != null) {
            // Same resolution as for ZCPages: by key when WORKFLOW_ID is the parent's primary key,
            // otherwise by predicate.
            if (Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
                Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.workflowId);
                criteriaInZcpageFk2Entity = (Workflow_Files) this.parentDataSet
                    .getEntity("Workflow_Files", key);
            }
            else{
                BeanPredicate criteriaInZcpageFk2Predicate = Workflow_Files.workflowIdEqual(this.workflowId);
                criteriaInZcpageFk2Entity = (Workflow_Files) this.parentDataSet
                    .getEntity(criteriaInZcpageFk2Predicate);
            }
        }
        if(criteriaInZcpageFk2Entity != null) { 
            this.setWorkflowIdBean(criteriaInZcpageFk2Entity);
            this.parentDataSet.updateRelationIndex(criteriaInZcpageFk2Entity, this, "WORKFLOW_ID");
        }
    }
	/**
	 *  Method to perform the filter using the predicate passed
	 *  @return boolean true - if the entity has attributes as per the predicate, false if not.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// The operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4
		// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or
		// an unknown column, returns false.
		if("ZCPAGES_ID".equals(columnName)){
			switch (operator) {
				case 0 :
				return BeanPredicateUtil.equal(this.getZcpagesId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getZcpagesId(), value);
				case 4 :
				// The ordering comparisons cast value to Long, so a value of another type throws
				// ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(this.getZcpagesId(), (Long)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getZcpagesId(), (Long)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getZcpagesId(), (Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getZcpagesId(), (Long)value);
				case 8 :
				// in and not in expect a Collection of Long. The cast is unchecked, so a wrong
				// element type fails only later, inside the comparison.
				return BeanPredicateUtil.in(this.getZcpagesId(), (Collection<Long>)value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getZcpagesId(), (Collection<Long>)value);
			}	
		}
		else if("WORKFLOW_ID".equals(columnName)){
			switch (operator) {
				case 0 :
				return BeanPredicateUtil.equal(this.getWorkflowId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getWorkflowId(), value);
				case 4 :
				// Same casts as for ZCPAGES_ID: Long for ordering comparisons, Collection for in
				// and not in.
				return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(), (Long)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getWorkflowId(), (Long)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(), (Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getWorkflowId(), (Long)value);
				case 8 :
				return BeanPredicateUtil.in(this.getWorkflowId(), (Collection<Long>)value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getWorkflowId(), (Collection<Long>)value);
			}	
		}
		return false;
	}
	/**
    * Returns true if the passed object is also a Criteria_In_ZCPage and values of all the fields are equal in both the beans 
    * i.e. the primary key is also equal, else false.
    */
    @Override
    public boolean equals(Object object)
	{
        if(object == null) {
            return false;
        }
        if(this == object) {
            return true;
        }
        else if(!(object instanceof Criteria_In_ZCPage)) {
            return false;
        }
        Criteria_In_ZCPage passedCriteria_In_ZCPage = (Criteria_In_ZCPage) object;

        // Only the two ids are compared; the parent beans and the parent data set are ignored. Two
        // null ids count as equal.
        boolean isPassedZcpagesIdNull = passedCriteria_In_ZCPage.getZcpagesId() == null ? true : false;
        boolean isThisZcpagesIdNull = this.zcpagesId == null ? true : false;

        if(!(isPassedZcpagesIdNull) && !(isThisZcpagesIdNull)) {
            if(!passedCriteria_In_ZCPage.getZcpagesId().equals(this.zcpagesId)) {
                return false;
            }
        }
        else if(isPassedZcpagesIdNull != isThisZcpagesIdNull) {
            return false;
        }

        boolean isPassedWorkflowIdNull = passedCriteria_In_ZCPage.getWorkflowId() == null ? true : false;
        boolean isThisWorkflowIdNull = this.workflowId == null ? true : false;

        if(!(isPassedWorkflowIdNull) && !(isThisWorkflowIdNull)) {
            if(!passedCriteria_In_ZCPage.getWorkflowId().equals(this.workflowId)) {
                return false;
            }
        }
        else if(isPassedWorkflowIdNull != isThisWorkflowIdNull) {
            return false;
        }
        return true;
    }
    /**
    * Returns the hash code
    */
    @Override
    public int hashCode()
	{
        // The hash is computed once and cached, and the setters do not reset it. Set both ids
        // before the entity is hashed or put into a hash-based collection. If the sum comes out as
        // -1, for example when both ids are null, it is recomputed on every call. With ids 3 and 5
        // the result is 7, the same as the matching key.
        if(this.hashCode == -1 ) {
            if(this.zcpagesId != null) {
                this.hashCode += this.zcpagesId.hashCode();
            }
            if(this.workflowId != null) {
                this.hashCode += this.workflowId.hashCode();
            }
        }
        return this.hashCode;
    }
    /**
    * Returns string representation of the entity, i.e. "Criteria_In_ZCPage={ZCPAGES_ID=zcpagesIdValue,WORKFLOW_ID=workflowIdValue}"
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
        sb.append("ZCPAGES_ID");
        sb.append(equal);
        sb.append(this.getZcpagesId());
        sb.append(comma);
        sb.append("WORKFLOW_ID");
        sb.append(equal);
        sb.append(this.getWorkflowId());
		sb.append("}");
		return sb.toString();
    }
    /**
    * Saves this object in a stream for future reconstruction.
    * Method automatically invoked while writing to an external output stream.
    */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Format per id: a 'p' byte for null, or an 's' byte followed by an 8-byte long.
        // readExternal must read the ids in this same order. The parent data set, beans and cached
        // hash are not written.
        if(this.zcpagesId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.zcpagesId);
        }
        if(this.workflowId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.workflowId);
        }
    }
    /**
    * Reconstructs the object from the input stream
    * Method automatically invoked while reading from an external input stream.
    */
    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
        // Any byte other than 'p' is taken as a present value, and a long is read next.
        if(in.readByte() != 'p') {
            this.zcpagesId = in.readLong();
        }
        if(in.readByte() != 'p') {
            this.workflowId = in.readLong();
        }
    }

    /**
    * Returns a single BeanPredicate to be applied on the column ZCPAGES_ID based on the value passed(parameter).
    * Equal has been used to compare.
    * @param zcpagesId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate zcpagesIdEqual(Long zcpagesId) {
      // The operator code here must match the case used in evaluate's switch.
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "ZCPAGES_ID",
          zcpagesId,
          0);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column ZCPAGES_ID based on the value passed(parameter).
    * Greater Than Or Equal to has been used to compare.
    * @param zcpagesId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "ZCPAGES_ID",
          zcpagesId,
          4);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column ZCPAGES_ID based on the value passed(parameter).
    * Greater Than has been used to compare.
    * @param zcpagesId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "ZCPAGES_ID",
          zcpagesId,
          5);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column ZCPAGES_ID based on the value List (parameter).
    * In has been used to compare.
    * @param zcpagesId List of Long.
    * @return BeanPredicate
    */
    public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId) {
      // The list is passed as the value, so evaluate gets a Collection for code 8.
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "ZCPAGES_ID",
          zcpagesId,
          8);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column ZCPAGES_ID based on the value passed(parameter).
    * Less Than Or Equal to has been used to compare.
    * @param zcpagesId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "ZCPAGES_ID",
          zcpagesId,
          6);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column ZCPAGES_ID based on the value passed(parameter).
    * Less Than  has been used to compare.
    * @param zcpagesId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate zcpagesIdLessThan(Long zcpagesId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "ZCPAGES_ID",
          zcpagesId,
          7);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column ZCPAGES_ID based on the value passed(parameter).
    * Not Equal has been used to compare.
    * @param zcpagesId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "ZCPAGES_ID",
          zcpagesId,
          1);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column ZCPAGES_ID based on the value List (parameter).
    * Not In has been used to compare.
    * @param zcpagesId List of Long.
    * @return BeanPredicate
    */
    public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "ZCPAGES_ID",
          zcpagesId,
          9);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column WORKFLOW_ID based on the value passed(parameter).
    * Equal has been used to compare.
    * @param workflowId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate workflowIdEqual(Long workflowId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "WORKFLOW_ID",
          workflowId,
          0);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column WORKFLOW_ID based on the value passed(parameter).
    * Greater Than Or Equal to has been used to compare.
    * @param workflowId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "WORKFLOW_ID",
          workflowId,
          4);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column WORKFLOW_ID based on the value passed(parameter).
    * Greater Than has been used to compare.
    * @param workflowId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate workflowIdGreaterThan(Long workflowId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "WORKFLOW_ID",
          workflowId,
          5);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column WORKFLOW_ID based on the value List (parameter).
    * In has been used to compare.
    * @param workflowId List of Long.
    * @return BeanPredicate
    */
    public static BeanPredicate workflowIdIn(List<Long> workflowId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "WORKFLOW_ID",
          workflowId,
          8);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column WORKFLOW_ID based on the value passed(parameter).
    * Less Than Or Equal to has been used to compare.
    * @param workflowId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "WORKFLOW_ID",
          workflowId,
          6);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column WORKFLOW_ID based on the value passed(parameter).
    * Less Than  has been used to compare.
    * @param workflowId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate workflowIdLessThan(Long workflowId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "WORKFLOW_ID",
          workflowId,
          7);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column WORKFLOW_ID based on the value passed(parameter).
    * Not Equal has been used to compare.
    * @param workflowId Long.
    * @return BeanPredicate
    */
    public static BeanPredicate workflowIdNotEqual(Long workflowId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "WORKFLOW_ID",
          workflowId,
          1);
    }
    /**
    * Returns a single BeanPredicate to be applied on the column WORKFLOW_ID based on the value List (parameter).
    * Not In has been used to compare.
    * @param workflowId List of Long.
    * @return BeanPredicate
    */
    public static BeanPredicate workflowIdNotIn(List<Long> workflowId) {
      return new BeanPredicate(
          "Criteria_In_ZCPage",
          "WORKFLOW_ID",
          workflowId,
          9);
    }

    /**
    * Returns a Join object to be used in Join operations involving the columns Criteria_In_ZCPage.ZCPAGES_ID and ZCPages.ZCPAGES_ID .
    * @param joinType int. Join type can be Join.INNER_JOIN , Join.LEFT_JOIN, Join.FULL_JOIN,Join.RIGHT_JOIN,Join.CROSS_JOIN
    * @return Join
    */
    public static Join getZcpagesIdJoin(int joinType) {
        String[] baseColumns = { "ZCPAGES_ID" };
        String[] refColumns = { "ZCPAGES_ID" };

        // ZCPages is the base table and Criteria_In_ZCPage the reference table. The reversed
        // variant swaps the two.
        return new Join("ZCPages", "Criteria_In_ZCPage", baseColumns, refColumns, joinType);
    }
    /**
    * Returns a Join object with Criteria_In_ZCPage as the base table and ZCPages as the reference table.
    * @param joinType int. Join type can be Join.INNER_JOIN , Join.LEFT_JOIN, Join.FULL_JOIN,Join.RIGHT_JOIN,Join.CROSS_JOIN
    * @return Join
    */
    public static Join getReversedZcpagesIdJoin(int joinType) {
        String[] refColumns = { "ZCPAGES_ID" };
        String[] baseColumns = { "ZCPAGES_ID" };

        return new Join("Criteria_In_ZCPage", "ZCPages", baseColumns, refColumns, joinType);
    }
    /**
    * Returns a Join object to be used in Join operations involving the columns Criteria_In_ZCPage.ZCPAGES_ID and ZCPages.ZCPAGES_ID .
    * Used for Self Join or Multiple Joins with same columns.
    * @param joinType int. Join type can be Join.INNER_JOIN , Join.LEFT_JOIN, Join.FULL_JOIN,Join.RIGHT_JOIN,Join.CROSS_JOIN
    * @param zCPagesTableAlias String. Alias name for ZCPages table to be used in Join
    * @param criteria_In_ZCPageTableAlias String. Alias name for Criteria_In_ZCPage table to be used in Join
    * @return Join
    */
    public static Join getZcpagesIdJoin(int joinType, String zCPagesTableAlias,
                               String criteria_In_ZCPageTableAlias ) {
        String[] baseColumns = { "ZCPAGES_ID" };
        String[] refColumns = { "ZCPAGES_ID" };

        // A null or empty alias falls back to the plain table name.
        Table baseTable = (zCPagesTableAlias == null || zCPagesTableAlias.isEmpty()) ? 
            new Table("ZCPages") : new Table("ZCPages", zCPagesTableAlias);
        Table refTable = (criteria_In_ZCPageTableAlias == null || criteria_In_ZCPageTableAlias.isEmpty()) ?
            new Table("Criteria_In_ZCPage") : new Table("Criteria_In_ZCPage", criteria_In_ZCPageTableAlias);

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
    * Returns a Join object to be used in Join operations involving the columns Criteria_In_ZCPage.ZCPAGES_ID and ZCPages.ZCPAGES_ID .
    * Used for Self Join or Multiple Joins with same columns.
    * @param joinType int. Join type can be Join.INNER_JOIN , Join.LEFT_JOIN, Join.FULL_JOIN,Join.RIGHT_JOIN,Join.CROSS_JOIN
    * @param criteria_In_ZCPageTableAlias String. Alias name for Criteria_In_ZCPage table to be used in Join
    * @param zCPagesTableAlias String. Alias name for ZCPages table to be used in Join
    * @return Join
    */
    public static Join getReversedZcpagesIdJoin(int joinType, String criteria_In_ZCPageTableAlias,
                                       String zCPagesTableAlias) {
        String[] refColumns = { "ZCPAGES_ID" };
        String[] baseColumns = { "ZCPAGES_ID" };

        // Unlike the non-reversed overload, this one takes the Criteria_In_ZCPage alias first and
        // uses that table as the base.
        Table refTable = (zCPagesTableAlias == null || zCPagesTableAlias.isEmpty()) ? 
            new Table("ZCPages") : new Table("ZCPages", zCPagesTableAlias);
        Table baseTable = (criteria_In_ZCPageTableAlias == null || criteria_In_ZCPageTableAlias.isEmpty()) ?
            new Table("Criteria_In_ZCPage") : new Table("Criteria_In_ZCPage", criteria_In_ZCPageTableAlias);

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
    * Returns a Join object to be used in Join operations involving the columns Criteria_In_ZCPage.WORKFLOW_ID and Workflow_Files.WORKFLOW_ID .
    * @param joinType int. Join type can be Join.INNER_JOIN , Join.LEFT_JOIN, Join.FULL_JOIN,Join.RIGHT_JOIN,Join.CROSS_JOIN
    * @return Join
    */
    public static Join getWorkflowIdJoin(int joinType) {
        String[] baseColumns = { "WORKFLOW_ID" };
        String[] refColumns = { "WORKFLOW_ID" };

        // Workflow_Files is the base table and Criteria_In_ZCPage the reference table. The
        // reversed variant swaps the two.
        return new Join("Workflow_Files", "Criteria_In_ZCPage", baseColumns, refColumns, joinType);
    }
    /**
    * Returns a Join object with Criteria_In_ZCPage as the base table and Workflow_Files as the reference table.
    * @param joinType int. Join type can be Join.INNER_JOIN , Join.LEFT_JOIN, Join.FULL_JOIN,Join.RIGHT_JOIN,Join.CROSS_JOIN
    * @return Join
    */
    public static Join getReversedWorkflowIdJoin(int joinType) {
        String[] refColumns = { "WORKFLOW_ID" };
        String[] baseColumns = { "WORKFLOW_ID" };

        return new Join("Criteria_In_ZCPage", "Workflow_Files", baseColumns, refColumns, joinType);
    }
    /**
    * Returns a Join object to be used in Join operations involving the columns Criteria_In_ZCPage.WORKFLOW_ID and Workflow_Files.WORKFLOW_ID .
    * Used for Self Join or Multiple Joins with same columns.
    * @param joinType int. Join type can be Join.INNER_JOIN , Join.LEFT_JOIN, Join.FULL_JOIN,Join.RIGHT_JOIN,Join.CROSS_JOIN
    * @param workflow_FilesTableAlias String. Alias name for Workflow_Files table to be used in Join
    * @param criteria_In_ZCPageTableAlias String. Alias name for Criteria_In_ZCPage table to be used in Join
    * @return Join
    */
    public static Join getWorkflowIdJoin(int joinType, String workflow_FilesTableAlias,
                               String criteria_In_ZCPageTableAlias ) {
        String[] baseColumns = { "WORKFLOW_ID" };
        String[] refColumns = { "WORKFLOW_ID" };

        // A null or empty alias falls back to the plain table name.
        Table baseTable = (workflow_FilesTableAlias == null || workflow_FilesTableAlias.isEmpty()) ? 
            new Table("Workflow_Files") : new Table("Workflow_Files", workflow_FilesTableAlias);
        Table refTable = (criteria_In_ZCPageTableAlias == null || criteria_In_ZCPageTableAlias.isEmpty()) ?
            new Table("Criteria_In_ZCPage") : new Table("Criteria_In_ZCPage", criteria_In_ZCPageTableAlias);

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
    * Returns a Join object to be used in Join operations involving the columns Criteria_In_ZCPage.WORKFLOW_ID and Workflow_Files.WORKFLOW_ID .
    * Used for Self Join or Multiple Joins with same columns.
    * @param joinType int. Join type can be Join.INNER_JOIN , Join.LEFT_JOIN, Join.FULL_JOIN,Join.RIGHT_JOIN,Join.CROSS_JOIN
    * @param criteria_In_ZCPageTableAlias String. Alias name for Criteria_In_ZCPage table to be used in Join
    * @param workflow_FilesTableAlias String. Alias name for Workflow_Files table to be used in Join
    * @return Join
    */
    public static Join getReversedWorkflowIdJoin(int joinType, String criteria_In_ZCPageTableAlias,
                                       String workflow_FilesTableAlias) {
        String[] refColumns = { "WORKFLOW_ID" };
        String[] baseColumns = { "WORKFLOW_ID" };

        // The Criteria_In_ZCPage alias comes first here, and that table is the base, the opposite
        // of the non-reversed overload.
        Table refTable = (workflow_FilesTableAlias == null || workflow_FilesTableAlias.isEmpty()) ? 
            new Table("Workflow_Files") : new Table("Workflow_Files", workflow_FilesTableAlias);
        Table baseTable = (criteria_In_ZCPageTableAlias == null || criteria_In_ZCPageTableAlias.isEmpty()) ?
            new Table("Criteria_In_ZCPage") : new Table("Criteria_In_ZCPage", criteria_In_ZCPageTableAlias);

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
