package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PopulationBeanImpl implements PopulationBean
{
	/**
	   * <code>logger</code> -To Log
	   */
	  private static Logger logger = Logger.getLogger("com.zoho.creator.edit.bean.PopulationBeanImpl");

	/**
	 * Rebuilds the form component of a third-party field from its data source
	 * definition (type, position, visibility), runs the population steps and
	 * saves the result. Errors are logged, not thrown.
	 */
	@Override
	  public void deleteThirdPartyField(ZCForm form,ZCFormField field, String ownerZuid)
	  {
	    try
	    {
	      FormComponentBean formCompBean = null;
	      ZCDataSourceField datasourceField = ZCDataSourceField.getInstance(field.getIntegModuleFieldId());
	      String displayName = datasourceField.getDisplayName();
	      String labelName = datasourceField.getLinkName();
	      ZCFormField.ComponentType compType = ZCFormField.ComponentType.fromValue(datasourceField.getFieldType());
	      FormBean formBean = BeanCreationUtil.getFormBean(ownerZuid, form);
	      
	      switch(compType)
	      {
	        case TEXT:
	          formCompBean = new SingleLineComponentBean(displayName, labelName);
	          break;
	        case TEXT_AREA:
	          formCompBean = new MultiLineComponentBean(displayName, labelName);
	          formCompBean.setHeight(100);
	          break;
	        case EMAIL_ADDRESS:
	          formCompBean = new EmailComponentBean(displayName, labelName);
	          break;
	        case NUMBER:
	        // All three numeric types share one number component.
	        case PERCENTAGE:
	        case DECIMAL:
	          formCompBean = new NumberComponentBean(displayName, labelName);
	          break;
	        case CHECK_BOX:
	          formCompBean = new DecisionBoxComponentBean(displayName, labelName);
	          break;
	        case DATE:
	          formCompBean = new DateComponentBean(displayName, labelName);
	          break;
	        case INLINE_SINGLE_SELECT:
	        // Single and multi select both map to a related-form component.
	        case MULTI_SELECT:
	          formCompBean = new RelatedFormComponentBean(displayName, labelName);
	          break;
	        case URL :
	          formCompBean = new UrlComponentBean(displayName, labelName);
	          break;
	        case RICH_TEXT_AREA :
	          formCompBean = new RichTextComponentBean(displayName, labelName);
	          formCompBean.setHeight(200);
	          break;
	        default:
	          break;
	      }
	      
	      // The update flag, the existing component id and the field's current label tie this bean
	      // to the component already on the form.
	      formCompBean.setIsUpdate(true);
	      formCompBean.setFormComponentId(field.getFormComponentId());
	      formCompBean.setExLabelName(field.getLabelName());
	      formCompBean.setFormBean(formBean);
	      boolean isMandatory = datasourceField.isMandatoryField();
	      // Mandatory fields get visibility 1 and all others 3; the same value is also used for
	      // showto.
	      int visibilityType = (isMandatory) ? 1 : 3;
	      if(isMandatory)
	      {
	        FieldPosition oldPosition = field.getPosition();
	        // A mandatory field keeps its sequence, row and column but takes 2 as the first
	        // position value; only the hex form is passed to the bean.
	        FieldPosition newPosition = new FieldPosition(Byte.parseByte("2"), oldPosition.getSequence(), oldPosition.getRow(), oldPosition.getColumn());
	        formCompBean.setNewFieldPosition(newPosition.getHex());
	      }
	      
	      formCompBean.setDisplayName(datasourceField.getDisplayName());
	      formCompBean.setIsMandatory(isMandatory);
	      formCompBean.setvisibilityType(visibilityType);
	      formCompBean.setShowto(visibilityType);
	      formCompBean.setComponentType(compType.getIntValue());
	      formCompBean.setSequenceNumber(field.getSequenceNumber());
	      // This runs after every setter, so it sees the fully built bean.
	      ModuleUtil.validateAndRetainImmutableProperties(formCompBean, ModuleUtil.toFieldDTO(datasourceField));
	      PopulationUtil.setTrackingFields(formCompBean);
	      // Built after the tracking fields are set, so the DataObject includes them.
	      DataObject dObj = PopulationUtil.getFormCompMetaDataObject(formCompBean);
	      Population pp = PopulationController.getPopulationObject(formCompBean);
	      // The population steps run in this order on the same DataObject before it is persisted.
	      pp.initialize();
	      pp.preProcess(dObj);
	      pp.process(dObj);
	      pp.postProcess(dObj);
	      PopulationUtil.getPersistence().update(dObj);
	      // Reached only if the update succeeds; any earlier exception skips the modified-time
	      // bump.
	      TableUpdateManager.getInstance().updateModifiedTime(form.getFormId());
	      
	    }
	    catch(Exception ex)
	    {
	      // The caller gets no error back; failures show only in the log.
	      logger.log(Level.SEVERE, "Exception", ex);
	    } 
	  }
}
