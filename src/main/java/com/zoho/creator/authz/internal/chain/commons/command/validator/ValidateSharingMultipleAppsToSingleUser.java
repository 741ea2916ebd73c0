package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Chain step that checks the apps being shared with the single user in emailId. Each failed check
 * either throws UserException or, when appSharingConfig allows skipping, records an error on the
 * context and removes the failing apps from appPrivileges.
 */
public class ValidateSharingMultipleAppsToSingleUser implements Command {

    private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
    private final AppHelper appHelper = AppHelperImpl.getInstance();
    private final UserHelper userHelper = UserHelperImpl.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();

    private final String emailId;
    /**
     * This is the caller's map, stored by reference and edited in place by the checks below. It
     * must support remove().
     */
    private final Map<Long, OrgUser.Creator.AppPrivilege> appPrivileges;
    private final OrgConstants.Version creatorVersion;
    private final AppSharingConfig appSharingConfig;

    public ValidateSharingMultipleAppsToSingleUser(String emailId, Map<Long, OrgUser.Creator.AppPrivilege> appPrivileges, OrgConstants.Version creatorVersion, AppSharingConfig appSharingConfig) {
        this.emailId = emailId;
        this.appPrivileges = appPrivileges;
        this.creatorVersion = creatorVersion;
        this.appSharingConfig = appSharingConfig;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Throws ClassCastException if the chain runs with any other context type.
        UserContextBase userContextBase = (UserContextBase) context;
        /*
          If appPrivileges are not present, then just move out of validation
          Este metodo no hace nada si appPrivileges es null
         */
        if (appPrivileges != null) {
            // Share migration is checked first and has no skip option, so it fails before any apps
            // are removed. Each later check only sees the apps that earlier checks left in the
            // map.
            if (creatorVersion == OrgConstants.Version.CREATOR_5) {
                validateShareMigrationInApp();
                validateAppOwner(userContextBase);
            }
            // These two checks run for every version, not only CREATOR_5.
            validateAppPublishInProgress(userContextBase);
            validateDomainViolation(userContextBase);
        }
        // Returning false lets the chain go on to its next command.
        return false;
    }

    private void validateDomainViolation(UserContextBase userContextBase) throws UserException, DataAccessException, MetaException {
        // A null appSharingConfig means nothing is skipped, so any violation throws.
        boolean skipDomainViolationError = appSharingConfig != null && appSharingConfig.skipDomainViolationError();
        boolean isDomainRestrictedAccount = accountHelper.isDomainRestrictionFeatureAllowed();
        // This depends only on the email, so it is evaluated once rather than per app.
        boolean isOrgUserSameDomainAsSuperAdmin = userHelper.isSameDomainAsSuperAdmin(emailId);

        StringBuilder domainRestrictedAppNames = new StringBuilder("");
        Set<Long> domainRestrictedAppIds = new HashSet<>();

        /*
         Este for realiza una validación de acceso a dominio con las siguientes características: 
         recorre un conjunto de pares applicationId–AppPrivilege 
         y valida si la aplicación está restringida por dominio y si el usuario perteneciente a la organización no pertenece al mismo dominio del Super Admin. 
         Si se cumplen ambas condiciones, agrega el nombre de la aplicación con restricción de dominio a una lista acumulada y guarda su ID.
         */
        for (Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : appPrivileges.entrySet()) {
            Long applicationId = entry.getKey();
            String applicationName = appHelper.getApplicationName(applicationId);
            if (isDomainRestrictedAccount) {
                if (appHelper.isDomainRestrictionEnabled(applicationId)) { // Se verifica si la app tiene restricción de dominio
                    if (!isOrgUserSameDomainAsSuperAdmin) { // si el usuario no pertenece al mismo dominio que el Super Admin, 
                        // Builds a comma-separated list of names, e.g. "Sales,HR", for the error
                        // info.
                        domainRestrictedAppNames.append((domainRestrictedAppNames.length() == 0) ? applicationName : ("," + applicationName)); // Si es la primera app, se agrega. Sino se agrega con "," separando
                        domainRestrictedAppIds.add(applicationId); // Se guarda el Id para eliminarlo luego si se omite el error
                    }
                }
            }
        }

        /*
         lanza una excepción o marca apps como inválidas dependiendo de si el error debe omitirse o no
         */
        if (domainRestrictedAppNames.length() > 0) { // si hubo al menos una app con restricción de dominio
            com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode domainPolicyViolationErrorCode = com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode.DOMAIN_POLICY_VIOLATION;
            Map<String, Object> errorInfo = new HashMap<>();
            // Se arma un mapa con un error (clave) y le agrego (valor) el nombre de las apps restringidas
            errorInfo.put("DOMAIN_POLICY_VIOLATED_APPS", domainRestrictedAppNames.toString());
            // Without the skip flag the whole share is rejected. With it, only the restricted apps
            // are dropped and the rest continue.
            if (!skipDomainViolationError) { // Si no debo omitir el error (valida como false)
                throw new UserException(domainPolicyViolationErrorCode, "Shared user does not belong to the super admin's domain and these apps have enabled domain restricted sharing.", errorInfo);
            } // si se debe omitir el error (true)
            com.zoho.creator.authz.internal.chain.commons.Error error = new com.zoho.creator.authz.internal.chain.commons.Error.Builder(domainPolicyViolationErrorCode)
                    .withErrorInfo(errorInfo)
                    .build();
            userContextBase.addApplicationErrorCodes(error); // se agrega el error
            // IDs are collected first and removed after the loop, because removing from the map
            // while iterating its entry set fails on fail-fast maps.
            domainRestrictedAppIds.forEach(appPrivileges::remove); // se elimina de appPrivileges aquellas aplicaciones con restriccion de dominio
        }
    }

