/*
 * Holds one row of the Decimal_DataObj_Vars table as an in-memory entity, keyed by
 * DECIMAL_EXPRESSION_ID, with seven nullable column fields. Values come in through update(Row),
 * update(EntityRow) or readExternal. They go out through get, toString and writeExternal, and
 * getCopy carries them into another data set. Once the columns are filled, updateRelations asks
 * the owning EntityDataSet for the Decimal_Expressions, Template_Data and Path_Definition entities
 * that the foreign-key columns name, and records each link both here and in the data set's
 * relation index. evaluate and the static BeanPredicate factories share one set of comparator
 * codes, and the static Join builders describe the same three foreign keys for queries.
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
 * Column fields are boxed so that null can mean "no value". The three ...Bean fields hold linked
 * entities found by updateRelations, and they take no part in equals, hashCode, toString, copying
 * or serialization.
 */
public class Decimal_DataObj_Vars implements Entity, Externalizable{

	/**
	 * Externalizable writes the field data through writeExternal and reads it through
	 * readExternal. This id only guards class compatibility when a stream is read back.
	 */
	static final long serialVersionUID = -292072040;
	/**
	 * Cached hash with -1 meaning "not computed yet". hashCode() adds the key's hash to this -1,
	 * so an id of 5 caches 4.
	 */
	private int hashCode = -1;
	/**
	 * Data set used for every lookup in updateRelations. It stays null after the no-arg
	 * constructor until setParentDataSet is called, and updateRelations dereferences it as soon as
	 * any foreign-key value is set.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor, which Externalizable needs so that readExternal can fill a fresh
	 * instance.
	 */
	public Decimal_DataObj_Vars(){
		hashCode = -1;		
	}
	
	public Decimal_DataObj_Vars(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;		
	}
	
	/**
	 * Copies the seven column values but not the linked beans, so the copy needs its own
	 * updateRelations call against the new data set. Sharing the Long, Integer and String
	 * references is harmless because those types are immutable.
	 */
	public Decimal_DataObj_Vars(EntityDataSet parentDataSet,Decimal_DataObj_Vars deepCopyFromObj){
		this.parentDataSet = parentDataSet;
		hashCode = -1;		
		this.decimalExpressionId = deepCopyFromObj.getDecimalExpressionId();
		this.templateId = deepCopyFromObj.getTemplateId();
		this.variableName = deepCopyFromObj.getVariableName();
		this.tableName = deepCopyFromObj.getTableName();
		this.tableArrayIndex = deepCopyFromObj.getTableArrayIndex();
		this.columnName = deepCopyFromObj.getColumnName();
		this.pathId = deepCopyFromObj.getPathId();
	}

	/**
	 * Lookup key used with EntityDataSet.getEntity. Equality and hashing depend only on
	 * decimalExpressionId, and the hash is fixed once in the constructor.
	 */
	public static class DecimalDataObjVarsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long decimalExpressionId;
		
