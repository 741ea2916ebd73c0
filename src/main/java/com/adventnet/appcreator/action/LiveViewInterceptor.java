/*
 * Turns a live-view request's parameters into a map of view changes (filter, sort, columns,
 * grouping, page size, view type, per-field values) and publishes each entry as a request
 * attribute, along with the map itself and the loaded view and form data. It runs only when the
 * appDetails attribute holds an AppCreator_Views row, and it reuses view and form data from
 * request attributes when they are present. Parameters that name a field by component ID are
 * rewritten to the field's deluge name by walking the view's subview components, with grouped
 * fields mapped to their parent. Saved change logs may then be merged in, and a reset replaces the
 * map with the URL parameters. Failures are logged with request context rather than rethrown, and
 * execute returns null on every path.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.ApiUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class LiveViewInterceptor extends DispatchAction {

	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(LiveViewInterceptor.class.getName());

	/**
	 * Sets the thread-local download flag before anything else, then does all the work in one try.
	 * A missing appDetails attribute, or a number parameter that does not parse, throws inside it
	 * and is handled like any other failure.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		setThreadLocal(request);
		try {
			DataObject appDetails = (DataObject) request.getAttribute("appDetails");
			if (appDetails.getRow("AppCreator_Views") != null) {
				Long viewID = (Long) request.getAttribute("viewID");
				String filterVal = ViewUtil.getFilterVal(request.getParameter("filterVal"));
				boolean isMobileList = request.getAttribute("isMobileList") == null ? false : (Boolean) request.getAttribute("isMobileList");
				if (isMobileList) {
					// Mobile lists send a placeholder token in place of the filter comma, so it is
					// swapped back before the value is split.
					filterVal = filterVal.replaceAll("@zohocomma@", DataModelConstants.FILTER_COMMA_CONSTANT);
				}
				String fcID = null, valFilter = null;
				String sortID = null, sortType = null, sortVal = null;
				boolean isFilterAssigned = false;
				HashMap viewLog = new HashMap();
				// A value such as "12345:Open" splits at the first colon into fcID "12345" and
				// valFilter "Open", and "5:a:b" gives valFilter "a:b". "All" adds nothing, while a
				// value with no colon, or one whose prefix is CustomFilter in any case, is logged
				// verbatim.
				if (!"All".equals(filterVal) && filterVal.indexOf(":") != -1 && !"CustomFilter".equalsIgnoreCase(filterVal.substring(0, filterVal.indexOf(":")))) {
					fcID = filterVal.substring(0, filterVal.indexOf(":"));
					valFilter = filterVal.substring((filterVal.indexOf(":") + 1));
				}
				else if (!"All".equals(filterVal)) {
					viewLog.put("filterVal", filterVal);
				}
				// An explicit sortBy is logged as is. Otherwise fcid and isAscend are kept and
				// turn into "name:direction" only if fcid matches a subview component in the loop
				// below.
				if (request.getParameter("sortBy") != null) {
					viewLog.put("sortBy", request.getParameter("sortBy"));
				}
				else {
					sortID = request.getParameter("fcid");
					sortType = request.getParameter("isAscend");
				}

				DataObject viewDetailsDO = (DataObject) request.getAttribute("viewDetailsDO");
				if (viewDetailsDO == null) {
					viewDetailsDO = PersistenceUtil.getActualViewComponents(viewID);
				}
				// The dimension details are merged into the data object on every request, cached
				// or freshly loaded, and this same object is stored back as an attribute at the
				// end.
				viewDetailsDO.merge(ViewUtil.getViewDimensionDetails(viewID, true));
				Long formID = ViewUtil.getFormIDFromViewDetails(viewDetailsDO, viewID);
				DataObject formDetailsDO = (DataObject) request.getAttribute("formDetailsDO");
				if (formDetailsDO == null) {
					formDetailsDO = FormUtil.getFormDetailsForView(formID, viewDetailsDO);
				}

				boolean isResetView = false;
				if (request.getParameter("isReset") != null) {
					isResetView = Boolean.parseBoolean(request.getParameter("isReset"));
				}
				// isRemoveChange also becomes true below when viewType or pageSize equals the
				// stored value, and a true value stops the saved change logs from being loaded.
				boolean isRemoveChange = false;
				if (request.getParameter("isRemoveChange") != null) {
					isRemoveChange = Boolean.parseBoolean(request.getParameter("isRemoveChange"));
				}
				if (request.getParameter("hideColumns") != null) {
					String hideColumns = request.getParameter("hideColumns");
					viewLog.put("hideColumns", hideColumns);
				}
				if (request.getParameter("showColumns") != null) {
					String showColumns = request.getParameter("showColumns");
					viewLog.put("showColumns", showColumns);
				}

				if (request.getParameter("groupBy") != null) {
					String groupBy = request.getParameter("groupBy");
					viewLog.put("groupBy", groupBy);
				}
				if (request.getParameter("renameColumns") != null) {
					viewLog.put("renameColumns", request.getParameter("renameColumns"));
				}
				if (request.getParameter("summationColumns") != null) {
					viewLog.put("summationColumns", request.getParameter("summationColumns"));
				}
				if (request.getParameter("linkviewColumns") != null) {
					viewLog.put("linkviewColumns", request.getParameter("linkviewColumns"));
				}
				// The search criteria go straight to request attributes, not into viewLog. A reset
				// therefore does not clear them, and they do not count toward the viewLog size
				// test. isOrComparator is only read when searchCrit is present.
				if (request.getParameter("searchCrit") != null) {
					String searchCrit = request.getParameter("searchCrit");
					request.setAttribute("searchCrit", searchCrit);
					if (request.getParameter("isOrComparator") != null) {
						String isOrComparator = request.getParameter("isOrComparator");
						request.setAttribute("isOrComparator", isOrComparator);
					}
				}
				if (request.getParameter("openSearch") != null) {
					String openSearch = request.getParameter("openSearch");
					viewLog.put("openSearch", openSearch);
				}
				Row appViewRow = GetRow.view(viewDetailsDO, viewID);
				// Only a view type that differs from the stored VIEW_TYPE is logged. For example,
				// stored 1 and sent 2 logs "2", while sent 1 logs nothing and sets isRemoveChange.
				// With isReset=true the stored value is always used, so the reset path always sets
				// isRemoveChange. The attribute is set in every case.
				if (request.getParameter("viewType") != null) {
					Integer viewType = Integer.valueOf(request.getParameter("viewType"));
					Integer oldViewType = (((Integer) appViewRow.get("VIEW_TYPE")).intValue());
					if (isResetView) {
						viewType = oldViewType;
					}
					if (!viewType.equals(oldViewType)) {
						viewLog.put("viewType", viewType.toString());
					}
					else {
						isRemoveChange = true;
					}
					request.setAttribute("viewType", viewType.toString());
				}
				// Follows the same rule as viewType, compared against the stored PAGE_SIZE. For
				// example, stored 20 and sent 50 logs "50".
				if (request.getParameter("pageSize") != null) {
					Integer pageSize = Integer.valueOf(request.getParameter("pageSize"));
					Integer oldpageSize = (((Integer) appViewRow.get("PAGE_SIZE")).intValue());
					if (isResetView) {
						pageSize = oldpageSize;
					}
					if (!pageSize.equals(oldpageSize)) {
						viewLog.put("pageSize", pageSize.toString());
					}
					else {
						isRemoveChange = true;
					}
					request.setAttribute("pageSize", pageSize.toString());
				}
				if (request.getParameter("zc_Criteria") != null) {
					request.setAttribute("zc_Criteria", request.getParameter("zc_Criteria").toString());
				}

				// For each subview component, works out the two keys a client may use for it: the
				// form component ID as a string and the deluge name. Any filter, sort or
				// field-value parameters that match either key are stored under the deluge name.
				for (Iterator iter = viewDetailsDO.getRows("SubView_Components"); iter.hasNext();) {
					Row subViewCompRow = (Row) iter.next();
					Row formCompRow = GetRow.formComponent(formDetailsDO, subViewCompRow);
					String formCompIDStr = "" + formCompRow.get("FORM_COMPONENT_ID");
					String delugeName = ViewUtil.getDelugeName(formDetailsDO, viewDetailsDO, formCompRow, subViewCompRow);
					int seqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");

					// grouped field: use the parent form component
					if (seqNo == -2104) {
						// A grouped field counts as its parent only when a merge row names this
						// view component as primary. In that case the parent's ID and LABEL_NAME
						// replace the child's.
						Row viewCompMergeRow = viewDetailsDO.getRow("View_Component_Merge", new Criteria(new Column("View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID"), subViewCompRow.get("VIEW_COMPONENT_ID"), 0));
						if (viewCompMergeRow != null) {
							Row formCompGroupRow = formDetailsDO.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0));
							Row parentFCRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
							formCompIDStr = "" + parentFCRow.get("FORM_COMPONENT_ID");
							delugeName = (String) parentFCRow.get("LABEL_NAME");
						}
					}
					String formCompOper = formCompIDStr + "_op";
					String delugeNameOper = delugeName + "_op";

					// A filter given by ID or by name is stored under the deluge name, so "5:Open"
					// becomes "Status:Open" when component 5 is named Status. A later matching
					// component overwrites an earlier one.
					if (fcID != null) {
						if (fcID.equals(formCompIDStr)) {
							isFilterAssigned = true;
							viewLog.put("filterVal", delugeName + ":" + valFilter);
						}
						else if (fcID.equals(delugeName)) {
							isFilterAssigned = true;
							viewLog.put("filterVal", delugeName + ":" + valFilter);
						}
					}
					if (sortID != null) {
						if (sortID.equals(formCompIDStr)) {
							sortVal = delugeName + ":" + sortType;
							viewLog.put("sortBy", sortVal);
						}
					}
					// A field value and its "_op" operator may arrive keyed by deluge name or by
					// component ID. Both forms are stored under the deluge name, and the ID-keyed
					// form is checked second, so it wins when both are sent.
					if (request.getParameter(delugeName) != null) {
						viewLog.put(delugeName, request.getParameter(delugeName));
					}
					if (request.getParameter(delugeNameOper) != null) {
						viewLog.put(delugeNameOper, request.getParameter(delugeNameOper));
					}
					if (request.getParameter(formCompIDStr) != null) {
						viewLog.put(delugeName, request.getParameter(formCompIDStr));
					}
					if (request.getParameter(formCompOper) != null) {
						viewLog.put(delugeNameOper, request.getParameter(formCompOper));
					}
				}

				// Handles a filter on a field that is not in the view. Every component of the form
				// whose COMPONENT_TYPE is one of the listed codes is checked, and grouped names
				// are qualified as "Parent.child". The last match wins, and if nothing matches,
				// the filter is dropped from viewLog entirely.
				if (fcID != null) {
					if (!isFilterAssigned) {
						Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
						for (Iterator formCompItr = formDetailsDO.getRows("Form_Component", formCompCri); formCompItr.hasNext();) {
							Row formCompRow = (Row) formCompItr.next();
							int formCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
							logger.finest("\n for form lookup not in view : " + formCompRow);
							if (formCompType == 29 || formCompType == 12 || formCompType == 13 || formCompType == 10 || formCompType == 22) {
								Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
								String delugeName = (String) formCompRow.get("LABEL_NAME");
								int seqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");

								// grouped field: qualify the name with the parent form component
								if (seqNo == -2104) {
									Row formCompGroupRow = formDetailsDO.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0));
									Row parentFCRow = formDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
									formCompID = ((Long) parentFCRow.get("FORM_COMPONENT_ID"));
									delugeName = parentFCRow.get("LABEL_NAME") + "." + delugeName;
								}
								logger.finest("\n delugeName to be tested : " + delugeName);
								logger.finest("\n formCompID to be tested : " + formCompID);
								if (fcID.equals(formCompID.toString())) {
									logger.finest("\n Setting filterVal as " + delugeName + ":" + valFilter);
									viewLog.put("filterVal", delugeName + ":" + valFilter);
								}
								else if (fcID.equals(delugeName)) {
									logger.finest("\n Setting filterVal as " + delugeName + ":" + valFilter);
									viewLog.put("filterVal", delugeName + ":" + valFilter);
								}
							}
						}
					}
				}
				String loginUser = (String) request.getAttribute("loginUser");
				String appOwner = (String) request.getAttribute("appOwner");
				Long loginUserID = (Long) request.getAttribute("loginUserID");
				String sharedBy = (String) request.getAttribute("sharedBy");
				Boolean isEmbeddedView = (Boolean) request.getAttribute("isEmbeddedView");
				Boolean isPermaView = (Boolean) request.getAttribute("isPermaView");
				Boolean showHTMLOnly = (Boolean) request.getAttribute("showHTMLOnly");
				Long appID = (Long) request.getAttribute("appID");
				Boolean isViewBeta = BusinessUtil.setViewBetaStatus(request, sharedBy, loginUser);
				Boolean isSaveViewStrip = isViewBeta.booleanValue();
				// Application property 11, when set, overrides the beta status: the save-view
				// strip is on only for the value "2". sharedBy must hold a numeric ID here.
				String  allowSaveviewstrip = ApplicationProperties.getAppProperty(Long.valueOf(sharedBy), appID, 11);
				if (allowSaveviewstrip != null) {
					isSaveViewStrip = "2".equals(allowSaveviewstrip);
				}
				// A true disasterOccured attribute forces the strip off, whatever the computed
				// value.
				if (request.getAttribute("disasterOccured") != null && (Boolean)request.getAttribute("disasterOccured")) {
					request.setAttribute("isSaveViewStrip", false);
				} else {
					request.setAttribute("isSaveViewStrip", isSaveViewStrip);
				}
				if (request.getParameter("viewBetaEnable") != null) {
					Integer viewBetaEnable = Integer.valueOf(request.getParameter("viewBetaEnable"));
					// The second argument tells the update whether the logged-in user is the one
					// who shared the application.
					BusinessUtil.updateNewViewTryStatus(loginUser, sharedBy.equalsIgnoreCase(loginUser), viewBetaEnable);
				}

				boolean isMobileSite = (((Boolean) request.getAttribute("isMobileSite")) == null ? false : (Boolean) request.getAttribute("isMobileSite"));
				if (isMobileSite) {
					// Forcing beta on for the mobile site comes after the strip decision, so it
					// does not affect isSaveViewStrip.
					isViewBeta = true;
				}
				request.setAttribute("isViewBeta", isViewBeta);
				int urlParamCnt = 0;
				// Counts the keys of urlParams only when it looks like a JSON object. Any URL
				// parameter then blocks the saved logs from loading below.
				if (request.getParameter("urlParams") != null && request.getParameter("urlParams").startsWith("{")) {
					JSONObject jsonval = new JSONObject(request.getParameter("urlParams"));
					urlParamCnt = jsonval.length();
				}
				// Saved change logs are considered only when all of these hold: the strip is on,
				// there is no zc_LoadIn, the user ID is not -100 and is active, the view is not
				// embedded, perma or HTML-only, and there are no URL parameters. The three Boolean
				// attributes are unboxed here, so each must be set.
				if (isSaveViewStrip && request.getParameter("zc_LoadIn") == null && Long.parseLong(loginUser) != -100 && BusinessUtil.isUserActive(loginUser, sharedBy) && !isEmbeddedView && !isPermaView && !showHTMLOnly && urlParamCnt <= 0) {
					boolean isApi = request.getAttribute("isApi") != null ? (Boolean) request.getAttribute("isApi") : false;
					// && binds tighter than ||, so the logs load when viewLog is empty and no
					// change was removed, or when isPageLoad is sent; API calls are excluded
					// either way. putAll lets saved entries overwrite request entries that share a
					// key.
					if ((viewLog.size() == 0 && !isRemoveChange || request.getParameter("isPageLoad") != null) && !isApi) {
						viewLog.putAll(ViewUtil.getViewChangeLogs(sharedBy, loginUserID, viewID));
					}
				}
				if (isResetView) {
					// A reset discards everything gathered so far, including saved logs, and
					// refills the map from the urlParams JSON with every value converted to a
					// string.
					viewLog.clear();
					if (request.getParameter("urlParams") != null) {
						JSONObject jsonval = new JSONObject(request.getParameter("urlParams"));
						Iterator itr = jsonval.keys();
						while (itr.hasNext()) {
							String key = (String) itr.next();
							viewLog.put(key, String.valueOf(jsonval.get(key)));
						}
					}
				}
				boolean isMobileApi = request.getAttribute("isMobileApi") != null ? (Boolean) request.getAttribute("isMobileApi") : false;
				boolean issync = request.getParameter("issync") != null ? (Boolean) Boolean.valueOf(request.getParameter("issync")) : false;
				// A mobile API sync merges the saved logs regardless of the strip conditions
				// above.
				if (isMobileApi && issync) {
					viewLog.putAll(ViewUtil.getViewChangeLogs(sharedBy, loginUserID, viewID));
				}
				if (viewLog.size() > 0) {
					for (Iterator itr = viewLog.keySet().iterator(); itr.hasNext();) {
						String key = (String) itr.next();
						request.setAttribute(key, (String) viewLog.get(key));
					}
				}
				// Hands the resolved IDs and data objects on as attributes, which lets a later
				// step reuse them the same way this method reuses viewDetailsDO and formDetailsDO
				// when they are already set.
				request.setAttribute("isResetView", isResetView);
				request.setAttribute("viewLog", viewLog);
				request.setAttribute("isFromAttr", true);
				request.setAttribute("formID", formID);
				request.setAttribute("viewID", viewID);
				request.setAttribute("viewDetailsDO", viewDetailsDO);
				request.setAttribute("formDetailsDO", formDetailsDO);
			}
		}
		catch (Exception e) {
			// Builds a context block from request attributes and logs it at SEVERE with the
			// view-fetch failure tag. Attributes set before the failure remain on the request.
			String loginUser = (String) request.getAttribute("loginUser");
			String mailMsg = "\n ********************************************";
			mailMsg += "\n \t\tModule : VIEW\t\t";
			mailMsg += "\n ********************************************";
			mailMsg += "\n loginUser = " + loginUser;
			mailMsg += "\n sharedBy = " + request.getAttribute("sharedBy");
			mailMsg += "\n appOwner = " + request.getAttribute("appOwner");
			mailMsg += "\n User Mail ID : " + request.getAttribute("loginUserEmailID");
			mailMsg += "\n appLinkName = " + request.getAttribute("appLinkName");
			mailMsg += "\n viewLinkName = " + request.getAttribute("viewLinkName");
			mailMsg += "\n formLinkName = " + request.getAttribute("formLinkName");
			mailMsg += "\n Request URI = " + request.getRequestURI();
			logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_FETCHING_FAILED.toString() + "[Live View] View Fetching Failed" + mailMsg, e);
		}
		return null;
	}

	/**
	 * Sets the CONSTRUCTNEWDOWNLOADURL thread-local to FALSE only when the request URI is one of
	 * the beta feature APIs, and otherwise leaves it as is. Any failure is only logged.
	 */
	private void setThreadLocal(HttpServletRequest request) {

		try {
			String requestURI = request.getRequestURI();
			boolean tempSkipAPIs = ApiUtil.getBetaFeatureAPIs().contains(requestURI);

			if (tempSkipAPIs) {
				AppScriptUtil.CONSTRUCTNEWDOWNLOADURL.set(Boolean.FALSE);//No I18N
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
