package com.zoho.creator.live.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_Sorting_Custom_Config;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.zcapi.ViewRecordsUtil;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action for report settings, reading the report link name, request and response from
 * ReportContext.
 */
public class Report extends ReportContext {
	private static final Logger LOGGER = Logger.getLogger(Report.class.getName());
	
	/**
	 * Collects the custom sort, custom group and kanban value orders of the current report and
	 * puts them on the value stack for the page. Always returns "success", whether the checks
	 * pass, fail or throw.
	 */
	public String openCustomSorting()
	{
		try 
		{
			Variables variables = (Variables) AuthUtil.variables.get();
			boolean isSuperAdmin = variables.isSuperAdmin();
			// A login zuid of -104 counts as edit support.
			boolean isEditSupport = variables.getLogin() != null && variables.getLogin().getLoginZuid() != null && variables.getLogin().getLoginZuid().equals(-104L);
			boolean isC6Account = SpaceUtil.isC6Account();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			// Custom sorting is shown only for these account kinds or managed apps, and then only
			// to super admins, edit support logins or app maintainers; anyone else gets no output
			// and the same "success" result.
			if(isC6Account || PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()) || zcapp.isManagedApp() || PlatformUtil.isPlatformClientAccount(AppCreatorUtil.getZohoSpaceId()))
			{
				if(isSuperAdmin || isEditSupport || variables.isAppMaintainer())
				{
					ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
					ZCView zcview = app.getView(getReportLinkName());
					new com.zoho.creator.edit.view.View(zcview,null);
					ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, zcview);
					// A view type carried on the request overrides the stored type unless it is
					// -1.
					int viewType = viewAttr.getViewType() != -1 ? viewAttr.getViewType(): zcview.getType(); 
					List<HashMap> sortFields = new ArrayList<HashMap>();
					List<HashMap> groupFields = new ArrayList<HashMap>();
					// Filled by the sorting pass and read by the grouping pass for composite
					// fields, so the sorting block must stay ahead of the grouping block.
					ArrayList<Long> sortViewCompIds = new ArrayList<Long>();
					if(ViewConstants.sortingAllowedViews.contains(viewType))
					{
						Iterator<View_Sorting> sortings = zcview.getViewPropertiesDetails().getViewSortingEntities();		
						while(sortings.hasNext())
						{
							View_Sorting viewSortRow = sortings.next();
							if(viewSortRow.getSortBy().intValue() == ViewConstants.SortType.CUSTOM.getValue()) 
							{
								Long viewComponentId = (Long) viewSortRow.get("VIEW_COMPONENT_ID");	
								sortViewCompIds.add(viewComponentId);
								HashMap sortFieldInfo = new HashMap();
								ZCViewField viewField = zcview.getField(viewComponentId);
								ZCFormField formField = viewField.getFormField();
								if(viewField.isCompositeComponent())
								{
									ZCViewField parentViewField = zcview.getField(viewField.getParentFieldViewComponentId());
									// A composite child is labelled as "Parent (Child)", each part
									// translated by its own component id.
									sortFieldInfo.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+parentViewField.getViewComponentId(),parentViewField.getDisplayName()) + " ("+ AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),formField.getDisplayName()))+")"));
								}
								else
								{
									sortFieldInfo.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),viewField.getDisplayName())));
								}
								sortFieldInfo.put("viewComponentId", viewComponentId);
								JSONArray customSortingArray = new JSONArray();
								// Only the first config row is read; any further rows are ignored.
								Iterator<View_Sorting_Custom_Config> viewSortingConfigItr = viewSortRow.getChildEntities("View_Sorting_Custom_Config", new String[]{"VIEW_ID", "VIEW_COMPONENT_ID"});
								if(viewSortingConfigItr.hasNext())
								{
									View_Sorting_Custom_Config viewSortingConfigRow = viewSortingConfigItr.next();
									String configStr = (String) viewSortingConfigRow.get("CUSTOM_ORDER_VALUES");
									customSortingArray = new JSONArray(configStr);
									sortFieldInfo.put("remainingDataOrder", viewSortingConfigRow.get("REMAINING_VALUES_ORDER"));
								}
								else
								{
									// No config row means an empty value list and a
									// remaining-values order of 0.
									sortFieldInfo.put("remainingDataOrder", 0);
								}
								JSONArray customSortingValues = new JSONArray();
								JSONObject lookUpValues = new JSONObject();
								String componentType = String.valueOf(viewField.getComponentType());
								// Integration lookups skip this step here, so lookUpValues stays
								// empty and the lookup branch below adds none of their values; the
								// grouping pass has no such exclusion.
								if(formField.isLookupField() && !formField.isIntegrationField())
								{
									JSONObject customLookUpValues = getLookUpDisplayValues(formField, zcview,customSortingArray);
									// Only the first key of the result is read; it becomes the
									// component type, and its object maps each stored value to its
									// display entry.
									componentType = customLookUpValues.keys().next().toString();
									lookUpValues = customLookUpValues.getJSONObject(componentType);
								}
								// 15 = formula field
								if(formField.getComponentType().toValue() == 15 && FieldEnums.FormulaExpressionType.isCharTypeExpression(formField.getExpDataType())) {
									componentType = componentType + "_STRING";
								}
								
								
								// Each entry becomes an object with a display title and a key
								// holding the stored value, in the saved order.
								for(int i=0;i<customSortingArray.length();i++)
								{ 
									JSONObject customValue = new JSONObject();
				    				if(formField.isLookupField())
				    				{
				    					// Stored values with no display entry are dropped; the
				    					// ones kept stay in the saved order.
				    					if(lookUpValues.has(customSortingArray.get(i).toString()))
				    					{
				    						customValue=(JSONObject)lookUpValues.get(customSortingArray.get(i).toString());
				    						if(customValue!=null) {
				    							
				    							customSortingValues.put(customValue);
				    						}
				    						else {
												LOGGER.log(Level.SEVERE,"Custom Sorting Empty Value in Grouping Case");
											}
				    							
				    					}
				    					
				    				}
				    				// 10 = date field
				    				else if(formField.getComponentType().getIntValue() == 10)
									{
										String date = customSortingArray.getString(i);
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
										// A value not in yyyy-MM-dd throws ParseException, which
										// ends the whole method in the outer catch, so no response
										// is written.
										Date varDate=dateFormat.parse(date);
										// The title is re-rendered in the app's date pattern,
										// while the key keeps the stored yyyy-MM-dd text; with the
										// pattern dd/MM/yyyy the day moves to the front.
										dateFormat = new SimpleDateFormat(app.getDateFormat());
										customValue.put("title" ,dateFormat.format(varDate));
										customValue.put("key" ,date);
										customSortingValues.put(customValue);
									}
									// 22 = date-time field
									else if(formField.getComponentType().getIntValue() == 22)
									{
										String date = customSortingArray.getString(i);
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date varDate=dateFormat.parse(date);
										// Date-times keep the 24-hour time with seconds after the
										// app's date pattern.
										dateFormat = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
										customValue.put("title" ,dateFormat.format(varDate));
										customValue.put("key" ,date);
										customSortingValues.put(customValue);
									}
									// 30 = users field
									else if(formField.getComponentType().getIntValue() == 30)
									{ 	
										Long userid = null;
										// An all-digit value is taken as a user id; otherwise it
										// is resolved by user name, then by email id.
										if(customSortingArray.get(i).toString().matches("\\d*"))
										   userid = customSortingArray.getLong(i);
										else if((ZCAccountUsers.getInstance().getUserIdFromUserName(customSortingArray.getString(i)))!=null)
											userid = (ZCAccountUsers.getInstance().getUserIdFromUserName(customSortingArray.getString(i)));
										else
									                userid =  (ZCAccountUsers.getInstance().getUserIdFromEmailid(customSortingArray.getString(i)));
											
										
	                                                 String lookupTemplate =  formField.getSysteLookupDisplayEntity()!=null ? formField.getSysteLookupDisplayEntity().getTemplate() : null;
										        // The title shows the email id only when the field's
										        // display template is the email template; otherwise
										        // the user name.
										        if(lookupTemplate != null && lookupTemplate.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())){
										            customValue.put("title", ZCAccountUsers.getInstance().getEmailId(userid));
											}else{
											    customValue.put("title", ZCAccountUsers.getInstance().getUserName(userid));
											    }
									        customValue.put("key" ,String.valueOf(userid));
										customSortingValues.put(customValue);
									}
									
									
									
				    				else
				    				{
				    					customValue.put("title" ,customSortingArray.getString(i));
										customValue.put("key" ,customSortingArray.getString(i));
										customSortingValues.put(customValue);
				    				}
								}
								sortFieldInfo.put("componentType", componentType);
								sortFieldInfo.put("customSortingArray", customSortingValues);
								sortFields.add(sortFieldInfo);
							}
						}
					}
					if(ViewConstants.groupingAllowedViews.contains(viewType))
					{
						// Only groupings whose type is CUSTOM produce an entry; others are
						// skipped.
						Iterator<com.zoho.creator.entitymodel.appcreator.View_Grouping> groupings = zcview.getGrouping();
						while(groupings.hasNext())
						{
							View_Grouping viewGroupRow = groupings.next();
							if(viewGroupRow.getGroupBy().intValue() == ViewConstants.SortType.CUSTOM.getValue()) 
							{
								HashMap groupFieldInfo = new HashMap();
								Long viewComponentId = (Long) viewGroupRow.get("VIEW_COMPONENT_ID");			
								ZCViewField viewField = zcview.getField(viewComponentId);
								ZCFormField formField = viewField.getFormField();
								if(viewField.isCompositeComponent())
								{
									ArrayList<Long> viewComponentIds = new ArrayList<Long>();
									viewComponentIds.add(viewComponentId);
									try
									{
										// If composite ids cannot be loaded, the error is logged
										// and only the parent id is searched.
										viewComponentIds.addAll(ViewUtil.getCompositeComponentIds(viewComponentId));
									}catch(Exception e)
									{
										LOGGER.log(Level.SEVERE,"Custom Sorting composite fields : "+e.getMessage(),e);
									}
									Long sortViewCompId = null;
									// The parent id comes first, then its composite ids; the first
									// one that also has a custom sort wins, so the group entry
									// carries the same id as the matching sort entry.
									for(int i=0;i<viewComponentIds.size();i++)
									{
										Long currViewCompId	= viewComponentIds.get(i);
										if(sortViewCompIds.contains(currViewCompId))
										{
											sortViewCompId = currViewCompId;
											break;
										}
									}
									if(sortViewCompId != null)
									{
										groupFieldInfo.put("viewComponentId", sortViewCompId);
									}
									else
									{
										groupFieldInfo.put("viewComponentId", viewComponentId);
									}
								}
								else
								{
									groupFieldInfo.put("viewComponentId", viewComponentId);
								}
								groupFieldInfo.put("componentType", String.valueOf(viewField.getComponentType()));
								groupFieldInfo.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),viewField.getDisplayName())));
								// The config is fetched by the group's own component id, even when
								// the entry reports a composite id.
								Row viewGroupConfRow = com.zoho.creator.edit.view.View.getViewGroupingConfig(viewComponentId);
								JSONArray customSortingArray = new JSONArray();
								// With no grouping config row, remainingDataOrder is left out of
								// the entry, whereas the sorting pass always sets it, to 0 when no
								// config exists.
								if(viewGroupConfRow != null)
								{
									String configStr = (String) viewGroupConfRow.get("CUSTOM_ORDER_VALUES");
									if(configStr != null)
									{
										customSortingArray = new JSONArray(configStr);
										groupFieldInfo.put("remainingDataOrder", viewGroupConfRow.get("REMAINING_VALUES_ORDER"));
									}
									else
									{
										groupFieldInfo.put("remainingDataOrder", 0);
									}
								}
								JSONArray customSortingValues = new JSONArray();
								JSONObject customValue = new JSONObject();
								JSONObject lookUpValues = new JSONObject();
								String componentType = String.valueOf(viewField.getComponentType());
								if(formField.isLookupField())
								{
									JSONObject customLookUpValues = getLookUpDisplayValues(formField, zcview,customSortingArray);
									componentType = customLookUpValues.keys().next().toString();
									lookUpValues = customLookUpValues.getJSONObject(componentType);
								}
								
								// 15 = formula field
								if(formField.getComponentType().toValue() == 15)
								{
									// The grouping pass decides text formulas by the stored
									// expression data type, CHAR or BLOB in any case, not by the
									// check used for sorting.
									String formulaColumnType = formField.getFormScriptWorkflowEntity().getExpDatatype();
									if(formulaColumnType.equalsIgnoreCase("CHAR") || formulaColumnType.equalsIgnoreCase("BLOB")) {
										componentType = componentType + "_STRING";
									}
								}
								
								
								
								for(int i=0;i<customSortingArray.length();i++)
								{ 
									
				    				if(formField.isLookupField())
				    				{
				    					if(lookUpValues.has(customSortingArray.get(i).toString()))
				    					{
				    						JSONObject lookupObj = (JSONObject)lookUpValues.get(customSortingArray.get(i).toString());
				    						if(lookupObj != null)
				    						{
				    							
				    							customSortingValues.put(lookupObj);
				    						}
											else {
												LOGGER.log(Level.SEVERE,"Custom Sorting Empty Value in Grouping Case");
											}
				    					}
				    					
				    				}
				    				// 10 = date field
				    				else if(formField.getComponentType().getIntValue() == 10)
									{
				    					// A fresh object is needed on every pass because
				    					// customValue is declared outside the loop; reusing one
				    					// instance would make every array entry the same object,
				    					// holding only the last title and key.
				    					customValue = new JSONObject();
										String date = customSortingArray.getString(i);
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
										Date varDate=dateFormat.parse(date);
										dateFormat = new SimpleDateFormat(app.getDateFormat());
										customValue.put("title" ,dateFormat.format(varDate));
										customValue.put("key" ,date);
										customSortingValues.put(customValue);
									}
									// 22 = date-time field
									else if(formField.getComponentType().getIntValue() == 22)
									{
										customValue = new JSONObject();
										String date = customSortingArray.getString(i);
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date varDate=dateFormat.parse(date);
										dateFormat = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
										customValue.put("title" ,dateFormat.format(varDate));
										customValue.put("key" ,date);
										customSortingValues.put(customValue);
									}
									// 30 = users field
									else if(formField.getComponentType().getIntValue() == 30)
									{ 	Long userid = null;
									    customValue = new JSONObject();
											
											if(customSortingArray.get(i).toString().matches("\\d*"))
											   userid = customSortingArray.getLong(i);
											else if((ZCAccountUsers.getInstance().getUserIdFromUserName(customSortingArray.getString(i)))!=null)
												userid = (ZCAccountUsers.getInstance().getUserIdFromUserName(customSortingArray.getString(i)));
											else
										           userid =  (ZCAccountUsers.getInstance().getUserIdFromEmailid(customSortingArray.getString(i)));
											
											String lookupTemplate =  formField.getSysteLookupDisplayEntity()!=null ? formField.getSysteLookupDisplayEntity().getTemplate() : null;
									        if(lookupTemplate != null && lookupTemplate.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())){
										        customValue.put("title", ZCAccountUsers.getInstance().getEmailId(userid));
											}else{
										          customValue.put("title", ZCAccountUsers.getInstance().getUserName(userid));
										     }
										customValue.put("key" ,String.valueOf(userid));
										customSortingValues.put(customValue);
									}
				    				else
				    				{
				    					customValue = new JSONObject();
				    					customValue.put("title" ,customSortingArray.getString(i));
										customValue.put("key" ,customSortingArray.getString(i));
										customSortingValues.put(customValue);
				    				}
								}
								groupFieldInfo.put("componentType", componentType);
								groupFieldInfo.put("customSortingArray", customSortingValues);
								groupFields.add(groupFieldInfo);
							}
						}
					}
					HashMap kanbanFieldInfo =new HashMap();
					boolean isKanbanCustomSort = false;
					// 16 = kanban view
					if(viewType==16) 
					{
						Kanban_View_Conf kanbanCustomFilterEntity = zcview.getKanbanConfEntity();

						// Kanban values are listed when either SORT_ORDER or FILTER_TYPE equals 3.
						if(kanbanCustomFilterEntity!= null && ((kanbanCustomFilterEntity.get("SORT_ORDER")!= null &&(Integer)kanbanCustomFilterEntity.get("SORT_ORDER")==3)|| (Integer)kanbanCustomFilterEntity.get("FILTER_TYPE")==3 ))
						{
							isKanbanCustomSort = true;
							Long subViewComponentId =(Long)kanbanCustomFilterEntity.get("GROUPING_COMPONENT_ID");
							ZCForm form = zcview.getBaseForm();
							ZCFormField formField = zcview.getFormComponentForSubViewComponent(subViewComponentId);
							ZCViewField viewField = zcview.getViewFieldForSubViewComponent(subViewComponentId);
							Long kanbanConfId = (Long)kanbanCustomFilterEntity.get("KANBAN_CONF_ID");
							
							kanbanFieldInfo.put("componentType", String.valueOf(viewField.getComponentType()));
							kanbanFieldInfo.put("sortOrder", kanbanCustomFilterEntity.get("SORT_ORDER"));
							kanbanFieldInfo.put("subViewComponentId", subViewComponentId);
							kanbanFieldInfo.put("filterType",kanbanCustomFilterEntity.get("FILTER_TYPE"));
							JSONArray customSortingCategories = new JSONArray();
								// Kanban entries come from the distinct values present in the
								// records, not from a stored order.
								customSortingCategories = ViewRecordsUtil.getDistinctValuesForQuery(form,zcview,viewAttr,formField);
							kanbanFieldInfo.put("customSortingArray", customSortingCategories);
						}
					}
					// The page data travels on the value stack; the printed JSON only reports the
					// status.
					addToValueStack("isKanbanCustomSort", isKanbanCustomSort);
					addToValueStack("kanbanField", kanbanFieldInfo);
					addToValueStack("sortFields", sortFields);
					addToValueStack("groupFields", groupFields);
					PrintWriter out = response.getWriter();
			    	JSONObject responseJson = new JSONObject();
			    	responseJson.put("result", "SUCCESS");
			    	out.print(responseJson);
				}
			}
		}
		catch(Exception ex)
		{
			// Any failure, including a bad date or a missing field, is logged here and the action
			// still returns "success" with no JSON written.
			LOGGER.log(Level.SEVERE,"Exception while displaying Initial Custom Sorting Values : : : "+ex.getMessage(),ex);
		}
		return "success";
	}
}
