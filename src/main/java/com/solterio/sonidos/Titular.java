/*
 * Holds the data for one sound entry: identifier, title, image and audio names, description, click
 * count, progress value and play flag. The four-argument constructor resolves the audio name to a
 * raw resource id through getAudioInt(String) and stores it in audioInt. That stored id stays as
 * resolved at construction unless setAudioInt replaces it.
 */
package com.solterio.sonidos;

import com.solterio.miedo.R;

/**
 * Titular mediático
 */
public class Titular {
    /**
     * Equals the title when the three-argument constructor is used.
     */
    private String id;
    private String titulo;
    /**
     * Starts at zero from every constructor; only setClicks changes it.
     */
    private int clicks;
    private String imagen;
    private String audio;
	/**
	 * el sonido "raw"
	 */
	private int audioInt;
    /**
     * Boxed, so it is null after the no-argument constructor and 50 after the four-argument one.
     */
    private Integer barraProgreso;
	private String descripcion;
	/**
	 * está el audio reproduciéndose?
	 */
	private boolean play;
	
	/**
	 * @return the descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}
	/**
	 * @param descripcion the descripcion to set
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * Leaves every field at its default: null strings and progress, zero clicks and audioInt, play
	 * false.
	 */
	public Titular() {}
	
	public Titular(String id, String titulo, String imagen, String audio) {
        this.id = id;
		this.titulo = titulo;
		this.imagen = imagen;
		this.audio = audio;
        this.barraProgreso = new Integer(50);
		play = false;
		// audio must not be null, since getAudioInt calls equals on it; an unknown name stores 0.
		audioInt = this.getAudioInt(audio);
	}

    public Titular(String titulo, String imagen, String audio) {
        // Reuses the title as the id, so two entries with the same title share an id.
        this(titulo, titulo, imagen, audio);
    }
	
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String aTitulo) {
		this.titulo = aTitulo;
	}

    public String getImagen() {
        return imagen;
    }

    public String getAudio() {
        return audio;
    }
	/**
	 * @return the audioInt
	 */
	public int getAudioInt() {
		return audioInt;
	}
	/**
	 * @param anAudioInt the audioInt to set
	 */
	public void setAudioInt(int anAudioInt) {
		this.audioInt = anAudioInt;
	}

    public String getId() {
        return id;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    /**
     * @return the barraProgreso
     */
    public Integer getBarraProgreso() {
        return barraProgreso;
    }
    /**
     * @param aBarraProgreso the barraProgreso to set
     */
    public void setBarraProgreso(Integer aBarraProgreso) {
		this.barraProgreso = aBarraProgreso;
	}
	/**
	 * @param aImagen the imagen to set
	 */
	public void setImagen(String aImagen) {
		this.imagen = aImagen;
	}

    /**
     * @param play the play to set
     */
    public void setPlay(boolean play) {
        this.play = play;
    }
    /**
     * Reports the flag last set through setPlay; it starts false.
     */
    public boolean getPlay() {
        return play;
    }

	/**
	 * obtiene el int del sonido
	 * @param anAudio el String asociado al sonido
	 * @return el int del sonido
	 */
	public int getAudioInt(String anAudio) {
		// Names are matched exactly and case-sensitively in order, so lobo2 does not stop at lobo
		// and returns R.raw.lobo2; no field is read.
		if (anAudio.equals("campana"))return R.raw.campana;
		if (anAudio.equals("cuchillo"))return R.raw.cuchillo;
        if (anAudio.equals("dracula"))return R.raw.dracula;
		if (anAudio.equals("espiritus1"))return R.raw.espiritus1;
        if (anAudio.equals("espiritus2"))return R.raw.espiritus2;
        if (anAudio.equals("exorcist"))return R.raw.exorcist;
        if (anAudio.equals("gbusters"))return R.raw.gbusters;
        if (anAudio.equals("grito"))return R.raw.grito;
        if (anAudio.equals("grito2"))return R.raw.grito2;
		if (anAudio.equals("halloween"))return R.raw.halloween;
		if (anAudio.equals("lobo"))return R.raw.lobo;
        if (anAudio.equals("lobo2"))return R.raw.lobo2;
        if (anAudio.equals("marchafunebre"))return R.raw.marchafunebre;
        if (anAudio.equals("mommy"))return R.raw.mommy;
        if (anAudio.equals("monstruo"))return R.raw.monstruo;
        if (anAudio.equals("ninosmiedo"))return R.raw.ninosmiedo;
        if (anAudio.equals("organo"))return R.raw.organo;
        if (anAudio.equals("psycho"))return R.raw.psycho;
        if (anAudio.equals("puerasgolpes"))return R.raw.puerasgolpes;
        if (anAudio.equals("puertagritos"))return R.raw.puertagritos;
        if (anAudio.equals("risas1"))return R.raw.risas1;
        if (anAudio.equals("risas2"))return R.raw.risas2;
        if (anAudio.equals("risas3"))return R.raw.risas3;
		// Any name not listed, such as Lobo with a capital letter, falls through to 0.
		return 0;
	}

}
