/*
 * Turns parsed input records (CabPresTy, CabAcrFechTy, IndivPrimObTy, and the optional
 * structured-address and second-part records) into ISO 20022 status-report objects built through
 * one shared ObjectFactory. A caller asks getGrpHdr for the group header, getOrgGrpInf and
 * getOrgPmtInf for the original group and payment blocks, and getPmtTxInf once per individual
 * record. getGrpHdr saves the creation date at midnight, and getPmtTxInf later passes it to the
 * address checks, so getGrpHdr must run first for those checks to see a date. Most elements are
 * filled inside their own try blocks, so a missing or malformed input only leaves that element
 * out. Address validation failures propagate as exceptions, while problems that do not stop
 * conversion are logged and latched in a warning flag read through isWarning.
 */
package com.calteto.mmdd.editran.parser.rech19x4_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalTransactionReference28;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.SequenceType3Code;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.ServiceLevel8Choice;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.StatusReasonInformation12;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Constantes;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State in an instance carries across calls: the creation date from getGrpHdr and the warning
 * flag, which nothing here resets.
 */
public class PlanoToXml {
	/**
	 * Only isEscribirLibre is read from it, to choose the OrgnlPmtInfId source in getOrgPmtInf.
	 */
	private final Parametros parametros;

	/**
	 * Creates the ISO 20022 elements built here; one instance serves all calls.
	 */
	private final ObjectFactory factory;
	/**
	 * Set to true when a recoverable problem is logged (a transaction reason without Orgtr, or
	 * address lines without a country); it is never cleared, so it reflects every call since
	 * construction.
	 */
	private boolean warning = false;
	/**
	 * Creation date saved by getGrpHdr with the time zeroed; it stays null until that call, and
	 * getPostalAddress passes it to checkAddress for the unstructured-address deadline.
	 */
	private XMLGregorianCalendar fechaCreacion = null;

	private static final Logger logger = LoggerFactory.getLogger(PlanoToXml.class);

	public PlanoToXml(Parametros parametros) {
		super();
		this.parametros = parametros;
		this.factory = new ObjectFactory();
	}

