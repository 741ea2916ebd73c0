/*
 * Maps one record of the My_Shared_Pages table, which pairs a PAGE_ID with a USER_ID, onto an
 * in-memory entity whose composite key is those two ids. Values arrive through either update
 * overload or the setters. updateRelations then looks up the matching Application_Page and MyUsers
 * entities in the parent data set and records each link there. The static predicate factories
 * stamp operator codes that evaluate switches on for in-memory filtering. The key, criteria and
 * join helpers let callers identify, query and join rows by either column.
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

/**
 * Instances are compared, hashed and serialized by the two ids alone; the parent data set and the
 * resolved page and user beans play no part in equals, hashCode or the external form.
 */
public class My_Shared_Pages implements Entity, Externalizable {
    
	static final long serialVersionUID = -1038226167L;

	/**
	 * Immutable value for the composite key; equality compares pageId then userId as primitives,
	 * and the hash is fixed at construction.
	 */
	public static class MySharedPagesEntityKey implements Entity.EntityKey {
        
    	private final int hashcode;
        
    	private final long pageId;
        
    	private final long userId;
        
        /**
         * Accepts values in PAGE_ID, USER_ID order, as getPrimaryKey builds them. Any count other
         * than two throws RuntimeException, a non-Long element throws ClassCastException, and a
         * null element throws NullPointerException when it is unboxed.
         */
        protected MySharedPagesEntityKey(Object... pkColArray) {
            
    		if (pkColArray.length != 2) {
    			
    			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
    		}
    		
    		this.pageId = (Long) pkColArray[0];
    		
    		this.userId = (Long) pkColArray[1];
            
    		// The hash starts at -1 and adds each id's Long hash. For example, pageId 10 and
    		// userId 20 give -1 + 10 + 20 = 29, the same value the entity's own hashCode yields
    		// for those ids.
    		int hashValue = -1;
        			
    		hashValue += Long.hashCode(this.pageId);
    		
    		hashValue += Long.hashCode(this.userId);
    		
    		this.hashcode = hashValue;
        }
        
        /**
         * Uses the same hash rule as the varargs form, so keys built either way with equal ids are
         * equal and hash alike.
         */
        public MySharedPagesEntityKey(long pageId, long userId) {
            
        	this.pageId = pageId;
            
        	this.userId = userId;
    		
        	int hashValue = -1;
			
    		hashValue += Long.hashCode(this.pageId);
    		
    		hashValue += Long.hashCode(this.userId);
    		
    		this.hashcode = hashValue;
        }
        
        public boolean equals(Object object) {
        	
            if (object == null) {
                
            	return false;
            }
            
            if (this == object) {
                
            	return true;
            }
            
            if(!(object instanceof MySharedPagesEntityKey)) {
            	
            	return false;
            }
            
            MySharedPagesEntityKey passedEntityKey = (MySharedPagesEntityKey)object;
            
            if (this.pageId != passedEntityKey.pageId) {
                
                return false;
            }
            
            if (this.userId != passedEntityKey.userId) {
                
                return false;
            }
            
            return true;
        }
        
        public int hashCode() {
            
        	return this.hashcode;
        }
        
        /**
         * Prints pageId then userId, for example [10,20].
         */
        public String toString() {
            
        	StringBuilder sb = new StringBuilder();
    		
    		String leftBrace = "[";
    		
    		String rightBrace = "]";
    		
    		String comma = ",";
    		
    		sb.append(leftBrace);
    		
    		sb.append(this.pageId);
    		
    		sb.append(comma);
    		
    		sb.append(this.userId);
    		
    		sb.append(rightBrace);
    		
    		return sb.toString();
        }
    }

	/**
	 * The value -1 marks the hash as not yet computed; hashCode fills it on the first call.
	 */
	private int hashCode = -1;

	public My_Shared_Pages() {

		this.hashCode = -1;
	}

