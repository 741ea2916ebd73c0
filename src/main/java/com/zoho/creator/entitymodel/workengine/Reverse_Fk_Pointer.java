/*
 * Represents one row of the Reverse_Fk_Pointer table, whose POINTER_ID key and REVERSE_POINTER_ID
 * column both refer to POINTER_ID in Fk_Pointers, as the join builders show. Values arrive through
 * either update method. updateRelations then resolves the two ids to Fk_Pointers entities held in
 * the same parent data set and records those links in its relation index, so it has to run after
 * the ids are set. The static predicate factories and evaluate share one set of condition codes.
 * The join builders link this table to Fk_Pointers for queries, and the externalized form carries
 * only the two ids.
 */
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

/**
 * Equality and hashing depend on pointerId alone; reversePointerId and the two resolved beans play
 * no part in identity.
 */
public class Reverse_Fk_Pointer implements Entity,Externalizable {
	
	static final long serialVersionUID = -903106004L;
	
	/**
	 * -1 means the hash has not been computed yet; hashCode() fills it in lazily once pointerId is
	 * non-null.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up Fk_Pointers entities here and registers the
	 * resulting links with it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable requires this public no-arg constructor before readExternal fills the ids;
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public Reverse_Fk_Pointer() {
		
		hashCode = -1;
	}
	
	public Reverse_Fk_Pointer(EntityDataSet parentDataSet){
	
		this.parentDataSet=parentDataSet;
		hashCode = -1;
	}

	/**
	 * Carries over only the two id columns from entity; the resolved beans stay null, so
	 * updateRelations must run again against the new data set to relink them.
	 */
	public Reverse_Fk_Pointer(EntityDataSet parentDataSet,Reverse_Fk_Pointer entity){
		
		Reverse_Fk_Pointer reverse_Fk_Pointer=entity;
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.pointerId=reverse_Fk_Pointer.getPointerId();
		this.reversePointerId=reverse_Fk_Pointer.getReversePointerId();
		}
	
	/**
	 * Key built from the primary key alone, so two keys for the same pointerId are equal and hash
	 * alike in lookups.
	 */
	public static class ReverseFkPointerEntityKey implements EntityKey {
		
		private final int hashCode;
		private final long pointerId;
		
		public ReverseFkPointerEntityKey(long pointerId) {
			
			this.pointerId = pointerId;
			this.hashCode = Long.hashCode(pointerId);
		}

		@Override
		public boolean equals(Object object) {
			
			if(this == object) {
				return true;
			}
			
			// Requires an exact class match, so an instance of a subclass never equals this key.
			if (object == null || getClass() != object.getClass()) {
			
				return false;
			}
			ReverseFkPointerEntityKey passedEntityKey = (ReverseFkPointerEntityKey)object;
			if(pointerId != passedEntityKey.pointerId) {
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
			
			// Renders the id in brackets, e.g. pointerId 42 gives [42].
			return "["+pointerId+"]";
		}
	}

 public  Entity getCopy(EntityDataSet parentDataSet)
  {
		return new Reverse_Fk_Pointer(parentDataSet,this);		
 }	

  public String getTableNameInDataBase()
  {
	 return "Reverse_Fk_Pointer"; 
  }	
  
   public EntityDataSet getParentDataSet(){
		
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Unboxes pointerId into the key's long, so calling this while pointerId is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		
		return new ReverseFkPointerEntityKey(this.pointerId);
	}
	
	/**
	 * Builds a row carrying only the key column, e.g. pointerId 42 gives a Reverse_Fk_Pointer row
	 * with POINTER_ID=42 and no other column set.
	 */
	public Row getRowWithPK()
	{
		Row row= new Row("Reverse_Fk_Pointer");
		row.set("POINTER_ID",this.pointerId);
		return row;
	}
	
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		
		Column POINTER_IDColumn = new Column("Reverse_Fk_Pointer","POINTER_ID");
		// Condition code 0 is the same code that pointerIdEqual passes and that evaluate treats as
		// equality.
		pkCriteria = new Criteria(POINTER_IDColumn,this.pointerId,0);
		
