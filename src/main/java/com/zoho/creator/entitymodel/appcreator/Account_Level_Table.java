/*
 * Holds one row of the Account_Level_Table table as a bean with three nullable fields: TABLE_ID,
 * the single primary-key column, plus TABLE_NAME and TYPE. Values come in through the update
 * methods, from a persistence Row by column name or from an EntityRow by position, and go out
 * through get, getRowWithPK and getPrimaryKeyCriteria. Identity rests on TABLE_ID alone: equals,
 * hashCode, the nested key class and the primary-key predicate all use only that field. The
 * evaluate method and the static predicate factories share one set of integer operator codes, so a
 * BeanPredicate built here can be checked against an instance. Externalizable methods write and
 * read the fields in a fixed order with a null-marker byte.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Account_Level_Table implements Entity, Externalizable {

	static final long serialVersionUID = -135812115L;
	/**
	 * Starts at -1, meaning the hash has not been computed yet; each constructor sets it back to
	 * -1.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	public Account_Level_Table(){

		hashCode = -1;
	}

	public Account_Level_Table(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the three field values from source but not its cached hash, so the copy computes its
	 * own.
	 */
	public Account_Level_Table(EntityDataSet parentDataSet,Account_Level_Table source){
		Account_Level_Table account_Level_Table = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.tableId = account_Level_Table.getTableId();
		this.tableName = account_Level_Table.getTableName();
		this.type = account_Level_Table.getType();
	}

	/**
	 * Value key made only from the primary-key value; its hash is computed once in the
	 * constructor, and equals needs the exact same class, so subclasses never match.
	 */
	public static class AccountLevelTableEntityKey implements Entity.EntityKey{

		private final int hashCode;
		private final long tableId;

		public AccountLevelTableEntityKey(long tableId){

			this.tableId = tableId;
			this.hashCode = Long.hashCode(tableId);
		}

		public boolean equals(Object object){

			if(this == object){
				return true;
			}
			else if(object == null || getClass() != object.getClass()){
				return false;
			}

			AccountLevelTableEntityKey passedEntityKey = (AccountLevelTableEntityKey)object;
			if(tableId != passedEntityKey.tableId){
				return false;
			}
			return true;
		}

		public int hashCode(){
			return hashCode;
		}

		public String toString(){
			return "["+tableId+"]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet){

		return new Account_Level_Table(parentDataSet,this);
	}

	public String getTableNameInDataBase() {

		return "Account_Level_Table";
	}


	public EntityDataSet getParentDataSet() {

		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
	}


	public Entity.EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so this unboxes tableId and throws
		// NullPointerException while tableId is null.
		return new AccountLevelTableEntityKey(tableId);
	}

	public Row getRowWithPK() {

		Row row = new Row( "Account_Level_Table" );

		row.set( "TABLE_ID", this.tableId );

		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column TABLE_IDColumn = new Column("Account_Level_Table", "TABLE_ID");

		// Operator 0 is the same code evaluate uses for equality, so this matches the row whose
		// TABLE_ID equals this bean's value.
		pkCriteria = new Criteria( TABLE_IDColumn, tableId, 0 );


		return pkCriteria;
	}

	private static String[] pkColumns = { "TABLE_ID" };

	private Long tableId;
	private java.lang.String tableName;
	private Integer type;

	/**
	 * Returns the shared static array itself, so a caller that changes it also changes what
	 * isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column; with no arguments the loop never
	 * runs and the result is true.
	 */
	public static boolean isPrimaryKey( String ... columnNames ){

		for ( int i = 0 ; i < columnNames.length ; i+=1 ){

			if ( !ArrayUtils.contains( pkColumns, columnNames[ i ] ) ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names, including names in another case, give null, the same as a column whose
	 * value is null.
	 */
	public Object get(String columnName) {

		if("TABLE_ID".equals( columnName ) ){
			return this.getTableId();
		}
		if("TABLE_NAME".equals( columnName ) ){
			return this.getTableName();
		}
		if("TYPE".equals( columnName ) ){
			return this.getType();
		}

		return null;
	}

	public void setTableId( Long tableId ){
		this.tableId = tableId;
	}

	public Long getTableId(){
		return this.tableId;
	}

	public void setTableName( java.lang.String tableName ){
		this.tableName = tableName;
	}

	public java.lang.String getTableName(){
		return this.tableName;
	}

	public void setType( Integer type ){
		this.type = type;
	}

	public Integer getType(){
		return this.type;
	}

	public static Predicate getPKPredicate(Long tableId){

		// Wraps a single TABLE_ID equality predicate in an all-of predicate, so the result matches
		// exactly when tableIdEqual would.
		return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{tableIdEqual(tableId)});
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		// A null row is ignored and leaves every field unchanged.
		if( row == null )
		{
			return;
		}

		// A row from another table is refused before any field is touched, so nothing is half
		// updated; the casts below throw ClassCastException if a column holds another type.
		if( ! row.getOriginalTableName().equals( this.getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
		this.setTableId( (Long)row.get( "TABLE_ID" ) );
		this.setTableName( (java.lang.String)row.get( "TABLE_NAME" ) );
		this.setType( (Integer)row.get( "TYPE" ) );
	}

	public void update(EntityRow row) throws SQLException {

		if( row == null )
		{
			return;
		}

		if( ! row.getTableName().equals( this.getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}

		// Positions 0, 1 and 2 stand for TABLE_ID, TABLE_NAME and TYPE in that order.
		if( row.allColumnValuesPresent() ) {
			this.setTableId( (Long)row.get(0) );
			this.setTableName( (java.lang.String)row.get(1) );
			this.setType( (Integer)row.get(2) );
		}
		else {
			// For a partial row only the columns present are overwritten; for example, if only
			// position 1 is present, tableName changes while tableId and type keep their values.
			if( row.isColumnValuePresent(0) ) {
				this.setTableId( (Long)row.get(0) );
			}
			if( row.isColumnValuePresent(1) ) {
				this.setTableName( (java.lang.String)row.get(1) );
			}
			if( row.isColumnValuePresent(2) ) {
				this.setType( (Integer)row.get(2) );
			}
		}
	}

	public void updateRelations(){

	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate( String fieldName , Object val , int operatorCode  ) {

		// Any field name not handled here, or an operator code not listed in its switch, falls
		// through to return false.
		if( "TABLE_ID".equals( fieldName ) ){
			switch( operatorCode ) {

				case 0 :
					return BeanPredicateUtil.equal( getTableId() , val);
				case 1 :
					return BeanPredicateUtil.notEqual( getTableId() , val);
				case 4 :
					// Ordering operators cast val to the field's type, so passing a value of
					// another type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual( getTableId() , (Long) val);
				case 5 :
					return BeanPredicateUtil.greaterThan( getTableId() , (Long) val);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getTableId() , (Long) val);
				case 7 :
					return BeanPredicateUtil.lessThan( getTableId() , (Long) val);
				case 8 :
					// Codes 8 and 9 expect val to be a Collection of candidate values.
					return BeanPredicateUtil.in( getTableId() , (Collection) val);
				case 9  :
					return BeanPredicateUtil.notIn( getTableId() , (Collection) val);
			}
		}
		else if( "TABLE_NAME".equals( fieldName ) ){
			switch( operatorCode ) {

				case 0 :
					return BeanPredicateUtil.equal( getTableName() , val);
				case 1 :
					return BeanPredicateUtil.notEqual( getTableName() , val);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getTableName() , (java.lang.String) val);
				case 5 :
					return BeanPredicateUtil.greaterThan( getTableName() , (java.lang.String) val);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getTableName() , (java.lang.String) val);
				case 7 :
					return BeanPredicateUtil.lessThan( getTableName() , (java.lang.String) val);
				case 8 :
					return BeanPredicateUtil.in( getTableName() , (Collection) val);
				case 9  :
					return BeanPredicateUtil.notIn( getTableName() , (Collection) val);
				// Codes 10 to 13 are handled only for TABLE_NAME; with TABLE_ID or TYPE they reach
				// the final return false.
				case 10 :
					return BeanPredicateUtil.startsWith( getTableName() , (java.lang.String) val);
				case 11 :
					return BeanPredicateUtil.endsWith( getTableName() , (java.lang.String) val);
				case 12 :
					return BeanPredicateUtil.contains( getTableName() , (java.lang.String) val);
				case 13 :
					return BeanPredicateUtil.notContains( getTableName() , (java.lang.String) val);
			}
		}
		else if( "TYPE".equals( fieldName ) ){
			switch( operatorCode ) {

				case 0 :
					return BeanPredicateUtil.equal( getType() , val);
				case 1 :
					return BeanPredicateUtil.notEqual( getType() , val);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getType() , (Integer) val);
				case 5 :
					return BeanPredicateUtil.greaterThan( getType() , (Integer) val);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getType() , (Integer) val);
				case 7 :
					return BeanPredicateUtil.lessThan( getType() , (Integer) val);
				case 8 :
					return BeanPredicateUtil.in( getType() , (Collection) val);
				case 9  :
					return BeanPredicateUtil.notIn( getType() , (Collection) val);
			}
		}

		return false;
	}

	public boolean equals(Object object) {
		if( object == null ) {
			return( false );
		}
		if( this == object ) {
			return( true );
		}
		if( ! ( object instanceof Account_Level_Table ) ) {
			return( false );
		}
		Account_Level_Table passedAccount_Level_Table  = (Account_Level_Table)object;

		// Only TABLE_ID is compared: two beans with the same id but different names or types are
		// equal, and two beans whose ids are both null are also equal.
		boolean isPassedTableIdNull = passedAccount_Level_Table.getTableId() == null;
		boolean isThisTableIdNull =  this.tableId == null;
		if ( ( !isPassedTableIdNull ) && ( !isThisTableIdNull ) ) {
			if ( ! passedAccount_Level_Table.getTableId().equals( this.tableId ) ) {
				return(false);
			}
		}
		else {
			if(isPassedTableIdNull != isThisTableIdNull){
				return(false);
			}
		}
		return true;
	}

	public int hashCode(){
		// The value is kept once computed, so a later setTableId does not change it. Example:
		// tableId 5L has Long hash 5, so the result is -1 + 5 = 4; a null tableId leaves -1, which
		// matches the null-equals-null rule in equals.
		if( hashCode == -1 ) {
			if( this.tableId != null ){
				hashCode += this.tableId.hashCode();
			}
		}
		return( hashCode );
	}

	public String toString() {

		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		// Example output: Account_Level_Table={TABLE_ID=5,TABLE_NAME=null,TYPE=2}, with null
		// fields printed as the text null.
		sb.append(getTableNameInDataBase()).append( equal ).append( "{" );

		sb.append("TABLE_ID").append( equal ).append( this.getTableId() ).append( comma );
		sb.append("TABLE_NAME").append( equal ).append( this.getTableName() ).append( comma );
		sb.append("TYPE").append( equal ).append( this.getType() );

		sb.append("}");

		return sb.toString();
	}

	public void writeExternal( ObjectOutput out ) throws IOException {


		// Each field is written as a marker byte, 'p' for null or 's' followed by its value,
		// always in the order id, name, type. Example: id 7, null name and type 2 write 's', 7L,
		// 'p', 's', 2.
		if ( this.tableId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( this.tableId );
		}

		if ( this.tableName == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeUTF( this.tableName );
		}

		if ( this.type == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeInt( this.type );
		}

	}

	/**
	 * Must read in the same order writeExternal writes. Any marker other than 'p' is taken as a
	 * present value, and a field whose marker is 'p' keeps whatever it held before.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {


			if ( in.readByte() != 'p' )
			{
				this.tableId = in.readLong();
			}

			if ( in.readByte() != 'p' )
			{
				this.tableName = in.readUTF();
			}

			if ( in.readByte() != 'p' )
			{
				this.type = in.readInt();
			}

	}

	/**
	 * Each factory builds a BeanPredicate from the table name, the column name, the value and the
	 * same operator code that evaluate switches on, here 0 for equality.
	 */
	public static BeanPredicate tableIdEqual(Long tableId){
		return new BeanPredicate("Account_Level_Table","TABLE_ID",tableId,0);
	}

	public static BeanPredicate tableIdGreaterThanOrEqual(Long tableId){
		return new BeanPredicate("Account_Level_Table","TABLE_ID",tableId,4);
	}

	public static BeanPredicate tableIdGreaterThan(Long tableId){
		return new BeanPredicate("Account_Level_Table","TABLE_ID",tableId,5);
	}

	/**
	 * The list is passed on as the value for operator 8, which evaluate handles by casting it to a
	 * Collection.
	 */
	public static BeanPredicate tableIdIn(List<Long> tableId){
		return new BeanPredicate("Account_Level_Table","TABLE_ID",tableId,8);
	}

	public static BeanPredicate tableIdLessThanOrEqual(Long tableId){
		return new BeanPredicate("Account_Level_Table","TABLE_ID",tableId,6);
	}

	public static BeanPredicate tableIdLessThan(Long tableId){
		return new BeanPredicate("Account_Level_Table","TABLE_ID",tableId,7);
	}

	public static BeanPredicate tableIdNotEqual(Long tableId){
		return new BeanPredicate("Account_Level_Table","TABLE_ID",tableId,1);
	}

	public static BeanPredicate tableIdNotIn(List<Long> tableId){
		return new BeanPredicate("Account_Level_Table","TABLE_ID",tableId,9);
	}

	/**
	 * Text operators 10 to 13 are built only for TABLE_NAME, the one column on which evaluate
	 * supports them.
	 */
	public static BeanPredicate tableNameContains(java.lang.String tableName){
		return new BeanPredicate("Account_Level_Table","TABLE_NAME",tableName,12);
	}

	public static BeanPredicate tableNameEndsWith(java.lang.String tableName){
		return new BeanPredicate("Account_Level_Table","TABLE_NAME",tableName,11);
	}

	public static BeanPredicate tableNameNotContains(java.lang.String tableName){
		return new BeanPredicate("Account_Level_Table","TABLE_NAME",tableName,13);
	}

	public static BeanPredicate tableNameStartsWith(java.lang.String tableName){
		return new BeanPredicate("Account_Level_Table","TABLE_NAME",tableName,10);
	}

	public static BeanPredicate tableNameEqual(java.lang.String tableName){
		return new BeanPredicate("Account_Level_Table","TABLE_NAME",tableName,0);
	}

	public static BeanPredicate tableNameIn(List<java.lang.String> tableName){
		return new BeanPredicate("Account_Level_Table","TABLE_NAME",tableName,8);
	}

	public static BeanPredicate tableNameNotEqual(java.lang.String tableName){
		return new BeanPredicate("Account_Level_Table","TABLE_NAME",tableName,1);
	}

	public static BeanPredicate tableNameNotIn(List<java.lang.String> tableName){
		return new BeanPredicate("Account_Level_Table","TABLE_NAME",tableName,9);
	}

	/**
	 * TYPE predicates use the same codes as TABLE_ID: equality, ordering and list membership, but
	 * no text matching.
	 */
	public static BeanPredicate typeEqual(Integer type){
		return new BeanPredicate("Account_Level_Table","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type){
		return new BeanPredicate("Account_Level_Table","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type){
		return new BeanPredicate("Account_Level_Table","TYPE",type,5);
	}

	public static BeanPredicate typeIn(List<Integer> type){
		return new BeanPredicate("Account_Level_Table","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type){
		return new BeanPredicate("Account_Level_Table","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type){
		return new BeanPredicate("Account_Level_Table","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type){
		return new BeanPredicate("Account_Level_Table","TYPE",type,1);
	}

	/**
	 * Operator 9 means the TYPE value must not be in the given list.
	 */
	public static BeanPredicate typeNotIn(List<Integer> type){
		return new BeanPredicate("Account_Level_Table","TYPE",type,9);
	}

}
