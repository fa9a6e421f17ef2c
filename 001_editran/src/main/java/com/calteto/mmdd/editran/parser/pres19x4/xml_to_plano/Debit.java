/*
 * Converts ISO 20022 direct debit objects (a payment instruction block plus one transaction) into
 * the flat-record objects of a bank debit file: a creditor header per collection date, one
 * mandatory individual record per debit with up to five optional ones, and a creditor total. The
 * caller builds the header, then the individual records for each debit, then the total, because
 * the total reads counters the earlier calls update. The instance keeps a running amount, a debit
 * count and a record count that no method here resets, and a warning flag raised whenever a
 * required value is replaced by a placeholder or input data is ignored. Two flags in Parametros
 * decide how strict the conversion is and whether the libre fields and the signature records are
 * written.
 */
package com.calteto.mmdd.editran.parser.pres19x4.xml_to_plano;

import com.calteto.mmdd.editran.dao.pres19x4.ceca.IndivQuintoOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.DirectDebitTransactionInformation9;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.GenericPersonIdentification1;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.OrganisationIdentification4;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PaymentInstructionInformation4;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PersonIdentification5;
import com.calteto.mmdd.editran.dao.pres19x4.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.Address;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivCuarOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivSeptOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivSextOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateful builder: each public get method returns one record object, and every record that is
 * actually returned (not null) is also counted in numRegistrosTotales, except the fifth optional
 * record, which is counted only when its ceca argument is true.
 */
public class Debit {

    /**
     * Creates the header, individual, total and Address record types; only the fifth optional
     * record comes from cecaFactory instead.
     */
    private final ObjectFactory factory;
    private final com.calteto.mmdd.editran.dao.pres19x4.ceca.ObjectFactory cecaFactory;
    /**
     * Source of the two switches read throughout: isQuitarValidaciones relaxes checks and changes
     * some version values, and isEscribirLibre controls the libre fields and whether the sixth and
     * seventh records are built at all.
     */
    private final Parametros parametros;

    /**
     * Sum in cents of every amount accepted by getIndivPrimOb; for example, debits of 10.50 and
     * 3.25 leave 1050 + 325 = 1375 here for the total record.
     */
    private BigInteger importeTotal = BigInteger.ZERO;
    /**
     * Number of mandatory individual records built; only getIndivPrimOb increments it.
     */
    private BigInteger numDebit = BigInteger.ZERO;
    /**
     * Count of records returned so far, including headers; getTotAcrFech adds one for itself
     * before copying this into the total record.
     */
    private BigInteger numRegistrosTotales = BigInteger.ZERO;
    /**
     * Set to true by any of the record builders when a required value is missing or a value is
     * ignored, and never set back to false, so it reports whether anything on this instance needed
     * a warning.
     */
    private boolean warning = false;

    private static final Logger logger = LoggerFactory.getLogger(Debit.class);

    public Debit(Parametros parametros) {
        this.factory = new ObjectFactory();
        cecaFactory = new com.calteto.mmdd.editran.dao.pres19x4.ceca.ObjectFactory();
        this.parametros = parametros;
    }

