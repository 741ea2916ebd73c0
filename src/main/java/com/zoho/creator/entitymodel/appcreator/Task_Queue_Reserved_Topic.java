/*
 * Maps one row of the Task_Queue_Reserved_Topic table, with columns TOPIC_ID, ZC_ACCOUNT_ID and
 * TOPIC_NAME, onto a Java object that can be filled from persistence rows, filtered in memory and
 * serialized. Values come in through update(Row) or update(EntityRow), or through the setters.
 * updateRelations then uses the owning EntityDataSet to find the matching ZC_Account and link it.
 * evaluate and the static BeanPredicate factories share one set of condition ids. The static Join
 * builders link this table to ZC_Account on ZC_ACCOUNT_ID for queries.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

//Task_Queue_Reserved_Topic entity class
public class Task_Queue_Reserved_Topic implements Entity, Externalizable {
	static final long serialVersionUID = -567314484L;


	/**
	 * Cached result of hashCode(); -1 means not yet computed.
	 */
	private int hashCode = -1;
    /**
     * Owning data set, used by updateRelations to look up the referenced ZC_Account; it is not
     * written by writeExternal.
     */
    private EntityDataSet parentDataSet;
	public Task_Queue_Reserved_Topic() {
		hashCode = -1;
	}

    public Task_Queue_Reserved_Topic(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the three column values only; the linked ZC_Account bean is not copied, and the hash
     * cache starts again at -1.
     */
    public Task_Queue_Reserved_Topic(EntityDataSet parentDataSet, Task_Queue_Reserved_Topic entity) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.topicId = entity.getTopicId();
        this.zcAccountId = entity.getZcAccountId();
        this.topicName = entity.getTopicName();
    }

    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Task_Queue_Reserved_Topic(parentDataSet, this);
    }

	@Override
	public String getTableNameInDataBase() {
		return "Task_Queue_Reserved_Topic";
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
     * topicId must be non-null here, because the key constructor takes a primitive long and a null
     * Long fails on unboxing.
     */
    public EntityKey getPrimaryKey() {
        EntityKey pk = new TaskQueueReservedTopicEntityKey(topicId);
        return pk;
    }

    public static class TaskQueueReservedTopicEntityKey implements Entity.EntityKey {
		private final long topicId;
		private final int hashCode;
        /**
         * The hash is computed once from the final topicId, so equal ids always give equal hashes;
         * for example 5 gives Long.hashCode 5.
         */
        public TaskQueueReservedTopicEntityKey(long topicId) {
			this.topicId = topicId;
			hashCode = Long.hashCode(topicId);
        }

        @Override
        public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Uses an exact class match, so a key of any other EntityKey type is never equal, even
			// with the same id.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			TaskQueueReservedTopicEntityKey passedEntityKey = (TaskQueueReservedTopicEntityKey) object;
			if (this.topicId != passedEntityKey.topicId) {
				return false;
			}

			return true;
        }

        @Override
        public int hashCode() {
			return this.hashCode;
        }

		@Override
        public String toString() {
			// Renders as the bracketed id, for example "[42]".
			return "[" + topicId + "]";
        }
    }

	public Row getRowWithPK() {
		Row row = new Row("Task_Queue_Reserved_Topic");
		row.set("TOPIC_ID", topicId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column TOPIC_IDColumn = new Column("Task_Queue_Reserved_Topic", "TOPIC_ID");
		// Builds a criterion on the TOPIC_ID column with this object's current id as the value.
		pkCriteria = new Criteria(TOPIC_IDColumn, this.topicId, 0);
		return pkCriteria;
	}


	private static String [] pkColumns = {"TOPIC_ID"};
    /**
     * Returns the shared static array itself, so a caller that changes an element changes the
     * answer of isPrimaryKey for everyone.
     */
    public static String [] getPKColumnDetails() {
        return pkColumns;
    }

			
	//From column name
	public static boolean isPrimaryKey(String... columnNames) {
		// True only if every given name is a primary-key column, compared case-sensitively. An
		// empty argument list returns true, and "ZC_ACCOUNT_ID" returns false.
		for(int i = 0; i < columnNames.length; i++) {
			if(!ArrayUtils.contains(pkColumns,columnNames[i])) {
				return false;
			}
		}
		return true;
	}
	
	//Columns
	private Long topicId;
	private Long zcAccountId;
	private String topicName;
    /**
     * ZC_Account row referenced by zcAccountId, set by updateRelations and left null until a match
     * is found.
     */
    private ZC_Account zcAccountIdBean;

	//Fields map
	public Object get(String columnName) {
		// Unknown column names return null, which cannot be told apart from a column whose value
		// is null.
		if ("TOPIC_ID".equals(columnName)) {
			return getTopicId();
		} else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		} else if ("TOPIC_NAME".equals(columnName)) {
			return getTopicName();
		}
		return null;
	}
	//TOPIC_ID
	public void setTopicId(Long topicId) {
		this.topicId = topicId;
	}
	public Long getTopicId() {
		return topicId;
	}
	//ZC_ACCOUNT_ID
	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId() {
		return zcAccountId;
	}
	//TOPIC_NAME
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public String getTopicName() {
		return topicName;
	}

    public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
        this.zcAccountIdBean = zcAccountIdBean;
    }

    public ZC_Account getZcAccountIdBean() {
        return zcAccountIdBean;
    }


    /**
     * Wraps the single TOPIC_ID equality in an all-of predicate, so it matches exactly the beans
     * that topicIdEqual(topicId) matches.
     */
    public static Predicate getPKPredicate(Long topicId) {
        List<Predicate> list = new ArrayList<Predicate>();
        list.add(topicIdEqual(topicId));
        Predicate predicate = PredicateUtils.allPredicate(list.toArray(new Predicate[0]));
        return predicate;
    }

    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves every field unchanged.
        if(row == null) {
            return;
        }
        // Rejects a row from another table before any field is touched, so a mismatch leaves this
        // object unchanged.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is overwritten, so a column missing from the row becomes whatever row.get
        // returns for it. A value that is not a Long or String throws ClassCastException.
        setTopicId((Long) row.get("TOPIC_ID"));
        setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
        setTopicName((String) row.get("TOPIC_NAME"));
    }

    public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
        if(!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0, 1 and 2 stand for TOPIC_ID, ZC_ACCOUNT_ID and TOPIC_NAME, in the same order
        // as toString and writeExternal.
        if(row.allColumnValuesPresent()) {
            //Entity row contains all columns
            setTopicId((Long) row.get(0));
            setZcAccountId((Long) row.get(1));
            setTopicName((String) row.get(2));
        } else {
            //Entity row dont contain all columns.
            if(row.isColumnValuePresent(0)) {
                setTopicId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setZcAccountId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                setTopicName((String) row.get(2));
            }
        }
	}

   
	@Override
    public void updateRelations() {
        // parentDataSet must be set whenever zcAccountId is non-null, or the lookup below fails.
        ZC_Account taskQueueReservedTopicFkEntity = null;
        if (this.zcAccountId != null) {
            // If ZC_ACCOUNT_ID is the primary key of ZC_Account, a direct key lookup is possible;
            // otherwise the account is found by a predicate on that column.
            if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
                EntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
                taskQueueReservedTopicFkEntity = (ZC_Account) parentDataSet.getEntity("ZC_Account",key);
            } else {
                com.zoho.creator.entitymodel.BeanPredicate taskQueueReservedTopicFkPredicate =  ZC_Account.zcAccountIdEqual(this.zcAccountId);
                taskQueueReservedTopicFkEntity = (ZC_Account)parentDataSet.getEntity(taskQueueReservedTopicFkPredicate);
            }
        }
        // When no account matches, the bean keeps its previous value and no relation index entry
        // is added.
        if (taskQueueReservedTopicFkEntity != null) {
            setZcAccountIdBean(taskQueueReservedTopicFkEntity);
            // Records the link in the data set's relation index under the foreign-key column name.
            parentDataSet.updateRelationIndex(taskQueueReservedTopicFkEntity, this, "ZC_ACCOUNT_ID");           
        }
    }

	/**
	 * Condition ids: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
	 * in. TOPIC_NAME also takes 10 starts with, 11 ends with, 12 contains and 13 not contains. Any
	 * other id or column falls through to false. For example, TOPIC_NAME "orders" with id 10 and
	 * "ord" goes to startsWith.
	 */
	public boolean evaluate(String columnName, Object value, int conditionId) {
		if ("TOPIC_ID".equals(columnName)) {
			switch(conditionId) {
				case 0 :
					return BeanPredicateUtil.equal(getTopicId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getTopicId(), value);
				case 4 :
					// The value is cast to the column's type, so passing, say, a String for a
					// numeric comparison throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getTopicId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getTopicId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTopicId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getTopicId(), (Long) value);
				case 8 :
					// Ids 8 and 9 expect a Collection, matching the List passed by the In and
					// NotIn predicate factories.
					return BeanPredicateUtil.in(getTopicId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getTopicId(), (Collection) value);
			}
		} else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			switch(conditionId) {
				case 0 :
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
			}
		} else if ("TOPIC_NAME".equals(columnName)) {
			switch(conditionId) {
				case 0 :
					return BeanPredicateUtil.equal(getTopicName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getTopicName(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getTopicName(), (String) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getTopicName(), (String) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getTopicName(), (String) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getTopicName(), (String) value);
				case 8 :
					return BeanPredicateUtil.in(getTopicName(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getTopicName(), (Collection) value);
				case 10 :
					return BeanPredicateUtil.startsWith(getTopicName(), (String) value);	
				case 11 :
					return BeanPredicateUtil.endsWith(getTopicName(), (String) value);
				case 12 :
					return BeanPredicateUtil.contains(getTopicName(), (String) value);
				case 13 :
					return BeanPredicateUtil.notContains(getTopicName(), (String) value);
			}
		}
		// Reached for an unknown column or an id that column does not support, such as 10 on
		// TOPIC_ID.
		return false;
	}


    /**
     * Identity is the primary key alone: objects with the same topicId are equal whatever their
     * account or name, and two objects whose topicId is null are also equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // instanceof also accepts subclasses, unlike the exact class check in the key's equals.
        if (!(object instanceof Task_Queue_Reserved_Topic)) {
            return false;
        }
        Task_Queue_Reserved_Topic passedTask_Queue_Reserved_Topic = (Task_Queue_Reserved_Topic) object;
        boolean isPassedTopicIdNull = passedTask_Queue_Reserved_Topic.getTopicId() == null;
        boolean isThisTopicIdNull = this.topicId == null;
        if (!isPassedTopicIdNull && !isThisTopicIdNull) {
        if (!passedTask_Queue_Reserved_Topic.getTopicId().equals(this.topicId)) {
            return false;
        }
        } else if (isPassedTopicIdNull != isThisTopicIdNull) {
        return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Computed on the first call from the topicId present then and kept afterwards. For
        // example, topicId 5 gives -1 + 5 = 4. If topicId is null, or its hash is 0, the result
        // stays -1 and is simply recomputed on each call.
        if(hashCode == -1) {
            if(this.topicId != null) {
                hashCode += this.topicId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Produces, for example,
        // Task_Queue_Reserved_Topic={TOPIC_ID=7,ZC_ACCOUNT_ID=3,TOPIC_NAME=null}.
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TOPIC_ID");
        sb.append(equal);
        sb.append(getTopicId());
        sb.append(comma);
        sb.append("ZC_ACCOUNT_ID");
        sb.append(equal);
        sb.append(getZcAccountId());
        sb.append(comma);
        sb.append("TOPIC_NAME");
        sb.append(equal);
        sb.append(getTopicName());
        sb.append("}");
        return sb.toString();
    }

    //Write Bean to Stream
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each column is written as a marker byte: 'p' for null, or 's' followed by the value.
        // readExternal must read the columns in this same order.
        if(this.topicId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.topicId);
        }
        if(this.zcAccountId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.zcAccountId);
        }
        if(this.topicName == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException if the name's modified UTF-8 encoding is
            // longer than 65535 bytes.
            out.writeUTF(this.topicName);
        }
    }

	//Read Bean from Stream
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any byte other than 'p' is taken to mean a value follows. On 'p' the field is left as it
		// was, which is null on an object built by the no-argument constructor.
		if (in.readByte() != 'p') {
			this.topicId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.zcAccountId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.topicName = in.readUTF();
		}
	}

	
	//Predicates


	public static BeanPredicate topicIdEqual(Long value) {
		// Each factory pairs a column with a condition id that evaluate interprets, so a factory
		// and its evaluate case must use the same number.
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_ID", value, 0);
	}


	public static BeanPredicate topicIdGreaterThanOrEqual(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_ID", value, 4);
	}


	public static BeanPredicate topicIdGreaterThan(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_ID", value, 5);
	}

	/**
	 * The list becomes the Collection that evaluate's id 8 case checks membership against.
	 */
	public static BeanPredicate topicIdIn(List<Long> value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_ID", value, 8);
	}


	public static BeanPredicate topicIdLessThanOrEqual(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_ID", value, 6);
	}


	public static BeanPredicate topicIdLessThan(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_ID", value, 7);
	}


	public static BeanPredicate topicIdNotEqual(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_ID", value, 1);
	}

	public static BeanPredicate topicIdNotIn(List<Long> value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_ID", value, 9);
	}

	public static BeanPredicate zcAccountIdEqual(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "ZC_ACCOUNT_ID", value, 0);
	}


	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "ZC_ACCOUNT_ID", value, 4);
	}


	public static BeanPredicate zcAccountIdGreaterThan(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "ZC_ACCOUNT_ID", value, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "ZC_ACCOUNT_ID", value, 8);
	}


	public static BeanPredicate zcAccountIdLessThanOrEqual(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "ZC_ACCOUNT_ID", value, 6);
	}


	public static BeanPredicate zcAccountIdLessThan(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "ZC_ACCOUNT_ID", value, 7);
	}


	public static BeanPredicate zcAccountIdNotEqual(Long value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "ZC_ACCOUNT_ID", value, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "ZC_ACCOUNT_ID", value, 9);
	}

	public static BeanPredicate topicNameContains(String value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_NAME", value, 12);
	}


	public static BeanPredicate topicNameEndsWith(String value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_NAME", value, 11);
	}

	public static BeanPredicate topicNameNotContains(String value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_NAME", value, 13);
	}

	public static BeanPredicate topicNameStartsWith(String value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_NAME", value, 10);
	}

	public static BeanPredicate topicNameEqual(String value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_NAME", value, 0);
	}

	public static BeanPredicate topicNameIn(List<String> value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_NAME", value, 8);
	}

	public static BeanPredicate topicNameNotEqual(String value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_NAME", value, 1);
	}

	public static BeanPredicate topicNameNotIn(List<String> value) {
		return new BeanPredicate("Task_Queue_Reserved_Topic", "TOPIC_NAME", value, 9);
	}


	/**
	 * ZC_Account is the base table and this table is the referencing side, and both sides join on
	 * ZC_ACCOUNT_ID.
	 */
	public static Join getZcAccountIdJoin(int joinType) {
		String [] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String [] reffTableColumns = {"ZC_ACCOUNT_ID"};
		Join join = new Join("ZC_Account", "Task_Queue_Reserved_Topic", baseTableColumns, reffTableColumns, joinType);
		return join;
	}

	/**
	 * The same column pair with the table roles swapped, so this table becomes the base.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType) {
		String [] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String [] reffTableColumns = {"ZC_ACCOUNT_ID"};
		Join join = new Join("Task_Queue_Reserved_Topic", "ZC_Account", reffTableColumns, baseTableColumns, joinType);
		return join;
	}

	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String [] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String [] reffTableColumns = {"ZC_ACCOUNT_ID"};
		// A null or empty alias falls back to the unaliased table name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Task_Queue_Reserved_Topic", refTableAlias) : new Table("Task_Queue_Reserved_Topic");
		Join join = new Join(baseTable, refTable, baseTableColumns, reffTableColumns, joinType);
		return join;
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to ZC_Account, the opposite of
	 * the non-reversed overload.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String [] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String [] reffTableColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Task_Queue_Reserved_Topic", baseTableAlias) : new Table("Task_Queue_Reserved_Topic");
		Join join = new Join(baseTable, refTable, baseTableColumns, reffTableColumns, joinType);
		return join;
	}
}
