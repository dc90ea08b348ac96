/*
 * Lazily builds one ApplicationComponent per process and keeps the current CimBackendComponent
 * beside it. getInstance creates the holder on first use from any context, and
 * getCimBackendComponent creates the backend component on first demand. setCimBaseUrl swaps in a
 * new backend component. Every static inject helper goes through getInstance and the current
 * backend component's DispatchingAndroidInjector, so an object injected after a swap gets the new
 * backend's instances while objects injected earlier keep theirs.
 */
package com.brivitro.android.dagger;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.work.ListenableWorker;

import com.brivitro.android.App;
import com.brivitro.android.dagger.components.ApplicationComponent;
import com.brivitro.android.dagger.components.CimBackendComponent;
import com.brivitro.android.dagger.modules.ApplicationModule;

/**
 * Process-wide holder of the component graph: the one ApplicationComponent and the current
 * CimBackendComponent, which stays the same instance until setCimBaseUrl replaces it. Objects the
 * framework creates outside activities and fragments (views, services, workers, receivers, view
 * models) are injected through the class-keyed injectors of the current CimBackendComponent.
 */
public final class ComponentProvider {
	/**
	 * Set once, under the class lock in getInstance, and never cleared afterwards.
	 */
	private static ComponentProvider instance;

	private final Application application;
	private final ApplicationComponent applicationComponent;
	/**
	 * Null until first requested; it is created or replaced only while this object's lock is held.
	 */
	private CimBackendComponent cimBackendComponent;

	private ComponentProvider(Application application) {
		this.application = application;
		// The AppModule receives this half-built holder. Building the graph only wires providers
		// and calls no get(), so nothing reads applicationComponent before it is assigned.
		this.applicationComponent = DaggerApplicationComponent.builder()
			.appModule(new ApplicationModule.AppModule(this))
			.build();
	}

	/** Any context of the process will do: the graph is made once, for its application. */
	public static synchronized ComponentProvider getInstance(Context context) {
		if (instance == null) {
			instance = new ComponentProvider((Application) context.getApplicationContext());
		}
		return instance;
	}

	public ApplicationComponent getApplicationComponent() {
		return applicationComponent;
	}

	public synchronized CimBackendComponent getCimBackendComponent() {
		// Both this lazy path and setCimBaseUrl create through the same method, which returns a
		// new component on every call; the lock keeps two threads from each building one here.
		if (cimBackendComponent == null) {
			cimBackendComponent = applicationComponent.createCimBackendComponent();
		}
		return cimBackendComponent;
	}

	/**
	 * Switches the CIM backend: the new component exists before the URL is stored, so listeners of
	 * the "server_base" preference already inject from it; the App is injected again so that
	 * screens started from now on use the new graph.
	 */
	public void setCimBaseUrl(String url) {
		synchronized (this) {
			cimBackendComponent = applicationComponent.createCimBackendComponent();
		}
		applicationComponent.getAppSettings().setBaseUrl(url);
		if (application instanceof App) {
			cimBackendComponent.inject((App) application);
		}
	}

	public Application getApplication() {
		return application;
	}

	public Context getApplicationContext() {
		return application;
	}

	public static void injectView(Context context, View view) {
		getInstance(context).getCimBackendComponent().getAndroidInjector().inject(view);
	}

	public static void injectService(Service service) {
		getInstance(service).getCimBackendComponent().getAndroidInjector().inject(service);
	}

	public static void injectWorker(ListenableWorker worker) {
		// Workers hand over their application context, so no Activity or Service instance is
		// needed to find the holder.
		getInstance(worker.getApplicationContext()).getCimBackendComponent().getAndroidInjector().inject(worker);
	}

	public static void injectViewModel(Application application, AndroidViewModel viewModel) {
		getInstance(application).getCimBackendComponent().getAndroidInjector().inject(viewModel);
	}

	public static void injectReceiver(Context context, BroadcastReceiver receiver) {
		getInstance(context).getCimBackendComponent().getAndroidInjector().inject(receiver);
	}
}
