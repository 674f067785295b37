/*
 * Reads the bundled raw links resource line by line and builds one Titular per data line,
 * restoring its saved click count through TitularDao. An entry is kept only when favourites
 * filtering is off or the entry is a favourite. Read errors are printed and the partial list is
 * returned.
 */
package com.solterio.sonidos;

import com.solterio.miedo.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * crea la lista factoría de Titulares incluidos de base
 *
 */
public class TitularFactory {


    /**
     * @return la lista de titulares factoría, leída del raw links
     */
    public static List<Titular> titularesBase() {
		List<Titular> llista = new ArrayList<Titular>();

		// lee los links incluidos en el raw directamente
        InputStream is = App.getContext().getResources().openRawResource(R.raw.links);
        DataInputStream in;
        try {
            in = new DataInputStream(is);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;

            while ((strLine = br.readLine()) != null) {
                strLine = strLine.trim();
                if (strLine.equals("") || strLine.startsWith("//")) continue;
                // Fields split on semicolons: grito;Grito gives id grito and uses Grito as title,
                // image and audio. A line without a semicolon has no part[1], so the catch ends
                // the whole read.
                String[] part = strLine.split(";");

                String tmpId = part[0].trim();
                String tmpNombre = part[1].trim();
                String tmplogo = part[1].trim();
                String tmpAudio = part[1].trim();

                Titular tmpTitular = new Titular(tmpId, tmpNombre, tmplogo, tmpAudio);
                TitularDao.recoverClicksTitular(tmpTitular);
                int esTitularFavorito = TitularDao.getTitularFavorito(tmpTitular);
                // Re-read for every line; 0 keeps all entries, 1 keeps only favourites, any other
                // value keeps none.
                int estaActivadoFavoritos = TitularDao.getSharedProperty("favoritosActivo");
                // condiciones para mostrar favoritos
                if (estaActivadoFavoritos==0
                        ||
                        (estaActivadoFavoritos==1 && esTitularFavorito==1)) {
                    llista.add(tmpTitular);
                }
            }
            in.close();

        } catch (Exception e) {
            // Entries added before the failure stay in the returned list.
            System.err.println("Error: " + e.getMessage());
        } finally {
            try {
                // Closes the resource stream whether or not reading failed; close errors are
                // ignored.
                is.close();
            } catch (Exception e) {
            }
        }
		return llista;
	}

    

}
