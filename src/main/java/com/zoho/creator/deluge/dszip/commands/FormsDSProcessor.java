/*
 * Keeps each form's DS text, parsed tree and DelugeFormBean in maps keyed by form link name, next
 * to an AppDSContext. executeDSOperations handles one form per call. PARSE reads the form's text
 * from formsDSMap, runs the grammar's form rule and stores the tree in formstreeMap under the same
 * key. VALIDATE hands that stored tree to the app validator, so PARSE must run for a form before
 * VALIDATE.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.FormsDSContext;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;

public class FormsDSProcessor extends AppDSProcessor{
	
	private AppDSContext apDSContext;
	/**
	 * Keyed by form link name; adding the same name again replaces the earlier text.
	 */
	Map<String,String> formsDSMap = new HashMap<String,String>();
	Map<String,CommonTree> formstreeMap = new HashMap<String,CommonTree>();
	Map<String,DelugeFormBean> delugeFormBeanMap = new HashMap<String,DelugeFormBean>();
	
	
	public void setApDSContext(AppDSContext apDSContext){
		this.apDSContext = apDSContext;
	}
	
	public AppDSContext getApDSContext(){
		return apDSContext;
	}
	
	public void addFormsDSMap(String formLinkName, String formDS){
		formsDSMap.put(formLinkName, formDS);
	}
	
	public Map<String,String> getFormsDSMap(){
		return formsDSMap;
	}
	
	public Map<String,CommonTree> getFormsTreeMap(){
		return formstreeMap;
	}
	
	public void addFromsTreeMap(String formsLinkName,CommonTree formTree) {
		formstreeMap.put(formsLinkName, formTree);
	}
	
	public Map<String,DelugeFormBean> getDelugeFormBeanMap(){
		return delugeFormBeanMap;
	}
	
	private void executeFormsDS(){
		for(String s : formsDSMap.keySet()){
			
		}
	}
	
	private void executeDSOperations(String formLinkName, FormsDSContext formsDSContext) throws Exception {
		switch (formsDSContext.getAction()) {
			case PARSE:
			// Forms are parsed with the custom adaptor off and as not user-defined.
			CommonTree formTree = parseForm(getFormsDSMap().get(formLinkName), Boolean.FALSE, Boolean.FALSE, formsDSContext.getAppDSContext());
			addFromsTreeMap(formLinkName, formTree);
			break;
			
			case VALIDATE:
			// The tree is looked up by the same link name PARSE stored it under and validated with
			// the flag set to true.
			formsDSContext.getAppDSContext().getAppValidateInstance().validateForm((FormTree)getFormsTreeMap().get(formLinkName), true);
			break;
			
			default:
				break;
		}
	}
	
	/**
	 * Returns the root of the form rule's tree with no wrapping node added.
	 */
	private CommonTree parseForm(String input,boolean iscustomAdaptorNeeded,boolean isUserDefined,AppDSContext dsContext) throws Exception{
		ApplicationParser parser =  DSUtil.getParser(input, iscustomAdaptorNeeded,isUserDefined ,dsContext);
		ApplicationParser.form_return formTree = parser.form();
		CommonTree appTree=(CommonTree) formTree.getTree();
		return appTree;
	}

}
