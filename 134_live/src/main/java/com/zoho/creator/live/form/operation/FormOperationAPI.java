/*
 * Collects the key-value data needed to render a form into a DataMap and keeps child processors
 * that a renderer reads back by key. The constructor copies the application's date format, time
 * zone and 24-hour setting into the context. getDataMap adds shared entries: form properties, rule
 * script, access type, captcha, public, perma and embed flags, geo-fencing and app mode. It then
 * calls the subclass's fillDataMap and finally builds the row processors. Per-request details come
 * from the thread-bound Variables held by AuthUtil.
 */
package com.zoho.creator.live.form.operation;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.closure.RuleJSGenerator;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Label_Width_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.form.FormLayoutTree;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.form.FormStyle;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.processor.CreatorProcessorHolder;
import com.zoho.creator.live.processor.FormButtonProcessor;
import com.zoho.creator.live.processor.FormCaptchaProcessor;
import com.zoho.creator.live.processor.FormRowProcessor;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormOperationAPI implements CreatorProcessorHolder{
	protected static final Logger LOGGER = Logger.getLogger(FormOperationAPI.class.getName());
	private FormLiveContext context;
	private FormAttribute formAttr;
	protected ZCForm form;
	/**
	 * Both base and subclass code write this map through addToMap, and getDataMap hands it to the
	 * caller.
	 */
	private DataMap formDataMap = new DataMap();
	/**
	 * Holds single processors under their own keys and a list of row processors under
	 * FORMROW_PROCESSORS. The map stays empty until getDataMap runs.
	 */
	private Map<String, Object> childProcessorsMap = new HashMap<String, Object>();
	
	public FormOperationAPI(FormLiveContext context) throws Exception {
		this.context = context;
		this.formAttr = context.getFormAttr();
		this.form = formAttr.getMeta();
		ZCApplication zcApp = this.form.getApplication();
		context.setDateFormat(zcApp.getDateFormat());
		context.setTimeZone(zcApp.getTimeZone());
		context.setIs24HrFormat(zcApp.is24HourFormat());
	}
	
	protected abstract void fillDataMap() throws Exception;
	
	/**
	 * Null values are skipped, so the key stays absent rather than mapping to null. Empty strings
	 * and false are still stored.
	 */
	protected void addToMap(RendererCons cons, Object value) {
		if (value != null) {
			formDataMap.put(cons, value);
		}
	}
	
	protected FormAttribute getFormAttribute() {
		return formAttr;
	}
	
	/**
	 * Steps run in a fixed order: shared form properties first, then the remaining shared flags,
	 * then the subclass's fillDataMap, and row processors last. Calling it again repeats every
	 * step on the same map.
	 */
	public DataMap getDataMap() throws Exception {
		fillFormProperty();
		RuleJSGenerator ruleGen = new RuleJSGenerator(); 
		Variables variables = (Variables) AuthUtil.variables.get();
		// The id of the current scope is passed to the rule generator together with the access
		// type.
		Long sharedBy = variables.getScope().getScopeId();
		addToMap(RendererCons.RULESCRIPT,RuleJSGenerator.generateRule(form, formAttr.getAccessType().getIntVal(), sharedBy));
		addToMap(RendererCons.FORMACCESSTYPE,formAttr.getAccessType().getIntVal());
		String viewLinkName = formAttr.getViewLinkName();
		// The view is looked up only for view-edit or bulk-edit access that also names a view. The
		// view supplies whether only visible fields may be edited.
		if ((formAttr.getAccessType().getIntVal() == LiveUtil.AccessType.VIEW_EDIT.getIntVal() || formAttr.getAccessType().getIntVal() == LiveUtil.AccessType.BULK_EDIT.getIntVal()) && viewLinkName != null) {
			ZCView view = form.getApplication().getView(viewLinkName);
			addToMap(RendererCons.EDITONLYVISIBLE,view.isAllowToEditOnlyVisibleFields());
		}
		addToMap(RendererCons.RANDSTR,formAttr.getRandomString());
		
		childProcessorsMap.put("FORMBUTTON_PROCESSOR", new FormButtonProcessor(context, getFormAttribute().getAccessType()));
		
		// Captcha needs all three conditions at once: the form's captcha option, an add operation,
		// and this context being the parent form. The captcha processor is registered only in that
		// case.
		Boolean isCaptchaEnabled = (this.form.getCaptchaOption() && formAttr.getAccessType().getOperation() == LiveUtil.Operation.ADD && context.isParentForm());
		addToMap(RendererCons.ISCAPTCHAENABLED,isCaptchaEnabled);
		if(isCaptchaEnabled){
			childProcessorsMap.put("FORMCAPTCHA_PROCESSOR", new FormCaptchaProcessor(form, variables.getScope().getScopeName()));
		}
		
		boolean isPublicComp = variables.isPublicComponent();
		addToMap(RendererCons.ISPUBLIC,isPublicComp);
		if(variables.getPrivateKey() != null){
			addToMap(RendererCons.PRIVATELINK,variables.getPrivateKey());
		}
		addToMap(RendererCons.ISPAYMENTCALLBACK,formAttr.isPaymentCallback());
		
		addToMap(RendererCons.FIRSTFIELDFOCUS,true);
		if(formAttr.isPaymentCallback()){
			fillPaymentInfo();
		}
		addToMap(RendererCons.ISPERMA, variables.isPerma());
		addToMap(RendererCons.ISEMBED, variables.isEmbed());
		
		// Geo-location is flagged when the form's feature property is on, or when the app is a
		// Creator 5 app and the form is geo-fenced. The second case is the same condition that
		// builds the fence below.
		addToMap(RendererCons.GEOLOCATION, form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) || (ZohoCreatorUtil.isCreator5App(ZohoCreatorUtil.getZCAppFromForm(form)) && form.isGeoFenced()));
		
		// The fence JSON carries latitude, longitude, radius and unit from the fence entity. The
		// message key is added only when the restriction has a message.
		if (ZohoCreatorUtil.isCreator5App(form.getApplication()) && form.isGeoFenced()) {
			// 6: geo-location restriction type
			Form_Restriction formRestrictionEntity = form.getFormRestriction(6L);
			GeoFencing geoFenceEntity = form.getGeoFencingEntity(formRestrictionEntity.getFormRestrictionId());
			JSONObject geoFenceJSON = new JSONObject();
			geoFenceJSON.put(RendererCons.LAT.name(), geoFenceEntity.getLatitude());
			geoFenceJSON.put(RendererCons.LON.name(), geoFenceEntity.getLongitude());
			geoFenceJSON.put(RendererCons.RAD.name(), geoFenceEntity.getRadius());
			geoFenceJSON.put(RendererCons.UNIT.name(), geoFenceEntity.getUnits());
			if (formRestrictionEntity.getRestrictionMessage() != null) {
				geoFenceJSON.put(RendererCons.GEO_FENCE_MSG.name(), formRestrictionEntity.getRestrictionMessage());
			}
			addToMap(RendererCons.GEO_FENCE, geoFenceJSON);
		}
		// App mode holds only when the request is not a permalink, not embedded, not a public
		// component and not a page embed. For example, an embedded request gives false.
		boolean isAppMode = !(variables.isPerma()) && !(variables.isEmbed()) && !(isPublicComp) && !(formAttr.isPageEmbed());
		addToMap(RendererCons.ISAPPMODE, isAppMode);
		
		// Subclass entries are added after all the shared ones, including APPLINKNAME and
		// ACTUALAPPLINKNAME.
		fillDataMap();
		childProcessorsMap.put("FORMROW_PROCESSORS", constructRowProcessor());
		return formDataMap;
	}
	
	private void fillPaymentInfo() {
		addToMap(RendererCons.PMTTRANSACTIONID, formAttr.getAttrVal("pmt_transactionId"));
		addToMap(RendererCons.PMTRETURNTYPE, formAttr.getAttrVal("pmt_returnType"));
		// Concatenating with an empty string stores the record link id as text.
		addToMap(RendererCons.RECLINKID, ""+formAttr.getRecLinkID());
	}

	private void fillFormProperty() throws JSONException, Exception {
		FormStyle formStyle = new FormStyle(form, formAttr);
		boolean isMobile = LiveUtil.isMobileOrTablet(((Variables) AuthUtil.variables.get()).getRequest());
		boolean isFormHeader = formAttr.isHeader();
		// For public components the header flag is taken from zc_Header instead of the regular
		// header setting.
		if(((Variables) AuthUtil.variables.get()).isPublicComponent()) {
			isFormHeader = formAttr.getZc_Header();
		}
		addToMap(RendererCons.FORMHEADER,isFormHeader);
		addToMap(RendererCons.FORMSTYLE,formStyle.getStyleString());
		
		int labelAlignment = LiveUtil.getFormAlignment(form);
		// On a mobile or tablet request, label alignment is replaced by 1, and any other alignment
		// passes through unchanged. For example, a desktop request keeps label alignment as it is.
		int formalign = ((isMobile && (labelAlignment == ZCDBForm.FormAlignment.FORM_ALIGNMENT_LABEL.getIntValue())) ? 1 : labelAlignment );
		addToMap(RendererCons.FORMALIGN,formalign);
		
		addToMap(RendererCons.FORMID,""+form.getFormId());
		addToMap(RendererCons.FORMAUTOWIDTH,formAttr.isAutoWidth());
		addToMap(RendererCons.APPLINKNAME, ((Variables) AuthUtil.variables.get()).getApplication().getProductionAppName());
		addToMap(RendererCons.ACTUALAPPLINKNAME, ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
		addToMap(RendererCons.ISMOBILE, isMobile);
		Form_Label_Width_Config flwc = form.getFormLayoutDetails().getFormLabelWidthConfigEntity();
		// The type is "custom", with width and unit keys, only when a label-width config exists.
		// Otherwise it is "auto" and no width keys are added.
		addToMap(RendererCons.FORMLABELWIDTHTYPE, ((flwc != null) ? "custom" : "auto"));
		if (flwc != null) {
			addToMap(RendererCons.FORMLABELWIDTH, flwc.getLabelWidth());
			addToMap(RendererCons.FORMLABELWIDTHUNIT, flwc.getUnitOfWidth());
		}
		// These three values default to empty strings and are always added. They are read from the
		// form's private-link config only when the request carries a private link, as an attribute
		// or a parameter, and the form has such a config.
		String successMsg = "";
		String nextURL = "";
		String openUrlIn = "";
		if ((formAttr.getPrivateLink() != null || formAttr.getAttrVal("privatelink")!=null) && form.getPrivateLinkConfig() != null) {
			if(form.getPrivateLinkConfig().has("zc_SuccMsg")) {
				successMsg = (String) form.getPrivateLinkConfig().get("zc_SuccMsg");
			}
			if(form.getPrivateLinkConfig().has("zc_NextUrl")) {
				nextURL = (String) form.getPrivateLinkConfig().get("zc_NextUrl");
			}
			if(form.getPrivateLinkConfig().has("zc_OpenUrlIn")) {
				openUrlIn = (String) form.getPrivateLinkConfig().get("zc_OpenUrlIn");
			}
		}
		addToMap(RendererCons.SUCCESSMSG,successMsg);
		addToMap(RendererCons.NEXTURL,LiveUtil.replaceWithCreatorAppDomain(nextURL));
		addToMap(RendererCons.OPENIN,openUrlIn);
		addToMap(RendererCons.ISTHIRDPARTYFORM,""+form.isThirdpartyForm());
		addToMap(RendererCons.IS24_HOUR_FORMAT,form.getApplication().is24HourFormat());
	
	}
	
	/**
	 * Creates one FormRowProcessor for each row entry of the layout tree built for the current
	 * access type. Each processor receives that row's nested column map.
	 */
	protected List<FormRowProcessor> constructRowProcessor() throws Exception {
		List<FormRowProcessor> processorList = new ArrayList<FormRowProcessor>();
		
			FormLayoutTree formLayoutTree = new FormLayoutTree(form, formAttr.getAccessType());
			for (Map.Entry<Integer, TreeMap<Integer, Map<Integer, Long>>> rowLayout : formLayoutTree.getTreeMap().entrySet()) {	
				processorList.add(new FormRowProcessor(context, rowLayout.getValue()));
			}
		return processorList;
	}

	@Override
	public CreatorProcessor<?> getProcessor(String key) {
		// Returns null for an unknown key or before getDataMap has run.
		return (CreatorProcessor<?>)childProcessorsMap.get(key);
	}

	@Override
	public List<CreatorProcessor<?>> getProcessorsList(String key) {
		// Only FORMROW_PROCESSORS holds a list. A key holding a single processor makes the cast
		// throw ClassCastException.
		return (List<CreatorProcessor<?>>)childProcessorsMap.get(key);
	}
	
}
