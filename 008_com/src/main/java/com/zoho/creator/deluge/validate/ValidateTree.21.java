package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.dszip.bean.EnvironmentContext;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;


	/**
	 * Resolves the referenced app's link name for environment-enabled apps and writes it back to
	 * the bean. It then rejects stateless self lookups, and other-app lookups for platform-service
	 * apps or dev-zone/extension owners. An explicit reference application takes priority over the
	 * app of the RefNView form. If either name is blank, no resolution happens.
	 */
	private void validateLookupValuesAttrConfig(CommonTree attrTree, RelatedFormComponentBean formCompBean) throws ApplicationException, PopulateException, Exception {
		String refAppLinkName;
		if (StringUtils.isNotBlank(formCompBean.getReferenceApplication())) {
			refAppLinkName = formCompBean.getReferenceApplication();
		} else {
			ApplicationBean refAppBean = formCompBean.getRefNView() == null ? null : formCompBean.getRefNView().getAppBean();
			refAppLinkName = refAppBean == null ? null : refAppBean.getAppLinkName();
		}
		ApplicationBean appBean = formCompBean.getFormBean().getAppBean();
		String curAppLinkName = appBean.getAppLinkName();
		if (StringUtils.isNotBlank(curAppLinkName) && StringUtils.isNotBlank(refAppLinkName)) {
			// With a DS context on the app, its environment context resolves the name. Without
			// one, each app's environment type is looked up by link name.
			if (((DelugeAppBean) formCompBean.getFormBean().getAppBean()).getAppDSContext() != null) {
				EnvironmentContext enviromentContext = ((DelugeAppBean) formCompBean.getFormBean().getAppBean())
						.getAppDSContext().getEnviromentContext();
				boolean isCurAppEnvironment = enviromentContext.isEnvironmentApp();
				if (isCurAppEnvironment) {
					try {
						refAppLinkName = enviromentContext.getResolvedAppLinkName(refAppLinkName);
						formCompBean.setReferenceApplication(refAppLinkName);
						// This runs only when the resolved name differs from the link name of the
						// RefNView's app. The reference form bean is then cleared and set again
						// from RefNView.
						if (refAppLinkName != null && formCompBean.getRefNView() != null
								&& formCompBean.getRefNView().getAppBean() != null
								&&  !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName()) ) {
							formCompBean.setReferenceFormBean(null);
							formCompBean.setReferenceFormBean(formCompBean.getRefNView());
						}
					} catch (Exception ex) {
						logger.log(Level.SEVERE,
							"Exception while getting development appLinkName from production appLinkName New Link Name  ::: ",
							ex);
						throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
					}
				}
			} else {
				boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
				EnvironmentUtil.EnvironmentType curEnvType = (isCurAppEnvironment)
						? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
				// Underscores become hyphens before the environment lookup, so "my_app" is checked
				// as "my-app". Outside the remap below, this rewritten name is never stored on the
				// bean.
				if (refAppLinkName.contains("_")) {
					refAppLinkName = refAppLinkName.replaceAll("_", "-");
				}
				boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
				EnvironmentUtil.EnvironmentType refEnvType = (isRefAppEnvironment)
						? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
				// Only a development app referring to a production app is remapped. Every other
				// pairing leaves the bean's reference application unchanged.
				if (EnvironmentUtil.EnvironmentType.DEVELOPMENT.equals(curEnvType)
						&& EnvironmentUtil.EnvironmentType.PRODUCTION.equals(refEnvType)) {
					try {
						refAppLinkName = EnvironmentUtil.getDevelopmentAppLinkName(refAppLinkName);
						formCompBean.setReferenceApplication(refAppLinkName);
						if (refAppLinkName != null && formCompBean.getRefNView() != null
								&& formCompBean.getRefNView().getAppBean() != null
								&&  !refAppLinkName.equals(formCompBean.getRefNView().getAppBean().getAppLinkName()) ) {
							formCompBean.setReferenceFormBean(null);
							formCompBean.setReferenceFormBean(formCompBean.getRefNView());
						}
						refEnvType = EnvironmentUtil.getEnvironmentType(refAppLinkName);
					} catch (Exception ex) {
						logger.log(Level.SEVERE,
								"Exception while getting development appLinkName from production appLinkName",
								ex);
						throw new ApplicationException("Exception while getting appLinkName", attrTree.getLine());
					}
				}
			}
		}
		// The error names the field label and "SelfLookup".
		if (formCompBean.getFormBean().isStatelessForm()) {
			if (isSelfLookupComponent(formCompBean)) {
				throw new PopulateException("notSupportedStatelessFields",
						new String[]{formCompBean.getLabelName(), "SelfLookup"}, attrTree.getLine());
			}
		}
		// Both restrictions apply only to lookups that isOtherAppLookupReference reports as
		// pointing at another app.
		if (isOtherAppLookupReference(formCompBean)) {
			if (((DelugeAppBean) appBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM) {
				throw new ApplicationException("otherAppReferencesNotSupportedForPlatformService", attrTree.getLine());
			}
			if (PlatformUtil.isDevZoneOrExtensionAccount(symTable.getOwnerZUID())) {
				throw new ApplicationException("devZoneOtherAppRestriction", attrTree.getLine());
			}
		}
	}

	/**
	 * Dispatches one lookup attribute subtree by token type. Any type other than 529, 508, 143 or
	 * 50 is ignored without error.
	 */
	private void validateLookupDetails(CommonTree attrTree, RelatedFormComponentBean formCompBean, boolean isFromTemplate, boolean isFromDS) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, Exception {
		int attrType = attrTree.getType();
		if (attrType == 529) {
			updateLookupDetails(attrTree, formCompBean, true);
		} else if (attrType == 508) {
			// The display format tree is stored before the limit check. Integration fields,
			// restored apps and app IDE apps keep it with no limit.
			formCompBean.setDisplayFormatTree((CommonTree) attrTree.getChild(0));
			if ((!formCompBean.isIntegrationField()) && (!formCompBean.getFormBean().getAppBean().getIsRestoreApp())
					&& (!((DelugeAppBean) formCompBean.getFormBean().getAppBean()).isFromAppIDE())) {
				// Children of type 772 are not counted. Four counted children pass; five throw,
				// however many 772 nodes sit between them.
				int numofDispFields = 0;
				Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
				while (iter.hasNext()) {
					CommonTree nextNode = iter.next();
					if (nextNode.getType() != 772) {
						numofDispFields++;
					}
				}
				if (numofDispFields > 4) {
					throw new ApplicationException("maxLookupDisplayFieldsExceeded",
							new String[]{formCompBean.getLabelName(),
								formCompBean.getFormBean().getFormLinkName()},
							attrTree.getLine());
				}
			}
		} else if (attrType == 143) {
			// Expects a child of type 50. If that child has any children, new entries are allowed.
			CommonTree allowEntryattrTree = (CommonTree) attrTree.getFirstChildWithType(50);
			formCompBean.setIsNewEntryAllowed(allowEntryattrTree.getChildCount() > 0);
			for (int allowEntryAttrInd = 0; allowEntryAttrInd < allowEntryattrTree.getChildCount(); allowEntryAttrInd++) {
				CommonTree eachAttr = (CommonTree) allowEntryattrTree.getChild(allowEntryAttrInd);
				if (eachAttr.getType() == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(eachAttr);
					String label = attributeEntity.get("LABEL").toString();
					Object value = attributeEntity.get("LABELCONTENT");
					String valueStr = String.valueOf(value);
					if ("DISPLAYNAME".equals(label)) {
						formCompBean.setAllowEntryDispText(removeQuotes(valueStr));
					} else if ("ALIGNMENT".equals(label)) {
						// Only "bottom", in any case, gives 2; every other value gives 1.
						int alignmentType = (valueStr.toLowerCase().equals("bottom")) ? 2 : 1;
						formCompBean.setAllowEntryAlign(alignmentType);
					} else {
						throw new ApplicationException("fieldPropNotSupportedTypes",
								new String[]{label, formCompBean.getLabelName()},
								((Integer) attributeEntity.get("LINE_NUM")).intValue());
					}
				} else if (eachAttr.getType() == 144) {
					// Maps a referenced-form field path to a base-form field path, each joined
					// with dots. The value side must begin with "input" and have at least one more
					// part, and "input" is dropped: input.Customer.Name becomes "Customer.Name". A
					// value side with no children skips the check and maps to an empty string.
					JSONObject passParams = new JSONObject();
					for (int setValueInd = 0; setValueInd < eachAttr.getChildCount(); setValueInd++) {
						CommonTree setValueAttr = (CommonTree) eachAttr.getChild(setValueInd);
						if (setValueAttr.getType() == 50) {
							CommonTree labelTree = (CommonTree) setValueAttr.getChild(0);
							CommonTree labelContTree = (CommonTree) setValueAttr.getChild(1);
							StringBuilder refFormField = new StringBuilder();
							StringBuilder baseFormField = new StringBuilder();
							for (int i = 0; i < labelTree.getChildCount(); i++) {
								if (i != 0) {
									refFormField.append(".");
								}
								refFormField.append(labelTree.getChild(i).getText());
							}
							for (int i = 0; i < labelContTree.getChildCount(); i++) {
								if (i == 0) {
									if ((!"input".equals(labelContTree.getChild(i).getText())) || (labelContTree.getChildCount() == 1)) {
										throw new ApplicationException("invalidSyntax", setValueAttr.getLine());
									}
								} else {
									if (i != 1) {
										baseFormField.append(".");
									}
									baseFormField.append(labelContTree.getChild(i).getText());
								}
							}
							// A referenced field mapped twice within one set-value block is
							// rejected. Each block starts a fresh map, and the last block
							// processed overwrites the params saved by earlier ones.
							if (passParams.has(refFormField.toString())) {
								throw new ApplicationException("duplicatePassParamMapping",
										new String[]{refFormField.toString()}, setValueAttr.getLine());
							}
							passParams.put(refFormField.toString(), baseFormField.toString());
						}
					}
					formCompBean.setLookupPassParams(passParams.toString());
				}
			}
		} else if (attrType == 50) {
			HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
			String label = attributeEntity.get("LABEL").toString();
			int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
			Object value = attributeEntity.get("LABELCONTENT");
			int lineNum = (Integer) attributeEntity.get("LINE_NUM");
			// Labels with no FIELD_PROPERTY, or one without a data type, go through the branches
			// below; all others go to setFieldProperty.
			AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
			String valueStr = AppSyntax.removeSpace(String.valueOf(value));
			if ((field == null) || (field.getDataType() == null)) {
				if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, formCompBean);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.BIDIRECTIONAL.getLabel())) {
					if (isSelfLookupComponent(formCompBean)) {
						throw new ApplicationException("fieldPropNotSupportedTypes",
								new String[]{label, formCompBean.getLabelName()}, lineNum);
					}
					String refAppName = formCompBean.getReferenceApplication();
					// Applies on update; or when a reference app is set and the input comes from
					// neither DS nor template; or when no reference app is set and the input is
					// not from a template. Stateless forms never get the flag, yet the attribute
					// is still accepted without error.
					if ((((DelugeAppBean) symTable).isUpdate()) || ((refAppName != null) && ((!isFromDS) && (!isFromTemplate)))
							|| ((refAppName == null) && (!isFromTemplate))) {
						if (!formCompBean.getFormBean().isStatelessForm()) {
							formCompBean.setIsBidirectional(true);
							formCompBean.setIsExistingRelation(true);
							formCompBean.setBidirectionalField(valueStr);
						}
					}
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SEARCHABLE.getLabel())) {
					// The value must be a type-661 token whatever the display type. Only display
					// types 101 and 103 use it; all others are forced to 0.
					if (contentLexerType != 661) {
						throw new ApplicationException("notSupportedValueForProp",
								new String[]{label, (String) ErrorConstants.dataTypeValue.get(DataTypes.DelugeType.BOOLEAN.getTypeAsString()),
									formCompBean.getLinkName()}, lineNum);
					}
					if ((formCompBean.getDisplayType() == 101) || (formCompBean.getDisplayType() == 103)) {
						boolean search = Boolean.valueOf(valueStr).booleanValue();
						int searchOpt = search ? 1 : 0;
						formCompBean.setSearchOption(searchOpt);
					} else {
						formCompBean.setSearchOption(0);
					}
				} else if (label.equals(AppSyntax.FORM_PROPERTY.ALIGNEMENT.getLabel())) {
					// Compared without lowering case, unlike the allow-entry ALIGNMENT handling
					// above. Any value other than exactly "bottom" gives 1.
					int alignmentType = (valueStr.equals("bottom")) ? 2 : 1;
					formCompBean.setAllowEntryAlign(alignmentType);
				} else if (label.equals(AppSyntax.FIELD_PROPERTY.SORTORDER.getLabel())) {
					// Only "asc" or "ascending", in any case, is accepted, and it can only turn
					// sorting on.
					if ((valueStr.toLowerCase().equals("asc")) || (valueStr.toLowerCase().equals("ascending"))) {
						formCompBean.setSortEnabled(true);
					} else {
						throw new ApplicationException("notSupportedValueForProp",
								new String[]{"Sort Order", field.getRegex(), formCompBean.getLabelName()}, lineNum);
					}
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes",
							new String[]{label, formCompBean.getLabelName()}, lineNum);
				}
			} else {
				setFieldProperty(formCompBean, attributeEntity, field);
			}
		}
	}

	private boolean isLookupAttribute(int attrType) {
		return (attrType == 529) || (attrType == 508) || (attrType == 143) || (attrType == 50);
	}

	private boolean isSubFormAttribute(int attrType) {
		return attrType == 529;
	}

	/**
	 * Returns the attribute tree only for a non-529 attribute that has a child of type 58.
	 * Otherwise it returns null, including after a 529 attribute has been applied.
	 */
	private CommonTree validateSubFormAttribute(CommonTree attrTree, RelatedFormComponentBean formCompBean) throws Exception {
		int attrType = attrTree.getType();
		if (attrType == 529) {
			updateLookupDetails(attrTree, formCompBean, true);
		} else {
			CommonTree actTree = (CommonTree) attrTree.getFirstChildWithType(58);
			if (actTree != null) {
				return attrTree;
			}
		}
		return null;
	}

	/**
	 * Matching ignores case. "popup window" gives 3, "new window" gives 1, anything else gives 2.
	 * targetValue must not be null.
	 */
	public static int getTargetType(String targetValue) {
		targetValue = targetValue.toUpperCase();
		if (targetValue.equals("POPUP WINDOW")) {
			return 3;
		}
		if (targetValue.equals("NEW WINDOW")) {
			return 1;
		}
		return 2;
	}


	/**
	 * Adds a subform lookup from formBean to the payment history form of the owner's hidden
	 * payment app. It is keyed on that form's BIGINT "ID", with sequence number -7.
	 */
	public static void addPaymentComponentBean(Long ownerZUID, FormBean formBean) throws Exception {
		ApplicationBean appBean = HiddenApplication.createPaymentApp(ownerZUID);
		FormBean paymentFormBean = appBean.getFormBean(NameUtil.getValidLinkName("Paypal WPS History"));
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean("Payment", "ZC_Payment");
		relCompBean.setComponentType(13);
		relCompBean.setDisplayType(97);
		relCompBean.setIsSubForm(true);
		relCompBean.setSequenceNumber(-7);
		relCompBean.setFormBean(formBean);
		relCompBean.setIsLookup(true);
		relCompBean.setSelectType(4);
		relCompBean.setDataType("BIGINTLIST");
		relCompBean.setReferenceFormBean(paymentFormBean);
		relCompBean.setExLabelName(relCompBean.getLabelName());
		relCompBean.setAdd(Boolean.valueOf(true));
		relCompBean.setRefNView((DelugeFormBean) paymentFormBean);
		relCompBean.setRefNViewComp("ID");
		relCompBean.setRefNViewCompDataType("BIGINT");
		formBean.addFormComponentBean(relCompBean);
	}

	public static void addExternalRelCompBean(Long ownerZUID, ExternalComponentBean externalCompBean) throws Exception {
		int serviceID = externalCompBean.getExternalService();
		ApplicationBean appBean = null;
		// Service 1 uses its hidden app only for module 18; service 2 always uses its own.
		if ((serviceID == 1) && (externalCompBean.getExternalModule() == 18)) {
			appBean = HiddenApplication.createZohoCRMApp(ownerZUID);
		} else if (serviceID == 2) {
			appBean = HiddenApplication.createGApps(ownerZUID);
		}
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(externalCompBean.getDisplayName(), externalCompBean.getLabelName());
		relCompBean.setLabelName(externalCompBean.getLabelName());
		relCompBean.setExLabelName(externalCompBean.getLabelName());
		relCompBean.setFormBean(externalCompBean.getFormBean());
		// The referenced form name differs in case between services: "users" for service 2 and
		// "Users" for service 1. The form is then fetched by this exact name.
		if (externalCompBean.getExternalService() == 2) {
			relCompBean.setReferenceForm("Users".toLowerCase());
		} else if (externalCompBean.getExternalService() == 1) {
			relCompBean.setReferenceForm("Users");
		}
		relCompBean.setReferenceFormBean(appBean.getFormBean(relCompBean.getReferenceForm()));
		relCompBean.setComponentType(12);
		relCompBean.setDisplayFormat(externalCompBean.getDisplayFields());
		relCompBean.setDisplayFields(externalCompBean.getDisplayFields());
		relCompBean.setSelectType(4);
		relCompBean.setDisplayType(95);

		relCompBean.setSequenceNumber(externalCompBean.getSequenceNumber());
		relCompBean.setReferenceField(externalCompBean.getReferenceField());
		relCompBean.setIsExternalLookup(true);
		relCompBean.setCriteria(externalCompBean.getCriteria());
		relCompBean.setSortEnabled(externalCompBean.isSortEnabled());
		relCompBean.setNewFieldPosition(externalCompBean.getNewFieldPosition());
		PopulationUtil.setTrackingFields(relCompBean);
		externalCompBean.setRelCompBean(relCompBean);
	}
}
