/*
 * Drives a sound-mixing screen where each list entry (Titular) loops on its own MediaPlayer. Rows
 * have per-row volume and favourites, and the screen has tabs for sounds, favourites and saved
 * mixes, a countdown that stops every sound, and export of a sound as ringtone, notification or
 * alarm. onCreate wires the views, then obtenerDatos loads the list, applies any mix from the
 * launch intent and starts entries flagged as playing before the adapter is attached. Entry ids
 * "1" to "40" select the mp fields used by play, detener and fijarVolumen. The list and countdown
 * survive restarts through the map from onRetainNonConfigurationInstance.
 */
package com.solterio.sonidos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solterio.miedo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ServiceConnection only to hold a MediaBinder reference in binder; playback itself
 * goes through the mp fields directly.
 */
public class MainListView extends Activity implements ServiceConnection {

	/**
	 * Entries shown in the list. The adapter is built on this same List object, so obtenerDatos
	 * refills it in place instead of replacing it, and notifyDataSetChanged then shows the new
	 * contents.
	 */
	List<Titular> datos;
	private AdaptadorTitulares adaptador;

	private AdView adView;

	private long timeElapsed;
	/**
	 * Duration given to the most recently constructed MiCountDownTimer; every constructor call
	 * overwrites it, and onTick subtracts the remaining time from it.
	 */
	private long StartTime;
	private boolean isConfigurationChanging = false;
	private TextView tmpTiempoRestante, tmpMezcla;
	private ImageView ImageTiempo;
	private ImageView relojstop;

	/**
	 * Initial 10 s countdown that nothing starts; constructing it only sets StartTime.
	 * crearDialogoMinutes and the restore path in onCreate replace it with a started timer, and
	 * relojstop cancels whichever one is current.
	 */
	MiCountDownTimer timer = new MiCountDownTimer(10000L, 1000L);
	/**
	 * Milliseconds left on the running countdown, updated on every tick; 0 means no countdown.
	 * onCreate resumes a countdown only when the retained value is above 0, and relojstop and
	 * onFinish reset it to 0 so a later restart does not resume it.
	 */
	private long millis=0;
	private MediaBinder binder;
	/**
	 * Id of the status notification posted in onCreate; onDestroy cancels it with the same id.
	 */
	private static final int NOTIF_ALERTA_ID = 52598776;

	NotificationManager manager;
	Notification myNotication;

	/**
	 * One player slot per entry id: id "1" uses mp1, up to id "40" using mp40. A slot stays null
	 * until the first play for that id, and play releases and recreates it when the sound is
	 * started again after a stop.
	 */
	MediaPlayer mp1;
	MediaPlayer mp2;
	MediaPlayer mp3;
	MediaPlayer mp4;
	MediaPlayer mp5;
	MediaPlayer mp6;
	MediaPlayer mp7;
	MediaPlayer mp8;
	MediaPlayer mp9;
	MediaPlayer mp10;
	MediaPlayer mp11;
	MediaPlayer mp12;
	MediaPlayer mp13;
	MediaPlayer mp14;
	MediaPlayer mp15;
	MediaPlayer mp16;
	MediaPlayer mp17;
	MediaPlayer mp18;
	MediaPlayer mp19;
	MediaPlayer mp20;
	MediaPlayer mp21;
	MediaPlayer mp22;
	MediaPlayer mp23;
	MediaPlayer mp24;
	MediaPlayer mp25;
	MediaPlayer mp26;
	MediaPlayer mp27;
	MediaPlayer mp28;
	MediaPlayer mp29;
	MediaPlayer mp30;
	MediaPlayer mp31;
	MediaPlayer mp32;
	MediaPlayer mp33;
	MediaPlayer mp34;
	MediaPlayer mp35;
	MediaPlayer mp36;
	MediaPlayer mp37;
	MediaPlayer mp38;
	MediaPlayer mp39;
	MediaPlayer mp40;

	/**
	 * Rebuilds datos and starts its sounds. Entries come from TitularFactory.titularesBase(), or
	 * from the "datos" key of the map retained by the previous instance when one exists. An
	 * optional mix string then overrides play flags and volumes before any sound starts.
	 */
	private void obtenerDatos(String aDatosCompartidos) {
		List<Titular> tmp = TitularFactory.titularesBase();
		Object restore = getLastNonConfigurationInstance();
		if (restore != null) {
			tmp = (List<Titular>) ((HashMap<Object, Object>) restore)
					.get("datos");
		}
		// The first call assigns the list. Later calls from the tab handlers clear and refill the
		// same object, because the adapter already holds a reference to it.
		if (datos == null) {
			datos = tmp;
		} else {
			datos.clear();
			datos.addAll(tmp);
		}

		// Si se pasa una mezcla a recuperar modificamos todos sus valores
		// en la lista original.
		if (aDatosCompartidos != null && !aDatosCompartidos.equals("")) {
			recuperarMezcla(aDatosCompartidos);
		}

		// Arrancamos los motores de los titulares marcados como play.
		for (int i = 0; i < datos.size(); i++) {
			Titular tmpTitular = datos.get(i);
			if (tmpTitular.getPlay()) {
				play(tmpTitular);
			}
		}

		// Recorremos la lista y marcamos cada elemento con su descripcion.
		for (int i = 0; i < datos.size(); i++) {
			Titular tmpTitular = datos.get(i);
			// getDescripcion gives the localized text for the audio key, or an empty string for an
			// unknown key. sortABC compares these texts, so it depends on this pass having run.
			tmpTitular.setDescripcion(getDescripcion(tmpTitular.getAudio()));
		}

		// Ordenamos la lista por los mas usados.
		String tmpIndOrdenar = getString(R.string.ordenar);
		if (tmpIndOrdenar != null && tmpIndOrdenar.equalsIgnoreCase("S")) {
		}
		// Runs on every load, so entries always end up in descending order of getClicks() and the
		// most clicked sound is first.
		sortLinks();
	}

