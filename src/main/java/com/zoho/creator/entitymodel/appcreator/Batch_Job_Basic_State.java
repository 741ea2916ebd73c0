/*
 * Represents one row of the Batch_Job_Basic_State table as a bean with two columns: STATE_ID, a
 * Long primary key, and VALUE, a String. Values come in from a persistence Row or an EntityRow
 * through update. updateRelations then uses parentDataSet to find the matching Batch_Job_State
 * entity and links it, so parentDataSet must be set before that call. Static factories build
 * BeanPredicates with integer operator codes, and evaluate dispatches on those same codes.
 * Equality, hashing and the primary key depend only on stateId, while externalization writes both
 * columns.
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
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Batch_Job_Basic_State implements Entity, Externalizable
{
		static final long serialVersionUID = -828775099;
		
		/**
		 * Cached hash, where -1 means not yet computed. hashCode adds stateId's hash to -1 once;
		 * for example stateId 5L gives 4.
		 */
		private int hashCode = -1;
		
		/**
		 * Used by updateRelations to find the referenced Batch_Job_State and to record the
		 * relation index. It stays null when the no-argument constructor is used and
		 * setParentDataSet is never called.
		 */
		private EntityDataSet parentDataSet;
		
		public Batch_Job_Basic_State()
		{
			hashCode = -1;
		}

		public Batch_Job_Basic_State(EntityDataSet parentDataSet)
		{
			this.parentDataSet = parentDataSet;
			hashCode = -1;
		}

		/**
		 * Copies only the two column values, so stateIdBean and the cached hash start empty. The
		 * relation must be rebuilt with updateRelations against the new data set.
		 */
		public Batch_Job_Basic_State(EntityDataSet parentDataSet,Batch_Job_Basic_State e)
		{
			this.parentDataSet = parentDataSet;
			hashCode = -1;
			this.setStateId(e.getStateId());
			this.setValue(e.getValue());
		}

		public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
		{
			return new Batch_Job_Basic_State(parentDataSet, this);
		}
		public String getTableNameInDataBase()
		{
			return "Batch_Job_Basic_State";
		}
		
		public EntityDataSet getParentDataSet()
		{
			return parentDataSet;
		}
		
		public void setParentDataSet(EntityDataSet parentDataSet)
		{
			this.parentDataSet = parentDataSet;
		}
		
		/**
		 * Wraps stateId as it stands, so a bean with no stateId yields a key holding null.
		 */
		public EntityKey getPrimaryKey()
		{
			Object pkValue = this.stateId;
			return new com.zoho.creator.entitymodel.EntityKey(pkValue);
		}
		
		/**
		 * Builds a row that sets only STATE_ID, which is enough to identify the record.
		 */
		public Row getRowWithPK()
		{
			Row row = new Row("Batch_Job_Basic_State");
			row.set("STATE_ID",stateId);
			return row;
		}
		
		public Criteria getPrimaryKeyCriteria()
		{
			Criteria pkCriteria = null;
			Column STATE_IDColumn = new Column("Batch_Job_Basic_State","STATE_ID");
			// Operator 0 is the same code that stateIdEqual uses and that evaluate routes to
			// BeanPredicateUtil.equal.
			pkCriteria = new Criteria(STATE_IDColumn,this.stateId,0);
			return pkCriteria;
		}
		
		/**
		 * Shared array returned as-is by getPKColumnDetails and read by isPrimaryKey, so callers
		 * must not modify it.
		 */
		private static String[] pkColumns = {"STATE_ID"};
		
		public static String[] getPKColumnDetails()
		{
			return pkColumns;
		}
		
		/**
		 * Returns true only when every given name is in pkColumns: ("STATE_ID") gives true,
		 * ("STATE_ID","VALUE") gives false, and no arguments gives true.
		 */
		public static boolean isPrimaryKey(String... keys)
		{
			for(int i=0;i<keys.length;i++)
			{
				if(!ArrayUtils.contains(pkColumns,keys[i]))
				{
					return false;
				}
			}
			return true;
		}
		
		private Long stateId;
		private String value;
		/**
		 * Referenced Batch_Job_State set by updateRelations. It is not serialized, not copied and
		 * not part of equals.
		 */
		private Batch_Job_State stateIdBean;
		
		/**
		 * Matches column names exactly and case-sensitively, and returns null for any other name.
		 */
		public Object get(String columnName)
		{
			if("STATE_ID".equals(columnName))
			{
				return this.getStateId();
			}
			else if("VALUE".equals(columnName))
			{
				return this.getValue();
			}
			return null;
		}
		
		public void setStateId(Long stateId)
		{
			this.stateId = stateId;
		}
		
		public Long getStateId()
		{
			return this.stateId;
		}
		
		public void setValue(String value)
		{
			this.value = value;
		}
		
		public String getValue()
		{
			return this.value;
		}
		
		public void setStateIdBean(Batch_Job_State stateIdBean)
		{
			this.stateIdBean = stateIdBean;
		}
		
		public Batch_Job_State getStateIdBean()
		{
			return this.stateIdBean;
		}
		
		/**
		 * Wraps the single equality predicate in an all-of predicate, so a match requires an equal
		 * stateId.
		 */
		public static Predicate getPKPredicate(Long stateId)
		{
			return 
			PredicateUtils.allPredicate(new Predicate[]{stateIdEqual(stateId)});
		}
		
		/**
		 * A null row is ignored. A row from another table is rejected before any field changes. A
		 * STATE_ID that is not a Long throws ClassCastException.
		 */
		public void update(Row row) throws DataAccessException,IllegalArgumentException
		{
			if(row == null)
			{
				return;
			}
			if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			this.setStateId((Long)row.get("STATE_ID"));
			this.setValue((String)row.get("VALUE"));
		}
		
		/**
		 * Columns are positional: index 0 is STATE_ID and index 1 is VALUE. For a partial row only
		 * the present columns are overwritten and the rest keep their current values.
		 */
		public void update(EntityRow row) throws SQLException
		{
			if(row != null)
			{
				if(!row.getTableName().equals(this.getTableNameInDataBase()))
				{
					throw new IllegalArgumentException("Table names do not match");
				}
				else  if(row.allColumnValuesPresent())
				{
					this.setStateId((Long)row.get(0));
					this.setValue((String)row.get(1));
				}
				else {
					if(row.isColumnValuePresent(0))
					{
						this.setStateId((Long)row.get(0));
					}
					if(row.isColumnValuePresent(1))
					{
						this.setValue((String)row.get(1));
					}
				}
			}
		}
		
		/**
		 * Looks up the referenced state by key when STATE_ID is that entity's primary key, and
		 * otherwise scans with a predicate. If no entity is found, stateIdBean keeps whatever it
		 * held before.
		 */
		public void updateRelations()
		{
			Batch_Job_State batchJobBasicStateFk1Entity = null;
			if(this.stateId != null)
			{
				if(Batch_Job_State.isPrimaryKey("STATE_ID"))
				{
					EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.stateId);
					batchJobBasicStateFk1Entity = (Batch_Job_State)parentDataSet.getEntity("Batch_Job_State",key);
				}
				else {
					BeanPredicate batchJobBasicStateFk1Predicate = Batch_Job_State.stateIdEqual(this.stateId);
					batchJobBasicStateFk1Entity = (Batch_Job_State)parentDataSet.getEntity(batchJobBasicStateFk1Predicate);
				}
			}
			if(batchJobBasicStateFk1Entity != null)
			{
				this.setStateIdBean(batchJobBasicStateFk1Entity);
				parentDataSet.updateRelationIndex(batchJobBasicStateFk1Entity,this,"STATE_ID");
			}
		}
		
		/**
		 * Returns false for an unknown column or an unlisted operator code. Codes 10 to 13 exist
		 * only for VALUE, so on STATE_ID they also return false. For codes 8 and 9, value must be
		 * a Collection.
		 */
		public boolean evaluate(String columnName,Object value,int operator)
		{
			if("STATE_ID".equals(columnName))
			{
				switch(operator){
					case 0:
					return BeanPredicateUtil.equal(this.getStateId(),value);
					case 1:
					return BeanPredicateUtil.notEqual(this.getStateId(),value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStateId(),(Long)value);
					case 5:
					return BeanPredicateUtil.greaterThan(this.getStateId(),(Long)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStateId(),(Long)value);
					case 7:
					return BeanPredicateUtil.lessThan(this.getStateId(),(Long)value);
					case 8:
					return BeanPredicateUtil.in(this.getStateId(),(Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(this.getStateId(),(Collection)value);
				}
			}
			else if("VALUE".equals(columnName))
			{
				switch(operator){
					case 0:
					return BeanPredicateUtil.equal(this.getValue(),value);
					case 1:
					return BeanPredicateUtil.notEqual(this.getValue(),value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getValue(),(String)value);
					case 5:
					return BeanPredicateUtil.greaterThan(this.getValue(),(String)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getValue(),(String)value);
					case 7:
					return BeanPredicateUtil.lessThan(this.getValue(),(String)value);
					case 8:
					return BeanPredicateUtil.in(this.getValue(),(Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(this.getValue(),(Collection)value);
					case 10:
					return BeanPredicateUtil.startsWith(this.getValue(),(String)value);
					case 11:
					return BeanPredicateUtil.endsWith(this.getValue(),(String)value);
					case 12:
					return BeanPredicateUtil.contains(this.getValue(),(String)value);
					case 13:
					return BeanPredicateUtil.notContains(this.getValue(),(String)value);
				}
			}
			return false;
		}
		
		/**
		 * Compares stateId only: two beans whose stateIds are both null are equal whatever their
		 * VALUE, and a null stateId never equals a non-null one.
		 */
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
			if(!(object instanceof Batch_Job_Basic_State))
			{
				return false;
			}
			Batch_Job_Basic_State passedBatch_Job_Basic_State = (Batch_Job_Basic_State) object;
			boolean isPassedStateIdNull = passedBatch_Job_Basic_State.getStateId() == null;
			boolean isThisStateIdNull = this.stateId == null;
			if(!isPassedStateIdNull && !isThisStateIdNull)
			{
				if (!passedBatch_Job_Basic_State.getStateId().equals(this.stateId))
				{
					return false;
				}
			}
			else if (isPassedStateIdNull != isThisStateIdNull){
				return false;
			}
			return true;
		}
		
		public int hashCode()
		{
			// When the sum lands back on -1, for example stateId 0L whose hash is 0, the next call
			// recomputes it and gets the same -1. A null stateId leaves -1.
			if(hashCode == -1 && this.stateId != null)
			{
				hashCode += this.stateId.hashCode();
			}
			return hashCode;
		}
		
		/**
		 * Produces, for example, Batch_Job_Basic_State={STATE_ID=7,VALUE=done}, and a missing
		 * field prints as null.
		 */
		public String toString()
		{
			String equal ="=";
			String comma =",";
			StringBuilder sb = new StringBuilder();
			sb.append(this.getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
			sb.append("STATE_ID");
			sb.append(equal);
			sb.append(this.getStateId());
			sb.append(comma);
			sb.append("VALUE");
			sb.append(equal);
			sb.append(this.getValue());
			sb.append("}");
			return sb.toString();
		}
		
		/**
		 * For each field in turn, stateId then value, writes one marker byte for null or another
		 * followed by the value. readExternal must read in exactly this order. writeUTF throws if
		 * the encoded string exceeds 65535 bytes.
		 */
		public void writeExternal(java.io.ObjectOutput out)throws java.io.IOException
		{
			if(this.stateId == null)
			{
				out.writeByte(112);
			} 
			else 
			{
				out.writeByte(115);
				out.writeLong(this.stateId);
			}
			if(this.value == null)
			{
				out.writeByte(112);
			} 
			else 
			{
				out.writeByte(115);
				out.writeUTF(this.value);
			}
		}
		
		public void readExternal(java.io.ObjectInput in)throws java.io.IOException,ClassNotFoundException
		{
			// Only the null marker is checked, so any other byte means a long follows. After a
			// null marker the field keeps its current value, which is null on a fresh instance.
			if(in.readByte() != 112)
			{
				this.stateId = in.readLong();
			}
			if(in.readByte() != 112)
			{
				this.value = in.readUTF();
			}
		}
		
		/**
		 * Each factory's operator code matches a case in evaluate, so predicates built here are
		 * judged by that switch.
		 */
		public static BeanPredicate stateIdEqual(Long stateId)
		{
			return new BeanPredicate("Batch_Job_Basic_State","STATE_ID",stateId,0);
		}
				public static BeanPredicate stateIdGreaterThanOrEqual(Long stateId)
		{
			return new BeanPredicate("Batch_Job_Basic_State","STATE_ID",stateId,4);
		}
				public static BeanPredicate stateIdGreaterThan(Long stateId)
		{
			return new BeanPredicate("Batch_Job_Basic_State","STATE_ID",stateId,5);
		}
				/**
				 * The list is stored as the predicate value, and evaluate later casts it to
				 * Collection for code 8.
				 */
				public static BeanPredicate stateIdIn(List<Long> stateId)
		{
			return new BeanPredicate("Batch_Job_Basic_State","STATE_ID",stateId,8);
		}
				public static BeanPredicate stateIdLessThanOrEqual(Long stateId)
		{
			return new BeanPredicate("Batch_Job_Basic_State","STATE_ID",stateId,6);
		}
				public static BeanPredicate stateIdLessThan(Long stateId)
		{
			return new BeanPredicate("Batch_Job_Basic_State","STATE_ID",stateId,7);
		}
				public static BeanPredicate stateIdNotEqual(Long stateId)
		{
			return new BeanPredicate("Batch_Job_Basic_State","STATE_ID",stateId,1);
		}
				public static BeanPredicate stateIdNotIn(List<Long> stateId)
		{
			return new BeanPredicate("Batch_Job_Basic_State","STATE_ID",stateId,9);
		}
		
		
		/**
		 * The substring and prefix codes 10 to 13 are built only for VALUE, matching the VALUE
		 * cases in evaluate.
		 */
		public static BeanPredicate valueContains(String value)
		{
			return new BeanPredicate("Batch_Job_Basic_State","VALUE",value,12);
		}
		public static BeanPredicate valueEndsWith(String value)
		{
			return new BeanPredicate("Batch_Job_Basic_State","VALUE",value,11);
		}
		public static BeanPredicate valueNotContains(String value)
		{
			return new BeanPredicate("Batch_Job_Basic_State","VALUE",value,13);
		}
		public static BeanPredicate valueStartsWith(String value)
		{
			return new BeanPredicate("Batch_Job_Basic_State","VALUE",value,10);
		}
		public static BeanPredicate valueEqual(String value)
		{
			return new BeanPredicate("Batch_Job_Basic_State","VALUE",value,0);
		}
		public static BeanPredicate valueIn(List<String> value)
		{
			return new BeanPredicate("Batch_Job_Basic_State","VALUE",value,8);
		}
		public static BeanPredicate valueNotEqual(String value)
		{
			return new BeanPredicate("Batch_Job_Basic_State","VALUE",value,1);
		}
		public static BeanPredicate valueNotIn(List<String> value)
		{
			return new BeanPredicate("Batch_Job_Basic_State","VALUE",value,9);
		}
	
		/**
		 * Batch_Job_State is the base table and this table is the referenced one, joined on
		 * STATE_ID on both sides.
		 */
		public static Join getStateIdJoin(int joinType)
		{
			String[] baseColumns = {"STATE_ID"};
			String[] refColumns = {"STATE_ID"};
			return new Join("Batch_Job_State","Batch_Job_Basic_State",baseColumns,refColumns,joinType);
		}
		
		/**
		 * Swaps the table roles of getStateIdJoin, so this table becomes the base.
		 */
		public static Join getReversedStateIdJoin(int joinType)
		{
			String[] refColumns = {"STATE_ID"};
			String[] baseColumns = {"STATE_ID"};
			return new Join("Batch_Job_Basic_State","Batch_Job_State",baseColumns,refColumns,joinType);
		}
		
		
		/**
		 * A null or empty alias falls back to the unaliased table name.
		 */
		public static Join getStateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] baseColumns = {"STATE_ID"};
			String[] refColumns = {"STATE_ID"};
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Job_State",baseTableAlias) : new Table("Batch_Job_State");
			Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Job_Basic_State",refTableAlias) : new Table("Batch_Job_Basic_State");
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
		
		/**
		 * Here baseTableAlias applies to Batch_Job_Basic_State and refTableAlias to
		 * Batch_Job_State, the reverse of the non-reversed variant.
		 */
		public static Join getReversedStateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] refColumns = {"STATE_ID"};
			String[] baseColumns = {"STATE_ID"};
			Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Job_State",refTableAlias) : new Table("Batch_Job_State");
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Batch_Job_Basic_State",baseTableAlias) : new Table("Batch_Job_Basic_State");
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
	
}
