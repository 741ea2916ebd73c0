/*
 * Final pipeline step that writes owner details of deactivating scopes to two text files in the
 * context directory: one for scopes with applications and one for scopes without. process takes
 * the map built by FilterByApplicationCount. For each scope it switches the thread's domain to
 * that scope, reads the first MyUsers row with ROLE "1", and writes one comma-separated line.
 * Scopes with apps get extra details from a CreatorUser lookup by ZUID, while scopes without apps
 * get only scope and ZUID. The map is then handed on unchanged.
 */
package com.zoho.creator.account.management;

import com.adventnet.appcreator.user.CreatorUser;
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

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class FetchIAMDetails implements AccountDeactivationChain {

	AccountDeactivationChain accountDeactivationChain;

	@Override
	public void setNextChain(AccountDeactivationChain accountDeactivationChain) {
		this.accountDeactivationChain = accountDeactivationChain;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void process(Object object) throws IOException, Exception{
		
		// Both "APPS" and "NOAPPS" must map to non-null lists; FilterByApplicationCount always
		// puts both, even when empty.
		Map<String, List<Long>> appCount_vs_scopeList = (Map<String, List<Long>>)object;
		
		//list of scopes that has app
		List<Long> scopes = appCount_vs_scopeList.get("APPS");
		
		// An empty list writes nothing, so a file left from an earlier run stays in place.
		if(!scopes.isEmpty()){
			File file= new File(ConfigUtil.getContextDir() + "/scopesHavingApps.txt");
			// The older file is removed so the output holds only this run's lines.
			if(file.exists()){
				file.delete();
			}
			
			file.createNewFile();
			FileWriter writer = new FileWriter(file);
			
			try{
			
				for(Long scope : scopes){
					try{
						// Queries below run against this scope's own database; the finally block
						// clears the domain so the next scope does not inherit it.
						SASThreadLocal.setThreadLocalForDomain(scope.toString());
						
						SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
						query.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
						query.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
						query.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
						query.setCriteria(new Criteria(Column.getColumn("MyUsers", "ROLE"), "1", 0));
						
						DataObject data = DataAccess.get(query);
						
						if(data.containsTable("MyUsers")){
							
							// Only the first matching row is used, even if several rows have ROLE
							// "1".
							Row row = data.getFirstRow("MyUsers");
							Long zuid = (Long) row.get("ZUID");
							
							CreatorUser creatorUser = CreatorUser.getUserByZuid(zuid);
							
							if(creatorUser != null){
								// For scope 1001 with ZUID 5555 the line starts "1001,5555,"
								// followed by email, first name, time zone and country.
								writer.write(scope + "," + creatorUser.getZUID() + "," +  row.get("EMAIL_ID") + "," + creatorUser.getFirstName() + "," + creatorUser.getTimezone() + ","  +
										     creatorUser.getCountry() + "\n" );
							}
							else{
								writer.write(scope + ", USER ABSENT IN IAM\n");
							}
						}
						else{
							// No MyUsers row with ROLE "1" means the scope has no owner to report.
							writer.write(scope + ", CORRUPTED SCOPE\n");
						}
												
					}
					finally{
						SASThreadLocal.setThreadLocal(null);
					}					
				}
				
			}
			finally{				
				// Flushing and closing in finally keeps lines already written even if a later
				// scope's query throws.
				writer.flush();
				writer.close();
			}
		}
		
		
		//list of scopes that hasNoApps
		scopes = appCount_vs_scopeList.get("NOAPPS");
		
		
		if(!scopes.isEmpty()){
			File file= new File(ConfigUtil.getContextDir() + "/scopesHavingNoApps.txt");
			if(file.exists()){
				file.delete();
			}
			
			file.createNewFile();
			FileWriter writer = new FileWriter(file);
			
			try{
			
				for(Long scope : scopes){
					try{
						SASThreadLocal.setThreadLocalForDomain(scope.toString());
						
						SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
						query.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
						query.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
						query.setCriteria(new Criteria(Column.getColumn("MyUsers", "ROLE"), "1", 0));
						
						DataObject data = DataAccess.get(query);
						
						if(data.containsTable("MyUsers")){
							
							Row row = data.getFirstRow("MyUsers");
							Long zuid = (Long) row.get("ZUID");							
							// Only scope and ZUID are written here; no CreatorUser lookup is made
							// for scopes without apps.
							writer.write(scope + "," + zuid + "\n");
							
						}
						else{
							writer.write(scope + ", CORRUPTED SCOPE\n");
						}
																		
					}
					finally{
						SASThreadLocal.setThreadLocal(null);
					}					
				}
				
			}
			finally{				
				writer.flush();
				writer.close();
			}
		}

		// The map is passed on unchanged; with no next step set, the chain ends here.
		invokeNextChain(appCount_vs_scopeList);
		
	}

	@Override
	public void invokeNextChain(Object object) throws IOException, Exception {
		
		if(accountDeactivationChain != null){
			accountDeactivationChain.process(object);
		}
		
	}

}
