/*
 * Holds one row of the List_List_Functions table as a bean with four nullable column values
 * (LIST_EXPRESSION_ID, INPUT_LIST_EXPRESSION, OPERATOR, PARAMETER_ID), and links it to related
 * List_Expressions and Parameter_List beans held in a parent EntityDataSet. Values enter through
 * the setters, through update from a persistence Row, or through update from an EntityRow by
 * column position; updateRelations then resolves the three foreign-key ids against the parent data
 * set. Identity, equality, hashing and the nested key class all rest on LIST_EXPRESSION_ID alone.
 * evaluate and the static predicate factories share one set of integer comparison codes. The
 * static join builders describe the three foreign-key links for query construction.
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
 * Also implements Externalizable, so the four column values are written and read by hand in
 * writeExternal/readExternal, and the public no-arg constructor is the one used when reading.
 */
public class List_List_Functions implements Entity ,Externalizable{

	//Version of the bean class
	static final long serialVersionUID = -659784561L;
	
	/**
	 * Cached hash value, where -1 means not yet computed; hashCode() fills it lazily from
	 * listExpressionId.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations looks up related beans through it and
	 * registers the relation index there, so it must be set before that call whenever any id is
	 * non-null.
	 */
	private EntityDataSet parentDataSet;

	public List_List_Functions()
	{
		hashCode = -1;
	}
	
