/*
 * Maps one row of the AI_Skill table to a mutable in-memory entity with ten nullable column
 * fields, identified by the single AI_SKILL_ID column. Values come in from a persistence Row by
 * column name or from an EntityRow by column position. They go out through get, toString and a
 * null-flagged Externalizable stream. Once the entity belongs to a parent data set,
 * updateRelations resolves the account id and the two user ids to entities held there and
 * registers each link. evaluate and the static predicate factories share one set of numeric
 * operation codes, and the static join builders describe the same three foreign-key links for
 * queries.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * Identity, equality and hashing rest only on aiSkillId. The three bean fields are filled only by
 * updateRelations or their own setters, and copying, get, evaluate, toString and serialization all
 * leave them out.
 */
public class AI_Skill  implements Entity, Externalizable{
	/**
	 * Fixed stream class version: Java serialization rejects a stream whose recorded value
	 * differs. Change it only when older written streams should stop being readable.
	 */
	static final long serialVersionUID = 1759674062L;

	/**
	 * Cached hash, where -1 means not yet computed. Every constructor sets it to -1, so a new
	 * instance, including a copy, starts uncomputed.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to. updateRelations looks related entities up in it, so it must
	 * be set before that call whenever any of the three foreign-key fields is non-null, or the
	 * lookup throws NullPointerException.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * No-argument constructor that Externalizable needs before calling readExternal. The parent
	 * data set stays null until setParentDataSet is called.
	 */
	public AI_Skill() {
		hashCode = -1;
	}

    /**
     * Creates an empty entity attached to a data set. All ten column fields and the three bean
     * links start null.
     */
    public AI_Skill (EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
		hashCode = -1;
    }

    /**
     * Copies the ten column values through the setters into a new entity bound to the given data
     * set. The bean links are not copied, so updateRelations must run on the copy to restore them.
     * A null source fails on its first getter.
     */
    public AI_Skill (EntityDataSet parentDataSet, AI_Skill aiSkill) {
    	this.parentDataSet = parentDataSet;
		hashCode = -1;
        this.setAiSkillId(aiSkill.getAiSkillId());
        this.setZcAccountId(aiSkill.getZcAccountId());
        this.setDisplayName(aiSkill.getDisplayName());
        this.setLinkName(aiSkill.getLinkName());
        this.setInstruction(aiSkill.getInstruction());
        this.setStatus(aiSkill.getStatus());
        this.setCreatedBy(aiSkill.getCreatedBy());
        this.setModifiedBy(aiSkill.getModifiedBy());
        this.setCreatedDatetime(aiSkill.getCreatedDatetime());
        this.setModifiedDatetime(aiSkill.getModifiedDatetime());
    }

	/**
	 * Value key holding only the primary-key number, used for lookups by identity. Two keys match
	 * exactly when they are the same class and hold the same id.
	 */
	public static class AISkillEntityKey implements EntityKey {
		/**
		 * Precomputed once in the constructor, which is possible because the id is final and never
		 * changes afterwards.
		 */
		private final int hashCode;

		private final long aiSkillId;

		/**
		 * Takes a primitive long, so a caller passing a Long must make sure it is not null first.
		 * Long.hashCode folds the two 32-bit halves with XOR: 42 gives 42, while 4294967297, whose
		 * high and low halves are both 1, gives 0.
		 */
		public AISkillEntityKey(long aiSkillId) {
			this.aiSkillId = aiSkillId;
			hashCode = Long.hashCode(aiSkillId);
		}

		/**
		 * Comparing getClass rather than using instanceof means a subclass key never equals this
		 * one, which keeps equals symmetric between the two.
		 */
		@Override
		public boolean equals(java.lang.Object object) {
			if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
			AISkillEntityKey passedEntityKey = (AISkillEntityKey) object;
			if(this.aiSkillId != passedEntityKey.aiSkillId) {
				return false;
			}
			return true;
		}

		/**
		 * Returns the stored value, which stays consistent with equals because both depend only on
		 * aiSkillId.
		 */
		@Override 
		public int hashCode() {
			return hashCode;
		}

		/**
		 * Shows only the id in brackets: an id of 42 prints as [42].
		 */
		@Override 
		public String toString() {
			return "["+aiSkillId+"]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy carries the same column values but has no
	 * resolved bean links and a fresh hash cache.
	 */
	@Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new AI_Skill(parentDataSet, this);
    }

	/**
	 * The same literal is used to check table names in both update methods and to name the table
	 * in the rows, criteria, predicates and joins built in this class.
	 */
	@Override
    public String getTableNameInDataBase() {
        return "AI_Skill";
    }
	
	/**
	 * Returns whatever set was last assigned, which is null for an instance made by the
	 * no-argument constructor until it is attached.
	 */
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	/**
	 * Only the reference is replaced. Bean links resolved earlier are kept as they are until
	 * updateRelations runs against the new set.
	 */
	@Override
	public void setParentDataSet(EntityDataSet entityDataSet) {
		this.parentDataSet = entityDataSet;
	}

