/*
 * Lists every saved mix by the name field of its stored string. When one is tapped, it reopens
 * MainListView with the whole unparsed string in the "datosActivar" extra and closes itself.
 */
package com.solterio.sonidos;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista las mezclas guardadas por su nombre. Al elegir una vuelve a MainListView con la mezcla en
 * "datosActivar", que la hace sonar.
 */
public class MezclasActivity extends ListActivity {

	/**
	 * Kept in the same order as the adapter's names, so a list position indexes straight into it.
	 */
	private List<String> mezclas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mezclas = TitularDao.getMezclas();
		List<String> tmpNombres = new ArrayList<String>();
		for (String tmpMezcla : mezclas) {
			// Field 1 is the name. For "0;noche;campana-50" the row shows "noche".
			tmpNombres.add(tmpMezcla.split(";")[1]);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				tmpNombres));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent tmpIntent = new Intent(this, MainListView.class);
		tmpIntent.putExtra("datosActivar", mezclas.get(position));
		startActivity(tmpIntent);
		// Finishing takes this list off the back stack, which MezclasTest checks with isFinishing.
		finish();
	}
}
