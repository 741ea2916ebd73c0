/*
 * Holds one row of the Batch_Job_State table as a bean with five nullable columns, STATE_ID being
 * the sole key, and moves those values between database rows, entity rows, a compact binary stream
 * and in-memory predicates. Values come in through the two update overloads or the setters.
 * updateRelations then uses the owning EntityDataSet to find the Batch_Job whose BATCH_JOB_ID
 * matches, and links the two. Equality and hashing depend on STATE_ID alone, so it needs a value
 * before the object goes into hashed collections. The static factories and joins build filters and
 * query joins for this table without needing an instance.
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

/**
 * Being Externalizable, an instance is serialized only through writeExternal, so parentDataSet and
 * the linked Batch_Job bean do not travel with it. Java rebuilds it with the public no-argument
 * constructor and then calls readExternal.
 */
public class Batch_Job_State implements Entity,Externalizable
{	
	/**
	 * Java still compares this identifier when reading a serialized instance, so changing it makes
	 * previously written streams fail to load.
	 */
	static final long serialVersionUID = 1454192758;
	/**
	 * Cached result of hashCode; -1 marks a value not yet computed, and every constructor resets
	 * it to that.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this entity; updateRelations reads it to look up the related
	 * Batch_Job and record the link, so it must be set before that call whenever BATCH_JOB_ID is
	 * non-null.
	 */
	private EntityDataSet parentDataSet;



   /**
    * Required public for Externalizable deserialization, which fills the fields afterwards through
    * readExternal; every column starts null.
    */
   public Batch_Job_State()
	{
		hashCode = -1;
	}

	public Batch_Job_State(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the five column values from the given entity but not its linked Batch_Job bean, so
	 * the copy stays unlinked until updateRelations runs against its new data set. The copied
	 * Long, String and Integer objects are immutable, so sharing them between the two entities is
	 * harmless.
	 */
	public Batch_Job_State(EntityDataSet parentDataSet,Batch_Job_State batch_Job_didApprove)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

	this.stateId=batch_Job_didApprove.getStateId();
	this.batchJobId=batch_Job_didApprove.getBatchJobId();
	this.name=batch_Job_didApprove.getName();
	this.scope=batch_Job_didApprove.getScope();
	this.dataType=batch_Job_didApprove.getDataType();
	}
	/**
	 * Produces a duplicate owned by the given data set; the copying constructor decides what is
	 * carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		Entity copiedEntity = new Batch_Job_State(parentDataSet,this);
		return copiedEntity;
	}
	
	public String getTableNameInDataBase() 
	{
		return "Batch_Job_State";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}


	/**
	 * Wraps stateId as it is, so an entity whose STATE_ID is still null yields a key around null.
	 */
	public EntityKey getPrimaryKey() 
	{
		Object pkValue = stateId;
		EntityKey primaryKey = new com.zoho.creator.entitymodel.EntityKey(pkValue);
		return primaryKey;
	}
	
