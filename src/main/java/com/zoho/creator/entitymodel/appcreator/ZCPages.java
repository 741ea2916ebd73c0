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
 * <span>Entity representation of the corresponding table ZCPages in Application Creator Module. This object represents a single row in this table.
 * </span><br><br>
 */
public class ZCPages implements Entity, Externalizable {

	//SVUID represents Serial Version Unique Id
	static final long serialVersionUID = -1493905369L;

	/**
	 * Cached hash, with -1 meaning not yet computed. No setter resets it, so zcpagesId must be set
	 * before the bean is hashed or placed in a hash-based collection.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * Default Constructor
	 */
	public ZCPages(){
		// Externalizable needs this public no-argument constructor to create the bean before
		// readExternal fills it.
		hashCode = -1;
	}

	/**
	 * Constructor to set the parent DataSet
	 * @param parentDataSet
	 */
	public ZCPages( EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Creates a new object with the values passed from the existing object.
	 * @param parentDataSet 					The EntityDataSet object to which the newly created object must belong
	 * @param sourceZCPagesObj
	 */
	public ZCPages( EntityDataSet parentDataSet, ZCPages sourceZCPagesObj){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		// Only column values are copied. zcpagesIdBean is not, so updateRelations must run against
		// the new data set to restore the link. The hash cache starts over at -1.
		zcpagesId = sourceZCPagesObj.getZcpagesId();
		fileId = sourceZCPagesObj.getFileId();
		content = sourceZCPagesObj.getContent();
		cacheFileId = sourceZCPagesObj.getCacheFileId();
		componentType = sourceZCPagesObj.getComponentType();
		cssFileId = sourceZCPagesObj.getCssFileId();
		themeId = sourceZCPagesObj.getThemeId();
	}


    public static class ZCPagesEntityKey implements EntityKey {

        private final int hashCode;
        private final long zcpagesId;

    	public ZCPagesEntityKey( long zcpagesId) {
            this.zcpagesId = zcpagesId;
            // The hash is computed once; the id is final, so the hash cannot go stale.
            this.hashCode = Long.hashCode(zcpagesId);
		}

    	@Override
        public boolean equals(Object object) {

            if (this == object)
                return true;
            // This is an exact class match rather than instanceof, so a key of a subclass never
            // equals a key of this class.
            if (object == null || getClass() != object.getClass())
                return false;

            ZCPagesEntityKey passedEntityKey = ( ZCPagesEntityKey) object;

            if (this.zcpagesId != passedEntityKey.zcpagesId)
            	return false;
            return true;

        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        @Override
        public String toString() {
            return "[" + this.zcpagesId + "]";
        }

    }

    /**
     * Creates a copy of the existing ZCPages.
     * @param parentDataSet
     * @return the newBean
     */
    public Entity getCopy(EntityDataSet parentDataSet){
    	// The copy belongs to the data set passed in, not to this bean's parent data set.
    	ZCPages newBean = new ZCPages(parentDataSet, this);
    	return newBean;
    }

    /**
     * Retrieves the name of this bean's corresponding table in the data base.
     * @return Table name as represented in the database.
     */
    public String getTableNameInDataBase(){
    	return "ZCPages";
    }

    /**
     * Retrieves the EntityDataSet that this bean is a part of
     * @return
     */
    public EntityDataSet getParentDataSet(){
    	return parentDataSet;
    }

    /**
     * Sets the parent Data Set for this entity
     * @param parentDataSet
     */
    public void setParentDataSet(EntityDataSet parentDataSet){
    	this.parentDataSet = parentDataSet;
    }

	/**
	 * Constructs a primary key value for this bean
	 * @return EntityKey
	 */
	public EntityKey getPrimaryKey(){
		// zcpagesId must be non-null here, because the key takes a primitive long and unboxing
		// null throws NullPointerException.
		return new ZCPagesEntityKey(zcpagesId);
	}

	@Override
    public Row getRowWithPK() {

        // Only the primary key column is set, so the row identifies the record but carries none of
        // its other values.
        Row row = new Row("ZCPages");
        row.set("ZCPAGES_ID", zcpagesId);

        return row;
    }

	@Override
    public Criteria getPrimaryKeyCriteria() {

        Criteria pkCriteria = null;

        Column ZCPAGES_IDColumn = new Column("ZCPages", "ZCPAGES_ID");
        // Operator 0 is equality, the same code that evaluate and zcpagesIdEqual use.
        pkCriteria = new Criteria(ZCPAGES_IDColumn, zcpagesId, 0);

        return pkCriteria;
    }

	///////////////////////////////////////////////////////////////////////////
	//							Attributes of the entity
	///////////////////////////////////////////////////////////////////////////

	private static String[] pkColumns = {
		"ZCPAGES_ID",
	 };


	private Long zcpagesId;
	private Long fileId;
	private String content;
	private Long cacheFileId;
	private Integer componentType;
	private Long cssFileId;
	private Integer themeId;
	/**
	 * Related Page_Component, filled in by updateRelations. It is not copied, serialized or
	 * compared in equals.
	 */
	private Page_Component zcpagesIdBean;

	/**
	 * Retrieves the Primary Key Columns of this Bean
	 * @return
	 */
	public static String[] getPKColumnDetails(){
		// Returns the shared array itself, which isPrimaryKey also reads; callers must not modify
		// it.
		return pkColumns;
	}

	/**
	 * Checks whether the specified Columns are Primary Key of this type of Bean
	 * @param columns
	 * @return
	 */
	public static boolean isPrimaryKey(String... columns){
		// True only if every given column is a primary key column. An empty argument list returns
		// true, and repeated names are accepted.
		for(int i=0; i < columns.length;i++){
			if( !ArrayUtils.contains(pkColumns,columns[i]))
				return false;
		}
		return true;
	}

	/**
	 * Retrieve the values of column related to this bean
	 */
	public Object get(String column){
		if( "ZCPAGES_ID".equals(column))
			return getZcpagesId();
		else if( "FILE_ID".equals(column))
			return getFileId();
		else if( "CONTENT".equals(column))
			return getContent();
		else if( "CACHE_FILE_ID".equals(column))
			return getCacheFileId();
		else if( "COMPONENT_TYPE".equals(column))
			return getComponentType();
		else if( "CSS_FILE_ID".equals(column))
			return getCssFileId();
		else if( "THEME_ID".equals(column))
			return getThemeId();
		// An unknown column name also yields null, which cannot be told apart from a column whose
		// value is null.
		return null;
	}


	/**
	 * Sets zcpagesId
	 * @param zcpagesId
	 */
	public void setZcpagesId( Long zcpagesId){
		this.zcpagesId = zcpagesId;
	}

		/**
	 * Retrieves zcpagesId
 *	 	@return zcpagesId
 	*/
	public Long getZcpagesId(){
		return zcpagesId;
	}

	/**
	 * Sets fileId
	 * @param fileId
	 */
	public void setFileId( Long fileId){
		this.fileId = fileId;
	}

		/**
	 * Retrieves fileId
 *	 	@return fileId
 	*/
	public Long getFileId(){
		return fileId;
	}

	/**
	 * Sets content
	 * @param content
	 */
	public void setContent( String content){
		this.content = content;
	}

		/**
	 * Retrieves content
 *	 	@return content
 	*/
	public String getContent(){
		return content;
	}

	/**
	 * Sets cacheFileId
	 * @param cacheFileId
	 */
	public void setCacheFileId( Long cacheFileId){
		this.cacheFileId = cacheFileId;
	}

		/**
	 * Retrieves cacheFileId
 *	 	@return cacheFileId
 	*/
	public Long getCacheFileId(){
		return cacheFileId;
	}

	/**
	 * Sets componentType
	 * @param componentType
	 */
	public void setComponentType( Integer componentType){
		this.componentType = componentType;
	}

		/**
	 * Retrieves componentType
 *	 	@return componentType
 	*/
	public Integer getComponentType(){
		return componentType;
	}

	/**
	 * Sets cssFileId
	 * @param cssFileId
	 */
	public void setCssFileId( Long cssFileId){
		this.cssFileId = cssFileId;
	}

		/**
	 * Retrieves cssFileId
 *	 	@return cssFileId
 	*/
	public Long getCssFileId(){
		return cssFileId;
	}

	/**
	 * Sets themeId
	 * @param themeId
	 */
	public void setThemeId( Integer themeId){
		this.themeId = themeId;
	}

		/**
	 * Retrieves themeId
 *	 	@return themeId
 	*/
	public Integer getThemeId(){
		return themeId;
	}


	/**
	 * Sets Page_Component zcpagesIdBean
	 * @param zcpagesIdBean
	 */
	public void setZcpagesIdBean( Page_Component zcpagesIdBean){
		this.zcpagesIdBean = zcpagesIdBean;
	}

	/**
	 * Retrieves Page_Component zcpagesIdBean
 *	 	@return zcpagesIdBean
 	*/
	public Page_Component getZcpagesIdBean(){
		return zcpagesIdBean;
	}



	/**
	 * Retrieves the predicate to identify a single entry of this type of beans
	 * @return
	 */
	 public static Predicate getPKPredicate(Long zcpagesId) {
	 	// With a single key column, the all-predicate wraps just the one equality check.
	 	return PredicateUtils.allPredicate(new Predicate[]{ zcpagesIdEqual( zcpagesId)});
	 }
	 /**
	  * Overwrite the values of this bean with the values of the Passed Row
	  * @param row
	  * @throws DataAccessException
	  * @throws IllegalArgumentException
	  */
	 @Override
	 public void update(Row row) throws DataAccessException, IllegalArgumentException{

		// A null row is ignored and leaves the bean unchanged.
		if(row == null)
			return;
		// Rows from any other table are rejected before any field is touched, so a mismatch never
		// leaves the bean partly overwritten.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten from the row. Each value must already have the field's Java
		// type, or the cast throws ClassCastException.
		setZcpagesId( (Long) row.get("ZCPAGES_ID"));
		setFileId( (Long) row.get("FILE_ID"));
		setContent( (String) row.get("CONTENT"));
		setCacheFileId( (Long) row.get("CACHE_FILE_ID"));
		setComponentType( (Integer) row.get("COMPONENT_TYPE"));
		setCssFileId( (Long) row.get("CSS_FILE_ID"));
		setThemeId( (Integer) row.get("THEME_ID"));
	 }

    /**
	 * Overwrite the values of this bean with the values of the Passed Row
	 * @param row
	 * @throws SQLException
	 */
	@Override
	 public void update(EntityRow row) throws SQLException{

		if( row == null)
			return;
		if( !row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Indexes 0 to 6 follow the column order ZCPAGES_ID, FILE_ID, CONTENT, CACHE_FILE_ID,
		// COMPONENT_TYPE, CSS_FILE_ID, THEME_ID. Changing the columns means changing every index
		// in this method.
		if( row.allColumnValuesPresent()){
			setZcpagesId( (Long) row.get(0));
			setFileId( (Long) row.get(1));
			setContent( (String) row.get(2));
			setCacheFileId( (Long) row.get(3));
			setComponentType( (Integer) row.get(4));
			setCssFileId( (Long) row.get(5));
			setThemeId( (Integer) row.get(6));
		}
		else{
			// For a partial row only the columns it carries are overwritten; the rest keep their
			// current values.
			if( row.isColumnValuePresent(0) )
				setZcpagesId( (Long) row.get(0));
			if( row.isColumnValuePresent(1) )
				setFileId( (Long) row.get(1));
			if( row.isColumnValuePresent(2) )
				setContent( (String) row.get(2));
			if( row.isColumnValuePresent(3) )
				setCacheFileId( (Long) row.get(3));
			if( row.isColumnValuePresent(4) )
				setComponentType( (Integer) row.get(4));
			if( row.isColumnValuePresent(5) )
				setCssFileId( (Long) row.get(5));
			if( row.isColumnValuePresent(6) )
				setThemeId( (Integer) row.get(6));
		}

	 }

    /**
	 * Updates all the relation fields of this Bean with the entries
	 */
	public void updateRelations(){
	// zcpagesId also serves as the foreign key to Page_Component.PAGE_COMPONENT_ID. parentDataSet
	// must be set whenever zcpagesId is non-null, which is not so straight after readExternal.
	Page_Component zcpagesFkEntity =  null;
	if( zcpagesId != null )
	{
		// When PAGE_COMPONENT_ID is accepted as Page_Component's primary key, the entity is
		// fetched by key. Otherwise the data set is searched with an equality predicate.
		if( Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")){
			Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(zcpagesId);
			zcpagesFkEntity = (Page_Component)parentDataSet.getEntity("Page_Component", key);
		}
		else{
			BeanPredicate zcpagesFkPredicate = Page_Component.pageComponentIdEqual(zcpagesId );
			zcpagesFkEntity = (Page_Component)parentDataSet.getEntity(zcpagesFkPredicate);
		}
	}
	// When no matching Page_Component is found, the existing zcpagesIdBean is kept rather than
	// cleared, and no relation index entry is added.
	if( zcpagesFkEntity != null ){
		setZcpagesIdBean( zcpagesFkEntity );
		parentDataSet.updateRelationIndex(zcpagesFkEntity, this, "ZCPAGES_ID");
	}
	}

    /**
	 * Evaluates the specified predicate(criteria) to check if the bean satisfies it or not
	 * @param column
	 * @param value
	 * @param operator
	 * @return status
	 */
	@Override
	public boolean evaluate( String column, Object value, int operator){
		// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in and 9 not in. For CONTENT only, 10 is starts with, 11 ends with, 12
		// contains and 13 does not contain. Any other code, including 2 and 3, gives false. For
		// the ordering and text operators the value must have the column's type, and for 8 and 9
		// it must be a Collection, or the cast throws ClassCastException.
		if( "ZCPAGES_ID".equals(column))
		{
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getZcpagesId(),value );
				case 1:
					return BeanPredicateUtil.notEqual(getZcpagesId(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId(),(Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getZcpagesId(),(Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcpagesId(),(Long)value );
				case 7:
					return BeanPredicateUtil.lessThan(getZcpagesId(),(Long)value );
				case 8:
					return BeanPredicateUtil.in(getZcpagesId(),(Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getZcpagesId(),(Collection)value );
				default:
					return false;
			}
		}
		else if( "FILE_ID".equals(column))
		{
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getFileId(),value );
				case 1:
					return BeanPredicateUtil.notEqual(getFileId(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getFileId(),(Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)value );
				case 7:
					return BeanPredicateUtil.lessThan(getFileId(),(Long)value );
				case 8:
					return BeanPredicateUtil.in(getFileId(),(Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getFileId(),(Collection)value );
				default:
					return false;
			}
		}
		else if( "CONTENT".equals(column))
		{
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getContent(),value );
				case 1:
					return BeanPredicateUtil.notEqual(getContent(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getContent(),(String)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getContent(),(String)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getContent(),(String)value );
				case 7:
					return BeanPredicateUtil.lessThan(getContent(),(String)value );
				case 8:
					return BeanPredicateUtil.in(getContent(),(Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getContent(),(Collection)value );
				case 10:
					return BeanPredicateUtil.startsWith(getContent(),(String)value );
				case 11:
					return BeanPredicateUtil.endsWith(getContent(),(String)value );
				case 12:
					return BeanPredicateUtil.contains(getContent(),(String)value );
				case 13:
					return BeanPredicateUtil.notContains(getContent(),(String)value );
				default:
					return false;
			}
		}
		else if( "CACHE_FILE_ID".equals(column))
		{
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getCacheFileId(),value );
				case 1:
					return BeanPredicateUtil.notEqual(getCacheFileId(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCacheFileId(),(Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getCacheFileId(),(Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCacheFileId(),(Long)value );
				case 7:
					return BeanPredicateUtil.lessThan(getCacheFileId(),(Long)value );
				case 8:
					return BeanPredicateUtil.in(getCacheFileId(),(Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getCacheFileId(),(Collection)value );
				default:
					return false;
			}
		}
		else if( "COMPONENT_TYPE".equals(column))
		{
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getComponentType(),value );
				case 1:
					return BeanPredicateUtil.notEqual(getComponentType(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getComponentType(),(Integer)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getComponentType(),(Integer)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getComponentType(),(Integer)value );
				case 7:
					return BeanPredicateUtil.lessThan(getComponentType(),(Integer)value );
				case 8:
					return BeanPredicateUtil.in(getComponentType(),(Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getComponentType(),(Collection)value );
				default:
					return false;
			}
		}
		else if( "CSS_FILE_ID".equals(column))
		{
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getCssFileId(),value );
				case 1:
					return BeanPredicateUtil.notEqual(getCssFileId(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCssFileId(),(Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getCssFileId(),(Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCssFileId(),(Long)value );
				case 7:
					return BeanPredicateUtil.lessThan(getCssFileId(),(Long)value );
				case 8:
					return BeanPredicateUtil.in(getCssFileId(),(Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getCssFileId(),(Collection)value );
				default:
					return false;
			}
		}
		else if( "THEME_ID".equals(column))
		{
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getThemeId(),value );
				case 1:
					return BeanPredicateUtil.notEqual(getThemeId(),value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getThemeId(),(Integer)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getThemeId(),(Integer)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getThemeId(),(Integer)value );
				case 7:
					return BeanPredicateUtil.lessThan(getThemeId(),(Integer)value );
				case 8:
					return BeanPredicateUtil.in(getThemeId(),(Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getThemeId(),(Collection)value );
				default:
					return false;
			}
		}
			// An unknown column name never matches.
			return false;
	}

	/**
	 * Compares the passed Object with this Object and determine whether both are equal
	 * @param object
	 * @return isEqual
	 */
	@Override
	public boolean equals( Object object ){
		if(object == null)
			return false;
		if( this == object)
			return true;
		if( !( object instanceof ZCPages ))
			return false;

		//Compare Primary Key
		ZCPages passedZCPages = ( ZCPages )object;
		// Only the primary key decides equality. Two beans with the same zcpagesId are equal
		// whatever their other columns hold, and two beans whose zcpagesId are both null are equal
		// as well.
		boolean isPassedZcpagesIdNull = passedZCPages.getZcpagesId() == null;
		boolean isThisZcpagesIdNull = this.zcpagesId == null;
		if( !isPassedZcpagesIdNull && !isThisZcpagesIdNull ){
			if( !passedZCPages.getZcpagesId().equals(zcpagesId) )
				return false;
		}
		else if(isPassedZcpagesIdNull != isThisZcpagesIdNull)
			return false;

		return true;
	}

	/**
    * Generate hash code for this bean.
 	* @return hashCode
	*/
	@Override
	public int hashCode(){
		// The cache starts at -1 and the key's hash is added to it. So zcpagesId 5 gives -1 + 5 =
		// 4, while a ZCPagesEntityKey for the same id hashes to 5; the two hashes must not be
		// mixed. A null key leaves -1, as does any id whose hash is 0, and then the value is
		// recomputed on every call.
		if(hashCode == -1){
			if( zcpagesId != null )
			hashCode = hashCode+zcpagesId.hashCode();
		}
		return hashCode;
	}

	 /**
 	* Retrieves the string representation of this bean
 	* @return stringRepresentation
 	*/
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		// Null fields print as "null", and CONTENT is included in full.
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZCPAGES_ID");
		sb.append(equal);
		sb.append(getZcpagesId());
		sb.append(comma);
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(getFileId());
		sb.append(comma);
		sb.append("CONTENT");
		sb.append(equal);
		sb.append(getContent());
		sb.append(comma);
		sb.append("CACHE_FILE_ID");
		sb.append(equal);
		sb.append(getCacheFileId());
		sb.append(comma);
		sb.append("COMPONENT_TYPE");
		sb.append(equal);
		sb.append(getComponentType());
		sb.append(comma);
		sb.append("CSS_FILE_ID");
		sb.append(equal);
		sb.append(getCssFileId());
		sb.append(comma);
		sb.append("THEME_ID");
		sb.append(equal);
		sb.append(getThemeId());
		sb.append("}");
		return sb.toString();
	}

    /**
	* Writes the state of the Bean to the passed ObjectOutput
	* @param out Object of class implementing ObjectOutput
	* @throws IOException
	*/
	@Override
    public void writeExternal(ObjectOutput out)
        throws IOException
    {

		// Each field is written as a marker byte, 'p' for null and 's' for a value, followed by
		// the value if there is one. The field order here must match readExternal exactly, and a
		// new column needs an entry in both methods.
		if( zcpagesId== null)
			out.writeByte ('p');
		else{
			out.writeByte ('s');
			out.writeLong(zcpagesId);
		}

		if( fileId== null)
			out.writeByte ('p');
		else{
			out.writeByte ('s');
			out.writeLong(fileId);
		}

		if( content== null)
			out.writeByte ('p');
		else{
			out.writeByte ('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of content
			// exceeds 65535 bytes, so longer content cannot be written this way.
			out.writeUTF(content);
		}

		if( cacheFileId== null)
			out.writeByte ('p');
		else{
			out.writeByte ('s');
			out.writeLong(cacheFileId);
		}

		if( componentType== null)
			out.writeByte ('p');
		else{
			out.writeByte ('s');
			out.writeInt(componentType);
		}

		if( cssFileId== null)
			out.writeByte ('p');
		else{
			out.writeByte ('s');
			out.writeLong(cssFileId);
		}

		if( themeId== null)
			out.writeByte ('p');
		else{
			out.writeByte ('s');
			out.writeInt(themeId);
		}

    }

  	/**
	* Read the state of the bean from the passed ObjectInput
	* @param in Object of class implementing ObjectInput
	* @throws ClassNotFoundException
	*/
	@Override
    public void readExternal(ObjectInput in)
    	throws IOException, ClassNotFoundException
    {

    // Any marker other than 'p' is read as a value. A field whose marker is 'p' is left as it was
    // rather than set to null, so this relies on reading into a freshly constructed bean.
    // parentDataSet and zcpagesIdBean are not part of the stream and stay unset afterwards.
    if( in.readByte() != 'p')
    	zcpagesId= in.readLong();

    if( in.readByte() != 'p')
    	fileId= in.readLong();

    if( in.readByte() != 'p')
    	content= in.readUTF();

    if( in.readByte() != 'p')
    	cacheFileId= in.readLong();

    if( in.readByte() != 'p')
    	componentType= in.readInt();

    if( in.readByte() != 'p')
    	cssFileId= in.readLong();

    if( in.readByte() != 'p')
    	themeId= in.readInt();

    }

		/**
	 * Retrieves the predicate zcpagesId == ?
	 * @param zcpagesId
	 */
	public static BeanPredicate zcpagesIdEqual(Long zcpagesId){
		// The last argument is the operator code that evaluate dispatches on. Each factory below
		// must pass the code that matches its name.
		return new BeanPredicate("ZCPages", "ZCPAGES_ID", zcpagesId, 0);
	}

	/**
	 * Retrieves the predicate zcpagesId >= ?
	 * @param zcpagesId
	 */
	public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId){
		return new BeanPredicate("ZCPages", "ZCPAGES_ID", zcpagesId, 4);
	}

		/**
	 * Retrieves the predicate zcpagesId > ?
	 * @param zcpagesId
	 */
	public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId){
		return new BeanPredicate("ZCPages", "ZCPAGES_ID", zcpagesId, 5);
	}

		/**
	 * Retrieves the predicate zcpagesId IN list of values
	 * @param zcpagesId
	 */
	public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId){
		return new BeanPredicate("ZCPages", "ZCPAGES_ID", zcpagesId, 8);
	}

		/**
	 * Retrieves the predicate zcpagesId <= ?
	 * @param zcpagesId
	 */
	public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId){
		return new BeanPredicate("ZCPages", "ZCPAGES_ID", zcpagesId, 6);
	}

		/**
	 * Retrieves the predicate zcpagesId < ?
	 * @param zcpagesId
	 */
	public static BeanPredicate zcpagesIdLessThan(Long zcpagesId){
		return new BeanPredicate("ZCPages", "ZCPAGES_ID", zcpagesId, 7);
	}

		/**
	 * Retrieves the predicate zcpagesId != ?
	 * @param zcpagesId
	 */
	public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId){
		return new BeanPredicate("ZCPages", "ZCPAGES_ID", zcpagesId, 1);
	}

		/**
	 * Retrieves the predicate zcpagesId NOT IN list of values
	 * @param zcpagesId
	 */
	public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId){
		return new BeanPredicate("ZCPages", "ZCPAGES_ID", zcpagesId, 9);
	}

		/**
	 * Retrieves the predicate fileId == ?
	 * @param fileId
	 */
	public static BeanPredicate fileIdEqual(Long fileId){
		return new BeanPredicate("ZCPages", "FILE_ID", fileId, 0);
	}

	/**
	 * Retrieves the predicate fileId >= ?
	 * @param fileId
	 */
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId){
		return new BeanPredicate("ZCPages", "FILE_ID", fileId, 4);
	}

		/**
	 * Retrieves the predicate fileId > ?
	 * @param fileId
	 */
	public static BeanPredicate fileIdGreaterThan(Long fileId){
		return new BeanPredicate("ZCPages", "FILE_ID", fileId, 5);
	}

		/**
	 * Retrieves the predicate fileId IN list of values
	 * @param fileId
	 */
	public static BeanPredicate fileIdIn(List<Long> fileId){
		return new BeanPredicate("ZCPages", "FILE_ID", fileId, 8);
	}

		/**
	 * Retrieves the predicate fileId <= ?
	 * @param fileId
	 */
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId){
		return new BeanPredicate("ZCPages", "FILE_ID", fileId, 6);
	}

