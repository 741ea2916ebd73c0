/*
 * Maps one row of the Creator_Log_Export_Job_LQ_Requests table. Each row is identified by the pair
 * LOG_EXPORT_JOB_ID and LQ_EXPORT_REQUEST_ID and also holds TYPE, STATUS and MODIFIED_DATETIME.
 * Values come in through the two update methods. updateRelations then resolves both ids against
 * the parent EntityDataSet and stores the referenced Creator_Log_Export_Job and
 * LQ_Raw_Export_Request beans. Identity rests only on the two ids: equals, hashCode and the nested
 * key class ignore the other columns. Static factories build per-column BeanPredicate filters
 * whose numeric operator codes evaluate interprets. The Join builders link this table to its two
 * referenced tables, and the Externalizable methods stream only the five column values.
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
import com.zoho.creator.entitymodel.zcl.LQ_Raw_Export_Request;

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
 * An instance lives inside one EntityDataSet, which it uses to find related entities. It is
 * written to streams through the Externalizable methods below, not through default field
 * serialization.
 */
public class Creator_Log_Export_Job_LQ_Requests implements Entity, Externalizable{

	/**
	 * Stream version identifier checked when a serialized instance is read back.
	 */
	static final long serialVersionUID = -1361596589L;

	/**
	 * Holds the memoized result of hashCode, with -1 meaning "not computed yet". Every constructor
	 * sets it to -1. The setters never reset it, so a hash computed before an id changes stays in
	 * place.
	 */
	private int hashCode = -1;

	/**
	 * Dataset used by updateRelations for lookups. It stays null after the no-argument constructor
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * The no-argument form is required for Externalizable reading. readExternal fills the fields
	 * afterwards.
	 */
	public Creator_Log_Export_Job_LQ_Requests()
	{
		hashCode = -1;
	}

