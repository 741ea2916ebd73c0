/*
 * Handles form-builder edits to one form's fields and buttons: creating, updating, retyping,
 * reordering, resizing, deleting and toggling encryption, plus prediction-model upkeep and several
 * lookup, user and criteria helpers. Through the xwork2 ModelDriven contract, getModel first
 * builds a component bean chosen by the componentType request parameter. Request values are then
 * applied to that bean, and the action methods read it from formComponentBean. Most methods
 * resolve the application and form from the inherited link-name getters, attach a FormBean from
 * BeanCreationUtil to the component bean, and hand the change to PopulationBean or PopulationUtil.
 * Results reach the client in one of two ways: values pushed with addToValueStack plus a returned
 * result name, or text and JSON written straight to the response. Changes are also recorded
 * through AppUpdateManager and TableUpdateManager, so package and sandbox tracking sees modified,
 * deleted or reordered components.
 */
package com.zoho.creator.edit.form.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.FieldTypeCaster;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Values;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.exception.RelationshipTableValidationException;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.mlengine.connection.MLIntegrator;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.logs.common.util.StringUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.logging.Level;

import org.antlr.runtime.RecognitionException;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action class whose public methods read the current request together with the shared-by,
 * application and form link names supplied by ApplicationEditBean. Many methods catch and log
 * exceptions themselves. After such a failure the response is left empty or error-prefixed, or the
 * usual result name is still returned.
 */
public class FieldOperations extends ApplicationEditBean implements ModelDriven<FormComponentBean> {
	private static final long serialVersionUID = -2181451842028882419L;
	/**
	 * Component bean built in getModel and filled from the request; action methods attach a
	 * FormBean to it before delegating. It is null until getModel runs, and getModel leaves it
	 * unassigned when componentType names a code the switch does not list.
	 */
	public FormComponentBean formComponentBean = null;
	/**
	 * JSP file name for the properties panel. Only getField and getButton append a name to this
	 * string, which starts empty.
	 */
	public String fieldProperties = "";

	@Override
	public FormComponentBean getModel() {
		boolean isUpdate = request.getParameter("isUpdate") != null ? Boolean.valueOf(request.getParameter("isUpdate")) : false;
		
		// Used only to resolve label text by resource key for the bean constructors below.
		ActionSupport as=new ActionSupport();
		if (request.getParameter("componentType") != null) {
			// A non-numeric componentType throws NumberFormatException out of getModel, before any
			// bean is built.
			int componentType = Integer.parseInt(request.getParameter("componentType"));
            switch (componentType) {
				case 1:	formComponentBean = new SingleLineComponentBean(as.getText("zc.formedit.field.singleline"), "Single_Line");
						break;
				case 3:	formComponentBean = new MultiLineComponentBean(as.getText("zc.formedit.field.multiline"), "Multi_Line");
						break;
				case 4:	formComponentBean = new EmailComponentBean(as.getText("zc.formedit.field.email"), "Email");
						break;
				case 5: formComponentBean = new NumberComponentBean(as.getText("zc.formedit.field.number"), "Number");
						break;
				case 6: formComponentBean = new NumberComponentBean(as.getText("zc.formedit.field.currency"), "Currency");
						break;
				case 7: formComponentBean = new NumberComponentBean(as.getText("zc.formedit.field.percent"), "Percent");
						break;
				case 8: formComponentBean = new PhoneNumberComponentBean(as.getText("zc.formedit.field.phonenumber"), "Phone Number");
						break;
				case 9: formComponentBean = new DecisionBoxComponentBean(as.getText("zc.formedit.field.decisionbox"), "Decision_box");
						break;
				case 10: formComponentBean = new DateComponentBean(as.getText("zc.formedit.field.date"), "Date_field");
						break;
				case 11: formComponentBean = new TimeComponentBean(as.getText("zc.formedit.field.time"), "Time");
						break;
				// Codes 61 to 64 all build a ButtonComponentBean. addField and updateField later
				// compare these same codes, with 62 named SubForm_1, 63 Reset and 64 Cancel.
				case 61: formComponentBean = new ButtonComponentBean(as.getText("zc.formedit.field.button"), "Button");
						break;
				case 62: formComponentBean = new ButtonComponentBean(as.getText("zc.formedit.field.submit"), "SubForm_1");
						break;
				case 63: formComponentBean = new ButtonComponentBean(as.getText("zc.formedit.field.reset"), "Reset");
						break;
				case 64: formComponentBean = new ButtonComponentBean(as.getText("zc.formedit.field.cancel"), "Cancel");
						break;
				case 14: formComponentBean = new PlainTextComponentBean(as.getText("zc.formedit.field.addnotes"), "plain");
						break;
				case 37:
						formComponentBean = new IntegrationComponentBean(as.getText("zc.formedit.field.external"), "Integration");
						break;
				// External fields choose their bean by externalModule first (19, then 18), then by
				// externalService (1, then 3). externalModule 18 and externalService 1 yield the
				// same bean. When none of these match, no bean is assigned here and
				// formComponentBean keeps its prior value.
				case 25:
						if(request.getParameter("externalModule") != null && Integer.parseInt(request.getParameter("externalModule")) == 19) {
							formComponentBean = new ExternalComponentBean(as.getText("zc.formedit.field.gapps"), "Gapps");
							break;
						} else if(request.getParameter("externalModule") != null && Integer.parseInt(request.getParameter("externalModule")) == 18) {
								formComponentBean = new ExternalComponentBean(as.getText("zc.formedit.field.zohocrm"), "Zoho_CRM");
							break;
						} else if((request.getParameter("externalService") != null && Integer.parseInt(request.getParameter("externalService")) == 1)) {
							formComponentBean = new ExternalComponentBean(as.getText("zc.formedit.field.zohocrm"), "Zoho_CRM");
						break;
						} else if((request.getParameter("externalService") != null && Integer.parseInt(request.getParameter("externalService")) == 3)) {
							formComponentBean = new ExternalComponentBean(as.getText("zc.formedit.field.sdpodfield"), "SDP_OD");
							break;
						}
						break;
				case 15: formComponentBean = new ScriptComponentBean(as.getText("zc.formedit.field.formula"), "Formula");
						break;
				case 18: formComponentBean = new FileUploadComponentBean(as.getText("zc.formedit.field.fileupload"), "File_upload");
						break;
				case 19: formComponentBean = new NumberComponentBean(as.getText("zc.formedit.field.decimal"), "Decimal");
						break;
				case 20: formComponentBean = new ImageComponentBean(as.getText("zc.formedit.field.image"), "Image");
						break;
				case 21: formComponentBean = new UrlComponentBean(as.getText("zc.formedit.field.url"), "Url");
						break;
				case 22: formComponentBean = new DateTimeComponentBean(as.getText("zc.formedit.field.datetime"), "Date_Time");
						break;
				case 31: formComponentBean = new AutoNumberComponentBean(as.getText("zc.formedit.field.autonumber"), "Auto_Number");
						break;
				case 33: formComponentBean = new GroupComponentBean(as.getText("zc.formedit.field.name"), "Name");
						break;
				case 34: formComponentBean = new GroupComponentBean(as.getText("zc.formedit.field.address"), "Address");
						break;
				case 30: formComponentBean = new SystemLookupComponentBean(as.getText("zc.formedit.field.users"), "users");
						break;
				case 32: formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.lookup"), "Lookup");
						break;
				case 35: formComponentBean = new SectionComponentBean(as.getText("zc.formedit.field.section"), "Section");
						break;
				// Codes 100 and 1100 both produce the Dropdown bean, and 101 and 1101 the Radio
				// bean. getField and updateField also treat each pair as one display family.
				case 100 : 
				case 1100: formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.dropdown"), "Dropdown");
						break;
				case 101 : 
				case 1101: formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.radio"), "Radio");
						break;
				case 102 : formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.multiselect"), "Multi_Select");
						break;
				case 103 : formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.checkbox"), "Checkbox");
						break;
				case 99  : formComponentBean = new RelatedFormComponentBean(as.getText("zc.formedit.field.subform"), "SubForm");
						break;
				case 24: formComponentBean = new RichTextComponentBean(as.getText("zc.formedit.field.richtext"), "Rich_Text");
						break;
				case 36: formComponentBean = new ImageComponentBean(as.getText("zc.formedit.field.signature"), "Signature");
						break;
				case 137: formComponentBean = new AudioComponentBean(as.getText("zc.formedit.field.audio"), "Audio");
						break;
				case 138: formComponentBean = new VideoComponentBean(as.getText("zc.formedit.field.video"), "Video");
						break;
			}
		} else {
			// Without a componentType parameter, a generic FormComponentBean with null label and
			// name is returned, so in that case the model is never null.
			formComponentBean = new FormComponentBean(null, null);
		}	
		
		
		return formComponentBean;
	}
	
