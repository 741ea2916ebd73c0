/*
 * Holds all Published_Component rows of one application, fetched once at construction into an
 * EntityDataSet, and answers every lookup by filtering that in-memory set with BeanPredicate
 * conditions. An application with no published rows leaves the set empty instead of failing
 * construction. Reference and property data come from a PublishedComponentDetailsMeta, which is
 * built lazily from all cached published IDs and kept in a field. The dependency and section
 * queries map a component id and type to its published row, fetch that row's references through
 * the details meta, and resolve the referenced published ids against the cached set.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import java.util.Iterator;
import java.util.List;

public class PublishedComponentMetaImpl implements PublishedComponentMeta{

  /**
   * Filled once by the constructor and never reloaded, so later publications are not seen by this
   * instance.
   */
  private EntityDataSet publishedComponentsEds;
  /**
   * Created on the first getPublishedComponentDetailsMeta call from the IDs cached at that moment,
   * then reused.
   */
  private PublishedComponentDetailsMeta publishedComponentDetailsMeta;
  private Long appID;
  
  protected PublishedComponentMetaImpl(Long appID)throws DataAccessException,MissingMetaObjectException,EntityConstructionException {
		this.appID=appID;
		this.publishedComponentsEds=fetchAllQueries(appID);
	}
  /**
   * Selects all Published_Component columns with criteria on APPLICATION_ID and the given id; an
   * empty result is returned as is, with no exception.
   */
  protected EntityDataSet fetchAllQueries(Long appID)throws DataAccessException,MissingMetaObjectException,EntityConstructionException 
	{ 
		SelectQuery publishedComponentSelectQuery =new SelectQueryImpl(new Table("Published_Component"));
		publishedComponentSelectQuery.addSelectColumn(new Column("Published_Component","*"));
		publishedComponentSelectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component","APPLICATION_ID"),appID,0));
		EntityDataSet entityDataSet=new EntityDataSet();
		entityDataSet.fill(publishedComponentSelectQuery);
		return entityDataSet;
	}

	@Override
	public Published_Component getPublishedComponentEntity(Long componentId, Integer componentType)
	{
		// Both the id and the type must match; isComponentPublished relies on a null result here
		// meaning the component is not published.
		BeanPredicate predicate =BeanPredicate.allPredicate(Published_Component.componentIdEqual(componentId),Published_Component.componentTypeEqual(componentType));
		Published_Component publishedComp=(Published_Component) publishedComponentsEds.getEntity(predicate);
		return publishedComp;
	}
	
	@Override
	public Iterator<Published_Component> getPublishedComponentEntities()
	{
		// The double cast through Iterator<?> turns the iterator from getEntities into the typed
		// iterator this method declares.
		return (Iterator<Published_Component>) (Iterator<?>) publishedComponentsEds.getEntities("Published_Component");
	}
	
	@Override
	public List<Long> getPublishedComponentIDs()
	{
		// IDs come in the cached set's iteration order; with no cached rows the list is empty, and
		// the details meta is then built from an empty list.
		List<Long> publishedComponentIDs=new ArrayList<Long>();
		Iterator<Published_Component> publishedComponentEntities= getPublishedComponentEntities();
		while(publishedComponentEntities.hasNext())
		{
			Published_Component next=publishedComponentEntities.next();
			publishedComponentIDs.add(next.getPublishedComponentId());
		}
		return publishedComponentIDs;
	}
	
	@Override
	public Published_Component getPublishedComponentEntityFromPublishedCompId(Long publishedCompId)
	{
		BeanPredicate predicate =BeanPredicate.allPredicate(Published_Component.publishedComponentIdEqual(publishedCompId));
		Published_Component publishedComp=(Published_Component) publishedComponentsEds.getEntity(predicate);
		return publishedComp;
	}
	@Override
	public Iterator<Published_Component> getPublishedComponentsForDeletedComps(List<Long> componentIdsList, PackageConstants.CreatorComponentType packageComponentType){
		// Returns rows of the given type whose component id is not in the list: for ids [1, 2] and
		// cached rows for components 1 and 3, only the row for component 3 comes back.
		BeanPredicate predicate =BeanPredicate.allPredicate(Published_Component.componentIdNotIn(componentIdsList),Published_Component.componentTypeEqual(packageComponentType.getIntValue())
				);
		return  publishedComponentsEds.getEntities(predicate);
	}
	@Override
	public PublishedComponentDetailsMeta getPublishedComponentDetailsMeta() throws Exception {
		// Creation is deferred until reference or property data is first requested.
		if(publishedComponentDetailsMeta==null) {
			publishedComponentDetailsMeta=PublishedComponentDetailsMetaImpl.getInstance(getPublishedComponentIDs());
		}
		return publishedComponentDetailsMeta;
	}
	
	@Override
	
	public Iterator<Published_Component> getDeletionDepedencyFromComponentIdAndType(Long componentId, int componentType) throws Exception {
		// The result is read below without a null check, so the component must have a published
		// row.
		Published_Component pcEntry = (Published_Component) publishedComponentsEds.getEntity(BeanPredicate.allPredicate(Published_Component.componentIdEqual(componentId),
				Published_Component.componentTypeEqual(componentType)));
		
		
		Iterator<Published_Component_Reference> pcrEntries=getPublishedComponentDetailsMeta().getPublishedComponentReferenceEntries(pcEntry.getPublishedComponentId());
		
		
		// Gathers the published component id from each reference row: rows carrying 11 and 12 lead
		// to the cached rows for 11 and 12 being returned.
		List<Long> pcIds=new ArrayList<Long>();
		while(pcrEntries.hasNext()) {
			Published_Component_Reference pcrRow = (Published_Component_Reference) pcrEntries.next();
			pcIds.add(pcrRow.getPublishedComponentId());
			
	        
		}
		
		Iterator<Published_Component> pcEntries = publishedComponentsEds.getEntities(Published_Component.publishedComponentIdIn(pcIds));
		
		return pcEntries;

		
	}
	
	@Override
	public boolean isGivenPropertyEnabled(Long componentID, PublishedComponentProperty.PCProperty  property, PackageConstants.CreatorComponentType packageComponentType) throws Exception
	{
		// A missing published row means the property is reported as disabled.
		Published_Component pcEntry =(Published_Component) publishedComponentsEds.getEntity(BeanPredicate.allPredicate(Published_Component.componentIdEqual(componentID),Published_Component.componentTypeEqual(packageComponentType.getIntValue())));
		if(pcEntry==null)
		{
			return false;
		}
		Iterator<Published_Component_Properties> PCP=getPublishedComponentDetailsMeta().getPublishedComponentProperties(pcEntry.getPublishedComponentId());
		// Only the first properties row is consulted; no row means disabled.
		if(PCP.hasNext())
		{
			Published_Component_Properties pcpRow=(Published_Component_Properties)PCP.next();
			// The stored properties value is parsed as a hex integer before the flags are checked. A
			// non-hex value throws NumberFormatException.
			PublishedComponentProperty propertyObj=new PublishedComponentProperty(Integer.parseInt(pcpRow.getProperties(), 16));
			return propertyObj.isFeatureEnabled(property);
		}
		return false;
	}
	
	/**
	 * Follows the same reference walk as getDeletionDepedencyFromComponentIdAndType and also needs
	 * a published row for the starting component. The final filter keeps only rows whose component
	 * id is in compIds.
	 */
	public Iterator<Published_Component> getDeletionDepedencyFromComponentsList(Long componentId, int componentType,List<Long> compIds) throws Exception {
		Published_Component pcEntry = (Published_Component) publishedComponentsEds.getEntity(BeanPredicate.allPredicate(Published_Component.componentIdEqual(componentId),
				Published_Component.componentTypeEqual(componentType)));
		
		
		Iterator<Published_Component_Reference> pcrEntries=getPublishedComponentDetailsMeta().getPublishedComponentReferenceEntries(pcEntry.getPublishedComponentId());
		
		
		List<Long> pcIds=new ArrayList<Long>();
		while(pcrEntries.hasNext()) {
			Published_Component_Reference pcrRow = (Published_Component_Reference) pcrEntries.next();
			pcIds.add(pcrRow.getPublishedComponentId());
			
	        
		}
		
		Iterator<Published_Component> pcEntries = publishedComponentsEds.getEntities(BeanPredicate.allPredicate(Published_Component.publishedComponentIdIn(pcIds), Published_Component.componentIdIn(compIds)));
		
		return pcEntries;

	}
	
	
	
	/*
	 * This function returns if a component is published
	 */
	public boolean isComponentPublished(Long id,Integer type) {
		// A component counts as published when a cached row matches both its id and its type.
		if(getPublishedComponentEntity(id, type) == null) {
			return false;
		}
		return true;
	}
	@Override
	/*
	 * Returns the first referenced published component that is a section field or a section
	 */
	public Published_Component getSectionDependency(Long componentID,PackageConstants.CreatorComponentType packageComponentType) throws Exception {
		// The starting row is read below without a null check, so the component must be published.
		Published_Component pcEntry =(Published_Component) publishedComponentsEds.getEntity(BeanPredicate.allPredicate(Published_Component.componentIdEqual(componentID),Published_Component.componentTypeEqual(packageComponentType.getIntValue())));
		List<Long> pcrEntries = getPublishedComponentDetailsMeta().getPublishedComponentReferenceEntriesFromPublishedCompID(pcEntry.getPublishedComponentId());
		
		// IDs are checked in list order and the first match wins. An id with no cached row is
		// skipped, and null comes back when nothing qualifies. A row qualifies when its sub type
		// is the section-field value or its component type is the section value.
		for(Long id: pcrEntries) {
			Published_Component pcEntry1 =(Published_Component) publishedComponentsEds.getEntity(
				BeanPredicate.allPredicate(Published_Component.publishedComponentIdEqual(id))
				);
			
			if(pcEntry1 != null && (pcEntry1.getSubType() == PackageConstants.FormFieldTypes.SECTION_FIELD.getIntValue() || pcEntry1.getComponentType().equals(PackageConstants.CreatorComponentType.SECTION.getIntValue()))) {
				return pcEntry1;
	        }
		}
		return null;
	}
	@Override
	/**
	 * Gets the published components referenced by the published component of the given component ID and type
	 */
	public Iterator<Published_Component> getPublishedComponentRefEntriesForPublishedCompID(Long componentID, PackageConstants.CreatorComponentType packageComponentType) throws Exception {
		// Requires a published row for the id and type, since its published id is read without a
		// null check; the referenced ids are then matched against the cached set.
		Published_Component pcEntry =(Published_Component) publishedComponentsEds.getEntity(BeanPredicate.allPredicate(Published_Component.componentIdEqual(componentID),Published_Component.componentTypeEqual(packageComponentType.getIntValue())));
		List<Long> pcrEntries = getPublishedComponentDetailsMeta().getPublishedComponentReferenceEntriesFromPublishedCompID(pcEntry.getPublishedComponentId());
		Iterator<Published_Component> iter = publishedComponentsEds.getEntities(BeanPredicate.allPredicate(Published_Component.publishedComponentIdIn(pcrEntries)));
		return iter;
	}
	@Override
	public List<Long> getPublishedComponentIdsFromComponentType(PackageConstants.CreatorComponentType creatorComponentType) {
		// Collects component ids, not published component ids, of every cached row of the given
		// type: rows for components 7 and 9 of that type give [7, 9].
		List<Long> componentIds=new ArrayList<Long>();
		Iterator<Published_Component> publishedComponentIterator= publishedComponentsEds.getEntities(BeanPredicate.allPredicate(Published_Component.componentTypeEqual(creatorComponentType.getIntValue()))) ;
		while(publishedComponentIterator.hasNext())
		{
			Published_Component publishedComp=publishedComponentIterator.next();
			componentIds.add(publishedComp.getComponentId());
		}
		return componentIds;
	}
	@Override
	public Published_Component getPublishedComponentEntity(String componentLinkName, Integer componentType)
	{
		// Works like the id-based overload but matches on link name instead of component id; both
		// the name and the type must match.
		BeanPredicate predicate =BeanPredicate.allPredicate(Published_Component.linkNameEqual(componentLinkName),Published_Component.componentTypeEqual(componentType));
		Published_Component publishedComp=(Published_Component) publishedComponentsEds.getEntity(predicate);
		return publishedComp;
	}
}
