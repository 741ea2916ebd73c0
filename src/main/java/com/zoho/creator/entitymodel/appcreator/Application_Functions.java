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

/** 
 * This class is used to define properties and relations of ApplicationFunctions entity
 */
public class Application_Functions implements Entity, Externalizable {

	/**
	 * Changing this value makes streams written with the old value fail to deserialize.
	 */
	static final long serialVersionUID = 644274232;
	private int hashCode = -1;

	private EntityDataSet parentDataSet;
	/**
	 * Constructs ApplicationFunctions with default values
	 */
	public Application_Functions() {
		hashCode = -1;
		//member variables will have the default java values
	}

	/**
	 * Constructs ApplicationFunctions belonging to the given data set
	 * @param parentDataSet - data set which is to be set as parent 
	 */
	public Application_Functions(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Constructs ApplicationFunctions with values from the given ApplicationFunctions
	 * @param parentDataSet - data set which is to be set as parent 
	 * @param entity - values for its member variables
	 */
	public Application_Functions(EntityDataSet parentDataSet, Application_Functions entity) {
		this.parentDataSet = parentDataSet;
		// The copy starts at -1 so its hash is computed from the copied functionId rather than
		// taken from the source.
		hashCode = -1;
		Application_Functions applicationFunctions = (Application_Functions)entity;		
		functionId = applicationFunctions.getFunctionId();
		applicationId = applicationFunctions.getApplicationId();
	}


	/**
	 * This class is used to define the primary key of the entity.
	 */
	public static class ApplicationFunctionsEntityKey implements EntityKey {

		private final int hashCode;
		private final long functionId;

		/**
		 * The hash is computed once. Both fields are final, so the key keeps a stable hash in
		 * hashed collections. For functionId 5 the hash is 5.
		 */
		public ApplicationFunctionsEntityKey(long functionId) {
			this.functionId = functionId;
			this.hashCode = Long.hashCode(functionId);
		}

		@Override
		public boolean equals(Object object) {

			if (this == object) {
				return true;
			}

			// The classes must match exactly, so a subclass instance never equals this key.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			ApplicationFunctionsEntityKey passedEntityKey = (ApplicationFunctionsEntityKey) object;
			if(functionId != passedEntityKey.functionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			return "[" +functionId +"]";
		}
	}

	/**
	 * Returns the copy of the entity
	 * @param parentDataSet - data set which is to be set as parent 
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Only the two ids are copied. The related beans are not, and the copy computes its own
		// hash code.
		return new Application_Functions(parentDataSet, this);
	}

	/**
	 * Returns the table name that this entity refers to
	 */
	public String getTableNameInDataBase() { return "Application_Functions";	}

	/**
	 * The data set that this entity belongs to
	 * @return EntityDataSet
	 */
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Returns the primary key of the entity
	 **/
	public EntityKey getPrimaryKey() {
		return new ApplicationFunctionsEntityKey(functionId);
	}

	/**
	 * Returns a Row representation for the record with its primary keys set
	 **/
	public Row getRowWithPK() {

		// FUNCTION_ID is the only primary key column, so it is the only value set here.
		Row row = null;
		row = new Row("Application_Functions");
		row.set ("FUNCTION_ID", functionId);
		return row;
	}

	/**
	 *
	 * Returns the primary key criteria object for this instance.
	 * @return Criteria
	 */
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;

		Column FUNCTION_IDColumn = new Column("Application_Functions","FUNCTION_ID");
		pkCriteria = new Criteria (FUNCTION_IDColumn,functionId,0);

		return pkCriteria;

	}

	private static String[] pkColumns = {
			"FUNCTION_ID"
	};
	
	/**
	 * Returns the string array containing primary keys
	 **/
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 *  Used to check whether the given columnName is belongs to PrimaryKey
	 */
	public static boolean isPrimaryKey(String... columnName) {
		for(int counter  = 0; counter < columnName.length; counter++){
			if(!ArrayUtils.contains(pkColumns,columnName[counter])){
				return false;
			}
		}
		return true;
	}

	private Long functionId;
	private Long applicationId;

	/**
	 * Returns the column values based on the given column name
	 * @param columnName - name of the column for which the corresponding value is required
	 * @return Object - column value of the given column
	 */
	public Object get(String columnName) {

		// An unknown column name returns null, the same result as a column whose value is null.
		if ("FUNCTION_ID".equals (columnName)) {
			return getFunctionId();
		}
		if ("APPLICATION_ID".equals (columnName)) {
			return getApplicationId();
		}
		return null;
	}

	/**
	 * Stores the functionId
	 * @param functionId - value for FunctionId
	 */
	public void setFunctionId (Long functionId) {
		this.functionId = functionId;
	}

	/**
	 * Returns the stored functionId
	 * @return Long
	 */
	public Long getFunctionId() {
		return functionId;
	}

	/**
	 * Stores the applicationId
	 * @param applicationId - value for ApplicationId
	 */
	public void setApplicationId (Long applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * Returns the stored applicationId
	 * @return Long
	 */
	public Long getApplicationId() {
		return applicationId;
	}

	/**
	 * Stores related Custom_Workflow entity object for this instance.
	 * @param functionIdBean - related Custom_Workflow
	 */
	public void setFunctionIdBean(Custom_Workflow functionIdBean) {
		this.functionIdBean = functionIdBean;
	}

	/**
	 * Returns related Custom_Workflow entity object for this instance.
	 * @return Custom_Workflow
	 */
	public Custom_Workflow getFunctionIdBean() {
		return functionIdBean;
	}
	private Custom_Workflow functionIdBean;
	/**
	 * Stores related WebApplication entity object for this instance.
	 * @param applicationIdBean - related WebApplication
	 */
	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}

	/**
	 * Returns related WebApplication entity object for this instance.
	 * @return WebApplication
	 */
	public WebApplication getApplicationIdBean() {
		return applicationIdBean;
	}
	private WebApplication applicationIdBean;

	/**
	 * Returns the predicate which can be used to get the ApplicationFunctions with the given primary key
	 * @param functionId - primary key value FunctionId
	 * @return org.apache.commons.collections.Predicate - predicate which can be used to get the ApplicationFunctions based on the given PK
	 */
	public static Predicate getPKPredicate (Long functionId) {
            // Wraps a single equality test. A null functionId is passed on as is.
            return PredicateUtils.allPredicate(new Predicate[] {
				functionIdEqual(functionId)});

	}

	/**
	 * A null row is ignored. A row from any other table throws IllegalArgumentException. Both
	 * fields are overwritten, with null if the row holds null, and each value must be a Long.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
		     return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFunctionId ((Long) row.get("FUNCTION_ID"));
		setApplicationId ((Long) row.get("APPLICATION_ID"));
	}

	/**
	 * Column index 0 is FUNCTION_ID and 1 is APPLICATION_ID. A null row is ignored, and a row from
	 * another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
				setFunctionId((Long) row.get(0));
				setApplicationId((Long) row.get(1));
			}
			else {
					// For a partial row only the columns with a value present are overwritten, so
					// the other field keeps its current value.
					if (row.isColumnValuePresent(0)) {
						setFunctionId((Long) row.get(0));
					}
					if (row.isColumnValuePresent(1)) {
						setApplicationId((Long) row.get(1));
					}
			}
		}
	}

	/**
	 * Resolves both foreign keys against parentDataSet, which must be set whenever either id is
	 * non-null. A key lookup is used when the referenced column is the other entity's primary key,
	 * otherwise a predicate search. When nothing matches, the bean already held is kept and no
	 * relation index entry is added.
	 */
	public void updateRelations() {


		Custom_Workflow applicationFunctionsFkEntity = null;
		if(functionId != null) {
			if (Custom_Workflow.isPrimaryKey("FUNCTION_ID")) {
				Custom_Workflow.CustomWorkflowEntityKey key = new Custom_Workflow.CustomWorkflowEntityKey(functionId);
				applicationFunctionsFkEntity =(Custom_Workflow)parentDataSet.getEntity("Custom_Workflow",key);
			}else {
				BeanPredicate applicationFunctionsFkPredicate = Custom_Workflow.functionIdEqual(functionId);
				applicationFunctionsFkEntity =(Custom_Workflow)parentDataSet.getEntity(applicationFunctionsFkPredicate);
			}
		}
		// Only a found entity is linked and registered in the data set's relation index under
		// FUNCTION_ID.
		if(applicationFunctionsFkEntity != null) {
			setFunctionIdBean(applicationFunctionsFkEntity);
			parentDataSet.updateRelationIndex(applicationFunctionsFkEntity, this,"FUNCTION_ID");
		}
		WebApplication applicationFunctionsFk1Entity = null;
		if(applicationId != null) {
			if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				applicationFunctionsFk1Entity =(WebApplication)parentDataSet.getEntity("WebApplication",key);
			}else {
				BeanPredicate applicationFunctionsFk1Predicate = WebApplication.applicationIdEqual(applicationId);
				applicationFunctionsFk1Entity =(WebApplication)parentDataSet.getEntity(applicationFunctionsFk1Predicate);
			}
		}
		// Same rule as above, registered under APPLICATION_ID.
		if(applicationFunctionsFk1Entity != null) {
			setApplicationIdBean(applicationFunctionsFk1Entity);
			parentDataSet.updateRelationIndex(applicationFunctionsFk1Entity, this,"APPLICATION_ID");
		}
	}

