/*
 * Configures the MySQL query template's character set and collations from the live database. The
 * configuration runs once, when the singleton is constructed. It first reads the SHOW CREATE
 * DATABASE text to find the default charset and any explicit COLLATE clause. It then asks SHOW
 * COLLATION for that charset's default collation, used as a fallback. From the chosen collation it
 * derives case sensitivity and the collation values passed to the parent template's setters.
 */
package com.zoho.deluge.query;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorMYSQLQueryTemplate extends MYSQLQueryTemplate
{
	private static Logger logger 		= Logger.getLogger(CreatorMYSQLQueryTemplate.class.getName());

	/**
	 * The instance is created eagerly during class initialisation, so the database is queried the
	 * first time this class is used.
	 */
	private static MYSQLQueryTemplate instance 	= new CreatorMYSQLQueryTemplate();
	
	private CreatorMYSQLQueryTemplate()
	{
		prepareDatabaseForOnPremise();
	}
	
	public static MYSQLQueryTemplate getInstance()
	{
		if(instance == null)
		{
			instance = new CreatorMYSQLQueryTemplate();
		}
		return instance;
	}
	
	public void prepareDatabaseForOnPremise()
	{
		try (Connection con = RelationalAPI.getInstance().getConnection())
		{
			try (Statement stmt = con.createStatement())
			{
				String query = "SHOW CREATE DATABASE `" + con.getCatalog() + "`";
				String charset = null, createDBStr = null ;
				try(ResultSet rs= stmt.executeQuery(query))
				{
					while(rs.next())
					{
						createDBStr = rs.getString(2);
						// StringTokenizer treats each character of "CHARACTER SET" as a separate
						// delimiter, not the phrase. In "CHARACTER SET utf8mb4 COLLATE x", the
						// first token is "utf8mb4", since lowercase letters and digits are not
						// delimiters.
						StringTokenizer stk = new StringTokenizer(createDBStr.substring(createDBStr.indexOf("CHARACTER SET")), "CHARACTER SET", false);
						if (stk.hasMoreTokens())
						{
							charset = stk.nextToken();
						}
					}
				}
				catch (SQLException e)
				{
					logger.log(Level.SEVERE,"SQlException while preparing DB for OnPremise : {0}",e.getMessage());
					return;
				}
				logger.log(Level.INFO,"DEFAULT CHARACTER SET IS [{0}]",charset);
				String collation_name = null;
				if (createDBStr.contains("COLLATE"))
				{
					createDBStr = createDBStr.substring(createDBStr.indexOf("COLLATE"));
					String tmp = createDBStr.replace("COLLATE ", "");
					collation_name = tmp.substring(0, tmp.indexOf(' '));
					logger.log(Level.INFO,"DATABASE COLLATION IS [{0}]", collation_name);
				}
				String default_collation_name = null;
				// Takes the first collation whose name contains the charset and whose Default
				// column is "Yes".
				query = "SHOW COLLATION LIKE '%"+charset+"%'";
				try(ResultSet rs=stmt.executeQuery(query))
				{
					while(rs.next())
					{
						if (rs.getString("Default").equalsIgnoreCase("Yes"))//No I18N
						{
							default_collation_name = rs.getString("Collation");
							break;
						}
					}
				}
				catch (SQLException e)
				{
					logger.log(Level.SEVERE,"SQlException while preparing DB for OnPremise : {0}",e.getMessage());
					return;
				}
				if (collation_name == null)
				{
					collation_name = default_collation_name;
				}
				logger.log(Level.INFO,"DEFAULT COLLATION IS [{0}]",default_collation_name);
				// A collation without "_ci" counts as case-sensitive. Example: "utf8mb4_bin" sets
				// collation "utf8mb4_general_ci", while "utf8mb4_0900_ai_ci" sets "utf8mb4_bin".
				// The detected collation itself goes to the encrypted-column setting.
				boolean isCS = collation_name.indexOf("_ci") < 0;
				setCollation(charset + (isCS ? (charset.indexOf("_") >= 0 ? "_ci" : "_general_ci") : "_bin"));
				setCollationForEncryptedCols(collation_name);
				setIsDBCaseSensitive(isCS);
				setDefaultCharacterSet(charset);
			}
		}
		catch (SQLException sqex)
		{
			// Connection or statement failures land here. In that case, and on the early returns
			// above, none of the setters are called.
			logger.log(Level.SEVERE,"Exception while preparing Database for OnPremise {0}",sqex.getMessage());
		}			
	}
}
