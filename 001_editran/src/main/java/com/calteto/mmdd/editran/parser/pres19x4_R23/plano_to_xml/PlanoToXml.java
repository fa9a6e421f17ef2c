/*
 * Builds the JAXB objects of a SEPA direct debit initiation message from the records of a parsed
 * flat file. getGrpHdr fills the group header, getPmtInf fills one payment instruction per
 * creditor and collection date, and getDebit fills each individual debit. Creditor and debtor
 * addresses go through getPostalAddress, which merges free-text and structured address parts and
 * then runs checkAddress. The instance keeps two pieces of state across calls: the creation date
 * that getGrpHdr stores and the address checks later read, and a warning flag that callers read
 * through isWarning. Call getGrpHdr first, or the address checks receive a null date.
 */
package com.calteto.mmdd.editran.parser.pres19x4_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.DirectDebitTransactionInformation23;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.GroupHeader83;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PaymentInstruction29;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PaymentMethod2Code;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.SequenceType3Code;
import com.calteto.mmdd.editran.dao.pres19x4_R23.iso20022.ServiceLevel8Choice;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivCuarOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivTrOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Constantes;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.DateConverter;
import com.calteto.mmdd.editran.util.converter.TipoIdentificacion;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instancia los objetos JAXB a partir de los objetos del modelo de dominio que
 * representan el fichero plano.
 *
 */
public class PlanoToXml {

    /**
     * Shared factory for every JAXB object this class creates; it is set once in the constructor.
     */
    private final ObjectFactory factory;
    /**
     * Becomes true when a non-fatal anomaly is logged: an unknown presenter identification type or
     * an address with text lines but no country. Only true is ever assigned to it, so it stays set
     * for the life of the instance.
     */
    private boolean warning = false;
    /**
     * Creation date of the file, stored by getGrpHdr and later passed to checkAddress as the date
     * that decides whether a free-text-only address is still accepted.
     */
    private XMLGregorianCalendar fechaCreacion = null;
    private static final Logger logger = LoggerFactory.getLogger(PlanoToXml.class);

    public PlanoToXml() {
        this.factory = new ObjectFactory();
    }

    /**
     * Length bounds, counted after trimming, that ibanTest accepts before it tries the checksum;
     * anything outside 15..34 characters is rejected at once.
     */
    public final static int IBANNUMBER_MIN_SIZE = 15;
    public final static int IBANNUMBER_MAX_SIZE = 34;
    /**
     * Divisor for the IBAN checksum: a valid IBAN, rearranged and turned into digits, leaves a
     * remainder of 1 when divided by it.
     */
    public final BigInteger IBANNUMBER_MAGIC_NUMBER = new BigInteger("97");

    /**
     * Returns whether the trimmed account string passes the length bounds and the IBAN mod-97
     * checksum. It is used only to choose between IBAN and generic account identification for the
     * original debtor account in amendment details. Characters that are not letters or digits give
     * getNumericValue a value of -1, which makes the BigInteger parse throw; that exception
     * escapes this method and is absorbed by the caller's catch.
     */
    public boolean ibanTest(String accountNumber) {

        String newAccountNumber = accountNumber.trim();
        // A string of 14 or 35 characters returns false here without any arithmetic.
        if (newAccountNumber.length() < IBANNUMBER_MIN_SIZE || newAccountNumber.length() > IBANNUMBER_MAX_SIZE) {
            return false;
        }

        // Moves the country code and check digits to the end, as the IBAN checksum requires:
        // "ES91ABCD..." becomes "ABCD...ES91".
        newAccountNumber = newAccountNumber.substring(4) + newAccountNumber.substring(0, 4);
        StringBuilder numericAccountNumber = new StringBuilder();
        for (int i = 0; i < newAccountNumber.length(); i++) {
            // Digits map to themselves and letters map to 10..35, each letter adding two digits;
            // for example E becomes 14 and S becomes 28, so a trailing "ES91" turns into "142891".
            numericAccountNumber.append(Character.getNumericValue(newAccountNumber.charAt(i)));
        }

        BigInteger ibanNumber = new BigInteger(numericAccountNumber.toString());
        // The digit string can be about 70 digits long, which is why BigInteger is used instead of
        // long.
        return (ibanNumber.mod(IBANNUMBER_MAGIC_NUMBER).intValue() == 1);
    }

