// Stand-in for the script/workflow engine: ExternalInterface (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import com.zoho.deluge.encryption.KeyPair;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.execute.expression.FunctionExpression;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;

public interface ExternalInterface {
	default Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa) throws Exception {
		throw new UnsupportedOperationException("validateAndGetValue is not provided by the stand-in engine");
	}

	default Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa, String source) throws Exception {
		throw new UnsupportedOperationException("validateAndGetValue is not provided by the stand-in engine");
	}

	default String getTimeZone() {
		throw new UnsupportedOperationException("getTimeZone is not provided by the stand-in engine");
	}

	default com.zoho.creator.deluge.livedata.DelugeFileSource getDelugeFileSource() {
		throw new UnsupportedOperationException("getDelugeFileSource is not provided by the stand-in engine");
	}

	default SystemProperties getSystemProperties() {
		throw new UnsupportedOperationException("getSystemProperties is not provided by the stand-in engine");
	}

	default void updateDefaultColumns(NView refNView, UpdateQuery updQry) throws Exception {
		throw new UnsupportedOperationException("updateDefaultColumns is not provided by the stand-in engine");
	}

	default void addFormulaFields(NView refNView, Long pk, RunTimeApp runTimeApp) {
		throw new UnsupportedOperationException("addFormulaFields is not provided by the stand-in engine");
	}

	default void addDefaultColumns(NView form, com.zoho.deluge.query.InsertQuery insertQuery, Entity entity) throws Exception {
		throw new UnsupportedOperationException("addDefaultColumns is not provided by the stand-in engine");
	}

	default void addDefaultColumns(NView refNView, Entity entity) throws Exception {
		throw new UnsupportedOperationException("addDefaultColumns is not provided by the stand-in engine");
	}

	default List<Long> addInitialColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception {
		throw new UnsupportedOperationException("addInitialColumns is not provided by the stand-in engine");
	}

	default boolean isPageWorkflow() {
		throw new UnsupportedOperationException("isPageWorkflow is not provided by the stand-in engine");
	}

	default void checkForMandatoryFields(NView refNView, Set<Long> columnsList) throws Exception {
		throw new UnsupportedOperationException("checkForMandatoryFields is not provided by the stand-in engine");
	}

	default Object getHandledValue(NViewComponent nviewComp, Object value) {
		throw new UnsupportedOperationException("getHandledValue is not provided by the stand-in engine");
	}

	default boolean isClientSelectTaskEnabled() {
		throw new UnsupportedOperationException("isClientSelectTaskEnabled is not provided by the stand-in engine");
	}

	default boolean isNonLookupComponent(NViewComponent nviewComp) {
		throw new UnsupportedOperationException("isNonLookupComponent is not provided by the stand-in engine");
	}

	default Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value, String selectColumn) throws Exception {
		throw new UnsupportedOperationException("updateLookupEntity is not provided by the stand-in engine");
	}

	default Long getISCZuid(Long ownerZUID) {
		throw new UnsupportedOperationException("getISCZuid is not provided by the stand-in engine");
	}

	default void populateCustomFieldValues(RunTimeApp runTimeApp, NViewComponent nviewComp, Entity entity) throws Exception {
		throw new UnsupportedOperationException("populateCustomFieldValues is not provided by the stand-in engine");
	}

	default List<Entity> populateRelatedValues(RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp, List<Entity> entities) throws Exception {
		throw new UnsupportedOperationException("populateRelatedValues is not provided by the stand-in engine");
	}

	default boolean checkPkInFormEntity(EntitySet entitset, List<Long> pks, String colName) {
		throw new UnsupportedOperationException("checkPkInFormEntity is not provided by the stand-in engine");
	}

	default void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity, boolean subFormEntity) throws Exception {
		throw new UnsupportedOperationException("populateRelatedCompValues is not provided by the stand-in engine");
	}

	default void populateCompValues(RunTimeApp runTimeApp, NView nview, List<Long> relatedIDs, Entity entity, HashMap<String, EntitySet> relatedEntities) throws Exception {
		throw new UnsupportedOperationException("populateCompValues is not provided by the stand-in engine");
	}

	default void addZiaFieldsToEntities(NView refNView, Long pk, RunTimeApp runTimeApp) {
		throw new UnsupportedOperationException("addZiaFieldsToEntities is not provided by the stand-in engine");
	}

	default List<com.zoho.deluge.query.InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) throws Exception {
		throw new UnsupportedOperationException("addZiaFields is not provided by the stand-in engine");
	}

	default void updateZiaFields(NView refNView, UpdateQuery updQry, Entity entity, List<Long> usedCompIds, HashMap<String,EntitySet> relatedEntities) throws Exception {
		throw new UnsupportedOperationException("updateZiaFields is not provided by the stand-in engine");
	}

	default void updateFormulaFields(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String,EntitySet> relatedEntities) {
		throw new UnsupportedOperationException("updateFormulaFields is not provided by the stand-in engine");
	}

	default Long updatePKColumnHandling(NView refNView, InsertQuery insQry, Entity entity) {
		throw new UnsupportedOperationException("updatePKColumnHandling is not provided by the stand-in engine");
	}

	default Long updatePKColumnHandling(NView refNView, InsertQuery insQry, boolean isALTQuery, Entity entity) {
		throw new UnsupportedOperationException("updatePKColumnHandling is not provided by the stand-in engine");
	}

	default void addFormulaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
		throw new UnsupportedOperationException("addFormulaFields is not provided by the stand-in engine");
	}

	default com.adventnet.ds.query.Column constructColumnObjForLinkField(com.zoho.deluge.query.SelectQuery selQry, NView parentNView, NViewComponent nviewComp, NViewComponent parentNViewComp) {
		throw new UnsupportedOperationException("constructColumnObjForLinkField is not provided by the stand-in engine");
	}

	default com.adventnet.ds.query.Criteria buildFinalCriteria(com.adventnet.ds.query.Column columnObj, Object expressionVal, NViewComponent nviewComp, String tableName, int opr, com.adventnet.workengine.util.CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp) {
		throw new UnsupportedOperationException("buildFinalCriteria is not provided by the stand-in engine");
	}

	default void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val) throws Exception {
		throw new UnsupportedOperationException("restrictOneToOneDuplicateEntries is not provided by the stand-in engine");
	}

	default void deleteRecordDependencies(Long formID, List<Long> pkList) throws Exception {
		throw new UnsupportedOperationException("deleteRecordDependencies is not provided by the stand-in engine");
	}

	default void removeInlineSubFormEntries(NViewComponent subFormComponent, EntitySet mainEntitySet) {
		throw new UnsupportedOperationException("removeInlineSubFormEntries is not provided by the stand-in engine");
	}

	default void addRecordIntoRelComponent(NView form, NViewComponent formComponent, Long pk, Object val, int line) throws Exception {
		throw new UnsupportedOperationException("addRecordIntoRelComponent is not provided by the stand-in engine");
	}

	default Object constructCustomField(NViewComponent nviewComp, String subCompName, Object subCompVal, Object actualVal) {
		throw new UnsupportedOperationException("constructCustomField is not provided by the stand-in engine");
	}

	default List<Query> updateGroupFieldValues(CommonTree statementTree, Entity mainEntity, NViewComponent nviewComp, Long subVarID, UpdateQuery updQry, Object updateValue, RunTimeApp runTimeApp, HashMap<String, EntitySet> relatedEntities, UpdateQuery mainQry) throws Exception {
		throw new UnsupportedOperationException("updateGroupFieldValues is not provided by the stand-in engine");
	}

	default void validateLatLongValues(String latValue, String longValue, int errorLine) {
		throw new UnsupportedOperationException("validateLatLongValues is not provided by the stand-in engine");
	}

	default void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames) {
		throw new UnsupportedOperationException("checkAndUpdFileAttCnt is not provided by the stand-in engine");
	}

	default String getFilePathForImage(String imageUrl) {
		throw new UnsupportedOperationException("getFilePathForImage is not provided by the stand-in engine");
	}

	default Object escapeCharactersForInsertQry(Object actualObject) {
		throw new UnsupportedOperationException("escapeCharactersForInsertQry is not provided by the stand-in engine");
	}

	default Object escapeQuotesForUpdateQry(Object actualObject) {
		throw new UnsupportedOperationException("escapeQuotesForUpdateQry is not provided by the stand-in engine");
	}

	default String sha1(String key) throws Exception {
		throw new UnsupportedOperationException("sha1 is not provided by the stand-in engine");
	}

	default Hashtable<String, Object> getAttachmentContent(String filePath, String adminUserDisp, int maxSize) {
		throw new UnsupportedOperationException("getAttachmentContent is not provided by the stand-in engine");
	}

	default boolean checkIfLimitExceeded(Map<String,Object> fileAttachDetails) {
		throw new UnsupportedOperationException("checkIfLimitExceeded is not provided by the stand-in engine");
	}

	default void setAppChainingHeader(ExecutionReferencer refObj, HashMap<String, String> headerMap, String urlString) {
		throw new UnsupportedOperationException("setAppChainingHeader is not provided by the stand-in engine");
	}

	default boolean isCreatorURL(String url) {
		throw new UnsupportedOperationException("isCreatorURL is not provided by the stand-in engine");
	}

	default void executeMailTask(MailClient mailClient) throws Exception {
		throw new UnsupportedOperationException("executeMailTask is not provided by the stand-in engine");
	}

	default String getSystemAppName(String appLinkName) {
		throw new UnsupportedOperationException("getSystemAppName is not provided by the stand-in engine");
	}

	default String getARAnnotationColumn(NViewComponent nviewComp, int lineNum) {
		throw new UnsupportedOperationException("getARAnnotationColumn is not provided by the stand-in engine");
	}

	default boolean isFileSizeLimitation() {
		throw new UnsupportedOperationException("isFileSizeLimitation is not provided by the stand-in engine");
	}

	default Map<String, Object> loadAndGetBuiltInLimitations() {
		throw new UnsupportedOperationException("loadAndGetBuiltInLimitations is not provided by the stand-in engine");
	}

	default void pushMessage(String to, String title, String message) throws Exception {
		throw new UnsupportedOperationException("pushMessage is not provided by the stand-in engine");
	}

	default boolean isListBracketsNeeded() {
		throw new UnsupportedOperationException("isListBracketsNeeded is not provided by the stand-in engine");
	}

	default String BASE16_ENCODE(byte[] input) {
		throw new UnsupportedOperationException("BASE16_ENCODE is not provided by the stand-in engine");
	}

	default MessageDigest MD() {
		throw new UnsupportedOperationException("MD is not provided by the stand-in engine");
	}

	default String getISCTicket(String functionName) {
		throw new UnsupportedOperationException("getISCTicket is not provided by the stand-in engine");
	}

	default boolean isBlueprintV2Enabled(Long appId) throws Exception {
		throw new UnsupportedOperationException("isBlueprintV2Enabled is not provided by the stand-in engine");
	}

	default Map<String, Object> blueprintChangeStage(Resultant mainResultant, String formId, String blueprintWfID, String stageID, Long recordID, int line) throws Exception {
		throw new UnsupportedOperationException("blueprintChangeStage is not provided by the stand-in engine");
	}

	default Map<String, Object> blueprintExecuteTransition(Resultant mainResultant, String formID, String blueprintWfID, String transitionID, Long recordID, int line) throws Exception {
		throw new UnsupportedOperationException("blueprintExecuteTransition is not provided by the stand-in engine");
	}

	default boolean isPKRestrictionEnabled() {
		throw new UnsupportedOperationException("isPKRestrictionEnabled is not provided by the stand-in engine");
	}

	default boolean hasSecretKeyPair(String secretKeyPairName) {
		throw new UnsupportedOperationException("hasSecretKeyPair is not provided by the stand-in engine");
	}

	default KeyPair getSecretKeyPair(String secretKeyPairName) {
		throw new UnsupportedOperationException("getSecretKeyPair is not provided by the stand-in engine");
	}

	default boolean isEnvironmentEnabled(Long appId) {
		throw new UnsupportedOperationException("isEnvironmentEnabled is not provided by the stand-in engine");
	}

	default Object getThisAppData(SymbolTable symbolTable, CommonTree thisAppTree, ExecutionReferencer reference) throws ExecutionException {
		throw new UnsupportedOperationException("getThisAppData is not provided by the stand-in engine");
	}

	default boolean isValidThisAppVariable(String secondToken) {
		throw new UnsupportedOperationException("isValidThisAppVariable is not provided by the stand-in engine");
	}

	default void evalSubFormTask(ExecutionReferencer referencer, String functionName, ValueInterface valObj, List vals, CommonTree functionTree, FunctionExpression functionExpression) {
		throw new UnsupportedOperationException("evalSubFormTask is not provided by the stand-in engine");
	}

	default void addBarcodeFieldsToEntity(ExecutionReferencer referencer, NView formNView, Long pk) throws Exception {
		throw new UnsupportedOperationException("addBarcodeFieldsToEntity is not provided by the stand-in engine");
	}
}
