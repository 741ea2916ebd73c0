/*
 * Maps one row of the Action_Config_Global_Param table, which has two Long columns:
 * ACTION_CONFIG_ID, its only primary key, and GLOBAL_PARAM_ID. Values arrive from a persistence
 * Row or a positional EntityRow through update, or from a stream through readExternal.
 * updateRelations then resolves both ids to related beans in the parent EntityDataSet and records
 * each link in that set's relation index. Identity (equals, hashCode, getPrimaryKey, the key
 * criteria and getPKPredicate) depends on ACTION_CONFIG_ID alone. Static factories build
 * BeanPredicates and Joins toward Action_Config_Param and Service_Version_Global_Param, and
 * evaluate answers those predicates for an in-memory instance using the same operator codes.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Action_Config_Global_Param implements Entity, Externalizable
{

	static final long serialVersionUID = 631101881L;
	
	/**
	 * Cached hash; -1 means not yet computed, and hashCode only computes it while the field is
	 * still -1.
	 */
	private int hashCode;
    {
    	this.hashCode = -1;
    }
	/**
	 * Data set this entity belongs to; updateRelations looks up related entities in it, so it must
	 * be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;

	/* simple constructor */
	public Action_Config_Global_Param()
	{
		this.hashCode = -1;
	}

	/* simple constructor */
	public Action_Config_Global_Param(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/* copy constructor */
	public Action_Config_Global_Param(EntityDataSet parentDataSet, Action_Config_Global_Param e)
	{
		// Only the two ids are copied; the related beans and the cached hash are not, so
		// updateRelations must run again against the new data set to rebuild the links.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		actionConfigId = e.getActionConfigId();
		globalParamId = e.getGlobalParamId();
	}

	public Entity getCopy(EntityDataSet parentDataSet)
		{
		return new Action_Config_Global_Param(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Action_Config_Global_Param";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// The key wraps ACTION_CONFIG_ID only, matching the single entry in pkColumns.
		Object pkValue = actionConfigId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	public Row getRowWithPK()
	{
		// The row carries just the key column, enough to identify the record but not its
		// GLOBAL_PARAM_ID value.
		Row row = new Row("Action_Config_Global_Param"); 
		row.set("ACTION_CONFIG_ID", actionConfigId);

		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column ACTION_CONFIG_IDColumn = new Column("Action_Config_Global_Param", "ACTION_CONFIG_ID");

		// Operator 0 is the same code that evaluate and actionConfigIdEqual treat as equality.
		pkCriteria =  new Criteria(ACTION_CONFIG_IDColumn, actionConfigId, 0);

		return pkCriteria;
	}

	/**
	 * Single-entry key column list read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {
		"ACTION_CONFIG_ID"
	};
	
	private Long actionConfigId;
	private Long globalParamId;
	private Action_Config_Param actionConfigIdBean;
	private Service_Version_Global_Param globalParamIdBean;

	public static String[] getPKColumnDetails()
	{
		// Returns the static array itself, so a caller that writes into it changes what
		// isPrimaryKey accepts for every instance.
		return pkColumns;
	}

	public static boolean isPrimaryKey(String... key)
	{
		// True only if every given name is a key column; an empty argument list returns true. For
		// example ("ACTION_CONFIG_ID", "GLOBAL_PARAM_ID") returns false on the second name.
		for(int i=0; i < key.length; i++)
		{
			if(!(ArrayUtils.contains(pkColumns, key[i])))
			{
				return false;
			}
		}
		return true;
	}

	public Object get(String columnName)
	{
		if("ACTION_CONFIG_ID".equals(columnName))
		{
			return getActionConfigId();
		}
		if("GLOBAL_PARAM_ID".equals(columnName))
		{
			return getGlobalParamId();
		}
		// An unknown column name also yields null, which cannot be told apart from a column whose
		// value is null.
		return null;
	}


	public void setActionConfigId(Long actionConfigId)
	{
		this.actionConfigId = actionConfigId;
	}
	public Long getActionConfigId()
	{
		return actionConfigId;
	}

	public void setGlobalParamId(Long globalParamId)
	{
		this.globalParamId = globalParamId;
	}
	public Long getGlobalParamId()
	{
		return globalParamId;
	}

	public void setActionConfigIdBean(Action_Config_Param actionConfigIdBean)
	{
		this.actionConfigIdBean = actionConfigIdBean;
	}

	public Action_Config_Param getActionConfigIdBean()
	{
		return this.actionConfigIdBean;
	}

	public void setGlobalParamIdBean(Service_Version_Global_Param globalParamIdBean)
	{
		this.globalParamIdBean = globalParamIdBean;
	}

	public Service_Version_Global_Param getGlobalParamIdBean()
	{
		return this.globalParamIdBean;
	}

	public static Predicate getPKPredicate(Long actionConfigId)
	{
		// Wraps the single key predicate in an all-of predicate, so the result matches only when
		// ACTION_CONFIG_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[] {actionConfigIdEqual(actionConfigId)});
	}

	public void update(Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the fields as they were.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts throw ClassCastException if the row holds anything other than Long or null in
		// these columns.
		setActionConfigId((Long)row.get("ACTION_CONFIG_ID"));
		setGlobalParamId((Long)row.get("GLOBAL_PARAM_ID"));
	}

	public void update(EntityRow row) throws java.sql.SQLException
	{
		// EntityRow values are positional: index 0 is ACTION_CONFIG_ID and index 1 is
		// GLOBAL_PARAM_ID, the same order toString and the stream format use.
		if (row != null){
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every column present both fields are overwritten, including with null values.
			if(row.allColumnValuesPresent())
			{
				setActionConfigId((Long)row.get(0));
					setGlobalParamId((Long)row.get(1));
			}
			else
			{
				// Partial row: only columns marked present are copied, so a row holding only index
				// 1 updates GLOBAL_PARAM_ID and keeps the current ACTION_CONFIG_ID.
				if(row.isColumnValuePresent(0))
				{
					setActionConfigId((Long)row.get(0));
				}
			if(row.isColumnValuePresent(1))
			{
				setGlobalParamId((Long)row.get(1));
			}
			}
		}
	}

    public void updateRelations() 
	{
		// Each link is resolved the same way: a null id skips the lookup, and a failed lookup
		// leaves the previously set bean in place instead of clearing it.
		Action_Config_Param actionConfigGlobalParamFkEntity = null;
		if(actionConfigId!=null)
		{
			// If ACTION_CONFIG_ID is the target's key, a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate on that column.
			if(Action_Config_Param.isPrimaryKey("ACTION_CONFIG_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(actionConfigId);
				actionConfigGlobalParamFkEntity = (Action_Config_Param)parentDataSet.getEntity("Action_Config_Param",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate actionConfigGlobalParamFkPredicate = Action_Config_Param.actionConfigIdEqual(actionConfigId);
				actionConfigGlobalParamFkEntity = (Action_Config_Param)parentDataSet.getEntity(actionConfigGlobalParamFkPredicate);
			}
		}
		if(actionConfigGlobalParamFkEntity!=null)
		{
			setActionConfigIdBean(actionConfigGlobalParamFkEntity);
			// The relation index is told which column links the two entities, so the data set can
			// find this entity from its Action_Config_Param.
			parentDataSet.updateRelationIndex(actionConfigGlobalParamFkEntity,this,"ACTION_CONFIG_ID");
		}
		Service_Version_Global_Param actionConfigGlobalParamFk1Entity = null;
		if(globalParamId!=null)
		{
			// Same choice for the second link: key lookup when GLOBAL_PARAM_ID is the key of
			// Service_Version_Global_Param, predicate search otherwise.
			if(Service_Version_Global_Param.isPrimaryKey("GLOBAL_PARAM_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(globalParamId);
				actionConfigGlobalParamFk1Entity = (Service_Version_Global_Param)parentDataSet.getEntity("Service_Version_Global_Param",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate actionConfigGlobalParamFk1Predicate = Service_Version_Global_Param.globalParamIdEqual(globalParamId);
				actionConfigGlobalParamFk1Entity = (Service_Version_Global_Param)parentDataSet.getEntity(actionConfigGlobalParamFk1Predicate);
			}
		}
		if(actionConfigGlobalParamFk1Entity!=null)
		{
			setGlobalParamIdBean(actionConfigGlobalParamFk1Entity);
			parentDataSet.updateRelationIndex(actionConfigGlobalParamFk1Entity,this,"GLOBAL_PARAM_ID");
		}
	}
	
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Operator codes match the predicate factories: 0 equal, 1 not equal, 4 and 5
		// greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 in, 9 not in. For
		// example, operator 5 with value 5L passes this entity's ACTION_CONFIG_ID and 5L to
		// BeanPredicateUtil.greaterThan.
		if("ACTION_CONFIG_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getActionConfigId(),value);
				}
				case 1 :
				{
				return BeanPredicateUtil.notEqual(this.getActionConfigId(),value);
				}
				case 4 :
				{
				// Range operators cast value to Long, and codes 8 and 9 cast it to Collection, so
				// a value of another type throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(this.getActionConfigId(),(Long)value);
				}
				case 5 :
				{
				return BeanPredicateUtil.greaterThan(this.getActionConfigId(),(Long)value);
				}
				case 6 :
				{
				return BeanPredicateUtil.lessThanOrEqual(this.getActionConfigId(),(Long)value);
				}
				case 7 :
				{
				return BeanPredicateUtil.lessThan(this.getActionConfigId(),(Long)value);
				}
				case 8 :
				{
				return BeanPredicateUtil.in(this.getActionConfigId(),(java.util.Collection)value);
				}
				case 9 :
				{
				return BeanPredicateUtil.notIn(this.getActionConfigId(),(java.util.Collection)value);
				}
			}
		}
		else
		if("GLOBAL_PARAM_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getGlobalParamId(),value);
				}
				case 1 :
				{
				return BeanPredicateUtil.notEqual(this.getGlobalParamId(),value);
				}
				case 4 :
				{
				return BeanPredicateUtil.greaterThanOrEqual(this.getGlobalParamId(),(Long)value);
				}
				case 5 :
				{
				return BeanPredicateUtil.greaterThan(this.getGlobalParamId(),(Long)value);
				}
				case 6 :
				{
				return BeanPredicateUtil.lessThanOrEqual(this.getGlobalParamId(),(Long)value);
				}
				case 7 :
				{
				return BeanPredicateUtil.lessThan(this.getGlobalParamId(),(Long)value);
				}
				case 8 :
				{
				return BeanPredicateUtil.in(this.getGlobalParamId(),(java.util.Collection)value);
				}
				case 9 :
				{
				return BeanPredicateUtil.notIn(this.getGlobalParamId(),(java.util.Collection)value);
				}
			}
		}
		// Reached for an unknown column or an operator code without a case, such as 2 or 3, and
		// returns false.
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
		//To check for the same class
		if(!(object instanceof Action_Config_Global_Param))
		{
			return false;
		}
		Action_Config_Global_Param passedAction_Config_Global_Param = (Action_Config_Global_Param)object;
		// Only ACTION_CONFIG_ID is compared: two instances with ids 5 and 5 are equal whatever
		// their GLOBAL_PARAM_ID, and two instances whose ids are both null are equal too.
		boolean isPassedActionConfigIdNull = passedAction_Config_Global_Param.getActionConfigId() == null;
	boolean isThisActionConfigIdNull = actionConfigId == null;

	if(!(isPassedActionConfigIdNull || isThisActionConfigIdNull)){
		// both not null
		if(!(passedAction_Config_Global_Param.getActionConfigId().equals(actionConfigId)))
			return false;
	}
	else
	{
		// any one of them is null
		if(!(isPassedActionConfigIdNull == isThisActionConfigIdNull))
			return false;
	}

		return true;
	}

	// Primary Keys
	public int hashCode()
	{
		// Starts from the -1 marker and adds the id's hash: ACTION_CONFIG_ID 5 gives -1 + 5 = 4,
		// which is then kept. A null id, or an id whose hash is 0, leaves -1, so the computation
		// repeats on each call.
		if(this.hashCode == -1 )
		{
			if(actionConfigId != null ){
				this.hashCode += actionConfigId.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString()
	{
		// Produces text such as
		// Action_Config_Global_Param={ACTION_CONFIG_ID=7,GLOBAL_PARAM_ID=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ACTION_CONFIG_ID");
		sb.append(equal);
		sb.append(getActionConfigId());
		sb.append(comma);
		sb.append("GLOBAL_PARAM_ID");
		sb.append(equal);
		sb.append(getGlobalParamId());
		sb.append("}");
		return sb.toString();
	}

	public void writeExternal(ObjectOutput objectoutput) throws java.io.IOException
	{
		
		// Each field is written as a marker byte, 'p' for null, or 's' followed by the eight-byte
		// long. The field order must stay the same as in readExternal. The data set, the related
		// beans and the cached hash are not written.
		if(actionConfigId == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			objectoutput.writeLong(actionConfigId);
		}
				
		if(globalParamId == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			objectoutput.writeLong(globalParamId);
		}
		
	}

	public void readExternal(ObjectInput objectinput) throws java.io.IOException, ClassNotFoundException
	{
		
		// Any marker other than 'p' is read as present and followed by a long. On a null marker
		// the field is left as it is, which is null on an instance built by the no-argument
		// constructor.
		if(objectinput.readByte() != 'p')
		{
			actionConfigId = objectinput.readLong();
		}
				
		if(objectinput.readByte() != 'p')
		{
			globalParamId = objectinput.readLong();
		}
		
	}

	public static com.zoho.creator.entitymodel.BeanPredicate actionConfigIdEqual(Long actionConfigId)
	{
		// Each factory builds a predicate on this table whose operator code matches the case that
		// evaluate uses for that comparison.
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","ACTION_CONFIG_ID",actionConfigId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate actionConfigIdGreaterThanOrEqual(Long actionConfigId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","ACTION_CONFIG_ID",actionConfigId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate actionConfigIdGreaterThan(Long actionConfigId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","ACTION_CONFIG_ID",actionConfigId,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate actionConfigIdIn(List<Long> actionConfigId)
	{
		// In and NotIn take a whole list of ids, which evaluate receives as a Collection.
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","ACTION_CONFIG_ID",actionConfigId,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate actionConfigIdLessThanOrEqual(Long actionConfigId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","ACTION_CONFIG_ID",actionConfigId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate actionConfigIdLessThan(Long actionConfigId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","ACTION_CONFIG_ID",actionConfigId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate actionConfigIdNotEqual(Long actionConfigId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","ACTION_CONFIG_ID",actionConfigId,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate actionConfigIdNotIn(List<Long> actionConfigId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","ACTION_CONFIG_ID",actionConfigId,9);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdEqual(Long globalParamId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","GLOBAL_PARAM_ID",globalParamId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdGreaterThanOrEqual(Long globalParamId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","GLOBAL_PARAM_ID",globalParamId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdGreaterThan(Long globalParamId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","GLOBAL_PARAM_ID",globalParamId,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdIn(List<Long> globalParamId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","GLOBAL_PARAM_ID",globalParamId,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdLessThanOrEqual(Long globalParamId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","GLOBAL_PARAM_ID",globalParamId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdLessThan(Long globalParamId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","GLOBAL_PARAM_ID",globalParamId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdNotEqual(Long globalParamId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","GLOBAL_PARAM_ID",globalParamId,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdNotIn(List<Long> globalParamId)
	{
		return new  com.zoho.creator.entitymodel.BeanPredicate("Action_Config_Global_Param","GLOBAL_PARAM_ID",globalParamId,9);
	}

	public static Join getActionConfigIdJoin(int jointype)
	{
		// Joins Action_Config_Param as the base table to this table as the referenced table on
		// equal ACTION_CONFIG_ID values.
		String[] baseColumns = new String[] {"ACTION_CONFIG_ID"};
		String[] refColumns = new String[] {"ACTION_CONFIG_ID"};

		return new Join ("Action_Config_Param", "Action_Config_Global_Param", baseColumns, refColumns, jointype);
	}

	public static Join getReversedActionConfigIdJoin(int jointype)
	{
		String[] refColumns = new String[] {"ACTION_CONFIG_ID"};
		String[] baseColumns = new String[] {"ACTION_CONFIG_ID"};

		// Same column pair with the tables swapped, so this table is the base.
		return new Join ("Action_Config_Global_Param", "Action_Config_Param", baseColumns, refColumns, jointype);
	}

	public static Join getActionConfigIdJoin(int jointype,String aliasName1,String aliasName2)
	{
		String[] baseColumns = new String[] {"ACTION_CONFIG_ID"};
		String[] refColumns = new String[] {"ACTION_CONFIG_ID"};

		Table table1 = null;
		Table table2 = null;
		// A null or empty alias falls back to the plain table name.
		if((aliasName1 != null) && (!aliasName1.isEmpty()))
		{
			table1 = new Table("Action_Config_Param",aliasName1);
		}
		else
		{
			table1 = new Table("Action_Config_Param");
		}
		if((aliasName2 != null) && (!aliasName2.isEmpty()))
		{
			table2 = new Table("Action_Config_Global_Param",aliasName2);
		}
		else
		{
			table2 = new Table("Action_Config_Global_Param");
		}

		return new Join (table1, table2, baseColumns, refColumns, jointype);
	}
	
	public static Join getReversedActionConfigIdJoin(int jointype,String aliasName1,String aliasName2)
	{
		String[] refColumns = new String[] {"ACTION_CONFIG_ID"};
		String[] baseColumns = new String[] {"ACTION_CONFIG_ID"};

		Table table1 = null;
		Table table2 = null;
		// The alias arguments swap roles from the non-reversed form: aliasName1 still names the
		// first table of the join, which here is this table.
		if((aliasName2 != null) && (!aliasName2.isEmpty()))
		{
			table1 = new Table("Action_Config_Param",aliasName2);
		}
		else
		{
			table1 = new Table("Action_Config_Param");
		}
		if((aliasName1 != null) && (!aliasName1.isEmpty()))
		{
			table2 = new Table("Action_Config_Global_Param",aliasName1);
		}
		else
		{
			table2 = new Table("Action_Config_Global_Param");
		}
		return new Join (table2, table1, baseColumns, refColumns, jointype);
	}
	
	public static Join getGlobalParamIdJoin(int jointype)
	{
		// Joins Service_Version_Global_Param as the base table to this table on equal
		// GLOBAL_PARAM_ID values.
		String[] baseColumns = new String[] {"GLOBAL_PARAM_ID"};
		String[] refColumns = new String[] {"GLOBAL_PARAM_ID"};

		return new Join ("Service_Version_Global_Param", "Action_Config_Global_Param", baseColumns, refColumns, jointype);
	}

	public static Join getReversedGlobalParamIdJoin(int jointype)
	{
		String[] refColumns = new String[] {"GLOBAL_PARAM_ID"};
		String[] baseColumns = new String[] {"GLOBAL_PARAM_ID"};

		// Reversed form: this table is the base and Service_Version_Global_Param the referenced
		// table.
		return new Join ("Action_Config_Global_Param", "Service_Version_Global_Param", baseColumns, refColumns, jointype);
	}

	public static Join getGlobalParamIdJoin(int jointype,String aliasName1,String aliasName2)
	{
		String[] baseColumns = new String[] {"GLOBAL_PARAM_ID"};
		String[] refColumns = new String[] {"GLOBAL_PARAM_ID"};

		Table table1 = null;
		Table table2 = null;
		// As with the ACTION_CONFIG_ID join, a null or empty alias uses the plain table name.
		if((aliasName1 != null) && (!aliasName1.isEmpty()))
		{
			table1 = new Table("Service_Version_Global_Param",aliasName1);
		}
		else
		{
			table1 = new Table("Service_Version_Global_Param");
		}
		if((aliasName2 != null) && (!aliasName2.isEmpty()))
		{
			table2 = new Table("Action_Config_Global_Param",aliasName2);
		}
		else
		{
			table2 = new Table("Action_Config_Global_Param");
		}

		return new Join (table1, table2, baseColumns, refColumns, jointype);
	}
	
	public static Join getReversedGlobalParamIdJoin(int jointype,String aliasName1,String aliasName2)
	{
		String[] refColumns = new String[] {"GLOBAL_PARAM_ID"};
		String[] baseColumns = new String[] {"GLOBAL_PARAM_ID"};

		Table table1 = null;
		Table table2 = null;
		// aliasName1 goes to this table, which comes first in the reversed join, and aliasName2
		// goes to Service_Version_Global_Param.
		if((aliasName2 != null) && (!aliasName2.isEmpty()))
		{
			table1 = new Table("Service_Version_Global_Param",aliasName2);
		}
		else
		{
			table1 = new Table("Service_Version_Global_Param");
		}
		if((aliasName1 != null) && (!aliasName1.isEmpty()))
		{
			table2 = new Table("Action_Config_Global_Param",aliasName1);
		}
		else
		{
			table2 = new Table("Action_Config_Global_Param");
		}
		return new Join (table2, table1, baseColumns, refColumns, jointype);
	}
	
}
