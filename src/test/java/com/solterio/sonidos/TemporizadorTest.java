/*
 * Robolectric tests of the countdown timer. The clock icon opens a dialog whose view is a
 * NumberPicker of minutes, and accepting it starts a countdown shown in tiemporestante. The stop
 * icon cancels it, and when it ends every sound stops. esperar advances the main looper's clock,
 * so countdown steps posted as delayed messages run without real waiting. The picker's children
 * are reached by index: 0 is "-", 1 is the text and 2 is "+".
 */
package com.solterio.sonidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solterio.miedo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TemporizadorTest extends PantallaBase {

    /** Pulsa el reloj y devuelve el selector de minutos del diálogo. */
    private NumberPicker abrirReloj() {
        pantalla.findViewById(R.id.reloj).performClick();
        return (NumberPicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private void aceptar() {
        pulsarBoton(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    private void programar(String minutos) {
        ((EditText) abrirReloj().getChildAt(1)).setText(minutos);
        aceptar();
    }

    private void esperar(int segundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    private String restante() {
        return ((TextView) pantalla.findViewById(R.id.tiemporestante)).getText().toString();
    }

    private int visibilidad(int id) {
        return pantalla.findViewById(id).getVisibility();
    }

    @Test
    public void programarLaCuentaAtras() {
        arrancar();
        NumberPicker selector = abrirReloj();
        // The picker starts at 60, and two taps on "+" make 62.
        assertEquals(60, selector.getCurrent());
        selector.getChildAt(2).performClick();
        selector.getChildAt(2).performClick();
        aceptar();
        assertEquals(View.INVISIBLE, visibilidad(R.id.reloj));
        assertEquals(View.VISIBLE, visibilidad(R.id.relojstop));
        assertEquals(View.VISIBLE, visibilidad(R.id.tiemporestante));
        // 62 minutes shows as h:mm:ss with a trailing space.
        assertEquals("1:02:00 ", restante());
        esperar(1);
        assertEquals("1:01:59 ", restante());
        esperar(120);
        // 3720 s minus 121 s is 3599 s. Under an hour, the format drops to mm:ss: 59:59.
        assertEquals("59:59 ", restante());

        // The accepted 62 minutes were saved, so the picker reopens at 62.
        assertEquals(62, abrirReloj().getCurrent());
        abrirReloj().getChildAt(0).performClick();
        aceptar();
        esperar(2);
        // "-" gives 61 minutes, and accepting restarts the count: 3660 s minus 2 s is 1:00:58.
        assertEquals("1:00:58 ", restante());
    }

    @Test
    public void losMinutosEscritosQuedanEntre1y1440() {
        arrancar();
        programar("5000");
        // 5000 is clamped to 1440 minutes, which is 24:00:00.
        assertEquals(1440, abrirReloj().getCurrent());
        assertEquals("24:00:00 ", restante());
        programar("0");
        esperar(1);
        // "0" is clamped to 1 minute, so one second later 60 s minus 1 leaves 00:59.
        assertEquals("00:59 ", restante());
        assertEquals(1, abrirReloj().getCurrent());
        programar("");
        // An empty field keeps the last value, 1.
        assertEquals(1, abrirReloj().getCurrent());
    }

    @Test
    public void mantenerPulsadoMasSubeLosMinutosHastaSoltar() {
        arrancar();
        NumberPicker selector = abrirReloj();
        // Lets the dialog finish showing before the touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
        View mas = selector.getChildAt(2);
        long ahora = SystemClock.uptimeMillis();
        mas.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding past the long-press timeout starts the repeating "+" steps for the rest of that
        // second.
        esperar(1);
        mas.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_UP, 1, 1, 0));
        int soltado = selector.getCurrent();
        // More than two steps above the starting 60 proves the steps repeated.
        assertTrue(soltado > 62);
        esperar(1);
        // After release the value stops changing.
        assertEquals(soltado, selector.getCurrent());
    }

    @Test
    public void pararLaCuentaAtras() {
        arrancar();
        fila(0).performClick();
        programar("1");
        pantalla.findViewById(R.id.relojstop).performClick();
        assertEquals(View.VISIBLE, visibilidad(R.id.reloj));
        assertEquals(View.INVISIBLE, visibilidad(R.id.relojstop));
        assertEquals(View.INVISIBLE, visibilidad(R.id.tiemporestante));
        girar();
        // A stopped timer does not fire later, even across a rotation and past its minute.
        esperar(90);
        assertEquals(View.VISIBLE, visibilidad(R.id.reloj));
        assertTrue(reproductor(0).isPlaying());
    }

    @Test
    public void alAcabarParanTodosLosSonidos() {
        arrancar();
        fila(0).performClick();
        fila(4).performClick();
        programar("1");
        // After 61 s the 1-minute timer has ended.
        esperar(61);
        assertFalse(reproductor(0).isPlaying());
        assertFalse(reproductor(4).isPlaying());
        assertEquals(View.VISIBLE, visibilidad(R.id.reloj));
        assertEquals(View.INVISIBLE, visibilidad(R.id.relojstop));
        for (int i = 0; i < lista().getChildCount(); i++) {
            View fila = lista().getChildAt(i);
            assertEquals(View.VISIBLE, fila.findViewById(R.id.imagenPlay).getVisibility());
            assertEquals(View.INVISIBLE, fila.findViewById(R.id.imagenStop).getVisibility());
        }
        // Ensures the loop above checked more than four attached rows.
        assertTrue(lista().getChildCount() > 4);

        fila(1).performClick();
        girar();
        esperar(5);
        // A sound started after the end keeps playing through rotation, so the ended timer does
        // not fire again. It is looked up by audio because the order may change.
        assertTrue(reproductor(posicion("cuchillo")).isPlaying());
        assertEquals(View.VISIBLE, visibilidad(R.id.reloj));
    }

    @Test
    public void alGirarSigueLaCuentaAtras() {
        arrancar();
        programar("2");
        esperar(30);
        girar();
        assertEquals(View.VISIBLE, visibilidad(R.id.relojstop));
        assertEquals(View.INVISIBLE, visibilidad(R.id.reloj));
        esperar(1);
        // 120 s minus 31 s leaves 89 s, shown as 01:29, so rotation keeps the original deadline.
        assertEquals("01:29 ", restante());
    }
}