		/**
		 * The parameter is a primitive long, so passing a null Long unboxes and throws
		 * NullPointerException. That includes getPrimaryKey on an entity whose id is unset.
		 */
		public DecimalDataObjVarsEntityKey(long decimalExpressionId)
		{
			this.decimalExpressionId = decimalExpressionId;
			hashCode = Long.hashCode(decimalExpressionId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Compares exact classes, so an instance of a subclass never equals a key of this
			// class.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			DecimalDataObjVarsEntityKey passedEntityKey = (DecimalDataObjVarsEntityKey)object;
			
			if(decimalExpressionId != passedEntityKey.decimalExpressionId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		@Override
		public String toString() {
			// A key of 42 prints as [42].
			return "[" + decimalExpressionId + "]";
		}
	}
	
	@Override				
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Decimal_DataObj_Vars(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Decimal_DataObj_Vars";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		return new DecimalDataObjVarsEntityKey(decimalExpressionId);
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Decimal_DataObj_Vars");
		row.set("DECIMAL_EXPRESSION_ID",decimalExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column DECIMAL_EXPRESSION_IDColumn= new Column("Decimal_DataObj_Vars", "DECIMAL_EXPRESSION_ID");
		pkCriteria= new Criteria(DECIMAL_EXPRESSION_IDColumn, decimalExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key. getPKColumnDetails hands out this same array, so a caller who
	 * writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"DECIMAL_EXPRESSION_ID"};
	private Long decimalExpressionId;
	private Long templateId;
	private String variableName;
	private String tableName;
	private Integer tableArrayIndex;
	private String columnName;
	private Long pathId;
	
	private Decimal_Expressions decimalExpressionIdBean;
	private Template_Data templateIdVariableNameBean;
	private Path_Definition pathIdBean;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true when every given name appears in pkColumns. It checks membership only: repeated
	 * names pass and an empty argument list returns true. For example, ("DECIMAL_EXPRESSION_ID")
	 * is true, while ("DECIMAL_EXPRESSION_ID","PATH_ID") fails on the second name. updateRelations
	 * calls the same method on the referenced classes to choose between a key lookup and a
	 * predicate search.
	 */
	public static boolean isPrimaryKey(String...columns) {	
		for(int i = 0 ; i < columns.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			return getDecimalExpressionId();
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
		else if("COLUMN_NAME".equals(columnName))
		{
			return getColumnName();
		}
		else if("PATH_ID".equals(columnName))
		{
			return getPathId();
		}
		return null;
	}

	/**
	 * Changing the id after hashCode() has run leaves the cached hash as it was, so set the id
	 * before the entity goes into a hash-based collection.
	 */
	public void setDecimalExpressionId(Long decimalExpressionId)
	{
		this.decimalExpressionId = decimalExpressionId;
	}
	
	public Long getDecimalExpressionId()
	{
		return decimalExpressionId;
	}

	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}
	
	public Long getTemplateId()
	{
		return templateId;
	}

	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}
	
	public String getVariableName()
	{
		return variableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}
	
	public String getTableName()
	{
		return tableName;
	}

	public void setTableArrayIndex(Integer tableArrayIndex)
	{
		this.tableArrayIndex = tableArrayIndex;
	}
	
	public Integer getTableArrayIndex()
	{
		return tableArrayIndex;
	}

	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}
	
	public String getColumnName()
	{
		return columnName;
	}

	public void setPathId(Long pathId)
	{
		this.pathId = pathId;
	}
	
	public Long getPathId()
	{
		return pathId;
	}

	
	/**
	 * Filled by updateRelations once the matching Decimal_Expressions entity is found in the
	 * parent data set.
	 */
	public void setDecimalExpressionIdBean(Decimal_Expressions decimalDataobjVarsFkEntity)
	{
		this.decimalExpressionIdBean = (Decimal_Expressions)decimalDataobjVarsFkEntity;
	}
	
	public Decimal_Expressions getDecimalExpressionIdBean()
	{
		return decimalExpressionIdBean;
	}
	/**
	 * Holds the Template_Data entity matched on the pair (templateId, variableName), not on either
	 * column alone.
	 */
	public void setTemplateIdVariableNameBean(Template_Data decimalDataobjVarsFkEntity)
	{
		this.templateIdVariableNameBean = (Template_Data)decimalDataobjVarsFkEntity;
	}
	
	public Template_Data getTemplateIdVariableNameBean()
	{
		return templateIdVariableNameBean;
	}
	/**
	 * Filled by updateRelations when a Path_Definition entity matches pathId.
	 */
	public void setPathIdBean(Path_Definition decimalDataobjVarsFkEntity)
	{
		this.pathIdBean = (Path_Definition)decimalDataobjVarsFkEntity;
	}
	
	public Path_Definition getPathIdBean()
	{
		return pathIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in a commons-collections all-predicate, so the result
	 * plugs into code that expects a plain Predicate. Since this compiles, BeanPredicate must be a
	 * Predicate.
	 */
	public static Predicate getPKPredicate(Long decimalExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {Decimal_DataObj_Vars.decimalExpressionIdEqual(decimalExpressionId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		
		if(row == null)
		{
			return;
		}
		// The match is on the row's original table name and is case-sensitive.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setDecimalExpressionId((Long)row.get("DECIMAL_EXPRESSION_ID"));
		
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		
		setVariableName((String)row.get("VARIABLE_NAME"));
		
		setTableName((String)row.get("TABLE_NAME"));
		
		setTableArrayIndex((Integer)row.get("TABLE_ARRAY_INDEX"));
		
		setColumnName((String)row.get("COLUMN_NAME"));
		
		setPathId((Long)row.get("PATH_ID"));
		
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites all seven fields, including with nulls it carries.
			if(row.allColumnValuesPresent()) {
				setDecimalExpressionId((Long)row.get(0));
				
				setTemplateId((Long)row.get(1));
				
				setVariableName((String)row.get(2));
				
				setTableName((String)row.get(3));
				
				setTableArrayIndex((Integer)row.get(4));
				
				setColumnName((String)row.get(5));
				
				setPathId((Long)row.get(6));
				
			}else {
				// A partial row merges: only positions reported present are written, and every
				// other field keeps its current value.
				if(row.isColumnValuePresent(0))
				{
					setDecimalExpressionId((Long)row.get(0));
				}
				
				if(row.isColumnValuePresent(1))
				{
					setTemplateId((Long)row.get(1));
				}
				
				if(row.isColumnValuePresent(2))
				{
					setVariableName((String)row.get(2));
				}
				
				if(row.isColumnValuePresent(3))
				{
					setTableName((String)row.get(3));
				}
				
				if(row.isColumnValuePresent(4))
				{
					setTableArrayIndex((Integer)row.get(4));
				}
				
				if(row.isColumnValuePresent(5))
				{
					setColumnName((String)row.get(5));
				}
				
				if(row.isColumnValuePresent(6))
				{
					setPathId((Long)row.get(6));
				}
				
			}
		}
	}
	
	@Override
	public void updateRelations() {
		Decimal_Expressions decimalDataobjVarsFkEntity = null;
		if(this.decimalExpressionId != null) {
			// A direct key lookup works only when DECIMAL_EXPRESSION_ID is the whole primary key
			// of Decimal_Expressions. Otherwise the data set is searched with an equality
			// predicate.
			if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID")) {
				Decimal_Expressions.DecimalExpressionsEntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId);
				decimalDataobjVarsFkEntity = (Decimal_Expressions)parentDataSet.getEntity("Decimal_Expressions",key);
			}else{
				BeanPredicate decimalDataobjVarsFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(this.decimalExpressionId);
				decimalDataobjVarsFkEntity = (Decimal_Expressions)parentDataSet.getEntity(decimalDataobjVarsFkPredicate);
			}
		}
		
		if(decimalDataobjVarsFkEntity != null) {
		
			setDecimalExpressionIdBean((Decimal_Expressions)decimalDataobjVarsFkEntity);
			// Registers the link under the foreign-key column name, so the data set can find this
			// entity from the referenced one.
			parentDataSet.updateRelationIndex(decimalDataobjVarsFkEntity, this, "DECIMAL_EXPRESSION_ID");
		}
		Template_Data decimalDataobjVarsFk1Entity = null;
		// Both parts of the composite key must be non-null. With either one null, no lookup runs.
		if(this.templateId != null  &&  this.variableName != null)		{
			// A key lookup needs TEMPLATE_ID and VARIABLE_NAME to be exactly the Template_Data
			// primary key.
			if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
			{
				Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(this.templateId,this.variableName);
				decimalDataobjVarsFk1Entity = (Template_Data)parentDataSet.getEntity("Template_Data",key);
			}
			else
			{
				// Falls back to a search that ANDs the two equality predicates, then assigns the
				// match on the same line.
				BeanPredicate decimalDataobjVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(this.templateId),Template_Data.variableNameEqual(this.variableName)});				decimalDataobjVarsFk1Entity = (Template_Data)parentDataSet.getEntity(decimalDataobjVarsFk1Predicate);
			}
		}
		
		if(decimalDataobjVarsFk1Entity != null) {
		
			setTemplateIdVariableNameBean((Template_Data)decimalDataobjVarsFk1Entity);
			// Both column names are passed, so the index records the link as a two-column
			// relation.
			parentDataSet.updateRelationIndex(decimalDataobjVarsFk1Entity, this, "TEMPLATE_ID","VARIABLE_NAME");
		}
		Path_Definition decimalDataobjVarsFk2Entity = null;
		if(this.pathId != null) {
			// Same choice as above: key lookup when PATH_ID is the primary key of Path_Definition,
			// predicate search otherwise.
			if(Path_Definition.isPrimaryKey("PATH_ID")) {
				Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(pathId);
				decimalDataobjVarsFk2Entity = (Path_Definition)parentDataSet.getEntity("Path_Definition",key);
			}else{
				BeanPredicate decimalDataobjVarsFk2Predicate = Path_Definition.pathIdEqual(this.pathId);
				decimalDataobjVarsFk2Entity = (Path_Definition)parentDataSet.getEntity(decimalDataobjVarsFk2Predicate);
			}
		}
		
		if(decimalDataobjVarsFk2Entity != null) {
		
			setPathIdBean((Path_Definition)decimalDataobjVarsFk2Entity);
			parentDataSet.updateRelationIndex(decimalDataobjVarsFk2Entity, this, "PATH_ID");
		}
		
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {
		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0: 
						return BeanPredicateUtil.equal(this.getDecimalExpressionId(),value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getDecimalExpressionId(),value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getDecimalExpressionId(),(Long)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getDecimalExpressionId(),(Long)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getDecimalExpressionId(),(Long)value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getDecimalExpressionId(),(Long)value);
				case 8:
						return BeanPredicateUtil.in(this.getDecimalExpressionId(),(Collection)value);
				case 9:
						return BeanPredicateUtil.notIn(this.getDecimalExpressionId(),(Collection)value);
			}
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			// Numeric column, so codes 10 to 13 find no case here and fall through to false.
			switch(comparator)
			{
				case 0: 
						return BeanPredicateUtil.equal(this.getTemplateId(),value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getTemplateId(),value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(Long)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getTemplateId(),(Long)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(Long)value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getTemplateId(),(Long)value);
				case 8:
						return BeanPredicateUtil.in(this.getTemplateId(),(Collection)value);
				case 9:
						return BeanPredicateUtil.notIn(this.getTemplateId(),(Collection)value);
			}
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			// String column, so the text-matching codes 10 to 13 are accepted in addition to the
			// common ones.
			switch(comparator)
			{
				case 0: 
						return BeanPredicateUtil.equal(this.getVariableName(),value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getVariableName(),value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(),(String)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getVariableName(),(String)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(),(String)value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getVariableName(),(String)value);
				case 8:
						return BeanPredicateUtil.in(this.getVariableName(),(Collection)value);
				case 9:
						return BeanPredicateUtil.notIn(this.getVariableName(),(Collection)value);
				case 10:
						return BeanPredicateUtil.startsWith(this.getVariableName(),(String)value);
				case 11:
						return BeanPredicateUtil.endsWith(this.getVariableName(),(String)value);
				case 12:
						return BeanPredicateUtil.contains(this.getVariableName(),(String)value);
				case 13:
						return BeanPredicateUtil.notContains(this.getVariableName(),(String)value);
			}
		}
		else if("TABLE_NAME".equals(columnName))
		{
			switch(comparator)
			{
				case 0: 
						return BeanPredicateUtil.equal(this.getTableName(),value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getTableName(),value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(),(String)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getTableName(),(String)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getTableName(),(String)value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getTableName(),(String)value);
				case 8:
						return BeanPredicateUtil.in(this.getTableName(),(Collection)value);
				case 9:
						return BeanPredicateUtil.notIn(this.getTableName(),(Collection)value);
				case 10:
						return BeanPredicateUtil.startsWith(this.getTableName(),(String)value);
				case 11:
						return BeanPredicateUtil.endsWith(this.getTableName(),(String)value);
				case 12:
						return BeanPredicateUtil.contains(this.getTableName(),(String)value);
				case 13:
						return BeanPredicateUtil.notContains(this.getTableName(),(String)value);
			}
		}
		else if("TABLE_ARRAY_INDEX".equals(columnName))
		{
			// Ordering codes cast to Integer, so a Long value throws ClassCastException instead of
			// comparing.
			switch(comparator)
			{
				case 0: 
						return BeanPredicateUtil.equal(this.getTableArrayIndex(),value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getTableArrayIndex(),value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getTableArrayIndex(),(Integer)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getTableArrayIndex(),(Integer)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getTableArrayIndex(),(Integer)value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getTableArrayIndex(),(Integer)value);
				case 8:
						return BeanPredicateUtil.in(this.getTableArrayIndex(),(Collection)value);
				case 9:
						return BeanPredicateUtil.notIn(this.getTableArrayIndex(),(Collection)value);
			}
		}
		else if("COLUMN_NAME".equals(columnName))
		{
			switch(comparator)
			{
				case 0: 
						return BeanPredicateUtil.equal(this.getColumnName(),value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getColumnName(),value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(),(String)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getColumnName(),(String)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(),(String)value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getColumnName(),(String)value);
				case 8:
						return BeanPredicateUtil.in(this.getColumnName(),(Collection)value);
				case 9:
						return BeanPredicateUtil.notIn(this.getColumnName(),(Collection)value);
				case 10:
						return BeanPredicateUtil.startsWith(this.getColumnName(),(String)value);
				case 11:
						return BeanPredicateUtil.endsWith(this.getColumnName(),(String)value);
				case 12:
						return BeanPredicateUtil.contains(this.getColumnName(),(String)value);
				case 13:
						return BeanPredicateUtil.notContains(this.getColumnName(),(String)value);
			}
		}
		else if("PATH_ID".equals(columnName))
		{
			// For example, evaluate("PATH_ID", "x", 10) returns false, because there is no case 10
			// for this column.
			switch(comparator)
			{
				case 0: 
						return BeanPredicateUtil.equal(this.getPathId(),value);
				case 1:
						return BeanPredicateUtil.notEqual(this.getPathId(),value);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long)value);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getPathId(),(Long)value);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getPathId(),(Long)value);
				case 7:
						return BeanPredicateUtil.lessThan(this.getPathId(),(Long)value);
				case 8:
						return BeanPredicateUtil.in(this.getPathId(),(Collection)value);
				case 9:
						return BeanPredicateUtil.notIn(this.getPathId(),(Collection)value);
			}
		}
		// Reached for an unknown column, a null column name, or any code a column has no case for,
		// such as 2 or 3.
		return false;
	}
	
	@Override
	public boolean equals(Object object){
		
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Decimal_DataObj_Vars))
		{
			return false;
		}
		Decimal_DataObj_Vars passedDecimal_DataObj_Vars = (Decimal_DataObj_Vars) object;
		boolean isPassedDecimalExpressionIdNull = ( passedDecimal_DataObj_Vars.getDecimalExpressionId() == null ) ;
		boolean isThisDecimalExpressionIdNull = (this.decimalExpressionId == null);
		
		// Both ids are present, so their values decide the result.
		if( ! ( isPassedDecimalExpressionIdNull || isThisDecimalExpressionIdNull ) )
		{
			if(!passedDecimal_DataObj_Vars.getDecimalExpressionId().equals(this.decimalExpressionId)){
				return false;
			}
		}
		else if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull)
		{
			return false;
		}
	
		return true;
	}
	
	@Override
	public int hashCode(){
	
		if(this.hashCode == -1){
			if(this.decimalExpressionId != null){
				hashCode += this.decimalExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}
	
    @Override
    public String toString(){
		String equal="=";
		String comma= ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DECIMAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDecimalExpressionId());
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
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(getPathId());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	
		if(this.decimalExpressionId == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.decimalExpressionId);
		}
		
		if(this.templateId == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.templateId);
		}
		
		if(this.variableName == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(this.variableName);
		}
		
		if(this.tableName == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(this.tableName);
		}
		
		if(this.tableArrayIndex == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeInt(this.tableArrayIndex);
		}
		
		if(this.columnName == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(this.columnName);
		}
		
		if(this.pathId == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.pathId);
		}
		
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
	
		if(in.readByte() != 'p') {
			this.decimalExpressionId = in.readLong();
		}
		
		if(in.readByte() != 'p') {
			this.templateId = in.readLong();
		}
		
		if(in.readByte() != 'p') {
			this.variableName = in.readUTF();
		}
		
		if(in.readByte() != 'p') {
			this.tableName = in.readUTF();
		}
		
		if(in.readByte() != 'p') {
			this.tableArrayIndex = in.readInt();
		}
		
		if(in.readByte() != 'p') {
			this.columnName = in.readUTF();
		}
		
		if(in.readByte() != 'p') {
			this.pathId = in.readLong();
		}
		
	}
	
	/**
	 * Each factory binds this table, one column, the operand and a comparator code that evaluate
	 * understands. No factory uses codes 2 or 3.
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId){
		return new BeanPredicate("Decimal_DataObj_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,0);
	}
	
	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId){
		return new BeanPredicate("Decimal_DataObj_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,4);
	}	
	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId){
		return new BeanPredicate("Decimal_DataObj_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,5);
	}	
	/**
	 * In and NotIn take a List as the operand, which evaluate then casts to Collection for codes 8
	 * and 9.
	 */
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId){
		return new BeanPredicate("Decimal_DataObj_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,8);
	}	
	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId){
		return new BeanPredicate("Decimal_DataObj_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,6);
	}	
	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId){
		return new BeanPredicate("Decimal_DataObj_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,7);
	}	
	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId){
		return new BeanPredicate("Decimal_DataObj_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,1);
	}	
	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId){
		return new BeanPredicate("Decimal_DataObj_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,9);
	}	
	public static BeanPredicate templateIdEqual(Long templateId){
		return new BeanPredicate("Decimal_DataObj_Vars","TEMPLATE_ID",templateId,0);
	}
	
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
		return new BeanPredicate("Decimal_DataObj_Vars","TEMPLATE_ID",templateId,4);
	}	
	public static BeanPredicate templateIdGreaterThan(Long templateId){
		return new BeanPredicate("Decimal_DataObj_Vars","TEMPLATE_ID",templateId,5);
	}	
	public static BeanPredicate templateIdIn(List<Long> templateId){
		return new BeanPredicate("Decimal_DataObj_Vars","TEMPLATE_ID",templateId,8);
	}	
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
		return new BeanPredicate("Decimal_DataObj_Vars","TEMPLATE_ID",templateId,6);
	}	
	public static BeanPredicate templateIdLessThan(Long templateId){
		return new BeanPredicate("Decimal_DataObj_Vars","TEMPLATE_ID",templateId,7);
	}	
	public static BeanPredicate templateIdNotEqual(Long templateId){
		return new BeanPredicate("Decimal_DataObj_Vars","TEMPLATE_ID",templateId,1);
	}	
	public static BeanPredicate templateIdNotIn(List<Long> templateId){
		return new BeanPredicate("Decimal_DataObj_Vars","TEMPLATE_ID",templateId,9);
	}	
	/**
	 * Only string columns get the contains, ends-with, not-contains and starts-with factories,
	 * matching codes 10 to 13 in evaluate.
	 */
	public static BeanPredicate variableNameContains(String variableName){
		return new BeanPredicate("Decimal_DataObj_Vars","VARIABLE_NAME",variableName,12);
	}	
	public static BeanPredicate variableNameEndsWith(String variableName){
		return new BeanPredicate("Decimal_DataObj_Vars","VARIABLE_NAME",variableName,11);
	}	
	public static BeanPredicate variableNameNotContains(String variableName){
		return new BeanPredicate("Decimal_DataObj_Vars","VARIABLE_NAME",variableName,13);
	}	
	public static BeanPredicate variableNameStartsWith(String variableName){
		return new BeanPredicate("Decimal_DataObj_Vars","VARIABLE_NAME",variableName,10);
	}	
	public static BeanPredicate variableNameEqual(String variableName){
		return new BeanPredicate("Decimal_DataObj_Vars","VARIABLE_NAME",variableName,0);
	}
	
	public static BeanPredicate variableNameIn(List<String> variableName){
		return new BeanPredicate("Decimal_DataObj_Vars","VARIABLE_NAME",variableName,8);
	}	
	public static BeanPredicate variableNameNotEqual(String variableName){
		return new BeanPredicate("Decimal_DataObj_Vars","VARIABLE_NAME",variableName,1);
	}	
	public static BeanPredicate variableNameNotIn(List<String> variableName){
		return new BeanPredicate("Decimal_DataObj_Vars","VARIABLE_NAME",variableName,9);
	}	
	public static BeanPredicate tableNameContains(String tableName){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_NAME",tableName,12);
	}	
	public static BeanPredicate tableNameEndsWith(String tableName){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_NAME",tableName,11);
	}	
	public static BeanPredicate tableNameNotContains(String tableName){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_NAME",tableName,13);
	}	
	public static BeanPredicate tableNameStartsWith(String tableName){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_NAME",tableName,10);
	}	
	public static BeanPredicate tableNameEqual(String tableName){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_NAME",tableName,0);
	}
	
	public static BeanPredicate tableNameIn(List<String> tableName){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_NAME",tableName,8);
	}	
	public static BeanPredicate tableNameNotEqual(String tableName){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_NAME",tableName,1);
	}	
	public static BeanPredicate tableNameNotIn(List<String> tableName){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_NAME",tableName,9);
	}	
	/**
	 * Operands are Integer, the type evaluate casts to for this column's ordering codes.
	 */
	public static BeanPredicate tableArrayIndexEqual(Integer tableArrayIndex){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,0);
	}
	
	public static BeanPredicate tableArrayIndexGreaterThanOrEqual(Integer tableArrayIndex){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,4);
	}	
	public static BeanPredicate tableArrayIndexGreaterThan(Integer tableArrayIndex){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,5);
	}	
	public static BeanPredicate tableArrayIndexIn(List<Integer> tableArrayIndex){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,8);
	}	
	public static BeanPredicate tableArrayIndexLessThanOrEqual(Integer tableArrayIndex){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,6);
	}	
	public static BeanPredicate tableArrayIndexLessThan(Integer tableArrayIndex){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,7);
	}	
	public static BeanPredicate tableArrayIndexNotEqual(Integer tableArrayIndex){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,1);
	}	
	public static BeanPredicate tableArrayIndexNotIn(List<Integer> tableArrayIndex){
		return new BeanPredicate("Decimal_DataObj_Vars","TABLE_ARRAY_INDEX",tableArrayIndex,9);
	}	
	public static BeanPredicate columnNameContains(String columnName){
		return new BeanPredicate("Decimal_DataObj_Vars","COLUMN_NAME",columnName,12);
	}	
	public static BeanPredicate columnNameEndsWith(String columnName){
		return new BeanPredicate("Decimal_DataObj_Vars","COLUMN_NAME",columnName,11);
	}	
	public static BeanPredicate columnNameNotContains(String columnName){
		return new BeanPredicate("Decimal_DataObj_Vars","COLUMN_NAME",columnName,13);
	}	
	public static BeanPredicate columnNameStartsWith(String columnName){
		return new BeanPredicate("Decimal_DataObj_Vars","COLUMN_NAME",columnName,10);
	}	
	public static BeanPredicate columnNameEqual(String columnName){
		return new BeanPredicate("Decimal_DataObj_Vars","COLUMN_NAME",columnName,0);
	}
	
	public static BeanPredicate columnNameIn(List<String> columnName){
		return new BeanPredicate("Decimal_DataObj_Vars","COLUMN_NAME",columnName,8);
	}	
	public static BeanPredicate columnNameNotEqual(String columnName){
		return new BeanPredicate("Decimal_DataObj_Vars","COLUMN_NAME",columnName,1);
	}	
	public static BeanPredicate columnNameNotIn(List<String> columnName){
		return new BeanPredicate("Decimal_DataObj_Vars","COLUMN_NAME",columnName,9);
	}	
	/**
	 * Factories for PATH_ID, the column updateRelations uses to find the linked Path_Definition
	 * entity.
	 */
	public static BeanPredicate pathIdEqual(Long pathId){
		return new BeanPredicate("Decimal_DataObj_Vars","PATH_ID",pathId,0);
	}
	
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
		return new BeanPredicate("Decimal_DataObj_Vars","PATH_ID",pathId,4);
	}	
	public static BeanPredicate pathIdGreaterThan(Long pathId){
		return new BeanPredicate("Decimal_DataObj_Vars","PATH_ID",pathId,5);
	}	
	public static BeanPredicate pathIdIn(List<Long> pathId){
		return new BeanPredicate("Decimal_DataObj_Vars","PATH_ID",pathId,8);
	}	
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId){
		return new BeanPredicate("Decimal_DataObj_Vars","PATH_ID",pathId,6);
	}	
	public static BeanPredicate pathIdLessThan(Long pathId){
		return new BeanPredicate("Decimal_DataObj_Vars","PATH_ID",pathId,7);
	}	
	public static BeanPredicate pathIdNotEqual(Long pathId){
		return new BeanPredicate("Decimal_DataObj_Vars","PATH_ID",pathId,1);
	}	
	public static BeanPredicate pathIdNotIn(List<Long> pathId){
		return new BeanPredicate("Decimal_DataObj_Vars","PATH_ID",pathId,9);
	}	
	/**
	 * The base table is the referenced table and the referring table is this one. The column
	 * arrays are paired by position, and jointType is passed through unchanged.
	 */
	public static Join getDecimalExpressionIdJoin(int jointType){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		 baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		 refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		return new Join("Decimal_Expressions","Decimal_DataObj_Vars",baseColumns,refColumns,jointType);
	}
	/**
	 * Swaps which table is base. Both column arrays keep the same contents because the column
	 * names are the same on each side.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int jointType){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		 refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		 baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		return new Join("Decimal_DataObj_Vars","Decimal_Expressions",baseColumns,refColumns,jointType);
	}
	/**
	 * A null or empty alias means that table gets no alias.
	 */
	public static Join getDecimalExpressionIdJoin(int jointType,String baseTableAlias , String referredTableAlias){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_Expressions") : new Table("Decimal_Expressions", baseTableAlias);
		Table refTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Decimal_DataObj_Vars") : new Table("Decimal_DataObj_Vars", referredTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointType);
	}
	/**
	 * The referred alias applies to Decimal_Expressions and the base alias to this table, the
	 * reverse of the non-reversed overload.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int jointType,String baseTableAlias , String referredTableAlias){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		 refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		 baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		Table refTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Decimal_Expressions") : new Table("Decimal_Expressions", referredTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_DataObj_Vars") : new Table("Decimal_DataObj_Vars", baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointType);
	}
	/**
	 * Composite join: TEMPLATE_ID pairs with TEMPLATE_ID and VARIABLE_NAME with VARIABLE_NAME by
	 * array position, so both arrays must keep the same order.
	 */
	public static Join getTemplateIdVariableNameJoin(int jointType){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		 baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		 refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Template_Data","Decimal_DataObj_Vars",baseColumns,refColumns,jointType);
	}
	public static Join getReversedTemplateIdVariableNameJoin(int jointType){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		 refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		 baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Decimal_DataObj_Vars","Template_Data",baseColumns,refColumns,jointType);
	}
	/**
	 * Same composite pairing as above, with optional aliases on Template_Data and this table.
	 */
	public static Join getTemplateIdVariableNameJoin(int jointType,String baseTableAlias , String referredTableAlias){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Template_Data") : new Table("Template_Data", baseTableAlias);
		Table refTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Decimal_DataObj_Vars") : new Table("Decimal_DataObj_Vars", referredTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointType);
	}
	/**
	 * Reversed composite join, with this table as base and Template_Data as the referred table.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int jointType,String baseTableAlias , String referredTableAlias){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		 refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		 baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Template_Data") : new Table("Template_Data", referredTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_DataObj_Vars") : new Table("Decimal_DataObj_Vars", baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointType);
	}
	/**
	 * Joins on PATH_ID, the same single-column link that updateRelations resolves.
	 */
	public static Join getPathIdJoin(int jointType){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		 baseColumns = new String[]{"PATH_ID"};
		 refColumns = new String[]{"PATH_ID"};
		return new Join("Path_Definition","Decimal_DataObj_Vars",baseColumns,refColumns,jointType);
	}
	public static Join getReversedPathIdJoin(int jointType){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		 refColumns = new String[]{"PATH_ID"};
		 baseColumns = new String[]{"PATH_ID"};
		return new Join("Decimal_DataObj_Vars","Path_Definition",baseColumns,refColumns,jointType);
	}
	/**
	 * Aliased form: baseTableAlias applies to Path_Definition and referredTableAlias to this
	 * table.
	 */
	public static Join getPathIdJoin(int jointType,String baseTableAlias , String referredTableAlias){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		baseColumns = new String[]{"PATH_ID"};
		refColumns = new String[]{"PATH_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Path_Definition") : new Table("Path_Definition", baseTableAlias);
		Table refTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Decimal_DataObj_Vars") : new Table("Decimal_DataObj_Vars", referredTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointType);
	}
	/**
	 * Aliased reversed form: baseTableAlias applies to this table and referredTableAlias to
	 * Path_Definition.
	 */
	public static Join getReversedPathIdJoin(int jointType,String baseTableAlias , String referredTableAlias){
		String[] baseColumns = null;
		String[] refColumns = null;
	
		 refColumns = new String[]{"PATH_ID"};
		 baseColumns = new String[]{"PATH_ID"};
		Table refTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Path_Definition") : new Table("Path_Definition", referredTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_DataObj_Vars") : new Table("Decimal_DataObj_Vars", baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointType);
	}
}
