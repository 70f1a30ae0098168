/*
 * Creates EditTypePaymentModelView objects. get() builds the object from a saved-state handle,
 * then sets its REST service through the base view-model injector and returns it. The static
 * create and newInstance helpers build either the factory from providers or the bare object from a
 * plain handle.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditTypePaymentModelView_Factory implements Factory<EditTypePaymentModelView> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public EditTypePaymentModelView_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public EditTypePaymentModelView get() {
    // Each get() call constructs a new view model and draws a fresh value from both providers.
    EditTypePaymentModelView instance = newInstance(savedSateProvider.get());
    // The service is set only after the constructor returns, so it is not yet available while the
    // constructor runs.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static EditTypePaymentModelView_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new EditTypePaymentModelView_Factory(savedSateProvider, apiRestProvider);
  }

  public static EditTypePaymentModelView newInstance(SavedStateHandle savedSate) {
    return new EditTypePaymentModelView(savedSate);
  }
}
