package com.zoho.creator.live.report.operation;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ViewOperation {
	protected ViewAttribute viewAttr;
	protected ZCView view;
	protected ZCView parentView;
	protected ZCForm form;
	protected ZCApplication app;
	private int viewType = 1;
	private static Logger logger = Logger.getLogger(ViewOperation.class.getName());
	
	// Builds the view's action map: view type, page size, column visibility, sorting, grouping,
	// widths, filters and search criteria; also records the change log and the save-as flag.
	@SuppressWarnings( "unchecked" )
	public HashMap<String, Object> getViewActionMap() throws Exception {
		HashMap<String, Object> viewActions = new HashMap<String, Object>();
		HashMap<String, Object> viewLog = new HashMap<String, Object>();
		List viewCompPropsList = (List) getToMap("VIEWCOMPPROPSLIST");
		JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");
		JSONObject viewVariablesMap = (JSONObject) getToMap("VIEWVARIABLESMAP");
		List urlParamsList = new ArrayList();
		if(viewAttr.getParameterValue("urlParams") != null) {
			JSONObject jsonval =  new JSONObject((String) viewAttr.getParameterValue("urlParams"));
			for (Iterator itr1 = jsonval.keys() ; itr1.hasNext();) {
	            String key = (String)itr1.next();
	            String param = String.valueOf(jsonval.get(key));
	        	// Each parameter is URL-decoded. A ";" list, optionally in brackets, becomes one
	        	// key=value entry per item. For example, status=[Open;Closed] gives "status=Open"
	        	// and "status=Closed".
	        	param = URLDecoder.decode(param, "UTF-8");
	        	if(param.contains(";")) {
	        		if(param.startsWith("[") && param.endsWith("]")) {
	        			param =  param.substring(1, param.length()-1);
	        		}
	        		String valArr[] = param.split(";");
	        		for(int index = 0; index < valArr.length; index++) {
	        			urlParamsList.add(key+"="+valArr[index]);
	        		}
	        	}
	        	else {
	        		urlParamsList.add(key+"="+param);
	        	}
	   		}
		}
		boolean hasUserViewComps = view.hasUserViewComps();
		Long adminUserId = viewAttr.getSharedById();
		Long loginUserId = viewAttr.getLoginUserId();
		Integer viewType = view.getType();
		// -1 means no live override, so the view's own type is used.
		Integer liveViewType = (viewAttr.getViewType() == -1) ? viewType : viewAttr.getViewType();
		if(viewType != liveViewType && !viewAttr.getShowHTMLOnly()) {
			viewActions.put("VIEW_TYPE", new Object[]{viewType, liveViewType, viewAttr.getViewTypeString(viewType), viewAttr.getViewTypeString(liveViewType)});
			viewLog.put("viewType", String.valueOf(liveViewType));
		}
		if(!viewAttr.getAttrVal("grpField").toString().equals("")) {
			viewLog.put("grpField", viewAttr.getAttrVal("grpField").toString());
		}
		if(viewAttr.getAttrVal("calProps") != null) {
			viewLog.put("calProps", viewAttr.getAttrVal("calProps"));
		}
		int pageSize = view.getPageSize();
		// -1 keeps the view's page size, and a change is recorded only when the sizes differ.
		int livePageSize = viewAttr.getPageSize().intValue() == -1 ? pageSize :viewAttr.getPageSize().intValue();
		if(pageSize != livePageSize) { 
			viewActions.put("PAGE_SIZE", new Integer[]{pageSize, livePageSize});
			viewLog.put("pageSize", String.valueOf(livePageSize));
		}
		HashMap<String, String> hiddenColsMap = (HashMap<String, String>) getToMap("HIDDENCOLSMAP");
		List<String> hiddenColumns = viewAttr.getHideColumnsList();
		if(hiddenColsMap != null && !hiddenColsMap.isEmpty()) {
			List<String[]> hiddenColList = new ArrayList<String[]>();
			Set<String> hiddenColKeys = hiddenColsMap.keySet();
			String hideStr = "";
			ZCViewField viewField;
			for(Iterator<String> hiddenColItr = hiddenColKeys.iterator();hiddenColItr.hasNext();) {
				String hiddenColDelName = hiddenColItr.next();
				String hiddenColDispName = hiddenColsMap.get(hiddenColDelName);
				if(hiddenColumns != null && hiddenColumns.contains(hiddenColDelName)) {
					// Composite fields are resolved to their primary field before the view field
					// lookup. Columns with no form field or view field are dropped.
					ZCFormField formField = form.getFromFieldForRelatedField(hiddenColDelName);
					if(formField != null && formField.isCompositeField())
					{
						formField = formField.getPrimaryField();
					}
					if(formField != null){
						viewField = view.getViewField(formField.getFormComponentId());
						if(viewField != null){
							Boolean adminUserViewComps = viewField.getUserViewCompsEntity(adminUserId,view.getViewId());
							Boolean loginUserViewComps = false;
							if(adminUserId != loginUserId){
								loginUserViewComps = viewField.getUserViewCompsEntity(loginUserId, view.getViewId());
							}
							// When the view has per-user components, a hidden column is kept only
							// if the sharing user or the login user has an entry for that field.
							if(hasUserViewComps){
								if(!(adminUserViewComps || loginUserViewComps)) 
									continue;
							}
							hiddenColList.add(new String[]{hiddenColDispName, hiddenColDelName});
							hideStr += hiddenColDelName+";";
						}
					}
				}
			}
			if(!hiddenColList.isEmpty()) {
				viewActions.put("HIDDEN_COLUMNS", hiddenColList);
				viewLog.put("hideColumns", hideStr);
			}
		}
		HashMap<String, String> visibleColsMap = (HashMap<String, String>) getToMap("VISIBLECOLSMAP");
		List<String> visibleColumns = viewAttr.getShowColumnsList();
		if(visibleColsMap != null && !visibleColsMap.isEmpty()) {
			String showStr = "";
			ZCViewField viewField;
			List visibleColList = new ArrayList();
			Set<String> visibleColKeys =  visibleColsMap.keySet();
			for(Iterator<String> visibleColItr = visibleColKeys.iterator(); visibleColItr.hasNext();) {
				String visibleColDelName = visibleColItr.next();
				String visibleColDispName = visibleColsMap.get(visibleColDelName);
				if(visibleColumns != null && visibleColumns.contains(visibleColDelName)) {
					ZCFormField formField = form.getFromFieldForRelatedField(visibleColDelName);
					if(formField != null && formField.isCompositeField())
					{
						formField = formField.getPrimaryField();
					}
					if(formField != null){
						viewField = view.getViewField(formField.getFormComponentId());
						if(viewField != null){
							Boolean adminUserViewComps = viewField.getUserViewCompsEntity(adminUserId,view.getViewId());
							Boolean loginUserViewComps = false;
							if(adminUserId != loginUserId){
								loginUserViewComps = viewField.getUserViewCompsEntity(loginUserId, view.getViewId());
							}
							visibleColList.add(new String[] {visibleColDispName, visibleColDelName});
							showStr += visibleColDelName+";";
						}
					}
				}
			}
			if(!visibleColList.isEmpty()) {
				viewActions.put("VISIBLE_COLUMNS", visibleColList);
				viewLog.put("showColumns", showStr);
			}
		}
		List finalList = null;
		List sortByList = (List) viewAttr.getOrderByList(true);
		if(!sortByList.isEmpty()) {
			finalList = new ArrayList();
			String isAsc, orderStr = "", orderArr[];
			for(int i = 0; i < sortByList.size(); i++) {
				orderArr = (String[]) sortByList.get(i);
				// Sort entries are arrays whose index 1 is the direction and index 2 the field
				// name. For example, {x, "Asc", "Status"} logs as "Status:true;".
				isAsc = "Asc".equalsIgnoreCase(orderArr[1]) ? "true" : "false";
				orderStr += orderArr[2] + ":" + isAsc + ";";
				finalList.add(sortByList.get(i));
			}
			if(!finalList.isEmpty()) {
				viewLog.put("sortBy", orderStr);
				viewActions.put("VIEW_SORTING", finalList);
			}
		}
		List groupByList = (List) viewAttr.getOrderByList(false);
		// this.viewType is the field, which starts at 1, not the local viewType read from the
		// view. Grouping is ignored only when the field is 16.
		if(!groupByList.isEmpty() && this.viewType != 16) {
			finalList = new ArrayList();
			String isAsc, orderStr = "", orderArr[];
			for(int i = 0; i < groupByList.size(); i++) {
				orderArr = (String[]) groupByList.get(i);
				isAsc = "Asc".equalsIgnoreCase(orderArr[1]) ? "true" : "false";
				orderStr += orderArr[2] + ":" + isAsc + ";";
				finalList.add(groupByList.get(i));
			}
			if(!finalList.isEmpty()) {
				viewLog.put("groupBy", orderStr);
				viewActions.put("VIEW_GROUPING", finalList);
			}
		}
		List columnWidthList = (List) viewAttr.getColumnWidthList();
		// Column widths are recorded only for admins or developers.
		if(!columnWidthList.isEmpty() && (viewVariablesMap.optBoolean("isAdmin", false) || viewVariablesMap.optBoolean("isDeveloper", false))) {
			finalList = new ArrayList();
			String width, widthArr[], widthStr = "";
			for(int i = 0; i < columnWidthList.size(); i++) {
				widthArr = (String[]) columnWidthList.get(i);
				width = widthArr[1];
				widthStr += widthArr[2] + ":" + width + ";";
				finalList.add(widthArr);
			}
			if(!finalList.isEmpty()) {
				viewLog.put("columnWidth", widthStr);
				viewActions.put("VIEW_COLUMN_WIDTH", finalList);
			}
		}
		String filteredFor = null, filteredFieldDelName = null;
		String filterVal = viewAttr.getFilterVal();
		if(!filterVal.isEmpty()) {
			List filterList = new ArrayList();
			List filterListDisp = new ArrayList();
			String filterValArr[] = filterVal.split(";");
			String filter, filterStr = "";
			Hashtable filterInfo;
			for(int filterCount = 0; filterCount < filterValArr.length; filterCount++) {
				filterInfo = new Hashtable();
				filter = filterValArr[filterCount];
				// Entries are "name:value". "All" entries, CustomFilter entries and names with no
				// form field are left out.
				if(!"All".equals(filter)) {
					filteredFieldDelName = filter.substring(0, filter.indexOf(":"));
					ZCFormField formField = form.getFromFieldForRelatedField(filteredFieldDelName);
					filteredFor = filter.substring(filter.indexOf(":")+1);
					if(!(filteredFieldDelName.equalsIgnoreCase("CustomFilter") || formField == null)) {
						filteredFieldDelName = filter.substring(0, filter.indexOf(":"));
						filteredFor = filter.substring(filter.indexOf(":")+1);
						String filterColName = formField.getDisplayName();
						filterListDisp.add(new String[]{filterColName, filteredFieldDelName, filteredFor});
						// The action list gets commas restored from the marker, turning
						// A@#zoho-comma#@B into "A, B". The display list keeps the marker.
						filterList.add(new String[]{filterColName, filteredFieldDelName, filteredFor.replaceAll("@#zoho-comma#@" , ", ")});
						filterStr += filter+";";
					}
				}
			}
			if(!filterList.isEmpty()) {
				viewActions.put("VIEW_FILTER", filterList);
				viewActions.put("VIEW_FILTER_DISP", filterListDisp);
				viewLog.put("filterVal", filterStr);
			}
		}
		List searchList = new ArrayList(), searchFieldsList = new ArrayList();
		// openSearch starts false and becomes true only when urlParams is present and some search
		// criterion was listed.
		viewPropMap.put("openSearch", false);
		boolean isUrlSearched = false;
		if(!"false".equals(viewAttr.getSearchCrit())) {
			String critVal, critOper, delugeName, tempStr = "", tempString = "", tempCritValue = "",  displayName, searchStr = "";
			int formCompType, oper;
			for(Iterator viewCompPropsItr = viewCompPropsList.iterator(); viewCompPropsItr.hasNext();) {
				isUrlSearched = false;
				HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
				// Components of VIEW_COMP_TYPE 2 never take part in search.
				if((int) ((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE")) == 2) {
					continue;
				}
				delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");
				displayName = (String) viewCompPropsMap.get("DISPLAY_NAME");
				formCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE"); 
				critVal = viewAttr.getCriteriaVal(delugeName);
				critOper = viewAttr.getCriteriaVal(delugeName+"_op");
				//Search value based on composite
				if(viewCompPropsMap.get("IS_COMPOSITE") != null && (boolean) (Boolean)viewCompPropsMap.get("IS_COMPOSITE") && viewCompPropsMap.get("HAS_COMPOSITE_SUBFLD") != null && (boolean) ((Boolean)viewCompPropsMap.get("HAS_COMPOSITE_SUBFLD")) ) {
					List<HashMap> compositeFields = (List<HashMap>) viewCompPropsMap.get("COMPOSITE_FIELDS");
					String compDisplayName = "";
					String compositeDelugeName = "";
					boolean processed = false;
					for(HashMap cfield :compositeFields) {
						 if(cfield.get("IS_PARTICIPATED") != null && (Boolean) cfield.get("IS_PARTICIPATED")) {
							compositeDelugeName = delugeName+"."+cfield.get("DELUGE_NAME");
							critVal = viewAttr.getCriteriaVal(compositeDelugeName);
							critOper = viewAttr.getCriteriaVal(compositeDelugeName+"_op");
							// A missing operator defaults to 18. A criterion with no value is kept
							// only for operators 29 to 71.
							oper = critOper != null ? Integer.parseInt(critOper) : 18;
							if		(critVal == null && (oper < 29 || oper > 71)) {
								continue;
							}
							processed = true;
							compDisplayName = displayName+"."+cfield.get("DISPLAY_NAME");
							// Criteria that match a urlParams entry, by value or by operator, are
							// left out of both the search list and the log.
							if(critVal != null && urlParamsList.contains(compositeDelugeName+"="+critVal)) {
								isUrlSearched = true;
							}
							else if(critOper != null && urlParamsList.contains(compositeDelugeName+"_op="+critOper)) {
								isUrlSearched = true;
							}
							if(critVal != null) {
								critVal = critVal.replace("&lt;", "<").replace("&gt;", ">");
							}
							if(!isUrlSearched) {
								if(critVal != null) {
									searchList.add(new String[] {viewAttr.searchListStr(compDisplayName, oper, critVal, true,false),compositeDelugeName,viewAttr.searchListStr(compDisplayName, oper, critVal,false,false)});
									viewLog.put(compositeDelugeName, critVal);
								}
								else {
									tempStr = "<b>"+compDisplayName+"</b> "+ viewAttr.getSearchOperString(oper);
									tempString = compDisplayName+" "+viewAttr.getSearchOperString(oper);
									searchList.add(new String[]{tempStr, compositeDelugeName, tempString});
								}
								viewLog.put(compositeDelugeName+"_op", String.valueOf(oper));
							}
						 }
					}
					// If any participating composite subfield carried a criterion, the field is
					// fully handled and its own value is not read. Otherwise control falls through
					// to the plain-field checks below.
					if(processed) {
						continue;
					}
				}
				oper = critOper != null ? Integer.parseInt(critOper) : 18;
				if(critVal == null  && (oper < 29 || oper > 71)) {
						continue;
				}
				tempStr = "";
				tempString = "";
				tempCritValue = "";
				boolean isDate = formCompType == 10 || formCompType == 22 || formCompType == 11;
				JSONArray critValArray = null;
				if( critVal != null ) {
					tempCritValue = critVal;
					if(urlParamsList.contains(delugeName+"="+critVal)) {
						isUrlSearched = true;
					}
					// A single value is wrapped so the JSONArray parse below accepts it. For
					// example, abc becomes ["abc"]. The URL-parameter match is tried before
					// wrapping, after it, and per array element.
					if( !( critVal.startsWith("[") && critVal.endsWith("]") ) && critVal != null) {
						critVal = "[\"" + critVal + "\"]";
					}
					if(urlParamsList.contains(delugeName+"="+critVal)) {
						isUrlSearched = true;
					}
					critValArray = new JSONArray(critVal);
					if(!isUrlSearched) {
						for ( int index = 0; index < critValArray.length(); index++ ) {
							if(urlParamsList.contains(delugeName+"="+critValArray.get(index).toString())) {
								isUrlSearched = true;
							}
						}
					}
				}
				if(critOper != null && urlParamsList.contains(delugeName+"_op="+critOper)) {
					isUrlSearched = true;
				}
				// A value whose operator alone appears in urlParams is also treated as coming from
				// the URL and is skipped.
				if((critVal != null && urlParamsList.contains(delugeName+"_op="+ String.valueOf(oper))) || isUrlSearched) {
					continue;
				}
				if(critVal != null) {
					// For operator 58 only the first array element is shown.
					if(oper == 58) {
						String tempCritVal = (String) critValArray.get(0).toString();
						searchList.add(new String[]{viewAttr.searchListStr(displayName, 58, tempCritVal, true, isDate), delugeName, viewAttr.searchListStr(displayName, 58, tempCritVal, false, isDate)});
					}
					else {
						critVal = critVal.replace("&lt;", "<").replace("&gt;", ">");
						searchList.add(new String[] {viewAttr.searchListStr(displayName, oper, critVal, true, isDate), delugeName, viewAttr.searchListStr(displayName, oper, critVal,false,isDate)});
					}
					Long formCompIdCheck = (Long) viewCompPropsMap.get("FORM_COMPONENT_ID");
					ZCFormField formFieldCheck = form.getFormField(formCompIdCheck);
					// A single-select lookup with exactly one combined lookup component takes the
					// referenced field's type. This lets the date and time conversions below apply
					// to it.
					if(formFieldCheck != null && formFieldCheck.isLookupField() && formFieldCheck.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT && formFieldCheck.getCombinedLookupComponents().size() == 1) {
						int lookupRefCompType = (Integer) viewCompPropsMap.get("LOOKUP_REF_COMPONENT_TYPE");
						if(lookupRefCompType == 10 || lookupRefCompType == 22 || lookupRefCompType == 11) {
							formCompType = lookupRefCompType;
						}
					}
					// Values for types 10 and 22 under operator 58 or 18 to 21 are rewritten from
					// the app date format into yyyy-MM-dd. Type 22 also appends a time part before
					// the rewritten value is logged.
					if((formCompType == 10 || formCompType == 22) && (oper == 58 || (oper >= 18 && oper <= 21)) ) {
						DateFormat appDateFormat = null;
						DateFormat defaultDateFormat = null;
						JSONArray tempCritValArray = null;
						tempCritValArray = new JSONArray(critVal);
						Long formCompId = (Long) viewCompPropsMap.get("FORM_COMPONENT_ID");
						ZCFormField formField = form.getFormField(formCompId);
						if(formCompType == 22) {
							if((Boolean) viewCompPropsMap.get("IS_SUBFORM") || ((String) viewCompPropsMap.get("IS_RELATED_FIELD")).equals("true")) {
								formField = form.getFormField((Long) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_ID"));
								formField = formField.getRefForm().getFormField(formCompId);
							}
							else {
								if(formField.isLookupField()) {
									formField = form.getFormField((Long) viewCompPropsMap.get("FORM_COMPONENT_ID"));
									formField = (ZCFormField) formField.getCombinedLookupFormFields().next();
								}
							}
						}
						String timeFormat = "";
						if(formCompType == 22) {
							timeFormat = " "+DateTimeUtil.getTimeFormat(app.is24HourFormat(), true);
						}
						appDateFormat = new SimpleDateFormat(app.getDateFormat());
						defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd"+timeFormat);
						for(int k=0; k < tempCritValArray.length(); k++) {
							// One array entry may hold several values joined by ";". Each is
							// converted and they are rejoined in the same order, so "a;b" yields
							// "A;B".
							String[] dates = tempCritValArray.get(k).toString().split(";");
							String dateStringVal = "";
							try {
								int dateStringItr = 1;
								for(String str : dates) {
									Date d = null;
									if(formCompType == 22) {
										String fieldTimeFormat = DateTimeUtil.getTimeFormat(formField.is24HourFormat(), formField.isShowSecondsEnabled());
										DateFormat fieldDateTimeFormatter = new SimpleDateFormat(app.getDateFormat() + " " + fieldTimeFormat);
										d = fieldDateTimeFormatter.parse(str);
									}
									else {
										d = appDateFormat.parse(str);
									}
									dateStringVal = dateStringVal + defaultDateFormat.format(d);
									// The entry is overwritten after every piece, so it always
									// holds the part converted so far.
									tempCritValArray.put(k,dateStringVal);
									if(dateStringItr != dates.length) {
										dateStringVal += ";";
									}
									dateStringItr ++;
								}
							}
							catch(Exception e) {
								int dateStringItr = 1;
								dateStringVal = "";
								tempCritValArray.put(k,dateStringVal);
								for(String s : dates) {
									Date d = DateTimeUtil.getDateObject(s, "yyyy-MM-dd"+timeFormat);
									dateStringVal = dateStringVal + defaultDateFormat.format(d);
									tempCritValArray.put(k,dateStringVal);
									if(dateStringItr != dates.length) {
										dateStringVal += ";";
									}
									dateStringItr ++;
								}
							}
						}
						viewLog.put(delugeName, tempCritValArray.toString());
					}
					else if(formCompType == 11) {
						JSONArray tempCritValArray = new JSONArray(critVal);
						for(int k = 0; k < tempCritValArray.length(); k++) {
							String[] times = tempCritValArray.get(k).toString().split(";");
							String timeStringVal = "";
							try {
								int dateStringItr = 1;
								for(String str : times) {
									Pair<Boolean, Boolean> booleanPair = new Pair( app.is24HourFormat(), true);
									Time time = Time.from(str);
									timeStringVal = timeStringVal+time.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
									tempCritValArray.put(k, timeStringVal);
									if(dateStringItr != times.length) {
										timeStringVal += ";";
									}
									dateStringItr ++;
								}
							}
							catch(Exception e) {
								// Any time value that cannot be parsed aborts the whole action
								// map.
								logger.log(Level.INFO,"Error While Parsing Time");
								throw new Exception(e);
							}
						}
						viewLog.put(delugeName, tempCritValArray.toString());
					}
					else {
						// Other types log the value as received, before the array wrapping.
						viewLog.put(delugeName, tempCritValue);
					}
					viewLog.put(delugeName+"_op", String.valueOf(oper));
					HashMap fieldMap = new HashMap();
					fieldMap.put("FieldName", delugeName);
					// The field map carries the unconverted value, not the reformatted date or
					// time.
					fieldMap.put(delugeName,tempCritValue);
					fieldMap.put(delugeName+"_op", String.valueOf(oper));
					searchFieldsList.add(fieldMap);
				}
				else {
					tempStr = "<b>"+displayName+"</b> "+ viewAttr.getSearchOperString(oper);
					tempString = displayName+" "+viewAttr.getSearchOperString(oper);
					searchList.add(new String[]{tempStr, delugeName, tempString});
					viewLog.put(delugeName+"_op", String.valueOf(oper));
					HashMap fieldMap = new HashMap();
					fieldMap.put("FieldName", delugeName);
					fieldMap.put(delugeName+"_op", String.valueOf(oper));
					searchFieldsList.add(fieldMap);
				}
			}
			if(!searchList.isEmpty()) {
				viewActions.put("VIEW_SEARCH", searchList);
			}
		}
		viewPropMap.put("zc_LoadIn", viewAttr.getZc_LoadIn());
		if(viewAttr.getParameterValue("pageId") != null && viewAttr.getParameterValue("elementId") != null){
			viewPropMap.put("pageId", viewAttr.getParameterValue("pageId"));
			viewPropMap.put("elementId", viewAttr.getParameterValue("elementId"));
			viewPropMap.put("pageParameters", viewAttr.getParameterValue("pageParameters"));
			viewPropMap.put("ZCPageSearchText" ,viewAttr.getParameterValue("ZCPageSearchText"));
		}
		// Without urlParams the method stops here. Everything computed above is dropped, the
		// change log is not written, ISSAVEAS is forced to false, and only the collected viewLog
		// reaches the client as urlParams.
		if(viewAttr.getParameterValue("urlParams") == null){
			HashMap emptyViewActions = new HashMap();
			emptyViewActions.put("viewModified", "false");
			emptyViewActions.put("actionCount", 0);
			viewVariablesMap.put("ISSAVEAS", false);
			viewPropMap.put("urlParams",new JSONObject(viewLog).toString());
			return emptyViewActions;
		}
		else {
			viewPropMap.put("urlParams", viewAttr.getParameterValue("urlParams"));
		}
		if(!searchList.isEmpty()){
			viewPropMap.put("openSearch", true);
		}
		boolean hasScriptOrCrit = form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria();
		if(hasScriptOrCrit)  {
			// When the only action is a view-type switch, it is dropped for an admin moving to
			// live type 1 from a parent of type 6 or 4. viewModified then comes out "false".
			if(viewActions.size() == 1 && viewActions.get("VIEW_TYPE") != null) {
				if (viewAttr.isAdmin() && (liveViewType.intValue() == 1) && (parentView.getType() == 6 || parentView.getType() == 4)){
					viewActions.remove("VIEW_TYPE");
				}
			}
		}
		// viewModified is set before either bookkeeping key exists, so it is "true" only when a
		// real action was recorded. actionCount is taken after viewModified is added, so it counts
		// that key too. For example, a lone PAGE_SIZE action gives viewModified "true" and
		// actionCount 2.
		viewActions.put("viewModified", ""+!viewActions.isEmpty());
		viewActions.put("actionCount", viewActions.size());
		Boolean isSaveViewStrip = true;
		// If application property 11 is absent, saving is allowed. If it is present, only "2"
		// allows it.
		String allowSaveviewstrip=app.getApplicationPropertyValue(11);
		if(allowSaveviewstrip != null){
			isSaveViewStrip = "2".equals(allowSaveviewstrip);
		}
		// The change log is written only outside perma and embed access, for a login zuid other
		// than -100, and when not loading as html.
		if(isSaveViewStrip && viewAttr.getLoginZuid() != -100 && !((Variables) AuthUtil.variables.get()).isPerma() && !((Variables) AuthUtil.variables.get()).isEmbed() && !viewAttr.isPermaOrEmbed() && !viewAttr.getZc_LoadIn().equals("html")) {
			ReportsUtil.updateViewChangeLogs(""+viewAttr.getScopeZuid(), viewAttr.getLoginUserId(), view.getViewId(),viewLog);
		}
		Boolean isSaveAs = false;
		if(!viewAttr.getZc_LoadIn().equals("html")) {
			isSaveAs = !((Variables) AuthUtil.variables.get()).isPerma() && !((Variables) AuthUtil.variables.get()).isEmbed() && (viewActions != null && viewActions.get("viewModified").equals("true") && viewAttr.getLoginZuid() != -100 && !viewAttr.isPermaOrEmbed() && !isSaveAs);
		}
		// A preset ISSAVEAS in the variables map overrides the value computed above. A shared
		// analytics report then forces false regardless of either.
		if(viewVariablesMap.has("ISSAVEAS")) {
			isSaveAs = (Boolean) viewVariablesMap.get("ISSAVEAS");
		}
		if(view.isSharedAnalyticsReport()) {
			isSaveAs = false;
		}
		viewVariablesMap.put("ISSAVEAS", isSaveAs);
		return viewActions;
	}
}
