/*
 * Builds the JAXB objects of an ISO 20022 reversal message (group header, original group
 * information, original payment information and per-transaction information) from the parsed
 * record objects CabPresTy, CabAcrFechTy and IndivPrimObTy, plus totals held in DatosTotales. The
 * caller asks for each piece separately, and each method returns a new object. Almost every output
 * field is filled inside its own try with an empty catch, so a missing or malformed input value
 * leaves only that element unset and does not abort the build. Amounts arrive as integer cents and
 * are turned into two-decimal euro values. The methods share only the ObjectFactory and the
 * warning flag: getPostalAddressFromAddress sets the flag while transactions are built, and
 * isWarning reads it afterwards.
 */
package com.calteto.mmdd.editran.parser.retro19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.retro19x4.iso20022.GroupHeader40;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalGroupInformation22;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalPaymentInformation2;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.PaymentTransactionInformation28;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.SequenceType1Code;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.Address;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An instance can be reused across the header, payment and transaction calls of one file. Because
 * the warning flag is never cleared, a new instance is needed to get a warning result for each
 * file on its own.
 */
public class PlanoToXml {

    /**
     * Every output element is created through this one factory; no element class is instantiated
     * directly.
     */
    private final ObjectFactory factory;
    /**
     * Set to true by getPostalAddressFromAddress whenever address lines are produced without a
     * country. Nothing in this class sets it back to false, so isWarning reports whether any
     * address since construction lacked a country.
     */
    private boolean warning = false;
    private static final Logger logger = LoggerFactory.getLogger(PlanoToXml.class);

    public PlanoToXml() {
        this.factory = new ObjectFactory();
    }

