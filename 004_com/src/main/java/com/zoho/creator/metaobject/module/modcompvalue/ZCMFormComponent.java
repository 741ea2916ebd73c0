/*
 * Names a form field either by application link name, form link name and field label, or by
 * numeric component id. The missing side is resolved lazily through the metadata lookup and cached
 * in its field. The name getters go from the component id to the field, its form and its
 * application. The id getter goes the other way, through application, form and a label lookup.
 * Equality uses only the resolved component id, so both ways of naming one field match.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Objects;

public class ZCMFormComponent implements ModuleCompositeValue {
	private String appLinkName;
	private String formLinkName;
	private String formCompLabelName;
	private Long formCompId;

	private static final String MODULE_NAME = "_FormComponent";
	
	public ZCMFormComponent(String appLinkName, String formLinkName, String formCompLabelName) {
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
		this.formCompLabelName = formCompLabelName;
	}

	public ZCMFormComponent(Long formCompId) {
		this.formCompId = formCompId;
	}

	/**
	 * Each name getter fetches the field by id on its own. On an instance built from names, the
	 * stored name is returned without any lookup.
	 */
	public String getAppLinkName() throws Exception {
		if(Objects.isNull(appLinkName)) {
			appLinkName = CPAImplUtil.MMB.getFormField(formCompId).getForm().getApplication().getApplicationLinkName();
		}
		return appLinkName;
	}
	
	public String getFormLinkName() throws DataAccessException, MissingMetaObjectException {
		if(Objects.isNull(formLinkName)) {
			formLinkName = CPAImplUtil.MMB.getFormField(formCompId).getForm().getFormLinkName();
		}
		return formLinkName;
	}
	
	public String getFormCompLabelName() throws DataAccessException, MissingMetaObjectException {
		if(Objects.isNull(formCompLabelName)) {
			formCompLabelName = CPAImplUtil.MMB.getFormField(formCompId).getLabelName();
		}
		return formCompLabelName;
	}
	
	public Long getFormCompId() throws Exception {
		if(Objects.isNull(formCompId)) {
			formCompId = CPAImplUtil.MMB.getApplication(appLinkName).getForm(formLinkName).getFormComponentByLabelName(formCompLabelName).getFormComponentId();
		}
		return formCompId;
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
		ZCMFormComponent that = (ZCMFormComponent) o;
		try {
			// If either side fails to resolve, the pair is unequal rather than the exception
			// spreading.
			return Objects.equals(getFormCompId(), that.getFormCompId());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		try {
			return Objects.hash(getFormCompId());
		} catch (Exception e) {
			// Falls back to the three name fields when the id lookup fails.
			return Objects.hash(appLinkName, formLinkName, formCompLabelName);
		}
	}

	@Override
	public String toString() {
		return "ZCMFormComponent [" +
			   "AppLinkName" + " : " + "'" + appLinkName + "'" + ", " +
			   "FormLinkName" + " : " + "'" + formLinkName + "'" + ", " +
			   "FormComponentLabelName" + " : " + "'" + formCompLabelName + "'" + ", " +
			   "FormCompId : " + formCompId + "]";
	}

}
