/*
 * Maps one row of the Connector_Custom_Client_Configuration table to an object holding four column
 * values: a base configuration id (the sole primary key), a connected service id, a name and a
 * params string. Column values come in through either update method. updateRelations then uses the
 * parent data set to resolve the two id columns into linked Connector_Base_Configuration and
 * Connected_Service objects and registers each link in that data set's relation index. Equality,
 * hashing and the nested key type all depend only on the primary key column. Static factories
 * build BeanPredicates and Joins for queries, evaluate applies the same numeric operation codes to
 * in-memory values, and the Externalizable methods write the four columns in a fixed order.
 */
package com.zoho.creator.entitymodel.appcreator;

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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Connector_Custom_Client_Configuration implements Entity,Externalizable{
	
	/**
	 * Fixed stream version identifier for Java serialization of this type.
	 */
	static final long serialVersionUID = 1145077610L;
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * that value.
	 */
	private int hashCode = -1;
	
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an instance before
	 * readExternal fills its fields; no parent data set is attached.
	 */
	public Connector_Custom_Client_Configuration(){
		
		this.hashCode = -1;
	}
	
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced rows in it and records
	 * links in its relation index, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	public Connector_Custom_Client_Configuration(EntityDataSet parentDataSet){
		
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

	}

	/**
	 * Copies the four column values from e but not its linked beans, which stay null until
	 * updateRelations runs against the new parent; the cached hash is reset rather than copied.
	 */
	public Connector_Custom_Client_Configuration(EntityDataSet parentDataSet,Connector_Custom_Client_Configuration e){
		
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.connectorBaseConfigId =  e.getConnectorBaseConfigId();
		this.connectedServiceId =  e.getConnectedServiceId();
		this.name =  e.getName();
		this.params =  e.getParams();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){

		// Returns a new instance attached to the given data set, built by the copying constructor,
		// so the linked beans are not carried over.
		return new Connector_Custom_Client_Configuration(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		
		return "Connector_Custom_Client_Configuration";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		
		this.parentDataSet =  parentDataSet;
	}

	@Override
    public Entity.EntityKey getPrimaryKey()
    {
        // The key stores a primitive long, so unboxing a null connectorBaseConfigId here throws
        // NullPointerException; set the id before asking for the key.
        return new ConnectorCustomClientConfigurationEntityKey(this.connectorBaseConfigId );
    }

	/**
	 * Value key over the single primary key column; two keys are equal exactly when their ids are
	 * equal, and the hash is computed once in the constructor because the id cannot change.
	 */
	public static class ConnectorCustomClientConfigurationEntityKey implements Entity.EntityKey
	{
		private final long connectorBaseConfigId;
		private final int hashCode;
		
		public ConnectorCustomClientConfigurationEntityKey(long connectorBaseConfigId)
		{
			this.connectorBaseConfigId = connectorBaseConfigId;
			// Long.hashCode folds the high and low 32 bits together; for an id of 5 this gives 5.
			this.hashCode = Long.hashCode(connectorBaseConfigId); 
		}
		
		@Override
		public boolean equals(Object passedObj)
		{
			if(this == passedObj)
				return true;
			// An exact class match is required, so a subclass key with the same id is never equal
			// to this one.
			if(passedObj == null || getClass() != passedObj.getClass())
				return false;
			ConnectorCustomClientConfigurationEntityKey passedEntityKey = (ConnectorCustomClientConfigurationEntityKey)passedObj;
			if(connectorBaseConfigId != passedEntityKey.connectorBaseConfigId)
				return false;
			return true;			
		}
		
		@Override
		public int hashCode() 
		{
			return hashCode;
		}
		
		@Override
		public String toString ()
		{
			// For id 42 this prints [42].
			return "["+ connectorBaseConfigId +"]";
		}
	}

	@Override
	public Row getRowWithPK() {
		
		// Builds a row carrying only the primary key column, enough to identify this record
		// without its other values.
		Row row =  new Row("Connector_Custom_Client_Configuration");
		
		row.set("CONNECTOR_BASE_CONFIG_ID", this.connectorBaseConfigId);
		
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		
		Criteria pkCriteria = null; 
		
		Column CONNECTOR_BASE_CONFIG_IDColumn = new Column("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID");
		// Operation code 0 is the equality code, the same one used by connectorBaseConfigIdEqual
		// and by case 0 of evaluate.
		pkCriteria = new Criteria(CONNECTOR_BASE_CONFIG_IDColumn, this.connectorBaseConfigId, 0);
		
		return pkCriteria;
	}

	/**
	 * Single-column primary key list, read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"CONNECTOR_BASE_CONFIG_ID", };
	
	/**
	 * Primary key column; equals, hashCode, getPrimaryKey and the first foreign key lookup in
	 * updateRelations all read it.
	 */
	private Long connectorBaseConfigId;
	/**
	 * Foreign key column resolved against Connected_Service by updateRelations.
	 */
	private Long connectedServiceId;
	private String name;
	private String params;

	public static String[] getPKColumnDetails(){
		
		// Returns the shared static array itself, not a copy, so a caller that writes into it
		// changes what isPrimaryKey accepts.
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is in pkColumns; with no arguments the loop never
	 * runs and the result is true. For example, passing CONNECTOR_BASE_CONFIG_ID gives true, while
	 * adding NAME makes it false.
	 */
	public static boolean isPrimaryKey(String... columns){
		
		for ( int i = 0; i < columns.length; i++ ){
		
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public Object get(String columnName){
		
		// Looks the column up by its exact database name; an unknown name and a column whose value
		// is null both yield null, so a caller cannot tell them apart from the result.
		if ( "CONNECTOR_BASE_CONFIG_ID".equals(columnName) ){
			
			return getConnectorBaseConfigId();
		}
		if ( "CONNECTED_SERVICE_ID".equals(columnName) ){
			
			return getConnectedServiceId();
		}
		if ( "NAME".equals(columnName) ){
			
			return getName();
		}
		if ( "PARAMS".equals(columnName) ){
			
			return getParams();
		}
		
		return null;
	}

	public void setConnectorBaseConfigId(Long connectorBaseConfigId){
		
		this.connectorBaseConfigId = connectorBaseConfigId;
	}
	
	public Long getConnectorBaseConfigId(){
		
		return this.connectorBaseConfigId;
	}

	public void setConnectedServiceId(Long connectedServiceId){
		
		this.connectedServiceId = connectedServiceId;
	}
	
	public Long getConnectedServiceId(){
		
		return this.connectedServiceId;
	}

	public void setName(String name){
		
		this.name = name;
	}
	
	public String getName(){
		
		return this.name;
	}

	public void setParams(String params){
		
		this.params = params;
	}
	
	public String getParams(){
		
		return this.params;
	}

	/**
	 * Holds the linked base configuration found by updateRelations; setting it by hand does not
	 * change connectorBaseConfigId or the relation index.
	 */
	public void setConnectorBaseConfigIdBean(Connector_Base_Configuration connectorBaseConfigIdBean) {

		this.connectorBaseConfigIdBean = connectorBaseConfigIdBean;
	}

	public Connector_Base_Configuration getConnectorBaseConfigIdBean() {

		return this.connectorBaseConfigIdBean;
	}
	/**
	 * Stays null until updateRelations finds a matching Connector_Base_Configuration in the parent
	 * data set.
	 */
	private Connector_Base_Configuration connectorBaseConfigIdBean;

	public void setConnectedServiceIdBean(Connected_Service connectedServiceIdBean) {

		this.connectedServiceIdBean = connectedServiceIdBean;
	}

	public Connected_Service getConnectedServiceIdBean() {

		return this.connectedServiceIdBean;
	}
	/**
	 * Stays null until updateRelations finds a matching Connected_Service in the parent data set.
	 */
	private Connected_Service connectedServiceIdBean;

	public static Predicate getPKPredicate(Long connectorBaseConfigId) {
		// Wraps the single equality predicate in an all-of predicate, so it matches exactly the
		// objects that connectorBaseConfigIdEqual matches.
		return PredicateUtils.allPredicate(new Predicate[]{connectorBaseConfigIdEqual(connectorBaseConfigId)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves every field unchanged.
		if ( row == null ){
		
			return;
		}
		// Rejects a row from another table before any field is touched, so a mismatch leaves the
		// object unmodified.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten, including with null when the row has no value; each
		// cast throws ClassCastException if the row holds another type.
		this.setConnectorBaseConfigId((Long)row.get("CONNECTOR_BASE_CONFIG_ID"));
		this.setConnectedServiceId((Long)row.get("CONNECTED_SERVICE_ID"));
		this.setName((String)row.get("NAME"));
		this.setParams((String)row.get("PARAMS"));
	}

	@Override
	public void update(EntityRow row) throws SQLException{
		if ( row == null ){
		
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			
			throw new IllegalArgumentException("Table names do not match");
		}
		// Reads by position, in the order CONNECTOR_BASE_CONFIG_ID, CONNECTED_SERVICE_ID, NAME,
		// PARAMS; that order must match how the EntityRow lays out this table.
		if (row.allColumnValuesPresent() ) {
			this.setConnectorBaseConfigId((Long)row.get(0));
			this.setConnectedServiceId((Long)row.get(1));
			this.setName((String)row.get(2));
			this.setParams((String)row.get(3));
		}
		else {
			// Partial row: only the columns that are present are copied, so absent columns keep
			// whatever value this object already held.
			if ( row.isColumnValuePresent(0) ){
				
				this.setConnectorBaseConfigId((Long)row.get(0));
			}
			if ( row.isColumnValuePresent(1) ){
				
				this.setConnectedServiceId((Long)row.get(1));
			}
			if ( row.isColumnValuePresent(2) ){
				
				this.setName((String)row.get(2));
			}
			if ( row.isColumnValuePresent(3) ){
				
				this.setParams((String)row.get(3));
			}
		}
	}
	
	@Override
	public void updateRelations() {

		Connector_Base_Configuration connectorCustomClientConfigurationFkEntity = null;

		// A null id skips the lookup, leaving the linked bean unchanged, since nothing is cleared
		// when no match is found.
		if ( this.connectorBaseConfigId != null){
			
			// A direct key lookup is used when the referenced table's primary key is exactly this
			// column; otherwise the data set is searched with an equality predicate.
			if(Connector_Base_Configuration.isPrimaryKey("CONNECTOR_BASE_CONFIG_ID")){
				
				Connector_Base_Configuration.ConnectorBaseConfigurationEntityKey key =  new Connector_Base_Configuration.ConnectorBaseConfigurationEntityKey(this.connectorBaseConfigId);
				// parentDataSet must be non-null at this point, or the call throws
				// NullPointerException.
				connectorCustomClientConfigurationFkEntity = (Connector_Base_Configuration)(this.parentDataSet).getEntity("Connector_Base_Configuration",key);
			}
			else{
				
				BeanPredicate connectorCustomClientConfigurationFkPredicate = Connector_Base_Configuration.connectorBaseConfigIdEqual(this.connectorBaseConfigId);
				connectorCustomClientConfigurationFkEntity= (Connector_Base_Configuration)(this.parentDataSet).getEntity(connectorCustomClientConfigurationFkPredicate);
			}
		}
		if (connectorCustomClientConfigurationFkEntity != null) {

			this.setConnectorBaseConfigIdBean(connectorCustomClientConfigurationFkEntity);
			// Records the link in the data set under the referencing column name, after the bean
			// itself has been set.
			this.parentDataSet.updateRelationIndex(connectorCustomClientConfigurationFkEntity, this, "CONNECTOR_BASE_CONFIG_ID");
		}

		Connected_Service connectorCustomClientConfigurationFk2Entity = null;

		// Second foreign key, resolved the same way and independently of the first, so one can
		// resolve while the other does not.
		if ( this.connectedServiceId != null){
			
			if(Connected_Service.isPrimaryKey("CONNECTED_SERVICE_ID")){
				
				Connected_Service.ConnectedServiceEntityKey key =  new Connected_Service.ConnectedServiceEntityKey(this.connectedServiceId);
				connectorCustomClientConfigurationFk2Entity = (Connected_Service)(this.parentDataSet).getEntity("Connected_Service",key);
			}
			else{
				
				BeanPredicate connectorCustomClientConfigurationFk2Predicate = Connected_Service.connectedServiceIdEqual(this.connectedServiceId);
				connectorCustomClientConfigurationFk2Entity= (Connected_Service)(this.parentDataSet).getEntity(connectorCustomClientConfigurationFk2Predicate);
			}
		}
		if (connectorCustomClientConfigurationFk2Entity != null) {

			this.setConnectedServiceIdBean(connectorCustomClientConfigurationFk2Entity);
			this.parentDataSet.updateRelationIndex(connectorCustomClientConfigurationFk2Entity, this, "CONNECTED_SERVICE_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName, Object value , int operation ){
		
		// Operation codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9
		// not in; the string columns also accept 10 starts with, 11 ends with, 12 contains and 13
		// does not contain.
		if ( "CONNECTOR_BASE_CONFIG_ID".equals(columnName) ){

			switch(operation){

				case 0 :
					return BeanPredicateUtil.equal(this.getConnectorBaseConfigId(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(this.getConnectorBaseConfigId(), value);

				case 4 :
					// Ordering codes cast value to Long and the in codes cast it to Collection, so
					// a value of another type throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getConnectorBaseConfigId(),(Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(this.getConnectorBaseConfigId(),(Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getConnectorBaseConfigId(),(Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(this.getConnectorBaseConfigId(),(Long) value);

				case 8 :
					return BeanPredicateUtil.in(this.getConnectorBaseConfigId(),(java.util.Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(this.getConnectorBaseConfigId(),(java.util.Collection)value);
			}
		}
		else if ( "CONNECTED_SERVICE_ID".equals(columnName) ){

			switch(operation){

				case 0 :
					return BeanPredicateUtil.equal(this.getConnectedServiceId(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(this.getConnectedServiceId(), value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getConnectedServiceId(),(Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(this.getConnectedServiceId(),(Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getConnectedServiceId(),(Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(this.getConnectedServiceId(),(Long) value);

				case 8 :
					return BeanPredicateUtil.in(this.getConnectedServiceId(),(java.util.Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(this.getConnectedServiceId(),(java.util.Collection)value);
			}
		}
		else if ( "NAME".equals(columnName) ){

			switch(operation){

				case 0 :
					return BeanPredicateUtil.equal(this.getName(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(this.getName(), value);

				case 4 :
					// Ordering comparisons on NAME use String ordering, so "b" counts as greater
					// than "a" and "B" counts as less than "a".
					return BeanPredicateUtil.greaterThanOrEqual(this.getName(),(String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(this.getName(),(String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getName(),(String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(this.getName(),(String) value);

				case 8 :
					return BeanPredicateUtil.in(this.getName(),(java.util.Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(this.getName(),(java.util.Collection)value);

				case 10 :
					return BeanPredicateUtil.startsWith(this.getName(),(String)value);

				case 11 :
					return BeanPredicateUtil.endsWith(this.getName(),(String)value);

				case 12 :
					return BeanPredicateUtil.contains(this.getName(),(String)value);

				case 13 :
					return BeanPredicateUtil.notContains(this.getName(),(String)value);
			}
		}
		else if ( "PARAMS".equals(columnName) ){

			switch(operation){

				case 0 :
					return BeanPredicateUtil.equal(this.getParams(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(this.getParams(), value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getParams(),(String)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(this.getParams(),(String)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getParams(),(String)value);

				case 7 :
					return BeanPredicateUtil.lessThan(this.getParams(),(String) value);

				case 8 :
					return BeanPredicateUtil.in(this.getParams(),(java.util.Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(this.getParams(),(java.util.Collection)value);

				case 10 :
					return BeanPredicateUtil.startsWith(this.getParams(),(String)value);

				case 11 :
					return BeanPredicateUtil.endsWith(this.getParams(),(String)value);

				case 12 :
					return BeanPredicateUtil.contains(this.getParams(),(String)value);

				case 13 :
					return BeanPredicateUtil.notContains(this.getParams(),(String)value);
			}
		}
		
		// Reached for an unknown column, for codes 2 and 3, and for codes above 9 on the two id
		// columns, so all of these evaluate to false.
		return false;
	}
	
	@Override
	public boolean equals(Object obj){
		
		// Identity is decided by the primary key column alone; two objects with the same id but
		// different names or params are equal.
		if ( obj == null ){
			
			return false;
		}
		if ( this == obj ){
			
			return true;
		}
		if( !(obj instanceof Connector_Custom_Client_Configuration) ){
			
			return false;
		}
		Connector_Custom_Client_Configuration arg = (Connector_Custom_Client_Configuration) obj;
		boolean isPassedConnectorBaseConfigIdNull = arg.getConnectorBaseConfigId() == null;
		boolean isThisConnectorBaseConfigIdNull = this.connectorBaseConfigId == null;
		// Both ids present: equal only if their values match.
		if(!isPassedConnectorBaseConfigIdNull && !isThisConnectorBaseConfigIdNull){
			if(!arg.getConnectorBaseConfigId().equals(connectorBaseConfigId)){
				
				return false;
			}
		}
		else if(isPassedConnectorBaseConfigIdNull != isThisConnectorBaseConfigIdNull){
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode(){
		// Computed on the first call from the current id and then cached; set the id before the
		// object is first hashed, since later setter calls do not reset the cache.
		if ( hashCode == -1 ){
		
			if ( this.connectorBaseConfigId != null ){
				
				// Adds to the -1 starting value, so id 5 gives -1 + 5 = 4. With a null id the
				// value stays -1, which is then recomputed on every call, and an id hashing to 0
				// also yields -1.
				hashCode += connectorBaseConfigId.hashCode();			}
		}
		
		return hashCode;
	}

	@Override
	public String toString() {
		// For id 5, no service id, name a and params b this yields
		// Connector_Custom_Client_Configuration={CONNECTOR_BASE_CONFIG_ID=5,CONNECTED_SERVICE_ID=null,NAME=a,PARAMS=b}.
		String equal = "=";
		String comma = ",";
		
		final StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("CONNECTOR_BASE_CONFIG_ID").append(equal).append(getConnectorBaseConfigId()).append(comma);
		sb.append("CONNECTED_SERVICE_ID").append(equal).append(getConnectedServiceId()).append(comma);
		sb.append("NAME").append(equal).append(getName()).append(comma);
		sb.append("PARAMS").append(equal).append(getParams());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is prefixed by 'p' when null or 's' when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{

			// Only the four column values are written; parentDataSet, the linked beans and the
			// cached hash are not, so they must be set up again after reading.
			if ( this.connectorBaseConfigId == null ){
				out.writeByte('p');
			}
			else {
				out.writeByte('s');
				out.writeLong(this.connectorBaseConfigId );
			}

			if ( this.connectedServiceId == null ){
				out.writeByte('p');
			}
			else {
				out.writeByte('s');
				out.writeLong(this.connectedServiceId );
			}

			if ( this.name == null ){
				out.writeByte('p');
			}
			else {
				out.writeByte('s');
				// writeUTF encodes modified UTF-8 with a two-byte length and throws
				// UTFDataFormatException for a string longer than 65535 encoded bytes, and the
				// same limit applies to params.
				out.writeUTF(this.name );
			}

			if ( this.params == null ){
				out.writeByte('p');
			}
			else {
				out.writeByte('s');
				out.writeUTF(this.params );
			}


	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException{

			// Must read in exactly the order writeExternal writes. Any marker byte other than 'p'
			// is taken to mean a value follows, and a field whose marker is 'p' keeps its current
			// value, which is null on an instance from the no-argument constructor.
			if ( in.readByte() != 'p') {
				this.connectorBaseConfigId = in.readLong();
			}

			if ( in.readByte() != 'p') {
				this.connectedServiceId = in.readLong();
			}

			if ( in.readByte() != 'p') {
				this.name = in.readUTF();
			}

			if ( in.readByte() != 'p') {
				this.params = in.readUTF();
			}


	}

	/**
	 * Each factory pairs this table's name and a column name with an operation code from the list
	 * at evaluate; this one uses 0, equality.
	 */
	public static BeanPredicate connectorBaseConfigIdEqual(Long connectorBaseConfigId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 0);
	}

	public static BeanPredicate connectorBaseConfigIdGreaterThanOrEqual(Long connectorBaseConfigId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 4);
	}

	public static BeanPredicate connectorBaseConfigIdGreaterThan(Long connectorBaseConfigId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 5);
	}

	/**
	 * The list is passed through as the value, and code 8 matches when the column value is in it,
	 * which is why evaluate casts to Collection.
	 */
	public static BeanPredicate connectorBaseConfigIdIn(java.util.List<Long>connectorBaseConfigId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 8);
	}

	public static BeanPredicate connectorBaseConfigIdLessThanOrEqual(Long connectorBaseConfigId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 6);
	}

	public static BeanPredicate connectorBaseConfigIdLessThan(Long connectorBaseConfigId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 7);
	}

	public static BeanPredicate connectorBaseConfigIdNotEqual(Long connectorBaseConfigId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 1);
	}

	public static BeanPredicate connectorBaseConfigIdNotIn(java.util.List<Long>connectorBaseConfigId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 9);
	}

	public static BeanPredicate connectedServiceIdEqual(Long connectedServiceId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 0);
	}

	public static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long connectedServiceId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 4);
	}

	public static BeanPredicate connectedServiceIdGreaterThan(Long connectedServiceId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 5);
	}

	public static BeanPredicate connectedServiceIdIn(java.util.List<Long>connectedServiceId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 8);
	}

	public static BeanPredicate connectedServiceIdLessThanOrEqual(Long connectedServiceId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 6);
	}

	public static BeanPredicate connectedServiceIdLessThan(Long connectedServiceId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 7);
	}

	public static BeanPredicate connectedServiceIdNotEqual(Long connectedServiceId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 1);
	}

	public static BeanPredicate connectedServiceIdNotIn(java.util.List<Long>connectedServiceId){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 9);
	}

	public static BeanPredicate nameContains(String name){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "NAME", name, 12);
	}

	public static BeanPredicate nameEndsWith(String name){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "NAME", name, 11);
	}

	public static BeanPredicate nameNotContains(String name){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "NAME", name, 13);
	}

	public static BeanPredicate nameStartsWith(String name){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "NAME", name, 10);
	}

	public static BeanPredicate nameEqual(String name){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "NAME", name, 0);
	}

	public static BeanPredicate nameIn(java.util.List<String>name){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "NAME", name, 8);
	}

	public static BeanPredicate nameNotEqual(String name){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "NAME", name, 1);
	}

	public static BeanPredicate nameNotIn(java.util.List<String>name){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "NAME", name, 9);
	}

	public static BeanPredicate paramsContains(String params){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "PARAMS", params, 12);
	}

	public static BeanPredicate paramsEndsWith(String params){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "PARAMS", params, 11);
	}

	public static BeanPredicate paramsNotContains(String params){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "PARAMS", params, 13);
	}

	public static BeanPredicate paramsStartsWith(String params){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "PARAMS", params, 10);
	}

	public static BeanPredicate paramsEqual(String params){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "PARAMS", params, 0);
	}

	public static BeanPredicate paramsIn(java.util.List<String>params){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "PARAMS", params, 8);
	}

	public static BeanPredicate paramsNotEqual(String params){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "PARAMS", params, 1);
	}

	public static BeanPredicate paramsNotIn(java.util.List<String>params){
		
		return new BeanPredicate("Connector_Custom_Client_Configuration", "PARAMS", params, 9);
	}

	/**
	 * Base table is Connector_Base_Configuration and the referencing table is this one, both
	 * joined on CONNECTOR_BASE_CONFIG_ID; joinType is passed through unchanged.
	 */
	public static Join getConnectorBaseConfigIdJoin(int joinType) {

		String[] baseColumns = { "CONNECTOR_BASE_CONFIG_ID"};
		String[] refColumns = { "CONNECTOR_BASE_CONFIG_ID"};

		final Join join=new Join("Connector_Base_Configuration", "Connector_Custom_Client_Configuration", baseColumns, refColumns, joinType);
		
		return join;
	}

	/**
	 * Same column pair with the tables swapped, so this table is the base side.
	 */
	public static Join getReversedConnectorBaseConfigIdJoin(int joinType) {

		String[] refColumns = { "CONNECTOR_BASE_CONFIG_ID"};
		String[] baseColumns = { "CONNECTOR_BASE_CONFIG_ID"};

		final Join join= new Join("Connector_Custom_Client_Configuration", "Connector_Base_Configuration", baseColumns, refColumns, joinType);
		
		return join;
	}

	public static Join getConnectorBaseConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] baseColumns = { "CONNECTOR_BASE_CONFIG_ID"};
		String[] refColumns = { "CONNECTOR_BASE_CONFIG_ID"};

		// An alias is applied only when it is non-null and non-empty; null or "" fall back to the
		// plain table name, so base alias b and ref alias null join Connector_Base_Configuration
		// as b to the unaliased Connector_Custom_Client_Configuration.
		final Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table( "Connector_Base_Configuration", baseTableAlias ) : new Table("Connector_Base_Configuration");
		final Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table( "Connector_Custom_Client_Configuration", refTableAlias ) : new Table("Connector_Custom_Client_Configuration");
		
		final Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}

	public static Join getReversedConnectorBaseConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] refColumns = { "CONNECTOR_BASE_CONFIG_ID"};
		String[] baseColumns = { "CONNECTOR_BASE_CONFIG_ID"};

		// Here refTableAlias names Connector_Base_Configuration and baseTableAlias names this
		// table, the reverse of the non-reversed overload.
		final Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table( "Connector_Base_Configuration", refTableAlias ) : new Table("Connector_Base_Configuration");
		final Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table( "Connector_Custom_Client_Configuration", baseTableAlias ) : new Table("Connector_Custom_Client_Configuration");
		
		final Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}

	/**
	 * Joins Connected_Service as the base table to this table on CONNECTED_SERVICE_ID.
	 */
	public static Join getConnectedServiceIdJoin(int joinType) {

		String[] baseColumns = { "CONNECTED_SERVICE_ID"};
		String[] refColumns = { "CONNECTED_SERVICE_ID"};

		final Join join=new Join("Connected_Service", "Connector_Custom_Client_Configuration", baseColumns, refColumns, joinType);
		
		return join;
	}

	public static Join getReversedConnectedServiceIdJoin(int joinType) {

		String[] refColumns = { "CONNECTED_SERVICE_ID"};
		String[] baseColumns = { "CONNECTED_SERVICE_ID"};

		final Join join= new Join("Connector_Custom_Client_Configuration", "Connected_Service", baseColumns, refColumns, joinType);
		
		return join;
	}

	public static Join getConnectedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] baseColumns = { "CONNECTED_SERVICE_ID"};
		String[] refColumns = { "CONNECTED_SERVICE_ID"};

		// The same alias rule applies: null or empty means the table name is used without an
		// alias.
		final Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table( "Connected_Service", baseTableAlias ) : new Table("Connected_Service");
		final Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table( "Connector_Custom_Client_Configuration", refTableAlias ) : new Table("Connector_Custom_Client_Configuration");
		
		final Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}

	public static Join getReversedConnectedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] refColumns = { "CONNECTED_SERVICE_ID"};
		String[] baseColumns = { "CONNECTED_SERVICE_ID"};

		// Reversed form: this table is the base and Connected_Service the referenced side, each
		// aliased by its own argument.
		final Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty())) ? new Table( "Connected_Service", refTableAlias ) : new Table("Connected_Service");
		final Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table( "Connector_Custom_Client_Configuration", baseTableAlias ) : new Table("Connector_Custom_Client_Configuration");
		
		final Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}

}
