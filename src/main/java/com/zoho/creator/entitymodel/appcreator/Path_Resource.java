/*
 * Holds one row of the Path_Resource table in memory: four column values (RESOURCE_ID,
 * ZC_ACCOUNT_ID, METHOD, PATH) keyed by RESOURCE_ID, plus resolved references to the Resource and
 * ZC_Account rows those IDs point at. Values are loaded by one of the update methods.
 * updateRelations is then called to look up the referenced entities in the parent data set and
 * register the links, so that data set must be set first. Columns can be read and tested by name
 * through get and evaluate, and the static factories build BeanPredicates that carry the same
 * operation codes evaluate switches on. Identity and serialization both depend on the field values
 * in a fixed order.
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

public class Path_Resource implements Entity,Externalizable {
	/**
	 * Externalizable writes only the four column fields through writeExternal, so this ID and the
	 * field order there must stay in step with readExternal.
	 */
	static final long serialVersionUID = -2127982604L;
	private int hashCode = -1;
	/**
	 * This is not serialized, so an instance rebuilt by readExternal has no parent data set until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	public Path_Resource(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Externalizable needs this public no-argument constructor to create the instance before
	 * readExternal fills it.
	 */
	public Path_Resource()
	{
	}
	/**
	 * Copies only the four column values, not resourceIdBean or zcAccountIdBean, so the copy has
	 * no resolved references until updateRelations runs against the new parent data set.
	 */
	public Path_Resource(EntityDataSet parentDataSet, Path_Resource original)
	{
		this.parentDataSet = parentDataSet;
		this.resourceId = original.getResourceId();
		this.zcAccountId = original.getZcAccountId();
		this.method = original.getMethod();
		this.path = original.getPath();
	}
	public Entity getCopy(EntityDataSet par)
	{
		return new Path_Resource(par, this);
	}
	public String getTableNameInDataBase()
	{
		return "Path_Resource";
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
	 * Value key for lookups in a data set: two keys are equal exactly when their resource IDs
	 * match, and the hash is computed once in the constructor.
	 */
	public static class PathResourceEntityKey implements EntityKey{
		private final int hashCode;
		private final long resourceId;
		
		public PathResourceEntityKey(long resourceId)
		{
			this.resourceId = resourceId;
			hashCode = Long.hashCode(resourceId);
		}
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}
			// The exact-class comparison means an instance of a subclass never equals a plain key,
			// even with the same ID.
			if (obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			PathResourceEntityKey passedEntityKey = (PathResourceEntityKey)obj;
			if(this.resourceId != passedEntityKey.resourceId)
			{
				return false;
			}
			return true;
		}
		
		public int hashCode()
		{
			return hashCode;
		}
		public String toString()
		{
			return "[" + resourceId + "]";
		}
	}
	@Override
	public EntityKey getPrimaryKey() 
	{
		// A new key is built on each call, and the Long field is unboxed into the long constructor
		// parameter, so this throws NullPointerException while resourceId is null.
		return new PathResourceEntityKey(resourceId);
	}
	@Override
	public Row getRowWithPK()
	{
		// The row carries only the primary-key column, which is enough to identify the record
		// without the other column values.
		Row row = new Row("Path_Resource");
		row.set("RESOURCE_ID",resourceId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column RESOURCE_IDColumn = new Column("Path_Resource","RESOURCE_ID");	
		// The third argument is the comparison code passed through to Criteria, and the value is
		// the current resourceId.
		pkCriteria = new Criteria(RESOURCE_IDColumn,resourceId,0);
		return pkCriteria;
	}
	/**
	 * The array returned by getPKColumnDetails is this same shared array, so a caller that changes
	 * its contents also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"RESOURCE_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every argument is a primary-key column, e.g. ("RESOURCE_ID") gives true
	 * and ("RESOURCE_ID","PATH") gives false; with no arguments the loop never runs and the result
	 * is true.
	 */
	public static boolean isPrimaryKey(String ... args)
	{
		for(int i=0;i<args.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,args[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * These four fields mirror the table columns in the order RESOURCE_ID, ZC_ACCOUNT_ID, METHOD,
	 * PATH, the same order used by the EntityRow indices, toString and the serialized form.
	 */
	private Long resourceId;
	private Long zcAccountId;
	private Integer method;
	private String path;
	/**
	 * These two references are filled only by updateRelations (or the setters) and are never
	 * cleared there when a lookup finds nothing.
	 */
	private Resource resourceIdBean;
	private ZC_Account zcAccountIdBean;
	/**
	 * An unknown column name returns null, which a caller cannot tell apart from a known column
	 * whose value is null.
	 */
	public Object get(String columnName)
	{
		if("RESOURCE_ID".equals(columnName))
		{
			return getResourceId();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		else if("METHOD".equals(columnName))
		{
			return getMethod();
		}
		else if("PATH".equals(columnName))
		{
			return getPath();
		}
		else
		{
			return null;
		}
	}
	public void setResourceId(Long resourceId)
	{
		this.resourceId = resourceId;
	}
	public Long getResourceId()
	{
		return resourceId;
	}
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId()
	{
		return zcAccountId;
	}
	public void setMethod(Integer method)
	{
		this.method = method;
	}
	public Integer getMethod()
	{
		return method;
	}
	public void setPath(String path)
	{
		this.path = path;
	}
	public String getPath()
	{
		return path;
	}
	public void setResourceIdBean(Resource resourceIdBean)
	{
		this.resourceIdBean = resourceIdBean;
	}
	public Resource getResourceIdBean()
	{
		return resourceIdBean;
	}
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}
	/**
	 * Wraps the single RESOURCE_ID equality predicate in an all-of predicate, so it matches
	 * exactly when that one test passes.
	 */
	public static Predicate getPKPredicate(Long resourceId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{resourceIdEqual(resourceId)});
	}
	/**
	 * A null row is ignored, and a row from another table throws. Every column is then
	 * overwritten, including with null when the row holds none, and a value of the wrong Java type
	 * fails with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return ;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setResourceId((Long)row.get("RESOURCE_ID"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setMethod((Integer)row.get("METHOD"));
		setPath((String)row.get("PATH"));
	}
	/**
	 * Reads by position 0 to 3 in the same column order as the fields. When the row holds all
	 * columns they are copied directly; otherwise only the present positions are copied and the
	 * rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return ;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setResourceId((Long)row.get(0));
			setZcAccountId((Long)row.get(1));
			setMethod((Integer)row.get(2));
			setPath((String)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setResourceId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setZcAccountId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setMethod((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setPath((String)row.get(3));
			}
		}
	}
	/**
	 * Resolves both foreign keys against parentDataSet, which must be non-null whenever either ID
	 * is set. If the referenced column is that entity's primary key, the lookup is by key;
	 * otherwise it scans with an equality predicate. A found entity is stored here and recorded in
	 * the data set's relation index under the column name.
	 */
	public void updateRelations()
	{
		//fk = RESOURCE_ID
		Resource pathResourceFk1Entity = null;
		if(resourceId != null)
		{
			if(Resource.isPrimaryKey("RESOURCE_ID"))
			{
				Resource.ResourceEntityKey key = new Resource.ResourceEntityKey(resourceId);
				pathResourceFk1Entity = (Resource)parentDataSet.getEntity("Resource", key);
			}
			else
			{
				BeanPredicate pathResourceFk1Predicate = Resource.resourceIdEqual(resourceId);
				pathResourceFk1Entity = (Resource)parentDataSet.getEntity(pathResourceFk1Predicate);
			}
		}
		// When no Resource is found, the existing resourceIdBean and any index entry are left as
		// they were.
		if(pathResourceFk1Entity != null)
		{
			setResourceIdBean(pathResourceFk1Entity);
			parentDataSet.updateRelationIndex(pathResourceFk1Entity,this,"RESOURCE_ID");
		}
		//fk = ZC_ACCOUNT_ID
		ZC_Account pathResourceFk2Entity = null;
		if(zcAccountId != null)
		{
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				pathResourceFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				BeanPredicate pathResourceFk2Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				pathResourceFk2Entity = (ZC_Account)parentDataSet.getEntity(pathResourceFk2Predicate);
			}
		}
		// Same rule as for Resource: with no match, zcAccountIdBean is left unchanged.
		if(pathResourceFk2Entity != null)
		{
			setZcAccountIdBean(pathResourceFk2Entity);
			parentDataSet.updateRelationIndex(pathResourceFk2Entity,this,"ZC_ACCOUNT_ID");
		}
	}
	/**
	 * Tests one column against value using an operation code: 0 and 1 are equal and not equal, 4
	 * to 7 are the ordering checks, 8 and 9 take a Collection, and 10 to 13 (the string tests)
	 * exist only for PATH. Any other code, or an unknown column, returns false. The ordering and
	 * string cases cast value to the column's type, so a value of another type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operation)
	{
		if("RESOURCE_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
					return BeanPredicateUtil.equal(getResourceId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getResourceId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getResourceId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getResourceId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getResourceId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getResourceId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(getResourceId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getResourceId(), (Collection)value);
				default:
					return false;
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
				default:
					return false;
			}
		}
		else if("METHOD".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
					return BeanPredicateUtil.equal(getMethod(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getMethod(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getMethod(), (Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getMethod(), (Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getMethod(), (Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getMethod(), (Integer)value);
				case 8 :
					return BeanPredicateUtil.in(getMethod(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getMethod(), (Collection)value);
				default:
					return false;
			}
		}
		else if("PATH".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
					return BeanPredicateUtil.equal(getPath(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getPath(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getPath(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getPath(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getPath(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getPath(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(getPath(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getPath(), (Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(getPath(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getPath(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(getPath(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getPath(), (String)value);
				default:
					return false;
			}
		}
		else
		{
			return false;
		}
	}
	/**
	 * Equality depends only on resourceId: two rows with null IDs are equal, a null ID never
	 * equals a non-null one, and the other columns are ignored. This matches hashCode, where a
	 * null ID always yields -1.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		if(!(obj instanceof Path_Resource))
		{
			return false;
		}
		Path_Resource passedPath_Resource = (Path_Resource) obj;
		boolean isPassedResourceIdNull = passedPath_Resource.getResourceId() == null ? true : false;
		boolean isThisResourceIdNull = this.resourceId == null ? true : false;
		if(!(isPassedResourceIdNull || isThisResourceIdNull))
		{
			if(!passedPath_Resource.getResourceId().equals(this.resourceId))
			{
				return false;
			}
		}
		else if(isPassedResourceIdNull != isThisResourceIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * The hash is taken from resourceId and cached on the first call with a non-null ID, e.g. ID
	 * 10 gives -1 + 10 = 9, which is then returned even if setResourceId changes the ID later.
	 * With a null ID nothing is cached and -1 is returned.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.resourceId != null)
			{
				hashCode += this.resourceId.hashCode();
			}
			return hashCode;
		}
		return hashCode;
	}
	/**
	 * Builds text such as Path_Resource={RESOURCE_ID=5,ZC_ACCOUNT_ID=null,METHOD=2,PATH=/a}, with
	 * null fields printed as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("RESOURCE_ID");
		sb.append(equal);
		sb.append(getResourceId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);
		sb.append("METHOD");
		sb.append(equal);
		sb.append(getMethod());
		sb.append(comma);
		sb.append("PATH");
		sb.append(equal);
		sb.append(getPath());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each field as a marker byte followed by its value only when it is non-null: 112 marks
	 * null and 115 marks a value. readExternal must read in this same order.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(resourceId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(resourceId);
		}
		if(zcAccountId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(zcAccountId);
		}
		if(method == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(method);
		}
		if(path == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF uses modified UTF-8 and throws UTFDataFormatException if the encoded path
			// exceeds 65535 bytes.
			out.writeUTF(path);
		}
	}
	/**
	 * Any marker other than 112 is taken to mean a value follows. Fields whose marker is 112 are
	 * left as they were, which is null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			resourceId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			zcAccountId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			method = in.readInt();
		}
		if(in.readByte() != 112)
		{
			path = in.readUTF();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate for one column, passing the same code that
	 * evaluate uses for that column, e.g. resourceIdGreaterThan passes 5, which evaluate maps to
	 * greaterThan.
	 */
	public static BeanPredicate resourceIdEqual(Long resourceId)
	{
		return new BeanPredicate("Path_Resource", "RESOURCE_ID", resourceId, 0);
	}
	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Path_Resource", "RESOURCE_ID", resourceId, 4);
	}
	public static BeanPredicate resourceIdGreaterThan(Long resourceId)
	{
		return new BeanPredicate("Path_Resource", "RESOURCE_ID", resourceId, 5);
	}
	/**
	 * The In and NotIn variants pass a List, which fits the Collection cast evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate resourceIdIn(List<Long> resourceId)
	{
		return new BeanPredicate("Path_Resource", "RESOURCE_ID", resourceId, 8);
	}
	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Path_Resource", "RESOURCE_ID", resourceId, 6);
	}
	public static BeanPredicate resourceIdLessThan(Long resourceId)
	{
		return new BeanPredicate("Path_Resource", "RESOURCE_ID", resourceId, 7);
	}
	public static BeanPredicate resourceIdNotEqual(Long resourceId)
	{
		return new BeanPredicate("Path_Resource", "RESOURCE_ID", resourceId, 1);
	}
	public static BeanPredicate resourceIdNotIn(List<Long> resourceId)
	{
		return new BeanPredicate("Path_Resource", "RESOURCE_ID", resourceId, 9);
	}
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Path_Resource", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Path_Resource", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Path_Resource", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Path_Resource", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Path_Resource", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Path_Resource", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Path_Resource", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Path_Resource", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	public static BeanPredicate methodEqual(Integer method)
	{
		return new BeanPredicate("Path_Resource", "METHOD", method, 0);
	}
	public static BeanPredicate methodGreaterThanOrEqual(Integer method)
	{
		return new BeanPredicate("Path_Resource", "METHOD", method, 4);
	}
	public static BeanPredicate methodGreaterThan(Integer method)
	{
		return new BeanPredicate("Path_Resource", "METHOD", method, 5);
	}
	public static BeanPredicate methodIn(List<Integer> method)
	{
		return new BeanPredicate("Path_Resource", "METHOD", method, 8);
	}
	public static BeanPredicate methodLessThanOrEqual(Integer method)
	{
		return new BeanPredicate("Path_Resource", "METHOD", method, 6);
	}
	public static BeanPredicate methodLessThan(Integer method)
	{
		return new BeanPredicate("Path_Resource", "METHOD", method, 7);
	}
	public static BeanPredicate methodNotEqual(Integer method)
	{
		return new BeanPredicate("Path_Resource", "METHOD", method, 1);
	}
	public static BeanPredicate methodNotIn(List<Integer> method)
	{
		return new BeanPredicate("Path_Resource", "METHOD", method, 9);
	}
	/**
	 * Codes 10 to 13 are handled only in evaluate's PATH branch, so these string-test factories
	 * exist only for the path column.
	 */
	public static BeanPredicate pathContains(String path)
	{
		return new BeanPredicate("Path_Resource", "PATH", path, 12);
	}
	public static BeanPredicate pathEndsWith(String path)
	{
		return new BeanPredicate("Path_Resource", "PATH", path, 11);
	}
	public static BeanPredicate pathNotContains(String path)
	{
		return new BeanPredicate("Path_Resource", "PATH", path, 13);
	}
	public static BeanPredicate pathStartsWith(String path)
	{
		return new BeanPredicate("Path_Resource", "PATH", path, 10);
	}
	public static BeanPredicate pathEqual(String path)
	{
		return new BeanPredicate("Path_Resource", "PATH", path, 0);
	}
	public static BeanPredicate pathIn(List<String> path)
	{
		return new BeanPredicate("Path_Resource", "PATH", path, 8);
	}
	public static BeanPredicate pathNotEqual(String path)
	{
		return new BeanPredicate("Path_Resource", "PATH", path, 1);
	}
	public static BeanPredicate pathNotIn(List<String> path)
	{
		return new BeanPredicate("Path_Resource", "PATH", path, 9);
	}
	/**
	 * Builds a join on RESOURCE_ID with Resource as the base table and Path_Resource as the
	 * referencing table; the reversed form swaps the two.
	 */
	public static Join getResourceIdJoin(int joinType)
	{
		String[] baseColumns = {"RESOURCE_ID"};
		String[] refColumns = {"RESOURCE_ID"};
		return new Join("Resource","Path_Resource",baseColumns,refColumns,joinType);
	}
	public static Join getReversedResourceIdJoin(int joinType)
	{
		String[] refColumns = {"RESOURCE_ID"};
		String[] baseColumns = {"RESOURCE_ID"};
		return new Join("Path_Resource","Resource",baseColumns,refColumns,joinType);
	}
	public static Join getResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"RESOURCE_ID"};
		String[] refColumns = {"RESOURCE_ID"};
		// A null or empty alias falls back to the plain table name, so callers may pass null for
		// either alias.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Resource",baseTableAlias) : new Table("Resource");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Path_Resource",refTableAlias) : new Table("Path_Resource");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * In the reversed form, baseTableAlias applies to Path_Resource and refTableAlias to Resource,
	 * the opposite of the non-reversed overload.
	 */
	public static Join getReversedResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"RESOURCE_ID"};
		String[] baseColumns = {"RESOURCE_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Resource",refTableAlias) : new Table("Resource");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Path_Resource",baseTableAlias) : new Table("Path_Resource");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same shape as the RESOURCE_ID joins, but on ZC_ACCOUNT_ID, with ZC_Account as the base
	 * table.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Path_Resource",baseColumns,refColumns,joinType);
	}
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Path_Resource","ZC_Account",baseColumns,refColumns,joinType);
	}
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZC_Account",baseTableAlias) : new Table("ZC_Account");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Path_Resource",refTableAlias) : new Table("Path_Resource");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * As with the reversed Resource join, baseTableAlias names the Path_Resource table here and
	 * refTableAlias names ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZC_Account",refTableAlias) : new Table("ZC_Account");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Path_Resource",baseTableAlias) : new Table("Path_Resource");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
