/*
 * Maps one row of the Profile_Fields table, keyed by the pair PROFILE_ID and FORM_COMPONENT_ID, to
 * an entity held in an EntityDataSet. Column values arrive through the two update methods.
 * updateRelations then resolves the three id columns to the Profiles, Page_Component and
 * Form_Component entities of the same data set and stores them in the bean fields. Identity,
 * hashing, the primary-key criteria and ProfileFieldsEntityKey all rest on just the two key
 * columns. Static factories build BeanPredicate filters and Join objects whose operator codes
 * match the cases evaluate handles, and writeExternal and readExternal carry the four column
 * values across serialization.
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
 * As an Externalizable class, it is rebuilt on deserialization through the public no-argument
 * constructor followed by readExternal. Only the four column values travel; the data set, the
 * related beans and the cached hash do not.
 */
public class Profile_Fields implements Entity,Externalizable {

	static final long serialVersionUID = 1537850051L;
	/**
	 * Cached hash, where -1 means not yet computed. hashCode adds the key hashes to this starting
	 * value, so it must hold -1 before the first call, which every constructor ensures.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity belongs to. updateRelations looks up related entities in it, so it must
	 * be non-null before that call whenever any id field is set.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Leaves the data set unset. Externalizable deserialization calls this constructor before
	 * readExternal fills the fields.
	 */
	public Profile_Fields() {
		this.hashCode=-1;
	}

	public Profile_Fields(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies the four column values from another entity into a new one bound to the given data
	 * set. The related bean fields are not copied and the hash cache starts unset, so
	 * updateRelations must run again on the copy before its beans are used.
	 */
	public Profile_Fields(EntityDataSet parentDataSet,Profile_Fields profileFields) {
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.profileId=profileFields.getProfileId();
		this.pageComponentId=profileFields.getPageComponentId();
		this.formComponentId=profileFields.getFormComponentId();
		this.permissions=profileFields.getPermissions();
	}

	/**
	 * Immutable lookup key for a Profile_Fields entity, built from its two primary-key values. Its
	 * equals and hashCode let it serve as a map key when the data set finds entities by key.
	 */
	public static class ProfileFieldsEntityKey implements Entity.EntityKey
	{
		private final long profileId;
		private final long formComponentId;
		private final int hashcode;

		/**
		 * Takes the key values in column order, PROFILE_ID then FORM_COMPONENT_ID, as
		 * getPrimaryKey passes them. Each element is unboxed by a cast, so a null element throws
		 * NullPointerException and a boxed type other than Long throws ClassCastException.
		 */
		protected ProfileFieldsEntityKey(Object... pkColArray) {
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.profileId= (long) pkColArray[0];
			this.formComponentId= (long) pkColArray[1];
			// The hash starts at -1 and adds each Long hash. For profileId 3 and formComponentId 5
			// this gives -1 + 3 + 5 = 7, the same value the entity's own hashCode yields for those
			// ids.
			int hashValue=-1;
			hashValue=hashValue+ Long.hashCode(this.profileId);
			hashValue=hashValue+ Long.hashCode(this.formComponentId);
			this.hashcode=hashValue;
		}

		public ProfileFieldsEntityKey(long profileId,long formComponentId) {
			this.profileId=profileId;
			this.formComponentId=formComponentId;
			int hashValue=-1;
			hashValue=hashValue+ Long.hashCode(this.profileId);
			hashValue=hashValue+ Long.hashCode(this.formComponentId);
			this.hashcode=hashValue;
		}

		/**
		 * Two keys are equal only when both stored ids match; null or an object of another type is
		 * never equal.
		 */
		public boolean equals(Object object) {
			if(object==null)
			{
				return false;
			}
			else if(this==object)
			{
				return true;
			}
			else if(!(object instanceof ProfileFieldsEntityKey))
			{
				return false;
			}

			ProfileFieldsEntityKey passedEntityKey=(ProfileFieldsEntityKey) object;
			if(this.profileId!=passedEntityKey.profileId)
			{
				return false;
			}
			if(this.formComponentId!=passedEntityKey.formComponentId)
			{
				return false;
			}
		return true;
		}

		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders the key as [profileId,formComponentId], for example [3,5].
		 */
		public String toString()
    	{
    	    StringBuilder sb = new StringBuilder();
    	    String leftBrace = "[";
    	    String rightBrace = "]";
    	    String comma = ",";
    	    sb.append(leftBrace); 
    	    sb.append(this.profileId);
    	    sb.append(comma);
    	    sb.append(this.formComponentId);    	    
    	    sb.append(rightBrace);
    	    return sb.toString();
    	}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Profile_Fields(parentDataSet,this);
	}


	@Override
	public String getTableNameInDataBase() {
		return "Profile_Fields";
	}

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
		Object[] pkValues=new Object[]{this.profileId,this.formComponentId};
		return new ProfileFieldsEntityKey(pkValues);
	}

