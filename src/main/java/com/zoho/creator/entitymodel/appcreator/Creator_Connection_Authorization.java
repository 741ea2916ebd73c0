/*
 * Maps one row of the Creator_Connection_Authorization table to an in-memory entity with six
 * column values, keyed by AUTHORIZATION_ID. Values arrive through update from a persistence Row or
 * an EntityRow. They can be read back by column name, matched in memory by evaluate, or written
 * and read in a fixed field order through Externalizable. Static factories build BeanPredicate
 * objects that carry the same numeric operator codes evaluate dispatches on, and Join builders
 * link the table to Connection_Authorization on AUTHORIZATION_ID. updateRelations uses the parent
 * EntityDataSet to find the matching Connection_Authorization and record the link, so the data set
 * must be set before it is called.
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

/**
 * Identity for equals and hashCode rests on authorizationId alone; the other five columns are
 * plain state that can change freely.
 */
public class Creator_Connection_Authorization implements Entity, Externalizable
 {
	/**
	 * Holds -1 until hashCode has cached a value; every constructor sets it back to -1, so copies
	 * never carry a cached hash over.
	 */
	private int hashCode=-1;
	/**
	 * Java serialization checks this value when an instance is read back, so changing it makes
	 * streams written earlier unreadable by this class.
	 */
	static final long serialVersionUID=-552049377L;

	/**
	 * Set by a constructor or setParentDataSet; updateRelations dereferences it whenever
	 * authorizationId is non-null, so a null here at that point throws NullPointerException.
	 */
	private EntityDataSet parentDataSet=null;
	@Override  
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	@Override  
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}
	@Override  
	public EntityKey getPrimaryKey() {
		// The key wraps the authorizationId object as is, so an entity with no id yields a key
		// holding null.
		Object pkValue=this.authorizationId;
		return (new com.zoho.creator.entitymodel.EntityKey(pkValue));
	}
	@Override  
	public Row getRowWithPK() {
		// Only the primary-key column is set, so the row identifies the record without carrying
		// any of its other values.
		Row row=new Row("Creator_Connection_Authorization");
		row.set("AUTHORIZATION_ID",this.authorizationId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		{
			Column AUTHORIZATION_IDColumn=new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID");
			// Compares AUTHORIZATION_ID against this instance's current id with comparison code 0;
			// the inner block only limits the scope of the column variable.
			pkCriteria=new Criteria(AUTHORIZATION_IDColumn, this.authorizationId, 0);
		}
		return pkCriteria;
	}

	/**
	 * The single primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String []pkColumns={
		"AUTHORIZATION_ID",
	};

	public static String[] getPKColumnDetails()
		{ 
			// Returns the array itself rather than a copy, so writing into the returned array
			// would change what isPrimaryKey accepts.
			return pkColumns;
	}

	/**
	 * True only when every name given is a primary-key column; with no arguments the loop never
	 * runs and the result is true. For example ("AUTHORIZATION_ID") gives true, while
	 * ("AUTHORIZATION_ID", "AUTH_KEY") stops at the second name and gives false.
	 */
	public static boolean isPrimaryKey(String...columnNames)
		{
		for(int i=0;i<columnNames.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columnNames[i])) { 
				return false;
			}
		}
		return true;
	}
	/**
	 * Primary-key value; equals, hashCode, getPrimaryKey, getPrimaryKeyCriteria and the
	 * foreign-key lookup in updateRelations all read it.
	 */
	private Long authorizationId;
	private String authInfo;
	private String authKey;
	private Long expiryTime;
	private Long issuedAt;
	private String configurationData;

	/**
	 * Filled only by updateRelations or setAuthorizationIdBean; it takes no part in get, equals,
	 * the copy constructor or serialization.
	 */
	private Connection_Authorization authorizationIdBean;


	/**
	 * Maps a column name to its value through the getters. An unknown name returns null, which
	 * cannot be told apart from a column whose value is null, and the related bean is not
	 * reachable through this method.
	 */
	public Object get(String columnName)
		{
		if("AUTHORIZATION_ID".equals(columnName)) { 
			return this.getAuthorizationId();
		}
		if("AUTH_INFO".equals(columnName)) { 
			return this.getAuthInfo();
		}
		if("AUTH_KEY".equals(columnName)) { 
			return this.getAuthKey();
		}
		if("EXPIRY_TIME".equals(columnName)) { 
			return this.getExpiryTime();
		}
		if("ISSUED_AT".equals(columnName)) { 
			return this.getIssuedAt();
		}
		if("CONFIGURATION_DATA".equals(columnName)) { 
			return this.getConfigurationData();
		}

		return null;
	}

	public void setAuthorizationId(Long authorizationId)
		{
		this.authorizationId = authorizationId;
	}

	public Long getAuthorizationId (){ 
		return authorizationId;
	}
	public void setAuthInfo(String authInfo)
		{
		this.authInfo = authInfo;
	}

	public String getAuthInfo (){ 
		return authInfo;
	}
	public void setAuthKey(String authKey)
		{
		this.authKey = authKey;
	}

	public String getAuthKey (){ 
		return authKey;
	}
	public void setExpiryTime(Long expiryTime)
		{
		this.expiryTime = expiryTime;
	}

	public Long getExpiryTime (){ 
		return expiryTime;
	}
	public void setIssuedAt(Long issuedAt)
		{
		this.issuedAt = issuedAt;
	}

	public Long getIssuedAt (){ 
		return issuedAt;
	}
	public void setConfigurationData(String configurationData)
		{
		this.configurationData = configurationData;
	}

	public String getConfigurationData (){ 
		return configurationData;
	}

	public void setAuthorizationIdBean(Connection_Authorization authorizationIdBean)
		{
		this.authorizationIdBean = authorizationIdBean;
	}

	public Connection_Authorization getAuthorizationIdBean() 
		{
		return this.authorizationIdBean;
	}


	/**
	 * Wraps the single id-equality predicate in an all-of combination, so the result holds only
	 * when authorizationId matches.
	 */
	public static Predicate getPKPredicate(Long authorizationId){
		return(PredicateUtils.allPredicate(new Predicate[]{Creator_Connection_Authorization.authorizationIdEqual(authorizationId)}));
	}


	/**
	 * Expects the six columns at indexes 0 to 5 in the order AUTHORIZATION_ID, AUTH_INFO,
	 * AUTH_KEY, EXPIRY_TIME, ISSUED_AT, CONFIGURATION_DATA; a null row is ignored and returns
	 * without changes.
	 */
	public void update(EntityRow row) throws SQLException
		{
		if(row == null) { 
			return;
		}
		// Rows from any other table are refused before any column is read by index, since the
		// indexes map to these fields only for this table.
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all six fields are overwritten in one pass; otherwise each
		// field changes only if its column is present, so absent columns keep their current
		// values.
		if(row.allColumnValuesPresent()) { 
			// The casts assume Long for the id and the two time columns and String for the rest; a
			// value of another type throws ClassCastException.
			this.setAuthorizationId(((Long)row.get(0)));
			this.setAuthInfo(((String)row.get(1)));
			this.setAuthKey(((String)row.get(2)));
			this.setExpiryTime(((Long)row.get(3)));
			this.setIssuedAt(((Long)row.get(4)));
			this.setConfigurationData(((String)row.get(5)));

		}
		else {
			if(row.isColumnValuePresent(0)){ 
				this.setAuthorizationId(((Long)row.get(0)));
			}
			if(row.isColumnValuePresent(1)){ 
				this.setAuthInfo(((String)row.get(1)));
			}
			if(row.isColumnValuePresent(2)){ 
				this.setAuthKey(((String)row.get(2)));
			}
			if(row.isColumnValuePresent(3)){ 
				this.setExpiryTime(((Long)row.get(3)));
			}
			if(row.isColumnValuePresent(4)){ 
				this.setIssuedAt(((Long)row.get(4)));
			}
			if(row.isColumnValuePresent(5)){ 
				this.setConfigurationData(((String)row.get(5)));
			}

		}
	}
	/**
	 * Reads columns by name and assigns all six fields unconditionally, unlike the EntityRow
	 * overload, which can skip absent columns.
	 */
	public void update(Row row) throws DataAccessException , IllegalArgumentException
		{
		if(row == null) { 
			return;
		}
		// Checked against the row's original table name; a mismatch throws before any field is
		// touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setAuthorizationId((Long) row.get("AUTHORIZATION_ID"));
		this.setAuthInfo((String) row.get("AUTH_INFO"));
		this.setAuthKey((String) row.get("AUTH_KEY"));
		this.setExpiryTime((Long) row.get("EXPIRY_TIME"));
		this.setIssuedAt((Long) row.get("ISSUED_AT"));
		this.setConfigurationData((String) row.get("CONFIGURATION_DATA"));
	}

	/**
	 * Resolves the Connection_Authorization entity that shares this authorizationId and links it
	 * both on this bean and in the parent data set's relation index.
	 */
	@Override		
	public void updateRelations()
		{
		Connection_Authorization creatorConnectionAuthorizationFkEntity=null;
		// With a null id no lookup happens, and any previously set bean stays as it was.
		if(this.authorizationId!= null) {
		        // When AUTHORIZATION_ID is the primary key of Connection_Authorization, the entity
		        // is fetched directly by key; otherwise it is searched for with an equality
		        // predicate on that column.
		        if((Connection_Authorization.isPrimaryKey("AUTHORIZATION_ID"))) {
                                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.authorizationId);
                                creatorConnectionAuthorizationFkEntity = (Connection_Authorization)this.parentDataSet.getEntity("Connection_Authorization", key);
			} 
                        else {
                                BeanPredicate creatorConnectionAuthorizationFkPredicate = Connection_Authorization.authorizationIdEqual(this.authorizationId);
                                creatorConnectionAuthorizationFkEntity=(Connection_Authorization) this.parentDataSet.getEntity((BeanPredicate)creatorConnectionAuthorizationFkPredicate);
                        }
                }
		// If the lookup finds nothing, the existing bean and the relation index are left
		// unchanged.
		if(creatorConnectionAuthorizationFkEntity != null) { 
			this.setAuthorizationIdBean(creatorConnectionAuthorizationFkEntity);
		       parentDataSet.updateRelationIndex(creatorConnectionAuthorizationFkEntity,this,"AUTHORIZATION_ID");
		}

	}

	/**
	 * Dispatches first on column name, then on predicateType, using the same codes as the static
	 * factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and 9 not
	 * in. The String columns add 10 starts with, 11 ends with, 12 contains and 13 does not
	 * contain. Any other code, including 2 and 3, and any unknown column name return false.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int predicateType)
		{
		if("AUTHORIZATION_ID".equals(columnName)) {
		switch(predicateType){ 
			case 0:  return BeanPredicateUtil.equal(this.getAuthorizationId(), value );

			case 1:  return BeanPredicateUtil.notEqual(this.getAuthorizationId(), value );

			// The range cases cast value to Long, so passing a String or another type throws
			// ClassCastException; the equal and not-equal cases pass value uncast.
			case 4:  return BeanPredicateUtil.greaterThanOrEqual(this.getAuthorizationId(), (Long) value);

			case 5:  return BeanPredicateUtil.greaterThan(this.getAuthorizationId(), (Long) value);

			case 6:  return BeanPredicateUtil.lessThanOrEqual(this.getAuthorizationId(), (Long) value);

			case 7:  return BeanPredicateUtil.lessThan(this.getAuthorizationId(), (Long) value);

			// For in and not in, value must be a Collection, or the cast throws.
			case 8:  return BeanPredicateUtil.in(this.getAuthorizationId(), (Collection) value);

			case 9:  return BeanPredicateUtil.notIn(this.getAuthorizationId(), (Collection) value);


			default : return false;

		}

		}
		else if("AUTH_INFO".equals(columnName)) {
		switch(predicateType){ 
			case 0:  return BeanPredicateUtil.equal(this.getAuthInfo(), value );

			case 1:  return BeanPredicateUtil.notEqual(this.getAuthInfo(), value );

			case 4:  return BeanPredicateUtil.greaterThanOrEqual(this.getAuthInfo(), (String) value);

			case 5:  return BeanPredicateUtil.greaterThan(this.getAuthInfo(), (String) value);

			case 6:  return BeanPredicateUtil.lessThanOrEqual(this.getAuthInfo(), (String) value);

			case 7:  return BeanPredicateUtil.lessThan(this.getAuthInfo(), (String) value);

			case 8:  return BeanPredicateUtil.in(this.getAuthInfo(), (Collection) value);

			case 9:  return BeanPredicateUtil.notIn(this.getAuthInfo(), (Collection) value);

			// Codes 10 to 13 exist only for String columns; on the Long columns they reach default
			// and return false.
			case 10: return BeanPredicateUtil.startsWith(this.getAuthInfo(), (String) value);

			case 11: return BeanPredicateUtil.endsWith(this.getAuthInfo(), (String) value);

			case 12: return BeanPredicateUtil.contains(this.getAuthInfo(), (String) value);

			case 13: return BeanPredicateUtil.notContains(this.getAuthInfo(), (String) value);


			default : return false;

		}

		}
		else if("AUTH_KEY".equals(columnName)) {
		switch(predicateType){ 
			case 0:  return BeanPredicateUtil.equal(this.getAuthKey(), value );

			case 1:  return BeanPredicateUtil.notEqual(this.getAuthKey(), value );

			case 4:  return BeanPredicateUtil.greaterThanOrEqual(this.getAuthKey(), (String) value);

			case 5:  return BeanPredicateUtil.greaterThan(this.getAuthKey(), (String) value);

			case 6:  return BeanPredicateUtil.lessThanOrEqual(this.getAuthKey(), (String) value);

			case 7:  return BeanPredicateUtil.lessThan(this.getAuthKey(), (String) value);

			case 8:  return BeanPredicateUtil.in(this.getAuthKey(), (Collection) value);

			case 9:  return BeanPredicateUtil.notIn(this.getAuthKey(), (Collection) value);

			case 10: return BeanPredicateUtil.startsWith(this.getAuthKey(), (String) value);

			case 11: return BeanPredicateUtil.endsWith(this.getAuthKey(), (String) value);

			case 12: return BeanPredicateUtil.contains(this.getAuthKey(), (String) value);

			case 13: return BeanPredicateUtil.notContains(this.getAuthKey(), (String) value);


			default : return false;

		}

		}
		else if("EXPIRY_TIME".equals(columnName)) {
		switch(predicateType){ 
			case 0:  return BeanPredicateUtil.equal(this.getExpiryTime(), value );

			case 1:  return BeanPredicateUtil.notEqual(this.getExpiryTime(), value );

			case 4:  return BeanPredicateUtil.greaterThanOrEqual(this.getExpiryTime(), (Long) value);

			case 5:  return BeanPredicateUtil.greaterThan(this.getExpiryTime(), (Long) value);

			case 6:  return BeanPredicateUtil.lessThanOrEqual(this.getExpiryTime(), (Long) value);

			case 7:  return BeanPredicateUtil.lessThan(this.getExpiryTime(), (Long) value);

			case 8:  return BeanPredicateUtil.in(this.getExpiryTime(), (Collection) value);

			case 9:  return BeanPredicateUtil.notIn(this.getExpiryTime(), (Collection) value);


			default : return false;

		}

		}
		else if("ISSUED_AT".equals(columnName)) {
		switch(predicateType){ 
			case 0:  return BeanPredicateUtil.equal(this.getIssuedAt(), value );

			case 1:  return BeanPredicateUtil.notEqual(this.getIssuedAt(), value );

			case 4:  return BeanPredicateUtil.greaterThanOrEqual(this.getIssuedAt(), (Long) value);

			case 5:  return BeanPredicateUtil.greaterThan(this.getIssuedAt(), (Long) value);

			case 6:  return BeanPredicateUtil.lessThanOrEqual(this.getIssuedAt(), (Long) value);

			case 7:  return BeanPredicateUtil.lessThan(this.getIssuedAt(), (Long) value);

			case 8:  return BeanPredicateUtil.in(this.getIssuedAt(), (Collection) value);

			case 9:  return BeanPredicateUtil.notIn(this.getIssuedAt(), (Collection) value);


			default : return false;

		}

		}
		else if("CONFIGURATION_DATA".equals(columnName)) {
		switch(predicateType){ 
			case 0:  return BeanPredicateUtil.equal(this.getConfigurationData(), value );

			case 1:  return BeanPredicateUtil.notEqual(this.getConfigurationData(), value );

			case 4:  return BeanPredicateUtil.greaterThanOrEqual(this.getConfigurationData(), (String) value);

			case 5:  return BeanPredicateUtil.greaterThan(this.getConfigurationData(), (String) value);

			case 6:  return BeanPredicateUtil.lessThanOrEqual(this.getConfigurationData(), (String) value);

			case 7:  return BeanPredicateUtil.lessThan(this.getConfigurationData(), (String) value);

			case 8:  return BeanPredicateUtil.in(this.getConfigurationData(), (Collection) value);

			case 9:  return BeanPredicateUtil.notIn(this.getConfigurationData(), (Collection) value);

			case 10: return BeanPredicateUtil.startsWith(this.getConfigurationData(), (String) value);

			case 11: return BeanPredicateUtil.endsWith(this.getConfigurationData(), (String) value);

			case 12: return BeanPredicateUtil.contains(this.getConfigurationData(), (String) value);

			case 13: return BeanPredicateUtil.notContains(this.getConfigurationData(), (String) value);


			default : return false;

		}

		}
		return false;
	}


	/**
	 * Equality depends only on authorizationId: two instances with equal ids are equal whatever
	 * their other columns hold, and two instances whose ids are both null are also equal.
	 */
	@Override
	public boolean equals(Object object)
		{
		if(object == null) { 
			return false;
		}
		if(this == object) { 
			return true;
		}
		if (!(object instanceof Creator_Connection_Authorization))	{
			return false;
		}
		Creator_Connection_Authorization passedCreator_Connection_Authorization = (Creator_Connection_Authorization) object;
		boolean isPassedAuthorizationIdNull=passedCreator_Connection_Authorization.getAuthorizationId()== null;
		boolean isThisAuthorizationIdNull=this.authorizationId== null;
		// Both non-null: the values are compared. Exactly one null: not equal. Both null: falls
		// through to true.
		if(!isPassedAuthorizationIdNull && !isThisAuthorizationIdNull) {
			if(!passedCreator_Connection_Authorization.getAuthorizationId().equals(this.authorizationId)) { 
				return false;
			}
		} 
		else if(isPassedAuthorizationIdNull!=isThisAuthorizationIdNull) 
			return false;

		return true;

	}

	/**
	 * Computed lazily from authorizationId and cached. For id 5 the Long hash is 5, so the stored
	 * value becomes -1 + 5 = 4. With a null id nothing is added and -1 is returned, which agrees
	 * with equals treating null ids alike. The cache is filled only while the field holds -1, so
	 * the value reflects the id present at the first call.
	 */
	@Override
	public int hashCode(){ 
		if(this.hashCode == -1 ) {
			if(this.authorizationId != null) { 
				this.hashCode+=this.authorizationId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
		{
		String equal="=";
		String comma=",";
		StringBuilder sb= new StringBuilder();
		// Produces text such as
		// Creator_Connection_Authorization={AUTHORIZATION_ID=5,AUTH_INFO=null,...,CONFIGURATION_DATA=x},
		// with null fields printed as null.
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("AUTHORIZATION_ID").append(equal).append(this.getAuthorizationId()).append(comma);
		sb.append("AUTH_INFO").append(equal).append(this.getAuthInfo()).append(comma);
		sb.append("AUTH_KEY").append(equal).append(this.getAuthKey()).append(comma);
		sb.append("EXPIRY_TIME").append(equal).append(this.getExpiryTime()).append(comma);
		sb.append("ISSUED_AT").append(equal).append(this.getIssuedAt()).append(comma);
		sb.append("CONFIGURATION_DATA").append(equal).append(this.getConfigurationData()).append( "}");
		return sb.toString();
	}

	/**
	 * Externalizable deserialization calls this public no-argument constructor before readExternal
	 * fills the fields.
	 */
	public Creator_Connection_Authorization(){ 
		this.hashCode=-1;
	}
	/**
	 * Binds the entity to a data set so that updateRelations can resolve the reference.
	 */
	public Creator_Connection_Authorization(EntityDataSet  parentDataSet){ 
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Copies the six column values from entityBean, which must be non-null. The related bean is
	 * not copied, and the cached hash starts over at -1.
	 */
	public Creator_Connection_Authorization(EntityDataSet  parentDataSet, Creator_Connection_Authorization  entityBean ){ 
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.authorizationId= entityBean.getAuthorizationId();
		this.authInfo= entityBean.getAuthInfo();
		this.authKey= entityBean.getAuthKey();
		this.expiryTime= entityBean.getExpiryTime();
		this.issuedAt= entityBean.getIssuedAt();
		this.configurationData= entityBean.getConfigurationData();
	}

	/**
	 * Produces a copy bound to the given data set; the related bean is not carried over, so
	 * updateRelations on the copy is needed to link it again.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
		{
		return new Creator_Connection_Authorization(parentDataSet, this);
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a written value.
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
		{
		// Fields are written in a fixed order (id, info, key, expiry, issued, configuration) that
		// readExternal must follow exactly; Long values go through writeLong and Strings through
		// writeUTF.
		if(this.authorizationId== null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);
			out.writeLong(this.authorizationId);

		}


		if(this.authInfo== null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);
			// writeUTF limits a String to 65535 bytes in its encoded form and throws
			// UTFDataFormatException beyond that, which applies to each of the three String
			// fields.
			out.writeUTF(this.authInfo);

		}


		if(this.authKey== null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);
			out.writeUTF(this.authKey);

		}


		if(this.expiryTime== null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);
			out.writeLong(this.expiryTime);

		}


		if(this.issuedAt== null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);
			out.writeLong(this.issuedAt);

		}


		if(this.configurationData== null) {
			out.writeByte(112);
		} 
		else {
			out.writeByte(115);
			out.writeUTF(this.configurationData);

		}


	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
		{
		// Any marker other than 112 is taken as a present value, so the read order must mirror
		// writeExternal. A null marker leaves the field at its current value, which is null on a
		// freshly constructed instance.
		if(in.readByte()!=112) 
			this.authorizationId= in.readLong();
		if(in.readByte()!=112) 
			this.authInfo= in.readUTF();
		if(in.readByte()!=112) 
			this.authKey= in.readUTF();
		if(in.readByte()!=112) 
			this.expiryTime= in.readLong();
		if(in.readByte()!=112) 
			this.issuedAt= in.readLong();
		if(in.readByte()!=112) 
			this.configurationData= in.readUTF();
	}

	@Override
	public String getTableNameInDataBase()
		{
		// Both update overloads compare incoming rows against this name, and toString prints it
		// first.
		return "Creator_Connection_Authorization";
	}

	/**
	 * Each factory below pairs this table and one column with a value and an operator code that
	 * evaluate understands; the In and NotIn factories pass a whole list as the value for codes 8
	 * and 9.
	 */
	public static BeanPredicate authorizationIdEqual(Long authorizationId)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 0));
	}


	public static BeanPredicate authorizationIdGreaterThanOrEqual(Long authorizationId)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 4));
	}


	public static BeanPredicate authorizationIdGreaterThan(Long authorizationId)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 5));
	}


	public static BeanPredicate authorizationIdIn(List<Long> authorizationId)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 8));
	}


	public static BeanPredicate authorizationIdLessThanOrEqual(Long authorizationId)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 6));
	}


	public static BeanPredicate authorizationIdLessThan(Long authorizationId)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 7));
	}


	public static BeanPredicate authorizationIdNotEqual(Long authorizationId)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 1));
	}


	public static BeanPredicate authorizationIdNotIn(List<Long> authorizationId)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 9));
	}


	/**
	 * The String factories add codes 10 to 13 for substring tests; AUTH_KEY also has ordering
	 * factories for codes 4 to 7, while AUTH_INFO and CONFIGURATION_DATA do not.
	 */
	public static BeanPredicate authInfoContains(String authInfo)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_INFO", authInfo, 12));
	}


	public static BeanPredicate authInfoEndsWith(String authInfo)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_INFO", authInfo, 11));
	}


	public static BeanPredicate authInfoNotContains(String authInfo)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_INFO", authInfo, 13));
	}


	public static BeanPredicate authInfoStartsWith(String authInfo)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_INFO", authInfo, 10));
	}


	public static BeanPredicate authInfoEqual(String authInfo)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_INFO", authInfo, 0));
	}


	public static BeanPredicate authInfoIn(List<String> authInfo)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_INFO", authInfo, 8));
	}


	public static BeanPredicate authInfoNotEqual(String authInfo)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_INFO", authInfo, 1));
	}


	public static BeanPredicate authInfoNotIn(List<String> authInfo)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_INFO", authInfo, 9));
	}


	public static BeanPredicate authKeyContains(String authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 12));
	}


	public static BeanPredicate authKeyEndsWith(String authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 11));
	}


	public static BeanPredicate authKeyNotContains(String authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 13));
	}


	public static BeanPredicate authKeyStartsWith(String authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 10));
	}


	public static BeanPredicate authKeyEqual(String authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 0));
	}


	public static BeanPredicate authKeyGreaterThanOrEqual(String authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 4));
	}


	public static BeanPredicate authKeyGreaterThan(String authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 5));
	}


	public static BeanPredicate authKeyIn(List<String> authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 8));
	}


	public static BeanPredicate authKeyLessThanOrEqual(String authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 6));
	}


	public static BeanPredicate authKeyLessThan(String authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 7));
	}


	public static BeanPredicate authKeyNotEqual(String authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 1));
	}


	public static BeanPredicate authKeyNotIn(List<String> authKey)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "AUTH_KEY", authKey, 9));
	}


	/**
	 * The EXPIRY_TIME and ISSUED_AT factories take Long values, matching the Long casts evaluate
	 * applies for codes 4 to 7.
	 */
	public static BeanPredicate expiryTimeEqual(Long expiryTime)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "EXPIRY_TIME", expiryTime, 0));
	}


	public static BeanPredicate expiryTimeGreaterThanOrEqual(Long expiryTime)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "EXPIRY_TIME", expiryTime, 4));
	}


	public static BeanPredicate expiryTimeGreaterThan(Long expiryTime)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "EXPIRY_TIME", expiryTime, 5));
	}


	public static BeanPredicate expiryTimeIn(List<Long> expiryTime)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "EXPIRY_TIME", expiryTime, 8));
	}


	public static BeanPredicate expiryTimeLessThanOrEqual(Long expiryTime)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "EXPIRY_TIME", expiryTime, 6));
	}


	public static BeanPredicate expiryTimeLessThan(Long expiryTime)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "EXPIRY_TIME", expiryTime, 7));
	}


	public static BeanPredicate expiryTimeNotEqual(Long expiryTime)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "EXPIRY_TIME", expiryTime, 1));
	}


	public static BeanPredicate expiryTimeNotIn(List<Long> expiryTime)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "EXPIRY_TIME", expiryTime, 9));
	}


	public static BeanPredicate issuedAtEqual(Long issuedAt)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "ISSUED_AT", issuedAt, 0));
	}


	public static BeanPredicate issuedAtGreaterThanOrEqual(Long issuedAt)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "ISSUED_AT", issuedAt, 4));
	}


	public static BeanPredicate issuedAtGreaterThan(Long issuedAt)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "ISSUED_AT", issuedAt, 5));
	}


	public static BeanPredicate issuedAtIn(List<Long> issuedAt)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "ISSUED_AT", issuedAt, 8));
	}


	public static BeanPredicate issuedAtLessThanOrEqual(Long issuedAt)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "ISSUED_AT", issuedAt, 6));
	}


	public static BeanPredicate issuedAtLessThan(Long issuedAt)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "ISSUED_AT", issuedAt, 7));
	}


	public static BeanPredicate issuedAtNotEqual(Long issuedAt)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "ISSUED_AT", issuedAt, 1));
	}


	public static BeanPredicate issuedAtNotIn(List<Long> issuedAt)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "ISSUED_AT", issuedAt, 9));
	}


	public static BeanPredicate configurationDataContains(String configurationData)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "CONFIGURATION_DATA", configurationData, 12));
	}


	public static BeanPredicate configurationDataEndsWith(String configurationData)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "CONFIGURATION_DATA", configurationData, 11));
	}


	public static BeanPredicate configurationDataNotContains(String configurationData)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "CONFIGURATION_DATA", configurationData, 13));
	}


	public static BeanPredicate configurationDataStartsWith(String configurationData)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "CONFIGURATION_DATA", configurationData, 10));
	}


	public static BeanPredicate configurationDataEqual(String configurationData)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "CONFIGURATION_DATA", configurationData, 0));
	}


	public static BeanPredicate configurationDataIn(List<String> configurationData)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "CONFIGURATION_DATA", configurationData, 8));
	}


	public static BeanPredicate configurationDataNotEqual(String configurationData)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "CONFIGURATION_DATA", configurationData, 1));
	}


	public static BeanPredicate configurationDataNotIn(List<String> configurationData)
		{
		return (new BeanPredicate("Creator_Connection_Authorization", "CONFIGURATION_DATA", configurationData, 9));
	}


	/**
	 * Joins Connection_Authorization as the base table to this table, matching AUTHORIZATION_ID on
	 * both sides; joinType is passed through unchanged.
	 */
	public static Join getAuthorizationIdJoin(int joinType)
		{
		String[]baseColumns={
			"AUTHORIZATION_ID",
		};
		String []refColumns={
			"AUTHORIZATION_ID",
		};

		Join join=new Join("Connection_Authorization", "Creator_Connection_Authorization", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Uses the same column pairing with the roles swapped: this table is the base and
	 * Connection_Authorization is the referenced table.
	 */
	public static Join getReversedAuthorizationIdJoin(int joinType)
		{
		String[]baseColumns={
			"AUTHORIZATION_ID",
		};
		String []refColumns={
			"AUTHORIZATION_ID",
		};

		Join join=new Join("Creator_Connection_Authorization", "Connection_Authorization", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias names
	 * Connection_Authorization and refTableAlias names this table.
	 */
	public static Join getAuthorizationIdJoin(int joinType, String baseTableAlias , String refTableAlias )
		{
		String[] baseColumns={
			"AUTHORIZATION_ID",
		};
		String[] refColumns={
			"AUTHORIZATION_ID",
		};
		Table baseTable;
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable= new Table("Connection_Authorization");
		} else {
			baseTable= new Table("Connection_Authorization",baseTableAlias);
		}
		Table refTable;
		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable= new Table("Creator_Connection_Authorization");
		} else {
			refTable= new Table("Creator_Connection_Authorization",refTableAlias);
		}
		Join join=new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}
	/**
	 * Here the aliases follow the swapped roles: baseTableAlias names
	 * Creator_Connection_Authorization and refTableAlias names Connection_Authorization, and each
	 * is dropped when null or empty.
	 */
	public static Join getReversedAuthorizationIdJoin(int joinType, String baseTableAlias , String refTableAlias )
		{
		String[] baseColumns={
			"AUTHORIZATION_ID",
		};
		String[] refColumns={
			"AUTHORIZATION_ID",
		};
		Table refTable;
		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable= new Table("Connection_Authorization");
		} else {
			refTable= new Table("Connection_Authorization",refTableAlias);
		}
		Table baseTable;
		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable= new Table("Creator_Connection_Authorization");
		} else {
			baseTable= new Table("Creator_Connection_Authorization",baseTableAlias);
		}
		Join join=new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}
}
