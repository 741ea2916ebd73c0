/*
 * Maps one row of the Form_Prediction_Model table, whose single column FORM_PREDICTION_MODEL_ID is
 * both its primary key and a link to a Zia_Prediction_Model row, onto an entity object that lives
 * in an EntityDataSet. Values come in through update, from either a persistence Row or an
 * EntityRow. After that, updateRelations looks up the linked Zia_Prediction_Model in the parent
 * data set and stores it as the bean. The same id drives the primary key object, the key Row and
 * Criteria, equality and hashing, lookup by column name, in-memory predicate evaluation and the
 * serialized form. Static helpers build BeanPredicates and Joins on this column for queries.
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

public class Form_Prediction_Model implements Entity,Externalizable
{
	static final long serialVersionUID = 1331486336l;
    /**
     * Cached hash, where -1 means not yet computed; hashCode() fills it only while it still holds
     * -1.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations resolves the linked model through it, so it
     * must be set before that call whenever the id is non-null.
     */
    private EntityDataSet parentDataSet;
	
	
	
	public Form_Prediction_Model(){
			hashCode = -1;
	}
	public Form_Prediction_Model(EntityDataSet tablesMap){
			this.parentDataSet = tablesMap;
			hashCode = -1;
	}
	/**
	 * Copies only the id from the given entity; the linked bean is not carried over and stays null
	 * until set again.
	 */
	public Form_Prediction_Model(EntityDataSet tablesMap,Form_Prediction_Model entity){
			this.parentDataSet = tablesMap;
			hashCode = -1;
	this.formPredictionModelId = entity.getFormPredictionModelId();
	}
	
	/**
	 * Value key for lookups by primary key: two keys are equal exactly when their ids match, and
	 * the hash is fixed at construction, so for id 5 Long.hashCode gives 5.
	 */
	static public class FormPredictionModelEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long formPredictionModelId;
		public  FormPredictionModelEntityKey(long formPredictionModelId)
		{
			this.formPredictionModelId = formPredictionModelId;
			this.hashCode = Long.hashCode(formPredictionModelId);
	 
	 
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
			FormPredictionModelEntityKey passedEntityKey = (FormPredictionModelEntityKey)object;
			if(this.formPredictionModelId != passedEntityKey.formPredictionModelId)
			{
				return false;
			}
			return true;
		}
		
		public int hashCode()
		{
			return hashCode;
		}
		
		@Override
		public String toString() 
		{
		   // Prints the id in brackets, for example [42].
		   return "["+formPredictionModelId+"]";
		}
		
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Prediction_Model(parentDataSet,this);
	}
	
	@Override
		public String getTableNameInDataBase()
		{
			return "Form_Prediction_Model";
		}
		
		@Override
		public EntityDataSet getParentDataSet() 
		{
			return this.parentDataSet;
		}
		
		@Override
		public void setParentDataSet(EntityDataSet parentDataSet)
		{
			this.parentDataSet = parentDataSet;
		}
		
		@Override
		public Entity.EntityKey getPrimaryKey()
		{
			// The key constructor takes a primitive long, so a null id is unboxed here and throws
			// NullPointerException; call this only after the id is set.
			return new FormPredictionModelEntityKey(formPredictionModelId);
		}
	@Override
		public Row getRowWithPK()
		{
			// Holds only the key column; a null id is placed into the row as it is.
			Row row = new Row("Form_Prediction_Model");
				row.set("FORM_PREDICTION_MODEL_ID",formPredictionModelId);
			return row;
		}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
	
		Criteria pkCriteria = null;
	 //If primaryKey column is only one
		Column FORM_PREDICTION_MODEL_IDColumn = new Column("Form_Prediction_Model","FORM_PREDICTION_MODEL_ID");
		// Operator 0 is the same code that evaluate and formPredictionModelIdEqual treat as
		// equality.
		pkCriteria = new Criteria(FORM_PREDICTION_MODEL_IDColumn,formPredictionModelId ,0);
		return pkCriteria;
	}
	private static String[] pkColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
	/**
	 * Primary key value and, judging by the joins below, the reference to ZIA_PREDICTION_MODEL_ID
	 * of Zia_Prediction_Model; it is null until set or loaded.
	 */
	private Long formPredictionModelId;
	/**
	 * Linked Zia_Prediction_Model resolved by updateRelations; it is neither serialized nor part
	 * of equals or hashCode.
	 */
	private Zia_Prediction_Model formPredictionModelIdBean;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True when every given name is in pkColumns. Each name is checked on its own, so
	 * isPrimaryKey("FORM_PREDICTION_MODEL_ID") is true, any other name makes the result false, and
	 * a call with no names is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	/**
	 * Column access by name; any name other than the key column, including null, gives null.
	 */
	public Object get(String columnName)
	{
		if("FORM_PREDICTION_MODEL_ID".equals(columnName))
		{
			return getFormPredictionModelId();
		}
		return null;
	}
	public void setFormPredictionModelId(Long formPredictionModelId)
	{
		this.formPredictionModelId = formPredictionModelId;
	}
	public Long getFormPredictionModelId()
	{
		return this.formPredictionModelId;
	}
	public void setFormPredictionModelIdBean(Zia_Prediction_Model formPredictionModelIdBean)
	{
		this.formPredictionModelIdBean= formPredictionModelIdBean;
	}
	public Zia_Prediction_Model getFormPredictionModelIdBean()
	{
		return this.formPredictionModelIdBean;
	}
	public static Predicate getPKPredicate(Long formPredictionModelId)
	{
		// Wraps the single equality predicate in an all-of predicate, so it matches exactly the
		// entities with that id.
		return PredicateUtils.allPredicate(new Predicate[]{formPredictionModelIdEqual(formPredictionModelId)});
	}
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the entity unchanged instead of failing.
		if(row==null)
		{
			return;
		}
		// Compares the original table names so that a row from another table is rejected before
		// its value is cast to Long.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setFormPredictionModelId((Long)row.get("FORM_PREDICTION_MODEL_ID"));
	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Both branches read column 0. The id is set when all values are present or when that
			// column alone is; otherwise the current id is kept.
			if(row.allColumnValuesPresent())
			{
				this.setFormPredictionModelId((Long)row.get(0));
			}
			else if(row.isColumnValuePresent(0))
			{
				this.setFormPredictionModelId((Long)row.get(0));
			}
		}
	}
	@Override
	public void updateRelations()
	{
	Zia_Prediction_Model formPredictionModelFk1Entity = null;
	// With no id there is nothing to link, so the bean stays as it was.
	if(this.formPredictionModelId != null )
	{
		// When ZIA_PREDICTION_MODEL_ID is a key column of Zia_Prediction_Model, a direct lookup by
		// entity key is used; otherwise the data set is searched with an equality predicate on
		// that column.
		if(Zia_Prediction_Model.isPrimaryKey("ZIA_PREDICTION_MODEL_ID"))
		{
			Zia_Prediction_Model.ZiaPredictionModelEntityKey key = new Zia_Prediction_Model.ZiaPredictionModelEntityKey(formPredictionModelId);
			formPredictionModelFk1Entity = (Zia_Prediction_Model)this.parentDataSet.getEntity("Zia_Prediction_Model", key);
		}
		else
		{
			BeanPredicate formPredictionModelFk1Predicate = Zia_Prediction_Model.ziaPredictionModelIdEqual(this.formPredictionModelId);
			formPredictionModelFk1Entity = (Zia_Prediction_Model)this.parentDataSet.getEntity(formPredictionModelFk1Predicate);
		}
	}
	// On a match the bean is stored and the data set indexes the pair under
	// FORM_PREDICTION_MODEL_ID; when nothing is found, the earlier bean is kept.
	if(formPredictionModelFk1Entity != null )
	{
		this.setFormPredictionModelIdBean(formPredictionModelFk1Entity);
		this.parentDataSet.updateRelationIndex(formPredictionModelFk1Entity, this,"FORM_PREDICTION_MODEL_ID");
	}
	}
	/**
	 * Applies an operator code to the id in memory. Range operators cast the value to Long, and
	 * the in and notIn operators cast it to a Collection of Long, so a value of another type
	 * throws ClassCastException. Any other column name or operator code returns false.
	 */
	public boolean evaluate(String columnName,Object value,int operator) 
	{
		if("FORM_PREDICTION_MODEL_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getFormPredictionModelId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getFormPredictionModelId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormPredictionModelId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getFormPredictionModelId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormPredictionModelId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getFormPredictionModelId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getFormPredictionModelId(),(Collection<Long>)value);
				case 9:
				return BeanPredicateUtil.notIn(getFormPredictionModelId(),(Collection<Long>)value);
			}
		}
		return false;
	}
	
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
			// Uses instanceof, so an object of a subclass can also compare equal.
			if(!(object instanceof Form_Prediction_Model))
			{
				return false;
			}
			Form_Prediction_Model  passedForm_Prediction_Model = (Form_Prediction_Model)object;
	//Null Check for primary Key field
			boolean isPassedFormPredictionModelIdNull = passedForm_Prediction_Model.getFormPredictionModelId()==null;
			boolean isThisFormPredictionModelIdNull = this.formPredictionModelId==null;
			if(!isPassedFormPredictionModelIdNull &&  !isThisFormPredictionModelIdNull)
			{
			if(!passedForm_Prediction_Model.getFormPredictionModelId().equals(this.formPredictionModelId))
			{
				return false;
			}
			}
			else if(isPassedFormPredictionModelIdNull!=isThisFormPredictionModelIdNull)
			{
				return false;
			}
	
			return true;
	}
	@Override
	public int hashCode()
	{
	// Computed lazily as -1 plus the id's hash: id 5 gives -1 + 5 = 4, which is then cached. A
	// null id leaves -1, so the check runs again on every call, and the same happens for an id
	// whose hash is 0.
	if(hashCode == -1)
	{
		if(this.formPredictionModelId != null)
		 hashCode += this.formPredictionModelId.hashCode();
	}
	return hashCode ;
	}
	@Override
    public String toString() 
	{
		String equal = "=";
		String comma = ",";
        StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
        // Yields, for example, Form_Prediction_Model={FORM_PREDICTION_MODEL_ID=7}, or a value of
        // null when there is no id.
        sb.append("FORM_PREDICTION_MODEL_ID").append(equal).append(this.getFormPredictionModelId());
        sb.append("}");
        return sb.toString();
	}
	
	/**
	 * Writes one flag byte, 'p' for a null id or 's' followed by the id as eight bytes;
	 * readExternal must read in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(formPredictionModelId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formPredictionModelId);
		}
	}
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte isFormPredictionModelIdNull = in.readByte();
		// Any flag other than 'p' is taken to mean that a long follows; on 'p' the id is left as
		// it is rather than set to null.
		if(isFormPredictionModelIdNull!='p')
		{
			formPredictionModelId = Long.valueOf(in.readLong());
		}
	}
	
	/**
	 * Predicate factories for the key column. Each passes the operator code that evaluate maps to
	 * the matching comparison, and the list forms pass the whole list as the value.
	 */
	public static BeanPredicate formPredictionModelIdEqual(Long formPredictionModelId)
	{
		return new BeanPredicate("Form_Prediction_Model","FORM_PREDICTION_MODEL_ID",formPredictionModelId,0);
	}
	public static BeanPredicate formPredictionModelIdGreaterThanOrEqual(Long formPredictionModelId)
	{
		return new BeanPredicate("Form_Prediction_Model","FORM_PREDICTION_MODEL_ID",formPredictionModelId,4);
	}
	public static BeanPredicate formPredictionModelIdGreaterThan(Long formPredictionModelId)
	{
		return new BeanPredicate("Form_Prediction_Model","FORM_PREDICTION_MODEL_ID",formPredictionModelId,5);
	}
	public static BeanPredicate formPredictionModelIdIn(List<Long> formPredictionModelId)
	{
		return new BeanPredicate("Form_Prediction_Model","FORM_PREDICTION_MODEL_ID",formPredictionModelId,8);
	}
	public static BeanPredicate formPredictionModelIdLessThanOrEqual(Long formPredictionModelId)
	{
		return new BeanPredicate("Form_Prediction_Model","FORM_PREDICTION_MODEL_ID",formPredictionModelId,6);
	}
	public static BeanPredicate formPredictionModelIdLessThan(Long formPredictionModelId)
	{
		return new BeanPredicate("Form_Prediction_Model","FORM_PREDICTION_MODEL_ID",formPredictionModelId,7);
	}
	public static BeanPredicate formPredictionModelIdNotEqual(Long formPredictionModelId)
	{
		return new BeanPredicate("Form_Prediction_Model","FORM_PREDICTION_MODEL_ID",formPredictionModelId,1);
	}
	public static BeanPredicate formPredictionModelIdNotIn(List<Long> formPredictionModelId)
	{
		return new BeanPredicate("Form_Prediction_Model","FORM_PREDICTION_MODEL_ID",formPredictionModelId,9);
	}
	
	/**
	 * Joins Zia_Prediction_Model.ZIA_PREDICTION_MODEL_ID as the base side to this table's
	 * FORM_PREDICTION_MODEL_ID; the reversed forms swap the base and referenced sides and keep the
	 * same column pair.
	 */
	public static Join getFormPredictionModelIdJoin(int joinType) 
	{
		String[] baseColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
		String[] refColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
		Join join = new Join("Zia_Prediction_Model","Form_Prediction_Model",baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getReversedFormPredictionModelIdJoin(int joinType) 
	{
		String[] refColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
		String[] baseColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
		Join join = new Join("Form_Prediction_Model","Zia_Prediction_Model",baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getFormPredictionModelIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
		String[] refColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Zia_Prediction_Model"): new Table("Zia_Prediction_Model",baseTableAlias);
		Table refTable =  refTableAlias==null || refTableAlias.isEmpty()  ? new Table("Form_Prediction_Model"): new Table("Form_Prediction_Model",refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getReversedFormPredictionModelIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] refColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
		String[] baseColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
		// As in the forward join, an alias that is null or empty falls back to the plain table,
		// here with this table on the base side.
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()  ? new Table("Zia_Prediction_Model"):new Table("Zia_Prediction_Model",refTableAlias); 
		Table baseTable =  baseTableAlias==null || baseTableAlias.isEmpty()  ? new Table("Form_Prediction_Model") : new Table("Form_Prediction_Model",baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
}
