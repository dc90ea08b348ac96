/*
 * Registers an injector for OfferCollectionProductView under a module named for the baseProduct
 * method. Each injection creates one OfferCollectionProductViewSubcomponent through its Factory,
 * whose create call takes the view instance.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;
import com.brivitro.android.offer_collection.OfferCollectionProductView;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_BaseProduct.OfferCollectionProductViewSubcomponent.class)
public abstract class InjectorsModule_BaseProduct {
  private InjectorsModule_BaseProduct() {}

  @Binds
  @IntoMap
  @ClassKey(OfferCollectionProductView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OfferCollectionProductViewSubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface OfferCollectionProductViewSubcomponent extends AndroidInjector<OfferCollectionProductView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OfferCollectionProductView> {}
  }
}
