/*
 * Robolectric tests of mixes. Playing sounds are saved under a typed name through the save dialog.
 * The mixes tab opens MezclasActivity or shows a toast when there are none. Picking a mix
 * relaunches MainListView from the intent MezclasActivity starts, and only that mix's sounds play
 * at their saved volumes.
 */
package com.solterio.sonidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solterio.miedo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MezclasTest extends PantallaBase {

    /**
     * The save dialog's view is the EditText for the name, and the positive button stores the mix.
     */
    private void guardarMezcla(String nombre) {
        pantalla.findViewById(R.id.imagesalvar).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialogo).getView()).setText(nombre);
        pulsarBoton(dialogo, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void guardarLosSonidosQueSuenanComoMezcla() {
        arrancar();
        pantalla.findViewById(R.id.imagesalvar).performClick();
        // With nothing playing, saving only shows a toast and opens no dialog.
        assertEquals(pantalla.getString(R.string.nosonando), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        fila(0).performClick();
        View fila = fila(3);
        fila.performClick();
        fijarVolumen(fila, 70);
        guardarMezcla("noche");
        // First mix, so ordinal 0. campana keeps the default 50, and espiritus1 has the 70 set on
        // its bar.
        assertEquals(Arrays.asList("0;noche;campana-50;espiritus1-70"), TitularDao.getMezclas());
    }

    @Test
    public void sinMezclasLaPestanaLoDice() {
        arrancar();
        pantalla.findViewById(R.id.mezclas).performClick();
        assertEquals(pantalla.getString(R.string.nomezclas), ShadowToast.getTextOfLatestToast());
        // With no mixes, the tab starts no activity.
        assertNull(shadowOf(pantalla).getNextStartedActivity());
    }

    @Test
    public void elegirUnaMezclaGuardadaLaHaceSonar() {
        arrancar();
        View fila = fila(posicion("lobo"));
        fila.performClick();
        guardarMezcla("uno");
        // Tapping lobo again stops it, so mix "dos" holds only risas2 at 30 and organo at 90.
        fila.performClick();
        fila = fila(posicion("risas2"));
        fila.performClick();
        fijarVolumen(fila, 30);
        fila = fila(posicion("organo"));
        fila.performClick();
        fijarVolumen(fila, 90);
        guardarMezcla("dos");

        pantalla.findViewById(R.id.mezclas).performClick();
        // Opening the mixes tab stops the sounds that were playing.
        assertFalse(reproductor(posicion("risas2")).isPlaying());
        Intent abrir = shadowOf(pantalla).getNextStartedActivity();
        MezclasActivity mezclas = Robolectric.buildActivity(MezclasActivity.class, abrir).setup().get();
        ListView lista = mezclas.getListView();
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("uno", lista.getAdapter().getItem(0));
        assertEquals("dos", lista.getAdapter().getItem(1));

        shadowOf(lista).performItemClick(1);
        assertTrue(mezclas.isFinishing());
        // The intent MezclasActivity started carries the chosen mix to a fresh MainListView.
        arrancar(shadowOf(mezclas).getNextStartedActivity());
        assertTrue(reproductor(posicion("risas2")).isPlaying());
        assertEquals(0.3f, volumen(reproductor(posicion("risas2"))), 0.001f);
        assertTrue(reproductor(posicion("organo")).isPlaying());
        assertEquals(0.9f, volumen(reproductor(posicion("organo"))), 0.001f);
        assertNull(reproductor(posicion("lobo")));
        int sonando = 0;
        for (int i = 0; i < lista().getAdapter().getCount(); i++) {
            sonando += titular(i).getPlay() ? 1 : 0;
        }
        // Exactly the two mix sounds play, and lobo from mix "uno" gets no player.
        assertEquals(2, sonando);
    }

    @Test
    public void unNombreConSeparadoresNoRompeLaMezcla() {
        arrancar();
        fila(posicion("lobo")).performClick();
        // The name contains both stored separators, ';' and '@'.
        guardarMezcla("noche;luna@3");
        pantalla.findViewById(R.id.mezclas).performClick();
        MezclasActivity mezclas = Robolectric.buildActivity(MezclasActivity.class,
                shadowOf(pantalla).getNextStartedActivity()).setup().get();
        // Still one entry, and choosing it still plays lobo.
        assertEquals(1, mezclas.getListView().getAdapter().getCount());
        shadowOf(mezclas.getListView()).performItemClick(0);
        arrancar(shadowOf(mezclas).getNextStartedActivity());
        assertTrue(reproductor(posicion("lobo")).isPlaying());
    }
}
