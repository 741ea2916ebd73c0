package com.zoho.creator.designstudio.modules.form.model;

import java.util.Map;

import com.zoho.creator.designstudio.model.DSEditorContentBean;

/** Editor content of the form builder: the form being edited and its meta data. */
public class FormBuilderBean extends DSEditorContentBean {

	private Long formId;
	private Map<String, Object> formMeta;

	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Map<String, Object> getFormMeta() {
		return formMeta;
	}

	public void setFormMeta(Map<String, Object> formMeta) {
		this.formMeta = formMeta;
	}
}
