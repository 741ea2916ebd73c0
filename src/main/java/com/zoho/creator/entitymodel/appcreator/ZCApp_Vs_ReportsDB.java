/*
 * An in-memory record for one ZCApp_Vs_ReportsDB table row, holding an application id (the primary
 * key), a database id and a database name. Values come in through update from a persistence Row or
 * an EntityRow, and leave through get, evaluate, toString or writeExternal. updateRelations then
 * uses the shared parentDataSet to find the WebApplication with the same APPLICATION_ID and
 * records the link in the dataset's relation index. Static factories build BeanPredicate filters
 * and Join objects over APPLICATION_ID for queries that involve this table. Equality, the hash and
 * the primary key all depend on applicationId alone.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * The entity representing the table ZCApp_Vs_ReportsDB.
 */
public class ZCApp_Vs_ReportsDB implements Entity, Externalizable {
	
	static final long serialVersionUID = 776150166L; //NO I18N
	
	public ZCApp_Vs_ReportsDB() {
		// -1 marks the hash as not yet computed; hashCode() fills it in on first use.
		hashCode = -1;
	}
	
	public ZCApp_Vs_ReportsDB(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copy constructor used by getCopy. It copies only the three column values. applicationIdBean
	 * is left null until updateRelations runs against the new dataset, and the cached hash starts
	 * over at -1.
	 */
	public ZCApp_Vs_ReportsDB(EntityDataSet parentDataSet, ZCApp_Vs_ReportsDB entity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId = entity.getApplicationId();
		this.databaseId = entity.getDatabaseId();
		this.databaseName = entity.getDatabaseName();
	}
	
	/**
	 * Identity key for the dataset's entity lookup, built from applicationId alone. It is
	 * immutable, so its hash is computed once in the constructor; for example applicationId 10
	 * gives Long.hashCode 10.
	 */
	public static class ZCAppVsReportsDBEntityKey implements EntityKey {
		
		private final int hashCode;
		private final long applicationId;
		
		public ZCAppVsReportsDBEntityKey(long applicationId) {
			this.applicationId = applicationId;
			this.hashCode = Long.hashCode(applicationId);
		}
		
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			if ((object == null) || (this.getClass() != object.getClass())) {
				return false;
			}
			ZCAppVsReportsDBEntityKey passedEntityKey = (ZCAppVsReportsDBEntityKey)object;
			if(this.applicationId != passedEntityKey.applicationId) {
				return false;
			}
			return true;
		}
		
		public int hashCode() {
			return hashCode;
		}
		
		public String toString() {
			return "[" + applicationId + "]";
		}
		
	}
	
	/**
	 * Method to support copy constructors for this entity
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZCApp_Vs_ReportsDB(parentDataSet, this);
	}
	
	/**
	 * Get the name of the table represented by this entity
	 */
	@Override
	public String getTableNameInDataBase(){
		return "ZCApp_Vs_ReportsDB";
	}
	
	/**
	 * Get the parent DataSet object for this entity representing the complete dataset 
	 */
	@Override 
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	/**
	 * Set the parent DataSet object for this entity representing the complete dataset 
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// applicationId is unboxed into the key's long parameter, so calling this while
		// applicationId is null throws NullPointerException.
		return new ZCAppVsReportsDBEntityKey(applicationId);
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("ZCApp_Vs_ReportsDB"); //$NON-NLS-1$
		row.set("APPLICATION_ID", this.applicationId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column APPLICATION_IDColumn = new Column("ZCApp_Vs_ReportsDB" ,"APPLICATION_ID");
		pkCriteria = new Criteria( APPLICATION_IDColumn, applicationId, 0);
		return pkCriteria;
	}
	
	/**
	 * The one column that makes up the primary key; isPrimaryKey and getPKColumnDetails both read
	 * this array.
	 */
	private static String[] pkColumns = {"APPLICATION_ID"}; //NO I18N
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only if every name given is a key column. For example "APPLICATION_ID" gives
	 * true and ("APPLICATION_ID", "DATABASE_ID") gives false. With no arguments the loop never
	 * runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter. An unknown name returns null, the same as a known column
	 * whose value is null, so callers cannot tell the two apart.
	 */
	public Object get(String columnName) {
		if("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}
		if("DATABASE_ID".equals(columnName)) {
			return getDatabaseId();
		}
		if("DATABASE_NAME".equals(columnName)) {
			return getDatabaseName();
		}
		return null;
	}
	
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId() {
		return this.applicationId;
	}
	
	public void setDatabaseId(Long databaseId) {
		this.databaseId = databaseId;
	}
	
	public Long getDatabaseId() {
		return this.databaseId;
	}
	
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}
	
