/*
 * Creates StatusViewModel objects. get() passes a saved-state handle, a Replication and a Context
 * to the constructor. It then injects the base-class REST service and the getDataRole field, each
 * taken from its provider on every call.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.role.GetDataRole;
import com.galrerio.role.Replication;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatusViewModel_Factory implements Factory<StatusViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Replication> replicationProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  private final Provider<GetDataRole> getDataRoleProvider;

  public StatusViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Replication> replicationProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    this.savedSateProvider = savedSateProvider;
    this.replicationProvider = replicationProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
    this.getDataRoleProvider = getDataRoleProvider;
  }

  @Override
  public StatusViewModel get() {
    // The constructor arguments are resolved first, because the field setters below need an
    // existing object.
    StatusViewModel instance = newInstance(savedSateProvider.get(), replicationProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    // This reuses StatusViewModel_MembersInjector's static setter, keeping field writes the same
    // as in injectMembers.
    StatusViewModel_MembersInjector.injectGetDataRole(instance, getDataRoleProvider.get());
    return instance;
  }

  /**
   * Wraps the providers only; nothing is resolved until get().
   */
  public static StatusViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Replication> replicationProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    return new StatusViewModel_Factory(savedSateProvider, replicationProvider, contextProvider, apiRestProvider, getDataRoleProvider);
  }

  /**
   * Constructor only: apiRest and getDataRole remain for the caller to inject.
   */
  public static StatusViewModel newInstance(SavedStateHandle savedSate, Replication replication,
      Context context) {
    return new StatusViewModel(savedSate, replication, context);
  }
}
