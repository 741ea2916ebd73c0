package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	SymbolTable symTable = null;

	public static ViewComponentBean getCustomActionComponentByDispName(
			String dispName, ViewBean viewBean) throws Exception {
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for (ViewComponentBean each : viewComps) {
			if (each.isCustomComponent()) {
				if (each.getCustomActName().equals(dispName)) {
					return each;
				}
			}
		}
		return null;
	}

	public static ViewComponentBean getViewCompBeanByDispName(String linkName,
			ViewBean viewBean) {
		List<ViewComponentBean> viewComps = viewBean.getViewCompsList();
		for (ViewComponentBean viewCompBean : viewComps) {
			if (viewCompBean.getCompleteLinkName() != null && viewCompBean.getCompleteLinkName().equals(linkName)) {
				return viewCompBean;
			}
		}
		return null;
	}
	
	public void checkForLazyCompInCriteria(CommonTree boolExprTree,ViewBean viewBean) throws Exception {
		checkForLazyCompInCriteria(boolExprTree, viewBean, viewBean, false, false, false);
	}
	public void checkForLazyCompInCriteria(CommonTree boolExprTree,ViewBean viewBean,ViewBean parentViewBean,Boolean skipValidation,Boolean isCustomFunction,Boolean isRelatedFieldFromFunctionTree) throws Exception
        {
		// Once the parent view is registered as lazy, nothing below can change the outcome, so the
		// walk stops. Every lazy branch sets the flag and registers the link name together.
		// symTable must already hold a DelugeAppBean; the casts here fail otherwise.
		if(parentViewBean.hasLazyComp() && ((DelugeAppBean)symTable).isLazyComp(parentViewBean.getViewLinkName())){
			return ;
		}
		int treeType = boolExprTree.getType();
		// unary operators: check the single operand
		if ( treeType == 8 || treeType == 341 || treeType == 700) { 
			CommonTree firstChild = (CommonTree)boolExprTree.getChild(0);
			checkForLazyCompInCriteria(firstChild,viewBean, parentViewBean, false,false,false);
		}
		else if ((boolExprTree.getChildCount() == 2 && !isRelatedFieldFromFunctionTree) || treeType == 699
				|| treeType == 698) {
			CommonTree leftChild = (CommonTree)boolExprTree.getChild(0);
			checkForLazyCompInCriteria(leftChild,viewBean, parentViewBean, false,false,false);
			CommonTree rightChild = (CommonTree)boolExprTree.getChild(1);
			// A type-28 right operand whose left side is a bare leaf, or a type-188 node with at
			// most one child, is treated as a custom function call.
			if(rightChild.getType() == 28 && (leftChild.getChildCount() == 0 ||(leftChild.getChildCount() <=1 && leftChild.getType() == 188 ))){
				isCustomFunction = true;
			}
			// The right operand is walked with skipValidation set, so its plain leaves and field
			// references are not looked up in the form.
			checkForLazyCompInCriteria(rightChild,viewBean, parentViewBean, true,isCustomFunction,false);
		}else if(treeType == 47){
			if(AppScriptUtil.isADLMPublish.get()){
			    logger.log(Level.SEVERE, "ADLM checkForLazyCompInCriteria :: FETCHFIELDDATA :: viewLinkName: {0}", viewBean.getViewLinkName());
			}
			CommonTree doExpr = (CommonTree)boolExprTree.getChild(0);
			String fetFormLinkName = doExpr.getChild(0).getText();
			// Unlike the other branches, this marks viewBean itself rather than parentViewBean. It
			// does so only when the fetched form is not in this app and the view is not already
			// lazy.
			if( !((DelugeAppBean)symTable).hasForm(fetFormLinkName) && !symTable.isLazyComp(viewBean.getViewLinkName())) {
				viewBean.setHasLazyComp(true);
				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				return;
			}
		}else if(treeType == 138){
			// This assumes the decision key sits at child 2, then its first child, then that
			// node's first child.
			CommonTree decisionKeyTree = (CommonTree)boolExprTree.getChild(2).getChild(0).getChild(0);
			checkForLazyCompInCriteria(decisionKeyTree,viewBean, parentViewBean, false,false,false);
		}else if(treeType == 28){
			CommonTree funcTree = (CommonTree)boolExprTree.getChild(0);
			CommonTree variableTree = (CommonTree)funcTree.getChild(0);
			if(isCustomFunction){
				String functionName = funcTree.getText();
				String nameSpace = null;
				String refAppName = null;
				Boolean isSameApp = false;
				Boolean isLazy = false;
				// The variable tree's first child names the app, and "thisapp" means the current
				// one. The second child's first child gives the namespace.
				if(variableTree.getChildCount() > 0){
					refAppName = variableTree.getChild(0).getText();
					if(refAppName.equals("thisapp")){
						isSameApp = true;
					}
					if(variableTree.getChildCount() > 1){
						nameSpace =  variableTree.getChild(1).getChild(0).getText();
					}
				}
				// For a zip import, a function is lazy only if it cannot be resolved, in this
				// app's table or in the referenced app's table. Otherwise every custom function in
				// a view that is not being updated counts as lazy.
				if(symTable.isZipDSImport()){
					if( (isSameApp && symTable.getFunction(functionName, nameSpace) == null) || (!isSameApp && ((DelugeAppBean)symTable).getSymbolTable(refAppName).getFunction(functionName, nameSpace) == null) ){
						isLazy = true;
					}
				} else {
					if(!viewBean.isUpdate()){
						isLazy = true;
					}
				}
				if(isLazy){
					parentViewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
					return;
				}
			} else {
				CommonTree argumentsTree = (CommonTree)funcTree.getChild(1);
				CommonTree leftChild = (CommonTree)variableTree.getChild(0);
				// A two-child variable tree is a related-field reference. The flag makes the
				// callee read the referenced field from child 1's first child.
				if(variableTree.getChildCount() == 2){
					checkForLazyCompInCriteria(variableTree,viewBean, parentViewBean, false,false,true);
				} else {
					checkForLazyCompInCriteria(leftChild,viewBean, parentViewBean, false,false,false);	
				}
				CommonTree rightChild = (CommonTree)argumentsTree.getChild(0);
				// An argument that is itself a function call on a bare-leaf receiver is checked as
				// a custom function.
				if(leftChild.getChildCount() == 0 && rightChild.getType() ==  28){
					checkForLazyCompInCriteria(rightChild,viewBean, parentViewBean, false,true,false);	
				}
			}
		}else if (skipValidation == false && ( isRelatedFieldFromFunctionTree || treeType == 188 || treeType == 27)) {
			String fieldLinkName = boolExprTree.getChild(0).getText();
			String refFieldLinkName = null;
			// Three shapes name the referenced field: child 1's first child for a function tree,
			// child 1 for type 27, and child 0's first child for type 188.
			if(isRelatedFieldFromFunctionTree){
				refFieldLinkName = ((CommonTree)boolExprTree.getChild(1)).getChild(0).getText();
			} else if (treeType == 27){
				refFieldLinkName = boolExprTree.getChild(1).getText();
			} else {
				refFieldLinkName = ((CommonTree)boolExprTree.getChild(0)).getChild(0).getText();
			}
			DelugeFormBean formBean = (DelugeFormBean)viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
			if(fcBean == null || (fcBean.isLazyComponent())){
				parentViewBean.setHasLazyComp(true);
				((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
				return;
			} else {
				DelugeFormBean refNView = fcBean.getRefNView();
				// Component details of the referenced form are loaded before the lookup, so the
				// referenced field can be found there.
				refNView.loadNViewCompDetails();
				DelugeFormComponentBean refFCBean = (DelugeFormComponentBean)refNView.getFormComponentBean(refFieldLinkName);
				if(refFCBean == null || refFCBean.isLazyComponent()){
					parentViewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
					return;
				}
			}
			
		}else if (skipValidation == false && boolExprTree.getChildCount() <= 0) {
			String fieldLinkName = boolExprTree.getText();
			DelugeFormBean formBean = (DelugeFormBean)viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
			if(fcBean == null || fcBean.isLazyComponent()){
				parentViewBean.setHasLazyComp(true);
				((DelugeAppBean)symTable).addLazyComponent(parentViewBean.getViewLinkName());
				return;
			}
		} 
		
	}
	
	/**
	 * True when the lookup points at its own form and the referenced app is unknown or has the
	 * same link name. Two null link names also count as the same app.
	 */
	private boolean isSelfLookupComponent(RelatedFormComponentBean formCompBean){
		if (formCompBean.getFormBean().getFormLinkName().equals(formCompBean.getReferenceForm())) //self lookup field 
		{
			if(formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
				return Boolean.TRUE;
			}
			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
			String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
			if(curAppLinkName != null && curAppLinkName.equals(refAppLinkName) || (curAppLinkName == null && refAppLinkName == null)){
                return Boolean.TRUE;
            } 
			else //self lookup field, but filter from other application reference form.
			{
				return Boolean.FALSE;
			}
		}
		return Boolean.FALSE;
	}
	
	/**
	 * True only when the referenced app's link name is known and differs from the current one, or
	 * the current one is null.
	 */
	private boolean isOtherAppLookupReference(RelatedFormComponentBean formCompBean){
		if(formCompBean.getRefNView() == null || formCompBean.getRefNView().getAppBean() == null) {
			return Boolean.FALSE;
		}
		String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
		String refAppLinkName = formCompBean.getRefNView().getAppBean().getAppLinkName();
		if(refAppLinkName != null && (curAppLinkName == null || !curAppLinkName.equals(refAppLinkName))){
			return Boolean.TRUE;
		}else{
			return Boolean.FALSE;
		}
	}

	public static void validateCustomTask(FormWorkflowBean formWfBean,CommonTree taskTree) throws Exception{
		DelugeFormBean formBean = (DelugeFormBean) formWfBean.getFormBean();
		CommonTree wfContextTree =(CommonTree)taskTree.getFirstChildWithType(582);
		CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(16);
		Boolean isButtonWorkflow = false;
		int subEventWfType = 1;
		// This runs before the onclick branch sets type 6, so it sees the workflow type as it was
		// on entry. Its own field check has no button exemption.
		constructCustomEvent( formWfBean ,taskTree );
		// "field" is kept as it is, and anything else gets an "on" prefix, e.g. "click" gives
		// "onclick". A second child is appended with no space.
		String wfContextTypeStr = wfContextTree.getChild(0).getText().equalsIgnoreCase("field") ? wfContextTree.getChild(0).getText() : "on"+wfContextTree.getChild(0).getText();
		if(wfContextTypeStr.equalsIgnoreCase("onclick")){
				formWfBean.setType(6);
				formWfBean.setSubEventType(subEventWfType);
				isButtonWorkflow = true;
		}else{
			if(wfContextTree.getChildCount() > 1){
				wfContextTypeStr +=wfContextTree.getChild(1).getText();
			}
		}
		// This overwrites the value set for onclick. If the lookup returns null, unboxing to int
		// throws.
		subEventWfType = (Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr);
		if(associateFieldTree != null ){
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			// A type-27 child means a subform field. Its first child is the subform, and that
			// node's first child is the field inside it.
			if(associateFieldTree.getFirstChildWithType(27) != null){
				associateFieldTree = (CommonTree)associateFieldTree.getFirstChildWithType(27);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname =   associateFieldTree.getChild(0).getChild(0).getText();
			}else{
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			//check for composite fields conditions..!
			if((isButtonWorkflow == false) && !formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName) ){
				throw new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(),formBean.getFormLinkName()},taskTree.getLine());
			}
			if(subFormCompLinkname != null){
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
				if(!subformbean.isSubForm()){
					throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},taskTree.getLine());
				}
				subformbean.getRefNView().loadNViewCompDetails();
				//check for composite fields conditions..!
				if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname) ){
					throw new ApplicationException("fieldNotExistInSubForm",new String[]{subFormCompLinkname,fieldLinkName},taskTree.getLine());
				}
				formWfBean.setSubFormCompLinkName(subFormCompLinkname);
				// A subform field association forces sub-event type 5, overriding the context
				// lookup.
				subEventWfType=5;
			}
			if(formWfBean.getType().intValue()==6){
				// Button link names are trimmed and stripped of quotes, while field link names are
				// stored as given.
				formWfBean.setBtnLinkName(removeQuotes(fieldLinkName.toString().trim()));
			}else{
				formWfBean.setFormCompLinkName(fieldLinkName);
			}
		}
		formWfBean.setSubEventType(subEventWfType);
	}

	public static void constructCustomEvent( FormWorkflowBean formWfTaskBean ,CommonTree taskTree) throws Exception{
		CommonTree wfContextTree = (CommonTree)taskTree.getFirstChildWithType(582);
		CommonTree associateFieldTree = (CommonTree)taskTree.getFirstChildWithType(16);
		FormBean formBean = (FormBean)formWfTaskBean.getFormBean();
		Integer customProcessWfType = 1;
		// Types 5 and 6 map to fixed custom-process types and types 3 and 4 map to 19. Only other
		// types derive theirs from the context text.
		if(formWfTaskBean.getType().intValue() == 5){
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
		} else if(formWfTaskBean.getType().intValue() == 6){
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
		}else if(formWfTaskBean.getType().intValue() == 3 || formWfTaskBean.getType().intValue() == 4){
			customProcessWfType = 19; 
		}else{
			// Unlike validateCustomTask, the parts are joined with spaces, e.g. "on " plus the
			// context word, then a space and any second word.
			String wfContextTypeStr = "on "+wfContextTree.getChild(0).getText();
			if(wfContextTree.getChildCount() > 1){
				wfContextTypeStr +=" "+ wfContextTree.getChild(1).getText();
			}
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType( removeQuotes(wfContextTypeStr) , formWfTaskBean.getExecutionContext());
		}
		if(associateFieldTree != null ){
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			if(associateFieldTree.getFirstChildWithType(27) != null){
				associateFieldTree = (CommonTree)associateFieldTree.getFirstChildWithType(27);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname =   associateFieldTree.getChild(0).getChild(0).getText();	
			}else{
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			if(!formBean.hasFormComponent(fieldLinkName) && !formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)){
				throw new ApplicationException("fieldNotExistInForm", new String[]{fieldLinkName.toString(),formBean.getFormLinkName()},taskTree.getLine());
			}
			if(subFormCompLinkname != null){
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
				if(!subformbean.isSubForm()){
					throw new ApplicationException("fieldIsNotASubForm", new String[]{fieldLinkName,formBean.getFormLinkName()},taskTree.getLine());
				}
				subformbean.getRefNView().loadNViewCompDetails();
				//check for composite fields conditions..!
				if(!subformbean.getRefNView().hasFormComponent(subFormCompLinkname) && !subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname) ){
					throw new ApplicationException("fieldNotExistInSubForm",new String[]{subFormCompLinkname,fieldLinkName},taskTree.getLine());
				}
				// A subform field overrides the event type by execution context: 1 gives 32, 2
				// gives 42, and anything else gives 21.
				switch(formWfTaskBean.getExecutionContext()){
				case 1
					: customProcessWfType = 32;
				break;
				case 2
				    : customProcessWfType = 42;
				break;
				case 4
				 : customProcessWfType = 21;
			    break;
				default:
					customProcessWfType = 21;
				break;
				}
			}
		}
		// An unmatched context yields null here, which falls back to 1.
		if(customProcessWfType == null){
			customProcessWfType = 1;
		}
		formWfTaskBean.setFormEventType(customProcessWfType);
	}

	/**
	 * Each connection is added to the app only after all its attributes pass. A failure leaves
	 * connections from earlier iterations registered.
	 */
	public void convertConnectionTreeIntoObject(CommonTree connectionsTree)  throws Exception
	{
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		while(connections.hasNext())
		{
			CommonTree connection = connections.next();
			Iterator<CommonTree> conAttributeIter = connection.getChildren().iterator();
			String connectionLinkName = connection.getText();
			
			//validation for maxlength of connection linkname
			if(connectionLinkName != null && connectionLinkName.length() > 50){
				throw new ApplicationException("connection.linknamemaxchar", connectionLinkName, connection.getLine());
			}
			
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			boolean isConnectorMarked = false, isConnectorPropertyMarked = false, isCustomConnectorPropertyMarked = false;
			// Link names must be unique within the app, and this is checked before any attribute
			// is read.
			if(appBean.hasConnection(connectionLinkName))
			{
				throw new ApplicationException("connection.redundantconnectionlinkname", connectionLinkName, connection.getLine());
			}
			while(conAttributeIter.hasNext())
			{
				CommonTree conAttribute = conAttributeIter.next();
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(conAttribute);
				// The converted attribute map is expected to hold both LABEL and LABELCONTENT.
				String attributeLabelName = attributeEntity.get("LABEL").toString(); 
				String value = attributeEntity.get("LABELCONTENT").toString();
				AppSyntax.CONNECTION_PROPERTIES connectionProp = AppSyntax.CONNECTION_PROPERTIES.getProperty(attributeLabelName);
				if(connectionProp == null)
				{
					throw new ApplicationException("connection.invalidproperty", new String[]{attributeLabelName, connectionLinkName}, conAttribute.getLine());
				}
				
				//validation for maxlength & textdisplay name validation of connection displayname
				if(connectionProp == AppSyntax.CONNECTION_PROPERTIES.DISPLAY_NAME && value != null){
					// The length limit and character check apply to the display name after quotes
					// and escape characters are removed.
					String actualDisplayName = removeQuotesAndEscapeChars(value);
					if(actualDisplayName.length() > 50){
						throw new ApplicationException("connection.dispnamemaxchar", actualDisplayName, conAttribute.getLine());
					} else if(!actualDisplayName.matches("^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")){
						throw new ApplicationException("connection.displaynamevalidation", conAttribute.getLine());
					}
				}
				
				switch(connectionProp){
					case CONNECTOR :
					// Connector and service version share one slot, and custom connector is
					// exclusive with both. isConnectorMarked catches the cross case, and the
					// per-kind flags catch repeats.
					case SERVICE_VERSION : if(isConnectorPropertyMarked)
											{
												throw new ApplicationException("connection.connector.duplicateconnector", conAttribute.getLine());
											}
											else if(isConnectorMarked)
											{
												throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
											}
											isConnectorPropertyMarked = isConnectorMarked = true;
											ZCConnector connector;
											try{
												connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,value);
											} catch(Exception ex){
												logger.log(Level.SEVERE,"Exception occurred while getting Service Version - Check for valid Service Version Name", ex);
												// Lookup failures are reported at the connection's
												// line, not the attribute's.
												throw new ApplicationException("connection.invalidversion" , value , connection.getLine());
											}
											// Hidden services resolve but are rejected.
											if(connector.isHiddenService()) {
												throw new ApplicationException("connection.systemtype.notsupported", value, conAttribute.getLine());
											}
											logger.log(Level.FINEST, "Not a system service version");
											connectionInfo.setConnector(connector);
											connectionInfo.setPublic(true);
											break;
					case CUSTOM_CONNECTOR :	
											if(isCustomConnectorPropertyMarked)
											{
												throw new ApplicationException("connection.connector.duplicatecustomconnector", conAttribute.getLine());
											}
											else if(isConnectorMarked)
											{
												throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
											}
											isCustomConnectorPropertyMarked = isConnectorMarked = true;
											connectionInfo.setConnectorLinkName(value);
											connectionInfo.setPublic(false);
											break;
					case PERMISSIONS :
									CommonTree labelContent = (CommonTree) conAttribute.getFirstChildWithType(221);
									CommonTree permissionsTree = (CommonTree)labelContent.getFirstChildWithType(11);
									List permissionsList = permissionsTree.getChildren();
									String[] permissions = new String[permissionsList.size()];
									int index = 0;
									for(Object permission : permissionsList) {
										// Each permission child is stored with its quotes removed,
										// in tree order.
										String permissionValue = removeQuotes(permission.toString());
										permissions[index++] = permissionValue;
									}
									connectionInfo.setConnectedScopesArr(permissions);
									break;
					default: invokeBeanMethod(connectionInfo, connectionProp.getDataType(), connectionProp.getMethodName(), value);
				}
			}
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}

}
