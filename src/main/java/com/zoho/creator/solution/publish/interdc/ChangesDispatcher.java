package com.zoho.creator.solution.publish.interdc;

import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.asynctask.AsyncTaskExecutor;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.service.sync.SyncDestination;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChangesDispatcher {

    /**
     * A new instance on every call, so nothing is shared between dispatches.
     */
    public static ChangesDispatcher getInstance() {
        return new ChangesDispatcher();
    }

    /**
     * This method dispatches the changes to the corresponding destination scopes and apps
     * @param packageIds list of package ids which should be dispatched to the corresponding destinations
     */
    public void dispatch(List<Long> packageIds) throws Exception {
        String currentScope = String.valueOf(DevZoneWorkspaceUtil.getCurrentSpaceId());
        // Copied data to byte array and accessing this array in every thread
        ByteArrayOutputStream byteArrayOutputStream = ZipInstallationUtil.createZipFileForInterDCSync(packageIds);
        // Tasks only wrap this array in their own input stream and never write to it, so sharing
        // one copy is sufficient.
        byte[] zipData = byteArrayOutputStream.toByteArray();
        //Fetch the sync destination apps
        SyncDestination[] destinationList = PackageConstants.SyncEnabledApps.fetchByScope(currentScope).getDestinationList();
        List<AsyncTask> asyncTasks = new ArrayList<>();
        // One task per destination; an empty destination list starts no tasks. The target app name
        // is the destination app link name, a hyphen, then the development environment's default
        // link name.
        for (SyncDestination destination : destinationList) {
            asyncTasks.add(new ChangesDispatcherAsyncTask(zipData, destination.getDomainName(), destination.getAppLinkName() + "-" + EnvironmentUtil.EnvironmentType.DEVELOPMENT.getDefaultEnvLinkName(), destination.getScopeName()));
        }
        // Each task catches and logs its own failures, so a failed destination does not raise an
        // error here.
        AsyncTaskExecutor.execute(asyncTasks, false);
    }
}
