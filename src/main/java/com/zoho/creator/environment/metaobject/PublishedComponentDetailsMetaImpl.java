package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Reference;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of PublishedComponentDetailsMeta  
 */
public class PublishedComponentDetailsMetaImpl implements PublishedComponentDetailsMeta
{
	/**
	 * EntityDataSet for storing Published_Component_Properties and Published_Component_Reference.
	 */
	public EntityDataSet publishedCompDetailsEds;

	/**
	 * accessor method
	 * @param publishedCompIDs - List<Long> of publishedComponent IDs of an application for fetching all the published component details.
	 * @return PublishedComponentDetailsMetaImpl from publishedCompIDs
	 * @throws Exception Throws exception if the query fetching fails
	 */
	public static PublishedComponentDetailsMetaImpl getInstance(List<Long> publishedCompIDs) throws Exception 
	{
		return new PublishedComponentDetailsMetaImpl(publishedCompIDs);
	}
	
	/**
	 * constructor for PublishedComponentDetailsMetaImpl accepting publishedCompIDs.
	 * @param publishedCompIDs
	 * @throws Exception Throws exception if the query fetching fails
	 */
	protected PublishedComponentDetailsMetaImpl(List<Long> publishedCompIDs) throws Exception 
	{
		// Both tables are read once here. The getters filter these rows in memory and run no
		// query.
		publishedCompDetailsEds = fetchAllQueries(publishedCompIDs);
	}

	// 8 is the IN comparator
	protected EntityDataSet fetchAllQueries(List<Long> publishedCompIDs) throws DataAccessException, MissingMetaObjectException, EntityConstructionException 
	{
		SelectQuery pubCompPropSelectQuery = new SelectQueryImpl(new Table("Published_Component_Properties"));
		SelectQuery pubCompRefSelectQuery = new SelectQueryImpl(new Table("Published_Component_Reference"));
		
		pubCompPropSelectQuery.addSelectColumn(new Column("Published_Component_Properties","*"));
		pubCompRefSelectQuery.addSelectColumn(new Column("Published_Component_Reference","*"));
		
		// Both queries use the same id list, so properties and references cover the same
		// components.
		pubCompPropSelectQuery.setCriteria(CDACriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), publishedCompIDs.toArray(), 8));
		pubCompRefSelectQuery.setCriteria(CDACriteria.get(new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID"), publishedCompIDs.toArray(), 8));
		EntityDataSet entityDataSet = new EntityDataSet();
		// Both tables go into one data set, so the getters tell the two entity types apart by
		// their predicates.
		entityDataSet.fill(pubCompPropSelectQuery);
		entityDataSet.fill(pubCompRefSelectQuery);
		return entityDataSet;
	}

	
	/**
	 * Returns the iterator object of type Published_Component_Reference for the given publishedCompID by fetching the details from the publishedCompDetailsEds object
	 * @param publishedCompID
	 * @return Iterator of type Published_Component_Reference
	 */
	@Override
	public Iterator<Published_Component_Reference> getPublishedComponentReferenceEntries(Long publishedCompID) 
	{
		// Only rows loaded at construction are searched, so an id missing from the constructor's
		// list matches nothing.
		Iterator<Published_Component_Reference> publishedComponentReferenceEntities = publishedCompDetailsEds.getEntities(BeanPredicate.allPredicate(new BeanPredicate[]{Published_Component_Reference.refPublishedComponentIdEqual(publishedCompID)}));
		return publishedComponentReferenceEntities;
	}

	
	/**
	 * Returns the REF_PUBLISHED_COMPONENT_ID of every reference row of the given publishedCompID, from the
	 * publishedCompDetailsEds object
	 * @param publishedCompID
	 * @return List of referenced published component ids
	 */
	@Override
	public List<Long> getPublishedComponentReferenceEntriesFromPublishedCompID(Long publishedCompID)
	{
		List<Long> refPublishedCompIDs = new ArrayList<>();
		Iterator<Published_Component_Reference> referenceEntities = publishedCompDetailsEds.getEntities(BeanPredicate.allPredicate(new BeanPredicate[]{Published_Component_Reference.publishedComponentIdEqual(publishedCompID)}));
		while (referenceEntities.hasNext())
		{
			refPublishedCompIDs.add(referenceEntities.next().getRefPublishedComponentId());
		}
		return refPublishedCompIDs;
	}

	/**
	 * Returns the iterator object of type Published_Component_Properties for the given publishedCompID by fetching the details from the publishedCompDetailsEds object
	 * @param publishedCompID
	 * @return Iterator of type Published_Component_Properties
	 */
	@Override
	public Iterator<Published_Component_Properties> getPublishedComponentProperties(Long publishedCompID) 
	{
		// Same rule as for references: only ids passed to the constructor can match.
		Iterator<Published_Component_Properties> publishedComponentPropertyEntities = publishedCompDetailsEds.getEntities(BeanPredicate.allPredicate(new BeanPredicate[]{Published_Component_Properties.publishedComponentIdEqual(publishedCompID)}));
		return publishedComponentPropertyEntities;
	}
}
