package com.adventnet.appcreator.views;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class ViewManager { 

	private static Logger out = Logger.getLogger(ViewManager.class.getName());
	public static List getSortedColumnList(List orderByList, Long viewID, Long baseCritExprID, Long filterCritExprID, Criteria viewCrit) throws Exception 
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCView view = mmb.getView(viewID);
		ZCApplication app= view.getApplication();
	
		List sortColList = new ArrayList();
		for(int sortOrder=0;sortOrder < orderByList.size(); sortOrder++)
		{
			Hashtable sortVals = (Hashtable)orderByList.get(sortOrder);
			SortColumn sortCol = null;
			String tname = null;
			if(sortVals != null)
			{
				Long formCId = null;
				boolean boolIsAsc = true;
				String isAsc = (String)sortVals.get("isasc");
				// An entry whose isasc is missing or "undefined" never reads formcompid, so no
				// sort column is built from it.
				if(isAsc!=null && !isAsc.equalsIgnoreCase("undefined"))
				{
					// Any text other than "true", in any case, means descending.
					boolIsAsc = Boolean.valueOf(isAsc);
					try
					{
						formCId = (Long) sortVals.get("formcompid");
						tname = (String)sortVals.get("tablealiasname"); 
					}
					catch(Exception ee)
					{
						out.log( Level.SEVERE, "Exception", ee);
					}
				}
				if(formCId != null)
				{
					String columnName = null;
					ZCFormField zcFormField = (ZCFormField) mmb.getFormField(formCId);
					int type = -1;
					if(zcFormField.isSelectField())
					{
						int formSelectType = zcFormField.getSelectType();
						// For select type 4, each combined lookup component gets its own sort
						// column, ordered by display order through the TreeMap. A later component
						// with the same display order replaces the earlier one.
						if(formSelectType == 4)
						{
							// sort by each combined lookup component, in display order
							SortedMap<Integer, Column> combinedSortColumns = new TreeMap<Integer, Column>();
							Iterator<Form_Select_Fields> combinedLookupComponents = zcFormField.getCombinedLookupComponents().iterator();
							while(combinedLookupComponents.hasNext()){
								Form_Select_Fields formSelectField = combinedLookupComponents.next();
								if(formSelectField!=null)
								{
									ZCFormField field = (ZCFormField) mmb.getFormField(formSelectField.getFormComponentId());

									Column formSelFldSortColumn = new Column(tname,field.getColumnName());
									combinedSortColumns.put(formSelectField.getDisplayOrder(), formSelFldSortColumn);
								}
							}
							if(combinedSortColumns.size()>0){
								Iterator<Integer> dispOrderItr = combinedSortColumns.keySet().iterator();
								while(dispOrderItr.hasNext()){
									int dispOrder = dispOrderItr.next();
									Column sortColumn = combinedSortColumns.get(dispOrder);
									if(boolIsAsc)
									{
										sortCol = new SortColumn(sortColumn,Boolean.TRUE.booleanValue());
									}
									else
									{
										sortCol = new SortColumn(sortColumn,Boolean.FALSE.booleanValue());
									}
									sortColList.add(sortCol);
								}
								// The continue skips the single add below because the columns were
								// already added. With no components, the ref field column is used
								// instead.
								continue;
							}else{
								columnName = zcFormField.getRefFieldColumnName();
							}
						}
						else
						{
							columnName = zcFormField.getRefFieldColumnName();
						}
					}
					else
					{
						columnName	 = zcFormField.getColumnName();
						type = zcFormField.getComponentType().getIntValue();
					}
					// Type stays -1 for select fields, so they always take the plain column
					// branch.
					if(type==17)
					{
						// Type 17 sorts on the column named with the "_From" suffix.
						sortCol = new SortColumn(new Column(tname,columnName+"_From"),boolIsAsc);
					}
					else if(type == 30)
					{
						// The base, custom-filter and view criteria are ANDed so the distinct user
						// ids come only from rows this view would show.
						Criteria criteria = null;
						if (baseCritExprID != null)
						{
							Criteria baseCriteria = ViewUtil.getBaseCriteria(app, view);
							criteria = criteria!=null ? criteria.and(baseCriteria) : baseCriteria;
						}
						if (filterCritExprID != null)
						{
							Criteria customCriteria = ViewUtil.getCustomFilterCriteria(app, view, filterCritExprID);
							criteria = criteria!=null ? criteria.and(customCriteria) : customCriteria;
						}
						if (viewCrit != null)
						{
							criteria = criteria!=null ? criteria.and(viewCrit) : viewCrit;
						}
						out.log(Level.SEVERE,":::::::: SORT METHOD CRITERIA FROM OLD LIVE ::::::::"+criteria);
						List distinctUserIds = AppCreatorUtil.getDistinctUsersFromRecords(zcFormField,view,criteria);
						// More than 500 distinct users drops this field from the sort entirely,
						// because continue skips the add below.
						if(distinctUserIds.size()>500){
							out.log(Level.SEVERE," ::::::::: OLD LIVE USER FIELD SORTING LIMIT EXCEEDED ::::::::: "+view.getViewId());
							continue;
						}
						if(!distinctUserIds.isEmpty())
						{
							// order rows by the position of each user id in the sorted id list
							List usersList = AppCreatorUtil.getSortedUserIds(zcFormField,distinctUserIds,boolIsAsc);
							// FIELD(column, id1, id2, ...) ranks each row by where its user id
							// sits in the pre-sorted list, so the list order already carries the
							// direction and the sort is always ascending. The column is put at
							// index 0 so it becomes the first argument.
							Column col = new Column(tname, columnName);
							usersList.add(0,col);
							Column cc=new Column(tname,columnName);
							cc = Column.createFunction("field",usersList.toArray());
							sortCol =  new SortColumn(cc,true);
						}
					}
					else
					{
						sortCol = new SortColumn(new Column(tname,columnName),boolIsAsc);
					}
				}
			}
			sortColList.add(sortCol);
		}
		// With nothing to sort on, order by the base table's <table>_PK column, descending.
		if(sortColList.isEmpty()){
			String tableName = view.getBaseForm().getTableName();
			SortColumn defaultSort = new SortColumn(new Column(tableName,tableName+"_PK"),false);
			sortColList.add(defaultSort);
		}
		return sortColList;
	}
	
	/**
	 * This returns non-blank values keyed by column name, with the main field first and then the
	 * sub fields in list order. Blank values are left out, so callers see a missing key.
	 */
	protected static LinkedHashMap<String,String> getCompositeFieldValueMap(Row alTableRow,ZCViewField zcViewField, boolean isLiveRendering)throws Exception{
		zcViewField.getView();
		zcViewField.getFormField().getGroupField();
		String subFieldVal= null;
		LinkedHashMap<String,String> compositeFieldValueMap = new  LinkedHashMap<String,String>();
		List<ZCViewField> subFields = zcViewField.getSubViewCompsMergeFields();
		
		if(alTableRow!=null){
			ZCFormField formField = zcViewField.getFormField();
			// Values are HTML-encoded only for live rendering.
			subFieldVal = isLiveRendering ? IAMEncoder.encodeHTML((String) alTableRow.get(formField.getColumnName())) : (String) alTableRow.get(formField.getColumnName());
			if(StringUtils.isNotBlank(subFieldVal)){
				compositeFieldValueMap.put(formField.getColumnName(),subFieldVal);
			}
		}
		
		for(int subFieldIndex=0;subFieldIndex<subFields.size();subFieldIndex++){
			ZCFormField formField = subFields.get(subFieldIndex).getFormField();
			boolean isHidden = false;
			// Hidden sub fields are skipped only when the field is outside a local subview and
			// maps to a subform.
			if(!zcViewField.isInLocalSubView() && zcViewField.getMappingSelectField().isSubForm()){
				isHidden = formField.getFormComponentEntity().getIsHidden();
			}
			if(!isHidden){
				if(alTableRow!=null){
					subFieldVal = isLiveRendering ? IAMEncoder.encodeHTML((String) alTableRow.get(formField.getColumnName())) : (String) alTableRow.get(formField.getColumnName());
					if(StringUtils.isNotBlank(subFieldVal) ){
						compositeFieldValueMap.put(formField.getColumnName(),subFieldVal);
					}
				}
			}
		}
		return compositeFieldValueMap;
	}
	
	private static String getALTableData(Row alTableRow,ZCViewField viewFieldObj, boolean isLiveRendering) throws Exception
	{
		ZCFormField baseField = viewFieldObj.getFormField().getGroupField();
		String outputStr = "";
		
		String formatValue = viewFieldObj.getDisplayFormattingOption();
		viewFieldObj.getCompositeDisplayOptions();
		String separatorStr = " ";
	 
		// Type 34 joins parts with ", ", and every other type with a single space.
		if(baseField.getComponentType().getIntValue() == 34)
		{
			separatorStr =  ", ";
		}
		String newValSep = ", ";
		String displayFormatName = "";
		// The name and geo formats replace outputStr, while the default branch appends to it.
		ViewConstants.FieldDisplayFormat[] formats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(baseField.getComponentType().getIntValue(),formatValue);
		for(ViewConstants.FieldDisplayFormat format:formats){
			displayFormatName = format.getFormatName();
			switch(displayFormatName){
			case "FirstName LastName":
			case "LastName, FirstName":
				if(baseField.getComponentType().getIntValue() == 33)
				{
					LinkedHashMap<String,String> compositeFieldValueMap = getCompositeFieldValueMap(alTableRow,viewFieldObj, isLiveRendering);
					List<String> nameValue = new ArrayList<String>();
					nameValue.add(compositeFieldValueMap.containsKey("PREFIX")?compositeFieldValueMap.get("PREFIX"):"");
					if(displayFormatName.equals("FirstName LastName")){
						nameValue.add(compositeFieldValueMap.containsKey("FIRST_NAME")?compositeFieldValueMap.get("FIRST_NAME"):"");
						nameValue.add(compositeFieldValueMap.containsKey("LAST_NAME")?compositeFieldValueMap.get("LAST_NAME"):"");
					}else{
						nameValue.add(compositeFieldValueMap.containsKey("LAST_NAME")?compositeFieldValueMap.get("LAST_NAME"):"");
						nameValue.add(compositeFieldValueMap.containsKey("FIRST_NAME")?compositeFieldValueMap.get("FIRST_NAME"):"");
					}
					nameValue.add(compositeFieldValueMap.containsKey("SUFFIX")?compositeFieldValueMap.get("SUFFIX"):"");
					// Prefix and suffix are always joined, as empty strings when absent, so the
					// separators stay. For example, only FIRST_NAME "Ann" and LAST_NAME "Lee"
					// gives " Ann Lee ".
					outputStr = nameValue.size()>0 ? StringUtils.join(nameValue, separatorStr) : "";
				}
				break;
			case "Static Map plot":
				break;
			case "Geo coordinates":{
				Map<String, ZCFormField> subFldMap = baseField.getGroupFieldsByColName();
				String lat=(String)alTableRow.get(subFldMap.get("latitude").getColumnName());
				lat = lat!=null?lat:"";
			    String lon=(String)alTableRow.get(subFldMap.get("longitude").getColumnName());
			    lon = lon!=null?lon:"";
				// Both parts must be non-blank. For example, "12.5" and "77.1" give "12.5, 77.1".
				outputStr = StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lon) ? (lat+ newValSep+ lon) : "";
				
				break;
			}
			case "Link to Map":

				break;

			default :
				if(baseField.getComponentType().getIntValue() == 34)
				{
					List<String> address = new ArrayList<String>();
				
					
					String locationDisplayFormatPropVal = viewFieldObj.getLocationDisplayFormat();
					// With no stored location format, the field shows as address text. A
					// non-numeric value throws NumberFormatException.
					int locationDisplayFormat = locationDisplayFormatPropVal!=null ? Integer.parseInt(locationDisplayFormatPropVal) : ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
					
					if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()){
						
						Iterator <ZCViewField>subFields = viewFieldObj.getSubViewCompsMergeFields().iterator();
						String addressLine1 = (String)alTableRow.get(viewFieldObj.getFormField().getColumnName());
						
						if(addressLine1 != null){
							addressLine1 = isLiveRendering ? IAMEncoder.encodeHTML(addressLine1) : addressLine1;
						}
						else{
							addressLine1 = "";
						}
						
						address.add(addressLine1);
						
						while(subFields.hasNext())
						{
							ZCViewField subField = subFields.next();
							ZCFormField subFormField = subField.getFormField();
							boolean isHidden = false;
						
							if(subFormField.isCompositeComponent())
							{
								if(!viewFieldObj.isInLocalSubView() && viewFieldObj.getMappingSelectField().isSubForm())
								{
									isHidden = subFormField.getFormComponentEntity().getIsHidden();
								}
								
								if(alTableRow.get(subFormField.getColumnName())!=null && !isHidden)
								{
									// The latitude and longitude columns are left out of the
									// address text.
									if(!subFormField.getColumnName().equals("latitude") && !subFormField.getColumnName().equals("longitude"))
									{
										String value = (String)alTableRow.get(subFormField.getColumnName());
										value = isLiveRendering ? IAMEncoder.encodeHTML(value) : value;
										address.add(value);
									}
								}
							}
						}
					}
					else{
						String latitude  = null;
						String longitude = null;
						List<ZCViewField> coordinateFields = viewFieldObj.getSubViewCompsMergeFields();
						coordinateFields.add(viewFieldObj);
						Iterator <ZCViewField>coordinateFieldsItr = coordinateFields.iterator();
						while(coordinateFieldsItr.hasNext()){
							ZCViewField subField = coordinateFieldsItr.next();
							ZCFormField subFormField = subField.getFormField();
							if(subFormField.isCompositeComponent() && alTableRow.get(subFormField.getColumnName())!=null)
							{
								String subFieldValue = (String)alTableRow.get(subFormField.getColumnName());
								
								if(subFormField.getColumnName().equals("latitude"))
								{
									latitude  = subFieldValue;
								}
								else if(subFormField.getColumnName().equals("longitude"))
								{
									longitude = subFieldValue;
								}
							}
						}
						// DMS output needs both values non-blank. The hemisphere letter comes from
						// the sign because convertToDMSCoordinates drops it.
						if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue() && StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)){
							String direction = "N";
							double latt = Double.parseDouble(latitude);
							if(latt < 0.0){
								direction = "S";
							}
							latitude = convertToDMSCoordinates(latt) + direction;
							double lng = Double.parseDouble(longitude);
							direction = "E";
							if(lng < 0.0){
								direction = "W";
							}
							longitude = convertToDMSCoordinates(lng) + direction;
						}
						if(StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)){
							address.add(latitude);
							address.add(longitude);
						}
					}
	
					outputStr += address.size()>0 ? StringUtils.join(address, separatorStr) : "";
				}
			}
		}
		return outputStr;
	}	
	/**
	 * This converts the absolute value to degrees, minutes and seconds, with seconds rounded to
	 * one decimal. For example, 12.5125 gives 0.5125*60 = 30.75, so 30 minutes, and 0.75*60 = 45.0
	 * seconds, printed as 12°30'45.0".
	 */
	private static String convertToDMSCoordinates(double decimalCoordinate){
			decimalCoordinate = Math.abs(decimalCoordinate);
			int deg = (int)decimalCoordinate;
			String dmsValue = String.valueOf(deg) + "°";
			double decPart = decimalCoordinate-deg;
			decPart = decPart * 60;
			int min = (int) decPart;
			dmsValue+=String.valueOf(min) + "'";
			decPart = decPart - min;
			decPart = decPart * 60;
			decPart = Math.round(decPart * 10.0) / 10.0;
			dmsValue+=String.valueOf(decPart) + "\"";
			return dmsValue;
		}
	
	/**
	 * This is true as soon as any criteria column belongs to a table other than the base table.
	 */
	private static boolean isViewQueryFetch(String baseTableName,Criteria criteria){
		boolean isViewQueryFetch = false;
		List tableList = new ArrayList();
		getTableListInCriteria(criteria,tableList,true);
		for(int i=0;i<tableList.size();i++)
		{
			HashMap<String,String> tableDet = (HashMap<String,String>)tableList.get(i);
			String tableName = tableDet.get("TABLE_NAME");
			if(!baseTableName.equals(tableName)){
				isViewQueryFetch = true;
				return isViewQueryFetch;
			}
		}
		
		return isViewQueryFetch;
	}
	
	/**
	 * Criteria columns are added to the select list only when every one of them is on the base
	 * table. Otherwise the query is left unchanged.
	 */
	private static void addCriteriaColumns(SelectQuery viewQuery,String baseTableName,Criteria criteria)
	{
		List tableList = new ArrayList();
		List<String> addColumnList = new ArrayList<String>();
		getTableListInCriteria(criteria,tableList,true);
		boolean isViewQueryFetch = false;
		for(int i=0;i<tableList.size();i++)
		{
			HashMap<String,String> tableDet = (HashMap<String,String>)tableList.get(i);
			String tableName = tableDet.get("TABLE_NAME");
			String columnName = tableDet.get("COLUMN_NAME");
			if(!baseTableName.equals(tableName)){
				isViewQueryFetch = true;
				break;
			}
			addColumnList.add(columnName);
		}
		if(!isViewQueryFetch){
			for(int i=0;i<addColumnList.size();i++){
				String columnName = addColumnList.get(i);
				List selectColumns = viewQuery.getSelectColumns();
				// This check keeps a column from being added twice when it is already selected.
				if(!selectColumns.contains(new Column(baseTableName,columnName))){
					viewQuery.addSelectColumn(new Column(baseTableName,columnName));
				}
			}
		}
	}
}
