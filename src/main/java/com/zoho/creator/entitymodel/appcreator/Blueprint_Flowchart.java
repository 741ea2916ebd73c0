/*
 * Represents one row of the Blueprint_Flowchart table, keyed by BLUEPRINT_ID and carrying a
 * FLOWCHART_POSITIONS string, as an entity held in an EntityDataSet. Rows enter through update,
 * from either a persistence Row or an EntityRow. updateRelations then looks up the Blueprint with
 * the same id in the parent data set and records the link. Callers filter in memory with evaluate
 * and the static BeanPredicate factories, which share numeric operator codes, and build queries
 * with the criteria and Join helpers. Externalizable serialization carries only the two column
 * values, so the parent data set and the linked Blueprint must be set again after reading.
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

public class Blueprint_Flowchart implements Entity, Externalizable
{

	/**
	 * Cached hash; -1 means not yet computed, and every constructor resets it so a new or copied
	 * instance recomputes from its own id.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations reads it, so it must be set before that call whenever
	 * blueprintId is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-arg constructor; readExternal then fills the fields, and
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public Blueprint_Flowchart()
	{
		hashCode = -1;
	}

	public Blueprint_Flowchart(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two column values into the new data set; blueprintIdBean is not copied, so
	 * the copy has no linked Blueprint until updateRelations runs on it.
	 */
	public Blueprint_Flowchart(EntityDataSet parentDataSet,Blueprint_Flowchart source)
	{
		Blueprint_Flowchart blueprint_Flowchart = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.blueprintId = blueprint_Flowchart.getBlueprintId();
		this.flowchartPositions = blueprint_Flowchart.getFlowchartPositions();
	}
	
	/**
	 * Value key for lookups in a data set, equal exactly when the ids match; the hash is computed
	 * once because both fields are final.
	 */
	public static class BlueprintFlowchartEntityKey implements EntityKey
	{

		private final int hashCode;
		private final long blueprintId;

		public BlueprintFlowchartEntityKey(long blueprintId)
		{
			this.blueprintId = blueprintId;
			// For small non-negative ids Long.hashCode is the id itself, e.g. 42 hashes to 42.
			this.hashCode = Long.hashCode(blueprintId);
		}

		@Override
		public boolean equals (Object object)
		{
			if (this == object)
	        {
	            return true;
	        }

			// Exact class match, so a subclass key with the same id is never equal.
			if ((object == null) || (getClass() != object.getClass()))
	        {
	            return false;
	        }

			BlueprintFlowchartEntityKey passedEntityKey = (BlueprintFlowchartEntityKey)object;
			if (this.blueprintId != passedEntityKey.blueprintId) return false;

	        return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		public String toString()
		{
			return "["+blueprintId+"]";
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Blueprint_Flowchart(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Blueprint_Flowchart";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Unboxes blueprintId, so this throws NullPointerException when the id is still null.
		return new BlueprintFlowchartEntityKey(this.blueprintId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Blueprint_Flowchart");
		row.set("BLUEPRINT_ID", this.blueprintId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column BLUEPRINT_IDColumn = new Column("Blueprint_Flowchart", "BLUEPRINT_ID");
		// Operator code 0 is the same code evaluate and blueprintIdEqual use for equality.
		pkCriteria = new Criteria(BLUEPRINT_IDColumn,this.getBlueprintId(),0);
		return pkCriteria;
	}

	static final long serialVersionUID = -507794288L;

	/**
	 * Sole primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String [] pkColumns = {"BLUEPRINT_ID"};
	private Long blueprintId;
	private String flowchartPositions;
	private Blueprint blueprintIdBean;

	public static String[] getPKColumnDetails()
	{
		return Blueprint_Flowchart.pkColumns;
	}

	/**
	 * True only if every given name is a key column: ("BLUEPRINT_ID") gives true, ("BLUEPRINT_ID",
	 * "FLOWCHART_POSITIONS") gives false, and an empty argument list gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(Blueprint_Flowchart.pkColumns, keys[i])){return false;}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		// An unknown column name returns null, which callers cannot tell apart from a column whose
		// value is null.
		Object returnValue=null;
		if("BLUEPRINT_ID".equals(columnName))
		{
			returnValue=this.getBlueprintId();
		}
		else if("FLOWCHART_POSITIONS".equals(columnName))
		{
			returnValue=this.getFlowchartPositions();
		}
		return returnValue;
	}

	public void setBlueprintId(Long blueprintId)
	{
		this.blueprintId=blueprintId;
	}

	public Long getBlueprintId(){return this.blueprintId;}

	public void setFlowchartPositions(String flowchartPositions)
	{
		this.flowchartPositions=flowchartPositions;
	}

	public String getFlowchartPositions(){return this.flowchartPositions;}

	public void setBlueprintIdBean(Blueprint blueprintIdBean)
	{
		this.blueprintIdBean=blueprintIdBean;
	}

	public Blueprint getBlueprintIdBean(){return this.blueprintIdBean;}

	/**
	 * allPredicate over a single element, so the result matches the same rows as
	 * blueprintIdEqual(blueprintId) alone.
	 */
	public static Predicate getPKPredicate(Long blueprintId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{blueprintIdEqual(blueprintId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null){ return;}
		// Compares against the row's original table name, so a Row from any other table is
		// rejected before any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match");}
		// Both fields are overwritten from the Row, so a value the row does not hold replaces the
		// current one with whatever row.get returns.
		setBlueprintId((Long)row.get("BLUEPRINT_ID"));
		setFlowchartPositions((String)row.get("FLOWCHART_POSITIONS"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row==null) return;
		if(!row.getTableName().equals(this.getTableNameInDataBase())) throw new IllegalArgumentException("Table names do not match");

			// EntityRow values are positional: index 0 is BLUEPRINT_ID and index 1 is
			// FLOWCHART_POSITIONS, the same order get and toString use.
			if(row.allColumnValuesPresent())
			{
				setBlueprintId((Long)row.get(0));
				setFlowchartPositions((String)row.get(1));
			}
			else
			{
				// Partial row: only present columns are written, so absent ones keep their current
				// values.
				if(row.isColumnValuePresent(0)){setBlueprintId((Long)row.get(0));}
				if(row.isColumnValuePresent(1)){setFlowchartPositions((String)row.get(1));}
			}
	}

	@Override
	public void updateRelations()
	{
		Blueprint blueprint_FlowchartFKEntity = null;
		if(this.blueprintId != null)
		{
			// Lookup by key when BLUEPRINT_ID is Blueprint's primary key, otherwise fall back to a
			// predicate search over the data set.
			if(Blueprint.isPrimaryKey("BLUEPRINT_ID"))
			{
				Blueprint.BlueprintEntityKey blueprint_FlowchartFKkey = new Blueprint.BlueprintEntityKey(this.blueprintId);
				blueprint_FlowchartFKEntity  = (Blueprint) this.parentDataSet.getEntity("Blueprint", blueprint_FlowchartFKkey);
			}
			else
			{
				BeanPredicate blueprint_FlowchartFKpredicate =  Blueprint.blueprintIdEqual(this.blueprintId);
				blueprint_FlowchartFKEntity = (Blueprint) this.parentDataSet.getEntity(blueprint_FlowchartFKpredicate);
			}
		}
		// If the id is null or no Blueprint is found, the method returns early, and any previously
		// set blueprintIdBean stays in place.
		if(blueprint_FlowchartFKEntity == null) return;
		this.setBlueprintIdBean(blueprint_FlowchartFKEntity);
		// Records the Blueprint to this-row link under the BLUEPRINT_ID column in the data set's
		// relation index.
		this.parentDataSet.updateRelationIndex(blueprint_FlowchartFKEntity, this, "BLUEPRINT_ID");		
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Operator codes: 0 equal, 1 not equal, 4 to 7 range comparisons, 8 and 9 membership in a
		// Collection, 10 to 13 string matching; any other code or column falls through to false.
		if("BLUEPRINT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getBlueprintId() , value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getBlueprintId(), value);
				case 4 :
					// Range operators cast value to Long, so passing another type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getBlueprintId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getBlueprintId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getBlueprintId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getBlueprintId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getBlueprintId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getBlueprintId(), (Collection)value);
			}
		}
		else if("FLOWCHART_POSITIONS".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getFlowchartPositions() , value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getFlowchartPositions(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getFlowchartPositions(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getFlowchartPositions(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getFlowchartPositions(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getFlowchartPositions(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getFlowchartPositions(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getFlowchartPositions(), (Collection)value);
				// String operators 10 to 13 exist only for this column; on BLUEPRINT_ID the same
				// codes return false.
				case 10 :
					return BeanPredicateUtil.startsWith(this.getFlowchartPositions(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getFlowchartPositions(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getFlowchartPositions(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getFlowchartPositions(), (String)value);
			}
		}
		// Reached for an unknown column or an unhandled operator such as 2 or 3.
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == null)
        {
            return false;
        }

        if (this == object)
        {
            return true;
        }

        // Uses instanceof, unlike the key's exact-class check, so a subclass instance can compare
        // equal.
        if (!(object instanceof Blueprint_Flowchart))
        {
            return false;
        }

        boolean isPassedBlueprintIdNull, isThisBlueprintIdNull;
        Blueprint_Flowchart passedBlueprint_Flowchart = (Blueprint_Flowchart)object;
        isPassedBlueprintIdNull = (passedBlueprint_Flowchart.getBlueprintId() == null);
		isThisBlueprintIdNull = (this.blueprintId == null);
		// Only blueprintId is compared; two entities with null ids are equal, and
		// FLOWCHART_POSITIONS and the data set are ignored.
		if((isPassedBlueprintIdNull == false)&&(isThisBlueprintIdNull == false))
		{
			if(!passedBlueprint_Flowchart.getBlueprintId().equals(this.blueprintId)){return false;}
		}
		else if(isPassedBlueprintIdNull!=isThisBlueprintIdNull){return false;}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Adds the id's hash to -1 once: id 5 gives 4 and is cached. A null id returns -1 without
		// caching, and id 0 yields -1, so it is recomputed on each call. A cached value does not
		// follow later id changes.
		if((hashCode==-1)&&(this.blueprintId!=null))
		{
			hashCode+=this.blueprintId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Produces, for example, Blueprint_Flowchart={BLUEPRINT_ID=7,FLOWCHART_POSITIONS=null}.
		String equal = "="; 
		String comma = ",";  
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{"); 
		sb.append("BLUEPRINT_ID");
		sb.append(equal);
		sb.append(getBlueprintId());
		sb.append(comma);
		sb.append("FLOWCHART_POSITIONS");
		sb.append(equal);
		sb.append(getFlowchartPositions());
		sb.append("}");
		return sb.toString();
	}

	// Each field is prefixed with a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Field order here must match readExternal; writeUTF throws UTFDataFormatException when
		// the positions string encodes to more than 65535 bytes.
		if(this.blueprintId==null){out.writeByte('p');}else{out.writeByte('s');out.writeLong(this.blueprintId);}
		if(this.flowchartPositions==null){out.writeByte('p');}else{out.writeByte('s');out.writeUTF(this.flowchartPositions);}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is read as present. After a 'p' marker the field is left
		// untouched, which is null for an instance built with the no-arg constructor.
		if(in.readByte()!='p'){this.blueprintId=in.readLong();}
		if(in.readByte()!='p'){this.flowchartPositions=in.readUTF();}
	}

	/**
	 * Each factory builds a BeanPredicate with the column name and the operator code evaluate uses
	 * for that comparison; the In and NotIn variants take a List as the value.
	 */
	public static BeanPredicate blueprintIdEqual(Long blueprintId)
	{
		return new BeanPredicate("Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,0);
	}
	
	public static BeanPredicate blueprintIdGreaterThanOrEqual(Long blueprintId)
	{
		return new BeanPredicate("Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,4);
	}
	
	public static BeanPredicate blueprintIdGreaterThan(Long blueprintId)
	{
		return new BeanPredicate("Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,5);
	}
	
	public static BeanPredicate blueprintIdIn(List<Long> blueprintId)
	{
		return new BeanPredicate("Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,8);
	}

	public static BeanPredicate blueprintIdLessThanOrEqual(Long blueprintId)
	{
		return new BeanPredicate("Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,6);
	}
	
	public static BeanPredicate blueprintIdLessThan(Long blueprintId)
	{
		return new BeanPredicate("Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,7);
	}
	
	public static BeanPredicate blueprintIdNotEqual(Long blueprintId)
	{
		return new BeanPredicate("Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,1);
	}
	
	public static BeanPredicate blueprintIdNotIn(List<Long> blueprintId)
	{
		return new BeanPredicate("Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,9);
	}
	
	public static BeanPredicate flowchartPositionsContains(String flowchartPositions)
	{
		return new BeanPredicate("Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,12);
	}

	public static BeanPredicate flowchartPositionsEndsWith(String flowchartPositions)
	{
		return new BeanPredicate("Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,11);
	}
	
	public static BeanPredicate flowchartPositionsNotContains(String flowchartPositions)
	{
		return new BeanPredicate("Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,13);
	}
	
	public static BeanPredicate flowchartPositionsStartsWith(String flowchartPositions)
	{
		return new BeanPredicate("Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,10);
	}
	
	public static BeanPredicate flowchartPositionsEqual(String flowchartPositions)
	{
		return new BeanPredicate("Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,0);
	}
	
	public static BeanPredicate flowchartPositionsIn(List<String> flowchartPositions)
	{
		return new BeanPredicate("Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,8);
	}

	public static BeanPredicate flowchartPositionsNotEqual(String flowchartPositions)
	{
		return new BeanPredicate("Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,1);
	}
	
	public static BeanPredicate flowchartPositionsNotIn(List<String> flowchartPositions)
	{
		return new BeanPredicate("Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,9);
	}
	
	/**
	 * Blueprint is the base table and Blueprint_Flowchart the referencing table, joined on
	 * BLUEPRINT_ID; the reversed variant swaps the two tables.
	 */
	public static Join getBlueprintIdJoin (int joinType)
	{
		String [] baseColumns = {"BLUEPRINT_ID"};
		String [] refColumns = {"BLUEPRINT_ID"};
		return new Join("Blueprint","Blueprint_Flowchart",baseColumns,refColumns,joinType);
	}
	public static Join getReversedBlueprintIdJoin (int joinType)
	{
		String [] refColumns = {"BLUEPRINT_ID"};
		String [] baseColumns = {"BLUEPRINT_ID"};
		return new Join("Blueprint_Flowchart","Blueprint",baseColumns,refColumns,joinType);
	}
	
	public static Join getBlueprintIdJoin (int joinType, String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns = {"BLUEPRINT_ID"};
		String [] refColumns = {"BLUEPRINT_ID"};
		// A null or empty alias falls back to the bare table name.
		Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Blueprint",baseTableAlias) : new Table("Blueprint");
		Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("Blueprint_Flowchart",refTableAlias) : new Table("Blueprint_Flowchart");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedBlueprintIdJoin (int joinType, String baseTableAlias,String refTableAlias)
	{
		String [] refColumns = {"BLUEPRINT_ID"};
		String [] baseColumns = {"BLUEPRINT_ID"};
		// In the reversed form, baseTableAlias applies to Blueprint_Flowchart and refTableAlias
		// applies to Blueprint.
		Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty()) ? new Table("Blueprint",refTableAlias) : new Table("Blueprint");
		Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Blueprint_Flowchart",baseTableAlias) : new Table("Blueprint_Flowchart");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
