/*
 * Builds the parts of an ISO 20022 reject report from parsed flat-file SEPA records: the group
 * header, the original group and payment summaries, and one rejected transaction per pair of
 * individual records. Each public method creates its objects through the shared factory and fills
 * each field inside its own try block, so a missing or malformed input leaves only that field
 * unset. Amounts held in cents are divided by 100 and scaled to two decimals. Parametros decides
 * whether free-text fields supply identifiers. Address conversion sets a warning flag, read
 * through isWarning, which nothing here resets, so it covers every call made on one instance.
 */
package com.calteto.mmdd.editran.parser.dev19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.dev19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.SequenceType1Code;
import com.calteto.mmdd.editran.dao.dev19x4.iso20022.TransactionIndividualStatus3Code;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.Address;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.parser.SepaParser;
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

public class PlanoToXml {

	/**
	 * Single factory used by every builder method, so all objects of one report come from the same
	 * instance.
	 */
	private final ObjectFactory factory;
	private final Parametros parametros;
	/**
	 * Becomes true the first time an address with lines but no country is converted and is never
	 * cleared here, so it reports on all calls made so far.
	 */
	private boolean warning = false;

	private static final Logger logger = LoggerFactory
			.getLogger(PlanoToXml.class);

	public PlanoToXml(Parametros parametros) {
		factory = new ObjectFactory();
		this.parametros = parametros;
	}

	/**
	 * Fills MsgId, CreDtTm and the creditor agent BIC. Each field is independent, so a failure in
	 * one still returns a header with the others set.
	 */
	public GroupHeader36 getGrpHdr(CabPresTy cabPres) {

		GroupHeader36 grpHdr = factory.createGroupHeader36();

		try {
			String msgId = cabPres.getIdFich().trim();
			// The id always gets a "DA" prefix, e.g. "123" becomes "DA123", while "DA123" is left
			// as it is.
			if ( ! msgId.startsWith("DA"))
				msgId = "DA" + msgId;
			// Caps MsgId at 35 characters. An id of exactly 35 goes through substring unchanged.
			if(msgId.length()<35)
				grpHdr.setMsgId(msgId);
			else
				grpHdr.setMsgId(msgId.substring(0, 35));
		} catch (Exception e) {
		}

		try {
			XMLGregorianCalendar creDtTm = cabPres.getFechCre();
			// The time fields of the creation calendar are zeroed so only the date carries
			// meaning. A null date throws here and CreDtTm stays unset.
			creDtTm.setHour(0);
			creDtTm.setMinute(0);
			creDtTm.setSecond(0);
			grpHdr.setCreDtTm(creDtTm);
		} catch (Exception e) {
		}

		try {
			// Builds the 8-character entity+office key by left-padding each part with zeros to 4
			// places, e.g. entity "81" and office "1" give "00810001".
			String entYOf = String.format("%4s", cabPres.getEntRecept())
					.replace(" ", "0")
					+ String.format("%4s", cabPres.getOfRecept()).replace(" ",
							"0");
			String bic = null;
			List<ParejaEntidad> entidades = SepaParser.getEntidades();
			// Exact entity+office match. The loop does not break, so if several entries match, the
			// last one wins.
			for (ParejaEntidad entidad : entidades) {
				if (entYOf.equals(entidad.getEntidadYOficina())) {
					bic = entidad.getBic();
				}
			}
			// Fallback to wildcard entries: an entry whose text after the first 4 characters trims
			// to "*" matches every office of that entity, e.g. "0081*" matches "00810001". Again
			// the last match wins.
			if (bic == null) {
				for (ParejaEntidad entidad : entidades) {
					if (entidad
							.getEntidadYOficina()
							.substring(4,
									entidad.getEntidadYOficina().length())
							.trim().equals("*")
							&& entYOf.startsWith(entidad.getEntidadYOficina()
									.substring(0, 4))) {
						bic = entidad.getBic();
					}

				}
			}
						
			// A BIC that does not match ANY_BIC leaves CdtrAgt unset, as does any failure in the
			// lookup above.
			Matcher m = SepaPatterns.ANY_BIC.matcher(bic);
			
			if (m.matches()) {
				grpHdr.setCdtrAgt(factory
						.createBranchAndFinancialInstitutionIdentification4());
				grpHdr.getCdtrAgt().setFinInstnId(
						factory.createFinancialInstitutionIdentification7());

				grpHdr.getCdtrAgt().getFinInstnId().setBIC(bic);			
			}
		} catch (Exception e) {
		}

		return grpHdr;

	}