	/**
	 * Builds the screen in a fixed order: notification, tab state, countdown restore, tab and
	 * timer listeners, ad, then data and adapter, then the remaining buttons and the first-run
	 * notice. obtenerDatos must run before the adapter is created, because the adapter wraps datos
	 * and datos is null until then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Quitamos la barra de titulo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context contexto = getApplicationContext();

		setContentView(R.layout.main);
		// La primera action (Notification mostrada en barra del estado)
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		CharSequence textoEstado = contexto.getString(R.string.appname);
		long hora = System.currentTimeMillis();
		// Tapping the notification reopens this activity. FLAG_ACTIVITY_SINGLE_TOP reuses the
		// instance when it is already on top instead of stacking another one.
		Intent notIntent = new Intent(contexto, MainListView.class);
		notIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(contexto, 0,
				notIntent, 0);
		Notification.Builder builder2 = new Notification.Builder(contexto);
		builder2.setContentText(textoEstado);
		builder2.setWhen(hora);
		builder2.setSmallIcon(R.drawable.ic_launcher);
		builder2.setContentIntent(pendingIntent);
		builder2.build();
		myNotication = builder2.getNotification();
		// Posted on every onCreate under the same id, so a recreated activity replaces the
		// existing notification rather than adding a second one.
		manager.notify(NOTIF_ALERTA_ID, myNotication);

		LinearLayout layout = (LinearLayout) findViewById(R.id.main);
		TextView tmpSonidos = (TextView) findViewById(R.id.sonidos);
		TextView tmpFavoritos = (TextView) findViewById(R.id.favoritos);
		tmpMezcla = (TextView) findViewById(R.id.mezclas);
		tmpTiempoRestante = (TextView) findViewById(R.id.tiemporestante);

		// The retained map is read here for the countdown keys "millis" and "timer" that
		// onRetainNonConfigurationInstance wrote; obtenerDatos reads its "datos" key separately.
		Object restore = getLastNonConfigurationInstance();
		boolean tmpCuentaAtrasActivo = false;
		if (restore != null) {
			HashMap<Object, Object> tmpDatosRestaurar = (HashMap<Object, Object>) restore;
			if (tmpDatosRestaurar.get("millis") != null) {
				this.millis=(Long)tmpDatosRestaurar.get("millis");
				// Only a positive remaining time means a countdown was running; 0 is the value
				// that relojstop and onFinish leave behind.
				if(this.millis>0) {
					tmpCuentaAtrasActivo = true;
					this.millis=(Long)tmpDatosRestaurar.get("millis");
					this.timer=(MiCountDownTimer)tmpDatosRestaurar.get("timer");
					
				}
			} else {
				tmpTiempoRestante = (TextView) findViewById(R.id.tiemporestante);
			}
		} else {
			tmpTiempoRestante = (TextView) findViewById(R.id.tiemporestante);
		}

		// Imagenes de grabar mezcla, compartir y temporizador
		ImageView ImageSalvar = (ImageView) findViewById(R.id.imagesalvar);
		ImageView compartir = (ImageView) findViewById(R.id.imagecompartir);
		ImageTiempo = (ImageView) findViewById(R.id.reloj);
		relojstop = (ImageView) findViewById(R.id.relojstop);

		relojstop.setVisibility(View.INVISIBLE);

		// With no countdown, the clock icon is shown and the remaining-time label and stop icon
		// are hidden. Otherwise, the countdown restarts from the retained remaining milliseconds.
		if (!tmpCuentaAtrasActivo){
			tmpTiempoRestante.setVisibility(View.INVISIBLE);
			relojstop.setVisibility(View.INVISIBLE);
			ImageTiempo.setVisibility(View.VISIBLE);
		} else {
			relojstop.setVisibility(View.VISIBLE);
			ImageTiempo.setVisibility(View.INVISIBLE);
			// The retained timer belongs to the previous instance and is cancelled. A fresh one
			// then runs for the remaining time, so that its callbacks update this instance's
			// views. Example: 125000 ms left gives a new 2 min 5 s countdown that ticks every
			// second.
			timer.cancel();
			timer=new MiCountDownTimer(millis,1000);
			timer.start();
			tmpTiempoRestante.setVisibility(View.VISIBLE);
		}

		LinearLayout tmpLinea1 = (LinearLayout) findViewById(R.id.lineaHori1);
		LinearLayout tmpLinea2 = (LinearLayout) findViewById(R.id.lineaHori2);
		LinearLayout tmpLinea3 = (LinearLayout) findViewById(R.id.lineaHori3);
		// The initial tab comes from the stored flag. A value of 1 shows the favourites underline
		// and highlight; any other value shows the all-sounds tab.
		int tmpFavoritosActivo = TitularDao.getSharedProperty("favoritosActivo");
		TitularDao.getSharedProperty("sonidosActivo");
		TitularDao.getSharedProperty("mezclasActivo");
		if (tmpFavoritosActivo == 1) {
			tmpLinea1.setVisibility(View.INVISIBLE);
			tmpLinea2.setVisibility(View.VISIBLE);
			tmpLinea3.setVisibility(View.INVISIBLE);
			tmpSonidos.setTextColor(getResources().getColor(
					R.color.text_desactivado));
			tmpFavoritos.setTextColor(getResources().getColor(
					R.color.text_activado));
			tmpMezcla.setTextColor(getResources().getColor(
					R.color.text_desactivado));
		} else {
			tmpLinea1.setVisibility(View.VISIBLE);
			tmpLinea2.setVisibility(View.INVISIBLE);
			tmpLinea3.setVisibility(View.INVISIBLE);
			tmpSonidos.setTextColor(getResources().getColor(
					R.color.text_activado));
			tmpFavoritos.setTextColor(getResources().getColor(
					R.color.text_desactivado));
			tmpMezcla.setTextColor(getResources().getColor(
					R.color.text_desactivado));
		}

		// Switches to the all-sounds tab only when that tab is not already active. It updates the
		// underline and colours, stores the tab flags, stops every playing sound, reloads the list
		// and refreshes the adapter.
		tmpSonidos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TitularDao.getSharedProperty("sonidosActivo") == 0) {
					findViewById(R.id.lineaHori1).setVisibility(View.VISIBLE);
					findViewById(R.id.lineaHori2).setVisibility(View.INVISIBLE);
					findViewById(R.id.lineaHori3).setVisibility(View.INVISIBLE);
					
					TitularDao.desactivarSharedProperty("favoritosActivo");
					TextView tmpSonidos = (TextView) findViewById(R.id.sonidos);
					TextView tmpFavoritos = (TextView) findViewById(R.id.favoritos);
					TextView tmpMezcla = (TextView) findViewById(R.id.mezclas);
					tmpSonidos.setTextColor(getResources().getColor(R.color.text_activado));
					tmpFavoritos.setTextColor(getResources().getColor(R.color.text_desactivado));
					tmpMezcla.setTextColor(getResources().getColor(R.color.text_desactivado));
					TitularDao.desactivarSharedProperty("favoritosActivo");
					TitularDao.activarSharedProperty("sonidosActivo");
					TitularDao.desactivarSharedProperty("mezclasActivo");
					// Stopping first clears the play flags and silences the players of the current
					// entries, so only entries flagged in the reloaded list start again.
					paraMotores();
					obtenerDatos("");
					adaptador.notifyDataSetChanged();
				}
			}
		});

		// Opens the favourites tab only when TitularDao reports favourites and the tab is not
		// already active. With no favourites, a toast is shown unless the favourites tab is
		// already selected.
		tmpFavoritos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TitularDao.hayFavoritos()) {
					if (TitularDao.getSharedProperty("favoritosActivo") == 0) {

						findViewById(R.id.lineaHori1)
								.setVisibility(View.INVISIBLE);
						findViewById(R.id.lineaHori2)
								.setVisibility(View.VISIBLE);
						findViewById(R.id.lineaHori3)
								.setVisibility(View.INVISIBLE);

						TextView tmpSonidos = (TextView) findViewById(R.id.sonidos);
						TextView tmpFavoritos = (TextView) findViewById(R.id.favoritos);
						TextView tmpMezcla = (TextView) findViewById(R.id.mezclas);
						tmpSonidos.setTextColor(getResources().getColor(
								R.color.text_desactivado));
						tmpFavoritos.setTextColor(getResources().getColor(
								R.color.text_activado));
						tmpMezcla.setTextColor(getResources().getColor(
								R.color.text_desactivado));
						TitularDao.desactivarSharedProperty("sonidosActivo");
						TitularDao.activarSharedProperty("favoritosActivo");
						TitularDao.desactivarSharedProperty("mezclasActivo");
						paraMotores();
						obtenerDatos("");
						adaptador.notifyDataSetChanged();
					}
				} else {
					if (TitularDao.getSharedProperty("favoritosActivo") == 0) {
						Toast.makeText(MainListView.this,
								getApplicationContext().getString(R.string.nofavoritos), Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});

		// The mixes tab stores its tab flags, stops all sounds and opens MezclasActivity instead
		// of reloading this list. Without stored mixes, only a toast appears.
		tmpMezcla.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TitularDao.hayMezclas()) {
					findViewById(R.id.lineaHori1).setVisibility(
							View.INVISIBLE);
					findViewById(R.id.lineaHori2).setVisibility(
							View.INVISIBLE);
					findViewById(R.id.lineaHori3).setVisibility(View.VISIBLE);
					TextView tmpSonidos = (TextView) findViewById(R.id.sonidos);
					TextView tmpFavoritos = (TextView) findViewById(R.id.favoritos);
					TextView tmpMezcla = (TextView) findViewById(R.id.mezclas);
					tmpSonidos.setTextColor(getResources().getColor(
							R.color.text_desactivado));
					tmpFavoritos.setTextColor(getResources().getColor(
							R.color.text_desactivado));
					tmpMezcla.setTextColor(getResources().getColor(
							R.color.text_activado));
					TitularDao.desactivarSharedProperty("favoritosActivo");
					TitularDao.desactivarSharedProperty("sonidosActivo");
					TitularDao.activarSharedProperty("mezclasActivo");
					paraMotores();

					Intent viewIntent = new Intent(MainListView.this,MezclasActivity.class);
					startActivity(viewIntent);
				} else {
					Toast.makeText(MainListView.this,
							getApplicationContext().getString(R.string.nomezclas), Toast.LENGTH_LONG)
							.show();
				}
			}

		});

		// Ends the countdown early. It cancels the timer and sets millis to 0 so that a later
		// restart does not resume it, then restores the clock icon. Sounds keep playing.
		relojstop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tmpTiempoRestante.setVisibility(View.INVISIBLE);
				relojstop.setVisibility(View.INVISIBLE);
				ImageTiempo.setVisibility(View.VISIBLE);
				timer.cancel();
				millis = 0;
			}
		});

		// Load an ad into the ad View.
		AdView adView = (AdView) this.findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("R.string.appAdUnitId").build();
		// Requests an ad for the view with id adView2 each time the activity is created.
		adView.loadAd(adRequest);

		// Paso 0: Si se pasan datos de mezcla por parametro alterar datos de
		// pantalla
		String tmpDatosCompartios = "";
		// A launching intent can carry a saved mix string under "datosActivar". Otherwise the
		// string stays empty, and obtenerDatos ignores an empty string.
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().getString("datosActivar") != null) {
			tmpDatosCompartios = getIntent().getExtras().getString(
					"datosActivar");
		}

		// Paso 1: Recuperamos los datos manteniendo la instancia
		obtenerDatos(tmpDatosCompartios);

		// Paso 2: Creamos el adaptador
		adaptador = new AdaptadorTitulares(datos);

		// Paso 3: Obtenemos una referencia al ListView y le asignamos el
		// adaptador.
		ListView lstOpciones = (ListView) findViewById(R.id.lstOpciones);
		// The ListView shows datos through the adapter. Binding each row also starts or stops its
		// player to match the entry's play flag.
		lstOpciones.setAdapter(adaptador);

		ImageSalvar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saving needs at least one player that is actually playing; haySonando checks the
				// players, not the play flags.
				if (haySonando()){
					crearDialogoConfirmacion();
				} else {
					Toast.makeText(MainListView.this,
							getApplicationContext().getString(R.string.nosonando), Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// The clock icon opens the minute picker that starts the countdown.
		ImageTiempo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				crearDialogoMinutes();
				
			}
		});

		// Shares a plain-text message with a subject and a store link through ACTION_SEND.
		compartir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent shareIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Mira esta aplicación ..");
				shareIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								"http://play.google.com/store/apps/details?id=com.solterio.miedo");
				shareIntent.setType("text/plain");

				PackageManager pm = getPackageManager();
				List<ResolveInfo> lract = pm.queryIntentActivities(shareIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
				// Shows a chooser when at least one activity handles the share intent. With none,
				// it opens a store page through a market URI with ACTION_VIEW instead.
				if (lract.size() > 0) {
					startActivity(Intent.createChooser(shareIntent, " "));
				} else {
					Uri uri = Uri.parse("market://details?id="
							+ "com.google.android.gm");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}

			}
		});
		

		// The private preferences file "localPreferences" holds only the first-run flag used here.
		SharedPreferences settings = getSharedPreferences("localPreferences",
				MODE_PRIVATE);

		// The notice shows while isFirstRun is missing or true and esUE() matches the device
		// locale's country. The dialog cannot be cancelled, and only its button writes the flag as
		// false, so closing the app before pressing it shows the notice again on the next start.
		if (settings.getBoolean("isFirstRun", true) && esUE()) {

			// Aviso de cookies en el primer arranque; se marca como visto al
			// pulsar el boton.
			TextView tx1 = new TextView(this);
			// LinkMovementMethod makes the link in the HTML text tappable inside the dialog.
			tx1.setMovementMethod(LinkMovementMethod.getInstance());
			String language = getApplicationContext().getResources().getConfiguration().locale.getISO3Language();
			// The ISO 639-2 code "spa" selects the Spanish text; every other language gets the
			// English text.
			if (language.equals("spa")){
				tx1.setText(Html.fromHtml("Utilizamos tecnologias como cookies para mejorar la experiencia de navegación y la gestión de campañas publicitarias. Al continuar utilizando la aplicación, aceptas su uso. <a href='https://cookies.example/'>Más información</a>"));

				new AlertDialog.Builder(this).setTitle("cookies")
						.setCancelable(false).setNeutralButton("Continuar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										settings.edit().putBoolean("isFirstRun",false).commit();
									}
								}).setView(tx1).show();
			} else {
				tx1.setText(Html.fromHtml("We use technologies such as cookies to improve the experience in the browse and management of advertising campaigns. As you continue using the application, you are accepting its use <a href='https://cookies.example/'>See details</a>"));

				new AlertDialog.Builder(this).setTitle("cookies")
						.setCancelable(false).setNeutralButton("Continue",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										settings.edit().putBoolean("isFirstRun", false).commit();
									}
								}).setView(tx1).show();
			}

			

		}

	}

	/**
	 * Returns true when the locale country has no three-letter code (null) or when its code is one
	 * of those listed; otherwise it returns false. Example: "ESP" gives true and "USA" gives
	 * false.
	 */
	public boolean esUE() {
		boolean esUE=false;
		String country = getApplicationContext().getResources().getConfiguration().locale.getISO3Country();
		if (country==null){
			esUE=true;
		} else {
			if (country.equals("AUT") || //AUSTRIA	
				country.equals("BEL") ||//BELGICA
				country.equals("BGR") ||//BULGARIA
				country.equals("CYP") ||//CHIPRE
				country.equals("HRV") ||//CROACIA
				country.equals("CZE") ||//REPUBLICA CHECA
				country.equals("DNK") ||//DINAMARCA
				country.equals("EST") ||//ESTONIA
				country.equals("FIN") ||//FINLANDIA
				country.equals("FRA") ||//FRANCIA
				country.equals("DEU") ||//ALEMANIA
				country.equals("GRC") ||//GRECIA
				country.equals("HUN") ||//HUNGRIA 
				country.equals("IRL") ||//IRLANDA 
				country.equals("ITA") ||//ITALIA 
				country.equals("LVA") ||//LETONIA 
				country.equals("LTU") ||//LITUANIA 
				country.equals("LUX") ||//LUXEMBURGO 
				country.equals("MLT") ||//MALTA 
				country.equals("NLD") ||//PAISES BAJOS 
				country.equals("POL") ||//POLONIA 
				country.equals("PRT") ||//PORTUGAL 
				country.equals("ROU") ||//RUMANIA
				country.equals("SVK") ||//ESLOVAQUIA 
				country.equals("SVN") ||//ESLOVENIA 
				country.equals("ESP") ||//ESPAÑA
				country.equals("SWE") ||//SUECIA
				country.equals("GBR") ||//REINO UNIDO
				country.equals("ALB") ||//ALBANIA
				country.equals("MKD") ||//MACEDONIA
				country.equals("MNE") ||//MONTENEGRO
				country.equals("SRB") ||//SERBIA
				country.equals("TUR") ||//TURQUIA
				country.equals("BIH") ||//BOSNIA
				country.equals("UNK") //KOSOVO
				){
				esUE=true;
			}
		}
		return esUE;
	}
	