		return pkCriteria;
	}

	/**
	 * Single-column primary key; isPrimaryKey reads this array, and getPKColumnDetails returns
	 * this same array instead of a copy.
	 */
	private static String[] pkColumns = {"POINTER_ID" };

	/**
	 * Raw column values as loaded; the two Bean fields hold the Fk_Pointers entities that these
	 * ids resolve to after updateRelations.
	 */
	private Long pointerId;
	private Long reversePointerId;
	private Fk_Pointers pointerIdBean;
	private Fk_Pointers reversePointerIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	*Checks whether the set of columns passed as arguments are declared as primary keys.
   	*@param  keys 
   	*@return boolean 
   	*/
	public static boolean isPrimaryKey(String... keys){
		// Returns true only if every given name is in pkColumns, so REVERSE_POINTER_ID gives
		// false; with no arguments the loop never runs and the result is true.
		for(int i=0;i < keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Names are matched exactly and case-sensitively; any other name yields null, which looks the
	 * same as an unset column.
	 */
	public Object get(String columnName){
		if("POINTER_ID".equals(columnName)){
			return getPointerId();
		}else if("REVERSE_POINTER_ID".equals(columnName)){
			return getReversePointerId();
		}
		return null;
	}
	public void setPointerId(Long pointerId){
		this.pointerId =  pointerId;
	}
	public Long getPointerId(){
		return this.pointerId;
	}
	public void setReversePointerId(Long reversePointerId){
		this.reversePointerId =  reversePointerId;
	}
	public Long getReversePointerId(){
		return this.reversePointerId;
	}
	public void setPointerIdBean(Fk_Pointers pointerIdBean){
		this.pointerIdBean =  pointerIdBean;
	}
	public Fk_Pointers getPointerIdBean(){
		return this.pointerIdBean;
	}
	public void setReversePointerIdBean(Fk_Pointers reversePointerIdBean){
		this.reversePointerIdBean =  reversePointerIdBean;
	}
	public Fk_Pointers getReversePointerIdBean(){
		return this.reversePointerIdBean;
	}



	/**
	 * With a single key column, the all-of predicate reduces to the pointerIdEqual test alone.
	 */
	public static  Predicate getPKPredicate(Long pointerId){
		Predicate thispredicate = PredicateUtils.allPredicate(
		new Predicate[]{
			pointerIdEqual(pointerId),
		});
		return thispredicate;
	}

	
	public void update(Row row)throws DataAccessException, IllegalArgumentException
 {
		// A null row is ignored and the fields keep their values.
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so a row from any other table is
		// rejected before any field changes.
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require Long values; a value of another type throws ClassCastException.
		this.setPointerId((Long)row.get("POINTER_ID"));
		this.setReversePointerId((Long)row.get("REVERSE_POINTER_ID"));
	}
	
	public void update(EntityRow row)throws SQLException
	{
		if(row != null)
		{
			if(!(row.getTableName().equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			else
			{
				// Columns are read by position, 0 for POINTER_ID and 1 for REVERSE_POINTER_ID.
				if(row.allColumnValuesPresent())
				{
					this.setPointerId((Long)row.get(0));
					this.setReversePointerId((Long)row.get(1));
				}
				else
				{
					// With a partial row, only the present positions are copied, e.g. a row
					// holding just position 1 updates reversePointerId and keeps the current
					// pointerId.
					if(row.isColumnValuePresent(0))
					{
						this.setPointerId((Long)row.get(0));
					}
					if(row.isColumnValuePresent(1))
					{
						this.setReversePointerId((Long)row.get(1));
					}
				}
			}
						
		}
	}
	/**
	 * Needs parentDataSet whenever either id is non-null, because both lookups dereference it.
	 * Each id is resolved on its own; a null id, or an id with no matching Fk_Pointers, leaves its
	 * bean field as it was.
	 */
	public void updateRelations(){
		Fk_Pointers reverseFkPointerFkEntity = null;
		if(pointerId != null){
			// If Fk_Pointers is keyed by POINTER_ID, a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate on Fk_Pointers.POINTER_ID.
			if(Fk_Pointers.isPrimaryKey("POINTER_ID")) {
				Fk_Pointers.FkPointersEntityKey key = new Fk_Pointers.FkPointersEntityKey(pointerId);
				reverseFkPointerFkEntity = (Fk_Pointers)parentDataSet.getEntity("Fk_Pointers", key);
			} else {
				BeanPredicate reverseFkPointerFkPredicate = Fk_Pointers.pointerIdEqual(pointerId);
				reverseFkPointerFkEntity = (Fk_Pointers)parentDataSet.getEntity(reverseFkPointerFkPredicate);
			}
		}
		if(reverseFkPointerFkEntity != null){
			this.setPointerIdBean(reverseFkPointerFkEntity);
			// The column name passed here keeps this link separate from the REVERSE_POINTER_ID
			// link to a possibly different Fk_Pointers entity.
			parentDataSet.updateRelationIndex(reverseFkPointerFkEntity,this,"POINTER_ID");
		}
		Fk_Pointers reverseFkPointerFk2Entity = null;
		// reversePointerId is also matched against Fk_Pointers.POINTER_ID, the same column that
		// getReversedReversePointerIdJoin links REVERSE_POINTER_ID to.
		if(reversePointerId != null){
			if(Fk_Pointers.isPrimaryKey("POINTER_ID")) {
				Fk_Pointers.FkPointersEntityKey key = new Fk_Pointers.FkPointersEntityKey(reversePointerId);
				reverseFkPointerFk2Entity = (Fk_Pointers)parentDataSet.getEntity("Fk_Pointers", key);
			} else {
				BeanPredicate reverseFkPointerFk2Predicate = Fk_Pointers.pointerIdEqual(reversePointerId);
				reverseFkPointerFk2Entity = (Fk_Pointers)parentDataSet.getEntity(reverseFkPointerFk2Predicate);
			}
		}
		if(reverseFkPointerFk2Entity != null){
			this.setReversePointerIdBean(reverseFkPointerFk2Entity);
			parentDataSet.updateRelationIndex(reverseFkPointerFk2Entity,this,"REVERSE_POINTER_ID");
		}
	}

	/**
	 * Condition codes match the static factories: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8
	 * in, 9 not in. Codes 2 and 3, any other code and any unknown column name fall through to
	 * false. Range codes cast value to Long and set codes cast it to Collection, so a value of the
	 * wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int expectedCondition)
	{
		if("POINTER_ID".equals(columnName)){
			switch(expectedCondition){
				case 0:
					return BeanPredicateUtil.equal(this.getPointerId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPointerId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPointerId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPointerId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPointerId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPointerId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getPointerId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPointerId(), (Collection)value);
			}
		}else if("REVERSE_POINTER_ID".equals(columnName)){
			switch(expectedCondition){
				case 0:
					return BeanPredicateUtil.equal(this.getReversePointerId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getReversePointerId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getReversePointerId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getReversePointerId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getReversePointerId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getReversePointerId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getReversePointerId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getReversePointerId(), (Collection)value);
			}
		}
		return false;
	}

	
	@Override
	public boolean equals(Object object){
		if(object == null)
		{ 
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Reverse_Fk_Pointer)){
			return false;
		}
		Reverse_Fk_Pointer passedReverse_Fk_Pointer = (Reverse_Fk_Pointer)object;
		// Two instances with the same pointerId are equal even if reversePointerId differs, and
		// two instances whose pointerId is null are also equal.
		boolean isPassedPointerIdNull = passedReverse_Fk_Pointer.getPointerId() == null;
		boolean isThisPointerIdNull = this.pointerId == null;
		if(!isPassedPointerIdNull && !isThisPointerIdNull){
			if(!(passedReverse_Fk_Pointer.getPointerId().equals(this.pointerId))){
				return false;
			}
		}else if(isPassedPointerIdNull != isThisPointerIdNull){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode(){
		// Stored as -1 plus the Long hash, e.g. pointerId 42 gives 41; it stays -1 while pointerId
		// is null. Once the stored value differs from -1, it is kept even if pointerId changes
		// later.
		if(this.hashCode == -1 && this.pointerId != null) {
			hashCode = hashCode + this.pointerId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb= new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("POINTER_ID");
		sb.append(equal);
		sb.append(this.getPointerId());
		sb.append(comma);
		sb.append("REVERSE_POINTER_ID");
		sb.append(equal);
		sb.append(this.getReversePointerId());
		sb.append("}");
		return sb.toString();
	}
	@Override
	 public void writeExternal(ObjectOutput out) throws IOException
	 {
		  // Each id is written as a one-byte marker, 'p' for null or 's' followed by an eight-byte
		  // long, so ids 42 and null take 9 + 1 = 10 bytes; the parent data set and the beans are
		  // not written.
		  if(this.pointerId == null)
		  {
			out.writeByte('p');
		  }
		  else
		  {
			 out.writeByte('s');
			 out.writeLong(this.pointerId);
		  }
		  if(this.reversePointerId == null)
		  {
			out.writeByte('p');
		  }
		  else
		  {
			 out.writeByte('s');
			 out.writeLong(this.reversePointerId);
		  }
	 }

	@Override
	 public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	 {
		 // Reads in the order writeExternal writes; any marker other than 'p' is taken as a
		 // present value, and after a 'p' marker the field keeps its prior value.
		 byte signature = in.readByte();
		 if(signature != (byte)'p')
		 {
			this.pointerId= in.readLong();
		 }
		 signature = in.readByte();
		 if(signature != (byte)'p')
		 {
			this.reversePointerId= in.readLong();
		 }
	 }

	
	/**
	 * Each factory builds a BeanPredicate on one column with the code that evaluate switches on;
	 * the In and NotIn variants take a list of ids instead of a single value.
	 */
	public static BeanPredicate pointerIdEqual(Long pointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","POINTER_ID",pointerId,0);

	}


	
	public static BeanPredicate pointerIdGreaterThanOrEqual(Long pointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","POINTER_ID",pointerId,4);

	}


	
	public static BeanPredicate pointerIdGreaterThan(Long pointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","POINTER_ID",pointerId,5);

	}


	
	public static BeanPredicate pointerIdIn(List<Long> pointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","POINTER_ID",pointerId,8);

	}


	
	public static BeanPredicate pointerIdLessThanOrEqual(Long pointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","POINTER_ID",pointerId,6);

	}


	
	public static BeanPredicate pointerIdLessThan(Long pointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","POINTER_ID",pointerId,7);

	}


	
	public static BeanPredicate pointerIdNotEqual(Long pointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","POINTER_ID",pointerId,1);

	}


	
	public static BeanPredicate pointerIdNotIn(List<Long> pointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","POINTER_ID",pointerId,9);

	}


	
	/**
	 * The REVERSE_POINTER_ID factories use the same codes as the POINTER_ID ones above.
	 */
	public static BeanPredicate reversePointerIdEqual(Long reversePointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","REVERSE_POINTER_ID",reversePointerId,0);

	}


	
	public static BeanPredicate reversePointerIdGreaterThanOrEqual(Long reversePointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","REVERSE_POINTER_ID",reversePointerId,4);

	}


	
	public static BeanPredicate reversePointerIdGreaterThan(Long reversePointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","REVERSE_POINTER_ID",reversePointerId,5);

	}


	
	public static BeanPredicate reversePointerIdIn(List<Long> reversePointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","REVERSE_POINTER_ID",reversePointerId,8);

	}


	
	public static BeanPredicate reversePointerIdLessThanOrEqual(Long reversePointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","REVERSE_POINTER_ID",reversePointerId,6);

	}


	
	public static BeanPredicate reversePointerIdLessThan(Long reversePointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","REVERSE_POINTER_ID",reversePointerId,7);

	}


	
	public static BeanPredicate reversePointerIdNotEqual(Long reversePointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","REVERSE_POINTER_ID",reversePointerId,1);

	}


	
	public static BeanPredicate reversePointerIdNotIn(List<Long> reversePointerId){

		return   new BeanPredicate("Reverse_Fk_Pointer","REVERSE_POINTER_ID",reversePointerId,9);

	}


	
	/**
	 * Joins Fk_Pointers as the base table to Reverse_Fk_Pointer on POINTER_ID = POINTER_ID;
	 * join_Type is passed through unchanged.
	 */
	public static Join getPointerIdJoin(int join_Type)
	{

		String[] baseColumns = {"POINTER_ID"};

		String[] refColumns = {"POINTER_ID"};

		Join join = new Join("Fk_Pointers", "Reverse_Fk_Pointer", baseColumns,refColumns, join_Type);

		return join;
	}

	/**
	 * Uses the same column pair with the tables swapped, so Reverse_Fk_Pointer is the base table.
	 */
	public static Join getReversedPointerIdJoin(int join_Type)
	{
		String[] refColumns = {"POINTER_ID"};
		String[] baseColumns = {"POINTER_ID"};
		Join join = new Join("Reverse_Fk_Pointer", "Fk_Pointers", baseColumns, refColumns, join_Type);
		return join;
	}
	public static Join getPointerIdJoin(int join_Type, String baseTableAlias, String refTableAlias)
	{
		
		String[] baseColumns = {"POINTER_ID"};
		String[] refColumns = {"POINTER_ID"};
		// A null or empty alias means the table is used under its plain name.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Fk_Pointers") : new Table("Fk_Pointers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Reverse_Fk_Pointer") : new Table("Reverse_Fk_Pointer", refTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, join_Type);
		return join;
	}

	/**
	 * Here baseTableAlias applies to Reverse_Fk_Pointer and refTableAlias to Fk_Pointers, the
	 * opposite of getPointerIdJoin's alias form.
	 */
	public static Join getReversedPointerIdJoin(int join_Type, String baseTableAlias, String refTableAlias)
	{
	
		String[] refColumns = {"POINTER_ID"};
		String[] baseColumns = {"POINTER_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Fk_Pointers") : new Table("Fk_Pointers", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Reverse_Fk_Pointer") : new Table("Reverse_Fk_Pointer", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, join_Type);
		return join;
	}

	/**
	 * Links Fk_Pointers.POINTER_ID to Reverse_Fk_Pointer.REVERSE_POINTER_ID, the second reference,
	 * from the Fk_Pointers side.
	 */
	public static Join getReversePointerIdJoin(int join_Type)
	{

		String[] baseColumns = {"POINTER_ID"};

		String[] refColumns = {"REVERSE_POINTER_ID"};

		Join join = new Join("Fk_Pointers", "Reverse_Fk_Pointer", baseColumns,refColumns, join_Type);

		return join;
	}

	/**
	 * Makes the same link from the Reverse_Fk_Pointer side, with REVERSE_POINTER_ID as the base
	 * column.
	 */
	public static Join getReversedReversePointerIdJoin(int join_Type)
	{
		String[] refColumns = {"POINTER_ID"};
		String[] baseColumns = {"REVERSE_POINTER_ID"};
		Join join = new Join("Reverse_Fk_Pointer", "Fk_Pointers", baseColumns, refColumns, join_Type);
		return join;
	}
	public static Join getReversePointerIdJoin(int join_Type, String baseTableAlias, String refTableAlias)
	{
		
		String[] baseColumns = {"POINTER_ID"};
		String[] refColumns = {"REVERSE_POINTER_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Fk_Pointers") : new Table("Fk_Pointers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Reverse_Fk_Pointer") : new Table("Reverse_Fk_Pointer", refTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, join_Type);
		return join;
	}

	/**
	 * As in getReversedPointerIdJoin, the base alias goes to Reverse_Fk_Pointer and the ref alias
	 * to Fk_Pointers.
	 */
	public static Join getReversedReversePointerIdJoin(int join_Type, String baseTableAlias, String refTableAlias)
	{
	
		String[] refColumns = {"POINTER_ID"};
		String[] baseColumns = {"REVERSE_POINTER_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Fk_Pointers") : new Table("Fk_Pointers", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Reverse_Fk_Pointer") : new Table("Reverse_Fk_Pointer", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, join_Type);
		return join;
	}
}
