/*
 * Pairs a BIC string with an entity-and-office string; both are set only through the constructor
 * and read through getters.
 */
package com.calteto.mmdd.editran.util.config;

public class ParejaEntidad {
	
	private String bic;
	private String entidadYOficina;
	
	public ParejaEntidad(String bic, String entidadYOficina) {
		this.bic=bic;
		this.entidadYOficina=entidadYOficina;
	}

	public String getBic() {
		return bic;
	}

	public String getEntidadYOficina() {
		return entidadYOficina;
	}
	
	

}
