package com.zoho.creator.entitymodel.workengine;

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

/**
 * The class <code>DataObj_Var_Tables</code> represents one row of the table <i>DataObj_Var_Tables</i>, and its following details.
 *
 * <ol>
 * 	<li>The values of the fields declared in the table <i>DataObj_Var_Tables</i>. 
 * 	</li>
 * 	<li>The metadata of this entity.
 * 	</li>
 * 	<li>The references of this entity with other entities.
 * 	</li>
 * 	<li>The primary key criteria to identify this entity.
 * 	</li>
 * 	<li>Criteria and join objects, to be used for querying in the database.
 * 	</li>
 * 	<li>Predicate and BeanPredicate objects, to be used for in memory searching.
 * 	</li>
 * 
 * </ol>
 * <p>Operator codes used in this class: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
 * 6 less or equal, 7 less than, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.</p>
 */
public class DataObj_Var_Tables implements Entity,Externalizable
{
	/**
	 * Externalizable classes are still checked against this value when a stream is read. Changing
	 * it stops data written under the old value from being read back.
	 */
	static final long serialVersionUID = 637539643L;

	/**
	 * Not serialized and not compared. It is set by the constructors or by setParentDataSet.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * -1 marks the hash as not yet computed. hashCode adds the key's hash to this starting value
	 * rather than replacing it. A deserialized instance is built by the no-arg constructor and
	 * readExternal never touches this field, so it starts again at -1.
	 */
	private int hashCode = -1;



	/**
		 * Default constructor for the class <code>DataObj_Var_Tables</code>.
		 * Instances created have no parent EntityDataSet. 
		 */
	public DataObj_Var_Tables()
	{
	}

	/**
			 * Constructor for the class <code>DataObj_Var_Tables</code>.
			 * @param parentDataSet The parent EntityDataSet that contains this DataObj_Var_Tables.
			 */
	public DataObj_Var_Tables(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
 			* Provides a copy of DataObj_Var_Tables. The copied object will contain the list of fields in DataObj_Var_Tables.
 			* However, the copied object will be associated with the passed parentDataSet.
 			* @param parentDataSet <code>EntityDataSet</code> The parent data set that is to be associated with this copy.
 			* @param entity <code>DataObj_Var_Tables</code> The DataObj_Var_Tables to be copied. 
 			*/
	public DataObj_Var_Tables(EntityDataSet parentDataSet, DataObj_Var_Tables entity)
	{
		// Only the seven column values are copied. The resolved beans and the cached hash are not
		// carried over, so the copy has no beans until updateRelations runs against its new
		// parent. A null entity throws NullPointerException.
		this.parentDataSet = parentDataSet;

		this.dataobjVarTableId = entity.getDataobjVarTableId();
		this.templateId = entity.getTemplateId();
		this.variableName = entity.getVariableName();
		this.tableName = entity.getTableName();
		this.tableArrayIndex = entity.getTableArrayIndex();
		this.pathId = entity.getPathId();
		this.outVarName = entity.getOutVarName();
	}

	/**
	 	 * Primary key of the table DataObj_Var_Tables.
	 	 */
	public static class DataObjVarTablesEntityKey implements EntityKey {

		/**
		 * The only component of the key is the id column, held as a primitive, so a key never
		 * carries a null id.
		 */
		private final long dataobjVarTableId;


		private final int hashCode;

		/**
			 * Constructor for the entity key, for the table DataObj_Var_Tables.
		 	 * @param dataobjVarTableId <code>long</code> value of the field dataobjVarTableId
		 	 */
		public DataObjVarTablesEntityKey(long dataobjVarTableId)
		{
			this.dataobjVarTableId = dataobjVarTableId;

			// The hash is fixed at construction, which holds because the id is final.
			// Long.hashCode folds the high and low 32 bits together with XOR: an id of 42 hashes
			// to 42, and an id of 2^32 hashes to 1.
			this.hashCode = java.lang.Long.hashCode(dataobjVarTableId);
		}

		/**
			 * {@inheritDoc}
		 	 */
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			// getClass, not instanceof, so only keys of exactly this class can match. A key type
			// of another table never equals this one, even with the same id.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			DataObjVarTablesEntityKey passedEntityKey = (DataObjVarTablesEntityKey) object;

			if (this.dataobjVarTableId != passedEntityKey.dataobjVarTableId) {
				return false;
			}

			return true;
		}

		/**
			* {@inheritDoc}
		 	*/
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		/**
			* {@inheritDoc}
		 	*/
		public String toString() {
			// An id of 42 prints as [42].
			return "[" + dataobjVarTableId + "]" ;
		}
	}

