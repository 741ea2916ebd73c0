package com.zoho.creator.entitymodel.workengine;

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

public class Relvars_Context implements  Entity, Externalizable {
	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	static final long serialVersionUID = -472250071L;
	private int hashCode = -1;

	/**
	 * Externalizable requires this public no-argument constructor, which builds an empty instance
	 * before readExternal fills it.
	 */
	public Relvars_Context() {
		hashCode = -1;
	}
	
	public Relvars_Context(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the column values. relvarIdBean stays null here until updateRelations links it
	 * from the new parent data set, and the hash cache restarts at -1.
	 */
	public Relvars_Context(EntityDataSet parentDataSet, Relvars_Context source) {
		Relvars_Context sourceContext = source;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.relvarId = sourceContext.getRelvarId();
		this.contextType = sourceContext.getContextType();
	}
	
	/**
	 * Primary key value for this entity. Equality and hash depend on relvarId alone. The hash is
	 * computed once because the field is final. It equals Long.hashCode(relvarId), one more than
	 * the entity's own hashCode for the same id.
	 */
	public static class RelvarsContextEntityKey implements EntityKey {
		private final long relvarId;
		private final int hashCode;
		
		public RelvarsContextEntityKey(long relvarId) {
			this.relvarId = relvarId;
			this.hashCode = Long.hashCode(relvarId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// getClass is used rather than instanceof, so a subclass key never equals a plain one.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			RelvarsContextEntityKey passedEntityKey = (RelvarsContextEntityKey)object;
			if(this.relvarId != passedEntityKey.relvarId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			return "[" + relvarId + "]";
		}
		
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Relvars_Context(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Relvars_Context";
	}

	private EntityDataSet parentDataSet;

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// relvarId is unboxed into the key constructor, so calling this while relvarId is null
		// throws NullPointerException.
		return new RelvarsContextEntityKey(this.relvarId);
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Relvars_Context");
		row.set("RELVAR_ID", this.relvarId);
		return row;
	}
	
	
	/**
	 * Fetches the criteria for the EntityBean with the primary key values
	 * @return Criteria for the EntityBean
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column RELVAR_IDColumn = new Column("Relvars_Context", "RELVAR_ID");
		// Operator 0 is the same code that the equality predicates in this class pass.
		pkCriteria = new Criteria(RELVAR_IDColumn, this.relvarId, 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"RELVAR_ID"};
	
	/**
	 * Gets the names of the primary key columns of the EntityBean.
	 * @return Primary key column names of the EntityBean
	 */
	public static String[] getPKColumnDetails(){
		// Returns the shared static array that isPrimaryKey reads, so callers must not modify it.
		return pkColumns;
	}
	
	private Long relvarId;

	private Integer contextType;

	private Relvars_To_Tables relvarIdBean;
	
	/**
	 * Evaluates whether all the passed column names are primary key columns
	 * @param colNames Column names
	 * @return true if every one of colNames is a primary key column
	 */
	public static boolean isPrimaryKey(String...colNames) {
		// With no arguments the loop does not run and the result is true. Example: ("RELVAR_ID",
		// "CONTEXT_TYPE") returns false.
		for(int i=0;i<colNames.length;i++) {
			if(!ArrayUtils.contains(pkColumns, colNames[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Get the column value based on the Column Name.
	 * @param columnName Name of the db column
	 * @return Object Object of the column value.
	 */
	public Object get(String columnName)
	{
		if("RELVAR_ID".equals(columnName))
		{
			return getRelvarId();
		}
		if("CONTEXT_TYPE".equals(columnName))
		{
			return getContextType();
		}
		// An unknown column name returns null, the same as a null value in a known column.
		return null;
	}


	/**
	 * Assigns the specified Long value to the RELVARID corresponding to the tableColumn in the database
	 * @param relvarId Value to be assigned to relvarId
	 */

	public void setRelvarId(Long relvarId)
	{
		this.relvarId = relvarId;
	}
	/**
	 * Returns the Long value of relvarId corresponding to the tableColumn RELVAR_ID
	 * @return Long value of relvarId
	 */

	public Long getRelvarId()
	{
		return this.relvarId;
	}
	/**
	 * Assigns the specified Integer value to the CONTEXTTYPE corresponding to the tableColumn in the database
	 * @param contextType Value to be assigned to contextType
	 */

	public void setContextType(Integer contextType)
	{
		this.contextType = contextType;
	}
	/**
	 * Returns the Integer value of contextType corresponding to the tableColumn CONTEXT_TYPE
	 * @return Integer value of contextType
	 */

	public Integer getContextType()
	{
		return this.contextType;
	}
	
	/**
	 * Assigns the specified Relvars_To_Tables value to the relvarIdBean corresponding to the tableColumn in the database
	 * @param relvarIdBean Value to be assigned to relvarIdBean
	 */

	public void setRelvarIdBean(Relvars_To_Tables relvarIdBean)
	{
		this.relvarIdBean = relvarIdBean;
	}
	/**
	 * Returns the Relvars_To_Tables value of relvarIdBean corresponding to the tableColumn RELVAR_ID
	 * @return Relvars_To_Tables value of relvarIdBean
	 */
	public Relvars_To_Tables getRelvarIdBean()
	{
		return this.relvarIdBean;
	}

	/**
	 * Returns the predicate corresponding to the primary key
	 * @return Predicate corresponding to the primary key
	 */
	public static Predicate getPKPredicate(Long relvarId)
	{
		Predicate childPredicate = null;
		BeanPredicate beanPredicate1 = relvarIdEqual(relvarId);
		// The result matches exactly when the single RELVAR_ID equality predicate matches.
		childPredicate = PredicateUtils.allPredicate(new Predicate[]{beanPredicate1});
		return childPredicate;
	}

	/**@ignore
	 * Updates this entity with the attribute values in the passed Row.
	 * @param row Row containing this entity attribute values
	 * @exception DataAccessException Raised if any error occured while getting data from database.
	 * @exception IllegalArgumentException Raised if the table names of the passed Row and this entity do not match
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// The casts require the row to hold a Long and an Integer. A value of another numeric type
		// raises ClassCastException.
		this.setRelvarId((Long)row.get("RELVAR_ID"));
		this.setContextType((Integer)row.get("CONTEXT_TYPE"));
	}
	/**@ignore
	 * Updates this entity with the attribute values in the passed EntityRow.
	 * @param row EntityRow containing this entity attribute values
	 * @throws SQLException Raised if any error occured while getting data from database.
	 * @throws IllegalArgumentException Raised if the table names of the passed EntityRow and this entity do not match
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is RELVAR_ID and index 1 is CONTEXT_TYPE. When only some values are present,
		// only those fields are overwritten and the others keep their current values.
		if(row.allColumnValuesPresent()) {
			this.setRelvarId((Long)row.get(0));
		this.setContextType((Integer)row.get(1));
		} else {
			if(row.isColumnValuePresent(0)) {
				this.setRelvarId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setContextType((Integer)row.get(1));
			}
		}
	}
	/**@ignore
	 * Updates the relations of this entity with other entities
	 */
	@Override
	public void updateRelations() {
		Relvars_To_Tables relvarsContextFkEntity = null;
		// parentDataSet must be set whenever relvarId is non-null. If RELVAR_ID is the primary key
		// of Relvars_To_Tables, the bean is fetched by key. Otherwise it is looked up with an
		// equality predicate.
		if(this.relvarId != null) {
			if(Relvars_To_Tables.isPrimaryKey("RELVAR_ID")) {
				Relvars_To_Tables.RelvarsToTablesEntityKey key = new Relvars_To_Tables.RelvarsToTablesEntityKey(this.relvarId);
				relvarsContextFkEntity = (Relvars_To_Tables)parentDataSet.getEntity("Relvars_To_Tables", key);
			} else {
				BeanPredicate relvarsContextFkPredicate = Relvars_To_Tables.relvarIdEqual(this.relvarId);			
				relvarsContextFkEntity = (Relvars_To_Tables)parentDataSet.getEntity(relvarsContextFkPredicate);
			}			
		}
		// When no related bean is found, relvarIdBean and the relation index are left unchanged,
		// so a previously linked bean is not cleared.
		if(relvarsContextFkEntity != null) {
			setRelvarIdBean(relvarsContextFkEntity);
			parentDataSet.updateRelationIndex(relvarsContextFkEntity, this, "RELVAR_ID");
		}
	}
	/**@ignore
	 * Evaluates the column corresponding to this entity attribute with the specified predicate operator
	 * @param columnName Name of the column to be evaluated
	 * @param value Value of the predicate
	 * @param operator Predicate operator
	 * @return boolean value of the evaluation
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4 greater
		// or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or a
		// column other than these two, yields false. For codes 4 to 9 the value is cast, so it
		// must be a Long, or a Collection for 8 and 9, or a ClassCastException is thrown.
		if("RELVAR_ID".equals(columnName)) {
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(this.getRelvarId(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(this.getRelvarId(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(this.getRelvarId(), (Long)value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(this.getRelvarId(), (Long)value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(this.getRelvarId(), (Long)value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(this.getRelvarId(), (Long)value);
				}
				case 8 : {
					return BeanPredicateUtil.in(this.getRelvarId(), (Collection<Long>)value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(this.getRelvarId(), (Collection<Long>)value);
				}
			}
		} else		if("CONTEXT_TYPE".equals(columnName)) {
			// Same codes as for RELVAR_ID, with Integer values and Integer collections.
			switch (operator) {
				case 0 : {
					return BeanPredicateUtil.equal(this.getContextType(), value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(this.getContextType(), value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(this.getContextType(), (Integer)value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(this.getContextType(), (Integer)value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(this.getContextType(), (Integer)value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(this.getContextType(), (Integer)value);
				}
				case 8 : {
					return BeanPredicateUtil.in(this.getContextType(), (Collection<Integer>)value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(this.getContextType(), (Collection<Integer>)value);
				}
			}
		}
		return false;
	}
	/**@ignore
	 * Evaluates this entity with the passed object
	 * @param object The object to be compared with this entity
	 * @return boolean value of the evaluation 
	 */
	@Override
	public boolean equals(Object object) {
		// Equality rests on relvarId alone and ignores contextType, so two entities with the same
		// id but different context types are equal. Two entities whose relvarId is null are also
		// equal. The instanceof test lets subclass instances compare equal.
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Relvars_Context)) {
			return false;
		}
		Relvars_Context passedRelvars_Context = (Relvars_Context)object;
		boolean isPassedRelvarIdNull = (passedRelvars_Context.getRelvarId() == null);
		boolean isThisRelvarIdNull = (this.relvarId == null);
		if(!isPassedRelvarIdNull && !isThisRelvarIdNull) {
			if(!passedRelvars_Context.getRelvarId().equals(this.relvarId)) {
				return false;
			}			
		} else if (isPassedRelvarIdNull != isThisRelvarIdNull) {
			return false;
		}
		return true;
	}
	/**
	 * Get the hashcode of this entity
	 * @return an integer value
	 */
	@Override
	public int hashCode() {
		// The hash is cached in the field and starts from -1, so it equals relvarId.hashCode()
		// minus one: relvarId 5 gives 4. A null relvarId returns -1 without caching. For relvarId
		// 0 the sum stays -1, so it is recomputed on each call with the same result. Once a value
		// other than -1 is stored it is kept, even if relvarId is changed later.
		if((this.hashCode == -1)&&(this.relvarId != null)) {
			this.hashCode+=this.relvarId.hashCode();
		}
		return this.hashCode;
	}
	
	/**
	 * Get the String representation of this entity
	 * @return Entity represented in String
	 */
	@Override 
	public String toString() {
		String equal = "=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(this.getRelvarId());
		sb.append(comma);
		sb.append("CONTEXT_TYPE");
		sb.append(equal);
		sb.append(this.getContextType());
		sb.append("}");
		return sb.toString();
	}

    /******************************** Externalizable interface impl start **************************/
	/**@ignore
	 * Writes the entity object in the specified ObjectOutput object
	 * @param out ObjectOutput to which the entity object has to be written
	 * @exception IOException Raised if any error occured while writing
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the order relvarId then contextType. readExternal must read in this same order. Example:
		// relvarId 7 with a null contextType writes 's', the long 7, then 'p'. parentDataSet and
		// relvarIdBean are not written.
		if(this.relvarId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.relvarId);
		}
		if(this.contextType == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.contextType);
		}
	}

	/**@ignore
	 * Reads the entity object in the specified ObjectInput object
	 * @param in ObjectInput from which the entity object has to be read
	 * @exception IOException Raised if any error occured while reading
	 * @exception ClassNotFoundException Declared by the Externalizable interface
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' counts as a present value, so the next long or int is read. A
		// 'p' leaves the field as it was, which is null on a freshly built instance. The related
		// bean and the parent data set stay null after reading.
		byte isNotNUll = 0;
		isNotNUll = in.readByte();
		if(isNotNUll != 'p')
		{
			this.relvarId = in.readLong();
		}

		isNotNUll = in.readByte();
		if(isNotNUll != 'p')
		{
			this.contextType = in.readInt();
		}

	}
    /******************************** Externalizable interface impl end **************************/

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose RELVAR_ID equals the value
	 * @param relvarId Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate relvarIdEqual(Long  relvarId ) {
		return new BeanPredicate("Relvars_Context", "RELVAR_ID", relvarId, 0);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose RELVAR_ID is greater than or equal to the value
	 * @param relvarId Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate relvarIdGreaterThanOrEqual(Long  relvarId ) {
		return new BeanPredicate("Relvars_Context", "RELVAR_ID", relvarId, 4);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose RELVAR_ID is greater than the value
	 * @param relvarId Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate relvarIdGreaterThan(Long  relvarId ) {
		return new BeanPredicate("Relvars_Context", "RELVAR_ID", relvarId, 5);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose RELVAR_ID is in the values
	 * @param relvarId Values of the predicate
	 * @return BeanPredicate instance corresponding to the specified values.
	 */
	public static BeanPredicate relvarIdIn(List<Long>  relvarId ) {
		// Takes a List, while evaluate accepts any Collection for code 8.
		return new BeanPredicate("Relvars_Context", "RELVAR_ID", relvarId, 8);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose RELVAR_ID is less than or equal to the value
	 * @param relvarId Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate relvarIdLessThanOrEqual(Long  relvarId ) {
		return new BeanPredicate("Relvars_Context", "RELVAR_ID", relvarId, 6);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose RELVAR_ID is less than the value
	 * @param relvarId Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate relvarIdLessThan(Long  relvarId ) {
		return new BeanPredicate("Relvars_Context", "RELVAR_ID", relvarId, 7);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose RELVAR_ID does not equal the value
	 * @param relvarId Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate relvarIdNotEqual(Long  relvarId ) {
		return new BeanPredicate("Relvars_Context", "RELVAR_ID", relvarId, 1);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose RELVAR_ID is not in the values
	 * @param relvarId Values of the predicate
	 * @return BeanPredicate instance corresponding to the specified values.
	 */
	public static BeanPredicate relvarIdNotIn(List<Long>  relvarId ) {
		return new BeanPredicate("Relvars_Context", "RELVAR_ID", relvarId, 9);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose CONTEXT_TYPE equals the value
	 * @param contextType Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate contextTypeEqual(Integer  contextType ) {
		return new BeanPredicate("Relvars_Context", "CONTEXT_TYPE", contextType, 0);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose CONTEXT_TYPE is greater than or equal to the value
	 * @param contextType Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate contextTypeGreaterThanOrEqual(Integer  contextType ) {
		return new BeanPredicate("Relvars_Context", "CONTEXT_TYPE", contextType, 4);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose CONTEXT_TYPE is greater than the value
	 * @param contextType Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate contextTypeGreaterThan(Integer  contextType ) {
		return new BeanPredicate("Relvars_Context", "CONTEXT_TYPE", contextType, 5);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose CONTEXT_TYPE is in the values
	 * @param contextType Values of the predicate
	 * @return BeanPredicate instance corresponding to the specified values.
	 */
	public static BeanPredicate contextTypeIn(List<Integer>  contextType ) {
		return new BeanPredicate("Relvars_Context", "CONTEXT_TYPE", contextType, 8);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose CONTEXT_TYPE is less than or equal to the value
	 * @param contextType Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate contextTypeLessThanOrEqual(Integer  contextType ) {
		return new BeanPredicate("Relvars_Context", "CONTEXT_TYPE", contextType, 6);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose CONTEXT_TYPE is less than the value
	 * @param contextType Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate contextTypeLessThan(Integer  contextType ) {
		return new BeanPredicate("Relvars_Context", "CONTEXT_TYPE", contextType, 7);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose CONTEXT_TYPE does not equal the value
	 * @param contextType Value of the predicate
	 * @return BeanPredicate instance corresponding to the specified value.
	 */
	public static BeanPredicate contextTypeNotEqual(Integer  contextType ) {
		return new BeanPredicate("Relvars_Context", "CONTEXT_TYPE", contextType, 1);
	}

	/**
	 * Creates a BeanPredicate matching Relvars_Context beans whose CONTEXT_TYPE is not in the values
	 * @param contextType Values of the predicate
	 * @return BeanPredicate instance corresponding to the specified values.
	 */
	public static BeanPredicate contextTypeNotIn(List<Integer>  contextType ) {
		return new BeanPredicate("Relvars_Context", "CONTEXT_TYPE", contextType, 9);
	}



	/**
	 * Creates a Join from Relvars_To_Tables to Relvars_Context on RELVAR_ID
	 * @param joinType Type of the join
	 * @return the join of the bean
	 */
	public static Join getRelvarIdJoin(int joinType) {
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		// Columns pair by position, so Relvars_To_Tables.RELVAR_ID joins
		// Relvars_Context.RELVAR_ID. The reversed form only swaps which table is the base.
		return new Join("Relvars_To_Tables", "Relvars_Context", baseColumns, refColumns, joinType);
	}

	/**
	 * Creates a reverse Join from Relvars_Context to Relvars_To_Tables on RELVAR_ID
	 * @param joinType Type of the join
	 * @return the join of the bean
	 */
	public static Join getReversedRelvarIdJoin(int joinType) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		return new Join("Relvars_Context", "Relvars_To_Tables", baseColumns, refColumns, joinType);
	}


	/**
	 * Creates a Join from Relvars_To_Tables to Relvars_Context on RELVAR_ID
	 * @param joinType Type of the join
	 * @param baseTableAlias Alias for the Relvars_To_Tables bean
	 * @param refTableAlias Alias for the Relvars_Context bean
	 * @return the join of the bean
	 */
	public static Join getRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		Table baseTable = null;
		// A null or empty alias yields the unaliased table name. The same rule applies to each
		// alias in both aliased join methods.
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Relvars_To_Tables");
		}
		else
		{
			baseTable = new Table("Relvars_To_Tables", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Relvars_Context");
		}
		else
		{
			refTable = new Table("Relvars_Context", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		
	}

	/**
	 * Creates a reverse Join from Relvars_Context to Relvars_To_Tables on RELVAR_ID
	 * @param joinType Type of the join
	 * @param baseTableAlias Alias for the Relvars_Context bean
	 * @param refTableAlias Alias for the Relvars_To_Tables bean
	 * @return reversedJoin the join of the bean
	 */
	public static Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Relvars_To_Tables");
		}
		else
		{
			refTable = new Table("Relvars_To_Tables", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Relvars_Context");
		}
		else
		{
			baseTable = new Table("Relvars_Context", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


}
