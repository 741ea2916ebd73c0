/*
 * Holds one row of the String_System_DataObj_Vars table in memory as seven nullable column fields
 * keyed by STRING_EXPRESSION_ID, and moves it between persistence rows, an entity data set and a
 * byte stream. Values come in through update(Row) by column name or update(EntityRow) by position.
 * After that, updateRelations looks up the linked String_Expressions and Template_Data entities in
 * the parent data set and records both links there, so the parent must be set first. In-memory
 * filtering goes through evaluate, which answers the same numeric operator codes that the static
 * BeanPredicate factories attach to a column. Static Join builders describe the two foreign-key
 * joins for queries, and writeExternal and readExternal share a fixed field order with a marker
 * byte before each value.
 */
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
 * Identity for equals and for the key class rests only on STRING_EXPRESSION_ID; the other six
 * columns and the two resolved beans play no part in equality.
 */
public class String_System_DataObj_Vars implements Entity, Externalizable {
	static final long serialVersionUID = 1619341612L;

	 /**
	  * Cached hash value, where -1 means not yet computed; every constructor sets it back to -1,
	  * so a new or copied instance starts uncomputed.
	  */
	 private int hashCode = -1;

	 /**
	  * Owning data set, which updateRelations uses to find related entities and to record the
	  * links; writeExternal does not write it, so after readExternal it stays null until
	  * setParentDataSet is called.
	  */
	 private EntityDataSet parentDataSet;

	 /**
	  * Public no-argument constructor, which Externalizable needs so that readExternal can fill a
	  * fresh instance.
	  */
	 public String_System_DataObj_Vars() {
		 hashCode = -1;
	 }

	 public String_System_DataObj_Vars(EntityDataSet parentDataSet) {
		 this.parentDataSet = parentDataSet;
		 hashCode = -1;
	 }

	 /**
	  * Copies the seven column values from entity into a new instance attached to parentDataSet.
	  * The resolved beans are not copied, so the copy has no stringExpressionIdBean or
	  * templateIdVariableNameBean until updateRelations runs against its own data set.
	  */
	 public String_System_DataObj_Vars(EntityDataSet parentDataSet, String_System_DataObj_Vars entity) {
		 this.parentDataSet = parentDataSet;
		 hashCode = -1;
		 this.stringExpressionId = entity.getStringExpressionId();
		 this.templateId = entity.getTemplateId();
		 this.variableName = entity.getVariableName();
		 this.tableName = entity.getTableName();
		 this.tableArrayIndex = entity.getTableArrayIndex();
		 this.columnName = entity.getColumnName();
		 this.type = entity.getType();
	 }

	 /**
	  * Lookup key built from the single primary-key column; its fields are final, so the hash can
	  * be computed once in the constructor.
	  */
	 public static class StringSystemDataObjVarsEntityKey implements EntityKey {
		 private final long stringExpressionId;

		 private final int hashCode;

		 public  StringSystemDataObjVarsEntityKey (long stringExpressionId) {
		 	this.stringExpressionId = stringExpressionId;
		 	// Long.hashCode XORs the upper and lower 32 bits of the id, so id 5 gives 5; this
		 	// differs from the entity's own hashCode for the same id.
		 	this.hashCode = Long.hashCode(stringExpressionId);
		 }

		 @Override
		 public boolean equals(Object object) {
		 	if(this == object) {
		 		return true;
		 	}
		 	// Using getClass rather than instanceof means a subclass key never equals this key,
		 	// which keeps equals symmetric.
		 	if(object == null || getClass() != object.getClass()) {
		 		return false;
		 	}
		 	StringSystemDataObjVarsEntityKey passedEntityKey = (StringSystemDataObjVarsEntityKey)object;

		 	if(this.stringExpressionId != passedEntityKey.stringExpressionId) {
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
		 	// Prints the id in brackets, for example "[5]".
		 	return "["+stringExpressionId+"]";
		 }
	 }

	 /**
	  * Used when an entity is placed into another data set; the copy constructor decides what is
	  * carried over.
	  */
	 public Entity getCopy(EntityDataSet parentDataSet) {
		 return new String_System_DataObj_Vars(parentDataSet, this);
	 }

	 /**
	  * Fixed table name that both update methods check incoming rows against and that toString
	  * puts at the front.
	  */
	 public String getTableNameInDataBase() {
		 return "String_System_DataObj_Vars";
	 } 