	/**
	 * Builds a Row carrying only the two key columns; PAGE_COMPONENT_ID and PERMISSIONS are not
	 * set on it.
	 */
	public Row getRowWithPK() {
		Row row=new Row("Profile_Fields");
		row.set("PROFILE_ID",this.profileId);
		row.set("FORM_COMPONENT_ID",this.formComponentId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column PROFILE_IDColumn=new Column("Profile_Fields", "PROFILE_ID");
		// Operator code 0 is the equality code used throughout this file, so the combined criteria
		// match only rows whose PROFILE_ID and FORM_COMPONENT_ID both equal this entity's values.
		pkCriteria=new Criteria(PROFILE_IDColumn, this.profileId, 0);
		Column FORM_COMPONENT_IDColumn=new Column("Profile_Fields", "FORM_COMPONENT_ID");
		pkCriteria=pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0));
		return pkCriteria;
	}

	/**
	 * Primary-key column names in key order, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns=new String[]{ "PROFILE_ID","FORM_COMPONENT_ID"
 };

	/**
	 * Returns the static array itself, so a caller that writes into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is one of the two key columns, compared exactly with
	 * equals. Order and repeats do not matter, a single name such as PROFILE_ID alone passes, and
	 * an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0;i<keys.length;i++)
		{
			if(ArrayUtils.contains(pkColumns,keys[i])==false)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if("PROFILE_ID".equals(columnName))
			return this.getProfileId();
		else if("PAGE_COMPONENT_ID".equals(columnName))
			return this.getPageComponentId();
		else if("FORM_COMPONENT_ID".equals(columnName))
			return this.getFormComponentId();
		else if("PERMISSIONS".equals(columnName))
			return this.getPermissions();
		else
			return null;
	}

	/**
	 * Column values, null until set by a setter, an update method or readExternal. PROFILE_ID and
	 * FORM_COMPONENT_ID together form the primary key.
	 */
	private Long profileId;
	private Long pageComponentId;
	private Long formComponentId;
	private String permissions;

	/**
	 * Related entities filled in by updateRelations from the parent data set. They are not copied
	 * by the copy constructor and not serialized.
	 */
	private Profiles profileIdBean;
	private Page_Component pageComponentIdBean;
	private Form_Component formComponentIdBean;

	public void setProfileId(Long profileId)
	{
		this.profileId=profileId;
	}

	public Long getProfileId()
	{
		return this.profileId;
	}

	public void setPageComponentId(Long pageComponentId)
	{
		this.pageComponentId=pageComponentId;
	}

	public Long getPageComponentId()
	{
		return this.pageComponentId;
	}

	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId=formComponentId;
	}

	public Long getFormComponentId()
	{
		return this.formComponentId;
	}

	public void setPermissions(String permissions)
	{
		this.permissions=permissions;
	}

	public String getPermissions()
	{
		return this.permissions;
	}

	public void setProfileIdBean(Profiles profileIdBean)
	{
		this.profileIdBean=profileIdBean;
	}

	public Profiles getProfileIdBean()
	{
		return this.profileIdBean;
	}

	public void setPageComponentIdBean(Page_Component pageComponentIdBean)
	{
		this.pageComponentIdBean=pageComponentIdBean;
	}

	public Page_Component getPageComponentIdBean()
	{
		return this.pageComponentIdBean;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean=formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}

	public static Predicate getPKPredicate(Long profileId,Long formComponentId)
	{
		// allPredicate accepts an object only when both equality predicates do, so the result
		// matches on PROFILE_ID and FORM_COMPONENT_ID together.
		return PredicateUtils.allPredicate(new Predicate[]{Profile_Fields.profileIdEqual(profileId),Profile_Fields.formComponentIdEqual(formComponentId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored. Otherwise the row's original table name must be Profile_Fields or
		// IllegalArgumentException is thrown. All four columns are then read by name and cast, so
		// a value of another type raises ClassCastException.
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setProfileId((Long)row.get("PROFILE_ID"));
		this.setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setPermissions((String)row.get("PERMISSIONS"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row!=null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all four fields are overwritten. Otherwise only the
			// present positions are, so a partial row leaves the other fields as they were.
			if(row.allColumnValuesPresent())
			{
				this.setProfileId((Long)row.get(0));
				this.setPageComponentId((Long)row.get(1));
				this.setFormComponentId((Long)row.get(2));
				this.setPermissions((String)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setProfileId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setPageComponentId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setFormComponentId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setPermissions((String)row.get(3));
				}
			}
		}
	}

	@Override
	public void updateRelations() {
		Profiles profileFieldsFkEntity = null;
		if(this.profileId != null) {
			// If the column is the referenced table's primary key, the entity is fetched directly
			// by its key; otherwise it is searched for with an equality predicate from that table.
			if(Profiles.isPrimaryKey("PROFILE_ID")) {
				Profiles.ProfilesEntityKey key=new Profiles.ProfilesEntityKey(this.profileId);
				profileFieldsFkEntity = (Profiles)this.parentDataSet.getEntity("Profiles", key);
			}
			else {
				BeanPredicate profileFieldsFkPredicate = Profiles.profileIdEqual(this.profileId);
				profileFieldsFkEntity = (Profiles)this.parentDataSet.getEntity(profileFieldsFkPredicate);
			}
		}
		if(profileFieldsFkEntity != null) {
			this.setProfileIdBean(profileFieldsFkEntity);
			this.parentDataSet.updateRelationIndex(profileFieldsFkEntity, this, "PROFILE_ID");
		}
		// Same lookup for PAGE_COMPONENT_ID against Page_Component.
		Page_Component profileFieldsFk2Entity = null;
		if(this.pageComponentId != null) {
			if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")) {
				Page_Component.PageComponentEntityKey key=new Page_Component.PageComponentEntityKey(this.pageComponentId);
				profileFieldsFk2Entity = (Page_Component)this.parentDataSet.getEntity("Page_Component", key);
			}
			else {
				BeanPredicate profileFieldsFk2Predicate = Page_Component.pageComponentIdEqual(this.pageComponentId);
				profileFieldsFk2Entity = (Page_Component)this.parentDataSet.getEntity(profileFieldsFk2Predicate);
			}
		}
		if(profileFieldsFk2Entity != null) {
			this.setPageComponentIdBean(profileFieldsFk2Entity);
			this.parentDataSet.updateRelationIndex(profileFieldsFk2Entity, this, "PAGE_COMPONENT_ID");
		}
		// Same lookup for FORM_COMPONENT_ID against Form_Component.
		Form_Component profileFieldsFk3Entity = null;
		if(this.formComponentId != null) {
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey key=new Form_Component.FormComponentEntityKey(this.formComponentId);
				profileFieldsFk3Entity = (Form_Component)this.parentDataSet.getEntity("Form_Component", key);
			}
			else {
				BeanPredicate profileFieldsFk3Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
				profileFieldsFk3Entity = (Form_Component)this.parentDataSet.getEntity(profileFieldsFk3Predicate);
			}
		}
		if(profileFieldsFk3Entity != null) {
			this.setFormComponentIdBean(profileFieldsFk3Entity);
			this.parentDataSet.updateRelationIndex(profileFieldsFk3Entity, this, "FORM_COMPONENT_ID");
		}
	}

	/**
	 * Tests one column of this entity against a value using the operator codes of the factory
	 * methods below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	 * 8 in and 9 not in. For PERMISSIONS it also handles 10 starts with, 11 ends with, 12 contains
	 * and 13 not contains.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("PROFILE_ID".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getProfileId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getProfileId(),value);
				case 4 :
					// The ordering operators cast the value to Long, and 8 and 9 cast it to a
					// Collection, so a value of another type throws ClassCastException. Codes 0
					// and 1 pass it uncast.
					return BeanPredicateUtil.greaterThanOrEqual(getProfileId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getProfileId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getProfileId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getProfileId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getProfileId(),(Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getProfileId(),(Collection<Long>)value);
			}
		}
		else if("PAGE_COMPONENT_ID".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getPageComponentId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getPageComponentId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getPageComponentId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getPageComponentId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getPageComponentId(),(Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getPageComponentId(),(Collection<Long>)value);
			}
		}
		else if("FORM_COMPONENT_ID".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getFormComponentId(),(Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection<Long>)value);
			}
		}
		else if("PERMISSIONS".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getPermissions(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getPermissions(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getPermissions(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getPermissions(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getPermissions(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getPermissions(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(getPermissions(),(Collection<String>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getPermissions(),(Collection<String>)value);
				case 10 :
					return BeanPredicateUtil.startsWith(getPermissions(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getPermissions(),(String)value);
				case 12 :
					return BeanPredicateUtil.contains(getPermissions(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getPermissions(),(String)value);
			}
		}
		// Reached for an unknown column, or for an operator the column's switch has no case for,
		// such as 2, 3, or 10 on a Long column. All of these evaluate to false.
		return false;
	}

	/**
	 * Compares only the two primary-key fields and treats two nulls as equal, so entities that
	 * differ only in PAGE_COMPONENT_ID or PERMISSIONS are equal.
	 */
	public boolean equals(Object object) {
		if(object==null)
		{
			return false;
		}
		else if(this==object)
		{
			return true;
		}
		if(!(object instanceof Profile_Fields))
		{
			return false;
		}
		Profile_Fields passedProfile_Fields=(Profile_Fields)object;
		boolean isPassedProfileIdNull = passedProfile_Fields.getProfileId() == null;
		boolean isThisProfileIdNull = this.profileId == null;
		if(!isPassedProfileIdNull && !isThisProfileIdNull)
		{
			if(!passedProfile_Fields.getProfileId().equals(this.profileId))
			{
				return false;
			}
		}
		else if(isPassedProfileIdNull != isThisProfileIdNull)
		{
			return false;
		}
		boolean isPassedFormComponentIdNull = passedProfile_Fields.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
		{
			if(!passedProfile_Fields.getFormComponentId().equals(this.formComponentId))
			{
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed on the first call from the -1 start plus the hashes of the non-null key fields,
	 * then cached. A null field adds nothing: ids 3 and null give -1 + 3 = 2. Setter calls made
	 * after the first hashCode call do not refresh the cached value. A sum of exactly -1 is
	 * recomputed on each call, with the same result.
	 */
	public int hashCode() {
		if(this.hashCode==-1)
		{
			if(this.profileId!= null)
			{
				hashCode=hashCode+this.profileId.hashCode();
			}
			if(this.formComponentId!= null)
			{
				hashCode=hashCode+this.formComponentId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Profile_Fields={PROFILE_ID=3,PAGE_COMPONENT_ID=null,FORM_COMPONENT_ID=5,PERMISSIONS=null},
	 * printing null for unset fields.
	 */
	public String toString() {
		String equal="=";
    	String comma=",";
    	StringBuilder sb=new StringBuilder();
    	sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PROFILE_ID");
		sb.append(equal);
		sb.append(getProfileId());
		sb.append(comma);
		sb.append("PAGE_COMPONENT_ID");
		sb.append(equal);
		sb.append(getPageComponentId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("PERMISSIONS");
		sb.append(equal);
		sb.append(getPermissions());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the four columns in a fixed order, each with a marker byte. 'p' marks null and has
	 * nothing after it; 's' is followed by the value as a long or, for PERMISSIONS, as writeUTF
	 * text. writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.profileId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.profileId);
		}
		if(this.pageComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.pageComponentId);
		}
		if(this.formComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}
		if(this.permissions==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.permissions);
		}
	}

	/**
	 * Mirrors writeExternal field by field and must keep the same order. Any marker other than 'p'
	 * means a value follows, and 'p' leaves the field at its default null. The data set, beans and
	 * hash are not restored, so parentDataSet is null until setParentDataSet is called.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte()!='p')
		{
			this.profileId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.pageComponentId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.formComponentId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.permissions=in.readUTF();
		}
	}

	/**
	 * Each factory below builds a BeanPredicate on one column of this table. Its last argument is
	 * the operator code that evaluate interprets; for example, profileIdGreaterThan uses 5.
	 */
	public static BeanPredicate profileIdEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Fields", "PROFILE_ID", profileId,0);
	}

	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Fields", "PROFILE_ID", profileId,4);
	}

	public static BeanPredicate profileIdGreaterThan(Long profileId)
	{
		return new BeanPredicate("Profile_Fields", "PROFILE_ID", profileId,5);
	}

	/**
	 * The in and not-in variants take a list of values and use codes 8 and 9.
	 */
	public static BeanPredicate profileIdIn(List<Long> profileId)
	{
		return new BeanPredicate("Profile_Fields", "PROFILE_ID", profileId,8);
	}

	public static BeanPredicate profileIdLessThanOrEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Fields", "PROFILE_ID", profileId,6);
	}

	public static BeanPredicate profileIdLessThan(Long profileId)
	{
		return new BeanPredicate("Profile_Fields", "PROFILE_ID", profileId,7);
	}

	public static BeanPredicate profileIdNotEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Fields", "PROFILE_ID", profileId,1);
	}

	public static BeanPredicate profileIdNotIn(List<Long> profileId)
	{
		return new BeanPredicate("Profile_Fields", "PROFILE_ID", profileId,9);
	}

	/**
	 * The PAGE_COMPONENT_ID factories use the same codes as the PROFILE_ID ones.
	 */
	public static BeanPredicate pageComponentIdEqual(Long pageComponentId)
	{
		return new BeanPredicate("Profile_Fields", "PAGE_COMPONENT_ID", pageComponentId,0);
	}

	public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId)
	{
		return new BeanPredicate("Profile_Fields", "PAGE_COMPONENT_ID", pageComponentId,4);
	}

	public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId)
	{
		return new BeanPredicate("Profile_Fields", "PAGE_COMPONENT_ID", pageComponentId,5);
	}

	public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId)
	{
		return new BeanPredicate("Profile_Fields", "PAGE_COMPONENT_ID", pageComponentId,8);
	}

	public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId)
	{
		return new BeanPredicate("Profile_Fields", "PAGE_COMPONENT_ID", pageComponentId,6);
	}

	public static BeanPredicate pageComponentIdLessThan(Long pageComponentId)
	{
		return new BeanPredicate("Profile_Fields", "PAGE_COMPONENT_ID", pageComponentId,7);
	}

	public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId)
	{
		return new BeanPredicate("Profile_Fields", "PAGE_COMPONENT_ID", pageComponentId,1);
	}

	public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId)
	{
		return new BeanPredicate("Profile_Fields", "PAGE_COMPONENT_ID", pageComponentId,9);
	}

	/**
	 * The FORM_COMPONENT_ID factories use the same codes as the PROFILE_ID ones.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Profile_Fields", "FORM_COMPONENT_ID", formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Profile_Fields", "FORM_COMPONENT_ID", formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Profile_Fields", "FORM_COMPONENT_ID", formComponentId,5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Profile_Fields", "FORM_COMPONENT_ID", formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Profile_Fields", "FORM_COMPONENT_ID", formComponentId,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Profile_Fields", "FORM_COMPONENT_ID", formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Profile_Fields", "FORM_COMPONENT_ID", formComponentId,1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Profile_Fields", "FORM_COMPONENT_ID", formComponentId,9);
	}

	/**
	 * PERMISSIONS adds the text operators 10 to 13, which evaluate supports only for this column.
	 */
	public static BeanPredicate permissionsContains(String permissions)
	{
		return new BeanPredicate("Profile_Fields", "PERMISSIONS", permissions,12);
	}

	public static BeanPredicate permissionsEndsWith(String permissions)
	{
		return new BeanPredicate("Profile_Fields", "PERMISSIONS", permissions,11);
	}

	public static BeanPredicate permissionsNotContains(String permissions)
	{
		return new BeanPredicate("Profile_Fields", "PERMISSIONS", permissions,13);
	}

	public static BeanPredicate permissionsStartsWith(String permissions)
	{
		return new BeanPredicate("Profile_Fields", "PERMISSIONS", permissions,10);
	}
	public static BeanPredicate permissionsEqual(String permissions)
	{
		return new BeanPredicate("Profile_Fields", "PERMISSIONS", permissions,0);
	}

	public static BeanPredicate permissionsIn(List<String> permissions)
	{
		return new BeanPredicate("Profile_Fields", "PERMISSIONS", permissions,8);
	}

	public static BeanPredicate permissionsNotEqual(String permissions)
	{
		return new BeanPredicate("Profile_Fields", "PERMISSIONS", permissions,1);
	}

	public static BeanPredicate permissionsNotIn(List<String> permissions)
	{
		return new BeanPredicate("Profile_Fields", "PERMISSIONS", permissions,9);
	}


	/**
	 * Joins Profiles, as the base table, to Profile_Fields on PROFILE_ID with the caller's join
	 * type.
	 */
	public static Join getProfileIdJoin(int joinType) {
		String[] baseColumns=new String[]{"PROFILE_ID"};
		String[] refColumns=new String[]{"PROFILE_ID"};
		return new Join("Profiles", "Profile_Fields", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles, so Profile_Fields is the base table and Profiles the referenced one.
	 */
	public static Join getReversedProfileIdJoin(int joinType) {
		String[] refColumns=new String[]{"PROFILE_ID"};
		String[] baseColumns=new String[]{"PROFILE_ID"};
		return new Join("Profile_Fields", "Profiles", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the unaliased table. baseTableAlias names the Profiles
	 * side and refTableAlias the Profile_Fields side.
	 */
	public static Join getProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns=new String[]{"PROFILE_ID"};
		String[] refColumns=new String[]{"PROFILE_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Profiles", baseTableAlias);
		}
		else {
			baseTable = new Table("Profiles");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Profile_Fields", refTableAlias);
		}
		else {
			refTable = new Table("Profile_Fields");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The aliases follow the swapped roles: baseTableAlias names the Profile_Fields side and
	 * refTableAlias the Profiles side, the reverse of the forward variant.
	 */
	public static Join getReversedProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns=new String[]{"PROFILE_ID"};
		String[] baseColumns=new String[]{"PROFILE_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Profiles", refTableAlias);
		}
		else {
			refTable = new Table("Profiles");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Profile_Fields", baseTableAlias);
		}
		else {
			baseTable = new Table("Profile_Fields");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same pattern as the PROFILE_ID joins, with Page_Component as the base table on
	 * PAGE_COMPONENT_ID.
	 */
	public static Join getPageComponentIdJoin(int joinType) {
		String[] baseColumns=new String[]{"PAGE_COMPONENT_ID"};
		String[] refColumns=new String[]{"PAGE_COMPONENT_ID"};
		return new Join("Page_Component", "Profile_Fields", baseColumns, refColumns, joinType);
	}

	public static Join getReversedPageComponentIdJoin(int joinType) {
		String[] refColumns=new String[]{"PAGE_COMPONENT_ID"};
		String[] baseColumns=new String[]{"PAGE_COMPONENT_ID"};
		return new Join("Profile_Fields", "Page_Component", baseColumns, refColumns, joinType);
	}

	public static Join getPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns=new String[]{"PAGE_COMPONENT_ID"};
		String[] refColumns=new String[]{"PAGE_COMPONENT_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Component", baseTableAlias);
		}
		else {
			baseTable = new Table("Page_Component");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Profile_Fields", refTableAlias);
		}
		else {
			refTable = new Table("Profile_Fields");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As in the reversed PROFILE_ID join, the base side is Profile_Fields and the referenced side
	 * is Page_Component.
	 */
	public static Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns=new String[]{"PAGE_COMPONENT_ID"};
		String[] baseColumns=new String[]{"PAGE_COMPONENT_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Page_Component", refTableAlias);
		}
		else {
			refTable = new Table("Page_Component");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Profile_Fields", baseTableAlias);
		}
		else {
			baseTable = new Table("Profile_Fields");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same pattern, with Form_Component as the base table on FORM_COMPONENT_ID.
	 */
	public static Join getFormComponentIdJoin(int joinType) {
		String[] baseColumns=new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns=new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_Component", "Profile_Fields", baseColumns, refColumns, joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType) {
		String[] refColumns=new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns=new String[]{"FORM_COMPONENT_ID"};
		return new Join("Profile_Fields", "Form_Component", baseColumns, refColumns, joinType);
	}

	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns=new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns=new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Form_Component", baseTableAlias);
		}
		else {
			baseTable = new Table("Form_Component");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Profile_Fields", refTableAlias);
		}
		else {
			refTable = new Table("Profile_Fields");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The base side is Profile_Fields and the referenced side is Form_Component, and each alias
	 * applies to its own side.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns=new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns=new String[]{"FORM_COMPONENT_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_Component", refTableAlias);
		}
		else {
			refTable = new Table("Form_Component");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Profile_Fields", baseTableAlias);
		}
		else {
			baseTable = new Table("Profile_Fields");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
