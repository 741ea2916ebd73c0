/*
 * Names a form either by application and form link names or by numeric id. Whichever side is
 * missing is filled in on first request through the metadata lookup and kept. Equality rests only
 * on the resolved form id, so both ways of naming the same form compare equal.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Objects;

public class ZCMForm implements ModuleCompositeValue {
	private String appLinkName;
	private String formLinkName;
	private Long formId;

	private static final String MODULE_NAME = "_Form";
	
	public ZCMForm(String appLinkName, String formLinkName) {
		this.appLinkName = appLinkName;
		this.formLinkName= formLinkName;
	}

	public ZCMForm(Long formId) {
		this.formId = formId;
	}
	
	/**
	 * An instance built from an id returns it directly. One built from names resolves the
	 * application by link name, then the form by link name.
	 */
	public Long getFormId() throws Exception {
		if(Objects.isNull(formId)) {
			formId = CPAImplUtil.MMB.getApplication(appLinkName).getForm(formLinkName).getFormId();
		}
		return formId;
	}

	public String getAppLinkName() throws Exception {
		if(Objects.isNull(appLinkName)) {
			appLinkName = CPAImplUtil.MMB.getForm(formId).getApplication().getApplicationLinkName();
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
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}
		ZCMForm zcmForm = (ZCMForm) o;
		// Either lookup may query metadata, and any failure makes the pair unequal instead of
		// throwing.
		try {
			return Objects.equals(getFormId(), zcmForm.getFormId());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		try {
			return Objects.hash(getFormId());
		} catch (Exception e) {
			// When the id cannot be resolved, falls back to hashing the raw fields as they stand.
			return Objects.hash(appLinkName, formLinkName, formId);
		}
	}

	@Override
	public String toString() {
		return "ZCMForm [" +
			   "AppLinkName" + " :" + "'" + appLinkName + "'" + ", " +
			   "FormLinkName" + " : " + "'" + formLinkName + "'" + ", " +
			   "FormId : " + formId + "]";
	}
}
