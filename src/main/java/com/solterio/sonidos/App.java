/*
 * Keeps the application context in a static field, filled in onCreate, so static helpers can reach
 * preferences without a Context argument.
 */
package com.solterio.sonidos;

import android.app.Application;
import android.content.Context;

/**
 * La aplicación: guarda su contexto para las clases que no tienen uno a mano
 * (TitularFactory, TitularDao).
 */
public class App extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stays null until this runs, so getContext called before the application is created
		// returns null.
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
