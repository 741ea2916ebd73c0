/*
 * Maps one row of the List_String_Functions table, keyed by LIST_EXPRESSION_ID, to an object that
 * holds four nullable column values and optional links to the List_Expressions, String_Expressions
 * and Parameter_List entities they refer to. Values arrive through either update method.
 * updateRelations then resolves the three foreign ids against the owning EntityDataSet, so it runs
 * after the ids are set and once a parent data set is in place. Equality, hashing, the entity key
 * and the primary-key Row and Criteria all rest on LIST_EXPRESSION_ID alone. Static factories
 * build BeanPredicate filters and Join objects over the same columns, evaluate applies the same
 * comparison codes in memory, and writeExternal and readExternal stream only the four column
 * values.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * As an Externalizable class it is rebuilt through the public no-arg constructor followed by
 * readExternal, so only what writeExternal writes survives a round trip.
 */
public class List_String_Functions implements Entity, Externalizable {
	
	/**
	 * Java checks this value when a stream is read back, so changing it makes streams written
	 * before the change fail to load.
	 */
	static final long serialVersionUID = -943411454L;
	/**
	 * Cached hash, where -1 marks it as not yet computed; hashCode adds the key's hash onto this
	 * starting value.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, which updateRelations uses to look up referenced entities and to record
	 * relation indexes; it is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;
	
	// For Externalizable - no-arg constructor is imperative
	public List_String_Functions() {
		this.hashCode = -1;
	}

	/**
	 * Starts with all four column values null; the caller fills them through the setters or one of
	 * the update methods.
	 */
	public List_String_Functions(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the four column values from the given entity but not its resolved beans, and binds
	 * the copy to the given data set, so a caller that needs the links runs updateRelations on the
	 * copy.
	 */
	public List_String_Functions(EntityDataSet parentDataSet, List_String_Functions list_String_Functions) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.listExpressionId = list_String_Functions.getListExpressionId();
		this.stringExpressionId = list_String_Functions.getStringExpressionId();
		this.operator = list_String_Functions.getOperator();
		this.parameterId = list_String_Functions.getParameterId();
	}
	
	// Primary key of the List_String_Functions table
	public static class ListStringFunctionsEntityKey implements Entity.EntityKey{


		/**
		 * Computed once in the constructor with Long.hashCode, so id 5 gives 5, which is one more
		 * than the entity's own hashCode for the same id; the two hashes are not interchangeable.
		 */
		private final int hashCode;

		
		private final long listExpressionId;
		
		
		public ListStringFunctionsEntityKey(long listExpressionId) {
			this.listExpressionId = listExpressionId;
				
			this.hashCode = Long.hashCode(listExpressionId);

		}