	 public EntityDataSet getParentDataSet() {
		 return parentDataSet;
	 }

	 public void setParentDataSet(EntityDataSet parentDataSet) {
		 this.parentDataSet = parentDataSet;
	 } 

	 /**
	  * Builds a new key on every call; the Long id is unboxed into the key's long, so a null id
	  * throws NullPointerException here.
	  */
	 public EntityKey getPrimaryKey() {
		 return (EntityKey) new StringSystemDataObjVarsEntityKey (stringExpressionId);
	 } 

	 /**
	  * Returns a row that carries only the primary-key column, with the other six left unset, so
	  * it identifies this record rather than holding all its values.
	  */
	 public Row getRowWithPK () {
		Row row = new Row("String_System_DataObj_Vars");

		row.set("STRING_EXPRESSION_ID", stringExpressionId);
 		return row;
 	} 

 	/**
 	 * Single-column criterion on STRING_EXPRESSION_ID with comparison code 0, holding the id as it
 	 * is at call time; a later setStringExpressionId does not change a criterion already built.
 	 */
 	public Criteria getPrimaryKeyCriteria() {
 		Criteria pkCriteria = null;

		Column STRING_EXPRESSION_IDColumn = new Column("String_System_DataObj_Vars", "STRING_EXPRESSION_ID");
 		pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, stringExpressionId, 0);

 		return pkCriteria;
 	}

 	/**
 	 * Names of the primary-key columns. The array is shared by every instance and
 	 * getPKColumnDetails hands it out as is, so a caller that writes into the returned array
 	 * changes what isPrimaryKey reports.
 	 */
 	private static String [] pkColumns = {"STRING_EXPRESSION_ID"};

	/**
	 * Column values; any of them can be null, and update, equals and writeExternal each treat null
	 * as a distinct no-value state.
	 */
	private Long stringExpressionId;
	private Long templateId;
	private String variableName;
	private String tableName;
	private Integer tableArrayIndex;
	private String columnName;
	private Integer type;
	/**
	 * Resolved foreign-key targets filled by updateRelations; they are not serialized, not copied
	 * and not used by equals.
	 */
	private String_Expressions stringExpressionIdBean;
	private Template_Data templateIdVariableNameBean;

 	public static String[] getPKColumnDetails() {
 		return pkColumns;
 	}
 	
 	/**
 	 * True only when every given name is a primary-key column. ("STRING_EXPRESSION_ID") gives true
 	 * and ("STRING_EXPRESSION_ID", "TEMPLATE_ID") gives false. Calling with no arguments gives
 	 * true because the loop never runs, while a null array throws NullPointerException at
 	 * keys.length.
 	 */
 	public static boolean isPrimaryKey(String... keys) {
 	    for(int i = 0; i < keys.length; i++) {
 	    	if(!ArrayUtils.contains(pkColumns, keys[i])){
 	    		return false;
 	    	}
 	    }
 	    return true;
 	}
 	
 	/**
 	 * Looks up a value by exact, case-sensitive column name. An unknown or null name returns null,
 	 * the same result as a known column whose value is null, so callers cannot tell the two apart.
 	 */
 	public Object get(String columnName) {
 		
		if("STRING_EXPRESSION_ID".equals(columnName)) {
			return getStringExpressionId();
		}
		if("TEMPLATE_ID".equals(columnName)) {
			return getTemplateId();
		}
		if("VARIABLE_NAME".equals(columnName)) {
			return getVariableName();
		}
		if("TABLE_NAME".equals(columnName)) {
			return getTableName();
		}
		if("TABLE_ARRAY_INDEX".equals(columnName)) {
			return getTableArrayIndex();
		}
		if("COLUMN_NAME".equals(columnName)) {
			return getColumnName();
		}
		if("TYPE".equals(columnName)) {
			return getType();
		}
 		return null;	}

	public void setStringExpressionId(Long stringExpressionId){
		this.stringExpressionId = stringExpressionId;
	}

	public Long getStringExpressionId() {
		return this.stringExpressionId;
	}

	public void setTemplateId(Long templateId){
		this.templateId = templateId;
	}

	public Long getTemplateId() {
		return this.templateId;
	}

	public void setVariableName(String variableName){
		this.variableName = variableName;
	}

