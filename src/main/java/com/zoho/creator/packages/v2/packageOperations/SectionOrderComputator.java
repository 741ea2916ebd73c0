package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Computes the final section order for one device. sectionLayout maps a sequence number to a
 * component ID. Because it is a TreeMap, it iterates in ascending sequence order, and postProcess
 * writes sections out in that order.
 */
public class SectionOrderComputator extends OrderComputator<Integer>{

	private static final Logger LOGGER = Logger.getLogger(SectionOrderComputator.class.getName());
	private TreeMap<Integer, Long> sectionLayout = new TreeMap<Integer, Long>();
	
	private int device;
	public SectionOrderComputator(AppMeta  appMeta,int device) {
		super(appMeta);
		this.device = device;
	}

	@Override
	public void executeComputation() throws Exception {
		// postProcess only reads sectionLayout, so it must run after process has built it.
		process();
		postProcess();
	}
	
	
	private void process(){
		/*
		 * SECTIONLAYOUT with previousStateOrder
		 */
		buildLayoutTreeForPreviousOrder(previousStateOrder, true);
		/*
		 * removing all the deleted Comps.
		 */
		deletedSelectedComps.forEach((compID,sequenceNum)->sectionLayout.remove(sequenceNum, compID));
		
		/*
		 * adjusting the layout PSO and generating something like
		 *[1, 3258967000000428013]
		 *[2, 3258967000000428015]
		 *[3, 3258967000000428017]
		 */
		setPreviousStateOrder(adjustSequence()); 
		
		/*
		 * DU UNION Previous State Order
		 * in below map, all the deleted comps are filtered to be placed
		 */

		Map<Long, Integer> DUFinPSOOrder = new LinkedHashMap<Long, Integer>();
		// previousStateOrder here is already the renumbered 1..n map from adjustSequence.
		// Deleted-unselected sections therefore take their positions as they stand after the
		// deleted-selected ones were dropped.
		deletedUnSelectedComps.forEach((compID,sequenceNum)-> DUFinPSOOrder.put(compID, previousStateOrder.get(compID)));
		
		/*
		 * but these components, which are deleted should be placed in the exact places,
		 * @developmentAppOrder, may be the keyset size is reduced here, but it doesn't matter, because
		 * there are few interested sections (Deleted) here who are present in the PreviousStateOrder.
		 * 1. Compute the layout with previous Order
		 * 2. DUFinPSO - selects only those, which were deleted and placed inthe exact places
		 */
		
		buildLayoutTreeForPreviousOrder(DUFinPSOOrder, true);
		
		/*
		 * converting 
		 * deleteComps into SectionIDs
		 * 	AND
		 * Previous State Order into SectionIDs
		 */
		
		Map<Long, Integer> InterSectionDAO_ASF_PSO = new LinkedHashMap<Long, Integer>();
		
		// Added-selected sections keep their development sequence number, and other sections keep
		// their renumbered previous position. Sections found in neither map are left out.
		developmentAppOrder.forEach((compID,sequenceNum)->{
			if (addedSelectedComps.containsKey(compID) || previousStateOrder.containsKey(compID)) {
				if (addedSelectedComps.containsKey(compID)) {
					InterSectionDAO_ASF_PSO.put(compID, sequenceNum);
				} else {
					InterSectionDAO_ASF_PSO.put(compID, previousStateOrder.get(compID));
				}
			}
		});
		
		/*
		 * sort based on the value - sequenceNum and preserve the order
		 */
		Map<Long, Integer> result = 
				InterSectionDAO_ASF_PSO
                .entrySet().stream()
                .sorted((ele1, ele2) -> ele1.getValue() - ele2.getValue())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> b, LinkedHashMap::new));
		
		/*
		 * generate the tree for creating the sectionLayout
		 */
		buildLayoutTree(result, false);
		
	}//end of process	
	
	
	/**
	 * Places each entry at its sequence number, moving up to the next free slot on a clash, but
	 * never past one beyond the current last key. Example: with layout keys 1 and 2, an entry at 5
	 * lands on key 3.
	 */
	private void buildLayoutTree(Map<Long, Integer> layoutMap,boolean reconstruct) {
		
		// process passes false on its final call, so added sections merge into the layout that
		// already holds the deleted-unselected ones.
		if(reconstruct)
			sectionLayout = new TreeMap<Integer, Long>();

		layoutMap.forEach((compID,sequenceNum)-> {
			while(sectionLayout.get(sequenceNum) != null) {
				sequenceNum++;
			}
			
			/*
			 * since we are treating sequence Nums, we need to equalize with size of the sectionLayout
			 * Even size should be in relation with sequence numbers.
			 * Scenario
			 * eventhough the section layout is 1,2, these can have sequenceNums such as 3,4 and part of coding
			 * must display like 1,2 instead of 3,4
			 */
			Integer lastSeq = null;
			if(sectionLayout.lastEntry() != null)
				lastSeq = sectionLayout.lastEntry().getKey();			
			if(lastSeq != null && (lastSeq + 1 -sequenceNum) < 0) 
				sequenceNum = lastSeq + 1;
			
			sectionLayout.put(sequenceNum, compID);
		});
		
	}
	
	/**
	 * Renumbers the layout to 1..n in key order, so keys 2, 5 and 9 become 1, 2 and 3. The result
	 * maps component ID to position.
	 */
	private Map<Long, Integer> adjustSequence() {
		Map<Long, Integer> returnMap = new LinkedHashMap<Long, Integer>();
		AtomicInteger sNo = new AtomicInteger(1);
		sectionLayout.forEach((sequenceNum,compID)->{
			returnMap.put(compID, sNo.intValue());
			sNo.getAndIncrement();
		});
		return returnMap;
	}
	
	/**
	 * Handles clashes the same way as buildLayoutTree but has no end clamp, so gaps remain until
	 * adjustSequence closes them.
	 */
	private void buildLayoutTreeForPreviousOrder(Map<Long, Integer> layoutMap,boolean reconstruct) {
		if(reconstruct)
			sectionLayout = new TreeMap<Integer, Long>();

		layoutMap.forEach((compID,sequenceNum)-> {
			while(sectionLayout.get(sequenceNum) != null) {
				sequenceNum++;
			}
			
			sectionLayout.put(sequenceNum, compID);
		});
		
	}
	
	private void postProcess() throws Exception {
		MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appMeta.getApplicationId());
		ZCPublishedComponent zcpub = appMeta.getZcPub();
		/*
		 * compIDOrderJSON
		 * linkNameOrderJSON
		 */
		sectionLayout.forEach((sequenceNum,compID)-> {
			// A failure for one section is logged and that section is left out of both order maps.
			// The remaining sections still go through.
			try {
				String sectionName;
				// A section with an unselected patch takes its link name from the published
				// component. Any other section takes it from the application's section entity for
				// this device.
				Optional<String> givenSection = appMeta.unSelectedPatches.stream().filter(value->value.startsWith(PackageConstants.getPackageComponentTypeForDeviceSection(device).getIntValue()+"#"+compID+"#")).findFirst();
				if(givenSection.isPresent())
					sectionName = zcpub.getPublishedComponentEntity(compID, PackageConstants.getPackageComponentTypeForDeviceSection(device).getIntValue()).getLinkName();
				else {
					Application_Section appSection = zcApp.getApplicationSectionDeviceEntity(compID, device);
					sectionName= appSection.getSectionLinkName();
				}
				finalLinkNameOrderJSON.put(sectionName, sequenceNum);
				finalCompIDOrderJSON.put(compID.toString(),sequenceNum);
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
			}
		});
		
	}

	@Override
	public void setPreviousStateOrder(Map<Long, Integer> previousStateOrder) {
		// This replaces the reference, so the later steps of process read the renumbered map.
		this.previousStateOrder = previousStateOrder;
	}
}
