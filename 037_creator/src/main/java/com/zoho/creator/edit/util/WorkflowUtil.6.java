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

	/**
	 * Lists the app's workflows as display maps, one per workflow, each built only from the first
	 * joined row of every dependent table. Never throws: a failure on one workflow drops just that
	 * entry, and a failure elsewhere returns the entries collected so far.
	 */
	public static List<Map<String, Object>> getAccordianWorkflowList(ZCApplication app) {
		List<Map<String, Object>> wfDetailList = new ArrayList();
		try {
			// The first query fetches only the IDs, sorted by name. The full join below is then
			// run in batches of these IDs, which keeps each IN list at most fetchRange long.
			SelectQuery fetchPkQuery = new SelectQueryImpl(new Table("App_Workflows"));
			fetchPkQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			fetchPkQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
			fetchPkQuery.addSortColumn(new SortColumn(new Column("App_Workflows", "NAME"), true));
			Criteria fetchCrit = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), app.getApplicationId(),
					0);
			fetchPkQuery.setCriteria(fetchCrit);
			DataObject pkDob = ZohoCreatorUtil.getPersistenceLite().get(fetchPkQuery);
			Iterator<Row> pkItr = pkDob.getRows("App_Workflows");
			List<Long> pkList = new ArrayList();
			while (pkItr.hasNext()) {
				Row pkRow = pkItr.next();
				pkList.add((Long) pkRow.get("WORKFLOW_ID"));
			}
			SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
			query.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
			query.addSelectColumn(new Column("App_Workflows", "NAME"));
			query.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
			query.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
			query.addSelectColumn(new Column("App_Workflows", "TYPE"));

			// Form_Component is joined four times under different aliases. The getRows calls below
			// look rows up by alias, so renaming an alias means changing those lookups too.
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

			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Events"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("Form_Workflows"), new String[] { "WORKFLOW_ID" },
					new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("FormField_Workflows"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("SubFormField_Workflows"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("Form_Button_Workflow"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Custom_Events"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			query.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Form_Events"),
					new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" }, 1));

			query.addJoin(new Join(new Table("FormField_Workflows"), new Table("Form_Component"),
					new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));

			query.addJoin(
					new Join(
							new Table("SubFormField_Workflows"), new Table("Form_Component", "subFormVsFormComp"),
							new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
			query.addJoin(
					new Join(new Table("SubFormField_Workflows"),
							new Table("Form_Component", "subFormFieldVsFormComp"),
							new String[] { "SUB_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));

			query.addJoin(new Join(
					new Table("App_Workflow_Form_Events"), new Table("Form_Component", "formEventsVsFormComp"),
					new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));

			query.addJoin(new Join(new Table("Form_Button_Workflow"), new Table("Form_Button"),
					new String[] { "BUTTON_ID" }, new String[] { "BUTTON_ID" }, 1));

			// Each batch is sorted by name again. Because the batches are cut from the name-sorted
			// ID list, the combined list stays in name order.
			query.addSortColumn(new SortColumn(new Column("App_Workflows", "NAME"), true));

			int fetchRange = 200;
			int lastIndex = pkList.size();
			// Batches are half-open slices, clamped to the list size. With 450 IDs this gives
			// [0,200), [200,400) and [400,450). With no IDs the loop never runs and the list comes
			// back empty.
			for (int itr = 0; itr < pkList.size(); itr += fetchRange) {
				int startIndex = itr;
				int endIndex = itr + fetchRange;
				endIndex = endIndex > lastIndex ? lastIndex : endIndex;
				List<Long> pkSubList = pkList.subList(startIndex, endIndex);
				
				Criteria crit = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"),
						pkSubList.toArray(), 8);

				crit = crit
						.and(ZCCriteria.get(new Column("App_Workflows", "TYPE"),
								new Integer[] { Integer.valueOf(2), Integer.valueOf(10) }, 9));
				query.setCriteria(crit);
				DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(query);
				Iterator<Row> appWorkflowRowItr = dobj.getRows("App_Workflows");
				while (appWorkflowRowItr.hasNext()) {
					Row appWorkflowRow = appWorkflowRowItr.next();
					// This catch is per workflow, so one bad row is logged by ID and skipped while
					// the rest of the batch still loads.
					try {
						Map<String, Object> wfMap = new HashMap();
						wfMap.put("WFLinkName", appWorkflowRow.get("LINK_NAME"));
						// Names are HTML-encoded for display. LINK_NAME is stored as it is.
						wfMap.put("WFName", IAMEncoder.encodeHTML((String) appWorkflowRow.get("NAME")));
						wfMap.put("type", String.valueOf(appWorkflowRow.get("TYPE")));
						if (((Integer) appWorkflowRow.get("TYPE")).intValue() == 4) {
							Iterator<Row> customEventItr = dobj.getRows("App_Workflow_Custom_Events", appWorkflowRow);
							if (customEventItr.hasNext()) {
								Row customEventRow = customEventItr.next();
								java.util.Date dateTime = new java.util.Date(
										((Long) customEventRow.get("EVENT_DATE_TIME")).longValue());
								Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, app.getTimeZone());
								// Calendar fields are read in the app's time zone. MONTH is
								// zero-based, hence the +1. The strings are unpadded, for example
								// day 5 of month index 2 gives "5-3-<year>", and time 14:7:9 gives
								// "14:7:9".
								String eventDate = dateTimeCal.get(5) + "-" + (dateTimeCal.get(2) + 1) + "-"
										+ dateTimeCal.get(1);
								String eventTime = dateTimeCal.get(11) + ":" + dateTimeCal.get(12) + ":"
										+ dateTimeCal.get(13);

								SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
								SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

								// The unpadded strings are parsed back and reformatted: the date
								// with the app's own pattern, the time padded to "14:07:09". Parse
								// and format both use the default zone, so the fields keep their
								// values.
								wfMap.put("eventDate", new SimpleDateFormat(app.getDateFormat())
										.format(dateFormat.parse(eventDate)));
								wfMap.put("eventTime", new SimpleDateFormat("HH:mm:ss")
										.format(timeFormat.parse(eventTime)));
							}
						} else if (((Integer) appWorkflowRow.get("TYPE")).intValue() == 3) {
							Iterator<Row> formEventItr = dobj.getRows("App_Workflow_Form_Events", appWorkflowRow);
							if (formEventItr.hasNext()) {
								Row formEventRow = formEventItr.next();
								Iterator<Row> formComponentItr = dobj.getRows("formEventsVsFormComp", formEventRow);
								if (formComponentItr.hasNext()) {
									Row formComponentRow = formComponentItr.next();
									wfMap.put("fieldName", IAMEncoder
											.encodeHTML((String) formComponentRow.get("DISPLAY_NAME")));
								}
							}
						}

						Iterator<Row> eventRowItr = dobj.getRows("App_Workflow_Events", appWorkflowRow);
						if (eventRowItr.hasNext()) {
							Row eventRow = eventRowItr.next();
							// If a workflow has more than one event row, eventType becomes 4.
							// Otherwise it is the single row's EVENT_TYPE.
							wfMap.put("eventType", eventRowItr.hasNext() ? Integer.valueOf(4)
									: eventRow.get("EVENT_TYPE"));
						}

						// The blocks below run in a fixed order, and each one overwrites
						// subEventType, and where set fieldName, from the one before. For each key
						// the last matching table wins: button, then subform field, then field,
						// then form.
						Iterator<Row> formWfItr = dobj.getRows("Form_Workflows", appWorkflowRow);
						if (formWfItr.hasNext()) {
							Row formWfRow = formWfItr.next();
							wfMap.put("subEventType", formWfRow.get("EVENT_TYPE"));
						}

						Iterator<Row> fieldWfItr = dobj.getRows("FormField_Workflows", appWorkflowRow);
						if (fieldWfItr.hasNext()) {
							Row fieldWfRow = fieldWfItr.next();
							wfMap.put("subEventType", fieldWfRow.get("EVENT_TYPE"));
							Iterator<Row> formComponentItr = dobj.getRows("Form_Component", fieldWfRow);
							if (formComponentItr.hasNext()) {
								Row formComponentRow = formComponentItr.next();
								wfMap.put("fieldName",
										IAMEncoder.encodeHTML((String) formComponentRow.get("DISPLAY_NAME")));
							}
						}

						Iterator<Row> subFieldWfItr = dobj.getRows("SubFormField_Workflows", appWorkflowRow);
						if (subFieldWfItr.hasNext()) {
							Row subFieldWfRow = subFieldWfItr.next();
							wfMap.put("subEventType", subFieldWfRow.get("EVENT_TYPE"));
							Iterator<Row> subFormItr = dobj.getRows("subFormVsFormComp", subFieldWfRow);
							if (subFormItr.hasNext()) {
								Row subFormRow = subFormItr.next();
								// For a subform trigger, fieldName is the subform itself and
								// subFieldName is the field inside it.
								wfMap.put("fieldName", IAMEncoder.encodeHTML((String) subFormRow.get("DISPLAY_NAME")));
							}

							Iterator<Row> subFormComponentItr = dobj.getRows("subFormFieldVsFormComp", subFieldWfRow);
							if (subFormComponentItr.hasNext()) {
								Row subFormComponentRow = subFormComponentItr.next();
								wfMap.put("subFieldName", IAMEncoder.encodeHTML(
										(String) subFormComponentRow.get("DISPLAY_NAME")));
							}
						}

						Iterator<Row> buttonWfItr = dobj.getRows("Form_Button_Workflow", appWorkflowRow);
						if (buttonWfItr.hasNext()) {
							Row buttonWfRow = buttonWfItr.next();
							wfMap.put("subEventType", buttonWfRow.get("EVENT"));
							Iterator<Row> buttonCompItr = dobj.getRows("Form_Button", buttonWfRow);
							if (buttonCompItr.hasNext()) {
								Row buttonCompRow = buttonCompItr.next();
								wfMap.put("buttonName",
										IAMEncoder.encodeHTML((String) buttonCompRow.get("DISPLAY_NAME")));
							}
						}

						wfDetailList.add(wfMap);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Could not load the Workflow - {0}",
								new Object[] { String.valueOf(appWorkflowRow.get("WORKFLOW_ID")) });
						LOGGER.log(Level.SEVERE, "Exception while loading workflow", e);
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while loading workflow list", ex);
		}
		return wfDetailList;
	}

	/**
	 * Maps label name to display name for the form's components of type 30, leaving out the
	 * added-user and modified-user system fields. Duplicate label names keep the last one seen.
	 */
	public static Map<String, String> getUsersFields(ZCForm form) throws Exception {
		Map<String, String> usersMap = new HashMap();
		BeanPredicate predicate = BeanPredicate
				.allPredicate(new BeanPredicate[] { Form_Component.componentTypeEqual(30),
						Form_Component.labelNameNotEqual(DataModelConstants.LABEL_ADDEDUSER), Form_Component
								.labelNameNotEqual(DataModelConstants.LABEL_MODIFIEDUSER) });
		Iterator<Form_Component> userFields = form.getFormComponents(predicate);
		while (userFields.hasNext()) {
			Form_Component field = userFields.next();
			usersMap.put(field.getLabelName(), field.getDisplayName());
		}
		return usersMap;
	}

	/**
	 * The result always contains the primary key and RECORD_LINK_ID, followed by the given
	 * columns. columnsList must not be null, while range and criteria are passed to the query
	 * unchanged.
	 */
	public static DataObject getRecords(Long formId, Range range, List<String> columnsList, Criteria criteria)
			throws Exception {
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		SelectQuery recordQuery = new SelectQueryImpl(new Table(form.getTableName()));
		recordQuery.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));
		recordQuery.addSelectColumn(new Column(form.getTableName(), "RECORD_LINK_ID"));

		for (String columnName : columnsList) {
			recordQuery.addSelectColumn(new Column(form.getTableName(), columnName));
		}
		recordQuery.setRange(range);
		recordQuery.setCriteria(criteria);
		DataObject recordsDO = ZohoCreatorUtil.getPersistence().get(recordQuery);
		return recordsDO;
	}

	/**
	 * Collects the text inside each ${...}. The reluctant match stops at the first closing brace,
	 * so "${a} and ${b}" gives [a, b], "${}" gives an empty string, and null input throws.
	 */
	public static List<String> getFileuploadFieldsInActionConfig(String fieldsListStr) {
		List<String> toRet = new ArrayList();
		String patternString = "\\$\\{(.*?)\\}";
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(fieldsListStr);

		while (matcher.find()) {
			toRet.add(matcher.group(1));
		}
		return toRet;
	}

	/**
	 * Directive attributes: key, params, encodeHtml and locale. The translated text is written
	 * before any nested body.
	 */
	public static TemplateDirectiveModel getFTLTranslator(final HttpServletRequest request) {
		return new TemplateDirectiveModel() {
			public void execute(Environment env, Map map, TemplateModel[] modelArr, TemplateDirectiveBody body)
					throws TemplateException, IOException {
				String name = String.valueOf(map.get("key"));
				String type = String.valueOf(map.get("type"));
				String params = String.valueOf(map.get("params"));

				// HTML encoding is applied only when encodeHtml reads as "true", in any case. A
				// missing attribute means no encoding.
				boolean encodeHTML = Boolean.parseBoolean(String.valueOf(map.get("encodeHtml")));

				// An explicit locale attribute wins over the request locale, and English is the
				// last fallback.
				Locale locale = null;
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
				out.write(WorkflowUtil.getTranslatedValue(name, params, locale, encodeHTML));
				if (body != null) {
					body.render(out);
				}
			}
		};
	}

	private static String getTranslatedValue(String key, String params, Locale locale, boolean encodeHtml) {
		// Parameters are split on every comma, so a single parameter cannot itself contain a
		// comma.
		String[] parameters = params != null ? params.split(",") : null;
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

	/**
	 * All settings go on the scheduler's job config before create is called. The time zone is set
	 * only when one is given.
	 */
	public static void createUserSchedule(Long scheduleID, String schClass, boolean status, Calendar startDate,
			int repeat, String timeZone) throws Exception {
		ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
		zcUserScheduler.getJobConfig().setExecutionCal(startDate);
		zcUserScheduler.getJobConfig().setRepeat(repeat);
		zcUserScheduler.getJobConfig().setStatus(status);
		if (timeZone != null) {
			zcUserScheduler.getJobConfig().setTimeZone(timeZone);
		}

		zcUserScheduler.create(scheduleID, schClass);
	}

	/**
	 * Keeps the signature up to the first ')' and replaces the body with a fixed return value for
	 * the declared type. For example "int add(int a, int b) {...}" becomes "int add(int a, int
	 * b){return 1;}". void and unknown types get an empty body.
	 */
	public static String convertToDummyFunction(String script) {
		int index = script.indexOf(")");

		String returnValue = "";

		// The return type is the text before the first space. A script with no space makes this
		// substring throw.
		String funcType = script.substring(0, script.indexOf(" ")).trim();

		switch (funcType) {
		case "string":
			returnValue = "return \"dummy_text\"" + ";";
			break;
		case "int":
			returnValue = "return" + " " + "1;";
			break;
		case "float":
			returnValue = "return " + "1.0;";
			break;
		case "bool":
			returnValue = "return " + "true;";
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
		case "void":
		default:
			break;
		}
		// If there is no ')', index is -1 and the whole signature is dropped, leaving only the
		// braced body.
		script = script.substring(0, index + 1) + "{" + returnValue + "}";

		return script;
	}
}
