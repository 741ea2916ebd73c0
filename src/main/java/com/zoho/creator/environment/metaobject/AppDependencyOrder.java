/*
 * Takes a set of app IDs, expands it to every app linked through consumer or source dependencies,
 * and, only when that closure adds nothing, turns the dependency pairs into directed graphs. From
 * those graphs it detects cycles and derives import and deletion orders. Results are cached lazily
 * in fields: getClosedAppsSet fills closedAppsSet, and getGraphs fills graphs, cycles and
 * graphAssist. The public order methods go through getDependencyType, which fills those caches
 * first and throws UnsupportedOperationException for non-isolated sets. The order methods also
 * throw for cyclic sets.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.SetUtils;

public class AppDependencyOrder {

    private static final Logger LOGGER = Logger.getLogger(AppDependencyOrder.class.getName());
    public enum DependencyType {LINEAR, CYCLIC};

    private final Set<Long> appIds;
    private final DependentAppsMeta dependentAppsMeta;
    /**
     * Holds the requested apps plus every app reachable from them through consumer or source links
     * in either direction. It stays null until getClosedAppsSet runs.
     */
    private Set<Long> closedAppsSet;
    /**
     * Holds the requested apps that appear in no kept dependency pair.
     */
    private Set<Long> standaloneAppsSet;
    private DependencyType dependencyType;
    /**
     * Filled together with graphs in getGraphs, so it is null until getGraphs or getDependencyType
     * has run.
     */
    private List<Cycle<Long>> cycles;
    private GraphAssist<Long> graphAssist;
    private List<List<Long>> listOfIsolatedAppsPossiblyInImportOrder;
    private List<Graph<Long>> graphs;
    /**
     * Holds (consumer, source) pairs in which at least one end is in the closure.
     */
    private List<Pair<Long, Long>> allDependencyPairs;


    /**
     * Reads dependencies from a DependentAppsMetaImpl created with a null include list.
     */
    public AppDependencyOrder(Set<Long> appIds) throws MissingMetaObjectException {
        this.appIds = appIds;
        this.dependentAppsMeta = DependentAppsMetaImpl.getInstance();
    }


    public AppDependencyOrder(Set<Long> appIds, DependentAppsMeta dependentAppsMeta) {
        this.appIds = appIds;
        this.dependentAppsMeta = dependentAppsMeta;
    }


    /**
     * Returns true when the closure adds no apps. For example, requesting {1} where app 1 consumes
     * app 2 gives the closure {1, 2}, so the result is false.
     */
    public boolean isIsolatedSet() {
        return SetUtils.isEqualSet(getClosedAppsSet(), this.appIds);
    }


    /**
     * Runs a depth-first walk over consumers and sources. Marking the app before recursing stops
     * endless recursion on cycles, such as A consuming B while B consumes A.
     */
    private void fillDependencies(Long appId) {
        if (this.closedAppsSet.contains(appId)) {
            return;
        }
        
        this.closedAppsSet.add(appId);

        Set<Long> immediateConsumerApps = this.dependentAppsMeta.getConsumerApps(appId);
        if (immediateConsumerApps != null) {
            for (Long immediateConsumerApp : immediateConsumerApps) {
                fillDependencies(immediateConsumerApp);
            }
        }

        Set<Long> immediateSourceApps = this.dependentAppsMeta.getSourceApps(appId);
        if (immediateSourceApps != null) {
            for (Long immediateSourceApp : immediateSourceApps) {
                fillDependencies(immediateSourceApp);
            }
        }
    }


    /**
     * Builds the closure once, starting from each requested app, and returns the same cached set
     * afterwards.
     */
    public Set<Long> getClosedAppsSet() {
        if (this.closedAppsSet != null) {
            return this.closedAppsSet;
        }

        this.closedAppsSet = new HashSet<>();
        for (Long appIdToBeChecked : this.appIds) {
            fillDependencies(appIdToBeChecked);
        }

        return this.closedAppsSet;
    }


    /**
     * Returns null rather than an empty set when nothing is missing. Otherwise it returns a view
     * of the closure minus the requested apps.
     */
    public Set<Long> getMissingAppIds() {
        if (isIsolatedSet()) {
            return null;
        }
        return SetUtils.difference(this.closedAppsSet, this.appIds);
    }


    /**
     * The result is cached after the first call. getGraphs fills cycles as a side effect, which is
     * why cycles can be read right after it.
     */
    public DependencyType getDependencyType() {
        if (this.dependencyType != null) {
            return this.dependencyType;
        }

        if (! isIsolatedSet()) {
            throw new UnsupportedOperationException("Can not fetch dependency type for non-isolated appIds");
        }

        this.graphs = getGraphs();
        if (this.cycles.isEmpty()) {
            this.dependencyType =  DependencyType.LINEAR;
        }
        else {
            this.dependencyType = DependencyType.CYCLIC;
        }

        return this.dependencyType;
    }


    private List<Graph<Long>> getGraphs() {
        if (this.graphs != null) {
            return this.graphs;
        }

        // getFullySerialImportOrder relies on graphAssist being set here.
        this.graphAssist = new GraphAssist<>(getAllDependencyPairs());
        this.graphs = graphAssist.getDirectedGraphs();
        this.cycles = graphAssist.getCycles();

        return this.graphs;
    }


    /**
     * Scans the whole consumer-to-sources map and keeps only pairs that touch the closure. For
     * example, with the map {5:[6], 1:[2]} and the closure {1, 2}, it keeps (1, 2) and counts (5,
     * 6), then logs a count of 1 with 5 and 6 as the sample.
     */
    private List<Pair<Long, Long>> getAllDependencyPairs() {
        if (this.allDependencyPairs != null) {
            return this.allDependencyPairs;
        }

        int nonClosedPairCount = 0;
        Long nonClosedConsumerAppId = null;
        Long nonClosedSourceAppId = null;

        this.allDependencyPairs = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> consumer_vs_sources_entry : this.dependentAppsMeta.getConsumerApp_Vs_SourceAppsMap().entrySet()) {
            Long consumerAppId = consumer_vs_sources_entry.getKey();
            Set<Long> sourceAppIds = consumer_vs_sources_entry.getValue();

            for (Long sourceAppId : sourceAppIds) {
                if (getClosedAppsSet().contains(consumerAppId) || getClosedAppsSet().contains(sourceAppId)) {
                    this.allDependencyPairs.add(new Pair<>(consumerAppId, sourceAppId));
                }
                else{
                    nonClosedPairCount++;
                    nonClosedConsumerAppId = consumerAppId;
                    nonClosedSourceAppId = sourceAppId;
                }
            }
        }

        // Only one sample pair is logged, the last one seen, to keep the log to a single line.
        if (nonClosedPairCount > 0) {
            LOGGER.log(Level.SEVERE, "ADLM DEBUG :: non-closed dependency pairs found - Count = {0} - Sample consumer app ID = {1} , source app ID = {2}", new Object[]{nonClosedPairCount, nonClosedConsumerAppId, nonClosedSourceAppId});
        }

        return this.allDependencyPairs;
    }


    /**
     * Places the standalone apps first, in HashSet order, followed by graphAssist's reverse
     * topological order over all graphs, as one flat list. The getDependencyType call makes sure
     * graphAssist has been built.
     */
    public List<Long> getFullySerialImportOrder() {
        if (getDependencyType() == DependencyType.CYCLIC) {
            throw new UnsupportedOperationException("Can not generate import order due to the presence of cyclic dependencies");
        }
        List<Long> fullySerialOrderOfAppIds = new ArrayList<>();
        fullySerialOrderOfAppIds.addAll(getStandaloneApps());
        fullySerialOrderOfAppIds.addAll(this.graphAssist.getReverseTopologicalOrder());
        return fullySerialOrderOfAppIds;
    }


    public List<List<Long>> getImportOrder() {
        if (getDependencyType() == DependencyType.CYCLIC) {
            throw new UnsupportedOperationException("Can not generate import order due to the presence of cyclic dependencies");
        }
        return getIsolatedSets(); 
    }


    /**
     * Reverses the deque's iteration order from TopologicalSort for one graph.
     */
    private List<Long> getImportOrder(Graph<Long> graph) {
        List<Long> orderOfAppIds = new ArrayList<>();

        TopologicalSort<Long> topologicalSort = new TopologicalSort<>();
        Deque<Vertex<Long>> deque = topologicalSort.topSort(graph);
        deque.forEach((vertex) -> orderOfAppIds.add(vertex.getData()));
        Collections.reverse(orderOfAppIds);

        return orderOfAppIds;
    }


    public List<List<Long>> getDeletionOrder() {
        // copies, so the cached import order is not reversed in place
        List<List<Long>> importOrder = new ArrayList<>();
        getImportOrder().forEach(isolatedSet -> importOrder.add(new ArrayList<>(isolatedSet)));
        // Reverses each set only, so the order of the sets stays the same. For example,
        // [[7],[2,1]] becomes [[7],[1,2]].
        importOrder.forEach(Collections::reverse);
        return importOrder;
    }


    /*
     * Standalone apps in any order and then, each acyclic dependency graph in topological sort order
     */
    public List<List<Long>> getIsolatedSets() {
        // Returns the cached list itself. The outer list can be changed, but the standalone
        // entries made with List.of cannot.
        if (this.listOfIsolatedAppsPossiblyInImportOrder != null) {
            return this.listOfIsolatedAppsPossiblyInImportOrder;
        }

        this.listOfIsolatedAppsPossiblyInImportOrder = new ArrayList<>();

        // The standalone set is a HashSet, so these single-app entries come in no fixed order.
        for (Long standaloneAppId : getStandaloneApps()) {
            this.listOfIsolatedAppsPossiblyInImportOrder.add(List.of(standaloneAppId));
        }

        for (Graph<Long> graph : getGraphs()) {
            this.listOfIsolatedAppsPossiblyInImportOrder.add(getImportOrder(graph));
        }

        return this.listOfIsolatedAppsPossiblyInImportOrder;
    }


    /**
     * Returns null for linear sets. For non-isolated sets it throws through getDependencyType.
     */
    public List<Cycle<Long>> getCycles() {
        if (getDependencyType() != DependencyType.CYCLIC) {
            return null;// Need to check if empty list is alright
        }
        return this.cycles;
    }


    /**
     * Returns null when there are no cycles. An app ID missing from the dictionary becomes a null
     * name in its cycle.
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
                Long appId = appIdVertex.getData();//type Long

                eachLinkNameCycle.add(appId_vs_LinkName_dictionary.get(appId));//type String
            }

            appLinkNameCycles.add(eachLinkNameCycle);
        }

        return appLinkNameCycles;
    }


    /**
     * For example, with requested apps {1, 2, 3} and the single pair (1, 2), only app 3 is
     * standalone. Apps in the closure but outside the request are never counted.
     */
    private Set<Long> getStandaloneApps() {
        if (this.standaloneAppsSet != null) {
            return this.standaloneAppsSet;
        }

        Set<Long> connectedAppIds = new HashSet<>();
        this.standaloneAppsSet = new HashSet<>();

        for (Pair<Long, Long> appIdPair : getAllDependencyPairs()) {
            connectedAppIds.add(appIdPair.getLeft());
            connectedAppIds.add(appIdPair.getRight());
        }

        for (Long appId : this.appIds) {
            if (! connectedAppIds.contains(appId)) {
                this.standaloneAppsSet.add(appId);
            }
        }

        return this.standaloneAppsSet;
    }

}
