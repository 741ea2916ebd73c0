/*
 * Serves one view's records to a mobile client as an XML document, through a Struts action.
 * execute stores paging values on the request, runs super.execute, then reads view data from
 * request attributes such as viewPropsMap, masterList and viewCompPropsList. After the access
 * checks it appends, in order, optional metadata from constructViewMetaXML, records from
 * getXmlRecords, a calendar block for view types 2 and 15, and related records from
 * getRelatedList. All output goes into one StringBuffer between getXmlStartSnippet and
 * getXmlEndSnippet and is printed once at a return point. A failed check prints an errorlist
 * instead and stops.
 */
package com.adventnet.appcreator.api.mobile;

import com.adventnet.appcreator.action.LiveViewHeader;
import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.bean.AuthorizationBean;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.report.operation.RelatedList;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Extends LiveViewHeader; execute calls the parent's execute for its effect on the request and
 * discards the forward it returns.
 */
public class MobileViewRecords extends LiveViewHeader
{
	/**
	 * Shared by all methods here. execute and both constructViewField overloads log caught
	 * exceptions to it at SEVERE and carry on without rethrowing.
	 */
	private static Logger logger = Logger.getLogger(MobileViewRecords.class.getName());
    /**
     * Every return is null, so Struts performs no forward and whatever is printed to the response
     * writer is the whole reply. Exceptions inside the try are logged and swallowed. Because the
     * buffer is printed only at return points, a failure midway prints nothing from this method,
     * although the XML headers are already set. Exceptions from the paging parameters or from
     * super.execute happen before the try and propagate to the caller.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			// Maps a custom action's functionId, as a string, to the record IDs (also strings) it
			// applies to. It is filled only for actions flagged isCriteria and is passed to
			// getXmlRecords to tag each record.
			HashMap<String,List> Customactionmap = new HashMap<String,List>();
			// These three flags, and noOfRecords and startIndex below, are put on the request
			// before super.execute is called.
			request.setAttribute("isViewLiveMode", true);
			request.setAttribute("isMobileApi", true);
			request.setAttribute("isMobileList", true);/*MobileApi*/
			// pageSize defaults to 10 and is capped at 2000, so 5000 becomes 2000, while 0 or a
			// negative value passes through unchanged. A non-numeric value throws
			// NumberFormatException here, outside the try, so it leaves execute uncaught.
			Integer noOfRecords = 10;
			if(request.getParameter("pageSize") != null){
				noOfRecords = Integer.valueOf(request.getParameter("pageSize"));
				noOfRecords = noOfRecords<=2000?noOfRecords:2000;
			}
			request.setAttribute("noOfRecords", noOfRecords);
			// startIndex defaults to 1 and has no range check; a non-numeric value fails the same
			// way as pageSize.
			Integer startIndex = 1;

			if(request.getParameter("startIndex") != null){
				startIndex = Integer.valueOf(request.getParameter("startIndex"));
			}
			request.setAttribute("startIndex", startIndex);

    		// The returned forward is ignored; only the request attributes present afterwards are
    		// used below.
    		super.execute(mapping,form,request,response);
			try
			{
				// The encoding is set before getWriter is called so the writer produces UTF-8,
				// matching the encoding declared in the XML prolog.
				response.setCharacterEncoding("UTF-8");			
				response.setContentType("text/xml");			
				PrintWriter pw = response.getWriter();
                String sharedBy = (String) request.getAttribute("sharedBy");                
                // The download name is the sharedBy attribute plus ".xml"; if the attribute is
                // missing, the literal text null ends up in the name.
                response.setHeader("Content-disposition", "attachment;filename=\"" + sharedBy + ".xml");
                HashMap viewPropsMap = (HashMap)request.getAttribute("viewPropsMap");
				HashMap viewParamsMap = (HashMap)request.getAttribute("viewParamsMap");
				
				// Count mode is turned on only by a value that Boolean.valueOf reads as true,
				// meaning a case-insensitive "true". Count mode answers with just a recordcount
				// element inside response, for example value="42", and skips records and metadata.
				Boolean recordcount=request.getParameter("recordcount")==null?Boolean.valueOf(false):Boolean.valueOf(request.getParameter("recordcount"));
				Boolean viewmeta;
				if(recordcount.booleanValue())
				{
				
					SelectQuery viewQuery = (SelectQuery)request.getAttribute("viewQuery");
				
					String baseTableName = (String)viewPropsMap.get("baseTableName");				
					Integer totalRecords = ViewManager.getTotalRecordsInView(viewQuery,baseTableName);
					StringBuffer build = new StringBuffer();
					build.append(getXmlStartSnippet());
					build.append("<recordcount value=\""+String.valueOf(totalRecords)+"\"/>");
					build.append(getXmlEndSnippet());
					pw.println(build.toString());
					return null;
				}
				String access=(String)request.getAttribute("result");
				// viewmeta defaults to true when the parameter is absent; any value other than a
				// case-insensitive "true" suppresses the metadata block.
				viewmeta=request.getParameter("viewmeta")==null?Boolean.valueOf(true):Boolean.valueOf(request.getParameter("viewmeta"));
				Long viewID = (Long)viewPropsMap.get("viewID");
				String dateFormat=(String)request.getAttribute("dateFormat");
				String appLinkName = (String) request.getAttribute("appLinkName");
				List viewCompPropsList = (List) request.getAttribute("viewCompPropsList");
				
				String loginUserZuid=AppCreatorUtil.getLoginUserZuid(request);
				Integer viewType = (Integer)viewPropsMap.get("viewType");
                StringBuffer build = new StringBuffer();
                build.append(getXmlStartSnippet());
                
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication app=mmb.getApplication(appLinkName);
                ZCView viewMeta=mmb.getView(viewID);
                String linkedViewLinkName = request.getParameter("linkedViewLinkName");
                Long linkedViewID = (Long)request.getAttribute("LINKED_VIEW_ID");
                Long baseFormId=viewMeta.getBaseForm().getFormId();
                // Passed to constructViewMetaXML, where it gates the RelatedGroups block; the
                // calendar code calls isCreator5App again on its own.
                boolean isCreator5 = ZohoCreatorUtil.isCreator5App(app);
                
                // In a linked record list, linkSubViewCompId picks a subview component of
                // linkedView. If that component's view field links to this view, viewID becomes
                // LINKED_VIEW_ID and baseFormId becomes the linked view's base form, so the
                // sharing checks below use them. linkSubViewCompId must then be present and
                // numeric, or parseLong throws and the outer catch ends the request with nothing
                // printed.
                if(linkedViewLinkName != null){// Linked record list flow
                	ZCView linkedView = app.getView(linkedViewLinkName);
                	Long subFormComponentId = linkedView.getSubViewComponentEntity(Long.parseLong(request.getParameter("linkSubViewCompId"))).getFormComponentId();
                	ZCViewField viewField = linkedView.getViewField(subFormComponentId);
                	Long linkedToId = viewField.getLinkedViewCompId();
                	if(viewID.equals(linkedToId)) {
                		viewID = linkedViewID;
                		baseFormId = linkedView.getBaseFormId();
                	}
                }
                
                // A user whose loginUserZuid equals sharedBy skips every sharing check and keeps
                // isDeveloper true, which later grants all permissions in the metadata outside an
                // org.
                boolean isDeveloper=sharedBy.equals(loginUserZuid);
                if (!sharedBy.equals(loginUserZuid)) {
					String sharedByEmail = (String) request.getAttribute("sharedByEmailID");
					String loginUserEmail = (String) request.getAttribute("loginUserEmailID");
					boolean isOrg = (request.getAttribute("isOrg")!=null)?(Boolean) request.getAttribute("isOrg"):false;
					// isShared starts false and each later check runs only while it is still
					// false. The org and portal checks exclude each other through isOrg.
					boolean isShared=false;			 
					ZCSharedForm sharedForm;
                    // An org member needs a shared-form entry for the base form that is active and
                    // carries ACCESS_RECORD.
                    if (isOrg) {
                    	sharedForm = mmb.getSharedForm(Long.parseLong(loginUserZuid), app.getApplicationId(), baseFormId);
						if (sharedForm.isActiveUser() && sharedForm.isPermitted(ProfileConstants.ACCESS_RECORD)) {
							isShared = true;
						}
						
					}
                    
                    boolean isPortal = (request.getAttribute("isPortal") == null) ? false : ((Boolean)request.getAttribute("isPortal"));
        			// For a portal user outside an org, any My_Shared_Components row matching both
        			// this view's ID and the portal's USER_ID grants access. That USER_ID comes
        			// from the portal's Customer_Portals row.
        			if (!isOrg && isPortal) {
        				DataObject dataObject = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
        				Long portalUserId = (Long)dataObject.getRow("Customer_Portals").get("USER_ID");
        				SelectQuery select = new SelectQueryImpl(new Table("My_Shared_Components"));
                        select.addSelectColumn(new Column(null, "*"));
                        Criteria cri = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), viewMeta.getViewId(), 0);
                        cri = cri.and(new Criteria(new Column("My_Shared_Components", "USER_ID"), portalUserId , 0));
                        select.setCriteria(cri);
                        DataObject dobj = ZohoCreatorUtil.getPersistence().get(select);
                        if (!dobj.isEmpty()) {
        					isShared = true;
        				}
        			}
					
					if (!isShared) {
						// General sharing check by view, user, emails and owner. When it grants
						// access, isDeveloper is recomputed through isApplicationDeveloper;
						// otherwise it stays false.
						isShared = CommonUtil.isPageComponentShared(viewID, loginUserZuid, loginUserEmail, sharedByEmail, app.getApplicationId(), sharedBy);
                        isDeveloper=isShared?CommonUtil.isApplicationDeveloper(loginUserZuid, app.getApplicationId()):isDeveloper;
                     }
					if(!isShared){
                        // As a last check, a view published through the viewPrivateLink parameter
                        // is also readable.
                        String privateLink =request.getParameter("viewPrivateLink");
                        isShared=ApiUtil.isPublishedComponent(privateLink, null, viewMeta,true);
                    }