	public String getDatabaseName() {
		return this.databaseName;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean() {
		return this.applicationIdBean;
	}
	
	/**
	 * allPredicate over a single element matches exactly when applicationIdEqual matches; the
	 * wrapper keeps the same shape as a key with several columns.
	 */
	public static Predicate getPKPredicate(Long applicationId) {
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
	}
	
	/**
	 * A null row is silently ignored. A row from another table is rejected before any field
	 * changes, so a mismatch never leaves the entity half updated. Each column value is cast, so a
	 * column holding another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match"); //NO I18N
		}
		setApplicationId((Long)row.get("APPLICATION_ID")); //NO I18N
		setDatabaseId((Long)row.get("DATABASE_ID")); //NO I18N
		setDatabaseName((String)row.get("DATABASE_NAME")); //NO I18N
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match"); //NO I18N
		}
		// A full row overwrites all three fields. A partial row overwrites only the positions it
		// carries and keeps the current values of the rest.
		if(row.allColumnValuesPresent()) {
			setApplicationId((Long)row.get(0));
			setDatabaseId((Long)row.get(1));
			setDatabaseName((String)row.get(2));
		}
		else {
			if(row.isColumnValuePresent(0)){
				setApplicationId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setDatabaseId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setDatabaseName((String)row.get(2));
			}
		}
	}
	
	/**
	 * Needs parentDataSet to be set whenever applicationId is non-null, or the lookup throws
	 * NullPointerException. If no WebApplication is found, applicationIdBean keeps whatever value
	 * it had before and the relation index is not touched.
	 */
	public void updateRelations() {
		WebApplication zcappVsReportsdbFkEntity = null;
		if(this.applicationId != null){
			// If APPLICATION_ID is WebApplication's own key, a direct key lookup is used.
			// Otherwise it falls back to a search with a predicate on WebApplication.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				zcappVsReportsdbFkEntity =(WebApplication)this.parentDataSet.getEntity("WebApplication", key);
			}
			else{
				BeanPredicate zcappVsReportsdbFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				zcappVsReportsdbFkEntity =(WebApplication)this.parentDataSet.getEntity(zcappVsReportsdbFkPredicate);
			}
		}
		if(zcappVsReportsdbFkEntity != null){
			this.setApplicationIdBean((WebApplication)zcappVsReportsdbFkEntity);
			// Registers this row under its parent in the dataset, keyed by the foreign key column
			// name, so the dataset can later find the children of a WebApplication.
			this.parentDataSet.updateRelationIndex(zcappVsReportsdbFkEntity, (Entity)this, "APPLICATION_ID");
		}
	}
	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than, 6 less or equal,
	 * 7 less than, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("APPLICATION_ID".equals(columnName)) { //NO I18N
			// Numeric columns support codes 0, 1 and 4 to 9; any other code leaves the switch and
			// reaches the final return false. For example, evaluate("APPLICATION_ID", 5L, 10)
			// returns false. Range codes cast value to Long, and codes 8 and 9 cast it to
			// Collection.
			switch(operator) {
			case 0 : return BeanPredicateUtil.equal(getApplicationId(), value);
			case 1 : return BeanPredicateUtil.notEqual(getApplicationId(), value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
			case 5 : return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
			case 7 : return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
			case 8 : return BeanPredicateUtil.in(getApplicationId(), (Collection)value);
			case 9 : return BeanPredicateUtil.notIn(getApplicationId(), (Collection)value);
			}
		}
		else if("DATABASE_ID".equals(columnName)) { //NO I18N
			switch(operator) {
			case 0 : return BeanPredicateUtil.equal(getDatabaseId(), value);
			case 1 : return BeanPredicateUtil.notEqual(getDatabaseId(), value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDatabaseId(), (Long)value);
			case 5 : return BeanPredicateUtil.greaterThan(getDatabaseId(), (Long)value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getDatabaseId(), (Long)value);
			case 7 : return BeanPredicateUtil.lessThan(getDatabaseId(), (Long)value);
			case 8 : return BeanPredicateUtil.in(getDatabaseId(), (Collection)value);
			case 9 : return BeanPredicateUtil.notIn(getDatabaseId(), (Collection)value);
			}
		}
		else if("DATABASE_NAME".equals(columnName)) { //NO I18N
			// Only DATABASE_NAME also accepts the text codes 10 to 13. Here value must be a String
			// for the ordering and text codes.
			switch(operator) {
			case 0 : return BeanPredicateUtil.equal(getDatabaseName(), value);
			case 1 : return BeanPredicateUtil.notEqual(getDatabaseName(), value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDatabaseName(), (String)value);
			case 5 : return BeanPredicateUtil.greaterThan(getDatabaseName(), (String)value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getDatabaseName(), (String)value);
			case 7 : return BeanPredicateUtil.lessThan(getDatabaseName(), (String)value);
			case 8 : return BeanPredicateUtil.in(getDatabaseName(), (Collection)value);
			case 9 : return BeanPredicateUtil.notIn(getDatabaseName(), (Collection)value);
			case 10 : return BeanPredicateUtil.startsWith(getDatabaseName(), (String)value);
			case 11 : return BeanPredicateUtil.endsWith(getDatabaseName(), (String)value);
			case 12 : return BeanPredicateUtil.contains(getDatabaseName(), (String)value);
			case 13 : return BeanPredicateUtil.notContains(getDatabaseName(), (String)value);
			}
		}
		// Reached for an unknown column name or an operator code that the column does not handle.
		return false;
	}
	
