/*
 * Maps one row of the Service_Version_Global_Param table, keyed by GLOBAL_PARAM_ID, onto an
 * in-memory entity with five column fields. Values arrive through update, either from a
 * persistence Row or from a positional EntityRow. updateRelations then uses VERSION_ID to find the
 * matching Service_Version in the owning data set and record the link, so the columns must be
 * loaded and parentDataSet set before it runs. evaluate and the static predicate factories share
 * one set of integer condition codes, so in-memory filtering and BeanPredicate queries agree.
 * Equality, hashing and the primary-key helpers all rest on GLOBAL_PARAM_ID alone, and
 * writeExternal and readExternal carry the five columns in a fixed order.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Service_Version_Global_Param implements Entity, Externalizable{

	/**
	 * Cached hash value, where -1 means not yet computed; every constructor resets it, so a fresh
	 * or copied entity computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set used by updateRelations for lookups; writeExternal does not write it, so a
	 * deserialized entity has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * No-argument constructor, which Externalizable deserialization needs; it leaves every column
	 * null and parentDataSet unset.
	 */
	public Service_Version_Global_Param() {
		hashCode = -1;	
	}

	public Service_Version_Global_Param(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1; 
	}

	/**
	 * Copies the five column values into a new entity bound to parentDataSet; versionIdBean is not
	 * copied, so updateRelations must run again before the copy has its Service_Version link.
	 */
	public Service_Version_Global_Param(EntityDataSet parentDataSet, Service_Version_Global_Param service_Version_Global_Param) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.globalParamId = service_Version_Global_Param.getGlobalParamId();
		this.versionId = service_Version_Global_Param.getVersionId();
		this.displayName = service_Version_Global_Param.getDisplayName();
		this.linkName = service_Version_Global_Param.getLinkName();
		this.isDynamic = service_Version_Global_Param.getIsDynamic();
	}

	/**
	 * Returns a new entity with the same column values bound to the given data set, built through
	 * the copying constructor above.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Service_Version_Global_Param(parentDataSet, this);
	}


	/**
	 * Table name that both update methods check incoming rows against and that toString prints
	 * first.
	 */
	public String getTableNameInDataBase(){
		return "Service_Version_Global_Param";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}


	@Override
	public EntityKey getPrimaryKey(){
		// The key wraps the id alone, so a null globalParamId gives a key holding null.
		Object pkValue = globalParamId;	
		EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(pkValue);	
		return entityKey;
	}


	/**
	 * Builds a persistence Row carrying only GLOBAL_PARAM_ID, which is enough to identify this
	 * record without its other columns.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Service_Version_Global_Param");
		row.set("GLOBAL_PARAM_ID",globalParamId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column GLOBAL_PARAM_IDColumn = new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID");
		// Comparator 0 is the same code the equal predicates below pass to BeanPredicate.
		pkCriteria = new Criteria(GLOBAL_PARAM_IDColumn, globalParamId, 0);
		return pkCriteria;
	}
	/**
	 * Primary-key column list read by isPrimaryKey and returned by getPKColumnDetails.
	 */
	private static String[] pkColumns= {"GLOBAL_PARAM_ID"};
	private Long globalParamId;
	private Long versionId;
	private String displayName;
	private String linkName;
	private Boolean isDynamic;
	/**
	 * Service_Version row this entity points to through versionId; only updateRelations and
	 * setVersionIdBean fill it.
	 */
	private Service_Version versionIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only if every given name is in pkColumns: ("GLOBAL_PARAM_ID") gives true,
	 * ("GLOBAL_PARAM_ID", "VERSION_ID") gives false, and a call with no names gives true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for(int i=0;i<columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName){
		// Maps a database column name to its getter by exact match; an unknown name returns null,
		// the same result as a column whose value is null.
		if("GLOBAL_PARAM_ID".equals(columnName)){
			return getGlobalParamId();
		}
		if("VERSION_ID".equals(columnName)){
			return getVersionId();
		}
		if("DISPLAY_NAME".equals(columnName)){
			return getDisplayName();
		}
		if("LINK_NAME".equals(columnName)){
			return getLinkName();
		}
		if("IS_DYNAMIC".equals(columnName)){
			return getIsDynamic();
		}
		return null;
	}

	public void setGlobalParamId(Long globalParamId){
		this.globalParamId  =  globalParamId;
	}

	public Long getGlobalParamId(){
		return globalParamId;
	}

	public void setVersionId(Long versionId){
		this.versionId  =  versionId;
	}

	public Long getVersionId(){
		return versionId;
	}

	public void setDisplayName(String displayName){
		this.displayName  =  displayName;
	}

	public String getDisplayName(){
		return displayName;
	}

	public void setLinkName(String linkName){
		this.linkName  =  linkName;
	}

	public String getLinkName(){
		return linkName;
	}

	public void setIsDynamic(Boolean isDynamic){
		this.isDynamic  =  isDynamic;
	}

	public Boolean getIsDynamic(){
		return isDynamic;
	}

	public void setVersionIdBean(Service_Version versionIdBean){
		this.versionIdBean = versionIdBean;
	}
	public Service_Version getVersionIdBean(){
		return versionIdBean;
	}
	/**
	 * Wraps the single id predicate in PredicateUtils.allPredicate, so the combined Predicate's
	 * result is just that predicate's.
	 */
	public static Predicate getPKPredicate(Long globalParamId){
		Predicate globalParamIdPredicate = globalParamIdEqual(globalParamId);	
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{globalParamIdPredicate});
		return pkPredicate;
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored, and a row from another table is refused before any field changes.
		if(row == null){
			return ;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		Object tempValue = null;

		// Each value is cast to the field's type, so a column holding another type throws
		// ClassCastException partway through, and the fields set before it keep their new values.
		tempValue = row.get("GLOBAL_PARAM_ID");
		setGlobalParamId((Long)tempValue);		

		tempValue = row.get("VERSION_ID");
		setVersionId((Long)tempValue);		

		tempValue = row.get("DISPLAY_NAME");
		setDisplayName((String)tempValue);		

		tempValue = row.get("LINK_NAME");
		setLinkName((String)tempValue);		

		tempValue = row.get("IS_DYNAMIC");
		setIsDynamic((Boolean)tempValue);		

	}

	/**
	 * Reads columns by position, 0 for GLOBAL_PARAM_ID through 4 for IS_DYNAMIC, the same order
	 * that get and toString use.
	 */
	public void update(EntityRow entityRow) throws SQLException{
		if(entityRow == null){
			return ;
		}
		if(!entityRow.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		Object tempValue = null;
		if (entityRow.allColumnValuesPresent()){
				
			tempValue = entityRow.get(0);
			setGlobalParamId((Long)tempValue);
				
			tempValue = entityRow.get(1);
			setVersionId((Long)tempValue);
				
			tempValue = entityRow.get(2);
			setDisplayName((String)tempValue);
				
			tempValue = entityRow.get(3);
			setLinkName((String)tempValue);
				
			tempValue = entityRow.get(4);
			setIsDynamic((Boolean)tempValue);
		}
		else{
			// For a partial row only the positions reported present are copied, and fields for
			// absent columns keep their current values; a row with only positions 0 and 3 updates
			// globalParamId and linkName and nothing else.
			if(entityRow.isColumnValuePresent(0)){
					
				tempValue = entityRow.get(0);
				setGlobalParamId((Long)tempValue);
			}
			if(entityRow.isColumnValuePresent(1)){
					
				tempValue = entityRow.get(1);
				setVersionId((Long)tempValue);
			}
			if(entityRow.isColumnValuePresent(2)){
					
				tempValue = entityRow.get(2);
				setDisplayName((String)tempValue);
			}
			if(entityRow.isColumnValuePresent(3)){
					
				tempValue = entityRow.get(3);
				setLinkName((String)tempValue);
			}
			if(entityRow.isColumnValuePresent(4)){
					
				tempValue = entityRow.get(4);
				setIsDynamic((Boolean)tempValue);
			}
		}
	}

	/**
	 * Resolves versionId to its Service_Version in parentDataSet and stores it in versionIdBean; a
	 * null versionId or no match leaves versionIdBean unchanged, and a non-null versionId needs
	 * parentDataSet to be set.
	 */
	public void updateRelations(){
		Object pKValue = null;
		BeanPredicate predicate = null;
		Service_Version serviceVersionGlobalParamFkEntity = null;
		pKValue = (Object)versionId;		
		if(pKValue != null){
			// If Service_Version reports VERSION_ID as its primary key, the lookup goes by
			// EntityKey; otherwise it goes by a VERSION_ID equality predicate.
			if(Service_Version.isPrimaryKey("VERSION_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(pKValue);
				serviceVersionGlobalParamFkEntity = (Service_Version) parentDataSet.getEntity("Service_Version", key);
			}
			else{
				predicate = Service_Version.versionIdEqual((Long)pKValue);
				serviceVersionGlobalParamFkEntity = (Service_Version) parentDataSet.getEntity(predicate);
			}
		}
		if(serviceVersionGlobalParamFkEntity != null){
			setVersionIdBean(serviceVersionGlobalParamFkEntity);
			// Besides setting the bean, records the pair in the data set's relation index under
			// the VERSION_ID column.
			parentDataSet.updateRelationIndex(serviceVersionGlobalParamFkEntity, this, "VERSION_ID");
		}
	}

	/**
	 * Tests one column against value using the condition codes the static factories also use: 0
	 * equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in, and for the
	 * two text columns 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 */
	public boolean evaluate(String columnName,Object value,int conditionType){
		if("GLOBAL_PARAM_ID".equals(columnName)){
			switch(conditionType){
				case 0:
					return BeanPredicateUtil.equal(getGlobalParamId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getGlobalParamId(),value);
				case 4:
					// Range checks cast value to the column's type, so a value of another type
					// throws ClassCastException instead of returning false; codes 8 and 9 likewise
					// need a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getGlobalParamId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getGlobalParamId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getGlobalParamId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getGlobalParamId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getGlobalParamId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getGlobalParamId(),(Collection)value);
			}
		}
		else if("VERSION_ID".equals(columnName)){
			switch(conditionType){
				case 0:
					return BeanPredicateUtil.equal(getVersionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getVersionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getVersionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getVersionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVersionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getVersionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getVersionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getVersionId(),(Collection)value);
			}
		}
		else if("DISPLAY_NAME".equals(columnName)){
			switch(conditionType){
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getDisplayName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getDisplayName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(),(String)value);
			}
		}
		else if("LINK_NAME".equals(columnName)){
			switch(conditionType){
				case 0:
					return BeanPredicateUtil.equal(getLinkName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getLinkName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getLinkName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getLinkName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getLinkName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getLinkName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getLinkName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getLinkName(),(String)value);
			}
		}
		else if("IS_DYNAMIC".equals(columnName)){
			// IS_DYNAMIC accepts only the equality and membership codes.
			switch(conditionType){
				case 0:
					return BeanPredicateUtil.equal(getIsDynamic(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsDynamic(),value);
				case 8:
					return BeanPredicateUtil.in(getIsDynamic(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsDynamic(),(Collection)value);
			}
		}
		// Any column or code not handled above ends here, so IS_DYNAMIC with code 5, codes 2 and 3
		// on any column, or an unknown column name all give false.
		return false;
	}

	/**
	 * Compares GLOBAL_PARAM_ID only: entities with the same id but different other columns are
	 * equal, and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object object){
		if(object  ==  null){
			return false;
		}
		if(this  ==  object){
			return true;
		}
		if(!(object instanceof Service_Version_Global_Param)){
			return false;
		}
		Service_Version_Global_Param passedService_Version_Global_Param = (Service_Version_Global_Param) object;
		boolean isPassedGlobalParamIdNull = (passedService_Version_Global_Param.getGlobalParamId()  ==  null);
		boolean isThisGlobalParamIdNull = (this.globalParamId  ==  null);
		if(!isPassedGlobalParamIdNull && !isThisGlobalParamIdNull){
			if(!(passedService_Version_Global_Param.getGlobalParamId().equals(this.globalParamId))){
				return false;
			}
		}
		else if((isPassedGlobalParamIdNull && !isThisGlobalParamIdNull) || (!isPassedGlobalParamIdNull && isThisGlobalParamIdNull))	
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed from the id once and cached, so an id of 5 gives -1 + 5 = 4, which later calls
	 * return unchanged. While the id is null the result is -1 and nothing is cached; an id whose
	 * hash is 0, such as 0, also yields -1 and is just recomputed on each call.
	 */
	public int hashCode(){
		if((hashCode == -1) && (globalParamId != null))		
		{
			hashCode = hashCode + globalParamId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Service_Version_Global_Param={GLOBAL_PARAM_ID=7,VERSION_ID=3,DISPLAY_NAME=null,LINK_NAME=x,IS_DYNAMIC=true},
	 * printing null for unset columns.
	 */
	public String toString(){
		String equal = "=";
		String next = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase()).append (equal).append("{");
		sb.append("GLOBAL_PARAM_ID").append(equal).append(getGlobalParamId()).append(next);
		sb.append("VERSION_ID").append(equal).append(getVersionId()).append(next);
		sb.append("DISPLAY_NAME").append(equal).append(getDisplayName()).append(next);
		sb.append("LINK_NAME").append(equal).append(getLinkName()).append(next);
		sb.append("IS_DYNAMIC").append(equal).append(getIsDynamic());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Stream identifier that Java serialization compares when reading a stream back into this
	 * class.
	 */
	static final long serialVersionUID=-1406251530L;

	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value, so readExternal can tell null from a real value; a null versionId takes one byte and
	 * a set one takes nine. parentDataSet, versionIdBean and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput oo) throws IOException{
		if(globalParamId==null){
			oo.writeByte('p');
		}
		else{
			oo.writeByte('s');
			oo.writeLong(globalParamId);
		}
		if(versionId==null){
			oo.writeByte('p');
		}
		else{
			oo.writeByte('s');
			oo.writeLong(versionId);
		}
		if(displayName==null){
			oo.writeByte('p');
		}
		else{
			oo.writeByte('s');
			// writeUTF accepts only strings whose modified UTF-8 form fits in 65535 bytes and
			// throws UTFDataFormatException for longer text.
			oo.writeUTF(displayName);
		}
		if(linkName==null){
			oo.writeByte('p');
		}
		else{
			oo.writeByte('s');
			oo.writeUTF(linkName);
		}
		if(isDynamic==null){
			oo.writeByte('p');
		}
		else{
			oo.writeByte('s');
			oo.writeBoolean(isDynamic);
		}
	}

	/**
	 * Fields must be read in the same order writeExternal wrote them. Any marker other than 'p' is
	 * taken as a value, and a 'p' marker leaves the field as it is, which is null on an instance
	 * made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput oi) throws IOException,ClassNotFoundException{
		if(oi.readByte()!='p')	{
			globalParamId=oi.readLong();
		}
		if(oi.readByte()!='p')	{
			versionId=oi.readLong();
		}
		if(oi.readByte()!='p')	{
			displayName=oi.readUTF();
		}
		if(oi.readByte()!='p')	{
			linkName=oi.readUTF();
		}
		if(oi.readByte()!='p')	{
			isDynamic=oi.readBoolean();
		}
	}




	/**
	 * Static factories build BeanPredicate objects for this table's columns, passing the condition
	 * codes that evaluate interprets; 0 here means equality.
	 */
	public static BeanPredicate globalParamIdEqual(Long globalParamId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,0);
		return predicate;
	}

	public static BeanPredicate globalParamIdGreaterThanOrEqual(Long globalParamId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,4);
		return predicate;
	}

	public static BeanPredicate globalParamIdGreaterThan(Long globalParamId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,5);
		return predicate;
	}

	/**
	 * In and NotIn factories take a list and use codes 8 and 9, which evaluate treats as a
	 * Collection.
	 */
	public static BeanPredicate globalParamIdIn(List<Long> globalParamId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,8);
		return predicate;
	}

	public static BeanPredicate globalParamIdLessThanOrEqual(Long globalParamId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,6);
		return predicate;
	}

	public static BeanPredicate globalParamIdLessThan(Long globalParamId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,7);
		return predicate;
	}

	public static BeanPredicate globalParamIdNotEqual(Long globalParamId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,1);
		return predicate;
	}

	public static BeanPredicate globalParamIdNotIn(List<Long> globalParamId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,9);
		return predicate;
	}
	public static BeanPredicate versionIdEqual(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,0);
		return predicate;
	}

	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,4);
		return predicate;
	}

	public static BeanPredicate versionIdGreaterThan(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,5);
		return predicate;
	}

	public static BeanPredicate versionIdIn(List<Long> versionId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,8);
		return predicate;
	}

	public static BeanPredicate versionIdLessThanOrEqual(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,6);
		return predicate;
	}

	public static BeanPredicate versionIdLessThan(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,7);
		return predicate;
	}

	public static BeanPredicate versionIdNotEqual(Long versionId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,1);
		return predicate;
	}

	public static BeanPredicate versionIdNotIn(List<Long> versionId) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,9);
		return predicate;
	}
	/**
	 * Text columns get the extra codes 10 to 13, for contains, ends with, not contains and starts
	 * with, in the order the code uses.
	 */
	public static BeanPredicate displayNameContains(String displayName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,12);
		return predicate;
	}

	public static BeanPredicate displayNameEndsWith(String displayName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,11);
		return predicate;
	}

	public static BeanPredicate displayNameNotContains(String displayName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,13);
		return predicate;
	}

	public static BeanPredicate displayNameStartsWith(String displayName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,10);
		return predicate;
	}

	public static BeanPredicate displayNameEqual(String displayName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,0);
		return predicate;
	}

	public static BeanPredicate displayNameIn(List<String> displayName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,8);
		return predicate;
	}

	public static BeanPredicate displayNameNotEqual(String displayName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,1);
		return predicate;
	}

	public static BeanPredicate displayNameNotIn(List<String> displayName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,9);
		return predicate;
	}
	public static BeanPredicate linkNameContains(String linkName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,12);
		return predicate;
	}

	public static BeanPredicate linkNameEndsWith(String linkName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,11);
		return predicate;
	}

	public static BeanPredicate linkNameNotContains(String linkName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,13);
		return predicate;
	}

	public static BeanPredicate linkNameStartsWith(String linkName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,10);
		return predicate;
	}

	public static BeanPredicate linkNameEqual(String linkName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,0);
		return predicate;
	}

	public static BeanPredicate linkNameIn(List<String> linkName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,8);
		return predicate;
	}

	public static BeanPredicate linkNameNotEqual(String linkName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,1);
		return predicate;
	}

	public static BeanPredicate linkNameNotIn(List<String> linkName) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,9);
		return predicate;
	}
	/**
	 * IS_DYNAMIC factories cover only codes 0, 1, 8 and 9, the same set that evaluate handles for
	 * this column.
	 */
	public static BeanPredicate isDynamicEqual(Boolean isDynamic) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","IS_DYNAMIC",isDynamic,0);
		return predicate;
	}

	public static BeanPredicate isDynamicIn(List<Boolean> isDynamic) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","IS_DYNAMIC",isDynamic,8);
		return predicate;
	}

	public static BeanPredicate isDynamicNotEqual(Boolean isDynamic) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","IS_DYNAMIC",isDynamic,1);
		return predicate;
	}

	public static BeanPredicate isDynamicNotIn(List<Boolean> isDynamic) {
		BeanPredicate predicate = new BeanPredicate("Service_Version_Global_Param","IS_DYNAMIC",isDynamic,9);
		return predicate;
	}

	/**
	 * Joins Service_Version as the base table to this table on VERSION_ID on both sides, passing
	 * joinType straight to Join.
	 */
	public static Join getVersionIdJoin(int joinType){
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		Join join = new Join("Service_Version","Service_Version_Global_Param",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Same column pair with the tables swapped, so this table becomes the base.
	 */
	public static Join getReversedVersionIdJoin(int joinType){
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"VERSION_ID"};
		Join join = new Join("Service_Version_Global_Param","Service_Version",baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getVersionIdJoin(int joinType, String numberBaseTableAlias, String numberRefTableAlias){
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		// A null or empty alias selects the plain table name; otherwise the table is used under
		// that alias, which lets the same table appear twice in one query.
		Table baseTable = (numberBaseTableAlias ==null) || (numberBaseTableAlias.isEmpty())?new Table("Service_Version"):new Table("Service_Version",numberBaseTableAlias);
		Table refTable = (numberRefTableAlias ==null) ||(numberRefTableAlias.isEmpty())?new Table("Service_Version_Global_Param"):new Table("Service_Version_Global_Param",numberRefTableAlias);
		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed form of the aliased join, where numberBaseTableAlias names this table and
	 * numberRefTableAlias names Service_Version.
	 */
	public static Join getReversedVersionIdJoin(int joinType, String numberBaseTableAlias, String numberRefTableAlias){
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"VERSION_ID"};
		Table baseTable = (numberBaseTableAlias ==null)||(numberBaseTableAlias.isEmpty())?new Table("Service_Version_Global_Param"):new Table("Service_Version_Global_Param",numberBaseTableAlias);
		Table refTable = (numberRefTableAlias ==null)||(numberRefTableAlias.isEmpty())?new Table("Service_Version"):new Table("Service_Version",numberRefTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}
}
