package com.zoho.creator.live.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.service.util.PlatformUtil;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class Report extends ReportContext {
	
	private static final Logger LOGGER = Logger.getLogger(Report.class.getName());
	
	public void saveCustomSorting() {
		PrintWriter out = null;
		try {
			Variables variables = (Variables) AuthUtil.variables.get();
			boolean isSuperAdmin = variables.isSuperAdmin();
			boolean isEditSupport = ((variables.getLogin() != null) && (variables.getLogin().getLoginZuid() != null) && (variables.getLogin().getLoginZuid().equals(-104L)));
			boolean isC6Account = SpaceUtil.isC6Account();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			if((isC6Account || PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()) || zcapp.isManagedApp() || PlatformUtil.isPlatformClientAccount(AppCreatorUtil.getZohoSpaceId())) && (isSuperAdmin || isEditSupport || variables.isAppMaintainer())) {
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out = response.getWriter();
				JSONObject sortValues = new JSONObject(request.getParameter("sortingValues"));
				JSONObject remainingDataOrder = new JSONObject(request.getParameter("remainingSortOrder"));
				JSONObject kanbanValue = new JSONObject(request.getParameter("kanbanValue"));

				ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
				ZCView zcview = app.getView(getReportLinkName());
				Iterator<String> keys = sortValues.keys();
				com.zoho.creator.edit.view.View view = new com.zoho.creator.edit.view.View(zcview, null);
				Long viewId = zcview.getViewId();
				while (keys.hasNext()) {
					String viewComponentId = keys.next();
					JSONArray customSortingArray = (JSONArray) sortValues.get(viewComponentId);
					
					if(customSortingArray.length() > 50) {
						continue;
					}

					ArrayList<Long> viewComponentIds = new ArrayList<Long>();
					viewComponentIds.add(Long.parseLong(viewComponentId));
					try {
						viewComponentIds.addAll(ViewUtil.getCompositeComponentIds(Long.parseLong(viewComponentId)));
					}catch(Exception e) {
						LOGGER.log(Level.SEVERE,"Custom Sorting composite fields : "+e.getMessage(),e);
					}
					
					SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
					viewGroupingQuery.addSelectColumn(new Column(null, "*"));
					viewGroupingQuery.setCriteria(
							ZCCriteria.get(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewComponentIds.toArray(), 8)
							.and(ZCCriteria.get(new Column("View_Grouping", "VIEW_ID"), viewId, 0)));
					DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
					Iterator viewGroupIter = viewGroupingDO.getRows("View_Grouping");
					if(viewGroupIter.hasNext()) {
						while(viewGroupIter.hasNext()) {
							Row viewGroupingRow = (Row) viewGroupIter.next();
							Long currViewCompId = viewGroupingRow.getLong("VIEW_COMPONENT_ID");
							SelectQuery groupingCustomConfQuery = new SelectQueryImpl(new Table("View_Grouping_Custom_Config"));
							groupingCustomConfQuery.addSelectColumn(new Column(null, "*"));
							groupingCustomConfQuery.setCriteria(
									ZCCriteria.get(new Column("View_Grouping_Custom_Config", "VIEW_COMPONENT_ID"), currViewCompId, 0)
									.and(ZCCriteria.get(new Column("View_Grouping_Custom_Config", "VIEW_ID"), viewId, 0)));
							DataObject groupingCustomConfDO = PopulationUtil.getPersistence().get(groupingCustomConfQuery);
							Iterator viewGroupConfigIter = groupingCustomConfDO.getRows("View_Grouping_Custom_Config");
							Row viewGroupingConfigRow = null;
							if (viewGroupConfigIter.hasNext()) {
								while(viewGroupConfigIter.hasNext()){
									viewGroupingConfigRow = (Row) viewGroupConfigIter.next();
									if(customSortingArray.length() > 0) {
										viewGroupingConfigRow.set("CUSTOM_ORDER_VALUES", customSortingArray.toString());
										viewGroupingConfigRow.set("REMAINING_VALUES_ORDER", remainingDataOrder.get(viewComponentId));
										groupingCustomConfDO.updateRow(viewGroupingConfigRow);
										PopulationUtil.getPersistence().update(groupingCustomConfDO);
									} else {
										view.deleteSortGroupConfigRow(currViewCompId);
									}
								}
							} else {
								if(customSortingArray.length() > 0) {
									zcview.getField(Long.parseLong(viewComponentId));
									viewGroupingConfigRow = view.getViewGroupingConfigRow(currViewCompId, customSortingArray.toString(), (Integer) remainingDataOrder.get(viewComponentId));
									groupingCustomConfDO.addRow(viewGroupingConfigRow);
									PopulationUtil.getPersistence().update(groupingCustomConfDO);
								}
							}
						}
					}
					SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
					viewSortingQuery.addSelectColumn(new Column(null, "*"));
					viewSortingQuery.setCriteria(
							ZCCriteria.get(new Column("View_Sorting", "VIEW_COMPONENT_ID"), viewComponentIds.toArray(), 8)
							.and(ZCCriteria.get(new Column("View_Sorting", "VIEW_ID"), viewId, 0)));
					DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
					Iterator viewSortIter = viewSortingDO.getRows("View_Sorting");
					if(viewSortIter.hasNext()) {
						while(viewSortIter.hasNext()) {
							Row viewSortingRow = (Row) viewSortIter.next();
							viewSortingDO.updateRow(viewSortingRow);
							PopulationUtil.getPersistence().update(viewSortingDO);
							Long currViewCompId = viewSortingRow.getLong("VIEW_COMPONENT_ID");
							SelectQuery sortingCustomConfQuery = new SelectQueryImpl(new Table("View_Sorting_Custom_Config"));
							sortingCustomConfQuery.addSelectColumn(new Column(null, "*"));
							sortingCustomConfQuery.setCriteria(
									ZCCriteria.get(new Column("View_Sorting_Custom_Config", "VIEW_COMPONENT_ID"), currViewCompId, 0)
									.and(ZCCriteria.get(new Column("View_Sorting_Custom_Config", "VIEW_ID"), viewId, 0)));
							DataObject sortingCustomConfDO = PopulationUtil.getPersistence().get(sortingCustomConfQuery);
							Iterator sortCustomConfIter = sortingCustomConfDO.getRows("View_Sorting_Custom_Config");
							Row viewSortingConfigRow = null;
							if (sortCustomConfIter.hasNext()) {
								while(sortCustomConfIter.hasNext()){
									viewSortingConfigRow = (Row) sortCustomConfIter.next();
									if(customSortingArray.length() > 0) {
										viewSortingConfigRow.set("CUSTOM_ORDER_VALUES", customSortingArray.toString());
										viewSortingConfigRow.set("REMAINING_VALUES_ORDER", remainingDataOrder.get(viewComponentId));
										sortingCustomConfDO.updateRow(viewSortingConfigRow);
										PopulationUtil.getPersistence().update(sortingCustomConfDO);
									}else {
										view.deleteSortGroupConfigRow(currViewCompId);
									}
								}
							} else {
								if(customSortingArray.length() > 0) {
									viewSortingConfigRow = view.getViewSortingConfigRow(viewComponentId, customSortingArray.toString(), (Integer) remainingDataOrder.get(viewComponentId));
									sortingCustomConfDO.addRow(viewSortingConfigRow);
									PopulationUtil.getPersistence().update(sortingCustomConfDO);
								}
							}
						}
					}
				}
				Iterator<String> kanbanKeys = kanbanValue.keys();
				if(kanbanKeys.hasNext()) {
					String subViewComponentId = kanbanKeys.next();
					JSONArray customSortingArray = (JSONArray) kanbanValue.get(subViewComponentId);
					String emptyColIndex = request.getParameter("emptyColIndex");
					String otherColIndex = request.getParameter("otherColIndex");
					JSONObject kanbanEmptyConfiguration = view.getKanbanEmptyOtherConfig(zcview);
					if(kanbanEmptyConfiguration != null) {
						if(emptyColIndex != null) {
							kanbanEmptyConfiguration.put("EMPTY_INDEX", emptyColIndex);
						}
						if(otherColIndex != null) {
							kanbanEmptyConfiguration.put("OTHER_INDEX", otherColIndex);
						}
						customSortingArray.put(kanbanEmptyConfiguration);
					} else if(emptyColIndex != null || otherColIndex != null) {
						JSONObject kanbanIndexConfig = new JSONObject();
						if(emptyColIndex != null) {
							kanbanIndexConfig.put("EMPTY_INDEX", emptyColIndex);
						}
						if(otherColIndex != null) {
							kanbanIndexConfig.put("OTHER_INDEX", otherColIndex);
						}
						customSortingArray.put(kanbanIndexConfig);
					}
					SelectQuery kanbanViewConfQuery = new SelectQueryImpl(new Table("Kanban_View_Conf"));
					kanbanViewConfQuery.addSelectColumn(new Column(null, "*"));
					kanbanViewConfQuery.setCriteria(ZCCriteria.get(new Column("Kanban_View_Conf", "GROUPING_COMPONENT_ID"), subViewComponentId,0));
					DataObject kanbanViewDO = PopulationUtil.getPersistence().get(kanbanViewConfQuery);
					Row kanbanViewRow = kanbanViewDO.getRow("Kanban_View_Conf");
					if(kanbanViewRow != null) {
						Long kanbanConfId = kanbanViewRow.getLong("KANBAN_CONF_ID");
						SelectQuery kanbanCategoryConfigQuery = new SelectQueryImpl(new Table("Kanban_Category_Config"));
						Criteria kanbanCrit = ZCCriteria.get(new Column("Kanban_Category_Config", "KANBAN_CONF_ID"), kanbanConfId, 0);
						kanbanCategoryConfigQuery.addSelectColumn(new Column(null, "*"));
						kanbanCategoryConfigQuery.setCriteria(kanbanCrit);
						DataObject kanbanCategoryDO = PopulationUtil.getPersistence().get(kanbanCategoryConfigQuery);
						Row kanbanCategoryRow = kanbanCategoryDO.getRow("Kanban_Category_Config");
						if(kanbanCategoryRow != null) {
							kanbanCategoryRow.set("CATEGORY_LIST", customSortingArray.toString());
							kanbanCategoryDO.updateRow(kanbanCategoryRow);
						} else {
							kanbanCategoryRow = new Row("Kanban_Category_Config");
							kanbanCategoryRow.set("KANBAN_CONF_ID", kanbanConfId);
							kanbanCategoryRow.set("CATEGORY_LIST", customSortingArray.toString());
							kanbanCategoryDO.addRow(kanbanCategoryRow);
						}
						PopulationUtil.getPersistence().update(kanbanCategoryDO);
					}
				}
				out.print("success");
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while saving Custom Sorting : : : "+e.getMessage(), e);
			if(out != null) {
				out.print("error");
			}
		}
	}
}
