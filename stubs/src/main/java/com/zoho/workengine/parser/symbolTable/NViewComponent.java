// Stand-in for the script/workflow engine: NViewComponent (plain replacement written from its callers).
package com.zoho.workengine.parser.symbolTable;

import java.util.List;
import java.util.Map;

public interface NViewComponent {
	default String getColumnName() {
		throw new UnsupportedOperationException("getColumnName is not provided by the stand-in engine");
	}

	default NView getNView() {
		throw new UnsupportedOperationException("getNView is not provided by the stand-in engine");
	}

	default Long getComponentID() {
		throw new UnsupportedOperationException("getComponentID is not provided by the stand-in engine");
	}

	default NView getRefNView() {
		throw new UnsupportedOperationException("getRefNView is not provided by the stand-in engine");
	}

	default String getRelTableName() {
		throw new UnsupportedOperationException("getRelTableName is not provided by the stand-in engine");
	}

	default String getLinkName() {
		throw new UnsupportedOperationException("getLinkName is not provided by the stand-in engine");
	}

	default Integer getComponentType() {
		throw new UnsupportedOperationException("getComponentType is not provided by the stand-in engine");
	}

	default String getRefNViewTableName() {
		throw new UnsupportedOperationException("getRefNViewTableName is not provided by the stand-in engine");
	}

	default String getDataType() {
		throw new UnsupportedOperationException("getDataType is not provided by the stand-in engine");
	}

	default String getRefNViewComp() {
		throw new UnsupportedOperationException("getRefNViewComp is not provided by the stand-in engine");
	}

	default String getRefNViewPK() {
		throw new UnsupportedOperationException("getRefNViewPK is not provided by the stand-in engine");
	}

	default boolean isMultiSelectComponent() {
		throw new UnsupportedOperationException("isMultiSelectComponent is not provided by the stand-in engine");
	}

	default boolean isDateTimeComponent() {
		throw new UnsupportedOperationException("isDateTimeComponent is not provided by the stand-in engine");
	}

	default boolean isLookup() {
		throw new UnsupportedOperationException("isLookup is not provided by the stand-in engine");
	}

	default boolean isSubForm() {
		throw new UnsupportedOperationException("isSubForm is not provided by the stand-in engine");
	}

	default boolean isGroupComponent() {
		throw new UnsupportedOperationException("isGroupComponent is not provided by the stand-in engine");
	}

	default Boolean getIsEncrypted() {
		throw new UnsupportedOperationException("getIsEncrypted is not provided by the stand-in engine");
	}

	default boolean isIntegrationComponent() {
		throw new UnsupportedOperationException("isIntegrationComponent is not provided by the stand-in engine");
	}

	default boolean isSystemLookup() {
		throw new UnsupportedOperationException("isSystemLookup is not provided by the stand-in engine");
	}

	default boolean isARField() {
		throw new UnsupportedOperationException("isARField is not provided by the stand-in engine");
	}

	default boolean isSelectComponent() {
		throw new UnsupportedOperationException("isSelectComponent is not provided by the stand-in engine");
	}

	default boolean isMultiSelectUsersField() {
		throw new UnsupportedOperationException("isMultiSelectUsersField is not provided by the stand-in engine");
	}

	default boolean isLinkField() {
		throw new UnsupportedOperationException("isLinkField is not provided by the stand-in engine");
	}

	default boolean isGroupField() {
		throw new UnsupportedOperationException("isGroupField is not provided by the stand-in engine");
	}

	default boolean isUsersField() {
		throw new UnsupportedOperationException("isUsersField is not provided by the stand-in engine");
	}

	/** The components of a group field (raw: implementers return lists of their own component type). */
	default List getGroupComponents() {
		throw new UnsupportedOperationException("getGroupComponents is not provided by the stand-in engine");
	}

	default boolean isInlineComponent() {
		throw new UnsupportedOperationException("isInlineComponent is not provided by the stand-in engine");
	}

	default boolean isAddressComponent() {
		throw new UnsupportedOperationException("isAddressComponent is not provided by the stand-in engine");
	}

	default boolean isCustomField() {
		throw new UnsupportedOperationException("isCustomField is not provided by the stand-in engine");
	}

	default boolean isTimeComponent() {
		throw new UnsupportedOperationException("isTimeComponent is not provided by the stand-in engine");
	}

	default Long getGroupFormId() {
		throw new UnsupportedOperationException("getGroupFormId is not provided by the stand-in engine");
	}

	default boolean isAliasedLookup() {
		throw new UnsupportedOperationException("isAliasedLookup is not provided by the stand-in engine");
	}

