/*
 * Maps one row of the Service_Approval table to a bean with five nullable columns, and links it to
 * a Platform_Service row through SERVICE_ID. Values come in from a persistence Row or a positional
 * EntityRow through the update methods, and go back out as a primary-key Row or Criteria, a column
 * lookup, or a compact Externalizable byte stream. updateRelations then uses the shared parent
 * EntityDataSet to find the referenced Platform_Service and record the link in that data set's
 * relation index. Static factories build BeanPredicates and Joins, using the same operator codes
 * that evaluate checks in memory.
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

public class Service_Approval implements Entity,Externalizable {
	/**
	 * Fixed stream identifier for this class; readExternal and writeExternal handle the field
	 * layout themselves.
	 */
	static final long serialVersionUID = -59017151L;

	/**
	 * Cached hash, with -1 meaning not yet computed; each new instance, copies included, starts at
	 * -1 from the initializer below.
	 */
	private int hashCode;
	{
		hashCode = -1;
	}
	/**
	 * The data set this entity belongs to; updateRelations looks up the referenced
	 * Platform_Service here and records the link in it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-arg constructor so readExternal can fill a fresh instance;
	 * the parent data set stays null until setParentDataSet is called.
	 */
	public Service_Approval() {
		
	}
	
	public Service_Approval(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Copies the five column values but not serviceIdBean or the cached hash, so the copy has no
	 * resolved Platform_Service until updateRelations runs against its new parent data set.
	 */
	public Service_Approval(EntityDataSet parentDataSet, Service_Approval serviceApproval) {
		this.parentDataSet = parentDataSet;
		this.serviceApprovalId = serviceApproval.getServiceApprovalId();
		this.serviceId = serviceApproval.getServiceId();
		this.version = serviceApproval.getVersion();
		this.status = serviceApproval.getStatus();
		this.comments = serviceApproval.getComments();
	}
	/**
	 * Immutable key used to look up this entity in a data set by its primary key alone; the hash
	 * is worked out once in the constructor because both fields are final.
	 */
	public static class ServiceApprovalEntityKey implements EntityKey{
		private final long serviceApprovalId;
		private final int hashCode;
		public ServiceApprovalEntityKey(long serviceApprovalId) {
			this.serviceApprovalId = serviceApprovalId;
			this.hashCode = Long.hashCode(serviceApprovalId);
		}
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Exact class check rather than instanceof, so a key of any other class never equals
			// this one even if it holds the same id.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			ServiceApprovalEntityKey passedEntityKey = (ServiceApprovalEntityKey)object;
			if(this.serviceApprovalId != passedEntityKey.serviceApprovalId) {
				return false;
			}
			return true;

		}
		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			return "["+this.serviceApprovalId+"]";
		}
	}

	/**
	 * Builds the copy through the copy constructor, so the copy holds the same values but belongs
	 * to the given data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Approval(parentDataSet, this);

	}
	public String getTableNameInDataBase()
	{
		return "Service_Approval";
	}
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The key constructor takes a primitive long, so a null serviceApprovalId throws
	 * NullPointerException here when it is unboxed.
	 */
	public EntityKey getPrimaryKey(){
		return new ServiceApprovalEntityKey(this.serviceApprovalId);
	}

	/**
	 * Holds only the primary-key column, which is enough to point at this record without the other
	 * values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Service_Approval");
		row.set("SERVICE_APPROVAL_ID", this.serviceApprovalId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column SERVICE_APPROVAL_IDColumn = new Column("Service_Approval","SERVICE_APPROVAL_ID");
		// 0 is the equality comparator
		pkCriteria = new Criteria(SERVICE_APPROVAL_IDColumn,this.serviceApprovalId,0);
		return pkCriteria;
	}

	/**
	 * The only primary-key column; getPKColumnDetails hands out this shared static array itself,
	 * not a copy.
	 */
	private static String pkColumns[] = {"SERVICE_APPROVAL_ID"};
	private Long serviceApprovalId;
	private Long serviceId;
	private String version;
	private Integer status;
	private String comments;

	/**
	 * The resolved Platform_Service that serviceId points to; it is filled only by updateRelations
	 * or the setter and is not written by writeExternal.
	 */
	private Platform_Service serviceIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Checks that every given name is a primary-key column, so isPrimaryKey("SERVICE_APPROVAL_ID")
	 * is true, isPrimaryKey("SERVICE_ID") is false, and a call with no names returns true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...keys){
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names must match exactly, in upper case; an unknown name and a column holding null
	 * both give null, so callers can't tell them apart from the result.
	 */
	public Object get(String columnName)
	{
		if("SERVICE_APPROVAL_ID".equals(columnName)){
			return this.getServiceApprovalId();
		}
		else if("SERVICE_ID".equals(columnName)){
			return this.getServiceId();
		}
		else if("VERSION".equals(columnName)){
			return this.getVersion();
		}
		else if("STATUS".equals(columnName)){
			return this.getStatus();
		}
		else if("COMMENTS".equals(columnName)){
			return this.getComments();
		}
		return null;

	}
	
	public void setServiceApprovalId(Long serviceApprovalId) {
		this.serviceApprovalId = serviceApprovalId;
	}

	public Long getServiceApprovalId() {
		return this.serviceApprovalId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public Long getServiceId() {
		return this.serviceId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return this.version;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getComments() {
		return this.comments;
	}

	public void setServiceIdBean(Platform_Service serviceIdBean) {
		this.serviceIdBean = serviceIdBean;
	}

	public Platform_Service getServiceIdBean() {
		return this.serviceIdBean;
	}

	/**
	 * Wraps the single id-equality predicate in an all-of predicate, so it is true only when the
	 * SERVICE_APPROVAL_ID matches.
	 */
	public static Predicate getPKPredicate(Long serviceApprovalId){
		return PredicateUtils.allPredicate(new Predicate[] {serviceApprovalIdEqual(serviceApprovalId)});
	}

	/**
	 * A null row is ignored. Otherwise every column is read by name and cast to Long, Long,
	 * String, Integer and String, so a value of any other type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		// Stops a row from another table from being copied in column by column.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each of the five fields is overwritten, including with null when the row has null for
		// that column.
		this.setServiceApprovalId((Long)row.get("SERVICE_APPROVAL_ID"));
		this.setServiceId((Long)row.get("SERVICE_ID"));
		this.setVersion((String)row.get("VERSION"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setComments((String)row.get("COMMENTS"));
	}
	/**
	 * Reads by position: 0 SERVICE_APPROVAL_ID, 1 SERVICE_ID, 2 VERSION, 3 STATUS, 4 COMMENTS.
	 * These indices must stay in step with get, toString and the serialized order if a column is
	 * added.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When the row holds every column, all five are copied with no per-column checks;
			// otherwise only the columns present are written and the rest keep their current
			// values.
			if(row.allColumnValuesPresent())
			{ 
				this.setServiceApprovalId(((Long)row.get(0)));
				this.setServiceId(((Long)row.get(1)));
				this.setVersion(((String)row.get(2)));
				this.setStatus(((Integer)row.get(3)));
				this.setComments(((String)row.get(4)));
			}
			else
			{ 
				// A partial row updates just what it carries. For example, a row with only index 3
				// changes status and leaves id, serviceId, version and comments as they were.
				if(row.isColumnValuePresent(0)){
					this.setServiceApprovalId(((Long)row.get(0)));
				}
				if(row.isColumnValuePresent(1)){
					this.setServiceId(((Long)row.get(1)));
				}
				if(row.isColumnValuePresent(2)){
					this.setVersion(((String)row.get(2)));
				}
				if(row.isColumnValuePresent(3)){
					this.setStatus(((Integer)row.get(3)));
				}
				if(row.isColumnValuePresent(4)){
					this.setComments(((String)row.get(4)));
				}
			}
		}
	}

	/**
	 * Call this after the fields are filled and parentDataSet is set, because both branches read
	 * parentDataSet once serviceId is non-null.
	 */
	public void updateRelations() {

		Platform_Service serviceApprovalFkEntity = null;
		// With a null serviceId, or no matching Platform_Service, nothing changes, and an earlier
		// serviceIdBean is kept, not cleared.
		if(this.serviceId != null){
			 // If SERVICE_ID is Platform_Service's whole primary key, a direct key lookup is used;
			 // otherwise the data set is searched with an equality predicate on that column.
			 if ( Platform_Service.isPrimaryKey("SERVICE_ID") ) {
				Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(this.serviceId);
				serviceApprovalFkEntity = (Platform_Service) this.parentDataSet.getEntity("Platform_Service", key);
			}
			else{
				BeanPredicate serviceApprovalFkPredicate = Platform_Service.serviceIdEqual(this.serviceId);
				serviceApprovalFkEntity = (Platform_Service) this.parentDataSet.getEntity(serviceApprovalFkPredicate);
			}
		}
		// The bean link and the data set's relation index are set together, tagged with the
		// foreign-key column name, so the data set can go from the Platform_Service back to this
		// approval.
		if(serviceApprovalFkEntity != null){
			this.setServiceIdBean(serviceApprovalFkEntity);
			this.parentDataSet.updateRelationIndex(serviceApprovalFkEntity, this, "SERVICE_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int operator) {
		// Each column supports only the operators in its switch. Codes 2 and 3, and the string
		// codes 10 to 13 on numeric columns, fall through to false. Range operators cast value to
		// the column's type, so for example evaluate("STATUS", 3, 5) with status 4 returns true,
		// while passing a Long for STATUS throws ClassCastException.
		if("SERVICE_APPROVAL_ID".equals(columnName)){
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getServiceApprovalId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getServiceApprovalId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getServiceApprovalId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getServiceApprovalId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getServiceApprovalId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getServiceApprovalId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(getServiceApprovalId(), (Collection<Long>) value);
				case 9:
				return BeanPredicateUtil.notIn(getServiceApprovalId(), (Collection<Long>) value);
			}
			// Operators not listed for this column give false, not an exception.
			return false;
		}
		if("SERVICE_ID".equals(columnName)){
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getServiceId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getServiceId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getServiceId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getServiceId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getServiceId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getServiceId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(getServiceId(), (Collection<Long>) value);
				case 9:
				return BeanPredicateUtil.notIn(getServiceId(), (Collection<Long>) value);
			}
			return false;
		}
		if("VERSION".equals(columnName)){
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getVersion(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getVersion(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getVersion(), (String) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getVersion(), (String) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getVersion(), (String) value);
				case 7:
				return BeanPredicateUtil.lessThan(getVersion(), (String) value);
				case 8:
				return BeanPredicateUtil.in(getVersion(), (Collection<String>) value);
				case 9:
				return BeanPredicateUtil.notIn(getVersion(), (Collection<String>) value);
				case 10:
				return BeanPredicateUtil.startsWith(getVersion(),(String) value);
				case 11:
				return BeanPredicateUtil.endsWith(getVersion(),(String) value);
				case 12:
				return BeanPredicateUtil.contains(getVersion(),(String) value);
				case 13:
				return BeanPredicateUtil.notContains(getVersion(),(String) value);
			}
			return false;
		}
		if("STATUS".equals(columnName)){
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getStatus(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getStatus(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getStatus(), (Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(getStatus(), (Integer) value);
				case 8:
				return BeanPredicateUtil.in(getStatus(), (Collection<Integer>) value);
				case 9:
				return BeanPredicateUtil.notIn(getStatus(), (Collection<Integer>) value);
			}
			return false;
		}
		if("COMMENTS".equals(columnName)){
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getComments(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getComments(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getComments(), (String) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getComments(), (String) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getComments(), (String) value);
				case 7:
				return BeanPredicateUtil.lessThan(getComments(), (String) value);
				case 8:
				return BeanPredicateUtil.in(getComments(), (Collection<String>) value);
				case 9:
				return BeanPredicateUtil.notIn(getComments(), (Collection<String>) value);
				case 10:
				return BeanPredicateUtil.startsWith(getComments(),(String) value);
				case 11:
				return BeanPredicateUtil.endsWith(getComments(),(String) value);
				case 12:
				return BeanPredicateUtil.contains(getComments(),(String) value);
				case 13:
				return BeanPredicateUtil.notContains(getComments(),(String) value);
			}
			return false;
		}
		// An unknown column name also gives false, so a misspelt name quietly matches nothing.
		return false;
	}

	/**
	 * Identity goes by SERVICE_APPROVAL_ID alone: two approvals with equal ids are equal whatever
	 * their other columns hold, and two with null ids are also equal.
	 */
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Service_Approval)){
			return false;
		}
		Service_Approval passedService_Approval = (Service_Approval)object;
		// Ids are compared with equals only when both are present; if exactly one is null the
		// objects differ.
		boolean isPassedServiceApprovalIdNull = passedService_Approval.getServiceApprovalId() == null;
		boolean isThisServiceApprovalIdNull = this.serviceApprovalId == null;
		if(!isPassedServiceApprovalIdNull && !isThisServiceApprovalIdNull)
		{
			if(!passedService_Approval.getServiceApprovalId().equals(this.serviceApprovalId))
				return false;
		}
		else if (isPassedServiceApprovalIdNull != isThisServiceApprovalIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds the id's hash to the starting -1 and caches it. For example, id 5 gives -1 + 5 = 4.
	 * With a null id it stays -1 and is worked out again on each call. Once stored, it is not
	 * recalculated if setServiceApprovalId changes the id later.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.serviceApprovalId != null){
				this.hashCode += serviceApprovalId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Prints the table name and all five columns in column order. For example, id 5 with the other
	 * columns null gives
	 * Service_Approval={SERVICE_APPROVAL_ID=5,SERVICE_ID=null,VERSION=null,STATUS=null,COMMENTS=null}.
	 */
	public String toString(){ 
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()+equal);
		sb.append("{");
		sb.append("SERVICE_APPROVAL_ID"+equal+getServiceApprovalId());
		sb.append(comma);
		sb.append("SERVICE_ID"+equal+getServiceId());
		sb.append(comma);
		sb.append("VERSION"+equal+getVersion());
		sb.append(comma);
		sb.append("STATUS"+equal+getStatus());
		sb.append(comma);
		sb.append("COMMENTS"+equal+getComments());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in a fixed order (id, serviceId, version, status, comments) that
		// readExternal must read back in the same order. Strings use writeUTF, which throws
		// UTFDataFormatException if the encoded text is over 65535 bytes.
		if(this.serviceApprovalId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.serviceApprovalId);
		}
		if(this.serviceId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.serviceId);
		}
		if(this.version == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeUTF(this.version);
		}
		if(this.status == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(this.status);
		}
		if(this.comments == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeUTF(this.comments);
		}
	}

	/**
	 * Reads the marker first and then the value only when it is present. A null marker leaves the
	 * field as it was, which is null on an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		// Any marker other than 112 counts as present, so only the null marker is checked on read.
		if(in.readByte() != 112){
			this.serviceApprovalId=in.readLong();
		}
		if(in.readByte() != 112){
			this.serviceId=in.readLong();
		}
		if(in.readByte() != 112){
			this.version=in.readUTF();
		}
		if(in.readByte() != 112){
			this.status=in.readInt();
		}
		if(in.readByte() != 112){
			this.comments=in.readUTF();
		}
	}

	/**
	 * Each factory below wraps one column, one value and one operator code, using the same codes
	 * as evaluate; the In and NotIn forms take a List, which evaluate later reads as a Collection.
	 */
	public static BeanPredicate serviceApprovalIdEqual(Long serviceApprovalId) {
		return new BeanPredicate("Service_Approval","SERVICE_APPROVAL_ID",serviceApprovalId,0);
		}
	public static BeanPredicate serviceApprovalIdGreaterThanOrEqual(Long serviceApprovalId) {
		return new BeanPredicate("Service_Approval","SERVICE_APPROVAL_ID",serviceApprovalId,4);
		}
	public static BeanPredicate serviceApprovalIdGreaterThan(Long serviceApprovalId) {
		return new BeanPredicate("Service_Approval","SERVICE_APPROVAL_ID",serviceApprovalId,5);
		}
	public static BeanPredicate serviceApprovalIdIn(List<Long> serviceApprovalId) {
		return new BeanPredicate("Service_Approval","SERVICE_APPROVAL_ID",serviceApprovalId,8);
		}
	public static BeanPredicate serviceApprovalIdLessThanOrEqual(Long serviceApprovalId) {
		return new BeanPredicate("Service_Approval","SERVICE_APPROVAL_ID",serviceApprovalId,6);
		}
	public static BeanPredicate serviceApprovalIdLessThan(Long serviceApprovalId) {
		return new BeanPredicate("Service_Approval","SERVICE_APPROVAL_ID",serviceApprovalId,7);
		}
	public static BeanPredicate serviceApprovalIdNotEqual(Long serviceApprovalId) {
		return new BeanPredicate("Service_Approval","SERVICE_APPROVAL_ID",serviceApprovalId,1);
		}
	public static BeanPredicate serviceApprovalIdNotIn(List<Long> serviceApprovalId) {
		return new BeanPredicate("Service_Approval","SERVICE_APPROVAL_ID",serviceApprovalId,9);
		}
	public static BeanPredicate serviceIdEqual(Long serviceId) {
		return new BeanPredicate("Service_Approval","SERVICE_ID",serviceId,0);
		}
	public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId) {
		return new BeanPredicate("Service_Approval","SERVICE_ID",serviceId,4);
		}
	public static BeanPredicate serviceIdGreaterThan(Long serviceId) {
		return new BeanPredicate("Service_Approval","SERVICE_ID",serviceId,5);
		}
	public static BeanPredicate serviceIdIn(List<Long> serviceId) {
		return new BeanPredicate("Service_Approval","SERVICE_ID",serviceId,8);
		}
	public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId) {
		return new BeanPredicate("Service_Approval","SERVICE_ID",serviceId,6);
		}
	public static BeanPredicate serviceIdLessThan(Long serviceId) {
		return new BeanPredicate("Service_Approval","SERVICE_ID",serviceId,7);
		}
	public static BeanPredicate serviceIdNotEqual(Long serviceId) {
		return new BeanPredicate("Service_Approval","SERVICE_ID",serviceId,1);
		}
	public static BeanPredicate serviceIdNotIn(List<Long> serviceId) {
		return new BeanPredicate("Service_Approval","SERVICE_ID",serviceId,9);
		}
	public static BeanPredicate versionContains(String version) {
		return new BeanPredicate("Service_Approval","VERSION",version,12);
		}
	public static BeanPredicate versionEndsWith(String version) {
		return new BeanPredicate("Service_Approval","VERSION",version,11);
		}
	public static BeanPredicate versionNotContains(String version) {
		return new BeanPredicate("Service_Approval","VERSION",version,13);
		}
	public static BeanPredicate versionStartsWith(String version) {
		return new BeanPredicate("Service_Approval","VERSION",version,10);
		}
	public static BeanPredicate versionEqual(String version) {
		return new BeanPredicate("Service_Approval","VERSION",version,0);
		}
	public static BeanPredicate versionIn(List<String> version) {
		return new BeanPredicate("Service_Approval","VERSION",version,8);
		}
	public static BeanPredicate versionNotEqual(String version) {
		return new BeanPredicate("Service_Approval","VERSION",version,1);
		}
	public static BeanPredicate versionNotIn(List<String> version) {
		return new BeanPredicate("Service_Approval","VERSION",version,9);
		}
	public static BeanPredicate statusEqual(Integer status) {
		return new BeanPredicate("Service_Approval","STATUS",status,0);
		}
	public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
		return new BeanPredicate("Service_Approval","STATUS",status,4);
		}
	public static BeanPredicate statusGreaterThan(Integer status) {
		return new BeanPredicate("Service_Approval","STATUS",status,5);
		}
	public static BeanPredicate statusIn(List<Integer> status) {
		return new BeanPredicate("Service_Approval","STATUS",status,8);
		}
	public static BeanPredicate statusLessThanOrEqual(Integer status) {
		return new BeanPredicate("Service_Approval","STATUS",status,6);
		}
	public static BeanPredicate statusLessThan(Integer status) {
		return new BeanPredicate("Service_Approval","STATUS",status,7);
		}
	public static BeanPredicate statusNotEqual(Integer status) {
		return new BeanPredicate("Service_Approval","STATUS",status,1);
		}
	public static BeanPredicate statusNotIn(List<Integer> status) {
		return new BeanPredicate("Service_Approval","STATUS",status,9);
		}
	public static BeanPredicate commentsContains(String comments) {
		return new BeanPredicate("Service_Approval","COMMENTS",comments,12);
		}
	public static BeanPredicate commentsEndsWith(String comments) {
		return new BeanPredicate("Service_Approval","COMMENTS",comments,11);
		}
	public static BeanPredicate commentsNotContains(String comments) {
		return new BeanPredicate("Service_Approval","COMMENTS",comments,13);
		}
	public static BeanPredicate commentsStartsWith(String comments) {
		return new BeanPredicate("Service_Approval","COMMENTS",comments,10);
		}
	public static BeanPredicate commentsEqual(String comments) {
		return new BeanPredicate("Service_Approval","COMMENTS",comments,0);
		}
	public static BeanPredicate commentsIn(List<String> comments) {
		return new BeanPredicate("Service_Approval","COMMENTS",comments,8);
		}
	public static BeanPredicate commentsNotEqual(String comments) {
		return new BeanPredicate("Service_Approval","COMMENTS",comments,1);
		}
	public static BeanPredicate commentsNotIn(List<String> comments) {
		return new BeanPredicate("Service_Approval","COMMENTS",comments,9);
		}
	
	/**
	 * Platform_Service is the base table and Service_Approval the referencing table, joined on
	 * SERVICE_ID in both; the caller's joinType is passed through unchanged.
	 */
	public static Join getServiceIdJoin(int joinType)
	{
		String[] baseColumns = {"SERVICE_ID"};
		String[] refColumns = {"SERVICE_ID"};
		return new Join("Platform_Service","Service_Approval",baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pair with the table roles swapped, so Service_Approval is the base and
	 * Platform_Service the referenced table.
	 */
	public static Join getReversedServiceIdJoin(int joinType)
	{
		String[] refColumns = {"SERVICE_ID"};
		String[] baseColumns = {"SERVICE_ID"};
		return new Join("Service_Approval","Platform_Service",baseColumns, refColumns, joinType);
	}
	public static Join getServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"SERVICE_ID"};
		String[] refColumns = {"SERVICE_ID"};
		// A null or empty alias falls back to the plain table name, so passing "" behaves like
		// passing null.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Platform_Service", baseTableAlias) : new Table("Platform_Service");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Approval", refTableAlias) : new Table("Service_Approval");
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	public static Join getReversedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"SERVICE_ID"};
		String[] baseColumns = {"SERVICE_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Platform_Service", refTableAlias) : new Table("Platform_Service");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Approval", baseTableAlias) : new Table("Service_Approval");
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	
}
