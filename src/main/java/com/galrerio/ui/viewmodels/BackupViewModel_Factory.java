/*
 * Creates BackupViewModel with its no-argument constructor and then assigns apiRest through
 * BaseViewModel_MembersInjector, using a value fetched from the provider on each get. Because of
 * this order, apiRest is not yet set while the constructor runs.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupViewModel_Factory implements Factory<BackupViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public BackupViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public BackupViewModel get() {
    BackupViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  /**
   * Only the provider is stored here; the view model is not built until get is called.
   */
  public static BackupViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new BackupViewModel_Factory(apiRestProvider);
  }

  public static BackupViewModel newInstance() {
    return new BackupViewModel();
  }
}
