/*
 * Builds the three flat records of a SEPA direct-debit return for one creditor from parsed ISO
 * 20022 objects: a creditor header (record code 22), one individual record per returned debit
 * (code 23) and a creditor total (code 24). The caller calls getCabAcrFech, then getIndivPrim for
 * each transaction, then getTotAcrFech. The instance keeps counters across those calls: a running
 * euro-cent total, a debit count and a record count. The total record always uses the record count
 * and falls back to the other two when the original payment data lacks them. Missing mandatory
 * data usually logs a warning, stores a blank or leaves the field unset, and raises a flag read
 * through isWarning, while some format errors throw. The quitarValidaciones option relaxes several
 * checks and changes one version code.
 */
package com.calteto.mmdd.editran.parser.dev19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev19x4.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.DocumentAdjustment1;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OrganisationIdentification4;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalTransactionReference13;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.PersonIdentification5;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.ReferredDocumentInformation3;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.StatusReasonInformation8;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.StructuredRemittanceInformation7;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.Address;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.RmtInfException;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase que pobla la estructura relativa al acreedor de un fichero de adeudos
 * en SEPA a partir de datos de un fichero XML.
 * 
 */
public class Acreedor {
	/**
	 * Parámetros de configuración de la conversión
	 */
	private final Parametros parametros;
	/**
	 * Creates every output record and Address object built by this class.
	 */
	private final ObjectFactory factory;
	/**
	 * Running sum, in euro cents, of the amounts accepted by getIndivPrim. getTotAcrFech uses it
	 * only when the original control sum cannot be read. It only grows over the life of the
	 * instance.
	 */
	private BigInteger impTot = BigInteger.ZERO;
	/**
	 * Number of individual records returned by getIndivPrim. It is the fallback for the number of
	 * debits in the total record.
	 */
	private BigInteger numDebit = BigInteger.ZERO;
	/**
	 * Count of all records produced by this instance. The header, each individual record and the
	 * total each add one, so the total counts itself. Example: one header, three individual
	 * records and the total give 5.
	 */
	private BigInteger numRegTot = BigInteger.ZERO;
	/**
	 * Set whenever a mandatory field had to be blanked or left unset. Nothing in the class clears
	 * it.
	 */
	private boolean warning = false;

	private static final Logger logger = LoggerFactory.getLogger(Acreedor.class);

	/**
	 * Keeps the conversion options, which decide below whether validations are strict. All
	 * counters start at zero.
	 */
	public Acreedor(Parametros opciones) {
		factory = new ObjectFactory();
		this.parametros = opciones;
	}

