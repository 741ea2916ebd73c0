/*
 * Maps one row of the AI_Skill_Api_Public_Authentication table, keyed by AI_SKILL_ID, to an
 * in-memory entity that lives inside an EntityDataSet. Column values arrive through update(Row) or
 * update(EntityRow), are read back through typed getters or get(columnName), and are matched in
 * memory by evaluate, whose operator codes are the same ones the static BeanPredicate factories
 * carry. updateRelations reads the loaded foreign-key fields and uses the shared parent data set
 * to link the entity to its AI_Skill_Api_Authentication, ZC_Account and MyUsers entities, so it
 * runs only meaningfully after values are loaded. Static Join builders describe the same three
 * foreign keys for queries, while writeExternal and readExternal carry only the five column
 * values, so related beans and the parent set are not part of the stream.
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

/**
 * Implements Entity for the data-set layer and Externalizable so instances can be streamed with
 * only their column values; identity for equals and hashCode rests on aiSkillId alone.
 */
public class AI_Skill_Api_Public_Authentication implements Entity, Externalizable{


static final long serialVersionUID = 258275416L;

 /**
  * Value key for finding this entity in a data set by its single primary-key column; getPrimaryKey
  * builds one from aiSkillId, and two keys are equal exactly when both are this class and hold the
  * same id, so a key built from 42 matches any other key built from 42.
  */
 public static class AISkillApiPublicAuthenticationEntityKey implements EntityKey {
	 	/**
	 	 * Computed once in the constructor, which works because aiSkillId is final; Long.hashCode
	 	 * folds the high and low 32 bits, so small non-negative ids hash to themselves, e.g. 42
	 	 * gives 42.
	 	 */
	 	private final int hashCode;
        
		private final long aiSkillId;

        public AISkillApiPublicAuthenticationEntityKey(long aiSkillId){
        	this.aiSkillId = aiSkillId;
	        this.hashCode = Long.hashCode(aiSkillId);
        }

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			else if (object == null || getClass() != object.getClass()) {
				return false;
			}
			else {
				AISkillApiPublicAuthenticationEntityKey passedEntityKey = (AISkillApiPublicAuthenticationEntityKey) object;
				if (aiSkillId != passedEntityKey.aiSkillId) {
					return false;
				}
			}
			return true;
		}
	
		@Override
	    public int hashCode() {
	        return hashCode;
	    }

