/*
 * Maps parsed flat-file records of a direct-debit reversal onto ISO 20022 JAXB objects, all
 * created through one ObjectFactory: a presenter header, a creditor-by-date header, first and
 * second debtor records and optional structured addresses. getGrpHdr, getOrgGrpInf, getOrgPmtInf
 * and getPmtTxInfo each build and return one block. Most fields are set inside their own try with
 * an empty catch, so a missing or malformed input value just leaves that element unset. Two pieces
 * of instance state tie the calls together. The warning flag is raised whenever an input value is
 * ignored. The creation date captured by getGrpHdr is what checkAddress later compares against the
 * unstructured-address limit, so getGrpHdr should run before getPmtTxInfo on the same instance.
 * Address validation errors are what propagate out of getPmtTxInfo as exceptions.
 */
package com.calteto.mmdd.editran.parser.retro19x4_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.GroupHeader88;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalGroupHeader16;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.OriginalPaymentInstruction33;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PaymentTransaction108;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.retro19x4_R23.iso20022.SequenceType3Code;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.StructAddressTy;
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

/**
 * Plano to objetos JAXB de fichero XSD
 */
public class PlanoToXml {

    /**
     * Shared factory through which every JAXB element built in this class is created.
     */
    private final ObjectFactory factory;
    /**
     * Raised whenever an input value is ignored or an address has lines but no country. No method
     * resets it, so once true it stays true for this instance, and callers read it through
     * isWarning.
     */
    private boolean warning = false;
    /**
     * Creation date of the file with its time zeroed, stored by getGrpHdr. It stays null until
     * that step succeeds, and it is the date handed to checkAddress for the unstructured-address
     * cutoff.
     */
    private XMLGregorianCalendar fechaCreacion = null;

    /**
     * The warning flag and creation date live on the instance and are never cleared, so reusing
     * one instance for a second file carries the first file's warnings and date over.
     */
    public PlanoToXml() {
        super();
        this.factory = new ObjectFactory();
    }

    /***********************************************************************************
     * Group Header
     ***********************************************************************************/

