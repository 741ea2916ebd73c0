/*
 * Builds the data map and child processors used to render a form for one access type. The
 * constructor copies the app's date format, time zone and 24-hour flag onto the context. The
 * caller then calls getDataMap, which puts the shared keys, calls the subclass's fillDataMap and
 * builds the row processors. getProcessor and getProcessorsList then return those processors by
 * key.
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormOperationAPI implements CreatorProcessorHolder {
	protected static final Logger LOGGER = Logger.getLogger(FormOperationAPI.class.getName());
	private FormLiveContext context;
	
	private FormAttribute formAttr;
	protected ZCForm form;
	
	/**
	 * One map lives as long as the object, and every getDataMap call adds into it. addToMap never
	 * removes a key.
	 */
	private DataMap formDataMap = new DataMap();
	
	/**
	 * The button and captcha keys each hold one processor, and the row key holds a List. The map
	 * stays empty until getDataMap runs.
	 */
	private Map<String, Object> childProcessorsMap = new HashMap<>();
	
	public FormOperationAPI(FormLiveContext context) throws Exception {
		this.context = context;
		this.formAttr = context.getFormAttr();
		this.form = formAttr.getMeta();
		
		// These settings are in place before getDataMap passes the context to the processors it
		// builds.
		ZCApplication zcApp =  form.getApplication();
		context.setDateFormat(zcApp.getDateFormat());
		context.setTimeZone(zcApp.getTimeZone());
		context.setIs24HrFormat(zcApp.is24HourFormat());
	}

	protected abstract void fillDataMap() throws Exception;
	
	/**
	 * Null values are skipped, so such a key stays unset or keeps an earlier value. False, zero
	 * and empty strings are kept.
	 */
	protected void addToMap(RendererCons cons, Object value) {
		if(value != null) {
			formDataMap.put(cons, value);
		}
	}
	
	protected FormAttribute getFormAttribute() {
		return formAttr;
	}
	
	/**
	 * Form properties go in first, the shared keys next, then fillDataMap, so a subclass's
	 * APPLINKNAME is put after the one from fillFormProperty. Row processors are built last. Each
	 * call returns the same map object.
	 */
	public DataMap getDataMap() throws Exception {
		fillFormProperty();
		new RuleJSGenerator();
		Variables variables = (Variables) AuthUtil.variables.get();
		Long sharedBy = variables.getScope().getScopeId();
		addToMap(RendererCons.RULESCRIPT, RuleJSGenerator.generateRule(form, formAttr.getAccessType().getIntVal(),sharedBy));
		
		addToMap(RendererCons.FORMACCESSTYPE, formAttr.getAccessType().getIntVal());
		String viewLinkName = formAttr.getViewLinkName();
		// The flag is read from the view only for view-edit or bulk-edit access with a view link
		// name. Other access types leave the key unset.
		if ((formAttr.getAccessType().getIntVal() == LiveUtil.AccessType.VIEW_EDIT.getIntVal() ||
				formAttr.getAccessType().getIntVal() == LiveUtil.AccessType.BULK_EDIT.getIntVal()) && viewLinkName != null) {
			ZCView view = form.getApplication().getView(viewLinkName);
			addToMap(RendererCons.EDITONLYVISIBLE, view.isAllowToEditOnlyVisibleFields());
		}
		addToMap(RendererCons.RANDSTR, formAttr.getRandomString());
		childProcessorsMap.put("FORMBUTTON_PROCESSOR", 
				new FormButtonProcessor(context, getFormAttribute().getAccessType()));
		// Captcha is on only when the form's captcha option is set, the operation is ADD and the
		// context is the parent form. An edit, for example, gets false and no captcha processor.
		Boolean isCaptchaEnabled = form.getCaptchaOption() && 
				formAttr.getAccessType().getOperation() == LiveUtil.Operation.ADD && context.isParentForm();
		addToMap(RendererCons.ISCAPTCHAENABLED, isCaptchaEnabled);
		if(isCaptchaEnabled) {
			childProcessorsMap.put("FORMCAPTCHA_PROCESSOR",
					new FormCaptchaProcessor(form,  variables.getScope().getScopeName()));
		}
		
		boolean isPublicComp = variables.isPublicComponent();
		addToMap(RendererCons.ISPUBLIC, isPublicComp);
		if(variables.getPrivateKey() != null) {
			addToMap(RendererCons.PRIVATELINK, variables.getPrivateKey());
		}
		addToMap(RendererCons.ISPAYMENTCALLBACK, formAttr.isPaymentCallback());
		
		addToMap(RendererCons.FIRSTFIELDFOCUS, true);
		if(formAttr.isPaymentCallback()) {
			fillPaymentInfo();
		}
		addToMap(RendererCons.ISPERMA, variables.isPerma());
		addToMap(RendererCons.ISEMBED, variables.isEmbed());
		// Geolocation is on when the geo-location feature is enabled, or when isCreator5App holds
		// and the form is geo-fenced.
		addToMap(RendererCons.GEOLOCATION, 
				form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) ||
				(ZohoCreatorUtil.isCreator5App(ZohoCreatorUtil.getZCAppFromForm(form)) && form.isGeoFenced() )  );
		if(ZohoCreatorUtil.isCreator5App(form.getApplication()) && form.isGeoFenced() ) {
			// The restriction's id selects the geo-fencing entity. Latitude, longitude, radius and
			// unit always go into the JSON; the message goes in only when it is set.
			Form_Restriction formRestrictionEntity = form.getFormRestriction(6L);
			GeoFencing geoFenceEntity = form.getGeoFencingEntity(formRestrictionEntity.getFormRestrictionId());
			JSONObject geoFenceJSON = new JSONObject();
			geoFenceJSON.put(RendererCons.LAT.name(), geoFenceEntity.getLatitude());
			geoFenceJSON.put(RendererCons.LON.name(), geoFenceEntity.getLongitude());
			geoFenceJSON.put(RendererCons.RAD.name(), geoFenceEntity.getRadius());
			geoFenceJSON.put(RendererCons.UNIT.name(), geoFenceEntity.getUnits());
			if(formRestrictionEntity.getRestrictionMessage() != null) {
				geoFenceJSON.put(RendererCons.GEO_FENCE_MSG.name(), formRestrictionEntity.getRestrictionMessage());
			}
			addToMap(RendererCons.GEO_FENCE, geoFenceJSON);
		}
		// App mode is true only when isPerma, isEmbed, isPublicComponent and isPageEmbed are all
		// false.
		boolean isAppMode = !variables.isPerma() && !variables.isEmbed() && !isPublicComp && !formAttr.isPageEmbed();
		addToMap(RendererCons.ISAPPMODE, 	isAppMode);
		
		fillDataMap();
		// The row processors are stored as a List, so they must be read with getProcessorsList.
		childProcessorsMap.put("FORMROW_PROCESSORS", constructRowProcessor());
		return formDataMap;
	}

	private void fillPaymentInfo() {
		addToMap(RendererCons.PMTTRANSACTIONID, formAttr.getAttrVal("pmt_transactionId"));
		addToMap(RendererCons.PMTRETURNTYPE, formAttr.getAttrVal("pmt_returnType"));
		addToMap(RendererCons.RECLINKID, formAttr.getRecLinkID() + "");
	}


	private void fillFormProperty() throws JSONException, Exception {
		FormStyle formStyle = new FormStyle(form, formAttr);
		boolean isMobile = LiveUtil.isMobileOrTablet(((Variables) AuthUtil.variables.get()).getRequest());

		boolean isFormHeader = formAttr.isHeader();
		// For public components the header flag comes from getZc_Header instead of isHeader.
		if(((Variables) AuthUtil.variables.get()).isPublicComponent()) {
			isFormHeader = formAttr.getZc_Header();
		}
		addToMap(RendererCons.FORMHEADER, isFormHeader);
		addToMap(RendererCons.FORMSTYLE, formStyle.getStyleString());
		
		int labelAlignment = LiveUtil.getFormAlignment(form);
		// label alignment is replaced by alignment 1 on mobile devices
		int formalign = ((isMobile) && 
				(labelAlignment == ZCForm.FormAlignment.FORM_ALIGNMENT_LABEL.getIntValue())) ? 
				1 : labelAlignment;
		addToMap(RendererCons.FORMALIGN, formalign);

		addToMap(RendererCons.FORMID, form.getFormId() + "");
		addToMap(RendererCons.FORMAUTOWIDTH, formAttr.isAutoWidth());
		addToMap(RendererCons.APPLINKNAME, ((Variables) AuthUtil.variables.get()).getApplication().getProductionAppName());
		addToMap(RendererCons.ACTUALAPPLINKNAME, ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
		addToMap(RendererCons.ISMOBILE, isMobile);
		Form_Label_Width_Config flwc = form.getFormLayoutDetails().getFormLabelWidthConfigEntity();
		// A label width config gives "custom" plus width and unit. Without one the type is "auto"
		// and neither width key is set.
		addToMap(RendererCons.FORMLABELWIDTHTYPE, flwc != null ? "custom" : "auto");
		if(flwc != null) {
			addToMap(RendererCons.FORMLABELWIDTH, flwc.getLabelWidth());
			addToMap(RendererCons.FORMLABELWIDTHUNIT, flwc.getUnitOfWidth());
		}
		// Because addToMap drops only null, these empty defaults keep all three keys present even
		// without a private link.
		String successMsg = "";
		String nextURL = "";
		String openUrlIn = "";

		// The messages are read only when the request carries a private link, as a field or as the
		// privatelink attribute, and the form has a config. Each value is cast to String.
		if((formAttr.getPrivateLink() != null) || (formAttr.getAttrVal("privatelink") != null)) {
			if(form.getPrivateLinkConfig() != null) {
				if(form.getPrivateLinkConfig().has("zc_SuccMsg"))
					successMsg = (String) form.getPrivateLinkConfig().get("zc_SuccMsg");
				if(form.getPrivateLinkConfig().has("zc_NextUrl"))
					nextURL = (String) form.getPrivateLinkConfig().get("zc_NextUrl");
				if(form.getPrivateLinkConfig().has("zc_OpenUrlIn"))
					openUrlIn = (String) form.getPrivateLinkConfig().get("zc_OpenUrlIn");
				
			}
		}
		addToMap(RendererCons.SUCCESSMSG, successMsg);
		addToMap(RendererCons.NEXTURL, LiveUtil.replaceWithCreatorAppDomain(nextURL));
		addToMap(RendererCons.OPENIN, openUrlIn);
		addToMap(RendererCons.ISTHIRDPARTYFORM, "" + form.isThirdpartyForm());
		addToMap(RendererCons.IS24_HOUR_FORMAT, form.getApplication().is24HourFormat());
	}
	
	/**
	 * Creates one FormRowProcessor per top-level entry of the layout tree, in entry-set order,
	 * each given that entry's nested map. An empty layout gives an empty list.
	 */
	protected List<FormRowProcessor> constructRowProcessor() throws Exception {
		List<FormRowProcessor> processorList = new ArrayList<>();
		
		FormLayoutTree formLayoutTree = new FormLayoutTree(form, formAttr.getAccessType());
		for(Map.Entry<Integer, TreeMap<Integer, Map<Integer, Long>>> rowLayout : formLayoutTree.getTreeMap().entrySet()) {
			processorList.add(new FormRowProcessor(context, rowLayout.getValue()));
		}
		
		return processorList;
	}

	@Override
	public CreatorProcessor<?> getProcessor(String key) {
		return (CreatorProcessor<?>) childProcessorsMap.get(key);
	}

	@Override
	public List<CreatorProcessor<?>>  getProcessorsList(String key) {
		return (List<CreatorProcessor<?>>) childProcessorsMap.get(key);
	}
}
