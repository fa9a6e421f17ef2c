/*
 * Turns parsed flat-file records (the presentation header, the ordering header, the first and
 * second individual records, and the totals) into ISO 20022 JAXB objects. The output covers four
 * parts: the group header, the original group information, the original payment information and
 * the per-transaction status. Each public getter builds a new object from the shared factory and
 * fills it field by field, each step in its own try/catch, so a null or malformed source field
 * leaves only that element unset. Amounts arrive in cents and are divided by 100. The only mutable
 * state is the warning flag, which getPmtTxInf can set through the address helper and which
 * isWarning reads.
 */
package com.calteto.mmdd.editran.parser.dev34.plano_to_xml;

import com.calteto.mmdd.editran.dao.dev34.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.dev34.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.dev34.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev34.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.dev34.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev34.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.dev34.iso20022.StatusReasonInformation8;
import com.calteto.mmdd.editran.dao.dev34.iso20022.TransactionGroupStatus3Code;
import com.calteto.mmdd.editran.dao.dev34.iso20022.TransactionIndividualStatus3Code;
import com.calteto.mmdd.editran.dao.dev34.sepa.Address;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabOrdFechTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanoToXml {

	/**
	 * Single JAXB factory that creates every element this class returns.
	 */
	private final ObjectFactory factory;
	/**
	 * Set to true when an address has lines but no country. Nothing here resets it, so once set it
	 * stays true for every later call on this instance.
	 */
	private boolean warning = false;

	private final static Logger logger = LoggerFactory.getLogger(PlanoToXml.class);


	public PlanoToXml() {
		this.factory = new ObjectFactory();
	}

	/***************** Group Header ***********************/

	/**
	 * GroupHeader
	 */
	public GroupHeader36 getGrpHdr(CabPresTy cabPres) {
		GroupHeader36 grpHdr = this.factory.createGroupHeader36();
		// [1..1] MessageIdentification = ID_FICH del CabPres

		try {
			// A null file id raises an exception that is swallowed, so MsgId stays unset.
			grpHdr.setMsgId(cabPres.getIdFich().trim());
		}
		catch(Exception e) {}

		// [1..1] CreationDateTime = fecha de creación del CabPres; sin hora se toma 00:00:00

		try {
			XMLGregorianCalendar creDtTm = cabPres.getFechCre();
			// Only a calendar with no hour gets a 00:00:00 time. One that already has an hour
			// keeps its own minutes and seconds.
			if(creDtTm.getHour() == DatatypeConstants.FIELD_UNDEFINED) {
				creDtTm.setHour(0);
				creDtTm.setMinute(0);
				creDtTm.setSecond(0);
			}
			grpHdr.setCreDtTm(creDtTm);
		}
		catch(Exception e) {}

		// DbtrAgt: BIC directo o buscado por entidad y oficina
		try {
			// A blank ordering entity adds no DbtrAgt. A null one throws into the outer catch,
			// with the same result.
			if(!cabPres.getEntOrdenante().isEmpty()) {
				String bic = null;

				if(SepaPatterns.ANY_BIC.matcher(cabPres.getEntOrdenante().trim()).matches()) {
					bic = cabPres.getEntOrdenante().trim();
				}
				else {
					// Left-pads the untrimmed value to eight characters and turns every space into
					// '0', including inner ones. For example "2100 12" pads to " 2100 12" and
					// becomes "02100012". Values longer than eight characters are not cut.
					String entYOf = String.format("%8s", cabPres.getEntOrdenante()).replace(" ", "0");


					List<ParejaEntidad> entidades = SepaParser.getEntidades();
					// The loop does not stop at the first hit, so if the list holds the same code
					// twice, the later entry's BIC wins.
					for(ParejaEntidad entidad:entidades) {
						if(entYOf.equals(entidad.getEntidadYOficina())) {
							bic = entidad.getBic();
						}
					}

					// Sin coincidencia exacta: se busca la entidad con oficina comodín "*"
					if(bic==null) {
						// Wildcard lookup: the part of the configured code after its first four
						// characters must trim to "*", and the padded code must start with the
						// configured first four. For example "2100*" matches "21000418". A
						// configured code shorter than four characters throws and ends the whole
						// DbtrAgt step.
						for(ParejaEntidad entidad:entidades) {
							if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim().equals("*") &&
								entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4))) {
								bic = entidad.getBic();
							}
						}
					}

					// If neither lookup found a BIC, matcher(null) throws a NullPointerException
					// and the outer catch leaves DbtrAgt unset. A BIC that was found but fails the
					// pattern is dropped here.
					Matcher m = SepaPatterns.ANY_BIC.matcher(bic);

					if (!m.matches()) {
						bic = null;
					}
				}

				if(bic != null) {
					grpHdr.setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
					grpHdr.getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
					grpHdr.getDbtrAgt().getFinInstnId().setBIC(bic);
				}
			}
		}
		catch(Exception e) {}

		return grpHdr;
	}

	/******************** Original Group Inf *******************/

	/**
	 *  Original Support
	 */
	public OriginalGroupInformation20 getOrgGrpInf(CabPresTy cabPres, CabOrdFechTy cabOrdFechTy, IndivPrimObTy indivPrimObTy, DatosTotales datosTotales) {
		OriginalGroupInformation20 orgGrpInf = factory.createOriginalGroupInformation20();

		/* Original Support */

		// [1..1] OriginalMessageIdentification	 = ID_MSG_ORIG del CabPres

		try {
			try{
				// A blank id leaves OrgnlMsgId unset rather than empty.
				if(!cabPres.getIdMsgOrig().trim().isEmpty()) {
					orgGrpInf.setOrgnlMsgId(cabPres.getIdMsgOrig().trim());
				}
			} catch(Exception e) {}
		} catch(Exception e) {}

		// [1..1] OriginalMessageNameIdentification	= "pain.001.001.03"

		try {
			orgGrpInf.setOrgnlMsgNmId("pain.001.001.03");
		}
		catch(Exception e) {}

		// [0..1] OriginalNumberOfTransactions  = NUM_REGS_INDIV (Total) 	

		try {
			// The same totals feed OrgnlNbOfTxs here and in getOrgPmtInf, so both levels report
			// the same count.
			orgGrpInf.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
		}
		catch(Exception e) {}

		// [0..1] OriginalControlSum	= IMP_TOT (Total)

		try {
			// Cents to currency units: 123456 becomes 1234.56. setScale(2) without a rounding mode
			// throws if more than two decimals remain; that would need a fractional input, and the
			// catch then leaves the sum unset.
			orgGrpInf.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		}
		catch(Exception e) {}

		// [0..1] Group Status	= ESTADO del CabPres

		try {
			if(!cabPres.getEstado().trim().isEmpty()) {

				TransactionGroupStatus3Code status = null;

				try {
					// The trimmed state must equal an enum constant name exactly, case included.
					// Any other value is only logged, and GrpSts stays unset.
					status = TransactionGroupStatus3Code.valueOf(cabPres.getEstado().trim());
					orgGrpInf.setGrpSts(status);
				}
				catch(IllegalArgumentException e) {
					logger.warn("El estado del Grupo "+status+" no tiene un valor válido.");
				}
			}
		}
		catch(Exception e) {}

		// [0..n] Status Reason Info.

		try {
			// The originator and the reason are written only when a reason is present, and all go
			// into the first StatusReasonInformation8, which is created on demand.
			if(!cabPres.getRazonEstado().trim().isEmpty()) {
				// The originator id is written as BICOrBEI only when it matches the BIC pattern.
				// Other ids are not written at all.
				Matcher m = SepaPatterns.ANY_BIC.matcher(cabPres.getIdOriginador().trim());

				if(m.matches()) {
					if(orgGrpInf.getStsRsnInf().isEmpty())
						orgGrpInf.getStsRsnInf().add(factory.createStatusReasonInformation8());
					orgGrpInf.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification32());
					orgGrpInf.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty6Choice());
					orgGrpInf.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification4());
					orgGrpInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setBICOrBEI(cabPres.getIdOriginador().trim());
				}


				if(!cabPres.getNomOriginador().trim().isEmpty()) {
					if(orgGrpInf.getStsRsnInf().isEmpty())
						orgGrpInf.getStsRsnInf().add(factory.createStatusReasonInformation8());
					// Reuses the Orgtr built in the BIC step, so the name is added next to the id
					// instead of replacing it.
					if(orgGrpInf.getStsRsnInf().get(0).getOrgtr() == null) orgGrpInf.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification32());
					orgGrpInf.getStsRsnInf().get(0).getOrgtr().setNm(cabPres.getNomOriginador().trim());
				}

				// [0..1] Status Reason Info.	Reason	= RAZON_ESTADO del CabPresTy

				if(!cabPres.getRazonEstado().trim().isEmpty()) {
					if(orgGrpInf.getStsRsnInf().isEmpty())
						orgGrpInf.getStsRsnInf().add(factory.createStatusReasonInformation8());
					orgGrpInf.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
					orgGrpInf.getStsRsnInf().get(0).getRsn().setCd(cabPres.getRazonEstado().trim());
				}
			}
		}
		catch(Exception e) {}

		return orgGrpInf;
	}

	/**
	 * Original Support
	 */
	public OriginalPaymentInformation1 getOrgPmtInf(CabOrdFechTy cabOrdFech, DatosTotales datosTotales) {
		OriginalPaymentInformation1 pago = factory.createOriginalPaymentInformation1();

		// [1..1]	OriginalPaymentInfoId	= ID_PAGO_ORIG del CabOrdFechTy	

		try {
			// Unlike the header fields, the id is null-checked explicitly. A blank id leaves
			// OrgnlPmtInfId unset.
			if(cabOrdFech.getIdPagoOrig() != null && !cabOrdFech.getIdPagoOrig().trim().trim().isEmpty())
				pago.setOrgnlPmtInfId(cabOrdFech.getIdPagoOrig().trim());
		}
		catch(Exception e) {}

		// [0..1]	OriginalNumberOfTransactions = NUM_REGS_INDIV (Total)

		try {
			pago.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
		}
		catch(Exception e) {}

		// [0..1]	OriginalControlSum		= IMP_TOT (Total)

		try {
			pago.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		}
		catch(Exception e) {}

		// [0..1]	Payment Information Status	= ESTADO del CabOrdFechTy

		try {
			// Same lookup as the group status, but against the ordering header's state, and the
			// result goes to PmtInfSts.
			if(cabOrdFech.getEstado() != null && !cabOrdFech.getEstado().trim().trim().isEmpty()) {

				TransactionGroupStatus3Code status = null;

				try {
					status = TransactionGroupStatus3Code.valueOf(cabOrdFech.getEstado().trim());
					pago.setPmtInfSts(status);
				}
				catch(IllegalArgumentException e) {
					logger.warn("El estado del Pago "+status+" no tiene un valor válido.");
				}


			}
		}
		catch(Exception e) {}


		return pago;
	}

	/************************* Payment Transaction Information *********************/

	/**
	 * <!PaymentTransactionInformation>
	 */
	public PaymentTransactionInformation25 getPmtTxInf(CabPresTy cabPres, CabOrdFechTy cabOrdFech, 
			IndivPrimObTy indivPrimOb, IndivSegOpTy indivSegOp) throws Exception {

		PaymentTransactionInformation25 pmtTxInf = factory.createPaymentTransactionInformation25();

		// [1..1]  <!StatusId>
		try {
			// From here on, each field of the individual records is copied only when non-blank. A
			// null field throws and its own catch skips it.
			if(!indivPrimOb.getIdEstado().trim().isEmpty()) {
				pmtTxInf.setStsId(indivPrimOb.getIdEstado().trim());
			}
		} catch(Exception e) {}

		// [1..1] <!OriginalInstructionIdentification> 
		try {
			if(!indivPrimOb.getIdInstrOrig().trim().isEmpty()) {
				pmtTxInf.setOrgnlInstrId(indivPrimOb.getIdInstrOrig().trim());
			}
		} catch(Exception e) {}

		// [1..1] <!OriginalEndToEndIdentification>
		try {
			if(!indivPrimOb.getIdExtAExt().trim().isEmpty()) {
				pmtTxInf.setOrgnlEndToEndId(indivPrimOb.getIdExtAExt().trim());
			}
		} catch(Exception e) {}

		// [0..1] <!TransactionStatus>
		try {
			if(!indivPrimOb.getEstado().trim().isEmpty()) {
				TransactionIndividualStatus3Code status = null;

				try {
					// This status can be overwritten further down with RJCT when a return reason
					// is present.
					status = TransactionIndividualStatus3Code.valueOf(indivPrimOb.getEstado().trim());
					pmtTxInf.setTxSts(status);
				}
				catch(IllegalArgumentException e) {
					logger.warn("El estado de la operación "+status+" no tiene un valor válido.");
				}
			}
		} catch(Exception e) {}

		// [0..n] <!Status Reason Information> (...)
		// <Orgtr>
		// <Id>
		// <OrgId>
		// <BICOrBEI>
		try {
			// The originator, the additional information and the reason all go into the first
			// status-reason entry, which is created when the list is empty.
			if(!indivSegOp.getIdOriginador().trim().isEmpty()) {

				if(pmtTxInf.getStsRsnInf().isEmpty())
					pmtTxInf.getStsRsnInf().add(factory.createStatusReasonInformation8());

				// Sets a new Orgtr with only the BIC id. The name step below keeps this object
				// instead of replacing it.
				pmtTxInf.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification32());
				pmtTxInf.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty6Choice());
				pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification4());
				pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setBICOrBEI(indivSegOp.getIdOriginador().trim());
			}
		} catch(Exception e) {}

		//	<Nm>
		try {
			if(!indivSegOp.getNombreOriginador().trim().isEmpty()) {

				if(pmtTxInf.getStsRsnInf().isEmpty())
					pmtTxInf.getStsRsnInf().add(factory.createStatusReasonInformation8());

				if(pmtTxInf.getStsRsnInf().get(0).getOrgtr() == null) pmtTxInf.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification32());
				pmtTxInf.getStsRsnInf().get(0).getOrgtr().setNm(indivSegOp.getNombreOriginador().trim());

			}
		} catch(Exception e) {}

		// [0..n] <!AdditionalInformation> (...)
		try {
			if(!indivSegOp.getInfoAdicional().trim().isEmpty()) {

				if(pmtTxInf.getStsRsnInf().isEmpty())
					pmtTxInf.getStsRsnInf().add(factory.createStatusReasonInformation8());

				// Additional information is appended, so the first status-reason entry carries it
				// as one more line.
				pmtTxInf.getStsRsnInf().get(0).getAddtlInf().add(indivSegOp.getInfoAdicional().trim());
			}
		} catch(Exception e) {}

		// <!Reason>
		// <Cd>
		try {
			if(indivPrimOb.getMotDevo() != null && !indivPrimOb.getMotDevo().trim().isEmpty()) {

				// Any non-blank return reason forces the status to RJCT, whatever the status field
				// said.
				pmtTxInf.setTxSts(TransactionIndividualStatus3Code.RJCT);
			}
		} catch(Exception e) {}
		try {
			if(!indivPrimOb.getMotDevo().trim().isEmpty()) {

				if(pmtTxInf.getStsRsnInf().isEmpty())
					pmtTxInf.getStsRsnInf().add(factory.createStatusReasonInformation8());

				pmtTxInf.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
				// The reason code is stored as read, without trimming, although only its trimmed
				// form was tested.
				pmtTxInf.getStsRsnInf().get(0).getRsn().setCd(indivPrimOb.getMotDevo());
			}
		} catch(Exception e) {}

		// [0..1] <!OriginalTransactionReference>
		// <InstdAmt Ccy="XXX">	(... +)	(Part of Choice <Amt> (0..1)
		try {
			if(indivPrimOb.getImpTx() != null) { 

				pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference13());
				pmtTxInf.getOrgnlTxRef().setAmt(factory.createAmountType3Choice());
				pmtTxInf.getOrgnlTxRef().getAmt().setInstdAmt(factory.createActiveOrHistoricCurrencyAndAmount());
				pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setCcy("EUR");
				// Same cents conversion as the totals, for example 5000 becomes 50.00. The
				// currency is always EUR.
				pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setValue(new BigDecimal(indivPrimOb.getImpTx()).divide(new BigDecimal(100)).setScale(2));
			}
		} catch(Exception e) {}

		// <ReqdExctnDt>
		try {
			// OrgnlTxRef may be missing when there is no amount. Creating it here keeps the later
			// getOrgnlTxRef() chains from failing.
			if(pmtTxInf.getOrgnlTxRef() == null) { 
				pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference13());
			}

			pmtTxInf.getOrgnlTxRef().setReqdExctnDt(indivPrimOb.getFechCobOrig());

		} catch(Exception e) {}

		// <PmtTpInf>
		// <SvcLvl>
		try {

			if(pmtTxInf.getOrgnlTxRef() == null) {
				pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference13());
			}

			// PmtTpInf is always created fresh with service level SEPA. The local instrument and
			// category purpose steps below rely on it existing.
			pmtTxInf.getOrgnlTxRef().setPmtTpInf(factory.createPaymentTypeInformation22());
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().setSvcLvl(factory.createServiceLevel8Choice());  
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().setCd("SEPA");
		} catch(Exception e) {}


		// <LclInstrm>	- <Cd>

		try {
			// The trimmed layout version picks the local instrument: 34156 gives code SDCL, 34171
			// gives code INST, and 34182 gives proprietary VOP. Any other value leaves LclInstrm
			// unset.
			if(cabPres.getVersCuad().trim().equals("34156")) {

				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("SDCL");
			}
		} catch(Exception e) {}

		try {
			if(cabPres.getVersCuad().trim().equals("34171")) {

				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("INST");
			}
		} catch(Exception e) {}

		// <LclInstrm>	- <Prtry>
		try {
			if(cabPres.getVersCuad().trim().equals("34182")) {

				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setPrtry("VOP");
			}
		} catch(Exception e) {}

		// [0..1]  <CtgyPurp> - Cd
		try {
			// Trimming happens before the null test, so a null type throws here and the catch
			// skips CtgyPurp.
			String tipoTx = indivPrimOb.getTipoTx().trim();				

			if(tipoTx!= null && !tipoTx.isEmpty()) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().setCd(tipoTx);
			}
		} catch(Exception e) {}

		// <RmtInf> - <Ustrd>

		try {

			String cpto = indivPrimOb.getCpto().trim();

			if(cpto!= null && !cpto.isEmpty()) {

				pmtTxInf.getOrgnlTxRef().setRmtInf(factory.createRemittanceInformation5());
				pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().add(cpto);
			}

		} catch(Exception e) {}

		// <Cdtr>
		// <Nm> [1..1]
		try {
			// The deudor fields of the first individual record fill Cdtr, while the ordering
			// header fills Dbtr further down.
			if (!indivPrimOb.getNomDeudor().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setCdtr(factory.createPartyIdentification32());
				pmtTxInf.getOrgnlTxRef().getCdtr().setNm(indivPrimOb.getNomDeudor().trim());
			}
		} catch (Exception e) {}

		// <PstlAdr> [1..1]
		if (pmtTxInf.getOrgnlTxRef() == null) {
			pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference13());
		}
		
		// An exception from the helper is not caught here and leaves getPmtTxInf. A null result
		// means there is no address to attach.
		PostalAddress6 postalA =  getPostalAddressFromAddress(indivPrimOb.getAdrDeu());
		if (postalA != null){
			if (indivPrimOb.getAdrDeu() != null){
				if (pmtTxInf.getOrgnlTxRef().getCdtr() == null) {
					pmtTxInf.getOrgnlTxRef().setCdtr(factory.createPartyIdentification32());
				}
				pmtTxInf.getOrgnlTxRef().getCdtr().setPstlAdr(postalA);
			}

		}
		
		// <Cdtr> - <Id>
		
		try {
			// With type 1, a code starting with "I" goes to OrgId Othr without its first letter,
			// so "IB12345678" becomes "B12345678". A code starting with "A" goes to BICOrBEI the
			// same way. With type 2, a code starting with "J" goes to PrvtId Othr. Other types and
			// prefixes add no Id.
			if(indivPrimOb.getTipoIdDeu()==1) {
				String idDeuCod = indivPrimOb.getIdDeuCod().trim();

				if(idDeuCod.startsWith("I")) {
	
					if(pmtTxInf.getOrgnlTxRef().getCdtr() == null) {
						pmtTxInf.getOrgnlTxRef().setCdtr(factory.createPartyIdentification32());
					}
					
					if(pmtTxInf.getOrgnlTxRef().getCdtr().getId() == null) {
						pmtTxInf.getOrgnlTxRef().getCdtr().setId(factory.createParty6Choice());
					}
	
					if(pmtTxInf.getOrgnlTxRef().getCdtr().getId().getOrgId() == null) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getId().setOrgId(factory.createOrganisationIdentification4());
					}
	
					if(pmtTxInf.getOrgnlTxRef().getCdtr().getId().getOrgId().getOthr().isEmpty()) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
					}
	
					pmtTxInf.getOrgnlTxRef().getCdtr().getId().getOrgId().getOthr().get(0).setId(idDeuCod.substring(1));
				}
				
				else if(!idDeuCod.isEmpty()){ 
					if (idDeuCod.startsWith("A")) {
	
						if(pmtTxInf.getOrgnlTxRef().getCdtr() == null) {
							pmtTxInf.getOrgnlTxRef().setCdtr(factory.createPartyIdentification32());
						}
	
						// The "A" branch replaces any existing Id instead of reusing it.
						pmtTxInf.getOrgnlTxRef().getCdtr().setId(factory.createParty6Choice());
						pmtTxInf.getOrgnlTxRef().getCdtr().getId().setOrgId(factory.createOrganisationIdentification4());
						pmtTxInf.getOrgnlTxRef().getCdtr().getId().getOrgId().setBICOrBEI(idDeuCod.substring(1));
	
					}
	
				}
			}
			
			else if(indivPrimOb.getTipoIdDeu()==2) {
				
				String idDeuCod = indivPrimOb.getIdDeuCod().trim();
				
				if (idDeuCod.startsWith("J")) {
					
					if(pmtTxInf.getOrgnlTxRef().getCdtr() == null) {
						pmtTxInf.getOrgnlTxRef().setCdtr(factory.createPartyIdentification32());
					}
					
					if (pmtTxInf.getOrgnlTxRef().getCdtr().getId() == null) {
						pmtTxInf.getOrgnlTxRef().getCdtr().setId(factory.createParty6Choice());
					}
					
					// PrvtId is replaced each time, so the following Othr entry is always freshly
					// added.
					pmtTxInf.getOrgnlTxRef().getCdtr().getId().setPrvtId(factory.createPersonIdentification5());
					
					if(pmtTxInf.getOrgnlTxRef().getCdtr().getId().getPrvtId().getOthr().isEmpty()) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
					}
					
					pmtTxInf.getOrgnlTxRef().getCdtr().getId().getPrvtId().getOthr().get(0).setId(idDeuCod.substring(1));
				}
			}

		} catch(Exception e) {}
		
		//<CdtrAcct>
		try {
			
			if (!indivPrimOb.getCuenDeu().trim().isEmpty()) {
				
				// [0..1] 
				pmtTxInf.getOrgnlTxRef().setCdtrAcct(factory.createCashAccount16());
			
				pmtTxInf.getOrgnlTxRef().getCdtrAcct().setId(factory.createAccountIdentification4Choice());

				// A null kind throws here and leaves the empty CdtrAcct already set.
				String idCuen = indivPrimOb.getIdCuen().value();
				
				// "A": IBAN; "B": otra identificación de cuenta
				
				if(!idCuen.isEmpty()) {
					if(idCuen.startsWith("A")) { 
						pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().setIBAN(indivPrimOb.getCuenDeu().trim());
					}
					
					else if (idCuen.startsWith("B")) { 
						pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().setOthr(factory.createGenericAccountIdentification1()); 
						pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().getOthr().setId(indivPrimOb.getCuenDeu().trim());
					}
				}
			}
						
		} catch(Exception e) {}
		
		// <CdtrAgt> - BIC del deudor, o NOTPROVIDED si no se informa
				
		try {
			// A null BIC throws on trim, and a blank one hits the explicit throw. Both reach the
			// catch, which writes NOTPROVIDED.
			String bicBen = indivPrimOb.getBicDeudor().trim();
			if(bicBen != null && !bicBen.isEmpty())	{
				
				pmtTxInf.getOrgnlTxRef().setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
				
				pmtTxInf.getOrgnlTxRef().getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
				pmtTxInf.getOrgnlTxRef().getCdtrAgt().getFinInstnId().setBIC(bicBen);
			}
			else {
				throw new Exception();
			}
		}
		catch(Exception e) {
			
			// The fallback also runs for any other failure in the block above. It relies on
			// OrgnlTxRef having been created earlier in this method.
			pmtTxInf.getOrgnlTxRef().setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
			
			pmtTxInf.getOrgnlTxRef().getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
			pmtTxInf.getOrgnlTxRef().getCdtrAgt().getFinInstnId().setOthr(factory.createGenericFinancialIdentification1());
			pmtTxInf.getOrgnlTxRef().getCdtrAgt().getFinInstnId().getOthr().setId("NOTPROVIDED");
		}
		

		/************* EL DEUDOR **************/
		
		// <Dbtr>
		// <Nm> (...+)
		
		try {
			// The ordering name fills Dbtr. A blank name leaves Dbtr to be created bare below.
			if (!cabOrdFech.getNomOrd().trim().isEmpty()) {
			pmtTxInf.getOrgnlTxRef().setDbtr(factory.createPartyIdentification32());
			pmtTxInf.getOrgnlTxRef().getDbtr().setNm(cabOrdFech.getNomOrd().trim());
			}
		} catch (Exception e) {}

		// <PstlAdr>  (... +) 

		if (pmtTxInf.getOrgnlTxRef() == null) 
			pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference13());

		// Dbtr must exist before PstlAdr is set. PstlAdr is set even when the helper returns null.
		if(pmtTxInf.getOrgnlTxRef().getDbtr() == null)
			pmtTxInf.getOrgnlTxRef().setDbtr(factory.createPartyIdentification32());

		pmtTxInf.getOrgnlTxRef().getDbtr().setPstlAdr(getPostalAddressFromAddress(cabOrdFech.getAdrOrd()));
		
		// <DbtrAcct>
		// <Id>
		// <IBAN>
		try {
			if (!cabOrdFech.getCuenOrd().trim().isEmpty()) {
				
				pmtTxInf.getOrgnlTxRef().setDbtrAcct(factory.createCashAccount16());
				pmtTxInf.getOrgnlTxRef().getDbtrAcct().setId(factory.createAccountIdentification4Choice());
				// The ordering account is always written as an IBAN, with no check of its kind.
				pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().setIBAN(cabOrdFech.getCuenOrd().trim());
			}
		} catch(Exception e) {}	

		return pmtTxInf;
	}
	
	/**
	 * Builds up to two address lines and a country from an Address. Line one joins the street with
	 * the first 20 characters of the postcode-and-locality field, without a separator. Line two
	 * joins any characters beyond 20 with the province. With a 25-character field, characters 0 to
	 * 19 go on line one and 20 to 24 on line two. Values are appended untrimmed; only the blank
	 * tests trim.
	 */
	private PostalAddress6 getPostalAddressFromAddress(Address address) throws Exception {
		PostalAddress6 postalAddress = factory.createPostalAddress6();

		// <AdrLine> [0..2] (...+)

		// Line1
		try {
			StringBuilder adrLine = new StringBuilder();
			
			// A null address throws in each step and is swallowed, so every part stays empty and
			// the method returns null.
			if(address.getDirViaNomNumDom()!=null && !address.getDirViaNomNumDom().trim().isEmpty()) {
				adrLine.append(address.getDirViaNomNumDom());
			}

			if(address.getDirCpLoc()!=null && !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc=address.getDirCpLoc();

				adrLine.append(codPosLoc.length()>20 ? codPosLoc.substring(0, 20) : codPosLoc);

			}
			
			// Line one is added whenever anything was appended. Line two below uses a trimmed test
			// instead.
			if(adrLine.length()!=0) {
				postalAddress.getAdrLine().add(adrLine.toString());
			}


		}
		catch(Exception e) {}

		// Line2
		try {
			StringBuilder adrLine = new StringBuilder();

			if(address.getDirCpLoc()!=null && !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();

				if(codPosLoc.length()>20) 
					adrLine.append(codPosLoc.substring(20));
			}
			
			if(address.getDirProv()!=null && !address.getDirProv().trim().isEmpty()) {
				adrLine.append(address.getDirProv());
			}

			if(!adrLine.toString().trim().isEmpty()) {
				postalAddress.getAdrLine().add(adrLine.toString());
			}
		}
		catch(Exception e) {}

		// [0..1] Country
		try {
			String ctry = address.getPais();

			if (ctry != null && !ctry.trim().isEmpty()) {
				// The country is stored untrimmed once it is known to be non-blank.
				postalAddress.setCtry(ctry);
			}
		} catch(Exception e) {}
		
		// [I- CONTROL DE ERROR]
		try {
			String ctry = null;
			String adrLine1 = null;
			String adrLine2 = null;
			
			try {
				if(postalAddress != null && postalAddress.getCtry() != null) {
					ctry = postalAddress.getCtry();
				}
			}catch(Exception e) {}
			try {
				// A missing line throws IndexOutOfBoundsException, which is swallowed and leaves
				// the local null for the test below.
				adrLine1= postalAddress.getAdrLine().get(0);
			}catch(Exception e) {}
			try {
				adrLine2= postalAddress.getAdrLine().get(1);
			}catch(Exception e) {}
			
			// Lines without a country only log and raise the warning flag. The method still
			// returns the address.
			if((ctry==null || ctry.isEmpty()) && ((adrLine1!=null && !adrLine1.isEmpty()) || (adrLine2!=null && !adrLine2.isEmpty()))) {
				// Only line one is quoted, so an address with only line two logs "null".
				logger.warn("Se ha informado la direccion \""+adrLine1+"\" sin pais.");
				this.warning=true;
			}
		} catch(Exception e) {
			throw new Exception("El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
		}
		// [F- CONTROL DE ERROR]
		
		return (postalAddress.getAdrLine().isEmpty() && postalAddress.getCtry()==null) ? null : postalAddress;
	}
	
	/**
	 * True once any address processed by this instance had lines but no country.
	 */
	public boolean isWarning() {
		return warning;
	}
}
