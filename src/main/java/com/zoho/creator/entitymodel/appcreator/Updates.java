/*
 * Maps one row of the Updates table to a bean with five nullable Long columns, identified by
 * UPDATE_ID alone. Rows come in through update(Row) or update(EntityRow) and are copied into
 * another EntityDataSet by getCopy. updateRelations links the bean to its WebApplication; it needs
 * parentDataSet to be set and finds nothing unless the matching WebApplication is already in that
 * data set. Filtering has two halves that share one set of operator codes: the static factories
 * build BeanPredicate objects naming a column, a value and a code, and evaluate tests such a
 * condition against this bean's values. Identity, hashing and the primary key depend only on
 * UPDATE_ID, while writeExternal and readExternal carry the five column values in a fixed order.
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

public class Updates implements Entity,Externalizable{

	/**
	 * Kept for serialization compatibility checks, even though Externalizable writes the field
	 * data itself.
	 */
	static final long serialVersionUID = -329661770L;
	
	/**
	 * Cached hash where -1 means not yet computed; every constructor resets it, so a new or copied
	 * bean starts uncached.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations both looks up the related WebApplication in
	 * it and records the link there, so it must be non-null before that call whenever
	 * applicationId is set.
	 */
	private EntityDataSet parentDataSet;
	
    /**
     * Public no-argument constructor, which Externalizable needs so that readExternal can fill a
     * fresh instance; parentDataSet stays null until setParentDataSet is called.
     */
    public Updates(){
          hashCode = -1;
    }
	
	/**
	 * Bean owned by the given data set, with every column null until update or the setters fill
	 * it.
	 */
	public Updates(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
	}
	
	/**
	 * Copies the five column values from source into a bean owned by the new data set; the
	 * resolved applicationIdBean is not copied, so updateRelations has to run on the copy to link
	 * it again.
	 */
	public Updates(EntityDataSet parentDataSet, Updates source){
		Updates updates = source;
		this.parentDataSet = parentDataSet;
        this.hashCode = -1;
		
		this.updateId = updates.getUpdateId();
		this.applicationId = updates.getApplicationId();
		this.developerAccount = updates.getDeveloperAccount();
		this.packageId = updates.getPackageId();
		this.patchId = updates.getPatchId();
			
	}
	
	/**
	 * Primary-key value the data set uses to find an Updates bean; equality and hash depend only
	 * on updateId, and since that field is final the hash is computed once in the constructor.
	 */
	public static class UpdatesEntityKey implements EntityKey{
		
		private final int hashCode;
		private final long updateId;
		
		public UpdatesEntityKey(long updateId){
			this.updateId = updateId;
			// Long.hashCode folds the 64 bits into an int, so a small id such as 42 hashes to 42.
			this.hashCode = Long.hashCode(updateId);
		}
		@Override
		public boolean equals(Object object){
			
			if(this == object){
				return true;
			}
			
			// The exact class check keeps keys of other entity types from comparing equal, even
			// when they wrap the same id.
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			
			UpdatesEntityKey passedEntityKey = (UpdatesEntityKey)object;
			if(this.updateId != passedEntityKey.updateId) {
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
			// Renders as [42] for updateId 42.
			return "["+updateId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy belongs to the given data set and carries the column values, but not the
		// resolved WebApplication bean.
		return new Updates(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Updates";
	}
	
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Unboxes updateId into the key's primitive long, so updateId must be set first or a
	 * NullPointerException results.
	 */
	@Override
	public EntityKey getPrimaryKey(){
		return new UpdatesEntityKey(updateId);
	}

	@Override
	public Row getRowWithPK(){
		
		// Row carrying only the key column, which is enough to identify this record without its
		// other values.
		Row row = new Row("Updates");
		row.set("UPDATE_ID", updateId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column UPDATE_IDColumn = new Column("Updates","UPDATE_ID");
		// Operator code 0 is the same code that evaluate and updateIdEqual use for equality, so
		// this matches the row whose UPDATE_ID equals this bean's.
		pkCriteria = new Criteria(UPDATE_IDColumn,updateId,0);
		return pkCriteria;
	}

    /**
     * Names of the key columns; getPKColumnDetails hands out this same array and isPrimaryKey
     * checks against it.
     */
    private static String[] pkColumns = {"UPDATE_ID"};
	/**
	 * Column values, any of which may be null; writeExternal keeps null distinct from zero by
	 * means of its marker byte.
	 */
	private Long updateId;
	private Long applicationId;
	private Long developerAccount;
	private Long packageId;
	private Long patchId;

		
	public static String[] getPKColumnDetails(){
	    return pkColumns;
		}
	
	/**
	 * True only when every given name is a key column: ("UPDATE_ID") gives true and ("UPDATE_ID",
	 * "PATCH_ID") gives false. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys){
		
		for(int i = 0;i < keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Maps a database column name to its getter. The match is exact and case-sensitive, and any
	 * other name, null included, yields null instead of an error.
	 */
	@Override
	public Object get(String columnName){
		
		if("UPDATE_ID".equals(columnName)){
			return getUpdateId();
		}
		
		if("APPLICATION_ID".equals(columnName)){
			return getApplicationId();
		}
		
		if("DEVELOPER_ACCOUNT".equals(columnName)){
			return getDeveloperAccount();
		}
		
		if("PACKAGE_ID".equals(columnName)){
			return getPackageId();
		}
		
		if("PATCH_ID".equals(columnName)){
			return getPatchId();
		}
		
		return null;
	}
	
	public void setUpdateId(Long updateId){
		this.updateId = updateId;
	}
	
	public Long getUpdateId(){
		return this.updateId;
	}
	
	public void setApplicationId(Long applicationId){
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId(){
		return this.applicationId;
	}
	
	public void setDeveloperAccount(Long developerAccount){
		this.developerAccount = developerAccount;
	}
	
	public Long getDeveloperAccount(){
		return this.developerAccount;
	}
	
	public void setPackageId(Long packageId){
		this.packageId = packageId;
	}
	
	public Long getPackageId(){
		return this.packageId;
	}
	
	public void setPatchId(Long patchId){
		this.patchId = patchId;
	}
	
	public Long getPatchId(){
		return this.patchId;
	}
	
	/**
	 * WebApplication resolved from applicationId and filled by updateRelations; it takes no part
	 * in get, toString, equality or serialization.
	 */
	private WebApplication applicationIdBean;
	public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean(){
		return this.applicationIdBean;
	}

	/**
	 * Wraps the one key condition in an all-of predicate, so a bean passes only when its UPDATE_ID
	 * equals the given value.
	 */
	public static Predicate getPKPredicate(final Long updateId){
		return PredicateUtils.allPredicate(new Predicate[]{
			updateIdEqual(updateId)
		});
	}
	
	/**
	 * Overwrites all five columns from a persistence Row with whatever row.get returns, null
	 * included. A null row is ignored, and a Row from another table is rejected before anything
	 * changes. Each value must be a Long, or the cast throws ClassCastException after the earlier
	 * columns have already been set.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setUpdateId((Long)row.get("UPDATE_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setDeveloperAccount((Long)row.get("DEVELOPER_ACCOUNT"));
		setPackageId((Long)row.get("PACKAGE_ID"));
		setPatchId((Long)row.get("PATCH_ID"));
	}
			
	/**
	 * Reads by column position, in the order 0 UPDATE_ID, 1 APPLICATION_ID, 2 DEVELOPER_ACCOUNT, 3
	 * PACKAGE_ID, 4 PATCH_ID, so this order must match how the EntityRow for this table is laid
	 * out.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		
        // A table mismatch throws the unchecked IllegalArgumentException, not the declared
        // SQLException.
        if(!row.getTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
		// When every column is present, all five are assigned. Otherwise only the present
		// positions are assigned and the rest keep their current values, which lets a partial row
		// merge into an existing bean.
		if(row.allColumnValuesPresent()){
				setUpdateId((Long)row.get(0));
				setApplicationId((Long)row.get(1));
				setDeveloperAccount((Long)row.get(2));
				setPackageId((Long)row.get(3));
				setPatchId((Long)row.get(4));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setUpdateId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setApplicationId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setDeveloperAccount((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setPackageId((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setPatchId((Long)row.get(4));
			}
		}
	}
	
	/**
	 * Resolves applicationId to its WebApplication in the parent data set and registers this bean
	 * under that entity for the APPLICATION_ID relation. If applicationId is null or no match is
	 * found, nothing changes and any earlier applicationIdBean stays in place.
	 */
	@Override
	public void updateRelations(){
		WebApplication updatesFkEntity = null;
		
		if(this.applicationId != null){
			// If APPLICATION_ID is WebApplication's key, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){

                    WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
					updatesFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication", key);
			}
			else{
				BeanPredicate updatesFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				updatesFkEntity = (WebApplication)this.parentDataSet.getEntity(updatesFkPredicate);
			}
		}
		
		// The bean field and the data set's relation index are updated together, so both agree on
		// the link.
		if(updatesFkEntity != null){
			setApplicationIdBean(updatesFkEntity);
			this.parentDataSet.updateRelationIndex(updatesFkEntity, this, "APPLICATION_ID");
		}
	}

	/**
	 * Tests one column of this bean against a value, using the same codes as the predicate
	 * factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in.
	 * Codes 2 and 3, any other code and any unknown column name give false. Each column block ends
	 * in a return, so at most one block runs.
	 */
	@Override
    public boolean evaluate(String columnName, Object value, int operator) {
		
		if("UPDATE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getUpdateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getUpdateId(), value);
				// The ordering codes cast value to Long and codes 8 and 9 cast it to Collection,
				// so a value of the wrong type throws ClassCastException instead of returning
				// false. The bean's value is always passed first and the given value second.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUpdateId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUpdateId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUpdateId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getUpdateId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getUpdateId(), (Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(getUpdateId(), (Collection<?>)value);
				default:
					return false;
			}
		 }
	
		if("APPLICATION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getApplicationId(), (Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(), (Collection<?>)value);
				default:
					return false;
			}
		 }
	
		if("DEVELOPER_ACCOUNT".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDeveloperAccount(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDeveloperAccount(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDeveloperAccount(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDeveloperAccount(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDeveloperAccount(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDeveloperAccount(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getDeveloperAccount(), (Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(getDeveloperAccount(), (Collection<?>)value);
				default:
					return false;
			}
		 }
	
		if("PACKAGE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getPackageId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPackageId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPackageId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPackageId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPackageId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPackageId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getPackageId(), (Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(getPackageId(), (Collection<?>)value);
				default:
					return false;
			}
		 }
	
		if("PATCH_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getPatchId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPatchId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPatchId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPatchId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPatchId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPatchId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getPatchId(), (Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(getPatchId(), (Collection<?>)value);
				default:
					return false;
			}
		 }
	
		// Reached only when columnName matches none of the five columns.
		return false;
	}
	
    /**
     * Two beans are equal exactly when their UPDATE_ID values are equal or both null. The other
     * columns, the data set and the linked bean are ignored, so the same record held in two data
     * sets compares equal.
     */
    @Override
	public boolean equals(Object object){
		
		if(object == null){
			return false;
		}
		
		if(this == object){
			return true;
		}
		
		if(!(object instanceof Updates)){
			return false;
		}
		
		Updates passedUpdates = (Updates)object;
		
		boolean isPassedUpdateIdNull = passedUpdates.getUpdateId() == null;
		boolean isThisUpdateIdNull = this.updateId == null;
				
		// Both null counts as equal and one null as unequal; the else branch runs only when both
		// are non-null, so its equals call never sees null.
		if(isPassedUpdateIdNull || isThisUpdateIdNull){
			if(isPassedUpdateIdNull != isThisUpdateIdNull){
				return false;
			}
		}
		else{
			if(!(passedUpdates.getUpdateId().equals(this.updateId))){
				return false;
			}
					
		}
				
		return true;
	}
	
	/**
	 * Computed lazily from updateId and kept in the hashCode field. Starting at -1, an updateId of
	 * 5 gives -1 + 5 = 4. With a null updateId the field stays -1, so the check repeats and -1 is
	 * returned each time. Beans that are equal share an updateId and so get the same hash, which
	 * matches equals.
	 */
	@Override
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.updateId != null){
	        	this.hashCode += this.updateId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Builds
	 * Updates={UPDATE_ID=1,APPLICATION_ID=2,DEVELOPER_ACCOUNT=null,PACKAGE_ID=3,PATCH_ID=4},
	 * printing null for unset columns and putting no comma after the last one.
	 */
	@Override
    public String toString(){
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("UPDATE_ID");
		sb.append(equal);
		sb.append(getUpdateId());
		sb.append(comma);

		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);

		sb.append("DEVELOPER_ACCOUNT");
		sb.append(equal);
		sb.append(getDeveloperAccount());
		sb.append(comma);

		sb.append("PACKAGE_ID");
		sb.append(equal);
		sb.append(getPackageId());
		sb.append(comma);

		sb.append("PATCH_ID");
		sb.append(equal);
		sb.append(getPatchId());

		sb.append("}");

		return sb.toString();
	}
	/**
	 * Writes the five columns in a fixed order, each with a one-byte marker: 'p' alone for null,
	 * or 's' followed by the eight-byte long, so a null column takes one byte and a set one takes
	 * nine. Only the column values are written, not parentDataSet, applicationIdBean or the cached
	 * hash.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException{
   				if(this.updateId == null){
   	                out.writeByte('p');
   				}
   				else{
   	                out.writeByte('s');
   	                out.writeLong(this.updateId);
   				}
   				if(this.applicationId == null){
   	                out.writeByte('p');
   				}
   				else{
   	                out.writeByte('s');
   	                out.writeLong(this.applicationId);
   				}
   				if(this.developerAccount == null){
   	                out.writeByte('p');
   				}
   				else{
   	                out.writeByte('s');
   	                out.writeLong(this.developerAccount);
   				}
   				if(this.packageId == null){
   	                out.writeByte('p');
   				}
   				else{
   	                out.writeByte('s');
   	                out.writeLong(this.packageId);
   				}
   				if(this.patchId == null){
   	                out.writeByte('p');
   				}
   				else{
   	                out.writeByte('s');
   	                out.writeLong(this.patchId);
   				}
	}
	/**
	 * Reads the markers in the same order that writeExternal writes them, so the two must change
	 * together. Any marker other than 'p' is taken to be followed by a long, and a 'p' leaves the
	 * field as it was, which is null on a freshly constructed bean.
	 */
	@Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
        				if(in.readByte() != 'p'){
                this.updateId = in.readLong();            
        				}
				if(in.readByte() != 'p'){
                this.applicationId = in.readLong();            
        				}
				if(in.readByte() != 'p'){
                this.developerAccount = in.readLong();            
        				}
				if(in.readByte() != 'p'){
                this.packageId = in.readLong();            
        				}
				if(in.readByte() != 'p'){
                this.patchId = in.readLong();            
        				}
	}
	/**
	 * Factory for a predicate on one column. The last argument is the operator code that evaluate
	 * interprets, and the table and column strings are the same ones that get and evaluate
	 * recognise.
	 */
	public static BeanPredicate updateIdEqual(Long updateId){
		return new BeanPredicate("Updates", "UPDATE_ID",updateId, 0);
	}

	public static BeanPredicate updateIdGreaterThanOrEqual(Long updateId){
		return new BeanPredicate("Updates", "UPDATE_ID",updateId, 4);
	}

	public static BeanPredicate updateIdGreaterThan(Long updateId){
		return new BeanPredicate("Updates", "UPDATE_ID",updateId, 5);
	}
	/**
	 * The In and NotIn variants take a List and use codes 8 and 9, which evaluate treats as a
	 * Collection membership test.
	 */
	public static BeanPredicate updateIdIn(List<Long> updateId){
		return new BeanPredicate("Updates", "UPDATE_ID",updateId, 8);
	}

	public static BeanPredicate updateIdLessThanOrEqual(Long updateId){
		return new BeanPredicate("Updates", "UPDATE_ID",updateId, 6);
	}

	public static BeanPredicate updateIdLessThan(Long updateId){
		return new BeanPredicate("Updates", "UPDATE_ID",updateId, 7);
	}

	public static BeanPredicate updateIdNotEqual(Long updateId){
		return new BeanPredicate("Updates", "UPDATE_ID",updateId, 1);
	}
	public static BeanPredicate updateIdNotIn(List<Long> updateId){
		return new BeanPredicate("Updates", "UPDATE_ID",updateId, 9);
	}

	public static BeanPredicate applicationIdEqual(Long applicationId){
		return new BeanPredicate("Updates", "APPLICATION_ID",applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
		return new BeanPredicate("Updates", "APPLICATION_ID",applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId){
		return new BeanPredicate("Updates", "APPLICATION_ID",applicationId, 5);
	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId){
		return new BeanPredicate("Updates", "APPLICATION_ID",applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
		return new BeanPredicate("Updates", "APPLICATION_ID",applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId){
		return new BeanPredicate("Updates", "APPLICATION_ID",applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId){
		return new BeanPredicate("Updates", "APPLICATION_ID",applicationId, 1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
		return new BeanPredicate("Updates", "APPLICATION_ID",applicationId, 9);
	}

	public static BeanPredicate developerAccountEqual(Long developerAccount){
		return new BeanPredicate("Updates", "DEVELOPER_ACCOUNT",developerAccount, 0);
	}

	public static BeanPredicate developerAccountGreaterThanOrEqual(Long developerAccount){
		return new BeanPredicate("Updates", "DEVELOPER_ACCOUNT",developerAccount, 4);
	}

	public static BeanPredicate developerAccountGreaterThan(Long developerAccount){
		return new BeanPredicate("Updates", "DEVELOPER_ACCOUNT",developerAccount, 5);
	}
	public static BeanPredicate developerAccountIn(List<Long> developerAccount){
		return new BeanPredicate("Updates", "DEVELOPER_ACCOUNT",developerAccount, 8);
	}

	public static BeanPredicate developerAccountLessThanOrEqual(Long developerAccount){
		return new BeanPredicate("Updates", "DEVELOPER_ACCOUNT",developerAccount, 6);
	}

	public static BeanPredicate developerAccountLessThan(Long developerAccount){
		return new BeanPredicate("Updates", "DEVELOPER_ACCOUNT",developerAccount, 7);
	}

	public static BeanPredicate developerAccountNotEqual(Long developerAccount){
		return new BeanPredicate("Updates", "DEVELOPER_ACCOUNT",developerAccount, 1);
	}
	public static BeanPredicate developerAccountNotIn(List<Long> developerAccount){
		return new BeanPredicate("Updates", "DEVELOPER_ACCOUNT",developerAccount, 9);
	}

	public static BeanPredicate packageIdEqual(Long packageId){
		return new BeanPredicate("Updates", "PACKAGE_ID",packageId, 0);
	}

	public static BeanPredicate packageIdGreaterThanOrEqual(Long packageId){
		return new BeanPredicate("Updates", "PACKAGE_ID",packageId, 4);
	}

	public static BeanPredicate packageIdGreaterThan(Long packageId){
		return new BeanPredicate("Updates", "PACKAGE_ID",packageId, 5);
	}
	public static BeanPredicate packageIdIn(List<Long> packageId){
		return new BeanPredicate("Updates", "PACKAGE_ID",packageId, 8);
	}

	public static BeanPredicate packageIdLessThanOrEqual(Long packageId){
		return new BeanPredicate("Updates", "PACKAGE_ID",packageId, 6);
	}

	public static BeanPredicate packageIdLessThan(Long packageId){
		return new BeanPredicate("Updates", "PACKAGE_ID",packageId, 7);
	}

	public static BeanPredicate packageIdNotEqual(Long packageId){
		return new BeanPredicate("Updates", "PACKAGE_ID",packageId, 1);
	}
	public static BeanPredicate packageIdNotIn(List<Long> packageId){
		return new BeanPredicate("Updates", "PACKAGE_ID",packageId, 9);
	}

	public static BeanPredicate patchIdEqual(Long patchId){
		return new BeanPredicate("Updates", "PATCH_ID",patchId, 0);
	}

	public static BeanPredicate patchIdGreaterThanOrEqual(Long patchId){
		return new BeanPredicate("Updates", "PATCH_ID",patchId, 4);
	}

	public static BeanPredicate patchIdGreaterThan(Long patchId){
		return new BeanPredicate("Updates", "PATCH_ID",patchId, 5);
	}
	public static BeanPredicate patchIdIn(List<Long> patchId){
		return new BeanPredicate("Updates", "PATCH_ID",patchId, 8);
	}

	public static BeanPredicate patchIdLessThanOrEqual(Long patchId){
		return new BeanPredicate("Updates", "PATCH_ID",patchId, 6);
	}

	public static BeanPredicate patchIdLessThan(Long patchId){
		return new BeanPredicate("Updates", "PATCH_ID",patchId, 7);
	}

	public static BeanPredicate patchIdNotEqual(Long patchId){
		return new BeanPredicate("Updates", "PATCH_ID",patchId, 1);
	}
	public static BeanPredicate patchIdNotIn(List<Long> patchId){
		return new BeanPredicate("Updates", "PATCH_ID",patchId, 9);
	}
	/**
	 * Join with WebApplication as the base table and Updates as the referenced table, pairing
	 * their APPLICATION_ID columns; joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType){
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication", "Updates", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the roles swapped, so Updates becomes the base table and
	 * WebApplication the referenced one.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Updates", "WebApplication", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias falls back to the bare table name, so passing null for both aliases
	 * gives the same tables as the two-argument form.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Updates") : new Table("Updates",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to Updates and refTableAlias applies to WebApplication,
	 * following the swapped roles instead of the table placement in getApplicationIdJoin.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Updates") : new Table("Updates",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
