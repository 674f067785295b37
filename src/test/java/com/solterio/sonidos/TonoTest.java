/*
 * Robolectric test of saving a sound as a ringtone, notification or alarm from a row's long press
 * or its "more data" icon. A fake MediaStore provider records each inserted row. The test then
 * checks the copied file in the public ringtones folder, the inserted columns and the default URI
 * set for each type. It also checks that a failed copy inserts nothing and changes no default.
 */
package com.solterio.sonidos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.solterio.miedo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TonoTest extends PantallaBase {

    /** El proveedor de MediaStore del teléfono, que Robolectric no trae: guarda las filas insertadas. */
    static class MediaStoreDelHost extends ContentProvider {
        /**
         * Inserted rows in order. The row at index i has id i + 1.
         */
        final List<ContentValues> filas = new ArrayList<>();
        final List<Uri> uris = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            filas.add(values);
            // The id is the row count after the insert, so the first insert gets id 1.
            uris.add(ContentUris.withAppendedId(uri, filas.size()));
            return uris.get(filas.size() - 1);
        }
        @Override public String getType(Uri uri) {
            // Returns the MIME type that the inserting call stored for that id.
            return filas.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
    }

    @Test
    public void guardaElSonidoComoTonoDeLlamadaYComoAlarma() throws Exception {
        MediaStoreDelHost mediaStore = new MediaStoreDelHost();
        // Registered before launch, so every MediaStore insert from the app reaches this instance.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        arrancar();

        fila(0).performLongClick();
        // Item 0 of the options dialog is ringtone. Item 1 (notification) and item 2 (alarm) are
        // used below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        comprobarTono(0, "campana", R.raw.campana, mediaStore, 1, RingtoneManager.TYPE_RINGTONE,
                MediaStore.Audio.Media.IS_RINGTONE);

        // The more-data icon opens the same options dialog as a long press.
        pulsar(fila(10), R.id.imagenmasdatos);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        comprobarTono(10, "lobo", R.raw.lobo, mediaStore, 2, RingtoneManager.TYPE_ALARM,
                MediaStore.Audio.Media.IS_ALARM);

        // Si la copia falla, el sonido no se registra ni cambia el tono.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                titular(1).getAudio() + ".mp3").mkdirs();
        // A directory already exists at the copy's path, so the copy fails.
        fila(1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        // Still only the two earlier rows.
        assertEquals(2, mediaStore.filas.size());
        // The notification default stays unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(pantalla, RingtoneManager.TYPE_NOTIFICATION));
    }

    /**
     * Row position is the adapter position. fila is the 1-based insert number. tipo is the
     * RingtoneManager type, and marca is the one flag column expected true.
     */
    private void comprobarTono(int posicion, String audio, int raw, MediaStoreDelHost mediaStore,
            int fila, int tipo, String marca) throws Exception {
        assertEquals(audio, titular(posicion).getAudio());
        File fichero = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_RINGTONES), audio + ".mp3");
        try (InputStream original = pantalla.getResources().openRawResource(raw)) {
            // The copy must match the raw resource byte for byte.
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(fichero.toPath()));
        }
        ContentValues valores = mediaStore.filas.get(fila - 1);
        assertEquals(fichero.getAbsolutePath(), valores.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Sonidos de miedo", valores.getAsString(MediaStore.Audio.Media.ARTIST));
        for (String cada : new String[] {MediaStore.Audio.Media.IS_RINGTONE,
                MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM}) {
            // Exactly one of the three flags is true, and the column name is the failure message.
            assertEquals(cada, cada.equals(marca), valores.getAsBoolean(cada));
        }
        // The default for that type must be the URI the provider returned for this insert.
        assertEquals(mediaStore.uris.get(fila - 1), RingtoneManager.getActualDefaultRingtoneUri(pantalla, tipo));
    }
}
