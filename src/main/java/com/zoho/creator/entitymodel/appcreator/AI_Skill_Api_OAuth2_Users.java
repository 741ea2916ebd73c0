/*
 * Maps one row of the AI_Skill_Api_OAuth2_Users table to an in-memory entity held by an
 * EntityDataSet. The table's two Long columns, AI_SKILL_ID and USER_ID, together form its primary
 * key. Values enter through update from a Row or EntityRow. updateRelations then resolves each id
 * to its referenced AI_Skill_Api_OAuth2_Authentication or MyUsers entity in the same data set, so
 * the ids must be loaded and the parent set assigned before that call. The nested key class,
 * equals and hashCode all depend only on the two ids, and static helpers build BeanPredicate
 * filters and Join descriptions for queries on these columns.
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
import org.apache.commons.lang3.ArrayUtils;

public class AI_Skill_Api_OAuth2_Users implements Entity, Externalizable {

	static final long serialVersionUID = 261996698L;
	
	/**
	 * Cached hash, where -1 means not yet computed; hashCode adds the id hashes onto this starting
	 * value rather than replacing it.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities through it, so
	 * it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-arg constructor: deserialization creates the object through
	 * it and then calls readExternal.
	 */
	public AI_Skill_Api_OAuth2_Users() {
		super();
		this.hashCode = -1;
	}
	
	public AI_Skill_Api_OAuth2_Users(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids; the related beans stay null until updateRelations runs against the
	 * new data set, and the hash is recomputed lazily.
	 */
	public AI_Skill_Api_OAuth2_Users(EntityDataSet parentDataset, AI_Skill_Api_OAuth2_Users e  ) {
		super();
		AI_Skill_Api_OAuth2_Users other = ( AI_Skill_Api_OAuth2_Users )e;
		this.parentDataSet = parentDataset;
		this.hashCode = -1;
		this.aiSkillId = other.getAiSkillId();
		this.userId = other.getUserId();
	}
	
	/**
	 * Immutable key of the two id values, used to find this entity in a data set; its hash equals
	 * the entity's hashCode for the same ids.
	 */
	public static class AISkillApiOAuth2UsersEntityKey implements EntityKey {

		private final int hashcode;
		private final long aiSkillId;
		private final long userId;
		/**
		 * Expects exactly two values, AI_SKILL_ID then USER_ID, each a Long; a null value fails
		 * when it is unboxed into the primitive long field.
		 */
		protected AISkillApiOAuth2UsersEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.aiSkillId = ( Long )pkColArray[0];
			this.userId = ( Long )pkColArray[1];
			// Starts from -1 like the entity's hashCode; for ids 3 and 5, Long.hashCode gives 3
			// and 5, so the hash is -1+3+5 = 7.
			int hashValue = -1;
			hashValue += Long.hashCode(aiSkillId);
			hashValue += Long.hashCode(userId);
			this.hashcode = hashValue;
		}
		public AISkillApiOAuth2UsersEntityKey(long aiSkillId, long userId) {
			this.aiSkillId = aiSkillId;
			this.userId = userId;
			int hashValue = -1;
			hashValue += Long.hashCode(aiSkillId);
			hashValue += Long.hashCode(userId);
			this.hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object) {
			if(object == null) {
				return false;
			}
			if(this == object) {
				return true;
			}
			if(!(object instanceof AISkillApiOAuth2UsersEntityKey)) {
				return false;
			}
			AISkillApiOAuth2UsersEntityKey passedEntityKey = ( AISkillApiOAuth2UsersEntityKey )object;
			// Primitive long comparison, so ids compare by value, not by reference.
			if(this.aiSkillId != passedEntityKey.aiSkillId) {
				return false;
			}
			if(this.userId != passedEntityKey.userId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashcode;
		}
		
		/**
		 * Renders as [aiSkillId,userId], for example [3,5].
		 */
		public String toString() {
			StringBuilder sb  = new StringBuilder();
			String leftBrace  = "[";
			String rightBrace = "]";
			String comma      = ",";

			sb.append(leftBrace);

			sb.append(aiSkillId);
			sb.append(comma);
			sb.append(userId);
			sb.append(rightBrace);

			return sb.toString();
		}
	}

	//implemented methods
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Goes through the copy constructor, so the copy carries the ids but not the resolved
		// beans.
		return new AI_Skill_Api_OAuth2_Users(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "AI_Skill_Api_OAuth2_Users";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey(){
		// Both ids must be non-null, because the key constructor unboxes each one to a primitive
		// long.
		Object[] pkValues = new Object[2];
		pkValues[0] = aiSkillId;
		pkValues[1] = userId;
		return new AISkillApiOAuth2UsersEntityKey(pkValues);
	}


	public Row getRowWithPK() {
		// Row that holds only the key columns, enough to identify this record in a persistence
		// call.
		Row row = new Row("AI_Skill_Api_OAuth2_Users");
		row.set("AI_SKILL_ID",aiSkillId);
		row.set("USER_ID",userId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria  = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column AI_SKILL_IDColumn = new Column("AI_Skill_Api_OAuth2_Users", "AI_SKILL_ID");
		// Each Criteria uses comparator 0 against this entity's current id, and the two are ANDed
		// so that a row must match both ids.
		pkCriteria = new Criteria(AI_SKILL_IDColumn, aiSkillId, 0);
		Column USER_IDColumn = new Column("AI_Skill_Api_OAuth2_Users", "USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, userId, 0));
		return pkCriteria;
	}

	
	/**
	 * Column names of the primary key, in the same order as the key constructor's arguments.
	 */
	private static String[] pkColumns = {	"AI_SKILL_ID",
		"USER_ID"};

	/**
	 * Key column values; they are null until set or read, and updateRelations skips a null id.
	 */
	private Long aiSkillId;
	private Long userId;
	/**
	 * Referenced entities resolved by updateRelations; the copy constructor and writeExternal
	 * leave them out.
	 */
	private AI_Skill_Api_OAuth2_Authentication aiSkillIdBean;
	private MyUsers userIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	public static boolean isPrimaryKey(String... keys) {
		for (int i=0;i<keys.length;i++) {
			// Returns true only when every name passed is a key column; names match
			// case-sensitively, and an empty argument list returns true.
			if (!ArrayUtils.contains(pkColumns, keys[i])) 
				return false;

		}
		return true;
	}

	/**
	 * Returns the id for a known column name and null for any other name, so a null result does
	 * not tell an unknown column from an unset id.
	 */
	public Object get(String columnName)
	{

		if("AI_SKILL_ID".equals(columnName)) {
			return getAiSkillId();
		}
		else if("USER_ID".equals(columnName)) {
			return getUserId();
		}
		return null;
	}

	public void setAiSkillId(Long aiSkillId)
	{

		this.aiSkillId  = aiSkillId;
	}

	public Long getAiSkillId()
	{
		return aiSkillId;
	}
	public void setUserId(Long userId)
	{

		this.userId  = userId;
	}

	public Long getUserId()
	{
		return userId;
	}
	public void setAiSkillIdBean(AI_Skill_Api_OAuth2_Authentication aiSkillIdBean)
	{

		this.aiSkillIdBean = aiSkillIdBean;
	}
	public AI_Skill_Api_OAuth2_Authentication getAiSkillIdBean()
	{
		return aiSkillIdBean;
	}
	public void setUserIdBean(MyUsers userIdBean)
	{

		this.userIdBean = userIdBean;
	}
	public MyUsers getUserIdBean()
	{
		return userIdBean;
	}


	/**
	 * Combined predicate that holds only when both the AI_SKILL_ID and the USER_ID predicate hold.
	 */
	public static Predicate getPKPredicate( Long aiSkillId , Long userId ){
		return PredicateUtils.allPredicate(new Predicate[]{
			aiSkillIdEqual(aiSkillId),
			userIdEqual(userId)});

	}


	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row leaves the entity unchanged.
		if (row == null) return;
		// Compares against the row's original table name, exactly and case-sensitively.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten from the row; a value that is not a Long throws
		// ClassCastException.
		this.setAiSkillId((Long)row.get("AI_SKILL_ID"));
		this.setUserId((Long)row.get("USER_ID"));
	}

	public void update(EntityRow row) throws SQLException {
		if (row == null) return;
		String tableName = row.getTableName();
		if (!tableName.equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Position 0 is AI_SKILL_ID and position 1 is USER_ID; for a partial row, only the columns
		// that are present are set, and the rest keep their current values.
		if(row.allColumnValuesPresent()) {
			this.setAiSkillId((Long)row.get(0));
			this.setUserId((Long)row.get(1));
		}else {
			if(row.isColumnValuePresent(0)) {
				this.setAiSkillId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setUserId((Long)row.get(1));
			}
		}
	}


	public void updateRelations() {
		
			// Resolves AI_SKILL_ID to the referenced entity. It looks the entity up by primary key
			// when that column is the target's key, and otherwise uses an equality predicate over
			// the data set.
			AI_Skill_Api_OAuth2_Authentication aiSkillApiOauth2UsersFk1Entity = null;
			if(aiSkillId != null)
			{
				if(AI_Skill_Api_OAuth2_Authentication.isPrimaryKey("AI_SKILL_ID")) {
					AI_Skill_Api_OAuth2_Authentication.AISkillApiOAuth2AuthenticationEntityKey key = new AI_Skill_Api_OAuth2_Authentication.AISkillApiOAuth2AuthenticationEntityKey(aiSkillId);
					aiSkillApiOauth2UsersFk1Entity = ( AI_Skill_Api_OAuth2_Authentication )this.parentDataSet.getEntity("AI_Skill_Api_OAuth2_Authentication", key);
				}
				else {
					BeanPredicate aiSkillApiOauth2UsersFk1Predicate = AI_Skill_Api_OAuth2_Authentication.aiSkillIdEqual(aiSkillId);
					aiSkillApiOauth2UsersFk1Entity = ( AI_Skill_Api_OAuth2_Authentication )this.parentDataSet.getEntity(aiSkillApiOauth2UsersFk1Predicate);
				}
			}
			// When no match is found, the existing bean is kept rather than cleared; on a match,
			// the data set's relation index also records the link under the column name.
			if(aiSkillApiOauth2UsersFk1Entity != null)
			{
				this.setAiSkillIdBean(aiSkillApiOauth2UsersFk1Entity);
				this.parentDataSet.updateRelationIndex(aiSkillApiOauth2UsersFk1Entity, this, "AI_SKILL_ID");
			}
			
			// Same resolution for USER_ID against MyUsers.
			MyUsers aiSkillApiOauth2UsersFk2Entity = null;
			if(userId != null)
			{
				if(MyUsers.isPrimaryKey("USER_ID")) {
					MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(userId);
					aiSkillApiOauth2UsersFk2Entity = ( MyUsers )this.parentDataSet.getEntity("MyUsers", key);
				}
				else {
					BeanPredicate aiSkillApiOauth2UsersFk2Predicate = MyUsers.userIdEqual(userId);
					aiSkillApiOauth2UsersFk2Entity = ( MyUsers )this.parentDataSet.getEntity(aiSkillApiOauth2UsersFk2Predicate);
				}
			}
			if(aiSkillApiOauth2UsersFk2Entity != null)
			{
				this.setUserIdBean(aiSkillApiOauth2UsersFk2Entity);
				this.parentDataSet.updateRelationIndex(aiSkillApiOauth2UsersFk2Entity, this, "USER_ID");
			}
			
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value, int operator) {
		if("AI_SKILL_ID".equals(columnName))  {
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getAiSkillId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getAiSkillId(), value);
			case 4:
				// Range comparisons cast the value to Long, so a value of another type throws
				// ClassCastException; codes 8 and 9 cast it to a Collection instead.
				return BeanPredicateUtil.greaterThanOrEqual(getAiSkillId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getAiSkillId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAiSkillId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getAiSkillId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getAiSkillId(), (Collection<?>)value);
			case 9:
				return BeanPredicateUtil.notIn(getAiSkillId(), (Collection<?>)value);

			}
		}
		else if("USER_ID".equals(columnName))  {
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getUserId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getUserId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getUserId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getUserId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getUserId(), (Collection<?>)value);
			case 9:
				return BeanPredicateUtil.notIn(getUserId(), (Collection<?>)value);

			}
		}
		// Reached for an unknown column name or an operator code with no case, such as 2 or 3.
		return false;

	}
	/**
	 * Equality uses only the two ids; the beans and the parent data set are ignored.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof AI_Skill_Api_OAuth2_Users)) {
			return false;
		}

		AI_Skill_Api_OAuth2_Users passedAI_Skill_Api_OAuth2_Users = (AI_Skill_Api_OAuth2_Users)object;
		// Two null ids count as equal, one null and one set count as unequal, and two set ids
		// compare with Long.equals.
		boolean isPassedAiSkillIdNull = (passedAI_Skill_Api_OAuth2_Users.getAiSkillId() == null);
		boolean isThisAiSkillIdNull = (aiSkillId == null);
		if(isPassedAiSkillIdNull || isThisAiSkillIdNull) { 
			/*
			 * If both attributes are null, then also continue to check for other attributes.
			 * So, used XOR operator ( ^ ).
			 */
			if(isPassedAiSkillIdNull ^ isThisAiSkillIdNull) {
				return false;
			}
		}
		else if (!passedAI_Skill_Api_OAuth2_Users.getAiSkillId().equals(aiSkillId)) {
			return false;
		}
		boolean isPassedUserIdNull = (passedAI_Skill_Api_OAuth2_Users.getUserId() == null);
		boolean isThisUserIdNull = (userId == null);
		if(isPassedUserIdNull || isThisUserIdNull) { 
			/*
			 * If both attributes are null, then also continue to check for other attributes.
			 * So, used XOR operator ( ^ ).
			 */
			if(isPassedUserIdNull ^ isThisUserIdNull) {
				return false;
			}
		}
		else if (!passedAI_Skill_Api_OAuth2_Users.getUserId().equals(userId)) {
			return false;
		}
		
		return true;
	}

	public int hashCode() {
		// Computed once and cached while the value is -1. For ids 3 and 5 it becomes -1+3+5 = 7,
		// the same as the key's hash, and a null id adds nothing.
		if(this.hashCode == -1) {
			if(aiSkillId != null)
			{
				this.hashCode += aiSkillId.hashCode();
			}
			if(userId != null)
			{
				this.hashCode += userId.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Example output: AI_Skill_Api_OAuth2_Users={AI_SKILL_ID=3,USER_ID=5}; a null id prints as
		// null.
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("AI_SKILL_ID").append(equal).append(getAiSkillId());
		sb.append(comma);
		sb.append("USER_ID").append(equal).append(getUserId());
		sb.append("}");
		return sb.toString();

	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes aiSkillId and then userId, each as a marker byte followed by the long only when
		// the value is set. readExternal must read in this same order, and the beans and parent
		// data set are not written.
		if(aiSkillId == null) {
            out.writeByte('p'); // Writes a single byte to the underlying output stream to be read back from the underlying input stream as a null
        }
        else { 
           out.writeByte('s');
           out.writeLong(aiSkillId);
        }
		if(userId == null) {
            out.writeByte('p'); // Writes a single byte to the underlying output stream to be read back from the underlying input stream as a null
        }
        else { 
           out.writeByte('s');
           out.writeLong(userId);
        }
	}

	public void readExternal(ObjectInput in) throws IOException, java.lang.ClassNotFoundException {
		byte indicator;
		// Any marker other than 'p' is taken to mean a long follows; on 'p', the field keeps its
		// current value.
		indicator = in.readByte();
        if(indicator != 'p'){
          aiSkillId =in.readLong();
        }
        indicator = in.readByte();
        if(indicator != 'p'){
          userId =in.readLong();
        }
	}

	// Start - Generating predicate methods for all the columns of this table
	public static BeanPredicate aiSkillIdEqual(  Long aiSkillId )
	{
		// Each predicate factory below pairs one column with one operator code from the list above
		// evaluate; the siblings differ only in code and column.
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "AI_SKILL_ID", aiSkillId, 0);
	}
	public static BeanPredicate aiSkillIdGreaterThanOrEqual(  Long aiSkillId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "AI_SKILL_ID", aiSkillId, 4);
	}
	public static BeanPredicate aiSkillIdGreaterThan(  Long aiSkillId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "AI_SKILL_ID", aiSkillId, 5);
	}
	/**
	 * The In and NotIn variants take a List, which matches the Collection cast that evaluate makes
	 * for codes 8 and 9.
	 */
	public static BeanPredicate aiSkillIdIn(List<Long> aiSkillId ) {
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "AI_SKILL_ID", aiSkillId, 8);
	}
	public static BeanPredicate aiSkillIdLessThanOrEqual(  Long aiSkillId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "AI_SKILL_ID", aiSkillId, 6);
	}
	public static BeanPredicate aiSkillIdLessThan(  Long aiSkillId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "AI_SKILL_ID", aiSkillId, 7);
	}
	public static BeanPredicate aiSkillIdNotEqual(  Long aiSkillId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "AI_SKILL_ID", aiSkillId, 1);
	}
	public static BeanPredicate aiSkillIdNotIn(List<Long> aiSkillId ) {
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "AI_SKILL_ID", aiSkillId, 9);
	}
	public static BeanPredicate userIdEqual(  Long userId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "USER_ID", userId, 0);
	}
	public static BeanPredicate userIdGreaterThanOrEqual(  Long userId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "USER_ID", userId, 4);
	}
	public static BeanPredicate userIdGreaterThan(  Long userId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "USER_ID", userId, 5);
	}
	public static BeanPredicate userIdIn(List<Long> userId ) {
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "USER_ID", userId, 8);
	}
	public static BeanPredicate userIdLessThanOrEqual(  Long userId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "USER_ID", userId, 6);
	}
	public static BeanPredicate userIdLessThan(  Long userId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "USER_ID", userId, 7);
	}
	public static BeanPredicate userIdNotEqual(  Long userId )
	{
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "USER_ID", userId, 1);
	}
	public static BeanPredicate userIdNotIn(List<Long> userId ) {
		return new BeanPredicate("AI_Skill_Api_OAuth2_Users", "USER_ID", userId, 9);
	}
	
	// End - Generating predicate methods for all the columns of this table
	
	// Start - Generating join element for foreign keys
	/** joinType - Set to one of the following constants if the 
	 * SQL select statement needs to take into account rows that do not 
	 * meet the join condition.
	 * Value can be INNER_JOIN, LEFT_JOIN, RIGHT_JOIN, FULL_JOIN
	 */
	public static Join getAiSkillIdJoin(int joinType)
	{
		// The base side is the referenced AI_Skill_Api_OAuth2_Authentication table and this table
		// is the referencing side, joined on AI_SKILL_ID.
		String[] baseColumns = {"AI_SKILL_ID"};
		String[] refColumns = {"AI_SKILL_ID"};
		return new Join("AI_Skill_Api_OAuth2_Authentication", "AI_Skill_Api_OAuth2_Users", baseColumns, refColumns, joinType );
	}
	public static Join getReversedAiSkillIdJoin(int joinType)
	{
		// Reversed form: this table is the base and the authentication table is the referenced
		// side.
		String[] refColumns = {"AI_SKILL_ID"};
		String[] baseColumns = {"AI_SKILL_ID"};
		return new Join("AI_Skill_Api_OAuth2_Users", "AI_Skill_Api_OAuth2_Authentication", baseColumns, refColumns, joinType );
	}
	public static Join getAiSkillIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"AI_SKILL_ID"};
		String[] refColumns = {"AI_SKILL_ID"};
		// A null or empty alias yields an unaliased Table.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()
		? new Table("AI_Skill_Api_OAuth2_Authentication", baseTableAlias) : new Table("AI_Skill_Api_OAuth2_Authentication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()
		? new Table("AI_Skill_Api_OAuth2_Users", refTableAlias) : new Table("AI_Skill_Api_OAuth2_Users");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType );
	}
	public static Join getReversedAiSkillIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"AI_SKILL_ID"};
		String[] baseColumns = {"AI_SKILL_ID"};
		// Here the alias parameters follow the swapped roles: baseTableAlias names this table and
		// refTableAlias names the authentication table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()
		? new Table("AI_Skill_Api_OAuth2_Authentication", refTableAlias) : new Table("AI_Skill_Api_OAuth2_Authentication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()
		? new Table("AI_Skill_Api_OAuth2_Users", baseTableAlias) : new Table("AI_Skill_Api_OAuth2_Users");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType );
	}
	public static Join getUserIdJoin(int joinType)
	{
		// Same pattern for USER_ID, with MyUsers as the referenced table.
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		return new Join("MyUsers", "AI_Skill_Api_OAuth2_Users", baseColumns, refColumns, joinType );
	}
	public static Join getReversedUserIdJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		return new Join("AI_Skill_Api_OAuth2_Users", "MyUsers", baseColumns, refColumns, joinType );
	}
	public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()
		? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()
		? new Table("AI_Skill_Api_OAuth2_Users", refTableAlias) : new Table("AI_Skill_Api_OAuth2_Users");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType );
	}
	public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		// As in the reversed AI_SKILL_ID join, baseTableAlias applies to this table and
		// refTableAlias to MyUsers.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()
		? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()
		? new Table("AI_Skill_Api_OAuth2_Users", baseTableAlias) : new Table("AI_Skill_Api_OAuth2_Users");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType );
	}
	// End - Generating join element for foreign keys
}
