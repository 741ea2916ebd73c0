/*
 * Holds one row of the External_Application table, an APPLICATION_ID key and an EXTERNAL_TYPE
 * value, inside an EntityDataSet. Values come in through update from a persistence Row or a
 * positional EntityRow. After that, updateRelations looks up the matching WebApplication in the
 * parent data set and links it as applicationIdBean. The static BeanPredicate factories emit the
 * same numeric comparison codes that evaluate switches on, so a data set can test beans in memory.
 * Equality, hashing and the primary key all rest on APPLICATION_ID alone, and writeExternal and
 * readExternal carry both values in a fixed order.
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

public class External_Application implements Entity,Externalizable  {
	 
	static final long serialVersionUID = -1879722928L;
	/**
	 * Externalizable deserialization needs a public no-arg constructor. The data set is left null
	 * and both values stay null until readExternal or a setter fills them.
	 */
	public External_Application()
	{
		hashCode=-1;
	}
	public External_Application(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Copies only the two column values. The linked applicationIdBean is not copied and the hash
	 * cache starts again at -1, so the copy has no link until updateRelations runs on it.
	 */
	public External_Application(EntityDataSet parentDataSet,External_Application external_Application)
	{
		this.parentDataSet=parentDataSet;
		applicationId=external_Application.getApplicationId();
		externalType=external_Application.getExternalType();
	}
	/**
	 * Hashable lookup key for the data set's entity index, wrapping only the primary key value.
	 */
	public static class ExternalApplicationEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long applicationId;
		public ExternalApplicationEntityKey(long applicationId)
		{
			this.applicationId=applicationId;
			// Long.hashCode XORs the two 32-bit halves, so applicationId 5 gives 5. It is computed
			// once because the field is final.
			this.hashCode=Long.hashCode(this.applicationId);
		}
		
		@Override
		public boolean equals(Object obj) {
			if(this==obj)
			{
				return true;
			}
			
			// Requires an exact class match, so a key of any subclass never equals this one.
			if(obj==null||getClass()!=obj.getClass())
			{
				return false;
			}
			
			ExternalApplicationEntityKey passedEntityKey=(ExternalApplicationEntityKey)obj;
			if(this.applicationId!=passedEntityKey.applicationId)
			{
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
			return "["+this.applicationId+"]";
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return (Entity)new External_Application(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "External_Application";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	
	
	/**
	 * Unboxes applicationId into the key, so this throws NullPointerException while applicationId
	 * is null.
	 */
	public EntityKey getPrimaryKey()
	{
			return new ExternalApplicationEntityKey(this.applicationId);
	}
	
	/**
	 * A Row carrying only the key column, which is enough to address this record.
	 */
	public Row getRowWithPK(){
		Row row=new Row("External_Application");
		row.set("APPLICATION_ID", this.applicationId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column APPLICATION_IDColumn=new Column("External_Application","APPLICATION_ID");
		// Comparison code 0 is the same code that evaluate treats as equality.
		pkCriteria=new Criteria(APPLICATION_IDColumn,this.applicationId, 0);
		return pkCriteria;
	}

	/**
	 * The only primary key column. getPKColumnDetails hands out this same array, so writing into
	 * it changes what isPrimaryKey accepts.
	 */
	private static String pkColumns[] = new String[]{"APPLICATION_ID"};
	private EntityDataSet parentDataSet;
	private Long applicationId;
	private Long externalType;
	/**
	 * Cache for hashCode, where -1 marks it as not yet computed.
	 */
	private int hashCode=-1;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. Duplicates pass, and an empty call
	 * returns true because the loop never runs. Example:
	 * isPrimaryKey("APPLICATION_ID","EXTERNAL_TYPE") fails on the second name.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0 ; i<columns.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
				return false;
		}
		return true;
	}
	/**
	 * An unknown column name returns null, the same as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if("EXTERNAL_TYPE".equals(columnName))
		{
			return getExternalType();
		}
		return null;
	}
	public void setApplicationId(Long applicationId)
	{
		this.applicationId=applicationId;
	}

	public Long getApplicationId()
	{
		return this.applicationId;
	}
	public void setExternalType(Long externalType)
	{
		this.externalType=externalType;
	}

	public Long getExternalType()
	{
		return this.externalType;
	}
	/**
	 * Referenced WebApplication, filled by updateRelations. It is not written by writeExternal and
	 * not copied by the copy constructor.
	 */
	private com.zoho.creator.entitymodel.appcreator.WebApplication applicationIdBean;

	public void setApplicationIdBean(com.zoho.creator.entitymodel.appcreator.WebApplication applicationIdBean)
	{
		this.applicationIdBean=applicationIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}

	/**
	 * An all-predicate over a single test, so it matches exactly what applicationIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long applicationId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
	}

	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// A mismatched table is rejected before any field changes, so a failed call leaves the
		// bean as it was.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Whatever the Row returns, null included, replaces both fields. A value that is not a
		// Long throws ClassCastException.
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setExternalType((Long)row.get("EXTERNAL_TYPE"));
	}
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 and 1 are read as APPLICATION_ID and EXTERNAL_TYPE.
		if(row.allColumnValuesPresent())
		{
			setApplicationId((Long)row.get(0));
			setExternalType((Long)row.get(1));
		}
		else
		{
			// A partial row changes only the columns it carries and keeps the rest, so a sparse
			// row merges into the existing values.
			if(row.isColumnValuePresent(0))
			{
				setApplicationId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setExternalType((Long)row.get(1));
			}
		}
	}
	/**
	 * Needs a non-null parentDataSet whenever applicationId is set, since the lookup goes through
	 * it.
	 */
	public void updateRelations()
	{
		external_application_ibfk_1: {
			com.zoho.creator.entitymodel.appcreator.WebApplication externalApplicationFkEntity=null;
			// With no applicationId the labeled block is left, and any earlier applicationIdBean
			// stays as it was.
			if(this.applicationId!=null)
			{
				// When APPLICATION_ID is WebApplication's own key, a direct key lookup is used.
				// Otherwise the data set searches by predicate.
				if(com.zoho.creator.entitymodel.appcreator.WebApplication.isPrimaryKey("APPLICATION_ID"))
				{
					com.zoho.creator.entitymodel.appcreator.WebApplication.WebApplicationEntityKey key=new com.zoho.creator.entitymodel.appcreator.WebApplication.WebApplicationEntityKey(this.applicationId);
					externalApplicationFkEntity=(com.zoho.creator.entitymodel.appcreator.WebApplication)this.parentDataSet.getEntity(com.zoho.creator.entitymodel.appcreator.WebApplication.class.getSimpleName(),key);		
				}
				else
				{
					BeanPredicate externalApplicationFkPredicate=com.zoho.creator.entitymodel.appcreator.WebApplication.applicationIdEqual(this.applicationId);
					externalApplicationFkEntity=(com.zoho.creator.entitymodel.appcreator.WebApplication)this.parentDataSet.getEntity(externalApplicationFkPredicate);
				}
			}
			else
			{
				break external_application_ibfk_1;
			}
			// A missing parent leaves the link untouched. A found one is stored here and also
			// registered in the data set's relation index under APPLICATION_ID.
			if(externalApplicationFkEntity!=null)
			{
				this.setApplicationIdBean(externalApplicationFkEntity);
				parentDataSet.updateRelationIndex(externalApplicationFkEntity,this,"APPLICATION_ID");
			}
		}
	}
	/**
	 * Codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in
	 * and 9 not in, matching the static factories. Any other code or column name falls out of the
	 * switches and returns false.
	 */
	public boolean evaluate(String columnName,Object value,int comparisonType)
	{
		if("APPLICATION_ID".equals(columnName))
		{
			switch(comparisonType)
			{
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				
				case 4:
					// The range codes cast value to Long and the set codes cast it to Collection,
					// so a value of another type throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.applicationId, (Long)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(this.applicationId, (Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.applicationId, (Long)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(this.applicationId, (Long)value);
					
				case 8:
					return BeanPredicateUtil.in(this.applicationId, (Collection<Long>)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.applicationId, (Collection<Long>)value);
					
			}
		}
		if("EXTERNAL_TYPE".equals(columnName))
		{
			switch(comparisonType)
			{
				case 0:
					return BeanPredicateUtil.equal(getExternalType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getExternalType(), value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.externalType, (Long)value);
					
				case 5:
					return BeanPredicateUtil.greaterThan(this.externalType, (Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.externalType, (Long)value);
					
				case 7:
					return BeanPredicateUtil.lessThan(this.externalType, (Long)value);
					
				case 8:
					return BeanPredicateUtil.in(this.externalType, (Collection<Long>)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.externalType, (Collection<Long>)value);
					
			}
		}
		return false;
	}
	/**
	 * Only APPLICATION_ID is compared, so beans with the same key but different EXTERNAL_TYPE are
	 * equal. Two beans whose keys are both null are also equal.
	 */
	public boolean equals(Object object)
	{
		if (object == null) 
		{
      		return false;
    	}
		if (this == object) 
		{
      		return true;
    	}
		if (!(object instanceof External_Application))
		{
		  return false;
		}
		External_Application passedExternal_Application=(External_Application)object;
		boolean isPassedApplicationIdNull = (passedExternal_Application.getApplicationId()==null) ? true : false;
		boolean isThisApplicationIdNull = (this.applicationId==null) ? true : false;
				
		if(!(isPassedApplicationIdNull||isThisApplicationIdNull))
		{
			if(!passedExternal_Application.getApplicationId().equals(this.applicationId))
			{
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull)
		{
			return false;
		}
		return true;
	}
	public int hashCode()
	{
		// Computed once and then kept, and setApplicationId does not reset it. The result is -1
		// plus the Long hash, so applicationId 10 gives 9. A null id, or id 0 (which gives -1),
		// leaves the cache unset, so it is recomputed on each call with the same value.
		if(hashCode==-1)
		{
			if(this.applicationId!=null)
			{
				hashCode=hashCode+this.applicationId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text like External_Application={APPLICATION_ID=5,EXTERNAL_TYPE=2}, printing null
	 * for an unset value.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("EXTERNAL_TYPE");
		sb.append(equal);
		sb.append(getExternalType());
		sb.append("}");
		return sb.toString();
	}
	// each value is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// APPLICATION_ID is written first and EXTERNAL_TYPE second, and readExternal reads in that
		// order, so both methods must change together. parentDataSet and applicationIdBean are not
		// written.
		if(this.applicationId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if(this.externalType==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.externalType);
		}
	}
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is read as a present value. A 'p' leaves the field untouched
		// rather than setting it to null, and that field is null on an instance from the no-arg
		// constructor.
		if(in.readByte()!='p')
		{
			this.applicationId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.externalType=in.readLong();
		}
	}
	/**
	 * Builds an equality filter that evaluate answers with code 0 for this column.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("External_Application","APPLICATION_ID",applicationId,0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("External_Application","APPLICATION_ID",applicationId,4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("External_Application","APPLICATION_ID",applicationId,5);
	}
	/**
	 * The list becomes the Collection that evaluate checks membership against.
	 */
	public static BeanPredicate applicationIdIn(List<java.lang.Long> applicationId)
	{
		return new BeanPredicate("External_Application","APPLICATION_ID",applicationId,8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("External_Application","APPLICATION_ID",applicationId,6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("External_Application","APPLICATION_ID",applicationId,7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("External_Application","APPLICATION_ID",applicationId,1);
	}
	public static BeanPredicate applicationIdNotIn(List<java.lang.Long> applicationId)
	{
		return new BeanPredicate("External_Application","APPLICATION_ID",applicationId,9);
	}
	public static BeanPredicate externalTypeEqual(Long externalType)
	{
		return new BeanPredicate("External_Application","EXTERNAL_TYPE",externalType,0);
	}
	public static BeanPredicate externalTypeGreaterThanOrEqual(Long externalType)
	{
		return new BeanPredicate("External_Application","EXTERNAL_TYPE",externalType,4);
	}
	public static BeanPredicate externalTypeGreaterThan(Long externalType)
	{
		return new BeanPredicate("External_Application","EXTERNAL_TYPE",externalType,5);
	}
	public static BeanPredicate externalTypeIn(List<java.lang.Long> externalType)
	{
		return new BeanPredicate("External_Application","EXTERNAL_TYPE",externalType,8);
	}
	public static BeanPredicate externalTypeLessThanOrEqual(Long externalType)
	{
		return new BeanPredicate("External_Application","EXTERNAL_TYPE",externalType,6);
	}
	public static BeanPredicate externalTypeLessThan(Long externalType)
	{
		return new BeanPredicate("External_Application","EXTERNAL_TYPE",externalType,7);
	}
	public static BeanPredicate externalTypeNotEqual(Long externalType)
	{
		return new BeanPredicate("External_Application","EXTERNAL_TYPE",externalType,1);
	}
	public static BeanPredicate externalTypeNotIn(List<java.lang.Long> externalType)
	{
		return new BeanPredicate("External_Application","EXTERNAL_TYPE",externalType,9);
	}
	/**
	 * WebApplication is the base table and External_Application the referencing one, joined on
	 * APPLICATION_ID on both sides.
	 */
	public static Join getApplicationIdJoin(int jointype)
	{
		String baseColumns[]=new String[]{"APPLICATION_ID"};
		String refColumns[]=new String[]{"APPLICATION_ID"};
		return new Join("WebApplication","External_Application",baseColumns,refColumns,jointype);
	}
	/**
	 * The same join with the table roles swapped, so External_Application is the base.
	 */
	public static Join getReversedApplicationIdJoin(int jointype)
	{
		String refColumns[]=new String[]{"APPLICATION_ID"};
		String baseColumns[]=new String[]{"APPLICATION_ID"};
		return new Join("External_Application","WebApplication",baseColumns,refColumns,jointype);
	}
	public static Join getApplicationIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[]=new String[]{"APPLICATION_ID"};
		String refColumns[]=new String[]{"APPLICATION_ID"};
		// A null or empty alias falls back to the bare table name.
		Table baseTable=((baseTableAlias==null)||(baseTableAlias.isEmpty()))?new Table("WebApplication"):new Table("WebApplication",baseTableAlias);
		Table refTable=((refTableAlias==null)||(refTableAlias.isEmpty()))?new Table("External_Application"):new Table("External_Application",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}
	public static Join getReversedApplicationIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String refColumns[]=new String[]{"APPLICATION_ID"};
		String baseColumns[]=new String[]{"APPLICATION_ID"};
		// Here baseTableAlias names External_Application and refTableAlias names WebApplication,
		// the reverse of the method above.
		Table refTable=((refTableAlias==null)||(refTableAlias.isEmpty()))?new Table("WebApplication"):new Table("WebApplication",refTableAlias);
		Table baseTable=((baseTableAlias==null)||(baseTableAlias.isEmpty()))?new Table("External_Application"):new Table("External_Application",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}	
}