	/**
	 * Fills the original group summary. OrgnlMsgId is derived from the original file id in one of
	 * three ways, and the counts and sum come from the totals record.
	 */
	public OriginalGroupInformation20 getOrgGrpInf(CabAcrFechTy cabAcrFechTy, IndivPrimObTy indivPrimObTy, DatosTotales datosTotales) {
		OriginalGroupInformation20 orgGrpIng = factory
				.createOriginalGroupInformation20();

		XMLGregorianCalendar calendar;
		try  {			
			// If the id parses with convertConGuiones, the trimmed id is used as it is, with no
			// 35-character cap.
			if (new DateConverter().convertConGuiones(cabAcrFechTy.getIdFichOrig().trim())!=null) {
				orgGrpIng.setOrgnlMsgId(cabAcrFechTy.getIdFichOrig().trim());
			}		
			else if ((calendar = new DateConverter().convert(cabAcrFechTy.getIdFichOrig().trim()))!=null) {
				// cojo la fecha del IdFich
				String orgnlMsgId = new DateConverter().toStringXml(calendar);
				// le añado una parte del IdFich (de posicion 9 a final)
				orgnlMsgId += (cabAcrFechTy.getIdFichOrig().substring(8, cabAcrFechTy.getIdFichOrig().length()));
				// Else-if branch: the id parsed as a date, so OrgnlMsgId is that date in XML form
				// followed by the untrimmed id from index 8 on. For example, a 40-character result
				// is cut to its first 35.
				int maxLength = (orgnlMsgId.length() < 35 ? orgnlMsgId.length() : 35);
				orgGrpIng.setOrgnlMsgId(orgnlMsgId.substring(0, maxLength));
			} else {
				// Last resort: the original collection date string followed by the trimmed id.
				// Each part is in its own try, so either may be missing. If both fail, OrgnlMsgId
				// is set to an empty string.
				StringBuilder orgnlMsgId = new StringBuilder(); 
				try {
					orgnlMsgId.append(new DateConverter().toStringXml(indivPrimObTy.getFechCobOrig()));	
				}catch (Exception e) {}
				try {
					orgnlMsgId.append(cabAcrFechTy.getIdFichOrig().trim());
				}catch (Exception e) {}

				try {
					orgGrpIng.setOrgnlMsgId(orgnlMsgId.substring(0, (orgnlMsgId.length() < 35 ? orgnlMsgId.length() : 35)));
				}catch (Exception e) {}
			}
		} catch (Exception e) {
		}

		try {
			// Fixed message name id of the original message.
			orgGrpIng.setOrgnlMsgNmId("pain.008.001.02");
		} catch (Exception e) {
		}

		try {
			orgGrpIng.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
		} catch (Exception e) {
		}

		try {
			// ImpTot is in cents, e.g. 12345 becomes 123.45 after the divide by 100 and
			// setScale(2).
			orgGrpIng.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e) {
		}

		return orgGrpIng;

	}

	/**
	 * Fills the original payment summary with the same count and control sum as the group level.
	 */
	public OriginalPaymentInformation1 getOrgPmtInf(CabAcrFechTy cabAcrFech,
			DatosTotales datosTotales) {

		OriginalPaymentInformation1 pago = factory
				.createOriginalPaymentInformation1();

		try {
			// When escribirLibre is on and the first 35 characters of Libre are not blank, they
			// become the payment info id. Otherwise the trimmed original file id is used.
			if (parametros.isEscribirLibre() && cabAcrFech.getLibre().substring(0, 35) != null
					&& !cabAcrFech.getLibre().substring(0, 35).trim().isEmpty()) {
				pago.setOrgnlPmtInfId(cabAcrFech.getLibre().substring(0, 35).trim());
			} else {
				pago.setOrgnlPmtInfId(cabAcrFech.getIdFichOrig().trim());
			}
		} catch (Exception e) {
		}

		try {
			pago.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
		} catch (Exception e) {
		}

		try {
			// Converts cents to euros, e.g. 2500 becomes 25.00. Any failure leaves the sum unset.
			pago
					.setOrgnlCtrlSum(new BigDecimal(
							datosTotales.getImpTot()).divide(
							new BigDecimal(100)).setScale(2));
		} catch (Exception e) {
		}


		return pago;
	}

