/*
 * Holds one row of the AdventNetErrorCode table as four boxed column values: ERRORID, ERRORCODE,
 * ERRORSTRING and ERRORMESSAGE. The values are filled from a persistence Row or an EntityRow
 * through update, or read back from a stream through readExternal. They are read by column name
 * through get and evaluate. The single key column ERRORID drives the primary-key forms (EntityKey,
 * Row, Criteria, Predicate), equals and the cached hashCode. The static factories at the end build
 * BeanPredicate objects whose integer operator codes are the same ones evaluate switches on.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

public class AdventNetErrorCode implements Entity,Externalizable
{

	/**
	 * Java serialization compares this value with the one recorded in the stream, so changing it
	 * stops previously written streams from being read.
	 */
	static final long serialVersionUID = -835895858L;

	/**
	 * Caches the hash, with -1 meaning not yet computed; hashCode fills it from errorid the first
	 * time errorid is non-null, and neither the setters nor update clear it afterwards.
	 */
	private  int hashCode=-1;
	/**
	 * The owning data set; getCopy attaches the copy to whichever set is passed instead of this
	 * one.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-arg constructor; readExternal then fills the fields of the
	 * instance built here.
	 */
	public AdventNetErrorCode(){
		this.hashCode=-1;
	}
	
	public AdventNetErrorCode(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies all four column values by reference, which is enough because Long, Integer and String
	 * are immutable; the hash cache starts again at -1 for the copy.
	 */
	public AdventNetErrorCode(EntityDataSet parentDataSet,AdventNetErrorCode source){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	this.errorid=source.getErrorid();
		this.errorcode=source.getErrorcode();
		this.errorstring=source.getErrorstring();
		this.errormessage=source.getErrormessage();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){return new AdventNetErrorCode(parentDataSet,this);}
	
	public String getTableNameInDataBase(){
		return "AdventNetErrorCode";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * The key is the single column ERRORID; getPKColumnDetails and isPrimaryKey both read this
	 * array.
	 */
	private static String[] pkColumns={"ERRORID"};
	
	
	/**
	 * Value-style key built from the errorid alone; its hash is fixed at construction, e.g.
	 * errorid 42 gives Long.hashCode 42.
	 */
	public static class AdventNetErrorCodeEntityKey implements EntityKey{
		private final int hashCode;
		/**
		 * A primitive long, so building the key from a null Long errorid unboxes null and throws
		 * NullPointerException.
		 */
		private final long errorid;
		public AdventNetErrorCodeEntityKey(long errorid){
			this.errorid=errorid;
			this.hashCode=Long.hashCode(errorid);
		}
		@Override
		public boolean equals(Object object) {
			if (this == object){
				return true;
			}
	
			// Compares exact classes, so an instance of a subclass of this key is never equal to
			// it.
			if (object == null || getClass() != object.getClass()){
				return false;
			}
	
			AdventNetErrorCodeEntityKey passedEntityKey = (AdventNetErrorCodeEntityKey) object;
			if (errorid!=passedEntityKey.errorid) {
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
			// Produces, e.g., "[42]" for errorid 42.
			return "["+errorid+"]";
		}
		
	}
	
	/**
	 * Needs a non-null errorid; see the unboxing rule on the key's field.
	 */
	public EntityKey getPrimaryKey(){
		return new AdventNetErrorCodeEntityKey(this.errorid);
	}
	
	/**
	 * The returned Row carries only the ERRORID column; the other three columns are left unset.
	 */
	public Row getRowWithPK(){
		Row row=new Row("AdventNetErrorCode");
		row.set("ERRORID",this.errorid);
		return row;
	}
	
	/**
	 * Returns the static array itself, so writing into it changes what isPrimaryKey accepts for
	 * every caller.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only when every name is in pkColumns, using case-sensitive equals:
	 * ("ERRORID","ERRORID") gives true, ("errorid") gives false, and calling with no arguments
	 * gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		  for(int i=0;i<columnNames.length;i++){
			  if(!ArrayUtils.contains(pkColumns, columnNames[i])){
				  return false;
			  }
		  }
		  return true;
	}
	
	
	
	/**
	 * Builds a one-column criteria on ERRORID with comparator code 0 against the current errorid
	 * value.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
		com.adventnet.ds.query.Criteria pkCriteria = null;
					Column ERRORIDColumn=new Column("AdventNetErrorCode", "ERRORID");
					pkCriteria=new com.adventnet.ds.query.Criteria(ERRORIDColumn,this.errorid,0);
		 
		return pkCriteria;
	}
	
	/**
	 * Boxed types so that null can mean no value; writeExternal and readExternal encode that null
	 * with a marker byte.
	 */
	private Long errorid;
	private Integer errorcode;
	private String errorstring;
	private String errormessage;
	
	 /**
	  * Matches exact upper-case column names; an unknown name returns null, the same result as a
	  * known column whose value is null.
	  */
	 public Object get(String columnName){
		if("ERRORID".equals(columnName)){
			return getErrorid();
		}
		else	 if("ERRORCODE".equals(columnName)){
			return getErrorcode();
		}
		else	 if("ERRORSTRING".equals(columnName)){
			return getErrorstring();
		}
		else	 if("ERRORMESSAGE".equals(columnName)){
			return getErrormessage();
		}
		return null;
	}
	public void setErrorid(Long errorid)	{
		this.errorid=errorid;
	}
	public Long getErrorid(){
		return errorid;
	}
	public void setErrorcode(Integer errorcode)	{
		this.errorcode=errorcode;
	}
	public Integer getErrorcode(){
		return errorcode;
	}
	public void setErrorstring(String errorstring)	{
		this.errorstring=errorstring;
	}
	public String getErrorstring(){
		return errorstring;
	}
	public void setErrormessage(String errormessage)	{
		this.errormessage=errormessage;
	}
	public String getErrormessage(){
		return errormessage;
	}
	/**
	 * Wraps the single equality predicate in an all-of predicate, so it holds exactly when
	 * erroridEqual(errorid) holds.
	 */
	public static Predicate getPKPredicate(Long errorid){
		return PredicateUtils.allPredicate(new Predicate[] { erroridEqual(errorid) });
	}
	/**
	 * A null row is ignored. The row's original table name must equal "AdventNetErrorCode", or
	 * IllegalArgumentException is thrown. All four setters then run, and each cast throws
	 * ClassCastException if the row holds a value of another type.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if (row == null) {
			return;
		}
		
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setErrorid((Long) row.get("ERRORID"));
		setErrorcode((Integer) row.get("ERRORCODE"));
		setErrorstring((String) row.get("ERRORSTRING"));
		setErrormessage((String) row.get("ERRORMESSAGE"));
	}
	/**
	 * Reads values by position in the order ERRORID, ERRORCODE, ERRORSTRING, ERRORMESSAGE. When
	 * the row is partial, only the present positions are copied: a row with only position 2
	 * present changes errorstring and leaves the other three fields as they were.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		
		if (row.allColumnValuesPresent()) {
			setErrorid((Long) row.get(0));
			setErrorcode((Integer) row.get(1));
			setErrorstring((String) row.get(2));
			setErrormessage((String) row.get(3));
		}
		else {
			if (row.isColumnValuePresent(0)) {
				setErrorid((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setErrorcode((Integer) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setErrorstring((String) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setErrormessage((String) row.get(3));
			}
		}
	}
	/**
	 * Does nothing for this entity.
	 */
	public void updateRelations(){
	}
	
// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
// 10 starts with, 11 ends with, 12 contains, 13 not contains
public boolean evaluate(String memberName, Object value, int operatorType){
	// Starts false, so an unknown member name or an unhandled operator code returns false.
	// Examples are code 2 or 3 on any column, or codes 10 to 13 on ERRORID or ERRORCODE:
	// evaluate("ERRORCODE", "x", 10) is false.
	boolean result =false; 
	if("ERRORID".equals(memberName)){
		switch(operatorType){
		case 0:
			// Codes 0 and 1 pass the value uncast, so a value of another type reaches
			// BeanPredicateUtil as it is; the ordering codes below cast and throw
			// ClassCastException on a mismatch, e.g. an Integer value here.
			result = BeanPredicateUtil.equal(getErrorid(), value);
			break;
		case 1:
			result = BeanPredicateUtil.notEqual(getErrorid(), value);
			break;
		case 4:
			result = BeanPredicateUtil.greaterThanOrEqual(getErrorid(), (Long) value);
			break;
		case 5:
			result = BeanPredicateUtil.greaterThan(getErrorid(), (Long)value);
			break;
		case 6:
			result = BeanPredicateUtil.lessThanOrEqual(getErrorid(), (Long) value);
			break;
		case 7:
			result = BeanPredicateUtil.lessThan(getErrorid(), (Long) value);
			break;
		case 8:
			// Codes 8 and 9 need the value to be a Collection; the factories pass a List.
			result = BeanPredicateUtil.in(getErrorid(), (Collection) value);
			break;
		case 9:
			result = BeanPredicateUtil.notIn(getErrorid(), (Collection) value);
			break;
		}
	}
	else	if("ERRORCODE".equals(memberName)){
		switch(operatorType){
		case 0:
			result = BeanPredicateUtil.equal(getErrorcode(), value);
			break;
		case 1:
			result = BeanPredicateUtil.notEqual(getErrorcode(), value);
			break;
		case 4:
			// ERRORCODE compares as Integer, so a Long value with codes 4 to 7 throws
			// ClassCastException.
			result = BeanPredicateUtil.greaterThanOrEqual(getErrorcode(), (Integer) value);
			break;
		case 5:
			result = BeanPredicateUtil.greaterThan(getErrorcode(), (Integer)value);
			break;
		case 6:
			result = BeanPredicateUtil.lessThanOrEqual(getErrorcode(), (Integer) value);
			break;
		case 7:
			result = BeanPredicateUtil.lessThan(getErrorcode(), (Integer) value);
			break;
		case 8:
			result = BeanPredicateUtil.in(getErrorcode(), (Collection) value);
			break;
		case 9:
			result = BeanPredicateUtil.notIn(getErrorcode(), (Collection) value);
			break;
		}
	}
	else	if("ERRORSTRING".equals(memberName)){
		switch(operatorType){
		case 0:
			result = BeanPredicateUtil.equal(getErrorstring(), value);
			break;
		case 1:
			result = BeanPredicateUtil.notEqual(getErrorstring(), value);
			break;
		case 4:
			// For the two text columns, codes 4 to 7 compare the value as a String.
			result = BeanPredicateUtil.greaterThanOrEqual(getErrorstring(), (String) value);
			break;
		case 5:
			result = BeanPredicateUtil.greaterThan(getErrorstring(), (String)value);
			break;
		case 6:
			result = BeanPredicateUtil.lessThanOrEqual(getErrorstring(), (String) value);
			break;
		case 7:
			result = BeanPredicateUtil.lessThan(getErrorstring(), (String) value);
			break;
		case 8:
			result = BeanPredicateUtil.in(getErrorstring(), (Collection) value);
			break;
		case 9:
			result = BeanPredicateUtil.notIn(getErrorstring(), (Collection) value);
			break;
		// Codes 10 to 13 are accepted only for the two text columns.
		case 10:
			result = BeanPredicateUtil.startsWith(getErrorstring(), (String) value);
			break;
		case 11:
			result = BeanPredicateUtil.endsWith(getErrorstring(), (String) value);
			break;
		case 12:
			result = BeanPredicateUtil.contains(getErrorstring(), (String) value);
			break;
		case 13:
			result = BeanPredicateUtil.notContains(getErrorstring(), (String) value);
			break;
		}
	}
	else	if("ERRORMESSAGE".equals(memberName)){
		switch(operatorType){
		case 0:
			result = BeanPredicateUtil.equal(getErrormessage(), value);
			break;
		case 1:
			result = BeanPredicateUtil.notEqual(getErrormessage(), value);
			break;
		case 4:
			result = BeanPredicateUtil.greaterThanOrEqual(getErrormessage(), (String) value);
			break;
		case 5:
			result = BeanPredicateUtil.greaterThan(getErrormessage(), (String)value);
			break;
		case 6:
			result = BeanPredicateUtil.lessThanOrEqual(getErrormessage(), (String) value);
			break;
		case 7:
			result = BeanPredicateUtil.lessThan(getErrormessage(), (String) value);
			break;
		case 8:
			result = BeanPredicateUtil.in(getErrormessage(), (Collection) value);
			break;
		case 9:
			result = BeanPredicateUtil.notIn(getErrormessage(), (Collection) value);
			break;
		case 10:
			result = BeanPredicateUtil.startsWith(getErrormessage(), (String) value);
			break;
		case 11:
			result = BeanPredicateUtil.endsWith(getErrormessage(), (String) value);
			break;
		case 12:
			result = BeanPredicateUtil.contains(getErrormessage(), (String) value);
			break;
		case 13:
			result = BeanPredicateUtil.notContains(getErrormessage(), (String) value);
			break;
		}
	}
	return result;
}

	 
	 /**
	  * Equality depends only on errorid: two entities with errorid 7 but different messages are
	  * equal, and two with null errorids are equal. The instanceof test, unlike the key's class
	  * check, lets a subclass instance compare equal.
	  */
	 @Override
	 public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof AdventNetErrorCode)) {
			return false;
		}
		AdventNetErrorCode passedAdventNetErrorCode = (AdventNetErrorCode) object;
		boolean isPassedErroridNull = passedAdventNetErrorCode.getErrorid() == null;
		boolean isThisErroridNull = this.errorid == null;
		if (!(isPassedErroridNull || isThisErroridNull)) {
			if (! (passedAdventNetErrorCode.getErrorid().equals(this.errorid))) {
				return false;
			}	
		}
		else if(!(isPassedErroridNull == isThisErroridNull)) {
			return false;
		}
		return true;
	}
	 
	 /**
	  * Adds the errorid hash to the starting -1. For errorid 10 the result is -1 + 10 = 9. With a
	  * null errorid it returns -1 without caching. For errorid 0 the sum stays -1, so the
	  * computation repeats on each call but gives the same result.
	  */
	 @Override
	 public int hashCode() {
		if (hashCode == -1 && this.errorid != null) {
			hashCode = hashCode + this.errorid.hashCode();
		}
		return hashCode;
	}
	 
	 @Override
	 public String toString() {
		// Null values print as "null", e.g.
		// AdventNetErrorCode={ERRORID=7,ERRORCODE=null,ERRORSTRING=a,ERRORMESSAGE=b}.
		String equal = "=";
		String comma = ",";
				
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ERRORID");
		sb.append(equal);
		sb.append(getErrorid());
		sb.append(comma);
		sb.append("ERRORCODE");
		sb.append(equal);
		sb.append(getErrorcode());
		sb.append(comma);
		sb.append("ERRORSTRING");
		sb.append(equal);
		sb.append(getErrorstring());
		sb.append(comma);
		sb.append("ERRORMESSAGE");
		sb.append(equal);
		sb.append(getErrormessage());
		sb.append("}");
	
		return sb.toString();
	}
	
	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException {
		
		// The field order here must match readExternal exactly, since the stream carries no column
		// names.
		if(errorid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(errorid);
		}
		
		if(errorcode == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(errorcode);
		}
		
		if(errorstring == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the
			// string exceeds 65535 bytes; the same applies to errormessage below.
			out.writeUTF(errorstring);
		}
		
		if(errormessage == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(errormessage);
		}
		
	}
	
	/**
	 * Any marker other than 'p' is read as a value present. On 'p' the field is left untouched
	 * rather than set to null, which gives null on a fresh instance from the no-arg constructor.
	 * The hash cache is not touched.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		if(in.readByte() != 'p')
		{
			errorid = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			errorcode = in.readInt();
		}
		
		if(in.readByte() != 'p')
		{
			errorstring = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			errormessage = in.readUTF();
		}
		
	}
	/**
	 * These factories fix the table and column name and pass the operator code that evaluate
	 * handles for that column. ERRORID and ERRORCODE offer only codes 0, 1 and 4 to 9, and the In
	 * and NotIn forms take a List.
	 */
	public static BeanPredicate erroridEqual(Long errorid){
		return new BeanPredicate("AdventNetErrorCode","ERRORID",errorid,0);
	}
	public static BeanPredicate erroridGreaterThanOrEqual(Long errorid){
		return new BeanPredicate("AdventNetErrorCode","ERRORID",errorid,4);
	}
	public static BeanPredicate erroridGreaterThan(Long errorid){
		return new BeanPredicate("AdventNetErrorCode","ERRORID",errorid,5);
	}
	public static BeanPredicate erroridIn(List<Long> errorid){
		return new BeanPredicate("AdventNetErrorCode","ERRORID",errorid,8);
	}
	public static BeanPredicate erroridLessThanOrEqual(Long errorid){
		return new BeanPredicate("AdventNetErrorCode","ERRORID",errorid,6);
	}
	public static BeanPredicate erroridLessThan(Long errorid){
		return new BeanPredicate("AdventNetErrorCode","ERRORID",errorid,7);
	}
	public static BeanPredicate erroridNotEqual(Long errorid){
		return new BeanPredicate("AdventNetErrorCode","ERRORID",errorid,1);
	}
	public static BeanPredicate erroridNotIn(List<Long> errorid){
		return new BeanPredicate("AdventNetErrorCode","ERRORID",errorid,9);
	}
	public static BeanPredicate errorcodeEqual(Integer errorcode){
		return new BeanPredicate("AdventNetErrorCode","ERRORCODE",errorcode,0);
	}
	public static BeanPredicate errorcodeGreaterThanOrEqual(Integer errorcode){
		return new BeanPredicate("AdventNetErrorCode","ERRORCODE",errorcode,4);
	}
	public static BeanPredicate errorcodeGreaterThan(Integer errorcode){
		return new BeanPredicate("AdventNetErrorCode","ERRORCODE",errorcode,5);
	}
	public static BeanPredicate errorcodeIn(List<Integer> errorcode){
		return new BeanPredicate("AdventNetErrorCode","ERRORCODE",errorcode,8);
	}
	public static BeanPredicate errorcodeLessThanOrEqual(Integer errorcode){
		return new BeanPredicate("AdventNetErrorCode","ERRORCODE",errorcode,6);
	}
	public static BeanPredicate errorcodeLessThan(Integer errorcode){
		return new BeanPredicate("AdventNetErrorCode","ERRORCODE",errorcode,7);
	}
	public static BeanPredicate errorcodeNotEqual(Integer errorcode){
		return new BeanPredicate("AdventNetErrorCode","ERRORCODE",errorcode,1);
	}
	public static BeanPredicate errorcodeNotIn(List<Integer> errorcode){
		return new BeanPredicate("AdventNetErrorCode","ERRORCODE",errorcode,9);
	}
	/**
	 * The text columns also get codes 10 to 13 (starts with, ends with, contains, not contains),
	 * and they are missing the ordering forms that evaluate still accepts for them.
	 */
	public static BeanPredicate errorstringContains(String errorstring){
		return new BeanPredicate("AdventNetErrorCode","ERRORSTRING",errorstring,12);
	}
	public static BeanPredicate errorstringEndsWith(String errorstring){
		return new BeanPredicate("AdventNetErrorCode","ERRORSTRING",errorstring,11);
	}
	public static BeanPredicate errorstringNotContains(String errorstring){
		return new BeanPredicate("AdventNetErrorCode","ERRORSTRING",errorstring,13);
	}
	public static BeanPredicate errorstringStartsWith(String errorstring){
		return new BeanPredicate("AdventNetErrorCode","ERRORSTRING",errorstring,10);
	}
	public static BeanPredicate errorstringEqual(String errorstring){
		return new BeanPredicate("AdventNetErrorCode","ERRORSTRING",errorstring,0);
	}
	public static BeanPredicate errorstringIn(List<String> errorstring){
		return new BeanPredicate("AdventNetErrorCode","ERRORSTRING",errorstring,8);
	}
	public static BeanPredicate errorstringNotEqual(String errorstring){
		return new BeanPredicate("AdventNetErrorCode","ERRORSTRING",errorstring,1);
	}
	public static BeanPredicate errorstringNotIn(List<String> errorstring){
		return new BeanPredicate("AdventNetErrorCode","ERRORSTRING",errorstring,9);
	}
	public static BeanPredicate errormessageContains(String errormessage){
		return new BeanPredicate("AdventNetErrorCode","ERRORMESSAGE",errormessage,12);
	}
	public static BeanPredicate errormessageEndsWith(String errormessage){
		return new BeanPredicate("AdventNetErrorCode","ERRORMESSAGE",errormessage,11);
	}
	public static BeanPredicate errormessageNotContains(String errormessage){
		return new BeanPredicate("AdventNetErrorCode","ERRORMESSAGE",errormessage,13);
	}
	public static BeanPredicate errormessageStartsWith(String errormessage){
		return new BeanPredicate("AdventNetErrorCode","ERRORMESSAGE",errormessage,10);
	}
	public static BeanPredicate errormessageEqual(String errormessage){
		return new BeanPredicate("AdventNetErrorCode","ERRORMESSAGE",errormessage,0);
	}
	public static BeanPredicate errormessageIn(List<String> errormessage){
		return new BeanPredicate("AdventNetErrorCode","ERRORMESSAGE",errormessage,8);
	}
	public static BeanPredicate errormessageNotEqual(String errormessage){
		return new BeanPredicate("AdventNetErrorCode","ERRORMESSAGE",errormessage,1);
	}
	public static BeanPredicate errormessageNotIn(List<String> errormessage){
		return new BeanPredicate("AdventNetErrorCode","ERRORMESSAGE",errormessage,9);
	}
}
