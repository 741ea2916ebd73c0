/*
 * Maps one row of the Service_Version_Field_Operators table to a mutable bean, keyed by the pair
 * VERSION_ID and FIELD_TYPE and carrying ALLOWED_OPERATORS as a value. Values arrive by column
 * name through the update overloads and leave through the getters, get, toString and the
 * Externalizable stream. The same numeric operator codes drive evaluate and the static
 * BeanPredicate factories, so predicates built here are checked against beans through evaluate.
 * updateRelations needs parentDataSet and a loaded versionId, and links the bean to its
 * Service_Version parent. The static Join helpers relate the two tables on VERSION_ID for queries.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Service_Version_Field_Operators implements Entity, Externalizable
{
	static final long serialVersionUID = -1085299739L;
	/**
	 * Cached hash value, where -1 means it has not been computed yet; every constructor sets it
	 * back to -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet=null;
	public Service_Version_Field_Operators()
	{
		hashCode = -1;
	}
	public Service_Version_Field_Operators(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the three column values; versionIdBean is not carried over, so call
	 * updateRelations on the copy to link it again.
	 */
	public Service_Version_Field_Operators(EntityDataSet parentDataSet,Service_Version_Field_Operators source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.versionId = source.getVersionId();
		this.fieldType = source.getFieldType();
		this.allowedOperators = source.getAllowedOperators();
	}
	/**
	 * Immutable value key over the two primary-key columns, used to look entities up by primary
	 * key; its hash matches the entity's hashCode for the same non-null key values.
	 */
	public static class ServiceVersionFieldOperatorsEntityKey implements EntityKey{
		
		private final int hashcode;
		private final long versionId;
		private final int fieldType;
		
		/**
		 * Positional form used by getPrimaryKey: element 0 must be a Long VERSION_ID and element 1
		 * an Integer FIELD_TYPE, otherwise the casts throw, and a null element throws
		 * NullPointerException on unboxing.
		 */
		protected ServiceVersionFieldOperatorsEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.versionId = (Long) pkColArray[0];
			this.fieldType = (Integer) pkColArray[1];
			
			// Seeds with -1 and adds both hashes; for versionId 5 and fieldType 3 this gives -1 +
			// 5 + 3 = 7.
			int currentHash = -1;
			currentHash += Long.hashCode(this.versionId);
			currentHash += Integer.hashCode(this.fieldType);
			this.hashcode = currentHash;
			
		}
		/**
		 * Two keys are equal only when both versionId and fieldType match.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
				return false;
			if(this == object)
				return true;
			if(!(object instanceof ServiceVersionFieldOperatorsEntityKey))
				return false;
			
			ServiceVersionFieldOperatorsEntityKey passedEntityKey = (ServiceVersionFieldOperatorsEntityKey) object;
			if(this.versionId != passedEntityKey.versionId)
				return false;
			if(this.fieldType != passedEntityKey.fieldType)
				return false;
			return true;
		}
		public int hashCode()
		{
			return this.hashcode;
		}
		/**
		 * Renders as "[versionId,fieldType]", for example "[5,3]".
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.versionId);
			sb.append(comma);
			sb.append(this.fieldType);
			sb.append(rightBrace);
			return sb.toString();
		}
		
		public ServiceVersionFieldOperatorsEntityKey(long versionId, int fieldType)
		{
			
			this.versionId = versionId;
			this.fieldType = fieldType;
			
			int currentHash = -1;
			currentHash += Long.hashCode(this.versionId);
			currentHash += Integer.hashCode(this.fieldType);
			this.hashcode = currentHash;
			
		}
		
	}
	/**
	 * Creates a copy attached to the given data set, with hashCode reset and versionIdBean left
	 * null.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Version_Field_Operators(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "Service_Version_Field_Operators";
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
	 * Boxes the current key fields into the key; if either is still null, the key constructor
	 * throws on unboxing.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[]{versionId,fieldType};
		return new ServiceVersionFieldOperatorsEntityKey(pkValues);
	}
	/**
	 * Holds only the key columns, so ALLOWED_OPERATORS is absent from the returned row.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Service_Version_Field_Operators");
		row.set("VERSION_ID",versionId);
		row.set("FIELD_TYPE",fieldType);
		return row;
	}
	/**
	 * ANDs one criterion per key column, giving a condition that matches this bean's key pair.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column VERSION_IDColumn = new Column("Service_Version_Field_Operators", "VERSION_ID");
		pkCriteria =new Criteria(VERSION_IDColumn, this.versionId, 0);
		Column FIELD_TYPEColumn = new Column("Service_Version_Field_Operators", "FIELD_TYPE");
		pkCriteria = pkCriteria.and(new Criteria(FIELD_TYPEColumn, this.fieldType, 0));
		return pkCriteria;
	}
	/**
	 * Column names of the primary key, in the same order that getPrimaryKey passes the values.
	 */
	private static String[] pkColumns = {"VERSION_ID","FIELD_TYPE"};
	private Long versionId;
	private Integer fieldType;
	private Long allowedOperators;
	/**
	 * Parent Service_Version bean; set by updateRelations, not serialized and not copied.
	 */
	private com.zoho.creator.entitymodel.appcreator.Service_Version versionIdBean;
	/**
	 * Returns the shared static array, so a caller that changes its elements also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only if every given name is a key column, so a single non-key name gives false and an
	 * empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(ArrayUtils.contains(pkColumns,keys[i])==false)
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a value by database column name; any other name, including null, yields null.
	 */
	public Object get(String columnName)
	{
		if("VERSION_ID".equals(columnName))
		{
			return getVersionId();
		}
		else if("FIELD_TYPE".equals(columnName))
		{
			return getFieldType();
		}
		else if("ALLOWED_OPERATORS".equals(columnName))
		{
			return getAllowedOperators();
		}
		return null;
	}
	public void setVersionId(Long versionId)
	{
		this.versionId = versionId;
	}
	public Long getVersionId()
	{
		return this.versionId;
	}
	public void setFieldType(Integer fieldType)
	{
		this.fieldType = fieldType;
	}
	public Integer getFieldType()
	{
		return this.fieldType;
	}
	public void setAllowedOperators(Long allowedOperators)
	{
		this.allowedOperators = allowedOperators;
	}
	public Long getAllowedOperators()
	{
		return this.allowedOperators;
	}
	public void setVersionIdBean(com.zoho.creator.entitymodel.appcreator.Service_Version versionIdBean)
	{
		this.versionIdBean = versionIdBean;
	}
	public com.zoho.creator.entitymodel.appcreator.Service_Version getVersionIdBean()
	{
		return this.versionIdBean;
	}
	/**
	 * Joins the two equality predicates with allPredicate, so a bean matches only when both key
	 * values are equal.
	 */
	public static Predicate getPKPredicate(Long versionId,Integer fieldType)
	{
		return PredicateUtils.allPredicate(versionIdEqual(versionId),fieldTypeEqual(fieldType));
	}
	/**
	 * A null row is ignored; a row from another table is rejected before any field changes; all
	 * three columns are then overwritten, a missing value becoming null.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setVersionId((Long)row.get("VERSION_ID"));
		setFieldType((Integer)row.get("FIELD_TYPE"));
		setAllowedOperators((Long)row.get("ALLOWED_OPERATORS"));
	}
	/**
	 * Reads by position: 0 is VERSION_ID, 1 is FIELD_TYPE and 2 is ALLOWED_OPERATORS, the same
	 * order as get and toString.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// With a full row every field is set; with a partial row only the present columns are set
		// and the others keep their current values.
		if(row.allColumnValuesPresent())
		{
			setVersionId((Long)row.get(0));
			setFieldType((Integer)row.get(1));
			setAllowedOperators((Long)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setVersionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setFieldType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setAllowedOperators((Long)row.get(2));
			}
		}
	}
	/**
	 * Resolves the parent Service_Version from parentDataSet and records the link; if versionId is
	 * null or no parent is found, nothing changes, and an earlier versionIdBean is kept.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.Service_Version serviceVersionFieldOperatorsFkEntity = null;
		if(versionId != null )
		{
			// Uses the fast key lookup when VERSION_ID is Service_Version's whole primary key, and
			// otherwise searches by an equality predicate.
			if(com.zoho.creator.entitymodel.appcreator.Service_Version.isPrimaryKey("VERSION_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Service_Version.ServiceVersionEntityKey key = new com.zoho.creator.entitymodel.appcreator.Service_Version.ServiceVersionEntityKey(versionId);
				serviceVersionFieldOperatorsFkEntity= (com.zoho.creator.entitymodel.appcreator.Service_Version) parentDataSet.getEntity("Service_Version", key);
			}
			else
			{
				BeanPredicate serviceVersionFieldOperatorsFkPredicate=com.zoho.creator.entitymodel.appcreator.Service_Version.versionIdEqual(versionId);
				serviceVersionFieldOperatorsFkEntity= (com.zoho.creator.entitymodel.appcreator.Service_Version) parentDataSet.getEntity(serviceVersionFieldOperatorsFkPredicate);
			}
		}
		// Both the bean reference and the data set's relation index are updated, so lookups from
		// either side see the link.
		if(serviceVersionFieldOperatorsFkEntity!=null)
		{
			setVersionIdBean(serviceVersionFieldOperatorsFkEntity);
			parentDataSet.updateRelationIndex(serviceVersionFieldOperatorsFkEntity, this,"VERSION_ID");
		}
	}
	/**
	 * Codes map as 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
	 * in, 9 not in; the ordering operators need a value of the column's boxed type and 8 and 9
	 * need a Collection, or the cast throws.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("VERSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getVersionId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getVersionId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getVersionId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getVersionId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getVersionId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getVersionId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getVersionId(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getVersionId(),(Collection<Long>)value);
				}
			}
		}else
		if("FIELD_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getFieldType(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getFieldType(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getFieldType(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getFieldType(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getFieldType(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getFieldType(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getFieldType(),(Collection<Integer>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getFieldType(),(Collection<Integer>)value);
				}
			}
		}else
		if("ALLOWED_OPERATORS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getAllowedOperators(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAllowedOperators(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAllowedOperators(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getAllowedOperators(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getAllowedOperators(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getAllowedOperators(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getAllowedOperators(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getAllowedOperators(),(Collection<Long>)value);
				}
			}
		}
		// Reached for an unknown column name or an operator code with no case, such as 2 or 3, so
		// those never match.
		return false;
	}
	/**
	 * Compares only the key columns, so beans that differ only in allowedOperators are equal; a
	 * null key value matches only another null.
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
		if(!(object instanceof Service_Version_Field_Operators))
		{
			return false;
		}
		Service_Version_Field_Operators passedService_Version_Field_Operators = (Service_Version_Field_Operators) object;
		if(!(passedService_Version_Field_Operators.getVersionId()==null || versionId==null))
		{
			if(!passedService_Version_Field_Operators.getVersionId().equals(this.versionId))
			{
				return false;
			}
		}
		else if(!(passedService_Version_Field_Operators.getVersionId()==null && versionId==null))
		{
			return false;
		}
		if(!(passedService_Version_Field_Operators.getFieldType()==null || fieldType==null))
		{
			if(!passedService_Version_Field_Operators.getFieldType().equals(this.fieldType))
			{
				return false;
			}
		}
		else if(!(passedService_Version_Field_Operators.getFieldType()==null && fieldType==null))
		{
			return false;
		}
		return true;
	}
	/**
	 * Computed on the first call and then reused while the stored value is not -1; for versionId 5
	 * and fieldType 3 it is -1 + 5 + 3 = 7, equal to the key's hash, and with both fields null it
	 * stays -1 and is recomputed each call.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(versionId!=null)
			{
				hashCode+=versionId.hashCode();
			}
			if(fieldType!=null)
			{
				hashCode+=fieldType.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Produces, for example,
	 * "Service_Version_Field_Operators={VERSION_ID=5,FIELD_TYPE=3,ALLOWED_OPERATORS=null}".
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VERSION_ID");
		sb.append(equal);
		sb.append(getVersionId());
		sb.append(comma);
		sb.append("FIELD_TYPE");
		sb.append(equal);
		sb.append(getFieldType());
		sb.append(comma);
		sb.append("ALLOWED_OPERATORS");
		sb.append(equal);
		sb.append(getAllowedOperators());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as a marker byte, 'p' for null, or 's' followed by the value;
	 * readExternal must read the fields in this same order. parentDataSet and versionIdBean are
	 * not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(versionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(versionId);
		}
		if(fieldType==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(fieldType);
		}
		if(allowedOperators==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(allowedOperators);
		}
	}
	/**
	 * Any marker other than 'p' is taken as a value to follow; after a 'p' the field keeps
	 * whatever value it already holds.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			versionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			fieldType=in.readInt();
		}
		if(in.readByte()!='p')
		{
			allowedOperators=in.readLong();
		}
	}
	/**
	 * Each factory below builds a predicate on one column with one of the operator codes that
	 * evaluate handles, such as 0 here for equality.
	 */
	public static BeanPredicate versionIdEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Field_Operators","VERSION_ID",versionId,0);
	}
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Field_Operators","VERSION_ID",versionId,4);
	}
	public static BeanPredicate versionIdGreaterThan(Long versionId)
	{
		return new BeanPredicate("Service_Version_Field_Operators","VERSION_ID",versionId,5);
	}
	public static BeanPredicate versionIdIn(List<Long> versionId)
	{
		return new BeanPredicate("Service_Version_Field_Operators","VERSION_ID",versionId,8);
	}
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Field_Operators","VERSION_ID",versionId,6);
	}
	public static BeanPredicate versionIdLessThan(Long versionId)
	{
		return new BeanPredicate("Service_Version_Field_Operators","VERSION_ID",versionId,7);
	}
	public static BeanPredicate versionIdNotEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Field_Operators","VERSION_ID",versionId,1);
	}
	public static BeanPredicate versionIdNotIn(List<Long> versionId)
	{
		return new BeanPredicate("Service_Version_Field_Operators","VERSION_ID",versionId,9);
	}
	public static BeanPredicate fieldTypeEqual(Integer fieldType)
	{
		return new BeanPredicate("Service_Version_Field_Operators","FIELD_TYPE",fieldType,0);
	}
	public static BeanPredicate fieldTypeGreaterThanOrEqual(Integer fieldType)
	{
		return new BeanPredicate("Service_Version_Field_Operators","FIELD_TYPE",fieldType,4);
	}
	public static BeanPredicate fieldTypeGreaterThan(Integer fieldType)
	{
		return new BeanPredicate("Service_Version_Field_Operators","FIELD_TYPE",fieldType,5);
	}
	public static BeanPredicate fieldTypeIn(List<Integer> fieldType)
	{
		return new BeanPredicate("Service_Version_Field_Operators","FIELD_TYPE",fieldType,8);
	}
	public static BeanPredicate fieldTypeLessThanOrEqual(Integer fieldType)
	{
		return new BeanPredicate("Service_Version_Field_Operators","FIELD_TYPE",fieldType,6);
	}
	public static BeanPredicate fieldTypeLessThan(Integer fieldType)
	{
		return new BeanPredicate("Service_Version_Field_Operators","FIELD_TYPE",fieldType,7);
	}
	public static BeanPredicate fieldTypeNotEqual(Integer fieldType)
	{
		return new BeanPredicate("Service_Version_Field_Operators","FIELD_TYPE",fieldType,1);
	}
	public static BeanPredicate fieldTypeNotIn(List<Integer> fieldType)
	{
		return new BeanPredicate("Service_Version_Field_Operators","FIELD_TYPE",fieldType,9);
	}
	public static BeanPredicate allowedOperatorsEqual(Long allowedOperators)
	{
		return new BeanPredicate("Service_Version_Field_Operators","ALLOWED_OPERATORS",allowedOperators,0);
	}
	public static BeanPredicate allowedOperatorsGreaterThanOrEqual(Long allowedOperators)
	{
		return new BeanPredicate("Service_Version_Field_Operators","ALLOWED_OPERATORS",allowedOperators,4);
	}
	public static BeanPredicate allowedOperatorsGreaterThan(Long allowedOperators)
	{
		return new BeanPredicate("Service_Version_Field_Operators","ALLOWED_OPERATORS",allowedOperators,5);
	}
	public static BeanPredicate allowedOperatorsIn(List<Long> allowedOperators)
	{
		return new BeanPredicate("Service_Version_Field_Operators","ALLOWED_OPERATORS",allowedOperators,8);
	}
	public static BeanPredicate allowedOperatorsLessThanOrEqual(Long allowedOperators)
	{
		return new BeanPredicate("Service_Version_Field_Operators","ALLOWED_OPERATORS",allowedOperators,6);
	}
	public static BeanPredicate allowedOperatorsLessThan(Long allowedOperators)
	{
		return new BeanPredicate("Service_Version_Field_Operators","ALLOWED_OPERATORS",allowedOperators,7);
	}
	public static BeanPredicate allowedOperatorsNotEqual(Long allowedOperators)
	{
		return new BeanPredicate("Service_Version_Field_Operators","ALLOWED_OPERATORS",allowedOperators,1);
	}
	public static BeanPredicate allowedOperatorsNotIn(List<Long> allowedOperators)
	{
		return new BeanPredicate("Service_Version_Field_Operators","ALLOWED_OPERATORS",allowedOperators,9);
	}
	/**
	 * Joins with Service_Version as the base table and this table as the referencing one, matching
	 * VERSION_ID on both sides.
	 */
	public static Join getVersionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"VERSION_ID"};
		String[] refColumns = new String[]{"VERSION_ID"};
		Join join = new Join("Service_Version","Service_Version_Field_Operators",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Same column pair as getVersionIdJoin but with the two tables swapped, so this table becomes
	 * the base of the join.
	 */
	public static Join getReversedVersionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"VERSION_ID"};
		String[] baseColumns = new String[]{"VERSION_ID"};
		Join join = new Join("Service_Version_Field_Operators","Service_Version",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * A null or empty alias gives the table under its own name; otherwise the alias is applied,
	 * which allows the same table to be joined more than once.
	 */
	public static Join getVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"VERSION_ID"};
		String[] refColumns = new String[]{"VERSION_ID"};
		Table baseTable,refTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Service_Version");
		}else
		{
			baseTable=new Table("Service_Version",baseTableAlias);
		}
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Service_Version_Field_Operators");
		}else
		{
			refTable=new Table("Service_Version_Field_Operators",refTableAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * The alias parameters follow the swapped roles: baseTableAlias names this table and
	 * refTableAlias names Service_Version.
	 */
	public static Join getReversedVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"VERSION_ID"};
		String[] baseColumns = new String[]{"VERSION_ID"};
		Table refTable,baseTable;
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Service_Version");
		}else
		{
			refTable=new Table("Service_Version",refTableAlias);
		}
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Service_Version_Field_Operators");
		}else
		{
			baseTable=new Table("Service_Version_Field_Operators",baseTableAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
