/*
 * Gathers every app linked to a given set of app IDs through consumer and source dependencies,
 * decides whether those links form cycles and, if they do not, produces import orders.
 * getClosedAppsSet builds the linked set lazily by walking both link directions. getDependencyType
 * requires that linked set to equal the input set, then builds consumer-source pairs and hands
 * them to GraphAssist to get directed graphs and cycles. The import-order and cycle methods call
 * getDependencyType first because it fills graphs, cycles, allDependencyPairs and graphAssist. All
 * results are cached in fields, so an instance reflects the metadata as it was on first use.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.ds.graph.Cycle;
import com.zoho.commons.ds.graph.Graph;
import com.zoho.commons.ds.graph.GraphAssist;
import com.zoho.commons.ds.graph.TopologicalSort;
import com.zoho.commons.ds.graph.Vertex;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.SetUtils;

public class AppDependencyOrder {
  private final Set<Long>             appIds;
  private final DependentAppsMeta     dependentAppsMeta;
  // closedAppsSet = All dependentApps for all appIds
  private Set<Long>                   closedAppsSet;
    // standaloneAppsSet = AppIds which are not part of any dependency relation
  private Set<Long>                   standaloneAppsSet;
  private DependencyType              dependencyType;
  
  // Each pair denotes a single dependency - direct dependencies
  // Pair of Consumer-Source dependent-apps
  private List<Pair<Long, Long>>      allDependencyPairs;
  private List<Cycle<Long>>           cycles;
  
  private GraphAssist<Long>           graphAssist;
  
  private List<Graph<Long>>           graphs;
  private List<List<Long>>            listOfAppsImportOrder;
  
  public static enum DependencyType {
    LINEAR,
    CYCLIC;
  }
  
  public AppDependencyOrder (Set<Long> appIds) throws MissingMetaObjectException {
    this.appIds = appIds;
    dependentAppsMeta = DependentAppsMetaImpl.getInstance();
  }
  public AppDependencyOrder (Set<Long> appIds, DependentAppsMeta dependentAppsMeta) {
    this.appIds = appIds;
    this.dependentAppsMeta = dependentAppsMeta;
  }
  
  /**
   * True when walking from the given IDs reaches no other app; e.g. input {1} where app 1 consumes
   * app 2 gives a closure of {1,2}, so the result is false.
   */
  public boolean isIsolatedSet () {
    return SetUtils.isEqualSet(getClosedAppsSet(), appIds);
  }
  
  /**
   * Depth-first walk over consumer and source links. Adding the app before recursing makes repeat
   * visits return at once, so a cycle in the metadata cannot recurse forever. A null neighbour set
   * counts as no neighbours.
   */
  private void fillDependencies (Long appId) {
    if (closedAppsSet.contains(appId)) {
      return;
    }
    closedAppsSet.add(appId);
    // Immediate Consumers - Bottom-Up direction
    Set<Long> immediateConsumerApps = dependentAppsMeta.getConsumerApps(appId);
    if (immediateConsumerApps != null) {
      for (Long immediateConsumerApp : immediateConsumerApps) {
        fillDependencies(immediateConsumerApp);
      }
    }
    // Immediate Sources - Top-Down direction
    Set<Long> immediateSourceApps = dependentAppsMeta.getSourceApps(appId);
    if (immediateSourceApps != null) {
      for (Long immediateSourceApp : immediateSourceApps) {
        fillDependencies(immediateSourceApp);
      }
    }
  }
  
  // all dependentApps for all appIds
  public Set<Long> getClosedAppsSet () {
    if (closedAppsSet != null) {
      return closedAppsSet;
    }
    closedAppsSet = new HashSet<>();
    for (Long appIdToBeChecked : appIds) {
      fillDependencies(appIdToBeChecked);
    }
    return closedAppsSet;
  }
  
  /**
   * Returns null, not an empty set, when nothing is missing. isIsolatedSet has already filled
   * closedAppsSet before the difference is taken.
   */
  public Set<Long> getMissingAppIds () {
    if (isIsolatedSet()) {
      return null;
    }
    return SetUtils.difference(closedAppsSet, appIds);
  }
  
  /**
   * Cached after the first call. It throws for a non-isolated input, so every linked app must be
   * passed in. Calling getGraphs here is what fills the cycles field that is read next.
   */
  public DependencyType getDependencyType () {
    if (dependencyType != null) {
      return dependencyType;
    }
    if (!isIsolatedSet()) {
      throw new UnsupportedOperationException("Can not fetch dependency type for non-isolated appIds");
    }
    graphs = getGraphs();
    if (cycles.isEmpty()) {
      dependencyType = DependencyType.LINEAR;
    } else {
      dependencyType = DependencyType.CYCLIC;
    }
    return dependencyType;
  }
  
  private List<Graph<Long>> getGraphs(){
    if (graphs != null) {
      return graphs;
    }
    constructAllDependencyPairs();
    graphAssist = new GraphAssist<>(allDependencyPairs);
    graphs      = graphAssist.getDirectedGraphs();
    cycles      = graphAssist.getCycles();
    return graphs;
  }
  
  /**
   * Pairs come from the full consumer-to-sources map and are kept when at least one end lies in
   * the closure; e.g. with closure {1,2}, the pair (1,2) is kept and (3,4) is dropped.
   */
  private void constructAllDependencyPairs () {
    if (allDependencyPairs != null) {
      return;
    }
    allDependencyPairs = new ArrayList<>();
    for (Map.Entry<Long, Set<Long>> consumer_vs_sources_entry : dependentAppsMeta.getConsumerApp_Vs_SourceAppsMap().entrySet()) {
      Long     consumerAppId = consumer_vs_sources_entry.getKey();
      Set<Long> sourceAppIds = consumer_vs_sources_entry.getValue();
      for (Long sourceAppId : sourceAppIds) {
        if (!getClosedAppsSet().contains(consumerAppId) && !getClosedAppsSet().contains(sourceAppId)) {
          continue;
        }
        allDependencyPairs.add(new Pair<>(consumerAppId, sourceAppId));
      }
    }
  }
  
  /**
   * Standalone apps come first, then GraphAssist's reverse topological order. allDependencyPairs
   * and graphAssist are only set through getDependencyType, which is why that check must run
   * first.
   */
  public List<Long> getFullySerialImportOrder(){
    if (getDependencyType() == DependencyType.CYCLIC) {
      throw new UnsupportedOperationException("Can not generate import order due to the presence of cyclic dependencies");
    }
    List<Long> fullySerialOrderOfAppIds = new ArrayList<>();
    fullySerialOrderOfAppIds.addAll(getStandaloneApps(allDependencyPairs));
    fullySerialOrderOfAppIds.addAll(graphAssist.getReverseTopologicalOrder());
    return fullySerialOrderOfAppIds;
  }
  
  /**
   * Each standalone app forms its own one-element group, then each graph adds one group; the list
   * is cached after the first call.
   */
  public List<List<Long>> getImportOrder() {
    if (getDependencyType() == DependencyType.CYCLIC) {
      throw new UnsupportedOperationException("Can not generate import order due to the presence of cyclic dependencies");
    }
    if (listOfAppsImportOrder != null) {
      return listOfAppsImportOrder;
    }
    listOfAppsImportOrder = new ArrayList<>();
    for (Long standaloneAppId : getStandaloneApps(allDependencyPairs)) {
      listOfAppsImportOrder.add(List.of(standaloneAppId));
    }
    for (Graph<Long> graph : graphs) {
      listOfAppsImportOrder.add(getImportOrder(graph));
    }
    return listOfAppsImportOrder;
  }
  
  private List<Long> getImportOrder (Graph<Long> graph) {
    List<Long> orderOfAppIds = new ArrayList<>();
    TopologicalSort<Long> topologicalSort = new TopologicalSort<>();
    // The deque is copied front to back and then reversed, so each group lists apps in the
    // opposite order to topSort's result.
    Deque<Vertex<Long>> deque = topologicalSort.topSort(graph);
    deque.forEach(vertex -> {
      orderOfAppIds.add(vertex.getData());
    });
    Collections.reverse(orderOfAppIds);
    return orderOfAppIds;
  }
  
  /**
   * Returns null for a linear set. For a non-isolated set it throws through getDependencyType
   * instead.
   */
  public List<Cycle<Long>> getCycles () {
    if (getDependencyType() != DependencyType.CYCLIC) {
      return null;
    }
    return cycles;
  }
  
  /**
   * This method returns Applink names from cycles of appIDs List<Cycle<Long>> by cross-refering from appId_vs_LinkName_dictionary
   * @param appId_vs_LinkName_dictionary
   * @return List<List<String>> linkNameCycles
   */
  public List<List<String>> getCyclicAppLinkNames(Map<Long, String> appId_vs_LinkName_dictionary) {
    List<Cycle<Long>> appIdCycles = getCycles();
    if (appIdCycles == null) {
      return null;
    }
    List<List<String>> appLinkNameCycles = new ArrayList<>();
    for (Cycle<Long> eachCycle : appIdCycles) {
      List<String> eachLinkNameCycle = new ArrayList<>();
      for (Vertex<Long> appIdVertex : eachCycle.getVerticesInCycle()) {
        Long appId = appIdVertex.getData();
        // An app ID absent from the dictionary puts a null name into that cycle's list.
        eachLinkNameCycle.add(appId_vs_LinkName_dictionary.get(appId));
      }
      appLinkNameCycles.add(eachLinkNameCycle);
    }
    return appLinkNameCycles;
  }
  
  /**
   * Standalone apps are input IDs that appear in no pair. The set is cached on the first call, so
   * later calls ignore their argument.
   */
  private Set<Long> getStandaloneApps (List<Pair<Long, Long>> allDependencyPairs) {
    if (standaloneAppsSet != null) {
      return standaloneAppsSet;
    }
    Set<Long> connectedAppIds = new HashSet<>();
    standaloneAppsSet = new HashSet<>();
    for (Pair<Long, Long> appIdPair : allDependencyPairs) {
      connectedAppIds.add(appIdPair.getLeft());
      connectedAppIds.add(appIdPair.getRight());
    }
    for (Long appId : appIds) {
      if (!connectedAppIds.contains(appId)) {
        standaloneAppsSet.add(appId);
      }
    }
    return standaloneAppsSet;
  }
}