	/**
	 * Builds a new key on each call. aiSkillId must be non-null, because it is unboxed into the
	 * key's long parameter and a null id throws NullPointerException there.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new AISkillEntityKey(this.aiSkillId);
	}

	/**
	 * Returns a row that carries only the primary-key column. This is enough to identify the
	 * record without carrying its other nine values.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("AI_Skill");
		row.set("AI_SKILL_ID",this.aiSkillId);
		return row;
	}

	/**
	 * Builds a criterion on this table's AI_SKILL_ID column holding the current id. The value is
	 * read when the method is called, so later id changes do not affect an existing criterion.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column AI_SKILL_IDColumn = new Column("AI_Skill", "AI_SKILL_ID");
    	// Operation code 0 is the same number the equal factories pass and that evaluate maps to
    	// equality.
    	pkCriteria = new Criteria(AI_SKILL_IDColumn,this.aiSkillId,0);
		return pkCriteria;
	}

	/**
	 * Primary-key column names. getPKColumnDetails returns this array itself, not a copy, so
	 * writing into the returned array changes what isPrimaryKey answers for every caller.
	 */
	private static  String[] pkColumns = {"AI_SKILL_ID"};

	/**
	 * Primary key. It is null until set or loaded, and equals, hashCode, getPrimaryKey,
	 * getRowWithPK and getPrimaryKeyCriteria all read it.
	 */
	private Long aiSkillId;
	
	private Long zcAccountId;
	
	private String displayName;
	
	private String linkName;
	
	private String instruction;
	
	/**
	 * Held as Integer, unlike the other numeric columns, so reads, casts and predicates for STATUS
	 * all use Integer values.
	 */
	private Integer status;
	
	private Long createdBy;
	
	private Long modifiedBy;
	
	private Long createdDatetime;
	
	private Long modifiedDatetime;
	
	/**
	 * Account entity resolved from zcAccountId by updateRelations. Setting zcAccountId alone does
	 * not change this link.
	 */
	private ZC_Account zcAccountIdBean;
	
	/**
	 * User entities resolved from createdBy and modifiedBy by updateRelations, filled the same way
	 * as the account link.
	 */
	private MyUsers createdByBean;
	
