/*
 * Builds entities for duplicating existing records. Each id in the comma-separated recLinkIds
 * parameter becomes a DynamicFormEntity for that record with its subform data fetched. Each entity
 * is marked with record type ADD, while the request type reports DUPLICATE.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.form.recordmodel.DynamicFormEntity;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityManager;
import com.zoho.creator.form.recordmodel.RecordModelEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DuplicateDataProcessor extends ViewDataProcessor{
	private List<FormEntity> formEntityList;
	private FormContext formContext;
	public DuplicateDataProcessor(HttpServletRequest request) {
		super(request);
	}
	@Override
	public List<FormEntity> getEntityList() throws Exception {
		if (this.formEntityList == null) {
			this.formEntityList = new ArrayList<>();
			// recLinkIds is required here: if it is absent, split is called on null and throws
			// NullPointerException. "5,6" yields two entities.
			String[] recLinkIds = request.getParameter("recLinkIds").split(",");
			Arrays.stream(recLinkIds).map(Long::parseLong).forEach(recordLinkId -> {
				try {
					formEntityList.add(getEntity(recordLinkId));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
		return this.formEntityList;
	}

	@Override
	protected RecordModelEnums.RecordType getRecordType() {
		return RecordModelEnums.RecordType.ADD;
	}

	private FormEntity getEntity(Long recordId) throws Exception {
		DynamicFormEntity formEntity = new DynamicFormEntity(this.getFormMeta(), recordId);
		// Subform data is fetched into the entity before its record type is set to ADD.
		FormEntityManager.fetchSubformData(formEntity);
		formEntity.setRecordType(getRecordType());
		return formEntity;
	}
	@Override
	public RecordModelEnums.RequestType getRequestType() {
		return RecordModelEnums.RequestType.DUPLICATE;
	}
}