		/**
	 * Retrieves the predicate fileId < ?
	 * @param fileId
	 */
	public static BeanPredicate fileIdLessThan(Long fileId){
		return new BeanPredicate("ZCPages", "FILE_ID", fileId, 7);
	}

		/**
	 * Retrieves the predicate fileId != ?
	 * @param fileId
	 */
	public static BeanPredicate fileIdNotEqual(Long fileId){
		return new BeanPredicate("ZCPages", "FILE_ID", fileId, 1);
	}

		/**
	 * Retrieves the predicate fileId NOT IN list of values
	 * @param fileId
	 */
	public static BeanPredicate fileIdNotIn(List<Long> fileId){
		return new BeanPredicate("ZCPages", "FILE_ID", fileId, 9);
	}

		/**
	 * Retrieves the predicate content contains ?
	 * @param content
	 */
	public static BeanPredicate contentContains(String content){
		return new BeanPredicate("ZCPages", "CONTENT", content, 12);
	}

	/**
	 * Retrieves the predicate content ends with ?
	 * @param content
	 */
	public static BeanPredicate contentEndsWith(String content){
		return new BeanPredicate("ZCPages", "CONTENT", content, 11);
	}

		/**
	 * Retrieves the predicate content does not contain ?
	 * @param content
	 */
	public static BeanPredicate contentNotContains(String content){
		return new BeanPredicate("ZCPages", "CONTENT", content, 13);
	}

