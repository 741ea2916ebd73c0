/*
 * Represents one row of the View_Unsaved_Changes table as an in-memory entity inside an
 * EntityDataSet; the row is keyed by the pair USER_ID and VIEW_ID and carries a CHANGE_LOG text.
 * Values enter through the setters or the two update methods, which fill the fields from a Row or
 * an EntityRow. They leave through get, getRowWithPK, the primary key helpers and Externalizable
 * serialization. The nested ViewUnsavedChangesEntityKey and the entity's own equals and hashCode
 * both identify a row by its two key values only, so CHANGE_LOG never affects identity.
 * updateRelations resolves the owning MyUsers bean through the parent dataset, so parentDataSet
 * must be set before it runs. The static factories build BeanPredicate filters whose integer codes
 * are the ones evaluate switches on, and the Join factories link this table to MyUsers on USER_ID.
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

public class View_Unsaved_Changes implements Entity, Externalizable {
    static final long serialVersionUID = -570505524L;
    /**
     * Cached result of hashCode(), where -1 marks it as not yet computed; a row whose sum is again
     * -1, such as one with both ids null, is recomputed on every call.
     */
    private int hashCode = -1;
    /**
     * Dataset this row belongs to, which updateRelations uses to find and index the related
     * MyUsers bean; writeExternal does not write it and readExternal does not set it.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Public no-argument constructor, which Externalizable deserialization needs before
     * readExternal fills the fields; parentDataSet stays null until setParentDataSet is called.
     */
    public View_Unsaved_Changes() {
        this.hashCode = -1;
    }
    public View_Unsaved_Changes(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    /**
     * Copies only the three column values from the given row; userIdBean is not copied, so the new
     * instance has no related MyUsers bean until updateRelations runs against the new dataset.
     */
    public View_Unsaved_Changes(EntityDataSet parentDataSet,View_Unsaved_Changes viewUnsavedChangesInstance) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.userId = viewUnsavedChangesInstance.getUserId();
        this.viewId = viewUnsavedChangesInstance.getViewId();
        this.changeLog = viewUnsavedChangesInstance.getChangeLog();
    }
    /**
     * Immutable key holding both primary key parts as primitives; its equality and hash depend
     * only on userId and viewId, as the entity's own equals does.
     */
    public static class ViewUnsavedChangesEntityKey implements EntityKey {
        
        private final int hashcode;
        private final long userId;
        private final long viewId;
        
    	/**
    	 * Takes the key values in pkColumns order, USER_ID then VIEW_ID; any count other than two
    	 * throws, a null element throws NullPointerException on unboxing, and a non-Long element
    	 * throws ClassCastException.
    	 */
    	protected ViewUnsavedChangesEntityKey(Object... pkColArray){
    		if(pkColArray.length != 2){
    		    throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
    		}
            this.userId = ((Long)pkColArray[0]).longValue();
            this.viewId = ((Long)pkColArray[1]).longValue();
            //generating hashcode
            int hashcode = -1;
            // The hash starts at -1 and adds each part's Long.hashCode, the same sum the entity's
            // hashCode gives when both ids are set; for userId 5 and viewId 7 the result is -1 + 5
            // + 7 = 11.
            final long primitiveVal = userId;
            hashcode = hashcode + Long.hashCode(primitiveVal);
            final long primitiveVal1 = viewId;
            hashcode = hashcode + Long.hashCode(primitiveVal1);
            this.hashcode = hashcode;
    	 }
        
        public ViewUnsavedChangesEntityKey(long userId,long viewId){
            this.userId = userId;
            this.viewId = viewId;
            //generating hashcode
            int hashcode = -1;
            final long primitiveVal = userId;
            hashcode = hashcode + Long.hashCode(primitiveVal);
            final long primitiveVal1 = viewId;
            hashcode = hashcode + Long.hashCode(primitiveVal1);
            this.hashcode = hashcode;
        }
        
        /**
         * Compares both key parts numerically, so keys built through either constructor from the
         * same ids are equal.
         */
        @java.lang.Override
        public boolean equals(Object object) {
            if(object == null){
                return false;
            }
            if(this == object){
                return true;
            }
            if(!(object instanceof ViewUnsavedChangesEntityKey)){
                return false;
            }
            ViewUnsavedChangesEntityKey passedEntityKey = (ViewUnsavedChangesEntityKey) object;
            if(userId != passedEntityKey.userId){
                return false;
            }
            if(viewId != passedEntityKey.viewId){
                return false;
            }
            return true;
        }
        
        @java.lang.Override
        public int hashCode() {
            return hashcode;
        }
        
        /**
         * Renders the key as [userId,viewId], for example [5,7].
         */
        @java.lang.Override
        public String toString() {
        	StringBuilder sb = new StringBuilder();
    		String leftBrace = "[";
    		String rightBrace = "]";
    		String comma = ",";
    		sb.append(leftBrace);
    		sb.append(userId);
    		sb.append(comma);
    		sb.append(viewId);
    		sb.append(rightBrace);
        	return sb.toString();
        }
    }
    
    /**
     * @param parentDataSet the parent dataset
     * @return the copy of this viewUnsavedChangesInstance object with the parent dataset set to the passed parent dataset
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        View_Unsaved_Changes viewUnsavedChangesEntityRef = new View_Unsaved_Changes(parentDataSet,this);
        return viewUnsavedChangesEntityRef;
    }
    
    public String getTableNameInDataBase(){
    	return "View_Unsaved_Changes";
    }
    
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }
    
    /**
     * Must be set before updateRelations whenever userId is non-null, because that method
     * dereferences parentDataSet; after readExternal it is still null.
     */
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Boxes the two ids into an array in pkColumns order for the varargs constructor; if either id
     * is null, unboxing in that constructor throws NullPointerException, so both ids must be set
     * first.
     */
    public EntityKey getPrimaryKey() {
        Object[] pkValues = new Object[2];
        pkValues[0] = userId;
        pkValues[1] = viewId;
        EntityKey returnValue = new ViewUnsavedChangesEntityKey(pkValues);
        return returnValue;
    }
    
    /**
     * Fills only the two key columns of a fresh Row for this table and leaves CHANGE_LOG unset.
     */
    public Row getRowWithPK(){
        Row row = new Row(getTableNameInDataBase());
        row.set("USER_ID", userId);
        row.set("VIEW_ID", viewId);
        return row;
    }
    
    /**
     * ANDs one criterion per key column, each built with comparator code 0 against this row's
     * current id values.
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column USER_IDColumn = new Column(getTableNameInDataBase(),"USER_ID");
        pkCriteria = new Criteria(USER_IDColumn,userId,0);
        Column VIEW_IDColumn = new Column(getTableNameInDataBase(),"VIEW_ID");
        pkCriteria = pkCriteria.and(new Criteria(VIEW_IDColumn,viewId,0));
        return pkCriteria;
    }
    
    /**
     * Key column names in the order that the Object... key constructor and getPrimaryKey use;
     * getPKColumnDetails returns this same array, not a copy.
     */
    private static String[] pkColumns = {
        "USER_ID", "VIEW_ID"
        };
    
    
    /**
     * userId Field.
     */
    private Long userId;
    /**
     * viewId Field.
     */
    private Long viewId;
    /**
     * changeLog Field.
     * Holds the unsaved changes of the view.
     */
    private String changeLog;
    /**
     * userId FK Field.
     */
    private MyUsers userIdBean;
    
    public static String[] getPKColumnDetails(){
    	return pkColumns;
    }
    
    /**
     * Returns true only when every given name is one of the two key columns; matching is
     * case-sensitive, a repeated name still passes, and a call with no names returns true because
     * the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys){
    	for(int i=0;i<keys.length;i++){
    		if (!ArrayUtils.contains(pkColumns, keys[i])){
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * Maps a column name to its getter; an unknown name and a column whose value is null both
     * return null, so the result alone cannot tell them apart.
     */
    public Object get(String columnName){
        if("USER_ID".equals(columnName)){
        return getUserId();
        }
        if("VIEW_ID".equals(columnName)){
        return getViewId();
        }
        if("CHANGE_LOG".equals(columnName)){
        return getChangeLog();
        }
        return null;
    }
    
    /**
     * setter function for userId Field.
     */
    public void setUserId(Long userId){
        // hashCode caches its value from the ids present at its first call and is not reset here,
        // so both ids should be set before the entity is hashed.
        this.userId = userId;
    }
    
    /**
     * getter function for userId Field.
     */
    public Long getUserId(){
        return this.userId;
    }
    /**
     * setter function for viewId Field.
     */
    public void setViewId(Long viewId){
        this.viewId = viewId;
    }
    
    /**
     * getter function for viewId Field.
     */
    public Long getViewId(){
        return this.viewId;
    }
    /**
     * setter function for changeLog Field.
     */
    public void setChangeLog(String changeLog){
        this.changeLog = changeLog;
    }
    
    /**
     * getter function for changeLog Field.
     */
    public String getChangeLog(){
        return this.changeLog;
    }
    /**
     * setter function for userId FK Field.
     */
    public void setUserIdBean(MyUsers userBean){
        // Normally set by updateRelations; this bean is not serialized and the copy constructor
        // does not carry it over.
        this.userIdBean = userBean;
    }
    /**
     * getter function for userId FK Field.
     */
    public MyUsers getUserIdBean(){
        return this.userIdBean;
    }
    //Query helpers
    
    public static Predicate getPKPredicate(Long userId,Long viewId){
        // Combines userIdEqual and viewIdEqual with PredicateUtils.allPredicate, so the result
        // matches only when both ids equal the given values.
        Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{userIdEqual(userId),viewIdEqual(viewId)});
        return pkPredicate;
    }
    
    /**
     * A null row is ignored; otherwise the row's original table name must equal
     * View_Unsaved_Changes, and all three fields are overwritten with whatever the row returns for
     * their columns, each cast to its field type.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        if(row==null){
            return ;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setUserId( ( (Long)row.get("USER_ID")) );
        setViewId( ( (Long)row.get("VIEW_ID")) );
        setChangeLog( ( (String)row.get("CHANGE_LOG")) );
    }
    
    /**
     * Reads columns by position, with 0 for USER_ID, 1 for VIEW_ID and 2 for CHANGE_LOG, so the
     * EntityRow must follow that column order.
     */
    public void update(EntityRow entityRow) throws SQLException{
        if(entityRow==null){
            return ;
        }
        if(!entityRow.getTableName().equals(getTableNameInDataBase()))
        {
        	throw new IllegalArgumentException("Table names do not match");
        }
        // When every value is present all three fields are overwritten; otherwise only the present
        // columns are copied and the rest keep their current values, which allows partial updates.
        if(entityRow.allColumnValuesPresent())
        {
        	setUserId((Long)entityRow.get(0));
        	setViewId((Long)entityRow.get(1));
        	setChangeLog((String)entityRow.get(2));
        }
        else
        {
        	if(entityRow.isColumnValuePresent(0))
        	{
        		setUserId((Long)entityRow.get(0));
        	}
        	if(entityRow.isColumnValuePresent(1))
        	{
        		setViewId((Long)entityRow.get(1));
        	}
        	if(entityRow.isColumnValuePresent(2))
        	{
        		setChangeLog((String)entityRow.get(2));
        	}
        }
    }
    /**
     * Links this row to its MyUsers owner in parentDataSet; with a null userId, or when no MyUsers
     * entity matches, nothing changes and an earlier userIdBean is kept rather than cleared.
     */
    public void updateRelations(){
        MyUsers userIdTemp = null;
        if(this.userId != null){
        // Uses a direct key lookup when USER_ID is the MyUsers primary key, and otherwise searches
        // the dataset with a USER_ID predicate.
        if(MyUsers.isPrimaryKey("USER_ID"))
        {
            EntityKey key = new MyUsers.MyUsersEntityKey(this.userId); 
            userIdTemp = (MyUsers)parentDataSet.getEntity("MyUsers",key);
        }
        else
        {
        	BeanPredicate predicate = MyUsers.userIdEqual(this.userId);
            userIdTemp = (MyUsers) parentDataSet.getEntity(predicate);
        }
        }
        // The reference is set on this bean, and the pair is also recorded in the parent dataset's
        // relation index under USER_ID.
        if(null != userIdTemp){
            //setting the reference
            setUserIdBean(userIdTemp);
            //Updating the references index
            parentDataSet.updateRelationIndex(userIdTemp,this,"USER_ID");
        }
    }
	/**
	 * Tests one column against a value using the codes the static factories use: 0 equal, 1 not
	 * equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in, plus 10 starts with, 11 ends with, 12
	 * contains and 13 not contains for CHANGE_LOG only. Any other code, or an unknown column,
	 * returns false.
	 */
	public boolean evaluate(String columnName, Object value, int predicateType) {
    	if("USER_ID".equals(columnName)){
    		switch(predicateType){
    			case 0 : return BeanPredicateUtil.equal(getUserId(),value);
    			case 1 : return BeanPredicateUtil.notEqual(getUserId(),value);
    			// The ordering and membership cases cast the value, so a value of the wrong type
    			// throws ClassCastException, while the equal and not-equal cases accept any
    			// Object.
    			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long)value);
    			case 5 : return BeanPredicateUtil.greaterThan(getUserId(),(Long)value);
    			case 6 : return BeanPredicateUtil.lessThanOrEqual(getUserId(),(Long)value);
    			case 7 : return BeanPredicateUtil.lessThan(getUserId(),(Long)value);
    			case 8 : return BeanPredicateUtil.in(getUserId(),(Collection<Long>)value);
                case 9 : return BeanPredicateUtil.notIn(getUserId(),(Collection<Long>)value);
    			default : return false;
    		}
        }
    	if("VIEW_ID".equals(columnName)){
    		switch(predicateType){
    			case 0 : return BeanPredicateUtil.equal(getViewId(),value);
    			case 1 : return BeanPredicateUtil.notEqual(getViewId(),value);
    			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)value);
    			case 5 : return BeanPredicateUtil.greaterThan(getViewId(),(Long)value);
    			case 6 : return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value);
    			case 7 : return BeanPredicateUtil.lessThan(getViewId(),(Long)value);
    			case 8 : return BeanPredicateUtil.in(getViewId(),(Collection<Long>)value);
                case 9 : return BeanPredicateUtil.notIn(getViewId(),(Collection<Long>)value);
    			default : return false;
    		}
        }
    	// CHANGE_LOG is the only column that handles the text codes 10 to 13; for the id columns
    	// those codes reach the default case and return false.
    	if("CHANGE_LOG".equals(columnName)){
    		switch(predicateType){
    			case 0 : return BeanPredicateUtil.equal(getChangeLog(),value);
    			case 1 : return BeanPredicateUtil.notEqual(getChangeLog(),value);
    			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getChangeLog(), (String)value);
    			case 5 : return BeanPredicateUtil.greaterThan(getChangeLog(),(String)value);
    			case 6 : return BeanPredicateUtil.lessThanOrEqual(getChangeLog(),(String)value);
    			case 7 : return BeanPredicateUtil.lessThan(getChangeLog(),(String)value);
    			case 8 : return BeanPredicateUtil.in(getChangeLog(),(Collection<String>)value);
                case 9 : return BeanPredicateUtil.notIn(getChangeLog(),(Collection<String>)value);
    			case 10 : return BeanPredicateUtil.startsWith(getChangeLog(),(String)value);
    			case 11 : return BeanPredicateUtil.endsWith(getChangeLog(),(String)value);
    			case 12 : return BeanPredicateUtil.contains(getChangeLog(),(String)value);
    			case 13 : return BeanPredicateUtil.notContains(getChangeLog(),(String)value);
    			default : return false;
    		}
        }
		return false;
	}
    
    
	
	
	@java.lang.Override
    public boolean equals(Object object) {
        if(object == null){
            return false;
        }
        if(this == object){
            return true;
        }
        if(!(object instanceof View_Unsaved_Changes)){
            return false;
        }
        
        // Compares only the two ids and ignores CHANGE_LOG, and two null ids count as equal;
        // hashCode also uses only the ids.
        View_Unsaved_Changes passedView_Unsaved_Changes = (View_Unsaved_Changes) object;
        boolean isPassedUserIdNull = passedView_Unsaved_Changes.getUserId() == null;
        boolean isThisUserIdNull = this.userId == null;
        // For example, ids (5, null) against (5, null) pass both checks and are equal, while (5,
        // null) against (5, 7) fail at the view id because exactly one side is null.
        if(!isPassedUserIdNull && !isThisUserIdNull){
            if(!passedView_Unsaved_Changes.getUserId().equals(this.userId)){
                return false;
            }
        }
        else if(isPassedUserIdNull != isThisUserIdNull)
        {
            return false;
        }
        boolean isPassedViewIdNull = passedView_Unsaved_Changes.getViewId() == null;
        boolean isThisViewIdNull = this.viewId == null;
        if(!isPassedViewIdNull && !isThisViewIdNull){
            if(!passedView_Unsaved_Changes.getViewId().equals(this.viewId)){
                return false;
            }
        }
        else if(isPassedViewIdNull != isThisViewIdNull)
        {
            return false;
        }
        
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Adds the hash of each non-null id to the -1 start the first time it runs; for userId 5
        // and viewId 7 that gives 11, the same value ViewUnsavedChangesEntityKey yields for those
        // ids.
        if(hashCode == -1){
            if(this.userId != null){
                hashCode = hashCode + this.userId.hashCode();
            }
            if(this.viewId != null){
                hashCode = hashCode + this.viewId.hashCode();
            }
            
        }
        return hashCode;
    }
    
    @java.lang.Override
    public String toString() {
    	// Produces text such as View_Unsaved_Changes={USER_ID=5,VIEW_ID=7,CHANGE_LOG=null},
    	// printing null for unset fields.
    	String equal = "=";
    	String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("USER_ID");
        sb.append(equal);
        sb.append(getUserId());
        sb.append(comma);
        sb.append("VIEW_ID");
        sb.append(equal);
        sb.append(getViewId());
        sb.append(comma);
        sb.append("CHANGE_LOG");
        sb.append(equal);
        sb.append(getChangeLog());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each field in the fixed order userId, viewId, changeLog, each preceded by a marker
     * byte: 'p' alone when the field is null, or 's' followed by the value. readExternal must read
     * in the same order. parentDataSet, userIdBean and the cached hashCode are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if(userId == null){
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(userId);
        }
        if(viewId == null){
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(viewId);
        }
        if(changeLog == null){
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of changeLog is
            // longer than 65535 bytes.
            out.writeUTF(changeLog);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
    ClassNotFoundException {
        // Any marker other than 'p' is taken as a present value; on 'p' the field keeps its
        // default of null.
        if(in.readByte() != 'p'){
            this.userId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.viewId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.changeLog = in.readUTF();
        }
    }
    
    
    /**
     * Code 0 is the equal case in evaluate; each factory below passes the code its name describes,
     * and the list variants pass a List with code 8 or 9.
     */
    public static BeanPredicate userIdEqual(Long value){
        return new BeanPredicate("View_Unsaved_Changes","USER_ID",value,0);
    }
    
    public static BeanPredicate userIdGreaterThanOrEqual(Long value) {
        return new BeanPredicate("View_Unsaved_Changes","USER_ID",value,4);
    }
    public static BeanPredicate userIdGreaterThan(Long value) {
        return new BeanPredicate("View_Unsaved_Changes","USER_ID",value,5);
    }
    public static BeanPredicate userIdIn(List<Long> values) {
        return new BeanPredicate("View_Unsaved_Changes","USER_ID",values,8);
    }
    public static BeanPredicate userIdLessThanOrEqual(Long value) {
        return new BeanPredicate("View_Unsaved_Changes","USER_ID",value,6);
    }
    public static BeanPredicate userIdLessThan(Long value) {
        return new BeanPredicate("View_Unsaved_Changes","USER_ID",value,7);
    }
    public static BeanPredicate userIdNotEqual(Long value){
        return new BeanPredicate("View_Unsaved_Changes","USER_ID",value,1);
    }
    public static BeanPredicate userIdNotIn(List<Long> values) {
        return new BeanPredicate("View_Unsaved_Changes","USER_ID",values,9);
    }
    public static BeanPredicate viewIdEqual(Long value){
        return new BeanPredicate("View_Unsaved_Changes","VIEW_ID",value,0);
    }
    
    public static BeanPredicate viewIdGreaterThanOrEqual(Long value) {
        return new BeanPredicate("View_Unsaved_Changes","VIEW_ID",value,4);
    }
    public static BeanPredicate viewIdGreaterThan(Long value) {
        return new BeanPredicate("View_Unsaved_Changes","VIEW_ID",value,5);
    }
    public static BeanPredicate viewIdIn(List<Long> values) {
        return new BeanPredicate("View_Unsaved_Changes","VIEW_ID",values,8);
    }
    public static BeanPredicate viewIdLessThanOrEqual(Long value) {
        return new BeanPredicate("View_Unsaved_Changes","VIEW_ID",value,6);
    }
    public static BeanPredicate viewIdLessThan(Long value) {
        return new BeanPredicate("View_Unsaved_Changes","VIEW_ID",value,7);
    }
    public static BeanPredicate viewIdNotEqual(Long value){
        return new BeanPredicate("View_Unsaved_Changes","VIEW_ID",value,1);
    }
    public static BeanPredicate viewIdNotIn(List<Long> values) {
        return new BeanPredicate("View_Unsaved_Changes","VIEW_ID",values,9);
    }
    /**
     * The text-matching codes 10 to 13 exist only for CHANGE_LOG, matching the cases evaluate
     * handles for that column.
     */
    public static BeanPredicate changeLogContains(String value) {
        return new BeanPredicate("View_Unsaved_Changes","CHANGE_LOG",value,12);
    }
    public static BeanPredicate changeLogEndsWith(String value) {
        return new BeanPredicate("View_Unsaved_Changes","CHANGE_LOG",value,11);
    }
    public static BeanPredicate changeLogNotContains(String value) {
        return new BeanPredicate("View_Unsaved_Changes","CHANGE_LOG",value,13);
    }
    public static BeanPredicate changeLogStartsWith(String value) {
        return new BeanPredicate("View_Unsaved_Changes","CHANGE_LOG",value,10);
    }
    public static BeanPredicate changeLogEqual(String value){
        return new BeanPredicate("View_Unsaved_Changes","CHANGE_LOG",value,0);
    }
    public static BeanPredicate changeLogIn(List<String> values) {
        return new BeanPredicate("View_Unsaved_Changes","CHANGE_LOG",values,8);
    }
    public static BeanPredicate changeLogNotEqual(String value){
        return new BeanPredicate("View_Unsaved_Changes","CHANGE_LOG",value,1);
    }
    public static BeanPredicate changeLogNotIn(List<String> values) {
        return new BeanPredicate("View_Unsaved_Changes","CHANGE_LOG",values,9);
    }
    /**
     * MyUsers is the base table and View_Unsaved_Changes the referencing table, joined on USER_ID
     * on both sides; joinType is passed through unchanged.
     */
    public static Join getUserIdJoin(int joinType){
        String[] baseColumns = {
            "USER_ID"
            };
            String[] refColumns = {
            "USER_ID"
            };
        return new Join("MyUsers","View_Unsaved_Changes",baseColumns,refColumns,joinType);
    }
    
    /**
     * Builds the same USER_ID join with the roles swapped, making View_Unsaved_Changes the base
     * table and MyUsers the referenced one.
     */
    public static Join getReversedUserIdJoin(int joinType){
        String[] refColumns = {
            "USER_ID"
            };
            String[] baseColumns = {
            "USER_ID"
            };
        return new Join("View_Unsaved_Changes","MyUsers",baseColumns,refColumns,joinType);
    }
    public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {
            "USER_ID"
            };
            String[] refColumns = {
            "USER_ID"
            };
        // A null or empty alias falls back to the unaliased table, so either alias may be left out
        // on its own.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("View_Unsaved_Changes",refTableAlias) : new Table("View_Unsaved_Changes");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {
            "USER_ID"
            };
            String[] baseColumns = {
            "USER_ID"
            };
        // The aliases keep their roles after the swap: baseTableAlias now names
        // View_Unsaved_Changes and refTableAlias names MyUsers.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("View_Unsaved_Changes",baseTableAlias) : new Table("View_Unsaved_Changes");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