	/**
	 * Creates a new field from the populated model. It returns error with an ERROR value on the
	 * stack when a check fails, null for reset and cancel buttons, and addsuccess otherwise. The
	 * checks run before any write: model-type limits, lookup environment match, button-type rules
	 * and integration connections. Then PopulationBean.addAndUpdateField persists the field, and
	 * the stored field is read back by sequence number for the view. An exception outside the
	 * inner persistence try is logged, and the method still returns addsuccess.
	 */
	public String addField() throws Exception {
		try{
			String subformFieldName = getSubFormFieldName();
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), subformFieldName, true);
			ApplicationBean appBean = formBean.getAppBean();
			// The MessageResources bundle is put on the application bean, which is set back on the
			// form bean before that form bean is attached to the component. Everything downstream
			// of addAndUpdateField therefore sees the same bundle-bearing beans.
			appBean.setResourceBundle(getTexts("MessageResources"));
			formBean.setAppBean(appBean);
			formComponentBean.setFormBean(formBean);
			// Component type 20 builds an ImageComponentBean in getModel. New image fields start
			// with gallery selection and camera switching enabled.
			if(formComponentBean.getComponentType() == 20){
				formComponentBean.setIsGallery(true);
				formComponentBean.setSwitchCamera(true);
			}
			// A non-null subform field name means the field goes into a subform. The component
			// link name is then stored on the bean as the subform link name, next to the subform
			// field name.
			if(subformFieldName != null){
				formComponentBean.setSubformLinkName(getComponentLinkName());
                formComponentBean.setSubformFieldName(subformFieldName);
			}
			// Fields that carry a model type are validated in a fixed order. First the connection
			// helper must report success. Next the application's creation limit for that kind of
			// field must allow one more. Last, a base field must be named. Type 1 uses the
			// prediction-field limit and also requires dependent fields; every other type uses the
			// general limit. Each error value begins with a code word and a colon before the
			// localized text.
			if (formComponentBean.getZiaType() != null) {
				if (!MLIntegrator.createIfNotExistZlabsConnection()) {
					addToValueStack("ERROR", "NOMLCONNECTIONERROR:" + getText("zc.forms.builder.zia.error.nomlconnection"));
					return "error";
				}
				if(formComponentBean.getZiaType().equals(1)){
					if (!ADLMLimit.isCreationAllowed(appBean.getAppID(), Limit.PREDICTION_FIELDS)) {
						addToValueStack("ERROR", "ZIAFIELDMAXLIMITERROR:"+ getText("zc.forms.builder.prediction.error.maxlimit"));
						return "error";
					}
					if (StringUtil.isEmpty(formComponentBean.getDependentFields())) {
						addToValueStack("ERROR", "ZIAFIELDERROR:"+ getText("zc.forms.builder.prediction.error.nodeterminant"));
						return "error";
					}
				} else{
					if (!ADLMLimit.isCreationAllowed(appBean.getAppID(), Limit.ZIA_FIELDS)) {
						addToValueStack("ERROR", "ZIAFIELDMAXLIMITERROR:"+ getText("zc.forms.builder.zia.error.maxlimit"));
						return "error";
					}
				}
				if (StringUtil.isEmpty(formComponentBean.getBaseField())) {
					addToValueStack("ERROR", "ZIAFIELDERROR:"+ getText("zc.forms.builder.prediction.error.notarget"));
					return "error";
				}
			}
			// For a lookup into another application, both applications must share an environment
			// type. An application without environments counts as a null type, so two plain
			// applications pass. A plain application paired with an environment-enabled one fails,
			// because curEnvType is set while refEnvType is null. A blank reference application,
			// or the current one, skips the check.
			if(formComponentBean.getComponentType() == 32){//for lookup
			
				String curAppLinkName = getAppLinkName();
				String refAppLinkName = ((RelatedFormComponentBean)formComponentBean).getReferenceApplication();
				
				if(StringUtils.isNotBlank(refAppLinkName) && !curAppLinkName.equals(refAppLinkName)) {
				
					boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
				
					EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
				
					boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
				
					EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
					
					if(((curEnvType != null && !curEnvType.equals(refEnvType)) || (refEnvType != null && !refEnvType.equals(curEnvType)))) {
			
						logger.log(Level.SEVERE,"Cross environment relation not supported curAppLinkName:{0},refAppLinkName:{1}.",new Object[]{curAppLinkName,refAppLinkName});
						addToValueStack("ERROR", "ERROR");
						return "error";
					}
				}
			}
			// componentType is parsed again from the raw request; getModel used the same value to
			// choose the bean class. Code 62 builds the submit button bean there, but adding one
			// is refused here.
			int componentType = Integer.parseInt(request.getParameter("componentType"));
			if(componentType == 62) {
				logger.log(Level.SEVERE,"Add support is not given for Submit buttonType");
                addToValueStack("ERROR", "ERROR");
                return "error";
			}
			// Reset (63) and cancel (64) buttons may each be added only once. Any existing
			// ButtonComponentBean whose button type equals the requested code rejects the add. A
			// second reset therefore fails, while a reset next to an existing cancel passes.
			if(componentType == 63 || componentType == 64) {
				HashMap<String, FormComponentBean> formComps = formBean.getFormComponents();
				for (String labelName : formComps.keySet()) {
					FormComponentBean fcBean = formComps.get(labelName);
					if(fcBean != null && fcBean instanceof ButtonComponentBean) {
						ButtonComponentBean buttonBean = (ButtonComponentBean) fcBean;
						if(buttonBean != null && componentType == buttonBean.getButtonType()) {
							logger.log(Level.SEVERE,"Button Type already exists-"+componentType);
                            addToValueStack("ERROR", "ERROR");
                            return "error";
						}
					}
				}
			}
			// Integration fields (37): when serviceLinkName names a known system service, a public
			// connection for it is created if absent. Then, if the bean has a connection id, that
			// connection must be connected. Otherwise, a non-empty data source link name must lead
			// to a connected connection. The two failures answer with different error codes.
			if(componentType == 37){
				String serviceLinkName = request.getParameter("serviceLinkName");
				if (Connections.SystemService.fromServiceLinkName(serviceLinkName) != null){
					ConnectionInfo connectionInfo = new ConnectionInfo();
					connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName));
					connectionInfo.setSharedBy(getSharedBy());
					ConnectionUtil.createIfNotExist(connectionInfo);
				}
				IntegrationComponentBean integComponentBean = (IntegrationComponentBean) formComponentBean;
				if (integComponentBean.getConnectionId() != null) {
					ZCConnection connection = ZCConnection.getInstance(integComponentBean.getConnectionId());
					if (!connection.isConnected()) {
						addToValueStack("ERROR", "ERROR:CON_AUTH_REQUIRED");
						return "error";
					}
				} else if (StringUtils.isNotEmpty(integComponentBean.getDataSourceLinkName())) {
					ZCDataSource datasource = ZCDataSource.getInstance(integComponentBean.getDataSourceLinkName());
					if( ! datasource.getConnection().isConnected()) {
						addToValueStack("ERROR", "ERROR:DATASOURCE_CON_AUTH_REQUIRED");
						return "error";
					}
				}
			}
			// Persistence happens here, and each failure maps to one error value plus the error
			// result. An ANTLR RecognitionException means the field's expression did not parse. A
			// RelationshipTableValidationException of type DUPLICATES or MANY_TO_MANY gets a
			// formatted message; any other type of it returns error without setting ERROR. Other
			// exceptions are logged and their raw message is returned.
			try {
				PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
				population.addAndUpdateField(new PopulationController(formComponentBean));
			} catch (RecognitionException re) {
                addToValueStack("ERROR", "ERROR:" + getText("zc.formedit.field.expressionsyntaxerror"));

				return "error";
			}
			catch (PopulateException pe) {
				addToValueStack("ERROR", "ERROR:"+pe.getExceptionMessage());
				return "error";
			} catch (RelationshipTableValidationException rtve) {
				if (rtve.getType() == RelationshipTableValidationException.Type.DUPLICATES) {
					addToValueStack("ERROR", "ERROR:LOOKUPVALIDATION:"+ MessageFormat.format(getText("zc.formedit.field.reltablevalidationduplicate"), rtve.getFieldName(), rtve.getFormName()));
				} else if (rtve.getType() == RelationshipTableValidationException.Type.MANY_TO_MANY) {
					addToValueStack("ERROR", "ERROR:LOOKUPVALIDATION:"+ MessageFormat.format(getText("zc.formedit.field.reltablevalidationmanytomany"), rtve.getFieldName()));
				}
				return "error";
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				addToValueStack("ERROR", "ERROR:" + e.getMessage());
				return "error";
			}
			// After saving, the new field is read back from the live application metadata by the
			// sequenceNumber parameter. The rendered result therefore shows what was stored rather
			// than the request bean.
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCFormField field = null;
			ZCFormField sectionfield = null;
			int sequenceNumber = Integer.parseInt(request.getParameter("sequenceNumber"));
			if(getSubFormFieldName() == null) {
					field = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(sequenceNumber);
					// Each positions entry whose labelname contains ZC_NW_SEC_dummy_ and sits in
					// column 0 points at a section field by its sequence. That field is pushed as
					// SECTIONFIELD, and when several entries match, the last one wins.
					JSONArray positions = formComponentBean.getPositions();
					for (int i=0;i<positions.length() ;i++ ) {
						JSONObject obj = positions.getJSONObject(i);
						FieldPosition fPosition = new FieldPosition(String.valueOf(obj.get("position")));
						if(obj.get("labelname").toString().contains("ZC_NW_SEC_dummy_")  && fPosition.getColumn() == 0){
							sectionfield = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(fPosition.getSequence());
							addToValueStack("SECTIONFIELD", sectionfield);
						}
					}
			} else {
					// Subform fields live in the form referenced by the subform field. The lookup
					// therefore goes parent form, subform field, referenced form, then the field
					// by sequence number.
					ZCFormField subFormField = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(getSubFormFieldName());
					field = subFormField.getRefForm().getFormField(sequenceNumber);
			}
			addToValueStack("ZCFORM", zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()));
			addToValueStack("newFormBuilder", BusinessUtil.isFormBuilderEnabled(getAppLinkName()));
            boolean needC6Check = false;
			// Reset and cancel return null, so no result is rendered even though the button has
			// already been saved. A generic button (61) pushes the stored form button instead of a
			// field.
			if(componentType ==63 || componentType == 64){
				
				return null;
			}else if(componentType ==61) {
				addToValueStack("isButton",true);
				addToValueStack("ZCFORMBUTTON", zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormButton(sequenceNumber));
			}else {
				int compType = field.getComponentType().toValue();
				// Type 30 builds the users bean in getModel. For that type the view also needs two
				// values: whether the application has a customer portal, taken as a non-empty
				// portal data object, and the isC6Account flag.
				if(compType == 30) {
                    needC6Check = true;
				    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);
					addToValueStack("ISCUSTOMERPORTALENABLED", !dobj.isEmpty());
				}
                if(needC6Check) {
                    addToValueStack("isC6Account",SpaceUtil.isC6Account());
                }
				addToValueStack("ZCFIELD", field);
				addToValueStack("isSubForm",getSubFormFieldName() != null);
				
				if(getSubFormFieldName() == null){
					ZCForm form = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName());
					
					ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
					
					Iterator<Long> autoViewIdItr = form.getAutoViewIds();
					while(autoViewIdItr.hasNext()) {
						ZCView view = zohoCreatorBean.getView(autoViewIdItr.next());
						
						Long viewID = view.getViewId();
						if(view.getReportTable() != null) {//For Table view
							rob.scheduleReportSync(form.getApplicationId(), viewID, String.valueOf(zohoCreatorBean.getOwnerZuid()), 0L, false, 0L);
						}
					}
				}
			}
			// When the new field is a subform backed by an inline subform, the inline form's field
			// order is recorded for packaging using its referenced form id.
			if(field.isSubForm()) {
				if(field.getRefForm().isInlineSubForm()){
					AppUpdateManager.getInstance(appBean.getAppID()).updateComponentOrderTable(PackageComponentTypes.FORMFIELDORDER,field.getRefFormID());
				}
			}
			
			// Logged at SEVERE as a pipe-delimited info line under the ADD_FIELD tag: current time
			// in milliseconds, space id, application id and component type.
			logger.log(Level.SEVERE,"[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_FIELD-|-{3}",new Object[]{String.valueOf(System.currentTimeMillis()),String.valueOf(AppCreatorUtil.getZohoSpaceId()),String.valueOf(appBean.getAppID()),String.valueOf(field.getComponentType())});
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return "addsuccess";
	}

	/**
	 * Adds a field bound to the third-party module field named by the fieldName parameter. It then
	 * pushes the stored field, the form and any ZC_NW_SEC_dummy_ section in column 0, as addField
	 * does for main-form fields. Subforms are not handled (the subform name is null). The method
	 * returns addsuccess on every path and logs any exception.
	 */
	public String addThirdPartyField() {
		
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			String thirdPartyFieldName = request.getParameter("fieldName");
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, true);
			formComponentBean.setFormBean(formBean);
			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
			population.addThirdPartyField(formComponentBean, thirdPartyFieldName);
			ZCFormField field  = form.getFormField(thirdPartyFieldName);
			addToValueStack("ZCFIELD", field);
			addToValueStack("ZCFORM", form);
			JSONArray positions = formComponentBean.getPositions();
			for (int i=0;i<positions.length() ;i++ ) {
				JSONObject obj = positions.getJSONObject(i);
				FieldPosition fPosition = new FieldPosition(String.valueOf(obj.get("position")));
				if(obj.get("labelname").toString().contains("ZC_NW_SEC_dummy_")  && fPosition.getColumn() == 0){
					ZCFormField sectionfield = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(fPosition.getSequence());
					addToValueStack("SECTIONFIELD", sectionfield);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "addsuccess";
	}
	
	
	/**
	 * Removes a third-party field and writes the outcome straight to the response. A field of any
	 * type other than 35 goes through deleteThirdPartyField and ends with an empty body. Type 35,
	 * the section type in getModel, goes through the generic deleteField: a null result means
	 * success, otherwise the message is written after ERROR:. Any exception is logged, and the
	 * generic relationship-table deletion error is written.
	 */
	public void deleteThirdPartyField() {
		PrintWriter  out  = null;
		try {
			out = response.getWriter();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			String thirdPartyFieldName = request.getParameter("fieldName");
			ZCFormField field = form.getFormField(thirdPartyFieldName);
			PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
			if (field.getComponentType().getIntValue() != 35) {
				population.deleteThirdPartyField(form, field, getSharedBy());
				// With the new sandbox feature on and an IDE application, the deletion is also
				// logged against the parent form, so packaging sees the field as removed.
				if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationId())) {
					AppUpdateManager.getInstance(form.getApplicationId()).updateDeletedComponents(PackageComponentTypes.FORMFIELD,field.getFormComponentId(),form.getFormId());
				}
				return;
			}
			String errorMsg = population.deleteField(getSharedBy(), form, field.getLabelName(), getSubFormFieldName(), form, getTexts("MessageResources"));
			if(errorMsg == null) {
				return;
			}else {
				out.print("ERROR:" + errorMsg);
				return;
			}
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		out.print("ERROR:"+ PopulationUtil.getMessage(getTexts("MessageResources"),"zc.formedit.field.reltablevalidationdelete",null));
	}
	
	
	
	
	/**
	 * Applies a JSON map of field positions from getFieldPosition to the form, or to a subform
	 * when subFormLinkName is sent; that parameter may be absent. Nothing is written to the
	 * response, and errors are only logged.
	 */
	public void updateFieldPosition() throws Exception {

		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			JSONObject fieldPosObj = new JSONObject(getFieldPosition());
			String subFormLinkName = request.getParameter("subFormLinkName");
			PopulationUtil.updateFieldPositions(form, fieldPosObj, subFormLinkName);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	/**
	 * Sets the height of the field named by labelName. Without a height parameter nothing changes;
	 * a non-numeric height raises NumberFormatException, which is caught and logged.
	 */
	public void updateFieldHeight() throws Exception {

		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			String subFormLinkName = request.getParameter("subFormLinkName");
			String linkName = request.getParameter("labelName");
			String fldHeight = request.getParameter("height");
			if(fldHeight != null){
				int height = Integer.parseInt(fldHeight);
				PopulationUtil.updateFieldHeight(form, linkName, subFormLinkName, height);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Width counterpart of updateFieldHeight with the same parameter rules: no width parameter
	 * means no change, and a non-numeric width is logged.
	 */
	public void updateFieldWidth() throws Exception {

		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			String subFormLinkName = request.getParameter("subFormLinkName");
			String linkName = request.getParameter("labelName");
			String fldWidth = request.getParameter("width");
			if(fldWidth != null){
				int width = Integer.parseInt(fldWidth);
				PopulationUtil.updateFieldWidth(form, linkName, subFormLinkName, width);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Looks up the field named by subformfldname and passes its referenced form to deleteForm on a
	 * newly constructed PopulationBeanImpl, not on the PopulationBean looked up by the other
	 * methods. A field that cannot be found causes an exception, which is logged.
	 */
	public void addSubform() 
	{
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm thisForm = app.getForm(getComponentLinkName());
			ZCFormField subformField = thisForm.getFormField(request.getParameter("subformfldname"));
			ResourceBundle resourceBundle = getTexts("MessageResources");
			PopulationBean populatePageDetails = new PopulationBeanImpl();
			populatePageDetails.deleteForm(getSharedBy(), subformField.getRefForm(), resourceBundle);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Saves edits to an existing field and answers in plain text. Before persisting, it may stop
	 * with a confirmation or error token for these cases: a currency change on stored data,
	 * stateless-form button conflicts, approval links on a users field, an invalid lookup display
	 * change, or bad subform sort fields. After addAndUpdateField it may ask the client to confirm
	 * a choice update. Otherwise it records package changes and writes the final label name, or
	 * JSON for formula fields.
	 */
	public void updateField() {
		try{
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName(), true);
			String formLinkName = getComponentLinkName();
			String fieldLinkName = getSubFormFieldName();
			ApplicationBean appBean = formBean.getAppBean();
			appBean.setResourceBundle(getTexts("MessageResources"));
			formBean.setAppBean(appBean);
			formComponentBean.setFormBean(formBean);
			String subformFieldName = getSubFormFieldName();
			String labelName = formComponentBean.getLabelName();
			//to track SUB_FORM field LinkNAme identifer when it's modified
            String newFieldDisplayName = request.getParameter("displayName");
			String oldFormLinkName = request.getParameter("exLabelName");
            boolean subFormFieldLinkNameChanged = false;
			String moreInfo = "";
			if(subformFieldName != null){
                formComponentBean.setSubformLinkName(getComponentLinkName());
                formComponentBean.setSubformFieldName(subformFieldName);
			}
			PrintWriter out = response.getWriter();
			
			try {
				PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
				// The old bean's display name is the baseline for detecting a display-name change
				// further down.
				FormComponentBean oldFormCompBean = formBean.getFormComponentBean(request.getParameter("exLabelName"));
                String exFieldDispName = oldFormCompBean.getDisplayName();
				ZCForm form = BeanCreationUtil.getFormDetails(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName());
				String exLabelName = request.getParameter("exLabelName");
                int compType = Integer.valueOf(request.getParameter("componentType"));
                boolean isNewCurrencyFormatEnabled=AppCreatorUtil.isNewCurrencyFormat(getSharedBy());
                // Currency fields (type 6) under the new currency format: when the currency type
                // changes and isUserConfirmed is not true, the method looks for any stored value
                // in the column. If one is found, it answers with currencyTypeChange_CURR_ plus
                // JSON instead of saving. A repeat request with isUserConfirmed true skips this
                // check and saves.
                if(isNewCurrencyFormatEnabled && formComponentBean.getComponentType()==6 && request.getParameter("currencyTypeOld")!=null)
                {
                    boolean isUserConfirmed = Boolean.parseBoolean(request.getParameter("isUserConfirmed"));
                    if(!request.getParameter("currencyTypeOld").equalsIgnoreCase(request.getParameter("currencyType")) && isUserConfirmed==false){
                        String subFormName = request.getParameter("subFormFieldName");
                        boolean isDataPresent =false;
                        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
                        ZCForm form1 = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName());

                        if (form1.getFormType().toValue() == 1) {
                            ZCFormField field = null;
                            String tableName = null;
                            // When subFormFieldName names a subform, the data check uses that
                            // subform's referenced form and its table instead of the main form.
                            if (!StringUtils.isBlank(subFormName)) {
                                ArrayList subFormFieldsItr = (ArrayList) form1.getSubformFields();
                                for (int subFormIndex = 0; subFormIndex < subFormFieldsItr.size(); subFormIndex++) {
                                    ZCFormField subFormField = (ZCFormField) subFormFieldsItr.get(subFormIndex);
                                    if (subFormName.equals(subFormField.getLabelName())) {
                                        form1 = subFormField.getRefForm();
                                    }
                                }
                            }
                            field = form1.getFormField(labelName);
                            tableName = form1.getTableName();
                            if(field.getFormComponentEntity().getComponentType()==6) {
                                String columnName = field.getColumnName();
                                SelectQuery query = new SelectQueryImpl(new Table(tableName));
                                query.addSelectColumn(new Column(tableName, tableName + "_PK"));
                                query.addSelectColumn(new Column(tableName, columnName));
                                // Rows count only when the currency column passes the comparison
                                // with code 1 against null. The range (0, 1) caps the read, since
                                // only an empty or non-empty result is used.
                                Criteria criteria = new Criteria(new Column(tableName, columnName), null, 1);
                                query.setCriteria(criteria);
                                query.setRange(new Range(0, 1));
                                DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(query);
                                if (!dataObject.isEmpty()) {
                                    isDataPresent = true;
                                }
                            }
                            if(isDataPresent){
                                JSONObject jobj =new JSONObject();
                                JSONObject updatedCurrecnyChoice=new JSONObject();
                                int currType=Integer.valueOf(request.getParameter("currencyType"));
                                int currTypeOld=Integer.valueOf(request.getParameter("currencyTypeOld"));
                                // The answer maps getCurrencyDisplay of the old type to
                                // getCurrencyDisplay of the new type under updatedCurrecnyChoice,
                                // with the label HTML-encoded before it is sent.
                                updatedCurrecnyChoice.put(AppCreatorUtil.getCurrencyDisplay(currTypeOld),AppCreatorUtil.getCurrencyDisplay(currType));
                                jobj.put("labelName",IAMEncoder.encodeHTML(formComponentBean.getLabelName()));
                                jobj.putOpt("updatedCurrecnyChoice",updatedCurrecnyChoice);
                                out.print("currencyTypeChange_CURR_"+jobj);
                                return;
                            }
                        }
                    }
                }
                // Stateless forms allow at most one reset and no cancel. The other buttons (label
                // differs from exLabelName) are scanned first: a second reset among them answers
                // duplicateReset, and any cancel answers statelessCancelPresent. Then the edited
                // bean is checked: type 64 is refused, and type 63 is refused when another reset
                // exists. Example: with reset button A already present, turning button B into type
                // 63 gives duplicateReset.
                if(formComponentBean instanceof ButtonComponentBean){
                    HashMap <String, FormComponentBean> formComps = formBean.getFormComponents();
                    if(formBean.isStatelessForm()) {
                        boolean isResetPresent = false;
                        for (String buttonLabelName : formComps.keySet()) {
                            FormComponentBean fcBean = formComps.get(buttonLabelName);
                            if (fcBean != null && fcBean instanceof ButtonComponentBean) {
                                ButtonComponentBean buttonBean = (ButtonComponentBean) fcBean;
                                if(!buttonBean.getLabelName().equals(formComponentBean.getExLabelName())) {
                                    if (63 == buttonBean.getButtonType()) {
                                        if (!isResetPresent) {
                                            isResetPresent = true;
                                        } else {
                                            out.print("duplicateReset");
                                            return;
                                        }
                                    } else if (64 == buttonBean.getButtonType()) {
                                        out.print("statelessCancelPresent");
                                        return;
                                    }
                                }
                            }
                        }
                        ButtonComponentBean buttonBean = (ButtonComponentBean) formComponentBean;
                        if (64 == buttonBean.getComponentType()){
                            out.print("statelessCancelPresent");
                            return;
                        } else if(isResetPresent && 63 == buttonBean.getComponentType()){
                            out.print("duplicateReset");
                            return;
                        }
                    }
                }
				ZCFormField field = form.getFormField(exLabelName);
				// Changing the select type of a users field (30) is checked against approval
				// processes first. isApprovalAssociated returns the empty literal when none apply;
				// any other message blocks the update and is written as is.
				if (formComponentBean.getComponentType() == 30 && request.getParameter("systemSelectType") != null && field.getSystemSelectType() != Integer.parseInt(request.getParameter("systemSelectType"))) {
					String errorMsg = isApprovalAssociated();
					if (errorMsg != "") {
						out.print(errorMsg);
						return;
					}
				}
				
				// Lookup display types may only change within a family. A stored 100 or 101 can
				// become only 100 or 101, and any other stored type can become only 102 or 103.
				// Example: stored 102 with target 100 is refused with the incorrect-request error.
				// Without a displayType parameter, the rule is skipped.
				if (formComponentBean.getComponentType() == 32 && request.getParameter("displayType") != null) {
					Integer targetDisplayType = Integer.parseInt(request.getParameter("displayType"));
					if(field.getDisplayType() == 100 || field.getDisplayType() == 101){
						if(targetDisplayType != 100 && targetDisplayType != 101){
							out.print("ERROR: Incorrect update request");
							return;
						}
					}else if(targetDisplayType != 102 && targetDisplayType != 103){
							out.print("ERROR: Incorrect update request");
							return;
						}
				}
				
				// On a display name change, mark the report columns that still show the old name for renaming
				if(!exFieldDispName.equals(newFieldDisplayName) && form.getFormType().toValue() == 1 && formComponentBean.getComponentType() != 14 && formComponentBean.getComponentType() != 35 && compType !=62 && compType != 63 && compType != 64) {
                    // The rename check covers only some fields. It excludes plain text (14),
                    // sections (35) and request codes 62 to 64, and it runs only for forms of type
                    // value 1.
                    labelName = exFieldDispName.equals(formComponentBean.getDefaultDisplayName()) && formComponentBean.getLabelName().equals(formComponentBean.getDefaultDisplayName()) ? newFieldDisplayName : formComponentBean.getLabelName();
				
					// A composite field's report columns are matched through its primary field's
					// component id rather than its own.
					Long formComponentId = oldFormCompBean.getFormComponentId();
					
					ZCFormField zcfield = form.getFormField(formComponentId);
					if(zcfield.isCompositeField()) {
						formComponentId = zcfield.getPrimaryField().getFormComponentId();
					}
					
					// Two queries find the report columns affected by the rename. For a subform
					// field, Form_Component is joined through SubView_Path, whose
					// MAPPING_SELECT_COMPONENT points at the field, to SubView_Components and
					// View_Component. For other fields, SubView_Components is joined directly to
					// View_Component. Both filter on the component id with code 0 and on
					// DISPLAY_NAME against the old display name with code 1.
					SelectQuery sq = null;
					Criteria criteria = null;
					if(form.getFormField(exLabelName).isSubForm()) {
						// For subform fields, the request's labelName becomes the bean's subform
						// link name before saving.
						formComponentBean.setSubformLinkName(request.getParameter("labelName"));
						
						sq = new SelectQueryImpl(new Table("Form_Component"));
						sq.addSelectColumn(new Column(null, "*"));
                        sq.addJoin(new Join("Form_Component", "SubView_Path", new String[]{"FORM_COMPONENT_ID"}, new String[]{"MAPPING_SELECT_COMPONENT"}, 2));
						sq.addJoin(new Join("SubView_Path", "SubView_Components", new String[]{"REFERENCE_SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 2));
						sq.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
						
						criteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0);
						criteria = criteria.and(new Criteria(new Column("View_Component", "DISPLAY_NAME"), exFieldDispName, 1));
					}else {
						sq = new SelectQueryImpl(new Table("SubView_Components"));
						sq.addSelectColumn(new Column(null, "*"));
                        sq.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
						
						criteria = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formComponentId, 0);
						criteria = criteria.and(new Criteria(new Column("View_Component", "DISPLAY_NAME"), exFieldDispName, 1));
					}
					sq.setCriteria(criteria);
					
					DataObject viewCompDO = ZohoCreatorUtil.getPersistenceLite().get(sq);
					// Renaming is flagged only for main-form requests whose query found
					// View_Component rows. For subforms, each row is checked separately. A view
					// field whose form field is composite sets the flag only when it is the
					// primary group field; a non-composite or unresolved view field sets it at
					// once.
					if(viewCompDO.containsTable("View_Component") && request.getParameter("subFormFieldName")==null) {
						if(form.getFormField(exLabelName).isSubForm()){
							MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
							
							for(Iterator rows = viewCompDO.getRows("View_Component"); rows.hasNext(); ) {
								boolean isPrimaryField = false;
								Row row = (Row) rows.next();
								ZCViewField viewField = mmb.getViewField(((Long)row.get("VIEW_COMPONENT_ID")).longValue());
								if(viewField != null && viewField.getFormField().isCompositeComponent()) {
									isPrimaryField = viewField.getFormField().isPrimaryGroupField();
									if(isPrimaryField) {
										formComponentBean.setChangeReportColumnNames(true);
									}
								}else {
									formComponentBean.setChangeReportColumnNames(true);
								}
							}
                        }else{
							formComponentBean.setChangeReportColumnNames(true);
                        }
					}
				}
				
				// Third-party fields keep the properties their module field fixes. ModuleUtil
				// validates the bean against the data source field found by the stored module
				// field id.
				if(field != null && field.isThirdpartyField()){
					Long serviceModuleId = field.getForm().getServiceModuleId();
					ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
					ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(field.getIntegModuleFieldId());
					ModuleUtil.validateAndRetainImmutableProperties(formComponentBean,datasourceField);
				}
				
				// Each subform sorting key is either a field name or name.subname through a
				// lookup. Each base field must exist in the subform and not be encrypted. For a
				// dotted key on a lookup, the subname must also exist unencrypted in the lookup's
				// form. Example: Customer.Name checks Customer in the subform, then Name in
				// Customer's form. A dotted key on a non-lookup field ignores the part after the
				// dot.
				if(field != null && field.isSubForm() && ((RelatedFormComponentBean)formComponentBean).getSortingFieldsMap().size() > 0){
					Iterator<String> sortingFieldNames = ((RelatedFormComponentBean)formComponentBean).getSortingFieldsMap().keySet().iterator();
					while(sortingFieldNames.hasNext()){
						String sortingFieldName = sortingFieldNames.next();
						String refFieldName = null;
						if(sortingFieldName.indexOf(".") != -1){
							String[] sortingComp = sortingFieldName.split("\\.");
							sortingFieldName = sortingComp[0];
							refFieldName = sortingComp[1];
						}
						ZCFormField sortField = field.getRefForm().getFormField(sortingFieldName);
						if(sortField == null || sortField.isEncrypted()){
							out.print("ERROR: An Error occurred while updating this field. Please refresh and try again.");
						return;
						}else if(refFieldName!= null && sortField.isLookupField()){
							ZCFormField subField = sortField.getRefForm().getFormField(refFieldName);
							if(subField == null || subField.isEncrypted()) {
								out.print("ERROR: An Error occurred while updating this field. Please refresh and try again.");
							return;
							}
						}
					}
				}
				// Save step. Known CreatorCustomException messages become response tokens and stop
				// the method. A null or unrecognised message is caught without a response, and
				// processing continues to the steps after the save.
				try {
					population.addAndUpdateField(new PopulationController(formComponentBean));
				} catch (CreatorCustomException exp) {
					if (exp.getMessage() != null) {
						if (exp.getMessage().equals("duplicateError")) {
							out.print("duplicateValuesAlreadyExists");
							return;
						} else if (exp.getMessage().equals("invalidMaxLength")) {
							out.print("invalidMaxLength");
							return;
						} else if (exp.getMessage().contains("CaseSensitiveOptionUpdatePopup")) {
							out.print(exp.getMessage());
							return;
						} else if (exp.getMessage().contains("duplicateChoiceRename")) {
							out.print("duplicateChoiceRename");
							return;
						}
					}
                } catch (PopulateException pe) {
					out.print("ERROR:"+pe.getExceptionMessage());
					return;
				}
				// From here on, labelName is the saved label, replacing the earlier value. It gets
				// the fixed suffix ___TO CHANGE VIEW COMP NAME before being written to the client
				// when three things hold: renaming was flagged, the display name changed, and the
				// request is not for a subform.
				labelName = formComponentBean.getLabelName();
				if(formComponentBean.isChangeReportColumnNames() && (!exFieldDispName.equals(newFieldDisplayName)) && request.getParameter("subFormFieldName")==null) {
					labelName = labelName + "___TO CHANGE VIEW COMP NAME";
				}
                int componentType = formComponentBean.getComponentType();
				// Applies to choice fields of types 29, 12 and 13 that are not external, when old
				// choices are sent. Display types 1100 or 1101, or select type 1, trigger a
				// comparison of the ZC_SEP-separated old choices with the new ones. This runs
				// after the save. When an option update is needed, the client receives
				// optionUpdatePopup_SEP_ with the JSON, and the rest of the method is skipped.
				if(request.getParameter("oldchoices") != null && (componentType == 29 || componentType == 12 || componentType == 13) && request.getParameter("externalModule")== null && request.getParameter("externalService")== null){
					int displayType = ((RelatedFormComponentBean)formComponentBean).getDisplayType();
					int selectType = ((RelatedFormComponentBean)formComponentBean).getSelectType();
					if(displayType == 1100 || displayType == 1101 || selectType == 1) {
                        boolean isUserConfirmed = Boolean.parseBoolean(request.getParameter("isUserConfirmed"));
						JSONObject jsonObj = PopulationUtil.isUpdateOptionNeeded(((RelatedFormComponentBean)formComponentBean), request.getParameter("oldchoices").split("ZC_SEP"),isUserConfirmed);
						if(jsonObj!=null && jsonObj.getBoolean("isUpdateOptionNeeded")){
							out.print("optionUpdatePopup_SEP_"+jsonObj);
							return;
						}
					}
				}
			} catch (RecognitionException re) {
				logger.log(Level.SEVERE,"Exception",re);
				int componentType = formComponentBean.getComponentType();
				if((componentType == 12 || componentType == 13) && ((RelatedFormComponentBean)formComponentBean).getSelectType() == 4) {
					out.print("ERROR:"+ getText("zc.formedit.field.criteriasyntaxerror"));
					return;
				}
				out.print("ERROR:" + getText("zc.formedit.field.expressionsyntaxerror"));
				return;
			}catch (PopulateException pe) {
				out.print("ERROR:"+pe.getExceptionMessage());
				return;
			}catch (DataAccessException dae) {
			    logger.log(Level.SEVERE, dae.getMessage(), dae);
			    String errMsg = dae.getMessage();
			    if (errMsg.indexOf("Incorrect string value") != -1) {
			    	out.print("ERROR:"+ getText("zc.formedit.field.incorrectstrval"));
			    }
			    return;
			}catch (RelationshipTableValidationException rtve) {
				if (rtve.getType() == RelationshipTableValidationException.Type.DUPLICATES) {
					out.print("ERROR:LOOKUPVALIDATION:"+ MessageFormat.format(getText("zc.formedit.field.reltablevalidationduplicate"), rtve.getFieldName(), rtve.getFormName()));
				} else if (rtve.getType() == RelationshipTableValidationException.Type.MANY_TO_MANY) {
					out.print("ERROR:LOOKUPVALIDATION:"+ MessageFormat.format(getText("zc.formedit.field.reltablevalidationmanytomany"), rtve.getFieldName()));
				}
				return;
			}catch(Exception e){
                logger.log(Level.SEVERE, "Exception", e);
                String errMsg = e.getMessage();
                if (errMsg.indexOf("Incorrect string value") != -1) {
                    out.print("ERROR:" + getText("zc.formedit.field.incorrectstrval"));
                    return;
                }
				out.print("ERROR:"+e.getMessage());
				return;
			}
			
			// For a subform field whose label changed, the mapping from old label to new label is
			// recorded as extra package info. oldFormLinkName holds the exLabelName parameter.
			if(subformFieldName != null && (!oldFormLinkName.equals(formComponentBean.getLabelName()))){
				subFormFieldLinkNameChanged = true ;
				JSONObject json = new JSONObject();
				json.put(oldFormLinkName, formComponentBean.getLabelName());
				moreInfo = json.toString();
			}
		    // The saved field is looked up by its new label in the main form. When it is found,
		    // its packaging status is marked modified.
		    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		    ZCFormField field = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(formComponentBean.getLabelName());
            if(field != null) {
            	PackageComponentType packageComponentType = PackageUtil.getFieldStatus(field);
            	AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, field.getFormComponentId(), PackageComponentStatus.MODIFIED.getStringValue());
            }
			// After a rename inside a subform, the subform field itself is marked modified with
			// the old-to-new label mapping. It is looked up in the parent form by the subform
			// field name.
			if(subFormFieldLinkNameChanged) {
				ZCFormField zcff = BeanCreationUtil.getFormDetails(getSharedBy(), getAppLinkName(), formLinkName).getFormField(fieldLinkName);
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMSUBFORMFIELD,zcff.getFormComponentId(), PackageComponentStatus.MODIFIED.getStringValue(), null, moreInfo);
			}
			addToValueStack("ZCFIELD", field);
			addToValueStack("isNewPopulation", BusinessUtil.isNewPopulation());
			
			// Formula fields (15) answer with JSON holding the label name and the expression's
			// data type; every other field answers with the label name alone.
			if (formComponentBean.getComponentType() == 15) {
				ScriptComponentBean scb = (ScriptComponentBean) formComponentBean;
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("labelName", labelName);
				jsonObj.put("expDataType", scb.getExpDataType());
				out.print(jsonObj);
				return;
			}
			out.print(labelName);
		    
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
    /**
     * Applies pending report column renames for the field named by labelName. Its component bean
     * comes from a freshly built form bean, and a subform field uses its own label as the subform
     * link name. PopulationBean then applies the change, and success is written only when no
     * exception occurs.
     */
    public void updateReportColumnName() throws Exception {
        try {
            PrintWriter out = response.getWriter();
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
                ZCFormField field = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(request.getParameter("labelName"));
                FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName(), true);
                FormComponentBean formCompBean = formBean.getFormComponentBean(request.getParameter("labelName"));
                if (field.isSubForm()) {
                    formCompBean.setSubformLinkName(request.getParameter("labelName"));
                }
                PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
                population.updateReportColumnName(new PopulationController(formCompBean));
                out.print("success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
    }

	/**
	 * Changes a field's type. References to the field are checked first, unless the change stays
	 * within a choice family. Found references, or the checkOnlyReferences parameter, end the call
	 * after a response is written. Otherwise PopulationBean converts the field through
	 * FieldTypeCaster and the converted field is pushed for rendering. For checked changes, each
	 * report-backed auto view also gets the column re-added and a sync scheduled. The reference
	 * answers return null; every other path returns addsuccess.
	 */
	public String typeChange() {
		try {
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName(), true);
			formComponentBean.setFormBean(formBean);
			ZCForm form = BeanCreationUtil.getFormDetails(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName());
			PrintWriter out = response.getWriter();
			
			try{
				ZCFormField field = form.getFormField(formComponentBean.getExLabelName());
				String fieldErrorMsg = "";
				if(field.isThirdpartyField()){
					Long serviceModuleId = field.getForm().getServiceModuleId();
					ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
					ZCDataSourceField datasourceField = datasource.getFieldForModuleFieldId(field.getIntegModuleFieldId());
					ModuleUtil.validateAndRetainImmutableProperties(formComponentBean,datasourceField);
				}
				// Reference checks run against the parent form even for subform fields.
				ZCForm reqForm = getSubFormFieldName() != null ? BeanCreationUtil.getFormDetails(getSharedBy(), getAppLinkName(), getComponentLinkName()) : form;
				HashMap<String,Object> dataMap = new HashMap<String, Object>();
				dataMap.put("formField", field);
				dataMap.put("form", reqForm);
				dataMap.put("isFormulaField", false);
				dataMap.put("references", ReferencesCheckUtil.References.FIELDTYPECHANGE);
				int componentType = field.getComponentType().getIntValue();
				// A number field (5) shown with display type 19, the Decimal bean in getModel, is
				// reported as source type 19. Every other field reports its own component type.
				dataMap.put("sourceType", ( ( (componentType == 5 ) && (field.getDisplayType() == 19) ) ? 19 : componentType));
				dataMap.put("targetType", formComponentBean.getTargetType());
				
				boolean skipReferencesCheck = false;
				
				// Two changes skip the reference check and the report update below: type 29 to
				// 1100 or 1101, and type 13 to 102 or 103. Example: type 13 to target 103 skips
				// both, while type 13 to 100 runs both. When the check is skipped the message
				// stays empty, so only checkOnlyReferences can end the call early.
				if (componentType == 29) {
					skipReferencesCheck = formComponentBean.getTargetType() == 1100 || formComponentBean.getTargetType() == 1101;
				} else if (componentType == 13) {
					skipReferencesCheck = formComponentBean.getTargetType() == 102 || formComponentBean.getTargetType() == 103;
				}

				if (!skipReferencesCheck) {
					fieldErrorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
				}

				// With checkOnlyReferences and no references, References: is written alone. With
				// references, apps for which isCreator5App holds get a References: answer with a
				// warning block, and other apps an ERROR: answer with a heading.
				if(! fieldErrorMsg.isEmpty() || request.getParameter("checkOnlyReferences") != null) {
					if(fieldErrorMsg.isEmpty() && request.getParameter("checkOnlyReferences") != null){
						out.print("References:");
						return null;
					}
					if (ZohoCreatorUtil.isCreator5App(getAppLinkName())) {
						fieldErrorMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>" + getText("zc.edit.field.typechange.errmsg") +"</p></div>"+fieldErrorMsg;
						out.print("References:"+fieldErrorMsg);
					} else {
						fieldErrorMsg="<p>" + getText("zc.formedit.field.referrederror")+ getText("zc.formedit.field.typechangeerror") + "</p></h3>" + fieldErrorMsg;
						out.print("ERROR:"+fieldErrorMsg);
					}
					return null;
				}
				PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
				// FieldTypeCaster receives the populated bean together with the field's current
				// component type.
				population.changeFieldType(new FieldTypeCaster(formComponentBean, componentType));
				
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
				ZCFormField castedField = null;
				
				if (getSubFormFieldName() == null) {
					castedField = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(formComponentBean.getExLabelName());
				} else {
					ZCFormField subFormField = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(getSubFormFieldName());
					castedField = subFormField.getRefForm().getFormField(formComponentBean.getExLabelName());
				}
				
				addToValueStack("ZCFIELD", castedField);
				addToValueStack("isSubForm",getSubFormFieldName() != null);
				if(! skipReferencesCheck) {
					ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(AppCreatorUtil.getZohoSpaceId()));
					ZCForm zcform = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName());
					
					ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean");
					
					Iterator<Long> autoViewIdItr = zcform.getAutoViewIds();
					// Only views that have both a report table and a view field for the converted
					// field get the column re-added before their sync is scheduled.
					while(autoViewIdItr.hasNext()) {
						ZCView view = zohoCreatorBean.getView(autoViewIdItr.next());
						
						Long viewID = view.getViewId();
						ZCAnalyticsTable reportTable = view.getReportTable();
						ZCViewField viewField = castedField.getViewField(viewID);
						
						if(reportTable != null && viewField != null) {
							rob.addColumn(view, reportTable, viewField, true, null);
							rob.scheduleReportSync(form.getApplicationId(), viewID, String.valueOf(zohoCreatorBean.getOwnerZuid()), 0L, false, 0L);
						}
					}
				}
			} catch(Exception e){
				logger.log(Level.SEVERE,"Exception occurred during field type change process :::", e);
			}
			// The form's modified time is updated after the inner block, including when the
			// conversion failed and was logged. The early reference answers return before this
			// point.
			TableUpdateManager.getInstance().updateModifiedTime(form.getFormId());
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "addsuccess";
	}


	/**
	 * Prepares the properties panel for one field. It resolves the field in the form or subform
	 * and pushes the settings the JSP needs. It then appends a JSP file name to fieldProperties,
	 * chosen by model type or by component, display and select types. It returns getsuccess on
	 * every path and logs any exception.
	 */
	public String getField() {
		String labelName = request.getParameter("labelName");
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCFormField field = null;
			
			if (getSubFormFieldName() == null) {
				field = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(labelName);
			} else {
				ZCFormField subFormField = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(getSubFormFieldName());
				field = subFormField.getRefForm().getFormField(labelName);
			}
			int compType = field.getComponentType().toValue();
			int displayType = field.getDisplayType();
			int selectType = 0;
			if(field.getFormSelectEntity() != null){
				selectType = field.getFormSelectEntity().getSelectType();
			}
			// Lookup-style fields (types 12, 13 or 29 with select type 4) outside display type 99
			// go through checkDisplayFieldsConstrain. When it returns true, the field is fetched
			// again by label from the main form.
			if((compType == 12 || compType == 13 || compType == 29) && selectType==4 && field.getDisplayType() != 99){
				if(PopulationUtil.checkDisplayFieldsConstrain(field)){
					field = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(labelName);
				}
			}
			String appformat = zohoCreatorBean.getApplication(getAppLinkName()).getDateFormat();
			String timezone = zohoCreatorBean.getApplication(getAppLinkName()).getTimeZone();
			boolean is24HrFormat = zohoCreatorBean.getApplication(getAppLinkName()).is24HourFormat();
			
			boolean needC6Check = false;
			// Users fields (30): besides the portal flag, the view gets the multi-select user flag
			// and the resource names and ids. getUserFieldResourceDetails returns those two maps
			// at positions 0 and 1.
			if(compType == 30) {
			    needC6Check = true;
                ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
                DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationId(), null);
                addToValueStack("ISCUSTOMERPORTALENABLED", !dobj.isEmpty());
                boolean isMultiSelectUserField = FeatureUtil.isFeatureEnabled(250);
                addToValueStack("isMultiSelectUserField",isMultiSelectUserField);
                List<Map> resourceNames = field.getUserFieldResourceDetails();
                addToValueStack("RESOURCENAMES", resourceNames.get(0));
                addToValueStack("RESOURCEIDS", resourceNames.get(1));
			}
			addToValueStack("isZiaBaseField", field.isZiaBaseField() || field.isPredictionBaseField());
			if(field.isZiaField()){
				// Prediction fields expose the model's state: whether it can be retrained, whether
				// it is deployed, its accuracy (NA when not deployed), and any status message.
				// They also expose the base field and the dependent fields, both as display names
				// and as label names. A status message also turns on the isC6Account push.
				if (field.isPredictionField()) {
					ZCForm form = field.getForm();
					PredictionModel ziaModel = ZiaPredictionManager.getPredictionModel(field.getZiaModelID());
					addToValueStack("isModelTrainable", ziaModel.isReTrainable());
					addToValueStack("isModelDeployed", ziaModel.isModelDeployed());
					addToValueStack("modelAccuracy",ziaModel.isModelDeployed() ? ziaModel.getAccuracy() : "NA");
					String modelStatusMessage = ziaModel.getModelStatusMessage();
					boolean hasModelStatusMessage = Objects.nonNull(modelStatusMessage);
					addToValueStack("hasModelStatusMessage", hasModelStatusMessage);
					if(hasModelStatusMessage) {
					    needC6Check = true;
					    addToValueStack("modelStatusMessage", modelStatusMessage);
					}
					ZCFormField baseField = field.getPredictionBaseField();
					addToValueStack("baseFieldLabel", baseField.getLabelName());
					addToValueStack("baseFieldDisplay", baseField.getDisplayName());
					List<String> depNames = new ArrayList<String>();
					JSONArray depFields = new JSONArray();
					for (Long compId : field.getPredictionDependentFieldIds() ) {
						ZCFormField depField = form.getFormField(compId);
						depNames.add(depField.getDisplayName());
						depFields.put(depField.getLabelName());
					}
					addToValueStack("depFields", depNames);
					addToValueStack("dependentFields",depFields);
					// compType for the prediction panel is 32 for lookups, the display type itself
					// for display types 100, 1100, 101 and 1101, and the component type otherwise.
					if(field.isLookupField()){
						addToValueStack("compType", 32);
					} else if (displayType == 100 || displayType == 1100 || displayType == 101 || displayType == 1101) {
						addToValueStack("compType", displayType);
					} else {
						addToValueStack("compType", compType);
					}
					boolean isTrainedWithCriteria = false;
					String trainingCriteria = ziaModel.getDelugeTrainingCriteria();
					// A non-null, non-empty training criteria string marks the model as trained
					// with criteria, and the string is pushed for display.
					if (trainingCriteria != null && !trainingCriteria.equals("")) {
						isTrainedWithCriteria = true;
						addToValueStack("trainingCriteria", trainingCriteria);
					}
					addToValueStack("isTrainedWithCriteria", isTrainedWithCriteria);
				} else {
					// Other model types only need their base field's label and display name.
					ZCFormField baseField = field.getZiaBaseField();
					addToValueStack("baseFieldLabel", baseField.getLabelName());
					addToValueStack("baseFieldDisplay", baseField.getDisplayName());
				}
			}
		    addToValueStack("isEnvironmentApp", EnvironmentUtil.isEnvironmentApp(field.getForm().getApplicationMetaId()));
			addToValueStack("appDateformat", appformat);
			addToValueStack("appTimezone", timezone);
			addToValueStack("is24HrFormat", is24HrFormat);
			addToValueStack("newFormBuilder", BusinessUtil.isFormBuilderEnabled(getAppLinkName()));
			addToValueStack("RULES", field.getRules());
			addToValueStack("subformFieldName", getSubFormFieldName());
            if(needC6Check) {
                addToValueStack("isC6Account",SpaceUtil.isC6Account());
            }
			// For third-party fields, the data source field's display name is shown only when both
			// the service module id and the module field id are set.
			if(field.isThirdpartyField()){
				Long serviceModuleId = field.getForm().getServiceModuleId();
				Long moduleFieldId  = field.getIntegModuleFieldId();
				if (serviceModuleId != null && moduleFieldId != null) {
					ZCDataSourceField datasourceField = ZCDataSource.getInstance(serviceModuleId).getFieldForModuleFieldId(moduleFieldId);
					addToValueStack("dataSourceField", datasourceField.getDisplayName());
				}
			}
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			addToValueStack("isWorkflowV2Enabled", WorkflowUtil.isWorkflowV2Enabled(app));

			// The case-insensitive choices flag applies to type 29 and to select-type-1 fields of
			// types 12 and 13.
			if(compType == 29 || (selectType == 1 && (compType == 12 || compType == 13))){
				addToValueStack("choicesCaseInSensitiveProp", FeatureUtil.isFeatureEnabled(305));
			}
			
			// Model fields choose their JSP by model type 1 to 5; all other fields choose by
			// component type. Example: type 13 with select type 4 and display 99 gives
			// subform.jsp, and with display 102 and another select type gives multiselect.jsp. A
			// type not listed, or number type 5 with a display other than 5 or 19, appends
			// nothing.
			if(field.isZiaField()){
				switch(field.getZiaType()){
				case 1 : fieldProperties = fieldProperties + "prediction.jsp"; break;
				case 2 : fieldProperties = fieldProperties + "sentimentanalyser.jsp"; break;
				case 3 : fieldProperties = fieldProperties + "keywordextractor.jsp"; break;
				case 4 : fieldProperties = fieldProperties + "ocr.jsp"; break;
				case 5 : fieldProperties = fieldProperties + "objectdetection.jsp"; break;
				}
			} else {
				switch (compType) {
					case 1 : fieldProperties = fieldProperties + "singleline.jsp"; break;
					case 3 : fieldProperties = fieldProperties + "multiline.jsp"; break;
					case 4 : fieldProperties = fieldProperties + "email.jsp"; break;
					case 5 : if (displayType == 5){
						fieldProperties = fieldProperties + "number.jsp";}
						else if (displayType == 19){
						fieldProperties = fieldProperties + "decimal.jsp";} break;
					case 6 : fieldProperties = fieldProperties + "currency.jsp"; break;
					case 7 : fieldProperties = fieldProperties + "percent.jsp"; break;
					case 8 : fieldProperties = fieldProperties + "phonenumber.jsp"; break;
					case 9 : fieldProperties = fieldProperties + "checkbox.jsp"; break;
					case 10: fieldProperties = fieldProperties + "date.jsp"; break;
					case 11: fieldProperties = fieldProperties + "time.jsp"; break;
					
					case 137 : fieldProperties = fieldProperties + "audio.jsp"; break;
					case 138 : fieldProperties = fieldProperties + "video.jsp"; break;
					
					// For type 12 the order of tests decides the result. An external field wins
					// over an integration field, which wins over lookup (select type 4), and only
					// then do the dropdown or radio display types apply. The integration branch
					// also pushes the data source, its connection, the supported lookup fields and
					// the organization id parameter key.
					case 12: if(field.isIntegField()){
						 fieldProperties = fieldProperties + "externalfield.jsp";
						break;
					   }
						if(field.isIntegrationField()){
							ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
							ZCConnection connection = datasource.getConnection();
							addToValueStack("datasourceLookupSupportedFields", IntegrationUtil.getIntegServiceFields(field));
							addToValueStack("fieldDataSource", datasource);
							addToValueStack("fieldConnection", connection);
							addToValueStack("organizationIdKey", ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey());
							fieldProperties = fieldProperties + "integration.jsp";
							break;
						}
						if(selectType ==4){
							fieldProperties = fieldProperties + "lookup.jsp"; 			
						} else if (displayType == 100 || displayType == 1100) {
							fieldProperties = fieldProperties + "picklist.jsp";	
						} else if (displayType == 101 || displayType == 1101) {
							fieldProperties = fieldProperties + "radiobuttons.jsp";
						}
						break;
					case 13: if(selectType == 4){
							 if(displayType == 99){
								 fieldProperties = fieldProperties + "subform.jsp"; 
							 }else{
								 fieldProperties = fieldProperties + "lookup.jsp"; 
							 }
						} else if (displayType == 102) {
							fieldProperties = fieldProperties + "multiselect.jsp";	
						} else if (displayType == 103) {
							fieldProperties = fieldProperties + "checkboxes.jsp";
						}break;
					// Type 29 follows the same precedence as type 12 and pushes the same
					// integration values.
					case 29: if(field.isIntegField()){
								fieldProperties = fieldProperties + "externalfield.jsp";
							}else if(field.isIntegrationField()){
								ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
									ZCConnection connection = datasource.getConnection();
									addToValueStack("datasourceLookupSupportedFields", IntegrationUtil.getIntegServiceFields(field));
									addToValueStack("fieldDataSource", datasource);
									addToValueStack("fieldConnection", connection);
									addToValueStack("organizationIdKey", ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey());
									fieldProperties = fieldProperties + "integration.jsp";
							}else if(selectType == 4){
								fieldProperties = fieldProperties + "lookup.jsp";
							}else if (displayType == 100 || displayType == 1100) {
								fieldProperties = fieldProperties + "picklist.jsp";
							}else if (displayType == 101 || displayType == 1101) {
								fieldProperties = fieldProperties + "radiobuttons.jsp";	}break;
					case 15: fieldProperties = fieldProperties + "formula.jsp"; break;
					case 14: fieldProperties = fieldProperties + "plaintext.jsp"; break;
					case 18: fieldProperties = fieldProperties + "fileupload.jsp"; break;
					case 20: fieldProperties = fieldProperties + "image.jsp"; break;
					
					case 21: fieldProperties = fieldProperties + "url.jsp"; break;
					case 22: fieldProperties = fieldProperties + "datetime.jsp"; break;
					case 24: fieldProperties = fieldProperties + "richtext.jsp"; break;
					case 25: fieldProperties = fieldProperties + "externalfield.jsp"; break;
					case 30: fieldProperties = fieldProperties + "systemlookup.jsp"; break;
					case 31: fieldProperties = fieldProperties + "autonumber.jsp";break;
					case 36: fieldProperties = fieldProperties + "signature.jsp"; break;
					
					case 99  :fieldProperties = fieldProperties + "subform.jsp"; break;
					
					case 33: fieldProperties = fieldProperties + "name.jsp"; break;
					case 34: fieldProperties = fieldProperties + "address.jsp"; break;
					
					case 35: fieldProperties = fieldProperties + "section.jsp"; break;
					}
				}
			addToValueStack("ZCFIELD", field);

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "getsuccess";
	}

	/**
	 * Pushes the form and the button named by labelName and selects button.jsp. It returns
	 * getsuccess even when the lookup fails.
	 */
	public String getButton() {
		String labelName = request.getParameter("labelName");
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getComponentLinkName());
			Form_Button formButton = form.getButton(labelName);
			addToValueStack("ZCFORM",form);
			addToValueStack("ZCFORMBUTTON", formButton);
			fieldProperties = fieldProperties + "button.jsp";
			
		}catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "getsuccess";
	}

	/**
	 * Moves a field within its form or subform and records the new order. The field is read again
	 * after the move, and a field of an inline subform is tracked through its parent field. Both
	 * the field's status and the application's field-order patch get new modified times.
	 */
	public void reorderField() {
		try {
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName(), false);
			formComponentBean.setFormBean(formBean);
			PopulationUtil.reorderFormComponent(formComponentBean);
			TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
			ZCFormField formfield= MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID()).getFormField(formComponentBean.getLabelName());
			if(formfield.getForm().isInlineSubForm()){
			   formfield = formfield.getParentFieldForInlineSubformField();
			}
			AppUpdateManager.getInstance(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId()).updateModifiedTime(Integer.valueOf(PackageUtil.getFieldStatus(formfield).getIntValue()),formfield.getFormComponentId(),true);
			
			AppUpdateManager.getInstance(MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId()).updateModifiedTime(Integer.valueOf(PackageComponentType.FORMFIELDORDERPATCH.getIntValue()),MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId(), true);
			
			JSONArray fieldPos = formComponentBean.getPositions();
			
			// The first section entry with ZC_NW_SEC_dummy_ in column 0 writes that section's
			// label and returns. The sandbox order-table update below therefore runs only when no
			// such entry exists.
			for(int i=0; i<fieldPos.length(); i++) {
				JSONObject obj = fieldPos.getJSONObject(i);
				FieldPosition fPosition = new FieldPosition(String.valueOf(obj.get("position")));
				if(String.valueOf(obj.get("labelname")).contains("ZC_NW_SEC_dummy_")  && fPosition.getColumn() == 0) {
					ZCFormField secformfield = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID()).getFormField(fPosition.getSequence());
					PrintWriter out = response.getWriter();
					out.print(secformfield.getLabelName());
					return;
				}
			}
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(formBean.getAppBean().getAppID())) {
					AppUpdateManager.getInstance(formBean.getAppBean().getAppID()).updateComponentOrderTable(PackageConstants.PackageComponentTypes.FORMFIELDORDER, formBean.getFormID());
			}
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Reorders a button by copying sequence, label, display name and component type from the model
	 * into a fresh ButtonComponentBean before passing it to reorderFormComponent. It then updates
	 * the form's modified time and, for IDE apps under the new sandbox, the button order table.
	 */
	public void reorderButton() {
		try {
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName(), false);
			ButtonComponentBean buttonComponentBean = new ButtonComponentBean(null,null);
			buttonComponentBean.setFormBean(formBean);
			buttonComponentBean.setSequenceNumber(formComponentBean.getSequenceNumber());
			buttonComponentBean.setLabelName(formComponentBean.getLabelName());
			buttonComponentBean.setDisplayName(formComponentBean.getDisplayName());
			buttonComponentBean.setComponentType(formComponentBean.getComponentType());
			PopulationUtil.reorderFormComponent(buttonComponentBean);
			TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(formBean.getAppBean().getAppID())) {
				AppUpdateManager.getInstance(formBean.getAppBean().getAppID()).updateComponentOrderTable(PackageConstants.PackageComponentTypes.FORMBUTTONORDER, formBean.getFormID());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Applies the model's layout change to the main form (no subform name) and then updates the
	 * form's modified time.
	 */
	public void changeFieldLayout() {
		try {
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, false);
			formComponentBean.setFormBean(formBean);
			PopulationUtil.changeFieldLayout(formComponentBean);
			TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
		} catch (Exception e) {
		    logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Lists users and roles for the users field named by labelName. The user and role ids already
	 * chosen in the field are collected first. Then all application users and roles are gathered,
	 * and the ones not chosen form the Available lists. Apps for which isCreator5App holds also
	 * get the full lists. Returns usersInfo on every path.
	 */
	public String getUsersInfo() {
		String labelName = request.getParameter("labelName");
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
            ZCFormField field = app.getForm(getComponentLinkName()).getFormField(labelName);
            List<HashMap<String, String>> availableUsers = new ArrayList<HashMap<String, String>>();
            List<HashMap<String, String>> allUsers = new ArrayList<HashMap<String, String>>();
			Iterator<Row> users = zohoCreatorBean.getMyUsersIteratorFromApplicationId(app.getApplicationId());
			Iterator<System_Lookup_Values> selectedUserIterator = field.getSystemLookupValueEntities();
			ArrayList<Long> selectedUseridList = new ArrayList<Long>();
			ArrayList<Long> selectedRoleidList = new ArrayList<Long>();
			while (selectedUserIterator.hasNext()) {
				Unique_Resources uq = selectedUserIterator.next().getResourceIdBean();
				selectedUseridList.add(uq.getUserId());
				selectedRoleidList.add(uq.getRoleId());
			}

            while (users.hasNext()) {
                Row user = users.next();
                HashMap<String, String> userMap = new HashMap<String, String>();
                // User values are stored in the map as strings, but the exclusion test compares
                // the raw USER_ID as a Long against the chosen ids.
                userMap.put("userId", String.valueOf(user.get("USER_ID")));
                userMap.put("role", String.valueOf(user.get("ROLE")));
                userMap.put("userName", (String)user.get("USER_NAME"));
                allUsers.add(userMap);
                if (!selectedUseridList.contains((Long)user.get("USER_ID"))) {
                    availableUsers.add(userMap);
                }
            }

            List<Roles> availableRoles = new ArrayList<Roles>();
            List<Roles> allRoles = new ArrayList<Roles>();
            Iterator<Roles> roles = zohoCreatorBean.getRoleEntities(app.getApplicationId());
            while (roles.hasNext()) {
                Roles role = roles.next();
                allRoles.add(role);
                if (!selectedRoleidList.contains(role.getRoleId())) {
                    availableRoles.add(role);
                }
            }

            addToValueStack("AvailableRoles", availableRoles);
            addToValueStack("AvailableUsers", availableUsers);
            if (ZohoCreatorUtil.isCreator5App(app)) {
                addToValueStack("AllRoles", allRoles);
                addToValueStack("AllUsers", allUsers);
            }

            addToValueStack("ZCAPP",app);
		} catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception", ex);
		}
		
		return "usersInfo";
	}
	
	/**
	 * Returns an APPROVAL: HTML message listing the approval processes linked to the field named
	 * by labelName. It returns the empty literal when none are linked or a failure occurs. Each
	 * break marker in the message is replaced by a list-item boundary, the last four characters,
	 * the leftover opening item, are trimmed, and the result is wrapped as a list under a heading.
	 * A message shorter than four characters throws inside the try and yields the empty literal.
	 */
	public String isApprovalAssociated()
	{
		String labelName = request.getParameter("labelName");
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCFormField field = app.getForm(getComponentLinkName()).getFormField(labelName);
			String approvalMsg  = ApprovalUtil.isAssociated(field.getFormComponentId(),6);
			if(approvalMsg == null){
				return "";
			}
			ResourceBundle  resourceBundle = getTexts("BuilderMessages");
			approvalMsg = approvalMsg.replace("<br/>","</li><li>");
			approvalMsg = approvalMsg.substring(0, approvalMsg.length()-4 );
			
			String apprAssocitateMsg = PopulationUtil.getMessage(resourceBundle,"zc.form.builder.field.users.approval.rolealert",null);
			String msgHeading = PopulationUtil.getMessage(resourceBundle,"zc.formedit.field.approvalprocess",null);
			String msg = "APPROVAL:<p>"+apprAssocitateMsg+"</p></h3><h4>"+msgHeading+"</h4><ul><li>"+approvalMsg+"</ul>";
			return msg;
		}catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception", ex);
		}
		return "";
	}
	
    /**
     * Summarises a users field's selection. Resource type 4 counts as a user and types 2 and 3 as
     * roles; other types and values without a resource are ignored. Example: 2 users and 1 role
     * give the localized users text, an ampersand, then the roles text; roles alone give only the
     * roles part; an empty selection gives an empty string.
     */
    public static String getSelectedUsers(ZCFormField zcField) {
        String returnText = "";
        Iterator<System_Lookup_Values> systemLookupValues = zcField.getSystemLookupValueEntities();
        int roles = 0, users = 0;
        while (systemLookupValues.hasNext()) {
            System_Lookup_Values lookupValue = systemLookupValues.next();
            Unique_Resources resource = lookupValue.getResourceIdBean();
            if (resource != null) {
                switch (resource.getType()) {
                    case 4:
                        users++;
                        break;
                    case 2:
                    case 3:
                        roles++;
                        break;
                }
            }
        }
        ActionSupport as;
        as = new ActionSupport();
        String tempText;
        if (users != 0 || roles != 0) {
            if (users > 0) {
                returnText += users + " " + as.getText("zc.formedit.field.users");
            }
            if (roles > 0) {
                tempText = (roles + " " + as.getText("zc.settings.usersAndPermissions.roles"));
                returnText = users > 0 ? returnText + " & " + tempText : tempText;
            }
        }
        return returnText;
    }
	
	/**
	 * Writes the lookup relation JSON for the form picker. A non-empty applicationLinkName
	 * parameter targets that application and marks it foreign. The mere presence of
	 * currAppLinkName selects the new lookup builder, with an empty value kept as empty. The JSON
	 * also carries the current application, the current form and the foreign flag.
	 */
	public void getLookupConf() throws Exception
	{
        boolean isForeignApp = false;
        String appLinkName = "";
        String currAppLinkName = "";
        boolean isNewLookupBuilder = false;
		if (!StringUtils.isEmpty(request.getParameter("applicationLinkName"))) {
			appLinkName = request.getParameter("applicationLinkName");
			isForeignApp = true;
		} else {
			appLinkName = getAppLinkName();
		}
        if (request.getParameter("currAppLinkName") != null) {
            isNewLookupBuilder = true;
            currAppLinkName = request.getParameter("currAppLinkName").isEmpty() ? "" : request.getParameter("currAppLinkName");
        }
		try
		{
            FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName(), false);
			formComponentBean.setFormBean(formBean);
			JSONObject responseJson = PopulationUtil.getLookupRelation(appLinkName, getComponentLinkName(), isForeignApp, getSharedBy(), currAppLinkName , isNewLookupBuilder);
            responseJson.put("CURRENTAPP", getAppLinkName());
            responseJson.put("CURRENTFORM", getComponentLinkName());
			responseJson.put("ISFOREIGNAPP", isForeignApp);
            PrintWriter out = response.getWriter();
            out.print(responseJson);
        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
	}
	
	/**
	 * Writes a JSON array describing the user fields of the form that a related field points to.
	 * COMP_TYPE is the display type when it is non-zero and the component type otherwise; WIDTH
	 * defaults to 200. With the form builder on and a stored position, SIZE maps position size 1,
	 * 2 and 3 to nSmall, nMedium and nLarge, and any other size to custom. An empty list gives an
	 * ERROR text, and a non-related field writes nothing.
	 */
	public void getRefFormFields() {
		try {
            String labelName = request.getParameter("labelName");
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCFormField field = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(labelName);
            JSONArray fieldsList = new JSONArray();
            if (field.isRelatedField()) {
                Iterator<ZCFormField> fieldsItr = field.getRefForm().getUserFieldsWithStyle();
                while (fieldsItr.hasNext()) {
                    ZCFormField refField = fieldsItr.next();
                    JSONObject fieldObj = new JSONObject();
                    fieldObj.put("LABEL_NAME", refField.getLabelName());
                    fieldObj.put("DISPLAY_NAME", IAMEncoder.encodeHTML(refField.getDisplayName()));
                    fieldObj.put("COMP_TYPE", refField.getDisplayType() != 0 ? refField.getDisplayType() : refField.getComponentType().toValue());
					Integer width = refField.getFormComponentEntity().getWidth();			
					if (BusinessUtil.isFormBuilderEnabled(getAppLinkName()) && refField.getFormComponentEntity().getPosition() != null) {
						int sizeVal = new FieldPosition(refField.getFormComponentEntity().getPosition()).getSize();
						fieldObj.put("SIZE",(sizeVal == 1 ? "nSmall" : (sizeVal == 2 ? "nMedium" : (sizeVal == 3 ? "nLarge" : "custom"))));
					}
                    fieldObj.put("WIDTH", width != null ? width : 200);
                    fieldsList.put(fieldObj);
                }
                PrintWriter out = response.getWriter();
                if (fieldsList.length() > 0) {
                    out.print(fieldsList);
                } else {
                    out.print("ERROR " + getText("zc.formedit.field.nofielderror"));
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

	// Would update the width of the fields of the sub Form
	public void adjustSubformWidth() {
		// fieldWidth is a JSON map sent by the client. Only a related subform field is adjusted,
		// and the labels whose width changed are written comma-separated. The package modified
		// time is recorded even when the field was not a subform.
		try{
            PrintWriter out = response.getWriter();
            String labelName = request.getParameter("labelName");
            JSONObject fieldWidth = new JSONObject(request.getParameter("fieldWidth"));
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            ZCFormField field = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName()).getFormField(labelName);
            if (field.isRelatedField() && field.isSubForm()) {
                PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
                List<String> changedLabelName = populationBean.adjustSubformWidth(field.getRefFormID(), fieldWidth, getAppLinkName());
                out.print(StringUtils.join(changedLabelName.toArray(),','));
            } else {
                out.print("ERROR " + getText("zc.formedit.field.errorinadjust"));
            }
            //AppUpdate update
            if(field!=null){
                PackageComponentType packageComponentType = PackageUtil.getFieldStatus(field);
                AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, field.getFormComponentId(),
                        PackageComponentStatus.MODIFIED.getStringValue());
            }
        }catch(Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }
	
	/**
	 * BeanUtils.populate copies request parameters onto the CriteriaBuilderForm properties with
	 * the same names. The built criteria string is written only when it is non-empty; otherwise
	 * the response stays empty.
	 */
	public void setCriteria() throws Exception
	{
		try
		{
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteria = criteriaBuilderForm.getCriteriaString();
			if(criteria!=null && !criteria.isEmpty()){
				PrintWriter out = response.getWriter();
				out.print(criteria);
			}
		}
		catch(Exception e)
		{
            logger.log(Level.SEVERE, "Exception", e);
		}
	}
	
	/**
	 * Tells the client whether the field or button about to be deleted has stored data, as JSON
	 * with isDataPresent, which stays false unless a row is found. Forms of type value 1 check
	 * field data; other forms check whether the button has workflow rows.
	 */
	public void  isDataPresentOnDelete() {
		String subFormName = request.getParameter("subFormFieldName");
		String labelName    = request.getParameter("labelName");
		try{
			JSONObject isDataPresentJson = new JSONObject();
			isDataPresentJson.put("isDataPresent", false);
		    PrintWriter out = response.getWriter();
		    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		    ZCForm form = zohoCreatorBean.getApplication(getAppLinkName()).getForm(getComponentLinkName());
			if(form.getFormType().toValue() == 1) {
			    ZCFormField field = null;
			    String tableName = null;
			    // A subFormFieldName that matches a subform's label redirects the check to that
			    // subform's form and table.
			    if (!StringUtils.isBlank(subFormName)) {
			        ArrayList subFormFieldsItr = (ArrayList) form.getSubformFields();
			        for (int subFormIndex=0;subFormIndex<subFormFieldsItr.size();subFormIndex++ ) {
			            ZCFormField subFormField = (ZCFormField) subFormFieldsItr.get(subFormIndex);
			            if (subFormName.equals(subFormField.getLabelName())) {
			                form = subFormField.getRefForm();
			            }
			        }
			    }
			    field = form.getFormField(labelName);
			    tableName = form.getTableName();
				// Relation-backed fields keep their values in a separate table named in
				// Form_Select_Option. If several rows match, the last TABLE_NAME read is used, and
				// one row from that table decides the answer.
				if(field.isSubForm() || field.isLookupField() || field.isMultiSelectField() || field.isPicklist())
				{
					SelectQuery query = new SelectQueryImpl(new Table("Form_Select_Option"));
					query.addSelectColumn(new Column("Form_Select_Option","OPTION_ID"));
					query.addSelectColumn(new Column("Form_Select_Option","TABLE_NAME"));
					Criteria  criteria = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),field.getFormComponentId(),0);
					query.setCriteria(criteria);
					DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(query);
					Iterator<Row> rows = dataObject.getRows("Form_Select_Option");
					String relTableName = null;
					while (rows.hasNext()) {
						Row row = rows.next();
						relTableName = (String) row.get("TABLE_NAME");
					}
					SelectQuery query1 = new SelectQueryImpl(new Table(relTableName));
					query1.setRange(new Range(0,1));
					query1.addSelectColumn(new Column(null,"*"));
					DataObject dataObject1 = ZohoCreatorUtil.getPersistenceLite().get(query1);
					if(!dataObject1.isEmpty()) {
					    isDataPresentJson.put("isDataPresent", true);
					}
				}
				else if(field.isSystemLookupField() && field.getSystemDisplayType() == 101)
				{
					String relTableName = field.getSystemLookupTableName();
					SelectQuery query1 = new SelectQueryImpl(new Table(relTableName));
					query1.setRange(new Range(0,1));
					query1.addSelectColumn(new Column(null,"*"));
					DataObject dataObject1 = ZohoCreatorUtil.getPersistenceLite().get(query1);
					if(!dataObject1.isEmpty()) {
					    isDataPresentJson.put("isDataPresent", true);
					}
				}
				else {
				    // A plain column counts as filled when it passes the comparison with code 1
				    // against null. CHAR columns must also pass it against the empty string, and
				    // type 30 fields against 0.
				    String columnName = field.getColumnName();
				    SelectQuery query = new SelectQueryImpl(new Table(tableName));
				    query.addSelectColumn(new Column(tableName,tableName+"_PK"));
				    query.addSelectColumn(new Column(tableName,columnName));
				    query.setRange(new Range(0,1));
					Criteria  criteria = new Criteria(new Column(tableName,columnName),null,1);
				    if(field.getColumnDataType().equals("CHAR")){
						criteria = criteria.and(new Criteria(new Column(tableName,columnName),"",1));
				    }else if(field.getComponentType().getIntValue() == 30){
						criteria = criteria.and(new Criteria(new Column(tableName,columnName),0,1));
					}
				    query.setCriteria(criteria);
				    DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(query);
				    if(!dataObject.isEmpty()) {
				        isDataPresentJson.put("isDataPresent", true);
				    }
				}
			}
			else {
				Long buttonId = form.getButton(labelName).getButtonId();
				// The workflow table depends on the app: Form_Button_Workflow for isCreator5App
				// apps, ButtonFileAction under new population, and Form_Button_WFlow otherwise.
				// Any row for the button id counts as data.
				String tableName = ZohoCreatorUtil.isCreator5App(zohoCreatorBean.getApplication(getAppLinkName())) ? "Form_Button_Workflow" : (BusinessUtil.isNewPopulation()?"ButtonFileAction":"Form_Button_WFlow");
				String buttonIdColumnName = "BUTTON_ID";
				SelectQuery query = new SelectQueryImpl(new Table(tableName));
				query.addSelectColumn(new Column(null,"*"));
				Criteria criteria = new Criteria(new Column(tableName,buttonIdColumnName),buttonId,0);
				query.setCriteria(criteria);
				DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(query);
				if(!dataObject.isEmpty()) {
					isDataPresentJson.put("isDataPresent", true);
				}

			}
			out.print(isDataPresentJson);
		}
		catch(Exception e)
		{
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
	}
	
	/**
	 * Deletes a field and writes a text outcome. When package updates are needed, package info is
	 * collected first, while the field's metadata can still be read, and sandbox apps are refused
	 * if deletion is not allowed. Default fields are refused, and then PopulationBean deletes the
	 * field or only checks references. On success the package, sandbox and layout records are
	 * updated, an emptied disabled section may be removed, and positions are adjusted.
	 */
	public void deleteField() {
		String labelName = request.getParameter("labelName");
		String errorMsg;
		String deleteFieldColumnName = null;
	    JSONObject subFormFieldDeletionInfo = new JSONObject();
		PrintWriter out=null;
		JSONObject moreInfo = null;
		try {
		out = response.getWriter();
		List<JSONObject> formFieldScriptDeletions = new ArrayList<JSONObject>();
		PackageComponentType packageComponentType1 = null;
		Long modifiedSubFormFieldId = null;
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Main-form path: the field's status, display data and every script action attached to
			// it are gathered. The actions come from files under new population and from
			// getAllScriptActions otherwise. The isSandboxApp request attribute is unboxed, so it
			// must be set whenever updates are needed.
			if(AppUpdateManager.getInstance().getIsUpdateNeeded() && request.getParameter("subFormFieldName") == null){
				ZCForm form = app.getForm(getComponentLinkName());
				Long componentId = form.getFormComponentByLabelName(labelName).getFormComponentId();
				ZCFormField formfield = MetaManagerBeanImpl.getInstance().getFormField(componentId);
				packageComponentType1 = PackageUtil.getFieldStatus(formfield);
				boolean isSandboxApp = (Boolean)request.getAttribute("isSandboxApp");
				if(isSandboxApp) {
					boolean isAllowed = SandboxUtil.isDeleteAllowed(componentId,PackageUtil.getFieldStatus(formfield).getIntValue(),(String)request.getAttribute("appLinkName"));
					if(!isAllowed) {//will be triggered only in an sandbox app
						out.print("ERROR:Deleting this field is not allowed in sandbox");
						return;
					}
				}
				moreInfo = new JSONObject();
				moreInfo.put("displayName", form.getFormComponentByLabelName(labelName).getDisplayName());
				moreInfo.put("linkName", labelName);
				moreInfo.put("parentFormId", form.getFormId());
				moreInfo.put("componentId", componentId);
				Map<Integer, Long> allFieldDelugeActions = null;
				if(BusinessUtil.isNewPopulation()){
					allFieldDelugeActions = formfield.getAllScriptActionsInFile();
				}else{
					allFieldDelugeActions = formfield.getAllScriptActions();
				}
				if(allFieldDelugeActions != null)
				{
					Iterator<Integer> iterator = allFieldDelugeActions.keySet().iterator();
					while(iterator.hasNext())  {
						PackageComponentType packageComponentType = null;
						Integer delugeActionType = iterator.next();
						int delugeActionType2 = delugeActionType.intValue();
						packageComponentType = PackageComponentType.fromDeluegActionType(delugeActionType2);
						JSONObject moreInfo1 = new JSONObject();
						// Each script action gets its own entry, named as the field display name,
						// a dash, then the workflow display name, so its deletion can be recorded
						// after the field is gone.
						moreInfo1.put("displayName",formfield.getDisplayName()+ " - " + packageComponentType.getWorkflowDisplayName());
						moreInfo1.put("linkName",formfield.getLabelName());
						moreInfo1.put("componentType",packageComponentType);
						moreInfo1.put("componentId",formfield.getFormComponentId());
						moreInfo1.put("parentFormId",form.getFormId());
						formFieldScriptDeletions.add(moreInfo1);
					}
				}
			} else if(AppUpdateManager.getInstance().getIsUpdateNeeded() && request.getParameter("subFormFieldName") != null){
				ZCForm form = app.getForm(getComponentLinkName());
				String subFormLabelName = request.getParameter("subFormFieldName");
				modifiedSubFormFieldId = form.getFormComponentByLabelName(subFormLabelName).getFormComponentId();
				boolean isSandboxApp = (Boolean)request.getAttribute("isSandboxApp");
				if(isSandboxApp) {
					boolean isAllowed = SandboxUtil.isDeleteAllowed(modifiedSubFormFieldId,PackageComponentType.FORMSUBFORMFIELD.getIntValue(),(String)request.getAttribute("appLinkName"));
					if(!isAllowed) {//will be triggered only in an sandbox app
						out.print("ERROR:Deleting this field is not allowed in sandbox");
						return;
					}
				}
				ZCForm subform = BeanCreationUtil.getFormDetails(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName());
				ZCFormField field = subform.getFormField(labelName);
				JSONArray formCompName = new JSONArray();
				formCompName.put(field.getLabelName());
				subFormFieldDeletionInfo.put("subFormFormCompNames", formCompName);
				subFormFieldDeletionInfo.put("subFormFormCompNameTime", subform.getFormComponentByLabelName(field.getLabelName()).getCreationTime());
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
					AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageComponentTypes.FORMFIELD, field.getFormComponentId(),modifiedSubFormFieldId);
				}
			}
			
		    ResourceBundle  resourceBundle = getTexts("MessageResources");
		    // Fields listed in Fields.defaultFields cannot be deleted and get the localized error.
		    if(Fields.defaultFields.contains(labelName)){
		        out.print("ERROR:"+ PopulationUtil.getMessage(resourceBundle,"zc.formedit.field.errorindelete",null));
		        return;
		    }
		    ZCForm form = BeanCreationUtil.getFormDetails(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName());
            ZCForm parentForm = BeanCreationUtil.getFormDetails(getSharedBy(), getAppLinkName(), getComponentLinkName());
			// The field id is read before deletion, so it is still available for the sandbox
			// deleted-component record later.
			Long fieldID =  form.getFormField(labelName).getFormComponentId();
            PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
            errorMsg = populatePageDetails.deleteField(getSharedBy(), form, labelName, getSubFormFieldName(), parentForm, resourceBundle , request.getParameter("checkOnlyReferences"));
		    
            // Error mapping: a LOOKUPVALIDATION marker becomes the localized relationship message,
            // and text that already contains ERROR: passes through. Any other text goes out as
            // References: for isCreator5App apps and as ERROR: otherwise. With checkOnlyReferences
            // and no error, References: is written alone and the method stops.
            if(errorMsg != null){
            	if(errorMsg.indexOf("LOOKUPVALIDATION") != -1) {
					errorMsg = getText("zc.formedit.field.reltablevalidationdelete");
						out.print("LOOKUPVALIDATION:" + errorMsg);
            	}else if(errorMsg.indexOf("ERROR:") != -1){
            		out.print(errorMsg);
                 } else if (ZohoCreatorUtil.isCreator5App(app)) {
            		out.print("References:" + errorMsg);
            	}else{
            		out.print("ERROR:"+errorMsg);
				 }
				return;
            } else if (request.getParameter("checkOnlyReferences") != null) {
                out.print("References:");
                return;
            }
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
				AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageConstants.PackageComponentTypes.FORMFIELD,fieldID,form.getFormId());
			}
		    // moreInfo is set only on the main-form path. In that case the field's deletion is
		    // recorded first, then each collected script action's deletion under the field's
		    // component id. On the subform path, a modified subform field is recorded instead,
		    // with the deletion info when present.
		    if(moreInfo != null) {
				JSONObject moreInfo1 = new JSONObject();
				Long componentId = null;
	 			moreInfo1.put("displayName", moreInfo.get("displayName").toString());
				moreInfo1.put("linkName", moreInfo.get("linkName").toString());
				if(moreInfo.get("parentFormId").toString() != null) {
					moreInfo1.put("parentFormId", Long.parseLong(moreInfo.get("parentFormId").toString()));
	        	}
				if(moreInfo.get("componentId").toString() != null) {
					componentId = Long.parseLong(moreInfo.get("componentId").toString());
	        	}
		    		AppUpdateManager.getInstance().updateModifiedTime(packageComponentType1,componentId,PackageComponentStatus.DELETED.getStringValue(), null, moreInfo1.toString());
					for(JSONObject json : formFieldScriptDeletions) {
						JSONObject moreInfo2 = new JSONObject();
						moreInfo2.put("displayName", String.valueOf(json.get("displayName")));
						moreInfo2.put("linkName", String.valueOf(json.get("linkName")));
						moreInfo2.put("parentFormId",String.valueOf(json.get("parentFormId")));
						AppUpdateManager.getInstance().updateModifiedTime((PackageComponentType)json.get("componentType"),componentId,PackageComponentStatus.DELETED.getStringValue(),null,moreInfo2.toString());
					}
					
		            } else if(AppUpdateManager.getInstance().getIsUpdateNeeded() && modifiedSubFormFieldId != null){
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMSUBFORMFIELD,modifiedSubFormFieldId, PackageComponentStatus.MODIFIED.getStringValue(), null, subFormFieldDeletionInfo.length() > 0 ? subFormFieldDeletionInfo.toString():null);
			}
            // The layouts of the form's views are adjusted after the delete, using a freshly built
            // form bean.
            FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), getSubFormFieldName(), true);
            ViewBlockUtil.adjustLayoutFields(form,getSharedBy(),getAppLinkName(),formBean.getAppBean(),form.getViewIds());
            String sectionName = request.getParameter("sectionName");
            // If sectionName names a section that has no workflow references and is disabled, that
            // section is deleted too. Its deletion is recorded for packaging and sandbox, and
            // SECTIONDELETED is written.
            if(sectionName!=null){
                ZCFormField sectionField = form.getFormField(sectionName);
                if(sectionField!=null){
                    Map sectionRefMap=WorkflowReferenceUtil.getFieldRef(sectionField);
                    if(sectionRefMap.isEmpty() && ! sectionField.getFormSectionFieldEntity().getIsEnabled()) {
                    	Long sectionCompId = sectionField.getFormComponentId();
                    	JSONObject sectionMoreInfo = null;
                    	if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
						 sectionMoreInfo = new JSONObject();
						 sectionMoreInfo.put("displayName", sectionField.getDisplayName());
						 sectionMoreInfo.put("linkName", sectionField.getLabelName());
						 sectionMoreInfo.put("parentFormId", sectionField.getFormId());
                        }
                    	PopulationUtil.deleteField(getSharedBy(), sectionField);
			    if(AppUpdateManager.getInstance().getIsUpdateNeeded() && sectionMoreInfo != null) {
					AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMFIELD,sectionCompId,PackageComponentStatus.DELETED.getStringValue(),null,sectionMoreInfo.toString());
				}
                        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
					AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageConstants.PackageComponentTypes.FORMFIELD,sectionCompId,form.getFormId());
                        }
                        out.print("SECTIONDELETED");
                    }
                }
            }
			// fieldpositions, when sent, is a JSON array of new positions that is applied to the
			// form bean.
			String fieldPosition = request.getParameter("fieldpositions");
            if(fieldPosition!=null){
				JSONArray fieldPosObj = new JSONArray(fieldPosition);
		 		PopulationUtil.adjustPosition(formBean,fieldPosObj);
            }
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "#Exception while deleting field labelName :{0,e} &ColumnName :{1,e} :{2}", new Object[]{labelName, deleteFieldColumnName, e.getMessage()});
			logger.log(Level.SEVERE, "#Exception while deleting field is : ", e);
			out.print("ERROR:"+PopulationUtil.getMessage(getTexts("MessageResources"),"zc.formedit.field.reltablevalidationdelete",null));
		}
	}
  /**
   * Checks what refers to a field before its encryption is toggled. The added-user IP address
   * system field stands for both IP address fields, which must number exactly two, and their
   * current state is read from the first. References produce an HTML warning whose header says
   * decrypt when the field is already encrypted and encrypt otherwise. No references produce
   * SUCCESS, or NOREFERENCES when only checking.
   */
  public void checkEncryptionReference() throws IOException{
        try{
            String labelName = formComponentBean.getLabelName();
            String subFormFieldName = getSubFormFieldName();
        	ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getForm(getComponentLinkName());
            if (subFormFieldName!=null){
                form = form.getFormField(subFormFieldName).getRefForm();
            }
			boolean isSystemField = (request.getParameter("isSystemField") != null) ? "true".equals(request.getParameter("isSystemField")) : false;
			HashMap<String,Object> dataMap = new HashMap<String, Object>();
			boolean isEncrypt;
			if (isSystemField && "Added_User_IP_Address".equals(labelName)) {
				List<ZCFormField> ipAddressFields = form.getIPAddressFields();
				if (ipAddressFields.size() != 2) {
					logger.log(Level.SEVERE,"IPAddress fields count is not as expected. Current Count is {0}.",new Object[] {ipAddressFields.size()});
					response.getWriter().print("ERROR");
			        return;
				}
			 	dataMap.put("systemFields", new String[] {"Added_User_IP_Address","Modified_User_IP_Address"});
			 	dataMap.put("referenceType", ReferencesCheckUtil.References.ENCRYPTION);
			 	dataMap.put("references", ReferencesCheckUtil.References.SYSTEM_FIELDS_REF);
			 	isEncrypt = ipAddressFields.get(0).getFormComponentEntity().getIsEncrypted();
			} else {
			 	ZCFormField fieldMeta = form.getFormField(labelName);
			 	dataMap.put("formField", fieldMeta);
			 	dataMap.put("references", ReferencesCheckUtil.References.ENCRYPTION);
			 	isEncrypt = fieldMeta.getFormComponentEntity().getIsEncrypted(); 
			}
			dataMap.put("form", form);
			dataMap.put("resrcBundle", getTexts());
			String refMsg = (String) ReferencesCheckUtil.getReferences(dataMap);

			if(! refMsg.isEmpty()) {
                ResourceBundle rb = getTexts("BuilderMessages");
			    String headerKey,encryptDecryptKey = rb.getString(isEncrypt ? "zc.edit.decrypt" : "zc.edit.encrypt");

			    if(isSystemField && "Added_User_IP_Address".equals(labelName)) {
			    	headerKey = (rb.getString("zc.edit.usedplaces").replace("{0}",rb.getString("zc.general.ipaddress"))) + " " + rb.getString("zc.removeoccurrence.proceed").replace("{0}",encryptDecryptKey);
				} else {
			        headerKey = rb.getString("zc.edit.field.refmsg").replace("{0}",encryptDecryptKey);
				}
				refMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+headerKey+"</p></div>"+refMsg;
			    response.getWriter().println(refMsg);
			    return;
			} else if (request.getParameter("checkOnlyReferences") == null) {
			    response.getWriter().print("SUCCESS");
			} else {
				response.getWriter().print("NOREFERENCES");
			}
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception occured in FieldOperations.checkEncryptionReference",e);
            response.getWriter().print("ERROR");
        }
    }

	/**
	 * Encrypts or decrypts according to opr, where only the value encrypt means encrypt. For the
	 * added-user IP field, both IP address fields change together. opr is read before the try, so
	 * a missing parameter throws out of the method instead of writing ERROR.
	 */
	public void updateEncryptionProp() throws Exception {
		String labelName = formComponentBean.getLabelName();
        String subFormFieldName = getSubFormFieldName();
		boolean encrypt = request.getParameter("opr").equals("encrypt");
		boolean isSystemField = (request.getParameter("isSystemField") != null) ? "true".equals(request.getParameter("isSystemField")) : false;
		try {
		    ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getForm(getComponentLinkName());
		    if (subFormFieldName!=null){
		        form = form.getFormField(subFormFieldName).getRefForm();
			}
			List<Long> formCompIds = new ArrayList<Long>();
			if (isSystemField && "Added_User_IP_Address".equals(labelName)) {
				for(ZCFormField field : form.getIPAddressFields()) {
					formCompIds.add(field.getFormComponentId());
				}
			} else {
				formCompIds.add(form.getFormField(labelName).getFormComponentId());
			}
		    encryptOrDecryptField(form.getFormId(),formCompIds,encrypt);
		    response.getWriter().print("success");
        }catch (Exception e){
            logger.log(Level.SEVERE,"Exception occured in FieldOperations.updateFieldEARProperty",e);
            response.getWriter().print("ERROR");
		}
    }
	

    /**
     * Routes the form id and the component ids to UtilityManager's encrypt or decrypt.
     */
    private void encryptOrDecryptField(Long formId,List<Long> formCompIds,boolean needEncrypt) throws Exception {
        UtilityManager manager = UtilityManager.getInstance();
        if(needEncrypt){
        	manager.encrypt(formId, formCompIds);
        }else{
        	manager.decrypt(formId, formCompIds);
        }
    }

    /**
     * Schedules a forced retrain of the field's prediction model, but only when the model can be
     * retrained. A model that cannot be retrained still yields success. Failures while loading or
     * scheduling write failure. The form and field are resolved outside the try, so errors there
     * propagate.
     */
    public void retrainModel() throws Exception {
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	ZCApplication app = mmb.getApplication(getAppLinkName());
    	ZCForm form = app.getForm(getComponentLinkName());
    	String subform = request.getParameter("subform");
		String labelName = formComponentBean.getLabelName();
		if(subform != null){
			form = form.getFormField(subform).getRefForm();
		}
    	ZCFormField ziaField = form.getFormField(labelName);
		Long modelId = ziaField.getZiaModelID();
	    String result = "success";
		try{
			PredictionModel ziaModel = ZiaPredictionManager.getPredictionModel(modelId);
			if (ziaModel.isReTrainable()) {
				ZiaPredictionManager.scheduleModelForceTrain(modelId);
			}
		}catch(Exception e){
			result = "failure";
			logger.log(Level.SEVERE, "Model retraining failed for model {1} of ziafield {0} {2} ",new Object[]{ziaField.getFormComponentId(),modelId,e});
		}
        PrintWriter out = response.getWriter();
		out.print(result);
    }
    
    /**
     * Clears the training-failure notice on the field's model and writes SUCCESS;
     * try-with-resources closes the writer afterwards.
     */
    public void closeModelMessage(){
		try (PrintWriter out = response.getWriter()){
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	    	ZCApplication app = mmb.getApplication(getAppLinkName());
	    	ZCForm form = app.getForm(getComponentLinkName());
	    	String subform = request.getParameter("subform");
			String labelName = formComponentBean.getLabelName();
			if(subform != null){
				form = form.getFormField(subform).getRefForm();
			}
	    	ZCFormField ziaField = form.getFormField(labelName);
			ZiaPredictionManager.clearTrainingFailureNotification(ziaField.getZiaModelID());
		    String result = "SUCCESS";
			out.print(result);
			} catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while clearing the Model Failure message :::  " + e.getMessage(),e);
		    }
		}
    
    /**
     * Pushes the criteria builder's ignore list and the id of the form, or of the subform's form
     * when subform is sent. Returns success even when resolution fails.
     */
    public String getPredictionCriteriaBuilder() {
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		try {
	    	ZCApplication app = mmb.getApplication(getAppLinkName());
	    	ZCForm form = app.getForm(getComponentLinkName());
	    	String subform = request.getParameter("subform");
	    	if(subform != null){
	    		form = form.getFormField(subform).getRefForm();
	    	}
			addToValueStack("predictionCriteriaIgnoreList", Fields.predictionCriteriaIgnoreList);
			addToValueStack("formID", form.getFormId());
			
		} catch (Exception e) {
            logger.log(Level.SEVERE, " PredictionCriteriaBuilder ", e);
		}
		return "success";
    
    }
    
    /**
     * Deletes a form button and writes JSON with status and msg. The response defaults to failure
     * with the unknown-error text, which is what the client receives on any early exit or
     * exception.
     */
    public void deleteButton() {
		String labelName = request.getParameter("labelName");
		JSONObject respObj = new JSONObject();
		PrintWriter out = null;
		try {
			out = response.getWriter();
			respObj.put("status", "failure");
			respObj.put("msg", PopulationUtil.getMessage(getTexts("MessageResources"),"zc.common.unknownerror", null));
			JSONObject moreInfo = null;
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
	        ZCForm form = app.getForm(getComponentLinkName());
	        Form_Button formButton = form.getButton(labelName);	
	        Integer buttonType = form.getButtonType(formButton.getButtonId());
	        // Deletion proceeds only on stateless forms, or for buttons of type 63 or 64 on other
	        // forms.
	        if(formButton == null || ( !form.isStatelessForm() && ( buttonType != 63  && buttonType != 64 ) ) ) {
	            logger.log(Level.SEVERE,"Exception while deleting Button - ",formButton);
	            out.print(respObj);
	            return;
	        }
			if(AppUpdateManager.getInstance().getIsUpdateNeeded() ) {
				Long buttonId = formButton.getButtonId();
				boolean isSandboxApp = (Boolean)request.getAttribute("isSandboxApp");
		     	// Sandbox permission is checked only for stateless forms. When it is refused, the
		     	// msg is replaced before the failure response is written.
		     	if(isSandboxApp && form.isStatelessForm()) {
					boolean isAllowed = SandboxUtil.isDeleteAllowed(buttonId,PackageComponentType.FORMBUTTON.getIntValue(),(String)request.getAttribute("appLinkName"));
					if(!isAllowed) {//will be triggered only in an sandbox apps
						respObj.put("msg","Deleting this field is not allowed in sandbox");
						out.print(respObj);
						return;
					}
				}
				moreInfo = new JSONObject();
				moreInfo.put("displayName", formButton.getDisplayName());
				moreInfo.put("linkName",labelName);
				moreInfo.put("parentFormId", form.getFormId());
				moreInfo.put("componentId", buttonId);
			}
			// The button's attached file, looked up with action code 51, decides whether an
			// onclick-script deletion is also recorded. That record is made only when updates are
			// needed and the app is not one for which isCreator5App holds.
			Long fileId = FilePopulationUtil.getFileIdForButton(formButton.getButtonId(),51);
			JSONObject buttonOnclickDeletionInfo = null;
			if(fileId != null && AppUpdateManager.getInstance().getIsUpdateNeeded() && !ZohoCreatorUtil.isCreator5App(app)) {
				PackageComponentType componentType =PackageComponentType.fromDeluegActionType(51);
				buttonOnclickDeletionInfo = new JSONObject();
				buttonOnclickDeletionInfo.put("displayName", formButton.getDisplayName() + " - " + componentType.getWorkflowDisplayName());
				buttonOnclickDeletionInfo.put("parentFormId", form.getFormId());
			}
			// After deletion, status becomes success, and then the onclick, button and sandbox
			// deletions are recorded. The response is written once, at the end.
			PopulationUtil.deleteButton(form, formButton, app, getSharedBy(),fileId);
			respObj.put("status", "success");
			respObj.put("msg", "");
			if(! ZohoCreatorUtil.isCreator5App(app) && buttonOnclickDeletionInfo != null) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMBUTTONONCLICK,formButton.getButtonId(),PackageComponentStatus.DELETED.getStringValue(), null, buttonOnclickDeletionInfo.toString());
			}
			if (moreInfo != null) {
	          AppUpdateManager.getInstance().updateModifiedTime(PackageComponentType.FORMBUTTON,formButton.getButtonId(),PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
			}
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
				AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(PackageConstants.PackageComponentTypes.FORMBUTTON,formButton.getButtonId(),form.getFormId());
			}
		} catch (Exception e) {
		    logger.log(Level.SEVERE, "Exception", e);
		}
		out.print(respObj);
	}

	/**
	 * Prepares a new-rule page with the form and the task type map, returning newrule on every
	 * path.
	 */
	public String newRule() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());

			ZCForm form = app.getForm(getComponentLinkName());
			addToValueStack("ZCFORM", form);
			addToValueStack("TASKTYPE", ZCForm.TaskType.getTaskTypesMap());

		} catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
		}
		return "newrule";
	}	
}