	public Creator_Log_Export_Job_LQ_Requests(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the five column values from e. The two relation beans are not copied, so a copy
	 * has no links until updateRelations runs in its new dataset.
	 */
	public Creator_Log_Export_Job_LQ_Requests(EntityDataSet parentDataSet,Creator_Log_Export_Job_LQ_Requests e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.logExportJobId = e.getLogExportJobId();
		this.lqExportRequestId = e.getLqExportRequestId();
		this.type = e.getType();
		this.status = e.getStatus();
		this.modifiedDatetime = e.getModifiedDatetime();
	}

	/**
	 * Immutable composite key that a dataset can use to look an entity up by its two ids. The hash
	 * is computed once in the constructor.
	 */
	public static class CreatorLogExportJobLQRequestsEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long logExportJobId;
		private final long lqExportRequestId;

		/**
		 * Requires exactly two elements, in key-column order, both of type Long. Any other count
		 * throws a RuntimeException. A non-Long element fails the cast, and a null element fails
		 * when it is unboxed into the primitive field.
		 */
		protected CreatorLogExportJobLQRequestsEntityKey(Object ... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

				logExportJobId = (Long) 	pkColArray[0];
				lqExportRequestId = (Long) 	pkColArray[1];

			// Uses the same sum as the entity's hashCode, so a key and an entity with equal ids
			// hash alike. For example, ids 5 and 7 give -1 + 5 + 7 = 11. Sums that exceed the int
			// range simply wrap.
			int hashValue = -1;

			hashValue += Long.hashCode( logExportJobId);
			hashValue += Long.hashCode( lqExportRequestId);
			this.hashcode = hashValue;
		}

		public CreatorLogExportJobLQRequestsEntityKey(long logExportJobId,long lqExportRequestId)
		{
			this.logExportJobId = logExportJobId;
			this.lqExportRequestId = lqExportRequestId;

			int hashValue = -1;

			hashValue += Long.hashCode( logExportJobId);
			hashValue += Long.hashCode( lqExportRequestId);
			this.hashcode = hashValue;
		}

		/**
		 * Compares the two primitive ids; two keys are equal only when both ids match.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			else if(this == object)
			{
				return true;
			}
			else if(!(object instanceof CreatorLogExportJobLQRequestsEntityKey))
			{
				return false;
			}

			CreatorLogExportJobLQRequestsEntityKey passedEntityKey = (CreatorLogExportJobLQRequestsEntityKey)object;
			if(logExportJobId != passedEntityKey.logExportJobId)
			{
				return false;
			}

			if(lqExportRequestId != passedEntityKey.lqExportRequestId)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Produces text such as "[5,7]" for ids 5 and 7.
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(logExportJobId);
			sb.append(comma);
			sb.append(lqExportRequestId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * The copy gets the column values but not the relation beans; see the copy constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return  new Creator_Log_Export_Job_LQ_Requests(parentDataSet,this);
	}

	/*
	 * returns the table name of the entity.
	 */
	public String getTableNameInDataBase()
	{
		return "Creator_Log_Export_Job_LQ_Requests";
	}

	/*
	 * returns the dataset in which the entity is present
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/*
	 * sets the parent dataset for the entity
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/*
	 * Gets entity primary key
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		// The boxed ids go into the varargs key constructor, so a null id fails there when it is
		// unboxed.
		Object[] pkValues = {logExportJobId,lqExportRequestId};
		return new CreatorLogExportJobLQRequestsEntityKey(pkValues);
	}

	/**
	 * Returns the Row Object of DataAPI with only the primary key data.
	 * @return - row object for the entity
	 */
	public Row getRowWithPK()
	{
		// Only the two key columns are set; the other three columns are left out of the row.
		Row row = new Row("Creator_Log_Export_Job_LQ_Requests");

		row.set("LOG_EXPORT_JOB_ID",logExportJobId);
		row.set("LQ_EXPORT_REQUEST_ID",lqExportRequestId);

		return row;
	}

	/*
	 * returns Primary Key criteria will all the pk values set
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		// Operator 0 is equality, matching the codes listed above evaluate. The two equality
		// criteria are joined with AND, so the result matches exactly one composite key. The
		// pkPredicates array is never filled.
		Criteria pkCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];
		Column LOG_EXPORT_JOB_IDColumn = new Column("Creator_Log_Export_Job_LQ_Requests","LOG_EXPORT_JOB_ID");
		pkCriteria = new Criteria(LOG_EXPORT_JOB_IDColumn, logExportJobId, 0);
		Column LQ_EXPORT_REQUEST_IDColumn = new Column("Creator_Log_Export_Job_LQ_Requests","LQ_EXPORT_REQUEST_ID");
		pkCriteria = pkCriteria.and(new Criteria(LQ_EXPORT_REQUEST_IDColumn, lqExportRequestId, 0));
		return pkCriteria;
	}

	/**
	 * The same array is returned by getPKColumnDetails and read by isPrimaryKey. Writing into the
	 * returned array therefore changes what isPrimaryKey accepts.
	 */
	private static  String[] pkColumns = {"LOG_EXPORT_JOB_ID","LQ_EXPORT_REQUEST_ID"};

	private Long logExportJobId;

	private Long lqExportRequestId;

	private Integer type;

	private Integer status;

	private Long modifiedDatetime;

	/**
	 * Set by updateRelations or the setter. It is not streamed, copied or compared.
	 */
	private Creator_Log_Export_Job logExportJobIdBean;

	/**
	 * Set by updateRelations or the setter. It is not streamed, copied or compared.
	 */
	private LQ_Raw_Export_Request lqExportRequestIdBean;


	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. The order and repeats of names do
	 * not matter, and no arguments at all also gives true. For example, ("LQ_EXPORT_REQUEST_ID",
	 * "LOG_EXPORT_JOB_ID") is true, but adding "TYPE" makes it false.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		if ("LOG_EXPORT_JOB_ID".equals(columnName))
		{
			return getLogExportJobId();
		}
		else if ("LQ_EXPORT_REQUEST_ID".equals(columnName))
		{
			return getLqExportRequestId();
		}
		else if ("TYPE".equals(columnName))
		{
			return getType();
		}
		else if ("STATUS".equals(columnName))
		{
			return getStatus();
		}
		else if ("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		return null;
	}


	public void setLogExportJobId(Long logExportJobId)
	{
		this.logExportJobId = logExportJobId;
	}
	public Long getLogExportJobId()
	{
		return this.logExportJobId;
	}

	public void setLqExportRequestId(Long lqExportRequestId)
	{
		this.lqExportRequestId = lqExportRequestId;
	}
	public Long getLqExportRequestId()
	{
		return this.lqExportRequestId;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}
	public Integer getType()
	{
		return this.type;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}
	public Integer getStatus()
	{
		return this.status;
	}

	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}