	public String getVariableName() {
		return this.variableName;
	}

	public void setTableName(String tableName){
		this.tableName = tableName;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void setTableArrayIndex(Integer tableArrayIndex){
		this.tableArrayIndex = tableArrayIndex;
	}

	public Integer getTableArrayIndex() {
		return this.tableArrayIndex;
	}

	public void setColumnName(String columnName){
		this.columnName = columnName;
	}

	public String getColumnName() {
		return this.columnName;
	}

	public void setType(Integer type){
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}

	/**
	 * Normally set by updateRelations; nothing here checks the bean against stringExpressionId, so
	 * a caller setting it by hand must keep the two consistent.
	 */
	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean) {
		this.stringExpressionIdBean = stringExpressionIdBean;
	}

	public String_Expressions getStringExpressionIdBean() {
		return this.stringExpressionIdBean;
	}

	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean) {
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}

	public Template_Data getTemplateIdVariableNameBean() {
		return this.templateIdVariableNameBean;
	}




 	/**
 	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly when
 	 * stringExpressionIdEqual matches.
 	 */
 	public static Predicate getPKPredicate(Long stringExpressionId) {
 		return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId) });
 	}
 	/**
 	 * Copies all seven columns by name from a persistence row. A null row is ignored, and a row
 	 * from another table throws IllegalArgumentException before any field changes.
 	 */
 	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
			return;
		}

		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		{
			// Each value is cast to the column's expected Java type, so a row holding another type
			// throws ClassCastException after the earlier fields have already been set, which
			// leaves the entity partly updated.
			setStringExpressionId((Long)row.get("STRING_EXPRESSION_ID"));
		}

		{
			setTemplateId((Long)row.get("TEMPLATE_ID"));
		}

		{
			setVariableName((String)row.get("VARIABLE_NAME"));
		}

		{
			setTableName((String)row.get("TABLE_NAME"));
		}

		{
			setTableArrayIndex((Integer)row.get("TABLE_ARRAY_INDEX"));
		}

		{
			setColumnName((String)row.get("COLUMN_NAME"));
		}

		{
			setType((Integer)row.get("TYPE"));
		}

	} 

	/**
	 * Positional variant in which indexes 0 to 6 follow the order STRING_EXPRESSION_ID,
	 * TEMPLATE_ID, VARIABLE_NAME, TABLE_NAME, TABLE_ARRAY_INDEX, COLUMN_NAME, TYPE; the row's
	 * column order must match this exactly.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		// A null row is ignored before the table check; a mismatched table throws
		// IllegalArgumentException, which is unchecked and so is absent from the throws clause,
		// before any field changes.
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every column is present, all seven fields are set. Otherwise only present columns
		// are written, so a row carrying just indexes 1 and 6 updates templateId and type, and the
		// other five fields keep their previous values.
		if(row.allColumnValuesPresent()) {
			setStringExpressionId((Long)row.get(0));
			setTemplateId((Long)row.get(1));
			setVariableName((String)row.get(2));
			setTableName((String)row.get(3));
			setTableArrayIndex((Integer)row.get(4));
			setColumnName((String)row.get(5));
			setType((Integer)row.get(6));
		} else {
			if(row.isColumnValuePresent(0)) {
				setStringExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setTemplateId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setVariableName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setTableName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				setTableArrayIndex((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				setColumnName((String)row.get(5));
			}
			if(row.isColumnValuePresent(6)) {
				setType((Integer)row.get(6));
			}
		}

	}

	/**
	 * Resolves both foreign keys against parentDataSet, which must be non-null whenever
	 * stringExpressionId, or both template columns, are set. A lookup that finds nothing leaves
	 * the existing bean field unchanged, so a bean set by an earlier call stays in place.
	 */
	public void updateRelations() {
		String_Expressions stringSystemDataobjVarsFkEntity = null;
		if(stringExpressionId != null) {
			// When STRING_EXPRESSION_ID is the whole primary key of String_Expressions, a direct
			// key lookup is used; otherwise the data set is searched with an equality predicate on
			// that column.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey stringSystemDataobjVarsFkKey = new String_Expressions.StringExpressionsEntityKey (stringExpressionId);
				stringSystemDataobjVarsFkEntity = (String_Expressions)parentDataSet.getEntity("String_Expressions", stringSystemDataobjVarsFkKey);
			} else {
				BeanPredicate stringSystemDataobjVarsFkPredicate = String_Expressions.stringExpressionIdEqual(stringExpressionId);
				stringSystemDataobjVarsFkEntity = (String_Expressions)parentDataSet.getEntity(stringSystemDataobjVarsFkPredicate);
			}
		}
		if(stringSystemDataobjVarsFkEntity != null) {
			setStringExpressionIdBean(stringSystemDataobjVarsFkEntity);
			// Besides storing the bean here, records the link in the data set under the linking
			// column name.
			parentDataSet.updateRelationIndex(stringSystemDataobjVarsFkEntity, this, "STRING_EXPRESSION_ID");
		}
		Template_Data stringSystemDataobjVarsFk1Entity = null;
		// The second link is composite and needs both TEMPLATE_ID and VARIABLE_NAME; if either is
		// null, no lookup happens.
		if(templateId != null  && variableName != null) {
			// Uses a key lookup only when those two columns together form the primary key of
			// Template_Data; otherwise the two equality predicates are combined into one all-of
			// predicate.
			if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")){
				Template_Data.TemplateDataEntityKey stringSystemDataobjVarsFk1Key = new Template_Data.TemplateDataEntityKey (templateId, variableName);
				stringSystemDataobjVarsFk1Entity = (Template_Data)parentDataSet.getEntity("Template_Data", stringSystemDataobjVarsFk1Key);
			} else {
				BeanPredicate stringSystemDataobjVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId), Template_Data.variableNameEqual(variableName)});
				stringSystemDataobjVarsFk1Entity = (Template_Data)parentDataSet.getEntity(stringSystemDataobjVarsFk1Predicate);
			}
		}
		if(stringSystemDataobjVarsFk1Entity != null) {
			setTemplateIdVariableNameBean(stringSystemDataobjVarsFk1Entity);
			parentDataSet.updateRelationIndex(stringSystemDataobjVarsFk1Entity, this, "TEMPLATE_ID","VARIABLE_NAME");
		}
	}

	/**
	 * Tests one column against value with an operator code: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The three string columns also
	 * accept 10 starts with, 11 ends with, 12 contains and 13 not contains. An unknown column, or
	 * an operator not listed for that column such as 2, 3, or 10 on TYPE, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("STRING_EXPRESSION_ID".equals(columnName)) {

			switch(operator) {
				case 0:
					// Codes 0 and 1 pass value uncast, ordering codes cast value to the column's
					// Java type, and codes 8 and 9 cast it to Collection, so a mismatched value
					// throws ClassCastException instead of returning false.
					return BeanPredicateUtil.equal(getStringExpressionId(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getStringExpressionId(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), ((Long)value));
					
				case 5:
					return BeanPredicateUtil.greaterThan(getStringExpressionId(), ((Long)value));
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), ((Long)value));
					
				case 7:
					return BeanPredicateUtil.lessThan(getStringExpressionId(), ((Long)value));
					
				case 8:
					return BeanPredicateUtil.in(getStringExpressionId(), ((Collection)value));
					
				case 9:
					return BeanPredicateUtil.notIn(getStringExpressionId(), ((Collection)value));
					
			}
		}
		
		// Each column repeats the same switch shape; a new column needs a matching block here and
		// an entry at the same position in get, both update methods, toString and both
		// externalization methods.
		if("TEMPLATE_ID".equals(columnName)) {

			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getTemplateId(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), ((Long)value));
					
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(), ((Long)value));
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), ((Long)value));
					
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(), ((Long)value));
					
				case 8:
					return BeanPredicateUtil.in(getTemplateId(), ((Collection)value));
					
				case 9:
					return BeanPredicateUtil.notIn(getTemplateId(), ((Collection)value));
					
			}
		}
		
		// String columns also accept the text-match codes 10 to 13, each of which casts value to
		// String.
		if("VARIABLE_NAME".equals(columnName)) {

			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getVariableName(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getVariableName(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), ((String)value));
					
				case 5:
					return BeanPredicateUtil.greaterThan(getVariableName(), ((String)value));
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), ((String)value));
					
				case 7:
					return BeanPredicateUtil.lessThan(getVariableName(), ((String)value));
					
				case 8:
					return BeanPredicateUtil.in(getVariableName(), ((Collection)value));
					
				case 9:
					return BeanPredicateUtil.notIn(getVariableName(), ((Collection)value));
					
				case 10:
					return BeanPredicateUtil.startsWith(getVariableName(), ((String)value));
					
				case 11:
					return BeanPredicateUtil.endsWith(getVariableName(), ((String)value));
					
				case 12:
					return BeanPredicateUtil.contains(getVariableName(), ((String)value));
					
				case 13:
					return BeanPredicateUtil.notContains(getVariableName(), ((String)value));
					
			}
		}
		
		if("TABLE_NAME".equals(columnName)) {

			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getTableName(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getTableName(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(), ((String)value));
					
				case 5:
					return BeanPredicateUtil.greaterThan(getTableName(), ((String)value));
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableName(), ((String)value));
					
				case 7:
					return BeanPredicateUtil.lessThan(getTableName(), ((String)value));
					
				case 8:
					return BeanPredicateUtil.in(getTableName(), ((Collection)value));
					
				case 9:
					return BeanPredicateUtil.notIn(getTableName(), ((Collection)value));
					
				case 10:
					return BeanPredicateUtil.startsWith(getTableName(), ((String)value));
					
				case 11:
					return BeanPredicateUtil.endsWith(getTableName(), ((String)value));
					
				case 12:
					return BeanPredicateUtil.contains(getTableName(), ((String)value));
					
				case 13:
					return BeanPredicateUtil.notContains(getTableName(), ((String)value));
					
			}
		}
		
		// TABLE_ARRAY_INDEX is an Integer, so ordering codes need an Integer value; a Long here
		// throws ClassCastException even when the numbers could be compared.
		if("TABLE_ARRAY_INDEX".equals(columnName)) {

			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getTableArrayIndex(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getTableArrayIndex(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTableArrayIndex(), ((Integer)value));
					
				case 5:
					return BeanPredicateUtil.greaterThan(getTableArrayIndex(), ((Integer)value));
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableArrayIndex(), ((Integer)value));
					
				case 7:
					return BeanPredicateUtil.lessThan(getTableArrayIndex(), ((Integer)value));
					
				case 8:
					return BeanPredicateUtil.in(getTableArrayIndex(), ((Collection)value));
					
				case 9:
					return BeanPredicateUtil.notIn(getTableArrayIndex(), ((Collection)value));
					
			}
		}
		
		if("COLUMN_NAME".equals(columnName)) {

			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getColumnName(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getColumnName(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColumnName(), ((String)value));
					
				case 5:
					return BeanPredicateUtil.greaterThan(getColumnName(), ((String)value));
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColumnName(), ((String)value));
					
				case 7:
					return BeanPredicateUtil.lessThan(getColumnName(), ((String)value));
					
				case 8:
					return BeanPredicateUtil.in(getColumnName(), ((Collection)value));
					
				case 9:
					return BeanPredicateUtil.notIn(getColumnName(), ((Collection)value));
					
				case 10:
					return BeanPredicateUtil.startsWith(getColumnName(), ((String)value));
					
				case 11:
					return BeanPredicateUtil.endsWith(getColumnName(), ((String)value));
					
				case 12:
					return BeanPredicateUtil.contains(getColumnName(), ((String)value));
					
				case 13:
					return BeanPredicateUtil.notContains(getColumnName(), ((String)value));
					
			}
		}
		
		if("TYPE".equals(columnName)) {

			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getType(), value);
					
				case 1:
					return BeanPredicateUtil.notEqual(getType(), value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(), ((Integer)value));
					
				case 5:
					return BeanPredicateUtil.greaterThan(getType(), ((Integer)value));
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(), ((Integer)value));
					
				case 7:
					return BeanPredicateUtil.lessThan(getType(), ((Integer)value));
					
				case 8:
					return BeanPredicateUtil.in(getType(), ((Collection)value));
					
				case 9:
					return BeanPredicateUtil.notIn(getType(), ((Collection)value));
					
			}
		}
		
		// Reached both for unknown column names and for unsupported operators, so false does not
		// by itself mean the value failed the comparison.
		return false;
	}

	/**
	 * Equality uses only stringExpressionId. Two entities with ids 5 and 5 are equal whatever
	 * their other columns hold, and two with null ids are equal too, while null against 5 is not.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
 		if(this == object) {
			return true;
		}

		// Unlike the key's getClass check, instanceof lets a subclass instance with the same id
		// compare equal to this class.
		if(!(object instanceof String_System_DataObj_Vars)) {
			return false;
		}
		 		boolean isPassedStringExpressionIdNull;
		boolean isThisStringExpressionIdNull;
		String_System_DataObj_Vars passedString_System_DataObj_Vars =(String_System_DataObj_Vars)object;

		isPassedStringExpressionIdNull = passedString_System_DataObj_Vars.getStringExpressionId() == null;
		isThisStringExpressionIdNull = stringExpressionId == null;
		
		if(!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull) {
			if(!(passedString_System_DataObj_Vars.getStringExpressionId().equals(stringExpressionId))) {
				return false;
			}
		} else if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull) {
			return false;
		}
 
		return true;	 
	}

	 /**
	  * Computed lazily as -1 plus the id's hash, so id 5 gives Long.hashCode(5) = 5, stored as 4.
	  * Once stored, the value no longer equals -1, so later calls return it unchanged even after
	  * setStringExpressionId. With a null id the field stays -1 and -1 is returned, which keeps
	  * equal entities at equal hashes.
	  */
	 public int hashCode() {
	 	if(hashCode == -1) {
	 		if(stringExpressionId != null) {
	 			hashCode += stringExpressionId.hashCode();
	 		}
	 	}
	  	return hashCode;
	}

	/**
	 * Writes the table name and then the columns in fixed order, for example
	 * String_System_DataObj_Vars={STRING_EXPRESSION_ID=5,TEMPLATE_ID=null,VARIABLE_NAME=x,...};
	 * null values print as null.
	 */
	public String toString() { 
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
 		sb.append(equal); 
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getStringExpressionId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append(comma);
		sb.append("TABLE_ARRAY_INDEX");
		sb.append(equal);
		sb.append(getTableArrayIndex());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(getColumnName());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append("}");

		return sb.toString();
	} 

	/**
	 * Writes the seven fields in column order, each as one marker byte: 'p' for null, or 's'
	 * followed by the value. The two Longs use writeLong, the two Integers writeInt and the three
	 * Strings writeUTF; the relation beans and parentDataSet are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(stringExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(stringExpressionId);
		}
		if(templateId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(templateId);
		}
		if(variableName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF prefixes a two-byte length and throws UTFDataFormatException when the
			// encoded text exceeds 65535 bytes.
			out.writeUTF(variableName);
		}
		if(tableName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(tableName);
		}
		if(tableArrayIndex == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(tableArrayIndex);
		}
		if(columnName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(columnName);
		}
		if(type == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(type);
		}
	 }

	/**
	 * Must read in the same order writeExternal writes. Any marker byte other than 'p' is taken as
	 * a present value. On 'p' the field is left as it is, which is null on an instance made by the
	 * no-argument constructor.
	 */
	public 	void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p') {
			stringExpressionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			templateId = in.readLong();
		}
		if(in.readByte() != 'p') {
			variableName = in.readUTF();
		}
		if(in.readByte() != 'p') {
			tableName = in.readUTF();
		}
		if(in.readByte() != 'p') {
			tableArrayIndex = in.readInt();
		}
		if(in.readByte() != 'p') {
			columnName = in.readUTF();
		}
		if(in.readByte() != 'p') {
			type = in.readInt();
		}
	} 

	/**
	 * The factories below pair a column with the operator code that evaluate understands: Equal 0,
	 * NotEqual 1, GreaterThanOrEqual 4, GreaterThan 5, LessThanOrEqual 6, LessThan 7, In 8, NotIn
	 * 9.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId) {
		return new BeanPredicate("String_System_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 0);
	} 

	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId) {
		return new BeanPredicate("String_System_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 4);
	}

	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId) {
		return new BeanPredicate("String_System_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 5);
	}

	/**
	 * In and NotIn take a List, which fits the Collection cast that evaluate applies for codes 8
	 * and 9.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId) {
		return new BeanPredicate("String_System_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 8);
	}

	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId) {
		return new BeanPredicate("String_System_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 6);
	}

	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId) {
		return new BeanPredicate("String_System_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 7);
	}

	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId) {
		return new BeanPredicate("String_System_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 1);
	}

	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId) {
		return new BeanPredicate("String_System_DataObj_Vars", "STRING_EXPRESSION_ID", stringExpressionId, 9);
	}

	public static BeanPredicate templateIdEqual(Long templateId) {
		return new BeanPredicate("String_System_DataObj_Vars", "TEMPLATE_ID", templateId, 0);
	} 

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		return new BeanPredicate("String_System_DataObj_Vars", "TEMPLATE_ID", templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		return new BeanPredicate("String_System_DataObj_Vars", "TEMPLATE_ID", templateId, 5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId) {
		return new BeanPredicate("String_System_DataObj_Vars", "TEMPLATE_ID", templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		return new BeanPredicate("String_System_DataObj_Vars", "TEMPLATE_ID", templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId) {
		return new BeanPredicate("String_System_DataObj_Vars", "TEMPLATE_ID", templateId, 7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId) {
		return new BeanPredicate("String_System_DataObj_Vars", "TEMPLATE_ID", templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId) {
		return new BeanPredicate("String_System_DataObj_Vars", "TEMPLATE_ID", templateId, 9);
	}

	/**
	 * Text-match factories exist only for the string columns and use codes 10 to 13: StartsWith
	 * 10, EndsWith 11, Contains 12, NotContains 13.
	 */
	public static BeanPredicate variableNameContains(String variableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "VARIABLE_NAME", variableName, 12);
	}

	public static BeanPredicate variableNameEndsWith(String variableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "VARIABLE_NAME", variableName, 11);
	}

	public static BeanPredicate variableNameNotContains(String variableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "VARIABLE_NAME", variableName, 13);
	}

	public static BeanPredicate variableNameStartsWith(String variableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "VARIABLE_NAME", variableName, 10);
	}

	public static BeanPredicate variableNameEqual(String variableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "VARIABLE_NAME", variableName, 0);
	} 

	public static BeanPredicate variableNameIn(List<String> variableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "VARIABLE_NAME", variableName, 8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "VARIABLE_NAME", variableName, 1);
	}

	public static BeanPredicate variableNameNotIn(List<String> variableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "VARIABLE_NAME", variableName, 9);
	}

	public static BeanPredicate tableNameContains(String tableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_NAME", tableName, 12);
	}

	public static BeanPredicate tableNameEndsWith(String tableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_NAME", tableName, 11);
	}

	public static BeanPredicate tableNameNotContains(String tableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_NAME", tableName, 13);
	}

	public static BeanPredicate tableNameStartsWith(String tableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_NAME", tableName, 10);
	}

	public static BeanPredicate tableNameEqual(String tableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_NAME", tableName, 0);
	} 

	public static BeanPredicate tableNameIn(List<String> tableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_NAME", tableName, 8);
	}

	public static BeanPredicate tableNameNotEqual(String tableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_NAME", tableName, 1);
	}

	public static BeanPredicate tableNameNotIn(List<String> tableName) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_NAME", tableName, 9);
	}

	/**
	 * The Integer columns have no text-match factories, and evaluate returns false for codes 10 to
	 * 13 on them.
	 */
	public static BeanPredicate tableArrayIndexEqual(Integer tableArrayIndex) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 0);
	} 

	public static BeanPredicate tableArrayIndexGreaterThanOrEqual(Integer tableArrayIndex) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 4);
	}

	public static BeanPredicate tableArrayIndexGreaterThan(Integer tableArrayIndex) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 5);
	}

	public static BeanPredicate tableArrayIndexIn(List<Integer> tableArrayIndex) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 8);
	}

	public static BeanPredicate tableArrayIndexLessThanOrEqual(Integer tableArrayIndex) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 6);
	}

	public static BeanPredicate tableArrayIndexLessThan(Integer tableArrayIndex) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 7);
	}

	public static BeanPredicate tableArrayIndexNotEqual(Integer tableArrayIndex) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 1);
	}

	public static BeanPredicate tableArrayIndexNotIn(List<Integer> tableArrayIndex) {
		return new BeanPredicate("String_System_DataObj_Vars", "TABLE_ARRAY_INDEX", tableArrayIndex, 9);
	}

	public static BeanPredicate columnNameContains(String columnName) {
		return new BeanPredicate("String_System_DataObj_Vars", "COLUMN_NAME", columnName, 12);
	}

	public static BeanPredicate columnNameEndsWith(String columnName) {
		return new BeanPredicate("String_System_DataObj_Vars", "COLUMN_NAME", columnName, 11);
	}

	public static BeanPredicate columnNameNotContains(String columnName) {
		return new BeanPredicate("String_System_DataObj_Vars", "COLUMN_NAME", columnName, 13);
	}

	public static BeanPredicate columnNameStartsWith(String columnName) {
		return new BeanPredicate("String_System_DataObj_Vars", "COLUMN_NAME", columnName, 10);
	}

	public static BeanPredicate columnNameEqual(String columnName) {
		return new BeanPredicate("String_System_DataObj_Vars", "COLUMN_NAME", columnName, 0);
	} 

	public static BeanPredicate columnNameIn(List<String> columnName) {
		return new BeanPredicate("String_System_DataObj_Vars", "COLUMN_NAME", columnName, 8);
	}

	public static BeanPredicate columnNameNotEqual(String columnName) {
		return new BeanPredicate("String_System_DataObj_Vars", "COLUMN_NAME", columnName, 1);
	}

	public static BeanPredicate columnNameNotIn(List<String> columnName) {
		return new BeanPredicate("String_System_DataObj_Vars", "COLUMN_NAME", columnName, 9);
	}

	/**
	 * The TYPE factories take Integer, so their values pass the Integer cast that evaluate applies
	 * for the ordering codes.
	 */
	public static BeanPredicate typeEqual(Integer type) {
		return new BeanPredicate("String_System_DataObj_Vars", "TYPE", type, 0);
	} 

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
		return new BeanPredicate("String_System_DataObj_Vars", "TYPE", type, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer type) {
		return new BeanPredicate("String_System_DataObj_Vars", "TYPE", type, 5);
	}

	public static BeanPredicate typeIn(List<Integer> type) {
		return new BeanPredicate("String_System_DataObj_Vars", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) {
		return new BeanPredicate("String_System_DataObj_Vars", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan(Integer type) {
		return new BeanPredicate("String_System_DataObj_Vars", "TYPE", type, 7);
	}

	public static BeanPredicate typeNotEqual(Integer type) {
		return new BeanPredicate("String_System_DataObj_Vars", "TYPE", type, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type) {
		return new BeanPredicate("String_System_DataObj_Vars", "TYPE", type, 9);
	}

	/**
	 * Join with String_Expressions as the base table and this table as the referencing one,
	 * matching STRING_EXPRESSION_ID on both sides; joinType is passed through to Join unchanged.
	 */
	public static Join getStringExpressionIdJoin(int joinType) {
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};

		return new Join("String_Expressions","String_System_DataObj_Vars", baseColumns, refColumns, joinType);
	}

	/**
	 * Same columns with the table roles swapped, so this table is the base side.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType) {
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};

		return new Join("String_System_DataObj_Vars","String_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * Alias variant in which a null or empty alias gives an unaliased Table for that side, so
	 * either alias can be left out independently.
	 */
	public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("String_System_DataObj_Vars", refTableAlias) : new Table("String_System_DataObj_Vars");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed alias variant, baseTableAlias applies to this table and refTableAlias to
	 * String_Expressions, the opposite of the forward method, so callers switching between the two
	 * must swap the alias arguments.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};

		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("String_System_DataObj_Vars", baseTableAlias) : new Table("String_System_DataObj_Vars");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Composite join on TEMPLATE_ID and VARIABLE_NAME with Template_Data as the base; columns are
	 * paired by array position, so both arrays must list them in the same order.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType) {
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};

		return new Join("Template_Data","String_System_DataObj_Vars", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles so this table is the base side of the composite join.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType) {
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};

		return new Join("String_System_DataObj_Vars","Template_Data", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased composite join; a null or empty alias falls back to the plain table name, as in the
	 * single-column version.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Template_Data", baseTableAlias) : new Table("Template_Data");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("String_System_DataObj_Vars", refTableAlias) : new Table("String_System_DataObj_Vars");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As in the single-column reversed variant, baseTableAlias names this table and refTableAlias
	 * names Template_Data.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};

		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Template_Data", refTableAlias) : new Table("Template_Data");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("String_System_DataObj_Vars", baseTableAlias) : new Table("String_System_DataObj_Vars");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}




}
