/*
 * Carries one view component's display name and id, plus a flag and list for composite components.
 * The list is null until setCompositeList runs, and each LinkedHashMap in it keeps its string
 * pairs in insertion order.
 */
package com.zoho.creator.edit.view;

import java.util.LinkedHashMap;
import java.util.List;

public class ViewFieldsList {

	private String viewCompDispName;
	private Long viewCompId;
	private boolean isCompositeComponent;
	private List<LinkedHashMap<String,String>> compositeList;
	
	public String getViewCompDispName() {
		return viewCompDispName;
	}
	public void setViewCompDispName(String viewCompDispName) {
		this.viewCompDispName = viewCompDispName;
	}
	public Long getViewCompId() {
		return viewCompId;
	}
	public void setViewCompId(Long viewCompId) {
		this.viewCompId = viewCompId;
	}
	public boolean isCompositeComponent() {
		return isCompositeComponent;
	}
	public void setCompositeComponent(boolean isCompositeComponent) {
		this.isCompositeComponent = isCompositeComponent;
	}
	public List<LinkedHashMap<String, String>> getCompositeList() {
		return compositeList;
	}
	public void setCompositeList(List<LinkedHashMap<String, String>> compositeList) {
		this.compositeList = compositeList;
	}
	
}