					if (!isShared){
						// Error 2911 goes out inside the already opened response element, and the
						// method then stops.
						build.append(getErrorSnippet(2911, "No Access."));
						build.append(getXmlEndSnippet());
                        pw.println(build.toString());
						return null;
					}
				}
				
				List masterList = (List)request.getAttribute("masterList");
				String viewName = (String) viewParamsMap.get("viewLinkName");
				BaseContext baseContext=CommonUtil.getBaseContextFromRequest(request);
                String loginUser =baseContext.getLoginUserZuid();
                // When there is no sharedBy attribute, the logged-in user from the base context
                // stands in, so error 2832 fires only when both are absent.
                if(loginUser!=null && sharedBy==null)
                {
                   sharedBy=loginUser; 
                }
				if(sharedBy == null)
				{
					build.append(getErrorSnippet(2832,"[application owner] parameter is not available in the request"));
					build.append(getXmlEndSnippet());
                    pw.println(build.toString());
					return null;
				}
				if(appLinkName == null)
				{
					build.append(getErrorSnippet(2833,"[application name] parameter is not available in the request"));
					build.append(getXmlEndSnippet());
                    pw.println(build.toString());
					return null;
				}
				
				// Both names are non-null at this point. isAppPresent returning false and
				// isAppPresent throwing produce the same 2892 error.
				if(sharedBy != null && appLinkName != null )
				{	try{
                    ApiBean apiBean = com.adventnet.appcreator.api.ApiUtil.getApiBean();				
					if( !apiBean.isAppPresent( appLinkName ) )
					{
						build.append(getErrorSnippet(2892,"Specified application name is not valid.Provide a correct one."));
						build.append(getXmlEndSnippet());
                        pw.println(build.toString());
						return null;
					}
                    }
                    catch(Exception appNameExp)
					{
						build.append(getErrorSnippet(2892,"Specified application name is not valid.Provide a correct one."));
						build.append(getXmlEndSnippet());
                        pw.println(build.toString());
						return null;
					}
				}
				// The result attribute maps to errors: noapplication gives 2892, nopage gives 2894
				// and noaccess gives 2898. A null or any other value lets the request continue.
				if("noapplication".equals(access))
				{
					build.append(getErrorSnippet(2892,"Specified application name is not valid.Provide a correct one."));
					build.append(getXmlEndSnippet());
                    pw.println(build.toString());
					return null;
				}
				if("nopage".equals(access))
				{
					build.append(getErrorSnippet(2894,"Specified view name is not valid. Provide a correct one."));
					build.append(getXmlEndSnippet());
                    pw.println(build.toString());
					return null;
				}
				if("noaccess".equals(access))
				{
					build.append(getErrorSnippet(2898,"Permission Denied To View Record(s)."));
					build.append(getXmlEndSnippet());
                    pw.println(build.toString());
					return null;
				}
				// Metadata, when requested, is appended before the records element, so it comes
				// first in the document.
				if(viewmeta)
                	constructViewMetaXML(viewMeta, build, viewCompPropsList,request, isDeveloper, isCreator5);
                // Only actions flagged isCriteria enter Customactionmap. Their row IDs from
                // conCustActionMap, which is keyed by the Long functionId, are turned into strings
                // because getXmlRecords looks them up with pkValue+"". For example, functionId 7
                // with rows [101, 105] becomes "7" mapped to ["101","105"]. Without
                // conCustActionMap the map stays empty and no record gets a customaction element.
                Iterator<JSONObject> customActionItr = viewMeta.getCustomActions().iterator();
                HashMap conCustActionMap = (HashMap)request.getAttribute("conCustActionMap");
                if(conCustActionMap!=null){
                    while (customActionItr.hasNext())
			 		{
			 			JSONObject custionAction = (JSONObject) customActionItr.next();
			 			boolean isCriteria = (Boolean) custionAction.get("isCriteria");
			 			Long functionId = (Long) custionAction.get("functionId");
			 			List Rows=(List)conCustActionMap.get(functionId);
			 			if(isCriteria){
			 				List customActionRows = new ArrayList();
			 				for (Object customrow : Rows) {
			 					customActionRows.add(customrow + "");
			 				}
			 				Customactionmap.put(functionId + "", customActionRows);
			 			}
					}
                }
				// The wrapper is written only for a non-empty masterList. For ungrouped data, a
				// masterList holding only its element 0 still yields an empty records element,
				// because getXmlRecords skips that element.
				if (masterList.size() > 0)
						build.append("<records>");
				
				// Grouped data for view types other than 2, 6 and 3 is written group by group;
				// those three types, and ungrouped views, get one flat record list from
				// masterList.
				if ((Boolean) viewPropsMap.get("isGrouped"))
				{
					List groupByHeadingList = null;
					if(viewType != 2 && viewType != 6 &&  viewType != 3 )
					{
						groupByHeadingList = (List) request.getAttribute("groupByHeadingList");
						List groupByColIndices = (List)viewPropsMap.get("groupByColIndices");
						List groupByDataList = null;
						List<HashMap> groupByComps = null;
						ArrayList groupsList = null;
						List GroupByFields = null;
						Integer groupCountIndex = 0;
                        int  compPropsCount;
                        int groupIndex;
                        int groupByIndex;
                        // Each entry of groupByHeadingList holds one group's heading values, and
                        // the same index in groupByDataList holds that group's rows.
                        for ( groupIndex = 0; groupIndex < groupByHeadingList.size(); groupIndex++)
						{
							List groupByList = (List)groupByHeadingList.get(groupIndex);
							groupsList = new ArrayList();
							GroupByFields = new ArrayList();
							groupByComps = new ArrayList<HashMap>();
							// The grouping fields are the components whose SEQUENCE_NUMBER appears
							// in groupByColIndices, taken in viewCompPropsList order, so heading
							// values must come in that same order. For example, indices [3] and a
							// component with SEQUENCE_NUMBER 3 named Status, with heading
							// ["Open"], give groupsList [["Status","Open"]]. A heading with more
							// values than matching fields throws IndexOutOfBoundsException.
							for(compPropsCount = 0; compPropsCount < viewCompPropsList.size(); compPropsCount++)
							{
								HashMap compPropsMap = (HashMap) viewCompPropsList.get(compPropsCount);
								if(compPropsMap.get("SEQUENCE_NUMBER") != null) {
									if(groupByColIndices.contains((Integer)compPropsMap.get("SEQUENCE_NUMBER")))
										groupByComps.add(compPropsMap);
								}
							}
							for(HashMap colComp : groupByComps) {
								GroupByFields.add((String) colComp.get("DELUGE_NAME"));
							}
							for(groupByIndex = 0; groupByIndex < groupByList.size(); groupByIndex++)
							{
								List group = new ArrayList();
								group.add(GroupByFields.get(groupByIndex));
								group.add(groupByList.get(groupByIndex));
								groupsList.add(group);
							}
							// groupCountIndex only mirrors groupIndex, so group N's rows come from
							// element N of groupByDataList.
							groupCountIndex = groupIndex;
							groupByDataList = (List) request.getAttribute("groupByDataList");
							List masterList1 = (List) groupByDataList.get(groupCountIndex);
							// With a groupsList, getXmlRecords starts at element 0 of the group's
							// rows and writes a group header before the first record.
							build.append(getXmlRecords(request, masterList1, viewCompPropsList, groupsList ,Customactionmap));
						}							
					}
					else
						build.append(getXmlRecords(request,masterList,viewCompPropsList,null ,Customactionmap));

				}
				else
					build.append(getXmlRecords(request,masterList,viewCompPropsList,null,Customactionmap));
				if (masterList.size() > 0)
						build.append("</records>");
				// View types 2 and 15 also get a calendar element after the records, built from
				// the same rows. Row values sit at sequence number + 1 because element 0 of each
				// row is the primary key.
				if(viewType == 2 || viewType == 15)	{
					Integer dateCompSeqNo=(Integer)viewPropsMap.get("dateCompSeqNo");
					// A missing display sequence, or one equal to -1, falls back to 0, so the
					// title comes from row element 1.
					Integer displayCompSeqNo=(viewPropsMap.get("displayCompSeqNo")!=null && (Integer)viewPropsMap.get("displayCompSeqNo")!=-1)?(Integer)viewPropsMap.get("displayCompSeqNo"):0;
					Integer endDateCompSeqNo=(Integer)viewPropsMap.get("endDateCompSeqNo");
					boolean allDay = (Boolean) viewPropsMap.get("allDay") ;
					boolean skipTrim=(Boolean) viewPropsMap.get("skipTrim");
					List conditionalFormattingEventList =  request.getAttribute("conditionalFormattingEventList")!=null ? (List)request.getAttribute("conditionalFormattingEventList") :new ArrayList();
					JSONArray jsonArr = new JSONArray();	
					// Without allDay, values are parsed with the view's date pattern plus "
					// HH:mm:ss", so the pattern "dd-MM-yyyy" becomes "dd-MM-yyyy HH:mm:ss".
					dateFormat=!allDay?(dateFormat+" HH:mm:ss"):dateFormat;
					// The grouped calendar path is taken only when isCreator5App also holds.
					// Otherwise grouped calendars fall through to the flat loop over masterList.
					if((Boolean) viewPropsMap.get("isGrouped") && ZohoCreatorUtil.isCreator5App(app)) {
                        int groupIndex;
                        int compPropsCount;
                        int groupByIndex;
                        int groupCountIndex;
						// Each group's field/value pairs are rebuilt the same way as in the
						// records branch, so a heading longer than the matching fields fails there
						// too.
						List groupByHeadingList = (List) request.getAttribute("groupByHeadingList");
						List groupByColIndices = (List)viewPropsMap.get("groupByColIndices");
						List groupByDataList = null;
						List<HashMap> groupByComps = null;
						ArrayList groupsList = null;
						List GroupByFields = null;
						for (groupIndex = 0; groupIndex < groupByHeadingList.size(); groupIndex++) {
							List groupByList = (List)groupByHeadingList.get(groupIndex);
							groupsList = new ArrayList();
							GroupByFields = new ArrayList();
							groupByComps = new ArrayList<HashMap>();
							for(compPropsCount = 0; compPropsCount < viewCompPropsList.size(); compPropsCount++) {
								HashMap compPropsMap = (HashMap) viewCompPropsList.get(compPropsCount);
								if(compPropsMap.get("SEQUENCE_NUMBER") != null) {
									if(groupByColIndices.contains((Integer)compPropsMap.get("SEQUENCE_NUMBER"))) {
										groupByComps.add(compPropsMap);
									}
								}
							}
							for (HashMap colComp : groupByComps) {
								GroupByFields.add((String) colComp.get("DELUGE_NAME"));
							}
							for (groupByIndex = 0; groupByIndex < groupByList.size(); groupByIndex++) {
								List group = new ArrayList();
								group.add(GroupByFields.get(groupByIndex));
								group.add(groupByList.get(groupByIndex));
								groupsList.add(group);
							}
							groupCountIndex = groupIndex;
							groupByDataList = (List) request.getAttribute("groupByDataList");
							List masterList1 = (List) groupByDataList.get(groupCountIndex);
							// groupsList is always non-null in this loop, so index is 0, row 0 of
							// each group is read as an event, and every event goes to eventsArray
							// rather than jsonArr.
							int index = groupsList==null?1:0;
							JSONObject groupObj = new JSONObject();
							JSONArray eventsArray = new JSONArray();
							if (groupsList != null) {
								groupObj.put("groupByCalendarList",groupsList);
							}
							for(int valListCount = index; valListCount < masterList1.size(); valListCount++) {
								List valList = (List) masterList1.get(valListCount);
								Object pkValue = valList.get(0);
								String startDateVal = (String)valList.get(dateCompSeqNo+1);
								String titleValue =  valList.get(displayCompSeqNo+1).toString();
								// Unless skipTrim is set, titles longer than 16 characters are cut
								// to 13 characters plus "...". "Quarterly planning review" becomes
								// "Quarterly pla...". Spaces then turn into &nbsp;, and they are
								// turned back into spaces when the event XML is written.
								if(!skipTrim){
									titleValue=titleValue.replaceAll("&nbsp;"," ");
									if (titleValue.length() > 16) {
										titleValue = titleValue.substring(0, 13) + "...";
									}
									titleValue=titleValue.replaceAll(" ","&nbsp;");
								}
								String endDateValue=null;
								if(endDateCompSeqNo!=null){
									endDateValue=(String)valList.get(endDateCompSeqNo+1);
								}
								// Rows whose start is null, blank or "&nbsp;" produce no event. A
								// start or end that does not match dateFormat throws
								// ParseException, and the whole response is then lost in the outer
								// catch.
								if (startDateVal != null && !"".equals(startDateVal.trim()) && !startDateVal.equals("&nbsp;")) {
                                    // The parser built from dateFormat is reused for output by
                                    // switching its pattern to MM/dd/yyyy, or to MM/dd/yyyy
                                    // HH:mm:ss when allDay is false.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
                                    Date startDate = simpleDateFormat.parse(startDateVal);
                                    Date endDate = ((endDateValue!=null && !endDateValue.equals(""))&&!endDateValue.equals("&nbsp;"))?simpleDateFormat.parse(endDateValue):null;
									String dateFormatStr=allDay?"MM/dd/yyyy":"MM/dd/yyyy HH:mm:ss";
									simpleDateFormat.applyPattern(dateFormatStr);
									String strValue = simpleDateFormat.format(startDate);
									// A timed event with no end takes its start as the end, and
									// the equal-times rule below then gives it 30 minutes, so a
									// start at 10:00:00 ends at 10:30:00. An all-day event without
									// an end gets no end key.
									if(!allDay && endDate==null){
										endDate=startDate;
									}
									if(endDate!=null){
										//When startDate and endDate are same, resetting it for 30 minutes.  
										if(startDate.equals(endDate))
										{											
											Calendar calObj = Calendar.getInstance();
                                            calObj.setTime(endDate);
                                            calObj.add(Calendar.MINUTE, 30);
											endDate = calObj.getTime();
										}
									}
									String endValue = (endDate!=null)?simpleDateFormat.format(endDate):null;
									JSONObject jObj = new JSONObject();
									jObj.put("id", pkValue);
									jObj.put("title", titleValue);
									jObj.put("start", strValue);
									if (endValue!=null) {
										jObj.put("end",endValue);
									}
									jObj.put("allDay", allDay);
									if(groupsList!=null){
										eventsArray.put(jObj);
									}else{
										jsonArr.put(jObj);
									}
									 // An entry matches when the row's primary key, parsed as a
									 // Long, is in its conFormateRecIdList. Only color and
									 // background-color are copied to the event. The options
									 // string needs a ";" to be read at all, so "color:red" is
									 // ignored while "color:red;" applies. A later matching entry
									 // overwrites an earlier one's value.
									 if(conditionalFormattingEventList!=null){
										for(int k =0; k<conditionalFormattingEventList.size(); k++){
											HashMap conForHashMap=(HashMap)conditionalFormattingEventList.get(k);
											List conFormateRecIdList	=(List)conForHashMap.get("conFormateRecIdList");
											if((conFormateRecIdList!=null) && (conFormateRecIdList.contains(Long.parseLong(valList.get(0)+"")))){
													String formattingOptionsStr = (String)conForHashMap.get("FORMATTING_OPTIONS");
													formattingOptionsStr=formattingOptionsStr.trim();
													if(!formattingOptionsStr.equals("")&&formattingOptionsStr.indexOf(";") != -1) {
														String[] formatOptions = formattingOptionsStr.split(";");
														String formatOption,key,val;
														String[] formatOptionkeyvalue;
														for(int i=0;i<formatOptions.length;i++) {
															formatOption = formatOptions[i];
															formatOptionkeyvalue = formatOption.split(":");
															key = formatOptionkeyvalue[0].trim();
															val = formatOptionkeyvalue[1].trim();
															if(key.equalsIgnoreCase("color")) {
																jObj.put("color",val);
															}
															else if(key.equalsIgnoreCase("background-color")) {
																jObj.put("background-color",val);
															}
                                                            // usually other formatting opt wont be applicable for calendar
                                                            
                                                        }
													}
											}
										}
									}
								}
							}
							// Each group becomes one jsonArr item holding its field/value pairs
							// and its events. A group whose rows yield no events still appears,
							// with an empty events array.
							if (groupsList != null) {
								groupObj.put("events", eventsArray);
								jsonArr.put(groupObj);
							}
						}
					}
					else {
						// The flat path starts at 1, skipping element 0 just as getXmlRecords does
						// for ungrouped lists.
						for(int valListCount = 1; valListCount < masterList.size(); valListCount++) {
							List valList = (List) masterList.get(valListCount);
							Object pkValue = valList.get(0);
							String startDateVal = (String)valList.get(dateCompSeqNo+1);
							String titleValue =  valList.get(displayCompSeqNo+1).toString();
							// Same trimming and &nbsp; handling as in the grouped loop.
							if(!skipTrim){
								titleValue=titleValue.replaceAll("&nbsp;"," ");
								if (titleValue.length() > 16) {
									titleValue = titleValue.substring(0, 13) + "...";
								}
								titleValue=titleValue.replaceAll(" ","&nbsp;");
							}
							String endDateValue=null;
							if(endDateCompSeqNo!=null){
								endDateValue=(String)valList.get(endDateCompSeqNo+1);
							}
							if (startDateVal != null && !"".equals(startDateVal.trim()) && !startDateVal.equals("&nbsp;")) {
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
								Date startDate = simpleDateFormat.parse(startDateVal);
								Date endDate = ((endDateValue!=null && !endDateValue.equals(""))&&!endDateValue.equals("&nbsp;"))?simpleDateFormat.parse(endDateValue):null;
								String dateFormatStr=allDay?"MM/dd/yyyy":"MM/dd/yyyy HH:mm:ss";
								simpleDateFormat.applyPattern(dateFormatStr);
								String strValue = simpleDateFormat.format(startDate);
								if(!allDay && endDate==null){
									endDate=startDate;
								}
								if(endDate!=null){
									//When startDate and endDate are same, resetting it for 30 minutes.  
									if(startDate.equals(endDate))
									{											
										Calendar calObj = Calendar.getInstance();
										calObj.setTime(endDate);
										calObj.add(Calendar.MINUTE, 30);
										endDate = calObj.getTime();
									}
								}
								String endValue = (endDate!=null)?simpleDateFormat.format(endDate):null;
								JSONObject jObj = new JSONObject();
								jObj.put("id", pkValue);
								jObj.put("title", titleValue);
								jObj.put("start", strValue);
								if (endValue!=null) {
									jObj.put("end",endValue);
								}
								jObj.put("allDay", allDay);
								// Only flat events carry calWeekStartsOn; grouped events do not
								// get it.
								if(viewPropsMap.containsKey("calWeekStartsOn")){
									jObj.put("calWeekStartsOn",viewPropsMap.get("calWeekStartsOn"));
								}
								jsonArr.put(jObj);
								if(conditionalFormattingEventList!=null){
									for(int k =0; k<conditionalFormattingEventList.size(); k++){
										HashMap conForHashMap=(HashMap)conditionalFormattingEventList.get(k);
										List conFormateRecIdList	=(List)conForHashMap.get("conFormateRecIdList");
										if((conFormateRecIdList!=null) && (conFormateRecIdList.contains(Long.parseLong(valList.get(0)+"")))){
												String formattingOptionsStr = (String)conForHashMap.get("FORMATTING_OPTIONS");
												formattingOptionsStr=formattingOptionsStr.trim();
												if(!formattingOptionsStr.equals("")&&formattingOptionsStr.indexOf(";") != -1) {
													String[] formatOptions = formattingOptionsStr.split(";");
													String formatOption,key,val;
													String[] formatOptionkeyvalue;
													for(int i=0;i<formatOptions.length;i++) {
														formatOption = formatOptions[i];
														formatOptionkeyvalue = formatOption.split(":");
														key = formatOptionkeyvalue[0].trim();
														val = formatOptionkeyvalue[1].trim();
														if(key.equalsIgnoreCase("color")) {
															jObj.put("color",val);
														}
														else if(key.equalsIgnoreCase("background-color")) {
															jObj.put("background-color",val);
														}
														// usually other formatting opt wont be applicable for calendar
														
													}
												}
										}
									}
								}
							}
						}
					}
					// The finished event list is also left on the request as jsonArr.
					request.setAttribute("jsonArr",jsonArr);
					HashMap calConfigMap =(HashMap)request.getAttribute("calConfigMap");
					// start is written even when the config has none, which gives start="null".
					// end, title, defaultViewType, allowedViews and calWeekStartsOn appear only
					// when set.
					build.append("<calendar start=\""+ calConfigMap.get("start")+"\"");

					if (calConfigMap.get("end") != null)
					{
						build.append(" end=\""+ calConfigMap.get("end")+"\"");
					}
					if(calConfigMap.get("title")!=null){
						build.append(" title=\""+ calConfigMap.get("title")+"\"");
					}
					if(calConfigMap.get("defaultViewType")!=null)
					{
						build.append(" defaultViewType=\""+ calConfigMap.get("defaultViewType")+"\"");
					}
					if(calConfigMap.get("allowedViews")!=null)
					{
						build.append(" allowedViews=\""+ calConfigMap.get("allowedViews")+"\"");
					}
					if(calConfigMap.get("calWeekStartsOn")!=null)
					{
						build.append(" calWeekStartsOn=\""+ calConfigMap.get("calWeekStartsOn")+"\"");
					}
					build.append(">");
					// An item with groupByCalendarList is a group and is written as a group
					// element with numbered columns followed by its events. Any other item is a
					// single event. Both forms render events identically.
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject item = jsonArr.getJSONObject(i);
						if (item.has("groupByCalendarList") && ZohoCreatorUtil.isCreator5App(app)) {
                            String val;
							List groupsList = (List)item.get("groupByCalendarList");
							build.append("<group>");
							for (int grpInd = 0; grpInd < groupsList.size(); grpInd++) {
								List group = (List)groupsList.get(grpInd);
								// Column sequence is 1-based, so the first grouping field gets
								// sequence="1". Unlike record groups, calendar groups carry no
								// count.
								build.append("<column name=\""+ group.get(0)+"\" sequence=\""+String.valueOf(grpInd+1)+"\">");
								// In group values &nbsp; is removed, not turned into a space.
								val = ((String) group.get(1)).replaceAll("&nbsp;","");
								build.append("<value><![CDATA[");
								build.append(val);
								build.append("]]>");
								build.append("</value>");
								build.append("</column>");
							}
							// Reassigning item here changes only the loop variable for the events;
							// the outer loop still reads the next element of jsonArr.
							JSONArray eventsArray = item.getJSONArray("events");
							for (int eventIndex = 0; eventIndex < eventsArray.length(); eventIndex++) {
								item = (JSONObject)eventsArray.getJSONObject(eventIndex);
								String title = String.valueOf(item.get("title"));
								title=title.replaceAll("&nbsp;"," ");
								build.append("<event id=\""+ item.get("id")+"\"");
								build.append(" allDay=\""+ item.get("allDay")+"\"");
								build.append(" start=\""+ item.get("start")+"\"");
								if (item.has("end"))
								{
									build.append(" end=\""+ item.get("end")+"\"");
								}
								if (item.has("calWeekStartsOn"))
								{
									build.append(" calWeekStartsOn=\""+ item.get("calWeekStartsOn")+"\"");
								}
								build.append(">");
                             

								// Titles have &nbsp; turned back into spaces and are then
								// HTML-attribute-encoded before going into the CDATA.
								build.append("<title><![CDATA[").append(IAMEncoder.encodeHTMLAttribute(title)).append("]]></title>");
								// formattingoptions appears only when conditional formatting gave
								// the event a color or background-color.
								if (item.has("color") || item.has("background-color")) {
                                    String color;
                                    String backgroundColor;
									build.append("<formattingoptions>");
									if( item.has("color") ) {
										color = String.valueOf(item.get("color"));
										if(color != null && !color.isEmpty()) {
											build.append("<color><![CDATA[").append(color).append("]]></color>");
										}
									}
		        	  				if( item.has("background-color") ) {
                                         backgroundColor = String.valueOf(item.get("background-color"));
										if(backgroundColor != null && !backgroundColor.isEmpty()) {
											build.append("<background-color><![CDATA[").append(backgroundColor).append("]]></background-color>");
										}
		     				 		}
									build.append("</formattingoptions>");
								}
								build.append("</event>");
							}
							build.append("</group>");
						}
						else {
							String title = String.valueOf(item.get("title"));	
							title=title.replaceAll("&nbsp;"," ");
							// The attributes id, allDay, start, the optional end and the optional
							// calWeekStartsOn come straight from the JSON object built above.
							build.append("<event id=\""+ item.get("id")+"\"");
							build.append(" allDay=\""+ item.get("allDay")+"\"");
							build.append(" start=\""+ item.get("start")+"\"");
							if (item.has("end"))
							{
								build.append(" end=\""+ item.get("end")+"\"");
							}
							if (item.has("calWeekStartsOn"))
							{
								build.append(" calWeekStartsOn=\""+ item.get("calWeekStartsOn")+"\"");
							}
							build.append(">");
                            

							build.append("<title><![CDATA[").append(IAMEncoder.encodeHTMLAttribute(title)).append("]]></title>");
							if (item.has("color") || item.has("background-color")) {
                                String color;
                                String backgroundColor;
								build.append("<formattingoptions>");
								if( item.has("color") ) {
									color = String.valueOf(item.get("color"));
									if(color != null && !color.isEmpty()) {
										build.append("<color><![CDATA[").append(color).append("]]></color>");
									}
								}
		        	  			if( item.has("background-color") ) {
                                     backgroundColor = String.valueOf(item.get("background-color"));
									if(backgroundColor != null && !backgroundColor.isEmpty()) {
										build.append("<background-color><![CDATA[").append(backgroundColor).append("]]></background-color>");
									}
		     				 	}
								build.append("</formattingoptions>");
							}
							build.append("</event>");
						}
					}
					// The calendar closes after the records element and before any related
					// records.
					build.append("</calendar>");
				}
			  
				// This adds nothing unless both the isCustomRelatedList and relatedViewId
				// parameters are present.
				build.append(getRelatedList(request,app,viewMeta));
			  
                build.append(getXmlEndSnippet());
                pw.println(build.toString());
                return null;
    		}
            catch (Exception excp){
                // The message is logged with its stack trace; the client gets no error element for
                // these failures.
                logger.log(Level.SEVERE,excp.getMessage(),excp);
        		return null;
        		
            }
        }
    /**
     * Writes one record element per row of masterList, each with the primary key as its ID, an
     * optional customaction list and one column per visible view component. Without groupsList,
     * element 0 is skipped and no group header appears. With it, every row is written and a group
     * header with the grouping values precedes the first record. Column values are read from each
     * row by position, so the row layout must follow the order of viewCompPropsList.
     */
    private static StringBuffer getXmlRecords(HttpServletRequest request, List masterList, List viewCompPropsList, ArrayList groupsList, HashMap<String,List> customactionmap) throws Exception
    {
    	String sharedBy = (String) request.getAttribute("sharedBy");
    	StringBuffer build = new StringBuffer("");
        int index = groupsList == null?1:0;
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		// Feature check 53 decides whether hidden components still take a value slot in each row;
		// the slot example below shows both cases.
		boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
		// splitsubformvalue is true only for a non-empty parameter that Boolean.valueOf reads as
		// true. When it is true, subform columns are written without HTML-attribute encoding.
		boolean splitsubformvalue = request!=null && (request.getParameter("splitsubformvalue")!=null && !"".equals(request.getParameter("splitsubformvalue")))?Boolean.valueOf(request.getParameter("splitsubformvalue")):false;
		for (int i = index; i < masterList.size(); i++)
		{
		        List rowList = (List) masterList.get(i);
				Object pkValue = null;
				if(rowList.size()>0){
				 pkValue = rowList.get(0);
				// The header is written once, before row 0. count is the size of the whole group
				// list, so a group of 3 rows reports count 3 on each of its columns.
				if (i == 0 && groupsList != null)
				{					
					build.append("<group>");
					for(int grpInd = 0; grpInd < groupsList.size(); grpInd++)
					{
						List group = (List)groupsList.get(grpInd);
						build.append("<column name=\""+ group.get(0)+"\" sequence=\""+String.valueOf(grpInd+1)+"\">");
						String val = ((String) group.get(1)).replaceAll("&nbsp;","");
						build.append("<value><![CDATA[");
						build.append(val);
						build.append("]]>");
						build.append("</value>");
						build.append("<count><![CDATA[");
						build.append(masterList.size());
						build.append("]]>");
						build.append("</count>");
						build.append("</column>");
						}
					build.append("</group>");
				}

				build.append("<record ID=\""+pkValue+"\"").append(">");
				// A record lists every criteria custom action whose row IDs contain this record's
				// key, for example a customaction element holding value 7. With no match the
				// element is left out.
				if(!customactionmap.isEmpty()){
					Set customAction=customactionmap.keySet();
				
			
					if(!customAction.isEmpty()){
						StringBuffer customActionSB = new StringBuffer();
					
						for (Object customActionId : customAction) {
							List rowsCustomAction = customactionmap.get(customActionId);
							if(rowsCustomAction.contains(pkValue+"")){
								
								customActionSB.append("<value>" + customActionId + "</value>");
							
							}
						}
						if(!"".equals(customActionSB.toString())){
							build.append("<customaction>");
							build.append(customActionSB);
							build.append("</customaction>");
						}
					}
				
					
				}
			}
					// valueCount is the position of the next value in rowList, starting at 1 after
					// the primary key. It advances for each written column and, when the feature
					// check is off, for hidden ones too. For components A visible, B hidden and C
					// visible: with the check on, A reads slot 1 and C reads slot 2; with it off,
					// A reads 1 and C reads 3. Merged components and VIEW_COMP_TYPE 2 never take a
					// slot.
					int valueCount = 1;
			for (int compPropsCount = 0; compPropsCount < viewCompPropsList.size(); compPropsCount++)
			{
				HashMap compPropsMap = (HashMap) viewCompPropsList.get(compPropsCount);
				boolean isMergeColumn = (compPropsMap.get("IS_TO_BE_MERGED") != null)?((Boolean)compPropsMap.get("IS_TO_BE_MERGED")):false;
				if ( ((Integer)compPropsMap.get("VIEW_COMP_TYPE")) != 2 && !isMergeColumn )
                {
					// Hidden components are still written when they are grouping fields.
					if (!((Boolean)compPropsMap.get("IS_HIDDEN")) || ((Boolean)compPropsMap.get("IS_GROUPED")))
					{
						String delugeName = (String) compPropsMap.get("DELUGE_NAME");
						Integer type = (Integer) compPropsMap.get("COMPONENT_TYPE");
						Integer formSelectType = (Integer)compPropsMap.get("FORMCOMP_SELECT_TYPE");
						// Subform components are named by the part before the first dot, so
						// "Items.Qty" is reported as "Items", and their type is forced to 13 for
						// the choice of value branch below.
						if(compPropsMap.get("ISFORMCOMPSUBFORM")!=null && (Boolean)compPropsMap.get("ISFORMCOMPSUBFORM")){
							String subFormLabelName = delugeName;
			 				int indexVal = subFormLabelName.indexOf(".");
							if(indexVal>0){
			 				 subFormLabelName=subFormLabelName.substring(0,indexVal);
			 				 }
			 				delugeName = subFormLabelName;
                        }
						boolean isSubFormComp = compPropsMap.get("ISFORMCOMPSUBFORM")!=null ? (Boolean)compPropsMap.get("ISFORMCOMPSUBFORM") : false;
						if(isSubFormComp) {
							type = 13;
                        }
						Object val = rowList.get(valueCount);
						// Outside type 24, a value made only of &nbsp; becomes the empty string,
						// and every other value keeps its &nbsp; marks. "&nbsp;" becomes "", but
						// "a&nbsp;b" stays "a&nbsp;b".
						if(type!=24){
							if(val!=null){
								String temp= val.toString().replace("&nbsp;","");
								val = temp.equals("")?temp:val;
							}
						}
						// Type 6 values are reformatted for the request's locale using the
						// component's DECIMAL_LENGTH; blank and &nbsp; values are left alone.
						if(type == 6 && val != null && !"".equals(val) && !val.equals("&nbsp;"))
						{
							Locale locale = request.getLocale();
							int decimalLength = ((Integer)compPropsMap.get("DECIMAL_LENGTH")).intValue();
							val = AppCreatorUtil.currencyFormatByLocale(locale, val.toString(),decimalLength,null);
						}
						build.append("<column name=\"" + delugeName + "\">");
						// File values are split on underscores. For 137 and 138,
						// "111_2048_report.pdf" gives value "111_report.pdf" and size "2048";
						// without a second underscore, "111_report.pdf" stays as it is and the
						// size is empty. For 18 the value is written unchanged and no size element
						// is added. A value with no underscore is written whole.
						if ( type == 138|| type == 137 || type == 18)
						{
							String fileName = (String) val;
							String url = fileName;
							String fileSize = "";
                            String splitter = "_";
                            if(fileName.length() != 0 && fileName.contains(splitter)) {
                                int charIndex = fileName.indexOf(splitter);
                    			String remainingName = fileName.substring(charIndex+1,fileName.length());
                    			int remainIndex = remainingName.indexOf(splitter);
                                String zfsTimestamp = fileName.substring(0,charIndex);
                                if (remainIndex != -1){
                                	fileSize = remainingName.substring(0, remainIndex);
                                }

                    			String zfsFilename ="";
                    			if(type == 138 || type == 137){
                        			zfsFilename = remainingName.substring(remainIndex+1,remainingName.length());
                    			}
                    			else if(type == 18){
                        			zfsFilename = remainingName;
                    			}
							    fileName = zfsFilename;
							    url = zfsTimestamp+"_"+zfsFilename;
							}
						    build.append("<value><![CDATA[");
						    build.append(url);
						    build.append("]]>");
						    build.append("</value>");
						    if ( type == 138|| type == 137) {
						    	build.append("<size><![CDATA["+fileSize+"]]></size>");
						    }
                        }
                        else if(type == 20 || type == 36 ) {	 
                        	String imageUrlStr = (String) val;
                        	if(imageUrlStr != null && !"".equals(imageUrlStr)) {
                            	Document doc = Jsoup.parse((String) val);
                        		Elements imgEles = doc.select("[src]");
                        		if(imgEles.size() > 0) {
                        			Element imgEle = imgEles.get(0);
                        			imageUrlStr = imgEle.attr("src");
                        		}
                        	}
                            build.append("<value><![CDATA[");
                            build.append(imageUrlStr);
                            build.append("]]></value>");
                        }
						else if (type != 24 && type != 21 && ((type != 13 && type != 12) || formSelectType != 4) && (!isSubFormComp || !splitsubformvalue)){
							if(val != null) {
								build.append("<value><![CDATA[");
								build.append(IAMEncoder.encodeHTMLAttribute(String.valueOf(val)));
								build.append("]]>");
								build.append("</value>");
                            }
                        }
						else{
							if(val != null) {
								build.append("<value><![CDATA["+val+"]]></value>");
                            }
                        }

						// When several formatting entries match the record, the last one wins, and
						// parseFormatValue turns its options into child elements.
						List conditionalFormattingList =  compPropsMap.get("CONDITIONAL_FORMATETTING")!=null ? (List)compPropsMap.get("CONDITIONAL_FORMATETTING") : new ArrayList();
						String formattingOptions = null;
						for(int k=0; k < conditionalFormattingList.size(); k++) {
							HashMap conForHashMap = (HashMap)conditionalFormattingList.get(k);
							List conFormateRecIdList	=(List)conForHashMap.get("conFormateRecIdList");						
							if((conFormateRecIdList!=null) && (conFormateRecIdList.contains(Long.parseLong(pkValue+"")))){
								formattingOptions = (String)conForHashMap.get("FORMATTING_OPTIONS");
							}
						}
						if(formattingOptions != null) {
								build.append("<formattingoptions>");
								parseFormatValue(build,formattingOptions);
								build.append("</formattingoptions>");		
						}
						build.append("</column>");
						valueCount++;
					}
					else if(!isNewReportQuery)
					{
						// hidden columns still occupy a value slot in the old report query
						valueCount++;
					}
				}
			}
			if(rowList.size()>0){
			build.append("</record>");
			}
		}
		return build;
	}

	/**
	 * The prolog ends in a newline, and response is left open for getXmlEndSnippet to close.
	 */
	private static String getXmlStartSnippet()
	{
		StringBuffer finalOutput = new StringBuffer();
		finalOutput = finalOutput.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		finalOutput = finalOutput.append("<response>");
		return finalOutput.toString();
	}

	private static String getXmlEndSnippet()
	{
		StringBuffer finalOutput = new StringBuffer();
		finalOutput = finalOutput.append("</response>");
		return finalOutput.toString();
	}

	/**
	 * Wraps one code and message in an errorlist. The replacements run in order, so a slash first
	 * becomes backslash-slash and that backslash then becomes a space, turning "a/b" into "a /b".
	 */
	private static String getErrorSnippet(int code, String description)
	{
		StringBuffer finalOutput = new StringBuffer();
		finalOutput.append("<errorlist>");
		finalOutput.append("<error>");
		String msg = description;
		msg = msg.replace("<", "&lt;");
		msg = msg.replace(">", "&gt;");
		msg = msg.replace("/", "\\/");
		msg = msg.replace("\\", " ");
		msg = msg.replace("\"", "&quot;");

		finalOutput.append("<code>");
		finalOutput.append(code);
		finalOutput.append("</code>");
		finalOutput.append("<message>");
		finalOutput.append(msg);
		finalOutput.append("</message>");
		finalOutput.append("</error>");
		finalOutput.append("</errorlist>");

		return finalOutput.toString();
	}

	/**
	 * Writes a Field element from view metadata objects. Fields without a form field, and subform
	 * merge fields, are skipped. A field that maps through a select field is reported as a subform
	 * with that field's label. A subform field also lists the link names of its referenced form's
	 * auto views. Exceptions are logged and swallowed, and any partial output stays in the buffer.
	 */
	private void constructViewField(ZCViewField viewField,StringBuffer buffer,HttpServletRequest request) throws Exception
	{
		try{
			if(viewField.getFormField() != null && !viewField.isSubformMergeField())
			{
				buffer.append("<Field");
				ZCFormField subFormField= viewField.getMappingSelectField();
				if(subFormField!=null){
					buffer.append(" ComponentType=\"" + ZCFormField.ComponentType.SUB_FORM+ "\"");
					buffer.append(" BaseLabelName=\"" + subFormField.getLabelName() + "\"");
				}
				else{
					buffer.append(" ComponentType=\"" + viewField.getFormField().getComponentType()+ "\"");
					buffer.append(" BaseLabelName=\"" + viewField.getFormField().getLabelName() + "\"");
				}
				buffer.append(" SequenceNumber=\"" + viewField.getSequenceNumber() + "\">");
				buffer.append("<DisplayName><![CDATA[").append(IAMEncoder.encodeHTMLAttribute(viewField.getDisplayName())).append("]]></DisplayName>");
				if(viewField.getComponentType() == ZCFormField.ComponentType.SUB_FORM)
				{
					ZCFormField formField = viewField.getFormField();
					ZCForm refForm = formField.getRefForm();
					Iterator<Long> viewIds = refForm.getAutoViewIds();
					String sharedBy = (String) request.getAttribute("sharedBy");
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
					while(viewIds.hasNext())
					{
						buffer.append("<autoview> "+zohoCreatorBean.getViewLinkName(viewIds.next())+"<autoview>");
					}
				}
				buffer.append("</Field>");
			}
		}
		catch (Exception ex){
	        logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

	/**
	 * Writes a Field element from one view component property map, the form that
	 * constructViewMetaXML passes in. Merged components and COMPONENT_TYPE 2 are skipped.
	 * Exceptions, such as a missing IS_ENCRYPTED entry failing to unbox, are logged and swallowed,
	 * and whatever was already appended stays in the buffer.
	 */
	private void constructViewField(HashMap viewCompPropsMap,StringBuffer buffer,HttpServletRequest request) throws Exception
	{
		 try{
			 // newChangesformobile is true only when the parameter is present and reads as true;
			 // it adds the linked-lookup elements below.
			 boolean newChangesformobile=request!=null && (request.getParameter("newChangesformobile")!=null)?Boolean.valueOf(request.getParameter("newChangesformobile")):false;
			 Boolean IS_HIDDEN =Boolean.valueOf(viewCompPropsMap.get("IS_HIDDEN")!=null?(Boolean)viewCompPropsMap.get("IS_HIDDEN"):false);
			 Boolean IS_TO_BE_MERGED = (viewCompPropsMap.get("IS_TO_BE_MERGED") != null)?(Boolean)viewCompPropsMap.get("IS_TO_BE_MERGED"):false;
			 Integer COMPONENT_TYPE = (Integer)viewCompPropsMap.get("COMPONENT_TYPE");
			 if(!IS_TO_BE_MERGED && COMPONENT_TYPE!=2)
	        {
				String DELUGE_NAME = (String)viewCompPropsMap.get("DELUGE_NAME");

		 		Boolean isSubForm = viewCompPropsMap.get("ISFORMCOMPSUBFORM")!=null?(Boolean)viewCompPropsMap.get("ISFORMCOMPSUBFORM"):false ;
		 		buffer.append("<Field");
		 		if(isSubForm){
		 			// Subform names are cut at the first dot for BaseLabelName, while
		 			// LinkedFieldName below keeps the full DELUGE_NAME, so "Items.Qty" gives
		 			// "Items" and "Items.Qty".
		 			int index = DELUGE_NAME.indexOf(".");
		 			if(index>0){
		 				DELUGE_NAME=DELUGE_NAME.substring(0,index);
		 			}
		 			buffer.append(" BaseLabelName=\"" + DELUGE_NAME + "\"");
		 			buffer.append(" ComponentType=\"" + ZCFormField.ComponentType.SUB_FORM+ "\"");
				}
		 		else{
					buffer.append(" BaseLabelName=\"" + DELUGE_NAME + "\"");
					// componentType maps the stored integer to the enum and falls back to TEXT.
					buffer.append(" ComponentType=\"" + componentType(COMPONENT_TYPE) + "\"");
		 		}
		 		buffer.append(" SequenceNumber=\"" + viewCompPropsMap.get("SEQUENCE_NUMBER") + "\">");

            	// DISPLAY_NAME goes into CDATA without encoding, and a missing one prints as null.
            	String disName= ""+viewCompPropsMap.get("DISPLAY_NAME");
            	if(viewCompPropsMap.containsKey("DELUGE_NAME")){
                	buffer.append("<LinkedFieldName>").append((String)viewCompPropsMap.get("DELUGE_NAME")).append("</LinkedFieldName>");
            	}
            	buffer.append("<DisplayName><![CDATA[").append(disName).append("]]></DisplayName>");
            	// Type 6 fields also carry the CURRENCY_TYPE code and, when the lookup finds a
            	// non-empty symbol, that symbol.
            	if(COMPONENT_TYPE == 6)
    	  		{
    	  			String curtype = (String)viewCompPropsMap.get("CURRENCY_TYPE");
    	  			buffer.append("<CurrencyType>").append(curtype).append("</CurrencyType>");
    	  			String zcCurrencySymbol = BusinessUtil.ZCCURRENCYHASHCODE.get(curtype);
    	  			if(zcCurrencySymbol != null && !"".equalsIgnoreCase(zcCurrencySymbol))
    	  			{
    	  				buffer.append("<CurrencySymbol>").append(zcCurrencySymbol).append("</CurrencySymbol>");
    	  			}
    	  		}
            	 if((Boolean)viewCompPropsMap.get("IS_ENCRYPTED"))
            	 {
            		 buffer.append("<OnDemandVal>").append(viewCompPropsMap.get("DISPLAY_ENCRYPTED_VALUE")).append("</OnDemandVal>");
            	 }
		 		if(isSubForm){
		 			// A subform counts as linked when the map has a LINKED_VIEW_NAME key; the link
		 			// target's app, view and SUBVIEW_COMPONENT_ID are then added.
		 			boolean isMappingCompSubForm=Boolean.valueOf(viewCompPropsMap.containsKey("LINKED_VIEW_NAME"));
		 			buffer.append("<IsLinkedSubform>"+isMappingCompSubForm+"</IsLinkedSubform>");
		 			if(isMappingCompSubForm){
		 				buffer.append("<AppLinkName>"+viewCompPropsMap.get("LINKED_VIEW_APP_LINK_NAME")+"</AppLinkName>");
		 				buffer.append("<ViewLinkName>"+viewCompPropsMap.get("LINKED_VIEW_NAME")+"</ViewLinkName>");
		 				buffer.append("<LinkSubViewCompId>"+viewCompPropsMap.get("SUBVIEW_COMPONENT_ID")+"</LinkSubViewCompId>");
		 			 }
		 		}
				if(newChangesformobile){
					// The same link details are offered for types 12 and 13 with select type 4,
					// but only in newChangesformobile mode, and FORMCOMP_SELECT_TYPE must then be
					// present.
					if( (COMPONENT_TYPE==12 || COMPONENT_TYPE==13) && ((Integer) viewCompPropsMap.get("FORMCOMP_SELECT_TYPE")).intValue() == 4  ){
						boolean isMappingCompSubForm=Boolean.valueOf(viewCompPropsMap.containsKey("LINKED_VIEW_NAME"));
						buffer.append("<IsLinkedLookup>"+isMappingCompSubForm+"</IsLinkedLookup>");
						 if(isMappingCompSubForm){
							 buffer.append("<AppLinkName>"+viewCompPropsMap.get("LINKED_VIEW_APP_LINK_NAME")+"</AppLinkName>");
							 buffer.append("<ViewLinkName>"+viewCompPropsMap.get("LINKED_VIEW_NAME")+"</ViewLinkName>");
							 buffer.append("<LinkSubViewCompId>"+viewCompPropsMap.get("SUBVIEW_COMPONENT_ID")+"</LinkSubViewCompId>");
						 }
					}
				}
		 		buffer.append("</Field>");
			}
		}
		catch (Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}
	/**
	 * Searches the enum linearly by toValue; an unknown value yields TEXT rather than null.
	 */
	private static ZCFormField.ComponentType componentType(int value)
	{
		for(ZCFormField.ComponentType componentType : ZCFormField.ComponentType.values())
		{
			if(componentType.toValue() == value)
			{
				return componentType;
			}
		}
		return ZCFormField.ComponentType.TEXT;
	}

    /**
     * Writes the metadata block in this order: view attributes, filters and their current
     * selections, grouping, sorting in newChangesformobile mode, search terms, permissions, custom
     * actions, related lists and the Fields list. Most of it is read from request attributes.
     * autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap
     * and viewCompPropsList must be present, or the outer catch in execute ends the request.
     */
    private void constructViewMetaXML(ZCView metaView,StringBuffer buffer,List viewPropList,HttpServletRequest request, boolean isDeveloper, boolean isCreator5) throws Exception
    {
    	// The application's time zone is used when the view has an application; otherwise
    	// DataModelConstants.DEFAULTTIMEZONE is used.
    	String timeZone = metaView.getApplication()!=null?metaView.getApplication().getTimeZone():DataModelConstants.DEFAULTTIMEZONE;
		buffer.append("<metadata>");
		buffer.append("<View LinkName=\""+ metaView.getViewLinkName() + "\"");
		buffer.append(" DateFormat=\""+ metaView.getDateFormat()+"\" timezone=\""+timeZone+"\">");
		buffer.append("<BaseForm linkname=\""+ metaView.getBaseForm().getFormLinkName()+"\" Id=\""+ metaView.getBaseForm().getFormId()+"\"/>");
		buffer.append("<DisplayName><![CDATA[").append(IAMEncoder.encodeHTMLAttribute(metaView.getDisplayName())).append("]]></DisplayName>");
		if(metaView.getViewProperty(17)!=null)
		{
			buffer.append("<DisplayCount><![CDATA[").append(metaView.getViewProperty(17)).append("]]></DisplayCount>");
		}
		boolean newChangesformobile=request.getParameter("newChangesformobile")!=null?Boolean.valueOf(request.getParameter("newChangesformobile")):false;
		HashMap<String,ArrayList> autoFilterMap = (HashMap<String,ArrayList>)request.getAttribute("autoFilterOptionMap");
		HashMap filterValueMap = (HashMap)request.getAttribute("autoFilterOptionValueMap");
		LinkedHashMap autoFilterFieldsMap = (LinkedHashMap)request.getAttribute("autoFilterFieldsMap");
		buffer.append("<filters>");
		// Filters follow the order of autoFilterFieldsMap. For each one, display texts from
		// autoFilterOptionMap and values from autoFilterOptionValueMap are paired by index, so the
		// display list must be at least as long as the value list. An entry with a null display
		// text is dropped together with its value.
		for (Object filterName : autoFilterFieldsMap.keySet()) {
			ArrayList filterInfo = (ArrayList)autoFilterMap.get(filterName);
			String filterDisplay = (String)autoFilterFieldsMap.get(filterName);
			buffer.append("<filter name=\""+ filterName +"\">");
			buffer.append("<displayname><![CDATA["+ IAMEncoder.encodeHTMLAttribute(filterDisplay) +"]]></displayname>");
			ArrayList<String> filterValue = (ArrayList<String>) filterValueMap.get(filterName);

			if(filterValue != null){
				String displayValue,attrDisplayValue;
				for(int val = 0; val < filterValue.size(); val++)
				{
					if(filterInfo.get(val)!= null)
					{
						displayValue = filterInfo.get(val).toString();
						// The display text is encoded and then passed through replaceHtml, which
						// deletes any listed entity left in it before it becomes an attribute.
						attrDisplayValue = IAMEncoder.encodeHTMLAttribute(displayValue);
	  				  	buffer.append("<value display=\""+ replaceHtml(attrDisplayValue) +"\">");
	  				  	String value = filterValue.get(val);
	  				  	buffer.append("<![CDATA["+ IAMEncoder.encodeHTMLAttribute(value) +"]]>");
	  				  	buffer.append("</value>");
					}
				}
			}
			buffer.append("</filter>");
		}
		buffer.append("</filters>");
		// Each custom filter is written as its map value for the Id and its key as the display
		// name, in map order.
		LinkedHashMap customFilterOptionMap = (LinkedHashMap)request.getAttribute("customFilterOptionMap");
		buffer.append("<customFilters>");
		for (Object key : customFilterOptionMap.keySet()) {
			String filterName = (String)key;
			buffer.append("<customFilter Id=\""+customFilterOptionMap.get(filterName)+"\">");
			buffer.append("<DisplayName><![CDATA["+IAMEncoder.encodeHTMLAttribute(filterName)+"]]></DisplayName>");
			buffer.append("</customFilter>");
		}
		buffer.append("</customFilters>");
		HashMap viewActions = (HashMap)request.getAttribute("viewActions");

		buffer.append("<filters_selected>");
		if ((viewActions != null) && (viewActions.get("VIEW_FILTER") != null))
		{
			// Legacy mode reads VIEW_FILTER entries as three-element arrays, with the field at
			// index 1 and the value at index 2; arrays of other lengths are skipped.
			if(!newChangesformobile){
				List filterList = (List)viewActions.get("VIEW_FILTER");
				for (Object obj : filterList) {
					String[] fieldArr = (String[])(String[])obj;
					if(fieldArr.length == 3)
					{
						buffer.append("<filter FieldName=\""+fieldArr[1]+"\">");
						buffer.append("<value><![CDATA["+IAMEncoder.encodeHTMLAttribute(fieldArr[2])+"]]></value>");
						buffer.append("</filter>");
					}
				}
			}
			else {
				// newChangesformobile mode reads VIEW_FILTER_DISP instead and splits each value on
				// FILTER_COMMA_CONSTANT, writing one value element per part.
				List  filterListnew = (List)viewActions.get("VIEW_FILTER_DISP");
				for (Object obj : filterListnew) {
					String[] fieldArr = (String[]) (String[]) obj;
					if (fieldArr.length == 3) {
						buffer.append("<filter FieldName=\"" + fieldArr[1] + "\">");
						String[] criteria = fieldArr[2].split(DataModelConstants.FILTER_COMMA_CONSTANT);
						for (String criteriastr : criteria) {
							buffer.append("<value><![CDATA[" + IAMEncoder.encodeHTMLAttribute(criteriastr) + "]]></value>");

						}
						buffer.append("</filter>");
					}
				}
			}
		}
		buffer.append("</filters_selected>");
		buffer.append("<groups_selected>");
		if ((viewActions != null) && (viewActions.get("VIEW_GROUPING") != null))
		{
			// Grouping entries, and the sorting entries below, are arrays with the field at index
			// 2 and the order at index 1.
			List orderList = (List)viewActions.get("VIEW_GROUPING");
			String[] orderArr;
            int i;
            for (i = 0; i < orderList.size(); i++)
			{
				orderArr = (String[])(String[])(String[])orderList.get(i);
				buffer.append("<groupby FieldName=\""+ orderArr[2]+"\" Order=\""+ orderArr[1]+"\"/>");
			}
		}
		buffer.append("</groups_selected>");
		if(newChangesformobile){
			buffer.append("<sorting_criteria>");
			if((viewActions != null) && (viewActions.get("VIEW_SORTING") != null)){
				List orderList = (List)viewActions.get("VIEW_SORTING");
				String[] orderArr;
				int i;
				for (i = 0; i < orderList.size(); i++)
				{
					orderArr = (String[])(String[])(String[])orderList.get(i);
					buffer.append("<sortby FieldName=\""+ orderArr[2]+"\" Order=\""+ orderArr[1]+"\"/>");
				}
			}
			buffer.append("</sorting_criteria>");
		}
		buffer.append("<opensearch>");
		// Each search map names its field under FieldName. The operator sits under that name plus
		// "_op" and the value under the name itself, so field Status uses the keys "Status_op" and
		// "Status".
		if(request.getAttribute("searchFieldsList")!=null)
	 	{
			List searchFieldsList = (List)request.getAttribute("searchFieldsList");
			for (Object obj : searchFieldsList) {
				HashMap map = (HashMap)obj;
				String FieldName = (String)map.get("FieldName");
				buffer.append("<search FieldName=\""+ FieldName +"\" Operator=\""+map.get(FieldName+"_op")+"\">");
				buffer.append("<Value><![CDATA["+IAMEncoder.encodeHTMLAttribute(""+map.get(FieldName))+"]]></Value>");
				buffer.append("</search>");
			}
		}
		buffer.append("</opensearch>");

		String sharedBy = (String) request.getAttribute("sharedBy");
    	BaseContext baseContext=CommonUtil.getBaseContextFromRequest(request);
        // loginUser comes from the base context, or else from the loginUser attribute; in an org
        // it is parsed as a Long to find the shared form.
        String loginUser =baseContext.getLoginUserZuid();
        if(loginUser!=null && sharedBy==null){
           sharedBy=loginUser;
         }
        if(loginUser==null){
        	loginUser = (String) request.getAttribute("loginUser");
        }

        // All five permissions start as "false" and stay that way when the view's page ID is not
        // positive.
        String add = "false", edit = "false", delete ="false", bulkedit = "false" , duplicate = "false";
        if(metaView.getPageId() > 0)
        {
        	boolean isOrg = (Boolean) request.getAttribute("isOrg") == null ? false : (Boolean)request.getAttribute("isOrg");
        	// Org users start from their profile: Administrator or Member gets everything and User
        	// gets add and duplicate. Anyone else gets the form's ADD, EDIT and DELETE
        	// permissions, with bulkedit following edit and duplicate following add.
        	if(isOrg)
        	{
        		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        		ZCSharedForm sharedForm = mmbi.getSharedForm(Long.parseLong(loginUser), metaView.getApplicationId(), metaView.getBaseForm().getFormId());
        		if(sharedForm != null && sharedForm.exists()){
        			if(sharedForm.isUserInProfiles(Arrays.asList(new String[]{"Administrator" , "Member"})))
        			{
        				add = "true"; edit = "true"; delete = "true"; bulkedit = "true" ; duplicate="true";
        			}
        			else if(sharedForm.isUserInProfiles(Arrays.asList(new String[]{"User"})))
        			{
        				add = "true"; edit = "false"; delete = "false"; bulkedit = "false" ; duplicate="true";
        			}
        			else{
        				add = String.valueOf(sharedForm.isPermitted(ProfileConstants.ADD_RECORD));
    					edit = String.valueOf(sharedForm.isPermitted(ProfileConstants.EDIT_RECORD));
    					delete = String.valueOf(sharedForm.isPermitted(ProfileConstants.DELETE_RECORD));
    					bulkedit = edit;
    					duplicate = add;
        			}
        		}

        		// Component_Settings can then narrow those rights. It applies when a settings row
        		// exists and the user has no shared form, or is neither the app owner nor in the
        		// Developer profile.
        		SelectQuery sql = new SelectQueryImpl(new Table("Component_Settings"));
	            sql.addSelectColumn(new Column("Component_Settings", "*"));
	            Criteria criteria = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), metaView.getViewId(), 0);
	            sql.setCriteria(criteria);
	            DataObject dobj = AppCreatorUtil.getPersistence().get(sql);
	       	 	Row componentSettingsRow = dobj.getRow("Component_Settings");
	       	 	ZCApplication app = metaView.getApplication();
	       	 	Long appOwnerUserId =mmbi.getResource(app.getApplicationId()).getApplicationOwner().getUserId();
	       	 	if(componentSettingsRow != null && (sharedForm == null || (sharedForm != null && !appOwnerUserId.equals(sharedForm.getUserId()) && !sharedForm.isUserInProfiles(Arrays.asList(new String[]{"Developer"})))))
        		{
		       	 	String actions = (String)componentSettingsRow.get("SETTINGS");
		       	 	Map<String,Integer> actionsMap = ProfileConstants.getActionsMap();
		       	 	// SETTINGS is read as a hexadecimal bit mask. If it lacks any bit of the "all"
		       	 	// mask, or the user has no existing shared form, each right that is currently
		       	 	// true is replaced by its own bit test; without a shared form every right is
		       	 	// taken from the bits. With a shared form, a false right stays false, so the
		       	 	// mask only removes rights: a Member whose mask lacks the edit bit loses edit,
		       	 	// and bulkedit follows its own bit.
		       	 	if(( Integer.parseInt(actions,16) & actionsMap.get("all").intValue()) != actionsMap.get("all").intValue() || sharedForm == null || !sharedForm.exists())
		       	 	{
		       	 		if("true".equals(add) || sharedForm == null || !sharedForm.exists()){
		       	 			add = String.valueOf((Integer.parseInt(actions,16) & actionsMap.get("add").intValue()) == actionsMap.get("add").intValue());
		       	 			duplicate = String.valueOf((Integer.parseInt(actions,16) & actionsMap.get("duplicate").intValue()) == actionsMap.get("duplicate").intValue());
		       	 		}
		       	 		if("true".equals(edit) || sharedForm == null || !sharedForm.exists()){
		       	 			edit = String.valueOf((Integer.parseInt(actions,16) & actionsMap.get("edit").intValue()) == actionsMap.get("edit").intValue());
		       	 			bulkedit = String.valueOf((Integer.parseInt(actions,16) & actionsMap.get("bulkedit").intValue()) == actionsMap.get("bulkedit").intValue());
		       	 		}
		       	 		if("true".equals(delete) || sharedForm == null || !sharedForm.exists()){
		       	 			delete = String.valueOf((Integer.parseInt(actions,16) & actionsMap.get("delete").intValue()) == actionsMap.get("delete").intValue());
		       	 		}
		       	 	}
	       	 	}
        	}
        	else if(isDeveloper) {
        		// Outside an org, developers get every right and other users get what the view
        		// entity allows, flag by flag.
        		duplicate = "true"; bulkedit = "true"; delete = "true"; edit = "true"; add = "true";
			} else {
				
				if(metaView.getViewEntity().getAllowAdd()){
					add="true";
				}
				if(metaView.getViewEntity().getAllowEdit()){
					edit="true";
				}
				if(metaView.getViewEntity().getAllowDuplicate()){
					duplicate="true";
				}
				if(metaView.getViewEntity().getAllowDelete()){
					delete="true";
				}
				if(metaView.getViewEntity().getAllowBulkedit()){
					bulkedit="true";
				}

			}
        }
        buffer.append("<permissions add=\""+ add +"\" edit=\""+ edit+"\" delete=\""+ delete+"\" duplicate=\""+ duplicate +"\" bulkedit=\""+ bulkedit+"\"/>");
        buffer.append("<Actions>");
        // Every custom action is listed with type="row" whatever its flags; the four flags must be
        // Booleans in the JSON or the cast fails.
        Iterator<JSONObject> customActionItr = metaView.getCustomActions().iterator();
        while (customActionItr.hasNext())
 		{
 			JSONObject custionAction = (JSONObject) customActionItr.next();
			boolean isRowAction = (Boolean) custionAction.get("isRowAction");
			boolean isHeaderAction = (Boolean) custionAction.get("isHeaderAction");
			boolean isMenuAction = (Boolean) custionAction.get("isMenuAction");
			boolean isCriteria = (Boolean) custionAction.get("isCriteria");
			buffer.append("<Action type=\"row\" id=\""+custionAction.get("functionId") + "\" >");
			buffer.append("<isRowAction>" + isRowAction + "</isRowAction>");
			buffer.append("<isHeaderAction>" + isHeaderAction + "</isHeaderAction>");
			buffer.append("<isMenuAction>" + isMenuAction + "</isMenuAction>");
			buffer.append("<isCriteria>" + isCriteria + "</isCriteria>");
			buffer.append("<name><![CDATA[" +IAMEncoder.encodeHTMLAttribute(""+custionAction.get("displayName"))+ "]]></name>");
			buffer.append("</Action>");
		}
        buffer.append("</Actions>");
        // Related lists appear only when isCreator5 holds and the view has at least one, all under
        // a single group named Related Information.
        if (isCreator5) {
			Collection<JSONObject> relatedLists= metaView.getRelatedList();
			if(relatedLists.size() > 0) {
				buffer.append("<RelatedGroups>");
				buffer.append("<RelatedGroup name='Related Information'>");
				Iterator itr =relatedLists.iterator();
				while(itr.hasNext()) {
					JSONObject relatedListObj = (JSONObject) itr.next();
					String viewId = String.valueOf(relatedListObj.get("viewId"));
					String displayName = String.valueOf(relatedListObj.get("displayName"));
					String linkName = String.valueOf(relatedListObj.get("linkName"));
					String sequenceNumber	= String.valueOf(relatedListObj.get("sequenceNumber"));
					String type	= String.valueOf(relatedListObj.get("type"));
					String relatedListId = String.valueOf(relatedListObj.get("relatedListId"));
					boolean isCustomRelatedList = relatedListObj.getBoolean("isCustomRelatedList");
					if(isCustomRelatedList) {
						// A custom related list reports workflowId, or customWorkflowId when that
						// key is absent; with neither, the text null is written.
						String workflowId = relatedListObj.has("workflowId") ? String.valueOf(relatedListObj.get("workflowId")) : null;
						String customWorkflowId = relatedListObj.has("customWorkflowId") ? String.valueOf(relatedListObj.get("customWorkflowId")) : null;
						String relatedListWorkflowId = workflowId != null ? workflowId : customWorkflowId;
						buffer.append("<CustomRelatedList>");
						buffer.append("<displayName><![CDATA[" +IAMEncoder.encodeHTMLAttribute(""+displayName)+ "]]></displayName>");
						buffer.append("<linkName><![CDATA[" +linkName+ "]]></linkName>");
						buffer.append("<sequenceNumber><![CDATA[" +sequenceNumber+ "]]></sequenceNumber>");
						buffer.append("<relatedListId><![CDATA[" +relatedListId+ "]]></relatedListId>");
						buffer.append("<workflowId><![CDATA[" +relatedListWorkflowId+ "]]></workflowId>");
						buffer.append("</CustomRelatedList>");
					}
					else {
						String autoViewId = String.valueOf(relatedListObj.get("autoViewId"));
						String formComponentId = String.valueOf(relatedListObj.get("formComponentId"));
						buffer.append("<RelatedList>");
						buffer.append("<displayName><![CDATA[" +IAMEncoder.encodeHTMLAttribute(""+displayName)+ "]]></displayName>");
						buffer.append("<linkName><![CDATA[" +linkName+ "]]></linkName>");
						buffer.append("<sequenceNumber><![CDATA[" +sequenceNumber+ "]]></sequenceNumber>");
						buffer.append("<relatedListId><![CDATA[" +relatedListId+ "]]></relatedListId>");
						buffer.append("<autoViewId><![CDATA[" +autoViewId+ "]]></autoViewId>");
						buffer.append("<formComponentId><![CDATA[" +formComponentId+ "]]></formComponentId>");
						buffer.append("</RelatedList>");
					}
				}
				buffer.append("</RelatedGroup>");
				buffer.append("</RelatedGroups>");
			}
        }
        // Fields uses the same visibility checks as getXmlRecords (not VIEW_COMP_TYPE 2, not
        // merged, visible or grouped), so the Field list lines up with each record's columns
        // unless constructViewField skips one for COMPONENT_TYPE 2 or fails.
        buffer.append("<Fields>");
        List viewCompPropsList = (List) request.getAttribute("viewCompPropsList");
        for(Object obj : viewCompPropsList)
        {
  	  		HashMap viewCompMap = (HashMap)obj;
  	  		boolean isMergeColumn=viewCompMap.get("IS_TO_BE_MERGED")!=null ? (Boolean)viewCompMap.get("IS_TO_BE_MERGED") : false;
	  	  	if ( (Integer)viewCompMap.get("VIEW_COMP_TYPE") != 2 && !isMergeColumn){
				if(!((Boolean)viewCompMap.get("IS_HIDDEN")) || ((Boolean)viewCompMap.get("IS_GROUPED"))) {
					constructViewField(viewCompMap,buffer,request);
				}
			}
		}
		buffer.append("</Fields>");
		buffer.append("</View>");
		buffer.append("</metadata>");
	}

	/**
	 * Deletes each listed named entity instead of decoding it, so "Tom &amp; Jerry" becomes "Tom
	 * Jerry" with two spaces. &amp; goes first, so "&amp;lt;" ends as "lt;". Unlisted entities,
	 * including numeric ones, remain. The patterns hold no regex metacharacters, so they match
	 * literally.
	 */
	public static String replaceHtml(String str)
	{
		str = str.replaceAll("&quot;", "");
		str = str.replaceAll("&amp;", "");
		str = str.replaceAll("&lt;", "");
		str = str.replaceAll("&gt;", "");
		str = str.replaceAll("&nbsp;", "");
		str = str.replaceAll("&iexcl;", "");
		str = str.replaceAll("&cent;", "");
		str = str.replaceAll("&pound;", "");
		str = str.replaceAll("&curren;", "");
		str = str.replaceAll("&yen;", "");
		str = str.replaceAll("&brvbar;", "");
		str = str.replaceAll("&sect;", "");
		str = str.replaceAll("&uml;", "");
		str = str.replaceAll("&copy;", "");
		str = str.replaceAll("&ordf;", "");
		str = str.replaceAll("&laquo;", "");
		str = str.replaceAll("&not;", "");
		str = str.replaceAll("&shy;", "");
		str = str.replaceAll("&reg;", "");
		str = str.replaceAll("&macr;", "");
		str = str.replaceAll("&deg;", "");
		str = str.replaceAll("&plusmn;", "");
		str = str.replaceAll("&sup2;", "");
		str = str.replaceAll("&sup3;", "");
		str = str.replaceAll("&acute;", "");
		str = str.replaceAll("&micro;", "");
		str = str.replaceAll("&para;", "");
		str = str.replaceAll("&middot;", "");
		str = str.replaceAll("&cedil;", "");
		str = str.replaceAll("&sup1;", "");
		str = str.replaceAll("&ordm;", "");
		str = str.replaceAll("&raquo;", "");
		str = str.replaceAll("&frac14;", "");
		str = str.replaceAll("&frac12;", "");
		str = str.replaceAll("&frac34;", "");
		str = str.replaceAll("&iquest;", "");
		str = str.replaceAll("&Agrave;", "");
		str = str.replaceAll("&Aacute;", "");
		str = str.replaceAll("&Acirc;", "");
		str = str.replaceAll("&Atilde;", "");
		str = str.replaceAll("&Auml;", "");
		str = str.replaceAll("&Aring;", "");
		str = str.replaceAll("&AElig;", "");
		str = str.replaceAll("&Ccedil;", "");
		str = str.replaceAll("&Egrave;", "");
		str = str.replaceAll("&Eacute;", "");
		str = str.replaceAll("&Ecirc;", "");
		str = str.replaceAll("&Euml;", "");
		str = str.replaceAll("&Igrave;", "");
		str = str.replaceAll("&Iacute;", "");
		str = str.replaceAll("&Icirc;", "");
		str = str.replaceAll("&Iuml;", "");
		str = str.replaceAll("&ETH;", "");
		str = str.replaceAll("&Ntilde;", "");
		str = str.replaceAll("&Ograve;", "");
		str = str.replaceAll("&Oacute;", "");
		str = str.replaceAll("&Ocirc;", "");
		str = str.replaceAll("&Otilde;", "");
		str = str.replaceAll("&Ouml;", "");
		str = str.replaceAll("&times;", "");
		str = str.replaceAll("&Oslash;", "");
		str = str.replaceAll("&Ugrave;", "");
		str = str.replaceAll("&Uacute;", "");
		str = str.replaceAll("&Ucirc;", "");
		str = str.replaceAll("&Uuml;", "");
		str = str.replaceAll("&Yacute;", "");
		str = str.replaceAll("&THORN;", "");
		str = str.replaceAll("&szlig;", "");
		str = str.replaceAll("&agrave;", "");
		str = str.replaceAll("&aacute;", "");
		str = str.replaceAll("&acirc;", "");
		str = str.replaceAll("&atilde;", "");
		str = str.replaceAll("&auml;", "");
		str = str.replaceAll("&aring;", "");
		str = str.replaceAll("&aelig;", "");
		str = str.replaceAll("&ccedil;", "");
		str = str.replaceAll("&egrave;", "");
		str = str.replaceAll("&eacute;", "");
		str = str.replaceAll("&ecirc;", "");
		str = str.replaceAll("&euml;", "");
		str = str.replaceAll("&igrave;", "");
		str = str.replaceAll("&iacute;", "");
		str = str.replaceAll("&icirc;", "");
		str = str.replaceAll("&iuml;", "");
		str = str.replaceAll("&eth;", "");
		str = str.replaceAll("&ntilde;", "");
		str = str.replaceAll("&ograve;", "");
		str = str.replaceAll("&oacute;", "");
		str = str.replaceAll("&ocirc;", "");
		str = str.replaceAll("&otilde;", "");
		str = str.replaceAll("&ouml;", "");
		str = str.replaceAll("&divide;", "");
		str = str.replaceAll("&oslash;", "");
		str = str.replaceAll("&ugrave;", "");
		str = str.replaceAll("&uacute;", "");
		str = str.replaceAll("&ucirc;", "");
		str = str.replaceAll("&uuml;", "");
		str = str.replaceAll("&yacute;", "");
		str = str.replaceAll("&thorn;", "");
		str = str.replaceAll("&yuml;", "");
		str = str.replaceAll("&OElig;", "");
		str = str.replaceAll("&oelig;", "");
		str = str.replaceAll("&Scaron;", "");
		str = str.replaceAll("&scaron;", "");
		str = str.replaceAll("&Yuml;", "");
		str = str.replaceAll("&fnof;", "");
		str = str.replaceAll("&circ;", "");
		str = str.replaceAll("&tilde;", "");
		str = str.replaceAll("&Alpha;", "");
		str = str.replaceAll("&Beta;", "");
		str = str.replaceAll("&Gamma;", "");
		str = str.replaceAll("&Delta;", "");
		str = str.replaceAll("&Epsilon;", "");
		str = str.replaceAll("&Zeta;", "");
		str = str.replaceAll("&Eta;", "");
		str = str.replaceAll("&Theta;", "");
		str = str.replaceAll("&Iota;", "");
		str = str.replaceAll("&Kappa;", "");
		str = str.replaceAll("&Lambda;", "");
		str = str.replaceAll("&Mu;", "");
		str = str.replaceAll("&Nu;", "");
		str = str.replaceAll("&Xi;", "");
		str = str.replaceAll("&Omicron;", "");
		str = str.replaceAll("&Pi;", "");
		str = str.replaceAll("&Rho;", "");
		str = str.replaceAll("&Sigma;", "");
		str = str.replaceAll("&Tau;", "");
		str = str.replaceAll("&Upsilon;", "");
		str = str.replaceAll("&Phi;", "");
		str = str.replaceAll("&Chi;", "");
		str = str.replaceAll("&Psi;", "");
		str = str.replaceAll("&Omega;", "");
		str = str.replaceAll("&alpha;", "");
		str = str.replaceAll("&beta;", "");
		str = str.replaceAll("&gamma;", "");
		str = str.replaceAll("&delta;", "");
		str = str.replaceAll("&epsilon;", "");
		str = str.replaceAll("&zeta;", "");
		str = str.replaceAll("&eta;", "");
		str = str.replaceAll("&theta;", "");
		str = str.replaceAll("&iota;", "");
		str = str.replaceAll("&kappa;", "");
		str = str.replaceAll("&lambda;", "");
		str = str.replaceAll("&mu;", "");
		str = str.replaceAll("&nu;", "");
		str = str.replaceAll("&xi;", "");
		str = str.replaceAll("&omicron;", "");
		str = str.replaceAll("&pi;", "");
		str = str.replaceAll("&rho;", "");
		str = str.replaceAll("&sigmaf;", "");
		str = str.replaceAll("&sigma;", "");
		str = str.replaceAll("&tau;", "");
		str = str.replaceAll("&upsilon;", "");
		str = str.replaceAll("&phi;", "");
		str = str.replaceAll("&chi;", "");
		str = str.replaceAll("&psi;", "");
		str = str.replaceAll("&omega;", "");
		str = str.replaceAll("&thetasym;", "");
		str = str.replaceAll("&upsih;", "");
		str = str.replaceAll("&piv;", "");
		str = str.replaceAll("&ensp;", "");
		str = str.replaceAll("&emsp;", "");
		str = str.replaceAll("&thinsp;", "");
		str = str.replaceAll("&zwnj;", "");
		str = str.replaceAll("&zwj;", "");
		str = str.replaceAll("&lrm;", "");
		str = str.replaceAll("&rlm;", "");
		str = str.replaceAll("&ndash;", "");
		str = str.replaceAll("&mdash;", "");
		str = str.replaceAll("&lsquo;", "");
		str = str.replaceAll("&rsquo;", "");
		str = str.replaceAll("&sbquo;", "");
		str = str.replaceAll("&ldquo;", "");
		str = str.replaceAll("&rdquo;", "");
		str = str.replaceAll("&bdquo;", "");
		str = str.replaceAll("&dagger;", "");
		str = str.replaceAll("&Dagger;", "");
		str = str.replaceAll("&bull;", "");
		str = str.replaceAll("&hellip;", "");
		str = str.replaceAll("&permil;", "");
		str = str.replaceAll("&prime;", "");
		str = str.replaceAll("&Prime;", "");
		str = str.replaceAll("&lsaquo;", "");
		str = str.replaceAll("&rsaquo;", "");
		str = str.replaceAll("&oline;", "");
		str = str.replaceAll("&frasl;", "");
		str = str.replaceAll("&euro;", "");
		str = str.replaceAll("&image;", "");
		str = str.replaceAll("&weierp;", "");
		str = str.replaceAll("&real;", "");
		str = str.replaceAll("&trade;", "");
		str = str.replaceAll("&alefsym;", "");
		str = str.replaceAll("&larr;", "");
		str = str.replaceAll("&uarr;", "");
		str = str.replaceAll("&rarr;", "");
		str = str.replaceAll("&darr;", "");
		str = str.replaceAll("&harr;", "");
		str = str.replaceAll("&crarr;", "");
		str = str.replaceAll("&lArr;", "");
		str = str.replaceAll("&uArr;", "");
		str = str.replaceAll("&rArr;", "");
		str = str.replaceAll("&dArr;", "");
		str = str.replaceAll("&hArr;", "");
		str = str.replaceAll("&forall;", "");
		str = str.replaceAll("&part;", "");
		str = str.replaceAll("&exist;", "");
		str = str.replaceAll("&empty;", "");
		str = str.replaceAll("&nabla;", "");
		str = str.replaceAll("&isin;", "");
		str = str.replaceAll("&notin;", "");
		str = str.replaceAll("&ni;", "");
		str = str.replaceAll("&prod;", "");
		str = str.replaceAll("&sum;", "");
		str = str.replaceAll("&minus;", "");
		str = str.replaceAll("&lowast;", "");
		str = str.replaceAll("&radic;", "");
		str = str.replaceAll("&prop;", "");
		str = str.replaceAll("&infin;", "");
		str = str.replaceAll("&ang;", "");
		str = str.replaceAll("&and;", "");
		str = str.replaceAll("&or;", "");
		str = str.replaceAll("&cap;", "");
		str = str.replaceAll("&cup;", "");
		str = str.replaceAll("&int;", "");
		str = str.replaceAll("&there4;", "");
		str = str.replaceAll("&sim;", "");
		str = str.replaceAll("&cong;", "");
		str = str.replaceAll("&asymp;", "");
		str = str.replaceAll("&ne;", "");
		str = str.replaceAll("&equiv;", "");
		str = str.replaceAll("&le;", "");
		str = str.replaceAll("&ge;", "");
		str = str.replaceAll("&sub;", "");
		str = str.replaceAll("&sup;", "");
		str = str.replaceAll("&nsub;", "");
		str = str.replaceAll("&sube;", "");
		str = str.replaceAll("&supe;", "");
		str = str.replaceAll("&oplus;", "");
		str = str.replaceAll("&otimes;", "");
		str = str.replaceAll("&perp;", "");
		str = str.replaceAll("&sdot;", "");
		str = str.replaceAll("&lceil;", "");
		str = str.replaceAll("&rceil;", "");
		str = str.replaceAll("&lfloor;", "");
		str = str.replaceAll("&rfloor;", "");
		str = str.replaceAll("&lang;", "");
		str = str.replaceAll("&rang;", "");
		str = str.replaceAll("&loz;", "");
		str = str.replaceAll("&spades;", "");
		str = str.replaceAll("&clubs;", "");
		str = str.replaceAll("&hearts;", "");
		str = str.replaceAll("&diams;", "");
		return str;
	}

	/**
	 * Turns a CSS-like option string into child elements. The string needs at least one ";", so
	 * "font-weight:bold" alone writes nothing while "font-weight:bold;color:red" writes bold and
	 * color. Segments without ":" are skipped and keys match case-insensitively. Only the text
	 * between the first and second ":" is used as the value, and unknown keys or values are
	 * ignored.
	 */
	private static void parseFormatValue(StringBuffer build,String value) throws Exception{
   		if(value != null && value.indexOf(";") != -1) {
			String[] formatOptions = value.split(";");
			String formatOption,key,val;
			String[] formatOptionkeyvalue;
			for(int i=0;i<formatOptions.length;i++) {
				formatOption = formatOptions[i];
				if(formatOption.indexOf(":") != -1) {
					formatOptionkeyvalue = formatOption.split(":");
					key = formatOptionkeyvalue[0].trim();
					val = formatOptionkeyvalue[1].trim();
					if(key.equalsIgnoreCase("font-weight")) {
						if(val.equalsIgnoreCase("bold")) {
							build.append("<bold><![CDATA[");
							build.append("true");
							build.append("]]>");
							build.append("</bold>");
						}
					}
					else if(key.equalsIgnoreCase("font-style")) {
						if(val.equalsIgnoreCase("italic")) {
							build.append("<italic><![CDATA[");
							build.append("true");
							build.append("]]>");
							build.append("</italic>");
						}
					}
					else if(key.equalsIgnoreCase("text-decoration")) {
						if(val.equalsIgnoreCase("underline")) {
							build.append("<underline><![CDATA[");
							build.append("true");
							build.append("]]>");
							build.append("</underline>");
						}
						else if(val.equalsIgnoreCase("line-through")) {
							build.append("<line-through><![CDATA[");
							build.append("true");
							build.append("]]>");
							build.append("</line-through>");
						}
						else if(val.equalsIgnoreCase("underline line-through")) {
							build.append("<underline><![CDATA[");
							build.append("true");
							build.append("]]>");
							build.append("</underline>");
							build.append("<line-through><![CDATA[");
							build.append("true");
							build.append("]]>");
							build.append("</line-through>");
						}
					}
					else if(key.equalsIgnoreCase("color")) {
						build.append("<color><![CDATA[");
						build.append(val);
						build.append("]]>");
						build.append("</color>");
					}
					else if(key.equalsIgnoreCase("background-color")) {
						build.append("<background-color><![CDATA[");
						build.append(val);
						build.append("]]>");
						build.append("</background-color>");
					}
				}
			}
		}
	}

		/**
		 * Matches by string form, so a related list whose viewId or autoViewId prints as "42"
		 * matches 42 whether it is stored as a number or as text. A missing key prints as "null"
		 * and never matches. A null list or a null ID returns false.
		 */
		private static boolean isRelatedViewOf(ZCView baseView, Long relatedViewId) {
		Collection<JSONObject> relatedLists = baseView.getRelatedList();
		if(relatedLists == null || relatedViewId == null) {
			return false;
		}
		String idStr = String.valueOf(relatedViewId);
		for(JSONObject relatedListObj : relatedLists) {
			if(idStr.equals(String.valueOf(relatedListObj.opt("viewId"))) || idStr.equals(String.valueOf(relatedListObj.opt("autoViewId")))) {
				return true;
			}
		}
		return false;
	}

		/**
		 * Answers a request for one related list's records, and only when both isCustomRelatedList
		 * and relatedViewId are present; otherwise it returns an empty string. It sets up the
		 * authorization context, has RelatedList fill request attributes, then writes one record
		 * per value row, naming columns from fieldDisplayList by position. When isValidMap is not
		 * true it writes an error element instead.
		 */
		private String getRelatedList(HttpServletRequest request,ZCApplication app,ZCView baseView) throws Exception {
		StringBuffer relatedRecord = new StringBuffer();
       
        if (request.getParameter("isCustomRelatedList") != null && request.getParameter("relatedViewId") != null) {	 
            Map<String,String> params = new HashMap<>();
			String sharedBy = (String) request.getAttribute("sharedByDisp");
			// The scope comes from the sharedByDisp attribute, the private key is empty, and both
			// action and permissions are reportaccess.
			params.put("scopeName", sharedBy);
			params.put("appLinkName",app.getApplicationLinkName());
			params.put("reportLinkName",baseView.getViewLinkName());
			params.put("privatekey", "");
			params.put("action","reportaccess");
			params.put("permissions","reportaccess");
			AuthUtil.initPublicVariables(request,params);
			AuthorizationBean authorizationBean = (AuthorizationBean) BeanUtil.lookup("AuthorizationBean");
			authorizationBean.initGlobalVariables();


            // Boolean.parseBoolean accepts only a case-insensitive "true"; any other value takes
            // the standard path.
            Boolean isCustomRelatedList = Boolean.parseBoolean(request.getParameter("isCustomRelatedList"));
            ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request,baseView);
            ZCView relatedView = null;
            if(!isCustomRelatedList){
	            Long relatedViewId = Long.parseLong(request.getParameter("relatedViewId"));
	            // A standard related view must be one of baseView's related lists; otherwise an
	            // empty string comes back with no wrapper element. For a custom list, relatedView
	            // stays null and relatedViewId is not parsed.
	            if(!isRelatedViewOf(baseView, relatedViewId)){
	            	return relatedRecord.toString();
	            }
				relatedView = MetaManagerBeanImpl.getInstance().getView(relatedViewId);
                
            }
            RelatedList relatedList = new RelatedList(app, baseView, relatedView, viewAttr, request);
			relatedList.getRelatedList();
			List fieldDisplayList = (List) request.getAttribute("fieldDisplayList");
			List fieldValuesList = (List) request.getAttribute("fieldValuesList");
			// isValidMap is read through its string form, so a missing attribute counts as false,
			// and the errorMsg attribute is then required.
			boolean isValidMap = Boolean.valueOf(request.getAttribute("isValidMap")+"");
			relatedRecord.append("<relatedReocrds>");
			if(isValidMap ){
			for(Iterator iterator = fieldValuesList.iterator(); iterator.hasNext();)
			{
				List fieldValueList = (List) iterator.next();
				relatedRecord.append("<record>");
				for(int i=0;i<fieldValueList.size();i++){
					String fieldValue = (String) fieldValueList.get(i);
					String columnName = (String)fieldDisplayList.get(i);
					relatedRecord.append("<column name=\"" + columnName + "\">");
					// Values lose their &nbsp; marks and go into CDATA unencoded; each row must be
					// no longer than fieldDisplayList.
					String val = fieldValue.replaceAll("&nbsp;","");
					relatedRecord.append("<value><![CDATA[");
					relatedRecord.append(val);
					relatedRecord.append("]]>");
					relatedRecord.append("</value>");
					relatedRecord.append("</column>");
				}
				relatedRecord.append("</record>");
			}
			}else{
				String errorMsg = request.getAttribute("errorMsg").toString();
				relatedRecord.append("<error><![CDATA[" + errorMsg + "]]></error>");
			}
			relatedRecord.append("</relatedReocrds>");

		}
		return relatedRecord.toString();
	}

}
