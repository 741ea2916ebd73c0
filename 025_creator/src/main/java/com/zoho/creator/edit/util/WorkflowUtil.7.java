package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.common.ZCScheduler;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class WorkflowUtil {

	private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

	public static List<Map<String, Object>> getAccordianWorkflowList(ZCApplication app) {
		List<Map<String, Object>> wfDetailList = new ArrayList<Map<String, Object>>();
		try {

			// First we fetch all workflow pk list and order it by name
			SelectQuery fetchPkQuery = new SelectQueryImpl(new Table("App_Workflows"));
			fetchPkQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			fetchPkQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
			fetchPkQuery.addSortColumn(new SortColumn(new Column("App_Workflows", "NAME"), true));
			Criteria fetchCrit = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), app.getApplicationId(), 0);
			fetchPkQuery.setCriteria(fetchCrit);
			DataObject pkDob = ZohoCreatorUtil.getPersistenceLite().get(fetchPkQuery);
			Iterator<Row> pkItr = pkDob.getRows("App_Workflows");
			List<Long> pkList = new ArrayList<Long>();
			while (pkItr.hasNext()) {
				Row pkRow = pkItr.next();
				pkList.add((Long) pkRow.get("WORKFLOW_ID"));
			}

			// Then we fetch the details of the listed workflows in batches, using
			// a criteria on the fetched pk list.
			SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
			query.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			query.addSelectColumn(new Column("App_Workflows", "NAME"));
			query.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
			query.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
			query.addSelectColumn(new Column("App_Workflows", "TYPE"));
			query.addSelectColumn(new Column("App_Workflow_Events", "*"));
			query.addSelectColumn(new Column("Form_Workflows", "*"));
			query.addSelectColumn(new Column("FormField_Workflows", "*"));
			query.addSelectColumn(new Column("SubFormField_Workflows", "*"));
			query.addSelectColumn(new Column("Form_Button_Workflow", "*"));
			query.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_EVENT_ID"));
			query.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("App_Workflow_Form_Events", "WORKFLOW_ID"));
			query.addSelectColumn(new Column("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID"));
			query.addSelectColumn(new Column("App_Workflow_Custom_Events", "EVENT_DATE_TIME"));
			query.addSelectColumn(new Column("App_Workflow_Custom_Events", "WORKFLOW_ID"));
			query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
			query.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
			query.addSelectColumn(new Column("formEventsVsFormComp", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("formEventsVsFormComp", "LABEL_NAME"));
			query.addSelectColumn(new Column("formEventsVsFormComp", "DISPLAY_NAME"));
			query.addSelectColumn(new Column("subFormFieldVsFormComp", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("subFormFieldVsFormComp", "LABEL_NAME"));
			query.addSelectColumn(new Column("subFormFieldVsFormComp", "DISPLAY_NAME"));
			query.addSelectColumn(new Column("subFormVsFormComp", "FORM_COMPONENT_ID"));
			query.addSelectColumn(new Column("subFormVsFormComp", "LABEL_NAME"));
			query.addSelectColumn(new Column("subFormVsFormComp", "DISPLAY_NAME"));
			query.addSelectColumn(new Column("Form_Button", "BUTTON_ID"));
			query.addSelectColumn(new Column("Form_Button", "DISPLAY_NAME"));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Events"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("Form_Workflows"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("FormField_Workflows"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("SubFormField_Workflows"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("Form_Button_Workflow"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Custom_Events"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Form_Events"), new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("FormField_Workflows"), new Table("Form_Component"), new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			// Form_Component is joined under separate aliases so the subform, subform field, form
			// event field and plain field can each be read from their own rows.
			query.addJoin(new Join(new Table("SubFormField_Workflows"), new Table("Form_Component", "subFormVsFormComp"), new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(new Join(new Table("SubFormField_Workflows"), new Table("Form_Component", "subFormFieldVsFormComp"), new String[] { "SUB_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflow_Form_Events"), new Table("Form_Component", "formEventsVsFormComp"), new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(new Join(new Table("Form_Button_Workflow"), new Table("Form_Button"), new String[] { "BUTTON_ID" }, new String[] { "BUTTON_ID" }, 1));
			// Each slice is sorted by name again, and the slices follow the name-sorted id list,
			// so the combined result stays in name order.
			query.addSortColumn(new SortColumn(new Column("App_Workflows", "NAME"), true));

			int fetchRange = 200;
			int lastIndex = pkList.size();

			// Ids are queried in slices of fetchRange; 450 ids give slices [0,200), [200,400) and
			// [400,450). No ids means no detail query at all.
			for (int itr = 0; itr < pkList.size(); itr = itr + fetchRange) {
				int startIndex = itr;
				int endIndex = itr + fetchRange;
				// The last slice is clamped to the list size so subList never runs past the end.
				endIndex = (endIndex > lastIndex ? lastIndex : endIndex);
				List<Long> pkSubList = pkList.subList(startIndex, endIndex);
				Criteria crit = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), pkSubList.toArray(), 8);
				crit = crit.and(ZCCriteria.get(new Column("App_Workflows", "TYPE"), new Integer[] { 2, 10, 11, 12, 13 }, 9));
				query.setCriteria(crit);
				DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(query);
				Iterator<Row> appWorkflowRowItr = dobj.getRows("App_Workflows");
				while (appWorkflowRowItr.hasNext()) {
					Row appWorkflowRow = appWorkflowRowItr.next();
					// Each workflow is built in its own try, so one failing row is logged with its
					// id and skipped while the rest are still returned.
					try {
						Map<String, Object> wfMap = new HashMap<String, Object>();
						wfMap.put("WFLinkName", appWorkflowRow.get("LINK_NAME"));
						// Names and display names are HTML-encoded here because the map values go
						// straight into markup.
						wfMap.put("WFName", IAMEncoder.encodeHTML((String) appWorkflowRow.get("NAME")));
						wfMap.put("type", String.valueOf(appWorkflowRow.get("TYPE")));

						// Only type 4 reads the custom event and shows its date and time in the
						// application's time zone.
						if (((Integer) appWorkflowRow.get("TYPE")).intValue() == 4) {
							Iterator<Row> customEventItr = dobj.getRows("App_Workflow_Custom_Events", appWorkflowRow);
							if (customEventItr.hasNext()) {
								Row customEventRow = customEventItr.next();
								java.util.Date dateTime = new java.util.Date(((Long) customEventRow.get("EVENT_DATE_TIME")).longValue());
								Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, app.getTimeZone());
								// Calendar fields 5, 2 and 1 are day of month, zero-based month
								// and year, hence the +1; day 7 in month index 2 gives "7-3-" and
								// then the year.
								String eventDate = dateTimeCal.get(5) + "-" + (dateTimeCal.get(2) + 1) + "-" + dateTimeCal.get(1);
								// Calendar fields 11, 12 and 13 are hour of day, minute and
								// second, unpadded; 9, 5 and 3 give "9:5:3", which the HH:mm:ss
								// parse and format turn into "09:05:03".
								String eventTime = dateTimeCal.get(11) + ":" + dateTimeCal.get(12) + ":" + dateTimeCal.get(13);
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
								SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
								// The unpadded date string is reparsed and then printed in the
								// application's own date format.
								wfMap.put("eventDate", new SimpleDateFormat(app.getDateFormat()).format(dateFormat.parse(eventDate)));
								wfMap.put("eventTime", new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)));
							}
						} else if (((Integer) appWorkflowRow.get("TYPE")).intValue() == 3) {
							// Type 3 takes its field name from the component linked through its
							// first form event.
							Iterator<Row> formEventItr = dobj.getRows("App_Workflow_Form_Events", appWorkflowRow);
							if (formEventItr.hasNext()) {
								Row formEventRow = formEventItr.next();
								Iterator<Row> formComponentItr = dobj.getRows("formEventsVsFormComp", formEventRow);
								if (formComponentItr.hasNext()) {
									Row formComponentRow = formComponentItr.next();
									wfMap.put("fieldName", IAMEncoder.encodeHTML((String) formComponentRow.get("DISPLAY_NAME")));
								}
							}
						}

						Iterator<Row> eventRowItr = dobj.getRows("App_Workflow_Events", appWorkflowRow);
						if (eventRowItr.hasNext()) {
							Row eventRow = eventRowItr.next();
							// More than one event row collapses to event type 4; with exactly one
							// row its own EVENT_TYPE is used.
							wfMap.put("eventType", eventRowItr.hasNext() ? Integer.valueOf(4) : eventRow.get("EVENT_TYPE"));
						}
						Iterator<Row> formWfItr = dobj.getRows("Form_Workflows", appWorkflowRow);
						if (formWfItr.hasNext()) {
							Row formWfRow = formWfItr.next();
							wfMap.put("subEventType", formWfRow.get("EVENT_TYPE"));
						}
						// The subEventType and fieldName blocks run in a fixed order, so later
						// matches overwrite earlier ones: a button beats a subform field, which
						// beats a field, which beats a form event.
						Iterator<Row> fieldWfItr = dobj.getRows("FormField_Workflows", appWorkflowRow);
						if (fieldWfItr.hasNext()) {
							Row fieldWfRow = fieldWfItr.next();
							wfMap.put("subEventType", fieldWfRow.get("EVENT_TYPE"));
							Iterator<Row> formComponentItr = dobj.getRows("Form_Component", fieldWfRow);
							if (formComponentItr.hasNext()) {
								Row formComponentRow = formComponentItr.next();
								wfMap.put("fieldName", IAMEncoder.encodeHTML((String) formComponentRow.get("DISPLAY_NAME")));
							}
						}
						Iterator<Row> subFieldWfItr = dobj.getRows("SubFormField_Workflows", appWorkflowRow);
						if (subFieldWfItr.hasNext()) {
							Row subFieldWfRow = subFieldWfItr.next();
							wfMap.put("subEventType", subFieldWfRow.get("EVENT_TYPE"));
							Iterator<Row> subFormItr = dobj.getRows("subFormVsFormComp", subFieldWfRow);
							if (subFormItr.hasNext()) {
								Row subFormRow = subFormItr.next();
								wfMap.put("fieldName", IAMEncoder.encodeHTML((String) subFormRow.get("DISPLAY_NAME")));
							}
							Iterator<Row> subFormComponentItr = dobj.getRows("subFormFieldVsFormComp", subFieldWfRow);
							if (subFormComponentItr.hasNext()) {
								Row subFormComponentRow = subFormComponentItr.next();
								wfMap.put("subFieldName", IAMEncoder.encodeHTML((String) subFormComponentRow.get("DISPLAY_NAME")));
							}
						}
						Iterator<Row> buttonWfItr = dobj.getRows("Form_Button_Workflow", appWorkflowRow);
						if (buttonWfItr.hasNext()) {
							Row buttonWfRow = buttonWfItr.next();
							wfMap.put("subEventType", buttonWfRow.get("EVENT"));
							Iterator<Row> buttonCompItr = dobj.getRows("Form_Button", buttonWfRow);
							if (buttonCompItr.hasNext()) {
								Row buttonCompRow = buttonCompItr.next();
								wfMap.put("buttonName", IAMEncoder.encodeHTML((String) buttonCompRow.get("DISPLAY_NAME")));
							}
						}
						wfDetailList.add(wfMap);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Could not load the Workflow - {0}", new Object[] { String.valueOf(appWorkflowRow.get("WORKFLOW_ID")) });
						LOGGER.log(Level.SEVERE, "Exception while loading workflow", e);
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while loading workflow list", ex);
		}
		// This never returns null. After an outer failure it holds whatever was collected before
		// the failure, possibly nothing.
		return wfDetailList;
	}

	public static Map<String, String> getUsersFields(ZCForm form) throws Exception {
		Map<String, String> usersMap = new HashMap<String, String>();

		// Only components of type 30 are kept, minus the added-user and modified-user system
		// fields.
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Form_Component.componentTypeEqual(30), Form_Component.labelNameNotEqual(DataModelConstants.LABEL_ADDEDUSER),
				Form_Component.labelNameNotEqual(DataModelConstants.LABEL_MODIFIEDUSER) });

		Iterator<Form_Component> userFields = form.getFormComponents(predicate);

		while (userFields.hasNext()) {
			Form_Component field = userFields.next();
			// The map is keyed by label name, so a repeated label keeps the last display name.
			usersMap.put(field.getLabelName(), field.getDisplayName());
		}

		return usersMap;
	}

	public static DataObject getRecords(Long formId, Range range, List<String> columnsList, Criteria criteria) throws Exception {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		SelectQuery recordQuery = new SelectQueryImpl(new Table(form.getTableName()));
		// The primary key and RECORD_LINK_ID are always selected in addition to the requested
		// columns.
		recordQuery.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));
		recordQuery.addSelectColumn(new Column(form.getTableName(), "RECORD_LINK_ID"));
		for (String columnName : columnsList) {
			recordQuery.addSelectColumn(new Column(form.getTableName(), columnName));
		}
		recordQuery.setRange(range);
		recordQuery.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(recordQuery);
		return dob;
	}

	public static List<String> getFileuploadFieldsInActionConfig(String fieldsListStr) {
		List<String> toRet = new ArrayList<String>();
		// The reluctant group stops each match at the first closing brace, so "${a},${b}" yields
		// [a, b]. "${}" yields an empty name, and text without placeholders yields an empty list.
		String patternString = "\\$\\{(.*?)\\}";
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(fieldsListStr);
		String fieldName = "";
		while (matcher.find()) {
			fieldName = matcher.group(1);
			toRet.add(fieldName);
		}
		return toRet;
	}

	public static TemplateDirectiveModel getFTLTranslator(final HttpServletRequest request) {

		return new TemplateDirectiveModel() {
			public void execute(Environment env, Map map, TemplateModel[] modelArr, TemplateDirectiveBody body) throws TemplateException, IOException {
				String name = String.valueOf(map.get("key"));
				String type = String.valueOf(map.get("type"));
				String params = String.valueOf(map.get("params"));
				// A missing encodeHtml parameter parses as false.
				boolean encodeHTML = Boolean.parseBoolean(String.valueOf(map.get("encodeHtml")));
				Locale locale = null;
				// An explicit locale parameter takes precedence over the request locale, and
				// English is used when neither gives one.
				if (map.get("locale") != null) {
					locale = new Locale(String.valueOf(map.get("locale")));
				} else {
					locale = request.getLocale();
				}

				if (locale == null) {
					locale = Locale.ENGLISH;
				}

				if (type == null) {
					type = "Miscellaneous";
				}
				Writer out = env.getOut();
				out.write(getTranslatedValue(name, params, locale, encodeHTML));
				// The translated text is written before any nested body content.
				if (body != null) {
					body.render(out);
				}
			}
		};
	}

	private static String getTranslatedValue(String key, String params, Locale locale, boolean encodeHtml) {
		// Parameters are split on commas without trimming, so "a, b" passes "a" and " b".
		String[] parameters = (params != null) ? params.split(",") : null;
		ResourceBundle rb = ResourceBundle.getBundle("BuilderMessages", locale);
		String s = PopulationUtil.getMessage(rb, key, parameters);
		if (encodeHtml) {
			s = IAMEncoder.encodeHTML(s);
		}
		return s;
	}

	public static List<Long> getUserAddedIntegrationFormsIds(ZCApplication app) throws DataAccessException {
		return app.getVisibleThirdPartyFormIds();
	}
	
	public static void createUserSchedule(Long scheduleID, String schClass, boolean status, Calendar startDate, int repeat, String timeZone) throws Exception {
		ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
		// All job config values are set before create is called.
		zcUserScheduler.getJobConfig().setExecutionCal(startDate);
		zcUserScheduler.getJobConfig().setRepeat(repeat);
		zcUserScheduler.getJobConfig().setStatus(status);
		// A null time zone leaves the job config's time zone unchanged.
		if(timeZone != null) {
			zcUserScheduler.getJobConfig().setTimeZone(timeZone);
		}
		zcUserScheduler.create(scheduleID, schClass);
	}

	public static String convertToDummyFunction(String script) {
		int index = script.indexOf(")");
		String returnValue = "";
		// The return type is the text before the first space, and a script with no space throws
		// StringIndexOutOfBoundsException.
		String funcType = script.substring(0, script.indexOf(" ")).trim();
		
		// Void and any type not listed here get an empty body.
		switch (funcType) {
		case "void":
			break;
		case "string":
			returnValue = "return \"dummy_text\";";
			break;
		case "int":
			returnValue = "return 1;";
			break;
		case "float":
			returnValue = "return 1.0;";
			break;
		case "bool":
			returnValue = "return true;";
			break;
		case "date":
			returnValue = "return zoho.currentdate;";
			break;
		case "list":
			returnValue = "return List();";
			break;
		case "map":
			returnValue = "return Map();";
			break;
		}

		// Everything up to and including the first ')' is kept and the body is replaced by a stub.
		// "int calc(int a) {...}" becomes "int calc(int a){return 1;}".
		script = script.substring(0, index + 1) + "{" + returnValue + "}";
		return script;
	}
}
