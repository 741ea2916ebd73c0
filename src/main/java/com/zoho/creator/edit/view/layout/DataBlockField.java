/*
 * Describes one field placed in a view layout's data block: its names, identifier, sequence
 * number, component id, linked form and view field metadata, flags, mapping component and action
 * id. It is mostly a property holder. isCustomAction defers to the linked view field, and clone
 * gives a shallow copy.
 */
package com.zoho.creator.edit.view.layout;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class DataBlockField implements Cloneable {

	private String linkName;
	private String delugeName;
	private String identifier;
	private int seqNo;
	/**
	 * Typed as Object, so callers must know the stored id's type to cast it back.
	 */
	private Object viewComponentId;
	private String displayName;
	private ZCFormField zcFormField;
	private ZCViewField zcViewField;
	/**
	 * Boxed flags default to false. Setting one to null makes its getter return null, which throws
	 * NullPointerException when unboxed in a condition.
	 */
	private Boolean isNone = false;
	private Boolean isParticipatedField = false;
	private Boolean isRelatedField = false;
	private Long mappingFormCompId;
	private String mappingCompLinkName;
	private Long actionId;
	private ViewComponentBean viewCompBean = null;
	
	
	public ViewComponentBean getViewCompBean() {
		return viewCompBean;
	}
	
	
	public void setViewCompBean(ViewComponentBean viewCompBean) {
		this.viewCompBean = viewCompBean;
	}
	
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	
	public String getLinkName() {
		return linkName;
	}
	
	public void setDelugeName(String delugeName) {
		this.delugeName = delugeName;
	}
	
	public String getDelugeName() {
		return delugeName;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	public String getIdentifier() {
		return identifier;
	}
	
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	
	public int getSeqNo() {
		return seqNo;
	}
	
	public void setViewComponentId(Object viewComponentId) {
		this.viewComponentId = viewComponentId;
	}
	
	public Object getViewComponentId() {
		return viewComponentId;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public void setZCFormField(ZCFormField zcFormField) {
		this.zcFormField = zcFormField;
	}
	
	public ZCFormField getZCFormField() {
		return zcFormField;
	}
	
	public void setZCViewField(ZCViewField zcViewField) {
		this.zcViewField = zcViewField;
	}
	
	public ZCViewField getZCViewField() {
		return zcViewField;
	}
	
	public void setIsNone(Boolean isNone) {
		this.isNone = isNone;
	}
	
	public Boolean isNone() {
		return isNone;
	}
	
	public void setIsParticipatedField(Boolean isParticipatedField) {
		this.isParticipatedField = isParticipatedField;
	}
	
	public Boolean isParticipatedField() {
		return isParticipatedField;
	}

	public void setIsRelatedField(Boolean isRelatedField) {
		this.isRelatedField = isRelatedField;
	}
	
	public Boolean isRelatedField() {
		return isRelatedField;
	}

	/**
	 * Returns false when no view field is set; otherwise it returns whatever the view field
	 * reports, and exceptions from that call propagate.
	 */
	public Boolean isCustomAction() throws MissingMetaObjectException, DataAccessException, Exception {
		if(getZCViewField() != null) {
			return getZCViewField().isCustomAction();
		} else {
			return false;
		}
	}
	
	public void setMappingFormCompId(Long mappingFormCompId) {
		this.mappingFormCompId = mappingFormCompId;
	}
	
	public Long getMappingFormCompId() {
		return mappingFormCompId;
	}
	
	public void setMappingCompLinkName(String mappingCompLinkName) {
		this.mappingCompLinkName = mappingCompLinkName;
	}
	
	public String getMappingCompLinkName() {
		return mappingCompLinkName;
	}
	public Long getActionId() {
		return actionId;
	}
	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}
	
	/**
	 * Uses Object.clone, so the copy shares the same ZCFormField, ZCViewField and
	 * ViewComponentBean instances with the original, and changes made through one are seen by the
	 * other. The covariant return type spares callers a cast.
	 */
	@Override
	public DataBlockField clone() throws CloneNotSupportedException {
		return (DataBlockField)super.clone();
	}
	
}