	    @Override
	    public String toString() {
	    	// Renders the id in brackets, e.g. [42].
	    	return "[" + aiSkillId + "]";
	    }
	}

	/**
	 * -1 marks the hash as not yet computed; hashCode fills it lazily from aiSkillId and keeps it
	 * afterwards.
	 */
	private int hashCode = -1;
	/**
	 * The set this entity belongs to; updateRelations reads related entities from it and registers
	 * links in its relation index, so it must be non-null before that call whenever a foreign-key
	 * field is set.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, needed by readExternal because Externalizable creates the
	 * instance this way before reading its fields.
	 */
	public AI_Skill_Api_Public_Authentication() {
		hashCode = -1;
	}

	public AI_Skill_Api_Public_Authentication(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the five column values from source; the related beans stay null and the hash is
	 * reset, so the copy carries no links until relations are resolved again against its own set.
	 */
	public AI_Skill_Api_Public_Authentication(EntityDataSet parentDataSet, AI_Skill_Api_Public_Authentication source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		aiSkillId = source.getAiSkillId();
		zcAccountId = source.getZcAccountId();
		publicKey = source.getPublicKey();
		publishedDatetime = source.getPublishedDatetime();
		publishedBy = source.getPublishedBy();
	}

	/**
	 * Creates a copy owned by the given data set through the copying constructor, leaving this
	 * instance and its set unchanged.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new AI_Skill_Api_Public_Authentication(parentDataSet,this);
	}

	/**
	 * The table name that update(Row) and update(EntityRow) compare against to reject rows from
	 * other tables.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "AI_Skill_Api_Public_Authentication";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Precondition: aiSkillId is non-null, because the key constructor takes a primitive long and
	 * unboxing null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new AISkillApiPublicAuthenticationEntityKey(aiSkillId);
	}

	/**
	 * Builds a Row holding only the primary-key column, enough to identify this record without the
	 * other columns.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("AI_Skill_Api_Public_Authentication");
		row.set(AI_SKILLID_COLUMN, aiSkillId);
		return row;
	}

	/**
	 * Builds an AI_SKILL_ID comparison with comparator code 0, the same code the aiSkillIdEqual
	 * factory and evaluate use for equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column AI_SKILL_IDColumn = new Column("AI_Skill_Api_Public_Authentication","AI_SKILL_ID");
		pkCriteria = new Criteria(AI_SKILL_IDColumn, aiSkillId, 0);
		return pkCriteria;
	}

	
	/**
	 * Single-column primary key read by isPrimaryKey and getPKColumnDetails.
	 */
	private static String[] pkColumns = {"AI_SKILL_ID"};

	/**
	 * Primary key and also the foreign key to AI_Skill_Api_Authentication.AI_SKILL_ID, as the
	 * aiSkillId joins and updateRelations show.
	 */
	private Long aiSkillId;
	/**
	 * Foreign key to ZC_Account.ZC_ACCOUNT_ID, resolved into zcAccountIdBean.
	 */
	private Long zcAccountId;
	private String publicKey;
	private Long publishedDatetime;
	/**
	 * Foreign key to MyUsers.USER_ID, resolved into publishedByBean.
	 */
	private Long publishedBy;
	/**
	 * Related entities filled by updateRelations or the setters; they are not copied by the
	 * copying constructor and not written by writeExternal.
	 */
	private AI_Skill_Api_Authentication aiSkillIdBean;
	private com.zoho.creator.entitymodel.appcreator.ZC_Account zcAccountIdBean;
	private MyUsers publishedByBean;
	

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the key
	 * columns seen by every later isPrimaryKey call.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only when every passed name is a key column; e.g. ("AI_SKILL_ID") is true,
	 * ("AI_SKILL_ID", "PUBLIC_KEY") is false, and a call with no names returns true since the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for (int i = 0; i < columns.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks up a value by database column name; an unknown or null name returns null, the same
	 * result as a known column whose value is null, so the result alone cannot tell those cases
	 * apart.
	 */
	@Override
	public Object get(String columnName) {
		 if (AI_SKILLID_COLUMN.equals(columnName)) {
			return getAiSkillId();
		}
		else if (ZC_ACCOUNTID_COLUMN.equals(columnName)) {
			return getZcAccountId();
		}
		else if (PUBLICKEY_COLUMN.equals(columnName)) {
			return getPublicKey();
		}
		else if (PUBLISHEDDATETIME_COLUMN.equals(columnName)) {
			return getPublishedDatetime();
		}
		else if (PUBLISHEDBY_COLUMN.equals(columnName)) {
			return getPublishedBy();
		}
		return null;
	}


	public void setAiSkillId(Long aiSkillId) {
		this.aiSkillId = aiSkillId;
	}

	public Long getAiSkillId() {
		return aiSkillId;
	}
    
	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId() {
		return zcAccountId;
	}
    
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPublicKey() {
		return publicKey;
	}
    
	public void setPublishedDatetime(Long publishedDatetime) {
		this.publishedDatetime = publishedDatetime;
	}

	public Long getPublishedDatetime() {
		return publishedDatetime;
	}
    
	public void setPublishedBy(Long publishedBy) {
		this.publishedBy = publishedBy;
	}

	public Long getPublishedBy() {
		return publishedBy;
	}
    
	/**
	 * Setting a bean directly leaves the data set's relation index untouched, unlike
	 * updateRelations.
	 */
	public void setAiSkillIdBean(AI_Skill_Api_Authentication aiSkillIdBean) {
		this.aiSkillIdBean = aiSkillIdBean;
	}

	public AI_Skill_Api_Authentication getAiSkillIdBean() {
		return aiSkillIdBean;
	}
    
	public void setZcAccountIdBean(com.zoho.creator.entitymodel.appcreator.ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.ZC_Account getZcAccountIdBean() {
		return zcAccountIdBean;
	}
    
	public void setPublishedByBean(MyUsers publishedByBean) {
		this.publishedByBean = publishedByBean;
	}

	public MyUsers getPublishedByBean() {
		return publishedByBean;
	}
    

    /**
     * Wraps the single equality predicate in an all-of predicate; with one member it matches
     * exactly when aiSkillIdEqual does.
     */
    public static Predicate getPKPredicate(Long aiSkillId) {
        return PredicateUtils.allPredicate(new Predicate[]{aiSkillIdEqual(aiSkillId)});
    }

	/**
	 * Loads all five columns by name from a persistence Row; a null row is ignored, and a Row from
	 * another table throws before any field changes.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast assumes the column type stored in the row; a value of another type throws
		// ClassCastException partway through, leaving earlier fields already updated.
		setAiSkillId((Long) row.get(AI_SKILLID_COLUMN));
		setZcAccountId((Long) row.get(ZC_ACCOUNTID_COLUMN));
		setPublicKey((String) row.get(PUBLICKEY_COLUMN));
		setPublishedDatetime((Long) row.get(PUBLISHEDDATETIME_COLUMN));
		setPublishedBy((Long) row.get(PUBLISHEDBY_COLUMN));
	}
	
	/**
	 * Loads values by position, where indexes 0 to 4 are AI_SKILL_ID, ZC_ACCOUNT_ID, PUBLIC_KEY,
	 * PUBLISHED_DATETIME and PUBLISHED_BY in that order; a null row is ignored.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every column present all five fields are overwritten, nulls included; otherwise
			// only present positions are written, so a row carrying just index 2 changes publicKey
			// and keeps the other four fields.
			if (row.allColumnValuesPresent()) {
				setAiSkillId((Long) row.get(0));
				setZcAccountId((Long) row.get(1));
				setPublicKey((String) row.get(2));
				setPublishedDatetime((Long) row.get(3));
				setPublishedBy((Long) row.get(4));
			}
			else {
				if (row.isColumnValuePresent(0)) {
					setAiSkillId((Long) row.get(0));
				}	
				if (row.isColumnValuePresent(1)) {
					setZcAccountId((Long) row.get(1));
				}	
				if (row.isColumnValuePresent(2)) {
					setPublicKey((String) row.get(2));
				}	
				if (row.isColumnValuePresent(3)) {
					setPublishedDatetime((Long) row.get(3));
				}	
				if (row.isColumnValuePresent(4)) {
					setPublishedBy((Long) row.get(4));
				}	
			}		
		}			
	}
		
	/**
	 * Resolves each non-null foreign key to its entity in the parent data set, stores it in the
	 * matching bean field and records the link in the set's relation index under the foreign-key
	 * column name.
	 */
	@Override
	public void updateRelations() {
		AI_Skill_Api_Authentication aiSkillApiPublicAuthenticationFk1Entity = null;
		if (this.aiSkillId != null) {
			// When AI_SKILL_ID is the whole key of the referenced class, a direct key lookup is
			// used; otherwise the set is searched with an equality predicate on that column.
			if (AI_Skill_Api_Authentication.isPrimaryKey("AI_SKILL_ID")) {
				AI_Skill_Api_Authentication.AISkillApiAuthenticationEntityKey key = new AI_Skill_Api_Authentication.AISkillApiAuthenticationEntityKey(this.aiSkillId);
				aiSkillApiPublicAuthenticationFk1Entity = (AI_Skill_Api_Authentication) this.parentDataSet.getEntity("AI_Skill_Api_Authentication", key);
			}
			else {
				BeanPredicate aiSkillApiPublicAuthenticationFk1Predicate = AI_Skill_Api_Authentication.aiSkillIdEqual(this.aiSkillId);
				aiSkillApiPublicAuthenticationFk1Entity = (AI_Skill_Api_Authentication) this.parentDataSet.getEntity(aiSkillApiPublicAuthenticationFk1Predicate);
			}
		}
		// When no entity is found the bean keeps whatever it held before, since nothing here
		// clears it.
		if (aiSkillApiPublicAuthenticationFk1Entity != null) {
			setAiSkillIdBean(aiSkillApiPublicAuthenticationFk1Entity);
			this.parentDataSet.updateRelationIndex(aiSkillApiPublicAuthenticationFk1Entity, this, "AI_SKILL_ID");
		}
		// Same lookup pattern for the account reference, keyed by ZC_ACCOUNT_ID.
		com.zoho.creator.entitymodel.appcreator.ZC_Account aiSkillApiPublicAuthenticationFk2Entity = null;
		if (this.zcAccountId != null) {
			if (com.zoho.creator.entitymodel.appcreator.ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				com.zoho.creator.entitymodel.appcreator.ZC_Account.ZCAccountEntityKey key = new com.zoho.creator.entitymodel.appcreator.ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				aiSkillApiPublicAuthenticationFk2Entity = (com.zoho.creator.entitymodel.appcreator.ZC_Account) this.parentDataSet.getEntity("ZC_Account", key);
			}
			else {
				BeanPredicate aiSkillApiPublicAuthenticationFk2Predicate = com.zoho.creator.entitymodel.appcreator.ZC_Account.zcAccountIdEqual(this.zcAccountId);
				aiSkillApiPublicAuthenticationFk2Entity = (com.zoho.creator.entitymodel.appcreator.ZC_Account) this.parentDataSet.getEntity(aiSkillApiPublicAuthenticationFk2Predicate);
			}
		}
		if (aiSkillApiPublicAuthenticationFk2Entity != null) {
			setZcAccountIdBean(aiSkillApiPublicAuthenticationFk2Entity);
			this.parentDataSet.updateRelationIndex(aiSkillApiPublicAuthenticationFk2Entity, this, "ZC_ACCOUNT_ID");
		}
		// Same pattern for the publisher, matching PUBLISHED_BY against MyUsers.USER_ID; the link
		// is indexed under PUBLISHED_BY, the column name in this table.
		MyUsers aiSkillApiPublicAuthenticationFk3Entity = null;
		if (this.publishedBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.publishedBy);
				aiSkillApiPublicAuthenticationFk3Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			}
			else {
				BeanPredicate aiSkillApiPublicAuthenticationFk3Predicate = MyUsers.userIdEqual(this.publishedBy);
				aiSkillApiPublicAuthenticationFk3Entity = (MyUsers) this.parentDataSet.getEntity(aiSkillApiPublicAuthenticationFk3Predicate);
			}
		}
		if (aiSkillApiPublicAuthenticationFk3Entity != null) {
			setPublishedByBean(aiSkillApiPublicAuthenticationFk3Entity);
			this.parentDataSet.updateRelationIndex(aiSkillApiPublicAuthenticationFk3Entity, this, "PUBLISHED_BY");
		}
	}

	/**
	 * Evaluates one comparison in memory with the operator codes the static factories use: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in,
	 * and for PUBLIC_KEY also 10 starts with, 11 ends with, 12 contains, 13 not contains. Any
	 * other code or column name falls through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if (AI_SKILLID_COLUMN.equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getAiSkillId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAiSkillId(),value);
				case 4:
					// Ordering codes cast value to the column's type and codes 8 and 9 cast it to
					// Collection, so a value of another type throws ClassCastException instead of
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getAiSkillId(),((Long) value));
				case 5:
					return BeanPredicateUtil.greaterThan(getAiSkillId(),((Long) value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAiSkillId(),((Long) value));
				case 7:
					return BeanPredicateUtil.lessThan(getAiSkillId(),((Long) value));
				case 8:
					return BeanPredicateUtil.in(getAiSkillId(),((Collection) value));
				case 9:
					return BeanPredicateUtil.notIn(getAiSkillId(),((Collection) value));
			}
		}
		else if (ZC_ACCOUNTID_COLUMN.equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),((Long) value));
				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(),((Long) value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),((Long) value));
				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(),((Long) value));
				case 8:
					return BeanPredicateUtil.in(getZcAccountId(),((Collection) value));
				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(),((Collection) value));
			}
		}
		else if (PUBLICKEY_COLUMN.equals(columnName)) {
			// The text column also accepts the four string-matching codes, which the Long columns
			// send to false.
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getPublicKey(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getPublicKey(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPublicKey(),((String) value));
				case 5:
					return BeanPredicateUtil.greaterThan(getPublicKey(),((String) value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPublicKey(),((String) value));
				case 7:
					return BeanPredicateUtil.lessThan(getPublicKey(),((String) value));
				case 8:
					return BeanPredicateUtil.in(getPublicKey(),((Collection) value));
				case 9:
					return BeanPredicateUtil.notIn(getPublicKey(),((Collection) value));
				case 10:
					return BeanPredicateUtil.startsWith(getPublicKey(),((String) value));
				case 11:
					return BeanPredicateUtil.endsWith(getPublicKey(),((String) value));
				case 12:
					return BeanPredicateUtil.contains(getPublicKey(),((String) value));
				case 13:
					return BeanPredicateUtil.notContains(getPublicKey(),((String) value));
			}
		}
		else if (PUBLISHEDDATETIME_COLUMN.equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getPublishedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getPublishedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPublishedDatetime(),((Long) value));
				case 5:
					return BeanPredicateUtil.greaterThan(getPublishedDatetime(),((Long) value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPublishedDatetime(),((Long) value));
				case 7:
					return BeanPredicateUtil.lessThan(getPublishedDatetime(),((Long) value));
				case 8:
					return BeanPredicateUtil.in(getPublishedDatetime(),((Collection) value));
				case 9:
					return BeanPredicateUtil.notIn(getPublishedDatetime(),((Collection) value));
			}
		}
		else if (PUBLISHEDBY_COLUMN.equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getPublishedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getPublishedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPublishedBy(),((Long) value));
				case 5:
					return BeanPredicateUtil.greaterThan(getPublishedBy(),((Long) value));
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPublishedBy(),((Long) value));
				case 7:
					return BeanPredicateUtil.lessThan(getPublishedBy(),((Long) value));
				case 8:
					return BeanPredicateUtil.in(getPublishedBy(),((Collection) value));
				case 9:
					return BeanPredicateUtil.notIn(getPublishedBy(),((Collection) value));
			}
		}
		return false;
	}
	
	/**
	 * Equality depends only on aiSkillId: entities with ids 7 and 7 are equal whatever their other
	 * columns, two entities with null ids are equal, and a null id never equals a set one.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof AI_Skill_Api_Public_Authentication)) {
			return false;
		}
		else {
			AI_Skill_Api_Public_Authentication passedAI_Skill_Api_Public_Authentication = (AI_Skill_Api_Public_Authentication) object;
			boolean isPassedAiSkillIdNull = (passedAI_Skill_Api_Public_Authentication.getAiSkillId() == null);
			boolean isThisAiSkillIdNull = (this.aiSkillId == null);
			if (!isPassedAiSkillIdNull && !isThisAiSkillIdNull) {
				if (!passedAI_Skill_Api_Public_Authentication.getAiSkillId().equals(this.aiSkillId)) {
					return false;
				}
			}
			else if (isPassedAiSkillIdNull != isThisAiSkillIdNull) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the id's hash to the -1 start on first use and caches it; e.g. aiSkillId 10 gives -1 +
	 * 10 = 9, while a null id returns -1 and is tried again on the next call.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1 && aiSkillId != null) {
			hashCode += aiSkillId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * AI_Skill_Api_Public_Authentication={AI_SKILL_ID=7,ZC_ACCOUNT_ID=3,PUBLIC_KEY=...,PUBLISHED_DATETIME=...,PUBLISHED_BY=null},
	 * printing null for unset fields and the public key text as stored.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append(AI_SKILLID_COLUMN);
		sb.append(equal);
		sb.append(getAiSkillId());
		sb.append(comma);
		sb.append(ZC_ACCOUNTID_COLUMN);
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);
		sb.append(PUBLICKEY_COLUMN);
		sb.append(equal);
		sb.append(getPublicKey());
		sb.append(comma);
		sb.append(PUBLISHEDDATETIME_COLUMN);
		sb.append(equal);
		sb.append(getPublishedDatetime());
		sb.append(comma);
		sb.append(PUBLISHEDBY_COLUMN);
		sb.append(equal);
		sb.append(getPublishedBy());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in column order behind a marker byte, 'p' for null and 's' followed by the
	 * value; readExternal reads in this exact order, so adding a column means changing both
	 * methods together.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		if (aiSkillId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(aiSkillId);
		}
		if (zcAccountId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if (publicKey == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the key
			// exceeds 65535 bytes.
			out.writeUTF(publicKey);
		}
		if (publishedDatetime == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(publishedDatetime);
		}
		if (publishedBy == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(publishedBy);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken as a value, and a field marked 'p' is left as it was,
	 * which is null on an instance made by the no-arg constructor; beans and the parent set are
	 * not restored here.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	
		if (in.readByte() != 'p') {
			aiSkillId = in.readLong();
		}
		if (in.readByte() != 'p') {
			zcAccountId = in.readLong();
		}
		if (in.readByte() != 'p') {
			publicKey = in.readUTF();
		}
		if (in.readByte() != 'p') {
			publishedDatetime = in.readLong();
		}
		if (in.readByte() != 'p') {
			publishedBy = in.readLong();
		}
	}
		
	// Column names
	public static final String AI_SKILLID_COLUMN = "AI_SKILL_ID";	
	/**
	 * These names are the keys used by get, evaluate, update(Row), toString and the predicate
	 * factories, and they must equal the database column names for Row lookups to find values.
	 */
	public static final String ZC_ACCOUNTID_COLUMN = "ZC_ACCOUNT_ID";	
	public static final String PUBLICKEY_COLUMN = "PUBLIC_KEY";	
	public static final String PUBLISHEDDATETIME_COLUMN = "PUBLISHED_DATETIME";	
	public static final String PUBLISHEDBY_COLUMN = "PUBLISHED_BY";	
	
	
	/**
	 * Each factory pairs this table name, a column and a value with the operator code that
	 * evaluate switches on; 0 here means equality.
	 */
	public static BeanPredicate aiSkillIdEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", AI_SKILLID_COLUMN,aiSkillId,0);
	}

	public static BeanPredicate aiSkillIdGreaterThanOrEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", AI_SKILLID_COLUMN,aiSkillId,4);
	}

	public static BeanPredicate aiSkillIdGreaterThan(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", AI_SKILLID_COLUMN,aiSkillId,5);
	}

	/**
	 * In and NotIn carry a List as the value, matching the Collection cast evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate aiSkillIdIn(List<Long> aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", AI_SKILLID_COLUMN,aiSkillId,8);
	}

	public static BeanPredicate aiSkillIdLessThanOrEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", AI_SKILLID_COLUMN,aiSkillId,6);
	}

	public static BeanPredicate aiSkillIdLessThan(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", AI_SKILLID_COLUMN,aiSkillId,7);
	}

	public static BeanPredicate aiSkillIdNotEqual(Long aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", AI_SKILLID_COLUMN,aiSkillId,1);
	}

	public static BeanPredicate aiSkillIdNotIn(List<Long> aiSkillId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", AI_SKILLID_COLUMN,aiSkillId,9);
	}
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", ZC_ACCOUNTID_COLUMN,zcAccountId,0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", ZC_ACCOUNTID_COLUMN,zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", ZC_ACCOUNTID_COLUMN,zcAccountId,5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", ZC_ACCOUNTID_COLUMN,zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", ZC_ACCOUNTID_COLUMN,zcAccountId,6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", ZC_ACCOUNTID_COLUMN,zcAccountId,7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", ZC_ACCOUNTID_COLUMN,zcAccountId,1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", ZC_ACCOUNTID_COLUMN,zcAccountId,9);
	}
	/**
	 * The string-only codes 10 to 13 exist just for PUBLIC_KEY, the one text column.
	 */
	public static BeanPredicate publicKeyContains(String publicKey) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLICKEY_COLUMN,publicKey,12);
	}

	public static BeanPredicate publicKeyEndsWith(String publicKey) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLICKEY_COLUMN,publicKey,11);
	}

	public static BeanPredicate publicKeyNotContains(String publicKey) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLICKEY_COLUMN,publicKey,13);
	}

	public static BeanPredicate publicKeyStartsWith(String publicKey) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLICKEY_COLUMN,publicKey,10);
	}

	public static BeanPredicate publicKeyEqual(String publicKey) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLICKEY_COLUMN,publicKey,0);
	}

	public static BeanPredicate publicKeyIn(List<String> publicKey) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLICKEY_COLUMN,publicKey,8);
	}

	public static BeanPredicate publicKeyNotEqual(String publicKey) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLICKEY_COLUMN,publicKey,1);
	}

	public static BeanPredicate publicKeyNotIn(List<String> publicKey) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLICKEY_COLUMN,publicKey,9);
	}
	public static BeanPredicate publishedDatetimeEqual(Long publishedDatetime) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDDATETIME_COLUMN,publishedDatetime,0);
	}

	public static BeanPredicate publishedDatetimeGreaterThanOrEqual(Long publishedDatetime) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDDATETIME_COLUMN,publishedDatetime,4);
	}

	public static BeanPredicate publishedDatetimeGreaterThan(Long publishedDatetime) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDDATETIME_COLUMN,publishedDatetime,5);
	}

	public static BeanPredicate publishedDatetimeIn(List<Long> publishedDatetime) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDDATETIME_COLUMN,publishedDatetime,8);
	}

	public static BeanPredicate publishedDatetimeLessThanOrEqual(Long publishedDatetime) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDDATETIME_COLUMN,publishedDatetime,6);
	}

	public static BeanPredicate publishedDatetimeLessThan(Long publishedDatetime) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDDATETIME_COLUMN,publishedDatetime,7);
	}

	public static BeanPredicate publishedDatetimeNotEqual(Long publishedDatetime) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDDATETIME_COLUMN,publishedDatetime,1);
	}

	public static BeanPredicate publishedDatetimeNotIn(List<Long> publishedDatetime) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDDATETIME_COLUMN,publishedDatetime,9);
	}
	public static BeanPredicate publishedByEqual(Long publishedBy) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDBY_COLUMN,publishedBy,0);
	}

	public static BeanPredicate publishedByGreaterThanOrEqual(Long publishedBy) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDBY_COLUMN,publishedBy,4);
	}

	public static BeanPredicate publishedByGreaterThan(Long publishedBy) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDBY_COLUMN,publishedBy,5);
	}

	public static BeanPredicate publishedByIn(List<Long> publishedBy) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDBY_COLUMN,publishedBy,8);
	}

	public static BeanPredicate publishedByLessThanOrEqual(Long publishedBy) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDBY_COLUMN,publishedBy,6);
	}

	public static BeanPredicate publishedByLessThan(Long publishedBy) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDBY_COLUMN,publishedBy,7);
	}

	public static BeanPredicate publishedByNotEqual(Long publishedBy) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDBY_COLUMN,publishedBy,1);
	}

	public static BeanPredicate publishedByNotIn(List<Long> publishedBy) {
		return new BeanPredicate("AI_Skill_Api_Public_Authentication", PUBLISHEDBY_COLUMN,publishedBy,9);
	}

	/**
	 * Builds a join from AI_Skill_Api_Authentication as the base table to this table, matching
	 * AI_SKILL_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getAiSkillIdJoin(int joinType) {
		String[] baseColumns = {"AI_SKILL_ID"};
		String[] refColumns =  {"AI_SKILL_ID"};
		return new Join("AI_Skill_Api_Authentication","AI_Skill_Api_Public_Authentication",baseColumns,refColumns,joinType);
	}

	/**
	 * The reversed form makes this table the base and the referenced table the joined one, with
	 * the same column pair.
	 */
	public static Join getReversedAiSkillIdJoin(int joinType) {
		String[] refColumns = {"AI_SKILL_ID"};
		String[] baseColumns =  {"AI_SKILL_ID"};
		return new Join("AI_Skill_Api_Public_Authentication","AI_Skill_Api_Authentication",baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased form: a null or empty alias falls back to the plain table name, so either side can
	 * be aliased alone.
	 */
	public static Join getAiSkillIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"AI_SKILL_ID"};
		String[] refColumns =  {"AI_SKILL_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AI_Skill_Api_Authentication",baseTableAlias) : new Table("AI_Skill_Api_Authentication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AI_Skill_Api_Public_Authentication",refTableAlias) : new Table("AI_Skill_Api_Public_Authentication");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedAiSkillIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"AI_SKILL_ID"};
		String[] baseColumns =  {"AI_SKILL_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AI_Skill_Api_Authentication",refTableAlias) : new Table("AI_Skill_Api_Authentication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AI_Skill_Api_Public_Authentication",baseTableAlias) : new Table("AI_Skill_Api_Public_Authentication");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same join builders for the ZC_ACCOUNT_ID reference to ZC_Account, with matching column names
	 * on both sides.
	 */
	public static Join getZcAccountIdJoin(int joinType) {
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns =  {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","AI_Skill_Api_Public_Authentication",baseColumns,refColumns,joinType);
	}

	public static Join getReversedZcAccountIdJoin(int joinType) {
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns =  {"ZC_ACCOUNT_ID"};
		return new Join("AI_Skill_Api_Public_Authentication","ZC_Account",baseColumns,refColumns,joinType);
	}

	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns =  {"ZC_ACCOUNT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Account",baseTableAlias) : new Table("ZC_Account");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AI_Skill_Api_Public_Authentication",refTableAlias) : new Table("AI_Skill_Api_Public_Authentication");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns =  {"ZC_ACCOUNT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Account",refTableAlias) : new Table("ZC_Account");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AI_Skill_Api_Public_Authentication",baseTableAlias) : new Table("AI_Skill_Api_Public_Authentication");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here the column names differ: MyUsers.USER_ID on the base side is matched to PUBLISHED_BY in
	 * this table.
	 */
	public static Join getPublishedByJoin(int joinType) {
		String[] baseColumns = {"USER_ID"};
		String[] refColumns =  {"PUBLISHED_BY"};
		return new Join("MyUsers","AI_Skill_Api_Public_Authentication",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed, PUBLISHED_BY becomes the base column and USER_ID the referenced one.
	 */
	public static Join getReversedPublishedByJoin(int joinType) {
		String[] refColumns = {"USER_ID"};
		String[] baseColumns =  {"PUBLISHED_BY"};
		return new Join("AI_Skill_Api_Public_Authentication","MyUsers",baseColumns,refColumns,joinType);
	}

	public static Join getPublishedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"USER_ID"};
		String[] refColumns =  {"PUBLISHED_BY"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AI_Skill_Api_Public_Authentication",refTableAlias) : new Table("AI_Skill_Api_Public_Authentication");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedPublishedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"USER_ID"};
		String[] baseColumns =  {"PUBLISHED_BY"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AI_Skill_Api_Public_Authentication",baseTableAlias) : new Table("AI_Skill_Api_Public_Authentication");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