    /**************************************************************************/
    /*********************************  HEADER ********************************/
    /********************************* GrpHdr *********************************/
    /**************************************************************************/
    public GroupHeader40 getGrpHdr(CabPresTy cabPres, DatosTotales datosTotales)
    {
        // The header is returned even when some steps fail, and may be only partly filled. Steps e
        // and f share the InitgPty object, so f must run after e.
        GroupHeader40 grpHdr = factory.createGroupHeader40();

        // a) "<MsgId> -- Identification assigned (IdFich)"
        try
        {
            // A null IdFich throws on trim, and MsgId stays unset.
            grpHdr.setMsgId(cabPres.getIdFich().trim());
        }
        catch (Exception e)
        {
        }

        // b) "<CreDtTm> -- Datetime creation (FechCre)"
        try
        {
            XMLGregorianCalendar creDtTm = cabPres.getFechCre();
            /* aquí NO se toma en cuenta la hora */
            creDtTm.setHour(0);
            creDtTm.setMinute(0);
            creDtTm.setSecond(0);
            grpHdr.setCreDtTm(creDtTm);
        }
        catch (Exception e)
        {
        }

        // c) "<NbOfTxs> -- Number of Transactions calculated (NumRegIndiv)"
        try
        {
            grpHdr.setNbOfTxs(datosTotales.getNumRegIndiv().toString());
        }
        catch (Exception e)
        {
        }

        // d) "<CtrlSum> -- Control sum calculated (ImpTot)"
        try
        {
            // ImpTot is in cents: 12345 divided by 100 gives 123.45. setScale(2) forces two
            // decimals, so 100000 becomes 1000.00 rather than 1000.
            grpHdr.setCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
        }
        catch (Exception e)
        {
        }

        // e) "<InitgPty> -- Party that initiates the operation, includes <Nm> (NomPres)"
        try
        {
            // InitgPty is created before NomPres is read, so it exists even when the name is null;
            // step f reuses it instead of creating a new one.
            grpHdr.setInitgPty(factory.createPartyIdentification32());
            grpHdr.getInitgPty().setNm(cabPres.getNomPres().trim());
        }
        catch (Exception e)
        {
        }

        // f) "<InitgPty> -- Party that initiates the operation, includes <Id><OrgId> or <Id><PrvtId> (IdPres)"
        try
        {
            String idPres = cabPres.getIdPres().trim();
            // The eighth character of the trimmed IdPres decides whether the presenter is an
            // organisation or a person. If IdPres is shorter than eight characters, charAt throws
            // before Id is created, and InitgPty keeps only its name.
            char idPresChar = idPres.charAt(7);
            if (grpHdr.getInitgPty() == null)
            {
                grpHdr.setInitgPty(factory.createPartyIdentification32());
            }
            grpHdr.getInitgPty().setId(factory.createParty6Choice());
            // If the eighth character is 'B', the value goes to OrgId; if it is '5' or 'X', it
            // goes to PrvtId. Any other character, such as a space or a hyphen, leaves an empty
            // Party6Choice with neither branch filled.
            if (Character.isLetter(idPresChar) && idPresChar != 'X' && idPresChar != 'Y' && idPresChar != 'Z')
            {
                grpHdr.getInitgPty().getId().setOrgId(factory.createOrganisationIdentification4());
                // The guard adds exactly one Othr entry when the list is empty; index 0 then
                // receives the whole trimmed IdPres, not just part of it.
                if (grpHdr.getInitgPty().getId().getOrgId().getOthr().isEmpty())
                {
                    grpHdr.getInitgPty().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
                }
                grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).setId(idPres);
            }
            else if (Character.isDigit(idPresChar) || (Character.isLetter(idPresChar) && (idPresChar == 'X' || idPresChar == 'Y' || idPresChar == 'Z')))
            {
                // Same pattern as the OrgId branch, but with a person identification and a
                // GenericPersonIdentification1 entry.
                grpHdr.getInitgPty().getId().setPrvtId(factory.createPersonIdentification5());
                if (grpHdr.getInitgPty().getId().getPrvtId().getOthr().isEmpty())
                {
                    grpHdr.getInitgPty().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                }
                grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).setId(idPres);
            }
        }
        catch (Exception e)
        {
        }

        // g) "<CdtrAgt><FinInstnId><BIC> -- BIC of the receiving entity and office (EntRecept, OfRecept)"
        try
        {
            // Entity and office are each left-padded with zeros to four digits and joined. For
            // example, entity 49 and office 1 give "00490001", which is the key compared against
            // the configured pairs.
            String entYOf = (String.format("%4s", Integer.valueOf(cabPres.getEntRecept()))).replace(" ", "0") + (String.format("%4s", Integer.valueOf(cabPres.getOfRecept()))).replace(" ", "0");
            String bic = null;
            List<ParejaEntidad> entidades = SepaParser.getEntidades();
            // The exact-match loop has no break, so when several entries share the key, the BIC of
            // the last one wins.
            for (ParejaEntidad entidad : entidades)
            {
                if (entYOf.equals(entidad.getEntidadYOficina()))
                {
                    bic = entidad.getBic();
                }
            }
            // The fallback runs only when no exact entity-and-office match was found.
            if (bic == null)
            {
                for (ParejaEntidad entidad : entidades)
                {
                    // An entry whose text after its first four characters trims to "*" covers
                    // every office of that entity. For key 00490001, an entry "0049*" matches on
                    // the first four characters; again the last matching entry wins.
                    if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim().equals("*"))
                    {
                        if (entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4)))
                        {
                            bic = entidad.getBic();
                        }
                    }
                }
            }
            // When neither lookup finds a BIC, bic is null and creating the matcher throws. The
            // catch absorbs this, so CdtrAgt stays unset, just as it does for a BIC that fails the
            // ANY_BIC pattern.
            Matcher m = SepaPatterns.ANY_BIC.matcher(bic);
            if (m.matches()) // si no coincide, no se asigna nada a cdtrAgt
            {
                grpHdr.setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
                grpHdr.getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
                grpHdr.getCdtrAgt().getFinInstnId().setBIC(bic);
            }
        }
        catch (Exception e)
        {
        }

        return grpHdr;
    }

    /** "<OrgnlGrpInf> (CabPresTy) */
    public OriginalGroupInformation22 getOrgGrpInf(CabPresTy cabPres)
    {
        // Fills only two fields. OrgnlMsgId comes from IdPres, while the group header's MsgId
        // comes from IdFich.
        OriginalGroupInformation22 orgGrpInf = factory.createOriginalGroupInformation22();

        // a) "<OrgnlGrpInf><OrgnlMsgId> (IdPres)"
        try
        {
            // An all-blank IdPres leaves OrgnlMsgId unset rather than empty. A null IdPres throws
            // on trim and is absorbed.
            if (!cabPres.getIdPres().trim().isEmpty())
            {
                orgGrpInf.setOrgnlMsgId(cabPres.getIdPres().trim());
            }
        }
        catch (Exception e)
        {
        }

        // b) "<OrgnlGrpInf><OrgnlMsgNmId>&<pain.008.001.02>"
        try
        {
            // A fixed message name identifier that does not depend on any input.
            orgGrpInf.setOrgnlMsgNmId("pain.008.001.02");
        }
        catch (Exception e)
        {
        }

        return orgGrpInf;
    }

    /**************************************************************************/
    /********************************* PAGO *********************************/
    /**** Múltiples objetos "OriginalPaymentInformation2" contenidos en ******/
    /***************************** OrgnlPmtInfAndCxl **************************/
    /**************************************************************************/
    /******************************* class OriginalPaymentInformation **************************************/
    // se corresponde con: OrgnlPmtInfAndCxl
    /*******************************************************************************************************/

    /** "<OrgnlPmtInfAndCxl><OrgPmtInf> (CabAcrFechTy) */
    public OriginalPaymentInformation2 getOrgPmtInf(CabAcrFechTy cabAcrFech, DatosTotales datosTotales)
    {
        // Builds one original-payment block from the creditor-and-date header. Its totals come
        // from whichever DatosTotales the caller passes, converted from cents as in the group
        // header.
        OriginalPaymentInformation2 pago = factory.createOriginalPaymentInformation2();

        // a) "<OrgnlGrpInf><orgnlMsgId> (IdPres)". No se rellena porque IdPres ya está en OrgnlGrpInf.OrgnlMsgId

        // b) "<OriginalPaymentInformation1><OrgnPmtInfId> (IdFichOrig)"
        try
        {
            // The trimmed IdFichOrig is capped at 16 characters: a 20-character value keeps its
            // first 16, and a value of 16 or fewer is kept whole.
            if (cabAcrFech.getIdFichOrig().trim().length() < 16)
            {
                pago.setOrgnlPmtInfId(cabAcrFech.getIdFichOrig().trim());
            }
            else
            {
                pago.setOrgnlPmtInfId(cabAcrFech.getIdFichOrig().trim().substring(0, 16));
            }
        }
        catch (Exception e)
        {
        }

        // c) "<OriginalPaymentInformation1><OrgnlNbOfTxs> (NumRegIndiv)"
        try
        {
            // The count is written as its decimal string; a null count leaves OrgnlNbOfTxs unset.
            pago.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
        }
        catch (Exception e)
        {
        }

        // d) "<OriginalPaymentInformation1><OrgnlCtrlSum> (ImpTot)"
        try
        {
            pago.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
        }
        catch (Exception e)
        {
        }

        return pago;
    }

    /**************************************************************************/
    /********************************* INDIVIDUAL ***************************/
    /*** Múltiples objetos "PaymentTransactionInformation28" contenidos en ***/
    /****************************** TxInfAndSts ***************************/
    /**************************************************************************/
    /**************************** class PaymentTransactionInformation *********************************/
    // se corresponde con: TxInfAndSts
    /*******************************************************************************************************/

    public PaymentTransactionInformation28 getPmtTxInf(CabPresTy cabPres, CabAcrFechTy cabAcrFech, IndivPrimObTy indivPrimOb) throws Exception
    {
        // Builds one transaction. Steps run in order, and later steps rely on objects created by
        // earlier ones: d creates OrgnlTxRef, and f creates PmtTpInf, which g, h and i fill. If f
        // failed, g to i would hit a null, throw, and be skipped. Only the address steps n and s
        // run outside a try, so an exception from getPostalAddressFromAddress is the way this
        // method fails.
        PaymentTransactionInformation28 pmtTxInfo = factory.createPaymentTransactionInformation28();

        // a) "<TxInfAndSts><OrgnlEndToEndId> (RefAde)"
        try
        {
            // A blank RefAde leaves OrgnlEndToEndId unset.
            if (!indivPrimOb.getRefAde().trim().isEmpty())
            {
                pmtTxInfo.setOrgnlEndToEndId(indivPrimOb.getRefAde().trim());
            }
        }
        catch (Exception e)
        {
        }

        // b) "<TxInfAndSts><RvsdInstdAmt>&<CCY=ISO:EUR>" (ImpAd)
        try
        {
            pmtTxInfo.setRvsdInstdAmt(factory.createActiveOrHistoricCurrencyAndAmount());
            pmtTxInfo.getRvsdInstdAmt().setCcy("EUR");
            // ImpAd is in cents, so 2550 becomes 25.50 EUR. The currency is set before the value
            // is parsed, so an unparseable amount leaves an amount element with a currency but no
            // value.
            pmtTxInfo.getRvsdInstdAmt().setValue(new BigDecimal(indivPrimOb.getImpAd()).divide(new BigDecimal(100)).setScale(2));
        }
        catch (Exception e)
        {
        }

        // c) "<TxInfAndSts><RvslRsnInf><Rsn><Cd> (MotCancelCod)"
        try
        {
            // pmtTxInfo is new, so the entry added here is at index 0. The code is the string
            // value of the MotCancel enum. A null MotCancel leaves a reason entry whose Rsn choice
            // has no code.
            pmtTxInfo.getRvslRsnInf().add(factory.createReversalReasonInformation6());
            pmtTxInfo.getRvslRsnInf().get(0).setRsn(factory.createReversalReason4Choice());
            pmtTxInfo.getRvslRsnInf().get(0).getRsn().setCd(indivPrimOb.getMotCancel().value());
        }
        catch (Exception e)
        {
        }

        // d) "<TxInfAndSts><OriginalTransactionReference13><ReqdColltnDt> (FechCobOrig)"
        try
        {
            // This is the first point where OrgnlTxRef can be created. The collection date is read
            // from cabAcrFech, not from the individual record.
            if (pmtTxInfo.getOrgnlTxRef() == null)
            {
                pmtTxInfo.setOrgnlTxRef(factory.createOriginalTransactionReference13());
            }
            pmtTxInfo.getOrgnlTxRef().setReqdColltnDt(cabAcrFech.getFechCobOrig());
        }
        catch (Exception e)
        {
        }

        // e) "<TxInfAndSts><OriginalTransactionReference13><CdtrSchmeId><Id><PrvtId>
        // <Othr><Id> (IdAcr)"
        try
        {
            // A null IdAcr skips this block. Otherwise the creditor scheme chain is built from
            // scratch, and the trimmed IdAcr becomes the Id of the first Othr entry.
            if (cabAcrFech.getIdAcr() != null)
            {
                if (pmtTxInfo.getOrgnlTxRef() == null)
                {
                    pmtTxInfo.setOrgnlTxRef(factory.createOriginalTransactionReference13());
                }
                pmtTxInfo.getOrgnlTxRef().setCdtrSchmeId(factory.createPartyIdentification32());
                pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().setId(factory.createParty6Choice());
                pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId().setPrvtId(factory.createPersonIdentification5());
                pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setId(cabAcrFech.getIdAcr().trim());
            }
        }
        catch (Exception e)
        {
        }

        // <TxInfAndSts><OriginalTransactionReference13><CreditorSchemeId>
        // <Id><PrvtId><Othr><SchmeNm><Prtry>&<SEPA>
        try
        {
            // This block runs even when IdAcr was null, creating each missing link of the chain.
            // The SEPA scheme name is therefore attached to the first Othr entry whether or not
            // that entry carries an Id.
            if (pmtTxInfo.getOrgnlTxRef() == null)
            {
                pmtTxInfo.setOrgnlTxRef(factory.createOriginalTransactionReference13());
            }
            if (pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId() == null)
            {
                pmtTxInfo.getOrgnlTxRef().setCdtrSchmeId(factory.createPartyIdentification32());
            }
            if (pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId() == null)
            {
                pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().setId(factory.createParty6Choice());
            }
            if (pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId() == null)
            {
                pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId().setPrvtId(factory.createPersonIdentification5());
            }
            if (pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr() == null || pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().isEmpty())
            {
                pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
            }
            pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setSchmeNm(factory.createPersonIdentificationSchemeName1Choice());
            pmtTxInfo.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
        }
        catch (Exception e)
        {
        }

        // f) "<TxInfAndSts><OriginalTransactionReference13><PaymentTypeInformation22>
        // <ServiceLevel><Cd>&<SEPA>"
        try
        {
            if (pmtTxInfo.getOrgnlTxRef() == null)
            {
                pmtTxInfo.setOrgnlTxRef(factory.createOriginalTransactionReference13());
            }
            // PmtTpInf is created here and nowhere else; steps g, h and i depend on it.
            pmtTxInfo.getOrgnlTxRef().setPmtTpInf(factory.createPaymentTypeInformation22());
            pmtTxInfo.getOrgnlTxRef().getPmtTpInf().setSvcLvl(factory.createServiceLevel8Choice());
            pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getSvcLvl().setCd("SEPA");
        }
        catch (Exception e)
        {
        }

        // g) "<TxInfAndSts><OriginalTransactionReference13><PaymentTypeInformation22>
        // <LocalInstrument><Cd>&<CORE>, <COR1> o <B2B>"
        try
        {
            // Version 19143 maps to CORE, 19154 to COR1 and 19445 to B2B. Any other VersCuad
            // leaves an empty LclInstrm element with no code.
            pmtTxInfo.getOrgnlTxRef().getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
            if (cabPres.getVersCuad().trim().equals("19143"))
            {
                pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("CORE");
            }
            else if (cabPres.getVersCuad().trim().equals("19154"))
            {
                pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("COR1");
            }
            // "B2B" para la versión de cuaderno 19445
            else if (cabPres.getVersCuad().trim().equals("19445"))
            {
                pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("B2B");
            }
        }
        catch (Exception e)
        {
        }

        // h) "<TxInfAndSts><OriginalTransactionReference13><PaymentTypeInformation22>
        // <SequenceType><Cd>&<RCUR, FRST, OOFF o FNAL>" (TipoAd)
        try
        {
            // The TipoAd enum is converted through its string value, so both enums must use the
            // same spellings, such as FRST or RCUR. A null TipoAd, or a value that fromValue
            // rejects, leaves SeqTp unset.
            pmtTxInfo.getOrgnlTxRef().getPmtTpInf().setSeqTp(SequenceType1Code.fromValue(indivPrimOb.getTipoAd().value()));
        }
        catch (Exception e)
        {
        }

        // i) "<TxInfAndSts><OriginalTransactionReference13><PaymentTypeInformation22>
        // <CategoryPurpose><Cd> (CatProp)"
        try
        {
            // A blank CatProp leaves CtgyPurp uncreated; a null CatProp throws on trim and is
            // absorbed.
            String catProp = indivPrimOb.getCatProp().trim();
            if (catProp != null && !catProp.isEmpty())
            {
                pmtTxInfo.getOrgnlTxRef().getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
                pmtTxInfo.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().setCd(catProp);
            }
        }
        catch (Exception e)
        {
        }

        // j) "<TxInfAndSts><OriginalTransactionReference13><MndtRltdInf><MndtId> (refMan)"
        try
        {
            // MndtRltdInf is created here only when RefMan is non-blank.
            if (!indivPrimOb.getRefMan().trim().isEmpty())
            {
                pmtTxInfo.getOrgnlTxRef().setMndtRltdInf(factory.createMandateRelatedInformation6());
                pmtTxInfo.getOrgnlTxRef().getMndtRltdInf().setMndtId(indivPrimOb.getRefMan().trim());
            }
        }
        catch (Exception e)
        {
        }

        // k) "<TxInfAndSts><OriginalTransactionReference13><MndtRltdInf><DtOfSgntr>
        // (fechFirmMand)"
        try
        {
            // Step k creates MndtRltdInf if step j did not, so a signature date can appear without
            // a mandate id. When the date is null, an empty MndtRltdInf is still left in place.
            if (pmtTxInfo.getOrgnlTxRef().getMndtRltdInf() == null)
            {
                pmtTxInfo.getOrgnlTxRef().setMndtRltdInf(factory.createMandateRelatedInformation6());
            }
            pmtTxInfo.getOrgnlTxRef().getMndtRltdInf().setDtOfSgntr(indivPrimOb.getFechFirmMand());
        }
        catch (Exception e)
        {
        }

        // l) "<TxInfAndSts><OriginalTransactionReference13><RemittanceInformation5>
        // <Ustrd> (cpto)"
        // Si vacio se ignora el elemento
        try
        {
            // A single Ustrd line holds the trimmed concept; a blank one leaves RmtInf unset.
            String cpto = indivPrimOb.getCpto().trim();
            if ((cpto != null) && (!cpto.isEmpty()))
            {
                pmtTxInfo.getOrgnlTxRef().setRmtInf(factory.createRemittanceInformation5());
                pmtTxInfo.getOrgnlTxRef().getRmtInf().getUstrd().add(cpto);
            }
        }
        catch (Exception e)
        {
        }

        // m) "<TxInfAndSts><OriginalTransactionReference13><Dbtr><Nm> (NomDeudor)"
        try
        {
            // Dbtr is created only for a non-blank debtor name.
            if (!indivPrimOb.getNomDeudor().trim().isEmpty())
            {
                pmtTxInfo.getOrgnlTxRef().setDbtr(factory.createPartyIdentification32());
                pmtTxInfo.getOrgnlTxRef().getDbtr().setNm(indivPrimOb.getNomDeudor().trim());
            }
        }
        catch (Exception e)
        {
        }

        // n) "<TxInfAndSts><OriginalTransactionReference13><Dbtr><PstlAdr> (adrDeu)"
        if (pmtTxInfo.getOrgnlTxRef().getDbtr() == null)
        {
            // Dbtr is created even without a name, so that the address and the identification
            // below have a holder.
            pmtTxInfo.getOrgnlTxRef().setDbtr(factory.createPartyIdentification32());
        }
        // If the helper returns null, PstlAdr is set to null and Dbtr may end up empty. An
        // exception from the helper is not caught here and propagates to the caller.
        pmtTxInfo.getOrgnlTxRef().getDbtr().setPstlAdr(getPostalAddressFromAddress(indivPrimOb.getAdrDeu()));

        // o) "<TxInfAndSts><OriginalTransactionReference13><Dbtr><Id><OrgId> o <PrvtId>"
        // (tipoIdDeu = 1) o (tipoIdDeu = 2)
        try
        {
            // For identification type 1, the first character of the trimmed IdDeuCod selects the
            // form. With "I", the remainder becomes the OrgId Othr Id, so "IB12345678" is stored
            // as "B12345678".
            if (indivPrimOb.getTipoIdDeu() == 1)
            {
                String idDeuCod = indivPrimOb.getIdDeuCod().trim();
                if (idDeuCod.startsWith("I"))
                {
                    if (pmtTxInfo.getOrgnlTxRef().getDbtr() == null)
                    {
                        pmtTxInfo.getOrgnlTxRef().setDbtr(factory.createPartyIdentification32());
                    }
                    if (pmtTxInfo.getOrgnlTxRef().getDbtr().getId() == null)
                    {
                        pmtTxInfo.getOrgnlTxRef().getDbtr().setId(factory.createParty6Choice());
                    }
                    if (pmtTxInfo.getOrgnlTxRef().getDbtr().getId().getOrgId() == null)
                    {
                        pmtTxInfo.getOrgnlTxRef().getDbtr().getId().setOrgId(factory.createOrganisationIdentification4());
                    }
                    // Dbtr Id is not set by any earlier step, so the Othr list is new and the
                    // entry just added is index 0.
                    pmtTxInfo.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
                    pmtTxInfo.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr().get(0).setId(idDeuCod.substring(1, idDeuCod.length()));
                    try
                    {
                        // The inner try means a failure while reading the issuer does not undo the
                        // Id already stored.
                        if (!indivPrimOb.getIdDeuEmiCod().trim().isEmpty())
                        {
                            pmtTxInfo.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr().get(0).setIssr(indivPrimOb.getIdDeuEmiCod().trim());
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
                else if (!idDeuCod.isEmpty())
                {
                    // With "A", the remainder is stored as BICOrBEI in a newly created Id. Any
                    // other prefix under type 1 sets no debtor identification.
                    if (idDeuCod.startsWith("A"))
                    {
                        if (pmtTxInfo.getOrgnlTxRef().getDbtr() == null)
                        {
                            pmtTxInfo.getOrgnlTxRef().setDbtr(factory.createPartyIdentification32());
                        }
                        pmtTxInfo.getOrgnlTxRef().getDbtr().setId(factory.createParty6Choice());
                        pmtTxInfo.getOrgnlTxRef().getDbtr().getId().setOrgId(factory.createOrganisationIdentification4());
                        pmtTxInfo.getOrgnlTxRef().getDbtr().getId().getOrgId().setBICOrBEI(idDeuCod.substring(1));
                    }
                }
            }
            else if (indivPrimOb.getTipoIdDeu() == 2)
            {
                // For identification type 2, only the "J" prefix is handled, and the remainder
                // becomes the PrvtId Othr Id with an optional issuer. Other prefixes, and other
                // type values, leave the debtor without an Id.
                String idDeuCod = indivPrimOb.getIdDeuCod();
                if (idDeuCod.startsWith("J"))
                {
                    if (pmtTxInfo.getOrgnlTxRef().getDbtr() == null)
                    {
                        pmtTxInfo.getOrgnlTxRef().setDbtr(factory.createPartyIdentification32());
                    }
                    if (pmtTxInfo.getOrgnlTxRef().getDbtr().getId() == null)
                    {
                        pmtTxInfo.getOrgnlTxRef().getDbtr().setId(factory.createParty6Choice());
                    }
                    pmtTxInfo.getOrgnlTxRef().getDbtr().getId().setPrvtId(factory.createPersonIdentification5());
                    pmtTxInfo.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                    pmtTxInfo.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr().get(0).setId(idDeuCod.substring(1, idDeuCod.length()));
                    try
                    {
                        if (!indivPrimOb.getIdDeuEmiCod().trim().isEmpty())
                        {
                            pmtTxInfo.getOrgnlTxRef().getDbtr().getId().getPrvtId().getOthr().get(0).setIssr(indivPrimOb.getIdDeuEmiCod().trim());
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        // p) "<TxInfAndSts><OriginalTransactionReference13><DbtrAcct><Id><IBAN>
        // (cuenDeu)"
        try
        {
            // The trimmed debtor IBAN is written only when non-blank.
            if (!indivPrimOb.getCuenDeu().trim().isEmpty())
            {
                pmtTxInfo.getOrgnlTxRef().setDbtrAcct(factory.createCashAccount16());
                pmtTxInfo.getOrgnlTxRef().getDbtrAcct().setId(factory.createAccountIdentification4Choice());
                pmtTxInfo.getOrgnlTxRef().getDbtrAcct().getId().setIBAN(indivPrimOb.getCuenDeu().trim());
            }
        }
        catch (Exception e)
        {
        }

        // q) "<TxInfAndSts><OriginalTransactionReference13><DbtrAgt><FinInstnId><BIC>
        // (bicDeudor)"
        try
        {
            // Both a null BIC (whose trim throws) and an empty BIC end in the catch below.
            String bicDeudor = indivPrimOb.getBicDeudor().trim();
            if (bicDeudor == null || bicDeudor.isEmpty())
            {
                // This throw is deliberate: it sends an empty BIC down the same NOTPROVIDED path
                // as a missing one.
                throw new Exception();
            }
            else
            {
                pmtTxInfo.getOrgnlTxRef().setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
                pmtTxInfo.getOrgnlTxRef().getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
                pmtTxInfo.getOrgnlTxRef().getDbtrAgt().getFinInstnId().setBIC(bicDeudor);
            }
        }
        catch (Exception e)
        {
            /*
             * si el bic no existe o está vacío, rellenamos con NOTPROVIDED este dato
             */
            pmtTxInfo.getOrgnlTxRef().setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification4());
            // The fallback leaves DbtrAgt carrying an Othr Id of NOTPROVIDED instead of a BIC.
            pmtTxInfo.getOrgnlTxRef().getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification7());
            pmtTxInfo.getOrgnlTxRef().getDbtrAgt().getFinInstnId().setOthr(factory.createGenericFinancialIdentification1());
            pmtTxInfo.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getOthr().setId("NOTPROVIDED");
        }

        // r) "<TxInfAndSts><OriginalTransactionReference13><Cdtr><Nm> (NomAcr)"
        try
        {
            // Cdtr comes from cabAcrFech and is created only for a non-blank creditor name.
            if (!cabAcrFech.getNomAcr().trim().isEmpty())
            {
                pmtTxInfo.getOrgnlTxRef().setCdtr(factory.createPartyIdentification32());
                pmtTxInfo.getOrgnlTxRef().getCdtr().setNm(cabAcrFech.getNomAcr().trim());
            }
        }
        catch (Exception e)
        {
        }

        // s) "<TxInfAndSts><OriginalTransactionReference13><Cdtr><PstlAdr> (adrAcr)"
        if (pmtTxInfo.getOrgnlTxRef().getCdtr() == null)
        {
            // As for the debtor, Cdtr is created even without a name, so the creditor address has
            // a holder.
            pmtTxInfo.getOrgnlTxRef().setCdtr(factory.createPartyIdentification32());
        }
        // Uses the same helper and the same propagation rule as the debtor address.
        pmtTxInfo.getOrgnlTxRef().getCdtr().setPstlAdr(getPostalAddressFromAddress(cabAcrFech.getAdrAcr()));

        // t) "<TxInfAndSts><OriginalTransactionReference13><CdtrAcct><Id><IBAN>
        // (cuenAcr)"
        try
        {
            // The trimmed creditor IBAN is written only when non-blank.
            if (!cabAcrFech.getCuenAcr().trim().isEmpty())
            {
                pmtTxInfo.getOrgnlTxRef().setCdtrAcct(factory.createCashAccount16());
                pmtTxInfo.getOrgnlTxRef().getCdtrAcct().setId(factory.createAccountIdentification4Choice());
                pmtTxInfo.getOrgnlTxRef().getCdtrAcct().getId().setIBAN(cabAcrFech.getCuenAcr().trim());
            }
        }
        catch (Exception e)
        {
        }

        return pmtTxInfo;
    }

    // "<PstlAdr>" a partir de la dirección del deudor o del acreedor
    private PostalAddress6 getPostalAddressFromAddress(Address address) throws Exception
    {
        // Builds at most two AdrLine entries and a Ctry. A null address makes each block throw and
        // be absorbed, so the method returns null.
        PostalAddress6 postalAddress = factory.createPostalAddress6();

        // a) "<AdrLine> (DirViaNomNumDom) + (DirCpLoc recortado al tamaño)"
        try
        {
            StringBuilder adrLine = new StringBuilder();
            // The street part and the first 20 characters of DirCpLoc are joined untrimmed, with
            // no separator. For "C MAYOR 5" and "28001 MADRID CENTRO HISTORICO", the first line is
            // "C MAYOR 5" followed by "28001 MADRID CENTRO ".
            if (address.getDirViaNomNumDom() != null && !address.getDirViaNomNumDom().trim().isEmpty())
            {
                adrLine.append(address.getDirViaNomNumDom());
            }
            if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty())
            {
                String codPosLoc = address.getDirCpLoc();
                adrLine.append(
                        (codPosLoc.length() > 20) ?
                                codPosLoc.substring(0, 20) : codPosLoc);
            }
            if (adrLine.length() != 0)
            {
                postalAddress.getAdrLine().add(adrLine.toString());
            }
        }
        catch (Exception e)
        {
        }

        // b) "<AdrLine> (resto de DirCpLoc + Prov)"
        try
        {
            StringBuilder adrLine = new StringBuilder();
            if (address.getDirCpLoc() != null && !address.getDirCpLoc().trim().isEmpty())
            {
                String codPosLoc = address.getDirCpLoc();
                // The remainder of DirCpLoc after character 20 starts the second line; in the
                // example, that is "HISTORICO" followed by the province.
                if (codPosLoc.length() > 20)
                {
                    adrLine.append(codPosLoc.substring(20));
                }
            }
            if (address.getDirProv() != null && !address.getDirProv().trim().isEmpty())
            {
                adrLine.append(address.getDirProv());
            }
            // A blank second line is not added. If only the province is present, it becomes the
            // only AdrLine entry, at index 0.
            if (!adrLine.toString().trim().isEmpty())
            {
                postalAddress.getAdrLine().add(adrLine.toString());
            }
        }
        catch (Exception e)
        {
        }

        // c) "<Ctry> (Pais)"
        try
        {
            // The country is stored untrimmed when it is non-blank.
            String ctry = address.getPais();
            if (ctry != null && !ctry.trim().isEmpty())
            {
                postalAddress.setCtry(ctry);
            }
        }
        catch (Exception e)
        {
        }
        // d) si hay elemento "<AdrLine>" sin elemento "<Ctry>" se avisa
        try
        {
            String ctry = null;
            String adrLine1 = null;
            String adrLine2 = null;
            try
            {
                if (postalAddress != null && postalAddress.getCtry() != null)
                {
                    ctry = postalAddress.getCtry();
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                // These inner tries absorb the index error when fewer than one or two lines exist,
                // leaving the variable null.
                adrLine1 = postalAddress.getAdrLine().get(0);
            }
            catch (Exception e)
            {
            }
            try
            {
                adrLine2 = postalAddress.getAdrLine().get(1);
            }
            catch (Exception e)
            {
            }
            // When lines exist but no country is set, a warning is logged showing only the first
            // line, and the instance flag is raised. The address is still returned.
            if ((ctry == null || ctry.isEmpty())
                    && ((adrLine1 != null && !adrLine1.isEmpty()) || (adrLine2 != null && !adrLine2.isEmpty())))
            {
                logger.warn("Se ha informado la direccion \"" + adrLine1 + "\" sin pais.");
                warning = true;
            }
        }
        catch (Exception e)
        {
            // Any exception escaping the checks above is rethrown as a checked Exception with this
            // message. It propagates out of getPmtTxInf, because steps n and s call this helper
            // outside a try.
            throw new Exception(
                    "El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
        }

        // When nothing was filled, null is returned, so the caller's PstlAdr stays null instead of
        // being an empty element.
        return (postalAddress.getAdrLine().isEmpty() && postalAddress.getCtry() == null) ? null : postalAddress;
    }

    /**
     * Reports whether any address built by this instance had address lines but no country.
     */
    public boolean isWarning()
    {
        return warning;
    }

}