		@Override
		public boolean equals(Object object) {
			
			if (this == object) {
				return true;
			}
			
			// Uses getClass rather than instanceof, so an instance of a subclass never equals a
			// key of this class.
			if ((object == null) || getClass() != object.getClass()) {
				return false;
			}
			
			ListStringFunctionsEntityKey passedEntityKey = (ListStringFunctionsEntityKey)object;
			
			// The single key column alone decides equality.
			if(this.listExpressionId != passedEntityKey.listExpressionId){
				return false;
			}

			
			return true;
		}
		
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		@Override
		public String toString(){
			// Renders the key as its id in brackets, for example [5].
			return "["+this.listExpressionId +"]";
		}
	}
	@Override
	public Entity getCopy(final EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, so the copy carries the column values but no beans.
		return new List_String_Functions(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		// update(Row) checks this name against the row's original table name, update(EntityRow)
		// checks it against the row's table name, and toString prints it first.
		return "List_String_Functions";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so unboxing throws NullPointerException
		// while listExpressionId is still null.
		return new ListStringFunctionsEntityKey(this.listExpressionId);
	}

	@Override
	public Row getRowWithPK() {
		// Only the key column is set on the row; the other three columns are left out.
		final Row row = new Row("List_String_Functions");
		
		row.set("LIST_EXPRESSION_ID",this.listExpressionId);
		
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;

			final Column LIST_EXPRESSION_IDColumn = new Column("List_String_Functions","LIST_EXPRESSION_ID");
			// Comparison type 0 is the same code that evaluate and listExpressionIdEqual pair with
			// equality.
			pkCriteria = new Criteria(LIST_EXPRESSION_IDColumn,this.listExpressionId, 0);

		return pkCriteria;
	}

	/**
	 * Shared static array that getPKColumnDetails returns itself, so a caller that changed it
	 * would also change what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"LIST_EXPRESSION_ID"};

	/**
	 * The four column values; each is nullable and is written by the setters, both update methods
	 * and readExternal.
	 */
	private Long listExpressionId;
	private Long stringExpressionId;
	private Integer operator;
	private Long parameterId;
	
	/**
	 * Resolved referenced entities, set only by updateRelations or these setters; they are never
	 * compared, copied, printed or serialized.
	 */
	private List_Expressions listExpressionIdBean;
	private String_Expressions stringExpressionIdBean;
	private Parameter_List parameterIdBean;
	

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column, matched exactly and
	 * case-sensitively. For example, LIST_EXPRESSION_ID alone gives true, adding OPERATOR gives
	 * false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(final String ... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	* Returns the value of the given column, or null for an unknown column.
	*/
	@Override
	public Object get(final String columnName) {
	
		// Names must match exactly, so a lowercase column name also falls through to null.
		if("LIST_EXPRESSION_ID".equals(columnName)){
			return getListExpressionId();
		}

		if("STRING_EXPRESSION_ID".equals(columnName)){
			return getStringExpressionId();
		}

		if("OPERATOR".equals(columnName)){
			return getOperator();
		}

		if("PARAMETER_ID".equals(columnName)){
			return getParameterId();
		}

		return null;
	}

	public void setListExpressionId(final Long listExpressionId) {
		this.listExpressionId = listExpressionId;
	}

	/**
	* LIST_EXPRESSION_ID - primary key
	*/
	public Long getListExpressionId() {
		return this.listExpressionId;
	}

	public void setStringExpressionId(final Long stringExpressionId) {
		this.stringExpressionId = stringExpressionId;
	}

	public Long getStringExpressionId() {
		return this.stringExpressionId;
	}

	public void setOperator(final Integer operator) {
		this.operator = operator;
	}

	public Integer getOperator() {
		return this.operator;
	}

	public void setParameterId(final Long parameterId) {
		this.parameterId = parameterId;
	}

	public Long getParameterId() {
		return this.parameterId;
	}
	
	
	/**
	 * Setting a bean here does not change the matching id column, and setting an id does not clear
	 * the bean.
	 */
	public void setListExpressionIdBean(final List_Expressions listExpressionIdBean) {
		this.listExpressionIdBean = listExpressionIdBean;
	}
	
	public List_Expressions getListExpressionIdBean() {
		return this.listExpressionIdBean;
	}
	
	public void setStringExpressionIdBean(final String_Expressions stringExpressionIdBean) {
		this.stringExpressionIdBean = stringExpressionIdBean;
	}
	
	public String_Expressions getStringExpressionIdBean() {
		return this.stringExpressionIdBean;
	}
	
	public void setParameterIdBean(final Parameter_List parameterIdBean) {
		this.parameterIdBean = parameterIdBean;
	}
	
	public Parameter_List getParameterIdBean() {
		return this.parameterIdBean;
	}
	
	
	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches exactly when
	 * listExpressionIdEqual(listExpressionId) does.
	 */
	public static Predicate getPKPredicate(final Long listExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{listExpressionIdEqual(listExpressionId)});
	}
	
	@Override
	public void update(final Row row) throws DataAccessException, IllegalArgumentException{
		
		// A null row is ignored and leaves every value unchanged.
		if( row == null){
			return;
		}
		
		// A row from another table throws before any value is set, so a mismatch never leaves the
		// entity half-updated.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten, so a null value in the row becomes null here. The casts
		// throw ClassCastException if the row holds other types, such as an Integer in an id
		// column.
		setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));

