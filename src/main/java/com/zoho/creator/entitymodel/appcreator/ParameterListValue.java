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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity for one ParameterListValue row. PARAM_ID is the primary key, and SEQUENCE_NO and
 * PARAM_LIST_ID are the other columns. It links to Parameter and ParameterList beans, builds
 * predicates and joins on its columns, and defines its own serialized form.
 */
public class ParameterListValue implements Entity,Externalizable
{
	/**
	 * Changing this value makes previously written streams fail to read.
	 */
	static final long serialVersionUID = 2119569502L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable builds the object with this constructor and then calls readExternal.
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public ParameterListValue()
	{
		this.hashCode=-1;
	}
	public ParameterListValue(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Copies the three column values only. The related beans are not copied, and the new instance
	 * computes its own hash code. entity must not be null.
	 */
	public ParameterListValue(EntityDataSet parentDataSet, ParameterListValue entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		this.paramId=entity.getParamId();
		this.sequenceNo=entity.getSequenceNo();
		this.paramListId=entity.getParamListId();
	}
	/**
	 * The primary key value class of this entity.
	 * Overrides {@link Object#equals(Object)} and {@link Object#hashCode()}.
	 **/
	public static class ParameterListValueEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
	
		private final long paramId;
	/**
	 * The hash is worked out once here. For paramId 5 it is 5, the same as
	 * Long.valueOf(5).hashCode().
	 */
	public	ParameterListValueEntityKey(long paramId)
		{
			this.paramId=paramId;
			hashCode = Long.hashCode(paramId);
		}
		@Override
		public boolean equals(Object object)
		{
		   if(this == object)
			{
				return true;
			}				
			
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			ParameterListValueEntityKey passedEntityKey = (ParameterListValueEntityKey) object;
			
			if(this.paramId != passedEntityKey.paramId)
			{
				return false;
			}
			
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		/**
		 * Prints the key as [5] for paramId 5.
		 */
		@Override
		public String toString()
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("[");
			stringBuilder.append(paramId);
			stringBuilder.append("]");			
			return stringBuilder.toString();
		}
	}
	/**
	 * The copy is bound to the given data set, so its related beans have to be looked up again
	 * with updateRelations.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ParameterListValue(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "ParameterListValue";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * paramId is unboxed to build the key, so it must be set. The key equals any other key with
	 * the same paramId value.
	 */
	public Entity.EntityKey getPrimaryKey(){
	
		return new ParameterListValueEntityKey(this.paramId);
	
	}
	
	/**
	 * Holds only the primary key column, which is enough to identify the stored row.
	 */
	public Row getRowWithPK(){
		Row row=new Row("ParameterListValue");
		row.set("PARAM_ID", this.paramId);
		 return row;
	}
	/**
	 * Built from PARAM_ID alone, the only primary key column.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column PARAM_IDColumn= new Column("ParameterListValue", "PARAM_ID");
		pkCriteria = new Criteria(PARAM_IDColumn, this.paramId, 0);
		return pkCriteria;
	}
	/**
	 * This entity primary key columns
	 **/
	
