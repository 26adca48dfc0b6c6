package com.quavinex.singleclicktimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/*
 * Android's part for the app's two services under Robolectric, which records
 * startService and bindService but runs no service. As Android does, the first
 * bind or start creates the real service, a bind hands the caller that service's
 * binder, and each start reaches the service's onStartCommand on the main thread.
 * Listed as a shadow in robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class AndroidServices extends ShadowContextImpl {
	/**
	 * One controller per service class name, since Android runs at most one instance of each
	 * service.
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private static Application application;
	/**
	 * Start ids are shared across applications and rise by one with every start, beginning at 1.
	 */
	private static int startId;

	private static ServiceController<? extends Service> service(Intent intent) {
		// Robolectric gives each test a new application. Without this, a later test would get
		// services created for an earlier one.
		if (application != RuntimeEnvironment.getApplication()) {
			// a new application: its services are not created yet
			application = RuntimeEnvironment.getApplication();
			services.clear();
		}
		// Only explicit intents work here, because the component must name the service class.
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> service = services.get(name);
		if (service == null) {
			try {
				// create() runs onCreate once, before any bind or start reaches the service.
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create();
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(name, e);
			}
			services.put(name, service);
		}
		return service;
	}

	@Implementation
	protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
		// Registers the service's own binder, so the recorded bind passes it to the connection.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				intent, intent.getComponent(), service(intent).get().onBind(intent));
		return super.bindService(intent, connection, flags);
	}

	@Implementation
	protected ComponentName startService(final Intent intent) {
		final ServiceController<? extends Service> service = service(intent);
		// Posted rather than run now, so onStartCommand runs after startService returns, as on a
		// device. Tests must idle the main looper to see it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				service.withIntent(intent).startCommand(0, ++startId);
			}
		});
		return super.startService(intent);
	}
}
