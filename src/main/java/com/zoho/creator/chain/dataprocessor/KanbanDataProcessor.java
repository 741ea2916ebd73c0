/*
 * Builds the entity list for a kanban request from a single record, identified by the record link
 * id given at construction, and caches that list so later calls reuse it.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.form.recordmodel.FormEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class KanbanDataProcessor extends EditDataProcessor {

	private List<FormEntity> formEntityList;
	private Long recordLinkId;
	
	public KanbanDataProcessor(HttpServletRequest request, Long recordLinkId) {
		super(request);
		this.recordLinkId = recordLinkId;
	}

	@Override
	public List<FormEntity> getEntityList() throws Exception {
		// Built only once; later calls return the cached single-element list.
		if(formEntityList == null) {
			Map paramMap = this.getParamMap(request);
			FormEntity formEntity = getEntity(recordLinkId, paramMap);
			formEntityList = new ArrayList<FormEntity>();
			formEntityList.add(formEntity);
		}
		return formEntityList;
	}
}