	/**
	 * A Row carrying only the STATE_ID column, enough to address this record by key without its
	 * other values.
	 */
	public Row getRowWithPK() 
	{
		Row row = new Row("Batch_Job_State");
		row.set("STATE_ID",stateId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column STATE_IDColumn = new Column("Batch_Job_State","STATE_ID");
		// Comparison code 0 is the code that the predicate helpers and evaluate use for equality,
		// so these criteria select the row whose STATE_ID equals this entity's.
		pkCriteria = new Criteria(STATE_IDColumn ,stateId,0);
		return pkCriteria;
	}

	/*
	* The following string array contains 
	* the columns that forms the primary key of this entity*/

	private static String[] pkColumns = 
	{
		"STATE_ID"
	};


	/*
	* The following are the declarations 
	* for the columns of this entity
	*/
	private Long stateId;

	/**
	 * Foreign key to Batch_Job; updateRelations resolves it into batchJobIdBean.
	 */
	private Long batchJobId;

	private String name;

	private Integer scope;

	private Integer dataType;

	/**
	 * Returns the shared static array itself, not a copy, so writing into it changes what
	 * isPrimaryKey reports for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	} 

	/** 
	 * This method helps in finding out whether a given column is a part of the primary key of this entity
	 * @param keys - the list of columns names that you intend to check whether they are a part of the primary key
	 * @return Returns false if any one of the keys is not a part of the primary key.Returns true if all the given columns are a part of the primary key.
	 */

	public static boolean isPrimaryKey(String ... keys)
	{
		// Called with no arguments, the loop never runs and the method returns true.
		// ArrayUtils.contains compares with equals, so matching is case-sensitive. Example:
		// ("STATE_ID") gives true, while ("STATE_ID","NAME") stops at NAME and gives false.
		for(int i = 0 ; i < keys.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}


	/** 
	 * This method helps in providing a dynamic interface to access the data for this entity
	 * @param columnName - column name whose value is to be returned
	 * @return the value for the given column name
	 */

	public Object get(String columnName)
	{
		// Column names match exactly and case-sensitively. An unknown or null name returns null,
		// which cannot be told apart from a known column whose value is null.
		if("STATE_ID".equals(columnName))
		{
			return getStateId();
		}
		if("BATCH_JOB_ID".equals(columnName))
		{
			return getBatchJobId();
		}
		if("NAME".equals(columnName))
		{
			return getName();
		}
		if("SCOPE".equals(columnName))
		{
			return getScope();
		}
		if("DATA_TYPE".equals(columnName))
		{
			return getDataType();
		}
		return null;
	}

	public void setStateId(Long stateId)
	{
		this.stateId = stateId;
	}

	public  Long getStateId()
	{
		return stateId;
	}

	public void setBatchJobId(Long batchJobId)
	{
		this.batchJobId = batchJobId;
	}

	public  Long getBatchJobId()
	{
		return batchJobId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public  String getName()
	{
		return name;
	}

	public void setScope(Integer scope)
	{
		this.scope = scope;
	}

	public  Integer getScope()
	{
		return scope;
	}

	public void setDataType(Integer dataType)
	{
		this.dataType = dataType;
	}

	public  Integer getDataType()
	{
		return dataType;
	}

	/* The following methods are for the fetching / manipulation of the relation fields for this entity
	 */
	private Batch_Job batchJobIdBean;
	/**
	 * Called from updateRelations; despite the parameter name, it stores into batchJobIdBean.
	 */
	public void setBatchJobIdBean(Batch_Job batchJobStateFk1Bean)
	{
		this.batchJobIdBean = batchJobStateFk1Bean;
	}

	public  Batch_Job getBatchJobIdBean()
	{
		return batchJobIdBean;
	}
	

	/**
	 * Wrapping the single stateIdEqual predicate in allPredicate matches the same objects that
	 * stateIdEqual alone would. A null stateId is passed into the predicate unchanged.
	 */
	public static Predicate getPKPredicate(Long stateId)
	{
		Predicate stateIdPredicate = stateIdEqual(stateId);
		return PredicateUtils.allPredicate(new Predicate[]{stateIdPredicate});
	}

	/** 
	 * This method helps in updating the data for this entity
	 * @param row - Row object containing the list of column names and their respective values
	 * @return void
	 */

	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row == null)
		{
			return;
		}
		// Checked against the row's original table name, so a Row from another table is refused
		// before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts expect Long, Long, String, Integer and Integer in these columns. A value of
		// another type throws ClassCastException, and setters that already ran keep their new
		// values. Every field is overwritten, so a null in the row clears the matching field.
		setStateId((Long)row.get("STATE_ID"));
		setBatchJobId((Long)row.get("BATCH_JOB_ID"));
		setName((String)row.get("NAME"));
		setScope((Integer)row.get("SCOPE"));
		setDataType((Integer)row.get("DATA_TYPE"));
	}
	
	/** 
	 * This method helps in updating the data for this entity
	 * @param entityRow - EntityRow object containing the list of column names and their respective values
	 * @return void
	 */

	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow == null)
		{
			return;
		}
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 4 stand for STATE_ID, BATCH_JOB_ID, NAME, SCOPE and DATA_TYPE, the same
		// order used by toString and writeExternal. Changing the column order means updating every
		// index here.
		if(entityRow.allColumnValuesPresent())
		{
			setStateId((Long)entityRow.get(0));
			setBatchJobId((Long)entityRow.get(1));
			setName((String)entityRow.get(2));
			setScope((Integer)entityRow.get(3));
			setDataType((Integer)entityRow.get(4));
		}
		else
		{
			// For a partial row, only the positions present are copied. A row holding just
			// position 2 changes name and keeps the other four fields.
			if(entityRow.isColumnValuePresent(0))
			{
				setStateId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				setBatchJobId((Long)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				setName((String)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3))
			{
				setScope((Integer)entityRow.get(3));
			}
			if(entityRow.isColumnValuePresent(4))
			{
				setDataType((Integer)entityRow.get(4));
			}
		}
	}

	
	/**
	 * Call this after the column values are loaded and parentDataSet is set. When batchJobId is
	 * null or no Batch_Job matches, nothing changes, and any earlier batchJobIdBean stays in
	 * place.
	 */
	public void updateRelations()
	{
			Batch_Job batchJobStateFk1Entity = null;
			if(batchJobId != null)
			{
				// A direct key lookup is used when BATCH_JOB_ID is Batch_Job's whole primary key.
				// Otherwise the data set is searched with an equality predicate on that column.
				if(Batch_Job.isPrimaryKey("BATCH_JOB_ID"))
				{
			    	EntityKey key = new com.zoho.creator.entitymodel.EntityKey(batchJobId);
			    	batchJobStateFk1Entity = (Batch_Job)parentDataSet.getEntity("Batch_Job",key);
				}
			    else
			    {
					BeanPredicate batchJobStateFk1Predicate = Batch_Job.batchJobIdEqual(batchJobId);
					batchJobStateFk1Entity = (Batch_Job)parentDataSet.getEntity(batchJobStateFk1Predicate);
				}
			}
			if(batchJobStateFk1Entity != null)
			{
				setBatchJobIdBean(batchJobStateFk1Entity);
				// Records this entity under the found Batch_Job for the BATCH_JOB_ID relation in
				// the data set, alongside the bean link just set.
				parentDataSet.updateRelationIndex(batchJobStateFk1Entity,this,"BATCH_JOB_ID");
			}
	}
	/** This method helps a programmer to do his own condition evaluation on this object
	 * @param columnName - the name of the column which is to be evaluated
	 * @param value - the value must which is to be evaluated
	 * @param operation - the operation which is to be done
	 * @return true if the value satisfies, false if not
	 */