    /**
     * <GrpHdr>
     * 
     * @param cabPres
     * @param datosTotales
     * @return
     */
    public GroupHeader88 getGrpHdr(final CabPresTy cabPres,
	    final DatosTotales datosTotales) {
	// Each field below is filled in its own try, so one bad value, such as a null getter result,
	// only drops that element while the rest of the header is still built.
	final GroupHeader88 grpHdr = this.factory.createGroupHeader88();
	// 1. Id del fichero original remitido por la entidad presentadora
	// <MsgId>
	try {
	    // Trimmed file identifier; a null value throws at trim and MsgId stays unset.
	    grpHdr.setMsgId(cabPres.getIdFich().trim());
	} catch (final Exception e) {
	}
	// 2. Fecha creación del fichero <CreDtTm>. La hora no se pinta.
	// Se guarda para validar despues las direcciones.
	try {
	    // Hour, minute and second are zeroed on the calendar returned by getFechCre, and then it
	    // is both written to CreDtTm and kept in fechaCreacion. If getFechCre returns null,
	    // setHour throws and neither happens, so the later address date check gets no creation
	    // date.
	    final XMLGregorianCalendar creDtTm = cabPres.getFechCre();
	    creDtTm.setHour(0);
	    creDtTm.setMinute(0);
	    creDtTm.setSecond(0);
	    grpHdr.setCreDtTm(creDtTm);
	    this.setFechaCreacion(creDtTm);
	} catch (final Exception e) {
	}
	// 3. Numero de registros <NbOfTxs>
	try {
	    // NbOfTxs is the string form of the individual-record count from the totals.
	    grpHdr.setNbOfTxs(datosTotales.getNumRegIndiv().toString());
	} catch (final Exception e) {
	}
	// 4. Importe total por defecto <CtrlSum>
	try {
	    // The total is divided by 100 and given two decimals: a total of 12345 becomes 123.45.
	    // setScale(2) has no rounding mode, so a value that needs more than two decimals after the
	    // division throws, and CtrlSum stays unset.
	    grpHdr.setCtrlSum(new BigDecimal(datosTotales.getImpTot())
		    .divide(new BigDecimal(100)).setScale(2));
	} catch (final Exception e) {
	}
	// 5. Retrocesion GRUPO de cobros remitidos previamente <GrpRvsl>
	try {
	    // Only a trimmed value of 1 turns group reversal on. Any other non-null value, blank
	    // included, gives false, and a null value leaves GrpRvsl unset.
	    final String gR = cabPres.getGroupReversal().trim();
	    if (!gR.equalsIgnoreCase("1")) {
		grpHdr.setGrpRvsl(false);
	    } else {
		grpHdr.setGrpRvsl(true);
	    }
	} catch (final Exception e) {
	}
	// 6. Nombre del presentador
	try {
	    // InitgPty is created here only when a name exists; the identifier step below creates it
	    // if it is still missing.
	    if (!cabPres.getNomPres().trim().isEmpty()) {
		grpHdr.setInitgPty(this.factory.createPartyIdentification135());
		grpHdr.getInitgPty().setNm(
			cabPres.getNomPres().trim());
	    }
	} catch (final Exception e) {
	}
	// 7. Identificador del presentador <InitgPty><Id>
	String idPres = null;
	try {
	    // Controlamos solo valores extraños o null, ya que hay muchas
	    // variedades de identificadores.
	    idPres = cabPres.getIdPres().trim();
	    // TipoId classifies the presenter identifier into a letter code. D marks an unrecognised
	    // type: it is logged and flagged, and the switch below then falls to default, so no Id is
	    // built.
	    final char tipoId = new TipoIdentificacion().TipoId(idPres);
	    if (tipoId == 'D') {
		// Tipo no encontrado
		PlanoToXml.logger
			.warn("No se ha podido reconocer el tipo de identificacion del presentador "
				+ idPres
				+ ". Se ignora el valor de [Identificador de Presentador].");
		this.warning = true;
	    } else {
		if (grpHdr.getInitgPty() == null) {
		    grpHdr.setInitgPty(this.factory.createPartyIdentification135());
		}
		// Id gets a fresh choice for each recognised type, so the switch fills exactly one of its
		// branches.
		grpHdr.getInitgPty().setId(this.factory.createParty38Choice());
	    }
	    switch (tipoId) {
	    // B: the whole identifier becomes the organisation's AnyBIC; L below does the same for
	    // LEI.
	    case 'B':
		grpHdr.getInitgPty().getId()
			.setOrgId(this.factory.createOrganisationIdentification29());
		grpHdr.getInitgPty().getId().getOrgId()
			.setAnyBIC(idPres);
		break;
	    case 'L':
		grpHdr.getInitgPty()
			.getId()
			.setOrgId(this.factory.createOrganisationIdentification29());
		grpHdr.getInitgPty().getId().getOrgId()
			.setLEI(idPres);
		break;
	    // N: the identifier carries birth data at fixed positions: characters 0-8 are the date,
	    // 8-20 the province, 20-32 the city and 32-34 the country. A value shorter than 34
	    // characters makes substring throw, and the catch leaves the birth details only partly
	    // filled.
	    case 'N':
		grpHdr.getInitgPty()
			.getId()
			.setPrvtId(this.factory.createPersonIdentification13());
		grpHdr.getInitgPty().getId().getPrvtId()
			.setDtAndPlcOfBirth(
				this.factory.createDateAndPlaceOfBirth1());
		grpHdr.getInitgPty()
			.getId()
			.getPrvtId()
			.getDtAndPlcOfBirth()
			.setBirthDt(
				new DateConverter().convert(idPres.substring(
					0, 8)));
		grpHdr.getInitgPty()
			.getId()
			.getPrvtId()
			.getDtAndPlcOfBirth()
			.setPrvcOfBirth(
				idPres.substring(8, 20));
		grpHdr.getInitgPty()
			.getId()
			.getPrvtId()
			.getDtAndPlcOfBirth()
			.setCityOfBirth(
				idPres.substring(20, 32));
		grpHdr.getInitgPty()
			.getId()
			.getPrvtId()
			.getDtAndPlcOfBirth()
			.setCtryOfBirth(
				idPres.substring(32, 34));
		break;
	    // O: an organisation Othr entry is added only if the list is empty; entry 0 then gets the
	    // identifier and the proprietary scheme SEPA.
	    case 'O':
		grpHdr.getInitgPty()
			.getId()
			.setOrgId(this.factory.createOrganisationIdentification29());
		if (grpHdr.getInitgPty().getId().getOrgId().getOthr().isEmpty()) {
		    grpHdr.getInitgPty()
			    .getId()
			    .getOrgId()
			    .getOthr()
			    .add(this.factory
				    .createGenericOrganisationIdentification1());
		}
		grpHdr.getInitgPty().getId().getOrgId().getOthr()
			.get(0).setId(idPres);
		grpHdr.getInitgPty()
			.getId()
			.getOrgId()
			.getOthr()
			.get(0)
			.setSchmeNm(
				this.factory
					.createOrganisationIdentificationSchemeName1Choice());
		grpHdr.getInitgPty().getId().getOrgId().getOthr()
			.get(0).getSchmeNm().setPrtry("SEPA");
		break;
	    // P: same layout as O, but under a private identification with a generic person entry.
	    case 'P':
		grpHdr.getInitgPty()
			.getId()
			.setPrvtId(this.factory.createPersonIdentification13());
		if (grpHdr.getInitgPty().getId().getPrvtId().getOthr()
			.isEmpty()) {
		    grpHdr.getInitgPty()
			    .getId()
			    .getPrvtId()
			    .getOthr()
			    .add(this.factory
				    .createGenericPersonIdentification1());
		}
		grpHdr.getInitgPty().getId().getPrvtId().getOthr()
			.get(0).setId(idPres);
		grpHdr.getInitgPty()
			.getId()
			.getPrvtId()
			.getOthr()
			.get(0)
			.setSchmeNm(
				this.factory
					.createPersonIdentificationSchemeName1Choice());
		grpHdr.getInitgPty().getId().getPrvtId().getOthr()
			.get(0).getSchmeNm().setPrtry("SEPA");
		break;
	    default:
		break;
	    }
	} catch (final Exception e) {
	}
	// Agente del acreedor <CdtrAgt> a partir de la entidad y oficina receptoras

	String bic = null;
	try {
	    // Entity and office are each left-padded with zeros to four characters, e.g. entity 123
	    // and office 45 give 01230045. Longer values are not cut.
	    final String entYOf = String.format("%4s",
		    cabPres.getEntRecept()).replace(" ", "0")
		    + String.format("%4s", cabPres.getOfRecept())
			    .replace(" ", "0");
	    final List<ParejaEntidad> entidades = SepaParser.getEntidades();
	    // Exact match against the configured entity/office pairs. The loop does not stop at the
	    // first hit, so the last matching entry wins.
	    for (final ParejaEntidad entidad : entidades) {
		if (entYOf.equals(entidad.getEntidadYOficina())) {
		    bic = entidad.getBic();
		}
	    }
	    if (bic == null) {
		// Fallback when there is no exact match: an entry whose text after its first four
		// characters trims to * is a wildcard for every office of that entity, e.g. 0123* matches
		// 01230045. Here too, the last such match wins.
		for (final ParejaEntidad entidad : entidades) {
		    if (entidad.getEntidadYOficina().substring(4,
			    entidad.getEntidadYOficina().length()).trim()
			    .equals("*")) {
			if (entYOf.startsWith(entidad.getEntidadYOficina()
				.substring(0, 4))) {
			    bic = entidad.getBic();
			}
		    }
		}
	    }
	    // With no BIC found, matcher(null) throws and the catch leaves CdtrAgt unset. A BIC that
	    // does not fit ANY_BIC_2014 is likewise left out.
	    final Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);
	    if (m.matches()) {
		grpHdr.setCdtrAgt(this.factory
			.createBranchAndFinancialInstitutionIdentification6());
		grpHdr.getCdtrAgt().setFinInstnId(
			this.factory.createFinancialInstitutionIdentification18());
		grpHdr.getCdtrAgt().getFinInstnId().setBICFI(bic);
	    }
	} catch (final Exception e) {
	}
	return grpHdr;
    }

    /***********************************************************************************
     * Original Group Information and Status
     ***********************************************************************************/

    /**
     * <OrgnlGrpInfAndSts>
     * 
     * @param cabPres
     * @return
     */
    public OriginalGroupHeader16 getOrgGrpInf(final CabPresTy cabPres) {
	// Builds the original group block from the presenter header alone.
	final OriginalGroupHeader16 orgGrpInf = this.factory
		.createOriginalGroupHeader16();

	// Id del fichero cobro original (la remesa que se rechaza) <OrgnlMsgId>
	try {
	    // OrgnlMsgId takes the trimmed presenter identifier field (getIdPres) and is omitted when
	    // that field is blank.
	    if (!cabPres.getIdPres().trim().isEmpty()) {
		orgGrpInf.setOrgnlMsgId(cabPres.getIdPres().trim());
	    }
	} catch (final Exception e) {
	}
	// Fijo con valor pain.008.001.08 <OrgnlMsgNmId>
	try {
	    // Fixed message name, written whatever the input.
	    orgGrpInf.setOrgnlMsgNmId("pain.008.001.08");
	} catch (final Exception e) {
	}
	// Motivo retrocesión presentador <RvslRsnInf><Rsn><Cd>
	try {
	    // A presenter-level reversal reason becomes entry 0 of RvslRsnInf. getOrgPmtInf and
	    // getPmtTxInfo check this same field and drop their own reason when it is filled.
	    if (!cabPres.getReversalReason().trim().isEmpty()) {
		orgGrpInf.getRvslRsnInf().add(
			this.factory.createPaymentReversalReason9());
		orgGrpInf.getRvslRsnInf().get(0)
			.setRsn(this.factory.createReversalReason4Choice());
		orgGrpInf.getRvslRsnInf().get(0).getRsn()
			.setCd(cabPres.getReversalReason().trim());
	    }
	} catch (final Exception e) {
	}
	return orgGrpInf;
    }

    /***********************************************************************************
     * Payment Information
     ***********************************************************************************/

    /**
     * <RvslPmtInf>
     * 
     * @param cabPres
     * @param cabAcrFech
     * @param datosTotales
     * @return
     */
    public OriginalPaymentInstruction33 getOrgPmtInf(
	    final CabPresTy cabPres, final CabAcrFechTy cabAcrFech,
	    final DatosTotales datosTotales) {
	final OriginalPaymentInstruction33 pago = this.factory
		.createOriginalPaymentInstruction33();
	// Referencia pmtInf de la retrocesion <RvslPmtInfId>
	try {
	    pago.setRvslPmtInfId(cabAcrFech.getRvslPmtInfId());
	} catch (final Exception e) {
	}
	// Referencia pmtInf original, como maximo 16 caracteres <OrgnlPmtInfId>
	try {
	    // References of 16 characters or more are cut to their first 16; e.g. a 20-character id
	    // keeps characters 0-15. Shorter ones pass whole after trimming.
	    if (cabAcrFech.getIdFichOrig().trim().length() < 16) {
		pago.setOrgnlPmtInfId(cabAcrFech.getIdFichOrig().trim());
	    } else {
		pago.setOrgnlPmtInfId(cabAcrFech.getIdFichOrig().trim()
			.substring(0, 16));
	    }
	} catch (final Exception e) {
	}
	// Num registros <OrgnlNbOfTxs>
	try {
	    // Same record count as NbOfTxs in getGrpHdr.
	    pago.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
	} catch (final Exception e) {
	}
	// Importe total
	try {
	    // Same divide-by-100, two-decimal conversion as CtrlSum in getGrpHdr, with the same unset
	    // result when scaling fails.
	    pago.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot())
		    .divide(new BigDecimal(100)).setScale(2));
	} catch (final Exception e) {
	}
	// Indicador proceso en lote <BtchBookg>
	// Catalogo: 1=verdadero, otro=falso
	try {
	    // A trimmed value of 1 means true, any other non-null value means false, and null leaves
	    // BtchBookg unset.
	    if (cabAcrFech.getBtchBookg().trim().equalsIgnoreCase("1")) {
		pago.setBtchBookg(true);
	    } else {
		pago.setBtchBookg(false);
	    }
	} catch (final Exception e) {
	}
	// Información de la reversa de la instrucción de pago <PmtInfRvsl>
	// Catalogo: 1=verdadero, otro=falso
	try {
	    // Same 1-or-false rule as BtchBookg, applied to PmtInfRvsl.
	    final String pIR = cabAcrFech.getPmtInfReversal().trim();
	    if (!pIR.equalsIgnoreCase("1")) {
		pago.setPmtInfRvsl(false);
	    } else {
		pago.setPmtInfRvsl(true);
	    }
	} catch (final Exception e) {
	}
	// Motivo retrocesión acreedor. <RvslRsnInf><Rsn><Cd>
	try {
	    // Reason precedence: a creditor-level reason is used only when the presenter header has
	    // none. If both are filled, the creditor one is ignored and the warning flag is raised.
	    // Unlike the other fields, the code is written without trimming.
	    if (!cabAcrFech.getReversalReason().trim().isEmpty()) {
		if (cabPres.getReversalReason().trim().isEmpty()) {
		    pago.getRvslRsnInf().add(
			    this.factory.createPaymentReversalReason9());
		    pago.getRvslRsnInf().get(0)
			    .setRsn(this.factory.createReversalReason4Choice());
		    pago.getRvslRsnInf()
			    .get(0)
			    .getRsn()
			    .setCd(cabAcrFech
				    .getReversalReason());
		} else {
		    PlanoToXml.logger
			    .warn("La raz\u00f3n de la retrocesi\u00f3n solo puede informarse "
				    + "en uno de [Cabecera de Presentador] o "
				    + "[Cabecera de Acreedor por fecha de cobro], pero no en "
				    + "ambos. Se ignora el segundo.");
		    this.warning = true;
		}
	    }
	} catch (final Exception e) {
	}
	return pago;
    }

    /***********************************************************************************
     * Transaction Information
     ***********************************************************************************/

    /**
     * <TxInf>
     * 
     * @param cabPres
     * @param cabAcrFech
     * @param direccStructAcr
     * @param indivPrimOb
     * @param direccStructDeu
     * @param indivSegOp
     * @return
     * @throws Exception
     */
    public PaymentTransaction108 getPmtTxInf(
	    final CabPresTy cabPres,
	    final CabAcrFechTy cabAcrFech,
	    final DireccEstructAcrTy direccStructAcr,
	    final IndivPrimObTy indivPrimOb,
	    final DireccEstructDeuTy direccStructDeu, final IndivSegOpTy indivSegOp)
	    throws Exception {

	// Builds one transaction block from the two headers, the first debtor record, the optional
	// second record and the optional structured addresses. Most fields are guarded one by one, but
	// the two address steps are not, so a rejected address ends the method with an exception.
	final PaymentTransaction108 pmtTxInfo = this.factory
		.createPaymentTransaction108();
	// Referencia del adeudo. <OrgnlEndToEndId>
	try {
	    if (!indivPrimOb.getRefAde().trim().isEmpty()) {
		pmtTxInfo.setOrgnlEndToEndId(indivPrimOb.getRefAde().trim());
	    }
	} catch (final Exception e) {
	}
	// Importe Adeudo. <RvsdInstdAmt>
	try {
	    // The currency is always EUR, and the amount is converted like the totals, e.g. 2550
	    // becomes 25.50.
	    pmtTxInfo.setRvsdInstdAmt(this.factory
		    .createActiveOrHistoricCurrencyAndAmount());
	    pmtTxInfo.getRvsdInstdAmt().setCcy("EUR");
	    pmtTxInfo.getRvsdInstdAmt().setValue(
		    new BigDecimal(indivPrimOb.getImpAd())
			    .divide(new BigDecimal(100)).setScale(2));
	} catch (final Exception e) {
	}
	// Razón retrocesión. No se cumplimentará si ya procede de las cabeceras.
	// <RvslRsnInf><Rsn><Cd>
	try {
	    // The debtor-record reason is the lowest of three levels and is used only when neither
	    // header carries one; otherwise it is dropped with a warning. Example: presenter reason
	    // blank and creditor and record reasons filled gives a warning and no reason here, since
	    // the creditor one was already emitted by getOrgPmtInf.
	    if (!indivPrimOb.getMotCancel().trim().isEmpty()) {
		if (cabPres.getReversalReason().trim().isEmpty()
			&& cabAcrFech.getReversalReason().trim().isEmpty()) {
		    pmtTxInfo.getRvslRsnInf().add(
			    this.factory.createPaymentReversalReason9());
		    pmtTxInfo.getRvslRsnInf().get(0)
			    .setRsn(this.factory.createReversalReason4Choice());
		    pmtTxInfo.getRvslRsnInf().get(0).getRsn()
			    .setCd(indivPrimOb.getMotCancel());
		} else {
		    PlanoToXml.logger
			    .warn("La raz\u00f3n de la retrocesi\u00f3n solo puede informarse "
				    + "en uno de [Cabecera de Presentador] o "
				    + "[Cabecera de Acreedor por fecha de cobro] o "
				    + "[Registro primero de deudor]. "
				    + "Se ignora el encontrado en el "
				    + "[Registro primero de deudor]."
				    + "");
		    this.warning = true;
		}
	    }
	} catch (final Exception e) {
	}
	// Fecha cobro original. En inicio coloca el mismo valor que en
	// [Fecha Cobro] del [Registro primero de acreedor por fecha de cobro].
	// <OrgnlTxRef><ReqdColltnDt>
	try {
	    // OrgnlTxRef is first created here, and the following steps rely on it existing.
	    if (pmtTxInfo.getOrgnlTxRef() == null) {
		pmtTxInfo.setOrgnlTxRef(this.factory.createOriginalTransactionReference28());
	    }
	    pmtTxInfo.getOrgnlTxRef().setReqdColltnDt(
		    cabAcrFech.getFechCobOrig());
	} catch (final Exception e) {
	}
	// Identificador acreedor. En inicio coloca el mismo valor que en
	// [Identificador acreedor] del [Registro primero de acreedor por fecha
	// de cobro].
	// <OrgnlTxRef><CdtrSchmeId>
	try {
	    // The creditor scheme identifier is written as a private Othr entry with the proprietary
	    // scheme SEPA, and only when a non-blank creditor id exists.
	    if (cabAcrFech.getIdAcr() != null
		    && !cabAcrFech.getIdAcr().trim().isEmpty()) {
		if (pmtTxInfo.getOrgnlTxRef() == null) {
		    pmtTxInfo.setOrgnlTxRef(this.factory
			    .createOriginalTransactionReference28());
		}
		pmtTxInfo.getOrgnlTxRef().setCdtrSchmeId(
			this.factory.createPartyIdentification135());
		pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId()
			.setId(this.factory.createParty38Choice());
		pmtTxInfo
			.getOrgnlTxRef()
			.getCdtrSchmeId()
			.getId()
			.setPrvtId(
				this.factory.createPersonIdentification13());
		pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId()
			.getPrvtId().getOthr()
			.add(this.factory.createGenericPersonIdentification1());
		pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId()
			.getPrvtId().getOthr().get(0)
			.setId(cabAcrFech.getIdAcr().trim());
		pmtTxInfo
			.getOrgnlTxRef()
			.getCdtrSchmeId()
			.getId()
			.getPrvtId()
			.getOthr()
			.get(0)
			.setSchmeNm(
				this.factory
					.createPersonIdentificationSchemeName1Choice());
		pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId()
			.getPrvtId().getOthr().get(0).getSchmeNm()
			.setPrtry("SEPA");
	    }
	} catch (final Exception e) {
	}
	// Fijo con valor SEPA - <OrgnlTxRef><PmtTpInf><SvcLvl><Cd>
	try {
	    // PmtTpInf is created here with the single service-level code SEPA; the next three steps
	    // add to it.
	    if (pmtTxInfo.getOrgnlTxRef() == null) {
		pmtTxInfo.setOrgnlTxRef(this.factory.createOriginalTransactionReference28());
	    }
	    pmtTxInfo.getOrgnlTxRef().setPmtTpInf(
		    this.factory.createPaymentTypeInformation27());
	    pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getSvcLvl()
		    .add(this.factory.createServiceLevel8Choice());
	    pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getSvcLvl().get(0)
		    .setCd("SEPA");
	} catch (final Exception e) {
	}
	// Derivado de [TipoCuaderno: 19143=CORE, 19154=COR1, 19445=B2B]
	// valor. <OrgnlTxRef><PmtTpInf><LclInstrm><Cd>
	try {
	    // The version code selects the local instrument: 19143 gives CORE, 19154 gives COR1 and
	    // 19445 gives B2B. Any other code leaves an empty LclInstrm element.
	    pmtTxInfo.getOrgnlTxRef().getPmtTpInf()
		    .setLclInstrm(this.factory.createLocalInstrument2Choice());
	    if (cabPres.getVersCuad().trim().equals("19143")) {
		pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getLclInstrm()
			.setCd("CORE");
	    } else if (cabPres.getVersCuad().trim().equals("19154")) {
		pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getLclInstrm()
			.setCd("COR1");
	    } else if (cabPres.getVersCuad().trim().equals("19445")) {
		pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getLclInstrm()
			.setCd("B2B");
	    }
	} catch (final Exception e) {
	}
	// Tipo adeudo. <OrgnlTxRef><PmtTpInf><SeqTp>
	try {
	    // The debit-type enum is mapped through its string value. If SequenceType3Code has no such
	    // value, fromValue throws and SeqTp stays unset.
	    pmtTxInfo.getOrgnlTxRef()
		    .getPmtTpInf()
		    .setSeqTp(
			    SequenceType3Code.fromValue(indivPrimOb.getTipoAd()
				    .value()));
	} catch (final Exception e) {
	}
	// Catalogo externo. <OrgnlTxRef><PmtTpInf><CtgyPurp><Cd>
	try {
	    // The category-purpose element is created only for a non-blank value; a null getter result
	    // throws at trim and the element is skipped.
	    final String catProp = indivPrimOb.getCatProp().trim();
	    if (catProp != null && !catProp.isEmpty()) {
		pmtTxInfo.getOrgnlTxRef().getPmtTpInf()
			.setCtgyPurp(this.factory.createCategoryPurpose1Choice());
		pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getCtgyPurp()
			.setCd(catProp);
	    }
	} catch (final Exception e) {
	}
	// Referencia unica de mandato. En inicio coloca el mismo valor que en
	// [Ref. Única mandato]
	// del [Registro primero de deudor].
	// <OrgnlTxRef><MndtRltdInf><MndtId>
	try {
	    // MndtRltdInf is created for a non-blank mandate reference; the signature-date step
	    // creates it on its own if this step did not.
	    if (!indivPrimOb.getRefMan().trim().isEmpty()) {
		pmtTxInfo.getOrgnlTxRef().setMndtRltdInf(
			this.factory.createMandateRelatedInformation14());
		pmtTxInfo.getOrgnlTxRef().getMndtRltdInf()
			.setMndtId(indivPrimOb.getRefMan().trim());
	    }
	} catch (final Exception e) {
	}
	// Fecha firma mandato. En inicio coloca el mismo valor que en
	// [Fecha firma mandato] del [Registro primero de deudor].
	// <OrgnlTxRef><MndtRltdInf><DtOfSgntr>
	try {
	    // The signature date is written even without a mandate reference, so MndtRltdInf can exist
	    // holding only DtOfSgntr.
	    if (pmtTxInfo.getOrgnlTxRef().getMndtRltdInf() == null) {
		pmtTxInfo.getOrgnlTxRef().setMndtRltdInf(
			this.factory.createMandateRelatedInformation14());
	    }
	    pmtTxInfo
		    .getOrgnlTxRef()
		    .getMndtRltdInf()
		    .setDtOfSgntr(indivPrimOb.getFechFirmMand());
	} catch (final Exception e) {
	}
	// Concepto. En inicio coloca el mismo valor que en [Concepto] del
	// [Registro primero de deudor].
	// <OrgnlTxRef><RmtInf><Ustrd>
	try {
	    // The concept goes in as a single unstructured remittance line.
	    final String cpto = indivPrimOb.getCpto().trim();
	    if (cpto != null && !cpto.isEmpty()) {
		pmtTxInfo.getOrgnlTxRef().setRmtInf(this.factory.createRemittanceInformation16());
		pmtTxInfo.getOrgnlTxRef().getRmtInf().getUstrd()
			.add(cpto);
	    }
	} catch (final Exception e) {
	}
	// Nombre deudor. En inicio coloca el mismo valor que en
	// [Nombre Deudor] del [Registro primero de deudor].
	// <OrgnlTxRef><Dbtr><Pty><Nm>

	try {
	    // Dbtr and its party are replaced here, so this step must stay before the address and
	    // identifier steps. Those only create the objects when missing, and their data would
	    // otherwise be overwritten.
	    if (!indivPrimOb.getNomDeudor().trim().isEmpty()) {
		pmtTxInfo.getOrgnlTxRef().setDbtr(this.factory.createParty40Choice());
		pmtTxInfo.getOrgnlTxRef().getDbtr()
			.setPty(this.factory.createPartyIdentification135());
		pmtTxInfo.getOrgnlTxRef().getDbtr().getPty()
			.setNm(indivPrimOb.getNomDeudor().trim());
	    }
	} catch (final Exception e) {
	}
	// Direccion. En inicio coloca el mismo valor que en [Direccion deudor]
	// del [Registro primero de deudor].
	// <OrgnlTxRef><Dbtr><Pty><PstlAdr>
	PostalAddress24 postalAddress = this.getPostalAddress(
		indivPrimOb.getAdrDeu(),
		(direccStructDeu != null ? direccStructDeu.getEstructDirecc()
			: null));
	// getPostalAddress runs outside any try, so an address rejected by checkAddress propagates out
	// of this method. A null result means there is no usable address, and the Dbtr chain is then
	// left as it is.
	if (postalAddress != null) {
	    if (pmtTxInfo.getOrgnlTxRef() == null) {
		pmtTxInfo.setOrgnlTxRef(this.factory.createOriginalTransactionReference28());
	    }
	    if (pmtTxInfo.getOrgnlTxRef().getDbtr() == null) {
		pmtTxInfo.getOrgnlTxRef().setDbtr(this.factory.createParty40Choice());
	    }
	    if (pmtTxInfo.getOrgnlTxRef().getDbtr().getPty() == null) {
		pmtTxInfo.getOrgnlTxRef().getDbtr()
			.setPty(this.factory.createPartyIdentification135());
	    }
	    pmtTxInfo.getOrgnlTxRef().getDbtr().getPty()
		    .setPstlAdr(postalAddress);
	}
	// Identificador deudor. En inicio coloca el mismo valor que en
	// [Identificador deudor] del [Registro primero de deudor].
	// <OrgnlTxRef><Dbtr><OrgId>

	try {
	    if (indivPrimOb.getTipoIdDeu() == 1) {
		final String idDeuCod = indivPrimOb.getIdDeuCod().trim();
		final String idDeuCodCont = (indivSegOp != null) ? indivSegOp
			.getIdDeuCodSecond().trim() : "";
		String strId = null;
		String strBIC = null;
		String strLEI = null;
		// An unknown leading letter, in either record, throws before any Dbtr object is touched.
		// The enclosing catch absorbs it, so no debtor identifier is written and the rest of the
		// transaction is still built.
		if (idDeuCod != null && !idDeuCod.isEmpty()) {
		    if (idDeuCod.startsWith("I")) {
			// ID deudor/otros (identificacion interna)
			strId = idDeuCod.substring(1).trim();
		    } else if (idDeuCod.startsWith("A")) {
			// ID deudor/identificacion BIC
			strBIC = idDeuCod.substring(1).trim();
		    } else if (idDeuCod.startsWith("L")) {
			// ID deudor/identificacion LEI
			strLEI = idDeuCod.substring(1).trim();
		    } else {
			// Valor incorrecto
			throw new Exception(
				"Identificaci\u00f3n del deudor no reconocida. El primer "
					+ "caracter esperado es uno de I, A o L.");
		    }
		    if (strId != null && idDeuCodCont != null
			    && !idDeuCodCont.isEmpty()) {
			if (idDeuCodCont.startsWith("A")) {
			    // ID deudor/identificacion BIC
			    strBIC = idDeuCodCont.substring(1).trim();
			} else if (idDeuCodCont.startsWith("L")) {
			    // ID deudor/identificacion LEI
			    strLEI = idDeuCodCont.substring(1).trim();
			} else {
			    // Valor incorrecto
			    throw new Exception(
				    "Segunda identificaci\u00f3n del deudor no reconocida. El primer "
					    + "caracter esperado es uno de A o L.");
			}
		    }
		    // The Dbtr chain down to OrgId is created only where missing, which keeps a name or
		    // address set by the earlier steps.
		    if (pmtTxInfo.getOrgnlTxRef().getDbtr() == null) {
			pmtTxInfo.getOrgnlTxRef().setDbtr(this.factory.createParty40Choice());
		    }
		    if (pmtTxInfo.getOrgnlTxRef().getDbtr().getPty() == null) {
			pmtTxInfo.getOrgnlTxRef()
				.getDbtr()
				.setPty(this.factory.createPartyIdentification135());
		    }
		    if (pmtTxInfo.getOrgnlTxRef().getDbtr().getPty().getId() == null) {
			pmtTxInfo.getOrgnlTxRef()
				.getDbtr()
				.getPty()
				.setId(this.factory.createParty38Choice());
		    }
		    if (pmtTxInfo.getOrgnlTxRef().getDbtr().getPty().getId()
			    .getOrgId() == null) {
			pmtTxInfo
				.getOrgnlTxRef()
				.getDbtr()
				.getPty()
				.getId()
				.setOrgId(
					this.factory
						.createOrganisationIdentification29());
		    }
		    // An internal id goes into Othr entry 0, which is added only if the list is empty,
		    // together with the trimmed issuer code when one is present.
		    if (strId != null) {
			if (pmtTxInfo.getOrgnlTxRef().getDbtr().getPty()
				.getId().getOrgId().getOthr().isEmpty()) {
			    pmtTxInfo
				    .getOrgnlTxRef()
				    .getDbtr()
				    .getPty()
				    .getId()
				    .getOrgId()
				    .getOthr()
				    .add(this.factory
					    .createGenericOrganisationIdentification1());
			}
			pmtTxInfo.getOrgnlTxRef().getDbtr().getPty().getId()
				.getOrgId().getOthr().get(0).setId(strId);
			try {
			    if (!indivPrimOb.getIdDeuEmiCod().trim().isEmpty()) {
				pmtTxInfo
					.getOrgnlTxRef()
					.getDbtr()
					.getPty()
					.getId()
					.getOrgId()
					.getOthr()
					.get(0)
					.setIssr(
						indivPrimOb.getIdDeuEmiCod()
							.trim());
			    }
			} catch (final Exception e) {
			}
		    }
		    // At most one of BIC and LEI is ever filled, because the leading letters exclude each
		    // other; the BIC branch is checked first.
		    if (strBIC != null) {
			pmtTxInfo.getOrgnlTxRef().getDbtr().getPty().getId()
				.getOrgId().setAnyBIC(strBIC);
		    } else if (strLEI != null) {
			pmtTxInfo.getOrgnlTxRef().getDbtr().getPty().getId()
				.getOrgId().setLEI(strLEI);
		    }
		}
	    } else if (indivPrimOb.getTipoIdDeu() == 2) {
		// Type 2 is a private-person id, and the chain down to PrvtId is built only for a
		// non-blank code. A leading J puts the rest into a newly appended Othr entry with an
		// optional issuer. A leading B holds birth data at fixed positions: 1-9 date, 9-21
		// province, 21-33 city and 33-35 country, each written only when not blank. A B code
		// shorter than 35 characters makes substring throw part way through.
		final String idBenCod = indivPrimOb.getIdDeuCod().trim();
		if (!idBenCod.isEmpty()) {
		    if (pmtTxInfo.getOrgnlTxRef().getDbtr() == null) {
			pmtTxInfo.getOrgnlTxRef().setDbtr(this.factory.createParty40Choice());
		    }
		    if (pmtTxInfo.getOrgnlTxRef().getDbtr().getPty() == null) {
			pmtTxInfo.getOrgnlTxRef()
				.getDbtr()
				.setPty(this.factory.createPartyIdentification135());
		    }
		    if (pmtTxInfo.getOrgnlTxRef().getDbtr().getPty().getId() == null) {
			pmtTxInfo.getOrgnlTxRef()
				.getDbtr()
				.getPty()
				.setId(this.factory.createParty38Choice());
		    }
		    if (pmtTxInfo.getOrgnlTxRef().getDbtr().getPty().getId()
			    .getPrvtId() == null) {
			pmtTxInfo
				.getOrgnlTxRef()
				.getDbtr()
				.getPty()
				.getId()
				.setPrvtId(
					this.factory
						.createPersonIdentification13());
		    }
		}
		// An empty code matches neither prefix, so no Othr entry or birth data is touched; any
		// other leading letter is ignored without a warning.
		if (idBenCod.startsWith("J")) {
		    // Jurídico
		    pmtTxInfo.getOrgnlTxRef().getDbtr().getPty().getId()
			    .getPrvtId().getOthr()
			    .add(this.factory.createGenericPersonIdentification1());
		    pmtTxInfo.getOrgnlTxRef().getDbtr().getPty().getId()
			    .getPrvtId().getOthr().get(0).setId(idBenCod.substring(1));
		    try {
			if (indivPrimOb.getIdDeuEmiCod() != null
				&& !indivPrimOb.getIdDeuEmiCod().trim()
					.isEmpty()) {
			    pmtTxInfo
				    .getOrgnlTxRef()
				    .getDbtr()
				    .getPty()
				    .getId()
				    .getPrvtId()
				    .getOthr()
				    .get(0)
				    .setIssr(
					    indivPrimOb.getIdDeuEmiCod());
			}
		    } catch (final Exception e) {
		    }
		} else if (idBenCod.startsWith("B")) {
		    // Natural
		    pmtTxInfo.getOrgnlTxRef().getDbtr().getPty().getId()
			    .getPrvtId()
			    .setDtAndPlcOfBirth(
				    this.factory.createDateAndPlaceOfBirth1());
		    if (!idBenCod.substring(1, 9).trim().isEmpty()) {
			pmtTxInfo
				.getOrgnlTxRef()
				.getDbtr()
				.getPty()
				.getId()
				.getPrvtId()
				.getDtAndPlcOfBirth()
				.setBirthDt(
					new DateConverter().convert(idBenCod
						.substring(1, 9).trim()));
		    }
		    if (!idBenCod.substring(9, 21).trim().isEmpty()) {
			pmtTxInfo
				.getOrgnlTxRef()
				.getDbtr()
				.getPty()
				.getId()
				.getPrvtId()
				.getDtAndPlcOfBirth()
				.setPrvcOfBirth(
					idBenCod.substring(9, 21).trim());
		    }
		    if (!idBenCod.substring(21, 33).trim().isEmpty()) {
			pmtTxInfo
				.getOrgnlTxRef()
				.getDbtr()
				.getPty()
				.getId()
				.getPrvtId()
				.getDtAndPlcOfBirth()
				.setCityOfBirth(
					idBenCod.substring(21, 33).trim());
		    }
		    if (!idBenCod.substring(33, 35).trim().isEmpty()) {
			pmtTxInfo
				.getOrgnlTxRef()
				.getDbtr()
				.getPty()
				.getId()
				.getPrvtId()
				.getDtAndPlcOfBirth()
				.setCtryOfBirth(
					idBenCod.substring(33, 35).trim());
		    }
		}
	    }
	} catch (final Exception e) {
	}
	// Iban deudor. En inicio coloca el mismo valor que en
	// [Cuenta deudor en IBAN] del [Registro primero de deudor].
	// <OrgnlTxRef><DbtrAcct><Id><IBAN>
	try {
	    // The IBAN is written as given after trimming; no check-digit validation happens here.
	    if (!indivPrimOb.getCuenDeu().trim().isEmpty()) {
		pmtTxInfo.getOrgnlTxRef().setDbtrAcct(this.factory.createCashAccount38());
		pmtTxInfo.getOrgnlTxRef().getDbtrAcct()
			.setId(this.factory.createAccountIdentification4Choice());
		pmtTxInfo.getOrgnlTxRef().getDbtrAcct().getId()
			.setIBAN(indivPrimOb.getCuenDeu().trim());
	    }
	} catch (final Exception e) {
	}
	// Bic deudor. En inicio coloca el mismo valor que en
	// [Cuenta deudor en BIC] del [Registro primero de deudor].
	// <OrgnlTxRef><DbtrAgt><FinInstnId><BICFI>
	try {
	    // A blank BIC is turned into an exception so that the catch below writes the fallback; a
	    // null BIC reaches the same path through trim.
	    final String bicDeudor = indivPrimOb.getBicDeudor().trim();
	    pmtTxInfo.getOrgnlTxRef().setDbtrAgt(
		    this.factory
			    .createBranchAndFinancialInstitutionIdentification6());
	    pmtTxInfo.getOrgnlTxRef().getDbtrAgt()
		    .setFinInstnId(this.factory.createFinancialInstitutionIdentification18());
	    if (bicDeudor != null && !bicDeudor.isEmpty()) {
		pmtTxInfo.getOrgnlTxRef().getDbtrAgt().getFinInstnId()
			.setBICFI(bicDeudor);
	    } else {
		throw new Exception();
	    }
	} catch (final Exception e) {
	    // <OrgnlTxRef><DbtrAgt><FinInstnId><Othr><Id>
	    pmtTxInfo.getOrgnlTxRef().setDbtrAgt(this.factory.createBranchAndFinancialInstitutionIdentification6());
	    // Fallback: DbtrAgt is rebuilt from scratch, which discards the empty FinInstnId from
	    // above, and gets Othr Id NOTPROVIDED.
	    pmtTxInfo.getOrgnlTxRef().getDbtrAgt().setFinInstnId(this.factory.createFinancialInstitutionIdentification18());
	    pmtTxInfo.getOrgnlTxRef().getDbtrAgt().getFinInstnId()
		    .setOthr(this.factory.createGenericFinancialIdentification1());
	    pmtTxInfo.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getOthr()
		    .setId("NOTPROVIDED");
	}
	// Nombre acreedor. En inicio coloca el mismo valor que en
	// [Nombre acreedor] del [Registro primero de acreedor por fecha de
	// cobro].
	// <OrgnlTxRef><Cdtr><Pty><Nm>
	try {
	    // Cdtr and its party are replaced when a name exists, so this must stay before the
	    // creditor address step, for the same reason as on the debtor side.
	    if (!cabAcrFech.getNomAcr().trim().isEmpty()) {
		pmtTxInfo.getOrgnlTxRef().setCdtr(this.factory.createParty40Choice());
		pmtTxInfo.getOrgnlTxRef().getCdtr()
			.setPty(this.factory.createPartyIdentification135());
		pmtTxInfo.getOrgnlTxRef().getCdtr().getPty()
			.setNm(cabAcrFech.getNomAcr().trim());
	    }
	} catch (final Exception e) {
	}
	// Direccion. En inicio coloca el mismo valor que en [Direccion acreedor]
	// del [Registro primero de acreedor por fecha de cobro].
	// <OrgnlTxRef><Cdtr><Pty><PstlAdr>
	if (pmtTxInfo.getOrgnlTxRef().getCdtr() == null) {
	    // Cdtr is created even with no name and no address, so OrgnlTxRef carries a Cdtr element
	    // that may be empty.
	    pmtTxInfo.getOrgnlTxRef().setCdtr(this.factory.createParty40Choice());
	}
	// Same unguarded address step as for the debtor: a rejected creditor address throws out of the
	// method.
	postalAddress = this.getPostalAddress(cabAcrFech.getAdrAcr(),
		(direccStructAcr != null ? direccStructAcr.getEstructDirecc()
			: null));
	if (postalAddress != null) {
	    if (pmtTxInfo.getOrgnlTxRef() == null) {
		pmtTxInfo.setOrgnlTxRef(this.factory.createOriginalTransactionReference28());
	    }
	    if (pmtTxInfo.getOrgnlTxRef().getCdtr() == null) {
		pmtTxInfo.getOrgnlTxRef().setCdtr(this.factory.createParty40Choice());
	    }
	    if (pmtTxInfo.getOrgnlTxRef().getCdtr().getPty() == null) {
		pmtTxInfo.getOrgnlTxRef().getCdtr()
			.setPty(this.factory.createPartyIdentification135());
	    }
	    pmtTxInfo.getOrgnlTxRef().getCdtr().getPty()
		    .setPstlAdr(postalAddress);
	}
	// Iban acreedor. En inicio coloca el mismo valor que en
	// [Cuenta acreedor en IBAN] del [Registro primero de acreedor por fecha
	// de cobro].
	// <OrgnlTxRef><CdtrAcct><Id><IBAN>
	try {
	    // The creditor IBAN is trimmed and written only when it is non-blank.
	    if (!cabAcrFech.getCuenAcr().trim().isEmpty()) {
		pmtTxInfo.getOrgnlTxRef().setCdtrAcct(this.factory.createCashAccount38());
		pmtTxInfo.getOrgnlTxRef().getCdtrAcct()
			.setId(this.factory.createAccountIdentification4Choice());
		pmtTxInfo.getOrgnlTxRef().getCdtrAcct().getId()
			.setIBAN(cabAcrFech.getCuenAcr().trim());
	    }
	} catch (final Exception e) {
	}
	return pmtTxInfo;
    }

    /**
     * Crea un PostalAddress24 con hasta dos <AdrLine> y el <Ctry> a partir de la direccion no estructurada. Devuelve
     * null si no hay ninguno de ellos.
     * 
     * @param address
     * @return postalAddress
     * @throws Exception
     */
    private PostalAddress24 getPostalAddressFromAddress(
	    final AddressTy address) throws Exception {
	// Builds at most two unstructured lines. The first joins street/number with the first 20
	// characters of the postal-code/locality field; the second joins what lies past character 20
	// of that field with the province. Example: a 25-character postal field puts characters 0-19
	// on the first line and 20-24 on the second. Parts are concatenated with no separator.
	PostalAddress24 postalAddress = this.factory.createPostalAddress24();
	try {
	    final StringBuilder adrLine = new StringBuilder();
	    if (address.getDirViaNomNumDom() != null
		    && !address.getDirViaNomNumDom().trim().isEmpty()) {
		adrLine.append(address.getDirViaNomNumDom());
	    }
	    if (address.getDirCpLoc() != null
		    && !address.getDirCpLoc().trim().isEmpty()) {
		final String codPosLoc = address.getDirCpLoc();
		adrLine.append((codPosLoc.length() > 20) ? codPosLoc
			.substring(0, 20) : codPosLoc);
	    }
	    // The first line is added whenever anything was appended to it.
	    if (adrLine.length() != 0) {
		postalAddress.getAdrLine().add(adrLine.toString());
	    }
	} catch (final Exception e) {
	}
	try {
	    final StringBuilder adrLine = new StringBuilder();
	    if (address.getDirCpLoc() != null
		    && !address.getDirCpLoc().trim().isEmpty()) {
		final String codPosLoc = address.getDirCpLoc();
		if (codPosLoc.length() > 20) {
		    adrLine.append(codPosLoc.substring(20));
		}
	    }
	    if (address.getDirProv() != null
		    && !address.getDirProv().trim().isEmpty()) {
		adrLine.append(address.getDirProv());
	    }
	    // The second line is kept only when it is not blank; with no first line, it becomes entry
	    // 0.
	    if (!adrLine.toString().trim().isEmpty()) {
		postalAddress.getAdrLine().add(adrLine.toString());
	    }
	} catch (final Exception e) {
	}
	try {
	    // The country is copied untrimmed when it is not blank.
	    final String ctry = address.getPais();
	    if (ctry != null && !ctry.trim().isEmpty()) {
		postalAddress.setCtry(ctry);
	    }
	} catch (final Exception e) {
	}

	// Lines without a country only raise the warning here; checkAddress decides later whether the
	// address is accepted.
	try {
	    String ctry = null;
	    String adrLine1 = null;
	    String adrLine2 = null;
	    try {
		if (postalAddress != null && postalAddress.getCtry() != null) {
		    ctry = postalAddress.getCtry();
		}
	    } catch (final Exception e) {
	    }
	    try {
		adrLine1 = postalAddress.getAdrLine().get(0);
	    } catch (final Exception e) {
	    }
	    try {
		adrLine2 = postalAddress.getAdrLine().get(1);
	    } catch (final Exception e) {
	    }
	    if ((ctry == null || ctry.isEmpty())
		    && ((adrLine1 != null && !adrLine1.isEmpty()) || (adrLine2 != null && !adrLine2
			    .isEmpty()))) {
		PlanoToXml.logger.warn("Se ha informado la direccion \""
			+ adrLine1 + "\" sin pais.");
		this.warning = true;
	    }
	} catch (final Exception e) {
	    throw new Exception(
		    "El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
	}
	// Finding no line and no country yields null, which getPostalAddress replaces with an empty
	// address.
	if (postalAddress.getAdrLine().isEmpty()
		&& postalAddress.getCtry() == null) {
	    postalAddress = null;
	}
	return postalAddress;
    }

    /**
     * Crea un PostalAddress24 completo con las <AdrLine> y/o con los campos estructurados para una direccion
     * (estructurada o no) y la valida.
     * 
     * @param address
     * @param structAddress
     * @return PostalAddress24
     * @throws Exception
     */
    protected PostalAddress24 getPostalAddress(final AddressTy address,
	    final StructAddressTy structAddress) throws Exception {
	// Inicialmente cogemos el <AdrLine>; si struct viene a null se ignora
	PostalAddress24 postalAddress = this.getPostalAddressFromAddress(address);
	if (postalAddress == null) {
	    postalAddress = this.factory.createPostalAddress24();
	}
	// Each structured value is handed, with its setter, to Comprobaciones.setIfNotEmpty, and the
	// structured country overwrites any country from the unstructured record. With a null
	// structAddress, the first call throws and the catch skips every structured field.
	try {
	    Comprobaciones.setIfNotEmpty(structAddress.getDept(),
		    postalAddress::setDept);
	    Comprobaciones.setIfNotEmpty(structAddress.getSubDept(),
		    postalAddress::setSubDept);
	    Comprobaciones.setIfNotEmpty(structAddress.getStName(),
		    postalAddress::setStrtNm);
	    Comprobaciones.setIfNotEmpty(structAddress.getBldgNumber(),
		    postalAddress::setBldgNb);
	    Comprobaciones.setIfNotEmpty(structAddress.getBldgName(),
		    postalAddress::setBldgNm);
	    Comprobaciones.setIfNotEmpty(structAddress.getFloor(),
		    postalAddress::setFlr);
	    Comprobaciones.setIfNotEmpty(structAddress.getPoBox(),
		    postalAddress::setPstBx);
	    Comprobaciones.setIfNotEmpty(structAddress.getRoom(),
		    postalAddress::setRoom);
	    Comprobaciones.setIfNotEmpty(structAddress.getPoCode(),
		    postalAddress::setPstCd);
	    Comprobaciones.setIfNotEmpty(structAddress.getTownName(),
		    postalAddress::setTwnNm);
	    Comprobaciones.setIfNotEmpty(structAddress.getTownLctnName(),
		    postalAddress::setTwnLctnNm);
	    Comprobaciones.setIfNotEmpty(structAddress.getDistName(),
		    postalAddress::setDstrctNm);
	    Comprobaciones.setIfNotEmpty(structAddress.getSubCountry(),
		    postalAddress::setCtrySubDvsn);
	    Comprobaciones.setIfNotEmpty(structAddress.getCountry(),
		    postalAddress::setCtry);
	} catch (final Exception e) {
	}
	// Validaremos el conjunto total de todo.
	PlanoToXml.checkAddress(postalAddress, this.getFechaCreacion());
	// checkAddress has already thrown for any disallowed combination. The result is returned as
	// null when it has neither a first line nor both town and country.
	if ((postalAddress.getAdrLine().isEmpty() || postalAddress.getAdrLine()
		.get(0) == null)
		&& (postalAddress.getTwnNm() == null || postalAddress.getCtry() == null)) {
	    return null;
	}
	return postalAddress;
    }

    /**
     * Valida una direccion completa, aceptando estructurada o no estructurada, pero debe aceptar solo las
     * combinaciones permitidas. En las estructuradas, serán obligatorios los campos <TwnNm> y <Ctry>.
     * 
     * @param postalAddress
     * @param fechaAValidar
     * @throws Exception
     */
    protected static void checkAddress(final PostalAddress24 postalAddress,
	    final XMLGregorianCalendar fechaAValidar) throws Exception {
	// Nothing is checked for a null address or when Comprobaciones.algunCampoStringNoEsNull
	// returns false for it.
	if (postalAddress == null
		|| !Comprobaciones.algunCampoStringNoEsNull(postalAddress)) {
	    return;
	}
	String dept = null;
	String subDept = null;
	String strtNm = null;
	String bldgNb = null;
	String bldgNm = null;
	String flr = null;
	String pstBx = null;
	String room = null;
	String pstCd = null;
	String twnNm = null;
	String twnLctnNm = null;
	String dstrctNm = null;
	String ctrySubDvsn = null;
	String ctry = null;
	String adrLine1 = null;
	String adrLine3 = null;
	// Each getter is guarded on its own, so a failing read leaves only that value null.
	try {
	    dept = postalAddress.getDept();
	} catch (final Exception e) {
	}
	try {
	    subDept = postalAddress.getSubDept();
	} catch (final Exception e) {
	}
	try {
	    strtNm = postalAddress.getStrtNm();
	} catch (final Exception e) {
	}
	try {
	    bldgNb = postalAddress.getBldgNb();
	} catch (final Exception e) {
	}
	try {
	    bldgNm = postalAddress.getBldgNm();
	} catch (final Exception e) {
	}
	try {
	    flr = postalAddress.getFlr();
	} catch (final Exception e) {
	}
	try {
	    pstBx = postalAddress.getPstBx();
	} catch (final Exception e) {
	}
	try {
	    room = postalAddress.getRoom();
	} catch (final Exception e) {
	}
	try {
	    pstCd = postalAddress.getPstCd();
	} catch (final Exception e) {
	}
	try {
	    twnNm = postalAddress.getTwnNm();
	} catch (final Exception e) {
	}
	try {
	    twnLctnNm = postalAddress.getTwnLctnNm();
	} catch (final Exception e) {
	}
	try {
	    dstrctNm = postalAddress.getDstrctNm();
	} catch (final Exception e) {
	}
	try {
	    ctrySubDvsn = postalAddress.getCtrySubDvsn();
	} catch (final Exception e) {
	}
	try {
	    ctry = postalAddress.getCtry();
	} catch (final Exception e) {
	}
	// Only the first and third lines are read. A non-empty third line is rejected outright, and
	// the presence of a first line decides between the unstructured and structured rules.
	try {
	    adrLine1 = postalAddress.getAdrLine().get(0);
	} catch (final Exception e) {
	}
	try {
	    adrLine3 = postalAddress.getAdrLine().get(2);
	} catch (final Exception e) {
	}
	if (adrLine3 != null && !adrLine3.isEmpty()) {
	    throw new Exception(
		    "No están permitidas más de dos etiquetas <AdrLine> en una misma dirección.");
	}
	// Without a first line the address counts as structured and needs both town and country; e.g.
	// street and town without a country throws.
	if ((adrLine1 == null && (twnNm == null || ctry == null))) {
	    throw new Exception(
		    "Las etiquetas <TwnNm> y <Ctry> son obligatorias si la dirección"
			    + " se informa de manera estructurada.");
	}
	// Si solo hay adrLine1 sin ningun componente estructurado, la
	// direccion es no estructurada y depende de la fecha limite
	if (!(adrLine1 == null || adrLine1.isEmpty()) && dept == null
		&& subDept == null && strtNm == null && bldgNb == null
		&& bldgNm == null && flr == null && pstBx == null
		&& room == null && pstCd == null && twnNm == null
		&& twnLctnNm == null && dstrctNm == null && ctrySubDvsn == null) {
	    // A country may accompany the line without making the address structured. While
	    // Comprobaciones.fechaEsAnterior reports the date as before
	    // Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT, only a warning is logged; otherwise it
	    // throws. This method is static, so the warning does not raise the instance flag. A first
	    // line combined with any structured component passes with no further check.
	    if (Comprobaciones.fechaEsAnterior(fechaAValidar,
		    Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT)) {
		final String strAdrLnMostrar = (adrLine1.length() > 20) ? adrLine1
			.substring(0, 20) : adrLine1;
		PlanoToXml.logger.warn(strAdrLnMostrar
			+ "...: a partir del día "
			+ Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT
			+ " no estará permitido informar la dirección de forma no estructurada.");
	    } else {
		throw new Exception(
			((adrLine1.length() > 20) ? adrLine1.substring(0, 20) : adrLine1)
				+ "...: "
				+ "desde el día "
				+ Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT
				+ " no está permitido informar la dirección de forma no estructurada.");
	    }
	}
    }

    /**
     * Reports whether any build call on this instance ignored a value or found address lines
     * without a country.
     */
    public boolean isWarning() {
	return this.warning;
    }

    private XMLGregorianCalendar getFechaCreacion() {
	return this.fechaCreacion;
    }

    /**
     * Called only from getGrpHdr, after the time fields have been zeroed.
     */
    private void setFechaCreacion(final XMLGregorianCalendar fechaCreacion) {
	this.fechaCreacion = fechaCreacion;
    }

    private static final Logger logger = LoggerFactory
	    .getLogger(PlanoToXml.class);
}
