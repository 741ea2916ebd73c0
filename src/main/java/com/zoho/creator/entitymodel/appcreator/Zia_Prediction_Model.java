/*
 * Holds one row of the Zia_Prediction_Model table (a Long id and an Integer algorithm) as an
 * Entity that lives inside an EntityDataSet. Rows come in through update(Row) or
 * update(EntityRow), are matched in memory through evaluate() with the operator codes the static
 * BeanPredicate factories produce, and are written or read as two marker-prefixed fields by the
 * Externalizable methods. After the id is loaded, updateRelations() uses the parent data set to
 * find the Zia_Model whose ZIA_MODEL_ID equals this id, stores it as the related bean and
 * registers the link. The Join builders express the same column pairing for database queries.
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

public class Zia_Prediction_Model implements Entity, Externalizable{
	
	static final long serialVersionUID = -1666661734L;
	
	/**
	 * Cached hash; -1 means "not computed yet". The setters never reset it, so an id assigned
	 * after the first hashCode() call leaves the earlier value in place.
	 */
	private int hashCode = -1;
	
	/**
	 * Must be set before updateRelations() runs with a non-null id, because that method
	 * dereferences it to look up the related Zia_Model.
	 */
	private EntityDataSet parentDataSet;
	
	public Zia_Prediction_Model()
	{
		hashCode = -1;
	}
	
	public Zia_Prediction_Model(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the id and algorithm into an entity attached to the given data set. The related
	 * Zia_Model bean and the cached hash are not carried over, so the copy has no linked bean
	 * until updateRelations() runs on it.
	 */
	public Zia_Prediction_Model(EntityDataSet parentDataSet, Zia_Prediction_Model source) {
		
		Zia_Prediction_Model zia_Prediction_Model = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		ziaPredictionModelId = zia_Prediction_Model.getZiaPredictionModelId();
		
		algorithm = zia_Prediction_Model.getAlgorithm();
	}
	
		
	/**
	 * Lookup key made only of the id. Its hash is computed once from Long.hashCode, so id 7 gives
	 * hash 7 and toString "[7]".
	 */
	public static class ZiaPredictionModelEntityKey implements Entity.EntityKey{
	
		private final int hashCode;
		
		private final long ziaPredictionModelId;
			
		public ZiaPredictionModelEntityKey(long ziaPredictionModelId)
		{
			this.ziaPredictionModelId = ziaPredictionModelId;
			hashCode = Long.hashCode( ziaPredictionModelId);
		}
		
		@Override
		public boolean equals(Object object) {
			
			if(this == object)
			{
				return true;
			}
			// The exact-class test means a subclass key never equals this one, even with the same
			// id.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			ZiaPredictionModelEntityKey passedEntityKey = (ZiaPredictionModelEntityKey) object;
					
			if(this.ziaPredictionModelId != passedEntityKey.ziaPredictionModelId)
			{
				return false;
			}
					
			return true;
		}
		
		@Override
		public int hashCode() {
			
			return hashCode;
		}

		@Override
		public String toString()
		{
			return "[" + ziaPredictionModelId +"]";
		}
			
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		
		return new Zia_Prediction_Model(parentDataSet, this);
	}
		
	@Override
	public String getTableNameInDataBase() {
		
		return "Zia_Prediction_Model";
	}
	
	public EntityDataSet getParentDataSet() {
		
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}	

	/**
	 * The Long field is unboxed into the key's long constructor, so calling this while the id is
	 * null throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey() {
		
		return new Zia_Prediction_Model.ZiaPredictionModelEntityKey(this.ziaPredictionModelId);
	}
	
	@Override
	public Row getRowWithPK() {
		
		Row row = new Row ("Zia_Prediction_Model");
		row.set("ZIA_PREDICTION_MODEL_ID", this.ziaPredictionModelId);
		return row;
	}
	
	
	/**
	 * Equality criterion on the id column, using the same code 0 that ziaPredictionModelIdEqual
	 * passes to BeanPredicate.
	 */
	public Criteria getPrimaryKeyCriteria() {
		
		Criteria pkCriteria = null;
		Column ZIA_PREDICTION_MODEL_IDColumn = new Column ("Zia_Prediction_Model", "ZIA_PREDICTION_MODEL_ID");
		pkCriteria = new Criteria(ZIA_PREDICTION_MODEL_IDColumn, this.ziaPredictionModelId, 0);
		return pkCriteria;
	}
	
	/**
	 * The only primary-key column. getPKColumnDetails returns this same array object, so a caller
	 * that writes into it changes what isPrimaryKey checks.
	 */
	private static String[] pkColumns = {  "ZIA_PREDICTION_MODEL_ID" };
	
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	
	/**
	 * Returns true only when every given name appears in pkColumns, and true when no names are
	 * given because the loop never runs. For example, isPrimaryKey("ZIA_PREDICTION_MODEL_ID") is
	 * true and isPrimaryKey("ALGORITHM") is false.
	 */
	public static boolean isPrimaryKey(String... keys) {
		
		for (int i = 0; i < keys.length; i++) {
			
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	
	private Long ziaPredictionModelId;
	
	private Integer algorithm;
	
	
	
	/**
	 * Related Zia_Model filled in by updateRelations(). It is not written by writeExternal and not
	 * copied by the copy constructor.
	 */
	private Zia_Model ziaPredictionModelIdBean;
	

	/**
	 * Unknown column names return null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		
		if ("ZIA_PREDICTION_MODEL_ID".equals(columnName)) {
			return getZiaPredictionModelId();
		}
		
		if ("ALGORITHM".equals(columnName)) {
			return getAlgorithm();
		}
		
		return null;
		
	}

	
	public void setZiaPredictionModelId(	Long ziaPredictionModelId
	)
	{
	
		
		this.ziaPredictionModelId = ziaPredictionModelId;
		
	}
	

	public Long getZiaPredictionModelId()	
	{
		
		return ziaPredictionModelId;
		
	}
	
	public void setAlgorithm(	Integer algorithm
	)
	{
	
		
		this.algorithm = algorithm;
		
	}
	

	public Integer getAlgorithm()	
	{
		
		return algorithm;
		
	}
	
	
	public void setZiaPredictionModelIdBean(Zia_Model ziaPredictionModelIdBean)
	{
		
		this.ziaPredictionModelIdBean = ziaPredictionModelIdBean;
	}

	public Zia_Model getZiaPredictionModelIdBean()
	{
		return this.ziaPredictionModelIdBean;
	}

	
	/**
	 * A one-element allPredicate passes exactly when the single id-equality predicate passes.
	 */
	public static Predicate getPKPredicate(	Long ziaPredictionModelId
	)
	{
		
		return PredicateUtils.allPredicate(new Predicate[] {ziaPredictionModelIdEqual(ziaPredictionModelId)});
	}
	
	/**
	 * A null row is ignored. Both columns are assigned unconditionally, so a missing value becomes
	 * null, and a value that is not a Long or an Integer throws ClassCastException.
	 */
	public void update( Row row ) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setZiaPredictionModelId((Long)row.get("ZIA_PREDICTION_MODEL_ID"));
		setAlgorithm((Integer)row.get("ALGORITHM"));
	}
	
	/**
	 * Reads by position: index 0 is the id and index 1 is the algorithm, the same order that get()
	 * and toString() use.
	 */
	public void update( EntityRow row ) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		
		if(!(row.getTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		if(row.allColumnValuesPresent())
		{
			setZiaPredictionModelId((Long)row.get(0));
			setAlgorithm((Integer)row.get(1));
		}
		else
		{
			// In a partial row, only the columns that are present overwrite the fields; absent
			// ones keep their current values.
			if(row.isColumnValuePresent(0))
			{
				setZiaPredictionModelId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setAlgorithm((Integer)row.get(1));
			}
		}
		
	}
	
	
	/**
	 * Links this entity to the Zia_Model whose ZIA_MODEL_ID equals this id. Nothing happens when
	 * the id is null or no match is found, and in those cases any bean set earlier stays as it
	 * was.
	 */
	public void updateRelations() 	
	{
		
		Zia_Model ziaPredictionModelFk1Entity = null;
		Zia_Model.ZiaModelEntityKey ziaPredictionModelFk1EntityKey = null;
		
		if(this.ziaPredictionModelId != null) 
		{
			// If ZIA_MODEL_ID is Zia_Model's key, the match is a direct key lookup; otherwise the
			// data set is searched with an equality predicate.
			if(Zia_Model.isPrimaryKey("ZIA_MODEL_ID"))	
			{
				ziaPredictionModelFk1EntityKey = new Zia_Model.ZiaModelEntityKey(this.ziaPredictionModelId);
				ziaPredictionModelFk1Entity = (Zia_Model)this.parentDataSet.getEntity("Zia_Model", ziaPredictionModelFk1EntityKey);
			}	
			else
			{
				BeanPredicate ziaPredictionModelFk1Predicate = Zia_Model.ziaModelIdEqual(this.ziaPredictionModelId);
			
				ziaPredictionModelFk1Entity = (Zia_Model)this.parentDataSet.getEntity(ziaPredictionModelFk1Predicate);
			}
		}
		if(ziaPredictionModelFk1Entity != null)
		{
			this.setZiaPredictionModelIdBean(ziaPredictionModelFk1Entity);
			// Registers the pair under this table's column name so the data set can find the
			// relation from either side.
			parentDataSet.updateRelationIndex(ziaPredictionModelFk1Entity, this, "ZIA_PREDICTION_MODEL_ID");
		}
	}
	
	
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in, the same
	 * codes the static factories below pass. Any other code, including 2 and 3, returns false, and
	 * so does an unknown column.
	 */
	public boolean evaluate(String columnName, Object value , int operator)
	{
		if("ZIA_PREDICTION_MODEL_ID".equals(columnName) )
		{
			switch(operator)
			{
				case 0:
										
					return ( BeanPredicateUtil.equal(  getZiaPredictionModelId(), value) );
				
				case 1:
					
					return ( BeanPredicateUtil.notEqual( getZiaPredictionModelId(), value) );
				
				case 4:
		
					// Ordering operators cast the value to Long, so passing an Integer here throws
					// ClassCastException rather than comparing.
					return ( BeanPredicateUtil.greaterThanOrEqual( getZiaPredictionModelId(), (Long)value) );
				
				case 5:
				
					return (BeanPredicateUtil.greaterThan( getZiaPredictionModelId(), (Long)value) );
				
				case 6:
				
					return (BeanPredicateUtil.lessThanOrEqual( getZiaPredictionModelId(),  (Long)value) );
				
				case 7:
				
					return (BeanPredicateUtil.lessThan( getZiaPredictionModelId(),  (Long)value) );
					
				case 8:
				
					// Codes 8 and 9 require the value to be a Collection, such as the List the In
					// and NotIn factories take.
					return (BeanPredicateUtil.in( getZiaPredictionModelId(),  (Collection)value) );
									
				case 9:
				
					return (BeanPredicateUtil.notIn( getZiaPredictionModelId(),  (Collection)value) );
									
				default : return false;
			}
			
		}
	
		// Same dispatch as the id column, except that ordering comparisons cast the value to
		// Integer.
		if("ALGORITHM".equals(columnName) )
		{
			switch(operator)
			{
				case 0:
										
					return ( BeanPredicateUtil.equal(  getAlgorithm(), value) );
				
				case 1:
					
					return ( BeanPredicateUtil.notEqual( getAlgorithm(), value) );
				
				case 4:
		
					return ( BeanPredicateUtil.greaterThanOrEqual( getAlgorithm(), (Integer)value) );
				
				case 5:
				
					return (BeanPredicateUtil.greaterThan( getAlgorithm(), (Integer)value) );
				
				case 6:
				
					return (BeanPredicateUtil.lessThanOrEqual( getAlgorithm(),  (Integer)value) );
				
				case 7:
				
					return (BeanPredicateUtil.lessThan( getAlgorithm(),  (Integer)value) );
					
				case 8:
				
					return (BeanPredicateUtil.in( getAlgorithm(),  (Collection)value) );
									
				case 9:
				
					return (BeanPredicateUtil.notIn( getAlgorithm(),  (Collection)value) );
									
				default : return false;
			}
			
		}
	 	
		return false;
	}

		
	
	/**
	 * Equality depends only on the id, so the algorithm is ignored and two entities with null ids
	 * are equal. Unlike the key class, this uses instanceof, so subclasses can compare equal.
	 */
	@Override
	public boolean equals(Object object) {
		
		if (object == null) {
			return false;
		}
	
		if (this == object) {
			return true;
		}
	
		if (!(object instanceof Zia_Prediction_Model)) {
			return false;
		}
		
		Zia_Prediction_Model passedZia_Prediction_Model = (Zia_Prediction_Model) object;
		boolean isPassedZiaPredictionModelIdNull = passedZia_Prediction_Model.getZiaPredictionModelId() == null;
		boolean isThisZiaPredictionModelIdNull = this.ziaPredictionModelId == null;
		if ((!isPassedZiaPredictionModelIdNull) && (!isThisZiaPredictionModelIdNull)) {
			if (!passedZia_Prediction_Model.getZiaPredictionModelId().equals(this.ziaPredictionModelId)) {
				return false;
			}
		} else if (isPassedZiaPredictionModelIdNull != isThisZiaPredictionModelIdNull) {
			return false;
		}
			
		return true;
	}
	
	/**
	 * Adds the id's hash to the -1 start value, so id 5 yields 4 and a null id leaves -1. When the
	 * result is -1, the next call computes it again and gets the same value.
	 */
	@Override
	public int hashCode() {
		
		if (this.hashCode == -1) {
			
			if (this.ziaPredictionModelId != null) {
				hashCode += this.ziaPredictionModelId.hashCode();
			}

		}
		return hashCode;
	}
	
	/**
	 * With id 5 and no algorithm this produces
	 * "Zia_Prediction_Model={ZIA_PREDICTION_MODEL_ID=5,ALGORITHM=null}".
	 */
	@Override
	public String toString() {

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("ZIA_PREDICTION_MODEL_ID");
		sb.append(equal);
		sb.append(getZiaPredictionModelId());
	
		sb.append(comma);
		
		sb.append("ALGORITHM");
		sb.append(equal);
		sb.append(getAlgorithm());
	
	
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each field as a marker byte, 'p' for null, or 's' followed by 8 bytes for the id and
	 * 4 bytes for the algorithm. readExternal must read the fields in this same order; the parent
	 * data set, related bean and hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.ziaPredictionModelId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.ziaPredictionModelId);
		}
		

		if(this.algorithm == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.algorithm);
		}
		

	}
		
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		// Any byte other than 'p' means a value follows. For a null field nothing is assigned, so
		// it keeps whatever the instance already held.
		if(in.readByte() != 'p')
		{
			this.ziaPredictionModelId = in.readLong();
		}
		

		if(in.readByte() != 'p')
		{
			this.algorithm = in.readInt();
		}
		

	}
		
	
	/**
	 * Each factory below stores its value with the operator code that evaluate() switches on; for
	 * example, the In variants use 8, and evaluate() then casts the value to Collection.
	 */
	public static BeanPredicate ziaPredictionModelIdEqual(Long ziaPredictionModelId)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 0 );
	}
			

	public static BeanPredicate ziaPredictionModelIdGreaterThanOrEqual(Long ziaPredictionModelId)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 4 );
	}
			

	public static BeanPredicate ziaPredictionModelIdGreaterThan(Long ziaPredictionModelId)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 5 );
	}
			

	public static BeanPredicate ziaPredictionModelIdIn(List<Long> ziaPredictionModelId)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 8 );
	}
			

	public static BeanPredicate ziaPredictionModelIdLessThanOrEqual(Long ziaPredictionModelId)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 6 );
	}
			

	public static BeanPredicate ziaPredictionModelIdLessThan(Long ziaPredictionModelId)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 7 );
	}
			

	public static BeanPredicate ziaPredictionModelIdNotEqual(Long ziaPredictionModelId)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 1 );
	}
			

	public static BeanPredicate ziaPredictionModelIdNotIn(List<Long> ziaPredictionModelId)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 9 );
	}
			
		
	/**
	 * The algorithm factories use the same codes as the id factories and are checked through
	 * evaluate's ALGORITHM branch, which casts the value to Integer.
	 */
	public static BeanPredicate algorithmEqual(Integer algorithm)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ALGORITHM", algorithm, 0 );
	}
			

	public static BeanPredicate algorithmGreaterThanOrEqual(Integer algorithm)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ALGORITHM", algorithm, 4 );
	}
			

	public static BeanPredicate algorithmGreaterThan(Integer algorithm)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ALGORITHM", algorithm, 5 );
	}
			

	public static BeanPredicate algorithmIn(List<Integer> algorithm)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ALGORITHM", algorithm, 8 );
	}
			

	public static BeanPredicate algorithmLessThanOrEqual(Integer algorithm)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ALGORITHM", algorithm, 6 );
	}
			

	public static BeanPredicate algorithmLessThan(Integer algorithm)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ALGORITHM", algorithm, 7 );
	}
			

	public static BeanPredicate algorithmNotEqual(Integer algorithm)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ALGORITHM", algorithm, 1 );
	}
			

	public static BeanPredicate algorithmNotIn(List<Integer> algorithm)
	{
		return new BeanPredicate( "Zia_Prediction_Model","ALGORITHM", algorithm, 9 );
	}
			
		
	
	/**
	 * Pairs Zia_Model.ZIA_MODEL_ID, on the base side, with
	 * Zia_Prediction_Model.ZIA_PREDICTION_MODEL_ID, the same match that updateRelations() makes in
	 * memory. joinType is passed to Join as given.
	 */
	public static Join getZiaPredictionModelIdJoin(int joinType)
	{
		
		String baseColumns[];
			baseColumns = new String[1];
		 	baseColumns[0]  = "ZIA_MODEL_ID";
		String refColumns[];
			refColumns = new String[1];
		 	refColumns[0]  = "ZIA_PREDICTION_MODEL_ID";
		Join ziaPredictionModelIdJoin = new Join("Zia_Model","Zia_Prediction_Model",baseColumns, refColumns ,joinType);
		return ziaPredictionModelIdJoin;	
	}
	
	/**
	 * Same column pairing with the roles swapped, so Zia_Prediction_Model is the base table.
	 */
	public static Join getReversedZiaPredictionModelIdJoin(int joinType)
	{
		
		String refColumns[];
			refColumns = new String[1];
		 	refColumns[0]  = "ZIA_MODEL_ID";
		String baseColumns[];
			baseColumns = new String[1];
		 	baseColumns[0]  = "ZIA_PREDICTION_MODEL_ID";
		Join reversedZiaPredictionModelIdJoin = new Join("Zia_Prediction_Model","Zia_Model",baseColumns, refColumns ,joinType);
		return reversedZiaPredictionModelIdJoin;	
	}
	
	/**
	 * A null or empty alias leaves that table unaliased.
	 */
	public static Join getZiaPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		
		String baseColumns[];
			baseColumns = new String[1];
		 	baseColumns[0]  = "ZIA_MODEL_ID";
		String refColumns[];
			refColumns = new String[1];
		 	refColumns[0]  = "ZIA_PREDICTION_MODEL_ID";
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Zia_Model",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Zia_Model");
		}
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Zia_Prediction_Model",refTableAlias);
		}
		else
		{
			refTable = new Table("Zia_Prediction_Model");
		}
		
		Join ziaPredictionModelIdJoin = new Join(baseTable,refTable,baseColumns, refColumns ,joinType);
		return ziaPredictionModelIdJoin;	
	}
	
	/**
	 * Here baseTableAlias names the Zia_Prediction_Model table and refTableAlias names Zia_Model,
	 * the reverse of the non-reversed overload.
	 */
	public static Join getReversedZiaPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		
		String refColumns[];
			refColumns = new String[1];
		 	refColumns[0]  = "ZIA_MODEL_ID";
		String baseColumns[];
			baseColumns = new String[1];
		 	baseColumns[0]  = "ZIA_PREDICTION_MODEL_ID";
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Zia_Model",refTableAlias);
		}
		else
		{
			refTable = new Table("Zia_Model");
		}
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Zia_Prediction_Model",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Zia_Prediction_Model");
		}
		
		Join reversedZiaPredictionModelIdJoin = new Join(baseTable,refTable,baseColumns, refColumns ,joinType);
		return reversedZiaPredictionModelIdJoin;	
	}
	
}
