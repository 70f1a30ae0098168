/*
 * Creates ReportBirthdaysViewModel objects for Dagger. get() pulls a SavedStateHandle from the
 * first provider and passes it to the constructor, then sets the inherited API client from the
 * second provider. The providers are only stored until then, and each get() returns a separate
 * view model.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReportBirthdaysViewModel_Factory implements Factory<ReportBirthdaysViewModel> {
  // Supplies the saved state handed to the constructor; the field keeps its name as declared.
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBirthdaysViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportBirthdaysViewModel get() {
    // The saved state reaches the constructor, but the API client is set only after the
    // constructor returns.
    ReportBirthdaysViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportBirthdaysViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBirthdaysViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ReportBirthdaysViewModel newInstance(SavedStateHandle savedState) {
    return new ReportBirthdaysViewModel(savedState);
  }
}
