/*
 * Loads every Environment row once, sorted by sequence number, into an unmodifiable list, and
 * answers all lookups from that list. Lookups by sequence number treat the list position as
 * sequence minus one, so they need the stored sequence numbers to run 1, 2, 3 with no gaps.
 * Previous and next navigation builds on this by stepping the sequence by one. Unknown ids, link
 * names or sequences raise IllegalArgumentException. The production and development lookups
 * instead raise MissingMetaObjectException when no environments were loaded.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class EnvironmentsMetaImpl implements EnvironmentsMeta {

	/**
	 * Set to true by the first loaded row; stays false when the table is empty.
	 */
	private boolean isEnvironmentsEnabled;
	private List<Environment> listofEnvs = new ArrayList<Environment>();

	public static final Logger LOGGER = Logger.getLogger(EnvironmentsMetaImpl.class.getName());
	
	public static EnvironmentsMeta getInstance() throws MissingMetaObjectException 
	{
		return new EnvironmentsMetaImpl();

	}

	/**
	 * Any failure during loading becomes a MissingMetaObjectException with a fixed message, so
	 * callers never receive a partly filled object.
	 */
	protected EnvironmentsMetaImpl() throws MissingMetaObjectException 
	{
		try
		{
			fetchAllQueries ();
		}
		catch (Exception e)
		{
			throw new MissingMetaObjectException("Error while fetching environments", com.zoho.creator.environment.metaobject.EnvironmentsMetaImpl.class.getName(), "Error while fetching environments");
		}
	}



	private void fetchAllQueries() throws Exception 
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Environment"));
		selectQuery.addSelectColumn(new Column("Environment","ENVIRONMENT_ID"));
		selectQuery.addSelectColumn(new Column("Environment","DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Environment","LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Environment","TYPE"));
		selectQuery.addSelectColumn(new Column("Environment","SEQUENCE_NUMBER"));
		// The ascending sort makes list index i hold the environment with sequence i+1, which the
		// sequence-based lookups depend on.
		selectQuery.addSortColumn(new SortColumn("Environment", "SEQUENCE_NUMBER", true));

		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) 
		{
			while (dataSet.next()) 
			{
				int type = (int)dataSet.getValue("TYPE");
				Long environmnetID = (Long) dataSet.getValue("ENVIRONMENT_ID");
				String displayName = (String) dataSet.getValue("DISPLAY_NAME");
				String linkName =  (String) dataSet.getValue("LINK_NAME");
				int sequence = (int) dataSet.getValue("SEQUENCE_NUMBER");
				Environment environment = Environment.getInstance(type, environmnetID, displayName, linkName, sequence);

				addEnvironment(environment);
			}
		}
		catch(Exception e)
		{
			throw e;
		}
		// Wrapped only after loading finishes, because addEnvironment has to append to the list
		// while rows are read.
		this.listofEnvs = Collections.unmodifiableList(this.listofEnvs);
	}	

	private void addEnvironment(Environment environment) 
	{
		this.isEnvironmentsEnabled = true;
		this.listofEnvs.add(environment);	
	}

	@Override
	public Environment getEnvironmentwithSequenceNumber(int seqno) throws IllegalArgumentException 
	{

		// With three environments, seqno 1 returns index 0 and seqno 3 returns index 2; seqno 0 or
		// 4 throws.
		if(seqno > 0 && seqno <= listofEnvs.size())
		{
			return listofEnvs.get(seqno-1);
		}
		throw new IllegalArgumentException("Invalid Sequence Number");
	}

	@Override
	public Environment getEnvironmentwithEnvironmentLinkName(String environmentLinkName) throws IllegalArgumentException 
	{
		for (Iterator<Environment> iter = listofEnvs.iterator(); iter.hasNext();) 
		{
			Environment env = (Environment) iter.next();
			// Link names are matched case-sensitively, and the first match in sequence order wins.
			if(env.getLinkName().equals(environmentLinkName))
			{
				return env;
			}
		}
		throw new IllegalArgumentException("Invalid Environment Link Name");
	}


	@Override
	public Environment getEnvironmentwithEnvironmentID(Long environmentID) throws IllegalArgumentException
	{
		for (Iterator<Environment> iter = listofEnvs.iterator(); iter.hasNext();) 
		{
			Environment env = (Environment) iter.next();
			if(env.getEnvironmnetID().equals(environmentID))
			{
				return env;
			}
		}
		throw new IllegalArgumentException("Invalid Environment Id");
	}


	@Override
	public Environment getProductionEnvironment() throws MissingMetaObjectException 
	{
		if(isEnvironmentsEnabled)
		{
			// Scans in sequence order and returns the first environment of PRODUCTION type.
			for (Iterator<Environment> iter = getEnvironments(); iter.hasNext();) 
			{
				Environment env = iter.next();
				if(env.getType().equals(EnvironmentUtil.EnvironmentType.PRODUCTION))
				{
					return env;
				}
			}
		}

		throw new MissingMetaObjectException("Environments Not Created Yet", com.zoho.creator.environment.metaobject.EnvironmentsMetaImpl.class.getName(), "Environments Not Created Yet");
	}

	@Override
	public Environment getDevelopmentEnvironment() throws MissingMetaObjectException 
	{
		if(isEnvironmentsEnabled)
		{
			for (Iterator<Environment> iter = getEnvironments(); iter.hasNext();) 
			{
				Environment env = iter.next();
				if(env.getType().equals(EnvironmentUtil.EnvironmentType.DEVELOPMENT))
				{
					return env;
				}
			}
		}
		throw new MissingMetaObjectException("Environments Not Created Yet", com.zoho.creator.environment.metaobject.EnvironmentsMetaImpl.class.getName(), "Environments Not Created Yet");
	}

	@Override
	public Iterator<Environment> getEnvironments() 
	{
		if(isEnvironmentsEnabled)
		{
			return listofEnvs.iterator();
		}
		
		// Used when no rows were loaded, so callers can iterate without checking the flag.
		return IteratorUtils.emptyIterator();
	
	}

	@Override
	public Environment getPreviousEnvironment(Environment env)
	{
		int seq = env.getSequence();
		// A sequence of 1 has no predecessor; a sequence of 2 returns the environment at sequence
		// 1.
		if(seq >1)
		{
			return getEnvironmentwithSequenceNumber(seq-1);
		}
		throw new IllegalArgumentException("Cannot fetch previous environment");
	}

	@Override
	public Environment getNextEnvironment(Environment env)
	{
		int seq = env.getSequence();
		// With three environments, a sequence of 2 returns sequence 3, and a sequence of 3 throws.
		if(seq < listofEnvs.size())
		{
			return getEnvironmentwithSequenceNumber(seq+1);
		}
		throw new IllegalArgumentException("Cannot fetch next environment");
	}
	
	@Override
	public Environment getPreviousEnvironment(Long environmentId)
	{
		// Throws IllegalArgumentException before any navigation when the id is not loaded.
		Environment env = getEnvironmentwithEnvironmentID(environmentId);
		int seq = env.getSequence();
		if(seq >1)
		{
			return getEnvironmentwithSequenceNumber(seq-1);
		}
		throw new IllegalArgumentException("Cannot fetch previous environment");
	}

	@Override
	public Environment getNextEnvironment(Long environmentId) 
	{
		Environment env = getEnvironmentwithEnvironmentID(environmentId);
		int seq = env.getSequence();
		if(seq < listofEnvs.size())
		{
			return getEnvironmentwithSequenceNumber(seq+1);
		}
		throw new IllegalArgumentException("Cannot fetch next environment");
	}

	@Override
	public Environment getDeployableEnvironment() 
	{
		// Returns the second environment in sequence order; with fewer than two loaded, List.get
		// throws IndexOutOfBoundsException.
		return listofEnvs.get(1);
	}

}
