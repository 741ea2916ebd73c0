/*
 * Holds per-form state for a DS run alongside its parent AppDSContext. It keeps a map from form
 * link name to that form's DS text and an ordered list of form beans. Both collections start empty
 * and are only added to. The getters return the live collections, so a caller's changes show up
 * here.
 */
package com.zoho.creator.deluge.dszip.bean;

import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.chain.impl.ContextBase;

public class FormsDSContext extends ContextBase {
	
	private AppDSContext appDSContext;

	public void setAppDSContext(AppDSContext appDSContext) {
		this.appDSContext = appDSContext;
	}
	
	public AppDSContext getAppDSContext() {
		return appDSContext;
	}
	
	private HashMap<String,String> formDSStringMap = new HashMap<String,String>();
	
	/**
	 * Adding a link name that is already present replaces its earlier DS text.
	 */
	public void addFormDSStringMap(String formLinkName,String formDS) {
		formDSStringMap.put(formLinkName, formDS);
	}
	
	public HashMap<String,String> getFormDSStringMap() {
		return formDSStringMap;
	}
	
	private List<DelugeFormBean> formList = new ArrayList<DelugeFormBean>();
	/**
	 * The list keeps insertion order and accepts duplicates.
	 */
	public void addFormBean(DelugeFormBean formBean) {
		formList.add(formBean);
	}
	public List<DelugeFormBean> getFormList() {
		return formList;
	}
	public AppDSOperations.DSAction action;

	public void setAction(AppDSOperations.DSAction action) {
		this.action = action;
	}
	public AppDSOperations.DSAction getAction() {
		return action;
	}
}
