package com.adventnet.appcreator.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveViewHeader extends LiveViewInterceptor {

	/**
	 * Compares the stored view with the live state in the request attributes and returns one entry
	 * per kind of change, keyed "VIEW_TYPE", "HIDDEN_COLUMNS" and so on. It also fills viewLog
	 * with the same changes in URL-parameter form. Any exception ends the method and returns the
	 * changes gathered so far.
	 */
	private static HashMap getViewActions(HttpServletRequest request,DataObject viewDetailsDO,Long viewID,DataObject formDetailsDO,Long formID,List viewCompPropsList,HashMap hiddenColsMap,List orderByList,List groupByIDs){
		HashMap viewLog = new HashMap();
		HashMap viewActions=new HashMap();
		String msg="";
		try{
			// Flattens urlParams into "key=value" entries so later steps can check membership.
			// Each ";"-separated part becomes its own entry, e.g. {"hideColumns":"A;B"} gives
			// "hideColumns=A" and "hideColumns=B". A change that matches an entry here is treated
			// as already applied and left out.
			List urlParamsList = new ArrayList();
			if(request.getParameter("urlParams") != null){
				org.json.JSONObject jsonval = new org.json.JSONObject(request.getParameter("urlParams"));
				Iterator itr = jsonval.keys();
				while(itr.hasNext()){
					String key = (String) itr.next();
					String param = String.valueOf(jsonval.get(key));
					if(param.contains(";")){
						String[] valArr = param.split(";");
						for(int i=0;i<valArr.length;i++){
							urlParamsList.add(key+"="+valArr[i]);
						}
					} else{
						urlParamsList.add(key+"="+param);
					}
				}
			}
			List viewBetaLogList = new ArrayList();
			viewBetaLogList.add("VIEW_FILTER");
			viewBetaLogList.add("VIEW_SEARCH");
			// A missing attribute means false; a present one must be a Boolean.
			boolean isViewBeta = request.getAttribute("isViewBeta") != null ? (boolean) request.getAttribute("isViewBeta") : false;
			boolean isMobileApi = request.getAttribute("isMobileApi") != null ? (boolean) request.getAttribute("isMobileApi") : false;
			boolean setmobilecriteria = request.getParameter("websearchcriteria") != null ?  Boolean.valueOf(request.getParameter("websearchcriteria")) :false;
			viewBetaLogList.add("VIEW_TYPE");
			viewBetaLogList.add("PAGE_SIZE");
			viewBetaLogList.add("HIDDEN_COLUMNS");
			viewBetaLogList.add("RENAME_COLUMNS");
			viewBetaLogList.add("SUMMATION_COLUMNS");
			viewBetaLogList.add("LINKVIEW_COLUMNS");
			viewBetaLogList.add("VISIBLE_COLUMNS");
			viewBetaLogList.add("VIEW_GROUPING");
			viewBetaLogList.add("VIEW_SORTING");
			String filteredFor = null;
			String viewSearchStr = null;
			String filteredFieldDelName = null;

			Row appViewRow = GetRow.view(viewDetailsDO, viewID);
			Integer viewType = Integer.valueOf(appViewRow.get("VIEW_TYPE").toString());
			// The stored type is the fallback, so with no viewType attribute no view-type change
			// is reported.
			Integer liveViewType = request.getAttribute("viewType") != null ? Integer.valueOf((String)request.getAttribute("viewType")) : viewType ;
			if(viewType != liveViewType && !urlParamsList.contains("viewType"+"="+liveViewType)){
				viewActions.put("VIEW_TYPE",new Object[] {viewType, liveViewType, getViewTypeString(request,viewType), getViewTypeString(request,liveViewType)} );
				if(viewBetaLogList.contains("VIEW_TYPE")){
					viewLog.put("viewType",String.valueOf(liveViewType));
				}
			}
			int pageSize = (Integer) appViewRow.get("PAGE_SIZE");
			// The pageSize attribute arrives as a String and must parse as an int.
			int livePageSize = request.getAttribute("pageSize") != null ? Integer.parseInt((String) request.getAttribute("pageSize")) : pageSize;
			if(pageSize != livePageSize && !urlParamsList.contains("pageSize"+"="+String.valueOf(livePageSize))){
				viewActions.put("PAGE_SIZE",new Integer[] {pageSize, livePageSize});
				if(viewBetaLogList.contains("PAGE_SIZE")){
					viewLog.put("pageSize",String.valueOf(livePageSize));
				}
			}
			List hiddenColumns = (List) request.getAttribute("hiddenColumns");
			if(!hiddenColsMap.isEmpty()){
				List hiddenColList = new ArrayList();
				Set hiddenColKeys = hiddenColsMap.keySet();
				Iterator hiddenColItr = hiddenColKeys.iterator();
				String hideStr = "";
				while(hiddenColItr.hasNext()){
					String hiddenColDelName = (String) hiddenColItr.next();

					Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(hiddenColDelName,formDetailsDO,formID);
					Row formCompRow=formDetailsDO.getRow("Form_Component",formCompCri);
					if(formCompRow != null){
						Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",formCompRow);
						Row viewCompRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
						Row userViewCompsRow = viewDetailsDO.getRow("User_View_Comps",viewCompRow);
						// A hidden column counts only when the user has a User_View_Comps row for
						// it, or the table is absent. The visible-column check below uses the
						// complementary condition.
						if(userViewCompsRow != null || viewDetailsDO.containsTable("User_View_Comps") == false){
							String hiddenColDispName = (String) hiddenColsMap.get(hiddenColDelName);
							if(hiddenColumns != null && hiddenColumns.contains(hiddenColDelName) && !urlParamsList.contains("hideColumns"+"="+hiddenColDelName)){
								hiddenColList.add(new String[] {hiddenColDispName,hiddenColDelName});
								hideStr=hideStr+hiddenColDelName+";";
							}
						}
					}
				}
				if(!hiddenColList.isEmpty()){
					viewActions.put("HIDDEN_COLUMNS",hiddenColList);
					if(viewBetaLogList.contains("HIDDEN_COLUMNS")){
						viewLog.put("hideColumns",hideStr);
					}
				}
			}
			HashMap renameColMap = (HashMap) request.getAttribute("renameColMap");
			if(renameColMap != null){
				String renameStr = "";
				List renameColList = new ArrayList();
				Iterator itr = renameColMap.keySet().iterator();
				while(itr.hasNext()){
					String delugeName = (String) itr.next();
					String newDispName = (String) renameColMap.get(delugeName);
					
					Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(delugeName,formDetailsDO,formID);
					Row formCompRow = formDetailsDO.getRow("Form_Component", formCompCri);
					if(formCompRow != null){
						Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", formCompRow);
						Row viewCompsRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
						if(viewCompsRow != null && !urlParamsList.contains("renameColumns"+"="+delugeName+":"+newDispName)){
							String colDispName = (String) viewCompsRow.get("DISPLAY_NAME");
							renameColList.add(new String[] {colDispName,newDispName,delugeName});
							renameStr=renameStr+delugeName+":"+newDispName+";";
						}
					}
				}
				if(!renameColList.isEmpty()){
					viewActions.put("RENAME_COLUMNS",renameColList);
					if(viewBetaLogList.contains("RENAME_COLUMNS")){
						viewLog.put("renameColumns",renameStr);
					}
				}
			}
			HashMap summationColMap = (HashMap) request.getAttribute("summationColMap");
			if(summationColMap != null){
				List sumColList = new ArrayList();
				List sumAddedList = new ArrayList();
				List sumRemovedList = new ArrayList();
				String sumStr = "";
				Iterator itr = summationColMap.keySet().iterator();
				while(itr.hasNext()){
					String delugeName = (String) itr.next();
					Boolean isEnable = (Boolean) summationColMap.get(delugeName);

					Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(delugeName,formDetailsDO,formID);
					Row formCompRow = formDetailsDO.getRow("Form_Component",formCompCri);
					if(formCompRow != null){
						Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", formCompRow);
						Row viewCompsRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
						if(viewCompsRow != null && !urlParamsList.contains("summationColumns"+"="+delugeName+":"+isEnable)){
							String colDispName = (String) viewCompsRow.get("DISPLAY_NAME");
							if(isEnable){
								sumAddedList.add(new String[] {delugeName,colDispName});
								sumStr=sumStr+delugeName+":true;";
							} else{
								sumRemovedList.add(new String[] {delugeName,colDispName});
								sumStr=sumStr+delugeName+":false;";
							}
						}
					}
				}
				if(!sumAddedList.isEmpty() || !sumRemovedList.isEmpty()){
					// Index 0 always holds the enabled columns and index 1 the disabled ones. Both
					// are added even when one of them is empty.
					sumColList.add(sumAddedList);
					sumColList.add(sumRemovedList);
					viewActions.put("SUMMATION_COLUMNS",sumColList);
					if(viewBetaLogList.contains("SUMMATION_COLUMNS")){
						viewLog.put("summationColumns",sumStr);
					}
				}
			}
			HashMap linkviewColMap = (HashMap) request.getAttribute("linkviewColMap");
			if(linkviewColMap != null){
				List linkedColList = new ArrayList();
				String linkStr = "";
				Iterator itr = linkviewColMap.keySet().iterator();
				while(itr.hasNext()){
					String delugeName = (String) itr.next();
					Long linkViewID = (Long) linkviewColMap.get(delugeName);

					Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(delugeName,formDetailsDO,formID);
					Row formCompRow = formDetailsDO.getRow("Form_Component",formCompCri);
					if(formCompRow != null){
						Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",formCompRow);
						Long svcidTemp=(Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
						Row linkedviewRow=viewDetailsDO.getRow("Linked_View_Components",new Criteria(new Column("Linked_View_Components","SUBVIEW_COMPONENT_ID"),svcidTemp,0));
						// -1 stands for "no linked view" and matches the -1 sent for "None" below.
						// With no Linked_View_Components row, a request for -1 is therefore no
						// change.
						Long curViewId=-1L;
						if(linkedviewRow!=null){
							curViewId=(Long)linkedviewRow.get("LINKED_TO");
						}
						if(!curViewId.equals(linkViewID) && !urlParamsList.contains("linkviewColumns"+"="+delugeName+":"+linkViewID)){
							Row viewCompsRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
							String colDispName = (String) viewCompsRow.get("DISPLAY_NAME");
							if(linkViewID.equals(-1L)){
								linkedColList.add(new String[] {delugeName,colDispName,"-1", "None"});
								linkStr=linkStr+delugeName+":-1;";
							}else{
								DataObject pageCompDObj = AppCreatorUtil.getCachedPer().get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), linkViewID, 0));
								Row linkedPageCompRow=pageCompDObj.getRow("Page_Component");
								if(linkedPageCompRow!=null){
									AppCreatorUtil.getAppLinkNameForPageCompId((Long)linkedPageCompRow.get("PAGE_COMPONENT_ID"));
									linkedColList.add(new String[] {delugeName,colDispName,String.valueOf(linkViewID),(String)linkedPageCompRow.get("COMPONENT_NAME")});
									linkStr=linkStr+delugeName+":"+linkViewID+";";
								}
							}
						}
					}
				}
				if(!linkedColList.isEmpty()){
					viewActions.put("LINKVIEW_COLUMNS",linkedColList);
					if(viewBetaLogList.contains("LINKVIEW_COLUMNS")){
						viewLog.put("linkviewColumns",linkStr);
					}
				}
			}
			List visibleColumns = (List) request.getAttribute("visibleColumns");
			if(visibleColumns != null){
				String showStr = "";
				List visibleColList = new ArrayList();
				Iterator visibleColItr = visibleColumns.iterator();
				while(visibleColItr.hasNext()){
					String delugeName = (String) visibleColItr.next();

					Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(delugeName,formDetailsDO,formID);
					Row formCompRow = formDetailsDO.getRow("Form_Component",formCompCri);
					if(formCompRow != null){
						Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",formCompRow);
						Row viewCompRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
						Row userViewCompsRow = viewDetailsDO.getRow("User_View_Comps",viewCompRow);
						Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
						// A shown column counts only when User_View_Comps is loaded but holds no
						// row for this column.
						if((userViewCompsRow == null && viewDetailsDO.containsTable("User_View_Comps")) && !urlParamsList.contains("showColumns"+"="+delugeName)){
							String visibleColDispName = (String) viewCompRow.get("DISPLAY_NAME");
							visibleColList.add(new String[] {visibleColDispName,delugeName});
							showStr=showStr+delugeName+";";
						}
					}
				}
				if(!visibleColList.isEmpty()){
					viewActions.put("VISIBLE_COLUMNS",visibleColList);
					if(viewBetaLogList.contains("VISIBLE_COLUMNS")){
						viewLog.put("showColumns",showStr);
					}
				}
			}
			String groupBy =(String)request.getAttribute("groupBy");
			String sortBy =(String)request.getAttribute("sortBy");
			if(groupBy!=null){
				List orderList = getOrderByActionList(request, viewDetailsDO, formDetailsDO, formID, groupBy);
				if(!orderList.isEmpty()){
					List finalList = new ArrayList();
					String orderStr="";
					for(int i=0;i<orderList.size();i++){
						String[] orderArr = (String[]) orderList.get(i);
						// orderArr is read as [1] direction and [2] deluge name. Only "Asc" (any
						// case) counts as ascending, e.g. {"Name","Desc","Name_fld"} logs
						// "Name_fld:false;".
						String isAsc = "Asc".equalsIgnoreCase(orderArr[1]) ? "true" : "false";
						if(!urlParamsList.contains("groupBy"+"="+orderArr[2]+":"+isAsc)){
							orderStr=orderStr+orderArr[2]+":"+isAsc+";";
							finalList.add(orderList.get(i));
						}
					}
					
					if(!finalList.isEmpty()){
						if(viewBetaLogList.contains("VIEW_GROUPING")){
							viewLog.put("groupBy",orderStr);
						}
						viewActions.put("VIEW_GROUPING",finalList);
					}
				}
			}
			if(sortBy!=null){
				List orderList = getOrderByActionList(request, viewDetailsDO, formDetailsDO, formID, sortBy);
				if(!orderList.isEmpty()){
					List finalList = new ArrayList();
					String orderStr="";
					for(int i=0;i<orderList.size();i++){
						String[] orderArr = (String[]) orderList.get(i);
						String isAsc = "Asc".equalsIgnoreCase(orderArr[1]) ? "true" : "false";
						if(!urlParamsList.contains("sortBy"+"="+orderArr[2]+":"+isAsc)){
							orderStr=orderStr+orderArr[2]+":"+isAsc+";";
							finalList.add(orderList.get(i));
						}
					}
					if(!finalList.isEmpty()){
						if(viewBetaLogList.contains("VIEW_SORTING")){
							viewLog.put("sortBy",orderStr);
						}
						viewActions.put("VIEW_SORTING",finalList);
					}
				}
			}
			String filterVal = ViewUtil.getFilterVal((String)request.getAttribute("filterVal"));
			if(filterVal!=null){
				List filterList = new ArrayList();
				List filterListDisp = new ArrayList();
				// Each entry is "delugeName:value", split at the first colon. "All" is skipped,
				// and an entry without a colon throws.
				String[] filterValArr = filterVal.split(";");
				String filterStr = "";
				for(int filterCount=0;filterCount<filterValArr.length;filterCount++){
					Hashtable tempFilterHash=new Hashtable();
					String filter=filterValArr[filterCount];
					if (!"All".equals(filter) && !urlParamsList.contains("filterVal"+"="+filter)){
						filteredFieldDelName=filter.substring(0,filter.indexOf(":"));
						filteredFor=filter.substring(filter.indexOf(":")+1);
						// "CustomFilter:<id>" refers to a saved criteria expression by its numeric
						// id. It is listed only outside view beta, and only if that expression
						// belongs to this view.
						if(!filteredFieldDelName.equalsIgnoreCase("CustomFilter")){
							filteredFieldDelName=filter.substring(0,filter.indexOf(":"));
							filteredFor=filter.substring(filter.indexOf(":")+1);

							Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(filteredFieldDelName,formDetailsDO,formID);
							Row formCompRow = formDetailsDO.getRow("Form_Component",formCompCri);
							if(formCompRow != null){
								String filterColName = (String)formCompRow.get("DISPLAY_NAME");
								Row subViewCompRow = viewDetailsDO.getRow("SubView_Components",formCompRow);
								if(subViewCompRow != null){
									Row viewCompRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
									if(viewCompRow !=null)
									{
										filterColName = (String)viewCompRow.get("DISPLAY_NAME");
									}
								}
								filterListDisp.add(new String[]{filterColName,filteredFieldDelName,filteredFor});
								// Only the display list gets the comma constant turned into ", ".
								// filterListDisp and the log keep the raw value.
								filterList.add(new String[]{filterColName,filteredFieldDelName,filteredFor.replaceAll(DataModelConstants.FILTER_COMMA_CONSTANT, ", ")});
								filterStr=filterStr+filter+";";
							}
						}
						else if(!isViewBeta){
							Long filterCritExprID=Long.parseLong(filteredFor);
							Row viewToCriRow=viewDetailsDO.getRow("View_To_Criteria",new Criteria(new Column("View_To_Criteria","CRITERIA_EXPRESSION_ID"),filterCritExprID,0));
							if(viewToCriRow != null){
								filterListDisp.add(new String[]{(String)viewToCriRow.get("CRITERIA_NAME"),""+filterCritExprID});
								filterList.add(new String[]{(String)viewToCriRow.get("CRITERIA_NAME"),""+filterCritExprID});
								filterStr=filterStr+filter+";";
							}
						}
					}
				}
				if(!filterList.isEmpty()){
					viewActions.put("VIEW_FILTER",filterList);
					viewActions.put("VIEW_FILTER_DISP",filterListDisp);
					if(viewBetaLogList.contains("VIEW_FILTER")){
						viewLog.put("filterVal",filterStr);
					}
				}
			}
			List searchList=new ArrayList(); 
			List searchFieldsList=new ArrayList(); 
			if(!"false".equals((String)request.getAttribute("searchCrit"))){
				org.json.JSONObject searchWrapper = new org.json.JSONObject();
	            org.json.JSONArray searchCriteriaArray = new org.json.JSONArray();
	            org.json.JSONObject searchCriteriaObject = null;
	            String searchStr = "";
				Iterator viewCompPropsItr = viewCompPropsList.iterator();
				while(viewCompPropsItr.hasNext()){
					HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
					// Components with VIEW_COMP_TYPE 2 never take part in search.
					if((Integer)viewCompPropsMap.get("VIEW_COMP_TYPE") == 2){
						continue;
					}
					String delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");
					String displayName = (String) viewCompPropsMap.get("DISPLAY_NAME");
					int formCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
					String critVal = (String) request.getAttribute(""+delugeName);
					String critOper = (String) request.getAttribute(delugeName+"_op");
					// Without a "<delugeName>_op" attribute the operator defaults to 18.
					int oper = (critOper != null) ? Integer.parseInt(critOper) : 18;
					// A bracketed value is a JSON array. For operators 29..63 other than 58 the
					// value is dropped. Otherwise a single non-array element is unwrapped into a
					// plain value.
					if(critVal != null && critVal.startsWith("[") && critVal.endsWith("]")){
						if(oper >= 29 && oper <= 63 && oper != 58){
							critVal = null;
						} else {
							String[] searchCritValues = null;
							if(isMobileApi && setmobilecriteria){
								// The mobile client marks commas inside values with a marker
								// string. The parts are split on it before the marker is turned
								// back into commas, so the array can be parsed.
								String handlings = critVal.substring(1, critVal.length() - 1);
								searchCritValues = handlings.split("@zohocomma@");
								critVal=critVal.replace("@zohocomma@", ",");
							}
							JSONArray critValueArray = new JSONArray(critVal);
							if(critValueArray.length() == 1 && !(critValueArray.get(0) instanceof JSONArray)){
								critVal = String.valueOf(critValueArray.get(0));
							}else if(isMobileApi && setmobilecriteria && (oper == 18 || oper == 19  || oper == 26 || oper == 27 )){
								List<String> multiCritVal= new ArrayList<String>();
								for (String searchCritValue : searchCritValues) {
									if(searchCritValue.startsWith("\"") && searchCritValue.endsWith("\"")){ 
										  multiCritVal.add(searchCritValue);
									 }else {
										multiCritVal=null;
										break;
									}
								}
								critVal = multiCritVal!=null ? multiCritVal.toString() : null;
							} else{
								continue;
							}
						}
					}

					// Operators 29..71 produce an entry even without a value; that branch renders
					// just the name and the operator.
					if(critVal != null || ((oper >= 29 && oper <= 71))){
						String tempStr = "";
						boolean isDate = (formCompType == 10 || formCompType == 22);
						if(critVal == null || !urlParamsList.contains(delugeName+"="+ critVal)){
							// If the same operator is already in urlParams, the field is skipped
							// even when its value differs.
							if(urlParamsList.contains(delugeName+"_op="+ String.valueOf(oper))){
								continue;
							}
							if(critVal != null){

								searchCriteriaObject = new org.json.JSONObject();
                                searchCriteriaObject.put("disp", displayName);
                                searchCriteriaObject.put("type", formCompType);
                                searchCriteriaObject.put("operation", ViewUtil.getSearchOperString(oper,request));
                                searchCriteriaObject.put("criteriaValue", critVal);
                                searchCriteriaArray.put(searchCriteriaObject);
                                
                                // Operator 58 takes a "first;second" value, e.g. "1;5", and is
                                // shown as two entries rendered with operators 23 and 22. A value
                                // without ";" throws here.
                                if(oper == 58){
									String firstVal = critVal.substring(0,critVal.indexOf(";"));
									String secondVal = critVal.substring(critVal.indexOf(";")+1);
									searchList.add(new String[] {searchListStr(displayName,23, request,firstVal),delugeName});
									searchList.add(new String[] {searchListStr(displayName,22,request,secondVal),delugeName});
								}else{
									// Decoding happens after the JSON criteria object is filled,
									// so that object keeps the encoded text while the list and log
									// get the decoded value.
									critVal = critVal.replace("&lt;", "<");
									critVal = critVal.replace("&gt;", ">");
									searchList.add(new String[] {searchListStr(displayName, oper,request,critVal),delugeName}); //No I18n
								}

								if(viewBetaLogList.contains("VIEW_SEARCH")){
									viewLog.put(delugeName,critVal);
									viewLog.put(delugeName+"_op",String.valueOf(oper));
									HashMap fieldMap = new HashMap();
									fieldMap.put("FieldName",delugeName);
									fieldMap.put(delugeName,critVal);
									fieldMap.put(delugeName+"_op",String.valueOf(oper));
									searchFieldsList.add(fieldMap);
								}
							}
							else{
								// The display name is HTML-encoded because it is placed inside
								// markup.
								tempStr = "<b>"+IAMEncoder.encodeHTML(displayName)+"</b> "+ViewUtil.getSearchOperString(oper,request)+"<br />"; //No I18n
								searchList.add(new String[] {tempStr,delugeName});
								if(viewBetaLogList.contains("VIEW_SEARCH")){
									viewLog.put(delugeName+"_op",String.valueOf(oper));
									HashMap fieldMap = new HashMap();
									fieldMap.put("FieldName",delugeName);
									fieldMap.put(delugeName+"_op",String.valueOf(oper));
									searchFieldsList.add(fieldMap);
								}
							}
						}
					}
				}
				if(!searchList.isEmpty()){
					viewActions.put("VIEW_SEARCH",searchList);
					// searchFieldsList is published only when at least one search entry was built.
					request.setAttribute("searchFieldsList",searchFieldsList);
				}
				if(viewID != null){
                    searchWrapper.put(viewID.toString(),searchCriteriaArray);
                }
			}
	        // openSearch is reset before the early return, so the first pass always reports it as
	        // "false".
	        request.setAttribute("openSearch","false");
	            Long loginUserID = (Long) request.getAttribute("loginUserID");
	            String sharedBy = (String) request.getAttribute("sharedBy");
	        String loginUser = (String) request.getAttribute("loginUser");
	        Long publicUserID = (Long) request.getAttribute("publicUserID");
	        Boolean isEmbeddedView = (Boolean) request.getAttribute("isEmbeddedView");
	        Boolean isPermaView = (Boolean) request.getAttribute("isPermaView");
			request.setAttribute("isSaveOption",false);
			// On a pass without urlParams (and not the mobile API), the changes are not returned.
			// They are stored as the "urlParams" attribute, and an empty map is returned. A later
			// request that carries them back then leaves those same changes out of the result.
			if(request.getParameter("urlParams") == null && isMobileApi == false){
				JSONObject json = new JSONObject(viewLog);
				request.setAttribute("urlParams",json.toString());
				return new HashMap();
			}
			if(!searchList.isEmpty()){
				request.setAttribute("openSearch","true");
			}
			Boolean isSaveViewStrip = (Boolean) request.getAttribute("isSaveViewStrip");
	            // The log is saved for the user only when every one of these holds: a save-strip
	            // request, a logged-in non-public user, not embedded or perma, no urlParams, not a
	            // page load, and not the mobile API. A null isSaveViewStrip, isEmbeddedView or
	            // isPermaView fails unboxing and leaves through the catch.
	            if(isSaveViewStrip && Long.parseLong(loginUser) != -100 && request.getParameter("zc_LoadIn") == null && loginUserID != null && loginUserID != publicUserID && isEmbeddedView == false && isPermaView == false && urlParamsList.size() == 0 && request.getParameter("isPageLoad")==null && isMobileApi == false){
					ViewUtil.updateViewChangeLogs(sharedBy, loginUserID, viewID, viewLog);
				request.setAttribute("isSaveOption",true);
			}
			// For the mobile API with websearchcriteria, the raw groupBy/sortBy parameters replace
			// the strings built above. The log is then saved whatever the save-strip conditions
			// are.
			if(isMobileApi && setmobilecriteria){
				String groupByViewLog = request.getParameter("groupBy")!=null ? request.getParameter("groupBy") : "";
				String sortByViewLog = request.getParameter("sortBy")!=null ? request.getParameter("sortBy") : "";
				if(!groupByViewLog.equalsIgnoreCase("")){
					viewLog.put("groupBy" , groupByViewLog);
				}
				if(!sortByViewLog.equalsIgnoreCase("")){
					viewLog.put("sortBy" , sortByViewLog);
				}
				ViewUtil.updateViewChangeLogs(sharedBy, loginUserID, viewID, viewLog);
			}
		}catch(Exception e){
			msg=AppCreatorUtil.getTrace(e);
		}
		return viewActions;
	}
}
