/*
 * Reads the current database's default character set and collation when the single shared instance
 * is built, and stores what it finds in the MySQL query template. SHOW CREATE DATABASE gives the
 * charset, and its COLLATE clause gives the collation if there is one; otherwise SHOW COLLATION
 * supplies the charset's default collation. From the collation it decides case sensitivity and
 * sets the template's collation, the collation for encrypted columns, the case flag and the
 * default charset. Any SQL failure is logged and leaves these settings unset.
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

public class CreatorMYSQLQueryTemplate extends MYSQLQueryTemplate{
	
	private static final Logger LOGGER = Logger.getLogger(CreatorMYSQLQueryTemplate.class.getName());
	
	/**
	 * Built eagerly when the class loads, so the first getInstance call opens a database
	 * connection through the constructor.
	 */
	private static final CreatorMYSQLQueryTemplate TEMPLATE = new CreatorMYSQLQueryTemplate(); 
	
	private CreatorMYSQLQueryTemplate()
	{
		super();
		prepareDatabaseForOnPremise();
	}
	public static CreatorMYSQLQueryTemplate getInstance() {
		return TEMPLATE;
	}
	
	
	public void prepareDatabaseForOnPremise()
	{
		String charset = null;
		String collation_name = null;							
		
		try (Connection con = RelationalAPI.getInstance().getConnection())
		{
			try (Statement stmt = con.createStatement())
			{
				// The current catalog name is wrapped in backticks so it is read as a single
				// identifier.
				String query = "SHOW CREATE DATABASE `" + con.getCatalog() + "`"; //NO I18N				
				String createDBStr = null;
				try (ResultSet rs = stmt.executeQuery(query)) {
					while (rs.next()) {
						createDBStr = rs.getString(2); // CREATE DATABASE ...
										
						// StringTokenizer treats each character of "CHARACTER SET" as a separate
						// delimiter, so from "CHARACTER SET utf8 COLLATE utf8_bin" the first token
						// is "utf8".
						StringTokenizer stk = new StringTokenizer(createDBStr.substring(createDBStr.indexOf("CHARACTER SET")), "CHARACTER SET", false);
						if (stk.hasMoreTokens()) {
							charset = stk.nextToken();
						}
					}
				}
				catch (SQLException e) {
					LOGGER.log(Level.SEVERE,"SQlException while preparing DB for OnPremise : {0}", e.getMessage());
					// Returning here skips every setter below, so the template keeps its earlier
					// settings.
					return;
				}

				LOGGER.log(Level.INFO,"DEFAULT CHARACTER SET IS [{0}]",charset);
				
				if(createDBStr.contains("COLLATE"))
				{
					createDBStr = createDBStr.substring(createDBStr.indexOf("COLLATE"));
					String tmp = createDBStr.replace("COLLATE ", "");
					collation_name = tmp.substring(0, tmp.indexOf((char)32));								
					
					LOGGER.log(Level.INFO,"DATABASE COLLATION IS [{0}]",collation_name);									
				}
				
				String default_collation_name = null;
				// Lists the collations whose names contain the charset, and the loop takes the one
				// marked Default.
				query = "SHOW COLLATION LIKE '%" + charset + "%'"; //NO I18N

				try (ResultSet rs = stmt.executeQuery(query)) {
					while (rs.next()) {
						if (rs.getString("Default").equalsIgnoreCase("Yes")) //NO I18N
						{
							default_collation_name = rs.getString("Collation"); //NO I18N
							break;
						}
					}
				}
				catch (SQLException e) {
					LOGGER.log(Level.SEVERE,"SQlException while preparing DB for OnPremise : {0}", e.getMessage());
					return;
				}
				if (collation_name == null) {
					// With no COLLATE clause in the database definition, the charset's default
					// collation is used instead.
					collation_name = default_collation_name;
				}
				LOGGER.log(Level.INFO,"DEFAULT COLLATION IS [{0}]",default_collation_name);									
				
				// Any collation without "_ci" in its name, such as utf8_bin, counts as
				// case-sensitive.
				boolean isCS = (collation_name.indexOf("_ci") < 0);			
				// For charset utf8, the case-sensitive collation utf8_bin sets "utf8_general_ci"
				// (or charset plus "_ci" if the charset name has an underscore), while
				// utf8_general_ci sets "utf8_bin"; the database's own collation is kept for
				// encrypted columns.
				setCollation(charset + ((isCS) ? ((charset.indexOf("_") >= 0) ? "_ci" : "_general_ci") : "_bin")); //No I18N
				setCollationForEncryptedCols(collation_name);
				setIsDBCaseSensitive(isCS);
				setDefaultCharacterSet(charset);
			}
		}
		catch (SQLException sqex) {
			// Failures to get a connection or create the statement are logged here, and no
			// settings are applied.
			LOGGER.log(Level.SEVERE,"Exception while preparing Database for OnPremise {0}", sqex.getMessage());
		}
	}
}
