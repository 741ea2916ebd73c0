package com.zoho.creator.entitymodel.persistence;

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

public class ServerDetails implements Entity,Externalizable{
	
	/**
	 * Java serialization checks this value even for Externalizable classes. Changing it makes
	 * previously written streams unreadable.
	 */
	static final long serialVersionUID = 262373217L;
	/**
	 * -1 marks "not yet computed" for hashCode(). The field is not written by writeExternal, so a
	 * deserialized entity starts at -1 again.
	 */
	private int hashCode =-1;
	
	public ServerDetails()	 		{ hashCode = -1; }
	
	public ServerDetails(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * The copy takes the given data set rather than the source's, and starts with an uncomputed
	 * hash. The five column values are assigned as references.
	 */
	public ServerDetails(EntityDataSet parentDataSet,ServerDetails e){
		this.parentDataSet = parentDataSet;
		hashCode =-1;
		this.serverid = e.getServerid();
		this.poolname = e.getPoolname();
		this.servername = e.getServername();
		this.weight = e.getWeight();
		this.serverorder = e.getServerorder();
	}
	
	public static class ServerDetailsEntityKey implements EntityKey{
		
		private final long serverid;
		private final int hashCode;
		
		public ServerDetailsEntityKey(long serverid){
			this.serverid = serverid;
			// The hash is fixed at construction because serverid is final. Long.hashCode(5) is 5.
			this.hashCode = (Long.hashCode(serverid));
			
		}
		
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			// getClass() rather than instanceof keeps a key from ever equalling an instance of a
			// subclass.
			if ((obj == null) || (getClass() != obj.getClass()))
				return false;
			// Keys are equal exactly when their serverids are equal, consistent with hashCode.
			ServerDetailsEntityKey passedEntityKey = (ServerDetailsEntityKey) obj;
				if(this.serverid != passedEntityKey.serverid){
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
			return "["+serverid+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy belongs to the data set passed in, not to this entity's parent.
		return new ServerDetails(parentDataSet, this);
	}
	
	/**
	* Returns the table name in the database
	*/
	public String getTableNameInDataBase(){
		return "ServerDetails";
	}
	
	private EntityDataSet parentDataSet;
	
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey(){
		// A null serverid throws NullPointerException here, because the key's constructor takes a
		// primitive long.
		return new ServerDetailsEntityKey(this.serverid);
	}
	
	public Row getRowWithPK(){
		Row row = new Row("ServerDetails");
		row.set("SERVERID",this.serverid);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column SERVERIDColumn = new Column("ServerDetails", "SERVERID");
		// Operator code 0 is the same code serveridEqual passes to BeanPredicate.
		pkCriteria = new Criteria( SERVERIDColumn, this.serverid,0);
		return pkCriteria;
	}

	private static String[] pkColumns = {"SERVERID"};
	
	/**
	 * This is the same array that isPrimaryKey reads. A change made through it by a caller changes
	 * isPrimaryKey's answers.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Checks whether the given column/s is a part of the primary key.
	 * @param values array of column names to be evaluated
	 * @return true if the given column/s is a part of the primary key, false otherwise
	 */
	public static boolean isPrimaryKey(String... values) {
		// Every given name must be a primary key column, compared case-sensitively.
		// isPrimaryKey("SERVERID") is true, and isPrimaryKey("SERVERID", "POOLNAME") is false. An
		// empty argument list returns true.
		for (int i = 0; i < values.length; i++) {
			if(!(ArrayUtils.contains(pkColumns, values[i]))) {
				return false;
			}
		}
		return true;
	}
	
	 /**
	 * Returns the value of given column in the row
	 * @param column Names of the column
	 * @return value of column
	 */
	public Object get(String column){
		if("SERVERID".equals(column)) {
			return getServerid();
		}
		else if("POOLNAME".equals(column)) {
			return getPoolname();
		}
		else if("SERVERNAME".equals(column)) {
			return getServername();
		}
		else if("WEIGHT".equals(column)) {
			return getWeight();
		}
		else if("SERVERORDER".equals(column)) {
			return getServerorder();
		}
		// Names are matched case-sensitively against the upper-case column names. An unknown name
		// returns null, the same as a known column whose value is null.
		return null;
	}

	private Long serverid;
	private String poolname;
	private String servername;
	private Integer weight;
	private Integer serverorder;

	/**
	 * Implementation for public void setServerid(Long serverid)
	 * @param serverid is a Long parameter.
	 * @return void.
	 */
	public void setServerid(Long serverid) {
		this.serverid = serverid; 
		hashCode = -1;
	}

	/**
	 * Implementation for public Long getServerid()
	 * @return Long
	 */
	public Long getServerid() {
		return this.serverid; 
	}

	/**
	 * Implementation for public void setPoolname(String poolname)
	 * @param poolname is a String parameter.
	 * @return void.
	 */
	public void setPoolname(String poolname) {
		this.poolname = poolname; 
	}

	/**
	 * Implementation for public String getPoolname()
	 * @return String
	 */
	public String getPoolname() {
		return this.poolname; 
	}

	/**
	 * Implementation for public void setServername(String servername)
	 * @param servername is a String parameter.
	 * @return void.
	 */
	public void setServername(String servername) {
		this.servername = servername; 
	}

	/**
	 * Implementation for public String getServername()
	 * @return String
	 */
	public String getServername() {
		return this.servername; 
	}

	/**
	 * Implementation for public void setWeight(Integer weight)
	 * @param weight is a Integer parameter.
	 * @return void.
	 */
	public void setWeight(Integer weight) {
		this.weight = weight; 
	}

	/**
	 * Implementation for public Integer getWeight()
	 * @return Integer
	 */
	public Integer getWeight() {
		return this.weight; 
	}

	/**
	 * Implementation for public void setServerorder(Integer serverorder)
	 * @param serverorder is a Integer parameter.
	 * @return void.
	 */
	public void setServerorder(Integer serverorder) {
		this.serverorder = serverorder; 
	}

	/**
	 * Implementation for public Integer getServerorder()
	 * @return Integer
	 */
	public Integer getServerorder() {
		return this.serverorder; 
	}

	/**
	 * Returns the predicate which checks for the equality of primary keys
	 * @param SERVERID
	 * @return Predicate 
	 */
	@SuppressWarnings("unchecked") 
	public static Predicate getPKPredicate(Long SERVERID)
	{
		// With a single-column key the conjunction holds exactly one predicate, equality on
		// SERVERID.
		return PredicateUtils.allPredicate(new Predicate[]{serveridEqual(SERVERID)});
	}

	/**
	 * Updates this entity object with the row data
	 * @param row
	 * @return void
	 * @throws DataAccessException, IllegalArgumentException
	 */
	public void	update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null){
			return;
		}
		
		// The row must come from the ServerDetails table. A null row is ignored silently, but a
		// row from another table is rejected before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every field, including the key, is overwritten from the row. A column value of another
		// Java type throws ClassCastException partway through, leaving earlier fields already
		// updated.
		setServerid((Long)row.get("SERVERID"));
		setPoolname((String)row.get("POOLNAME"));
		setServername((String)row.get("SERVERNAME"));
		setWeight((Integer)row.get("WEIGHT"));
		setServerorder((Integer)row.get("SERVERORDER"));
	}

