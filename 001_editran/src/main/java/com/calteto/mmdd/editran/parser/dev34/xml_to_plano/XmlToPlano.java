/*
 * Converts parsed pain.002 status-report data into the flat-file record objects: a presentation
 * header (code 21), a per-creditor total (code 15) and a grand total (code 99). getCabPres pulls
 * values from the group header, the original group information and one original transaction
 * reference. Each lookup sits in its own swallowed try/catch, so an absent XML element leaves that
 * record field unset instead of failing the conversion. An invalid debtor-agent BIC only logs and
 * raises the instance's warning flag. checkAddress is a separate static validator that throws when
 * an address has components but no country.
 */
package com.calteto.mmdd.editran.parser.dev34.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev34.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalTransactionReference13;
import com.calteto.mmdd.editran.dao.dev34.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.dev34.iso20022.StatusReasonInformation8;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotOrdTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.math.BigInteger;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlToPlano {
	private static final Logger logger = LoggerFactory.getLogger(XmlToPlano.class);


	/**
	 * Set by getCabPres and never reset, so once one header has an invalid BIC, isWarning stays
	 * true for the life of this instance.
	 */
	private boolean warning = false;

	private final ObjectFactory factory = new ObjectFactory();

	private final Parametros parametros;

	public XmlToPlano(Parametros parametros) {
		this.parametros = parametros;
	}

	
	/**
	 * Segun el grhdr y groupeinformation genera el objeto de la cabecerapresentacion 
	 * @param grpHdr
	 * @param orgGrpInf
	 * @param orgnlTxRef
	 * @return la cabecera de presentacion
	 * @throws Exception
	 */
	public CabPresTy getCabPres(GroupHeader36 grpHdr,
			OriginalGroupInformation20 orgGrpInf,
			OriginalTransactionReference13 orgnlTxRef) throws Exception {

		String idPres = null;
		String nomPres = null;
		String strBICOrdenante = null;
		String strEstado = null;
		String strRazon = null;
		String strIdMsgOrig = null;

		CabPresTy cabPres = factory.createCabPresTy();// CabPresTy

		cabPres.setCodReg("21");
		// Default format version; the three checks below can overwrite it, and a later match wins
		// over an earlier one.
		cabPres.setVersCuad("34145");

		try {
			// A missing PmtTpInf, LclInstrm or Cd throws NullPointerException here, which is
			// swallowed and keeps the current version.
			if (orgnlTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL")) {
				cabPres.setVersCuad("34156");
			}
		} catch (Exception e) {
		}

		try {
			if (orgnlTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST")) {
				cabPres.setVersCuad("34171");
			}
		} catch (Exception e) {
		}
		
		try {
			// This reads the proprietary code rather than Cd and compares it case-insensitively,
			// so "vop" also selects 34182.
			if (orgnlTxRef.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP")) {
				cabPres.setVersCuad("34182");
			}
		} catch (Exception e) {
		}

		cabPres.setNumDat("001");
		
		try {
			// Only the first status reason is read; an empty list throws
			// IndexOutOfBoundsException, which is swallowed and leaves the originator unset.
			idPres = orgGrpInf.getStsRsnInf().get(0).getOrgtr().getId() // StatusReasonInformation8
					.getOrgId().getBICOrBEI();
			cabPres.setIdOriginador(idPres);
		} catch (Exception e) {
		}
		
		try {
			nomPres = orgGrpInf.getStsRsnInf().get(0).getOrgtr().getNm(); // StatusReasonInformation8
			cabPres.setNomOriginador(nomPres);
		} catch (Exception e) {
		}
		
		
		try {
			cabPres.setFechCre(grpHdr.getCreDtTm()); // GroupHeader36
		} catch (Exception e) {
		}
		
		try {
			cabPres.setIdFich(grpHdr.getMsgId()); // GroupHeader36
		} catch (Exception e) {
		}
		
		try {
			// strBICOrdenante stays null if any step of this chain throws, including trim on a
			// null BIC, and that null is what triggers the IBAN fallback below.
			strBICOrdenante = grpHdr.getDbtrAgt().getFinInstnId().getBIC().trim(); // GroupHeader36
			cabPres.setEntOrdenante(strBICOrdenante);
			Matcher m = SepaPatterns.ANY_BIC.matcher(strBICOrdenante);
			if (!m.matches()) {
				// An invalid BIC is still stored in the header; it is only logged and flagged.
				logger.warn("El BIC del ordenante " + strBICOrdenante + " no es válido.");
				warning = true;
				
			}
		} catch (Exception e) {
		}

		// Sin BIC, la entidad se toma del IBAN del deudor
		if (strBICOrdenante == null) {
			try {
				// Characters 4 to 11 of the IBAN, after the country code and check digits, become
				// the entity; e.g. "ES9121000418450200051332" gives "21000418". An IBAN shorter
				// than 12 characters throws, and the entity stays unset.
				String iban = orgnlTxRef.getDbtrAcct().getId().getIBAN().trim();
				cabPres.setEntOrdenante(iban.substring(4, 12));
			} catch (Exception e) {
			}
		}

		try {
			strEstado = orgGrpInf.getGrpSts().value(); // OriginalGroupInformation20
			cabPres.setEstado(strEstado);
		} catch (Exception e) {
		}
		
		try {
			strRazon = orgGrpInf.getStsRsnInf().get(0).getRsn().getCd(); // StatusReasonInformation8
			cabPres.setRazonEstado(strRazon);
		} catch (Exception e) {
		}
		
		try {
			strIdMsgOrig = orgGrpInf.getOrgnlMsgId(); // OriginalGroupInformation20
			cabPres.setIdMsgOrig(strIdMsgOrig);
		} catch (Exception e) {
		}

		// Padding of 379 spaces for the free area.
		cabPres.setLibre(String.format("%-379s", ""));
		cabPres.setIndicador("XML");

		return cabPres;
	}

	/**
	 * 
	 * @param impTotalFech
	 * @param numIndivsFech
	 * @param numRegistrosTotalesFech
	 * @param idAcr
	 * @return el total del ordenante
	 */
	public TotOrdTy getTotOrd(BigInteger impTotalFech, BigInteger numIndivsFech,
			BigInteger numRegistrosTotalesFech, String idAcr) {

		TotOrdTy totOrd = factory.createTotOrdTy();

		totOrd.setCodReg("15");
		try {
			totOrd.setIdOrd(idAcr);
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
		try {
			// Adds one to the record count, e.g. 10 becomes 11; a null count throws
			// NullPointerException, which is swallowed and leaves NumTotRegs unset.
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
	 * 
	 * @param groupHeader
	 * @param orgnlGrpInfAndSts
	 * @param importeTotal
	 * @param numRegistrosIndividuales
	 * @param numRegistrosTotales
	 * @return el total general
	 */
	public TotGenTy totGen(GroupHeader36 groupHeader,
			OriginalGroupInformation20 orgnlGrpInfAndSts,
			BigInteger importeTotal, BigInteger numRegistrosIndividuales, BigInteger numRegistrosTotales) {

		TotGenTy totGen = factory.createTotGenTy();

		totGen.setCodReg("99");
		totGen.setTotImp(importeTotal);
		totGen.setNumAdeuds(numRegistrosIndividuales);
		// Adds two to the record count, e.g. 10 becomes 12. This method has no try/catch, so a
		// null count throws to the caller.
		totGen.setNumTotRegs(numRegistrosTotales.add(new BigInteger("2")));

		return totGen;
	}

	public boolean isWarning() {
		return warning;
	}
	
	/**
	 * Comprueba que <Ctry> venga informado si hay algun otro componente de la direccion
	 * @param address
	 * @throws Exception
	 */
	protected static void checkAddress(PostalAddress6 address) throws Exception {
		
		// The outer catch turns any failure into the single message below; the inner catches turn
		// a missing component, or a null address, into null, so a null address passes the check.
		try {
			String adrTp = null;
			String dept = null;
			String subDept = null;
			String strtNm = null;
			String bldgNb = null;
			String pstCd = null;
			String twnNm = null;
			String ctrySubDvsn = null;
			String ctry = null;
			String adrLine1 = null;
			String adrLine2 = null;

			try {
				// The address type comes from an enum's value(); every other component is a
				// trimmed string, so a value of only spaces counts as empty.
				adrTp = address.getAdrTp().value().trim(); // PostalAddress6
			} catch (Exception e) {}
			try {
				dept = address.getDept().trim(); // PostalAddress6
			} catch (Exception e) {}
			try {
				subDept = address.getSubDept().trim(); // PostalAddress6
			} catch (Exception e) {}
			try {
				strtNm = address.getStrtNm().trim(); // PostalAddress6
			} catch (Exception e) {}
			try {
				bldgNb = address.getBldgNb().trim(); // PostalAddress6
			} catch (Exception e) {}
			try {
				pstCd = address.getPstCd().trim(); // PostalAddress6
			} catch (Exception e) {}
			try {
				twnNm = address.getTwnNm().trim(); // PostalAddress6
			} catch (Exception e) {}
			try {
				ctrySubDvsn = address.getCtrySubDvsn().trim(); // PostalAddress6
			} catch (Exception e) {}
			try {
				ctry = address.getCtry().trim(); // PostalAddress6
			} catch (Exception e) {}
			try {
				// Only the first two AdrLine entries take part in the check.
				adrLine1  = address.getAdrLine().get(0).trim(); // PostalAddress6
			} catch (Exception e) {}
			try {
				adrLine2  = address.getAdrLine().get(1).trim(); // PostalAddress6
			} catch (Exception e) {}

			// Fails only when the country is null or empty and at least one other component is
			// non-empty.
			if ((ctry == null || ctry.isEmpty())
					&& (adrTp != null && !adrTp.isEmpty() || dept != null && !dept.isEmpty()
							|| subDept != null && !subDept.isEmpty() || strtNm != null && !strtNm.isEmpty()
							|| bldgNb != null && !bldgNb.isEmpty() || pstCd != null && !pstCd.isEmpty()
							|| twnNm != null && !twnNm.isEmpty()
							|| ctrySubDvsn != null && !ctrySubDvsn.isEmpty()
							|| adrLine1  != null && !adrLine1 .isEmpty() || adrLine2 != null && !adrLine2.isEmpty())) {
	
				throw new Exception();
			}

		} catch (Exception e) {
			// This also catches the bare Exception thrown above and replaces it with the
			// descriptive message.
			throw new Exception("El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
		}
	}
}
