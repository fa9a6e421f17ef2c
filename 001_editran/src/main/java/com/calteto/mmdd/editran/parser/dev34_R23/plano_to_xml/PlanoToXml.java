/*
 * Maps one 34-format flat SEPA return file onto ISO 20022 status-report objects built from one
 * shared ObjectFactory. Its input is already parsed into header, ordering-party, individual and
 * address records. A caller builds the group header with getGrpHdr, then the original group and
 * payment blocks with getOrgGrpInf and getOrgPmtInf, then one transaction block per individual
 * record with getPmtTxInf. getGrpHdr stores the file creation date, which the address checks later
 * read to decide whether unstructured addresses are still accepted, so it must run first on the
 * same instance. Most elements are filled in separate try blocks that leave an element unset when
 * its source is missing, but address validation errors reach the caller.
 */
package com.calteto.mmdd.editran.parser.dev34_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.dev_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructBenDeuTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructOrdAcrTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Constantes;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.DateConverter;
import com.calteto.mmdd.editran.util.converter.TipoIdentificacion;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * ENSOBRADOR PLANO A XML
 * 
 *  Esta clase se utiliza para establecer una relacion entre los
 *  campos de la tramitación de devoluciones SEPA en formato plano de 2D/34 
 *  y el mensaje ISO 20022.
 *
 */

public class PlanoToXml {
	
	/**
	 * Single factory behind every object this instance builds; the builders only create and wire
	 * objects from it.
	 */
	private final ObjectFactory factory;
	/**
	 * Set to true when a filled address line has no country and never set back to false, so it
	 * reflects every address mapped by this instance.
	 */
	private boolean warning = false;
	/**
	 * Written only by getGrpHdr; until then it is null, and that null is what checkAddress
	 * receives if transactions are mapped first.
	 */
	private XMLGregorianCalendar fechaCreacion = null;
	
	private static final Logger logger = LoggerFactory.getLogger(PlanoToXml.class);
	
	public PlanoToXml() {
		this.factory = new ObjectFactory();
	}

	/* GRUPO GROUP HEADER */

