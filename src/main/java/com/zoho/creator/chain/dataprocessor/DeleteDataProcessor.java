/*
 * Builds delete entities for the records named in the comma-separated recLinkIds parameter. Each
 * id becomes a DynamicFormEntity for that record with every form field marked not filled and
 * record type DELETE. The list is cached on the first getEntityList call.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.form.recordmodel.DynamicFormEntity;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.RecordModelEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DeleteDataProcessor extends ViewDataProcessor{


	private List<FormEntity> formEntityList;
	private FormContext formContext;


	public DeleteDataProcessor(HttpServletRequest request) {
		super(request);
	}
	
	@Override
	public List<FormEntity> getEntityList() throws Exception {
		if (formEntityList == null) {
			formEntityList = new ArrayList<FormEntity>();
			// Without recLinkIds the cached list stays empty rather than null.
			if (request.getParameter("recLinkIds") != null) {
				String recLinkIDs[] = request.getParameter("recLinkIds").split(",");
				// "11,12" gives two entities. An id with a space, such as " 12", fails in
				// Long.parseLong; that call sits outside the try, so its exception is not wrapped.
				Arrays.stream(recLinkIDs).map(Long::parseLong).forEach(recordLinkId -> {
					try {
						formEntityList.add(getEntity(recordLinkId));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
			}
		}
		return formEntityList;
	}
	
	@Override
	protected RecordModelEnums.RecordType getRecordType() {
		return RecordModelEnums.RecordType.DELETE;
	}
	
	@Override
	public RecordModelEnums.RequestType getRequestType() {
		return RecordModelEnums.RequestType.DELETE;
	}

	private FormEntity getEntity(Long recordLinkId) throws Exception {

		DynamicFormEntity formEntity = new DynamicFormEntity(this.getFormMeta(), recordLinkId);
		// Every field of the form is marked not filled, and no submitted values are applied to a
		// delete entity.
		formEntity.setNotFilledFields(this.getFormMeta().getFormFieldsList());
		formEntity.setRecordType(getRecordType());

		return formEntity;

	}
}
