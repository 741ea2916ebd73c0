/*
 * Holds one row of the ZCTemplates table as a mutable bean with six nullable columns, keyed by
 * TEMPLATE_ID alone. Values come in from a persistence Row by column name or from an EntityRow by
 * position. They go out through get, toString and a hand-written Externalizable byte format.
 * Identity, the EntityKey, the key Row and the key Criteria are all built from templateId only, so
 * templateId has to be set before any of them is used. The static BeanPredicate factories and
 * evaluate share one set of integer operator codes, so an in-memory test applies the same
 * comparison a factory would describe.
 */
package com.zoho.creator.entitymodel.appcreator;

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

public class ZCTemplates implements Entity,Externalizable{

	static final long serialVersionUID = -1027687908L		;

	/**
	 * Caches hashCode(); -1 means not yet computed. Every constructor resets it, so a new or
	 * copied bean computes its own value on first use.
	 */
	private int hashCode =-1;

	/**
	 * The set this bean belongs to. writeExternal never writes it, so a bean rebuilt through
	 * readExternal has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable creates instances through this public no-arg constructor before calling
	 * readExternal, so it has to stay public and argument-free.
	 */
	public ZCTemplates(){
		hashCode =-1;
	}

	public ZCTemplates(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode =-1;
	}

	/**
	 * Copies the six column values from source but takes the parent set from the argument, which
	 * lets getCopy place the copy in a different set. The fields share the same immutable Long,
	 * String and Integer objects as the source.
	 */
	public ZCTemplates(EntityDataSet parentDataSet, ZCTemplates source){
		this.parentDataSet=parentDataSet;
		hashCode =-1;
	this.templateId = source.getTemplateId();
	this.linkName = source.getLinkName();
	this.displayName = source.getDisplayName();
	this.fileId = source.getFileId();
	this.layoutType = source.getLayoutType();
	this.cacheFileId = source.getCacheFileId();

	}

	/**
	 * Map key that identifies a bean by its primitive templateId. The hash is computed once in the
	 * constructor from Long.hashCode. Equality needs the exact same class and the same id, so a
	 * subclass instance never matches. For id 42, toString gives "[42]".
	 */
	public static class ZCTemplatesEntityKey implements EntityKey{

		private final int hashCode;
		private final long templateId;
	

		public ZCTemplatesEntityKey(long templateId){
			this.templateId=templateId;
			hashCode = Long.hashCode(templateId);
		}

		public boolean equals(Object object){
			if(this==object){
				return true;
			}
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			ZCTemplatesEntityKey passedEntityKey = (ZCTemplatesEntityKey) object;
			if(this.templateId != passedEntityKey.templateId){
				return false;
			}
		
			return true;
		}

		public int hashCode(){
			return hashCode;
		}

