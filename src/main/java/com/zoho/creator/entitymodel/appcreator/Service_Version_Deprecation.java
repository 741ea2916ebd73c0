/*
 * Maps one row of the Service_Version_Deprecation table onto a Java object: a VERSION_ID key, an
 * integer TYPE, a DEPRECATION_TIME and a REPLACEMENT_VERSION_ID. It also turns that row back into
 * database rows, criteria, predicates and joins. Values come in through the two update methods,
 * and then updateRelations uses the owning EntityDataSet to find the Service_Version entities that
 * both version id columns point to. It stores those entities as beans and registers them in the
 * data set's relation index. Identity rests only on VERSION_ID: equals, hashCode, the nested key
 * class, the key row and the key criteria use that column alone. The four column values are
 * written and read in one fixed order by the Externalizable methods.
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
 * <p>Entity class for the table <code>Service_Version_Deprecation</code>.
 * Operator codes used by predicates and criteria: 0 equal, 1 not equal, 4 greater than or equal,
 * 5 greater than, 6 less than or equal, 7 less than, 8 in, 9 not in.
 */
public class Service_Version_Deprecation implements Entity, Externalizable
{
	
	static final long	serialVersionUID	= 764306351L;
	/**
	 * Cached hash value, where -1 means not yet computed; hashCode() fills it on first use and the
	 * constructors reset it to -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced Service_Version
	 * entities through it. It is not written by writeExternal, so a deserialized entity has none
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Constructor with no arguments
	 */
	public Service_Version_Deprecation(){
		// Externalizable deserialization creates the object through this public no-argument
		// constructor, then readExternal fills the column fields; parentDataSet stays null here.
		hashCode = -1;
	}
	
