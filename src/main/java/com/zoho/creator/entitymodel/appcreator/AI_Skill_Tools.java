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
 * class which represents the AI_Skill_Tools table.
 */
public class AI_Skill_Tools implements Entity, Externalizable {

	/**
	 * Externalizable streams still carry this id. Changing it stops objects written by the old
	 * class from being read back.
	 */
	static final long serialVersionUID = 1086318858L;

	/**
	 * -1 means "not computed yet". It also seeds the sum, so a row with ids 5 and 7 hashes to -1 +
	 * 5 + 7 = 11.
	 */
	private int hashCode = -1;

	/**
	 * Not written by writeExternal, so it is null after deserialization until setParentDataSet is
	 * called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Creates empty object
	 */
	public AI_Skill_Tools() {
		// Externalizable needs this public no-argument constructor to rebuild the object before
		// readExternal runs. Set the parent data set afterwards.
		this.hashCode = -1;
	}

	/**
	 * This method is used to created AI_Skill_Tools object for an existing row in the database
	 *
	 * @param parentDataset EntityDataSet which is used to manage the AI_Skill_Tools object
	 */
	public AI_Skill_Tools(EntityDataSet parentDataset) {
		this.parentDataSet = parentDataset;
		this.hashCode = -1;
	}

	/**
	 * This method is used to created copy of an AI_Skill_Tools object.
	 *
	 * @param parentDataset EntityDataSet which is used to manage the AI_Skill_Tools object
	 * @param aiSkillToolsObj AI_Skill_Tools object which needs to be copied.
	 */
	public AI_Skill_Tools(EntityDataSet parentDataset, AI_Skill_Tools aiSkillToolsObj) {
		// Only column values are copied. The bean references stay null until updateRelations runs,
		// and the hash is recomputed on demand.
		this.parentDataSet = parentDataset;
		this.hashCode = -1;

		// The source must be non-null.
		this.aiSkillId = aiSkillToolsObj.getAiSkillId();
		this.aiToolId = aiSkillToolsObj.getAiToolId();
		this.status = aiSkillToolsObj.getStatus();
	}

	/**
	 * Instances of this class will be used as a primary key object of the AI_Skill_Tools table
	 */
	public static class AISkillToolsEntityKey implements Entity.EntityKey
	{
		private final long aiSkillId;
		private final long aiToolId;

		private final int hashcode;

		/**
		 * Constructor initializing the instance with corresponding primary key columns from AI_Skill_Tools table.
		 *
		 * @param pkColArray
		 *            - Object array whose values refer to the primary key columns of the AI_Skill_Tools table
		 */
		protected AISkillToolsEntityKey(Object... pkColArray) {
			// Exactly two values are required, in primary key order: AI_SKILL_ID, then AI_TOOL_ID.
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// Each element must be a non-null Long. A null element fails on unboxing, and an
			// Integer fails the cast.
			this.aiSkillId = ((Long) pkColArray[0]).longValue();
			this.aiToolId = ((Long) pkColArray[1]).longValue();

			// Starts at -1 like the entity's cached hash, so a key and an entity with the same two
			// non-null ids get the same hash code. For ids 5 and 7 both give 11.
			int hashValue = -1;
			hashValue += Long.hashCode(aiSkillId);

			hashValue += Long.hashCode(aiToolId);
			this.hashcode = hashValue;
		}

		/**
		 * Constructor initializing the instance with corresponding primary key columns from AI_Skill_Tools table.
		 *
		 * @param aiSkillId - Long representation of primary key column from the AI_Skill_Tools table
		 * @param aiToolId - Long representation of primary key column from the AI_Skill_Tools table
		 *
		 */
		public AISkillToolsEntityKey(long aiSkillId, long aiToolId) {
			this.aiSkillId = aiSkillId;
			this.aiToolId = aiToolId;

			int hashValue = -1;
			hashValue += Long.hashCode(aiSkillId);

			hashValue += Long.hashCode(aiToolId);
			this.hashcode = hashValue;
		}

		/**
		 * Indicates whether some other object is "equal to" this one or not
		 * @param object object which needed to be checked for equality
		 * @return <code>true</code> if object are equal otherwise false
		 */
		public boolean equals(Object object) {

			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof AISkillToolsEntityKey)) {
				return false;
			}

			AISkillToolsEntityKey passedEntityKey = (AISkillToolsEntityKey) object;

			// Both fields are primitives, so no null checks are needed. For example, keys (5,7)
			// and (7,5) are not equal.
			if (this.aiSkillId != passedEntityKey.aiSkillId) {
				return false;
			}

