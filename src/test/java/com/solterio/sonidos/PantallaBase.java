/*
 * Shared setup for the screen tests. Before each test, it gives Robolectric's MediaPlayer a
 * duration for every raw sound. arrancar launches MainListView through a controller and stores the
 * activity in pantalla, which girar replaces after a configuration change. The other helpers reach
 * rows, titulares and players through the list's adapter.
 */
package com.solterio.sonidos;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.solterio.miedo.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** Arranca MainListView como el lanzador y da acceso a sus filas. */
abstract class PantallaBase {

    ActivityController<MainListView> controller;
    MainListView pantalla;

    /**
     * JUnit runs this before every test in the subclasses.
     */
    @Before
    public void sonidosDelHost() throws IllegalAccessException {
        // El MediaPlayer de Robolectric necesita saber la duración de cada sonido de la app.
        for (Field sonido : R.raw.class.getFields()) {
            // Every raw resource except links is registered as 60000 ms long under its
            // android.resource URI.
            if (!sonido.getName().equals("links")) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                        "android.resource://com.solterio.miedo/" + sonido.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(60000, 0));
            }
        }
    }

    MainListView arrancar() {
        return arrancar(new Intent(Intent.ACTION_MAIN));
    }

    MainListView arrancar(Intent intent) {
        // The component uses the app package "com.solterio.miedo", which differs from this Java
        // package.
        intent.setClassName("com.solterio.miedo", MainListView.class.getName());
        // setup takes the activity through create, start and resume. Each call replaces controller
        // and pantalla, so older references keep the previous activity.
        controller = Robolectric.buildActivity(MainListView.class, intent).setup();
        pantalla = controller.get();
        return pantalla;
    }

    /** Gira el teléfono: MainListView se vuelve a crear. */
    void girar() {
        // "+land" adds the landscape qualifier. configurationChange recreates the activity, so
        // pantalla must be read again.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        pantalla = controller.get();
    }

    ListView lista() {
        return pantalla.findViewById(R.id.lstOpciones);
    }

    /** La fila tal como el adaptador la crea para la lista. */
    View fila(int posicion) {
        // A null convertView makes the adapter build a fresh row outside the ListView. Its
        // listeners still act on the same titular.
        return lista().getAdapter().getView(posicion, null, lista());
    }

    Titular titular(int posicion) {
        return (Titular) lista().getAdapter().getItem(posicion);
    }

    /** La posición del sonido en la lista, que se ordena por clicks. */
    int posicion(String audio) {
        for (int i = 0; i < lista().getAdapter().getCount(); i++) {
            if (titular(i).getAudio().equals(audio)) {
                return i;
            }
        }
        // -1 if the sound is not listed. Passing it to fila or titular fails.
        return -1;
    }

    MediaPlayer reproductor(int posicion) {
        // Null when the sound has no player, which several tests assert.
        return pantalla.getMediaPlayer(titular(posicion));
    }

    void pulsar(View vista, int id) {
        vista.findViewById(id).performClick();
    }

    /** Mueve la barra de volumen de la fila y la suelta. */
    void fijarVolumen(View fila, int volumen) {
        SeekBar barra = fila.findViewById(R.id.volbar);
        barra.setProgress(volumen);
        // setProgress alone does not signal that the user let go, so the listener's release
        // callback is called directly.
        shadowOf(barra).getOnSeekBarChangeListener().onStopTrackingTouch(barra);
    }

    /** Pulsa el botón del diálogo y deja que el looper entregue la pulsación. */
    static void pulsarBoton(AlertDialog dialogo, int boton) {
        dialogo.getButton(boton).performClick();
        // The dialog button's handler reaches the app only after the main looper runs its queued
        // messages.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static float volumen(MediaPlayer reproductor) {
        // Only the left channel is read.
        return shadowOf(reproductor).getLeftVolume();
    }
}
