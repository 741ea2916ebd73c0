package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Device_Mapping;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import org.json.JSONObject;

/**
 * Builds the property and parameter maps for a report view, including
 * calendar-specific settings.
 */
public abstract class ViewOperation
{
	protected ViewAttribute viewAttr;
	protected ZCView view;
	protected ZCView parentView;
	protected ZCForm form;
	protected ZCApplication app;

	private int viewType = 1;

	/**
	 * Builds the render properties for the current view. This needs viewAttr, view, parentView,
	 * form and app set, and a Variables object in AuthUtil.variables. Calendar keys are added only
	 * for view types 2 and 15, and column keys only for view type 3.
	 */
	public JSONObject getViewPropsMap() throws Exception
	{
		JSONObject viewPropsMap = new JSONObject();

		viewPropsMap.put("viewDispName", TranslationUtil.getRebrandValue("Report." + view.getViewId(), LiveUtil.stripHtmlTags(view.getDisplayName())));
		viewPropsMap.put("viewLinkName", view.getLinkName());
		viewPropsMap.put("viewID", view.getViewId().toString());
		viewPropsMap.put("parentViewID", parentView.getViewId().toString());
		viewPropsMap.put("viewFormName", form.getLinkName());
		viewPropsMap.put("formDisplayName", TranslationUtil.getRebrandValue("Form." + form.getFormId(), LiveUtil.stripHtmlTags(form.getDisplayName())));
		viewPropsMap.put("isThirdpartyReport", form.isThirdpartyForm());
		viewPropsMap.put("viewFormID", form.getFormId().toString());
		viewPropsMap.put("tableName", form.getTableName());
		viewPropsMap.put("viewType", viewType);
		viewPropsMap.put("parentViewType", viewAttr.getParentViewType());
		viewPropsMap.put("pageSize", view.getPageSize());
		viewPropsMap.put("isRecSummaryUrl", viewAttr.isRecSummaryUrl());
		viewPropsMap.put("isDetailedView", viewAttr.isDetailedView());

		if (!"".equals(viewAttr.getPrivateLink()))
		{
			viewPropsMap.put("privatelink", viewAttr.getPrivateLink());
		}

		boolean hasScriptOrCrit = form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria();
		
		// The warning is shown only to admins, for view type 1 under a parent of type 6 or 4, and
		// only when the form has the checked on-load script, an on-user-input script or lookup
		// criteria.
		boolean isShowReportWarning = hasScriptOrCrit && (viewAttr.isAdmin()) && (viewType == 1) && (parentView.getType() == 6 || parentView.getType() == 4);

		viewPropsMap.put("showReportWarning", isShowReportWarning);

		// -1 marks a request value as unset, and the index range then defaults to 1 through the
		// view's page size.
		Integer fromIDX = (viewAttr.getFromIDX().intValue() != -1) ? viewAttr.getFromIDX() : 1;
		Integer toIDX = (viewAttr.getToIDX().intValue() != -1) ? viewAttr.getToIDX() : view.getPageSize();
		Integer pageSize = (viewAttr.getPageSize().intValue() != -1) ? viewAttr.getPageSize() : view.getPageSize();

		boolean isOptionsLeftAligned = true;
		boolean openSearch = viewAttr.getOpenSearch();
		String searchCrit = viewAttr.getSearchCrit();
		// Without counts from the request, both totals fall back to the view's page size.
		Integer totalRecords = (viewAttr.getTotalRecords().intValue() != -1) ? viewAttr.getTotalRecords() : view.getPageSize();
		Integer formattedTotalRecords = (viewAttr.getFormattedTotalRecords().intValue() != -1) ? viewAttr.getFormattedTotalRecords() : view.getPageSize();

		// This value goes through addToMap, not into viewPropsMap.
		addToMap(RendererCons.formattedTotalRecords, formattedTotalRecords);

		String showPage = (!viewAttr.getShowPage().equals("")) ? viewAttr.getShowPage() : "";

		viewPropsMap.put("fromIDX", fromIDX);
		viewPropsMap.put("toIDX", toIDX);
		viewPropsMap.put("openSearch", openSearch);
		viewPropsMap.put("pageSize", pageSize);
		viewPropsMap.put("totalRecords", totalRecords);
		viewPropsMap.put("showPage", showPage);
		viewPropsMap.put("searchCrit", searchCrit);

		viewPropsMap.put("zc_ScrollLeft", viewAttr.getScrollLeft());
		viewPropsMap.put("zc_ScrollTop", viewAttr.getScrollTop());

		viewPropsMap.put("isPermaOrEmbed", ((Variables) AuthUtil.variables.get()).isPerma() || ((Variables) AuthUtil.variables.get()).isEmbed());
		viewPropsMap.put("isPerma", ((Variables) AuthUtil.variables.get()).isPerma());
		viewPropsMap.put("isEmbed", ((Variables) AuthUtil.variables.get()).isEmbed());

		String nViewName = AppCreatorUtil.getNViewName(form.getFormId());
		viewPropsMap.put("nViewName", nViewName);

		if (!viewAttr.getSortBy().isEmpty())
		{
			viewPropsMap.put("sortBy", viewAttr.getSortBy());
		}

		// Group-by is left out for view type 16.
		if (viewAttr.getGroupBy().isEmpty() == false && (viewType != 16))
		{
			viewPropsMap.put("groupBy", viewAttr.getGroupBy());
		}

		viewPropsMap.put("isLastPage", false);

		if (viewAttr.getShowColumns().length() > 0)
		{
			viewPropsMap.put("showColumns", viewAttr.getShowColumns());
		}

		if (viewAttr.getHideColumns().length() > 0)
		{
			viewPropsMap.put("hideColumns", viewAttr.getHideColumns());
		}

		viewPropsMap.put("baseViewLinkName", parentView.getViewLinkName());

		if (viewAttr.getParameterValue("savedViewLinkName") != null)
		{
			viewPropsMap.put("savedViewLinkName", viewAttr.getParameterValue("savedViewLinkName"));
			viewPropsMap.put("savedViewType", view.getType());
		}

		if (viewAttr.getParameterValue("savedViewId") != null)
		{
			viewPropsMap.put("savedViewId", viewAttr.getParameterValue("savedViewId"));
		}

		if (viewAttr.getRecordIndex().intValue() != -1)
		{
			viewPropsMap.put("recordIndex", viewAttr.getRecordIndex());
		}
		if (!viewAttr.getShowPage().isEmpty())
		{
			viewPropsMap.put("showPage", viewAttr.getShowPage());
		}

		if (viewAttr.getParameterValue("needDate") != null)
		{
			viewPropsMap.put("needDate", viewAttr.getParameterValue("needDate"));
		}

		if (viewAttr.getParameterValue("lastGrpInfo") != null)
		{
			viewPropsMap.put("lastGrpInfo", viewAttr.getParameterValue("lastGrpInfo"));
		}
		if (viewAttr.getParameterValue("firstGrpInfo") != null)
		{
			viewPropsMap.put("firstGrpInfo", viewAttr.getParameterValue("firstGrpInfo"));
		}

		UAView uaView = UAView.getInstance(view.getViewId(), parentView.getApplicationId());

		// A non-admin opening a saved view, with both savedViewId and savedViewLinkName given,
		// gets the parent view's record permissions instead of the saved view's own.
		if ((!viewAttr.isAdmin()) && (viewAttr.getParameterValue("savedViewId") != null) && (viewAttr.getParameterValue("savedViewLinkName") != null))
		{
			uaView = UAView.getInstance(parentView.getViewId(), parentView.getApplicationId());
		}

		Boolean allowAdd = uaView.isAddRecordAllowed();
		Boolean allowEdit = uaView.isEditRecordAllowed();
		Boolean allowDelete = uaView.isDeleteRecordAllowed();
		Boolean allowBulkEdit = uaView.isBulkEditRecordAllowed();
		Boolean allowDuplicate = uaView.isDuplicateRecordAllowed();

		viewPropsMap.put("allowAdd", allowAdd);
		viewPropsMap.put("allowEdit", allowEdit);
		viewPropsMap.put("allowDelete", allowDelete);
		viewPropsMap.put("allowBulkEdit", allowBulkEdit);
		viewPropsMap.put("allowDuplicate", allowDuplicate);

		viewPropsMap.put("zc_HdrClr", viewAttr.getZc_HdrCr());
		viewPropsMap.put("zc_BdrClr", viewAttr.getZc_BdrClr());
		viewPropsMap.put("zc_GrpHdrClr", viewAttr.getZc_GrpHdrClr());

		viewPropsMap.put("isGroup", false);

		Iterator grouping = view.getGrouping();

		// Grouping can come either from the view definition or from a group-by list in the
		// request.
		if (grouping.hasNext() || !viewAttr.getGroupByList().isEmpty())
		{
			viewPropsMap.put("isGroup", true);
		}

		if (viewType == 3)
		{
			int colSize = 2;
			if (view.getFlatViewEntity() != null)
			{
				colSize = view.getFlatViewEntity().getColumnSize().intValue();
			}
			viewPropsMap.put("colSize", colSize);
			// This is integer division over 12: 3 columns give 4 and 5 columns give 2. A column
			// size of 0 throws ArithmeticException.
			viewPropsMap.put("tdwidth", Math.abs(12 / colSize));
		}
		else if ((viewType == 2) || (viewType == 15))
		{
			Calendar_View_Conf calViewConf = view.getCalViewConfEntity();
			// Calendar field constants used here: 2 is MONTH (zero-based), 1 is YEAR and 5 is
			// DAY_OF_MONTH. Setting the time zone before reading makes these fields reflect the
			// application's zone.
			Calendar gregCal = getStaticCalendarInstance(calViewConf);
			gregCal.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			int actualMonth = gregCal.get(2);
			int actualYear = gregCal.get(1);
			int displayDateVal = -1;

			// Default day type 2 takes the stored value as the day itself. Otherwise, values 9, 10
			// and 11 give the day before, the day of and the day after the calendar's current day,
			// and any other value leaves -1.
			if ((calViewConf != null) && (calViewConf.getDefaultDayType() != null) && (calViewConf.getDefaultDayValue() != null))
			{
				int defaultDayType = calViewConf.getDefaultDayType().intValue();

				if (defaultDayType == 2)
				{
					displayDateVal = calViewConf.getDefaultDayValue().intValue();
				}
				else
				{
					int defaultDayValue = calViewConf.getDefaultDayValue().intValue();
					if (defaultDayValue == 9)
					{
						displayDateVal = gregCal.get(5) - 1;
					}
					else if (defaultDayValue == 10)
					{
						displayDateVal = gregCal.get(5);
					}
					else if (defaultDayValue == 11)
					{
						displayDateVal = gregCal.get(5) + 1;
					}

				}
			}

			// -1 in the request means unset. The month stays zero-based, as Calendar.MONTH is.
			int month = (viewAttr.getMonth().intValue() != -1) ? viewAttr.getMonth() : gregCal.get(2);
			int year = (viewAttr.getYear().intValue() != -1) ? viewAttr.getYear() : gregCal.get(1);

			// A lenient calendar normalises out-of-range months, so year Y with month 12 reads
			// back below as month 0 of year Y+1.
			gregCal = new GregorianCalendar(year, month, 1);

			int currMonth = gregCal.get(2);
			int currYear = gregCal.get(1);
			int calViewType = 1;

			Calendar.getInstance();

			// The configured default day applies only while the shown month is the current month
			// in the application's time zone. Any other month opens on day 1.
			if (actualMonth == currMonth)
			{
				if (actualYear != currYear)
				{
					displayDateVal = 1;
				}
			}
			else
			{
				displayDateVal = 1;
			}

			// The week start date is split on single spaces: token 1 is a month name, token 2 the
			// day and token 3 the year. Fewer tokens throw ArrayIndexOutOfBoundsException, and a
			// non-numeric day or year throws NumberFormatException. This applies only to calendar
			// view types 2, 3, 5 and 6.
			if ((viewAttr.getWeekStartDate() != null) && (!viewAttr.getWeekStartDate().isEmpty()) && ((viewAttr.getCalViewType().intValue() == 2) || (viewAttr.getCalViewType().intValue() == 3) || (viewAttr.getCalViewType().intValue() == 5) || (viewAttr.getCalViewType().intValue() == 6)))
			{
				String weekStartDay = viewAttr.getWeekStartDate().split(" ")[2];
				displayDateVal = Integer.parseInt(weekStartDay);
				// Without a custom filter, only the day comes from the week start. Month and year
				// stay as computed above.
				if (viewAttr.isCustomFilterApplied())
				{
					String WeekCurrYear = viewAttr.getWeekStartDate().split(" ")[3];
					String weekCurrMonth = viewAttr.getWeekStartDate().split(" ")[1];
					currMonth = DateTimeUtil.getMonthInt(weekCurrMonth);
					currYear = Integer.parseInt(WeekCurrYear);
				}
			}

			boolean needToSetDate = viewAttr.isWeekPrevNavigation();

			// A dateJSONObj parameter overrides every earlier day, month and year choice. It must
			// hold startDate with int day, month and year values; any other value type fails the
			// Integer casts.
			if (viewAttr.getParameterValue("dateJSONObj") != null)
			{
				String jsonObject = viewAttr.getParameterValue("dateJSONObj").toString();
				JSONObject jsonObj = new JSONObject(jsonObject);
				JSONObject startDateObject = (JSONObject) jsonObj.get("startDate");
				displayDateVal = ((Integer) startDateObject.get("day")).intValue();
				currMonth = ((Integer) startDateObject.get("month")).intValue();
				currYear = ((Integer) startDateObject.get("year")).intValue();
				needToSetDate = true;
			}

			boolean disableDragging = !allowEdit.booleanValue();
			// Starts equal to allowEdit and is only ever set to false below. It stays true only
			// when editing is allowed and none of the conditions at the end of this block apply.
			boolean disableResizing = (Boolean) viewPropsMap.get("allowEdit");
			int calWeekStartsOn = 0;
			Long calSVCID = null;
			Long endSVCID = null;
			Long calCompFCID = null;
			ZCFormField zcFormField;
			// This default keeps the key present when the calendar has no end date field.
			viewPropsMap.put("zc_endDateCompID", "");

			if (view.getCalViewConfEntity() != null)
			{
				Calendar_View_Conf calendarViewConf = view.getCalViewConfEntity();
				Calendar_View_Device_Mapping calViewDeviceMapping = null;

				// The mapping from getCalViewDeviceMappingEntity(1) is used only when this is not
				// a saved view. Saved views use the configuration's own display type.
				if (viewAttr.getParameterValue("savedViewId") == null)
				{
					calViewDeviceMapping = view.getCalViewDeviceMappingEntity(1);
				}

				calWeekStartsOn = calendarViewConf.getWeekStartsOn().intValue();

				if (calViewDeviceMapping != null)
				{
					calViewType = calViewDeviceMapping.getDisplayViewType().intValue();
				}
				else
				{
					calViewType = calendarViewConf.getDisplayViewType().intValue();
				}

				SubView_Components subViewComp = null;
				if (viewAttr.getParameterValue("savedViewId") == null)
				{
					calSVCID = calendarViewConf.getSubviewComponentId();
					subViewComp = view.getSubViewComponentEntity(calSVCID);
				}
				else
				{
					// For a saved view, the component ids in the configuration belong to the
					// parent view. They are mapped to a view component id through the parent
					// before lookup, and an unmapped id leaves subViewComp null.
					Long viewComponentId = parentView.getSubViewComponentsDetails().getViewComponentId(calendarViewConf.getSubviewComponentId());
					if (viewComponentId != null)
					{
						subViewComp = MetaManagerBeanImpl.getInstance().getViewField(viewComponentId).getSubViewComponentEntity();
						if (subViewComp != null)
						{
							calSVCID = subViewComp.getSubviewComponentId();
						}
					}
				}
				zcFormField = form.getFormField(subViewComp.getFormComponentId());
				calCompFCID = zcFormField.getFormComponentId();
				// Dragging stays disabled for hidden date fields or when records cannot be edited
				disableDragging = (zcFormField.getSequenceNumber() >= 0 && viewAttr.getZc_EditRec().booleanValue()) ? disableDragging : true;

				if (calendarViewConf.getEnddateComponentId() != null)
				{

					SubView_Components endSubViewComp = null;

					if (viewAttr.getParameterValue("savedViewId") == null)
					{
						endSubViewComp = view.getSubViewComponentEntity(calendarViewConf.getEnddateComponentId());
					}
					else
					{
						Long viewComponentId = parentView.getSubViewComponentsDetails().getViewComponentId(calendarViewConf.getEnddateComponentId());
						if (viewComponentId != null)
						{
							endSubViewComp = MetaManagerBeanImpl.getInstance().getViewField(viewComponentId).getSubViewComponentEntity();
						}
					}

					endSVCID = endSubViewComp.getSubviewComponentId();

					ZCFormField endZcFormField = form.getFormField(endSubViewComp.getFormComponentId());

					viewPropsMap.put("zc_endDateCompID", "" + endZcFormField.getFormComponentId());

					disableDragging = endZcFormField.getSequenceNumber() < 0 ? true : disableDragging;
				}

				// Resizing is turned off when there is no end date field, when start and end use
				// the same component, or when dragging is already disabled.
				if (endSVCID == null || calSVCID.equals(endSVCID) || disableDragging)
				{
					disableResizing = false;
				}
			}

			// String concatenation writes the text "null" when no calendar configuration set this
			// id.
			viewPropsMap.put("zc_calBasedOn", "" + calCompFCID);

			// A calendar view type from the request overrides the configured one unless it is -1.
			calViewType = viewAttr.getCalViewType().intValue() != -1 ? viewAttr.getCalViewType().intValue() : calViewType;

			// Map the calendar display type onto the variants supported by this view type
			if (viewType == 15)
			{
				// For view type 15, types 1 and 2 become 5 and type 3 becomes 6. For view type 2,
				// type 5 becomes 1 and type 6 becomes 3.
				if ((calViewType == 1) || (calViewType == 2) || (calViewType == 3))
				{
					calViewType = (calViewType == 3) ? 6 : 5;
				}
			}
			else if (viewType == 2 && (calViewType == 5 || calViewType == 6))
			{
				calViewType = (calViewType == 6) ? 3 : 1;
			}

			String dateFormatStr = "dd-MMM-yyyy";

			// The dot is escaped because replaceAll takes a regex. With the fixed "dd-MMM-yyyy",
			// this yields "dd MMM yyyy", which is in the list below, so columnFormat becomes
			// "DD/MM".
			dateFormatStr = dateFormatStr.replaceAll("/", " ").replaceAll(",", " ").replaceAll("-", " ").replaceAll("\\.", " ");
			List<String> dateFormat = new ArrayList<>();
			dateFormat.add("dd MMM yy");
			dateFormat.add("dd MMM yyyy");
			dateFormat.add("dd MMMM yy");
			dateFormat.add("dd MMMM yyyy");
			dateFormat.add("dd MM yy");
			dateFormat.add("dd MM yyyy");

			String columnFormat = "MM/DD";
			if (dateFormat.contains(dateFormatStr))
			{
				columnFormat = "DD/MM";
			}

			viewPropsMap.put("year", "" + currYear);
			viewPropsMap.put("month", "" + currMonth);
			viewPropsMap.put("currYear", "" + currYear);
			viewPropsMap.put("currMonth", "" + currMonth);
			viewPropsMap.put("displayDateVal", "" + displayDateVal);

			viewPropsMap.put("isCustomFilterApplied", viewAttr.isCustomFilterApplied());
			viewPropsMap.put("isAutoFilterApplied", viewAttr.isAutoFilterApplied());
			viewPropsMap.put("isNotDateFieldInAutoFilter", false);
			viewPropsMap.put("isRemoveFilter", viewAttr.isRemoveFilter());

			// The previous and next year are plain ±1 of the shown year, independent of the month.
			int prevYear = currYear - 1;
			int nextYear = currYear + 1;
			int prevMonth = getPrevNextMonth(currMonth, false);
			int nextMonth = getPrevNextMonth(currMonth, true);

			viewPropsMap.put("nextYear", "" + nextYear);
			viewPropsMap.put("nextMonth", "" + nextMonth);
			viewPropsMap.put("prevYear", "" + prevYear);
			viewPropsMap.put("prevMonth", "" + prevMonth);
			viewPropsMap.put("needToSetDate", needToSetDate);
			viewPropsMap.put("calViewType", calViewType);
			viewPropsMap.put("disableDragging", disableDragging);
			viewPropsMap.put("disableResizing", disableResizing);
			viewPropsMap.put("calWeekStartsOn", calWeekStartsOn);
			viewPropsMap.put("allowEdit", allowEdit);
			viewPropsMap.put("columnFormat", columnFormat);

			Calendar todayCalendar = new GregorianCalendar();
			todayCalendar.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			int todayYear = todayCalendar.get(1);
			// Calendar.MONTH is zero-based, hence the +1. The "today" string is 1-based and
			// unpadded, unlike the month keys above: the fifth day of the third month gives "5-3-"
			// followed by the year.
			int todayMonth = todayCalendar.get(2) + 1;
			int todayDay = todayCalendar.get(5);
			viewPropsMap.put("today", "" + todayDay + "-" + todayMonth + "-" + todayYear);
		}

		viewPropsMap.put("baseViewType", parentView.getType());
		ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 2);

		ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
		viewPropsMap.put(RendererCons.SUMMARY_LAYOUTTYPE.name(), detailViewBlock.getLayoutType());
		viewPropsMap.put("isCreatorFive", ZohoCreatorUtil.isCreator5App(parentView.getApplicationId()));
		