		public String toString(){
			return "["+templateId+"]";
		}
	
	
	}
	/**
	 * Returns a new bean with the same column values, attached to the given set through the copy
	 * constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new ZCTemplates(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "ZCTemplates";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Unboxes templateId into the key's long, so calling this while templateId is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		return new ZCTemplatesEntityKey(templateId);
	}

	/**
	 * Builds a Row carrying only the key column: enough to identify the stored record, but none of
	 * its other values.
	 */
	public Row getRowWithPK(){
		Row row=new Row("ZCTemplates");
		row.set("TEMPLATE_ID",this.templateId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column TEMPLATE_IDColumn=new Column("ZCTemplates","TEMPLATE_ID");
		// The last argument 0 is the same comparator code that evaluate treats as equality, so
		// this criteria matches rows whose TEMPLATE_ID equals this bean's id.
		pkCriteria=new Criteria(TEMPLATE_IDColumn,this.templateId,0);
		return pkCriteria;
	}



	/**
	 * Key column names. TEMPLATE_ID is the sole entry, which is why every key-based method here
	 * looks only at templateId.
	 */
	private static String[] pkColumns = {
		"TEMPLATE_ID",
	};

	/**
	 * Column mapping: templateId is TEMPLATE_ID at EntityRow position 0, then LINK_NAME 1,
	 * DISPLAY_NAME 2, FILE_ID 3, LAYOUT_TYPE 4 and CACHE_FILE_ID 5. toString and the serialized
	 * form use the same order.
	 */
	private Long templateId;
	private String linkName;
	private String displayName;
	private Long fileId;
	private Integer layoutType;
	private Long cacheFileId;

	
	/**
	 * Returns the static array instance itself rather than a copy; isPrimaryKey reads that same
	 * array.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column. isPrimaryKey("TEMPLATE_ID") is true.
	 * isPrimaryKey("TEMPLATE_ID","LINK_NAME") is false at the second name. A call with no
	 * arguments is true because the loop never runs. Names are matched case-sensitively through
	 * equals.
	 */
	public static boolean isPrimaryKey(String ...keys){
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a column up by its exact upper-case database name. An unknown name, a different case
	 * or null returns null, the same as a column whose value is null, so the result alone cannot
	 * tell these apart.
	 */
	public Object get(String columnName){

		if("TEMPLATE_ID".equals(columnName)){
			return getTemplateId();
		}
		if("LINK_NAME".equals(columnName)){
			return getLinkName();
		}
		if("DISPLAY_NAME".equals(columnName)){
			return getDisplayName();
		}
		if("FILE_ID".equals(columnName)){
			return getFileId();
		}
		if("LAYOUT_TYPE".equals(columnName)){
			return getLayoutType();
		}
		if("CACHE_FILE_ID".equals(columnName)){
			return getCacheFileId();
		}
		return null;
	}

	public void setTemplateId(Long templateId){
		this.templateId = templateId;
	}

	public Long getTemplateId(){
		return templateId;
	}

	public void setLinkName(String linkName){
		this.linkName = linkName;
	}

	public String getLinkName(){
		return linkName;
	}

	public void setDisplayName(String displayName){
		this.displayName = displayName;
	}

	public String getDisplayName(){
		return displayName;
	}

	public void setFileId(Long fileId){
		this.fileId = fileId;
	}

	public Long getFileId(){
		return fileId;
	}

	public void setLayoutType(Integer layoutType){
		this.layoutType = layoutType;
	}

	public Integer getLayoutType(){
		return layoutType;
	}

	public void setCacheFileId(Long cacheFileId){
		this.cacheFileId = cacheFileId;
	}

	public Long getCacheFileId(){
		return cacheFileId;
	}

	/**
	 * Wraps the single templateIdEqual predicate in an all-of predicate; with one member it is
	 * true exactly when that member is true.
	 */
	public static Predicate getPKPredicate(Long templateId){
		return PredicateUtils.allPredicate(new Predicate[]{
			templateIdEqual(templateId)
		});
	}


	/**
	 * Copies all six columns from the Row by name. A null row leaves the bean unchanged, and a Row
	 * from another table throws before any field is touched. Each value is cast to its field's
	 * type, so a column holding an Integer where a Long is expected fails with ClassCastException,
	 * possibly after earlier fields were already assigned.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setTemplateId((Long) row.get("TEMPLATE_ID"));
		this.setLinkName((String) row.get("LINK_NAME"));
		this.setDisplayName((String) row.get("DISPLAY_NAME"));
		this.setFileId((Long) row.get("FILE_ID"));
		this.setLayoutType((Integer) row.get("LAYOUT_TYPE"));
		this.setCacheFileId((Long) row.get("CACHE_FILE_ID"));

	}
	/**
	 * Positional variant: indices 0 to 5 follow the field order. When the row reports every value
	 * present, all six are assigned, nulls included. Otherwise only present positions are written
	 * and the rest keep their current values, so a partial row merges into the bean instead of
	 * clearing it.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				setTemplateId((Long)row.get(0));
				setLinkName((String)row.get(1));
				setDisplayName((String)row.get(2));
				setFileId((Long)row.get(3));
				setLayoutType((Integer)row.get(4));
				setCacheFileId((Long)row.get(5));
				
			}else{
				// For example, a row with only positions 0 and 2 present sets templateId and
				// displayName and leaves the other four fields as they were.
				if(row.isColumnValuePresent(0)){
					setTemplateId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setLinkName((String)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setDisplayName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setFileId((Long)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					setLayoutType((Integer)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					setCacheFileId((Long)row.get(5));
				}
			}
		}
	}
	/**
	 * Empty body; calling it has no effect on this bean.
	 */
	public void updateRelations(){
	}

	// operator is the criteria comparator code, as used by BeanPredicate
	public boolean evaluate(String columnName,Object value,int operator){
		// Codes handled are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, and 8
		// in and 9 not in a Collection. Codes 0 and 1 pass value uncast, while the ordering codes
		// cast it to the column's type, so comparing TEMPLATE_ID with an Integer value under code
		// 5 throws ClassCastException.
		if("TEMPLATE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(),(Long) value);
				case 8:
					// Codes 8 and 9 expect a Collection, matching the List that the In and NotIn
					// factories store.
					return BeanPredicateUtil.in(getTemplateId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getTemplateId(),(Collection) value);
			}
		}
		else if("LINK_NAME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getLinkName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getLinkName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLinkName(),(String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getLinkName(),(String) value);
				case 8:
					return BeanPredicateUtil.in(getLinkName(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getLinkName(),(Collection) value);
				// Text-only codes 10 starts with, 11 ends with, 12 contains and 13 does not
				// contain. The numeric columns have no cases for them, so there these codes fall
				// through to false.
				case 10:
					return BeanPredicateUtil.startsWith(getLinkName(),(String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getLinkName(),(String) value);
				case 12:
					return BeanPredicateUtil.contains(getLinkName(),(String) value);
				case 13:
					return BeanPredicateUtil.notContains(getLinkName(),(String) value);
			}
		}
		else if("DISPLAY_NAME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(),(String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(),(String) value);
				case 8:
					return BeanPredicateUtil.in(getDisplayName(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(),(Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(),(String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(),(String) value);
				case 12:
					return BeanPredicateUtil.contains(getDisplayName(),(String) value);
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(),(String) value);
			}
		}
		else if("FILE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getFileId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFileId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFileId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getFileId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getFileId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getFileId(),(Collection) value);
			}
		}
		else if("LAYOUT_TYPE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getLayoutType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getLayoutType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLayoutType(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLayoutType(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLayoutType(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getLayoutType(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getLayoutType(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getLayoutType(),(Collection) value);
			}
		}
		else if("CACHE_FILE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getCacheFileId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCacheFileId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCacheFileId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCacheFileId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCacheFileId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCacheFileId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getCacheFileId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCacheFileId(),(Collection) value);
			}
		}
		// Reached for an unknown or null column name, or an operator the column's switch has no
		// case for, such as 2 or 3. Each of these counts as no match.
		return false;
	}

