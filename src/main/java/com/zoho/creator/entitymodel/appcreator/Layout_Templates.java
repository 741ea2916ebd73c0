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

public class Layout_Templates implements Entity, Externalizable{

	
	/**
	 * Externalizable streams still carry this id. Changing it stops streams written with the old
	 * value from being read back.
	 */
	static final long serialVersionUID = 889385944;
	/**
	 * -1 marks "not yet computed" for hashCode(). Every constructor sets it back to -1. It is not
	 * written by writeExternal, so a deserialized instance starts at -1 through the public no-arg
	 * constructor.
	 */
	private int hashCode = -1;
	/**
	 * The parent data set is not part of writeExternal. After deserialization it is null until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	public Layout_Templates() { 
		super();
		hashCode = -1;
	}
	
	public Layout_Templates(EntityDataSet parentDataSet) { 
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	public Layout_Templates(EntityDataSet parentDataSet, Layout_Templates e) {
    	super();
		this.parentDataSet = parentDataSet;
		// The copy gets its own hash state and recomputes from the copied id on first use, instead
		// of inheriting the source's cached value.
		hashCode = -1;
		
		// Copy the primary keys from the passed object
		this.templateId = e.getTemplateId();
		
		// Copy the attributes from the passed object
		this.zfsFileId = e.getZfsFileId();
		
		this.linkName = e.getLinkName();
		
		this.displayName = e.getDisplayName();
		
		this.layoutType = e.getLayoutType();
		
		this.templateType = e.getTemplateType();
		
		this.content = e.getContent();
		
		this.cacheContent = e.getCacheContent();
		
		this.viewTemplateConfigId = e.getViewTemplateConfigId();
	}

	/**
	 * 
	 * This class holds the EntityKey for Layout_Templates.
	 */
	public static class LayoutTemplatesEntityKey implements Entity.EntityKey {
		
		private final int hashCode;
		private final long templateId;
		
		public LayoutTemplatesEntityKey(long templateId) {
			this.templateId = templateId;
			// The key's fields are final, so the hash can safely be computed once here. For
			// templateId 5 it is 5.
			hashCode = Long.hashCode(templateId);
		}
		
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// getClass is used rather than instanceof, so a key never equals an instance of a
			// subclass.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			LayoutTemplatesEntityKey passedEntityKey = (LayoutTemplatesEntityKey) object;
			if (templateId != passedEntityKey.templateId) {
				return false;
			}
			return true;
		}
		
		public int hashCode() {
			return hashCode;
		}
		
