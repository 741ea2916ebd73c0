/*
 * Maps one row of the Template_Attachment table, with columns ATTACHMENT_ID, TEMPLATE_ID and
 * FILE_TYPE, to a mutable bean held in an EntityDataSet. Values come in through the two update
 * methods or readExternal, and are read back by column name through get and evaluate. Identity
 * rests only on ATTACHMENT_ID, which drives equals, hashCode, the entity key and the primary-key
 * Row and Criteria. updateRelations uses the owning data set to resolve ATTACHMENT_ID to an
 * Email_Attachment and TEMPLATE_ID to a Template_Config, so the parent data set must be set and
 * the ids loaded before it is called. Static factories build BeanPredicate filters whose op codes
 * match the cases of evaluate, and Join builders link the table to those two referenced tables.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.workengine.Email_Attachment;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Template_Attachment implements Entity, java.io.Externalizable
{
	static final long serialVersionUID = -1133416940;
	
	/**
	 * Cached hash, where -1 marks it as not yet computed; every constructor resets it, so a copy
	 * or a fresh instance computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations for lookups and relation indexes, so it must be
	 * non-null there; writeExternal does not write it, so a deserialized instance has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Builds a copy attached to the given data set through the copy constructor, carrying the
	 * three column values but not the resolved beans, which stay null until updateRelations runs
	 * on the copy.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Template_Attachment(parentDataSet,this);
	}
	
	/**
	 * Key for the entity inside a data set, equal only to another key of this exact class with the
	 * same id; the hash is computed once from the id, e.g. id 5 gives Long.hashCode(5) = 5.
	 */
	public static class TemplateAttachmentEntityKey implements EntityKey {
		
		private final int hashCode;
		private final long attachmentId;
		
		public TemplateAttachmentEntityKey(long attachmentId) {
			this.attachmentId = attachmentId;
			hashCode = Long.hashCode(attachmentId);
		}
		
		@Override
		public boolean equals(Object object) {
			
			if(this == object) {
				return true;
			}
			// Comparing getClass rather than using instanceof keeps a subclass key from comparing
			// equal in one direction only, so equals stays symmetric.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			TemplateAttachmentEntityKey passedEntityKey = (TemplateAttachmentEntityKey)object;
			if(this.attachmentId != passedEntityKey.attachmentId) {
				return false;
			}
			return true;
		}
		
		public int hashCode() {
			return hashCode;
		}
		public String toString() {
			return "["+attachmentId+"]";
		}
	}
	
	/**
	 * No-argument constructor that Externalizable needs to create the instance before readExternal
	 * fills it; parentDataSet stays null.
	 */
	public Template_Attachment() {
		hashCode = -1;
	}
	
	public Template_Attachment(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Reads the source through its getters, so only the column values move over and the resolved
	 * beans are left null.
	 */
	public Template_Attachment (EntityDataSet parentDataSet,Template_Attachment template_Attachment) 
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.attachmentId = template_Attachment.getAttachmentId();
		this.templateId = template_Attachment.getTemplateId();
		this.fileType = template_Attachment.getFileType();
		
	}
	
	public String getTableNameInDataBase()
	{
		return "Template_Attachment";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	
	
	/**
	 * The Long id is unboxed into the key's long parameter, so calling this before attachmentId is
	 * set throws a NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new TemplateAttachmentEntityKey(attachmentId);
	}
	
	/**
	 * Builds a Row holding only the primary-key column, which is enough to identify this record to
	 * the persistence layer.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		Row row = new Row("Template_Attachment");
		row.set("ATTACHMENT_ID",this.attachmentId);
		return row;
	}
	/**
	 * The Criteria is built from the id at call time, so it follows any later setAttachmentId only
	 * if called again.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
	 Criteria c = null;
	 Column ATTACHMENT_IDColumn = new Column("Template_Attachment","ATTACHMENT_ID");
	 c = new Criteria(ATTACHMENT_IDColumn, this.attachmentId,0);
		return c;
	}
	
	/**
	 * Single primary-key column list, read by both getPKColumnDetails and isPrimaryKey.
	 */
	private static String []pkColumns = {"ATTACHMENT_ID"};
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a primary-key column:
	 * isPrimaryKey("ATTACHMENT_ID") is true, isPrimaryKey("ATTACHMENT_ID", "FILE_TYPE") fails at
	 * the second name, and a call with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	private Long attachmentId;
	private Long templateId;
	private Long fileType;
	
	/**
	 * Referenced entities resolved by updateRelations from attachmentId and templateId; neither is
	 * copied by getCopy nor serialized.
	 */
	private Email_Attachment attachmentIdBean;
	private Template_Config templateIdBean; 
	
	/**
	 * Looks up a value by database column name; an unknown or null name returns null, which a
	 * caller cannot tell apart from a column holding null.
	 */
	public Object get(String columnName)
	{
		if("ATTACHMENT_ID".equals(columnName))
		{
			return getAttachmentId();
		}
		if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
		if("FILE_TYPE".equals(columnName))
		{
			return getFileType();
		}
		return (Object)null;
	}
	
	public void setAttachmentId(Long attachmentId)
	{
		this.attachmentId = attachmentId;
	}
	public Long getAttachmentId()
	{
		return this.attachmentId;
	}

	
	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}
	public Long getTemplateId()
	{
		return this.templateId;
	}

	
	public void setFileType(Long fileType)
	{
		this.fileType = fileType;
	}
	public Long getFileType()
	{
		return this.fileType;
	}

	
	public void setAttachmentIdBean(Email_Attachment attachmentIdBean)
	{
		this.attachmentIdBean = attachmentIdBean;
	}
	public Email_Attachment getAttachmentIdBean()
	{
		return this.attachmentIdBean;
	}
	
	public void setTemplateIdBean(Template_Config templateIdBean)
	{
		this.templateIdBean = templateIdBean;
	}
	public Template_Config getTemplateIdBean()
	{
		return this.templateIdBean;
	}
	
	 /**
	  * Wraps the single id predicate in an all-of conjunction, so the result matches exactly when
	  * attachmentIdEqual(attachmentId) matches.
	  */
	 public static Predicate getPKPredicate(final Long attachmentId)
	{
		return PredicateUtils.allPredicate(new Predicate []{attachmentIdEqual(attachmentId)});
		
	} 
	
	/**
	 * A null row is ignored and a row from another table is rejected; every column is then
	 * assigned unconditionally, and a value that is not a Long fails the cast with
	 * ClassCastException.
	 */
	public void update(com.adventnet.persistence.Row row)throws com.adventnet.persistence.DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAttachmentId((Long)row.get("ATTACHMENT_ID"));
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setFileType((Long)row.get("FILE_TYPE"));
	}
	
	/**
	 * Positions 0, 1 and 2 map to ATTACHMENT_ID, TEMPLATE_ID and FILE_TYPE, the same order used by
	 * get and toString.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException{
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites every field; otherwise only present columns are copied, so a
			// partial row holding just position 2 changes fileType and leaves both ids as they
			// were.
			if(row.allColumnValuesPresent()) {
				
				setAttachmentId((Long)row.get(0));
				setTemplateId((Long)row.get(1));
				setFileType((Long)row.get(2));
				
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setAttachmentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setTemplateId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setFileType((Long)row.get(2));
				}
			}
		}
	}
	
	/**
	 * Resolves each foreign key against the parent data set and links both sides; a null id or a
	 * missing target leaves the existing bean untouched rather than clearing it.
	 */
	public void updateRelations() {
		Email_Attachment templateAttachmentFk1Entity = null;
		if(this.attachmentId != null) {
			// When Email_Attachment reports ATTACHMENT_ID as its primary key, a direct key lookup
			// is used; otherwise the data set is searched with the equality predicate
			// Email_Attachment builds.
			if(Email_Attachment.isPrimaryKey("ATTACHMENT_ID")) {
				Email_Attachment.EmailAttachmentEntityKey key = new Email_Attachment.EmailAttachmentEntityKey(attachmentId);
				Entity templateAttachmentFk1Entity1 = (Email_Attachment)parentDataSet.getEntity("Email_Attachment", key);
				templateAttachmentFk1Entity = (Email_Attachment)templateAttachmentFk1Entity1;
			}
			else {
				BeanPredicate templateAttachmentFk1Predicate = Email_Attachment.attachmentIdEqual(this.attachmentId);
				templateAttachmentFk1Entity = (Email_Attachment)parentDataSet.getEntity(templateAttachmentFk1Predicate);
			}
		}
		if(templateAttachmentFk1Entity != null) {
			this.setAttachmentIdBean(templateAttachmentFk1Entity);
			parentDataSet.updateRelationIndex(templateAttachmentFk1Entity,this,"ATTACHMENT_ID");
		}
		Template_Config templateAttachmentFk2Entity = null;
		if(this.templateId != null) {
			// Same key-or-predicate choice as above, this time resolving TEMPLATE_ID to a
			// Template_Config.
			if(Template_Config.isPrimaryKey("TEMPLATE_ID")) {
				Template_Config.TemplateConfigEntityKey key = new Template_Config.TemplateConfigEntityKey(templateId);
				Entity templateAttachmentFk2Entity1 = (Template_Config)parentDataSet.getEntity("Template_Config", key);
				templateAttachmentFk2Entity = (Template_Config)templateAttachmentFk2Entity1;
			}
			else {
				BeanPredicate templateAttachmentFk2Predicate = Template_Config.templateIdEqual(this.templateId);
				templateAttachmentFk2Entity = (Template_Config)parentDataSet.getEntity(templateAttachmentFk2Predicate);
			}
		}
		if(templateAttachmentFk2Entity != null) {
			this.setTemplateIdBean(templateAttachmentFk2Entity);
			parentDataSet.updateRelationIndex(templateAttachmentFk2Entity,this,"TEMPLATE_ID");
		}
		
	
	
	}
	
	
	/**
	 * Tests one column against a value by op code: 0 equal, 1 not equal, 4 and 5 greater-or-equal
	 * and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in. Any other op, such as 2
	 * or 3, falls out of the switch and, like an unknown column, yields false.
	 */
	public boolean evaluate(String columnName, Object value, int op)
	{
		if("ATTACHMENT_ID".equals(columnName))
		{
			switch(op){
				case 0 :
					return BeanPredicateUtil.equal(this.getAttachmentId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getAttachmentId(),value);
				case 4 :
					// Ops 4 to 7 cast value to Long and ops 8 and 9 cast it to Collection, so a
					// value of another type throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.getAttachmentId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getAttachmentId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getAttachmentId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getAttachmentId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getAttachmentId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getAttachmentId(), (Collection)value);
				
			}
		}
		if("TEMPLATE_ID".equals(columnName))
		{
			switch(op){
				case 0 :
					return BeanPredicateUtil.equal(this.getTemplateId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getTemplateId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getTemplateId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection)value);
				
			}
		}
		if("FILE_TYPE".equals(columnName))
		{
			switch(op){
				case 0 :
					return BeanPredicateUtil.equal(this.getFileType(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getFileType(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileType(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getFileType(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getFileType(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getFileType(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getFileType(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getFileType(), (Collection)value);
				
			}
		}
		return false;
	}
	
	/**
	 * Two entities are equal when their attachment ids are equal or both null; the other columns
	 * are ignored, which matches hashCode and the entity key.
	 */
	public boolean equals(Object template_Attachment)
	{
			
			if(template_Attachment == null)
			{
				return false;
			}
			if(this == template_Attachment)
			{
				return true;
			}
			if(!(template_Attachment instanceof Template_Attachment))
			{
				return false;
			}
			Template_Attachment passedTemplate_Attachment = (Template_Attachment)template_Attachment;
					boolean isPassedAttachmentIdNull = passedTemplate_Attachment.getAttachmentId() == null;
			boolean isThisAttachmentIdNull = this.attachmentId == null;
			// Both ids set compares values, exactly one null is unequal, and both null falls
			// through to true.
			if(!isPassedAttachmentIdNull && !isThisAttachmentIdNull) {
				if(!passedTemplate_Attachment.getAttachmentId().equals(this.attachmentId)) {
					return false;
				}
			}
			else if(isPassedAttachmentIdNull != isThisAttachmentIdNull) {
				return false;
			}
			return true;
	}
	
	
	/**
	 * Computed lazily from attachmentId and cached. Starting from -1, id 5 gives -1 + 5 = 4, which
	 * is stored and reused; a null id gives -1 + 0 = -1, so the sentinel remains and the sum is
	 * redone on each call. Once cached, a later setAttachmentId does not change the value.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			int primaryKeyHashCode = 0;
			primaryKeyHashCode += this.attachmentId != null ? this.attachmentId.hashCode() : 0;
			hashCode += primaryKeyHashCode;
		}
		return hashCode;
	}
	
	
	/**
	 * Renders as Template_Attachment={ATTACHMENT_ID=5,TEMPLATE_ID=9,FILE_TYPE=null}, printing null
	 * fields as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder str = new StringBuilder();
		str.append(getTableNameInDataBase());
		str.append(equal);
		str.append("{");
		str.append("ATTACHMENT_ID");
		str.append(equal);
		str.append((Object)getAttachmentId());
		str.append(comma);
		str.append("TEMPLATE_ID");
		str.append(equal);
		str.append((Object)getTemplateId());
		str.append(comma);
		str.append("FILE_TYPE");
		str.append(equal);
		str.append((Object)getFileType());
		str.append("}");
		return str.toString();
	}
	
	/**
	 * Writes each column in a fixed order as a one-byte marker, followed for a non-null value by
	 * its eight-byte long; a null value is the marker 112 alone. Only the three columns are
	 * written, not the data set, the beans or the cached hash.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{
		if(attachmentId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.attachmentId);
		}
		if(templateId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.templateId);
		}
		if(fileType == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.fileType);
		}
	}
	
	/**
	 * Reads markers in the same order as writeExternal; any byte other than 112 is taken as a
	 * present value and the next long is read, so the field order of the two methods must stay in
	 * step. A null marker leaves that field unchanged.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,ClassNotFoundException{
		if(!(in.readByte() == 112)) {
			setAttachmentId(Long.valueOf(in.readLong()));
		}
		if(!(in.readByte() == 112)) {
			setTemplateId(Long.valueOf(in.readLong()));
		}
		if(!(in.readByte() == 112)) {
			setFileType(Long.valueOf(in.readLong()));
		}
	}
	/**
	 * Each factory builds a BeanPredicate on one column with the op code evaluate uses for that
	 * comparison, e.g. attachmentIdIn uses 8, which evaluate routes to BeanPredicateUtil.in.
	 */
	public static BeanPredicate attachmentIdEqual(Long attachmentId) {
		
		return new BeanPredicate("Template_Attachment","ATTACHMENT_ID",attachmentId,0);
	}
	
	public static BeanPredicate attachmentIdGreaterThanOrEqual(Long attachmentId) {
		return new BeanPredicate("Template_Attachment","ATTACHMENT_ID",attachmentId,4);
	}
	
	public static BeanPredicate attachmentIdGreaterThan(Long attachmentId) {
		return new BeanPredicate("Template_Attachment","ATTACHMENT_ID",attachmentId,5);
	}
	
	public static BeanPredicate attachmentIdIn(List<Long> attachmentId) {
		return new BeanPredicate("Template_Attachment","ATTACHMENT_ID",attachmentId,8);
	}
	
	public static BeanPredicate attachmentIdLessThanOrEqual(Long attachmentId) {
		return new BeanPredicate("Template_Attachment","ATTACHMENT_ID",attachmentId,6);
	}
	
	public static BeanPredicate attachmentIdLessThan(Long attachmentId) {
		return new BeanPredicate("Template_Attachment","ATTACHMENT_ID",attachmentId,7);
	}
	
	public static BeanPredicate attachmentIdNotEqual(Long attachmentId) {
		return new BeanPredicate("Template_Attachment","ATTACHMENT_ID",attachmentId,1);
	}
	
	public static BeanPredicate attachmentIdNotIn(List<Long> attachmentId) {
		return new BeanPredicate("Template_Attachment","ATTACHMENT_ID",attachmentId,9);
	}

	
	/**
	 * Same factories for TEMPLATE_ID, the column updateRelations uses to find the Template_Config.
	 */
	public static BeanPredicate templateIdEqual(Long templateId) {
		
		return new BeanPredicate("Template_Attachment","TEMPLATE_ID",templateId,0);
	}
	
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		return new BeanPredicate("Template_Attachment","TEMPLATE_ID",templateId,4);
	}
	
	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		return new BeanPredicate("Template_Attachment","TEMPLATE_ID",templateId,5);
	}
	
	public static BeanPredicate templateIdIn(List<Long> templateId) {
		return new BeanPredicate("Template_Attachment","TEMPLATE_ID",templateId,8);
	}
	
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		return new BeanPredicate("Template_Attachment","TEMPLATE_ID",templateId,6);
	}
	
	public static BeanPredicate templateIdLessThan(Long templateId) {
		return new BeanPredicate("Template_Attachment","TEMPLATE_ID",templateId,7);
	}
	
	public static BeanPredicate templateIdNotEqual(Long templateId) {
		return new BeanPredicate("Template_Attachment","TEMPLATE_ID",templateId,1);
	}
	
	public static BeanPredicate templateIdNotIn(List<Long> templateId) {
		return new BeanPredicate("Template_Attachment","TEMPLATE_ID",templateId,9);
	}

	
	/**
	 * Same factories for FILE_TYPE, which is not a key and takes part in no join.
	 */
	public static BeanPredicate fileTypeEqual(Long fileType) {
		
		return new BeanPredicate("Template_Attachment","FILE_TYPE",fileType,0);
	}
	
	public static BeanPredicate fileTypeGreaterThanOrEqual(Long fileType) {
		return new BeanPredicate("Template_Attachment","FILE_TYPE",fileType,4);
	}
	
	public static BeanPredicate fileTypeGreaterThan(Long fileType) {
		return new BeanPredicate("Template_Attachment","FILE_TYPE",fileType,5);
	}
	
	public static BeanPredicate fileTypeIn(List<Long> fileType) {
		return new BeanPredicate("Template_Attachment","FILE_TYPE",fileType,8);
	}
	
	public static BeanPredicate fileTypeLessThanOrEqual(Long fileType) {
		return new BeanPredicate("Template_Attachment","FILE_TYPE",fileType,6);
	}
	
	public static BeanPredicate fileTypeLessThan(Long fileType) {
		return new BeanPredicate("Template_Attachment","FILE_TYPE",fileType,7);
	}
	
	public static BeanPredicate fileTypeNotEqual(Long fileType) {
		return new BeanPredicate("Template_Attachment","FILE_TYPE",fileType,1);
	}
	
	public static BeanPredicate fileTypeNotIn(List<Long> fileType) {
		return new BeanPredicate("Template_Attachment","FILE_TYPE",fileType,9);
	}

	/**
	 * Join with Email_Attachment as base and Template_Attachment as referencing table, matching
	 * ATTACHMENT_ID on both sides; the reversed form swaps the two tables.
	 */
	public static com.adventnet.ds.query.Join getAttachmentIdJoin(int joinType)
	{
		String []baseColumns = {"ATTACHMENT_ID",};
			String []refColumns = {"ATTACHMENT_ID",};
			return new com.adventnet.ds.query.Join("Email_Attachment","Template_Attachment",baseColumns,refColumns,joinType);
	}
	public static com.adventnet.ds.query.Join getReversedAttachmentIdJoin(int joinType)
	{
		String []refColumns = {"ATTACHMENT_ID",};
			String []baseColumns = {"ATTACHMENT_ID",};
			return new com.adventnet.ds.query.Join("Template_Attachment","Email_Attachment",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias falls back to the bare table name, so getAttachmentIdJoin(t, "e",
	 * null) aliases only Email_Attachment.
	 */
	public static com.adventnet.ds.query.Join getAttachmentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []baseColumns = {"ATTACHMENT_ID",};
		String []refColumns = {"ATTACHMENT_ID",};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Email_Attachment",baseTableAlias) : new Table("Email_Attachment");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Template_Attachment",refTableAlias) : new Table("Template_Attachment");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * In the reversed form the base alias goes to Template_Attachment and the ref alias to
	 * Email_Attachment.
	 */
	public static com.adventnet.ds.query.Join getReversedAttachmentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []refColumns = {"ATTACHMENT_ID",};
		String []baseColumns = {"ATTACHMENT_ID",};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Email_Attachment",refTableAlias) : new Table("Email_Attachment");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Template_Attachment",baseTableAlias) : new Table("Template_Attachment");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same join pattern for TEMPLATE_ID, with Template_Config as the base table.
	 */
	public static com.adventnet.ds.query.Join getTemplateIdJoin(int joinType)
	{
		String []baseColumns = {"TEMPLATE_ID",};
			String []refColumns = {"TEMPLATE_ID",};
			return new com.adventnet.ds.query.Join("Template_Config","Template_Attachment",baseColumns,refColumns,joinType);
	}
	public static com.adventnet.ds.query.Join getReversedTemplateIdJoin(int joinType)
	{
		String []refColumns = {"TEMPLATE_ID",};
			String []baseColumns = {"TEMPLATE_ID",};
			return new com.adventnet.ds.query.Join("Template_Attachment","Template_Config",baseColumns,refColumns,joinType);
	}
	public static com.adventnet.ds.query.Join getTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []baseColumns = {"TEMPLATE_ID",};
		String []refColumns = {"TEMPLATE_ID",};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Template_Config",baseTableAlias) : new Table("Template_Config");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Template_Attachment",refTableAlias) : new Table("Template_Attachment");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed alias form: the base alias applies to Template_Attachment and the ref alias to
	 * Template_Config.
	 */
	public static com.adventnet.ds.query.Join getReversedTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String []refColumns = {"TEMPLATE_ID",};
		String []baseColumns = {"TEMPLATE_ID",};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Template_Config",refTableAlias) : new Table("Template_Config");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Template_Attachment",baseTableAlias) : new Table("Template_Attachment");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

		
	
}
