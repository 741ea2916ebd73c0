package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.app.AppDBQueryUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.customMessages.CustomMessagesObj;
import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class ValidateTree {
	
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	
	
	/**
	 * Builds one CustomMessagesObj per message node under each form node. A null parentTree yields
	 * a bean with an empty list.
	 */
	public ContextualMessagesBean validateContextualMessagesRule(CommonTree parentTree) throws MissingMetaObjectException, Exception {
		ContextualMessagesBean msgBean = new ContextualMessagesBean();
		List<CustomMessagesObj> customMessagesObjList = new ArrayList<>();
		
		if (parentTree != null) {
			List<CommonTree> formTreeList = parentTree.getChildren();
			
			for (CommonTree formTree : formTreeList) {
				// message rules will exist under form tree. So, formLinkName is not null.
				String formLinkName = formTree.getText(); 
				
				List<CommonTree> messageTreeList = formTree.getChildren();
				for (CommonTree messageTree: messageTreeList) {
					CustomMessagesObj customMsgObj = new CustomMessagesObj();
					
					customMsgObj.setLinkName(messageTree.getText());
					customMsgObj.setFormLinkName(formLinkName);
					
					for (int msgInd = 0; msgInd < messageTree.getChildCount(); msgInd++) {
						CommonTree tree = (CommonTree) messageTree.getChild(msgInd);
						
						int contentType = tree.getType();
						// Content is rebuilt from the first 476 child of the message node into a
						// fresh JSONObject, replacing any content set earlier for this message.
						if (contentType == 476) {
							CommonTree messageContentsTree = (CommonTree) messageTree.getFirstChildWithType(476);
							CommonTree contentsTree = (CommonTree) messageContentsTree.getFirstChildWithType(12);
							
							JSONObject contents = new JSONObject();
							
							// With no key pairs, the message still gets an empty JSON object as
							// its content.
							if(contentsTree.getChildren() != null && contentsTree.getChildren().size() > 0 ) {
								for(Object eachKeyPair : contentsTree.getChildren()) {
									CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
									String transKey = ValidateTree.removeQuotes(eachKeyPairTree.getChild(0).getText());
									CommonTree langTree = (CommonTree) eachKeyPairTree.getChild(1);
									int type = langTree.getType();
									
									// Only values of node type 12 are kept; a language entry of
									// any other type is skipped.
									if(type == 12) {
										JSONObject innerContents = new JSONObject();
										// A language entry with no pairs is not added at all, not
										// even as an empty object.
										if(langTree.getChildren() != null && langTree.getChildren().size() > 0) {
											for(Object eachKeyValuePair : langTree.getChildren()) {
												CommonTree eachKeyValuePairTree = (CommonTree) eachKeyValuePair;
												String key = ValidateTree.removeQuotes(eachKeyValuePairTree.getChild(0).getText());
												String value = ValidateTree.removeQuotes(eachKeyValuePairTree.getChild(1).getText());
												innerContents.put(key, value);
											}
											// The "en" entry is stored under "custom", so
											// {"en":{"a":"b"}} becomes {"custom":{"a":"b"}}. Other
											// language keys are kept as written.
											transKey = transKey.equals("en") ? "custom" : transKey; 
											contents.put(transKey, innerContents);
										}
									}
								}
							}
							customMsgObj.setMessageContent(contents);
						}
						else if(contentType == 54) {
							for (int i = 0; i < tree.getChildCount(); i++) {
								CommonTree messageAttributeTree = (CommonTree) tree.getChild(i);
									
								if (messageAttributeTree.getType() == 50) {
									HashMap<String, Object> attributeMap = AppSyntax.convertAttributeTree(messageAttributeTree);
									// Both LABEL and LABELCONTENT must be present, since toString
									// on a missing entry throws NullPointerException.
									String label = attributeMap.get("LABEL").toString();
									String labelContent = attributeMap.get("LABELCONTENT").toString();
									labelContent = ValidateTree.removeQuotesAndEscapeChars(labelContent);
									
									if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.ALL_REPORTS.getLabel())) {
										// Any text other than "true", in any case, gives false.
										boolean isAllReports = Boolean.parseBoolean(labelContent);
										customMsgObj.setIsAllReports(isAllReports);
									}
									else if(label.equals(AppSyntax.CONTEXTUAL_MESSAGES.REPORT.getLabel())) {
										// The report list is read from the raw map entry as a
										// tree, so the unquoted string above is not used here.
										CommonTree bcTree = (CommonTree) attributeMap.get("LABELCONTENT");
										List<String> reportList = null;
										// Report content of any node type other than 11 is
										// rejected.
										if (bcTree.getType() != 11) {
											throw new ApplicationException("Error");
										}
										// An empty report list leaves the message's report list
										// unset.
										if (bcTree.getChildCount() > 0) {
											reportList = new LinkedList<>();
											for (int j = 0; j < bcTree.getChildCount(); j++) {
												String reportLinkName = bcTree.getChild(j).getText();
												reportList.add(reportLinkName);
											}
											customMsgObj.setReportLinkNamesList(reportList);
										}
									}
								}
							}
						}
					}
					// A message is added even when it has neither content nor attributes.
					customMessagesObjList.add(customMsgObj);
				}
			}
		}
		msgBean.setContextualMessagesList(customMessagesObjList);
		return msgBean;
	}
	
	// field name should be unique
	public static void validateFieldLinkName(String formName,Set<String> uniqueLinkName,String linkName,int lineNo){
		// The checks run in a fixed order, so a bad name reports the syntax error before a
		// duplicate or length error. The duplicate check ignores case. The name is not added to
		// uniqueLinkName here.
		if(FormUtil.invalidLinkName(linkName)){
			throw new ApplicationException("invalidFieldLinkName", new String[]{linkName,formName}, lineNo);
		}
		else if(FormBuilderUtil.collectionContainsLabelIgnoreCase(uniqueLinkName, linkName)){
			throw new PopulateException("formCompAlreadyExist", new String[]{linkName,formName}, lineNo);
		}
		else if(FormUtil.exceedsMaxLength(linkName)){
			throw new ApplicationException("invalidFieldLinkNameLength",lineNo);
		}
		// The keyword checks below only log and never reject. Only this first set is compared in
		// lower case.
		if(ZohoCreatorUtil.delugeKeywordSet.contains(linkName.toLowerCase())){
			logger.log(Level.SEVERE, "{0} is present in delugeKeywordSet which is a restricted label name", linkName);
		}
		if(ZohoCreatorUtil.struts2KeywordSet.contains(linkName)){
			logger.log(Level.SEVERE, "{0} is present in struts2KeywordSet which is a restricted label name", linkName);
		}
		if(ZohoCreatorUtil.requestQueryParamKeywordSet.contains(linkName)){
			logger.log(Level.SEVERE, "{0} is present in requestQueryParamKeywordSet which is a restricted label name", linkName);
		}
		if(CreatorAttribute.isFunctionalParam(linkName)){
			logger.log(Level.SEVERE, "{0} is present in CreatorAttribute.isFunctionalParam which is a restricted label name", linkName);
		}
		if(CreatorAttribute.isStyleParam(linkName)){
			logger.log(Level.SEVERE, "{0} is present in CreatorAttribute.isStyleParam which is a restricted label name", linkName);
		}
	}
	
	// builds "parent.child" for a qualified link name node, otherwise returns the node text
	@Deprecated
	private static String getFieldLinkName(CommonTree fieldLinkNameTree){
		String fieldName = "";
		if(fieldLinkNameTree.getType() != 190 ){
			fieldName = fieldLinkNameTree.getText();
		}
		else{
			CommonTree parentLinkNameTree = (CommonTree) fieldLinkNameTree.getChild(0);
			// The 190 node's own text is not used. For a child "a" with grandchild "b" the result
			// is "a.b".
			fieldName = parentLinkNameTree.getText()+"."+parentLinkNameTree.getChild(0).getText();
		}
		return fieldName;
	}
	
	public static String getRelatedBlockName(String relatedFieldLinkName,String relatedFormLinkName,String relatedAppLinkName){
		String completeLinkName = relatedFieldLinkName;
		// The app name is prefixed only when a form name is given. ("f","F","A") gives "A.F.f",
		// while ("f",null,"A") gives "f".
		if(relatedFormLinkName != null){
			completeLinkName = relatedFormLinkName+"."+completeLinkName;
			if(relatedAppLinkName != null){
				completeLinkName = relatedAppLinkName+"."+completeLinkName;
			}
		}
		return completeLinkName;
	}
	
	public static void addToLazyCustomActionBean(PostDSPopulationHolder postPopulationHolder,String actionName,Object actionObj) {

		Map<String,Object> customActionsMap = new HashMap<String,Object>();
		Map<String,Object> customActionBeanMap = new HashMap<String,Object>();
		if(postPopulationHolder.getCustomActions() != null) { 
			// The stored maps must be HashMap instances, or these casts throw ClassCastException.
			customActionsMap = (HashMap<String,Object>)postPopulationHolder.getCustomActions();
			if(customActionsMap.containsKey("customActionBean")) {
				customActionBeanMap = (HashMap<String,Object>)customActionsMap.get("customActionBean");
			}
		}
		customActionBeanMap.put(actionName, actionObj);
		customActionsMap.put("customActionBean",customActionBeanMap);
		// The whole map is registered again on every call. Without existing custom actions, a new
		// map holding only this action is registered.
		postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CUSTOM_ACTIONS, customActionsMap);
	}
	
	/**
	 * Appends actionObj to the list keyed by templateType and then componentType, creating missing
	 * levels. Repeated actions are appended again.
	 */
	public void addToLazyCustomActionMapping(PostDSPopulationHolder postPopulationHolder,String actionName,Object actionObj,Integer templateType,String componentType) {

		Map<String,Object> customActionsMap = new HashMap<String,Object>();
		Map<Integer,Object> customActionMapping = new HashMap<Integer,Object>();
		if(postPopulationHolder.getCustomActions() != null) { 
			customActionsMap = (HashMap<String,Object>)postPopulationHolder.getCustomActions();
			if(customActionsMap.containsKey("customActionMapping")) {
				customActionMapping = (HashMap<Integer,Object>)customActionsMap.get("customActionMapping");
			}
		}
		HashMap<String, Object> templateSpecificMap = new HashMap<String, Object>();
		if(customActionMapping.containsKey(templateType)) {
			templateSpecificMap = (HashMap<String, Object>)customActionMapping.get(templateType);
		}
		List<Object> customActionFields = new ArrayList<Object>();
		if(templateSpecificMap.containsKey(componentType)) {
			// The stored list must be an ArrayList for this cast to succeed.
			customActionFields = (ArrayList<Object>)templateSpecificMap.get(componentType);
		}
		customActionFields.add(actionObj);
		templateSpecificMap.put(componentType,customActionFields);
		customActionMapping.put(templateType, templateSpecificMap);
		customActionsMap.put("customActionMapping",customActionMapping);
		postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.CUSTOM_ACTIONS, customActionsMap);
	}
	
	public void parseUserFieldRolesCriteria(FormComponentBean formCompBean, List childTrees) throws Exception{
		HashMap<String, HashSet<String>> userFieldRolesDetails = formCompBean.getFormBean().getUserFieldRolesDetails();
		
		// Without a roles map on the form bean, the role trees are ignored.
		if(userFieldRolesDetails != null){
			HashSet<String> fieldsRoleList = userFieldRolesDetails.get(formCompBean.getLabelName());
			if(fieldsRoleList == null){
				fieldsRoleList = new HashSet<String>();
			}
			
			// The app bean must be a DelugeAppBean, or this cast fails.
			boolean isFromAppIDE = ((DelugeAppBean)formCompBean.getFormBean().getAppBean()).isFromAppIDE();
			ArrayList<String> rolesList =null;
			
			if(isFromAppIDE) {
				// Roles are fetched once from the database and then reused from the app bean.
				if(formCompBean.getFormBean().getAppBean().getAppRolesNameToRoleIdMap() == null) {
					formCompBean.getFormBean().getAppBean().setAppRolesNameToRoleIdMap(AppDBQueryUtil.getAvailableRolesForApp(formCompBean.getFormBean().getAppBean().getAppID()));
				}
				rolesList = new ArrayList<String>(formCompBean.getFormBean().getAppBean().getAppRolesNameToRoleIdMap().keySet());
			}
			
			for (Object rolesTree : childTrees) {
				String roleName = ValidateTree.removeQuotes(((CommonTree) rolesTree).getText());
				
				if(isFromAppIDE) {
					// Role names are checked only on the IDE path, with a case-sensitive match
					// after quotes are removed. Elsewhere any name is accepted.
					if(!rolesList.contains(roleName)) {
						throw new ApplicationException("invalidUsersFieldRoleCriteria",((CommonTree) rolesTree).getLine());
					}
				}
				// Roles go into a set, so duplicates collapse and merge with roles already stored
				// for this label.
				fieldsRoleList.add(roleName);
			}
			userFieldRolesDetails.put(formCompBean.getLabelName(), fieldsRoleList);
			formCompBean.getFormBean().setUserFieldRolesDetails(userFieldRolesDetails);
		}
	}
}