    /**
     * Builds the "02" creditor header: version, creditor identifier, collection date, name,
     * address, IBAN and optionally the libre field. Only a missing version can throw, and only
     * while validations are on; the other missing values are skipped or replaced with a
     * single-space placeholder plus a warning.
     */
    public CabAcrFechTy getCabAcrFech(PaymentInstructionInformation4 pmtInf, DirectDebitTransactionInformation9 debit) throws Exception {
        CabAcrFechTy cabAcrFech = this.factory.createCabAcrFechTy();

        cabAcrFech.setCodReg("02");
        try {
            // The local instrument code is checked in a fixed order, CORE, then COR1, then B2B,
            // and each test looks at both the payment instruction and the transaction, so a CORE
            // code on either side wins over B2B on the other. A PmtTpInf without LclInstrm or Cd
            // throws a NullPointerException, which reaches the catch below just like an unknown
            // code.
            if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
                cabAcrFech.setVersCuad("19143");
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
                // With COR1 the version depends on the validation switch: "19154" when validations
                // are removed, "19143" otherwise.
                if (this.parametros.isQuitarValidaciones()) {
                    cabAcrFech.setVersCuad("19154");
                } else {
                    cabAcrFech.setVersCuad("19143");
                }
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
                cabAcrFech.setVersCuad("19445");
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            if (!this.parametros.isQuitarValidaciones()) {
                throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] "
                        + "en el registro [Cabecera de Acreedor por Fecha de Cobro]");
            } else {
                cabAcrFech.setVersCuad("19143");
            }
        }
        cabAcrFech.setNumDat("002");
        String idAcr = null;
        // The payment-level creditor scheme id is read first and then overwritten by the
        // transaction-level one whenever that second chain resolves without throwing; if the
        // second chain fails, the first value is kept.
        try {
            idAcr = pmtInf.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
        } catch (Exception e) {
        }
        try {
            idAcr = debit.getDrctDbtTx().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
        } catch (Exception e) {
        }
        // A null or whitespace-only identifier does not stop the conversion: the field gets a
        // single space, a warning is logged and the warning flag is raised.
        try {
            if (idAcr == null || idAcr.trim().isEmpty()) {
                throw new Exception();
            } else {
                cabAcrFech.setIdAcr(idAcr);
            }
        } catch (Exception e) {
            logger.warn("No se obtuvo informacion para el dato obligatorio "
                    + "[Identificador del acreedor] "
                    + "en el registro [Cabecera de Acreedor por Fecha de Cobro]");
            cabAcrFech.setIdAcr(" ");
            this.warning = true;
        }

        try {
            // A missing date leaves the field unset without warning; a null ReqdColltnDt is simply
            // passed through.
            cabAcrFech.setFechCobro(pmtInf.getReqdColltnDt());
        } catch (Exception e) {
        }

        String nomAcr = null;
        try {
            nomAcr = pmtInf.getCdtr().getNm();
        } catch (Exception e) {
        }
        // Unlike the identifier, the name is tested with isEmpty and not trim().isEmpty(), so a
        // name made only of spaces is written as it is; only null or "" gets the placeholder and
        // the warning.
        try {
            if (nomAcr == null || nomAcr.isEmpty()) {
                throw new Exception();
            } else {
                cabAcrFech.setNomAcr(nomAcr);
            }
        } catch (Exception e) {
            logger.warn("No se obtuvo informacion para el dato obligatorio "
                    + "[Nombre del acreedor] "
                    + "en el registro [Cabecera de Acreedor por Fecha de Cobro]");
            cabAcrFech.setNomAcr(" ");
            this.warning = true;
        }


        PostalAddress6 postalAddress = null;
        // A missing creditor or address leaves postalAddress null, which
        // getAddressFromPostalAddress turns into an empty Address.
        try {
            postalAddress = pmtInf.getCdtr().getPstlAdr();
        } catch (Exception e) {
        }
        cabAcrFech.setAdrAcr(getAddressFromPostalAddress(postalAddress));
        // The address check runs only when validations are on, and it is called with whatever was
        // found, null included; its outcome decides whether conversion continues.
        if (!this.parametros.isQuitarValidaciones()) {
            
            //Comprobaciones postalAddress
            XmlToPlano.checkAddress(postalAddress);
        }

        try {
            // Only an IBAN is copied; an account identified in another way leaves the field unset.
            if (pmtInf.getCdtrAcct().getId().getIBAN() != null) {
                cabAcrFech.setCuenAcr(pmtInf.getCdtrAcct().getId().getIBAN());
            }
        } catch (Exception e) {
        }

        try {
            // PmtInfId is left-justified and padded with spaces to 35 characters (String.format
            // does not cut longer values), then one batch-booking digit is appended: "0" when
            // BtchBookg is true, "1" when false, nothing when absent. For example, "P1" with
            // BtchBookg true gives "P1", 33 spaces and "0", 36 characters in all.
            if (this.parametros.isEscribirLibre()) {
                cabAcrFech.setLibre(String.format("%-35s", pmtInf.getPmtInfId().trim()));

                if (pmtInf.getBtchBookg() != null && pmtInf.getBtchBookg()) {
                    cabAcrFech.setLibre(cabAcrFech.getLibre() + "0");
                } else if (pmtInf.getBtchBookg() != null && !pmtInf.getBtchBookg()) {
                    cabAcrFech.setLibre(cabAcrFech.getLibre() + "1");
                }
            }
        } catch (Exception e) {
        }
        // The header counts as a record even when it carries placeholders.
        this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);
        return cabAcrFech;
    }

    /**
     * Builds the mandatory "03" individual record (data number "003") for one debit: references,
     * sequence type, category, amount in cents, mandate date, debtor bank, name, address,
     * identification, account, purpose and concept. It throws for a missing version while
     * validations are on and for any amount that is not in EUR or does not fit the field; on
     * success it adds the amount to importeTotal and increments both numDebit and
     * numRegistrosTotales.
     */
    public IndivPrimObTy getIndivPrimOb(PaymentInstructionInformation4 pmtInf, DirectDebitTransactionInformation9 debit) throws Exception {
        //Primero Individual Obligatorio REGISTRO 03
        IndivPrimObTy indivPrimOb = this.factory.createIndivPrimObTy();

        indivPrimOb.setCodReg("03");
        // Same version selection as the header: CORE, then COR1 (version depends on the validation
        // switch), then B2B, with an exception or "19143" fallback for anything else.
        try {
            if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
                indivPrimOb.setVersCuad("19143");
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
                if (this.parametros.isQuitarValidaciones()) {
                    indivPrimOb.setVersCuad("19154");
                } else {
                    indivPrimOb.setVersCuad("19143");
                }
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
                indivPrimOb.setVersCuad("19445");
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            if (!this.parametros.isQuitarValidaciones()) {
                throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] "
                        + "en el registro [Primero Individual Obligatorio]");
            } else {
                indivPrimOb.setVersCuad("19143");
            }
        }

        indivPrimOb.setNumDat("003");

        try {
            // End-to-end id and mandate id are copied when the chains resolve; a missing one
            // leaves the field unset without warning.
            indivPrimOb.setRefAde(debit.getPmtId().getEndToEndId());
        } catch (Exception e) {
        }

        try {
            indivPrimOb.setRefUnMan(debit.getDrctDbtTx().getMndtRltdInf().getMndtId());
        } catch (Exception e) {
        }

        try {
            // The payment-level PmtTpInf takes precedence as soon as it exists, even if it lacks
            // SeqTp; in that case the NullPointerException goes to the catch and the
            // transaction-level value is never consulted. The SeqTp value string is mapped through
            // TipoAdTy.fromValue.
            if (pmtInf.getPmtTpInf() != null) {
                indivPrimOb.setTipoAd(TipoAdTy.fromValue(pmtInf.getPmtTpInf().getSeqTp().value()));
            } else if (debit.getPmtTpInf() != null) {
                indivPrimOb.setTipoAd(TipoAdTy.fromValue(debit.getPmtTpInf().getSeqTp().value()));
            }
        } catch (Exception e) {
            // A missing sequence type only logs an error while validations are on; it neither
            // throws nor raises the warning flag, and the field stays unset.
            if (!this.parametros.isQuitarValidaciones()) {
                logger.error("No se obtuvo informacion para el dato obligatorio [Tipo de adeudo] "
                        + "en el registro [Primero Individual Obligatorio]");
            }
        }

        try {
            // Category purpose follows the same precedence as the sequence type: payment-level
            // PmtTpInf first, transaction-level only when the former is absent.
            if (pmtInf.getPmtTpInf() != null) {
                indivPrimOb.setCatProp(pmtInf.getPmtTpInf().getCtgyPurp().getCd());
            } else if (debit.getPmtTpInf() != null) {
                indivPrimOb.setCatProp(debit.getPmtTpInf().getCtgyPurp().getCd());
            }
        } catch (Exception e) {
        }

        try {
            ActiveOrHistoricCurrencyAndAmount importe = debit.getInstdAmt();

            // Three rules, each raising IllegalArgumentException, which is rethrown below: the
            // currency must be "EUR", the plain decimal string may have at most 12 characters, and
            // the amount in cents may have at most 11 integer digits. For example, 1234.56 becomes
            // 123456 cents; 123456789.12 is 12 characters and 12345678912 cents is 11 digits, so
            // it passes.
            if (!importe.getCcy().equals("EUR")) {
                throw new IllegalArgumentException("El valor " + importe.getValue() 
                        + " debe estar indicado en EUR");
            }

            String value = importe.getValue().toString();
            if (value.length() > 12) {
                throw new IllegalArgumentException("El valor " + importe.getValue()
                        + " no debe incluir mas de 11 digitos en total y un caracter separador antes de los dos decimales.");
            }
            // Multiplying by 100 and then calling toBigInteger drops any fraction beyond the
            // cents, so 2.005 becomes 200.5 and then 200.
            BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100));
            if (valorFormateado.toBigInteger().toString().length() > 11) {
                throw new IllegalArgumentException("El importe " + value
                        + " no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
            }
            indivPrimOb.setImpAd(valorFormateado.toBigInteger());
            this.importeTotal = this.importeTotal.add(valorFormateado.toBigInteger());
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
        }

        try {
            // Only a failed lookup (a missing mandate block) logs the warning and raises the flag;
            // a mandate block whose DtOfSgntr is null is copied without warning.
            indivPrimOb.setFechFirmMand(debit.getDrctDbtTx().getMndtRltdInf().getDtOfSgntr());
        } catch (Exception e) {
            logger.warn("No se obtuvo informacion para el dato obligatorio "
                    + "[Fecha de Firma del Mandato] "
                    + "en el registro [Primero Individual Obligatorio]");
            this.warning = true;
        }

        try {
            // The debtor BIC is trimmed and written only when non-blank; a missing agent leaves
            // the field unset.
            if (!debit.getDbtrAgt().getFinInstnId().getBIC().trim().isEmpty()) {
                indivPrimOb.setBicDeudor(debit.getDbtrAgt().getFinInstnId().getBIC().trim());
            }
        } catch (Exception e) {
        }

        try {
            indivPrimOb.setNomDeudor(debit.getDbtr().getNm());
        } catch (Exception e) {
        }

        //Datos Deudor. Domicilio
        PostalAddress6 postalAddress = null;
        try {
            postalAddress = debit.getDbtr().getPstlAdr();
        } catch (Exception e) {
        }
        indivPrimOb.setAdrDeu(getAddressFromPostalAddress(postalAddress));
        if (!this.parametros.isQuitarValidaciones()) {
            
            //Comprobaciones postalAddress
            XmlToPlano.checkAddress(postalAddress);
        }

        //Tipo de identificacion del deudor: 1 empresa, 2 particular, 0 ninguno
        OrganisationIdentification4 tipoIdDeu1 = null;
        PersonIdentification5 tipoIdDeu2 = null;
        try {
            tipoIdDeu1 = debit.getDbtr().getId().getOrgId();
        } catch (Exception e) {
        }
        try {
            tipoIdDeu2 = debit.getDbtr().getId().getPrvtId();
        } catch (Exception e) {
        }
        try {
            if (tipoIdDeu1 != null) {
                indivPrimOb.setTipoIdDeu(1);
            } else if (tipoIdDeu2 != null) {
                indivPrimOb.setTipoIdDeu(2);
            } else {
                indivPrimOb.setTipoIdDeu(0);
            }
        } catch (Exception e) {
        }

        //      Identificacion del deudor
        StringBuilder idDeuCod1 = null;
        StringBuilder idDeuCod2 = null;
        StringBuilder idDeuCod3 = null;
        try {
            //  b) Empresas		identificador: "I" + Othr/Id
            if (!debit.getDbtr().getId().getOrgId().getOthr().isEmpty()) {
                idDeuCod1 = new StringBuilder("I");
                for (GenericOrganisationIdentification1 othr : debit.getDbtr().getId().getOrgId().getOthr()) {
                    if (othr.getId() != null) {
                        idDeuCod1.append(othr.getId());
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            //  c) Otras empresas	BICOrBEI: "A" + BICOrBEI
            if (debit.getDbtr().getId().getOrgId().getBICOrBEI() != null) {
                idDeuCod2 = new StringBuilder("A" + debit.getDbtr().getId().getOrgId().getBICOrBEI());
            }
        } catch (Exception e) {
        }
        try {
            //  d) Particulares	id: "J" + Othr/Id
            if (!debit.getDbtr().getId().getPrvtId().getOthr().isEmpty()) {
                idDeuCod3 = new StringBuilder("J");
                for (GenericPersonIdentification1 othr : debit.getDbtr().getId().getPrvtId().getOthr()) {
                    if (othr.getId() != null) {
                        idDeuCod3.append(othr.getId());
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            if (idDeuCod1 != null) {
                indivPrimOb.setIdDeuCod(idDeuCod1.toString());
            } else if (idDeuCod2 != null) {
                indivPrimOb.setIdDeuCod(idDeuCod2.toString());
            } else if (idDeuCod3 != null) {
                indivPrimOb.setIdDeuCod(idDeuCod3.toString());
            }
        } catch (Exception e) {
        }

        //Identificador del deudor - Emisor del identificador
        StringBuilder idDeuEmiCod1 = new StringBuilder();
        StringBuilder idDeuEmiCod2 = new StringBuilder();
        try {
            //  b) Empresas		
            if (!debit.getDbtr().getId().getOrgId().getOthr().isEmpty()) {
                for (GenericOrganisationIdentification1 othr : debit.getDbtr().getId().getOrgId().getOthr()) {
                    if (othr.getIssr() != null) {
                        idDeuEmiCod1.append(othr.getIssr());
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            //  d) Particulares		
            if (!debit.getDbtr().getId().getPrvtId().getOthr().isEmpty()) {
                for (GenericPersonIdentification1 othr : debit.getDbtr().getId().getPrvtId().getOthr()) {
                    if (othr.getIssr() != null) {
                        idDeuEmiCod2.append(othr.getIssr());
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            if (idDeuEmiCod1.length() != 0) {
                indivPrimOb.setIdDeuEmiCod(idDeuEmiCod1.toString());
            } else if (idDeuEmiCod2.length() != 0) {
                indivPrimOb.setIdDeuEmiCod(idDeuEmiCod2.toString());
            }
        } catch (Exception e) {
        }

        //Identificador de la Cuenta del Deudor
        try {
            // The account identifier type is fixed to IdCuenTy.A regardless of the input; the
            // account itself is taken only from the IBAN.
            indivPrimOb.setIdCuen(IdCuenTy.A);
        } catch (Exception e) {
        }

        try {
            indivPrimOb.setCuenDeu(debit.getDbtrAcct().getId().getIBAN());
        } catch (Exception e) {
        }

        try {
            indivPrimOb.setPropAde(debit.getPurp().getCd());
        } catch (Exception e) {
        }

        // The concept is built from the first structured remittance entry only, by appending a
        // fixed sequence of subfields with no separators. Each subfield sits in its own try, so a
        // missing piece skips only itself. Without structured entries, only the first unstructured
        // line is used; any further unstructured lines are carried by getIndivQuintoOp.
        StringBuilder cpto = new StringBuilder();
        //Informacion adicional
        try {
            if (!debit.getRmtInf().getStrd().isEmpty()) {
                //REFERENCED_DOCUMENT_INFO
                try {
                    // Referenced document type (coded value as enum name, or proprietary text),
                    // issuer, number and related date of the first referenced document.
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getCd().name().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString().trim());
                } catch (Exception e) {
                }

                // Amounts of the referenced document are appended as plain decimal strings without
                // currency, in this order: due payable, discount, credit note, tax, the first
                // adjustment with its indicator and reason, then the remitted amount.
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim());
                } catch (Exception e) {
                }

                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().getValue().toString().trim());
                } catch (Exception e) {
                }

                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());
                } catch (Exception e) {
                }

                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().getValue().toString().trim());
                } catch (Exception e) {
                }

                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt().getValue().toString().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd().name().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf().trim());
                } catch (Exception e) {
                }

                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getRfrdDocAmt().getRmtdAmt().getValue().toString().trim());
                } catch (Exception e) {
                }

                // Creditor reference information: coded type, proprietary type, issuer and the
                // reference itself.
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getIssr().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getCdtrRefInf().getRef().trim());
                } catch (Exception e) {
                }


