/*
 * Adds or removes the pair of system-captured fields behind a form's location-tracking or
 * user-IP-tracking feature, and checks beforehand whether that change is allowed. getOperation
 * picks the concrete operation from ColType. Its execute() runs addColumns or removeColumns
 * according to the OperationType fixed at construction, and it never calls validate() itself.
 * Every method reports through string codes: VALIDATIONSUCCESS or OPERATIONSUCCESS on success,
 * ERROR on failure or on any caught exception, ENCRYPT_EXISTING_FIELDS or PUBLISH_PROP_RESTRICT
 * for special outcomes, or a localized message when validation rejects the change. The operation
 * classes are inner, not static, so each one reads messages through the resource bundle of the
 * util instance that created it.
 */
package com.zoho.creator.edit.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.components.CompositeComponent;
import com.zoho.creator.edit.form.components.SingleLineComponent;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.util.FormMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SystemColumnOperationUtil {

	public static enum OperationType {	ADD, DROP };
	public static enum ColType { GEO_LOCATION, IP_ADDRESS };
	
	/**
	 * Stays null until setResourceBundle is called or getResourceBundle first loads a default.
	 */
	private ResourceBundle resourceBundle = null;
	
	public static final String VALIDATIONSUCCESS = "valid";
	public static final String OPERATIONSUCCESS = "success";
	public static final String ENCRYPT_EXISTING_FIELDS = "encrypt_existing_fields";
	public static final String ERROR = "ERROR";
	public static final String PUBLISH_PROP_RESTRICT = "publish_prop_restrict";

	Logger logger = Logger.getLogger(SystemColumnOperationUtil.class.getName());
	
	public void setResourceBundle(ResourceBundle rb){
		resourceBundle = rb;
	}
	
	/**
	 * Returns the injected bundle if there is one; otherwise it loads "BuilderMessages" for
	 * English once and caches it, so a caller's own locale only takes effect if it is set before
	 * the first message lookup.
	 */
	public ResourceBundle getResourceBundle(){
		if(resourceBundle == null)
			resourceBundle = ResourceBundle.getBundle("BuilderMessages", new Locale("en"));
		return resourceBundle;
	}
	
	/**
	 * Only IPAddressColumn reads encryptFields; GeoLocationColumn stores the flag but its code
	 * never uses it.
	 */
	public SystemColumnOperation getOperation(FormBean formBean, ColType colType, OperationType oprType, boolean encryptFields) {
		
		switch(colType){
	
			case GEO_LOCATION:	return (new GeoLocationColumn(formBean, oprType, encryptFields));
				
			case IP_ADDRESS:	return (new IPAddressColumn(formBean, oprType, encryptFields));
		}
		return null;
	}
	
	/**
	 * Holds the target form bean, the operation type and the encryption flag, all fixed when the
	 * operation is built.
	 */
	public abstract class SystemColumnOperation{
		
		protected FormBean formBean = null;
		protected SystemColumnOperationUtil.OperationType oprType = null;
		protected boolean encryptFields = false;
				
		public SystemColumnOperation(FormBean formBean, SystemColumnOperationUtil.OperationType opType, boolean encryptFields){
			this.formBean = formBean;
			oprType = opType;
			this.encryptFields = encryptFields;
		}
		
		public String execute(){
			
			switch(oprType){
				
				case ADD:	return addColumns();
				
				case DROP:	return removeColumns();
			
			}
			return null;
		}
		
		protected abstract String addColumns();
		
		protected abstract String removeColumns();
		
		/**
		 * Returns VALIDATIONSUCCESS when the change may proceed, or else a code or a localized
		 * error message.
		 */
		public abstract String validate();
	}
	
	public class GeoLocationColumn extends SystemColumnOperation{
		
		/**
		 * These labels are used to fetch the generated component beans on add and are handed to
		 * the reference check on drop.
		 */
		String[] geoLocFields = { "Added_Location" , "Modified_Location"	};
	
		public GeoLocationColumn(FormBean formBean, SystemColumnOperationUtil.OperationType opType, boolean encryptFields){
			super(formBean, opType, encryptFields);
		}
		
		protected String addColumns(){
			try{
				// The fields already present at the location sequence numbers decide which of the
				// three branches below runs.
				HashMap<Integer, ZCFormField> geoFieldsMap = FormMetaUtil.getInstance(formBean.getFormID()).getFormFieldsMapBySeqNo(FormConstants.GEO_FIELDS_SEQUENCE_LIST);
				
				// Neither field exists yet. ValidateTree first generates both field definitions
				// into the form bean, and then each one is wrapped as a CompositeComponent. The
				// fields are persisted together with the GEO_LOCATION property switched on. The
				// casts need a DelugeFormBean and GroupComponentBeans, and a ClassCastException
				// ends in the catch block as ERROR.
				if(geoFieldsMap.isEmpty()){
					ValidateTree.addGeoLocFields((DelugeFormBean) formBean);
					List<Population> populationObjects = new ArrayList<Population>();
					for(String labelName: geoLocFields){
							FormComponentBean formCompBean = formBean.getFormComponentBean(labelName);
							CompositeComponent populationObj =  new CompositeComponent((GroupComponentBean) formCompBean);
							populationObjects.add(populationObj);
					}
					PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
					populationBean.addSystemFieldsandUpdateProperty(populationObjects, true, FormProperty.PROPERTY.GEO_LOCATION, formBean.getFormID());
					return OPERATIONSUCCESS;
				}
				else if(geoFieldsMap.size() == 2 && geoFieldsMap.containsKey(-8) && geoFieldsMap.containsKey(-9)){
					new PopulationBeanImpl().updateFormFeatureProperty(FormProperty.PROPERTY.GEO_LOCATION, formBean.getFormID(), true);
					logger.log(Level.SEVERE, "GeoLocation FeatureProperty enabled for form : {0}", new Object[] {formBean.getFormLinkName()});
					return OPERATIONSUCCESS;
				}
				else{
					return ERROR;
				}
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception occured at GeoLocationColumn.addColumns ", e);
			}	
			return ERROR;
		}
		
		protected String removeColumns(){ 
			try{
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
				PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
				// Only the field at sequence -8 is passed, along with the GEO_LOCATION property,
				// to the population bean, which does the deletion and the property update.
				populationBean.deleteSystemFieldsandUpdateProperty(form.getFormField(-8), FormProperty.PROPERTY.GEO_LOCATION, form);
				return OPERATIONSUCCESS;
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception occured at GeoLocationColumn.removeColumns ", e);
			}	
			return ERROR;
		}
		
		public String validate(){
			try{
				ZCForm form=MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
				// For ADD, the publish-property check in an IDE app comes first, so
				// PUBLISH_PROP_RESTRICT wins over the "already enabled" message.
				if (oprType == SystemColumnOperationUtil.OperationType.ADD) {
					ZCApplication app=form.getApplicationMeta();
					if (EnvironmentUtil.isIdeApp(app) && PackageUtil.getFormFieldPropertyStatus(form.getFormId(), app.getApplicationId(), PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
						return PUBLISH_PROP_RESTRICT;
					}
					if(form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())){
						return getResourceBundle().getString("zc.formedit.sourcetracking.errormsg");
					}
					return VALIDATIONSUCCESS;
				} else if (oprType == SystemColumnOperationUtil.OperationType.DROP) {
					// For DROP, the feature must currently be enabled. After that, any references
					// to the fields block the drop, and an empty message from the reference check
					// means none were found.
					if(!form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())){
						return getResourceBundle().getString("zc.formedit.sourcetracking.errormsg");
					}
					HashMap<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("systemFields", geoLocFields);
					dataMap.put("form", form);
					dataMap.put("resrcBundle", getResourceBundle());
					dataMap.put("references", ReferencesCheckUtil.References.SYSTEM_FIELDS_REF);
					String errorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
					if(errorMsg.isEmpty()){
						return VALIDATIONSUCCESS;
					}
					return errorMsg;
				}
				return null;
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception occured at GeoLocationColumn.validate ", e);
			}	
			return ERROR;
		}
	}
	
	public class IPAddressColumn extends SystemColumnOperation{
		
		String[] ipAddressFields = { "Added_User_IP_Address" , "Modified_User_IP_Address"	};
		/**
		 * These three fields stay at their defaults unless setInlineSubformMode is called.
		 */
		boolean isInlineSubform = false;
		ZCForm parentForm = null;
		String inlineSubformName = null;
		
		public IPAddressColumn(FormBean formBean, SystemColumnOperationUtil.OperationType opType, boolean encryptFields){
			super(formBean, opType, encryptFields);
		}
		
		protected String addColumns(){
			try{
				HashMap<Integer, ZCFormField> ipFieldsMap = FormMetaUtil.getInstance(formBean.getFormID()).getFormFieldsMapBySeqNo(FormConstants.IP_FIELDS_SEQUENCE_LIST);
				
				if(ipFieldsMap.isEmpty()){
					ValidateTree.addIPAddressFields((DelugeFormBean) formBean);
					List<Population> populationObjects = new ArrayList<Population>();
					for(String labelName: ipAddressFields){
						FormComponentBean formCompBean = formBean.getFormComponentBean(labelName);
						// Each generated field is marked encrypted according to the flag before it
						// is wrapped for population.
						formCompBean.setIsEncrypted(encryptFields);	
				 		Population populationObj =  new SingleLineComponent((SingleLineComponentBean) formCompBean);
				 		populationObjects.add(populationObj);
				 	}
					PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
					
					populationBean.addSystemFieldsandUpdateProperty( populationObjects, false, FormProperty.PROPERTY.IP_ADDRESS_CAPTURE, formBean.getFormID() );
					return OPERATIONSUCCESS;
				}
				else if(ipFieldsMap.size() == 2 && ipFieldsMap.containsKey(-5) && ipFieldsMap.containsKey(-6)){
					boolean needFieldsEncryption = (encryptFields && (!ipFieldsMap.get(-5).isEncrypted() || !ipFieldsMap.get(-6).isEncrypted()));
					new PopulationBeanImpl().updateFormFeatureProperty(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE, formBean.getFormID(), true);
					logger.log(Level.SEVERE, "IPAddress FeatureProperty enabled for form : {0}", new Object[] {formBean.getFormLinkName()});
					return needFieldsEncryption ? ENCRYPT_EXISTING_FIELDS : OPERATIONSUCCESS;
				}
				else{
					return ERROR;
				}
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception occured at IPAddressColumn.addColumns ", e);
			}
			return ERROR;
		}
		
		protected String removeColumns(){
			try{
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
				
				PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
				
				// Only the field at sequence -5 is passed, along with the IP_ADDRESS_CAPTURE
				// property.
				populationBean.deleteSystemFieldsandUpdateProperty(form.getFormField(-5), FormProperty.PROPERTY.IP_ADDRESS_CAPTURE, form);	
				return OPERATIONSUCCESS;
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception occured at IPAddressColumn.removeColumns ", e);
			}
			
			return ERROR;
		}
		
		public String validate(){
			try{
				ZCForm form=MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());

				// Same order as the location check: the IDE publish restriction first, then the
				// "already enabled" check.
				if (oprType == SystemColumnOperationUtil.OperationType.ADD) {
					ZCApplication app=form.getApplicationMeta();
					if (EnvironmentUtil.isIdeApp(app) && PackageUtil.getFormFieldPropertyStatus(form.getFormId(), app.getApplicationId(), PackageConstants.FormFieldTypes.IPADDRESS)) {
						return PUBLISH_PROP_RESTRICT;
					}
					if(form.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())){
						return getResourceBundle().getString("zc.formedit.sourcetracking.errormsg");
					}
					return VALIDATIONSUCCESS;
				} else if (oprType == SystemColumnOperationUtil.OperationType.DROP) {
					if(!form.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())){
						return getResourceBundle().getString("zc.formedit.sourcetracking.errormsg");
					}
		
					// restriction type 3 is the per-IP submission restriction
					if(form.getFormRestriction(3L) != null){
						return getResourceBundle().getString("zc.formedit.srctracking.restrictperip.errormsg");
					}
					// In inline-subform mode the references are checked against the parent form
					// rather than against this form. The per-IP restriction above stops a drop
					// before this check is reached.
					ZCForm reqForm = ((isInlineSubform) ? parentForm : form);
					HashMap<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("systemFields", ipAddressFields);
					dataMap.put("form", reqForm);
					dataMap.put("resrcBundle", getResourceBundle());
					dataMap.put("references", ReferencesCheckUtil.References.SYSTEM_FIELDS_REF);
					String errorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
					if(errorMsg.isEmpty()){
						return VALIDATIONSUCCESS;
					}
					return errorMsg;
				}
				return null;
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Exception occured at IPAddressColumn.validate ", e);
			}
			
			return ERROR;
		}
		
		/**
		 * Must be called before validate() for a DROP to check references on the parent form. The
		 * subform label is stored but never read here.
		 */
		public void setInlineSubformMode(ZCForm parentForm, String subformLabelName){
			this.parentForm = parentForm;
			this.inlineSubformName = subformLabelName;
			this.isInlineSubform = true;
		}
	}
}
