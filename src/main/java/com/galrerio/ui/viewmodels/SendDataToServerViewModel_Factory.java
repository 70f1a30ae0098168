/*
 * Creates SendDataToServerViewModel objects for injection. get() asks three providers for the
 * constructor's saved-state handle, repository and context. It then fills two fields on the new
 * object: the inherited REST service and the GetDataRole field. Each get() call queries every
 * provider again, so whether instances are shared depends on the scope the providers were built
 * with.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.role.GetDataRole;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendDataToServerViewModel_Factory implements Factory<SendDataToServerViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  private final Provider<GetDataRole> getDataRoleProvider;

  public SendDataToServerViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
    this.getDataRoleProvider = getDataRoleProvider;
  }

  @Override
  public SendDataToServerViewModel get() {
    // Construction has to come first, because field injection can only write into an object that
    // already exists.
    SendDataToServerViewModel instance = newInstance(savedSateProvider.get(), apiRestRepositoryProvider.get(), contextProvider.get());
    // The base-class field is set before the subclass field, the same order
    // SendDataToServerViewModel_MembersInjector.injectMembers uses.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    SendDataToServerViewModel_MembersInjector.injectGetDataRole(instance, getDataRoleProvider.get());
    return instance;
  }

  /**
   * Only stores the five providers; no dependency is resolved until get() is called.
   */
  public static SendDataToServerViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    return new SendDataToServerViewModel_Factory(savedSateProvider, apiRestRepositoryProvider, contextProvider, apiRestProvider, getDataRoleProvider);
  }

  /**
   * Runs the constructor alone and leaves apiRest and getDataRole to the caller, as get() does
   * right after.
   */
  public static SendDataToServerViewModel newInstance(SavedStateHandle savedSate,
      ApiRestRepository apiRestRepository, Context context) {
    return new SendDataToServerViewModel(savedSate, apiRestRepository, context);
  }
}