		/**
	 * Retrieves the predicate content starts with ?
	 * @param content
	 */
	public static BeanPredicate contentStartsWith(String content){
		return new BeanPredicate("ZCPages", "CONTENT", content, 10);
	}

		/**
	 * Retrieves the predicate content == ?
	 * @param content
	 */
	public static BeanPredicate contentEqual(String content){
		return new BeanPredicate("ZCPages", "CONTENT", content, 0);
	}

		/**
	 * Retrieves the predicate content IN list of values
	 * @param content
	 */
	public static BeanPredicate contentIn(List<String> content){
		return new BeanPredicate("ZCPages", "CONTENT", content, 8);
	}

		/**
	 * Retrieves the predicate content != ?
	 * @param content
	 */
	public static BeanPredicate contentNotEqual(String content){
		return new BeanPredicate("ZCPages", "CONTENT", content, 1);
	}

		/**
	 * Retrieves the predicate content NOT IN list of values
	 * @param content
	 */
	public static BeanPredicate contentNotIn(List<String> content){
		return new BeanPredicate("ZCPages", "CONTENT", content, 9);
	}

		/**
	 * Retrieves the predicate cacheFileId == ?
	 * @param cacheFileId
	 */
	public static BeanPredicate cacheFileIdEqual(Long cacheFileId){
		return new BeanPredicate("ZCPages", "CACHE_FILE_ID", cacheFileId, 0);
	}