	/**
	 * Builds the creditor header record, mostly from the original transaction reference. The group
	 * header supplies a fallback return date and the group information supplies the original file
	 * id. It throws when the scheme code is unknown and validations are strict, and it lets any
	 * exception from XmlToPlano.checkAddress propagate.
	 */
	public CabAcrFechTy getCabAcrFech(GroupHeader36 grpHdr,
			OriginalGroupInformation20 orgGrpInf,
			OriginalPaymentInformation1 orgPmtInf,
			OriginalTransactionReference13 orgTxRef) throws Exception {
		CabAcrFechTy cabAcrFech = factory.createCabAcrFechTy();
		// Code 22 marks the header; the individual and total builders use 23 and 24.
		cabAcrFech.setCodReg("22");

		// Maps the trimmed local-instrument code to a scheme version. CORE gives 19143. COR1 gives
		// 19154 only when validations are relaxed, and 19143 otherwise. B2B gives 19445.
		try {
			if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim()
					.equals("CORE")) {
				cabAcrFech.setVersCuad("19143");
			} else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim()
					.equals("COR1")) {
			    if(parametros.isQuitarValidaciones()) {
			        cabAcrFech.setVersCuad("19154");
			    }else {
                    cabAcrFech.setVersCuad("19143");
			    }
			} else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim()
					.equals("B2B")) {
				cabAcrFech.setVersCuad("19445");
			} else {
				// An unknown code is sent to the catch below, just like a null anywhere in the
				// getter chain above.
				throw new Exception();
			}
		} catch (Exception e) {
			// With validations relaxed, any failure defaults the version to 19143. With strict
			// validations the version is mandatory, so the whole header fails here.
			if(parametros.isQuitarValidaciones()) {
                cabAcrFech.setVersCuad("19143");
               
            }else {
                throw new Exception(
                        "No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
            }
			
		}
		// Data number 002 tags the header layout; individual records use 003.
		cabAcrFech.setNumDat("002");

		// Takes the id of the first private Othr entry of the creditor scheme id. A null along the
		// path or an empty Othr list leaves idAcr null, because the exception is swallowed.
		String idAcr = null;
		try {
			if (idAcr == null)
				idAcr = orgTxRef.getCdtrSchmeId().getId().getPrvtId()
						.getOthr().get(0).getId();
		} catch (Exception e) {}

		// A null or empty creditor id becomes a single space, so the field is never left null, and
		// the run is flagged with a warning.
		try {
			if (idAcr == null || idAcr.isEmpty())
				throw new Exception();
			else
				cabAcrFech.setIdAcr(idAcr);
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setIdAcr(" ");
			warning = true;
		}

		// The return date prefers the interbank settlement date. When that date or orgTxRef is
		// null, the group header creation timestamp is used instead. A warning is logged only when
		// reading the header itself throws, for example when grpHdr is null.
		try {
			if (orgTxRef != null && orgTxRef.getIntrBkSttlmDt() != null)
				cabAcrFech.setFechDevo(orgTxRef.getIntrBkSttlmDt());
			else
				throw new Exception();
		} catch (Exception e) {
			try {
				cabAcrFech.setFechDevo(grpHdr.getCreDtTm());
			} catch (Exception e1) {
				logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de Devolucion] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				warning = true;
			}
		}

		// The creditor name follows the same pattern: it is read untrimmed, and a missing or empty
		// name becomes a single space with a warning.
		String nomAcr = null;
		try {
			if (nomAcr == null)
				nomAcr = orgTxRef.getCdtr().getNm();
		} catch (Exception e) {}

		try {
			if (nomAcr == null || nomAcr.isEmpty())
				throw new Exception();
			else
				cabAcrFech.setNomAcr(nomAcr);
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setNomAcr(" ");
			warning = true;
		}

		// The creditor postal address may stay null. With strict validations it first goes to
		// XmlToPlano.checkAddress, whose exception stops the header. getAddressFromPostalAddress
		// turns a null address into an empty Address.
		PostalAddress6 postalAddress = null;
		try {
			postalAddress = orgTxRef.getCdtr().getPstlAdr();
		} catch (Exception e) {}
		if(!parametros.isQuitarValidaciones()) {
		    XmlToPlano.checkAddress(postalAddress);
		}
		
		cabAcrFech.setAdrAcr(getAddressFromPostalAddress(postalAddress));

		// Any null along the creditor-account path stores a single space and raises the warning.
		try {
			cabAcrFech.setCuenAcr(orgTxRef.getCdtrAcct().getId().getIBAN());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Cuenta del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setCuenAcr(" ");
			warning = true;
		}

		// The original message id is optional. On failure the field is left unset with no warning.
		try {
			cabAcrFech.setIdFichOrig(orgGrpInf.getOrgnlMsgId().trim());
		} catch (Exception e) {}

		// Counts the header toward the total number of records.
		numRegTot = numRegTot.add(BigInteger.ONE);

		return cabAcrFech;
	}

	/**
	 * Builds the individual record for one returned debit from its transaction information.
	 * orgGrpInf and motDevo are extra sources for the return reason. On success it adds the amount
	 * in cents to impTot and one to both numDebit and numRegTot. It throws
	 * IllegalArgumentException for a non-euro or badly sized amount, and RmtInfException for a
	 * missing SCOR reference under strict validations. It throws a plain Exception for an unknown
	 * scheme code under strict validations or for a malformed reason code.
	 */
	public IndivPrimObTy getIndivPrim(
			OriginalGroupInformation20 orgGrpInf,
			PaymentTransactionInformation25 pmtTxInf, String motDevo)
			throws Exception {
		IndivPrimObTy indivPrimOb = factory.createIndivPrimObTy();
		indivPrimOb.setCodReg("23");
		// Uses the same scheme-to-version mapping and relaxed fallback as the header, with the
		// individual-record wording in the error.
		try {
			if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd()
					.trim().equals("CORE")) {
				indivPrimOb.setVersCuad("19143");
			} else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm()
					.getCd().trim().equals("COR1")) {
                if(parametros.isQuitarValidaciones()) {
                    indivPrimOb.setVersCuad("19154");
                }else {
                    indivPrimOb.setVersCuad("19143");
                }
			} else if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm()
					.getCd().trim().equals("B2B")) {
				indivPrimOb.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			if(parametros.isQuitarValidaciones()) {
                indivPrimOb.setVersCuad("19143");
            }else {
                throw new Exception(
                        "No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Primero Individual Obligatorio]");
            }
		}

		indivPrimOb.setNumDat("003");

		// The original end-to-end id, trimmed. If it is missing, the field gets a single space and
		// the warning is raised.
		try {
			indivPrimOb
					.setRefAde(pmtTxInf.getOrgnlEndToEndId().trim());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Referencia del adeudo] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setRefAde(" ");
			warning = true;
		}

		// The mandate id, trimmed. A missing id gets the same single-space placeholder and
		// warning.
		try {
			indivPrimOb.setRefMan(pmtTxInf.getOrgnlTxRef().getMndtRltdInf()
					.getMndtId().trim());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Referencia unica del mandato] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setRefMan(" ");
			warning = true;
		}

		// The sequence type goes through its string value into TipoAdTy. If it is missing, or if
		// the conversion throws, the field stays unset and a warning is raised.
		try {
			indivPrimOb.setTipoAd(TipoAdTy.fromValue(pmtTxInf
					.getOrgnlTxRef().getPmtTpInf().getSeqTp().value()));
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Sequencia del adeudo] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}

		// Category purpose is optional and is skipped silently when absent.
		try {
			indivPrimOb.setCatProp(pmtTxInf.getOrgnlTxRef().getPmtTpInf()
					.getCtgyPurp().getCd());
		} catch (Exception e) {}

		// Converts the instructed amount to euro cents. Only IllegalArgumentException leaves the
		// method. Any other failure, such as a missing amount or currency, stores 0 and raises the
		// warning.
		try {
			ActiveOrHistoricCurrencyAndAmount importe = pmtTxInf
					.getOrgnlTxRef().getAmt().getInstdAmt();

			// The currency must be exactly EUR; anything else aborts the record.
			if (!importe.getCcy().equals("EUR")) {
				throw new IllegalArgumentException("El valor "
						+ importe.getValue() + " debe estar indicado en EUR");
			}

			// The text form of the amount may be at most 12 characters long. Example: 123456789.12
			// has 12 characters and passes, while 1234567890.12 has 13 and is rejected.
			String value = importe.getValue().toString();

			if (value.length() > 12) {
				throw new IllegalArgumentException("El valor "
						+ importe.getValue()
						+ " no debe inluir mas de 11 digitos en total "
						+ "y un caracter separador antes de los dos decimales.");
			}

			// Multiplying by 100 gives cents, and toBigInteger truncates. Example: 1234.56 becomes
			// 123456, and a third decimal is dropped, so 1.005 gives 100.
			BigDecimal valorFormateado = new BigDecimal(value)
					.multiply(new BigDecimal(100));
			// The cents value may have at most 11 digits, so 999999999.99, which gives
			// 99999999999, is the largest amount accepted. A 12-digit integer such as 100000000000
			// passes the length check above but gives 14 digits here and is rejected.
			if (valorFormateado.toBigInteger().toString().length() > 11) {
				throw new IllegalArgumentException("El importe " + value
						+ " no tiene un formato adecuado. "
						+ "Compruebe el valor en el fichero XML.");
			}

			indivPrimOb.setImpAd(valorFormateado.toBigInteger());
			// The running total used by getTotAcrFech as its fallback grows only after the amount
			// passes every check above.
			impTot = impTot.add(valorFormateado.toBigInteger());
		} catch (IllegalArgumentException e) {
			// Esta excepción se lanza porque el importe no respeta el
			// formato correcto. En este caso, se propaga la excepción al
			// método llamador.
			throw e;
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Importe del adeudo] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setImpAd(new BigInteger("0"));
			warning = true;
		}

		// The mandate signature date has no placeholder; if it cannot be read, the field stays
		// unset with a warning.
		try {
			indivPrimOb.setFechFirmMand(pmtTxInf.getOrgnlTxRef()
					.getMndtRltdInf().getDtOfSgntr());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de firma del mandato] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}

		// The debtor BIC is optional and is stored, trimmed, only when it is not blank.
		try {
			if (!pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBIC().trim()
					.isEmpty()) {
				indivPrimOb.setBicDeudor(
						pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBIC().trim());
			}
		} catch (Exception e) {}

		// The debtor name is stored untrimmed. Only an exception along the path yields the
		// single-space placeholder and the warning.
		try {
			indivPrimOb.setNomDeudor(pmtTxInf.getOrgnlTxRef().getDbtr().getNm());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del deudor] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setNomDeudor(" ");
			warning = true;
		}

		// The debtor address is handled like the creditor's: checked under strict validations,
		// then mapped, with null giving an empty Address.
		PostalAddress6 postalAddress = null;
		try {
			postalAddress = pmtTxInf.getOrgnlTxRef().getDbtr().getPstlAdr();
		} catch (Exception e) {}
		if(!parametros.isQuitarValidaciones()) {
		    XmlToPlano.checkAddress(postalAddress);
        }
		
		indivPrimOb.setAdrDeu(getAddressFromPostalAddress(postalAddress));

		// Comenzamos a determinar el tipo de identificador
		OrganisationIdentification4 tipoIdDeu1 = null;
		PersonIdentification5 tipoIdDeu2 = null;

		try {
			tipoIdDeu1 = pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId();
		} catch (Exception e) {}

		try {
			tipoIdDeu2 = pmtTxInf.getOrgnlTxRef().getDbtr().getId()
					.getPrvtId();
		} catch (Exception e) {}

		// The identifier type is 1 when an organisation id object exists, otherwise 2 when a
		// private id exists, otherwise 0. Organisation wins when both are present.
		try {
			if (tipoIdDeu1 != null)
				indivPrimOb.setTipoIdDeu(1);
			else if (tipoIdDeu2 != null)
				indivPrimOb.setTipoIdDeu(2);
			else
				indivPrimOb.setTipoIdDeu(0);

		} catch (Exception e) {}
		// Termina la determinación del tipo de identificador.

		// Comienza extracción del valor del identificador

		StringBuilder idDeuCod1 = null, idDeuCod2 = null, idDeuCod3 = null;

		try {
			if (!pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId()
					.getOthr().isEmpty()) {
				idDeuCod1 = new StringBuilder("I");

				for (GenericOrganisationIdentification1 othr : pmtTxInf
						.getOrgnlTxRef().getDbtr().getId().getOrgId()
						.getOthr()) {
					if (othr.getId() != null)
						idDeuCod1.append(othr.getId());
				}
			}
		} catch (Exception e) {}

		try {
			if (pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId()
					.getBICOrBEI() != null)
				idDeuCod2 = new StringBuilder("A" + pmtTxInf.getOrgnlTxRef()
						.getDbtr().getId().getOrgId().getBICOrBEI());
		} catch (Exception e) {}

		try {
			if (!pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId()
					.getOthr().isEmpty()) {
				idDeuCod3 = new StringBuilder("J");

				for (GenericPersonIdentification1 othr : pmtTxInf
						.getOrgnlTxRef().getDbtr().getId().getPrvtId()
						.getOthr()) {
					if (othr.getId() != null)
						idDeuCod3.append(othr.getId());
				}
			}
		} catch (Exception e) {}

		// The priority is organisation Othr ids, then BIC or BEI, then private Othr ids. When none
		// was built, the field is left unset.
		try {
			if (idDeuCod1 != null)
				indivPrimOb.setIdDeuCod(idDeuCod1.toString());
			else if (idDeuCod2 != null)
				indivPrimOb.setIdDeuCod(idDeuCod2.toString());
			else if (idDeuCod3 != null)
				indivPrimOb.setIdDeuCod(idDeuCod3.toString());
		} catch (Exception e) {}

		// Termina extracción del valor del identificador del deudor

		// Comienza extracción del identificador del emisor

		StringBuilder idDeuEmiCod1 = new StringBuilder(), idDeuEmiCod2 = new StringBuilder();

		// Concatenates the issuers of every organisation Othr entry, and below those of every
		// private entry. Organisation issuers win when non-empty, and two empty results leave the
		// field unset.
		try {
			for (GenericOrganisationIdentification1 othr : pmtTxInf
					.getOrgnlTxRef().getDbtr().getId().getOrgId()
					.getOthr()) {
				if (othr.getIssr() != null)
					idDeuEmiCod1.append(othr.getIssr());

			}
		} catch (Exception e) {}

		try {
			for (GenericPersonIdentification1 othr : pmtTxInf
					.getOrgnlTxRef().getDbtr().getId().getPrvtId()
					.getOthr()) {
				if (othr.getIssr() != null)
					idDeuEmiCod2.append(othr.getIssr());
			}
		} catch (Exception e) {}

		try {
			if (idDeuEmiCod1.length() != 0)
				indivPrimOb.setIdDeuEmiCod(idDeuEmiCod1.toString());
			else if (idDeuEmiCod2.length() != 0)
				indivPrimOb.setIdDeuEmiCod(idDeuEmiCod2.toString());
		} catch (Exception e) {}

		// Se selecciona el identificador de cuenta de forma automática
		try {
			// The account identifier kind is always A, matching the IBAN stored as the debtor
			// account just below.
			indivPrimOb.setIdCuen(IdCuenTy.A); // A = IBAN
		} catch (Exception e) {} 

		// The debtor IBAN, trimmed. A missing IBAN stores a single space and raises the warning.
		try {
			indivPrimOb.setCuenDeu(pmtTxInf.getOrgnlTxRef().getDbtrAcct()
					.getId().getIBAN().trim());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Cuenta del deudor] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setCuenDeu(" ");
			warning = true;
		}

		try {
			// The purpose field is filled with four spaces.
			indivPrimOb.setPropAde("    ");
		} catch (Exception e) {}

		// The concept text comes from the first structured remittance block when at least one
		// exists, otherwise from the first unstructured line. If RmtInf itself is missing, the
		// generic catch leaves the text empty.
		StringBuilder cpto = new StringBuilder();
		
		try {
			if(!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().isEmpty()) {
			    
	            try {
	                // Under strict validations, the first Strd block must carry a creditor
	                // reference of type SCOR with a non-null Ref. A mismatch, or any null along
	                // that path, is wrapped as RmtInfException, which the outer catch rethrows
	                // rather than swallows.
	                if(!parametros.isQuitarValidaciones() && 
	                        (!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim().equals("SCOR")
	                                || pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef() == null)){
	                    throw new Exception();
	                }
	            }catch (Exception e) {
	                throw new RmtInfException("Faltan los elementos obligatorios <RmtInf><Strd><CdtrRefInf><Tp><CdOrPrtry><Cd> con valor [SCOR] y <RmtInf><Strd><CdtrRefInf><Ref> no nulo", e);
                }
			    
			    // Each present field of the first Strd block is trimmed and appended with no
			    // separator, in a fixed order. The order is referred-document type, number and
			    // date, then referred amounts, the creditor reference, invoicer and invoicee
			    // details, and finally the additional remittance lines. Each piece is in its own
			    // try, so one missing part never stops the rest.
			    try {
			        cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getCd().name().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString().trim());
                } catch (Exception e) {}
	            // The referred amounts are appended as the text of their values, for example
	            // 100.00, with nothing between consecutive numbers.
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim());
                } catch (Exception e) {}
	            try {
	                cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().getValue().toString().trim());
	            } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().getValue().toString().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt().getValue().toString().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd().name().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf().trim());
                } catch (Exception e) {}
	            try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getRmtdAmt().getValue().toString().trim());
                } catch (Exception e) {}
	            try {
                    // The creditor reference type and Ref follow. Example: type SCOR with Ref RF18
                    // adds SCORRF18 to the text.
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getIssr().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef().trim());
                } catch (Exception e) {}
                // The invoicer party comes next: its name, address parts and address lines,
                // organisation or private ids, country of residence and contact details.
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getNm().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrTp().name().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getDept().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getSubDept().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getStrtNm().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getBldgNb().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getPstCd().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getTwnNm().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtry().trim());
                } catch (Exception e) {}
                try {
                    for(String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrLine()) {
                        if(adrLine != null)
                            cpto.append(adrLine);
                    }
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getBICOrBEI().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getId().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getIssr().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtryOfRes().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getNm().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getPhneNb().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getMobNb().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getFaxNb().trim());
                } catch (Exception e) {}
                try { 
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getEmailAdr().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getOthr().trim());
                } catch (Exception e) {}
                // The invoicee party is appended in the same order as the invoicer.
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getNm().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrTp().name().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getDept().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getSubDept().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getStrtNm().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getBldgNb().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getPstCd().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getTwnNm().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtry().trim());
                } catch (Exception e) {}
                try {
                    for(String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrLine()) {
                        if(adrLine != null)
                            cpto.append(adrLine);
                    }
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getBICOrBEI().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getId().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getIssr().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtryOfRes().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getNm().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getPhneNb().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getMobNb().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getFaxNb().trim());
                } catch (Exception e) {}
                try { 
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getEmailAdr().trim());
                } catch (Exception e) {}
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getOthr().trim());
                } catch (Exception e) {}
               
                // The additional remittance lines come last; null lines are skipped.
                try {
                    for(String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getAddtlRmtInf()) {
                        if(adrLine != null)
                            cpto.append(adrLine);
                    }
                } catch (Exception e) {}
			} else if (pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd() != null 
					&& !pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().isEmpty()) {
				// Only the first unstructured line is used, and it is not trimmed.
				cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().get(0));
			}
		} catch (RmtInfException e) {
			throw e;
		} catch (Exception e) {}

		// An empty concept leaves the field unset instead of storing an empty string.
		try {
			if(cpto.length() != 0)
        		indivPrimOb.setCpto(cpto.toString());
        } catch (Exception e) {}
		
        // Under strict validations, the invoicer and invoicee addresses of the first Strd block
        // are also passed to XmlToPlano.checkAddress. A missing block passes null.
        postalAddress = null;
		try {
			postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr();
		} catch (Exception e) {}
		if(!parametros.isQuitarValidaciones()) {
            XmlToPlano.checkAddress(postalAddress);
        }
		
		postalAddress = null;
        try {
            postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr();
        } catch (Exception e) {}
        if(!parametros.isQuitarValidaciones()) {
            XmlToPlano.checkAddress(postalAddress);
        }

		// The return reason is read from three sources in order, and each one present overwrites
		// the previous: the group status reason, then the motDevo argument, then the transaction
		// status reason. The transaction-level code therefore wins. Example: group AC04 and
		// transaction MD01 give MD01.
		try {

			String cd = null;
			try {
				cd = orgGrpInf.getStsRsnInf().get(0).getRsn().getCd();
			} catch (Exception e) {}
            
            // Under strict validations, any non-empty code that is not exactly four characters
            // long aborts the record. With relaxed validations, the code is stored as given.
            if (cd != null && !cd.isEmpty()) {
                if (cd.length() != 4 && !parametros.isQuitarValidaciones())
                    throw new Exception();
                indivPrimOb.setMotDevo(cd);
            }
                            
				
		} catch (Exception e) {
			throw new Exception("Campo [Motivo de la devolucion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
		}

		try {
			
           // The caller-supplied reason is checked against the same four-character rule before it
           // replaces the group code.
           if (motDevo!= null && !motDevo.isEmpty()) {
               
               if (motDevo.length() != 4 && !parametros.isQuitarValidaciones())
                   throw new Exception();
                indivPrimOb.setMotDevo(motDevo);
            }
                
			
		} catch (Exception e) {
			throw new Exception("Campo [Motivo de la devolucion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
		}
		
		try {

            String cd = null;
            try {
                cd = pmtTxInf.getStsRsnInf().get(0).getRsn().getCd();
            } catch (Exception e) {}
            
            if (cd != null && !cd.isEmpty()) {
                if (cd.length() != 4 && !parametros.isQuitarValidaciones())
                    throw new Exception();
                indivPrimOb.setMotDevo(cd);
            }
                            
                
        } catch (Exception e) {
            throw new Exception("Campo [Motivo de la devolucion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
        }

		// The reason is still null only when all three sources were absent or empty. The field
		// then stays unset with a warning.
		if (indivPrimOb.getMotDevo() == null) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Motivo de la devolucion] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}

		// The original requested collection date. When it is missing, only a warning is raised.
		try {
			indivPrimOb.setFechCobOrig(pmtTxInf.getOrgnlTxRef().getReqdColltnDt());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de cobro original] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}

		try {
			// The free field is set to an empty string.
			indivPrimOb.setLibre("");
		} catch (Exception e) {}

		// The counters move only when the record is about to be returned, so an exception above
		// leaves them unchanged.
		numDebit = numDebit.add(BigInteger.ONE);
		numRegTot = numRegTot.add(BigInteger.ONE);
		return indivPrimOb;
	}

	/**
	 * Builds the creditor total record, code 24. orgPmtInf values take precedence, and the
	 * instance counters are fallbacks. The creditor id and return date come from the transaction
	 * passed in. It must follow the header and individual calls, so that numRegTot already holds
	 * their count.
	 */
	public TotAcrFechTy getTotAcrFech(GroupHeader36 grpHdr,
			OriginalPaymentInformation1 orgPmtInf, PaymentTransactionInformation25 pmtTxInf) throws Exception {
		TotAcrFechTy totAcrFech = factory.createTotAcrFechTy();
		totAcrFech.setCodReg("24");

		// The creditor id concatenates every non-null private Othr id of the scheme id, whereas
		// the header takes only the first one. An empty list gives an empty string without a
		// warning.
		try {
		    StringBuilder idAcr = new StringBuilder();
		    for(GenericPersonIdentification1 other : pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr()) {
		        if(other.getId() != null)
		            idAcr.append(other.getId());
		    }
		    totAcrFech.setIdAcr(idAcr.toString());
		} catch (Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			totAcrFech.setIdAcr(" ");
			warning = true;
		}

		// The return date uses the same fallback as in the header: settlement date first, then the
		// group header creation time.
		try {

			if (pmtTxInf.getOrgnlTxRef().getIntrBkSttlmDt() == null)
				throw new Exception();
			totAcrFech.setFechDevo(pmtTxInf.getOrgnlTxRef().getIntrBkSttlmDt());
				
		} catch (Exception e) {
			try {
				totAcrFech.setFechDevo(grpHdr.getCreDtTm());
			} catch (Exception e1) {
				logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de Devolucion] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
				warning = true;
			}
		}

		// The total amount in cents comes from the original control sum; for example, 150.75 gives
		// 15075. If the sum is missing or cannot be parsed, the running impTot of the accepted
		// individual amounts is used.
		try {
			String totImp = orgPmtInf.getOrgnlCtrlSum().toString();
			BigDecimal valorFormateado = new BigDecimal(totImp)
					.multiply(new BigDecimal(100));
			totAcrFech.setTotImp(valorFormateado.toBigInteger());
		} catch (Exception e) {
			totAcrFech.setTotImp(impTot);
		}

		// The number of debits comes from the original count text with every dot removed, so 1.234
		// gives 1234. If the count is absent or not numeric, numDebit is used.
		try {
			totAcrFech.setNumAdeuds(
					new BigInteger(orgPmtInf.getOrgnlNbOfTxs().replace(".", "")));
		} catch (Exception e) {
			totAcrFech.setNumAdeuds(numDebit);
		}
		// The total record counts itself before the count is stored. Example: a header plus two
		// individual records gives 4.
		numRegTot = numRegTot.add(BigInteger.ONE);
		totAcrFech.setNumTotRegs(numRegTot);
		return totAcrFech;
	}

	/**
	 * True once any builder on this instance had to blank or skip a mandatory field.
	 */
	public boolean isWarning() {
		return warning;
	}

	/**
	 * Maps an ISO postal address to the flat street, postcode-town and province fields plus
	 * country; a null input gives an empty Address. When address lines exist, they are joined and
	 * cut into consecutive slices of at most 50, 50 and 40 characters. Any field left without line
	 * text is assembled from the structured parts instead.
	 */
	private Address getAddressFromPostalAddress(PostalAddress6 postalAddress) throws Exception {
		if(postalAddress == null)
			return factory.createAddress();
		
		Address address = factory.createAddress();

		StringBuilder direccion = new StringBuilder();
		// Comenzamos con adrLine
		if (postalAddress.getAdrLine() != null) {
			for (String aux : postalAddress.getAdrLine()) {

				direccion.append(aux);
			}
		}

		// Example: a 70-character joined text puts characters 0 to 49 in the street field and 50
		// to 69 in the postcode-town field. The province is then built from CtrySubDvsn, because
		// no text remains.
		if (direccion.length() > 0) {
			int maxLength = (direccion.length() < 50) ? direccion.length() : 50;

			address.setDirViaNomNumDom(direccion.substring(0, maxLength));
			direccion.delete(0, maxLength);
		} else {
			// Without address lines, the street field joins address type, department,
			// sub-department, street and building number. Each part is trimmed and followed by a
			// space, a null part is skipped through its caught exception, and the final trim
			// removes the trailing space.
			StringBuilder dirVia = new StringBuilder();

			try {
				dirVia.append(postalAddress.getAdrTp().value().trim() + " ");
			} catch (Exception e){}

			try {
				dirVia.append(postalAddress.getDept().trim() + " ");
			} catch (Exception e) {}

			try {
				dirVia.append(postalAddress.getSubDept().trim() + " ");
			} catch (Exception e) {}

			try {
				dirVia.append(postalAddress.getStrtNm().trim() + " ");
			} catch (Exception e) {}

			try {
				dirVia.append(postalAddress.getBldgNb().trim() + " ");
			} catch (Exception e) {}

			// dirVia is empty only when every part was missing, and the street field then stays
			// unset.
			if (dirVia.length() > 0) {
				address.setDirViaNomNumDom(dirVia.toString().trim()); 
			}
		}

		if (direccion.length() > 0) {
			int maxLength = (direccion.length() < 50) ? direccion.length() : 50;

			address.setDirCpLoc(direccion.substring(0, maxLength));
			direccion.delete(0, maxLength);
		} else {
			// The postcode and town are joined by a single space and trimmed, so a missing part
			// leaves only the other.
			StringBuilder dirCodPos = new StringBuilder();

			try {
				dirCodPos.append(postalAddress.getPstCd().trim() + " ");
			} catch (Exception e) {}

			try {
				dirCodPos.append(postalAddress.getTwnNm().trim() + " ");
			} catch (Exception e) {}

			if (dirCodPos.length() > 0) {
				address.setDirCpLoc(dirCodPos.toString().trim());
			}
		}

		if (direccion.length() > 0) {
			int maxLength = (direccion.length() < 40) ? direccion.length() : 40;

			address.setDirProv(direccion.substring(0, maxLength));
			direccion.delete(0, maxLength);
		} else {
			// The province falls back to the trimmed country subdivision, and stays unset when
			// that is missing.
			StringBuilder dirProv = new StringBuilder();

			try {
				dirProv.append(postalAddress.getCtrySubDvsn().trim() + " ");
			} catch (Exception e) {}

			if (dirProv.length() > 0) {
				address.setDirProv(dirProv.toString().trim());
			}
		}

		// The country always comes from the structured field, trimmed, whatever the address lines
		// contain.
		if (postalAddress.getCtry() != null)
			address.setPais(postalAddress.getCtry().trim());

		return address;
	}
}
