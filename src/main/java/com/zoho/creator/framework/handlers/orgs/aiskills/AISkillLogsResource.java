/*
 * Serves the log history of one AI skill over REST. fetchAll lists one row per invocation. The
 * rows come from the access log store when the log type is API, which is the default, or from app
 * workflow logs when it is DELUGE. The list can be narrowed by period, status and user, and each
 * row is flattened into JSON with the user's email, times and status. fetch takes one access log
 * id and gathers the thought logs and tool calls recorded under it into a single object. Both
 * methods set has_prev_page, has_next_page and page on the REST representation, counting 20
 * entries per page; on failure they log the exception and return an empty JSON object with both
 * flags false.
 */
package com.zoho.creator.framework.handlers.orgs.aiskills;

import com.zoho.creator.ai.agent.executor.ExecutorUtils;
import com.zoho.creator.cframework.zlquery.customapi.DateCriteria;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AccessLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AppLogApiImpl;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.entitymodel.appcreator.AI_Tool;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.account.aiskill.AccountAISkillMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zlquery.api.AccessLogApi;
import com.zoho.creator.zlquery.api.AppLogApi;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogResultSet;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppLogQuery;
import com.zoho.creator.zlquery.entity.applog.AppLogResultSet;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.creator.zlquery.internal.accesslog.AccessLogQueryImpl;
import com.zoho.creator.zlquery.internal.applog.AppLogQueryImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AISkillLogsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AISkillLogsResource.class.getName());

	/**
	 * The "aiskills" resource identifier is the skill's link name, resolved to a numeric id
	 * through the account's skill meta. The returned list is never empty, because an empty
	 * JSONObject is added as a placeholder when nothing matched.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			String aiSkillLinkName = (String) restURI.getResourceIdentifer("aiskills");

			String filter_logtype = restURI.filter("filter_logtype");
			// A log type other than API or DELUGE matches neither branch below, so the result is
			// the single empty placeholder and no paging properties are set.
			filter_logtype = filter_logtype == null ? "API" : filter_logtype;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long aiSkillId = mmb.getAccount().getAccountAISkillMeta().getAISkillId(aiSkillLinkName);

			int page = restURI.getPage();

			String filter_status = restURI.filter("filter_status") != null ? restURI.filter("filter_status") : null;
			// The period must name a DateCriteria.Operator constant; otherwise valueOf throws
			// IllegalArgumentException, and the outer catch turns that into the empty result.
			String logPeriod = restURI.filter("filter_period") != null ? restURI.filter("filter_period")
					: "LAST_60_DAYS";
			// 0 means "no user filter". A non-numeric value throws NumberFormatException, which is
			// handled by the outer catch.
			Long userId = restURI.filter("filter_user_id") != null ? Long.parseLong(restURI.filter("filter_user_id"))
					: 0L;

			String text = restURI.filter("text") != null ? restURI.filter("text") : null;

			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();


			if (filter_logtype.equals("API")) {

				AccessLogApiImpl impl = new AccessLogApiImpl();
				AccessLogQueryImpl.Builder builder = AccessLogQueryImpl.builder();
				builder.setComponentId(aiSkillId);
				builder.setComponentType(AccessLog.ComponentType.AI_SKILL);
				builder.setPageNumber(page);
				if (userId != 0)
					builder.setZuid(userId);

				DateCriteria criteria = null;
				// logPeriod always has a value here because of the default above, so the date
				// window is always applied.
				if (logPeriod != null) {
					criteria = new DateCriteria(DateCriteria.Operator.valueOf(logPeriod));
					builder.setFromDateTime(criteria.getStartDateTime());
					builder.setToDateTime(criteria.getEndDateTime());
				}


				// SUCCESS narrows to status 200 only and FAILURE to 500 or 403; any other status
				// value adds no status filter.
				if (filter_status != null) {
					if ("SUCCESS".equals(filter_status)) {
						builder.setStatusCode(200);
					} else if ("FAILURE".equals(filter_status)) {
						builder.setStatusCodes(Set.of(500, 403));
					}
				}

				AccessLogResultSet resultSet = impl.read(builder.build());

				Iterator<AccessLog> logsItr = resultSet.getIterator();

				while (logsItr.hasNext()) {

					AccessLog log = logsItr.next();

					JSONObject logsObj = new JSONObject();
					logsObj.put("user_id", log.getUserInfo().getZuid());
					// The email is looked up separately for every row, using the zuid of the log's
					// user.
					logsObj.put("user_email",
							ZCAccountUsers.getInstance().getEmailFromZuid(log.getUserInfo().getZuid()));
					logsObj.put("user_type", "User");
					logsObj.put("query_time", PublishUtil.getDateInAccountsFormat(log.getTimestamp(), ""));
					// The response time is the start timestamp plus the time taken; for example,
					// 1000 + 250 gives 1250, formatted the same way as query_time.
					logsObj.put("response_time", PublishUtil.getDateInAccountsFormat(
							Long.valueOf(log.getTimestamp() + log.getTimeTaken()), ""));
					logsObj.put("http_status_code", log.getStatusCode());
					// Only an exact 200 counts as SUCCESS, so 403, 500 or even 201 all report
					// FAILURE; skill_status below uses the same rule.
					logsObj.put("api_status", log.getStatusCode() == 200 ? "SUCCESS" : "FAILURE");
					logsObj.put("access_log_id", log.getAccessLogId());

					// Error fields are present only on non-200 rows, so clients must treat them as
					// optional.
					if (log.getStatusCode() != 200) {
						logsObj.put("error_message", log.getErrorMessage());
						logsObj.put("error_code", log.getErrorCode());
					}

					// Missing keys default to empty strings, and the log's "answer" key is exposed
					// as "response". When there is no log info at all, stack_trace is left out
					// rather than set empty.
					JSONObject infoObject = log.getLogInfo();
					if (infoObject != null) {
						logsObj.put("query", infoObject.has("query") ? infoObject.get("query") : "");
						logsObj.put("params", infoObject.has("params") ? infoObject.get("params") : "");
						logsObj.put("response", infoObject.has("answer") ? infoObject.get("answer") : "");
						logsObj.put("stack_trace", infoObject.has("stack_trace") ? infoObject.get("stack_trace") : "");
					} else {
						logsObj.put("query", "");
						logsObj.put("params", "");
						logsObj.put("response", "");
					}

					logsObj.put("http_status_code", log.getStatusCode());
					logsObj.put("skill_status", log.getStatusCode() == 200 ? "SUCCESS" : "FAILURE");

					resultObjList.add(new DefaultResourceObject(logsObj));

				}

				// has_prev_page is false only on page 1. has_next_page checks whether the total
				// exceeds what pages 1..page hold: a total of 45 gives true on page 2 (45-40=5)
				// and false on page 3 (45-60=-15).
				restURI.getRESTRepresentation().addCustomProperty("has_prev_page", page != 1);
				restURI.getRESTRepresentation().addCustomProperty("has_next_page",
						(resultSet.getTotalLogCount() - (page * 20)) > 0);
				restURI.getRESTRepresentation().addCustomProperty("page", page);

			} else if (filter_logtype.equals("DELUGE")) {
				// The DELUGE branch queries app logs of category AI_SKILL with action
				// INVOKE_AISKILL for this skill's id, using the same period and status rules as
				// the API branch.
				AppLogApiImpl impl = new AppLogApiImpl();
				AppLogQueryImpl.Builder builderInstance = AppLogQueryImpl.builder();

				if(logPeriod!=null)
				{
					DateCriteria criteria = new DateCriteria(DateCriteria.Operator.valueOf(logPeriod));
					builderInstance.setFromDateTime(criteria.getStartDateTime());
					builderInstance.setToDateTime(criteria.getEndDateTime());
				}
				builderInstance.setPageNumber(page);

				EnumSet<AppLog.Category> categories = EnumSet.of(AppLog.Category.AI_SKILL);
				builderInstance.setCategories(categories);
				builderInstance.setAction(AppLog.Action.INVOKE_AISKILL);
				builderInstance.setComponentId(aiSkillId);


				if (filter_status != null) {
					if ("SUCCESS".equals(filter_status)) {
						builderInstance.setStatusCode(200);
					} else if ("FAILURE".equals(filter_status)) {
						builderInstance.setStatusCodes(Set.of(500, 403));
					}
				}
				AppLogQuery appLogQuery = builderInstance.build();
				AppLogResultSet appLogResultSet = impl.read(appLogQuery);
				Iterator<AppLog> appLogItr = appLogResultSet.getIterator();


				while (appLogItr.hasNext()) {

					AppLog appLog = appLogItr.next();
					// Every returned entry is cast to AppWorkflowLog. Any other subtype throws
					// ClassCastException, and the outer catch then replaces the whole list with
					// the empty placeholder.
					AppWorkflowLog appWorkflowlog = (AppWorkflowLog) appLog;
					JSONObject details = appWorkflowlog.getDetails();

					String query = details.has("query") ? details.getString("query") : "";
					// The response is read with get().toString(), so a non-string value such as a
					// JSON object is serialized into text.
					String response =  details.has("response") ? details.get("response").toString() : "";

					JSONObject logsObj = new JSONObject();
					// Here user_id is sent as a string, while the API branch puts the raw zuid
					// value.
					logsObj.put("user_id", String.valueOf(appWorkflowlog.getZuid()));
					logsObj.put("user_email",
							ZCAccountUsers.getInstance().getEmailFromZuid(appWorkflowlog.getZuid()));
					logsObj.put("user_type", "User");
					logsObj.put("query_time", PublishUtil.getDateInAccountsFormat(appWorkflowlog.getTimestamp(), ""));
					logsObj.put("response_time", PublishUtil.getDateInAccountsFormat(
							Long.valueOf(appWorkflowlog.getTimestamp() + appWorkflowlog.getTimeTaken()), ""));
					logsObj.put("http_status_code", appWorkflowlog.getStatusCode());
					logsObj.put("api_status", appWorkflowlog.getStatusCode() == 200 ? "SUCCESS" : "FAILURE");
					logsObj.put("access_log_id", appWorkflowlog.getAccessLogId());

					// Workflow logs supply no error text here, so failed rows get empty error
					// fields to keep the same row shape as the API branch.
					if (appWorkflowlog.getStatusCode() != 200) {
						logsObj.put("error_message", "");
						logsObj.put("error_code", "");
					}

					logsObj.put("query", query);
					logsObj.put("response", response);
					logsObj.put("http_status_code", appWorkflowlog.getStatusCode());
					logsObj.put("skill_status", appWorkflowlog.getStatusCode() == 200 ? "SUCCESS" : "FAILURE");

					resultObjList.add(new DefaultResourceObject(logsObj));

				}

				restURI.getRESTRepresentation().addCustomProperty("has_prev_page", page != 1);
				restURI.getRESTRepresentation().addCustomProperty("has_next_page",
						(appLogResultSet.getTotalLogCount() - (page * 20)) > 0);
				restURI.getRESTRepresentation().addCustomProperty("page", page);

			}

			// Callers always receive at least one element, which is empty when no log matched.
			if (resultObjList.isEmpty())
				resultObjList.add(new DefaultResourceObject(new JSONObject()));

			return resultObjList;
		} catch (Exception e) {

			// Any failure inside the branches lands here. The paging flags are forced false and
			// the requested page is echoed back.
			LOGGER.log(Level.SEVERE, "Exception in AISkill logs fetch", e);

			restURI.getRESTRepresentation().addCustomProperty("has_prev_page", false);
			restURI.getRESTRepresentation().addCustomProperty("has_next_page", false);
			restURI.getRESTRepresentation().addCustomProperty("page", restURI.getPage());
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			resultObjList.add(new DefaultResourceObject(new JSONObject()));
			return resultObjList;
		}

	}

	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {

		// The identifier must be a UUID string. This parse runs before the try block, so a
		// malformed id throws out of fetch instead of yielding the empty object.
		UUID access_log_id = UUID.fromString(identifier);
		int page = restURI.getPage();
		// The window is fixed at the last 60 days, so an access log id older than that finds no
		// entries.
		String logPeriod = "LAST_60_DAYS";
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		JSONArray toolLogs = new JSONArray();
		JSONArray thought_logs = new JSONArray();
		JSONObject logsObj = new JSONObject();

		AppLogApiImpl impl = new AppLogApiImpl();
		AppLogQueryImpl.Builder builderInstance = AppLogQueryImpl.builder();

		DateCriteria criteria = null;
		if(logPeriod!=null)
		{
			criteria = new DateCriteria(DateCriteria.Operator.valueOf(logPeriod));
			builderInstance.setFromDateTime(criteria.getStartDateTime());
			builderInstance.setToDateTime(criteria.getEndDateTime());
		}
		builderInstance.setAccessLogId(access_log_id);
		// Only the first page of matching entries is read; the paging properties below are still
		// computed from the page in the URI.
		builderInstance.setPageNumber(1);
		// Only AI skill, function and system-tool entries for this access log id are requested.
		EnumSet<AppLog.Category> categories = EnumSet.of(AppLog.Category.AI_SKILL, AppLog.Category.FUNCTION, AppLog.Category.AI_SKILL_SYSTEM_TOOL);
		builderInstance.setCategories(categories);
		AppLogQuery appLogQuery = builderInstance.build();
		AppLogResultSet appLogResultSet = null;
		try {
			appLogResultSet = impl.read(appLogQuery);
			Iterator<AppLog> appLogItr = appLogResultSet.getIterator();
			String result="";

			while (appLogItr.hasNext()) {

				AppLog appLog = appLogItr.next();
				JSONObject logInfo = appLog.getLogInfo();
				// An AI_SKILL entry without thought_logs matches none of the branches and ends in
				// the "Different type found" log line. put appends the stored value as a single
				// element of thought_logs.
				if(appLog.getCategory() == AppLog.Category.AI_SKILL && logInfo.has("thought_logs")) {
					thought_logs.put(logInfo.get("thought_logs"));					
				}
				else if(appLog.getCategory() == AppLog.Category.FUNCTION) {
					// result is reassigned by each function or system-tool entry before use, so no
					// value carries over between entries.
					result=logInfo.has("result")?logInfo.getString("result"):"";
					JSONObject params = logInfo.has("params") ? logInfo.getJSONObject("params") : new JSONObject();
					String info_logs = logInfo.has("info_logs") ? logInfo.getString("info_logs") : "";
					AppWorkflowLog appWorkflowLog = (AppWorkflowLog) appLog;
					Long functionID = appWorkflowLog.getWorkflowId();
					// Function entries are kept only when their function id maps to an AI tool;
					// all others are skipped.
					AI_Tool tool = ExecutorUtils.getToolForFunction(functionID);
					LOGGER.log(Level.SEVERE, "AITOOL : {0}", tool != null ? tool.getAiToolId() : null);
					if (tool == null)
						continue;
					JSONObject toolObj = new JSONObject();
					toolObj.put("toolResponse", result);
					Integer status = appLog.getStatusCode();
					toolObj.put("toolStatusCode", status);
					// The null check comes first because comparing a null Integer with == against
					// an int would unbox it and throw NullPointerException.
					if (status!=null && status==Status.FAILURE.getCode()) {
						toolObj.put("error_message", appWorkflowLog.getMessage());
					}
					toolObj.put("info_logs", info_logs);
					toolObj.put("parameters", params);
					toolObj.put("functionID", functionID.toString());
					toolObj.put("toolName", tool.getDisplayName());
					toolObj.put("toolDescription", tool.getDescription());
					toolObj.put("toolID", tool.getAiToolId().toString());
					toolLogs.put(toolObj);
				}
				else if (appLog.getCategory() == AppLog.Category.AI_SKILL_SYSTEM_TOOL) {
					result = logInfo.has("result") ? logInfo.getString("result") : "";
					AppWorkflowLog appWorkflowLog = (AppWorkflowLog) appLog;
					AccountAISkillMeta accountAISkillMeta = mmb.getAccount().getAccountAISkillMeta();
					// System tools are resolved through the account's skill meta by workflow id.
					// Both functionID and toolID carry the workflow invoker id.
					AI_Tool tool = accountAISkillMeta.getAITool(appWorkflowLog.getWorkflowId());
					if(tool==null)
						continue;
					JSONObject toolObj = new JSONObject();
					toolObj.put("toolResponse", result);
					toolObj.put("toolStatusCode", appWorkflowLog.getStatusCode());
					toolObj.put("functionID", appWorkflowLog.getWorkflowInvokerId());
					toolObj.put("toolName", tool.getDisplayName());
					toolObj.put("toolDescription", tool.getDescription());
					toolObj.put("toolID", appWorkflowLog.getWorkflowInvokerId());

					// details is changed in place and then sent as the tool's parameters.
					JSONObject details = appWorkflowLog.getDetails();

					// Replace app/form/report link names with display names in parameters
					try {
						// The renaming runs only when applinkname is present. If any lookup fails,
						// for example because an app, form or report is not found, the catch logs
						// the error. details then keeps whatever was already changed, the
						// link-name keys are not removed, and the tool entry is still added.
						if (details.has("applinkname")) {
							ZCApplication app = mmb.getApplication(details.getString("applinkname"));
							details.put("App name", app.getApplicationDisplayName());

							if (details.has("formlinkname")) {
								ZCForm form = app.getForm(details.getString("formlinkname"));
								details.put("Form name", form.getDisplayName());
							}

							if (details.has("reportlinkname")) {
								ZCView view = app.getView(details.getString("reportlinkname"));
								details.put("Report name", view.getDisplayName());
							}

							if (details.has("datamap")) {
								details.put("Data map", details.get("datamap").toString());
							}

							// The raw link-name keys are removed only after all display names have
							// been added, so each lookup can still read them.
							details.remove("applinkname");
							details.remove("formlinkname");
							details.remove("reportlinkname");
							details.remove("datamap");
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error while fetching app/form/view details for tool logs", e);
					}

					toolObj.put("parameters", details);
					toolLogs.put(toolObj);			

				} else {
					LOGGER.log(Level.SEVERE, "Different type found : {0}", appLog.getCategory());
				}
			}

			// The response holds both arrays and the access log id as a string; tool_logs keeps
			// the order in which the entries were iterated.
			logsObj.put("tool_logs", toolLogs);
			logsObj.put("thought_logs", thought_logs);
			logsObj.put("access_log_id", access_log_id.toString());

			restURI.getRESTRepresentation().addCustomProperty("has_prev_page", page != 1);
			restURI.getRESTRepresentation().addCustomProperty("has_next_page",
					(appLogResultSet.getTotalLogCount() - (page * 20)) > 0);
			restURI.getRESTRepresentation().addCustomProperty("page", page);
			return new DefaultResourceObject(logsObj);
		} catch (Exception e) {
			// A failed read or build of the entries is logged here. The caller gets an empty JSON
			// object with both paging flags false.
			LOGGER.log(Level.SEVERE, "Exception in AISkill logs fetch", e);

			restURI.getRESTRepresentation().addCustomProperty("has_prev_page", false);
			restURI.getRESTRepresentation().addCustomProperty("has_next_page", false);
			restURI.getRESTRepresentation().addCustomProperty("page", restURI.getPage());
			return new DefaultResourceObject(new JSONObject());
		}
	}

}
