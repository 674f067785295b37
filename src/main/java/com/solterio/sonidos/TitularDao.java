/*
 * Stores all state as int and string entries in the private "titulares" preferences file. Each
 * call fetches the file through App.getContext and writes with commit, which saves before
 * returning. Per-sound entries are keyed by prefix plus Titular id. Mixes live in one '@'-joined
 * string that callers append to and getMezclas splits.
 */
package com.solterio.sonidos;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Persistencia de los titulares en las SharedPreferences de la aplicación: propiedades de las
 * pestañas, favoritos, clicks de cada sonido y mezclas guardadas.
 */
public class TitularDao {

	/**
	 * Key is "favorito_" plus id, holding 1 for favourite and 0 otherwise.
	 */
	private static final String FAVORITO = "favorito_";
	private static final String CLICKS = "clicks_";
	private static final String MEZCLAS = "mezclas";

	private static SharedPreferences getPreferencias() {
		return App.getContext().getSharedPreferences("titulares", Context.MODE_PRIVATE);
	}

	private static void setSharedProperty(String aNombreProperty, int aValor) {
		getPreferencias().edit().putInt(aNombreProperty, aValor).commit();
	}

	/** @return el valor de la propiedad, 0 si no se ha guardado nunca */
	public static int getSharedProperty(String aNombreProperty) {
		return getPreferencias().getInt(aNombreProperty, 0);
	}

	public static void activarSharedProperty(String aNombreProperty) {
		setSharedProperty(aNombreProperty, 1);
	}

	public static void desactivarSharedProperty(String aNombreProperty) {
		setSharedProperty(aNombreProperty, 0);
	}

	/** Guarda los minutos elegidos en el temporizador. */
	public static void setCurrent(int aCurrent) {
		// NumberPicker reads this same key when it is built, so the next picker starts at the
		// saved minutes.
		setSharedProperty("CURRENT", aCurrent);
	}

	public static void setTitularFavorito(Titular aTitular) {
		setSharedProperty(FAVORITO + aTitular.getId(), 1);
	}

	/** @return 1 si el titular es favorito, 0 si no */
	public static int getTitularFavorito(Titular aTitular) {
		return getSharedProperty(FAVORITO + aTitular.getId());
	}

	public static boolean hayFavoritos() {
		// Scans every stored entry. Only an Integer 1 under a "favorito_" key counts, so cleared
		// favourites stored as 0 are ignored.
		for (Map.Entry<String, ?> tmpEntrada : getPreferencias().getAll().entrySet()) {
			if (tmpEntrada.getKey().startsWith(FAVORITO)
					&& Integer.valueOf(1).equals(tmpEntrada.getValue())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Suma un click al titular, lo guarda y le quita la marca de favorito.
	 */
	public static void persistTitularNoFavorito(Titular aTitular) {
		// The in-memory Titular is updated first, and that new count is what gets written. Clicks
		// and the cleared favourite go in one commit.
		aTitular.setClicks(aTitular.getClicks() + 1);
		getPreferencias().edit().putInt(CLICKS + aTitular.getId(), aTitular.getClicks())
				.putInt(FAVORITO + aTitular.getId(), 0).commit();
	}

	/** Recupera los clicks guardados del titular. */
	public static void recoverClicksTitular(Titular aTitular) {
		// A sound never clicked reads as 0.
		aTitular.setClicks(getSharedProperty(CLICKS + aTitular.getId()));
	}

	/** Añade la mezcla, que trae su '@' delante si no es la primera, a la cadena de mezclas. */
	public static void anadirMezcla(String aMezcla) {
		SharedPreferences tmpPreferencias = getPreferencias();
		// Plain concatenation: the caller must supply the '@' separator, or two mixes merge into
		// one entry.
		tmpPreferencias.edit()
				.putString(MEZCLAS, tmpPreferencias.getString(MEZCLAS, "") + aMezcla).commit();
	}

	/** @return las mezclas guardadas, en orden: "ordinal;nombre;imagen-volumen;..." */
	public static List<String> getMezclas() {
		List<String> tmpMezclas = new ArrayList<String>();
		String tmpGuardadas = getPreferencias().getString(MEZCLAS, "");
		// Without this check, "".split("@") would return one empty string, and the list would hold
		// a mix with no fields.
		if (!tmpGuardadas.equals("")) {
			// "a@b" yields [a, b] in saved order. Trailing empty pieces are dropped by split.
			for (String tmpMezcla : tmpGuardadas.split("@")) {
				tmpMezclas.add(tmpMezcla);
			}
		}
		return tmpMezclas;
	}

	public static boolean hayMezclas() {
		return !getMezclas().isEmpty();
	}
}