	/**
	 * Retrieves the predicate cacheFileId >= ?
	 * @param cacheFileId
	 */
	public static BeanPredicate cacheFileIdGreaterThanOrEqual(Long cacheFileId){
		return new BeanPredicate("ZCPages", "CACHE_FILE_ID", cacheFileId, 4);
	}

		/**
	 * Retrieves the predicate cacheFileId > ?
	 * @param cacheFileId
	 */
	public static BeanPredicate cacheFileIdGreaterThan(Long cacheFileId){
		return new BeanPredicate("ZCPages", "CACHE_FILE_ID", cacheFileId, 5);
	}

		/**
	 * Retrieves the predicate cacheFileId IN list of values
	 * @param cacheFileId
	 */
	public static BeanPredicate cacheFileIdIn(List<Long> cacheFileId){
		return new BeanPredicate("ZCPages", "CACHE_FILE_ID", cacheFileId, 8);
	}

		/**
	 * Retrieves the predicate cacheFileId <= ?
	 * @param cacheFileId
	 */
	public static BeanPredicate cacheFileIdLessThanOrEqual(Long cacheFileId){
		return new BeanPredicate("ZCPages", "CACHE_FILE_ID", cacheFileId, 6);
	}

		/**
	 * Retrieves the predicate cacheFileId < ?
	 * @param cacheFileId
	 */
	public static BeanPredicate cacheFileIdLessThan(Long cacheFileId){
		return new BeanPredicate("ZCPages", "CACHE_FILE_ID", cacheFileId, 7);
	}