			if (this.aiToolId != passedEntityKey.aiToolId) {
				return false;
			}

			return true;
		}

		/**
		 * Returns the hash code for this entity.
		 * @return The hash code for this entity.
		 */
		public int hashCode() {

			return this.hashcode;
		}

		/**
		 * Returns the string representation of this entity
		 * @return string representation of this entity
		 */
		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();
			// For ids 5 and 7 this gives "[5,7]".
			String leftBrace = "[", rightBrace = "]", comma = ",";
			sb.append(leftBrace);
			sb.append(aiSkillId);
			sb.append(comma);
			sb.append(aiToolId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * returns the copy of this object
	 * @param parentEntityDataSet EntityDataSet which should manage the copy of this object
	 * @return instance of a Entity which is shallow copy of this object
	 */
	public Entity getCopy(EntityDataSet parentEntityDataSet) {
		// The copy carries no relations, so call updateRelations on it once it belongs to its data
		// set.
		return new AI_Skill_Tools(parentEntityDataSet, this);
	}

	/**
	 * Returns the table name which is represented in AI_Skill_Tools object.
	 * 
	 * @return Table Name which is represented by this object
	 */
	public String getTableNameInDataBase() {
		return "AI_Skill_Tools";
	}

	/**
	 * Returns the EntityDataSet to which this object belongs.
	 * @return entity data set to which this object belongs
	 */
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	/**
	 * Sets the entity data set to this object.
	 * @param parentDataset entityDataSet which is used to manage this AI_Skill_Tools object
	 */
	public void setParentDataSet(EntityDataSet parentDataset) {
		this.parentDataSet = parentDataset;
	}

	/**
	 * Returns the primary key of this AI_Skill_Tools object.
	 *
	 * @return primary key of this AI_Skill_Tools object
	 */
	public Entity.EntityKey getPrimaryKey() {
		// Both ids must be non-null here. The key constructor unboxes them, so a row whose ids are
		// not yet set cannot produce a key.
		Object[] pkValues = new Object[2];
		pkValues[0] = this.aiSkillId;
		pkValues[1] = this.aiToolId;
		return new AI_Skill_Tools.AISkillToolsEntityKey(pkValues);
	}

	/**
	 * Returns row with only the columns which are there in primary key
	 *
	 * @return instance of Row with only Primary key
	 * @see Row 
	 */
	public Row getRowWithPK() {

		Row row = new Row("AI_Skill_Tools");
		row.set("AI_SKILL_ID", this.aiSkillId);
		row.set("AI_TOOL_ID", this.aiToolId);
		return row;
	}

	/**
	 * Returns the primary key criteria of this object
	 *
	 * @see Criteria
	 * @see Column
	 * @return Criteria which is generated with primary key columns
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column AI_SKILL_ID_Column = new Column("AI_Skill_Tools", "AI_SKILL_ID");
		// Comparator 0 is equality. Both id columns are joined with AND, so the criteria match
		// exactly one row.
		pkCriteria = new Criteria(AI_SKILL_ID_Column, this.aiSkillId, 0);
		Column AI_TOOL_ID_Column = new Column("AI_Skill_Tools", "AI_TOOL_ID");
		pkCriteria = pkCriteria.and(new Criteria(AI_TOOL_ID_Column, this.aiToolId, 0));
		return pkCriteria;
	}

	private static String[] pkColumns= {"AI_SKILL_ID", "AI_TOOL_ID"};

	/**
	 * Returns the array of primary key column names
	 *
	 * @return String array of primary key columns
	 */
	public static String[] getPKColumnDetails() {

		return AI_Skill_Tools.pkColumns;
	}

	/**
	 * Returns true if the given column is part of primary key
	 *
	 * @return boolean value representing the primary key details
	 */
	public static boolean isPrimaryKey(String... columnName) {
		// Every name passed must be a primary key column. With no names at all the loop never runs
		// and the result is true. "STATUS" gives false.
		for(int i = 0; i < columnName.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columnName[i])) {
				return false;
			}
		}
		return true;
	}

	//fields 
	private Long aiSkillId;
	private Long aiToolId;
	private Integer status;

	//references 
	private AI_Skill aiSkillIdBean;
	private AI_Tool aiToolIdBean;

	/**
	 * Gets the object of column
	 * @param columnName column whose value is needed
	 * @return value of the requested column
	 */
	public Object get(String columnName) {
		// An unknown or miscased column name returns null, the same as a column whose value is
		// null.
		if("AI_SKILL_ID".equals(columnName)) return this.getAiSkillId();
		if("AI_TOOL_ID".equals(columnName)) return this.getAiToolId();
		if("STATUS".equals(columnName)) return this.getStatus();
		return null;
	}

	/**
	 * Sets the aiSkillId
	 * 
	 * @param aiSkillId value to which aiSkillId has to be set
	 */
	public void setAiSkillId(Long aiSkillId)
	{
		this.aiSkillId = aiSkillId;
	}

	/**
	 * Returns the Long representation of aiSkillId field.
	 * 
	 *  @return value of aiSkillId field
	 */
	public Long getAiSkillId()
	{
		return this.aiSkillId;
	}

	/**
	 * Sets the aiToolId
	 * 
	 * @param aiToolId value to which aiToolId has to be set
	 */
	public void setAiToolId(Long aiToolId)
	{
		this.aiToolId = aiToolId;
	}

	/**
	 * Returns the Long representation of aiToolId field.
	 * 
	 *  @return value of aiToolId field
	 */
	public Long getAiToolId()
	{
		return this.aiToolId;
	}

	/**
	 * Sets the status
	 * 
	 * @param status value to which status has to be set
	 */
	public void setStatus(Integer status)
	{
		this.status = status;
	}

	/**
	 * Returns the Integer representation of status field.
	 * 
	 *  @return value of status field
	 */
	public Integer getStatus()
	{
		return this.status;
	}

	/**
	 * Sets the AI_Skill object to aiSkillIdBean.
	 * @param aiSkillIdBean value to which the aiSkillIdBean should be set
	 */
	public void setAiSkillIdBean(AI_Skill aiSkillIdBean)
	{
		this.aiSkillIdBean = aiSkillIdBean;
	}

	/**
	 * Returns the AI_Skill object which is referred by this AI_Skill_Tools object.
	 * 
	 * @return AI_Skill object which is referred by this AI_Skill_Tools object.
	 */
	public AI_Skill getAiSkillIdBean()
	{
		return this.aiSkillIdBean;
	}

	/**
	 * Sets the AI_Tool object to aiToolIdBean.
	 * @param aiToolIdBean value to which the aiToolIdBean should be set
	 */
	public void setAiToolIdBean(AI_Tool aiToolIdBean)
	{
		this.aiToolIdBean = aiToolIdBean;
	}

	/**
	 * Returns the AI_Tool object which is referred by this AI_Skill_Tools object.
	 * 
	 * @return AI_Tool object which is referred by this AI_Skill_Tools object.
	 */
	public AI_Tool getAiToolIdBean()
	{
		return this.aiToolIdBean;
	}

	/**
	 * This method is used to generate the primary key predicate
	 *
	 * @return predicate generated for primary key columns
	 * @see BeanPredicate 
	 */
	public static Predicate getPKPredicate(Long aiSkillId, Long aiToolId) {
		// Both predicates must hold, matching a single row by its composite key.
		return PredicateUtils.allPredicate(new Predicate[] {
				aiSkillIdEqual(aiSkillId),
				aiToolIdEqual(aiToolId),
		});
	}

	/**
	 * This method is used to update the entity with the Row object passed
	 *
	 * @param dbObj Row which is used to update the entity
	 * @throws DataAccessException throws if any problem occurs while updating entity with object
	 * @throws IllegalArgumentException throws if table names do not match
	 */
	public void update(Row dbObj) throws DataAccessException, IllegalArgumentException {

		// A null row is a no-op rather than an error.
		if (dbObj == null) {
			return;
		}
		// The table name must match exactly, including case.
		if (!dbObj.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All three columns are assigned from the row. A value of another type than Long or
		// Integer fails the cast.
		this.setAiSkillId((Long) dbObj.get("AI_SKILL_ID"));
		this.setAiToolId((Long) dbObj.get("AI_TOOL_ID"));
		this.setStatus((Integer) dbObj.get("STATUS"));
	}

	/**
	 * This method is used to update the entity with the EntityRow object passed
	 *
	 * @param entityRow EntityRow which is used to update the entity
	 * @throws SQLException throws if any problem occurs while updating entity with object
	 * @throws IllegalArgumentException throws if table names do not match
	 */
	public void update(EntityRow entityRow) throws SQLException {

		if (entityRow != null) {
			if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}

			// Positions 0, 1 and 2 are AI_SKILL_ID, AI_TOOL_ID and STATUS, in that order.
			if (entityRow.allColumnValuesPresent()) {
				this.setAiSkillId((Long) entityRow.get(0));
				this.setAiToolId((Long) entityRow.get(1));
				this.setStatus((Integer) entityRow.get(2));
			} else {
				// With a partial row, only the columns it carries are overwritten. The other
				// fields keep their current values.
				if(entityRow.isColumnValuePresent(0)) {
					this.setAiSkillId((Long) entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1)) {
					this.setAiToolId((Long) entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2)) {
					this.setStatus((Integer) entityRow.get(2));
				}
			}
		}
	}

	/**
	 * This method is used to set the references of this object.
	 */
	public void updateRelations() {
		AI_Skill aiSkillTools_fk1_Entity = null;
		// A null id skips the lookup. When an id is set, parentDataSet must be non-null.
		if(this.aiSkillId != null) {
			// Lookup by entity key is used when AI_SKILL_ID is the primary key of AI_Skill.
			// Otherwise the predicate search is the fallback.
			if(AI_Skill.isPrimaryKey("AI_SKILL_ID")) {
				AI_Skill.AISkillEntityKey aiSkillTools_fk1_Entity_Key = new AI_Skill.AISkillEntityKey(this.aiSkillId);
				aiSkillTools_fk1_Entity = (AI_Skill) this.parentDataSet.getEntity("AI_Skill", aiSkillTools_fk1_Entity_Key);
			} else {
				BeanPredicate aiSkillTools_fk1_Predicate = AI_Skill.aiSkillIdEqual(this.aiSkillId);
				aiSkillTools_fk1_Entity = (AI_Skill) this.parentDataSet.getEntity(aiSkillTools_fk1_Predicate);
			}
		}
		// The bean and relation index change only when the parent is found. A miss leaves any
		// earlier bean in place.
		if(aiSkillTools_fk1_Entity != null) {
			this.setAiSkillIdBean(aiSkillTools_fk1_Entity);
			// The relation index is registered under the foreign key column name, one entry per
			// referenced table.
			this.parentDataSet.updateRelationIndex(aiSkillTools_fk1_Entity, this, "AI_SKILL_ID");
		}
		AI_Tool aiSkillTools_fk2_Entity = null;
		// Resolved the same way as the AI_Skill reference above, through the AI_Tool key or
		// predicate.
		if(this.aiToolId != null) {
			if(AI_Tool.isPrimaryKey("AI_TOOL_ID")) {
				AI_Tool.AIToolEntityKey aiSkillTools_fk2_Entity_Key = new AI_Tool.AIToolEntityKey(this.aiToolId);
				aiSkillTools_fk2_Entity = (AI_Tool) this.parentDataSet.getEntity("AI_Tool", aiSkillTools_fk2_Entity_Key);
			} else {
				BeanPredicate aiSkillTools_fk2_Predicate = AI_Tool.aiToolIdEqual(this.aiToolId);
				aiSkillTools_fk2_Entity = (AI_Tool) this.parentDataSet.getEntity(aiSkillTools_fk2_Predicate);
			}
		}
		if(aiSkillTools_fk2_Entity != null) {
			this.setAiToolIdBean(aiSkillTools_fk2_Entity);
			this.parentDataSet.updateRelationIndex(aiSkillTools_fk2_Entity, this, "AI_TOOL_ID");
		}
	}

	/**
	 * This method is used to evaluate the condition passed with value in columnObj
	 * <br>Comparator codes: 0 equal, 1 not equal, 4 greater than or equal, 5 greater than,
	 * 6 less than or equal, 7 less than, 8 in, 9 not in
	 *
	 * @param columnName column which is used to evaluate the condition
	 * @param columnObj value which is used to evaluate the condition
	 * @param comparator which defines the operation for evaluate
	 * @return boolean value representing the result of evaluation
	 */
	public boolean evaluate(String columnName, Object columnObj, int comparator) {
		// Column names are case-sensitive. An unknown column, or comparators 2 and 3, fall through
		// to false.
		if("AI_SKILL_ID".equals(columnName)) {

			switch(comparator) {
			case 0:
				// Equality takes any Object, so a value of another type does not throw.
				return BeanPredicateUtil.equal(this.getAiSkillId(), columnObj);
			case 1:
				return BeanPredicateUtil.notEqual(this.getAiSkillId(), columnObj);
			case 4:
				// Ordered comparisons cast the argument, so it must be a Long for the id columns
				// and an Integer for STATUS.
				return BeanPredicateUtil.greaterThanOrEqual(this.getAiSkillId(), (Long) columnObj);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getAiSkillId(), (Long) columnObj);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getAiSkillId(), (Long) columnObj);
			case 7:
				return BeanPredicateUtil.lessThan(this.getAiSkillId(), (Long) columnObj);
			case 8:
				// IN and NOT IN expect a Collection of values, not a single value.
				return BeanPredicateUtil.in(this.getAiSkillId(), (Collection) columnObj);
			case 9:
				return BeanPredicateUtil.notIn(this.getAiSkillId(), (Collection) columnObj);
			}
		}
		else if("AI_TOOL_ID".equals(columnName)) {

			switch(comparator) {
			case 0:
				return BeanPredicateUtil.equal(this.getAiToolId(), columnObj);
			case 1:
				return BeanPredicateUtil.notEqual(this.getAiToolId(), columnObj);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getAiToolId(), (Long) columnObj);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getAiToolId(), (Long) columnObj);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getAiToolId(), (Long) columnObj);
			case 7:
				return BeanPredicateUtil.lessThan(this.getAiToolId(), (Long) columnObj);
			case 8:
				return BeanPredicateUtil.in(this.getAiToolId(), (Collection) columnObj);
			case 9:
				return BeanPredicateUtil.notIn(this.getAiToolId(), (Collection) columnObj);
			}
		}
		else if("STATUS".equals(columnName)) {

			switch(comparator) {
			case 0:
				return BeanPredicateUtil.equal(this.getStatus(), columnObj);
			case 1:
				return BeanPredicateUtil.notEqual(this.getStatus(), columnObj);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer) columnObj);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer) columnObj);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer) columnObj);
			case 7:
				return BeanPredicateUtil.lessThan(this.getStatus(), (Integer) columnObj);
			case 8:
				return BeanPredicateUtil.in(this.getStatus(), (Collection) columnObj);
			case 9:
				return BeanPredicateUtil.notIn(this.getStatus(), (Collection) columnObj);
			}
		}
		return false;
	}

	/**
	 * Indicates whether some other object is "equal to" this one or not
	 * @param object object which needed to be checked for equality
	 * @return <code>true</code> if object are equal otherwise false
	 */
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// Identity is the primary key only: two rows with the same ids but different STATUS are
		// equal. Two null ids count as equal to each other.
		if (!(object instanceof AI_Skill_Tools)) {
			return false;
		}
		boolean isPassedAiSkillIdNull, isThisAiSkillIdNull;

		AI_Skill_Tools passedAI_Skill_Tools = (AI_Skill_Tools) object;

		isPassedAiSkillIdNull = passedAI_Skill_Tools.getAiSkillId() == null;
		isThisAiSkillIdNull = this.aiSkillId == null;

		if (!isPassedAiSkillIdNull && !isThisAiSkillIdNull) {

			if(!passedAI_Skill_Tools.getAiSkillId().equals(this.aiSkillId)) {
				return false;
			}
		} else {
			if (isPassedAiSkillIdNull != isThisAiSkillIdNull) {
				return false;
			}
		}

		boolean isPassedAiToolIdNull, isThisAiToolIdNull;

		isPassedAiToolIdNull = passedAI_Skill_Tools.getAiToolId() == null;
		isThisAiToolIdNull = this.aiToolId == null;

		if (!isPassedAiToolIdNull && !isThisAiToolIdNull) {

			if(!passedAI_Skill_Tools.getAiToolId().equals(this.aiToolId)) {
				return false;
			}
		} else {
			if (isPassedAiToolIdNull != isThisAiToolIdNull) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the hash code for this object
	 * @return hash code for this object
	 */
	public int hashCode() {
		// The hash is computed once and cached; setAiSkillId, setAiToolId and the update methods
		// never reset it. Set both ids before this object goes into a hash-based set or map, or it
		// will sit in the wrong bucket.
		if (this.hashCode == -1) {
			if (this.aiSkillId != null) {
				this.hashCode += this.aiSkillId.hashCode();
			}

			if (this.aiToolId != null) {
				this.hashCode += this.aiToolId.hashCode();
			}
		}

		return this.hashCode;
	}

	/**
	 * Returns the string representation of this object
	 * @return string representation of this object
	 */
	public String toString() {
		// For ids 5 and 7 with no status this gives
		// "AI_Skill_Tools={AI_SKILL_ID=5,AI_TOOL_ID=7,STATUS=null}".
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("AI_SKILL_ID");
		sb.append(equal);
		sb.append(this.getAiSkillId());
		sb.append(comma);
		sb.append("AI_TOOL_ID");
		sb.append(equal);
		sb.append(this.getAiToolId());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * External representation of an object to the ObjectOutput stream(byte form)<br>
	 * <br>
	 * The output will be in the following format : <code>
	 * Long | Long | Integer
	 * </code>, each value preceded by 'p' if null or 's' otherwise
	 * @param out ObjectOutput, where this object's compressed form will be written
	 * @throws IOException when an I/O error occurs.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{

		// Each column is written as a marker byte, 'p' for null or 's' for present, followed by
		// the value only when present. With all three present that is 1+8 + 1+8 + 1+4 = 23 bytes;
		// with all null it is 3 bytes.
		if(this.aiSkillId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.aiSkillId);
		}
		if(this.aiToolId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.aiToolId);
		}
		if(this.status == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.status);
		}
	}

	/**
	 * Restoring an object from the ObjectInput stream(byte form)<br>
	 * <br>
	 * The input will be in the following format : <code>
	 * Long | Long | Integer
	 * </code>
	 * @param in the stream of byte, from which the Object it will be created.
	 * @throws IOException when an I/O error occurs.
	 * @throws ClassNotFoundException since its an externalizable
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{

		// Any marker other than 'p' counts as present, so the read order here must match the write
		// order in writeExternal exactly. A null column leaves the field untouched. The parent
		// data set, bean references and cached hash are not part of the stream.
		if(in.readByte() != 'p') {
			this.aiSkillId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.aiToolId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.status = in.readInt();
		}
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_SKILL_ID = 'aiSkillId'</b>
	 *
	 * @param aiSkillId of the type java.lang.Long representing the column AI_SKILL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_SKILL_ID = 'aiSkillId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiSkillIdEqual(Long aiSkillId) {
		// Comparator 0 is the same code evaluate handles as equal. The codes here must stay in
		// step with the switch in evaluate.
		return new BeanPredicate("AI_Skill_Tools", "AI_SKILL_ID", aiSkillId, 0);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_SKILL_ID >= 'aiSkillId'</b>
	 *
	 * @param aiSkillId of the type java.lang.Long representing the column AI_SKILL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_SKILL_ID >= 'aiSkillId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiSkillIdGreaterThanOrEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_SKILL_ID", aiSkillId, 4);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_SKILL_ID > 'aiSkillId'</b>
	 *
	 * @param aiSkillId of the type java.lang.Long representing the column AI_SKILL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_SKILL_ID > 'aiSkillId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiSkillIdGreaterThan(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_SKILL_ID", aiSkillId, 5);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_SKILL_ID IN 'aiSkillId'</b>
	 *
	 * @param aiSkillId List Collection of type java.lang.Long representing the column AI_SKILL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_SKILL_ID IN 'aiSkillId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiSkillIdIn(List<Long> aiSkillId) {
		// Comparator 8 is IN. The list is passed as the value, as evaluate expects a Collection
		// for this code.
		return new BeanPredicate("AI_Skill_Tools", "AI_SKILL_ID", aiSkillId, 8);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_SKILL_ID <= 'aiSkillId'</b>
	 *
	 * @param aiSkillId of the type java.lang.Long representing the column AI_SKILL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_SKILL_ID <= 'aiSkillId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiSkillIdLessThanOrEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_SKILL_ID", aiSkillId, 6);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_SKILL_ID < 'aiSkillId'</b>
	 *
	 * @param aiSkillId of the type java.lang.Long representing the column AI_SKILL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_SKILL_ID < 'aiSkillId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiSkillIdLessThan(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_SKILL_ID", aiSkillId, 7);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_SKILL_ID != 'aiSkillId'</b>
	 *
	 * @param aiSkillId of the type java.lang.Long representing the column AI_SKILL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_SKILL_ID != 'aiSkillId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiSkillIdNotEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_SKILL_ID", aiSkillId, 1);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_SKILL_ID NOT IN 'aiSkillId'</b>
	 *
	 * @param aiSkillId List Collection of type java.lang.Long representing the column AI_SKILL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_SKILL_ID NOT IN 'aiSkillId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiSkillIdNotIn(List<Long> aiSkillId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_SKILL_ID", aiSkillId, 9);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_TOOL_ID = 'aiToolId'</b>
	 *
	 * @param aiToolId of the type java.lang.Long representing the column AI_TOOL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_TOOL_ID = 'aiToolId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiToolIdEqual(Long aiToolId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_TOOL_ID", aiToolId, 0);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_TOOL_ID >= 'aiToolId'</b>
	 *
	 * @param aiToolId of the type java.lang.Long representing the column AI_TOOL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_TOOL_ID >= 'aiToolId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiToolIdGreaterThanOrEqual(Long aiToolId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_TOOL_ID", aiToolId, 4);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_TOOL_ID > 'aiToolId'</b>
	 *
	 * @param aiToolId of the type java.lang.Long representing the column AI_TOOL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_TOOL_ID > 'aiToolId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiToolIdGreaterThan(Long aiToolId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_TOOL_ID", aiToolId, 5);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_TOOL_ID IN 'aiToolId'</b>
	 *
	 * @param aiToolId List Collection of type java.lang.Long representing the column AI_TOOL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_TOOL_ID IN 'aiToolId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiToolIdIn(List<Long> aiToolId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_TOOL_ID", aiToolId, 8);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_TOOL_ID <= 'aiToolId'</b>
	 *
	 * @param aiToolId of the type java.lang.Long representing the column AI_TOOL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_TOOL_ID <= 'aiToolId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiToolIdLessThanOrEqual(Long aiToolId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_TOOL_ID", aiToolId, 6);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_TOOL_ID < 'aiToolId'</b>
	 *
	 * @param aiToolId of the type java.lang.Long representing the column AI_TOOL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_TOOL_ID < 'aiToolId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiToolIdLessThan(Long aiToolId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_TOOL_ID", aiToolId, 7);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_TOOL_ID != 'aiToolId'</b>
	 *
	 * @param aiToolId of the type java.lang.Long representing the column AI_TOOL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_TOOL_ID != 'aiToolId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiToolIdNotEqual(Long aiToolId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_TOOL_ID", aiToolId, 1);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.AI_TOOL_ID NOT IN 'aiToolId'</b>
	 *
	 * @param aiToolId List Collection of type java.lang.Long representing the column AI_TOOL_ID of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.AI_TOOL_ID NOT IN 'aiToolId'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate aiToolIdNotIn(List<Long> aiToolId) {
		return new BeanPredicate("AI_Skill_Tools", "AI_TOOL_ID", aiToolId, 9);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.STATUS = 'status'</b>
	 *
	 * @param status of the type java.lang.Integer representing the column STATUS of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.STATUS = 'status'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate statusEqual(Integer status) {
		return new BeanPredicate("AI_Skill_Tools", "STATUS", status, 0);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.STATUS >= 'status'</b>
	 *
	 * @param status of the type java.lang.Integer representing the column STATUS of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.STATUS >= 'status'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
		return new BeanPredicate("AI_Skill_Tools", "STATUS", status, 4);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.STATUS > 'status'</b>
	 *
	 * @param status of the type java.lang.Integer representing the column STATUS of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.STATUS > 'status'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate statusGreaterThan(Integer status) {
		return new BeanPredicate("AI_Skill_Tools", "STATUS", status, 5);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.STATUS IN 'status'</b>
	 *
	 * @param status List Collection of type java.lang.Integer representing the column STATUS of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.STATUS IN 'status'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate statusIn(List<Integer> status) {
		return new BeanPredicate("AI_Skill_Tools", "STATUS", status, 8);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.STATUS <= 'status'</b>
	 *
	 * @param status of the type java.lang.Integer representing the column STATUS of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.STATUS <= 'status'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate statusLessThanOrEqual(Integer status) {
		return new BeanPredicate("AI_Skill_Tools", "STATUS", status, 6);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.STATUS < 'status'</b>
	 *
	 * @param status of the type java.lang.Integer representing the column STATUS of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.STATUS < 'status'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate statusLessThan(Integer status) {
		return new BeanPredicate("AI_Skill_Tools", "STATUS", status, 7);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.STATUS != 'status'</b>
	 *
	 * @param status of the type java.lang.Integer representing the column STATUS of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.STATUS != 'status'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate statusNotEqual(Integer status) {
		return new BeanPredicate("AI_Skill_Tools", "STATUS", status, 1);
	}

	/**
	 * Returns the predicate of the form <br>
	 * <br><b>AI_Skill_Tools.STATUS NOT IN 'status'</b>
	 *
	 * @param status List Collection of type java.lang.Integer representing the column STATUS of the class AI_Skill_Tools
	 * 
	 * @return BeanPredicate representing the predicate <b>AI_Skill_Tools.STATUS NOT IN 'status'</b>
	 *
	 * @see BeanPredicate 
	 */
	public static BeanPredicate statusNotIn(List<Integer> status) {
		return new BeanPredicate("AI_Skill_Tools", "STATUS", status, 9);
	}

	/***************
	 * @return Join which specifies the join condition between AI_Skill and AI_Skill_Tools tables</b>.
	 * 
	 ***************/
	public static Join getAiSkillIdJoin(int joinType) {
		String[] baseColumns =
				{
					"AI_SKILL_ID"
				};
		String[] refColumns =
				{
					"AI_SKILL_ID"
				};
		// AI_Skill is the base table and AI_Skill_Tools the referencing one, joined on
		// AI_SKILL_ID.
		return new Join("AI_Skill", "AI_Skill_Tools", baseColumns, refColumns, joinType);
	}
	/***************
	 * @return Join which specifies the join condition between AI_Skill_Tools and AI_Skill tables</b>.
	 * 
	 ***************/
	public static Join getReversedAiSkillIdJoin(int joinType) {
		String[] refColumns =
				{
					"AI_SKILL_ID"
				};
		String[] baseColumns =
				{
					"AI_SKILL_ID"
				};
		// Same condition with the sides swapped: AI_Skill_Tools becomes the base table.
		return new Join("AI_Skill_Tools", "AI_Skill", baseColumns, refColumns, joinType);
	}

	/***************
		 * @return Join which specifies the join condition between AI_Skill and AI_Skill_Tools tables</b>.
		 * 
		 ***************/
	public static Join getAiSkillIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns =
				{
					"AI_SKILL_ID"
				};
		String[] refColumns =
				{
					"AI_SKILL_ID"
				};
		// A null or empty alias gives the plain table name. Otherwise the alias is used in the
		// join.
		Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("AI_Skill") : new Table("AI_Skill", baseTableAlias));
		Table refTable = ((refTableAlias == null || refTableAlias.isEmpty()) ? new Table("AI_Skill_Tools") : new Table("AI_Skill_Tools", refTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/***************
		 * @return Join which specifies the join condition between AI_Skill_Tools and AI_Skill tables</b>.
		 * 
		 ***************/
	public static Join getReversedAiSkillIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns =
				{
					"AI_SKILL_ID"
				};
		String[] baseColumns =
				{
					"AI_SKILL_ID"
				};
		// In the reversed form, baseTableAlias applies to AI_Skill_Tools and refTableAlias to
		// AI_Skill.
		Table refTable = ((refTableAlias == null || refTableAlias.isEmpty()) ? new Table("AI_Skill") : new Table("AI_Skill", refTableAlias));
		Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("AI_Skill_Tools") : new Table("AI_Skill_Tools", baseTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/***************
	 * @return Join which specifies the join condition between AI_Tool and AI_Skill_Tools tables</b>.
	 * 
	 ***************/
	public static Join getAiToolIdJoin(int joinType) {
		String[] baseColumns =
				{
					"AI_TOOL_ID"
				};
		String[] refColumns =
				{
					"AI_TOOL_ID"
				};
		// AI_Tool is the base table and AI_Skill_Tools the referencing one, joined on AI_TOOL_ID.
		return new Join("AI_Tool", "AI_Skill_Tools", baseColumns, refColumns, joinType);
	}
	/***************
	 * @return Join which specifies the join condition between AI_Skill_Tools and AI_Tool tables</b>.
	 * 
	 ***************/
	public static Join getReversedAiToolIdJoin(int joinType) {
		String[] refColumns =
				{
					"AI_TOOL_ID"
				};
		String[] baseColumns =
				{
					"AI_TOOL_ID"
				};
		return new Join("AI_Skill_Tools", "AI_Tool", baseColumns, refColumns, joinType);
	}

	/***************
		 * @return Join which specifies the join condition between AI_Tool and AI_Skill_Tools tables</b>.
		 * 
		 ***************/
	public static Join getAiToolIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns =
				{
					"AI_TOOL_ID"
				};
		String[] refColumns =
				{
					"AI_TOOL_ID"
				};
		Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("AI_Tool") : new Table("AI_Tool", baseTableAlias));
		Table refTable = ((refTableAlias == null || refTableAlias.isEmpty()) ? new Table("AI_Skill_Tools") : new Table("AI_Skill_Tools", refTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/***************
		 * @return Join which specifies the join condition between AI_Skill_Tools and AI_Tool tables</b>.
		 * 
		 ***************/
	public static Join getReversedAiToolIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns =
				{
					"AI_TOOL_ID"
				};
		String[] baseColumns =
				{
					"AI_TOOL_ID"
				};
		// In the reversed form, refTableAlias applies to AI_Tool and baseTableAlias to
		// AI_Skill_Tools.
		Table refTable = ((refTableAlias == null || refTableAlias.isEmpty()) ? new Table("AI_Tool") : new Table("AI_Tool", refTableAlias));
		Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("AI_Skill_Tools") : new Table("AI_Skill_Tools", baseTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