	/**
	 * Compares applicationId only, matching the primary key. Two entities whose applicationId is
	 * null compare equal, while a null and a non-null id do not.
	 */
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof ZCApp_Vs_ReportsDB)){
			return false;
		}
		ZCApp_Vs_ReportsDB passedZCApp_Vs_ReportsDB = (ZCApp_Vs_ReportsDB)object;
		boolean isPassedApplicationIdNull = passedZCApp_Vs_ReportsDB.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull){
			if(!passedZCApp_Vs_ReportsDB.getApplicationId().equals(this.applicationId)){
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The hash is worked out once from the applicationId present at the first call and then
	 * cached. For example, applicationId 10 gives -1 + 10 = 9. A null id leaves the hash at -1,
	 * which is worked out again on each call and stays -1.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {
			if(this.applicationId != null){
				this.hashCode += this.applicationId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces, for example, ZCApp_Vs_ReportsDB={APPLICATION_ID=5,DATABASE_ID=7,DATABASE_NAME=x};
	 * null values print as "null".
	 */
	public String toString() {
		String equal = "="; //NO I18N
		String comma = ","; //NO I18N
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID").append(equal).append(getApplicationId());
		sb.append(comma);
		sb.append("DATABASE_ID").append(equal).append(getDatabaseId());
		sb.append(comma);
		sb.append("DATABASE_NAME").append(equal).append(getDatabaseName());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. For example, id 5, a null database id and name "x" write 's', 8 bytes, 'p', 's', then
	 * the UTF form of "x". readExternal must read back in the same order.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException {
		if(this.applicationId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if(this.databaseId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.databaseId);
		}
		if(this.databaseName == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded name is longer than 65535
			// bytes.
			out.writeUTF(this.databaseName);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken to mean a value follows. Only the three columns are
	 * restored: parentDataSet and applicationIdBean stay unset until the caller attaches the
	 * entity and calls updateRelations.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p'){
			this.applicationId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.databaseId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.databaseName = in.readUTF();
		}
	}
	
	/**
	 * Each factory below pairs a column with an operator code from the list on evaluate. For
	 * example, this one uses code 0 for equality and applicationIdIn uses code 8 with a list.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "APPLICATION_ID", applicationId,0);
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "APPLICATION_ID", applicationId,4);
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "APPLICATION_ID", applicationId,5);
	}
	
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "APPLICATION_ID", applicationId,8);
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "APPLICATION_ID", applicationId,6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "APPLICATION_ID", applicationId,7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "APPLICATION_ID", applicationId,1);
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "APPLICATION_ID", applicationId,9);
	}
	
	public static BeanPredicate databaseIdEqual(Long databaseId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_ID", databaseId,0);
	}
	
	public static BeanPredicate databaseIdGreaterThanOrEqual(Long databaseId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_ID", databaseId,4);
	}
	
	public static BeanPredicate databaseIdGreaterThan(Long databaseId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_ID", databaseId,5);
	}
	
	public static BeanPredicate databaseIdIn(List<Long> databaseId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_ID", databaseId,8);
	}
	
	public static BeanPredicate databaseIdLessThanOrEqual(Long databaseId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_ID", databaseId,6);
	}
	
	public static BeanPredicate databaseIdLessThan(Long databaseId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_ID", databaseId,7);
	}
	
	public static BeanPredicate databaseIdNotEqual(Long databaseId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_ID", databaseId,1);
	}
	
	public static BeanPredicate databaseIdNotIn(List<Long> databaseId) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_ID", databaseId,9);
	}
	
	/**
	 * Text operators 10 to 13 are offered only for DATABASE_NAME, matching what evaluate supports.
	 */
	public static BeanPredicate databaseNameContains(String databaseName) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_NAME", databaseName,12);
	}
	
	public static BeanPredicate databaseNameEndsWith(String databaseName) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_NAME", databaseName,11);
	}
	
	public static BeanPredicate databaseNameNotContains(String databaseName) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_NAME", databaseName,13);
	}
	
	public static BeanPredicate databaseNameStartsWith(String databaseName) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_NAME", databaseName,10);
	}
	
	public static BeanPredicate databaseNameEqual(String databaseName) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_NAME", databaseName,0);
	}
	
	public static BeanPredicate databaseNameIn(List<String> databaseName) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_NAME", databaseName,8);
	}
	
	public static BeanPredicate databaseNameNotEqual(String databaseName) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_NAME", databaseName,1);
	}
	
	public static BeanPredicate databaseNameNotIn(List<String> databaseName) {
		return new BeanPredicate("ZCApp_Vs_ReportsDB", "DATABASE_NAME", databaseName,9);
	}
	
	/**
	 * WebApplication is the base table and ZCApp_Vs_ReportsDB the referenced one, joined on
	 * APPLICATION_ID at both ends. joinType is passed through to Join unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType){
		String[] baseColumns = {"APPLICATION_ID"}; //NO I18N
		String[] refColumns = {"APPLICATION_ID"}; //NO I18N
		return new Join("WebApplication", "ZCApp_Vs_ReportsDB", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Swaps the roles, so ZCApp_Vs_ReportsDB becomes the base table and WebApplication the
	 * referenced one.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refColumns = {"APPLICATION_ID"}; //NO I18N
		String[] baseColumns = {"APPLICATION_ID"}; //NO I18N
		return new Join("ZCApp_Vs_ReportsDB", "WebApplication", baseColumns, refColumns, joinType);
	}
	
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"APPLICATION_ID"}; //NO I18N
		String[] refColumns = {"APPLICATION_ID"}; //NO I18N
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias gives an unaliased table. Otherwise the alias lets the same table
		// appear more than once in one query.
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("WebApplication");
		}
		else{
			baseTable = new Table("WebApplication", baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("ZCApp_Vs_ReportsDB");
		}
		else{
			refTable = new Table("ZCApp_Vs_ReportsDB", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"APPLICATION_ID"}; //NO I18N
		String[] baseColumns = {"APPLICATION_ID"}; //NO I18N
		Table refTable = null;
		Table baseTable = null;
		// In the reversed form, refTableAlias applies to WebApplication and baseTableAlias applies
		// to ZCApp_Vs_ReportsDB.
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("WebApplication");
		}
		else{
			refTable = new Table("WebApplication", refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("ZCApp_Vs_ReportsDB");
		}
		else{
			baseTable = new Table("ZCApp_Vs_ReportsDB", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * The application id; references WebApplication.APPLICATION_ID.
	 */
	private Long applicationId;
	
	
	/**
	 * The database id of this application's reports database.
	 */
	private Long databaseId;
	
	
	/**
	 * The database name.
	 */
	private String databaseName;
	/**
	 * The resolved parent row, set only by updateRelations or its setter. It is not copied,
	 * compared, hashed or serialized.
	 */
	private WebApplication applicationIdBean;
	
	/**
	 * Cache for hashCode(); -1 means it has not been computed.
	 */
	private int hashCode = -1;
	/**
	 * Dataset that owns this entity. updateRelations uses it to look up the parent WebApplication
	 * and record the relation.
	 */
	private EntityDataSet parentDataSet;
	
}