	/**
	 * The comparator codes match the factory methods below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or any column
	 * other than these two, yields false.
	 */
	public boolean evaluate(String columnName, Object value, int comparator) {
		if ("FUNCTION_ID".equals(columnName)) {
			switch(comparator) {
				case 0 :

					return BeanPredicateUtil.equal(getFunctionId(),value);


				case 1 :

					return BeanPredicateUtil.notEqual(getFunctionId(),value);


				// For codes 4 to 7 the value must be a Long, and for 8 and 9 a Collection, or the
				// cast throws ClassCastException.
				case 4 :

					return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(),(Long)value);


				case 5 :

					return BeanPredicateUtil.greaterThan(getFunctionId(),(Long)value);


				case 6 :

					return BeanPredicateUtil.lessThanOrEqual(getFunctionId(),(Long)value);


				case 7 :

					return BeanPredicateUtil.lessThan(getFunctionId(),(Long)value);

				case 8 :
					return BeanPredicateUtil.in(getFunctionId(), (Collection<Long>)value);

				case 9 :
					return BeanPredicateUtil.notIn(getFunctionId(), (Collection<Long>)value);
			}
		}
		else if ("APPLICATION_ID".equals(columnName)) {
			switch(comparator) {
				case 0 :

					return BeanPredicateUtil.equal(getApplicationId(),value);


				case 1 :

					return BeanPredicateUtil.notEqual(getApplicationId(),value);


				case 4 :

					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);


				case 5 :

					return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);


