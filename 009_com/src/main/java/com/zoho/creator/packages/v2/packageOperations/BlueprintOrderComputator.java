/*
 * Computes the final ordering of a form's blueprints for a package and records it as two JSON
 * maps, one keyed by blueprint link name and one by component ID. executeComputation runs process,
 * which rebuilds the sequence-to-component tree from the inherited order maps, then postProcess,
 * which reads that tree, so the two must run in that order.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.entitymodel.appcreator.Blueprint;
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

public class BlueprintOrderComputator extends OrderComputator<Integer>
{
	private static final Logger LOGGER = Logger.getLogger(BlueprintOrderComputator.class.getName());
	/**
	 * Sequence number to component ID; the TreeMap keeps entries in ascending sequence order,
	 * which adjustSequence and postProcess rely on.
	 */
	private TreeMap<Integer,Long> bluePrintLayout = new TreeMap<>();
	private Long formID;

	public BlueprintOrderComputator(AppMeta appMeta,Long formID)
	{
		super(appMeta);
		this.formID = formID;
	}

	@Override
	public void executeComputation() throws Exception
	{
		process();
		postProcess();
	}

	@Override
	public void setPreviousStateOrder(Map<Long, Integer> previousStateOrder) {
		this.previousStateOrder = previousStateOrder;
	}

	/**
	 * Renumbers components from 1 in tree order, closing gaps, e.g. {1:A,3:C} becomes {A:1,C:2}.
	 */
	private Map<Long, Integer> adjustSequence() {
		Map<Long, Integer> returnMap = new LinkedHashMap<>();
		AtomicInteger sNo = new AtomicInteger(1);
		bluePrintLayout.forEach((sequenceNum, compID) -> {
			returnMap.put(compID, sNo.intValue());
			sNo.getAndIncrement();
		});
		return returnMap;
	}

	/**
	 * To sort given layout map and store the sorted map in bluePrintLayout instance
	 * variable
	 * 
	 * @param layoutMap
	 * @param reconstruct
	 */
	private void buildLayoutTree(Map<Long, Integer> layoutMap, boolean reconstruct) {
		// With reconstruct the tree starts empty; otherwise entries are merged into what is
		// already there.
		if (reconstruct) {
			bluePrintLayout = new TreeMap<Integer, Long>();
		}
		layoutMap.forEach((compID, sequenceNum) -> {
			// A taken slot pushes the component to the next free number, e.g. inserting D at 2
			// when 2 holds C places D at 3.
			while (bluePrintLayout.get(sequenceNum) != null) {
				sequenceNum++;
			}
			bluePrintLayout.put(sequenceNum, compID);
		});
	}

	private void process()
	{
		buildLayoutTree(previousStateOrder, true);

		// A component is removed only if its listed sequence number still maps to it in the tree.
		deletedSelectedComps.forEach((compID,sequenceNum)->bluePrintLayout.remove(sequenceNum,compID));
		setPreviousStateOrder(adjustSequence());

		Map<Long,Integer> DUFinPSOOrder = new LinkedHashMap<>();
		// Deleted unselected components keep their renumbered positions and form the whole new
		// tree.
		deletedUnSelectedComps.forEach((compID,sequenceNum)-> DUFinPSOOrder.put(compID,previousStateOrder.get(compID)));
		buildLayoutTree(DUFinPSOOrder,true);
		
		Map<Long,Integer> InterSectionDAO_ASF_PSO = new LinkedHashMap<>();
		// Development order entries are kept only for added selected components or ones in the
		// renumbered previous order, then sorted by development sequence so lower positions claim
		// slots first.
		developmentAppOrder.forEach((compID,sequenceNum)->{
			if(addedSelectedComps.containsKey(compID) || previousStateOrder.containsKey(compID))
				InterSectionDAO_ASF_PSO.put(compID,sequenceNum);
		});
		Map<Long,Integer> result = InterSectionDAO_ASF_PSO.entrySet().stream()
				.sorted((ele1,ele2)->ele1.getValue()-ele2.getValue())
				.collect(Collectors.toMap(
						Map.Entry::getKey,
						Map.Entry::getValue,
						(a,b)->b,LinkedHashMap::new));

		// Merging without reconstruct places these around the deleted unselected components.
		// Example: previous {A:1,B:2,C:3}, B deleted selected, C deleted unselected, development
		// {A:1,D:2} with D added, gives {1:A,2:C,3:D}.
		buildLayoutTree(result,false);
	}

	private void postProcess() throws Exception {
		MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appMeta.getApplicationId());
		zcApp.getForm(formID);
		// Each entry's blueprint link name and component ID are written with its sequence number;
		// a lookup error for one entry is logged and that entry is skipped.
		bluePrintLayout.forEach((sequenceNum, compID) -> {
			try {
				Blueprint bluePrint = MetaManagerBeanImpl.getInstance().getBlueprintMeta(compID).getBlueprint();
				String buttonLabelName = bluePrint.getLinkName();
				finalLinkNameOrderJSON.put(buttonLabelName, sequenceNum);
				finalCompIDOrderJSON.put(compID.toString(), sequenceNum);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		});
	}

}