    /**
     * Fills the group header from the presenter header record and the computed totals. Each field
     * sits in its own try block, so a missing or malformed value leaves only that field unset and
     * the header is still returned. As a side effect it stores the creation date for the later
     * address checks.
     */
    public GroupHeader83 getGrpHdr(CabPresTy cabPres, DatosTotales datosTotales) {
        GroupHeader83 grpHdr = factory.createGroupHeader83();

        try {
            grpHdr.setMsgId(cabPres.getIdFich().trim());
        } catch (Exception e) {

        }
        try {
            // The time of the creation timestamp is forced to 00:00:00, so only the date part of
            // the file header carries meaning.
            XMLGregorianCalendar creDtTm = cabPres.getFechCre();
            creDtTm.setHour(0);
            creDtTm.setMinute(0);
            creDtTm.setSecond(0);
            grpHdr.setCreDtTm(creDtTm);
            // Stores the creation date that getPostalAddress passes to checkAddress, so this
            // method must run before getPmtInf and getDebit build any address.
            this.setFechaCreacion(grpHdr.getCreDtTm());
        } catch (Exception e) {

        }

        // Calculado.
        try {
            // The transaction count comes from the totals gathered while parsing, not from the
            // header record.
            grpHdr.setNbOfTxs(datosTotales.getNumRegIndiv().toString());
        } catch (Exception e) {

        }

        // Calculado.
        try {
            // The total is held in cents and becomes euros with two decimals: 12345 gives 123.45
            // and 100 gives 1.00. Dividing an integer by 100 never needs more than two decimals,
            // so setScale(2) needs no rounding mode.
            grpHdr.setCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
        } catch (Exception e) {

        }

        try {
            // The party holding the name is created only after the trim succeeds, so a null name
            // leaves InitgPty absent.
            String nomPres = cabPres.getNomPres().trim();
            grpHdr.setInitgPty(factory.createPartyIdentification135());
            grpHdr.getInitgPty().setNm(nomPres);
        } catch (Exception e) {

        }
        String idPres = null;
        try {
            idPres = cabPres.getIdPres().trim();
            TipoIdentificacion tipoIdentificacion = new TipoIdentificacion();
            // Classifies the presenter identifier into one character; this method handles O, P, B,
            // L and N, and treats D as unrecognised.
            char R = tipoIdentificacion.TipoId(idPres);

            // For D the identifier is dropped and no Id choice is created; the switch below then
            // matches no case and leaves the party with at most a name.
            if (R == 'D') {
                logger.warn("No se ha podido reconocer el tipo de identificacion del presentador " + idPres + ". Se ignora el valor de [Identificador de Presentador].");
                warning = true;
            } else {
                // The party may still be null here if setting the name failed, so it is created
                // before the Id is attached.
                if (grpHdr.getInitgPty() == null) {
                    grpHdr.setInitgPty(factory.createPartyIdentification135());
                }
                grpHdr.getInitgPty().setId(factory.createParty38Choice());
            }

            switch (R) {
                case 'O':
                    // Organisation with a generic identifier: the whole trimmed identifier goes
                    // into the first Othr entry with the proprietary scheme name "SEPA".
                    grpHdr.getInitgPty().getId().setOrgId(factory.createOrganisationIdentification29());
                    if (grpHdr.getInitgPty().getId().getOrgId().getOthr().isEmpty()) {
                        grpHdr.getInitgPty().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
                    }
                    grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).setId(idPres);
                    grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).setSchmeNm(factory.createOrganisationIdentificationSchemeName1Choice());
                    grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
                    break;

                case 'P':
                    // Private person with a generic identifier, filled the same way as the
                    // organisation case but under PrvtId.
                    grpHdr.getInitgPty().getId().setPrvtId(factory.createPersonIdentification13());
                    if (grpHdr.getInitgPty().getId().getPrvtId().getOthr().isEmpty()) {
                        grpHdr.getInitgPty().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                    }
                    grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).setId(idPres);
                    grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).setSchmeNm(factory.createPersonIdentificationSchemeName1Choice());
                    grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
                    break;

                // The identifier is taken as a BIC and stored whole as AnyBIC, without checking it
                // against a pattern.
                case 'B':
                    grpHdr.getInitgPty().getId().setOrgId(factory.createOrganisationIdentification29());
                    grpHdr.getInitgPty().getId().getOrgId().setAnyBIC(idPres);
                    break;

                // The identifier is stored whole as the LEI of the organisation.
                case 'L':
                    grpHdr.getInitgPty().getId().setOrgId(factory.createOrganisationIdentification29());
                    grpHdr.getInitgPty().getId().getOrgId().setLEI(idPres);
                    break;

                case 'N':
                    grpHdr.getInitgPty().getId().setPrvtId(factory.createPersonIdentification13());
                    grpHdr.getInitgPty().getId().getPrvtId().setDtAndPlcOfBirth(factory.createDateAndPlaceOfBirth1());
                    // Fixed-position layout: characters 0-7 give the birth date, 8-19 the
                    // province, 20-31 the city and 32-33 the country. An identifier shorter than
                    // 34 characters throws inside substring and the catch keeps whatever was set
                    // before the failure.
                    grpHdr.getInitgPty().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt(new DateConverter().convert(idPres.substring(0, 8)));
                    grpHdr.getInitgPty().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth(idPres.substring(8, 20));
                    grpHdr.getInitgPty().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth(idPres.substring(20, 32));
                    grpHdr.getInitgPty().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth(idPres.substring(32, 34));
                    break;
            }

        } catch (Exception e) {
        }

        return grpHdr;
    }

    /**
     * Builds one payment instruction from the creditor and collection-date record, its optional
     * structured creditor address and the first record of an individual debit. It returns an
     * object even when most fields fail, except that an exception from the creditor address check
     * propagates to the caller. numPmtInfIguales keeps identifiers unique when several
     * instructions share creditor and date.
     */
    public PaymentInstruction29 getPmtInf(CabPresTy cabPres, DireccEstructAcrTy direccStructAcr,
            CabAcrFechTy cabAcrFech, IndivPrimObTy indivPrimOb, DatosTotales datosTotales, long numPmtInfIguales)
            throws Exception {
        PaymentInstruction29 pmtInf = factory.createPaymentInstruction29();

        // Si el identificador del acreedor tiene más de 16 posiciones se reduce a 16.
        try {
            // The identifier is the creditor id cut to 16 characters, then the collection date as
            // text, a slash and the counter. A 19-character creditor id keeps its first 16
            // characters, and counter 2 makes the id end in "/2".
            String pmtInfId;
            if (cabAcrFech.getIdAcr().trim().length() > 16) {
                pmtInfId = cabAcrFech.getIdAcr().trim().substring(0, 16) + cabAcrFech.getFechCobro().toString().trim() + "/" + numPmtInfIguales;
            } else {
                pmtInfId = cabAcrFech.getIdAcr().trim() + cabAcrFech.getFechCobro().toString().trim() + "/" + numPmtInfIguales;
            }
            pmtInf.setPmtInfId(pmtInfId);
        } catch (Exception e) {

        }

        try {
            // Every instruction is marked as a direct debit.
            pmtInf.setPmtMtd(PaymentMethod2Code.DD);
        } catch (Exception e) {

        }

        // Calculado.
        try {
            pmtInf.setNbOfTxs(datosTotales.getNumRegIndiv().toString());
        } catch (Exception e) {

        }

        // Calculado.
        try {
            // Same cents-to-euros conversion as the group header; both take their totals from the
            // same totals object.
            pmtInf.setCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
        } catch (Exception e) {

        }
        // When the file mixes purposes, payment type information is written per transaction in
        // getDebit instead of here, so exactly one of the two levels carries it.
        if (!datosTotales.isVariosPropositos()) {
            try {
                pmtInf.setPmtTpInf(factory.createPaymentTypeInformation29());
                // The service level list is filled with one entry coded "SEPA".
                pmtInf.getPmtTpInf().getSvcLvl().add(factory.createServiceLevel8Choice());
                pmtInf.getPmtTpInf().getSvcLvl().get(0).setCd("SEPA");
            } catch (Exception e) {
            }

            try {
                if (pmtInf.getPmtTpInf() == null) {
                    pmtInf.setPmtTpInf(factory.createPaymentTypeInformation29());
                }
                pmtInf.getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
                // Chooses the local instrument from the rulebook version in the presenter header:
                // 19143 gives CORE, 19154 gives COR1 and 19445 gives B2B. Any other version leaves
                // LclInstrm present without a code.
                if (cabPres.getVersCuad().trim().equals("19143")) //Esquema básico.  
                {
                    pmtInf.getPmtTpInf().getLclInstrm().setCd("CORE");
                } else if (cabPres.getVersCuad().trim().equals("19154")) //Esquema básico con poca antelación en la presentación.
                {
                    pmtInf.getPmtTpInf().getLclInstrm().setCd("COR1");
                } else if (cabPres.getVersCuad().trim().equals("19445")) //Esquema de débitos B2B.
                {
                    pmtInf.getPmtTpInf().getLclInstrm().setCd("B2B");
                }
            } catch (Exception e) {

            }

            try {
                if (pmtInf.getPmtTpInf() == null) {
                    pmtInf.setPmtTpInf(factory.createPaymentTypeInformation29());
                }
                // The sequence type comes from the first individual record; if its text is not a
                // known SequenceType3Code value, the exception is caught and SeqTp stays unset.
                pmtInf.getPmtTpInf().setSeqTp(SequenceType3Code.fromValue(indivPrimOb.getTipoAd().value().trim()));
            } catch (Exception e) {

            }

            try {
                // The individual record's category purpose decides whether the element is written
                // at all, but the value below prefers the creditor record's category purpose when
                // that one is not blank.
                if (!indivPrimOb.getCatProp().trim().isEmpty()) {
                    if (pmtInf.getPmtTpInf() == null) {
                        pmtInf.setPmtTpInf(factory.createPaymentTypeInformation29());
                    }
                    pmtInf.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
                    String stringCatProp = cabAcrFech.getCatProp().trim();
                    if (stringCatProp.isEmpty()) {
                        stringCatProp = indivPrimOb.getCatProp().trim();
                    }
                    pmtInf.getPmtTpInf().getCtgyPurp().setCd(stringCatProp);
                }
            } catch (Exception e) {

            }
        }

        try {
            // The requested collection date is taken straight from the creditor and date record.
            pmtInf.setReqdColltnDt(cabAcrFech.getFechCobro());
        } catch (Exception e) {

        }

        try {
            // The creditor party is created here only when a name exists; a blank name leaves it
            // for the next check.
            if (!cabAcrFech.getNomAcr().trim().isEmpty()) {
                pmtInf.setCdtr(factory.createPartyIdentification135());
                pmtInf.getCdtr().setNm(cabAcrFech.getNomAcr().trim());
            }
        } catch (Exception e) {

        }
        // From here on Cdtr always exists, because the postal address has to hang on it even
        // without a name.
        if (pmtInf.getCdtr() == null) {
            pmtInf.setCdtr(factory.createPartyIdentification135());
        }
        // This call is outside any try block: an invalid address thrown by checkAddress ends
        // getPmtInf with that exception. A null structured record passes null, so only the
        // free-text address is used.
        pmtInf.getCdtr().setPstlAdr(getPostalAddress(
                (cabAcrFech.getAdrAcr()),
                direccStructAcr != null ? direccStructAcr.getEstructDirecc() : null));

        try {
            // The creditor account is stored as IBAN without running ibanTest on it.
            if (!cabAcrFech.getCuenAcr().trim().isEmpty()) {
                pmtInf.setCdtrAcct(factory.createCashAccount38());
                pmtInf.getCdtrAcct().setId(factory.createAccountIdentification4Choice());
                pmtInf.getCdtrAcct().getId().setIBAN(cabAcrFech.getCuenAcr().trim());
            }
        } catch (Exception e) {

        }

        try {
            // The shared table of entity-and-office codes with their BICs is used to derive the
            // creditor agent from the account number.
            final List<ParejaEntidad> entidades = SepaParser.getEntidades();

            // Only Spanish and Portuguese IBANs are looked up; other countries jump straight to
            // the catch below and get "NOTPROVIDED".
            if (!cabAcrFech.getCuenAcr().trim().startsWith("ES")
                    && !cabAcrFech.getCuenAcr().trim().startsWith("PT")) {
                throw new Exception(); //Forzar entrada en el catch y hacer 'NOTPROVIDED' en el BIC
            }

            // Characters 4-11 of the IBAN, right after the country code and check digits, form the
            // eight-digit entity and office code; an IBAN whose bank part starts "12345678" gives
            // "12345678".
            String entYOf = cabAcrFech.getCuenAcr().trim().substring(0004, 12);
            String bic = null;

            // Primero hay que buscar coincidencia exacta
            for (final ParejaEntidad entidad : entidades) {

                // The loop does not break, so if several entries share the same code the last one
                // in the list wins.
                if (entYOf.equals(entidad.getEntidadYOficina())) {
                    bic = entidad.getBic();
                }
            }

            // Si no ha habido coincidencia se buscan posibles entidades genericas.
            // Se permite el caractér * para entidades genericas.
            //---------------------------------------------------------------------------------------------------------------
            if (bic == null) {
                // Fallback to generic entries: an entry whose text after position 4 is just "*"
                // stands for every office of the entity named by its first four characters.
                for (final ParejaEntidad entidad : entidades) {
                    // Example: entry "1234*" matches the code "12345678" because its tail trims to
                    // "*" and the code starts with "1234".
                    if (entidad.getEntidadYOficina().substring(0004, entidad.getEntidadYOficina().length()).trim().equals("*")
                            && entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 0004))) {
                        bic = entidad.getBic();
                    }
                }
            }
            // If no entry matched, bic is still null and matcher(null) throws, which falls into
            // the same "NOTPROVIDED" fallback as a BIC that fails the pattern.
            final Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);

            if (!m.matches()) {
                throw new Exception(); //Forzar entrada en el catch y hacer 'NOTPROVIDED' en el BIC
            }

            pmtInf.setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
            pmtInf.getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
            pmtInf.getCdtrAgt().getFinInstnId().setBICFI(bic);
        } catch (Exception e) {
            // Every failure in the lookup ends here, so the creditor agent is always present, with
            // BICFI set either to a matched BIC or to "NOTPROVIDED".
            pmtInf.setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
            pmtInf.getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
            pmtInf.getCdtrAgt().getFinInstnId().setBICFI("NOTPROVIDED");
        }

        try {
            // Charges are always shared at service level.
            pmtInf.setChrgBr(ChargeBearerType1Code.SLEV);
        } catch (Exception e) {

        }

        try {
            // The creditor scheme identification holds the creditor id as a private-person generic
            // identifier, as the SEPA creditor identifier is carried there.
            if (!cabAcrFech.getIdAcr().trim().isEmpty()) {
                pmtInf.setCdtrSchmeId(factory.createPartyIdentification135());
                pmtInf.getCdtrSchmeId().setId(factory.createParty38Choice());
                pmtInf.getCdtrSchmeId().getId().setPrvtId(factory.createPersonIdentification13());
                if (pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().isEmpty()) {
                    pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                }
                if (!cabAcrFech.getIdAcr().isEmpty()) {
                    pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setId(cabAcrFech.getIdAcr().trim());
                }
            }
        } catch (Exception e) {

        }

        try {
            // Rebuilds any missing level of the scheme identification chain so that the "SEPA"
            // scheme name is written even when the creditor id was blank or failed.
            if (pmtInf.getCdtrSchmeId() == null) {
                pmtInf.setCdtrSchmeId(factory.createPartyIdentification135());
            }
            if (pmtInf.getCdtrSchmeId().getId() == null) {
                pmtInf.getCdtrSchmeId().setId(factory.createParty38Choice());
            }
            if (pmtInf.getCdtrSchmeId().getId().getPrvtId() == null) {
                pmtInf.getCdtrSchmeId().getId().setPrvtId(factory.createPersonIdentification13());
            }
            if (pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().isEmpty()) {
                pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
            }
            pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setSchmeNm(factory.createPersonIdentificationSchemeName1Choice());
            pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
        } catch (Exception e) {

        }

        return pmtInf;
    }

    /**
     * Builds one direct debit transaction from the mandatory first record and the optional second,
     * third and fourth records of an individual debit, plus the debtor's structured address. It
     * returns null when the first record is missing. As in getPmtInf, each field is guarded
     * separately, and only an exception from the debtor address check propagates to the caller.
     */
    public DirectDebitTransactionInformation23 getDebit(IndivPrimObTy indivPrimOb, DireccEstructDeuTy direccStructDeu,
            IndivSegOpTy indivSegOp, IndivTrOpTy indivTrOp, IndivCuarOpTy indivCuarOp, DatosTotales datosTotales)
            throws Exception {
        // Without the first record nothing is built, so callers must be ready for a null
        // transaction.
        if (indivPrimOb == null) {
            return null;
        }

        DirectDebitTransactionInformation23 debit = factory.createDirectDebitTransactionInformation23();

        try {
            // The end-to-end id is set only when the debit reference is not blank; otherwise PmtId
            // stays absent.
            if (!indivPrimOb.getRefAde().trim().isEmpty()) {
                debit.setPmtId(factory.createPaymentIdentification6());
                debit.getPmtId().setEndToEndId(indivPrimOb.getRefAde().trim());
            }
        } catch (Exception e) {

        }

        // Counterpart of the check in getPmtInf: with mixed purposes, service level, local
        // instrument, sequence type and category purpose are written on each transaction.
        if (datosTotales.isVariosPropositos()) {
            try {
                debit.setPmtTpInf(factory.createPaymentTypeInformation29());
                debit.getPmtTpInf().getSvcLvl().add(factory.createServiceLevel8Choice());
                debit.getPmtTpInf().getSvcLvl().get(0).setCd("SEPA");
            } catch (Exception e) {

            }

            try {
                if (debit.getPmtTpInf() == null) {
                    debit.setPmtTpInf(factory.createPaymentTypeInformation29());
                }
                debit.getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());
                // Same version-to-instrument mapping as the instruction level, read from this
                // individual record instead of the presenter header.
                if (indivPrimOb.getVersCuad().trim().equals("19143")) //Esquema básico.  
                {
                    debit.getPmtTpInf().getLclInstrm().setCd("CORE");
                } else if (indivPrimOb.getVersCuad().trim().equals("19154")) //Esquema básico con poca antelación en la presentación.
                {
                    debit.getPmtTpInf().getLclInstrm().setCd("COR1");
                } else if (indivPrimOb.getVersCuad().trim().equals("19445")) //Esquema de débitos B2B.
                {
                    debit.getPmtTpInf().getLclInstrm().setCd("B2B");
                }
            } catch (Exception e) {

            }

            try {
                if (debit.getPmtTpInf() == null) {
                    debit.setPmtTpInf(factory.createPaymentTypeInformation29());
                }
                // An unknown sequence type value throws, and the catch leaves SeqTp unset.
                debit.getPmtTpInf().setSeqTp(SequenceType3Code.fromValue(indivPrimOb.getTipoAd().value().trim()));
            } catch (Exception e) {

            }

            try {
                if (!indivPrimOb.getCatProp().trim().isEmpty()) {
                    if (debit.getPmtTpInf() == null) {
                        debit.setPmtTpInf(factory.createPaymentTypeInformation29());
                    }
                    debit.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
                    // At this level the category purpose comes only from the individual record,
                    // unlike the instruction level, which prefers the creditor record.
                    debit.getPmtTpInf().getCtgyPurp().setCd(indivPrimOb.getCatProp().trim());
                }
            } catch (Exception e) {

            }
        }
        try {
            ActiveOrHistoricCurrencyAndAmount instdAmt = factory.createActiveOrHistoricCurrencyAndAmount();
            instdAmt.setCcy("EUR");
            // The debit amount is in cents and is always sent in euros: 250 gives 2.50.
            instdAmt.setValue(new BigDecimal(indivPrimOb.getImpAd()).divide(new BigDecimal(100)).setScale(2));
            debit.setInstdAmt(instdAmt);
        } catch (Exception e) {

        }

        try {
            // The mandate reference is the unique mandate id; without it the mandate block is
            // created later for the signature date only.
            if (!indivPrimOb.getRefUnMan().trim().isEmpty()) {
                debit.setDrctDbtTx(factory.createDirectDebitTransaction10());
                debit.getDrctDbtTx().setMndtRltdInf(factory.createMandateRelatedInformation14());
                debit.getDrctDbtTx().getMndtRltdInf().setMndtId(indivPrimOb.getRefUnMan().trim());
            }
        } catch (Exception e) {

        }

        try {
            if (debit.getDrctDbtTx() == null) {
                debit.setDrctDbtTx(factory.createDirectDebitTransaction10());
            }
            if (debit.getDrctDbtTx().getMndtRltdInf() == null) {
                debit.getDrctDbtTx().setMndtRltdInf(factory.createMandateRelatedInformation14());
            }
            // The signature date is set even when the mandate id is blank, after the missing
            // parents are created.
            debit.getDrctDbtTx().getMndtRltdInf().setDtOfSgntr(indivPrimOb.getFechFirmMand());
        } catch (Exception e) {

        }

        try {
            if (debit.getDrctDbtTx() == null) {
                debit.setDrctDbtTx(factory.createDirectDebitTransaction10());
            }
            if (debit.getDrctDbtTx().getMndtRltdInf() == null) {
                debit.getDrctDbtTx().setMndtRltdInf(factory.createMandateRelatedInformation14());
            }
            // The amendment flag is true exactly when a fourth record exists, so the flag matches
            // whether amendment details are added below.
            if (indivCuarOp != null) {
                debit.getDrctDbtTx().getMndtRltdInf().setAmdmntInd(true);
            } else {
                debit.getDrctDbtTx().getMndtRltdInf().setAmdmntInd(false);
            }
        } catch (Exception e) {

        }

        // The fourth record carries the original mandate data; each original field below is
        // guarded on its own so a blank or failing one does not stop the rest.
        if (indivCuarOp != null) {
            if (debit.getDrctDbtTx() == null) {
                debit.setDrctDbtTx(factory.createDirectDebitTransaction10());
            }
            if (debit.getDrctDbtTx().getMndtRltdInf() == null) {
                debit.getDrctDbtTx().setMndtRltdInf(factory.createMandateRelatedInformation14());
            }
            debit.getDrctDbtTx().getMndtRltdInf().setAmdmntInfDtls(factory.createAmendmentInformationDetails13());

            try {
                // Original unique mandate reference, set only when not blank.
                if (!indivCuarOp.getRefUnManOrig().trim().isEmpty()) {
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().setOrgnlMndtId(indivCuarOp.getRefUnManOrig().trim());
                }
            } catch (Exception e) {

            }

            try {
                // The original creditor name becomes the name of the original creditor scheme
                // identification party.
                if (!indivCuarOp.getNomAcrOrig().trim().isEmpty()) {
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().setOrgnlCdtrSchmeId(factory.createPartyIdentification135());
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().setNm(indivCuarOp.getNomAcrOrig().trim());
                }
            } catch (Exception e) {

            }

            try {
                // The original creditor id reuses the party created for the name when there is
                // one, and is stored as a private generic identifier with scheme "SEPA".
                if (!indivCuarOp.getIdAcrOrig().trim().isEmpty()) {
                    if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId() == null) {
                        debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().setOrgnlCdtrSchmeId(factory.createPartyIdentification135());
                    }
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().setId(factory.createParty38Choice());
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId().setPrvtId(factory.createPersonIdentification13());
                    if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId().getPrvtId().getOthr().isEmpty()) {
                        debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                    }
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setId(indivCuarOp.getIdAcrOrig().trim());
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setSchmeNm(factory.createPersonIdentificationSchemeName1Choice());
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
                }
            } catch (Exception e) {

            }

            try {
                if (!indivCuarOp.getCuenDeuOrig().trim().isEmpty()) {
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().setOrgnlDbtrAcct(factory.createCashAccount38());
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().setId(factory.createAccountIdentification4Choice());
                    // An original debtor account that passes the checksum is sent as IBAN;
                    // anything else, including a non-IBAN account number, is sent as a generic
                    // account id.
                    if (this.ibanTest(indivCuarOp.getCuenDeuOrig().trim())) {
                        debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().setIBAN(indivCuarOp.getCuenDeuOrig().trim());
                    } else {
                        debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().setOthr(factory.createGenericAccountIdentification1());
                        debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getOthr().setId(indivCuarOp.getCuenDeuOrig().trim());
                    }
                }
            } catch (Exception e) {

            }

            try {
                if (!indivCuarOp.getEntDeuOrig().trim().isEmpty()) {
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().setOrgnlDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
                    debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
                    // An original debtor agent that matches the BIC pattern goes into BICFI; any
                    // other text goes into the generic financial id.
                    final Matcher m = SepaPatterns.ANY_BIC_2014.matcher(indivCuarOp.getEntDeuOrig().trim());
                    if (!m.matches()) {
                        debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().setOthr(factory.createGenericFinancialIdentification1());
                        debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getOthr().setId(indivCuarOp.getEntDeuOrig().trim());
                    } else {
                        debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().setBICFI(indivCuarOp.getEntDeuOrig().trim());
                    }
                }
            } catch (Exception e) {

            }
        }

        try {
            // The ultimate creditor name comes from the second record and creates the party only
            // when not blank.
            if (indivSegOp != null && !indivSegOp.getNomUltAcr().trim().isEmpty()) {
                debit.setUltmtCdtr(factory.createPartyIdentification135());
                debit.getUltmtCdtr().setNm(indivSegOp.getNomUltAcr().trim());
            }
        } catch (Exception e) {

        }

        try {
            // A missing second record gives type -1, which matches neither branch.
            int tipoIdUltAcr = indivSegOp != null ? indivSegOp.getTipoIdUltAcr() : -1;
            // This line dereferences indivSegOp directly, so with no second record it throws and
            // the catch leaves the ultimate creditor without an identification.
            String idUltAcrCod = indivSegOp.getIdUltAcrCod().trim();

            if (tipoIdUltAcr == 1) {
                // Ultimo acreedor Organismo
                if (!idUltAcrCod.isEmpty() && idUltAcrCod.startsWith("I")) {
                    if (debit.getUltmtCdtr() == null) {
                        debit.setUltmtCdtr(factory.createPartyIdentification135());
                    }
                    if (debit.getUltmtCdtr().getId() == null) {
                        debit.getUltmtCdtr().setId(factory.createParty38Choice());
                    }
                    if (debit.getUltmtCdtr().getId().getOrgId() == null) {
                        debit.getUltmtCdtr().getId().setOrgId(factory.createOrganisationIdentification29());
                    }
                    if (debit.getUltmtCdtr().getId().getOrgId().getOthr().isEmpty()) {
                        debit.getUltmtCdtr().getId().getOrgId().getOthr().add(this.factory.createGenericOrganisationIdentification1());
                    }
                    // The first character is a type prefix and is dropped: "IXYZ" stores "XYZ" as
                    // the organisation's generic id.
                    debit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).setId(idUltAcrCod.substring(1));
                    try {
                        // The issuer is optional and guarded separately, so a failure here keeps
                        // the id already set.
                        if (!indivSegOp.getIdUltAcrEmiCod().trim().isEmpty()) {
                            debit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).setIssr(indivSegOp.getIdUltAcrEmiCod().trim());
                        }
                    } catch (Exception e) {

                    }
                } // Ultimo acreedor BIC
                else if (!idUltAcrCod.isEmpty() && idUltAcrCod.startsWith("A")) {
                    if (debit.getUltmtCdtr() == null) {
                        debit.setUltmtCdtr(factory.createPartyIdentification135());
                    }
                    // For BIC and LEI the Id choice is replaced rather than reused, which discards
                    // any organisation data put there before.
                    debit.getUltmtCdtr().setId(factory.createParty38Choice());
                    debit.getUltmtCdtr().getId().setOrgId(factory.createOrganisationIdentification29());
                    debit.getUltmtCdtr().getId().getOrgId().setAnyBIC(idUltAcrCod.substring(1));
                } // Ultimo acreedor LEI
                else if (!idUltAcrCod.isEmpty() && idUltAcrCod.startsWith("L")) {
                    if (debit.getUltmtCdtr() == null) {
                        debit.setUltmtCdtr(factory.createPartyIdentification135());
                    }
                    debit.getUltmtCdtr().setId(factory.createParty38Choice());
                    debit.getUltmtCdtr().getId().setOrgId(factory.createOrganisationIdentification29());
                    debit.getUltmtCdtr().getId().getOrgId().setLEI(idUltAcrCod.substring(1));
                }
            } else if (tipoIdUltAcr == 2) {
                // Ultimo acreedor persona física
                if (!idUltAcrCod.isEmpty() && idUltAcrCod.startsWith("J")) {
                    if (debit.getUltmtCdtr() == null) {
                        debit.setUltmtCdtr(factory.createPartyIdentification135());
                    }
                    if (debit.getUltmtCdtr().getId() == null) {
                        debit.getUltmtCdtr().setId(factory.createParty38Choice());
                    }
                    // PrvtId is always replaced here, so an earlier private identification on the
                    // same party does not survive.
                    debit.getUltmtCdtr().getId().setPrvtId(factory.createPersonIdentification13());
                    if (debit.getUltmtCdtr().getId().getPrvtId().getOthr().isEmpty()) {
                        debit.getUltmtCdtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                    }
                    // The leading "J" is removed and the rest is the person's generic id.
                    debit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).setId(idUltAcrCod.substring(1));
                    try {
                        if (!indivSegOp.getIdUltAcrEmiCod().trim().isEmpty()) {
                            debit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).setIssr(indivSegOp.getIdUltAcrEmiCod().trim());
                        }
                    } catch (Exception e) {

                    }
                } // Ultimo acreedor persona física nacimiento
                else if (!idUltAcrCod.isEmpty() && idUltAcrCod.startsWith("B")) {
                    if (debit.getUltmtCdtr() == null) {
                        debit.setUltmtCdtr(factory.createPartyIdentification135());
                    }
                    if (debit.getUltmtCdtr().getId() == null) {
                        debit.getUltmtCdtr().setId(factory.createParty38Choice());
                    }
                    debit.getUltmtCdtr().getId().setPrvtId(factory.createPersonIdentification13());
                    debit.getUltmtCdtr().getId().getPrvtId().setDtAndPlcOfBirth(factory.createDateAndPlaceOfBirth1());
                    if (debit.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth() != null) {
                        // Layout after the "B" prefix: characters 1-8 give the birth date, 9-20
                        // the province, 21-32 the city and 33-34 the country, so the code must be
                        // 35 characters long. A shorter one throws and leaves only the fields set
                        // before the failing substring.
                        debit.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt(new DateConverter().convert(idUltAcrCod.substring(1, 9)));
                        debit.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth(idUltAcrCod.substring(9, 21));
                        debit.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth(idUltAcrCod.substring(21, 33));
                        debit.getUltmtCdtr().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth(idUltAcrCod.substring(33, 35));
                    }
                }
            }
        } catch (Exception e) {

        }

        try {
            // A null BIC makes trim throw, which reaches the same catch as a blank one.
            String bicDeudor = indivPrimOb.getBicDeudor().trim();

            if (bicDeudor == null || bicDeudor.isEmpty()) {
                throw new Exception();
            }

            debit.setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
            debit.getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
            debit.getDbtrAgt().getFinInstnId().setBICFI(bicDeudor);

        } catch (Exception e) {
            // Unlike the creditor agent, which writes "NOTPROVIDED" in BICFI, the debtor agent
            // fallback writes it as a generic financial identifier.
            debit.setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
            debit.getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
            debit.getDbtrAgt().getFinInstnId().setOthr(factory.createGenericFinancialIdentification1());
            debit.getDbtrAgt().getFinInstnId().getOthr().setId("NOTPROVIDED");
        }

        try {
            // The debtor name is set when present; the party is created anyway just below.
            if (!indivPrimOb.getNomDeudor().trim().isEmpty()) {
                if (debit.getDbtr() == null) {
                    debit.setDbtr(factory.createPartyIdentification135());
                }
                debit.getDbtr().setNm(indivPrimOb.getNomDeudor().trim());
            }
        } catch (Exception e) {

        }
        // Dbtr always exists from here on, so the address and identification can be attached to
        // it.
        if (debit.getDbtr() == null) {
            debit.setDbtr(factory.createPartyIdentification135());
        }
        // Outside a try block: a debtor address rejected by checkAddress ends getDebit with that
        // exception. With no structured record only the free-text address is checked.
        debit.getDbtr().setPstlAdr(getPostalAddress(
                (indivPrimOb.getAdrDeu()),
                direccStructDeu != null ? direccStructDeu.getEstructDirecc() : null));

        try {
            // Type 1 means organisation and type 2 means private person; any other value leaves
            // the debtor without identification.
            int tipoIdDeu = indivPrimOb.getTipoIdDeu();
            String idDeuCod = indivPrimOb.getIdDeuCod().trim();
            // The second identification code comes from the second record and is empty when that
            // record is missing.
            String idDeuCodDos = indivSegOp != null ? indivSegOp.getIdDeuCodSecond().trim() : "";

            if (tipoIdDeu == 1) {
                String strId = null;
                String strBIC = null;
                String strLEI = null;
                // Deudor organismo.
                if (idDeuCod != null && !idDeuCod.isEmpty()) {
                    // Deudor organismo Id estructurado
                    if (idDeuCod.startsWith("I")) {
                        strId = idDeuCod.substring(1).trim();
                        // Deudor organismo BIC
                    } else if (idDeuCod.startsWith("A")) {
                        strBIC = idDeuCod.substring(1).trim();
                        // Deudor organismo LEI.
                    } else if (idDeuCod.startsWith("L")) {
                        strLEI = idDeuCod.substring(1).trim();
                    } else {
                        // Any other prefix aborts the identification; the exception is caught at
                        // the end of this block, before any JAXB object was created for it.
                        throw new Exception("Identificación del deudor no reconocida. El primer caracter esperado es uno de I, A o L.");
                    }
                    // Deudor organismo BIC y LEI
                    if ((strId != null) && (idDeuCodDos != null) && !idDeuCodDos.isEmpty()) {
                        // Deudor organismo BIC.
                        if (idDeuCodDos.startsWith("A")) {
                            // A second code is read only when the first was a generic id, so a
                            // debtor can carry a generic id plus one BIC or one LEI.
                            strBIC = idDeuCodDos.substring(1).trim();
                            // Deudor organismo LEI.
                        } else if (idDeuCodDos.startsWith("L")) {
                            strLEI = idDeuCodDos.substring(1).trim();
                        } else {
                            throw new Exception("Segunda identificación del deudor no reconocida. El primer caracter esperado es uno de A o L.");
                        }
                    }

                    // Se crean los objetos JAXB ahora, una vez se ha comprobado todo, para evitar que se creen si hay una
                    // incompatibilidad de códigos.
                    if (debit.getDbtr() == null) {
                        debit.setDbtr(factory.createPartyIdentification135());
                    }
                    if (debit.getDbtr().getId() == null) {
                        debit.getDbtr().setId(factory.createParty38Choice());
                    }
                    if (debit.getDbtr().getId().getOrgId() == null) {
                        debit.getDbtr().getId().setOrgId(factory.createOrganisationIdentification29());
                    }

                    // The generic id goes into the first Othr entry, created if the list is empty,
                    // with the optional issuer added afterwards.
                    if (strId != null) {
                        if (debit.getDbtr().getId().getOrgId().getOthr().isEmpty()) {
                            debit.getDbtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
                        }
                        debit.getDbtr().getId().getOrgId().getOthr().get(0).setId(strId);
                        try {
                            if (!indivPrimOb.getIdDeuEmiCod().trim().isEmpty()) {
                                debit.getDbtr().getId().getOrgId().getOthr().get(0).setIssr(indivPrimOb.getIdDeuEmiCod().trim());
                            }
                        } catch (Exception e) {

                        }
                    }
                    // At most one of strBIC and strLEI can be set by the branches above, so this
                    // else-if never drops a value.
                    if (strBIC != null) {
                        debit.getDbtr().getId().getOrgId().setAnyBIC(strBIC);
                    } else if (strLEI != null) {
                        debit.getDbtr().getId().getOrgId().setLEI(strLEI);
                    }
                }
            } else if (tipoIdDeu == 2) {
                // Deudor persona física.
                if (!idDeuCod.isEmpty() && idDeuCod.startsWith("J")) {
                    // A private debtor identified by the "J" prefix gets its remainder as generic
                    // id, in the same way as the ultimate creditor.
                    if (debit.getDbtr() == null) {
                        debit.setDbtr(factory.createPartyIdentification135());
                    }
                    if (debit.getDbtr().getId() == null) {
                        debit.getDbtr().setId(factory.createParty38Choice());
                    }
                    debit.getDbtr().getId().setPrvtId(factory.createPersonIdentification13());
                    if (debit.getDbtr().getId().getPrvtId().getOthr().isEmpty()) {
                        debit.getDbtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                    }
                    // Equivalent to substring(1): the whole code after the "J" prefix, without
                    // trimming.
                    debit.getDbtr().getId().getPrvtId().getOthr().get(0).setId(idDeuCod.substring(1, idDeuCod.length()));
                    try {
                        if (!indivPrimOb.getIdDeuEmiCod().trim().isEmpty()) {
                            debit.getDbtr().getId().getPrvtId().getOthr().get(0).setIssr(indivPrimOb.getIdDeuEmiCod().trim());
                        }
                    } catch (Exception e) {

                    }
                } // Deudor persona física datos personales estructurados.
                else if (!idDeuCod.isEmpty() && idDeuCod.startsWith("B")) {
                    if (debit.getDbtr() == null) {
                        debit.setDbtr(factory.createPartyIdentification135());
                    }
                    if (debit.getDbtr().getId() == null) {
                        debit.getDbtr().setId(factory.createParty38Choice());
                    }
                    debit.getDbtr().getId().setPrvtId(factory.createPersonIdentification13());
                    debit.getDbtr().getId().getPrvtId().setDtAndPlcOfBirth(factory.createDateAndPlaceOfBirth1());
                    if (debit.getDbtr().getId().getPrvtId().getDtAndPlcOfBirth() != null) {
                        // Same 35-character birth data layout as the ultimate creditor; a shorter
                        // code throws and is caught, leaving a partial birth record.
                        debit.getDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt(new DateConverter().convert(idDeuCod.substring(1, 9)));
                        debit.getDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth(idDeuCod.substring(9, 21));
                        debit.getDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth(idDeuCod.substring(21, 33));
                        debit.getDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth(idDeuCod.substring(33, 35));
                    }
                }
            }
        } catch (Exception e) {

        }

        try {
            // The debtor account is stored as IBAN without running ibanTest.
            if (!indivPrimOb.getCuenDeu().trim().isEmpty()) {
                debit.setDbtrAcct(factory.createCashAccount38());
                debit.getDbtrAcct().setId(factory.createAccountIdentification4Choice());
                debit.getDbtrAcct().getId().setIBAN(indivPrimOb.getCuenDeu().trim());
            }
        } catch (Exception e) {

        }

        try {
            // The ultimate debtor, the account holder from the second record, gets a party only
            // when its name is not blank.
            if (indivSegOp != null && !indivSegOp.getNomTitDom().trim().isEmpty()) {
                debit.setUltmtDbtr(factory.createPartyIdentification135());
                debit.getUltmtDbtr().setNm(indivSegOp.getNomTitDom().trim());
            }
        } catch (Exception e) {

        }

        try {
            // Without a second record this dereference throws and the catch leaves the ultimate
            // debtor with no identification.
            int tipoIdTitDom = indivSegOp.getTipoIdTitDom();
            String idTitDomCod = indivSegOp.getIdTitDomCod().trim();
            String idTitDomCodDos = indivSegOp != null ? indivSegOp.getIdTitDomCodSecond().trim() : "";

            if (tipoIdTitDom == 1) {
                String strBIC = null;
                String strLEI = null;
                String strId = null;

                // Organismo emisor TD
                if (idTitDomCod != null && !idTitDomCod.isEmpty()) {
                    // Organismo Id estructurado
                    if (idTitDomCod.startsWith("I")) {
                        // Unlike the debtor branch, the remainder after the prefix is not trimmed
                        // here.
                        strId = idTitDomCod.substring(1);
                        // Organismo BIC
                    } else if (idTitDomCod.startsWith("A")) {
                        strBIC = idTitDomCod.substring(1);
                        // Organismo LEI
                    } else if (idTitDomCod.startsWith("L")) {
                        strLEI = idTitDomCod.substring(1);
                    } else {
                        throw new Exception("Identificación del titular de la domiciliación no reconocida. El primer caracter esperado es uno de I, A o L.");
                    }

                    // As for the debtor, a second code is considered only after a generic id, and
                    // it must start with A or L.
                    if ((strId != null) && (idTitDomCodDos != null) && !idTitDomCodDos.isEmpty()) {
                        if (idTitDomCodDos.startsWith("A")) {
                            strBIC = idTitDomCodDos.substring(1);
                        } else if (idTitDomCodDos.startsWith("L")) {
                            strLEI = idTitDomCodDos.substring(1);
                        } else {
                            throw new Exception("Segunda identificación del titular de la domiciliación no reconocida. El primer caracter esperado es uno de A o L.");
                        }
                    }
                    // Se crean los objetos JAXB ahora, una vez se ha comprobado todo, para evitar que se creen si hay una
                    // incompatibilidad de códigos.
                    if (debit.getUltmtDbtr() == null) {
                        debit.setUltmtDbtr(factory.createPartyIdentification135());
                    }
                    if (debit.getUltmtDbtr().getId() == null) {
                        debit.getUltmtDbtr().setId(factory.createParty38Choice());
                    }
                    if (debit.getUltmtDbtr().getId().getOrgId() == null) {
                        debit.getUltmtDbtr().getId().setOrgId(factory.createOrganisationIdentification29());
                    }
                    if (strId != null) {
                        if (debit.getUltmtDbtr().getId().getOrgId().getOthr().isEmpty()) {
                            debit.getUltmtDbtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
                        }
                        debit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).setId(strId);
                        try {
                            if (!indivSegOp.getIdTitDomEmiCod().trim().isEmpty()) {
                                debit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).setIssr(indivSegOp.getIdTitDomEmiCod().trim());
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Only one of the two can be set, so this chooses whichever the prefixes
                    // produced.
                    if (strBIC != null) {
                        debit.getUltmtDbtr().getId().getOrgId().setAnyBIC(strBIC);
                    } else if (strLEI != null) {
                        debit.getUltmtDbtr().getId().getOrgId().setLEI(strLEI);
                    }
                }
            } else if (tipoIdTitDom == 2) {
                // Titular persona física.
                if (!idTitDomCod.isEmpty() && idTitDomCod.startsWith("J")) {
                    if (debit.getUltmtDbtr() == null) {
                        debit.setUltmtDbtr(factory.createPartyIdentification135());
                    }
                    if (debit.getUltmtDbtr().getId() == null) {
                        debit.getUltmtDbtr().setId(factory.createParty38Choice());
                    }
                    debit.getUltmtDbtr().getId().setPrvtId(factory.createPersonIdentification13());
                    if (debit.getUltmtDbtr().getId().getPrvtId().getOthr().isEmpty()) {
                        debit.getUltmtDbtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                    }
                    // Remainder after the "J" prefix becomes the holder's generic private id.
                    debit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0).setId(idTitDomCod.substring(1, idTitDomCod.length()));
                    try {
                        if (!indivSegOp.getIdTitDomEmiCod().trim().isEmpty()) {
                            debit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0).setIssr(indivSegOp.getIdTitDomEmiCod().trim());
                        }
                    } catch (Exception e) {

                    }
                } // Titular persona física datos personales estructurados.
                else if (!idTitDomCod.isEmpty() && idTitDomCod.startsWith("B")) {
                    if (debit.getUltmtDbtr() == null) {
                        debit.setUltmtDbtr(factory.createPartyIdentification135());
                    }
                    if (debit.getUltmtDbtr().getId() == null) {
                        debit.getUltmtDbtr().setId(factory.createParty38Choice());
                    }
                    debit.getUltmtDbtr().getId().setPrvtId(factory.createPersonIdentification13());
                    debit.getUltmtDbtr().getId().getPrvtId().setDtAndPlcOfBirth(factory.createDateAndPlaceOfBirth1());
                    if (debit.getUltmtDbtr().getId().getPrvtId().getDtAndPlcOfBirth() != null) {
                        // Same birth data layout as the other "B" codes: date, province, city and
                        // country at fixed offsets after the prefix.
                        debit.getUltmtDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setBirthDt(new DateConverter().convert(idTitDomCod.substring(1, 9)));
                        debit.getUltmtDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setPrvcOfBirth(idTitDomCod.substring(9, 21));
                        debit.getUltmtDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setCityOfBirth(idTitDomCod.substring(21, 33));
                        debit.getUltmtDbtr().getId().getPrvtId().getDtAndPlcOfBirth().setCtryOfBirth(idTitDomCod.substring(33, 35));
                    }
                }
            }
        } catch (Exception e) {

        }

        try {
            // The debit purpose code is copied as given, without checking it against a code list.
            if (!indivPrimOb.getPropAde().trim().isEmpty()) {
                debit.setPurp(factory.createPurpose2Choice());
                debit.getPurp().setCd(indivPrimOb.getPropAde().trim());
            }
        } catch (Exception e) {

        }

        try {
            // The concept text becomes the single unstructured remittance line.
            if (!indivPrimOb.getCpto().trim().isEmpty()) {
                debit.setRmtInf(factory.createRemittanceInformation16());
                debit.getRmtInf().getUstrd().add(indivPrimOb.getCpto().trim());
            }
        } catch (Exception e) {

        }

        // The transaction is returned even when most optional parts failed or were skipped.
        return debit;
    }

    /**
     * Turns the free-text address record into at most two AdrLine entries plus a country, or null
     * when all four source fields are blank. The first check dereferences every field, so a null
     * field throws out of this method instead of returning null.
     */
    private PostalAddress24 getPostalAddressFromAddress(final AddressTy address) throws Exception {
        if (((address.getDirViaNomNumDom()).trim()).isEmpty()
                && ((address.getDirCpLoc()).trim()).isEmpty()
                && ((address.getDirProv()).trim()).isEmpty()
                && ((address.getPais()).trim()).isEmpty()) {
            return null;
        }

        PostalAddress24 postalAddress = factory.createPostalAddress24();

        try {
            StringBuilder adrLine = new StringBuilder();
            if ((address.getDirViaNomNumDom() != null) && !((address.getDirViaNomNumDom()).trim()).isEmpty()) {
                adrLine.append(address.getDirViaNomNumDom());
            }
            if ((address.getDirCpLoc() != null) && !((address.getDirCpLoc()).trim()).isEmpty()) {
                final String codPosLoc = address.getDirCpLoc();
                adrLine.append(codPosLoc.length() > 20 ? codPosLoc.substring(0, 20) : codPosLoc);
            }
            if (adrLine.length() != 0) {
                postalAddress.getAdrLine().add(adrLine.toString());
            }
        } catch (Exception e) {

        }

        try {
            final StringBuilder adrLine = new StringBuilder();

            if ((address.getDirCpLoc() != null) && !((address.getDirCpLoc()).trim()).isEmpty()) {
                final String codPosLoc = address.getDirCpLoc();
                if (codPosLoc.length() > 20) {
                    adrLine.append(codPosLoc.substring(20));
                }
            }
            if ((address.getDirProv() != null) && !((address.getDirProv()).trim()).isEmpty()) {
                adrLine.append(address.getDirProv());
            }
            if (!((adrLine.toString()).trim()).isEmpty()) {
                postalAddress.getAdrLine().add(adrLine.toString());
            }
        } catch (Exception e) {

        }
        try {
            // The country is copied only when it is not blank.
            String ctry = address.getPais();
            if (ctry != null && !(ctry.trim()).isEmpty()) {
                postalAddress.setCtry(ctry);
            }
        } catch (Exception e) {

        }

        try {
            String ctry = null;
            String adrLine1 = null;
            String adrLine2 = null;

            try {
                if ((postalAddress != null) && postalAddress.getCtry() != null) {
                    ctry = postalAddress.getCtry();
                }
            } catch (Exception e) {

            }
            try {
                adrLine1 = postalAddress.getAdrLine().get(0);
            } catch (Exception e) {

            }
            try {
                adrLine2 = postalAddress.getAdrLine().get(1);
            } catch (Exception e) {

            }

            // Address lines without a country are only logged and flagged here; whether that
            // becomes an error is decided later by checkAddress, once structured fields are merged
            // in.
            if ((ctry == null || ctry.isEmpty())
                    && ((adrLine1 != null && !adrLine1.isEmpty())
                    || (adrLine2 != null && !adrLine2.isEmpty()))) {
                logger.warn("Se ha informado la direccion \"" + adrLine1 + "\" sin pais.");
                warning = true;
            }
        } catch (Exception e) {
            throw new Exception("El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
        }

        // Returns null when no line and no country were produced, although the blank-field check
        // above already returned for most such inputs.
        return (postalAddress.getAdrLine().isEmpty() && postalAddress.getCtry() == null) ? null : postalAddress;
    }

    /**
     * Returns the combined address for a creditor or debtor: the free-text lines from the address
     * record with the structured fields layered on top, or null when the result has neither a
     * first line nor both town and country. Exceptions from checkAddress propagate to the caller.
     */
    protected PostalAddress24 getPostalAddress(AddressTy address, StructAddressTy structAddress)
            throws Exception {
        // An empty address object is used when the free-text part yields nothing, so structured
        // fields can still be added.
        PostalAddress24 postalAddress = getPostalAddressFromAddress(address);
        if (postalAddress == null) {
            postalAddress = factory.createPostalAddress24();
        }

        try {
            // Each structured field is handed with its setter to Comprobaciones.setIfNotEmpty; a
            // null structured record makes the first getter throw, and the catch keeps the
            // free-text part alone.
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
            // The structured country is applied last and can replace the country from the
            // free-text record.
            Comprobaciones.setIfNotEmpty(structAddress.getCountry(), postalAddress::setCtry);
        } catch (Exception e1) {

        }

        // Validation runs on the merged address and uses the creation date stored by getGrpHdr.
        checkAddress(postalAddress, this.getFechaCreacion());

        // Example: a structured address with town and country but no line is returned; one with
        // only a country is dropped and the caller sets PstlAdr to null.
        return (!postalAddress.getAdrLine().isEmpty() && postalAddress.getAdrLine().get(0) != null
                || (postalAddress.getTwnNm() != null && postalAddress.getCtry() != null)) ? postalAddress : null;
    }

    /**
     * Applies the address rules and throws an Exception whose message names the broken rule,
     * prefixed with up to 20 characters of the first line when there is one. It returns quietly
     * for a null address or one with no string field set. A free-text-only address is accepted
     * only before the configured limit date, with a warning logged.
     */
    protected static void checkAddress(PostalAddress24 postalAddress, XMLGregorianCalendar fechaAValidar)
            throws Exception {
        String twnNm = null;
        String ctry = null;
        String adrLine1 = null;
        String adrLine3 = null;
        boolean bHayMasQuePais = false;

        // Nothing to check when no string field of the address is set.
        if ((postalAddress == null) || !Comprobaciones.algunCampoStringNoEsNull(postalAddress)) {
            return;
        }

        // The flag records whether any of the structured fields checked below is set, meaning the
        // address is more than a country and free text.
        if (postalAddress.getDept() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getSubDept() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getStrtNm() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getBldgNb() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getBldgNm() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getPstBx() != null) {
            bHayMasQuePais = true;
        }

        if (postalAddress.getPstBx() != null) {
            bHayMasQuePais = true;
        }

        if (postalAddress.getRoom() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getPstCd() != null) {
            bHayMasQuePais = true;
        }

        if (postalAddress.getTwnNm() != null) {
            twnNm = postalAddress.getTwnNm();
            bHayMasQuePais = true;
        }
        if (postalAddress.getTwnLctnNm() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getDstrctNm() != null) {
            bHayMasQuePais = true;
        }
        if (postalAddress.getCtrySubDvsn() != null) {
            bHayMasQuePais = true;
        }
        // The country alone does not set the flag, so a country plus free-text lines still counts
        // as unstructured.
        if (postalAddress.getCtry() != null) {
            ctry = postalAddress.getCtry();
        }

        try {
            // Missing list entries throw IndexOutOfBoundsException, which is caught and leaves the
            // line as null.
            adrLine1 = postalAddress.getAdrLine().get(0);
        } catch (Exception e) {

        }
        try {
            adrLine3 = postalAddress.getAdrLine().get(2);
        } catch (Exception e) {

        }

        // Once any structured field is present the town name is required; the message calls it
        // hybrid when a free-text line is also present and structured otherwise.
        if (bHayMasQuePais && (twnNm == null || twnNm.isEmpty())) {
            if (adrLine1 != null && !adrLine1.isEmpty()) {
                throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <TwnNm> "
                        + "es obligatoria cuando se informa la dirección de forma híbrida.");
            } else {
                throw new Exception("La etiqueta <TwnNm> es obligatoria cuando "
                        + "se informa la dirección de forma estruturada.");
            }
        }

        // The same requirement applies to the country, checked after the town, so an address
        // lacking both reports the town first.
        if (bHayMasQuePais && (ctry == null || ctry.isEmpty())) {
            if (adrLine1 != null && !adrLine1.isEmpty()) {
                throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <Ctry> "
                        + "es obligatoria cuando se informa la dirección de forma híbrida.");
            } else {
                throw new Exception("La etiqueta <Ctry> es obligatoria cuando "
                        + "se informa la dirección de forma estruturada.");
            }
        }

        // A third non-empty line is rejected outright.
        if (adrLine3 != null && !adrLine3.isEmpty()) {
            throw new Exception("No están permitidas más de dos etiquetas "
                    + "<AdrLine> en una misma dirección.");
        }

        // Without a first line the address must be structured, so town and country must both be
        // present.
        if (adrLine1 == null && (twnNm == null || ctry == null)) {
            throw new Exception("Las etiquetas <TwnNm> y <Ctry> son "
                    + "obligatorias cuando la dirección se informa de manera estructurada.");
        }

        // A purely free-text address, with lines but no structured field, depends on the date: it
        // throws from the limit date on and only warns before it.
        if (adrLine1 != null && !adrLine1.isEmpty() && !bHayMasQuePais) {
            // fechaAValidar is the file creation date; if getGrpHdr never ran it is null here.
            if (!Comprobaciones.fechaEsAnterior(fechaAValidar, Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT)) {
                throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: desde el día "
                        + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no está permitido informar "
                        + "la dirección de forma no estructurada.");

            }
            final String strAdrLnMostrar = (adrLine1.length() > 20) ? adrLine1.substring(0, 20) : adrLine1;

            // The log message shows at most the first 20 characters of the line.
            logger.warn(strAdrLnMostrar + "...: "
                    + "a partir del día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no estará "
                    + "permitido informar la dirección de forma no estructurada.");
        }

    }

    /**
     * @return the warning
     */
    public boolean isWarning() {
        // Lets the caller know whether any non-fatal anomaly was logged while building objects
        // with this instance.
        return warning;
    }

    /**
     * @return the fechaCreacion
     */
    private XMLGregorianCalendar getFechaCreacion() {
        // Read only by getPostalAddress to pass the creation date into checkAddress.
        return fechaCreacion;
    }

    /**
     * @param fechaCreacion the fechaCreacion to set
     */
    private void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
        // Written only by getGrpHdr, after the timestamp has been set to midnight.
        this.fechaCreacion = fechaCreacion;
    }

}
