/*
 * Static helpers for backup-and-restore split tests, holding no shared state. They put form fields
 * and multi-select options into a fixed order, build an AccountDataComparator from scope ids and
 * app link names, and hash rows with SHA-512. They also look up the test bean and format detail
 * and mismatch messages. checkFormCount throws BackupVerificationException when the source and
 * target counts differ.
 */
package com.zoho.creator.dmo.unittest.backuprestore.split.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.unittest.backuprestore.split.BackupVerificationException;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTAccount;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTApp;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTForm;
import com.zoho.creator.dmo.unittest.backuprestore.split.UTMSOption;
import com.zoho.creator.dmo.unittest.backuprestore.split.comparator.AccountDataComparator;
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
		// Sorts the caller's list in place, ascending by label name. Nothing is returned.
		Comparator<ZCFormField> formFieldComparator = Comparator.comparing(ZCDBFormFieldImpl::getLabelName);
		Collections.sort(formFields, formFieldComparator);
	}

	public static AccountDataComparator getAccountDataComparator(Long sourceScopeId, List<String> sourceAppLinkNames,
			Long targetScopeId, List<String> targetAppLinkNames) throws Exception {
		// Each scope id, as a string, selects its own BackupRestoreBean. That bean turns the link
		// names into app ids for that scope only, so source and target are resolved separately.
		List<Long> sourceAppIds = ((BackupRestoreBean) BeanUtil
				.lookup("BackupRestoreBean-NoTransaction", sourceScopeId.toString()))
				.getAppIdsFromLinkNames(sourceAppLinkNames);
		List<Long> targetAppIds = ((BackupRestoreBean) BeanUtil
				.lookup("BackupRestoreBean-NoTransaction", targetScopeId.toString()))
				.getAppIdsFromLinkNames(targetAppLinkNames);

		UTAccount sourceAccount = new UTAccount(sourceScopeId, sourceAppIds);
		UTAccount targetAccount = new UTAccount(targetScopeId, targetAppIds);
		return new AccountDataComparator(sourceAccount, targetAccount);
	}

	/**
	 * Same-scope case: both accounts get the same scope id and differ only in their app lists.
	 */
	public static AccountDataComparator getAccountDataComparator(Long scopeId, List<String> sourceAppLinkNames, List<String> targetAppLinkNames) throws Exception {
		return getAccountDataComparator(scopeId, sourceAppLinkNames, scopeId, targetAppLinkNames);
	}
	
	public static List<UTMSOption> generateMSOptions(ZCDataSet multiSelectDataSet)
			throws ZCLSQLException {
		List<UTMSOption> msOptions = new ArrayList<>();
		// Consumes every remaining row of the data set. Column 2 is cast to Long as the option id
		// and column 3 to String as the choice.
		while(multiSelectDataSet.next()) {
			UTMSOption sourceMSOption = new UTMSOption((Long) multiSelectDataSet.getValue(2), (String) multiSelectDataSet.getValue(3));
			msOptions.add(sourceMSOption);
		}
		// Sorting by choice makes the list order independent of the order the query returned rows
		// in.
		Comparator<UTMSOption> msOptionsComparator = Comparator.comparing(UTMSOption::getChoice);
		Collections.sort(msOptions, msOptionsComparator);
		return msOptions;
	}

	public static byte[] calculateHash(Object[] row) throws NoSuchAlgorithmException {
		StringBuilder stringBuilder = new StringBuilder();
		// Each element is appended with no separator, and a null element adds the text null.
		for(Object data : row) {
			stringBuilder.append(data);
		}
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
		// getBytes uses the platform default charset. The result is a 64-byte SHA-512 digest of
		// the joined text.
		return messageDigest.digest(stringBuilder.toString().getBytes());
	}

	public static SplitBackupRestoreTestBean getBean(Long scopeId) throws Exception {
		// The scope id string keys the lookup. The no-argument overload below looks up the same
		// bean name without a key.
		return (SplitBackupRestoreTestBean) BeanUtil.lookup("SplitBackupRestoreTestBean-NoTransaction", scopeId.toString());
	}

	public static SplitBackupRestoreTestBean getBean() throws Exception {
		return (SplitBackupRestoreTestBean) BeanUtil.lookup("SplitBackupRestoreTestBean-NoTransaction");
	}
	
	public static String constructFormsDetails(Pair<UTApp, UTForm> source, Pair<UTApp, UTForm> target) {
		// Builds the message from the toString of both sides of each pair.
		return CPAUtil.concatenate(
				" Source App : [",
				source.getLeft().toString(),
				" ",
				source.getRight().toString(),
				"] Target App : [",
				target.getLeft().toString(),
				target.getRight().toString(),
				"]");
	}

	
	public static String constructDataCountMismatchMessage(Object[] dataRow, String scopeType) {
		return CPAUtil.concatenate(
				"No data available in ",
				scopeType,
				" Data : ",
				Arrays.toString(dataRow));
	}

	public static void checkFormCount(Integer sourceCount, Integer targetCount) {
		// Objects.equals compares the Integer values, so counts such as 500 and 500 match even
		// when they are different objects, and two nulls count as equal.
		if (!Objects.equals(sourceCount, targetCount)){
			throw new BackupVerificationException(
					CPAUtil.concatenate(
							"Form count mismatch occured : Source Form count - ",
							sourceCount.toString(),
							" Target Form count - ",
							targetCount.toString()));
		}
	}
	
	public static String constructFormFieldDetails(Pair<UTApp, ZCFormField> source, Pair<UTApp, ZCFormField> target) {
		ZCFormField sourceFormField = source.getRight();
		ZCFormField targetFormField = target.getRight();
		// Each side is identified by app, form id, form component id and label name, so a mismatch
		// message points at the exact field.
		return CPAUtil.concatenate(
				" Source App : [",
				source.getLeft().toString(),
				" Form : Form Id = ",
				sourceFormField.getFormId().toString(),
				", Form Component Id = ",
				sourceFormField.getFormComponentId().toString(),
				", Form Component Label Name = ",
				sourceFormField.getLabelName(),
				"] Target App : [",
				target.getLeft().toString(),
				" Form : Form Id = ",
				targetFormField.getFormId().toString(),
				", Form Component Id = ",
				targetFormField.getFormComponentId().toString(),
				", Form Component Label Name = ",
				targetFormField.getLabelName(),
				"]");
	}

}
