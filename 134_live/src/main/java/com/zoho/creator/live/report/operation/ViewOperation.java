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

public abstract class ViewOperation {

	protected ViewAttribute viewAttr;
	protected ZCView view;
	protected ZCView parentView;
	protected ZCForm form;
	protected ZCApplication app;
	private int viewType = 1;
	private DataMap viewDataMap = new DataMap();
	private static Logger logger = Logger.getLogger(ViewOperation.class
			.getName());
	private HashMap<String, Object> viewCompProps;

	/**
	 * The first constructor uses the report itself as its parent, so all parent-view entries match
	 * the view's own.
	 */
	public ViewOperation(ViewAttribute viewAttr) throws Exception {
		this.viewAttr = viewAttr;
		view = viewAttr.getMeta();
		parentView = viewAttr.getMeta();
		form = view.getBaseForm();
		app = form.getApplication();
		viewType = view.getType();
		// A request view type replaces the stored type only outside preview actions; -1 means the
		// request asks for no override.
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
	 * Form and application come from the parent view, so an embedded report renders against its
	 * parent's form.
	 */
	public ViewOperation(ViewAttribute viewAttr, ZCView parentView)
			throws Exception {
		this.viewAttr = viewAttr;
		view = viewAttr.getMeta();
		this.parentView = parentView;
		form = this.parentView.getBaseForm();
		app = this.parentView.getApplication();

		// A linked view keeps the parent's application but takes its own base form.
		if (viewAttr.isLinkedView()) {
			form = view.getBaseForm(); // Linked views use their own base form.
		}
		// Unlike the first constructor, the request view type applies here even during preview
		// actions.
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
	 * Common entries are filled first, so the subclass's fillDataMap runs with them already in the
	 * map.
	 */
	public DataMap getDataMap() throws Exception {
		fillCommonDataMap();
		fillDataMap();
		return viewDataMap;
	}

	protected abstract void fillDataMap() throws Exception;

	/**
	 * Null values are never stored, so a null never replaces an existing entry for the same key.
	 */
	protected void addToMap(RendererCons cons, Object value) {
		if (value != null) {
			viewDataMap.put(cons, value);
		}
	}

	/**
	 * Returns null when the key is absent or its value is null.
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

		addToMap(RendererCons.APPLINKNAME,
				(viewAttr.isAttachmentGeneration()) ? app.getApplicationLinkName() : LiveUtil.getEnvironmentAppName(app.getApplicationLinkName()));
		addToMap(RendererCons.ACTUALAPPLINKNAME, app.getApplicationLinkName());
		addToMap(RendererCons.APPID, app.getApplicationId().toString());
		addToMap(RendererCons.APPDISPLAYNAME, LiveUtil
				.stripHtmlTags(TranslationUtil.getRebrandValue(
						"App." + app.getApplicationId(),
						app.getApplicationName())));
		addToMap(RendererCons.VIEWID, view.getViewId().toString());
		if (!(viewAttr.isAttachmentGeneration())) {
			addToMap(RendererCons.APPENVURLFRAGMENT, LiveUtil.getEnvironmentUrlFragment(app.getApplicationLinkName()));
		}

		// App mode holds only when the request is not a perma link, an embed, a public component
		// or a page embed.
		boolean isAppMode = !((Variables) AuthUtil.variables.get()).isPerma()
				&& !((Variables) AuthUtil.variables.get()).isEmbed()
				&& !((Variables) AuthUtil.variables.get())
						.isPublicComponent() && !viewAttr.isPageEmbed();
		addToMap(RendererCons.ISAPPMODE, isAppMode);
		addToMap(RendererCons.FORMLINKNAME, form.getLinkName());
		addToMap(RendererCons.IS_24HR_FORMAT, app.is24HourFormat());
		// Attachments build the fragment from the thread's application environment name. For
		// example, environment "dev" and app "crm" give "/environment/dev/crm"; with no
		// environment name it is "/crm".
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
		// Customer portal requests use the scope ZUID as a string; all others use the scope name.
		String resolvedScope = ((Variables) AuthUtil.variables.get())
				.isCustomerPortal() ? "" + viewAttr.getScopeZuid() : viewAttr
				.getScopeName();
		addToMap(RendererCons.RESOLVEDSCOPE, resolvedScope);
		// Device detection and the translated bulk-action messages are only added when a request
		// is present.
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
		// An empty display name, after HTML is stripped, becomes a non-breaking space.
		if (FormDisplayName.isEmpty()) {
			FormDisplayName = "&nbsp;"; // Keep a non-empty display name.
		}
		addToMap(RendererCons.FORMDISPLAYNAME, FormDisplayName);

		addToMap(RendererCons.RANDSTR, viewAttr.getRandomString());
		addToMap(RendererCons.hasDateField, false);
		addToMap(RendererCons.hasKanbanSwitch, false);
		addToMap(RendererCons.hasMapSwitch, false);

		addToMap(RendererCons.VIEWPROPMAP, getViewPropsMap());
		addToMap(RendererCons.ISREPORTEMBEDENHANCEMENT,
				(FeatureUtil.isFeatureEnabled(239)));
		addToMap(RendererCons.ISPREVIEWACTION,
				((Variables) AuthUtil.variables.get()).isPreviewAction());
		addToMap(RendererCons.BASICVIEWCOMPDETAILS,
				getBasicComponentDetails(app));
		List<HashMap<String, Object>> viewCompPropsList = getviewCompPropsList(ZohoCreatorUtil
				.isCreator5App(app));
		addToMap(RendererCons.VIEWCOMPPROPSLIST, viewCompPropsList);
		// Creator 5 apps get a separate quick-view list built with the flag false; other apps
		// share the main list.
		addToMap(RendererCons.QUICKVIEWCOMPPROPSLIST,
				ZohoCreatorUtil.isCreator5App(app) ? getviewCompPropsList(false)
						: viewCompPropsList);

		addToMap(RendererCons.VIEWVARIABLESMAP, getViewVariablesMap());
		addToMap(RendererCons.PAGESIZELIST, getPageSizeList());
		addToMap(RendererCons.VIEWACTIONMAP, getViewActionMap());
		addToMap(RendererCons.SEARCHCRITERIA, getViewCriteria());
		// Card layout details are added only for view types 9, 16 and 20, and never in a preview
		// action.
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
		// With no scope name this defaults to true; the value is stored as the string "true" or
		// "false".
		Boolean isDefaultTemplate = viewAttr.getScopeName() != null ? TemplatesUtil
				.getInstance().isDefaultTemplate(view.getViewId(),
						viewAttr.getScopeName()) : Boolean.TRUE;
		addToMap(RendererCons.ISDEFAULTTEMPLATE, "" + isDefaultTemplate);
		
		// The src attribute is left open, ending in "/", and embedEndUrl closes both the quote and
		// the iframe. They are stored separately so text can be placed between them.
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
		
		// A public app gives "" rather than null, so the form-link fallback below applies only to
		// non-public apps.
		String privateLink = app.getIsAppPublic().booleanValue() ? "" : viewAttr
				.getPrivateLink();
		String publicServer = DataModelConstants.CREATOR_PUBLIC_DOMAIN;
		if (privateLink == null
				&& (viewAttr.isUserInRole() || viewAttr.isAdmin())) {
			privateLink = form.getPrivateLink();
		}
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

		// An empty link is skipped here, and a null one is skipped by addToMap.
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
		
		String recordLayoutType = view.getViewProperty(18);
		
		addToMap(RendererCons.recordLayoutClass, "");
		// With no stored layout property the layout defaults to "1".
		addToMap(RendererCons.recordLayout, (recordLayoutType!=null)?recordLayoutType:"1");
		// Values other than "1", "2" and "3" keep the linear class.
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
		getAutoFiltersValues(view, new JSONObject());
		getFilterDetails();
		
		ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 2);
		ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
		
		addToMap(RendererCons.SUMMARY_LAYOUTTYPE, detailViewBlock.getLayoutType());
		
		addToMap(RendererCons.ISCREATORFIVE, ZohoCreatorUtil.isCreator5App(app));
		addToMap(RendererCons.ISNEWCURRENCYFORMATENABLED, FeatureUtil.isFeatureEnabled(229));
		addToMap(RendererCons.EDITONLYVISIBLE, view.isAllowToEditOnlyVisibleFields());
		
		// If export/print is getting generated then do not allow to export/print beyond 1000 records
		if ((viewAttr.isPrint() || viewAttr.getShowHTMLOnly()) && !viewAttr.getSelectRecLinkId().isEmpty()) {
			String[] selectedRecords = viewAttr.getSelectRecLinkId().split(",");
			if (selectedRecords.length > 1000) {
				throw new CreatorLiveException("Unable to export/print more than 1000 records");
			}
		}
		
	}
}
