/*
 * Builds ISO 20022 rejection-report blocks (group header, original group and payment information,
 * and one rejected transaction) from the flat Rech19x4 records: the presenter header, the
 * creditor/collection-date header, the individual record and the file totals. Each public getter
 * creates one block through the shared factory and fills it field by field. Nearly every field is
 * set inside its own try with an empty catch, so a missing, blank or malformed input value just
 * leaves that element unset instead of aborting the conversion. Missing mandatory data is logged
 * and recorded in a warning flag that callers read through isWarning.
 */
package com.calteto.mmdd.editran.parser.rech19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.rech19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalTransactionReference13;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.SequenceType1Code;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.TransactionIndividualStatus3Code;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.Address;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase encargada de parsear el modelo plano Rech19x4 al modelo XML
 */
public class PlanoToXml {
	
	/**
	 * Read for two switches: isEscribirLibre decides whether the free-text fields are used, and
	 * isQuitarValidaciones suppresses the missing-originator warning.
	 */
	private final Parametros parametros;
	private final ObjectFactory factory;
	/**
	 * Only ever set to true and never reset, so it reports whether any earlier call on this
	 * instance produced a warning.
	 */
	private boolean warning = false;
	
	private static final Logger logger = LoggerFactory.getLogger(PlanoToXml.class);

	
	public PlanoToXml(Parametros parametros) {
		this.parametros = parametros;
		this.factory = new ObjectFactory();
	}
	