		/**
	 * Retrieves the predicate cacheFileId != ?
	 * @param cacheFileId
	 */
	public static BeanPredicate cacheFileIdNotEqual(Long cacheFileId){
		return new BeanPredicate("ZCPages", "CACHE_FILE_ID", cacheFileId, 1);
	}

		/**
	 * Retrieves the predicate cacheFileId NOT IN list of values
	 * @param cacheFileId
	 */
	public static BeanPredicate cacheFileIdNotIn(List<Long> cacheFileId){
		return new BeanPredicate("ZCPages", "CACHE_FILE_ID", cacheFileId, 9);
	}

		/**
	 * Retrieves the predicate componentType == ?
	 * @param componentType
	 */
	public static BeanPredicate componentTypeEqual(Integer componentType){
		return new BeanPredicate("ZCPages", "COMPONENT_TYPE", componentType, 0);
	}

	/**
	 * Retrieves the predicate componentType >= ?
	 * @param componentType
	 */
	public static BeanPredicate componentTypeGreaterThanOrEqual(Integer componentType){
		return new BeanPredicate("ZCPages", "COMPONENT_TYPE", componentType, 4);
	}

		/**
	 * Retrieves the predicate componentType > ?
	 * @param componentType
	 */
	public static BeanPredicate componentTypeGreaterThan(Integer componentType){
		return new BeanPredicate("ZCPages", "COMPONENT_TYPE", componentType, 5);
	}

