/*
 * Refers to a form either by application and form link names or by numeric form id, filling in the
 * other side lazily from the metadata lookup on CPAImplUtil.MMB and caching it in the fields.
 * Identity is the resolved form id: equals and hashCode both resolve it, so two instances built in
 * different ways match when they point at the same form.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Objects;

public class ZCMForm implements ModuleCompositeValue {
	
	private static final String MODULE_NAME = "_Form";
	private String appLinkName;
	private String formLinkName;
	private Long formId;
	
	public ZCMForm(String appLinkName, String formLinkName) {
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
	}
	
	/**
	 * Both link names stay null here; the getters below derive them from this id.
	 */
	public ZCMForm(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() throws Exception {
		
		if(Objects.isNull(formId)) {
			// Resolves through the application first, then the form inside it.
			formId = CPAImplUtil.MMB.getApplication(appLinkName).getForm(formLinkName).getFormId();
		}
		
		return formId;
	}
	
	public String getAppLinkName() throws Exception {
	
		if(Objects.isNull(appLinkName)) {
			appLinkName = CPAImplUtil.MMB.getForm(formId)
					.getApplication().getApplicationLinkName();
		}
		
		return appLinkName;
	}
	
	public String getFormLinkName() throws DataAccessException, MissingMetaObjectException {
		if(Objects.isNull(formLinkName)) {
			formLinkName = CPAImplUtil.MMB.getForm(formId).getLinkName();
		}
		
		return formLinkName;
	}
	
	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ZCMForm zcmForm = (ZCMForm) o;
        try {
            return  Objects.equals(getFormId(), zcmForm.getFormId());
        }
        catch (Exception ex) {
            return false;
        }
	}

	@Override
	public int hashCode() {
		try {
			return Objects.hash(getFormId());
		}
		catch (Exception ex) {
			return Objects.hash(appLinkName, formLinkName, formId);
		}
	}

	@Override
	public String toString() {
		return "ZCMForm [AppLinkName :'" + appLinkName + '\'' +
				", FormLinkName : '" + formLinkName + '\'' +
				", FormId : " + formId +
				']';
	}
}
