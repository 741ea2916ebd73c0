/*
 * Serves a saved view's records as an RSS 2.0 feed, either shown inline or sent as a download. The
 * parent action's execute runs first, and the view's query, component properties and access result
 * are then read back from request attributes. Record keys are fetched and then resolved in
 * batches; each record becomes an item whose description lists its visible fields and whose zc:
 * elements repeat the same label and value pairs. The output always follows the order start
 * snippet, items, end snippet, so the channel element is closed only after all items are written.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowRss extends LiveViewHeader{
	
	private static final Logger LOGGER = Logger.getLogger(ShowRss.class.getName());
		/**
		 * Always returns null, so Struts does no forward and the body written to the response is
		 * the whole reply.
		 */
		@Override
		public ActionForward execute(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response)
				throws ServletException, IOException 
				{
			try{
				Writer out=null;
				response.setContentType("text/xml");
				response.setCharacterEncoding("UTF-8");

				String attach = request.getParameter("attach");

				// With attach=true the feed goes out as an export file through a UTF-8 writer on
				// the raw output stream. Otherwise the container's writer is used, with the
				// text/xml content type and UTF-8 set just above.
				if("true".equals(attach))
				{
					String fname = "Exported_Data";
					String viewName =request.getParameter("viewLinkName");
					if(viewName!=null && !viewName.equals(""))
					{
						fname = AppCreatorUtil.replaceSpace(viewName);
					}
					// The file name comes from viewLinkName with spaces replaced, or is
					// "Exported_Data" when that parameter is missing or empty.
					ViewUtil.setExportHeaders(response, fname, "rss",request);	
					OutputStream outstream = response.getOutputStream();
					out = new OutputStreamWriter(outstream, "UTF-8");
				}
				else
				{
					out=response.getWriter();
				}
				// Live mode is switched off before the parent's execute runs. Every request
				// attribute read after this point is read only once that call has returned.
				request.setAttribute("isViewLiveMode", false);
				super.execute(mapping, form, request, response);
				
				// The app link name comes from the request parameter, falling back to the request
				// attribute. It is stored in CURRENT_APP_LINK_NAME only when one of the two is
				// present, and it is later used in each item link.
				String appLinkName = request.getParameter("appLinkName");
				if(appLinkName==null){
					if(request.getAttribute("appLinkName")!=null){
						appLinkName = request.getAttribute("appLinkName").toString();
					}
				}
				if(appLinkName != null){
					FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
				}
				String access = (String)request.getAttribute("result");
				Long viewId = (Long)request.getAttribute("viewid");
				StringBuffer  buff = new StringBuffer();
				buff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
				String xmlString="";
				String serverUrl="http://"+request.getServerName();
				// For "nopage" and "noaccess" a fixed message feed is written and the method
				// returns. Because the item snippet gets a null list, it returns an empty string,
				// so these feeds carry only the channel title and link.
				if("nopage".equals(access)){
					buff.append(getRssStartSnippet("View not found",serverUrl));
					buff.append(getRssItemSnippet("View not found",serverUrl,"View not found",null));
					buff.append(getRssEndSnippet());
					out.write(buff.toString());
					out.flush();
					return null;
				}
				else if("noaccess".equals(access)){
					buff.append(getRssStartSnippet("This is a private View",serverUrl));
					buff.append(getRssItemSnippet("This is a private View",serverUrl,"This is a private View",null));
					buff.append(getRssEndSnippet());
					out.write(buff.toString());
					out.flush();
					return null;
				}

				try
				{
					final HashMap viewPropsMap = (HashMap) request.getAttribute("viewPropsMap");
					final HashMap viewParamsMap = (HashMap) request.getAttribute("viewParamsMap");
					
					// This default range is replaced only when one of the two export attributes is
					// TRUE. In that case the start index and record count come from request
					// attributes.
					Range range = new Range(1,0);
					Criteria viewCrit = (Criteria)viewPropsMap.get("viewCrit");

					request.getLocale();

					Long viewID = (Long)viewPropsMap.get("viewID");
					Long recLinkID = (Long)viewPropsMap.get("recLinkID");
					Long sharedByID = (Long)request.getAttribute("sharedByID");
					Long baseCritExprID = (Long)viewPropsMap.get("baseCritExprID");
					Long filterCritExprID = (Long)viewPropsMap.get("filterCritExprID");

					String sharedBy = (String)request.getAttribute("sharedBy");
					String timeZone = (String)request.getAttribute("timeZone");
					String dateFormat = (String)request.getAttribute("dateFormat");
					String viewFormName = (String)viewPropsMap.get("viewFormName");
					String viewLinkName = (String)viewPropsMap.get("viewLinkName");
					String baseTableName = (String)viewPropsMap.get("baseTableName");
					List orderByList = (List)viewPropsMap.get("orderByList");

					List dispNameList = (List)request.getAttribute("dispNameList");
					List viewCompPropsList = (List)request.getAttribute("viewCompPropsList");
					HashMap mergeCompHashMap = (HashMap)request.getAttribute("mergeCompMap");

					Integer viewType = (Integer)viewPropsMap.get("viewType");
					Hashtable workflowTempHash =(Hashtable)request.getAttribute("workflowTempHash");
					DataObject viewDetailsDO =(DataObject)request.getAttribute("viewDetailsDO") ;	
					SelectQuery viewQuery = (SelectQuery)request.getAttribute("viewQuery");
					Hashtable relationTableList = (Hashtable)request.getAttribute("relationTableList");
					List viewMetaData = (List)request.getAttribute("viewMetaData");
					List refCompList = (List)request.getAttribute("refCompList");
					if((request.getAttribute("isDownloadExportView") !=null && (Boolean)request.getAttribute("isDownloadExportView")) || (request.getAttribute("isExportViewFeedLink") !=null && (Boolean)request.getAttribute("isExportViewFeedLink")) ){
						Integer startIndex = (Integer)request.getAttribute("startIndex");
						Integer noOfRecords = (Integer)request.getAttribute("noOfRecords");
						range = new Range(startIndex,noOfRecords);
					}
					Hashtable viewDataVals=null;
					
					
					String viewName = (String)viewParamsMap.get("viewLinkName");
					viewName = AppCreatorUtil.replaceSpecialCharsForXml(viewName);
					// The channel link has the form server/sharedBy/html/viewName/. A non-empty
					// privatelink, escaped the same way as the view name, is appended with a
					// trailing slash, and item links get the same suffix.
					String chlink=serverUrl+"/"+sharedBy+"/html/"+viewName+"/";
					String privatelink=request.getParameter("privatelink");
					if(privatelink != null){
						privatelink = AppCreatorUtil.replaceSpecialCharsForXml(privatelink);
					}
					if(!"".equals(privatelink) && privatelink != null){
						chlink=chlink+privatelink+"/";
					}
					//Header Part Starts
					out.append(getRssStartSnippet(viewName,chlink));
					//Header Part Ends
					//Body Part Starts

					//Simple Fetch
					List pkList = (List)ViewManager.getPKListForView(viewQuery,range,baseTableName);
					// The keys are resolved in slices of at most 10000. For 25000 keys the slices
					// are [0,10000), [10000,20000) and [20000,25000), and fetchedRecCount ends
					// equal to the list size, which ends the loop.
					int fetchLimit = 10000;
					int fetchedRecCount =0;
					int toIndex = 0,fromIndex;
					if(pkList != null){
					while(pkList.size()>fetchedRecCount){
						fromIndex = fetchedRecCount;
						toIndex = fromIndex+fetchLimit;
						if(toIndex>pkList.size())
						{
							toIndex = pkList.size();
						}
						List basePKValues = pkList.subList(fromIndex, toIndex);
						fetchedRecCount = fetchedRecCount+basePKValues.size();
						viewDataVals = ViewManager.getActualDataForView(viewQuery,viewDetailsDO,relationTableList,viewMetaData,refCompList,viewID,baseTableName,basePKValues,dateFormat,timeZone,request,viewCompPropsList,true,mergeCompHashMap,true,orderByList, new HashMap());
						List masterList = (List)viewDataVals.get("masterList");
						// Row 0 of masterList is skipped. In each row, index 0 is the record id
						// used in the item link and index 1 is the item title.
						for (int i=1; i<masterList.size(); i++) 
						{
							List valList = (List)masterList.get(i);
							String itemtitle = valList.get(1).toString();
							String itemlink=serverUrl+"/"+sharedBy+"/"+appLinkName+"/record-summary/"+viewName+"/"+valList.get(0)+"/";
							if(!"".equals(privatelink) && privatelink != null){
								itemlink=itemlink+privatelink+"/";
							}
							StringBuffer descBuff = new StringBuffer();
							Object val = "";
							List itemList = new ArrayList();
							// j counts the fields emitted and drives the separator test.
							// valueCount is the column index into valList and starts at 1.
							int j=1;
							int valueCount=1;
							for (int compPropsCount=0; compPropsCount<viewCompPropsList.size(); compPropsCount++) 
							{ 
								HashMap compPropsMap  = (HashMap)viewCompPropsList.get(compPropsCount);
								boolean isMergeColumn = (compPropsMap.get("IS_TO_BE_MERGED")!=null)?((Boolean)compPropsMap.get("IS_TO_BE_MERGED")).booleanValue():false;
								// Components skipped here advance neither j nor valueCount, so
								// valList is read as holding columns only for the components that
								// are emitted.
								if(((Integer)compPropsMap.get("VIEW_COMP_TYPE")).intValue()==2 || isMergeColumn)
								{	
									continue;
								}
								if((Boolean)compPropsMap.get("IS_HIDDEN") && !(Boolean)compPropsMap.get("IS_GROUPED"))
								{
									continue;
								}
								String delugeName = (String)compPropsMap.get("DELUGE_NAME");
								String key="<![CDATA["+(String)compPropsMap.get("DISPLAY_NAME")+"]]>";
								itemList.add(compPropsMap.get("LABEL_NAME"));
								int type = (Integer)compPropsMap.get("COMPONENT_TYPE");
								boolean isSubFormComp = (compPropsMap.get("ISFORMCOMPSUBFORM")!=null)?((Boolean)compPropsMap.get("ISFORMCOMPSUBFORM")).booleanValue():false;
								// A subform component is handled as type 13 whatever its
								// COMPONENT_TYPE is.
								if(isSubFormComp)
								{
									type = 13;
								}

								// The value goes into itemList as it is. Only a two-element List
								// is shown as "first To second"; a List of any other size shows
								// just the label, and a non-List adds nothing to the description.
								if(type == 17)
								{
									itemList.add(valList.get(valueCount));
									if(valList.get(valueCount) instanceof List)
									{
										if(((List)valList.get(valueCount)).size() == 2)
										{
											descBuff.append("&lt;b&gt;"+key+"&lt;/b&gt; : "+((List)valList.get(valueCount)).get(0) +" To " +((List)valList.get(valueCount)).get(1) );
										}
										else
										{
											descBuff.append("&lt;b&gt;"+key+"&lt;/b&gt; : ");
										}
									}
								}
								else if(type == 13)
								{
									// The value may be a List or a String. The list ["a","b","c"]
									// and the string "a,b,c" both become "a,b,c", and an empty
									// string gives an empty value. The joined text is tag-encoded
									// before it is added to both outputs.
									StringBuffer tempBuffer = new StringBuffer();
									List tempList = null ;
									if(valList.get(valueCount) instanceof List){
										tempList = (List)valList.get(valueCount);
									}
									else{// the value may also come as a comma separated String
										String tempValue = (String)valList.get(valueCount);
										if(tempValue.equals("")){
											tempList = new ArrayList();
										}
										else{
											tempList = Arrays.asList(tempValue.split(","));
										}
									}
									if(tempList != null) {
										for(int k=0;k<tempList.size();k++){
											if(k<tempList.size()-1){
												tempBuffer.append(tempList.get(k)+",");
											}
											else{
												tempBuffer.append(tempList.get(k));
											}
										}
										String fieldval = AppCreatorUtil.encodeTags(tempBuffer.toString());
										itemList.add(fieldval);
										descBuff.append("&lt;b&gt;"+key+"&lt;/b&gt; : "+fieldval);
									}
								}
								else
								{
									val = valList.get(valueCount);
									// A non-blank type 6 value is formatted for the request locale
									// with the component's decimal length and currency type, but
									// only when IS_ENCRYPTED is false.
									if(type == 6 && val!=null && val.toString().trim().length()>0)
									{
										Boolean isEncrypted=(Boolean)compPropsMap.get("IS_ENCRYPTED");
										if(!isEncrypted)
										{
											val = AppCreatorUtil.currencyFormatByLocale(request.getLocale(),val.toString(),((Integer)compPropsMap.get("DECIMAL_LENGTH")).intValue(),compPropsMap.get("CURRENCY_TYPE").toString());
										}
									}
									if(type == 18 && val!=null && val.toString().trim().length()>0)
									{
										// A non-blank type 18 value is replaced by a download URL:
										// the server URL, a configured files location, the value
										// as filepath, and sharedBy.
										String url = serverUrl+PersistenceInitializer.getConfigurationValue("ZohoCreatorFilesLocation")+"?filepath=/" + val + "&sharedBy=" + sharedBy;
										val = url;
									}
									String descVal = (String)AppCreatorUtil.encodeTags(val.toString());
									itemList.add(val);
									descBuff.append("&lt;b&gt;"+key+"&lt;/b&gt; : "+descVal);
								}
								// A line break is added after field j only while j is below
								// dispNameList.size()-1. With a size of 4, breaks follow fields 1
								// and 2 only.
								if(j < dispNameList.size()-1)
								{
									descBuff.append("&lt;br/&gt;");
								}
								// this type takes up two value columns
								if(type == 25)
								{
									valueCount++;
								}
								j++;
								valueCount++;
							}
							out.append(getRssItemSnippet(itemtitle,itemlink,descBuff.toString(),itemList));
							// After the item at row 25, output stops unless complete is "true" or
							// "true/". Setting fetchedRecCount to the list size also ends the
							// outer batch loop.
							if(i==25){
								if("true".equals(request.getParameter("complete")) || "true/".equals(request.getParameter("complete"))){
								}else{
									fetchedRecCount = pkList.size();
									break;
								}
							}
						}
					}
					}
					// The channel is closed even when pkList is null or empty, which gives a feed
					// with a header and no items.
					out.append(getRssEndSnippet());
					out.flush();
				}
				catch(Exception e)
				{
					// An exception here is only logged. Whatever was already appended to the
					// writer stays in the response, and the channel may be left unclosed.
					LOGGER.log(Level.SEVERE, "Exception", e);
				}




			}//end of try
			catch(Exception excp){

				LOGGER.log(Level.SEVERE, "Exception", excp);
			}

			// Both catch blocks fall through to this single null return.
			return null;
				}
		
		
		
		/**
		 * Opens the rss and channel elements, declaring the zc namespace from a rebranded server
		 * name. The title and link are inserted into the XML unchanged, and the channel is left
		 * open for the items and for getRssEndSnippet.
		 */
		private static String getRssStartSnippet(String title, String link){
			StringBuffer startbuf = new StringBuffer();
			startbuf.append("<rss version=\"2.0\" xmlns:zc=\"http://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/rss/\">");
			startbuf.append("<channel>");
			startbuf.append("<title>" + title + "</title>");
			startbuf.append("<link>" + link + "</link>");
			String toRet = startbuf.toString();
			return toRet; 
		}
		
		
		
		private static String getRssEndSnippet(){
			StringBuffer endBuf = new StringBuffer();
			endBuf.append("</channel>");
			endBuf.append("</rss>");
			String toRet = endBuf.toString();
			return toRet; 
		}
		
		/**
		 * Splits any "]]>" across two CDATA sections so the text stays intact. For example,
		 * "a]]>b" becomes "a]]]]><![CDATA[>b", which reads back as "a]]" followed by ">b".
		 */
		private static String escapeCdata(Object value)
		{
			return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
		}

		/**
		 * Returns an empty string for a null itemList. Otherwise it builds one item whose guid
		 * repeats the link as a permalink, followed by one zc: element per pair.
		 */
		private static String getRssItemSnippet(String title, String link, String desc,List itemList)
		{
			if(itemList != null)
			{
				StringBuffer itemBuf = new StringBuffer();
				itemBuf.append("<item>");
				itemBuf.append("<title><![CDATA[" + escapeCdata(title) + "]]></title>");
				itemBuf.append("<link>" + link + "</link>");
				itemBuf.append("<description>" + desc + "</description>");
				itemBuf.append("<guid isPermaLink=\"true\">" + link + "</guid>");
				int size = itemList.size();
				// The list is read two entries at a time, a label and then its value, so it must
				// hold an even count for get(i+1) to stay in range. The label is used unchanged as
				// the element name.
				for(int i=0;i<size;i=i+2)
				{
					Object key=itemList.get(i);
					itemBuf.append("<zc:" +key + "><![CDATA[" + escapeCdata(itemList.get(i+1)) + "]]></zc:"+ key + ">");
				}
				itemBuf.append("</item>");
				return itemBuf.toString();
			}
			else{
				return "";
			}
		}

	}
