/*
 * Loads, for one application id, its Installed_Packages and Sandbox rows into a single
 * EntityDataSet and answers sandbox and package questions from that snapshot. getInstance builds
 * one select query per table through setSQProperties, fills the data set once and wraps it. Every
 * later accessor reads only those held rows and runs no further query. A fill failure is rethrown
 * unchecked, so getInstance never returns null. Several accessors look only at the first row of a
 * table.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Sandbox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.IteratorUtils;

public class ZCClientApplication {

    private EntityDataSet clientApplicationDataSet;

    public static ZCClientApplication getInstance(Long applicationId) {
        return getClientApplication(getClientApplicationDS(applicationId));
    }

    /**
     * Both queries filter on APPLICATION_ID with the same id and go to one fill call, so the data
     * set holds the two tables side by side with no join between them.
     */
    private static EntityDataSet getClientApplicationDS(Long applicationId) {

        EntityDataSet clientAppDataSet = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();

        try {
            SelectQuery installedPackagesSelectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
            setSQProperties(installedPackagesSelectQuery, new Join[] {}, new Criteria(new Column("Installed_Packages", "APPLICATION_ID"), applicationId, 0), null);
            selectQueryList.add(installedPackagesSelectQuery);

            SelectQuery sandboxSelectQuery = new SelectQueryImpl(new Table("Sandbox"));
            setSQProperties(sandboxSelectQuery, new Join[] {}, new Criteria(new Column("Sandbox", "APPLICATION_ID"), applicationId, 0), null);
            selectQueryList.add(sandboxSelectQuery);

            clientAppDataSet.fill(selectQueryList);

            return clientAppDataSet;
        } catch (EntityConstructionException e) {
            // Wraps the checked EntityConstructionException so getInstance needs no throws clause;
            // callers see a RuntimeException whose cause is the original.
            throw new RuntimeException(e);
        }
    }

    /**
     * Selects every column, adds the joins in array order, replaces any earlier criteria and adds
     * a sort only when one is given. Here the join array is empty and the sort is null, so each
     * query is a plain filtered table read.
     */
    private static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria, SortColumn sortCol) {
        query.addSelectColumn(new Column(null, "*"));
        for (Join join : joins) {
            query.addJoin(join);
        }
        query.setCriteria(criteria);
        if (sortCol != null) {
            query.addSortColumn(sortCol);
        }
    }

    private static ZCClientApplication getClientApplication(EntityDataSet clientAppDataSet) {
        if (clientAppDataSet != null) {
            return new ZCClientApplication(clientAppDataSet);
        }
        return null;
    }

    private ZCClientApplication(EntityDataSet clientAppDataSet) {
        clientApplicationDataSet = clientAppDataSet;
    }

    public Sandbox getSandboxEntity() {
        if (clientApplicationDataSet != null) {
            // Takes the first Sandbox row without a hasNext check; getSandboxApplicationId and
            // hasSandboxApp check first, so those are the calls that cope with an application that
            // has no sandbox.
            return (Sandbox) clientApplicationDataSet.getEntities("Sandbox").next();
        }
        return null;
    }

    public Iterator<Sandbox> getSandboxEntities() {
        if (clientApplicationDataSet != null) {
            return ((Iterator<Sandbox>) (Iterator<?>) clientApplicationDataSet.getEntities("Sandbox"));
        }
        return (Iterator<Sandbox>) IteratorUtils.emptyIterator();
    }

    public Long getSandboxApplicationId() {
        Iterator<Sandbox> sandbox = getSandboxEntities();
        if (sandbox.hasNext()) {
            return sandbox.next().getSandboxApplicationId();
        } else {
            return null;
        }
    }

    /**
     * True only when a Sandbox row exists and the first one's status equals "Active" exactly, case
     * included; any other status, or no row, gives false.
     */
    public boolean hasSandboxApp() {
        String status = null;
        if (getSandboxEntities().hasNext()) {
            status = getSandboxEntities().next().getStatus();
            if (status.equals("Active")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Unlike getSandboxEntities, this returns null rather than an empty iterator when no data set
     * is held.
     */
    public Iterator<Installed_Packages> getInstalledPackages() {
        if (clientApplicationDataSet != null) {
            Iterator<Installed_Packages> installedPackages = clientApplicationDataSet.getEntities("Installed_Packages");
            return installedPackages; 
        }
        return null;
    }
    
    /**
     * Picks the row whose package id equals packageId through the generated predicate;
     * getIsPackageInstalled and getPackageVersionId treat a null result as the package not being
     * installed.
     */
    public Installed_Packages getInstalledPackageEntity(Long packageId) {
        if (clientApplicationDataSet != null) {
            return (Installed_Packages) clientApplicationDataSet.getEntity(Installed_Packages.packageIdEqual(packageId));
        }
        return null;
    }

     public boolean getIsPackageInstalled(Long packageId) {
	
        return  getInstalledPackageEntity(packageId) != null ;
	
    }
    
    public Long getPackageVersionId(Long packageId) {
        Installed_Packages installedPackage = getInstalledPackageEntity(packageId);
        if (installedPackage != null) {
            return installedPackage.getPackageVersionId();
        }
        return null;
    }
    
    /**
     * Only the first Installed_Packages row is inspected: the result is true when its source
     * equals 4, and false when there are no rows.
     */
    public boolean isWorkApp() {
        if (clientApplicationDataSet != null) {
            Iterator<Installed_Packages> installedPackages = clientApplicationDataSet.getEntities("Installed_Packages");
            if (installedPackages.hasNext()) {
                Installed_Packages installedPackage = installedPackages.next();
                return installedPackage.getSource() == 4;
            }
        }
        return false;
    }
    
}
