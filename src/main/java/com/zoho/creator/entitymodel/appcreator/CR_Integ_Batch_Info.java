/*
 * Maps one row of the CR_Integ_Batch_Info table to an in-memory entity. The row is keyed by the
 * pair CR_QUERY_DETAILS_ID and BATCH_NUMBER and also holds a text column, BATCH_IDENTIFIER. Rows
 * come in through the update overloads and go out as database rows, criteria or serialized bytes.
 * In memory, evaluate matches a row against the operator codes that the static predicate factories
 * produce. The owning EntityDataSet is shared state: updateRelations asks it for the matching
 * CR_Query_Details entity and records the link, so the key column must be loaded before that call.
 * Equality, hashing and the nested key class all look only at the two key columns.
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

public class CR_Integ_Batch_Info implements Entity,Externalizable 
{
    
        /**
	 * @serial
	 */
	static final long serialVersionUID = -1465401091L;

	/**
	 * Data set this entity belongs to. updateRelations dereferences it, so it must be set (by a
	 * constructor or setParentDataSet) before that call whenever CR_QUERY_DETAILS_ID is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-arg constructor, because it creates the object before
	 * readExternal fills the fields; parentDataSet stays null until set.
	 */
	public CR_Integ_Batch_Info(){
		// -1 marks the hash cache as not yet computed; see hashCode().
		hashCode=-1;
	}
	
	
	/**
	 * Binds the new entity to the data set that updateRelations will search.
	 */
	public CR_Integ_Batch_Info(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the three column values from e. The resolved CR_Query_Details reference is not
	 * carried over, so it is null in the copy until updateRelations runs against the new data set,
	 * and the hash cache starts fresh.
	 */
	public CR_Integ_Batch_Info(EntityDataSet parentDataSet,CR_Integ_Batch_Info e){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		crQueryDetailsId = e.getCrQueryDetailsId();
		batchNumber = e.getBatchNumber();
		batchIdentifier = e.getBatchIdentifier();
	}
	/**
	 * Immutable value key for the composite primary key. Its hash uses the same formula as the
	 * entity's hashCode, so for non-null fields an entity and its key hash alike: for 10L and 3,
	 * both give -1 + 10 + 3 = 12.
	 */
	public static class CRIntegBatchInfoEntityKey implements EntityKey{

		private final long crQueryDetailsId;
		private final int batchNumber;

		 private final int hashcode;


		/**
		 * Takes the key values by position, crQueryDetailsId first and batchNumber second, as
		 * getPrimaryKey passes them. Any other count throws; a null element fails on unboxing with
		 * NullPointerException, and a value of the wrong type fails the cast.
		 */
		protected CRIntegBatchInfoEntityKey(Object ...pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.crQueryDetailsId = (Long)pkColArray[0];
			this.batchNumber = (Integer)pkColArray[1];


			// Starts from -1 and adds each column hash; int addition wraps on overflow, which does
			// not affect its use as a hash.
			int hashValue = -1;

			   hashValue = hashValue + Long.hashCode(this.crQueryDetailsId);
			   
			   hashValue = hashValue + Integer.hashCode(this.batchNumber);
	

			this.hashcode = hashValue;
			
		}

		/**
		 * The primitive parameters mean this form cannot receive null key values.
		 */
		public CRIntegBatchInfoEntityKey(long crQueryDetailsId,int batchNumber){
			this.crQueryDetailsId = crQueryDetailsId;
			this.batchNumber = batchNumber;


			int hashValue = -1;

			 hashValue = hashValue + Long.hashCode(this.crQueryDetailsId);
			   
			   hashValue = hashValue + Integer.hashCode(this.batchNumber);
	


			this.hashcode = hashValue;
			
		}

		/**
		 * Compares only the two key values, so keys built through either constructor from the same
		 * pair are equal and share a hash.
		 */
		@Override
		public boolean equals(Object object){
			if (object == null)
			{
				return false;
			}
			if (this == object)
			{
				return true;
			}
			if (!(object instanceof CRIntegBatchInfoEntityKey))
			{
				return false;
			}

			CRIntegBatchInfoEntityKey passedEntityKey = (CRIntegBatchInfoEntityKey)object;
			
			if(this.crQueryDetailsId != passedEntityKey.crQueryDetailsId)
			{
				return false;
			}
			
			if(this.batchNumber != passedEntityKey.batchNumber)
			{
				return false;
			}
			

			return true;

		}

		@Override
		public int hashCode(){
			return this.hashcode;
		}

		/**
		 * Renders the key as [crQueryDetailsId,batchNumber], for example [10,3].
		 */
		@Override
		public String toString() {

			StringBuilder sb   = new StringBuilder();
			String leftBrace   = "[";
			String rightBrace  = "]";
			String comma       = ",";

			sb.append(leftBrace);

			sb.append(crQueryDetailsId);
			sb.append(comma);
			
			sb.append(this.batchNumber);
			sb.append(rightBrace);

			return sb.toString();
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new CR_Integ_Batch_Info(parentDataSet,this);
	}

	@Override
    	public String getTableNameInDataBase() {
    		return "CR_Integ_Batch_Info";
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
	 * The boxed fields are unboxed inside the key constructor, so this throws NullPointerException
	 * if either key column is still null.
	 */
	@Override
	public EntityKey getPrimaryKey() {

		Object[] pkValues = {this.crQueryDetailsId, this.batchNumber};
		return new CRIntegBatchInfoEntityKey(pkValues);
	}
	
	

	@Override
	public Row getRowWithPK() {
		Row row = new Row("CR_Integ_Batch_Info");
		row.set("CR_QUERY_DETAILS_ID",this.crQueryDetailsId);
		row.set("BATCH_NUMBER",this.batchNumber);
		return row;
	}
    
    
	/**
	 * Returns CR_QUERY_DETAILS_ID = value AND BATCH_NUMBER = value, using comparator 0, the same
	 * equality code evaluate uses.
	 */
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column CR_QUERY_DETAILS_IDColumn = new Column("CR_Integ_Batch_Info","CR_QUERY_DETAILS_ID");
		pkCriteria = new Criteria(CR_QUERY_DETAILS_IDColumn,this.crQueryDetailsId,0);


		 
		Column BATCH_NUMBERColumn = new Column("CR_Integ_Batch_Info","BATCH_NUMBER");
		// and() chains the second condition onto the first, so both columns must match.
		pkCriteria = pkCriteria.and(new Criteria(BATCH_NUMBERColumn,this.batchNumber,0));

		
	return pkCriteria;
}


	
	
	/**
	 * Key column names, in the order the key constructor and getRowWithPK use.
	 */
	private static String[] pkColumns = {"CR_QUERY_DETAILS_ID","BATCH_NUMBER"};

	/**
	 * Returns the array itself, not a copy.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true when every given name is a key column. A single key column name, or an empty
	 * argument list, also yields true; neither order nor completeness is checked.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++){
			if (!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}

	private Long crQueryDetailsId;


	private Integer batchNumber;


	private String batchIdentifier;

    @Override
	public Object get(String columnName) {
		Object value = null;
		if("CR_QUERY_DETAILS_ID".equals(columnName)){
			value = getCrQueryDetailsId();
		}
		else if("BATCH_NUMBER".equals(columnName)){
			value = getBatchNumber();
		}
		else if("BATCH_IDENTIFIER".equals(columnName)){
			value = getBatchIdentifier();
		}
		return value;
	}

	
	

    //methods

	public  void setCrQueryDetailsId(Long crQueryDetailsId){
		this.crQueryDetailsId=crQueryDetailsId;
	}


	public Long getCrQueryDetailsId(){
		return this.crQueryDetailsId;
	}

	public  void setBatchNumber(Integer batchNumber){
		this.batchNumber=batchNumber;
	}


	public Integer getBatchNumber(){
		return this.batchNumber;
	}

	public  void setBatchIdentifier(String batchIdentifier){
		this.batchIdentifier=batchIdentifier;
	}


	public String getBatchIdentifier(){
		return this.batchIdentifier;
	}

	/**
	 * Combines the two equality predicates with commons-collections allPredicate, so an object
	 * matches only when both key columns equal the given values.
	 */
	public static Predicate getPKPredicate(Long crQueryDetailsId,Integer batchNumber){
		return PredicateUtils.allPredicate(new Predicate[] {
								crQueryDetailsIdEqual(crQueryDetailsId),
								batchNumberEqual(batchNumber)
								});
	}
	
	/**
	 * A null row is ignored. The row's original table name must match this table, or
	 * IllegalArgumentException is thrown. After that all three setters run, so every field takes
	 * the row's value for its column.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

        // The casts assume the row stores a Long, an Integer and a String; any other type throws
        // ClassCastException.
        this.setCrQueryDetailsId((Long)row.get("CR_QUERY_DETAILS_ID"));
        this.setBatchNumber((Integer)row.get("BATCH_NUMBER"));
        this.setBatchIdentifier((String)row.get("BATCH_IDENTIFIER"));
	}

	/**
	 * Reads columns by position: 0 is CR_QUERY_DETAILS_ID, 1 is BATCH_NUMBER and 2 is
	 * BATCH_IDENTIFIER, the same order as get and toString. A null row is ignored, and a row for
	 * another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException{

		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}

			// When every value is present, all three are copied. Otherwise only present positions
			// overwrite fields, so a row carrying only position 2 changes just the identifier and
			// keeps the existing key.
			if(row.allColumnValuesPresent()) {

				this.setCrQueryDetailsId((Long)row.get(0));
				this.setBatchNumber((Integer)row.get(1));
				this.setBatchIdentifier((String)row.get(2));
			}
			else {

				if(row.isColumnValuePresent(0)) {
					this.setCrQueryDetailsId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setBatchNumber((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setBatchIdentifier((String)row.get(2));
				}
			}
		}
	}
	


	/**
	 * Related CR_Query_Details entity set by updateRelations; it stays null until then or when no
	 * match is found.
	 */
	private CR_Query_Details crQueryDetailsIdBean;



	public void setCrQueryDetailsIdBean(CR_Query_Details crQueryDetailsIdBean){
		this.crQueryDetailsIdBean=crQueryDetailsIdBean;
	}
	public CR_Query_Details getCrQueryDetailsIdBean(){
		return this.crQueryDetailsIdBean;
	}

	




	/**
	 * Links this row to its CR_Query_Details entity inside parentDataSet. Nothing happens when the
	 * key column is null or no entity matches, and in that case an existing bean is left as it
	 * was.
	 */
	public void updateRelations(){


		CR_Query_Details crIntegBatchInfoFkEntity = null;
		if(this.crQueryDetailsId != null)
		{
			// When CR_QUERY_DETAILS_ID is a key column of CR_Query_Details, the entity is fetched
			// directly by key. Otherwise the data set is searched with an equality predicate on
			// that column.
			if(CR_Query_Details.isPrimaryKey("CR_QUERY_DETAILS_ID")){
				CR_Query_Details.CRQueryDetailsEntityKey key = new CR_Query_Details.CRQueryDetailsEntityKey(this.crQueryDetailsId);
				crIntegBatchInfoFkEntity = (CR_Query_Details)parentDataSet.getEntity("CR_Query_Details", key);
			} else {
				BeanPredicate crIntegBatchInfoFkPredicate = CR_Query_Details.crQueryDetailsIdEqual(this.crQueryDetailsId);
				crIntegBatchInfoFkEntity = (CR_Query_Details)parentDataSet.getEntity(crIntegBatchInfoFkPredicate);
			}
		}

		if(crIntegBatchInfoFkEntity != null)
		{
			this.setCrQueryDetailsIdBean(crIntegBatchInfoFkEntity);
			// Registers the pair with the data set under the joining column name.
			parentDataSet.updateRelationIndex(crIntegBatchInfoFkEntity,this,"CR_QUERY_DETAILS_ID");
		}

	}

	



	/**
	 * Cache for hashCode(); -1 means not yet computed.
	 */
	private int hashCode = -1;
    /**
     * Tests one column of this entity against value with the given operator. The key columns
     * accept codes 0, 1 and 4 through 9; BATCH_IDENTIFIER also accepts 10 through 13. Any other
     * column or code returns false. Ordered comparisons cast value to the column's type and codes
     * 8 and 9 cast it to Collection, so a mismatched value throws ClassCastException.
     */
    @Override
	public boolean evaluate(String columnName,Object value,int matchType){
		// matchType is the query operator code: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <,
		// 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
		boolean match=false;
		if("CR_QUERY_DETAILS_ID".equals(columnName))
		{
			switch(matchType){
				case 0:
					return BeanPredicateUtil.equal(this.getCrQueryDetailsId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCrQueryDetailsId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCrQueryDetailsId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCrQueryDetailsId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCrQueryDetailsId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCrQueryDetailsId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCrQueryDetailsId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCrQueryDetailsId(),(Collection)value);
			}
		}
		else if("BATCH_NUMBER".equals(columnName))
		{
			switch(matchType){
				case 0:
					return BeanPredicateUtil.equal(this.getBatchNumber(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBatchNumber(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBatchNumber(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBatchNumber(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBatchNumber(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBatchNumber(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getBatchNumber(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getBatchNumber(),(Collection)value);
			}
		}
		else if("BATCH_IDENTIFIER".equals(columnName))
		{
			switch(matchType){
				case 0:
					return BeanPredicateUtil.equal(this.getBatchIdentifier(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBatchIdentifier(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBatchIdentifier(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBatchIdentifier(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBatchIdentifier(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBatchIdentifier(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getBatchIdentifier(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getBatchIdentifier(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getBatchIdentifier(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getBatchIdentifier(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getBatchIdentifier(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getBatchIdentifier(),(String)value);
			}
		}
		// Reached only for an unknown column or an unsupported code; match is never changed from
		// false.
		return match;
	}




	/**
	 * Uses only the two key columns, with null-safe checks: two nulls count as equal, and one null
	 * against a value counts as unequal. BATCH_IDENTIFIER is ignored, so rows that differ only in
	 * identifier are equal.
	 */
	@Override
    	public boolean equals(Object object){
		if( object == null ){
			return false;
		}
		if( this == object ){
			return true;
		}
		if(!(object instanceof CR_Integ_Batch_Info)){
			return false;
		}
		CR_Integ_Batch_Info passedCR_Integ_Batch_Info = (CR_Integ_Batch_Info)object;
		boolean isPassedCrQueryDetailsIdNull = passedCR_Integ_Batch_Info.getCrQueryDetailsId() == null;
		boolean isThisCrQueryDetailsIdNull = this.crQueryDetailsId == null;
		if(!isPassedCrQueryDetailsIdNull && !isThisCrQueryDetailsIdNull) {
			if(!(passedCR_Integ_Batch_Info.getCrQueryDetailsId().equals(this.crQueryDetailsId))) {
				return false;
			}
		}
		else if(isPassedCrQueryDetailsIdNull != isThisCrQueryDetailsIdNull) {
			return false;
		}
		boolean isPassedBatchNumberNull = passedCR_Integ_Batch_Info.getBatchNumber() == null;
		boolean isThisBatchNumberNull = this.batchNumber == null;
		if(!isPassedBatchNumberNull && !isThisBatchNumberNull) {
			if(!(passedCR_Integ_Batch_Info.getBatchNumber().equals(this.batchNumber))) {
				return false;
			}
		}
		else if(isPassedBatchNumberNull != isThisBatchNumberNull) {
			return false;
		}
		return true;
	}

	/**
	 * On the first call, adds the hashes of the non-null key fields to -1 and keeps the result in
	 * the field; later setter calls do not change the stored value. For 10L and 3 the result is
	 * 12. A result of -1, such as when both keys are null, looks uncomputed, so it is recalculated
	 * on each call and gives -1 again.
	 */
	@Override
    	public int hashCode(){
		if(this.hashCode == -1){
			if(this.crQueryDetailsId != null)
			{
				hashCode+=this.crQueryDetailsId.hashCode();
			}
			if(this.batchNumber != null)
			{
				hashCode+=this.batchNumber.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * CR_Integ_Batch_Info={CR_QUERY_DETAILS_ID=10,BATCH_NUMBER=3,BATCH_IDENTIFIER=null}, with null
	 * printed for unset fields.
	 */
	@Override
    	public String toString(){
	    final String equal = "=";
	    final String comma = ",";
		StringBuilder str = new StringBuilder();
		str.append(this.getTableNameInDataBase());
		str.append(equal);
		str.append("{");
                str.append("CR_QUERY_DETAILS_ID");
                str.append(equal);
                str.append(this.getCrQueryDetailsId());
                str.append(comma);
                str.append("BATCH_NUMBER");
                str.append(equal);
                str.append(this.getBatchNumber());
                str.append(comma);
                str.append("BATCH_IDENTIFIER");
                str.append(equal);
                str.append(this.getBatchIdentifier());
		str.append("}");
		return str.toString();
	}

	/**
	 * Writes each field in a fixed order as a marker byte: 'p' for null, or 's' followed by the
	 * value. readExternal reads the same order and types, so adding or reordering a field means
	 * changing both methods.
	 */
	@Override
	public void writeExternal(ObjectOutput out)throws IOException{

	    	//write crQueryDetailsId
		if(this.crQueryDetailsId == null)
		{
		    out.writeByte('p');
		}
		else
		{
		    out.writeByte('s');
		    out.writeLong(this.crQueryDetailsId);
		}
	    	//write batchNumber
		if(this.batchNumber == null)
		{
		    out.writeByte('p');
		}
		else
		{
		    out.writeByte('s');
		    out.writeInt(this.batchNumber);
		}
	    	//write batchIdentifier
		if(this.batchIdentifier == null)
		{
		    out.writeByte('p');
		}
		else
		{
		    out.writeByte('s');
		    // writeUTF uses modified UTF-8 with a two-byte length, so an identifier that encodes
		    // to more than 65535 bytes throws UTFDataFormatException.
		    out.writeUTF(this.batchIdentifier);
		}

	}
	/**
	 * Mirrors writeExternal, treating any marker other than 'p' as meaning a value follows. For a
	 * 'p' marker the field is left untouched, which on a freshly constructed instance means null.
	 */
	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{

	    	//read crQueryDetailsId
		if(in.readByte() != 'p')
		{
		    this.crQueryDetailsId=in.readLong();
		}
	    	//read batchNumber
		if(in.readByte() != 'p')
		{
		    this.batchNumber=in.readInt();
		}
	    	//read batchIdentifier
		if(in.readByte() != 'p')
		{
		    this.batchIdentifier=in.readUTF();
		}

	}

    /**
     * Each factory wraps the table, one column, a value and one of the operator codes listed in
     * evaluate. The In and NotIn forms take a List because evaluate casts codes 8 and 9 to a
     * Collection. Only BATCH_IDENTIFIER has the text operators 10 to 13.
     */
    public static BeanPredicate crQueryDetailsIdEqual(Long crQueryDetailsId) {
        return new BeanPredicate("CR_Integ_Batch_Info", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 0);
    }
    public static BeanPredicate crQueryDetailsIdGreaterThanOrEqual(Long crQueryDetailsId) {
        return new BeanPredicate("CR_Integ_Batch_Info", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 4);
    }
    public static BeanPredicate crQueryDetailsIdGreaterThan(Long crQueryDetailsId) {
        return new BeanPredicate("CR_Integ_Batch_Info", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 5);
    }
    public static BeanPredicate crQueryDetailsIdIn(List<Long> crQueryDetailsId) {
        return new BeanPredicate("CR_Integ_Batch_Info", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 8);
    }
    public static BeanPredicate crQueryDetailsIdLessThanOrEqual(Long crQueryDetailsId) {
        return new BeanPredicate("CR_Integ_Batch_Info", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 6);
    }
    public static BeanPredicate crQueryDetailsIdLessThan(Long crQueryDetailsId) {
        return new BeanPredicate("CR_Integ_Batch_Info", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 7);
    }
    public static BeanPredicate crQueryDetailsIdNotEqual(Long crQueryDetailsId) {
        return new BeanPredicate("CR_Integ_Batch_Info", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 1);
    }
    public static BeanPredicate crQueryDetailsIdNotIn(List<Long> crQueryDetailsId) {
        return new BeanPredicate("CR_Integ_Batch_Info", "CR_QUERY_DETAILS_ID", crQueryDetailsId, 9);
    }
    public static BeanPredicate batchNumberEqual(Integer batchNumber) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_NUMBER", batchNumber, 0);
    }
    public static BeanPredicate batchNumberGreaterThanOrEqual(Integer batchNumber) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_NUMBER", batchNumber, 4);
    }
    public static BeanPredicate batchNumberGreaterThan(Integer batchNumber) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_NUMBER", batchNumber, 5);
    }
    public static BeanPredicate batchNumberIn(List<Integer> batchNumber) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_NUMBER", batchNumber, 8);
    }
    public static BeanPredicate batchNumberLessThanOrEqual(Integer batchNumber) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_NUMBER", batchNumber, 6);
    }
    public static BeanPredicate batchNumberLessThan(Integer batchNumber) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_NUMBER", batchNumber, 7);
    }
    public static BeanPredicate batchNumberNotEqual(Integer batchNumber) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_NUMBER", batchNumber, 1);
    }
    public static BeanPredicate batchNumberNotIn(List<Integer> batchNumber) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_NUMBER", batchNumber, 9);
    }
    public static BeanPredicate batchIdentifierContains(String batchIdentifier) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_IDENTIFIER", batchIdentifier, 12);
    }
    public static BeanPredicate batchIdentifierEndsWith(String batchIdentifier) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_IDENTIFIER", batchIdentifier, 11);
    }
    public static BeanPredicate batchIdentifierNotContains(String batchIdentifier) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_IDENTIFIER", batchIdentifier, 13);
    }
    public static BeanPredicate batchIdentifierStartsWith(String batchIdentifier) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_IDENTIFIER", batchIdentifier, 10);
    }
    public static BeanPredicate batchIdentifierEqual(String batchIdentifier) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_IDENTIFIER", batchIdentifier, 0);
    }
    public static BeanPredicate batchIdentifierIn(List<String> batchIdentifier) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_IDENTIFIER", batchIdentifier, 8);
    }
    public static BeanPredicate batchIdentifierNotEqual(String batchIdentifier) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_IDENTIFIER", batchIdentifier, 1);
    }
    public static BeanPredicate batchIdentifierNotIn(List<String> batchIdentifier) {
        return new BeanPredicate("CR_Integ_Batch_Info", "BATCH_IDENTIFIER", batchIdentifier, 9);
    }


    /**
     * Joins CR_Query_Details as the base table to this table on CR_QUERY_DETAILS_ID, with the
     * caller's join type.
     */
    public static Join getCrQueryDetailsIdJoin(int joinType) {
        String[] baseColumns = {"CR_QUERY_DETAILS_ID"};
        String[] refColumns  = {"CR_QUERY_DETAILS_ID"};
        return new Join("CR_Query_Details", "CR_Integ_Batch_Info", baseColumns, refColumns, joinType);
    }
    /**
     * Same column pair with the tables swapped, making this table the base.
     */
    public static Join getReversedCrQueryDetailsIdJoin(int joinType) {
        String[] refColumns  = {"CR_QUERY_DETAILS_ID"};
        String[] baseColumns = {"CR_QUERY_DETAILS_ID"};
        return new Join("CR_Integ_Batch_Info", "CR_Query_Details", baseColumns, refColumns, joinType);
    }
    /**
     * Like the two-argument form, but a non-empty alias is applied to its table; a null or empty
     * alias leaves that table unaliased.
     */
    public static Join getCrQueryDetailsIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] baseColumns = {"CR_QUERY_DETAILS_ID"};
        String[] refColumns  = {"CR_QUERY_DETAILS_ID"};
Table baseTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("CR_Query_Details",baseTableAlias);
        }
        else {
            baseTable = new Table("CR_Query_Details");
        }
Table refTable;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("CR_Integ_Batch_Info",refTableAlias);
        }
        else {
            refTable = new Table("CR_Integ_Batch_Info");
        }
        return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
    }
    /**
     * Reversed form with aliases: baseTableAlias applies to this table and refTableAlias to
     * CR_Query_Details.
     */
    public static Join getReversedCrQueryDetailsIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] refColumns  = {"CR_QUERY_DETAILS_ID"};
        String[] baseColumns = {"CR_QUERY_DETAILS_ID"};
Table refTable;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("CR_Query_Details",refTableAlias);
        }
        else {
            refTable = new Table("CR_Query_Details");
        }
Table baseTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("CR_Integ_Batch_Info",baseTableAlias);
        }
        else {
            baseTable = new Table("CR_Integ_Batch_Info");
        }
        return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
    }

}