//----------------------------------------------------------------------------------------------------
                try {
                    // Invoicer party data follows: name, postal address parts, identification
                    // (only the first Othr entry), country of residence and contact details.
                    // Address lines are appended untrimmed, and null lines are skipped.
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getNm().trim());
                } catch (Exception e) {
                }

                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrTp().name().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getDept().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getSubDept().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getStrtNm().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getBldgNb().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getPstCd().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getTwnNm().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtry().trim());
                } catch (Exception e) {
                }
                try {
                    for (String adrLine : debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrLine()) {
                        if (adrLine != null) {
                            cpto.append(adrLine);
                        }
                    }
                } catch (Exception e) {
                }

                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getBICOrBEI().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getId().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getIssr().trim());
                } catch (Exception e) {
                }


                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtryOfRes().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getNm().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getPhneNb().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getMobNb().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getFaxNb().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getEmailAdr().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getOthr().trim());
                } catch (Exception e) {
                }


//----------------------------------------------------------------------------------------------------
                try {
                    // The same sequence of party fields is then appended for the invoicee, in the
                    // same order as for the invoicer.
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getNm().trim());
                } catch (Exception e) {
                }
//----------------------------------------------------------------------------------------------------
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrTp().name().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getDept().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getSubDept().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getStrtNm().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getBldgNb().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getPstCd().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getTwnNm().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtry().trim());
                } catch (Exception e) {
                }
                try {
                    for (String adrLine : debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrLine()) {
                        if (adrLine != null) {
                            cpto.append(adrLine);
                        }
                    }
                } catch (Exception e) {
                }

                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getBICOrBEI().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getId().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getIssr().trim());
                } catch (Exception e) {
                }


                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtryOfRes().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getNm().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getPhneNb().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getMobNb().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getFaxNb().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getEmailAdr().trim());
                } catch (Exception e) {
                }
                try {
                    cpto.append(debit.getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getOthr().trim());
                } catch (Exception e) {
                }
                try {
                    // Additional remittance lines of the first structured entry are appended last,
                    // untrimmed, with no null check.
                    for (String adrLine : debit.getRmtInf().getStrd().get(0).getAddtlRmtInf()) {
                        cpto.append(adrLine);
                    }
                } catch (Exception e) {
                }
