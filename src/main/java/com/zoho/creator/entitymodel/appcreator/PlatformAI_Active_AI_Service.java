/*
 * Maps one row of the PlatformAI_Active_AI_Service table to an in-memory entity holding two Long
 * columns, ZC_ACCOUNT_ID (the sole primary key) and AI_SERVICE_ID. Values come in through either
 * update method; updateRelations then resolves each id against the owning EntityDataSet and caches
 * the referenced PlatformAI_Portal and PlatformAI_Integrated_AI_Service entities. The instance
 * method evaluate and the static predicate factories use one shared set of integer operator codes,
 * and the static Join factories build query joins on each of the two columns. Identity
 * (getPrimaryKey, equals, hashCode) depends only on ZC_ACCOUNT_ID, while externalization writes
 * both ids.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.Entity;

import java.io.Externalizable;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

public class PlatformAI_Active_AI_Service implements Entity, Externalizable
{
	static final long serialVersionUID = -46616985L;

	/**
	 * Lazily computed hash; -1 doubles as the "not computed yet" marker, so a null key leaves it
	 * at -1 and it is recomputed on each call.
	 */
	private int hashCode=-1;

	/**
	 * Data set that updateRelations searches; it must be set before updateRelations runs with a
	 * non-null id, or the lookup dereferences null.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	public PlatformAI_Active_AI_Service()
	{
		this.hashCode=-1;
	}
	public PlatformAI_Active_AI_Service(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Copies only the two id values into a new entity owned by the given data set; the cached
	 * related beans and hash are not carried over, so the copy must call updateRelations again to
	 * link within its new data set.
	 */
	public PlatformAI_Active_AI_Service(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,PlatformAI_Active_AI_Service e)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.zcAccountId=e.getZcAccountId();
		this.aiServiceId=e.getAiServiceId();
	}

	public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new PlatformAI_Active_AI_Service(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "PlatformAI_Active_AI_Service";
	}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Wraps zcAccountId as the key even when it is null, so unsaved entities all share a
	 * null-valued key.
	 */
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		Object pkValue=this.zcAccountId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a row carrying only the key column, enough to identify the record without its other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("PlatformAI_Active_AI_Service");
		row.set("ZC_ACCOUNT_ID",this.zcAccountId);
		return row;
	}

	/**
	 * Operator 0 here is the same code that evaluate and the *Equal factories treat as equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column ZC_ACCOUNT_IDColumn=new Column("PlatformAI_Active_AI_Service","ZC_ACCOUNT_ID");
		pkCriteria=new Criteria(ZC_ACCOUNT_IDColumn,this.zcAccountId,0);
		return pkCriteria;
	}

	/**
	 * The same array instance is returned by getPKColumnDetails, so a caller that changes it also
	 * changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"ZC_ACCOUNT_ID"};
	private java.lang.Long zcAccountId;
	private java.lang.Long aiServiceId;

	/**
	 * Filled only by updateRelations; stays null until a matching portal entity is found.
	 */
	private PlatformAI_Portal zcAccountIdBean;

	private PlatformAI_Integrated_AI_Service aiServiceIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("ZC_ACCOUNT_ID") gives true,
	 * ("ZC_ACCOUNT_ID","AI_SERVICE_ID") gives false, and an empty argument list gives true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names return null, which callers cannot tell apart from a column whose value
	 * is null.
	 */
	public Object get(java.lang.String columnName)
	{
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		else if("AI_SERVICE_ID".equals(columnName))
		{
			return this.getAiServiceId();
		}
		return null;
	}

	public void setZcAccountId(java.lang.Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
	}

	public java.lang.Long getZcAccountId()
	{
		return this.zcAccountId;
	}

	public void setAiServiceId(java.lang.Long aiServiceId)
	{
		this.aiServiceId=aiServiceId;
	}

	public java.lang.Long getAiServiceId()
	{
		return this.aiServiceId;
	}

	public void setZcAccountIdBean(PlatformAI_Portal zcAccountIdBean)
	{
		this.zcAccountIdBean=zcAccountIdBean;
	}

	public PlatformAI_Portal getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	public void setAiServiceIdBean(PlatformAI_Integrated_AI_Service aiServiceIdBean)
	{
		this.aiServiceIdBean=aiServiceIdBean;
	}

	public PlatformAI_Integrated_AI_Service getAiServiceIdBean()
	{
		return this.aiServiceIdBean;
	}

	/**
	 * Wraps the single key-equality predicate in an all-of predicate, so the result matches
	 * exactly the entities whose ZC_ACCOUNT_ID equals the argument.
	 */
	public static Predicate getPKPredicate(java.lang.Long zcAccountId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
				zcAccountIdEqual(zcAccountId)
				});
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, so a
	 * failed call leaves the entity untouched. Both values are cast to Long, so a column of any
	 * other type throws ClassCastException, possibly after the first field was already set.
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
		this.setZcAccountId((java.lang.Long)row.get("ZC_ACCOUNT_ID"));
		this.setAiServiceId((java.lang.Long)row.get("AI_SERVICE_ID"));
	}

	/**
	 * Reads by position, index 0 for ZC_ACCOUNT_ID and 1 for AI_SERVICE_ID, so this order must
	 * match the column order of the entity row.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setZcAccountId((java.lang.Long)row.get(0));
			this.setAiServiceId((java.lang.Long)row.get(1));
		}
		else
		{
			// On a partial row only the present columns are overwritten; the others keep whatever
			// values the entity held before.
			if(row.isColumnValuePresent(0))
			{
				this.setZcAccountId((java.lang.Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setAiServiceId((java.lang.Long)row.get(1));
			}
		}
	}

	/**
	 * Resolves both foreign ids to entities in parentDataSet, records them as beans and registers
	 * the link in the data set's relation index under the column name.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.EntityKey key=null;
		PlatformAI_Portal platformaiActiveAiServiceFk1Entity=null;
		if(this.zcAccountId!=null)
		{
			// If the referenced column is the target's primary key a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on the target.
			if(PlatformAI_Portal.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				key=new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				platformaiActiveAiServiceFk1Entity=(PlatformAI_Portal)parentDataSet.getEntity("PlatformAI_Portal",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate platformaiActiveAiServiceFk1Predicate=PlatformAI_Portal.zcAccountIdEqual(this.zcAccountId);
				platformaiActiveAiServiceFk1Entity=(PlatformAI_Portal)parentDataSet.getEntity(platformaiActiveAiServiceFk1Predicate);
			}
		}
		// When nothing is found, for example because zcAccountId is null, the previously cached
		// bean and index entry are left as they were rather than cleared.
		if(platformaiActiveAiServiceFk1Entity!=null)
		{
			this.setZcAccountIdBean(platformaiActiveAiServiceFk1Entity);
			parentDataSet.updateRelationIndex(platformaiActiveAiServiceFk1Entity,this,"ZC_ACCOUNT_ID");
		}
		// Same resolution as above, for AI_SERVICE_ID against PlatformAI_Integrated_AI_Service;
		// the key variable is reused from the first lookup.
		PlatformAI_Integrated_AI_Service platformaiActiveAiServiceFk2Entity=null;
		if(this.aiServiceId!=null)
		{
			if(PlatformAI_Integrated_AI_Service.isPrimaryKey("AI_SERVICE_ID"))
			{
				key=new com.zoho.creator.entitymodel.EntityKey(this.aiServiceId);
				platformaiActiveAiServiceFk2Entity=(PlatformAI_Integrated_AI_Service)parentDataSet.getEntity("PlatformAI_Integrated_AI_Service",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate platformaiActiveAiServiceFk2Predicate=PlatformAI_Integrated_AI_Service.aiServiceIdEqual(this.aiServiceId);
				platformaiActiveAiServiceFk2Entity=(PlatformAI_Integrated_AI_Service)parentDataSet.getEntity(platformaiActiveAiServiceFk2Predicate);
			}
		}
		if(platformaiActiveAiServiceFk2Entity!=null)
		{
			this.setAiServiceIdBean(platformaiActiveAiServiceFk2Entity);
			parentDataSet.updateRelationIndex(platformaiActiveAiServiceFk2Entity,this,"AI_SERVICE_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Codes 2 and 3, other codes and unknown columns all fall through to
	 * false. Comparison codes cast value to Long and codes 8 and 9 cast it to Collection, so a
	 * value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getZcAccountId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(java.lang.Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getZcAccountId(),(java.lang.Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(java.lang.Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getZcAccountId(),(java.lang.Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getZcAccountId(),(java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getZcAccountId(),(java.util.Collection)value);
			}

		}
		else if("AI_SERVICE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getAiServiceId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getAiServiceId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getAiServiceId(),(java.lang.Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getAiServiceId(),(java.lang.Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getAiServiceId(),(java.lang.Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getAiServiceId(),(java.lang.Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getAiServiceId(),(java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getAiServiceId(),(java.util.Collection)value);
			}

		}
		return false;
	}

	/**
	 * Only ZC_ACCOUNT_ID is compared: two entities with the same key are equal whatever their
	 * AI_SERVICE_ID, and two entities with null keys are equal to each other.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof PlatformAI_Active_AI_Service))
		{
			return false;
		}
		PlatformAI_Active_AI_Service passedPlatformAI_Active_AI_Service=(PlatformAI_Active_AI_Service)object;
		boolean isPassedZcAccountIdNull=false;
		boolean isThisZcAccountIdNull=false;
		isPassedZcAccountIdNull=passedPlatformAI_Active_AI_Service.getZcAccountId()==null;
		isThisZcAccountIdNull=this.zcAccountId==null;
		if((!isPassedZcAccountIdNull)&&(!isThisZcAccountIdNull))
		{
			if(!passedPlatformAI_Active_AI_Service.getZcAccountId().equals(this.zcAccountId))
			{
				return false;
			}

		}
		else if(isPassedZcAccountIdNull!=isThisZcAccountIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds the key's hash to the -1 start value once: zcAccountId 5L gives -1 + 5 = 4, which is
	 * then cached. A key whose hash is 0, such as 0L, yields -1 again, so it is recomputed each
	 * time with the same result.
	 */
	public int hashCode()
	{
		// A later setZcAccountId does not reset the cached value, so the hash reflects the key
		// present at the first call.
		if(this.hashCode==-1)
		{
			if(this.zcAccountId!=null)
			{
				this.hashCode=this.hashCode+this.zcAccountId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces text such as PlatformAI_Active_AI_Service={ZC_ACCOUNT_ID=7,AI_SERVICE_ID=null},
	 * with null printed for unset ids.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("AI_SERVICE_ID");
		sb.append(equal);
		sb.append(this.getAiServiceId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each id is written as one marker byte, 112 when null or 115 followed by its 8-byte long, so
	 * the stream takes 2 bytes when both ids are null and 18 when both are set. The field order
	 * must stay the same as in readExternal.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if(this.zcAccountId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);out.writeLong(zcAccountId);
		}
		if(this.aiServiceId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);out.writeLong(aiServiceId);
		}
	}

	/**
	 * Any marker other than 112 is taken to mean a long follows. A null marker leaves the field
	 * unchanged, which is null on an instance built by the no-argument constructor; parentDataSet
	 * and the beans are not restored and must be set afterwards.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,java.lang.ClassNotFoundException
	{
		if(in.readByte()!=112)
		{
			this.zcAccountId=in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.aiServiceId=in.readLong();
		}
	}

	/**
	 * Each factory names this table, a column and an operator code from the same set that evaluate
	 * handles, so building a predicate and evaluating an entity stay consistent.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdEqual(java.lang.Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","ZC_ACCOUNT_ID",zcAccountId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdGreaterThanOrEqual(java.lang.Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdGreaterThan(java.lang.Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	/**
	 * Takes a list for the in-test (code 8), which evaluate reads back as a Collection.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdIn(java.util.List<java.lang.Long> zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdLessThanOrEqual(java.lang.Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","ZC_ACCOUNT_ID",zcAccountId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdLessThan(java.lang.Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","ZC_ACCOUNT_ID",zcAccountId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdNotEqual(java.lang.Long zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","ZC_ACCOUNT_ID",zcAccountId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zcAccountIdNotIn(java.util.List<java.lang.Long> zcAccountId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	/**
	 * Same factory set for AI_SERVICE_ID, using the same operator codes as the ZC_ACCOUNT_ID
	 * factories above.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate aiServiceIdEqual(java.lang.Long aiServiceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","AI_SERVICE_ID",aiServiceId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate aiServiceIdGreaterThanOrEqual(java.lang.Long aiServiceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","AI_SERVICE_ID",aiServiceId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate aiServiceIdGreaterThan(java.lang.Long aiServiceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","AI_SERVICE_ID",aiServiceId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate aiServiceIdIn(java.util.List<java.lang.Long> aiServiceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","AI_SERVICE_ID",aiServiceId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate aiServiceIdLessThanOrEqual(java.lang.Long aiServiceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","AI_SERVICE_ID",aiServiceId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate aiServiceIdLessThan(java.lang.Long aiServiceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","AI_SERVICE_ID",aiServiceId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate aiServiceIdNotEqual(java.lang.Long aiServiceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","AI_SERVICE_ID",aiServiceId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate aiServiceIdNotIn(java.util.List<java.lang.Long> aiServiceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("PlatformAI_Active_AI_Service","AI_SERVICE_ID",aiServiceId,9);
	}

	/**
	 * Joins PlatformAI_Portal as the base table to this table as the referencing one, matching
	 * ZC_ACCOUNT_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns={
				"ZC_ACCOUNT_ID"
				};
		String[] refColumns={
				"ZC_ACCOUNT_ID"
				};
		return new Join("PlatformAI_Portal","PlatformAI_Active_AI_Service",baseColumns,refColumns,joinType);
	}


	/**
	 * Same column pairing with the tables swapped, so this table is the base and PlatformAI_Portal
	 * is joined to it.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns={
				"ZC_ACCOUNT_ID"
				};
		String[] baseColumns={
				"ZC_ACCOUNT_ID"
				};
		return new Join("PlatformAI_Active_AI_Service","PlatformAI_Portal",baseColumns,refColumns,joinType);
	}


	/**
	 * A null or empty alias falls back to the plain table name; baseTableAlias applies to
	 * PlatformAI_Portal and refTableAlias to this table.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={
				"ZC_ACCOUNT_ID"
				};
		String[] refColumns={
				"ZC_ACCOUNT_ID"
				};
		Table baseTable=null;
		if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
		{
			baseTable=new Table("PlatformAI_Portal",baseTableAlias);
		}
		else
		{
			baseTable=new Table("PlatformAI_Portal");
		}
		Table refTable=null;
		if(refTableAlias!=null&&!refTableAlias.isEmpty())
		{
			refTable=new Table("PlatformAI_Active_AI_Service",refTableAlias);
		}
		else
		{
			refTable=new Table("PlatformAI_Active_AI_Service");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	/**
	 * With the direction reversed, baseTableAlias applies to this table and refTableAlias to
	 * PlatformAI_Portal.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={
				"ZC_ACCOUNT_ID"
				};
		String[] baseColumns={
				"ZC_ACCOUNT_ID"
				};
		Table refTable=null;
		if(refTableAlias!=null&&!refTableAlias.isEmpty())
		{
			refTable=new Table("PlatformAI_Portal",refTableAlias);
		}
		else
		{
			refTable=new Table("PlatformAI_Portal");
		}
		Table baseTable=null;
		if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
		{
			baseTable=new Table("PlatformAI_Active_AI_Service",baseTableAlias);
		}
		else
		{
			baseTable=new Table("PlatformAI_Active_AI_Service");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	/**
	 * Joins PlatformAI_Integrated_AI_Service as the base to this table on AI_SERVICE_ID.
	 */
	public static Join getAiServiceIdJoin(int joinType)
	{
		String[] baseColumns={"AI_SERVICE_ID"};
		String[] refColumns={"AI_SERVICE_ID"};
		return new Join("PlatformAI_Integrated_AI_Service","PlatformAI_Active_AI_Service",baseColumns,refColumns,joinType);
	}


	/**
	 * Reversed form: this table is the base and PlatformAI_Integrated_AI_Service is the referenced
	 * table.
	 */
	public static Join getReversedAiServiceIdJoin(int joinType)
	{
		String[] refColumns={"AI_SERVICE_ID"};
		String[] baseColumns={"AI_SERVICE_ID"};
		return new Join("PlatformAI_Active_AI_Service","PlatformAI_Integrated_AI_Service",baseColumns,refColumns,joinType);
	}


	/**
	 * Aliased form; an empty or null alias gives an unaliased table, with baseTableAlias on
	 * PlatformAI_Integrated_AI_Service.
	 */
	public static Join getAiServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={
				"AI_SERVICE_ID"
				};
		String[] refColumns={
				"AI_SERVICE_ID"
				};
		Table baseTable=null;
		if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
		{
			baseTable=new Table("PlatformAI_Integrated_AI_Service",baseTableAlias);
		}
		else
		{
			baseTable=new Table("PlatformAI_Integrated_AI_Service");
		}
		Table refTable=null;
		if(refTableAlias!=null&&!refTableAlias.isEmpty())
		{
			refTable=new Table("PlatformAI_Active_AI_Service",refTableAlias);
		}
		else
		{
			refTable=new Table("PlatformAI_Active_AI_Service");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	/**
	 * Aliased reversed form; baseTableAlias names this table and refTableAlias names
	 * PlatformAI_Integrated_AI_Service.
	 */
	public static Join getReversedAiServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={
				"AI_SERVICE_ID"
				};
		String[] baseColumns={
				"AI_SERVICE_ID"
				};
		Table refTable=null;
		if(refTableAlias!=null&&!refTableAlias.isEmpty())
		{
			refTable=new Table("PlatformAI_Integrated_AI_Service",refTableAlias);
		}
		else
		{
			refTable=new Table("PlatformAI_Integrated_AI_Service");
		}
		Table baseTable=null;
		if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
		{
			baseTable=new Table("PlatformAI_Active_AI_Service",baseTableAlias);
		}
		else
		{
			baseTable=new Table("PlatformAI_Active_AI_Service");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
