// Stand-in for the script/workflow engine: ClientInterface (plain replacement written from its callers).
package com.zoho.workengine.parser.external;

import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.statements.CustomStatement;
import com.zoho.deluge.validate.statements.CustomStatementValidator;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.VariableDataType;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public interface ClientInterface {
	default void validateConnection(SymbolTable symbolTable, String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("validateConnection is not provided by the stand-in engine");
	}

	default boolean validateConnectionAvailability(SymbolTable symbolTable, String connectionLinkName) throws Exception {
		throw new UnsupportedOperationException("validateConnectionAvailability is not provided by the stand-in engine");
	}

	/** Same check for a connector statement of the given type; by default the type does not matter. */
	default boolean validateConnectionAvailability(SymbolTable symbolTable, String connectionLinkName, com.zoho.deluge.connections.ConnectorStatementType statementType) throws Exception {
		return validateConnectionAvailability(symbolTable, connectionLinkName);
	}

	default boolean isGroupFieldDataType(String dataType) {
		throw new UnsupportedOperationException("isGroupFieldDataType is not provided by the stand-in engine");
	}

	default boolean hasUserProp(String propname) throws Exception {
		throw new UnsupportedOperationException("hasUserProp is not provided by the stand-in engine");
	}

	default void generateISCTicket(String functionName, Long appID, Long spaceId) throws Exception {
		throw new UnsupportedOperationException("generateISCTicket is not provided by the stand-in engine");
	}

	default Long getISCZuid(Long ownerZUID) {
		throw new UnsupportedOperationException("getISCZuid is not provided by the stand-in engine");
	}

	default void addToHtmlComponentDetails(CommonTree htmlViewTree, Long workflowID) throws Exception {
		throw new UnsupportedOperationException("addToHtmlComponentDetails is not provided by the stand-in engine");
	}

	default String getDefaultTimeZone() {
		throw new UnsupportedOperationException("getDefaultTimeZone is not provided by the stand-in engine");
	}

	default boolean isFeatureEnabled(String sharedBy, int featureConst) throws Exception {
		throw new UnsupportedOperationException("isFeatureEnabled is not provided by the stand-in engine");
	}

	default String getServerPropertyValue(String key) {
		throw new UnsupportedOperationException("getServerPropertyValue is not provided by the stand-in engine");
	}

	default VariableDataType validateCustomStatement(CustomStatementValidator statementValidator) {
		throw new UnsupportedOperationException("validateCustomStatement is not provided by the stand-in engine");
	}

	default CustomStatement analyzeCustomStatement(CustomStatementValidator statementValidator) {
		throw new UnsupportedOperationException("analyzeCustomStatement is not provided by the stand-in engine");
	}

	default String generateSyntaxForCustomStatement(CustomStatementValidator statementValidator, String tabSpace) {
		throw new UnsupportedOperationException("generateSyntaxForCustomStatement is not provided by the stand-in engine");
	}

	default JSONObject generateJSONFormat(CustomStatementValidator statementValidator) {
		throw new UnsupportedOperationException("generateJSONFormat is not provided by the stand-in engine");
	}

	default boolean validateAssignedType(NViewComponent nviewComp, VariableDataType varType) {
		throw new UnsupportedOperationException("validateAssignedType is not provided by the stand-in engine");
	}

	default HashMap getSubCompDetail(int nviewCompType, String subCompName) {
		throw new UnsupportedOperationException("getSubCompDetail is not provided by the stand-in engine");
	}

	default boolean isAllowedVerifiedEmailForPlan() throws Exception {
		throw new UnsupportedOperationException("isAllowedVerifiedEmailForPlan is not provided by the stand-in engine");
	}

	default List<String> getAdminEmailIds(Long appId) {
		throw new UnsupportedOperationException("getAdminEmailIds is not provided by the stand-in engine");
	}

	default boolean isButtonComponent(NView nview, String fieldLinkName) {
		throw new UnsupportedOperationException("isButtonComponent is not provided by the stand-in engine");
	}

	default boolean isAttachmentFeatureEnabled() {
		throw new UnsupportedOperationException("isAttachmentFeatureEnabled is not provided by the stand-in engine");
	}

	default Long getAppIdOfFunction(String appLinkName_NameSpace, boolean value) {
		throw new UnsupportedOperationException("getAppIdOfFunction is not provided by the stand-in engine");
	}

	default String getConnectionLinkName(Long connectionID) {
		throw new UnsupportedOperationException("getConnectionLinkName is not provided by the stand-in engine");
	}

	default void throwDSCompatibilityException(int dsCompatibilityCode, int lineNo) throws Exception {
		throw new UnsupportedOperationException("throwDSCompatibilityException is not provided by the stand-in engine");
	}

	default SystemProperties getSystemProperties() {
		throw new UnsupportedOperationException("getSystemProperties is not provided by the stand-in engine");
	}

	default boolean isCPAFetchCriteriaEnabled() {
		throw new UnsupportedOperationException("isCPAFetchCriteriaEnabled is not provided by the stand-in engine");
	}

	default String getProperAppLinkName(String currentAppLinkName, String otherAppLinkName, SymbolTable currAppBean) throws Exception {
		throw new UnsupportedOperationException("getProperAppLinkName is not provided by the stand-in engine");
	}

	default String getIDStringInDBFormat(Long id, String type) {
		throw new UnsupportedOperationException("getIDStringInDBFormat is not provided by the stand-in engine");
	}

	default void validateMailServerConfig(int lineNo) {
		throw new UnsupportedOperationException("validateMailServerConfig is not provided by the stand-in engine");
	}

	default Long getConnectionId(SymbolTable symbolTable, String connectionLinkName) {
		throw new UnsupportedOperationException("getConnectionId is not provided by the stand-in engine");
	}

	default void populateAuthToken(int serviceID, String developerAppName) throws Exception {
		throw new UnsupportedOperationException("populateAuthToken is not provided by the stand-in engine");
	}

	default boolean isSMSEnabled() {
		throw new UnsupportedOperationException("isSMSEnabled is not provided by the stand-in engine");
	}

	default boolean isEmailAddressVerified(String emailID) {
		throw new UnsupportedOperationException("isEmailAddressVerified is not provided by the stand-in engine");
	}

	default boolean isParseEscapeCharactersPropertyEnabled() {
		throw new UnsupportedOperationException("isParseEscapeCharactersPropertyEnabled is not provided by the stand-in engine");
	}

	default boolean isValidApp(String appLinkName) throws Exception {
		throw new UnsupportedOperationException("isValidApp is not provided by the stand-in engine");
	}

	default boolean isBlueprintV2Enabled(SymbolTable appBean) throws Exception {
		throw new UnsupportedOperationException("isBlueprintV2Enabled is not provided by the stand-in engine");
	}

	default boolean isValidFormName(SymbolTable appBean, String formLinkName) throws Exception {
		throw new UnsupportedOperationException("isValidFormName is not provided by the stand-in engine");
	}

	default boolean isValidBlueprintWfName(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
		throw new UnsupportedOperationException("isValidBlueprintWfName is not provided by the stand-in engine");
	}

	default boolean isValidStageName(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName) throws Exception {
		throw new UnsupportedOperationException("isValidStageName is not provided by the stand-in engine");
	}

	default boolean isValidTransitionName(SymbolTable appBean, String formLinkName, String blueprintLinkName, String transitionName) throws Exception {
		throw new UnsupportedOperationException("isValidTransitionName is not provided by the stand-in engine");
	}

	default Long getBlueprintID(SymbolTable appBean, String formLinkName, String blueprintLinkName) throws Exception {
		throw new UnsupportedOperationException("getBlueprintID is not provided by the stand-in engine");
	}

	default Long getStageID(SymbolTable appBean, String formLinkName, String blueprintLinkName, String stageName) throws Exception {
		throw new UnsupportedOperationException("getStageID is not provided by the stand-in engine");
	}

	default Long getTransitionID(SymbolTable appBean, String formLinkName, String blueprintLinkName, String transitionLinkName) throws Exception {
		throw new UnsupportedOperationException("getTransitionID is not provided by the stand-in engine");
	}

	default boolean isVerifiedEmailAddress(String emailId) throws Exception {
		throw new UnsupportedOperationException("isVerifiedEmailAddress is not provided by the stand-in engine");
	}
}
