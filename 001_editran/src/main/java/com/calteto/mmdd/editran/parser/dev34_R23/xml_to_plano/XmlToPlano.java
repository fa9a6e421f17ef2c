/*
 * Builds flat-file record objects from JAXB-bound status report parts: a presenter header (code
 * 21), an ordering-party total (code 15) and a general total (code 99). It also holds a static
 * postal-address validator. Most fields are copied inside their own try block, so a missing XML
 * branch leaves only that field unset and the record is still built. When mandatory data is
 * missing, the code logs it and sets the instance's warning flag. Callers read that flag through
 * isWarning after building records. The totals methods take counts computed by the caller and add
 * fixed increments to them.
 */
package com.calteto.mmdd.editran.parser.dev34_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotOrdAcrTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalTransactionReference28;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.StatusReasonInformation12;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Constantes;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.math.BigInteger;
import java.util.regex.Matcher;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class XmlToPlano {
	/**
	 * Only ever set to true, never reset. One instance therefore reports a warning if any record
	 * it built lacked mandatory data.
	 */
	private boolean warning = false;

	private final ObjectFactory factory = new ObjectFactory();

	private static final Logger logger = LoggerFactory.getLogger(XmlToPlano.class);

	/**
	 * Constructor
	 * 
	 * @param parametros
	 */
	public XmlToPlano(Parametros parametros) {
	}

	/**
	 * Obtiene CabPresTy
	 * 
	 * @param grpHdr
	 * @param orgnlGrpHdr
	 * @param originalPmtInst
	 * @param orgTxRef
	 * @return CabPresTy
	 * @throws Exception
	 */
	public CabPresTy getCabPres(GroupHeader86 grpHdr, OriginalGroupHeader17 orgnlGrpHdr,
			OriginalPaymentInstruction32 originalPmtInst, OriginalTransactionReference28 orgTxRef) throws Exception {

		CabPresTy cabPres = factory.createCabPresTy();

		cabPres.setLibre(factory.createLibrePresTy());
		cabPres.getLibre().setLibreTrf(factory.createLibrePresTrfTy());
		cabPres.setCodReg("21"); // Constante definida por la norma
		cabPres.setVersCuad("34145");

		// Each version check has its own try, so a missing PmtTpInf, LclInstrm or code only skips
		// that check. Later matches win. Cd "SDCL" gives 34156 and Cd "INST" gives 34171, while a
		// proprietary value "VoP" (any case) gives 34182 and replaces either. If nothing matches,
		// the value stays 34145.
		try {
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL")) {
				cabPres.setVersCuad("34156");
			}
		} catch (Exception e) {
		}

		try {
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST")) {
				cabPres.setVersCuad("34171");
			}
		} catch (Exception e) {
		}

		try {
			if (orgTxRef.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP")) {
				cabPres.setVersCuad("34182");
			}
		} catch (Exception e) {
		}

		cabPres.setNumDat("001"); // Constante definida por la norma

		// Both originator fields come from the first status reason only. A null or empty list
		// makes get(0) throw, which leaves the local null and the record field unset.
		String idOriginador = null;
		String nomOriginador = null;
		try {
			idOriginador = orgnlGrpHdr.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().getAnyBIC().trim();
			cabPres.setIdPres(idOriginador);
		} catch (Exception e) {
		}

		try {
			nomOriginador = orgnlGrpHdr.getStsRsnInf().get(0).getOrgtr().getNm().trim();
			cabPres.setNomPres(nomOriginador);
		} catch (Exception e) {
		}

		// The default is four spaces. It stays in place when any step of the reason path is
		// missing. If Cd itself is null, razon becomes null.
		String razon = String.format("%-4s", "");
		try {
			razon = orgnlGrpHdr.getStsRsnInf().get(0).getRsn().getCd();
			cabPres.getLibre().getLibreTrf().setRazon(razon);
		} catch (Exception e) {
		}

		// The thrown exception only routes control to the warning branch. A null razon makes trim
		// throw, and that also ends in the warning.
		try {
			if ((nomOriginador != null || idOriginador != null) && (razon.trim().isEmpty())) {
				throw new Exception();
			}
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Razon del estado] en el registro [Cabecera de Presentador]");
			warning = true;
		}

		// Because razon starts as four spaces, it is non-empty even when no reason was read. So
		// this warns whenever neither the originator id nor the name was found.
		try {
			if (nomOriginador == null && idOriginador == null && !razon.isEmpty()) {
				throw new Exception();
			}
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para uno de los datos obligatorios [Identificador del Originador] o [Nombre del Originador] en el registro [Cabecera de Presentador]");
			warning = true;
		}

		try {
			cabPres.setFechCre(grpHdr.getCreDtTm());
		} catch (Exception e) {
		}

		try {
			cabPres.setIdFich(grpHdr.getMsgId());
		} catch (Exception e) {
		}

		// For a valid 11-character BIC such as ABCDESMMXXX, the code sets entity ABCD, office ESMM
		// and last three XXX. An invalid BIC is only logged, and bic stays non-null.
		String bic = null;
		try {
			bic = grpHdr.getDbtrAgt().getFinInstnId().getBICFI();
			Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);
			if (m.matches()) {
				cabPres.setEntRecept(bic.substring(0, 4));
				cabPres.setOfRecept(bic.substring(4, 8));
				cabPres.getLibre().getLibreTrf().setTreUltBIC(bic.substring(8, 11));
			} else {
				logger.warn("El BIC del ordenante " + bic + " no es válido");
			}
		} catch (Exception e) {
		}

		// CAMPOS OPCIONALES:

		try {
			// This fallback runs only when no BIC was read at all, not when the BIC was invalid.
			// For an ES or PT IBAN such as ES7612345678..., characters 4–8 give entity 1234 and
			// characters 8–12 give office 5678.
			if (bic == null && (orgTxRef.getDbtrAcct().getId().getIBAN().startsWith("ES")
					|| orgTxRef.getDbtrAcct().getId().getIBAN().startsWith("PT"))) {
				cabPres.setEntRecept(orgTxRef.getDbtrAcct().getId().getIBAN().substring(4, 8));
				cabPres.setOfRecept(orgTxRef.getDbtrAcct().getId().getIBAN().substring(8, 12));
			}
		} catch (Exception e) {
		}

		try {
			cabPres.getLibre().getLibreTrf().setEstado(orgnlGrpHdr.getGrpSts());
		} catch (Exception e) {
		}

		try {
			cabPres.getLibre().getLibreTrf().setIdMsgOrig(orgnlGrpHdr.getOrgnlMsgId());
		} catch (Exception e) {
		}

		cabPres.setIdR23("R23");
		cabPres.setLibre1("XML");

		return cabPres;
	}

	/**
	 * Obtiene TotOrdAcrTy
	 * 
	 * @param impTotalFech
	 * @param numIndivsFech
	 * @param numRegistrosTotalesFech
	 * @param idAcr
	 * @return TotOrdAcrTy
	 */
	public TotOrdAcrTy getTotOrd(BigInteger impTotalFech, BigInteger numIndivsFech, BigInteger numRegistrosTotalesFech,
			String idAcr) {

		TotOrdAcrTy totOrd = factory.createTotOrdAcrTy();

		totOrd.setCodReg("15"); // Constante definida por la norma

		try {
			totOrd.setIdOrdAcr(idAcr);
		} catch (Exception e) {
		}

		try {
			totOrd.setTotImp(impTotalFech);
		} catch (Exception e) {
		}

		try {
			totOrd.setNumAdeuds(numIndivsFech);
		} catch (Exception e) {
		}

		// The caller's count plus one is stored, so 10 gives 11. A null count throws inside the
		// try and leaves NumTotRegs unset.
		try {
			totOrd.setNumTotRegs(numRegistrosTotalesFech.add(BigInteger.ONE));
		} catch (Exception e) {
		}

		try {
			totOrd.setLibre("");
		} catch (Exception e) {
		}

		return totOrd;
	}

	/**
	 * Obtiene TotGenTy
	 * 
	 * @param groupHeader
	 * @param orgnlGrpInfAndSts
	 * @param importeTotal
	 * @param numRegistrosIndividuales
	 * @param numRegistrosTotales
	 * @return TotGenTy
	 */
	public TotGenTy totGen(GroupHeader86 groupHeader, OriginalGroupHeader17 orgnlGrpInfAndSts, BigInteger importeTotal,
			BigInteger numRegistrosIndividuales, BigInteger numRegistrosTotales) {
		TotGenTy totGen = factory.createTotGenTy();

		totGen.setCodReg("99"); // Constante definida por la norma

		try {
			totGen.setTotImp(importeTotal);
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Importe total] en el registro [Total general]");
			warning = true;
		}

		try {
			totGen.setNumAdeuds(numRegistrosIndividuales);
		} catch (Exception e) {
			logger.warn(
					"No se obtuvo informacion para el dato obligatorio [Numero de operaciones] en el registro [Total general]");
		}

		// This line is not wrapped in a try, so a null numRegistrosTotales throws out of the
		// method. Otherwise two is added, so 10 gives 12.
		totGen.setNumTotRegs(numRegistrosTotales.add(new BigInteger("2")));

		return totGen;
	}

	/**
	 * Es warning
	 * 
	 * @return boolean
	 */
	public boolean isWarning() {
		return warning;
	}

	/**
	 * Comprueba address
	 * 
	 * @param pstlAdr
	 * @param fechaAValidar
	 * @throws Exception
	 */
	protected static void checkAddress(PostalAddress24 pstlAdr, XMLGregorianCalendar fechaAValidar) throws Exception {
		// Validates one postal address against the structured, hybrid and unstructured address
		// rules. The first rule that fails throws an Exception carrying a Spanish message. The
		// method returns silently when pstlAdr is null or when Comprobaciones finds all its string
		// fields null.
		String twnNm = null;
		String ctry = null;
		String adrLine1 = null;
		String adrLine3 = null;
		// Set by any structured field other than Ctry. AdrLine entries do not count.
		boolean bHayMasQuePais = false;

		if (pstlAdr != null && Comprobaciones.algunCampoStringNoEsNull(pstlAdr)) {

			if (pstlAdr.getDept() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getSubDept() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getStrtNm() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getBldgNb() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getBldgNm() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getPstBx() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getPstBx() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getRoom() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getPstCd() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getTwnNm() != null) {
				twnNm = pstlAdr.getTwnNm();
				bHayMasQuePais = true;
			}
			if (pstlAdr.getTwnLctnNm() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getDstrctNm() != null) {
				bHayMasQuePais = true;
			}
			if (pstlAdr.getCtrySubDvsn() != null) {
				bHayMasQuePais = true;
			}

			if (pstlAdr.getCtry() != null) {
				ctry = pstlAdr.getCtry();
			}

			// get throws on an empty or too-short list and the catch leaves the local null. So
			// adrLine1 == null means there is no address line at all.
			try {
				adrLine1 = pstlAdr.getAdrLine().get(0);
			} catch (Exception e) {
				// Nada: no se ha informado el primer <AdrLine>
			}
			try {
				adrLine3 = pstlAdr.getAdrLine().get(2);
			} catch (Exception e) {
				// Nada: no se ha informado un tercer <AdrLine>
			}

			// When a first AdrLine is present, the message starts with up to 20 of its characters.
			// That marks the address as hybrid rather than structured.
			if (bHayMasQuePais && (twnNm == null || twnNm.isEmpty())) {
				if (adrLine1 != null && !adrLine1.isEmpty())
					throw new Exception(adrLine1.substring(0, Math.min(20, adrLine1.length()))
							+ "...: la etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma híbrida.");
				throw new Exception(
						"La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");
			}

			if (bHayMasQuePais && (ctry == null || ctry.isEmpty())) {
				if (adrLine1 != null && !adrLine1.isEmpty())
					throw new Exception(adrLine1.substring(0, Math.min(20, adrLine1.length()))
							+ "...: la etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma híbrida.");
				throw new Exception(
						"La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");
			}

			if (adrLine3 != null && !adrLine3.isEmpty())
				throw new Exception(
						"No están permitidas más de dos etiquetas <AdrLine> en una misma dirección.");

			// Example: an address with only Ctry and no AdrLine leaves bHayMasQuePais false and
			// passes the checks above. It then throws here because twnNm is null.
			if (adrLine1 == null && (twnNm == null || ctry == null))
				throw new Exception(
						"Las etiquetas <TwnNm> y <Ctry> son obligatorias cuando la dirección se informa de manera estructurada.");

			// This branch covers an address that has an AdrLine but no structured fields. The
			// address is rejected unless fechaEsAnterior reports fechaAValidar as before the limit
			// date. When it is accepted, only a warning is logged.
			if (adrLine1 != null && !adrLine1.isEmpty() && !bHayMasQuePais) {
				if (!Comprobaciones.fechaEsAnterior(fechaAValidar, Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT))
					throw new Exception(adrLine1.substring(0, Math.min(20, adrLine1.length())) + "...: desde el día "
							+ Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT
							+ " no está permitido informar la dirección de forma no estructurada.");
				String strAdrLnMostrar = (adrLine1.length() > 20) ? adrLine1.substring(0, 20) : adrLine1;
				logger.warn(strAdrLnMostrar + "...: a partir del día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT
						+ " no estará permitido informar la dirección de forma no estructurada.");
			}

			return;
		}
	}
}
