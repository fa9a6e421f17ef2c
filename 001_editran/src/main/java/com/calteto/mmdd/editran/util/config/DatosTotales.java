/*
 * Accumulates an amount total and a count of individual records as BigInteger values, so large
 * sums cannot overflow. BigInteger is immutable, so each add method replaces its field with a new
 * sum. The purpose flag and the single purpose are fixed at construction and have no setters.
 */
package com.calteto.mmdd.editran.util.config;

import java.math.BigInteger;

/**
 * Clase que agrupa los totales de importe y registros individuales durante
 * el procesamiento
 */
public class DatosTotales {
	
	private BigInteger importeTotal;
	private BigInteger numberRegIndiv;
	private boolean variosPropositos;
	private String propositoUnico;
	
	/**
	 * Starts with no purpose information: variosPropositos is false and propositoUnico is null.
	 */
	public DatosTotales(BigInteger importeTotal, BigInteger numberRegIndiv) {
		this.importeTotal = importeTotal;
		this.numberRegIndiv = numberRegIndiv;
		this.variosPropositos = false;
		this.propositoUnico = null;
	}
	
	public DatosTotales(BigInteger importeTotal, BigInteger numberRegIndiv, boolean variosPropositos, String propositoUnico) {
		this.importeTotal = importeTotal;
		this.numberRegIndiv = numberRegIndiv;
		this.variosPropositos = variosPropositos;
		this.propositoUnico = propositoUnico;
	}
	
	public BigInteger getImpTot() {
		return importeTotal;
	}
	
	/**
	 * Both the argument and the stored total must be non-null, or BigInteger.add throws
	 * NullPointerException; for example, adding 250 to 1500 leaves 1750.
	 */
	public void addImpTot(BigInteger importe) {
		importeTotal = importeTotal.add(importe);
	}
	
	public BigInteger getNumRegIndiv() {
		return numberRegIndiv;
	}
	
	public void addNumRegIndiv(BigInteger numberReg) {
		numberRegIndiv = numberRegIndiv.add(numberReg);
	}

	public boolean isVariosPropositos() {
		return variosPropositos;
	}

	public String getPropositoUnico() {
		return propositoUnico;
	}

	
}
