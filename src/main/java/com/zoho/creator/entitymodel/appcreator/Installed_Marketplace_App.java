/*
 * Maps one row of the Installed_Marketplace_App table, keyed by APPLICATION_ID with an optional
 * RELEASE_NO, to an in-memory entity held by an EntityDataSet. Rows come in through the two update
 * methods. After that, updateRelations asks the parent data set for the
 * Installed_Developer_Zone_App with the same APPLICATION_ID and links the two. Filtering has two
 * halves: the static factory methods build BeanPredicates that carry a column name and an operator
 * code, and evaluate reads those same codes against this instance's values. Identity (equals,
 * hashCode, getPrimaryKey) rests on APPLICATION_ID alone, while externalization writes both
 * columns, each with a null marker byte.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Installed_Marketplace_App implements Entity,Externalizable {
	static final long serialVersionUID = -682922476;
	/**
	 * Cached hash, where -1 means "not computed yet"; every constructor sets it back to -1 so a
	 * new instance computes its own value.
	 */
	private int hashCode = -1;
	
	 /**
	  * Data set that updateRelations searches and registers links in; it must be set before
	  * updateRelations runs on an entity whose applicationId is non-null.
	  */
	 private EntityDataSet parentDataSet = null;
	 
	/**
	 * 
	 * Constructor Method
	 */
	public Installed_Marketplace_App() {
		// Externalizable needs this public no-argument constructor; readExternal fills the columns
		// afterwards, and parentDataSet stays null until setParentDataSet is called.
		super();
		this.hashCode = -1;
	}

	/**
	 * 
	 * Constructor Method
	 * @param parentEntityDataSet
	 */
	public Installed_Marketplace_App(EntityDataSet parentEntityDataSet){
		this.parentDataSet = parentEntityDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Constructor Method
	 * @param dataSet
	 * @param entity
	 */
	public Installed_Marketplace_App(EntityDataSet dataSet, Installed_Marketplace_App entity){
		// Reference to the current parent EntityDataSet of this entity
		this.parentDataSet = dataSet;
		this.hashCode = -1;
		// Copy the column values of the given entity
		this.applicationId = entity.getApplicationId();

		// Only the two column values are copied, so the copy starts with a null applicationIdBean;
		// calling updateRelations against the new data set links it again.
		this.releaseNo = entity.getReleaseNo();

	}
	
	@Override
	public Entity getCopy(EntityDataSet dataSet){
		return new Installed_Marketplace_App(dataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Installed_Marketplace_App";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// A null applicationId still yields a key, one that wraps null.
		Object pkValue = this.applicationId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	@Override
	public Row getRowWithPK() {
		// The row holds only the key column, which is enough to address the record; RELEASE_NO is
		// left unset.
		Row row = new Row("Installed_Marketplace_App");
		row.set("APPLICATION_ID",this.applicationId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column APPLICATION_IDColumn = new Column("Installed_Marketplace_App", "APPLICATION_ID");
		// 0 is the equal comparator
		pkCriteria = new Criteria(APPLICATION_IDColumn, this.applicationId, 0);
		
		return pkCriteria;
		
	}
	
	/**
	 * Shared static array; getPKColumnDetails hands out this same instance, so callers must not
	 * change it or isPrimaryKey changes with it.
	 */
	private static String[] pkColumns = new String[]{"APPLICATION_ID"};
	
	private  Long applicationId;
    private  String releaseNo;

	 

	/**
	 * Referenced Installed_Developer_Zone_App, filled only by updateRelations or the setter; it
	 * plays no part in equals, hashCode, toString or externalization.
	 */
	private Installed_Developer_Zone_App applicationIdBean;

	 /**
	 * Method getPKColumnDetails
	 * @return String[]
	 */ 
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	 
	/**
	 * Checks whether all the given columns are primary key columns
	 * @param keys
	 * @return
	 */
	public static boolean isPrimaryKey(String... keys) {
		// Every key must be in pkColumns: isPrimaryKey("APPLICATION_ID") is true, adding
		// "RELEASE_NO" makes it false, and no arguments at all gives true because the loop never
		// runs.
		for(int i = 0; i < keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}
	
	@Override
	public Object get(String columnName){
		// Column names are matched exactly and case-sensitively, and an unknown name returns null,
		// the same as a known column whose value is null.
		if("APPLICATION_ID".equals(columnName)){
			return this.getApplicationId();
		}
		else if("RELEASE_NO".equals(columnName)){
			return this.getReleaseNo();
		}
		return null;
	}
	
	 /**
	 * Method setApplicationId 
	 * @param applicationId Long
	 * 
	 */
	public void setApplicationId(Long applicationId){
		this.applicationId=applicationId ;
	}
	/**
	 * Method getApplicationId
	 * @return Long
	 */
	public Long getApplicationId() {
		return this.applicationId;
	}
    /**
     * Method setReleaseNo 
     * @param releaseNo String
     * 
     */
    public void setReleaseNo(String releaseNo){
            this.releaseNo=releaseNo ;
    }
    /**
	 * Method getReleaseNo
	 * @return String
	 */
	public String getReleaseNo() {
		return this.releaseNo;
	}

	
    /**
     * Method setApplicationIdBean 
     * @param applicationIdBean instance of Installed_Developer_Zone_App
     * 
     */
    public void setApplicationIdBean(Installed_Developer_Zone_App applicationIdBean){
        this.applicationIdBean=applicationIdBean ;
    }
    /**
	 * Method getApplicationIdBean
	 * @return Installed_Developer_Zone_App
	 */
	public Installed_Developer_Zone_App getApplicationIdBean() {
		return this.applicationIdBean;
	}


	/**
	 * Method getPKPredicate
	 * @param applicationId Long
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(Long applicationId){
		 
		// allPredicate over a one-element array gives the same result as the single equality
		// predicate; more key columns would be added as further elements.
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored, but a row for another table is rejected, and the casts below
		// throw ClassCastException if a column holds a value of another type.
		if(row == null) return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) throw new IllegalArgumentException("Tablenames do not match");
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setReleaseNo((String)row.get("RELEASE_NO"));
		
	}
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null) return;
		if(!row.getTableName().equals(this.getTableNameInDataBase())) throw  new IllegalArgumentException("Table names do not match");
		// Positions follow the column order, 0 for APPLICATION_ID and 1 for RELEASE_NO; a partial
		// row only overwrites the columns it carries and keeps the others.
		if(row.allColumnValuesPresent()){
			setApplicationId((Long)row.get(0));
			setReleaseNo((String)row.get(1));
		}
		else{
			if(row.isColumnValuePresent(0))setApplicationId((Long)row.get(0));
			if(row.isColumnValuePresent(1))setReleaseNo((String)row.get(1));
		}
	}
	
	@Override
	public void updateRelations() {
		Installed_Developer_Zone_App installedMarketplaceAppFkEntity = null;
		// A null foreign key skips the lookup, so a bean set earlier stays as it was.
		if(this.applicationId != null){
			// When APPLICATION_ID is the referenced table's primary key, a direct key lookup is
			// enough; otherwise the data set is searched with an equality predicate on that
			// column.
			if(Installed_Developer_Zone_App.isPrimaryKey("APPLICATION_ID")){
				EntityKey installedMarketplaceAppFkkey = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
				installedMarketplaceAppFkEntity = (Installed_Developer_Zone_App)this.parentDataSet.getEntity("Installed_Developer_Zone_App",installedMarketplaceAppFkkey);
			}
			else{
				BeanPredicate installedMarketplaceAppFkPredicate = Installed_Developer_Zone_App.applicationIdEqual(this.applicationId);
				installedMarketplaceAppFkEntity = (Installed_Developer_Zone_App) this.parentDataSet.getEntity(installedMarketplaceAppFkPredicate);
			}
		}
		
		// The link is recorded both on this entity and in the data set's relation index under
		// APPLICATION_ID; if no match is found, nothing changes.
		if(installedMarketplaceAppFkEntity != null){
			this.setApplicationIdBean(installedMarketplaceAppFkEntity);
			this.parentDataSet.updateRelationIndex(installedMarketplaceAppFkEntity, this, "APPLICATION_ID");
		}
	
	}

		
	/**
	 * Method evaluate
	 * @param columnName String
	 * @param value Object
	 * @param predicateId int
	 * @return boolean
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int predicateId) {
// predicateId uses the same codes as the factory methods below: 0 equal, 1 not equal, 4 >=, 5 >, 6
// <=, 7 <, 8 in, 9 not in, and for RELEASE_NO only, 10 starts with, 11 ends with, 12 contains, 13
// not contains. For codes 4 to 7 value must be a Long or String matching the column, and for 8 and
// 9 it must be a Collection.
if("APPLICATION_ID".equals(columnName)){
			switch(predicateId){
				case 0 :
					return BeanPredicateUtil.equal(this.getApplicationId(), value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long)value);
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long)value);
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long)value);
				case 7 :
						return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long)value);
				case 8 :
						return BeanPredicateUtil.in(this.getApplicationId(), (Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection)value);
			}
		}
		else if("RELEASE_NO".equals(columnName)){
			switch(predicateId){
				case 0 :
					return BeanPredicateUtil.equal(this.getReleaseNo(), value);
				case 1 :
						return BeanPredicateUtil.notEqual(this.getReleaseNo(), value);
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getReleaseNo(), (String)value);
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getReleaseNo(), (String)value);
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getReleaseNo(), (String)value);
				case 7 :
						return BeanPredicateUtil.lessThan(this.getReleaseNo(), (String)value);
				case 8 :
						return BeanPredicateUtil.in(this.getReleaseNo(), (Collection)value);
				case 9 :
						return BeanPredicateUtil.notIn(this.getReleaseNo(), (Collection)value);
				case 10 :
						return BeanPredicateUtil.startsWith(this.getReleaseNo(), (String)value);
				case 11 :
						return BeanPredicateUtil.endsWith(this.getReleaseNo(), (String)value);
				case 12 :
						return BeanPredicateUtil.contains(this.getReleaseNo(), (String)value);
				case 13 :
						return BeanPredicateUtil.notContains(this.getReleaseNo(), (String)value);
			}
		}
		// Unknown columns, and codes a column has no case for (such as 2, 3, or 10 to 13 on
		// APPLICATION_ID), evaluate to false.
		return false;
	}
	
	 @Override
	 public boolean equals(Object object) {
		if(object == null) return false;
		if(this == object) return true;
		if(!(object instanceof Installed_Marketplace_App)) return false;
		Installed_Marketplace_App passedInstalled_Marketplace_App = (Installed_Marketplace_App)object;
		
		// Only APPLICATION_ID is compared: two instances whose ids are both null are equal, one
		// null and one non-null are not, and RELEASE_NO never affects the result.
		boolean isPassedApplicationIdNull = passedInstalled_Marketplace_App.getApplicationId() == null ? true : false;
		boolean isThisApplicationIdNull = this.applicationId == null ? true : false;
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull){
			if(!(passedInstalled_Marketplace_App.getApplicationId().equals(this.applicationId)))
				return false;
		}
		else{
			if(isPassedApplicationIdNull != isThisApplicationIdNull)
				return false;
		}
		return true;
	}

	 @Override
	 public int hashCode(){
		
		// The hash is -1 plus the key's hash. For applicationId 5, Long.hashCode gives 5, so the
		// result is 4 and is stored for later calls. A null id returns -1, which matches equals
		// treating null ids as equal.
		if(this.hashCode == -1 && this.applicationId != null){
			this.hashCode += this.applicationId.hashCode();
		}
		return this.hashCode;
	 }

	 @Override
	 public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());sb.append(equal);sb.append("{");
		
		// Produces, for example, Installed_Marketplace_App={APPLICATION_ID=5,RELEASE_NO=null},
		// because StringBuilder prints null values as "null".
		sb.append("APPLICATION_ID");sb.append(equal);sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("RELEASE_NO");sb.append(equal);sb.append(this.getReleaseNo());
		sb.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Each column is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the fixed order applicationId then releaseNo that readExternal relies on.
		if(applicationId == null){
			output.writeByte('p');
		}else{
			output.writeByte('s');
			output.writeLong(applicationId);
		}
		
		if(releaseNo == null){
			output.writeByte('p');
		}else{
			output.writeByte('s');
			output.writeUTF(this.releaseNo);
		}
		
	}
	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {

		// Any marker other than 'p' means a value follows; on 'p' the field keeps its current
		// value, which is null on an instance made by the no-argument constructor.
		if((input.readByte()) != 'p'){
			applicationId = input.readLong();
		}
		
		if((input.readByte()) != 'p'){
			releaseNo = input.readUTF();
		}

		
	}
	
    /**
     * Method applicationIdEqual 
     *  
     * @param applicationId Long
     */
    public static BeanPredicate applicationIdEqual(Long applicationId){ 
        // Each factory pairs the column name with the operator code that evaluate switches on, so
        // a code changed here must also change there.
        return new BeanPredicate("Installed_Marketplace_App","APPLICATION_ID",applicationId,0);
    }
    /**
	 * Method applicationIdGreaterThanOrEqual
	 * 
	 * @param applicationId Long
	 */
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
		return new BeanPredicate("Installed_Marketplace_App","APPLICATION_ID",applicationId,4);
	}
    /**
	 * Method applicationIdGreaterThan
	 * 
	 * @param applicationId Long
	 */
	public static BeanPredicate applicationIdGreaterThan(Long applicationId){
		return new BeanPredicate("Installed_Marketplace_App","APPLICATION_ID",applicationId,5);
	}
	/**
	 * Method applicationIdIn
	 * 
	 * @param applicationId List<Long>
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId){
		// The list is passed as the value for code 8, matching evaluate's cast to Collection.
		return new BeanPredicate("Installed_Marketplace_App","APPLICATION_ID",applicationId,8);
	}
	 /**
	 * Method applicationIdLessThanOrEqual
	 * 
	 * @param applicationId Long
	 */
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
		return new BeanPredicate("Installed_Marketplace_App","APPLICATION_ID",applicationId,6);
	}
	 /**
	 * Method applicationIdLessThan
	 * 
	 * @param applicationId Long
	 */
	public static BeanPredicate applicationIdLessThan(Long applicationId){
		return new BeanPredicate("Installed_Marketplace_App","APPLICATION_ID",applicationId,7);
	}
	 /**
	 * Method applicationIdNotEqual
	 * 
	 * @param applicationId Long
	 */
	public static BeanPredicate applicationIdNotEqual(Long applicationId){
		return new BeanPredicate("Installed_Marketplace_App","APPLICATION_ID",applicationId,1);
	}
	 /**
	 * Method applicationIdNotIn
	 * 
	 * @param applicationId List<Long>
	 */
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
		return new BeanPredicate("Installed_Marketplace_App","APPLICATION_ID",applicationId,9);
	}

    /**
	 * Method releaseNoContains 
	 * 
	 * @param releaseNo String
	 */
	public static BeanPredicate releaseNoContains(String releaseNo){ 
		// Codes 10 to 13 exist only for RELEASE_NO, since evaluate handles them only in its string
		// branch.
		return new BeanPredicate("Installed_Marketplace_App","RELEASE_NO",releaseNo,12);
	}
	/**
	 * Method releaseNoEndsWith 
	 * 
	 * @param releaseNo String
	 */
	public static BeanPredicate releaseNoEndsWith(String releaseNo){ 
		return new BeanPredicate("Installed_Marketplace_App","RELEASE_NO",releaseNo,11);
	}
	/**
	 * Method releaseNoNotContains 
	 * 
	 * @param releaseNo String
	 */
	public static BeanPredicate releaseNoNotContains(String releaseNo){ 
		return new BeanPredicate("Installed_Marketplace_App","RELEASE_NO",releaseNo,13);
	}
	/**
	 * Method releaseNoStartsWith 
	 * 
	 * @param releaseNo String
	 */
	public static BeanPredicate releaseNoStartsWith(String releaseNo){ 
		return new BeanPredicate("Installed_Marketplace_App","RELEASE_NO",releaseNo,10);
	}
	/**
	 * Method releaseNoEqual 
	 * 
	 * @param releaseNo String
	 */
	public static BeanPredicate releaseNoEqual(String releaseNo){ 
		return new BeanPredicate("Installed_Marketplace_App","RELEASE_NO",releaseNo,0);
	}
   
	/**
	 * Method releaseNoIn
	 * 
	 * @param releaseNo List<String>
	 */
	public static BeanPredicate releaseNoIn(List<String> releaseNo){
		return new BeanPredicate("Installed_Marketplace_App","RELEASE_NO",releaseNo,8);
	}
	/**
	 * Method releaseNoNotEqual
	 * 
	 * @param releaseNo String
	 */
	public static BeanPredicate releaseNoNotEqual(String releaseNo){
		return new BeanPredicate("Installed_Marketplace_App","RELEASE_NO",releaseNo,1);
	}
	/**
	 * Method releaseNoNotIn
	 * 
	 * @param releaseNo List<String>
	 */
	public static BeanPredicate releaseNoNotIn(List<String> releaseNo){
		return new BeanPredicate("Installed_Marketplace_App","RELEASE_NO",releaseNo,9);
	}

	public static Join getApplicationIdJoin(int joinType){
		String[] baseCol = {"APPLICATION_ID"};
		String[] refCol = {"APPLICATION_ID"};
		// Joins Installed_Developer_Zone_App as the base table to Installed_Marketplace_App as the
		// referencing table on their APPLICATION_ID columns.
		return new Join("Installed_Developer_Zone_App","Installed_Marketplace_App",baseCol, refCol,joinType);
	}
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] baseCol = {"APPLICATION_ID"};
		String[] refCol = {"APPLICATION_ID"};
		// Swaps the tables so Installed_Marketplace_App becomes the base table. The column arrays
		// are swapped to match, and since both hold APPLICATION_ID the join condition is the same.
		return new Join("Installed_Marketplace_App","Installed_Developer_Zone_App",refCol, baseCol,joinType);
	}
	public static Join getApplicationIdJoin(int joinType,String baseTableAlies,String refTableAlies){
			String[] baseCol = {"APPLICATION_ID"};
			String[] refCol = {"APPLICATION_ID"};
			
			Table baseTable;
			// A null or empty alias leaves the table unaliased; aliases are needed only when the
			// same table appears more than once in a query.
			if(baseTableAlies != null && !baseTableAlies.isEmpty()){
				baseTable = new Table("Installed_Developer_Zone_App",baseTableAlies);
			}
			else{
				baseTable = new Table("Installed_Developer_Zone_App");
			}
			
			Table refTable;
			if(refTableAlies != null && !refTableAlies.isEmpty()){
				refTable = new Table("Installed_Marketplace_App",refTableAlies);
			}
			else{
				refTable = new Table("Installed_Marketplace_App");
			}
			
			return new Join(baseTable,refTable,baseCol, refCol,joinType);
	  }
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlies,String refTableAlies){
			String[] baseCol = {"APPLICATION_ID"};
			String[] refCol = {"APPLICATION_ID"};
			
			Table baseTable;
			// Same alias rule as getApplicationIdJoin, with Installed_Marketplace_App now taking
			// the base alias and Installed_Developer_Zone_App the referencing one.
			if(baseTableAlies != null && !baseTableAlies.isEmpty()){
				baseTable = new Table("Installed_Marketplace_App",baseTableAlies);
			}
			else{
				baseTable = new Table("Installed_Marketplace_App");
			}
			
			Table refTable;
			if(refTableAlies != null && !refTableAlies.isEmpty()){
				refTable = new Table("Installed_Developer_Zone_App",refTableAlies);
			}
			else{
				refTable = new Table("Installed_Developer_Zone_App");
			}
			
			return new Join(baseTable,refTable,refCol, baseCol,joinType);
	  }
	 
}
