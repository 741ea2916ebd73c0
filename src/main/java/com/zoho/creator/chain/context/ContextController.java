/*
 * Static helpers that move request state from a FormContext into the objects later steps use.
 * getBaseContext copies the admin and login users, locale, IP, agent type and portal flags from
 * the context's SystemValues and keys into a new BaseContext. getRecordContextResult lazily fills
 * the per-entity result map. fillSystemValuesToEntity stamps audit values on added or updated
 * entities. The last two methods report whether numbered feature flags are enabled.
 */
package com.zoho.creator.chain.context;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.recordmodel.ZCUserWrapper;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.List;
import java.util.Map;

public class ContextController {
    /**
     * SYSTEM_VALUES must already be in the context, and both its admin and login users must be
     * set, or this throws NullPointerException.
     */
    public static BaseContext getBaseContext(FormContext chainContext) throws DataAccessException {
        BaseContext baseContext = new BaseContext();
        SystemValues systemValues = (SystemValues) chainContext.get(RecordModelEnums.ContextKeys.SYSTEM_VALUES);
        ZCUserWrapper adminUserWrapper = systemValues.getAdminUser();
        ZCUserWrapper loginUserWrapper = systemValues.getLoginUser();
        // ZCUser is an inner class of BaseContext, so each user is created through this
        // baseContext instance.
        BaseContext.ZCUser adminUser = baseContext.new ZCUser(adminUserWrapper.getScopeId(), adminUserWrapper.getDisplayName(), adminUserWrapper.getEmailId());
        BaseContext.ZCUser loginUser = baseContext.new ZCUser(loginUserWrapper.getScopeId(), loginUserWrapper.getDisplayName(), loginUserWrapper.getEmailId());

        baseContext.setAdminUser(adminUser);
        baseContext.setLoginUser(loginUser);
        baseContext.setLoginUserId(loginUserWrapper.getUserId());
        baseContext.setAgentType((String) chainContext.get(RecordModelEnums.ContextKeys.AGENT_TYPE));
        baseContext.setIsOrg(loginUserWrapper.isOrg());
        baseContext.setLocale(systemValues.getLocale());
        baseContext.setIsPortal((Boolean) chainContext.get(RecordModelEnums.ContextKeys.IS_PORTAL));
        // Unlike IS_PORTAL, this key gets no default in FormContext, so the value passed on may be
        // null.
        baseContext.setV2CreatorMobileAgent((Boolean) chainContext.get(RecordModelEnums.ContextKeys.IS_V2_CREATOR_MOBILE_AGENT));
        baseContext.setIpAddress(systemValues.getIpAddress());
        // The shared-by id is the admin's scope id, the same value given to the admin ZCUser.
        baseContext.setSharedById(adminUserWrapper.getScopeId());
        return baseContext;
    }

    /**
     * This is a get-or-create that writes into the caller's map. For example, an entity missing
     * from the map gets a new empty result, which later calls then return.
     */
    public static RecordContextResult getRecordContextResult(Map<FormEntity, RecordContextResult> entityRecordContextResultMap, FormEntity formEntity) {
        RecordContextResult recordContextResult = entityRecordContextResultMap.get(formEntity);
        if (recordContextResult == null) {
            recordContextResult = new RecordContextResult();
            entityRecordContextResultMap.put(formEntity, recordContextResult);
        }
        return recordContextResult;
    }
    
    /**
     * ADD records get both added and modified user ids, while UPDATE records get only the modified
     * ones; entities of any other record type are left untouched.
     */
    public static void fillSystemValuesToEntity(List<FormEntity> entityList, SystemValues systemValues) throws Exception {
    	for (FormEntity entity : entityList) {
         	if (RecordModelEnums.RecordType.ADD.equals(entity.getRecordType())) {
         		entity.setValue(new FieldKey(DataModelConstants.LABEL_ADDEDUSER), systemValues.getLoginUser().getUserId());
         		entity.setValue(new FieldKey(DataModelConstants.LABEL_MODIFIEDUSER), systemValues.getLoginUser().getUserId());
         		// IP and location fields are written only when the entity's form has that feature
         		// enabled, and each is checked separately.
         		if (entity.getForm().getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
         			entity.setValue(new FieldKey(DataModelConstants.LABEL_ADDED_IP_ADDRESS), systemValues.getIpAddress());
         			entity.setValue(new FieldKey(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS), systemValues.getIpAddress());
         		}
         		if (entity.getForm().getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
	         		entity.setValue(new FieldKey("Added_Location"), systemValues.getCurrent_location());
	         		entity.setValue(new FieldKey("Modified_Location"), systemValues.getCurrent_location());
         		}
         	} else if (RecordModelEnums.RecordType.UPDATE.equals(entity.getRecordType())) {
         		entity.setValue(new FieldKey(DataModelConstants.LABEL_MODIFIEDUSER), systemValues.getLoginUser().getUserId());
         		if (entity.getForm().getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
         			entity.setValue(new FieldKey(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS), systemValues.getIpAddress());
         		}
         		if (entity.getForm().getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
         			entity.setValue(new FieldKey("Modified_Location"), systemValues.getCurrent_location());
         		}
         	}
        }
    }

    public static boolean isCPAWrite() {
        return FeatureUtil.isFeatureEnabled(532);
    }

    public static boolean isNullPropertyEnabled() {
    	return FeatureUtil.isFeatureEnabled(561);
    }
}
