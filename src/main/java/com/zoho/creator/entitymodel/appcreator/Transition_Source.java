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
 * Bean for one Transition_Source row. Its composite key is SOURCE_STAGE_ID plus TRANSITION_ID,
 * which refer to Blueprint_Stage and Transition.
 */
public class Transition_Source implements Entity,Externalizable{
	/**
	 * SerialVersionUID of this Class
	 */
	static final long serialVersionUID = 829134161L;
	private  int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-arg constructor. parentDataSet stays null until it is set.
	 */
	public Transition_Source(){
		hashCode = -1;
	}
	public Transition_Source(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Only the two ids are copied. The related beans start null and stay so until updateRelations
	 * runs against the new data set.
	 */
	public Transition_Source(EntityDataSet parentDataSet, Transition_Source existingBeanToBeCloned){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		Transition_Source beanToBeCloned = existingBeanToBeCloned;
		this.sourceStageId = beanToBeCloned.getSourceStageId();
		this.transitionId = beanToBeCloned.getTransitionId();
	}
	/**
	 * This is the lookup key for the composite primary key. Both ids are held as primitive longs
	 * and never change after construction.
	 */
	public static class TransitionSourceEntityKey implements EntityKey{
		private final long sourceStageId;
		private final long transitionId;

		private final int hashcode;
		//constructor used internally, users shouldn't try to use it. It will update the primary key ids in this key as per the order in the table

		protected TransitionSourceEntityKey(Object... pkColArray)
		{
			// Exactly two values are expected, in table key order: source stage id first, then
			// transition id.
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// A non-Long element throws ClassCastException, and a null element throws
			// NullPointerException on unboxing.
			this.sourceStageId = (Long)pkColArray[0];
			this.transitionId = (Long)pkColArray[1];

			// The hash starts at -1 and adds each id's hash, so (10, 20) gives -1 + 10 + 20 = 29.
			// This matches the entity's own hashCode for the same non-null ids.
			int hashVal = -1;
			hashVal += Long.hashCode(sourceStageId);
			hashVal += Long.hashCode(transitionId);
			hashcode = hashVal;
		}

		public TransitionSourceEntityKey(long sourceStageId,long transitionId)
		{
			this.sourceStageId = sourceStageId;
			this.transitionId = transitionId;

			int hashVal = -1;
			hashVal += Long.hashCode(sourceStageId);
			hashVal += Long.hashCode(transitionId);
			hashcode = hashVal;
		}

		@Override
		public boolean equals(Object obj)
		{
			if(obj == null){return false;}
			if(this == obj){return true;}
			// Keys of other entity types are never equal, even when they hold the same id values.
			if(!(obj instanceof TransitionSourceEntityKey)){return false;}
			TransitionSourceEntityKey passedEntityKey = (TransitionSourceEntityKey)obj;
			if(this.sourceStageId != passedEntityKey.sourceStageId ){return false;}
			if(this.transitionId != passedEntityKey.transitionId ){return false;}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			// Prints as "[10,20]" for source stage 10 and transition 20.
			String squareOpen = "[";
			String squareClose = "]";
			String delimiter = ",";
			sb.append(squareOpen);
			sb.append(this.sourceStageId);
			sb.append(delimiter);
			sb.append(this.transitionId);
			sb.append(squareClose);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Transition_Source(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		// update compares incoming row table names against this exact string, so a row from any
		// other table is rejected.
		return "Transition_Source";
	}
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey(){
		// Both ids must be set here. The key constructor unboxes each Long, so a null id throws
		// NullPointerException.
		Object[] pkValues = {sourceStageId,transitionId};
		return new TransitionSourceEntityKey(pkValues);
	}
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Transition_Source");
		row.set("SOURCE_STAGE_ID", sourceStageId);
		row.set("TRANSITION_ID", transitionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		@SuppressWarnings("unused")
		final Predicate[] pkPredicates = new Predicate[2];
		final Column SOURCE_STAGE_IDColumn = new Column("Transition_Source","SOURCE_STAGE_ID");
		// Both columns are combined with AND, using the code 0 that the BeanPredicate factories
		// here use for equality.
		pkCriteria = new Criteria(SOURCE_STAGE_IDColumn,sourceStageId,0);
		final Column TRANSITION_IDColumn = new Column("Transition_Source","TRANSITION_ID");
		pkCriteria = pkCriteria.and(new Criteria(TRANSITION_IDColumn,transitionId,0));
		return pkCriteria;
	}
	//Relation vars for relation fields
	private static String[] pkColumns = new String[]{"SOURCE_STAGE_ID","TRANSITION_ID"};
	private Long sourceStageId;
	private Long transitionId;
	private Blueprint_Stage sourceStageIdBean;
	private Transition transitionIdBean;

	/**
	 * returns column names of the primary key constraint
	 */
	public  static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true if all passed column names belongs to the primary key else returns false
	 */
	public  static boolean isPrimaryKey(String... columnNames){
		// Every name must be a key column; matching is exact and case-sensitive. With no names
		// passed the result is true. A subset such as just "TRANSITION_ID" also gives true.
		for(int i=0;i<columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
		}
		return true;
	}


	/**
	* To retrieve a member variable using its column name.
	* @param columnName member variables column name.
	* @return columnValue relates to the member variable which is mapped with the passed column name.
	*/
	public Object get(String columnName){
		if("SOURCE_STAGE_ID".equals(columnName)){
			return getSourceStageId();
		}
		if("TRANSITION_ID".equals(columnName)){
			return getTransitionId();
		}
		// An unknown column gives null, the same as a key column whose value is null.
		return null;
	}

	/**
	 * To set SourceStageId
	 * @param sourceStageId SourceStageId
	 * @return void
	 */
	public void setSourceStageId(Long sourceStageId){
		this.sourceStageId =sourceStageId;
	}
	/**
	 * To get SourceStageId
	 */
	public Long getSourceStageId(){
		return sourceStageId;
	}
	/**
	 * To set TransitionId
	 * @param transitionId TransitionId
	 * @return void
	 */
	public void setTransitionId(Long transitionId){
		this.transitionId =transitionId;
	}
	/**
	 * To get TransitionId
	 */
	public Long getTransitionId(){
		return transitionId;
	}
	/**
	 * To set SourceStageIdBean
	 * @param sourceStageIdBean Blueprint_Stage
	 * @return void
	 */
	public void setSourceStageIdBean(Blueprint_Stage sourceStageIdBean){
		this.sourceStageIdBean = sourceStageIdBean;
	}

	/**
	 * To get SourceStageIdBean
	 */
	public Blueprint_Stage getSourceStageIdBean(){
		return sourceStageIdBean;
	}

	/**
	 * To set TransitionIdBean
	 * @param transitionIdBean Transition
	 * @return void
	 */
	public void setTransitionIdBean(Transition transitionIdBean){
		this.transitionIdBean = transitionIdBean;
	}

	/**
	 * To get TransitionIdBean
	 */
	public Transition getTransitionIdBean(){
		return transitionIdBean;
	}


	/**
	 * Both the source stage and the transition predicates must hold.
	 */
	@SuppressWarnings("unchecked")
	public static Predicate getPKPredicate(Long sourceStageId,Long transitionId){

		return PredicateUtils.allPredicate(new Predicate[]{sourceStageIdEqual(sourceStageId),transitionIdEqual(transitionId)});
	}

/**
	 * To update the Transition_Source with data from passed row object
	 * @param row Transition_Source row
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is a no-op. A table name mismatch throws IllegalArgumentException before any
		// field is changed.
		if(row == null){return;}
		String tablename = row.getOriginalTableName();
		if(!tablename.equals(getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match");}
		setSourceStageId((Long) row.get("SOURCE_STAGE_ID"));
		setTransitionId((Long) row.get("TRANSITION_ID"));

	}
    /**
       * To update the Transition_Source with data from passed EntityRow object.
       * @param row Transition_Source row
       * @throws SQLException
       * @throws IllegalArgumentException
       * @return void
    */

	public void update(EntityRow row) throws SQLException
	{
		// A null row is a no-op. The table name check runs before any field is written.
		if(row == null){return;}
		String tableName = row.getTableName();
		if(!tableName.equals(getTableNameInDataBase())){throw new IllegalArgumentException("Table names do not match");}
		// Positions 0 and 1 follow the pkColumns order. A partial row changes only the columns it
		// carries and leaves the others as they were.
		if(row.allColumnValuesPresent()){
			setSourceStageId((Long)row.get(0));
			setTransitionId((Long)row.get(1));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setSourceStageId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setTransitionId((Long)row.get(1));
			}
		}
	}
	/**
	 * Each set id is resolved to its referenced bean in the parent data set, and this bean is
	 * registered in that set's relation index. The parent data set must be non-null whenever an id
	 * is set.
	 */
	public void updateRelations()
	{
		Blueprint_Stage tempSourceStageIdEntity = null;
		if(sourceStageId != null){
			// A direct key lookup is used when the referenced column is that table's primary key;
			// otherwise a predicate search runs over the data set.
			if(Blueprint_Stage.isPrimaryKey("STAGE_ID")){
				Blueprint_Stage.BlueprintStageEntityKey entityKey = new Blueprint_Stage.BlueprintStageEntityKey(sourceStageId);
				tempSourceStageIdEntity = (Blueprint_Stage)this.parentDataSet.getEntity("Blueprint_Stage",entityKey);
			}
			else{
				BeanPredicate sourceStageIdPredicate = Blueprint_Stage.stageIdEqual(sourceStageId);
				tempSourceStageIdEntity = (Blueprint_Stage) this.parentDataSet.getEntity(sourceStageIdPredicate);
			}
		}
		// When nothing is found, the bean reference already held is left as it was, not cleared.
		if(tempSourceStageIdEntity!=null){
			this.setSourceStageIdBean(tempSourceStageIdEntity);
			this.parentDataSet.updateRelationIndex(tempSourceStageIdEntity,this,"SOURCE_STAGE_ID");
		}
		Transition tempTransitionIdEntity = null;
		if(transitionId != null){
			if(Transition.isPrimaryKey("TRANSITION_ID")){
				Transition.TransitionEntityKey entityKey = new Transition.TransitionEntityKey(transitionId);
				tempTransitionIdEntity = (Transition)this.parentDataSet.getEntity("Transition",entityKey);
			}
			else{
				BeanPredicate transitionIdPredicate = Transition.transitionIdEqual(transitionId);
				tempTransitionIdEntity = (Transition) this.parentDataSet.getEntity(transitionIdPredicate);
			}
		}
		if(tempTransitionIdEntity!=null){
			this.setTransitionIdBean(tempTransitionIdEntity);
			this.parentDataSet.updateRelationIndex(tempTransitionIdEntity,this,"TRANSITION_ID");
		}
	}
	/**
	 * To evaluate a predicate on the member variable mapped to the passed column name.
	 * @param columnName column name of the member variable.
	 * @param value value to compare with.
	 * @param predType type of the predicate.
	 * @return boolean value depends upon the predicate type.
	 */
	public boolean evaluate( String columnName,Object value,int predType){
		// Codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in. Any other code
		// or column name returns false. The range codes cast value to Long and the in codes cast
		// it to Collection, so a value of another type throws ClassCastException.
		if("SOURCE_STAGE_ID".equals(columnName)){
			switch(predType){
				case 0:return BeanPredicateUtil.equal(getSourceStageId(),value);
				case 1:return BeanPredicateUtil.notEqual(getSourceStageId(),value);
				case 8:return BeanPredicateUtil.in(getSourceStageId(),(Collection) value);
				case 9:return BeanPredicateUtil.notIn(getSourceStageId(),(Collection) value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getSourceStageId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getSourceStageId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getSourceStageId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getSourceStageId(),(Long)value);
			}
		}
		else if("TRANSITION_ID".equals(columnName)){
			switch(predType){
				case 0:return BeanPredicateUtil.equal(getTransitionId(),value);
				case 1:return BeanPredicateUtil.notEqual(getTransitionId(),value);
				case 8:return BeanPredicateUtil.in(getTransitionId(),(Collection) value);
				case 9:return BeanPredicateUtil.notIn(getTransitionId(),(Collection) value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getTransitionId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getTransitionId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getTransitionId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getTransitionId(),(Long)value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj == null){return false;}
		if(this == obj){return true;}
		if(!(obj instanceof Transition_Source)){return false;}
		Transition_Source passedTransition_Source = (Transition_Source)obj;

		// A null id equals only a null id. Only the two ids are compared; the related beans and
		// the parent data set play no part.
		boolean bothSourceStageIdNotNull = !( (passedTransition_Source.getSourceStageId() == null) || (this.sourceStageId == null) );
		if(bothSourceStageIdNotNull){
			if(passedTransition_Source.getSourceStageId().equals(this.sourceStageId)){
				//do nothing
			}
			else{
				return false;
			}
		}
		else if((passedTransition_Source.getSourceStageId() == null) != (this.sourceStageId == null)){
			return false;
		}

		boolean bothTransitionIdNotNull = !( (passedTransition_Source.getTransitionId() == null) || (this.transitionId == null) );
		if(bothTransitionIdNotNull){
			if(passedTransition_Source.getTransitionId().equals(this.transitionId)){
				//do nothing
			}
			else{
				return false;
			}
		}
		else if((passedTransition_Source.getTransitionId() == null) != (this.transitionId == null)){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// The hash is computed on the first call and then kept, with -1 meaning "not computed
		// yet". Ids 10 and 20 give 29, as the key does. Setters do not reset the cached value.
		if(hashCode == -1){
			if(sourceStageId!=null){
				hashCode += sourceStageId.hashCode();
			}
			if(transitionId!=null){
				hashCode += transitionId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Prints as "Transition_Source={SOURCE_STAGE_ID=10,TRANSITION_ID=20}". A null id prints as
		// "null".
		final String eq = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(eq);
		sb.append("{");
		sb.append("SOURCE_STAGE_ID");
		sb.append(eq);
		sb.append(getSourceStageId());
		sb.append(comma);
		sb.append("TRANSITION_ID");
		sb.append(eq);
		sb.append(getTransitionId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each id is written as one marker byte, 'p' when null or 's' followed by the 8-byte long.
	 * Both ids set gives 18 bytes, both null gives 2. The field order here must match
	 * readExternal. The parent data set, the related beans and the cached hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(sourceStageId == null){
			out.writeByte( (byte) 'p');
		}
		else{
			out.writeByte( (byte) 's');
			out.writeLong(sourceStageId);

		}
		if(transitionId == null){
			out.writeByte( (byte) 'p');
		}
		else{
			out.writeByte( (byte) 's');
			out.writeLong(transitionId);

		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException
	{
		// Any marker other than 'p' is read as "value follows". A 'p' leaves the field untouched,
		// so it stays null only on a freshly constructed bean.
		if (in.readByte() != (byte) 'p')
		{
			sourceStageId = in.readLong();
		}
		if (in.readByte() != (byte) 'p')
		{
			transitionId = in.readLong();
		}
	}
/**
	* To get the BeanPredicate object by passing sourceStageId which will be equalTo the respective parameter.
	* @param sourceStageId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate sourceStageIdEqual( Long sourceStageId){ 
		// The int codes passed by these factories are the same ones evaluate switches on.
		return new BeanPredicate("Transition_Source","SOURCE_STAGE_ID", sourceStageId,0); 
	} 
/**
	* To get the BeanPredicate object by passing sourceStageId which will be greaterthenorequal to the respective parameter.
	* @param sourceStageId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate sourceStageIdGreaterThanOrEqual( Long sourceStageId){ 
		return new BeanPredicate("Transition_Source","SOURCE_STAGE_ID", sourceStageId,4); 
	} 
/**
	* To get the BeanPredicate object by passing sourceStageId which will be greaterthan to the respective parameter.
	* @param sourceStageId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate sourceStageIdGreaterThan( Long sourceStageId){ 
		return new BeanPredicate("Transition_Source","SOURCE_STAGE_ID", sourceStageId,5); 
	} 
/**
	* To get the BeanPredicate object by passing sourceStageId which will be any one of the given values.
	* @param sourceStageId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate sourceStageIdIn(  List<Long> sourceStageId){ 
		return new BeanPredicate("Transition_Source","SOURCE_STAGE_ID", sourceStageId,8); 
	} 
/**
	* To get the BeanPredicate object by passing sourceStageId which will be lessthenorequal to the respective parameter.
	* @param sourceStageId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate sourceStageIdLessThanOrEqual( Long sourceStageId){ 
		return new BeanPredicate("Transition_Source","SOURCE_STAGE_ID", sourceStageId,6); 
	} 
/**
	* To get the BeanPredicate object by passing sourceStageId which will be lessthen to the respective parameter.
	* @param sourceStageId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate sourceStageIdLessThan( Long sourceStageId){ 
		return new BeanPredicate("Transition_Source","SOURCE_STAGE_ID", sourceStageId,7); 
	} 
/**
	* To get the BeanPredicate object by passing sourceStageId which will not be equalTo the respective parameter.
	* @param sourceStageId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate sourceStageIdNotEqual( Long sourceStageId){ 
		return new BeanPredicate("Transition_Source","SOURCE_STAGE_ID", sourceStageId,1); 
	} 
/**
	* To get the BeanPredicate object by passing sourceStageId which will not be any one of the given values.
	* @param sourceStageId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate sourceStageIdNotIn(  List<Long> sourceStageId){ 
		return new BeanPredicate("Transition_Source","SOURCE_STAGE_ID", sourceStageId,9); 
	} 
/**
	* To get the BeanPredicate object by passing transitionId which will be equalTo the respective parameter.
	* @param transitionId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate transitionIdEqual( Long transitionId){ 
		return new BeanPredicate("Transition_Source","TRANSITION_ID", transitionId,0); 
	} 
/**
	* To get the BeanPredicate object by passing transitionId which will be greaterthenorequal to the respective parameter.
	* @param transitionId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate transitionIdGreaterThanOrEqual( Long transitionId){ 
		return new BeanPredicate("Transition_Source","TRANSITION_ID", transitionId,4); 
	} 
/**
	* To get the BeanPredicate object by passing transitionId which will be greaterthan to the respective parameter.
	* @param transitionId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate transitionIdGreaterThan( Long transitionId){ 
		return new BeanPredicate("Transition_Source","TRANSITION_ID", transitionId,5); 
	} 
/**
	* To get the BeanPredicate object by passing transitionId which will be any one of the given values.
	* @param transitionId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate transitionIdIn(  List<Long> transitionId){ 
		return new BeanPredicate("Transition_Source","TRANSITION_ID", transitionId,8); 
	} 
/**
	* To get the BeanPredicate object by passing transitionId which will be lessthenorequal to the respective parameter.
	* @param transitionId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate transitionIdLessThanOrEqual( Long transitionId){ 
		return new BeanPredicate("Transition_Source","TRANSITION_ID", transitionId,6); 
	} 
/**
	* To get the BeanPredicate object by passing transitionId which will be lessthen to the respective parameter.
	* @param transitionId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate transitionIdLessThan( Long transitionId){ 
		return new BeanPredicate("Transition_Source","TRANSITION_ID", transitionId,7); 
	} 
/**
	* To get the BeanPredicate object by passing transitionId which will not be equalTo the respective parameter.
	* @param transitionId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate transitionIdNotEqual( Long transitionId){ 
		return new BeanPredicate("Transition_Source","TRANSITION_ID", transitionId,1); 
	} 
/**
	* To get the BeanPredicate object by passing transitionId which will not be any one of the given values.
	* @param transitionId used to generate the BeanPredicate
	* @return BeanPredicate object
	*/
	public static BeanPredicate transitionIdNotIn(  List<Long> transitionId){ 
		return new BeanPredicate("Transition_Source","TRANSITION_ID", transitionId,9); 
	} 

	/**
	* To get a join that represents the relation between sourceStageIdBean
and <b>Transition_Source</b> records.
	* @param joinType join type for the join object.
		* 
	* @return join object correspond to relationship field <b>sourceStageIdBean</b>.
	*/
public static Join getSourceStageIdJoin(int joinType) { 
	// Blueprint_Stage is the base table, joined on STAGE_ID = Transition_Source.SOURCE_STAGE_ID.
	String[] baseTableColumns = new String[]{"STAGE_ID"}; 
	String[] currentTableColumns = new String[]{"SOURCE_STAGE_ID"}; 
	return new Join("Blueprint_Stage","Transition_Source",baseTableColumns,currentTableColumns,joinType); 
} 
	/**
	* To get a join that represents the relation between sourceStageIdBean
and <b>Transition_Source</b> records.
	* @param joinType join type for the join object.
		* 
	* @return join object correspond to relationship field <b>sourceStageIdBean</b>.
	*/
	public static Join getReversedSourceStageIdJoin(int joinType) { 
		// Here Transition_Source is the base table. baseTableColumns holds its SOURCE_STAGE_ID,
		// and currentTableColumns holds Blueprint_Stage's STAGE_ID.
		String[] currentTableColumns=new String[]{"STAGE_ID"};
		String[] baseTableColumns=new String[]{"SOURCE_STAGE_ID"};
		return new Join("Transition_Source", "Blueprint_Stage", baseTableColumns, currentTableColumns, joinType);
	}
/**
	* To get a join that represents the relation between sourceStageIdBean
and <b>Transition_Source</b> records.
	* @param joinType join type for the join object.
	* @param baseTableAlias alias for the base table
	* @param currentTableAlias alias for the current table
		* 
	* @return join object correspond to relationship field <b>sourceStageIdBean</b>.
	*/
public static Join getSourceStageIdJoin(int joinType, String baseTableAlias, String currentTableAlias) { 
	String[] baseTableColumns = new String[]{"STAGE_ID"}; 
	String[] currentTableColumns = new String[]{"SOURCE_STAGE_ID"}; 
	Table baseTable = null;
	Table currentTable = null;
	// A null or empty alias means the table is used under its own name.
	if (baseTableAlias != null && !baseTableAlias.isEmpty()){ baseTable = new Table("Blueprint_Stage",baseTableAlias);}
	else{baseTable = new Table("Blueprint_Stage");}
	if (currentTableAlias!= null && !currentTableAlias.isEmpty()){ currentTable = new Table("Transition_Source",currentTableAlias);}
	else{currentTable = new Table("Transition_Source");}
	return new Join(baseTable,currentTable,baseTableColumns,currentTableColumns,joinType); 
} 
	/**
	* To get a join that represents the relation between sourceStageIdBean
and <b>Transition_Source</b> records.
	* @param joinType join type for the join object.
	* @param baseTableAlias alias for the base table
	* @param currentTableAlias alias for the current table
		* 
	* @return join object correspond to relationship field <b>sourceStageIdBean</b>.
	*/
	public static Join getReversedSourceStageIdJoin(int joinType, String baseTableAlias, String currentTableAlias) {
		String[] currentTableColumns=new String[]{"STAGE_ID"};
		String[] baseTableColumns=new String[]{"SOURCE_STAGE_ID"};
		Table baseTable = null;
		Table currentTable = null;
		// With the roles reversed, currentTableAlias goes to Blueprint_Stage and baseTableAlias
		// goes to Transition_Source. Transition_Source is then passed first to the Join.
		if (currentTableAlias != null && !currentTableAlias.isEmpty()){
			 baseTable = new Table("Blueprint_Stage",currentTableAlias);}
		else{baseTable = new Table("Blueprint_Stage");}
		if (baseTableAlias!= null && !baseTableAlias.isEmpty()){ currentTable = new Table("Transition_Source",baseTableAlias);}
		else{currentTable = new Table("Transition_Source");}
		return new Join(currentTable, baseTable, baseTableColumns, currentTableColumns, joinType);
	}
	/**
	* To get a join that represents the relation between transitionIdBean
and <b>Transition_Source</b> records.
	* @param joinType join type for the join object.
		* 
	* @return join object correspond to relationship field <b>transitionIdBean</b>.
	*/
public static Join getTransitionIdJoin(int joinType) { 
	// The column is named TRANSITION_ID on both tables, with Transition as the base.
	String[] baseTableColumns = new String[]{"TRANSITION_ID"}; 
	String[] currentTableColumns = new String[]{"TRANSITION_ID"}; 
	return new Join("Transition","Transition_Source",baseTableColumns,currentTableColumns,joinType); 
} 
	/**
	* To get a join that represents the relation between transitionIdBean
and <b>Transition_Source</b> records.
	* @param joinType join type for the join object.
		* 
	* @return join object correspond to relationship field <b>transitionIdBean</b>.
	*/
	public static Join getReversedTransitionIdJoin(int joinType) { 
		String[] currentTableColumns=new String[]{"TRANSITION_ID"};
		String[] baseTableColumns=new String[]{"TRANSITION_ID"};
		return new Join("Transition_Source", "Transition", baseTableColumns, currentTableColumns, joinType);
	}
/**
	* To get a join that represents the relation between transitionIdBean
and <b>Transition_Source</b> records.
	* @param joinType join type for the join object.
	* @param baseTableAlias alias for the base table
	* @param currentTableAlias alias for the current table
		* 
	* @return join object correspond to relationship field <b>transitionIdBean</b>.
	*/
public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String currentTableAlias) { 
	String[] baseTableColumns = new String[]{"TRANSITION_ID"}; 
	String[] currentTableColumns = new String[]{"TRANSITION_ID"}; 
	Table baseTable = null;
	Table currentTable = null;
	if (baseTableAlias != null && !baseTableAlias.isEmpty()){ baseTable = new Table("Transition",baseTableAlias);}
	else{baseTable = new Table("Transition");}
	if (currentTableAlias!= null && !currentTableAlias.isEmpty()){ currentTable = new Table("Transition_Source",currentTableAlias);}
	else{currentTable = new Table("Transition_Source");}
	return new Join(baseTable,currentTable,baseTableColumns,currentTableColumns,joinType); 
} 
	/**
	* To get a join that represents the relation between transitionIdBean
and <b>Transition_Source</b> records.
	* @param joinType join type for the join object.
	* @param baseTableAlias alias for the base table
	* @param currentTableAlias alias for the current table
		* 
	* @return join object correspond to relationship field <b>transitionIdBean</b>.
	*/
	public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String currentTableAlias) {
		String[] currentTableColumns=new String[]{"TRANSITION_ID"};
		String[] baseTableColumns=new String[]{"TRANSITION_ID"};
		Table baseTable = null;
		Table currentTable = null;
		// The aliases swap in the same way: currentTableAlias goes to Transition and
		// baseTableAlias to Transition_Source.
		if (currentTableAlias != null && !currentTableAlias.isEmpty()){
			 baseTable = new Table("Transition",currentTableAlias);}
		else{baseTable = new Table("Transition");}
		if (baseTableAlias!= null && !baseTableAlias.isEmpty()){ currentTable = new Table("Transition_Source",baseTableAlias);}
		else{currentTable = new Table("Transition_Source");}
		return new Join(currentTable, baseTable, baseTableColumns, currentTableColumns, joinType);
	}
}