		/**
	 * Retrieves the predicate componentType IN list of values
	 * @param componentType
	 */
	public static BeanPredicate componentTypeIn(List<Integer> componentType){
		return new BeanPredicate("ZCPages", "COMPONENT_TYPE", componentType, 8);
	}

		/**
	 * Retrieves the predicate componentType <= ?
	 * @param componentType
	 */
	public static BeanPredicate componentTypeLessThanOrEqual(Integer componentType){
		return new BeanPredicate("ZCPages", "COMPONENT_TYPE", componentType, 6);
	}

		/**
	 * Retrieves the predicate componentType < ?
	 * @param componentType
	 */
	public static BeanPredicate componentTypeLessThan(Integer componentType){
		return new BeanPredicate("ZCPages", "COMPONENT_TYPE", componentType, 7);
	}

		/**
	 * Retrieves the predicate componentType != ?
	 * @param componentType
	 */
	public static BeanPredicate componentTypeNotEqual(Integer componentType){
		return new BeanPredicate("ZCPages", "COMPONENT_TYPE", componentType, 1);
	}

		/**
	 * Retrieves the predicate componentType NOT IN list of values
	 * @param componentType
	 */
	public static BeanPredicate componentTypeNotIn(List<Integer> componentType){
		return new BeanPredicate("ZCPages", "COMPONENT_TYPE", componentType, 9);
	}

