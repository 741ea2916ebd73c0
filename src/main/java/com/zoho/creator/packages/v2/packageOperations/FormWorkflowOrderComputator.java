/*
 * Computes the final order of one form's workflows for a package by laying component IDs into a
 * tree map keyed by sequence number. executeComputation runs process first. process rebuilds the
 * layout from the previous state, drops deleted selected components and renumbers. It then places
 * deleted-but-unselected components at their renumbered slots and fills in around them from the
 * development order. postProcess turns each slot into link-name and component-ID entries in the
 * output JSON, so it depends on the workflowLayout that process leaves behind.
 */
package com.zoho.creator.packages.v2.packageOperations;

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

public class FormWorkflowOrderComputator extends OrderComputator<Integer> {

    private static final Logger LOGGER = Logger.getLogger(FormWorkflowOrderComputator.class.getName());
    /**
     * Maps sequence number to component ID; as a TreeMap it iterates in ascending slot order,
     * which is the final workflow order.
     */
    private TreeMap<Integer,Long> workflowLayout = new TreeMap<>();
    private Long formID;

    public FormWorkflowOrderComputator(AppMeta appMeta, Long formID){
        super(appMeta);
        this.formID = formID;
    }


    @Override
    public void executeComputation() throws Exception {
        process();
        postProcess();
    }

    private void preProcess(){

    }

    private void process(){
        buildLayoutTree(previousStateOrder, true);
        deletedSelectedComps.forEach((compID, sequenceNum)->{
            // The two-argument remove drops the slot only if it still holds this component ID, so
            // another component in that slot is left alone.
            workflowLayout.remove(sequenceNum, compID);
        });
        // The compacted numbering replaces the previous state order, so the lookups below read
        // renumbered positions.
        setPreviousStateOrder(adjustSequence());
        Map<Long, Integer> DUFinPSOOrder = new LinkedHashMap<>();
        deletedUnSelectedComps.forEach((compID, sequenceNum)->{
            // Takes each deleted-unselected component's position from the renumbered previous
            // order, not from the deleted map's own number.
            DUFinPSOOrder.put(compID, previousStateOrder.get(compID));
        });
        // Resets the layout so that only deleted-unselected components hold slots before the
        // development order is merged in.
        buildLayoutTree(DUFinPSOOrder, true);
        Map<Long, Integer> InterSectionDAO_ASF_PSO = new LinkedHashMap<>();
        developmentAppOrder.forEach((compID, sequenceNum)->{
            // Keeps only development components that are newly added and selected, or were already
            // in the previous state.
            if(addedSelectedComps.containsKey(compID) || previousStateOrder.containsKey(compID)){
                InterSectionDAO_ASF_PSO.put(compID, sequenceNum);
            }
        });
        Map<Long, Integer> result = InterSectionDAO_ASF_PSO.entrySet().stream()
                                    .sorted((Map.Entry<Long, Integer> ele1, Map.Entry<Long, Integer> ele2)-> (ele1.getValue()-ele2.getValue()))
                                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a,b)->b, LinkedHashMap::new));
        // There is no reset here, so entries go in ascending development order and bump past slots
        // held by deleted-unselected components; with one held at 2 and A=1, B=2, A lands at 1 and
        // B at 3.
        buildLayoutTree(result, false);
    }

    /**
     * Renumbers the layout as 1..n in ascending slot order, keyed by component ID; for example,
     * slots 2, 5, 9 become 1, 2, 3.
     */
    private Map<Long, Integer> adjustSequence(){
        Map<Long, Integer> returnMap = new LinkedHashMap<>();
        AtomicInteger sNo = new AtomicInteger(1);
        workflowLayout.forEach((sequenceNum, compID)->{
            returnMap.put(compID, sNo.intValue());
            sNo.getAndIncrement();
        });
        return returnMap;
    }

    /**
     * Puts each component at its requested sequence number or the next higher free one;
     * reconstruct true discards the existing layout first, false merges into it.
     */
    private void  buildLayoutTree(Map<Long, Integer> layoutMap, boolean reconstruct){
        if(reconstruct){
            workflowLayout = new TreeMap<>();
        }
        for (Map.Entry<Long, Integer> entry : layoutMap.entrySet()) {
            Integer sequenceNum = entry.getValue();
            // shift to the next free slot when this sequence number is already taken
            while(workflowLayout.get(sequenceNum) != null)
            sequenceNum++;
            workflowLayout.put(sequenceNum, entry.getKey());
        }
    }

    private void postProcess() throws Exception{
        MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appMeta.getApplicationId());
        ZCPublishedComponent zcpub = appMeta.getZcPub();
        workflowLayout.forEach((sequenceNum, compID)->{
            try{
                String patchKey = PackageConstants.CreatorComponentType.FORMWORKFLOW.getIntValue() + "#" + compID;
                Optional<String> givenBtn =
                appMeta.unSelectedPatches.stream()
                .filter(value -> value.startsWith(patchKey) && (value.length() == patchKey.length() || !Character.isDigit(value.charAt(patchKey.length()))))
                .findFirst();
                String workflowLabelName;
                // Components found in unselected patches take their link name from the published
                // component; all others take it from the application's current workflow.
                if(givenBtn.isPresent()){
                    workflowLabelName            = zcpub.getPublishedComponentEntity(compID, Integer.valueOf(PackageConstants.CreatorComponentType.FORMWORKFLOW.getIntValue())).getLinkName();
                }else{
                    workflowLabelName = zcApp.getWorkflow(compID).getLinkName();
                }
                finalLinkNameOrderJSON.put(workflowLabelName, sequenceNum);
                finalCompIDOrderJSON.put(compID.toString(), sequenceNum);
            }catch(Exception e){
                // A failure skips only this slot; the remaining workflows are still written to the
                // output maps.
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
            
        });
    }


    @Override
    public void setPreviousStateOrder(Map<Long, Integer> previousStateOrder) {
        this.previousStateOrder = previousStateOrder;
    }
}
