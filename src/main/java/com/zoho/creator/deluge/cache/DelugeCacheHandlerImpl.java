/*
 * Serves the Deluge cache handler as a singleton, sending transaction layer lookups through
 * TxnLayerCacheController and workflow tree lookups to MetaManagerBeanImpl. Reads try the
 * in-process store first, then Redis when it is configured, and copy any Redis hit back into the
 * in-process store; writes go to both stores. Transaction layer caching is gated by a feature
 * check, and its failures are logged and swallowed, so a cache problem looks like a miss rather
 * than an error.
 */
package com.zoho.creator.deluge.cache;

import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.execute.DelugeCacheHandler;
import com.zoho.deluge.execute.TransactionLayer;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeCacheHandlerImpl implements DelugeCacheHandler{

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static final DelugeCacheHandlerImpl INSTANCE = new DelugeCacheHandlerImpl();
    private static final Logger LOGGER = Logger.getLogger(DelugeCacheHandlerImpl.class.getName());

    private DelugeCacheHandlerImpl(){

    }

    public static DelugeCacheHandler getInstance(){
        return INSTANCE;
    }

    @Override
    public TransactionLayer getTransactionLayer(Long id) {
        TransactionLayer transactionLayer = null;
        try {
            // A null id, or the feature being off, returns null without touching either store.
            if (id != null && isNonTreeFlowEnabled()) {
                transactionLayer = TxnLayerCacheController.getTransactionLayerFromLRU(id);
                if (transactionLayer == null && SetupVariantHandler.getInstance().isRedisConfigured()) {
                    transactionLayer = TxnLayerCacheController.getTransactionLayerFromRedis(id);
                    if (transactionLayer != null) {
                        // Back-fills the in-process store so the next lookup for this id does not
                        // reach Redis.
                        TxnLayerCacheController.putTransactionLayerInLRU(id, transactionLayer);
                    }
                }
            }
            return transactionLayer;
        }catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, String.format("Error while fetching transaction layer from cache for workflowId: %s", id), e);
            // Any failure is reported as a miss, so callers cannot tell an error from an absent
            // entry.
            return null;
        }

    }

    @Override
    public void setTransactionLayer(Long id, TransactionLayer transactionLayer) {
        try {
            if (isNonTreeFlowEnabled()) {
                // The in-process store is written first, so it keeps the layer even if the Redis
                // write fails.
                TxnLayerCacheController.putTransactionLayerInLRU(id, transactionLayer);
                if (SetupVariantHandler.getInstance().isRedisConfigured()) {
                    TxnLayerCacheController.putTransactionLayerInRedis(id, transactionLayer);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, String.format("Error while setting transaction layer from cache for workflowId: %s", id), e);
        }
    }

    private boolean isNonTreeFlowEnabled()
    {
        return FeatureUtil.isFeatureEnabled(644);
    }

    @Override
    public CommonTree getWorkflowTree(Long id) throws Exception{
       // Unlike the transaction layer methods, there is no feature check here and exceptions
       // propagate; isCommonTreeCachingEnabled is exposed separately for callers.
       return MetaManagerBeanImpl.getInstance().getCachedTree(id);
    }

    @Override
    public void setWorkflowTree(Long id, CommonTree commonTree) throws Exception {
        MetaManagerBeanImpl.getInstance().setCachedTree(id, commonTree);
    }

    @Override
    public boolean isCommonTreeCachingEnabled() {
        return FeatureUtil.isFeatureEnabled(626);
    }
}
