package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Computes the final section order for one device. sectionLayout maps sequence number to section
 * id, and the TreeMap keeps it in ascending order.
 */
public class SectionOrderComputator extends OrderComputator<Integer> {
    private static final Logger LOGGER = Logger.getLogger(SectionOrderComputator.class.getName());
    private TreeMap<Integer, Long> sectionLayout = new TreeMap<>();
    private int device;

    public SectionOrderComputator (AppMeta appMeta, int device){
        super(appMeta);
        this.device = device;
    }

    @Override
    public void executeComputation() throws Exception {
        process();
        postProcess();
    }

	/*
	* Algorithm :
	*
	* set of selected components are there in the new set .
	* set of deleted unselected components are there in the previous state order .
	*
	* 1. order the previous state based on the sequence Num .
	* 2. build a treeMap with sectionLayout for the previous state order .
	* 3. remove the deleted selected components from sectionLayout .
	* 4. adjust the sequenceNum for the new remaining previous state order based on the sectionLayout .(removing the deleted selected comps)
	* 5. build the treeMap with sectionLayout with the deleted unselected components
	*                from the adjusted sequenceNum previous state order .
	* 6. build a map with interSection of DevelopmentAppOrder,ADDEDSelectedFilter and previousStateCompOrder .
	* 7. build the sectionLayout with Map from step 6.
	*
	* */

    private void process() {
        buildLayoutTree(previousStateOrder,true);
        // remove(key, value) drops the entry only while that sequence number still maps to this
        // id.
        deletedSelectedComps.forEach((compID,sequenceNum) -> sectionLayout.remove(sequenceNum,compID));
        // Renumbers the remaining layout from 1 with no gaps. For example, {2:A, 5:B, 9:C} becomes
        // A=1, B=2, C=3.
        setPreviousStateOrder(adjustSequence());

        Map<Long,Integer> DUFinPSOOrder = new LinkedHashMap<>();
        deletedUnSelectedComps.forEach((compID,sequenceNum) -> DUFinPSOOrder.put(compID,previousStateOrder.get(compID)));
        // reconstruct=true discards the layout, so it now holds only the deleted unselected
        // sections, at their renumbered positions.
        buildLayoutTree(DUFinPSOOrder,true);

        Map<Long,Integer> InterSectionDAO_ASF_PSO = new LinkedHashMap<>();
        developmentAppOrder.forEach((compID,sequenceNum) -> {
            if(addedSelectedComps.containsKey(compID) || previousStateOrder.containsKey(compID)){
                InterSectionDAO_ASF_PSO.put(compID,sequenceNum);
            }
        });

        // Sorting by development sequence lets lower numbers claim free slots first. Keys are
        // unique, so the merge function never runs.
        Map<Long,Integer> result = InterSectionDAO_ASF_PSO.entrySet().stream()
                .sorted((ele1,ele2) -> ele1.getValue() - ele2.getValue())
                .collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue,(a,b) -> b,LinkedHashMap::new));
        buildLayoutTree(result,false);
    }

    private Map<Long,Integer> adjustSequence(){
        Map<Long,Integer> returnMap = new LinkedHashMap<>();
        AtomicInteger sNo = new AtomicInteger(1);
        sectionLayout.forEach((sequenceNum,compID) -> {
            returnMap.put(compID,sNo.intValue());
            sNo.getAndIncrement();
        });
        return returnMap;
    }

    private void buildLayoutTree(Map<Long,Integer > layoutMap,boolean reconstruct){
        if(reconstruct) sectionLayout = new TreeMap<>();
        layoutMap.forEach((compID,sequenceNum) -> {
            // On a collision the section moves to the next free number. If 1 and 2 are taken, a
            // section wanting 1 gets 3.
            while(sectionLayout.get(sequenceNum) != null) {
                sequenceNum++;
            }
            sectionLayout.put(sequenceNum,compID);
        });
    }

    private void postProcess() throws Exception {
        MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appMeta.getApplicationId());
        // A section whose entity lookup fails is logged and left out of both output maps.
        sectionLayout.forEach((sequenceNum,compID) -> {
            try {
                Application_Section appSection = zcApp.getApplicationSectionDeviceEntity(compID,device);
                String sectionName = appSection.getSectionLinkName();
                finalLinkNameOrderJSON.put(sectionName,sequenceNum);
                finalCompIDOrderJSON.put(compID.toString(),sequenceNum);
            } catch (Exception e){
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        });
    }

    @Override
    public void setPreviousStateOrder(Map<Long,Integer> previousStateOrder) {
        this.previousStateOrder = previousStateOrder;
    }


}
