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
import org.apache.commons.lang3.ArrayUtils;

/**
 * POJO class for the Table <B>AI_Skill_Api_OAuth2_Authentication</B>
 */
@SuppressWarnings(value = { "all" })
public class AI_Skill_Api_OAuth2_Authentication implements Entity, Externalizable{
	/** <p>Attribute Variable</p> */
	static final long serialVersionUID = -527731674L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Default constructor to construct an object without a reference to the parent dataSet
	 */
	public AI_Skill_Api_OAuth2_Authentication() {
		// -1 marks the hash as not yet computed, and hashCode relies on this value.
		hashCode = -1;
	}

	/**
	 * Constructor to construct an object with a reference to the parent dataSet
	 */
	public AI_Skill_Api_OAuth2_Authentication(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Constructor to clone an existing entity with a reference to the parent dataSet
	 */
	public AI_Skill_Api_OAuth2_Authentication(EntityDataSet parentDataSet, AI_Skill_Api_OAuth2_Authentication source){
		// Only the two column values are copied. aiSkillIdBean is not carried over and the cached
		// hash restarts at -1. source must be non-null.
		AI_Skill_Api_OAuth2_Authentication sourceEntity = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.aiSkillId = sourceEntity.getAiSkillId();
		this.authorizedUsers = sourceEntity.getAuthorizedUsers();
	}

	/**
	 * Entity Key implementation for the Entity Class AI_Skill_Api_OAuth2_Authentication
	 */
	public static class AISkillApiOAuth2AuthenticationEntityKey implements Entity.EntityKey{
		private final int hashCode;
		private final long aiSkillId;

		/**
		 * Constructor to construct the Entity Key for the Entity Class AI_Skill_Api_OAuth2_Authentication
		 */
		public AISkillApiOAuth2AuthenticationEntityKey(long aiSkillId) {
			this.aiSkillId = aiSkillId;
			// The hash is computed once because aiSkillId is final. Example: aiSkillId 5 gives 5.
			this.hashCode = Long.hashCode(aiSkillId);
		}

		/**
		 * Checks whether the entity has the provided primary key values
		 */
		@Override
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			// getClass is used instead of instanceof, so a subclass key never equals this key.
			if ((object == null) || (getClass() != object.getClass())){
				return false;
			}
			AISkillApiOAuth2AuthenticationEntityKey passedEntityKey = (AISkillApiOAuth2AuthenticationEntityKey) object;
			if(aiSkillId != passedEntityKey.aiSkillId){
				return false;
			}
			return true;
		}

		/**
		 * Returns hashCode
		 */
		@Override
		public int hashCode(){
			return hashCode;
		}

		/**
		 * Returns Entity Key AI_Skill_Api_OAuth2_Authentication values as String
		 */
		@Override
		public String toString(){
			// Example: aiSkillId 5 gives "[5]".
			return "["+aiSkillId+"]";
		}
	}

	/**
	 * Returns the copy of the object
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new AI_Skill_Api_OAuth2_Authentication(parentDataSet, this);
	}

	/**
	 * Returns the table name in which an object of this type stands
	 */
	@Override
	public String getTableNameInDataBase(){
		return "AI_Skill_Api_OAuth2_Authentication";
	}

	/**
	 * Returns the parent dataSet reference of the object
	 */
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	/**
	 * <p>Sets the parent dataSet object to the entity</p>
	 * Sets the parent dataSet object to the entity
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * <P>Returns the entity Key Object which implements Entity.EntityKey</P>
	 * Returns the entity Key Object of AI_Skill_Api_OAuth2_Authentication which let us access the Entity with its Primary Key
	 */
	@Override
	public EntityKey getPrimaryKey(){
		// The key takes a primitive long, so aiSkillId must be set first. Unboxing a null Long
		// throws NullPointerException.
		return new AISkillApiOAuth2AuthenticationEntityKey(aiSkillId);
	}

	/**
	 * <P>Returns the Row Object with the column values of the Primary Key columns set in it</P>
	 */
	@Override
	public Row getRowWithPK(){
		Row row = new Row("AI_Skill_Api_OAuth2_Authentication");
		row.set("AI_SKILL_ID",this.aiSkillId);
		return row;
	}

