/*
 * Holds one row of the NView_DataObj_Vars table in memory: five column values keyed by
 * DATAOBJ_EXPRESSION_ID, plus links to the DataObj_Expressions, Template_Data and Path_Definition
 * entities that those columns reference. Values arrive through update(Row) or update(EntityRow).
 * After that, updateRelations resolves the links from the owning parentDataSet and registers
 * reverse indexes there, so the data set must be attached first. evaluate answers the same column
 * and operator codes that the static BeanPredicate factories build. writeExternal and readExternal
 * carry the column values but not the parent set or the links, and static Join builders describe
 * the three foreign-key joins.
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
 * Equality and hashing look only at DATAOBJ_EXPRESSION_ID, so two instances with the same id but
 * different templates, names or paths compare equal and hash alike.
 */
public class NView_DataObj_Vars implements Entity, Externalizable{
	static final long serialVersionUID = -939103498L;
	/**
	 * Cached hash. The value -1 means it has not been computed yet; see hashCode() for how it is
	 * filled and when it stays -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations for lookups and reverse indexing. It is not written
	 * by writeExternal, so a deserialized instance has it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable rebuilds objects through this public no-arg constructor and then calls
	 * readExternal to fill the five columns.
	 */
	public NView_DataObj_Vars(){
		hashCode = -1;
	}
	