//----------------------------------------------------------------------------------------------------

            } else if (!debit.getRmtInf().getUstrd().isEmpty()) {
                // Fallback when the structured list is empty: only index 0 of the unstructured
                // lines goes into the concept.
                cpto.append(debit.getRmtInf().getUstrd().get(0));
            }
        } catch (Exception e) {
        }
        // After the concept is built, the invoicee and then the invoicer address of the first
        // structured entry are checked when validations are on; both checks run even when no
        // structured entry exists, in which case they receive null.
        postalAddress = null;
        try {
            postalAddress = debit.getRmtInf().getStrd().get(0).getInvcee().getPstlAdr();
        } catch (Exception e) {
        }
        if (!this.parametros.isQuitarValidaciones()) {
            
            //Comprobaciones postalAddress
            XmlToPlano.checkAddress(postalAddress);
        }
        postalAddress = null;
        try {
            postalAddress = debit.getRmtInf().getStrd().get(0).getInvcr().getPstlAdr();
        } catch (Exception e) {
        }
        if (!this.parametros.isQuitarValidaciones()) {
            
            //Comprobaciones postalAddress
            XmlToPlano.checkAddress(postalAddress);
        }
        try {
            // The concept is written only when something was appended, so a debit without
            // remittance data leaves Cpto unset; no length limit is applied here.
            if (cpto.length() != 0) {
                indivPrimOb.setCpto(cpto.toString());
            }
        } catch (Exception e) {
        }
        try {
            indivPrimOb.setLibre("");
        } catch (Exception e) {
        }
        // Both counters advance only when the method gets this far, that is, after the amount
        // checks have passed.
        this.numDebit = this.numDebit.add(BigInteger.ONE);
        this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);

        return indivPrimOb;
    }

    /**
     * Builds the optional record with data number "004": references plus ultimate creditor and
     * ultimate debtor data. Values found later in the method overwrite earlier ones, so the order
     * of the blocks below sets the precedence. It returns null and counts nothing when every
     * optional field is empty.
     */
    public IndivSegOpTy getIndivSegOp(PaymentInstructionInformation4 pmtInf, DirectDebitTransactionInformation9 debit) throws Exception {
        //        Segundo Individual Opcional REGISTRO 04
        IndivSegOpTy indivSegOp = this.factory.createIndivSegOpTy();

        indivSegOp.setCodReg("03");
        try {
            if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
                indivSegOp.setVersCuad("19143");
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
                if (this.parametros.isQuitarValidaciones()) {
                    indivSegOp.setVersCuad("19154");
                } else {
                    indivSegOp.setVersCuad("19143");
                }
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
                indivSegOp.setVersCuad("19445");
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            if (!this.parametros.isQuitarValidaciones()) {
                throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] "
                        + "en el registro [Segundo Individual Opcional]");
            } else {
                indivSegOp.setVersCuad("19143");
            }
        }

        indivSegOp.setNumDat("004");
        try {
            indivSegOp.setRefAde(debit.getPmtId().getEndToEndId());
        } catch (Exception e) {
        }

        try {
            indivSegOp.setRefMan(debit.getDrctDbtTx().getMndtRltdInf().getMndtId());
        } catch (Exception e) {
        }

        //Nombre del último acreedor
        try {
            // The payment-level ultimate creditor name is used first; the transaction-level name
            // is tried only when the first is null or empty.
            indivSegOp.setNomUltAcr(pmtInf.getUltmtCdtr().getNm());
        } catch (Exception e) {
        }
        try {
            if (indivSegOp.getNomUltAcr() == null || indivSegOp.getNomUltAcr().isEmpty()) {
                indivSegOp.setNomUltAcr(debit.getUltmtCdtr().getNm());
            }
        } catch (Exception e) {
        }

        //Tipo de Identificación del último acreedor
        try {
            if (pmtInf.getUltmtCdtr().getId().getOrgId() != null) {
                indivSegOp.setTipoIdUltAcr(1);
            }
        } catch (Exception e) {
        }
        try {
            if (debit.getUltmtCdtr().getId().getOrgId() != null) {
                indivSegOp.setTipoIdUltAcr(1);
            }
        } catch (Exception e) {
        }
        try {
            if (pmtInf.getUltmtCdtr().getId().getPrvtId() != null) {
                indivSegOp.setTipoIdUltAcr(2);
            }
        } catch (Exception e) {
        }
        try {
            if (debit.getUltmtCdtr().getId().getPrvtId() != null) {
                indivSegOp.setTipoIdUltAcr(2);
            }
        } catch (Exception e) {
        }

        //Identificacion del ultimo acreedor
        try {
            String setIdUltAcrCod = pmtInf.getUltmtCdtr().getId().getOrgId().getBICOrBEI();
            if (setIdUltAcrCod != null && !setIdUltAcrCod.isEmpty()) {
                indivSegOp.setIdUltAcrCod("A" + setIdUltAcrCod);
            }
        } catch (Exception e) {
        }
        try {
            String setIdUltAcrCod = debit.getUltmtCdtr().getId().getOrgId().getBICOrBEI();
            if (setIdUltAcrCod != null && !setIdUltAcrCod.isEmpty()) {
                indivSegOp.setIdUltAcrCod("A" + setIdUltAcrCod);
            }
        } catch (Exception e) {
        }
        try {
            String setIdUltAcrCod = pmtInf.getUltmtCdtr().getId().getOrgId().getOthr().get(0).getId();
            if (setIdUltAcrCod != null && !setIdUltAcrCod.isEmpty()) {
                indivSegOp.setIdUltAcrCod("I" + setIdUltAcrCod); //Empresas
            }
        } catch (Exception e) {
        }
        try {
            String setIdUltAcrCod = debit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).getId();
            if (setIdUltAcrCod != null && !setIdUltAcrCod.isEmpty()) {
                indivSegOp.setIdUltAcrCod("I" + setIdUltAcrCod); //Empresas
            }
        } catch (Exception e) {
        }
        try {
            String setIdUltAcrCod = pmtInf.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).getId();
            if (setIdUltAcrCod != null && !setIdUltAcrCod.isEmpty()) {
                indivSegOp.setIdUltAcrCod("J" + setIdUltAcrCod); //Particulares
            }
        } catch (Exception e) {
        }
        try {
            String setIdUltAcrCod = debit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).getId();
            if (setIdUltAcrCod != null && !setIdUltAcrCod.isEmpty()) {
                indivSegOp.setIdUltAcrCod("J" + setIdUltAcrCod); //Particulares
            }
        } catch (Exception e) {
        }

        //Identificacion del emisor del identificador del ultimo acreedor
        try {
            String idUltAcrEmiCod = pmtInf.getUltmtCdtr().getId().getOrgId().getOthr().get(0).getIssr();
            if (idUltAcrEmiCod != null && !idUltAcrEmiCod.isEmpty()) {
                indivSegOp.setIdUltAcrEmiCod(idUltAcrEmiCod);
            }
        } catch (Exception e) {
        }
        try {
            String idUltAcrEmiCod = debit.getUltmtCdtr().getId().getOrgId().getOthr().get(0).getIssr();
            if (idUltAcrEmiCod != null && !idUltAcrEmiCod.isEmpty()) {
                indivSegOp.setIdUltAcrEmiCod(idUltAcrEmiCod);
            }
        } catch (Exception e) {
        }
        try {
            String idUltAcrEmiCod = pmtInf.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).getIssr();
            if (idUltAcrEmiCod != null && !idUltAcrEmiCod.isEmpty()) {
                indivSegOp.setIdUltAcrEmiCod(idUltAcrEmiCod);
            }
        } catch (Exception e) {
        }
        try {
            String idUltAcrEmiCod = debit.getUltmtCdtr().getId().getPrvtId().getOthr().get(0).getIssr();
            if (idUltAcrEmiCod != null && !idUltAcrEmiCod.isEmpty()) {
                indivSegOp.setIdUltAcrEmiCod(idUltAcrEmiCod);
            }
        } catch (Exception e) {
        }