				case 6 :

					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);


				case 7 :

					return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);

				case 8 :
					return BeanPredicateUtil.in(getApplicationId(), (Collection<Long>)value);

				case 9 :
					return BeanPredicateUtil.notIn(getApplicationId(), (Collection<Long>)value);
			}
		}
		return false;
	}

	/**
	 * Equality rests on functionId alone, matching hashCode. applicationId and the related beans
	 * are ignored, and two entities whose functionId is null count as equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null) {
			return false;
		}

		if(this == object) {
			return true;
		}
		if(!(object instanceof Application_Functions)) {
			return false;
		}

		Application_Functions passedApplication_Functions = (Application_Functions)object;

		boolean isPassedFunctionIdNull = passedApplication_Functions.getFunctionId() == null  ;
		boolean isThisFunctionIdNull = functionId == null  ;
		if(!isPassedFunctionIdNull && !isThisFunctionIdNull){
			if(!passedApplication_Functions.getFunctionId().equals(functionId)){
				return false;
			}
		}else if(isPassedFunctionIdNull != isThisFunctionIdNull){
			return false;
		}
	
		return true;

	}

	/**
	 * Returns the hash code value for entity ApplicationFunctions
	 * @return int
	 */
	public int hashCode()
	{
		if(hashCode != -1) {
			return hashCode;
		}
		
		// The field doubles as a cache where -1 means not yet computed. Once another value is
		// stored it is returned unchanged, so functionId should be set before the entity is
		// hashed. The sum starts from -1, so the result is functionId.hashCode() - 1; for
		// functionId 5 that is 4. With a null functionId, or a hash of 0, the result stays -1 and
		// is recomputed on each call with the same outcome.
		if(functionId != null) {
			hashCode +=functionId.hashCode();
		}
		return hashCode;	

	}

	/**
	 * Returns the string representation of the entity ApplicationFunctions
	 * @return string
	 */
	public String toString()
	{
		String equal = "=";
		String comma =",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FUNCTION_ID");
		sb.append(equal);
		sb.append(getFunctionId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append("}");
		return sb.toString();

	}

		/**
		 * Each field is written as one marker byte, 'p' for null or 's' followed by the eight-byte
		 * long. Both set gives 18 bytes and both null gives 2. The field order must match
		 * readExternal.
		 */
		public void writeExternal(ObjectOutput out) throws IOException {

		if (functionId == null) {
			out.writeByte ('p');
		}
		else {
			out.writeByte ('s');
			out.writeLong (functionId);
		}
	
		if (applicationId == null) {
			out.writeByte ('p');
		}
		else {
			out.writeByte ('s');
			out.writeLong (applicationId);
		}
	
	}

	/**
	 * Only the two ids are restored. parentDataSet and the related beans stay unset, and hashCode
	 * keeps its -1 until first use.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {

		// Any marker other than 'p' is taken to mean a long follows. A null field is skipped and
		// keeps its current value, which is null on an instance made by the no-arg constructor.
		if (in.readByte () != 'p') {
			functionId = in.readLong ();
		}
	
		if (in.readByte () != 'p') {
			applicationId = in.readLong ();
		}
	
	}


	/** 
	 * Returns the BeanPredicate which can compare FunctionId with the given value using EQUAL operation 
	 * @param functionId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using EQUAL operation 
	 */
	public static BeanPredicate functionIdEqual(Long functionId) {
		return new BeanPredicate("Application_Functions", "FUNCTION_ID", functionId, 0);
	}

	/** 
	 * Returns the BeanPredicate which can compare FunctionId with the given value using GREATER_EQUAL operation 
	 * @param functionId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using GREATER_EQUAL operation 
	 */
	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId) {
		return new BeanPredicate("Application_Functions", "FUNCTION_ID", functionId, 4);
	}

	/** 
	 * Returns the BeanPredicate which can compare FunctionId with the given value using GREATER_THAN operation 
	 * @param functionId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using GREATER_THAN operation 
	 */
	public static BeanPredicate functionIdGreaterThan(Long functionId) {
		return new BeanPredicate("Application_Functions", "FUNCTION_ID", functionId, 5);
	}

	/** 
	 * Returns the BeanPredicate which can compare FunctionId with the given values using IN operation 
	 * @param functionId - field values 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using IN operation 
	 */
	public static BeanPredicate functionIdIn(List<Long> functionId) {
		return new BeanPredicate("Application_Functions", "FUNCTION_ID", functionId, 8);
	}

	/** 
	 * Returns the BeanPredicate which can compare FunctionId with the given value using LESS_EQUAL operation 
	 * @param functionId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using LESS_EQUAL operation 
	 */
	public static BeanPredicate functionIdLessThanOrEqual(Long functionId) {
		return new BeanPredicate("Application_Functions", "FUNCTION_ID", functionId, 6);
	}

	/** 
	 * Returns the BeanPredicate which can compare FunctionId with the given value using LESS_THAN operation 
	 * @param functionId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using LESS_THAN operation 
	 */
	public static BeanPredicate functionIdLessThan(Long functionId) {
		return new BeanPredicate("Application_Functions", "FUNCTION_ID", functionId, 7);
	}

	/** 
	 * Returns the BeanPredicate which can compare FunctionId with the given value using NOT_EQUAL operation 
	 * @param functionId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using NOT_EQUAL operation 
	 */
	public static BeanPredicate functionIdNotEqual(Long functionId) {
		return new BeanPredicate("Application_Functions", "FUNCTION_ID", functionId, 1);
	}

	/** 
	 * Returns the BeanPredicate which can compare FunctionId with the given values using NOT_IN operation 
	 * @param functionId - field values 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using NOT_IN operation 
	 */
	public static BeanPredicate functionIdNotIn(List<Long> functionId) {
		return new BeanPredicate("Application_Functions", "FUNCTION_ID", functionId, 9);
	}

	/** 
	 * Returns the BeanPredicate which can compare ApplicationId with the given value using EQUAL operation 
	 * @param applicationId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using EQUAL operation 
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("Application_Functions", "APPLICATION_ID", applicationId, 0);
	}

	/** 
	 * Returns the BeanPredicate which can compare ApplicationId with the given value using GREATER_EQUAL operation 
	 * @param applicationId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using GREATER_EQUAL operation 
	 */
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("Application_Functions", "APPLICATION_ID", applicationId, 4);
	}

	/** 
	 * Returns the BeanPredicate which can compare ApplicationId with the given value using GREATER_THAN operation 
	 * @param applicationId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using GREATER_THAN operation 
	 */
	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("Application_Functions", "APPLICATION_ID", applicationId, 5);
	}

	/** 
	 * Returns the BeanPredicate which can compare ApplicationId with the given values using IN operation 
	 * @param applicationId - field values 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using IN operation 
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("Application_Functions", "APPLICATION_ID", applicationId, 8);
	}

	/** 
	 * Returns the BeanPredicate which can compare ApplicationId with the given value using LESS_EQUAL operation 
	 * @param applicationId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using LESS_EQUAL operation 
	 */
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("Application_Functions", "APPLICATION_ID", applicationId, 6);
	}

	/** 
	 * Returns the BeanPredicate which can compare ApplicationId with the given value using LESS_THAN operation 
	 * @param applicationId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using LESS_THAN operation 
	 */
	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("Application_Functions", "APPLICATION_ID", applicationId, 7);
	}

	/** 
	 * Returns the BeanPredicate which can compare ApplicationId with the given value using NOT_EQUAL operation 
	 * @param applicationId - field value 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using NOT_EQUAL operation 
	 */
	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("Application_Functions", "APPLICATION_ID", applicationId, 1);
	}

	/** 
	 * Returns the BeanPredicate which can compare ApplicationId with the given values using NOT_IN operation 
	 * @param applicationId - field values 
	 * @return BeanPredicate - predicate which can compare the given field with the passed value using NOT_IN operation 
	 */
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("Application_Functions", "APPLICATION_ID", applicationId, 9);
	}

	/**
	 * Returns the join object which can represent the relation between the tables specified by this bean class.
	 * @param joinType - specifies what kind of join has to be created
	 * @return Join - join object which contains the information about the join
	 */
	public static Join getFunctionIdJoin(int joinType) {
		// Custom_Workflow is the base table and Application_Functions the referencing one, joined
		// on FUNCTION_ID. The reversed form swaps the two tables.
		String[] baseColumns = {"FUNCTION_ID"};
		String[] refColumns = {"FUNCTION_ID"};
		return new Join("Custom_Workflow", "Application_Functions", baseColumns, refColumns, joinType);
	}

	public static Join getReversedFunctionIdJoin(int joinType)
{
	String[] refColumns = {"FUNCTION_ID"};
	String[] baseColumns = {"FUNCTION_ID"};
	return new Join("Application_Functions", "Custom_Workflow", baseColumns, refColumns, joinType);
}

	/**
	 * Returns the join object which can represent the relation between the tables specified by this bean class.
	 * @param joinType - specifies what kind of join has to be created
	 * @param baseTableAlias - specifies the alias for the base table
	 * @param refTableAlias - specifies the alias for the reference table
	 * @return Join - join object which contains the information about the join
	 */ 
	public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"FUNCTION_ID"};
		String[] refColumns = {"FUNCTION_ID"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias leaves that table without an alias.
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Custom_Workflow");
		} else {
			baseTable = new Table("Custom_Workflow", baseTableAlias);
		}
		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Application_Functions");
		} else {
			refTable = new Table("Application_Functions", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"FUNCTION_ID"};
		String[] baseColumns = {"FUNCTION_ID"};
		Table refTable = null;
		Table baseTable = null;
		// In the reversed form baseTableAlias applies to Application_Functions and refTableAlias
		// to Custom_Workflow.
		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Custom_Workflow");
		} else {
			refTable = new Table("Custom_Workflow", refTableAlias);
		}
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Application_Functions");
		} else {
			baseTable = new Table("Application_Functions", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns the join object which can represent the relation between the tables specified by this bean class.
	 * @param joinType - specifies what kind of join has to be created
	 * @return Join - join object which contains the information about the join
	 */
	public static Join getApplicationIdJoin(int joinType) {
		// WebApplication is the base table and Application_Functions the referencing one, joined
		// on APPLICATION_ID. The reversed form swaps the two tables.
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication", "Application_Functions", baseColumns, refColumns, joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType)
{
	String[] refColumns = {"APPLICATION_ID"};
	String[] baseColumns = {"APPLICATION_ID"};
	return new Join("Application_Functions", "WebApplication", baseColumns, refColumns, joinType);
}

	/**
	 * Returns the join object which can represent the relation between the tables specified by this bean class.
	 * @param joinType - specifies what kind of join has to be created
	 * @param baseTableAlias - specifies the alias for the base table
	 * @param refTableAlias - specifies the alias for the reference table
	 * @return Join - join object which contains the information about the join
	 */ 
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("WebApplication");
		} else {
			baseTable = new Table("WebApplication", baseTableAlias);
		}
		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Application_Functions");
		} else {
			refTable = new Table("Application_Functions", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = null;
		Table baseTable = null;
		// In the reversed form baseTableAlias applies to Application_Functions and refTableAlias
		// to WebApplication.
		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("WebApplication");
		} else {
			refTable = new Table("WebApplication", refTableAlias);
		}
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Application_Functions");
		} else {
			baseTable = new Table("Application_Functions", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