		/**
	 * Retrieves the predicate cssFileId == ?
	 * @param cssFileId
	 */
	public static BeanPredicate cssFileIdEqual(Long cssFileId){
		return new BeanPredicate("ZCPages", "CSS_FILE_ID", cssFileId, 0);
	}

	/**
	 * Retrieves the predicate cssFileId >= ?
	 * @param cssFileId
	 */
	public static BeanPredicate cssFileIdGreaterThanOrEqual(Long cssFileId){
		return new BeanPredicate("ZCPages", "CSS_FILE_ID", cssFileId, 4);
	}

		/**
	 * Retrieves the predicate cssFileId > ?
	 * @param cssFileId
	 */
	public static BeanPredicate cssFileIdGreaterThan(Long cssFileId){
		return new BeanPredicate("ZCPages", "CSS_FILE_ID", cssFileId, 5);
	}

		/**
	 * Retrieves the predicate cssFileId IN list of values
	 * @param cssFileId
	 */
	public static BeanPredicate cssFileIdIn(List<Long> cssFileId){
		return new BeanPredicate("ZCPages", "CSS_FILE_ID", cssFileId, 8);
	}

		/**
	 * Retrieves the predicate cssFileId <= ?
	 * @param cssFileId
	 */
	public static BeanPredicate cssFileIdLessThanOrEqual(Long cssFileId){
		return new BeanPredicate("ZCPages", "CSS_FILE_ID", cssFileId, 6);
	}

		/**
	 * Retrieves the predicate cssFileId < ?
	 * @param cssFileId
	 */
	public static BeanPredicate cssFileIdLessThan(Long cssFileId){
		return new BeanPredicate("ZCPages", "CSS_FILE_ID", cssFileId, 7);
	}

		/**
	 * Retrieves the predicate cssFileId != ?
	 * @param cssFileId
	 */
	public static BeanPredicate cssFileIdNotEqual(Long cssFileId){
		return new BeanPredicate("ZCPages", "CSS_FILE_ID", cssFileId, 1);
	}

		/**
	 * Retrieves the predicate cssFileId NOT IN list of values
	 * @param cssFileId
	 */
	public static BeanPredicate cssFileIdNotIn(List<Long> cssFileId){
		return new BeanPredicate("ZCPages", "CSS_FILE_ID", cssFileId, 9);
	}