	/**
	 * Two beans are equal when their templateId values are equal or both null. The other five
	 * columns are ignored, so beans that differ only in display name compare equal.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof ZCTemplates)){
			return false;
		}
		ZCTemplates passedZCTemplates=(ZCTemplates) object;
		boolean isPassedTemplateIdNull=passedZCTemplates.getTemplateId() == null;
		boolean isThisTemplateIdNull=this.templateId == null;
		if(!isPassedTemplateIdNull  && !isThisTemplateIdNull){
			if(!passedZCTemplates.getTemplateId().equals(this.templateId)){
				return false;
			}
		}else if(!(isPassedTemplateIdNull==isThisTemplateIdNull)){
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily as -1 plus the id's hash and then cached: templateId 5 gives -1 + 5 = 4. A
	 * null templateId returns -1 without caching anything. templateId 0 gives -1 + 0 = -1, which
	 * still reads as uncomputed, so it is recomputed on each call and stays -1. Once cached, the
	 * value stays as computed; setTemplateId does not reset it.
	 */
	public int hashCode(){
		if(hashCode==-1 && templateId!=null){
			hashCode += templateId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Lists every column in fixed order and prints absent values as null, for example
	 * ZCTemplates={TEMPLATE_ID=5,LINK_NAME=null,DISPLAY_NAME=Home,FILE_ID=null,LAYOUT_TYPE=1,CACHE_FILE_ID=null}.
	 * Values are neither quoted nor escaped.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(getFileId());
		sb.append(comma);
		sb.append("LAYOUT_TYPE");
		sb.append(equal);
		sb.append(getLayoutType());
		sb.append(comma);
		sb.append("CACHE_FILE_ID");
		sb.append(equal);
		sb.append(getCacheFileId());
		sb.append("}");
		return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException{
		// The field order here is the wire format, and readExternal must read in the same order.
		// Example: templateId 7 with a null linkName writes 's', the eight bytes of 7, then only
		// 'p' for linkName.
		if(templateId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(templateId);
		}
		if(linkName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// writeUTF writes a two-byte length followed by modified UTF-8. It throws
			// UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(linkName);
		}
		if(displayName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(displayName);
		}
		if(fileId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(fileId);
		}
		if(layoutType == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeInt(layoutType);
		}
		if(cacheFileId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(cacheFileId);
		}
	}

	/**
	 * Reads fields in the order writeExternal wrote them; any marker other than 'p' means a value
	 * follows. A field marked 'p' is left as it is rather than set to null, which on an instance
	 * from the no-arg constructor means null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if(in.readByte() !='p'){
			this.templateId = in.readLong();
		}
		if(in.readByte() !='p'){
			this.linkName = in.readUTF();
		}
		if(in.readByte() !='p'){
			this.displayName = in.readUTF();
		}
		if(in.readByte() !='p'){
			this.fileId = in.readLong();
		}
		if(in.readByte() !='p'){
			this.layoutType = in.readInt();
		}
		if(in.readByte() !='p'){
			this.cacheFileId = in.readLong();
		}
	}
	/**
	 * The last argument is the operator code that evaluate switches on; 0 is equality.
	 */
	public static BeanPredicate templateIdEqual(Long templateId){
		return new BeanPredicate("ZCTemplates","TEMPLATE_ID",templateId,0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
		return new BeanPredicate("ZCTemplates","TEMPLATE_ID",templateId,4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId){
		return new BeanPredicate("ZCTemplates","TEMPLATE_ID",templateId,5);
	}

	/**
	 * Code 8 stores the whole list as the value, and evaluate later casts it back to a Collection.
	 */
	public static BeanPredicate templateIdIn(List<Long>templateId){
		return new BeanPredicate("ZCTemplates","TEMPLATE_ID",templateId,8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
		return new BeanPredicate("ZCTemplates","TEMPLATE_ID",templateId,6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId){
		return new BeanPredicate("ZCTemplates","TEMPLATE_ID",templateId,7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId){
		return new BeanPredicate("ZCTemplates","TEMPLATE_ID",templateId,1);
	}

	public static BeanPredicate templateIdNotIn(List<Long>templateId){
		return new BeanPredicate("ZCTemplates","TEMPLATE_ID",templateId,9);
	}

	/**
	 * Codes 10 to 13 are built only for the two text columns, matching the only cases evaluate has
	 * for them.
	 */
	public static BeanPredicate linkNameContains(String linkName){
		return new BeanPredicate("ZCTemplates","LINK_NAME",linkName,12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName){
		return new BeanPredicate("ZCTemplates","LINK_NAME",linkName,11);
	}

	public static BeanPredicate linkNameNotContains(String linkName){
		return new BeanPredicate("ZCTemplates","LINK_NAME",linkName,13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName){
		return new BeanPredicate("ZCTemplates","LINK_NAME",linkName,10);
	}

	public static BeanPredicate linkNameEqual(String linkName){
		return new BeanPredicate("ZCTemplates","LINK_NAME",linkName,0);
	}

	public static BeanPredicate linkNameIn(List<String>linkName){
		return new BeanPredicate("ZCTemplates","LINK_NAME",linkName,8);
	}

	public static BeanPredicate linkNameNotEqual(String linkName){
		return new BeanPredicate("ZCTemplates","LINK_NAME",linkName,1);
	}

	public static BeanPredicate linkNameNotIn(List<String>linkName){
		return new BeanPredicate("ZCTemplates","LINK_NAME",linkName,9);
	}

	public static BeanPredicate displayNameContains(String displayName){
		return new BeanPredicate("ZCTemplates","DISPLAY_NAME",displayName,12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName){
		return new BeanPredicate("ZCTemplates","DISPLAY_NAME",displayName,11);
	}

	public static BeanPredicate displayNameNotContains(String displayName){
		return new BeanPredicate("ZCTemplates","DISPLAY_NAME",displayName,13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName){
		return new BeanPredicate("ZCTemplates","DISPLAY_NAME",displayName,10);
	}

	public static BeanPredicate displayNameEqual(String displayName){
		return new BeanPredicate("ZCTemplates","DISPLAY_NAME",displayName,0);
	}

	public static BeanPredicate displayNameIn(List<String>displayName){
		return new BeanPredicate("ZCTemplates","DISPLAY_NAME",displayName,8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName){
		return new BeanPredicate("ZCTemplates","DISPLAY_NAME",displayName,1);
	}

	public static BeanPredicate displayNameNotIn(List<String>displayName){
		return new BeanPredicate("ZCTemplates","DISPLAY_NAME",displayName,9);
	}

	/**
	 * FILE_ID factories take Long values, because evaluate casts ordering values to Long for this
	 * column.
	 */
	public static BeanPredicate fileIdEqual(Long fileId){
		return new BeanPredicate("ZCTemplates","FILE_ID",fileId,0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId){
		return new BeanPredicate("ZCTemplates","FILE_ID",fileId,4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId){
		return new BeanPredicate("ZCTemplates","FILE_ID",fileId,5);
	}

	public static BeanPredicate fileIdIn(List<Long>fileId){
		return new BeanPredicate("ZCTemplates","FILE_ID",fileId,8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId){
		return new BeanPredicate("ZCTemplates","FILE_ID",fileId,6);
	}

	public static BeanPredicate fileIdLessThan(Long fileId){
		return new BeanPredicate("ZCTemplates","FILE_ID",fileId,7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileId){
		return new BeanPredicate("ZCTemplates","FILE_ID",fileId,1);
	}

	public static BeanPredicate fileIdNotIn(List<Long>fileId){
		return new BeanPredicate("ZCTemplates","FILE_ID",fileId,9);
	}

	/**
	 * LAYOUT_TYPE factories take Integer, because evaluate casts ordering values to Integer for
	 * this column; a Long here would fail the cast under codes 4 to 7.
	 */
	public static BeanPredicate layoutTypeEqual(Integer layoutType){
		return new BeanPredicate("ZCTemplates","LAYOUT_TYPE",layoutType,0);
	}

	public static BeanPredicate layoutTypeGreaterThanOrEqual(Integer layoutType){
		return new BeanPredicate("ZCTemplates","LAYOUT_TYPE",layoutType,4);
	}

	public static BeanPredicate layoutTypeGreaterThan(Integer layoutType){
		return new BeanPredicate("ZCTemplates","LAYOUT_TYPE",layoutType,5);
	}

	public static BeanPredicate layoutTypeIn(List<Integer>layoutType){
		return new BeanPredicate("ZCTemplates","LAYOUT_TYPE",layoutType,8);
	}

	public static BeanPredicate layoutTypeLessThanOrEqual(Integer layoutType){
		return new BeanPredicate("ZCTemplates","LAYOUT_TYPE",layoutType,6);
	}

	public static BeanPredicate layoutTypeLessThan(Integer layoutType){
		return new BeanPredicate("ZCTemplates","LAYOUT_TYPE",layoutType,7);
	}

	public static BeanPredicate layoutTypeNotEqual(Integer layoutType){
		return new BeanPredicate("ZCTemplates","LAYOUT_TYPE",layoutType,1);
	}

	public static BeanPredicate layoutTypeNotIn(List<Integer>layoutType){
		return new BeanPredicate("ZCTemplates","LAYOUT_TYPE",layoutType,9);
	}

	/**
	 * CACHE_FILE_ID supports the same eight codes as FILE_ID, with Long values and Lists for the
	 * In and NotIn forms.
	 */
	public static BeanPredicate cacheFileIdEqual(Long cacheFileId){
		return new BeanPredicate("ZCTemplates","CACHE_FILE_ID",cacheFileId,0);
	}

	public static BeanPredicate cacheFileIdGreaterThanOrEqual(Long cacheFileId){
		return new BeanPredicate("ZCTemplates","CACHE_FILE_ID",cacheFileId,4);
	}

	public static BeanPredicate cacheFileIdGreaterThan(Long cacheFileId){
		return new BeanPredicate("ZCTemplates","CACHE_FILE_ID",cacheFileId,5);
	}

	public static BeanPredicate cacheFileIdIn(List<Long>cacheFileId){
		return new BeanPredicate("ZCTemplates","CACHE_FILE_ID",cacheFileId,8);
	}

	public static BeanPredicate cacheFileIdLessThanOrEqual(Long cacheFileId){
		return new BeanPredicate("ZCTemplates","CACHE_FILE_ID",cacheFileId,6);
	}

	public static BeanPredicate cacheFileIdLessThan(Long cacheFileId){
		return new BeanPredicate("ZCTemplates","CACHE_FILE_ID",cacheFileId,7);
	}

	public static BeanPredicate cacheFileIdNotEqual(Long cacheFileId){
		return new BeanPredicate("ZCTemplates","CACHE_FILE_ID",cacheFileId,1);
	}

	public static BeanPredicate cacheFileIdNotIn(List<Long>cacheFileId){
		return new BeanPredicate("ZCTemplates","CACHE_FILE_ID",cacheFileId,9);
	}

}