		public String toString() {
			// For templateId 5 this yields "[5]".
			return "[" + templateId + "]";
		}
	}

	/**
	 * This method returns a copy of the object passed in the argument
	 * 
	 * @param parentDataSet the parentDataSet of the copied object
	 * @return returns a copy of the object passed in the argument
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy belongs to the given data set, not to this instance's parent.
		return new Layout_Templates(parentDataSet, this);
	}
	
	/**
	 * This method returns the table name in database
	 * 
	 * @return tableName returns the table name in database
	 */
	public String getTableNameInDataBase() {
		return "Layout_Templates";
	}
	
	/**
	 * This method will return the parentDataSet . 
	 * 
	 * @return parentDataSet returns the parentDataSet
	 */
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	/**
	 * This method will set the given parentDataSet 
	 * 
	 * @param parentDataSet  the parentDataSet to be assigned
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * This method returns the primary key
	 * 
	 * @return primary key
	 */
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so a null templateId throws
		// NullPointerException while unboxing. Set the id before asking for the key.
		return new LayoutTemplatesEntityKey(templateId);
	}
	
	/**
	 * This method will return a Row object using the primary key.
	 * 
	 * @return Row Returns a Row object formed using the primary key as an attribute one.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Layout_Templates");
		// Only the key column is set. The row identifies the record and carries none of its other
		// values.
		row.set("TEMPLATE_ID", templateId);
		return row;
	}
	
	/**
	 * This method will return Criteria for the primary key
	 * 
	 * @return primarykey Criteria
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		
		Column TEMPLATE_IDColumn = new Column("Layout_Templates", "TEMPLATE_ID");
		// 0 is the equal operator, the same code used by evaluate and templateIdEqual. The
		// criteria matches the single row whose TEMPLATE_ID equals this instance's current id.
		pkCriteria = new Criteria(TEMPLATE_IDColumn, templateId, 0);
		
		return pkCriteria;
	}
	/**
	 * The only primary key column is TEMPLATE_ID. isPrimaryKey, getRowWithPK and
	 * getPrimaryKeyCriteria must agree with this list.
	 */
	private static String[] pkColumns = {"TEMPLATE_ID"};
	
	private Long templateId;
	
	private Long zfsFileId;
	
	private String linkName;
	
	private String displayName;
	
	private Integer layoutType;
	
	private Integer templateType;
	
	private String content;
	
	private String cacheContent;
	
	private Long viewTemplateConfigId;


	/**
	 * This method returns the entity's primary key column details
	 * 
	 * @return primary key column details
	 */
	public static String[] getPKColumnDetails() {
		// The returned array is the shared static one, not a copy. Writing into it changes what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}
	
	/**
	 * This method will return true if the passed columns are present in the primary key
	 * 
	 * @param keys list of column names to be verified
	 * @return true if the passed columns are part of primary key else it will return false
	 */
	public static boolean isPrimaryKey(String... keys) {
		// Every passed name must be a primary key column. An empty argument list returns true
		// because the loop never runs. A null array throws NullPointerException, while a null
		// element simply returns false.
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This method will return the Object value stored in the object for the column name that is passed
	 * 
	 * @param columnName the column name whose value should be retrieved
	 * @return value the Object value stored in the column
	 */
	public Object get(String columnName) {
		// Names are matched exactly and case-sensitively against the database column names, not
		// the Java field names.
		if ("TEMPLATE_ID".equals(columnName)) {
			return getTemplateId();
		}
		if ("ZFS_FILE_ID".equals(columnName)) {
			return getZfsFileId();
		}
		if ("LINK_NAME".equals(columnName)) {
			return getLinkName();
		}
		if ("DISPLAY_NAME".equals(columnName)) {
			return getDisplayName();
		}
		if ("LAYOUT_TYPE".equals(columnName)) {
			return getLayoutType();
		}
		if ("TEMPLATE_TYPE".equals(columnName)) {
			return getTemplateType();
		}
		if ("CONTENT".equals(columnName)) {
			return getContent();
		}
		if ("CACHE_CONTENT".equals(columnName)) {
			return getCacheContent();
		}
		if ("VIEW_TEMPLATE_CONFIG_ID".equals(columnName)) {
			return getViewTemplateConfigId();
		}
		
		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		return null;
	}

	/**
	 * This method should be used to set the TEMPLATE_ID
	 * 
	 * @param templateId
	 */


	public void setTemplateId(Long templateId) {  
		// Changing the id clears any value cached by hashCode(), so the next call recomputes it.
		this.templateId = templateId;
		hashCode = -1;
	}

	/**
	 * This method corresponds to the column named TEMPLATE_ID
	 * 
	 * @return templateId
	 * 
	 */
	public Long getTemplateId() {
		return templateId;
	}

	/**
	 * This method should be used to set the ZFS_FILE_ID
	 * 
	 * @param zfsFileId
	 */


	public void setZfsFileId(Long zfsFileId) {
		this.zfsFileId = zfsFileId;
	}

	/**
	 * This method corresponds to the column named ZFS_FILE_ID
	 * 
	 * @return zfsFileId
	 * 
	 */
	public Long getZfsFileId() {
		return zfsFileId;
	}

	/**
	 * This method should be used to set the LINK_NAME
	 * 
	 * @param linkName
	 */


	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * This method corresponds to the column named LINK_NAME
	 * 
	 * @return linkName
	 * 
	 */
	public String getLinkName() {
		return linkName;
	}

	/**
	 * This method should be used to set the DISPLAY_NAME
	 * 
	 * @param displayName
	 */


	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * This method corresponds to the column named DISPLAY_NAME
	 * 
	 * @return displayName
	 * 
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * This method should be used to set the LAYOUT_TYPE
	 * 
	 * @param layoutType
	 */


	public void setLayoutType(Integer layoutType) {
		this.layoutType = layoutType;
	}

	/**
	 * This method corresponds to the column named LAYOUT_TYPE
	 * 
	 * @return layoutType
	 * 
	 */
	public Integer getLayoutType() {
		return layoutType;
	}

	/**
	 * This method should be used to set the TEMPLATE_TYPE
	 * 
	 * @param templateType
	 */


	public void setTemplateType(Integer templateType) {
		this.templateType = templateType;
	}

	/**
	 * This method corresponds to the column named TEMPLATE_TYPE
	 * 
	 * @return templateType
	 * 
	 */
	public Integer getTemplateType() {
		return templateType;
	}

	/**
	 * This method should be used to set the CONTENT
	 * 
	 * @param content
	 */


	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * This method corresponds to the column named CONTENT
	 * 
	 * @return content
	 * 
	 */
	public String getContent() {
		return content;
	}

	/**
	 * This method should be used to set the CACHE_CONTENT
	 * 
	 * @param cacheContent
	 */


	public void setCacheContent(String cacheContent) {
		this.cacheContent = cacheContent;
	}

	/**
	 * This method corresponds to the column named CACHE_CONTENT
	 * 
	 * @return cacheContent
	 * 
	 */
	public String getCacheContent() {
		return cacheContent;
	}

	/**
	 * This method should be used to set the VIEW_TEMPLATE_CONFIG_ID
	 * 
	 * @param viewTemplateConfigId
	 */


	public void setViewTemplateConfigId(Long viewTemplateConfigId) {
		this.viewTemplateConfigId = viewTemplateConfigId;
	}

	/**
	 * This method corresponds to the column named VIEW_TEMPLATE_CONFIG_ID
	 * 
	 * @return viewTemplateConfigId
	 * 
	 */
	public Long getViewTemplateConfigId() {
		return viewTemplateConfigId;
	}

	/**
	 * This method will return the primary key based predicate
	 * 
	 * 
	 */
	public static Predicate getPKPredicate(Long templateId) 
	{
		// The single predicate is wrapped as an all-of set. The argument is passed as-is,
		// including null, and no null check is made here.
		return PredicateUtils.allPredicate(new Predicate[]{
		templateIdEqual(templateId)});
	}

	/**
	 * This method will update the Layout_Templates with the details specified in the row object.
	 * 
	 * @param row the row containing the details to be updated
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		
		// The check uses the row's original table name and compares it case-sensitively with
		// "Layout_Templates". A null row returns before this line, so nothing changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}


		// All nine fields are overwritten from the row in one pass. A value of the wrong boxed
		// type, for example an Integer where a Long is expected, throws ClassCastException. The
		// fields already set before it keep their new values.
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setZfsFileId((Long)row.get("ZFS_FILE_ID"));
		setLinkName((String)row.get("LINK_NAME"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setLayoutType((Integer)row.get("LAYOUT_TYPE"));
		setTemplateType((Integer)row.get("TEMPLATE_TYPE"));
		setContent((String)row.get("CONTENT"));
		setCacheContent((String)row.get("CACHE_CONTENT"));
		setViewTemplateConfigId((Long)row.get("VIEW_TEMPLATE_CONFIG_ID"));

	}

	/**
	 * This method will update the Layout_Templates with the details specified in the EntityRow object.
	 * 
	 * @param row
	 * 				   the entity row containing the details to be updated
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {

			// A mismatch throws IllegalArgumentException, which is unchecked, not the declared
			// SQLException. A null row is a no-op.
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all nine fields are replaced in one pass, with nulls
			// included.
			if (row.allColumnValuesPresent()) {
				// Positions 0 to 8 follow the column order TEMPLATE_ID, ZFS_FILE_ID, LINK_NAME,
				// DISPLAY_NAME, LAYOUT_TYPE, TEMPLATE_TYPE, CONTENT, CACHE_CONTENT,
				// VIEW_TEMPLATE_CONFIG_ID. The same order is used in get(), toString and the
				// serialized form. Inserting a column shifts every later index.
				setTemplateId(((Long) row.get(0)));
				setZfsFileId(((Long) row.get(1)));
				setLinkName(((String) row.get(2)));
				setDisplayName(((String) row.get(3)));
				setLayoutType(((Integer) row.get(4)));
				setTemplateType(((Integer) row.get(5)));
				setContent(((String) row.get(6)));
				setCacheContent(((String) row.get(7)));
				setViewTemplateConfigId(((Long) row.get(8)));
			}
			else {
				// With only some columns present, only those fields are overwritten, and the rest
				// keep their current values. A present column whose value is null still sets the
				// field to null.
				if (row.isColumnValuePresent(0)) {
					setTemplateId(((Long) row.get(0)));
				}
				if (row.isColumnValuePresent(1)) {
					setZfsFileId(((Long) row.get(1)));
				}
				if (row.isColumnValuePresent(2)) {
					setLinkName(((String) row.get(2)));
				}
				if (row.isColumnValuePresent(3)) {
					setDisplayName(((String) row.get(3)));
				}
				if (row.isColumnValuePresent(4)) {
					setLayoutType(((Integer) row.get(4)));
				}
				if (row.isColumnValuePresent(5)) {
					setTemplateType(((Integer) row.get(5)));
				}
				if (row.isColumnValuePresent(6)) {
					setContent(((String) row.get(6)));
				}
				if (row.isColumnValuePresent(7)) {
					setCacheContent(((String) row.get(7)));
				}
				if (row.isColumnValuePresent(8)) {
					setViewTemplateConfigId(((Long) row.get(8)));
				}
			}
		}
	}

	/**
	 * This entity has no relations, so there is nothing to update.
	 */
	public void updateRelations() {
	}
	
	/**
	 * This method will evaluate the field value with the value stored in the Object for the attribute and the filter operator passed in the parameter
	 * 
	 * @param name the name value of the field that is being evaluated
	 * @param value the value using which the evaluation has to be done
	 * @param filterOperator the filter operator that has to be used to compare the Object value in the column with the passed value
	 * @return boolean returns true if evaluation results are positive else returns false
	 */
	public boolean evaluate(String name,Object value,int filterOperator) {
		// Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
		// 10 starts with, 11 ends with, 12 contains, 13 not contains
		if("TEMPLATE_ID".equals(name)){
			// Operator codes follow the table above. For numeric columns only 0, 1 and 4 to 9 are
			// handled. Codes 10 to 13 apply only to the four String columns.
			switch (filterOperator){
				case 0: return BeanPredicateUtil.equal(this.getTemplateId(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
				// Ordering and membership operators cast the argument. A value of a different
				// type, for example an Integer for this Long column, throws ClassCastException
				// instead of returning false. Equal and not-equal take the value uncast.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long)value);
				case 7: return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long)value);
				// For codes 8 and 9 the value must be a Collection of the column's boxed type.
				case 8: return BeanPredicateUtil.in(this.getTemplateId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection)value);
			}
		}
		else if("ZFS_FILE_ID".equals(name)){
			switch (filterOperator){
				case 0: return BeanPredicateUtil.equal(this.getZfsFileId(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getZfsFileId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZfsFileId(), (Long)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getZfsFileId(), (Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZfsFileId(), (Long)value);
				case 7: return BeanPredicateUtil.lessThan(this.getZfsFileId(), (Long)value);
				case 8: return BeanPredicateUtil.in(this.getZfsFileId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getZfsFileId(), (Collection)value);
			}
		}
		else if("LINK_NAME".equals(name)){
			switch (filterOperator){
				case 0: return BeanPredicateUtil.equal(this.getLinkName(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getLinkName(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getLinkName(), (String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String)value);
				case 7: return BeanPredicateUtil.lessThan(this.getLinkName(), (String)value);
				case 8: return BeanPredicateUtil.in(this.getLinkName(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getLinkName(), (Collection)value);
				case 10: return BeanPredicateUtil.startsWith(this.getLinkName(), (String)value);
				case 11: return BeanPredicateUtil.endsWith(this.getLinkName(), (String)value);
				case 12: return BeanPredicateUtil.contains(this.getLinkName(), (String)value);
				case 13: return BeanPredicateUtil.notContains(this.getLinkName(), (String)value);
			}
		}
		else if("DISPLAY_NAME".equals(name)){
			switch (filterOperator){
				case 0: return BeanPredicateUtil.equal(this.getDisplayName(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getDisplayName(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (String)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getDisplayName(), (String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (String)value);
				case 7: return BeanPredicateUtil.lessThan(this.getDisplayName(), (String)value);
				case 8: return BeanPredicateUtil.in(this.getDisplayName(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getDisplayName(), (Collection)value);
				case 10: return BeanPredicateUtil.startsWith(this.getDisplayName(), (String)value);
				case 11: return BeanPredicateUtil.endsWith(this.getDisplayName(), (String)value);
				case 12: return BeanPredicateUtil.contains(this.getDisplayName(), (String)value);
				case 13: return BeanPredicateUtil.notContains(this.getDisplayName(), (String)value);
			}
		}
		else if("LAYOUT_TYPE".equals(name)){
			switch (filterOperator){
				case 0: return BeanPredicateUtil.equal(this.getLayoutType(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getLayoutType(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutType(), (Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getLayoutType(), (Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getLayoutType(), (Integer)value);
				case 7: return BeanPredicateUtil.lessThan(this.getLayoutType(), (Integer)value);
				case 8: return BeanPredicateUtil.in(this.getLayoutType(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getLayoutType(), (Collection)value);
			}
		}
		else if("TEMPLATE_TYPE".equals(name)){
			switch (filterOperator){
				case 0: return BeanPredicateUtil.equal(this.getTemplateType(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getTemplateType(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateType(), (Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getTemplateType(), (Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getTemplateType(), (Integer)value);
				case 7: return BeanPredicateUtil.lessThan(this.getTemplateType(), (Integer)value);
				case 8: return BeanPredicateUtil.in(this.getTemplateType(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getTemplateType(), (Collection)value);
			}
		}
		else if("CONTENT".equals(name)){
			switch (filterOperator){
				case 0: return BeanPredicateUtil.equal(this.getContent(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getContent(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getContent(), (String)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getContent(), (String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getContent(), (String)value);
				case 7: return BeanPredicateUtil.lessThan(this.getContent(), (String)value);
				case 8: return BeanPredicateUtil.in(this.getContent(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getContent(), (Collection)value);
				case 10: return BeanPredicateUtil.startsWith(this.getContent(), (String)value);
				case 11: return BeanPredicateUtil.endsWith(this.getContent(), (String)value);
				case 12: return BeanPredicateUtil.contains(this.getContent(), (String)value);
				case 13: return BeanPredicateUtil.notContains(this.getContent(), (String)value);
			}
		}
		else if("CACHE_CONTENT".equals(name)){
			switch (filterOperator){
				case 0: return BeanPredicateUtil.equal(this.getCacheContent(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getCacheContent(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCacheContent(), (String)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getCacheContent(), (String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCacheContent(), (String)value);
				case 7: return BeanPredicateUtil.lessThan(this.getCacheContent(), (String)value);
				case 8: return BeanPredicateUtil.in(this.getCacheContent(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getCacheContent(), (Collection)value);
				case 10: return BeanPredicateUtil.startsWith(this.getCacheContent(), (String)value);
				case 11: return BeanPredicateUtil.endsWith(this.getCacheContent(), (String)value);
				case 12: return BeanPredicateUtil.contains(this.getCacheContent(), (String)value);
				case 13: return BeanPredicateUtil.notContains(this.getCacheContent(), (String)value);
			}
		}
		else if("VIEW_TEMPLATE_CONFIG_ID".equals(name)){
			switch (filterOperator){
				case 0: return BeanPredicateUtil.equal(this.getViewTemplateConfigId(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getViewTemplateConfigId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getViewTemplateConfigId(), (Long)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getViewTemplateConfigId(), (Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getViewTemplateConfigId(), (Long)value);
				case 7: return BeanPredicateUtil.lessThan(this.getViewTemplateConfigId(), (Long)value);
				case 8: return BeanPredicateUtil.in(this.getViewTemplateConfigId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getViewTemplateConfigId(), (Collection)value);
			}
		}
		// An unknown column name, a name in another case, or an unhandled operator code such as 2
		// or 3 returns false. A caller cannot tell "no match" from "not supported".
		return false;
	}

	/**
	 * This method will return true if this object is equal to the passed object.
	 *
	 * @param object  the object with which to compare
	 * @return        true if this object is the same as the object argument; false otherwise.
	 */
	public boolean equals(Object object) {
		if(object==null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// Unlike the key class, this check uses instanceof, so a subclass instance with the same
		// id is equal to a plain instance.
		if (!(object instanceof Layout_Templates)) {
			return false;
		}
		Layout_Templates passedLayout_Templates = (Layout_Templates) object;
		
		// Identity rests on templateId alone. Two instances with the same id are equal whatever
		// their other columns hold.
		boolean isPassedTemplateIdNull = passedLayout_Templates.getTemplateId() == null;
		boolean isThisTemplateIdNull = this.templateId == null;
		
		if(!isPassedTemplateIdNull && !isThisTemplateIdNull){
			if (!passedLayout_Templates.getTemplateId().equals(this.templateId)) {
				return false;
			}
		}
		else if (isPassedTemplateIdNull != isThisTemplateIdNull) { 	
			return false;
		}
		return true;
	}

	/**
	 * This method will return a hashcode of this object.
	 * 
	 * @return hashcode of the primary key - an int computed from all the primary key attributes.
	 */
	public int hashCode() {
		// The hash is computed once and then cached in the field. setTemplateId, and so both
		// update methods, and readExternal clear the cache, so a changed templateId gives a new hash.
		// Re-keying an instance that already sits in a HashSet or HashMap leaves it filed under
		// the old hash.
		if (hashCode == -1) {
			// A null templateId leaves the value at -1 without caching anything. Setting the id
			// later and calling hashCode then computes from the new id.
			if (this.templateId != null) {
				// The cached value is the id's hash added to the starting -1. For templateId 5,
				// Long.hashCode(5) is 5, so the result is 4. If the id's hash is 0, the sum stays
				// -1, and the check above runs again on every call.
				hashCode +=(this.templateId.hashCode());}
		}
		return hashCode;
	}

	/**
	 * This method will return a string representation of this object.
	 * 
	 * @return return a string representation of this object.
	 */
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Every column is printed in full, including CONTENT and CACHE_CONTENT, so the string
		// grows with the stored template text. Nulls print as "null".
		sb.append(getTableNameInDataBase()).append(equal)
			.append("{")
			.append("TEMPLATE_ID").append(equal).append(getTemplateId()).append(comma)
			.append("ZFS_FILE_ID").append(equal).append(getZfsFileId()).append(comma)
			.append("LINK_NAME").append(equal).append(getLinkName()).append(comma)
			.append("DISPLAY_NAME").append(equal).append(getDisplayName()).append(comma)
			.append("LAYOUT_TYPE").append(equal).append(getLayoutType()).append(comma)
			.append("TEMPLATE_TYPE").append(equal).append(getTemplateType()).append(comma)
			.append("CONTENT").append(equal).append(getContent()).append(comma)
			.append("CACHE_CONTENT").append(equal).append(getCacheContent()).append(comma)
			.append("VIEW_TEMPLATE_CONFIG_ID").append(equal).append(getViewTemplateConfigId())
			.append("}");
		return sb.toString();
	}

	/**
	 * This method will instruct the object to write it's attributes to the passed ObjectOutput object 
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Write the attribute templateId
		if (this.templateId == null) {
			// Each field is written as one marker byte, 'p' for null and 's' for present, followed
			// by the value only when present. A row with every field null takes nine bytes.
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.templateId);
		}

		// Write the attribute zfsFileId
		if (this.zfsFileId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.zfsFileId);
		}

		// Write the attribute linkName
		if (this.linkName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified-UTF-8 form is longer than
			// 65535 bytes. This applies to every String field written this way, including content
			// and cacheContent.
			out.writeUTF(this.linkName);
		}

		// Write the attribute displayName
		if (this.displayName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.displayName);
		}

		// Write the attribute layoutType
		if (this.layoutType == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.layoutType);
		}

		// Write the attribute templateType
		if (this.templateType == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.templateType);
		}

		// Write the attribute content
		if (this.content == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.content);
		}

		// Write the attribute cacheContent
		if (this.cacheContent == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.cacheContent);
		}

		// Write the attribute viewTemplateConfigId
		if (this.viewTemplateConfigId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.viewTemplateConfigId);
		}

	}

	/**
	 * This method will instruct the object to read it's attributes from the passed ObjectInput object
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		hashCode = -1;
		// Read the attribute templateId
		if (in.readByte() != 'p') {
			// Any marker byte other than 'p' means a value follows. The nine reads must keep the
			// same order and types as writeExternal, or every later field is read from the wrong
			// bytes.
			this.templateId = (java.lang.Long)in.readLong();
		}

		// Read the attribute zfsFileId
		if (in.readByte() != 'p') {
			this.zfsFileId = (java.lang.Long)in.readLong();
		}

		// Read the attribute linkName
		if (in.readByte() != 'p') {
			this.linkName = (java.lang.String)in.readUTF();
		}

		// Read the attribute displayName
		if (in.readByte() != 'p') {
			this.displayName = (java.lang.String)in.readUTF();
		}

		// Read the attribute layoutType
		if (in.readByte() != 'p') {
			this.layoutType = (java.lang.Integer)in.readInt();
		}

		// Read the attribute templateType
		if (in.readByte() != 'p') {
			this.templateType = (java.lang.Integer)in.readInt();
		}

		// Read the attribute content
		if (in.readByte() != 'p') {
			this.content = (java.lang.String)in.readUTF();
		}

		// Read the attribute cacheContent
		if (in.readByte() != 'p') {
			this.cacheContent = (java.lang.String)in.readUTF();
		}

		// Read the attribute viewTemplateConfigId
		if (in.readByte() != 'p') {
			this.viewTemplateConfigId = (java.lang.Long)in.readLong();
		}

	}
		/**
	 * This methode return BeanPredicate for field TemplateId with EQUAL operator.
	 * @param value the value of templateId .
	 * @return beanPredicate the with  EQUAL operator on templateId. 
	 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		// The last argument is the operator code from the table in evaluate. This code must stay
		// in step with the case labels there, or a predicate built here will not match the row it
		// describes.
		return new BeanPredicate("Layout_Templates", "TEMPLATE_ID", templateId, 0);
	}

	/**
	 * This methode return BeanPredicate for field TemplateId with GREATER_EQUAL operator.
	 * @param value the values of templateId.
	 * @return beanPredicate the with GREATER_EQUAL on templateId. 
	 */
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		// 4 is greater-or-equal. The numeric factories use codes 0, 1 and 4 to 9 only.
		return new BeanPredicate("Layout_Templates", "TEMPLATE_ID", templateId,4);
	}
	
	/**
	 * This methode return BeanPredicate for field TemplateId with GREATER_THAN operator.
	 * @param value the values of templateId.
	 * @return beanPredicate the with  GREATER_THAN on templateId. 
	 */
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_ID", templateId, 5);
	}

	/**
	 * This methode return BeanPredicate for field TemplateId with IN operator.
	 * @param values the values of templateId.
	 * @return beanPredicate the with  IN on TemplateId. 
	 */
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		// The IN and NOT IN factories take a List, which reaches evaluate as the Collection for
		// codes 8 and 9.
		return new BeanPredicate("Layout_Templates", "TEMPLATE_ID", templateId, 8);
	}

	/**
	 * This methode return BeanPredicate for field TemplateId with LESS_EQUAL operator.
	 * @param value the values of templateId.
	 * @return beanPredicate the with LESS_EQUAL on templateId. 
	 */
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_ID", templateId,6);
	}
	
	/**
	 * This methode return BeanPredicate for field TemplateId with LESS_THAN operator.
	 * @param value the values of templateId.
	 * @return beanPredicate the with  LESS_THAN on templateId. 
	 */
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_ID", templateId, 7);
	}

	/**
	 * This methode return BeanPredicate for field TemplateId with NOT_EQUAL operator.
	 * @param value the values of templateId.
	 * @return beanPredicate the with  NOT_EQUAL on templateId. 
	 */
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_ID", templateId, 1);
	}

	/**
	 * This methode return BeanPredicate for field TemplateId with NOT_IN operator.
	 * @param values the values of templateId.
	 * @return beanPredicate the with  NOT_IN on templateId. 
	 */
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_ID", templateId, 9);
	}
	/**
	 * This methode return BeanPredicate for field ZfsFileId with EQUAL operator.
	 * @param value the value of zfsFileId .
	 * @return beanPredicate the with  EQUAL operator on zfsFileId. 
	 */
	public static BeanPredicate zfsFileIdEqual(Long zfsFileId)
	{
		return new BeanPredicate("Layout_Templates", "ZFS_FILE_ID", zfsFileId, 0);
	}

	/**
	 * This methode return BeanPredicate for field ZfsFileId with GREATER_EQUAL operator.
	 * @param value the values of zfsFileId.
	 * @return beanPredicate the with GREATER_EQUAL on zfsFileId. 
	 */
	public static BeanPredicate zfsFileIdGreaterThanOrEqual(Long zfsFileId)
	{
		return new BeanPredicate("Layout_Templates", "ZFS_FILE_ID", zfsFileId,4);
	}
	
	/**
	 * This methode return BeanPredicate for field ZfsFileId with GREATER_THAN operator.
	 * @param value the values of zfsFileId.
	 * @return beanPredicate the with  GREATER_THAN on zfsFileId. 
	 */
	public static BeanPredicate zfsFileIdGreaterThan(Long zfsFileId)
	{
		return new BeanPredicate("Layout_Templates", "ZFS_FILE_ID", zfsFileId, 5);
	}

	/**
	 * This methode return BeanPredicate for field ZfsFileId with IN operator.
	 * @param values the values of zfsFileId.
	 * @return beanPredicate the with  IN on ZfsFileId. 
	 */
	public static BeanPredicate zfsFileIdIn(List<Long> zfsFileId)
	{
		return new BeanPredicate("Layout_Templates", "ZFS_FILE_ID", zfsFileId, 8);
	}

	/**
	 * This methode return BeanPredicate for field ZfsFileId with LESS_EQUAL operator.
	 * @param value the values of zfsFileId.
	 * @return beanPredicate the with LESS_EQUAL on zfsFileId. 
	 */
	public static BeanPredicate zfsFileIdLessThanOrEqual(Long zfsFileId)
	{
		return new BeanPredicate("Layout_Templates", "ZFS_FILE_ID", zfsFileId,6);
	}
	
	/**
	 * This methode return BeanPredicate for field ZfsFileId with LESS_THAN operator.
	 * @param value the values of zfsFileId.
	 * @return beanPredicate the with  LESS_THAN on zfsFileId. 
	 */
	public static BeanPredicate zfsFileIdLessThan(Long zfsFileId)
	{
		return new BeanPredicate("Layout_Templates", "ZFS_FILE_ID", zfsFileId, 7);
	}

	/**
	 * This methode return BeanPredicate for field ZfsFileId with NOT_EQUAL operator.
	 * @param value the values of zfsFileId.
	 * @return beanPredicate the with  NOT_EQUAL on zfsFileId. 
	 */
	public static BeanPredicate zfsFileIdNotEqual(Long zfsFileId)
	{
		return new BeanPredicate("Layout_Templates", "ZFS_FILE_ID", zfsFileId, 1);
	}

	/**
	 * This methode return BeanPredicate for field ZfsFileId with NOT_IN operator.
	 * @param values the values of zfsFileId.
	 * @return beanPredicate the with  NOT_IN on zfsFileId. 
	 */
	public static BeanPredicate zfsFileIdNotIn(List<Long> zfsFileId)
	{
		return new BeanPredicate("Layout_Templates", "ZFS_FILE_ID", zfsFileId, 9);
	}
	/**
	 * This methode return BeanPredicate for field LinkName with CONTAINS operator.
	 * @param value the value of linkName .
	 * @return beanPredicate the with  CONTAINS operator on linkName. 
	 */
	public static BeanPredicate linkNameContains(String linkName)
	{
		// String columns get factories for codes 0, 1 and 8 to 13. evaluate also accepts codes 4
		// to 7 on these columns, but no factory here builds them.
		return new BeanPredicate("Layout_Templates", "LINK_NAME", linkName, 12);
	}

	/**
	 * This methode return BeanPredicate for field LinkName with ENDS_WITH operator.
	 * @param value the values of linkName.
	 * @return beanPredicate the with  ENDS_WITH on linkName. 
	 */
	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Layout_Templates", "LINK_NAME", linkName, 11);
	}

	/**
	 * This methode return BeanPredicate for field LinkName with NOT_CONTAINS operator.
	 * @param value the values of linkName.
	 * @return beanPredicate the with  NOT_CONTAINS on linkName. 
	 */
	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Layout_Templates", "LINK_NAME", linkName, 13);
	}

	/**
	 * This methode return BeanPredicate for field LinkName with STARTS_WITH operator.
	 * @param values the values of linkName.
	 * @return beanPredicate the with  STARTS_WITH on linkName. 
	 */
	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Layout_Templates", "LINK_NAME", linkName, 10);
	}

	/**
	 * This methode return BeanPredicate for field LinkName with EQUAL operator.
	 * @param value the value of linkName .
	 * @return beanPredicate the with  EQUAL operator on linkName. 
	 */
	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Layout_Templates", "LINK_NAME", linkName, 0);
	}

	/**
	 * This methode return BeanPredicate for field LinkName with IN operator.
	 * @param values the values of linkName.
	 * @return beanPredicate the with  IN on LinkName. 
	 */
	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Layout_Templates", "LINK_NAME", linkName, 8);
	}

	/**
	 * This methode return BeanPredicate for field LinkName with NOT_EQUAL operator.
	 * @param value the values of linkName.
	 * @return beanPredicate the with  NOT_EQUAL on linkName. 
	 */
	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Layout_Templates", "LINK_NAME", linkName, 1);
	}

	/**
	 * This methode return BeanPredicate for field LinkName with NOT_IN operator.
	 * @param values the values of linkName.
	 * @return beanPredicate the with  NOT_IN on linkName. 
	 */
	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Layout_Templates", "LINK_NAME", linkName, 9);
	}
	/**
	 * This methode return BeanPredicate for field DisplayName with CONTAINS operator.
	 * @param value the value of displayName .
	 * @return beanPredicate the with  CONTAINS operator on displayName. 
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Layout_Templates", "DISPLAY_NAME", displayName, 12);
	}

	/**
	 * This methode return BeanPredicate for field DisplayName with ENDS_WITH operator.
	 * @param value the values of displayName.
	 * @return beanPredicate the with  ENDS_WITH on displayName. 
	 */
	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Layout_Templates", "DISPLAY_NAME", displayName, 11);
	}

	/**
	 * This methode return BeanPredicate for field DisplayName with NOT_CONTAINS operator.
	 * @param value the values of displayName.
	 * @return beanPredicate the with  NOT_CONTAINS on displayName. 
	 */
	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Layout_Templates", "DISPLAY_NAME", displayName, 13);
	}

	/**
	 * This methode return BeanPredicate for field DisplayName with STARTS_WITH operator.
	 * @param values the values of displayName.
	 * @return beanPredicate the with  STARTS_WITH on displayName. 
	 */
	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Layout_Templates", "DISPLAY_NAME", displayName, 10);
	}

	/**
	 * This methode return BeanPredicate for field DisplayName with EQUAL operator.
	 * @param value the value of displayName .
	 * @return beanPredicate the with  EQUAL operator on displayName. 
	 */
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Layout_Templates", "DISPLAY_NAME", displayName, 0);
	}

	/**
	 * This methode return BeanPredicate for field DisplayName with IN operator.
	 * @param values the values of displayName.
	 * @return beanPredicate the with  IN on DisplayName. 
	 */
	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Layout_Templates", "DISPLAY_NAME", displayName, 8);
	}

	/**
	 * This methode return BeanPredicate for field DisplayName with NOT_EQUAL operator.
	 * @param value the values of displayName.
	 * @return beanPredicate the with  NOT_EQUAL on displayName. 
	 */
	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Layout_Templates", "DISPLAY_NAME", displayName, 1);
	}

	/**
	 * This methode return BeanPredicate for field DisplayName with NOT_IN operator.
	 * @param values the values of displayName.
	 * @return beanPredicate the with  NOT_IN on displayName. 
	 */
	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Layout_Templates", "DISPLAY_NAME", displayName, 9);
	}
	/**
	 * This methode return BeanPredicate for field LayoutType with EQUAL operator.
	 * @param value the value of layoutType .
	 * @return beanPredicate the with  EQUAL operator on layoutType. 
	 */
	public static BeanPredicate layoutTypeEqual(Integer layoutType)
	{
		return new BeanPredicate("Layout_Templates", "LAYOUT_TYPE", layoutType, 0);
	}

	/**
	 * This methode return BeanPredicate for field LayoutType with GREATER_EQUAL operator.
	 * @param value the values of layoutType.
	 * @return beanPredicate the with GREATER_EQUAL on layoutType. 
	 */
	public static BeanPredicate layoutTypeGreaterThanOrEqual(Integer layoutType)
	{
		return new BeanPredicate("Layout_Templates", "LAYOUT_TYPE", layoutType,4);
	}
	
	/**
	 * This methode return BeanPredicate for field LayoutType with GREATER_THAN operator.
	 * @param value the values of layoutType.
	 * @return beanPredicate the with  GREATER_THAN on layoutType. 
	 */
	public static BeanPredicate layoutTypeGreaterThan(Integer layoutType)
	{
		return new BeanPredicate("Layout_Templates", "LAYOUT_TYPE", layoutType, 5);
	}

	/**
	 * This methode return BeanPredicate for field LayoutType with IN operator.
	 * @param values the values of layoutType.
	 * @return beanPredicate the with  IN on LayoutType. 
	 */
	public static BeanPredicate layoutTypeIn(List<Integer> layoutType)
	{
		return new BeanPredicate("Layout_Templates", "LAYOUT_TYPE", layoutType, 8);
	}

	/**
	 * This methode return BeanPredicate for field LayoutType with LESS_EQUAL operator.
	 * @param value the values of layoutType.
	 * @return beanPredicate the with LESS_EQUAL on layoutType. 
	 */
	public static BeanPredicate layoutTypeLessThanOrEqual(Integer layoutType)
	{
		return new BeanPredicate("Layout_Templates", "LAYOUT_TYPE", layoutType,6);
	}
	
	/**
	 * This methode return BeanPredicate for field LayoutType with LESS_THAN operator.
	 * @param value the values of layoutType.
	 * @return beanPredicate the with  LESS_THAN on layoutType. 
	 */
	public static BeanPredicate layoutTypeLessThan(Integer layoutType)
	{
		return new BeanPredicate("Layout_Templates", "LAYOUT_TYPE", layoutType, 7);
	}

	/**
	 * This methode return BeanPredicate for field LayoutType with NOT_EQUAL operator.
	 * @param value the values of layoutType.
	 * @return beanPredicate the with  NOT_EQUAL on layoutType. 
	 */
	public static BeanPredicate layoutTypeNotEqual(Integer layoutType)
	{
		return new BeanPredicate("Layout_Templates", "LAYOUT_TYPE", layoutType, 1);
	}

	/**
	 * This methode return BeanPredicate for field LayoutType with NOT_IN operator.
	 * @param values the values of layoutType.
	 * @return beanPredicate the with  NOT_IN on layoutType. 
	 */
	public static BeanPredicate layoutTypeNotIn(List<Integer> layoutType)
	{
		return new BeanPredicate("Layout_Templates", "LAYOUT_TYPE", layoutType, 9);
	}
	/**
	 * This methode return BeanPredicate for field TemplateType with EQUAL operator.
	 * @param value the value of templateType .
	 * @return beanPredicate the with  EQUAL operator on templateType. 
	 */
	public static BeanPredicate templateTypeEqual(Integer templateType)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_TYPE", templateType, 0);
	}

	/**
	 * This methode return BeanPredicate for field TemplateType with GREATER_EQUAL operator.
	 * @param value the values of templateType.
	 * @return beanPredicate the with GREATER_EQUAL on templateType. 
	 */
	public static BeanPredicate templateTypeGreaterThanOrEqual(Integer templateType)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_TYPE", templateType,4);
	}
	
	/**
	 * This methode return BeanPredicate for field TemplateType with GREATER_THAN operator.
	 * @param value the values of templateType.
	 * @return beanPredicate the with  GREATER_THAN on templateType. 
	 */
	public static BeanPredicate templateTypeGreaterThan(Integer templateType)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_TYPE", templateType, 5);
	}

	/**
	 * This methode return BeanPredicate for field TemplateType with IN operator.
	 * @param values the values of templateType.
	 * @return beanPredicate the with  IN on TemplateType. 
	 */
	public static BeanPredicate templateTypeIn(List<Integer> templateType)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_TYPE", templateType, 8);
	}

	/**
	 * This methode return BeanPredicate for field TemplateType with LESS_EQUAL operator.
	 * @param value the values of templateType.
	 * @return beanPredicate the with LESS_EQUAL on templateType. 
	 */
	public static BeanPredicate templateTypeLessThanOrEqual(Integer templateType)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_TYPE", templateType,6);
	}
	
	/**
	 * This methode return BeanPredicate for field TemplateType with LESS_THAN operator.
	 * @param value the values of templateType.
	 * @return beanPredicate the with  LESS_THAN on templateType. 
	 */
	public static BeanPredicate templateTypeLessThan(Integer templateType)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_TYPE", templateType, 7);
	}

	/**
	 * This methode return BeanPredicate for field TemplateType with NOT_EQUAL operator.
	 * @param value the values of templateType.
	 * @return beanPredicate the with  NOT_EQUAL on templateType. 
	 */
	public static BeanPredicate templateTypeNotEqual(Integer templateType)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_TYPE", templateType, 1);
	}

	/**
	 * This methode return BeanPredicate for field TemplateType with NOT_IN operator.
	 * @param values the values of templateType.
	 * @return beanPredicate the with  NOT_IN on templateType. 
	 */
	public static BeanPredicate templateTypeNotIn(List<Integer> templateType)
	{
		return new BeanPredicate("Layout_Templates", "TEMPLATE_TYPE", templateType, 9);
	}
	/**
	 * This methode return BeanPredicate for field Content with CONTAINS operator.
	 * @param value the value of content .
	 * @return beanPredicate the with  CONTAINS operator on content. 
	 */
	public static BeanPredicate contentContains(String content)
	{
		return new BeanPredicate("Layout_Templates", "CONTENT", content, 12);
	}

	/**
	 * This methode return BeanPredicate for field Content with ENDS_WITH operator.
	 * @param value the values of content.
	 * @return beanPredicate the with  ENDS_WITH on content. 
	 */
	public static BeanPredicate contentEndsWith(String content)
	{
		return new BeanPredicate("Layout_Templates", "CONTENT", content, 11);
	}

	/**
	 * This methode return BeanPredicate for field Content with NOT_CONTAINS operator.
	 * @param value the values of content.
	 * @return beanPredicate the with  NOT_CONTAINS on content. 
	 */
	public static BeanPredicate contentNotContains(String content)
	{
		return new BeanPredicate("Layout_Templates", "CONTENT", content, 13);
	}

	/**
	 * This methode return BeanPredicate for field Content with STARTS_WITH operator.
	 * @param values the values of content.
	 * @return beanPredicate the with  STARTS_WITH on content. 
	 */
	public static BeanPredicate contentStartsWith(String content)
	{
		return new BeanPredicate("Layout_Templates", "CONTENT", content, 10);
	}

	/**
	 * This methode return BeanPredicate for field Content with EQUAL operator.
	 * @param value the value of content .
	 * @return beanPredicate the with  EQUAL operator on content. 
	 */
	public static BeanPredicate contentEqual(String content)
	{
		return new BeanPredicate("Layout_Templates", "CONTENT", content, 0);
	}

	/**
	 * This methode return BeanPredicate for field Content with IN operator.
	 * @param values the values of content.
	 * @return beanPredicate the with  IN on Content. 
	 */
	public static BeanPredicate contentIn(List<String> content)
	{
		return new BeanPredicate("Layout_Templates", "CONTENT", content, 8);
	}

	/**
	 * This methode return BeanPredicate for field Content with NOT_EQUAL operator.
	 * @param value the values of content.
	 * @return beanPredicate the with  NOT_EQUAL on content. 
	 */
	public static BeanPredicate contentNotEqual(String content)
	{
		return new BeanPredicate("Layout_Templates", "CONTENT", content, 1);
	}

	/**
	 * This methode return BeanPredicate for field Content with NOT_IN operator.
	 * @param values the values of content.
	 * @return beanPredicate the with  NOT_IN on content. 
	 */
	public static BeanPredicate contentNotIn(List<String> content)
	{
		return new BeanPredicate("Layout_Templates", "CONTENT", content, 9);
	}
	/**
	 * This methode return BeanPredicate for field CacheContent with CONTAINS operator.
	 * @param value the value of cacheContent .
	 * @return beanPredicate the with  CONTAINS operator on cacheContent. 
	 */
	public static BeanPredicate cacheContentContains(String cacheContent)
	{
		return new BeanPredicate("Layout_Templates", "CACHE_CONTENT", cacheContent, 12);
	}

	/**
	 * This methode return BeanPredicate for field CacheContent with ENDS_WITH operator.
	 * @param value the values of cacheContent.
	 * @return beanPredicate the with  ENDS_WITH on cacheContent. 
	 */
	public static BeanPredicate cacheContentEndsWith(String cacheContent)
	{
		return new BeanPredicate("Layout_Templates", "CACHE_CONTENT", cacheContent, 11);
	}

	/**
	 * This methode return BeanPredicate for field CacheContent with NOT_CONTAINS operator.
	 * @param value the values of cacheContent.
	 * @return beanPredicate the with  NOT_CONTAINS on cacheContent. 
	 */
	public static BeanPredicate cacheContentNotContains(String cacheContent)
	{
		return new BeanPredicate("Layout_Templates", "CACHE_CONTENT", cacheContent, 13);
	}

	/**
	 * This methode return BeanPredicate for field CacheContent with STARTS_WITH operator.
	 * @param values the values of cacheContent.
	 * @return beanPredicate the with  STARTS_WITH on cacheContent. 
	 */
	public static BeanPredicate cacheContentStartsWith(String cacheContent)
	{
		return new BeanPredicate("Layout_Templates", "CACHE_CONTENT", cacheContent, 10);
	}

	/**
	 * This methode return BeanPredicate for field CacheContent with EQUAL operator.
	 * @param value the value of cacheContent .
	 * @return beanPredicate the with  EQUAL operator on cacheContent. 
	 */
	public static BeanPredicate cacheContentEqual(String cacheContent)
	{
		return new BeanPredicate("Layout_Templates", "CACHE_CONTENT", cacheContent, 0);
	}

	/**
	 * This methode return BeanPredicate for field CacheContent with IN operator.
	 * @param values the values of cacheContent.
	 * @return beanPredicate the with  IN on CacheContent. 
	 */
	public static BeanPredicate cacheContentIn(List<String> cacheContent)
	{
		return new BeanPredicate("Layout_Templates", "CACHE_CONTENT", cacheContent, 8);
	}

	/**
	 * This methode return BeanPredicate for field CacheContent with NOT_EQUAL operator.
	 * @param value the values of cacheContent.
	 * @return beanPredicate the with  NOT_EQUAL on cacheContent. 
	 */
	public static BeanPredicate cacheContentNotEqual(String cacheContent)
	{
		return new BeanPredicate("Layout_Templates", "CACHE_CONTENT", cacheContent, 1);
	}

	/**
	 * This methode return BeanPredicate for field CacheContent with NOT_IN operator.
	 * @param values the values of cacheContent.
	 * @return beanPredicate the with  NOT_IN on cacheContent. 
	 */
	public static BeanPredicate cacheContentNotIn(List<String> cacheContent)
	{
		return new BeanPredicate("Layout_Templates", "CACHE_CONTENT", cacheContent, 9);
	}
	/**
	 * This methode return BeanPredicate for field ViewTemplateConfigId with EQUAL operator.
	 * @param value the value of viewTemplateConfigId .
	 * @return beanPredicate the with  EQUAL operator on viewTemplateConfigId. 
	 */
	public static BeanPredicate viewTemplateConfigIdEqual(Long viewTemplateConfigId)
	{
		return new BeanPredicate("Layout_Templates", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 0);
	}

	/**
	 * This methode return BeanPredicate for field ViewTemplateConfigId with GREATER_EQUAL operator.
	 * @param value the values of viewTemplateConfigId.
	 * @return beanPredicate the with GREATER_EQUAL on viewTemplateConfigId. 
	 */
	public static BeanPredicate viewTemplateConfigIdGreaterThanOrEqual(Long viewTemplateConfigId)
	{
		return new BeanPredicate("Layout_Templates", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId,4);
	}
	
	/**
	 * This methode return BeanPredicate for field ViewTemplateConfigId with GREATER_THAN operator.
	 * @param value the values of viewTemplateConfigId.
	 * @return beanPredicate the with  GREATER_THAN on viewTemplateConfigId. 
	 */
	public static BeanPredicate viewTemplateConfigIdGreaterThan(Long viewTemplateConfigId)
	{
		return new BeanPredicate("Layout_Templates", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 5);
	}

	/**
	 * This methode return BeanPredicate for field ViewTemplateConfigId with IN operator.
	 * @param values the values of viewTemplateConfigId.
	 * @return beanPredicate the with  IN on ViewTemplateConfigId. 
	 */
	public static BeanPredicate viewTemplateConfigIdIn(List<Long> viewTemplateConfigId)
	{
		return new BeanPredicate("Layout_Templates", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 8);
	}

	/**
	 * This methode return BeanPredicate for field ViewTemplateConfigId with LESS_EQUAL operator.
	 * @param value the values of viewTemplateConfigId.
	 * @return beanPredicate the with LESS_EQUAL on viewTemplateConfigId. 
	 */
	public static BeanPredicate viewTemplateConfigIdLessThanOrEqual(Long viewTemplateConfigId)
	{
		return new BeanPredicate("Layout_Templates", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId,6);
	}
	
	/**
	 * This methode return BeanPredicate for field ViewTemplateConfigId with LESS_THAN operator.
	 * @param value the values of viewTemplateConfigId.
	 * @return beanPredicate the with  LESS_THAN on viewTemplateConfigId. 
	 */
	public static BeanPredicate viewTemplateConfigIdLessThan(Long viewTemplateConfigId)
	{
		return new BeanPredicate("Layout_Templates", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 7);
	}

	/**
	 * This methode return BeanPredicate for field ViewTemplateConfigId with NOT_EQUAL operator.
	 * @param value the values of viewTemplateConfigId.
	 * @return beanPredicate the with  NOT_EQUAL on viewTemplateConfigId. 
	 */
	public static BeanPredicate viewTemplateConfigIdNotEqual(Long viewTemplateConfigId)
	{
		return new BeanPredicate("Layout_Templates", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 1);
	}

	/**
	 * This methode return BeanPredicate for field ViewTemplateConfigId with NOT_IN operator.
	 * @param values the values of viewTemplateConfigId.
	 * @return beanPredicate the with  NOT_IN on viewTemplateConfigId. 
	 */
	public static BeanPredicate viewTemplateConfigIdNotIn(List<Long> viewTemplateConfigId)
	{
		return new BeanPredicate("Layout_Templates", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 9);
	}
}
