/*
 * Collects what a report renderer needs into one DataMap: names of view, form and app, client view
 * properties, per-column metadata, menu switches, allowed actions and the applied sort, group,
 * filter and search state. The constructors fix the effective view type. getDataMap runs
 * fillCommonDataMap, then the subclass's fillDataMap, and later steps read earlier results back
 * through getToMap, so call order matters. It also turns request filters, searches and selected
 * ids into query criteria, including relative date ranges and multi-select lookups. Other helpers
 * format cell values and render card or block layouts, taking user and request context from the
 * thread-local AuthUtil.variables.
 */
package com.zoho.creator.live.report.operation;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.live.customMessages.LiveTranslationParser;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;
import org.json.JSONObject;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Device_Mapping;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.live.report.data.Criteria;
import com.zoho.creator.live.report.data.Finder;
import java.util.LinkedHashMap;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCDBFormField;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ua.UAFormField;
import java.util.logging.Level;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.chain.liveupdate.command.task.BlueprintStrip;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.live.report.LiveViewConstants;
import org.apache.commons.collections.CollectionUtils;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.LayoutUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Related_List;
import com.zoho.creator.live.report.relatedlist.InternalRelatedList;
import java.util.LinkedHashSet;
import java.util.Locale;
import com.adventnet.appcreator.sql.SQLGenerator;
import com.adventnet.appcreator.sql.SQLStatement;
import com.adventnet.ds.query.Column;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.live.report.ReportsUtil;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.SortedMap;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import java.util.Date;
import java.util.Hashtable;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.indexdo.IndexedDO;
import java.sql.Connection;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.util.CPAConstants;
import java.net.URLDecoder;
import java.text.DateFormat;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.edit.util.ViewConstants.FieldDisplayFormat;
import com.zoho.creator.live.form.LookupData;
import java.text.DecimalFormat;
import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zoho.creator.live.util.AddressUtil;
import java.util.Objects;
import org.apache.commons.lang.StringEscapeUtils;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.page.action.ZMLIntegLive;
import javax.servlet.http.HttpServletRequest;

/**
 * Subclasses supply fillDataMap; every other member is a shared helper that reads or fills the
 * same data map.
 */
public abstract class ViewOperation {

	/**
	 * Request-level attributes such as paging, search criteria, display switches and user ids; a
	 * value of -1 or an empty string means the request did not set it.
	 */
	protected ViewAttribute viewAttr;
	/**
	 * The view named by the request. With the one-argument constructor it is also the parent view;
	 * with the two-argument one it can differ, and permissions, templates and saved-report lookups
	 * go through parentView.
	 */
	protected ZCView view;
	protected ZCView parentView;
	/**
	 * Base form whose fields and scripts drive field metadata and criteria; taken from the parent
	 * view unless the request is for a linked view.
	 */
	protected ZCForm form;
	protected ZCApplication app;
	/**
	 * Effective view type after request overrides and fallbacks; the constructors set it, and most
	 * branches below switch on it rather than on view.getType().
	 */
	private int viewType = 1;
	/**
	 * Output of getDataMap; filled in place by fillCommonDataMap and the subclass, and read back
	 * by later steps through getToMap.
	 */
	private DataMap viewDataMap = new DataMap();
	private static Logger logger = Logger.getLogger(ViewOperation.class
			.getName());
	/**
	 * Properties of the field currently being processed by getviewCompPropsList.
	 * checkAndSetCriteria writes into it, so it holds a valid target only while that loop runs.
	 */
	private HashMap<String, Object> viewCompProps;

	/**
	 * Resolves view, parent view, base form and application from the request's view meta; the
	 * parent view is the same object as the view.
	 */
	public ViewOperation(ViewAttribute viewAttr) throws Exception {
		this.viewAttr = viewAttr;
		view = viewAttr.getMeta();
		parentView = viewAttr.getMeta();
		form = view.getBaseForm();
		app = form.getApplication();
		viewType = view.getType();
		// Outside preview, a requested view type other than -1 replaces the stored one. The script
		// check and the one-record-per-page check run after it, so they override the request.
		if (!((Variables) AuthUtil.variables.get()).isPreviewAction()) {
			viewType = viewAttr.getViewType().intValue() != -1 ? viewAttr
					.getViewType().intValue() : viewType;
		}
		// Fall back to view type 1 when the form has on-load, on-user-input or lookup scripts
		if ((form.hasOnLoad(14)
				|| form.hasOnUserInputScript() || form.hasLookupCriteria())
				&& (viewType == 6 || viewType == 4)) {
			viewType = 1;
		}

		// One record per page forces view type 3
		if (viewAttr.isoneRecPerPage()) {
			viewType = 3;
		}
	}

	/**
	 * Variant for a view rendered inside another; form and application come from the given parent,
	 * and unlike the other constructor the requested type applies even in preview.
	 */
	public ViewOperation(ViewAttribute viewAttr, ZCView parentView)
			throws Exception {
		this.viewAttr = viewAttr;
		view = viewAttr.getMeta();
		this.parentView = parentView;
		form = this.parentView.getBaseForm();
		app = this.parentView.getApplication();

		// A linked view keeps its own base form, so field lookups and criteria use that form's
		// table rather than the parent's.
		if (viewAttr.isLinkedView()) {
			form = view.getBaseForm(); // Linked views use their own base form.
		}
		viewType = view.getType();
		viewType = viewAttr.getViewType().intValue() != -1 ? viewAttr
				.getViewType().intValue() : viewType;
		// Fall back to view type 1 when the form has on-load, on-user-input or lookup scripts
		if ((form.hasOnLoad(14)
				|| form.hasOnUserInputScript() || form.hasLookupCriteria())
				&& (viewType == 6 || viewType == 4)) {
			viewType = 1;
		}

		// One record per page forces view type 3
		if (viewAttr.isoneRecPerPage()) {
			viewType = 3;
		}
	}

	/**
	 * Common keys are filled first so fillDataMap in the subclass can read entries such as
	 * VIEWPROPMAP. The map is not cleared, so a second call writes over the keys of the same map.
	 */
	public DataMap getDataMap() throws Exception {
		fillCommonDataMap();
		fillDataMap();
		return viewDataMap;
	}

	protected abstract void fillDataMap() throws Exception;

	/**
	 * A null value is dropped, so a key already in the map keeps its earlier value; a non-null
	 * value replaces it.
	 */
	protected void addToMap(RendererCons cons, Object value) {
		if (value != null) {
			viewDataMap.put(cons, value);
		}
	}

	/**
	 * Looks up by string; callers pass the constant names, for example "VIEWPROPMAP" for the entry
	 * stored under RendererCons.VIEWPROPMAP. Returns null when the key is absent.
	 */
	protected Object getToMap(String cons) {
		if (viewDataMap.get(cons) != null) {
			return viewDataMap.get(cons);
		}
		return null;
	}

	protected ViewAttribute getViewAttribute() {
		return viewAttr;
	}

