/*
 * Assigns apiRest on an existing BackupViewModel by handing a freshly provided value to
 * BaseViewModel_MembersInjector. Every injectMembers call queries the provider again, and nothing
 * else on the instance is touched.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupViewModel_MembersInjector implements MembersInjector<BackupViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public BackupViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<BackupViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new BackupViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(BackupViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
