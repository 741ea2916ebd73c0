package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {

	SymbolTable symTable=null;

	public SystemLookupComponentBean validateUsersField(SystemLookupComponentBean systemLookupCompBean, boolean isCustomParsing) throws Exception{
		CommonTree fieldTree = (CommonTree) systemLookupCompBean.getFormCompTree();
		String fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		if(fieldType.equalsIgnoreCase("list")){
			systemLookupCompBean.setDisplayType(101);
		}else{
			systemLookupCompBean.setDisplayType(100);
		}
		boolean userFieldRolesCriteriaSupported = true;
		// On app duplication, roles criteria always count as supported. Otherwise they need a
		// non-null app ID whose environment is enabled, so an app without an ID never gets roles
		// criteria.
		if(((ApplicationBean)symTable).getRequestType() == PopulateData.ActionContext.APP_DUPLICATION) {
			userFieldRolesCriteriaSupported = true;
		} else {
			userFieldRolesCriteriaSupported = systemLookupCompBean.getFormBean().getAppBean().getAppID() != null && EnvironmentUtil.isEnvironmentEnabledForApp(systemLookupCompBean.getFormBean().getAppBean().getAppID().longValue());
		}

		if(userFieldRolesCriteriaSupported && (!((DelugeAppBean)symTable).isFromAppIDE() || !isCustomParsing)) {
			//Setting Roles Criteria Details Corresponding to User Field
			HashMap<String, HashSet<String>> userFieldRolesDetails = systemLookupCompBean.getFormBean().getUserFieldRolesDetails();
			// The map is created only when absent and an existing entry for this label is never
			// replaced, so roles already collected for the field survive a second pass.
			if(userFieldRolesDetails == null) {
				userFieldRolesDetails = new HashMap<String, HashSet<String>>();
			}
			if(!userFieldRolesDetails.containsKey(systemLookupCompBean.getLabelName())) {
				userFieldRolesDetails.put(systemLookupCompBean.getLabelName(), new HashSet<String>());
			}
			systemLookupCompBean.getFormBean().setUserFieldRolesDetails(userFieldRolesDetails);
		}
		//Load Initial Field Attr's with default Value if not listed
		loadInitialFieldAtr(fieldTree, systemLookupCompBean);

		// This is computed once before the loop, so a Zia attribute anywhere in the tree
		// suppresses restricted labels, even ones that appear before it.
		Boolean isZia = fieldTree.getFirstChildWithType(480)!=null?true:false;
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType=fieldAttr.getType();
			if(attrType == 480){
				validateZiaAttribute(systemLookupCompBean,(CommonTree) fieldTree.getFirstChildWithType(480));
			}else if(isInitialFieldAttr(attrType)) {
			}else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr,systemLookupCompBean);
			}else if(attrType==542) {
				// Template text is compared case-insensitively. "firstname_lastname" is accepted
				// alongside NAME as "5", and unknown text falls back to "1", the same as USERNAME.
				if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.USERNAME.getStringValue())){
					systemLookupCompBean.setAppearanceType("1");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.EMAILID.getStringValue())){
					systemLookupCompBean.setAppearanceType("2");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.FIRSTNAME.getStringValue())){
					systemLookupCompBean.setAppearanceType("3");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.LASTNAME.getStringValue())){
					systemLookupCompBean.setAppearanceType("4");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.NAME.getStringValue()) || fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase("firstname_lastname")){
					systemLookupCompBean.setAppearanceType("5");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.LASTNAME_FIRSTNAME.getStringValue())){
					systemLookupCompBean.setAppearanceType("6");
				}else if(fieldAttr.getChild(0).getChild(0).getText().equalsIgnoreCase(FieldEnums.SystemLookUpTemplate.MOBILENUMBER.getStringValue())){
					systemLookupCompBean.setAppearanceType("7");
				}else{
					systemLookupCompBean.setAppearanceType("1");
				}
			}else if(attrType==50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				// Under Zia, restricted labels are skipped silently rather than rejected.
				if(isZia && AppSyntax.FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
					continue;
				} else if (field != null && field.getDataType() != null && !label.equalsIgnoreCase("module")) {
					setFieldProperty(systemLookupCompBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, systemLookupCompBean);
				} else if(AppSyntax.FIELD_PROPERTY.USERTYPE.getLabel().equals(label)){
					String userType = removeQuotesAndEscapeChars(value.toString());
					// The user type is matched exactly and case-sensitively after unquoting, and
					// any other value throws.
					if(userType.equals(FieldEnums.System_Select_Type.APP_USERS.getDelugeName()) || userType.equals(FieldEnums.System_Select_Type.PORTAL_USERS.getDelugeName())) {
						systemLookupCompBean.setSystemSelectType(userType.equals(FieldEnums.System_Select_Type.APP_USERS.getDelugeName()) ? FieldEnums.System_Select_Type.APP_USERS.getSystemSelectTypeInt():FieldEnums.System_Select_Type.PORTAL_USERS.getSystemSelectTypeInt());
					}else {
						throw new ApplicationException("Given Value is not in allowed list ['users','portal users']");
					}
				} else if("ALLOWEDROLES".equals(label) && userFieldRolesCriteriaSupported) {
					CommonTree tree = (CommonTree) value;
					parseUserFieldRolesCriteria(systemLookupCompBean, tree.getChildren());
				} else if(!label.equalsIgnoreCase("module")) {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, systemLookupCompBean.getLabelName()}, lineNum);
				}
			}else {
				// Any other attribute node type is rejected and reported at the field's own line.
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),systemLookupCompBean.getLabelName()},fieldTree.getLine());
			}
		}
		return systemLookupCompBean;
	}

	public SectionComponentBean validateSectionField(SectionComponentBean sectionComoponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		CommonTree fieldTree = (CommonTree) sectionComoponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, sectionComoponentBean);
		// A section starts disabled; only a visibility value of "true" in any case enables it.
		sectionComoponentBean.setIsEnabled(false);
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType=fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
			}else if(attrType==50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				// Visibility is checked before the generic property lookup, so it is never passed
				// to setFieldProperty.
				if(label.equals(AppSyntax.FIELD_PROPERTY.VISIBILITY.getLabel())) {
					sectionComoponentBean.setIsEnabled(value.toString().equalsIgnoreCase("true"));
				} else if (field != null && field.getDataType() != null) {
					setFieldProperty(sectionComoponentBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, sectionComoponentBean);
				}
			}
		}
		return sectionComoponentBean;

	}

	public LinkComponentBean validateLinkField(LinkComponentBean linkComponentBean) throws Exception{
		CommonTree fieldTree = (CommonTree) linkComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, linkComponentBean);
		String fieldType = null;
		// Third-party forms skip reading the type child, so fieldType stays null and the AR
		// handling below is skipped.
		if(!linkComponentBean.getFormBean().getIsThirdPartyForm()){
			fieldType = fieldTree.getFirstChildWithType(51).getChild(0).getText();
		}
		// "ar" matches in any case. It sets link type 4 and then fails on a free plan, even though
		// the bean type is already changed.
		if(fieldType != null && fieldType.toLowerCase().equals("ar")){
			linkComponentBean.setLinkFieldType(4);
			ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
			if(zcPlan.isFreePlan(zcPlan.getCurrentPlanNo())){
				throw new ApplicationException("upgradePlanForARSupport", fieldTree.getLine());
			}
		}

		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType=fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
			}else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(fieldAttr,linkComponentBean);
			}else if(attrType==50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) {
					setFieldProperty(linkComponentBean, attributeEntity, field);
				} else if(field != null && field.getLabel().equals(AppSyntax.FIELD_PROPERTY.ARSETS.getLabel())){
					List<CommonTree> values  = ((CommonTree)value).getChildren();
					// A value with no children yields an empty options array rather than null.
					int length = (values != null) ? values.size() : 0;
					String[] arSetOptions = new String[length];
					for (int index = 0; index < length; index++) {
						arSetOptions[index] = removeQuotesAndEscapeChars(values.get(index).getText()).trim();
					}
					// Duplicates are checked on the unquoted, trimmed texts before they are
					// stored.
					validateDuplicateChoices((CommonTree) value, linkComponentBean, arSetOptions);
					linkComponentBean.setARSetOptions(arSetOptions);
				}else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity,linkComponentBean);
				} else {
					// Mobile attributes are tried only after every other check, so a label that is
					// both common and mobile goes to validateCommonFields.
					if(AppSyntax.FIELD_PROPERTY.isCommmonMobileAttr(label)) {
						validateMobileFields(attributeEntity, linkComponentBean);
					}else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, linkComponentBean.getLabelName()}, lineNum);
					}
				}
			}else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),linkComponentBean.getLabelName()},fieldTree.getLine());
			}
		}
		return linkComponentBean;
	}

	private void validateBarCodeField(BarCodeComponentBean barCodeComponentBean) throws Exception{
		CommonTree fieldTree = (CommonTree) barCodeComponentBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, barCodeComponentBean);
		// This is copied into a HashSet because Set.of is immutable and entries are removed as
		// they are seen.
		Set<String> madatoryProps = new HashSet<String>(Set.of(AppSyntax.FIELD_PROPERTY.VALUE.getLabel(),AppSyntax.FIELD_PROPERTY.BARCODE_TYPE.getLabel()));
		barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.VARCHAR.getDBType());
		// The previous type is read before the QR default overwrites it, so an existing field can
		// be held to its type.
		Integer barCodeOldType = barCodeComponentBean.getType();
		// QR code is the default, so a field without a barcode type attribute still ends up with a
		// valid type.
		barCodeComponentBean.setType((FieldEnums.Barcode_Types.QR_CODE.getType()));
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree)fieldTree.getChild(i);
			int attrType=fieldAttr.getType();
			if(isInitialFieldAttr(attrType)) {
			}else if(attrType==50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				Object value = attributeEntity.get("LABELCONTENT");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");
				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				if (field != null && field.getDataType() != null) {
					setFieldProperty(barCodeComponentBean, attributeEntity, field);
				} else if (AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity, barCodeComponentBean);
				} else if(label.equals(AppSyntax.FIELD_PROPERTY.VALUE.getLabel())) {
					barCodeComponentBean.setUserExpression(removeQuotesAndEscapeChars(value.toString()));
					madatoryProps.remove(label);
				} else if(label.equals(AppSyntax.FIELD_PROPERTY.BARCODE_TYPE.getLabel())) {
					FieldEnums.Barcode_Types property = FieldEnums.Barcode_Types.getProperty(removeQuotesAndEscapeChars(value.toString()));
					if(property != null) {
						barCodeComponentBean.setType(property.getType());
						// This applies only when the bean already had a type; a field that had
						// none may take any allowed type.
						if(barCodeOldType != null && !barCodeComponentBean.getType().equals(barCodeOldType)) {
							throw new ApplicationException("Barcode Type change is not allowed", lineNum);
						}
						madatoryProps.remove(label);
					}else {
						throw new ApplicationException("Barcode Type is not in allowed list", lineNum);
					}
				} else if("DISPLAYTYPE".equals(label)) {
					// This checks the type as set so far. DISPLAYTYPE placed before a barcode type
					// attribute is judged against the QR default.
					if(barCodeComponentBean.getType().intValue() == FieldEnums.Barcode_Types.QR_CODE.getType()) {
						String val= value.toString().toLowerCase();
						if(ZCDBFormField.ComponentType.TEXT.getStringValue().equals(val)) {
							barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.VARCHAR.getDBType());
						}else if(ZCDBFormField.ComponentType.TEXT_AREA.getStringValue().equals(val)) {
							barCodeComponentBean.setFieldDataType(FieldEnums.DB_Data_Types.TEXT.getDBType());
						}else {
							throw new ApplicationException("invalid display type",lineNum);
						}
					}else {
						throw new ApplicationException("fieldPropNotSupportedTypes", new String[] {label,barCodeComponentBean.getLabelName()}, lineNum);
					}
				} else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, barCodeComponentBean.getLabelName()}, lineNum);
				}
			}
		}
		// QR code needs no explicit barcode type because it is the default, but the value stays
		// mandatory. A tree with only a value passes as QR; a tree with only a barcode type fails,
		// naming the value label.
		if(barCodeComponentBean.getType().intValue() == FieldEnums.Barcode_Types.QR_CODE.getType()) {
			madatoryProps.remove(AppSyntax.FIELD_PROPERTY.BARCODE_TYPE.getLabel());
		}
		if(!madatoryProps.isEmpty()) {
			throw new ApplicationException("Madatory Props "+madatoryProps+" not configured");
		}
	}

	private SelectComponentBean validateExternalSelectField(SelectComponentBean selectCompBean) throws Exception{
		CommonTree fieldTree = (CommonTree) selectCompBean.getFormCompTree();
		loadInitialFieldAtr(fieldTree, selectCompBean);
		selectCompBean.setDisplayType(1100);
		for (int attrInd = 0; attrInd < fieldTree.getChildCount(); attrInd++) {
			CommonTree attrTree = (CommonTree)fieldTree.getChild(attrInd);
			int attrType=attrTree.getType();
			if(isInitialFieldAttr(attrType)) {
			}else if(isCommmonFieldAttr(attrType)){
				validateCommonFields(attrTree,selectCompBean);
			}else if(attrType==50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attrTree);
				String label = attributeEntity.get("LABEL").toString();
				int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
				int lineNum = (Integer) attributeEntity.get("LINE_NUM");

				AppSyntax.FIELD_PROPERTY field = AppSyntax.FIELD_PROPERTY.getField(label.toLowerCase());
				// Here the property must also accept the content's lexer type; otherwise the label
				// goes to the common check or is rejected.
				if(field != null && field.getDataType() != null && field.getAllowedLexerType().contains(contentLexerType)) {
					setFieldProperty(selectCompBean, attributeEntity, field);
				}else if(AppSyntax.FIELD_PROPERTY.isCommmonFieldAttr(label)) {
					validateCommonFields(attributeEntity,selectCompBean);
				}else {
					throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label, selectCompBean.getLabelName()}, lineNum);
				}
			}else{
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{attrTree.getText(),selectCompBean.getLabelName()},fieldTree.getLine());
			}
		}
		return selectCompBean;
	}

	private void loadInitialFieldAtr(CommonTree fieldAttrTree,FormComponentBean frmCompBean)throws ApplicationException {
		// The type comes from the type child when present; otherwise the current component type is
		// kept.
		int fieldTypeAsInt = fieldAttrTree.getFirstChildWithType(51)!=null?getFieldTypeAsInt(fieldAttrTree):frmCompBean.getComponentType().intValue();
		Boolean isZia = fieldAttrTree.getFirstChildWithType(480)!=null?true:false;

		// Component types 29, 43, 44, and 1 under Zia keep their existing type instead of the
		// parsed one.
		if(frmCompBean.getComponentType().intValue()!=29 && !(isZia && frmCompBean.getComponentType().intValue()==1) && frmCompBean.getComponentType().intValue()!=44 && frmCompBean.getComponentType().intValue()!=43 ){
			frmCompBean.setComponentType(fieldTypeAsInt);
		}

		CommonTree uniqueTree = (CommonTree)fieldAttrTree.getFirstChildWithType(621);
		if (uniqueTree != null) {
			// Unique is allowed only without Zia, only for types in noDuplicateColumnList and only
			// on forms that are not third-party; otherwise it throws. With no unique node, the
			// existing flag is left as is.
			if( !isZia && Fields.noDuplicateColumnList.contains(frmCompBean.getComponentType()) && !frmCompBean.getFormBean().getIsThirdPartyForm()) {
				frmCompBean.setIsUnique(true);
			}else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"unique", frmCompBean.getLabelName()},fieldAttrTree.getLine());
			}
		}
		CommonTree mandatoryTree = (CommonTree)fieldAttrTree.getFirstChildWithType(622);
		if(mandatoryTree != null) {
			if(!isZia && !Fields.notMandatoryFieldList.contains(frmCompBean.getComponentType())) {
				frmCompBean.setIsMandatory(true);
			}else {
				throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{"must have", frmCompBean.getLabelName()},fieldAttrTree.getLine());
			}
		}else {
			// Unlike unique, mandatory is reset to false whenever the must-have node is absent.
			frmCompBean.setIsMandatory(false);
		}
	}

	/**
	 * Any attribute type outside the initial and common types and 52, 50 and 133 counts as a
	 * subform attribute.
	 */
	private boolean isSubFormFieldAttr(int fieldAttrType) {
		if(isInitialFieldAttr(fieldAttrType) || isCommmonFieldAttr(fieldAttrType) || fieldAttrType==52
				|| fieldAttrType==50 || fieldAttrType==133){
			return  false;
		} else {
			return true;
		}
	}


	private boolean isInitialFieldAttr(int fieldAttrType) {// initial attributes, among them unique (621) and must have (622)
		if(fieldAttrType==127 ||  fieldAttrType==621  ||  fieldAttrType==622 || fieldAttrType==156){
			return  true;
		} else {
			return false;
		}
	}

	/**
	 * These types are routed as whole trees to validateCommonFields by the field validators.
	 */
	private boolean isCommmonFieldAttr(int fieldAttrType) {
		if(fieldAttrType==51 ||  fieldAttrType==58 ||  fieldAttrType==288){
			return  true;
		} else {
			return false;
		}
	}

}