	public void setLogExportJobIdBean(Creator_Log_Export_Job logExportJobIdBean)
	{
		this.logExportJobIdBean = logExportJobIdBean;
	}

	public Creator_Log_Export_Job getLogExportJobIdBean()
	{
		return logExportJobIdBean;
	}

	public void setLqExportRequestIdBean(LQ_Raw_Export_Request lqExportRequestIdBean)
	{
		this.lqExportRequestIdBean = lqExportRequestIdBean;
	}

	public LQ_Raw_Export_Request getLqExportRequestIdBean()
	{
		return lqExportRequestIdBean;
	}

	/**
	 * The returned predicate is true only when both equality predicates hold for the same bean.
	 */
	public static Predicate getPKPredicate(Long logExportJobId, Long lqExportRequestId){
		return PredicateUtils.allPredicate(new Predicate[]{logExportJobIdEqual(logExportJobId), lqExportRequestIdEqual(lqExportRequestId)});
	}

	/*
	 * Updates the entity with values in the passed row.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row does nothing. A row from another table throws before any field changes.
		// Otherwise all five fields are overwritten from the row, and a value of the wrong type
		// fails at its cast.
		if(row == null)
		{
			return;
		}
		// The check uses the row's original table name, so a row for this table passes even when
		// it carries another name.
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setLogExportJobId((Long)row.get("LOG_EXPORT_JOB_ID"));
		this.setLqExportRequestId((Long)row.get("LQ_EXPORT_REQUEST_ID"));
		this.setType((Integer)row.get("TYPE"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	}

	/*
	 * Updates the entity with values in the passed EntityRow.
	 */
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored. Columns are read by position: 0 LOG_EXPORT_JOB_ID, 1
		// LQ_EXPORT_REQUEST_ID, 2 TYPE, 3 STATUS, 4 MODIFIED_DATETIME. These positions must match
		// the row's column order.
		if(row != null)
		{
			if(!(row.getTableName().equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A complete row overwrites every field in one pass.
			if(row.allColumnValuesPresent())
			{
				this.setLogExportJobId((Long)row.get(0));
				this.setLqExportRequestId((Long)row.get(1));
				this.setType((Integer)row.get(2));
				this.setStatus((Integer)row.get(3));
				this.setModifiedDatetime((Long)row.get(4));
			}
			else
			{
				// For a partial row, only the positions reported as present are assigned. Every
				// other field keeps its current value, so partial rows can be merged into an
				// existing entity.
				if(row.isColumnValuePresent(0))
				{
					this.setLogExportJobId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setLqExportRequestId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setType((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setStatus((Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setModifiedDatetime((Long)row.get(4));
				}
			}
		}
	}

	/*
	 * Updates the entity relations in the dataset
	 */
	public void updateRelations()
	{
		// Each foreign key is resolved the same way: no id means no lookup, and a lookup that
		// finds nothing leaves the previously stored bean untouched. A non-null id needs
		// parentDataSet to be set.
		Creator_Log_Export_Job creatorLogExportJobLqRequestsFk1Entity = null;
		if(logExportJobId != null)
		{
			// When the referenced column is the whole key of the referenced table, a direct key
			// lookup is used. Otherwise the dataset is searched with an equality predicate.
			if(Creator_Log_Export_Job.isPrimaryKey("LOG_EXPORT_JOB_ID"))
			{
				Creator_Log_Export_Job.CreatorLogExportJobEntityKey key =new Creator_Log_Export_Job.CreatorLogExportJobEntityKey(logExportJobId);
				creatorLogExportJobLqRequestsFk1Entity =(Creator_Log_Export_Job) parentDataSet.getEntity("Creator_Log_Export_Job",key);
			}
			else
			{
				BeanPredicate creatorLogExportJobLqRequestsFk1Predicate =Creator_Log_Export_Job.logExportJobIdEqual(logExportJobId);
				creatorLogExportJobLqRequestsFk1Entity = (Creator_Log_Export_Job)parentDataSet.getEntity(creatorLogExportJobLqRequestsFk1Predicate);
			}
		}
		if(creatorLogExportJobLqRequestsFk1Entity != null)
		{
			this.setLogExportJobIdBean(creatorLogExportJobLqRequestsFk1Entity);
			// Records the link in the dataset's relation index under the column name, beside the
			// bean reference set just above.
			parentDataSet.updateRelationIndex(creatorLogExportJobLqRequestsFk1Entity, this, "LOG_EXPORT_JOB_ID");
		}
		// Same steps for the second foreign key, resolved against LQ_Raw_Export_Request.
		LQ_Raw_Export_Request creatorLogExportJobLqRequestsFk2Entity = null;
		if(lqExportRequestId != null)
		{
			if(LQ_Raw_Export_Request.isPrimaryKey("LQ_EXPORT_REQUEST_ID"))
			{
				LQ_Raw_Export_Request.LQRawExportRequestEntityKey key =new LQ_Raw_Export_Request.LQRawExportRequestEntityKey(lqExportRequestId);
				creatorLogExportJobLqRequestsFk2Entity =(LQ_Raw_Export_Request) parentDataSet.getEntity("LQ_Raw_Export_Request",key);
			}
			else
			{
				BeanPredicate creatorLogExportJobLqRequestsFk2Predicate =LQ_Raw_Export_Request.lqExportRequestIdEqual(lqExportRequestId);
				creatorLogExportJobLqRequestsFk2Entity = (LQ_Raw_Export_Request)parentDataSet.getEntity(creatorLogExportJobLqRequestsFk2Predicate);
			}
		}
		if(creatorLogExportJobLqRequestsFk2Entity != null)
		{
			this.setLqExportRequestIdBean(creatorLogExportJobLqRequestsFk2Entity);
			parentDataSet.updateRelationIndex(creatorLogExportJobLqRequestsFk2Entity, this, "LQ_EXPORT_REQUEST_ID");
		}
	}

	/*
	 * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	 * 6 less or equal, 7 less than, 8 in, 9 not in
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("LOG_EXPORT_JOB_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
											return BeanPredicateUtil.equal(this.getLogExportJobId(),value);
				case 1:
											return BeanPredicateUtil.notEqual(this.getLogExportJobId(),value);
				case 4 :
											return BeanPredicateUtil.greaterThanOrEqual(this.getLogExportJobId(), (Long)value);
				case 5 :
											return BeanPredicateUtil.greaterThan(this.getLogExportJobId(), (Long)value);
				case 6 :
											return BeanPredicateUtil.lessThanOrEqual(this.getLogExportJobId(), (Long)value);
				case 7 :
											return BeanPredicateUtil.lessThan(this.getLogExportJobId(), (Long)value);
				case 8 :
											return BeanPredicateUtil.in(this.getLogExportJobId(), (Collection<? extends Long>)value);
				case 9 :
											return BeanPredicateUtil.notIn(this.getLogExportJobId(), (Collection<? extends Long>)value);
			}
		}
		else if("LQ_EXPORT_REQUEST_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
											return BeanPredicateUtil.equal(this.getLqExportRequestId(),value);
				case 1:
											return BeanPredicateUtil.notEqual(this.getLqExportRequestId(),value);
				case 4 :
											return BeanPredicateUtil.greaterThanOrEqual(this.getLqExportRequestId(), (Long)value);
				case 5 :
											return BeanPredicateUtil.greaterThan(this.getLqExportRequestId(), (Long)value);
				case 6 :
											return BeanPredicateUtil.lessThanOrEqual(this.getLqExportRequestId(), (Long)value);
				case 7 :
											return BeanPredicateUtil.lessThan(this.getLqExportRequestId(), (Long)value);
				case 8 :
											return BeanPredicateUtil.in(this.getLqExportRequestId(), (Collection<? extends Long>)value);
				case 9 :
											return BeanPredicateUtil.notIn(this.getLqExportRequestId(), (Collection<? extends Long>)value);
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
											return BeanPredicateUtil.equal(this.getType(),value);
				case 1:
											return BeanPredicateUtil.notEqual(this.getType(),value);
				case 4 :
											return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);
				case 5 :
											return BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);
				case 6 :
											return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);
				case 7 :
											return BeanPredicateUtil.lessThan(this.getType(), (Integer)value);
				case 8 :
											return BeanPredicateUtil.in(this.getType(), (Collection<? extends Integer>)value);
				case 9 :
											return BeanPredicateUtil.notIn(this.getType(), (Collection<? extends Integer>)value);
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
											return BeanPredicateUtil.equal(this.getStatus(),value);
				case 1:
											return BeanPredicateUtil.notEqual(this.getStatus(),value);
				case 4 :
											return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)value);
				case 5 :
											return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)value);
				case 6 :
											return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)value);
				case 7 :
											return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)value);
				case 8 :
											return BeanPredicateUtil.in(this.getStatus(), (Collection<? extends Integer>)value);
				case 9 :
											return BeanPredicateUtil.notIn(this.getStatus(), (Collection<? extends Integer>)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
											return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				case 1:
											return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				case 4 :
											return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long)value);
				case 5 :
											return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long)value);
				case 6 :
											return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long)value);
				case 7 :
											return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long)value);
				case 8 :
											return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection<? extends Long>)value);
				case 9 :
											return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection<? extends Long>)value);
			}
		}

		return false;
	}

	/**
	 * Equality uses only the composite key. TYPE, STATUS, MODIFIED_DATETIME and the relation beans
	 * are ignored.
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

		if(!(object instanceof Creator_Log_Export_Job_LQ_Requests))
		{
			return false;
		}

		Creator_Log_Export_Job_LQ_Requests passedCreator_Log_Export_Job_LQ_Requests = (Creator_Log_Export_Job_LQ_Requests)object;


		// Two nulls count as a match and a single null as a mismatch. So two entities whose ids
		// are both null are equal.
		boolean isPassedLogExportJobIdNull = passedCreator_Log_Export_Job_LQ_Requests.getLogExportJobId() == null;
		boolean isThisLogExportJobIdNull   = this.logExportJobId == null;

		if(!isPassedLogExportJobIdNull && !isThisLogExportJobIdNull)
		{
			if(!passedCreator_Log_Export_Job_LQ_Requests.getLogExportJobId().equals(this.logExportJobId))
			{
				return false;
			}
		}
		else if(isPassedLogExportJobIdNull != isThisLogExportJobIdNull)
		{
			return false;
		}


		boolean isPassedLqExportRequestIdNull = passedCreator_Log_Export_Job_LQ_Requests.getLqExportRequestId() == null;
		boolean isThisLqExportRequestIdNull   = this.lqExportRequestId == null;

		if(!isPassedLqExportRequestIdNull && !isThisLqExportRequestIdNull)
		{
			if(!passedCreator_Log_Export_Job_LQ_Requests.getLqExportRequestId().equals(this.lqExportRequestId))
			{
				return false;
			}
		}
		else if(isPassedLqExportRequestIdNull != isThisLqExportRequestIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * The sum starts from the -1 sentinel, and a null id adds nothing. If both ids are null, the
	 * result stays -1, so it is recomputed on every call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{

			if(logExportJobId != null)
			{
				hashCode += logExportJobId.hashCode();
			}

			if(lqExportRequestId != null)
			{
				hashCode += lqExportRequestId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Creator_Log_Export_Job_LQ_Requests={LOG_EXPORT_JOB_ID=5,LQ_EXPORT_REQUEST_ID=7,TYPE=...},
	 * with null printed for absent values.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LOG_EXPORT_JOB_ID");
		sb.append(equal);
		sb.append(this.getLogExportJobId());
		sb.append(comma);
		sb.append("LQ_EXPORT_REQUEST_ID");
		sb.append(equal);
		sb.append(this.getLqExportRequestId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}

	/*
	 * Each field is preceded by a marker byte: 112 for null, 115 for a value.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
			// The field order here must match readExternal exactly. The ids and MODIFIED_DATETIME
			// are written as longs, and TYPE and STATUS as ints.
			if(logExportJobId == null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeLong(logExportJobId);
			}

			if(lqExportRequestId == null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeLong(lqExportRequestId);
			}

			if(type == null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeInt(type);
			}

			if(status == null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeInt(status);
			}

			if(modifiedDatetime == null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeLong(modifiedDatetime);
			}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
			// Any marker other than 112 is taken to mean a value follows. After a 112 marker the
			// field is left as it is, which is null on a freshly constructed instance.
			if(in.readByte() != 112)
			{
				logExportJobId = in.readLong();
			}

			if(in.readByte() != 112)
			{
				lqExportRequestId = in.readLong();
			}

			if(in.readByte() != 112)
			{
				type = in.readInt();
			}

			if(in.readByte() != 112)
			{
				status = in.readInt();
			}

			if(in.readByte() != 112)
			{
				modifiedDatetime = in.readLong();
			}
	}

	/**
	 * Each factory fixes the table and column and passes the operator code that evaluate
	 * understands: 0, 1, 4, 5, 6, 7, 8 and 9. The In and NotIn forms take a List as the value,
	 * matching the Collection casts in evaluate.
	 */
	public static BeanPredicate logExportJobIdEqual(Long logExportJobId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LOG_EXPORT_JOB_ID",logExportJobId,0);
	}

	public static BeanPredicate logExportJobIdGreaterThanOrEqual(Long logExportJobId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LOG_EXPORT_JOB_ID",logExportJobId,4);
	}

	public static BeanPredicate logExportJobIdGreaterThan(Long logExportJobId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LOG_EXPORT_JOB_ID",logExportJobId,5);
	}

	public static BeanPredicate logExportJobIdIn(List<Long> logExportJobId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LOG_EXPORT_JOB_ID",logExportJobId,8);
	}

	public static BeanPredicate logExportJobIdLessThanOrEqual(Long logExportJobId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LOG_EXPORT_JOB_ID",logExportJobId,6);
	}

	public static BeanPredicate logExportJobIdLessThan(Long logExportJobId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LOG_EXPORT_JOB_ID",logExportJobId,7);
	}

	public static BeanPredicate logExportJobIdNotEqual(Long logExportJobId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LOG_EXPORT_JOB_ID",logExportJobId,1);
	}

	public static BeanPredicate logExportJobIdNotIn(List<Long> logExportJobId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LOG_EXPORT_JOB_ID",logExportJobId,9);
	}

	public static BeanPredicate lqExportRequestIdEqual(Long lqExportRequestId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LQ_EXPORT_REQUEST_ID",lqExportRequestId,0);
	}

	public static BeanPredicate lqExportRequestIdGreaterThanOrEqual(Long lqExportRequestId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LQ_EXPORT_REQUEST_ID",lqExportRequestId,4);
	}

	public static BeanPredicate lqExportRequestIdGreaterThan(Long lqExportRequestId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LQ_EXPORT_REQUEST_ID",lqExportRequestId,5);
	}

	public static BeanPredicate lqExportRequestIdIn(List<Long> lqExportRequestId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LQ_EXPORT_REQUEST_ID",lqExportRequestId,8);
	}

	public static BeanPredicate lqExportRequestIdLessThanOrEqual(Long lqExportRequestId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LQ_EXPORT_REQUEST_ID",lqExportRequestId,6);
	}

	public static BeanPredicate lqExportRequestIdLessThan(Long lqExportRequestId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LQ_EXPORT_REQUEST_ID",lqExportRequestId,7);
	}

	public static BeanPredicate lqExportRequestIdNotEqual(Long lqExportRequestId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LQ_EXPORT_REQUEST_ID",lqExportRequestId,1);
	}

	public static BeanPredicate lqExportRequestIdNotIn(List<Long> lqExportRequestId)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","LQ_EXPORT_REQUEST_ID",lqExportRequestId,9);
	}

	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","TYPE",type,5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","TYPE",type,9);
	}

	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","STATUS",status,0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","STATUS",status,4);
	}

	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","STATUS",status,5);
	}

	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","STATUS",status,8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","STATUS",status,6);
	}

	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","STATUS",status,7);
	}

	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","STATUS",status,1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","STATUS",status,9);
	}

	/**
	 * Same factory pattern for MODIFIED_DATETIME, compared as a Long.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","MODIFIED_DATETIME",modifiedDatetime,0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","MODIFIED_DATETIME",modifiedDatetime,4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","MODIFIED_DATETIME",modifiedDatetime,5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","MODIFIED_DATETIME",modifiedDatetime,8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","MODIFIED_DATETIME",modifiedDatetime,6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","MODIFIED_DATETIME",modifiedDatetime,7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","MODIFIED_DATETIME",modifiedDatetime,1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Creator_Log_Export_Job_LQ_Requests","MODIFIED_DATETIME",modifiedDatetime,9);
	}

	/**
	 * The referenced table Creator_Log_Export_Job is the base and this table is the referenced
	 * side, joined on LOG_EXPORT_JOB_ID. joinType is passed through unchanged.
	 */
	public static Join getLogExportJobIdJoin(int joinType)
	{
		String[] baseColumns = {"LOG_EXPORT_JOB_ID"};
		String[] refColumns = {"LOG_EXPORT_JOB_ID"};
		return new Join("Creator_Log_Export_Job","Creator_Log_Export_Job_LQ_Requests",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the sides, so this table is the base and Creator_Log_Export_Job is the referenced
	 * side.
	 */
	public static Join getReversedLogExportJobIdJoin(int joinType)
	{
		String[] refColumns = {"LOG_EXPORT_JOB_ID"};
		String[] baseColumns = {"LOG_EXPORT_JOB_ID"};
		return new Join("Creator_Log_Export_Job_LQ_Requests","Creator_Log_Export_Job",baseColumns,refColumns,joinType);
	}

	public static Join getLogExportJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"LOG_EXPORT_JOB_ID"};
		String[] refColumns = {"LOG_EXPORT_JOB_ID"};
		// A null or empty alias produces the plain table name, so callers may pass null for either
		// alias.
		Table baseTable = baseTableAlias != null && !(baseTableAlias.isEmpty())?new Table("Creator_Log_Export_Job",baseTableAlias):new Table("Creator_Log_Export_Job");
		Table refTable = refTableAlias != null && !(refTableAlias.isEmpty())?new Table("Creator_Log_Export_Job_LQ_Requests",refTableAlias):new Table("Creator_Log_Export_Job_LQ_Requests");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias applies to
	 * Creator_Log_Export_Job.
	 */
	public static Join getReversedLogExportJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"LOG_EXPORT_JOB_ID"};
		String[] baseColumns = {"LOG_EXPORT_JOB_ID"};
		Table refTable = refTableAlias != null && !(refTableAlias.isEmpty())?new Table("Creator_Log_Export_Job",refTableAlias):new Table("Creator_Log_Export_Job");
		Table baseTable = baseTableAlias != null && !(baseTableAlias.isEmpty())?new Table("Creator_Log_Export_Job_LQ_Requests",baseTableAlias):new Table("Creator_Log_Export_Job_LQ_Requests");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same layout as the LOG_EXPORT_JOB_ID join, with LQ_Raw_Export_Request as the base table,
	 * joined on LQ_EXPORT_REQUEST_ID.
	 */
	public static Join getLqExportRequestIdJoin(int joinType)
	{
		String[] baseColumns = {"LQ_EXPORT_REQUEST_ID"};
		String[] refColumns = {"LQ_EXPORT_REQUEST_ID"};
		return new Join("LQ_Raw_Export_Request","Creator_Log_Export_Job_LQ_Requests",baseColumns,refColumns,joinType);
	}

	public static Join getReversedLqExportRequestIdJoin(int joinType)
	{
		String[] refColumns = {"LQ_EXPORT_REQUEST_ID"};
		String[] baseColumns = {"LQ_EXPORT_REQUEST_ID"};
		return new Join("Creator_Log_Export_Job_LQ_Requests","LQ_Raw_Export_Request",baseColumns,refColumns,joinType);
	}

	public static Join getLqExportRequestIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"LQ_EXPORT_REQUEST_ID"};
		String[] refColumns = {"LQ_EXPORT_REQUEST_ID"};
		Table baseTable = baseTableAlias != null && !(baseTableAlias.isEmpty())?new Table("LQ_Raw_Export_Request",baseTableAlias):new Table("LQ_Raw_Export_Request");
		Table refTable = refTableAlias != null && !(refTableAlias.isEmpty())?new Table("Creator_Log_Export_Job_LQ_Requests",refTableAlias):new Table("Creator_Log_Export_Job_LQ_Requests");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names
	 * LQ_Raw_Export_Request. A null or empty alias leaves that table unaliased.
	 */
	public static Join getReversedLqExportRequestIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"LQ_EXPORT_REQUEST_ID"};
		String[] baseColumns = {"LQ_EXPORT_REQUEST_ID"};
		Table refTable = refTableAlias != null && !(refTableAlias.isEmpty())?new Table("LQ_Raw_Export_Request",refTableAlias):new Table("LQ_Raw_Export_Request");
		Table baseTable = baseTableAlias != null && !(baseTableAlias.isEmpty())?new Table("Creator_Log_Export_Job_LQ_Requests",baseTableAlias):new Table("Creator_Log_Export_Job_LQ_Requests");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