	public boolean evaluate(String columnName,Object value,int operation)
	{
		// Operation codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in
		// and 9 not in. Unknown codes and unknown columns give false. Codes 4 to 7 cast the value
		// to the column's type and codes 8 and 9 cast it to a Collection, so a mismatched value
		// throws ClassCastException.
		if("STATE_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getStateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getStateId(),value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStateId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getStateId(),(Long)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStateId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getStateId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getStateId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getStateId(),(Collection)value);
				default:
					return false;
			}
		}
		if("BATCH_JOB_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getBatchJobId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getBatchJobId(),value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getBatchJobId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getBatchJobId(),(Long)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getBatchJobId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getBatchJobId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getBatchJobId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getBatchJobId(),(Collection)value);
				default:
					return false;
			}
		}
		// NAME alone also accepts codes 10 to 13, and each of them casts the value to String.
		if("NAME".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getName(),value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getName(),(String)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getName(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getName(),(String)value);
				default:
					return false;
			}
		}
		if("SCOPE".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getScope(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getScope(),value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getScope(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getScope(),(Integer)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getScope(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getScope(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getScope(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getScope(),(Collection)value);
				default:
					return false;
			}
		}
		if("DATA_TYPE".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getDataType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDataType(),value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDataType(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDataType(),(Integer)value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDataType(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDataType(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getDataType(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDataType(),(Collection)value);
				default:
					return false;
			}
		}

		return false;
	}	
	/**
	 * Identity rests only on STATE_ID. Two instances with equal non-null ids are equal whatever
	 * their other columns hold, two with null ids are also equal, and a null id never equals a
	 * non-null one.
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
		if(!(object instanceof Batch_Job_State))
		{
			return false;
		}
		Batch_Job_State passedBatch_Job_State = (Batch_Job_State)object;
		boolean isPassedStateIdNull = (passedBatch_Job_State.getStateId()==null);
		boolean isThisStateIdNull = (this.stateId==null);
		if(!isPassedStateIdNull && !isThisStateIdNull)
		{
			if(!passedBatch_Job_State.getStateId().equals(this.stateId))
			{
				return false;
			}
		}
		else if(isPassedStateIdNull != isThisStateIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Starts from -1 and adds the id's hash, so STATE_ID 5, whose Long hash is 5, gives 5 - 1 = 4.
	 * With a null id the result stays -1 and is worked out again on each call. Once any other
	 * value is stored, it is returned as is on later calls, even after setStateId.
	 */
	public int hashCode() 
	{
		if(hashCode == -1)
		{
			
			if(stateId != null)
				hashCode += this.stateId.hashCode();
		}
		return hashCode;
	}


	/**
	 * Example output: Batch_Job_State={STATE_ID=5,BATCH_JOB_ID=2,NAME=null,SCOPE=1,DATA_TYPE=3};
	 * null columns print as the word null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STATE_ID");
		sb.append(equal);
		sb.append(getStateId());
		sb.append(comma);
		sb.append("BATCH_JOB_ID");
		sb.append(equal);
		sb.append(getBatchJobId());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("SCOPE");
		sb.append(equal);
		sb.append(getScope());
		sb.append(comma);
		sb.append("DATA_TYPE");
		sb.append(equal);
		sb.append(getDataType());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each column is written as one marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order STATE_ID, BATCH_JOB_ID, NAME, SCOPE, DATA_TYPE. For example, STATE_ID 5 with a
	 * null BATCH_JOB_ID starts as 's', an 8-byte long, then 'p'. readExternal depends on this
	 * exact order, so the two methods must change together.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(stateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(stateId);
		}
		if(batchJobId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(batchJobId);
		}
		if(name == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF stores a two-byte length and modified UTF-8, so a name longer than 65535
			// encoded bytes throws UTFDataFormatException.
			out.writeUTF(name);
		}
		if(scope == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(scope);
		}
		if(dataType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(dataType);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows. A 'p' leaves the field untouched
	 * rather than setting it to null, which still yields null on the freshly built instance that
	 * deserialization uses.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			stateId=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			batchJobId=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			name=in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			scope=in.readInt();
		}
		if(in.readByte() != 'p')
		{
			dataType=in.readInt();
		}
	}	
	
	/**
	 * Each factory pairs this table and a column with the given value and an operation code that
	 * evaluate reads the same way. For example, stateIdIn uses code 8, which evaluate handles with
	 * BeanPredicateUtil.in.
	 */
	public static BeanPredicate stateIdEqual( Long  stateId)
	{
		return new BeanPredicate("Batch_Job_State","STATE_ID", stateId,0);
	}
	public static BeanPredicate stateIdGreaterThanOrEqual( Long  stateId)
	{
		return new BeanPredicate("Batch_Job_State","STATE_ID", stateId,4);
	}
	public static BeanPredicate stateIdGreaterThan( Long  stateId)
	{
		return new BeanPredicate("Batch_Job_State","STATE_ID", stateId,5);
	}
	public static BeanPredicate stateIdIn(List<Long>  stateId)
	{
		return new BeanPredicate("Batch_Job_State","STATE_ID", stateId,8);
	}
	public static BeanPredicate stateIdLessThanOrEqual( Long  stateId)
	{
		return new BeanPredicate("Batch_Job_State","STATE_ID", stateId,6);
	}
	public static BeanPredicate stateIdLessThan( Long  stateId)
	{
		return new BeanPredicate("Batch_Job_State","STATE_ID", stateId,7);
	}
	public static BeanPredicate stateIdNotEqual( Long  stateId)
	{
		return new BeanPredicate("Batch_Job_State","STATE_ID", stateId,1);
	}
	public static BeanPredicate stateIdNotIn(List<Long>  stateId)
	{
		return new BeanPredicate("Batch_Job_State","STATE_ID", stateId,9);
	}
	
	/**
	 * These match on the raw BATCH_JOB_ID value, not on the linked Batch_Job bean.
	 */
	public static BeanPredicate batchJobIdEqual( Long  batchJobId)
	{
		return new BeanPredicate("Batch_Job_State","BATCH_JOB_ID", batchJobId,0);
	}
	public static BeanPredicate batchJobIdGreaterThanOrEqual( Long  batchJobId)
	{
		return new BeanPredicate("Batch_Job_State","BATCH_JOB_ID", batchJobId,4);
	}
	public static BeanPredicate batchJobIdGreaterThan( Long  batchJobId)
	{
		return new BeanPredicate("Batch_Job_State","BATCH_JOB_ID", batchJobId,5);
	}
	public static BeanPredicate batchJobIdIn(List<Long>  batchJobId)
	{
		return new BeanPredicate("Batch_Job_State","BATCH_JOB_ID", batchJobId,8);
	}
	public static BeanPredicate batchJobIdLessThanOrEqual( Long  batchJobId)
	{
		return new BeanPredicate("Batch_Job_State","BATCH_JOB_ID", batchJobId,6);
	}
	public static BeanPredicate batchJobIdLessThan( Long  batchJobId)
	{
		return new BeanPredicate("Batch_Job_State","BATCH_JOB_ID", batchJobId,7);
	}
	public static BeanPredicate batchJobIdNotEqual( Long  batchJobId)
	{
		return new BeanPredicate("Batch_Job_State","BATCH_JOB_ID", batchJobId,1);
	}
	public static BeanPredicate batchJobIdNotIn(List<Long>  batchJobId)
	{
		return new BeanPredicate("Batch_Job_State","BATCH_JOB_ID", batchJobId,9);
	}
	
	/**
	 * Text predicates exist only for NAME, matching the extra codes 10 to 13 that evaluate accepts
	 * for that column.
	 */
	public static BeanPredicate nameContains( String  name)
	{
		return new BeanPredicate("Batch_Job_State","NAME", name,12);
	}
	public static BeanPredicate nameEndsWith( String  name)
	{
		return new BeanPredicate("Batch_Job_State","NAME", name,11);
	}
	public static BeanPredicate nameNotContains( String  name)
	{
		return new BeanPredicate("Batch_Job_State","NAME", name,13);
	}
	public static BeanPredicate nameStartsWith( String  name)
	{
		return new BeanPredicate("Batch_Job_State","NAME", name,10);
	}
	public static BeanPredicate nameEqual( String  name)
	{
		return new BeanPredicate("Batch_Job_State","NAME", name,0);
	}
	public static BeanPredicate nameIn(List<String>  name)
	{
		return new BeanPredicate("Batch_Job_State","NAME", name,8);
	}
	public static BeanPredicate nameNotEqual( String  name)
	{
		return new BeanPredicate("Batch_Job_State","NAME", name,1);
	}
	public static BeanPredicate nameNotIn(List<String>  name)
	{
		return new BeanPredicate("Batch_Job_State","NAME", name,9);
	}
	
	public static BeanPredicate scopeEqual( Integer  scope)
	{
		return new BeanPredicate("Batch_Job_State","SCOPE", scope,0);
	}
	public static BeanPredicate scopeGreaterThanOrEqual( Integer  scope)
	{
		return new BeanPredicate("Batch_Job_State","SCOPE", scope,4);
	}
	public static BeanPredicate scopeGreaterThan( Integer  scope)
	{
		return new BeanPredicate("Batch_Job_State","SCOPE", scope,5);
	}
	public static BeanPredicate scopeIn(List<Integer>  scope)
	{
		return new BeanPredicate("Batch_Job_State","SCOPE", scope,8);
	}
	public static BeanPredicate scopeLessThanOrEqual( Integer  scope)
	{
		return new BeanPredicate("Batch_Job_State","SCOPE", scope,6);
	}
	public static BeanPredicate scopeLessThan( Integer  scope)
	{
		return new BeanPredicate("Batch_Job_State","SCOPE", scope,7);
	}
	public static BeanPredicate scopeNotEqual( Integer  scope)
	{
		return new BeanPredicate("Batch_Job_State","SCOPE", scope,1);
	}
	public static BeanPredicate scopeNotIn(List<Integer>  scope)
	{
		return new BeanPredicate("Batch_Job_State","SCOPE", scope,9);
	}
	
	public static BeanPredicate dataTypeEqual( Integer  dataType)
	{
		return new BeanPredicate("Batch_Job_State","DATA_TYPE", dataType,0);
	}
	public static BeanPredicate dataTypeGreaterThanOrEqual( Integer  dataType)
	{
		return new BeanPredicate("Batch_Job_State","DATA_TYPE", dataType,4);
	}
	public static BeanPredicate dataTypeGreaterThan( Integer  dataType)
	{
		return new BeanPredicate("Batch_Job_State","DATA_TYPE", dataType,5);
	}
	public static BeanPredicate dataTypeIn(List<Integer>  dataType)
	{
		return new BeanPredicate("Batch_Job_State","DATA_TYPE", dataType,8);
	}
	public static BeanPredicate dataTypeLessThanOrEqual( Integer  dataType)
	{
		return new BeanPredicate("Batch_Job_State","DATA_TYPE", dataType,6);
	}
	public static BeanPredicate dataTypeLessThan( Integer  dataType)
	{
		return new BeanPredicate("Batch_Job_State","DATA_TYPE", dataType,7);
	}
	public static BeanPredicate dataTypeNotEqual( Integer  dataType)
	{
		return new BeanPredicate("Batch_Job_State","DATA_TYPE", dataType,1);
	}
	public static BeanPredicate dataTypeNotIn(List<Integer>  dataType)
	{
		return new BeanPredicate("Batch_Job_State","DATA_TYPE", dataType,9);
	}
	

	/**
	 * Joins Batch_Job as the base table to Batch_Job_State on BATCH_JOB_ID, the same column name
	 * on both sides; joinType is passed through unchanged.
	 */
	public static Join getBatchJobIdJoin(int joinType)
	{
		String []baseKeys = {"BATCH_JOB_ID"};
		String []referredKeys = {"BATCH_JOB_ID"};
		Join batchJobStateFk1Join = new Join("Batch_Job","Batch_Job_State",baseKeys,referredKeys,joinType);
		return batchJobStateFk1Join;	
	}
	/**
	 * Uses the same column pairing with the tables swapped, so Batch_Job_State becomes the base
	 * table.
	 */
	public static Join getReversedBatchJobIdJoin(int joinType)
	{
		String []baseKeys = {"BATCH_JOB_ID"};
		String []referredKeys = {"BATCH_JOB_ID"};
		Join batchJobStateFk1ReverseJoin = new Join("Batch_Job_State","Batch_Job",referredKeys,baseKeys,joinType);
		return batchJobStateFk1ReverseJoin;	
	}
	
	/**
	 * A null or empty alias means the table is used under its own name.
	 */
	public static Join getBatchJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []baseKeys = {"BATCH_JOB_ID"};
		String []referredKeys = {"BATCH_JOB_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() )?new Table("Batch_Job",baseTableAlias):new Table("Batch_Job");
		Table referredTable = (refTableAlias != null && !refTableAlias.isEmpty() )?new Table("Batch_Job_State",refTableAlias):new Table("Batch_Job_State");
		Join batchJobStateFk1Join = new Join(baseTable,referredTable,baseKeys,referredKeys,joinType);
		return batchJobStateFk1Join;	
	}
	/**
	 * The aliases follow the roles in the returned join: baseTableAlias names Batch_Job_State, now
	 * the base table, and refTableAlias names Batch_Job.
	 */
	public static Join getReversedBatchJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []baseKeys = {"BATCH_JOB_ID"};
		String []referredKeys = {"BATCH_JOB_ID"};
		Table baseTable = (refTableAlias != null && !refTableAlias.isEmpty() )?new Table("Batch_Job",refTableAlias):new Table("Batch_Job");
		Table referredTable = (baseTableAlias != null && !baseTableAlias.isEmpty() )?new Table("Batch_Job_State",baseTableAlias):new Table("Batch_Job_State");
		Join batchJobStateFk1ReverseJoin = new Join(referredTable,baseTable,referredKeys,baseKeys,joinType);
		return batchJobStateFk1ReverseJoin;	
	}	
}