//        <NOM_TIT_DOM>  => nm
        try {
            // The account holder fields come only from the transaction's ultimate debtor; the
            // payment instruction is not consulted.
            indivSegOp.setNomTitDom(debit.getUltmtDbtr().getNm());
        } catch (Exception e) {
        }

        //<TIPO_ID_TIT_DOM>  => orgId o prvtId
        try {
            if (debit.getUltmtDbtr().getId().getOrgId() != null) {
                indivSegOp.setTipoIdTitDom(1);
            }
        } catch (Exception e) {
        }
        try {
            if (debit.getUltmtDbtr().getId().getPrvtId() != null) {
                indivSegOp.setTipoIdTitDom(2);
            }
        } catch (Exception e) {
        }

        //<ID_TIT_DOM_COD>	
        //  c) Otras empresas		
        try {
            String setIdTitDomCod = debit.getUltmtDbtr().getId().getOrgId().getBICOrBEI();
            if (setIdTitDomCod != null && !setIdTitDomCod.isEmpty()) {
                indivSegOp.setIdTitDomCod("A" + setIdTitDomCod);
            }
        } catch (Exception e) {
        }
        //  b) Empresas		
        try {
            String setIdTitDomCod = debit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).getId();
            if (setIdTitDomCod != null && !setIdTitDomCod.isEmpty()) {
                indivSegOp.setIdTitDomCod("I" + setIdTitDomCod);
            }
        } catch (Exception e) {
        }
        //  d) Particulares		
        try {
            String setIdTitDomCod = debit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0).getId();
            if (setIdTitDomCod != null && !setIdTitDomCod.isEmpty()) {
                indivSegOp.setIdTitDomCod("J" + setIdTitDomCod);
            }
        } catch (Exception e) {
        }
//        <ID_TIT_DOM_EMI_COD>
        //  b) Empresas		
        try {
            String idTitDomEmiCod = debit.getUltmtDbtr().getId().getOrgId().getOthr().get(0).getIssr();
            if (idTitDomEmiCod != null && !idTitDomEmiCod.isEmpty()) {
                indivSegOp.setIdTitDomEmiCod(idTitDomEmiCod);
            }
        } catch (Exception e) {
        }
        //  d) Particulares		
        try {
            String idTitDomEmiCod = debit.getUltmtDbtr().getId().getPrvtId().getOthr().get(0).getIssr();
            if (idTitDomEmiCod != null && !idTitDomEmiCod.isEmpty()) {
                indivSegOp.setIdTitDomEmiCod(idTitDomEmiCod);
            }
        } catch (Exception e) {
        }

