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

public class Zia_Field_Model implements Entity,Externalizable
{
	static final long serialVersionUID=-1724517469L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-argument constructor, because it creates the instance
	 * before readExternal fills it.
	 */
	public Zia_Field_Model() { 		
		hashCode = -1; 		
	}
	
	public Zia_Field_Model(EntityDataSet parentDataSet) 
	{ 
		this.parentDataSet = parentDataSet;
		hashCode = -1; 
		
	} 
	
	/**
	 * Only the two column values are copied. The referenced beans are left null, and the hash is
	 * recomputed for the new instance.
	 */
	public Zia_Field_Model(EntityDataSet parentDataSet,Zia_Field_Model source)
	{
		this.parentDataSet = parentDataSet;		
		hashCode = -1;
		this.formComponentId=source.getFormComponentId();
		this.modelId=source.getModelId();
	}
	
	/**
	 * This key is used for data-set lookups and is built from formComponentId only. Equal ids give
	 * equal keys, which hash to Long.hashCode(id).
	 */
	public static class ZiaFieldModelEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long formComponentId;
		
		public ZiaFieldModelEntityKey(long formComponentId)
		{
			this.formComponentId = formComponentId;			
			this.hashCode =  Long.hashCode(formComponentId);			
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass() )
			{
				return false;
			}
			ZiaFieldModelEntityKey passedEntityKey = (ZiaFieldModelEntityKey) object;
			if(this.formComponentId != passedEntityKey.formComponentId)
			{
				return false;
			}
			return true;			
		}
		
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}		
		
		/**
		* <p> The below method is useful for debugging. This method will take the
		*     entity key object and dump the values of all the columns that are used 
		*     in the primary key.</p>
		*/
		
		@Override
		public String toString()
		{
			return "[" + formComponentId + "]";
		}	
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Zia_Field_Model(parentDataSet,this);
	}
	
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Zia_Field_Model";
	}

	@Override
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		
	}

	@Override
	public Entity.EntityKey getPrimaryKey() 
	{
		// The key constructor takes a primitive long, so a null formComponentId throws
		// NullPointerException on unboxing.
		return new ZiaFieldModelEntityKey(this.formComponentId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Only the key column is set, which is enough for the row to identify the record.
		Row row = new Row("Zia_Field_Model");
		row.set("FORM_COMPONENT_ID",formComponentId);	
		return row;
	}	
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Zia_Field_Model","FORM_COMPONENT_ID");
		// 0 is the equality code, the same one that formComponentIdEqual and evaluate use.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
		return pkCriteria;		
	}
	
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
		
	private Long formComponentId; 
	private Long modelId; 
	
	private Zia_Field formComponentIdBean; 
	private Zia_Model modelIdBean; 
	
	
	/**
	 * This returns the shared array itself, so a caller that changes it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Every name given must be a key column, matched case-sensitively. An empty argument list
	 * returns true.
	 */
	public static boolean isPrimaryKey(String... columns) 
	{
		for (int i=0; i<columns.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columns[i])) 
			{
				return false;
			}
		}
		return true;
	}	
	
	/**
	* <p>	   Return the column value appropriately either of primitive type
	*    		or of the reference (Purely JAVA Type)
	* </p>
	*/
	@Override
	public Object  get(String columnName)
	{
		// An unknown column name returns null, which looks the same as a null column value.
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		if("MODEL_ID".equals(columnName))
		{
			return getModelId();
		}
		return null;
	}
	
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId=formComponentId;
	}
		
	/**
	* <p> This method is used to get the column value. Column name :
	*     FORM_COMPONENT_ID </p>
	* @return Long .
	*/
	public Long getFormComponentId()
	{
		return this.formComponentId;
	}	
	public void setModelId(Long modelId)
	{
		this.modelId=modelId;
	}
		
	/**
	* <p> This method is used to get the column value. Column name :
	*     MODEL_ID </p>
	* @return Long .
	*/
	public Long getModelId()
	{
		return this.modelId;
	}	
	public void setFormComponentIdBean(Zia_Field formComponentIdBean)
	{
		this.formComponentIdBean=formComponentIdBean;
	}
	
	/**
	* <p> This method is used to get the bean referenced by the column
	*     FORM_COMPONENT_ID </p>
	* @return Zia_Field formComponentIdBean.
	*/
	public Zia_Field getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}	
	public void setModelIdBean(Zia_Model modelIdBean)
	{
		this.modelIdBean=modelIdBean;
	}
	
	/**
	* <p> This method is used to get the bean referenced by the column
	*     MODEL_ID </p>
	* @return Zia_Model modelIdBean.
	*/
	public Zia_Model getModelIdBean()
	{
		return this.modelIdBean;
	}	
	


	/**
	* <p>This method is used to get the predicate which can be used to retrieve the exact row(if present in the DataSet) from the DataSet.
	*/

	 public static Predicate getPKPredicate(Long formComponentId)
	{
		// This matches on FORM_COMPONENT_ID alone, the only key column.
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}
	
	/**
	* <p> This method will take the row as input and update the column values correspondingly. This is
	*     useful to refresh the content of the entity after a write operation</p>
	*/
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the values unchanged. A row from another table throws
		// before any column is touched.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a value of another type throws ClassCastException. A
		// failure on MODEL_ID leaves the new FORM_COMPONENT_ID already set.
		setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		setModelId((Long) row.get("MODEL_ID"));
	}
	
	/**
	* <p> This method will take the entityRow as input and update the column
	*     values correspondingly. This is useful to refresh data of the entity
	*     after a write operation.
	* </p>
	*/
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Columns are positional here: index 0 is FORM_COMPONENT_ID and index 1 is MODEL_ID,
			// the same order that get and toString use.
			if(row.allColumnValuesPresent())
			{
				setFormComponentId((Long) row.get(0));
				setModelId((Long) row.get(1));
			}
			else
			{
				// A partial row overwrites only the columns it carries and keeps the others as
				// they were.
				if(row.isColumnValuePresent(0))
				{
					setFormComponentId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setModelId((Long) row.get(1));
				}
			}
		}
	}

	/**
	* <p>This method will try to update all the referenced beans in this entity by fetching the
	*	data from the dataset.</p>
	*/
	
	@Override
	public void updateRelations() 
	{
		/*
		 * Adding the Fk dynamically to the beans.
		 */
		/*
		 * Creating instance of referenced Entity object and initalizing the same.
		 */
		Zia_Field ziaFieldModelFk1Entity = null;
		// The bean lookups go through parentDataSet, so it must be set whenever either id is
		// non-null. When an id is null or no match is found, the bean set earlier is kept, not
		// cleared.
		if((formComponentId) != null) 
		{
			/**
			* Retrieves the entity from the dataset using the primary key if exists
			* else uses the predicate for finding it.
			*/
			if(Zia_Field.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Zia_Field.ZiaFieldEntityKey key  = new Zia_Field.ZiaFieldEntityKey(formComponentId );
				ziaFieldModelFk1Entity = (Zia_Field)parentDataSet.getEntity("Zia_Field",key );
			}
			else 
			{
				BeanPredicate ziaFieldModelFk1Predicate = Zia_Field.formComponentIdEqual(formComponentId);
				ziaFieldModelFk1Entity=(Zia_Field)parentDataSet.getEntity(ziaFieldModelFk1Predicate);
			}
		}
		/**
		* Sets the bean to the entity and also updates the corresponding indexes
		* for maintaining the relation.
		*/
		if(ziaFieldModelFk1Entity != null)
		{
			setFormComponentIdBean(ziaFieldModelFk1Entity);
			// The relation index is updated after the bean is set, under the name of the column in
			// this table.
			parentDataSet.updateRelationIndex(ziaFieldModelFk1Entity,this,"FORM_COMPONENT_ID");
		}
		/*
		 * Creating instance of referenced Entity object and initalizing the same.
		 */
		Zia_Model ziaFieldModelFk2Entity = null;
		if((modelId) != null) 
		{
			/**
			* Retrieves the entity from the dataset using the primary key if exists
			* else uses the predicate for finding it.
			*/
			if(Zia_Model.isPrimaryKey("ZIA_MODEL_ID"))
			{
				Zia_Model.ZiaModelEntityKey key  = new Zia_Model.ZiaModelEntityKey(modelId );
				ziaFieldModelFk2Entity = (Zia_Model)parentDataSet.getEntity("Zia_Model",key );
			}
			else 
			{
				BeanPredicate ziaFieldModelFk2Predicate = Zia_Model.ziaModelIdEqual(modelId);
				ziaFieldModelFk2Entity=(Zia_Model)parentDataSet.getEntity(ziaFieldModelFk2Predicate);
			}
		}
		/**
		* Sets the bean to the entity and also updates the corresponding indexes
		* for maintaining the relation.
		*/
		if(ziaFieldModelFk2Entity != null)
		{
			setModelIdBean(ziaFieldModelFk2Entity);
			parentDataSet.updateRelationIndex(ziaFieldModelFk2Entity,this,"MODEL_ID");
		}
	}
	
	/**
	* <p>This method is used to evaluate the object against the given column condition.</p>
	*/
	
	@Override
	public boolean evaluate(String columnName,Object value,int condition)
	{
		// The condition codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		// equal, 7 less, 8 in and 9 not in, and the predicate factories below use the same codes.
		// Any other code or column name returns false.
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				}
				case 4:
				{
					// Codes 4 to 7 cast the value to Long and codes 8 and 9 cast it to Collection,
					// so a value of another type throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long) value);					
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long) value);					
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long) value);					
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long) value);					
				}
				case 8:
				{
					return BeanPredicateUtil.in(getFormComponentId(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection) value);
				}
			}
		}
		else if("MODEL_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getModelId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getModelId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getModelId(),(Long) value);					
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getModelId(),(Long) value);					
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getModelId(),(Long) value);					
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getModelId(),(Long) value);					
				}
				case 8:
				{
					return BeanPredicateUtil.in(getModelId(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getModelId(),(Collection) value);
				}
			}
		}
		return false;
	}
	

	/**
	* <p> The below method returns true if the passed object is equal to this
	*     object , false otherwise. This compares the primary key columns of
	*     the entities.
	*  </p>
	*/

	@Override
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
		if(!(object instanceof Zia_Field_Model))
		{
			return false;
		}
		// Only formComponentId is compared, so rows that differ in modelId are equal, and two
		// entities whose keys are both null are equal. The instanceof test lets subclasses match,
		// unlike the getClass test in ZiaFieldModelEntityKey.
		Zia_Field_Model passedZia_Field_Model = (Zia_Field_Model)object;		
		boolean isPassedFormComponentIdNull = passedZia_Field_Model.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		if( isPassedFormComponentIdNull || isThisFormComponentIdNull)
		{
			if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
			{
				return false;
			}
		}
		else if( ! passedZia_Field_Model.getFormComponentId().equals(this.formComponentId) )
		{
			return false;
		}		
		return true;
	}
	
	/**
	* <p> The below method returns the hash code of this object.The hash code
	*     is computed for the columns in the primary key.
	* </p>
	*/
	
	@Override
	public int hashCode() 
	{	
		// The hash is cached from formComponentId alone and starts from -1, so id 5 gives -1 + 5 =
		// 4, while ZiaFieldModelEntityKey for the same id hashes to 5. The two hashes are not
		// interchangeable.
		if( this.hashCode == -1 )
		{
			// A null key leaves -1, so the hash is recomputed on every call. Once a value other
			// than -1 is stored, later setFormComponentId calls do not change it, so the key
			// should be set before the entity goes into a hashed collection.
			if(this.formComponentId != null)
			{
				this.hashCode+=this.formComponentId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	* <p>The below method will dump the contents of this object. This is
	*    useful for debugging purpose.
	* </p>
	*/
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append(comma);
		sb.append("MODEL_ID");
		sb.append(equal);
		sb.append(this.getModelId());
		sb.append("}");
		return sb.toString();
	}	
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written as a flag byte, 'p' for null or 's' followed by its 8-byte long.
		// A record takes 2 bytes when both are null and 18 when both are set, and readExternal
		// must read the columns in this same order.
		if(formComponentId == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong((long)formComponentId);
		}
		if(modelId == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong((long)modelId);
		}
	}
	
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		byte flag;
		flag = in.readByte();
		// Any flag other than 'p' is read as present. The parent data set, the referenced beans
		// and the cached hash are not restored, so the beans stay null until setParentDataSet and
		// updateRelations run again.
		if(flag != (byte)'p')
		{
			this.formComponentId=in.readLong();
		}
		flag = in.readByte();
		if(flag != (byte)'p')
		{
			this.modelId=in.readLong();
		}
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for FORM_COMPONENT_ID </p>
	* @param formComponentId Long.
	*/	
	
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Zia_Field_Model","FORM_COMPONENT_ID",formComponentId,0);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for FORM_COMPONENT_ID </p>
	* @param formComponentId Long.
	*/	
	
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Zia_Field_Model","FORM_COMPONENT_ID",formComponentId,4);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for FORM_COMPONENT_ID </p>
	* @param formComponentId Long.
	*/	
	
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Zia_Field_Model","FORM_COMPONENT_ID",formComponentId,5);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the values specified for FORM_COMPONENT_ID </p>
	* @param formComponentId Long.
	*/	
	
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Zia_Field_Model","FORM_COMPONENT_ID",formComponentId,8);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for FORM_COMPONENT_ID </p>
	* @param formComponentId Long.
	*/	
	
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Zia_Field_Model","FORM_COMPONENT_ID",formComponentId,6);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for FORM_COMPONENT_ID </p>
	* @param formComponentId Long.
	*/	
	
	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Zia_Field_Model","FORM_COMPONENT_ID",formComponentId,7);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for FORM_COMPONENT_ID </p>
	* @param formComponentId Long.
	*/	
	
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Zia_Field_Model","FORM_COMPONENT_ID",formComponentId,1);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the values specified for FORM_COMPONENT_ID </p>
	* @param formComponentId Long.
	*/	
	
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Zia_Field_Model","FORM_COMPONENT_ID",formComponentId,9);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for MODEL_ID </p>
	* @param modelId Long.
	*/	
	
	public static BeanPredicate modelIdEqual(Long modelId)
	{
		return new BeanPredicate("Zia_Field_Model","MODEL_ID",modelId,0);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for MODEL_ID </p>
	* @param modelId Long.
	*/	
	
	public static BeanPredicate modelIdGreaterThanOrEqual(Long modelId)
	{
		return new BeanPredicate("Zia_Field_Model","MODEL_ID",modelId,4);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for MODEL_ID </p>
	* @param modelId Long.
	*/	
	
	public static BeanPredicate modelIdGreaterThan(Long modelId)
	{
		return new BeanPredicate("Zia_Field_Model","MODEL_ID",modelId,5);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the values specified for MODEL_ID </p>
	* @param modelId Long.
	*/	
	
	public static BeanPredicate modelIdIn(List<Long> modelId)
	{
		return new BeanPredicate("Zia_Field_Model","MODEL_ID",modelId,8);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for MODEL_ID </p>
	* @param modelId Long.
	*/	
	
	public static BeanPredicate modelIdLessThanOrEqual(Long modelId)
	{
		return new BeanPredicate("Zia_Field_Model","MODEL_ID",modelId,6);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for MODEL_ID </p>
	* @param modelId Long.
	*/	
	
	public static BeanPredicate modelIdLessThan(Long modelId)
	{
		return new BeanPredicate("Zia_Field_Model","MODEL_ID",modelId,7);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the value specified for MODEL_ID </p>
	* @param modelId Long.
	*/	
	
	public static BeanPredicate modelIdNotEqual(Long modelId)
	{
		return new BeanPredicate("Zia_Field_Model","MODEL_ID",modelId,1);
	}
	
	/**
	* <p> This method is used to  create a Predicate object with the values specified for MODEL_ID </p>
	* @param modelId Long.
	*/	
	
	public static BeanPredicate modelIdNotIn(List<Long> modelId)
	{
		return new BeanPredicate("Zia_Field_Model","MODEL_ID",modelId,9);
	}
	
	/**
	* <p> This method is used to get the join object which can be used to join with other tables.
	*/

	public static Join getFormComponentIdJoin(int joinType) 
	{
		// The base side is the referenced table Zia_Field and the ref side is this table. The
		// reversed form swaps them.
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Zia_Field","Zia_Field_Model",baseColumns,refColumns,joinType);
	}
	
	
	/**
	* <p> This method is used to get the join object which can be used to join with other tables.
	*/

	public static Join getReversedFormComponentIdJoin(int joinType) 
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join("Zia_Field_Model","Zia_Field",baseColumns,refColumns,joinType);
	}
	
	
	/**
	* <p> This method is used to get the join object which can be used to join with other tables.
	*/

	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		// A null or empty alias uses the table without an alias.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Zia_Field") : new Table("Zia_Field", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Zia_Field_Model") : new Table("Zia_Field_Model", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
	/**
	* <p> This method is used to get the join object which can be used to join with other tables.
	*/

	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Zia_Field") : new Table("Zia_Field", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Zia_Field_Model") : new Table("Zia_Field_Model", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
	/**
	* <p> This method is used to get the join object which can be used to join with other tables.
	*/

	public static Join getModelIdJoin(int joinType) 
	{
		// ZIA_MODEL_ID in Zia_Model pairs with MODEL_ID here. The names differ, so the two arrays
		// must stay in step.
		String[] baseColumns = {"ZIA_MODEL_ID"};
		String[] refColumns = {"MODEL_ID"};
		return new Join("Zia_Model","Zia_Field_Model",baseColumns,refColumns,joinType);
	}
	
	
	/**
	* <p> This method is used to get the join object which can be used to join with other tables.
	*/

	public static Join getReversedModelIdJoin(int joinType) 
	{
		String[] refColumns = {"ZIA_MODEL_ID"};
		String[] baseColumns = {"MODEL_ID"};
		return new Join("Zia_Field_Model","Zia_Model",baseColumns,refColumns,joinType);
	}
	
	
	/**
	* <p> This method is used to get the join object which can be used to join with other tables.
	*/

	public static Join getModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] baseColumns = {"ZIA_MODEL_ID"};
		String[] refColumns = {"MODEL_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Zia_Model") : new Table("Zia_Model", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Zia_Field_Model") : new Table("Zia_Field_Model", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
	/**
	* <p> This method is used to get the join object which can be used to join with other tables.
	*/

	public static Join getReversedModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] refColumns = {"ZIA_MODEL_ID"};
		String[] baseColumns = {"MODEL_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Zia_Model") : new Table("Zia_Model", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Zia_Field_Model") : new Table("Zia_Field_Model", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
