package com.solterio.sonidos;

import android.os.Binder;

/**
 * El Binder que MainListView recibe en onServiceConnected. Ningún servicio se enlaza todavía, así
 * que no lleva nada más.
 */
public class MediaBinder extends Binder {
}