	/**
	* Copies all the data available in the EntityRow to Entity
	* @param row
	* @return No value is returned
	* @throws SQLException
	*/
	public void update(EntityRow row) throws SQLException
	{
		if(row == null) {
			return;
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Columns are read by position, in the order SERVERID, POOLNAME, SERVERNAME, WEIGHT,
		// SERVERORDER. On a partial row only the present columns overwrite fields, and the rest
		// keep their current values.
		if(row.allColumnValuesPresent()){
			setServerid((Long)row.get(0));
			setPoolname((String)row.get(1));
			setServername((String)row.get(2));
			setWeight((Integer)row.get(3));
			setServerorder((Integer)row.get(4));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setServerid((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setPoolname((String)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setServername((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setWeight((Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setServerorder((Integer)row.get(4));
			}
		}
	}

	/**
	 *Update relation properties
	 * @return No value is returned
	 */
	public void updateRelations(){
	}

	/**
	* To evaluate the the condition that is provided in the parameters
	* @param columnName,value,constant constant is the comparison operator code
	* @return boolean value of returned
	*/
	public boolean evaluate(String columnName,Object value,int constant)
	{
		// Operator codes match the ones the predicate factories below pass to BeanPredicate. 0 is
		// equal, 1 not equal, 4 is >=, 5 is >, 6 is <=, 7 is <, 8 is in, 9 is not in. Codes 10 to
		// 13 (starts with, ends with, contains, not contains) apply only to the two string
		// columns.
		if("SERVERID".equals(columnName)){
			switch(constant) {
				case 0:
					return BeanPredicateUtil.equal(getServerid(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getServerid(), value);
				case 4:
					// The value must already have the column's type: Long here, String for names,
					// Integer for weight and order. For codes 8 and 9 it must be a Collection.
					// Otherwise the cast throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getServerid(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServerid(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServerid(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getServerid(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getServerid(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getServerid(), (Collection)value);
			}
		}
	
		else if("POOLNAME".equals(columnName)){
			switch(constant) {
				case 0:
					return BeanPredicateUtil.equal(getPoolname(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPoolname(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPoolname(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPoolname(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPoolname(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPoolname(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getPoolname(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getPoolname(), (Collection)value);
				// Codes 10 to 13 exist only for POOLNAME and SERVERNAME. The numeric columns fall
				// through to false for them.
				case 10:
					return BeanPredicateUtil.startsWith(getPoolname(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getPoolname(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getPoolname(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getPoolname(), (String)value);
			}
		}
	
		else if("SERVERNAME".equals(columnName)){
			switch(constant) {
				case 0:
					return BeanPredicateUtil.equal(getServername(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getServername(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServername(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServername(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServername(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getServername(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getServername(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getServername(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getServername(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getServername(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getServername(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getServername(), (String)value);
			}
		}
	
		else if("WEIGHT".equals(columnName)){
			switch(constant) {
				case 0:
					return BeanPredicateUtil.equal(getWeight(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getWeight(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWeight(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getWeight(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWeight(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getWeight(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getWeight(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getWeight(), (Collection)value);
			}
		}
	
		else if("SERVERORDER".equals(columnName)){
			switch(constant) {
				case 0:
					return BeanPredicateUtil.equal(getServerorder(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getServerorder(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServerorder(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServerorder(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServerorder(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getServerorder(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getServerorder(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getServerorder(), (Collection)value);
			}
		}
		// An unknown column name, an unknown operator code, or a string-only code on a numeric
		// column all return false rather than throwing.
		return false;
	}

	/**
	* To compare two objects and findout whether they are equal or not
	* @param object of ServerDetails
	* @return boolean values according to the object passed to the function
	*/
	public boolean equals(Object object)
	{
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof ServerDetails)){
			return false;
		}
		// Identity is the serverid alone. Entities with the same serverid are equal whatever their
		// other columns hold. Two entities with null serverids are also equal, which matches
		// hashCode returning -1 for both.
		ServerDetails passedServerDetails = (ServerDetails)object;
		boolean isPassedServeridNull = (passedServerDetails.getServerid() == null)? true :false;
		boolean isThisServeridNull = (this.serverid == null)? true :false;
		if(!isPassedServeridNull && !isThisServeridNull)	{
		if(!passedServerDetails.getServerid().equals(this.serverid)){
			return false;
		}	}
		else if(isPassedServeridNull != isThisServeridNull)	{
			return false;
		}
		return true;
	}

	/**
	* Find the hashcode and returned
	* @return int value of hashcode
	*/
	public int hashCode()
	{
		// The hash is computed lazily and cached in the field. It starts at -1, so the result is
		// serverid.hashCode() - 1: serverid 5 gives 4. With a null serverid it stays -1, and every
		// call retries.
		if(hashCode == -1){
			if(serverid != null){
				hashCode += serverid.hashCode();
			}
		}
		return hashCode;
	}

	/**
	* Returns the table name and the column values of this entity as one string
	* @return string of the entity
	*/
	public String toString()
	{
		// Null columns print as "null". For example:
		// ServerDetails={SERVERID=5,POOLNAME=null,SERVERNAME=null,WEIGHT=1,SERVERORDER=2}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SERVERID");
		sb.append(equal);
		sb.append(getServerid());
		sb.append(comma);
		sb.append("POOLNAME");
		sb.append(equal);
		sb.append(getPoolname());
		sb.append(comma);
		sb.append("SERVERNAME");
		sb.append(equal);
		sb.append(getServername());
		sb.append(comma);
		sb.append("WEIGHT");
		sb.append(equal);
		sb.append(getWeight());
		sb.append(comma);
		sb.append("SERVERORDER");
		sb.append(equal);
		sb.append(getServerorder());
		sb.append("}");
		return sb.toString();
	}

	/**
	* To write external objects in the given form
	* @param ObjectOutput
	* @return no value returned
	*/
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as a one-byte marker, 'p' for null and 's' for present, followed
		// by the value only when present. readExternal depends on this order. Adding, removing or
		// reordering a field breaks reading of streams already written.
		if(serverid == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.serverid);
		}
		if(poolname == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes. A pool name or server name of that size cannot be written.
			out.writeUTF(poolname);
		}
		if(servername == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(servername);
		}
		if(weight == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(weight);
		}
		if(serverorder == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(serverorder);
		}
	}

	/**
	* To read external objects in the given form
	* @param ObjectInput
	* @return No value returned
	*/
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads must follow writeExternal's field order exactly: serverid, poolname, servername,
		// weight, serverorder. Any marker byte other than 'p' is taken as "value follows". A 'p'
		// leaves the field at whatever the no-arg constructor set, which is null.
		if(in.readByte()!='p'){
			this.serverid =  in.readLong();
		}
		if(in.readByte()!='p'){
			this.poolname =  in.readUTF();
		}
		if(in.readByte()!='p'){
			this.servername =  in.readUTF();
		}
		if(in.readByte()!='p'){
			this.weight =  in.readInt();
		}
		if(in.readByte()!='p'){
			this.serverorder =  in.readInt();
		}
	}

	/**
	* Compare the serverid is equal or not
	* @param serverid
	* @return BeanPredicate whether the serverid is equal or not
	*/
	public static BeanPredicate serveridEqual(Long serverid)
	{
		// Each factory bundles table name, column name, operand and operator code. evaluate
		// interprets the code with the table in its own comment.
		return new BeanPredicate("ServerDetails","SERVERID",serverid,0);
	}

	/**
	* Compare the serverid is greater than equal or not
	* @param serverid
	* @return BeanPredicate whether the serverid is greater than equal or not
	*/
	public static BeanPredicate serveridGreaterThanOrEqual(Long serverid)
	{
		return new BeanPredicate("ServerDetails","SERVERID",serverid,4);
	}

	/**
	* Compare the serverid is greater than or not
	* @param serverid
	* @return BeanPredicate whether the serverid is greater than or not
	*/
	public static BeanPredicate serveridGreaterThan(Long serverid)
	{
		return new BeanPredicate("ServerDetails","SERVERID",serverid,5);
	}

	/**
	* Compare the serverid is in the given values or not
	* @param serverid
	* @return BeanPredicate whether the serverid is in the given value or not
	*/
	public static BeanPredicate serveridIn(List<Long> serverid)
	{
		// The list becomes the predicate's operand, and evaluate casts it to Collection for codes
		// 8 and 9.
		return new BeanPredicate("ServerDetails","SERVERID",serverid,8);
	}

	/**
	* Compare the serverid is lesser than equal or not
	* @param serverid
	* @return BeanPredicate whether the serverid is lesser than equal or not
	*/
	public static BeanPredicate serveridLessThanOrEqual(Long serverid)
	{
		return new BeanPredicate("ServerDetails","SERVERID",serverid,6);
	}

	/**
	* Compare the serverid is lesser than or not
	* @param serverid
	* @return BeanPredicate whether the serverid is less than or not
	*/
	public static BeanPredicate serveridLessThan(Long serverid)
	{
		return new BeanPredicate("ServerDetails","SERVERID",serverid,7);
	}

	/**
	* Compare the serverid is not equal or not
	* @param serverid
	* @return BeanPredicate whether the serverid is not equal or not
	*/
	public static BeanPredicate serveridNotEqual(Long serverid)
	{
		return new BeanPredicate("ServerDetails","SERVERID",serverid,1);
	}

	/**
	* Compare the serverid is not in the given values or not
	* @param serverid
	* @return BeanPredicate whether the serverid is not in the given values or not
	*/
	public static BeanPredicate serveridNotIn(List<Long> serverid)
	{
		return new BeanPredicate("ServerDetails","SERVERID",serverid,9);
	}

	/**
	* Compare the poolname contains the given values or not
	* @param poolname
	* @return BeanPredicate whether the poolname contains the given values or not
	*/
	public static BeanPredicate poolnameContains(String poolname)
	{
		return new BeanPredicate("ServerDetails","POOLNAME",poolname,12);
	}

	/**
	* Compare the poolname is ends with the given values or not
	* @param poolname
	* @return BeanPredicate the poolname is ends with the given values or not
	*/
	public static BeanPredicate poolnameEndsWith(String poolname)
	{
		return new BeanPredicate("ServerDetails","POOLNAME",poolname,11);
	}

	/**
	* Compare the poolname is not contains with the given values or not
	* @param poolname 
	* @return BeanPredicate whether the poolname is not contains with the given values or not
	*/
	public static BeanPredicate poolnameNotContains(String poolname)
	{
		return new BeanPredicate("ServerDetails","POOLNAME",poolname,13);
	}

	/**
	* Compare the poolname is starts with the given values or not
	* @param poolname
	* @return BeanPredicate whether the poolname is starts with the given values or not
	*/
	public static BeanPredicate poolnameStartsWith(String poolname)
	{
		return new BeanPredicate("ServerDetails","POOLNAME",poolname,10);
	}

	/**
	* Compare the poolname is equal or not
	* @param poolname
	* @return BeanPredicate whether the poolname is equal or not
	*/
	public static BeanPredicate poolnameEqual(String poolname)
	{
		return new BeanPredicate("ServerDetails","POOLNAME",poolname,0);
	}

	/**
	* Compare the poolname is in the given values or not
	* @param poolname
	* @return BeanPredicate whether the poolname is in the given values or not
	*/
	public static BeanPredicate poolnameIn(List<String> poolname)
	{
		return new BeanPredicate("ServerDetails","POOLNAME",poolname,8);
	}

	/**
	* Compare the poolname is not equal or not
	* @param poolname
	* @return BeanPredicate whether the poolname is not equal or not
	*/
	public static BeanPredicate poolnameNotEqual(String poolname)
	{
		return new BeanPredicate("ServerDetails","POOLNAME",poolname,1);
	}

	/**
	* Compare the poolname is not in the given values or not
	* @param poolname
	* @return BeanPredicate whether the poolname is not in the given values or not
	*/
	public static BeanPredicate poolnameNotIn(List<String> poolname)
	{
		return new BeanPredicate("ServerDetails","POOLNAME",poolname,9);
	}

	/**
	* Compare the servername contains the given values or not
	* @param servername
	* @return BeanPredicate whether the servername contains the given values or not
	*/
	public static BeanPredicate servernameContains(String servername)
	{
		return new BeanPredicate("ServerDetails","SERVERNAME",servername,12);
	}

	/**
	* Compare the servername is ends with the given values or not
	* @param servername
	* @return BeanPredicate the servername is ends with the given values or not
	*/
	public static BeanPredicate servernameEndsWith(String servername)
	{
		return new BeanPredicate("ServerDetails","SERVERNAME",servername,11);
	}

	/**
	* Compare the servername is not contains with the given values or not
	* @param servername 
	* @return BeanPredicate whether the servername is not contains with the given values or not
	*/
	public static BeanPredicate servernameNotContains(String servername)
	{
		return new BeanPredicate("ServerDetails","SERVERNAME",servername,13);
	}

	/**
	* Compare the servername is starts with the given values or not
	* @param servername
	* @return BeanPredicate whether the servername is starts with the given values or not
	*/
	public static BeanPredicate servernameStartsWith(String servername)
	{
		return new BeanPredicate("ServerDetails","SERVERNAME",servername,10);
	}

	/**
	* Compare the servername is equal or not
	* @param servername
	* @return BeanPredicate whether the servername is equal or not
	*/
	public static BeanPredicate servernameEqual(String servername)
	{
		return new BeanPredicate("ServerDetails","SERVERNAME",servername,0);
	}

	/**
	* Compare the servername is in the given values or not
	* @param servername
	* @return BeanPredicate whether the servername is in the given values or not
	*/
	public static BeanPredicate servernameIn(List<String> servername)
	{
		return new BeanPredicate("ServerDetails","SERVERNAME",servername,8);
	}

	/**
	* Compare the servername is not equal or not
	* @param servername
	* @return BeanPredicate whether the servername is not equal or not
	*/
	public static BeanPredicate servernameNotEqual(String servername)
	{
		return new BeanPredicate("ServerDetails","SERVERNAME",servername,1);
	}

	/**
	* Compare the servername is not in the given values or not
	* @param servername
	* @return BeanPredicate whether the servername is not in the given values or not
	*/
	public static BeanPredicate servernameNotIn(List<String> servername)
	{
		return new BeanPredicate("ServerDetails","SERVERNAME",servername,9);
	}

	/**
	* Compare the weight is equal or not
	* @param weight
	* @return BeanPredicate whether the weight is equal or not
	*/
	public static BeanPredicate weightEqual(Integer weight)
	{
		return new BeanPredicate("ServerDetails","WEIGHT",weight,0);
	}

	/**
	* Compare the weight is greater than equal or not
	* @param weight
	* @return BeanPredicate whether the weight is greater than equal or not
	*/
	public static BeanPredicate weightGreaterThanOrEqual(Integer weight)
	{
		return new BeanPredicate("ServerDetails","WEIGHT",weight,4);
	}

	/**
	* Compare the weight is greater than or not
	* @param weight
	* @return BeanPredicate whether the weight is greater than or not
	*/
	public static BeanPredicate weightGreaterThan(Integer weight)
	{
		return new BeanPredicate("ServerDetails","WEIGHT",weight,5);
	}

	/**
	* Compare the weight is in the given values or not
	* @param weight
	* @return BeanPredicate whether the weight is in the given value or not
	*/
	public static BeanPredicate weightIn(List<Integer> weight)
	{
		return new BeanPredicate("ServerDetails","WEIGHT",weight,8);
	}

	/**
	* Compare the weight is lesser than equal or not
	* @param weight
	* @return BeanPredicate whether the weight is lesser than equal or not
	*/
	public static BeanPredicate weightLessThanOrEqual(Integer weight)
	{
		return new BeanPredicate("ServerDetails","WEIGHT",weight,6);
	}

	/**
	* Compare the weight is lesser than or not
	* @param weight
	* @return BeanPredicate whether the weight is less than or not
	*/
	public static BeanPredicate weightLessThan(Integer weight)
	{
		return new BeanPredicate("ServerDetails","WEIGHT",weight,7);
	}

	/**
	* Compare the weight is not equal or not
	* @param weight
	* @return BeanPredicate whether the weight is not equal or not
	*/
	public static BeanPredicate weightNotEqual(Integer weight)
	{
		return new BeanPredicate("ServerDetails","WEIGHT",weight,1);
	}

	/**
	* Compare the weight is not in the given values or not
	* @param weight
	* @return BeanPredicate whether the weight is not in the given values or not
	*/
	public static BeanPredicate weightNotIn(List<Integer> weight)
	{
		return new BeanPredicate("ServerDetails","WEIGHT",weight,9);
	}

	/**
	* Compare the serverorder is equal or not
	* @param serverorder
	* @return BeanPredicate whether the serverorder is equal or not
	*/
	public static BeanPredicate serverorderEqual(Integer serverorder)
	{
		return new BeanPredicate("ServerDetails","SERVERORDER",serverorder,0);
	}

	/**
	* Compare the serverorder is greater than equal or not
	* @param serverorder
	* @return BeanPredicate whether the serverorder is greater than equal or not
	*/
	public static BeanPredicate serverorderGreaterThanOrEqual(Integer serverorder)
	{
		return new BeanPredicate("ServerDetails","SERVERORDER",serverorder,4);
	}

	/**
	* Compare the serverorder is greater than or not
	* @param serverorder
	* @return BeanPredicate whether the serverorder is greater than or not
	*/
	public static BeanPredicate serverorderGreaterThan(Integer serverorder)
	{
		return new BeanPredicate("ServerDetails","SERVERORDER",serverorder,5);
	}

	/**
	* Compare the serverorder is in the given values or not
	* @param serverorder
	* @return BeanPredicate whether the serverorder is in the given value or not
	*/
	public static BeanPredicate serverorderIn(List<Integer> serverorder)
	{
		return new BeanPredicate("ServerDetails","SERVERORDER",serverorder,8);
	}

	/**
	* Compare the serverorder is lesser than equal or not
	* @param serverorder
	* @return BeanPredicate whether the serverorder is lesser than equal or not
	*/
	public static BeanPredicate serverorderLessThanOrEqual(Integer serverorder)
	{
		return new BeanPredicate("ServerDetails","SERVERORDER",serverorder,6);
	}

	/**
	* Compare the serverorder is lesser than or not
	* @param serverorder
	* @return BeanPredicate whether the serverorder is less than or not
	*/
	public static BeanPredicate serverorderLessThan(Integer serverorder)
	{
		return new BeanPredicate("ServerDetails","SERVERORDER",serverorder,7);
	}

	/**
	* Compare the serverorder is not equal or not
	* @param serverorder
	* @return BeanPredicate whether the serverorder is not equal or not
	*/
	public static BeanPredicate serverorderNotEqual(Integer serverorder)
	{
		return new BeanPredicate("ServerDetails","SERVERORDER",serverorder,1);
	}

	/**
	* Compare the serverorder is not in the given values or not
	* @param serverorder
	* @return BeanPredicate whether the serverorder is not in the given values or not
	*/
	public static BeanPredicate serverorderNotIn(List<Integer> serverorder)
	{
		return new BeanPredicate("ServerDetails","SERVERORDER",serverorder,9);
	}
}