		setStringExpressionId((Long)row.get("STRING_EXPRESSION_ID"));

		setOperator((Integer)row.get("OPERATOR"));

		setParameterId((Long)row.get("PARAMETER_ID"));

	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		
		// A null row is ignored, as in the Row overload.
		if(row==null){
			return;
		}
		
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// The row may carry all columns or only some of them
		if(row.allColumnValuesPresent()){

			// Positions 0 to 3 follow the column order LIST_EXPRESSION_ID, STRING_EXPRESSION_ID,
			// OPERATOR, PARAMETER_ID, the same order get and toString use.
			setListExpressionId((Long)row.get(0));

			setStringExpressionId((Long)row.get(1));

			setOperator((Integer)row.get(2));

			setParameterId((Long)row.get(3));

		}else{

			// Columns the row does not carry keep their current value, so a partial row only
			// overlays what it holds; for example, a row with just position 2 changes only the
			// operator.
			if(row.isColumnValuePresent(0)){
				setListExpressionId((Long)row.get(0));
			} 

			if(row.isColumnValuePresent(1)){
				setStringExpressionId((Long)row.get(1));
			} 

			if(row.isColumnValuePresent(2)){
				setOperator((Integer)row.get(2));
			} 

			if(row.isColumnValuePresent(3)){
				setParameterId((Long)row.get(3));
			} 
		}
	}


	
	/**
	 * Resolves each of the three foreign ids on its own against parentDataSet. A null id, or an id
	 * with no matching entity, leaves the existing bean as it was. parentDataSet must be set
	 * whenever any id is non-null, otherwise the lookup throws NullPointerException.
	 */
	@Override
	public void updateRelations() {

		List_Expressions listStringFunctionsFkEntity = null;

		if(this.listExpressionId!=null){

			// Look up by entity key when the column is the referenced table's primary key, else by predicate
			if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")){
				final List_Expressions.ListExpressionsEntityKey listStringFunctionsFkEntityKey = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				listStringFunctionsFkEntity = (List_Expressions)this.parentDataSet.getEntity("List_Expressions", listStringFunctionsFkEntityKey);
			}else {
				final BeanPredicate listStringFunctionsFkPredicate = List_Expressions.listExpressionIdEqual(listExpressionId);
				listStringFunctionsFkEntity = (List_Expressions)this.parentDataSet.getEntity(listStringFunctionsFkPredicate);
			}
		}
		// Only a found entity is linked and registered with updateRelationIndex, with the
		// referenced entity first, this entity second, and the linking column name last.
		if(Objects.nonNull(listStringFunctionsFkEntity)){
			setListExpressionIdBean(listStringFunctionsFkEntity);
			this.parentDataSet.updateRelationIndex(listStringFunctionsFkEntity, this, "LIST_EXPRESSION_ID");
		}
		
		// Same steps for STRING_EXPRESSION_ID against String_Expressions, independent of whether
		// the first lookup found anything.
		String_Expressions listStringFunctionsFk1Entity = null;

		if(this.stringExpressionId!=null){

			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				final String_Expressions.StringExpressionsEntityKey listStringFunctionsFk1EntityKey = new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
				listStringFunctionsFk1Entity = (String_Expressions)this.parentDataSet.getEntity("String_Expressions", listStringFunctionsFk1EntityKey);
			}else {
				final BeanPredicate listStringFunctionsFk1Predicate = String_Expressions.stringExpressionIdEqual(stringExpressionId);
				listStringFunctionsFk1Entity = (String_Expressions)this.parentDataSet.getEntity(listStringFunctionsFk1Predicate);
			}
		}
		if(Objects.nonNull(listStringFunctionsFk1Entity)){
			setStringExpressionIdBean(listStringFunctionsFk1Entity);
			this.parentDataSet.updateRelationIndex(listStringFunctionsFk1Entity, this, "STRING_EXPRESSION_ID");
		}
		
		// Same steps for PARAMETER_ID against Parameter_List.
		Parameter_List listStringFunctionsFk2Entity = null;

		if(this.parameterId!=null){

			if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
				final Parameter_List.ParameterListEntityKey listStringFunctionsFk2EntityKey = new Parameter_List.ParameterListEntityKey(parameterId);
				listStringFunctionsFk2Entity = (Parameter_List)this.parentDataSet.getEntity("Parameter_List", listStringFunctionsFk2EntityKey);
			}else {
				final BeanPredicate listStringFunctionsFk2Predicate = Parameter_List.parameterIdEqual(parameterId);
				listStringFunctionsFk2Entity = (Parameter_List)this.parentDataSet.getEntity(listStringFunctionsFk2Predicate);
			}
		}
		if(Objects.nonNull(listStringFunctionsFk2Entity)){
			setParameterIdBean(listStringFunctionsFk2Entity);
			this.parentDataSet.updateRelationIndex(listStringFunctionsFk2Entity, this, "PARAMETER_ID");
		}
	}

	
	
	/**
	 * Compares one column with value in memory by criteriaType: 0 equal, 1 not equal, 4 at least,
	 * 5 greater, 6 at most, 7 less, 8 in a Collection, 9 not in it. Any other code, including 2
	 * and 3, and any unknown column name fall through to false. Codes 4 to 7 cast value to the
	 * column's type, so a value of the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int criteriaType) {
		
		if("LIST_EXPRESSION_ID".equals(columnName)) {
			switch(criteriaType){
				case 0:
		        	return BeanPredicateUtil.equal(this.getListExpressionId(), value);
				case 1:
		        	return BeanPredicateUtil.notEqual(this.getListExpressionId(), value);
	        	case 4:
		        	return BeanPredicateUtil.greaterThanOrEqual(this.getListExpressionId(), (Long) value);
				case 5:
		        	return BeanPredicateUtil.greaterThan(this.getListExpressionId(), (Long) value);
				case 6:
		        	return BeanPredicateUtil.lessThanOrEqual(this.getListExpressionId(), (Long) value);
				case 7:
		        	return BeanPredicateUtil.lessThan(this.getListExpressionId(), (Long) value);
				case 8:
		        	// Codes 8 and 9 cast value to a raw Collection, matching the List arguments of
		        	// the In and NotIn factories below.
		        	return BeanPredicateUtil.in(this.getListExpressionId(), (Collection) value);
				case 9:
		        	return BeanPredicateUtil.notIn(this.getListExpressionId(), (Collection) value);
			}
		} else if("STRING_EXPRESSION_ID".equals(columnName)) {
			switch(criteriaType){
				case 0:
		        	return BeanPredicateUtil.equal(this.getStringExpressionId(), value);
				case 1:
		        	return BeanPredicateUtil.notEqual(this.getStringExpressionId(), value);
	        	case 4:
		        	return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(), (Long) value);
				case 5:
		        	return BeanPredicateUtil.greaterThan(this.getStringExpressionId(), (Long) value);
				case 6:
		        	return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(), (Long) value);
				case 7:
		        	return BeanPredicateUtil.lessThan(this.getStringExpressionId(), (Long) value);
				case 8:
		        	return BeanPredicateUtil.in(this.getStringExpressionId(), (Collection) value);
				case 9:
		        	return BeanPredicateUtil.notIn(this.getStringExpressionId(), (Collection) value);
			}
		} else if("OPERATOR".equals(columnName)) {
			switch(criteriaType){
				case 0:
		        	return BeanPredicateUtil.equal(this.getOperator(), value);
				case 1:
		        	return BeanPredicateUtil.notEqual(this.getOperator(), value);
	        	case 4:
		        	// OPERATOR is an Integer column, so its range comparisons cast to Integer;
		        	// passing a Long here throws ClassCastException.
		        	return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer) value);
				case 5:
		        	return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer) value);
				case 6:
		        	return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer) value);
				case 7:
		        	return BeanPredicateUtil.lessThan(this.getOperator(), (Integer) value);
				case 8:
		        	return BeanPredicateUtil.in(this.getOperator(), (Collection) value);
				case 9:
		        	return BeanPredicateUtil.notIn(this.getOperator(), (Collection) value);
			}
		} else if("PARAMETER_ID".equals(columnName)) {
			switch(criteriaType){
				case 0:
		        	return BeanPredicateUtil.equal(this.getParameterId(), value);
				case 1:
		        	return BeanPredicateUtil.notEqual(this.getParameterId(), value);
	        	case 4:
		        	return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long) value);
				case 5:
		        	return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long) value);
				case 6:
		        	return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long) value);
				case 7:
		        	return BeanPredicateUtil.lessThan(this.getParameterId(), (Long) value);
				case 8:
		        	return BeanPredicateUtil.in(this.getParameterId(), (Collection) value);
				case 9:
		        	return BeanPredicateUtil.notIn(this.getParameterId(), (Collection) value);
			}
		}

		return false;
	}

	/**
	 * Compares only LIST_EXPRESSION_ID, so entities that differ in the other columns are still
	 * equal; instanceof also lets a subclass instance compare equal.
	 */
	@Override
	public boolean equals(final Object object) {

		if(object==null) {
			return false;
		}
		
		if (this == object) {
			return true;
		}

		if (!(object instanceof List_String_Functions)) {
			return false;
		}

		final List_String_Functions passedList_String_Functions = (List_String_Functions) object;
		
		boolean isPassedListExpressionIdNull = passedList_String_Functions.getListExpressionId() == null;
		boolean isThisListExpressionIdNull = this.listExpressionId == null;
		
		// Both ids present: the entities are equal only if the two values match.
		if (!(isPassedListExpressionIdNull || isThisListExpressionIdNull)) {
			if (!passedList_String_Functions.getListExpressionId().equals(this.listExpressionId)) {
	            return false;
			}
		} else {
	       // At least one id is null: the entities are equal only when both are null, so two
	       // entities without a key are equal.
	       if(isPassedListExpressionIdNull != isThisListExpressionIdNull) {
	           return false;
	       }
	    }
		return true;
	}

	/**
	 * Starts from -1 and adds the key's hash once, so id 5 gives 4. With no key the value stays -1
	 * and is recomputed on each call. Id 0 also yields -1 and so is recomputed, always to the same
	 * value. Once computed, the value is kept, so it reflects the key as it was at that time.
	 */
	@Override
	public int hashCode() {
	    if (this.hashCode == -1) {
	    	if (this.listExpressionId != null) {
	        	this.hashCode += this.listExpressionId.hashCode();
	        }
	    }
	    return this.hashCode;
	}
	
	/**
	 * Builds, for example,
	 * List_String_Functions={LIST_EXPRESSION_ID=5,STRING_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=7},
	 * with null printed for unset columns.
	 */
	@Override
	public String toString() {

		final String equal = "=";
		final String comma = ",";

		final StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
	
		sb.append(equal);
		sb.append("{");
	
		sb.append("LIST_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getListExpressionId());
	
		sb.append(comma);
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getStringExpressionId());
	
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
	
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(getParameterId());
	
		sb.append("}");

		return sb.toString();

	}

	/**
	 * Writes the four columns in a fixed order, each as a marker byte: 'p' for null, or 's'
	 * followed by the value, a long for the ids and an int for the operator. For example, only an
	 * operator of 2 set writes p, p, s, int 2, p.
	 */
	@Override
	public void writeExternal(final ObjectOutput out) throws IOException{

		if (this.listExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.listExpressionId);
		}

		if (this.stringExpressionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.stringExpressionId);
		}

		if (this.operator == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.operator);
		}

		if (this.parameterId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.parameterId);
		}

	}
	
	/**
	 * Any marker other than 'p' is taken to mean a value follows, so reads must match the write
	 * order and widths exactly. A null marker leaves the field at its constructor value.
	 * parentDataSet and the beans are not restored; to rebuild the links, a caller sets the parent
	 * data set and runs updateRelations.
	 */
	@Override
	public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException{

		if (in.readByte() != 'p') {
			this.listExpressionId = in.readLong();
		}

		if (in.readByte() != 'p') {
			this.stringExpressionId = in.readLong();
		}

		if (in.readByte() != 'p') {
			this.operator = in.readInt();
		}

		if (in.readByte() != 'p') {
			this.parameterId = in.readLong();
		}
	}	
	
	/**
	 * Factories for filters on this table; each pairs the table, a column and a value with one of
	 * the comparison codes listed at evaluate, here 0 for equality.
	 */
	public static BeanPredicate listExpressionIdEqual(final Long listExpressionId) {
		return new BeanPredicate("List_String_Functions","LIST_EXPRESSION_ID", listExpressionId, 0);
	}

	public static BeanPredicate listExpressionIdGreaterThanOrEqual(final Long listExpressionId) {
		return new BeanPredicate("List_String_Functions","LIST_EXPRESSION_ID", listExpressionId, 4);
	}

	public static BeanPredicate listExpressionIdGreaterThan(final Long listExpressionId) {
		return new BeanPredicate("List_String_Functions","LIST_EXPRESSION_ID", listExpressionId, 5);
	}

	/**
	 * The In and NotIn forms take a list and use codes 8 and 9, which evaluate treats as a
	 * Collection.
	 */
	public static BeanPredicate listExpressionIdIn(final List<Long> listExpressionId) {
		return new BeanPredicate("List_String_Functions","LIST_EXPRESSION_ID", listExpressionId, 8);
	}

	public static BeanPredicate listExpressionIdLessThanOrEqual(final Long listExpressionId) {
		return new BeanPredicate("List_String_Functions","LIST_EXPRESSION_ID", listExpressionId, 6);
	}

	public static BeanPredicate listExpressionIdLessThan(final Long listExpressionId) {
		return new BeanPredicate("List_String_Functions","LIST_EXPRESSION_ID", listExpressionId, 7);
	}

	public static BeanPredicate listExpressionIdNotEqual(final Long listExpressionId) {
		return new BeanPredicate("List_String_Functions","LIST_EXPRESSION_ID", listExpressionId, 1);
	}

	public static BeanPredicate listExpressionIdNotIn(final List<Long> listExpressionId) {
		return new BeanPredicate("List_String_Functions","LIST_EXPRESSION_ID", listExpressionId, 9);
	}

	
	/**
	 * The same set of factories and codes for STRING_EXPRESSION_ID.
	 */
	public static BeanPredicate stringExpressionIdEqual(final Long stringExpressionId) {
		return new BeanPredicate("List_String_Functions","STRING_EXPRESSION_ID", stringExpressionId, 0);
	}

	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(final Long stringExpressionId) {
		return new BeanPredicate("List_String_Functions","STRING_EXPRESSION_ID", stringExpressionId, 4);
	}

	public static BeanPredicate stringExpressionIdGreaterThan(final Long stringExpressionId) {
		return new BeanPredicate("List_String_Functions","STRING_EXPRESSION_ID", stringExpressionId, 5);
	}

	public static BeanPredicate stringExpressionIdIn(final List<Long> stringExpressionId) {
		return new BeanPredicate("List_String_Functions","STRING_EXPRESSION_ID", stringExpressionId, 8);
	}

	public static BeanPredicate stringExpressionIdLessThanOrEqual(final Long stringExpressionId) {
		return new BeanPredicate("List_String_Functions","STRING_EXPRESSION_ID", stringExpressionId, 6);
	}

	public static BeanPredicate stringExpressionIdLessThan(final Long stringExpressionId) {
		return new BeanPredicate("List_String_Functions","STRING_EXPRESSION_ID", stringExpressionId, 7);
	}

	public static BeanPredicate stringExpressionIdNotEqual(final Long stringExpressionId) {
		return new BeanPredicate("List_String_Functions","STRING_EXPRESSION_ID", stringExpressionId, 1);
	}

	public static BeanPredicate stringExpressionIdNotIn(final List<Long> stringExpressionId) {
		return new BeanPredicate("List_String_Functions","STRING_EXPRESSION_ID", stringExpressionId, 9);
	}

	
	/**
	 * OPERATOR factories take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate operatorEqual(final Integer operator) {
		return new BeanPredicate("List_String_Functions","OPERATOR", operator, 0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(final Integer operator) {
		return new BeanPredicate("List_String_Functions","OPERATOR", operator, 4);
	}

	public static BeanPredicate operatorGreaterThan(final Integer operator) {
		return new BeanPredicate("List_String_Functions","OPERATOR", operator, 5);
	}

	public static BeanPredicate operatorIn(final List<Integer> operator) {
		return new BeanPredicate("List_String_Functions","OPERATOR", operator, 8);
	}

	public static BeanPredicate operatorLessThanOrEqual(final Integer operator) {
		return new BeanPredicate("List_String_Functions","OPERATOR", operator, 6);
	}

	public static BeanPredicate operatorLessThan(final Integer operator) {
		return new BeanPredicate("List_String_Functions","OPERATOR", operator, 7);
	}

	public static BeanPredicate operatorNotEqual(final Integer operator) {
		return new BeanPredicate("List_String_Functions","OPERATOR", operator, 1);
	}

	public static BeanPredicate operatorNotIn(final List<Integer> operator) {
		return new BeanPredicate("List_String_Functions","OPERATOR", operator, 9);
	}

	
	/**
	 * The same set of factories and codes for PARAMETER_ID.
	 */
	public static BeanPredicate parameterIdEqual(final Long parameterId) {
		return new BeanPredicate("List_String_Functions","PARAMETER_ID", parameterId, 0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(final Long parameterId) {
		return new BeanPredicate("List_String_Functions","PARAMETER_ID", parameterId, 4);
	}

	public static BeanPredicate parameterIdGreaterThan(final Long parameterId) {
		return new BeanPredicate("List_String_Functions","PARAMETER_ID", parameterId, 5);
	}

	public static BeanPredicate parameterIdIn(final List<Long> parameterId) {
		return new BeanPredicate("List_String_Functions","PARAMETER_ID", parameterId, 8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(final Long parameterId) {
		return new BeanPredicate("List_String_Functions","PARAMETER_ID", parameterId, 6);
	}

	public static BeanPredicate parameterIdLessThan(final Long parameterId) {
		return new BeanPredicate("List_String_Functions","PARAMETER_ID", parameterId, 7);
	}

	public static BeanPredicate parameterIdNotEqual(final Long parameterId) {
		return new BeanPredicate("List_String_Functions","PARAMETER_ID", parameterId, 1);
	}

	public static BeanPredicate parameterIdNotIn(final List<Long> parameterId) {
		return new BeanPredicate("List_String_Functions","PARAMETER_ID", parameterId, 9);
	}

	
	/**
	 * Joins List_Expressions as the base table to this table as the referenced table on
	 * LIST_EXPRESSION_ID in both; joinType is passed through unchanged. The Reversed form swaps
	 * the two tables and keeps the column.
	 */
	public static Join getListExpressionIdJoin(final int joinType) {

		final String[] baseColumns = { "LIST_EXPRESSION_ID" };
		final String[] refColumns = { "LIST_EXPRESSION_ID" };

		return new Join("List_Expressions", "List_String_Functions", baseColumns, refColumns, joinType);
	}

	public static Join getReversedListExpressionIdJoin(final int joinType) {

		final String[] refColumns = { "LIST_EXPRESSION_ID" };
		final String[] baseColumns = { "LIST_EXPRESSION_ID" };

		return new Join("List_String_Functions", "List_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias gives a table without an alias; baseTableAlias applies to
	 * List_Expressions and refTableAlias to this table.
	 */
	public static Join getListExpressionIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {

		final String[] baseColumns = { "LIST_EXPRESSION_ID" };
		final String[] refColumns = { "LIST_EXPRESSION_ID" };
		
		Table baseTable = null;
		
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("List_Expressions", baseTableAlias);
		} else {
			baseTable = new Table("List_Expressions");
		}	

		Table refTable = null;

		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("List_String_Functions", refTableAlias);
		} else {
			refTable = new Table("List_String_Functions");
		}		

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The aliases follow the swapped roles: baseTableAlias names this table and refTableAlias
	 * names List_Expressions.
	 */
	public static Join getReversedListExpressionIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {

		final String[] refColumns = { "LIST_EXPRESSION_ID" };
		final String[] baseColumns = { "LIST_EXPRESSION_ID" };
		
		Table refTable = null;

		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("List_Expressions", refTableAlias);
		} else {
			refTable = new Table("List_Expressions");
		}	

		Table baseTable = null;

		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("List_String_Functions", baseTableAlias);
		} else {
			baseTable = new Table("List_String_Functions");
		}		

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	
	/**
	 * Same pattern on STRING_EXPRESSION_ID, with String_Expressions as the base table and this
	 * table as the referenced table.
	 */
	public static Join getStringExpressionIdJoin(final int joinType) {

		final String[] baseColumns = { "STRING_EXPRESSION_ID" };
		final String[] refColumns = { "STRING_EXPRESSION_ID" };

		return new Join("String_Expressions", "List_String_Functions", baseColumns, refColumns, joinType);
	}

	public static Join getReversedStringExpressionIdJoin(final int joinType) {

		final String[] refColumns = { "STRING_EXPRESSION_ID" };
		final String[] baseColumns = { "STRING_EXPRESSION_ID" };

		return new Join("List_String_Functions", "String_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getStringExpressionIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {

		final String[] baseColumns = { "STRING_EXPRESSION_ID" };
		final String[] refColumns = { "STRING_EXPRESSION_ID" };
		
		Table baseTable = null;
		
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("String_Expressions", baseTableAlias);
		} else {
			baseTable = new Table("String_Expressions");
		}	

		Table refTable = null;

		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("List_String_Functions", refTableAlias);
		} else {
			refTable = new Table("List_String_Functions");
		}		

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As in the other reversed forms, baseTableAlias names this table and refTableAlias names
	 * String_Expressions.
	 */
	public static Join getReversedStringExpressionIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {

		final String[] refColumns = { "STRING_EXPRESSION_ID" };
		final String[] baseColumns = { "STRING_EXPRESSION_ID" };
		
		Table refTable = null;

		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("String_Expressions", refTableAlias);
		} else {
			refTable = new Table("String_Expressions");
		}	

		Table baseTable = null;

		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("List_String_Functions", baseTableAlias);
		} else {
			baseTable = new Table("List_String_Functions");
		}		

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	
	/**
	 * Same pattern on PARAMETER_ID, with Parameter_List as the base table and this table as the
	 * referenced table.
	 */
	public static Join getParameterIdJoin(final int joinType) {

		final String[] baseColumns = { "PARAMETER_ID" };
		final String[] refColumns = { "PARAMETER_ID" };

		return new Join("Parameter_List", "List_String_Functions", baseColumns, refColumns, joinType);
	}

	public static Join getReversedParameterIdJoin(final int joinType) {

		final String[] refColumns = { "PARAMETER_ID" };
		final String[] baseColumns = { "PARAMETER_ID" };

		return new Join("List_String_Functions", "Parameter_List", baseColumns, refColumns, joinType);
	}

	public static Join getParameterIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {

		final String[] baseColumns = { "PARAMETER_ID" };
		final String[] refColumns = { "PARAMETER_ID" };
		
		Table baseTable = null;
		
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Parameter_List", baseTableAlias);
		} else {
			baseTable = new Table("Parameter_List");
		}	

		Table refTable = null;

		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("List_String_Functions", refTableAlias);
		} else {
			refTable = new Table("List_String_Functions");
		}		

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names Parameter_List, and an empty
	 * alias counts as none.
	 */
	public static Join getReversedParameterIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {

		final String[] refColumns = { "PARAMETER_ID" };
		final String[] baseColumns = { "PARAMETER_ID" };
		
		Table refTable = null;

		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Parameter_List", refTableAlias);
		} else {
			refTable = new Table("Parameter_List");
		}	

		Table baseTable = null;

		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("List_String_Functions", baseTableAlias);
		} else {
			baseTable = new Table("List_String_Functions");
		}		

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	
}
