/*
 * Holds one row of a table whose primary key is the pair of columns ZCPAGES_ID and
 * AR_MODEL_SET_ID, each also joined to its own table (ZCPages and AR_Model_Set). Values come in
 * through update from a persistence Row or an EntityRow. updateRelations then resolves the two
 * referenced entities from the parent data set and records this row in that set's relation index.
 * evaluate answers column and operator tests in memory, using the same operator codes that the
 * static BeanPredicate factories and getPrimaryKeyCriteria build. Key objects, Joins and a compact
 * Externalizable form round out the persistence-facing side.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class AR_Model_Set_In_ZCPage implements Entity, Externalizable
{
	static final long serialVersionUID = -327602555L;

	/**
	 * Cached hash value. -1 means "not yet computed"; hashCode fills it lazily and the setters do
	 * not reset it.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-argument constructor so that readExternal can fill a fresh
	 * instance.
	 */
	public AR_Model_Set_In_ZCPage(){
		hashCode = -1;
	}

	/**
	 * Copies only the two id values; the resolved beans are left null and the hash cache starts
	 * over, so updateRelations must run again against the new data set.
	 */
	public AR_Model_Set_In_ZCPage(EntityDataSet parentDataSet, AR_Model_Set_In_ZCPage source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zcpagesId = source.getZcpagesId();
		this.arModelSetId = source.getArModelSetId();
	}

	public AR_Model_Set_In_ZCPage(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Immutable key for a row, built from primitive longs, so two keys with the same id pair are
	 * equal and hash alike regardless of which entity built them.
	 */
	static public class ARModelSetInZCPageEntityKey implements Entity.EntityKey
	{
		private final int hashcode;

		private final long zcpagesId;
		private final long arModelSetId;


		/**
		 * Accepts exactly two values in column order (ZCPAGES_ID, then AR_MODEL_SET_ID); any other
		 * count throws, and a null element fails when unboxed to long.
		 */
		protected ARModelSetInZCPageEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			zcpagesId = (Long)pkColArray[0];
			arModelSetId = (Long)pkColArray[1];

			// Starts at -1 and adds each id's hash, the same scheme the entity's hashCode uses, so
			// for ids 5 and 7 both give -1 + 5 + 7 = 11.
			int hashValue = -1;
			hashValue += Long.hashCode(zcpagesId);
			hashValue += Long.hashCode(arModelSetId);
			hashcode = hashValue;
		}


		public ARModelSetInZCPageEntityKey(long zcpagesId, long arModelSetId)
		{
			this.zcpagesId = zcpagesId;
			this.arModelSetId = arModelSetId;
			int hashValue = -1;
			hashValue += Long.hashCode(zcpagesId);
			hashValue += Long.hashCode(arModelSetId);
			hashcode = hashValue;
		}

		public boolean equals(Object object)
		{
			if (object == null)
				return false;

			if (this == object)
				return true;

			if (!(object instanceof ARModelSetInZCPageEntityKey))
				return false;

			ARModelSetInZCPageEntityKey passedEntityKey = (ARModelSetInZCPageEntityKey) object;
			if(zcpagesId != passedEntityKey.zcpagesId)
			{
				return false;
			}
			if(arModelSetId != passedEntityKey.arModelSetId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Renders the ids in column order, e.g. [5,7].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[", rightBrace = "]", comma = ",";

			sb.append(leftBrace);
			sb.append(zcpagesId);
			sb.append(comma);
			sb.append(arModelSetId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Returns a new instance tied to the given data set, carrying only the ids.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new AR_Model_Set_In_ZCPage(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "AR_Model_Set_In_ZCPage";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Both ids must be non-null here, because the key constructor unboxes them. The Object[] is
	 * passed as the varargs array itself, so it counts as two arguments.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = {zcpagesId, arModelSetId};
		return new ARModelSetInZCPageEntityKey(pkValues);
	}

	/**
	 * Builds a Row carrying only the primary key columns, for addressing this row in the
	 * persistence layer.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("AR_Model_Set_In_ZCPage");
		row.set("ZCPAGES_ID", zcpagesId);
		row.set("AR_MODEL_SET_ID", arModelSetId);
		return row;
	}


	/**
	 * Operator 0 is the equality code, the same code evaluate treats as equal, so the result
	 * matches rows where both key columns equal this entity's ids.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate [] pkPredicates = new Predicate[2];
		Column ZCPAGES_IDColumn = new Column("AR_Model_Set_In_ZCPage", "ZCPAGES_ID");
		pkCriteria = new Criteria(ZCPAGES_IDColumn, zcpagesId, 0);
		Column AR_MODEL_SET_IDColumn = new Column("AR_Model_Set_In_ZCPage", "AR_MODEL_SET_ID");
		pkCriteria = pkCriteria.and(new Criteria(AR_MODEL_SET_IDColumn, arModelSetId, 0));
		return pkCriteria;
	}

	private static String[] pkColumns = {"ZCPAGES_ID","AR_MODEL_SET_ID"};
	private Long zcpagesId;
	private Long arModelSetId;
	private ZCPages zcpagesIdBean;
	private AR_Model_Set arModelSetIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true when every given name is one of the two key columns, so a single "ZCPAGES_ID"
	 * passes. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0 ; i < keys.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names return null, which looks the same as a known column whose value is
	 * unset.
	 */
	public Object get(String columnName)
	{
		if("ZCPAGES_ID".equals(columnName))
			return getZcpagesId();
		if("AR_MODEL_SET_ID".equals(columnName))
			return getArModelSetId();

		return null;
	}

	public void setZcpagesId(Long zcpagesId)
	{
		this.zcpagesId = zcpagesId;
	} 

	public Long getZcpagesId()
	{
		return zcpagesId;
	}

	public void setArModelSetId(Long arModelSetId)
	{
		this.arModelSetId = arModelSetId;
	} 

	public Long getArModelSetId()
	{
		return arModelSetId;
	}

	public void setZcpagesIdBean(ZCPages zcpagesIdBean)
	{
		this.zcpagesIdBean = zcpagesIdBean;
	}

	public ZCPages getZcpagesIdBean()
	{
		return zcpagesIdBean;
	}

	public void setArModelSetIdBean(AR_Model_Set arModelSetIdBean)
	{
		this.arModelSetIdBean = arModelSetIdBean;
	}

	public AR_Model_Set getArModelSetIdBean()
	{
		return arModelSetIdBean;
	}

	/**
	 * allPredicate is true only when both equality predicates hold.
	 */
	public static Predicate getPKPredicate(Long zcpagesId, Long arModelSetId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{zcpagesIdEqual(zcpagesId),arModelSetIdEqual(arModelSetId)});
	}

	/**
	 * A null row is ignored. Otherwise both ids are overwritten, so a column missing from the row
	 * sets that id to null.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setZcpagesId((Long)row.get("ZCPAGES_ID"));
		this.setArModelSetId((Long)row.get("AR_MODEL_SET_ID"));
	}

	/**
	 * Positions 0 and 1 map to ZCPAGES_ID and AR_MODEL_SET_ID. When the row is only partly filled,
	 * just the present positions are copied and the other id keeps its current value.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setZcpagesId((Long)row.get(0));
				this.setArModelSetId((Long)row.get(1));

			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setZcpagesId((Long)row.get(0));
				}

				if(row.isColumnValuePresent(1))
				{
					this.setArModelSetId((Long)row.get(1));
				}

			}
		}
	}

	/**
	 * Needs parentDataSet to be set whenever an id is non-null. A lookup that finds nothing leaves
	 * the existing bean unchanged rather than clearing it.
	 */
	public void updateRelations()
	{
		ZCPages arModelSetInZcpageFk1Entity = null;
		if(this.zcpagesId != null)
		{

			// If ZCPAGES_ID is a key column of ZCPages, the entity is fetched directly by key.
			// Otherwise the data set is searched with an equality predicate on that column.
			if(ZCPages.isPrimaryKey("ZCPAGES_ID"))
			{
				ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(this.zcpagesId);
				arModelSetInZcpageFk1Entity = (ZCPages)parentDataSet.getEntity("ZCPages" , key);
			}
			else
			{
				BeanPredicate arModelSetInZcpageFk1Predicate = ZCPages.zcpagesIdEqual(this.zcpagesId);
				arModelSetInZcpageFk1Entity = (ZCPages) parentDataSet.getEntity(arModelSetInZcpageFk1Predicate);
			}


		}
		if(arModelSetInZcpageFk1Entity != null)
		{
			setZcpagesIdBean(arModelSetInZcpageFk1Entity);
			// Registers this row against the referenced page under the column name, so the data
			// set can find rows that point at that page.
			parentDataSet.updateRelationIndex(arModelSetInZcpageFk1Entity, this, "ZCPAGES_ID");
		}

		AR_Model_Set arModelSetInZcpageFk2Entity = null;
		if(this.arModelSetId != null)
		{

			// Same choice as for the page: a direct key lookup when AR_MODEL_SET_ID is the
			// target's key column, a predicate search otherwise.
			if(AR_Model_Set.isPrimaryKey("AR_MODEL_SET_ID"))
			{
				AR_Model_Set.ARModelSetEntityKey key = new AR_Model_Set.ARModelSetEntityKey(this.arModelSetId);
				arModelSetInZcpageFk2Entity = (AR_Model_Set)parentDataSet.getEntity("AR_Model_Set" , key);
			}
			else
			{
				BeanPredicate arModelSetInZcpageFk2Predicate = AR_Model_Set.arModelSetIdEqual(this.arModelSetId);
				arModelSetInZcpageFk2Entity = (AR_Model_Set) parentDataSet.getEntity(arModelSetInZcpageFk2Predicate);
			}


		}
		if(arModelSetInZcpageFk2Entity != null)
		{
			setArModelSetIdBean(arModelSetInZcpageFk2Entity);
			parentDataSet.updateRelationIndex(arModelSetInZcpageFk2Entity, this, "AR_MODEL_SET_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Any other code
	 * or column name falls through to false. For codes 4 to 7 the value must be a Long and for 8
	 * and 9 a Collection, or the cast throws.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("ZCPAGES_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getZcpagesId(),value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getZcpagesId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId() , ((java.lang.Long) value));
				case 5 :
				return BeanPredicateUtil.greaterThan(getZcpagesId() , ((java.lang.Long) value));
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getZcpagesId() , ((java.lang.Long) value));
				case 7 :
				return BeanPredicateUtil.lessThan(getZcpagesId() , ((java.lang.Long) value));
				case 8 :
				return BeanPredicateUtil.in(getZcpagesId() , ((java.util.Collection) value));
				case 9 :
				return BeanPredicateUtil.notIn(getZcpagesId() , ((java.util.Collection) value));
			}
		}
		else if("AR_MODEL_SET_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getArModelSetId(),value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getArModelSetId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getArModelSetId() , ((java.lang.Long) value));
				case 5 :
				return BeanPredicateUtil.greaterThan(getArModelSetId() , ((java.lang.Long) value));
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getArModelSetId() , ((java.lang.Long) value));
				case 7 :
				return BeanPredicateUtil.lessThan(getArModelSetId() , ((java.lang.Long) value));
				case 8 :
				return BeanPredicateUtil.in(getArModelSetId() , ((java.util.Collection) value));
				case 9 :
				return BeanPredicateUtil.notIn(getArModelSetId() , ((java.util.Collection) value));
			}
		}

		return false;
	}

	/**
	 * Compares only the two ids, with null matching null; the resolved beans and the parent data
	 * set are ignored.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
			return false;

		if (this == object)
			return true;

		if (!(object instanceof AR_Model_Set_In_ZCPage))
			return false;

		AR_Model_Set_In_ZCPage passedAR_Model_Set_In_ZCPage = (AR_Model_Set_In_ZCPage)object;

		boolean isPassedZcpagesIdNull = passedAR_Model_Set_In_ZCPage.getZcpagesId() == null;
		boolean isThisZcpagesIdNull = this.zcpagesId == null;

		// Both sides non-null: the Long values decide.
		if(!isPassedZcpagesIdNull && !isThisZcpagesIdNull)
		{
			if(!passedAR_Model_Set_In_ZCPage.getZcpagesId().equals(this.zcpagesId))
			{
				return false;
			}
		}
		else if(isPassedZcpagesIdNull != isThisZcpagesIdNull)
		{
			return false;
		}
		boolean isPassedArModelSetIdNull = passedAR_Model_Set_In_ZCPage.getArModelSetId() == null;
		boolean isThisArModelSetIdNull = this.arModelSetId == null;

		if(!isPassedArModelSetIdNull && !isThisArModelSetIdNull)
		{
			if(!passedAR_Model_Set_In_ZCPage.getArModelSetId().equals(this.arModelSetId))
			{
				return false;
			}
		}
		else if(isPassedArModelSetIdNull != isThisArModelSetIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * The sum is computed on the first call and kept. With both ids null the sum stays -1, so the
	 * method recomputes on each call but still returns -1.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.zcpagesId != null)
			{
				hashCode += zcpagesId.hashCode();
			}
			if(this.arModelSetId != null)
			{
				hashCode += arModelSetId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text like AR_Model_Set_In_ZCPage={ZCPAGES_ID=5,AR_MODEL_SET_ID=7}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("ZCPAGES_ID").append(equal).append(this.getZcpagesId());
		sb.append(comma);
		sb.append("AR_MODEL_SET_ID").append(equal).append(this.getArModelSetId());
		sb.append("}");

		return sb.toString();
	}
	/**
	 * Writes one marker byte per column in column order: 'p' for null, or 's' followed by the
	 * 8-byte long. readExternal must read in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.zcpagesId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcpagesId);
		}
		if(this.arModelSetId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(arModelSetId);
		}

	}

	/**
	 * Any marker other than 'p' is read as a present value. An absent column leaves the field as
	 * it was, which is null on an instance from the no-argument constructor. The beans and the
	 * data set are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
			zcpagesId = in.readLong(); 

		if(in.readByte() != 'p')
			arModelSetId = in.readLong(); 

	}

	/**
	 * Each factory pairs a column with one of the operator codes that evaluate understands; this
	 * one uses 0 (equal).
	 */
	public static BeanPredicate zcpagesIdEqual(Long zcpagesId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "ZCPAGES_ID", zcpagesId, 0);
	}

	public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "ZCPAGES_ID", zcpagesId, 4);
	}

	public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "ZCPAGES_ID", zcpagesId, 5);
	}

	/**
	 * Code 8 tests membership, so the list is passed whole as the comparison value.
	 */
	public static BeanPredicate zcpagesIdIn(java.util.List<Long> zcpagesId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "ZCPAGES_ID", zcpagesId, 8);
	}

	public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "ZCPAGES_ID", zcpagesId, 6);
	}

	public static BeanPredicate zcpagesIdLessThan(Long zcpagesId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "ZCPAGES_ID", zcpagesId, 7);
	}

	public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "ZCPAGES_ID", zcpagesId, 1);
	}

	public static BeanPredicate zcpagesIdNotIn(java.util.List<Long> zcpagesId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "ZCPAGES_ID", zcpagesId, 9);
	}


	/**
	 * Same set of operator codes as the ZCPAGES_ID factories, applied to AR_MODEL_SET_ID.
	 */
	public static BeanPredicate arModelSetIdEqual(Long arModelSetId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "AR_MODEL_SET_ID", arModelSetId, 0);
	}

	public static BeanPredicate arModelSetIdGreaterThanOrEqual(Long arModelSetId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "AR_MODEL_SET_ID", arModelSetId, 4);
	}

	public static BeanPredicate arModelSetIdGreaterThan(Long arModelSetId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "AR_MODEL_SET_ID", arModelSetId, 5);
	}

	public static BeanPredicate arModelSetIdIn(java.util.List<Long> arModelSetId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "AR_MODEL_SET_ID", arModelSetId, 8);
	}

	public static BeanPredicate arModelSetIdLessThanOrEqual(Long arModelSetId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "AR_MODEL_SET_ID", arModelSetId, 6);
	}

	public static BeanPredicate arModelSetIdLessThan(Long arModelSetId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "AR_MODEL_SET_ID", arModelSetId, 7);
	}

	public static BeanPredicate arModelSetIdNotEqual(Long arModelSetId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "AR_MODEL_SET_ID", arModelSetId, 1);
	}

	public static BeanPredicate arModelSetIdNotIn(java.util.List<Long> arModelSetId)
	{
		return new BeanPredicate("AR_Model_Set_In_ZCPage", "AR_MODEL_SET_ID", arModelSetId, 9);
	}


	/**
	 * ZCPages is the base table and this table the referenced one, matched on ZCPAGES_ID in both.
	 */
	public static Join getZcpagesIdJoin(int joinType)
	{
		String[] baseColumns = {"ZCPAGES_ID"};
		String[] refColumns = {"ZCPAGES_ID"};
		return new Join("ZCPages", "AR_Model_Set_In_ZCPage", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles: this table becomes the base and ZCPages the referenced table.
	 */
	public static Join getReversedZcpagesIdJoin(int joinType)
	{
		String[] refColumns = {"ZCPAGES_ID"};
		String[] baseColumns = {"ZCPAGES_ID"};
		return new Join("AR_Model_Set_In_ZCPage", "ZCPages", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name for that side.
	 */
	public static Join getZcpagesIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"ZCPAGES_ID"};
		String[] refColumns = {"ZCPAGES_ID"};
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("ZCPages", baseTableAlias) : new Table("ZCPages");
		Table refTable = (refTableAlias!= null && !refTableAlias.isEmpty()) ? new Table("AR_Model_Set_In_ZCPage", refTableAlias) : new Table("AR_Model_Set_In_ZCPage");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias to ZCPages.
	 */
	public static Join getReversedZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZCPAGES_ID"};
		String[] baseColumns = {"ZCPAGES_ID"};
		Table refTable = (refTableAlias!= null && !refTableAlias.isEmpty()) ? new Table("ZCPages", refTableAlias) : new Table("ZCPages");
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("AR_Model_Set_In_ZCPage", baseTableAlias) : new Table("AR_Model_Set_In_ZCPage");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * AR_Model_Set is the base table and this table the referenced one, matched on
	 * AR_MODEL_SET_ID.
	 */
	public static Join getArModelSetIdJoin(int joinType)
	{
		String[] baseColumns = {"AR_MODEL_SET_ID"};
		String[] refColumns = {"AR_MODEL_SET_ID"};
		return new Join("AR_Model_Set", "AR_Model_Set_In_ZCPage", baseColumns, refColumns, joinType);
	}

	public static Join getReversedArModelSetIdJoin(int joinType)
	{
		String[] refColumns = {"AR_MODEL_SET_ID"};
		String[] baseColumns = {"AR_MODEL_SET_ID"};
		return new Join("AR_Model_Set_In_ZCPage", "AR_Model_Set", baseColumns, refColumns, joinType);
	}

	public static Join getArModelSetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"AR_MODEL_SET_ID"};
		String[] refColumns = {"AR_MODEL_SET_ID"};
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("AR_Model_Set", baseTableAlias) : new Table("AR_Model_Set");
		Table refTable = (refTableAlias!= null && !refTableAlias.isEmpty()) ? new Table("AR_Model_Set_In_ZCPage", refTableAlias) : new Table("AR_Model_Set_In_ZCPage");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names AR_Model_Set; an empty alias is
	 * treated like null.
	 */
	public static Join getReversedArModelSetIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"AR_MODEL_SET_ID"};
		String[] baseColumns = {"AR_MODEL_SET_ID"};
		Table refTable = (refTableAlias!= null && !refTableAlias.isEmpty()) ? new Table("AR_Model_Set", refTableAlias) : new Table("AR_Model_Set");
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("AR_Model_Set_In_ZCPage", baseTableAlias) : new Table("AR_Model_Set_In_ZCPage");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


}
