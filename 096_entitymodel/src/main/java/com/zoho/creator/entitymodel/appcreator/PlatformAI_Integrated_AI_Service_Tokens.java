/*
 * Holds one row of the PlatformAI_Integrated_AI_Service_Tokens table as a bean whose primary key
 * is the pair AI_SERVICE_ID and SEQUENCE_NUMBER, with TOKEN_REFERENCE_ID as the only other column.
 * Values arrive through update from a Row or an EntityRow, or through the setters, and leave
 * through get, toString and the Externalizable stream. equals, hashCode, getPrimaryKey and
 * getPrimaryKeyCriteria all look only at the two key fields. After the bean is placed in its
 * parent data set, updateRelations links it to the matching PlatformAI_Integrated_AI_Service bean
 * and records that link in the data set. Static helpers build key checks, BeanPredicate filters
 * and AI_SERVICE_ID joins to that parent table.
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

public class PlatformAI_Integrated_AI_Service_Tokens implements Entity, Externalizable{

	static final long serialVersionUID = -1649589345L;

	/**
	 * Cached hash; -1 means it has not been computed yet, so each constructor sets it back to -1.
	 */
	private int hashCode = -1;

	/**
	 * Data set that owns this bean; updateRelations looks up the parent entity here, so it must be
	 * set before that call whenever aiServiceId is non-null.
	 */
	private EntityDataSet parentDataSet;

	public PlatformAI_Integrated_AI_Service_Tokens(){
		this.hashCode = -1;
	}

	public PlatformAI_Integrated_AI_Service_Tokens(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the three column values from the given bean and restarts the hash cache;
	 * aiServiceIdBean is not copied, so a copy has no parent link until updateRelations runs on
	 * it.
	 */
	public PlatformAI_Integrated_AI_Service_Tokens(EntityDataSet parentDataSet,PlatformAI_Integrated_AI_Service_Tokens platformAI_Integrated_AI_Service_TokensBean){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.aiServiceId = platformAI_Integrated_AI_Service_TokensBean.getAiServiceId();
		this.sequenceNumber = platformAI_Integrated_AI_Service_TokensBean.getSequenceNumber();
		this.tokenReferenceId = platformAI_Integrated_AI_Service_TokensBean.getTokenReferenceId();
	}

	public Entity getCopy(EntityDataSet parentDataSet){
		return new PlatformAI_Integrated_AI_Service_Tokens(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "PlatformAI_Integrated_AI_Service_Tokens";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey(){
		// The key values go in table key order, AI_SERVICE_ID then SEQUENCE_NUMBER, the same order
		// as pkColumns.
		Object[] pkValues = {aiServiceId,sequenceNumber};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	/**
	 * Returns a row that holds only the two key columns; TOKEN_REFERENCE_ID is left unset.
	 */
	public Row getRowWithPK(){
		Row row = new Row("PlatformAI_Integrated_AI_Service_Tokens");
		row.set("AI_SERVICE_ID",this.aiServiceId);
		row.set("SEQUENCE_NUMBER",this.sequenceNumber);
		return row;
	}

	/**
	 * Builds a criteria matching both key columns of this bean, joined with and, using operator
	 * code 0, the same code the predicate helpers use for equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate [] pkPredicates = new Predicate[2];
		Column AI_SERVICE_IDColumn = new Column("PlatformAI_Integrated_AI_Service_Tokens","AI_SERVICE_ID");
		pkCriteria = new Criteria(AI_SERVICE_IDColumn,this.aiServiceId,0);
		Column SEQUENCE_NUMBERColumn = new Column("PlatformAI_Integrated_AI_Service_Tokens","SEQUENCE_NUMBER");
		pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn,this.sequenceNumber,0));
		return pkCriteria;
	}

	/**
	 * Shared by every instance; getPKColumnDetails hands out this same array, so a caller that
	 * writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"AI_SERVICE_ID","SEQUENCE_NUMBER"};
	private Long aiServiceId;
	private Integer sequenceNumber;
	private Long tokenReferenceId;

	/**
	 * Parent bean found by updateRelations; it is not written by writeExternal or copied by the
	 * copy constructor.
	 */
	private PlatformAI_Integrated_AI_Service aiServiceIdBean; 

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is one of the key columns, so part of the key also
	 * passes: ("AI_SERVICE_ID") gives true, ("AI_SERVICE_ID","TOKEN_REFERENCE_ID") gives false,
	 * and no names at all gives true.
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int i = 0; i < columns.length; i++){
			if(!ArrayUtils.contains(pkColumns,columns[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Any other column name returns null, which a caller cannot tell apart from a known column
	 * whose value is null.
	 */
	public Object get(String columnName){
		if("AI_SERVICE_ID".equals(columnName)){
			return this.getAiServiceId();}
		if("SEQUENCE_NUMBER".equals(columnName)){
			return this.getSequenceNumber();}
		if("TOKEN_REFERENCE_ID".equals(columnName)){
			return this.getTokenReferenceId();}
		return null;
	}

	public void setAiServiceId(Long aiServiceId){
		this.aiServiceId = aiServiceId;
	}

	public Long getAiServiceId(){
		return this.aiServiceId;
	}

	public void setSequenceNumber(Integer sequenceNumber){
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber(){
		return this.sequenceNumber;
	}

	public void setTokenReferenceId(Long tokenReferenceId){
		this.tokenReferenceId = tokenReferenceId;
	}

	public Long getTokenReferenceId(){
		return this.tokenReferenceId;
	}

	public  void setAiServiceIdBean(PlatformAI_Integrated_AI_Service aiServiceIdBean){
		 this.aiServiceIdBean = aiServiceIdBean;
	}

	public  PlatformAI_Integrated_AI_Service getAiServiceIdBean(){
		return this.aiServiceIdBean;
	}

	/**
	 * Combines the two key equality predicates so that a bean matches only when both key values
	 * match.
	 */
	public static Predicate getPKPredicate(Long aiServiceId,Integer sequenceNumber){
		return PredicateUtils.allPredicate(new Predicate[]{aiServiceIdEqual(aiServiceId),sequenceNumberEqual(sequenceNumber)});
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, and
	 * each value is cast straight to Long or Integer, so a column holding another type throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null) {
			return ;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setAiServiceId((Long)row.get("AI_SERVICE_ID"));
		this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		this.setTokenReferenceId((Long)row.get("TOKEN_REFERENCE_ID"));
	}

	/**
	 * Reads columns by position, 0 for AI_SERVICE_ID, 1 for SEQUENCE_NUMBER and 2 for
	 * TOKEN_REFERENCE_ID, so the EntityRow must use that column order.
	 */
	public void update(EntityRow entityRow) throws SQLException{
		if(entityRow == null) {
			return ;
		}
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if(entityRow.allColumnValuesPresent()) {
			this.setAiServiceId((Long)entityRow.get(0));
			this.setSequenceNumber((Integer)entityRow.get(1));
			this.setTokenReferenceId((Long)entityRow.get(2));
		}
		else {
			if(entityRow.isColumnValuePresent(0)){
				this.setAiServiceId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)){
				this.setSequenceNumber((Integer)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2)){
				this.setTokenReferenceId((Long)entityRow.get(2));
			}

		}
	} 

	/**
	 * When aiServiceId is null, or no parent is found, nothing changes and any earlier
	 * aiServiceIdBean stays in place.
	 */
	public void updateRelations(){
		PlatformAI_Integrated_AI_Service platformaiIntegratedAiServiceTokensFkEntity = null;
		if(this.aiServiceId != null) { 
			// If AI_SERVICE_ID alone is the parent's key the parent is fetched directly by key;
			// otherwise it is found by an equality predicate on that column.
			if(PlatformAI_Integrated_AI_Service.isPrimaryKey("AI_SERVICE_ID")) {
				EntityKey platformaiIntegratedAiServiceTokensFkKey = new com.zoho.creator.entitymodel.EntityKey(this.aiServiceId);
				platformaiIntegratedAiServiceTokensFkEntity = (PlatformAI_Integrated_AI_Service)this.parentDataSet.getEntity("PlatformAI_Integrated_AI_Service",platformaiIntegratedAiServiceTokensFkKey);
			}
			else {
				BeanPredicate platformaiIntegratedAiServiceTokensFkPredicate =  PlatformAI_Integrated_AI_Service.aiServiceIdEqual(this.aiServiceId);
				platformaiIntegratedAiServiceTokensFkEntity =(PlatformAI_Integrated_AI_Service)this.parentDataSet.getEntity(platformaiIntegratedAiServiceTokensFkPredicate);
			}
		}
		if(platformaiIntegratedAiServiceTokensFkEntity != null) {
			this.setAiServiceIdBean(platformaiIntegratedAiServiceTokensFkEntity);
			// Records the parent-to-child link in the data set under the AI_SERVICE_ID column.
			this.parentDataSet.updateRelationIndex(platformaiIntegratedAiServiceTokensFkEntity, this, "AI_SERVICE_ID");
		}

	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int operator){
		// Unknown column names and operator codes not handled by the matching switch fall through
		// to return false; the ordering codes cast value to the column type, and codes 8 and 9
		// cast it to Collection, so a value of the wrong type throws ClassCastException.
		if("AI_SERVICE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getAiServiceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAiServiceId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAiServiceId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAiServiceId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAiServiceId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAiServiceId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getAiServiceId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAiServiceId(),(Collection)value);
			}
		}
		if("SEQUENCE_NUMBER".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getSequenceNumber(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);
			}
		}
		if("TOKEN_REFERENCE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getTokenReferenceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTokenReferenceId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTokenReferenceId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTokenReferenceId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTokenReferenceId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTokenReferenceId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getTokenReferenceId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTokenReferenceId(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Equality uses only the two key fields, so beans that differ only in TOKEN_REFERENCE_ID are
	 * equal; a key field counts as matching when it is null on both sides.
	 */
	public boolean equals(Object object){
		if(object == null) {
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof PlatformAI_Integrated_AI_Service_Tokens)){
			return false;
		}
		PlatformAI_Integrated_AI_Service_Tokens platformAI_Integrated_AI_Service_TokensObject = (PlatformAI_Integrated_AI_Service_Tokens)object;
		boolean isPassedAiServiceIdNull = platformAI_Integrated_AI_Service_TokensObject.getAiServiceId() == null;
		boolean isThisAiServiceIdNull = this.aiServiceId == null;
		if(!isPassedAiServiceIdNull && !isThisAiServiceIdNull){
			if(!platformAI_Integrated_AI_Service_TokensObject.getAiServiceId().equals(this.aiServiceId)){
				return false;
			}
		} else if(isPassedAiServiceIdNull != isThisAiServiceIdNull){
			return false;
		}
		boolean isPassedSequenceNumberNull = platformAI_Integrated_AI_Service_TokensObject.getSequenceNumber() == null;
		boolean isThisSequenceNumberNull = this.sequenceNumber == null;
		if(!isPassedSequenceNumberNull && !isThisSequenceNumberNull){
			if(!platformAI_Integrated_AI_Service_TokensObject.getSequenceNumber().equals(this.sequenceNumber)){
				return false;
			}
		} else if(isPassedSequenceNumberNull != isThisSequenceNumberNull){
			return false;
		}
		return true;
	}

	/**
	 * Computed on the first call from the key fields and kept afterwards: aiServiceId 10 and
	 * sequenceNumber 3 give -1 + 10 + 3 = 12; a null field adds nothing.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.aiServiceId != null){
				this.hashCode += this.aiServiceId.hashCode();
			}
			if(this.sequenceNumber != null){
				this.hashCode += this.sequenceNumber.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces the table name followed by all three columns in braces, for example
	 * PlatformAI_Integrated_AI_Service_Tokens={AI_SERVICE_ID=10,SEQUENCE_NUMBER=3,TOKEN_REFERENCE_ID=null}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("AI_SERVICE_ID");
		sb.append(equal);
		sb.append(this.getAiServiceId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append(comma);
		sb.append("TOKEN_REFERENCE_ID");
		sb.append(equal);
		sb.append(this.getTokenReferenceId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field as a marker byte, 'p' for null or 's' followed by the value, in the fixed
	 * order aiServiceId, sequenceNumber, tokenReferenceId; readExternal must read in the same
	 * order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(this.aiServiceId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.aiServiceId);
		}
		if(this.sequenceNumber == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.sequenceNumber);
		}
		if(this.tokenReferenceId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.tokenReferenceId);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows; after a 'p' the field is left as
	 * it is, which is null on a freshly built instance.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		byte s_p;
		s_p= in.readByte();
		if(s_p != (byte)'p'){
			this.aiServiceId = in.readLong();
		}
		s_p= in.readByte();
		if(s_p != (byte)'p'){
			this.sequenceNumber = in.readInt();
		}
		s_p= in.readByte();
		if(s_p != (byte)'p'){
			this.tokenReferenceId = in.readLong();
		}
	}

	/**
	 * Each helper below pairs this table, one column and the given value with an operator code
	 * from the list above evaluate; the In and NotIn forms take a List of values.
	 */
	public static BeanPredicate aiServiceIdEqual(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","AI_SERVICE_ID",aiServiceId,0);
	}

	public static BeanPredicate aiServiceIdGreaterThanOrEqual(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","AI_SERVICE_ID",aiServiceId,4);
	}

	public static BeanPredicate aiServiceIdGreaterThan(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","AI_SERVICE_ID",aiServiceId,5);
	}

	public static BeanPredicate aiServiceIdIn(List<Long> aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","AI_SERVICE_ID",aiServiceId,8);
	}

	public static BeanPredicate aiServiceIdLessThanOrEqual(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","AI_SERVICE_ID",aiServiceId,6);
	}

	public static BeanPredicate aiServiceIdLessThan(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","AI_SERVICE_ID",aiServiceId,7);
	}

	public static BeanPredicate aiServiceIdNotEqual(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","AI_SERVICE_ID",aiServiceId,1);
	}

	public static BeanPredicate aiServiceIdNotIn(List<Long> aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","AI_SERVICE_ID",aiServiceId,9);
	}

	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","SEQUENCE_NUMBER",sequenceNumber,0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","SEQUENCE_NUMBER",sequenceNumber,4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","SEQUENCE_NUMBER",sequenceNumber,5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","SEQUENCE_NUMBER",sequenceNumber,8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","SEQUENCE_NUMBER",sequenceNumber,6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","SEQUENCE_NUMBER",sequenceNumber,7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","SEQUENCE_NUMBER",sequenceNumber,1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","SEQUENCE_NUMBER",sequenceNumber,9);
	}

	public static BeanPredicate tokenReferenceIdEqual(Long tokenReferenceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","TOKEN_REFERENCE_ID",tokenReferenceId,0);
	}

	public static BeanPredicate tokenReferenceIdGreaterThanOrEqual(Long tokenReferenceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","TOKEN_REFERENCE_ID",tokenReferenceId,4);
	}

	public static BeanPredicate tokenReferenceIdGreaterThan(Long tokenReferenceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","TOKEN_REFERENCE_ID",tokenReferenceId,5);
	}

	public static BeanPredicate tokenReferenceIdIn(List<Long> tokenReferenceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","TOKEN_REFERENCE_ID",tokenReferenceId,8);
	}

	public static BeanPredicate tokenReferenceIdLessThanOrEqual(Long tokenReferenceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","TOKEN_REFERENCE_ID",tokenReferenceId,6);
	}

	public static BeanPredicate tokenReferenceIdLessThan(Long tokenReferenceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","TOKEN_REFERENCE_ID",tokenReferenceId,7);
	}

	public static BeanPredicate tokenReferenceIdNotEqual(Long tokenReferenceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","TOKEN_REFERENCE_ID",tokenReferenceId,1);
	}

	public static BeanPredicate tokenReferenceIdNotIn(List<Long> tokenReferenceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service_Tokens","TOKEN_REFERENCE_ID",tokenReferenceId,9);
	}

	/**
	 * Joins the parent table, as base, to this table, as referenced, on equal AI_SERVICE_ID;
	 * joinType is passed through unchanged.
	 */
	public static Join getAiServiceIdJoin(int joinType){
		String[] baseColumns = {"AI_SERVICE_ID"};
		String[] refColumns = {"AI_SERVICE_ID"};
		return new Join("PlatformAI_Integrated_AI_Service","PlatformAI_Integrated_AI_Service_Tokens",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing as above with the tables swapped, so this table is the base and the
	 * parent table is the referenced one.
	 */
	public static Join getReversedAiServiceIdJoin(int joinType){
		String[] refColumns = {"AI_SERVICE_ID"};
		String[] baseColumns = {"AI_SERVICE_ID"};
		return new Join("PlatformAI_Integrated_AI_Service_Tokens","PlatformAI_Integrated_AI_Service",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name; baseTableAlias applies to the
	 * parent table and refTableAlias to this table.
	 */
	public static Join getAiServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"AI_SERVICE_ID"};
		String[] refColumns = {"AI_SERVICE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("PlatformAI_Integrated_AI_Service",baseTableAlias) : new Table("PlatformAI_Integrated_AI_Service");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table("PlatformAI_Integrated_AI_Service_Tokens",refTableAlias) : new Table("PlatformAI_Integrated_AI_Service_Tokens");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here the roles swap: baseTableAlias names this table and refTableAlias names the parent
	 * table, and a null or empty alias again means no alias.
	 */
	public static Join getReversedAiServiceIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"AI_SERVICE_ID"};
		String[] baseColumns = {"AI_SERVICE_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("PlatformAI_Integrated_AI_Service",refTableAlias) : new Table("PlatformAI_Integrated_AI_Service");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("PlatformAI_Integrated_AI_Service_Tokens",baseTableAlias) : new Table("PlatformAI_Integrated_AI_Service_Tokens");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