	/**
	 * Fills the keys shared by every view type. Order matters: getViewPropsMap must run before
	 * getViewVariablesMap, which reads and updates VIEWPROPMAP; getviewCompPropsList and
	 * getViewVariablesMap before getViewActionMap, which reads the column list, the hidden map and
	 * VIEWVARIABLESMAP; getViewActionMap before getViewCriteria and getFilterDetails, which read
	 * VIEWACTIONMAP; and getAutoFiltersValues before getFilterDetails, which reads the auto-filter
	 * maps.
	 */
	protected void fillCommonDataMap() throws Exception {
		addToMap(RendererCons.SHAREDBY, viewAttr.getScopeZuid());
		addToMap(RendererCons.LOGINZUID, viewAttr.getLoginZuid());
		addToMap(RendererCons.SHAREDBYDISP, viewAttr.getScopeName());
		addToMap(
				RendererCons.VIEWDISPLAYNAME,
				LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report."
						+ view.getViewId(), view.getDisplayName())));
		addToMap(RendererCons.PARENTVIEWDISPLAYNAME, LiveUtil
				.stripHtmlTags(TranslationUtil.getRebrandValue("Report."
						+ parentView.getViewId(), parentView.getDisplayName())));
		addToMap(RendererCons.VIEWLINKNAME, view.getLinkName());
		addToMap(RendererCons.PARENTVIEWLINKNAME, parentView.getLinkName());
		addToMap(RendererCons.VIEWTYPE, viewType);

		// Attachment generation uses the stored link name as is; other requests use the
		// environment-specific name from LiveUtil.
		addToMap(RendererCons.APPLINKNAME,
				(viewAttr.isAttachmentGeneration()) ? app.getApplicationLinkName() : LiveUtil.getEnvironmentAppName(app.getApplicationLinkName()));
		addToMap(RendererCons.ACTUALAPPLINKNAME, app.getApplicationLinkName());
		addToMap(RendererCons.APPID, app.getApplicationId().toString());
		addToMap(RendererCons.APPDISPLAYNAME, LiveUtil
				.stripHtmlTags(TranslationUtil.getRebrandValue(
						"App." + app.getApplicationId(),
						app.getApplicationName())));
		addToMap(RendererCons.VIEWID, view.getViewId().toString());
		// This entry is replaced further down in both branches of the attachment check, unless the
		// later value is null.
		if (!(viewAttr.isAttachmentGeneration())) {
			addToMap(RendererCons.APPENVURLFRAGMENT, LiveUtil.getEnvironmentUrlFragment(app.getApplicationLinkName()));
		}

		// App mode holds only when the request is not a perma link, not an embed, not a public
		// component and not a page embed.
		boolean isAppMode = !((Variables) AuthUtil.variables.get()).isPerma()
				&& !((Variables) AuthUtil.variables.get()).isEmbed()
				&& !((Variables) AuthUtil.variables.get())
						.isPublicComponent() && !viewAttr.isPageEmbed();
		addToMap(RendererCons.ISAPPMODE, isAppMode);
		addToMap(RendererCons.FORMLINKNAME, form.getLinkName());
		addToMap(RendererCons.IS_24HR_FORMAT, app.is24HourFormat());
		// For attachments the fragment is built here: environment "dev" and link name "crm" give
		// "/environment/dev/crm"; without an environment it is "/crm".
		if (viewAttr.isAttachmentGeneration()) {
			String envName = ((Variables)AuthUtil.variables.get()).getApplication().getEnvironmentName();
			String appEnvUrlFragment = null;
			if (envName != null) {
				appEnvUrlFragment = "/environment/" + envName + "/"
					+ app.getApplicationLinkName();
			} else {
				appEnvUrlFragment = "/" + app.getApplicationLinkName();
			}
			addToMap(RendererCons.APPENVURLFRAGMENT,appEnvUrlFragment);
		} else {
			addToMap(
					RendererCons.APPENVURLFRAGMENT,
					LiveUtil.getEnvironmentUrlFragment(LiveUtil
							.getEnvironmentAppName(app
									.getApplicationLinkName())));
		}
		// In a customer portal the scope is the numeric scope ZUID as text; elsewhere it is the
		// scope name.
		String resolvedScope = ((Variables) AuthUtil.variables.get())
				.isCustomerPortal() ? "" + viewAttr.getScopeZuid() : viewAttr
				.getScopeName();
		addToMap(RendererCons.RESOLVEDSCOPE, resolvedScope);
		// Mobile detection and the translated bulk-action messages need the servlet request, so
		// both are skipped when none is attached. Each message is looked up by form id and parent
		// view id.
		if (viewAttr.getRequest() != null) {
			addToMap(RendererCons.ISMOBILE,
					LiveUtil.isMobileOrTablet(viewAttr.getRequest()));
			JSONObject customMessagesMap = new JSONObject();
			customMessagesMap.put(
					"unabletodup1000recs",
					LiveTranslationParser.getTranslationValue(form.getFormId()
							.toString(), parentView.getViewId().toString(),
							"zc.viewlive.unabletodup1000recs"));
			customMessagesMap.put(
					"unabletodelete1000recs",
					LiveTranslationParser.getTranslationValue(form.getFormId()
							.toString(), parentView.getViewId().toString(),
							"zc.viewlive.unabletodelete1000recs"));
			customMessagesMap.put(
					"deleteselrecconf",
					LiveTranslationParser.getTranslationValue(form.getFormId()
							.toString(), parentView.getViewId().toString(),
							"zc.viewlive.deleteselrecconf"));
			customMessagesMap.put(
					"deleteselrecsconf",
					LiveTranslationParser.getTranslationValue(form.getFormId()
							.toString(), parentView.getViewId().toString(),
							"zc.viewlive.deleteselrecsconf"));
			customMessagesMap
					.put("dupselrecconf",
							LiveTranslationParser.getTranslationValue(form
									.getFormId().toString(), parentView
									.getViewId().toString(),
									"zc.viewlive.dupselrecconf"));
			customMessagesMap
					.put("dupselrecsconf",
							LiveTranslationParser.getTranslationValue(form
									.getFormId().toString(), parentView
									.getViewId().toString(),
									"zc.viewlive.dupselrecsconf"));
			customMessagesMap
					.put("updaterecords",
							LiveTranslationParser.getTranslationValue(form
									.getFormId().toString(), parentView
									.getViewId().toString(),
									"zc.viewedit.updaterecords"));
			customMessagesMap.put("updaterecord",
					LiveTranslationParser.getTranslationValue(form.getFormId()
							.toString(), parentView.getViewId().toString(),
							"zc.viewedit.updaterecord"));
			addToMap(RendererCons.CUSTOMMESSAGESMAP, customMessagesMap);
		}

		String FormDisplayName = LiveUtil.stripHtmlTags(TranslationUtil
				.getRebrandValue("Form." + form.getFormId(),
						form.getDisplayName()));
		if (FormDisplayName.isEmpty()) {
			FormDisplayName = "&nbsp;"; // Keep a non-empty display name.
		}
		addToMap(RendererCons.FORMDISPLAYNAME, FormDisplayName);

		addToMap(RendererCons.RANDSTR, viewAttr.getRandomString());
		// These switches start as false here, and getviewCompPropsList, called below, sets them to
		// true when it finds a suitable field; putting them after that call would undo its result.
		addToMap(RendererCons.hasDateField, false);
		addToMap(RendererCons.hasKanbanSwitch, false);
		addToMap(RendererCons.hasMapSwitch, false);

		// getViewPropsMap also puts formattedTotalRecords into the data map as a side effect.
		addToMap(RendererCons.VIEWPROPMAP, getViewPropsMap());
		addToMap(RendererCons.ISREPORTEMBEDENHANCEMENT,
				(FeatureUtil.isFeatureEnabled(239)));
		addToMap(RendererCons.ISPREVIEWACTION,
				((Variables) AuthUtil.variables.get()).isPreviewAction());
		// Filled only in preview; it runs getviewCompPropsList once more, which republishes the
		// hidden and visible column maps.
		addToMap(RendererCons.BASICVIEWCOMPDETAILS,
				getBasicComponentDetails(app));
		// Creator-5 apps get two lists: the main one asks for fields from both layout templates
		// and the quick-view one from the first template only; other apps share one list. The
		// later call's hidden-column maps are the ones left in the data map.
		List<HashMap<String, Object>> viewCompPropsList = getviewCompPropsList(ZohoCreatorUtil
				.isCreator5App(app));
		addToMap(RendererCons.VIEWCOMPPROPSLIST, viewCompPropsList);
		addToMap(RendererCons.QUICKVIEWCOMPPROPSLIST,
				ZohoCreatorUtil.isCreator5App(app) ? getviewCompPropsList(false)
						: viewCompPropsList);

		addToMap(RendererCons.VIEWVARIABLESMAP, getViewVariablesMap());
		addToMap(RendererCons.PAGESIZELIST, getPageSizeList());
		addToMap(RendererCons.VIEWACTIONMAP, getViewActionMap());
		addToMap(RendererCons.SEARCHCRITERIA, getViewCriteria());
		// Card heading names are built only for view types 9, 16 and 20 and never in preview.
		if (!((Variables) AuthUtil.variables.get()).isPreviewAction()
				&& (viewType == 9
						|| viewType == 16 || viewType == 20)) {
			addCardLayoutFieldDetails();
		}
		addToMap(
				RendererCons.SAVEDREPORTLIST,
				getSavedReportList(viewAttr.getLoginUserId(),
						parentView.getViewId()));

		addToMap(RendererCons.showHTMLOnly, viewAttr.getShowHTMLOnly());
		addToMap(RendererCons.isPrint, viewAttr.isPrint());
		addToMap(RendererCons.isHTML, viewAttr.getIsHTML());
		// Without a scope name the template counts as the default; the result is stored as the
		// string "true" or "false".
		Boolean isDefaultTemplate = viewAttr.getScopeName() != null ? TemplatesUtil
				.getInstance().isDefaultTemplate(view.getViewId(),
						viewAttr.getScopeName()) : Boolean.TRUE;
		addToMap(RendererCons.ISDEFAULTTEMPLATE, "" + isDefaultTemplate);
		
		String embedUrl = "<iframe height='500px' width='100%' name='reportEmbed-"
				+ view.getLinkName()
				+ "' frameborder='0' allowTransparency='true' scrolling='auto' src='"
				+ viewAttr.getServerPrefix() 
				+ "/live/" + viewAttr.getScopeName() + "/"
				+ app.getApplicationLinkName() 
				+ "/report-embed/" + view.getLinkName() + "/";
		String embedEndUrl = "'></iframe>";
		
		String icalUrl = viewAttr.getServerPrefix() + "/"
				+ viewAttr.getScopeName() + "/"
				+ app.getApplicationLinkName() + "/ical/" + view.getLinkName() + "/";
		
		String privateLink = app.getIsAppPublic().booleanValue() ? "" : viewAttr
				.getPrivateLink();
		String publicServer = DataModelConstants.CREATOR_PUBLIC_DOMAIN;
		if (privateLink == null
				&& (viewAttr.isUserInRole() || viewAttr.isAdmin())) {
			privateLink = form.getPrivateLink();
		}
		// Edit-mode access is taken from the parent view's application and published as
		// EDITACCESS.
		Boolean hasEditAccess = AuthModel.getInstance(parentView.getApplicationId()).isAppEditModeAccessible();
		addToMap(RendererCons.EDITACCESS, hasEditAccess);
		addToMap(RendererCons.embedUrl,
				embedUrl);
		addToMap(RendererCons.embedEndUrl,
				embedEndUrl);
		addToMap(RendererCons.icalUrl,
				icalUrl);
		addToMap(RendererCons.serverPrefix, viewAttr.getServerPrefix());
		addToMap(RendererCons.publicServer, publicServer);
		addToMap(RendererCons.reqScheme, viewAttr.getScheme());
		addToMap(RendererCons.exportServerPrefix,
				PropertiesUtil.ZCProperties
						.getQualifiedDomainName("creatorexportserver"));

		addToMap(RendererCons.isEllipse, viewAttr.getZc_Ellipse());

		addToMap(RendererCons.ISPUBLIC,
				((Variables) AuthUtil.variables.get()).isPublicComponent());

		// The private link is published only when the request carries a non-empty one.
		if (!"".equals(viewAttr.getPrivateLink())){
			addToMap(RendererCons.PRIVATELINK, viewAttr.getPrivateLink());
		}

		// onload,on input or lookup criteria is present.

		Boolean hasScript = false;
		if (form.hasOnLoad(14)
				|| form.hasOnUserInputScript() || form.hasLookupCriteria()) {
			hasScript = true;
		}

		addToMap(RendererCons.hasScript, hasScript);
		addToMap(RendererCons.GEOLOCATION, form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()));
		
		// View property 18 chooses the record layout. "1", a null or an unknown value give the
		// linear class, "2" the compact class and "3" the tab class, while recordLayout itself
		// falls back to "1" only when the property is null.
		String recordLayoutType = view.getViewProperty(18);
		
		addToMap(RendererCons.recordLayoutClass, "");
		addToMap(RendererCons.recordLayout, (recordLayoutType!=null)?recordLayoutType:"1");
		String recordLayoutTypeStr = "zc-dem-linear-view";
		if(recordLayoutType!=null){
			if(recordLayoutType.equals("1")){
				recordLayoutTypeStr = "zc-dem-linear-view";
			}else if(recordLayoutType.equals("2")){
				recordLayoutTypeStr = "zc-dem-compact-view";
			}else if(recordLayoutType.equals("3")){
				recordLayoutTypeStr = "zc-dem-tab-view";
			}
		}
		
		addToMap(RendererCons.recordLayoutClass, recordLayoutTypeStr);
		
		addToMap(RendererCons.CUSTOMFILTERSOBJ,  getCustomFiltersMap());
		addToMap(RendererCons.isPDF, viewAttr.isPdf());
		addToMap(RendererCons.isAllowd, true);
		// The passed JSONObject is discarded; the call is made for its side effect of putting the
		// auto-filter option, value and field maps into the data map, which getFilterDetails then
		// reads.
		getAutoFiltersValues(view, new JSONObject());
		getFilterDetails();
		
		// Layout type of the parent view's (1, 2) report template, the same template
		// getViewVariablesMap reads as the detail block.
		ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 2);
		ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
		
		addToMap(RendererCons.SUMMARY_LAYOUTTYPE, detailViewBlock.getLayoutType());
		
		addToMap(RendererCons.ISCREATORFIVE, ZohoCreatorUtil.isCreator5App(app));
		addToMap(RendererCons.ISNEWCURRENCYFORMATENABLED, FeatureUtil.isFeatureEnabled(229));
		addToMap(RendererCons.EDITONLYVISIBLE, view.isAllowToEditOnlyVisibleFields());
		
		// If export/print is getting generated then do not allow to export/print beyond 1000 records
		if ((viewAttr.isPrint() || viewAttr.getShowHTMLOnly()) && !viewAttr.getSelectRecLinkId().isEmpty()) {
			// Selected record ids are comma separated, so "11,12" counts as 2. More than 1000 ids
			// abort the whole fill with CreatorLiveException, after the other keys have already
			// been put.
			String[] selectedRecords = viewAttr.getSelectRecLinkId().split(",");
			if (selectedRecords.length > 1000) {
				throw new CreatorLiveException("Unable to export/print more than 1000 records");
			}
		}
		
	}

	/**
	 * Builds the client-side view properties. Request values of -1 fall back to the view's own
	 * settings: fromIDX becomes 1, and toIDX, pageSize, totalRecords and formattedTotalRecords
	 * become the view's page size. For calendar types it also works out the month, day and
	 * navigation values the calendar opens with.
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
		
		// An admin sees the warning when the effective type is 1, the parent view is of type 6 or
		// 4 and the form has scripts or lookup criteria, which is the condition under which the
		// constructors fall back to type 1.
		boolean isShowReportWarning = hasScriptOrCrit && (viewAttr.isAdmin()) && (viewType == 1) && (parentView.getType() == 6 || parentView.getType() == 4);

		viewPropsMap.put("showReportWarning", isShowReportWarning);

		// Example: a request without paging on a view with page size 50 gives fromIDX 1 and toIDX
		// 50; a request with fromIDX 51 and toIDX 100 keeps those numbers.
		Integer fromIDX = (viewAttr.getFromIDX().intValue() != -1) ? viewAttr.getFromIDX() : 1;
		Integer toIDX = (viewAttr.getToIDX().intValue() != -1) ? viewAttr.getToIDX() : view.getPageSize();
		Integer pageSize = (viewAttr.getPageSize().intValue() != -1) ? viewAttr.getPageSize() : view.getPageSize();

		boolean isOptionsLeftAligned = true;
		boolean openSearch = viewAttr.getOpenSearch();
		String searchCrit = viewAttr.getSearchCrit();
		Integer totalRecords = (viewAttr.getTotalRecords().intValue() != -1) ? viewAttr.getTotalRecords() : view.getPageSize();
		Integer formattedTotalRecords = (viewAttr.getFormattedTotalRecords().intValue() != -1) ? viewAttr.getFormattedTotalRecords() : view.getPageSize();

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

		// Perma and embed flags come from the thread's authorization variables, not from the
		// request attributes.
		viewPropsMap.put("isPermaOrEmbed", ((Variables) AuthUtil.variables.get()).isPerma() || ((Variables) AuthUtil.variables.get()).isEmbed());
		viewPropsMap.put("isPerma", ((Variables) AuthUtil.variables.get()).isPerma());
		viewPropsMap.put("isEmbed", ((Variables) AuthUtil.variables.get()).isEmbed());

		String nViewName = AppCreatorUtil.getNViewName(form.getFormId());
		viewPropsMap.put("nViewName", nViewName);

		if (!viewAttr.getSortBy().isEmpty())
		{
			viewPropsMap.put("sortBy", viewAttr.getSortBy());
		}

		// Request grouping is not passed on for view type 16; getViewActionMap and
		// getViewVariablesMap leave grouping out for that type too.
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

		// savedViewType reports the stored type of the view, not the effective viewType.
		if (viewAttr.getParameterValue("savedViewLinkName") != null)
		{
			viewPropsMap.put("savedViewLinkName", viewAttr.getParameterValue("savedViewLinkName"));
			viewPropsMap.put("savedViewType", view.getType());
		}

		if (viewAttr.getParameterValue("savedViewId") != null)
		{
			viewPropsMap.put("savedViewId", viewAttr.getParameterValue("savedViewId"));
		}

		// recordIndex, needDate and the group markers are passed through only when the request
		// sets them.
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

		// Record permissions come from the view itself, except for a non-admin opening a saved
		// view, marked by both savedViewId and savedViewLinkName, who gets the parent view's
		// permissions. getViewVariablesMap repeats this choice.
		UAView uaView = UAView.getInstance(view.getViewId(), parentView.getApplicationId());

		if ((!viewAttr.isAdmin()) && (viewAttr.getParameterValue("savedViewId") != null) && (viewAttr.getParameterValue("savedViewLinkName") != null))
		{
			uaView = UAView.getInstance(parentView.getViewId(), parentView.getApplicationId());
		}

		// These five permissions are the base that getViewVariablesMap and getAllowedActions later
		// combine with the request switches.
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

		// Grouping is on when the view has stored grouping or the request supplies a group-by
		// list.
		if (grouping.hasNext() || !viewAttr.getGroupByList().isEmpty())
		{
			viewPropsMap.put("isGroup", true);
		}

		// One-record-per-page layout: colSize defaults to 2 when no flat view configuration
		// exists, and tdwidth divides a 12-column grid, so 2 columns give 6 and 3 columns give 4;
		// integer division drops the rest, so 5 columns give 2.
		if (viewType == 3)
		{
			int colSize = 2;
			if (view.getFlatViewEntity() != null)
			{
				colSize = view.getFlatViewEntity().getColumnSize().intValue();
			}
			viewPropsMap.put("colSize", colSize);
			viewPropsMap.put("tdwidth", Math.abs(12 / colSize));
		}
		else if ((viewType == 2) || (viewType == 15))
		{
			// Calendar view types 2 and 15. The steps below settle the shown month, year and
			// highlighted day, then drag and resize permissions, then the display variant.
			Calendar_View_Conf calViewConf = view.getCalViewConfEntity();
			// The default calendar follows the view's calendar configuration, moved to the
			// application time zone. Calendar field 2 is the month (0 to 11) and field 1 the year.
			Calendar gregCal = getStaticCalendarInstance(calViewConf);
			gregCal.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			int actualMonth = gregCal.get(2);
			int actualYear = gregCal.get(1);
			int displayDateVal = -1;

			// Default day type 2 stores a fixed day number; otherwise values 9, 10 and 11 take the
			// default calendar's day of month minus one, itself or plus one. Any other value
			// leaves -1.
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

			// The request month and year, when set, replace the defaults, and the calendar is
			// rebuilt on day 1 of that month so currMonth and currYear can be read back.
			int month = (viewAttr.getMonth().intValue() != -1) ? viewAttr.getMonth() : gregCal.get(2);
			int year = (viewAttr.getYear().intValue() != -1) ? viewAttr.getYear() : gregCal.get(1);

			gregCal = new GregorianCalendar(year, month, 1);

			int currMonth = gregCal.get(2);
			int currYear = gregCal.get(1);
			int calViewType = 1;

			Calendar.getInstance();

			// The highlighted day is kept only when the shown month and year equal the default
			// ones; otherwise it becomes 1. A default of 15 March 2024 with a request for April
			// 2024 gives day 1.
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

			// For request calendar variants 2, 3, 5 and 6 the week start date wins. It is split on
			// spaces: "Sun Mar 10 2024" gives day "10" at index 2, month "Mar" at index 1 and year
			// "2024" at index 3; month and year are used only with a custom filter applied.
			if ((viewAttr.getWeekStartDate() != null) && (!viewAttr.getWeekStartDate().isEmpty()) && ((viewAttr.getCalViewType().intValue() == 2) || (viewAttr.getCalViewType().intValue() == 3) || (viewAttr.getCalViewType().intValue() == 5) || (viewAttr.getCalViewType().intValue() == 6)))
			{
				String weekStartDay = viewAttr.getWeekStartDate().split(" ")[2];
				displayDateVal = Integer.parseInt(weekStartDay);
				if (viewAttr.isCustomFilterApplied())
				{
					String WeekCurrYear = viewAttr.getWeekStartDate().split(" ")[3];
					String weekCurrMonth = viewAttr.getWeekStartDate().split(" ")[1];
					currMonth = DateTimeUtil.getMonthInt(weekCurrMonth);
					currYear = Integer.parseInt(WeekCurrYear);
				}
			}

			// A dateJSONObj parameter overrides the day, month and year and forces needToSetDate.
			// Its values must be JSON integers, as in
			// {"startDate":{"day":5,"month":2,"year":2024}}, because they are cast to Integer.
			boolean needToSetDate = viewAttr.isWeekPrevNavigation();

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

			// Dragging starts disabled exactly when editing is not allowed, and resizing starts
			// enabled exactly when it is; the field checks below can only switch dragging off and
			// resizing off.
			boolean disableDragging = !allowEdit.booleanValue();
			boolean disableResizing = (Boolean) viewPropsMap.get("allowEdit");
			int calWeekStartsOn = 0;
			Long calSVCID = null;
			Long endSVCID = null;
			Long calCompFCID = null;
			ZCFormField zcFormField;
			viewPropsMap.put("zc_endDateCompID", "");

			if (view.getCalViewConfEntity() != null)
			{
				Calendar_View_Conf calendarViewConf = view.getCalViewConfEntity();
				Calendar_View_Device_Mapping calViewDeviceMapping = null;

				// The device mapping is looked up only for non-saved views; when present, its
				// display type replaces the configuration's one.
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

				// The calendar's date field comes from its subview component. For a saved view the
				// stored component id belongs to the parent, so it is mapped to the parent's view
				// component first and the entity is read through that view field.
				SubView_Components subViewComp = null;
				if (viewAttr.getParameterValue("savedViewId") == null)
				{
					calSVCID = calendarViewConf.getSubviewComponentId();
					subViewComp = view.getSubViewComponentEntity(calSVCID);
				}
				else
				{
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

				// An end date field is resolved the same way as the start field; if it is hidden
				// (negative sequence number), dragging is turned off.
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

				// Resizing needs a separate end field and enabled dragging: no end field, an end
				// field with the same subview component as the start, or disabled dragging all
				// turn it off.
				if (endSVCID == null || calSVCID.equals(endSVCID) || disableDragging)
				{
					disableResizing = false;
				}
			}

			// Without a calendar configuration calCompFCID stays null and the string "null" is
			// stored.
			viewPropsMap.put("zc_calBasedOn", "" + calCompFCID);

			// A requested calendar variant other than -1 replaces the configured one before the
			// mapping below.
			calViewType = viewAttr.getCalViewType().intValue() != -1 ? viewAttr.getCalViewType().intValue() : calViewType;

			// Map the calendar display type onto the variants supported by this view type
			if (viewType == 15)
			{
				// Type 15 turns variant 3 into 6 and variants 1 and 2 into 5; type 2 turns 6 into
				// 3 and 5 into 1. Other combinations pass through unchanged.
				if ((calViewType == 1) || (calViewType == 2) || (calViewType == 3))
				{
					calViewType = (calViewType == 3) ? 6 : 5;
				}
			}
			else if (viewType == 2 && (calViewType == 5 || calViewType == 6))
			{
				calViewType = (calViewType == 6) ? 3 : 1;
			}

			// The format string is fixed here; separators become spaces, so "dd-MMM-yyyy" turns
			// into "dd MMM yyyy", which is in the list, and columnFormat comes out as "DD/MM".
			String dateFormatStr = "dd-MMM-yyyy";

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

			// Neighbour months wrap through getPrevNextMonth, so month 0 has previous 11 and month
			// 11 has next 0. The years are the current year minus one and plus one.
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

			// Today in the application time zone as day-month-year with a 1-based month, e.g.
			// "5-3-2024" for 5 March, unlike the 0-based month values above.
			Calendar todayCalendar = new GregorianCalendar();
			todayCalendar.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			int todayYear = todayCalendar.get(1);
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
	 * Echoes request values unchanged and takes the request page size over the view's when it is
	 * not -1. isGroup becomes true when the view has stored grouping or the request has a sortBy
	 * value.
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
	 * Same rendering as constructEncryptedValue with no extra anchor attributes.
	 */
	public static String encryptionFieldHandling(Object val, String recordLinkID, ZCFormField zcformField, ZCViewField zcviewField) throws Exception
	{
		return constructEncryptedValue(val, recordLinkID, zcformField, zcviewField, null);
	}

	/**
	 * Related blocks tag the anchor with the view id of the field, other related values with the
	 * form id of the field; the attribute string is appended inside the anchor tag.
	 */
	public static String relatedEncryptionFieldHandling(Object val, String recordLinkID, ZCFormField zcformField, ZCViewField zcviewField, Boolean isRelatedBlock) throws Exception
	{
		String addtionalAttributes = isRelatedBlock ? (" relViewId='" + zcviewField.getViewId() + "' ") : " relFormId='" + zcformField.getFormId() + "'";
		return constructEncryptedValue(val, recordLinkID, zcformField, zcviewField, addtionalAttributes);
	}

	/**
	 * Renders an encrypted field as HTML. Display type "1" keeps the first nValue characters and
	 * appends asterisk icons, "0" puts icons before the last nValue characters, "2" shows the
	 * whole value escaped, and any other or null type shows five icons. With on-demand display the
	 * result is wrapped in an anchor carrying the record, column and label.
	 */
	public static String constructEncryptedValue(Object val,String recordLinkID,ZCFormField zcformField,ZCViewField zcviewField,String addtionalAttributes) throws Exception
	{
		// Missing values and the non-breaking-space placeholders render as an empty string rather
		// than as masked icons.
		if (val == null || val == "&nbsp;" || val == "&nbsp" || val == "") 
		{ 
			return ""; 
		}
		else
		{
			String value = val.toString();
			String columnName = zcformField.getColumnName(); 
			String labelName = zcformField.getLabelName();
			String linkName = zcviewField.getViewFieldDisplayLabelName();
			String encrColDispType = zcviewField.getEncrColDispType();
			Integer nValue = zcviewField.getNVal();
			Boolean onDemVal = zcviewField.getOnDemVal();
			String asteriskStr = "<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
								+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
								+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
								+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
								+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
			// Attributes of the on-demand anchor; the record link id, label and link name pass
			// through escapeHtml because they land inside single-quoted attributes.
			String encrAncTagAttributes = "href='javascript:void(0);' id='encodedVal_" + columnName + "_" + escapeHtml(recordLinkID) + "' recLinkId='" + escapeHtml(recordLinkID) + "' colName='" + columnName + "' labelName='" + escapeHtml(labelName) + "' elname='decryptedVal'" +
					(linkName != null ? " linkName='" + escapeHtml(linkName) + "'" : "") +
					(addtionalAttributes != null ? addtionalAttributes : "");
			String encrAncTag = asteriskStr;
			if(onDemVal)
			{
				encrAncTag = "<a " + encrAncTagAttributes + ">" + asteriskStr + "</a>";
			}
			// Keep only the leading ("1") or trailing ("0") nValue characters visible
			if (encrColDispType != null) {
				if (encrColDispType.equals("1") && (nValue < value.length())) 
				{
					value = value.substring(0, nValue);
				} 
				else if (encrColDispType.equals("0") && (nValue < value.length())) 
				{
					value = value.substring((value.length() - nValue),value.length());
				}
			}
			if(encrColDispType !=null && encrColDispType.equals("2"))
			{
				return escapeHtml(value);
			}
			else if(encrColDispType !=null && encrColDispType.equals("1"))
			{
				asteriskStr = "<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
						+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
						+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
						;
				// nValue 0 shows five icons and no characters. Otherwise, after trimming, the
				// value is at most nValue long: equal length gets three icons appended, while a
				// value shorter than nValue, e.g. "abc" with nValue 5, is shown whole without
				// icons. Example: "123456789" with nValue 4 becomes "1234" followed by three
				// icons.
				if(nValue.equals(0))
				{
					value=asteriskStr+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
							+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
					;
				}
				else if(value.length()==0)
				{
					value=asteriskStr;
				}
				else if(nValue<=value.length())
				{
					value=escapeHtml(value)+asteriskStr;
				}
				else
				{
					value=escapeHtml(value);
				}
				if(onDemVal)
				{
					value = "<a " + encrAncTagAttributes + ">" + value + "</a>"; 
				}
				return value;
			}
			else if(encrColDispType !=null && encrColDispType.equals("0"))
			{	
				asteriskStr = "<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
						+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
						+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
				// Mirror of the leading case: "123456789" with nValue 4 becomes three icons
				// followed by "6789", and nValue 0 again gives five icons.
				if(nValue.equals(0))
				{
					value=asteriskStr+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
							+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
					;
				}
				else if(value.length()==0)
				{
					value=asteriskStr;
				}
				else if(nValue<=value.length())
				{
					value=asteriskStr+escapeHtml(value);
				}
				else
				{
					value=escapeHtml(value);
				}
				if(onDemVal)
				{
					value = "<a " + encrAncTagAttributes + ">" + value + "</a>";  
				}
				return value;
			}
			// Unknown or null display types show the five icons, wrapped in the anchor only for
			// on-demand display.
			value =encrAncTag;
			return value;
		}
	}
	
	/**
	 * Ampersands are replaced first so the entities produced by the later replacements are not
	 * escaped a second time. A null input returns null.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
		{
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	/**
	 * Plain-text counterpart for exports, using '*' in place of icons and never adding an anchor.
	 * A null or "&nbsp;" value becomes "".
	 */
	public static String encryptionFieldHandlingExport(Object val,String recordLinkID,ZCFormField zcformField,ZCViewField zcviewField) throws DataAccessException
	{
		val = val != null && val != "&nbsp;" ? val : ""; 
		String value = val.toString();
		String columnName = zcformField.getColumnName();
		Boolean isEncrypted = zcformField.isEncrypted();
		String encrColDispType = zcviewField.getEncrColDispType();
		Integer nValue = zcviewField.getNVal();
		Boolean onDemVal = zcviewField.getOnDemVal();
		// Worked values for "123456789" with nValue 4: type "1" gives "1234***", type "0" gives
		// "***6789", type "2" gives the whole value, and nValue 0 or another type gives "*****".
		String asteriskStr = "*****";
		// Keep only the leading ("1") or trailing ("0") nValue characters visible
		if (encrColDispType != null) {
			if (encrColDispType.equals("1") && (nValue < value.length())) 
			{
				value = value.substring(0, nValue);
			} 
			else if (encrColDispType.equals("0") && (nValue < value.length())) 
			{
				value = value.substring((value.length() - nValue),value.length());
			}
		}
		if(encrColDispType !=null && encrColDispType.equals("2"))
		{
			return value;
		}
		else if(encrColDispType !=null && encrColDispType.equals("1"))
		{
			asteriskStr = "***";
			if(nValue.equals(0))
			{
				value=asteriskStr+"**";
			}
			else if(nValue<=value.length())
			{
				value=value+asteriskStr;
			}
			return value;
		}
		else if(encrColDispType !=null && encrColDispType.equals("0"))
		{	
			asteriskStr ="***";
			if(nValue.equals(0))
			{
				value=asteriskStr+"**";
			}
			else if(nValue<=value.length())
			{
				value=asteriskStr+value;
			}
			return value;
		}
		value =asteriskStr;
		return value;
	}
	
	/**
	 * Collects the view's aggregate columns, then fetches their values under the finder's
	 * criteria, so the totals cover the same records the finder selects.
	 */
	protected JSONObject getAggregateSummaryData(Finder finder) throws Exception {
		
		JSONObject aggrData = new  JSONObject();
		Criteria criteria = finder.getFinderCriteria();
		
		LinkedHashMap<String,LinkedHashMap> aggregateFields = new LinkedHashMap<>();
		LiveUtil.fillAggregateColumns(viewAttr, view, view, aggregateFields );
		LiveUtil.getAggregateColumnData(aggregateFields, aggrData,form.getFormId(),criteria,viewAttr);
		
		return aggrData;
	}
	
	/**
	 * Minimal entry for one composite sub-field. IS_PARTICIPATED is always true, and
	 * getViewActionMap builds per-sub-field search entries only for sub-fields marked so.
	 */
	private HashMap<String, Object> getCompositeFieldMeta(ZCFormField ffield) {
		HashMap<String, Object> compositeViewCompProps = new HashMap<String, Object>();
		compositeViewCompProps.put("DELUGE_NAME", ffield.getDelugeName());
		compositeViewCompProps.put("DISPLAY_NAME", AppCreatorUtil.encodeTags(ffield.getDisplayName()));
		compositeViewCompProps.put("FORM_COMPONENT_ID", ffield.getFormComponentId());
		compositeViewCompProps.put("IS_PARTICIPATED", true);
		return compositeViewCompProps;
	}

  /**
   * Builds one property map per report column in field order, with visibility, grouping, sorting,
   * search state, formatting and encryption settings; the argument asks for fields of both layout
   * templates. As side effects it sets hasDateField, hasKanbanSwitch, hasMapSwitch and
   * ISSUMMATIONENABLE, and publishes the hidden and visible column maps, linked and formatted
   * field names and restricted-search names, replacing those of any earlier call.
   */
  public List<HashMap<String,Object>> getviewCompPropsList(boolean isQDViewPropFields) throws Exception 
  {
    List<HashMap<String,Object>> viewCompPropsList=new ArrayList();
    MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
    JSONArray searchVal = new JSONArray();
    List<String> hideColumnList=viewAttr.getHideColumnsList();
    List<String> showColumnList=viewAttr.getShowColumnsList();
    HashMap<String,String> hiddenColsMap=new HashMap();
    HashMap<String,String> visibleColsMap=new HashMap();
    JSONArray formattingFields = new JSONArray();
    JSONArray linkedFields = new JSONArray();
    int target=2;

    // The one-record-per-page parameter is read from the thread's request, and a missing one
    // parses as false. While printing a summary, the effective viewType is used instead of the
    // requested type.
    Boolean isPrintSummary = Boolean.parseBoolean(((Variables) AuthUtil.variables.get()).getRequest()
        .getParameter("zc_OneRecordPerPage"));
    int attrBasedViewType = viewAttr.getViewType().intValue() != -1 && !isPrintSummary?viewAttr.getViewType().intValue():viewType;
    // Types 6, 4 and 3 always use the first template only, whatever the caller asked.
    if(attrBasedViewType == 6 || attrBasedViewType == 4
                    || attrBasedViewType == 3)
    {
        isQDViewPropFields=false;
    }
    // With new export settings the device type follows the view configuration; otherwise device 1
    // is used.
    int deviceType = viewAttr.isNewExportSettings()?ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(viewAttr.getDeviceType(), parentView):1;
    Collection<ZCViewField> fields=getLayoutBasedFields(viewAttr.getViewType(),parentView,isQDViewPropFields,deviceType);
    
    Map<String,ZCViewField> compositeFieldMap = ViewBlockUtil.getCompositeFieldsInViewLayout(parentView);
    // For Creator-5 new views the column list is widened so that fields needed for grouping,
    // sorting and confirm messages get properties even when they are not placed in the layout.
    if(ZohoCreatorUtil.isCreator5App(parentView.getApplication())&&viewAttr.isNewView())
    {
      // Types 6 and 4 also take the fields of the (1, 2) layout that are not already present.
      if(attrBasedViewType==6||attrBasedViewType==4) {
    	  Iterator<ZCViewField> dvFieldsItr = parentView.getViewFieldsBasedOnLayout(1,2);
          while(dvFieldsItr.hasNext()){
              ZCViewField dvField = dvFieldsItr.next();
              if(!fields.contains(dvField)){
                  fields.add(dvField);
              }
          }
      }
      
      // Grouping, sorting and confirm-message fields are added unless already present or covered by their composite field
      Iterator<Long> grpViewCompIdList = parentView.getGroupingCompIds();
      while(grpViewCompIdList.hasNext())
      {
        ZCViewField grpField = mmb.getViewField(grpViewCompIdList.next());
        if((!grpField.getFormField().isCompositeComponent() || !compositeFieldMap.containsKey(grpField.getViewFieldDisplayLabelName())) && !fields.contains(grpField))
        {
          fields.add(grpField);
        }
      }
      Iterator<Long> sortViewCompIdList = parentView.getSortingCompIds();
      while(sortViewCompIdList.hasNext())
      {
	    ZCViewField sortField = mmb.getViewField(sortViewCompIdList.next());
	    if((!sortField.getFormField().isCompositeComponent() || !compositeFieldMap.containsKey(sortField.getViewFieldDisplayLabelName())) && !fields.contains(sortField))
	    {
	      fields.add(sortField);
	    }
      }
      
      Set<ZCViewField> custActionMessageFields = parentView.getCustActionConfirmMessageFields();
      for(ZCViewField messageField:custActionMessageFields){
        if((!messageField.getFormField().isCompositeComponent() || !compositeFieldMap.containsKey(messageField.getViewFieldDisplayLabelName())) && !fields.contains(messageField)){
          fields.add(messageField);
        }
      }
    }
    // A linked view uses all of its own fields, discarding the list built above.
    if(viewAttr.isLinkedView()){
    	fields = view.getViewFields();
    }

    boolean hasUserViewComps=view.hasUserViewComps();
    Long adminUserId=viewAttr.getSharedById();
    Long loginUserId = viewAttr.getLoginUserId();
    // seqNumErr turns true when field sequence numbers stop running 1, 2, 3 in list order; for
    // example 1, 2, 4 sets it at the third field.
    boolean seqNumErr=false;
    int correctSeqNum=1;
    boolean needToChangeOperator=false;
    int searchCount=0;
    if(!fields.isEmpty())
    {
      Iterator<ZCViewField> fieldsItr=fields.iterator();
      List groupedViewCompIds=IteratorUtils.toList(view.getGroupingCompIds());
      while(fieldsItr.hasNext())
      {
        // A fresh map per field; checkAndSetCriteria writes into this shared field, so it must be
        // set before those calls.
        viewCompProps=new HashMap();
        ZCViewField viewField=fieldsItr.next();
        // Buttons are left out of PDF generation and export print preview when the new export
        // settings are on.
        if(viewAttr.isNewExportSettings() && (viewAttr.getIsPDFGeneration() || viewAttr.isExportPrintPreview())&& viewField.isCustomAction())
        {
        	continue;
        }
        // Default search operator 26; the field type and then the request criteria may change it.
        int searchOper=26;
        boolean advDisplaySingleOption=true;
        // Grouping flags apply only in view type 1 and are cleared below for multi-select fields.
        boolean isGrpAvailable=viewType==1;
        viewCompProps.put("IS_TO_BE_MERGED", viewField.isSubformMergeField());
        viewCompProps.put("IS_HIDDEN",false);
        viewCompProps.put("IS_GROUP",false);
        viewCompProps.put("IS_GROUPED",false);
        viewCompProps.put("ISSORTING","false");
        viewCompProps.put("SORTING","Asc");
        viewCompProps.put("HAS_PROPERTY",false);
        // IS_SUBFORM is true when the field is reached through a subform mapping field.
        viewCompProps.put("IS_SUBFORM",viewField.getMappingSelectField()!=null?viewField.getMappingSelectField().isSubForm():false);
        viewCompProps.put("IS_RELATED_FIELD","false");
        viewCompProps.put("ADV_DISPLAY_OPTIONS",Boolean.FALSE);
        viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.TRUE);
        if(!seqNumErr && correctSeqNum!=viewField.getSequenceNumber())
        {
          seqNumErr=true;
        }
        correctSeqNum++;
        // Custom action buttons get a translated name, the workflow function id and a TARGET slot;
        // the criteria id is the expression id in the older storage and the file id when
        // BusinessUtil reports new population. Each button advances target.
        if(viewField.isCustomAction())
        {
          viewCompProps.put("DISPLAY_NAME",LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("CustomAction."+viewField.getFunctionId(), viewField.getDisplayName())));
          viewCompProps.put("functionID",""+mmb.getView(viewField.getViewId()).getViewComponentActionWorkflowId(viewField.getViewComponentId()));
          viewCompProps.put("TARGET",target);
          viewCompProps.put("VIEW_COMP_TYPE",2);
          if(!BusinessUtil.isNewPopulation())
          {
            CustomAction_Criteria customActionCrit=viewField.getCustomActionCriteria();
            if(customActionCrit!=null)
            {
              viewCompProps.put("criteriaExpID",""+customActionCrit.getCriteriaExpressionId());
            }
          }
          else
          {
            CustomAction_Criteria_Workflow customActionWorkflowCrit=viewField.getCustomActionWorkFlowCriteria();
            if(customActionWorkflowCrit!=null)
            {
              viewCompProps.put("criteriaExpID",customActionWorkflowCrit.getFileId());
            }
          }
          target++;
          viewCompPropsList.add(viewCompProps);
        }
        else
        {
          ZCFormField formField=viewField.getFormField();
          LiveUtil.FieldCons fieldCons=LiveUtil.FieldCons.fromIntValue(formField.getComponentType().toValue());
          boolean isComposite=false;
          String delugeName=formField.getLabelName();
          int compType=formField.getComponentType().toValue();
          Boolean isEncrypted = formField.isEncrypted();
          ZCFormField parentField = null;
          boolean hasAccess = true;
          // Composite sub-fields merged into a subform column are skipped entirely.
          if(viewField.isSubformMergeField() && formField.isCompositeComponent()){
            continue;
          }
          // Component type 5 shown with display type 19 is reported as type 19.
          if(compType==5 && formField.getDisplayType()==19){
            compType=19;
          }
          if(formField.isMultiSelectField())
          {
            isGrpAvailable=false;
          }
          // IS_SEARCH_ALLOWED starts false and is turned on only for multi-select values reached
          // through a multi-select mapping field, which also join RESTIRCTSEARCHVAL.
          viewCompProps.put("IS_AR_FIELD", ZCFormFieldWrapper.getInstance(formField).isARField());
          viewCompProps.put("IS_SEARCH_ALLOWED",false);
          if(formField.isSystemLookupField() && formField.getSequenceNumber() > 0)
          {
          viewCompProps.put("SYSTEM_LOOkUP_TEMPLATE",formField.getSystemLookupTemplate());
          }
          // Multi-select system lookup fields; when reached through a multi-select mapping field,
          // the combined name, e.g. "Team.Owner", joins the restricted search list.
          if(formField.isSystemLookupField() && formField.isMultiSelectSystemLookupField())
          {
            viewCompProps.put("IS_MULTI_SELECT_USERSFIELD",true);
	        ZCFormField mappingSelectField=viewField.getMappingSelectField();
            if(mappingSelectField!=null && mappingSelectField.isMultiSelectField()){
              viewCompProps.put("IS_SEARCH_ALLOWED",true);
              searchVal.put(mappingSelectField.getLabelName()+"."+delugeName);
            }
          }
          else
          {
            viewCompProps.put("IS_MULTI_SELECT_USERSFIELD",false);
          }
          if(ZCFormFieldWrapper.getLinkFieldParentModule(formField)!=null && ZCFormFieldWrapper.getLinkFieldParentModule(formField).intValue()==1)
          {
            viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.FALSE);
          }
	      // Fields from a related form are named through the mapping field: mapping "Customer" and
	      // field "Email" give "Customer.Email", and a composite sub-field takes its parent's
	      // label, e.g. "Customer.Address".
	      if(!viewField.isInLocalSubView())
		  {
            ZCFormField mappingSelectField=viewField.getMappingSelectField();
            if(formField.isCompositeComponent()){
              isComposite=true;
              parentField=viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
              delugeName=mappingSelectField.getLabelName()+"."+parentField.getLabelName();
              compType=parentField.getComponentType().toValue();
              if(viewField.isCoordinateFormat()){
            	viewCompProps.put("ADDRESS_COORDINATES_FMT", true);
              }
            }
            else
            {
              delugeName=mappingSelectField.getLabelName()+"."+formField.getLabelName();
            }
            // Related columns also carry the mapping field's id and component type, and
            // IS_RELATED_FIELD becomes the string "true".
            viewCompProps.put("MAPPING_SELECT_COMPONENT_ID",mappingSelectField.getFormComponentId());
            viewCompProps.put("IS_RELATED_FIELD","true");
            viewCompProps.put("MAPPING_FIELD_COMPONENT_TYPE",viewField.getMappingSelectField().getComponentType().getIntValue());
            if(formField.isMultiSelectField() && mappingSelectField.isMultiSelectField()){
              viewCompProps.put("IS_SEARCH_ALLOWED",true);
              searchVal.put(delugeName);
            }
            viewCompProps.put("RELATED_FORM_NAME",mappingSelectField.getRefFormLinkName());
            // The related application name is sent only when the referenced form has a non-zero
            // page id; for subforms ISNEWTYPESUBFORM is "true" exactly when that page id is 0.
            if(mappingSelectField.getRefForm().getPageId()!=0)
            {
            viewCompProps.put("RELATED_APP_NAME", mappingSelectField.getRefForm().getApplication().getApplicationLinkName());
            }
            if(mappingSelectField.isSubForm()){
              viewCompProps.put("ISNEWTYPESUBFORM",""+(mappingSelectField.getRefForm().getPageId()==0));
            }
            if(mappingSelectField.isMultiSelectField())
            {
              isGrpAvailable=false;
            }
            // A related field with combined lookup fields switches to the advanced display
            // options.
            Iterator<ZCFormField> formFields=viewField.getCombinedLookupFormFields();
            if(formFields.hasNext()){
              viewCompProps.put("ADV_DISPLAY_OPTIONS",Boolean.TRUE);
              viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.FALSE);
            }
          }
          else
          {
            // A local composite sub-field is named after its parent, or parent.sub when the view
            // field is not the composite itself. COMPOSITE_FIELDS lists the sub-fields shown as
            // primary or merge fields, and falls back to the sub-field itself when none are.
            ZCFormField primaryGroupField = viewField.getFormField();
            if(primaryGroupField.isCompositeComponent())
            {
              isComposite=true;
              parentField=viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
              delugeName=viewField.isCompositeComponent()?parentField.getLabelName():parentField.getLabelName()+"."+primaryGroupField.getLabelName();
              compType=parentField.getComponentType().toValue();
              List<HashMap<String,Object>> subfieldsList=new ArrayList<>();
              if(viewField.isCoordinateFormat()){
              	viewCompProps.put("ADDRESS_COORDINATES_FMT", true);
              }
              for(ZCFormField ffield : parentField.getGroupFields().values())
              {
                ZCViewField zcViewField = view.getViewField(ffield.getFormComponentId());
                if(zcViewField != null && (zcViewField.isPrimaryViewField() || zcViewField.isSubformMergeField())){
                  HashMap<String,Object> compositeViewCompProps = getCompositeFieldMeta(ffield);
                  subfieldsList.add(compositeViewCompProps);
                }
              }
              if(subfieldsList.size() == 0)
              {
                HashMap<String,Object> compositeViewCompProps = getCompositeFieldMeta(primaryGroupField);
                subfieldsList.add(compositeViewCompProps);
              }
              viewCompProps.put("COMPOSITE_FIELDS",subfieldsList);
            }
          }
          viewCompProps.put("IS_COMPOSITE",isComposite);
          // For fields searched by equality, searchCount counts those whose request or saved
          // operator is 26.
          if(DataModelConstants.EQUALOPERATORFIELDS.contains(compType) || formField.isOldInlineSingleSelect()){
            if((viewAttr.getParameterValue(delugeName+"_op")!=null && Integer.parseInt(viewAttr.getParameterValue(delugeName+"_op").toString())==26) || (viewAttr.getCriteriaOpVal(delugeName+"_op")!=null && Integer.parseInt(viewAttr.getCriteriaOpVal(delugeName+"_op").toString())==26)){
              searchCount++;
            }
            needToChangeOperator=true;
          }
          if(formField.isFormulaField()){
            viewCompProps.put("DELUGE_TYPE",formField.getColumnDataType());
          }
          Boolean adminUserViewComps=false;
          Boolean loginUserViewComps = false;
          // With per-user column settings, a field is hidden unless the sharing admin's or the
          // login user's entry shows it or showColumns lists it; the login user's entry is read
          // only when the two ids differ.
          if(hasUserViewComps)
          {
            adminUserViewComps=viewField.getUserViewCompsEntity(adminUserId,view.getViewId());
            if (adminUserId != loginUserId) 
            {
            	loginUserViewComps = viewField.getUserViewCompsEntity(loginUserId, view.getViewId());
            }
            if(!adminUserViewComps && !loginUserViewComps && !showColumnList.contains(delugeName))
            {
              viewCompProps.put("IS_HIDDEN",true);
              hiddenColsMap.put(delugeName,viewField.getDisplayName());
            }
          }
          if(hideColumnList.contains(delugeName))
          {
            viewCompProps.put("IS_HIDDEN",true);
            hiddenColsMap.put(delugeName,viewField.getDisplayName());
          }
          // A stored or requested group-by field is hidden as a column and marked grouped, unless
          // it is forced visible, shown by a user setting, or grouping is unavailable for this
          // field or view type.
          if((groupedViewCompIds.contains(viewField.getViewComponentId())||viewAttr.getGroupByList().contains(delugeName)) && !showColumnList.contains(delugeName) && !adminUserViewComps && !loginUserViewComps && isGrpAvailable)
          {
            viewCompProps.put("IS_GROUPED",true);
            viewCompProps.put("IS_HIDDEN",true);
            hiddenColsMap.put(delugeName,viewField.getDisplayName());
          }
          // Request grouping also sets IS_GROUP under the same visibility rules, without the
          // user-setting exception.
          List<String> groupColumnList=viewAttr.getGroupByList();
          if(groupColumnList.contains(delugeName) && !showColumnList.contains(delugeName) && isGrpAvailable)
          {
            viewCompProps.put("IS_GROUP",true);
            viewCompProps.put("IS_GROUPED",true);
            viewCompProps.put("IS_HIDDEN",true);
            hiddenColsMap.put(delugeName,viewField.getDisplayName());
          }
          // IS_VISIBLE carries the field permission; only for linked views does it also decide
          // IS_HIDDEN, as the next step shows.
          HashMap<String,Boolean> permissionDetails = getPermissionDetails(viewField);
          viewCompProps.put("IS_VISIBLE", permissionDetails.get("hasAccess"));

          // In linked views, a column not hidden otherwise is hidden when the user has no access to it
          if (viewAttr.isLinkedView()) {
              Boolean isHidden = Boolean.valueOf(viewCompProps.get("IS_HIDDEN").toString());
                hasAccess = permissionDetails.get("hasAccess");
              if (!isHidden) {
                viewCompProps.put("IS_HIDDEN", !hasAccess);
              }
         }
          if(showColumnList.contains(delugeName))
          {
        	  visibleColsMap.put(delugeName, viewField.getDisplayName());
          }
          // A type 12 lookup with at most one combined component reports the type of its display
          // field: the first combined component, or the referenced field when there is none. Type
          // 15 also reports its generic type, and type 30 keeps the single-option display. Other
          // lookups use advanced options.
          if (formField.isLookupField()) {
            viewField.getCombinedLookupFormFields();
			if(compType == 12 && formField.getCombinedLookupComponents().size()<=1)
			{
				ZCFormField displayField = null;
	            if(formField.getCombinedLookupComponents().size()>0)
	            {
	            	displayField = (ZCFormField) mmb.getFormField(((Form_Select_Fields)formField.getCombinedLookupComponents().get(0)).getFormComponentId());
	            }
	            else
	            {
	            	displayField = formField.getRefFormField();
	            }
                int singleSelectRefFieldType = displayField.getComponentType().getIntValue();
                viewCompProps.put("LOOKUP_REF_COMPONENT_TYPE",singleSelectRefFieldType);
                if(singleSelectRefFieldType==15){
                  Integer scriptRefField=displayField.getGenericComponentType().getIntValue();
                  viewCompProps.put("PARENT_COMP_TYPE",scriptRefField);
                }
                viewCompProps.put("ADV_DISPLAY_OPTIONS",Boolean.FALSE);
                viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.FALSE);
                if(singleSelectRefFieldType==30)
                {
                  viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.TRUE);
                }
            }
            else
            {
              viewCompProps.put("ADV_DISPLAY_OPTIONS",Boolean.TRUE);
              viewCompProps.put("ADV_DISPLAY_SINGLE_OPTION",Boolean.FALSE);
              advDisplaySingleOption=false;
            }
            // Lookup columns with a linked view component id other than -1 are listed in
            // linkedFields.
            if(viewField.getLinkedViewCompId()!=-1)
            {
              linkedFields.put(delugeName);
            }
          }
          // Numeric, currency, percentage and AR link fields default to operator 18; script fields
          // keep 26 and report their generic type, switching to -1 when it is 9; check boxes get
          // -1.
          if(fieldCons==LiveUtil.FieldCons.NUMBER || fieldCons==LiveUtil.FieldCons.CURRENCY || fieldCons==LiveUtil.FieldCons.PERCENTAGE || (fieldCons==LiveUtil.FieldCons.LINK_FIELD && ZCFormFieldWrapper.getInstance(formField).isARField()))
          {
            searchOper=18;
          }
          else if(fieldCons==LiveUtil.FieldCons.SCRIPT)
          {
        	  searchOper=26;
        	  Integer frmCompType=formField.getGenericComponentType().getIntValue();
        	  if(frmCompType!=null)
        	  {
        		  if(frmCompType.intValue()==9)
        		  {
        			  searchOper=-1;
        		  }
            	viewCompProps.put("PARENT_COMP_TYPE",frmCompType);	  
        	  }	  
          }
          else if(fieldCons == LiveUtil.FieldCons.CHECK_BOX)
          {
            searchOper=-1;
          }
	      // A field may drive a report-type switch when it is not hidden, or is hidden only
	      // because the stored grouping uses it.
	      boolean allowedFieldToSwitchReport = !hiddenColsMap.containsKey(delugeName) || (hiddenColsMap.containsKey(delugeName) && groupedViewCompIds.contains(viewField.getViewComponentId()));
	      /*
	       * Report switches are offered only for accessible fields of the local subview;
	       * an encrypted date field does not enable the date report.
	      */
	      if(hasAccess){
            // The date flag is put for every qualifying field, so the last one decides: an
            // encrypted date field after a plain one leaves hasDateField false.
            if((fieldCons==LiveUtil.FieldCons.DATE || fieldCons==LiveUtil.FieldCons.DATE_TIME) && viewField.isInLocalSubView() && allowedFieldToSwitchReport){
              Boolean hasDateField = !isEncrypted ;
              addToMap(RendererCons.hasDateField, hasDateField);
            }
	        // Map switching needs a local field of type 34 and is off in on-premise installs.
	        if(compType==34 && viewField.isInLocalSubView() && allowedFieldToSwitchReport && !PropertiesUtil.ZCProperties.isOnPremiseVersion()){
	          addToMap(RendererCons.hasMapSwitch, true);
	        }
	        // Kanban switching needs a local single-select or inline single-select without lookup
	        // criteria that is not an integration field.
	        if((fieldCons==LiveUtil.FieldCons.INLINE_SINGLE_SELECT || fieldCons==LiveUtil.FieldCons.SINGLE_SELECT) && viewField.isInLocalSubView() && !formField.hasLookupCriteria() && !formField.isIntegrationField() && allowedFieldToSwitchReport){
                addToMap(RendererCons.hasKanbanSwitch, true);
	        }
	      }
          // Search state is read only when search criteria are not turned off. The column
          // registered for a local composite first checks each sub-field; checkAndSetCriteria sets
          // COMPOSITE_ADVANCED_SEARCH when one is searched, and if none is, the whole field is
          // checked under its own name.
          viewCompProps.put( delugeName + "_isSearched", "false");
          if(!"false".equals(viewAttr.getSearchCrit())){
              if(formField.isCompositeComponent() && viewField.isInLocalSubView() && viewField.equals(compositeFieldMap.get(formField.getParentGroupField().getDelugeName()))){
                viewCompProps.put("COMPOSITE_ADVANCED_SEARCH",false);
                for(ZCFormField ffield : parentField.getGroupFields().values())
                {
                  searchOper=checkAndSetCriteria(delugeName, true, ffield,searchOper);
                }
                if(!(boolean)viewCompProps.get("COMPOSITE_ADVANCED_SEARCH"))
                {
                  searchOper=checkAndSetCriteria(delugeName, false, null,searchOper);
                }
              }else
              {
                searchOper=checkAndSetCriteria(delugeName, false, null,searchOper);
              }
          }
          // Decimal settings for numeric fields; currency columns also carry the script currency
          // code, and script fields get 0 decimals for BIGINT and 2 for DOUBLE.
          if(fieldCons==LiveUtil.FieldCons.NUMBER || fieldCons==LiveUtil.FieldCons.CURRENCY || fieldCons==LiveUtil.FieldCons.PERCENTAGE || fieldCons==LiveUtil.FieldCons.DECIMAL){
            viewCompProps.put("DECIMAL_LENGTH",formField.getDecimalLength());
            if(fieldCons==LiveUtil.FieldCons.CURRENCY){
              String currencyCode = ZCDBFormField.CurrencyTypes.fromIntValue(formField.getFormCurrencyEntity().getCurrencyType()).getScriptValue();
              viewCompProps.put("CURRENCY_TYPE",currencyCode);
            }
          }
          else if(fieldCons==LiveUtil.FieldCons.SCRIPT){
            String delugeType=formField.getExpDataType();
            if("BIGINT".equals(delugeType) || "DOUBLE".equals(delugeType))
            {
              viewCompProps.put("DECIMAL_LENGTH","BIGINT".equals(delugeType)?0:2);
            }
          }
          // Each conditional formatting rule is copied with id, name, sequence and style; the
          // criteria id prefers the file id and falls back to the expression id.
          List<HashMap> conditionalFormatting=new ArrayList();
          Iterator<Conditional_Formatting_Rule> conditionalFormattingItr=viewField.getConditionalFormattingRule();
          while(conditionalFormattingItr.hasNext())
          {
            Conditional_Formatting_Rule conFormRule=conditionalFormattingItr.next();
            String formattingOptions="";
            if(conFormRule.getFormattingStyle()!=null)
            {
              formattingOptions=conFormRule.getFormattingStyle();
            }
            HashMap conForHashMap=new HashMap();
            conForHashMap.put("RULE_ID",conFormRule.getRuleId());
            conForHashMap.put("RULE_NAME",conFormRule.getRuleName());
            conForHashMap.put("SEQUENCE_ID", conFormRule.getSequenceNumber());
            conForHashMap.put("FORMATTING_OPTIONS",formattingOptions);
            if(conFormRule.getFileId()!=null)
            {
              conForHashMap.put("CRITERIA_EXPRESSION_ID", conFormRule.getFileId());
            }
            else
            {
              conForHashMap.put("CRITERIA_EXPRESSION_ID", conFormRule.getCriteriaExpressionId());
            }
            conditionalFormatting.add(conForHashMap);
          }
          viewCompProps.put("CONDITIONAL_FORMATETTING",conditionalFormatting);
          // Sorting entries hold the direction at index 1 and the deluge name at index 2. A sorted
          // column records the opposite direction: current "Asc" stores "Desc", anything else
          // stores "Asc".
          List<String[]> viewSearchList=viewAttr.getOrderByList(true);
          int size=viewSearchList.size();
          for(int i=0;i<size;i++)
          {
            String[] viewSearch=viewSearchList.get(i);
            String sortDelugeName=viewSearch[2];
            if(sortDelugeName.equals(delugeName))
            {
              viewCompProps.put("ISSORTING","true");
              String ascDescStr="Asc".equals(viewSearch[1])?"Desc":"Asc";
              viewCompProps.put("SORTING",ascDescStr);
            }
          }
          Object hasProperty=viewField.getViewComponentProperties();
          if(hasProperty!=null)
          {
            viewCompProps.put("HAS_PROPERTY",true);
          }
          viewCompProps.put("TARGET",target);
          // Stored widths lose 12, and negative results become 5: "100" gives 88, "8" gives 5. An
          // empty width is sent as ""; a non-numeric one throws NumberFormatException.
          Integer columnWidth=null;
          if(!viewField.getColumnWidth().isEmpty())
          {
	          columnWidth = Integer.parseInt(viewField.getColumnWidth())-12;
	          columnWidth = columnWidth >= 0 ? columnWidth : 5;
          }
          viewCompProps.put("COLUMN_WIDTH",columnWidth!=null?columnWidth:"");
          viewCompProps.put("SEARCHOPER",searchOper);
          // Any sum, min, max or average column turns summation on for the whole report.
          if(viewField.isSumEnabled() || viewField.isMinEnabled() || viewField.isMaxEnabled() || viewField.isAverageEnabled())
          {
            addToMap(RendererCons.ISSUMMATIONENABLE, true);
          }
          viewCompProps.put("IS_SUM_REQUIRED",viewField.isSumEnabled());
          viewCompProps.put("IS_MAX_REQUIRED",viewField.isMaxEnabled());
          viewCompProps.put("IS_MIN_REQUIRED",viewField.isMinEnabled());
          viewCompProps.put("IS_AVERAGE_REQUIRED",viewField.isAverageEnabled());
          String selectedDecision=viewField.getSelectedDecision();
          String unselectedDecision=viewField.getUnSelectedDecision();
          // Check box labels default to "true" and "false" when the view sets none.
          viewCompProps.put("SELECT_DECISION",selectedDecision!=null?selectedDecision:"true");
          viewCompProps.put("UNSELECT_DECISION",unselectedDecision!=null?unselectedDecision:"false");
          String encrColDispType=viewField.getEncrColDispType();
          Integer nValue=viewField.getNVal();
          Boolean onDemVal=viewField.getOnDemVal();
          viewCompProps.put("ENCR_COL_DISP_TYPE",encrColDispType);
          viewCompProps.put("N_VAL",nValue);
          viewCompProps.put("DISPLAY_ENCRYPTED_VALUE",onDemVal);
          // DISPLAY_NAME uses the rebranded report field label with its tags encoded.
          viewCompProps.put("DISPLAY_NAME",AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(),viewField.getDisplayName())));
          viewCompProps.put("VIEW_COMPONENT_ID",viewField.getViewComponentId());
          viewCompProps.put("VIEW_ID",viewField.getView().getViewId());
          viewCompProps.put("SUBVIEW_ID",viewField.getSubviewID());
          viewCompProps.put("SEQUENCE_NUMBER",viewField.getSequenceNumber());
          viewCompProps.put("LABEL_NAME",formField.getLabelName());
          viewCompProps.put("DELUGE_NAME",delugeName);
          viewCompProps.put("FORM_COMPONENT_ID",formField.getFormComponentId());
          viewCompProps.put("SUBVIEW_COMPONENT_ID",viewField.getSubViewComponentId());
          viewCompProps.put("VIEW_COMPONENT_ID",viewField.getViewComponentId());
          viewCompProps.put("COLUMN_NAME",formField.getColumnName());
          viewCompProps.put("IS_ENCRYPTED",formField.isEncrypted());
          viewCompProps.put("COMPONENT_TYPE",compType);
          if(compType == 39){
            viewCompProps.put("IS_AR_FIELD",  ZCFormFieldWrapper.getInstance(formField).isARField());
          }
          viewCompProps.put("VIEW_COMP_TYPE",1);
          if(viewField.getConditionalFormattingRule().hasNext()){
            formattingFields.put(delugeName);
          }
          viewCompProps.put("FIELD_DISPLAY_TYPE",formField.getDisplayType());
          // ACTUAL_LABLE_NAME uses the group field's label for sub-fields, prefixed with the
          // mapping field's deluge name for related fields, e.g. "Customer.Address".
          String lableName = formField.getGroupField()!=null? formField.getGroupField().getLabelName():formField.getLabelName();
          lableName = viewField.getMappingSelectField() != null ? viewField.getMappingSelectField().getDelugeName()+"."+lableName:lableName;
          viewCompProps.put("ACTUAL_LABLE_NAME",lableName);
          // TARGET is a running position starting at 2 and advanced by buttons and columns. Merged
          // subform fields and stored-grouping fields do not advance it, so the next field gets
          // the same number.
          if(!viewField.isSubformMergeField()&&!groupedViewCompIds.contains(viewField.getViewComponentId()))
          {
            target++;
          }
          viewCompPropsList.add(viewCompProps);
        }
      }
    }
    if(seqNumErr)
    {
      String mail_subject = "VIEW SEQUENCE NUMBER ERROR!";
      String s = "VIEW SEQUENCE NUMBER ERROR (from getviewCompPropsList in ViewOperation.java). scopeId - "+AuthUtil.getScopeId()+" & applicationId - "+app.getApplicationId()+" & viewId - "+view.getViewId();
    }
    // Publishes this call's results; each call replaces the maps of the previous one, and the
    // hidden map is also stored on viewAttr.
    viewAttr.setHiddenColsMap(hiddenColsMap);
    addToMap(RendererCons.FORMATTINGFIELDS,formattingFields);
    addToMap(RendererCons.LINKEDFIELDS,linkedFields);
    addToMap(RendererCons.HIDDENCOLSMAP,hiddenColsMap);
    addToMap(RendererCons.VISIBLECOLSMAP,visibleColsMap);
    addToMap(RendererCons.RESTIRCTSEARCHVAL,searchVal);
    return viewCompPropsList;
  }

	/**
	 * Returns hasAccess and isReadOnly for a view field, accessible and writable by default.
	 * Buttons, stored grouping fields and views whose base form has page id 0 are not checked.
	 * Composite sub-fields are checked through their parent. Local fields use their own
	 * permissions; related fields outside the customer portal use the mapping field's and, unless
	 * it is a subform, also the related field's: access needs both, read-only needs either.
	 */
	public static HashMap<String, Boolean> getPermissionDetails(ZCViewField zcViewField) throws DataAccessException, MissingMetaObjectException, Exception {
		HashMap<String, Boolean> permissionDetails = new HashMap<String, Boolean>();
		boolean hasAccess = true;
		boolean isReadOnly = false;
		ZCView zcView = zcViewField.getView();
		if(!zcViewField.isCustomAction() && !IteratorUtils.toList(zcView.getGroupingCompIds()).contains(zcViewField.getViewComponentId()) && zcView.getBaseForm().getPageId() != 0) {
			ZCFormField zcFormField = zcViewField.getFormField();
			if(zcFormField.isCompositeComponent()) {
				zcFormField = zcFormField.getParentGroupField();
			}
			if(zcViewField.isInLocalSubView()) {
				UAFormField uaField = UAFormField.getInstance(zcFormField.getFormComponentId());
				hasAccess = uaField.isFieldAccessible();
				isReadOnly = uaField.isFieldReadOnly();
				if(zcFormField.isLookupField() && !hasAccess) {
					logger.log(Level.SEVERE, "VIEWOPERATION LOOKUP FIELD PERMISSION CONFIGURED");
				}
			}
			else if(!((Variables)AuthUtil.variables.get()).isCustomerPortal()){
				ZCFormField mappingField = zcViewField.getMappingSelectField();
				UAFormField uaMapField = UAFormField.getInstance(mappingField.getFormComponentId());
				hasAccess = uaMapField.isFieldAccessible();
				isReadOnly = uaMapField.isFieldReadOnly();
				boolean relatedFieldHasAccess = uaMapField.isFieldAccessible();
				if(!mappingField.isSubForm()) {
					// Related field access is combined with the access of the mapping field.
					UAFormField uaRelField = UAFormField.getInstance(zcFormField.getFormComponentId());
					hasAccess = hasAccess && uaRelField.isFieldAccessible();
					isReadOnly = isReadOnly || uaRelField.isFieldReadOnly();
					if(!relatedFieldHasAccess && !uaRelField.isFieldAccessible()) {
						logger.log(Level.SEVERE, "VIEWOPERATION RELATED FIELD PERMISSION CONFIGURED");
					}
				}
			}
		}
		permissionDetails.put("hasAccess", hasAccess);
		permissionDetails.put("isReadOnly", isReadOnly);
		return permissionDetails;
	}
	
	/**
	 * Reads the search state for one field, or one composite sub-field named delugeName.sub, e.g.
	 * "Address.city". The request operator wins over the saved operator, and the request value
	 * over the saved value. Values are recorded for display only with operators below 29 or above
	 * 57. Returns the operator found, or the one passed in when there is none. subField must be
	 * non-null whenever isCompositeComponent is true.
	 */
	private int checkAndSetCriteria(String delugeName, boolean isCompositeComponent, ZCFormField subField, int searchOper) {
		
		String labelName = subField != null ? delugeName+"."+subField.getLabelName() : delugeName;
		
		if(viewAttr.getParameterValue(labelName+"_op") != null) {
			viewCompProps.put(delugeName+"_isSearched", "true");
			viewCompProps.put(labelName+"_isSearched", "true");
			searchOper = Integer.parseInt(""+viewAttr.getParameterValue(labelName+"_op"));
			// Operators 29 and 30 carry no value, so the searched composite sub-field is recorded
			// here; for other operators it is recorded together with the value below.
			if(searchOper == 29 || searchOper == 30) {
				boolean hasCompositeCriteria = false;
				if(isCompositeComponent) {
					hasCompositeCriteria = true;
					viewCompProps.put(delugeName+"_subFld", subField.getLabelName());
					viewCompProps.put("ADV_SRCH_DEL_NAME", labelName);
				}
				viewCompProps.put("HAS_COMPOSITE_SUBFLD", hasCompositeCriteria);
			}
			viewCompProps.put("COMPOSITE_ADVANCED_SEARCH", isCompositeComponent);
			viewCompProps.put(labelName+"_SEARCHOPER", searchOper);
		}
		else if(viewAttr.getCriteriaOpVal(labelName+"_op") != null) {
			viewCompProps.put(delugeName+"_isSearched", "true");
			viewCompProps.put(labelName+"_isSearched", "true");
			searchOper = Integer.parseInt(""+viewAttr.getCriteriaOpVal(labelName+"_op"));
			if(searchOper == 29 || searchOper == 30) {
				boolean hasCompositeCriteria = false;
				if(isCompositeComponent) {
					hasCompositeCriteria = true;
					viewCompProps.put(delugeName+"_subFld", subField.getLabelName());
					viewCompProps.put("ADV_SRCH_DEL_NAME", labelName);
				}
				viewCompProps.put("HAS_COMPOSITE_SUBFLD", hasCompositeCriteria);
			}
			viewCompProps.put("COMPOSITE_ADVANCED_SEARCH", isCompositeComponent);
			viewCompProps.put(labelName+"_SEARCHOPER", searchOper);
		}
		
		// Only request values have &lt; and &gt; turned back into < and >. Criteria values are
		// used as they are.
		if(viewAttr.getParameterValue(labelName) != null) {
			String searchVal = (String)viewAttr.getParameterValue(labelName);
			searchVal=searchVal.replace("&lt;", "<");
			searchVal=searchVal.replace("&gt;", ">");
			if(searchOper < 29 || searchOper > 57) {
				boolean hasCompositeCriteria = false;
				viewCompProps.put(delugeName+"_isSearched", "true");
				viewCompProps.put(delugeName+"_display", searchVal);
				viewCompProps.put(labelName+"_isSearched", "true");
				viewCompProps.put(labelName+"_display", searchVal);
				if(isCompositeComponent) {
					hasCompositeCriteria = true;
					viewCompProps.put(delugeName+"_subFld", subField.getLabelName());
					viewCompProps.put("ADV_SRCH_DEL_NAME", labelName);
				}
				viewCompProps.put("HAS_COMPOSITE_SUBFLD", hasCompositeCriteria);
			}
			viewCompProps.put("COMPOSITE_ADVANCED_SEARCH", isCompositeComponent);
			viewCompProps.put(labelName+"_SEARCHOPER", searchOper);
		}
		else if(viewAttr.getCriteriaVal(labelName) != null) {
			String searchVal = viewAttr.getCriteriaVal(labelName);
			if(searchOper < 29 || searchOper > 57) {
				boolean hasCompositeCriteria = false;
				viewCompProps.put(delugeName+"_isSearched", "true");
				viewCompProps.put(delugeName+"_display", searchVal);
				viewCompProps.put(labelName+"_isSearched", "true");
				viewCompProps.put(labelName+"_display", searchVal);
				if(isCompositeComponent) {
					hasCompositeCriteria = true;
					viewCompProps.put(delugeName+"_subFld", subField.getLabelName());
					viewCompProps.put("ADV_SRCH_DEL_NAME", labelName);
				}
				viewCompProps.put("HAS_COMPOSITE_SUBFLD", hasCompositeCriteria);
			}
			viewCompProps.put("COMPOSITE_ADVANCED_SEARCH", isCompositeComponent);
			viewCompProps.put(labelName+"_SEARCHOPER", searchOper);
		}
		return searchOper;
	}
	
	/**
	 * Only preview requests get component details; others get an empty array. Entries marked
	 * IS_HIDDEN are left out, and IS_AR_FIELD is copied only for type 39, guarded by containsKey
	 * because button entries have no COMPONENT_TYPE.
	 */
	private JSONArray getBasicComponentDetails(ZCApplication app) throws Exception {
		
		JSONArray compDetailList = new JSONArray();
		
		if(((Variables)AuthUtil.variables.get()).isPreviewAction()) {
			List<HashMap<String, Object>> viewCompPropsList = getviewCompPropsList(ZohoCreatorUtil.isCreator5App(app));
			if(viewCompPropsList != null) {
				for(HashMap<String, Object> viewCompProps : viewCompPropsList) {
					JSONObject eachCompDetail = new JSONObject();
					if (!((Boolean) viewCompProps.get("IS_HIDDEN"))) {
						eachCompDetail.put("DISPLAY_NAME", viewCompProps.get("DISPLAY_NAME"));
						eachCompDetail.put("ACTUAL_LABLE_NAME", viewCompProps.get("ACTUAL_LABLE_NAME"));
						eachCompDetail.put("LABEL_NAME", viewCompProps.get("LABEL_NAME"));
						eachCompDetail.put("COMPONENT_TYPE", viewCompProps.get("COMPONENT_TYPE"));
						if(viewCompProps.containsKey("COMPONENT_TYPE") && (int)viewCompProps.get("COMPONENT_TYPE")==39) {
							eachCompDetail.put("IS_AR_FIELD", viewCompProps.get("IS_AR_FIELD"));
						}
						eachCompDetail.put("IS_SUBFORM", viewCompProps.get("IS_SUBFORM"));
						eachCompDetail.put("IS_RELATED_FIELD", viewCompProps.get("IS_RELATED_FIELD"));
						eachCompDetail.put("FIELD_DISPLAY_TYPE", viewCompProps.get("FIELD_DISPLAY_TYPE"));
						
						compDetailList.put(eachCompDetail);
					}
				}
			}
	
		}
		return compDetailList;
	}
	
	/**
	 * Appends each action whose type equals one of the given types, in the order of
	 * actionsPresent; nothing is returned. A type listed twice adds the same action twice.
	 */
	private void isActionPresent(List<Actions> actionsPresent, List<Actions> actionsAvailable, Integer... args) {
        for(Actions action : actionsPresent) {
            for(int actionType : args) {
                if(action.getType() == actionType) {
                    actionsAvailable.add(action);
                }
            }
        }
    }

    /**
     * Builds the display switches for toolbar, menus and calendar, and writes the final permission
     * flags back into VIEWPROPMAP, which getAllowedActions reads; VIEWPROPMAP must therefore
     * exist, and the flags are set before any action list is built. Each request switch is
     * combined with the view's permission, so an action shows only when both allow it.
     */
    public JSONObject getViewVariablesMap() throws Exception
    {
        JSONObject viewVariablesMap = new JSONObject();
        JSONObject viewPropsMap =  (JSONObject)getToMap("VIEWPROPMAP");      
        
        UAView uaView = UAView.getInstance(view.getViewId(), parentView.getApplicationId());
        if(!viewAttr.isAdmin() && viewAttr.getParameterValue("savedViewId") != null && viewAttr.getParameterValue("savedViewLinkName") != null)
        {
        	uaView = UAView.getInstance(parentView.getViewId(),parentView.getApplicationId());
        }
        Boolean zc_AddRec = viewAttr.getZc_AddRec();
        Boolean zc_EditRec = viewAttr.getZc_EditRec();
        Boolean zc_DelRec = viewAttr.getZc_DelRec();
        Boolean zc_EditBulkRec = viewAttr.getZc_EditBulkRec();
        Boolean zc_DuplRec = viewAttr.getZc_DuplRec();
        Boolean zc_SaveRec = viewAttr.getZc_SaveRec();
        Boolean zc_Filter = viewAttr.getZc_Filter();
        // Print needs export permission; export and import are open to admins outside the platform
        // and otherwise need the matching permission, and in every case the request switch must be
        // on.
        Boolean zc_Print = uaView.isExportRecordAllowed() && viewAttr.getZc_Print();
        Boolean zc_RecPrint = uaView.isExportRecordAllowed() && viewAttr.getZc_RecPrint();
        Boolean zc_Summary = viewAttr.getZc_Summary();
        Boolean zc_Export = ((!AuthUtil.isPlatform() && viewAttr.isAdmin()) || uaView.isExportRecordAllowed()) && viewAttr.getZc_Export();
        Boolean zc_Import = ((!AuthUtil.isPlatform() && viewAttr.isAdmin()) || uaView.isImportRecordAllowed()) && viewAttr.getZc_Import();
        
        Boolean zc_RecordScroll = viewAttr.getZc_RecordScroll();
        String zc_HeaderColor = viewAttr.getZc_HeaderColor() != null ? viewAttr.getZc_HeaderColor() : "";
        String zc_BoderColor = viewAttr.getZc_BorderColor() != null ? viewAttr.getZc_BorderColor() : "";
        String zc_GroupHeaderColor = viewAttr.getZc_GroupHeaderColor() != null ? viewAttr.getZc_GroupHeaderColor() : "";
        // Show-as needs the secondary header. A requested more-actions menu stays on only if
        // show-as, print, import or export is on; when not requested it stays false.
        Boolean zc_ShowAs = viewAttr.getZc_SecHeader() && viewAttr.getZc_ShowAs(); 
        Boolean zc_MoreAction = viewAttr.getZc_MoreAction() ? (zc_ShowAs || zc_Print || zc_Import || zc_Export) : viewAttr.getZc_MoreAction();
        viewVariablesMap.put("zc_ReportName",(viewAttr.getZc_Header() && viewAttr.getZc_ReportName()));
        viewVariablesMap.put("zc_ShowAs",zc_ShowAs);
        viewVariablesMap.put("zc_Header",viewAttr.getZc_Header());
        viewVariablesMap.put("zc_Footer", viewAttr.getZc_Footer());
        viewVariablesMap.put("zc_Print", zc_Print);
        viewVariablesMap.put("zc_RecPrint", zc_RecPrint);
        viewVariablesMap.put("zc_Export", zc_Export);
        viewVariablesMap.put("zc_Import", zc_Import);
        viewVariablesMap.put("zc_Search", viewAttr.getZc_Search());
        viewVariablesMap.put("zc_RecSelect",(viewAttr.getZc_RecSelect() && viewAttr.getZc_SecHeader()));
        viewVariablesMap.put("zc_ColMenu",viewAttr.getZc_ColMenu());
        viewVariablesMap.put("zc_SumRow",viewAttr.getZc_SumRow());
        viewVariablesMap.put("zc_Filter",zc_Filter);
        viewVariablesMap.put("zc_MoreAction",zc_MoreAction);
        viewVariablesMap.put("zc_HeaderColor",zc_HeaderColor);
        viewVariablesMap.put("zc_BoderColor",zc_BoderColor);
        viewVariablesMap.put("zc_SecHeader",viewAttr.getZc_SecHeader());
        viewVariablesMap.put("zc_GroupHeaderColor",zc_GroupHeaderColor);
        viewVariablesMap.put("zc_RecordScroll",zc_RecordScroll);
        viewPropsMap.put("zc_Add",zc_AddRec);
        viewPropsMap.put("zc_Header",viewAttr.getZc_Header()); 
        viewPropsMap.put("zc_Footer",viewAttr.getZc_Footer());
        viewPropsMap.put("zc_Print",zc_Print);
        viewPropsMap.put("zc_RecPrint",zc_RecPrint);
        viewPropsMap.put("zc_Export",zc_Export);
        viewPropsMap.put("zc_Import",zc_Import);
        viewPropsMap.put("zc_Search",viewAttr.getZc_Search());
        viewPropsMap.put("zc_BulkDelete",viewAttr.getZc_BulkDeleteRec());
        viewPropsMap.put("zc_ReportName",(viewAttr.getZc_Header() && viewAttr.getZc_ReportName()));
		boolean isSharedAnalyticsReport = parentView.isSharedAnalyticsReport();
        viewPropsMap.put("isSharedAnalyticsReport", isSharedAnalyticsReport);
        if(isSharedAnalyticsReport)
        {
			ViewUtil.addSharedAnalyticsDetails(app, form, parentView.getSharedAnalytics(), viewPropsMap);
		}
        if(viewAttr.getParameterValue("zc_Summary") != null)
        {
        	viewPropsMap.put("zc_Summary",viewAttr.getZc_Summary());
        }
        viewPropsMap.put("zc_RecSelect",(viewAttr.getZc_RecSelect() && viewAttr.getZc_SecHeader()));
        viewPropsMap.put("zc_ColMenu",viewAttr.getZc_ColMenu());
        viewPropsMap.put("zc_SumRow",viewAttr.getZc_SumRow());
        viewPropsMap.put("zc_Filter",zc_Filter);
        viewPropsMap.put("zc_MoreAction",zc_MoreAction);
        viewPropsMap.put("zc_HeaderColor",zc_HeaderColor);
        viewPropsMap.put("zc_BoderColor",zc_BoderColor);
        viewPropsMap.put("zc_SecHeader",viewAttr.getZc_SecHeader());
        viewPropsMap.put("zc_GroupHeaderColor",zc_GroupHeaderColor);
        viewPropsMap.put("zc_RecordScroll",zc_RecordScroll);
        // Final edit, delete, bulk edit and duplicate rights: the permission stored in VIEWPROPMAP
        // and the request switch must both be true.
        boolean allowEdit = ((boolean)viewPropsMap.get("allowEdit") && zc_EditRec);	
        boolean allowDelete = ((boolean)viewPropsMap.get("allowDelete") && zc_DelRec);
        boolean allowBulkEdit = ((boolean)viewPropsMap.get("allowBulkEdit") && zc_EditBulkRec);
        boolean allowDuplicate = ((boolean)viewPropsMap.get("allowDuplicate") && zc_DuplRec);
        viewVariablesMap.put("allowEdit", allowEdit);
        viewVariablesMap.put("allowDelete", allowDelete);
        viewVariablesMap.put("allowBulkEdit", allowBulkEdit);
        viewVariablesMap.put("allowDuplicate", allowDuplicate);
        viewVariablesMap.put("allowExport", uaView.isExportRecordAllowed());
        viewVariablesMap.put("allowPrint", viewAttr.getZc_Print());
        // Add is offered in every type but 5; delete in every type but 5, 2, 15 and 3; bulk edit
        // and duplicate only in type 1. totalMenuItems counts how many of the four are on, from 0
        // to 4.
        boolean isAdd = viewType != 5 && zc_AddRec && (boolean)viewPropsMap.get("allowAdd");
        boolean isDelete = viewType != 5 && viewType != 2 && 
        	viewType != 15 && viewType != 3 && zc_DelRec && (boolean)viewPropsMap.get("allowDelete");
        boolean isBulkEdit = viewType == 1 && zc_EditBulkRec && (boolean)viewPropsMap.get("allowBulkEdit");  //No I18N
        boolean isDuplicate = viewType == 1 && zc_DuplRec && (boolean)viewPropsMap.get("allowDuplicate");  //No I18N
        viewVariablesMap.put("isAdd", isAdd);
        viewVariablesMap.put("isDelete", isDelete);
        viewVariablesMap.put("isBulkEdit", isBulkEdit);
        viewVariablesMap.put("isDuplicate", isDuplicate);
        int totalMenuItems = 0;
        totalMenuItems = totalMenuItems +  (isAdd ? 1 : 0);
        totalMenuItems = totalMenuItems +  (isDelete ? 1 : 0);
        totalMenuItems = totalMenuItems +  (isBulkEdit ? 1 : 0);
        totalMenuItems = totalMenuItems +  (isDuplicate ? 1 : 0);
        viewVariablesMap.put("totalMenuItems", totalMenuItems);
        // View actions are shown in every type but 5, where they appear only if the view has auto
        // filters and filtering is allowed.
        boolean isViewActions = viewType != 5;
        isViewActions = isViewActions || (!view.getAutoFilters().isEmpty() && zc_Filter) ;
        viewVariablesMap.put("isViewActions", isViewActions);
        
        // Saving rows applies to types 4 and 6 and needs both the save switch and edit rights.
        boolean isSaveRec = (viewType == 4 || viewType == 6) && zc_SaveRec && allowEdit;
        viewVariablesMap.put("isSaveRec", isSaveRec);
        
        boolean isCustomAction = viewType == 6 || viewType == 1 || viewType == 4;
        viewVariablesMap.put("isCustomAction", isCustomAction);
		Long applicationId = app.getApplicationId();
		boolean showSavedViewChanges = true;
        // On C6 accounts saved-view changes are hidden while edit mode is locked, and also when
        // the user can enter edit mode of an environment-enabled app that is not an IDE app.
        if(SpaceUtil.isC6Account())
        {
            if(MaintenanceModeAPI.isEditModeLocked(AuthUtil.getScopeId(), applicationId))
            {
                showSavedViewChanges = false;
            }
           else if(AuthModel.getInstance(applicationId).isAppEditModeAccessible() && EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && !EnvironmentUtil.isIdeApp(applicationId)){
				showSavedViewChanges = false;
			}
		}
        viewVariablesMap.put("showSavedViewChanges", showSavedViewChanges);
        
        // The props map receives the final values; zc_DelRec takes allowDelete, which does not
        // depend on the view type, whereas zc_AddRec takes isAdd.
        viewPropsMap.put("zc_AddRec",isAdd);
        viewPropsMap.put("zc_DelRec",allowDelete);
        viewPropsMap.put("zc_EditBulkRec",isBulkEdit);
        viewPropsMap.put("zc_DuplRec",allowDuplicate);
        viewPropsMap.put("zc_EditRec",allowEdit);
        viewPropsMap.put("zc_SaveRec",isSaveRec);
                
        boolean isSavedView=false;
        // The first data block of the (1, 1) template supplies the quick view actions and layout
        // type; the (1, 2) template supplies the detail header actions.
        ZCViewTemplate qvReportTemplate = parentView.getReportTemplate(1,1);
        ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();		     
		DataBlock quickDataBlockView = (DataBlock)(quickViewBlock.getDataBlocks()).get(0);
		
		ZCViewTemplate dvReportTemplate = parentView.getReportTemplate(1,2);   //No I18N
        ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
                
        //Making report custom actions as JSONArray to send it as JSONObject
        JSONArray actionArray = new JSONArray();
        List<Actions> customActionList = this.view.getReportCustomActions();
        Iterator<Actions> customActionItr = customActionList.iterator();
        while(customActionItr.hasNext())
        {
        	Actions customAction = customActionItr.next();
			// Actions whose workflow has no function id are left out of the list.
			Long functionID = view.getFunctionIdForWorkflowId(customAction.getActionId());
			if(functionID == null)
			{
				continue;
			}
        	JSONObject actionJSON = new JSONObject();
            actionJSON.put("actionid",customAction.getType());
			String actionName = customAction.getBaseActionName();
            actionJSON.put("actionname",LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("CustomAction." + functionID, actionName)));
            actionJSON.put("workflowId",customAction.getActionId().toString());
            actionJSON.put("viewActionId",customAction.getViewActionId().toString());
            
			if(customAction.getSingleRecConfirmMsg() != null)
            {
            	ActionMessage singleRecConfirmMsg = customAction.getSingleRecConfirmMsg();
            	JSONObject msgJSON = new JSONObject();
            	JSONObject confirmMsgJson = new JSONObject();
            	confirmMsgJson.put("content", singleRecConfirmMsg.getMessageContent());
						confirmMsgJson.put("isFieldMappingPresent", singleRecConfirmMsg.isConfirmMsgFieldMappingPresent());
						if(singleRecConfirmMsg.isConfirmMsgFieldMappingPresent())
						{
							Map<Integer, ZCViewField> fieldMap = singleRecConfirmMsg.getFieldMap();
							Iterator<Integer> fieldMapItr = fieldMap.keySet().iterator();
							JSONObject fieldJson = new JSONObject();
							while(fieldMapItr.hasNext())
							{
								Integer fieldIdentifier = fieldMapItr.next();
								ZCViewField zcViewField = fieldMap.get(fieldIdentifier);
								ZCFormField ffield = zcViewField.getFormField();
								JSONObject fieldDetailsJson = new JSONObject();
								// Field references in a single-record confirm message are keyed by
								// form component ids in a custom quick layout (parent type 9,
								// layout type 0, not in summary) and by names otherwise. Composite
								// sub-fields use their group field and related fields get the
								// mapping prefix, giving "Customer.Email", or "123.456" with ids.
								boolean isQuickViewCustomLayout = !viewAttr.getZc_Summary() && parentView.getType() == 9 && quickDataBlockView.getLayoutType().intValue() == 0;
								String delugeName = isQuickViewCustomLayout ? ffield.getFormComponentId().toString() : ffield.getDelugeName();
								if(ffield.isCompositeComponent())
								{
									ffield = ffield.getGroupField();
									delugeName = isQuickViewCustomLayout ? ffield.getFormComponentId().toString() : ffield.getLabelName();
								}
								if(!zcViewField.isInLocalSubView())
								{
									delugeName = (isQuickViewCustomLayout ? zcViewField.getMappingSelectField().getFormComponentId().toString() : zcViewField.getMappingSelectField().getDelugeName()) + "." + delugeName;
								}
								fieldDetailsJson.put("delugeName", delugeName);
								// Field types are added only for parent types 6 and 4.
								if((parentView.getType() == 6) || parentView.getType() == 4)
								{
									fieldDetailsJson.put("fieldType", ffield.getComponentType().getIntValue());
								}
								fieldJson.put(fieldIdentifier.toString(), fieldDetailsJson);
							}
							confirmMsgJson.put("fieldMapping", fieldJson);
						}
						msgJSON.put("message", confirmMsgJson);
						
						JSONArray buttonJson = singleRecConfirmMsg.getButtonDetails();
						msgJSON.put("buttons", buttonJson);
						actionJSON.put("singleRecConfirmMessage",msgJSON);
            }
            // Bulk confirm messages carry only content and buttons, without field mapping.
            if(customAction.getBulkRecConfirmMsg() != null)
            {
            	ActionMessage bulkRecActionMessage = customAction.getBulkRecConfirmMsg();
            	JSONObject msgJSON = new JSONObject();
            	JSONObject confirmMsgJson = new JSONObject();
            	confirmMsgJson.put("content", bulkRecActionMessage.getMessageContent());
            	msgJSON.put("message", confirmMsgJson);
            	
            	JSONArray buttonJson = bulkRecActionMessage.getButtonDetails();
            	msgJSON.put("buttons", buttonJson);
            	actionJSON.put("bulkRecConfirmMessage",msgJSON);
            }
            actionArray.put(actionJSON);
        }
        viewVariablesMap.put("reportCustomActions",actionArray);
        
        // View property 21: null or "true" shows print actions, any other value hides them.
        String showPrintAction = parentView.getViewProperty(21);
        if(ZohoCreatorUtil.isCreator5App(parentView.getApplication()) )
        {
        	// Third-party forms offer only edit and view-record actions in the menus, and search,
        	// selection, filter and more-actions are switched off.
        	if(form.isThirdpartyForm())
 		  	{
        		JSONArray recHeaderMenuActionList = new JSONArray();
        		List<Actions> recMenuActions = new ArrayList<Actions>();
        		isActionPresent(quickDataBlockView.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext()), recMenuActions, LayoutConstants.Actions.EDIT.getType());
                JSONArray recMenuActionList = getAllowedActions(recMenuActions, LayoutConstants.ActionContext.BOTTOMMENU.getContext());
                if(viewAttr.getZc_Summary())
                {
                	List<Actions> headerActionList = new ArrayList<Actions>();
                	isActionPresent(detailViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext()), headerActionList, LayoutConstants.Actions.EDIT.getType());
                	recHeaderMenuActionList = getAllowedActions(headerActionList, LayoutConstants.ActionContext.HEADERMENU.getContext());
                	viewVariablesMap.put("blueprintInfo", new JSONObject());
                }
                List<Actions> onRightClickActionList = new ArrayList<Actions>();
                isActionPresent(quickDataBlockView.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.getContext()), onRightClickActionList, LayoutConstants.Actions.EDIT.getType(),LayoutConstants.Actions.VIEWRECORD.getType());
				JSONArray recActionList = getAllowedActions(onRightClickActionList, LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
				
				List<Actions> onClickActionList = new ArrayList<Actions>();
                isActionPresent(quickDataBlockView.getActions(LayoutConstants.ActionContext.ONCLICK.getContext()), onClickActionList, LayoutConstants.Actions.VIEWRECORD.getType(),LayoutConstants.Actions.EDIT.getType());
				JSONArray recOnClickActionList = getAllowedActions(onClickActionList, LayoutConstants.ActionContext.ONCLICK.getContext());

				viewVariablesMap.put("hasCustomHeaderActions", false);
                viewVariablesMap.put("recHeaderMenuActionList", recHeaderMenuActionList);
				viewVariablesMap.put("recActionList",recActionList);
				viewVariablesMap.put("recMenuActionList",recMenuActionList);
				viewVariablesMap.put("recOnClickActionList",recOnClickActionList);
				viewVariablesMap.put("zc_MoreAction",false);
				viewVariablesMap.put("zc_Search",false);
		        viewVariablesMap.put("zc_RecSelect",false);
		        viewVariablesMap.put("zc_Filter",false);
			}
			else
			{
				// Other Creator-5 forms take the layout's actions and append add, print, import
				// and export to the header. Each appended identifier numbers from the list size at
				// that moment: with two layout actions, add gets the HEADERMENU name plus ".3".
				// Print is left out for types 6 and 4 and when view property 21 hides it.
				List<Actions> actionList = quickDataBlockView.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext());
				List<Actions> recMenuActions = new ArrayList<Actions>();
				recMenuActions.addAll(actionList);
				JSONArray recMenuActionList = getAllowedActions(recMenuActions, LayoutConstants.ActionContext.BOTTOMMENU.getContext());
				viewVariablesMap.put("recMenuActionList",recMenuActionList);

				actionList = quickViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext());
				List<Actions> headerActionList = new ArrayList<Actions>();
				headerActionList.addAll(actionList);
				headerActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(headerActionList.size()+1),null));  //No I18N
				if(viewType != 6  && viewType != 4  && (showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true))){
					headerActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(headerActionList.size()+1),null));  //No I18N
				}
				headerActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(headerActionList.size()+1),null));  //No I18N
				headerActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(headerActionList.size()+1),null));  //No I18N
				JSONArray recHeaderMenuActionList = getAllowedActions(headerActionList, LayoutConstants.ActionContext.HEADERMENU.getContext());
				viewVariablesMap.put("recHeaderMenuActionList",recHeaderMenuActionList);
				// A one-record-per-page summary replaces the header list with the detail block's
				// header actions plus print.
				if(viewType == 3 && viewAttr.getZc_Summary()){
					actionList = detailViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext());
					headerActionList = new ArrayList<Actions>();
					headerActionList.addAll(actionList);
					if((showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true))){
						headerActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(headerActionList.size()+1),null));  //No I18N
					}
					recHeaderMenuActionList = getAllowedActions(headerActionList, LayoutConstants.ActionContext.HEADERMENU.getContext());
					viewVariablesMap.put("recHeaderMenuActionList",recHeaderMenuActionList);
				}

				// Summary pages of forms that are not inline subforms also get the blueprint strip
				// for the record; the record link id must parse as a long.
				if(viewAttr.getZc_Summary() && !form.isInlineSubForm()){
		          BlueprintStrip blueprintStrip = new BlueprintStrip(form,Long.parseLong(viewAttr.getRecLinkID().toString()));
		          viewVariablesMap.put("blueprintInfo", blueprintStrip.getStripDataForWeb());
		        }
				
				// Custom header actions are searched in actionList as it stands here: the quick
				// view header actions, or the detail header actions in the type 3 summary case.
				boolean hasCustomHeaderActions = false;
				Integer customTypeValue   = LayoutConstants.Actions.CUSTOM.getType();
				if (CollectionUtils.isNotEmpty(actionList)) {
					for (Actions action : actionList) {
						if (customTypeValue.equals(action.getType())) {
							hasCustomHeaderActions = true;
							break;
						}
					}
				}
				viewVariablesMap.put("hasCustomHeaderActions", hasCustomHeaderActions);

				
				String dataBlockIdentifier = quickDataBlockView.getIdentifier();
				
				actionList = quickDataBlockView.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
				List<Actions> onRightClickActionList = new ArrayList<Actions>();
				onRightClickActionList.addAll(actionList);
				if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
				onRightClickActionList.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), dataBlockIdentifier +"."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+ "."+(onRightClickActionList.size()+1),null));
				}
				
				// View-record is removed from the right-click menu when the request sets
				// zc_Summary to false or the private link configuration turns summaries off; only
				// the first matching entry is removed.
				JSONObject privateConf = view.getPrivateLinkConfig();
				Boolean restrictViewRecordForPublished = false;
				if(privateConf != null && !viewAttr.getPrivateLink().equals("")){
					restrictViewRecordForPublished = !privateConf.optBoolean("zc_Summary", true);
				}
				if((viewAttr.getParameterValue("zc_Summary") != null && (Boolean.parseBoolean(viewAttr.getParameterValue("zc_Summary").toString())==false)) || restrictViewRecordForPublished){
					for(int rightClickActionIndex=0; rightClickActionIndex<onRightClickActionList.size(); rightClickActionIndex++){
						Actions rightClickAction = onRightClickActionList.get(rightClickActionIndex);
						if(rightClickAction.getType().intValue() == LayoutConstants.Actions.VIEWRECORD.getType().intValue()){
							onRightClickActionList.remove(rightClickActionIndex);
							break;
						}
					}
				}
				
				JSONArray recActionList = getAllowedActions(onRightClickActionList, LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
				viewVariablesMap.put("recActionList",recActionList);
				
				actionList = quickDataBlockView.getActions(LayoutConstants.ActionContext.ONCLICK.getContext());
				JSONArray recOnClickActionList = getAllowedActions(actionList, LayoutConstants.ActionContext.ONCLICK.getContext());
				// The same conditions empty the on-click list.
				if(recOnClickActionList.length() > 0 && ((viewAttr.getParameterValue("zc_Summary") != null && (Boolean.parseBoolean(viewAttr.getParameterValue("zc_Summary").toString())==false)) || restrictViewRecordForPublished)){
					recOnClickActionList = new JSONArray();
				}
				viewVariablesMap.put("recOnClickActionList",recOnClickActionList);
			}
		}
        else
        {		
		// Apps before Creator-5 build fixed action lists per view type; lists not built below stay
		// empty. identifier numbers the entries of each list from 1.
		String dataBlockIdentifier = quickDataBlockView.getIdentifier();
		JSONArray allowedActionList = new JSONArray();
		viewVariablesMap.put("recMenuActionList",new JSONArray());
		viewVariablesMap.put("recHeaderMenuActionList",new JSONArray());
		viewVariablesMap.put("recActionList",new JSONArray());	
		viewVariablesMap.put("recOnClickActionList",new JSONArray());	
		int identifier = 0;
		// Type 1 header order: bulk edit, duplicate, delete, add, optional print, import, export,
		// then the view's custom header actions.
		if(viewType == 1){
		List<Actions> headerActions = new ArrayList<Actions>();
        headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.BULKEDIT.getName(), LayoutConstants.Actions.BULKEDIT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier),null));  //No I18N
        headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
        headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
        headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
        if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
        	headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier),null));	//No I18N
        }
		headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		List<Actions> customActions = quickViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext());
		
		// Adding the custom actions created for the view to the header menu actions
		boolean hasCustomHeaderActions = false;
		Integer customTypeValue = LayoutConstants.Actions.CUSTOM.getType();
		if(CollectionUtils.isNotEmpty(customActions)) {
			for(Actions action : customActions) {
				if(customTypeValue.equals(action.getType())) {
					headerActions.add(action);
					hasCustomHeaderActions = true;
				}
			}
		}
		
        allowedActionList = getAllowedActions(headerActions, LayoutConstants.ActionContext.HEADERMENU.getContext());
        viewVariablesMap.put("recHeaderMenuActionList",allowedActionList);
		viewVariablesMap.put("hasCustomHeaderActions", hasCustomHeaderActions);
        identifier = 0;
		List<Actions> onrightclickActions = new ArrayList<Actions>();
		onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(),dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
        onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
        onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
        onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.BULKEDIT.getName(), LayoutConstants.Actions.BULKEDIT.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
        if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
			onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));	//No I18N
		}
				
        // With a private link and its configuration, view-record follows the configuration's
        // zc_Summary, defaulting to true; otherwise it is added unless the request sets zc_Summary
        // to false.
        JSONObject privateConf = view.getPrivateLinkConfig();
        if(privateConf != null && !viewAttr.getPrivateLink().equals("")){
    	   if(privateConf.optBoolean("zc_Summary", true)){
    		   onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
    	   }
       }
       else if((viewAttr.getParameterValue("zc_Summary") == null) || ((viewAttr.getParameterValue("zc_Summary") != null) && Boolean.parseBoolean(viewAttr.getParameterValue("zc_Summary").toString())==true)){
    		onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName()+"."+(++identifier),null));  //No I18N
       }
	    // Adding the custom actions of the ON RIGHT CLICK block of the view
       customActions = quickDataBlockView.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
       
       if(CollectionUtils.isNotEmpty(customActions)) {
    	   for(Actions action : customActions) {
    		   if((customTypeValue.equals(action.getType()))) {
    			   onrightclickActions.add(action);
    		   }
    	   }
       }
       
       allowedActionList = getAllowedActions(onrightclickActions, LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
       viewVariablesMap.put("recActionList",allowedActionList);
	   List<Actions> onclickAction = new ArrayList<Actions>();
       if(privateConf != null && !viewAttr.getPrivateLink().equals("")){
    	   if(privateConf.optBoolean("zc_Summary", true)){
    		   onclickAction.add(ViewBlockUtil.getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONCLICK.getName()+".1",null));  //No I18N
    	   }
       }
       else if((viewAttr.getParameterValue("zc_Summary") == null) || ((viewAttr.getParameterValue("zc_Summary") != null) && Boolean.parseBoolean(viewAttr.getParameterValue("zc_Summary").toString())==true)){
    	   onclickAction.add(ViewBlockUtil.getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.ONCLICK.getName()+".1",null));  //No I18N
       }
       allowedActionList = getAllowedActions(onclickAction, LayoutConstants.ActionContext.ONCLICK.getContext());
       viewVariablesMap.put("recOnClickActionList",allowedActionList);
		}
		else if(this.viewType == 3)
		{
		  // Type 3 record menu: edit, optional print, delete. The header holds add, print, import
		  // and export outside summary, and edit, duplicate, print and delete in summary.
		  List<Actions> recordmenuActions = new ArrayList<Actions>();
		   recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.BOTTOMMENU.getName()+"."+(++identifier),null));  //No I18N
		   if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
			   recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.BOTTOMMENU.getName()+"."+(++identifier),null));  //No I18N
		   }
	       recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.BOTTOMMENU.getName()+"."+(++identifier),null));  //No I18N
		  allowedActionList = getAllowedActions(recordmenuActions, LayoutConstants.ActionContext.BOTTOMMENU.getContext());
		  viewVariablesMap.put("recMenuActionList", allowedActionList);
		  identifier = 0;
		  List<Actions> headerActions = new ArrayList<Actions>();
		  if(!viewAttr.getZc_Summary())
		  {
			  headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
		      if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
		    	 headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier),null));	//No I18N
		      }
			 
		     headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		     headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		     allowedActionList = getAllowedActions(headerActions, LayoutConstants.ActionContext.HEADERMENU.getContext());
		     viewVariablesMap.put("recHeaderMenuActionList", allowedActionList);
		  }
		  else if(viewAttr.getZc_Summary())
		  {
			  headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
			  headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
			  if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
	    		headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier),null));	//No I18N
			  }
			  headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
		      allowedActionList = getAllowedActions(headerActions, LayoutConstants.ActionContext.HEADERMENU.getContext());
		      viewVariablesMap.put("recHeaderMenuActionList", allowedActionList);
		  }
		}
		else if(this.viewType == 2)
		{
		   // Type 2 uses fixed identifiers, edit ".1" and delete ".2" in the record menu, then
		   // add, optional print, import and export in the header.
		   List<Actions> recordmenuActions = new ArrayList<Actions>();
		   recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.BOTTOMMENU.getName()+".1",null));  //No I18N
	       recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), dataBlockIdentifier + "."+ LayoutConstants.ActionContext.BOTTOMMENU.getName()+".2",null));  //No I18N
		   allowedActionList = getAllowedActions(recordmenuActions, LayoutConstants.ActionContext.BOTTOMMENU.getContext());
		   viewVariablesMap.put("recMenuActionList", allowedActionList);
		   identifier = 0;
		   List<Actions> headerActions = new ArrayList<Actions>();
		   headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(),LayoutConstants.ActionContext.HEADERMENU.getName()+"."+ (++identifier),null));  //No I18N
		   if(showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true)){
			   headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier),null));	//No I18N
		   }
		   headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		   headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+"."+(++identifier), null)); //No I18N
		   allowedActionList = getAllowedActions(headerActions, LayoutConstants.ActionContext.HEADERMENU.getContext());
		   viewVariablesMap.put("recHeaderMenuActionList", allowedActionList);
		}
		else if(this.viewType == 6 || this.viewType == 4)
		{   
			// Types 6 and 4 use fixed header identifiers ".1" to ".4" followed by the view's
			// custom header actions.
			List<Actions> headerActions = new ArrayList<Actions>();
    		headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+".1",null));  //No I18N
    		headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+".2",null));  //No I18N
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+".3", null)); //No I18N
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName()+".4", null)); //No I18N
			List<Actions> customActions = quickViewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.getContext());
			
			boolean hasCustomHeaderActions = false;
			Integer customTypeValue = LayoutConstants.Actions.CUSTOM.getType();
			if(CollectionUtils.isNotEmpty(customActions)) {
				for(Actions action : customActions) {
					if(customTypeValue.equals(action.getType())) {
						headerActions.add(action);
						hasCustomHeaderActions = true;
					}
				}
			}
			
    		allowedActionList = getAllowedActions(headerActions, LayoutConstants.ActionContext.HEADERMENU.getContext());
    		viewVariablesMap.put("recHeaderMenuActionList",allowedActionList);
			viewVariablesMap.put("hasCustomHeaderActions", hasCustomHeaderActions);
		}
		
		// showPrintAction is published only on this branch; Creator-5 apps apply it inside their
		// action lists instead.
		viewVariablesMap.put("showPrintAction", showPrintAction == null || (Boolean.parseBoolean(showPrintAction)==true));
        }
		
        //qview custom layout card variable
	viewVariablesMap.put("zc_card_class", (view.getType() == 9) ? LayoutConstants.cardClasses.get(quickDataBlockView.getRecordsPerRow()) : LayoutConstants.cardClasses.get(-1));
	viewVariablesMap.put("islabelWidth", false);
	Flat_View_Configuration summaryReportConf = view.getFlatViewEntity();
	// Outside summary a flat view configuration sets the label width: width 120 with unit 0 gives
	// "120px", with unit 1 "120%".
	if(summaryReportConf != null && !zc_Summary) {
		Integer lableWidth = summaryReportConf.getLabelWidth();
		Integer labelSel = summaryReportConf.getLabelWidthsel(); //0=px, 1=%
		String labelSelVal = labelSel == 1 ? "%" : "px";
		String labelWidthVal = lableWidth + labelSelVal;
	    viewVariablesMap.put("islabelWidth", true);
		viewVariablesMap.put("labelWidth", labelWidthVal);
	}
		
	viewVariablesMap.put("serverPrefix",viewAttr.getServerPrefix());
    viewVariablesMap.put("exportServerPrefix",viewAttr.getExportServerPrefix());	
	viewVariablesMap.put("scheme",viewAttr.getScheme());
	viewVariablesMap.put("showHTMLOnly",viewAttr.getShowHTMLOnly());
	viewVariablesMap.put("zc_summary",viewAttr.getZc_Summary());
	viewVariablesMap.put("isAdmin",viewAttr.isAdmin());
	viewVariablesMap.put("isDeveloper",((Variables)AuthUtil.variables.get()).isDeveloper() ||((Variables)AuthUtil.variables.get()) .isAdministrator());
	viewVariablesMap.put("isAppOwner",((Variables)AuthUtil.variables.get()).isAppOwner());
	viewVariablesMap.put("isAdministrator",((Variables)AuthUtil.variables.get()).isAdministrator());
	viewVariablesMap.put("isEditSupport", ((Variables)AuthUtil.variables.get()).getLogin() != null && ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid() != null && ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid().equals(Long.valueOf(-104L)));
    viewVariablesMap.put("critStr","");
	// critStr starts with the hidden-column parameter; addReportCriteria and getCriteriaForReport
	// later replace or extend it.
	if(viewAttr.getHideColumns() != null)
	{
		viewVariablesMap.put("critStr","&hideColumns="+viewAttr.getHideColumns());
	}
		
	viewVariablesMap.put("recordIndex", viewAttr.getRecordIndex());
	viewVariablesMap.put("ISSAVEDREPORT", false);
	if(viewAttr.getParameterValue("savedViewId") != null)
	{
		viewVariablesMap.put("ISSAVEDREPORT", true);
		viewVariablesMap.put("SavedReportId", viewAttr.getParameterValue("savedViewId"));
		viewVariablesMap.put("SavedReportPageId", view.getPageId());
	}
	Boolean isMobile = false;
	if(viewAttr.getRequest() != null && (LiveUtil.isMobile(viewAttr.getRequest()) || LiveUtil.isTablet(viewAttr.getRequest())) ){
		isMobile = true;
	}
	viewVariablesMap.put("ISMOBILE",isMobile);
	// View type 16 on desktop drops the footer in both maps.
	if(viewType == 16 && !isMobile)
	{
		viewPropsMap.put("zc_Footer",false);
		viewVariablesMap.put("zc_Footer",false);
	}
	viewVariablesMap.put("isAjaxSend",viewAttr.isAjaxSend());
	viewVariablesMap.put("isGrouped", view.getGrouping().hasNext());
	// Type 16 never reports grouping, matching the group-by omissions elsewhere.
	if(viewType == 16)
	{
		viewVariablesMap.put("isGrouped",false);
	}
        viewVariablesMap.put("TIMEZONE",app.getTimeZone());
        Calendar_View_Conf calViewConf = view.getCalViewConfEntity();
        boolean isMonth = Boolean.TRUE.booleanValue();
	boolean isWeek = isMonth;
	boolean isDay = isMonth;
	// Allowed calendar views are bit flags: 4 enables month, 8 week and 16 day. A value of 12
	// allows month and week only; a null value keeps all three.
	if(calViewConf != null)
	{
		if(calViewConf.getAllowedViews() != null) {
			isMonth = isWeek = isDay = Boolean.FALSE;
			int allowedViews = calViewConf.getAllowedViews();
			if((allowedViews & 4) == 4) {
				isMonth = Boolean.TRUE;
			}
			if((allowedViews & 8) == 8) {
				isWeek = Boolean.TRUE;
			}
			if((allowedViews & 16) == 16) {
				isDay = Boolean.TRUE;
			}
		}
	}
    viewVariablesMap.put("isCalendar", viewType == LiveViewConstants.ReportType.REPORT_CALENDAR.getIntVal() ? Boolean.TRUE : Boolean.FALSE);
    // The timeline report type never offers the month view.
    if(viewType == LiveViewConstants.ReportType.REPORT_TIMELINE.getIntVal())
    {
        isMonth = Boolean.FALSE;
    }
    viewVariablesMap.put("isMonth", isMonth);
    viewVariablesMap.put("isWeek", isWeek);
    viewVariablesMap.put("isDay", isDay);
	int units = 1;
    double radius = 100.0;
    // Map views default to units 1 and radius 100.0 unless the map configuration sets them.
    if(view.getMapsViewConfEntity() != null)
    {
        Maps_View_Conf mvc = view.getMapsViewConfEntity();
        units = mvc.getUnits();
        radius = mvc.getRadius();
    }
    viewVariablesMap.put("mapUnits", units);
    viewVariablesMap.put("mapRadius", radius);	
    // COLUMNS maps each accessible, non-button column of the parent view to its display details,
    // keyed like the search names: related fields as "Mapping.Field", local composites by the
    // parent label. Types 11 and 22, and lookups whose display field has one of those types,
    // report showSeconds.
    JSONObject columns = new JSONObject();
	Collection<ZCViewField> fields = parentView.getViewFields();
	if(!fields.isEmpty())
	{
		Iterator<ZCViewField> fieldsItr =  fields.iterator();
		while(fieldsItr.hasNext())
		{
			ZCViewField viewField = fieldsItr.next();
			if(viewField.isCustomAction()) {
				continue;
			}

			ZCFormField formField = viewField.getFormField();
			String lableName = formField.getLabelName();
			if(!viewField.isInLocalSubView())
		    {
				ZCFormField mappingSelectField = viewField.getMappingSelectField();
				if(mappingSelectField != null){
					if(formField.isCompositeComponent()){
						ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
						lableName = mappingSelectField.getLabelName() + "." + parentField.getLabelName();
					}else{
						lableName = mappingSelectField.getLabelName() + "." + formField.getLabelName();
					}
				}
		    }
			else
			{
				ZCFormField primaryGroupField = viewField.getFormField();
				if(primaryGroupField.isCompositeComponent()){
					ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
					lableName =  parentField.getLabelName();
				}
			}
			// Columns the user cannot access are left out of COLUMNS.
			HashMap<String, Boolean> permissionDetails = getPermissionDetails(viewField);
			boolean hasAccess = permissionDetails.get("hasAccess");
			if(!hasAccess)
			{
				continue;
			}
			int formCompType = formField.getComponentType().getIntValue();
			JSONObject colDetails = new JSONObject();
			colDetails.put("lableName",lableName);
			colDetails.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField." + viewField.getViewComponentId(), viewField.getDisplayName())));
			colDetails.put("formCompType",formCompType);
			
			if(formCompType == 11 || formCompType ==  22)
			{
				colDetails.put("showSeconds",formField.isShowSecondsEnabled());
			}
			else if(formCompType == 39 && ZCFormFieldWrapper.getInstance(formField).isARField())
			{
				// An AR field of type 39 marks the whole report through HASARFIELD.
				this.addToMap(RendererCons.HASARFIELD,true);
			}
			else if(formField.isLookupField())
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCFormField refFormComp =  formField.getCombinedLookupComponents().size() > 0 ? (ZCFormField)mmb.getFormField(((Form_Select_Fields)formField.getCombinedLookupComponents().get(0)).getFormComponentId()) : formField.getRefFormField();
				int singleSelectRefFieldType = refFormComp.getComponentType().getIntValue();
				if(singleSelectRefFieldType == 11 || singleSelectRefFieldType ==  22)
				{
					colDetails.put("showSeconds",refFormComp.isShowSecondsEnabled());
				}
			}
			// Download permission is computed only when the app allows downloadable fields and the
			// type is one of them; the related form field comes from the request attribute when
			// set.
			if(ZohoCreatorUtil.isDownloadbleFieldAllowed(app) && DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompType)){
				ZCFormField relatedFormField = viewAttr.getAttrVal("relatedFormField") == null ? null : (ZCFormField) viewAttr.getAttrVal("relatedFormField");
				colDetails.put("isAllowDownload", ViewUtil.isDownloadable(viewField, relatedFormField, app));
			}
			columns.put(lableName,colDetails);
		}
	}
	viewVariablesMap.put("COLUMNS",columns);
	
	viewVariablesMap.put("ISPDFPREVIEW", viewAttr.isPDFPreview());
	viewVariablesMap.put("ISBATCHPRINT", viewAttr.isBatchPrint());
	viewVariablesMap.put("ISPRINTPREVIEW", viewAttr.isPrintPreview());
	viewVariablesMap.put("isExportPrintPreview", viewAttr.isExportPrintPreview());
	viewVariablesMap.put("isPDFGenerate", viewAttr.getIsPDFGeneration());
	if(viewAttr.getIsPDFGeneration())
	{
            viewVariablesMap.put("fitToPaperSize", viewAttr.getPageWidth());
	}
	return viewVariablesMap;
    }    

	/**
	 * Method to get custom action information
	 * @param finder
	 * @throws Exception
	 */
	public void getCustomActionInfo(Finder finder) throws Exception {
		// Record ids for custom actions come from the finder's query and are published under
		// CUSTACTIONRECIDOBJ.
		JSONObject custActionInfo = ViewUtil.getRecordIdsForCustomAction(finder, false, null);
		addToMap(RendererCons.CUSTACTIONRECIDOBJ, custActionInfo.getJSONObject("custActionRecIdObj"));
	}

	/**
	 * This method is used to get the related list object and associated properties for it
	 * @param zcView
	 * @param dataBlock
	 * @param viewAttr
	 * @return
	 * @throws Exception
	 */
	public com.zoho.creator.live.report.relatedlist.RelatedList getRelatedListClient(ZCView zcView, DataBlock dataBlock, ViewAttribute viewAttr) throws Exception {
		Integer templateType = LayoutConstants.getTemplateType(viewAttr.getDeviceType(),true);
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(viewAttr.getDeviceType(),templateType);
		Template_Config_Related_List templateConfigRelatedList = zcReportTemplate.getTemplateConfigRelatedListEntity(dataBlock.getBaseIdentifier());
		Related_List relatedList = zcReportTemplate.getRelatedList(templateConfigRelatedList.getRelatedListId());
		Integer relatedListType = relatedList.getType();
		com.zoho.creator.live.report.relatedlist.RelatedList relatedListClient = null;
		// Only related-list type 1 gets a client; types 2 and 3, and any other type, yield null.
		if(relatedListType.equals(1)) {
			relatedListClient = new InternalRelatedList(viewAttr, dataBlock);
		}else if(relatedListType.equals(2)) {
			return null;
		}else if(relatedListType.equals(3)) {
			return null;
		}
		return relatedListClient;
	}

	/**
	 * Returns the layout's fields for the device. With isQDViewPropFields, fields of both template
	 * types are merged in order with duplicates removed; otherwise only the first template's
	 * fields are returned.
	 */
	public Collection<ZCViewField> getLayoutBasedFields(Integer viewType,ZCView parentView, boolean isQDViewPropFields,int deviceType) throws Exception {
		if(isQDViewPropFields) {
			LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<>();
			uniqueViewFields.addAll(IteratorUtils.toList(parentView.getViewFieldsBasedOnLayout(deviceType,ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,false))));
			uniqueViewFields.addAll(IteratorUtils.toList(parentView.getViewFieldsBasedOnLayout(deviceType,ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,true))));
			List<ZCViewField> list = new ArrayList<>(uniqueViewFields);
			return list;
		}
		return IteratorUtils.toList(parentView.getViewFieldsBasedOnLayout(deviceType,ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,false)));
	}

	/**
	 * Method to fill data block information
	 * @param recordLinkID
	 * @param dataBlock
	 * @param conFormatMap
	 * @param dataBlockJSONObject
	 * @param dataJson
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void fillDataBlockInfo(Long recordLinkID, DataBlock dataBlock, JSONObject conFormatMap, JSONObject dataBlockJSONObject, JSONArray dataJson)
			throws Exception {
		// Get data block fields
		List<DataBlockField> dataBlockFields = dataBlock.getFields();
		// JSONArray for data block fields
		JSONArray dataBlockFieldList = new JSONArray();

		List<Integer> dataBlockFieldIdentifierList = new ArrayList<Integer>();
		// Flag to check multiline presented in current data block
		boolean isMultiLinePresented = false;
		// Loop through the data block fields
		for (int fieldIndex = 0; fieldIndex < dataBlockFields.size(); fieldIndex++) {
			// Get current data block field
			DataBlockField dataBlockField = dataBlockFields.get(fieldIndex);
			// JSONObject for individual data block field
			JSONObject fieldJSONObject = new JSONObject();
			// Field identifiers look like "block.3", and the part after the first dot is kept,
			// here 3. It is recorded before the access check, so a skipped field's slot is not
			// refilled by the padding below.
			Integer dataBlockFieldIdentifier = Integer.parseInt(dataBlockField.getIdentifier().split("\\.")[1]);
			dataBlockFieldIdentifierList.add(dataBlockFieldIdentifier);
			if (!dataBlockField.isNone()) {
				// Get ZCViewField
				ZCViewField zcViewField = dataBlockField.getZCViewField();
				boolean isFieldAccessible = true;
				String labelName;
				String displayName;
				// Check view field is button or not
				if(zcViewField.isCustomAction()) {
					// Custom button
					labelName="" + MetaManagerBeanImpl.getInstance().getView(zcViewField.getViewId()).getViewComponentActionWorkflowId(zcViewField.getViewComponentId());
					displayName= LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("ReportField."+zcViewField.getViewComponentId(), zcViewField.getDisplayName()));
				}
				else {
					// Form field based view field
					ZCFormField zcFormField = zcViewField.getFormField();
					// Once a description-type field is seen, the flag stays true for the whole
					// block.
					if(!isMultiLinePresented) {
						isMultiLinePresented = LayoutConstants.DESCRIPTION_INCLUDE_FIELDS.contains(zcFormField.getComponentType().getIntValue());
					}
					labelName = zcFormField.getLabelName();
					boolean isLocalSubView = zcViewField.isInLocalSubView();
					ZCFormField mappingSelectField = zcViewField.getMappingSelectField();
					if(isLocalSubView && zcFormField.isCompositeComponent()) {
						ZCFormField parentField = zcFormField.getParentGroupField();
						labelName = parentField.getLabelName();
					}
					if (zcFormField.getComponentType().getIntValue() == 39) {
						ZCFormFieldWrapper fieldWarpper = ZCFormFieldWrapper.getInstance(zcFormField);
						if (fieldWarpper.isARField()) {
							dataBlockJSONObject.put("HAS_AR_FIELD", true);
						}
					}
					if (!isLocalSubView) {
						if (zcFormField.isCompositeComponent()) {
							ZCFormField groupFld = zcFormField.getParentGroupField();
							labelName = mappingSelectField.getLabelName() + "." + groupFld.getLabelName();
						}
						else {
							labelName = zcViewField.getMappingSelectField().getLabelName() + "." + labelName;
						}
					}
					
					displayName = LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("ReportField."+zcViewField.getViewComponentId(),zcViewField.getDisplayName()));
					HashMap<String, Boolean> permissionDetails = ViewOperation.getPermissionDetails(zcViewField);
					isFieldAccessible = permissionDetails.get("hasAccess");
					// Fields the user cannot access are dropped from the block entirely.
					if(isFieldAccessible == false) {
						continue;
					}
					
					// Conditional formatting: the first entry for the label holds a JSON list of
					// matching record ids. If this record is in it, its style is applied; an empty
					// or missing list gives a single space, and a list without this record adds no
					// formatting key.
					if(conFormatMap != null && conFormatMap.has(labelName)) {
						List<HashMap<String, Object>> field = (List<HashMap<String, Object>>)conFormatMap.get(labelName);
						if(field.size() != 0) {
							HashMap<String, Object> oneField = field.get(0);
							String recIdList = (String) oneField.get("conFormateRecIdList");	
							JSONArray recIdArr = new JSONArray(recIdList);

							if(recIdArr.length() == 0) {
								fieldJSONObject.put("FORMATTING_OPTION", " ");
							}
							else {
								for(int j=0;j<recIdArr.length();j++) {

									Long recId = (Long) recIdArr.get(j);		
									if(recId.equals(recordLinkID)) {
										fieldJSONObject.put("FORMATTING_OPTION", "style='"+ oneField.get("FORMATTING_OPTIONS") +"'");
									}
								}	
							}
						}
						else {
							fieldJSONObject.put("FORMATTING_OPTION", " ");
						}
					}
					else {
						fieldJSONObject.put("FORMATTING_OPTION", " ");
					}
				}
				fieldJSONObject.put("DISPLAY_NAME", displayName);
				fieldJSONObject.put("LINK_NAME", labelName);
				fieldJSONObject.put("IS_TO_BE_MERGED", zcViewField.isSubformMergeField());
				fieldJSONObject.put("IS_VISIBLE", isFieldAccessible);
				if(zcViewField.isCustomAction()) {
					fieldJSONObject.put("VIEW_COMP_TYPE", 2);
				}
				else {
					fieldJSONObject.put("VIEW_COMP_TYPE", 1);
					fieldJSONObject.put("FORM_COMP_TYPE", zcViewField.getComponentType().getIntValue());
					if(zcViewField.getMappingSelectField()!=null && zcViewField.getMappingSelectField().isSubForm()) {
						fieldJSONObject.put("IS_SUBFORM", zcViewField.getMappingSelectField().isSubForm());
					}
				}
				fieldJSONObject.put("IDENTIFIER", "${"+dataBlockFieldIdentifier+"}");
				
			} else {
				fieldJSONObject.put("DISPLAY_NAME", "-zc_none-");
				fieldJSONObject.put("LINK_NAME", "-zc_none-");
				fieldJSONObject.put("IDENTIFIER", "${"+dataBlockFieldIdentifier+"}");
			}
			dataBlockFieldList.put(fieldJSONObject);
		}
		// Predefined layouts (type above 0) expect one slot per pattern; when the counts differ,
		// missing identifiers 1 to n get -zc_none- entries. Patterns 1 to 4 with fields 1, 2 and 4
		// add a slot for 3.
		if(dataBlock.getLayoutType() > 0) {
			List<String> previewLayoutPatterns = LayoutConstants.LayoutPatterns.getLayoutPreviewPatterns(dataBlock.getLayoutType());
			if(previewLayoutPatterns.size() != dataBlockFields.size()) {
				for(int i=0 ; i<previewLayoutPatterns.size(); i++) {
					Integer previewFieldIdentifier = i+1;
					if(!dataBlockFieldIdentifierList.contains(previewFieldIdentifier)) {
						JSONObject fieldJSONObject = new JSONObject();
						fieldJSONObject.put("DISPLAY_NAME", "-zc_none-");
						fieldJSONObject.put("LINK_NAME", "-zc_none-");
						fieldJSONObject.put("IDENTIFIER", "${"+previewFieldIdentifier+"}");
						dataBlockFieldList.put(fieldJSONObject);
					}
				}
			}
		}
		// Fifty or more rows show the add-more-records strip.
		if (50 <= dataJson.length()) {
			dataBlockJSONObject.put("ISADD_MORE_RECORD_STRIP", true);
		} else {
			dataBlockJSONObject.put("ISADD_MORE_RECORD_STRIP", false);
		}
		// Without a requested start index the next batch starts after the rows shown, so 20 rows
		// give 21.
		Integer startIndex = 1;
		if(viewAttr.getFromIDX().intValue() == -1) {
			startIndex += dataJson.length();
		}

		JSONObject autoFilterObj = new JSONObject();
		ZCView zcView = dataBlock.getZCView();
		// Auto-filter values are computed for the block's own view and also overwrite the
		// report-level auto-filter keys in the data map.
		getAutoFiltersValues(zcView, autoFilterObj);
		addToMap(RendererCons.isShowSummaryOptions, viewAttr.isShowSummaryOptions());
		dataBlockJSONObject.put("BLOCK_AUTO_FILTER", autoFilterObj);
		dataBlockJSONObject.put("ISMULTICARD", dataBlock.isMultiCard());
		dataBlockJSONObject.put("FROMINDEX", startIndex);
		dataBlockJSONObject.put("IS_ONERECORD_PER_PAGE", viewAttr.getZc_Summary());
		dataBlockJSONObject.put("BLOCK_TYPE", dataBlock.getBlockType());
		dataBlockJSONObject.put("IDENTIFIER", dataBlock.getIdentifier());
		dataBlockJSONObject.put("LAYOUT_TYPE", dataBlock.getLayoutType());
		dataBlockJSONObject.put("ISSHOW_TITLE", dataBlock.isTitleConfigured());
		dataBlockJSONObject.put("TITLE", dataBlock.getTitle());
		dataBlockJSONObject.put("BLOCK_DATA", dataJson);
		dataBlockJSONObject.put("HAS_CONTENT", dataJson != null && dataJson.length() > 0);
		dataBlockJSONObject.put("HAS_CRITERIA", zcView.getBaseCriteiraString() != null);
		dataBlockJSONObject.put("RECORD_LINK_ID", recordLinkID);
		dataBlockJSONObject.put("FIELDS", dataBlockFieldList);
		dataBlockJSONObject.put("BLOCK_IDENTIFIER", dataBlock.getIdentifier());
		dataBlockJSONObject.put("BLOCK_BASEIDENTIFIER", dataBlock.getBaseIdentifier());
		String dataBlockHtml = dataBlock.getHtml().isEmpty()?"":LayoutUtil.customizeHTMLContent(recordLinkID, dataBlock.getHtml(), isMultiLinePresented, dataBlock);
		dataBlockJSONObject.put("HTML", dataBlockHtml);
		// Keeps an ISSHOW_ADDRECORD value set earlier by the caller, otherwise false.
		dataBlockJSONObject.put("ISSHOW_ADDRECORD", dataBlockJSONObject.has("ISSHOW_ADDRECORD") ? dataBlockJSONObject.getBoolean("ISSHOW_ADDRECORD") : false);
	}

	/**
	 * @param actions list of actions available for the view
	 * @param contextType context of the action / header menu or recordMenu
	 * @return list of allowed actions with action name
	 * @throws Exception 
	 */
	public JSONArray getAllowedActions(List<Actions> actions,Integer contextType) throws Exception {

		// Detail view means summary, HTML-only and public at once; it makes delete, duplicate and
		// print use the per-record rules even in the header.
		boolean isDetailView = viewAttr.getZc_Summary() && viewAttr.getShowHTMLOnly() && viewAttr.isPublicComponent();
		JSONObject viewPropsMap = (JSONObject) getToMap("VIEWPROPMAP");
		Locale l = viewAttr.getLocale();
		JSONArray actionArray = new JSONArray();
		
		UAView uaView = UAView.getInstance(parentView.getViewId(),parentView.getApplicationId());
		for(Actions action:actions) {
			// Hidden actions are skipped; the others are kept only if their case below sets
			// actionid, so a refused action leaves no entry.
			if(action.isHiddenAction()) {
				continue;
			}
			JSONObject actionJSON = new JSONObject();
			String msgName = LayoutConstants.Actions.getMsgNameForType(action.getType());
			String actionName = IAMEncoder.encodeHTML(action.getName());
			// Built-in action names are translated only when the app has translations and the
			// user's language is not the app's default; custom, search, filter and group names
			// stay as stored.
			boolean hasTranslation = TranslationUtil.hasTranslation() && !TranslationUtil.isC5DefaultLanguage(((Variables) AuthUtil.variables.get()).getApplication().getLanguage(), parentView.getApplication());
			switch (LayoutConstants.Actions.getAction(action.getType())) {
			case CUSTOM:
				actionJSON.put("actionid", action.getType());
				actionJSON.put("viewActionId", action.getViewActionId().toString());
				Long funcutionID = parentView.getFunctionIdForWorkflowId(action.getActionId());
				actionJSON.put("actionname",TranslationUtil.getRebrandValue("CustomAction."+funcutionID,actionName));
				actionJSON.put("workflowId", action.getActionId().toString());
				break;
			case ADD:
				// Add needs the zc_Add prop, the request switch and the add permission; the other
				// cases rely on the props written by getViewVariablesMap.
				if(((Boolean)viewPropsMap.get("zc_Add"))&& viewAttr.getZc_AddRec() && uaView.isAddRecordAllowed()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case EDIT:
				if((Boolean)viewPropsMap.get("allowEdit") && viewAttr.getZc_EditRec()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case DELETE:
				// In the header, when the request has a bulk-delete switch, that switch decides;
				// elsewhere, or without it, the single-record delete switch decides. The props
				// permission must also allow deletion.
				boolean allowDelete = !isDetailView && contextType.equals(LayoutConstants.ActionContext.HEADERMENU.getContext()) && viewAttr.hasZcBulkDeleteKey() ? viewAttr.getZc_BulkDeleteRec() : viewAttr.getZc_DelRec();
				if((Boolean)viewPropsMap.get("allowDelete") && allowDelete) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case DUPLICATE:
				// Duplicate follows the same rule with the bulk-duplicate switch.
				boolean allowDuplicate = ! isDetailView && contextType.equals(LayoutConstants.ActionContext.HEADERMENU.getContext()) && viewAttr.hasZcBulkDuplicateKey() ? viewAttr.getZc_BulkDuplicateRec() : viewAttr.getZc_DuplRec();
				if((Boolean)viewPropsMap.get("allowDuplicate") && allowDuplicate) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case SEARCH:
				if((Boolean)viewPropsMap.get("zc_Search") && viewAttr.getZc_Search()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", actionName);
				}
				break;
			case FILTER:
				if((Boolean)viewPropsMap.get("zc_Filter") && viewAttr.getZc_Filter()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", actionName);
				}
				break;
			case GROUP:
				actionJSON.put("actionid", action.getType());
				actionJSON.put("actionname", actionName);
				break;
			case EXPORT:
				if((Boolean)viewPropsMap.get("zc_Export") &&  viewAttr.getZc_Export()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case PRINT:
				// Header print uses the report print switch; other contexts and detail views use
				// the record print switch.
				if(!isDetailView && contextType.equals(LayoutConstants.ActionContext.HEADERMENU.getContext())) {
					if((Boolean)viewPropsMap.get("zc_Print") && viewAttr.getZc_Print()) {
						actionJSON.put("actionid", action.getType());
						actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
					}
				} else if((Boolean)viewPropsMap.get("zc_RecPrint") && viewAttr.getZc_RecPrint()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case VIEWRECORD:
				actionJSON.put("actionid", action.getType());
				actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				break;
			case BULKEDIT:
				if(uaView.isBulkEditRecordAllowed() && viewAttr.getZc_EditBulkRec()) {
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case IMPORT:
				// Import needs the zc_Import prop and either admin rights or import permission.
				if(((Boolean)viewPropsMap.get("zc_Import") && ((viewAttr.isAdmin()) || uaView.isImportRecordAllowed()))){
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			case SHOW_AS:
				if(viewAttr.getZc_ShowAs()){
					actionJSON.put("actionid", action.getType());
					actionJSON.put("actionname", hasTranslation ? LiveUtil.getTranslatedValue(msgName, "Miscellaneous", l, false) : actionName);
				}
				break;
			default:
				break;
			}
			if(actionJSON.has("actionid")) {
				actionArray.put(actionJSON);
			}
		}
		return actionArray;
	}
	/**
	 * Months are 0-based: the next of 11 is 0 and the previous of 0 is 11.
	 */
	private static int getPrevNextMonth(int currMonth, boolean isNext) throws Exception {

		if (isNext) {
			return currMonth == 11 ? 0 : currMonth + 1;
		}
		return currMonth == 0 ? 11 : currMonth - 1;
	}
	/**
	 * Page size choices: type 3 starts with 1, 2 and 5; type 4 stops at 30; others run from 10 to
	 * 200.
	 */
	private List<Integer> getPageSizeList() {

		List<Integer> pageSizeList = new ArrayList<>();

		if (viewType == 3) {
			pageSizeList.add(Integer.valueOf(1));
			pageSizeList.add(Integer.valueOf(2));
			pageSizeList.add(Integer.valueOf(5));
		}
		pageSizeList.add(Integer.valueOf(10));
		pageSizeList.add(Integer.valueOf(20));
		pageSizeList.add(Integer.valueOf(30));

		if (viewType != 4) {
			pageSizeList.add(Integer.valueOf(40));
			pageSizeList.add(Integer.valueOf(50));
			pageSizeList.add(Integer.valueOf(75));
			pageSizeList.add(Integer.valueOf(100));
			pageSizeList.add(Integer.valueOf(200));
		}
		return pageSizeList;
	}

    /**
     * Passes the table, column and limit to SQLGenerator.getMonthListQuery and returns the
     * resulting values.
     */
    private static List<String> getMonthListForData(String tblName, String colName,int type, int limit,String timeZone) throws DataAccessException, ParseException, SQLException {
        return SQLStatement.getValueList(SQLGenerator.getMonthListQuery(tblName, colName,limit));
    }

	
    
    
    /**
     * For each auto-filter field, records its key, display name and, for select, inline
     * single-select and AR fields that are not lookups, the option values in option order. Any
     * other field sets FETCHMOREAUTOFILTEROPTIONS. Results go both into the given object and into
     * the data map.
     */
    public void getAutoFiltersValues(ZCView view, JSONObject relatedReportAutoFilters) throws Exception {
        JSONObject autoFilterOptionObj = new JSONObject();
        JSONObject autoFilterOptionValueObj = new JSONObject();
        LinkedHashMap<String,String> autoFilterFieldsObj = new LinkedHashMap<>();
        boolean fetchMoreAutoFilterOptions = false;
        Iterator autoFiltersItr = view.getAutoFilters().iterator();
        while (autoFiltersItr.hasNext()) {
            ZCFormField formField = (ZCFormField) autoFiltersItr.next();
            ZCViewField viewField = view.getViewField(formField.getFormComponentId());
            String delugeName = formField.getLabelName();
            String displayName = formField.getDisplayName();
            // Fields with sequence number -2104 are keyed as group label, underscore and own
            // label, e.g. "Address_city".
            if (formField.getSequenceNumber() == -2104) {
                ZCFormField groupField = formField.getGroupField();
                delugeName = groupField.getLabelName() + "_" + formField.getLabelName();
            }
            if (viewField != null) {
                displayName = TranslationUtil.getRebrandValue("ReportField." + viewField.getViewComponentId(), viewField.getDisplayName());
            }
            autoFilterFieldsObj.put(delugeName, displayName);
          
            JSONArray optionsList = new JSONArray();
            JSONArray optionsValuesList = new JSONArray();
            if ((!formField.isSelectField() && !formField.isInlineSingleSelct() && !ZCFormFieldWrapper.getInstance(formField).isARField()) || formField.isLookupField()) {
                fetchMoreAutoFilterOptions = true;
            } else {
            	SortedMap<Object, String> options = formField.getOptions();
                Iterator<Map.Entry<Object, String>> optionsItr = options.entrySet().iterator();
                while (optionsItr.hasNext()) {
                    Map.Entry<Object, String> entry = (Map.Entry<Object, String>) optionsItr.next();
                    String choiceVal = (String) entry.getValue();
           
                    optionsValuesList.put(choiceVal);
                }
            }
        
            
            // The display option arrays stay empty; only the value arrays are filled.
            autoFilterOptionObj.put(delugeName, optionsList);
            autoFilterOptionValueObj.put(delugeName, optionsValuesList);
            
        }
        relatedReportAutoFilters.put(RendererCons.AUTOFILTEROPTIONOBJ.toString(), autoFilterOptionObj);
        relatedReportAutoFilters.put(RendererCons.AUTOFILTEROPTIONVALUEOBJ.toString(), autoFilterOptionValueObj);
        relatedReportAutoFilters.put(RendererCons.AUTOFILTERFIELDSOBJ.toString(), autoFilterFieldsObj);
       
        addToMap(RendererCons.AUTOFILTEROPTIONOBJ, autoFilterOptionObj);
        addToMap(RendererCons.AUTOFILTEROPTIONVALUEOBJ, autoFilterOptionValueObj);
        addToMap(RendererCons.AUTOFILTERFIELDSOBJ, autoFilterFieldsObj);
        addToMap(RendererCons.FETCHMOREAUTOFILTEROPTIONS, fetchMoreAutoFilterOptions);
    }

  
    /**
     * Maps each custom filter name to its expression id in the older storage or its file id in the
     * newer one, keeping filter order; a repeated name keeps the last id.
     */
    private HashMap<String,Long> getCustomFiltersMap() throws DataAccessException {
   	 	 LinkedHashMap<String,Long> customFiltersMap = new LinkedHashMap<>();
         if(!BusinessUtil.isNewPopulation()) {
        	 Iterator<View_To_Criteria> customFiltersItr = parentView.getCustomFilters();
        	 while(customFiltersItr.hasNext()) {
        		 View_To_Criteria viewToCriteria  = customFiltersItr.next();
        		   String filterName = viewToCriteria.getCriteriaName();
        		   Long ExpressionId = viewToCriteria.getCriteriaExpressionId();
        		   customFiltersMap.put(filterName, ExpressionId);
        	 }
         }else {
        	 Iterator<View_To_Criteria_Workflow> customFiltersForFileItr = parentView.getCustomFiltersFromFile();
        	 while (customFiltersForFileItr.hasNext()) {
        		 View_To_Criteria_Workflow viewToCriteria  = customFiltersForFileItr.next();
        		 String filterName = viewToCriteria.getCriteriaName();
        		 Long ExpressionId = viewToCriteria.getFileId();
        		 customFiltersMap.put(filterName, ExpressionId);
        	 }
         }
         return customFiltersMap;
   }
    
    /**
     * Extends c with filter, search and selected-record criteria, each ANDed with what is already
     * there, and a null c is replaced by the first criterion. VIEWVARIABLESMAP must already exist
     * because isSearchCriteia and critStr are written into it.
     */
    public com.adventnet.ds.query.Criteria addReportCriteria(com.adventnet.ds.query.Criteria c) throws Exception {
        String filterVal = viewAttr.getFilterVal();
    	if (filterVal.isEmpty()){
    		filterVal = "All";
    	}
    	
        JSONObject viewVariableMap = (JSONObject) getToMap("VIEWVARIABLESMAP");
        viewVariableMap.put("isSearchCriteia", false);        
		if (!filterVal.isEmpty() && !"All".equals(filterVal)) {
			com.adventnet.ds.query.Criteria filterCrit = getFilterCriteriaForReport(filterVal);
			c = c != null ? c.and(filterCrit) : filterCrit;
			// Hash signs in the filter string are written as "zohohash" in critStr.
			String filterValue = "filterVal="+ viewAttr.getFilterVal();
			viewVariableMap.put("critStr", AppCreatorUtil.findReplace(filterValue, "#", "zohohash"));
			if (filterCrit != null) {
				viewVariableMap.put("isSearchCriteia", true);
			}
		}
        // Search criteria are skipped when search is "false" or the request asks to remove
        // criteria; getCriteriaForReport also appends its own terms to critStr.
        if(!"false".equals(viewAttr.getSearchCrit()) && !viewAttr.isRemoveCritera()) {
        	com.adventnet.ds.query.Criteria searchCrit = getCriteriaForReport();
        	if(searchCrit != null) {
        		viewVariableMap.put("isSearchCriteia", true);
        	}
        	c = c != null ? c.and(searchCrit) : searchCrit;
        }
    	
        List recordLinkIDList = new ArrayList();
        // Selected ids are comma separated and trimmed, and empty parts are skipped, so "12, 15,"
        // gives 12 and 15. A non-numeric part throws NumberFormatException.
        String selectedGroup = viewAttr.getSelectRecLinkId();
        if(selectedGroup != null) {
        	String[] selectGroupArr = selectedGroup.split(",");
        	for (int pkCount = 0; pkCount< selectGroupArr.length; pkCount++) {
        		String recLinkIDStr = selectGroupArr[pkCount].trim();
        		if(!"".equals(recLinkIDStr)) {
        			recordLinkIDList.add(Long.parseLong(recLinkIDStr));
        		}
        	}
        }
        if(!recordLinkIDList.isEmpty()) {
	            com.adventnet.ds.query.Criteria selquryCriteria = null;
	            // 8 is the IN comparator
	            selquryCriteria = new com.adventnet.ds.query.Criteria(new Column(form.getTableName(), "RECORD_LINK_ID"), ReportsUtil.getPrimitiveLongArray(recordLinkIDList), 8);
	            c = c == null ? selquryCriteria : c.and(selquryCriteria);
        }
        return c;
    }

	/**
	 * Method to get criteria details from view component properties.
	 * Sets view variables and criteria for SQL execution
	 * 
	 * @return Criteria object of search criteria
	 */
	public com.adventnet.ds.query.Criteria getCriteriaForReport() throws Exception
	{
		com.adventnet.ds.query.Criteria viewCrit = null;
		String critStr = "";
		String critValDisp = "";

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		List viewCompPropsList = (List) getToMap("VIEWCOMPPROPSLIST");
		JSONObject viewPropsMap = (JSONObject) getToMap("VIEWPROPMAP");
		JSONObject viewVariableMap = (JSONObject) getToMap("VIEWVARIABLESMAP");

		com.adventnet.ds.query.Criteria colCrit = null;
		JSONArray critValArray = null;
		// Walks the component list from getviewCompPropsList; VIEWCOMPPROPSLIST, VIEWPROPMAP and
		// VIEWVARIABLESMAP must already be in the data map.
		Iterator viewCompPropsItr = viewCompPropsList.iterator();
		JSONObject searchWrapper = new JSONObject();
		JSONArray searchCriteriaArray = new JSONArray();
		JSONObject searchCriteriaObject = null;
		while (viewCompPropsItr.hasNext())
		{
			HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
			if ((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE") == 2)
			{
				continue;
			}

			String delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");

			boolean isComposite = viewCompPropsMap.get("IS_COMPOSITE") == null ? false
					: (Boolean) viewCompPropsMap.get("IS_COMPOSITE");
			boolean hasCompositeSubFld = viewCompPropsMap.get("HAS_COMPOSITE_SUBFLD") == null ? false
					: (Boolean) viewCompPropsMap.get("HAS_COMPOSITE_SUBFLD");

			// A composite searched by one sub-field uses that sub-field's name, e.g.
			// "Address.city".
			if (isComposite && hasCompositeSubFld && viewCompPropsMap.get("ADV_SRCH_DEL_NAME") != null)
			{
				delugeName = (String) viewCompPropsMap.get("ADV_SRCH_DEL_NAME");
			}

			String critVal = null;
			if (viewAttr.getCriteriaVal(delugeName) != null)
			{
				critVal = viewAttr.getCriteriaVal(delugeName);
			}

			if (critVal != null)
			{
				// A value that does not both start with "[" and end with "]" is wrapped as a
				// one-element JSON array, so abc becomes ["abc"].
				if (!critVal.startsWith("[") || !critVal.endsWith("]"))
				{
					critVal = "[\"" + critVal + "\"]";
				}
				critValArray = new JSONArray(critVal);
			}
			if (critVal != null && critValArray != null)
			{
				critVal = critVal.replace("&lt;", "<").replace("&gt;", ">");
				critValDisp = critVal;
				int formCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
				int refformCompType = viewCompPropsMap.containsKey("REF_COMPONENT_TYPE")
						? ((Integer) viewCompPropsMap.get("REF_COMPONENT_TYPE")) : 0;
				// Values of type 6 are normalised for the user's locale before use; this needs
				// DECIMAL_LENGTH in the field's properties.
				if (formCompType == 6 || refformCompType == 6)
				{
					int decimalLength = (Integer) viewCompPropsMap.get("DECIMAL_LENGTH");
					for (int index = 0; index < critValArray.length(); index++)
					{
						String temp = getNumberFormatByLocal(viewAttr.getLocale(), (String) critValArray.get(index),
								decimalLength);
						critValArray.put(index, temp);
					}
				}
			}

			String critOper = null;
			if (viewAttr.getCriteriaVal(delugeName + "_op") != null)
			{
				critOper = viewAttr.getCriteriaVal(delugeName + "_op");
			}

			int formCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
			// Default operators: 18 for most fields, 26 for types 13 and 3, and for type 9, 49 for
			// "true", 50 for "false" and -1 otherwise. A saved operator replaces the default.
			int oper = 18;
			if (formCompType == 9)
			{
				if ("true".equalsIgnoreCase(critVal))
				{
					oper = 49;
				}
				else if ("false".equalsIgnoreCase(critVal))
				{
					oper = 50;
				}
				else
				{
					oper = -1;
				}
			}
			else if (formCompType == 13 || formCompType == 3)
			{
				oper = 26;
			}

			if (critOper != null)
			{
				oper = Integer.parseInt(critOper);
				viewPropsMap.put(delugeName + "_op", critOper);
			}

			// Without a value, the field is searched only with operators 29 to 63, which need no
			// value.
			if (critVal == null && !(oper >= 29 && oper <= 63))
			{
				continue;
			}

			// critStr collects name=value and name_op=operator pairs joined by &, with & inside
			// values replaced: value Bob with operator 18 on Name adds "Name=Bob&Name_op=18".
			if (critVal != null)
			{
				if (!critStr.equals(""))
				{
					critStr = critStr + "&" + delugeName + "=" + critVal.replace("&", DataModelConstants.FILTER_AMPERSAND_CONSTANT);
				}
				else
				{
					critStr = critStr + delugeName + "=" + critVal.replace("&", DataModelConstants.FILTER_AMPERSAND_CONSTANT);
				}
			}
			if (!critStr.equals(""))
			{
				critStr = critStr + "&" + delugeName + "_op=" + oper;
			}
			else
			{
				critStr = critStr + delugeName + "_op=" + oper;
			}

			// critFCIDList holds the form components to search; a plain field searches only
			// itself.
			List<Long> critFCIDList = new ArrayList();
			Long critFCID = null;

			Hashtable searchTextValues = new Hashtable();
			viewCompPropsMap.put("searchOper", oper);
			Long viewComponentId = (Long) viewCompPropsMap.get("VIEW_COMPONENT_ID");
			// The view field comes from the stored component id; for composites it may be swapped
			// below for the searched sub-field.
			ZCViewField viewField = view.getField(viewComponentId);

			ZCFormField mappingField = viewField.getMappingSelectField();
			boolean baseFieldCriteria = false;
			// For a sub-field search, the view field becomes the sub-field whose name matches the
			// stored _subFld entry; a composite searched as a whole sets baseFieldCriteria so
			// merged sub-fields join the match.
			if (isComposite && hasCompositeSubFld && viewCompPropsMap.get("ADV_SRCH_DEL_NAME") != null)
			{
				List<HashMap> compositeFields = (List) viewCompPropsMap.get("COMPOSITE_FIELDS");
				for (HashMap cfield : compositeFields)
				{
					if (cfield.get("DELUGE_NAME").equals((String) viewCompPropsMap.get((String) viewCompPropsMap.get("DELUGE_NAME") + "_subFld")))
					{
						viewField = view.getViewField((Long) cfield.get("FORM_COMPONENT_ID"));
						break;

					}
				}
			}
			else if (isComposite)
			{
				baseFieldCriteria = true;
			}
			ZCFormField formField = viewField.getFormField();
			int fcType = formField.getComponentType().getIntValue();
			if (isComposite)
			{
				fcType = formField.getGroupField().getComponentType().toValue();
			}

			critFCID = formField.getFormComponentId();
			// Select fields other than type 29 are searched on each referenced display field, each
			// tried separately below; otherwise the field itself is searched.
			if (fcType != 29 && formField.isSelectField())
			{
				Form_Select_Option formSelectOption = formField.getFormSelectOptionEntity();
				critFCID = formSelectOption.getRefFormComponentId();

				List<Map<String, Object>> formSelectFields = formField.getFormSelectFields();
				for (Map<String, Object> map : formSelectFields)
				{
					Long refFCID = (Long) map.get("FORM_COMPONEMT_ID");
					critFCIDList.add(refFCID);
				}
			}
			if (critFCIDList.size() == 0)
			{
				critFCIDList.add(critFCID);
			}
			// tempCrit gathers the criteria of this column across its referenced fields.
			com.adventnet.ds.query.Criteria tempCrit = null;
			for (int i = 0; i < critFCIDList.size(); i++)
			{
				critFCID = critFCIDList.get(i);
				ZCFormField searchField = (ZCFormField) (Object) mmb.getFormField(critFCID);
				Integer critFCType = searchField.getComponentType().getIntValue();

				// Lookup values are checked against the referenced field's type: types 10 and 22
				// must pass Date.parse, types 5 and 31 must parse as long and 6, 7 and 19 as
				// float. A failing value skips only that referenced field.
				if (formField.isLookupField())
				{
					if (critFCType != 5 && critFCType != 6
							&& critFCType != 7 && critFCType != 19
							&& critFCType != 31)
					{
						if ((critFCType == 10) || (critFCType == 22))
						{
							if (critVal != null && critValArray != null)
							{
								try
								{

									for (int index = 0; index < critValArray.length(); index++)
									{
										String tempDate = (String) critValArray.get(index);

										if (tempDate != null && !"".equals(tempDate))
										{
											new Date();
											Date.parse(tempDate);
										}
									}
								}
								catch (Exception dpe)
								{
									continue;
								}
							}
						}
					}
					else
					{
						try
						{
							if (critVal != null && critValArray != null)
							{
								for (int index = 0; index < critValArray.length(); index++)
								{
									if (critFCType != 5 && critFCType != 31)
									{
										Float.parseFloat((String) critValArray.get(index));
									}
									else
									{
										Long.parseLong((String) critValArray.get(index));
									}
								}
							}
						}
						catch (NumberFormatException nfe)
						{
							continue;
						}
					}
				}

				// Operators outside 29 to 57 put the searched value and its display copy into
				// VIEWPROPMAP for the search form.
				if (critVal != null)
				{
					if (!(oper >= 29 && oper <= 57))
					{
						viewPropsMap.put(delugeName, critVal);
						viewPropsMap.put(delugeName + "_display", critValDisp);
					}
					searchTextValues.put(critFCID, critVal);
				}
				// Type 15 fields are treated as their generic type for operators 29 and 30, or
				// when that type is 22 or 9.
				if (critFCType == 15)
				{
					Integer parentType = searchField.getGenericComponentType().getIntValue();
					if (oper == 29 || oper == 30
							|| (parentType != null && (parentType == 22 || parentType == 9)))
					{
						critFCType = parentType;
					}
				}

				String dateFormat = app.getDateFormat();
				// Values of types 10 and 22 must parse with the app date format, "from;to" pairs
				// included; one bad value sets inValidDate and makes the whole method return null.
				// Operators 64 to 71 skip this check.
				if (critVal != null
						&& !(oper >= 64 && oper <= 71))
				{
					if (critFCType == 10 || critFCType == 22)
					{
						try
						{

							for (int index = 0; index < critValArray.length(); index++)
							{
								String temp = critValArray.get(index).toString();
								if (critVal.indexOf(";") != -1)
								{
									new Date();
									String[] critFormToValue = temp.split(";");
									Date theDate1 = DateTimeUtil.getDateObject(critFormToValue[0], dateFormat);
									Calendar.getInstance().setTime(theDate1);
									Date theDate2 = DateTimeUtil.getDateObject(critFormToValue[1], dateFormat);
									Calendar.getInstance().setTime(theDate2);
								}
								else if (temp != null && !"".equals(temp))
								{
									Date theDate = DateTimeUtil.getDateObject(temp, dateFormat);
									Calendar.getInstance().setTime(theDate);
								}
							}
						}

						catch (Exception e)
						{
							viewPropsMap.put("inValidDate", true);
							return null;
						}
					}
				}
				if (formCompType == 13
						|| (mappingField != null && mappingField.getComponentType().getIntValue() == 13))
				{
					logger.log(Level.SEVERE, "\n\n\nSub Form Search Case  " + AuthUtil.getScopeId() + " "
							+ app.getApplicationLinkName() + " " + viewPropsMap.get("viewLinkName") + " " + oper + "\n");
				}
				String nViewName = (String) viewPropsMap.get("nViewName");

				// The alias lookup for composites uses the base deluge name even when a sub-field
				// was searched.
				if (viewCompPropsMap.get("IS_COMPOSITE") != null && (Boolean) viewCompPropsMap.get("IS_COMPOSITE"))
				{
					delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");
				}

				String tableAliasName = ReportsUtil.getTableAliasFromDelugeName(delugeName, nViewName,
						DataAccess.constructDataObject());
				String critTableName = tableAliasName != null ? tableAliasName : searchField.getTableAlias();

				com.adventnet.ds.query.Criteria currCrit;

				boolean skipCriteria = false;

				// With values, each array element gets its own criterion; operators 27 and 19 AND
				// them and the others OR them, so ["a","b"] with 18 matches a or b. Types 13, 33
				// and 34 use their own builders, and every search is also listed in
				// searchCriteriaArray.
				if (critVal != null && critValArray != null)
				{
					com.adventnet.ds.query.Criteria temporary = null;
					searchCriteriaObject = new JSONObject();
					searchCriteriaObject.put("disp", formField.getDisplayName());
					searchCriteriaObject.put("type", fcType);
					searchCriteriaObject.put("operation", viewAttr.getSearchOperString(oper));
					searchCriteriaObject.put("criteriaValue", critVal);
					searchCriteriaArray.put(searchCriteriaObject);
					int valueCount = critValArray.length();
					for (int j = 0; j < valueCount; j++)
					{
						Object value = critValArray.get(j);
						com.adventnet.ds.query.Criteria currCrit2;
						MultiSelectFinder multiselectfinder;
						switch (fcType)
						{
							case 13:
								if (value instanceof JSONArray)
								{
									multiselectfinder = MultiSelectFinder.getInstance(formField, value, oper);
									currCrit2 = multiselectfinder.getCriteria();
									viewVariableMap.put("ISSAVEAS", false);
								}
								else
								{
									currCrit2 = getCriteriaForMultiSelect(formField, searchField.getTableName(),
											searchField.getColumnName(), value.toString(), oper, critFCType, mappingField);
								}
								break;
							case 33:
							case 34:
								com.adventnet.ds.query.Criteria currCrit1 = getCriteriaForOperator(critTableName, searchField.getColumnName(),
										value.toString(), oper, critFCType, searchTextValues, critFCID, dateFormat, app.getTimeZone());
								currCrit2 = getCompositeFieldCriteria(baseFieldCriteria, viewField, formField, fcType, currCrit1.getComparator(),
										critTableName, value.toString(), oper);
								break;
							default:
								currCrit2 = getCriteriaForOperator(critTableName, searchField.getColumnName(), value.toString(), oper,
										critFCType, searchTextValues, critFCID, dateFormat, app.getTimeZone());
								break;
						}
						if (oper == 27 || oper == 19)
						{
							temporary = temporary == null ? currCrit2 : temporary.and(currCrit2);
						}
						else
						{
							temporary = temporary == null ? currCrit2 : temporary.or(currCrit2);
						}
					}
					currCrit = temporary;
				}
				else
				{
					currCrit = getCriteriaForOperator(critTableName, searchField.getColumnName(), critVal, oper, critFCType, searchTextValues,
							critFCID, dateFormat, app.getTimeZone());
					if (fcType == 13)
					{
						currCrit = getCriteriaForMultiSelect(formField, searchField.getTableName(), searchField.getColumnName(), critVal, oper,
								critFCType, mappingField);
					}
					else if (fcType == 33 || fcType == 34)
					{
						currCrit = getCompositeFieldCriteria(baseFieldCriteria, viewField, formField, fcType, currCrit.getComparator(), critTableName,
								critVal, oper);
					}
				}
				// For these operators, rows whose column is null also match
				if (!skipCriteria)
				{
					if (oper == 19 || oper == 27)
					{
						currCrit = currCrit
								.or(new com.adventnet.ds.query.Criteria(new Column(critTableName, searchField.getColumnName()), null, 0));
					}
				}
				// Several referenced fields are ANDed for operators 29 and 27 and ORed otherwise;
				// the result for this column is then ANDed with the earlier columns.
				if (critFCIDList.size() > 1 && (oper == 29 || oper == 27))
				{
					tempCrit = tempCrit == null ? currCrit : tempCrit.and(currCrit);
				}
				else
				{
					tempCrit = tempCrit == null ? currCrit : tempCrit.or(currCrit);
				}
			}
			if (tempCrit != null)
			{
				if (colCrit == null)
				{
					colCrit = tempCrit;
				}
				else
				{
					// If the col criteria from form fields is already there, then and this to it.
					colCrit = colCrit.and(tempCrit);
				}
			}
		}
		if (colCrit != null)
		{
			// In cases where there is no criteria existing, col criteria becomes the first criteria
			viewCrit = viewCrit == null ? colCrit : viewCrit.and(colCrit);
		}
		// Terms already in critStr, such as the filter part written by addReportCriteria, are kept
		// after the search terms.
		if (!viewVariableMap.get("critStr").toString().isEmpty())
		{
			String filterVal = (String) viewVariableMap.get("critStr");
			critStr = critStr.isEmpty() ? filterVal : (critStr + "&" + filterVal);
		}
		viewVariableMap.put("critStr", critStr);
		searchWrapper.put(view.getViewId().toString(), searchCriteriaArray);
		return viewCrit;
	}

	/**
	 * Parses filterVal entries separated by ";", each "name:value", with several values joined by
	 * "@#zoho-comma#@". "All" adds nothing, and "CustomFilter:123" records expression id 123
	 * instead of a criterion. Values of one field are ORed and fields are ANDed. The filter string
	 * and expression id end up in VIEWPROPMAP.
	 */
	public com.adventnet.ds.query.Criteria getFilterCriteriaForReport(String filterVal) throws Exception
	{
		com.adventnet.ds.query.Criteria filterCrit = null;
		Long filterCritExprID = null;
		List viewCompPropsList = (List) getToMap("VIEWCOMPPROPSLIST");
		JSONObject viewPropsMap = (JSONObject) getToMap("VIEWPROPMAP");

		List filterValList = new ArrayList();
		String[] filterValArr = filterVal.split(";");
		for (int filterCount = 0; filterCount < filterValArr.length; filterCount++)
		{
			Hashtable searchTextValues = new Hashtable();

			String filter = filterValArr[filterCount];
			if ("All".equals(filter))
			{
				continue;// no filter required for All view
			}
			int colonIDX = filter.indexOf(":");

			String delugeName = filter.substring(0, colonIDX);
			String critVal = filter.substring(colonIDX + 1);
			// Escape tokens are decoded before use, so "@#zohocolon#@" becomes ":" and
			// "zohooslash" becomes "/".
			critVal = critVal.replaceAll("@#zohocolon#@", ":");
			critVal = critVal.replaceAll("@#zohosemicolon#@", ";");
			critVal = critVal.replaceAll("@#zohoquots#@", "\"");
			critVal = critVal.replaceAll("zohooslash", "/");

			if (!delugeName.equalsIgnoreCase("CustomFilter"))
			{
				String[] filterMulArr = critVal.split("@#zoho-comma#@");
				for (int idx = 0; idx < filterMulArr.length; idx++)
				{
					filterValList.add(delugeName + ":" + filterMulArr[idx]);
				}
				String nViewName = (String) viewPropsMap.get("nViewName");
				Integer mappingCompType = 0;
				Long mappingCompFCID = -1L;
				Long formCompId = null;
				Integer compType = null;
				ZCFormField formField = null;
				// A dotted name such as "Customer.City" is resolved in the form referenced by the
				// mapping field, and the mapping field's type then decides the branch below.
				if (delugeName.indexOf(".") != -1)
				{
					String mappingCompName = delugeName.substring(0, delugeName.indexOf("."));
					delugeName = delugeName.substring(delugeName.indexOf(".") + 1);
					ZCFormField mappingFormField = form.getFormField(mappingCompName);
					ZCForm refForm = mappingFormField.getRefForm();
					ZCFormField refformField = refForm.getFormField(delugeName);
					formField = refformField;
					mappingCompType = refformField.getComponentType().getIntValue();
					mappingCompFCID = mappingFormField.getFormComponentId();
					formCompId = refformField.getFormComponentId();
					compType = mappingFormField.getComponentType().getIntValue();
				}
				else
				{
					formField = form.getFormField(delugeName);
					formCompId = formField.getFormComponentId();
					compType = formField.getComponentType().getIntValue();
				}

				DataObject pathDobj = DataAccess.constructDataObject();
				String tableAliasName = null;
				// Types 33 and 34 use the alias "<mapping FCID>_<AL table>"; other fields get
				// their alias from the n-view path data.
				if (mappingCompType == 33 || mappingCompType == 34)
				{
					String alTableName = AppCreatorUtil.getALTableName(mappingCompType);
					tableAliasName = mappingCompFCID + "_" + alTableName;
				}
				else
				{
					tableAliasName = ReportsUtil.getTableAliasFromDelugeName(delugeName, nViewName, pathDobj);
				}

				// In week calendar variants with auto filters applied, a filter on a field not of
				// type 10 or 22 makes the shown month and year follow the week start date, and
				// VIEWPROPMAP records that; otherwise the request month and year are kept.
				if (viewAttr.getCalViewType() == 2 || viewAttr.getCalViewType() == 3)
				{
					if (viewAttr.isAutoFilterApplied())
					{
						if (!(compType == 10 || compType == 22)
								&& (viewAttr.getWeekStartDate() != null && !viewAttr.getWeekStartDate().isEmpty()))
						{
							String WeekCurrYear = viewAttr.getWeekStartDate().split(" ")[3];
							String weekCurrMonth = viewAttr.getWeekStartDate().split(" ")[1];
							int CurrMonth = DateTimeUtil.getMonthInt(weekCurrMonth);
							viewPropsMap.put("month", CurrMonth);
							viewPropsMap.put("year", WeekCurrYear);
							viewPropsMap.put("isNotDateFieldInAutoFilter", true);
						}
						else
						{
							viewPropsMap.put("month", viewAttr.getMonth());
							viewPropsMap.put("year", viewAttr.getYear());
						}
					}
				}

				// Types 12 and 13 compare the referenced column; types 10 and 22 use the
				// AppCreatorUtil date helper; the rest compare the field's column in the aliased
				// or base table.
				if (compType == 12 || compType == 13)
				{
					String columnName = formField.getRefFormField().getColumnName();
					com.adventnet.ds.query.Criteria tempCrit = null;
					for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++)
					{
						com.adventnet.ds.query.Criteria mulCrit = new com.adventnet.ds.query.Criteria(new Column(tableAliasName, columnName), filterMulArr[valIDX], 0);
						tempCrit = tempCrit == null ? mulCrit : tempCrit.or(mulCrit);
					}
					filterCrit = filterCrit == null ? tempCrit : filterCrit.and(tempCrit);
				}
				else if ((compType == 10) || (compType == 22))
				{
					com.adventnet.ds.query.Criteria tempCrit = null;
					for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++)
					{
						com.adventnet.ds.query.Criteria mulCrit = AppCreatorUtil.getCriteriaForDateCrit(formCompId, filterMulArr[valIDX], app.getTimeZone(), app.getDateFormat());
						tempCrit = tempCrit == null ? mulCrit : tempCrit.or(mulCrit);
					}
					filterCrit = filterCrit == null ? tempCrit : filterCrit.and(tempCrit);
				}
				else
				{
					String critTableName = form.getTableName();
					critTableName = tableAliasName != null ? tableAliasName : critTableName;

					com.adventnet.ds.query.Criteria tempCrit = null;
					for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++)
					{
						com.adventnet.ds.query.Criteria mulCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()),
								filterMulArr[valIDX], 0);
						tempCrit = tempCrit == null ? mulCrit : tempCrit.or(mulCrit);
					}
					filterCrit = filterCrit == null ? tempCrit : filterCrit.and(tempCrit);
				}
			}
			else
			{
				// A custom filter only stores its expression id in filterCritExprID; no criterion
				// is built for it here.
				filterCritExprID = Long.parseLong(critVal);
			}
		}
		viewPropsMap.put("filterVal", filterVal);
		viewPropsMap.put("filterCritExprID", filterCritExprID);
		return filterCrit;
	}

	/**
	 * Normalises each part of a ";" separated number for the locale, removing spaces first;
	 * decimalLength 0 truncates to an int and expects a Double from the formatter. On any error it
	 * logs and returns the parts done so far, e.g. "" when the first part fails.
	 */
	public static String getNumberFormatByLocal(Locale locale ,String value,int decimalLength){
		String val="";
		try{
			String[] valuearray = value.split(";");
			for (int i=0;i<valuearray.length;i++)
			{
				String valueary = valuearray[i];
				valueary = valueary.replaceAll(" ", "");
				Object decval = AppCreatorUtil.currencyFormatForLocale(locale,valueary); 
				if(decimalLength == 0){
					decval = (Integer)((Double)decval).intValue();
				}
				if(i>0)
				{
					val = val + ";" + decval;
				}
				else
				{
					val = val + decval;
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE," exception message : "+e.getMessage() ,e);
		}
		return  val;
	}
	
	/**
	 * Builds a query criterion for one value, column and operator. Operators 18 to 28 map directly
	 * to comparators; 29 and 30 test for null, and for types other than 22, 10, 5, 6, 7, 31 and 19
	 * also for an empty string; 58 is a between range; 31 to 71, except 49 and 50, are relative
	 * date ranges. The field type then decides how a single value is parsed.
	 */
	public static com.adventnet.ds.query.Criteria getCriteriaForOperator(String crittname, String critcolumnName,String tempcritVal,int oper,int type,Hashtable searchTextValues,Long fcId,String dateFormat,String timeZone)throws DataAccessException, ParseException{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField formField = null;
		String timeFormat="";
		// Type 22 appends the field's time format to the date format; a lookup failure only logs
		// and keeps the date-only format.
		if(type == 22)
		{
			try {
				formField = (ZCFormField)(Object)mmb.getFormField(fcId);
				timeFormat=" "+DateTimeUtil.getTimeFormat(formField.is24HourFormat(), formField.isShowSecondsEnabled());
			} catch (Exception e) {
				logger.log(Level.INFO,"Exception while formatting time");
			}
		}
		SimpleDateFormat appDateTimeFormater = new SimpleDateFormat(dateFormat+timeFormat);
		appDateTimeFormater.setTimeZone(TimeZone.getTimeZone(timeZone));
		SimpleDateFormat appDateFormater= new SimpleDateFormat(dateFormat);
		com.adventnet.ds.query.Criteria c;
		int critOper = 12;
		String value=tempcritVal;
		String toTZone=LiveViewConstants.DEFAULTTIMEZONE;
		// map the report operator to the query comparator
		switch(oper){
			case 18:critOper = 0;
											break;
			case 19:critOper = 1;
											break;
			case 20:critOper = 7;											
											break;
			case 21:critOper = 5;
											break;
			case 22:critOper = 6;
											break;
			case 23:critOper = 4;
											break;
			case 24:critOper = 10;
											break;
			case 25:critOper = 11;
											break;
			case 26:critOper = 12;
											break;
			case 27:critOper = 13;
											break;
			case 28:critOper = 2;
											break;
			// When type is 30, operators 29 and 30 fall through to the default, so critOper
			// becomes 12 and the branch for type 30 at the end handles the value.
			case 29:if(type!=30){
											critOper=0;
											c=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),null,critOper);
												if(!((type==22)||(type==10)||(type==5)||(type==6)
														||(type==7)||(type==31)||(type==19))){
													c=c.or(new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),"",critOper));
												}
											return c;
										}
			case 30:if(type!=30)
										{
											critOper=1;
											c = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),null,critOper);
											if(!((type==22)||(type==10)||(type==5)||(type==6)
													||(type==7)||(type==31)||(type==19))){
												c=c.and(new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),"",critOper));
												}
											return c;
										}
			default :critOper = 12;
											break;
		}
		
		Calendar fromDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		Calendar toDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		// Relative ranges are rendered as yyyy-MM-dd, with the time format added for types other
		// than 10.
		String dateTimeFormat = (type == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd" +timeFormat);
		SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat(dateTimeFormat);
		
		// value holds "from;to"
		if(oper == 58){
			com.adventnet.ds.query.Criteria retCrit = null;
			try {
				// A "from;to" value is split at the first ";". For types 10 and 22 both ends are
				// parsed with the app format, type 22 ends are moved from the app time zone to the
				// default one, and both are compared as SQL dates. Other types compare the raw
				// strings. Any failure logs and returns null.
				if(value != null && !"".equals(value)){
					String fullVal = value.toString();
					String fromVal = fullVal.substring(0,fullVal.indexOf(";"));
					String toVal = fullVal.substring(fullVal.indexOf(";")+1);
					if( type == 10 || type == 22){
						Timestamp fromDate1 = DateTimeUtil.getDateObject(fromVal,dateFormat);
						Timestamp toDate1   = DateTimeUtil.getDateObject(toVal,dateFormat);
						if(type == 22 ){
							fromDate1 = DateTimeUtil.convertTimeZone(fromDate1, timeZone, LiveViewConstants.DEFAULTTIMEZONE);
							toDate1   = DateTimeUtil.convertTimeZone(toDate1,   timeZone, LiveViewConstants.DEFAULTTIMEZONE);
						}
						Calendar tempCal = Calendar.getInstance();
						tempCal.setTime(fromDate1);
						long fromDateLong = tempCal.getTimeInMillis();
						tempCal.setTime(toDate1);
						long toDateLong = tempCal.getTimeInMillis();
						com.adventnet.ds.query.Criteria fromCrit = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),new java.sql.Date(fromDateLong),4,false);
						com.adventnet.ds.query.Criteria toCrit = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),new java.sql.Date(toDateLong),6,false);
						retCrit = fromCrit.and(toCrit);
					}
					else{
						com.adventnet.ds.query.Criteria fromc = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),fromVal,4,false);
						com.adventnet.ds.query.Criteria toc = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),toVal,6,false);
						retCrit = fromc.and(toc);
					}
				}
			} catch (Exception excp) {
				logger.log(Level.SEVERE," exception message : "+excp.getMessage() ,excp);
			}
			return retCrit;
		}
		
		// relative date range operators
		if(oper >= 31 && oper <= 71 && oper != 49 && oper != 50){	
			com.adventnet.ds.query.Criteria dateCriteria = new com.adventnet.ds.query.Criteria();
			// Backward day ranges: 34, 35, 36, 37 and 38 start 7, 30, 60, 90 or 120 days back and
			// 64 starts N days back, all ending yesterday; 32 is today only and 31 yesterday only.
			// N=10 with 64 gives today minus 10 through today minus 1.
			if(oper == 32 || oper == 31 || oper == 34 || oper == 35 || oper == 36
					|| oper == 37 || oper == 38 || oper == 64){
				int nCriteria = 0;
				try{
					nCriteria = Integer.parseInt(value);
				}catch(NumberFormatException nfe){
					logger.log(Level.SEVERE," exception message : "+nfe.getMessage() ,nfe);
				}
				int forFromDate = -1;
				int forToDate = -1;
				if(oper == 34){
					forFromDate = -7;
				} else if(oper == 35){
					forFromDate = -30;
				} else if(oper == 36){
					forFromDate = -60;
				} else if(oper == 37){
					forFromDate = -90;
				} else if(oper == 38){
					forFromDate = -120;
				} else if(oper == 64){
					forFromDate = -nCriteria;
				} else if(oper == 32){
					forFromDate = forToDate = 0;
				}
				fromDate.add(Calendar.DATE, (int) forFromDate);
				toDate.add(Calendar.DATE, (int) forToDate);
			} else if(oper == 33 || oper == 39 || oper == 40 || oper == 41 || oper == 42 || oper == 43 || oper == 65){
				int nCriteria = 0;
				try{
					if(value!=null){
						nCriteria = Integer.parseInt(value);}
				}catch(NumberFormatException nfe){
					logger.log(Level.SEVERE," exception message : "+nfe.getMessage() ,nfe);
				}
				int forFromDate = 1;
				int forToDate = 1;
				if(oper == 39){
					forToDate = 7;
				} else if(oper == 40){
					forToDate = 30;
				} else if(oper == 41){
					forToDate = 60;
				} else if(oper == 42){
					forToDate = 90;
				} else if(oper == 43){
					forToDate = 120;
				} else if(oper == 65){
					forToDate = nCriteria;
				}
				fromDate.add(Calendar.DATE, (int) forFromDate);
				toDate.add(Calendar.DATE, (int) forToDate);
			} else if(oper == 51 || oper == 52 || oper == 53 || oper == 54 || oper == 55 || oper == 56 || oper == 57 ||
				oper == 70 || oper == 71){
				int nCriteria = 0;
				try{
					if(value!=null){
						nCriteria = Integer.parseInt(value);
					}
				}catch(NumberFormatException nfe){
					logger.log(Level.SEVERE," exception message : "+nfe.getMessage() ,nfe);
				}
				// Year ranges shift the years and then stretch from 1 January to 31 December: 51
				// last year, 52 this year, 53 next year, 54 two years back through last year, 55
				// next through two ahead, 56 last through this, 57 this through next, 70 N back
				// through last, 71 next through N ahead.
				if(oper == 51){
					fromDate.add(Calendar.YEAR, (int) -1);
					toDate.add(Calendar.YEAR, (int) -1);
				} else if(oper == 53){
					fromDate.add(Calendar.YEAR, (int) 1);
					toDate.add(Calendar.YEAR, (int) 1);
				} else if(oper == 54){
					fromDate.add(Calendar.YEAR, (int) -2);
					toDate.add(Calendar.YEAR, (int) -1);
				} else if(oper == 55){
					fromDate.add(Calendar.YEAR, (int) 1);
					toDate.add(Calendar.YEAR, (int) 2);
				} else if(oper == 56){
					fromDate.add(Calendar.YEAR, (int) -1);
				} else if(oper == 57){
					toDate.add(Calendar.YEAR, (int) 1);
				} else if(oper == 70){
					fromDate.add(Calendar.YEAR, (int) -nCriteria);
					toDate.add(Calendar.YEAR, (int) -1);
				} else if(oper == 71){
					fromDate.add(Calendar.YEAR, (int) 1);
					toDate.add(Calendar.YEAR, (int) nCriteria);
				}
				fromDate.set(Calendar.MONTH, 0);
				fromDate.set(Calendar.DATE, 1);
				toDate.set(Calendar.MONTH, 11);
				int endDateOfMonth = toDate.getActualMaximum(Calendar.DATE);
				toDate.set(Calendar.DATE, endDateOfMonth);
			} else if(oper == 44 || oper == 45 || oper == 46 || oper == 47 || oper == 48 || oper == 68 || oper == 69){
				int nCriteria = 0;
				try{
					if(value!=null){
					 nCriteria = Integer.parseInt(value); }
				}catch(NumberFormatException nfe){
					logger.log(Level.SEVERE," exception message : "+nfe.getMessage() ,nfe);
				}
				Calendar cal = (Calendar)Calendar.getInstance(TimeZone.getTimeZone(timeZone));
				int currMonth = cal.get(Calendar.MONTH);
				int currYear = cal.get(Calendar.YEAR);
				int fromMonth = -1;
				int fromYear = -1;
				int toMonth = -1;
				int toYear = -1;
				int endDayOfToMonth = -1;
				// Month ranges: 44 and 47 force N to 1 backwards, 46 and 48 forwards. From March
				// (month 2), 68 with N 2 gives 1 January to the end of February, 44 gives
				// February, 47 February to March; 69 with N 2 gives April to May, 46 April, 48
				// March to April. The end date falls on the last day of its month.
				if(oper == 47 || oper == 48 || oper == 44 || oper == 46){
					nCriteria = 1;
				}
				if(oper == 68 || oper == 44 || oper == 47 || oper == 45){
					fromMonth = currMonth - nCriteria;
					fromYear = currYear;
					while(fromMonth<0){
						fromMonth = 12 + fromMonth;
						fromYear -= 1;
					}
					toMonth = currMonth - 1;
					if(nCriteria ==0 || oper == 47){
						toMonth = currMonth;
					}
					toYear = currYear;
					while(toMonth<0){
						toMonth = 12+toMonth;
						toYear -= 1;
					}
					toDate.set(toYear, toMonth, 1);
					endDayOfToMonth = toDate.getActualMaximum(Calendar.DATE);
				} else if(oper == 69 || oper == 46 || oper == 48){
					fromMonth = currMonth + 1;
					if(nCriteria ==0 || oper == 48){
						fromMonth = currMonth;
					}
					fromYear = currYear;
					while(fromMonth>11){
						fromMonth = 12 - fromMonth;
						fromYear += 1;
					}
					toMonth = currMonth + nCriteria;
					toYear = currYear;
					while(toMonth>11){
						toMonth -= 12;
						toYear += 1;
					}
					toDate.set(toYear, toMonth, 1);
					endDayOfToMonth = toDate.getActualMaximum(Calendar.DATE);
				}
				fromDate.set(fromYear, fromMonth, 1);
				toDate.set(toYear, toMonth, endDayOfToMonth);
			} else if(oper == 59 || oper == 60 || oper == 61 || oper == 62 || oper == 63 || oper == 66 || oper == 67){
				int nCriteria = 1;
				try{
					if(value!=null){
						nCriteria = Integer.parseInt(value);
					}
				}catch(NumberFormatException nfe){
					logger.log(Level.SEVERE," exception message : "+nfe.getMessage() ,nfe);
				}
				// Week ranges use DAY_OF_WEEK with Sunday as 1. On a Wednesday (4), 59 runs Sunday
				// to Saturday of this week, 60 covers the previous week, 61 the next one, 62
				// previous through current, 63 current through next, 66 the last N weeks before
				// this one and 67 the next N weeks.
				int weekNoOfToday = fromDate.get(Calendar.DAY_OF_WEEK);
				if(oper == 59){
					fromDate.add(Calendar.DATE, -(weekNoOfToday - 1));
					toDate.add(Calendar.DATE, 7 - weekNoOfToday);
				} else if(oper == 60){
					fromDate.add(Calendar.DATE, -(weekNoOfToday + 6));
					toDate.add(Calendar.DATE, -weekNoOfToday);
				} else if(oper == 61){
					fromDate.add(Calendar.DATE, 7 - weekNoOfToday + 1);
					toDate.add(Calendar.DATE, 7 - weekNoOfToday + 7);
				} else if(oper == 62){
					fromDate.add(Calendar.DATE, -(weekNoOfToday + 6));
					toDate.add(Calendar.DATE, 7 - weekNoOfToday);
				} else if(oper == 63){
					fromDate.add(Calendar.DATE, -(weekNoOfToday - 1));
					toDate.add(Calendar.DATE, 7 - weekNoOfToday + 7);
				} else if(oper == 66){
					int lastNWeekDays = 7 * nCriteria;
					fromDate.add(Calendar.DATE, -(weekNoOfToday + (lastNWeekDays - 1)));
					toDate.add(Calendar.DATE, -weekNoOfToday);
				} else if(oper == 67){
					int nextNWeekDays = 7 * nCriteria;
					fromDate.add(Calendar.DATE, 7 - weekNoOfToday + 1);
					toDate.add(Calendar.DATE, 7 - weekNoOfToday + nextNWeekDays);
				}
			}
			// Type 22 ranges cover whole days, 00:00:00 to 23:59:59, formatted in the default time
			// zone. Type 10 uses the app time zone, with operator 32 as a single-day equality.
			// Other types return an empty criterion.
			if(type == 22){
				fromDate.set(Calendar.HOUR_OF_DAY, 0);
				fromDate.set(Calendar.MINUTE, 0);
				fromDate.set(Calendar.SECOND, 0);
				toDate.set(Calendar.HOUR_OF_DAY, 23);
				toDate.set(Calendar.MINUTE, 59);
				toDate.set(Calendar.SECOND, 59);
				simpleDateTimeFormat.setTimeZone(TimeZone.getTimeZone(LiveViewConstants.DEFAULTTIMEZONE));
				dateCriteria = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),simpleDateTimeFormat.format(fromDate.getTime()),4,false);
				dateCriteria = dateCriteria.and(new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName), simpleDateTimeFormat.format(toDate.getTime()), 6,false));	
			} else if(type == 10){
				simpleDateTimeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
				if(oper == 32){
					com.adventnet.ds.query.Criteria c1 = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName), simpleDateTimeFormat.format(fromDate.getTime()), 0,false);
					return c1;
				} else{
					dateCriteria = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),simpleDateTimeFormat.format(fromDate.getTime()),4,false);
					dateCriteria = dateCriteria.and(new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName), simpleDateTimeFormat.format(toDate.getTime()), 6,false));	
					return dateCriteria;
				}

			}
			return dateCriteria;
		} else if(type == 10){
			Timestamp theDate = null;
			try{
				theDate = DateTimeUtil.getDateObject(value,dateFormat);
			} catch(Exception e){
				logger.log(Level.SEVERE," exception message : "+e.getMessage() ,e);
				searchTextValues.put(fcId,"");
				return null;
			}
			Calendar cd = Calendar.getInstance();
			cd.setTime(theDate);
			java.sql.Date s = new java.sql.Date(cd.getTimeInMillis());
			com.adventnet.ds.query.Criteria tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),s,critOper,false);
			tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
			return tempcrit;
		} else if(type == 22){
			Timestamp theDate = null;
			try{
				theDate = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
				theDate = DateTimeUtil.convertTimeZone(theDate, timeZone, toTZone);
			} catch(Exception pe){
				logger.log(Level.SEVERE," exception message : "+pe.getMessage() ,pe);
				searchTextValues.put(fcId,"");
				return null;
			}
			com.adventnet.ds.query.Criteria tempcrit = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
			tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),theDate,critOper,false);
			return tempcrit;
		} else if( type == 17 ){
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			com.adventnet.ds.query.Criteria tempcrit = null;
			try{
				Date theDate = df.parse(value);
				Calendar cd = Calendar.getInstance();
				cd.setTime(theDate);
				java.sql.Date s = new java.sql.Date(cd.getTimeInMillis());
				tempcrit = new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName+"_To"),s, 4,false);
				tempcrit = tempcrit.and(new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName+"_From"), s, 6,false));
			} catch(ParseException pe){
				logger.log(Level.SEVERE," exception message : "+pe.getMessage() ,pe);
			}
			return tempcrit;
		} else if(type == 9){
				com.adventnet.ds.query.Criteria tempcrit=null;
				if(oper == 49){
					tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),true,0);
				} else if(oper == 50){
					tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),false,0);
				}
				return tempcrit;
		} else if(type == 15 && (oper == 49 || oper == 50)){
					com.adventnet.ds.query.Criteria tempcrit=null;
					if(oper == 49){
						tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),true,0);
					} else if(oper == 50){
						tempcrit=new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),false,0);
					}
					return tempcrit;
		 } else if(type==5 || type==6 || type==7){
				try{
					return new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),value,critOper,false);
				}
				catch(Exception e)
				{
				logger.log(Level.SEVERE," exception message : "+e.getMessage() ,e);	
				searchTextValues.put(fcId,"");
				return null;
				}
			}
			else if (type==30)
			{
				// Type 30 values resolve to ids through AppCreatorAuthUtil.getMyUserIds; no ids
				// compares the column with 0, otherwise the column is compared against the id
				// array.
				Long[] valueArray = AppCreatorAuthUtil.getMyUserIds(value,oper);
				try
				{ 
					if(valueArray==null)
					{
						return new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),0,0);
					}
					else
					{
						return new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),valueArray,8);
					}
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE," exception message : "+e.getMessage() ,e);
					searchTextValues.put(fcId,"");
					return null;
				}
			} else {
				return new com.adventnet.ds.query.Criteria(new Column(crittname,critcolumnName),value,critOper,false);
			}
	}

	/**
	 * Searches a multi-select by finding base records through its mapping table, then returns a
	 * criterion on the base table's primary key. The parent criterion filters the referenced table
	 * using getMultiSelectQCForParent, and the comparator from getMultiSelectQCForChild is applied
	 * to the collected keys.
	 */
	public static com.adventnet.ds.query.Criteria getCriteriaForMultiSelect(ZCFormField formField, String critTableName, String critColName, String critVal, int searchOperator, int critFcType, ZCFormField mappingField) throws Exception
	{
		Form_Select_Option formSelectOption = formField.getFormSelectOptionEntity();
		formSelectOption.getFormComponentId();
		formSelectOption.getRefFormComponentId();
		ZCFormField refFormField = formField.getRefFormField();
		String baseTableName = formField.getTableName();
		refFormField.getTableName();
		String baseTablePKName = formField.getForm().getPKColumnName();
		String critTablePKName = refFormField.getForm().getPKColumnName();
		String mappingTableName = formSelectOption.getTableName();
		String mappingTableAlias = mappingTableName + "Alias";
		List baseTablePKList = null;
		
		com.adventnet.ds.query.Criteria parentCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, critColName),critVal,getMultiSelectQCForParent(searchOperator),false);
		if( searchOperator == 58 && (critFcType == 5 || critFcType == 6 || critFcType != 7))
		{
			// Between: the value holds "from;to"
			String fromVal = critVal.substring(0,critVal.indexOf(";"));
			String toVal = critVal.substring(critVal.indexOf(";")+1);
			parentCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, critColName),fromVal,4,false);
			parentCrit = parentCrit.and(new com.adventnet.ds.query.Criteria(new Column(critTableName, critColName),toVal,6,false));
		}
	
		Connection conn = null;
		DataSet dataSet = null;
		baseTablePKList = new ArrayList();
		SelectQuery dataQuery = new SelectQueryImpl(new Table(baseTableName));
		dataQuery.addSelectColumn(new Column(baseTableName,baseTablePKName));
		dataQuery.addSelectColumn(new Column(critTableName,critTablePKName));
		dataQuery.addSelectColumn(new Column(mappingTableName,"*"));
		dataQuery.addJoin(new Join(baseTableName,mappingTableName,new String[] { baseTablePKName } ,new String[] { baseTablePKName } ,2));
		dataQuery.addJoin(new Join(mappingTableName,critTableName,new String[] { critTablePKName } ,new String[] { critTablePKName } ,1));
	
		// Operators 18 and 19 also join a second copy of the mapping table by base key, so every
		// mapping row of a record is available to the exact-match check below.
		if(searchOperator == 18 || searchOperator == 19)
		{
			dataQuery.addSelectColumn(new Column(mappingTableAlias,baseTablePKName));
			dataQuery.addSelectColumn(new Column(mappingTableAlias,critTablePKName));
			dataQuery.addJoin(new Join(new Table(mappingTableName),new Table(mappingTableName,mappingTableAlias),new String[] { baseTablePKName } ,new String[] { baseTablePKName } ,2));
		}
		
		// Operators 29 and 30 also match an empty string for types other than 5, 6, 7 and 31.
		if((searchOperator == 29 || searchOperator == 30) && critFcType != 5 &&
				critFcType != 6 && critFcType != 7 && critFcType!=31)
			parentCrit = parentCrit.or(new com.adventnet.ds.query.Criteria(new Column(critTableName, critColName),"",getMultiSelectQCForParent(searchOperator)));
		dataQuery.setCriteria(parentCrit);
		switch(searchOperator)
		{
			// Operators 24 to 30 collect the distinct base keys straight from a query grouped by
			// base key.
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			{
				try
				{
					RelationalAPI relAPI = RelationalAPI.getInstance();
					conn = relAPI.getConnection();
					GroupByClause pkGroupByCaluse = new GroupByClause(new ArrayList<Column>()
					{{
						add(Column.getColumn(baseTableName, baseTablePKName));
					}});
					dataQuery.setCriteria(parentCrit);
					dataQuery.setGroupByClause(pkGroupByCaluse);
					dataSet = relAPI.executeQuery(dataQuery, conn);
					while (dataSet.next()) 
					{
						Long baseTablePKValue = (Long)dataSet.getValue(baseTablePKName);
						if (!baseTablePKList.contains(baseTablePKValue)) 
						{
							baseTablePKList.add(baseTablePKValue);
						}
					}
				}
				finally
				{
					conn.close();
					dataSet.close();
				}
				break;
			}
			default:
			{
				// The remaining operators read through the cached persistence and walk the
				// referenced rows and their mapping rows.
				DataObject mappingDataDO = AppCreatorUtil.getCachedPer().get(dataQuery);
				IndexedDO indexedDO = new IndexedDO(mappingDataDO); 
				Iterator refTableItr = indexedDO.getRows(critTableName);
				while(refTableItr.hasNext())
				{
					Row critTableRow = (Row)refTableItr.next();
					Iterator mappingRowItr = indexedDO.getRows(mappingTableName,critTablePKName,critTableRow.get(critTablePKName));
					while(mappingRowItr.hasNext())
					{
						Row mappingTableRow = (Row)mappingRowItr.next();
						// Add the base record only if all its mapping rows point to this crit record
						Long baseTablePKValue = (Long)mappingTableRow.get(baseTablePKName);
						Long critTablePKValue = (Long)mappingTableRow.get(critTablePKName);
						Boolean addBaseTablePK = Boolean.TRUE;
						Iterator<Row> iter = indexedDO.getRows(mappingTableAlias, baseTablePKName, baseTablePKValue);
						while(iter.hasNext())
						{
							Row mappingRow = iter.next();
							if(!mappingRow.get(critTablePKName).equals(critTablePKValue))
							{
								addBaseTablePK = Boolean.FALSE;
								break;
							}
						}
						if(addBaseTablePK)
						{
							baseTablePKList.add(baseTablePKValue);
						}
					}
				}
				break;
			}
		}
		// Related fields compare against the referenced form's table alias, direct fields against
		// the base table.
		String tableName = baseTableName;
		if(mappingField != null) {
			tableName =	 mappingField.getRefFormTableAlias();
		}
		com.adventnet.ds.query.Criteria crit = null;
		// An empty list still yields a criterion, one that compares the primary key with 0 using
		// the same comparator, so negated operators match every record.
		crit = baseTablePKList != null && !baseTablePKList.isEmpty()? new com.adventnet.ds.query.Criteria(new Column(tableName, baseTablePKName), AppCreatorUtil.getPrimitiveLongArray(baseTablePKList), getMultiSelectQCForChild(searchOperator))  : new com.adventnet.ds.query.Criteria(new Column(tableName, baseTablePKName), new Long[] {0L}, getMultiSelectQCForChild(searchOperator));
		return crit;
	}

	/**
	 * Builds a criterion on a composite field's table, named "<group FCID>_<AL table>". Operators
	 * 29 and 30 test the column for null; others compare the value, with 19 and 27 also matching
	 * null. A whole-field search then adds every merged sub-field: 27 ANDs them, others OR them,
	 * and type 5 sub-fields are skipped when the value is not a whole number.
	 */
	public static com.adventnet.ds.query.Criteria getCompositeFieldCriteria(boolean baseFieldCriteria, ZCViewField viewFieldObj, ZCFormField formField, Integer fcType, int comparator, String critTableName, String critVal, int oper) throws Exception
	{
		com.adventnet.ds.query.Criteria currCrit = null;
		String alTableName = AppCreatorUtil.getALTableName(fcType);
		critTableName = formField.getGroupField().getFormComponentId() + "_" + alTableName;
		if(oper == 29)
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 0);
			comparator = 0;
		}
		else if(oper == 30)
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 1);
			comparator = 1;
		}
		else
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), critVal, comparator, false);
			if(oper == 19 || oper == 27)
			{
				currCrit = currCrit.or(new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 0));
			}
		}

		if(baseFieldCriteria)
		{
			Iterator<ZCViewField> mergeCompListItr = viewFieldObj.getSubViewCompsMergeFields().iterator();
			LINE_LOOP : while(mergeCompListItr.hasNext())
			{
				ZCViewField mergeViewField = mergeCompListItr.next();
				Integer mergeFCType = mergeViewField.getFormField().getComponentType().toValue();

				if(mergeFCType.intValue() == 5)
				{
					try
					{
						Long.parseLong(critVal);
					}
					catch(NumberFormatException nfe)
					{
						continue LINE_LOOP;
					}
				}
				com.adventnet.ds.query.Criteria mergeFieldCri = new com.adventnet.ds.query.Criteria(new Column(critTableName, mergeViewField.getFormField().getColumnName()), critVal, comparator, false);
				if(oper == 19 || oper == 27)
				{
					mergeFieldCri = mergeFieldCri.or(new com.adventnet.ds.query.Criteria(new Column(critTableName, mergeViewField.getFormField().getColumnName()), null, 0));
				}

				if(oper == 27)
				{
					if(currCrit == null)
						currCrit = mergeFieldCri;
					else
						currCrit = currCrit.and(mergeFieldCri);
				}
				else
				{
					if(currCrit == null)
						currCrit = mergeFieldCri;
					else
						currCrit = currCrit.or(mergeFieldCri);
				}
			}
		}
		return currCrit;
	}

	/**
	 * Phone variant: 29 and 30 test for null, 18 uses comparator 12 instead of the given one, and
	 * other operators use the given comparator, 19 and 27 also matching null.
	 */
	public static com.adventnet.ds.query.Criteria getPhoneFieldCriteria(ZCViewField viewFieldObj, ZCFormField formField, Integer fcType, int comparator, String critTableName, String critVal, int oper) throws Exception
	{
		com.adventnet.ds.query.Criteria currCrit = null;
		if(oper == 29)
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 0);
			return currCrit;
		}
		else if(oper == 30)
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 1);
			return currCrit;
		}
		else if(oper == 18)
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), critVal, 12);
			return currCrit;
		}
		else
		{
			currCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), critVal, comparator);
			if(oper == 19 || oper == 27)
			{
				currCrit = currCrit.or(new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()), null, 0));
			}
		}
		return currCrit;
	}
	
	/**
	 * Comparator for the referenced table in a multi-select search; operators 18 and 19 and
	 * unknown ones give 0, and 29 and 30 give 1.
	 */
	public static int getMultiSelectQCForParent(int searchOperator)
	{
		switch (searchOperator)
		{
			case 20:
				return 7;
			case 21:
				return 5;
			case 22:
				return 6;
			case 23:
				return 4;
			case 24:
				return 10;
			case 25:
				return 11;
			case 26:
			case 27:
				return 12;
			case 28:
				return 2;
			case 29:
			case 30:
				return 1;
		}

		return 0;
	}
	/**
	 * Operators 29, 27 and 19 give comparator 9 for the collected keys, all others 8.
	 */
	public static int getMultiSelectQCForChild(int searchOperator)
	{
		return searchOperator != 29 && searchOperator != 27 && searchOperator != 19 ? 8 : 9;
	}

	// Builds the view's action map: view type, page size, column visibility, sorting, grouping,
	// widths, filters and search criteria; also records the change log and the save-as flag.
	@SuppressWarnings( "unchecked" )
	public HashMap<String, Object> getViewActionMap() throws Exception {
		HashMap<String, Object> viewActions = new HashMap<String, Object>();
		HashMap<String, Object> viewLog = new HashMap<String, Object>();
		List viewCompPropsList = (List) getToMap("VIEWCOMPPROPSLIST");
		JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");
		JSONObject viewVariablesMap = (JSONObject) getToMap("VIEWVARIABLESMAP");
		List urlParamsList = new ArrayList();
		// urlParams is a JSON object of parameters; values are URL decoded and ";"-separated
		// values split, so {"Status":"[Open;Closed]"} gives "Status=Open" and "Status=Closed".
		// Search criteria matching these entries are left out of the search list.
		if(viewAttr.getParameterValue("urlParams") != null) {
			JSONObject jsonval =  new JSONObject((String) viewAttr.getParameterValue("urlParams"));
			for (Iterator itr1 = jsonval.keys() ; itr1.hasNext();) {
	            String key = (String)itr1.next();
	            String param = String.valueOf(jsonval.get(key));
	        	param = URLDecoder.decode(param, "UTF-8");
	        	if(param.contains(";")) {
	        		if(param.startsWith("[") && param.endsWith("]")) {
	        			param =  param.substring(1, param.length()-1);
	        		}
	        		String valArr[] = param.split(";");
	        		for(int index = 0; index < valArr.length; index++) {
	        			urlParamsList.add(key+"="+valArr[index]);
	        		}
	        	}
	        	else {
	        		urlParamsList.add(key+"="+param);
	        	}
	   		}
		}
		boolean hasUserViewComps = view.hasUserViewComps();
		Long adminUserId = viewAttr.getSharedById();
		Long loginUserId = viewAttr.getLoginUserId();
		// This local viewType is the stored type and hides the field; the requested type, when not
		// -1, is the live one.
		Integer viewType = view.getType();
		Integer liveViewType = (viewAttr.getViewType() == -1) ? viewType : viewAttr.getViewType();
		// A changed view type is recorded unless only HTML is shown.
		if(viewType != liveViewType && !viewAttr.getShowHTMLOnly()) {
			viewActions.put("VIEW_TYPE", new Object[]{viewType, liveViewType, viewAttr.getViewTypeString(viewType), viewAttr.getViewTypeString(liveViewType)});
			viewLog.put("viewType", String.valueOf(liveViewType));
		}
		if(!viewAttr.getAttrVal("grpField").toString().equals("")) {
			viewLog.put("grpField", viewAttr.getAttrVal("grpField").toString());
		}
		if(viewAttr.getAttrVal("calProps") != null) {
			viewLog.put("calProps", viewAttr.getAttrVal("calProps"));
		}
		int pageSize = view.getPageSize();
		int livePageSize = viewAttr.getPageSize().intValue() == -1 ? pageSize :viewAttr.getPageSize().intValue();
		// Example: view page size 20 and request 50 log pageSize "50" and PAGE_SIZE [20, 50].
		if(pageSize != livePageSize) { 
			viewActions.put("PAGE_SIZE", new Integer[]{pageSize, livePageSize});
			viewLog.put("pageSize", String.valueOf(livePageSize));
		}
		// Hidden columns are reported only when they came from hideColumns and resolve to a view
		// field; with per-user column settings they also need an admin or login user entry.
		HashMap<String, String> hiddenColsMap = (HashMap<String, String>) getToMap("HIDDENCOLSMAP");
		List<String> hiddenColumns = viewAttr.getHideColumnsList();
		if(hiddenColsMap != null && !hiddenColsMap.isEmpty()) {
			List<String[]> hiddenColList = new ArrayList<String[]>();
			Set<String> hiddenColKeys = hiddenColsMap.keySet();
			String hideStr = "";
			ZCViewField viewField;
			for(Iterator<String> hiddenColItr = hiddenColKeys.iterator();hiddenColItr.hasNext();) {
				String hiddenColDelName = hiddenColItr.next();
				String hiddenColDispName = hiddenColsMap.get(hiddenColDelName);
				if(hiddenColumns != null && hiddenColumns.contains(hiddenColDelName)) {
					ZCFormField formField = form.getFromFieldForRelatedField(hiddenColDelName);
					if(formField != null && formField.isCompositeField())
					{
						formField = formField.getPrimaryField();
					}
					if(formField != null){
						viewField = view.getViewField(formField.getFormComponentId());
						if(viewField != null){
							Boolean adminUserViewComps = viewField.getUserViewCompsEntity(adminUserId,view.getViewId());
							Boolean loginUserViewComps = false;
							if(adminUserId != loginUserId){
								loginUserViewComps = viewField.getUserViewCompsEntity(loginUserId, view.getViewId());
							}
							if(hasUserViewComps){
								if(!(adminUserViewComps || loginUserViewComps)) 
									continue;
							}
							hiddenColList.add(new String[]{hiddenColDispName, hiddenColDelName});
							hideStr += hiddenColDelName+";";
						}
					}
				}
			}
			if(!hiddenColList.isEmpty()) {
				viewActions.put("HIDDEN_COLUMNS", hiddenColList);
				viewLog.put("hideColumns", hideStr);
			}
		}
		HashMap<String, String> visibleColsMap = (HashMap<String, String>) getToMap("VISIBLECOLSMAP");
		List<String> visibleColumns = viewAttr.getShowColumnsList();
		if(visibleColsMap != null && !visibleColsMap.isEmpty()) {
			String showStr = "";
			ZCViewField viewField;
			List visibleColList = new ArrayList();
			Set<String> visibleColKeys =  visibleColsMap.keySet();
			for(Iterator<String> visibleColItr = visibleColKeys.iterator(); visibleColItr.hasNext();) {
				String visibleColDelName = visibleColItr.next();
				String visibleColDispName = visibleColsMap.get(visibleColDelName);
				if(visibleColumns != null && visibleColumns.contains(visibleColDelName)) {
					ZCFormField formField = form.getFromFieldForRelatedField(visibleColDelName);
					if(formField != null && formField.isCompositeField())
					{
						formField = formField.getPrimaryField();
					}
					if(formField != null){
						viewField = view.getViewField(formField.getFormComponentId());
						if(viewField != null){
							Boolean adminUserViewComps = viewField.getUserViewCompsEntity(adminUserId,view.getViewId());
							Boolean loginUserViewComps = false;
							if(adminUserId != loginUserId){
								loginUserViewComps = viewField.getUserViewCompsEntity(loginUserId, view.getViewId());
							}
							visibleColList.add(new String[] {visibleColDispName, visibleColDelName});
							showStr += visibleColDelName+";";
						}
					}
				}
			}
			if(!visibleColList.isEmpty()) {
				viewActions.put("VISIBLE_COLUMNS", visibleColList);
				viewLog.put("showColumns", showStr);
			}
		}
		List finalList = null;
		// Sort entries log as "name:true;" for ascending and "name:false;" otherwise, e.g.
		// "Name:true;Age:false;".
		List sortByList = (List) viewAttr.getOrderByList(true);
		if(!sortByList.isEmpty()) {
			finalList = new ArrayList();
			String isAsc, orderStr = "", orderArr[];
			for(int i = 0; i < sortByList.size(); i++) {
				orderArr = (String[]) sortByList.get(i);
				isAsc = "Asc".equalsIgnoreCase(orderArr[1]) ? "true" : "false";
				orderStr += orderArr[2] + ":" + isAsc + ";";
				finalList.add(sortByList.get(i));
			}
			if(!finalList.isEmpty()) {
				viewLog.put("sortBy", orderStr);
				viewActions.put("VIEW_SORTING", finalList);
			}
		}
		List groupByList = (List) viewAttr.getOrderByList(false);
		// Grouping is logged the same way, except for view type 16.
		if(!groupByList.isEmpty() && this.viewType != 16) {
			finalList = new ArrayList();
			String isAsc, orderStr = "", orderArr[];
			for(int i = 0; i < groupByList.size(); i++) {
				orderArr = (String[]) groupByList.get(i);
				isAsc = "Asc".equalsIgnoreCase(orderArr[1]) ? "true" : "false";
				orderStr += orderArr[2] + ":" + isAsc + ";";
				finalList.add(groupByList.get(i));
			}
			if(!finalList.isEmpty()) {
				viewLog.put("groupBy", orderStr);
				viewActions.put("VIEW_GROUPING", finalList);
			}
		}
		List columnWidthList = (List) viewAttr.getColumnWidthList();
		// Column widths are logged only for admins and developers, as "name:width;" pairs.
		if(!columnWidthList.isEmpty() && (viewVariablesMap.optBoolean("isAdmin", false) || viewVariablesMap.optBoolean("isDeveloper", false))) {
			finalList = new ArrayList();
			String width, widthArr[], widthStr = "";
			for(int i = 0; i < columnWidthList.size(); i++) {
				widthArr = (String[]) columnWidthList.get(i);
				width = widthArr[1];
				widthStr += widthArr[2] + ":" + width + ";";
				finalList.add(widthArr);
			}
			if(!finalList.isEmpty()) {
				viewLog.put("columnWidth", widthStr);
				viewActions.put("VIEW_COLUMN_WIDTH", finalList);
			}
		}
		String filteredFor = null, filteredFieldDelName = null;
		String filterVal = viewAttr.getFilterVal();
		if(!filterVal.isEmpty()) {
			List filterList = new ArrayList();
			List filterListDisp = new ArrayList();
			String filterValArr[] = filterVal.split(";");
			String filter, filterStr = "";
			Hashtable filterInfo;
			// Only filters on known fields are listed: "All", CustomFilter entries and names that
			// resolve to no field are skipped. VIEW_FILTER shows multiple values joined by ", ",
			// and VIEW_FILTER_DISP keeps them raw for getFilterDetails.
			for(int filterCount = 0; filterCount < filterValArr.length; filterCount++) {
				filterInfo = new Hashtable();
				filter = filterValArr[filterCount];
				if(!"All".equals(filter)) {
					filteredFieldDelName = filter.substring(0, filter.indexOf(":"));
					ZCFormField formField = form.getFromFieldForRelatedField(filteredFieldDelName);
					filteredFor = filter.substring(filter.indexOf(":")+1);
					if(!(filteredFieldDelName.equalsIgnoreCase("CustomFilter") || formField == null)) {
						filteredFieldDelName = filter.substring(0, filter.indexOf(":"));
						filteredFor = filter.substring(filter.indexOf(":")+1);
						String filterColName = formField.getDisplayName();
						filterListDisp.add(new String[]{filterColName, filteredFieldDelName, filteredFor});
						filterList.add(new String[]{filterColName, filteredFieldDelName, filteredFor.replaceAll("@#zoho-comma#@" , ", ")});
						filterStr += filter+";";
					}
				}
			}
			if(!filterList.isEmpty()) {
				viewActions.put("VIEW_FILTER", filterList);
				viewActions.put("VIEW_FILTER_DISP", filterListDisp);
				viewLog.put("filterVal", filterStr);
			}
		}
		List searchList = new ArrayList(), searchFieldsList = new ArrayList();
		viewPropMap.put("openSearch", false);
		boolean isUrlSearched = false;
		if(!"false".equals(viewAttr.getSearchCrit())) {
			String critVal, critOper, delugeName, tempStr = "", tempString = "", tempCritValue = "",  displayName, searchStr = "";
			int formCompType, oper;
			// Each searched column adds a display entry and log values, except for criteria that
			// came in through urlParams.
			for(Iterator viewCompPropsItr = viewCompPropsList.iterator(); viewCompPropsItr.hasNext();) {
				isUrlSearched = false;
				HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
				if((int) ((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE")) == 2) {
					continue;
				}
				delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");
				displayName = (String) viewCompPropsMap.get("DISPLAY_NAME");
				formCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE"); 
				critVal = viewAttr.getCriteriaVal(delugeName);
				critOper = viewAttr.getCriteriaVal(delugeName+"_op");
				//Search value based on composite
				if(viewCompPropsMap.get("IS_COMPOSITE") != null && (boolean) (Boolean)viewCompPropsMap.get("IS_COMPOSITE") && viewCompPropsMap.get("HAS_COMPOSITE_SUBFLD") != null && (boolean) ((Boolean)viewCompPropsMap.get("HAS_COMPOSITE_SUBFLD")) ) {
					List<HashMap> compositeFields = (List<HashMap>) viewCompPropsMap.get("COMPOSITE_FIELDS");
					String compDisplayName = "";
					String compositeDelugeName = "";
					boolean processed = false;
					for(HashMap cfield :compositeFields) {
						 if(cfield.get("IS_PARTICIPATED") != null && (Boolean) cfield.get("IS_PARTICIPATED")) {
							compositeDelugeName = delugeName+"."+cfield.get("DELUGE_NAME");
							critVal = viewAttr.getCriteriaVal(compositeDelugeName);
							critOper = viewAttr.getCriteriaVal(compositeDelugeName+"_op");
							oper = critOper != null ? Integer.parseInt(critOper) : 18;
							// Sub-fields without a value count only with operators 29 to 71.
							if		(critVal == null && (oper < 29 || oper > 71)) {
								continue;
							}
							processed = true;
							compDisplayName = displayName+"."+cfield.get("DISPLAY_NAME");
							if(critVal != null && urlParamsList.contains(compositeDelugeName+"="+critVal)) {
								isUrlSearched = true;
							}
							else if(critOper != null && urlParamsList.contains(compositeDelugeName+"_op="+critOper)) {
								isUrlSearched = true;
							}
							if(critVal != null) {
								critVal = critVal.replace("&lt;", "<").replace("&gt;", ">");
							}
							if(!isUrlSearched) {
								if(critVal != null) {
									searchList.add(new String[] {viewAttr.searchListStr(compDisplayName, oper, critVal, true,false),compositeDelugeName,viewAttr.searchListStr(compDisplayName, oper, critVal,false,false)});
									viewLog.put(compositeDelugeName, critVal);
								}
								else {
									tempStr = "<b>"+compDisplayName+"</b> "+ viewAttr.getSearchOperString(oper);
									tempString = compDisplayName+" "+viewAttr.getSearchOperString(oper);
									searchList.add(new String[]{tempStr, compositeDelugeName, tempString});
								}
								viewLog.put(compositeDelugeName+"_op", String.valueOf(oper));
							}
						 }
					}
					if(processed) {
						continue;
					}
				}
				oper = critOper != null ? Integer.parseInt(critOper) : 18;
				if(critVal == null  && (oper < 29 || oper > 71)) {
						continue;
				}
				tempStr = "";
				tempString = "";
				tempCritValue = "";
				boolean isDate = formCompType == 10 || formCompType == 22 || formCompType == 11;
				JSONArray critValArray = null;
				if( critVal != null ) {
					tempCritValue = critVal;
					if(urlParamsList.contains(delugeName+"="+critVal)) {
						isUrlSearched = true;
					}
					// URL-sourced criteria are recognised by the raw value, the bracketed value,
					// any single element, or the operator.
					if( !( critVal.startsWith("[") && critVal.endsWith("]") ) && critVal != null) {
						critVal = "[\"" + critVal + "\"]";
					}
					if(urlParamsList.contains(delugeName+"="+critVal)) {
						isUrlSearched = true;
					}
					critValArray = new JSONArray(critVal);
					if(!isUrlSearched) {
						for ( int index = 0; index < critValArray.length(); index++ ) {
							if(urlParamsList.contains(delugeName+"="+critValArray.get(index).toString())) {
								isUrlSearched = true;
							}
						}
					}
				}
				if(critOper != null && urlParamsList.contains(delugeName+"_op="+critOper)) {
					isUrlSearched = true;
				}
				if((critVal != null && urlParamsList.contains(delugeName+"_op="+ String.valueOf(oper))) || isUrlSearched) {
					continue;
				}
				if(critVal != null) {
					if(oper == 58) {
						String tempCritVal = (String) critValArray.get(0).toString();
						searchList.add(new String[]{viewAttr.searchListStr(displayName, 58, tempCritVal, true, isDate), delugeName, viewAttr.searchListStr(displayName, 58, tempCritVal, false, isDate)});
					}
					else {
						critVal = critVal.replace("&lt;", "<").replace("&gt;", ">");
						searchList.add(new String[] {viewAttr.searchListStr(displayName, oper, critVal, true, isDate), delugeName, viewAttr.searchListStr(displayName, oper, critVal,false,isDate)});
					}
					Long formCompIdCheck = (Long) viewCompPropsMap.get("FORM_COMPONENT_ID");
					ZCFormField formFieldCheck = form.getFormField(formCompIdCheck);
					// A single-select lookup with one display field of type 10, 22 or 11 is
					// handled as that type.
					if(formFieldCheck != null && formFieldCheck.isLookupField() && formFieldCheck.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT && formFieldCheck.getCombinedLookupComponents().size() == 1) {
						int lookupRefCompType = (Integer) viewCompPropsMap.get("LOOKUP_REF_COMPONENT_TYPE");
						if(lookupRefCompType == 10 || lookupRefCompType == 22 || lookupRefCompType == 11) {
							formCompType = lookupRefCompType;
						}
					}
					// Logged values of types 10 and 22 with operators 18 to 21 or 58 are rewritten
					// as yyyy-MM-dd, with time for 22; with app format dd-MMM-yyyy, "05-Mar-2024"
					// becomes "2024-03-05". "from;to" keeps its separator, and a value that fails
					// the app format is parsed as yyyy-MM-dd instead.
					if((formCompType == 10 || formCompType == 22) && (oper == 58 || (oper >= 18 && oper <= 21)) ) {
						DateFormat appDateFormat = null;
						DateFormat defaultDateFormat = null;
						JSONArray tempCritValArray = null;
						tempCritValArray = new JSONArray(critVal);
						Long formCompId = (Long) viewCompPropsMap.get("FORM_COMPONENT_ID");
						ZCFormField formField = form.getFormField(formCompId);
						if(formCompType == 22) {
							if((Boolean) viewCompPropsMap.get("IS_SUBFORM") || ((String) viewCompPropsMap.get("IS_RELATED_FIELD")).equals("true")) {
								formField = form.getFormField((Long) viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_ID"));
								formField = formField.getRefForm().getFormField(formCompId);
							}
							else {
								if(formField.isLookupField()) {
									formField = form.getFormField((Long) viewCompPropsMap.get("FORM_COMPONENT_ID"));
									formField = (ZCFormField) formField.getCombinedLookupFormFields().next();
								}
							}
						}
						String timeFormat = "";
						if(formCompType == 22) {
							timeFormat = " "+DateTimeUtil.getTimeFormat(app.is24HourFormat(), true);
						}
						appDateFormat = new SimpleDateFormat(app.getDateFormat());
						defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd"+timeFormat);
						for(int k=0; k < tempCritValArray.length(); k++) {
							String[] dates = tempCritValArray.get(k).toString().split(";");
							String dateStringVal = "";
							try {
								int dateStringItr = 1;
								for(String str : dates) {
									Date d = null;
									if(formCompType == 22) {
										String fieldTimeFormat = DateTimeUtil.getTimeFormat(formField.is24HourFormat(), formField.isShowSecondsEnabled());
										DateFormat fieldDateTimeFormatter = new SimpleDateFormat(app.getDateFormat() + " " + fieldTimeFormat);
										d = fieldDateTimeFormatter.parse(str);
									}
									else {
										d = appDateFormat.parse(str);
									}
									dateStringVal = dateStringVal + defaultDateFormat.format(d);
									tempCritValArray.put(k,dateStringVal);
									if(dateStringItr != dates.length) {
										dateStringVal += ";";
									}
									dateStringItr ++;
								}
							}
							catch(Exception e) {
								int dateStringItr = 1;
								dateStringVal = "";
								tempCritValArray.put(k,dateStringVal);
								for(String s : dates) {
									Date d = DateTimeUtil.getDateObject(s, "yyyy-MM-dd"+timeFormat);
									dateStringVal = dateStringVal + defaultDateFormat.format(d);
									tempCritValArray.put(k,dateStringVal);
									if(dateStringItr != dates.length) {
										dateStringVal += ";";
									}
									dateStringItr ++;
								}
							}
						}
						viewLog.put(delugeName, tempCritValArray.toString());
					}
					else if(formCompType == 11) {
						// Type 11 values are reformatted by the app's hour format; a parse failure
						// is logged and rethrown.
						JSONArray tempCritValArray = new JSONArray(critVal);
						for(int k = 0; k < tempCritValArray.length(); k++) {
							String[] times = tempCritValArray.get(k).toString().split(";");
							String timeStringVal = "";
							try {
								int dateStringItr = 1;
								for(String str : times) {
									Pair<Boolean, Boolean> booleanPair = new Pair( app.is24HourFormat(), true);
									Time time = Time.from(str);
									timeStringVal = timeStringVal+time.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
									tempCritValArray.put(k, timeStringVal);
									if(dateStringItr != times.length) {
										timeStringVal += ";";
									}
									dateStringItr ++;
								}
							}
							catch(Exception e) {
								logger.log(Level.INFO,"Error While Parsing Time");
								throw new Exception(e);
							}
						}
						viewLog.put(delugeName, tempCritValArray.toString());
					}
					else {
						viewLog.put(delugeName, tempCritValue);
					}
					viewLog.put(delugeName+"_op", String.valueOf(oper));
					HashMap fieldMap = new HashMap();
					fieldMap.put("FieldName", delugeName);
					fieldMap.put(delugeName,tempCritValue);
					fieldMap.put(delugeName+"_op", String.valueOf(oper));
					searchFieldsList.add(fieldMap);
				}
				else {
					tempStr = "<b>"+displayName+"</b> "+ viewAttr.getSearchOperString(oper);
					tempString = displayName+" "+viewAttr.getSearchOperString(oper);
					searchList.add(new String[]{tempStr, delugeName, tempString});
					viewLog.put(delugeName+"_op", String.valueOf(oper));
					HashMap fieldMap = new HashMap();
					fieldMap.put("FieldName", delugeName);
					fieldMap.put(delugeName+"_op", String.valueOf(oper));
					searchFieldsList.add(fieldMap);
				}
			}
			if(!searchList.isEmpty()) {
				viewActions.put("VIEW_SEARCH", searchList);
			}
		}
		// Page-embedding parameters are passed on only when both pageId and elementId are present.
		viewPropMap.put("zc_LoadIn", viewAttr.getZc_LoadIn());
		if(viewAttr.getParameterValue("pageId") != null && viewAttr.getParameterValue("elementId") != null){
			viewPropMap.put("pageId", viewAttr.getParameterValue("pageId"));
			viewPropMap.put("elementId", viewAttr.getParameterValue("elementId"));
			viewPropMap.put("pageParameters", viewAttr.getParameterValue("pageParameters"));
			viewPropMap.put("ZCPageSearchText" ,viewAttr.getParameterValue("ZCPageSearchText"));
		}
		// Without urlParams no change is reported: the map only holds viewModified "false" with 0
		// actions, ISSAVEAS is false, the change log is not saved, and urlParams in VIEWPROPMAP
		// becomes the JSON of viewLog.
		if(viewAttr.getParameterValue("urlParams") == null){
			HashMap emptyViewActions = new HashMap();
			emptyViewActions.put("viewModified", "false");
			emptyViewActions.put("actionCount", 0);
			viewVariablesMap.put("ISSAVEAS", false);
			viewPropMap.put("urlParams",new JSONObject(viewLog).toString());
			return emptyViewActions;
		}
		else {
			viewPropMap.put("urlParams", viewAttr.getParameterValue("urlParams"));
		}
		if(!searchList.isEmpty()){
			viewPropMap.put("openSearch", true);
		}
		// When the only change is the view type and it stems from the script fallback for an
		// admin, it is not counted as a change.
		boolean hasScriptOrCrit = form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria();
		if(hasScriptOrCrit)  {
			if(viewActions.size() == 1 && viewActions.get("VIEW_TYPE") != null) {
				if (viewAttr.isAdmin() && (liveViewType.intValue() == 1) && (parentView.getType() == 6 || parentView.getType() == 4)){
					viewActions.remove("VIEW_TYPE");
				}
			}
		}
		// actionCount is taken after viewModified is added, so a lone page size change gives
		// viewModified "true" and actionCount 2.
		viewActions.put("viewModified", ""+!viewActions.isEmpty());
		viewActions.put("actionCount", viewActions.size());
		Boolean isSaveViewStrip = true;
		// App property 11 set to "2", or unset, allows saving the change log; login ZUID -100,
		// perma, embed and HTML loads never save it.
		String allowSaveviewstrip=app.getApplicationPropertyValue(11);
		if(allowSaveviewstrip != null){
			isSaveViewStrip = "2".equals(allowSaveviewstrip);
		}
		if(isSaveViewStrip && viewAttr.getLoginZuid() != -100 && !((Variables) AuthUtil.variables.get()).isPerma() && !((Variables) AuthUtil.variables.get()).isEmbed() && !viewAttr.isPermaOrEmbed() && !viewAttr.getZc_LoadIn().equals("html")) {
			ReportsUtil.updateViewChangeLogs(""+viewAttr.getScopeZuid(), viewAttr.getLoginUserId(), view.getViewId(),viewLog);
		}
		// Save-as is offered for a modified view outside perma, embed and HTML loads; a value
		// already in VIEWVARIABLESMAP replaces the computed one, and shared analytics reports
		// never offer it.
		Boolean isSaveAs = false;
		if(!viewAttr.getZc_LoadIn().equals("html")) {
			isSaveAs = !((Variables) AuthUtil.variables.get()).isPerma() && !((Variables) AuthUtil.variables.get()).isEmbed() && (viewActions != null && viewActions.get("viewModified").equals("true") && viewAttr.getLoginZuid() != -100 && !viewAttr.isPermaOrEmbed() && !isSaveAs);
		}
		if(viewVariablesMap.has("ISSAVEAS")) {
			isSaveAs = (Boolean) viewVariablesMap.get("ISSAVEAS");
		}
		if(view.isSharedAnalyticsReport()) {
			isSaveAs = false;
		}
		viewVariablesMap.put("ISSAVEAS", isSaveAs);
		return viewActions;
	}

	/**
	 * Turns each VIEW_SEARCH entry into a one-key object mapping its deluge name to its plain
	 * text; VIEWACTIONMAP must be present.
	 */
	public JSONArray getViewCriteria() throws Exception
	{
		List searchCriteria = new ArrayList();
		JSONArray criteriaString = new JSONArray();
		HashMap viewActions = (HashMap) getToMap("VIEWACTIONMAP");
		if(viewActions.containsKey("VIEW_SEARCH")) 
		{
			searchCriteria = (List) viewActions.get("VIEW_SEARCH");
			for (int index = 0; index < searchCriteria.size(); index++)
			{
				String[] criteria = (String[]) searchCriteria.get(index);
				JSONObject critObject = new JSONObject();
				if(critObject.has(criteria[1]))
				{
					String temp = String.valueOf(critObject.get(criteria[1]));
					critObject.put(criteria[1], temp+" & " +criteria[2]);
				}
				else
				{
					critObject.put(criteria[1], criteria[2]);
				}
				criteriaString.put(critObject);
			}
		}
		return criteriaString;
	}
	
	/**
	 * Lists the login user's saved reports under the parent view in sequence order, each as
	 * component name, display name and component id strings.
	 */
	private static List getSavedReportList(Long loginUserID, Long viewID) throws Exception {
		List<List> savedViewsList = new ArrayList();
		com.adventnet.ds.query.Criteria savedViewsCri = new com.adventnet.ds.query.Criteria(new Column("Saved_Views", "USER_ID"), loginUserID, 0);
		savedViewsCri = savedViewsCri.and(new com.adventnet.ds.query.Criteria(new Column("Saved_Views", "PARENT_VIEW_ID"), viewID, 0));
		SelectQuery	savedViewsQuery = new SelectQueryImpl(new Table("Saved_Views"));
		savedViewsQuery.addSelectColumn(new Column(null,"*"));
		savedViewsQuery.addSortColumn(new SortColumn("Saved_Views", "SEQUENCE_NUMBER", true));
		savedViewsQuery.addJoin(new Join("Saved_Views", "AppCreator_Views", new String[] { "CHILD_VIEW_ID" },
				new String[] { "VIEW_ID" }, 2));
		savedViewsQuery.addJoin(new Join("AppCreator_Views", "Page_Component", new String[] { "VIEW_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		savedViewsQuery.setCriteria(savedViewsCri);
		DataObject savedViewsDO = AppCreatorUtil.getPersistence().get(savedViewsQuery);
		Iterator savedViewsItr = savedViewsDO.getRows("Saved_Views");
		while (savedViewsItr.hasNext()) {
			Row savedViewsRow = (Row) savedViewsItr.next();
			Long savedViewID = (Long) savedViewsRow.get("CHILD_VIEW_ID");
			Row pageCompRow = GetRow.get(savedViewsDO, "Page_Component", "PAGE_COMPONENT_ID", savedViewID);
			List<String> savedViews = new ArrayList();
			savedViews.add(""+pageCompRow.get("COMPONENT_NAME"));
			savedViews.add(""+pageCompRow.get("DISPLAY_NAME"));
			savedViews.add(""+pageCompRow.get("PAGE_COMPONENT_ID"));
			savedViewsList.add(savedViews);
		}
		return savedViewsList;
	}
	
	/**
	 * For each applied filter, lists the selected values after decoding the filter tokens and
	 * finds display text: from the auto-filter options when matched, else from the lookup display
	 * value, else the raw value. A matched option is removed so a repeated value takes the next
	 * match. Only the selected values and their display texts are published.
	 */
	private void getFilterDetails() throws Exception
	{
		HashMap viewActions = (HashMap)getToMap("VIEWACTIONMAP");
		HashMap autoFilterFieldsMap = (HashMap)getToMap("AUTOFILTERFIELDSOBJ");
		JSONObject filterOptMap = (JSONObject)getToMap("AUTOFILTEROPTIONOBJ");
		JSONObject filterOptValMap = (JSONObject)getToMap("AUTOFILTEROPTIONVALUEOBJ");
		Map filterFieldsMap = new HashMap();
		JSONObject filterSelOptMap = new JSONObject();
		JSONObject filterSelOptDispMap = new JSONObject();
		HashMap filterSelOptCnt = new HashMap();
		HashMap filterFieldMap = (HashMap)getToMap("AUTOFILTERFIELDSOBJ");
		
		List filteredList = new ArrayList();
		
		Boolean useCriOptAF = viewType != 5 || (autoFilterFieldsMap != null && autoFilterFieldsMap.size() > 0);
		Boolean needClear = false;		
		if ((viewActions != null) && (viewActions.get("VIEW_FILTER_DISP") != null) && (filterOptValMap != null) && (filterOptValMap.length() > 0))
		{
			List filterList = (List)viewActions.get("VIEW_FILTER_DISP");
			for (int idx = 0; idx < filterList.size(); idx++)
			{
				String[] filterArr = (String[])filterList.get(idx);
				String delugeName = filterArr[1];//AUTOFILTER NAME
				if (filterArr.length > 2)
				{
					List OptValList =filterOptValMap.getJSONArray(delugeName).toList();
					JSONArray OptList = filterOptMap.getJSONArray(delugeName);
					ZCFormField formField = form.getFormField(delugeName);
					LookupData lookupDataField = null;
					if(formField != null && formField.isLookupField())
					{
						lookupDataField = new LookupData(formField);
					}
					JSONArray selValList = new JSONArray();
					
					for (String selVal : filterArr[2].split(DataModelConstants.FILTER_COMMA_CONSTANT))
					{
						selValList.put(selVal);
					}
					
					JSONArray selValDispList = new JSONArray();
					for (int valIDX = 0; valIDX < selValList.length(); valIDX++) {
						String filteroption = (String) selValList.get(valIDX);
						filteroption = filteroption.replaceAll(DataModelConstants.FILTER_COLON_CONSTANT, ":");
						filteroption = filteroption.replaceAll(DataModelConstants.FILTER_SEMICOLON_CONSTANT, ";");
						filteroption = filteroption.replaceAll(DataModelConstants.FILTER_QUOTS_CONSTANT, "\"");
						filteroption = filteroption.replaceAll(DataModelConstants.FILTER_SLASH_CONSTANT, "/");
						filteredList.add(delugeName + ":" + filteroption);
						int index = OptValList.indexOf(filteroption);

						if ((OptList.length() > 0) && (index != -1)) {
							selValDispList.put(String.valueOf(OptList.get(index)));
							OptList.remove(index);
							OptValList.remove(index);
						} else {
							
							// On-premise installs resolve lookup display values through ViewUtil;
							// elsewhere LookupData is used, with the raw value when it returns
							// null.
							if (formField != null && formField.isLookupField() && PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
								String lookupCombinedValue = ViewUtil.getLookupDisplayValueForAutoFilters(formField, filteroption);
								selValDispList.put(lookupCombinedValue);
							}
							else if(lookupDataField != null)
							{
								String lookupCombinedValue = lookupDataField.getLookupDisplayValueForAutoFilters(filteroption);
								if(lookupCombinedValue != null)
								{
									selValDispList.put(lookupCombinedValue);
								}
								else
								{
									selValDispList.put(filteroption);
								}
						    }
							else 
							{
								selValDispList.put(filteroption);
							}
						} 
					}
					
					filterSelOptMap.put(delugeName, selValList);
					filterSelOptDispMap.put(delugeName, selValDispList);
					filterSelOptCnt.put(delugeName, selValList.length());
				}
			}
			
			if (filterList.size() > 1) {
				needClear = true;
			}

		}
		
		addToMap(RendererCons.FILTERSELOPTMAP,filterSelOptMap);
		addToMap(RendererCons.FILTERSELOPTDISPMAP,filterSelOptDispMap);
	}
	
	/**
	 * Rewrites stored image markup for this report. In order: "/sharedBy/" becomes the scope path,
	 * absolute on the export server when not in a portal; the appLinkName, viewLinkName (plus
	 * record id) and fieldName placeholders are filled; "/image/" becomes "/image-download/" with
	 * the private key when one exists. Size style and preview classes are then added.
	 */
	public String getImageFieldValue(String value, String delugeName, String recordLinkID, ZCViewField viewField)
			throws DataAccessException {
		if (value.indexOf("<img") != -1 && value.indexOf("src") != -1 && value.indexOf("/sharedBy/") != -1) {
			viewAttr.getShowHTMLOnly();
			// Once the absolute form replaces every "/sharedBy/", the relative replacement below
			// finds nothing left.
			if (!viewAttr.isPortal() && value.indexOf(viewAttr.getExportServerPrefix()) == -1) {
				value = value.replaceAll("/sharedBy/", viewAttr.getScheme() + "://" + viewAttr.getExportServerPrefix() + "/"
						+ viewAttr.getScopeName() + "/");
			}
			value = value.replaceAll("/sharedBy/", "/" + viewAttr.getScopeName() + "/");
			value = value.replaceAll("appLinkName", app.getApplicationLinkName());
			if (recordLinkID != null && !recordLinkID.equals("")) {
				value = value.replaceAll("viewLinkName", parentView.getViewLinkName() + "/" + recordLinkID);
			} else {
				value = value.replaceAll("viewLinkName", parentView.getViewLinkName());
			}
			value = value.replaceAll("fieldName", delugeName);
			String imageDownload = "/image-download/";
			String privateKey = AuthUtil.variables.get().getPrivateKey();
			if (StringUtils.isNotEmpty(privateKey))
			{
				imageDownload = imageDownload + privateKey + "/";
			}
			value = value.replaceAll("/image/", imageDownload);
			// For linked views the file name after the download path is extended with the linked
			// view parameters; the name ends at the next double quote.
			if(viewAttr.getLinkedViewLinkName() != null && !viewAttr.getLinkedViewLinkName().isEmpty()) {
				int startIdx = value.indexOf(imageDownload) + imageDownload.length();
				int endIdx= value.indexOf("\"",startIdx);
				String fileName = value.substring(startIdx, endIdx);
				String linkedViewParams = fileName+"&linkSubViewCompId="+viewAttr.getLinkSubViewCompId()+"&linkedViewAppLinkName="+viewAttr.getLinkedViewAppLinkName()+"&linkedViewLinkName="+viewAttr.getLinkedViewLinkName();
				value = value.replaceFirst(fileName, linkedViewParams);
			}
			
			// Fields linked to another view only get the subform image class and return without
			// size styling.
			boolean isLinkedView = (viewField.getLinkedViewCompId() != Long.valueOf(-1).longValue());
			if(isLinkedView) {
				String[] values = value.split("<img ");
				value = StringUtils.join(values, "<img class='zc-subform-image-link' ");
				return value;
			}
			
		}
		String image_Width =  viewField.getImageWidth();
		String image_Height =  viewField.getImageHeight();
		String image_Value = "";
		String style = "";
		if (image_Width != null)
		{
			style += "width:" + image_Width + "px;";
		}
		if (image_Height != null) 
		{
			style += "height:" + image_Height + "px;";
		}
		image_Value += " class='zc-image-view' elname='zc-ShowPreviewImgEl' style=\""+style +"\"" ;
		// The attributes go just before the tag end, either "></img>" or "/>". A "&nbsp;"
		// placeholder is left untouched.
		if (!(value.equals("&nbsp;")) && (value.indexOf("></img>") != -1)) {
			String Valuepfix = value.substring(0, value.indexOf("></img>"));
			String Valuesfix = value.substring(value.indexOf("></img>"), value.length());
			value = Valuepfix+image_Value+Valuesfix; 
		}
		else if (!(value.equals("&nbsp;")) && (value.indexOf("/>") != -1))
		{ 
			String Valuepfix = value.substring(0, value.indexOf("/>"));
			String Valuesfix = value.substring(value.indexOf("/>"), value.length());
			value = Valuepfix+image_Value+Valuesfix; 
		}
		boolean hasLink = false;
		if(value.indexOf("<a ") != -1){
			hasLink = true;
			String[] values = value.split("<a ");
			value = StringUtils.join(values, "<a class='zc-image-placeholder no-preview' ");
		}
		// Values without their own anchor are wrapped in a placeholder anchor, and a set height
		// adds the custom image class.
		if(image_Height != null) {
			value = !value.isEmpty() && !hasLink ? "<a class='zc-image-placeholder zc-rep-custom-img' elname='zc-ShowPlaceHolder' >" + value + "</a>" : value;
		} else {
			value = !value.isEmpty() && !hasLink ? "<a class='zc-image-placeholder' elname='zc-ShowPlaceHolder' >" + value + "</a>" : value;
		}
		return value;
	}
	public static String getCompositeDisplayValue(ZCFormField field, Map recordMap, ZCViewField viewField, String recLinkId,int formatType) throws Exception {
		StringBuffer retValue =  new StringBuffer();

		boolean showAsText = true;
		String formatValue = viewField.getDisplayFormattingOption();
		String dispValue = viewField.getCompositeDisplayOptions();
		String separatorStr = " ";
		if (field.getComponentType().getIntValue() == 34) {
			separatorStr = "," + System.lineSeparator(); // component type 34 puts each part on its own line
		}
		String outputStr = "", newValSep = ", ";
		String displayFormatName = "";
		
		if (formatValue != null) {
			if (!formatValue.equals("0")) {
				FieldDisplayFormat displayFormat = FieldDisplayFormat.getFieldDisplayFormat(field.getComponentType().getIntValue(), formatValue);
				displayFormatName = displayFormat != null ? displayFormat.getFormatName() : "";

			}
		}
		boolean skipFormatting = false;
		if (formatType==1) {
			// map formats are reset for this format type
			if (displayFormatName.equals("Link to Map") || displayFormatName.equals("Static Map plot")) {
				displayFormatName = "";
			}
		} 
		else if(formatType==0) {
			// no formatting: display options of the sub-fields are ignored
			displayFormatName = "";
			skipFormatting = true;
		}
		
		for (FieldDisplayFormat format : FieldDisplayFormat.getFieldDisplayFormats(field.getComponentType().getIntValue(), formatValue)) {
			displayFormatName = format.getFormatName();
			boolean skipDisplay;
			switch (displayFormatName) {
				case "FirstName LastName" :
				case "LastName, FirstName" :
					Map<String,ZCFormField> subFldColMap =  field.getGroupFieldsByColName();
					
					String firstName = (String) recordMap.get(subFldColMap.get("FIRST_NAME").getFormComponentId());
					firstName = firstName != null ? IAMEncoder.encodeHTML(firstName) : "";
										
					String lastName = (String) recordMap.get(subFldColMap.get("LAST_NAME").getFormComponentId());
					lastName = lastName != null ? IAMEncoder.encodeHTML(lastName) : "";
					
					if (displayFormatName.equals("FirstName LastName")) {
						retValue.append(firstName);
						if (retValue.length() > 0) {
							retValue.append(" ");
						}
						retValue.append(lastName);
					}
					else {
						retValue.append(lastName);
						if (retValue.length() > 0) {
							retValue.append(" ");
						}
						retValue.append(firstName);
					}
					outputStr = retValue.toString();
					break;
					
				case "Geo coordinates" :
				case "Static Map plot" : 
					showAsText = false; // Needed only while displaying complete list of sub-fields
					Map<String, ZCFormField> subFldMap = field.getGroupFieldsByColName();
					String lat = (String) recordMap.get(subFldMap.get("latitude").getFormComponentId());
					lat = lat != null ? lat : "";
					String lon = (String) recordMap.get(subFldMap.get("longitude").getFormComponentId());
					lon = lon != null ? lon : "";
					if (displayFormatName.equals("Static Map plot") && StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lon)) {
						outputStr += "<div id='mapDiv_" + recLinkId + "_" + field.getLabelName() + "_" + LiveUtil.getRandomString(5, null) + "' recLinkId='" + recLinkId + "' "
								+ "style='height:200px;width:200px;' lat='" + IAMEncoder.encodeHTMLAttribute(lat) + "' lon='" + IAMEncoder.encodeHTMLAttribute(lon) + "'></div>";
					}
					else {
						outputStr += StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lon) ? IAMEncoder.encodeHTML(lat) + newValSep + IAMEncoder.encodeHTML(lon) : "";
					}
					break;
				case "Show As Text":
				default :
					SortedMap grpfields = field.getEntireGroupFields();
					List<String> address = new ArrayList<>();
					List<String> rawAddress = new ArrayList<>();
					String latitude = "", longitude = "";
					for (Object key : grpfields.keySet()) {
						skipDisplay = false;
						ZCFormField subFld = (ZCFormField) grpfields.get(key);
						if(subFld.getColumnName().equals("latitude") || subFld.getColumnName().equals("longitude")){
							// For displaying a hyperlink, we need to set both latlon
							// regardless of their display setting.
						}
						else {
							// skip sub-fields turned off in the display options or hidden
							if ((!skipFormatting && dispValue!=null && dispValue.charAt((Integer)key - 1) == '0') || subFld.getFormComponentEntity().getIsHidden()) {
								skipDisplay = true;
							}
						}
						if (!skipDisplay && recordMap.get(subFld.getFormComponentId()) != null) {
							// Add to display list only if not skipped, fall back to lat, long
							if (subFld.getColumnName().equals("latitude")) {
								latitude = "" + recordMap.get(subFld.getFormComponentId());
							}
							else if (subFld.getColumnName().equals("longitude")) {
								longitude = "" + recordMap.get(subFld.getFormComponentId());
							}
							else {
								address.add(IAMEncoder.encodeHTML((String)recordMap.get(subFld.getFormComponentId())));
								rawAddress.add((String)recordMap.get(subFld.getFormComponentId()));
							}
						}
					}
					if (StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude) && displayFormatName.equals("Link to Map")) {
						String completeAddress = StringUtils.join(address, separatorStr);
						outputStr += "<span class='maplink' onclick=\"openZMapsDisp(Number(\'" + IAMEncoder.encodeJavaScript(latitude) + "\'),Number(\'" + IAMEncoder.encodeJavaScript(longitude) + "\')," + "\'" + IAMEncoder.encodeJavaScript(StringUtils.join(rawAddress, newValSep));
						outputStr += "\');\"><i class='fa fa-map-marker'></i></span> ";
						if(showAsText) {
							outputStr += completeAddress;
						}
					}
					else {
						outputStr = address.size() > 0 ? StringUtils.join(address, separatorStr) : "";
					}
					break;
			}
		}
		return outputStr;
	}
	
	public String getRichTextAreaDisplayValue(String value,String propValue) {
		if(Integer.parseInt(propValue) == 1) {
			value = Jsoup.parse(value).text();
		}
		return value;
	}
	public String getDateDisplayValue(String value, String propValue) {
		try
		{
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date date = df.parse(value);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			switch (Integer.parseInt(propValue))
			{
			case 1:    
				return ""+new DecimalFormat("00").format(cal.get(Calendar.DATE));
			case 4:  
				SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
				
				return sdf.format(date.getTime())+" ";
			
			case 2:
			    return ""+new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getTime());
			
			case 5:
				return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date.getTime())+" & "+cal.get(Calendar.YEAR);
			case 3:   
				return ""+cal.get(Calendar.YEAR);
			default:
				return value;
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error While Parsing Date");
		}
		return value;

	}

  private static String escapeHtmlText(String text) {
    if (text == null || text.equals("&nbps;")) {
      return text;
    }
    return StringEscapeUtils.escapeHtml(text).replace("'", "&#39;");
  }

  public StringBuilder getMultiSelectDisplayvalue(List<Object> valList, int separator, boolean isLinkedView, List<Long> refRecLinkIdList, JSONArray mulSelArray,String linkedViewAppLinkName, String linkedViewName, ZCViewField viewField,Long linkedViewIdMs)
  {
    String value = null;
    StringBuilder sb = null;

    if(separator != 1) {
      int valListSize = valList.size();
      sb = new StringBuilder("<ul>");

      for (int k=0; k < valListSize; k++) {
        value = escapeHtmlText((String)valList.get(k));

        if (isLinkedView && value != null && !value.equals("&nbps;")) {
          Long refRecLinkId =  refRecLinkIdList.get(k);
          String linkViewUrl = "/"+ viewAttr.getScopeName()  +"/" + linkedViewAppLinkName +"/record-summary/" + linkedViewName + "/" + refRecLinkId+"/?ZC_REC_ID=" + refRecLinkId + "&linkSubViewCompId=" +  viewField.getViewComponentId() + "&linkedViewAppLinkName="+ linkedViewAppLinkName + "&linkedViewLinkName=" + view.getViewLinkName() + "&isSubFormLink=false&linkedViewId="+ linkedViewIdMs;
          value = "<a class='view-alink' onclick='if(event)event.cancelBubble = true;return false;' elName=\"zc-linkViewDataEl\" parentAppLinkName=\""+app.getApplicationLinkName()+"\" linkedViewLinkName=\""+view.getViewLinkName()+"\" linkedViewAppLinkName=\""+linkedViewAppLinkName+"\" linkedViewId=\""+linkedViewIdMs+"\" linkSubViewCompID=\""+ viewField.getViewComponentId()+"\" linkedRecordID=\""+refRecLinkId+"\" isSubFormLink=\"false\" href=\""+ linkViewUrl + "\">"+value+"</a>" ;
        }

        sb.append("<li>" + value + "</li>");
        mulSelArray.put(value);
      }
      sb.append("</ul>");
      return sb;
    } else if(separator == 1) {
      int valListSize = valList.size();
      sb = new StringBuilder("<ul><li>");

      for(int k=0; k < valListSize; k++) {
        value = escapeHtmlText((String)valList.get(k));

        if ( isLinkedView && value != null && !value.equals("&nbps;")) {
          Long refRecLinkId =  refRecLinkIdList.get(k);
          String linkViewUrl = "/"+ viewAttr.getScopeName()  +"/" + linkedViewAppLinkName +"/record-summary/" + linkedViewName + "/" + refRecLinkId+"/?ZC_REC_ID=" + refRecLinkId + "&linkSubViewCompId=" +  viewField.getViewComponentId() + "&linkedViewAppLinkName="+ linkedViewAppLinkName + "&linkedViewLinkName=" + view.getViewLinkName() + "&isSubFormLink=false&linkedViewId="+linkedViewIdMs;
          value = "<a class='view-alink' onclick='if(event)event.cancelBubble = true;return false;' elName=\"zc-linkViewDataEl\" parentAppLinkName=\""+app.getApplicationLinkName()+"\" linkedViewLinkName=\""+view.getViewLinkName()+"\" linkedViewAppLinkName=\""+linkedViewAppLinkName+"\" linkedViewId=\""+linkedViewIdMs+"\" linkSubViewCompID=\""+viewField.getViewComponentId()+"\" linkedRecordID=\""+refRecLinkId+"\" isSubFormLink=\"false\" href=\""+ linkViewUrl + "\">"+value+"</a>" ;
        }

        sb.append(value + ",");
        mulSelArray.put(value);
      }
      // Removes last comma
      if (valListSize > 0) {
        sb.deleteCharAt(sb.length() - 1);
      }
      sb.append("</li></ul>");
      return sb;
    }

    return null;
  }

  public String getPhoneNumberDisplayValue(ZCFormField field, String recordLinkID, String value, String propvalue){
    String linkValue = "", flagValue = "", retValue = "";
    String actualVal = value;
    if (StringUtils.isNotBlank(value)) {

      if(StringUtils.isNotBlank(propvalue)) {
        List<ViewConstants.FieldDisplayFormat> displayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(field.getComponentType().getIntValue(), propvalue);
        for (ViewConstants.FieldDisplayFormat displayFormat : displayFormats) {
          switch (displayFormat) {
              case CALLTO_NUMBER: {
                linkValue = "<a elname='zc-PhoneEl_" + recordLinkID + "' "
                    + "recLinkId='" + recordLinkID + "' class='zc-callto' "
                    + "href='" + escapeHtmlText(AddressUtil.formatPhoneNumber(actualVal, PhoneNumberUtil.PhoneNumberFormat.RFC3966)) + "'>"
                    + "<i class='fa fa-phone'></i>";
              }
              break;
              case FORMAT_NUMBER: {
                flagValue = "<i style='display:inline-block;' class='iti-flag " + escapeHtmlText(AddressUtil.getCountryCode(value).toLowerCase()) + "'></i>";
                value = AddressUtil.formatPhoneNumber(value, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
              }
              break;
            default:{
            }
          }
        }
      }

      boolean hasLink = linkValue.length() > 0;
      String linkClass = hasLink ? "tellink" : "";

      retValue = linkValue + "<span "
          + "elname='zc-PhoneEl_" + recordLinkID + "' " + "recLinkId='" + recordLinkID + "'> "
          + flagValue
          + "<span class='" + linkClass + "'> " + escapeHtmlText(value) + "</span>"
          + "</span>";

      retValue = hasLink ? retValue + "</a>" : retValue;
    }

    return retValue;
  }
  public String getSignatureFieldValue(String value,String delugeName,String recordLinkID){
    String urlVal = "/"+viewAttr.getScopeName()+"/"+app.getApplicationLinkName()+"/"+parentView.getViewLinkName()+"/"+recordLinkID+"/"+delugeName+"/image-download/";
    String privateKey = ((Variables) AuthUtil.variables.get()).getPrivateKey();
    if (StringUtils.isNotEmpty(privateKey)) {
      urlVal = urlVal + privateKey + "/";
    }
    viewAttr.getShowHTMLOnly();
    String creatorurl = viewAttr.getExportServerPrefix();


    urlVal = viewAttr.isPortal() ? urlVal : viewAttr.getScheme() + "://" + creatorurl + urlVal;
    urlVal = urlVal+value;
    value = "<img src=\""+urlVal+"\" width='100'>";
    if(!value.isEmpty()){
      value = "<a class='zc-sign-placeholder' elname='zc-ShowPlaceHolder' >"+value+"</a>";
    }
    return value;
  }

    public boolean checkPermissionFromReport() throws Exception {
        boolean isAllowed = false;
        if (viewAttr.getParameterValue("ZC_REC_ID") != null) {
            String columnName = "";
            Long refFormId = null, formId = null;
            String baseTableName = "";
            Long linkSubViewCompId = Long.parseLong("" + viewAttr.getParameterValue("linkSubViewCompId"));
            Long linkedViewId = Long.parseLong("" + viewAttr.getParameterValue("linkedViewId"));
            String linkedViewLinkName = (String) viewAttr.getParameterValue("linkedViewLinkName");
            MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
            meta.getView(linkedViewId);
            ZCView baseView = app.getView(linkedViewLinkName);
            ZCViewField zcViewField = meta.getViewField(linkSubViewCompId);

            ZCForm refForm = null;
            ZCFormField mappingSeletcField = zcViewField.getMappingSelectField();
            if (mappingSeletcField != null) {
                ZCFormField formField = zcViewField.getFormField();
                ZCForm form = mappingSeletcField.getForm();
                refForm = formField.getForm();
                formId = form.getFormId();
                baseTableName = form.getTableName();
                refFormId = refForm.getFormId();
                columnName = mappingSeletcField.getRefFormField().getColumnName();
            } else {
                ZCFormField formField = zcViewField.getFormField();
                ZCForm form = formField.getForm();
                refForm = formField.getRefFormField().getForm();
                formId = form.getFormId();
                baseTableName = form.getTableName();
                refFormId = refForm.getFormId();
                columnName = "RECORD_LINK_ID";
                mappingSeletcField = formField;
            }
            String refTableNameAlias = null;
            Long colValForCrit = Long.parseLong("" + viewAttr.getParameterValue("ZC_REC_ID"));
            SelectQuery sql = new SelectQueryImpl(new Table(baseTableName));
            sql.addSelectColumn(new Column(baseTableName, baseTableName + "_PK"));
            sql.addSelectColumn(new Column(baseTableName, "RECORD_LINK_ID"));
            if(!refFormId.equals(formId)) {
                String refTableName = refForm.getTableName();
                String relTableName = mappingSeletcField.getFormSelectOptionEntity().getTableName();
                List<String> tableList = new ArrayList<>();
                tableList.add("Form_To_SuperDO");
                tableList.add("NviewConfiguration");
                tableList.add("Paths_In_SuperDO");
                tableList.add("Path_Definition");
                tableList.add("Rename_Table_In_Path");
                com.adventnet.ds.query.Criteria aliasCriteria = new com.adventnet.ds.query.Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formId, 0);
                DataObject aliasDataObject = AppCreatorUtil.getPersistence().get(tableList, aliasCriteria);
                String baseTableNameAlias = NewNViewDataObjectConsUtil.getPFTableNameAlias(relTableName,baseTableName,aliasDataObject);
                refTableNameAlias = NewNViewDataObjectConsUtil.getPFTableNameAlias(relTableName,refTableName,aliasDataObject);
                Join relTableJoin = new Join(baseTableName, relTableName,
                        new String[]{baseTableName + "_PK"},
                        new String[]{baseTableName + "_PK"}, baseTableNameAlias, relTableName,
                        2);
                sql.addJoin(relTableJoin);
                Join refTableJoin = new Join(relTableName, refTableName,
                        new String[]{refTableName + "_PK"},
                        new String[]{refTableName + "_PK"}, relTableName, refTableNameAlias, 2);
                sql.addJoin(refTableJoin);
            } else {
                refTableNameAlias = this.form.getTableName();
            }
            com.adventnet.ds.query.Criteria baseCrit = new com.adventnet.ds.query.Criteria(new Column(refTableNameAlias, columnName), colValForCrit, 0);
            if(baseView.getCriteriaExpressionId() != null || baseView.getBaseCriteriaFileID() != null) {
                com.adventnet.ds.query.Criteria baseCriteria = ViewUtil.getBaseCriteria(app, baseView);
                if (baseCriteria != null) {
                    baseView.joinCriteriaTablesToQuery(sql,baseCriteria,false);
                    baseCrit = baseCrit.and(baseCriteria);
                }
            }
            sql.setCriteria(baseCrit);
            DataObject baseTableDobj = AppCreatorUtil.getPersistence().get(sql);
            Row baseTableRow = baseTableDobj.getRow(baseTableName);
            if (baseTableRow != null) {
                return Boolean.TRUE;
            }
        }
        return isAllowed;
    }

  protected boolean isGroupedReport() throws Exception {
    return (view.getGrouping().hasNext() || !viewAttr.getGroupByList().isEmpty());
  }

  public Calendar getStaticCalendarInstance(Calendar_View_Conf calViewConf) throws Exception {
    Calendar gregCal = null;
    if (calViewConf !=null) {
      Calendar currentCalendar=new GregorianCalendar();
      currentCalendar.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
      currentCalendar.setTimeInMillis(System.currentTimeMillis());
      int defaultYear=currentCalendar.get(Calendar.YEAR);
      int defaultMonth=currentCalendar.get(Calendar.MONTH);
      int defaultDay=currentCalendar.get(Calendar.DATE);
      if(calViewConf.getDefaultYearType()!=null && calViewConf.getDefaultYearValue()!=null)
      {
        int defaultYearType = calViewConf.getDefaultYearType();
        if(defaultYearType == 2)
        {
          defaultYear = calViewConf.getDefaultYearValue();
        }
        else
        {
          int defaultYearValue = calViewConf.getDefaultYearValue();
          if(defaultYearValue==1)
          {
            defaultYear = currentCalendar.get(Calendar.YEAR)-1;
          }
          else if(defaultYearValue==2)
          {
            defaultYear = currentCalendar.get(Calendar.YEAR);
          }
          else if(defaultYearValue==3)
          {
            defaultYear = currentCalendar.get(Calendar.YEAR)+1;
          }
        }
      }
      if(calViewConf.getDefaultMonthType()!=null && calViewConf.getDefaultMonthValue()!=null)
      {
        int defaultMonthType = calViewConf.getDefaultMonthType();
        if(defaultMonthType == 2)
        {
          defaultMonth = calViewConf.getDefaultMonthValue()-1;
        }
        else
        {
          int defaultMonthValue = calViewConf.getDefaultMonthValue();
          if( defaultMonthValue==5)
          {
            defaultMonth = currentCalendar.get(Calendar.MONTH)-1;
          }
          else if(defaultMonthValue==6)
          {
            defaultMonth = currentCalendar.get(Calendar.MONTH);
          }
          else if(defaultMonthValue==7)
          {
            defaultMonth = currentCalendar.get(Calendar.MONTH)+1;
          }
        }
      }
      gregCal = new GregorianCalendar(defaultYear, defaultMonth, defaultDay);
    } else {
      gregCal = new GregorianCalendar();
      gregCal.setTimeInMillis(System.currentTimeMillis());
    }
    return gregCal;
  }

  public Map getCardLayoutInfo(DataBlock quickDataBlockView) throws Exception
  {
    MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
    JSONArray pcm = quickDataBlockView.getPlaceHolderMeta();
    List<String> identifiers = new ArrayList<>();
    int length = pcm.length();
    for (int i=0; i< length; i++)
    {
      identifiers.add( pcm.getJSONObject(i).get("id").toString());
    }
    JSONObject report_template_config = new JSONObject();
    Iterator<DataBlockField> fieldConfig =  quickDataBlockView.getFields().iterator();
    while (fieldConfig.hasNext())
    {
      DataBlockField dataBlockField = fieldConfig.next();
      if(!dataBlockField.isNone()) {
        report_template_config.put(dataBlockField.getIdentifier().split("\\.")[1], dataBlockField.getViewComponentId());
      }
    }
    boolean isCustomLayout = quickDataBlockView.getLayoutType().intValue() == 0;

    Map<String,String> viewIdsToLinkname =  new LinkedHashMap();
    Iterator<String> jsonKeys = report_template_config.keys();
    boolean isMultiLinePresented = false;
    while(jsonKeys.hasNext())
    {
      String oneKey = jsonKeys.next();
      Long viewComponentId = Long.parseLong(report_template_config.get(oneKey).toString());
      ZCViewField viewField =  mmb.getViewField(viewComponentId);
      if(viewField.isCustomAction()){  //if component type is customAction, ignoring placeholder in card view
          continue;
      }
      ZCFormField formField = viewField.getFormField();
      String labelName = formField.getLabelName();
      String formCompIdKey = "" + formField.getFormComponentId();


      boolean isLocalSubView = viewField.isInLocalSubView();
      ZCFormField mappingSelectField = viewField.getMappingSelectField();
      if(isLocalSubView && formField.isCompositeComponent()){
        ZCFormField parentField  = formField.getParentGroupField();
          labelName = parentField.getLabelName();
        formCompIdKey = parentField.getFormComponentId()+"";

      }
      if(!isLocalSubView){
        if(formField.isCompositeComponent()){
          ZCFormField groupFld  = formField.getParentGroupField();
            labelName = mappingSelectField.getLabelName()+"."+groupFld.getLabelName();
          formCompIdKey = mappingSelectField.getFormComponentId()+"."+groupFld.getFormComponentId();
          }else{
            labelName = viewField.getMappingSelectField().getLabelName()+"."+labelName;
            formCompIdKey = mappingSelectField.getFormComponentId()+"."+formField.getFormComponentId();

          }

      }

      if(!isMultiLinePresented){
        isMultiLinePresented = (LayoutConstants.DESCRIPTION_INCLUDE_FIELDS.contains((formField.getComponentType().getIntValue())));
      }
      viewIdsToLinkname.put(isCustomLayout ? formCompIdKey : oneKey, (viewField!=null && !viewField.isCustomAction()) ? labelName : "");
      if(Objects.isNull(viewField)){
        logger.severe("View field object not present for view component ID ::"+viewComponentId);
      }
    }
    Set<String> currentKeyset = viewIdsToLinkname.keySet();
    identifiers.stream().filter(oneIdentifier -> !currentKeyset.contains(oneIdentifier)).forEach(oneIdentifier ->viewIdsToLinkname.put(oneIdentifier,""));
    HashMap cardLayoutInfo = new HashMap();
    cardLayoutInfo.put("isMultiLinePresented",isMultiLinePresented);
    cardLayoutInfo.put("viewIdsToLinkname",viewIdsToLinkname);
    return cardLayoutInfo;
  }

	public JSONObject fillLayoutInfo(JSONArray masterArray) throws Exception {
		
		ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 1);
		ViewBlock quickViewBlock = zcReportTemplate.getViewBlock();
		DataBlock quickDataBlockView = (DataBlock) quickViewBlock.getDataBlocks().get(0);
		boolean isDataBlockResetNeeded = false;
		int actualLayoutType = quickDataBlockView.getLayoutType();
		String actualDataBlockHtml = quickDataBlockView.getHtml();
		JSONArray actualPlaceHolderMeta = quickDataBlockView.getPlaceHolderMeta();
		int layoutType = actualLayoutType;

		// For these view types a layout type of 0 is handled as -1
		if(layoutType == 0 && (viewType == 16 || viewType == 2 || viewType == 15 || viewType == 20)) {
			layoutType = -1;
		}

		if (viewAttr.isReset() && quickViewBlock.getViewType().intValue() == 9 && layoutType == -1) {
			layoutType = 0;
			Long templateId = quickDataBlockView.getTemplateId();
			quickDataBlockView.setLayoutType(layoutType);
			quickDataBlockView.setHtml(parentView.getCustomLayoutContent(templateId));
			isDataBlockResetNeeded = true;
			logger.log(Level.SEVERE, "Reset changes layout type and html setting done");
		}			
		if (ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)) {
				quickDataBlockView.setIsSwitch(true);
				quickDataBlockView.setLayoutType(layoutType);
				ViewBlockUtil.setSuitableLayoutInfo(quickDataBlockView, 1);
				Map<Integer, JSONObject> report_templates = ViewBlockUtil.getReport_templates();
				JSONArray placeHolderMeta = report_templates.get(quickDataBlockView.getLayoutType()) != null ? report_templates.get(quickDataBlockView.getLayoutType()).getJSONArray("placeholderMeta") : new JSONArray();
				quickDataBlockView.setPlaceHolderMeta(placeHolderMeta);
				String dataBlockHtml = report_templates.get(quickDataBlockView.getLayoutType()) != null ? report_templates.get(quickDataBlockView.getLayoutType()).getJSONObject("templateMeta").getJSONArray("mainLayout").getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("element").get("content").toString() : "";
				quickDataBlockView.setHtml(dataBlockHtml);
				quickDataBlockView.setLayoutType(layoutType);
				isDataBlockResetNeeded = true;
		} 
		
		Map cardLayoutInfo = getCardLayoutInfo(quickDataBlockView);
		
		
		boolean isCustomLayout = quickDataBlockView.getLayoutType().intValue() == 0;
		boolean isMultiLinePresented = Boolean.parseBoolean(cardLayoutInfo.get("isMultiLinePresented").toString());
		Map<String, String> viewIdsToLinkname = (Map<String, String>) cardLayoutInfo.get("viewIdsToLinkname");
		
		
		String layoutHtml = "";
		
		JSONArray recordsArray = new JSONArray();
		int datalength = 0;
		if (viewType == 16) {
			int length = masterArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject kanbanData = masterArray.getJSONObject(i);
				JSONArray groupData = kanbanData.getJSONArray("kanbanData");
				
				for(int k = 0; k < groupData.length(); k++) {
					JSONObject recordsObj = groupData.getJSONObject(k);
					JSONArray dataJSONArray = recordsObj.getJSONArray("data");
					JSONArray oneHtmlArray = new JSONArray();
					for (int j = 0; j < dataJSONArray.length(); j++) {
						JSONObject data = dataJSONArray.getJSONObject(j);
						
						layoutHtml = quickDataBlockView.getHtml();
						layoutHtml = processTemplateWithData(layoutHtml, data, viewIdsToLinkname);
						Long recLinkId = ((Variables) AuthUtil.variables.get()).isPreviewAction() ? -1L : data.has("ID") ? Long.parseLong(data.get("ID").toString()) : -1L;
						layoutHtml = LayoutUtil.customizeHTMLContent(recLinkId, layoutHtml, isMultiLinePresented, quickDataBlockView);
						
						
						oneHtmlArray.put(layoutHtml);
						datalength++;
					}
					recordsObj.put("html",oneHtmlArray);
				}
			}
		}
		else if(viewType == 20 || viewType == 2 || viewType == 15) {
			
			if(ZohoCreatorUtil.isCreator5App(app)) {
				int length = masterArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject recordsObj = masterArray.getJSONObject(i);
					String recLinkId = String.valueOf(recordsObj.get("unformattedID"));
					recordsObj.put("recordLinkId", recLinkId);
					recordsArray.put(recordsObj);
				}
			}
			
			
		} else if (isCustomLayout) {
			
			JSONObject outResp = new JSONObject();
			HttpServletRequest request = ((Variables) AuthUtil.variables.get()).getRequest();
			request.setAttribute("sharedBy", "" + viewAttr.getScopeZuid());
			request.setAttribute("sharedByDisp", viewAttr.getScopeName());
			CommonUtil.getBaseContextFromRequest(request);
			String customReportHtml = "";
			
			outResp.put("layouts", ViewBlockUtil.getZmlForApi(Integer.valueOf(1), parentView, "json", Boolean.valueOf(false), null));
			// The live content is rendered for this report's application and view.
			HashMap<String, Object> liveContentMeta = new HashMap<String, Object>();
			liveContentMeta.put("zcapp", parentView.getApplication());
			liveContentMeta.put("viewId", parentView.getViewId());
		
			if(masterArray.length() == 0) {
				outResp.put("data", new JSONArray());
				customReportHtml = ZMLIntegLive.getLiveContent(outResp, liveContentMeta);
			}
			int length = masterArray.length();
			for (int i = 0; i < length; i++) {
				outResp.put("data", masterArray.getJSONObject(i).get("data"));
				customReportHtml = ZMLIntegLive.getLiveContent(outResp, liveContentMeta);
				JSONObject recordsObj = masterArray.getJSONObject(i);
				JSONArray dataJSONArray = recordsObj.getJSONArray("data");
				datalength += dataJSONArray.length();
				if (this.isGroupedReport()) {
					recordsObj.put("title", recordsObj.getString("groupheadervalue"));
				}
				recordsObj.put("html", customReportHtml.toString());
			}
		} else {
			int length = masterArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject recordsObj = masterArray.getJSONObject(i);
				JSONArray dataJSONArray = recordsObj.getJSONArray("data");
				datalength += dataJSONArray.length();
				if (this.isGroupedReport()) {
					recordsObj.put("title", recordsObj.getString("groupheadervalue"));
				}
				StringBuffer customReportHtml = new StringBuffer();
				for (int j = 0; j < dataJSONArray.length(); j++) {
					JSONObject data = dataJSONArray.getJSONObject(j);
					
					layoutHtml = quickDataBlockView.getHtml();
					Long recLinkId = ((Variables) AuthUtil.variables.get()).isPreviewAction() ? -1L : data.has("ID") ? Long.parseLong(data.get("ID").toString()) : -1L;
					layoutHtml = LayoutUtil.customizeHTMLContent(recLinkId, layoutHtml, isMultiLinePresented, quickDataBlockView);
					layoutHtml = processTemplateWithData(layoutHtml, data, viewIdsToLinkname);
					customReportHtml.append(layoutHtml);			
				}
				recordsObj.put("html", customReportHtml.toString());
			}
		}
		
		
		
		if (ZohoCreatorUtil.isCreator5App(app) && (viewType == 20 || viewType == 2 || viewType == 15)) {
				layoutHtml = quickDataBlockView.getHtml();
				layoutHtml = LayoutUtil.customizeHTMLContent(-1L, layoutHtml,isMultiLinePresented,  quickDataBlockView);
				cardLayoutInfo.put("viewIdsToLinknameJson", new JSONObject((Map<String, String>) cardLayoutInfo.get("viewIdsToLinkname")));
				cardLayoutInfo.put("layout", layoutHtml);
				cardLayoutInfo.remove("viewIdsToLinkname");
				cardLayoutInfo.remove("isMultiLinePresented");
				addToMap(RendererCons.LAYOUT_INFO,cardLayoutInfo);
		}
		JSONObject layoutInfo = new JSONObject();
		layoutInfo.put("length", datalength);
		layoutInfo.put("records", recordsArray);
		
		
		if(isDataBlockResetNeeded) {
			quickDataBlockView.setPlaceHolderMeta(actualPlaceHolderMeta);
			quickDataBlockView.setHtml(actualDataBlockHtml);
			quickDataBlockView.setLayoutType(actualLayoutType);
		}
		
		return layoutInfo;
	}

	private void addCardLayoutFieldDetails() throws Exception {
		JSONArray columnHeadingArray = new JSONArray();
		ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 1);
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		Collection<DataBlockField> fields = viewBlock.getFirstDataBlock().getFields();
		Integer layoutType = viewBlock.getLayoutType();
		if(!fields.isEmpty()){
			Iterator<DataBlockField> fieldsItr = fields.iterator();
			while(fieldsItr.hasNext()){
				
				ZCViewField viewField = fieldsItr.next().getZCViewField();
				if(viewField == null || viewField.isCustomAction() || viewField.isSubformMergeField()) {
					continue;
				}


				ZCFormField formField = viewField.getFormField();
				JSONObject viewFieldMap = new JSONObject();
				String keyValue = null;
				if(formField.isCompositeComponent()){
					if(layoutType.intValue() == 0) {
						keyValue = formField.getParentGroupField().getFormComponentId().toString();
					} else {
						keyValue = formField.getParentGroupField().getDelugeName();
					}
				}
				else {
					if(layoutType.intValue() == 0) {
						keyValue = formField.getFormComponentId().toString();
					} else {
						keyValue = viewField.getFormComponentLabelName();	
					}
				}
				if(viewField.getMappingSelectField() != null){
					ZCFormField mappingSelectField = viewField.getMappingSelectField();
					keyValue = (layoutType.intValue() == 0 ? mappingSelectField.getFormComponentId() : mappingSelectField.getDelugeName()) + "." + keyValue;
				}
				viewFieldMap.put(keyValue, viewField.getDisplayName());
				columnHeadingArray.put(viewFieldMap);
			}
		}
		addToMap(RendererCons.HEADINGNAMELIST, columnHeadingArray);
	}

	// Replaces each ${key} placeholder with the record's value, or &nbsp; when it is missing or empty
	private String processTemplateWithData(String oneTemplateSkeleton, JSONObject oneRecordData, Map<String, String> viewIdsToLinkname) throws Exception {
		for (Map.Entry<String, String> entry : viewIdsToLinkname.entrySet()) {
			Object data = oneRecordData.has(entry.getValue()) ? oneRecordData.get(entry.getValue()) : null;

			if (data == null || data.equals("")) {
				data = "&nbsp;";
			} else {
				data = String.valueOf(data);
			}
			oneTemplateSkeleton = oneTemplateSkeleton.replace("${" + entry.getKey() + "}", data.toString());
		}
		return oneTemplateSkeleton;
	}

	
	
	protected boolean showSortGroupDeprecationBanner() {
			return viewAttr.isGroupSortDepricated() && viewAttr.isAdmin() && !((Variables) AuthUtil.variables.get()).isPublicComponent() && !((Variables) AuthUtil.variables.get()).isPerma() && !((Variables) AuthUtil.variables.get()).isEmbed() && !viewAttr.isPageEmbed() ;
	}
}