	private static String[] pkColumns={
		
		"PARAM_ID"
		
	};
	private Long paramId;
	private Long sequenceNo;
	private Long paramListId;
	/**
	 * Filled by updateRelations and not written by writeExternal, so a deserialized instance
	 * starts without either bean.
	 */
	private Parameter paramIdBean;
	private ParameterList paramListIdBean;
	/**
	 * @return the primary key column names
	 **/
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * @param columnNames Table column names
	 * @return {@code true} if every specified column name is a primary key column,
	 * {@code false} otherwise
	 **/
	public static boolean isPrimaryKey(String... columnNames)
	{
		// Matching is exact and case-sensitive. An empty argument list returns true.
		// isPrimaryKey("PARAM_ID") is true, while isPrimaryKey("PARAM_ID", "SEQUENCE_NO") is
		// false.
		for(int i=0;i<columnNames.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns, columnNames[i])))
			{
			return false;
			}
		}
		return true;
	}
	/**
	 * An unknown column name returns null, the same as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("PARAM_ID".equals(columnName)){
			return this.getParamId();
		}else if("SEQUENCE_NO".equals(columnName)){
			return this.getSequenceNo();
		}else if("PARAM_LIST_ID".equals(columnName)){
			return this.getParamListId();
		}else{
			return null;
		}
	}
	public void setParamId(Long paramId){
		this.paramId=paramId;
	}
	public Long getParamId(){
		return this.paramId;
	}
	public void setSequenceNo(Long sequenceNo){
		this.sequenceNo=sequenceNo;
	}
	public Long getSequenceNo(){
		return this.sequenceNo;
	}
	public void setParamListId(Long paramListId){
		this.paramListId=paramListId;
	}
	public Long getParamListId(){
		return this.paramListId;
	}
	public void setParamIdBean(Parameter paramIdBean){
		this.paramIdBean=paramIdBean;
	}
	public Parameter getParamIdBean(){
		return this.paramIdBean;
	}
	public void setParamListIdBean(ParameterList paramListIdBean){
		this.paramListIdBean=paramListIdBean;
	}
	public ParameterList getParamListIdBean(){
		return this.paramListIdBean;
	}
	
	/**
	 * Wraps the single PARAM_ID predicate in an all-of predicate, so it matches only when paramId
	 * equals the given value.
	 */
	public static Predicate getPKPredicate(
		Long paramId
	){
		Predicate pkPredicate=PredicateUtils.allPredicate(new Predicate[] {
		
			paramIdEqual(paramId)
		
		});
		return pkPredicate;
	}
	
	/**
	 * Sets the fields of this instance with data from specified row object
	 * @param row Row object containing column and value mapping corresponding to table {@link ParameterListValue}
	 * @throws IllegalArgumentException
	 *  If table name of row is not same as table name for this entity
	 **/
	
	public void update(Row row)throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves this instance unchanged. A row from another table is rejected before
		// any field changes.
		if(row==null){
			return ;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a row holding another type in one of these columns throws
		// ClassCastException after the earlier fields have already been set.
		this.setParamId((Long)row.get("PARAM_ID"));
		this.setSequenceNo((Long)row.get("SEQUENCE_NO"));
		this.setParamListId((Long)row.get("PARAM_LIST_ID"));
	}
	
	/**
	 * Sets the fields of this instance with data from row object
	 * @param row EntityRow object containing column and value mapping corresponding to table {@link ParameterListValue}
	 * @throws IllegalArgumentException
	 *  If table name of row is not same as table name for this entity
	 **/
	public void update(EntityRow row) throws java.sql.SQLException
	{
		if(row==null){
			return ;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column indexes 0, 1 and 2 stand for PARAM_ID, SEQUENCE_NO and PARAM_LIST_ID, in that
		// order. A full row sets all three, nulls included. A partial row changes only the columns
		// it holds and leaves the rest as they were.
		if(row.allColumnValuesPresent())
		{
			this.setParamId((Long)row.get(0));
			this.setSequenceNo((Long)row.get(1));
			this.setParamListId((Long)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setParamId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setSequenceNo((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setParamListId((Long)row.get(2));
			}
		}
	}
	
	/**
	 * Looks up and sets this instance's related beans
	 * using the parentDataSet reference
	 **/
	 public void updateRelations(){
		// Looks up the Parameter and ParameterList this row points at in parentDataSet, which must
		// be set when either id is non-null. A null id, or an id with no matching entity, leaves
		// that bean as it was and adds no relation index entry.
		Parameter parameterlistvalueFkEntity=null;
		if(this.paramId!=null)
		{
			// When PARAM_ID is Parameter's primary key the lookup goes by key; otherwise it falls
			// back to a predicate search over the data set.
			if(Parameter.isPrimaryKey("PARAM_ID"))
			{
				/**
				* This entity's PARAM_ID column value is the primary key of Parameter
				*/
				Parameter.ParameterEntityKey pk=new Parameter.ParameterEntityKey(this.paramId);
				parameterlistvalueFkEntity=(Parameter)parentDataSet.getEntity("Parameter",pk);
			}
			else
			{
				/**
				* This entity's PARAM_ID column value is not the primary key of Parameter
				*/
				BeanPredicate parameterlistvalueFkPredicate=Parameter.paramIdEqual(this.paramId);
				parameterlistvalueFkEntity=(Parameter)parentDataSet.getEntity(parameterlistvalueFkPredicate);
				
			}

		}

		if(parameterlistvalueFkEntity!=null)
		{
			this.setParamIdBean(parameterlistvalueFkEntity);
			this.parentDataSet.updateRelationIndex(parameterlistvalueFkEntity,this,"PARAM_ID");
		}

		ParameterList parameterlistvalueFk1Entity=null;
		if(this.paramListId!=null)
		{
			if(ParameterList.isPrimaryKey("PARAM_LIST_ID"))
			{
				/**
				* This entity's PARAM_LIST_ID column value is the primary key of ParameterList
				*/
				ParameterList.ParameterListEntityKey pk=new ParameterList.ParameterListEntityKey(this.paramListId);
				parameterlistvalueFk1Entity=(ParameterList)parentDataSet.getEntity("ParameterList",pk);
			}
			else
			{
				/**
				* This entity's PARAM_LIST_ID column value is not the primary key of ParameterList
				*/
				BeanPredicate parameterlistvalueFk1Predicate=ParameterList.paramListIdEqual(this.paramListId);
				parameterlistvalueFk1Entity=(ParameterList)parentDataSet.getEntity(parameterlistvalueFk1Predicate);
				
			}

		}

		if(parameterlistvalueFk1Entity!=null)
		{
			this.setParamListIdBean(parameterlistvalueFk1Entity);
			this.parentDataSet.updateRelationIndex(parameterlistvalueFk1Entity,this,"PARAM_LIST_ID");
		}

	}
	// condition codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int condition){
		// Condition codes 2 and 3, and any column other than the three named ones, fall through to
		// false. The range codes cast value to Long and codes 8 and 9 cast it to Collection, so a
		// value of another type throws ClassCastException.
		if("PARAM_ID".equals(columnName)){
			switch(condition){
			case 0:
				return BeanPredicateUtil.equal(this.getParamId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getParamId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getParamId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getParamId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getParamId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getParamId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getParamId(), (java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getParamId(), (java.util.Collection)value);

			}

		}else if("SEQUENCE_NO".equals(columnName)){
			switch(condition){
			case 0:
				return BeanPredicateUtil.equal(this.getSequenceNo(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getSequenceNo(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNo(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getSequenceNo(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNo(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getSequenceNo(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getSequenceNo(), (java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getSequenceNo(), (java.util.Collection)value);

			}

		}else if("PARAM_LIST_ID".equals(columnName)){
			switch(condition){
			case 0:
				return BeanPredicateUtil.equal(this.getParamListId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getParamListId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getParamListId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getParamListId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getParamListId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getParamListId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getParamListId(), (java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getParamListId(), (java.util.Collection)value);

			}

		}
		return false;
	} 
	
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}		
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof ParameterListValue))
		{
			return false;
		}
		
		ParameterListValue passedParameterListValue = (ParameterListValue) object;
		boolean isPassedParamIdNull = (passedParameterListValue.getParamId() == null);
		boolean isThisParamIdNull = (this.paramId == null);
		// Only paramId takes part in equality, matching hashCode; sequenceNo and paramListId are
		// ignored. Two instances whose paramId is null compare equal.
		if((!isPassedParamIdNull && !isThisParamIdNull))
		{
			if(!(passedParameterListValue.getParamId().equals(this.paramId)))
			{
				return false;
			}
		}
		else if(isPassedParamIdNull != isThisParamIdNull)
		{
			return false;
		}
		return true;
	}
	
	public int hashCode()
	{
		// -1 marks the hash as not yet computed. The result is -1 plus the paramId hash, so
		// paramId 5 gives 4, and it is kept for later calls. With a null paramId it stays -1, the
		// same as any other instance whose paramId is null.
		if(this.hashCode == -1)
		{
			if(this.paramId != null){
				this.hashCode += this.paramId.hashCode();
			}
		}
		return this.hashCode;
	}	
	/**
	 * Gives, for example, ParameterListValue={PARAM_ID=5,SEQUENCE_NO=null,PARAM_LIST_ID=7}.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getTableNameInDataBase());
		stringBuilder.append(equal);
		stringBuilder.append("{");
		stringBuilder.append("PARAM_ID");
		stringBuilder.append(equal);
		stringBuilder.append(this.getParamId());
		stringBuilder.append(comma);
	
		stringBuilder.append("SEQUENCE_NO");
		stringBuilder.append(equal);
		stringBuilder.append(this.getSequenceNo());
		stringBuilder.append(comma);
	
		stringBuilder.append("PARAM_LIST_ID");
		stringBuilder.append(equal);
		stringBuilder.append(this.getParamListId());
	
		stringBuilder.append("}");	
		return stringBuilder.toString();
	}
	/**
	 * Writes 'p' for a null field, or 's' followed by its long value. The stream is 3 bytes when
	 * all three fields are null and 27 bytes (3 x (1 + 8)) when all are set. Reordering or adding
	 * fields here needs the same change in readExternal.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		if(this.paramId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.paramId.longValue());
		}

		if(this.sequenceNo==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.sequenceNo.longValue());
		}

		if(this.paramListId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.paramListId.longValue());
		}

	}
	/**
	 * Reads the fields in the order writeExternal writes them: paramId, sequenceNo, paramListId,
	 * each as a marker byte and then, when present, eight bytes. Any marker other than 'p' is
	 * taken as a present value. A 'p' leaves the field as it already was rather than setting it to
	 * null.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
		byte paramIdType_1=in.readByte();
		if(paramIdType_1!='p'){
			this.paramId=in.readLong();
		}

		byte sequenceNoType_2=in.readByte();
		if(sequenceNoType_2!='p'){
			this.sequenceNo=in.readLong();
		}

		byte paramListIdType_3=in.readByte();
		if(paramListIdType_3!='p'){
			this.paramListId=in.readLong();
		}

	}
	/**
	 * <p> Used to get a predicate that checks if paramId is equal to specified value <p> Query : paramId == given value
	 * @param paramId to be compared
	 * @return  BeanPredicate to get the paramId equal to specified value
	 */

	public static BeanPredicate paramIdEqual(Long paramId){
		return new BeanPredicate("ParameterListValue","PARAM_ID",(Long)paramId,0);
	}

	/**
	 * <p> Used to get a predicate that checks if paramId is greater than or equal to the given value <p> <p> Query : paramId >= given value
	 * @param paramId to be compared
	 * @return  BeanPredicate to get the paramId is greater than or equal to the given value 
	 */

	public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId){
		return new BeanPredicate("ParameterListValue","PARAM_ID",(Long)paramId,4);
	}

	/**
	 * <p> Used to get a predicate that checks if paramId is greater than the given value <p> <p> Query : paramId > given value
	 * @param paramId to be compared
	 * @return  BeanPredicate to get the predicate that checks if paramId is greater than the given value 
	 */

	public static BeanPredicate paramIdGreaterThan(Long paramId){
		return new BeanPredicate("ParameterListValue","PARAM_ID",(Long)paramId,5);
	}

	/**
	 * <p> Used to get a predicate that checks if paramId is in the specified collection <p> Query : paramId in the given collection
	 * @param paramId to be checked
	 * @return  BeanPredicate to get the paramId is in the specified collection 
	 */

	public static BeanPredicate paramIdIn(List<Long> paramId){
		return new BeanPredicate("ParameterListValue","PARAM_ID",paramId,8);
	}

	/**
	 * <p> Used to get a predicate that checks if paramId is less than or equal to the given value <p> <p> Query : paramId <= given value
	 * @param paramId to be compared
	 * @return  BeanPredicate to get the paramId is less than or equal to the given value 
	 */

	public static BeanPredicate paramIdLessThanOrEqual(Long paramId){
		return new BeanPredicate("ParameterListValue","PARAM_ID",(Long)paramId,6);
	}

	/**
	 * <p> Used to get a predicate that checks if paramId is less than the given value <p> <p> Query : paramId < given value
	 * @param paramId to be compared
	 * @return  BeanPredicate to get the predicate that checks if paramId is less than the given value 
	 */

	public static BeanPredicate paramIdLessThan(Long paramId){
		return new BeanPredicate("ParameterListValue","PARAM_ID",(Long)paramId,7);
	}

	/**
	 * <p> Used to get a predicate that checks if paramId is not equal to given value <p> <p> Query : paramId != given value
	 * @param paramId to be compared
	 * @return  BeanPredicate to get the predicate that checks paramId is not equal to given value 
	 */

	public static BeanPredicate paramIdNotEqual(Long paramId){
		return new BeanPredicate("ParameterListValue","PARAM_ID",(Long)paramId,1);
	}

	/**
	 * <p> Used to get a predicate that checks if paramId is not in the given collection <p> Query : paramId is not in the given collection
	 * @param paramId to be compared
	 * @return  BeanPredicate to get the predicate that checks if paramId is not in the given collection 
	 */

	public static BeanPredicate paramIdNotIn(List<Long> paramId){
		return new BeanPredicate("ParameterListValue","PARAM_ID",paramId,9);
	}

	/**
	 * <p> Used to get a predicate that checks if sequenceNo is equal to specified value <p> Query : sequenceNo == given value
	 * @param sequenceNo to be compared
	 * @return  BeanPredicate to get the sequenceNo equal to specified value
	 */

	public static BeanPredicate sequenceNoEqual(Long sequenceNo){
		return new BeanPredicate("ParameterListValue","SEQUENCE_NO",(Long)sequenceNo,0);
	}

	/**
	 * <p> Used to get a predicate that checks if sequenceNo is greater than or equal to the given value <p> <p> Query : sequenceNo >= given value
	 * @param sequenceNo to be compared
	 * @return  BeanPredicate to get the sequenceNo is greater than or equal to the given value 
	 */

	public static BeanPredicate sequenceNoGreaterThanOrEqual(Long sequenceNo){
		return new BeanPredicate("ParameterListValue","SEQUENCE_NO",(Long)sequenceNo,4);
	}

	/**
	 * <p> Used to get a predicate that checks if sequenceNo is greater than the given value <p> <p> Query : sequenceNo > given value
	 * @param sequenceNo to be compared
	 * @return  BeanPredicate to get the predicate that checks if sequenceNo is greater than the given value 
	 */

	public static BeanPredicate sequenceNoGreaterThan(Long sequenceNo){
		return new BeanPredicate("ParameterListValue","SEQUENCE_NO",(Long)sequenceNo,5);
	}

	/**
	 * <p> Used to get a predicate that checks if sequenceNo is in the specified collection <p> Query : sequenceNo in the given collection
	 * @param sequenceNo to be checked
	 * @return  BeanPredicate to get the sequenceNo is in the specified collection 
	 */

	public static BeanPredicate sequenceNoIn(List<Long> sequenceNo){
		return new BeanPredicate("ParameterListValue","SEQUENCE_NO",sequenceNo,8);
	}

	/**
	 * <p> Used to get a predicate that checks if sequenceNo is less than or equal to the given value <p> <p> Query : sequenceNo <= given value
	 * @param sequenceNo to be compared
	 * @return  BeanPredicate to get the sequenceNo is less than or equal to the given value 
	 */

	public static BeanPredicate sequenceNoLessThanOrEqual(Long sequenceNo){
		return new BeanPredicate("ParameterListValue","SEQUENCE_NO",(Long)sequenceNo,6);
	}

	/**
	 * <p> Used to get a predicate that checks if sequenceNo is less than the given value <p> <p> Query : sequenceNo < given value
	 * @param sequenceNo to be compared
	 * @return  BeanPredicate to get the predicate that checks if sequenceNo is less than the given value 
	 */

	public static BeanPredicate sequenceNoLessThan(Long sequenceNo){
		return new BeanPredicate("ParameterListValue","SEQUENCE_NO",(Long)sequenceNo,7);
	}

	/**
	 * <p> Used to get a predicate that checks if sequenceNo is not equal to given value <p> <p> Query : sequenceNo != given value
	 * @param sequenceNo to be compared
	 * @return  BeanPredicate to get the predicate that checks sequenceNo is not equal to given value 
	 */

	public static BeanPredicate sequenceNoNotEqual(Long sequenceNo){
		return new BeanPredicate("ParameterListValue","SEQUENCE_NO",(Long)sequenceNo,1);
	}

	/**
	 * <p> Used to get a predicate that checks if sequenceNo is not in the given collection <p> Query : sequenceNo is not in the given collection
	 * @param sequenceNo to be compared
	 * @return  BeanPredicate to get the predicate that checks if sequenceNo is not in the given collection 
	 */

	public static BeanPredicate sequenceNoNotIn(List<Long> sequenceNo){
		return new BeanPredicate("ParameterListValue","SEQUENCE_NO",sequenceNo,9);
	}

	/**
	 * <p> Used to get a predicate that checks if paramListId is equal to specified value <p> Query : paramListId == given value
	 * @param paramListId to be compared
	 * @return  BeanPredicate to get the paramListId equal to specified value
	 */

	public static BeanPredicate paramListIdEqual(Long paramListId){
		return new BeanPredicate("ParameterListValue","PARAM_LIST_ID",(Long)paramListId,0);
	}

	/**
	 * <p> Used to get a predicate that checks if paramListId is greater than or equal to the given value <p> <p> Query : paramListId >= given value
	 * @param paramListId to be compared
	 * @return  BeanPredicate to get the paramListId is greater than or equal to the given value 
	 */

	public static BeanPredicate paramListIdGreaterThanOrEqual(Long paramListId){
		return new BeanPredicate("ParameterListValue","PARAM_LIST_ID",(Long)paramListId,4);
	}

	/**
	 * <p> Used to get a predicate that checks if paramListId is greater than the given value <p> <p> Query : paramListId > given value
	 * @param paramListId to be compared
	 * @return  BeanPredicate to get the predicate that checks if paramListId is greater than the given value 
	 */

	public static BeanPredicate paramListIdGreaterThan(Long paramListId){
		return new BeanPredicate("ParameterListValue","PARAM_LIST_ID",(Long)paramListId,5);
	}

	/**
	 * <p> Used to get a predicate that checks if paramListId is in the specified collection <p> Query : paramListId in the given collection
	 * @param paramListId to be checked
	 * @return  BeanPredicate to get the paramListId is in the specified collection 
	 */

	public static BeanPredicate paramListIdIn(List<Long> paramListId){
		return new BeanPredicate("ParameterListValue","PARAM_LIST_ID",paramListId,8);
	}

	/**
	 * <p> Used to get a predicate that checks if paramListId is less than or equal to the given value <p> <p> Query : paramListId <= given value
	 * @param paramListId to be compared
	 * @return  BeanPredicate to get the paramListId is less than or equal to the given value 
	 */

	public static BeanPredicate paramListIdLessThanOrEqual(Long paramListId){
		return new BeanPredicate("ParameterListValue","PARAM_LIST_ID",(Long)paramListId,6);
	}

	/**
	 * <p> Used to get a predicate that checks if paramListId is less than the given value <p> <p> Query : paramListId < given value
	 * @param paramListId to be compared
	 * @return  BeanPredicate to get the predicate that checks if paramListId is less than the given value 
	 */

	public static BeanPredicate paramListIdLessThan(Long paramListId){
		return new BeanPredicate("ParameterListValue","PARAM_LIST_ID",(Long)paramListId,7);
	}

	/**
	 * <p> Used to get a predicate that checks if paramListId is not equal to given value <p> <p> Query : paramListId != given value
	 * @param paramListId to be compared
	 * @return  BeanPredicate to get the predicate that checks paramListId is not equal to given value 
	 */

	public static BeanPredicate paramListIdNotEqual(Long paramListId){
		return new BeanPredicate("ParameterListValue","PARAM_LIST_ID",(Long)paramListId,1);
	}

	/**
	 * <p> Used to get a predicate that checks if paramListId is not in the given collection <p> Query : paramListId is not in the given collection
	 * @param paramListId to be compared
	 * @return  BeanPredicate to get the predicate that checks if paramListId is not in the given collection 
	 */

	public static BeanPredicate paramListIdNotIn(List<Long> paramListId){
		return new BeanPredicate("ParameterListValue","PARAM_LIST_ID",paramListId,9);
	}

	/**
	 * Joins Parameter as the base table to ParameterListValue on PARAM_ID. The reversed form swaps
	 * the two tables.
	 */
	public static Join getParamIdJoin(int joinType){

		Join join = new Join("Parameter","ParameterListValue",new String[] {"PARAM_ID"},new String[] {"PARAM_ID"},joinType);
		return join;
	}

	public static Join getReversedParamIdJoin(int joinType){

		Join join = new Join("ParameterListValue","Parameter",new String[] {"PARAM_ID"},new String[] {"PARAM_ID"},joinType);
		return join;
	}

	/**
	 * A null or empty alias uses the plain table name for that side of the join.
	 */
	public static Join getParamIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){

		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Parameter"):new Table("Parameter",baseTableAlias);
		Table referencedTable=(referencedTableAlias==null || referencedTableAlias.isEmpty())?new Table("ParameterListValue"):new Table("ParameterListValue",referencedTableAlias);
		Join join = new Join(baseTable,referencedTable,new String[] {"PARAM_ID"},new String[] {"PARAM_ID"},joinType);
		return join;
	}

	public static Join getReversedParamIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){

		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("ParameterListValue"):new Table("ParameterListValue",baseTableAlias);
		Table referencedTable=(referencedTableAlias==null || referencedTableAlias.isEmpty())?new Table("Parameter"):new Table("Parameter",referencedTableAlias);
		Join join = new Join(baseTable,referencedTable,new String[] {"PARAM_ID"},new String[] {"PARAM_ID"},joinType);
		return join;
	}

	/**
	 * Same as the PARAM_ID joins, with ParameterList as the base table and PARAM_LIST_ID as the
	 * join column.
	 */
	public static Join getParamListIdJoin(int joinType){

		Join join = new Join("ParameterList","ParameterListValue",new String[] {"PARAM_LIST_ID"},new String[] {"PARAM_LIST_ID"},joinType);
		return join;
	}

	public static Join getReversedParamListIdJoin(int joinType){

		Join join = new Join("ParameterListValue","ParameterList",new String[] {"PARAM_LIST_ID"},new String[] {"PARAM_LIST_ID"},joinType);
		return join;
	}

	public static Join getParamListIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){

		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("ParameterList"):new Table("ParameterList",baseTableAlias);
		Table referencedTable=(referencedTableAlias==null || referencedTableAlias.isEmpty())?new Table("ParameterListValue"):new Table("ParameterListValue",referencedTableAlias);
		Join join = new Join(baseTable,referencedTable,new String[] {"PARAM_LIST_ID"},new String[] {"PARAM_LIST_ID"},joinType);
		return join;
	}

	public static Join getReversedParamListIdJoin(int joinType, String baseTableAlias, String referencedTableAlias){

		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?new Table("ParameterListValue"):new Table("ParameterListValue",baseTableAlias);
		Table referencedTable=(referencedTableAlias==null || referencedTableAlias.isEmpty())?new Table("ParameterList"):new Table("ParameterList",referencedTableAlias);
		Join join = new Join(baseTable,referencedTable,new String[] {"PARAM_LIST_ID"},new String[] {"PARAM_LIST_ID"},joinType);
		return join;
	}

}