	/**
	 * Entities built this way can resolve their foreign keys through updateRelations right away,
	 * because the parent data set is already set.
	 */
	public Service_Version_Deprecation(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	

	/**
	 * Lookup key wrapping the primitive VERSION_ID value, so it can serve as a map key; two keys
	 * are equal exactly when their version ids match.
	 */
	public static class ServiceVersionDeprecationEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long versionId;
	
		public ServiceVersionDeprecationEntityKey(long versionId)
		{
			this.versionId = versionId;
			// The hash is computed once from the final id, so hashCode() never recomputes it; for
			// example, versionId 5 gives Long.hashCode(5) = 5.
			this.hashCode = Long.hashCode(versionId);
		}
	
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Requires the exact same class, not instanceof, so a subclass key never equals this
			// key.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			ServiceVersionDeprecationEntityKey passedEntityKey = (ServiceVersionDeprecationEntityKey)object;
			if(this.versionId != passedEntityKey.versionId)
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
			// Renders the id in brackets, e.g. versionId 5 becomes "[5]".
			return "[" + this.versionId + "]";
		}

	}
	
	/**
	 * Called in case of copy of entity to an EntityDataSet
	 */
	public Service_Version_Deprecation(EntityDataSet parentDataSet, Service_Version_Deprecation entity)
	{
		Service_Version_Deprecation service_Version_Deprecation = entity;
		// Only the four column values are copied; the source's parentDataSet, cached hash and the
		// two Service_Version bean references are not. The copy must run updateRelations in its
		// new data set to get its beans back.
		this.parentDataSet = parentDataSet;
		hashCode = -1;		
		this.versionId = service_Version_Deprecation.getVersionId();
		this.type = service_Version_Deprecation.getType();
		this.deprecationTime = service_Version_Deprecation.getDeprecationTime();
		this.replacementVersionId = service_Version_Deprecation.getReplacementVersionId();		
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Returns a new entity bound to the given data set, built by the copying constructor.
		Service_Version_Deprecation service_Version_deprecationEntity = new Service_Version_Deprecation(parentDataSet,this);
		return service_Version_deprecationEntity;
	}
	
	public String getTableNameInDataBase() {
		return "Service_Version_Deprecation";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	public EntityKey getPrimaryKey() {
		// versionId is a Long unboxed into the key's long parameter, so a null versionId throws
		// NullPointerException here.
		EntityKey entityKey = new ServiceVersionDeprecationEntityKey(this.versionId);		
		return entityKey;
	} 
	
		
	/**
	 * Builds a row that carries only the key column, which is enough to identify this record in
	 * the table.
	 */
	public Row getRowWithPK() {
		Row dataBaseRow = new Row(getTableNameInDataBase());
		dataBaseRow.set("VERSION_ID",versionId);
		return dataBaseRow;
	}
	
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column VERSION_IDColumn = new Column(getTableNameInDataBase(), "VERSION_ID");
		// Operator 0 is equality, so the criteria match the single row whose VERSION_ID equals
		// this entity's id.
		pkCriteria = new Criteria(VERSION_IDColumn, this.versionId, 0);
		return pkCriteria;
	}
	
	
	/**
	 * The key column list, which has one entry; isPrimaryKey and getPKColumnDetails both read this
	 * array.
	 */
	private static String[] pkColumns = {"VERSION_ID"};
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String...columnNames) {
		boolean isPKColumn = true;
		// Returns true only if every name given is a key column: ("VERSION_ID") gives true,
		// ("VERSION_ID", "TYPE") gives false, and no arguments at all gives true because the loop
		// never runs.
		for (int i = 0; i < columnNames.length; i++) {
			isPKColumn = isPKColumn && ArrayUtils.contains(pkColumns, columnNames[i]);
		}
		return isPKColumn;
	}
	
	/**
	 * Reads a column value by its database column name, matched exactly and case-sensitively.
	 */
	public Object get(String columnName){
		if("VERSION_ID".equals(columnName)) {
			return getVersionId();
		}
		else if("TYPE".equals(columnName)) {
			return getType();
		}
		else if("DEPRECATION_TIME".equals(columnName)) {
			return getDeprecationTime();
		}
		else if("REPLACEMENT_VERSION_ID".equals(columnName)) {
			return getReplacementVersionId();
		}

		// An unknown column name also yields null, so a caller cannot tell it apart from a column
		// whose value is null.
		return null;
	}
	


	/**
	 * Key column; updateRelations also treats it as a reference to Service_Version's VERSION_ID.
	 */
	private Long versionId;
	
	public void setVersionId(Long versionId){
		this.versionId = versionId;
	}
	
	public Long getVersionId() {
		return this.versionId;
	}

	private Integer type;
	
	public void setType(Integer type){
		this.type = type;
	}
	
	public Integer getType() {
		return this.type;
	}

	private Long deprecationTime;
	
	public void setDeprecationTime(Long deprecationTime){
		this.deprecationTime = deprecationTime;
	}
	
	public Long getDeprecationTime() {
		return this.deprecationTime;
	}

	/**
	 * Second reference to Service_Version's VERSION_ID, resolved by updateRelations into
	 * replacementVersionIdBean.
	 */
	private Long replacementVersionId;
	
	public void setReplacementVersionId(Long replacementVersionId){
		this.replacementVersionId = replacementVersionId;
	}
	
	public Long getReplacementVersionId() {
		return this.replacementVersionId;
	}
	

	/**
	 * Set only by updateRelations or by a caller; it is not copied by getCopy and not serialized.
	 */
	private Service_Version versionIdBean;
	public void setVersionIdBean(Service_Version versionId){
		this.versionIdBean = versionId;
	}
	
	public Service_Version getVersionIdBean() {
		return this.versionIdBean;
	}

	/**
	 * Resolved from replacementVersionId in the same way as versionIdBean, with the same copy and
	 * serialization limits.
	 */
	private Service_Version replacementVersionIdBean;
	public void setReplacementVersionIdBean(Service_Version replacementVersionId){
		this.replacementVersionIdBean = replacementVersionId;
	}
	
	public Service_Version getReplacementVersionIdBean() {
		return this.replacementVersionIdBean;
	}
	


	public static Predicate getPKPredicate(Long versionId)
	{
			// Wraps the single VERSION_ID equality predicate in an all-of predicate, so an entity
			// matches when its key equals the given id.
			Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{versionIdEqual(versionId)});
	
						
			return pkPredicate;
	}
	
	/**
	 * Used to update the Entity with Passed Row Data.
	 * 
	 * @param row the Row Object with the Fields with Updated Values
	 * 
	 * @throws DataAccessException
	 * @throws IllegalArgumentException if there is a mismatch in Passed and Entity Table Names
	 */
	public void update(Row row) 	throws DataAccessException,IllegalArgumentException 	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null) {
			return;
		}
		// Compares the row's original table name, so a row from any other table is rejected before
		// a field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each value is cast to the field's type, so a row holding a different type here throws
		// ClassCastException. Fields set before that point keep their new values.
		this.setVersionId((Long)(row.get("VERSION_ID")));
			
				
		this.setType((Integer)(row.get("TYPE")));
			
				
		this.setDeprecationTime((Long)(row.get("DEPRECATION_TIME")));
			
				
		this.setReplacementVersionId((Long)(row.get("REPLACEMENT_VERSION_ID")));
	
	}
	
	/**
	 * Used to update the Entity with the values present in the passed EntityRow.
	 * 
	 * @param row the EntityRow holding the Data to be used for Updating the Fields
	 * 
	 * @throws SQLException
	 */
	public void update(EntityRow row)  throws SQLException 
	{
		// A null row is a no-op, but a row from another table throws even though this method does
		// not declare IllegalArgumentException.
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase())) 
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 3 map to VERSION_ID, TYPE, DEPRECATION_TIME and
			// REPLACEMENT_VERSION_ID, the same order used by toString and writeExternal.
			if(row.allColumnValuesPresent()) 
			{
				this.setVersionId((Long)(row.get(0)));
					
			
				this.setType((Integer)(row.get(1)));
				
					
			
				this.setDeprecationTime((Long)(row.get(2)));
				
					
			
				this.setReplacementVersionId((Long)(row.get(3)));
				
					
			}
			else 
			{
				
				// For a partial row, only the columns marked present are overwritten; the others
				// keep their current values instead of becoming null.
				if (row.isColumnValuePresent(0)) 
				{
					this.setVersionId((Long)(row.get(0)));
				}
				
				if (row.isColumnValuePresent(1)) 
				{
					this.setType((Integer)(row.get(1)));
				}
				
				if (row.isColumnValuePresent(2)) 
				{
					this.setDeprecationTime((Long)(row.get(2)));
				}
				
				if (row.isColumnValuePresent(3)) 
				{
					this.setReplacementVersionId((Long)(row.get(3)));
				}
				
			}
			
		}
	}
	
	/**
	 * Resolves both references to Service_Version inside parentDataSet and records each link in
	 * the data set's relation index. Run it after the id fields are set, because it reads the
	 * current ids.
	 */
	public void updateRelations() 
	{
		Service_Version serviceVersionDeprecationFkEntity=null;
		// A null id means no reference, so no lookup is made for this column.
		if(versionId != null)
		{
			// If Service_Version is keyed by VERSION_ID, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate on that column.
			if(Service_Version.isPrimaryKey("VERSION_ID"))
			{
				Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(versionId);			
				// parentDataSet must be set here; with a null parent and a non-null id, this line
				// throws NullPointerException.
				serviceVersionDeprecationFkEntity = (Service_Version)this.parentDataSet.getEntity("Service_Version", key);
			}
			else
			{
				BeanPredicate serviceVersionDeprecationFkPredicate = Service_Version.versionIdEqual(this.versionId);
				serviceVersionDeprecationFkEntity = (Service_Version)this.parentDataSet.getEntity(serviceVersionDeprecationFkPredicate);
			}
		}
		// If nothing is found, the bean field is left as it was rather than cleared, and no
		// relation index entry is made.
		if(serviceVersionDeprecationFkEntity != null)
		{
			this.setVersionIdBean(serviceVersionDeprecationFkEntity);
			// The column name tells the data set which of the two references this link belongs to,
			// since both point at the same Service_Version table.
			this.parentDataSet.updateRelationIndex(serviceVersionDeprecationFkEntity,this, "VERSION_ID");
		}
		// Same steps as above for REPLACEMENT_VERSION_ID, using the same Service_Version key
		// column for the lookup.
		Service_Version serviceVersionDeprecationFk2Entity=null;
		if(replacementVersionId != null)
		{
			if(Service_Version.isPrimaryKey("VERSION_ID"))
			{
				Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(replacementVersionId);			
				serviceVersionDeprecationFk2Entity = (Service_Version)this.parentDataSet.getEntity("Service_Version", key);
			}
			else
			{
				BeanPredicate serviceVersionDeprecationFk2Predicate = Service_Version.versionIdEqual(this.replacementVersionId);
				serviceVersionDeprecationFk2Entity = (Service_Version)this.parentDataSet.getEntity(serviceVersionDeprecationFk2Predicate);
			}
		}
		if(serviceVersionDeprecationFk2Entity != null)
		{
			this.setReplacementVersionIdBean(serviceVersionDeprecationFk2Entity);
			this.parentDataSet.updateRelationIndex(serviceVersionDeprecationFk2Entity,this, "REPLACEMENT_VERSION_ID");
		}
	}
	
	/**
	 * Tests one column against a value with an operator code from the class comment. An unknown
	 * field name or a code outside 0, 1 and 4 to 9 falls through to false.
	 */
	public boolean evaluate(String fieldName, Object fieldValue,
			int condition) {
			if("VERSION_ID".equals(fieldName))
			{
				switch(condition)
				{
					case 0 :
						return BeanPredicateUtil.equal(this.getVersionId(), fieldValue);
					case 1 :
						return BeanPredicateUtil.notEqual(this.getVersionId(), fieldValue);
					case 4 :
						// The ordering operators cast fieldValue to the column's type, so passing,
						// say, an Integer for VERSION_ID throws ClassCastException instead of
						// returning false.
						return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(), (Long)fieldValue);
					case 5 :
						return BeanPredicateUtil.greaterThan(this.getVersionId(), (Long)fieldValue);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getVersionId(), (Long)fieldValue);
					case 7 :
						return BeanPredicateUtil.lessThan(this.getVersionId(), (Long)fieldValue);
					case 8 :
						// Codes 8 and 9 expect fieldValue to be a Collection of candidate values.
						return BeanPredicateUtil.in(this.getVersionId(), (Collection)fieldValue);
					case 9 :
						return BeanPredicateUtil.notIn(this.getVersionId(), (Collection)fieldValue);
				}
			}	
			else if("TYPE".equals(fieldName))
			{
				switch(condition)
				{
					case 0 :
						return BeanPredicateUtil.equal(this.getType(), fieldValue);
					case 1 :
						return BeanPredicateUtil.notEqual(this.getType(), fieldValue);
					case 4 :
						// TYPE is an Integer column, so its ordering comparisons need an Integer
						// fieldValue.
						return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)fieldValue);
					case 5 :
						return BeanPredicateUtil.greaterThan(this.getType(), (Integer)fieldValue);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)fieldValue);
					case 7 :
						return BeanPredicateUtil.lessThan(this.getType(), (Integer)fieldValue);
					case 8 :
						return BeanPredicateUtil.in(this.getType(), (Collection)fieldValue);
					case 9 :
						return BeanPredicateUtil.notIn(this.getType(), (Collection)fieldValue);
				}
			}	
			else if("DEPRECATION_TIME".equals(fieldName))
			{
				switch(condition)
				{
					case 0 :
						return BeanPredicateUtil.equal(this.getDeprecationTime(), fieldValue);
					case 1 :
						return BeanPredicateUtil.notEqual(this.getDeprecationTime(), fieldValue);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getDeprecationTime(), (Long)fieldValue);
					case 5 :
						return BeanPredicateUtil.greaterThan(this.getDeprecationTime(), (Long)fieldValue);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getDeprecationTime(), (Long)fieldValue);
					case 7 :
						return BeanPredicateUtil.lessThan(this.getDeprecationTime(), (Long)fieldValue);
					case 8 :
						return BeanPredicateUtil.in(this.getDeprecationTime(), (Collection)fieldValue);
					case 9 :
						return BeanPredicateUtil.notIn(this.getDeprecationTime(), (Collection)fieldValue);
				}
			}	
			else if("REPLACEMENT_VERSION_ID".equals(fieldName))
			{
				switch(condition)
				{
					case 0 :
						return BeanPredicateUtil.equal(this.getReplacementVersionId(), fieldValue);
					case 1 :
						return BeanPredicateUtil.notEqual(this.getReplacementVersionId(), fieldValue);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getReplacementVersionId(), (Long)fieldValue);
					case 5 :
						return BeanPredicateUtil.greaterThan(this.getReplacementVersionId(), (Long)fieldValue);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getReplacementVersionId(), (Long)fieldValue);
					case 7 :
						return BeanPredicateUtil.lessThan(this.getReplacementVersionId(), (Long)fieldValue);
					case 8 :
						return BeanPredicateUtil.in(this.getReplacementVersionId(), (Collection)fieldValue);
					case 9 :
						return BeanPredicateUtil.notIn(this.getReplacementVersionId(), (Collection)fieldValue);
				}
			}	
		// Reached when no branch matched, which includes unsupported operator codes for a known
		// column.
		return false;
	}
	
	/**
	 * Entities are equal when their primary keys are equal.
	 */
	@Override
	public boolean equals(Object m) 
	{
		if(null == m) 
		{
			return false;
		}
		if(this == m) 
		{
			return true;
		}
		// Uses instanceof, so a subclass instance with the same VERSION_ID can compare equal.
		if (!(m instanceof Service_Version_Deprecation)) 
		{
			return false;
		}
		Service_Version_Deprecation passedService_Version_Deprecation = (Service_Version_Deprecation) m;
		boolean isPassedVersionIdNull = (passedService_Version_Deprecation.getVersionId() == null);
		boolean isThisVersionIdNull = (this.versionId == null);
		// Two entities whose VERSION_ID is null are equal; one null and one set are not. The other
		// three columns are never compared.
		if(isPassedVersionIdNull || isThisVersionIdNull) 
		{
			if(isPassedVersionIdNull != isThisVersionIdNull) 
			{
				return false;
			}
		}
		else if(!passedService_Version_Deprecation.getVersionId().equals(this.versionId)) 
		{
			return false;
		}

		return true;
	}

	/**
	 * Hash code generator
	 */
	@Override
	public int hashCode() 
	{
		// With versionId 5 the first call gives -1 + 5 = 4, and later calls return 4 without
		// reading versionId again, even if it has changed. A null id leaves -1, which is
		// recomputed on each call.
		if(hashCode == -1) 
		{
			if(this.versionId != null) 
			{
				hashCode += this.versionId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * String value of the Entity Object
	 */
	@Override
	public String toString() 
	{
		// Produces, for example,
		// Service_Version_Deprecation={VERSION_ID=5,TYPE=1,DEPRECATION_TIME=null,REPLACEMENT_VERSION_ID=7},
		// with null values printed as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VERSION_ID");
		sb.append(equal);
		sb.append(this.getVersionId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("DEPRECATION_TIME");
		sb.append(equal);
		sb.append(this.getDeprecationTime());
		sb.append(comma);
		sb.append("REPLACEMENT_VERSION_ID");
		sb.append(equal);
		sb.append(this.getReplacementVersionId());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' followed by the value otherwise.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
			{
				// Fields are written in the order VERSION_ID, TYPE, DEPRECATION_TIME,
				// REPLACEMENT_VERSION_ID. readExternal must read them in the same order, or the
				// values shift into the wrong fields.
				if(this.versionId == null) {
					out.writeByte('p');
				}
				else {
					out.writeByte('s');
					out.writeLong(this.versionId);
				}
				if(this.type == null) {
					out.writeByte('p');
				}
				else {
					out.writeByte('s');
					out.writeInt(this.type);
				}
				if(this.deprecationTime == null) {
					out.writeByte('p');
				}
				else {
					out.writeByte('s');
					out.writeLong(this.deprecationTime);
				}
				if(this.replacementVersionId == null) {
					out.writeByte('p');
				}
				else {
					out.writeByte('s');
					out.writeLong(this.replacementVersionId);
				}
			}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
			{
				// Any marker other than 'p' is read as "value follows". A field marked 'p' is
				// skipped and keeps its prior value, which is null after the no-argument
				// constructor.
				if(in.readByte() != 'p') {
					this.versionId = in.readLong();
				}
				if(in.readByte() != 'p') {
					this.type = in.readInt();
				}
				if(in.readByte() != 'p') {
					this.deprecationTime = in.readLong();
				}
				if(in.readByte() != 'p') {
					this.replacementVersionId = in.readLong();
				}
			}

	/**
	 * Each factory builds a predicate on one column of this table; the last argument is the
	 * operator code from the class comment.
	 */
	public static BeanPredicate versionIdEqual(Long versionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "VERSION_ID", versionId, 0);			
		return bean;
	}
	
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "VERSION_ID", versionId, 4);			
		return bean;
	}
	
	public static BeanPredicate versionIdGreaterThan(Long versionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "VERSION_ID", versionId, 5);			
		return bean;
	}
	
	/**
	 * The In and NotIn variants take a List as the value, which evaluate later reads as a
	 * Collection.
	 */
	public static BeanPredicate versionIdIn(List<Long> versionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "VERSION_ID", versionId, 8);			
		return bean;
	}
	
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "VERSION_ID", versionId, 6);			
		return bean;
	}
	
	public static BeanPredicate versionIdLessThan(Long versionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "VERSION_ID", versionId, 7);			
		return bean;
	}
	
	public static BeanPredicate versionIdNotEqual(Long versionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "VERSION_ID", versionId, 1);			
		return bean;
	}
	
	public static BeanPredicate versionIdNotIn(List<Long> versionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "VERSION_ID", versionId, 9);			
		return bean;
	}
	
	public static BeanPredicate typeEqual(Integer type)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "TYPE", type, 0);			
		return bean;
	}
	
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "TYPE", type, 4);			
		return bean;
	}
	
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "TYPE", type, 5);			
		return bean;
	}
	
	public static BeanPredicate typeIn(List<Integer> type)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "TYPE", type, 8);			
		return bean;
	}
	
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "TYPE", type, 6);			
		return bean;
	}
	
	public static BeanPredicate typeLessThan(Integer type)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "TYPE", type, 7);			
		return bean;
	}
	
	public static BeanPredicate typeNotEqual(Integer type)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "TYPE", type, 1);			
		return bean;
	}
	
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "TYPE", type, 9);			
		return bean;
	}
	
	public static BeanPredicate deprecationTimeEqual(Long deprecationTime)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "DEPRECATION_TIME", deprecationTime, 0);			
		return bean;
	}
	
	public static BeanPredicate deprecationTimeGreaterThanOrEqual(Long deprecationTime)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "DEPRECATION_TIME", deprecationTime, 4);			
		return bean;
	}
	
	public static BeanPredicate deprecationTimeGreaterThan(Long deprecationTime)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "DEPRECATION_TIME", deprecationTime, 5);			
		return bean;
	}
	
	public static BeanPredicate deprecationTimeIn(List<Long> deprecationTime)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "DEPRECATION_TIME", deprecationTime, 8);			
		return bean;
	}
	
	public static BeanPredicate deprecationTimeLessThanOrEqual(Long deprecationTime)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "DEPRECATION_TIME", deprecationTime, 6);			
		return bean;
	}
	
	public static BeanPredicate deprecationTimeLessThan(Long deprecationTime)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "DEPRECATION_TIME", deprecationTime, 7);			
		return bean;
	}
	
	public static BeanPredicate deprecationTimeNotEqual(Long deprecationTime)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "DEPRECATION_TIME", deprecationTime, 1);			
		return bean;
	}
	
	public static BeanPredicate deprecationTimeNotIn(List<Long> deprecationTime)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "DEPRECATION_TIME", deprecationTime, 9);			
		return bean;
	}
	
	public static BeanPredicate replacementVersionIdEqual(Long replacementVersionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "REPLACEMENT_VERSION_ID", replacementVersionId, 0);			
		return bean;
	}
	
	public static BeanPredicate replacementVersionIdGreaterThanOrEqual(Long replacementVersionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "REPLACEMENT_VERSION_ID", replacementVersionId, 4);			
		return bean;
	}
	
	public static BeanPredicate replacementVersionIdGreaterThan(Long replacementVersionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "REPLACEMENT_VERSION_ID", replacementVersionId, 5);			
		return bean;
	}
	
	public static BeanPredicate replacementVersionIdIn(List<Long> replacementVersionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "REPLACEMENT_VERSION_ID", replacementVersionId, 8);			
		return bean;
	}
	
	public static BeanPredicate replacementVersionIdLessThanOrEqual(Long replacementVersionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "REPLACEMENT_VERSION_ID", replacementVersionId, 6);			
		return bean;
	}
	
	public static BeanPredicate replacementVersionIdLessThan(Long replacementVersionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "REPLACEMENT_VERSION_ID", replacementVersionId, 7);			
		return bean;
	}
	
	public static BeanPredicate replacementVersionIdNotEqual(Long replacementVersionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "REPLACEMENT_VERSION_ID", replacementVersionId, 1);			
		return bean;
	}
	
	public static BeanPredicate replacementVersionIdNotIn(List<Long> replacementVersionId)
	{
		BeanPredicate bean = new BeanPredicate("Service_Version_Deprecation", "REPLACEMENT_VERSION_ID", replacementVersionId, 9);			
		return bean;
	}
	
	/**
	 * Joins Service_Version as the base table to this table as the referencing table, matching
	 * VERSION_ID on both sides.
	 */
	public static Join getVersionIdJoin(int joinType){
			String[] baseColumns = {"VERSION_ID" };
			String[] refColumns = {"VERSION_ID" };
			Join joinObj = new Join("Service_Version", "Service_Version_Deprecation", baseColumns, refColumns, joinType);
			return joinObj;
	}
	
	/**
	 * Same column pairing as above, but with this table as the base and Service_Version as the
	 * referenced table.
	 */
	public static Join getReversedVersionIdJoin(int joinType){
			String[] refColumns = {"VERSION_ID" };
			String[] baseColumns = {"VERSION_ID" };
			Join joinObj = new Join("Service_Version_Deprecation", "Service_Version", baseColumns, refColumns, joinType);
			return joinObj;
	}
	
	/**
	 * A null or empty alias uses the plain table name. Otherwise the base alias applies to
	 * Service_Version and the ref alias to this table.
	 */
	public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
			String[] baseColumns = {"VERSION_ID" };
			String[] refColumns = {"VERSION_ID" };
			Table baseTable = null;
			Table refTable = null;
			
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable = new Table("Service_Version",baseTableAlias);
			}
			else{
				baseTable = new Table("Service_Version");
			}
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable = new Table("Service_Version_Deprecation",refTableAlias);
			}
			else{
				refTable = new Table("Service_Version_Deprecation");
			}
			Join joinObj = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
			return joinObj;
	}
	
	/**
	 * In the reversed form the roles swap: baseTableAlias names this table and refTableAlias names
	 * Service_Version.
	 */
	public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
			String[] refColumns = {"VERSION_ID" };
			String[] baseColumns = {"VERSION_ID" };
			Table refTable = null;
			Table baseTable = null;
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable = new Table("Service_Version",refTableAlias);
			}
			else{
				refTable = new Table("Service_Version");
			}
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable = new Table("Service_Version_Deprecation",baseTableAlias);
			}
			else{
				baseTable = new Table("Service_Version_Deprecation");
			}
			Join joinObj = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
			return joinObj;
	}
	
	/**
	 * Links Service_Version's VERSION_ID to this table's REPLACEMENT_VERSION_ID, reaching the
	 * version that replaces a deprecated one.
	 */
	public static Join getReplacementVersionIdJoin(int joinType){
			String[] baseColumns = {"VERSION_ID" };
			String[] refColumns = {"REPLACEMENT_VERSION_ID" };
			Join joinObj = new Join("Service_Version", "Service_Version_Deprecation", baseColumns, refColumns, joinType);
			return joinObj;
	}
	
	/**
	 * Reversed form: this table's REPLACEMENT_VERSION_ID is the base column and Service_Version's
	 * VERSION_ID is the referenced one.
	 */
	public static Join getReversedReplacementVersionIdJoin(int joinType){
			String[] refColumns = {"VERSION_ID" };
			String[] baseColumns = {"REPLACEMENT_VERSION_ID" };
			Join joinObj = new Join("Service_Version_Deprecation", "Service_Version", baseColumns, refColumns, joinType);
			return joinObj;
	}
	
	/**
	 * Alias handling matches the VERSION_ID join: empty or null aliases use the plain table names.
	 */
	public static Join getReplacementVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
			String[] baseColumns = {"VERSION_ID" };
			String[] refColumns = {"REPLACEMENT_VERSION_ID" };
			Table baseTable = null;
			Table refTable = null;
			
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable = new Table("Service_Version",baseTableAlias);
			}
			else{
				baseTable = new Table("Service_Version");
			}
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable = new Table("Service_Version_Deprecation",refTableAlias);
			}
			else{
				refTable = new Table("Service_Version_Deprecation");
			}
			Join joinObj = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
			return joinObj;
	}
	
	/**
	 * As with the other reversed join, baseTableAlias applies to this table and refTableAlias to
	 * Service_Version.
	 */
	public static Join getReversedReplacementVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
			String[] refColumns = {"VERSION_ID" };
			String[] baseColumns = {"REPLACEMENT_VERSION_ID" };
			Table refTable = null;
			Table baseTable = null;
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable = new Table("Service_Version",refTableAlias);
			}
			else{
				refTable = new Table("Service_Version");
			}
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable = new Table("Service_Version_Deprecation",baseTableAlias);
			}
			else{
				baseTable = new Table("Service_Version_Deprecation");
			}
			Join joinObj = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
			return joinObj;
	}
	
	

}
