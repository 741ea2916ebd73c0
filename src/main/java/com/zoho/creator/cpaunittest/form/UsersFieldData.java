/*
 * Looks up the user ids and ZUIDs of a fixed set of test users in the MyUsers table by email, and
 * keeps them in public fields for tests to read. The shared instance runs fetchUsers once when it
 * is first built. fetchUsers fills each id through getUserId, which queries through DataAccess,
 * and each ZUID through getZuid, which reads a CreatorDataAccess dataset. Both lookups return -1
 * when no row has the email.
 */
package com.zoho.creator.cpaunittest.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;

public class UsersFieldData {
	public String appLinkName = "cpausersfieldtestapp";

	public Long manager1;
	public Long manager2;
	public Long manager3;
	public Long employee1;
	public Long employee2;
	public Long employee3;
	public Long ceo1;
	public Long ceo2;
	public Long ceo3;
	public Long cus4;
	public Long cus5;
	public Long cus6;
	
	public Long ceo1Zuid;
	public Long ceo2Zuid;
	public Long ceo3Zuid;
	
	public Long manager1Zuid;
	public Long manager2Zuid;
	public Long manager3Zuid;
	
	public Long employee1Zuid;
	public Long employee2Zuid;
	public Long employee3Zuid;

	public String manager1Email = "manager1@corp.com";
	public String manager2Email = "manager2@corp.com";
	public String manager3Email = "manager3@corp.com";
	public String employee1Email = "employee1@corp.com";
	public String employee2Email = "employee2@corp.com";
	public String employee3Email = "employee3@corp.com";
	public String customer4Email = "cus4@corp.com";
	public String customer5Email = "cus5@corp.com";
	public String customer6Email = "cus6@corp.com";
	
	public String ceo1Email = "ceo1@corp.com";
	public String ceo2Email = "ceo2@corp.com";
	public String ceo3Email = "ceo3@corp.com";
	
	public String deptSSRecord1 = "Dept1";
	public String deptSSRecord2 = "Dept2";
	public String deptSSRecord3 = "Dept3";
	public String deptSSRecord4 = "Dept4";
	
	public String deptMSRecord1 = "Dept1";
	public String deptMSRecord2 = "Dept2";
	public String deptMSRecord3 = "Dept3";
	public String deptMSRecord4 = "Dept4";
	public String deptMSRecord5 = "Dept5";
	public String deptMSRecord6 = "Dept6";
	public String deptMSRecord7 = "Dept7";
	public String deptMSRecord8 = "Dept8";
	
	public String empSSRecord1 = "Emp1";
	public String empSSRecord2 = "Emp2";
	public String empSSRecord3 = "Emp3";
	public String empSSRecord4 = "Emp4";
	
	public String empMSRecord1 = "Emp1";
	public String empMSRecord2 = "Emp2";
	public String empMSRecord3 = "Emp3";
	public String empMSRecord4 = "Emp4";
	
	private static UsersFieldData singletonInstance;
	/**
	 * Builds the data eagerly, so the first getInstance call runs every query, and any query
	 * failure is thrown from that call.
	 */
	private UsersFieldData() throws Exception{
		fetchUsers();
	}
	
	public static UsersFieldData getInstance() throws Exception{
		if(singletonInstance == null){
			singletonInstance = new UsersFieldData();
		}
		return singletonInstance;
	}
	
	/**
	 * Can be called again to refresh the fields. It reads twelve user ids but only nine ZUIDs,
	 * because the three customers get a user id only.
	 */
	public void fetchUsers()throws Exception{
		manager1 = getUserId(manager1Email);
		manager2 = getUserId(manager2Email);
		manager3 = getUserId(manager3Email);
		employee1 = getUserId(employee1Email);
		employee2 = getUserId(employee2Email);
		employee3 = getUserId(employee3Email);
		ceo1 = getUserId(ceo1Email);
		ceo2 = getUserId(ceo2Email);
		ceo3 = getUserId(ceo3Email);
		cus4 = getUserId(customer4Email);
		cus5 = getUserId(customer5Email);
		cus6 = getUserId(customer6Email);
		
		ceo1Zuid = getZuid(ceo1Email);
		ceo2Zuid = getZuid(ceo2Email);
		ceo3Zuid = getZuid(ceo3Email);
		manager1Zuid = getZuid(manager1Email);
		manager2Zuid = getZuid(manager2Email);
		manager3Zuid = getZuid(manager3Email);
		employee1Zuid = getZuid(employee1Email);
		employee2Zuid = getZuid(employee2Email);
		employee3Zuid = getZuid(employee3Email);
	}

	public Long getUserId(String email) throws DataAccessException {
		// Stays -1 when the query finds no matching row, so a -1 result means no user has that
		// email.
		Long userId = -1L;
		SelectQuery sQuery = new SelectQueryImpl(new Table("MyUsers"));
		sQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		sQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"),
				email, 0));
		DataObject dobj = DataAccess.get(sQuery);
		// Reads a row only when the result holds the MyUsers table; when several rows match, the
		// first row's id is taken.
		if (dobj.containsTable("MyUsers")) {
			Row row = dobj.getFirstRow("MyUsers");
			userId = (Long) row.get("USER_ID");
		}
		return userId;
	}
	
	public Long getZuid(String email) throws Exception {
		Long zuid = -1L;
		SelectQuery sQuery = new SelectQueryImpl(new Table("MyUsers"));
		sQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		sQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"),
				email, 0));
		// Try-with-resources closes the dataset even if reading fails; only the first matching
		// row's ZUID is read, and -1 remains when next finds no row.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess()
				.getDataSet(sQuery)) {
			if (zcDataSet.next()) {
				zuid = (Long) zcDataSet.getValue("ZUID");
			}
		}
		return zuid;
	}
}