		viewPropsMap.put("printFooterClassName", "");
		viewPropsMap.put("reportPrintClassName", "");
		viewPropsMap.put("footerClass", "zc-summary-details-action");
		
		return viewPropsMap;
	}

	/**
	 * Echoes the request attributes mostly as received, so unset fromIDX and toIDX stay -1 here.
	 * Only the page size falls back to the view's.
	 */
	public JSONObject getViewParamsMap() throws Exception
	{
		JSONObject viewParamsMap = new JSONObject();

		viewParamsMap.put("viewDisplayName", viewAttr.getViewDisplayName());
		viewParamsMap.put("viewLinkName", viewAttr.getViewLinkName());
		viewParamsMap.put("viewID", viewAttr.getViewID());
		viewParamsMap.put("formLinkName", viewAttr.getFormLinkName());
		viewParamsMap.put("formID", viewAttr.getFormID());
		viewParamsMap.put("tableName", viewAttr.getTableName());
		viewParamsMap.put("viewType", viewAttr.getViewType());
		viewParamsMap.put("fromIDX", viewAttr.getFromIDX());
		viewParamsMap.put("toIDX", viewAttr.getToIDX());

		Integer pageSize = view.getPageSize();
		pageSize = viewAttr.getPageSize().intValue() != -1 ? viewAttr.getPageSize() : pageSize;

		viewParamsMap.put("pageSize", pageSize);

		viewParamsMap.put("isGroup", false);

		Iterator grouping = view.getGrouping();

		if (grouping.hasNext() || !viewAttr.getSortBy().isEmpty())
		{
			viewParamsMap.put("isGroup", true);
		}

		return viewParamsMap;
	}

	/**
	 * Same as relatedEncryptionFieldHandling, but without extra attributes.
	 */
	public static String encryptionFieldHandling(Object val, String recordLinkID, ZCFormField zcformField, ZCViewField zcviewField) throws Exception
	{
		return constructEncryptedValue(val, recordLinkID, zcformField, zcviewField, null);
	}

	public static String relatedEncryptionFieldHandling(Object val, String recordLinkID, ZCFormField zcformField, ZCViewField zcviewField, Boolean isRelatedBlock) throws Exception
	{
		// A related block is tagged with the related view id, and anything else with the form id.
		// isRelatedBlock must not be null, because it is unboxed.
		String addtionalAttributes = isRelatedBlock ? (" relViewId='" + zcviewField.getViewId() + "' ") : " relFormId='" + zcformField.getFormId() + "'";
		return constructEncryptedValue(val, recordLinkID, zcformField, zcviewField, addtionalAttributes);
	}

}