	/**
	 * Builds one rejected transaction from the presenter header, the creditor header and the two
	 * individual records. OrgnlTxRef is recreated lazily wherever an earlier block may have failed
	 * before creating it. The two postal address steps run outside any try, so an exception from
	 * getPostalAddressFromAddress propagates to the caller.
	 */
	public PaymentTransactionInformation25 infoPago(CabPresTy cabPres,
			CabAcrFechTy cabAcrFech, IndivPrimObTy indivPrimOb,
			IndivSegOpTy indivSegOp) throws Exception {

		PaymentTransactionInformation25 pmtTxInf = factory
				.createPaymentTransactionInformation25();

		try {
			// Status id and original instruction id are copied only when escribirLibre is on and
			// the value is not blank.
			if (parametros.isEscribirLibre() && indivSegOp.getStsId()!= null && ! indivSegOp.getStsId().trim().isEmpty()) {
				pmtTxInf.setStsId(indivSegOp.getStsId().trim());
			}
		} catch (Exception e) {
		}

		try {
			if (parametros.isEscribirLibre() && indivSegOp.getOrgnlInstrId()!= null && ! indivSegOp.getOrgnlInstrId().trim().isEmpty())
				pmtTxInf.setOrgnlInstrId(indivSegOp.getOrgnlInstrId().trim());
		} catch (Exception e) {
		}

		try {
			// A null or blank RefAde leaves OrgnlEndToEndId unset.
			if (!indivPrimOb.getRefAde().trim().isEmpty())
				pmtTxInf.setOrgnlEndToEndId(indivPrimOb.getRefAde().trim());
		} catch (Exception e) {
		}

		try {
			// Every transaction built here carries status RJCT.
			pmtTxInf.setTxSts(TransactionIndividualStatus3Code.RJCT);
		} catch (Exception e) {
		}

		try {
			// The return reason code from MotDevo goes into the first status reason entry, which
			// is created if the list is empty.
			if (pmtTxInf.getStsRsnInf().isEmpty()) {
				pmtTxInf.getStsRsnInf().add(
						factory.createStatusReasonInformation8());
			}

			pmtTxInf.getStsRsnInf().get(0).setRsn(
					factory.createStatusReason6Choice());
			pmtTxInf.getStsRsnInf().get(0).getRsn().setCd(
					indivPrimOb.getMotDevo());
		} catch (Exception e) {
		}

		try {
			pmtTxInf
					.setOrgnlTxRef(factory.createOriginalTransactionReference13());
			pmtTxInf.getOrgnlTxRef().setAmt(factory.createAmountType3Choice());
			pmtTxInf.getOrgnlTxRef().getAmt().setInstdAmt(
					factory.createActiveOrHistoricCurrencyAndAmount());
			pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setCcy(
					"EUR"); // SIEMPRE EUR
			// Amount is in cents and the currency is fixed, e.g. ImpAd 2500 becomes 25.00 EUR.
			pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setValue(
					new BigDecimal(indivPrimOb.getImpAd()).divide(
							new BigDecimal(100)).setScale(2));
		} catch (Exception e) {
		}

		try {
			// OrgnlTxRef is rebuilt only if the amount block failed before setting it, so each
			// date here is set independently of the amount.
			if (pmtTxInf.getOrgnlTxRef() == null)
				pmtTxInf
						.setOrgnlTxRef(factory
								.createOriginalTransactionReference13());

			pmtTxInf.getOrgnlTxRef().setReqdColltnDt(
					indivPrimOb.getFechCobOrig());
		} catch (Exception e) {
		}

		try {
			if (pmtTxInf.getOrgnlTxRef() == null)
				pmtTxInf
						.setOrgnlTxRef(factory
								.createOriginalTransactionReference13());
			pmtTxInf.getOrgnlTxRef().setIntrBkSttlmDt(cabAcrFech.getFechDevo());
		} catch (Exception e) {
		}

		try {
			// A non-blank IdAcr becomes the first Othr id of the creditor scheme private
			// identification.
			if (cabAcrFech.getIdAcr() != null
					&& !cabAcrFech.getIdAcr().trim().isEmpty()) {

				if (pmtTxInf.getOrgnlTxRef() == null)
					pmtTxInf.setOrgnlTxRef(factory
							.createOriginalTransactionReference13());
				pmtTxInf.getOrgnlTxRef().setCdtrSchmeId(
						factory.createPartyIdentification32());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().setId(
						factory.createParty6Choice());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().setPrvtId(
						factory.createPersonIdentification5());
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId()
						.getOthr().add(
								factory.createGenericPersonIdentification1());

				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId()
						.getOthr().get(0).setId(cabAcrFech.getIdAcr().trim());

			}
		} catch (Exception exc) {
		}
		// Completes the scheme id chain even when IdAcr is blank, so the first Othr entry always
		// gets scheme name "SEPA" unless this block fails.
		try {
			if (pmtTxInf.getOrgnlTxRef() == null)
				pmtTxInf
						.setOrgnlTxRef(factory
								.createOriginalTransactionReference13());
			if (pmtTxInf.getOrgnlTxRef().getCdtrSchmeId() == null)
				pmtTxInf.getOrgnlTxRef().setCdtrSchmeId(
						factory.createPartyIdentification32());
			if (pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId() == null)
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().setId(
						factory.createParty6Choice());
			if (pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId() == null)
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().setPrvtId(
						factory.createPersonIdentification5());
			if (pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId()
					.getOthr() == null
					|| pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId()
							.getPrvtId().getOthr().isEmpty())
				pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId()
						.getOthr().add(
								factory.createGenericPersonIdentification1());
			pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId()
					.getOthr().get(0).setSchmeNm(
							factory.createPersonIdentificationSchemeName1Choice());
			pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId()
					.getOthr().get(0).getSchmeNm().setPrtry("SEPA");

		} catch (Exception exc) {
		}

		try {
			if (pmtTxInf.getOrgnlTxRef() == null)
				pmtTxInf
						.setOrgnlTxRef(factory
								.createOriginalTransactionReference13());
			// Replaces any existing payment type info with a new one whose service level is
			// "SEPA".
			pmtTxInf.getOrgnlTxRef().setPmtTpInf(
					factory.createPaymentTypeInformation22());
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().setSvcLvl(
					factory.createServiceLevel8Choice());
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().setCd("SEPA");
		} catch (Exception e) {
		}

		// LocalInstrument segun la version del cuaderno
		try {
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().setLclInstrm(
					factory.createLocalInstrument2Choice());
			// Version 19143 maps to CORE, 19154 to COR1 and 19445 to B2B. Any other version leaves
			// an empty LclInstrm object in place.
			if (cabPres.getVersCuad().trim().equals("19143")) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd(
						"CORE");
			} else if (cabPres.getVersCuad().trim().equals("19154")) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd(
						"COR1");
			} else if (cabPres.getVersCuad().trim().equals("19445")) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd(
						"B2B");
			}
		} catch (Exception e) {
			// Si no se puede informar no hacer nada
		}

		try {
			// SeqTp takes the enum with the same value string as TipoAd. Any failure leaves SeqTp
			// unset.
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().setSeqTp(
					SequenceType1Code.fromValue(indivPrimOb.getTipoAd().value()));
		} catch (Exception e) {
		}

		try {
			// A non-blank category purpose becomes the CtgyPurp code. A null value throws on trim
			// and is skipped.
			String catProp = indivPrimOb.getCatProp().trim();
			if (!(catProp == null || catProp.isEmpty())) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setCtgyPurp(
						factory.createCategoryPurpose1Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().setCd(
						catProp);
			}
		} catch (Exception e) {
		}

		try {
			if (!indivPrimOb.getRefMan().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setMndtRltdInf(
						factory.createMandateRelatedInformation6());
				pmtTxInf.getOrgnlTxRef().getMndtRltdInf().setMndtId(
						indivPrimOb.getRefMan().trim());
			}
		} catch (Exception e) {
		}

		try {
			// The signature date is set even when there is no mandate id, creating MndtRltdInf if
			// the block above did not.
			if (pmtTxInf.getOrgnlTxRef().getMndtRltdInf() == null)
				pmtTxInf.getOrgnlTxRef().setMndtRltdInf(
						factory.createMandateRelatedInformation6());
			pmtTxInf.getOrgnlTxRef().getMndtRltdInf().setDtOfSgntr(
					indivPrimOb.getFechFirmMand());
		} catch (Exception e) {
		}

		try {
			// A non-blank concept becomes the single unstructured remittance line.
			String cpto = indivPrimOb.getCpto().trim();
			if (!(cpto == null || cpto.isEmpty())) {
				pmtTxInf.getOrgnlTxRef().setRmtInf(
						factory.createRemittanceInformation5());
				pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().add(cpto);
			}
		} catch (Exception e) {
		}

		try {
			if (!indivPrimOb.getNomDeudor().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setDbtr(
						factory.createPartyIdentification32());
				pmtTxInf.getOrgnlTxRef().getDbtr().setNm(
						indivPrimOb.getNomDeudor().trim());
			}
		} catch (Exception e) {
		}

		// Runs outside any try: the debtor party is always present. PstlAdr is null when the
		// helper finds neither address lines nor a country.
		if (pmtTxInf.getOrgnlTxRef() == null)
			pmtTxInf.setOrgnlTxRef(factory
					.createOriginalTransactionReference13());
		if (pmtTxInf.getOrgnlTxRef().getDbtr() == null)
			pmtTxInf.getOrgnlTxRef().setDbtr(
					factory.createPartyIdentification32());
		pmtTxInf.getOrgnlTxRef().getDbtr().setPstlAdr(
				getPostalAddressFromAddress(indivPrimOb.getAdrDeu()));

		// DbtrId opcion 1

		try {
			// Debtor id type 1 is an organisation id chosen by prefix. "I" puts the rest into the
			// first Othr id, e.g. "IB12345678" gives "B12345678", with an optional issuer. "A" is
			// handled below. Any other prefix adds no id.
			if (indivPrimOb.getTipoIdDeu() == 1) {
				String idDeuCod = indivPrimOb.getIdDeuCod().trim();

				if (idDeuCod.startsWith("I")) {

					if (pmtTxInf.getOrgnlTxRef().getDbtr() == null)
						pmtTxInf.getOrgnlTxRef().setDbtr(
								factory.createPartyIdentification32());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getId() == null)
						pmtTxInf.getOrgnlTxRef().getDbtr().setId(
								factory.createParty6Choice());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId() == null)
						pmtTxInf.getOrgnlTxRef().getDbtr().getId().setOrgId(
								factory.createOrganisationIdentification4());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId()
							.getOthr().isEmpty())
						pmtTxInf
								.getOrgnlTxRef()
								.getDbtr()
								.getId()
								.getOrgId()
								.getOthr()
								.add(
										factory
												.createGenericOrganisationIdentification1());
					pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId()
							.getOthr().get(0).setId(
									idDeuCod.substring(1, (idDeuCod.length())));
					try {
						if (!indivPrimOb.getIdDeuEmiCod().trim().isEmpty()) {
							pmtTxInf.getOrgnlTxRef().getDbtr().getId()
									.getOrgId().getOthr().get(0).setIssr(
											indivPrimOb.getIdDeuEmiCod().trim());
						}
					} catch (Exception e) {
					}

				} else if (!idDeuCod.isEmpty() && idDeuCod.startsWith("A")) {

					if (pmtTxInf.getOrgnlTxRef().getDbtr() == null)
						pmtTxInf.getOrgnlTxRef().setDbtr(
								factory.createPartyIdentification32());
					// Prefix "A" puts the rest of the code into BICOrBEI. A new Id and OrgId
					// replace whatever was there before.
					pmtTxInf.getOrgnlTxRef().getDbtr().setId(
							factory.createParty6Choice());
					pmtTxInf.getOrgnlTxRef().getDbtr().getId().setOrgId(
							factory.createOrganisationIdentification4());
					pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId()
							.setBICOrBEI(idDeuCod.substring(1));

				}
			}

			// DbtrId opcion 2

			else if (indivPrimOb.getTipoIdDeu() == 2) {

				// Debtor id type 2 is a private id. Only prefix "J" is used, e.g. "J12345678Z"
				// gives Othr id "12345678Z" with an optional issuer. Other prefixes or types add
				// nothing.
				String idDeuCod = indivPrimOb.getIdDeuCod().trim();

				if (idDeuCod.startsWith("J")) {

					if (pmtTxInf.getOrgnlTxRef().getDbtr() == null)
						pmtTxInf.getOrgnlTxRef().setDbtr(
								factory.createPartyIdentification32());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getId() == null)
						pmtTxInf.getOrgnlTxRef().getDbtr().setId(
								factory.createParty6Choice());

					pmtTxInf.getOrgnlTxRef().getDbtr().getId().setPrvtId(
							factory.createPersonIdentification5());
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId()
							.getOthr().isEmpty())
						pmtTxInf
								.getOrgnlTxRef()
								.getDbtr()
								.getId()
								.getPrvtId()
								.getOthr()
								.add(
										factory
												.createGenericPersonIdentification1());
					pmtTxInf.getOrgnlTxRef().getDbtr().getId().getPrvtId()
							.getOthr().get(0).setId(
									idDeuCod.substring(1, (idDeuCod.length())));
					try {
						if (indivPrimOb.getIdDeuEmiCod() != null
								&& !indivPrimOb.getIdDeuEmiCod().trim()
										.isEmpty())
							pmtTxInf
									.getOrgnlTxRef()
									.getDbtr()
									.getId()
									.getPrvtId()
									.getOthr()
									.get(0)
									.setIssr(indivPrimOb.getIdDeuEmiCod().trim());
					} catch (Exception e) {
					}

				}

			}
		} catch (Exception e) {
		}

		try {
			// A non-blank debtor account is written as an IBAN.
			if (!(indivPrimOb.getCuenDeu().trim().isEmpty())) {
				pmtTxInf.getOrgnlTxRef().setDbtrAcct(
						factory.createCashAccount16());
				pmtTxInf.getOrgnlTxRef().getDbtrAcct().setId(
						factory.createAccountIdentification4Choice());
				pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().setIBAN(
						indivPrimOb.getCuenDeu().trim());
			}
		} catch (Exception e) {
		}

		try {
			// A blank or null debtor BIC, or any failure, sends control to the catch. There the
			// agent is identified as Othr "NOTPROVIDED" instead.
			String bicDeudor = indivPrimOb.getBicDeudor().trim();
			if (bicDeudor != null && !bicDeudor.isEmpty()) {
				pmtTxInf
						.getOrgnlTxRef()
						.setDbtrAgt(
								factory
										.createBranchAndFinancialInstitutionIdentification4());
				pmtTxInf.getOrgnlTxRef().getDbtrAgt()
						.setFinInstnId(
								factory.createFinancialInstitutionIdentification7());
				pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().setBIC(
						bicDeudor);
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			pmtTxInf
					.getOrgnlTxRef()
					.setDbtrAgt(
							factory
									.createBranchAndFinancialInstitutionIdentification4());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt()
					.setFinInstnId(
							factory.createFinancialInstitutionIdentification7());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().setOthr(
					factory.createGenericFinancialIdentification1());
			pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getOthr()
					.setId("NOTPROVIDED");

		}

		try {
			// A non-blank creditor name replaces the creditor party with a new one carrying that
			// name.
			if (!(cabAcrFech.getNomAcr().trim().isEmpty())) {
				pmtTxInf.getOrgnlTxRef().setCdtr(
						factory.createPartyIdentification32());
				pmtTxInf.getOrgnlTxRef().getCdtr().setNm(
						cabAcrFech.getNomAcr().trim());
			}
		} catch (Exception e) {
		}

		// Same as for the debtor: the creditor party always exists and gets the converted creditor
		// address, or null.
		if (pmtTxInf.getOrgnlTxRef() == null)
			pmtTxInf.setOrgnlTxRef(factory
					.createOriginalTransactionReference13());
		if (pmtTxInf.getOrgnlTxRef().getCdtr() == null)
			pmtTxInf.getOrgnlTxRef().setCdtr(
					factory.createPartyIdentification32());
		pmtTxInf.getOrgnlTxRef().getCdtr().setPstlAdr(
				getPostalAddressFromAddress(cabAcrFech.getAdrAcr()));

		try {
			// A non-blank creditor account is written as an IBAN.
			if (!(cabAcrFech.getCuenAcr().trim().isEmpty())) {
				pmtTxInf.getOrgnlTxRef().setCdtrAcct(
						factory.createCashAccount16());
				pmtTxInf.getOrgnlTxRef().getCdtrAcct().setId(
						factory.createAccountIdentification4Choice());
				pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().setIBAN(
						cabAcrFech.getCuenAcr().trim());

			}
		} catch (Exception e) {
		}


		return pmtTxInf;

	}

	/**
	 * Splits a flat-file address into up to two ISO address lines plus a country. Returns null
	 * when neither was produced, including when address itself is null, since each step then fails
	 * and is caught.
	 */
	private PostalAddress6 getPostalAddressFromAddress(Address address)
			throws Exception {
		PostalAddress6 postalAddress = factory.createPostalAddress6();

		// addressLine 1
		try {

			StringBuilder adrLine = new StringBuilder();

			if (address.getDirViaNomNumDom() != null
					&& !address.getDirViaNomNumDom().trim().isEmpty())
				adrLine.append(address.getDirViaNomNumDom());

			if (address.getDirCpLoc() != null
					&& !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();
				adrLine
						.append((codPosLoc.length() > 20) ? codPosLoc
								.substring(0, 20) : codPosLoc);
			}

			if (adrLine.length() != 0)
				postalAddress.getAdrLine().add(adrLine.toString());

		} catch (Exception e) {
		}

		// addressLine 2
		try {

			StringBuilder adrLine = new StringBuilder();

			if (address.getDirCpLoc() != null
					&& !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();
				if (codPosLoc.length() > 20)
					adrLine.append(codPosLoc.substring(20));
			}

			if (address.getDirProv() != null
					&& !address.getDirProv().trim().isEmpty()) {
				adrLine.append(address.getDirProv());
			}

			if (!adrLine.toString().trim().isEmpty())
				postalAddress.getAdrLine().add(adrLine.toString());

		} catch (Exception e) {
		}

		// ctry
		try {
			// Country is copied only when not blank.
			String ctry = address.getPais();
			if (ctry != null && !ctry.trim().isEmpty()) {
				postalAddress.setCtry(ctry);
			}
		} catch (Exception e) {
		}

		// Warning si existe dirección y no tiene código de país
		try {
			// A missing country with lines present only logs and sets the flag. The exception in
			// the catch is raised only if this check itself fails.
			String ctry = null, adrLine1 = null, adrLine2 = null;
			try {
				if (postalAddress != null && postalAddress.getCtry() != null)
					ctry = postalAddress.getCtry();
			} catch (Exception e) {
			}
			try {
				// get(0) and get(1) throw when fewer lines exist. That is caught and leaves the
				// variable null.
				adrLine1 = postalAddress.getAdrLine().get(0);
			} catch (Exception e) {
			}

			try {
				adrLine2 = postalAddress.getAdrLine().get(1);
			} catch (Exception e) {
			}

			if ((ctry == null || ctry.isEmpty())
					&& ((adrLine1 != null && !adrLine1.isEmpty()) || (adrLine2 != null && !adrLine2
							.isEmpty()))) {
				logger.warn("Se ha informado la direccion \"" + adrLine1
						+ "\" sin pais.");
				warning = true;

			}

		} catch (Exception e) {
			throw new Exception(
					"El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
		}
		// Null instead of an empty address, so callers attach no empty PstlAdr.
		return postalAddress.getAdrLine().isEmpty()
				&& postalAddress.getCtry() == null ? null : postalAddress;
	}

	/**
	 * True once any address converted by this instance had lines but no country.
	 */
	public boolean isWarning() {
		return warning;
	}

}