	/**
 			* Creates a copy of DataObj_Var_Tables, associated with the supplied parentDataSet.
 			* The copied object will be identical to this DataObj_Var_Tables, but will be associated with the parentDataSet.
 			* @param parentDataSet EntityDataSet This DataObj_Var_Tables will be associated with this EntityDataSet
 			*/
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy belongs to the given data set, while this instance keeps its own parent.
		return new DataObj_Var_Tables(parentDataSet,this);
	}

	/**
			 * This method return the name of the database table to which this entity belongs.
			 * @return String
		 	 */
	public String getTableNameInDataBase()
	{
		// update rejects any row whose table name differs from this string, with case significant.
		return "DataObj_Var_Tables";
	}

	/**
			 * Fetches the parent EntityDataSet that is associated with the present entity. 
			 * @return EntityDataSet to which this entity belongs to.
		 	 */
	public EntityDataSet getParentDataSet() 
	{
		return this.parentDataSet;
	}

	/**
			 * Sets the entity data set that is to be associated to this entity.  
			 * @param parentDataSet <code>EntityDataSet</code> to which this entity belongs to.
		 	 */
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}


	/**
		 * Fetches the primary key of the current instance.
		 * @return EntityKey that acts as the primary key of the current entity.
	 	 */
	public EntityKey getPrimaryKey()
	{
		// The id is unboxed into the key's long field, so calling this while dataobjVarTableId is
		// null throws NullPointerException.
		return new DataObjVarTablesEntityKey(dataobjVarTableId);
	}

	/**
	 		* Fetches the database row that is mapped to this entity.
 			* This database row is frequently used during interaction with the database layer.
 			* @return Row that maps this entity, and has the same primary key values.
 			*/
	public Row getRowWithPK()
	{
		// Only the key column is set on the returned row; the other six columns are left unset.
		Row row = new Row("DataObj_Var_Tables");
		row.set("DATAOBJ_VAR_TABLE_ID",this.dataobjVarTableId);

		return row;
	}

	/**
 			* Fetches the criteria that checks only for evaluating primary key.
 			* @return Criteria that has only the criteria for primary key. 
 			*/
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DATAOBJ_VAR_TABLE_IDColumn = new Column("DataObj_Var_Tables","DATAOBJ_VAR_TABLE_ID");

		// Operator 0 is equality, so the criteria matches the row whose key equals this id.
		pkCriteria = new Criteria(DATAOBJ_VAR_TABLE_IDColumn,this.dataobjVarTableId,0);
		return pkCriteria;
	}

	/**
	 * The single key column. updateRelations in referring classes asks isPrimaryKey against this
	 * list to choose key lookup over predicate search.
	 */
	private static String[] pkColumns = {"DATAOBJ_VAR_TABLE_ID"};

	/**
			 * Provides the column names that are part of the table's primary key.
			 * @return pkColumns String array of primary key column names.
		 	 */
	public static String[] getPKColumnDetails() {
		// This returns the shared static array, not a copy. Writing into it changes what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}

	/**
	 		* Checks whether the given array of values are representing a part of primary key.
 			* @param keys Strings which have to be checked for primary key.
 			* @return {@code true} for successful validation.
 			*/
	public static boolean isPrimaryKey(String... keys) {
		// The result is true only if every name given is a key column. With no names the loop does
		// not run and the result is true. Matching uses equals, so case matters. For example,
		// ("DATAOBJ_VAR_TABLE_ID") gives true, while ("DATAOBJ_VAR_TABLE_ID", "PATH_ID") gives
		// false.
		for(int i=0 ; i<keys.length ; i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}

		return true;
	}

	/**
	 		* Fetches the value of the field specified.
 			* @param columnName String which holds the name of the field whose value is to be fetched.
 			* @return Object that represents the value of the field.
 			*/
	public Object get(String columnName)
	{
		// Names are matched exactly and case-sensitively. An unknown name returns null, which
		// cannot be told apart from a column holding null.
		if("DATAOBJ_VAR_TABLE_ID".equals(columnName))
		{
			return getDataobjVarTableId();
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			return getVariableName();
		}
		else if("TABLE_NAME".equals(columnName))
		{
			return getTableName();
		}
		else if("TABLE_ARRAY_INDEX".equals(columnName))
		{
			return getTableArrayIndex();
		}
		else if("PATH_ID".equals(columnName))
		{
			return getPathId();
		}
		else if("OUT_VAR_NAME".equals(columnName))
		{
			return getOutVarName();
		}
		return null;
	}

	/**
	 * Boxed types let each column be null, and writeExternal marks a null with its own flag byte.
	 */
	private Long dataobjVarTableId ;
	private Long templateId ;
	private String variableName ;
	private String tableName ;
	private Integer tableArrayIndex ;
	private Long pathId ;
	private String outVarName ;

	/**
	 * Filled only by updateRelations or the setter. It is not copied, compared, hashed or
	 * serialized.
	 */
	private DataObj_Variables templateIdVariableNameBean;

	private Path_Definition pathIdBean;

	/**
		 * Sets the value of dataobjVarTableId in the current instance.
		 * @param value Long that represents the value to be set for the field dataobjVarTableId.
	 	 */
	public void setDataobjVarTableId(Long value)
	{
		this.dataobjVarTableId = value;
	}

	/**
		 * Fetches the value of dataobjVarTableId from the current instance.
		 * @return Long that represents the value of the field dataobjVarTableId.
	 	 */
	public Long getDataobjVarTableId()
	{
		return this.dataobjVarTableId;
	}

	/**
		 * Sets the value of templateId in the current instance.
		 * @param value Long that represents the value to be set for the field templateId.
	 	 */
	public void setTemplateId(Long value)
	{
		this.templateId = value;
	}

	/**
		 * Fetches the value of templateId from the current instance.
		 * @return Long that represents the value of the field templateId.
	 	 */
	public Long getTemplateId()
	{
		return this.templateId;
	}

	/**
		 * Sets the value of variableName in the current instance.
		 * @param value String that represents the value to be set for the field variableName.
	 	 */
	public void setVariableName(String value)
	{
		this.variableName = value;
	}

	/**
		 * Fetches the value of variableName from the current instance.
		 * @return String that represents the value of the field variableName.
	 	 */
	public String getVariableName()
	{
		return this.variableName;
	}

	/**
		 * Sets the value of tableName in the current instance.
		 * @param value String that represents the value to be set for the field tableName.
	 	 */
	public void setTableName(String value)
	{
		this.tableName = value;
	}

	/**
		 * Fetches the value of tableName from the current instance.
		 * @return String that represents the value of the field tableName.
	 	 */
	public String getTableName()
	{
		return this.tableName;
	}

	/**
		 * Sets the value of tableArrayIndex in the current instance.
		 * @param value Integer that represents the value to be set for the field tableArrayIndex.
	 	 */
	public void setTableArrayIndex(Integer value)
	{
		this.tableArrayIndex = value;
	}

	/**
		 * Fetches the value of tableArrayIndex from the current instance.
		 * @return Integer that represents the value of the field tableArrayIndex.
	 	 */
	public Integer getTableArrayIndex()
	{
		return this.tableArrayIndex;
	}

	/**
		 * Sets the value of pathId in the current instance.
		 * @param value Long that represents the value to be set for the field pathId.
	 	 */
	public void setPathId(Long value)
	{
		this.pathId = value;
	}

	/**
		 * Fetches the value of pathId from the current instance.
		 * @return Long that represents the value of the field pathId.
	 	 */
	public Long getPathId()
	{
		return this.pathId;
	}

	/**
		 * Sets the value of outVarName in the current instance.
		 * @param value String that represents the value to be set for the field outVarName.
	 	 */
	public void setOutVarName(String value)
	{
		this.outVarName = value;
	}

	/**
		 * Fetches the value of outVarName from the current instance.
		 * @return String that represents the value of the field outVarName.
	 	 */
	public String getOutVarName()
	{
		return this.outVarName;
	}

	/**
		 * Sets the value of templateIdVariableNameBean in the current instance.
		 * @param bean that represents the value to be set for the field templateIdVariableNameBean.
	 	 */
	public void setTemplateIdVariableNameBean(DataObj_Variables bean)
	{
		this.templateIdVariableNameBean = bean;
	}

	/**
		 * Fetches the value of templateIdVariableNameBean from the current instance.
		 * @return the value of the field templateIdVariableNameBean.
	 	 */
	public DataObj_Variables getTemplateIdVariableNameBean()
	{
		return this.templateIdVariableNameBean;
	}

	/**
		 * Sets the value of pathIdBean in the current instance.
		 * @param bean that represents the value to be set for the field pathIdBean.
	 	 */
	public void setPathIdBean(Path_Definition bean)
	{
		this.pathIdBean = bean;
	}

	/**
		 * Fetches the value of pathIdBean from the current instance.
		 * @return the value of the field pathIdBean.
	 	 */
	public Path_Definition getPathIdBean()
	{
		return this.pathIdBean;
	}



	/**
		 * Fetches the predicate that matches the given primary key value.
		 * @return Predicate that checks only the primary key field(s) of this entity.
	 	 */
	public static Predicate getPKPredicate(Long dataobjVarTableId)
	{
		// With a single member, the all-predicate gives the same answer as the equality predicate
		// it wraps.
		return PredicateUtils.allPredicate(new Predicate[]{
						 dataobjVarTableIdEqual(dataobjVarTableId)
					});
	}

	/**
	 		* Initializes the current instance of the class with the supplied row.
 			* @param row Row that contains the data to initialize the current DataObj_Var_Tables instance.
	 		* @throws IllegalArgumentException Thrown if the table names of the supplied row and the current instance doesn't match
	 		* @throws DataAccessException Thrown if exception occurs at accessing the database.
 			*/
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is a no-op. The table name is compared by exact, case-sensitive string
		// equality with getTableNameInDataBase.
		if(row == null)
			return;

		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten from the row. Each value must already have the Java type
		// cast here (Long, String or Integer), or a ClassCastException is thrown. A null value
		// passes the cast and clears the field.
		this.setDataobjVarTableId((Long)row.get("DATAOBJ_VAR_TABLE_ID"));
		this.setTemplateId((Long)row.get("TEMPLATE_ID"));
		this.setVariableName((String)row.get("VARIABLE_NAME"));
		this.setTableName((String)row.get("TABLE_NAME"));
		this.setTableArrayIndex((Integer)row.get("TABLE_ARRAY_INDEX"));
		this.setPathId((Long)row.get("PATH_ID"));
		this.setOutVarName((String)row.get("OUT_VAR_NAME"));
	}

	/**
		 * Initializes the current instance of the class with the supplied row.
		 * @param row EntityRow that contains the data to initialize the current DataObj_Var_Tables instance.
	 	 * @throws SQLException If a database access error occurs.
	 	 */
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored. A row from another table raises IllegalArgumentException, an
		// unchecked exception, even though only SQLException is declared.
		if(row == null)
			return;

		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Indexes 0 to 6 follow the column order DATAOBJ_VAR_TABLE_ID, TEMPLATE_ID, VARIABLE_NAME,
		// TABLE_NAME, TABLE_ARRAY_INDEX, PATH_ID, OUT_VAR_NAME. A change in the row's column order
		// must be matched here and in the partial branch.
		if(row.allColumnValuesPresent())
		{
			this.setDataobjVarTableId((Long)row.get(0));
			this.setTemplateId((Long)row.get(1));
			this.setVariableName((String)row.get(2));
			this.setTableName((String)row.get(3));
			this.setTableArrayIndex((Integer)row.get(4));
			this.setPathId((Long)row.get(5));
			this.setOutVarName((String)row.get(6));
		}
		else
		{
			// For a partial row only the columns it carries are copied, and the rest keep their
			// current values. Several partial rows applied in turn therefore add up.
			if(row.isColumnValuePresent(0))
			{
				this.setDataobjVarTableId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setTemplateId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setVariableName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setTableName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setTableArrayIndex((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setPathId((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setOutVarName((String)row.get(6));
			}
		}
	}

	/**
	 		* Updates the objects that hold the references from the <code>DataSet</code>.
 			*/

	public void updateRelations()
	{
		// This needs parentDataSet whenever a reference column is set. If templateId and
		// variableName are both non-null, or pathId is non-null, a missing parent causes a
		// NullPointerException. When those columns are null, nothing is looked up.
		DataObj_Variables dataobjVarTablesFkEntity = null;
		// Both columns of the composite reference must be present. A half-filled reference is not
		// looked up at all.
		if(templateId != null && variableName != null)
		{
			// When the two columns form the referenced table's key, the entity is found by key.
			// Otherwise a predicate over both columns searches the data set.
			if(DataObj_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
			{
				// Key arguments go in the order templateId, variableName, the same column pair the
				// joins below use.
				DataObj_Variables.DataObjVariablesEntityKey key = new DataObj_Variables.DataObjVariablesEntityKey(templateId.longValue(),variableName);
				dataobjVarTablesFkEntity = (DataObj_Variables)parentDataSet.getEntity("DataObj_Variables", key);
			}
			else
			{
				BeanPredicate dataobjVarTablesFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{
				 						DataObj_Variables.templateIdEqual(templateId)
				 						,
				 						DataObj_Variables.variableNameEqual(variableName)
				 						});
				dataobjVarTablesFkEntity = (DataObj_Variables) parentDataSet.getEntity(dataobjVarTablesFkPredicate);
			}
		}
		// A bean is set only when a match is found. If none is found, a bean set by an earlier
		// call is kept.
		if(dataobjVarTablesFkEntity != null)
		{
			setTemplateIdVariableNameBean(dataobjVarTablesFkEntity);
			parentDataSet.updateRelationIndex(dataobjVarTablesFkEntity,this,"TEMPLATE_ID","VARIABLE_NAME");
		}
		Path_Definition dataobjVarTablesFk2Entity = null;
		if(pathId != null)
		{
			// The same choice as above for the single-column reference: key lookup if PATH_ID is
			// the key of Path_Definition, predicate search otherwise.
			if(Path_Definition.isPrimaryKey("PATH_ID"))
			{
				Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(pathId);
				dataobjVarTablesFk2Entity = (Path_Definition)parentDataSet.getEntity("Path_Definition", key);
			}
			else
			{
				BeanPredicate dataobjVarTablesFk2Predicate = Path_Definition.pathIdEqual(pathId);
				dataobjVarTablesFk2Entity = (Path_Definition) parentDataSet.getEntity(dataobjVarTablesFk2Predicate);
			}
		}
		// As above, a missing match leaves any earlier pathIdBean unchanged.
		if(dataobjVarTablesFk2Entity != null)
		{
			setPathIdBean(dataobjVarTablesFk2Entity);
			parentDataSet.updateRelationIndex(dataobjVarTablesFk2Entity,this,"PATH_ID");
		}
	}

	/**
	 		* Evaluates if a given operation over a field value results true or false.
 			* @param fieldName String which has the name of the field whose value has to be tested.
 			* @param fieldValue Object which has the value that is to be compared with the existing field value.
 			* @param operation int which has the operation that has to be carried out over the field value.
 			* @return {@code true} if the existing field value satisfies the condition specified.
 			*/
	public boolean evaluate(String fieldName, Object fieldValue, int operation)
	{
		// The result is false for an unknown field name and for any operation a field does not
		// support. Numeric fields accept 0, 1 and 4 to 9, and string fields also accept 10 to 13.
		// Codes 2 and 3 are handled by no field.
		if("DATAOBJ_VAR_TABLE_ID".equals(fieldName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDataobjVarTableId(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getDataobjVarTableId(), fieldValue);

				case 4:
					// Range comparisons cast fieldValue to the field's own type, so comparing this
					// Long field with an Integer throws ClassCastException. Codes 0 and 1 pass the
					// value uncast.
					return BeanPredicateUtil.greaterThanOrEqual(this.getDataobjVarTableId(), (Long)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getDataobjVarTableId(), (Long)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDataobjVarTableId(), (Long)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getDataobjVarTableId(), (Long)fieldValue);

				case 8:
					// Codes 8 and 9 expect a Collection, such as the List the In and NotIn
					// factories below carry.
					return BeanPredicateUtil.in(this.getDataobjVarTableId(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getDataobjVarTableId(), (Collection)fieldValue);
			}
		}
		else if("TEMPLATE_ID".equals(fieldName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTemplateId(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getTemplateId(), fieldValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long)fieldValue);

				case 8:
					return BeanPredicateUtil.in(this.getTemplateId(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection)fieldValue);
			}
		}
		else if("VARIABLE_NAME".equals(fieldName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getVariableName(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getVariableName(), fieldValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(), (String)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getVariableName(), (String)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(), (String)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getVariableName(), (String)fieldValue);

				case 8:
					return BeanPredicateUtil.in(this.getVariableName(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getVariableName(), (Collection)fieldValue);

				case 10:
					return BeanPredicateUtil.startsWith(this.getVariableName(), (String)fieldValue);

				case 11:
					return BeanPredicateUtil.endsWith(this.getVariableName(), (String)fieldValue);

				case 12:
					return BeanPredicateUtil.contains(this.getVariableName(), (String)fieldValue);

				case 13:
					return BeanPredicateUtil.notContains(this.getVariableName(), (String)fieldValue);
			}
		}
		else if("TABLE_NAME".equals(fieldName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableName(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getTableName(), fieldValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(), (String)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableName(), (String)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableName(), (String)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getTableName(), (String)fieldValue);

				case 8:
					return BeanPredicateUtil.in(this.getTableName(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getTableName(), (Collection)fieldValue);

				case 10:
					return BeanPredicateUtil.startsWith(this.getTableName(), (String)fieldValue);

				case 11:
					return BeanPredicateUtil.endsWith(this.getTableName(), (String)fieldValue);

				case 12:
					return BeanPredicateUtil.contains(this.getTableName(), (String)fieldValue);

				case 13:
					return BeanPredicateUtil.notContains(this.getTableName(), (String)fieldValue);
			}
		}
		else if("TABLE_ARRAY_INDEX".equals(fieldName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableArrayIndex(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getTableArrayIndex(), fieldValue);

				case 4:
					// This column is an Integer, so its range operations need an Integer value,
					// not a Long.
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableArrayIndex(), (Integer)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableArrayIndex(), (Integer)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableArrayIndex(), (Integer)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getTableArrayIndex(), (Integer)fieldValue);

				case 8:
					return BeanPredicateUtil.in(this.getTableArrayIndex(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getTableArrayIndex(), (Collection)fieldValue);
			}
		}
		else if("PATH_ID".equals(fieldName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPathId(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getPathId(), fieldValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(), (Long)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getPathId(), (Long)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPathId(), (Long)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getPathId(), (Long)fieldValue);

				case 8:
					return BeanPredicateUtil.in(this.getPathId(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getPathId(), (Collection)fieldValue);
			}
		}
		else if("OUT_VAR_NAME".equals(fieldName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getOutVarName(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getOutVarName(), fieldValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getOutVarName(), (String)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getOutVarName(), (String)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getOutVarName(), (String)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getOutVarName(), (String)fieldValue);

				case 8:
					return BeanPredicateUtil.in(this.getOutVarName(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getOutVarName(), (Collection)fieldValue);

				case 10:
					return BeanPredicateUtil.startsWith(this.getOutVarName(), (String)fieldValue);

				case 11:
					return BeanPredicateUtil.endsWith(this.getOutVarName(), (String)fieldValue);

				case 12:
					return BeanPredicateUtil.contains(this.getOutVarName(), (String)fieldValue);

				case 13:
					return BeanPredicateUtil.notContains(this.getOutVarName(), (String)fieldValue);
			}
		}
		return false;
	}

	/**
		 	* Checks the passed argument with the current instance to check the equality of both the objects.
		 	* <p>{@code true} only if the both objects are of same type and have the same primary key. 
		 	* @param object The object which has to be checked for equality.
		 	* @return {@code true} if the passed object is similar to the current object, or else returns {@code false}.
		 	*/
	public boolean equals(Object object)
	{ 
		// Only the primary key decides equality; the other six columns, the beans and the parent
		// are ignored. Two instances whose ids are both null are equal, and both hash to -1, which
		// keeps hashCode consistent with this method.
		if(object == null)
			return false;

		if(this == object)
			return true;

		// instanceof lets a subclass instance equal an instance of this class. The nested key type
		// uses getClass and admits no subclass.
		if( !(object instanceof DataObj_Var_Tables) ) 
			return false;

		DataObj_Var_Tables passedDataObj_Var_Tables = (DataObj_Var_Tables) object;

		boolean isPassedDataobjVarTableIdNull = passedDataObj_Var_Tables.getDataobjVarTableId() == null;
		boolean isThisDataobjVarTableIdNull = this.dataobjVarTableId == null;
		if(!isPassedDataobjVarTableIdNull && !isThisDataobjVarTableIdNull)
		{ 
			if(!passedDataObj_Var_Tables.getDataobjVarTableId().equals(this.dataobjVarTableId))
				return false;
		}
		else if(isPassedDataobjVarTableIdNull != isThisDataobjVarTableIdNull)
		{
			return false;
		}
		return true;
	}

	/**
		 * Generates the hash code for the instance of DataObj_Var_Tables.
		 * <p>The hash code is generated based on the primary key of this object.</p>
		 * @return <code>int</code> value representing the hash code for this object.
	 	 */
	public int hashCode()
	{
		// The cache starts at the sentinel -1 and the key's hash is added to it, so the stored
		// value is one less than the key's hash: an id of 42, whose Long hash is 42, gives 41.
		// With a null id nothing is added, and -1 is returned on every call.
		if(hashCode == -1)
		{ 
			// Once a non-null id has been hashed, the result is kept. setDataobjVarTableId does
			// not reset the cache, so an id changed after the first call leaves the old hash in
			// place. An id whose hash is 0 yields -1, so it is recomputed on each call, with the
			// same result.
			if(this.dataobjVarTableId != null)
				hashCode+= this.dataobjVarTableId.hashCode();
		} 
		return hashCode;
	}

	/**
		 * Converts the current instance of DataObj_Var_Tables to string.
		 * @return A <code>String</code> object holding the details of the current DataObj_Var_Tables.
		 */
	public String toString()
	{
		// Columns appear in the same order as in get, update and serialization, and a null value
		// prints as "null". For example:
		// DataObj_Var_Tables={DATAOBJ_VAR_TABLE_ID=42,TEMPLATE_ID=7,...,OUT_VAR_NAME=null}.
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DATAOBJ_VAR_TABLE_ID").append(equal).append(this.getDataobjVarTableId());		sb.append(comma);
		sb.append("TEMPLATE_ID").append(equal).append(this.getTemplateId());		sb.append(comma);
		sb.append("VARIABLE_NAME").append(equal).append(this.getVariableName());		sb.append(comma);
		sb.append("TABLE_NAME").append(equal).append(this.getTableName());		sb.append(comma);
		sb.append("TABLE_ARRAY_INDEX").append(equal).append(this.getTableArrayIndex());		sb.append(comma);
		sb.append("PATH_ID").append(equal).append(this.getPathId());		sb.append(comma);
		sb.append("OUT_VAR_NAME").append(equal).append(this.getOutVarName());
		sb.append("}");
		return sb.toString();
	}


	/**
	 	  	 * Stores the data of the current DataObj_Var_Tables in the supplied ObjectOutput. 
	 		 * @serialData The serial data here defines whether a field is null or non-null.
	 		 * If a field is non-null, then the serial data also defines the field descriptor character and the value of the field.
	 		 * If a field is null, then the serial data defines it as a null field.
		 	  * @param stream ObjectOutput that holds the data to be stored.
		 	  * @exception IOException In case of any IO error.
		 	  * @see #readExternal
		  	  */
	public void writeExternal(ObjectOutput stream) throws IOException
	{
		// writeByte keeps only the low eight bits of each char, and readExternal compares the
		// signed byte it reads back with the same char. Both flags must therefore stay below 128;
		// a higher char would come back as a negative byte and never match.
		final char NULL = 'p';
		final char SERIALIZABLE = 's';


		// Each field is written as one flag byte followed by its value, but only when the value is
		// non-null. A Long takes 8 bytes, an Integer 4, and a String a two-byte length plus its
		// modified UTF-8 bytes. All seven fields null gives 7 bytes. All present, with three
		// two-letter strings, gives 7 + 3*8 + 4 + 3*4 = 47 bytes.
		if(this.dataobjVarTableId == null)
		{
			stream.writeByte(NULL);
		}
		else
		{
			stream.writeByte(SERIALIZABLE);
			stream.writeLong(this.dataobjVarTableId);

		}
		if(this.templateId == null)
		{
			stream.writeByte(NULL);
		}
		else
		{
			stream.writeByte(SERIALIZABLE);
			stream.writeLong(this.templateId);

		}
		if(this.variableName == null)
		{
			stream.writeByte(NULL);
		}
		else
		{
			stream.writeByte(SERIALIZABLE);
			// writeUTF limits the encoded string to 65535 bytes and throws UTFDataFormatException
			// beyond that; the same limit applies to tableName and outVarName.
			stream.writeUTF(this.variableName);

		}
		if(this.tableName == null)
		{
			stream.writeByte(NULL);
		}
		else
		{
			stream.writeByte(SERIALIZABLE);
			stream.writeUTF(this.tableName);

		}
		if(this.tableArrayIndex == null)
		{
			stream.writeByte(NULL);
		}
		else
		{
			stream.writeByte(SERIALIZABLE);
			stream.writeInt(this.tableArrayIndex);

		}
		if(this.pathId == null)
		{
			stream.writeByte(NULL);
		}
		else
		{
			stream.writeByte(SERIALIZABLE);
			stream.writeLong(this.pathId);

		}
		if(this.outVarName == null)
		{
			stream.writeByte(NULL);
		}
		else
		{
			stream.writeByte(SERIALIZABLE);
			stream.writeUTF(this.outVarName);

		}

	}

	/**
	 	 	 * Retrieves the data of DataObj_Var_Tables from the supplied ObjectInput.
		 	 * The order of retrieval of data should be in the order the data was written to the ObjectOutput.
		 	 * @param stream ObjectInput that contains the data. 
		 	 * @exception IOException In case of any IO error.
			 * @exception ClassNotFoundException If class for de-serializing is not found.
		 	 * @see #writeExternal
		  	 */
	public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException
	{
		// Fields must be read in the order and widths writeExternal uses: id, templateId,
		// variableName, tableName, tableArrayIndex, pathId, outVarName. Any flag other than 'p' is
		// taken as a present value, so a misaligned stream is not detected here. The parent data
		// set and the two beans are not in the stream; a read instance has neither until
		// setParentDataSet and updateRelations are called.
		final char NULL = 'p';

		byte flag;


		flag = stream.readByte();
		// A null flag leaves the field as it was. On an instance from the no-arg constructor that
		// is null, but an instance read into a second time keeps its earlier value.
		if(flag != NULL)
		{
			this.dataobjVarTableId = stream.readLong();
		}


		flag = stream.readByte();
		if(flag != NULL)
		{
			this.templateId = stream.readLong();
		}


		flag = stream.readByte();
		if(flag != NULL)
		{
			this.variableName = stream.readUTF();
		}


		flag = stream.readByte();
		if(flag != NULL)
		{
			this.tableName = stream.readUTF();
		}


		flag = stream.readByte();
		if(flag != NULL)
		{
			this.tableArrayIndex = stream.readInt();
		}


		flag = stream.readByte();
		if(flag != NULL)
		{
			this.pathId = stream.readLong();
		}


		flag = stream.readByte();
		if(flag != NULL)
		{
			this.outVarName = stream.readUTF();
		}

	}

	/**
		 * Creates a criteria which compares the field dataobjVarTableId with the value.
		 * @param dataobjVarTableId <code>Long</code> value to be used for comparing with the field dataobjVarTableId.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate dataobjVarTableIdEqual(Long dataobjVarTableId)
	{
		// The last argument is the operator code listed in the class comment; evaluate handles the
		// same codes.
		return new BeanPredicate("DataObj_Var_Tables", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 0);
	}

	/**
				 * Creates a criteria which checks if the field dataobjVarTableId is greater or equal to the value.
				 * @param dataobjVarTableId <code>Long</code> value to be used for comparing with the field dataobjVarTableId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate dataobjVarTableIdGreaterThanOrEqual(Long dataobjVarTableId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 4);
	}

	/**
				 * Creates a criteria which checks if the field dataobjVarTableId is greater than the value.
				 * @param dataobjVarTableId <code>Long</code> value to be used for comparing with the field dataobjVarTableId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate dataobjVarTableIdGreaterThan(Long dataobjVarTableId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 5);
	}

	/**
				 * Creates a criteria which checks if the field dataobjVarTableId is matching with any of the elements in the values.
				 * @param dataobjVarTableId <code>List<Long></code> value to be used for comparing with the field dataobjVarTableId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate dataobjVarTableIdIn(List<Long> dataobjVarTableId)
	{
		// The list is passed as is, and evaluate reads it as a Collection for codes 8 and 9.
		return new BeanPredicate("DataObj_Var_Tables", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 8);
	}

	/**
				 * Creates a criteria which checks if the field dataobjVarTableId is lesser than or equal to the value.
				 * @param dataobjVarTableId <code>Long</code> value to be used for comparing with the field dataobjVarTableId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate dataobjVarTableIdLessThanOrEqual(Long dataobjVarTableId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 6);
	}

	/**
				 * Creates a criteria which checks if the field dataobjVarTableId is lesser than the value.
				 * @param dataobjVarTableId <code>Long</code> value to be used for comparing with the field dataobjVarTableId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate dataobjVarTableIdLessThan(Long dataobjVarTableId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 7);
	}

	/**
		 * Creates a criteria which checks if the field dataobjVarTableId is not equal to the value.
		 * @param dataobjVarTableId <code>Long</code> value to be used for comparing with the field dataobjVarTableId.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate dataobjVarTableIdNotEqual(Long dataobjVarTableId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 1);
	}

	/**
				 * Creates a criteria which checks if the field dataobjVarTableId is not matching any of the elements in the values.
				 * @param dataobjVarTableId <code>List<Long></code> value to be used for comparing with the field dataobjVarTableId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate dataobjVarTableIdNotIn(List<Long> dataobjVarTableId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "DATAOBJ_VAR_TABLE_ID", dataobjVarTableId, 9);
	} 
	/**
		 * Creates a criteria which compares the field templateId with the value.
		 * @param templateId <code>Long</code> value to be used for comparing with the field templateId.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TEMPLATE_ID", templateId, 0);
	}

	/**
				 * Creates a criteria which checks if the field templateId is greater or equal to the value.
				 * @param templateId <code>Long</code> value to be used for comparing with the field templateId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TEMPLATE_ID", templateId, 4);
	}

	/**
				 * Creates a criteria which checks if the field templateId is greater than the value.
				 * @param templateId <code>Long</code> value to be used for comparing with the field templateId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TEMPLATE_ID", templateId, 5);
	}

	/**
				 * Creates a criteria which checks if the field templateId is matching with any of the elements in the values.
				 * @param templateId <code>List<Long></code> value to be used for comparing with the field templateId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TEMPLATE_ID", templateId, 8);
	}

	/**
				 * Creates a criteria which checks if the field templateId is lesser than or equal to the value.
				 * @param templateId <code>Long</code> value to be used for comparing with the field templateId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TEMPLATE_ID", templateId, 6);
	}

	/**
				 * Creates a criteria which checks if the field templateId is lesser than the value.
				 * @param templateId <code>Long</code> value to be used for comparing with the field templateId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TEMPLATE_ID", templateId, 7);
	}

	/**
		 * Creates a criteria which checks if the field templateId is not equal to the value.
		 * @param templateId <code>Long</code> value to be used for comparing with the field templateId.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TEMPLATE_ID", templateId, 1);
	}

	/**
				 * Creates a criteria which checks if the field templateId is not matching any of the elements in the values.
				 * @param templateId <code>List<Long></code> value to be used for comparing with the field templateId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TEMPLATE_ID", templateId, 9);
	} 
	/**
		 * Creates a criteria which checks whether the field variableName contains the value.
		 * @param variableName <code>String</code> value to be used in search string.
		 * @return a <code>BeanPredicate</code> object to check whether the field contains the value.
 		 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		// String-only codes 10 to 13 exist for the three text columns and not for the numeric
		// ones.
		return new BeanPredicate("DataObj_Var_Tables", "VARIABLE_NAME", variableName, 12);
	}

	/**
			 	 * Creates a criteria which checks whether the field variableName ends with the value.
			 	 * @param variableName <code>String</code> value to be used in search string.
			 	 * @return a <code>BeanPredicate</code> object to check whether the field ends with the value.
		 	 */
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "VARIABLE_NAME", variableName, 11);
	}

	/**
		 * Creates a criteria which checks whether the field variableName does not contain the value.
		 * @param variableName <code>String</code> value to be used in search string.
		 * @return a <code>BeanPredicate</code> object to check whether the field does not contain the value.
 		 */
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "VARIABLE_NAME", variableName, 13);
	}

	/**
			 	 * Creates a criteria which checks whether the field variableName starts with the value.
			 	 * @param variableName <code>String</code> value to be used in search string.
			 	 * @return a <code>BeanPredicate</code> object to check whether the field starts with the value.
		 	 */
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "VARIABLE_NAME", variableName, 10);
	}

	/**
		 * Creates a criteria which compares the field variableName with the value.
		 * @param variableName <code>String</code> value to be used for comparing with the field variableName.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "VARIABLE_NAME", variableName, 0);
	}

	/**
				 * Creates a criteria which checks if the field variableName is matching with any of the elements in the values.
				 * @param variableName <code>List<String></code> value to be used for comparing with the field variableName.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "VARIABLE_NAME", variableName, 8);
	}

	/**
		 * Creates a criteria which checks if the field variableName is not equal to the value.
		 * @param variableName <code>String</code> value to be used for comparing with the field variableName.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "VARIABLE_NAME", variableName, 1);
	}

	/**
				 * Creates a criteria which checks if the field variableName is not matching any of the elements in the values.
				 * @param variableName <code>List<String></code> value to be used for comparing with the field variableName.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "VARIABLE_NAME", variableName, 9);
	} 
	/**
		 * Creates a criteria which checks whether the field tableName contains the value.
		 * @param tableName <code>String</code> value to be used in search string.
		 * @return a <code>BeanPredicate</code> object to check whether the field contains the value.
 		 */
	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_NAME", tableName, 12);
	}

	/**
			 	 * Creates a criteria which checks whether the field tableName ends with the value.
			 	 * @param tableName <code>String</code> value to be used in search string.
			 	 * @return a <code>BeanPredicate</code> object to check whether the field ends with the value.
		 	 */
	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_NAME", tableName, 11);
	}

	/**
		 * Creates a criteria which checks whether the field tableName does not contain the value.
		 * @param tableName <code>String</code> value to be used in search string.
		 * @return a <code>BeanPredicate</code> object to check whether the field does not contain the value.
 		 */
	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_NAME", tableName, 13);
	}

	/**
			 	 * Creates a criteria which checks whether the field tableName starts with the value.
			 	 * @param tableName <code>String</code> value to be used in search string.
			 	 * @return a <code>BeanPredicate</code> object to check whether the field starts with the value.
		 	 */
	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_NAME", tableName, 10);
	}

	/**
		 * Creates a criteria which compares the field tableName with the value.
		 * @param tableName <code>String</code> value to be used for comparing with the field tableName.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate tableNameEqual(String tableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_NAME", tableName, 0);
	}

	/**
				 * Creates a criteria which checks if the field tableName is matching with any of the elements in the values.
				 * @param tableName <code>List<String></code> value to be used for comparing with the field tableName.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate tableNameIn(List<String> tableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_NAME", tableName, 8);
	}

	/**
		 * Creates a criteria which checks if the field tableName is not equal to the value.
		 * @param tableName <code>String</code> value to be used for comparing with the field tableName.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_NAME", tableName, 1);
	}

	/**
				 * Creates a criteria which checks if the field tableName is not matching any of the elements in the values.
				 * @param tableName <code>List<String></code> value to be used for comparing with the field tableName.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate tableNameNotIn(List<String> tableName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_NAME", tableName, 9);
	} 
	/**
		 * Creates a criteria which compares the field tableArrayIndex with the value.
		 * @param tableArrayIndex <code>Integer</code> value to be used for comparing with the field tableArrayIndex.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate tableArrayIndexEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_ARRAY_INDEX", tableArrayIndex, 0);
	}

	/**
				 * Creates a criteria which checks if the field tableArrayIndex is greater or equal to the value.
				 * @param tableArrayIndex <code>Integer</code> value to be used for comparing with the field tableArrayIndex.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate tableArrayIndexGreaterThanOrEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_ARRAY_INDEX", tableArrayIndex, 4);
	}

	/**
				 * Creates a criteria which checks if the field tableArrayIndex is greater than the value.
				 * @param tableArrayIndex <code>Integer</code> value to be used for comparing with the field tableArrayIndex.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate tableArrayIndexGreaterThan(Integer tableArrayIndex)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_ARRAY_INDEX", tableArrayIndex, 5);
	}

	/**
				 * Creates a criteria which checks if the field tableArrayIndex is matching with any of the elements in the values.
				 * @param tableArrayIndex <code>List<Integer></code> value to be used for comparing with the field tableArrayIndex.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate tableArrayIndexIn(List<Integer> tableArrayIndex)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_ARRAY_INDEX", tableArrayIndex, 8);
	}

	/**
				 * Creates a criteria which checks if the field tableArrayIndex is lesser than or equal to the value.
				 * @param tableArrayIndex <code>Integer</code> value to be used for comparing with the field tableArrayIndex.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate tableArrayIndexLessThanOrEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_ARRAY_INDEX", tableArrayIndex, 6);
	}

	/**
				 * Creates a criteria which checks if the field tableArrayIndex is lesser than the value.
				 * @param tableArrayIndex <code>Integer</code> value to be used for comparing with the field tableArrayIndex.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate tableArrayIndexLessThan(Integer tableArrayIndex)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_ARRAY_INDEX", tableArrayIndex, 7);
	}

	/**
		 * Creates a criteria which checks if the field tableArrayIndex is not equal to the value.
		 * @param tableArrayIndex <code>Integer</code> value to be used for comparing with the field tableArrayIndex.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate tableArrayIndexNotEqual(Integer tableArrayIndex)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_ARRAY_INDEX", tableArrayIndex, 1);
	}

	/**
				 * Creates a criteria which checks if the field tableArrayIndex is not matching any of the elements in the values.
				 * @param tableArrayIndex <code>List<Integer></code> value to be used for comparing with the field tableArrayIndex.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate tableArrayIndexNotIn(List<Integer> tableArrayIndex)
	{
		return new BeanPredicate("DataObj_Var_Tables", "TABLE_ARRAY_INDEX", tableArrayIndex, 9);
	} 
	/**
		 * Creates a criteria which compares the field pathId with the value.
		 * @param pathId <code>Long</code> value to be used for comparing with the field pathId.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "PATH_ID", pathId, 0);
	}

	/**
				 * Creates a criteria which checks if the field pathId is greater or equal to the value.
				 * @param pathId <code>Long</code> value to be used for comparing with the field pathId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "PATH_ID", pathId, 4);
	}

	/**
				 * Creates a criteria which checks if the field pathId is greater than the value.
				 * @param pathId <code>Long</code> value to be used for comparing with the field pathId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "PATH_ID", pathId, 5);
	}

	/**
				 * Creates a criteria which checks if the field pathId is matching with any of the elements in the values.
				 * @param pathId <code>List<Long></code> value to be used for comparing with the field pathId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate pathIdIn(List<Long> pathId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "PATH_ID", pathId, 8);
	}

	/**
				 * Creates a criteria which checks if the field pathId is lesser than or equal to the value.
				 * @param pathId <code>Long</code> value to be used for comparing with the field pathId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "PATH_ID", pathId, 6);
	}

	/**
				 * Creates a criteria which checks if the field pathId is lesser than the value.
				 * @param pathId <code>Long</code> value to be used for comparing with the field pathId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 				 */
	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "PATH_ID", pathId, 7);
	}

	/**
		 * Creates a criteria which checks if the field pathId is not equal to the value.
		 * @param pathId <code>Long</code> value to be used for comparing with the field pathId.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "PATH_ID", pathId, 1);
	}

	/**
				 * Creates a criteria which checks if the field pathId is not matching any of the elements in the values.
				 * @param pathId <code>List<Long></code> value to be used for comparing with the field pathId.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate pathIdNotIn(List<Long> pathId)
	{
		return new BeanPredicate("DataObj_Var_Tables", "PATH_ID", pathId, 9);
	} 
	/**
		 * Creates a criteria which checks whether the field outVarName contains the value.
		 * @param outVarName <code>String</code> value to be used in search string.
		 * @return a <code>BeanPredicate</code> object to check whether the field contains the value.
 		 */
	public static BeanPredicate outVarNameContains(String outVarName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "OUT_VAR_NAME", outVarName, 12);
	}

	/**
			 	 * Creates a criteria which checks whether the field outVarName ends with the value.
			 	 * @param outVarName <code>String</code> value to be used in search string.
			 	 * @return a <code>BeanPredicate</code> object to check whether the field ends with the value.
		 	 */
	public static BeanPredicate outVarNameEndsWith(String outVarName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "OUT_VAR_NAME", outVarName, 11);
	}

	/**
		 * Creates a criteria which checks whether the field outVarName does not contain the value.
		 * @param outVarName <code>String</code> value to be used in search string.
		 * @return a <code>BeanPredicate</code> object to check whether the field does not contain the value.
 		 */
	public static BeanPredicate outVarNameNotContains(String outVarName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "OUT_VAR_NAME", outVarName, 13);
	}

	/**
			 	 * Creates a criteria which checks whether the field outVarName starts with the value.
			 	 * @param outVarName <code>String</code> value to be used in search string.
			 	 * @return a <code>BeanPredicate</code> object to check whether the field starts with the value.
		 	 */
	public static BeanPredicate outVarNameStartsWith(String outVarName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "OUT_VAR_NAME", outVarName, 10);
	}

	/**
		 * Creates a criteria which compares the field outVarName with the value.
		 * @param outVarName <code>String</code> value to be used for comparing with the field outVarName.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate outVarNameEqual(String outVarName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "OUT_VAR_NAME", outVarName, 0);
	}

	/**
				 * Creates a criteria which checks if the field outVarName is matching with any of the elements in the values.
				 * @param outVarName <code>List<String></code> value to be used for comparing with the field outVarName.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate outVarNameIn(List<String> outVarName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "OUT_VAR_NAME", outVarName, 8);
	}

	/**
		 * Creates a criteria which checks if the field outVarName is not equal to the value.
		 * @param outVarName <code>String</code> value to be used for comparing with the field outVarName.
		 * @return a <code>BeanPredicate</code> object to compare the field with the value.
 		 */
	public static BeanPredicate outVarNameNotEqual(String outVarName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "OUT_VAR_NAME", outVarName, 1);
	}

	/**
				 * Creates a criteria which checks if the field outVarName is not matching any of the elements in the values.
				 * @param outVarName <code>List<String></code> value to be used for comparing with the field outVarName.
				 * @return a <code>BeanPredicate</code> object to compare the field with the value.
  				 */
	public static BeanPredicate outVarNameNotIn(List<String> outVarName)
	{
		return new BeanPredicate("DataObj_Var_Tables", "OUT_VAR_NAME", outVarName, 9);
	} 
	/**
			  * Fetches the definition of the join between the base table DataObj_Variables and the referring table DataObj_Var_Tables.
			  * @param joinType The type of join that is to be used in the query.
			  * @return Join Definition of the join that is to be used in the query.
			  */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		// Base and referring columns are paired by position: TEMPLATE_ID with TEMPLATE_ID, then
		// VARIABLE_NAME with VARIABLE_NAME. Both arrays must keep the same length and order.
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("DataObj_Variables","DataObj_Var_Tables",baseColumns,refColumns,joinType);
	}

	/**
			  * Fetches the definition of a reversed join, from the base table DataObj_Var_Tables to the table DataObj_Variables.
			  * @param joinType The type of join that is to be used in the query.
			  * @return Join Definition of the join that is to be used in the query.
			  */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		// In the reversed join this table is the base and DataObj_Variables the referred table.
		// Both column arrays are identical, so only the table order differs from the forward join.
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("DataObj_Var_Tables","DataObj_Variables",baseColumns,refColumns,joinType);
	}

	/**
			  * Fetches the definition of a join between the base table DataObj_Variables and the referring table DataObj_Var_Tables, with alias names for the tables.
			  * @param joinType The type of join that is to be used in the query.
			  * @param baseTableAlias The alias name for the base table.
			  * @param refTableAlias The alias name for the referred table.
			  * @return Join Definition of the join between the tables as per the aliases defined.
			  */
	public static Join getTemplateIdVariableNameJoin( int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		// A null or empty alias falls back to the plain table name. Here baseTableAlias names
		// DataObj_Variables and refTableAlias names this table.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("DataObj_Variables",baseTableAlias) : new Table("DataObj_Variables");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("DataObj_Var_Tables",refTableAlias)  : new Table("DataObj_Var_Tables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
			  * Fetches the definition of a reversed join, from the base table DataObj_Var_Tables to the table DataObj_Variables, with alias names for the tables.
			  * @param joinType The type of join that is to be used in the query.
			  * @param baseTableAlias The alias name for the base table.
			  * @param refTableAlias The alias name for the referred table.
			  * @return Join Definition of the join between the tables as per the aliases defined.
			  */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		// The roles are swapped here: baseTableAlias applies to DataObj_Var_Tables and
		// refTableAlias to DataObj_Variables.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("DataObj_Variables",refTableAlias) : new Table("DataObj_Variables");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("DataObj_Var_Tables",baseTableAlias)  : new Table("DataObj_Var_Tables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
			  * Fetches the definition of the join between the base table Path_Definition and the referring table DataObj_Var_Tables.
			  * @param joinType The type of join that is to be used in the query.
			  * @return Join Definition of the join that is to be used in the query.
			  */
	public static Join getPathIdJoin(int joinType)
	{
		String[] baseColumns = {"PATH_ID"};
		String[] refColumns = {"PATH_ID"};
		return new Join("Path_Definition","DataObj_Var_Tables",baseColumns,refColumns,joinType);
	}

	/**
			  * Fetches the definition of a reversed join, from the base table DataObj_Var_Tables to the table Path_Definition.
			  * @param joinType The type of join that is to be used in the query.
			  * @return Join Definition of the join that is to be used in the query.
			  */
	public static Join getReversedPathIdJoin(int joinType)
	{
		String[] refColumns = {"PATH_ID"};
		String[] baseColumns = {"PATH_ID"};
		return new Join("DataObj_Var_Tables","Path_Definition",baseColumns,refColumns,joinType);
	}

	/**
			  * Fetches the definition of a join between the base table Path_Definition and the referring table DataObj_Var_Tables, with alias names for the tables.
			  * @param joinType The type of join that is to be used in the query.
			  * @param baseTableAlias The alias name for the base table.
			  * @param refTableAlias The alias name for the referred table.
			  * @return Join Definition of the join between the tables as per the aliases defined.
			  */
	public static Join getPathIdJoin( int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"PATH_ID"};
		String[] refColumns = {"PATH_ID"};
		// A null or empty alias falls back to the plain table name. baseTableAlias names
		// Path_Definition and refTableAlias names this table.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Path_Definition",baseTableAlias) : new Table("Path_Definition");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("DataObj_Var_Tables",refTableAlias)  : new Table("DataObj_Var_Tables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
			  * Fetches the definition of a reversed join, from the base table DataObj_Var_Tables to the table Path_Definition, with alias names for the tables.
			  * @param joinType The type of join that is to be used in the query.
			  * @param baseTableAlias The alias name for the base table.
			  * @param refTableAlias The alias name for the referred table.
			  * @return Join Definition of the join between the tables as per the aliases defined.
			  */
	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"PATH_ID"};
		String[] baseColumns = {"PATH_ID"};
		// The roles are swapped: baseTableAlias applies to DataObj_Var_Tables and refTableAlias to
		// Path_Definition.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Path_Definition",refTableAlias) : new Table("Path_Definition");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("DataObj_Var_Tables",baseTableAlias)  : new Table("DataObj_Var_Tables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