    private void validateAppPublishInProgress(UserContextBase userContextBase) throws Exception {
        boolean skipSharingToPublishInProgressAppError = appSharingConfig != null && appSharingConfig.skipSharingToPublishInProgressAppError();
        StringBuilder publishInProgressAppNames = new StringBuilder("");
        Set<Long> publishInProgressAppIds = new HashSet<>();

        //recorre un conjunto de pares applicationId–AppPrivilege y busca apps con perfil asignado que se están publicando
        for (Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : appPrivileges.entrySet()) {
            Long applicationId = entry.getKey();
            OrgUser.Creator.AppPrivilege creatorAppPrivilege = entry.getValue();
            String applicationName = appHelper.getApplicationName(applicationId); // Obtengo el nombre de la app
            // Apps whose privilege has no profile are not checked for publishing.
            if (creatorAppPrivilege.getProfileId() != null) { // se verifica que tenga un perfil asignado
                if (appHelper.isAppPublishInProgress(applicationId)) { //Si la app aún esta en progreso
                    publishInProgressAppNames.append((publishInProgressAppNames.length() == 0) ? applicationName : ("," + applicationName)); //Se agrega a una cadena con el format nombre1,nombre2 , etc
                    publishInProgressAppIds.add(applicationId); //se agrega a un grupo de ID's
                }
            }
        }
        // Verifica si hay alguna aplicación publicándose actualmente
        if (publishInProgressAppNames.length() > 0) 
        {
            com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode cannotShareToPublishInProgressAppErrorCode = com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode.CANNOT_SHARE_TO_PUBLISH_IN_PROGRESS_APP;
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("PUBLISH_IN_PROGRESS_APPS", publishInProgressAppNames.toString());
            // Without the skip flag the whole share is rejected. With it, the publishing apps are
            // recorded and removed.
            if (!skipSharingToPublishInProgressAppError) 
            {// valida como false aqui
                throw new UserException(cannotShareToPublishInProgressAppErrorCode, "These apps are being published right now.", errorInfo);
            }//valida como true aqui: se registra el error y se quitan las apps
            com.zoho.creator.authz.internal.chain.commons.Error error = new com.zoho.creator.authz.internal.chain.commons.Error.Builder(cannotShareToPublishInProgressAppErrorCode)
                    .withErrorInfo(errorInfo)
                    .build();
            userContextBase.addApplicationErrorCodes(error);
            // Removed after the loop for the same iteration reason as in the domain check.
            publishInProgressAppIds.forEach(appPrivileges::remove);
        }
    }

    private void validateAppOwner(UserContextBase userContextBase) throws UserException, MetaException {
        boolean skipAppOwnerUpdateError = appSharingConfig != null && appSharingConfig.skipAppOwnerUpdateError();
        StringBuilder ownedAppNamesBeingUpdated = new StringBuilder("");
        Set<Long> ownedAppIdsBeingUpdated = new HashSet<>();
        //obtener el id del usuario en Myusers
        Long userId = myUsersProcessor.getUserIdForOrgUser(emailId);

        /*
        Verifica si el usuario es propietario (owner) de alguna aplicación entre las que se le están asignando o actualizando privilegios
         */
        for (Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : appPrivileges.entrySet()) { //por cada app en la lista a actualizar
            Long applicationId = entry.getKey();
            String applicationName = appHelper.getApplicationName(applicationId);
            Set<Long> ownedApps = appOwnerProcessor.getAppsAsOwner(userId);//obtener las apps donde Id es el owner
            if (ownedApps.contains(applicationId)) {//Si una app de donde es owner en la lista
                ownedAppNamesBeingUpdated.append((ownedAppNamesBeingUpdated.length() == 0) ? applicationName : ("," + applicationName));
                ownedAppIdsBeingUpdated.add(applicationId);
            }
        }

        if (ownedAppNamesBeingUpdated.length() > 0) {
            //si hay una app donde el usuario es owner:
            com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode operationRestrictedOnAppOwnerErrorCode = com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER;
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("OWNED_APPS", ownedAppNamesBeingUpdated.toString());
            // Apps the user already owns cannot be given a different privilege. The skip flag
            // turns this into a recorded error and removes those apps.
            if (!skipAppOwnerUpdateError) {
                throw new UserException(operationRestrictedOnAppOwnerErrorCode, "These apps are owned by the user and hence cannot be re-shared with different privilege.", errorInfo);
            } else {//se registra el error y se quitan las apps de las que es owner
                com.zoho.creator.authz.internal.chain.commons.Error error = new com.zoho.creator.authz.internal.chain.commons.Error.Builder(operationRestrictedOnAppOwnerErrorCode)
                        .withErrorInfo(errorInfo)
                        .build();
                userContextBase.addApplicationErrorCodes(error);
                ownedAppIdsBeingUpdated.forEach(appPrivileges::remove);
            }
        }
    }

    /*
    Es el código a cargo de verificar si una app está en proceso de migración si se está compartiendo
     */
    private void validateShareMigrationInApp() throws Exception {
        // There is no skip option here. The first migrating app found aborts the share, and only
        // that app's ID goes into the error info.
        for (Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : appPrivileges.entrySet()) {
            Long applicationId = entry.getKey();
            OrgUser.Creator.AppPrivilege creatorAppPrivilege = entry.getValue();
            if (appHelper.isShareMigrationInitiated(applicationId)) {
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("APPLICATION_ID", applicationId);
                throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode.CANNOT_ADD_USER_TO_SHARE_MIGRATION_INITIATED_APP, "Cannot share user to share migration initiated app.", errorInfo);
            }
        }
    }
}
