/*
 * Integer picker built in code as three children in fixed order: the "-" button, the EditText and
 * the "+" button. The text field is the only true value. Buttons read it through getCurrent, step
 * it, and write it back. Holding a button keeps stepping through a runnable that reposts itself
 * while the button stays pressed. Callers must set mStart, mEnd, mWrap and mSpeed, because every
 * result is clamped to mStart..mEnd.
 */
package com.solterio.sonidos;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Selector de un número entero: "-" lo baja, "+" lo sube (repitiendo cada mSpeed ms mientras se
 * mantiene pulsado) y también se puede escribir. Empieza en los minutos guardados en "CURRENT".
 */
public class NumberPicker extends LinearLayout {

	/**
	 * With the default 0 in both mStart and mEnd, getCurrent always returns 0.
	 */
	public int mStart;
	public int mEnd;
	public boolean mWrap;
	public long mSpeed;

	private final EditText texto;
	private int actual;

	public NumberPicker(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Reads the minutes stored by TitularDao.setCurrent. This is 0 if none were ever saved.
		actual = TitularDao.getSharedProperty("CURRENT");
		texto = new EditText(context);
		texto.setInputType(InputType.TYPE_CLASS_NUMBER);
		texto.setText(String.valueOf(actual));
		addView(crearBoton(context, "-", -1));
		addView(texto);
		addView(crearBoton(context, "+", 1));
	}

	/** @return el valor mostrado, dentro de mStart y mEnd */
	public int getCurrent() {
		try {
			// Parsed as a long and clamped to the int range, so "99999999999" becomes
			// Integer.MAX_VALUE and then mEnd, instead of failing or wrapping around.
			long tmpEscrito = Long.parseLong(texto.getText().toString().trim());
			actual = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, tmpEscrito));
		} catch (NumberFormatException e) {
			// Lo escrito no es un número: vale el último valor mostrado.
		}
		// actual keeps the raw typed value. With 1..1440, "5000" stores 5000 and returns 1440, and
		// an empty field returns the last parsed value.
		return Math.max(mStart, Math.min(mEnd, actual));
	}

	/**
	 * Steps from the clamped value and only writes text. The new value is parsed on the next
	 * getCurrent.
	 */
	private void cambiar(int aPaso) {
		int tmpValor = getCurrent() + aPaso;
		if (tmpValor > mEnd) {
			// With mEnd 1440, 1440 plus 1 gives 1441, which becomes mStart when wrapping and stays
			// 1440 otherwise.
			tmpValor = mWrap ? mStart : mEnd;
		} else if (tmpValor < mStart) {
			tmpValor = mWrap ? mEnd : mStart;
		}
		texto.setText(String.valueOf(tmpValor));
	}

	private Button crearBoton(Context context, String aTexto, final int aPaso) {
		final Button tmpBoton = new Button(context);
		tmpBoton.setText(aTexto);
		tmpBoton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cambiar(aPaso);
			}
		});
		tmpBoton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// The first step runs at once. Each later step is posted mSpeed ms after the
				// previous one until isPressed turns false on release.
				tmpBoton.post(new Runnable() {
					public void run() {
						if (tmpBoton.isPressed()) {
							cambiar(aPaso);
							tmpBoton.postDelayed(this, mSpeed);
						}
					}
				});
				// Returning true consumes the long click, so releasing does not also fire the
				// single-step click.
				return true;
			}
		});
		return tmpBoton;
	}
}