	/**
	 * Builds the group header from the presentation header: MsgId from IdFich, CreDtTm at midnight
	 * of FechCre, and CdtrAgt from the BIC configured for the receiving entity and office. Each
	 * element is independent, so a failure in one leaves only that element unset.
	 */
	public GroupHeader86 getGrpHdr(CabPresTy cabPres) {
		GroupHeader86 grpHdr = factory.createGroupHeader86();

		// <MsgId>
		try {
			// A blank IdFich leaves MsgId unset; a null one throws, and the empty catch has the
			// same effect.
			if (!cabPres.getIdFich().trim().isEmpty())
				grpHdr.setMsgId(cabPres.getIdFich().trim());
		} catch (Exception e) {}
		
		// <CreDtTm>
		try {
			XMLGregorianCalendar creDtTm = cabPres.getFechCre();			
			// Hour, minute and second are zeroed on the calendar returned by getFechCre before it
			// is stored, so CreDtTm and the saved creation date carry only the day. If FechCre is
			// null, the exception skips both the element and the saved date.
			creDtTm.setHour(0);
			creDtTm.setMinute(0);
			creDtTm.setSecond(0);
			grpHdr.setCreDtTm(creDtTm);
			this.setFechaCreacion(creDtTm);
		} catch (Exception e) {}

		// <CdtrAgt>
		try {
			// Entity and office are each right-aligned in four characters, with the spaces turned
			// into zeros, then joined into an eight-character key; for example, entity 49 and
			// office 1 give 00490001. Any space inside the values would also become a zero.
			String entYOf = String.format("%4s", cabPres.getEntRecept()).replace(" ", "0") + String.format("%4s", cabPres.getOfRecept()).replace(" ", "0");
			String bic = null;
			
			// Entity-to-BIC pairs are read from SepaParser. The exact key is tried first, and the
			// loop has no break, so the last matching pair wins.
			List<ParejaEntidad> entidades = SepaParser.getEntidades();
			for (ParejaEntidad entidad : entidades) if (entYOf.equals(entidad.getEntidadYOficina()))
				bic = entidad.getBic();
			// Only when no exact match exists, pairs whose part after the first four characters
			// trims to * act as entity-wide wildcards matched on those four characters; a pair
			// 0049* would match 00490001. Again the last match wins.
			if (bic == null) for (ParejaEntidad entidad : entidades) 
				if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim().equals("*"))
					if (entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4)))
						bic = entidad.getBic();
			
			// CdtrAgt is added only for a value matching the BIC pattern. When no pair matched,
			// bic is null, the matcher call throws, and the catch leaves CdtrAgt out.
			Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);
			if (m.matches()) {
				grpHdr.setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
				grpHdr.getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
				grpHdr.getCdtrAgt().getFinInstnId().setBICFI(bic);
			}
		} catch (Exception e) {}

		return grpHdr;
	}
	
	/**
	 * Builds the original group block: the original message id, a fixed message name, the
	 * transaction count and control sum from the totals and, when the presentation header carries
	 * a reason, the group-level status reason.
	 */
	public OriginalGroupHeader17 getOrgGrpInf(CabPresTy cabPres, CabAcrFechTy cabAcrFech, DatosTotales datosTotales) {
		OriginalGroupHeader17 orgGrpHd = factory.createOriginalGroupHeader17();

		// <OrgnlMsgId>
		try {
			if (!cabAcrFech.getIdFichOriginal().trim().isEmpty())
				orgGrpHd.setOrgnlMsgId(cabAcrFech.getIdFichOriginal().trim());
		} catch (Exception e) {}

		// <OrgnlMsgNmId>
		try {
			// The original message name is always this fixed value, whatever the input.
			orgGrpHd.setOrgnlMsgNmId("pain.008.001.08");
		} catch (Exception e) {}

		// <OrgnlNbOfTxs>
		try {
			// The count is the number of individual records held in DatosTotales, written as text;
			// a null count throws and leaves the element out.
			orgGrpHd.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
		} catch (Exception e) {}

		// <OrgnlCtrlSum>
		try {
			// ImpTot holds hundredths, so dividing by 100 and setting scale 2 gives the amount
			// with two decimals: 12345 becomes 123.45. setScale(2) without a rounding mode throws
			// if more decimals would be needed, and the catch then leaves the sum out.
			orgGrpHd.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e) {}

		// <StsRsnInf>
		if (!cabPres.getStatusReason().trim().isEmpty()) {
			orgGrpHd.getStsRsnInf().add(factory.createStatusReasonInformation12());

			// <StsRsnInf><Orgtr>
			Matcher m = SepaPatterns.ANY_BIC_2014.matcher(cabPres.getIdPres().trim());
			if (m.matches()) {
				orgGrpHd.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
				orgGrpHd.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty38Choice());
				orgGrpHd.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification29());
				orgGrpHd.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setAnyBIC(cabPres.getIdPres().trim());
			} else {
				orgGrpHd.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
				orgGrpHd.getStsRsnInf().get(0).getOrgtr().setNm(cabPres.getIdPres().trim());
			}
			
			// <StsRsnInf><Rsn><Cd>
			orgGrpHd.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
			// Only one StsRsnInf entry is added in this method, so index 0 is always the entry
			// just created.
			orgGrpHd.getStsRsnInf().get(0).getRsn().setCd(cabPres.getStatusReason().trim());
		}

		return orgGrpHd;
	}

	/**
	 * Builds the original payment block with the same count and sum as the group block, plus a
	 * payment-level status reason taken from the CabAcrFechTy header.
	 */
	public OriginalPaymentInstruction32 getOrgPmtInf(CabPresTy cabPres, CabAcrFechTy cabAcrFech, DatosTotales datosTotales) {
		OriginalPaymentInstruction32 orgPmt = factory.createOriginalPaymentInstruction32();

		// <OrgnlPmtInfId>
		try {
			// OrgnlPmtInfId is taken from the first usable source in this order: Libre when
			// parametros enables it and it is not blank, then OrgnlPmtInfId, then IdFichOriginal.
			// If IdFichOriginal is null on that last branch, the catch leaves the element out.
			if (this.parametros.isEscribirLibre() && cabAcrFech.getLibre() != null && !cabAcrFech.getLibre().trim().isEmpty())
				orgPmt.setOrgnlPmtInfId(cabAcrFech.getLibre().trim());
			else if (cabAcrFech.getOrgnlPmtInfId() != null && !cabAcrFech.getOrgnlPmtInfId().trim().isEmpty())
				orgPmt.setOrgnlPmtInfId(cabAcrFech.getOrgnlPmtInfId().trim());
			else
				orgPmt.setOrgnlPmtInfId(cabAcrFech.getIdFichOriginal().trim());
		} catch (Exception e) {}

		// <OrgnlNbOfTxs>
		try {
			orgPmt.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
		} catch (Exception e) {}

		// <OrgnlCtrlSum>
		try {
			orgPmt.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e) {}

		// <StsRsnInf>
		if (cabPres.getStatusReason().trim().isEmpty() && !cabAcrFech.getOrgtr().trim().isEmpty() && !cabAcrFech.getStatusReason().trim().isEmpty()) {
			orgPmt.getStsRsnInf().add(factory.createStatusReasonInformation12());

			// <StsRsnInf><Orgtr>
			orgPmt.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
			// The same BIC-or-name choice as at group level, applied to the Orgtr of CabAcrFechTy.
			Matcher m = SepaPatterns.ANY_BIC_2014.matcher(cabAcrFech.getOrgtr().trim());
			if (m.matches()) {
				orgPmt.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty38Choice());
				orgPmt.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification29());
				orgPmt.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setAnyBIC(cabAcrFech.getOrgtr().trim());
			} else {
				orgPmt.getStsRsnInf().get(0).getOrgtr().setNm(cabAcrFech.getOrgtr().trim());
			}
			
			// <StsRsnInf><Rsn><Cd>
			orgPmt.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
			orgPmt.getStsRsnInf().get(0).getRsn().setCd(cabAcrFech.getStatusReason().trim());
		}

		return orgPmt;
	}

	/**
	 * Builds one transaction entry from an individual record plus its two headers;
	 * direccStructAcr, direccStructDeu and indivSegOp may be null. Every entry is marked RJCT.
	 * Most elements are filled under their own try, but errors from the debtor and creditor
	 * address checks propagate to the caller.
	 */
	public PaymentTransaction105 getPmtTxInf(CabPresTy cabPres, CabAcrFechTy cabAcrFech, DireccEstructAcrTy direccStructAcr, IndivPrimObTy indivPrimOb, DireccEstructDeuTy direccStructDeu, IndivSegOpTy indivSegOp) throws Exception {
		PaymentTransaction105 pmtTxInf = factory.createPaymentTransaction105();

		// <OrgnlEndToEndId>
		try {
			// The record's reference becomes the original end-to-end id only when it is not blank.
			if (!indivPrimOb.getReferenciaAd().trim().isEmpty())
				pmtTxInf.setOrgnlEndToEndId(indivPrimOb.getReferenciaAd().trim());
		} catch (Exception e) {}

		// <TxSts>
		try {
			// The status is the constant RJCT for every transaction, regardless of input.
			pmtTxInf.setTxSts("RJCT");
		} catch (Exception e) {}

		// <StsRsnInf>
		try {
			// A transaction-level reason is written only when neither header has one. Together
			// with the conditions in the two block builders, this means a reason appears at one
			// level at most; the code comes from the record's MotRecha.
			if (cabPres.getStatusReason().trim().isEmpty() && cabAcrFech.getStatusReason().trim().isEmpty() && !indivPrimOb.getMotRecha().trim().isEmpty()) {				
				if (pmtTxInf.getStsRsnInf().isEmpty())
					pmtTxInf.getStsRsnInf().add(factory.createStatusReasonInformation12());
				pmtTxInf.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
				
				// <StsRsnInf><Orgtr>
				if (!indivPrimOb.getOriginador().trim().isEmpty()) {
					Matcher m = SepaPatterns.ANY_BIC_2014.matcher(indivPrimOb.getOriginador().trim());
					if (m.matches()) {
						pmtTxInf.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty38Choice());
						pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification29());
						pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setAnyBIC(indivPrimOb.getOriginador().trim());
					} else {
						pmtTxInf.getStsRsnInf().get(0).getOrgtr().setNm(indivPrimOb.getOriginador().trim());
					}
				} else {
					logger.warn("No se ha informado del elemento obligatorio <StsRsnInf><Orgtr>");
					this.warning = true;
				}
				
				// <StsRsnInf><Rsn><Cd>
				pmtTxInf.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
				pmtTxInf.getStsRsnInf().get(0).getRsn().setCd(indivPrimOb.getMotRecha());
			}
		} catch (Exception e) {}
		
		// <OrgnlTxRef>
		// <OrgnlTxRef><Amt><InstdAmt>
		try {
			// Creates OrgnlTxRef and sets the euro amount; Importe holds hundredths, so 1500 gives
			// 15.00. If the conversion fails, OrgnlTxRef still exists because it was set first.
			pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
			pmtTxInf.getOrgnlTxRef().setAmt(factory.createAmountType4Choice());
			pmtTxInf.getOrgnlTxRef().getAmt().setInstdAmt(factory.createActiveOrHistoricCurrencyAndAmount());
			pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setCcy("EUR");
			pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setValue(new BigDecimal(indivPrimOb.getImporte()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e) {}

		// <OrgnlTxRef><ReqdColltnDt>
		try {
			// Later steps repeat this null guard so that OrgnlTxRef exists even if its creation
			// above failed.
			if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(new OriginalTransactionReference28());
			pmtTxInf.getOrgnlTxRef().setReqdColltnDt(cabAcrFech.getFechCobroOriginal());
		} catch (Exception e) {}
		
		// <OrgnlTxRef><CdtrSchmeId>
		try {
			// The creditor identifier goes under PrvtId/Othr with the proprietary scheme name
			// SEPA; a null or blank IdAcr omits CdtrSchmeId.
			if (cabAcrFech.getIdAcr() != null && !cabAcrFech.getIdAcr().trim().isEmpty()) {
				if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
				pmtTxInf.getOrgnlTxRef().setCdtrSchmeId(factory.createPartyIdentification135());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().setId(factory.createParty38Choice());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().setPrvtId(factory.createPersonIdentification13());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setId(cabAcrFech.getIdAcr().trim());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setSchmeNm(factory.createPersonIdentificationSchemeName1Choice());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
			}
		} catch (Exception e) {}

		// <OrgnlTxRef><PmtTpInf>
		// <OrgnlTxRef><PmtTpInf><SvcLvl><Cd>
		try {
			if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
			pmtTxInf.getOrgnlTxRef().setPmtTpInf(factory.createPaymentTypeInformation27());
			// The service level code is always SEPA.
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().add(factory.createServiceLevel8Choice());
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().get(0).setCd("SEPA");
		} catch (Exception e) {}
		
		// <OrgnlTxRef><PmtTpInf><LclInstrm>
		try {
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
			// VersCuad selects the local instrument: 19143 gives CORE, 19154 gives COR1 and 19445
			// gives B2B. Any other value leaves LclInstrm present but without a code.
			if (cabPres.getVersCuad().trim().equals("19143"))
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("CORE");
			else if (cabPres.getVersCuad().trim().equals("19154"))
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("COR1");
			else if (cabPres.getVersCuad().trim().equals("19445"))
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("B2B");
		} catch (Exception e) {}

		// <OrgnlTxRef><PmtTpInf><SeqTp>
		try {
			// Secuencia is mapped through the enum's fromValue; a value it rejects throws, and the
			// catch leaves SeqTp unset.
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().setSeqTp(SequenceType3Code.fromValue(indivPrimOb.getSecuencia()));
		} catch (Exception e) {}

		// <OrgnlTxRef><PmtTpInf><CtgyPurp><Cd>
		try {
			String catProp = indivPrimOb.getCatProp().trim();
			if (catProp != null && !catProp.isEmpty()) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().setCd(catProp);
			}
		} catch (Exception e) {}

		// <OrgnlTxRef><MndtRltdInf><MndtId>
		try {
			// MndtRltdInf is created here only when a mandate reference is present.
			if (!indivPrimOb.getRefUnicMdto().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setMndtRltdInf(factory.createMandateRelatedInformation14());
				pmtTxInf.getOrgnlTxRef().getMndtRltdInf().setMndtId(indivPrimOb.getRefUnicMdto().trim());
			}
		} catch (Exception e) {}

		// <OrgnlTxRef><MndtRltdInf><DtOfSgntr>
		try {
			// The signature date is set in every case, creating MndtRltdInf if the previous step
			// did not, so an entry without a mandate id can still carry DtOfSgntr.
			if (pmtTxInf.getOrgnlTxRef().getMndtRltdInf() == null)
				pmtTxInf.getOrgnlTxRef().setMndtRltdInf(factory.createMandateRelatedInformation14());
			pmtTxInf.getOrgnlTxRef().getMndtRltdInf().setDtOfSgntr(indivPrimOb.getFechaFirmaMdto());
		} catch (Exception e) {}

		// <OrgnlTxRef><RmtInf><Ustrd>
		try {
			// The concept goes in as a single unstructured remittance line, and only when it is
			// not blank.
			String cpto = indivPrimOb.getCpto().trim();
			if (cpto != null && !cpto.isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setRmtInf(factory.createRemittanceInformation16());
				pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().add(cpto);
			}
		} catch (Exception e) {}
		
		// <OrgnlTxRef><Dbtr><Nm>
		try {
			// A non-blank debtor name creates a new Dbtr with its party and sets the name.
			if (!indivPrimOb.getNombre().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());
				if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null)
					pmtTxInf.getOrgnlTxRef().getDbtr().setPty(factory.createPartyIdentification135());
				pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setNm(indivPrimOb.getNombre().trim());
			}
		} catch (Exception e) {}
		
		// <OrgnlTxRef><Dbtr><PstlAdr>
		PostalAddress24 postalAddress = getPostalAddress(
				indivPrimOb.getAddress(),
				direccStructDeu != null ? direccStructDeu.getEstructDirecc() : null);
		// getPostalAddress above is outside any try, so a broken address rule in the debtor's
		// combined unstructured and structured data throws out of getPmtTxInf. A null result means
		// there is no address worth writing, so PstlAdr is attached, with any missing parents
		// created, only when an address was built.
		if (postalAddress != null) {
			if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
			if (pmtTxInf.getOrgnlTxRef().getDbtr() == null) pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());
			if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null) pmtTxInf.getOrgnlTxRef().getDbtr().setPty(factory.createPartyIdentification135());
			pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setPstlAdr(postalAddress);
		}
		
		// <OrgnlTxRef><Dbtr><Id><OrgId>
		// <OrgnlTxRef><Dbtr><Id><PrvtId>
		try {
			if (indivPrimOb.getTipoIdDeu() == 1) {
				String idDeuCod = indivPrimOb.getIdDeuCod().trim();
				String idDeuCodCont = indivSegOp != null ? indivSegOp.getIdDeuCodSecond().trim() : "";
				
				String strId = null, strBIC = null, strLEI = null;
				if (idDeuCod != null && !idDeuCod.isEmpty()) {
					if (idDeuCod.startsWith("I"))
						strId = idDeuCod.substring(1).trim();
					else if (idDeuCod.startsWith("A"))
						strBIC = idDeuCod.substring(1).trim();
					else if (idDeuCod.startsWith("L"))
						strLEI = idDeuCod.substring(1).trim();
					else
						throw new Exception("Identificación del deudor no reconocida. El primer caracter esperado es uno de I, A o L.");
					
					// The second-part code is read only when the first code was a generic id. It
					// adds a BIC (prefix A) or an LEI (prefix L) beside that id.
					if (strId != null && idDeuCodCont != null && !idDeuCodCont.isEmpty()) {
						if (idDeuCodCont.startsWith("A"))
							strBIC = idDeuCodCont.substring(1).trim();
						else if (idDeuCodCont.startsWith("L"))
							strLEI = idDeuCodCont.substring(1).trim();
						else
							throw new Exception("Segunda identificación del deudor no reconocida. El primer caracter esperado es uno de A o L.");
					}
					
					if (pmtTxInf.getOrgnlTxRef().getDbtr() == null) pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null) pmtTxInf.getOrgnlTxRef().getDbtr().setPty(factory.createPartyIdentification135());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId() == null) pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setId(factory.createParty38Choice());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId() == null) pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().setOrgId(factory.createOrganisationIdentification29());
					// The generic id reuses the first Othr entry if one exists, and the issuer is
					// added when IdDeuEmiCod is not blank.
					if (strId != null) {
						if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().isEmpty())
							pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().get(0).setId(strId);					
						try {
							if (!indivPrimOb.getIdDeuEmiCod().trim().isEmpty())
								pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().get(0).setIssr(indivPrimOb.getIdDeuEmiCod().trim());
						} catch (Exception e) {}
					}
					// BIC is checked before LEI. Each comes from a single prefix, so at most one
					// of them is non-null here.
					if (strBIC != null) {
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().setAnyBIC(strBIC);
					} else if (strLEI != null) {
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().setLEI(strLEI);
					}
				}
			} else if (indivPrimOb.getTipoIdDeu() == 2) {
				// Identification type 2 fills PrvtId from the same IdDeuCod field, and its leading
				// letter picks the layout.
				String idBenCod = indivPrimOb.getIdDeuCod().trim();
				if (!idBenCod.isEmpty()) {
					if (pmtTxInf.getOrgnlTxRef().getDbtr() == null) pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null) pmtTxInf.getOrgnlTxRef().getDbtr().setPty(factory.createPartyIdentification135());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId() == null) pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setId(factory.createParty38Choice());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId() == null) pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().setPrvtId(factory.createPersonIdentification13());
				}

				// With J, the rest of the code is a generic person id, with the issuer from
				// IdDeuEmiCod when it is given.
				if (idBenCod.startsWith("J")) {
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().get(0).setId(idBenCod.substring(1));
					try {
						if (indivPrimOb.getIdDeuEmiCod() != null && !indivPrimOb.getIdDeuEmiCod().trim().isEmpty())
							pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().get(0).setIssr(indivPrimOb.getIdDeuEmiCod().trim());
					} catch (Exception e) {}
				} else if (idBenCod.startsWith("B")) {
					// With B, fixed positions after the letter hold the birth date (1 to 9,
					// converted by DateConverter), province (9 to 21), city (21 to 33) and country
					// (33 to 35). The code must be at least 35 characters long; a shorter one
					// throws at the first out-of-range substring, and the outer catch keeps only
					// the parts already set.
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().setDtAndPlcOfBirth(factory.createDateAndPlaceOfBirth1());
					if (!idBenCod.substring(1, 9).trim().isEmpty())
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt(
								new DateConverter().convert(idBenCod.substring(1, 9).trim()));
					if (!idBenCod.substring(9, 21).trim().isEmpty())
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth(idBenCod.substring(9, 21).trim());
					if (!idBenCod.substring(21, 33).trim().isEmpty())
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth(idBenCod.substring(21, 33).trim());
					if (!idBenCod.substring(33, 35).trim().isEmpty())
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth(idBenCod.substring(33, 35).trim());
				}
			}
		} catch (Exception e) {}
		
		// <OrgnlTxRef><DbtrAcct>
		try {
			// The debtor account is written as an IBAN when CuenDeu is not blank.
			if (!indivPrimOb.getCuenDeu().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setDbtrAcct(factory.createCashAccount38());
				pmtTxInf.getOrgnlTxRef().getDbtrAcct().setId(factory.createAccountIdentification4Choice());
				pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().setIBAN(indivPrimOb.getCuenDeu().trim());
			}
		} catch (Exception e) {}
		
		// <OrgnlTxRef><DbtrAgt><FinInstnId><BICFI>
		try {
			// A null or blank BIC falls into the catch, which writes Othr Id NOTPROVIDED instead,
			// so DbtrAgt is written either way.
			String bicDeudor = indivPrimOb.getBic().trim();
			if (bicDeudor == null || bicDeudor.isEmpty())
				throw new Exception();
			pmtTxInf.getOrgnlTxRef().setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().setBICFI(bicDeudor);
		} catch (Exception e) {
			pmtTxInf.getOrgnlTxRef().setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().setOthr(factory.createGenericFinancialIdentification1());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getOthr().setId("NOTPROVIDED");
		}
		
		// <OrgnlTxRef><Cdtr><Nm>
		try {
			// A non-blank creditor name replaces Cdtr with a new party holding that name.
			if (!cabAcrFech.getNomAcr().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setCdtr(factory.createParty40Choice());
				pmtTxInf.getOrgnlTxRef().getCdtr().setPty(factory.createPartyIdentification135());
				pmtTxInf.getOrgnlTxRef().getCdtr().getPty().setNm(cabAcrFech.getNomAcr().trim());
			}
		} catch (Exception e) {}
		
		// <OrgnlTxRef><Cdtr><PstlAdr>
		if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
		// The creditor address follows the same rules as the debtor's: AdrAcr combined with the
		// optional structured address, and validation errors propagate from here too.
		postalAddress = getPostalAddress(
				cabAcrFech.getAdrAcr(), 
				direccStructAcr != null ? direccStructAcr.getEstructDirecc() : null);
		if (postalAddress != null) {
			if (pmtTxInf.getOrgnlTxRef() == null) pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
			if (pmtTxInf.getOrgnlTxRef().getCdtr() == null) pmtTxInf.getOrgnlTxRef().setCdtr(factory.createParty40Choice());
			if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty() == null) pmtTxInf.getOrgnlTxRef().getCdtr().setPty(factory.createPartyIdentification135());
			pmtTxInf.getOrgnlTxRef().getCdtr().getPty().setPstlAdr(postalAddress);
		}
		
		// <OrgnlTxRef><CdtrAcct>
		try {
			// The creditor account is written as an IBAN when CuenAcr is not blank.
			if (!cabAcrFech.getCuenAcr().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setCdtrAcct(factory.createCashAccount38());
				pmtTxInf.getOrgnlTxRef().getCdtrAcct().setId(factory.createAccountIdentification4Choice());
				pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().setIBAN(cabAcrFech.getCuenAcr().trim());
			}
		} catch (Exception e) {}
		
		// <OrgnlTxRef><Purp><Cd>
		try {
			// The purpose code is written only when Proposito is not blank.
			if (!indivPrimOb.getProposito().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setPurp(factory.createPurpose2Choice());
				pmtTxInf.getOrgnlTxRef().getPurp().setCd(indivPrimOb.getProposito().trim());
			}
		} catch (Exception e) {}

		return pmtTxInf;
	}

	/**
	 * Builds a PostalAddress24 from the unstructured fields, with up to two AdrLine entries and
	 * Ctry, and returns null when neither a line nor a country results. A null address makes every
	 * step throw into its catch, which also ends in that null result.
	 */
	private PostalAddress24 getPostalAddressFromAddress(AddressTy address) throws Exception {
		PostalAddress24 postalAddress = factory.createPostalAddress24();

		// <PstlAdr><AdrLine>
		try {
			// Line one joins the DirViaNomNumDom text with the first 20 characters of DirCpLoc,
			// both untrimmed and with no separator.
			StringBuilder adrLine = new StringBuilder();
			if (address.getDirViaNomNumDom() != null && !address.getDirViaNomNumDom().trim().isEmpty())
				adrLine.append(address.getDirViaNomNumDom());
			if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();
				adrLine.append(codPosLoc.length() > 20  ? codPosLoc.substring(0, 20) : codPosLoc);
			}
			if (adrLine.length() != 0) postalAddress.getAdrLine().add(adrLine.toString());
		} catch (Exception e) {}
		try {
			// Line two takes what DirCpLoc holds beyond 20 characters, followed by DirProv; for a
			// 25-character DirCpLoc, its last 5 characters start this line. It is added only if
			// its trimmed text is not empty.
			StringBuilder adrLine = new StringBuilder();
			if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();
				if (codPosLoc.length() > 20) adrLine.append(codPosLoc.substring(20));
			}
			if (address.getDirProv() != null && !address.getDirProv().trim().isEmpty())
				adrLine.append(address.getDirProv());
			
			if (!adrLine.toString().trim().isEmpty()) postalAddress.getAdrLine().add(adrLine.toString());
		} catch (Exception e) {}

		// <PstlAdr><Ctry>
		try {
			String ctry = address.getPais();
			// The country is copied as given when it is not blank.
			if (ctry != null && !ctry.trim().isEmpty()) postalAddress.setCtry(ctry);
		} catch (Exception e) {}
		
		// Validation
		try {
			// Lines without a country only log a warning and latch the flag here; checkAddress
			// applies the stricter rules later.
			String ctry = null, adrLine1 = null, adrLine2 = null;
			try {
				if (postalAddress != null && postalAddress.getCtry() != null)
					ctry = postalAddress.getCtry();
			} catch (Exception e) {}
			try {
				adrLine1 = postalAddress.getAdrLine().get(0);
			} catch (Exception e) {}
			try {
				adrLine2 = postalAddress.getAdrLine().get(1);
			} catch (Exception e) {}
			
			if (ctry == null || ctry.isEmpty()) {
				if ((adrLine1 != null && !adrLine1.isEmpty()) || (adrLine2 != null && !adrLine2.isEmpty())) {
					logger.warn("Se ha informado la direccion \"" + adrLine1 + "\" sin pais.");
					this.warning = true;
				}
			}
		} catch (Exception e) {
			throw new Exception("El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
		}
		
		// Comprobamos si la dirección se ha informado o no
		return postalAddress.getAdrLine().isEmpty() && postalAddress.getCtry() == null ? null : postalAddress;
	}
	
	/**
	 * Merges the unstructured address with the structured one, validates the result with
	 * checkAddress, and returns null when nothing usable remains. Either argument may be null; a
	 * null structAddress throws inside the try and leaves only the unstructured part.
	 */
	protected PostalAddress24 getPostalAddress(AddressTy address, StructAddressTy structAddress) throws Exception {
		// Obtenemos la dirección a partir de los campos no estructurados
		PostalAddress24 postalAddress = this.getPostalAddressFromAddress(address);
		// Starts from an empty address when the unstructured fields gave nothing, so the
		// structured values still have a target.
		if (postalAddress == null) postalAddress = factory.createPostalAddress24();		
		// <StructAddress>
		try {
			// Each structured field is copied through Comprobaciones.setIfNotEmpty. The country is
			// set last, so a value written here takes the place of the one from the unstructured
			// data.
			Comprobaciones.setIfNotEmpty(structAddress.getDept(), postalAddress::setDept);
			Comprobaciones.setIfNotEmpty(structAddress.getSubDept(), postalAddress::setSubDept);
			Comprobaciones.setIfNotEmpty(structAddress.getStName(), postalAddress::setStrtNm);
			Comprobaciones.setIfNotEmpty(structAddress.getBldgNumber(), postalAddress::setBldgNb);
			Comprobaciones.setIfNotEmpty(structAddress.getBldgName(), postalAddress::setBldgNm);
			Comprobaciones.setIfNotEmpty(structAddress.getFloor(), postalAddress::setFlr);
			Comprobaciones.setIfNotEmpty(structAddress.getPoBox(), postalAddress::setPstBx);
			Comprobaciones.setIfNotEmpty(structAddress.getRoom(), postalAddress::setRoom);
			Comprobaciones.setIfNotEmpty(structAddress.getPoCode(), postalAddress::setPstCd);
			Comprobaciones.setIfNotEmpty(structAddress.getTownName(), postalAddress::setTwnNm);
			Comprobaciones.setIfNotEmpty(structAddress.getTownLctnName(), postalAddress::setTwnLctnNm);
			Comprobaciones.setIfNotEmpty(structAddress.getDistName(), postalAddress::setDstrctNm);
			Comprobaciones.setIfNotEmpty(structAddress.getSubCountry(), postalAddress::setCtrySubDvsn);
			Comprobaciones.setIfNotEmpty(structAddress.getCountry(), postalAddress::setCtry);			
		} catch (Exception e) {}
		
		// Validation uses the creation date saved by getGrpHdr, and null is passed if getGrpHdr
		// has not run; errors thrown here are not caught. After the check, the address is dropped
		// when it has no first AdrLine and lacks either TwnNm or Ctry.
		checkAddress(postalAddress, this.getFechaCreacion());

		// Comprobamos si la dirección se ha informado o no
		if ((postalAddress.getAdrLine().isEmpty() || postalAddress.getAdrLine().get(0) == null) &&
				(postalAddress.getTwnNm() == null || postalAddress.getCtry() == null))
			return null;
		else
			return postalAddress;
	}

	/**
	 * Enforces the address rules and throws, with a message in the output language, on the first
	 * rule broken. bHayMasQuePais records whether any structured field other than Ctry is present.
	 */
	protected static void checkAddress(PostalAddress24 postalAddress, XMLGregorianCalendar fechaAValidar) throws Exception {
		String twnNm = null, ctry = null, adrLine1 = null, adrLine3 = null;
		boolean bHayMasQuePais = false;
		
		// Returns without any checks for a null address, or when the helper reports no string
		// field set.
		if (postalAddress == null || !Comprobaciones.algunCampoStringNoEsNull(postalAddress))
			return;
		
		if (postalAddress.getDept() != null) bHayMasQuePais = true;
		if (postalAddress.getSubDept() != null) bHayMasQuePais = true;
		if (postalAddress.getStrtNm() != null) bHayMasQuePais = true;
		if (postalAddress.getBldgNb() != null) bHayMasQuePais = true;
		if (postalAddress.getBldgNm() != null) bHayMasQuePais = true;
		if (postalAddress.getFlr() != null) bHayMasQuePais = true;
		if (postalAddress.getPstBx() != null) bHayMasQuePais = true;
		if (postalAddress.getRoom() != null) bHayMasQuePais = true;
		if (postalAddress.getPstCd() != null) bHayMasQuePais = true;
		if (postalAddress.getTwnNm() != null) {
			twnNm = postalAddress.getTwnNm();
			bHayMasQuePais = true;
		}
		if (postalAddress.getTwnLctnNm() != null) bHayMasQuePais = true;
		if (postalAddress.getDstrctNm() != null) bHayMasQuePais = true;
		if (postalAddress.getCtrySubDvsn() != null) bHayMasQuePais = true;
		if (postalAddress.getCtry() != null) ctry = postalAddress.getCtry();
		// Reading an AdrLine beyond the list length throws and is caught, leaving that variable
		// null; only lines one and three matter below.
		try {
			adrLine1 = postalAddress.getAdrLine().get(0);
		} catch (Exception e) {}
		try {
			adrLine3 = postalAddress.getAdrLine().get(2);
		} catch (Exception e) {}
		
		// Validaciones de direccion
		if (bHayMasQuePais && (twnNm == null || twnNm.isEmpty())) {
			if (adrLine1 != null && !adrLine1.isEmpty()) 
				throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma híbrida.");
			else 
				throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");
		}

		// Ctry is required under the same condition, with the same message choice.
		if (bHayMasQuePais && (ctry == null || ctry.isEmpty())) {
			if (adrLine1 != null && !adrLine1.isEmpty())
				throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma híbrida.");
			else 
				throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");
		}
		
		// A third non-empty AdrLine is rejected.
		if (adrLine3 != null && !adrLine3.isEmpty())
			throw new Exception("No están permitidas más de dos etiquetas <AdrLine> en una misma dirección.");

		// Without an AdrLine, TwnNm and Ctry are both required, so an address holding only Ctry
		// (once past the early return) ends here.
		if (adrLine1 == null && (twnNm == null || ctry == null))
			throw new Exception("Las etiquetas <TwnNm> y <Ctry> son obligatorias cuando la dirección se informa de manera estructurada.");
		
		// An address made only of AdrLine, with at most Ctry, is purely unstructured. When
		// Comprobaciones.fechaEsAnterior returns true for the creation date against
		// FECHA_LIMITE_DIRECC_NO_ESTRUCT, this only logs a warning; otherwise it throws. Because
		// the method is static, this warning does not set the instance flag.
		if (adrLine1 != null && !adrLine1.isEmpty()) if (!bHayMasQuePais) {
			if (!Comprobaciones.fechaEsAnterior(fechaAValidar, Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT))
				throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: desde el día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT 
						+ " no está permitido informar la dirección de forma no estructurada.");
			else {
				String strAdrLnMostrar = adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1;
				logger.warn(strAdrLnMostrar + "...: a partir del día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT 
						+ " no estará permitido informar la dirección de forma no estructurada.");
			}
		}
	}
	
	/**
	 * True once getPmtTxInf or the unstructured-address step has latched a warning; callers read
	 * it after converting.
	 */
	public boolean isWarning() {
		return warning;
	}

	/**
	 * Private accessors for the date shared between getGrpHdr and the address checks.
	 */
	private XMLGregorianCalendar getFechaCreacion() {
		return fechaCreacion;
	}

	private void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

}
