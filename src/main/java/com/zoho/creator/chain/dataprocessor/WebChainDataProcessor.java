/*
 * Common base for chain data processors that take their input from a servlet request.
 * getFormContext builds a FormContext once from the subclass's entity list. It then adds values
 * shared by every request (form, application, portal flag, system values, parameter map, request
 * type and access type), followed by the subclass's own values, and returns the cached context on
 * later calls. Request parameters and attributes also supply the private link, portal flag and
 * access type.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.chain.ChainConfiguration;
import com.zoho.creator.chain.context.ContextController;
import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.form.dataprocessor.BaseWebDataProcessor;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.validation.error.messageprovider.ErrorMessageProvider;
import com.zoho.creator.form.validation.error.messageprovider.UIErrorMessageProvider;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public abstract class WebChainDataProcessor extends BaseWebDataProcessor implements ChainDataProcessor {

	protected final HttpServletRequest request;
	private FormContext formContext;
	
	public WebChainDataProcessor(HttpServletRequest request) {
		super(request);
		this.request = request;
	}

	@Override
	public ZCApplication getAppMeta() throws Exception {
		return super.getAppMeta();
	}

	/**
	 * Common values are put before fillSpecialValues runs, so the special values are added to a
	 * context that already holds them.
	 */
	@Override
	public FormContext getFormContext() throws Exception {
		if(formContext == null) {
			formContext = new FormContext(getEntityList());
			fillCommonValues(formContext);
			fillSpecialValues(formContext);
		}
		return formContext;
	}

	private void fillCommonValues(FormContext formContext) throws Exception {
		this.formContext = new FormContext(getEntityList());
		this.formContext.put(RecordModelEnums.ContextKeys.ZC_FORM, getFormMeta());
		this.formContext.put(RecordModelEnums.ContextKeys.ZC_APPLICATION, getAppMeta());
		this.formContext.put(RecordModelEnums.ContextKeys.IS_PORTAL, this.isPortal());
		this.formContext.put(RecordModelEnums.ContextKeys.SYSTEM_VALUES, getSystemValues());
		this.formContext.put(RecordModelEnums.ContextKeys.REQUEST_PARAM_MAP, this.request.getParameterMap());
		this.formContext.put(RecordModelEnums.ContextKeys.REQUEST_TYPE, this.getRequestType());
		this.formContext.put(RecordModelEnums.ContextKeys.FORM_ACCESS_TYPE, getFormAccessType());
		ContextController.fillSystemValuesToEntity((List)formContext.get(RecordModelEnums.ContextKeys.ENTITY_LIST),(SystemValues)formContext.get(RecordModelEnums.ContextKeys.SYSTEM_VALUES));
	}
	
	/**
	 * Subclasses put their request-specific keys here; when reached through getFormContext, this
	 * runs after the common values are in place.
	 */
	public abstract void fillSpecialValues(FormContext formContext) throws Exception;
	
	@Override
	public String getPrivateLink() {
		return request.getParameter("privatelink");
	}

	/**
	 * An absent isPortal attribute counts as false, and a present one must be a Boolean or the
	 * cast fails.
	 */
	@Override
	public Boolean isPortal() {
		return request.getAttribute("isPortal")  == null ? Boolean.FALSE : (Boolean)request.getAttribute("isPortal");
	}
	
	@Override
	public abstract RecordModelEnums.RequestType getRequestType() ;

	/**
	 * recType is required: a missing value throws IllegalArgumentException, and a non-numeric one
	 * throws NumberFormatException from parseInt.
	 */
	public int getFormAccessType() {
		if(request.getParameter("recType") == null) {
			throw new IllegalArgumentException("recType is mandatory");
		}
		return Integer.parseInt(request.getParameter("recType"));
	}

	/**
	 * Returns a new configuration on each call, with captcha validation always skipped for these
	 * web requests.
	 */
	@Override
	public ChainConfiguration getChainConfiguration() {
		ChainConfiguration chainConfiguration = new ChainConfiguration();
		chainConfiguration.setSkipCaptchaValidation(true);
		return chainConfiguration;
	}
	
	/**
	 * Messages are localized using the locale from the system values.
	 */
	public ErrorMessageProvider getErrorMessageProvider() throws Exception {
		return new UIErrorMessageProvider(getSystemValues().getLocale());
	}

}
