/*
 * Maps one row of the External_Parameter table to a mutable bean that lives inside an
 * EntityDataSet. The row is keyed by application id plus parameter name. Values come in from
 * persistence Row or EntityRow objects through update. updateRelations then links the bean to its
 * WebApplication, and the bean can be turned back into key rows, criteria, or Java externalized
 * bytes. Static factories build BeanPredicate filters whose integer conditions are the codes
 * evaluate dispatches on, and Join builders connect the table to WebApplication on APPLICATION_ID.
 * Equality, hashing and the nested key class depend only on the two key columns.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class External_Parameter implements Entity,Externalizable{
	static final long serialVersionUID = 1584407209L;
	/**
	 * Cached result of hashCode(); -1 marks it as not yet computed. No setter resets it, so the
	 * cache reflects the key columns as they were at the first hashCode call.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set. updateRelations reads it to find the WebApplication, so it must be set
	 * before that call whenever an application id is present. writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet=null;

	/**
	 * Public no-argument constructor that Java deserialization of an Externalizable calls before
	 * readExternal; the data set stays null until setParentDataSet is called.
	 */
	public External_Parameter(){
		hashCode=-1;
	}
	
	public External_Parameter(EntityDataSet parentDataSet)
	{	
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Backs getCopy. It copies the four column values into a bean bound to the given data set.
	 * applicationIdBean is not copied, so the copy needs updateRelations to link its
	 * WebApplication again.
	 */
	public External_Parameter(EntityDataSet parentDataSet,External_Parameter external_Parameter)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		setApplicationId(external_Parameter.getApplicationId());
		setParameterName(external_Parameter.getParameterName());
		setParameterValue(external_Parameter.getParameterValue());
		setSequence(external_Parameter.getSequence());
	}


	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new External_Parameter(parentDataSet,this);
	}


	@Override
	public String getTableNameInDataBase()
	{
		return "External_Parameter";
	}


	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}


	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}


	@Override
	public EntityKey getPrimaryKey()
	{
		// The order here must match the protected ExternalParameterEntityKey constructor, which
		// reads index 0 as the id and index 1 as the name. A null application id fails when that
		// constructor unboxes it.
		Object[] pkValues={getApplicationId(),getParameterName()};
		return new ExternalParameterEntityKey(pkValues);
	}


	@Override
	public Row getRowWithPK()
	{
		// Holds only the two key columns, which is enough to identify the record without its value
		// or sequence.
		Row row =new Row("External_Parameter");
		row.set("APPLICATION_ID",getApplicationId());
		row.set("PARAMETER_NAME",getParameterName());
		return row;
	}


	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column APPLICATION_IDColumn=new Column("External_Parameter","APPLICATION_ID");
		// Starts from the application id criterion and ANDs the parameter name criterion onto it,
		// so both key columns must match.
		pkCriteria=new Criteria(APPLICATION_IDColumn,getApplicationId(),0 );
		Column PARAMETER_NAMEColumn=new Column("External_Parameter","PARAMETER_NAME");
		pkCriteria=pkCriteria.and(new Criteria(PARAMETER_NAMEColumn,getParameterName(),0 ));
		return pkCriteria;
	}


	/**
	 * Key column names shared by getPKColumnDetails and isPrimaryKey. getPKColumnDetails returns
	 * this same array object, so changing its contents changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"APPLICATION_ID","PARAMETER_NAME"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}


	/**
	 * Returns true when every given name is a key column, so a subset is enough. For example,
	 * ("APPLICATION_ID") gives true, ("APPLICATION_ID","SEQUENCE") gives false at the second name,
	 * and no arguments at all gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if (!ArrayUtils.contains(pkColumns,columnNames[i])) 
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Immutable identity of one row, compared by id and name; its hash is computed once in the
	 * constructor.
	 */
	public  static class ExternalParameterEntityKey implements EntityKey
	{
		private final long applicationId;
		private final String parameterName;
		private final int hashcode;


		/**
		 * Generic form fed by getPrimaryKey with values in key order. Anything other than exactly
		 * two values throws. The first value must be a Long, which is unboxed to long, and the
		 * second a non-null String, because hashing calls its hashCode.
		 */
		protected ExternalParameterEntityKey(Object... pkColArray){
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId=(long)pkColArray[0];
			this.parameterName=(String)pkColArray[1];
			// The hash starts at -1 and adds both parts, the same sum External_Parameter.hashCode
			// builds from non-null fields. Id 5 and name "a" give -1 + 5 + 97 = 101, so a bean and
			// its key hash alike.
			int hashValue=-1;
			hashValue = hashValue + Long.hashCode(this.applicationId);
			hashValue = hashValue + this.parameterName.hashCode();
			this.hashcode=hashValue;
		}

		public ExternalParameterEntityKey(long applicationId,String parameterName){
			this.applicationId=applicationId;
			this.parameterName=parameterName;
			int hashValue=-1;
			hashValue = hashValue + Long.hashCode(this.applicationId);
			hashValue = hashValue + this.parameterName.hashCode();
			this.hashcode=hashValue;
		}


		/**
		 * Two keys are equal when the ids match as primitive longs and the names match by value.
		 * An object of any other type, External_Parameter included, is never equal.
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
			if (!(object instanceof ExternalParameterEntityKey)) 
			{
				return false;
			}
			ExternalParameterEntityKey passedEntityKey=(ExternalParameterEntityKey)object;
			if (this.applicationId!=passedEntityKey.applicationId) 
			{
				return false;
			} 
			if (!Objects.equals(this.parameterName,passedEntityKey.parameterName)) 
			{
				return false;
			} 

			return true;            
		}


		@Override
		public int hashCode()
		{
			return this.hashcode;
		}


		/**
		 * Renders as [id,name], for example [5,a].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace="[", rightBrace="]", comma=",";
			sb.append(leftBrace);
			sb.append(this.applicationId);
			sb.append(comma);
			sb.append(this.parameterName);
			sb.append(rightBrace);
			return sb.toString();
		}
	}



	/**
	 * Column fields. The indexes in update(EntityRow) and the write order in writeExternal both
	 * follow APPLICATION_ID, PARAMETER_NAME, PARAMETER_VALUE, SEQUENCE.
	 */
	private Long applicationId;
	private String parameterName;
	private String parameterValue;
	private Long sequence;
	/**
	 * The WebApplication this row points at through APPLICATION_ID, filled by updateRelations. It
	 * is not serialized and takes no part in equals or hashCode.
	 */
	private WebApplication applicationIdBean;



	public void setApplicationId(Long applicationId)
	{
		this.applicationId=applicationId;
	}


	public Long getApplicationId()
	{
		return this.applicationId;
	}


	public void setParameterName(String parameterName)
	{
		this.parameterName=parameterName;
	}


	public String getParameterName()
	{
		return this.parameterName;
	}


	public void setParameterValue(String parameterValue)
	{
		this.parameterValue=parameterValue;
	}


	public String getParameterValue()
	{
		return this.parameterValue;
	}


	public void setSequence(Long sequence)
	{
		this.sequence=sequence;
	}


	public Long getSequence()
	{
		return this.sequence;
	}


	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean=applicationIdBean;
	}


	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}


	/**
	 * Looks up the four stored columns by name. Any other name returns null, which a caller cannot
	 * tell apart from a null column value.
	 */
	public Object get(String ColumnName){
		if("APPLICATION_ID".equals(ColumnName)){
			return (Object)getApplicationId();
		}

		if("PARAMETER_NAME".equals(ColumnName)){
			return (Object)getParameterName();
		}

		if("PARAMETER_VALUE".equals(ColumnName)){
			return (Object)getParameterValue();
		}

		if("SEQUENCE".equals(ColumnName)){
			return (Object)getSequence();
		}

		return null;
	}

	/**
	 * Combines the equality predicates on both key columns with allPredicate, so an object passes
	 * only when both match.
	 */
	public static Predicate getPKPredicate(Long applicationId,String parameterName){
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId),parameterNameEqual(parameterName)});
	}


	/**
	 * A null row is ignored. Otherwise all four fields are overwritten from the row, so a null
	 * value in the row clears the field. Values must be Long and String or the casts throw
	 * ClassCastException.
	 */
	public  void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}

		// Checks the row's original table name first, so a row from another table is rejected
		// before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setParameterName((String)row.get("PARAMETER_NAME"));
		setParameterValue((String)row.get("PARAMETER_VALUE"));
		setSequence((Long)row.get("SEQUENCE"));
	}

	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow==null)
		{
			return;
		}

		if(!entityRow.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present, the four values are copied by position. Otherwise only the
		// positions reported present are copied and the rest keep their current values, which lets
		// a partial row patch an existing bean.
		if(entityRow.allColumnValuesPresent()){
			setApplicationId((Long)entityRow.get(0));
			setParameterName((String)entityRow.get(1));
			setParameterValue((String)entityRow.get(2));
			setSequence((Long)entityRow.get(3));
		}
		else{
			if(entityRow.isColumnValuePresent(0)){
				setApplicationId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)){
				setParameterName((String)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2)){
				setParameterValue((String)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3)){
				setSequence((Long)entityRow.get(3));
			}
		}
	}


	@Override
	public void updateRelations()
	{
		// Stays null when applicationId is null or no matching WebApplication is found; in both
		// cases applicationIdBean keeps whatever it held before.
		WebApplication externalParameterFk1Entity=null;
		if (applicationId!=null)
		{
			// If APPLICATION_ID is WebApplication's primary key, the entity is fetched directly by
			// key; otherwise the data set is searched with an equality predicate on that column.
			if (com.zoho.creator.entitymodel.appcreator.WebApplication.isPrimaryKey("APPLICATION_ID")) 
			{
				WebApplication.WebApplicationEntityKey key=new WebApplication.WebApplicationEntityKey(applicationId);
				externalParameterFk1Entity=(WebApplication)parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				BeanPredicate externalParameterFk1Predicate=WebApplication.applicationIdEqual(applicationId);
				externalParameterFk1Entity=(WebApplication) parentDataSet.getEntity(externalParameterFk1Predicate);
			}

		}
		if (externalParameterFk1Entity!=null) 
		{
			setApplicationIdBean(externalParameterFk1Entity);
			// Besides setting the bean field, records the link in the data set's relation index
			// under APPLICATION_ID.
			parentDataSet.updateRelationIndex(externalParameterFk1Entity, this,"APPLICATION_ID");
		}
	}


	@Override
	public boolean evaluate(String columnName,Object columnValue,int condition)
	{
		// Dispatches on column first, then on condition code; the codes match the factory methods
		// below, such as 0 for equal, 8 for in and 12 for contains. An unknown column or code,
		// including 2 and 3, which no branch handles, falls through to false.
		if ("APPLICATION_ID".equals(columnName)) 
		{
			switch (condition) 
			{
			case 0:
				return BeanPredicateUtil.equal(getApplicationId(), columnValue);
			case 1:
				return BeanPredicateUtil.notEqual(getApplicationId(), columnValue);
			case 4:
				// Ordering codes 4 to 7 cast the argument to Long, so a value of another type
				// throws ClassCastException; codes 8 and 9 need a Collection.
				return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)columnValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)columnValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)columnValue);
			case 7:
				return BeanPredicateUtil.lessThan(getApplicationId(), (Long)columnValue);
			case 8:
				return BeanPredicateUtil.in(getApplicationId(), (Collection)columnValue);
			case 9:
				return BeanPredicateUtil.notIn(getApplicationId(), (Collection)columnValue);
			}
		}
		else if ("PARAMETER_NAME".equals(columnName)) 
		{
			switch (condition) 
			{
			case 0:
				return BeanPredicateUtil.equal(getParameterName(), columnValue);
			case 1:
				return BeanPredicateUtil.notEqual(getParameterName(), columnValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getParameterName(), (String)columnValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getParameterName(), (String)columnValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getParameterName(), (String)columnValue);
			case 7:
				return BeanPredicateUtil.lessThan(getParameterName(), (String)columnValue);
			case 8:
				return BeanPredicateUtil.in(getParameterName(), (Collection)columnValue);
			case 9:
				return BeanPredicateUtil.notIn(getParameterName(), (Collection)columnValue);
			case 10:
				// String columns also accept codes 10 to 13 for prefix, suffix and substring
				// tests; the Long columns return false for these codes.
				return BeanPredicateUtil.startsWith(getParameterName(), (String)columnValue);
			case 11:
				return BeanPredicateUtil.endsWith(getParameterName(), (String)columnValue);
			case 12:
				return BeanPredicateUtil.contains(getParameterName(), (String)columnValue);
			case 13:
				return BeanPredicateUtil.notContains(getParameterName(), (String)columnValue);
			}
		}
		else if ("PARAMETER_VALUE".equals(columnName)) 
		{
			switch (condition) 
			{
			case 0:
				return BeanPredicateUtil.equal(getParameterValue(), columnValue);
			case 1:
				return BeanPredicateUtil.notEqual(getParameterValue(), columnValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getParameterValue(), (String)columnValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getParameterValue(), (String)columnValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getParameterValue(), (String)columnValue);
			case 7:
				return BeanPredicateUtil.lessThan(getParameterValue(), (String)columnValue);
			case 8:
				return BeanPredicateUtil.in(getParameterValue(), (Collection)columnValue);
			case 9:
				return BeanPredicateUtil.notIn(getParameterValue(), (Collection)columnValue);
			case 10:
				return BeanPredicateUtil.startsWith(getParameterValue(), (String)columnValue);
			case 11:
				return BeanPredicateUtil.endsWith(getParameterValue(), (String)columnValue);
			case 12:
				return BeanPredicateUtil.contains(getParameterValue(), (String)columnValue);
			case 13:
				return BeanPredicateUtil.notContains(getParameterValue(), (String)columnValue);
			}
		}
		else if ("SEQUENCE".equals(columnName)) 
		{
			switch (condition) 
			{
			case 0:
				return BeanPredicateUtil.equal(getSequence(), columnValue);
			case 1:
				return BeanPredicateUtil.notEqual(getSequence(), columnValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSequence(), (Long)columnValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getSequence(), (Long)columnValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSequence(), (Long)columnValue);
			case 7:
				return BeanPredicateUtil.lessThan(getSequence(), (Long)columnValue);
			case 8:
				return BeanPredicateUtil.in(getSequence(), (Collection)columnValue);
			case 9:
				return BeanPredicateUtil.notIn(getSequence(), (Collection)columnValue);
			}
		}
		return false;
	}


	/**
	 * Equality uses only the two key columns and ignores value and sequence. A null key field
	 * equals only another null in the same field, so two beans whose keys are both null are equal.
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
		if (!(object instanceof External_Parameter)) 
		{
			return false;
		}
		External_Parameter passedExternal_Parameter=(External_Parameter)object;
		boolean isPassedApplicationIdNull=passedExternal_Parameter.getApplicationId()==null;
		boolean isThisApplicationIdNull=applicationId==null;
		if (!isPassedApplicationIdNull && !isThisApplicationIdNull) 
		{
			if (!passedExternal_Parameter.getApplicationId().equals(applicationId)) 
			{
				return false;
			}
		}
		else if (isPassedApplicationIdNull != isThisApplicationIdNull) 
		{
			return false;
		}
		boolean isPassedParameterNameNull=passedExternal_Parameter.getParameterName()==null;
		boolean isThisParameterNameNull=parameterName==null;
		if (!isPassedParameterNameNull && !isThisParameterNameNull) 
		{
			if (!passedExternal_Parameter.getParameterName().equals(parameterName)) 
			{
				return false;
			}
		}
		else if (isPassedParameterNameNull != isThisParameterNameNull) 
		{
			return false;
		}
		return true;
	}


	public int hashCode()
	{
		// Computed lazily from the key columns, starting at -1 and adding each non-null part; id 5
		// and name "a" give 101. If the sum comes out as -1, the cache never counts as filled and
		// the same value is recomputed on each call.
		if (this.hashCode == -1) 
		{
			if(applicationId!=null)
			{
				this.hashCode = this.hashCode + applicationId.hashCode();
			}
			if(parameterName!=null)
			{
				this.hashCode = this.hashCode + parameterName.hashCode();
			}
		}
		return hashCode;
	}


	/**
	 * Produces, for example,
	 * External_Parameter={APPLICATION_ID=5,PARAMETER_NAME=a,PARAMETER_VALUE=null,SEQUENCE=null};
	 * null fields print as null.
	 */
	public String toString()
	{
		String equal = "=", comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append( equal );
		sb.append( "{" );
		sb.append( "APPLICATION_ID" );
		sb.append( equal );
		sb.append(getApplicationId());
		sb.append( comma );
		sb.append( "PARAMETER_NAME" );
		sb.append( equal );
		sb.append(getParameterName());
		sb.append( comma );
		sb.append( "PARAMETER_VALUE" );
		sb.append( equal );
		sb.append(getParameterValue());
		sb.append( comma );
		sb.append( "SEQUENCE" );
		sb.append( equal );
		sb.append(getSequence());
		sb.append( "}" );
		return sb.toString();
	}


	// Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order that readExternal reads back in the same order;
		// reordering either side shifts every later field.
		if(this.applicationId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(applicationId);
		}

		if(this.parameterName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// so a very long name or value cannot be externalized.
			out.writeUTF(parameterName);
		}

		if(this.parameterValue==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(parameterValue);
		}

		if(this.sequence==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(sequence);
		}

	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 is taken as a present value. A null marker leaves the field
		// untouched, which keeps it null on an instance made by the no-argument constructor. The
		// parent data set, relation bean and cached hash are not restored.
		boolean isApplicationIdNull=in.readByte()==112;
		if(!isApplicationIdNull) 
		{
			this.applicationId=in.readLong();
		}
		boolean isParameterNameNull=in.readByte()==112;
		if(!isParameterNameNull) 
		{
			this.parameterName=in.readUTF();
		}
		boolean isParameterValueNull=in.readByte()==112;
		if(!isParameterValueNull) 
		{
			this.parameterValue=in.readUTF();
		}
		boolean isSequenceNull=in.readByte()==112;
		if(!isSequenceNull) 
		{
			this.sequence=in.readLong();
		}

	}


	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		// Each factory pairs a column with the condition code that evaluate switches on for that
		// column; this one is equality on APPLICATION_ID.
		return new BeanPredicate("External_Parameter","APPLICATION_ID",applicationId,0);
	}


	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("External_Parameter","APPLICATION_ID",applicationId,4);
	}


	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("External_Parameter","APPLICATION_ID",applicationId,5);
	}


	/**
	 * The In and NotIn factories take a list, which evaluate receives as the Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate applicationIdIn(List<Long > applicationId)
	{
		return new BeanPredicate("External_Parameter","APPLICATION_ID",applicationId,8);
	}


	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("External_Parameter","APPLICATION_ID",applicationId,6);
	}


	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("External_Parameter","APPLICATION_ID",applicationId,7);
	}


	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("External_Parameter","APPLICATION_ID",applicationId,1);
	}


	public static BeanPredicate applicationIdNotIn(List<Long > applicationId)
	{
		return new BeanPredicate("External_Parameter","APPLICATION_ID",applicationId,9);
	}


	/**
	 * The PARAMETER_NAME and PARAMETER_VALUE factories include the string-only codes 10 to 13,
	 * which evaluate maps to startsWith, endsWith, contains and notContains.
	 */
	public static BeanPredicate parameterNameContains(String parameterName)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_NAME",parameterName,12);
	}


	public static BeanPredicate parameterNameEndsWith(String parameterName)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_NAME",parameterName,11);
	}


	public static BeanPredicate parameterNameNotContains(String parameterName)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_NAME",parameterName,13);
	}


	public static BeanPredicate parameterNameStartsWith(String parameterName)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_NAME",parameterName,10);
	}


	public static BeanPredicate parameterNameEqual(String parameterName)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_NAME",parameterName,0);
	}


	public static BeanPredicate parameterNameIn(List<String > parameterName)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_NAME",parameterName,8);
	}


	public static BeanPredicate parameterNameNotEqual(String parameterName)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_NAME",parameterName,1);
	}


	public static BeanPredicate parameterNameNotIn(List<String > parameterName)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_NAME",parameterName,9);
	}


	public static BeanPredicate parameterValueContains(String parameterValue)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_VALUE",parameterValue,12);
	}


	public static BeanPredicate parameterValueEndsWith(String parameterValue)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_VALUE",parameterValue,11);
	}


	public static BeanPredicate parameterValueNotContains(String parameterValue)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_VALUE",parameterValue,13);
	}


	public static BeanPredicate parameterValueStartsWith(String parameterValue)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_VALUE",parameterValue,10);
	}


	public static BeanPredicate parameterValueEqual(String parameterValue)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_VALUE",parameterValue,0);
	}


	public static BeanPredicate parameterValueIn(List<String > parameterValue)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_VALUE",parameterValue,8);
	}


	public static BeanPredicate parameterValueNotEqual(String parameterValue)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_VALUE",parameterValue,1);
	}


	public static BeanPredicate parameterValueNotIn(List<String > parameterValue)
	{
		return new BeanPredicate("External_Parameter","PARAMETER_VALUE",parameterValue,9);
	}


	/**
	 * The SEQUENCE factories mirror the APPLICATION_ID set, since both are Long columns with the
	 * same supported codes.
	 */
	public static BeanPredicate sequenceEqual(Long sequence)
	{
		return new BeanPredicate("External_Parameter","SEQUENCE",sequence,0);
	}


	public static BeanPredicate sequenceGreaterThanOrEqual(Long sequence)
	{
		return new BeanPredicate("External_Parameter","SEQUENCE",sequence,4);
	}


	public static BeanPredicate sequenceGreaterThan(Long sequence)
	{
		return new BeanPredicate("External_Parameter","SEQUENCE",sequence,5);
	}


	public static BeanPredicate sequenceIn(List<Long > sequence)
	{
		return new BeanPredicate("External_Parameter","SEQUENCE",sequence,8);
	}


	public static BeanPredicate sequenceLessThanOrEqual(Long sequence)
	{
		return new BeanPredicate("External_Parameter","SEQUENCE",sequence,6);
	}


	public static BeanPredicate sequenceLessThan(Long sequence)
	{
		return new BeanPredicate("External_Parameter","SEQUENCE",sequence,7);
	}


	public static BeanPredicate sequenceNotEqual(Long sequence)
	{
		return new BeanPredicate("External_Parameter","SEQUENCE",sequence,1);
	}


	public static BeanPredicate sequenceNotIn(List<Long > sequence)
	{
		return new BeanPredicate("External_Parameter","SEQUENCE",sequence,9);
	}


	/**
	 * WebApplication is the base table and External_Parameter the referencing one, joined on
	 * APPLICATION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String [] baseColumns={"APPLICATION_ID"};
		String [] refColumns={"APPLICATION_ID"};
		return new Join("WebApplication","External_Parameter",baseColumns,refColumns,joinType);
	}



	/**
	 * Same column pair with the tables swapped, so External_Parameter becomes the base table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String [] refColumns={"APPLICATION_ID"};
		String [] baseColumns={"APPLICATION_ID"};
		return new Join("External_Parameter","WebApplication",baseColumns,refColumns,joinType);
	}


	/**
	 * A null or empty alias gives an unaliased Table; otherwise the alias is attached to that
	 * table.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns={"APPLICATION_ID"};
		String [] refColumns={"APPLICATION_ID"};
		Table baseTable;
		if (baseTableAlias!=null && !baseTableAlias.isEmpty()) 
		{
			baseTable=new Table("WebApplication",baseTableAlias);
		} 
		else
		{
			baseTable=new Table("WebApplication");
		}

		Table refTable;
		if (refTableAlias!=null && !refTableAlias.isEmpty()) 
		{
			refTable=new Table("External_Parameter",refTableAlias);
		} 
		else
		{
			refTable=new Table("External_Parameter");
		}

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}



	/**
	 * Aliases follow the roles of the reversed join: baseTableAlias names External_Parameter and
	 * refTableAlias names WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String [] refColumns={"APPLICATION_ID"};
		String [] baseColumns={"APPLICATION_ID"};
		Table refTable;
		if (refTableAlias!=null && !refTableAlias.isEmpty()) 
		{
			refTable=new Table("WebApplication",refTableAlias);
		} 
		else
		{
			refTable=new Table("WebApplication");
		}
		Table baseTable;
		if (baseTableAlias!=null && !baseTableAlias.isEmpty()) 
		{
			baseTable=new Table("External_Parameter",baseTableAlias);
		} 
		else
		{
			baseTable=new Table("External_Parameter");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


}