		/**
	 * Retrieves the predicate themeId == ?
	 * @param themeId
	 */
	public static BeanPredicate themeIdEqual(Integer themeId){
		return new BeanPredicate("ZCPages", "THEME_ID", themeId, 0);
	}

	/**
	 * Retrieves the predicate themeId >= ?
	 * @param themeId
	 */
	public static BeanPredicate themeIdGreaterThanOrEqual(Integer themeId){
		return new BeanPredicate("ZCPages", "THEME_ID", themeId, 4);
	}

		/**
	 * Retrieves the predicate themeId > ?
	 * @param themeId
	 */
	public static BeanPredicate themeIdGreaterThan(Integer themeId){
		return new BeanPredicate("ZCPages", "THEME_ID", themeId, 5);
	}

		/**
	 * Retrieves the predicate themeId IN list of values
	 * @param themeId
	 */
	public static BeanPredicate themeIdIn(List<Integer> themeId){
		return new BeanPredicate("ZCPages", "THEME_ID", themeId, 8);
	}

		/**
	 * Retrieves the predicate themeId <= ?
	 * @param themeId
	 */
	public static BeanPredicate themeIdLessThanOrEqual(Integer themeId){
		return new BeanPredicate("ZCPages", "THEME_ID", themeId, 6);
	}

		/**
	 * Retrieves the predicate themeId < ?
	 * @param themeId
	 */
	public static BeanPredicate themeIdLessThan(Integer themeId){
		return new BeanPredicate("ZCPages", "THEME_ID", themeId, 7);
	}

		/**
	 * Retrieves the predicate themeId != ?
	 * @param themeId
	 */
	public static BeanPredicate themeIdNotEqual(Integer themeId){
		return new BeanPredicate("ZCPages", "THEME_ID", themeId, 1);
	}

		/**
	 * Retrieves the predicate themeId NOT IN list of values
	 * @param themeId
	 */
	public static BeanPredicate themeIdNotIn(List<Integer> themeId){
		return new BeanPredicate("ZCPages", "THEME_ID", themeId, 9);
	}


    /**
	 * Frames a Join-statement based on the foreign-key-constraint zcpagesId
	 * @param joinType
	 * @return
	 */
	public static Join getZcpagesIdJoin(int joinType){
		String[] baseColumns = { "PAGE_COMPONENT_ID" };
		String[] refColumns = { "ZCPAGES_ID" };

		// Joins Page_Component.PAGE_COMPONENT_ID to ZCPages.ZCPAGES_ID. The two column arrays pair
		// up by position.
		return new Join("Page_Component", "ZCPages", baseColumns, refColumns , joinType);
	}

	/**
	 * Frames a Join-statement based on the foreign-key-constraint zcpagesId
	 * @param joinType
	 * @return
	 */
	public static Join getReversedZcpagesIdJoin(int joinType){
		String[] refColumns = { "PAGE_COMPONENT_ID" };
		String[] baseColumns = { "ZCPAGES_ID" };

		// Uses the same columns as getZcpagesIdJoin with the tables swapped, so ZCPages is the
		// base side.
		return new Join("ZCPages", "Page_Component", baseColumns, refColumns , joinType);
	}

	/**
	 * Frames a Join-statement based on the foreign-key-constraint zcpagesId
	 * @param joinType
	 * @param baseTableAlias - Alias name to specify in query for the base-columns
	 * @param refTableAlias - Alias name to specify in query for the reference-columns
	 * @return
	 */
	public static Join getZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = { "PAGE_COMPONENT_ID" };
		String[] refColumns = { "ZCPAGES_ID" };

		Table baseTable = null;
		// A null or empty alias falls back to the bare table name.
		if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
			baseTable = new Table("Page_Component", baseTableAlias);
		}
		else{
			baseTable = new Table("Page_Component");
		}

		Table refTable = null;
		if( refTableAlias != null && !refTableAlias.isEmpty() ){
			refTable = new Table("ZCPages", refTableAlias);
		}
		else{
			refTable = new Table("ZCPages");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns , joinType);
	}

	/**
	 * Frames a Join-statement based on the foreign-key-constraint zcpagesId
	 * @param joinType
	 * @param baseTableAlias - Alias name to specify in query for the base-columns
	 * @param refTableAlias - Alias name to specify in query for the reference-columns
	 * @return
	 */
	public static Join getReversedZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = { "PAGE_COMPONENT_ID" };
		String[] baseColumns = { "ZCPAGES_ID" };

		// Here the ref alias applies to Page_Component and the base alias to ZCPages, the reverse
		// of getZcpagesIdJoin.
		Table refTable = null;
		if( refTableAlias != null && !refTableAlias.isEmpty() ){
			refTable = new Table("Page_Component", refTableAlias);
		}
		else{
			refTable = new Table("Page_Component");
		}

		Table baseTable = null;
		if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
			baseTable = new Table("ZCPages", baseTableAlias);
		}
		else{
			baseTable = new Table("ZCPages");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns , joinType);
	}


}