	/**
	 * Fills MsgId from the trimmed file id, CreDtTm from the creation date with its time zeroed,
	 * and CdtrAgt from a BIC looked up by receiving entity and office; each part is skipped
	 * independently on failure.
	 */
	public GroupHeader36 getGrpHdr(CabPresTy cabPres) {
		GroupHeader36 grpHdr = this.factory.createGroupHeader36();
		
		try {
			if (!cabPres.getIdFich().trim().isEmpty()) grpHdr.setMsgId(cabPres.getIdFich().trim());
		} catch (Exception e) { }
		
		try {
			// A null date throws here and leaves CreDtTm unset; otherwise hour, minute and second
			// are forced to zero so only the date carries meaning.
			XMLGregorianCalendar creDtTm = cabPres.getFechCre();
			
			creDtTm.setHour(0);
			creDtTm.setMinute(0);
			creDtTm.setSecond(0);
			
			grpHdr.setCreDtTm(creDtTm);
		} catch (Exception e1) { }
		
		try {
			// Builds an eight-character key from the entity and the office, each parsed as an
			// integer and left-padded with zeros to four digits: entity "49" and office "1" give
			// "00490001". A non-numeric value throws and skips the whole BIC lookup.
			String entYOf = String.format("%4s", Integer.valueOf(cabPres.getEntRecept())).replace(" ", "0") + String.format("%4s", Integer.valueOf(cabPres.getOfRecept())).replace(" ", "0");
			String bic = null;
			
			List<ParejaEntidad> entidades = SepaParser.getEntidades();
			
			// Busqueda de entidades directamente
			for (ParejaEntidad entidad : entidades) {
				if (entYOf.equals(entidad.getEntidadYOficina())) {
					bic = entidad.getBic();
				}
			}
			
			// Si no se ha encontrado la entidad, se busca la entidad con oficina comodin "*"
			if (bic == null) {
				// Fallback: an entry whose text after the first four characters trims to "*"
				// matches any office of that entity, so "0049*" matches the key "00490001". The
				// last match wins here too, and an entry shorter than four characters throws and
				// ends the lookup.
				for (ParejaEntidad entidad : entidades) {
					if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim().equals("*")
											&& entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4))) {
						bic = entidad.getBic();
					}
				}
			}
			
			// When no entry matched, bic is null and this call throws, which the catch swallows,
			// so CdtrAgt is omitted; it is also omitted when the BIC fails the pattern.
			Matcher m = SepaPatterns.ANY_BIC.matcher(bic);
			
			if (m.matches()) {
				grpHdr.setCdtrAgt(this.factory.createBranchAndFinancialInstitutionIdentification4());
				grpHdr.getCdtrAgt().setFinInstnId(this.factory.createFinancialInstitutionIdentification7());
				grpHdr.getCdtrAgt().getFinInstnId().setBIC(bic);
			}
		} catch (Exception e) { }
		
		return grpHdr;
	}
	
	/**
	 * Fills the original message id, a fixed message name, and the transaction count and control
	 * sum taken from the file totals.
	 */
	public OriginalGroupInformation20 getOrgGrpInf(CabAcrFechTy cabAcrFech, DatosTotales datosTotales) {
		OriginalGroupInformation20 orgGrpInf = this.factory.createOriginalGroupInformation20();
		
		try {
			if (!cabAcrFech.getIdFichOrig().trim().isEmpty()) orgGrpInf.setOrgnlMsgId(cabAcrFech.getIdFichOrig().trim());
		} catch (Exception e) { }
		
		try {
			orgGrpInf.setOrgnlMsgNmId("pain.008.001.02");
		} catch (Exception e) { }
		
		try {
			orgGrpInf.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
		} catch (Exception e) { }
		
		try {
			// The total is in cents: 123456 becomes 1234.56. setScale(2) does no rounding, so a
			// result with more than two decimals throws and leaves the sum unset.
			orgGrpInf.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e) { }
		
		return orgGrpInf;
	}
	
	/**
	 * The original payment information id comes from the header's free field when writing free
	 * fields is enabled and that field is non-blank; otherwise it comes from the original file id.
	 * Count and sum are filled as in getOrgGrpInf.
	 */
	public OriginalPaymentInformation1 getOrgPmtInf(CabAcrFechTy cabAcrFech, DatosTotales datosTotales) {
		OriginalPaymentInformation1 orgPmtInf = this.factory.createOriginalPaymentInformation1();
		
		try {
			if (parametros.isEscribirLibre() && cabAcrFech.getLibre() != null && !cabAcrFech.getLibre().trim().isEmpty()) {
				orgPmtInf.setOrgnlPmtInfId(cabAcrFech.getLibre().trim());
			} else {
				orgPmtInf.setOrgnlPmtInfId(cabAcrFech.getIdFichOrig().trim());
			}
		} catch (Exception e) { }
		
		try {
			orgPmtInf.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
		} catch (Exception e) { }
		
		try {
			orgPmtInf.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e) { }
		
		return orgPmtInf;
	}
	
	/**
	 * Builds one rejected transaction: status is always RJCT with a single reason entry, followed
	 * by the original transaction reference (amount, dates, scheme id, payment type, mandate,
	 * debtor and creditor data). It can throw only from the unguarded address steps.
	 */
	public PaymentTransactionInformation25 getPmtTxInf(CabPresTy cabPres, CabAcrFechTy cabAcrFech, IndivPrimObTy indivPrimOb) throws Exception {
		PaymentTransactionInformation25 pmtTxInf = this.factory.createPaymentTransactionInformation25();
		
		try {
			if (!indivPrimOb.getRefAde().trim().isEmpty()) pmtTxInf.setOrgnlEndToEndId(indivPrimOb.getRefAde().trim());
		} catch (Exception e) { }
		
		try {
			pmtTxInf.setTxSts(TransactionIndividualStatus3Code.RJCT);
		} catch (Exception e) { }
		
		try {
			// Exactly one reason entry is added; later steps address it as index 0.
			pmtTxInf.getStsRsnInf().add(this.factory.createStatusReasonInformation8());
			pmtTxInf.getStsRsnInf().get(0).setRsn(this.factory.createStatusReason6Choice());
			pmtTxInf.getStsRsnInf().get(0).getRsn().setCd(indivPrimOb.getMotRech());
		} catch (Exception e) { }
		
		String orgtr = null;
		
		try {
			// The originator is the first 11 characters of the free field, trimmed; a null or
			// shorter field throws and leaves orgtr null, which leads to the warning branch.
			orgtr = indivPrimOb.getLibre().substring(0, 11).trim();
		} catch (Exception e) { }
		
		if (parametros.isEscribirLibre() && orgtr != null && !orgtr.isEmpty()) {
			try {
				pmtTxInf.getStsRsnInf().get(0).setOrgtr(this.factory.createPartyIdentification32());
				
				// An 11-character value that matches the BIC pattern goes into the organisation's
				// BICOrBEI; any other value is written as the originator name.
				if (SepaPatterns.ANY_BIC.matcher(orgtr).matches()) {
					pmtTxInf.getStsRsnInf().get(0).getOrgtr().setId(this.factory.createParty6Choice());
					pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(this.factory.createOrganisationIdentification4());
					pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setBICOrBEI(orgtr);
				} else {
					pmtTxInf.getStsRsnInf().get(0).getOrgtr().setNm(orgtr);
				}
			} catch (Exception e) { }
		} else if (!parametros.isQuitarValidaciones()) {
			logger.warn("No se ha informado del elemento obligatorio <StsRsnInf><Orgtr>");
			this.warning = true;
		}
		
		try {
			pmtTxInf.setOrgnlTxRef(this.factory.createOriginalTransactionReference13());
			pmtTxInf.getOrgnlTxRef().setAmt(this.factory.createAmountType3Choice());
			pmtTxInf.getOrgnlTxRef().getAmt().setInstdAmt(this.factory.createActiveOrHistoricCurrencyAndAmount());
			pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setCcy("EUR");
			// The amount is in cents and converts like the file totals: 2550 becomes 25.50 EUR.
			pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setValue(new BigDecimal(indivPrimOb.getImpAd()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e) { }
		
		try {
			// This null guard and the ones below only act if the amount block failed before
			// setting OrgnlTxRef, so later steps still have a parent to write into.
			if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(new OriginalTransactionReference13());
			
			pmtTxInf.getOrgnlTxRef().setReqdColltnDt(cabAcrFech.getFechCobro());
		} catch (Exception e) { }
		
		try {
			// The creditor identifier goes into the first Othr entry of a private identification,
			// and only when it is non-blank.
			if (cabAcrFech.getIdAcr() != null && !cabAcrFech.getIdAcr().trim().isEmpty()) {
				if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(this.factory.createOriginalTransactionReference13());

				pmtTxInf.getOrgnlTxRef().setCdtrSchmeId(this.factory.createPartyIdentification32());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().setId(this.factory.createParty6Choice());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().setPrvtId(this.factory.createPersonIdentification5());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().add(this.factory.createGenericPersonIdentification1());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setId(cabAcrFech.getIdAcr().trim());
			}
		} catch (Exception e) { }
		
		// Builds any missing part of the path down to Othr[0], so SchmeNm "SEPA" is always
		// attached, even as a scheme entry without an Id when the creditor identifier is blank.
		try {
			if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(this.factory.createOriginalTransactionReference13());
			if (pmtTxInf.getOrgnlTxRef().getCdtrSchmeId() == null) pmtTxInf.getOrgnlTxRef().setCdtrSchmeId(this.factory.createPartyIdentification32());
			if (pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId() == null) pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().setId(this.factory.createParty6Choice());
			if (pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId() == null) pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().setPrvtId(this.factory.createPersonIdentification5());
			if (pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr() == null
								|| pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().add(this.factory.createGenericPersonIdentification1());
			}
			
			pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setSchmeNm(this.factory.createPersonIdentificationSchemeName1Choice());
			pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
		} catch (Exception e) { }
		
		try {
			if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(this.factory.createOriginalTransactionReference13());
			
			// Replaces any PmtTpInf with a new one whose service level is always SEPA; the later
			// payment-type steps depend on this object existing.
			pmtTxInf.getOrgnlTxRef().setPmtTpInf(this.factory.createPaymentTypeInformation22());
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().setSvcLvl(this.factory.createServiceLevel8Choice());
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().setCd("SEPA");
		} catch (Exception e) { }
		
		try {
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().setLclInstrm(this.factory.createLocalInstrument2Choice());
			
			// The format version selects the local instrument: 19143 gives CORE, 19154 gives COR1
			// and 19445 gives B2B. Because LclInstrm is created first, any other version leaves it
			// without a code.
			if (cabPres.getVersCuad().trim().equals("19143")) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("CORE");
			} else if (cabPres.getVersCuad().trim().equals("19154")) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("COR1");
			} else if (cabPres.getVersCuad().trim().equals("19445")) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("B2B");
			}
		} catch (Exception e) { }
		
		try {
			// The sequence type is mapped through the text value of the flat enum; any failure,
			// including a null type, leaves SeqTp unset.
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().setSeqTp(SequenceType1Code.fromValue(indivPrimOb.getTipoAd().value()));
		} catch (Exception e) { }
		
		try {
			// A null category throws on trim and a blank one fails the check; either way CtgyPurp
			// is left unset.
			String catProp = indivPrimOb.getCatProp().trim();
			
			if (catProp != null && !catProp.isEmpty()) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setCtgyPurp(this.factory.createCategoryPurpose1Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().setCd(catProp);
			}
		} catch (Exception e) { }
		
		try {
			if (!indivPrimOb.getRefMan().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setMndtRltdInf(this.factory.createMandateRelatedInformation6());
				pmtTxInf.getOrgnlTxRef().getMndtRltdInf().setMndtId(indivPrimOb.getRefMan().trim());
			}
		} catch (Exception e) { }
		
		try {
			// MndtRltdInf is created even when there is no mandate reference, so the signature
			// date is always written.
			if (pmtTxInf.getOrgnlTxRef().getMndtRltdInf() == null) pmtTxInf.getOrgnlTxRef().setMndtRltdInf(this.factory.createMandateRelatedInformation6());
			
			pmtTxInf.getOrgnlTxRef().getMndtRltdInf().setDtOfSgntr(indivPrimOb.getFechFirmMand());
		} catch (Exception e) { }
		
		try {
			// The concept becomes the single unstructured remittance line when it is non-blank.
			String cpto = indivPrimOb.getCpto().trim();
			
			if (cpto != null && !cpto.isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setRmtInf(this.factory.createRemittanceInformation5());
				pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().add(cpto);
			}
		} catch (Exception e) { }
		
		try {
			if (!indivPrimOb.getNomDeudor().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setDbtr(this.factory.createPartyIdentification32());
				pmtTxInf.getOrgnlTxRef().getDbtr().setNm(indivPrimOb.getNomDeudor().trim());
			}
		} catch (Exception e) { }
		
		// These steps sit outside any try: Dbtr must exist to receive the address, and an
		// exception from the address helper propagates out of this method.
		if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(this.factory.createOriginalTransactionReference13());
		if (pmtTxInf.getOrgnlTxRef().getDbtr() == null) pmtTxInf.getOrgnlTxRef().setDbtr(this.factory.createPartyIdentification32());
		
		// The helper returns null when the address has no line and no country, which leaves
		// PstlAdr unset.
		pmtTxInf.getOrgnlTxRef().getDbtr().setPstlAdr(this.getPostalAddressFromAddress(indivPrimOb.getAdrDeu()));
		
		try {
			// Identification type 1 writes an organisation id. A code starting with "I" puts the
			// rest into Othr[0].Id ("IX123" gives "X123"), with an optional issuer. A code
			// starting with "A" puts the rest into BICOrBEI. Other prefixes add nothing.
			if (indivPrimOb.getTipoIdDeu() == 1) {
				String idDeuCod = indivPrimOb.getIdDeuCod().trim();
				
				if (idDeuCod.startsWith("I")) {
					if (pmtTxInf.getOrgnlTxRef().getDbtr() == null) pmtTxInf.getOrgnlTxRef().setDbtr(this.factory.createPartyIdentification32());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getId() == null) pmtTxInf.getOrgnlTxRef().getDbtr().setId(this.factory.createParty6Choice());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId() == null) pmtTxInf.getOrgnlTxRef().getDbtr().getId().setOrgId(this.factory.createOrganisationIdentification4());
					
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr().isEmpty()) {
						pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr().add(this.factory.createGenericOrganisationIdentification1());
					}
					
					pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr().get(0).setId(idDeuCod.substring(1, idDeuCod.length()));
					
					try {
						if (!indivPrimOb.getIdDeuEmiCod().trim().isEmpty()) {
							pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr().get(0).setIssr(indivPrimOb.getIdDeuEmiCod().trim());
						}
					} catch (Exception e) { }
				} else if (!idDeuCod.isEmpty() && idDeuCod.startsWith("A")) {
					if (pmtTxInf.getOrgnlTxRef().getDbtr() == null) pmtTxInf.getOrgnlTxRef().setDbtr(this.factory.createPartyIdentification32());
					
					// This replaces any existing Id on the debtor, unlike the "I" branch, which
					// keeps an existing one.
					pmtTxInf.getOrgnlTxRef().getDbtr().setId(this.factory.createParty6Choice());
					pmtTxInf.getOrgnlTxRef().getDbtr().getId().setOrgId(this.factory.createOrganisationIdentification4());
					pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().setBICOrBEI(idDeuCod.substring(1));
				}
			} else if (indivPrimOb.getTipoIdDeu() == 2) {
				// Identification type 2 writes a private id, only for codes starting with "J": the
				// rest goes into Othr[0].Id, with an optional issuer.
				String idDeuCod = indivPrimOb.getIdDeuCod().trim();
				
				if (idDeuCod.startsWith("J")) {
					if (pmtTxInf.getOrgnlTxRef().getDbtr() == null) pmtTxInf.getOrgnlTxRef().setDbtr(this.factory.createPartyIdentification32());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getId() == null) pmtTxInf.getOrgnlTxRef().getDbtr().setId(this.factory.createParty6Choice());
					
					pmtTxInf.getOrgnlTxRef().getDbtr().getId().setPrvtId(this.factory.createPersonIdentification5());
					
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr().isEmpty()) {
						pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr().add(this.factory.createGenericPersonIdentification1());
					}
					
					pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr().get(0).setId(idDeuCod.substring(1, idDeuCod.length()));
					
					try {
						if (indivPrimOb.getIdDeuEmiCod() != null && !indivPrimOb.getIdDeuEmiCod().trim().isEmpty()) {
							pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr().get(0).setIssr(indivPrimOb.getIdDeuEmiCod().trim());
						}
					} catch (Exception e) { }
				}
			}
		} catch (Exception e) { }
		
		try {
			// The debtor account is written as an IBAN only when it is non-blank.
			if (!indivPrimOb.getCuenDeu().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setDbtrAcct(this.factory.createCashAccount16());
				pmtTxInf.getOrgnlTxRef().getDbtrAcct().setId(this.factory.createAccountIdentification4Choice());
				pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().setIBAN(indivPrimOb.getCuenDeu().trim());
			}
		} catch (Exception e) { }
		
		try {
			// When the debtor BIC is blank or null, or writing it fails, control reaches the
			// catch, which writes the debtor agent as Othr id "NOTPROVIDED"; DbtrAgt is therefore
			// always present.
			String bicDeudor = indivPrimOb.getBicDeudor().trim();
			
			if (bicDeudor != null && !bicDeudor.isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setDbtrAgt(this.factory.createBranchAndFinancialInstitutionIdentification4());
				pmtTxInf.getOrgnlTxRef().getDbtrAgt().setFinInstnId(this.factory.createFinancialInstitutionIdentification7());
				pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().setBIC(bicDeudor);
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			pmtTxInf.getOrgnlTxRef().setDbtrAgt(this.factory.createBranchAndFinancialInstitutionIdentification4());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt().setFinInstnId(this.factory.createFinancialInstitutionIdentification7());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().setOthr(this.factory.createGenericFinancialIdentification1());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getOthr().setId("NOTPROVIDED");
		}
		
		try {
			// The creditor name is written only when non-blank; the lines below ensure Cdtr exists
			// anyway so the creditor address can be attached.
			if (!cabAcrFech.getNomAcr().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setCdtr(this.factory.createPartyIdentification32());
				pmtTxInf.getOrgnlTxRef().getCdtr().setNm(cabAcrFech.getNomAcr().trim());
			}
		} catch (Exception e) { }
		
		if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(this.factory.createOriginalTransactionReference13());
		if (pmtTxInf.getOrgnlTxRef().getCdtr() == null) pmtTxInf.getOrgnlTxRef().setCdtr(this.factory.createPartyIdentification32());
		
		pmtTxInf.getOrgnlTxRef().getCdtr().setPstlAdr(this.getPostalAddressFromAddress(cabAcrFech.getAdrAcr()));
		
		try {
			// The creditor account is written as an IBAN only when it is non-blank.
			if (!cabAcrFech.getCuenAcr().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setCdtrAcct(this.factory.createCashAccount16());
				pmtTxInf.getOrgnlTxRef().getCdtrAcct().setId(this.factory.createAccountIdentification4Choice());
				pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().setIBAN(cabAcrFech.getCuenAcr().trim());
			}
		} catch (Exception e) { }
		
		return pmtTxInf;
	}
	
	/**
	 * Maps the flat address to at most two address lines plus a country, warning when lines are
	 * present without a country. It returns null when nothing was filled.
	 */
	private PostalAddress6 getPostalAddressFromAddress(Address address) throws Exception {
		PostalAddress6 postalAddress = this.factory.createPostalAddress6();
		
		try {
			StringBuilder adrLine = new StringBuilder();
			
			// Line one is the street part followed directly by the first 20 characters of the
			// postcode/locality field, with no separator between them.
			if (address.getDirViaNomNumDom() != null && !address.getDirViaNomNumDom().trim().isEmpty()) {
				adrLine.append(address.getDirViaNomNumDom());
			}
			if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();
				adrLine.append(codPosLoc.length() > 20 ? codPosLoc.substring(0, 20) : codPosLoc);
			}
			
			// Line one is added only if non-empty, so when it is empty, the second line lands at
			// index 0.
			if (adrLine.length() != 0) postalAddress.getAdrLine().add(adrLine.toString());
		} catch (Exception e) { }
		
		try {
			StringBuilder adrLine = new StringBuilder();
			
			// Line two starts with whatever the postcode/locality field holds beyond 20
			// characters; a 25-character field puts its last 5 characters here, followed by the
			// province.
			if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();
				if (codPosLoc.length() > 20) adrLine.append(codPosLoc.substring(20));
			}
			if (address.getDirProv() != null && !address.getDirProv().trim().isEmpty()) {
				adrLine.append(address.getDirProv());
			}
			
			if (!adrLine.toString().trim().isEmpty()) {
				postalAddress.getAdrLine().add(adrLine.toString());
			}
		} catch (Exception e) { }
		
		try {
			String ctry = address.getPais();
			
			if (ctry != null && !ctry.trim().isEmpty()) {
				postalAddress.setCtry(ctry);
			}
		} catch (Exception e) { }
		
		// Reads the country and the first two lines through guarded lookups, so missing entries
		// just stay null.
		try {
			String ctry = null;
			String adrLine1 = null;
			String adrLine2 = null;
			
			try {
				if (postalAddress != null && postalAddress.getCtry() != null) {
					ctry = postalAddress.getCtry();
				}
			} catch (Exception e) { }
			
			try {
				adrLine1 = postalAddress.getAdrLine().get(0);
			} catch (Exception e) { }

			try {
				adrLine2 = postalAddress.getAdrLine().get(1);
			} catch (Exception e) { }
			
			// Any non-empty line without a country sets the warning flag; the message quotes only
			// the first line.
			if ((ctry == null || ctry.isEmpty()) && (adrLine1 != null && !adrLine1.isEmpty() || adrLine2 != null && !adrLine2.isEmpty())) {
				logger.warn("Se ha informado la direccion \"" + adrLine1 + "\" sin pais.");
				this.warning = true;
			}
		} catch (Exception e) {
			throw new Exception("El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
		}
		
		// Returning null lets callers omit PstlAdr when no line and no country were set.
		return postalAddress.getAdrLine().isEmpty() && postalAddress.getCtry() == null ? null : postalAddress;
	}

	/**
	 * True once any call on this instance has logged a missing originator or an address without a
	 * country.
	 */
	public boolean isWarning() {
		return warning;
	}
}