	default boolean isMandatory() {
		throw new UnsupportedOperationException("isMandatory is not provided by the stand-in engine");
	}

	default NViewComponent getNextComponent(Long a0) {
		throw new UnsupportedOperationException("getNextComponent is not provided by the stand-in engine");
	}

	default NViewComponent getNextComponent(String a0) {
		throw new UnsupportedOperationException("getNextComponent is not provided by the stand-in engine");
	}

	default NViewComponent getNestedFormCompBean() {
		throw new UnsupportedOperationException("getNestedFormCompBean is not provided by the stand-in engine");
	}

	default boolean isDateComponent() {
		throw new UnsupportedOperationException("isDateComponent is not provided by the stand-in engine");
	}

	default boolean isSingleSelectComponent() {
		throw new UnsupportedOperationException("isSingleSelectComponent is not provided by the stand-in engine");
	}

	default boolean isSelfLookUp() {
		throw new UnsupportedOperationException("isSelfLookUp is not provided by the stand-in engine");
	}

	default String getSelfLookUpRelPK() {
		throw new UnsupportedOperationException("getSelfLookUpRelPK is not provided by the stand-in engine");
	}

	default Long getRefNViewID() {
		throw new UnsupportedOperationException("getRefNViewID is not provided by the stand-in engine");
	}

	default String getRefNViewName() {
		throw new UnsupportedOperationException("getRefNViewName is not provided by the stand-in engine");
	}

	default boolean isScriptComponent() {
		throw new UnsupportedOperationException("isScriptComponent is not provided by the stand-in engine");
	}

	default String getUserTypeEmail() {
		throw new UnsupportedOperationException("getUserTypeEmail is not provided by the stand-in engine");
	}

	default boolean isRefCompSingleSelect() throws Exception {
		throw new UnsupportedOperationException("isRefCompSingleSelect is not provided by the stand-in engine");
	}

	default boolean isFileComponent() {
		throw new UnsupportedOperationException("isFileComponent is not provided by the stand-in engine");
	}

	default boolean isDecisionField() {
		throw new UnsupportedOperationException("isDecisionField is not provided by the stand-in engine");
	}

	default NViewComponent getGroupComponent(Long componentID) {
		throw new UnsupportedOperationException("getGroupComponent is not provided by the stand-in engine");
	}

	default NViewComponent getGroupComponent(String labelName) {
		throw new UnsupportedOperationException("getGroupComponent is not provided by the stand-in engine");
	}

	default boolean isFocusTaskRestricted() {
		throw new UnsupportedOperationException("isFocusTaskRestricted is not provided by the stand-in engine");
	}

	default boolean isInlineSubForm() {
		throw new UnsupportedOperationException("isInlineSubForm is not provided by the stand-in engine");
	}

	default List<Map<String, Object>> getCombinedLookupProp() {
		throw new UnsupportedOperationException("getCombinedLookupProp is not provided by the stand-in engine");
	}

	default boolean isBarCode() {
		throw new UnsupportedOperationException("isBarCode is not provided by the stand-in engine");
	}

	default boolean isNotesComponent() {
		throw new UnsupportedOperationException("isNotesComponent is not provided by the stand-in engine");
	}

	default void setUserTypeEmail(String userTypeEmail) {
		throw new UnsupportedOperationException("setUserTypeEmail is not provided by the stand-in engine");
	}

	default boolean isFileBasedComponent() {
		throw new UnsupportedOperationException("isFileBasedComponent is not provided by the stand-in engine");
	}

	default boolean isImageComponent() {
		throw new UnsupportedOperationException("isImageComponent is not provided by the stand-in engine");
	}

	default boolean isMultiFileComponent() {
		throw new UnsupportedOperationException("isMultiFileComponent is not provided by the stand-in engine");
	}

	default Integer getSequenceNumber() {
		throw new UnsupportedOperationException("getSequenceNumber is not provided by the stand-in engine");
	}

	default boolean isAudioOrVideoComponent() {
		throw new UnsupportedOperationException("isAudioOrVideoComponent is not provided by the stand-in engine");
	}

	default boolean isValidatedValueNeeded() {
		throw new UnsupportedOperationException("isValidatedValueNeeded is not provided by the stand-in engine");
	}

	default boolean isButtonComponent() {
		throw new UnsupportedOperationException("isButtonComponent is not provided by the stand-in engine");
	}

	/** The most files a file-upload component accepts. */
	default Integer getFileCount() {
		throw new UnsupportedOperationException("getFileCount is not provided by the stand-in engine");
	}
}
