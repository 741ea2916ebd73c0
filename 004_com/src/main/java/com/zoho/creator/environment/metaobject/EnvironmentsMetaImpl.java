/*
 * Loads every row of the Environment table once, at construction, sorted ascending by
 * SEQUENCE_NUMBER, into a read-only list of Environment objects, and answers all lookups from that
 * list. Position lookups index the list; link-name and id lookups scan it; production and
 * development lookups return the first environment of that type; previous and next step one
 * position either way. Nothing is reloaded, so only a new instance sees later table changes.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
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
	 * Becomes true only when the query returned at least one row; while false, getEnvironments
	 * yields an empty iterator and the production and development lookups throw.
	 */
	private boolean isEnvironmentsEnabled;
	private List<Environment> listofEnvs = new ArrayList<Environment>();

	public static final Logger LOGGER = Logger.getLogger(EnvironmentsMetaImpl.class.getName());

	public static EnvironmentsMeta getInstance() throws MissingMetaObjectException {
		return new EnvironmentsMetaImpl();
	}

	/**
	 * Any failure while querying or converting rows, including a null TYPE or SEQUENCE_NUMBER that
	 * cannot unbox to int, surfaces as MissingMetaObjectException.
	 */
	protected EnvironmentsMetaImpl() throws MissingMetaObjectException {
		try {
			fetchAllQueries();
		}
		catch (Exception e) {
			throw new MissingMetaObjectException("Error while fetching environments", EnvironmentsMetaImpl.class.getName(), "Error while fetching environments");
		}
	}

	private void fetchAllQueries() throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Environment"));
		selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
		selectQuery.addSelectColumn(new Column("Environment", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Environment", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Environment", "TYPE"));
		selectQuery.addSelectColumn(new Column("Environment", "SEQUENCE_NUMBER"));
		// The ascending sort makes list position stand for sequence: the row with the smallest
		// SEQUENCE_NUMBER lands at index 0.
		selectQuery.addSortColumn(new SortColumn("Environment", "SEQUENCE_NUMBER", true));

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (dataSet.next()) {
				int type = (Integer) dataSet.getValue("TYPE");
				Long environmnetID = (Long) dataSet.getValue("ENVIRONMENT_ID");
				String displayName = (String) dataSet.getValue("DISPLAY_NAME");
				String linkName = (String) dataSet.getValue("LINK_NAME");
				int sequence = (Integer) dataSet.getValue("SEQUENCE_NUMBER");
				Environment environment = Environment.getInstance(type, environmnetID, displayName, linkName, sequence);
				addEnvironment(environment);
			}
		}

		catch (Exception e) {
			throw e;
		}

		// Wrapping comes after the loop, so addEnvironment may only run during loading; a later
		// add would throw UnsupportedOperationException.
		listofEnvs = Collections.unmodifiableList(listofEnvs);

	}

	private void addEnvironment(Environment environment) {
		isEnvironmentsEnabled = true;
		listofEnvs.add(environment);
	}

	/**
	 * Resolves by list position, not by the stored sequence field: seqno 2 returns index 1, the
	 * second row in sorted order. Values from 1 to the list size are valid; 0, negatives or larger
	 * values throw.
	 */
	@Override
	public Environment getEnvironmentwithSequenceNumber(int seqno) throws IllegalArgumentException {
		if (seqno > 0 && seqno <= listofEnvs.size()) {
			return listofEnvs.get(seqno - 1);
		}
		else {
			throw new IllegalArgumentException("Invalid Sequence Number");
		}
	}

	/**
	 * Returns the first exact, case-sensitive match; no match throws rather than returning null.
	 */
	@Override
	public Environment getEnvironmentwithEnvironmentLinkName(String environmentLinkName) throws IllegalArgumentException {
		Iterator<Environment> iter = listofEnvs.iterator();
		while(iter.hasNext()) {
			Environment env = iter.next();
			if (env.getLinkName().equals(environmentLinkName)) {
				return env;
			}
		}
		throw new IllegalArgumentException("Invalid Environment Link Name");
	}

	@Override
	public Environment getEnvironmentwithEnvironmentID(Long environmentID) throws IllegalArgumentException {
		Iterator<Environment> iter = listofEnvs.iterator();
		while(iter.hasNext()) {
			Environment env = iter.next();
			if (env.getEnvironmnetID().equals(environmentID)) {
				return env;
			}
		}
		throw new IllegalArgumentException("Invalid Environment Id");
	}

	/**
	 * The same exception is thrown whether no environments were loaded or none has the PRODUCTION
	 * type.
	 */
	@Override
	public Environment getProductionEnvironment() throws MissingMetaObjectException {
		if (isEnvironmentsEnabled) {
			Iterator<Environment> iter = getEnvironments();
			while(iter.hasNext()) {
				Environment env = iter.next();
				if (env.getType().equals(EnvironmentUtil.EnvironmentType.PRODUCTION)) {
					return env;
				}
			}
		}
		throw new MissingMetaObjectException("Environments Not Created Yet", EnvironmentsMetaImpl.class.getName(), "Environments Not Created Yet");
	}

	@Override
	public Environment getDevelopmentEnvironment() throws MissingMetaObjectException {
		if (isEnvironmentsEnabled) {
			Iterator<Environment> iter = getEnvironments();
			while(iter.hasNext()) {
				Environment env = iter.next();
				if (env.getType().equals(EnvironmentUtil.EnvironmentType.DEVELOPMENT)) {
					return env;
				}
			}
		}
		throw new MissingMetaObjectException("Environments Not Created Yet", EnvironmentsMetaImpl.class.getName(), "Environments Not Created Yet");
	}

	@Override
	public Iterator<Environment> getEnvironments() {
		if (isEnvironmentsEnabled) {
			return listofEnvs.iterator();
		}
		return IteratorUtils.emptyIterator();
	}

	/**
	 * Treats the environment's own sequence value as a position, so it relies on loaded sequence
	 * numbers running 1, 2, 3 without gaps; sequence 1 throws.
	 */
	@Override
	public Environment getPreviousEnvironment(Environment env) {
		int seq = env.getSequence();
		if (seq > 1) {
			return getEnvironmentwithSequenceNumber(seq-1);
		}
		else {
			throw new IllegalArgumentException("Cannot fetch previous environment");
		}
	}

	/**
	 * With three environments, sequence 2 returns the one at sequence 3, while sequence 3 fails
	 * the size check and throws.
	 */
	@Override
	public Environment getNextEnvironment(Environment env) {
		int seq = env.getSequence();
		if (seq < listofEnvs.size()) {
			return getEnvironmentwithSequenceNumber(seq+1);
		}
		else {
			throw new IllegalArgumentException("Cannot fetch next environment");
		}
	}

	/**
	 * An unknown id throws from getEnvironmentwithEnvironmentID before any stepping.
	 */
	@Override
	public Environment getPreviousEnvironment(Long environmentId) {
		Environment env = getEnvironmentwithEnvironmentID(environmentId);
		int seq = env.getSequence();
		if (seq > 1) {
			return getEnvironmentwithSequenceNumber(seq-1);
		}
		else {
			throw new IllegalArgumentException("Cannot fetch previous environment");
		}
	}

	@Override
	public Environment getNextEnvironment(Long environmentId) {
		Environment env = getEnvironmentwithEnvironmentID(environmentId);
		int seq = env.getSequence();
		if (seq < listofEnvs.size()) {
			return getEnvironmentwithSequenceNumber(seq+1);
		}
		else {
			throw new IllegalArgumentException("Cannot fetch next environment");
		}
	}

	/**
	 * Returns the second environment in sorted order; with fewer than two loaded, the list throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public Environment getDeployableEnvironment() {
		return listofEnvs.get(1);
	}

}
