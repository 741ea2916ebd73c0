package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ViewUtil {

	private static Logger logger = Logger.getLogger(ViewUtil.class.getName());
	/**
	 * New property and link rows go only into the returned DataObject, so the caller must persist
	 * it. Deletions are written to persistence straight away. An updated link row changes
	 * viewDetailsDObj in place.
	 */
	public static DataObject updateViewCompProp(DataObject viewDetailsDObj,Long viewCompID,int prop,boolean val, Long linkedToView) throws Exception
	{
		// Falls back to viewCompID itself when there is no SubView_Components row.
		Long subViewCompId = getSubViewCompId(viewCompID);
		DataObject returnDObj = DataAccess.constructDataObject();
		Row viewCompPropRow = null;
		Criteria compPropCriteria = new Criteria(new Column("View_Component_Properties", "PROPERTY"), prop, 0);
		compPropCriteria = compPropCriteria.and(new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewCompID, 0));
		viewCompPropRow = viewDetailsDObj.getRow("View_Component_Properties", compPropCriteria);
		// When val is true, a fresh row is always built. The row found above is used only for
		// deletion.
		if(val)
		{
			viewCompPropRow = new Row("View_Component_Properties");
			viewCompPropRow.set("VIEW_COMPONENT_ID", viewCompID);
			viewCompPropRow.set("SUBVIEW_COMPONENT_ID", subViewCompId);
			viewCompPropRow.set("PROPERTY", prop);
			viewCompPropRow.set("VALUE", "true");
			returnDObj.addRow(viewCompPropRow);
		}
		else if(viewCompPropRow != null)
			AppCreatorUtil.getPersistence().delete(viewCompPropRow);
		
		// property 4 links the component to another view
		if(prop == 4)
		{
			Row viewLinkRow = null;
			Criteria linkedViewCriteria = new Criteria(new Column("Linked_View_Components", "VIEW_COMPONENT_ID"), viewCompID,0);
			viewLinkRow = viewDetailsDObj.getRow("Linked_View_Components", linkedViewCriteria);
			// Link rows are touched only when a target view is given. A null linkedToView with val
			// true leaves any existing link as it is.
			if(viewLinkRow != null && linkedToView != null && val)
			{
				viewLinkRow.set("LINKED_TO", linkedToView);
				viewDetailsDObj.updateRow(viewLinkRow);
			}
			else if(linkedToView != null && val)
			{
				viewLinkRow= new Row("Linked_View_Components");
				viewLinkRow.set("VIEW_COMPONENT_ID", viewCompID);
				viewLinkRow.set("SUBVIEW_COMPONENT_ID", subViewCompId);
				viewLinkRow.set("LINKED_TO",linkedToView);
				returnDObj.addRow(viewLinkRow);
			}
			if(viewLinkRow != null && !val)
				AppCreatorUtil.getPersistence().delete(viewLinkRow);
		}
		return returnDObj;
	}
	
	public static Long getSubViewCompId(Long viewCompID)
	{
		Long subViewComponentID = null;
		Column subViewComponentCol = new Column("SubView_Components", "VIEW_COMPONENT_ID");
		Criteria subViewComponentCriteria = new Criteria(subViewComponentCol,viewCompID,0);
		try
		{
			DataObject subViewDOBJ = AppCreatorUtil.getPersistence().get("SubView_Components", subViewComponentCriteria);
			Row subViewComponentRow = subViewDOBJ.getRow("SubView_Components");
			// When no row matches, getRow returns null and this throws. The catch then returns the
			// id that was passed in.
			viewCompID = (Long)subViewComponentRow.get("SUBVIEW_COMPONENT_ID");
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE, "Exception", exp);
		}
		
		return viewCompID;
	}

	public static DataObject getCustomActionDetails(Long viewID) throws Exception{
		SelectQuery sQuery = new SelectQueryImpl(new Table("View_Component"));
		sQuery.addSelectColumn(new Column(null, "*"));
		sQuery.addSortColumn(new SortColumn("View_Function", "SEQUENCE_ID", true));
		// Rows come back ordered by View_Function SEQUENCE_ID, read through the cached
		// persistence.
		sQuery.addJoin(new Join("View_Component", "View_Function", new String [] {"VIEW_COMPONENT_ID"}, new String [] {"VIEW_COMPONENT_ID"},2));
		Criteria cri = new Criteria(new Column("View_Component","VIEW_ID"),viewID,0);
		sQuery.setCriteria(cri);
		DataObject existdobj = AppCreatorUtil.getCachedPer().get(sQuery);
		return existdobj;
	}
	
	public static void updateViewChangeLogs(String sharedBy, Long loginUserID, Long viewID, HashMap viewLog) throws DataAccessException
	{
		logger.log(Level.SEVERE, "VIEW_UNSAVED_CHANGES DATA : "+viewLog.toString());
		// An empty log deletes the stored row rather than saving an empty JSON object. This keeps
		// at most one row per view and user.
		if(viewLog.size() > 0){
			Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
			JSONObject jsonObj = new JSONObject(viewLog);
	        String logString = jsonObj.toString();
			Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewID, 0);
			ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), loginUserID, 0));
			DataObject logDObj =pers.get("View_Unsaved_Changes", ct);
			Row row = logDObj.getRow("View_Unsaved_Changes");
			if(row == null)
			{
				row = new Row("View_Unsaved_Changes");
				row.set("VIEW_ID", viewID);
				row.set("USER_ID", loginUserID);
				row.set("CHANGE_LOG", logString);
				logDObj.addRow(row);
			}
			else
			{
				row.set("CHANGE_LOG", logString);
				logDObj.updateRow(row);
			}
			pers.update(logDObj);
		} else {
			deleteViewChangeLogs(sharedBy, loginUserID, viewID);
		}
	}
	
	/**
	 * Reading also rewrites the stored log. Entries for fields no longer in the view are pruned
	 * and saved back, and the row is deleted if nothing is left.
	 */
	public static HashMap getViewChangeLogs(String sharedBy, Long loginUserID, Long viewID) throws Exception
	{
		HashMap viewLog = new HashMap();
		Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewID, 0);
		ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), loginUserID, 0));
		DataObject logDObj =AppCreatorUtil.getPersistence(sharedBy).get("View_Unsaved_Changes", ct);
		Row row = logDObj.getRow("View_Unsaved_Changes");
		if(row != null)
		{
			String logString = (String)row.get("CHANGE_LOG");
			JSONObject jsonval=new JSONObject(logString);
			 Iterator itr= jsonval.keys();
		     while(itr.hasNext()){
		    	 String key = (String)itr.next();
		    	 // Every stored value must be a JSON string. Any other type fails the cast and the
		    	 // whole call throws.
		    	 String val = (String)jsonval.get(key);
		         viewLog.put(key, val);
		     }
		}
		getValidFilterViewLog(viewLog, viewID);
		getValidSortGroupViewLog(viewLog,viewID);
		updateViewChangeLogs(sharedBy, loginUserID, viewID,viewLog);
		return viewLog;
	}
	/**
	 * filterVal holds "field:value;" entries. An entry is kept only if its field is still in the
	 * base form and is still an auto filter. Example: "a:1;b:2" with only a as an auto filter
	 * becomes "a:1;". With no auto filters at all, the key is removed.
	 */
	public static void getValidFilterViewLog(HashMap viewLog,Long viewId) throws DataAccessException,MissingMetaObjectException{
		try {
			if(viewLog.containsKey("filterVal")){
				String key = "filterVal";
				String filterStr ="";
				ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
				ZCForm filterform = view.getBaseForm();
				List<Long> filterFieldID = new ArrayList<>();
				for(ZCFormField autoFilter : view.getAutoFilters()){
					filterFieldID.add(autoFilter.getFormComponentId());
				}
				if(viewLog.get(key) != null && viewLog.get(key) != ""){
					String filterVal =viewLog.get(key).toString();
					String[] filterValArr = filterVal.split(";");
					String filteredFieldDelName = null;
					if(!filterFieldID.isEmpty()){
						for(int filterCount =0 ; filterCount < filterValArr.length ; filterCount++){
							String filter = filterValArr[filterCount];
							// An entry without ':' throws here. The catch logs it and leaves
							// filterVal as it was.
							filteredFieldDelName = filter.substring(0, filter.indexOf(":"));
							ZCFormField formField = filterform.getFormField(filteredFieldDelName);
							if(formField != null && filterFieldID.contains(formField.getFormComponentId())){
								filterStr =filterStr + filter+";";
							}
						}
					}
				}
				if(filterStr == null || filterStr == ""){
					viewLog.remove(key);
				}else{
					viewLog.put(key, filterStr);
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO,e.getMessage(),e);
		}
	}
	/**
	 * sortBy and groupBy entries are "field:..." or "lookup.field:...". The dotted form is
	 * resolved through the lookup's referenced form. An exception on sortBy also skips groupBy.
	 */
	public static void getValidSortGroupViewLog(HashMap viewLog,Long viewId) throws DataAccessException,MissingMetaObjectException{
		try {
			ArrayList<String> keys = new ArrayList<String>();
			keys.add("sortBy");
			keys.add("groupBy");
			for(String key : keys){
				if(viewLog.containsKey(key)){
					String newValue =  "";
					ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
					ZCForm form = view.getBaseForm();
					String fieldDelName = null;
					if(viewLog.get(key) != null && viewLog.get(key) != ""){
						String val = viewLog.get(key).toString();
						String[] valArr = val.split(";"); 
						for(int count =0 ; count < valArr.length ; count++){
							String value = valArr[count];
							fieldDelName = value.substring(0,value.indexOf(":"));
							ZCFormField formField = null;
							if(fieldDelName.indexOf(".") != -1){
								String mappingCompName = fieldDelName.substring(0,fieldDelName.indexOf("."));
								fieldDelName = fieldDelName.substring(fieldDelName.indexOf(".")+1);
								formField = form.getFormField(mappingCompName);
								if(formField != null){
									formField = formField.getRefForm().getFormField(fieldDelName);
								}
							}else{
								formField = form.getFormField(fieldDelName);
							}
							if(formField != null){
								newValue = newValue + value+";";
							}
						}
					}
					if(newValue == null || newValue == ""){
						viewLog.remove(key);
					}else{
						viewLog.put(key, newValue);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.INFO,e.getMessage(),e);
		}
	}
	public static void deleteViewChangeLogs(String sharedBy, Long loginUserID, Long viewID) throws DataAccessException
	{
		Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewID, 0);
		ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), loginUserID, 0));
		AppCreatorUtil.getPersistence(sharedBy).delete(ct);
	}
	
	public static void removeViewCompProp(Long formCompId, int prop)
	{
		try
		{
			SelectQuery sql = new SelectQueryImpl(new Table("SubView_Components"));
			sql.addSelectColumn(new Column(null, "*"));
			sql.addJoin(new Join("SubView_Components", "View_Component_Properties", new String[] {"VIEW_COMPONENT_ID"}, new String[] {"VIEW_COMPONENT_ID"}, 1));
			Criteria viewCompPropCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0);
			viewCompPropCrit = viewCompPropCrit.and(new Criteria(new Column("View_Component_Properties", "PROPERTY"), prop, 0));
			sql.setCriteria(viewCompPropCrit);
			DataObject viewCompPropDobj = AppCreatorUtil.getPersistence().get(sql);
			if(viewCompPropDobj.containsTable("View_Component_Properties"))
			{
				// Removes every matching property row for all subview components of this form
				// field in one update.
				viewCompPropDobj.deleteRows("View_Component_Properties", (Criteria)null);
				AppCreatorUtil.getPersistence().update(viewCompPropDobj);
			}					
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE, "Exception", exp);
		}
	}
	
	
	
	public static String getNumberFormatByLocal(Locale locale, String value,int decimalLength)
	{
		String val = "";
		try{
				String[] valuearray = value.split(";");
				for (int i = 0; i < valuearray.length; i++) {
					String valueary = valuearray[i];
					valueary = valueary.replaceAll(" ", "");
					Object decval = AppCreatorUtil.currencyFormatForLocale(locale, valueary);
					// With no decimals, the formatted value is truncated to an int, not rounded.
					if(decimalLength == 0){
						decval = ((Double)decval).intValue();
					}
					if(i > 0){
						val = val+";"+decval;
					}else{
						val = val +decval;
					}
				}
		}
		catch(Exception e)
		{
			// On failure, the values formatted so far are returned.
			logger.log(Level.SEVERE,"Exception",e);
		}
		return val;
	}
	
	public static String getNumberFormatForField(Locale locale, int decimalLength, String value,int componentType,Row formDetailsRow)
	{
		if(decimalLength > 0 && value.length() > 0){
			Double doubleVal = Double.valueOf(value);
			// new BigDecimal(double) keeps the exact binary value, so rounding works on that
			// value. Example: "1.005" with 2 decimals becomes 1.00, because the double is slightly
			// below 1.005.
			BigDecimal decimalVal =new BigDecimal(doubleVal);
			value = decimalVal.setScale(decimalLength, BigDecimal.ROUND_HALF_DOWN).toString();
		}
		
		value = AppCreatorUtil.getCurrValuesCorrectedToDecimal(value, decimalLength);
		
		// component type 6 is a currency field
		if(componentType == 6){
			String curtype = null;
			if(formDetailsRow != null) {		
				int Cur =(Integer) formDetailsRow.get("CURRENCY_TYPE");
				String currencyName = AppCreatorUtil.getCurrencyDisplay(Cur);
				// The first three characters of the currency display name are passed as the
				// currency type. It stays null when no form details row is given.
				curtype = currencyName.substring(0,3);
			}
			value = AppCreatorUtil.currencyFormatByLocale(locale, value.toString(),decimalLength ,curtype);
		}
		
		return value;
	}
	
	
}
