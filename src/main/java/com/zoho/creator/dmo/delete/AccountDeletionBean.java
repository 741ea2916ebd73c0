package com.zoho.creator.dmo.delete;

/**
 * Bean interface used for permanent deletion of given account's data
 *
 */
public interface AccountDeletionBean {
  /**
   * Permanently deletes the data of given account
   *
   * @param spaceId scope of the account which has to be deleted
   * @throws Exception if any error occurred
   */
  public void instantAccountDeletion(Long spaceId) throws Exception;
}
