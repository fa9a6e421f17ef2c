/*
 * Turns ISO 20022 reversal data (OriginalPaymentInformation2, PaymentTransactionInformation28,
 * OriginalGroupInformation22) into three flat records: a creditor header per collection date, one
 * mandatory individual record per transaction, and a closing total record. One instance holds
 * running counters across calls: impTot (amounts in cents), numDebit and numRegTot. It also holds
 * a warning flag. So the caller must request the header, then every individual record, then the
 * total, all on the same instance; nothing is ever reset. A missing mandatory field is logged and,
 * for text fields, replaced by a single space, which sets warning. Hard errors are thrown for bad
 * amounts, unrecognised cancellation reasons and, unless parametros.isQuitarValidaciones() relaxes
 * validation, missing version codes, remittance references and invalid addresses.
 */
package com.calteto.mmdd.editran.parser.retro19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.retro19x4.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.DocumentAdjustment1;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OrganisationIdentification4;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalGroupInformation22;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalPaymentInformation2;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalTransactionReference13;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.PaymentTransactionInformation28;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.PersonIdentification5;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.ReferredDocumentInformation3;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.ReversalReasonInformation6;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.StructuredRemittanceInformation7;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.Address;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.MotCancelTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.RmtInfException;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Acreedor {
	/**
	 * Creates every record and address object built here.
	 */
	private final ObjectFactory factory;
	private final Parametros parametros;
	/**
	 * Sum of individual amounts in cents, added by getIndivPrimOb at its amount step and copied
	 * into the total record; never reset, so one instance must cover exactly one header/total
	 * block.
	 */
	private BigInteger impTot = BigInteger.ZERO;
	/**
	 * Count of individual records that finished without throwing, reported as the number of
	 * operations in the total record.
	 */
	private BigInteger numDebit = BigInteger.ZERO;
	/**
	 * Counts header, individual and total records alike; getTotAcrFech adds one for itself before
	 * copying it, so the total includes the total record.
	 */
	private BigInteger numRegTot = BigInteger.ZERO;
	/**
	 * Becomes true whenever a mandatory value was missing and logged; nothing clears it, so it
	 * covers every record built since construction.
	 */
	private boolean warning = false;
	private static final Logger logger = LoggerFactory.getLogger(Acreedor.class);

	
	/**
	 * parametros is read on each call through isQuitarValidaciones(); when that is true, several
	 * checks are relaxed into defaults instead of exceptions.
	 */
	public Acreedor(Parametros parametros) {
		factory = new ObjectFactory();
		this.parametros = parametros;
	}
	
	/**
	 * Creditor data and the collection date come from orgnlTxRef; only the original file id comes
	 * from orgPmtInf. Throws only when the version code is missing or unknown with validations on,
	 * or when the address check raises.
	 */
	public CabAcrFechTy getCabAcrFech(OriginalPaymentInformation2 orgPmtInf, OriginalTransactionReference13 orgnlTxRef) throws Exception {
		CabAcrFechTy cabAcrFech = factory.createCabAcrFechTy();
		cabAcrFech.setCodReg("32");
		
		//3. Version del cuaderno: 5 dígitos
		try {
			// The version string is chosen from the trimmed local instrument code: CORE and B2B
			// each map to one fixed value, and COR1 depends on the validation switch. A null
			// anywhere in the chain fails with a runtime exception and reaches the same catch as
			// an unknown code.
			if(orgnlTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
				cabAcrFech.setVersCuad("19143");
			} else if(orgnlTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
				if(parametros.isQuitarValidaciones())
					cabAcrFech.setVersCuad("19154");
				else
					cabAcrFech.setVersCuad("19143");
			} else if(orgnlTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
				cabAcrFech.setVersCuad("19445");
			} else {
				// Plain exception used only to route unknown codes into the catch, so they are
				// treated exactly like a missing code.
				throw new Exception();
			}
		} catch(Exception e) {
			// With validations on, a missing or unknown code aborts the header; relaxed mode
			// silently falls back to the same value CORE gets.
			if(!parametros.isQuitarValidaciones())
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			else
				cabAcrFech.setVersCuad("19143");
		}
		
		//4. Numero de dato: 3 dígitos - fijo 002
		cabAcrFech.setNumDat("002");
		
		//5. Identificador del acreedor
		String idAcr = null;
		try {							
			// Uses only the first Othr entry of the creditor scheme's private id; a null link or
			// an empty list leaves idAcr null for the next block.
			idAcr = orgnlTxRef.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
		} catch(Exception e) {}
		try {
			// An empty string counts as missing too, so both null and "" end in the single-space
			// placeholder and set warning.
			if(idAcr != null && !idAcr.isEmpty())
				cabAcrFech.setIdAcr(idAcr);
			else
				throw new Exception();
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");																					
			cabAcrFech.setIdAcr(" ");
			warning = true;
		}
		
		//6. Fecha de cobro original
		try {							
			// The date has no placeholder: when it is missing, the field is left unset and only
			// warning records the gap.
			if(orgnlTxRef == null || orgnlTxRef.getReqdColltnDt() == null)
				throw new Exception();
			cabAcrFech.setFechCobOrig(orgnlTxRef.getReqdColltnDt());
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de Cobro Original] en el registro [Cabecera de Acreedor por Fecha de Cobro]");																						
			warning = true;
		}
		
		//7. Nombre del acreedor
		String nomAcr = null;
		try {		
			// A missing creditor leaves nomAcr null, which the next block turns into a placeholder
			// and a warning.
			nomAcr = orgnlTxRef.getCdtr().getNm();
		} catch(Exception e) {}
		try {
			if(nomAcr != null && !nomAcr.isEmpty())
				cabAcrFech.setNomAcr(nomAcr);
			else
				throw new Exception();
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");																					
			cabAcrFech.setNomAcr(" ");
			warning = true;
		}
		
		//8. Direccion del acreedor
		PostalAddress6 postalAddress = null;
		// Any missing link leaves postalAddress null, which getAddressFromPostalAddress maps to an
		// empty Address.
		try { postalAddress = orgnlTxRef.getCdtr().getPstlAdr(); } catch(Exception e) {}
		cabAcrFech.setAdrAcr(getAddressFromPostalAddress(postalAddress));
		// The address is validated by XmlToPlano.checkAddress only in strict mode; whatever that
		// call throws propagates out of this method after the address has already been stored.
		if(!parametros.isQuitarValidaciones())
			XmlToPlano.checkAddress(postalAddress);
				
		//9. Cuenta del acreedor
		try {
			// Only the IBAN form of the creditor account is read; an account without an IBAN, or
			// no account at all, ends in the blank placeholder.
			cabAcrFech.setCuenAcr(orgnlTxRef.getCdtrAcct().getId().getIBAN());
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Cuenta del acreedor] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setCuenAcr(" ");
			warning = true;
		}
		
		//10. Identificador del fichero original
		try {
			// A null orgPmtInf is the only way this reaches the catch; that case is logged and
			// blanked.
			cabAcrFech.setIdFichOrig(orgPmtInf.getOrgnlPmtInfId());
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del fichero original] en el registro [Cabecera de Acreedor por Fecha de Cobro]");
			cabAcrFech.setIdFichOrig(" ");
			warning = true;
		}
		
		/** TOTALIZAMOS FLUJOS **/
		numRegTot = numRegTot.add(BigInteger.ONE);
		
		// The header was counted in numRegTot just above; impTot and numDebit are untouched here.
		return cabAcrFech;
	}
	
	/**
	 * Builds one record per reversed transaction and adds it to the counters. The cancellation
	 * reason is taken from three sources in increasing priority: group, motCancel argument,
	 * transaction. It always throws for a non-EUR or oversized amount and for an unrecognised
	 * reason code. In strict mode it also throws for a missing version, a missing SCOR reference
	 * or an address check failure.
	 */
	public IndivPrimObTy getIndivPrimOb(OriginalGroupInformation22 orgnlGrpInfAndSts, PaymentTransactionInformation28 pmtTxInf, String motCancel) throws Exception {
		IndivPrimObTy indivPrimOb = factory.createIndivPrimObTy();
		indivPrimOb.setCodReg("33");

		//3. Version del cuaderno: 5 dígitos
		try {
			// Same version mapping as the header, read from this transaction's original reference
			// instead.
			if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")) {
				indivPrimOb.setVersCuad("19143");
			} else if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")) {
				if(parametros.isQuitarValidaciones())
					indivPrimOb.setVersCuad("19154");
				else
					indivPrimOb.setVersCuad("19143");
			} else if(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")) {
				indivPrimOb.setVersCuad("19445");
			} else {
				throw new Exception();
			}
		} catch(Exception e) {
			if(!parametros.isQuitarValidaciones())
				throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Primero Individual Obligatorio]");
			else
				indivPrimOb.setVersCuad("19143");
		}
		
		//4. Numero de dato: 3 dígitos - fijo 003
		indivPrimOb.setNumDat("003");
		
		//5. Referencia del adeudo
		try {
			indivPrimOb.setRefAde(pmtTxInf.getOrgnlEndToEndId());
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Referencia del adeudo] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setRefAde(" ");
			warning = true;
		}
		
		//6. Referencia unica del mandato
		try {																	
			indivPrimOb.setRefMan(pmtTxInf.getOrgnlTxRef().getMndtRltdInf().getMndtId());
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Referencia unica del mandato] en el registro [Primero Individual Obligatorio]");					
			indivPrimOb.setRefMan(" ");
			warning = true;
		}
		
		//7. Secuencia del adeudo
		try {																	
			// The sequence type enum is converted through its string value into TipoAdTy; any
			// failure, including an absent sequence type, leaves the field unset and only sets
			// warning.
			indivPrimOb.setTipoAd(TipoAdTy.fromValue(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSeqTp().value()));
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Secuencia del adeudo] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}
		
		//8. Categoria de proposito (opcional)
		try {																	
			// Optional field: when absent, it is skipped with no log and no warning.
			indivPrimOb.setCatProp(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().getCd());
		} catch(Exception e) {}
		
		//9. Importe del adeudo: 11 dígitos en total, en centimos
		try {																	
			// The amount comes from the reversed instructed amount; if it is null, the later calls
			// throw a NullPointerException that is handled as a missing amount.
			ActiveOrHistoricCurrencyAndAmount importe  = pmtTxInf.getRvsdInstdAmt(); 

			// A currency other than EUR is a hard error; IllegalArgumentException is rethrown
			// below, so it is never downgraded to a warning.
			if(!importe.getCcy().equals("EUR"))
				throw new IllegalArgumentException("El valor " + importe.getValue() + " debe estar indicado en EUR");
						
			String value = importe.getValue().toString();
			
			// Limits the plain text form to 12 characters, for example "123456789.01" (11 digits
			// plus the separator) passes and "1234567890.12" fails.
			if(value.length() > 12) { 
				throw new IllegalArgumentException("El valor " + importe.getValue() + " no debe incluir mas de 11 digitos en total y un caracter separador antes de los decimales.");
			}
	        // Converts to cents, for example 12.34 gives 1234.00. toBigInteger then drops any
	        // further decimals, so 1.005 becomes 100.
	        BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100L));
	        
	        //Comprobar que no tenga mas de 11 digitos 
	        if(valorFormateado.toBigInteger().toString().length() > 11)
	        	throw new IllegalArgumentException("El importe " + value + " no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
	        
	        
	        indivPrimOb.setImpAd(valorFormateado.toBigInteger());
	        
			// Only amounts that passed every check reach impTot; the zero fallback below is never
			// added.
			impTot = impTot.add(valorFormateado.toBigInteger());
		} catch(IllegalArgumentException e) {
			throw e;
		}catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Importe del adeudo] en el registro [Primero Individual Obligatorio]");
			// A missing amount is written as zero and flagged, but the record still counts toward
			// numDebit.
			indivPrimOb.setImpAd(new BigInteger("0"));
			warning = true;
		}
		
		//10. Fecha de firma del mandato
		try {																	
			// Like the collection date, a missing signature date leaves the field unset with only
			// a warning.
			indivPrimOb.setFechFirmMand(pmtTxInf.getOrgnlTxRef().getMndtRltdInf().getDtOfSgntr());
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de firma del mandato] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}
		
		//11a. BIC del deudor
		try {																	
			// The BIC is stored trimmed and only when non-blank; a blank BIC leaves the field
			// unset, while a missing chain sets it to an empty string.
			if(!pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBIC().trim().isEmpty())
				indivPrimOb.setBicDeudor(pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getBIC().trim());
		} catch(Exception e) {
			indivPrimOb.setBicDeudor("");
		}
		
		//11b. Nombre del deudor
		try {																	
			indivPrimOb.setNomDeudor(pmtTxInf.getOrgnlTxRef().getDbtr().getNm());
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del deudor] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setNomDeudor(" ");
			warning = true;
		}
		
		//11c. Direccion del deudor
		PostalAddress6 postalAddress = null;
		// The same lookup and null handling as the creditor address, applied to the debtor.
		try { postalAddress = pmtTxInf.getOrgnlTxRef().getDbtr().getPstlAdr(); } catch(Exception e) {}
		indivPrimOb.setAdrDeu(getAddressFromPostalAddress(postalAddress));
		if(!parametros.isQuitarValidaciones())
			XmlToPlano.checkAddress(postalAddress);
				
		//11d. Tipo de identificacion del deudor: 1 organizacion, 2 persona, 0 ninguno
		OrganisationIdentification4 tipoIdDeu1 = null;
		PersonIdentification5 tipoIdDeu2 = null;
		try { tipoIdDeu1 = pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId(); } catch(Exception e){}
		try { tipoIdDeu2 = pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId(); } catch(Exception e){}
		
		try {
			// Organisation identification takes precedence: 1 if OrgId exists, otherwise 2 if
			// PrvtId exists, otherwise 0.
			if(tipoIdDeu1 != null)
				indivPrimOb.setTipoIdDeu(1);
			else if(tipoIdDeu2 != null)
				indivPrimOb.setTipoIdDeu(2);
			else
				indivPrimOb.setTipoIdDeu(0);
		} catch(Exception e) {}
		
		//11e. Codigo de identificador del deudor
		StringBuilder idDeuCod1 = null;
		StringBuilder idDeuCod2 = null;
		StringBuilder idDeuCod3 = null;	
		// Three candidate codes are built: "I" followed by every organisation Othr id, "A"
		// followed by BICOrBEI, and "J" followed by every person Othr id. Ids are concatenated
		// without separators and null ids are skipped, so org ids X1 and X2 give "IX1X2".
		try {
			if(!pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr().isEmpty()) {
				idDeuCod1 = new StringBuilder("I");
				for(GenericOrganisationIdentification1 othr  : pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr()) {
					if(othr.getId() != null)
						idDeuCod1.append(othr.getId());
				}
			}
		} catch(Exception e) {}
		try { 
			if(pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getBICOrBEI() != null)
				idDeuCod2 = new StringBuilder("A" + pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getBICOrBEI());
		} catch (Exception e) {}
		try {
			if(!pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr().isEmpty()) {
				idDeuCod3 = new StringBuilder("J");
				for(GenericPersonIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr()) {
					if(othr.getId() != null)
						idDeuCod3.append(othr.getId());
				}
			}
		} catch (Exception e) {}

		try {
			// Priority is I, then A, then J; when none could be built, the field is left unset. A
			// non-empty Othr list whose ids are all null still produces the bare prefix "I" or
			// "J".
			if(idDeuCod1 != null)
				indivPrimOb.setIdDeuCod(idDeuCod1.toString());
			else if(idDeuCod2 != null)
				indivPrimOb.setIdDeuCod(idDeuCod2.toString());
			else if(idDeuCod3 != null)
				indivPrimOb.setIdDeuCod(idDeuCod3.toString());
		} catch (Exception e) {}
		
		//11f. Emisor del identificador del deudor
		StringBuilder idDeuEmiCod1 = new StringBuilder();
		StringBuilder idDeuEmiCod2 = new StringBuilder();
		// Issuers are concatenated the same way; organisation issuers win, and person issuers are
		// used only when the organisation list gave nothing.
		try {
			for(GenericOrganisationIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr()) {
				if(othr.getIssr() != null)
					idDeuEmiCod1.append(othr.getIssr());
			}			
		} catch(Exception e) {}
		try {
			for(GenericPersonIdentification1 othr : pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr()) {
				if(othr.getIssr() != null)
					idDeuEmiCod2.append(othr.getIssr());
			}
		} catch (Exception e) {}
		if(idDeuEmiCod1.length() != 0)
			indivPrimOb.setIdDeuEmiCod(idDeuEmiCod1.toString());
		else if(idDeuEmiCod2.length() != 0)
			indivPrimOb.setIdDeuEmiCod(idDeuEmiCod2.toString());
		
		//11g. Identificador de la cuenta del deudor
		try {
			// The account identifier is always the constant A, whatever the debtor account holds.
			indivPrimOb.setIdCuen(IdCuenTy.A);
		} catch(Exception e) {}
		
		//12. Cuenta del deudor
		try {
			// The catch fires when there is no debtor IBAN; it logs and blanks the field but
			// leaves the warning flag unchanged.
			indivPrimOb.setCuenDeu(pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().getIBAN());
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Cuenta del deudor] en el registro [Primero Individual Obligatorio]");
			indivPrimOb.setCuenDeu(" ");
		}
		
		//13. Proposito del adeudo: 4 caracteres en blanco
		try {
			// Purpose is written as four blanks, independent of the input.
			indivPrimOb.setPropAde("    ");
		} catch(Exception e) {}
		
		//14. Concepto del adeudo
		StringBuilder cpto = new StringBuilder();
		// The concept is built from the first structured remittance entry when the Strd list is
		// non-empty, otherwise from the first unstructured line. Fields are appended in a fixed
		// order with no separators, and each one is guarded so that an absent element is simply
		// skipped.
		try {
			if(!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().isEmpty()) {
				try {
					// Strict mode requires the creditor reference type SCOR and a non-null Ref. A
					// missing element anywhere in that chain also lands in the catch, so it is
					// rejected the same way. Relaxed mode short-circuits before the chain is read.
					if(!parametros.isQuitarValidaciones() && (!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim().equals("SCOR") || 
							pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef() == null))
						throw new Exception();
				} catch(Exception e) {
					// RmtInfException carries the original cause and is rethrown by the outer
					// catch; every other failure in this block is swallowed.
					throw new RmtInfException("Faltan los elementos obligatorios <RmtInf><Strd><CdtrRefInf><Tp><CdOrPrtry><Cd> con valor [SCOR] y <RmtInf><Strd><CdtrRefInf><Ref> no nulo",
							e);
				}
								
				// Each append reads a value and trims it; a null value throws inside its own try,
				// so only that value is skipped and the rest continue.
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getCd().name().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString().trim()); } catch(Exception e) {}

				
				// Amounts are appended in BigDecimal.toString form, without currency or
				// formatting.
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().getValue().toString().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().getValue().toString().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt().getValue().toString().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd().name().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getRmtdAmt().getValue().toString().trim()); } catch(Exception e) {}
				
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getIssr().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef().trim()); } catch(Exception e) {}
								
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getNm().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrTp().name().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getDept().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getSubDept().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getStrtNm().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getBldgNb().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getPstCd().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getTwnNm().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtry().trim()); } catch(Exception e) {}
				// Address lines are appended untrimmed, unlike the single-valued fields above.
				try {
					for(String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrLine()) {
						if(adrLine != null)
							cpto.append(adrLine);
					}
				} catch (Exception e) {}

				// Invoicer identification uses only the first Othr entry, and BIC, id, scheme and
				// issuer are concatenated in that order.
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getBICOrBEI().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getId().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getIssr().trim()); } catch(Exception e) {}
				
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim()); } catch(Exception e) {}
				
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr().trim()); } catch(Exception e) {}
				
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtryOfRes().trim()); } catch(Exception e) {}
				
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getNm().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getPhneNb().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getMobNb().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getFaxNb().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getEmailAdr().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getOthr().trim()); } catch(Exception e) {}
				
				
				// The invoicee block repeats the invoicer sequence field by field, so its text
				// follows the invoicer's in the concept.
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getNm().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrTp().name().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getDept().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getSubDept().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getStrtNm().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getBldgNb().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getPstCd().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getTwnNm().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtry().trim()); } catch(Exception e) {}
				try {
					for(String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrLine()) {
						if(adrLine != null)
							cpto.append(adrLine);
					}
				} catch (Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getBICOrBEI().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getId().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getIssr().trim()); } catch(Exception e) {}
				
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim()); } catch(Exception e) {}
				
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr().trim()); } catch(Exception e) {}
				
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtryOfRes().trim()); } catch(Exception e) {}
				
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getNm().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getPhneNb().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getMobNb().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getFaxNb().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getEmailAdr().trim()); } catch(Exception e) {}
				try {cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getOthr().trim()); } catch(Exception e) {}
				
				try {
					// Additional remittance lines close the concept, appended as-is with nulls
					// skipped.
					for(String adrLine: pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getAddtlRmtInf()) {
						if(adrLine != null)
							cpto.append(adrLine);
					}
				} catch(Exception e) {}
			} else if(pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd() != null && !pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().isEmpty()) {
				cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().get(0));
			}
		} catch(RmtInfException e) {
			throw e;
		} catch(Exception e) {}

		try {
			// An empty concept leaves the field unset instead of storing "".
			if(cpto.length() != 0)
				indivPrimOb.setCpto(cpto.toString());
		} catch(Exception e) {}
		
		//16a. Direccion del emisor de la factura
		postalAddress = null;
		// The invoicer and invoicee addresses are only validated (in strict mode), not stored; a
		// null from a missing chain is passed to checkAddress as is.
		try { postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr(); } catch(Exception e) {}
		if(!parametros.isQuitarValidaciones())
			XmlToPlano.checkAddress(postalAddress);
		
		
		//16b. Direccion del receptor de la factura
		postalAddress = null;
		try { postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr(); } catch(Exception e) {}
		if(!parametros.isQuitarValidaciones())
			XmlToPlano.checkAddress(postalAddress);
		
		//17. Concepto del adeudo + REPETIDO
		try {
			if(cpto.length() != 0)
				indivPrimOb.setCpto(cpto.toString());
		} catch(Exception e) {}
		
		//18.Motivo de la solicitud de cancelacion
		try {																															
			String cd = null;
			try {
				// Only the first reversal reason entry is read at group level and, below, at
				// transaction level.
				cd = orgnlGrpInfAndSts.getRvslRsnInf().get(0).getRsn().getCd();
			}catch(Exception e) {}
			if(cd != null && !cd.isEmpty())
				indivPrimOb.setMotCancel(MotCancelTy.fromValue(cd));
		} catch(Exception e) {
			throw new Exception("Campo [Motivo de la solicitud de cancelacion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
		}
		
		try {																															
			if(motCancel != null && !motCancel.isEmpty())
				indivPrimOb.setMotCancel(MotCancelTy.fromValue(motCancel));
		} catch(Exception e) {
			throw new Exception("Campo [Motivo de la solicitud de cancelacion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
		}
		
		try {																															
			String cd = null;
			try {
				cd = pmtTxInf.getRvslRsnInf().get(0).getRsn().getCd();
			}catch(Exception e) {}
			if(cd != null && !cd.isEmpty())
				indivPrimOb.setMotCancel(MotCancelTy.fromValue(cd));
		} catch(Exception e) {
			throw new Exception("Campo [Motivo de la solicitud de cancelacion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
		}
		
		// None of the three sources supplied a recognised code, so the missing reason is only
		// logged and flagged.
		if(indivPrimOb.getMotCancel() == null) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Motivo de la solicitud de cancelacion] en el registro [Primero Individual Obligatorio]");
			warning = true;
		}
		
		//19. Reservado
		try {													
			// The reserved field is always set to an empty string.
			indivPrimOb.setLibre("");
		} catch(Exception e) {}
		

		/** TOTALIZAMOS FLUJOS **/
		numDebit = numDebit.add(BigInteger.ONE);
		// The counters move only when the whole record was built. An exception thrown after the
		// amount step, such as an unknown reason, leaves that amount in impTot without counting
		// the record.
		numRegTot = numRegTot.add(BigInteger.ONE);
		
		
		// The caller writes the record; this instance keeps only the counters.
		return indivPrimOb;
	}
	
	
	/**
	 * Closes the block: the creditor id and collection date come from the given transaction, while
	 * amount, operation count and record count come from the counters built up by the earlier
	 * calls. It catches every failure itself and throws nothing.
	 */
	public TotAcrFechTy getTotAcrFech(OriginalPaymentInformation2 orgnlPmtInfAndSts, PaymentTransactionInformation28 pmtTxInf) {
		TotAcrFechTy totAcrFech = factory.createTotAcrFechTy();
		totAcrFech.setCodReg("34");
										
		//4. Identificador del acreedor
		try {	
			StringBuilder idAcr = new StringBuilder();
			
			// All creditor Othr ids are concatenated here, whereas the header uses only the first.
			// Ids A and B give "AB" here but "A" in the header. An empty list yields an empty
			// string with no warning.
			for(GenericPersonIdentification1 other : pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr()) {
				if(other.getId() != null)
					idAcr.append(other.getId());
			}
			
			totAcrFech.setIdAcr(idAcr.toString());
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del acreedor] en el registro [Total de Acreedor por Fecha de Cobro]");																					
			totAcrFech.setIdAcr(" ");
			warning = true;
		}		
		
		//5. Fecha de cobro
		try {				
			// The collection date is taken from the transaction passed in, not from the header, so
			// the caller must pass one belonging to this block.
			totAcrFech.setFechCobro(pmtTxInf.getOrgnlTxRef().getReqdColltnDt());
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Fecha de Cobro] en el registro [Total de Acreedor por Fecha de Cobro]");																					
			warning = true;
		}
		
		//6. Importe total
		try {				
			// impTot is copied as accumulated; if no individual records were built, it stays zero.
			totAcrFech.setTotImp(impTot);
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Importe total] en el registro [Total de Acreedor por Fecha de Cobro]");																					
			warning = true;
		}
		
		//7. Numero de operaciones
		try {				
			totAcrFech.setNumAdeuds(numDebit);
		} catch(Exception e) {
			logger.warn("No se obtuvo informacion para el dato obligatorio [Numero de operaciones] en el registro [Total de Acreedor por Fecha de Cobro]");																					
			warning = true;
		}
		
		/** SUMAMOS REGISTROS **/
		numRegTot = numRegTot.add(BigInteger.ONE);
		// For one header, three individuals and this total, the value set is 5.
		totAcrFech.setNumTotRegs(numRegTot);
		
		return totAcrFech;
	}

	/**
	 * Lets the caller tell whether any output contains placeholders or unset mandatory fields.
	 */
	public boolean isWarning() {
		return warning;
	}


	/**
	 * Unstructured address lines take priority. They are concatenated without separators and cut
	 * into consecutive chunks of up to 50, 50 and 40 characters for the three address fields. A
	 * field falls back to its structured parts only when no unstructured text is left for it. For
	 * example, 70 characters of lines fill the first two fields (50 and 20 characters), and the
	 * province comes from CtrySubDvsn.
	 */
	private Address getAddressFromPostalAddress(PostalAddress6 postalAddress) throws Exception {
		Address address = factory.createAddress();
		
		// A null address returns an empty Address, which is how every missing lookup in the
		// callers ends up.
		if(postalAddress == null)
			return address;
		
		//Primero se usan las lineas de direccion no estructuradas, si las hay
		StringBuilder direccion = new StringBuilder();
		if(postalAddress.getAdrLine() != null) {			
			for(String aux : postalAddress.getAdrLine()) {
				// Lines are appended as-is: they are not trimmed, no separator is added, and the
				// null check covers the list but not its entries.
				direccion.append(aux);				
			}
		}
		
		//5. Nombre de la via y del domicilio y Numero del domicilio
		if(direccion.length() > 0) {
			// Each chunk is removed after use, so the next field starts where this one ended; 120
			// characters split into 50, 50 and 20.
			int maxLength = direccion.length() < 50 ? direccion.length() : 50;
			address.setDirViaNomNumDom(direccion.substring(0, maxLength));
			direccion.delete(0, maxLength);
		} else {
			StringBuilder dirVia = new StringBuilder();
			// Each structured part is appended with a trailing space, and a null part throws
			// inside its own try and is skipped. The final trim strips the last space, so street S
			// and number N give "S N".
			try { dirVia.append(postalAddress.getAdrTp().value().trim() + " "); } catch(Exception ex) {}
			try { dirVia.append(postalAddress.getDept().trim() + " "); } catch (Exception ex) {}
			try { dirVia.append(postalAddress.getSubDept().trim() + " "); } catch (Exception ex) {}
			try { dirVia.append(postalAddress.getStrtNm().trim() + " "); } catch (Exception ex) {}
			try { dirVia.append(postalAddress.getBldgNb().trim() + " "); } catch (Exception ex) {}
			if(dirVia.length() > 0)
				address.setDirViaNomNumDom(dirVia.toString().trim());
		}
		
		//6. Código postal y localidad de domicilio
		if(direccion.length() > 0) {
			int maxLength = direccion.length() < 50 ? direccion.length() : 50;
			address.setDirCpLoc(direccion.substring(0, maxLength));
			direccion.delete(0, maxLength);
		} else {
			StringBuilder dirCodPos = new StringBuilder();
			// Postal code and town follow the same pattern and are joined by a single space.
			try { dirCodPos.append(postalAddress.getPstCd().trim() + " "); } catch(Exception ex) {}
			try { dirCodPos.append(postalAddress.getTwnNm().trim() + " "); } catch(Exception ex) {}
			if(dirCodPos.length() > 0)
				address.setDirCpLoc(dirCodPos.toString().trim());
		}
		

		//7. Provincia del domicilio y Pais del domicilio
		if(direccion.length() > 0) {
			int maxLength = direccion.length() < 40 ? direccion.length() : 40;
			address.setDirProv(direccion.substring(0, maxLength));
			direccion.delete(0, maxLength);
		} else {
			StringBuilder dirProv =  new StringBuilder();
			// Only the country subdivision feeds the province fallback; the country goes to its
			// own field below.
			try { dirProv.append(postalAddress.getCtrySubDvsn().trim() + " "); } catch(Exception ex) {}
			if(dirProv.length() > 0)
				address.setDirProv(dirProv.toString().trim());
		}
		
		// The country is taken from Ctry whenever present, independent of whether unstructured
		// lines were used.
		if(postalAddress.getCtry() != null)
			address.setPais(postalAddress.getCtry().trim());
				
		return address;
	}

	
}
