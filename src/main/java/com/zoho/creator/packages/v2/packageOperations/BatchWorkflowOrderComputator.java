/*
 * Computes the final execution order of a form's batch workflows and records it keyed both by link
 * name and by component ID. executeComputation runs process, which builds a sequence-to-component
 * layout in batchWfLayout, and then postProcess, which reads that layout back in ascending order.
 * The layout is built in stages: the previous order minus deleted selected components is compacted
 * to 1..n, deleted unselected components are placed at those compacted slots, and then added
 * selected and previously ordered components are merged in. Each stage resolves slot collisions by
 * moving a component to the next free sequence number.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.entitymodel.appcreator.Batch_Process;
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

public class BatchWorkflowOrderComputator extends OrderComputator<Integer>{

    private static final Logger LOGGER = Logger.getLogger(BatchWorkflowOrderComputator.class.getName());
    /**
     * Sequence slot to component ID; the TreeMap keeps slots ascending, so iteration yields the
     * final order. It is replaced, not cleared, when a build method is asked to reconstruct.
     */
    private TreeMap<Integer, Long> batchWfLayout = new TreeMap<>();
    private Long formID;

    public BatchWorkflowOrderComputator(AppMeta appMeta, Long formID){
        super(appMeta);
        this.formID = formID;
    }

    @Override
    public void executeComputation() throws Exception {
        // process must run first, since postProcess only reads the layout it leaves behind.
        process();
        postProcess();
    }

    @Override
    public void setPreviousStateOrder(Map<Long, Integer> previousStateOrder) {
        this.previousStateOrder = previousStateOrder;
    }

    /**
     * Renumbers the occupied slots consecutively in ascending order, so slots 2, 5 and 9 become 1,
     * 2 and 3, returned as component ID to new position.
     */
    private Map<Long, Integer> adjustSequence() {
        Map<Long, Integer> returnMap = new LinkedHashMap<>();
        AtomicInteger sNo = new AtomicInteger(1);
        batchWfLayout.forEach((sequenceNum, compID) -> {
            returnMap.put(compID, sNo.intValue());
            sNo.getAndIncrement();
        });
        return returnMap;
    }

    /**
     * An occupied slot pushes the component to the next free number: with A already at 3, B asking
     * for 3 lands at 4, or at 5 if 4 is also taken.
     */
    private void buildLayoutTreeForPreviousOrder(Map<Long, Integer> layoutMap, boolean reconstruct) {
        if (reconstruct) {
            batchWfLayout = new TreeMap<>();
        }
        layoutMap.forEach((compID, sequenceNum) -> {
            while (batchWfLayout.get(sequenceNum) != null){
                sequenceNum++;
            }
            batchWfLayout.put(sequenceNum, compID);
        });
    }

    /**
     * After resolving collisions, also pulls a sequence number down to one past the current
     * highest slot, so no gap opens at the end: with slots up to 4 filled, a request for 9 lands
     * at 5.
     */
    private void buildLayoutTree(Map<Long, Integer> layoutMap, boolean reconstruct) {
        if (reconstruct) {
            batchWfLayout = new TreeMap<>();
        }
        layoutMap.forEach((compID, sequenceNum) -> {
            while (batchWfLayout.get(sequenceNum) != null){
                sequenceNum++;
            }
            Integer lastSeq = null;
            if (batchWfLayout.lastEntry() != null) {
                lastSeq = (Integer) batchWfLayout.lastEntry().getKey();
            }

            if (lastSeq!=null) {
                if (((lastSeq + 1) - sequenceNum) < 0 ) {
                    sequenceNum = lastSeq + 1;
                }
            }
            batchWfLayout.put(sequenceNum, compID);
        });
    }

    /*******************
     * Builds the batch workflow layout from the previous state order, removes
     * deleted selected components, then merges added selected and previously
     * ordered components in development app order.
     */

    private void process(){
        buildLayoutTreeForPreviousOrder(previousStateOrder, true);
        // Removal by value finds the component in whatever slot it holds, including one it was
        // shifted to by a collision.
        this.deletedSelectedComps.forEach((compID, sequenceNum)->{
                batchWfLayout.values().remove(compID);
        });

        // Compaction closes the gaps left by removals, so the lookups below read compacted
        // positions.
        setPreviousStateOrder(adjustSequence());

        // Deleted unselected components keep their compacted previous positions, and the layout is
        // rebuilt from them alone before anything else is merged in.
        Map<Long, Integer> DUFinPSOOrder = new LinkedHashMap<>();
        deletedUnSelectedComps.forEach((compID, sequenceNum) -> {
            DUFinPSOOrder.put(compID, previousStateOrder.get(compID));
        });

        buildLayoutTreeForPreviousOrder(DUFinPSOOrder, true);

        // Added selected components take their development position; other components take their
        // previous position only if they had one, and components in neither map are dropped.
        Map<Long, Integer> InterSectionDAO_ASF_PSO = new LinkedHashMap<>();
        this.developmentAppOrder.forEach((compID, sequenceNum) -> {
            if (this.addedSelectedComps.containsKey(compID) || previousStateOrder.containsKey(compID)) {
                if (this.addedSelectedComps.containsKey(compID)) {
                    InterSectionDAO_ASF_PSO.put(compID, sequenceNum);
                } else {
                    InterSectionDAO_ASF_PSO.put(compID, previousStateOrder.get(compID));
                }
            }
        });

        /**********************
         * Sorted by sequence number so the layout tree is built in order.
         */
        Map<Long, Integer> result = InterSectionDAO_ASF_PSO.entrySet().stream().
                sorted((ele1, ele2) -> (ele1.getValue() - ele2.getValue())).
                collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> b, LinkedHashMap::new));

        // Without reconstruct, merged components are placed around the deleted unselected ones
        // already in the layout.
        buildLayoutTree(result, false);
    }

    private void postProcess() throws Exception {
        MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appMeta.getApplicationId());
        Long formID = this.formID;
        zcApp.getForm(formID);

        ZCPublishedComponent zcpub = appMeta.getZcPub();

        batchWfLayout.forEach((sequenceNum, compID) -> {
            try {
                // The trailing "#" keeps a component ID from matching a longer ID that shares its
                // prefix, such as 12 against 123.
                Optional<String> givenBatchWf = appMeta.unSelectedPatches.stream().filter(value -> value.startsWith(PackageConstants.CreatorComponentType.BATCH_WORKFLOW.getIntValue() + "#" + compID + "#")).findFirst();
                String batchWfName;
                if (givenBatchWf.isPresent()) {
                    batchWfName = zcpub.getPublishedComponentEntity(compID, PackageConstants.CreatorComponentType.BATCH_WORKFLOW.getIntValue()).getLinkName();
                } else {
                    Batch_Process batchProcess = MetaManagerBeanImpl.getInstance().getBatchProcessMeta(compID).getBatchProcessEntity();
                    batchWfName = batchProcess.getLinkName();
                }
                this.finalLinkNameOrderJSON.put(batchWfName, sequenceNum);
                this.finalCompIDOrderJSON.put(compID.toString(), sequenceNum);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        });
    }
}