	private MyUsers modifiedByBean;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns. isPrimaryKey("AI_SKILL_ID") is true,
	 * and isPrimaryKey("AI_SKILL_ID", "STATUS") stops at STATUS and returns false. A call with no
	 * names skips the loop and returns true, and a null name is looked for like any other and does
	 * not match.
	 */
	public static boolean isPrimaryKey(String... columnName) {
		for(int i=0;i<columnName.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columnName[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its exact upper-case database name, and the match is case-sensitive. Any
	 * other name, including null, falls through to null, which looks the same as a column whose
	 * value is null.
	 */
	@Override
	public Object get(String columnName) {
		if("AI_SKILL_ID".equals(columnName)){
			return this.getAiSkillId();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			return this.getZcAccountId();
		}
		else if("DISPLAY_NAME".equals(columnName)){
			return this.getDisplayName();
		}
		else if("LINK_NAME".equals(columnName)){
			return this.getLinkName();
		}
		else if("INSTRUCTION".equals(columnName)){
			return this.getInstruction();
		}
		else if("STATUS".equals(columnName)){
			return this.getStatus();
		}
		else if("CREATED_BY".equals(columnName)){
			return this.getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName)){
			return this.getModifiedBy();
		}
		else if("CREATED_DATETIME".equals(columnName)){
			return this.getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			return this.getModifiedDatetime();
		}
		return null;
	}

	/**
	 * The setters only assign the field. After changing a foreign-key field, call updateRelations
	 * to bring the matching bean link up to date.
	 */
	public void setAiSkillId(Long aiSkillId){
		this.aiSkillId = aiSkillId;
	}

	public Long getAiSkillId(){
		return this.aiSkillId;
	}

	public void setZcAccountId(Long zcAccountId){
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId(){
		return this.zcAccountId;
	}

	public void setDisplayName(String displayName){
		this.displayName = displayName;
	}

	public String getDisplayName(){
		return this.displayName;
	}

	public void setLinkName(String linkName){
		this.linkName = linkName;
	}

	public String getLinkName(){
		return this.linkName;
	}

	public void setInstruction(String instruction){
		this.instruction = instruction;
	}

	public String getInstruction(){
		return this.instruction;
	}

	public void setStatus(Integer status){
		this.status = status;
	}

	public Integer getStatus(){
		return this.status;
	}

	public void setCreatedBy(Long createdBy){
		this.createdBy = createdBy;
	}

	public Long getCreatedBy(){
		return this.createdBy;
	}

	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy(){
		return this.modifiedBy;
	}

	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime(){
		return this.modifiedDatetime;
	}

	/**
	 * The bean setters accept any entity or null and do not check it against the id field. Unlike
	 * updateRelations, they do not register the link in the data set.
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean(){
		return this.zcAccountIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean(){
		return this.createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean(){
		return this.modifiedByBean;
	}

    /**
     * allPredicate is true only when every array member is true. Here the array holds just the
     * AI_SKILL_ID equality predicate, so the result matches a single id.
     */
    public static Predicate getPKPredicate(Long aiSkillId) {
		return PredicateUtils.allPredicate(new Predicate[]{aiSkillIdEqual(aiSkillId)});
	}

	/**
	 * Overwrites all ten fields from the row by column name, so a column that is null in the row
	 * clears the field. A null row is ignored, and a row from another table is rejected before any
	 * field changes.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
    		return;
    	}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast expects the row to hold Long, String or Integer objects matching the field
		// types. Any other type throws ClassCastException, and the fields set before the failing
		// one keep their new values.
		this.setAiSkillId((Long) row.get("AI_SKILL_ID"));
		this.setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		this.setDisplayName((String) row.get("DISPLAY_NAME"));
		this.setLinkName((String) row.get("LINK_NAME"));
		this.setInstruction((String) row.get("INSTRUCTION"));
		this.setStatus((Integer) row.get("STATUS"));
		this.setCreatedBy((Long) row.get("CREATED_BY"));
		this.setModifiedBy((Long) row.get("MODIFIED_BY"));
		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
	}

	/**
	 * Reads by position, so indexes 0 to 9 must follow the order AI_SKILL_ID, ZC_ACCOUNT_ID,
	 * DISPLAY_NAME, LINK_NAME, INSTRUCTION, STATUS, CREATED_BY, MODIFIED_BY, CREATED_DATETIME,
	 * MODIFIED_DATETIME. A null row is ignored, and a row from another table is rejected.
	 */
	@Override
    public void update(EntityRow row) throws SQLException{
    	if(row != null) {
    		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
    			throw new IllegalArgumentException("Table names do not match");
    		}
			// When every column is present, all ten are copied in one pass. Otherwise only the
			// present columns are copied: a row carrying just positions 0 and 5 updates the id and
			// status and keeps the other eight values.
			if(row.allColumnValuesPresent()) {
				this.setAiSkillId((Long)row.get(0));
				this.setZcAccountId((Long)row.get(1));
				this.setDisplayName((String)row.get(2));
				this.setLinkName((String)row.get(3));
				this.setInstruction((String)row.get(4));
				this.setStatus((Integer)row.get(5));
				this.setCreatedBy((Long)row.get(6));
				this.setModifiedBy((Long)row.get(7));
				this.setCreatedDatetime((Long)row.get(8));
				this.setModifiedDatetime((Long)row.get(9));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					this.setAiSkillId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setZcAccountId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setDisplayName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					this.setLinkName((String)row.get(3));
				}
				if(row.isColumnValuePresent(4)) {
					this.setInstruction((String)row.get(4));
				}
				if(row.isColumnValuePresent(5)) {
					this.setStatus((Integer)row.get(5));
				}
				if(row.isColumnValuePresent(6)) {
					this.setCreatedBy((Long)row.get(6));
				}
				if(row.isColumnValuePresent(7)) {
					this.setModifiedBy((Long)row.get(7));
				}
				if(row.isColumnValuePresent(8)) {
					this.setCreatedDatetime((Long)row.get(8));
				}
				if(row.isColumnValuePresent(9)) {
					this.setModifiedDatetime((Long)row.get(9));
				}
			}
    	}
    }

	/**
	 * Links this entity to related entities already in the parent data set, for its three foreign
	 * keys, in the order account, creator, modifier. A null foreign key, or a lookup that finds
	 * nothing, leaves the matching bean field unchanged, so a link set earlier survives.
	 */
	@Override
	public void updateRelations() {
		ZC_Account aiSkillFk1Entity = null;
		if(this.zcAccountId != null) {
			// When ZC_ACCOUNT_ID is the account table's whole primary key, a direct key lookup by
			// class name is used. Otherwise the data set is searched with an equality predicate on
			// that column.
			if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				aiSkillFk1Entity = (ZC_Account) this.parentDataSet.getEntity(ZC_Account.class.getSimpleName(), key);
			} else {
				BeanPredicate aiSkillFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				aiSkillFk1Entity = (ZC_Account) this.parentDataSet.getEntity(aiSkillFk1Predicate);
			}
		}
		// The bean is set and the relation indexed only on a match. The column name tells the data
		// set which of this entity's links the entry belongs to.
		if(aiSkillFk1Entity != null) {
			this.setZcAccountIdBean(aiSkillFk1Entity);
			this.parentDataSet.updateRelationIndex(aiSkillFk1Entity, this, "ZC_ACCOUNT_ID");
		}
		// Creator lookup, making the same key-or-predicate choice against the user table's USER_ID
		// column.
		MyUsers aiSkillFk2Entity = null;
		if(this.createdBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				aiSkillFk2Entity = (MyUsers) this.parentDataSet.getEntity(MyUsers.class.getSimpleName(), key);
			} else {
				BeanPredicate aiSkillFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				aiSkillFk2Entity = (MyUsers) this.parentDataSet.getEntity(aiSkillFk2Predicate);
			}
		}
		if(aiSkillFk2Entity != null) {
			this.setCreatedByBean(aiSkillFk2Entity);
			this.parentDataSet.updateRelationIndex(aiSkillFk2Entity, this, "CREATED_BY");
		}
		// Modifier lookup. When both user ids are equal it can resolve to the same user entity as
		// the creator, and each link is still registered under its own column name.
		MyUsers aiSkillFk3Entity = null;
		if(this.modifiedBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				aiSkillFk3Entity = (MyUsers) this.parentDataSet.getEntity(MyUsers.class.getSimpleName(), key);
			} else {
				BeanPredicate aiSkillFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				aiSkillFk3Entity = (MyUsers) this.parentDataSet.getEntity(aiSkillFk3Predicate);
			}
		}
		if(aiSkillFk3Entity != null) {
			this.setModifiedByBean(aiSkillFk3Entity);
			this.parentDataSet.updateRelationIndex(aiSkillFk3Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * Tests one column against a value using a numeric operation code: 0 equal, 1 not equal, 4 at
	 * least, 5 greater, 6 at most, 7 less, 8 in a collection, 9 not in it. For the three text
	 * columns, 10 starts with, 11 ends with, 12 contains and 13 does not contain. Any other code,
	 * a text-only code on a numeric column, or an unknown column name returns false.
	 */
	@Override
	public boolean evaluate(String columnName, java.lang.Object value, int operation) {
		// Codes 4 to 7 cast value to the column's type and codes 8 and 9 cast it to Collection, so
		// a value of the wrong type throws ClassCastException instead of returning false. Codes 0
		// and 1 pass the value without a cast.
		if("AI_SKILL_ID".equals(columnName)){
			switch(operation) {
				case 0 :
					return BeanPredicateUtil.equal(this.getAiSkillId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getAiSkillId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getAiSkillId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getAiSkillId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getAiSkillId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getAiSkillId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getAiSkillId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getAiSkillId(), (Collection) value);
				default :
					break;
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(operation) {
				case 0 :
					return BeanPredicateUtil.equal(this.getZcAccountId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection) value);
				default :
					break;
			}
		}
		else if("DISPLAY_NAME".equals(columnName)){
			// The text columns accept all twelve handled codes. Ordering codes 4 to 7 receive the
			// value cast to String.
			switch(operation) {
				case 0 :
					return BeanPredicateUtil.equal(this.getDisplayName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getDisplayName(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getDisplayName(), (String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getDisplayName(), (String) value);
				case 8 :
					return BeanPredicateUtil.in(this.getDisplayName(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getDisplayName(), (Collection) value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getDisplayName(), (String) value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getDisplayName(), (String) value);
				case 12 :
					return BeanPredicateUtil.contains(this.getDisplayName(), (String) value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getDisplayName(), (String) value);
				default :
					break;
			}
		}
		else if("LINK_NAME".equals(columnName)){
			switch(operation) {
				case 0 :
					return BeanPredicateUtil.equal(this.getLinkName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getLinkName(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getLinkName(), (String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getLinkName(), (String) value);
				case 8 :
					return BeanPredicateUtil.in(this.getLinkName(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getLinkName(), (Collection) value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getLinkName(), (String) value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getLinkName(), (String) value);
				case 12 :
					return BeanPredicateUtil.contains(this.getLinkName(), (String) value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getLinkName(), (String) value);
				default :
					break;
			}
		}
		else if("INSTRUCTION".equals(columnName)){
			switch(operation) {
				case 0 :
					return BeanPredicateUtil.equal(this.getInstruction(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getInstruction(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getInstruction(), (String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getInstruction(), (String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getInstruction(), (String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getInstruction(), (String) value);
				case 8 :
					return BeanPredicateUtil.in(this.getInstruction(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getInstruction(), (Collection) value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getInstruction(), (String) value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getInstruction(), (String) value);
				case 12 :
					return BeanPredicateUtil.contains(this.getInstruction(), (String) value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getInstruction(), (String) value);
				default :
					break;
			}
		}
		else if("STATUS".equals(columnName)){
			// STATUS casts to Integer, so passing 3L with code 5 throws ClassCastException even
			// though the number itself could be compared.
			switch(operation) {
				case 0 :
					return BeanPredicateUtil.equal(this.getStatus(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getStatus(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getStatus(), (Integer) value);
				case 8 :
					return BeanPredicateUtil.in(this.getStatus(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getStatus(), (Collection) value);
				default :
					break;
			}
		}
		else if("CREATED_BY".equals(columnName)){
			switch(operation) {
				case 0 :
					return BeanPredicateUtil.equal(this.getCreatedBy(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getCreatedBy(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection) value);
				default :
					break;
			}
		}
		else if("MODIFIED_BY".equals(columnName)){
			switch(operation) {
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedBy(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedBy(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedBy(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection) value);
				default :
					break;
			}
		}
		else if("CREATED_DATETIME".equals(columnName)){
			switch(operation) {
				case 0 :
					return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection) value);
				default :
					break;
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			switch(operation) {
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection) value);
				default :
					break;
			}
		}
		// Reached when an unhandled code breaks out of a switch or when no column name matched.
		return false;
	}

	/**
	 * Equality uses only aiSkillId, so two entities with the same id but different names are
	 * equal, and two entities with null ids are equal to each other. Because instanceof is used, a
	 * subclass instance can also compare equal.
	 */
	@Override
	public boolean equals(java.lang.Object object) {
    	if (object == null ) {
            return false;
        }
        if (this == object) { 
            return true;
        }
		if (!(object instanceof AI_Skill)) {
			return false;
		}
		AI_Skill passedAI_Skill  = (AI_Skill)object;

		// When both ids are set, they are compared with Long.equals, so ids 7 and 7 match whatever
		// else differs. Otherwise the two are equal only if both ids are null.
		boolean isPassedAiSkillIdNull = passedAI_Skill.getAiSkillId() == null;
		boolean isThisAiSkillIdNull = aiSkillId == null;
		if(!isPassedAiSkillIdNull && !isThisAiSkillIdNull) {
			if(!passedAI_Skill.getAiSkillId().equals(this.aiSkillId)) {
				return false;
			}
		}
		else {
			if(isPassedAiSkillIdNull != isThisAiSkillIdNull) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Computed on the first call from aiSkillId, then returned as stored. The -1 start is added to
	 * the id's hash, so id 42 gives -1 + 42 = 41. A null id leaves -1, so the next call tries
	 * again.
	 */
	@Override 
	public int hashCode() {
		if(this.hashCode == -1){
			if (this.aiSkillId != null) {
				this.hashCode = this.hashCode + this.aiSkillId.hashCode();
			}
			return this.hashCode;
		}
		return this.hashCode;
	}

	/**
	 * Lists all ten columns in field order and prints null for unset values, for example
	 * AI_Skill={AI_SKILL_ID=7,ZC_ACCOUNT_ID=3,...,MODIFIED_DATETIME=null}. The bean links are not
	 * printed.
	 */
	@Override 
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("AI_SKILL_ID");
		sb.append(equal);
		sb.append(this.getAiSkillId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(this.getDisplayName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(this.getLinkName());
		sb.append(comma);
		sb.append("INSTRUCTION");
		sb.append(equal);
		sb.append(this.getInstruction());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the ten fields in the fixed order AI_SKILL_ID through MODIFIED_DATETIME. Each is a
	 * marker byte 'p' for null, or 's' followed by the value as a long, an int or modified UTF-8.
	 * readExternal must read the same order and types, because reordering or retyping either side
	 * misaligns every later field.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{

		// Each field is flagged on its own, so any mix of null and set fields round-trips. All ten
		// null write exactly ten bytes. All set, with one-character strings, write 10 markers + 6
		// longs of 8 + one int of 4 + 3 strings of 2 + 1 = 71 bytes.
		if(aiSkillId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(aiSkillId);
		}

		if(zcAccountId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}

		if(displayName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when a string encodes to more than 65535
			// bytes. The same applies to linkName and instruction.
			out.writeUTF(displayName);
		}

		if(linkName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(linkName);
		}

		if(instruction == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(instruction);
		}

		if(status == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(status);
		}

		if(createdBy == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(createdBy);
		}

		if(modifiedBy == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}

		if(createdDatetime == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}

		if(modifiedDatetime == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}

	}

	/**
	 * Reads back what writeExternal wrote. Any marker other than 'p' means a value follows. On 'p'
	 * the field is left as it was, which is null on an instance made by the no-argument
	 * constructor. The parent data set and the bean links are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p') {
				this.aiSkillId = in.readLong();
		}

		if(in.readByte() != 'p') {
				this.zcAccountId = in.readLong();
		}

		if(in.readByte() != 'p') {
				this.displayName = in.readUTF();
		}

		if(in.readByte() != 'p') {
				this.linkName = in.readUTF();
		}

		if(in.readByte() != 'p') {
				this.instruction = in.readUTF();
		}

		if(in.readByte() != 'p') {
				this.status = in.readInt();
		}

		if(in.readByte() != 'p') {
				this.createdBy = in.readLong();
		}

		if(in.readByte() != 'p') {
				this.modifiedBy = in.readLong();
		}

		if(in.readByte() != 'p') {
				this.createdDatetime = in.readLong();
		}

		if(in.readByte() != 'p') {
				this.modifiedDatetime = in.readLong();
		}

	}

    /**
     * Each predicate factory builds a BeanPredicate over this table and one column, with an
     * operation code evaluate understands. For example, aiSkillIdGreaterThan(10L) carries code 5,
     * which evaluate maps to greaterThan, so it holds for ids above 10.
     */
    public static BeanPredicate aiSkillIdEqual (Long aiSkillId) {
        return new BeanPredicate("AI_Skill", "AI_SKILL_ID", aiSkillId, 0);
    }

    public static BeanPredicate aiSkillIdGreaterThanOrEqual (Long aiSkillId) {
        return new BeanPredicate("AI_Skill", "AI_SKILL_ID", aiSkillId, 4);
    }

    public static BeanPredicate aiSkillIdGreaterThan (Long aiSkillId) {
        return new BeanPredicate("AI_Skill", "AI_SKILL_ID", aiSkillId, 5);
    }

    /**
     * The in and not-in factories take a List, which satisfies the Collection cast evaluate
     * applies for codes 8 and 9.
     */
    public static BeanPredicate aiSkillIdIn (List<Long> aiSkillId) {
        return new BeanPredicate("AI_Skill", "AI_SKILL_ID", aiSkillId, 8);
    }

    public static BeanPredicate aiSkillIdLessThanOrEqual (Long aiSkillId) {
        return new BeanPredicate("AI_Skill", "AI_SKILL_ID", aiSkillId, 6);
    }

    public static BeanPredicate aiSkillIdLessThan (Long aiSkillId) {
        return new BeanPredicate("AI_Skill", "AI_SKILL_ID", aiSkillId, 7);
    }

    public static BeanPredicate aiSkillIdNotEqual (Long aiSkillId) {
        return new BeanPredicate("AI_Skill", "AI_SKILL_ID", aiSkillId, 1);
    }

    public static BeanPredicate aiSkillIdNotIn (List<Long> aiSkillId) {
        return new BeanPredicate("AI_Skill", "AI_SKILL_ID", aiSkillId, 9);
    }

    public static BeanPredicate zcAccountIdEqual (Long zcAccountId) {
        return new BeanPredicate("AI_Skill", "ZC_ACCOUNT_ID", zcAccountId, 0);
    }

    public static BeanPredicate zcAccountIdGreaterThanOrEqual (Long zcAccountId) {
        return new BeanPredicate("AI_Skill", "ZC_ACCOUNT_ID", zcAccountId, 4);
    }

    public static BeanPredicate zcAccountIdGreaterThan (Long zcAccountId) {
        return new BeanPredicate("AI_Skill", "ZC_ACCOUNT_ID", zcAccountId, 5);
    }

    public static BeanPredicate zcAccountIdIn (List<Long> zcAccountId) {
        return new BeanPredicate("AI_Skill", "ZC_ACCOUNT_ID", zcAccountId, 8);
    }

    public static BeanPredicate zcAccountIdLessThanOrEqual (Long zcAccountId) {
        return new BeanPredicate("AI_Skill", "ZC_ACCOUNT_ID", zcAccountId, 6);
    }

    public static BeanPredicate zcAccountIdLessThan (Long zcAccountId) {
        return new BeanPredicate("AI_Skill", "ZC_ACCOUNT_ID", zcAccountId, 7);
    }

    public static BeanPredicate zcAccountIdNotEqual (Long zcAccountId) {
        return new BeanPredicate("AI_Skill", "ZC_ACCOUNT_ID", zcAccountId, 1);
    }

    public static BeanPredicate zcAccountIdNotIn (List<Long> zcAccountId) {
        return new BeanPredicate("AI_Skill", "ZC_ACCOUNT_ID", zcAccountId, 9);
    }

    /**
     * Only the text columns get contains, ends-with, not-contains and starts-with factories, with
     * codes 12, 11, 13 and 10. evaluate returns false for those codes on numeric columns.
     */
    public static BeanPredicate displayNameContains (String displayName) {
        return new BeanPredicate("AI_Skill", "DISPLAY_NAME", displayName, 12);
    }

    public static BeanPredicate displayNameEndsWith (String displayName) {
        return new BeanPredicate("AI_Skill", "DISPLAY_NAME", displayName, 11);
    }

    public static BeanPredicate displayNameNotContains (String displayName) {
        return new BeanPredicate("AI_Skill", "DISPLAY_NAME", displayName, 13);
    }

    public static BeanPredicate displayNameStartsWith (String displayName) {
        return new BeanPredicate("AI_Skill", "DISPLAY_NAME", displayName, 10);
    }

    public static BeanPredicate displayNameEqual (String displayName) {
        return new BeanPredicate("AI_Skill", "DISPLAY_NAME", displayName, 0);
    }

    public static BeanPredicate displayNameIn (List<String> displayName) {
        return new BeanPredicate("AI_Skill", "DISPLAY_NAME", displayName, 8);
    }

    public static BeanPredicate displayNameNotEqual (String displayName) {
        return new BeanPredicate("AI_Skill", "DISPLAY_NAME", displayName, 1);
    }

    public static BeanPredicate displayNameNotIn (List<String> displayName) {
        return new BeanPredicate("AI_Skill", "DISPLAY_NAME", displayName, 9);
    }

    public static BeanPredicate linkNameContains (String linkName) {
        return new BeanPredicate("AI_Skill", "LINK_NAME", linkName, 12);
    }

    public static BeanPredicate linkNameEndsWith (String linkName) {
        return new BeanPredicate("AI_Skill", "LINK_NAME", linkName, 11);
    }

    public static BeanPredicate linkNameNotContains (String linkName) {
        return new BeanPredicate("AI_Skill", "LINK_NAME", linkName, 13);
    }

    public static BeanPredicate linkNameStartsWith (String linkName) {
        return new BeanPredicate("AI_Skill", "LINK_NAME", linkName, 10);
    }

    public static BeanPredicate linkNameEqual (String linkName) {
        return new BeanPredicate("AI_Skill", "LINK_NAME", linkName, 0);
    }

    public static BeanPredicate linkNameIn (List<String> linkName) {
        return new BeanPredicate("AI_Skill", "LINK_NAME", linkName, 8);
    }

    public static BeanPredicate linkNameNotEqual (String linkName) {
        return new BeanPredicate("AI_Skill", "LINK_NAME", linkName, 1);
    }

    public static BeanPredicate linkNameNotIn (List<String> linkName) {
        return new BeanPredicate("AI_Skill", "LINK_NAME", linkName, 9);
    }

    public static BeanPredicate instructionContains (String instruction) {
        return new BeanPredicate("AI_Skill", "INSTRUCTION", instruction, 12);
    }

    public static BeanPredicate instructionEndsWith (String instruction) {
        return new BeanPredicate("AI_Skill", "INSTRUCTION", instruction, 11);
    }

    public static BeanPredicate instructionNotContains (String instruction) {
        return new BeanPredicate("AI_Skill", "INSTRUCTION", instruction, 13);
    }

    public static BeanPredicate instructionStartsWith (String instruction) {
        return new BeanPredicate("AI_Skill", "INSTRUCTION", instruction, 10);
    }

    public static BeanPredicate instructionEqual (String instruction) {
        return new BeanPredicate("AI_Skill", "INSTRUCTION", instruction, 0);
    }

    public static BeanPredicate instructionIn (List<String> instruction) {
        return new BeanPredicate("AI_Skill", "INSTRUCTION", instruction, 8);
    }

    public static BeanPredicate instructionNotEqual (String instruction) {
        return new BeanPredicate("AI_Skill", "INSTRUCTION", instruction, 1);
    }

    public static BeanPredicate instructionNotIn (List<String> instruction) {
        return new BeanPredicate("AI_Skill", "INSTRUCTION", instruction, 9);
    }

    /**
     * The STATUS factories take Integer, matching the Integer casts evaluate applies to this
     * column for codes 4 to 7.
     */
    public static BeanPredicate statusEqual (Integer status) {
        return new BeanPredicate("AI_Skill", "STATUS", status, 0);
    }

    public static BeanPredicate statusGreaterThanOrEqual (Integer status) {
        return new BeanPredicate("AI_Skill", "STATUS", status, 4);
    }

    public static BeanPredicate statusGreaterThan (Integer status) {
        return new BeanPredicate("AI_Skill", "STATUS", status, 5);
    }

    public static BeanPredicate statusIn (List<Integer> status) {
        return new BeanPredicate("AI_Skill", "STATUS", status, 8);
    }

    public static BeanPredicate statusLessThanOrEqual (Integer status) {
        return new BeanPredicate("AI_Skill", "STATUS", status, 6);
    }

    public static BeanPredicate statusLessThan (Integer status) {
        return new BeanPredicate("AI_Skill", "STATUS", status, 7);
    }

    public static BeanPredicate statusNotEqual (Integer status) {
        return new BeanPredicate("AI_Skill", "STATUS", status, 1);
    }

    public static BeanPredicate statusNotIn (List<Integer> status) {
        return new BeanPredicate("AI_Skill", "STATUS", status, 9);
    }

    /**
     * The creator, modifier and two datetime factories take Long, like the two id columns, and
     * offer the same eight comparison codes.
     */
    public static BeanPredicate createdByEqual (Long createdBy) {
        return new BeanPredicate("AI_Skill", "CREATED_BY", createdBy, 0);
    }

    public static BeanPredicate createdByGreaterThanOrEqual (Long createdBy) {
        return new BeanPredicate("AI_Skill", "CREATED_BY", createdBy, 4);
    }

    public static BeanPredicate createdByGreaterThan (Long createdBy) {
        return new BeanPredicate("AI_Skill", "CREATED_BY", createdBy, 5);
    }

    public static BeanPredicate createdByIn (List<Long> createdBy) {
        return new BeanPredicate("AI_Skill", "CREATED_BY", createdBy, 8);
    }

    public static BeanPredicate createdByLessThanOrEqual (Long createdBy) {
        return new BeanPredicate("AI_Skill", "CREATED_BY", createdBy, 6);
    }

    public static BeanPredicate createdByLessThan (Long createdBy) {
        return new BeanPredicate("AI_Skill", "CREATED_BY", createdBy, 7);
    }

    public static BeanPredicate createdByNotEqual (Long createdBy) {
        return new BeanPredicate("AI_Skill", "CREATED_BY", createdBy, 1);
    }

    public static BeanPredicate createdByNotIn (List<Long> createdBy) {
        return new BeanPredicate("AI_Skill", "CREATED_BY", createdBy, 9);
    }

    public static BeanPredicate modifiedByEqual (Long modifiedBy) {
        return new BeanPredicate("AI_Skill", "MODIFIED_BY", modifiedBy, 0);
    }

    public static BeanPredicate modifiedByGreaterThanOrEqual (Long modifiedBy) {
        return new BeanPredicate("AI_Skill", "MODIFIED_BY", modifiedBy, 4);
    }

    public static BeanPredicate modifiedByGreaterThan (Long modifiedBy) {
        return new BeanPredicate("AI_Skill", "MODIFIED_BY", modifiedBy, 5);
    }

    public static BeanPredicate modifiedByIn (List<Long> modifiedBy) {
        return new BeanPredicate("AI_Skill", "MODIFIED_BY", modifiedBy, 8);
    }

    public static BeanPredicate modifiedByLessThanOrEqual (Long modifiedBy) {
        return new BeanPredicate("AI_Skill", "MODIFIED_BY", modifiedBy, 6);
    }

    public static BeanPredicate modifiedByLessThan (Long modifiedBy) {
        return new BeanPredicate("AI_Skill", "MODIFIED_BY", modifiedBy, 7);
    }

    public static BeanPredicate modifiedByNotEqual (Long modifiedBy) {
        return new BeanPredicate("AI_Skill", "MODIFIED_BY", modifiedBy, 1);
    }

    public static BeanPredicate modifiedByNotIn (List<Long> modifiedBy) {
        return new BeanPredicate("AI_Skill", "MODIFIED_BY", modifiedBy, 9);
    }

    public static BeanPredicate createdDatetimeEqual (Long createdDatetime) {
        return new BeanPredicate("AI_Skill", "CREATED_DATETIME", createdDatetime, 0);
    }

    public static BeanPredicate createdDatetimeGreaterThanOrEqual (Long createdDatetime) {
        return new BeanPredicate("AI_Skill", "CREATED_DATETIME", createdDatetime, 4);
    }

    public static BeanPredicate createdDatetimeGreaterThan (Long createdDatetime) {
        return new BeanPredicate("AI_Skill", "CREATED_DATETIME", createdDatetime, 5);
    }

    public static BeanPredicate createdDatetimeIn (List<Long> createdDatetime) {
        return new BeanPredicate("AI_Skill", "CREATED_DATETIME", createdDatetime, 8);
    }

    public static BeanPredicate createdDatetimeLessThanOrEqual (Long createdDatetime) {
        return new BeanPredicate("AI_Skill", "CREATED_DATETIME", createdDatetime, 6);
    }

    public static BeanPredicate createdDatetimeLessThan (Long createdDatetime) {
        return new BeanPredicate("AI_Skill", "CREATED_DATETIME", createdDatetime, 7);
    }

    public static BeanPredicate createdDatetimeNotEqual (Long createdDatetime) {
        return new BeanPredicate("AI_Skill", "CREATED_DATETIME", createdDatetime, 1);
    }

    public static BeanPredicate createdDatetimeNotIn (List<Long> createdDatetime) {
        return new BeanPredicate("AI_Skill", "CREATED_DATETIME", createdDatetime, 9);
    }

    public static BeanPredicate modifiedDatetimeEqual (Long modifiedDatetime) {
        return new BeanPredicate("AI_Skill", "MODIFIED_DATETIME", modifiedDatetime, 0);
    }

    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual (Long modifiedDatetime) {
        return new BeanPredicate("AI_Skill", "MODIFIED_DATETIME", modifiedDatetime, 4);
    }

    public static BeanPredicate modifiedDatetimeGreaterThan (Long modifiedDatetime) {
        return new BeanPredicate("AI_Skill", "MODIFIED_DATETIME", modifiedDatetime, 5);
    }

    public static BeanPredicate modifiedDatetimeIn (List<Long> modifiedDatetime) {
        return new BeanPredicate("AI_Skill", "MODIFIED_DATETIME", modifiedDatetime, 8);
    }

    public static BeanPredicate modifiedDatetimeLessThanOrEqual (Long modifiedDatetime) {
        return new BeanPredicate("AI_Skill", "MODIFIED_DATETIME", modifiedDatetime, 6);
    }

    public static BeanPredicate modifiedDatetimeLessThan (Long modifiedDatetime) {
        return new BeanPredicate("AI_Skill", "MODIFIED_DATETIME", modifiedDatetime, 7);
    }

    public static BeanPredicate modifiedDatetimeNotEqual (Long modifiedDatetime) {
        return new BeanPredicate("AI_Skill", "MODIFIED_DATETIME", modifiedDatetime, 1);
    }

    public static BeanPredicate modifiedDatetimeNotIn (List<Long> modifiedDatetime) {
        return new BeanPredicate("AI_Skill", "MODIFIED_DATETIME", modifiedDatetime, 9);
    }

    //joins

    public static com.adventnet.ds.query.Join getZcAccountIdJoin (int joinType) {
        // Join with ZC_Account as the base table and AI_Skill as the referencing table, matching
        // ZC_ACCOUNT_ID on both sides. joinType is passed through unchanged.
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("ZC_Account", "AI_Skill",baseColumns, refColumns,joinType);
        return join;
    }

    /**
     * Same column pair with the tables swapped, so AI_Skill is the base table and ZC_Account the
     * referenced one.
     */
    public static com.adventnet.ds.query.Join getReversedZcAccountIdJoin (int joinType) {
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("AI_Skill", "ZC_Account", baseColumns, refColumns, joinType);
        return join;
    }

    public static com.adventnet.ds.query.Join getZcAccountIdJoin (int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        // An alias is applied only when it is non-null and non-empty. Otherwise the table is named
        // plainly, so passing "" behaves the same as passing null.
        Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
        Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AI_Skill", refTableAlias) : new Table("AI_Skill");
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(base, ref,baseColumns, refColumns,joinType);
        return join;
    }

    /**
     * Reversed form with aliases. Here baseTableAlias applies to AI_Skill and refTableAlias to
     * ZC_Account, the opposite of the unreversed method.
     */
    public static com.adventnet.ds.query.Join getReversedZcAccountIdJoin (int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"ZC_ACCOUNT_ID"};
        String[] baseColumns = {"ZC_ACCOUNT_ID"};
        Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
        Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AI_Skill", baseTableAlias) : new Table("AI_Skill");
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(base, ref,baseColumns, refColumns,joinType);
        return join;
    }

    /**
     * Links MyUsers.USER_ID to AI_Skill.CREATED_BY. The base and reference column arrays pair up
     * by index.
     */
    public static com.adventnet.ds.query.Join getCreatedByJoin (int joinType) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("MyUsers", "AI_Skill",baseColumns, refColumns,joinType);
        return join;
    }

    /**
     * Reversed creator join: AI_Skill.CREATED_BY becomes the base column and MyUsers.USER_ID the
     * referenced one.
     */
    public static com.adventnet.ds.query.Join getReversedCreatedByJoin (int joinType) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("AI_Skill", "MyUsers", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Alias overload of the creator join, with baseTableAlias naming MyUsers and refTableAlias
     * naming AI_Skill.
     */
    public static com.adventnet.ds.query.Join getCreatedByJoin (int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AI_Skill", refTableAlias) : new Table("AI_Skill");
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(base, ref,baseColumns, refColumns,joinType);
        return join;
    }

    public static com.adventnet.ds.query.Join getReversedCreatedByJoin (int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
        Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AI_Skill", baseTableAlias) : new Table("AI_Skill");
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(base, ref,baseColumns, refColumns,joinType);
        return join;
    }

    /**
     * Modifier join, built like the creator join but on MODIFIED_BY. A query that joins both needs
     * distinct aliases for MyUsers, which the alias overloads provide.
     */
    public static com.adventnet.ds.query.Join getModifiedByJoin (int joinType) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("MyUsers", "AI_Skill",baseColumns, refColumns,joinType);
        return join;
    }

    public static com.adventnet.ds.query.Join getReversedModifiedByJoin (int joinType) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("AI_Skill", "MyUsers", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Alias overload of the modifier join, with baseTableAlias naming MyUsers and refTableAlias
     * naming AI_Skill.
     */
    public static com.adventnet.ds.query.Join getModifiedByJoin (int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AI_Skill", refTableAlias) : new Table("AI_Skill");
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(base, ref,baseColumns, refColumns,joinType);
        return join;
    }

    /**
     * Reversed alias overload: baseTableAlias names AI_Skill and refTableAlias names MyUsers, each
     * used only when non-empty.
     */
    public static com.adventnet.ds.query.Join getReversedModifiedByJoin (int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        Table ref = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
        Table base = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AI_Skill", baseTableAlias) : new Table("AI_Skill");
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(base, ref,baseColumns, refColumns,joinType);
        return join;
    }

}