	/**
	 * Sorts datos in place with the most clicks first. The comparator returns object2 minus
	 * object1, so for clicks 5 and 2 it gives -3 and the 5-click entry goes first. Equal counts
	 * keep their order, because Collections.sort is stable.
	 */
	public void sortLinks() {
		Collections.sort(datos, new Comparator<Titular>() {
			public int compare(Titular object1, Titular object2) {
				return object2.getClicks() - object1.getClicks();
			}
		});
	}

	/**
	 * Sorts datos in place by description, ignoring case through toLowerCase. Descriptions are set
	 * in obtenerDatos; unknown audio keys there get an empty description, which sorts first.
	 */
	public void sortABC() {
		Collections.sort(datos, new Comparator<Titular>() {
			public int compare(Titular object1, Titular object2) {
				return object1.getDescripcion().toLowerCase()
						.compareTo(object2.getDescripcion().toLowerCase());
			}
		});
	}

	/**
	 * Adds aNumero to the int stored under aNombreProperty in this activity's private preferences
	 * and stores the result, clamped at 0. Example: a stored 3 and aNumero -5 give -2, which is
	 * saved and returned as 0. A missing key counts as 0, and commit writes synchronously.
	 */
	private int actualizarSharedProperty(int aNumero, String aNombreProperty) {
		SharedPreferences preferencias = getPreferences(MODE_PRIVATE);
		int Contador = preferencias.getInt(aNombreProperty, 0) + aNumero;
		if (Contador < 0) {
			Contador = 0;
		}
		preferencias.edit().putInt(aNombreProperty, Contador).commit();
		return Contador;
	}

	/**
	 * Reads from this activity's own getPreferences file and returns 0 for a missing key. The tab
	 * flags in onCreate are read through TitularDao instead.
	 */
	public int getSharedProperty(String aNombreProperty) {
		SharedPreferences preferencias = getPreferences(MODE_PRIVATE);
		int valorProperty = preferencias.getInt(aNombreProperty, 0);
		return valorProperty;
	}

	@SuppressWarnings("unused")
	private void inicializarSharedProperty(String aNombreProperty) {
		SharedPreferences preferencias = getPreferences(MODE_PRIVATE);
		preferencias.edit().putInt(aNombreProperty, 0).commit();
	}

