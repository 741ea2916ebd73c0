package com.zoho.creator.live.report.operation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.live.report.data.Criteria;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static helpers that turn report search operators into query criteria.
 */
public abstract class ViewOperation
{
	/**
	 * Collects the base records whose mapping rows satisfy the parent criterion. It returns a
	 * criterion on those base primary keys, using the child comparator.
	 */
	public static com.adventnet.ds.query.Criteria getCriteriaForMultiSelect(ZCFormField formField, String critTableName, String critColName, String critVal, int searchOperator, int critFcType, ZCFormField mappingField) throws Exception
	{
		Form_Select_Option formSelectOption = formField.getFormSelectOptionEntity();
		formSelectOption.getFormComponentId();
		formSelectOption.getRefFormComponentId();
		ZCFormField refFormField = formField.getRefFormField();
		String baseTableName = formField.getTableName();
		refFormField.getTableName();
		String baseTablePKName = formField.getForm().getPKColumnName();
		String critTablePKName = refFormField.getForm().getPKColumnName();
		String mappingTableName = formSelectOption.getTableName();
		String mappingTableAlias = mappingTableName + "Alias";
		List baseTablePKList = null;
		
		// Operators not listed in getMultiSelectQCForParent fall back to comparator 0.
		com.adventnet.ds.query.Criteria parentCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, critColName),critVal,getMultiSelectQCForParent(searchOperator),false);
		// The critVal must contain ";" here. Without it, indexOf returns -1 and substring(0, -1)
		// throws. For example, "10;20" gives a lower bound of "10" and an upper bound of "20".
		if( searchOperator == 58 && (critFcType == 5 || critFcType == 6 || critFcType != 7))
		{
			// Between: the value holds "from;to"
			String fromVal = critVal.substring(0,critVal.indexOf(";"));
			String toVal = critVal.substring(critVal.indexOf(";")+1);
			parentCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, critColName),fromVal,4,false);
			parentCrit = parentCrit.and(new com.adventnet.ds.query.Criteria(new Column(critTableName, critColName),toVal,6,false));
		}
	
		Connection conn = null;
		DataSet dataSet = null;
		baseTablePKList = new ArrayList();
		SelectQuery dataQuery = new SelectQueryImpl(new Table(baseTableName));
		dataQuery.addSelectColumn(new Column(baseTableName,baseTablePKName));
		dataQuery.addSelectColumn(new Column(critTableName,critTablePKName));
		dataQuery.addSelectColumn(new Column(mappingTableName,"*"));
		dataQuery.addJoin(new Join(baseTableName,mappingTableName,new String[] { baseTablePKName } ,new String[] { baseTablePKName } ,2));
		dataQuery.addJoin(new Join(mappingTableName,critTableName,new String[] { critTablePKName } ,new String[] { critTablePKName } ,1));
	
		if(searchOperator == 18 || searchOperator == 19)
		{
			// Only operators 18 and 19 join the mapping table to itself under the alias. The check
			// in the default branch reads the alias rows to see every mapping row of the same base
			// record.
			dataQuery.addSelectColumn(new Column(mappingTableAlias,baseTablePKName));
			dataQuery.addSelectColumn(new Column(mappingTableAlias,critTablePKName));
			dataQuery.addJoin(new Join(new Table(mappingTableName),new Table(mappingTableName,mappingTableAlias),new String[] { baseTablePKName } ,new String[] { baseTablePKName } ,2));
		}
		
		// For operators 29 and 30, an empty string also matches when the field type is not 5, 6, 7
		// or 31.
		if((searchOperator == 29 || searchOperator == 30) && critFcType != 5 &&
				critFcType != 6 && critFcType != 7 && critFcType!=31)
			parentCrit = parentCrit.or(new com.adventnet.ds.query.Criteria(new Column(critTableName, critColName),"",getMultiSelectQCForParent(searchOperator)));
		dataQuery.setCriteria(parentCrit);
		switch(searchOperator)
		{
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			{
				try
				{
					RelationalAPI relAPI = RelationalAPI.getInstance();
					conn = relAPI.getConnection();
					// Grouping by the base primary key returns each base record once. The contains
					// check still keeps the list free of duplicates.
					GroupByClause pkGroupByCaluse = new GroupByClause(new ArrayList<Column>()
					{{
						add(Column.getColumn(baseTableName, baseTablePKName));
					}});
					dataQuery.setCriteria(parentCrit);
					dataQuery.setGroupByClause(pkGroupByCaluse);
					dataSet = relAPI.executeQuery(dataQuery, conn);
					while (dataSet.next()) 
					{
						Long baseTablePKValue = (Long)dataSet.getValue(baseTablePKName);
						if (!baseTablePKList.contains(baseTablePKValue)) 
						{
							baseTablePKList.add(baseTablePKValue);
						}
					}
				}
				finally
				{
					conn.close();
					dataSet.close();
				}
				break;
			}
			default:
			{
				// This path loads the rows through the cached persistence. It indexes them by
				// column so mapping rows can be looked up by key.
				DataObject mappingDataDO = AppCreatorUtil.getCachedPer().get(dataQuery);
				IndexedDO indexedDO = new IndexedDO(mappingDataDO); 
				Iterator refTableItr = indexedDO.getRows(critTableName);
				while(refTableItr.hasNext())
				{
					Row critTableRow = (Row)refTableItr.next();
					Iterator mappingRowItr = indexedDO.getRows(mappingTableName,critTablePKName,critTableRow.get(critTablePKName));
					while(mappingRowItr.hasNext())
					{
						Row mappingTableRow = (Row)mappingRowItr.next();
						// Add the base record only if all its mapping rows point to this crit record
						Long baseTablePKValue = (Long)mappingTableRow.get(baseTablePKName);
						Long critTablePKValue = (Long)mappingTableRow.get(critTablePKName);
						Boolean addBaseTablePK = Boolean.TRUE;
						Iterator<Row> iter = indexedDO.getRows(mappingTableAlias, baseTablePKName, baseTablePKValue);
						while(iter.hasNext())
						{
							Row mappingRow = iter.next();
							if(!mappingRow.get(critTablePKName).equals(critTablePKValue))
							{
								addBaseTablePK = Boolean.FALSE;
								break;
							}
						}
						if(addBaseTablePK)
						{
							baseTablePKList.add(baseTablePKValue);
						}
					}
				}
				break;
			}
		}
		// With a mapping field, the criterion targets that field's reference-form table alias
		// instead of the base table.
		String tableName = baseTableName;
		if(mappingField != null) {
			tableName =	 mappingField.getRefFormTableAlias();
		}
		com.adventnet.ds.query.Criteria crit = null;
		// An empty list still yields a criterion, one that compares the primary key with 0 using
		// comparator 0.
		crit = baseTablePKList != null && !baseTablePKList.isEmpty()? new com.adventnet.ds.query.Criteria(new Column(tableName, baseTablePKName), AppCreatorUtil.getPrimitiveLongArray(baseTablePKList), getMultiSelectQCForChild(searchOperator))  : new com.adventnet.ds.query.Criteria(new Column(tableName, baseTablePKName), Long.valueOf(0L), 0);
		return crit;
	}

	public static com.adventnet.ds.query.Criteria getCompositeFieldCriteria(boolean baseFieldCriteria, ZCViewField viewFieldObj, ZCFormField formField, Integer fcType, int comparator, String critTableName, String critVal, int oper) throws Exception
	{
		com.adventnet.ds.query.Criteria currCrit = null;
		String alTableName = AppCreatorUtil.getALTableName(fcType);
		// The passed table name is replaced. For example, component id 123 with AL table "X" gives
		// "123_X".
		critTableName = formField.getGroupField().getFormComponentId() + "_" + alTableName;
		// Operators 29 and 30 compare with null, and they force the comparator to 0 or 1 so the
		// merge fields use the same one.
		if(oper == 29)
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 0);
			comparator = 0;
		}
		else if(oper == 30)
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 1);
			comparator = 1;
		}
		else
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), critVal, comparator, false);
			// Operators 19 and 27 also accept a null column value.
			if(oper == 19 || oper == 27)
			{
				currCrit = currCrit.or(new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 0));
			}
		}

		if(baseFieldCriteria)
		{
			Iterator<ZCViewField> mergeCompListItr = viewFieldObj.getSubViewCompsMergeFields().iterator();
			LINE_LOOP : while(mergeCompListItr.hasNext())
			{
				ZCViewField mergeViewField = mergeCompListItr.next();
				Integer mergeFCType = mergeViewField.getFormField().getComponentType().toValue();

				// A critVal that does not parse as a long skips merge fields of type 5.
				if(mergeFCType.intValue() == 5)
				{
					try
					{
						Long.parseLong(critVal);
					}
					catch(NumberFormatException nfe)
					{
						continue LINE_LOOP;
					}
				}
				com.adventnet.ds.query.Criteria mergeFieldCri = new com.adventnet.ds.query.Criteria(new Column(critTableName, mergeViewField.getFormField().getColumnName()), critVal, comparator, false);
				if(oper == 19 || oper == 27)
				{
					mergeFieldCri = mergeFieldCri.or(new com.adventnet.ds.query.Criteria(new Column(critTableName, mergeViewField.getFormField().getColumnName()), null, 0));
				}

				// Operator 27 requires every merge field to match. All other operators accept any
				// match.
				if(oper == 27)
				{
					if(currCrit == null)
						currCrit = mergeFieldCri;
					else
						currCrit = currCrit.and(mergeFieldCri);
				}
				else
				{
					if(currCrit == null)
						currCrit = mergeFieldCri;
					else
						currCrit = currCrit.or(mergeFieldCri);
				}
			}
		}
		return currCrit;
	}

	/**
	 * Operators 29, 30 and 18 return at once. Only the remaining operators can add the null
	 * alternative.
	 */
	public static com.adventnet.ds.query.Criteria getPhoneFieldCriteria(ZCViewField viewFieldObj, ZCFormField formField, Integer fcType, int comparator, String critTableName, String critVal, int oper) throws Exception
	{
		com.adventnet.ds.query.Criteria currCrit = null;
		if(oper == 29)
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 0);
			return currCrit;
		}
		else if(oper == 30)
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 1);
			return currCrit;
		}
		else if(oper == 18)
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), critVal, 12);
			return currCrit;
		}
		else
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), critVal, comparator);
			if(oper == 19 || oper == 27)
			{
				currCrit = currCrit.or(new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 0));
			}
		}
		return currCrit;
	}
	
	/**
	 * Maps a search operator to the comparator used on the parent table. Operators 26 and 27 share
	 * 12, and 29 and 30 share 1. Any other operator gives 0.
	 */
	public static int getMultiSelectQCForParent(int searchOperator)
	{
		switch (searchOperator)
		{
			case 20:
				return 7;
			case 21:
				return 5;
			case 22:
				return 6;
			case 23:
				return 4;
			case 24:
				return 10;
			case 25:
				return 11;
			case 26:
			case 27:
				return 12;
			case 28:
				return 2;
			case 29:
			case 30:
				return 1;
		}

		return 0;
	}
	public static int getMultiSelectQCForChild(int searchOperator)
	{
		// Operators 19, 27 and 29 give comparator 9. All others give 8.
		return searchOperator != 29 && searchOperator != 27 && searchOperator != 19 ? 8 : 9;
	}
}
