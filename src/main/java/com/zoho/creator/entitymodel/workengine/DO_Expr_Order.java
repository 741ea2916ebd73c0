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

public class DO_Expr_Order implements Entity,Externalizable{

	/**
	 * Changing this value makes previously serialized streams unreadable, because the class
	 * descriptor in the stream is checked even for Externalizable classes.
	 */
	static final long serialVersionUID = 1485441388L;
	/**
	 * -1 marks the hash code as not yet computed; see hashCode().
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/**
	* Creates an empty DO_Expr_Order bean.
	*/

	public DO_Expr_Order(){
		// Externalizable deserialization requires this public no-argument constructor. The bean
		// starts with no parent dataset and every column null.
		hashCode = -1;
	}

	/**
	* Creates a DO_Expr_Order bean belonging to the given parent dataset.
	* @param parentDataSet parent dataset of this bean
	*/
	public DO_Expr_Order(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the nine column values. The linked beans and the cached hash are not copied, so
	 * the copy has no DataObj_Expressions or Path_Definition bean until updateRelations runs in
	 * the new dataset. A null sourceBean throws NullPointerException.
	 */
	public DO_Expr_Order(EntityDataSet parentDataSet, DO_Expr_Order sourceBean) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.dataobjExpressionId = sourceBean.getDataobjExpressionId();
		this.position = sourceBean.getPosition();
		this.tableName = sourceBean.getTableName();
		this.columnName = sourceBean.getColumnName();
		this.operator = sourceBean.getOperator();
		this.isAscending = sourceBean.getIsAscending();
		this.caseSensitivity = sourceBean.getCaseSensitivity();
		this.nullHandling = sourceBean.getNullHandling();
		this.pathId = sourceBean.getPathId();
	}

	/**
	* Key class representing the primary key of the table
	*/

	public static class DOExprOrderEntityKey implements EntityKey{
		/**
		 * The fields are final, so the hash is computed once in the constructor and can never go
		 * stale.
		 */
		private final int hashcode;
		private final long dataobjExpressionId;
		private final int position;

		/**
		 * Expects exactly two values, a Long and then an Integer, in pkColumns order. A wrong
		 * count throws RuntimeException, a wrong type throws ClassCastException, and a null throws
		 * NullPointerException on unboxing.
		 */
		protected DOExprOrderEntityKey(Object... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.dataobjExpressionId = (Long) pkColArray[0];
			this.position = (Integer) pkColArray[1];
			// This is the same sum the bean's hashCode uses, so a key and its bean hash alike:
			// [7,1] gives -1 + 7 + 1 = 7.
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(this.dataobjExpressionId);
			hashValue = hashValue + Integer.hashCode(this.position);
			this.hashcode = hashValue;
		}

		public DOExprOrderEntityKey(long dataobjExpressionId,int position){
			this.dataobjExpressionId = dataobjExpressionId;
			this.position = position;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(this.dataobjExpressionId);
			hashValue = hashValue + Integer.hashCode(this.position);
			this.hashcode = hashValue;
		}

		/**
		 * Compares both key parts, consistent with hashCode, which sums the same two values.
		 */
		@Override
		public boolean equals(Object object){
			if(object == null){
				return false;
			}else if(this == object){
				return true;
			}else if(!(object instanceof DOExprOrderEntityKey)){
				return false;
			}else{
				DOExprOrderEntityKey passedEntityKey = (DOExprOrderEntityKey) object;
				if(this.dataobjExpressionId != passedEntityKey.dataobjExpressionId){
					return false;
				}
				if(this.position != passedEntityKey.position){
					return false;
				}
				return true;
			}
		}

