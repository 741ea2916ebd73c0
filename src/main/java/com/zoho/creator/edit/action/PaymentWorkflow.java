/*
 * Serves payment-workflow configuration requests for an application's forms and replies in JSON.
 * getNumberFields lists a form's fields of three component types as label-to-display-name pairs.
 * configurePayment checks that the form has no payment set up yet, then checks the currency and
 * criteria. It then creates a hosted payment page through the checkout integrator, creates a blank
 * workflow, and persists the workflow's payment configuration. saveSettings and saveCriteria later
 * update that configuration for a workflow named by the wfName parameter, reusing the shared
 * checks validateCurrencyField and validateCriteria.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentWorkflow extends ApplicationEditBean
{
	private static final long serialVersionUID = 1L;
	private Logger logger = Logger.getLogger(PaymentWorkflow.class.getName());

	public static final String PAYMENT = "PAYMENT";
	public static final int PAYMENT_SUCCESS_FAILURE = 0;
	public static final int PAYMENT_SUCCESS = 1;
	public static final int PAYMENT_FAILURE = 2;
	public interface PH_TABLE
	{
		public static final String HOSTED_PAGE_ID = "HOSTED_PAGE_ID";
		public static final String STATUS = "STATUS";
	}
	
	/**
	 * Replies with a JSON object that maps each matching field's label name to its display name;
	 * on any exception it only logs, so the response body stays empty.
	 */
	public void getNumberFields()
	{
		try
		{
			PrintWriter out =  response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			JSONObject numberFields = new JSONObject();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(request.getParameter("formName"));
			// These are the three component type codes this method treats as number fields; the
			// predicate below keeps only fields whose type is in this list.
			List<Integer> numberFieldTypes = new ArrayList<>();
			numberFieldTypes.add(Integer.valueOf(5));
			numberFieldTypes.add(Integer.valueOf(6));
			numberFieldTypes.add(Integer.valueOf(19));
			
			// Both conditions must hold: the field's sequence number must be above zero and its
			// component type must be one of the listed codes.
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.sequenceNumberGreaterThan(0), 
					Form_Component.componentTypeIn(numberFieldTypes)});
			Iterator<ZCFormField> formFields = form.getFormFields(predicate);
			while(formFields.hasNext())
			{
				ZCFormField field = formFields.next();
				// A repeated label name overwrites the earlier entry, since JSONObject keys are
				// unique.
				numberFields.put(field.getLabelName(), field.getDisplayName());
			}
			
			out.print(numberFields);
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Error in getting number fields in payment- " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Each early exit puts an error key in respObj and returns, and the finally block writes
	 * respObj only when it holds at least one key; a logged exception or a non-success page
	 * response therefore sends an empty body.
	 */
	public void configurePayment() throws IOException
	{
		JSONObject respObj = new JSONObject();
		try
		{
			logger.log(Level.SEVERE, "ZOHOCHECKOUT RESPONSE ::: 96");
			PaymentPageInfo paymentPageInfo = new PaymentPageInfo();
			// Request parameters are copied onto PaymentPageInfo by matching property names, which
			// supplies the form name, amount field and workflow name read below.
			BeanUtils.populate(paymentPageInfo, request.getParameterMap());
			paymentPageInfo.setPaymentGateway(ConnectionUtil.getActivePaymentGateway());
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ApplicationBean appBean= BeanCreationUtil.getAppBean(getSharedByZUID()+"", app.getApplicationLinkName());
			ZCForm form = app.getForm(paymentPageInfo.getPaymentForm());
			
			// A form with a payment already configured is refused, and the message links to the
			// form builder's properties tab; the display name is HTML-encoded before it goes into
			// the message.
			if(PaymentFeatureUtil.hasC4Payment(form.getFormId()))
			{
				ResourceBundle resourceBundle = getTexts("MessageResources");
				String formUrl = "/appbuilder/"+getSharedByDisp()+"/"+getAppLinkName()+"/formbuilder/"+form.getLinkName()+"/edit#properties";
				String errorMsg = PopulationUtil.getMessage(resourceBundle, "zc.payment.workflow.alreadyconfigured", new String[]{IAMEncoder.encodeHTML(form.getDisplayName()),formUrl});
				respObj.put("PMT_ERROR", errorMsg);
				return;
			}
			
			ZCFormField field = form.getFormField(paymentPageInfo.getAmountField());
			logger.log(Level.SEVERE, "ZOHOCHECKOUT RESPONSE ::: 107");
			
			
			if(!(validateCurrencyField(field)))
			{
			    // The currency in the application and Zoho Checkout does not match, so report an error to restrict the user
			    ResourceBundle resourceBundle = getTexts("MessageResources");
			    respObj.put("PMT_ERROR", PopulationUtil.getMessage(resourceBundle, "zc.payment.workflow.currencymismatch", null));
			    return;
			}
			
			
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			// The same parameter map is bound a second time, this time onto the criteria builder,
			// to derive the criteria string.
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteria = criteriaBuilderForm.getCriteriaString();
			logger.log(Level.SEVERE, "ZOHOCHECKOUT RESPONSE ::: 118");
			// Criteria are optional: null or empty skips validation and leaves the page's criteria
			// unset, while a non-empty string is stored only after validateCriteria returns an
			// empty error.
			if(null != criteria && !"".equals(criteria))
			{
				String criteriaError = validateCriteria(app.getApplicationId(),form.getFormId(),criteria,appBean);
				
				if(!"".equals(criteriaError))
				{
					respObj.put("CRITERIA_ERROR", criteriaError);
					return;
				}
				paymentPageInfo.setCriteriaStr(criteria);
			}
			paymentPageInfo.setPaymentPageTitle(PaymentWorkflowUtil.getPaymentPageTitle(app.getApplicationLinkName(),paymentPageInfo.getPaymentWfName()));
			logger.log(Level.SEVERE, "ZOHOCHECKOUT RESPONSE ::: 142");
			// The chosen gateway's connection yields its connector's API link name, which is made
			// the default gateway before the payment page is created.
			String gatewayApiName = ZCConnection.getInstance(paymentPageInfo.getPaymentGateway()).getConnector().getApiLinkName();
			GatewayIntegrator.getInstance().makeDefaultGateway(gatewayApiName);
			logger.log(Level.SEVERE, "ZOHOCHECKOUT RESPONSE ::: 145");
			// The integrator returns page info whose response status decides whether any workflow
			// or configuration is created.
			paymentPageInfo = PaymentPageIntegrator.getInstance().createUpdatePaymentPage(paymentPageInfo, null);
			
			// Any status other than SUCCESS adds no key, so the reply body is empty.
			if(paymentPageInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
			{
				Long checkoutPageId = paymentPageInfo.getPaymentPageId();
				String pmtWfLinkName = PopulationUtil.createBlankWorkflow(paymentPageInfo.getPaymentWfName(), form, Integer.valueOf(1), Integer.valueOf(7), null, null, null, null, paymentPageInfo.getAmountField());
				
				// The new workflow is read by the link name just returned; its id ties the payment
				// configuration to it.
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getWorkflow(pmtWfLinkName);
						
				
				PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
				
				FormBean formBean = BeanCreationUtil.getAppBean(getSharedBy(), app).getFormBean(form.getLinkName());
				 
				// The empty data object is filled by configurePayment and only then persisted by
				// update, so the two calls must keep this order.
				DataObject paymentConfigDob = ZohoCreatorUtil.getPersistence().constructDataObject();
				populationBean.configurePayment(form, formBean, field.getFormComponentId(), workflow.getWorkflowId(), paymentPageInfo, checkoutPageId, null, paymentConfigDob);
				    
				ZohoCreatorUtil.getPersistence().update(paymentConfigDob);
				
				populationBean.createPaymentHistoryTable(form);
				
				// Only the success path puts workflowLinkName in the reply.
				respObj.put("workflowLinkName", pmtWfLinkName);
			}
		}
		catch (ResourceException resourceException)
		{
			// A ResourceException carries an error response that is passed to the client as
			// PMT_ERROR instead of only being logged.
			respObj.put("PMT_ERROR", resourceException.getErrorResponse());
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Error in configuring payment - " + ex.getMessage(), ex);
		}
		finally
		{
			if(respObj.length() > 0)
			{
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(respObj);
			}
		}
	}
	
	/**
	 * Updates the payment configuration of the workflow named by wfName from the posted settings;
	 * errors follow the same respObj-and-finally pattern as configurePayment, so a successful save
	 * writes no body.
	 */
	public void saveSettings() throws IOException
	{
		JSONObject respObj = new JSONObject();
		try
		{
			PaymentPageInfo paymentPageInfo = new PaymentPageInfo();
			BeanUtils.populate(paymentPageInfo, request.getParameterMap());
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCWorkflows workflow = app.getWorkflow(request.getParameter("wfName"));
			ZCForm form = app.getForm(workflow.getFormName());
			Payment_Config pmtConfig = workflow.getPaymentConfigEntity();
			// Unlike configurePayment, this title is built from the workflow's display name and
			// the stored checkout page id.
			paymentPageInfo.setPaymentPageTitle(PaymentWorkflowUtil.getPaymentPageTitle(app.getApplicationLinkName(),workflow.getDisplayName(),pmtConfig.getCheckoutPaymentPageId()));
			// The amount field comes from the posted parameters, so a newly chosen amount field is
			// checked against the checkout currency before anything is saved.
			if(!(validateCurrencyField(form.getFormField(paymentPageInfo.getAmountField()))))
			{
			    // The currency in the application and Zoho Checkout does not match, so report an error to restrict the user
                ResourceBundle resourceBundle = getTexts("MessageResources");
                respObj.put("PMT_ERROR", PopulationUtil.getMessage(resourceBundle, "zc.payment.workflow.currencymismatch", null));
                return;
			}
			
			
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.updatePaymentConfig(getSharedBy(), form, pmtConfig, paymentPageInfo, null);
		}
		catch (ResourceException resourceException)
		{
			respObj.put("PMT_ERROR", resourceException.getErrorResponse());
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Error in saving settings - " + ex.getMessage(), ex);
		}
		finally
		{
			if(respObj.length() > 0)
			{
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(respObj);
			}
		}
	}
	
	/**
	 * Validates and stores the criteria of an existing payment workflow; the reply holds either
	 * CRITERIA_ERROR or the saved criteriaStr, and on an exception nothing is written.
	 */
	public void saveCriteria()
	{
		try
		{
			PrintWriter out =  response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCWorkflows workflow = app.getWorkflow(request.getParameter("wfName"));
			Payment_Config pmtConfig = workflow.getPaymentConfigEntity();
			
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteriaStr = criteriaBuilderForm.getCriteriaString();
			
			FormBean formBean = BeanCreationUtil.getAppBean(getSharedBy(), app).getFormBean(workflow.getFormName());
	        // Validation uses the application bean reached through the form bean, the same bean
	        // chain that the update below works with.
	        String criteriaError = validateCriteria(app.getApplicationId(),workflow.getFormId(),criteriaStr,formBean.getAppBean());
			
			if(!"".equals(criteriaError))
			{
				out.print(new JSONObject().put("CRITERIA_ERROR", criteriaError));
				return;
			}
			
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			
			populationBean.updatePaymentCriteria(formBean, pmtConfig, criteriaStr);
			
			out.print(new JSONObject().put("criteriaStr", criteriaStr));
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Error in saving payment criteria - " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Any non-currency field returns true. A currency field returns true only when its currency
	 * type code equals the code mapped from base_currency of the checkout system connection; for
	 * example, a field whose type code differs from that mapped code returns false.
	 */
	private boolean validateCurrencyField(ZCFormField field) throws Exception
	{
	    if(field.getComponentType() == ZCFormField.ComponentType.CURRENCY)
	    {
	        ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
            // Without the connection or its mandatory params, the base currency falls back to an
            // empty string, which is still passed to fromScriptValue.
            JSONObject mandParam = (systemConnection != null) ? systemConnection.getMandatoryParams() : null;
            String baseCurrency = mandParam != null ? mandParam.optString("base_currency") : "";
            int checkoutCurrency = ZCFormField.CurrencyTypes.fromScriptValue(baseCurrency).getIntValue();
            
            if(checkoutCurrency == field.getFormCurrencyEntity().getCurrencyType().intValue())
            {
                return true;
            }
	    }
	    else
	    {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Returns an empty string when the criteria validate, otherwise a message. The catch order
	 * matters: NoViableAltException and MismatchedTokenException extend RecognitionException, so
	 * they must come before it to be reached.
	 */
	private String validateCriteria(Long appId,Long formId,String criteriaStr,ApplicationBean appBean) throws JSONException
    {
        String criteriaError = "";
        
        try
        {
            TreeWalker treeWalker = TreeWalker.getInstance(getSharedByZUID(), appBean);
            treeWalker.validateCriteria(criteriaStr,appId,formId);
        }
        catch (NoViableAltException noe)
        {
            logger.log(Level.SEVERE, "NoViableAltException in saving payment criteria", noe);
            // Parser errors are wrapped in a generic PopulateException built with the line where
            // parsing failed, so the returned message can refer to that line.
            PopulateException pex=new PopulateException("genericError",noe.line);
            criteriaError = pex.getExceptionMessage();
        }
        catch (MismatchedTokenException mex)
        {
            logger.log(Level.SEVERE, "MismatchedTokenException in saving payment criteria", mex);
            PopulateException pex=new PopulateException("genericError",mex.line);
            criteriaError = pex.getExceptionMessage();
        }
        catch (PopulateException pex)
        {
            logger.log(Level.SEVERE, "PopulateException in saving payment criteria", pex);
            criteriaError = pex.getExceptionMessage();
        }
        catch (RecognitionException rex)
        {
            logger.log(Level.SEVERE, "RecognitionException in saving payment criteria", rex);
            PopulateException pex=new PopulateException("genericError",rex.line);
            criteriaError = pex.getExceptionMessage();
        }
        catch (RuntimeException re)
        {
            logger.log(Level.SEVERE, "RuntimeException in saving payment criteria", re);
            PopulateException pex=new PopulateException("Error at "+re.getMessage());
            criteriaError = pex.getExceptionMessage();
        }
        catch (Exception ex)
        {
           logger.log(Level.SEVERE, "Error in saving payment criteria", ex);
            criteriaError = ex.getMessage();
        }
        return criteriaError;
    }
}
