/*
 * Maps one row of the Approval_Task_Button_Map table to a Java entity kept inside an
 * EntityDataSet, with APPROVAL_ID and TYPE as the key and BUTTON_NAME as a value. Values come in
 * through update from a Row or an EntityRow. They go back out as a key row, a key Criteria or an
 * ApprovalTaskButtonMapEntityKey. updateRelations then finds the Approval with the same
 * APPROVAL_ID in the parent data set and links it. evaluate and the static BeanPredicate factories
 * share one set of numeric condition codes, and the Join helpers join to the Approval table on
 * APPROVAL_ID.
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

public class Approval_Task_Button_Map implements Entity, Externalizable  {

	static final long serialVersionUID = 957326145L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() fills it in on first use.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for the linked Approval; it stays null until given to
	 * a constructor or to setParentDataSet.
	 */
	private EntityDataSet parentDataSet;

	public Approval_Task_Button_Map() {
		this.hashCode = -1;
	}
	
	public Approval_Task_Button_Map(EntityDataSet parentSet) {
		this.parentDataSet = parentSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values, not approvalIdBean, so the copy has no linked Approval
	 * until updateRelations runs against the new parent set.
	 */
	public Approval_Task_Button_Map(EntityDataSet parentSet, Approval_Task_Button_Map entity) {

		this.parentDataSet = parentSet;
		this.hashCode = -1;
		this.approvalId = entity.getApprovalId();
		this.type = entity.getType();
		this.buttonName = entity.getButtonName();

	}

	/**
	 * Key value object whose equality and hash use only approvalId and type, so it can be used for
	 * lookups without building a whole entity.
	 */
	public static class ApprovalTaskButtonMapEntityKey implements EntityKey {

		@Override
		public boolean equals(Object object) 
		{
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
	 		if(object instanceof ApprovalTaskButtonMapEntityKey == false)
	 		{
	 			return false;
	 		}
	 		ApprovalTaskButtonMapEntityKey passedEntityKey = (ApprovalTaskButtonMapEntityKey)object;
	
			if ( this.approvalId != passedEntityKey.approvalId ) 
			{
				return false;
			}
			if ( this.type != passedEntityKey.type ) 
			{
				return false;
			}
	 		return true;
		}

		/**
		 * Computed once in each constructor, which works because both key fields are final and
		 * cannot change afterwards.
		 */
		private final int hashcode;
		private final long approvalId;
		private final int type;

		/**
		 * Expects exactly two values in pkColumns order, a Long then an Integer; a null element
		 * throws NullPointerException when unboxed into the primitive field, and a wrong type
		 * throws ClassCastException.
		 */
		protected ApprovalTaskButtonMapEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.approvalId = (Long)pkColArray[0];
			this.type = (Integer)pkColArray[1];
			int hashValue = -1;

			// Same formula as the entity's hashCode: approvalId 5 and type 2 give -1 + 5 + 2 = 6,
			// so a key and an entity with equal values hash alike.
			hashValue += Long.hashCode(this.approvalId);
			hashValue += Integer.hashCode(this.type);
			this.hashcode = hashValue;
		}

		public ApprovalTaskButtonMapEntityKey(long approvalIdValue, int typeValue) {
			this.approvalId = approvalIdValue;
			this.type = typeValue;
			int hashValue = -1;

			hashValue += Long.hashCode(this.approvalId);
			hashValue += Integer.hashCode(this.type);
			this.hashcode = hashValue;
		}

		public int hashCode() {
			return hashcode;
		}

		/**
		 * Prints the key values in key order, for example [5,2].
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(approvalId);
			sb.append(comma);
			sb.append(type);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentSet) {
		return new Approval_Task_Button_Map(parentSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
			return "Approval_Task_Button_Map";
	}

	@Override
	public EntityDataSet getParentDataSet() {
			return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentEntity) {
		this.parentDataSet = parentEntity;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// The boxed fields go through the varargs constructor, so a null approvalId or type throws
		// NullPointerException on unboxing; set both key fields before asking for the key.
		Object[] pkValues = {approvalId,type};
		return new ApprovalTaskButtonMapEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		// Sets only the key columns; BUTTON_NAME is left out of this row.
		Row row = new Row("Approval_Task_Button_Map");
		row.set("APPROVAL_ID",this.approvalId);
		row.set("TYPE",this.type);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {

		// Builds an APPROVAL_ID criterion and ANDs a TYPE criterion onto it, so the query matches
		// only the row holding both values.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column APPROVAL_IDColumn = new Column("Approval_Task_Button_Map","APPROVAL_ID");
		pkCriteria = new Criteria(APPROVAL_IDColumn,this.approvalId,0);
		Column TYPEColumn = new Column("Approval_Task_Button_Map","TYPE");
		pkCriteria = pkCriteria.and(new Criteria(TYPEColumn,this.type,0));
		return pkCriteria;
	}

	/**
	 * This order must stay as is, because the protected key constructor reads the values by
	 * position and getPrimaryKey passes them in the same order.
	 */
	private static String[] pkColumns = {"APPROVAL_ID","TYPE"};
	
	private Long approvalId;
	private Integer type;
	private String buttonName;

	/**
	 * Filled in only by updateRelations; it is neither serialized nor copied by the copy
	 * constructor.
	 */
	private Approval approvalIdBean;


	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns: ("APPROVAL_ID","TYPE") gives true,
	 * ("TYPE","BUTTON_NAME") stops with false at the second name, and a call with no names gives
	 * true.
	 */
	public static boolean isPrimaryKey(String ...keys) {
		for (int i = 0; i < keys.length; i++) {
			if (ArrayUtils.contains(pkColumns, keys[i])) {
				continue;
			}
			else {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if("APPROVAL_ID".equals(columnName)){
			return getApprovalId();
		}
		if("TYPE".equals(columnName)){
			return getType();
		}
		if("BUTTON_NAME".equals(columnName)){
			return getButtonName();
		}

		return null;
	}


	public void setApprovalId(Long approvalIdValue) {
		this.approvalId =approvalIdValue;
	}

	public Long getApprovalId() {
		return approvalId;
	}

	public void setType(Integer typeValue) {
		this.type =typeValue;
	}

	public Integer getType() {
		return type;
	}

	public void setButtonName(String buttonNameValue) {
		this.buttonName =buttonNameValue;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setApprovalIdBean(Approval approvalIdBean) {
		this.approvalIdBean = approvalIdBean;
	}

	public Approval getApprovalIdBean() {
		return approvalIdBean;
	}

	/**
	 * allPredicate accepts an object only when both the APPROVAL_ID and the TYPE equality
	 * predicates accept it.
	 */
	public static Predicate getPKPredicate(Long approvalId, Integer type) {
		return PredicateUtils.allPredicate(
              	new Predicate[]{
       		approvalIdEqual(approvalId), typeEqual(type),}
                );	 
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if (row == null) {
			return; 
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setApprovalId((Long)row.get("APPROVAL_ID"));
		setType((Integer)row.get("TYPE"));
		setButtonName((String)row.get("BUTTON_NAME"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return; 
		}
		if(row.getTableName().equals(getTableNameInDataBase())) {
			if(row.allColumnValuesPresent()) {
				setApprovalId((Long)row.get(0));
				setType((Integer)row.get(1));
				setButtonName((String)row.get(2));
			}
			else{
				if(row.isColumnValuePresent(0)) {
	 				setApprovalId((Long)row.get(0));
 				}
				if(row.isColumnValuePresent(1)) {
	 				setType((Integer)row.get(1));
 				}
				if(row.isColumnValuePresent(2)) {
	 				setButtonName((String)row.get(2));
 				}
			}
		}
		else {
			throw new IllegalArgumentException("Table names do not match");
		}
	}

	@Override
	public void updateRelations(){
	
		Approval approvalTaskButtonMapFk1Entity = null;
 		if(this.approvalId != null){
			// Uses a direct key lookup when APPROVAL_ID is Approval's whole key, and otherwise
			// matches through Approval's own approvalIdEqual predicate.
			if(Approval.isPrimaryKey("APPROVAL_ID")) {
				Approval.ApprovalEntityKey key = new Approval.ApprovalEntityKey(approvalId);
				approvalTaskButtonMapFk1Entity = (Approval)this.parentDataSet.getEntity("Approval",key);
			}
			else{
				BeanPredicate approvalTaskButtonMapFk1Predicate = Approval.approvalIdEqual(approvalId);
				approvalTaskButtonMapFk1Entity = (Approval)this.parentDataSet.getEntity(approvalTaskButtonMapFk1Predicate);
			}
 		}
		// If no Approval is found, the current approvalIdBean and the relation index stay as they
		// are.
		if(approvalTaskButtonMapFk1Entity != null) {
			this.setApprovalIdBean(approvalTaskButtonMapFk1Entity);
			this.parentDataSet.updateRelationIndex(approvalTaskButtonMapFk1Entity,this,"APPROVAL_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int condition) {
		if("APPROVAL_ID".equals(columnName)){
			switch (condition) {
				case 0:
					return BeanPredicateUtil.equal(this.getApprovalId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApprovalId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApprovalId(), (Long)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApprovalId(), (Long)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApprovalId(), (Long)value);				
				case 7:
					return BeanPredicateUtil.lessThan(this.getApprovalId(), (Long)value);				
				case 8:
					return BeanPredicateUtil.in(this.getApprovalId(), (Collection<?>)value);				
				case 9:
					return BeanPredicateUtil.notIn(this.getApprovalId(), (Collection<?>)value);				

			}
		}
		
		if("TYPE".equals(columnName)){
			switch (condition) {
				case 0:
					return BeanPredicateUtil.equal(this.getType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);				
				case 7:
					return BeanPredicateUtil.lessThan(this.getType(), (Integer)value);				
				case 8:
					return BeanPredicateUtil.in(this.getType(), (Collection<?>)value);				
				case 9:
					return BeanPredicateUtil.notIn(this.getType(), (Collection<?>)value);				

			}
		}
		
		if("BUTTON_NAME".equals(columnName)){
			switch (condition) {
				case 0:
					return BeanPredicateUtil.equal(this.getButtonName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getButtonName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getButtonName(), (String)value);				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getButtonName(), (String)value);				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getButtonName(), (String)value);				
				case 7:
					return BeanPredicateUtil.lessThan(this.getButtonName(), (String)value);				
				case 8:
					return BeanPredicateUtil.in(this.getButtonName(), (Collection<?>)value);				
				case 9:
					return BeanPredicateUtil.notIn(this.getButtonName(), (Collection<?>)value);				
				case 10:
					return BeanPredicateUtil.startsWith(this.getButtonName(), (String)value);				
				case 11:
					return BeanPredicateUtil.endsWith(this.getButtonName(), (String)value);				
				case 12:
					return BeanPredicateUtil.contains(this.getButtonName(), (String)value);				
				case 13:
					return BeanPredicateUtil.notContains(this.getButtonName(), (String)value);				

			}
		}
		
		return false;
	}

 	@Override
	public boolean equals(Object object) {
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
 		if(object instanceof Approval_Task_Button_Map == false)
 		{
 			return false;
 		}
		Approval_Task_Button_Map passedApproval_Task_Button_Map = (Approval_Task_Button_Map)object;
 		boolean isPassedApprovalIdNull = passedApproval_Task_Button_Map.getApprovalId()==null;
		boolean isThisApprovalIdNull = this.approvalId==null;
		if(!isPassedApprovalIdNull && !isThisApprovalIdNull) {
			if (passedApproval_Task_Button_Map.getApprovalId().equals(this.approvalId) == false) {
				return false;
			}
		}
		else if(isPassedApprovalIdNull != isThisApprovalIdNull) {
			return false;
		}
 		boolean isPassedTypeNull = passedApproval_Task_Button_Map.getType()==null;
		boolean isThisTypeNull = this.type==null;
		if(!isPassedTypeNull && !isThisTypeNull) {
			if (passedApproval_Task_Button_Map.getType().equals(this.type) == false) {
				return false;
			}
		}
		else if(isPassedTypeNull != isThisTypeNull) {
			return false;
		}
 		return true;
	}
	
	@Override
	public int hashCode() {
 		if(this.hashCode == -1) {
		
			if(this.approvalId != null) {
				this.hashCode += this.approvalId.hashCode();
			}
			if(this.type != null) {
				this.hashCode += this.type.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("APPROVAL_ID").append(equal).append(getApprovalId());
		sb.append(comma);
		sb.append("TYPE").append(equal).append(getType());
		sb.append(comma);
		sb.append("BUTTON_NAME").append(equal).append(getButtonName());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException{

		if(this.approvalId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.approvalId);
		}
		if(this.type == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.type);
		}
		if(this.buttonName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.buttonName);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		if(in.readByte() != 'p') {
			this.approvalId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.type = in.readInt();
		}
		if(in.readByte() != 'p') {
			this.buttonName = in.readUTF();
		}
	}

	/**
	 * Each factory ties this table and one column to a condition code, and the codes are the same
	 * ones evaluate switches on: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6
	 * lessThanOrEqual, 7 lessThan, 8 in, 9 notIn.
	 */
	public static BeanPredicate approvalIdEqual(Long value){
 		return new BeanPredicate("Approval_Task_Button_Map", "APPROVAL_ID",value,0);
	}


	public static BeanPredicate approvalIdGreaterThanOrEqual(Long value){
 		return new BeanPredicate("Approval_Task_Button_Map", "APPROVAL_ID",value,4);
	}


	public static BeanPredicate approvalIdGreaterThan(Long value){
 		return new BeanPredicate("Approval_Task_Button_Map", "APPROVAL_ID",value,5);
	}


	/**
	 * The list is passed as the value with code 8, which evaluate casts to a Collection.
	 */
	public static BeanPredicate approvalIdIn(final List<Long> value){
 		return new BeanPredicate("Approval_Task_Button_Map", "APPROVAL_ID",value,8);
	}


	public static BeanPredicate approvalIdLessThanOrEqual(Long value){
 		return new BeanPredicate("Approval_Task_Button_Map", "APPROVAL_ID",value,6);
	}


	public static BeanPredicate approvalIdLessThan(Long value){
 		return new BeanPredicate("Approval_Task_Button_Map", "APPROVAL_ID",value,7);
	}


	public static BeanPredicate approvalIdNotEqual(Long value){
 		return new BeanPredicate("Approval_Task_Button_Map", "APPROVAL_ID",value,1);
	}


	public static BeanPredicate approvalIdNotIn(final List<Long> value){
 		return new BeanPredicate("Approval_Task_Button_Map", "APPROVAL_ID",value,9);
	}


	public static BeanPredicate typeEqual(Integer value){
 		return new BeanPredicate("Approval_Task_Button_Map", "TYPE",value,0);
	}


	public static BeanPredicate typeGreaterThanOrEqual(Integer value){
 		return new BeanPredicate("Approval_Task_Button_Map", "TYPE",value,4);
	}


	public static BeanPredicate typeGreaterThan(Integer value){
 		return new BeanPredicate("Approval_Task_Button_Map", "TYPE",value,5);
	}


	public static BeanPredicate typeIn(final List<Integer> value){
 		return new BeanPredicate("Approval_Task_Button_Map", "TYPE",value,8);
	}


	public static BeanPredicate typeLessThanOrEqual(Integer value){
 		return new BeanPredicate("Approval_Task_Button_Map", "TYPE",value,6);
	}


	public static BeanPredicate typeLessThan(Integer value){
 		return new BeanPredicate("Approval_Task_Button_Map", "TYPE",value,7);
	}


	public static BeanPredicate typeNotEqual(Integer value){
 		return new BeanPredicate("Approval_Task_Button_Map", "TYPE",value,1);
	}


	public static BeanPredicate typeNotIn(final List<Integer> value){
 		return new BeanPredicate("Approval_Task_Button_Map", "TYPE",value,9);
	}


	/**
	 * Codes 10 to 13 (startsWith, endsWith, contains, notContains) are handled in evaluate only
	 * for BUTTON_NAME, so they exist only for this column.
	 */
	public static BeanPredicate buttonNameContains(String value){
 		return new BeanPredicate("Approval_Task_Button_Map", "BUTTON_NAME",value,12);
	}


	public static BeanPredicate buttonNameEndsWith(String value){
 		return new BeanPredicate("Approval_Task_Button_Map", "BUTTON_NAME",value,11);
	}


	public static BeanPredicate buttonNameNotContains(String value){
 		return new BeanPredicate("Approval_Task_Button_Map", "BUTTON_NAME",value,13);
	}


	public static BeanPredicate buttonNameStartsWith(String value){
 		return new BeanPredicate("Approval_Task_Button_Map", "BUTTON_NAME",value,10);
	}


	public static BeanPredicate buttonNameEqual(String value){
 		return new BeanPredicate("Approval_Task_Button_Map", "BUTTON_NAME",value,0);
	}


	public static BeanPredicate buttonNameIn(final List<String> value){
 		return new BeanPredicate("Approval_Task_Button_Map", "BUTTON_NAME",value,8);
	}


	public static BeanPredicate buttonNameNotEqual(String value){
 		return new BeanPredicate("Approval_Task_Button_Map", "BUTTON_NAME",value,1);
	}


	public static BeanPredicate buttonNameNotIn(final List<String> value){
 		return new BeanPredicate("Approval_Task_Button_Map", "BUTTON_NAME",value,9);
	}


	/**
	 * Makes Approval the base table and this table the referenced one, joined on APPROVAL_ID on
	 * both sides; joinType is passed through unchanged.
	 */
	public static Join getApprovalIdJoin(int joinType){
		String[] baseColumns  = new String [] {"APPROVAL_ID"};
		String[] refColumns = new String [] {"APPROVAL_ID"};
		return new Join("Approval","Approval_Task_Button_Map",baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing as getApprovalIdJoin, but with this table as the base and Approval as
	 * the referenced table.
	 */
	public static Join getReversedApprovalIdJoin(int joinType){
		String[] refColumns  = new String [] {"APPROVAL_ID"};
		String[] baseColumns = new String [] {"APPROVAL_ID"};
		return new Join("Approval_Task_Button_Map","Approval",baseColumns, refColumns, joinType);
	}


	public static Join getApprovalIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns  = new String [] {"APPROVAL_ID"};
		String[] refColumns = new String [] {"APPROVAL_ID"};
		
		// A null or empty alias gives a plain table with no alias; any other value is used as that
		// table's alias.
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Approval") : new Table("Approval",baseTableAlias);
		
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Approval_Task_Button_Map") : new Table("Approval_Task_Button_Map",refTableAlias);
		return new Join( baseTable,refTable,baseColumns, refColumns, joinType);
	}


	public static Join getReversedApprovalIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns  = new String [] {"APPROVAL_ID"};
		String[] baseColumns = new String [] {"APPROVAL_ID"};
		
		// The aliases follow the reversed roles: baseTableAlias applies to this table and
		// refTableAlias to Approval.
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Approval") : new Table("Approval",refTableAlias);
		
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Approval_Task_Button_Map") : new Table("Approval_Task_Button_Map",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}


}
