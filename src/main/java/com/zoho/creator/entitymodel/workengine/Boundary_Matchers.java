/*
 * Holds one Boundary_Matchers row, made of a Long PATTERN_EXPR_ID key and two Integer columns,
 * START_OPERATOR and END_OPERATOR, as an Entity that belongs to an EntityDataSet. Values come in
 * through the two update overloads or readExternal and go out through get, toString and
 * writeExternal. The nested key class, getRowWithPK and getPrimaryKeyCriteria all identify the row
 * by PATTERN_EXPR_ID alone. updateRelations finds the matching Pattern_Expressions entity through
 * parentDataSet, so the data set must be attached before it runs with a non-null id. The static
 * factories build BeanPredicate filters, whose operator codes match the cases in evaluate, and
 * Join objects that link this table to Pattern_Expressions on PATTERN_EXPR_ID.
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

public class Boundary_Matchers implements Entity, Externalizable
{
	static final long serialVersionUID = 1936133290L;
	/**
	 * Key object whose equality and hash depend only on patternExprId, so two keys built from the
	 * same id can stand in for each other as map keys.
	 */
	public static class BoundaryMatchersEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long patternExprId;

		public BoundaryMatchersEntityKey(long patternExprId)
		{
			this.patternExprId = patternExprId;
			// The hash is computed once here because the id is final; Long.hashCode folds the high
			// and low 32 bits together, so id 5 gives 5.
			this.hashCode = Long.hashCode(patternExprId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Uses getClass rather than instanceof, so an instance of a subclass is never equal to
			// this key even when it has the same id.
			if (object != null && getClass() == object.getClass())
			{
				BoundaryMatchersEntityKey passedEntityKey = (BoundaryMatchersEntityKey)object;
				if (this.patternExprId != passedEntityKey.patternExprId)
				{
					return false;
				}
				return true;
			}
			return false;
		}
		
		@Override
		public int hashCode()		
		{
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			// For example, id 42 prints as [42].
			return "["+ this.patternExprId +"]";
		}
	}
	
	/**
	 * Externalizable needs a public no-arg constructor to create the object before readExternal
	 * fills it. parentDataSet stays null until setParentDataSet is called.
	 */
	public Boundary_Matchers()
	{
		hashCode = -1;
	}

	public Boundary_Matchers(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values into a bean attached to the given data set.
	 * patternExprIdBean is not copied, so the copy needs updateRelations to link its
	 * Pattern_Expressions entity again. The cached hash is reset so the copy computes its own.
	 */
	public Boundary_Matchers(EntityDataSet dataSet, Boundary_Matchers bean)
	{
		this.parentDataSet = dataSet;
		this.hashCode = -1;
		this.patternExprId = bean.getPatternExprId();
		this.startOperator = bean.getStartOperator();
		this.endOperator = bean.getEndOperator();
	}

	@Override
	public Entity getCopy(EntityDataSet dataSet)
	{
		return new Boundary_Matchers(dataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Boundary_Matchers";
	}
	/**
	 * Owning data set. updateRelations looks up the related entity and records the relation
	 * through it.
	 */
	private EntityDataSet parentDataSet;

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}

	/**
	 * Unboxes patternExprId into the key's long parameter, so calling this while the id is null
	 * throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new BoundaryMatchersEntityKey(patternExprId);
	}

	/**
	 * The row carries only the key column; both operator columns are left unset.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Boundary_Matchers");
		row.set("PATTERN_EXPR_ID",this.patternExprId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column PATTERN_EXPR_IDColumn = new Column("Boundary_Matchers","PATTERN_EXPR_ID");
		pkCriteria = new Criteria(PATTERN_EXPR_IDColumn, this.patternExprId,0);
		return pkCriteria;
	}

	/**
	 * Cached hash value, where -1 means it has not been computed yet.
	 */
	private int hashCode = -1;
	/**
	 * The only primary-key column. isPrimaryKey reads it and getPKColumnDetails returns it.
	 */
	private static String[] pkColumns = { "PATTERN_EXPR_ID" };


	private Long patternExprId;
	private Integer startOperator;
	private Integer endOperator;

	/**
	 * Related Pattern_Expressions entity, set only through updateRelations or
	 * setPatternExprIdBean. It is neither serialized nor copied by the copy constructor.
	 */
	private Pattern_Expressions patternExprIdBean;

	/**
	 * Returns the same static array that isPrimaryKey reads, not a copy of it.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. ("PATTERN_EXPR_ID") gives true,
	 * ("PATTERN_EXPR_ID","START_OPERATOR") stops with false at the second name, and an empty
	 * argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...columnDetails)
	{
		for (int i = 0; i < columnDetails.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnDetails[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a database column name to its getter. An unknown name, or one in the wrong case,
	 * returns null, and the caller cannot tell that apart from a column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("PATTERN_EXPR_ID".equals(columnName))
		{
			return getPatternExprId();
		}
		if ("START_OPERATOR".equals(columnName))
		{
			return getStartOperator();
		}
		if ("END_OPERATOR".equals(columnName))
		{
			return getEndOperator();
		}
		return null;
	}

	public void setPatternExprId(Long patternExprId)
	{
		this.patternExprId = patternExprId;
	}

	public Long getPatternExprId()
	{
		return patternExprId;
	}

	public void setStartOperator(Integer startOperator)
	{
		this.startOperator = startOperator;
	}

	public Integer getStartOperator()
	{
		return startOperator;
	}

	public void setEndOperator(Integer endOperator)
	{
		this.endOperator = endOperator;
	}

	public Integer getEndOperator()
	{
		return endOperator;
	}

	public void setPatternExprIdBean(Pattern_Expressions patternExprId)
	{
		this.patternExprIdBean = patternExprId;
	}

	public Pattern_Expressions getPatternExprIdBean()
	{
		return patternExprIdBean;
	}


	/**
	 * allPredicate over a single predicate, so it matches exactly the beans that
	 * patternExprIdEqual(pK) matches.
	 */
	public static Predicate getPKPredicate(Long pK) {
		return PredicateUtils.allPredicate(new Predicate[]{patternExprIdEqual(pK)});
	}

	/**
	 * A null row is ignored and a row from another table throws IllegalArgumentException. Values
	 * are cast directly, so a column that holds a type other than Long or Integer raises
	 * ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPatternExprId((Long)row.get("PATTERN_EXPR_ID"));
		setStartOperator((Integer)row.get("START_OPERATOR"));
		setEndOperator((Integer)row.get("END_OPERATOR"));
	}

	/**
	 * Columns are read by position: 0 is PATTERN_EXPR_ID, 1 is START_OPERATOR and 2 is
	 * END_OPERATOR. When only some values are present, just those are overwritten and the rest
	 * keep their earlier values; for example, a row that carries only position 2 changes
	 * END_OPERATOR alone.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setPatternExprId((Long)row.get(0));
				setStartOperator((Integer)row.get(1));
				setEndOperator((Integer)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setPatternExprId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setStartOperator((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setEndOperator((Integer)row.get(2));
				}
			}
		}
	}

	/**
	 * Nothing is looked up while patternExprId is null. If no Pattern_Expressions entity is found,
	 * the current patternExprIdBean is left as it was.
	 */
	@Override
	public void updateRelations() {
		Pattern_Expressions boundaryMatchersFkEntity = null;
		if (this.patternExprId != null)
		{
			// Uses a direct key lookup when PATTERN_EXPR_ID is the primary key of
			// Pattern_Expressions, and otherwise matches with an equality predicate on that
			// column.
			if (Pattern_Expressions.isPrimaryKey("PATTERN_EXPR_ID"))
			{
				 Pattern_Expressions.PatternExpressionsEntityKey key = new Pattern_Expressions.PatternExpressionsEntityKey(this.patternExprId);
				 boundaryMatchersFkEntity = (Pattern_Expressions) parentDataSet.getEntity("Pattern_Expressions", key);
			}
			else
			{
				BeanPredicate boundaryMatchersFkPredicate = Pattern_Expressions.patternExprIdEqual(this.patternExprId); 
				boundaryMatchersFkEntity = (Pattern_Expressions) parentDataSet.getEntity(boundaryMatchersFkPredicate);
			}
		}
		if (boundaryMatchersFkEntity != null)
		{
			setPatternExprIdBean(boundaryMatchersFkEntity);
			// Records the link in the data set as well as on this bean.
			parentDataSet.updateRelationIndex(boundaryMatchersFkEntity,this,"PATTERN_EXPR_ID");
		}
		
	}

	/**
	 * Operator codes as handled here: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
	 * or equal, 7 less, 8 in, 9 not in. Any other code, or any unlisted column name, falls through
	 * to false. The range cases cast value to Long or Integer and the set cases cast it to
	 * Collection, so a value of the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("PATTERN_EXPR_ID".equals(columnName)) 
			{
				switch (operator)
				{
					case 0:
					{
						return BeanPredicateUtil.equal(getPatternExprId(), value);
					}
					case 1:
					{
						return BeanPredicateUtil.notEqual(getPatternExprId(), value);
					}
					case 5: 
					{
					return BeanPredicateUtil.greaterThan(getPatternExprId(),(Long)value);
					}
					case 4: 
					{
					return BeanPredicateUtil.greaterThanOrEqual(getPatternExprId(),(Long)value);
					}
					case 7: 
					{
					return BeanPredicateUtil.lessThan(getPatternExprId(),(Long)value);
					}
					case 6: 
					{
					return BeanPredicateUtil.lessThanOrEqual(getPatternExprId(),(Long)value);
					}
					case 8:
					{
						return BeanPredicateUtil.in(getPatternExprId(),(Collection)value);
					}
					case 9:
					{
						return BeanPredicateUtil.notIn(getPatternExprId(),(Collection)value);
					}
				}
			}
		else if ("START_OPERATOR".equals(columnName)) 
			{
				switch (operator)
				{
					case 0:
					{
						return BeanPredicateUtil.equal(getStartOperator(), value);
					}
					case 1:
					{
						return BeanPredicateUtil.notEqual(getStartOperator(), value);
					}
					case 5: 
					{
					return BeanPredicateUtil.greaterThan(getStartOperator(),(Integer)value);
					}
					case 4: 
					{
					return BeanPredicateUtil.greaterThanOrEqual(getStartOperator(),(Integer)value);
					}
					case 7: 
					{
					return BeanPredicateUtil.lessThan(getStartOperator(),(Integer)value);
					}
					case 6: 
					{
					return BeanPredicateUtil.lessThanOrEqual(getStartOperator(),(Integer)value);
					}
					case 8:
					{
						return BeanPredicateUtil.in(getStartOperator(),(Collection)value);
					}
					case 9:
					{
						return BeanPredicateUtil.notIn(getStartOperator(),(Collection)value);
					}
				}
			}
		else if ("END_OPERATOR".equals(columnName)) 
			{
				switch (operator)
				{
					case 0:
					{
						return BeanPredicateUtil.equal(getEndOperator(), value);
					}
					case 1:
					{
						return BeanPredicateUtil.notEqual(getEndOperator(), value);
					}
					case 5: 
					{
					return BeanPredicateUtil.greaterThan(getEndOperator(),(Integer)value);
					}
					case 4: 
					{
					return BeanPredicateUtil.greaterThanOrEqual(getEndOperator(),(Integer)value);
					}
					case 7: 
					{
					return BeanPredicateUtil.lessThan(getEndOperator(),(Integer)value);
					}
					case 6: 
					{
					return BeanPredicateUtil.lessThanOrEqual(getEndOperator(),(Integer)value);
					}
					case 8:
					{
						return BeanPredicateUtil.in(getEndOperator(),(Collection)value);
					}
					case 9:
					{
						return BeanPredicateUtil.notIn(getEndOperator(),(Collection)value);
					}
				}
			}
		return false;

	}

	/**
	 * Identity depends only on patternExprId, in line with hashCode. Two beans with null ids are
	 * equal, a null id and a non-null id are not, and the operator columns are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		if(this == obj) {
			return true;
		}
		if(!(obj instanceof Boundary_Matchers)) {
			return false;
		}
		Boundary_Matchers passedBoundary_Matchers = (Boundary_Matchers) obj;
		boolean isPassedPatternExprIdNull = passedBoundary_Matchers.getPatternExprId() == null;
		boolean isThisPatternExprIdNull = this.patternExprId == null;
		if (!isPassedPatternExprIdNull && !isThisPatternExprIdNull)
		{
			if (!passedBoundary_Matchers.getPatternExprId().equals(this.patternExprId))
			{
				return false;
			}
		}
		else
		{
			if (isPassedPatternExprIdNull != isThisPatternExprIdNull)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the id's hash to the starting -1 and caches the result: id 5 gives -1 + 5 = 4, and
	 * later calls return 4 without computing again. A null id returns -1, and an id whose hash is
	 * 0, such as 0, also ends at -1, so it is recomputed on each call with the same result.
	 */
	@Override
	public int hashCode() {
		if(hashCode == -1 && this.patternExprId != null) {
			hashCode += this.patternExprId.hashCode();
		}
		return hashCode;
	}

	/**
	 * For example, id 7, start 1 and end null produce
	 * Boundary_Matchers={PATTERN_EXPR_ID=7,START_OPERATOR=1,END_OPERATOR=null}.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PATTERN_EXPR_ID");
		sb.append(equal);
		sb.append(getPatternExprId());
		sb.append(comma);
		sb.append("START_OPERATOR");
		sb.append(equal);
		sb.append(getStartOperator());
		sb.append(comma);
		sb.append("END_OPERATOR");
		sb.append(equal);
		sb.append(getEndOperator());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the fixed order PATTERN_EXPR_ID, START_OPERATOR, END_OPERATOR, and
		// readExternal reads them in the same order, so the two methods must change together. A
		// present id takes 9 bytes and a present operator 5 bytes, while a null field takes 1
		// byte. parentDataSet, patternExprIdBean and the cached hash are not written.
		if ( patternExprId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(patternExprId);
		}
		if ( startOperator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(startOperator);
		}
		if ( endOperator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(endOperator);
		}
	}

	/**
	 * Any marker byte other than 'p' is read as a present value. A field marked 'p' is skipped and
	 * keeps its current value, which is null on an instance made by the no-arg constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if ( in.readByte() != 'p')
		{
			patternExprId = in.readLong();
		}
		if ( in.readByte() != 'p')
		{
			startOperator = in.readInt();
		}
		if ( in.readByte() != 'p')
		{
			endOperator = in.readInt();
		}
	}

	/**
	 * Predicate factories for each column. The last argument is the operator code that evaluate
	 * switches on, and the In and NotIn variants pass their list as the value for codes 8 and 9.
	 */
	public static BeanPredicate patternExprIdEqual(Long patternExprId){
		return new BeanPredicate("Boundary_Matchers","PATTERN_EXPR_ID",patternExprId,0);
	}

	public static BeanPredicate patternExprIdGreaterThanOrEqual(Long patternExprId){
		return new BeanPredicate("Boundary_Matchers","PATTERN_EXPR_ID",patternExprId,4);
	}

	public static BeanPredicate patternExprIdGreaterThan(Long patternExprId){
		return new BeanPredicate("Boundary_Matchers","PATTERN_EXPR_ID",patternExprId,5);
	}

	public static BeanPredicate patternExprIdIn(List<Long> patternExprId){
		return new BeanPredicate("Boundary_Matchers","PATTERN_EXPR_ID",patternExprId,8);
	}

	public static BeanPredicate patternExprIdLessThanOrEqual(Long patternExprId){
		return new BeanPredicate("Boundary_Matchers","PATTERN_EXPR_ID",patternExprId,6);
	}

	public static BeanPredicate patternExprIdLessThan(Long patternExprId){
		return new BeanPredicate("Boundary_Matchers","PATTERN_EXPR_ID",patternExprId,7);
	}

	public static BeanPredicate patternExprIdNotEqual(Long patternExprId){
		return new BeanPredicate("Boundary_Matchers","PATTERN_EXPR_ID",patternExprId,1);
	}

	public static BeanPredicate patternExprIdNotIn(List<Long> patternExprId){
		return new BeanPredicate("Boundary_Matchers","PATTERN_EXPR_ID",patternExprId,9);
	}

	public static BeanPredicate startOperatorEqual(Integer startOperator){
		return new BeanPredicate("Boundary_Matchers","START_OPERATOR",startOperator,0);
	}

	public static BeanPredicate startOperatorGreaterThanOrEqual(Integer startOperator){
		return new BeanPredicate("Boundary_Matchers","START_OPERATOR",startOperator,4);
	}

	public static BeanPredicate startOperatorGreaterThan(Integer startOperator){
		return new BeanPredicate("Boundary_Matchers","START_OPERATOR",startOperator,5);
	}

	public static BeanPredicate startOperatorIn(List<Integer> startOperator){
		return new BeanPredicate("Boundary_Matchers","START_OPERATOR",startOperator,8);
	}

	public static BeanPredicate startOperatorLessThanOrEqual(Integer startOperator){
		return new BeanPredicate("Boundary_Matchers","START_OPERATOR",startOperator,6);
	}

	public static BeanPredicate startOperatorLessThan(Integer startOperator){
		return new BeanPredicate("Boundary_Matchers","START_OPERATOR",startOperator,7);
	}

	public static BeanPredicate startOperatorNotEqual(Integer startOperator){
		return new BeanPredicate("Boundary_Matchers","START_OPERATOR",startOperator,1);
	}

	public static BeanPredicate startOperatorNotIn(List<Integer> startOperator){
		return new BeanPredicate("Boundary_Matchers","START_OPERATOR",startOperator,9);
	}

	public static BeanPredicate endOperatorEqual(Integer endOperator){
		return new BeanPredicate("Boundary_Matchers","END_OPERATOR",endOperator,0);
	}

	public static BeanPredicate endOperatorGreaterThanOrEqual(Integer endOperator){
		return new BeanPredicate("Boundary_Matchers","END_OPERATOR",endOperator,4);
	}

	public static BeanPredicate endOperatorGreaterThan(Integer endOperator){
		return new BeanPredicate("Boundary_Matchers","END_OPERATOR",endOperator,5);
	}

	public static BeanPredicate endOperatorIn(List<Integer> endOperator){
		return new BeanPredicate("Boundary_Matchers","END_OPERATOR",endOperator,8);
	}

	public static BeanPredicate endOperatorLessThanOrEqual(Integer endOperator){
		return new BeanPredicate("Boundary_Matchers","END_OPERATOR",endOperator,6);
	}

	public static BeanPredicate endOperatorLessThan(Integer endOperator){
		return new BeanPredicate("Boundary_Matchers","END_OPERATOR",endOperator,7);
	}

	public static BeanPredicate endOperatorNotEqual(Integer endOperator){
		return new BeanPredicate("Boundary_Matchers","END_OPERATOR",endOperator,1);
	}

	public static BeanPredicate endOperatorNotIn(List<Integer> endOperator){
		return new BeanPredicate("Boundary_Matchers","END_OPERATOR",endOperator,9);
	}

	/**
	 * Join with Pattern_Expressions as the base table and Boundary_Matchers as the joined table,
	 * matching PATTERN_EXPR_ID on both sides. joinType is passed through unchanged.
	 */
	public static Join getPatternExprIdJoin(int joinType){
		String[] baseColumns = {"PATTERN_EXPR_ID"};
		String[] patternExpressionsColumns = {"PATTERN_EXPR_ID"};
		return new Join("Pattern_Expressions","Boundary_Matchers",baseColumns,patternExpressionsColumns,joinType);
	}

	/**
	 * Same column pairing with the roles swapped, so Boundary_Matchers is the base table.
	 */
	public static Join getReversedPatternExprIdJoin(int joinType){
		String[] patternExpressionsColumns = {"PATTERN_EXPR_ID"};
		String[] baseColumns = {"PATTERN_EXPR_ID"};
		return new Join("Boundary_Matchers","Pattern_Expressions",baseColumns,patternExpressionsColumns,joinType);
	}

	/**
	 * Aliased form of the join above: baseTableAlias names Pattern_Expressions and joinTableAlias
	 * names Boundary_Matchers. A null or empty alias gives a table without an alias.
	 */
	public static Join getPatternExprIdJoin(int joinType,String baseTableAlias,String joinTableAlias){
		String[] baseColumns = {"PATTERN_EXPR_ID"};
		String[] patternExpressionsColumns = {"PATTERN_EXPR_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Pattern_Expressions",baseTableAlias) : new Table("Pattern_Expressions");
		Table patternExpressionsTable = joinTableAlias!=null && !joinTableAlias.isEmpty() ? new Table("Boundary_Matchers",joinTableAlias) : new Table("Boundary_Matchers");
		return new  Join(baseTable,patternExpressionsTable,baseColumns,patternExpressionsColumns,joinType);
	}

	/**
	 * Here baseTableAlias applies to Boundary_Matchers and joinTableAlias applies to
	 * Pattern_Expressions, the reverse of the forward overload, so a caller switching between the
	 * two must swap the aliases as well.
	 */
	public static Join getReversedPatternExprIdJoin(int joinType,String baseTableAlias,String joinTableAlias){
		String[] patternExpressionsColumns = {"PATTERN_EXPR_ID"};
		String[] baseColumns = {"PATTERN_EXPR_ID"};
		Table patternExpressionsTable = joinTableAlias!=null && !joinTableAlias.isEmpty() ? new Table("Pattern_Expressions",joinTableAlias) : new Table("Pattern_Expressions");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Boundary_Matchers",baseTableAlias) : new Table("Boundary_Matchers");
		return new  Join(baseTable,patternExpressionsTable,baseColumns,patternExpressionsColumns,joinType);
	}
}