	public GroupHeader86 getGrpHdr(CabPresTy cabPres) {
		// Fills MsgId, CreDtTm and DbtrAgt, each in its own try, so a missing source field leaves
		// only that element out of the header.
		GroupHeader86 grpHdr = factory.createGroupHeader86();
		try {
			// The file identifier is trimmed because flat-file fields are space padded.
			grpHdr.setMsgId(cabPres.getIdFich().trim());
		} catch (Exception e) {
		} // MsgId

		// An hour of Integer.MIN_VALUE is the XMLGregorianCalendar undefined marker, meaning a
		// date-only value. It is completed to midnight so the element carries a full date-time.
		// The same object is kept as the creation date used later by checkAddress.
		try {
			XMLGregorianCalendar creDtTm = cabPres.getFechCre();
			if (creDtTm.getHour() == Integer.MIN_VALUE) {
				creDtTm.setHour(0);
				creDtTm.setMinute(0);
				creDtTm.setSecond(0);
			}
			grpHdr.setCreDtTm(creDtTm);
			setFechaCreacion(creDtTm);

		} catch (Exception e) {
		} // CreDtTm

		// The receiving entity decides how the debtor agent BIC is found: a value that is not all
		// digits is taken as the start of a BIC, while a numeric one is looked up in the entity
		// table from SepaParser.
		try {
			if (!cabPres.getEntRecept().isEmpty()) {
				String bic = null;
				// The non-numeric case joins entity, office and the trailing BIC fragment from the
				// free area, and keeps the result only if it matches the BIC pattern.
				if (!cabPres.getEntRecept().trim().matches("-?\\d+")) {
					bic = cabPres.getEntRecept() + cabPres.getOfRecept() + cabPres.getLibre().getLibreTrf().getTreUltBIC().trim();
					Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);
					if (!m.matches())
						bic = null;
				} else {
					// Both codes are left-padded with zeros to four characters before joining, so
					// entity "12" and office "34" give the key "00120034".
					String entYOf = String.format("%4s", cabPres.getEntRecept()).replace(" ", "0")	+ (String.format("%4s", cabPres.getOfRecept()).replace(" ", "0"));
					List<ParejaEntidad> entidades = SepaParser.getEntidades();
					
					// There is no break, so when several table entries share the key the last one
					// wins.
					for (ParejaEntidad entidad : entidades) {
						if (entYOf.equals(entidad.getEntidadYOficina())) {
							bic = entidad.getBic();
						}
					}
					// This is the wildcard fallback, used only when no exact key matched. An entry
					// whose text after its first four characters trims to "*" covers every office
					// of that entity, so "0012*" matches key "00120034". The last match again
					// wins.
					if (bic == null) {
						for (ParejaEntidad entidad : entidades) {
							if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim().equals("*")
									&& entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4))) {
								bic = entidad.getBic();
							}
						}
					}
					// If neither lookup found a BIC, bic is null here, so the matcher call throws
					// and the catch leaves DbtrAgt unset. A value that is found but fails the
					// pattern is dropped as well.
					Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);
					if (!m.matches())
						bic = null;
				}
				// DbtrAgt is created only for a BIC that passed the pattern check.
				if (bic != null) {
					factory.createOriginalGroupHeader17();
					grpHdr.setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
					grpHdr.getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
					grpHdr.getDbtrAgt().getFinInstnId().setBICFI(bic);
				}
			}

		} catch (Exception e) {
		} // DbtrAgt

		return grpHdr;
	}

	/**
	 * Builds the original group block from the header's free area and the totals; the cabOrdFech
	 * argument is not read here.
	 */
	public OriginalGroupHeader17 getOrgGrpInf(CabPresTy cabPres, CabOrdAcrFechTy cabOrdFech, DatosTotales datosTotales) {
		OriginalGroupHeader17 orgGrpHd = factory.createOriginalGroupHeader17();

		try {
			try {
				orgGrpHd.setOrgnlMsgId(cabPres.getLibre().getLibreTrf().getIdMsgOrig().trim());
			} catch (Exception e) {
			} // OrgnlMsgId

		} catch (Exception e) {
		} // OrgnlMsgId

		try {
			// The original message name is a fixed value and is not taken from the file.
			orgGrpHd.setOrgnlMsgNmId("pain.001.001.09");
		} catch (Exception e) {
		} // OrgnlMsgNmId

		try {
			orgGrpHd.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
		} catch (Exception e) {
		} // OrgnlNbOfTxs

		try {
			// Totals arrive in cents, so an ImpTot of 12345 becomes 123.45. Should the division
			// leave more than two decimals, setScale without a rounding mode throws, and the catch
			// leaves OrgnlCtrlSum unset.
			orgGrpHd.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e) {
		} // OrgnlCtrlSum

		try {
			// The group status is copied untrimmed and only when it is not blank.
			if (!cabPres.getLibre().getLibreTrf().getEstado().trim().isEmpty()) {
				orgGrpHd.setGrpSts(cabPres.getLibre().getLibreTrf().getEstado());
			}
		} catch (Exception e) {
		}// GrpSts

		// A group-level reason creates a single StsRsnInf entry. Its originator gets the presenter
		// id as AnyBIC when the id matches the BIC pattern, and the presenter name when that name
		// is not blank; both can be present.
		try {
			if (!cabPres.getLibre().getLibreTrf().getRazon().trim().isEmpty()) {
				orgGrpHd.getStsRsnInf().add(factory.createStatusReasonInformation12());
				Matcher m = SepaPatterns.ANY_BIC_2014.matcher(cabPres.getIdPres().trim());

				if (m.matches()) {
					orgGrpHd.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
					orgGrpHd.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty38Choice());
					orgGrpHd.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification29());
					orgGrpHd.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setAnyBIC(cabPres.getIdPres().trim());
				}
				if (!cabPres.getNomPres().trim().isEmpty()) {
					// The originator may already exist from the BIC step, so it is created here
					// only when the presenter id did not match.
					if (orgGrpHd.getStsRsnInf().get(0).getOrgtr() == null)
						orgGrpHd.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
					orgGrpHd.getStsRsnInf().get(0).getOrgtr().setNm(cabPres.getNomPres().trim());

				}
				// The reason code is always written once the entry exists, whichever originator
				// parts were filled.
				orgGrpHd.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
				orgGrpHd.getStsRsnInf().get(0).getRsn().setCd(cabPres.getLibre().getLibreTrf().getRazon().trim());

			}
		} catch (Exception e) {
		}

		return orgGrpHd;
	}

	// ORIGINAL PAYMENT INFORMATION AND STATUS
	public OriginalPaymentInstruction32 getOrgPmtInf(CabPresTy cabPres, CabOrdAcrFechTy cabOrdFech,
			DatosTotales datosTotales) {
		// Builds the payment-level block from the remainder of the ordering-party record plus the
		// same totals used for the group block.
		OriginalPaymentInstruction32 pago = factory.createOriginalPaymentInstruction32();

		try {
			// The original payment id is set only when it is not blank.
			if (!cabOrdFech.getResto().getTrfResto().getIdPagoOriginal().trim().isEmpty()) {
				pago.setOrgnlPmtInfId(cabOrdFech.getResto().getTrfResto().getIdPagoOriginal().trim());
			}
		} catch (Exception e) {
		} // OrgnlPmtInfId

		try {
			pago.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
		} catch (Exception e) {
		} // OrgnlNbOfTxs

		try {
			// Uses the same cents-to-euros conversion as the group control sum, so 500 becomes
			// 5.00.
			pago.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
		} catch (Exception e) {
		} // OrgnlCtrlSum

		try {
			if (!cabOrdFech.getResto().getTrfResto().getEstado().trim().isEmpty()) {
				pago.setPmtInfSts(cabOrdFech.getResto().getTrfResto().getEstado().trim());
			}
		} catch (Exception e) {
		} // PmtInfSts

		// A payment-level reason is emitted only when the header carries none, so a reason appears
		// on one level only. It also needs an originator id or name and a non-blank reason. This
		// block has no catch, so an exception from its getter chain reaches the caller.
		if (cabPres.getLibre().getLibreTrf().getRazon().trim().isEmpty()) {
			if (!cabOrdFech.getResto().getTrfResto().getIdOriginador().trim().isEmpty()
					|| !cabOrdFech.getResto().getTrfResto().getNombreOriginador().trim().isEmpty()) {
				if (!cabOrdFech.getResto().getTrfResto().getRazon().trim().isEmpty()) {

					pago.getStsRsnInf().add(factory.createStatusReasonInformation12());
					pago.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
					// The originator id becomes AnyBIC when it matches the BIC pattern; otherwise
					// the originator name is used instead, so the entry carries one or the other.
					Matcher m = SepaPatterns.ANY_BIC_2014.matcher(cabOrdFech.getResto().getTrfResto().getIdOriginador().trim());
					if (m.matches()) {
						pago.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty38Choice());
						pago.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification29());
						pago.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setAnyBIC(cabOrdFech.getResto().getTrfResto().getIdOriginador().trim());
					} else {
						pago.getStsRsnInf().get(0).getOrgtr().setNm(cabOrdFech.getResto().getTrfResto().getNombreOriginador().trim());
					}
					pago.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
					pago.getStsRsnInf().get(0).getRsn().setCd(cabOrdFech.getResto().getTrfResto().getRazon().trim());

				}
			}
		}
		return pago;
	}

	// PAYMENT INFORMATION AND STATUS
	public PaymentTransaction105 getPmtTxInf(CabPresTy cabPres, CabOrdAcrFechTy cabOrdFech,
			DireccEstructOrdAcrTy direccStructOrd, IndivPrimObTy indivPrimOb, DireccEstructBenDeuTy direccStructBen,
			IndivSegOpTy indivSegOp) throws Exception {
		// Builds one transaction block. Exceptions escape only from the two getPostalAddress
		// calls, which run outside any try, so an address validation error stops the mapping of
		// this transaction.
		PaymentTransaction105 pmtTxInf = factory.createPaymentTransaction105();

		try {
			// Status id and original instruction id are copied only when they are not blank.
			if (!indivPrimOb.getReferencia().getTrfIdEstado().trim().isEmpty()) {
				pmtTxInf.setStsId(indivPrimOb.getReferencia().getTrfIdEstado().trim().trim());
			}
		} catch (Exception e) {
		} // StsId

		try {
			if (!indivPrimOb.getReferencia1().getTrfIdInstrOriginal().trim().isEmpty()) {
				pmtTxInf.setOrgnlInstrId(indivPrimOb.getReferencia1().getTrfIdInstrOriginal().trim().trim());
			}
		} catch (Exception e) {
		} // StsId

		try {
			if (!indivPrimOb.getCampo15().getTrfIfExtAExtOrig().trim().isEmpty()) {
				pmtTxInf.setOrgnlEndToEndId(indivPrimOb.getCampo15().getTrfIfExtAExtOrig().trim());
			}
		} catch (Exception e) {
		} // OrgnlEndToEndId

		// An explicit transaction state wins. With no state but a non-blank return reason, the
		// transaction is reported as RJCT.
		try {
			if (!indivPrimOb.getCampo18().getTrfEstado().trim().isEmpty()) {
				pmtTxInf.setTxSts(indivPrimOb.getCampo18().getTrfEstado().trim());
			} else if (indivPrimOb.getMotDevo() != null && !indivPrimOb.getMotDevo().trim().isEmpty()) {
				pmtTxInf.setTxSts("RJCT");
			}
		} catch (Exception e) {
		} // TxSts

		// The return reason is attached at transaction level only when neither the header nor the
		// payment remainder carries a reason, which keeps the one-level rule used in the other
		// builders.
		try {
			if (cabPres.getLibre().getLibreTrf().getRazon().trim().isEmpty()
					&& cabOrdFech.getResto().getTrfResto().getRazon().trim().isEmpty()) {
				if (!indivPrimOb.getMotDevo().trim().isEmpty()) {
					if (pmtTxInf.getStsRsnInf().isEmpty()) {
						pmtTxInf.getStsRsnInf().add(factory.createStatusReasonInformation12());
					}
					pmtTxInf.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
					// The originator BIC comes from the optional second record, and only when it
					// matches the BIC pattern.
					if (indivSegOp != null) {
						if (!indivSegOp.getResto().getTrfSegundo().getIdOriginador().trim().isEmpty()) {
							Matcher m = SepaPatterns.ANY_BIC_2014.matcher(indivSegOp.getResto().getTrfSegundo().getIdOriginador().trim());
							if (m.matches()) {
								pmtTxInf.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty38Choice());
								pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification29());
								pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setAnyBIC(indivSegOp.getResto().getTrfSegundo().getIdOriginador().trim());
							}
						}
					}
					// The name falls back to the ordering-party name from cabOrdFech, copied
					// untrimmed, when there is no second record or its name is blank.
					if (indivSegOp != null && !indivSegOp.getResto().getTrfSegundo().getNombreOriginador().trim().isEmpty())
						pmtTxInf.getStsRsnInf().get(0).getOrgtr().setNm(indivSegOp.getResto().getTrfSegundo().getNombreOriginador().trim());
					else
						pmtTxInf.getStsRsnInf().get(0).getOrgtr().setNm(cabOrdFech.getNomOrdAcr());
					pmtTxInf.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
					pmtTxInf.getStsRsnInf().get(0).getRsn().setCd(indivPrimOb.getMotDevo());
				}
			}
			// Additional information goes into the first StsRsnInf entry, which is created here if
			// the reason step added none. It shares the try above, so an exception earlier in that
			// try skips it.
			if (indivSegOp != null && !indivSegOp.getResto().getTrfSegundo().getInfAdicional().trim().isEmpty()) {
				if (pmtTxInf.getStsRsnInf().isEmpty()) {
					pmtTxInf.getStsRsnInf().add(factory.createStatusReasonInformation12());
				}
				pmtTxInf.getStsRsnInf().get(0).getAddtlInf().add(indivSegOp.getResto().getTrfSegundo().getInfAdicional().trim());
			}
		} catch (Exception e) {
		} // StsRsnInf

		// ORIGINAL TRANSACTION REFERENCE
		try {
			// The amount arrives in cents and is always reported in EUR, so 250075 becomes
			// 2500.75.
			if (indivPrimOb.getImporte() != null) {
				pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
				pmtTxInf.getOrgnlTxRef().setAmt(factory.createAmountType4Choice());
				pmtTxInf.getOrgnlTxRef().getAmt().setInstdAmt(factory.createActiveOrHistoricCurrencyAndAmount());
				pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setCcy("EUR");
				pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setValue(new BigDecimal(indivPrimOb.getImporte())
						.divide(new BigDecimal(100)).setScale(2));
			}
		} catch (Exception e) {
		} // Amt

		// OrgnlTxRef is created on demand by whichever step needs it first, and every later step
		// assumes it exists. The ReqdExctnDt choice is created even when no original collection
		// date is present, in which case it stays empty.
		try {
			if (pmtTxInf.getOrgnlTxRef() == null)
				pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
			pmtTxInf.getOrgnlTxRef().setReqdExctnDt(factory.createDateAndDateTime2Choice());

			if (indivPrimOb.getFechCobOrig() != null) {
				pmtTxInf.getOrgnlTxRef().getReqdExctnDt().setDt(indivPrimOb.getFechCobOrig());
			}
		} catch (Exception e) {
		} // ReqdExctnDt

		try {
			if (pmtTxInf.getOrgnlTxRef() == null) {
				pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
			}
			// PmtTpInf with service level SEPA is always set, and the local-instrument steps below
			// rely on it already existing.
			pmtTxInf.getOrgnlTxRef().setPmtTpInf(factory.createPaymentTypeInformation27());
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().add(factory.createServiceLevel8Choice());
			pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().get(0).setCd("SEPA");
		} catch (Exception e) {
		} // SvcLvl

		try {
			// The version field selects at most one local instrument: 34156 gives code SDCL, 34171
			// gives code INST and 34182 gives proprietary VoP. Any other value leaves LclInstrm
			// out.
			if (cabPres.getVersCuad().trim().equals("34156")) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("SDCL");
			}
		} catch (Exception e) {
		} // LclInstrm

		try {
			if (cabPres.getVersCuad().trim().equals("34171")) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("INST");
			}
		} catch (Exception e) {
		}

		try {
			if (cabPres.getVersCuad().trim().equals("34182")) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setPrtry("VoP");
			}
		} catch (Exception e) {
		} // LclInstrm

		try {
			// Category purpose and remittance text are each added only when they are not blank
			// after trimming.
			String ctgyPurp = indivPrimOb.getCatProp().trim();
			if (ctgyPurp != null && !ctgyPurp.isEmpty()) {
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
				pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().setCd(ctgyPurp);
			}
		} catch (Exception e) {
		} // CtgyPurp->CD

		try {
			String cpto = indivPrimOb.getCpto().trim();
			if (cpto != null && !cpto.isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setRmtInf(factory.createRemittanceInformation16());
				pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().add(cpto);
			}
		} catch (Exception e) {
		} // Ustrd

		// The Party40Choice is created only for a non-blank name. With a blank name Cdtr is still
		// null at the next check, which throws, and the catch skips the name.
		try {
			if (!indivPrimOb.getNombre().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setCdtr(factory.createParty40Choice());
			}
			if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty() == null) {
				pmtTxInf.getOrgnlTxRef().getCdtr().setPty(factory.createPartyIdentification135());
			}
			pmtTxInf.getOrgnlTxRef().getCdtr().getPty().setNm(indivPrimOb.getNombre().trim());
		} catch (Exception e) {
		} // Cdtr->NM

		// Beneficiary address, built from the plain fields of the individual record merged with
		// the optional structured record. A validation exception leaves the method here, while a
		// null result means nothing is attached.
		PostalAddress24 postalAddress = getPostalAddress(indivPrimOb.getAddress(), direccStructBen != null ? direccStructBen.getEstructDirecc() : null);
		if (postalAddress != null) {
			if (pmtTxInf.getOrgnlTxRef().getCdtr() == null)
				pmtTxInf.getOrgnlTxRef().setCdtr(factory.createParty40Choice());

			if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty() == null)
				pmtTxInf.getOrgnlTxRef().getCdtr().setPty(factory.createPartyIdentification135());

			pmtTxInf.getOrgnlTxRef().getCdtr().getPty().setPstlAdr(postalAddress);
		}

		try {
			// Identification type 1 is an organisation. The first character selects the element
			// and is stripped, so "I123" sets Othr Id "123", an "A" prefix sets AnyBIC and an "L"
			// prefix sets LEI.
			if (indivPrimOb.getTipoIdBenDeu() == 1) {
				String idBenCod = indivPrimOb.getIdBenDeuCod().trim();
				if (!idBenCod.isEmpty() && (idBenCod.startsWith("I") || idBenCod.startsWith("A") || idBenCod.startsWith("L"))) {
					if (pmtTxInf.getOrgnlTxRef().getCdtr() == null) {
						pmtTxInf.getOrgnlTxRef().setCdtr(factory.createParty40Choice());
					}
					if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty() == null) {
						pmtTxInf.getOrgnlTxRef().getCdtr().setPty(factory.createPartyIdentification135());
					}
					if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId() == null) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getPty().setId(factory.createParty38Choice());
					}
					if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getOrgId() == null) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().setOrgId(
								factory.createOrganisationIdentification29());
					}
				}
				// OrgId exists here only if the prefix check above created it. Othr reuses its
				// first entry when one is already there.
				if (idBenCod.startsWith("I")) {
					if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getOrgId().getOthr().isEmpty()) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
					}
					pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getOrgId().getOthr().get(0).setId(idBenCod.substring(1));
				} else if (!idBenCod.isEmpty() && idBenCod.startsWith("A")) {
					pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getOrgId().setAnyBIC(idBenCod.substring(1));
				} else if (!idBenCod.isEmpty() && idBenCod.startsWith("L")) {
					pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getOrgId().setLEI(idBenCod.substring(1));
				}
			} else if (indivPrimOb.getTipoIdBenDeu() == 2) {
				String idBenCod = indivPrimOb.getIdBenDeuCod().trim();
				if (!idBenCod.isEmpty() && (idBenCod.startsWith("J") || idBenCod.startsWith("B"))) {
					if (pmtTxInf.getOrgnlTxRef().getCdtr() == null) {
						pmtTxInf.getOrgnlTxRef().setCdtr(factory.createParty40Choice());
					}
					if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty() == null) {
						pmtTxInf.getOrgnlTxRef().getCdtr().setPty(factory.createPartyIdentification135());
					}
					if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId() == null) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getPty().setId(factory.createParty38Choice());
					}
					if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getPrvtId() == null) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().setPrvtId(
								factory.createPersonIdentification13());
					}
				}
				if (idBenCod.startsWith("J")) {
					pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
					pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getPrvtId().getOthr().get(0).setId(
							idBenCod.substring(1));
				} else if (idBenCod.startsWith("B")) {
					// The layout after "B" is fixed: characters 1–8 are the date, 9–20 the
					// province, 21–32 the city and 33–34 the country. Each part is trimmed and set
					// only when it is not blank. A code shorter than 35 characters throws at the
					// first short substring, and the fields set before that point remain.
					pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getPrvtId().setDtAndPlcOfBirth(
							factory.createDateAndPlaceOfBirth1());
					if (!idBenCod.substring(1, 9).trim().isEmpty()) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt(
								new DateConverter().convert(idBenCod.substring(1, 9).trim()));
					}
					if (!idBenCod.substring(9, 21).trim().isEmpty()) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth(
								idBenCod.substring(9, 21).trim());
					}
					if (!idBenCod.substring(21, 33).trim().isEmpty()) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth(
								idBenCod.substring(21, 33).trim());
					}
					if (!idBenCod.substring(33, 35).trim().isEmpty()) {
						pmtTxInf.getOrgnlTxRef().getCdtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth(
								idBenCod.substring(33, 35).trim());
					}
				}
			}
		} catch (Exception e) {
		} // Cdtr -> Id

		// CREDITOR ACCOUNT

		try {
			// The creditor account is taken from the debtor-account field, and IdCuen decides its
			// kind. A value starting with "A" gives an IBAN, one starting with "B" gives a generic
			// Othr id, and anything else leaves the Id choice empty.
			if (!indivPrimOb.getCuenDeu().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setCdtrAcct(factory.createCashAccount38());
				pmtTxInf.getOrgnlTxRef().getCdtrAcct().setId(factory.createAccountIdentification4Choice());

				String idCuen = indivPrimOb.getIdCuen().value();

				if (!idCuen.isEmpty() && idCuen.startsWith("A")) {
					pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().setIBAN(indivPrimOb.getCuenDeu().trim());
				} else if (!idCuen.isEmpty() && idCuen.startsWith("B")) {
					pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().setOthr(factory.createGenericAccountIdentification1());
					pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().getOthr().setId(indivPrimOb.getCuenDeu().trim());
				}
			}
		} catch (Exception e) {
		} // IBAN

		try {
			// A blank BIC is turned into an exception so that the catch, which also handles a
			// failing getter, fills the agent with Othr Id NOTPROVIDED. CdtrAgt is therefore
			// always present.
			String bicBen = indivPrimOb.getBic().trim();

			if (bicBen == null || bicBen.trim().isEmpty())
				throw new Exception();
			pmtTxInf.getOrgnlTxRef().setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
			pmtTxInf.getOrgnlTxRef().getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
			pmtTxInf.getOrgnlTxRef().getCdtrAgt().getFinInstnId().setBICFI(bicBen);

		} catch (Exception e) {
			pmtTxInf.getOrgnlTxRef().setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
			pmtTxInf.getOrgnlTxRef().getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
			pmtTxInf.getOrgnlTxRef().getCdtrAgt().getFinInstnId().setOthr(factory.createGenericFinancialIdentification1());
			pmtTxInf.getOrgnlTxRef().getCdtrAgt().getFinInstnId().getOthr().setId("NOTPROVIDED");
		}

		try {
			// The purpose code is copied untrimmed.
			if (!indivPrimOb.getCodigo().getTrfProposito().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setPurp(factory.createPurpose2Choice());
				pmtTxInf.getOrgnlTxRef().getPurp().setCd(indivPrimOb.getCodigo().getTrfProposito());
			}
		} catch (Exception e) {
		}

		// The debtor side uses the ordering-party record: the name here, then the address,
		// identification and account.
		try {
			if (!cabOrdFech.getNomOrdAcr().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());
				if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null) {
					pmtTxInf.getOrgnlTxRef().getDbtr().setPty(factory.createPartyIdentification135());
				}
				pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setNm(cabOrdFech.getNomOrdAcr().trim());
			}
		} catch (Exception e) {
		}// Dbtr -> Nm

		// Ordering-party address, validated the same way as the beneficiary address; its errors
		// also leave the method here.
		postalAddress = getPostalAddress(cabOrdFech.getAdrOrdAcr(), direccStructOrd != null ? direccStructOrd.getEstructDirecc() : null);
		if (postalAddress != null) {
			if (pmtTxInf.getOrgnlTxRef() == null)
				pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());

			if (pmtTxInf.getOrgnlTxRef().getDbtr() == null)
				pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());

			if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null)
				pmtTxInf.getOrgnlTxRef().getDbtr().setPty(factory.createPartyIdentification135());

			pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setPstlAdr(postalAddress);
		}

		try {
			// TipoIdentificacion classifies both the main id and the second id from the record
			// remainder. The main id alone decides O, P and N, while B and L may come from either
			// id, with the main one preferred.
			char tipoId = ' ';
			char tipoId2 = ' ';

			if (!cabOrdFech.getIdOrdAcr().trim().isEmpty()) {
				if (pmtTxInf.getOrgnlTxRef() == null) {
					pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
				}
				if (pmtTxInf.getOrgnlTxRef().getDbtr() == null)
					pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());
				if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null) {
					pmtTxInf.getOrgnlTxRef().getDbtr().setPty(
							factory.createPartyIdentification135());
				}
				pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setId(factory.createParty38Choice());
				tipoId = new TipoIdentificacion().TipoId(cabOrdFech.getIdOrdAcr().trim());
				tipoId2 = new TipoIdentificacion().TipoId(cabOrdFech.getResto().getTrfResto().getIdOrdDos().trim());
				// O is checked apart from the B/L chain, so an O main id combined with a B or L
				// second id fills both Othr and AnyBIC or LEI.
				if (tipoId == 'O') { // Organisation Identification
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId() == null) {
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().setOrgId(factory.createOrganisationIdentification29());
					}
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().get(0).setId(
							cabOrdFech.getIdOrdAcr().trim());
				}

				if (tipoId == 'B' || tipoId2 == 'B') {
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId() == null) // BIC
					{
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().setOrgId(factory.createOrganisationIdentification29());
					}
					if (tipoId == 'B') {
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().setAnyBIC(cabOrdFech.getIdOrdAcr().trim());
					} else if (tipoId2 == 'B') {
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().setAnyBIC(
								cabOrdFech.getResto().getTrfResto().getIdOrdDos().trim());
					}
				} else if (tipoId == 'L' || tipoId2 == 'L') {
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId() == null) {
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().setOrgId(factory.createOrganisationIdentification29());
					}
					if (tipoId == 'L') {
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().setLEI(cabOrdFech.getIdOrdAcr().trim());
					} else if (tipoId2 == 'L') {
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().setLEI(
								cabOrdFech.getResto().getTrfResto().getIdOrdDos().trim());
					}
				} else if (tipoId == 'P') { // Person Identification
					if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId() == null) {
						pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().setPrvtId(factory.createPersonIdentification13());
					}
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().get(0).setId(
							cabOrdFech.getIdOrdAcr().trim());
				} else if (tipoId == 'N') {
					// Birth details are read from fixed positions of the main id, which has no
					// prefix here: 0–7 the date, 8–19 the province, 20–31 the city and 32–33 the
					// country, all untrimmed. An id shorter than 34 characters throws and leaves
					// the birth block partly filled.
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().setPrvtId(factory.createPersonIdentification13());
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().setDtAndPlcOfBirth(
							factory.createDateAndPlaceOfBirth1());
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt(
							new DateConverter().convert(cabOrdFech.getIdOrdAcr().trim().substring(0, 8)));
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth(
							cabOrdFech.getIdOrdAcr().trim().substring(8, 20));
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth(
							cabOrdFech.getIdOrdAcr().trim().substring(20, 32));
					pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth(
							cabOrdFech.getIdOrdAcr().trim().substring(32, 34));
				}
			}

		} catch (Exception e) {
		} // Dbtr -> Id

		// ORIGINATOR ACCOUNT
		try {
			// The ordering account is always written as an IBAN.
			if (!cabOrdFech.getCuenOrdAcr().trim().isEmpty()) {
				pmtTxInf.getOrgnlTxRef().setDbtrAcct(factory.createCashAccount38());
				pmtTxInf.getOrgnlTxRef().getDbtrAcct().setId(factory.createAccountIdentification4Choice());
				pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().setIBAN(cabOrdFech.getCuenOrdAcr().trim());
			}

		} catch (Exception e) {
		} // Iban

		return pmtTxInf;
	}

	private PostalAddress24 getPostalAddressFromAddress(AddressTy address) throws Exception {
		PostalAddress24 postalAddress = factory.createPostalAddress24();

		try {
			StringBuilder adrLine = new StringBuilder();
			if (address.getDirViaNomNumDom() != null && !address.getDirViaNomNumDom().trim().isEmpty()) {
				adrLine.append(address.getDirViaNomNumDom());
			}
			if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();
				adrLine.append(codPosLoc.length() > 20 ? codPosLoc.substring(0, 20) : codPosLoc);
			}
			if (adrLine.length() != 0) {
				postalAddress.getAdrLine().add(adrLine.toString());
			}
		} catch (Exception e) {} // AdrLine1

		try {
			StringBuilder adrLine = new StringBuilder();
			if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty()) {
				String codPosLoc = address.getDirCpLoc();
				if (codPosLoc.length() > 20) {
					adrLine.append(codPosLoc.substring(20));
				}
			}
			if (address.getDirProv() != null && !address.getDirProv().trim().isEmpty()) {
				adrLine.append(address.getDirProv());
			}
			if (!adrLine.toString().trim().isEmpty()) {
				postalAddress.getAdrLine().add(adrLine.toString());
			}
		} catch (Exception e) {} // AdrLine2

		// The country is copied untrimmed when it is not blank.
		try {
			String ctry = address.getPais();
			if (ctry != null && !ctry.trim().isEmpty()) {
				postalAddress.setCtry(ctry);
			}
		} catch (Exception e) {
		} // Ctry

		//Comprobamos que, a no ser que la direccion este vacia, se haya informado el campo pais
		try {
			// A filled line without a country only logs a warning and raises the warning flag. The
			// exception below is reached only if this check itself fails.
			String ctry = null,
				   adrLine1 = null,
				   adrLine2 = null;
			
			try{ if(postalAddress != null && postalAddress.getCtry() != null)
					ctry = postalAddress.getCtry();
			}catch(Exception ex){}
			try{ adrLine1 = postalAddress.getAdrLine().get(0); }catch (Exception ex){}
			try{ adrLine2 = postalAddress.getAdrLine().get(1); }catch (Exception ex){}
			
			if((ctry == null || ctry.isEmpty())
			&& ((adrLine1 != null && !adrLine1.isEmpty()) || (adrLine2 != null && !adrLine2.isEmpty()))) {
				logger.warn("Se ha informado la direccion \"" + adrLine1 + "\" sin pais.");
				warning = true;
			}

		} catch (Exception e) {
			throw new Exception("El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
		}

		// Returns null when there are no lines and no country.
		return (postalAddress.getAdrLine().isEmpty() && postalAddress.getCtry() == null) ? null : postalAddress;
	}

	/**
	 * Merges the plain and structured address, validates the result and decides whether it is
	 * worth attaching.
	 */
	protected PostalAddress24 getPostalAddress(AddressTy address,
			StructAddressTy structAddress) throws Exception {
		PostalAddress24 postalAddress = getPostalAddressFromAddress(address);
		
		// An empty starting object lets an address built only from structured fields still be
		// assembled.
		if(postalAddress == null)
			postalAddress = factory.createPostalAddress24();
		
		// Each non-empty structured value goes to its matching setter, and the structured country
		// targets setCtry, the same field filled from the plain country. A null structAddress
		// throws on the first getter, leaving only the plain parts.
		try{
			Comprobaciones.setIfNotEmpty(structAddress.getDept(),			postalAddress::setDept);
			Comprobaciones.setIfNotEmpty(structAddress.getSubDept(), 		postalAddress::setSubDept);
			Comprobaciones.setIfNotEmpty(structAddress.getStName(),		postalAddress::setStrtNm);
			Comprobaciones.setIfNotEmpty(structAddress.getBldgNumber(), 	postalAddress::setBldgNb);
			Comprobaciones.setIfNotEmpty(structAddress.getBldgName(),		postalAddress::setBldgNm);
			Comprobaciones.setIfNotEmpty(structAddress.getFloor(),			postalAddress::setFlr);
			Comprobaciones.setIfNotEmpty(structAddress.getPoBox(),			postalAddress::setPstBx);
			Comprobaciones.setIfNotEmpty(structAddress.getRoom(),			postalAddress::setRoom);
			Comprobaciones.setIfNotEmpty(structAddress.getPoCode(),		postalAddress::setPstCd);
			Comprobaciones.setIfNotEmpty(structAddress.getTownName(),		postalAddress::setTwnNm);
			Comprobaciones.setIfNotEmpty(structAddress.getTownLctnName(),	postalAddress::setTwnLctnNm);
			Comprobaciones.setIfNotEmpty(structAddress.getDistName(), 		postalAddress::setDstrctNm);
			Comprobaciones.setIfNotEmpty(structAddress.getSubCountry(), 	postalAddress::setCtrySubDvsn);
			Comprobaciones.setIfNotEmpty(structAddress.getCountry(),		postalAddress::setCtry);
		}catch(Exception ex){}
		// Validation uses the creation date stored by getGrpHdr, and its exceptions propagate to
		// getPmtTxInf.
		checkAddress(postalAddress, getFechaCreacion());
		
		// The address is returned only when it has a first AdrLine or both TwnNm and Ctry.
		// Otherwise the result is null and nothing is attached.
		return (postalAddress.getAdrLine().isEmpty() || postalAddress.getAdrLine().get(0) == null)
				&& (postalAddress.getTwnNm() == null || postalAddress.getCtry() == null)
						? null
						: postalAddress;
	}
	
	/**
	 *  Una clase PostalAddress24, si no es null, al leerla de un plano, puede estar construida de las siguientes formas:
	 *  	·-> SOLO componentes no estructurados [AdrLin1, AdrLin2] (en algun caso Ctry)
	 *  	·-> SOLO componentes estructurados (en algun caso Ctry)
	 *  	·-> COMBINACION de componentes no estructurados y estructurados
	 *  Este metodo comprueba la obligatoriedad de determinados campos segun se haya informado la direccion de
	 *  una forma u otra y, en el ultimo caso, asegura la obligatoriedad de los campos minimos.
	*/
	protected static void checkAddress(PostalAddress24 postalAddress, XMLGregorianCalendar fechaAValidar) throws Exception {
		String twnNm = null,
			   ctry = null,
			   adrLine1 = null,
			   adrLine3 = null;
		
		/*  Un campo puede informar direcciones estructuradas parciales, 
		 *  como por ejemplo un codigo postal o un pais, con lo que 
		 *  la direccion podria contener UN CAMPO ESTRUCTURADO SOLO, 
		 *  digamos el pais. 
		 */
		boolean bHayMasQuePais =
				   false;

		// The flag records any structured component other than Ctry, so a country on its own does
		// not count as structured content. The checks run only when the Comprobaciones helper
		// reports some filled string field.
		if (postalAddress != null && Comprobaciones.algunCampoStringNoEsNull(postalAddress)) {
			if (postalAddress.getDept() 			!= null)
				bHayMasQuePais = true;
			if (postalAddress.getSubDept() 			!= null)
				bHayMasQuePais = true;
			if (postalAddress.getStrtNm() 			!= null)
				bHayMasQuePais = true;
			if (postalAddress.getBldgNb() 			!= null)
				bHayMasQuePais = true;
			if (postalAddress.getBldgNm()			!= null)
				bHayMasQuePais = true;
			if (postalAddress.getPstBx() 			!= null)
				bHayMasQuePais = true;
			if (postalAddress.getPstBx() 			!= null)
				bHayMasQuePais = true;
			if (postalAddress.getRoom() 			!= null)
				bHayMasQuePais = true;
			if (postalAddress.getPstCd() 			!= null)
				bHayMasQuePais = true;
			if (postalAddress.getTwnNm() 			!= null) {
				twnNm = postalAddress.getTwnNm();
				bHayMasQuePais = true;
			}
			if (postalAddress.getTwnLctnNm() 		!= null)
				bHayMasQuePais = true;
			if (postalAddress.getDstrctNm() 		!= null)
				bHayMasQuePais = true;
			if (postalAddress.getCtrySubDvsn() 		!= null)
				bHayMasQuePais = true;
			
			if (postalAddress.getCtry() 			!= null) {
				ctry = postalAddress.getCtry();
			}
			
			try{ adrLine1 = postalAddress.getAdrLine().get(0); }catch(Exception ex){}
			try{ adrLine3 = postalAddress.getAdrLine().get(2); }catch(Exception ex){}
			
			//Si se ha informado algun campo estruturado y la poblacion no lo esta
			if((bHayMasQuePais) && (twnNm == null || twnNm.isEmpty())) {
				if(adrLine1 != null && !adrLine1.isEmpty())
					throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0,20) : adrLine1) + "...: la etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma híbrida.");
				else
					throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada."); 
			}
			
			//Si se ha informado algun campo estruturado y el pais no lo esta
			if((bHayMasQuePais) && (ctry == null || ctry.isEmpty())) {
				if(adrLine1 != null && !adrLine1.isEmpty())
					throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0,20) : adrLine1) + "...: la etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma híbrida.");
				else
					throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada."); 
			}
			
			//Si se han informado mas de dos componentes [AdrLin1, AdrLin2]
			if(adrLine3 != null && !adrLine3.isEmpty())
				throw new Exception("No están permitidas más de dos etiquetas <AdrLine> en una misma dirección.");
			
			//Si no se ha informado ningun componente no estructurado y la poblacion, el pais o ambos no lo estan
			if(adrLine1 == null && (twnNm == null || ctry == null))
				throw new Exception("Las etiquetas <TwnNm> y <Ctry> son obligatorias cuando la dirección se informa de manera estructurada.");

			//Si se ha informado completamente de forma no estructurada solo se admite antes de la fecha limite
			if((adrLine1 != null && !adrLine1.isEmpty()) && !bHayMasQuePais){
				if(!Comprobaciones.fechaEsAnterior(fechaAValidar, Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT))
					throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0,20) : adrLine1) + "...: desde el día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no está permitido informar la dirección de forma no estructurada.");
				else {
					String strAdrLnMostrar = adrLine1.length() > 20 ? adrLine1.substring(0,20) : adrLine1;
					logger.warn(strAdrLnMostrar + "...: a partir del día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no estará permitido informar la dirección de forma no estructurada.");
				}
				
			}
		}
	}

	/**
	 * Reports whether any address processed by this instance had a filled line but no country.
	 */
	public boolean isWarning(){
		return warning;
	}

	private XMLGregorianCalendar getFechaCreacion(){
		return this.fechaCreacion;
	}

	private void setFechaCreacion(XMLGregorianCalendar fechaCreacion ){
		this.fechaCreacion = fechaCreacion;
	}
	

}
