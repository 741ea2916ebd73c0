/*
 * Represents one row of the Component_Actions table as a mutable bean holding a page component id
 * and an actions string. The id is both the primary key and the link to Page_Component. Rows are
 * loaded through the update methods, after which updateRelations looks up the matching
 * Page_Component in the owning EntityDataSet and records the link there. Equality, the hash, the
 * entity key and the primary-key Criteria all depend on the id alone. evaluate and the static
 * BeanPredicate factories share one set of integer operator codes for in-memory filtering. Static
 * Join builders connect the two tables for queries, and the Externalizable methods carry only the
 * two column values.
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

public class Component_Actions implements Entity,Externalizable
{
	static final long serialVersionUID = 1537196679L;
	/**
	 * Cached hash; -1 means not yet computed, and it stays -1 while the id is null.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set that updateRelations reads related entities from, so it must be set before
	 * that call whenever an id is present.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable creates the instance through this public no-argument constructor before
	 * readExternal fills it.
	 */
	public Component_Actions()
	{
		hashCode = -1;
	}

	public Component_Actions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies both column values from sourceBean into a bean owned by parentDataSet. The cached
	 * hash and the linked Page_Component bean are not carried over, so updateRelations has to run
	 * again to restore the link.
	 */
	public Component_Actions(EntityDataSet parentDataSet, Component_Actions sourceBean)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.pageComponentId = sourceBean.getPageComponentId();
		this.actions = sourceBean.getActions();
	}

	/**
	 * Identity of a row inside an EntityDataSet, keyed by the primitive id with its hash fixed at
	 * construction, so two keys are equal exactly when their ids match.
	 */
	public static class ComponentActionsEntityKey implements EntityKey
	{
		private final long pageComponentId;
		private final int hashCode;

		public ComponentActionsEntityKey(long pageComponentId)
		{
			this.pageComponentId = pageComponentId;
			this.hashCode = Long.hashCode(pageComponentId);
		}

		@Override
		public boolean equals(Object passedEntityKey)
		{
			if (this == passedEntityKey)
			{
				return true;
			}

			// Exact class comparison rather than instanceof keeps subclasses from matching.
			if ((passedEntityKey == null) || (getClass() != passedEntityKey.getClass()))
			{
				return false;
			}

			ComponentActionsEntityKey passedKey = (ComponentActionsEntityKey) passedEntityKey;

			if (pageComponentId != passedKey.pageComponentId)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			// Renders the key as the bracketed id, for example [42].
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append(pageComponentId);
			builder.append("]");
			return builder.toString();
		}
	}

	@Override
 public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Component_Actions(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    return "Component_Actions";
  }

  @Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet)
	{
		parentDataSet = dataSet;
	}

	/**
	 * The key constructor takes a primitive long, so a null pageComponentId fails here with a
	 * NullPointerException on unboxing; call this only after the id is set.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new ComponentActionsEntityKey(pageComponentId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Component_Actions");

		row.set("PAGE_COMPONENT_ID",pageComponentId);

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Operator code 0 is the same code pageComponentIdEqual uses to match the id.
		Criteria pkCriteria = null;

		Column PAGE_COMPONENT_IDColumn = new Column("Component_Actions","PAGE_COMPONENT_ID");
		pkCriteria = new Criteria(PAGE_COMPONENT_IDColumn,pageComponentId,0);

		return pkCriteria;
	}

	private static String[] pkColumns = {"PAGE_COMPONENT_ID"};

	private Long pageComponentId;
	private String actions;
	/**
	 * Linked Page_Component row, filled only by updateRelations.
	 */
	private Page_Component pageComponentIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name appears in pkColumns; with no names the loop never
	 * runs and the result is true. For example, PAGE_COMPONENT_ID alone gives true, while
	 * PAGE_COMPONENT_ID together with ACTIONS gives false.
	 */
	public static boolean isPrimaryKey(String... colNames)
	{
		for (int i = 0; i < colNames.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns,colNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter; an unknown name returns null, which looks the same as a
	 * column whose value is null.
	 */
	@Override
	public Object get(String colName)
	{

		if ("PAGE_COMPONENT_ID".equals(colName))
		{
			return getPageComponentId();
		}
		else if ("ACTIONS".equals(colName))
		{
			return getActions();
		}
		return null;
	}

	public void setPageComponentId(Long pageComponentId)
	{
		this.pageComponentId = pageComponentId;
	}

	public Long getPageComponentId()
	{
		return pageComponentId;
	}

	public void setActions(String actions)
	{
		this.actions = actions;
	}

	public String getActions()
	{
		return actions;
	}

	public void setPageComponentIdBean(Page_Component pageComponentIdBean)
	{
		this.pageComponentIdBean = pageComponentIdBean;
	}

	public Page_Component getPageComponentIdBean()
	{
		return pageComponentIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches exactly the beans whose
	 * id equals the given value.
	 */
	public static Predicate getPKPredicate(Long pageComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{pageComponentIdEqual(pageComponentId)});
	}

	/**
	 * A null row is ignored. The row must come from the Component_Actions table, otherwise
	 * IllegalArgumentException is thrown; both columns are then copied, and a value of another
	 * type fails its cast with ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}

		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
		setActions((String)row.get("ACTIONS"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions follow column order, with 0 as PAGE_COMPONENT_ID and 1 as ACTIONS. For a
		// partial row only the present columns are copied, and the other field keeps its current
		// value.
		if (row.allColumnValuesPresent())
		{
			setPageComponentId((Long) row.get(0));
			setActions((String) row.get(1));
		}
		else
		{
			 if (row.isColumnValuePresent(0))
			{
				setPageComponentId((Long) row.get(0));
			}
			 if (row.isColumnValuePresent(1))
			{
				setActions((String) row.get(1));
			}
		}
	}

	@Override
	public void updateRelations()
	{

     // Resolves the Page_Component with the same id. Nothing changes when the id is null or no
     // match is found, so any earlier linked bean stays in place.
     Page_Component componentActionsFkEntity = null;

    if(pageComponentId != null){
      // When PAGE_COMPONENT_ID is Page_Component's key a direct key lookup is used; otherwise the
      // data set is searched with an equality predicate.
      if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")){
        Page_Component.PageComponentEntityKey componentActionsFkKey = new Page_Component.PageComponentEntityKey(pageComponentId);
        componentActionsFkEntity = (Page_Component) parentDataSet.getEntity("Page_Component",componentActionsFkKey);
      
      }
      else{
     BeanPredicate componentActionsFkPredicate = Page_Component.pageComponentIdEqual(pageComponentId);
        componentActionsFkEntity = (Page_Component) parentDataSet.getEntity(componentActionsFkPredicate);
      }
    }

    if(componentActionsFkEntity != null){
      setPageComponentIdBean(componentActionsFkEntity);
      // Records the link in the data set's relation index under the PAGE_COMPONENT_ID column as
      // well as on this bean.
      parentDataSet.updateRelationIndex(componentActionsFkEntity,this,"PAGE_COMPONENT_ID");
    }

	}

	/**
	 * Tests one field against userValue in memory using the operator codes of the static
	 * factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
	 * in, 9 not in. ACTIONS alone also takes 10 starts with, 11 ends with, 12 contains and 13 not
	 * contains. An unknown field or unlisted code returns false, and userValue must match the cast
	 * for its code or a ClassCastException is thrown.
	 */
	@Override
	public boolean evaluate(String fieldName, Object userValue, int operator)
	{
		if ("PAGE_COMPONENT_ID".equals(fieldName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getPageComponentId(),userValue);
				case 1 :
					return BeanPredicateUtil.notEqual(getPageComponentId(),userValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long)userValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(getPageComponentId(),(Long)userValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long)userValue);
				case 7 :
					return BeanPredicateUtil.lessThan(getPageComponentId(),(Long)userValue);
				case 8 :
					return BeanPredicateUtil.in(getPageComponentId(),(Collection)userValue);
				case 9 :
					return BeanPredicateUtil.notIn(getPageComponentId(),(Collection)userValue);

			}
		}
		else if ("ACTIONS".equals(fieldName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getActions(),userValue);
				case 1 :
					return BeanPredicateUtil.notEqual(getActions(),userValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getActions(),(String)userValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(getActions(),(String)userValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getActions(),(String)userValue);
				case 7 :
					return BeanPredicateUtil.lessThan(getActions(),(String)userValue);
				case 8 :
					return BeanPredicateUtil.in(getActions(),(Collection)userValue);
				case 9 :
					return BeanPredicateUtil.notIn(getActions(),(Collection)userValue);
				case 10 :
					return BeanPredicateUtil.startsWith(getActions(),(String)userValue);
				case 11 :
					return BeanPredicateUtil.endsWith(getActions(),(String)userValue);
				case 12 :
					return BeanPredicateUtil.contains(getActions(),(String)userValue);
				case 13 :
					return BeanPredicateUtil.notContains(getActions(),(String)userValue);

			}
		}
		return false;
	}

	/**
	 * Only the id is compared, so two beans with equal ids, or both with null ids, are equal
	 * whatever their actions.
	 */
	@Override
	public boolean equals(Object passedObject)
	{
		if(passedObject == null)
		{
			return false;
		}

		if(this==passedObject)
		{
			return true;
		}
		if(!(passedObject instanceof Component_Actions)){
			return false;
		}

		Component_Actions passedComponent_Actions = (Component_Actions)passedObject;

		boolean isPassedPageComponentIdNull = passedComponent_Actions.getPageComponentId() == null;
		boolean isThisPageComponentIdNull = this.pageComponentId == null;
		if(isPassedPageComponentIdNull || isThisPageComponentIdNull){
			if(isPassedPageComponentIdNull != isThisPageComponentIdNull){
				return false;
			}
		}
		else if(!(passedComponent_Actions.getPageComponentId().equals(this.pageComponentId))){
			return false;
		}

		return true;
	}

	/**
	 * Computed once and cached as the id's hash added to the starting -1, so id 10 gives 10 - 1 =
	 * 9. With a null id the value stays -1 and the check simply repeats on the next call.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(pageComponentId != null)
			{
				hashCode += pageComponentId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces, for example, Component_Actions={PAGE_COMPONENT_ID=10,ACTIONS=null}.
	 */
	@Override
	public String toString()
	{
		String EQUAL = "=";
		String SEPARATOR = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("PAGE_COMPONENT_ID");
		sb.append(EQUAL);
		sb.append(getPageComponentId());
		sb.append(SEPARATOR);
		sb.append("ACTIONS");
		sb.append(EQUAL);
		sb.append(getActions());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field as a marker byte followed by its value: p for null, or s followed by the
	 * value. The id comes first and actions second, and readExternal must read them in the same
	 * order. writeUTF limits the encoded actions to 65535 bytes. The data set and linked bean are
	 * not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(pageComponentId == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(pageComponentId);
		}
		if(actions == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeUTF(actions);
		}
	}

	/**
	 * Any marker other than p means a value follows. A null marker leaves the field untouched,
	 * which is null on a freshly constructed bean.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != (byte)'p')
		{
			pageComponentId = in.readLong();
		}
		if(in.readByte() != (byte)'p')
		{
			actions = in.readUTF();
		}
	}

	/**
	 * The factories from here on build predicates on one column using the same operator codes that
	 * evaluate handles; the List variants use codes 8 and 9.
	 */
	public static BeanPredicate pageComponentIdEqual(Long pageComponentId)
	{
		return new BeanPredicate("Component_Actions","PAGE_COMPONENT_ID",pageComponentId,0);
	}

	public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId)
	{
		return new BeanPredicate("Component_Actions","PAGE_COMPONENT_ID",pageComponentId,4);
	}

	public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId)
	{
		return new BeanPredicate("Component_Actions","PAGE_COMPONENT_ID",pageComponentId,5);
	}

	public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId)
	{
		return new BeanPredicate("Component_Actions","PAGE_COMPONENT_ID",pageComponentId,8);
	}

	public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId)
	{
		return new BeanPredicate("Component_Actions","PAGE_COMPONENT_ID",pageComponentId,6);
	}

	public static BeanPredicate pageComponentIdLessThan(Long pageComponentId)
	{
		return new BeanPredicate("Component_Actions","PAGE_COMPONENT_ID",pageComponentId,7);
	}

	public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId)
	{
		return new BeanPredicate("Component_Actions","PAGE_COMPONENT_ID",pageComponentId,1);
	}

	public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId)
	{
		return new BeanPredicate("Component_Actions","PAGE_COMPONENT_ID",pageComponentId,9);
	}

	public static BeanPredicate actionsContains(String actions)
	{
		return new BeanPredicate("Component_Actions","ACTIONS",actions,12);
	}

	public static BeanPredicate actionsEndsWith(String actions)
	{
		return new BeanPredicate("Component_Actions","ACTIONS",actions,11);
	}

	public static BeanPredicate actionsNotContains(String actions)
	{
		return new BeanPredicate("Component_Actions","ACTIONS",actions,13);
	}

	public static BeanPredicate actionsStartsWith(String actions)
	{
		return new BeanPredicate("Component_Actions","ACTIONS",actions,10);
	}

	public static BeanPredicate actionsEqual(String actions)
	{
		return new BeanPredicate("Component_Actions","ACTIONS",actions,0);
	}

	public static BeanPredicate actionsIn(List<String> actions)
	{
		return new BeanPredicate("Component_Actions","ACTIONS",actions,8);
	}

	public static BeanPredicate actionsNotEqual(String actions)
	{
		return new BeanPredicate("Component_Actions","ACTIONS",actions,1);
	}

	public static BeanPredicate actionsNotIn(List<String> actions)
	{
		return new BeanPredicate("Component_Actions","ACTIONS",actions,9);
	}

	/**
	 * Page_Component is the base table and Component_Actions the referencing one, joined on
	 * PAGE_COMPONENT_ID on both sides; the reversed variant swaps their roles.
	 */
	public static Join getPageComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		return new Join("Page_Component","Component_Actions",baseColumns,refColumns,joinType);
	}

	public static Join getReversedPageComponentIdJoin(int joinType)
	{
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		return new Join("Component_Actions","Page_Component",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias means the table is used under its plain name.
	 */
	public static Join getPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Page_Component", baseTableAlias) : new Table("Page_Component");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Component_Actions", refTableAlias) : new Table("Component_Actions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Page_Component", refTableAlias) : new Table("Page_Component");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Component_Actions", baseTableAlias) : new Table("Component_Actions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
