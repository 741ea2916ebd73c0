/*
 * Computes the final order of the blueprint components for one form by merging the previous state
 * order, the deletions and the development app order into a sorted layout, then writing that order
 * into the order JSON maps. executeComputation runs process, which rebuilds bluePrintLayout in
 * several passes, and then postProcess, which reads the layout. process reads previousStateOrder
 * and replaces it, so previousStateOrder has to be set before executeComputation is called.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.entitymodel.appcreator.Blueprint;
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

public class BlueprintOrderComputator extends OrderComputator<Integer> 
{
	private static final Logger LOGGER = Logger.getLogger(BlueprintOrderComputator.class.getName());
	/**
	 * Maps sequence number to component ID; the TreeMap keeps keys ascending, so iteration gives
	 * the final order and lastEntry gives the highest slot in use.
	 */
	private TreeMap<Integer,Long> bluePrintLayout;
	private Long formID;
	
	public BlueprintOrderComputator(AppMeta appMeta,Long formID) 
	{
		super(appMeta);
		bluePrintLayout = new TreeMap<Integer,Long>();
		this.formID=formID;
	}

	@Override
	public void executeComputation() throws Exception
	{
		process();//build layout tree - sorted TreeMap find the sequence clash and adjust change the layout if is clashed
		postProcess();//put JSON order - make use of layout tree and put the linkname json
	}

	@Override
	public void setPreviousStateOrder(Map<Long, Integer> previousStateOrder) 
	{
		this.previousStateOrder = previousStateOrder;
	}
	
	/**
	 * Renumbers the layout from 1 in ascending key order and returns component ID to new position;
	 * keys 2, 5 and 9 become 1, 2 and 3.
	 */
	private Map<Long,Integer> adjustSequence()
	{
		Map<Long,Integer> returnMap = new LinkedHashMap<Long,Integer>();
		AtomicInteger sNo = new AtomicInteger(1);
		
		bluePrintLayout.forEach((sequenceNum,compID) ->

		{
			returnMap.put(compID, sNo.intValue());
			sNo.getAndIncrement();

		});
		return returnMap;
	}
	
	/**
	 * Places each component at its requested sequence, moving it up one slot until a free key is
	 * found; with reconstruct true the layout starts empty.
	 */
	private void buildLayoutTreeForPreviousOrder(Map<Long, Integer> layoutMap, boolean reconstruct)//multiple clash in previousStateOrder
	{
		if(reconstruct)
		{
			bluePrintLayout = new TreeMap<Integer,Long>();//New layout is formed
		}
		layoutMap.forEach((compID,sequenceNum) ->
		{
			while(bluePrintLayout.get(sequenceNum) != null) {
				sequenceNum++;
			}
			bluePrintLayout.put(sequenceNum, compID);
		});
	}

	/**
	 * After clashes are resolved, a sequence more than one past the highest key is pulled down to
	 * that key plus one, so no gaps are left.
	 */
	private void buildLayoutTree(Map<Long, Integer> layoutMap, boolean reconstruct)
	{
		if(reconstruct)
		{
			bluePrintLayout = new TreeMap<Integer,Long>();//New layout is formed
		}
		layoutMap.forEach((compID,sequenceNum) ->
		{
			while(bluePrintLayout.get(sequenceNum) != null) 
			{
				sequenceNum++;//for repeating clashes
			}

			Integer lastSeq = null;//Back propagate lastSeq to next where holes exist.

			if(bluePrintLayout.lastEntry() != null)
			{
				lastSeq = bluePrintLayout.lastEntry().getKey();
			}

			// Example: with layout {1:A}, B asks for 5, and 1+1-5 is negative, so B goes to 2; C
			// then asks for 1, is moved past 1 and 2 to 3, and is kept there.
			if(lastSeq != null && (lastSeq + 1-sequenceNum) < 0)
			{
				sequenceNum = (lastSeq + 1);
			}

			bluePrintLayout.put(sequenceNum, compID);
		});

	}

	private void process()
	{
		buildLayoutTreeForPreviousOrder(previousStateOrder, true);
		deletedSelectedComps.forEach((compID,sequenceNum) ->
		{
			// remove(key, value) drops the entry only while that sequence still maps to this
			// component.
			bluePrintLayout.remove(sequenceNum,compID);
		});

		setPreviousStateOrder(adjustSequence());//Adjusting the previous State without holes
		Map<Long, Integer> DUFinPSOOrder = new LinkedHashMap<Long, Integer>();//previous state order of the deleted unselected components
		deletedUnSelectedComps.forEach((compID, sequenceNum) ->
		{
			DUFinPSOOrder.put(compID,previousStateOrder.get(compID));
		});
		// The layout restarts with only the deleted unselected components, at their renumbered
		// previous positions, so they keep those slots.
		buildLayoutTreeForPreviousOrder(DUFinPSOOrder, true);
		// Components in the development order are kept only if they are added and selected
		// (development sequence) or already in the previous state (renumbered sequence). The
		// entries are then sorted ascending and added to the existing layout.
		Map<Long,Integer> InterSectionDAO_ASF_PSO = new LinkedHashMap<Long,Integer>();
		developmentAppOrder.forEach((compID,sequenceNum) ->
		{
			if(addedSelectedComps.containsKey(compID) || previousStateOrder.containsKey(compID))
			{
				if(addedSelectedComps.containsKey(compID))//added selected components take the development order, others keep the previous state order
				{
					InterSectionDAO_ASF_PSO.put(compID,sequenceNum);
				}
				else
				{
					InterSectionDAO_ASF_PSO.put(compID,previousStateOrder.get(compID));
				}
			}
		});

		//sort InterSectionDAO_ASF_PSO
		Map<Long, Integer> result = InterSectionDAO_ASF_PSO.entrySet().stream()
				.sorted((ele1, ele2) -> ele1.getValue()-ele2.getValue())
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> b, LinkedHashMap::new));
		//rebuild layout tree
		buildLayoutTree(result,false);
	}

	private void postProcess() throws Exception
	{
		MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appMeta.getApplicationId());
		zcApp.getForm(formID);	
		ZCPublishedComponent zcpub = appMeta.getZcPub();

		bluePrintLayout.forEach((sequenceNum,compID) -> 
		{
			try 
			{
				// A component is matched by the prefix type code, '#', component ID, '#'; when it
				// is listed among the unselected patches, its link name comes from the published
				// component.
				Optional<String> givenBp=appMeta.unSelectedPatches.stream().filter(value -> value.startsWith(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue() + "#" + compID + "#")).findFirst();
				String bpName;
				if(givenBp.isPresent())
				{
					bpName=zcpub.getPublishedComponentEntity(compID, PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue()).getLinkName();
				}
				else
				{
					Blueprint bluePrint = MetaManagerBeanImpl.getInstance().getBlueprintMeta(compID).getBlueprint();
					bpName = bluePrint.getLinkName();
				}
				finalLinkNameOrderJSON.put(bpName,sequenceNum);
				finalCompIDOrderJSON.put(compID.toString(), sequenceNum);
				
			} catch(Exception e) 
			{
				// On failure the component is logged and left out of both order maps, and the loop
				// goes on to the rest.
				LOGGER.log(Level.SEVERE,e.getMessage(), e);
			}  
		});
	}
}