//				<LIBRE> Escribir en campo libre =	TRUE: sí	
        try {
            try {
                // With escribirLibre the InstrId is padded to 35 characters; without it libre is
                // set to "". A missing InstrId with escribirLibre on throws inside the inner try
                // and leaves libre unset.
                if (this.parametros.isEscribirLibre()) {
                    indivSegOp.setLibre(String.format("%-35s", debit.getPmtId().getInstrId().trim()));
                } else {
                    indivSegOp.setLibre("");
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        // A record is dropped only when every optional field is empty. When escribirLibre is on
        // and an InstrId exists, libre always has 35 characters, so the record is returned even
        // for a debit without any ultimate party; for example, InstrId "A" gives "A" followed by
        // 34 spaces.
        if ((indivSegOp.getNomUltAcr() == null || indivSegOp.getNomUltAcr().isEmpty())
                && indivSegOp.getTipoIdUltAcr() == 0
                && (indivSegOp.getIdUltAcrCod() == null || indivSegOp.getIdUltAcrCod().isEmpty())
                && (indivSegOp.getIdUltAcrEmiCod() == null || indivSegOp.getIdUltAcrEmiCod().isEmpty())
                && (indivSegOp.getNomTitDom() == null || indivSegOp.getNomTitDom().isEmpty())
                && indivSegOp.getTipoIdTitDom() == 0
                && (indivSegOp.getIdTitDomCod() == null || indivSegOp.getIdTitDomCod().isEmpty())
                && (indivSegOp.getIdTitDomEmiCod() == null || indivSegOp.getIdTitDomEmiCod().isEmpty())
                && (indivSegOp.getLibre() == null || indivSegOp.getLibre().isEmpty())) {
            return null;
        }
        this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);
        return indivSegOp;
    }

    /**
     * Builds the optional record with data number "006", describing a mandate amendment: original
     * mandate id, original creditor name and id, original debtor account and original debtor bank.
     * It is produced only when the amendment indicator is true and at least one of those original
     * values was found.
     */
    public IndivCuarOpTy getIndivCuarOp(PaymentInstructionInformation4 pmtInf, DirectDebitTransactionInformation9 debit) throws Exception {
        //        Cuarto Individual Opcional REGISTRO 06

        try {
            // A missing mandate block or a null indicator throws during the lookup or the
            // unboxing, and the catch returns null, so only an explicit true continues.
            if (!debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInd()) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        IndivCuarOpTy indivCuarOp = this.factory.createIndivCuarOpTy();

        indivCuarOp.setCodReg("03");
        try {
            if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
                indivCuarOp.setVersCuad("19143");
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
                if (this.parametros.isQuitarValidaciones()) {
                    indivCuarOp.setVersCuad("19154");
                } else {
                    indivCuarOp.setVersCuad("19143");
                }
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
                indivCuarOp.setVersCuad("19445");
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            if (!this.parametros.isQuitarValidaciones()) {
                throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] "
                        + "en el registro [Cuarto Individual Opcional]");
            } else {
                indivCuarOp.setVersCuad("19143");
            }
        }

        indivCuarOp.setNumDat("006");
        try {
            indivCuarOp.setRefAde(debit.getPmtId().getEndToEndId());
        } catch (Exception e) {
        }

        try {
            indivCuarOp.setRefUnMan(debit.getDrctDbtTx().getMndtRltdInf().getMndtId());
        } catch (Exception e) {
        }

        try {
            indivCuarOp.setRefUnManOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlMndtId());
        } catch (Exception e) {
        }
        try {
            indivCuarOp.setNomAcrOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getNm());
        } catch (Exception e) {
        }
        try {
            // The original creditor id is the first private Othr id of the original creditor
            // scheme; other forms leave it unset.
            indivCuarOp.setIdAcrOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId());
        } catch (Exception e) {
        }
        try {
            // The IBAN is preferred; otherwise the trimmed Othr id of the original debtor account
            // is used.
            if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getIBAN() != null) {
                indivCuarOp.setCuenDeuOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getIBAN());
            } else if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getOthr().getId() != null) {
                indivCuarOp.setCuenDeuOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getOthr().getId().trim());
            }
        } catch (Exception e) {
        }
        try {
            // With validations on, an original debtor account whose Othr id is null or equals
            // "SMNDA" (any case) makes the original debtor agent ignored, with a warning. With
            // validations off this branch is skipped and the agent is always read.
            if (!this.parametros.isQuitarValidaciones()
                    && debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct() != null
                    && debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getOthr() != null
                    && (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getOthr().getId() == null
                    || debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAcct().getId().getOthr().getId().equalsIgnoreCase("SMNDA"))) {
                logger.warn("Con SMNDA en <OrgnlDbtrAcct> no debe escribirse <OrgnlDbtrAgt>, "
                        + "se ha ignorado el valor encontrado");
                this.warning = true;

            } else if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getBIC() != null) {
                // The trimmed BIC is split after five characters: the first five go to EntDeuOrig
                // and the rest to libre when escribirLibre is on; otherwise the rest is dropped
                // with a warning. For example, "ABCDE123" gives EntDeuOrig "ABCDE" and libre
                // "123".
                indivCuarOp.setEntDeuOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getBIC().trim().substring(0, 5));
                if (this.parametros.isEscribirLibre()) {
                    indivCuarOp.setLibre(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getBIC().trim().substring(5));
                } else {
                    logger.warn("No se ha podido escribir el valor "
                            + debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getBIC().trim()
                            + " completamente, active el parámetro \"Escribir en campo libre\"");
                    this.warning = true;
                }
            } else if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getOthr().getId() != null) {
                // Same five-character split for an Othr id, but libre is written only when the id
                // is longer than five characters; with validations on, a warning discouraging this
                // element is logged as well.
                indivCuarOp.setEntDeuOrig(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getOthr().getId().trim().substring(0, 5));
                if (debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getOthr().getId().trim().length() > 5) {
                    if (this.parametros.isEscribirLibre()) {
                        indivCuarOp.setLibre(debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getOthr().getId().trim().substring(5));
                    } else {
                        logger.warn("No se ha podido excribir el valor "
                                + debit.getDrctDbtTx().getMndtRltdInf().getAmdmntInfDtls().getOrgnlDbtrAgt().getFinInstnId().getOthr().getId().trim()
                                + " completamente, active el parámetro Escribir en campo libre");
                        this.warning = true;
                    }
                }
                if (!this.parametros.isQuitarValidaciones()) {
                    logger.warn("No debería utilizarse <OrgnlDbtrAgt><FinInstnId><Othr><Id>");
                    this.warning = true;
                }
            }
        } catch (Exception e) {
        }
        try {
            if (indivCuarOp.getLibre().isEmpty()) {
                indivCuarOp.setLibre("");
            }
        } catch (Exception e) {
        }

        // The references shared with the other records are not part of this test; only the five
        // original-mandate values decide whether the record is kept and counted.
        if ((indivCuarOp.getRefUnManOrig() == null || indivCuarOp.getRefUnManOrig().isEmpty())
                && (indivCuarOp.getNomAcrOrig() == null || indivCuarOp.getNomAcrOrig().isEmpty())
                && (indivCuarOp.getIdAcrOrig() == null || indivCuarOp.getIdAcrOrig().isEmpty())
                && (indivCuarOp.getCuenDeuOrig() == null || indivCuarOp.getCuenDeuOrig().isEmpty())
                && (indivCuarOp.getEntDeuOrig() == null || indivCuarOp.getEntDeuOrig().isEmpty())) {
            return null;
        }
        this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);

        return indivCuarOp;
    }

    /**
     * Builds the optional record with data number "007" from cecaFactory: continuation of the
     * concept and the debtor's contact details (email, mobile, the Othr contact value). It returns
     * null when all of these are empty. When a record is returned it is counted only if ceca is
     * true, and it is still returned when ceca is false.
     */
    public IndivQuintoOpTy getIndivQuintoOp(PaymentInstructionInformation4 pmtInf, DirectDebitTransactionInformation9 debit, boolean ceca)
            throws Exception {
        // Quinto Individual Opcional: ampliacion del concepto y datos de contacto del deudor
        IndivQuintoOpTy indivQuintoOpTy = this.cecaFactory.createIndivQuintoOpTy();
        // Record code and version follow the same rules as the other individual records, including
        // the exception while validations are on.
        indivQuintoOpTy.setCodReg("03");

        try {
            if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
                indivQuintoOpTy.setVersCuad("19143");
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
                if (this.parametros.isQuitarValidaciones()) {
                    indivQuintoOpTy.setVersCuad("19154");
                } else {
                    indivQuintoOpTy.setVersCuad("19143");
                }
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
                indivQuintoOpTy.setVersCuad("19445");
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            if (!this.parametros.isQuitarValidaciones()) {
                throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Quinto Individual Opcional]");
            } else {
                indivQuintoOpTy.setVersCuad("19143");
            }
        }

        indivQuintoOpTy.setNumDat("007");

        try {
            // Unstructured lines from index 1 onwards are each passed through
            // ConversorEscritura.registroAjustado with 140 and concatenated; index 0 already went
            // into the concept of the mandatory record. With a single line nothing is written
            // here.
            if (debit.getRmtInf().getUstrd().size() > 1) {
                StringBuilder amplCpto = new StringBuilder();
                for (int i = 1; i < debit.getRmtInf().getUstrd().size(); i++) {
                    amplCpto.append(ConversorEscritura.registroAjustado(debit.getRmtInf().getUstrd().get(i), 140));
                }
                indivQuintoOpTy.setAmplCpto(amplCpto.toString());
            }
        } catch (Exception e) {
        }

        try {
            indivQuintoOpTy.setEmail(debit.getDbtr().getCtctDtls().getEmailAdr());
        } catch (Exception e) {
        }

        try {
            indivQuintoOpTy.setTlfnMovil(debit.getDbtr().getCtctDtls().getMobNb());
        } catch (Exception e) {
        }

        try {
            indivQuintoOpTy.setTpAcc(debit.getDbtr().getCtctDtls().getOthr());
        } catch (Exception e) {
        }

        // The mobile number is tested only against null, so an empty string there keeps the
        // record, while the other three fields also count as missing when empty.
        if ((indivQuintoOpTy.getAmplCpto() == null || indivQuintoOpTy.getAmplCpto().isEmpty())
                && (indivQuintoOpTy.getEmail() == null || indivQuintoOpTy.getEmail().isEmpty())
                && indivQuintoOpTy.getTlfnMovil() == null
                && (indivQuintoOpTy.getTpAcc() == null || indivQuintoOpTy.getTpAcc().isEmpty())) {
            return null;
        } else if (ceca) {
            this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);
        }
        return indivQuintoOpTy;
    }

    /**
     * Builds the optional record with data number "507" holding the first part of the mandate's
     * electronic signature. It is skipped entirely when escribirLibre is off, and it returns null
     * when there is no signature.
     */
    public IndivSextOpTy getIndivSextOp(PaymentInstructionInformation4 pmtInf, DirectDebitTransactionInformation9 debit) throws Exception {
        if (!this.parametros.isEscribirLibre()) {
            return null;
        }
        IndivSextOpTy indivSextOp = this.factory.createIndivSextOpTy();

        indivSextOp.setCodReg("03");
        try {
            if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
                indivSextOp.setVersCuad("19143");
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
                if (this.parametros.isQuitarValidaciones()) {
                    indivSextOp.setVersCuad("19154");
                } else {
                    indivSextOp.setVersCuad("19143");
                }
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
                indivSextOp.setVersCuad("19445");
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            if (!this.parametros.isQuitarValidaciones()) {
                throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] "
                        + "en el registro [Sexto Individual Opcional]");
            } else {
                indivSextOp.setVersCuad("19143");
            }
        }
        indivSextOp.setNumDat("507");

        try {
            // At most 525 characters are copied; for example, a 600-character signature puts
            // characters 0 to 524 here and leaves 75 for getIndivSeptOp. A missing signature
            // throws, which is caught, so FirmaElectr stays unset and the record is dropped below.
            int elctrncSgntrLength = debit.getDrctDbtTx().getMndtRltdInf().getElctrncSgntr().length();
            if (elctrncSgntrLength > 525) {
                indivSextOp.setFirmaElectr(debit.getDrctDbtTx().getMndtRltdInf().getElctrncSgntr().substring(0, 525));
            } else {
                indivSextOp.setFirmaElectr(debit.getDrctDbtTx().getMndtRltdInf().getElctrncSgntr().substring(0, elctrncSgntrLength));
            }
        } catch (Exception e) {
        }
        try {
            if (indivSextOp.getLibre().isEmpty()) {
                indivSextOp.setLibre("");
            }
        } catch (Exception e) {
        }
        if (indivSextOp.getFirmaElectr() == null || indivSextOp.getFirmaElectr().isEmpty()) {
            return null;
        }
        this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);
        return indivSextOp;
    }

    /**
     * Builds the optional record with data number "508" carrying the part of the electronic
     * signature after character 525. Like the sixth record, it exists only with escribirLibre on.
     */
    public IndivSeptOpTy getIndivSeptOp(PaymentInstructionInformation4 pmtInf, DirectDebitTransactionInformation9 debit) throws Exception {
        if (!this.parametros.isEscribirLibre()) {
            return null;
        }
        IndivSeptOpTy indivSeptOp = this.factory.createIndivSeptOpTy();

        indivSeptOp.setCodReg("03");

        try {
            if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE"))) {
                indivSeptOp.setVersCuad("19143");
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1"))) {
                if (this.parametros.isQuitarValidaciones()) {
                    indivSeptOp.setVersCuad("19154");
                } else {
                    indivSeptOp.setVersCuad("19143");
                }
            } else if ((pmtInf.getPmtTpInf() != null && pmtInf.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))
                    || (debit.getPmtTpInf() != null && debit.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B"))) {
                indivSeptOp.setVersCuad("19445");
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            if (!this.parametros.isQuitarValidaciones()) {
                throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] "
                        + "en el registro [Septimo Individual Opcional]");
            } else {
                indivSeptOp.setVersCuad("19143");
            }
        }
        indivSeptOp.setNumDat("508");

        try {
            // substring(525) throws for signatures shorter than 525 characters and yields "" for
            // exactly 525, so this record is kept only when the signature is longer than 525; for
            // example, 600 characters leave 75 here.
            indivSeptOp.setFirmaElectr(debit.getDrctDbtTx().getMndtRltdInf().getElctrncSgntr().substring(525));
        } catch (Exception e) {
        }
        try {
            if (indivSeptOp.getLibre().isEmpty()) {
                indivSeptOp.setLibre("");
            }
        } catch (Exception e) {
        }
        if (indivSeptOp.getFirmaElectr() == null || indivSeptOp.getFirmaElectr().isEmpty()) {
            return null;
        }
        this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);
        return indivSeptOp;
    }

    /**
     * Builds the "04" total record for one creditor and date from the counters accumulated so far.
     * The creditor id is passed in rather than taken from the header. The record counts itself
     * before the count is copied, so a header, two mandatory records, one optional record and this
     * total give 5.
     */
    public TotAcrFechTy getTotAcrFech(PaymentInstructionInformation4 pmtInf, String idAcr) {
        TotAcrFechTy totAcrFech = this.factory.createTotAcrFechTy();
        totAcrFech.setCodReg("04");

        try {
            totAcrFech.setIdAcr(idAcr);
        } catch (Exception e) {
        }
        // A blank id is replaced by a single space, with a warning that also raises the flag, just
        // as in the header.
        if (totAcrFech.getIdAcr() == null || totAcrFech.getIdAcr().trim().isEmpty()) {
            logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del acreedor] en el registro [Total de Acreedor por Fecha de Cobro]");
            totAcrFech.setIdAcr(" ");
            this.warning = true;
        }

        try {
            totAcrFech.setFechCob(pmtInf.getReqdColltnDt());
        } catch (Exception e) {
        }

        // The amount and debit totals are the values accumulated since construction, so every
        // debit built on this instance counts towards this total.
        totAcrFech.setTotImp(this.importeTotal);
        totAcrFech.setNumAdeuds(this.numDebit);
        this.numRegistrosTotales = this.numRegistrosTotales.add(BigInteger.ONE);
        totAcrFech.setNumTotRegs(this.numRegistrosTotales);

        return totAcrFech;
    }

    /**
     * True once any conversion step on this instance has logged a warning.
     */
    public boolean isWarning() {
        return this.warning;
    }

    /**
     * Convierte un PostalAddress6 del XML en la direccion del registro plano.
     *
     * @param postalAddress La direccion del XML
     * @return La direccion convertida; vacia si postalAddress es null
     * @throws Exception
     */
    private Address getAddressFromPostalAddress(PostalAddress6 postalAddress) throws Exception {
        //Domicilio
        Address address = this.factory.createAddress();
        // A null address returns an Address with no fields set, which lets callers pass the result
        // of a failed lookup straight through.
        if (postalAddress == null) {
            return address; 
        }
        // All AdrLine entries are joined without separators into one buffer, which is then
        // consumed front to back: up to 50 characters for the street line, the next 50 for the
        // postcode and town, and the next 40 for the province. For example, 120 characters give
        // slices of 50, 50 and 20.
        StringBuilder direccion = null;
//				<AdrLine>  (Formato libre)
        if (postalAddress.getAdrLine() != null) {
            direccion = new StringBuilder();
            for (String aux : postalAddress.getAdrLine()) {
                direccion.append(aux);
            }
        }
        int maxLength;
//				<DIR_VIA_NOM_NUM_DOM">	//<AdrLine>* || <AdrTp> + <Dept> + <SubDept> + <StrtNm> + <BldgNb> - 50
        if (direccion != null && direccion.length() > 0) {
            maxLength = (direccion.length() < 50) ? direccion.length() : 50;
            address.setDirViaNomNumDom(direccion.substring(0, maxLength));
            direccion.delete(0, maxLength);
        } else {
            // Fallback: address type value, department, subdepartment, street and building number,
            // each trimmed and followed by a space, and the result trimmed. A missing part throws
            // before it is appended, so it is skipped, and no 50-character cut is applied on this
            // path.
            StringBuilder dirVia = new StringBuilder();
            try {
                dirVia.append(postalAddress.getAdrTp().value().trim() + " ");
            } catch (Exception e) {
            }
            try {
                dirVia.append(postalAddress.getDept().trim() + " ");
            } catch (Exception e) {
            }
            try {
                dirVia.append(postalAddress.getSubDept().trim() + " ");
            } catch (Exception e) {
            }
            try {
                dirVia.append(postalAddress.getStrtNm().trim() + " ");
            } catch (Exception e) {
            }
            try {
                dirVia.append(postalAddress.getBldgNb().trim() + " ");
            } catch (Exception e) {
            }
            if (dirVia.length() > 0) {
                address.setDirViaNomNumDom(dirVia.toString().trim());
            }
        }
//				<DIR_CP_LOC">    //<AdrLine>* || <PstCd> + <TwnNm> - 50									
        if (direccion != null && direccion.length() > 0) {
            maxLength = (direccion.length() < 50) ? direccion.length() : 50;
            address.setDirCpLoc(direccion.substring(0, maxLength));
            direccion.delete(0, maxLength);
        } else {
            // Structured postcode and town are joined the same way, also without truncation.
            StringBuilder dirCodPos = new StringBuilder();
            try {
                dirCodPos.append(postalAddress.getPstCd().trim() + " ");
            } catch (Exception e) {
            }
            try {
                dirCodPos.append(postalAddress.getTwnNm().trim() + " ");
            } catch (Exception e) {
            }
            if (dirCodPos.length() > 0) {
                address.setDirCpLoc(dirCodPos.toString().trim());
            }
        }
//				<DIR_PROV>  		//<AdrLine>* || <CtrySubDvsn  - 40							
        if (direccion != null && direccion.length() > 0) {
            maxLength = (direccion.length() < 40) ? direccion.length() : 40;
            address.setDirProv(direccion.substring(0, maxLength));
            direccion.delete(0, maxLength);
        } else {
            // The province comes from CtrySubDvsn alone when the address lines are exhausted.
            StringBuilder dirProv = new StringBuilder();
            try {
                dirProv.append(postalAddress.getCtrySubDvsn().trim() + " ");
            } catch (Exception e) {
            }
            if (dirProv.length() > 0) {
                address.setDirProv(dirProv.toString().trim());
            }
        }
//				<PAIS>  //<Ctry>
        if (postalAddress.getCtry() != null) {
            address.setPais(postalAddress.getCtry().trim());
        }
        return address;
    }
}