	/**
	 * Returns the criteria of the primary key columns
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column AI_SKILL_IDColumn = new Column("AI_Skill_Api_OAuth2_Authentication","AI_SKILL_ID");
		// Operator 0 is the same equality code used by aiSkillIdEqual and evaluate.
		pkCriteria = new Criteria(AI_SKILL_IDColumn,aiSkillId,0);
		return pkCriteria;
	}

	private static String[] pkColumns = new String[]{"AI_SKILL_ID"};
	private Long aiSkillId;
	private Integer authorizedUsers;
	private AI_Skill_Api_Authentication aiSkillIdBean;

	/**
	 * Returns the array of Primary Key columns for the table
	 */
	public static String[] getPKColumnDetails(){
		// The shared static array is returned, so a caller that changes it changes it for every
		// caller.
		return pkColumns;
	}

	/**
	 * Checks whether the passed column names are the primary key column in the table
	 */
	public static boolean isPrimaryKey(String... keys){
		// Every name passed must be a primary key column. With no names passed, the loop is
		// skipped and true is returned.
		for(int i=0; i<keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Generic get method where the column name needs to be provided
	 */
	@Override
	public Object get(String columnName){
		// An unknown column name also returns null, the same result as a column whose value is
		// null.
		if("AI_SKILL_ID".equals(columnName)){
			return getAiSkillId();
		}
		if("AUTHORIZED_USERS".equals(columnName)){
			return getAuthorizedUsers();
		}
		return null;
	}

	/**
	 * Sets the Long value to the field aiSkillId
	 */
	public void setAiSkillId(Long aiSkillId){
		this.aiSkillId = aiSkillId;
	}

	/**
	 * Returns the Long value of the field aiSkillId
	 */
	public Long getAiSkillId(){
		return aiSkillId;
	}

	/**
	 * Sets the Integer value to the field authorizedUsers
	 */
	public void setAuthorizedUsers(Integer authorizedUsers){
		this.authorizedUsers = authorizedUsers;
	}

	/**
	 * Returns the Integer value of the field authorizedUsers
	 */
	public Integer getAuthorizedUsers(){
		return authorizedUsers;
	}

	/**
	 * Sets the AI_Skill_Api_Authentication reference value to the field aiSkillId
	 */
	public void setAiSkillIdBean(AI_Skill_Api_Authentication aiSkillIdBean){
		this.aiSkillIdBean = aiSkillIdBean;
	}

	/**
	 * Returns the AI_Skill_Api_Authentication reference value of the field aiSkillId
	 */
	public AI_Skill_Api_Authentication getAiSkillIdBean(){
		return aiSkillIdBean;
	}

	/**
	 * Returns the primary key predicate for the entity
	 */
	public static Predicate getPKPredicate(Long aiSkillId){
		// A single equality predicate is wrapped in allPredicate, so the result matches exactly
		// when aiSkillId equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{aiSkillIdEqual(aiSkillId)});
	}

	/**
	 * Updates the entity attribute values with the values from the provided Row
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		// A null row is ignored, but a row from another table is rejected. Both columns are always
		// overwritten, so a null in the row clears the field. The casts require Long and Integer
		// values.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAiSkillId((Long)row.get("AI_SKILL_ID"));
		setAuthorizedUsers((Integer)row.get("AUTHORIZED_USERS"));
	}

	/**
	 * Updates the entity attribute values with the values from the provided Row
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Values are read by position: 0 is AI_SKILL_ID and 1 is AUTHORIZED_USERS. For a
			// partial row, only the columns present overwrite fields, and the others keep their
			// values.
			if(row.allColumnValuesPresent()){
				setAiSkillId((Long)row.get(0));
				setAuthorizedUsers((Integer)row.get(1));
			}
			else{
				if(row.isColumnValuePresent(0)){
					setAiSkillId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setAuthorizedUsers((Integer)row.get(1));
				}
			}
		}
	}

	/**
	 * Method to set the Relation Attributes of a entity to connect it with the entities in parent dataset
	 */
	@Override
	public void updateRelations(){
		// Only the column fields are read. When aiSkillId is non-null, parentDataSet must be set.
		// If no parent entity is found, aiSkillIdBean and the relation index are left as they
		// were.
		AI_Skill_Api_Authentication aiSkillApiOauth2AuthenticationFk1Entity = null;
		if(this.aiSkillId != null){
			// If AI_SKILL_ID is the parent table's primary key, the lookup goes through the key.
			// Otherwise it falls back to a predicate search over the parent dataset.
			if(AI_Skill_Api_Authentication.isPrimaryKey("AI_SKILL_ID")){
				AI_Skill_Api_Authentication.AISkillApiAuthenticationEntityKey key = new AI_Skill_Api_Authentication.AISkillApiAuthenticationEntityKey(this.aiSkillId);
				aiSkillApiOauth2AuthenticationFk1Entity = (AI_Skill_Api_Authentication)parentDataSet.getEntity("AI_Skill_Api_Authentication", key);
			}
			else{
				BeanPredicate aiSkillApiOauth2AuthenticationFk1Predicate = AI_Skill_Api_Authentication.aiSkillIdEqual(this.aiSkillId);
				aiSkillApiOauth2AuthenticationFk1Entity = (AI_Skill_Api_Authentication)parentDataSet.getEntity(aiSkillApiOauth2AuthenticationFk1Predicate);
			}
		}
		if(aiSkillApiOauth2AuthenticationFk1Entity != null){
			this.setAiSkillIdBean(aiSkillApiOauth2AuthenticationFk1Entity);
			parentDataSet.updateRelationIndex(aiSkillApiOauth2AuthenticationFk1Entity, this, "AI_SKILL_ID");
		}
	}

	/**
	 * Checks whether the specified column value of the entity matches the specified value
	 * 
	 * Returns false for unknown columns or unsupported operators
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator){
		// Operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 < and 8 in, 9 not in. Any
		// other code, such as 2 or 3, returns false. The range codes cast value to the column's
		// type, and the in codes require a Collection.
		if("AI_SKILL_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getAiSkillId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAiSkillId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAiSkillId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAiSkillId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAiSkillId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAiSkillId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getAiSkillId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAiSkillId(), (Collection)value);
				default:
					return false;
			}
		}
		if("AUTHORIZED_USERS".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getAuthorizedUsers(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAuthorizedUsers(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAuthorizedUsers(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAuthorizedUsers(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAuthorizedUsers(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAuthorizedUsers(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getAuthorizedUsers(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAuthorizedUsers(), (Collection)value);
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Checks whether this entity is equal to the passed <b>object</b>
	 */
	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof AI_Skill_Api_OAuth2_Authentication)){
			return false;
		}
		AI_Skill_Api_OAuth2_Authentication passedAI_Skill_Api_OAuth2_Authentication = (AI_Skill_Api_OAuth2_Authentication)object;
		boolean isPassedAiSkillIdNull = passedAI_Skill_Api_OAuth2_Authentication.getAiSkillId() == null;
		boolean isThisAiSkillIdNull = this.aiSkillId == null;
		// Only aiSkillId is compared, and authorizedUsers is ignored. Two entities whose aiSkillId
		// is null count as equal, which matches hashCode returning -1 for both.
		if((!isPassedAiSkillIdNull) && (!isThisAiSkillIdNull)){
			if(!passedAI_Skill_Api_OAuth2_Authentication.getAiSkillId().equals(this.aiSkillId)){
				return false;
			}
		}
		else if(isPassedAiSkillIdNull != isThisAiSkillIdNull){
			return false;
		}
		return true;
	}

	/**
	 * Returns the hashCode of the entity
	 */
	@Override
	public int hashCode(){
		// The hash is computed once from aiSkillId and then kept, because the -1 marker is gone
		// after the first non-null computation. Setting a new aiSkillId afterwards does not change
		// it. Example: aiSkillId 5 gives -1 + 5 = 4, which differs from the entity key's hash of
		// 5. While aiSkillId is null, -1 is returned.
		if((hashCode == -1) && (this.aiSkillId != null)){
			hashCode += this.aiSkillId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Returns the String representation of the entity
	 */
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Example: "AI_Skill_Api_OAuth2_Authentication={AI_SKILL_ID=5,AUTHORIZED_USERS=null}".
		sb.append(this.getTableNameInDataBase()).append(equal).append("{")
		.append("AI_SKILL_ID").append(equal).append(getAiSkillId()).append(comma)
		.append("AUTHORIZED_USERS").append(equal).append(getAuthorizedUsers())
		.append("}");
		return sb.toString();
	}

	/**
	 * <p>Writes the external of an object</p>
	 * WriteExternal interface method implementation
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// parentDataSet, aiSkillIdBean and the cached hash are not written. After deserialisation
		// they are null and -1 until set again.
		if(aiSkillId == null){
			out.writeByte('p');
		}
		else{ 
			out.writeByte('s');
			out.writeLong(aiSkillId);
		}
		if(authorizedUsers == null){
			out.writeByte('p');
		}
		else{ 
			out.writeByte('s');
			out.writeInt(authorizedUsers);
		}
	}

	/**
	 * <p>ReadExternal method allows us to customize the object entity attributes through serialization</p>
	 * ReadExternal interface method implementation
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Each field is preceded by a marker byte, and 'p' means null with no value following it.
		// The read order must match writeExternal exactly: marker and long, then marker and int.
		// When the marker is 'p', the field keeps its current value, which is null on an instance
		// built by the no-arg constructor.
		if(!((in.readByte()) == 'p')){
			aiSkillId = in.readLong();
		}
		if(!((in.readByte()) == 'p')){
			authorizedUsers = in.readInt();
		}
	}

	/**
	 * Returns the BeanPredicate object for the column AI_SKILL_ID
	 */
	public static BeanPredicate aiSkillIdEqual(Long aiSkillId){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AI_SKILL_ID",aiSkillId,0);
	}

	/**
	 * Returns the BeanPredicate object for the column AI_SKILL_ID
	 */
	public static BeanPredicate aiSkillIdGreaterThanOrEqual(Long aiSkillId){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AI_SKILL_ID",aiSkillId,4);
	}

	/**
	 * Returns the BeanPredicate object for the column AI_SKILL_ID
	 */
	public static BeanPredicate aiSkillIdGreaterThan(Long aiSkillId){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AI_SKILL_ID",aiSkillId,5);
	}

	/**
	 * Returns the BeanPredicate object for the column AI_SKILL_ID
	 */
	public static BeanPredicate aiSkillIdIn(List<Long> aiSkillId){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AI_SKILL_ID",aiSkillId,8);
	}

	/**
	 * Returns the BeanPredicate object for the column AI_SKILL_ID
	 */
	public static BeanPredicate aiSkillIdLessThanOrEqual(Long aiSkillId){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AI_SKILL_ID",aiSkillId,6);
	}

	/**
	 * Returns the BeanPredicate object for the column AI_SKILL_ID
	 */
	public static BeanPredicate aiSkillIdLessThan(Long aiSkillId){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AI_SKILL_ID",aiSkillId,7);
	}

	/**
	 * Returns the BeanPredicate object for the column AI_SKILL_ID
	 */
	public static BeanPredicate aiSkillIdNotEqual(Long aiSkillId){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AI_SKILL_ID",aiSkillId,1);
	}

	/**
	 * Returns the BeanPredicate object for the column AI_SKILL_ID
	 */
	public static BeanPredicate aiSkillIdNotIn(List<Long> aiSkillId){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AI_SKILL_ID",aiSkillId,9);
	}

	/**
	 * Returns the BeanPredicate object for the column AUTHORIZED_USERS
	 */
	public static BeanPredicate authorizedUsersEqual(Integer authorizedUsers){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AUTHORIZED_USERS",authorizedUsers,0);
	}

	/**
	 * Returns the BeanPredicate object for the column AUTHORIZED_USERS
	 */
	public static BeanPredicate authorizedUsersGreaterThanOrEqual(Integer authorizedUsers){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AUTHORIZED_USERS",authorizedUsers,4);
	}

	/**
	 * Returns the BeanPredicate object for the column AUTHORIZED_USERS
	 */
	public static BeanPredicate authorizedUsersGreaterThan(Integer authorizedUsers){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AUTHORIZED_USERS",authorizedUsers,5);
	}

	/**
	 * Returns the BeanPredicate object for the column AUTHORIZED_USERS
	 */
	public static BeanPredicate authorizedUsersIn(List<Integer> authorizedUsers){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AUTHORIZED_USERS",authorizedUsers,8);
	}

	/**
	 * Returns the BeanPredicate object for the column AUTHORIZED_USERS
	 */
	public static BeanPredicate authorizedUsersLessThanOrEqual(Integer authorizedUsers){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AUTHORIZED_USERS",authorizedUsers,6);
	}

	/**
	 * Returns the BeanPredicate object for the column AUTHORIZED_USERS
	 */
	public static BeanPredicate authorizedUsersLessThan(Integer authorizedUsers){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AUTHORIZED_USERS",authorizedUsers,7);
	}

	/**
	 * Returns the BeanPredicate object for the column AUTHORIZED_USERS
	 */
	public static BeanPredicate authorizedUsersNotEqual(Integer authorizedUsers){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AUTHORIZED_USERS",authorizedUsers,1);
	}

	/**
	 * Returns the BeanPredicate object for the column AUTHORIZED_USERS
	 */
	public static BeanPredicate authorizedUsersNotIn(List<Integer> authorizedUsers){
		return new BeanPredicate("AI_Skill_Api_OAuth2_Authentication","AUTHORIZED_USERS",authorizedUsers,9);
	}

	/**
	 * <p>Returns the Join object for the Reference Column</p>
	 * Returns the Entity Class Name in SQL Join object,which is considered as the base table for the entity class AI_SKILL_ID
	 */
	public static Join getAiSkillIdJoin(int joinType){
		String[] baseColumns = {"AI_SKILL_ID"};
		String[] refColumns = {"AI_SKILL_ID"};
		// The referenced table AI_Skill_Api_Authentication is the base, and this table joins onto
		// it on AI_SKILL_ID.
		return new Join("AI_Skill_Api_Authentication","AI_Skill_Api_OAuth2_Authentication",baseColumns, refColumns,joinType);
	}

	/**
	 * <p>Returns the Join object for the Reference Column</p>
	 * Returns the Reversed Entity Class Name in SQL Join object,which is not considered as the base table for the entity class AI_SKILL_ID
	 */
	public static Join getReversedAiSkillIdJoin(int joinType){
		String[] refColumns = {"AI_SKILL_ID"};
		String[] baseColumns = {"AI_SKILL_ID"};
		// The reversed join makes this table the base and the referenced table the joined one.
		return new Join("AI_Skill_Api_OAuth2_Authentication","AI_Skill_Api_Authentication",baseColumns, refColumns,joinType);
	}

	/**
	 * <p>Alias method to the Reference Column</p>
	 * Returns the Join object between two entity classes for the Reference Column(SQL Aliased table name associated) for the entity class AI_SKILL_ID
	 */
	public static Join getAiSkillIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"AI_SKILL_ID"};
		String[] refColumns = {"AI_SKILL_ID"};
		Table baseTable,refTable;
		// A null or empty alias gives an unaliased table.
		if((baseTableAlias == null) || (baseTableAlias.isEmpty())){
			baseTable = new Table("AI_Skill_Api_Authentication");
		}
		else{
			baseTable = new Table("AI_Skill_Api_Authentication",baseTableAlias);
		}
		if((refTableAlias == null) || (refTableAlias.isEmpty())){
			refTable = new Table("AI_Skill_Api_OAuth2_Authentication");
		}
		else{
			refTable = new Table("AI_Skill_Api_OAuth2_Authentication",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}

	/**
	 * <p>Reversed Alias method to the Reference Column</p>
	 * Returns the Join object between two entity classes in reversed order for the Reference Column (SQL Aliased table name associated) for the entity class AI_SKILL_ID
	 */
	public static Join getReversedAiSkillIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"AI_SKILL_ID"};
		String[] baseColumns = {"AI_SKILL_ID"};
		Table baseTable,refTable;
		// In the reversed form, refTableAlias names the AI_Skill_Api_Authentication side and
		// baseTableAlias names this table.
		if((refTableAlias == null) || (refTableAlias.isEmpty())){
			refTable = new Table("AI_Skill_Api_Authentication");
		}
		else{
			refTable = new Table("AI_Skill_Api_Authentication",refTableAlias);
		}
		if((baseTableAlias == null) || (baseTableAlias.isEmpty())){
			baseTable = new Table("AI_Skill_Api_OAuth2_Authentication");
		}
		else{
			baseTable = new Table("AI_Skill_Api_OAuth2_Authentication",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns, refColumns,joinType);
	}
}
