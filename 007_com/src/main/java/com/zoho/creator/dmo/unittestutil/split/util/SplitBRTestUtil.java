/*
 * Static helpers for split backup/restore verification. They look up beans by scope, turn app link
 * names into app ids to build an AccountDataComparator, and turn multi-select rows into sorted
 * options. They also hash data rows and build the messages used when source and target data
 * differ. Both AccountDataComparator builders resolve each side through a BackupRestoreBean looked
 * up under that side's scope id.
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
import java.util.Set;

public class SplitBRTestUtil {

	public static void sortByLabelName(List<ZCFormField> formFields) {
		// The list is sorted in place by the natural order of its label names, so the caller's
		// list is reordered.
		Comparator<ZCFormField> formFieldComparator = Comparator.comparing(ZCDBFormFieldImpl::getLabelName);
		Collections.sort(formFields, formFieldComparator);
	}

	public static AccountDataComparator getAccountDataComparator(Long sourceScopeId, Set<String> sourceAppLinkNames,
			Long targetScopeId, Set<String> targetAppLinkNames) throws Exception {
		// Each side's link names are resolved by a bean bound to that side's scope, so source and
		// target apps may belong to different accounts.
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

	public static AccountDataComparator getAccountDataComparator(Long scopeId, Set<String> sourceAppLinkNames,
			Set<String> targetAppLinkNames) throws Exception {
		// Uses the same scope for both sides, to compare two sets of apps within one account.
		return getAccountDataComparator(scopeId, sourceAppLinkNames, scopeId, targetAppLinkNames);
	}

	public static List<UTMSOption> generateMSOptions(ZCDataSet multiSelectDataSet) throws ZCLSQLException {
		List<UTMSOption> msOptions = new ArrayList<>();

		// Each row's value at index 2 is cast to Long and its value at index 3 to String; a value
		// of another type throws ClassCastException.
		while (multiSelectDataSet.next()) {
			UTMSOption sourceMSOption = new UTMSOption((Long) multiSelectDataSet.getValue(2),
					(String) multiSelectDataSet.getValue(3));
			msOptions.add(sourceMSOption);
		}

		// Sorting by choice text makes source and target option lists comparable even when their
		// rows were fetched in different orders.
		Comparator<UTMSOption> msOptionsComparator = Comparator.comparing(UTMSOption::getChoice);
		Collections.sort(msOptions, msOptionsComparator);

		return msOptions;
	}

	public static byte[] calculateHash(Object[] row) throws NoSuchAlgorithmException {
		StringBuilder stringBuilder = new StringBuilder();
		// Values are appended with no separator, and StringBuilder writes a null element as the
		// text "null".
		for (Object data : row) {
			stringBuilder.append(data);
		}
		// SHA-512 always yields a 64-byte digest, so rows are compared by fixed-size hashes rather
		// than by their full contents.
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
		return messageDigest.digest(stringBuilder.toString().getBytes());
	}

	public static SplitBackupRestoreTestBean getBean(Long scopeId) throws Exception {
		// Looks up the bean under the given scope id; the overload below looks it up without a
		// scope.
		return (SplitBackupRestoreTestBean) BeanUtil
				.lookup("SplitBackupRestoreTestBean-NoTransaction", scopeId.toString());
	}

	public static SplitBackupRestoreTestBean getBean() throws Exception {
		return (SplitBackupRestoreTestBean) BeanUtil
				.lookup("SplitBackupRestoreTestBean-NoTransaction");
	}
	
	public static String constructFormsDetails(Pair<UTApp, UTForm> source, Pair<UTApp, UTForm> target) {
		return CPAUtil.concatenate(" Source App : [", source.getLeft().toString(), " ", source.getRight().toString(),
				"] Target App : [", target.getLeft().toString(), target.getRight().toString(), "]");
	}
	
	public static String constructDataCountMismatchMessage(Object[] dataRow, String scopeType) {
		// For example, scopeType "Target" and row [1, a] give "No data available in Target Data :
		// [1, a]".
		return CPAUtil.concatenate("No data available in ", scopeType , " Data : ", Arrays.toString(dataRow));
	}
	
	public static void checkFormCount(Integer sourceCount,  Integer targetCount) {
		// Objects.equals treats two null counts as equal. If the counts differ and either one is
		// null, the toString calls throw NullPointerException before the verification exception is
		// raised.
		if (!Objects.equals(sourceCount, targetCount)) {
			throw new BackupVerificationException(CPAUtil.concatenate("Form count mismatch occured : Source Form count - ", sourceCount.toString(), " Target Form count - ", targetCount.toString()));
		}
	}
	
	public static String constructFormFieldDetails(Pair<UTApp, ZCFormField> source, Pair<UTApp, ZCFormField> target) {
		// Each side's message shows the app, the form id, the component id and the label name of
		// its field.
		ZCFormField sourceFormField = source.getRight();
		ZCFormField targetFormField = target.getRight();
		return CPAUtil.concatenate(" Source App : [", source.getLeft().toString(), " Form : Form Id = ",
				 sourceFormField.getFormId().toString(), ", Form Component Id = ", sourceFormField.getFormComponentId().toString(),
				 ", Form Component Label Name = ", sourceFormField.getLabelName(), "] Target App : [", target.getLeft().toString(),
				 " Form : Form Id = ", targetFormField.getFormId().toString(), ", Form Component Id = ", targetFormField.getFormComponentId().toString(),
				 ", Form Component Label Name = ", targetFormField.getLabelName(), "]");
	}


}