	@SuppressWarnings("unused")
	private void launchMarketMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(getString(R.string.gracias));
		builder.setMessage(getString(R.string.mensaje_market))
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://market.android.com/details?id="
										+ getPackageName()));
						startActivity(browserIntent);
						actualizarSharedProperty(10, "veces");
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The binder passed in is cast to MediaBinder, so a service that returns another IBinder type
	 * makes this throw ClassCastException.
	 */
	public void onServiceConnected(ComponentName name, IBinder service) {
		binder = (MediaBinder) service;
	}

	public void onServiceDisconnected(ComponentName name) {
		binder = null;
	}

	/**
	 * Packs the state that a recreated instance needs: the list under "datos", the remaining
	 * countdown milliseconds under "millis" and the timer under "timer". onCreate and obtenerDatos
	 * read these exact keys through getLastNonConfigurationInstance, so renaming one here breaks
	 * the restore. When the click handlers call this directly, it only builds the map and discards
	 * it.
	 */
	public Object onRetainNonConfigurationInstance() {
		HashMap<Object, Object> tmpDatosGuardar = new HashMap<Object, Object>();
		tmpDatosGuardar.put("datos", datos);
		tmpDatosGuardar.put("tmpTiempoRestante", tmpTiempoRestante);
		tmpDatosGuardar.put("millis", new Long(this.millis));
		tmpDatosGuardar.put("timer", this.timer);
		return tmpDatosGuardar;
	}

	/**
	 * Android calls this only for configuration changes that the activity handles itself. It
	 * re-inflates the main layout without repeating the view setup from onCreate.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.main);
	}

	/**
	 * Back releases every player and cancels the notification through onDestroy, brings the home
	 * screen to the front, and then ends the whole process, so no sound keeps playing after
	 * leaving.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onDestroy();
			Intent i = new Intent();
			i.setAction(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			onRetainNonConfigurationInstance();
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Marks the entry as playing, makes sure the player for its id is running, and then applies
	 * the entry's stored volume. For ids outside "1" to "40", only the flag is set, because no
	 * branch and no volume check matches them.
	 */
	public void play(Titular tit) {
		tit.setPlay(true);
		if (tit.getId().equals("1")) {
			// A stopped MediaPlayer cannot be started again without being prepared. A fresh player
			// is therefore created whenever the slot is empty or not playing, and the stopped one
			// is released. A player that is already playing is left alone, so repeated calls do
			// not restart the sound.
			if (mp1 == null || (mp1 != null && !mp1.isPlaying())) {
				if (mp1 != null) mp1.release();
				mp1 = MediaPlayer.create(this, tit.getAudioInt());
				mp1.setLooping(true);
				mp1.start();
			}
		} else if (tit.getId().equals("2")) {
			if (mp2 == null || (mp2 != null && !mp2.isPlaying())) {
				if (mp2 != null) mp2.release();
				mp2 = MediaPlayer.create(this, tit.getAudioInt());
				mp2.setLooping(true);
				mp2.start();
			}
		} else if (tit.getId().equals("3")) {
			if (mp3 == null || (mp3 != null && !mp3.isPlaying())) {
				if (mp3 != null) mp3.release();
				mp3 = MediaPlayer.create(this, tit.getAudioInt());
				mp3.setLooping(true);
				mp3.start();
			}
		} else if (tit.getId().equals("4")) {
			if (mp4 == null || (mp4 != null && !mp4.isPlaying())) {
				if (mp4 != null) mp4.release();
				mp4 = MediaPlayer.create(this, tit.getAudioInt());
				mp4.setLooping(true);
				mp4.start();
			}
		} else if (tit.getId().equals("5")) {
			if (mp5 == null || (mp5 != null && !mp5.isPlaying())) {
				if (mp5 != null) mp5.release();
				mp5 = MediaPlayer.create(this, tit.getAudioInt());
				mp5.setLooping(true);
				mp5.start();
			}
		} else if (tit.getId().equals("6")) {
			if (mp6 == null || (mp6 != null && !mp6.isPlaying())) {
				if (mp6 != null) mp6.release();
				mp6 = MediaPlayer.create(this, tit.getAudioInt());
				mp6.setLooping(true);
				mp6.start();
			}
		} else if (tit.getId().equals("7")) {
			if (mp7 == null || (mp7 != null && !mp7.isPlaying())) {
				if (mp7 != null) mp7.release();
				mp7 = MediaPlayer.create(this, tit.getAudioInt());
				mp7.setLooping(true);
				mp7.start();
			}

		} else if (tit.getId().equals("8")) {
			if (mp8 == null || (mp8 != null && !mp8.isPlaying())) {
				if (mp8 != null) mp8.release();
				mp8 = MediaPlayer.create(this, tit.getAudioInt());
				mp8.setLooping(true);
				mp8.start();
			}
		} else if (tit.getId().equals("9")) {
			if (mp9 == null || (mp9 != null && !mp9.isPlaying())) {
				if (mp9 != null) mp9.release();
				mp9 = MediaPlayer.create(this, tit.getAudioInt());
				mp9.setLooping(true);
				mp9.start();
			}
		} else if (tit.getId().equals("10")) {
			if (mp10 == null || (mp10 != null && !mp10.isPlaying())) {
				if (mp10 != null) mp10.release();
				mp10 = MediaPlayer.create(this, tit.getAudioInt());
				mp10.setLooping(true);
				mp10.start();
			}
		} else if (tit.getId().equals("11")) {
			if (mp11 == null || (mp11 != null && !mp11.isPlaying())) {
				if (mp11 != null) mp11.release();
				mp11 = MediaPlayer.create(this, tit.getAudioInt());
				mp11.setLooping(true);
				mp11.start();
			}
		} else if (tit.getId().equals("12")) {
			if (mp12 == null || (mp12 != null && !mp12.isPlaying())) {
				if (mp12 != null) mp12.release();
				mp12 = MediaPlayer.create(this, tit.getAudioInt());
				mp12.setLooping(true);
				mp12.start();
			}

		} else if (tit.getId().equals("13")) {
			if (mp13 == null || (mp13 != null && !mp13.isPlaying())) {
				if (mp13 != null) mp13.release();
				mp13 = MediaPlayer.create(this, tit.getAudioInt());
				mp13.setLooping(true);
				mp13.start();
			}
		} else if (tit.getId().equals("14")) {
			if (mp14 == null || (mp14 != null && !mp14.isPlaying())) {
				if (mp14 != null) mp14.release();
				mp14 = MediaPlayer.create(this, tit.getAudioInt());
				mp14.setLooping(true);
				mp14.start();
			}
		} else if (tit.getId().equals("15")) {
			if (mp15 == null || (mp15 != null && !mp15.isPlaying())) {
				if (mp15 != null) mp15.release();
				mp15 = MediaPlayer.create(this, tit.getAudioInt());
				mp15.setLooping(true);
				mp15.start();
			}
		} else if (tit.getId().equals("16")) {
			if (mp16 == null || (mp16 != null && !mp16.isPlaying())) {
				if (mp16 != null) mp16.release();
				mp16 = MediaPlayer.create(this, tit.getAudioInt());
				mp16.setLooping(true);
				mp16.start();
			}
		} else if (tit.getId().equals("17")) {
			if (mp17 == null || (mp17 != null && !mp17.isPlaying())) {
				if (mp17 != null) mp17.release();
				mp17 = MediaPlayer.create(this, tit.getAudioInt());
				mp17.setLooping(true);
				mp17.start();
			}
		} else if (tit.getId().equals("18")) {
			if (mp18 == null || (mp18 != null && !mp18.isPlaying())) {
				if (mp18 != null) mp18.release();
				mp18 = MediaPlayer.create(this, tit.getAudioInt());
				mp18.setLooping(true);
				mp18.start();
			}
		} else if (tit.getId().equals("19")) {
			if (mp19 == null || (mp19 != null && !mp19.isPlaying())) {
				if (mp19 != null) mp19.release();
				mp19 = MediaPlayer.create(this, tit.getAudioInt());
				mp19.setLooping(true);
				mp19.start();
			}
		} else if (tit.getId().equals("20")) {
			if (mp20 == null || (mp20 != null && !mp20.isPlaying())) {
				if (mp20 != null) mp20.release();
				mp20 = MediaPlayer.create(this, tit.getAudioInt());
				mp20.setLooping(true);
				mp20.start();
			}
		} else if (tit.getId().equals("21")) {
			if (mp21 == null || (mp21 != null && !mp21.isPlaying())) {
				if (mp21 != null) mp21.release();
				mp21 = MediaPlayer.create(this, tit.getAudioInt());
				mp21.setLooping(true);
				mp21.start();
			}
		} else if (tit.getId().equals("22")) {
			if (mp22 == null || (mp22 != null && !mp22.isPlaying())) {
				if (mp22 != null) mp22.release();
				mp22 = MediaPlayer.create(this, tit.getAudioInt());
				mp22.setLooping(true);
				mp22.start();
			}
		} else if (tit.getId().equals("23")) {
			if (mp23 == null || (mp23 != null && !mp23.isPlaying())) {
				if (mp23 != null) mp23.release();
				mp23 = MediaPlayer.create(this, tit.getAudioInt());
				mp23.setLooping(true);
				mp23.start();
			}
		} else if (tit.getId().equals("24")) {
			if (mp24 == null || (mp24 != null && !mp24.isPlaying())) {
				if (mp24 != null) mp24.release();
				mp24 = MediaPlayer.create(this, tit.getAudioInt());
				mp24.setLooping(true);
				mp24.start();
			}
		} else if (tit.getId().equals("25")) {
			if (mp25 == null || (mp25 != null && !mp25.isPlaying())) {
				if (mp25 != null) mp25.release();
				mp25 = MediaPlayer.create(this, tit.getAudioInt());
				mp25.setLooping(true);
				mp25.start();
			}
		} else if (tit.getId().equals("26")) {
			if (mp26 == null || (mp26 != null && !mp26.isPlaying())) {
				if (mp26 != null) mp26.release();
				mp26 = MediaPlayer.create(this, tit.getAudioInt());
				mp26.setLooping(true);
				mp26.start();
			}
		} else if (tit.getId().equals("27")) {
			if (mp27 == null || (mp27 != null && !mp27.isPlaying())) {
				if (mp27 != null) mp27.release();
				mp27 = MediaPlayer.create(this, tit.getAudioInt());
				mp27.setLooping(true);
				mp27.start();
			}
		} else if (tit.getId().equals("28")) {
			if (mp28 == null || (mp28 != null && !mp28.isPlaying())) {
				if (mp28 != null) mp28.release();
				mp28 = MediaPlayer.create(this, tit.getAudioInt());
				mp28.setLooping(true);
				mp28.start();
			}
		} else if (tit.getId().equals("29")) {
			if (mp29 == null || (mp29 != null && !mp29.isPlaying())) {
				if (mp29 != null) mp29.release();
				mp29 = MediaPlayer.create(this, tit.getAudioInt());
				mp29.setLooping(true);
				mp29.start();
			}
		} else if (tit.getId().equals("30")) {
			if (mp30 == null || (mp30 != null && !mp30.isPlaying())) {
				if (mp30 != null) mp30.release();
				mp30 = MediaPlayer.create(this, tit.getAudioInt());
				mp30.setLooping(true);
				mp30.start();
			}
		} else if (tit.getId().equals("31")) {
			if (mp31 == null || (mp31 != null && !mp31.isPlaying())) {
				if (mp31 != null) mp31.release();
				mp31 = MediaPlayer.create(this, tit.getAudioInt());
				mp31.setLooping(true);
				mp31.start();
			}
		} else if (tit.getId().equals("32")) {
			if (mp32 == null || (mp32 != null && !mp32.isPlaying())) {
				if (mp32 != null) mp32.release();
				mp32 = MediaPlayer.create(this, tit.getAudioInt());
				mp32.setLooping(true);
				mp32.start();
			}
		} else if (tit.getId().equals("33")) {
			if (mp33 == null || (mp33 != null && !mp33.isPlaying())) {
				if (mp33 != null) mp33.release();
				mp33 = MediaPlayer.create(this, tit.getAudioInt());
				mp33.setLooping(true);
				mp33.start();
			}
		} else if (tit.getId().equals("34")) {
			if (mp34 == null || (mp34 != null && !mp34.isPlaying())) {
				if (mp34 != null) mp34.release();
				mp34 = MediaPlayer.create(this, tit.getAudioInt());
				mp34.setLooping(true);
				mp34.start();
			}
		} else if (tit.getId().equals("35")) {
			if (mp35 == null || (mp35 != null && !mp35.isPlaying())) {
				if (mp35 != null) mp35.release();
				mp35 = MediaPlayer.create(this, tit.getAudioInt());
				mp35.setLooping(true);
				mp35.start();
			}
		} else if (tit.getId().equals("36")) {
			if (mp36 == null || (mp36 != null && !mp36.isPlaying())) {
				if (mp36 != null) mp36.release();
				mp36 = MediaPlayer.create(this, tit.getAudioInt());
				mp36.setLooping(true);
				mp36.start();
			}
		} else if (tit.getId().equals("37")) {
			if (mp37 == null || (mp37 != null && !mp37.isPlaying())) {
				if (mp37 != null) mp37.release();
				mp37 = MediaPlayer.create(this, tit.getAudioInt());
				mp37.setLooping(true);
				mp37.start();
			}
		} else if (tit.getId().equals("38")) {
			if (mp38 == null || (mp38 != null && !mp38.isPlaying())) {
				if (mp38 != null) mp38.release();
				mp38 = MediaPlayer.create(this, tit.getAudioInt());
				mp38.setLooping(true);
				mp38.start();
			}
		} else if (tit.getId().equals("39")) {
			if (mp39 == null || (mp39 != null && !mp39.isPlaying())) {
				if (mp39 != null) mp39.release();
				mp39 = MediaPlayer.create(this, tit.getAudioInt());
				mp39.setLooping(true);
				mp39.start();
			}
		} else if (tit.getId().equals("40")) {
			if (mp40 == null || (mp40 != null && !mp40.isPlaying())) {
				if (mp40 != null) mp40.release();
				mp40 = MediaPlayer.create(this, tit.getAudioInt());
				mp40.setLooping(true);
				mp40.start();
			}
		}

		// The volume bar value is stored as a percentage, so 80 becomes 0.8f for both channels. It
		// is applied on every call, including when the player was already running.
		float num = tit.getBarraProgreso().floatValue() / 100.0f;
		fijarVolumen(tit, num);

	}

	/**
	 * The player is only stopped, not released. The next play call for this id sees isPlaying
	 * false, releases it and creates a new instance.
	 */
	public void detener(Titular tit) {
		// The flag is cleared even when no player exists yet for the id, so the list and a saved
		// mix treat the entry as stopped.
		tit.setPlay(false);
		if (tit.getId().equals("1")) {
			if (mp1 != null) {
				mp1.stop();
			}
		} else if (tit.getId().equals("2")) {
			if (mp2 != null) {
				mp2.stop();
			}
		} else if (tit.getId().equals("3")) {
			if (mp3 != null) {
				mp3.stop();
			}
		} else if (tit.getId().equals("4")) {
			if (mp4 != null) {
				mp4.stop();
			}
		} else if (tit.getId().equals("5")) {
			if (mp5 != null) {
				mp5.stop();
			}
		} else if (tit.getId().equals("6")) {
			if (mp6 != null) {
				mp6.stop();
			}
		} else if (tit.getId().equals("7")) {
			if (mp7 != null) {
				mp7.stop();
			}

		} else if (tit.getId().equals("8")) {
			if (mp8 != null) {
				mp8.stop();
			}
		} else if (tit.getId().equals("9")) {
			if (mp9 != null) {
				mp9.stop();
			}
		} else if (tit.getId().equals("10")) {
			if (mp10 != null) {
				mp10.stop();
			}
		} else if (tit.getId().equals("11")) {
			if (mp11 != null) {
				mp11.stop();
			}
		} else if (tit.getId().equals("12")) {
			if (mp12 != null) {
				mp12.stop();
			}

		} else if (tit.getId().equals("13")) {
			if (mp13 != null) {
				mp13.stop();
			}
		} else if (tit.getId().equals("14")) {
			if (mp14 != null) {
				mp14.stop();
			}
		} else if (tit.getId().equals("15")) {
			if (mp15 != null) {
				mp15.stop();
			}
		} else if (tit.getId().equals("16")) {
			if (mp16 != null) {
				mp16.stop();
			}
		} else if (tit.getId().equals("17")) {
			if (mp17 != null) {
				mp17.stop();
			}
		} else if (tit.getId().equals("18")) {
			if (mp18 != null) {
				mp18.stop();
			}
		} else if (tit.getId().equals("19")) {
			if (mp19 != null) {
				mp19.stop();
			}
		} else if (tit.getId().equals("20")) {
			if (mp20 != null) {
				mp20.stop();
			}
		} else if (tit.getId().equals("21")) {
			if (mp21 != null) {
				mp21.stop();
			}
		} else if (tit.getId().equals("22")) {
			if (mp22 != null) {
				mp22.stop();
			}
		} else if (tit.getId().equals("23")) {
			if (mp23 != null) {
				mp23.stop();
			}
		} else if (tit.getId().equals("24")) {
			if (mp24 != null) {
				mp24.stop();
			}
		} else if (tit.getId().equals("25")) {
			if (mp25 != null) {
				mp25.stop();
			}
		} else if (tit.getId().equals("26")) {
			if (mp26 != null) {
				mp26.stop();
			}
		} else if (tit.getId().equals("27")) {
			if (mp27 != null) {
				mp27.stop();
			}
		} else if (tit.getId().equals("28")) {
			if (mp28 != null) {
				mp28.stop();
			}
		} else if (tit.getId().equals("29")) {
			if (mp29 != null) {
				mp29.stop();
			}
		} else if (tit.getId().equals("30")) {
			if (mp30 != null) {
				mp30.stop();
			}
		} else if (tit.getId().equals("31")) {
			if (mp31 != null) {
				mp31.stop();
			}
		} else if (tit.getId().equals("32")) {
			if (mp32 != null) {
				mp32.stop();
			}
		} else if (tit.getId().equals("33")) {
			if (mp33 != null) {
				mp33.stop();
			}
		} else if (tit.getId().equals("34")) {
			if (mp34 != null) {
				mp34.stop();
			}
		} else if (tit.getId().equals("35")) {
			if (mp35 != null) {
				mp35.stop();
			}
		} else if (tit.getId().equals("36")) {
			if (mp36 != null) {
				mp36.stop();
			}
		} else if (tit.getId().equals("37")) {
			if (mp37 != null) {
				mp37.stop();
			}
		} else if (tit.getId().equals("38")) {
			if (mp38 != null) {
				mp38.stop();
			}
		} else if (tit.getId().equals("39")) {
			if (mp39 != null) {
				mp39.stop();
			}
		} else if (tit.getId().equals("40")) {
			if (mp40 != null) {
				mp40.stop();
			}
		}
	}

	/**
	 * Returns the player slot for the entry's id, which is null when that sound was never played.
	 * An id outside "1" to "40" falls back to mp1, the initial value of mpLocal.
	 */
	public MediaPlayer getMediaPlayer(Titular tit) {
		MediaPlayer mpLocal = mp1;

		if (tit.getId().equals("1")) {
			mpLocal = mp1;
		} else if (tit.getId().equals("2")) {
			mpLocal = mp2;
		} else if (tit.getId().equals("3")) {
			mpLocal = mp3;
		} else if (tit.getId().equals("4")) {
			mpLocal = mp4;
		} else if (tit.getId().equals("5")) {
			mpLocal = mp5;
		} else if (tit.getId().equals("6")) {
			mpLocal = mp6;
		} else if (tit.getId().equals("7")) {
			mpLocal = mp7;
		} else if (tit.getId().equals("8")) {
			mpLocal = mp8;
		} else if (tit.getId().equals("9")) {
			mpLocal = mp9;
		} else if (tit.getId().equals("10")) {
			mpLocal = mp10;
		} else if (tit.getId().equals("11")) {
			mpLocal = mp11;
		} else if (tit.getId().equals("12")) {
			mpLocal = mp12;
		} else if (tit.getId().equals("13")) {
			mpLocal = mp13;
		} else if (tit.getId().equals("14")) {
			mpLocal = mp14;
		} else if (tit.getId().equals("15")) {
			mpLocal = mp15;
		} else if (tit.getId().equals("16")) {
			mpLocal = mp16;
		} else if (tit.getId().equals("17")) {
			mpLocal = mp17;
		} else if (tit.getId().equals("18")) {
			mpLocal = mp18;
		} else if (tit.getId().equals("19")) {
			mpLocal = mp19;
		} else if (tit.getId().equals("20")) {
			mpLocal = mp20;
		} else if (tit.getId().equals("21")) {
			mpLocal = mp21;
		} else if (tit.getId().equals("22")) {
			mpLocal = mp22;
		} else if (tit.getId().equals("23")) {
			mpLocal = mp23;
		} else if (tit.getId().equals("24")) {
			mpLocal = mp24;
		} else if (tit.getId().equals("25")) {
			mpLocal = mp25;
		} else if (tit.getId().equals("26")) {
			mpLocal = mp26;
		} else if (tit.getId().equals("27")) {
			mpLocal = mp27;
		} else if (tit.getId().equals("28")) {
			mpLocal = mp28;
		} else if (tit.getId().equals("29")) {
			mpLocal = mp29;
		} else if (tit.getId().equals("30")) {
			mpLocal = mp30;
		} else if (tit.getId().equals("31")) {
			mpLocal = mp31;
		} else if (tit.getId().equals("32")) {
			mpLocal = mp32;
		} else if (tit.getId().equals("33")) {
			mpLocal = mp33;
		} else if (tit.getId().equals("34")) {
			mpLocal = mp34;
		} else if (tit.getId().equals("35")) {
			mpLocal = mp35;
		} else if (tit.getId().equals("36")) {
			mpLocal = mp36;
		} else if (tit.getId().equals("37")) {
			mpLocal = mp37;
		} else if (tit.getId().equals("38")) {
			mpLocal = mp38;
		} else if (tit.getId().equals("39")) {
			mpLocal = mp39;
		} else if (tit.getId().equals("40")) {
			mpLocal = mp40;
		}

		return mpLocal;
	}

	/**
	 * Releases every player that was ever created, including stopped ones, and then cancels the
	 * status notification before handing over to the superclass.
	 */
	@Override
	public void onDestroy() {
		if (mp1 != null) {
			mp1.release();
		}

		if (mp2 != null) {
			mp2.release();
		}

		if (mp3 != null) {
			mp3.release();
		}
		if (mp4 != null) {
			mp4.release();
		}
		if (mp5 != null) {
			mp5.release();
		}
		if (mp6 != null) {
			mp6.release();
		}
		if (mp7 != null) {
			mp7.release();
		}
		if (mp8 != null) {
			mp8.release();
		}
		if (mp9 != null) {
			mp9.release();
		}
		if (mp10 != null) {
			mp10.release();
		}
		if (mp11 != null) {
			mp11.release();
		}
		if (mp12 != null) {
			mp12.release();
		}
		if (mp13 != null) {
			mp13.release();
		}
		if (mp14 != null) {
			mp14.release();
		}
		if (mp15 != null) {
			mp15.release();
		}
		if (mp16 != null) {
			mp16.release();
		}
		if (mp17 != null) {
			mp17.release();
		}
		if (mp18 != null) {
			mp18.release();
		}
		if (mp19 != null) {
			mp19.release();
		}
		if (mp20 != null) {
			mp20.release();
		}

		if (mp21 != null) {
			mp21.release();
		}
		if (mp22 != null) {
			mp22.release();
		}
		if (mp23 != null) {
			mp23.release();
		}
		if (mp24 != null) {
			mp24.release();
		}
		if (mp25 != null) {
			mp25.release();
		}
		if (mp26 != null) {
			mp26.release();
		}
		if (mp27 != null) {
			mp27.release();
		}
		if (mp28 != null) {
			mp28.release();
		}
		if (mp29 != null) {
			mp29.release();
		}
		if (mp30 != null) {
			mp30.release();
		}
		if (mp31 != null) {
			mp31.release();
		}
		if (mp32 != null) {
			mp32.release();
		}
		if (mp33 != null) {
			mp33.release();
		}
		if (mp34 != null) {
			mp34.release();
		}
		if (mp35 != null) {
			mp35.release();
		}
		if (mp36 != null) {
			mp36.release();
		}
		if (mp37 != null) {
			mp37.release();
		}
		if (mp38 != null) {
			mp38.release();
		}
		if (mp39 != null) {
			mp39.release();
		}
		if (mp40 != null) {
			mp40.release();
		}

		NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	    manager.cancel(NOTIF_ALERTA_ID);
		super.onDestroy();
	}

	/**
	 * Reports the entry's play flag, not whether its MediaPlayer is actually playing; haySonando
	 * and puedeSonar check the players instead.
	 */
	public boolean esPlaying(Titular tit) {
		return tit.getPlay();
	}

	/**
	 * Sets the same left and right volume on the player that matches the entry's id, when that
	 * player exists. progreso is a factor from the volume bar divided by 100; for example, a bar
	 * value of 35 gives 0.35f. Without a matching player nothing happens, and play applies the
	 * stored bar value later.
	 */
	public void fijarVolumen(Titular aTitular, float progreso) {

		if (mp1 != null && aTitular.getId().equals("1")) {
			mp1.setVolume(progreso, progreso);
		}
		if (mp2 != null && aTitular.getId().equals("2")) {
			mp2.setVolume(progreso, progreso);
		}
		if (mp3 != null && aTitular.getId().equals("3")) {
			mp3.setVolume(progreso, progreso);
		}
		if (mp4 != null && aTitular.getId().equals("4")) {
			mp4.setVolume(progreso, progreso);
		}
		if (mp5 != null && aTitular.getId().equals("5")) {
			mp5.setVolume(progreso, progreso);
		}
		if (mp6 != null && aTitular.getId().equals("6")) {
			mp6.setVolume(progreso, progreso);
		}
		if (mp7 != null && aTitular.getId().equals("7")) {
			mp7.setVolume(progreso, progreso);
		}
		if (mp8 != null && aTitular.getId().equals("8")) {
			mp8.setVolume(progreso, progreso);
		}
		if (mp9 != null && aTitular.getId().equals("9")) {
			mp9.setVolume(progreso, progreso);
		}
		if (mp10 != null && aTitular.getId().equals("10")) {
			mp10.setVolume(progreso, progreso);
		}
		if (mp11 != null && aTitular.getId().equals("11")) {
			mp11.setVolume(progreso, progreso);
		}
		if (mp12 != null && aTitular.getId().equals("12")) {
			mp12.setVolume(progreso, progreso);
		}
		if (mp13 != null && aTitular.getId().equals("13")) {
			mp13.setVolume(progreso, progreso);

		}
		if (mp14 != null && aTitular.getId().equals("14")) {
			mp14.setVolume(progreso, progreso);

		}
		if (mp15 != null && aTitular.getId().equals("15")) {
			mp15.setVolume(progreso, progreso);

		}
		if (mp16 != null && aTitular.getId().equals("16")) {
			mp16.setVolume(progreso, progreso);

		}
		if (mp17 != null && aTitular.getId().equals("17")) {
			mp17.setVolume(progreso, progreso);

		}
		if (mp18 != null && aTitular.getId().equals("18")) {
			mp18.setVolume(progreso, progreso);

		}
		if (mp19 != null && aTitular.getId().equals("19")) {
			mp19.setVolume(progreso, progreso);

		}
		if (mp20 != null && aTitular.getId().equals("20")) {
			mp20.setVolume(progreso, progreso);

		}
		if (mp21 != null && aTitular.getId().equals("21")) {
			mp21.setVolume(progreso, progreso);

		}
		if (mp22 != null && aTitular.getId().equals("22")) {
			mp22.setVolume(progreso, progreso);

		}
		if (mp23 != null && aTitular.getId().equals("23")) {
			mp23.setVolume(progreso, progreso);

		}
		if (mp24 != null && aTitular.getId().equals("24")) {
			mp24.setVolume(progreso, progreso);

		}
		if (mp25 != null && aTitular.getId().equals("25")) {
			mp25.setVolume(progreso, progreso);

		}
		if (mp26 != null && aTitular.getId().equals("26")) {
			mp26.setVolume(progreso, progreso);

		}
		if (mp27 != null && aTitular.getId().equals("27")) {
			mp27.setVolume(progreso, progreso);

		}
		if (mp28 != null && aTitular.getId().equals("28")) {
			mp28.setVolume(progreso, progreso);

		}
		if (mp29 != null && aTitular.getId().equals("29")) {
			mp29.setVolume(progreso, progreso);

		}
		if (mp30 != null && aTitular.getId().equals("30")) {
			mp30.setVolume(progreso, progreso);

		}
		if (mp31 != null && aTitular.getId().equals("31")) {
			mp31.setVolume(progreso, progreso);

		}
		if (mp32 != null && aTitular.getId().equals("32")) {
			mp32.setVolume(progreso, progreso);

		}
		if (mp33 != null && aTitular.getId().equals("33")) {
			mp33.setVolume(progreso, progreso);

		}
		if (mp34 != null && aTitular.getId().equals("34")) {
			mp34.setVolume(progreso, progreso);

		}
		if (mp35 != null && aTitular.getId().equals("35")) {
			mp35.setVolume(progreso, progreso);

		}
		if (mp36 != null && aTitular.getId().equals("36")) {
			mp36.setVolume(progreso, progreso);

		}
		if (mp37 != null && aTitular.getId().equals("37")) {
			mp37.setVolume(progreso, progreso);

		}
		if (mp38 != null && aTitular.getId().equals("38")) {
			mp38.setVolume(progreso, progreso);

		}
		if (mp39 != null && aTitular.getId().equals("39")) {
			mp39.setVolume(progreso, progreso);

		}
		if (mp40 != null && aTitular.getId().equals("40")) {
			mp40.setVolume(progreso, progreso);

		}
	}

	/**
	 * Stops every entry whose play flag is set. detener clears each flag, so afterwards no entry
	 * in datos is flagged. Players are stopped but not released, and play recreates them when they
	 * are needed again.
	 */
	public void paraMotores() {
		for (int i = 0; i < datos.size(); i++) {
			Titular tmpTitular = datos.get(i);
			if (tmpTitular.getPlay()) {
				detener(tmpTitular);
			}
		}
	}

	/**
	 * Marks each sound named in a saved mix as playing at the saved volume. It only sets flags;
	 * obtenerDatos starts the sounds afterwards. Entries not named in the mix keep their current
	 * flags.
	 */
	public void recuperarMezcla(String aDatosCompartidos) {
		// Recuperamos los sonidos y su valor para actualizar la lista.
		String[] valoresMezcla = aDatosCompartidos.split(";");
		// Index 0 holds the ordinal and index 1 the mix name, so sound entries start at index 2.
		// For example, "@2;noche;lobo-80;risas1-50" yields "lobo-80" and "risas1-50". salvarMezcla
		// keeps ';' out of the mix name, which would shift every field after it.
		for (int iCnt = 2; iCnt < valoresMezcla.length; iCnt++) {
			// Each entry splits on '-' into an image name and a volume. An entry without '-' makes
			// tmpValor[1] throw, and a non-numeric volume throws NumberFormatException.
			String[] tmpValor = valoresMezcla[iCnt].split("-");
			String tmpImagen = tmpValor[0];
			Integer tmpVolumen = new Integer(tmpValor[1]);
			for (int jCnt = 0; jCnt < datos.size(); jCnt++) {
				Titular tmpTitularModificar = datos.get(jCnt);
				// Matches on the image name, the same value that salvarMezcla writes. Every entry
				// with that image is updated, and names with no match are skipped.
				if (tmpTitularModificar.getImagen().equals(tmpImagen)) {
					tmpTitularModificar.setPlay(true);
					tmpTitularModificar.setBarraProgreso(tmpVolumen);
				}
			}
		}
	}

	/**
	 * Asks for a mix name in a text field. Ok saves the currently flagged entries under that name,
	 * which may be empty.
	 */
	private void crearDialogoConfirmacion() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getApplicationContext().getString(R.string.confirmacion));
		builder.setMessage(this.getApplicationContext().getString(R.string.nombre));
		final EditText input = new EditText(this);
		builder.setView(input);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String value = input.getText().toString();
				// salvarMezcla reads the play flags and volumes from datos at the moment Ok is
				// pressed, not when the dialog opened.
				salvarMezcla(value);
				dialog.cancel();

			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create();
		builder.show();

	}

	/**
	 * Offers a countdown length of 1 to 1440 minutes without wrap-around. Ok stores the choice
	 * through TitularDao.setCurrent, starts a new timer, and shows the remaining-time label and
	 * the stop icon.
	 */
	private void crearDialogoMinutes() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getApplicationContext().getString(R.string.seleccionatiempo));
		builder.setMessage(this.getApplicationContext().getString(R.string.minutos));
		

		int tmpCurrent = TitularDao.getSharedProperty("CURRENT");
		// When no value is stored yet (0), the value 60 is stored first.
		if (tmpCurrent == 0) {
			TitularDao.setCurrent(60);
		} 
		
		final NumberPicker number = new NumberPicker(this);
		number.mStart  = 1;
		number.mEnd  = 1440;
		number.mWrap  = false;
		number.mSpeed = 1;
		builder.setView(number);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int value = number.getCurrent();
				TitularDao.setCurrent(value);
				// Minutes become milliseconds as an int product. The maximum of 1440 gives
				// 86,400,000, well inside int range, and 30 minutes gives 1,800,000 ms with one
				// tick per second.
				timer = new MiCountDownTimer(value * 60000, 1000);
				timer.start();
				tmpTiempoRestante.setVisibility(View.VISIBLE);
				relojstop.setVisibility(View.VISIBLE);
				ImageTiempo.setVisibility(View.INVISIBLE);
				dialog.cancel();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create();
		builder.show();

	}
	
	/**
	 * Builds a mix string from the entries whose play flag is set and stores it through
	 * TitularDao.anadirMezcla. The body joins image-volume pairs with ';' in list order, for
	 * example "lobo-80;risas1-50", and the header built below puts the count and name in front.
	 */
	private void salvarMezcla(String aNombreMezcla) {
		String tmpGuardar = "";
		// Obtenemos las mezclas existentes con ordinal.
		List<String> mezclas = TitularDao.getMezclas();
		// Obtenemos la lista de argumentos para salvar.
		boolean esPrimero = true;
		for (int jCnt = 0; jCnt < datos.size(); jCnt++) {
			Titular tmpTitular = datos.get(jCnt);
			if (tmpTitular.getPlay()) {
				// A ';' goes before every pair except the first, so the body has no leading or
				// trailing separator.
				if (!esPrimero) {
					tmpGuardar = tmpGuardar + ";";
				}
				tmpGuardar = tmpGuardar + tmpTitular.getImagen() + "-"
						+ tmpTitular.getBarraProgreso().toString();
				esPrimero = false;
			}
		}

		// Obtenemos el ordinal
		String tmpCabecera = "";
		if (mezclas.size() > 0) {
			tmpCabecera = "@";
		}

		// This produces the header of the format that recuperarMezcla reads back. The first mix
		// gets no '@' prefix; later ones start with '@'. The number is the count of mixes stored
		// before this one. For example, with two saved mixes and the name "noche" the header is
		// "@2;noche". The separators ';' and '@' are kept out of the name.
		tmpCabecera = tmpCabecera + mezclas.size() + ";" + aNombreMezcla.replaceAll("[;@]", " ");

		// Example of a full record: a first mix named "noche" gives "0;noche;lobo-80".
		// recuperarMezcla skips the first two fields whether or not the '@' prefix is present.
		TitularDao.anadirMezcla(tmpCabecera + ";" + tmpGuardar);
	}

	/**
	 * Prefixes a single '0' when aValor is below 10, so "5" with 5 gives "05" while "12" with 12
	 * stays "12". The caller passes the same number as text and as value.
	 */
	public String rellenaCerosIzq(String tmpTexto, int aValor) {
		String tmpRetorno = tmpTexto;
		if (aValor < 10) {
			tmpRetorno = "0" + tmpTexto;
		}
		return tmpRetorno;
	}

	public void RefreshTimer() {
		final Handler handler = new Handler();
		Runnable counter = new Runnable() {
			@Override
			public void run() {
				handler.postDelayed(this, 100);
			}
		};

		handler.postDelayed(counter, 100);
	}

	/**
	 * Offers ringtone, message tone and alarm in that order; the chosen index 0, 1 or 2 goes to
	 * setRingtone for the same entry.
	 */
	private void crearDialogoSeleccion(Titular titular) {
		final CharSequence[] items = { getApplicationContext().getString(R.string.tonollamada), 
	                getApplicationContext().getString(R.string.tonomensaje), 
	                getApplicationContext().getString(R.string.tonoalarma)};
		final Titular tmpTit = titular;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getApplicationContext().getString(R.string.salvarcomo));

		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	setRingtone(getApplicationContext(),tmpTit,item);
		    }
		});

		builder.create();
		builder.show();

	}

	/**
	 * Copies the entry's raw audio resource to <audio>.mp3 in the public Ringtones directory. It
	 * then registers that file with MediaStore, with flags for the chosen use, and makes it the
	 * system default for that use. If the resource cannot be opened or the copy fails, a toast is
	 * shown and the method returns before anything is registered.
	 */
	public void setRingtone(Context context, Titular titular, int tmpIten) {
		File newSoundFile;
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);

		// mkdirs creates the Ringtones directory when it is missing. An existing file with the
		// same name is overwritten by the copy.
		path.mkdirs();
		newSoundFile = new File(path, titular.getAudio() + ".mp3");

		// The android.resource URI combines the package name with the numeric resource id from
		// getAudioInt, so the ContentResolver can open the raw resource as a file descriptor.
		Uri mUri = Uri.parse("android.resource://com.solterio.miedo/"+ titular.getAudioInt());

		ContentResolver mCr = context.getContentResolver();
		AssetFileDescriptor soundFile = null;

		try {
			soundFile = mCr.openAssetFileDescriptor(mUri, "r");
		} catch (FileNotFoundException e) {
			soundFile = null;
			Toast.makeText(this, "error", Toast.LENGTH_LONG).show();
			return;
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// Copies in 1024-byte chunks until read returns -1, writing only the bytes actually
			// read in each pass.
			byte[] readData = new byte[1024];
			fis = soundFile.createInputStream();
			fos = new FileOutputStream(newSoundFile);
			int i = fis.read(readData);

			while (i != -1) {
				fos.write(readData, 0, i);
				i = fis.read(readData);

			}

			fos.close();
		} catch (IOException io) {
			Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
			return;
		} finally {
			// Closing again in finally also covers the error path. A second close of the output
			// stream after the success path has no effect, and close errors are ignored.
			try {
				if (fis != null) fis.close();
				if (fos != null) fos.close();
			} catch (IOException io) {
			}
		}

		ContentValues values = new ContentValues();

		values.put(MediaStore.MediaColumns.DATA,newSoundFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "my ringtone");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
		values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
		// Exactly one of the ringtone, notification and alarm flags is true: index 0 sets
		// ringtone, index 1 sets notification, and any other value sets alarm.
		if (tmpIten == 0){
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
		} else if (tmpIten == 1) {
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
		} else {
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
		}
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// Insert it into the database
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
		// getContentUriForPath picks the internal or external audio table from the file path.
		// insert returns the URI of the new row, which becomes the default below.
		Uri newUri = this.getContentResolver().insert(uri, values);
		// The RingtoneManager type follows the same index: 0 for ringtone, 1 for notification and
		// 2 for alarm.
		int tmpTipoSonido = RingtoneManager.TYPE_RINGTONE;
		if (tmpIten == 0){
			tmpTipoSonido=RingtoneManager.TYPE_RINGTONE;
		} else if (tmpIten == 1) {
			tmpTipoSonido=RingtoneManager.TYPE_NOTIFICATION;
		} else if (tmpIten == 2) {
			tmpTipoSonido=RingtoneManager.TYPE_ALARM;
		}
		
		RingtoneManager.setActualDefaultRingtoneUri(context, tmpTipoSonido,newUri);
	}
	
	/**
	 * True as soon as any created player reports isPlaying; stopped or never-created slots count
	 * as silent. Evaluation stops at the first slot that is playing.
	 */
	public boolean haySonando() {
		return     (mp1 != null && mp1.isPlaying()) 
				|| (mp2 != null && mp2.isPlaying()) 
				|| (mp3 != null && mp3.isPlaying())
				|| (mp4 != null && mp4.isPlaying())
				|| (mp5 != null && mp5.isPlaying())
				|| (mp6 != null && mp6.isPlaying())
				|| (mp7 != null && mp7.isPlaying())
				|| (mp8 != null && mp8.isPlaying())
				|| (mp9 != null && mp9.isPlaying())
				|| (mp10 != null && mp10.isPlaying())
				|| (mp11 != null && mp11.isPlaying())
				|| (mp12 != null && mp12.isPlaying())
				|| (mp13 != null && mp13.isPlaying())
				|| (mp14 != null && mp14.isPlaying())
				|| (mp15 != null && mp15.isPlaying())
				|| (mp16 != null && mp16.isPlaying())
				|| (mp17 != null && mp17.isPlaying())
				|| (mp18 != null && mp18.isPlaying())
				|| (mp19 != null && mp19.isPlaying())
				|| (mp20 != null && mp20.isPlaying())
				|| (mp21 != null && mp21.isPlaying()) 
				|| (mp22 != null && mp22.isPlaying()) 
				|| (mp23 != null && mp23.isPlaying())
				|| (mp24 != null && mp24.isPlaying())
				|| (mp25 != null && mp25.isPlaying())
				|| (mp26 != null && mp26.isPlaying())
				|| (mp27 != null && mp27.isPlaying())
				|| (mp28 != null && mp28.isPlaying())
				|| (mp29 != null && mp29.isPlaying())
				|| (mp30 != null && mp30.isPlaying())
				|| (mp31 != null && mp31.isPlaying())
				|| (mp32 != null && mp32.isPlaying())
				|| (mp33 != null && mp33.isPlaying())
				|| (mp34 != null && mp34.isPlaying())
				|| (mp35 != null && mp35.isPlaying())
				|| (mp36 != null && mp36.isPlaying())
				|| (mp37 != null && mp37.isPlaying())
				|| (mp38 != null && mp38.isPlaying())
				|| (mp39 != null && mp39.isPlaying())
				|| (mp40 != null && mp40.isPlaying());
	}

	/**
	 * Counts the players that are currently playing and allows another sound only while fewer than
	 * 10 play. With 9 playing it returns true; with 10 it returns false, and the caller shows the
	 * limit toast. Play flags are not consulted.
	 */
	public boolean puedeSonar() {
		int numero=0;
		if (mp1 != null && mp1.isPlaying()) {
			numero=numero+1;
		}
		if (mp2 != null && mp2.isPlaying()) {
			numero=numero+1;
		}
		if (mp3 != null && mp3.isPlaying()) {
			numero=numero+1;
		}
		if (mp4 != null && mp4.isPlaying()) {
			numero=numero+1;
		}
		if (mp5 != null && mp5.isPlaying()) {
			numero=numero+1;
		}
		if (mp6 != null && mp6.isPlaying()) {
			numero=numero+1;
		}
		if (mp7 != null && mp7.isPlaying()) {
			numero=numero+1;
		}
		if (mp8 != null && mp8.isPlaying()) {
			numero=numero+1;
		}
		if (mp9 != null && mp9.isPlaying()) {
			numero=numero+1;
		}
		if (mp10 != null && mp10.isPlaying()) {
			numero=numero+1;
		}
		if (mp11 != null && mp11.isPlaying()) {
			numero=numero+1;
		}
		if (mp12 != null && mp12.isPlaying()) {
			numero=numero+1;
		}
		if (mp13 != null && mp13.isPlaying()) {
			numero=numero+1;
		}
		if (mp14 != null && mp14.isPlaying()) {
			numero=numero+1;
		}
		if (mp15 != null && mp15.isPlaying()) {
			numero=numero+1;
		}
		if (mp16 != null && mp16.isPlaying()) {
			numero=numero+1;
		}
		if (mp17 != null && mp17.isPlaying()) {
			numero=numero+1;
		}
		if (mp18 != null && mp18.isPlaying()) {
			numero=numero+1;
		}
		if (mp19 != null && mp19.isPlaying()) {
			numero=numero+1;
		}
		if (mp20 != null && mp20.isPlaying()) {
			numero=numero+1;
		}
		if (mp21 != null && mp21.isPlaying()) {
			numero=numero+1;
		}
		if (mp22 != null && mp22.isPlaying()) {
			numero=numero+1;
		}
		if (mp23 != null && mp23.isPlaying()) {
			numero=numero+1;
		}
		if (mp24 != null && mp24.isPlaying()) {
			numero=numero+1;
		}
		if (mp25 != null && mp25.isPlaying()) {
			numero=numero+1;
		}
		if (mp26 != null && mp26.isPlaying()) {
			numero=numero+1;
		}
		if (mp27 != null && mp27.isPlaying()) {
			numero=numero+1;
		}
		if (mp28 != null && mp28.isPlaying()) {
			numero=numero+1;
		}
		if (mp29 != null && mp29.isPlaying()) {
			numero=numero+1;
		}

		if (mp30 != null && mp30.isPlaying()) {
			numero=numero+1;
		}
		if (mp31 != null && mp31.isPlaying()) {
			numero=numero+1;
		}
		if (mp32 != null && mp32.isPlaying()) {
			numero=numero+1;
		}
		if (mp33 != null && mp33.isPlaying()) {
			numero=numero+1;
		}
		if (mp34 != null && mp34.isPlaying()) {
			numero=numero+1;
		}
		if (mp35 != null && mp35.isPlaying()) {
			numero=numero+1;
		}
		if (mp36 != null && mp36.isPlaying()) {
			numero=numero+1;
		}
		if (mp37 != null && mp37.isPlaying()) {
			numero=numero+1;
		}
		if (mp38 != null && mp38.isPlaying()) {
			numero=numero+1;
		}
		if (mp39 != null && mp39.isPlaying()) {
			numero=numero+1;
		}
		if (mp40 != null && mp40.isPlaying()) {
			numero=numero+1;
		}
		boolean tmpResultado = true;
		if (numero > 9) {
			tmpResultado = false;
		}
		return tmpResultado;
	}

    /** Descripciones hardcoded */
	public String getDescripcion(String anAudio) {
		// Maps an audio key to its localized string resource. Any key not listed gives an empty
		// string, which obtenerDatos stores as the description.
		Context contexto = getApplicationContext();
		String tmpDescripcion = "";
		if (anAudio.equals("campana")) {
			tmpDescripcion = contexto.getString(R.string.campana);
		} else if (anAudio.equals("cuchillo")) {
			tmpDescripcion = contexto.getString(R.string.cuchillo);
		} else if (anAudio.equals("dracula")) {
			tmpDescripcion = contexto.getString(R.string.dracula);
		} else if (anAudio.equals("espiritus1")) {
			tmpDescripcion = contexto.getString(R.string.espiritus1);
		} else if (anAudio.equals("espiritus2")) {
			tmpDescripcion = contexto.getString(R.string.espiritus2);
		} else if (anAudio.equals("exorcist")) {
			tmpDescripcion = contexto.getString(R.string.exorcist);
		} else if (anAudio.equals("gbusters")) {
			tmpDescripcion = contexto.getString(R.string.gbusters);
		} else if (anAudio.equals("grito")) {
			tmpDescripcion = contexto.getString(R.string.grito);
		} else if (anAudio.equals("grito2")) {
			tmpDescripcion = contexto.getString(R.string.grito2);
		} else if (anAudio.equals("halloween")) {
			tmpDescripcion = contexto.getString(R.string.halloween);
		} else if (anAudio.equals("lobo")) {
			tmpDescripcion = contexto.getString(R.string.lobo);
		} else if (anAudio.equals("lobo2")) {
			tmpDescripcion = contexto.getString(R.string.lobo2);
		} else if (anAudio.equals("marchafunebre")) {
			tmpDescripcion = contexto.getString(R.string.marchafunebre);
		} else if (anAudio.equals("mommy")) {
			tmpDescripcion = contexto.getString(R.string.mommy);
		} else if (anAudio.equals("monstruo")) {
			tmpDescripcion = contexto.getString(R.string.monstruo);
		} else if (anAudio.equals("ninosmiedo")) {
			tmpDescripcion = contexto.getString(R.string.ninosmiedo);
		} else if (anAudio.equals("organo")) {
			tmpDescripcion = contexto.getString(R.string.organo);
		} else if (anAudio.equals("psycho")) {
			tmpDescripcion = contexto.getString(R.string.psycho);
		} else if (anAudio.equals("puerasgolpes")) {
			tmpDescripcion = contexto.getString(R.string.puerasgolpes);
		} else if (anAudio.equals("puertagritos")) {
			tmpDescripcion = contexto.getString(R.string.puertagritos);
		} else if (anAudio.equals("risas1")) {
			tmpDescripcion = contexto.getString(R.string.risas1);
		} else if (anAudio.equals("risas2")) {
			tmpDescripcion = contexto.getString(R.string.risas2);
		} else if (anAudio.equals("risas3")) {
			tmpDescripcion = contexto.getString(R.string.risas3);
		}

		return tmpDescripcion;
	}

	/**
	 * Binds entries from datos to rows of listitem_titular and wires each row's play, stop,
	 * favourite, volume and export controls to the activity's methods. The list it receives is
	 * datos itself, so changes made by obtenerDatos appear after notifyDataSetChanged.
	 */
	class AdaptadorTitulares extends ArrayAdapter<Titular> {

		AdaptadorTitulares(List<Titular> datos) {
			super(MainListView.this, R.layout.listitem_titular, datos);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View itemView = convertView;

			// Reuses the recycled row when the ListView supplies one and inflates a new row only
			// otherwise. Every listener below is set again on each bind, replacing the listeners
			// of the entry a recycled row showed before.
			if (convertView == null) {
				itemView = getLayoutInflater().inflate(
						R.layout.listitem_titular, null);
			}

			final Titular titular = this.getItem(position);

			// A long press offers the same ringtone, notification or alarm export as the more-data
			// icon.
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					crearDialogoSeleccion(titular);
					return true;
				}
			});

			
			Context contexto = getApplicationContext();
			TextView lblTitulo = (TextView) itemView
					.findViewById(R.id.lblTitulo);

			
			// The title text comes from the string resource named by the entry's title key.
			if (titular.getTitulo().equals("campana")) {
				lblTitulo.setText(contexto.getString(R.string.campana));
			} else if (titular.getTitulo().equals("cuchillo")) {
				lblTitulo.setText(contexto.getString(R.string.cuchillo));
			} else if (titular.getTitulo().equals("dracula")) {
				lblTitulo.setText(contexto.getString(R.string.dracula));
			} else if (titular.getTitulo().equals("espiritus1")) {
				lblTitulo.setText(contexto.getString(R.string.espiritus1));
			} else if (titular.getTitulo().equals("espiritus2")) {
				lblTitulo.setText(contexto.getString(R.string.espiritus2));
			} else if (titular.getTitulo().equals("exorcist")) {
				lblTitulo.setText(contexto.getString(R.string.exorcist));
			} else if (titular.getTitulo().equals("gbusters")) {
				lblTitulo.setText(contexto.getString(R.string.gbusters));
			} else if (titular.getTitulo().equals("grito")) {
				lblTitulo.setText(contexto.getString(R.string.grito));
			} else if (titular.getTitulo().equals("grito2")) {
				lblTitulo.setText(contexto.getString(R.string.grito2));
			} else if (titular.getTitulo().equals("halloween")) {
				lblTitulo.setText(contexto.getString(R.string.halloween));
			} else if (titular.getTitulo().equals("lobo")) {
				lblTitulo.setText(contexto.getString(R.string.lobo));
			} else if (titular.getTitulo().equals("lobo2")) {
				lblTitulo.setText(contexto.getString(R.string.lobo2));
			} else if (titular.getTitulo().equals("marchafunebre")) {
				lblTitulo.setText(contexto.getString(R.string.marchafunebre));
			} else if (titular.getTitulo().equals("mommy")) {
				lblTitulo.setText(contexto.getString(R.string.mommy));
			} else if (titular.getTitulo().equals("monstruo")) {
				lblTitulo.setText(contexto.getString(R.string.monstruo));
			} else if (titular.getTitulo().equals("ninosmiedo")) {
				lblTitulo.setText(contexto.getString(R.string.ninosmiedo));
			} else if (titular.getTitulo().equals("organo")) {
				lblTitulo.setText(contexto.getString(R.string.organo));
			} else if (titular.getTitulo().equals("psycho")) {
				lblTitulo.setText(contexto.getString(R.string.psycho));
			} else if (titular.getTitulo().equals("puerasgolpes")) {
				lblTitulo.setText(contexto.getString(R.string.puerasgolpes));
			} else if (titular.getTitulo().equals("puertagritos")) {
				lblTitulo.setText(contexto.getString(R.string.puertagritos));
			} else if (titular.getTitulo().equals("risas1")) {
				lblTitulo.setText(contexto.getString(R.string.risas1));
			} else if (titular.getTitulo().equals("risas2")) {
				lblTitulo.setText(contexto.getString(R.string.risas2));
			} else if (titular.getTitulo().equals("risas3")) {
				lblTitulo.setText(contexto.getString(R.string.risas3));
			}
			
			ImageView lblImagenSonido = (ImageView) itemView
					.findViewById(R.id.imagenSonido);
			// The picture is chosen by the image key, compared ignoring case. Each check is
			// independent, so the last match wins.
			if (titular.getImagen().equalsIgnoreCase("campana")) {
				lblImagenSonido.setImageResource(R.drawable.campana);
			}
			if (titular.getImagen().equalsIgnoreCase("cuchillo")) {
				lblImagenSonido.setImageResource(R.drawable.cuchillo);
			}
			if (titular.getImagen().equalsIgnoreCase("dracula")) {
				lblImagenSonido.setImageResource(R.drawable.dracula);
			}
			if (titular.getImagen().equalsIgnoreCase("espiritus1")) {
				lblImagenSonido.setImageResource(R.drawable.espiritus1);
			}
			if (titular.getImagen().equalsIgnoreCase("espiritus2")) {
				lblImagenSonido.setImageResource(R.drawable.espiritus2);
			}
			if (titular.getImagen().equalsIgnoreCase("exorcist")) {
				lblImagenSonido.setImageResource(R.drawable.exorcist);
			}
			if (titular.getImagen().equalsIgnoreCase("gbusters")) {
				lblImagenSonido.setImageResource(R.drawable.gbusters);
			}
			if (titular.getImagen().equalsIgnoreCase("grito")) {
				lblImagenSonido.setImageResource(R.drawable.grito);
			}
			if (titular.getImagen().equalsIgnoreCase("grito2")) {
				lblImagenSonido.setImageResource(R.drawable.grito2);
			}
			if (titular.getImagen().equalsIgnoreCase("halloween")) {
				lblImagenSonido.setImageResource(R.drawable.halloween);
			}
			if (titular.getImagen().equalsIgnoreCase("lobo")) {
				lblImagenSonido.setImageResource(R.drawable.lobo);
			}
			if (titular.getImagen().equalsIgnoreCase("lobo2")) {
				lblImagenSonido.setImageResource(R.drawable.lobo2);
			}
			if (titular.getImagen().equalsIgnoreCase("marchafunebre")) {
				lblImagenSonido.setImageResource(R.drawable.marchafunebre);
			}
			if (titular.getImagen().equalsIgnoreCase("mommy")) {
				lblImagenSonido.setImageResource(R.drawable.mommy);
			}
			if (titular.getImagen().equalsIgnoreCase("monstruo")) {
				lblImagenSonido.setImageResource(R.drawable.montruo);
			}
			if (titular.getImagen().equalsIgnoreCase("ninosmiedo")) {
				lblImagenSonido.setImageResource(R.drawable.ninosmiedo);
			}
			if (titular.getImagen().equalsIgnoreCase("organo")) {
				lblImagenSonido.setImageResource(R.drawable.organo);
			}
			if (titular.getImagen().equalsIgnoreCase("psycho")) {
				lblImagenSonido.setImageResource(R.drawable.psycho);
			}
			if (titular.getImagen().equalsIgnoreCase("puerasgolpes")) {
				lblImagenSonido.setImageResource(R.drawable.puertagolpes);
			}
			if (titular.getImagen().equalsIgnoreCase("puertagritos")) {
				lblImagenSonido.setImageResource(R.drawable.puertagritos);
			}

			if (titular.getImagen().equalsIgnoreCase("risas1")) {
				lblImagenSonido.setImageResource(R.drawable.risas1);
			}
			if (titular.getImagen().equalsIgnoreCase("risas2")) {
				lblImagenSonido.setImageResource(R.drawable.risas2);
			}
			if (titular.getImagen().equalsIgnoreCase("risas3")) {
				lblImagenSonido.setImageResource(R.drawable.risas3);
			}

			// Botones play-stop y mas datos.
			lblImagenSonido.setClickable(false);
			final ImageView lblImagenPlay = (ImageView) itemView
					.findViewById(R.id.imagenPlay);
			final ImageView lblImagenStop = (ImageView) itemView
					.findViewById(R.id.imagenStop);
			final ImageView imagenmasdatos = (ImageView) itemView
					.findViewById(R.id.imagenmasdatos);

			// Tapping the row toggles playback, using the play icon's visibility as the current
			// state: visible means stopped. Starting is refused with a toast while puedeSonar
			// reports the limit. In either case, the entry is then passed to
			// TitularDao.persistTitularNoFavorito.
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (lblImagenPlay.getVisibility() == View.VISIBLE) {
						if (puedeSonar()) {
							lblImagenPlay.setVisibility(View.INVISIBLE);
							lblImagenStop.setVisibility(View.VISIBLE);
							play(titular);
						} else {
							Toast.makeText(MainListView.this, "Máximo 10 sonidos", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						lblImagenPlay.setVisibility(View.VISIBLE);
						lblImagenStop.setVisibility(View.INVISIBLE);
						detener(titular);
					}
					onRetainNonConfigurationInstance();
					TitularDao.persistTitularNoFavorito(titular);

				}
			});

			final ImageView lblImagenFavoritos = (ImageView) itemView
					.findViewById(R.id.imagenFavo);
			final ImageView lblImagenFavoritosActivo = (ImageView) itemView
					.findViewById(R.id.imagenFavoActivo);
			final SeekBar volbar = (SeekBar) itemView.findViewById(R.id.volbar);
			// The bar shows the stored volume percentage for this entry.
			volbar.setProgress(titular.getBarraProgreso().intValue());
			// Volume changes only when the user lets go of the bar. onStopTrackingTouch stores the
			// progress in the entry, so later play calls and saved mixes use it, and applies it at
			// once.
			SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					titular.setBarraProgreso(seekBar.getProgress());
					// Example: releasing the bar at 35 stores 35 and sets the player volume to
					// 0.35f.
					float progressNew = seekBar.getProgress() / 100.0f;
					fijarVolumen(titular, progressNew);
				}

				public void onStopTrackingTouch(SeekBar seekBar, int progress,
						boolean fromUser) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

				}
			};

			volbar.setOnSeekBarChangeListener(seekBarChangeListener);

			// Each bind brings the player in line with the entry's flag. play leaves a running
			// player alone and only re-applies the volume, while detener stops it, so scrolling a
			// row into view does not restart a sound that is already playing.
			if (esPlaying(titular)) {
				lblImagenStop.setVisibility(View.VISIBLE);
				lblImagenPlay.setVisibility(View.INVISIBLE);
				play(titular);
			} else {
				lblImagenStop.setVisibility(View.INVISIBLE);
				lblImagenPlay.setVisibility(View.VISIBLE);
				detener(titular);
			}

			// A result of 0 from TitularDao.getTitularFavorito shows the empty favourite icon; any
			// other value shows the active one.
			if (TitularDao.getTitularFavorito(titular) == 0) {
				lblImagenFavoritos.setVisibility(View.VISIBLE);
				lblImagenFavoritosActivo.setVisibility(View.INVISIBLE);
			} else {
				lblImagenFavoritos.setVisibility(View.INVISIBLE);
				lblImagenFavoritosActivo.setVisibility(View.VISIBLE);
			}

			imagenmasdatos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					crearDialogoSeleccion(titular);
				}
			});

			// The play icon applies the same 10-sound limit as a row tap, but it does not call
			// persistTitularNoFavorito.
			lblImagenPlay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (puedeSonar()) {
						play(titular);
						lblImagenStop.setVisibility(View.VISIBLE);
						lblImagenPlay.setVisibility(View.INVISIBLE);
						onRetainNonConfigurationInstance();
					} else {
						Toast.makeText(MainListView.this, "Máximo 10 sonidos", Toast.LENGTH_LONG).show();
					}

				}
			});

			// Stop needs no limit check; it swaps the icons, stops the player and clears the play
			// flag.
			lblImagenStop.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					lblImagenStop.setVisibility(View.INVISIBLE);
					lblImagenPlay.setVisibility(View.VISIBLE);
					detener(titular);
					onRetainNonConfigurationInstance();
				}
			});

			// Marking a favourite swaps the two icons and records the change with
			// TitularDao.setTitularFavorito.
			lblImagenFavoritos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					lblImagenFavoritos.setVisibility(View.INVISIBLE);
					lblImagenFavoritosActivo.setVisibility(View.VISIBLE);
					TitularDao.setTitularFavorito(titular);
					onRetainNonConfigurationInstance();
				}

			});

			// Unmarking goes through TitularDao.persistTitularNoFavorito, the same call that the
			// row and picture toggles make.
			lblImagenFavoritosActivo
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							lblImagenFavoritos.setVisibility(View.VISIBLE);
							lblImagenFavoritosActivo
									.setVisibility(View.INVISIBLE);
							TitularDao.persistTitularNoFavorito(titular);
							onRetainNonConfigurationInstance();
						}
					});

			// Metodo para arrancar o parar el sonido al hacer click sobre la
			// imagen del titular.
			lblImagenSonido.setOnClickListener(new View.OnClickListener() {
				// Tapping the sound picture behaves exactly like tapping the row.
				public void onClick(View v) {
					if (lblImagenPlay.getVisibility() == View.VISIBLE) {
						if (puedeSonar()) {
							lblImagenPlay.setVisibility(View.INVISIBLE);
							lblImagenStop.setVisibility(View.VISIBLE);
							play(titular);
						} else {
							Toast.makeText(MainListView.this, "Máximo 10 sonidos", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						lblImagenPlay.setVisibility(View.VISIBLE);
						lblImagenStop.setVisibility(View.INVISIBLE);
						detener(titular);
					}
					onRetainNonConfigurationInstance();
					TitularDao.persistTitularNoFavorito(titular);

				}
			});

			return itemView;
		}
	}

	/**
	 * Sleep countdown. Each tick shows the remaining time and saves it in millis for restoration,
	 * and finishing stops every sound and restores the clock icon. Instances are inner objects, so
	 * their callbacks update the views of the activity that created them.
	 */
	public class MiCountDownTimer extends CountDownTimer {

		public MiCountDownTimer(long starTime, long interval) {
			super(starTime, interval);
			StartTime = starTime;
		}

		@Override
		public void onFinish() {
			// paraMotores clears the play flags, so notifyDataSetChanged redraws every row with
			// its play icon showing.
			paraMotores();
			millis = 0;
			tmpTiempoRestante.setVisibility(View.INVISIBLE);
			relojstop.setVisibility(View.INVISIBLE);
			ImageTiempo.setVisibility(View.VISIBLE);
			adaptador.notifyDataSetChanged();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Splits the remaining time into hours, minutes and seconds. Example: 3,725,000 ms
			// gives 1 h with a 125,000 ms remainder, which is 2 min and 5 s, shown as "1:02:05 ";
			// 45,000 ms is shown as "00:45 ".
			timeElapsed = StartTime - millisUntilFinished;
			Long tmpHoras = millisUntilFinished / 3600000;
			long tmpRestoHora = millisUntilFinished % 3600000;
			Long tmpMinutos = tmpRestoHora / 60000;
			Long tmpSegundos = (tmpRestoHora % 60000) / 1000;
			String tmpTextoMostrar = "";
			String tmpHorasS, tmpMinutosS, tmpSegundosS;
			// Saved on every tick, so onRetainNonConfigurationInstance can hand the remaining time
			// to the next instance.
			millis=millisUntilFinished;
			// Hours appear only above one hour. Minutes are padded to two digits above one minute
			// and replaced by "00:" at or below it.
			if (millisUntilFinished > 3600000) {
				tmpHorasS = String.valueOf(tmpHoras.intValue());
				tmpTextoMostrar = tmpHorasS + ":";
			}

			if (millisUntilFinished > 60000) {
				tmpMinutosS = rellenaCerosIzq(String.valueOf(tmpMinutos.intValue()), tmpMinutos.intValue());
				tmpTextoMostrar = tmpTextoMostrar + tmpMinutosS + ":";
			} else {
				tmpTextoMostrar = tmpTextoMostrar + "00:";
			}
			tmpSegundosS = rellenaCerosIzq(String.valueOf(tmpSegundos.intValue()), tmpSegundos.intValue());
			tmpTextoMostrar = tmpTextoMostrar + tmpSegundosS + " ";
			tmpTiempoRestante.setText(tmpTextoMostrar);
		}
	}

}
