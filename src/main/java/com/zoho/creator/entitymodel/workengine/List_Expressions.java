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
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class List_Expressions implements Entity, Externalizable {

	
	/**
	 * This stays part of the serialized class description even though the fields are written by
	 * writeExternal, so changing it stops existing streams from being read.
	 */
	static final long serialVersionUID = 1907139974L;

	
	private EntityDataSet parentDataSet ;
	
	/**
	 * Constructor without parameters
	 */
	public List_Expressions() {
		hashCode = -1;
	}

	/**
	 * Parameterized Constructor
	 * @param parentDataSet
	 */
	public List_Expressions(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	
	/**
	 * Only the column values are copied. listExpressionIdBean is not copied, so the relation has
	 * to be rebuilt with updateRelations against the new data set.
	 */
	public List_Expressions(EntityDataSet parentDataSet, List_Expressions listExpressions) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.listExpressionId = listExpressions.getListExpressionId();
		this.elementType = listExpressions.getElementType();
		
		}

	
	
	
	/**
	 * A key equals another only when both are exactly this class and hold the same id. The hash is
	 * fixed at construction; for example, id 5 gives Long.hashCode 5.
	 */
	public static class ListExpressionsEntityKey implements EntityKey
	{
		private final long listExpressionId;
		private final int hashCode;

		public ListExpressionsEntityKey( long listExpressionId )
		{
			this.listExpressionId = listExpressionId;
			hashCode = Long.hashCode( listExpressionId );
		}
		
		@Override
		public boolean equals( Object object )
		{
			if( this == object )
			{
				return true;
			}
		
			if ( object == null || getClass() != object.getClass() ) {
			    return false;
			}
		
			ListExpressionsEntityKey passedEntityKey = (ListExpressionsEntityKey)object;
			
			if( listExpressionId != passedEntityKey.listExpressionId )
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
		public String toString()
		{
			return "["+listExpressionId+"]";
		}
	}
	
	
	
	

	@Override
	public Entity getCopy(EntityDataSet dataSet){
		return new List_Expressions(dataSet, this);
	}

	@Override
	public String getTableNameInDataBase(){
		return "List_Expressions";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet){
		parentDataSet = dataSet;
	}

	/**
	* Method for getting the primaryKey
	* @return EntityKey EntityKey
	*/
	public EntityKey getPrimaryKey(){
		// Unboxing the id throws NullPointerException while listExpressionId is null.
		return new ListExpressionsEntityKey(listExpressionId);
	}

	/**
	* Method for getting the row object with just primary key columns values set
	* @return Row Row
	*/
	public Row getRowWithPK(){
		Row row = new Row("List_Expressions");
		row.set("LIST_EXPRESSION_ID",listExpressionId);
		return row;
	}

	/**
	* Method for getting the Criteria for this entity row
	* @return Criteria Criteria
	*/
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;

		Column LIST_EXPRESSION_IDColumn = new Column("List_Expressions","LIST_EXPRESSION_ID");
		pkCriteria = new Criteria(LIST_EXPRESSION_IDColumn, listExpressionId,0);

		return pkCriteria;
	}

	private  static String pkColumns[] = {

	"LIST_EXPRESSION_ID"	
	};

	/**
	* Method for getting the primaryKey fields
	* @return String[] primary key field names
	*/
	public static  String[] getPKColumnDetails(){
		// This returns the shared static array itself, so any writes to it also change what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	* Method for getting the primaryKey fields
	* @param columnNames columnNames of which primary has to be tested
	* @return boolean primary key field names
	*/
	public static  boolean isPrimaryKey(String... columnNames){
		// With no arguments the loop never runs, so the result is true.
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
		}
		return true;
	}

	// columns present in the db	
	private Long listExpressionId;

	
	private String elementType;

				
	// references
	private Expressions listExpressionIdBean;

	 

	/**
	 * Method for getting the value for the column
	 * @param columnName columnName for which value is required
	 * @return Object column value
	 */
	public Object get(String columnName){		
		// An unknown column name also returns null, which cannot be told apart from a null value.
		if( "LIST_EXPRESSION_ID".equals(columnName)){
			return getListExpressionId();
		}else if( "ELEMENT_TYPE".equals(columnName)){
			return getElementType();
		}
		return null;
	}

	

	// setters for columns

	
	public void setListExpressionId(Long listExpressionId){
		this.listExpressionId=listExpressionId;
	}
	
	
	
	

	
	public void setElementType(String elementType){
		this.elementType=elementType;
	}
	
	
	

	/**
	 * Method for getting the column value for the concerned column instance
	 * @return Long
	 */
	public Long getListExpressionId(){
		return listExpressionId;
	}

	
	
	/**
	 * Method for getting the column value for the concerned column instance
	 * @return String
	 */
	public String getElementType(){
		return elementType;
	}

	
	
	/**
	 * Method for setting Expressions Bean .
	 * @param  listExpressionIdBean reference of Expressions
	 */
	public void setListExpressionIdBean(Expressions listExpressionIdBean){
		this.listExpressionIdBean = listExpressionIdBean;
	}

	/**
	 * Method for getting Expressions Bean .
	 * @return listExpressionIdBean reference instance of Expressions
	 */
	public Expressions getListExpressionIdBean(){
		return listExpressionIdBean;
	}

	public static  Predicate getPKPredicate(Long listExpressionId){
		// An all-predicate with a single element gives the same result as that element alone.
		// Further key columns would be added to this array.
		return PredicateUtils.allPredicate(
				new Predicate[]{
						listExpressionIdEqual(listExpressionId)});
	}

	/**
	* Method for populating ListExpressions from Row object 
	* @param row com.adventnet.persistence.Row
	*/
	public  void update(Row row) throws DataAccessException,IllegalArgumentException{

	// A null row is ignored and leaves the bean unchanged. Values are cast directly, so a column
	// holding another type throws ClassCastException.
	if(row==null){
		return;
	}

	if( !(row.getOriginalTableName().equals(getTableNameInDataBase()))){
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
	}

		setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		setElementType((String)row.get("ELEMENT_TYPE"));
		
	}

	/**
	* Method for populating ListExpressions from EntityRow object 
	* @param entityRow EntityRow Object
	*/
	public  void update(EntityRow entityRow) throws SQLException{

	if(entityRow != null){
		if(!(entityRow.getTableName().equals(getTableNameInDataBase()))){
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		// Index 0 is LIST_EXPRESSION_ID and index 1 is ELEMENT_TYPE. On a partial row, only the
		// columns that are present are set, and the others keep their current values.
		if (entityRow.allColumnValuesPresent()) {
			setListExpressionId((Long)entityRow.get(0));
			setElementType((String)entityRow.get(1));
		}
		else
		{	
			if (entityRow.isColumnValuePresent(0)) {
				setListExpressionId((Long)entityRow.get(0));
			}
			
			if (entityRow.isColumnValuePresent(1)) {
				setElementType((String)entityRow.get(1));
			}
			
		}

	}
	}

		
	/**
	 * Method for updating the parent relation in the corresponding dataset
	 */
	public void updateRelations(){

		Expressions listExpressionsFkEntity = null;

		// parentDataSet must be set before this runs with a non-null id; the no-argument
		// constructor leaves it null. If no Expressions entity matches, the bean reference and
		// relation index are left as they were.
		if(listExpressionId != null){
		
				// isPrimaryKey is true when EXPRESSION_ID is among the Expressions key columns,
				// which allows a direct key lookup. Otherwise the entity is found by matching the
				// predicate.
				if(Expressions.isPrimaryKey("EXPRESSION_ID"))
				{
					Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(listExpressionId);
					listExpressionsFkEntity =(Expressions) parentDataSet.getEntity("Expressions", key);
				}
				else
				{
					BeanPredicate listExpressionsFkPredicate = Expressions.expressionIdEqual(listExpressionId);
					listExpressionsFkEntity =(Expressions) parentDataSet.getEntity(listExpressionsFkPredicate);
	 			}

		}

		if(listExpressionsFkEntity != null)
		{
			setListExpressionIdBean(listExpressionsFkEntity);

			parentDataSet.updateRelationIndex(listExpressionsFkEntity, this,"LIST_EXPRESSION_ID");
		}	}
		
	/**
	 * Method for evaluating check conditions of added rules of the concerned table
	 * @param columnName column name on which the condition is added
	 * @param value value of the condition
	 * @param condition condition operation
	 * @return boolean whether the condition is satisfied or not
	 */
	
	public boolean evaluate(String columnName,Object value,int condition){
	// The condition codes are the ones the predicate factories below use: 0 equal, 1 not equal, 4
	// ≥, 5 >, 6 ≤, 7 <, 8 in, 9 not in. ELEMENT_TYPE also accepts 10 starts with, 11 ends with, 12
	// contains and 13 not contains. Any other code or column yields false. A value of the wrong
	// type throws ClassCastException.
	if ("LIST_EXPRESSION_ID".equals(columnName)){
			switch (condition) {
			case 0:
				return BeanPredicateUtil.equal(getListExpressionId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getListExpressionId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getListExpressionId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getListExpressionId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(getListExpressionId()	,(Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getListExpressionId(),(Collection<Long>) value);
			default:return false;
			}
	}else if ("ELEMENT_TYPE".equals(columnName)){
			switch (condition) {
			case 0:
				return BeanPredicateUtil.equal(getElementType(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getElementType(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getElementType(),(String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getElementType(),(String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getElementType(),(String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getElementType(),(String) value);
			case 8:
				return BeanPredicateUtil.in(getElementType()	,(Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(getElementType(),(Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(getElementType(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getElementType(),(String)value);
			case 12:
				return BeanPredicateUtil.contains(getElementType(),(String)value);
			case 13:
				return BeanPredicateUtil.notContains(getElementType(),(String)value);
			default:return false;
			}
	}
	return false;
	}
				
	/**
	 * Method for comparing two bean
	 * @param object List_Expressions bean instance
	 * @return boolean whether the beans are equal or not
	 */
	public boolean equals(Object object)
	{
	// Identity is the id alone: elementType is ignored, and two beans with null ids are equal.
	// instanceof lets subclasses compare equal, which matches hashCode only because both use just
	// the id.
	if(object==null){
		return false;
	}
	
	if( this == object )
	{
		return true;
	}

	if( ! ( object instanceof List_Expressions ) )
	{
		return false;
	}

	List_Expressions passedList_Expressions = ( List_Expressions ) object;
	
		boolean isPassedListExpressionIdNull = passedList_Expressions.getListExpressionId()==null;
		boolean isThisListExpressionIdNull = listExpressionId==null;
		if(!isPassedListExpressionIdNull && !isThisListExpressionIdNull){
			if(!(passedList_Expressions.getListExpressionId().equals(listExpressionId))){
				return false;
		}
		}else if (isPassedListExpressionIdNull != isThisListExpressionIdNull){
			return false;
		}

	return true;
	}
	
	private int hashCode = -1;	

	/**
	 * Method for getting  List_Expressions's Hashcode
	 * @return int HashCode
	 */
	public int hashCode()
	{
		// The hash is cached, with -1 meaning "not yet computed". It starts from -1 and adds the
		// id's hash, so id 5 gives 4 and id 1 gives 0. A null id, or an id whose hash is 1, leaves
		// -1, so the value is recomputed on every call. After the first computation,
		// setListExpressionId does not clear the cache.
		if( hashCode == -1 )
		{
			if(listExpressionId != null ){hashCode += listExpressionId.hashCode();		}			
		}
		return hashCode;
	}

	/**
	 * Output looks like List_Expressions={LIST_EXPRESSION_ID=5,ELEMENT_TYPE=null}; null values
	 * appear as the word null.
	 */
	public String toString()
	{
		String equal = "="; 
        String comma = ","; 
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()); 
        sb.append(equal); 
        sb.append("{"); 
            sb.append("LIST_EXPRESSION_ID"); 
            sb.append(equal); 
            sb.append(getListExpressionId()); 
        sb.append(comma); 
            sb.append("ELEMENT_TYPE"); 
            sb.append(equal); 
            sb.append(getElementType()); 
		sb.append("}");
        return sb.toString();
	}

	/**
	 * Method for externalizing the bean state
	 * @param out ObjectOutput
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the fixed order id then elementType. readExternal must read in the same order and
		// format.
		if(listExpressionId==null){
			out.writeByte( 'p' );
		}else{
			out.writeByte( 's' );
		
			out.writeLong(listExpressionId);
		}
		if(elementType==null){
			out.writeByte( 'p' );
		}else{
			out.writeByte( 's' );
		
			// writeUTF throws UTFDataFormatException if the modified UTF-8 encoding of elementType
			// exceeds 65535 bytes.
			out.writeUTF(elementType);
		}
	}

	/**
	 * Method for bean state restoration
	 * @param in ObjectInput
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,java.lang.ClassNotFoundException{
		// Any byte other than 'p' is taken to mean a value follows. Fields whose marker is 'p'
		// keep their current value rather than being set to null.
		if(in.readByte()!='p'){
			listExpressionId=in.readLong();
		}
		if(in.readByte()!='p'){
			elementType=in.readUTF();
		}
		
	}

	/**
	 * Method for getting the BeanPredicate for LIST_EXPRESSION_ID. EQUAL
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static  BeanPredicate listExpressionIdEqual( Long listExpressionId){
		return new BeanPredicate ("List_Expressions","LIST_EXPRESSION_ID",listExpressionId,0);
	}
	/**
	 * Method for getting the BeanPredicate for LIST_EXPRESSION_ID. GREATER_EQUAL
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static  BeanPredicate listExpressionIdGreaterThanOrEqual( Long listExpressionId){
		return new BeanPredicate ("List_Expressions","LIST_EXPRESSION_ID",listExpressionId,4);
	}
	/**
	 * Method for getting the BeanPredicate for LIST_EXPRESSION_ID. GREATER_THAN
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static  BeanPredicate listExpressionIdGreaterThan( Long listExpressionId){
		return new BeanPredicate ("List_Expressions","LIST_EXPRESSION_ID",listExpressionId,5);
	}
	/**
	 * Method for getting the BeanPredicate for LIST_EXPRESSION_ID. IN
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static  BeanPredicate listExpressionIdIn( List<Long> listExpressionId){
		return new BeanPredicate ("List_Expressions","LIST_EXPRESSION_ID",listExpressionId,8);
	}
	/**
	 * Method for getting the BeanPredicate for LIST_EXPRESSION_ID. LESS_EQUAL
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static  BeanPredicate listExpressionIdLessThanOrEqual( Long listExpressionId){
		return new BeanPredicate ("List_Expressions","LIST_EXPRESSION_ID",listExpressionId,6);
	}
	/**
	 * Method for getting the BeanPredicate for LIST_EXPRESSION_ID. LESS_THAN
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static  BeanPredicate listExpressionIdLessThan( Long listExpressionId){
		return new BeanPredicate ("List_Expressions","LIST_EXPRESSION_ID",listExpressionId,7);
	}
	/**
	 * Method for getting the BeanPredicate for LIST_EXPRESSION_ID. NOT_EQUAL
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static  BeanPredicate listExpressionIdNotEqual( Long listExpressionId){
		return new BeanPredicate ("List_Expressions","LIST_EXPRESSION_ID",listExpressionId,1);
	}
	/**
	 * Method for getting the BeanPredicate for LIST_EXPRESSION_ID. NOT_IN
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static  BeanPredicate listExpressionIdNotIn( List<Long> listExpressionId){
		return new BeanPredicate ("List_Expressions","LIST_EXPRESSION_ID",listExpressionId,9);
	}
	/**
	 * Method for getting the BeanPredicate for ELEMENT_TYPE. C
	 * @param elementType
	 * @return BeanPredicate
	 */
	public static  BeanPredicate elementTypeContains( String elementType){
		return new BeanPredicate ("List_Expressions","ELEMENT_TYPE",elementType,12);
	}
	/**
	 * Method for getting the BeanPredicate for ELEMENT_TYPE. EW
	 * @param elementType
	 * @return BeanPredicate
	 */
	public static  BeanPredicate elementTypeEndsWith( String elementType){
		return new BeanPredicate ("List_Expressions","ELEMENT_TYPE",elementType,11);
	}
	/**
	 * Method for getting the BeanPredicate for ELEMENT_TYPE. NC
	 * @param elementType
	 * @return BeanPredicate
	 */
	public static  BeanPredicate elementTypeNotContains( String elementType){
		return new BeanPredicate ("List_Expressions","ELEMENT_TYPE",elementType,13);
	}
	/**
	 * Method for getting the BeanPredicate for ELEMENT_TYPE. BW
	 * @param elementType
	 * @return BeanPredicate
	 */
	public static  BeanPredicate elementTypeStartsWith( String elementType){
		return new BeanPredicate ("List_Expressions","ELEMENT_TYPE",elementType,10);
	}
	/**
	 * Method for getting the BeanPredicate for ELEMENT_TYPE. EQUAL
	 * @param elementType
	 * @return BeanPredicate
	 */
	public static  BeanPredicate elementTypeEqual( String elementType){
		return new BeanPredicate ("List_Expressions","ELEMENT_TYPE",elementType,0);
	}
	/**
	 * Method for getting the BeanPredicate for ELEMENT_TYPE. IN
	 * @param elementType
	 * @return BeanPredicate
	 */
	public static  BeanPredicate elementTypeIn( List<String> elementType){
		return new BeanPredicate ("List_Expressions","ELEMENT_TYPE",elementType,8);
	}
	/**
	 * Method for getting the BeanPredicate for ELEMENT_TYPE. NOT_EQUAL
	 * @param elementType
	 * @return BeanPredicate
	 */
	public static  BeanPredicate elementTypeNotEqual( String elementType){
		return new BeanPredicate ("List_Expressions","ELEMENT_TYPE",elementType,1);
	}
	/**
	 * Method for getting the BeanPredicate for ELEMENT_TYPE. NOT_IN
	 * @param elementType
	 * @return BeanPredicate
	 */
	public static  BeanPredicate elementTypeNotIn( List<String> elementType){
		return new BeanPredicate ("List_Expressions","ELEMENT_TYPE",elementType,9);
	}
	

	/**
	 * This joins Expressions.EXPRESSION_ID, as the base, to List_Expressions.LIST_EXPRESSION_ID.
	 * The reversed form swaps which table is the base.
	 */
	public static  Join getListExpressionIdJoin( int joinType){
		String baseTableName= "Expressions";
		String refTableName = "List_Expressions";
		String baseTableColumns[] = {"EXPRESSION_ID"};
		String refTableColumns[] = {"LIST_EXPRESSION_ID"};
		return new Join(baseTableName,refTableName,baseTableColumns,refTableColumns,joinType);			}

	public static  Join getReversedListExpressionIdJoin( int joinType){
		String baseTableName= "List_Expressions";
		String refTableName = "Expressions";
		String baseTableColumns[] = {"LIST_EXPRESSION_ID"};
		String refTableColumns[] = {"EXPRESSION_ID"};
		return new Join(baseTableName,refTableName,baseTableColumns,refTableColumns,joinType);			}
	public static  Join getListExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias){
		String baseTableName= "Expressions";
		String refTableName = "List_Expressions";
		String baseTableColumns[] = {"EXPRESSION_ID"};
		String refTableColumns[] = {"LIST_EXPRESSION_ID"};
		Table baseTable = null;
		// A null or empty alias falls back to the plain table name.
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table(baseTableName);
		}else{
			baseTable = new Table(baseTableName, baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table(refTableName);
		}else{
			refTable = new Table(refTableName, refTableAlias);
		}
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);			}

	public static  Join getReversedListExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias){
		String baseTableName= "List_Expressions";
		String refTableName = "Expressions";
		String baseTableColumns[] = {"LIST_EXPRESSION_ID"};
		String refTableColumns[] = {"EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table(refTableName);
		}else{
			refTable = new Table(refTableName, refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table(baseTableName);
		}else{
			baseTable = new Table(baseTableName, baseTableAlias);
		}
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);			}

	}
