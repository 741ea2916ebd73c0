/*
 * Maps one PlatformAI_Token table row to a Java bean with a two-column key (ZC_ACCOUNT_ID,
 * SEQUENCE_NUMBER) and one more value, TOKEN_REFERENCE_ID. Values come in through the two update
 * overloads, from a persistence Row or from a positional EntityRow. They go out as a key-only Row,
 * a key Criteria, a string or an externalized byte stream. The owning EntityDataSet must be set
 * before updateRelations runs, because that method uses it to find the PlatformAI_Integration with
 * the same account id and record the link. Static factories build BeanPredicate and Join objects
 * whose operator codes and column names match what evaluate and the table accept.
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

//CHECKSTYLE:OFF
public class PlatformAI_Token implements Entity,Externalizable{
	
	/**
	 * Version id that Java serialization compares when an instance is read back; changing it makes
	 * streams written earlier unreadable.
	 */
	static final long serialVersionUID = 694502409L;
	
	/**
	 * Cached hash, where -1 means not yet computed; the setters do not reset it, so a value
	 * computed before a key field changes stays in place.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations reads through it, so it must be non-null
	 * before that call whenever zcAccountId is set.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-arg constructor to create the instance that readExternal
	 * then fills; parentDataSet stays null until setParentDataSet is called.
	 */
	public PlatformAI_Token () {                              //No I18N
		hashCode = -1;
	}
	
	public PlatformAI_Token (EntityDataSet parentDataSet) {   //No I18N
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values; the resolved zcAccountIdBean is not carried over, so
	 * the copy has to run updateRelations against its new data set to get the link back.
	 */
	public PlatformAI_Token (EntityDataSet parentDataSet, PlatformAI_Token platformAI_Token) {   //No I18N
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zcAccountId = platformAI_Token.getZcAccountId();
		this.sequenceNumber = platformAI_Token.getSequenceNumber();
		this.tokenReferenceId = platformAI_Token.getTokenReferenceId();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new PlatformAI_Token (parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "PlatformAI_Token";   //No I18N
	}
	
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Key values are placed in the same order as pkColumns, account id first, so keys built
	 * elsewhere must use that order to match.
	 */
	@Override
	public EntityKey getPrimaryKey(){
		Object[] pkValues = { zcAccountId,sequenceNumber};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues );
	}
	
	/**
	 * Only the two key columns are set, which gives a row that identifies the record without
	 * carrying TOKEN_REFERENCE_ID.
	 */
	@Override
	public Row getRowWithPK(){
		Row row =  new Row("PlatformAI_Token");	 //No I18N
		row.set("ZC_ACCOUNT_ID",zcAccountId);
		row.set("SEQUENCE_NUMBER",sequenceNumber);
		return  row;
	}
	
	/**
	 * Builds one criterion per key column and ANDs them, so a match needs both the account id and
	 * the sequence number; null fields are passed into the criteria as they are.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column ZC_ACCOUNT_IDColumn = new Column ("PlatformAI_Token","ZC_ACCOUNT_ID");   //No I18N
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn,zcAccountId,0);
		Column SEQUENCE_NUMBERColumn = new Column ("PlatformAI_Token","SEQUENCE_NUMBER");   //No I18N
		pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn,sequenceNumber,0));
		
		return pkCriteria;
	}
	
		/**
		 * Column names of the composite key, in the same order as getPrimaryKey and getRowWithPK.
		 */
		private static String[] pkColumns = {"ZC_ACCOUNT_ID","SEQUENCE_NUMBER"};  //No I18N
		
		public static String[] getPKColumnDetails(){
			return pkColumns;
		}

		/**
		 * Returns true only if every given name is a key column, compared case-sensitively; for
		 * example ("ZC_ACCOUNT_ID") gives true, and ("ZC_ACCOUNT_ID","TOKEN_REFERENCE_ID") gives
		 * false. With no arguments the loop never runs and the result is true.
		 */
		public static boolean isPrimaryKey(String... fields) {
			for (int i = 0; i < fields.length; i++) {
				if(ArrayUtils.contains(pkColumns, fields[i]) == false){
					return false;
				}
			}
			return true;
		}
	

	private Long zcAccountId;
	private Integer sequenceNumber;
	private Long tokenReferenceId;
	
	/**
	 * Related PlatformAI_Integration, filled only by updateRelations or the setter; it is not
	 * serialized, copied, compared or hashed.
	 */
	private PlatformAI_Integration zcAccountIdBean;
		
	/**
	 * Looks up by exact database column name; any other name, including one in different case,
	 * returns null.
	 */
	@Override
	public Object get(String columnName){
		if("ZC_ACCOUNT_ID".equals(columnName)){  //No I18N
			return getZcAccountId();
		}
		else if("SEQUENCE_NUMBER".equals(columnName)){  //No I18N
			return getSequenceNumber();
		}
		else if("TOKEN_REFERENCE_ID".equals(columnName)){  //No I18N
			return getTokenReferenceId();
		}
		return null;
	}
	
	public void setZcAccountId (Long zcAccountId )
	{
		this.zcAccountId = zcAccountId;
		
			}
	public Long getZcAccountId()
	{
		return zcAccountId;
	}

	public void setSequenceNumber (Integer sequenceNumber )
	{
		this.sequenceNumber = sequenceNumber;
		
			}
	public Integer getSequenceNumber()
	{
		return sequenceNumber;
	}

	public void setTokenReferenceId (Long tokenReferenceId )
	{
		this.tokenReferenceId = tokenReferenceId;
		
			}
	public Long getTokenReferenceId()
	{
		return tokenReferenceId;
	}

	
	public void setZcAccountIdBean(PlatformAI_Integration platformAI_Integration){
		this.zcAccountIdBean = platformAI_Integration;
	}

	
	public PlatformAI_Integration getZcAccountIdBean(){
		return this.zcAccountIdBean;
	}
	

	/**
	 * allPredicate is satisfied only when both the account-id and the sequence-number equality
	 * predicates hold, which matches a single record by its full key.
	 */
	public static Predicate getPKPredicate(Long zcAccountId,Integer sequenceNumber)
	{
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual( zcAccountId ),sequenceNumberEqual( sequenceNumber )});
	} 

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves every field unchanged.
		if(row == null){
			return;
		}
		// Rejects a row from another table before any field is touched, so a mismatch leaves the
		// bean unchanged.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");	 //No I18N
		}
		// All three fields are overwritten, with null if the row holds null; the casts throw
		// ClassCastException if a column holds another type.
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setTokenReferenceId((Long)row.get("TOKEN_REFERENCE_ID"));
	}	

	@Override
	public void update(EntityRow row) throws SQLException{
		if(row != null)
		{
			// Unlike the Row overload, this compares getTableName rather than an original table
			// name.
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match"); //No I18N
			}
			// Positions 0, 1 and 2 stand for ZC_ACCOUNT_ID, SEQUENCE_NUMBER and
			// TOKEN_REFERENCE_ID. When the row is complete, all three are set at once.
			if(row.allColumnValuesPresent()){
					setZcAccountId((Long)row.get(0));
					setSequenceNumber((Integer)row.get(1));
					setTokenReferenceId((Long)row.get(2));
			}
			else{
				// For a partial row only the columns present are written, so a row carrying just
				// position 2 updates tokenReferenceId and keeps the existing key.
				if(row.isColumnValuePresent(0))
				{
					setZcAccountId((Long)row.get(0));
				} 
				if(row.isColumnValuePresent(1))
				{
					setSequenceNumber((Integer)row.get(1));
				} 
				if(row.isColumnValuePresent(2))
				{
					setTokenReferenceId((Long)row.get(2));
				} 
			}
		}	
	}

	@Override
	public void updateRelations(){
		PlatformAI_Integration relatedEntity = null;
		// Without an account id no lookup is done, and any bean already set stays as it is.
		if(this.getZcAccountId() != null){
			// If ZC_ACCOUNT_ID by itself is the key of PlatformAI_Integration, a direct key lookup
			// is used; otherwise the data set is searched with an equality predicate on that
			// column.
			if(PlatformAI_Integration.isPrimaryKey("ZC_ACCOUNT_ID")){
				EntityKey entKey = new com.zoho.creator.entitymodel.EntityKey(this.getZcAccountId());
				relatedEntity = (PlatformAI_Integration)parentDataSet.getEntity("PlatformAI_Integration",entKey);
			}
			else{
				BeanPredicate relatedPredicate = PlatformAI_Integration.zcAccountIdEqual(this.getZcAccountId());
				relatedEntity=(PlatformAI_Integration)parentDataSet.getEntity(relatedPredicate);
			}
		}
		// When no related entity is found, the old bean is neither cleared nor replaced, and the
		// relation index is not touched.
		if(relatedEntity != null){
			this.setZcAccountIdBean(relatedEntity);
			parentDataSet.updateRelationIndex(relatedEntity,this,"ZC_ACCOUNT_ID");
		}
	}

	
	/**
	 * Compares one named column with a value using an integer operator code: 0 equal, 1 not equal,
	 * 4 and 5 greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in.
	 * Other codes and unknown names leave the switch and return false. The casts throw
	 * ClassCastException if the value type doesn't match the column, and codes 8 and 9 need a
	 * Collection.
	 */
	@Override
	public boolean evaluate(String attributeName, Object attributeValue, int operator) {
		if("ZC_ACCOUNT_ID".equals(attributeName)){		//No I18N
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(this.getZcAccountId(),attributeValue);
				case 1:
				return BeanPredicateUtil.notEqual(this.getZcAccountId(),attributeValue);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)attributeValue);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)attributeValue);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)attributeValue);
				case 7:
				return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)attributeValue);
				case 8:
				return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)attributeValue);
				case 9:
				return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)attributeValue);
			}
		}
		else if("SEQUENCE_NUMBER".equals(attributeName)){		//No I18N
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(this.getSequenceNumber(),attributeValue);
				case 1:
				return BeanPredicateUtil.notEqual(this.getSequenceNumber(),attributeValue);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer)attributeValue);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer)attributeValue);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer)attributeValue);
				case 7:
				return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer)attributeValue);
				case 8:
				return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection)attributeValue);
				case 9:
				return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection)attributeValue);
			}
		}
		else if("TOKEN_REFERENCE_ID".equals(attributeName)){		//No I18N
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(this.getTokenReferenceId(),attributeValue);
				case 1:
				return BeanPredicateUtil.notEqual(this.getTokenReferenceId(),attributeValue);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getTokenReferenceId(),(Long)attributeValue);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getTokenReferenceId(),(Long)attributeValue);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getTokenReferenceId(),(Long)attributeValue);
				case 7:
				return BeanPredicateUtil.lessThan(this.getTokenReferenceId(),(Long)attributeValue);
				case 8:
				return BeanPredicateUtil.in(this.getTokenReferenceId(),(Collection)attributeValue);
				case 9:
				return BeanPredicateUtil.notIn(this.getTokenReferenceId(),(Collection)attributeValue);
			}
		}
		return false;
	}
	
	/**
	 * Equality uses only the two key fields, each matching if both are null or both are equal, so
	 * tokenReferenceId is ignored; for example (5, 2, 10) equals (5, 2, 99) but not (5, null, 10).
	 */
	@Override
	public boolean equals (Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof PlatformAI_Token)){
			return false;
		}
		PlatformAI_Token passedPlatformAI_Token = (PlatformAI_Token) object;
		boolean isPassedZcAccountIdNull = passedPlatformAI_Token.getZcAccountId() == null;
		boolean isThisZcAccountIdNull = this.zcAccountId == null;
		if(!isPassedZcAccountIdNull && !isThisZcAccountIdNull){
			if(!passedPlatformAI_Token.getZcAccountId().equals(this.zcAccountId)){
				return false;
			}
		}
		else if(isPassedZcAccountIdNull != isThisZcAccountIdNull){
			return false;
		}
		boolean isPassedSequenceNumberNull = passedPlatformAI_Token.getSequenceNumber() == null;
		boolean isThisSequenceNumberNull = this.sequenceNumber == null;
		if(!isPassedSequenceNumberNull && !isThisSequenceNumberNull){
			if(!passedPlatformAI_Token.getSequenceNumber().equals(this.sequenceNumber)){
				return false;
			}
		}
		else if(isPassedSequenceNumberNull != isThisSequenceNumberNull){
			return false;
		}
		return true;
			
	}
	
	/**
	 * Starting from the -1 marker, the hashes of the non-null key fields are added, so (5L, 2)
	 * gives -1 + 5 + 2 = 6. If the sum comes back to -1, as when both keys are null, it is simply
	 * computed again on every call.
	 */
	@Override	
	public int hashCode (){
		if(hashCode == -1){
			if(zcAccountId != null){
				hashCode += zcAccountId.hashCode();
			}
			if(sequenceNumber != null){
				hashCode += sequenceNumber.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example,
	 * PlatformAI_Token={ZC_ACCOUNT_ID=5,SEQUENCE_NUMBER=2,TOKEN_REFERENCE_ID=null}, with null
	 * printed for unset fields.
	 */
	@Override
	public String toString (){
		String equal = "=";   //No I18N
		String comma = ",";		//No I18N
		StringBuilder sb = new StringBuilder ();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");	//No I18N
		sb.append("ZC_ACCOUNT_ID");  //No I18N
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");  //No I18N
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append(comma);
		sb.append("TOKEN_REFERENCE_ID");  //No I18N
		sb.append(equal);
		sb.append(this.getTokenReferenceId());
		sb.append("}");	//No I18N
		return sb.toString();
	}
	
	/**
	 * Writes each field in a fixed order, account id, sequence number, then token reference id.
	 * Each gets a marker byte: 'p' alone for null, or 's' followed by the value. The parent data
	 * set and the related bean are not written.
	 */
	@Override
	public void writeExternal (ObjectOutput out) throws IOException{
		if(zcAccountId == null){
			out.writeByte('p');		//No I18N
		}
		else{
			out.writeByte('s');		//No I18N
			out.writeLong(zcAccountId);
		}
		if(sequenceNumber == null){
			out.writeByte('p');		//No I18N
		}
		else{
			out.writeByte('s');		//No I18N
			out.writeInt(sequenceNumber);
		}
		if(tokenReferenceId == null){
			out.writeByte('p');		//No I18N
		}
		else{
			out.writeByte('s');		//No I18N
			out.writeLong(tokenReferenceId);
		}
	}
	
	/**
	 * Reads the fields in the same order as writeExternal. Any marker other than 'p' is taken to
	 * mean a value follows, and for 'p' the field is left as it was, which is null on an instance
	 * from the no-arg constructor.
	 */
	@Override
	public void readExternal (ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() !='p'){		//No I18N
			this.zcAccountId = in.readLong();
		}
		if(in.readByte() !='p'){		//No I18N
			this.sequenceNumber = in.readInt();
		}
		if(in.readByte() !='p'){		//No I18N
			this.tokenReferenceId = in.readLong();
		}
	}

	
	/**
	 * Each factory pairs this table and a column name with the operator code that evaluate
	 * recognizes; zcAccountIdIn uses code 8, so evaluate passes the list to BeanPredicateUtil.in
	 * as a Collection.
	 */
	public static BeanPredicate zcAccountIdEqual (Long zcAccountId ){
		return new BeanPredicate ("PlatformAI_Token","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual (Long zcAccountId ){
		return new BeanPredicate ("PlatformAI_Token","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan (Long zcAccountId ){
		return new BeanPredicate ("PlatformAI_Token","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	
	public static BeanPredicate zcAccountIdIn (List<Long> zcAccountId ){
		return new BeanPredicate ("PlatformAI_Token","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual (Long zcAccountId ){
		return new BeanPredicate ("PlatformAI_Token","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	
	public static BeanPredicate zcAccountIdLessThan (Long zcAccountId ){
		return new BeanPredicate ("PlatformAI_Token","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual (Long zcAccountId ){
		return new BeanPredicate ("PlatformAI_Token","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	
	public static BeanPredicate zcAccountIdNotIn (List<Long> zcAccountId ){
		return new BeanPredicate ("PlatformAI_Token","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	
	/**
	 * Same operator codes as the account-id factories, applied to SEQUENCE_NUMBER with Integer
	 * values.
	 */
	public static BeanPredicate sequenceNumberEqual (Integer sequenceNumber ){
		return new BeanPredicate ("PlatformAI_Token","SEQUENCE_NUMBER",sequenceNumber,0);
	}
	
	public static BeanPredicate sequenceNumberGreaterThanOrEqual (Integer sequenceNumber ){
		return new BeanPredicate ("PlatformAI_Token","SEQUENCE_NUMBER",sequenceNumber,4);
	}
	
	public static BeanPredicate sequenceNumberGreaterThan (Integer sequenceNumber ){
		return new BeanPredicate ("PlatformAI_Token","SEQUENCE_NUMBER",sequenceNumber,5);
	}
	
	public static BeanPredicate sequenceNumberIn (List<Integer> sequenceNumber ){
		return new BeanPredicate ("PlatformAI_Token","SEQUENCE_NUMBER",sequenceNumber,8);
	}
	
	public static BeanPredicate sequenceNumberLessThanOrEqual (Integer sequenceNumber ){
		return new BeanPredicate ("PlatformAI_Token","SEQUENCE_NUMBER",sequenceNumber,6);
	}
	
	public static BeanPredicate sequenceNumberLessThan (Integer sequenceNumber ){
		return new BeanPredicate ("PlatformAI_Token","SEQUENCE_NUMBER",sequenceNumber,7);
	}
	
	public static BeanPredicate sequenceNumberNotEqual (Integer sequenceNumber ){
		return new BeanPredicate ("PlatformAI_Token","SEQUENCE_NUMBER",sequenceNumber,1);
	}
	
	public static BeanPredicate sequenceNumberNotIn (List<Integer> sequenceNumber ){
		return new BeanPredicate ("PlatformAI_Token","SEQUENCE_NUMBER",sequenceNumber,9);
	}
	
	/**
	 * Same pattern for TOKEN_REFERENCE_ID, which is not a key column, so these predicates can
	 * match several records.
	 */
	public static BeanPredicate tokenReferenceIdEqual (Long tokenReferenceId ){
		return new BeanPredicate ("PlatformAI_Token","TOKEN_REFERENCE_ID",tokenReferenceId,0);
	}
	
	public static BeanPredicate tokenReferenceIdGreaterThanOrEqual (Long tokenReferenceId ){
		return new BeanPredicate ("PlatformAI_Token","TOKEN_REFERENCE_ID",tokenReferenceId,4);
	}
	
	public static BeanPredicate tokenReferenceIdGreaterThan (Long tokenReferenceId ){
		return new BeanPredicate ("PlatformAI_Token","TOKEN_REFERENCE_ID",tokenReferenceId,5);
	}
	
	public static BeanPredicate tokenReferenceIdIn (List<Long> tokenReferenceId ){
		return new BeanPredicate ("PlatformAI_Token","TOKEN_REFERENCE_ID",tokenReferenceId,8);
	}
	
	public static BeanPredicate tokenReferenceIdLessThanOrEqual (Long tokenReferenceId ){
		return new BeanPredicate ("PlatformAI_Token","TOKEN_REFERENCE_ID",tokenReferenceId,6);
	}
	
	public static BeanPredicate tokenReferenceIdLessThan (Long tokenReferenceId ){
		return new BeanPredicate ("PlatformAI_Token","TOKEN_REFERENCE_ID",tokenReferenceId,7);
	}
	
	public static BeanPredicate tokenReferenceIdNotEqual (Long tokenReferenceId ){
		return new BeanPredicate ("PlatformAI_Token","TOKEN_REFERENCE_ID",tokenReferenceId,1);
	}
	
	public static BeanPredicate tokenReferenceIdNotIn (List<Long> tokenReferenceId ){
		return new BeanPredicate ("PlatformAI_Token","TOKEN_REFERENCE_ID",tokenReferenceId,9);
	}
	
	
	
	/**
	 * Joins PlatformAI_Integration as the base table to PlatformAI_Token as the referenced table,
	 * with ZC_ACCOUNT_ID on each side matched by array position.
	 */
	public static Join getZcAccountIdJoin (int joinType){
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		return new Join("PlatformAI_Integration","PlatformAI_Token",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same column pairing with the table roles swapped, so PlatformAI_Token is the base table of
	 * the join.
	 */
	public static Join getReversedZcAccountIdJoin (int joinType){
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		return new Join("PlatformAI_Token","PlatformAI_Integration",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so callers can alias just one side
	 * of the join.
	 */
	public static Join getZcAccountIdJoin (int joinType, String aliasBaseTable, String aliasRefTable)
	{
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		Table baseTable = (aliasBaseTable != null && !aliasBaseTable.isEmpty()) ? new Table("PlatformAI_Integration",aliasBaseTable) : new Table("PlatformAI_Integration");
		Table refTable = (aliasRefTable != null && !aliasRefTable.isEmpty()) ? new Table("PlatformAI_Token",aliasRefTable) : new Table("PlatformAI_Token");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * In this reversed form aliasBaseTable applies to PlatformAI_Token and aliasRefTable applies
	 * to PlatformAI_Integration, the opposite of the method above.
	 */
	public static Join getReversedZcAccountIdJoin (int joinType, String aliasBaseTable, String aliasRefTable)
	{
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		Table refTable = (aliasRefTable != null && !aliasRefTable.isEmpty()) ? new Table("PlatformAI_Integration",aliasRefTable) : new Table("PlatformAI_Integration");
		Table baseTable = (aliasBaseTable != null && !aliasBaseTable.isEmpty()) ? new Table("PlatformAI_Token",aliasBaseTable) : new Table("PlatformAI_Token");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
}
//CHECKSTYLE:ON
