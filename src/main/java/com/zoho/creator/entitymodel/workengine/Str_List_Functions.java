/*
 * Holds one row of the Str_List_Functions table in memory: a string expression id that serves as
 * its key, a list expression id, an integer operator and a parameter id. It also holds the linked
 * String_Expressions, List_Expressions and Parameter_List objects that updateRelations looks up.
 * Values come in through either update method or readExternal. They go out through get, toString
 * and writeExternal. The owning EntityDataSet is shared state: updateRelations finds linked
 * entities in it and records each link there, so it must be set before that call. Static helpers
 * build key criteria, BeanPredicate filters and Join objects for queries on this table.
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
 * Equality and hashing use only stringExpressionId, so two instances with the same id are equal
 * even when their other three columns differ.
 */
public class Str_List_Functions implements Entity,Externalizable  {

	/**
	 * Java serialization checks this number when an instance is read back, so changing it makes
	 * earlier serialized forms unreadable.
	 */
	static final long serialVersionUID = -344950540L;
	
	/**
	 * Cached hash where -1 means not yet computed; hashCode adds the id's hash to this start
	 * value.
	 */
	private int hashCode=-1;
	
	/**
	 * Data set that owns this instance; updateRelations reads and writes through it, and
	 * writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so it can build an instance
	 * before readExternal fills it; the parent data set stays null until setParentDataSet is
	 * called.
	 */
	public Str_List_Functions(){
		hashCode=-1;
	}

