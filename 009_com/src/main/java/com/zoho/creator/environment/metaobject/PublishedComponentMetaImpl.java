/*
 * Loads every Published_Component row of one application with one query at construction and keeps
 * them in an EntityDataSet. Each lookup then filters that cached set with BeanPredicate conditions
 * instead of querying again. Reference and property rows come from a
 * PublishedComponentDetailsMeta, which is built on first use from the published component IDs of
 * all cached rows and then reused. The dependency methods chain these steps: a component id and
 * type select a cached row, its published id selects reference rows, and the published ids on
 * those rows select cached rows again.
 */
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
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Reference;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PublishedComponentMetaImpl implements PublishedComponentMeta {
 
 	/**
 	 * Filled once by the constructor and never reloaded, so rows published later are not visible
 	 * through this instance.
 	 */
 	private EntityDataSet publishedComponentsEds;
 	/**
 	 * Null until getPublishedComponentDetailsMeta first runs; after that it covers only the IDs
 	 * cached at that moment.
 	 */
 	private PublishedComponentDetailsMeta publishedComponentDetailsMeta;
 	private Long appID;
 	
	protected PublishedComponentMetaImpl(Long applicationID)
			throws DataAccessException,MissingMetaObjectException, EntityConstructionException {
		this.appID = applicationID;
		this.publishedComponentsEds = fetchAllQueries(applicationID);
	}
 	
	/**
	 * Selects all Published_Component columns with criteria on APPLICATION_ID and the given id,
	 * then fills a new set. It throws MissingMetaObjectException when the filled set has no
	 * Published_Component entity type, and that exception stops construction.
	 */
	protected EntityDataSet fetchAllQueries(Long applicationId)
			throws DataAccessException,MissingMetaObjectException, EntityConstructionException {
		SelectQuery publishedComponentSelectQuery = new SelectQueryImpl(new Table("Published_Component"));
		publishedComponentSelectQuery.addSelectColumn(new Column("Published_Component","*"));
		publishedComponentSelectQuery.setCriteria(CDACriteria.get(new Column("Published_Component","APPLICATION_ID"), applicationId, 0));
		EntityDataSet entityDataSet = new EntityDataSet();
		entityDataSet.fill(publishedComponentSelectQuery);
		if(entityDataSet.hasEntityType("Published_Component") == false) {
			throw new MissingMetaObjectException("Published Componenent doesn't exist for this application", "PublishedComponentMetaImpl", applicationId.toString());
		}
		return entityDataSet;
	}
	
	/**
	 * Both the component id and the component type must match; isGivenPropertyEnabled treats a
	 * null result from the same kind of lookup as "not published".
	 */
	@Override
	public Published_Component getPublishedComponentEntity(Long componentId,Integer componentType)
	{
		BeanPredicate predicate = BeanPredicate.allPredicate(Published_Component.componentIdEqual(componentId),Published_Component.componentTypeEqual(componentType));
		return (Published_Component) publishedComponentsEds.getEntity(predicate);
	}
	
	@Override
	public Iterator<Published_Component> getPublishedComponentEntities()
	{
		return publishedComponentsEds.getEntities("Published_Component");
	}
	
	@Override
	public List<Long> getPublishedComponentIDs(){
		List<Long> publishedComponentIDs = new ArrayList<>();
		Iterator<Published_Component> publishedComponentEntities = getPublishedComponentEntities();
		while (publishedComponentEntities.hasNext()) {
			publishedComponentIDs.add(publishedComponentEntities.next().getPublishedComponentId());
		}
		return publishedComponentIDs;
	}
	
	@Override
	public Published_Component getPublishedComponentEntityFromPublishedCompId(Long publishedCompId)
	{
		// The single id is wrapped in a one-element list so the In predicate can serve as an exact
		// match.
		BeanPredicate predicate = BeanPredicate.allPredicate(Published_Component.publishedComponentIdIn(Collections.singletonList(publishedCompId)));
		return (Published_Component) publishedComponentsEds.getEntity(predicate);
	}

	@Override
	public Iterator<Published_Component> getPublishedComponentsForDeletedComps(
			List<Long> componentIdsList,PackageConstants.PackageComponentTypes packageComponentType) {
		// Keeps rows of the given type whose component id is absent from the list: with ids [1, 2]
		// and cached rows for components 1 and 3 of that type, only the row for 3 is returned.
		BeanPredicate predicate = BeanPredicate.allPredicate(Published_Component.componentIdNotIn(componentIdsList),Published_Component.componentTypeEqual(packageComponentType.getIntValue()));
		return publishedComponentsEds.getEntities(predicate);
	}
	
	@Override
	public PublishedComponentDetailsMeta getPublishedComponentDetailsMeta() throws Exception
	{
		// The details meta is created lazily, only when reference or property data is first
		// needed.
		if(publishedComponentDetailsMeta == null)
		{
			publishedComponentDetailsMeta =  PublishedComponentDetailsMetaImpl.getInstance(getPublishedComponentIDs());
		}
		return publishedComponentDetailsMeta;
	}
	
	@Override
	public Iterator<Published_Component> getDeletionDepedencyFromComponentIdAndType(Long componentId,int componentType) throws Exception
	{
		// The component must have a published row, because the next line reads its published id
		// without a null check.
		Published_Component pcEntry = (Published_Component) publishedComponentsEds.getEntity(BeanPredicate.allPredicate(Published_Component.componentIdEqual(componentId),Published_Component.componentTypeEqual(componentType)));
		Iterator<Published_Component_Reference> pcrEntries = getPublishedComponentDetailsMeta().getPublishedComponentReferenceEntries(pcEntry.getPublishedComponentId());
		// Gathers the published component id of each reference row: rows carrying 11 and 12 lead
		// to the cached rows with published ids 11 and 12.
		List<Long> pcIds = new ArrayList<>();
		while(pcrEntries.hasNext())
		{
			Published_Component_Reference pcrRow = pcrEntries.next();
			pcIds.add(pcrRow.getPublishedComponentId());
		}
		Iterator<Published_Component> pcEntries = publishedComponentsEds.getEntities(Published_Component.publishedComponentIdIn(pcIds));
		return pcEntries;
	}

	@Override
	public boolean isGivenPropertyEnabled(Long componentID, PublishedComponentProperty.PCProperty property,PackageConstants.PackageComponentTypes packageComponentType) throws Exception {
	Published_Component pcEntry = (Published_Component) publishedComponentsEds.getEntity(BeanPredicate.allPredicate(Published_Component.componentIdEqual(componentID),Published_Component.componentTypeEqual(packageComponentType.getIntValue())));
		if(pcEntry == null)
		{
			return false;
		}
		// Only the first property row is read; no row means the property counts as disabled.
		Iterator<Published_Component_Properties> PCP = getPublishedComponentDetailsMeta().getPublishedComponentProperties(pcEntry.getPublishedComponentId());
		if(PCP.hasNext())
		{
			Published_Component_Properties pcpRow = PCP.next();
			// The stored properties text is parsed as a decimal int, so "5" becomes 5, and that
			// value holds the flags tested next; non-numeric text throws NumberFormatException.
			PublishedComponentProperty propertyObj = new PublishedComponentProperty(Integer.parseInt(pcpRow.getProperties()));
			return propertyObj.isFeatureEnabled(property);
		}
		return false;
	}
	
	/**
	 * Follows the same reference walk as getDeletionDepedencyFromComponentIdAndType and likewise
	 * needs a published row for the starting component. The final filter also requires each
	 * returned row's component id to be in compIds.
	 */
	public Iterator<Published_Component> getDeletionDepedencyFromComponentsList(Long componentId,int componentType,List<Long> compIds) throws Exception
	{
		Published_Component pcEntry = (Published_Component) publishedComponentsEds.getEntity(BeanPredicate.allPredicate(Published_Component.componentIdEqual(componentId),Published_Component.componentTypeEqual(componentType)));
		Iterator<Published_Component_Reference> pcrEntries = getPublishedComponentDetailsMeta().getPublishedComponentReferenceEntries(pcEntry.getPublishedComponentId());
		List<Long> pcIds = new ArrayList<>();
		while(pcrEntries.hasNext())
		{
			Published_Component_Reference pcrRow = pcrEntries.next();
			pcIds.add(pcrRow.getPublishedComponentId());
		}
		Iterator<Published_Component> pcEntries = publishedComponentsEds.getEntities(BeanPredicate.allPredicate(Published_Component.publishedComponentIdIn(pcIds),Published_Component.componentIdIn(compIds)));
		return pcEntries;
	}
}
