/*
 * Robolectric tests of the main sound list. They cover ordering by click count after a restart,
 * toggling players from the row and its icons, the ten-sound limit, the volume bar, the favourites
 * tab, sharing, the region-dependent cookie notice, rotation and the back key. Rows come from
 * PantallaBase.fila and players from MainListView.getMediaPlayer, so assertions read adapter and
 * player state rather than on-screen views.
 */
package com.solterio.sonidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solterio.miedo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainListViewTest extends PantallaBase {

    /**
     * The shadow of this service records every notification the app posts.
     */
    private NotificationManager notificaciones() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void arrancaConNotificacionAnuncioYLosSonidosMasUsadosPrimero() {
        arrancar();
        View lobo = fila(posicion("lobo"));
        lobo.performClick();
        lobo.performClick();
        fila(posicion("risas1")).performClick();
        // Clicks are saved, so a second launch sees lobo with 2, risas1 with 1 and the rest with
        // 0.
        controller.pause().stop().destroy();

        arrancar();
        // Two launches still leave exactly one notification.
        assertEquals(1, shadowOf(notificaciones()).getAllNotifications().size());
        assertEquals("Publicidad", ((TextView) pantalla.findViewById(R.id.adView2)).getText());
        assertEquals(23, lista().getAdapter().getCount());
        assertEquals("lobo", titular(0).getAudio());
        assertEquals("risas1", titular(1).getAudio());
        // Sounds tied at 0 clicks keep their original order, with campana first.
        assertEquals("campana", titular(2).getAudio());
        Set<Integer> imagenes = new HashSet<>();
        for (int i = 0; i < 23; i++) {
            View fila = fila(i);
            // Each row's title is the string resource named like its audio.
            int texto = pantalla.getResources().getIdentifier(titular(i).getAudio(), "string",
                    "com.solterio.miedo");
            assertEquals(pantalla.getString(texto),
                    ((TextView) fila.findViewById(R.id.lblTitulo)).getText().toString());
            imagenes.add(shadowOf(((ImageView) fila.findViewById(R.id.imagenSonido)).getDrawable())
                    .getCreatedFromResId());
        }
        assertTrue(imagenes.contains(R.drawable.montruo));
        assertTrue(imagenes.contains(R.drawable.puertagolpes));
        assertFalse(imagenes.contains(0));
        // Twenty-three different drawables with none at 0 means every sound has its own image.
        assertEquals(23, imagenes.size());
    }

    @Test
    public void tocarLaFilaLaImagenOLosIconosArrancaYParaElSonido() {
        arrancar();
        View fila = fila(0);
        fila.performClick();
        MediaPlayer reproductor = reproductor(0);
        assertTrue(reproductor.isPlaying());
        assertTrue(reproductor.isLooping());
        // A new player loops at half volume, which matches a bar at 50.
        assertEquals(0.5f, volumen(reproductor), 0.001f);
        assertEquals(View.VISIBLE, fila.findViewById(R.id.imagenStop).getVisibility());
        fila.performClick();
        assertFalse(reproductor(0).isPlaying());
        fila.performClick();
        assertTrue(reproductor(0).isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(reproductor).getState());

        fila = fila(1);
        // The image and the play/stop icons toggle the same way as the row.
        pulsar(fila, R.id.imagenSonido);
        assertTrue(reproductor(1).isPlaying());
        pulsar(fila, R.id.imagenSonido);
        assertFalse(reproductor(1).isPlaying());

        fila = fila(2);
        pulsar(fila, R.id.imagenPlay);
        assertTrue(reproductor(2).isPlaying());
        pulsar(fila, R.id.imagenStop);
        assertFalse(reproductor(2).isPlaying());
        assertEquals(View.VISIBLE, fila.findViewById(R.id.imagenPlay).getVisibility());
    }

    @Test
    public void elUndecimoSonidoNoArranca() {
        arrancar();
        for (int i = 0; i < 10; i++) {
            fila(i).performClick();
        }
        View undecima = fila(10);
        undecima.performClick();
        // With ten players already sounding, the eleventh is refused with a toast and gets no
        // player, whether started from the row or from its play icon.
        assertEquals("Máximo 10 sonidos", ShadowToast.getTextOfLatestToast());
        assertNull(reproductor(10));
        assertEquals(View.VISIBLE, undecima.findViewById(R.id.imagenPlay).getVisibility());
        pulsar(fila(11), R.id.imagenPlay);
        assertNull(reproductor(11));
    }

    @Test
    public void laBarraFijaElVolumenDelSonido() {
        arrancar();
        View fila = fila(3);
        fila.performClick();
        // The bar's progress over 100 becomes the player volume: 80 gives 0.8.
        fijarVolumen(fila, 80);
        assertEquals(0.8f, volumen(reproductor(3)), 0.001f);
    }

    @Test
    public void favoritos() {
        arrancar();
        View pestana = pantalla.findViewById(R.id.favoritos);
        pestana.performClick();
        // With no favourites, the tab only shows a toast and keeps all 23 sounds.
        assertEquals(pantalla.getString(R.string.nofavoritos), ShadowToast.getTextOfLatestToast());
        assertEquals(23, lista().getAdapter().getCount());

        pulsar(fila(4), R.id.imagenFavo);
        pulsar(fila(7), R.id.imagenFavo);
        pestana.performClick();
        // Only the two marked sounds are listed, in the order they had in the full list.
        assertEquals(2, lista().getAdapter().getCount());
        assertEquals("espiritus2", titular(0).getAudio());
        assertEquals("grito", titular(1).getAudio());
        assertEquals(View.VISIBLE, fila(0).findViewById(R.id.imagenFavoActivo).getVisibility());

        pantalla.findViewById(R.id.sonidos).performClick();
        assertEquals(23, lista().getAdapter().getCount());
        pulsar(fila(4), R.id.imagenFavoActivo);
        pulsar(fila(7), R.id.imagenFavoActivo);
        ShadowToast.reset();
        pestana.performClick();
        assertEquals(pantalla.getString(R.string.nofavoritos), ShadowToast.getTextOfLatestToast());
        assertEquals(23, lista().getAdapter().getCount());
    }

    @Test
    public void compartirOfreceElEnlaceOAbreLaTienda() {
        arrancar();
        pantalla.findViewById(R.id.imagecompartir).performClick();
        // No app answers ACTION_SEND for text/plain yet, so sharing opens the store through a
        // market: URI.
        Intent tienda = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("market", tienda.getData().getScheme());

        ResolveInfo correo = new ResolveInfo();
        correo.activityInfo = new ActivityInfo();
        correo.activityInfo.packageName = "correo";
        correo.activityInfo.name = "Enviar";
        shadowOf(pantalla.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), correo);
        pantalla.findViewById(R.id.imagecompartir).performClick();
        Intent selector = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.solterio.miedo",
                envio.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void avisoDeCookiesEnEspanaHastaPulsarContinuar() {
        arrancar();
        // With a Spanish locale and region, the cookie notice appears on every launch.
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(aviso.isShowing());
        TextView texto = (TextView) shadowOf(aviso).getView();
        assertTrue(texto.getText().toString().startsWith("Utilizamos"));
        controller.pause().stop().destroy();
        // Resets the recorded dialog so the next launch's lookup cannot return this one.
        ShadowAlertDialog.reset();

        arrancar();
        aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(aviso);
        assertEquals("Continuar", aviso.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        pulsarBoton(aviso, AlertDialog.BUTTON_NEUTRAL);
        controller.pause().stop().destroy();
        ShadowAlertDialog.reset();

        // After "Continuar" is pressed, the choice is kept and later launches show no notice.
        arrancar();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void avisoDeCookiesEnIngles() {
        arrancar();
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        // The button label follows the locale.
        assertEquals("Continue", aviso.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
    }

    @Test
    public void sinAvisoDeCookiesFueraDeEuropa() {
        arrancar();
        // With the default qualifiers, no notice is shown at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alGirarSigueLaListaYLosSonidosConSuVolumen() {
        arrancar();
        fila(0).performClick();
        View fila = fila(5);
        fila.performClick();
        fijarVolumen(fila, 30);
        MediaPlayer antiguo = reproductor(0);

        MainListView girada = pantalla;
        // Rotation builds a new activity and releases the old players.
        girar();
        assertTrue(pantalla != girada);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(antiguo).getState());
        assertEquals(23, lista().getAdapter().getCount());
        // Positions are looked up by audio, because the taps changed click counts and the list
        // order can differ after recreation.
        int campana = posicion("campana");
        int exorcist = posicion("exorcist");
        assertTrue(reproductor(campana).isPlaying());
        assertEquals(0.5f, volumen(reproductor(campana)), 0.001f);
        assertTrue(reproductor(exorcist).isPlaying());
        assertEquals(0.3f, volumen(reproductor(exorcist)), 0.001f);
        // A sound that was not playing still has no player after rotation.
        assertNull(reproductor(posicion("cuchillo")));
        assertEquals(View.VISIBLE, fila(exorcist).findViewById(R.id.imagenStop).getVisibility());
    }

    @Test
    public void laTeclaAtrasLiberaLosSonidosYQuitaLaNotificacion() {
        arrancar();
        fila(0).performClick();
        fila(1).performClick();
        MediaPlayer primero = reproductor(0);
        MediaPlayer segundo = reproductor(1);
        // Back releases every player, removes the notification and kills the app's own process.
        pantalla.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(primero).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(segundo).getState());
        assertTrue(shadowOf(notificaciones()).getAllNotifications().isEmpty());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