	public List_List_Functions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copy constructor used by getCopy: copies only the four column values into a bean owned by
	 * the given data set. The resolved related beans are not copied, so the copy needs its own
	 * updateRelations call, and its hash cache starts again at -1.
	 */
	public List_List_Functions(EntityDataSet parentDataSet, List_List_Functions bean) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.listExpressionId = bean.getListExpressionId();
		this.inputListExpression = bean.getInputListExpression();
		this.operator = bean.getOperator();
		this.parameterId = bean.getParameterId();
	}
	
	/**
	 * Key that identifies a bean by its primitive LIST_EXPRESSION_ID value, for lookups in an
	 * EntityDataSet; two keys are equal exactly when their ids are equal.
	 */
	public static class ListListFunctionsEntityKey implements EntityKey {
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			ListListFunctionsEntityKey passedEntityKey = (ListListFunctionsEntityKey)object;
			if(this.listExpressionId != passedEntityKey.listExpressionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Returns the hash computed once in the constructor from the id; it is
			// Long.hashCode(id), which differs from the bean's own hashCode (for example id 5
			// gives 5 here but 4 on the bean).
			return this.hashCode;
		}

		@Override
		public String toString() {
			return "["+this.listExpressionId+"]"
			;
		}

		private final long listExpressionId;
		private final int hashCode;

		public ListListFunctionsEntityKey(long listExpressionId) {
			this.listExpressionId = listExpressionId;
			this.hashCode = Long.hashCode(listExpressionId);
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new List_List_Functions(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "List_List_Functions";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds the key from listExpressionId, which unboxes the Long, so the id must be non-null
	 * here or a NullPointerException is thrown.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new ListListFunctionsEntityKey(this.listExpressionId);
	}

	/**
	 * Returns a row carrying only the primary-key column, enough to identify the record but not
	 * its other values.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("List_List_Functions");
		row.set("LIST_EXPRESSION_ID", this.listExpressionId);
		return row;
	}

	/* 
	 *	Retrieves the criteria that matches this entity
	 *	@return Criteria object
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LIST_EXPRESSION_IDColumn = new Column("List_List_Functions", "LIST_EXPRESSION_ID");
		// Comparison code 0 is the same code that evaluate and listExpressionIdEqual use for
		// equality, so the criteria selects the row whose LIST_EXPRESSION_ID matches this bean's
		// id.
		pkCriteria = new Criteria(LIST_EXPRESSION_IDColumn, this.listExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * The only primary-key column, used by isPrimaryKey and returned as-is (not copied) by
	 * getPKColumnDetails, so callers must not modify the array.
	 */
	private static String[] pkColumns = { "LIST_EXPRESSION_ID" };

	private Long listExpressionId;
	private Long inputListExpression;
	private Integer operator;
	private Long parameterId;

	/**
	 * Related beans filled in by updateRelations: the List_Expressions row matching
	 * listExpressionId, the List_Expressions row matching inputListExpression, and the
	 * Parameter_List row matching parameterId.
	 */
	private List_Expressions listExpressionIdBean;
	private List_Expressions inputListExpressionBean;
	private Parameter_List parameterIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is in pkColumns: ("LIST_EXPRESSION_ID") gives true,
	 * ("LIST_EXPRESSION_ID", "OPERATOR") gives false, and a call with no arguments gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...columns) {
		for(int i=0;i<columns.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter; an unknown name returns null, which callers cannot tell
	 * apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("LIST_EXPRESSION_ID".equals(columnName))
		{
			return getListExpressionId();
		}
		else if ("INPUT_LIST_EXPRESSION".equals(columnName))
		{
			return getInputListExpression();
		}
		else if ("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
		else if ("PARAMETER_ID".equals(columnName))
		{
			return getParameterId();
		}
		return null;
	}

	public void setListExpressionId( Long listExpressionId )
	{
		this.listExpressionId = listExpressionId;
	}

	/*
	 * List_List_Functions.LIST_EXPRESSION_ID
	 */
	public Long getListExpressionId()
	{
		return this.listExpressionId;
	}

	public void setInputListExpression( Long inputListExpression )
	{
		this.inputListExpression = inputListExpression;
	}

	/*
	 * List_List_Functions.INPUT_LIST_EXPRESSION
	 */
	public Long getInputListExpression()
	{
		return this.inputListExpression;
	}

	public void setOperator( Integer operator )
	{
		this.operator = operator;
	}

	/*
	 * List_List_Functions.OPERATOR
	 */
	public Integer getOperator()
	{
		return this.operator;
	}

	public void setParameterId( Long parameterId )
	{
		this.parameterId = parameterId;
	}

	/*
	 * List_List_Functions.PARAMETER_ID
	 */
	public Long getParameterId()
	{
		return this.parameterId;
	}

	public void setListExpressionIdBean( List_Expressions listExpressionIdBean )
	{
		this.listExpressionIdBean = listExpressionIdBean;
	}

	public List_Expressions getListExpressionIdBean()
	{
		return this.listExpressionIdBean;
	}

	public void setInputListExpressionBean( List_Expressions inputListExpressionBean )
	{
		this.inputListExpressionBean = inputListExpressionBean;
	}

	public List_Expressions getInputListExpressionBean()
	{
		return this.inputListExpressionBean;
	}

	public void setParameterIdBean( Parameter_List parameterIdBean )
	{
		this.parameterIdBean = parameterIdBean;
	}

	public Parameter_List getParameterIdBean()
	{
		return this.parameterIdBean;
	}

	/**
	 * Wraps the single equality predicate on LIST_EXPRESSION_ID in an all-predicate, so a bean
	 * matches when its id equals the given one.
	 */
	public static Predicate getPKPredicate( Long listExpressionId )
	{
		return  PredicateUtils.allPredicate( new Predicate[]
			{
				listExpressionIdEqual(listExpressionId),
			}
		);
	}

	/**
	 * Copies all four columns from a persistence Row, including nulls, after checking that the
	 * row's original table is this table. A null row is ignored, and a value of another type than
	 * the cast expects throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setListExpressionId( (Long)row.get("LIST_EXPRESSION_ID" ) );
		setInputListExpression( (Long)row.get("INPUT_LIST_EXPRESSION" ) );
		setOperator( (Integer)row.get("OPERATOR" ) );
		setParameterId( (Long)row.get("PARAMETER_ID" ) );
	}

	/**
	 * Positional update: index 0 is LIST_EXPRESSION_ID, 1 INPUT_LIST_EXPRESSION, 2 OPERATOR and 3
	 * PARAMETER_ID, the same order used by get and toString. A null row does nothing, and a
	 * table-name mismatch throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites every field. A partial row overwrites only the positions it
			// carries, so for a row holding just index 2, OPERATOR changes and the other three
			// fields keep their current values.
			if(row.allColumnValuesPresent()){
				setListExpressionId( (Long)row.get(0 ) );
				setInputListExpression( (Long)row.get(1 ) );
				setOperator( (Integer)row.get(2 ) );
				setParameterId( (Long)row.get(3 ) );
			}else{
				if(row.isColumnValuePresent(0)){
					setListExpressionId( (Long)row.get(0 ) );
				}
				if(row.isColumnValuePresent(1)){
					setInputListExpression( (Long)row.get(1 ) );
				}
				if(row.isColumnValuePresent(2)){
					setOperator( (Integer)row.get(2 ) );
				}
				if(row.isColumnValuePresent(3)){
					setParameterId( (Long)row.get(3 ) );
				}
			}

		}
	}

	/**
	 * Resolves the three foreign keys in turn against parentDataSet. For each non-null id it uses
	 * a direct key lookup when the target column is that table's primary key, and otherwise a
	 * predicate search. When a match is found it stores the bean and records the link in the data
	 * set's relation index under this table's column name. A null id or a missing match leaves the
	 * earlier bean reference untouched rather than clearing it.
	 */
	public void updateRelations(){
		List_Expressions listListFunctionsFkEntity = null;
		if(listExpressionId == null){

		}else{
			 if (List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				listListFunctionsFkEntity = (List_Expressions)this.parentDataSet.getEntity("List_Expressions", key);
			 }else {
				BeanPredicate listListFunctionsFkPredicate = List_Expressions.listExpressionIdEqual(listExpressionId);
				listListFunctionsFkEntity = (List_Expressions)this.parentDataSet.getEntity(listListFunctionsFkPredicate);
			}
		}
		if(listListFunctionsFkEntity != null) {
			setListExpressionIdBean(listListFunctionsFkEntity);
			this.parentDataSet.updateRelationIndex(listListFunctionsFkEntity, this, "LIST_EXPRESSION_ID");
		}
		// Second link: inputListExpression also points at List_Expressions.LIST_EXPRESSION_ID, so
		// it is resolved the same way but indexed under INPUT_LIST_EXPRESSION.
		List_Expressions listListFunctionsFk1Entity = null;
		if(inputListExpression == null){

		}else{
			 if (List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(inputListExpression);
				listListFunctionsFk1Entity = (List_Expressions)this.parentDataSet.getEntity("List_Expressions", key);
			 }else {
				BeanPredicate listListFunctionsFk1Predicate = List_Expressions.listExpressionIdEqual(inputListExpression);
				listListFunctionsFk1Entity = (List_Expressions)this.parentDataSet.getEntity(listListFunctionsFk1Predicate);
			}
		}
		if(listListFunctionsFk1Entity != null) {
			setInputListExpressionBean(listListFunctionsFk1Entity);
			this.parentDataSet.updateRelationIndex(listListFunctionsFk1Entity, this, "INPUT_LIST_EXPRESSION");
		}
		// Third link: parameterId is resolved against Parameter_List.PARAMETER_ID and indexed
		// under PARAMETER_ID.
		Parameter_List listListFunctionsFk2Entity = null;
		if(parameterId == null){

		}else{
			 if (Parameter_List.isPrimaryKey("PARAMETER_ID")) {
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				listListFunctionsFk2Entity = (Parameter_List)this.parentDataSet.getEntity("Parameter_List", key);
			 }else {
				BeanPredicate listListFunctionsFk2Predicate = Parameter_List.parameterIdEqual(parameterId);
				listListFunctionsFk2Entity = (Parameter_List)this.parentDataSet.getEntity(listListFunctionsFk2Predicate);
			}
		}
		if(listListFunctionsFk2Entity != null) {
			setParameterIdBean(listListFunctionsFk2Entity);
			this.parentDataSet.updateRelationIndex(listListFunctionsFk2Entity, this, "PARAMETER_ID");
		}
	}

	/**
	 * Tests one column of this bean against a value using the shared codes: 0 equal, 1 not equal,
	 * 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. An unknown column
	 * name or any other code (such as 2 or 3) falls through to false. For codes 8 and 9 the value
	 * must be a Collection; for range codes it must be a Long, or an Integer for OPERATOR, or the
	 * cast throws.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("LIST_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getListExpressionId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getListExpressionId(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getListExpressionId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getListExpressionId(), (Collection)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getListExpressionId(), (Long) value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getListExpressionId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getListExpressionId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getListExpressionId(), (Long) value);
				}
			}
		}
		else if ("INPUT_LIST_EXPRESSION".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getInputListExpression(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getInputListExpression(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getInputListExpression(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getInputListExpression(), (Collection)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getInputListExpression(), (Long) value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getInputListExpression(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getInputListExpression(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getInputListExpression(), (Long) value);
				}
			}
		}
		else if ("OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getOperator(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getOperator(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getOperator(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getOperator(), (Collection)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer) value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getOperator(), (Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer) value);
				}
			}
		}
		else if ("PARAMETER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getParameterId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getParameterId(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getParameterId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getParameterId(), (Collection)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long) value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getParameterId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long) value);
				}
			}
		}
		return false;
	}

	/**
	 * Equality uses only listExpressionId: two beans with ids 7 and 7 are equal even if their
	 * other columns differ, and two beans whose ids are both null are also equal.
	 */
	@Override
	public boolean equals( Object object )
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof List_List_Functions))
		{
			return false;
		}

		List_List_Functions passedList_List_Functions = (List_List_Functions)object;

		boolean isPassedListExpressionIdNull = passedList_List_Functions.getListExpressionId() == null ;
		boolean isThisListExpressionIdNull = this.listExpressionId == null ;
		if(!( isPassedListExpressionIdNull || isThisListExpressionIdNull ))
		{
			if( passedList_List_Functions.getListExpressionId().equals(this.listExpressionId) == false )
			{
				return false;
			}
		}
		else if(isPassedListExpressionIdNull != isThisListExpressionIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * Lazily adds the id's hash to the starting -1 and caches the result: id 5 gives -1 + 5 = 4. A
	 * null id keeps -1 and is retried on each call. Once computed, the value stays as it is even
	 * if setListExpressionId later changes the id, so the id should be set before the bean is
	 * placed in hashed collections.
	 */
	public int hashCode()
	{
		if( this.hashCode == -1 && this.listExpressionId != null)
		{
			this.hashCode += this.listExpressionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Renders the table name and all four columns, with nulls printed as "null", for example
	 * List_List_Functions={LIST_EXPRESSION_ID=7,INPUT_LIST_EXPRESSION=null,OPERATOR=2,PARAMETER_ID=3}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase() );
		sb.append( equal ) ;
		sb.append( "{" );

		sb.append( "LIST_EXPRESSION_ID" );
		sb.append( equal ) ;
		sb.append( this.getListExpressionId() );
		sb.append( comma ) ;

		sb.append( "INPUT_LIST_EXPRESSION" );
		sb.append( equal ) ;
		sb.append( this.getInputListExpression() );
		sb.append( comma ) ;

		sb.append( "OPERATOR" );
		sb.append( equal ) ;
		sb.append( this.getOperator() );
		sb.append( comma ) ;

		sb.append( "PARAMETER_ID" );
		sb.append( equal ) ;
		sb.append( this.getParameterId() );

		sb.append( "}" );
		return sb.toString();
	}

	/**
	 * Writes each field as a one-byte marker, 'p' for null or 's' for present, followed by the
	 * value when present. The field order here must match readExternal exactly. Four present
	 * values take 4 marker bytes plus 8+8+4+8 value bytes, 32 bytes in all, and four nulls take 4
	 * bytes. The parent data set and related beans are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.listExpressionId == null) {
			out.writeByte('p');
		}
		else  {
			out.writeByte('s');
			out.writeLong(this.listExpressionId);
		}
		if(this.inputListExpression == null) {
			out.writeByte('p');
		}
		else  {
			out.writeByte('s');
			out.writeLong(this.inputListExpression);
		}
		if(this.operator == null) {
			out.writeByte('p');
		}
		else  {
			out.writeByte('s');
			out.writeInt(this.operator);
		}
		if(this.parameterId == null) {
			out.writeByte('p');
		}
		else  {
			out.writeByte('s');
			out.writeLong(this.parameterId);
		}

	}

	/**
	 * Reads in the same order as writeExternal; any marker other than 'p' is taken as a value that
	 * follows. Absent fields keep whatever they held before the read, which is null on a fresh
	 * bean built by the no-arg constructor. parentDataSet and the related beans stay unset until
	 * assigned again.
	 */
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException {
		if(in.readByte() != 'p') {
			this.listExpressionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.inputListExpression = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.operator = in.readInt();
		}
		if(in.readByte() != 'p') {
			this.parameterId = in.readLong();
		}

	}

	/**
	 * Each factory below builds a predicate on one column of this table with a fixed comparison
	 * code matching evaluate's switch. The In and NotIn forms take a List and use codes 8 and 9.
	 */
	public static BeanPredicate listExpressionIdEqual( Long listExpressionId )
	{
		return new BeanPredicate("List_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 0);
	}

	public static BeanPredicate listExpressionIdGreaterThanOrEqual( Long listExpressionId )
	{
		return new BeanPredicate("List_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 4);
	}

	public static BeanPredicate listExpressionIdGreaterThan( Long listExpressionId )
	{
		return new BeanPredicate("List_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 5);
	}

	public static BeanPredicate listExpressionIdIn( List<Long> listExpressionId )
	{
		return new BeanPredicate("List_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 8);
	}

	public static BeanPredicate listExpressionIdLessThanOrEqual( Long listExpressionId )
	{
		return new BeanPredicate("List_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 6);
	}

	public static BeanPredicate listExpressionIdLessThan( Long listExpressionId )
	{
		return new BeanPredicate("List_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 7);
	}

	public static BeanPredicate listExpressionIdNotEqual( Long listExpressionId )
	{
		return new BeanPredicate("List_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 1);
	}

	public static BeanPredicate listExpressionIdNotIn( List<Long> listExpressionId )
	{
		return new BeanPredicate("List_List_Functions", "LIST_EXPRESSION_ID", listExpressionId, 9);
	}

	public static BeanPredicate inputListExpressionEqual( Long inputListExpression )
	{
		return new BeanPredicate("List_List_Functions", "INPUT_LIST_EXPRESSION", inputListExpression, 0);
	}

	public static BeanPredicate inputListExpressionGreaterThanOrEqual( Long inputListExpression )
	{
		return new BeanPredicate("List_List_Functions", "INPUT_LIST_EXPRESSION", inputListExpression, 4);
	}

	public static BeanPredicate inputListExpressionGreaterThan( Long inputListExpression )
	{
		return new BeanPredicate("List_List_Functions", "INPUT_LIST_EXPRESSION", inputListExpression, 5);
	}

	public static BeanPredicate inputListExpressionIn( List<Long> inputListExpression )
	{
		return new BeanPredicate("List_List_Functions", "INPUT_LIST_EXPRESSION", inputListExpression, 8);
	}

	public static BeanPredicate inputListExpressionLessThanOrEqual( Long inputListExpression )
	{
		return new BeanPredicate("List_List_Functions", "INPUT_LIST_EXPRESSION", inputListExpression, 6);
	}

	public static BeanPredicate inputListExpressionLessThan( Long inputListExpression )
	{
		return new BeanPredicate("List_List_Functions", "INPUT_LIST_EXPRESSION", inputListExpression, 7);
	}

	public static BeanPredicate inputListExpressionNotEqual( Long inputListExpression )
	{
		return new BeanPredicate("List_List_Functions", "INPUT_LIST_EXPRESSION", inputListExpression, 1);
	}

	public static BeanPredicate inputListExpressionNotIn( List<Long> inputListExpression )
	{
		return new BeanPredicate("List_List_Functions", "INPUT_LIST_EXPRESSION", inputListExpression, 9);
	}

	public static BeanPredicate operatorEqual( Integer operator )
	{
		return new BeanPredicate("List_List_Functions", "OPERATOR", operator, 0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual( Integer operator )
	{
		return new BeanPredicate("List_List_Functions", "OPERATOR", operator, 4);
	}

	public static BeanPredicate operatorGreaterThan( Integer operator )
	{
		return new BeanPredicate("List_List_Functions", "OPERATOR", operator, 5);
	}

	public static BeanPredicate operatorIn( List<Integer> operator )
	{
		return new BeanPredicate("List_List_Functions", "OPERATOR", operator, 8);
	}

	public static BeanPredicate operatorLessThanOrEqual( Integer operator )
	{
		return new BeanPredicate("List_List_Functions", "OPERATOR", operator, 6);
	}

	public static BeanPredicate operatorLessThan( Integer operator )
	{
		return new BeanPredicate("List_List_Functions", "OPERATOR", operator, 7);
	}

	public static BeanPredicate operatorNotEqual( Integer operator )
	{
		return new BeanPredicate("List_List_Functions", "OPERATOR", operator, 1);
	}

	public static BeanPredicate operatorNotIn( List<Integer> operator )
	{
		return new BeanPredicate("List_List_Functions", "OPERATOR", operator, 9);
	}

	public static BeanPredicate parameterIdEqual( Long parameterId )
	{
		return new BeanPredicate("List_List_Functions", "PARAMETER_ID", parameterId, 0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual( Long parameterId )
	{
		return new BeanPredicate("List_List_Functions", "PARAMETER_ID", parameterId, 4);
	}

	public static BeanPredicate parameterIdGreaterThan( Long parameterId )
	{
		return new BeanPredicate("List_List_Functions", "PARAMETER_ID", parameterId, 5);
	}

	public static BeanPredicate parameterIdIn( List<Long> parameterId )
	{
		return new BeanPredicate("List_List_Functions", "PARAMETER_ID", parameterId, 8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual( Long parameterId )
	{
		return new BeanPredicate("List_List_Functions", "PARAMETER_ID", parameterId, 6);
	}

	public static BeanPredicate parameterIdLessThan( Long parameterId )
	{
		return new BeanPredicate("List_List_Functions", "PARAMETER_ID", parameterId, 7);
	}

	public static BeanPredicate parameterIdNotEqual( Long parameterId )
	{
		return new BeanPredicate("List_List_Functions", "PARAMETER_ID", parameterId, 1);
	}

	public static BeanPredicate parameterIdNotIn( List<Long> parameterId )
	{
		return new BeanPredicate("List_List_Functions", "PARAMETER_ID", parameterId, 9);
	}

	/**
	 * Join from List_Expressions (base) to this table (ref) on LIST_EXPRESSION_ID in both tables;
	 * the Reversed form swaps the base and ref tables but keeps the same column pairing.
	 */
	public static Join getListExpressionIdJoin(int joinType)
	{
		String baseTable = "List_Expressions";
		String refTable = "List_List_Functions";
		String[] baseColumns = { "LIST_EXPRESSION_ID" };
		String[] refColumns = { "LIST_EXPRESSION_ID" };
		Join listExpressionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return listExpressionIdJoin;
	}

	public static Join getReversedListExpressionIdJoin(int joinType)
	{
		String baseTable = "List_List_Functions";
		String refTable = "List_Expressions";
		String[] baseColumns = { "LIST_EXPRESSION_ID" };
		String[] refColumns = { "LIST_EXPRESSION_ID" };
		Join listExpressionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return listExpressionIdJoin;
	}

	/**
	 * Alias overload: a null or empty alias leaves that table unaliased, so passing ("", "")
	 * produces the same join as the two-argument form.
	 */
	public static Join getListExpressionIdJoin(int joinType,String listExpressionsAlias, String listListFunctionsAlias)
	{
		String[] baseColumns = { "LIST_EXPRESSION_ID" };
		String[] refColumns = { "LIST_EXPRESSION_ID" };
		Table baseTable;
		if(listExpressionsAlias != null  && !listExpressionsAlias.isEmpty()) {
			baseTable = new Table("List_Expressions", listExpressionsAlias);
		} else {
			baseTable = new Table("List_Expressions");
		}
		Table refTable;
		if(listListFunctionsAlias != null  && !listListFunctionsAlias.isEmpty()) {
			refTable = new Table("List_List_Functions", listListFunctionsAlias);
		} else {
			refTable = new Table("List_List_Functions");
		}
		Join listExpressionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return listExpressionIdJoin;
	}

	/**
	 * The alias parameters come in the opposite order from the non-reversed overload, with this
	 * table's alias first; the aliases are matched to tables by parameter name, so mixing up the
	 * argument order attaches each alias to the wrong table.
	 */
	public static Join getReversedListExpressionIdJoin(int joinType,String listListFunctionsAlias, String listExpressionsAlias)
	{
		String[] refColumns = { "LIST_EXPRESSION_ID" };
		String[] baseColumns = { "LIST_EXPRESSION_ID" };
		Table refTable;
		if(listExpressionsAlias != null && !listExpressionsAlias.isEmpty())
		{
			refTable = new Table("List_Expressions", listExpressionsAlias);
		}
		else
		{
			refTable = new Table("List_Expressions");
		}
		Table baseTable;
		if(listListFunctionsAlias != null  && !listListFunctionsAlias.isEmpty()) {
			baseTable = new Table("List_List_Functions", listListFunctionsAlias);
		} else {
			baseTable = new Table("List_List_Functions");
		}
		Join listExpressionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return listExpressionIdJoin;
	}

	/**
	 * Joins List_Expressions.LIST_EXPRESSION_ID to this table's INPUT_LIST_EXPRESSION column, the
	 * second link to List_Expressions, which is resolved separately from the LIST_EXPRESSION_ID
	 * link.
	 */
	public static Join getInputListExpressionJoin(int joinType)
	{
		String baseTable = "List_Expressions";
		String refTable = "List_List_Functions";
		String[] baseColumns = { "LIST_EXPRESSION_ID" };
		String[] refColumns = { "INPUT_LIST_EXPRESSION" };
		Join inputListExpressionJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return inputListExpressionJoin;
	}

	public static Join getReversedInputListExpressionJoin(int joinType)
	{
		String baseTable = "List_List_Functions";
		String refTable = "List_Expressions";
		String[] baseColumns = { "INPUT_LIST_EXPRESSION" };
		String[] refColumns = { "LIST_EXPRESSION_ID" };
		Join inputListExpressionJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return inputListExpressionJoin;
	}

	public static Join getInputListExpressionJoin(int joinType,String listExpressionsAlias, String listListFunctionsAlias)
	{
		String[] baseColumns = { "LIST_EXPRESSION_ID" };
		String[] refColumns = { "INPUT_LIST_EXPRESSION" };
		Table baseTable;
		if(listExpressionsAlias != null  && !listExpressionsAlias.isEmpty()) {
			baseTable = new Table("List_Expressions", listExpressionsAlias);
		} else {
			baseTable = new Table("List_Expressions");
		}
		Table refTable;
		if(listListFunctionsAlias != null  && !listListFunctionsAlias.isEmpty()) {
			refTable = new Table("List_List_Functions", listListFunctionsAlias);
		} else {
			refTable = new Table("List_List_Functions");
		}
		Join inputListExpressionJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return inputListExpressionJoin;
	}

	/**
	 * Reversed form of the input-list link: this table becomes the base, joined from
	 * INPUT_LIST_EXPRESSION to List_Expressions.LIST_EXPRESSION_ID, with this table's alias passed
	 * first.
	 */
	public static Join getReversedInputListExpressionJoin(int joinType,String listListFunctionsAlias, String listExpressionsAlias)
	{
		String[] refColumns = { "LIST_EXPRESSION_ID" };
		String[] baseColumns = { "INPUT_LIST_EXPRESSION" };
		Table refTable;
		if(listExpressionsAlias != null && !listExpressionsAlias.isEmpty())
		{
			refTable = new Table("List_Expressions", listExpressionsAlias);
		}
		else
		{
			refTable = new Table("List_Expressions");
		}
		Table baseTable;
		if(listListFunctionsAlias != null  && !listListFunctionsAlias.isEmpty()) {
			baseTable = new Table("List_List_Functions", listListFunctionsAlias);
		} else {
			baseTable = new Table("List_List_Functions");
		}
		Join inputListExpressionJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return inputListExpressionJoin;
	}

	/**
	 * Joins Parameter_List (base) to this table (ref) on PARAMETER_ID, which has the same name in
	 * both tables.
	 */
	public static Join getParameterIdJoin(int joinType)
	{
		String baseTable = "Parameter_List";
		String refTable = "List_List_Functions";
		String[] baseColumns = { "PARAMETER_ID" };
		String[] refColumns = { "PARAMETER_ID" };
		Join parameterIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return parameterIdJoin;
	}

	public static Join getReversedParameterIdJoin(int joinType)
	{
		String baseTable = "List_List_Functions";
		String refTable = "Parameter_List";
		String[] baseColumns = { "PARAMETER_ID" };
		String[] refColumns = { "PARAMETER_ID" };
		Join parameterIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return parameterIdJoin;
	}

	/**
	 * Alias overload for the parameter link; each alias applies only when it is non-null and
	 * non-empty.
	 */
	public static Join getParameterIdJoin(int joinType,String parameterListAlias, String listListFunctionsAlias)
	{
		String[] baseColumns = { "PARAMETER_ID" };
		String[] refColumns = { "PARAMETER_ID" };
		Table baseTable;
		if(parameterListAlias != null  && !parameterListAlias.isEmpty()) {
			baseTable = new Table("Parameter_List", parameterListAlias);
		} else {
			baseTable = new Table("Parameter_List");
		}
		Table refTable;
		if(listListFunctionsAlias != null  && !listListFunctionsAlias.isEmpty()) {
			refTable = new Table("List_List_Functions", listListFunctionsAlias);
		} else {
			refTable = new Table("List_List_Functions");
		}
		Join parameterIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return parameterIdJoin;
	}

	/**
	 * Reversed parameter link with this table as base; as with the other reversed overloads, this
	 * table's alias is the first string argument.
	 */
	public static Join getReversedParameterIdJoin(int joinType,String listListFunctionsAlias, String parameterListAlias)
	{
		String[] refColumns = { "PARAMETER_ID" };
		String[] baseColumns = { "PARAMETER_ID" };
		Table refTable;
		if(parameterListAlias != null && !parameterListAlias.isEmpty())
		{
			refTable = new Table("Parameter_List", parameterListAlias);
		}
		else
		{
			refTable = new Table("Parameter_List");
		}
		Table baseTable;
		if(listListFunctionsAlias != null  && !listListFunctionsAlias.isEmpty()) {
			baseTable = new Table("List_List_Functions", listListFunctionsAlias);
		} else {
			baseTable = new Table("List_List_Functions");
		}
		Join parameterIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return parameterIdJoin;
	}

}