	public NView_DataObj_Vars(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the five column values into an entity owned by the new set. The three linked
	 * beans and the cached hash are not carried over, so call updateRelations against the new set
	 * to restore the links. A null sourceEntity fails at the first getter.
	 */
	public NView_DataObj_Vars(EntityDataSet parentDataSet, NView_DataObj_Vars sourceEntity){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.dataobjExpressionId = sourceEntity.getDataobjExpressionId();
		this.templateId = sourceEntity.getTemplateId();
		this.variableName = sourceEntity.getVariableName();
		this.tableName = sourceEntity.getTableName();
		this.pathId = sourceEntity.getPathId();
	}
	
	@Override
	public Entity getCopy(EntityDataSet set){
		// Delegates to the copying constructor, so the copy belongs to the given set and starts
		// with no resolved links.
		return new NView_DataObj_Vars(set, this);
	}
	
	public String getTableNameInDataBase(){
		return "NView_DataObj_Vars";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet set) {
		parentDataSet = set;
	}
	
	/**
	 * Hashable lookup key for the data set's entity index, built from the single primary-key
	 * column.
	 */
	public static class NViewDataObjVarsEntityKey implements EntityKey{
		
		private final int hashCode;
		private final long dataobjExpressionId;
		
		public NViewDataObjVarsEntityKey(long dataobjExpressionId){
			this.dataobjExpressionId = dataobjExpressionId;
			// Computed once because the id is final. For example, an id of 42 gives
			// Long.hashCode(42) = 42.
			hashCode = Long.hashCode(dataobjExpressionId);
		}
		
		@Override
		public boolean equals(Object obj){
			if (this == obj) {
				return true;
			}
			// Requires the exact same class, so a subclass key with the same id never matches.
			if(obj == null || getClass() != obj.getClass()){
				return false;
			}
			NViewDataObjVarsEntityKey passedEntityKey = (NViewDataObjVarsEntityKey) obj;
			if(dataobjExpressionId != passedEntityKey.dataobjExpressionId){
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode(){
			return hashCode;
		}
		
		@Override
		public String toString() {
			// Renders the id in brackets, for example [42].
			return "["+dataobjExpressionId+"]";
		}
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so unboxing throws NullPointerException if
		// dataobjExpressionId has not been set.
		return new NViewDataObjVarsEntityKey(dataobjExpressionId);
	}
	
	@Override
	public Row getRowWithPK() {
		// Carries only the primary-key column, which is enough to address this row without the
		// other four values.
		Row pRow = new Row("NView_DataObj_Vars");
		pRow.set("DATAOBJ_EXPRESSION_ID", dataobjExpressionId);
		return pRow;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column DATAOBJ_EXPRESSION_IDColumn = new Column("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID");
		pkCriteria = new Criteria(DATAOBJ_EXPRESSION_IDColumn, this.dataobjExpressionId, 0);
		return pkCriteria;
		
	}
	
	/**
	 * Names of the primary-key columns, filled once by the static block. getPKColumnDetails hands
	 * out this same array, not a copy, so a caller that writes into it changes it for every
	 * caller.
	 */
	private static String[] pkColumns ;
	
	static{
		pkColumns = new String[1];
		pkColumns[0] = "DATAOBJ_EXPRESSION_ID";
	}
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only when every given name appears in pkColumns. ("DATAOBJ_EXPRESSION_ID") gives true,
	 * ("DATAOBJ_EXPRESSION_ID", "TEMPLATE_ID") gives false, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... colNames){
		for(int i=0;i<colNames.length;i++){
			if(!ArrayUtils.contains(pkColumns, colNames[i])){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName){
		// Maps a column name to its current value through the getters. Any name not listed,
		// including a lower-case spelling, returns null, just as an unset column does.
		if ("DATAOBJ_EXPRESSION_ID".equals(columnName)){
			return getDataobjExpressionId();
		}
		else if ("TEMPLATE_ID".equals(columnName)){
			return getTemplateId();
		}
		else if ("VARIABLE_NAME".equals(columnName)){
			return getVariableName();
		}
		else if ("TABLE_NAME".equals(columnName)){
			return getTableName();
		}
		else if ("PATH_ID".equals(columnName)){
			return getPathId();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Boxed column values. Null means the column has not been set, and every method here checks
	 * for it.
	 */
	private Long dataobjExpressionId;
	private Long templateId;
	private String variableName;
	private String tableName;
	private Long pathId;
	/**
	 * Linked entities, filled only by updateRelations or the setters. They are never serialized or
	 * copied.
	 */
	private DataObj_Expressions dataobjExpressionIdBean;
	private Template_Data templateIdVariableNameBean;
	private Path_Definition pathIdBean;
	
	public void setDataobjExpressionId(Long dataobjExpressionId){
		this.dataobjExpressionId = dataobjExpressionId;
	}
	public Long getDataobjExpressionId(){
		return dataobjExpressionId;
	}
	public void setTemplateId(Long templateId){
		this.templateId = templateId;
	}
	public Long getTemplateId(){
		return templateId;
	}
	public void setVariableName(String variableName){
		this.variableName = variableName;
	}
	public String getVariableName(){
		return variableName;
	}
	public void setTableName(String tableName){
		this.tableName = tableName;
	}
	public String getTableName(){
		return tableName;
	}
	public void setPathId(Long pathId){
		this.pathId = pathId;
	}
	public Long getPathId(){
		return pathId;
	}
	
	public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean){
		this.dataobjExpressionIdBean = dataobjExpressionIdBean;
	}
	public DataObj_Expressions getDataobjExpressionIdBean(){
		return dataobjExpressionIdBean;
	}
	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean){
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}
	public Template_Data getTemplateIdVariableNameBean(){
		return templateIdVariableNameBean;
	}
	public void setPathIdBean(Path_Definition pathIdBean){
		this.pathIdBean = pathIdBean;
	}
	public Path_Definition getPathIdBean(){
		return pathIdBean;
	}
	
	/**
	 * Wraps the one equality predicate in an all-of predicate, so the result matches exactly the
	 * entities whose DATAOBJ_EXPRESSION_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long dataobjExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{dataobjExpressionIdEqual(dataobjExpressionId)});
	}
	
	/**
	 * Loads all five columns from a persistence Row. A null row is ignored and leaves the entity
	 * unchanged.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		String tableName = row.getOriginalTableName();
		// The Row's original table name must be NView_DataObj_Vars; a Row from any other table is
		// rejected before any field changes.
		if(!tableName.equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites every column, including with null when the Row has no value. A column stored
		// as another type fails the cast with ClassCastException.
		setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setTableName((String)row.get("TABLE_NAME"));
		setPathId((Long)row.get("PATH_ID"));
	}
	
	/**
	 * Loads columns positionally: index 0 is DATAOBJ_EXPRESSION_ID, then TEMPLATE_ID,
	 * VARIABLE_NAME, TABLE_NAME and PATH_ID, in that order.
	 */
	public void update(EntityRow entityRow)throws SQLException{
		if(entityRow != null){
			String tableName = entityRow.getTableName();
			if(!tableName.equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// When the row holds every column, all five are copied. Otherwise only the indexes
			// reported as present are copied, and the rest keep their current values, which allows
			// partial updates.
			if(entityRow.allColumnValuesPresent()){
				setDataobjExpressionId((Long)entityRow.get(0));
				setTemplateId((Long)entityRow.get(1));
				setVariableName((String)entityRow.get(2));
				setTableName((String)entityRow.get(3));
				setPathId((Long)entityRow.get(4));
			}
			else{
				if(entityRow.isColumnValuePresent(0)){
					setDataobjExpressionId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1)){
					setTemplateId((Long)entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2)){
					setVariableName((String)entityRow.get(2));
				}
				if(entityRow.isColumnValuePresent(3)){
					setTableName((String)entityRow.get(3));
				}
				if(entityRow.isColumnValuePresent(4)){
					setPathId((Long)entityRow.get(4));
				}
			}
		}
	}
	
	/**
	 * Resolves each of the three foreign keys against parentDataSet, stores the linked entity, and
	 * records this entity in the set's relation index under the referencing column names.
	 */
	public void updateRelations(){
		DataObj_Expressions nviewDataobjVarsFkEntity = null;
		if(dataobjExpressionId != null){
			// If the referenced column is the target's primary key, a direct key lookup is used.
			// Otherwise the set is searched with an equality predicate on that column.
			if(DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID")){
				DataObj_Expressions.DataObjExpressionsEntityKey nviewDataobjVarsFkKey = new DataObj_Expressions.DataObjExpressionsEntityKey(dataobjExpressionId);
				nviewDataobjVarsFkEntity = (DataObj_Expressions)parentDataSet.getEntity("DataObj_Expressions", nviewDataobjVarsFkKey);
			}
			else{
				BeanPredicate nviewDataobjVarsFkPredicate = DataObj_Expressions.dataobjExpressionIdEqual(dataobjExpressionId);
				nviewDataobjVarsFkEntity = (DataObj_Expressions) parentDataSet.getEntity(nviewDataobjVarsFkPredicate);
			}
		}
		// A missing target leaves any previously stored bean in place, and no index entry is
		// added.
		if(nviewDataobjVarsFkEntity != null){
			setDataobjExpressionIdBean(nviewDataobjVarsFkEntity);
			parentDataSet.updateRelationIndex(nviewDataobjVarsFkEntity, this, "DATAOBJ_EXPRESSION_ID");
		}
		Template_Data nviewDataobjVarsFk1Entity = null;
		// Both parts of the composite reference must be non-null; if either is null, no lookup
		// happens.
		if(templateId != null && variableName != null){
			if(Template_Data.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")){
				Template_Data.TemplateDataEntityKey nviewDataobjVarsFk1Key = new Template_Data.TemplateDataEntityKey(templateId, variableName);
				nviewDataobjVarsFk1Entity = (Template_Data)parentDataSet.getEntity("Template_Data", nviewDataobjVarsFk1Key);
			}
			else{
				// Combines the two equality predicates so that only a Template_Data entity
				// matching both TEMPLATE_ID and VARIABLE_NAME is returned.
				BeanPredicate nviewDataobjVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId), Template_Data.variableNameEqual(variableName)});
				nviewDataobjVarsFk1Entity = (Template_Data) parentDataSet.getEntity(nviewDataobjVarsFk1Predicate);
			}
		}
		if(nviewDataobjVarsFk1Entity != null){
			setTemplateIdVariableNameBean(nviewDataobjVarsFk1Entity);
			parentDataSet.updateRelationIndex(nviewDataobjVarsFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
		}
		Path_Definition nviewDataobjVarsFk2Entity = null;
		// Same pattern as the first reference, keyed on PATH_ID alone.
		if(pathId != null){
			if(Path_Definition.isPrimaryKey("PATH_ID")){
				Path_Definition.PathDefinitionEntityKey nviewDataobjVarsFk2Key = new Path_Definition.PathDefinitionEntityKey(pathId);
				nviewDataobjVarsFk2Entity = (Path_Definition)parentDataSet.getEntity("Path_Definition", nviewDataobjVarsFk2Key);
			}
			else{
				BeanPredicate nviewDataobjVarsFk2Predicate = Path_Definition.pathIdEqual(pathId);
				nviewDataobjVarsFk2Entity = (Path_Definition) parentDataSet.getEntity(nviewDataobjVarsFk2Predicate);
			}
		}
		if(nviewDataobjVarsFk2Entity != null){
			setPathIdBean(nviewDataobjVarsFk2Entity);
			parentDataSet.updateRelationIndex(nviewDataobjVarsFk2Entity, this, "PATH_ID");
		}
	}
	
	/**
	 * Tests one column against a value with an operator code that the factories below also use: 0
	 * equal, 1 not equal, 4 to 7 the ordered comparisons, 8 and 9 in and not in, and, for the two
	 * String columns only, 10 to 13 starts with, ends with, contains and not contains.
	 */
	public boolean evaluate(String colName, Object value, int operator){
		if("DATAOBJ_EXPRESSION_ID".equals(colName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDataobjExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDataobjExpressionId(), value);
				case 4:
					// The ordered comparisons cast the value to Long. Passing a value of another
					// type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDataobjExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDataobjExpressionId(), (Long)value);
				case 8:
					// For codes 8 and 9 the value must be a Collection, such as the List handed to
					// dataobjExpressionIdIn.
					return BeanPredicateUtil.in(getDataobjExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDataobjExpressionId(), (Collection)value);
			}
		}
		else if("TEMPLATE_ID".equals(colName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getTemplateId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection)value);
			}
		}
		else if("VARIABLE_NAME".equals(colName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getVariableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getVariableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getVariableName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
				// Text-matching codes 10 to 13 are accepted only for VARIABLE_NAME and TABLE_NAME;
				// the Long columns fall through to false for them.
				case 10:
					return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getVariableName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getVariableName(), (String)value);
			}
		}
		else if("TABLE_NAME".equals(colName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getTableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTableName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTableName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getTableName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTableName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getTableName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getTableName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getTableName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getTableName(), (String)value);
			}
		}
		else if("PATH_ID".equals(colName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getPathId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPathId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPathId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPathId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPathId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPathId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getPathId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getPathId(), (Collection)value);
			}
		}
		// Reached for an unknown column name or for an operator code the column does not handle,
		// such as 2 or 3.
		return false;
	}
	
	@Override
	public boolean equals(final Object obj){
		if(obj == null){
			return false;
		}
		if(this == obj){
			return true;
		}
		if(!(obj instanceof NView_DataObj_Vars)){
			return false;
		}
		NView_DataObj_Vars passedNView_DataObj_Vars = (NView_DataObj_Vars)obj;
		
		boolean isPassedDataobjExpressionIdNull = passedNView_DataObj_Vars.getDataobjExpressionId()==null;
		boolean isThisDataobjExpressionIdNull = dataobjExpressionId==null;
		// Both ids present: they must be equal by value, so 5L and 5L match even as different Long
		// objects.
		if(!isPassedDataobjExpressionIdNull && !isThisDataobjExpressionIdNull){
			if(!passedNView_DataObj_Vars.getDataobjExpressionId().equals(dataobjExpressionId)){
				return false;
			}
		}
		else if(isPassedDataobjExpressionIdNull != isThisDataobjExpressionIdNull){
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode(){
		if(hashCode==-1){
			// With a null id nothing is added and -1 is returned, which keeps the "not computed"
			// state, so the check runs again on the next call.
			if(dataobjExpressionId!=null){
				hashCode += dataobjExpressionId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example,
	 * NView_DataObj_Vars={DATAOBJ_EXPRESSION_ID=7,TEMPLATE_ID=3,VARIABLE_NAME=v,TABLE_NAME=null,PATH_ID=9},
	 * with unset columns printed as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDataobjExpressionId());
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
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(getPathId());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// Writes the five columns in a fixed order that readExternal must read back in the same
		// order. Long values take eight bytes and strings use writeUTF.
		if(dataobjExpressionId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(dataobjExpressionId);
		}
		if(templateId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(templateId);
		}
		if(variableName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// writeUTF accepts at most 65535 encoded bytes; a longer VARIABLE_NAME or TABLE_NAME
			// makes it throw UTFDataFormatException.
			out.writeUTF(variableName);
		}
		if(tableName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(tableName);
		}
		if(pathId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(pathId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if(in.readByte() != 'p'){
			dataobjExpressionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			templateId = in.readLong();
		}
		if(in.readByte() != 'p'){
			variableName = in.readUTF();
		}
		if(in.readByte() != 'p'){
			tableName = in.readUTF();
		}
		if(in.readByte() != 'p'){
			pathId = in.readLong();
		}
	}
	
	/**
	 * Each factory builds a BeanPredicate naming this table, one column, the value and an operator
	 * code from the evaluate list, so a predicate and evaluate agree on the meaning of each code.
	 */
	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId){
		return new BeanPredicate("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0);
	}
	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId){
		return new BeanPredicate("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4);
	}
	public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId){
		return new BeanPredicate("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5);
	}
	/**
	 * The In and NotIn forms take a List and use codes 8 and 9, which evaluate treats as a
	 * Collection.
	 */
	public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId){
		return new BeanPredicate("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 8);
	}
	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId){
		return new BeanPredicate("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6);
	}
	public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId){
		return new BeanPredicate("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7);
	}
	public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId){
		return new BeanPredicate("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1);
	}
	public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId){
		return new BeanPredicate("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 9);
	}
	public static BeanPredicate templateIdEqual(Long templateId){
		return new BeanPredicate("NView_DataObj_Vars", "TEMPLATE_ID", templateId, 0);
	}
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
		return new BeanPredicate("NView_DataObj_Vars", "TEMPLATE_ID", templateId, 4);
	}
	public static BeanPredicate templateIdGreaterThan(Long templateId){
		return new BeanPredicate("NView_DataObj_Vars", "TEMPLATE_ID", templateId, 5);
	}
	public static BeanPredicate templateIdIn(List<Long> templateId){
		return new BeanPredicate("NView_DataObj_Vars", "TEMPLATE_ID", templateId, 8);
	}
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
		return new BeanPredicate("NView_DataObj_Vars", "TEMPLATE_ID", templateId, 6);
	}
	public static BeanPredicate templateIdLessThan(Long templateId){
		return new BeanPredicate("NView_DataObj_Vars", "TEMPLATE_ID", templateId, 7);
	}
	public static BeanPredicate templateIdNotEqual(Long templateId){
		return new BeanPredicate("NView_DataObj_Vars", "TEMPLATE_ID", templateId, 1);
	}
	public static BeanPredicate templateIdNotIn(List<Long> templateId){
		return new BeanPredicate("NView_DataObj_Vars", "TEMPLATE_ID", templateId, 9);
	}
	/**
	 * Only the String columns get the text-matching factories, codes 10 to 13.
	 */
	public static BeanPredicate variableNameContains(String variableName){
		return new BeanPredicate("NView_DataObj_Vars", "VARIABLE_NAME", variableName, 12);
	}
	public static BeanPredicate variableNameEndsWith(String variableName){
		return new BeanPredicate("NView_DataObj_Vars", "VARIABLE_NAME", variableName, 11);
	}
	public static BeanPredicate variableNameNotContains(String variableName){
		return new BeanPredicate("NView_DataObj_Vars", "VARIABLE_NAME", variableName, 13);
	}
	public static BeanPredicate variableNameStartsWith(String variableName){
		return new BeanPredicate("NView_DataObj_Vars", "VARIABLE_NAME", variableName, 10);
	}
	public static BeanPredicate variableNameEqual(String variableName){
		return new BeanPredicate("NView_DataObj_Vars", "VARIABLE_NAME", variableName, 0);
	}
	public static BeanPredicate variableNameIn(List<String> variableName){
		return new BeanPredicate("NView_DataObj_Vars", "VARIABLE_NAME", variableName, 8);
	}
	public static BeanPredicate variableNameNotEqual(String variableName){
		return new BeanPredicate("NView_DataObj_Vars", "VARIABLE_NAME", variableName, 1);
	}
	public static BeanPredicate variableNameNotIn(List<String> variableName){
		return new BeanPredicate("NView_DataObj_Vars", "VARIABLE_NAME", variableName, 9);
	}
	public static BeanPredicate tableNameContains(String tableName){
		return new BeanPredicate("NView_DataObj_Vars", "TABLE_NAME", tableName, 12);
	}
	public static BeanPredicate tableNameEndsWith(String tableName){
		return new BeanPredicate("NView_DataObj_Vars", "TABLE_NAME", tableName, 11);
	}
	public static BeanPredicate tableNameNotContains(String tableName){
		return new BeanPredicate("NView_DataObj_Vars", "TABLE_NAME", tableName, 13);
	}
	public static BeanPredicate tableNameStartsWith(String tableName){
		return new BeanPredicate("NView_DataObj_Vars", "TABLE_NAME", tableName, 10);
	}
	public static BeanPredicate tableNameEqual(String tableName){
		return new BeanPredicate("NView_DataObj_Vars", "TABLE_NAME", tableName, 0);
	}
	public static BeanPredicate tableNameIn(List<String> tableName){
		return new BeanPredicate("NView_DataObj_Vars", "TABLE_NAME", tableName, 8);
	}
	public static BeanPredicate tableNameNotEqual(String tableName){
		return new BeanPredicate("NView_DataObj_Vars", "TABLE_NAME", tableName, 1);
	}
	public static BeanPredicate tableNameNotIn(List<String> tableName){
		return new BeanPredicate("NView_DataObj_Vars", "TABLE_NAME", tableName, 9);
	}
	public static BeanPredicate pathIdEqual(Long pathId){
		return new BeanPredicate("NView_DataObj_Vars", "PATH_ID", pathId, 0);
	}
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
		return new BeanPredicate("NView_DataObj_Vars", "PATH_ID", pathId, 4);
	}
	public static BeanPredicate pathIdGreaterThan(Long pathId){
		return new BeanPredicate("NView_DataObj_Vars", "PATH_ID", pathId, 5);
	}
	public static BeanPredicate pathIdIn(List<Long> pathId){
		return new BeanPredicate("NView_DataObj_Vars", "PATH_ID", pathId, 8);
	}
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId){
		return new BeanPredicate("NView_DataObj_Vars", "PATH_ID", pathId, 6);
	}
	public static BeanPredicate pathIdLessThan(Long pathId){
		return new BeanPredicate("NView_DataObj_Vars", "PATH_ID", pathId, 7);
	}
	public static BeanPredicate pathIdNotEqual(Long pathId){
		return new BeanPredicate("NView_DataObj_Vars", "PATH_ID", pathId, 1);
	}
	public static BeanPredicate pathIdNotIn(List<Long> pathId){
		return new BeanPredicate("NView_DataObj_Vars", "PATH_ID", pathId, 9);
	}
	
	/**
	 * Join from DataObj_Expressions (base) to this table (referencing), pairing the columns by
	 * array position.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType){
		String[] baseCols = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] refCols = new String[]{"DATAOBJ_EXPRESSION_ID"};
		return new Join("DataObj_Expressions", "NView_DataObj_Vars", baseCols, refCols, joinType);
	}
	/**
	 * Same column pairing with the roles swapped: this table is the base and DataObj_Expressions
	 * the referenced side.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType){
		String[] refCols = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] baseCols = new String[]{"DATAOBJ_EXPRESSION_ID"};
		return new Join("NView_DataObj_Vars", "DataObj_Expressions", baseCols, refCols, joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name, so callers can alias one side
	 * only.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseCols = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] refCols = new String[]{"DATAOBJ_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("DataObj_Expressions", baseTableAlias) : new Table("DataObj_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("NView_DataObj_Vars", refTableAlias) : new Table("NView_DataObj_Vars");
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}
	/**
	 * Note that refTableAlias applies to DataObj_Expressions and baseTableAlias to this table,
	 * matching the swapped roles.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refCols = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] baseCols = new String[]{"DATAOBJ_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("DataObj_Expressions", refTableAlias) : new Table("DataObj_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("NView_DataObj_Vars", baseTableAlias) : new Table("NView_DataObj_Vars");
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}
	/**
	 * Composite join. Index 0 pairs TEMPLATE_ID with TEMPLATE_ID and index 1 pairs VARIABLE_NAME
	 * with VARIABLE_NAME, so both arrays must keep the same order.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType){
		String[] baseCols = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refCols = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Template_Data", "NView_DataObj_Vars", baseCols, refCols, joinType);
	}
	public static Join getReversedTemplateIdVariableNameJoin(int joinType){
		String[] refCols = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseCols = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("NView_DataObj_Vars", "Template_Data", baseCols, refCols, joinType);
	}
	public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseCols = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refCols = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Template_Data", baseTableAlias) : new Table("Template_Data");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("NView_DataObj_Vars", refTableAlias) : new Table("NView_DataObj_Vars");
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}
	/**
	 * As in the other reversed forms, this table takes baseTableAlias and Template_Data takes
	 * refTableAlias.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refCols = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseCols = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Template_Data", refTableAlias) : new Table("Template_Data");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("NView_DataObj_Vars", baseTableAlias) : new Table("NView_DataObj_Vars");
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}
	/**
	 * Single-column join from Path_Definition to this table on PATH_ID.
	 */
	public static Join getPathIdJoin(int joinType){
		String[] baseCols = new String[]{"PATH_ID"};
		String[] refCols = new String[]{"PATH_ID"};
		return new Join("Path_Definition", "NView_DataObj_Vars", baseCols, refCols, joinType);
	}
	public static Join getReversedPathIdJoin(int joinType){
		String[] refCols = new String[]{"PATH_ID"};
		String[] baseCols = new String[]{"PATH_ID"};
		return new Join("NView_DataObj_Vars", "Path_Definition", baseCols, refCols, joinType);
	}
	public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseCols = new String[]{"PATH_ID"};
		String[] refCols = new String[]{"PATH_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Path_Definition", baseTableAlias) : new Table("Path_Definition");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("NView_DataObj_Vars", refTableAlias) : new Table("NView_DataObj_Vars");
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}
	/**
	 * Reversed PATH_ID join: this table is the base, and each alias is applied only when it is
	 * non-empty.
	 */
	public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refCols = new String[]{"PATH_ID"};
		String[] baseCols = new String[]{"PATH_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Path_Definition", refTableAlias) : new Table("Path_Definition");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("NView_DataObj_Vars", baseTableAlias) : new Table("NView_DataObj_Vars");
		return new Join(baseTable, refTable, baseCols, refCols, joinType);
	}
	
	
}
