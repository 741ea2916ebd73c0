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
* The class represents the entity bean for Transition table of the schema
*/
public class Transition  implements  Entity, Externalizable {

	/**
	* This class represents the entity key for Transition table of type 
	* TransitionEntityKey
	*/
	public static class TransitionEntityKey implements EntityKey{
		public TransitionEntityKey(long transitionIdParam){
			this.transitionId = transitionIdParam;
			// The hash is fixed at construction because the id is final. Long.hashCode folds the
			// upper 32 bits into the lower, so id 5 hashes to 5.
			this.hashCode = Long.hashCode(this.transitionId);
		}
		private final long transitionId;
		private final int hashCode;
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			// getClass rather than instanceof keeps a subclass key from equalling this one, so
			// equality stays symmetric.
			if(obj == null || getClass() != obj.getClass()){
				return false;
			}
			TransitionEntityKey typedObject = (TransitionEntityKey)obj;
			if(this.transitionId != typedObject.transitionId) {
				return false;
			}
			return true;
		}
		public int hashCode(){
			return hashCode;
		}
		public String toString(){
			// An id of 42 prints as [42].
			return "[" + this.transitionId + "]";
		}
	}

	/**
	* Creates a new instance of the type Transition 
	*/
	public Transition (){

		// Externalizable deserialization creates the instance through this public no-argument
		// constructor before readExternal runs, so it must stay public and take no arguments.
		hashCode = -1;
	}

	/**
	 * Java serialization still compares this value for Externalizable classes. Changing it makes
	 * streams written under the old value unreadable.
	 */
	static final long serialVersionUID = 207369193L;

	/**
	 * Columns start null, and the bean belongs to the given dataset from the start.
	 */
	public Transition(EntityDataSet parentDataSetParam){
		this.parentDataSet = parentDataSetParam;
		hashCode = -1;
	}

	/**
	 * Only the ten column values are copied. The related beans stay null and the cached hash is
	 * reset, so the copy needs updateRelations in its new dataset to relink them. baseBeanParam
	 * must not be null.
	 */
	public Transition(EntityDataSet parentDataSetParam, Transition  baseBeanParam){
		this.parentDataSet = parentDataSetParam;
		hashCode = -1;
		this.transitionId = baseBeanParam.getTransitionId();
		this.blueprintId = baseBeanParam.getBlueprintId();
		this.linkName = baseBeanParam.getLinkName();
		this.displayName = baseBeanParam.getDisplayName();
		this.type = baseBeanParam.getType();
		this.description = baseBeanParam.getDescription();
		this.createdDatetime = baseBeanParam.getCreatedDatetime();
		this.modifiedDatetime = baseBeanParam.getModifiedDatetime();
		this.createdBy = baseBeanParam.getCreatedBy();
		this.modifiedBy = baseBeanParam.getModifiedBy();

	}

	/**
	* Creates and returns copy of the entity
	* @param -- parentDataSet -- EntityDataSet which is the parent of copy entity
	* @return Entity copy of the entity
	*/
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy belongs to the given dataset rather than to this bean's, and this bean is left
		// unchanged.
		return new Transition(parentDataSet,this);
	}/*getCopy  End */

	/**
	* Returns the Table name of this entity
	* @return String returns the tablename of this entity
	*/
	public String getTableNameInDataBase(){
		// update compares incoming table names against this value, and the predicates, joins and
		// criteria use the same literal, so all must agree.
		return "Transition";
	}/*getTableNameInDataBase End */

	private EntityDataSet parentDataSet;
	/**
	* Returns the parent EntityDataSet that contains this entity
	* @return EntityDataSet parent dataset which holds this entity
	*/
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}/* getParentDataSet End */

	/**
	* Resets the parent EntityDataSet of this entity
	* @param parentDataSetParam -- New parent dataset of this entity
	*/
	public void setParentDataSet(EntityDataSet parentDataSetParam){
		// updateRelations resolves references through this dataset, so set it before calling that
		// method.
		parentDataSet = parentDataSetParam;
	}/*setParentDataSet End */

	/**
	* Returns the primary key of this entity
	* @return EntityKey PrimaryKey of this entity
	*/
	public EntityKey getPrimaryKey(){
		// The key takes a primitive long, so transitionId must be set first: a null id fails with
		// NullPointerException when unboxed. A new key is built on each call, so a later
		// setTransitionId does not affect keys already handed out.
		return new TransitionEntityKey(this.transitionId);
	}/*getPrimaryKey End */

	/**
	* Returns the primary key Row of this entity
	* @return Row PrimaryKey Row of this entity
	*/
	public Row getRowWithPK(){
		// The row carries only the key column.
		Row row = new Row("Transition");
		row.set("TRANSITION_ID", this.transitionId);
		return row;
	}/*getRowWithPK End */

	/**
	* Returns the primary key Criteria of this entity
	* @return Criteria PrimaryKey PrimaryKey Criteria of this entity
	*/
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;

		Column TRANSITION_IDColumn = new Column("Transition", "TRANSITION_ID");
		// The criteria captures the id current at this call, so it must be rebuilt after
		// setTransitionId.
		pkCriteria = new Criteria(TRANSITION_IDColumn, this.transitionId, 0);
		return pkCriteria;
	}/*getPrimaryKeyCriteria End */

	private static String[] pkColumns={"TRANSITION_ID"};
	/**
	 * transitionId may be null, but getPrimaryKey needs it non-null. equals and hashCode use only
	 * this column.
	 */
	private Long transitionId;

	private Long blueprintId;

	private String linkName;

	private String displayName;

	private Integer type;

	private String description;

	private Long createdDatetime;

	private Long modifiedDatetime;

	private Long createdBy;

	private Long modifiedBy;
	/**
	 * The related beans are filled only by updateRelations or their setters. They are not copied,
	 * serialized or compared by equals.
	 */
	private Blueprint blueprintIdBean;

	private MyUsers createdByBean;

	private MyUsers modifiedByBean;
	/**
	* Returns the Names of the columns which form the primary key
	* @return String return the PKColumns
	*/
	public static String[] getPKColumnDetails(){
		// The shared static array itself is returned, so writing into it changes what isPrimaryKey
		// accepts for every caller.
		return pkColumns;
	}/*getPKColumnDetails End */

	/**
	* Returns true, if the passed column names are part of the EntityKey
	* @param columnNames -- Cloumn Names as parameters 
	* @return boolean for the argument partaking in EntityKey or not
	*/
	public static boolean isPrimaryKey(String... columnNames){
		// Every name given must be a key column, matched case-sensitively. Called with no names,
		// the loop does not run and the result is true. isPrimaryKey("TRANSITION_ID") is true;
		// isPrimaryKey("TRANSITION_ID", "TYPE") is false.
		for(int i=0;i<columnNames.length;i++){
			if( !ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		return true;
	}

	/**
	* Returns the value of the field represented by 'columnName' in the entity
	* @param columnName -- Column name of the field to be retrieved
	* @return Object value of the field represented by the specified column name in the entity
	*/
	public Object get(String columnName){
	Object value=null;
		// Names must match the upper-case column names exactly. An unknown name returns null, the
		// same result as a column whose value is null.
		if( "TRANSITION_ID".equals(columnName)){
			return this.getTransitionId();
		}else if( "BLUEPRINT_ID".equals(columnName)){
			return this.getBlueprintId();
		}else if( "LINK_NAME".equals(columnName)){
			return this.getLinkName();
		}else if( "DISPLAY_NAME".equals(columnName)){
			return this.getDisplayName();
		}else if( "TYPE".equals(columnName)){
			return this.getType();
		}else if( "DESCRIPTION".equals(columnName)){
			return this.getDescription();
		}else if( "CREATED_DATETIME".equals(columnName)){
			return this.getCreatedDatetime();
		}else if( "MODIFIED_DATETIME".equals(columnName)){
			return this.getModifiedDatetime();
		}else if( "CREATED_BY".equals(columnName)){
			return this.getCreatedBy();
		}else if( "MODIFIED_BY".equals(columnName)){
			return this.getModifiedBy();
		}
		return value;
	}/*get End */

	/**
	* Resets the value of the field represented by transitionId Column of the tuple to the passed value  
	* @param transitionIdParam -- New value to be set for the transitionId field
	*/
	public void setTransitionId(Long transitionIdParam){
		// Changing the id does not refresh a cached hash code, so set it before the bean is hashed
		// or used as a key.
		this.transitionId=transitionIdParam;
	}/*setTransitionId End	 */

	/**
	* Returns the value of the field represented by transitionId Column (Column Name - TRANSITION_ID)
	* @return Long the value of the field represented by transitionId Column (Column Name-> TRANSITION_ID)
	*/
	public Long getTransitionId(){
		return this.transitionId;
	}/*getTransitionId End	 */

	/**
	* Resets the value of the field represented by blueprintId Column of the tuple to the passed value  
	* @param blueprintIdParam -- New value to be set for the blueprintId field
	*/
	public void setBlueprintId(Long blueprintIdParam){
		this.blueprintId=blueprintIdParam;
	}/*setBlueprintId End	 */

	/**
	* Returns the value of the field represented by blueprintId Column (Column Name - BLUEPRINT_ID)
	* @return Long the value of the field represented by blueprintId Column (Column Name-> BLUEPRINT_ID)
	*/
	public Long getBlueprintId(){
		return this.blueprintId;
	}/*getBlueprintId End	 */

	/**
	* Resets the value of the field represented by linkName Column of the tuple to the passed value  
	* @param linkNameParam -- New value to be set for the linkName field
	*/
	public void setLinkName(String linkNameParam){
		this.linkName=linkNameParam;
	}/*setLinkName End	 */

	/**
	* Returns the value of the field represented by linkName Column (Column Name - LINK_NAME)
	* @return String the value of the field represented by linkName Column (Column Name-> LINK_NAME)
	*/
	public String getLinkName(){
		return this.linkName;
	}/*getLinkName End	 */

	/**
	* Resets the value of the field represented by displayName Column of the tuple to the passed value  
	* @param displayNameParam -- New value to be set for the displayName field
	*/
	public void setDisplayName(String displayNameParam){
		this.displayName=displayNameParam;
	}/*setDisplayName End	 */

	/**
	* Returns the value of the field represented by displayName Column (Column Name - DISPLAY_NAME)
	* @return String the value of the field represented by displayName Column (Column Name-> DISPLAY_NAME)
	*/
	public String getDisplayName(){
		return this.displayName;
	}/*getDisplayName End	 */

	/**
	* Resets the value of the field represented by type Column of the tuple to the passed value  
	* @param typeParam -- New value to be set for the type field
	*/
	public void setType(Integer typeParam){
		this.type=typeParam;
	}/*setType End	 */

	/**
	* Returns the value of the field represented by type Column (Column Name - TYPE)
	* @return Integer the value of the field represented by type Column (Column Name-> TYPE)
	*/
	public Integer getType(){
		return this.type;
	}/*getType End	 */

	/**
	* Resets the value of the field represented by description Column of the tuple to the passed value  
	* @param descriptionParam -- New value to be set for the description field
	*/
	public void setDescription(String descriptionParam){
		this.description=descriptionParam;
	}/*setDescription End	 */

	/**
	* Returns the value of the field represented by description Column (Column Name - DESCRIPTION)
	* @return String the value of the field represented by description Column (Column Name-> DESCRIPTION)
	*/
	public String getDescription(){
		return this.description;
	}/*getDescription End	 */

	/**
	* Resets the value of the field represented by createdDatetime Column of the tuple to the passed value  
	* @param createdDatetimeParam -- New value to be set for the createdDatetime field
	*/
	public void setCreatedDatetime(Long createdDatetimeParam){
		this.createdDatetime=createdDatetimeParam;
	}/*setCreatedDatetime End	 */

	/**
	* Returns the value of the field represented by createdDatetime Column (Column Name - CREATED_DATETIME)
	* @return Long the value of the field represented by createdDatetime Column (Column Name-> CREATED_DATETIME)
	*/
	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}/*getCreatedDatetime End	 */

	/**
	* Resets the value of the field represented by modifiedDatetime Column of the tuple to the passed value  
	* @param modifiedDatetimeParam -- New value to be set for the modifiedDatetime field
	*/
	public void setModifiedDatetime(Long modifiedDatetimeParam){
		this.modifiedDatetime=modifiedDatetimeParam;
	}/*setModifiedDatetime End	 */

	/**
	* Returns the value of the field represented by modifiedDatetime Column (Column Name - MODIFIED_DATETIME)
	* @return Long the value of the field represented by modifiedDatetime Column (Column Name-> MODIFIED_DATETIME)
	*/
	public Long getModifiedDatetime(){
		return this.modifiedDatetime;
	}/*getModifiedDatetime End	 */

	/**
	* Resets the value of the field represented by createdBy Column of the tuple to the passed value  
	* @param createdByParam -- New value to be set for the createdBy field
	*/
	public void setCreatedBy(Long createdByParam){
		this.createdBy=createdByParam;
	}/*setCreatedBy End	 */

	/**
	* Returns the value of the field represented by createdBy Column (Column Name - CREATED_BY)
	* @return Long the value of the field represented by createdBy Column (Column Name-> CREATED_BY)
	*/
	public Long getCreatedBy(){
		return this.createdBy;
	}/*getCreatedBy End	 */

	/**
	* Resets the value of the field represented by modifiedBy Column of the tuple to the passed value  
	* @param modifiedByParam -- New value to be set for the modifiedBy field
	*/
	public void setModifiedBy(Long modifiedByParam){
		this.modifiedBy=modifiedByParam;
	}/*setModifiedBy End	 */

	/**
	* Returns the value of the field represented by modifiedBy Column (Column Name - MODIFIED_BY)
	* @return Long the value of the field represented by modifiedBy Column (Column Name-> MODIFIED_BY)
	*/
	public Long getModifiedBy(){
		return this.modifiedBy;
	}/*getModifiedBy End	 */


	/**
	* Resets the value of the field represented by blueprintIdBean (Bean Name -BLUEPRINT_ID)
	* @param blueprintIdBeanParam -- New value to be set for the Bean blueprintIdBean
	*/
	public void setBlueprintIdBean(Blueprint blueprintIdBeanParam){
		this.blueprintIdBean=blueprintIdBeanParam;
	}/*setBlueprintIdBean End*/

	/*
	* Returns the value of the field represented by blueprintIdBean (Bean Name -BLUEPRINT_ID)
	* @return Blueprint the value of the field represented by blueprintIdBean (Bean Name -BLUEPRINT_ID)
	*/
	public Blueprint getBlueprintIdBean(){
		return this.blueprintIdBean;
	}/*getBlueprintIdBean End*/

	/**
	* Resets the value of the field represented by createdByBean (Bean Name -CREATED_BY)
	* @param createdByBeanParam -- New value to be set for the Bean createdByBean
	*/
	public void setCreatedByBean(MyUsers createdByBeanParam){
		this.createdByBean=createdByBeanParam;
	}/*setCreatedByBean End*/

	/*
	* Returns the value of the field represented by createdByBean (Bean Name -CREATED_BY)
	* @return MyUsers the value of the field represented by createdByBean (Bean Name -CREATED_BY)
	*/
	public MyUsers getCreatedByBean(){
		return this.createdByBean;
	}/*getCreatedByBean End*/

	/**
	* Resets the value of the field represented by modifiedByBean (Bean Name -MODIFIED_BY)
	* @param modifiedByBeanParam -- New value to be set for the Bean modifiedByBean
	*/
	public void setModifiedByBean(MyUsers modifiedByBeanParam){
		this.modifiedByBean=modifiedByBeanParam;
	}/*setModifiedByBean End*/

	/*
	* Returns the value of the field represented by modifiedByBean (Bean Name -MODIFIED_BY)
	* @return MyUsers the value of the field represented by modifiedByBean (Bean Name -MODIFIED_BY)
	*/
	public MyUsers getModifiedByBean(){
		return this.modifiedByBean;
	}/*getModifiedByBean End*/

	/**
	* Returns the Predicate to naviaget the entity based on the PK
	* @return Predicate returns the PK predicate
	*/
	public static Predicate getPKPredicate(Long transitionIdParam){
		Predicate pkPredicate=null;
		// With one key column, the all-of predicate has a single member and matches exactly what
		// transitionIdEqual matches.
		pkPredicate=PredicateUtils.allPredicate(new Predicate[]{transitionIdEqual(transitionIdParam)});
		return pkPredicate;
	}/*getPKPredicate End*/



	/**
	* To update the Entity bean with values from the passed row 
	* @param rowParam -- Source Row to be set in entity
	* @exception DataAccessException   throws DataAccessException when there is error in data
	* @exception IllegalArgumentException throws IllegalArgumentException when Table names does not match
	*/
	public void update(Row rowParam) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves the bean unchanged. A row from any other table is
		// rejected before any field is written.
		if(rowParam == null){
			return;
		}
		// Every column is overwritten from the row, so a null value in the row clears the field.
		// Each value must already have the Java type cast here. Otherwise the cast throws
		// ClassCastException partway, and the columns before it stay updated.
		if(rowParam.getOriginalTableName().equals(this.getTableNameInDataBase())){
			setTransitionId((Long)rowParam.get("TRANSITION_ID"));
			setBlueprintId((Long)rowParam.get("BLUEPRINT_ID"));
			setLinkName((String)rowParam.get("LINK_NAME"));
			setDisplayName((String)rowParam.get("DISPLAY_NAME"));
			setType((Integer)rowParam.get("TYPE"));
			setDescription((String)rowParam.get("DESCRIPTION"));
			setCreatedDatetime((Long)rowParam.get("CREATED_DATETIME"));
			setModifiedDatetime((Long)rowParam.get("MODIFIED_DATETIME"));
			setCreatedBy((Long)rowParam.get("CREATED_BY"));
			setModifiedBy((Long)rowParam.get("MODIFIED_BY"));
		}else{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	}/*update END */

	/**
	* To update the Entity bean with values from the passed EntityRow
	* @param entityRowParam -- Row to be set in entity
	* @exception SQLExcception throws SQLExcepton when there is error in data
	* @exception IllegalArgumentException throws IllegalArgumentException when Table names does not match
	*/
	public void update(EntityRow entityRowParam) throws SQLException{

		// A null entity row is ignored. A table name other than Transition raises
		// IllegalArgumentException before any field changes.
		if(null != entityRowParam){
			if(entityRowParam.getTableName().equals(this.getTableNameInDataBase())){
				// Positions 0 to 9 follow the column order TRANSITION_ID, BLUEPRINT_ID, LINK_NAME,
				// DISPLAY_NAME, TYPE, DESCRIPTION, CREATED_DATETIME, MODIFIED_DATETIME,
				// CREATED_BY, MODIFIED_BY. get, toString and the stream format use the same order.
				// When every column is present, all ten fields are assigned without per-column
				// checks.
				if(entityRowParam.allColumnValuesPresent()){
					setTransitionId((Long)entityRowParam.get(0));
					setBlueprintId((Long)entityRowParam.get(1));
					setLinkName((String)entityRowParam.get(2));
					setDisplayName((String)entityRowParam.get(3));
					setType((Integer)entityRowParam.get(4));
					setDescription((String)entityRowParam.get(5));
					setCreatedDatetime((Long)entityRowParam.get(6));
					setModifiedDatetime((Long)entityRowParam.get(7));
					setCreatedBy((Long)entityRowParam.get(8));
					setModifiedBy((Long)entityRowParam.get(9));
				}else{
					// With only some columns present, absent ones keep their current values, so a
					// partial row patches the bean rather than clearing it.
					if( entityRowParam.isColumnValuePresent(0) ){
						setTransitionId((Long)entityRowParam.get(0));
					}
					if( entityRowParam.isColumnValuePresent(1) ){
						setBlueprintId((Long)entityRowParam.get(1));
					}
					if( entityRowParam.isColumnValuePresent(2) ){
						setLinkName((String)entityRowParam.get(2));
					}
					if( entityRowParam.isColumnValuePresent(3) ){
						setDisplayName((String)entityRowParam.get(3));
					}
					if( entityRowParam.isColumnValuePresent(4) ){
						setType((Integer)entityRowParam.get(4));
					}
					if( entityRowParam.isColumnValuePresent(5) ){
						setDescription((String)entityRowParam.get(5));
					}
					if( entityRowParam.isColumnValuePresent(6) ){
						setCreatedDatetime((Long)entityRowParam.get(6));
					}
					if( entityRowParam.isColumnValuePresent(7) ){
						setModifiedDatetime((Long)entityRowParam.get(7));
					}
					if( entityRowParam.isColumnValuePresent(8) ){
						setCreatedBy((Long)entityRowParam.get(8));
					}
					if( entityRowParam.isColumnValuePresent(9) ){
						setModifiedBy((Long)entityRowParam.get(9));
					}
				}
			}else{
				throw new IllegalArgumentException("Table names do not match");
			}
		}
	}/*update End */

	/**
	* Resolves the referenced Blueprint and MyUsers beans of this entity from the parent dataset
	*/
	public void updateRelations(){
		//FK
		Blueprint transitionFk1Entity =null;

		// parentDataSet is used without a check whenever one of the three foreign-key columns is
		// non-null, so it must be set before this runs. With all three null it is never touched. A
		// null BLUEPRINT_ID skips the lookup. When BLUEPRINT_ID is reported as Blueprint's key
		// column the entity is fetched by key; otherwise it is found with a predicate on that
		// column.
		if(this.blueprintId != null){
			if(Blueprint.isPrimaryKey("BLUEPRINT_ID")){
				Blueprint.BlueprintEntityKey transitionFk1Key = new Blueprint.BlueprintEntityKey(blueprintId);
				transitionFk1Entity = (Blueprint)parentDataSet.getEntity("Blueprint",(EntityKey)transitionFk1Key);
			}else{
				BeanPredicate transitionFk1Predicate = Blueprint.blueprintIdEqual(blueprintId);
				transitionFk1Entity = (Blueprint) parentDataSet.getEntity(transitionFk1Predicate);
			}
		}
		// When no Blueprint is found, the existing blueprintIdBean is kept rather than cleared. A
		// bean linked earlier therefore stays linked after the id changes to one that is absent or
		// null. A found entity is also recorded in the dataset's relation index under
		// BLUEPRINT_ID.
		if(transitionFk1Entity != null){
			this.setBlueprintIdBean(transitionFk1Entity);
			this.parentDataSet.updateRelationIndex(transitionFk1Entity , this,"BLUEPRINT_ID");
		}

		//FK
		MyUsers transitionFk2Entity =null;

		// CREATED_BY and MODIFIED_BY both resolve against USER_ID of MyUsers. The same user may be
		// linked twice; each link is recorded in the index under its own column name.
		if(this.createdBy != null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey transitionFk2Key = new MyUsers.MyUsersEntityKey(createdBy);
				transitionFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers",(EntityKey)transitionFk2Key);
			}else{
				BeanPredicate transitionFk2Predicate = MyUsers.userIdEqual(createdBy);
				transitionFk2Entity = (MyUsers) parentDataSet.getEntity(transitionFk2Predicate);
			}
		}
		// As with the blueprint, an unmatched creator leaves createdByBean as it was.
		if(transitionFk2Entity != null){
			this.setCreatedByBean(transitionFk2Entity);
			this.parentDataSet.updateRelationIndex(transitionFk2Entity , this,"CREATED_BY");
		}

		//FK
		MyUsers transitionFk3Entity =null;

		if(this.modifiedBy != null){
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey transitionFk3Key = new MyUsers.MyUsersEntityKey(modifiedBy);
				transitionFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers",(EntityKey)transitionFk3Key);
			}else{
				BeanPredicate transitionFk3Predicate = MyUsers.userIdEqual(modifiedBy);
				transitionFk3Entity = (MyUsers) parentDataSet.getEntity(transitionFk3Predicate);
			}
		}
		// An unmatched modifier likewise leaves modifiedByBean unchanged.
		if(transitionFk3Entity != null){
			this.setModifiedByBean(transitionFk3Entity);
			this.parentDataSet.updateRelationIndex(transitionFk3Entity , this,"MODIFIED_BY");
		}
	}

	/**
	* Checks whether this entity satisfies the passed filter criteria 
	* @param filterOperatorColumnNameParam -- ColumnName as param
	* @param filterOperatorValueParam -- ColumnValue as param
	* @param filterOperatorTypeParam -- Filter type as param
	* @return boolean Satisfies the passed filter criteria or not
	*/
	public boolean evaluate(String filterOperatorColumnNameParam , Object filterOperatorValueParam , int filterOperatorTypeParam){
		// Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9
		// not in. Text columns also take 10 starts with, 11 ends with, 12 contains and 13 not
		// contains. Codes 2, 3 and any other value are not handled and give false, as does an
		// unknown column name. The predicate factories below pass the same codes.
		if("TRANSITION_ID".equals(filterOperatorColumnNameParam)){
			switch(filterOperatorTypeParam){
				case 0:
					return BeanPredicateUtil.equal( this.getTransitionId(),filterOperatorValueParam);
				case 1:
					return BeanPredicateUtil.notEqual( this.getTransitionId(), filterOperatorValueParam);
				case 4:
					// The range operators cast the filter value to the column's type, so a value
					// of another type raises ClassCastException rather than returning false. Codes
					// 8 and 9 need a Collection.
					return BeanPredicateUtil.greaterThanOrEqual( this.getTransitionId(), (Long) filterOperatorValueParam);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getTransitionId(), (Long) filterOperatorValueParam);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getTransitionId(), (Long) filterOperatorValueParam);
				case 7:
					return BeanPredicateUtil.lessThan( this.getTransitionId(), (Long) filterOperatorValueParam);
				case 8:
					return BeanPredicateUtil.in( this.getTransitionId(), (Collection) filterOperatorValueParam);
				case 9:
					return BeanPredicateUtil.notIn( this.getTransitionId(), (Collection) filterOperatorValueParam);
				default:
					return false;
			}
		}else if("BLUEPRINT_ID".equals(filterOperatorColumnNameParam)){
			switch(filterOperatorTypeParam){
				case 0:
					return BeanPredicateUtil.equal( this.getBlueprintId(),filterOperatorValueParam);
				case 1:
					return BeanPredicateUtil.notEqual( this.getBlueprintId(), filterOperatorValueParam);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getBlueprintId(), (Long) filterOperatorValueParam);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getBlueprintId(), (Long) filterOperatorValueParam);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getBlueprintId(), (Long) filterOperatorValueParam);
				case 7:
					return BeanPredicateUtil.lessThan( this.getBlueprintId(), (Long) filterOperatorValueParam);
				case 8:
					return BeanPredicateUtil.in( this.getBlueprintId(), (Collection) filterOperatorValueParam);
				case 9:
					return BeanPredicateUtil.notIn( this.getBlueprintId(), (Collection) filterOperatorValueParam);
				default:
					return false;
			}
		}else if("LINK_NAME".equals(filterOperatorColumnNameParam)){
			switch(filterOperatorTypeParam){
				case 0:
					return BeanPredicateUtil.equal( this.getLinkName(),filterOperatorValueParam);
				case 1:
					return BeanPredicateUtil.notEqual( this.getLinkName(), filterOperatorValueParam);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getLinkName(), (String) filterOperatorValueParam);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getLinkName(), (String) filterOperatorValueParam);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getLinkName(), (String) filterOperatorValueParam);
				case 7:
					return BeanPredicateUtil.lessThan( this.getLinkName(), (String) filterOperatorValueParam);
				case 8:
					return BeanPredicateUtil.in( this.getLinkName(), (Collection) filterOperatorValueParam);
				case 9:
					return BeanPredicateUtil.notIn( this.getLinkName(), (Collection) filterOperatorValueParam);
				// Only the text columns LINK_NAME, DISPLAY_NAME and DESCRIPTION accept codes 10 to
				// 13. On numeric columns those codes fall through to false.
				case 10:
					return BeanPredicateUtil.startsWith( this.getLinkName(), (String) filterOperatorValueParam);
				case 11:
					return BeanPredicateUtil.endsWith( this.getLinkName(), (String) filterOperatorValueParam);
				case 12:
					return BeanPredicateUtil.contains( this.getLinkName(), (String) filterOperatorValueParam);
				case 13:
					return BeanPredicateUtil.notContains( this.getLinkName(), (String) filterOperatorValueParam);
				default:
					return false;
			}
		}else if("DISPLAY_NAME".equals(filterOperatorColumnNameParam)){
			switch(filterOperatorTypeParam){
				case 0:
					return BeanPredicateUtil.equal( this.getDisplayName(),filterOperatorValueParam);
				case 1:
					return BeanPredicateUtil.notEqual( this.getDisplayName(), filterOperatorValueParam);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getDisplayName(), (String) filterOperatorValueParam);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getDisplayName(), (String) filterOperatorValueParam);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getDisplayName(), (String) filterOperatorValueParam);
				case 7:
					return BeanPredicateUtil.lessThan( this.getDisplayName(), (String) filterOperatorValueParam);
				case 8:
					return BeanPredicateUtil.in( this.getDisplayName(), (Collection) filterOperatorValueParam);
				case 9:
					return BeanPredicateUtil.notIn( this.getDisplayName(), (Collection) filterOperatorValueParam);
				case 10:
					return BeanPredicateUtil.startsWith( this.getDisplayName(), (String) filterOperatorValueParam);
				case 11:
					return BeanPredicateUtil.endsWith( this.getDisplayName(), (String) filterOperatorValueParam);
				case 12:
					return BeanPredicateUtil.contains( this.getDisplayName(), (String) filterOperatorValueParam);
				case 13:
					return BeanPredicateUtil.notContains( this.getDisplayName(), (String) filterOperatorValueParam);
				default:
					return false;
			}
		}else if("TYPE".equals(filterOperatorColumnNameParam)){
			switch(filterOperatorTypeParam){
				case 0:
					return BeanPredicateUtil.equal( this.getType(),filterOperatorValueParam);
				case 1:
					return BeanPredicateUtil.notEqual( this.getType(), filterOperatorValueParam);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getType(), (Integer) filterOperatorValueParam);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getType(), (Integer) filterOperatorValueParam);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getType(), (Integer) filterOperatorValueParam);
				case 7:
					return BeanPredicateUtil.lessThan( this.getType(), (Integer) filterOperatorValueParam);
				case 8:
					return BeanPredicateUtil.in( this.getType(), (Collection) filterOperatorValueParam);
				case 9:
					return BeanPredicateUtil.notIn( this.getType(), (Collection) filterOperatorValueParam);
				default:
					return false;
			}
		}else if("DESCRIPTION".equals(filterOperatorColumnNameParam)){
			switch(filterOperatorTypeParam){
				case 0:
					return BeanPredicateUtil.equal( this.getDescription(),filterOperatorValueParam);
				case 1:
					return BeanPredicateUtil.notEqual( this.getDescription(), filterOperatorValueParam);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getDescription(), (String) filterOperatorValueParam);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getDescription(), (String) filterOperatorValueParam);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getDescription(), (String) filterOperatorValueParam);
				case 7:
					return BeanPredicateUtil.lessThan( this.getDescription(), (String) filterOperatorValueParam);
				case 8:
					return BeanPredicateUtil.in( this.getDescription(), (Collection) filterOperatorValueParam);
				case 9:
					return BeanPredicateUtil.notIn( this.getDescription(), (Collection) filterOperatorValueParam);
				case 10:
					return BeanPredicateUtil.startsWith( this.getDescription(), (String) filterOperatorValueParam);
				case 11:
					return BeanPredicateUtil.endsWith( this.getDescription(), (String) filterOperatorValueParam);
				case 12:
					return BeanPredicateUtil.contains( this.getDescription(), (String) filterOperatorValueParam);
				case 13:
					return BeanPredicateUtil.notContains( this.getDescription(), (String) filterOperatorValueParam);
				default:
					return false;
			}
		}else if("CREATED_DATETIME".equals(filterOperatorColumnNameParam)){
			switch(filterOperatorTypeParam){
				case 0:
					return BeanPredicateUtil.equal( this.getCreatedDatetime(),filterOperatorValueParam);
				case 1:
					return BeanPredicateUtil.notEqual( this.getCreatedDatetime(), filterOperatorValueParam);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getCreatedDatetime(), (Long) filterOperatorValueParam);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getCreatedDatetime(), (Long) filterOperatorValueParam);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getCreatedDatetime(), (Long) filterOperatorValueParam);
				case 7:
					return BeanPredicateUtil.lessThan( this.getCreatedDatetime(), (Long) filterOperatorValueParam);
				case 8:
					return BeanPredicateUtil.in( this.getCreatedDatetime(), (Collection) filterOperatorValueParam);
				case 9:
					return BeanPredicateUtil.notIn( this.getCreatedDatetime(), (Collection) filterOperatorValueParam);
				default:
					return false;
			}
		}else if("MODIFIED_DATETIME".equals(filterOperatorColumnNameParam)){
			switch(filterOperatorTypeParam){
				case 0:
					return BeanPredicateUtil.equal( this.getModifiedDatetime(),filterOperatorValueParam);
				case 1:
					return BeanPredicateUtil.notEqual( this.getModifiedDatetime(), filterOperatorValueParam);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getModifiedDatetime(), (Long) filterOperatorValueParam);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getModifiedDatetime(), (Long) filterOperatorValueParam);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getModifiedDatetime(), (Long) filterOperatorValueParam);
				case 7:
					return BeanPredicateUtil.lessThan( this.getModifiedDatetime(), (Long) filterOperatorValueParam);
				case 8:
					return BeanPredicateUtil.in( this.getModifiedDatetime(), (Collection) filterOperatorValueParam);
				case 9:
					return BeanPredicateUtil.notIn( this.getModifiedDatetime(), (Collection) filterOperatorValueParam);
				default:
					return false;
			}
		}else if("CREATED_BY".equals(filterOperatorColumnNameParam)){
			switch(filterOperatorTypeParam){
				case 0:
					return BeanPredicateUtil.equal( this.getCreatedBy(),filterOperatorValueParam);
				case 1:
					return BeanPredicateUtil.notEqual( this.getCreatedBy(), filterOperatorValueParam);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getCreatedBy(), (Long) filterOperatorValueParam);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getCreatedBy(), (Long) filterOperatorValueParam);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getCreatedBy(), (Long) filterOperatorValueParam);
				case 7:
					return BeanPredicateUtil.lessThan( this.getCreatedBy(), (Long) filterOperatorValueParam);
				case 8:
					return BeanPredicateUtil.in( this.getCreatedBy(), (Collection) filterOperatorValueParam);
				case 9:
					return BeanPredicateUtil.notIn( this.getCreatedBy(), (Collection) filterOperatorValueParam);
				default:
					return false;
			}
		}else if("MODIFIED_BY".equals(filterOperatorColumnNameParam)){
			switch(filterOperatorTypeParam){
				case 0:
					return BeanPredicateUtil.equal( this.getModifiedBy(),filterOperatorValueParam);
				case 1:
					return BeanPredicateUtil.notEqual( this.getModifiedBy(), filterOperatorValueParam);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getModifiedBy(), (Long) filterOperatorValueParam);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getModifiedBy(), (Long) filterOperatorValueParam);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getModifiedBy(), (Long) filterOperatorValueParam);
				case 7:
					return BeanPredicateUtil.lessThan( this.getModifiedBy(), (Long) filterOperatorValueParam);
				case 8:
					return BeanPredicateUtil.in( this.getModifiedBy(), (Collection) filterOperatorValueParam);
				case 9:
					return BeanPredicateUtil.notIn( this.getModifiedBy(), (Collection) filterOperatorValueParam);
				default:
					return false;
			}
		}
		return false;
	}


	/**
	* Checks whether this entity is equal to the passed objecty or not
	* @param objectParam -- Object to be checked with this entity object
	* @return boolean Equalitity of the entity with the passed object
	*/
	public boolean equals(Object objectParam){
		if(objectParam ==null ){
			return false;
		}
		if(this==objectParam){
			return true;
		}
		boolean tmpReturn = false;
		// Equality rests only on transitionId. Two beans with the same id are equal whatever their
		// other columns hold, and two beans whose ids are both null are also equal. This agrees
		// with hashCode, which yields -1 for every null id. The instanceof test lets a subclass
		// instance compare equal to a Transition.
		if(objectParam instanceof Transition ){
			Transition passedTransition =(Transition )objectParam;
			boolean isPassedTransitionIdNull = (passedTransition.getTransitionId()==null);
			boolean isThisTransitionIdNull = (this.transitionId==null);
			if(!isPassedTransitionIdNull && !isThisTransitionIdNull){
				if(!(passedTransition.getTransitionId()).equals(this.transitionId)){
					tmpReturn = false;
					return tmpReturn;
				}
			}else{
				if(isPassedTransitionIdNull != isThisTransitionIdNull){
					tmpReturn = false;
					return tmpReturn;
				}
			}
			tmpReturn = true;
			return tmpReturn;

		}
		return tmpReturn;
	}/*equals End*/
	/**
	 * -1 marks the hash as not yet computed.
	 */
	private int hashCode = -1;
	public int hashCode(){
		// The hash is computed once and cached, with -1 meaning not yet computed. The result is -1
		// plus the id's hash, so transitionId 5 gives 4. A later setTransitionId does not change a
		// cached value, so the id must be final before the bean goes into a hashed collection.
		// Otherwise equals would follow the new id while the hash would not. A null id leaves the
		// cache at -1, and it is tried again on the next call. An id whose hash is 0 also yields
		// -1 and is simply recomputed each time with the same result.
		if(this.hashCode == -1){
			if(this.transitionId != null){
				this.hashCode=this.hashCode + this.transitionId.hashCode();

			}
		}
		return this.hashCode;
	}/*hashCode End*/

	/**
	* Returns the String representation of the entity
	*/
	public String toString(){
		// The result has the form
		// Transition={TRANSITION_ID=3,BLUEPRINT_ID=8,...,MODIFIED_BY=null}, with null columns
		// printed as null.
		String EQUAL="=";
		String COMMA=",";
		StringBuilder sb= new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");

		sb.append("TRANSITION_ID");
		sb.append(EQUAL);
		sb.append(this.getTransitionId());
		sb.append(COMMA);

		sb.append("BLUEPRINT_ID");
		sb.append(EQUAL);
		sb.append(this.getBlueprintId());
		sb.append(COMMA);

		sb.append("LINK_NAME");
		sb.append(EQUAL);
		sb.append(this.getLinkName());
		sb.append(COMMA);

		sb.append("DISPLAY_NAME");
		sb.append(EQUAL);
		sb.append(this.getDisplayName());
		sb.append(COMMA);

		sb.append("TYPE");
		sb.append(EQUAL);
		sb.append(this.getType());
		sb.append(COMMA);

		sb.append("DESCRIPTION");
		sb.append(EQUAL);
		sb.append(this.getDescription());
		sb.append(COMMA);

		sb.append("CREATED_DATETIME");
		sb.append(EQUAL);
		sb.append(this.getCreatedDatetime());
		sb.append(COMMA);

		sb.append("MODIFIED_DATETIME");
		sb.append(EQUAL);
		sb.append(this.getModifiedDatetime());
		sb.append(COMMA);

		sb.append("CREATED_BY");
		sb.append(EQUAL);
		sb.append(this.getCreatedBy());
		sb.append(COMMA);

		sb.append("MODIFIED_BY");
		sb.append(EQUAL);
		sb.append(this.getModifiedBy());
		sb.append("}");
		return sb.toString();
	}/*toString End*/


	/**
	* Writes the state of this entity to the stream
	*/
	public void writeExternal(ObjectOutput oo)
	    throws IOException {
		// Each column is written in a fixed order as a marker byte: 'p' for null, or 's' followed
		// by the value. A transitionId of 7 takes nine bytes ('s' plus an eight-byte long) and a
		// null takes one, so a bean with every column null is ten bytes. readExternal reads the
		// same order, so adding, removing or reordering a column here must be mirrored there.
		// Streams written in the old layout then no longer read correctly. Related beans, the
		// parent dataset and the cached hash are not written.
		if(transitionId == null){
            oo.writeByte('p');
		}else{
            oo.writeByte('s');
            oo.writeLong(transitionId);
		}
		if(blueprintId == null){
            oo.writeByte('p');
		}else{
            oo.writeByte('s');
            oo.writeLong(blueprintId);
		}
		if(linkName == null){
            oo.writeByte('p');
		}else{
            oo.writeByte('s');
            // writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form
            // exceeds 65535 bytes, so a longer link name cannot be written. The same holds for
            // displayName and description below.
            oo.writeUTF(linkName);
		}
		if(displayName == null){
            oo.writeByte('p');
		}else{
            oo.writeByte('s');
            oo.writeUTF(displayName);
		}
		if(type == null){
            oo.writeByte('p');
		}else{
            oo.writeByte('s');
            // type is written as a four-byte int and read back with readInt; the other numeric
            // columns are eight-byte longs.
            oo.writeInt(type);
		}
		if(description == null){
            oo.writeByte('p');
		}else{
            oo.writeByte('s');
            oo.writeUTF(description);
		}
		if(createdDatetime == null){
            oo.writeByte('p');
		}else{
            oo.writeByte('s');
            oo.writeLong(createdDatetime);
		}
		if(modifiedDatetime == null){
            oo.writeByte('p');
		}else{
            oo.writeByte('s');
            oo.writeLong(modifiedDatetime);
		}
		if(createdBy == null){
            oo.writeByte('p');
		}else{
            oo.writeByte('s');
            oo.writeLong(createdBy);
		}
		if(modifiedBy == null){
            oo.writeByte('p');
		}else{
            oo.writeByte('s');
            oo.writeLong(modifiedBy);
		}
	}/*writeExternal End*/


	/**
	* Reads the state of this entity from the stream
	*/
	public void readExternal(ObjectInput oi)
	    throws IOException, java.lang.ClassNotFoundException {
		byte val;
		// Any marker byte other than 'p' is taken to mean a value follows. The reads must keep
		// writeExternal's order and types exactly, or every later column is misread. A 'p' leaves
		// the field untouched, which on the fresh instance built through the public no-argument
		// constructor means null. The related beans and parentDataSet are not restored: the caller
		// must set the parent and call updateRelations to relink them.
		val = oi.readByte();
		if(val != 'p'){
			this.transitionId = oi.readLong();
		}
		val = oi.readByte();
		if(val != 'p'){
			this.blueprintId = oi.readLong();
		}
		val = oi.readByte();
		if(val != 'p'){
			this.linkName = oi.readUTF();
		}
		val = oi.readByte();
		if(val != 'p'){
			this.displayName = oi.readUTF();
		}
		val = oi.readByte();
		if(val != 'p'){
			this.type = oi.readInt();
		}
		val = oi.readByte();
		if(val != 'p'){
			this.description = oi.readUTF();
		}
		val = oi.readByte();
		if(val != 'p'){
			this.createdDatetime = oi.readLong();
		}
		val = oi.readByte();
		if(val != 'p'){
			this.modifiedDatetime = oi.readLong();
		}
		val = oi.readByte();
		if(val != 'p'){
			this.createdBy = oi.readLong();
		}
		val = oi.readByte();
		if(val != 'p'){
			this.modifiedBy = oi.readLong();
		}
	}/*readExternal end	 */

	/**
	* Returns the BeanPredicate for the Column TRANSITION_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate transitionIdEqual( Long transitionId){
		// The int is the operator code that evaluate switches on, here 0 for equality. The other
		// factories use 1 and 4 to 9, and 10 to 13 for text columns only.
		BeanPredicate predicate = new BeanPredicate("Transition","TRANSITION_ID",transitionId,0);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TRANSITION_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate transitionIdGreaterThanOrEqual( Long transitionId){
		BeanPredicate predicate = new BeanPredicate("Transition","TRANSITION_ID",transitionId,4);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TRANSITION_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate transitionIdGreaterThan( Long transitionId){
		BeanPredicate predicate = new BeanPredicate("Transition","TRANSITION_ID",transitionId,5);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TRANSITION_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate transitionIdIn( List<Long> transitionId){
		// In and not-in take a List under codes 8 and 9; evaluate receives the value as a
		// Collection.
		BeanPredicate predicate = new BeanPredicate("Transition","TRANSITION_ID",transitionId,8);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TRANSITION_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate transitionIdLessThanOrEqual( Long transitionId){
		BeanPredicate predicate = new BeanPredicate("Transition","TRANSITION_ID",transitionId,6);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TRANSITION_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate transitionIdLessThan( Long transitionId){
		BeanPredicate predicate = new BeanPredicate("Transition","TRANSITION_ID",transitionId,7);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TRANSITION_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate transitionIdNotEqual( Long transitionId){
		BeanPredicate predicate = new BeanPredicate("Transition","TRANSITION_ID",transitionId,1);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TRANSITION_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate transitionIdNotIn( List<Long> transitionId){
		BeanPredicate predicate = new BeanPredicate("Transition","TRANSITION_ID",transitionId,9);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column BLUEPRINT_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate blueprintIdEqual( Long blueprintId){
		BeanPredicate predicate = new BeanPredicate("Transition","BLUEPRINT_ID",blueprintId,0);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column BLUEPRINT_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate blueprintIdGreaterThanOrEqual( Long blueprintId){
		BeanPredicate predicate = new BeanPredicate("Transition","BLUEPRINT_ID",blueprintId,4);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column BLUEPRINT_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate blueprintIdGreaterThan( Long blueprintId){
		BeanPredicate predicate = new BeanPredicate("Transition","BLUEPRINT_ID",blueprintId,5);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column BLUEPRINT_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate blueprintIdIn( List<Long> blueprintId){
		BeanPredicate predicate = new BeanPredicate("Transition","BLUEPRINT_ID",blueprintId,8);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column BLUEPRINT_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate blueprintIdLessThanOrEqual( Long blueprintId){
		BeanPredicate predicate = new BeanPredicate("Transition","BLUEPRINT_ID",blueprintId,6);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column BLUEPRINT_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate blueprintIdLessThan( Long blueprintId){
		BeanPredicate predicate = new BeanPredicate("Transition","BLUEPRINT_ID",blueprintId,7);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column BLUEPRINT_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate blueprintIdNotEqual( Long blueprintId){
		BeanPredicate predicate = new BeanPredicate("Transition","BLUEPRINT_ID",blueprintId,1);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column BLUEPRINT_ID
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate blueprintIdNotIn( List<Long> blueprintId){
		BeanPredicate predicate = new BeanPredicate("Transition","BLUEPRINT_ID",blueprintId,9);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column LINK_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate linkNameContains( String linkName){
		// Codes 10 to 13 exist only for the text columns LINK_NAME, DISPLAY_NAME and DESCRIPTION.
		BeanPredicate predicate = new BeanPredicate("Transition","LINK_NAME",linkName,12);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column LINK_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate linkNameEndsWith( String linkName){
		BeanPredicate predicate = new BeanPredicate("Transition","LINK_NAME",linkName,11);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column LINK_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate linkNameNotContains( String linkName){
		BeanPredicate predicate = new BeanPredicate("Transition","LINK_NAME",linkName,13);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column LINK_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate linkNameStartsWith( String linkName){
		BeanPredicate predicate = new BeanPredicate("Transition","LINK_NAME",linkName,10);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column LINK_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate linkNameEqual( String linkName){
		BeanPredicate predicate = new BeanPredicate("Transition","LINK_NAME",linkName,0);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column LINK_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate linkNameIn( List<String> linkName){
		BeanPredicate predicate = new BeanPredicate("Transition","LINK_NAME",linkName,8);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column LINK_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate linkNameNotEqual( String linkName){
		BeanPredicate predicate = new BeanPredicate("Transition","LINK_NAME",linkName,1);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column LINK_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate linkNameNotIn( List<String> linkName){
		BeanPredicate predicate = new BeanPredicate("Transition","LINK_NAME",linkName,9);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DISPLAY_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate displayNameContains( String displayName){
		BeanPredicate predicate = new BeanPredicate("Transition","DISPLAY_NAME",displayName,12);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DISPLAY_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate displayNameEndsWith( String displayName){
		BeanPredicate predicate = new BeanPredicate("Transition","DISPLAY_NAME",displayName,11);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DISPLAY_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate displayNameNotContains( String displayName){
		BeanPredicate predicate = new BeanPredicate("Transition","DISPLAY_NAME",displayName,13);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DISPLAY_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate displayNameStartsWith( String displayName){
		BeanPredicate predicate = new BeanPredicate("Transition","DISPLAY_NAME",displayName,10);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DISPLAY_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate displayNameEqual( String displayName){
		BeanPredicate predicate = new BeanPredicate("Transition","DISPLAY_NAME",displayName,0);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DISPLAY_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate displayNameIn( List<String> displayName){
		BeanPredicate predicate = new BeanPredicate("Transition","DISPLAY_NAME",displayName,8);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DISPLAY_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate displayNameNotEqual( String displayName){
		BeanPredicate predicate = new BeanPredicate("Transition","DISPLAY_NAME",displayName,1);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DISPLAY_NAME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate displayNameNotIn( List<String> displayName){
		BeanPredicate predicate = new BeanPredicate("Transition","DISPLAY_NAME",displayName,9);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TYPE
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate typeEqual( Integer type){
		BeanPredicate predicate = new BeanPredicate("Transition","TYPE",type,0);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TYPE
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate typeGreaterThanOrEqual( Integer type){
		BeanPredicate predicate = new BeanPredicate("Transition","TYPE",type,4);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TYPE
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate typeGreaterThan( Integer type){
		BeanPredicate predicate = new BeanPredicate("Transition","TYPE",type,5);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TYPE
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate typeIn( List<Integer> type){
		BeanPredicate predicate = new BeanPredicate("Transition","TYPE",type,8);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TYPE
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate typeLessThanOrEqual( Integer type){
		BeanPredicate predicate = new BeanPredicate("Transition","TYPE",type,6);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TYPE
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate typeLessThan( Integer type){
		BeanPredicate predicate = new BeanPredicate("Transition","TYPE",type,7);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TYPE
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate typeNotEqual( Integer type){
		BeanPredicate predicate = new BeanPredicate("Transition","TYPE",type,1);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column TYPE
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate typeNotIn( List<Integer> type){
		BeanPredicate predicate = new BeanPredicate("Transition","TYPE",type,9);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DESCRIPTION
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate descriptionContains( String description){
		BeanPredicate predicate = new BeanPredicate("Transition","DESCRIPTION",description,12);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DESCRIPTION
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate descriptionEndsWith( String description){
		BeanPredicate predicate = new BeanPredicate("Transition","DESCRIPTION",description,11);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DESCRIPTION
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate descriptionNotContains( String description){
		BeanPredicate predicate = new BeanPredicate("Transition","DESCRIPTION",description,13);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DESCRIPTION
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate descriptionStartsWith( String description){
		BeanPredicate predicate = new BeanPredicate("Transition","DESCRIPTION",description,10);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DESCRIPTION
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate descriptionEqual( String description){
		BeanPredicate predicate = new BeanPredicate("Transition","DESCRIPTION",description,0);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DESCRIPTION
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate descriptionIn( List<String> description){
		BeanPredicate predicate = new BeanPredicate("Transition","DESCRIPTION",description,8);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DESCRIPTION
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate descriptionNotEqual( String description){
		BeanPredicate predicate = new BeanPredicate("Transition","DESCRIPTION",description,1);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column DESCRIPTION
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate descriptionNotIn( List<String> description){
		BeanPredicate predicate = new BeanPredicate("Transition","DESCRIPTION",description,9);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdDatetimeEqual( Long createdDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_DATETIME",createdDatetime,0);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdDatetimeGreaterThanOrEqual( Long createdDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_DATETIME",createdDatetime,4);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdDatetimeGreaterThan( Long createdDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_DATETIME",createdDatetime,5);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdDatetimeIn( List<Long> createdDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_DATETIME",createdDatetime,8);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdDatetimeLessThanOrEqual( Long createdDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_DATETIME",createdDatetime,6);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdDatetimeLessThan( Long createdDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_DATETIME",createdDatetime,7);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdDatetimeNotEqual( Long createdDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_DATETIME",createdDatetime,1);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdDatetimeNotIn( List<Long> createdDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_DATETIME",createdDatetime,9);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedDatetimeEqual( Long modifiedDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_DATETIME",modifiedDatetime,0);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual( Long modifiedDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_DATETIME",modifiedDatetime,4);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedDatetimeGreaterThan( Long modifiedDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_DATETIME",modifiedDatetime,5);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedDatetimeIn( List<Long> modifiedDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_DATETIME",modifiedDatetime,8);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedDatetimeLessThanOrEqual( Long modifiedDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_DATETIME",modifiedDatetime,6);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedDatetimeLessThan( Long modifiedDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_DATETIME",modifiedDatetime,7);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedDatetimeNotEqual( Long modifiedDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_DATETIME",modifiedDatetime,1);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_DATETIME
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedDatetimeNotIn( List<Long> modifiedDatetime){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_DATETIME",modifiedDatetime,9);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdByEqual( Long createdBy){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_BY",createdBy,0);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdByGreaterThanOrEqual( Long createdBy){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_BY",createdBy,4);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdByGreaterThan( Long createdBy){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_BY",createdBy,5);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdByIn( List<Long> createdBy){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_BY",createdBy,8);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdByLessThanOrEqual( Long createdBy){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_BY",createdBy,6);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdByLessThan( Long createdBy){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_BY",createdBy,7);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdByNotEqual( Long createdBy){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_BY",createdBy,1);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column CREATED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate createdByNotIn( List<Long> createdBy){
		BeanPredicate predicate = new BeanPredicate("Transition","CREATED_BY",createdBy,9);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedByEqual( Long modifiedBy){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_BY",modifiedBy,0);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedByGreaterThanOrEqual( Long modifiedBy){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_BY",modifiedBy,4);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedByGreaterThan( Long modifiedBy){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_BY",modifiedBy,5);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedByIn( List<Long> modifiedBy){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_BY",modifiedBy,8);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedByLessThanOrEqual( Long modifiedBy){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_BY",modifiedBy,6);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedByLessThan( Long modifiedBy){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_BY",modifiedBy,7);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedByNotEqual( Long modifiedBy){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_BY",modifiedBy,1);
		return predicate;
	}

	/**
	* Returns the BeanPredicate for the Column MODIFIED_BY
	* @return BeanPredicate returns the predicate
	*/
	public static BeanPredicate modifiedByNotIn( List<Long> modifiedBy){
		BeanPredicate predicate = new BeanPredicate("Transition","MODIFIED_BY",modifiedBy,9);
		return predicate;
	}


	/**
	* Returns the Join object to join the tables Blueprint and Transition 
	* @param joinType -- Type of join as constant in query layer
	* @return Join Join object of this table with table Blueprint
	*/
	public static Join getBlueprintIdJoin(int joinType){
		// The arrays pair columns by position: base column i of Blueprint matches referencing
		// column i of Transition.
		String[] baseColumns = {"BLUEPRINT_ID"};
		String[] refColumns = {"BLUEPRINT_ID"};
		Join join = new Join("Blueprint","Transition",baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables Blueprint and Transition in reverse Order 
	* @param joinType -- Type of join as constant in query layer
	* @return Join Join object of this table with table Blueprint
	*/
	public static Join getReversedBlueprintIdJoin(int joinType){
		String[] refColumns = {"BLUEPRINT_ID"};
		String[] baseColumns = {"BLUEPRINT_ID"};
		// The reversed join puts Transition first and Blueprint second; the column pairing stays
		// the same.
		Join join = new Join("Transition","Blueprint",baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables Blueprint and Transition with aliases for those tables
	* @param joinType -- Type of join as constant in query layer
	* @param baseTableAlias -- Base table name
	* @param refTableAlias -- Refering table name
	* @return Join Join object of this table with table Blueprint
	*/
	public static Join getBlueprintIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"BLUEPRINT_ID"};
		String[] refColumns = {"BLUEPRINT_ID"};
		Table baseTable,referedTable;
		// A null or empty alias leaves the table unaliased.
		if( baseTableAlias != null && !baseTableAlias.isEmpty()){
		baseTable = new Table("Blueprint" ,baseTableAlias);
		}else{
		baseTable = new Table("Blueprint" );
		}
		if( refTableAlias != null && !refTableAlias.isEmpty() ){
		referedTable = new Table("Transition",refTableAlias);
		}else{
		referedTable = new Table("Transition");
		}
		Join join = new Join( baseTable, referedTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables Blueprint and Transition with aliases for both tables in reverse Order
	* @param joinType -- Type of join as constant in query layer
	* @param baseTableAlias -- Base table name
	* @param refTableAlias -- Refering table name
	* @return Join Join object of this table with table Blueprint
	*/
	public static Join getReversedBlueprintIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"BLUEPRINT_ID"};
		String[] baseColumns = {"BLUEPRINT_ID"};
		Table refTable,baseTable;
		// In the reversed form the aliases follow position in the join, not the table:
		// refTableAlias names Blueprint and baseTableAlias names Transition. This is the opposite
		// of the aliased getBlueprintIdJoin.
		if( refTableAlias != null && !refTableAlias.isEmpty()){
		refTable = new Table("Blueprint" ,refTableAlias);
		}else{
		refTable = new Table("Blueprint" );
		}
		if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
		baseTable = new Table("Transition",baseTableAlias);
		}else{
		baseTable = new Table("Transition");
		}
		Join join = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables MyUsers and Transition 
	* @param joinType -- Type of join as constant in query layer
	* @return Join Join object of this table with table MyUsers
	*/
	public static Join getCreatedByJoin(int joinType){
		// MyUsers.USER_ID is paired with Transition.CREATED_BY. getModifiedByJoin pairs the same
		// user column with MODIFIED_BY.
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Join join = new Join("MyUsers","Transition",baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables MyUsers and Transition in reverse Order 
	* @param joinType -- Type of join as constant in query layer
	* @return Join Join object of this table with table MyUsers
	*/
	public static Join getReversedCreatedByJoin(int joinType){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Join join = new Join("Transition","MyUsers",baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables MyUsers and Transition with aliases for those tables
	* @param joinType -- Type of join as constant in query layer
	* @param baseTableAlias -- Base table name
	* @param refTableAlias -- Refering table name
	* @return Join Join object of this table with table MyUsers
	*/
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable,referedTable;
		if( baseTableAlias != null && !baseTableAlias.isEmpty()){
		baseTable = new Table("MyUsers" ,baseTableAlias);
		}else{
		baseTable = new Table("MyUsers" );
		}
		if( refTableAlias != null && !refTableAlias.isEmpty() ){
		referedTable = new Table("Transition",refTableAlias);
		}else{
		referedTable = new Table("Transition");
		}
		Join join = new Join( baseTable, referedTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables MyUsers and Transition with aliases for both tables in reverse Order
	* @param joinType -- Type of join as constant in query layer
	* @param baseTableAlias -- Base table name
	* @param refTableAlias -- Refering table name
	* @return Join Join object of this table with table MyUsers
	*/
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable,baseTable;
		// As in the reversed blueprint join, refTableAlias names MyUsers and baseTableAlias names
		// Transition.
		if( refTableAlias != null && !refTableAlias.isEmpty()){
		refTable = new Table("MyUsers" ,refTableAlias);
		}else{
		refTable = new Table("MyUsers" );
		}
		if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
		baseTable = new Table("Transition",baseTableAlias);
		}else{
		baseTable = new Table("Transition");
		}
		Join join = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables MyUsers and Transition 
	* @param joinType -- Type of join as constant in query layer
	* @return Join Join object of this table with table MyUsers
	*/
	public static Join getModifiedByJoin(int joinType){
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Join join = new Join("MyUsers","Transition",baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables MyUsers and Transition in reverse Order 
	* @param joinType -- Type of join as constant in query layer
	* @return Join Join object of this table with table MyUsers
	*/
	public static Join getReversedModifiedByJoin(int joinType){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Join join = new Join("Transition","MyUsers",baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables MyUsers and Transition with aliases for those tables
	* @param joinType -- Type of join as constant in query layer
	* @param baseTableAlias -- Base table name
	* @param refTableAlias -- Refering table name
	* @return Join Join object of this table with table MyUsers
	*/
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable,referedTable;
		if( baseTableAlias != null && !baseTableAlias.isEmpty()){
		baseTable = new Table("MyUsers" ,baseTableAlias);
		}else{
		baseTable = new Table("MyUsers" );
		}
		if( refTableAlias != null && !refTableAlias.isEmpty() ){
		referedTable = new Table("Transition",refTableAlias);
		}else{
		referedTable = new Table("Transition");
		}
		Join join = new Join( baseTable, referedTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns the Join object to join the tables MyUsers and Transition with aliases for both tables in reverse Order
	* @param joinType -- Type of join as constant in query layer
	* @param baseTableAlias -- Base table name
	* @param refTableAlias -- Refering table name
	* @return Join Join object of this table with table MyUsers
	*/
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable,baseTable;
		// Here too refTableAlias names MyUsers and baseTableAlias names Transition.
		if( refTableAlias != null && !refTableAlias.isEmpty()){
		refTable = new Table("MyUsers" ,refTableAlias);
		}else{
		refTable = new Table("MyUsers" );
		}
		if( baseTableAlias != null && !baseTableAlias.isEmpty() ){
		baseTable = new Table("Transition",baseTableAlias);
		}else{
		baseTable = new Table("Transition");
		}
		Join join = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