		@Override public int hashCode(){
			int hashKey = this.hashcode;
			return hashKey;
		}

		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.dataobjExpressionId);
			sb.append(comma);
			sb.append(this.position);
			sb.append(rightBrace);
			return sb.toString();
		}

	}

	/**
	 * The copy belongs to the given dataset. This bean and its own parent dataset are left
	 * unchanged.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new DO_Expr_Order(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase(){
		// Both update overloads compare the incoming row's table name against this exact string.
		return "DO_Expr_Order";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Both key fields must be set. A null id or position is unboxed by the key constructor and
	 * throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey(){
		Object[] pkValues = new Object[2];
		pkValues[0] = this.dataobjExpressionId;
		pkValues[1] = this.position;
		return new DOExprOrderEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK(){
		// Only the two key columns are set. The row identifies this bean but carries none of its
		// other values.
		Row row = new Row("DO_Expr_Order");
		row.set("DATAOBJ_EXPRESSION_ID",this.dataobjExpressionId);
		row.set("POSITION",this.position);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		// Both key columns are ANDed, so the criteria selects only the row carrying this bean's
		// key.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column DATAOBJ_EXPRESSION_IDColumn = new Column("DO_Expr_Order","DATAOBJ_EXPRESSION_ID");
		pkCriteria = new Criteria(DATAOBJ_EXPRESSION_IDColumn,this.dataobjExpressionId,0);
		Column POSITIONColumn = new Column("DO_Expr_Order","POSITION");
		pkCriteria= pkCriteria.and(new Criteria(POSITIONColumn,this.position,0));
		return pkCriteria;
	}

	/**
	 * The order here matches the EntityKey constructor's arguments: id first, then position.
	 */
	private static String[] pkColumns = 
	{
       "DATAOBJ_EXPRESSION_ID",
       "POSITION",
	};
	/**
	 * The declaration order of these columns is the order used by the update(EntityRow) indexes,
	 * by writeExternal and readExternal, and by toString.
	 */
	private Long dataobjExpressionId;
	private Integer position;
	private String tableName;
	private String columnName;
	private Integer operator;
	private Boolean isAscending;
	private Integer caseSensitivity;
	private Integer nullHandling;
	private Long pathId;
	/**
	 * The linked beans are filled only by updateRelations or their setters. They take no part in
	 * equals, hashCode, serialization or copying.
	 */
	private DataObj_Expressions dataobjExpressionIdBean;
	private Path_Definition pathIdBean;

	/**
	 * Returns the shared static array, not a copy. Writing into it changes what isPrimaryKey
	 * accepts for every caller.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true when every given name is one of the key columns. A single key column on its own
	 * returns true, and a call with no names returns true. Names match case-sensitively.
	 */
	public static boolean isPrimaryKey(String... keys){
		for (int i = 0 ; i < keys.length ; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names are the upper-case database names and must match exactly. An unknown or null
	 * name returns null, which cannot be told apart from a null column value.
	 */
	public Object get(String columnName){
		if("DATAOBJ_EXPRESSION_ID".equals(columnName)){
			return getDataobjExpressionId();
		}
		else if("POSITION".equals(columnName)){
			return getPosition();
		}
		else if("TABLE_NAME".equals(columnName)){
			return getTableName();
		}
		else if("COLUMN_NAME".equals(columnName)){
			return getColumnName();
		}
		else if("OPERATOR".equals(columnName)){
			return getOperator();
		}
		else if("IS_ASCENDING".equals(columnName)){
			return getIsAscending();
		}
		else if("CASE_SENSITIVITY".equals(columnName)){
			return getCaseSensitivity();
		}
		else if("NULL_HANDLING".equals(columnName)){
			return getNullHandling();
		}
		else if("PATH_ID".equals(columnName)){
			return getPathId();
		}
		else{
			return null;
		}
	}

	public void setDataobjExpressionId(Long dataobjExpressionId){
		this.dataobjExpressionId = dataobjExpressionId;
	}

	public Long getDataobjExpressionId(){
		return dataobjExpressionId;
	}

	public void setPosition(Integer position){
		this.position = position;
	}

	public Integer getPosition(){
		return position;
	}

	public void setTableName(String tableName){
		this.tableName = tableName;
	}

	public String getTableName(){
		return tableName;
	}

	public void setColumnName(String columnName){
		this.columnName = columnName;
	}

	public String getColumnName(){
		return columnName;
	}

	public void setOperator(Integer operator){
		this.operator = operator;
	}

	public Integer getOperator(){
		return operator;
	}

	public void setIsAscending(Boolean isAscending){
		this.isAscending = isAscending;
	}

	public Boolean getIsAscending(){
		return isAscending;
	}

	public void setCaseSensitivity(Integer caseSensitivity){
		this.caseSensitivity = caseSensitivity;
	}

	public Integer getCaseSensitivity(){
		return caseSensitivity;
	}

	public void setNullHandling(Integer nullHandling){
		this.nullHandling = nullHandling;
	}

	public Integer getNullHandling(){
		return nullHandling;
	}

	public void setPathId(Long pathId){
		this.pathId = pathId;
	}

	public Long getPathId(){
		return pathId;
	}

	public void setDataobjExpressionIdBean(DataObj_Expressions DataObj_Expressions){
		this.dataobjExpressionIdBean = DataObj_Expressions;
	}

	public DataObj_Expressions getDataobjExpressionIdBean(){
		return this.dataobjExpressionIdBean;
	}

	public void setPathIdBean(Path_Definition Path_Definition){
		this.pathIdBean = Path_Definition;
	}

	public Path_Definition getPathIdBean(){
		return this.pathIdBean;
	}

	/**
	 * Both equality predicates must hold, making this the predicate form of a primary-key lookup.
	 */
	public static Predicate getPKPredicate(Long dataobjExpressionId,Integer position){
		return PredicateUtils.allPredicate(new Predicate[]{
		dataobjExpressionIdEqual(dataobjExpressionId),
		positionEqual(position),
		});
	}

	/**
	 * A null row is a no-op. The row's original table name must be exactly DO_Expr_Order,
	 * otherwise IllegalArgumentException is thrown. All nine fields are assigned unconditionally,
	 * each cast to its field's wrapper type, so a row holding an Integer for DATAOBJ_EXPRESSION_ID
	 * throws ClassCastException. The cached hash code is not reset here.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
		this.setPosition((Integer)row.get("POSITION"));
		this.setTableName((String)row.get("TABLE_NAME"));
		this.setColumnName((String)row.get("COLUMN_NAME"));
		this.setOperator((Integer)row.get("OPERATOR"));
		this.setIsAscending((Boolean)row.get("IS_ASCENDING"));
		this.setCaseSensitivity((Integer)row.get("CASE_SENSITIVITY"));
		this.setNullHandling((Integer)row.get("NULL_HANDLING"));
		this.setPathId((Long)row.get("PATH_ID"));
	}

	/**
	 * A null row is a no-op, and the row must belong to DO_Expr_Order or IllegalArgumentException
	 * is thrown. Unlike update(Row), which assigns every column, this overload can leave fields
	 * untouched.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Indexes 0 to 8 are positional and follow the column order DATAOBJ_EXPRESSION_ID,
		// POSITION, TABLE_NAME, COLUMN_NAME, OPERATOR, IS_ASCENDING, CASE_SENSITIVITY,
		// NULL_HANDLING, PATH_ID. The row must be built in that order, or values land in the wrong
		// fields or fail their casts.
		if(row.allColumnValuesPresent()){
			this.setDataobjExpressionId((Long)row.get(0));
			this.setPosition((Integer)row.get(1));
			this.setTableName((String)row.get(2));
			this.setColumnName((String)row.get(3));
			this.setOperator((Integer)row.get(4));
			this.setIsAscending((Boolean)row.get(5));
			this.setCaseSensitivity((Integer)row.get(6));
			this.setNullHandling((Integer)row.get(7));
			this.setPathId((Long)row.get(8));
		}
		else{
			// For a partial row, only columns marked present are assigned, so the rest keep the
			// values the bean already had.
			if(row.isColumnValuePresent(0)){
				this.setDataobjExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setPosition((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setTableName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setColumnName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				this.setOperator((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5)){
				this.setIsAscending((Boolean)row.get(5));
			}
			if(row.isColumnValuePresent(6)){
				this.setCaseSensitivity((Integer)row.get(6));
			}
			if(row.isColumnValuePresent(7)){
				this.setNullHandling((Integer)row.get(7));
			}
			if(row.isColumnValuePresent(8)){
				this.setPathId((Long)row.get(8));
			}
		}
	}

	/**
	 * Resolves both foreign keys against parentDataSet, which must be non-null whenever either key
	 * column is set. A null key column, or a lookup that finds nothing, leaves any previously
	 * linked bean in place. On a match, the bean is linked and the dataset's relation index is
	 * updated for that column.
	 */
	public void updateRelations(){
		DataObj_Expressions doExprOrderFkEntity = null;
		if(this.dataobjExpressionId != null){
			// When the column is the referenced table's primary key, a direct key lookup is used.
			// Otherwise the dataset is searched with an equality predicate on that column.
			if(DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID")){
				EntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey(this.dataobjExpressionId);
				doExprOrderFkEntity = (DataObj_Expressions) this.parentDataSet.getEntity("DataObj_Expressions",key);
			}
			else{
				BeanPredicate doExprOrderFkPredicate = DataObj_Expressions.dataobjExpressionIdEqual(this.dataobjExpressionId);
				doExprOrderFkEntity = (DataObj_Expressions) this.parentDataSet.getEntity(doExprOrderFkPredicate);
			}
		}
		if(doExprOrderFkEntity != null){
			this.setDataobjExpressionIdBean(doExprOrderFkEntity);
			this.parentDataSet.updateRelationIndex(doExprOrderFkEntity,this,"DATAOBJ_EXPRESSION_ID");
		}

		Path_Definition doExprOrderFk2Entity = null;
		if(this.pathId != null){
			// Same resolution as above, for PATH_ID against Path_Definition.
			if(Path_Definition.isPrimaryKey("PATH_ID")){
				EntityKey key = new Path_Definition.PathDefinitionEntityKey(this.pathId);
				doExprOrderFk2Entity = (Path_Definition) this.parentDataSet.getEntity("Path_Definition",key);
			}
			else{
				BeanPredicate doExprOrderFk2Predicate = Path_Definition.pathIdEqual(this.pathId);
				doExprOrderFk2Entity = (Path_Definition) this.parentDataSet.getEntity(doExprOrderFk2Predicate);
			}
		}
		if(doExprOrderFk2Entity != null){
			this.setPathIdBean(doExprOrderFk2Entity);
			this.parentDataSet.updateRelationIndex(doExprOrderFk2Entity,this,"PATH_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	// 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object value,int operator){
		// The operators accepted depend on the column type. Long and Integer columns take 0, 1 and
		// 4 to 9, String columns also take 10 to 13, and IS_ASCENDING takes only 0, 1, 8 and 9.
		// For the ordering and string operators, value must be exactly the column's wrapper type:
		// Long for the two id columns, Integer for the other numeric ones, String for the names.
		// For 8 and 9 it must be a Collection. Anything else throws ClassCastException.
		if("DATAOBJ_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getDataobjExpressionId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getDataobjExpressionId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(),(Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getDataobjExpressionId(),(Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(),(Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getDataobjExpressionId(),(Long) value);
				case 8:
				return BeanPredicateUtil.in(getDataobjExpressionId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getDataobjExpressionId(),(Collection)value);
				default :
				break;
			}
		}
		else if("POSITION".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getPosition(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getPosition(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPosition(),(Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getPosition(),(Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPosition(),(Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(getPosition(),(Integer) value);
				case 8:
				return BeanPredicateUtil.in(getPosition(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getPosition(),(Collection)value);
				default :
				break;
			}
		}
		else if("TABLE_NAME".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getTableName(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getTableName(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTableName(),(String) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getTableName(),(String) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTableName(),(String) value);
				case 7:
				return BeanPredicateUtil.lessThan(getTableName(),(String) value);
				case 8:
				return BeanPredicateUtil.in(getTableName(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getTableName(),(Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(getTableName(), (String) value);
				case 11:
				return BeanPredicateUtil.endsWith(getTableName(), (String) value);
				case 12:
				return BeanPredicateUtil.contains(getTableName(), (String) value);
				case 13:
				return BeanPredicateUtil.notContains(getTableName(), (String) value);
				default :
				break;
			}
		}
		else if("COLUMN_NAME".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getColumnName(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getColumnName(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getColumnName(),(String) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getColumnName(),(String) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getColumnName(),(String) value);
				case 7:
				return BeanPredicateUtil.lessThan(getColumnName(),(String) value);
				case 8:
				return BeanPredicateUtil.in(getColumnName(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getColumnName(),(Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(getColumnName(), (String) value);
				case 11:
				return BeanPredicateUtil.endsWith(getColumnName(), (String) value);
				case 12:
				return BeanPredicateUtil.contains(getColumnName(), (String) value);
				case 13:
				return BeanPredicateUtil.notContains(getColumnName(), (String) value);
				default :
				break;
			}
		}
		else if("OPERATOR".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getOperator(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getOperator(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getOperator(),(Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(getOperator(),(Integer) value);
				case 8:
				return BeanPredicateUtil.in(getOperator(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getOperator(),(Collection)value);
				default :
				break;
			}
		}
		else if("IS_ASCENDING".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getIsAscending(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getIsAscending(), value);
				case 8:
				return BeanPredicateUtil.in(getIsAscending(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getIsAscending(),(Collection)value);
				default :
				break;
			}
		}
		else if("CASE_SENSITIVITY".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getCaseSensitivity(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getCaseSensitivity(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCaseSensitivity(),(Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getCaseSensitivity(),(Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCaseSensitivity(),(Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(getCaseSensitivity(),(Integer) value);
				case 8:
				return BeanPredicateUtil.in(getCaseSensitivity(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getCaseSensitivity(),(Collection)value);
				default :
				break;
			}
		}
		else if("NULL_HANDLING".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getNullHandling(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getNullHandling(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getNullHandling(),(Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getNullHandling(),(Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getNullHandling(),(Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(getNullHandling(),(Integer) value);
				case 8:
				return BeanPredicateUtil.in(getNullHandling(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getNullHandling(),(Collection)value);
				default :
				break;
			}
		}
		else if("PATH_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getPathId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getPathId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPathId(),(Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getPathId(),(Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPathId(),(Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getPathId(),(Long) value);
				case 8:
				return BeanPredicateUtil.in(getPathId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getPathId(),(Collection)value);
				default :
				break;
			}
		}
		// Reached for an unknown column name, or for an operator the column does not handle.
		// Either way the result is false, the same as a failed match, so callers cannot tell the
		// two apart.
		return false;
	}

	/**
	 * Equality uses only the key columns: two beans with the same id and position are equal
	 * whatever their other columns or datasets. A null key column equals only another null.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}else if(this == object){
			return true;
		}else if(!(object instanceof DO_Expr_Order)){
			return false;
		}else{
			DO_Expr_Order passedDO_Expr_Order = (DO_Expr_Order) object;
			boolean isPassedDataobjExpressionIdNull = passedDO_Expr_Order.getDataobjExpressionId() == null;
			boolean isThisDataobjExpressionIdNull = this.dataobjExpressionId == null;
			if(!isPassedDataobjExpressionIdNull && !isThisDataobjExpressionIdNull){
				if(!passedDO_Expr_Order.getDataobjExpressionId().equals(this.dataobjExpressionId)){
					return false;
				}
			}else if((isPassedDataobjExpressionIdNull == isThisDataobjExpressionIdNull) == false){
				return false;
			}
			boolean isPassedPositionNull = passedDO_Expr_Order.getPosition() == null;
			boolean isThisPositionNull = this.position == null;
			if(!isPassedPositionNull && !isThisPositionNull){
				if(!passedDO_Expr_Order.getPosition().equals(this.position)){
					return false;
				}
			}else if((isPassedPositionNull == isThisPositionNull) == false){
				return false;
			}
			return true;
		}
	}

	/**
	 * Computed lazily and cached in the hashCode field, with -1 meaning "not yet computed". Only
	 * the two key columns contribute, which matches equals. Once a value is cached it is not
	 * recomputed, so setting DATAOBJ_EXPRESSION_ID or POSITION later, through a setter or either
	 * update overload, leaves the old hash in place. Set the key before the bean goes into a
	 * hash-based collection. Example: id 7 and position 1 give -1 + 7 + 1 = 7, the same value
	 * DOExprOrderEntityKey yields for [7,1]. If the sum itself comes out as -1, as it does when
	 * both key fields are null, it is recomputed on every call.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(this.dataobjExpressionId != null){
				hashCode = hashCode + this.dataobjExpressionId.hashCode();
			}
			if(this.position != null){
				hashCode = hashCode + this.position.hashCode();
			}
			return hashCode;
		}
		else{
			return hashCode;
		}
	}

	/**
	 * Values are appended unquoted, and nulls print as null, for example
	 * DO_Expr_Order={DATAOBJ_EXPRESSION_ID=7,POSITION=1,TABLE_NAME=null,...}. A name containing a
	 * comma or = makes the output ambiguous.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getDataobjExpressionId());
		sb.append(comma);
		sb.append("POSITION");
		sb.append(equal);
		sb.append(this.getPosition());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(this.getTableName());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(this.getColumnName());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("IS_ASCENDING");
		sb.append(equal);
		sb.append(this.getIsAscending());
		sb.append(comma);
		sb.append("CASE_SENSITIVITY");
		sb.append(equal);
		sb.append(this.getCaseSensitivity());
		sb.append(comma);
		sb.append("NULL_HANDLING");
		sb.append(equal);
		sb.append(this.getNullHandling());
		sb.append(comma);
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(this.getPathId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each of the nine columns is written as a one-byte marker: 'p' for null, or 's' followed by
	 * the value. The column order here is the order readExternal reads them in. Adding, removing
	 * or reordering a column means changing both methods the same way, or existing streams will be
	 * misread. Example: a bean holding only id 7 and position 1 writes 's' + 8 bytes + 's' + 4
	 * bytes + seven 'p' bytes = 21 bytes. parentDataSet, the linked beans and the cached hash are
	 * not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(this.dataobjExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.dataobjExpressionId);
		}
		if(this.position == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.position);
		}
		if(this.tableName == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string
			// exceeds 65535 bytes, so table and column names longer than that cannot be
			// serialized.
			out.writeUTF(this.tableName);
		}
		if(this.columnName == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(this.columnName);
		}
		if(this.operator == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.operator);
		}
		if(this.isAscending == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeBoolean(this.isAscending);
		}
		if(this.caseSensitivity == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.caseSensitivity);
		}
		if(this.nullHandling == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.nullHandling);
		}
		if(this.pathId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.pathId);
		}
	}

	/**
	 * Any marker byte other than 'p' is taken to mean that a value follows. A 'p' leaves the field
	 * at its current value rather than setting it to null, which amounts to null only on a freshly
	 * constructed bean. After reading, parentDataSet is null, so setParentDataSet must be called
	 * before updateRelations.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() == 'p'){
		}
		else{
			this.dataobjExpressionId = in.readLong();
		}
		if(in.readByte() == 'p'){
		}
		else{
			this.position = in.readInt();
		}
		if(in.readByte() == 'p'){
		}
		else{
			this.tableName = in.readUTF();
		}
		if(in.readByte() == 'p'){
		}
		else{
			this.columnName = in.readUTF();
		}
		if(in.readByte() == 'p'){
		}
		else{
			this.operator = in.readInt();
		}
		if(in.readByte() == 'p'){
		}
		else{
			this.isAscending = in.readBoolean();
		}
		if(in.readByte() == 'p'){
		}
		else{
			this.caseSensitivity = in.readInt();
		}
		if(in.readByte() == 'p'){
		}
		else{
			this.nullHandling = in.readInt();
		}
		if(in.readByte() == 'p'){
		}
		else{
			this.pathId = in.readLong();
		}
	}

	/**
	* @param dataobjExpressionId value of DataobjExpressionId data type is Long
	* @return BeanPredicate with column equal to specified value
	*/

	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId){
		// The operator codes passed to BeanPredicate in these factories are the same codes
		// evaluate switches on. The In and NotIn variants take a List, matching the Collection
		// cast in evaluate.
		return new BeanPredicate("DO_Expr_Order","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,0);
	}

	/**
	* @param dataobjExpressionId value of DataobjExpressionId data type is Long
	* @return BeanPredicate with column greater than or equal to specified value
	*/

	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId){
		return new BeanPredicate("DO_Expr_Order","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,4);
	}

	/**
	* @param dataobjExpressionId value of DataobjExpressionId data type is Long
	* @return BeanPredicate with column greater than specified value
	*/

	public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId){
		return new BeanPredicate("DO_Expr_Order","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,5);
	}

	/**
	* @param dataobjExpressionId values of DataobjExpressionId data type is Long
	* @return BeanPredicate with column in specified values
	*/

	public static BeanPredicate dataobjExpressionIdIn(List<Long>dataobjExpressionId){
		return new BeanPredicate("DO_Expr_Order","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,8);
	}

	/**
	* @param dataobjExpressionId value of DataobjExpressionId data type is Long
	* @return BeanPredicate with column less than or equal to specified value
	*/

	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId){
		return new BeanPredicate("DO_Expr_Order","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,6);
	}

	/**
	* @param dataobjExpressionId value of DataobjExpressionId data type is Long
	* @return BeanPredicate with column less than specified value
	*/

	public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId){
		return new BeanPredicate("DO_Expr_Order","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,7);
	}

	/**
	* @param dataobjExpressionId value of DataobjExpressionId data type is Long
	* @return BeanPredicate with column not equal to specified value
	*/

	public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId){
		return new BeanPredicate("DO_Expr_Order","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,1);
	}

	/**
	* @param dataobjExpressionId values of DataobjExpressionId data type is Long
	* @return BeanPredicate with column not in specified values
	*/

	public static BeanPredicate dataobjExpressionIdNotIn(List<Long>dataobjExpressionId){
		return new BeanPredicate("DO_Expr_Order","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,9);
	}

	/**
	* @param position value of Position data type is Integer
	* @return BeanPredicate with column equal to specified value
	*/

	public static BeanPredicate positionEqual(Integer position){
		return new BeanPredicate("DO_Expr_Order","POSITION",position,0);
	}

	/**
	* @param position value of Position data type is Integer
	* @return BeanPredicate with column greater than or equal to specified value
	*/

	public static BeanPredicate positionGreaterThanOrEqual(Integer position){
		return new BeanPredicate("DO_Expr_Order","POSITION",position,4);
	}

	/**
	* @param position value of Position data type is Integer
	* @return BeanPredicate with column greater than specified value
	*/

	public static BeanPredicate positionGreaterThan(Integer position){
		return new BeanPredicate("DO_Expr_Order","POSITION",position,5);
	}

	/**
	* @param position values of Position data type is Integer
	* @return BeanPredicate with column in specified values
	*/

	public static BeanPredicate positionIn(List<Integer>position){
		return new BeanPredicate("DO_Expr_Order","POSITION",position,8);
	}

	/**
	* @param position value of Position data type is Integer
	* @return BeanPredicate with column less than or equal to specified value
	*/

	public static BeanPredicate positionLessThanOrEqual(Integer position){
		return new BeanPredicate("DO_Expr_Order","POSITION",position,6);
	}

	/**
	* @param position value of Position data type is Integer
	* @return BeanPredicate with column less than specified value
	*/

	public static BeanPredicate positionLessThan(Integer position){
		return new BeanPredicate("DO_Expr_Order","POSITION",position,7);
	}

	/**
	* @param position value of Position data type is Integer
	* @return BeanPredicate with column not equal to specified value
	*/

	public static BeanPredicate positionNotEqual(Integer position){
		return new BeanPredicate("DO_Expr_Order","POSITION",position,1);
	}

	/**
	* @param position values of Position data type is Integer
	* @return BeanPredicate with column not in specified values
	*/

	public static BeanPredicate positionNotIn(List<Integer>position){
		return new BeanPredicate("DO_Expr_Order","POSITION",position,9);
	}

	/**
	* @param tableName value of TableName data type is String
	* @return BeanPredicate with column containing specified value
	*/

	public static BeanPredicate tableNameContains(String tableName){
		return new BeanPredicate("DO_Expr_Order","TABLE_NAME",tableName,12);
	}

	/**
	* @param tableName value of TableName data type is String
	* @return BeanPredicate with column ending with specified value
	*/

	public static BeanPredicate tableNameEndsWith(String tableName){
		return new BeanPredicate("DO_Expr_Order","TABLE_NAME",tableName,11);
	}

	/**
	* @param tableName value of TableName data type is String
	* @return BeanPredicate with column not containing specified value
	*/

	public static BeanPredicate tableNameNotContains(String tableName){
		return new BeanPredicate("DO_Expr_Order","TABLE_NAME",tableName,13);
	}

	/**
	* @param tableName value of TableName data type is String
	* @return BeanPredicate with column starting with specified value
	*/

	public static BeanPredicate tableNameStartsWith(String tableName){
		return new BeanPredicate("DO_Expr_Order","TABLE_NAME",tableName,10);
	}

	/**
	* @param tableName value of TableName data type is String
	* @return BeanPredicate with column equal to specified value
	*/

	public static BeanPredicate tableNameEqual(String tableName){
		return new BeanPredicate("DO_Expr_Order","TABLE_NAME",tableName,0);
	}

	/**
	* @param tableName values of TableName data type is String
	* @return BeanPredicate with column in specified values
	*/

	public static BeanPredicate tableNameIn(List<String>tableName){
		return new BeanPredicate("DO_Expr_Order","TABLE_NAME",tableName,8);
	}

	/**
	* @param tableName value of TableName data type is String
	* @return BeanPredicate with column not equal to specified value
	*/

	public static BeanPredicate tableNameNotEqual(String tableName){
		return new BeanPredicate("DO_Expr_Order","TABLE_NAME",tableName,1);
	}

	/**
	* @param tableName values of TableName data type is String
	* @return BeanPredicate with column not in specified values
	*/

	public static BeanPredicate tableNameNotIn(List<String>tableName){
		return new BeanPredicate("DO_Expr_Order","TABLE_NAME",tableName,9);
	}

	/**
	* @param columnName value of ColumnName data type is String
	* @return BeanPredicate with column containing specified value
	*/

	public static BeanPredicate columnNameContains(String columnName){
		return new BeanPredicate("DO_Expr_Order","COLUMN_NAME",columnName,12);
	}

	/**
	* @param columnName value of ColumnName data type is String
	* @return BeanPredicate with column ending with specified value
	*/

	public static BeanPredicate columnNameEndsWith(String columnName){
		return new BeanPredicate("DO_Expr_Order","COLUMN_NAME",columnName,11);
	}

	/**
	* @param columnName value of ColumnName data type is String
	* @return BeanPredicate with column not containing specified value
	*/

	public static BeanPredicate columnNameNotContains(String columnName){
		return new BeanPredicate("DO_Expr_Order","COLUMN_NAME",columnName,13);
	}

	/**
	* @param columnName value of ColumnName data type is String
	* @return BeanPredicate with column starting with specified value
	*/

	public static BeanPredicate columnNameStartsWith(String columnName){
		return new BeanPredicate("DO_Expr_Order","COLUMN_NAME",columnName,10);
	}

	/**
	* @param columnName value of ColumnName data type is String
	* @return BeanPredicate with column equal to specified value
	*/

	public static BeanPredicate columnNameEqual(String columnName){
		return new BeanPredicate("DO_Expr_Order","COLUMN_NAME",columnName,0);
	}

	/**
	* @param columnName values of ColumnName data type is String
	* @return BeanPredicate with column in specified values
	*/

	public static BeanPredicate columnNameIn(List<String>columnName){
		return new BeanPredicate("DO_Expr_Order","COLUMN_NAME",columnName,8);
	}

	/**
	* @param columnName value of ColumnName data type is String
	* @return BeanPredicate with column not equal to specified value
	*/

	public static BeanPredicate columnNameNotEqual(String columnName){
		return new BeanPredicate("DO_Expr_Order","COLUMN_NAME",columnName,1);
	}

	/**
	* @param columnName values of ColumnName data type is String
	* @return BeanPredicate with column not in specified values
	*/

	public static BeanPredicate columnNameNotIn(List<String>columnName){
		return new BeanPredicate("DO_Expr_Order","COLUMN_NAME",columnName,9);
	}

	/**
	* @param operator value of Operator data type is Integer
	* @return BeanPredicate with column equal to specified value
	*/

	public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate("DO_Expr_Order","OPERATOR",operator,0);
	}

	/**
	* @param operator value of Operator data type is Integer
	* @return BeanPredicate with column greater than or equal to specified value
	*/

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate("DO_Expr_Order","OPERATOR",operator,4);
	}

	/**
	* @param operator value of Operator data type is Integer
	* @return BeanPredicate with column greater than specified value
	*/

	public static BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate("DO_Expr_Order","OPERATOR",operator,5);
	}

	/**
	* @param operator values of Operator data type is Integer
	* @return BeanPredicate with column in specified values
	*/

	public static BeanPredicate operatorIn(List<Integer>operator){
		return new BeanPredicate("DO_Expr_Order","OPERATOR",operator,8);
	}

	/**
	* @param operator value of Operator data type is Integer
	* @return BeanPredicate with column less than or equal to specified value
	*/

	public static BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate("DO_Expr_Order","OPERATOR",operator,6);
	}

	/**
	* @param operator value of Operator data type is Integer
	* @return BeanPredicate with column less than specified value
	*/

	public static BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate("DO_Expr_Order","OPERATOR",operator,7);
	}

	/**
	* @param operator value of Operator data type is Integer
	* @return BeanPredicate with column not equal to specified value
	*/

	public static BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate("DO_Expr_Order","OPERATOR",operator,1);
	}

	/**
	* @param operator values of Operator data type is Integer
	* @return BeanPredicate with column not in specified values
	*/

	public static BeanPredicate operatorNotIn(List<Integer>operator){
		return new BeanPredicate("DO_Expr_Order","OPERATOR",operator,9);
	}

	/**
	* @param isAscending value of IsAscending data type is Boolean
	* @return BeanPredicate with column equal to specified value
	*/

	public static BeanPredicate isAscendingEqual(Boolean isAscending){
		return new BeanPredicate("DO_Expr_Order","IS_ASCENDING",isAscending,0);
	}

	/**
	* @param isAscending values of IsAscending data type is Boolean
	* @return BeanPredicate with column in specified values
	*/

	public static BeanPredicate isAscendingIn(List<Boolean>isAscending){
		return new BeanPredicate("DO_Expr_Order","IS_ASCENDING",isAscending,8);
	}

	/**
	* @param isAscending value of IsAscending data type is Boolean
	* @return BeanPredicate with column not equal to specified value
	*/

	public static BeanPredicate isAscendingNotEqual(Boolean isAscending){
		return new BeanPredicate("DO_Expr_Order","IS_ASCENDING",isAscending,1);
	}

	/**
	* @param isAscending values of IsAscending data type is Boolean
	* @return BeanPredicate with column not in specified values
	*/

	public static BeanPredicate isAscendingNotIn(List<Boolean>isAscending){
		return new BeanPredicate("DO_Expr_Order","IS_ASCENDING",isAscending,9);
	}

	/**
	* @param caseSensitivity value of CaseSensitivity data type is Integer
	* @return BeanPredicate with column equal to specified value
	*/

	public static BeanPredicate caseSensitivityEqual(Integer caseSensitivity){
		return new BeanPredicate("DO_Expr_Order","CASE_SENSITIVITY",caseSensitivity,0);
	}

	/**
	* @param caseSensitivity value of CaseSensitivity data type is Integer
	* @return BeanPredicate with column greater than or equal to specified value
	*/

	public static BeanPredicate caseSensitivityGreaterThanOrEqual(Integer caseSensitivity){
		return new BeanPredicate("DO_Expr_Order","CASE_SENSITIVITY",caseSensitivity,4);
	}

	/**
	* @param caseSensitivity value of CaseSensitivity data type is Integer
	* @return BeanPredicate with column greater than specified value
	*/

	public static BeanPredicate caseSensitivityGreaterThan(Integer caseSensitivity){
		return new BeanPredicate("DO_Expr_Order","CASE_SENSITIVITY",caseSensitivity,5);
	}

	/**
	* @param caseSensitivity values of CaseSensitivity data type is Integer
	* @return BeanPredicate with column in specified values
	*/

	public static BeanPredicate caseSensitivityIn(List<Integer>caseSensitivity){
		return new BeanPredicate("DO_Expr_Order","CASE_SENSITIVITY",caseSensitivity,8);
	}

	/**
	* @param caseSensitivity value of CaseSensitivity data type is Integer
	* @return BeanPredicate with column less than or equal to specified value
	*/

	public static BeanPredicate caseSensitivityLessThanOrEqual(Integer caseSensitivity){
		return new BeanPredicate("DO_Expr_Order","CASE_SENSITIVITY",caseSensitivity,6);
	}

	/**
	* @param caseSensitivity value of CaseSensitivity data type is Integer
	* @return BeanPredicate with column less than specified value
	*/

	public static BeanPredicate caseSensitivityLessThan(Integer caseSensitivity){
		return new BeanPredicate("DO_Expr_Order","CASE_SENSITIVITY",caseSensitivity,7);
	}

	/**
	* @param caseSensitivity value of CaseSensitivity data type is Integer
	* @return BeanPredicate with column not equal to specified value
	*/

	public static BeanPredicate caseSensitivityNotEqual(Integer caseSensitivity){
		return new BeanPredicate("DO_Expr_Order","CASE_SENSITIVITY",caseSensitivity,1);
	}

	/**
	* @param caseSensitivity values of CaseSensitivity data type is Integer
	* @return BeanPredicate with column not in specified values
	*/

	public static BeanPredicate caseSensitivityNotIn(List<Integer>caseSensitivity){
		return new BeanPredicate("DO_Expr_Order","CASE_SENSITIVITY",caseSensitivity,9);
	}

	/**
	* @param nullHandling value of NullHandling data type is Integer
	* @return BeanPredicate with column equal to specified value
	*/

	public static BeanPredicate nullHandlingEqual(Integer nullHandling){
		return new BeanPredicate("DO_Expr_Order","NULL_HANDLING",nullHandling,0);
	}

	/**
	* @param nullHandling value of NullHandling data type is Integer
	* @return BeanPredicate with column greater than or equal to specified value
	*/

	public static BeanPredicate nullHandlingGreaterThanOrEqual(Integer nullHandling){
		return new BeanPredicate("DO_Expr_Order","NULL_HANDLING",nullHandling,4);
	}

	/**
	* @param nullHandling value of NullHandling data type is Integer
	* @return BeanPredicate with column greater than specified value
	*/

	public static BeanPredicate nullHandlingGreaterThan(Integer nullHandling){
		return new BeanPredicate("DO_Expr_Order","NULL_HANDLING",nullHandling,5);
	}

	/**
	* @param nullHandling values of NullHandling data type is Integer
	* @return BeanPredicate with column in specified values
	*/

	public static BeanPredicate nullHandlingIn(List<Integer>nullHandling){
		return new BeanPredicate("DO_Expr_Order","NULL_HANDLING",nullHandling,8);
	}

	/**
	* @param nullHandling value of NullHandling data type is Integer
	* @return BeanPredicate with column less than or equal to specified value
	*/

	public static BeanPredicate nullHandlingLessThanOrEqual(Integer nullHandling){
		return new BeanPredicate("DO_Expr_Order","NULL_HANDLING",nullHandling,6);
	}

	/**
	* @param nullHandling value of NullHandling data type is Integer
	* @return BeanPredicate with column less than specified value
	*/

	public static BeanPredicate nullHandlingLessThan(Integer nullHandling){
		return new BeanPredicate("DO_Expr_Order","NULL_HANDLING",nullHandling,7);
	}

	/**
	* @param nullHandling value of NullHandling data type is Integer
	* @return BeanPredicate with column not equal to specified value
	*/

	public static BeanPredicate nullHandlingNotEqual(Integer nullHandling){
		return new BeanPredicate("DO_Expr_Order","NULL_HANDLING",nullHandling,1);
	}

	/**
	* @param nullHandling values of NullHandling data type is Integer
	* @return BeanPredicate with column not in specified values
	*/

	public static BeanPredicate nullHandlingNotIn(List<Integer>nullHandling){
		return new BeanPredicate("DO_Expr_Order","NULL_HANDLING",nullHandling,9);
	}

	/**
	* @param pathId value of PathId data type is Long
	* @return BeanPredicate with column equal to specified value
	*/

	public static BeanPredicate pathIdEqual(Long pathId){
		return new BeanPredicate("DO_Expr_Order","PATH_ID",pathId,0);
	}

	/**
	* @param pathId value of PathId data type is Long
	* @return BeanPredicate with column greater than or equal to specified value
	*/

	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
		return new BeanPredicate("DO_Expr_Order","PATH_ID",pathId,4);
	}

	/**
	* @param pathId value of PathId data type is Long
	* @return BeanPredicate with column greater than specified value
	*/

	public static BeanPredicate pathIdGreaterThan(Long pathId){
		return new BeanPredicate("DO_Expr_Order","PATH_ID",pathId,5);
	}

	/**
	* @param pathId values of PathId data type is Long
	* @return BeanPredicate with column in specified values
	*/

	public static BeanPredicate pathIdIn(List<Long>pathId){
		return new BeanPredicate("DO_Expr_Order","PATH_ID",pathId,8);
	}

	/**
	* @param pathId value of PathId data type is Long
	* @return BeanPredicate with column less than or equal to specified value
	*/

	public static BeanPredicate pathIdLessThanOrEqual(Long pathId){
		return new BeanPredicate("DO_Expr_Order","PATH_ID",pathId,6);
	}

	/**
	* @param pathId value of PathId data type is Long
	* @return BeanPredicate with column less than specified value
	*/

	public static BeanPredicate pathIdLessThan(Long pathId){
		return new BeanPredicate("DO_Expr_Order","PATH_ID",pathId,7);
	}

	/**
	* @param pathId value of PathId data type is Long
	* @return BeanPredicate with column not equal to specified value
	*/

	public static BeanPredicate pathIdNotEqual(Long pathId){
		return new BeanPredicate("DO_Expr_Order","PATH_ID",pathId,1);
	}

	/**
	* @param pathId values of PathId data type is Long
	* @return BeanPredicate with column not in specified values
	*/

	public static BeanPredicate pathIdNotIn(List<Long>pathId){
		return new BeanPredicate("DO_Expr_Order","PATH_ID",pathId,9);
	}

	/**
	 * DataObj_Expressions is the base table and DO_Expr_Order the referencing one, joined on
	 * DATAOBJ_EXPRESSION_ID on both sides. The Reversed variants swap the two roles.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType){
	String[] baseColumns = new String[1];
	String[] refColumns = new String[1];
	baseColumns[0] = "DATAOBJ_EXPRESSION_ID";
	refColumns[0] = "DATAOBJ_EXPRESSION_ID";
	Join dataobjExpressionIdJoin = new Join("DataObj_Expressions","DO_Expr_Order",baseColumns,refColumns,joinType);
	return dataobjExpressionIdJoin;
}


	public static Join getReversedDataobjExpressionIdJoin(int joinType){
	String[] refColumns = new String[1];
	String[] baseColumns = new String[1];
	refColumns[0] = "DATAOBJ_EXPRESSION_ID";
	baseColumns[0] = "DATAOBJ_EXPRESSION_ID";
	Join dataobjExpressionIdJoin = new Join("DO_Expr_Order","DataObj_Expressions",baseColumns,refColumns,joinType);
	return dataobjExpressionIdJoin;
}


	public static Join getDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] baseColumns = new String[1];
	String[] refColumns = new String[1];
	baseColumns[0] = "DATAOBJ_EXPRESSION_ID";
	refColumns[0] = "DATAOBJ_EXPRESSION_ID";
	Table baseTable = null;
	// A null or empty alias means the table is used under its own name.
	if(baseTableAlias != null && !baseTableAlias.isEmpty()){
		baseTable = new Table("DataObj_Expressions",baseTableAlias);
	}
	else{
		baseTable = new Table("DataObj_Expressions");
	}
	Table refTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty()){
		refTable = new Table("DO_Expr_Order",refTableAlias);
	}
	else{
		refTable = new Table("DO_Expr_Order");
	}
	Join dataobjExpressionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return dataobjExpressionIdJoin;
}


	/**
	 * Aliases follow the join roles, not the parameter order of the non-reversed overload. Here
	 * baseTableAlias applies to DO_Expr_Order and refTableAlias to DataObj_Expressions.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] refColumns = new String[1];
	String[] baseColumns = new String[1];
	refColumns[0] = "DATAOBJ_EXPRESSION_ID";
	baseColumns[0] = "DATAOBJ_EXPRESSION_ID";
	Table refTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty()){
		refTable = new Table("DataObj_Expressions",refTableAlias);
	}
	else{
		refTable = new Table("DataObj_Expressions");
	}
	Table baseTable = null;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()){
		baseTable = new Table("DO_Expr_Order",baseTableAlias);
	}
	else{
		baseTable = new Table("DO_Expr_Order");
	}
	Join dataobjExpressionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return dataobjExpressionIdJoin;
}


	/**
	 * Same shape as the DATAOBJ_EXPRESSION_ID join, with Path_Definition as the base table and
	 * PATH_ID as the column on both sides.
	 */
	public static Join getPathIdJoin(int joinType){
	String[] baseColumns = new String[1];
	String[] refColumns = new String[1];
	baseColumns[0] = "PATH_ID";
	refColumns[0] = "PATH_ID";
	Join pathIdJoin = new Join("Path_Definition","DO_Expr_Order",baseColumns,refColumns,joinType);
	return pathIdJoin;
}


	public static Join getReversedPathIdJoin(int joinType){
	String[] refColumns = new String[1];
	String[] baseColumns = new String[1];
	refColumns[0] = "PATH_ID";
	baseColumns[0] = "PATH_ID";
	Join pathIdJoin = new Join("DO_Expr_Order","Path_Definition",baseColumns,refColumns,joinType);
	return pathIdJoin;
}


	public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] baseColumns = new String[1];
	String[] refColumns = new String[1];
	baseColumns[0] = "PATH_ID";
	refColumns[0] = "PATH_ID";
	Table baseTable = null;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()){
		baseTable = new Table("Path_Definition",baseTableAlias);
	}
	else{
		baseTable = new Table("Path_Definition");
	}
	Table refTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty()){
		refTable = new Table("DO_Expr_Order",refTableAlias);
	}
	else{
		refTable = new Table("DO_Expr_Order");
	}
	Join pathIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return pathIdJoin;
}


	/**
	 * As in the reversed DATAOBJ_EXPRESSION_ID join, baseTableAlias applies to DO_Expr_Order and
	 * refTableAlias to Path_Definition.
	 */
	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String[] refColumns = new String[1];
	String[] baseColumns = new String[1];
	refColumns[0] = "PATH_ID";
	baseColumns[0] = "PATH_ID";
	Table refTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty()){
		refTable = new Table("Path_Definition",refTableAlias);
	}
	else{
		refTable = new Table("Path_Definition");
	}
	Table baseTable = null;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()){
		baseTable = new Table("DO_Expr_Order",baseTableAlias);
	}
	else{
		baseTable = new Table("DO_Expr_Order");
	}
	Join pathIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	return pathIdJoin;
}

}
