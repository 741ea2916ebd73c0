/*
 * Maps one row of the "Parameter" table (PARAM_ID, PARAM_NAME, PARAM_TYPE, NVIEW_ID) to a bean
 * that lives inside an EntityDataSet. Values come in through the two update overloads, from a
 * persistence Row or a positional EntityRow. After that, updateRelations resolves NVIEW_ID to a
 * Form held by the same parent data set and records the link there. Identity is PARAM_ID alone,
 * and it is used the same way by equals, hashCode, getPrimaryKey and ParameterEntityKey. The
 * static factories build in-memory predicates and FORM_ID/NVIEW_ID joins that evaluate and queries
 * consume, and Externalizable gives a compact field-by-field wire form.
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

public class Parameter implements Entity ,Externalizable
{
	static final long serialVersionUID = 631294613L;
	/**
	 * Cached hash value, where -1 means not yet computed; every constructor resets it so a new
	 * bean never carries a stale hash.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations reads it to find the referenced Form, so it must be set
	 * before that call whenever nviewId is non-null.
	 */
	private EntityDataSet parentDataSet;
	public Parameter(){
		this.hashCode=-1;
	}
	
	public Parameter(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the four column values into a bean bound to the given data set; the resolved
	 * nviewIdBean is left null, so updateRelations must run again against the new set.
	 */
	public Parameter(EntityDataSet parentDataSet, Parameter parameterEntityBean)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.paramId = parameterEntityBean.getParamId();
		this.paramName = parameterEntityBean.getParamName();
		this.paramType = parameterEntityBean.getParamType();
		this.nviewId = parameterEntityBean.getNviewId();
	}
	
	/**
	 * Lookup key holding only PARAM_ID; two keys are equal exactly when their ids match, so it
	 * agrees with Parameter.equals for non-null ids.
	 */
	public static class ParameterEntityKey implements EntityKey
	{
		private final long paramId;
		
		/**
		 * Computed once in the constructor because paramId is final, so hashCode is a plain field
		 * read.
		 */
		private final int hashCode;
		
		public ParameterEntityKey(long paramId)
		{
			this.paramId=paramId;
			this.hashCode = Long.hashCode(paramId);
		}
		
		public boolean equals(Object object) 
		{
			if(this == object) 
			{
				return true;
			}	
			if(object == null || getClass() != object.getClass()) 
			{
				return false;
			}
			
			ParameterEntityKey passedEntityKey = (ParameterEntityKey)object;
			if(this.paramId != passedEntityKey.paramId) 
			{
				return false;
			}
			return true;
		}
		
		public int hashCode()
		{
			return this.hashCode;
		}
		
		public String toString()
		{
			return "["+this.paramId+"]";
		}
	}
	
	/**
	 * getCopy delegates to the copy constructor, so the copy shares no relation bean with this
	 * instance.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Parameter(parentDataSet , this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Parameter";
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
	 * Builds a fresh key from the current paramId on each call, so the key reflects any later
	 * setParamId.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ParameterEntityKey(paramId);
	}
	
	public Row getRowWithPK() 
	{
		Row row = new Row("Parameter");
		row.set("PARAM_ID", paramId);
		return row;
	}
	
	/**
	 * Criteria matching this bean's PARAM_ID in the "Parameter" table, for locating the stored
	 * row.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column PARAM_IDColumn = new Column("Parameter","PARAM_ID");
		pkCriteria = new Criteria(PARAM_IDColumn,paramId, 0);
		return pkCriteria;
	}

	/**
	 * Shared static array of key columns; getPKColumnDetails hands out this same array, so
	 * changing its contents changes the result of isPrimaryKey for all callers.
	 */
	private static String[] pkColumns = { "PARAM_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given column name is in pkColumns, so isPrimaryKey("PARAM_ID") is true
	 * and isPrimaryKey("PARAM_ID","PARAM_NAME") is false. With no arguments the loop never runs
	 * and the result is true.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for (int i = 0; i < columns.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by its database column name; an unknown name returns null, the same result
	 * as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("PARAM_ID".equals(columnName))
		{
			return getParamId();
		}
		if("PARAM_NAME".equals(columnName))
		{
			return getParamName();
		}
		if("PARAM_TYPE".equals(columnName))
		{
			return getParamType();
		}
		if("NVIEW_ID".equals(columnName))
		{
			return getNviewId();
		}
		return null;
	}
	
	private Long paramId;
public void setParamId(Long paramId)
	{
		this.paramId=paramId;
	}
	
	public Long getParamId()
	{
		return this.paramId;
	}
	
	private String paramName;
public void setParamName(String paramName)
	{
		this.paramName=paramName;
	}
	
	public String getParamName()
	{
		return this.paramName;
	}
	
	private String paramType;
public void setParamType(String paramType)
	{
		this.paramType=paramType;
	}
	
	public String getParamType()
	{
		return this.paramType;
	}
	
	private Long nviewId;
public void setNviewId(Long nviewId)
	{
		this.nviewId=nviewId;
	}
	
	public Long getNviewId()
	{
		return this.nviewId;
	}
	
	/**
	 * Form resolved from nviewId by updateRelations; it is not written by writeExternal and not
	 * copied by the copy constructor.
	 */
	private Form nviewIdBean;
public void setNviewIdBean(Form formEntityBean)
	{
		this.nviewIdBean = formEntityBean;
	}
	
	public Form getNviewIdBean()
	{
		return (Form)this.nviewIdBean;
	}
	
	/**
	 * Wraps the single PARAM_ID equality predicate in an all-of predicate, so it matches exactly
	 * those beans whose id equals paramId.
	 */
	public static Predicate getPKPredicate(Long paramId)
	{
		Predicate[] predicateList = { Parameter.paramIdEqual(paramId) };
		return PredicateUtils.allPredicate(predicateList);
	}
	
	
	/**
	 * A null row is ignored and leaves the bean unchanged. Every column is overwritten, so a
	 * column missing from the row becomes null, and a value of the wrong Java type fails at its
	 * cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// Rejects rows that belong to another table before any field is touched, so a mismatched
		// row never leaves a half-updated bean.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setParamId((java.lang.Long)row.get("PARAM_ID"));
		this.setParamName((java.lang.String)row.get("PARAM_NAME"));
		this.setParamType((java.lang.String)row.get("PARAM_TYPE"));
		this.setNviewId((java.lang.Long)row.get("NVIEW_ID"));
	}
	/**
	 * Positional variant in which indexes 0 to 3 follow the column order PARAM_ID, PARAM_NAME,
	 * PARAM_TYPE, NVIEW_ID; reordering the columns would require changing these indexes.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}

		// Fast path for a complete row; it returns early so the per-column checks below only
		// handle partial rows.
		if(row.allColumnValuesPresent())
		{
			this.setParamId((java.lang.Long)row.get(0));
			this.setParamName((java.lang.String)row.get(1));
			this.setParamType((java.lang.String)row.get(2));
			this.setNviewId((java.lang.Long)row.get(3));
			return;
		}

		// For a partial row only the columns that are present are overwritten, so a row holding
		// just index 2 changes paramType and keeps the other three values.
		if(row.isColumnValuePresent(0))
		{
			this.setParamId((java.lang.Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			this.setParamName((java.lang.String)row.get(1));
		}
		if(row.isColumnValuePresent(2))
		{
			this.setParamType((java.lang.String)row.get(2));
		}
		if(row.isColumnValuePresent(3))
		{
			this.setNviewId((java.lang.Long)row.get(3));
		}
	}
	/**
	 * Resolves nviewId against the parent data set; if nviewId is null or no matching Form is
	 * found, nviewIdBean keeps its previous value and no relation index is updated.
	 */
	public void updateRelations()
	{
		Form parameterFkEntity = null;
		if(this.nviewId != null)
		{
			// If FORM_ID is Form's key column, a direct key lookup is used; otherwise the Form is
			// found by matching a formIdEqual predicate.
			if(Form.isPrimaryKey("FORM_ID"))
			{
				Form.FormEntityKey key = new Form.FormEntityKey(this.nviewId);
				parameterFkEntity = (Form)parentDataSet.getEntity("Form", key);
			}
			else
			{
				BeanPredicate parameterFkPredicate = Form.formIdEqual(this.nviewId);
				parameterFkEntity = (Form)parentDataSet.getEntity(parameterFkPredicate);
			}
		}
		// Registers this bean under the Form for the NVIEW_ID relation, so the data set can go
		// from the Form to its Parameters.
		if(parameterFkEntity != null)
		{
			this.setNviewIdBean(parameterFkEntity);
			parentDataSet.updateRelationIndex(parameterFkEntity, this, "NVIEW_ID");
		}
	}
	
	
	/**
	 * In-memory counterpart of the BeanPredicate factories below: each column and operator code is
	 * dispatched to the matching BeanPredicateUtil check. Range operators cast value to Long or
	 * String, and the in and notIn operators cast it to Collection, so a value of the wrong type
	 * throws ClassCastException. Codes 10 to 13 are handled only for the two String columns.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("PARAM_ID".equals(columnName))
		{
			switch(operator){
				
				case 0:
					return BeanPredicateUtil.equal(this.getParamId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParamId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParamId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParamId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParamId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getParamId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getParamId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getParamId(), (Collection)value);
				}
		}
		else if("PARAM_NAME".equals(columnName))
		{
			switch(operator){
				
				case 0:
					return BeanPredicateUtil.equal(this.getParamName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParamName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParamName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParamName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParamName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getParamName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getParamName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getParamName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getParamName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getParamName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getParamName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getParamName(), (String)value);
				}
		}
		else if("PARAM_TYPE".equals(columnName))
		{
			switch(operator){
				
				case 0:
					return BeanPredicateUtil.equal(this.getParamType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParamType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParamType(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParamType(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParamType(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getParamType(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getParamType(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getParamType(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getParamType(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getParamType(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getParamType(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getParamType(), (String)value);
				}
		}
		else if("NVIEW_ID".equals(columnName))
		{
			switch(operator){
				
				case 0:
					return BeanPredicateUtil.equal(this.getNviewId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getNviewId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getNviewId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getNviewId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getNviewId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getNviewId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getNviewId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getNviewId(), (Collection)value);
				}
		}
		// Reached for an unknown column name, or for an operator code that the column's switch
		// does not list; both cases evaluate to false.
		return false;
	}
	
	/**
	 * Equality depends only on paramId, and two beans whose ids are both null count as equal even
	 * if their other columns differ.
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
		if(!(object instanceof Parameter)) 
		{
			return false;
		}
		Parameter passedParameter = (Parameter) object;
		boolean isPassedParamIdNull = (passedParameter.getParamId() == null);
		boolean isThisParamIdNull  = (this.paramId == null);
		// When either id is null, the beans are equal only if both ids are null.
		if(isPassedParamIdNull || isThisParamIdNull)
		{
			if(isPassedParamIdNull != isThisParamIdNull)
			{
				return false;
			}
		}
		else if(!(passedParameter.getParamId().equals(this.paramId)))
		{
			return false;
		}

		return true;
	}
	/**
	 * Computed on the first call and cached. For example, with paramId 5 the result is -1 + 5 = 4,
	 * and with a null id it stays -1. A later setParamId does not change a cached value. If the
	 * sum happens to be -1 again, it is recomputed on each call.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(paramId != null)
			{
				// The sum is added to the -1 sentinel rather than replacing it, so the stored hash
				// is always one less than the Long hash.
				this.hashCode += this.paramId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Writes every column, nulls included, for example
	 * Parameter={PARAM_ID=7,PARAM_NAME=a,PARAM_TYPE=null,NVIEW_ID=3}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("PARAM_ID").append(equal).append(this.getParamId()).append(comma);
		sb.append("PARAM_NAME").append(equal).append(this.getParamName()).append(comma);
		sb.append("PARAM_TYPE").append(equal).append(this.getParamType()).append(comma);
		sb.append("NVIEW_ID").append(equal).append(this.getNviewId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * For each field in column order, writes one marker byte to tell null from present, followed
	 * by the value only when it is present. readExternal depends on this exact order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.paramId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.paramId);
		}
		if(this.paramName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.paramName);
		}
		if(this.paramType == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.paramType);
		}
		if(this.nviewId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.nviewId);
		}
	}
	/**
	 * Reads the fields in the same order as writeExternal. Any marker byte other than the null
	 * marker means a value follows, and for null fields the current value is left untouched.
	 * parentDataSet and nviewIdBean are not restored, so they must be set again after
	 * deserialisation.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() !=  112)
		{
			this.paramId=in.readLong();
		}
		if(in.readByte() !=  112)
		{
			this.paramName=in.readUTF();
		}
		if(in.readByte() !=  112)
		{
			this.paramType=in.readUTF();
		}
		if(in.readByte() !=  112)
		{
			this.nviewId=in.readLong();
		}
	}
	
	/**
	 * Each factory below pairs a column with the same operator code that evaluate dispatches on.
	 * The In and NotIn variants take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate paramIdEqual(Long paramId)
	{
		return new BeanPredicate("Parameter","PARAM_ID",paramId,0);
	}
	public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId)
	{
		return new BeanPredicate("Parameter","PARAM_ID",paramId,4);
	}
	public static BeanPredicate paramIdGreaterThan(Long paramId)
	{
		return new BeanPredicate("Parameter","PARAM_ID",paramId,5);
	}
	public static BeanPredicate paramIdIn(List<Long> paramId)
	{
		return new BeanPredicate("Parameter","PARAM_ID",paramId,8);
	}
	public static BeanPredicate paramIdLessThanOrEqual(Long paramId)
	{
		return new BeanPredicate("Parameter","PARAM_ID",paramId,6);
	}
	public static BeanPredicate paramIdLessThan(Long paramId)
	{
		return new BeanPredicate("Parameter","PARAM_ID",paramId,7);
	}
	public static BeanPredicate paramIdNotEqual(Long paramId)
	{
		return new BeanPredicate("Parameter","PARAM_ID",paramId,1);
	}
	
	public static BeanPredicate paramIdNotIn(List<Long> paramId)
	{
		return new BeanPredicate("Parameter","PARAM_ID",paramId,9);
	}
	
	public static BeanPredicate paramNameContains(String paramName)
	{
		return new BeanPredicate("Parameter","PARAM_NAME",paramName,12);
	}
	public static BeanPredicate paramNameEndsWith(String paramName)
	{
		return new BeanPredicate("Parameter","PARAM_NAME",paramName,11);
	}
	public static BeanPredicate paramNameNotContains(String paramName)
	{
		return new BeanPredicate("Parameter","PARAM_NAME",paramName,13);
	}
	public static BeanPredicate paramNameStartsWith(String paramName)
	{
		return new BeanPredicate("Parameter","PARAM_NAME",paramName,10);
	}
	public static BeanPredicate paramNameEqual(String paramName)
	{
		return new BeanPredicate("Parameter","PARAM_NAME",paramName,0);
	}
	public static BeanPredicate paramNameIn(List<String> paramName)
	{
		return new BeanPredicate("Parameter","PARAM_NAME",paramName,8);
	}
	public static BeanPredicate paramNameNotEqual(String paramName)
	{
		return new BeanPredicate("Parameter","PARAM_NAME",paramName,1);
	}
	
	public static BeanPredicate paramNameNotIn(List<String> paramName)
	{
		return new BeanPredicate("Parameter","PARAM_NAME",paramName,9);
	}
	
	public static BeanPredicate paramTypeContains(String paramType)
	{
		return new BeanPredicate("Parameter","PARAM_TYPE",paramType,12);
	}
	public static BeanPredicate paramTypeEndsWith(String paramType)
	{
		return new BeanPredicate("Parameter","PARAM_TYPE",paramType,11);
	}
	public static BeanPredicate paramTypeNotContains(String paramType)
	{
		return new BeanPredicate("Parameter","PARAM_TYPE",paramType,13);
	}
	public static BeanPredicate paramTypeStartsWith(String paramType)
	{
		return new BeanPredicate("Parameter","PARAM_TYPE",paramType,10);
	}
	public static BeanPredicate paramTypeEqual(String paramType)
	{
		return new BeanPredicate("Parameter","PARAM_TYPE",paramType,0);
	}
	public static BeanPredicate paramTypeIn(List<String> paramType)
	{
		return new BeanPredicate("Parameter","PARAM_TYPE",paramType,8);
	}
	public static BeanPredicate paramTypeNotEqual(String paramType)
	{
		return new BeanPredicate("Parameter","PARAM_TYPE",paramType,1);
	}
	
	public static BeanPredicate paramTypeNotIn(List<String> paramType)
	{
		return new BeanPredicate("Parameter","PARAM_TYPE",paramType,9);
	}
	
	public static BeanPredicate nviewIdEqual(Long nviewId)
	{
		return new BeanPredicate("Parameter","NVIEW_ID",nviewId,0);
	}
	public static BeanPredicate nviewIdGreaterThanOrEqual(Long nviewId)
	{
		return new BeanPredicate("Parameter","NVIEW_ID",nviewId,4);
	}
	public static BeanPredicate nviewIdGreaterThan(Long nviewId)
	{
		return new BeanPredicate("Parameter","NVIEW_ID",nviewId,5);
	}
	public static BeanPredicate nviewIdIn(List<Long> nviewId)
	{
		return new BeanPredicate("Parameter","NVIEW_ID",nviewId,8);
	}
	public static BeanPredicate nviewIdLessThanOrEqual(Long nviewId)
	{
		return new BeanPredicate("Parameter","NVIEW_ID",nviewId,6);
	}
	public static BeanPredicate nviewIdLessThan(Long nviewId)
	{
		return new BeanPredicate("Parameter","NVIEW_ID",nviewId,7);
	}
	public static BeanPredicate nviewIdNotEqual(Long nviewId)
	{
		return new BeanPredicate("Parameter","NVIEW_ID",nviewId,1);
	}
	
	public static BeanPredicate nviewIdNotIn(List<Long> nviewId)
	{
		return new BeanPredicate("Parameter","NVIEW_ID",nviewId,9);
	}
	
	/**
	 * Join with Form as the base table and Parameter as the referencing table, matching
	 * Form.FORM_ID to Parameter.NVIEW_ID.
	 */
	public static Join getNviewIdJoin(int joinType)
	{
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"NVIEW_ID"};
		return new Join("Form","Parameter",  baseColumns,  refColumns, joinType);
	}

	/**
	 * The same column pairing as getNviewIdJoin, but with Parameter first and Form second.
	 */
	public static Join getReversedNviewIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"NVIEW_ID"};
		return new Join("Parameter","Form",  baseColumns,  refColumns, joinType);
	}

	/**
	 * A null or empty alias gives a table with no alias, so both tables can be aliased separately
	 * when Form or Parameter appears more than once in a query.
	 */
	public static Join getNviewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"NVIEW_ID"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form");
		}
		else
		{
			baseTable = new Table("Form", baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Parameter");
		}
		else
		{
			refTable = new Table("Parameter", refTableAlias);
		}


		return new Join(baseTable, refTable,  baseColumns,  refColumns, joinType);
	}

	/**
	 * In this overload baseTableAlias is applied to the Parameter table and refTableAlias to the
	 * Form table, matching the reversed join order rather than the order of the parameter names.
	 */
	public static Join getReversedNviewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"NVIEW_ID"};
		Table baseTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			baseTable = new Table("Form");
		}
		else
		{
			baseTable = new Table("Form", refTableAlias);
		}
		Table refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			refTable = new Table("Parameter");
		}
		else
		{
			refTable = new Table("Parameter", baseTableAlias);
		}


		return new Join(refTable, baseTable,  baseColumns,  refColumns, joinType);
	}

}
