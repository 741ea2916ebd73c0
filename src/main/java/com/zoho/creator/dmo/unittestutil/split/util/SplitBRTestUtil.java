/*
 * Static helpers for split backup and restore verification tests. They look up the test and backup
 * beans for a scope, and build an AccountDataComparator over two sets of apps. They also put
 * multi-select options and form fields into a sorted order and hash a data row. Finally, they
 * format the messages used when source and target disagree. No state is kept between calls, and
 * each helper works only on its arguments.
 */
package com.zoho.creator.dmo.unittestutil.split.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.unittestutil.split.BackupVerificationException;
import com.zoho.creator.dmo.unittestutil.split.UTAccount;
import com.zoho.creator.dmo.unittestutil.split.UTApp;
import com.zoho.creator.dmo.unittestutil.split.UTForm;
import com.zoho.creator.dmo.unittestutil.split.UTMSOption;
import com.zoho.creator.dmo.unittestutil.split.comparator.AccountDataComparator;
import com.zoho.creator.dmo.unittestutil.split.dataAccess.SplitBackupRestoreTestBean;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class SplitBRTestUtil {

	public static void sortByLabelName(List<ZCFormField> formFields) {
		// Sorts the given list in place by label name in natural String order, and a null label
		// name makes the comparison throw NullPointerException.
		Comparator<ZCFormField> formFieldComparator = Comparator.comparing(ZCDBFormFieldImpl::getLabelName);
		Collections.sort(formFields, formFieldComparator);
	}
	
	public static AccountDataComparator getAccountDataComparator(Long sourceScopeId, List<String> sourceAppLinkNames,
			Long targetScopeId, List<String> targetAppLinkNames) throws Exception {
		// App link names are resolved to ids through the backup bean of each scope separately, so
		// the source and target apps may live in different scopes.
		List<Long> sourceAppIds = ((BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", sourceScopeId.toString()))
				.getAppIdsFromLinkNames(sourceAppLinkNames);
		List<Long> targetAppIds = ((BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", targetScopeId.toString()))
				.getAppIdsFromLinkNames(targetAppLinkNames);
		UTAccount sourceAccount = new UTAccount(sourceScopeId, sourceAppIds);
		UTAccount targetAccount = new UTAccount(targetScopeId, targetAppIds);
		return new AccountDataComparator(sourceAccount, targetAccount);
	}
	
	/**
	 * Same-scope overload: both app lists are resolved through the one scope id.
	 */
	public static AccountDataComparator getAccountDataComparator(Long scopeId, List<String> sourceAppLinkNames, List<String> targetAppLinkNames) throws Exception {
		return getAccountDataComparator(scopeId, sourceAppLinkNames, scopeId, targetAppLinkNames);
	}
	
	public static List<UTMSOption> generateMSOptions(ZCDataSet multiSelectDataSet) throws ZCLSQLException {
		List<UTMSOption> msOptions = new ArrayList<>();
		
		// Moves the data set's cursor to its end, so the same data set yields no more rows
		// afterwards.
		while(multiSelectDataSet.next()) {
			// Each option is built from column 2 read as a Long and column 3 read as a String.
			UTMSOption sourceMSOption = new UTMSOption((Long) multiSelectDataSet.getValue(2), (String) multiSelectDataSet.getValue(3));
			msOptions.add(sourceMSOption);
		}
		
		// Sorting by choice makes the result independent of the order in which the rows came back.
		Comparator<UTMSOption> msOptionsComparator = Comparator.comparing(UTMSOption::getChoice);
		Collections.sort(msOptions, msOptionsComparator);
		return msOptions;
	}
	
	public static byte[] calculateHash(Object[] row) throws NoSuchAlgorithmException {
		StringBuilder stringBuilder = new StringBuilder();
		for (Object data : row) {
			// StringBuilder.append writes a null element as the text null, and values are joined
			// with no separator between them.
			stringBuilder.append(data);
		}
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
		// Bytes come from the platform default charset, and SHA-512 always yields a 64-byte
		// digest.
		return messageDigest.digest(stringBuilder.toString().getBytes());
	}
	
	public static SplitBackupRestoreTestBean getBean(Long scopeId) throws Exception 
	{
		// Looks the bean up under the given scope id, while the no-argument overload below looks
		// it up without one.
		return ((SplitBackupRestoreTestBean) BeanUtil.lookup("SplitBackupRestoreTestBean-NoTransaction", scopeId.toString()));
	}
	
	public static SplitBackupRestoreTestBean getBean() throws Exception 
	{
		return ((SplitBackupRestoreTestBean) BeanUtil.lookup("SplitBackupRestoreTestBean-NoTransaction"));
	}
	
	public static String constructFormsDetails(Pair<UTApp, UTForm> source, Pair<UTApp, UTForm> target)
	{
		return CPAUtil.concatenate(" Source App : [", source.getLeft().toString(), " ", source.getRight().toString(), 
				"] Target App : [", target.getLeft().toString(), target.getRight().toString(), "]");
	}
	
	public static String constructFormFieldDetails(Pair<UTApp, ZCFormField> source, Pair<UTApp, ZCFormField> target)
	{
		ZCFormField sourceFormField = source.getRight();
		ZCFormField targetFormField = target.getRight();
		return CPAUtil.concatenate(
    			" Source App : [", source.getLeft().toString(), 
    			" Form : Form Id = ", sourceFormField.getFormId().toString(), 
    			", Form Component Id = ", sourceFormField.getFormComponentId().toString(),
    			", Form Component Label Name = ", sourceFormField.getLabelName(),
    			"] Target App : [", target.getLeft().toString(), 
    			" Form : Form Id = ", targetFormField.getFormId().toString(), 
    			", Form Component Id = ", targetFormField.getFormComponentId().toString(),
    			", Form Component Label Name = ", targetFormField.getLabelName(), "]");
	}
	
	public static String constructDataCountMismatchMessage(Object[] dataRow, String scopeType)
	{
		return CPAUtil.concatenate("No data available in ", scopeType, " Data : ", Arrays.toString(dataRow));
	}
	
	public static void checkFormCount(Integer sourceCount, Integer targetCount)
	{
		// Objects.equals treats two nulls as equal. For example, source 3 and target 4 throws with
		// both counts in the message, while 5 and 5 returns quietly.
		if (!Objects.equals(sourceCount, targetCount)) 
    	{
    		throw new BackupVerificationException(CPAUtil.concatenate(
    				"Form count mismatch occured : Source Form count - ", sourceCount.toString(), " Target Form count - ", targetCount.toString()));
    	}
	}

}
