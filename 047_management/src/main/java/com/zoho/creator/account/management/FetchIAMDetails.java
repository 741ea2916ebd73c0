/*
 * Writes a per-scope report of each scope's user that matches ROLE "1", as part of an
 * account-deactivation chain. The incoming map holds an "APPS" and a "NOAPPS" list of scope ids,
 * and each non-empty list is written to its own text file in the context directory. For every
 * scope the code switches the thread's data domain to that scope, reads the first matching MyUsers
 * row, and writes a comma-separated line. After both files are handled, the same map is handed to
 * the next link, if one is set.
 */
package com.zoho.creator.account.management;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FetchIAMDetails implements AccountDeactivationChain {

	/**
	 * Next link in the chain; while it is null, the chain ends after this step.
	 */
	AccountDeactivationChain accountDeactivationChain;

	@Override
	public void setNextChain(AccountDeactivationChain accountDeactivationChain) {
		this.accountDeactivationChain = accountDeactivationChain;
	}

	@Override
	public void process(Object object) throws IOException, Exception {

		// Both "APPS" and "NOAPPS" must map to non-null lists. An empty list skips its file
		// entirely, so a report from an earlier run stays on disk.
		Map<String, List<Long>> appCount_vs_scopeList = (Map<String, List<Long>>) object;

		List<Long> scopes = appCount_vs_scopeList.get("APPS");
			if(!scopes.isEmpty()){

				// Any existing report is deleted and recreated, so each run starts from an empty
				// file rather than appending.
				File file = new File(ConfigUtil.getContextDir() + "/scopesHavingApps.txt");
				if(file.exists()){
					file.delete();
				}

				file.createNewFile();

				FileWriter fileWriter = new FileWriter(file);

				try {

					Iterator<Long> keyIterator = scopes.iterator();

					while (keyIterator.hasNext()) {

						Long scope = keyIterator.next();
						try {
							SASThreadLocal.setThreadLocalForDomain(scope.toString());

							SelectQuery userquery = new SelectQueryImpl(Table.getTable("MyUsers"));
							userquery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
							userquery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
							userquery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
							// Only the first matching row is reported, even if several users match
							// in one scope.
							userquery.setCriteria(new Criteria(Column.getColumn("MyUsers", "ROLE"), "1", 0));

							DataObject userdObject = DataAccess.get(userquery);

							if (userdObject.containsTable("MyUsers")) {

								Row userRow = userdObject.getFirstRow("MyUsers");
								Long zuid = (Long) userRow.get("ZUID");

								CreatorUser user = CreatorIAMUtil.getUserByZuid(zuid);
								if(user != null){
									// For scope 42 this writes a line like
									// "42,<zuid>,<email>,<first name>,<timezone>,<country>",
									// taking the email from the database row and the rest from
									// IAM.
									fileWriter.write(scope + "," + user.getZuid() + "," + userRow.get("EMAIL_ID") + "," + user.getFirstName() + "," + user.getTimezone() + "," + user.getCountry() + "\n");
								}
								else{
									fileWriter.write(scope + ", USER ABSENT IN IAM\n");
								}

							} else {
								// A scope with no matching MyUsers row is flagged rather than
								// skipped, so every input scope gets a line.
								fileWriter.write(scope + ", CORRUPTED SCOPE\n");
							}
						} finally {
							// Clears the domain after each scope, even when the query throws, so
							// later code never runs against the last scope's data.
							SASThreadLocal.setThreadLocal(null);
						}
					}
				} finally {
					// Runs even if a scope throws, so the lines already written are flushed and
					// the file is closed before the exception propagates.
					fileWriter.flush();
					fileWriter.close();
				}
			}

			scopes = appCount_vs_scopeList.get("NOAPPS");
			if(!scopes.isEmpty()){

				File file = new File(ConfigUtil.getContextDir() + "/scopesHavingNoApps.txt");
				if(file.exists()){
					file.delete();
				}
				file.createNewFile();

				FileWriter fileWriter = new FileWriter(file);
				
				try {

					Iterator<Long> keyIterator = scopes.iterator();

					while (keyIterator.hasNext()) {

						Long scope = keyIterator.next();
						try {
							SASThreadLocal.setThreadLocalForDomain(scope.toString());

							SelectQuery userquery = new SelectQueryImpl(Table.getTable("MyUsers"));
							userquery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
							userquery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
							userquery.setCriteria(new Criteria(Column.getColumn("MyUsers", "ROLE"), "1", 0));

							DataObject userdObject = DataAccess.get(userquery);

							if (userdObject.containsTable("MyUsers")) {
								Row userRow = userdObject.getFirstRow("MyUsers");
								Long zuid = (Long) userRow.get("ZUID");
								// Scopes without apps get only the scope and its ZUID, with no IAM
								// lookup.
								fileWriter.write(scope + "," + zuid + "\n");
							} else {
								fileWriter.write(scope + ", CORRUPTED SCOPE\n");
							}
						} finally {
							SASThreadLocal.setThreadLocal(null);
						}
					}
				} finally {
					fileWriter.flush();
					fileWriter.close();
				}
			}

		// Reached only if neither pass threw. An exception in any scope skips the rest of the
		// chain.
		invokeNextChain(appCount_vs_scopeList);

	}

	@Override
	public void invokeNextChain(Object object) throws IOException, Exception {
		if (accountDeactivationChain != null) {
			accountDeactivationChain.process(object);
		}
	}
}
