package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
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

	/**
	 * Validates the event context and associated field of a custom task, then records the workflow
	 * type, sub-event type and linked field on formWfBean. A failed check throws
	 * ApplicationException carrying the task's line.
	 */
	public static void validateCustomTask(FormWorkflowBean formWfBean, CommonTree taskTree) throws Exception {
		DelugeFormBean formBean = formWfBean.getFormBean();
		CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(634);
		CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(17);
		Boolean isButtonWorkflow = false;
		int subEventWfType = 1;
		// This must run before the onclick branch below, because constructCustomEvent reads
		// formWfBean's type before it may be changed to 6 here.
		constructCustomEvent(formWfBean, taskTree);
		// "field" is kept as written; any other context word gets an "on" prefix with no space, so
		// "click" becomes "onclick". This key format differs from the spaced one built in
		// constructCustomEvent.
		String wfContextTypeStr = wfContextTree.getChild(0).getText().equalsIgnoreCase("field") ? wfContextTree.getChild(0).getText() : "on" + wfContextTree.getChild(0).getText();
		if (wfContextTypeStr.equalsIgnoreCase("onclick")) {
			formWfBean.setType(6);
			formWfBean.setSubEventType(subEventWfType);
			isButtonWorkflow = true;
		} else if (wfContextTree.getChildCount() > 1) {
			wfContextTypeStr += wfContextTree.getChild(1).getText();
		}
		subEventWfType = (Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr);
		if (associateFieldTree != null) {
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			// A child of type 28 means a subform field: its first child is the subform's link
			// name, and that child's own child is the field inside the subform.
			if (associateFieldTree.getFirstChildWithType(28) != null) {
				associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(28);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
			} else {
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			// Button workflows skip the form-field existence check; their field name is stored as
			// a button link name instead.
			if (!(isButtonWorkflow.booleanValue() || (formBean.hasFormComponent(fieldLinkName) || formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName)))) {
				throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
			} else if (subFormCompLinkname != null) {
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
				if (!subformbean.isSubForm()) {
					throw new ApplicationException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, taskTree.getLine());
				} else {
					// The referenced form's component details are loaded before its fields are
					// checked.
					subformbean.getRefNView().loadNViewCompDetails();
					if (!(subformbean.getRefNView().hasFormComponent(subFormCompLinkname) || subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname))) {
						throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname, fieldLinkName }, taskTree.getLine());
					} else {
						formWfBean.setSubFormCompLinkName(subFormCompLinkname);
						// A subform field always sets sub-event type 5, replacing the value looked
						// up from the context string.
						subEventWfType = 5;
					}
				}
			}
			if (formWfBean.getType().intValue() == 6) {
				formWfBean.setBtnLinkName(removeQuotes(fieldLinkName.toString().trim()));
			} else {
				formWfBean.setFormCompLinkName(fieldLinkName);
			}
		}
		formWfBean.setSubEventType(subEventWfType);
	}

	/**
	 * Derives the form event type from the workflow type, the context words and the execution
	 * context, and stores it with setFormEventType.
	 */
	public static void constructCustomEvent(FormWorkflowBean formWfTaskBean, CommonTree taskTree) throws Exception {
		CommonTree wfContextTree = (CommonTree) taskTree.getFirstChildWithType(634);
		CommonTree associateFieldTree = (CommonTree) taskTree.getFirstChildWithType(17);
		FormBean formBean = formWfTaskBean.getFormBean();
		Integer customProcessWfType = Integer.valueOf(1);
		if (formWfTaskBean.getType().intValue() == 5) {
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_WORKFLOW.workflowType;
		} else if (formWfTaskBean.getType().intValue() == 6) {
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.CUSTOM_WORKFLOW.workflowType;
		} else if (formWfTaskBean.getType().intValue() == 3 || formWfTaskBean.getType().intValue() == 4) {
			customProcessWfType = Integer.valueOf(19);
		} else {
			// Context words are joined with spaces and an "on " prefix, then unquoted before the
			// lookup.
			String wfContextTypeStr = "on " + wfContextTree.getChild(0).getText();
			if (wfContextTree.getChildCount() > 1) {
				wfContextTypeStr += " " + wfContextTree.getChild(1).getText();
			}
			customProcessWfType = DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), formWfTaskBean.getExecutionContext());
		}
		if (associateFieldTree != null) {
			String fieldLinkName = null;
			String subFormCompLinkname = null;
			if (associateFieldTree.getFirstChildWithType(28) != null) {
				associateFieldTree = (CommonTree) associateFieldTree.getFirstChildWithType(28);
				fieldLinkName = associateFieldTree.getChild(0).getText();
				subFormCompLinkname = associateFieldTree.getChild(0).getChild(0).getText();
			} else {
				fieldLinkName = associateFieldTree.getChild(0).getText();
			}
			if (!(formBean.hasFormComponent(fieldLinkName) || formBean.getCompositeSubComponentsMap().containsKey(fieldLinkName))) {
				throw new ApplicationException("fieldNotExistInForm", new String[] { fieldLinkName.toString(), formBean.getFormLinkName() }, taskTree.getLine());
			} else if (subFormCompLinkname != null) {
				DelugeFormComponentBean subformbean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
				if (!subformbean.isSubForm()) {
					throw new ApplicationException("fieldIsNotASubForm", new String[] { fieldLinkName, formBean.getFormLinkName() }, taskTree.getLine());
				}
				subformbean.getRefNView().loadNViewCompDetails();
				if (!(subformbean.getRefNView().hasFormComponent(subFormCompLinkname) || subformbean.getRefNView().getCompositeSubComponentsMap().containsKey(subFormCompLinkname))) {
					throw new ApplicationException("fieldNotExistInSubForm", new String[] { subFormCompLinkname, fieldLinkName }, taskTree.getLine());
				} else {
					// A subform field replaces the earlier result: execution context 1 gives 32, 2
					// gives 42, and every other value gives 21.
					switch (formWfTaskBean.getExecutionContext()) {
					case 1:
						customProcessWfType = Integer.valueOf(32);
						break;
					case 2:
						customProcessWfType = Integer.valueOf(42);
						break;
					case 4:
						customProcessWfType = Integer.valueOf(21);
						break;
					default:
						customProcessWfType = Integer.valueOf(21);
						break;
					}
				}
			}
		}
		// A null result from the lookup falls back to 1, so the stored event type is never null.
		if (customProcessWfType == null) {
			customProcessWfType = Integer.valueOf(1);
		}
		formWfTaskBean.setFormEventType(customProcessWfType);
	}

	/**
	 * Only the first matching child is converted, checked in the order 789, 792, 790.
	 */
	public void convertUDSTreetoObject(CommonTree udsTree) throws Exception {
		if (udsTree.getFirstChildWithType(789) != null) {
			convertConnectionTreeIntoObject((CommonTree) udsTree.getFirstChildWithType(789));
		} else if (udsTree.getFirstChildWithType(792) != null) {
			convertDatasourceTreeIntoObject((CommonTree) udsTree.getFirstChildWithType(792));
		} else if (udsTree.getFirstChildWithType(790) != null) {
			convertConnectorTreeIntoObject((CommonTree) udsTree.getFirstChildWithType(790));
		}
	}

	public void convertConnectionTreeIntoObject(CommonTree connectionsTree) throws Exception {
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		// symTable is expected to be a DelugeAppBean here; connections are registered on it.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		while (connections.hasNext()) {
			CommonTree connection = (CommonTree) connections.next();
			Iterator conAttributeIter = connection.getChildren().iterator();
			String connectionLinkName = connection.getText();
			// The link name is limited to 50 characters, and this is checked before the duplicate
			// check.
			if (connectionLinkName != null && connectionLinkName.length() > 50)
			{ throw new ApplicationException("connection.linknamemaxchar", connectionLinkName, connection.getLine()); }
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			boolean isConnectorMarked = false;
			boolean isConnectorPropertyMarked = false;
			boolean isCustomConnectorPropertyMarked = false;
			// Connections registered earlier in this same tree also count as duplicates, since
			// each is stored at the end of its loop pass.
			if (appBean.hasConnection(connectionLinkName)) {
				throw new ApplicationException("connection.redundantconnectionlinkname", connectionLinkName, connection.getLine());
			}
			while (conAttributeIter.hasNext()) {
				CommonTree conAttribute = (CommonTree) conAttributeIter.next();
				// converts a single connection attribute into a label / content map
				HashMap attributeEntity = AppSyntax.convertAttributeTree(conAttribute);
				String attributeLabelName = attributeEntity.get("LABEL").toString();
				String value = attributeEntity.get("LABELCONTENT").toString();
				AppSyntax.CONNECTION_PROPERTIES connectionProp = AppSyntax.CONNECTION_PROPERTIES.getProperty(attributeLabelName);
				if (connectionProp == null) {
					throw new ApplicationException("connection.invalidproperty", new String[] { attributeLabelName, connectionLinkName }, conAttribute.getLine());
				}
				if (connectionProp == AppSyntax.CONNECTION_PROPERTIES.DISPLAY_NAME && value != null) {
					// The 50-character limit and the character check apply to the display name
					// after quotes and escape characters are removed.
					String actualDisplayName = removeQuotesAndEscapeChars(value);
					if (actualDisplayName.length() > 50) { 
					throw new ApplicationException("connection.dispnamemaxchar", actualDisplayName, conAttribute.getLine()); }
					if (!actualDisplayName.matches("^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) {
						throw new ApplicationException("connection.displaynamevalidation", conAttribute.getLine());
					}
				}
				// A connection may reference one connector only. SERVICE_VERSION and CONNECTOR
				// share one flag, and CUSTOM_CONNECTOR has its own. isConnectorMarked rejects
				// mixing the two kinds.
				switch (connectionProp) {
				case SERVICE_VERSION:
				case CONNECTOR: {
					if (isConnectorPropertyMarked) {
						throw new ApplicationException("connection.connector.duplicateconnector", conAttribute.getLine());
					} else if (isConnectorMarked) {
						throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
					} else {
						isConnectorPropertyMarked = true;
						isConnectorMarked = true;
						ZCConnector connector = null;
							try {
								// A lookup failure is logged and rethrown as an invalid version,
								// reported at the connection's line rather than the attribute's.
								connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, value);
							} catch (Exception ex) {
								logger.log(Level.SEVERE, "Exception occurred while getting Service Version - Check for valid Service Version Name", ex);
								throw new ApplicationException("connection.invalidversion", value, connection.getLine());
							}
							// Hidden services are rejected; other connectors mark the connection
							// public.
							if (connector.isHiddenService()) {
								throw new ApplicationException("connection.usertype.notsupported", value, conAttribute.getLine());
							} else {
								logger.log(Level.FINEST, "Not a system service version");
								connectionInfo.setConnector(connector);
								connectionInfo.setPublic(true);
							}
						}
					break;
				}
				case PERMISSIONS: {
					// The permissions list sits under the label content node (223) as a node of
					// type 11. Each entry is unquoted, and the array has the same length as the
					// list.
					CommonTree labelContent = (CommonTree) conAttribute.getFirstChildWithType(223);
					CommonTree permissionsTree = (CommonTree) labelContent.getFirstChildWithType(11);
					List permissionsList = permissionsTree.getChildren();
					String[] permissions = new String[permissionsList.size()];
					int index = 0;
					for (Object permission : permissionsList) {
						String permissionValue = removeQuotes(permission.toString());
						permissions[index++] = permissionValue;
					}
					connectionInfo.setConnectedScopesArr(permissions);
					break;
				}
				case CUSTOM_CONNECTOR: {
					if (isCustomConnectorPropertyMarked) {
						throw new ApplicationException("connection.connector.duplicatecustomconnector", conAttribute.getLine());
					} else if (isConnectorMarked) {
						throw new ApplicationException("connection.connector.duplicatereference", conAttribute.getLine());
					} else {
						isCustomConnectorPropertyMarked = true;
						isConnectorMarked = true;
						connectionInfo.setConnectorLinkName(value);
						connectionInfo.setPublic(false);
					}
					break;
				}
				// Any other property is applied to connectionInfo through the property's data type
				// and method name.
				default: {
					invokeBeanMethod(connectionInfo, connectionProp.getDataType(), connectionProp.getMethodName(), value);
					break;
				}
				}
			}
			// A connection is stored only after all its attributes have passed.
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}

	public void convertConnectorTreeIntoObject(CommonTree connectorsTree) throws Exception {
		Iterator<CommonTree> connctorsIterator = connectorsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		// Any custom connector requires a C6 account; an empty connector tree is accepted.
		if (connctorsIterator.hasNext() && !SpaceUtil.isC6Account()) {
			throw new ApplicationException("customconnector.notsupported", "", connectorsTree.getLine());
		} else {
			while (connctorsIterator.hasNext()) {
				CommonTree connectorTree = (CommonTree) connctorsIterator.next();
				String connectorLinkName = connectorTree.getText();
				// An over-long name gets its own message. The pattern below also caps names at 50
				// characters and requires a leading letter followed by letters, digits or
				// underscores.
				if (connectorLinkName.length() > 50) {
					throw new ApplicationException("customconnector.linknamemaxchar", connectorTree.getLine());
				} else if (!connectorLinkName.matches("^[A-Za-z][A-Za-z0-9_]{0,49}$"))
				{ throw new ApplicationException("customconnector.linkname.regexvalidation", connectorTree.getLine()); }
				else if (appBean.hasConnector(connectorLinkName)) {
					throw new ApplicationException("customconnector.duplicatelinkname", connectorLinkName, connectorTree.getLine());
				} else {
					ConnectorInfo userConnectorInfo = new ConnectorInfo();
					userConnectorInfo.setLinkName(connectorLinkName);
					Iterator<CommonTree> connectorAttributeIterator = connectorTree.getChildren().iterator();
					while (connectorAttributeIterator.hasNext()) {
						CommonTree connectorAttribute = (CommonTree) connectorAttributeIterator.next();
						// Children of type 50 are connector attributes and 791 are configuration;
						// other child types are ignored.
						int lexerType = connectorAttribute.getType();
						if (lexerType == 50) {
							convertConnectorAttributeTreeIntoObject(connectorAttribute, userConnectorInfo);
						} else if (lexerType == 791) {
							convertConfigurationTreeIntoObject(connectorAttribute, userConnectorInfo);
						}
					}
					appBean.setConnector(connectorLinkName, userConnectorInfo);
				}
			}

		}
	}
}