	public Str_List_Functions(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the four column values from source into a new instance bound to the given data set.
	 * The linked beans are not copied, so updateRelations has to run again to fill them. The hash
	 * cache starts fresh at -1.
	 */
	public Str_List_Functions(EntityDataSet parentDataSet, Str_List_Functions source){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		
		Str_List_Functions passedStr_List_Functions = source;
		this.stringExpressionId=passedStr_List_Functions.getStringExpressionId();
		this.listExpressionId=passedStr_List_Functions.getListExpressionId();
		this.operator=passedStr_List_Functions.getOperator();
		this.parameterId=passedStr_List_Functions.getParameterId();
	}
	/**
	 * Key object for this table's one-column primary key; it stores the id as a primitive long and
	 * computes its hash once, in the constructor.
	 */
	public static class StrListFunctionsEntityKey implements Entity.EntityKey {

		private final long stringExpressionId;
		private final int hashCode;
		
		public StrListFunctionsEntityKey(long stringExpressionId){
			this.stringExpressionId = stringExpressionId;
			
			hashCode = Long.hashCode(stringExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object){
				return true;
			}
			// Uses getClass rather than instanceof, so a key of a subclass is not equal even when
			// it has the same id.
			if((object == null) || (getClass() != object.getClass())){
				return false;
			}
			
			StrListFunctionsEntityKey passedEntityKey = (StrListFunctionsEntityKey) object;
			if(this.stringExpressionId != passedEntityKey.stringExpressionId){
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
			// Prints the id in brackets, for example [42].
			return "["+ stringExpressionId+ "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy goes through the copying constructor, so it gets the four column values but
		// none of the linked beans.
		return new Str_List_Functions(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Str_List_Functions";
	}

	public EntityDataSet getParentDataSet(){
 		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		 this.parentDataSet = parentDataSet;
	}

	/**
	 * The key constructor takes a primitive long, so calling this while stringExpressionId is null
	 * throws NullPointerException during unboxing.
	 */
	public Entity.EntityKey getPrimaryKey(){
		StrListFunctionsEntityKey psudoKey = new StrListFunctionsEntityKey(stringExpressionId);
	 	return psudoKey;
	}

	/**
	 * Builds a Row that holds only the key column, enough to address this record by its key.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Str_List_Functions");
		row.set("STRING_EXPRESSION_ID",stringExpressionId);
		return row;
	}

	/**
	 * Criteria on STRING_EXPRESSION_ID with comparator 0, the same code that the equality
	 * predicates in this class pass; the id is used as the value even when it is null.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column STRING_EXPRESSION_IDColumn = new Column("Str_List_Functions", "STRING_EXPRESSION_ID");
		pkCriteria =new Criteria(STRING_EXPRESSION_IDColumn,stringExpressionId,0);
		return pkCriteria;
	}

	/**
	 * Names the only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {
		"STRING_EXPRESSION_ID",
	};

	/**
	 * Returns the shared static array itself, so a caller that changes an element also changes
	 * what isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column.
	 * isPrimaryKey("STRING_EXPRESSION_ID") is true, adding "OPERATOR" makes it false, and a call
	 * with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i =0; i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}

		}
		return true;
	}

	/**
	 * Column values are boxed so that null can stand for an absent column; writeExternal and
	 * readExternal carry that null state through a marker byte.
	 */
	private Long stringExpressionId;
	private Long listExpressionId;
	private Integer operator;
	private Long parameterId;

	/**
	 * Linked rows that updateRelations resolves from the matching id fields; each stays null, or
	 * keeps its earlier value, until a lookup finds one.
	 */
	private String_Expressions stringExpressionIdBean;
	private List_Expressions listExpressionIdBean;
	private Parameter_List parameterIdBean;

	/**
	 * Maps a column name to its getter; an unknown name returns null, which cannot be told apart
	 * from a known column whose value is null.
	 */
	public Object get(String columnName)
	{

		if("STRING_EXPRESSION_ID".equals(columnName))
		{
			return getStringExpressionId();
		}
		if("LIST_EXPRESSION_ID".equals(columnName))
		{
			return getListExpressionId();
		}
		if("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
		if("PARAMETER_ID".equals(columnName))
		{
			return getParameterId();
		}

		return null;
	}

	public void setStringExpressionId( Long stringExpressionId ){
		this.stringExpressionId = stringExpressionId;
	}
	public Long getStringExpressionId(){
		return this.stringExpressionId;
	}
	public void setListExpressionId( Long listExpressionId ){
		this.listExpressionId = listExpressionId;
	}
	public Long getListExpressionId(){
		return this.listExpressionId;
	}
	public void setOperator( Integer operator ){
		this.operator = operator;
	}
	public Integer getOperator(){
		return this.operator;
	}
	public void setParameterId( Long parameterId ){
		this.parameterId = parameterId;
	}
	public Long getParameterId(){
		return this.parameterId;
	}
	public void setStringExpressionIdBean( String_Expressions stringExpressionIdBean ){
		this.stringExpressionIdBean = stringExpressionIdBean;
	}
	public String_Expressions getStringExpressionIdBean(){
		return this.stringExpressionIdBean;
	}
	public void setListExpressionIdBean( List_Expressions listExpressionIdBean ){
		this.listExpressionIdBean = listExpressionIdBean;
	}
	public List_Expressions getListExpressionIdBean(){
		return this.listExpressionIdBean;
	}
	public void setParameterIdBean( Parameter_List parameterIdBean ){
		this.parameterIdBean = parameterIdBean;
	}
	public Parameter_List getParameterIdBean(){
		return this.parameterIdBean;
	}




	/**
	 * Wraps the key equality predicate in an all-of predicate, so it matches a bean only when that
	 * bean's id equals the given one.
	 */
	public static Predicate getPKPredicate(Long stringExpressionId)
	{
		return PredicateUtils.allPredicate( new Predicate[]
		{
			stringExpressionIdEqual(stringExpressionId),
	
		});
	}

	/**
	 * Copies all four columns from a persistence Row. A null row changes nothing, and a row from
	 * another table throws IllegalArgumentException before any field is set. Each value is cast,
	 * so a column holding another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if( row == null ){
			return;
		}
			
		
		if(! row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
			
		setStringExpressionId( (Long)row.get("STRING_EXPRESSION_ID"));
		setListExpressionId( (Long)row.get("LIST_EXPRESSION_ID"));
		setOperator( (Integer)row.get("OPERATOR"));
		setParameterId( (Long)row.get("PARAMETER_ID"));
	}


	/**
	 * Fills fields from an EntityRow by column position: 0 is STRING_EXPRESSION_ID, 1
	 * LIST_EXPRESSION_ID, 2 OPERATOR and 3 PARAMETER_ID, the same order that get and toString use.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A complete row overwrites all four fields. Otherwise only the positions that are
			// present are set, so a partial row with only position 2 changes operator and leaves
			// the three ids as they were.
			if(row.allColumnValuesPresent())
			{
			
				setStringExpressionId( (Long)row.get(0));
				setListExpressionId( (Long)row.get(1));
				setOperator( (Integer)row.get(2));
				setParameterId( (Long)row.get(3));
			
			}
			else
			{
			
				if(row.isColumnValuePresent(0))
				{
					setStringExpressionId( (Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setListExpressionId( (Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setOperator( (Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setParameterId( (Long)row.get(3));
				}
			
			}
		}
	}


	/**
	 * For each foreign-key id that is not null, finds the linked entity in the parent data set,
	 * stores it in the matching bean field and records the link under that column name. The parent
	 * data set must be set whenever any id is non-null, or the lookup throws NullPointerException.
	 */
	public void updateRelations(){
		String_Expressions strListFunctionsFkEntity = null;
		if( stringExpressionId != null ){
			// When the id column is the primary key of the referenced table, a direct key lookup
			// is used; otherwise the data set is searched with an equality predicate on that
			// column.
			if( String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
				strListFunctionsFkEntity = (String_Expressions) this.parentDataSet.getEntity("String_Expressions", key);
			}
			else{
				BeanPredicate strListFunctionsFkPredicate = String_Expressions.stringExpressionIdEqual(stringExpressionId);
				strListFunctionsFkEntity= (String_Expressions) this.parentDataSet.getEntity( strListFunctionsFkPredicate );
			}
		}
		// When the lookup finds nothing, the earlier bean is left as it was and no link is
		// recorded.
		if(  strListFunctionsFkEntity !=null ){
			setStringExpressionIdBean( strListFunctionsFkEntity);
			this.parentDataSet.updateRelationIndex( strListFunctionsFkEntity, this , "STRING_EXPRESSION_ID");
		}
		// Same lookup for the list expression: a key lookup when LIST_EXPRESSION_ID is the key of
		// List_Expressions, otherwise a predicate search.
		List_Expressions strListFunctionsFk1Entity = null;
		if( listExpressionId != null ){
			if( List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")){
				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				strListFunctionsFk1Entity = (List_Expressions) this.parentDataSet.getEntity("List_Expressions", key);
			}
			else{
				BeanPredicate strListFunctionsFk1Predicate = List_Expressions.listExpressionIdEqual(listExpressionId);
				strListFunctionsFk1Entity= (List_Expressions) this.parentDataSet.getEntity( strListFunctionsFk1Predicate );
			}
		}
		if(  strListFunctionsFk1Entity !=null ){
			setListExpressionIdBean( strListFunctionsFk1Entity);
			this.parentDataSet.updateRelationIndex( strListFunctionsFk1Entity, this , "LIST_EXPRESSION_ID");
		}
		// Same lookup for the parameter, resolved against Parameter_List on PARAMETER_ID.
		Parameter_List strListFunctionsFk2Entity = null;
		if( parameterId != null ){
			if( Parameter_List.isPrimaryKey("PARAMETER_ID")){
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				strListFunctionsFk2Entity = (Parameter_List) this.parentDataSet.getEntity("Parameter_List", key);
			}
			else{
				BeanPredicate strListFunctionsFk2Predicate = Parameter_List.parameterIdEqual(parameterId);
				strListFunctionsFk2Entity= (Parameter_List) this.parentDataSet.getEntity( strListFunctionsFk2Predicate );
			}
		}
		if(  strListFunctionsFk2Entity !=null ){
			setParameterIdBean( strListFunctionsFk2Entity);
			this.parentDataSet.updateRelationIndex( strListFunctionsFk2Entity, this , "PARAMETER_ID");
		}

	}


	/**
	 * Tests one column against a value using numeric comparator codes: 0 equal, 1 not equal, 4 at
	 * least, 5 greater, 6 at most, 7 less, 8 in a collection and 9 not in it. Codes 2 and 3, any
	 * other code and any unknown column all give false.
	 */
	public boolean evaluate(String columnname, Object value, int comparator){
		if("STRING_EXPRESSION_ID".equals(columnname)){
			switch(comparator){
	
				case 0 :
				{
					return (BeanPredicateUtil.equal(getStringExpressionId(), value));
				}
				case 1 :
				{
					return (BeanPredicateUtil.notEqual(getStringExpressionId(), value));
				}
				case 4 :
				{
					// Order comparisons cast value to Long, so a value of another type throws
					// ClassCastException rather than returning false.
					return (BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long) value));
				}
				case 5 :
				{
					return (BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long) value));
				}
				case 6 :
				{
					return (BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long) value));
				}
				case 7 :
				{
					return (BeanPredicateUtil.lessThan(getStringExpressionId(), (Long) value));
				}
				case 8 :
				{
					// The in and not-in checks cast value to Collection, so a single value must
					// first be wrapped in a collection.
					return (BeanPredicateUtil.in(getStringExpressionId(), (Collection) value));
				}
				case 9 :
				{
					return (BeanPredicateUtil.notIn(getStringExpressionId(), (Collection) value));
				}
				default :
					return false;
			}
		}
		else if("LIST_EXPRESSION_ID".equals(columnname)){
			switch(comparator){
	
				case 0 :
				{
					return (BeanPredicateUtil.equal(getListExpressionId(), value));
				}
				case 1 :
				{
					return (BeanPredicateUtil.notEqual(getListExpressionId(), value));
				}
				case 4 :
				{
					return (BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(), (Long) value));
				}
				case 5 :
				{
					return (BeanPredicateUtil.greaterThan(getListExpressionId(), (Long) value));
				}
				case 6 :
				{
					return (BeanPredicateUtil.lessThanOrEqual(getListExpressionId(), (Long) value));
				}
				case 7 :
				{
					return (BeanPredicateUtil.lessThan(getListExpressionId(), (Long) value));
				}
				case 8 :
				{
					return (BeanPredicateUtil.in(getListExpressionId(), (Collection) value));
				}
				case 9 :
				{
					return (BeanPredicateUtil.notIn(getListExpressionId(), (Collection) value));
				}
				default :
					return false;
			}
		}
		else if("OPERATOR".equals(columnname)){
			switch(comparator){
	
				case 0 :
				{
					return (BeanPredicateUtil.equal(getOperator(), value));
				}
				case 1 :
				{
					return (BeanPredicateUtil.notEqual(getOperator(), value));
				}
				case 4 :
				{
					// OPERATOR is an Integer column, so its order comparisons cast value to
					// Integer, and passing a Long here throws ClassCastException.
					return (BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer) value));
				}
				case 5 :
				{
					return (BeanPredicateUtil.greaterThan(getOperator(), (Integer) value));
				}
				case 6 :
				{
					return (BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer) value));
				}
				case 7 :
				{
					return (BeanPredicateUtil.lessThan(getOperator(), (Integer) value));
				}
				case 8 :
				{
					return (BeanPredicateUtil.in(getOperator(), (Collection) value));
				}
				case 9 :
				{
					return (BeanPredicateUtil.notIn(getOperator(), (Collection) value));
				}
				default :
					return false;
			}
		}
		else if("PARAMETER_ID".equals(columnname)){
			switch(comparator){
	
				case 0 :
				{
					return (BeanPredicateUtil.equal(getParameterId(), value));
				}
				case 1 :
				{
					return (BeanPredicateUtil.notEqual(getParameterId(), value));
				}
				case 4 :
				{
					return (BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long) value));
				}
				case 5 :
				{
					return (BeanPredicateUtil.greaterThan(getParameterId(), (Long) value));
				}
				case 6 :
				{
					return (BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long) value));
				}
				case 7 :
				{
					return (BeanPredicateUtil.lessThan(getParameterId(), (Long) value));
				}
				case 8 :
				{
					return (BeanPredicateUtil.in(getParameterId(), (Collection) value));
				}
				case 9 :
				{
					return (BeanPredicateUtil.notIn(getParameterId(), (Collection) value));
				}
				default :
					return false;
			}
		}
		return false;
	}
	/**
	 * Compares only stringExpressionId. Two instances whose ids are both null are equal, one null
	 * and one set are not, and the other three columns are ignored.
	 */
	public boolean equals( Object object )
	{
		if( object == null )
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
		if( ! ( object instanceof Str_List_Functions ) )
		{
			return false;
		}
		Str_List_Functions passedStr_List_Functions = (Str_List_Functions) object;
		boolean isPassedStringExpressionIdNull = passedStr_List_Functions.getStringExpressionId() == null;
		boolean isThisStringExpressionIdNull = this.stringExpressionId == null;
		if(isPassedStringExpressionIdNull || isThisStringExpressionIdNull) {
			if( isPassedStringExpressionIdNull != isThisStringExpressionIdNull ){
				return false;
			}
		}
	    else{
			if( ! ( passedStr_List_Functions.getStringExpressionId().equals( this.stringExpressionId ) ) )
			{
				return false;
			}	
		}

		return true;
	}

	/**
	 * Computes the hash on first call and caches it. With id 5 the cache becomes -1 + 5 = 4, and
	 * later calls return 4 straight from the field. A null id leaves the cache at -1, so each call
	 * re-checks.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(stringExpressionId != null){
				hashCode += stringExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists every column in positional order, for example
	 * Str_List_Functions={STRING_EXPRESSION_ID=5,LIST_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=7}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase())
			.append(equal)
			.append("{")
			.append("STRING_EXPRESSION_ID")
			.append(equal)
			.append(getStringExpressionId())
			.append(comma)
			.append("LIST_EXPRESSION_ID")
			.append(equal)
			.append(getListExpressionId())
			.append(comma)
			.append("OPERATOR")
			.append(equal)
			.append(getOperator())
			.append(comma)
			.append("PARAMETER_ID")
			.append(equal)
			.append(getParameterId())
			.append("}");


		return sb.toString();
	}

	/**
	 * Writes each column in a fixed order as one marker byte, 'p' for null or 's' followed by the
	 * value. Ids go through writeLong and the operator through writeInt. The parent data set, the
	 * linked beans and the hash cache are not written.
	 */
	@Override
	public void writeExternal( ObjectOutput out) throws IOException
	{
		if( stringExpressionId == null  )
		{
			out.writeByte((byte) 'p');
		}
		else
		{
			out.writeByte((byte) 's');
			out.writeLong( stringExpressionId);
		}
		if( listExpressionId == null  )
		{
			out.writeByte((byte) 'p');
		}
		else
		{
			out.writeByte((byte) 's');
			out.writeLong( listExpressionId);
		}
		if( operator == null  )
		{
			out.writeByte((byte) 'p');
		}
		else
		{
			out.writeByte((byte) 's');
			out.writeInt( operator);
		}
		if( parameterId == null  )
		{
			out.writeByte((byte) 'p');
		}
		else
		{
			out.writeByte((byte) 's');
			out.writeLong( parameterId);
		}
	}

	/**
	 * Reads the four columns in the order writeExternal wrote them, so the two methods must change
	 * together. Any marker other than 'p' is taken to mean a value follows. A 'p' leaves the field
	 * as the constructor set it, which is null for an instance made by the no-argument
	 * constructor.
	 */
	@Override
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		if( in.readByte() != (byte) 'p'){
			stringExpressionId = in.readLong();
		}
		if( in.readByte() != (byte) 'p'){
			listExpressionId = in.readLong();
		}
		if( in.readByte() != (byte) 'p'){
			operator = in.readInt();
		}
		if( in.readByte() != (byte) 'p'){
			parameterId = in.readLong();
		}
	}

	/**
	 * Predicate builders for each column; the trailing number is one of the comparator codes that
	 * evaluate handles, so stringExpressionIdEqual(9L) uses code 0 to match an id of 9.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","STRING_EXPRESSION_ID",stringExpressionId,0);
	}

	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","STRING_EXPRESSION_ID",stringExpressionId,4);
	}
	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","STRING_EXPRESSION_ID",stringExpressionId,5);
	}
	/**
	 * The In and NotIn builders take a list instead of a single value and use codes 8 and 9.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","STRING_EXPRESSION_ID",stringExpressionId,8);
	}
	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","STRING_EXPRESSION_ID",stringExpressionId,6);
	}
	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","STRING_EXPRESSION_ID",stringExpressionId,7);
	}
	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","STRING_EXPRESSION_ID",stringExpressionId,1);
	}
	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","STRING_EXPRESSION_ID",stringExpressionId,9);
	}

	/**
	 * List expression builders follow the same code pattern as the string expression ones above.
	 */
	public static BeanPredicate listExpressionIdEqual(Long listExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","LIST_EXPRESSION_ID",listExpressionId,0);
	}

	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","LIST_EXPRESSION_ID",listExpressionId,4);
	}
	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","LIST_EXPRESSION_ID",listExpressionId,5);
	}
	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","LIST_EXPRESSION_ID",listExpressionId,8);
	}
	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","LIST_EXPRESSION_ID",listExpressionId,6);
	}
	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","LIST_EXPRESSION_ID",listExpressionId,7);
	}
	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","LIST_EXPRESSION_ID",listExpressionId,1);
	}
	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("Str_List_Functions","LIST_EXPRESSION_ID",listExpressionId,9);
	}

	/**
	 * Operator builders take Integer values to match the OPERATOR column's type, as evaluate
	 * expects.
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Str_List_Functions","OPERATOR",operator,0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Str_List_Functions","OPERATOR",operator,4);
	}
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Str_List_Functions","OPERATOR",operator,5);
	}
	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Str_List_Functions","OPERATOR",operator,8);
	}
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Str_List_Functions","OPERATOR",operator,6);
	}
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Str_List_Functions","OPERATOR",operator,7);
	}
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Str_List_Functions","OPERATOR",operator,1);
	}
	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Str_List_Functions","OPERATOR",operator,9);
	}

	/**
	 * Parameter builders follow the same code pattern, on the PARAMETER_ID column.
	 */
	public static BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new BeanPredicate("Str_List_Functions","PARAMETER_ID",parameterId,0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Str_List_Functions","PARAMETER_ID",parameterId,4);
	}
	public static BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new BeanPredicate("Str_List_Functions","PARAMETER_ID",parameterId,5);
	}
	public static BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new BeanPredicate("Str_List_Functions","PARAMETER_ID",parameterId,8);
	}
	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Str_List_Functions","PARAMETER_ID",parameterId,6);
	}
	public static BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new BeanPredicate("Str_List_Functions","PARAMETER_ID",parameterId,7);
	}
	public static BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new BeanPredicate("Str_List_Functions","PARAMETER_ID",parameterId,1);
	}
	public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new BeanPredicate("Str_List_Functions","PARAMETER_ID",parameterId,9);
	}

	/**
	 * Join with String_Expressions as the base table and this table as the referenced table,
	 * matched on STRING_EXPRESSION_ID with the given join type.
	 */
	public static Join getStringExpressionIdJoin(int jointype){
		String[] baseTableFields={"STRING_EXPRESSION_ID"};
		String[] refTableFields={"STRING_EXPRESSION_ID"};
		Join join= new Join("String_Expressions","Str_List_Functions",baseTableFields,refTableFields,jointype);
		return join;
	}

	/**
	 * Same join with the two tables swapped, so this table comes first.
	 */
	public static Join getReversedStringExpressionIdJoin(int jointype){
		String[] baseTableFields={"STRING_EXPRESSION_ID"};
		String[] refTableFields={"STRING_EXPRESSION_ID"};
		Join join= new Join("Str_List_Functions","String_Expressions",refTableFields,baseTableFields,jointype);
		return join;
	}

	/**
	 * A null or empty alias uses the bare table name; any other alias is attached to that table.
	 */
	public static Join getStringExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias){
		String[] baseTableFields={"STRING_EXPRESSION_ID"};
		String[] refTableFields={"STRING_EXPRESSION_ID"};
		Table baseTable;
		if( baseTableAlias == null || baseTableAlias.isEmpty() ){
			baseTable = new Table("String_Expressions");
		}
		else{
			baseTable = new Table("String_Expressions",baseTableAlias);
		}
		Table refTable;
		if( refTableAlias == null || refTableAlias.isEmpty() ){
			refTable = new Table("Str_List_Functions");
		}
		else{
			refTable = new Table("Str_List_Functions",refTableAlias);
		}
		Join join= new Join(baseTable,refTable,baseTableFields,refTableFields,jointype);
		return join;
	}

	/**
	 * In the reversed form the aliases follow the roles: refTableAlias names String_Expressions
	 * and baseTableAlias names this table, which is now first in the join.
	 */
	public static Join getReversedStringExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias){
		String[] baseTableFields={"STRING_EXPRESSION_ID"};
		String[] refTableFields={"STRING_EXPRESSION_ID"};
		Table baseTable;
		if( refTableAlias == null || refTableAlias.isEmpty() ){
			baseTable = new Table("String_Expressions");
		}
		else{
			baseTable = new Table("String_Expressions",refTableAlias);
		}
		Table refTable;
		if( baseTableAlias == null || baseTableAlias.isEmpty() ){
			refTable = new Table("Str_List_Functions");
		}
		else{
			refTable = new Table("Str_List_Functions",baseTableAlias);
		}
		Join join= new Join(refTable,baseTable,refTableFields,baseTableFields,jointype);
		return join;
	}
	/**
	 * Join from List_Expressions to this table on LIST_EXPRESSION_ID, built the same way as the
	 * string expression join.
	 */
	public static Join getListExpressionIdJoin(int jointype){
		String[] baseTableFields={"LIST_EXPRESSION_ID"};
		String[] refTableFields={"LIST_EXPRESSION_ID"};
		Join join= new Join("List_Expressions","Str_List_Functions",baseTableFields,refTableFields,jointype);
		return join;
	}

	/**
	 * Reversed list expression join, with this table first.
	 */
	public static Join getReversedListExpressionIdJoin(int jointype){
		String[] baseTableFields={"LIST_EXPRESSION_ID"};
		String[] refTableFields={"LIST_EXPRESSION_ID"};
		Join join= new Join("Str_List_Functions","List_Expressions",refTableFields,baseTableFields,jointype);
		return join;
	}

	/**
	 * Aliased list expression join; a null or empty alias falls back to the bare table name.
	 */
	public static Join getListExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias){
		String[] baseTableFields={"LIST_EXPRESSION_ID"};
		String[] refTableFields={"LIST_EXPRESSION_ID"};
		Table baseTable;
		if( baseTableAlias == null || baseTableAlias.isEmpty() ){
			baseTable = new Table("List_Expressions");
		}
		else{
			baseTable = new Table("List_Expressions",baseTableAlias);
		}
		Table refTable;
		if( refTableAlias == null || refTableAlias.isEmpty() ){
			refTable = new Table("Str_List_Functions");
		}
		else{
			refTable = new Table("Str_List_Functions",refTableAlias);
		}
		Join join= new Join(baseTable,refTable,baseTableFields,refTableFields,jointype);
		return join;
	}

	/**
	 * As in the other reversed form, refTableAlias goes to List_Expressions and baseTableAlias
	 * goes to this table.
	 */
	public static Join getReversedListExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias){
		String[] baseTableFields={"LIST_EXPRESSION_ID"};
		String[] refTableFields={"LIST_EXPRESSION_ID"};
		Table baseTable;
		if( refTableAlias == null || refTableAlias.isEmpty() ){
			baseTable = new Table("List_Expressions");
		}
		else{
			baseTable = new Table("List_Expressions",refTableAlias);
		}
		Table refTable;
		if( baseTableAlias == null || baseTableAlias.isEmpty() ){
			refTable = new Table("Str_List_Functions");
		}
		else{
			refTable = new Table("Str_List_Functions",baseTableAlias);
		}
		Join join= new Join(refTable,baseTable,refTableFields,baseTableFields,jointype);
		return join;
	}
	/**
	 * Join from Parameter_List to this table on PARAMETER_ID.
	 */
	public static Join getParameterIdJoin(int jointype){
		String[] baseTableFields={"PARAMETER_ID"};
		String[] refTableFields={"PARAMETER_ID"};
		Join join= new Join("Parameter_List","Str_List_Functions",baseTableFields,refTableFields,jointype);
		return join;
	}

	/**
	 * Reversed parameter join, with this table first.
	 */
	public static Join getReversedParameterIdJoin(int jointype){
		String[] baseTableFields={"PARAMETER_ID"};
		String[] refTableFields={"PARAMETER_ID"};
		Join join= new Join("Str_List_Functions","Parameter_List",refTableFields,baseTableFields,jointype);
		return join;
	}

	/**
	 * Aliased parameter join; a null or empty alias falls back to the bare table name.
	 */
	public static Join getParameterIdJoin(int jointype, String baseTableAlias, String refTableAlias){
		String[] baseTableFields={"PARAMETER_ID"};
		String[] refTableFields={"PARAMETER_ID"};
		Table baseTable;
		if( baseTableAlias == null || baseTableAlias.isEmpty() ){
			baseTable = new Table("Parameter_List");
		}
		else{
			baseTable = new Table("Parameter_List",baseTableAlias);
		}
		Table refTable;
		if( refTableAlias == null || refTableAlias.isEmpty() ){
			refTable = new Table("Str_List_Functions");
		}
		else{
			refTable = new Table("Str_List_Functions",refTableAlias);
		}
		Join join= new Join(baseTable,refTable,baseTableFields,refTableFields,jointype);
		return join;
	}

	/**
	 * Reversed aliased parameter join: refTableAlias names Parameter_List and baseTableAlias names
	 * this table.
	 */
	public static Join getReversedParameterIdJoin(int jointype, String baseTableAlias, String refTableAlias){
		String[] baseTableFields={"PARAMETER_ID"};
		String[] refTableFields={"PARAMETER_ID"};
		Table baseTable;
		if( refTableAlias == null || refTableAlias.isEmpty() ){
			baseTable = new Table("Parameter_List");
		}
		else{
			baseTable = new Table("Parameter_List",refTableAlias);
		}
		Table refTable;
		if( baseTableAlias == null || baseTableAlias.isEmpty() ){
			refTable = new Table("Str_List_Functions");
		}
		else{
			refTable = new Table("Str_List_Functions",baseTableAlias);
		}
		Join join= new Join(refTable,baseTable,refTableFields,baseTableFields,jointype);
		return join;
	}
}