	public My_Shared_Pages(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;

		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids. The resolved page and user beans stay null until updateRelations
	 * runs against the new parent set, and the hash is recomputed lazily.
	 */
	public My_Shared_Pages(EntityDataSet parentDataSet, My_Shared_Pages sourceBean) {

		this.parentDataSet = parentDataSet;

		this.hashCode = -1;

		this.userId = sourceBean.getUserId();

		this.pageId = sourceBean.getPageId();		
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {

		return new My_Shared_Pages(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
        
		return "My_Shared_Pages";
	}

	/**
	 * Holds the data set that contains this entity. updateRelations looks up related entities in
	 * it, so it must be non-null whenever an id is set.
	 */
	private EntityDataSet parentDataSet;
	
	@Override
	public EntityDataSet getParentDataSet() {
		
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Both ids must be set: a null id is boxed into the array as null and fails when the key
	 * constructor unboxes it.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		
		Object[] pkValues = new Object[2];
		
		pkValues[ 0 ] = this.pageId;
		
		pkValues[ 1 ] = this.userId;
		
		return new My_Shared_Pages.MySharedPagesEntityKey(pkValues);
	}
	
	/**
	 * The row carries only the key columns, which is enough to identify the record but not to
	 * write other data.
	 */
	@Override
	public Row getRowWithPK() {
	
		Row row = new Row("My_Shared_Pages");
		
		row.set("PAGE_ID",this.pageId);
		
		row.set("USER_ID",this.userId);
		
		return row;
	}
	
	/**
	 * The result is the AND of a PAGE_ID criterion and a USER_ID criterion built from the current
	 * ids.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
	
		Criteria pkCriteria = null;
		
		Predicate[] pkPredicates = new Predicate[2];
		
		Column PAGE_IDColumn = new Column("My_Shared_Pages","PAGE_ID");

         pkCriteria = new Criteria(PAGE_IDColumn, this.pageId, 0);

		Column USER_IDColumn = new Column("My_Shared_Pages","USER_ID");

		 pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, this.userId, 0));

		
		return pkCriteria;
	}
	
	
	/**
	 * The key column order PAGE_ID, USER_ID matches getPrimaryKey and the key constructor.
	 */
	private static String[] pkColumns = new String[] {
		"PAGE_ID","USER_ID"
	};

	/**
	 * Returns the shared array itself, not a copy, so a caller that changes it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		
		return pkColumns;
	}

	/**
	 * Returns true only if every name passed is a key column, matched exactly and
	 * case-sensitively. An empty call returns true, and a mix such as PAGE_ID plus any other name
	 * returns false.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i =0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[ i ])) {
	
				return false;
			}
		}
		return true;
	}
	
	private Long userId;

	private Long pageId;

	/**
	 * Holds the related page and user entities, which only updateRelations fills. They stay null
	 * until a lookup there succeeds.
	 */
	private Application_Page pageIdBean;

	private MyUsers userIdBean;


	/**
	 * Maps a column name to its current value by exact match; any other name, including a
	 * lower-case one, gives null.
	 */
	@Override
	public Object get(String columnName) {
	
		if ("USER_ID".equals(columnName)) {
			return getUserId();
		}
		
		if ("PAGE_ID".equals(columnName)) {
			return getPageId();
		}
		
		return null;
	}
	
	public void setUserId(Long userId) {
		
		this.userId = userId;
	}
	
	public Long getUserId() {
		
		return this.userId;
	}
	
	public void setPageId(Long pageId) {
		
		this.pageId = pageId;
	}
	
	public Long getPageId() {
		
		return this.pageId;
	}
	

	public void setPageIdBean(Application_Page pageIdBean) {

		this.pageIdBean = pageIdBean;
	}

	public Application_Page getPageIdBean() {

		return this.pageIdBean;
	}

	public void setUserIdBean(MyUsers userIdBean) {

		this.userIdBean = userIdBean;
	}

	public MyUsers getUserIdBean() {

		return this.userIdBean;
	}


	/**
	 * Takes userId first but builds the page predicate first. The combined predicate holds only
	 * when both column predicates hold.
	 */
	public static Predicate getPKPredicate(Long userId,Long pageId) {

		Predicate[] pkPredicates = new Predicate[] {
			My_Shared_Pages.pageIdEqual(pageId),
			My_Shared_Pages.userIdEqual(userId)
		};

		return PredicateUtils.allPredicate(pkPredicates);
	}

	/**
	 * A null row is ignored. The row's original table name must be My_Shared_Pages, or
	 * IllegalArgumentException is thrown. Both ids are then overwritten, and a non-Long value
	 * throws ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if(row == null)
		return;

		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		throw new IllegalArgumentException("Tablenames do not match");

		this.setUserId((Long)row.get("USER_ID"));

		this.setPageId((Long)row.get("PAGE_ID"));
		
	}

	/**
	 * Reads by position: index 0 is USER_ID and index 1 is PAGE_ID, the reverse of the key column
	 * order.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {	

		if(row == null) {
		
			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase())) {
		
			throw new IllegalArgumentException("Table names do not match");
		}
		
		if(row.allColumnValuesPresent()){
			
			this.setUserId((Long)row.get(0));
			
			this.setPageId((Long)row.get(1));
			
		}
		else{
			// With a partial row only the present positions are written, so an absent id keeps its
			// previous value rather than being cleared.
			if(row.isColumnValuePresent(0)) {
			
				this.setUserId((Long)row.get(0));
			}
				
			if(row.isColumnValuePresent(1)) {
			
				this.setPageId((Long)row.get(1));
			}
				
		}
	}

	/**
	 * Resolves both foreign keys against parentDataSet and registers each link it finds with
	 * updateRelationIndex under that link's column name. Call it after the ids are loaded. A null
	 * id or a failed lookup leaves the existing bean unchanged.
	 */
	@Override
	public void updateRelations() {

		Application_Page mySharedPagesFkEntity = null;

		if(this.pageId != null) {

			// When Application_Page reports PAGE_ID as a key column, the direct keyed lookup is
			// used; otherwise a predicate search on PAGE_ID finds the entity.
			if(Application_Page.isPrimaryKey("PAGE_ID")) {
				
				Application_Page.ApplicationPageEntityKey key = new Application_Page.ApplicationPageEntityKey(this.pageId);
				
				mySharedPagesFkEntity = (Application_Page) this.parentDataSet.getEntity(Application_Page.class.getSimpleName(),key);
				
			}
			else{
				
				BeanPredicate mySharedPagesFkPredicate = Application_Page.pageIdEqual(this.pageId);
			
				mySharedPagesFkEntity = (Application_Page) this.parentDataSet.getEntity(mySharedPagesFkPredicate);
			}
		}

		if(mySharedPagesFkEntity != null) {
		
			this.setPageIdBean(mySharedPagesFkEntity);
			
			this.parentDataSet.updateRelationIndex(mySharedPagesFkEntity, this, "PAGE_ID");
		}

		MyUsers mySharedPagesFk1Entity = null;

		if(this.userId != null) {

			// The user side makes the same choice: a keyed lookup when USER_ID is a MyUsers key
			// column, a predicate search otherwise.
			if(MyUsers.isPrimaryKey("USER_ID")) {
				
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.userId);
				
				mySharedPagesFk1Entity = (MyUsers) this.parentDataSet.getEntity(MyUsers.class.getSimpleName(),key);
				
			}
			else{
				
				BeanPredicate mySharedPagesFk1Predicate = MyUsers.userIdEqual(this.userId);
			
				mySharedPagesFk1Entity = (MyUsers) this.parentDataSet.getEntity(mySharedPagesFk1Predicate);
			}
		}

		if(mySharedPagesFk1Entity != null) {
		
			this.setUserIdBean(mySharedPagesFk1Entity);
			
			this.parentDataSet.updateRelationIndex(mySharedPagesFk1Entity, this, "USER_ID");
		}
	}

	/**
	 * Applies one in-memory test to a column. Operator codes follow the static factories below: 0
	 * is equal, 1 is not equal, 4 to 7 are the range tests, 8 is in and 9 is not in. Codes 2, 3 or
	 * any other value, and any other column, return false. Range tests cast the value to Long and
	 * the in tests cast it to Collection, so a value of another type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {

		if ("USER_ID".equals(columnName)) {
			switch (operator) {
				case 0:
				return BeanPredicateUtil.equal(this.getUserId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getUserId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getUserId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getUserId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getUserId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getUserId(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getUserId(), (Collection) value);
			}
		}
		else if ("PAGE_ID".equals(columnName)) {
			switch (operator) {
				case 0:
				return BeanPredicateUtil.equal(this.getPageId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getPageId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getPageId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getPageId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getPageId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getPageId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getPageId(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getPageId(), (Collection) value);
			}
		}
		return false;
	}
	
	/**
	 * Two entities are equal when both pageId and userId match; two nulls count as a match and one
	 * null does not. The parent set and the resolved beans are ignored.
	 */
	public boolean equals(Object object) {
		
		if (object == null) {
			
			return false;
		}
		
		if (this == object) {
			
			return true;
		}
		
		if (!(object instanceof My_Shared_Pages)) {
			
			return false;
		}
		
		My_Shared_Pages passedMy_Shared_Pages = (My_Shared_Pages) object;
		
		boolean isPassedPageIdNull = passedMy_Shared_Pages.getPageId() == null;
		boolean isThisPageIdNull = this.pageId == null;
		
		if(!isPassedPageIdNull && !isThisPageIdNull) {
			
			if (!passedMy_Shared_Pages.getPageId().equals(this.pageId)) {
				
				return false;
			}
			
		}
		else if(isPassedPageIdNull != isThisPageIdNull) {
			
			return false;
		}
		
		boolean isPassedUserIdNull = passedMy_Shared_Pages.getUserId() == null;
		boolean isThisUserIdNull = this.userId == null;
		
		if(!isPassedUserIdNull && !isThisUserIdNull) {
			
			if (!passedMy_Shared_Pages.getUserId().equals(this.userId)) {
				
				return false;
			}
			
		}
		else if(isPassedUserIdNull != isThisUserIdNull) {
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Computed once and cached: starting at -1, it adds the hash of each non-null id, so pageId 10
	 * and userId 20 give 29, matching MySharedPagesEntityKey. With both ids null the sum stays -1,
	 * so the cache never fills and each call recomputes -1.
	 */
	@Override
	public int hashCode() {
		
		if(this.hashCode == -1) {
			
			if(this.pageId != null) {
				
				this.hashCode += this.pageId.hashCode();
			}
			
			if(this.userId != null) {
				
				this.hashCode += this.userId.hashCode();
			}
		}
		
		return this.hashCode;
	}

	/**
	 * Prints USER_ID before PAGE_ID, for example My_Shared_Pages={USER_ID=20,PAGE_ID=10}; a
	 * missing id prints as null.
	 */
	@Override
	public String toString() {
		
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(this.getTableNameInDataBase());
		
		sb.append(equal);
		
		sb.append("{");
		
		sb.append("USER_ID");
		
		sb.append(equal);
		
		sb.append(this.getUserId());
		
		sb.append(comma);
		
		sb.append("PAGE_ID");
		
		sb.append(equal);
		
		sb.append(this.getPageId());
		
		sb.append("}");
		
		return sb.toString();
	}

	/**
	 * Writes userId then pageId, each as a marker byte: 'p' for null, or 's' followed by the
	 * eight-byte long. For example, userId null and pageId 10 give 'p', 's' and eight bytes, ten
	 * bytes in all. readExternal must read in the same order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		if (this.userId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.userId);
		}
		if (this.pageId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.pageId);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows. An absent id keeps the value
	 * left by the public no-arg constructor that deserialization calls, and that constructor also
	 * resets the hash cache to -1.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		if (in.readByte() != 'p') {
			this.userId = (Long) in.readLong();
		}
		if (in.readByte() != 'p') {
			this.pageId = (Long) in.readLong();
		}
	}

	/**
	 * Each factory stamps the table, the column, the value and an operator code that evaluate
	 * switches on. The In and NotIn forms take a list, which evaluate reads as a Collection.
	 */
	public static BeanPredicate userIdEqual(Long userId) {

		return new BeanPredicate("My_Shared_Pages","USER_ID", userId, 0);
	}

	public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {

		return new BeanPredicate("My_Shared_Pages","USER_ID", userId, 4);
	}

	public static BeanPredicate userIdGreaterThan(Long userId) {

		return new BeanPredicate("My_Shared_Pages","USER_ID", userId, 5);
	}
	public static BeanPredicate userIdIn(List<Long> userId) {

		return new BeanPredicate("My_Shared_Pages","USER_ID",userId, 8);
	}

	public static BeanPredicate userIdLessThanOrEqual(Long userId) {

		return new BeanPredicate("My_Shared_Pages","USER_ID", userId, 6);
	}

	public static BeanPredicate userIdLessThan(Long userId) {

		return new BeanPredicate("My_Shared_Pages","USER_ID", userId, 7);
	}

	public static BeanPredicate userIdNotEqual(Long userId) {

		return new BeanPredicate("My_Shared_Pages","USER_ID", userId, 1);
	}

	public static BeanPredicate userIdNotIn(List<Long> userId) {

		return new BeanPredicate("My_Shared_Pages","USER_ID",userId, 9);
	}

	/**
	 * The page factories mirror the user ones, using the same codes on PAGE_ID.
	 */
	public static BeanPredicate pageIdEqual(Long pageId) {

		return new BeanPredicate("My_Shared_Pages","PAGE_ID", pageId, 0);
	}

	public static BeanPredicate pageIdGreaterThanOrEqual(Long pageId) {

		return new BeanPredicate("My_Shared_Pages","PAGE_ID", pageId, 4);
	}

	public static BeanPredicate pageIdGreaterThan(Long pageId) {

		return new BeanPredicate("My_Shared_Pages","PAGE_ID", pageId, 5);
	}
	public static BeanPredicate pageIdIn(List<Long> pageId) {

		return new BeanPredicate("My_Shared_Pages","PAGE_ID",pageId, 8);
	}

	public static BeanPredicate pageIdLessThanOrEqual(Long pageId) {

		return new BeanPredicate("My_Shared_Pages","PAGE_ID", pageId, 6);
	}

	public static BeanPredicate pageIdLessThan(Long pageId) {

		return new BeanPredicate("My_Shared_Pages","PAGE_ID", pageId, 7);
	}

	public static BeanPredicate pageIdNotEqual(Long pageId) {

		return new BeanPredicate("My_Shared_Pages","PAGE_ID", pageId, 1);
	}

	public static BeanPredicate pageIdNotIn(List<Long> pageId) {

		return new BeanPredicate("My_Shared_Pages","PAGE_ID",pageId, 9);
	}

	/**
	 * Application_Page is the base table and My_Shared_Pages the referencing one, joined on
	 * PAGE_ID in both; joinType is passed through unchanged.
	 */
	public static Join getPageIdJoin(int joinType) {

		String[] baseColumns = {
			"PAGE_ID"
		};

		String[] refColumns = {
			"PAGE_ID"
		};

		return new Join("Application_Page", "My_Shared_Pages", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles so that My_Shared_Pages is the base table and Application_Page the
	 * referenced one.
	 */
	public static Join getReversedPageIdJoin(int joinType) {

		String[] refColumns = {
			"PAGE_ID"
		};

		String[] baseColumns = {
			"PAGE_ID"
		};

		return new Join("My_Shared_Pages", "Application_Page", baseColumns, refColumns, joinType);
	}


	/**
	 * A null or empty alias leaves that table unaliased. Here baseTableAlias names
	 * Application_Page and refTableAlias names My_Shared_Pages.
	 */
	public static Join getPageIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = {
			"PAGE_ID"
		};

		String[] refColumns = {
			"PAGE_ID"
		};

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?(new Table("Application_Page",baseTableAlias)):(new Table("Application_Page"));

		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?(new Table("My_Shared_Pages",refTableAlias)):(new Table("My_Shared_Pages"));

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Following the swapped roles, baseTableAlias applies to My_Shared_Pages and refTableAlias
	 * applies to Application_Page.
	 */
	public static Join getReversedPageIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = {
			"PAGE_ID"
		};

		String[] baseColumns = {
			"PAGE_ID"
		};

		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?(new Table("Application_Page",refTableAlias)):(new Table("Application_Page"));

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?(new Table("My_Shared_Pages",baseTableAlias)):(new Table("My_Shared_Pages"));

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * The user joins follow the page pattern, with MyUsers as the base table and USER_ID as the
	 * join column on both sides.
	 */
	public static Join getUserIdJoin(int joinType) {

		String[] baseColumns = {
			"USER_ID"
		};

		String[] refColumns = {
			"USER_ID"
		};

		return new Join("MyUsers", "My_Shared_Pages", baseColumns, refColumns, joinType);
	}

	public static Join getReversedUserIdJoin(int joinType) {

		String[] refColumns = {
			"USER_ID"
		};

		String[] baseColumns = {
			"USER_ID"
		};

		return new Join("My_Shared_Pages", "MyUsers", baseColumns, refColumns, joinType);
	}


	public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = {
			"USER_ID"
		};

		String[] refColumns = {
			"USER_ID"
		};

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?(new Table("MyUsers",baseTableAlias)):(new Table("MyUsers"));

		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?(new Table("My_Shared_Pages",refTableAlias)):(new Table("My_Shared_Pages"));

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As in the reversed page join, baseTableAlias names My_Shared_Pages and refTableAlias names
	 * MyUsers.
	 */
	public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = {
			"USER_ID"
		};

		String[] baseColumns = {
			"USER_ID"
		};

		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?(new Table("MyUsers",refTableAlias)):(new Table("MyUsers"));

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?(new Table("My_Shared_Pages",baseTableAlias)):(new Table("My_Shared_Pages"));

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
