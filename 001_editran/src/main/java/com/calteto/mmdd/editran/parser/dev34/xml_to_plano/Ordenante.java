/*
 * Builds the fixed-layout records of one ordering-party block of a flat file from ISO 20022
 * payment-status objects: a header record with code 22, one first mandatory individual record with
 * code 23 per transaction, an optional second individual record also with code 23, and a totals
 * record with code 24. The builders share running counters on the instance. Each header, first
 * individual and totals record, and each second individual record that is actually returned, adds
 * one to the record total, and each first individual record also adds its amount in cents and one
 * debit. The totals builder reads these counters, so it must run after the records it sums. Most
 * source fields are read through long getter chains inside try blocks that swallow any exception,
 * so an absent element just leaves the target field unset; missing mandatory fields are logged,
 * defaulted to a blank or zero and raise the warning flag.
 */
package com.calteto.mmdd.editran.parser.dev34.xml_to_plano;

import com.calteto.mmdd.editran.dao.dev34.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.dev34.iso20022.DocumentAdjustment1;
import com.calteto.mmdd.editran.dao.dev34.iso20022.GenericOrganisationIdentification1;
import com.calteto.mmdd.editran.dao.dev34.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.dev34.iso20022.OriginalTransactionReference13;
import com.calteto.mmdd.editran.dao.dev34.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.dev34.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.dev34.iso20022.ReferredDocumentInformation3;
import com.calteto.mmdd.editran.dao.dev34.iso20022.StatusReasonInformation8;
import com.calteto.mmdd.editran.dao.dev34.iso20022.StructuredRemittanceInformation7;
import com.calteto.mmdd.editran.dao.dev34.sepa.Address;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabOrdFechTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotOrdFechTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.RmtInfException;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The instance is stateful: counters and the warning flag are never reset, so the totals cover
 * every record built through this object since construction.
 */
public class Ordenante {

    /**
     * Creates the empty record and address objects that the builders fill.
     */
    private final ObjectFactory factory;
    /**
     * Configuration read on every call; only its isQuitarValidaciones switch is consulted, and
     * turning it on disables the address checks, the SCOR remittance check and the four-character
     * return reason rule.
     */
    private final Parametros parametros;

    /**
     * Sum of transaction amounts in euro cents, added to only when an amount passes every check in
     * getIndivPrimOb; a missing amount contributes nothing.
     */
    private BigInteger impTot = BigInteger.ZERO;
    /**
     * Count of first individual records built, written to the totals record as the number of
     * debits.
     */
    private BigInteger numDebit = BigInteger.ZERO;
    /**
     * Count of records produced, including the totals record itself, which increments it before
     * writing it out.
     */
    private BigInteger numRegTot = BigInteger.ZERO;
    /**
     * Set when any mandatory field could not be read and was defaulted; once true it stays true
     * for the life of the instance.
     */
    private boolean warning = false;

    private static final Logger logger = LoggerFactory.getLogger(Ordenante.class);

    /**
     * Counters start at zero and the warning flag false for each new instance.
     */
    public Ordenante(Parametros parametros) {
        this.factory = new ObjectFactory();
        this.parametros = parametros;
    }

    /**
     * Builds the header record for the ordering party. Debtor id, name, address, account and local
     * instrument come from the original transaction reference, while payment id, originator,
     * status and reason come from the original payment information and its first status reason.
     * Absent sources leave their fields unset, except the debtor account, which is mandatory.
     */
    public CabOrdFechTy getCabOrdFech(GroupHeader36 grpHdr, OriginalGroupInformation20 orgGrpInf, OriginalPaymentInformation1 orgPmtInf, OriginalTransactionReference13 orgTxRef) throws Exception {
        CabOrdFechTy cabOrdFech = factory.createCabOrdFechTy();
        // Version defaults to 34145 and the checks below may replace it; they run in sequence, so
        // the last match wins: Cd SDCL gives 34156, Cd INST gives 34171, and a Prtry of VoP,
        // compared ignoring case, gives 34182 even after a Cd match.
        cabOrdFech.setCodReg("22");
        cabOrdFech.setVersCuad("34145");
        // Each check has its own try so that a missing PmtTpInf, LclInstrm or code only skips that
        // check instead of aborting the record.
        try {
            if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL")) {
                cabOrdFech.setVersCuad("34156");
            }
        } catch (Exception ex) {
        }
        try {
            if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("INST")) {
                cabOrdFech.setVersCuad("34171");
            }
        } catch (Exception ex) {
        }
        try {
            if (orgTxRef.getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP")) {
                cabOrdFech.setVersCuad("34182");
            }
        } catch (Exception ex) {
        }
        cabOrdFech.setNumDat("002");

        // Debtor identifier lookup falls through three sources in order: BIC or BEI, then the
        // first organisation Othr id, then the first private Othr id. A later source is tried only
        // while the value is still null.
        String idOrd = null;
        String nomOrd = null;
        try {
            idOrd = orgTxRef.getDbtr().getId().getOrgId().getBICOrBEI();
        } catch (Exception ex) {
        }
        try {
            if (idOrd == null) {
                idOrd = orgTxRef.getDbtr().getId().getOrgId().getOthr().get(0).getId();
            }
        } catch (Exception ex) {
        }
        try {
            if (idOrd == null) {
                idOrd = orgTxRef.getDbtr().getId().getPrvtId().getOthr().get(0).getId();
            }
        } catch (Exception ex) {
        }
        // A null or empty id throws into the local catch, so IdOrd is simply left unset; an empty
        // BIC string also stops the fallbacks above because it is not null.
        try {
            if (idOrd == null || idOrd.isEmpty()) {
                throw new Exception();
            }
            cabOrdFech.setIdOrd(idOrd);
        } catch (Exception ex) {
        }
        // The debtor name follows the same rule: stored only when non-null and non-empty.
        try {
            nomOrd = orgTxRef.getDbtr().getNm();
        } catch (Exception ex) {
        }
        try {
            if (nomOrd == null || nomOrd.isEmpty()) {
                throw new Exception();
            }
            cabOrdFech.setNomOrd(nomOrd);
        } catch (Exception ex) {
        }
        // The postal address may stay null here; getAddressFromPostalAddress then returns an empty
        // Address.
        PostalAddress6 postalAddress = null;
        try {
            postalAddress = orgTxRef.getDbtr().getPstlAdr();            
        } catch (Exception ex) {
        }
        cabOrdFech.setAdrOrd(this.getAddressFromPostalAddress(postalAddress));
        // Address validation runs only while validations are on, and checkAddress receives the
        // same, possibly null, address used above.
        if (!parametros.isQuitarValidaciones()) {
            XmlToPlano.checkAddress(postalAddress);
        }
        // The debtor IBAN is mandatory: if any link of the chain is missing the account becomes a
        // single space, a warning is logged and the warning flag is set.
        try {
            cabOrdFech.setCuenOrd(orgTxRef.getDbtrAcct().getId().getIBAN());
        } catch (Exception ex) {
            logger.warn(
                "No se obtuvo informacion para el dato obligatorio [Cuenta del ordenante] en el registro "
                + "[Cabecera de Ordenante por Fecha de Cobro]");
            cabOrdFech.setCuenOrd(" ");
            warning = true;
        }
        try {
            cabOrdFech.setIdPagoOrig(orgPmtInf.getOrgnlPmtInfId().trim());
        } catch (Exception ex) {
        }

        // Originator id, name and reason all come from the first entry of StsRsnInf; an empty list
        // throws IndexOutOfBoundsException, which the catch turns into an unset field.
        try {
            cabOrdFech.setIdOrig(orgPmtInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().getBICOrBEI().trim());
        } catch (Exception ex) {
        }
        try {
            cabOrdFech.setNombreOrig(orgPmtInf.getStsRsnInf().get(0).getOrgtr().getNm().trim());
        } catch (Exception ex) {
        }

        // Status is the trimmed value of the PmtInfSts enum.
        try {
            cabOrdFech.setEstado(orgPmtInf.getPmtInfSts().value().trim());
        } catch (Exception ex) {
        }
        try {
            cabOrdFech.setRazon(orgPmtInf.getStsRsnInf().get(0).getRsn().getCd().trim());
        } catch (Exception ex) {
        }

        // Counts this header toward the record total reported by getTotOrdFech.
        numRegTot = numRegTot.add(BigInteger.ONE);

        return cabOrdFech;
    }

    /**
     * Builds the first mandatory individual record for one transaction. Version, amount, creditor
     * data, account, concept and original date come from the original transaction reference, and
     * the return reason is chosen from three sources. Amount and reason-code errors abort with an
     * exception, an invalid structured remittance raises RmtInfException, while other missing
     * mandatory data only sets the warning flag.
     */
    public IndivPrimObTy getIndivPrimOb(OriginalGroupInformation20 orgGrpInf, PaymentTransactionInformation25 pmtTxInf,
        String motDevo) throws Exception {
        IndivPrimObTy indivPrimOb = factory.createIndivPrimObTy();
        indivPrimOb.setCodReg("23");
        indivPrimOb.setVersCuad("34145");
        // Same version selection as the header: default 34145, then the SDCL, INST and VoP checks,
        // the last match winning.
        try {
            if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL")) {
                indivPrimOb.setVersCuad("34156");
            }
        } catch (Exception ex) {
        }
        try {
            if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("INST")) {
                indivPrimOb.setVersCuad("34171");
            }
        } catch (Exception ex) {
        }
        try {
            if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP")) {
                indivPrimOb.setVersCuad("34182");
            }
        } catch (Exception ex) {
        }
        indivPrimOb.setNumDat("003");

        // Status id and original instruction id are trimmed and left unset when absent.
        try {
            indivPrimOb.setIdEstado(pmtTxInf.getStsId().trim());
        } catch (Exception ex) {
        }

        try {
            indivPrimOb.setIdInstrOrig(pmtTxInf.getOrgnlInstrId().trim());
        } catch (Exception ex) {
        }

        // Four-space filler: the format %4.4s pads the one-space string to width 4 and truncates
        // it to at most 4 characters.
        indivPrimOb.setLibre(String.format("%4.4s", " "));
        try {
            indivPrimOb.setTipoTx(pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().getCd());
        } catch (Exception ex) {
        }
        // The instructed amount must be in EUR and its text at most 12 characters, then it is
        // scaled to cents. For 1234.56 the text has 7 characters, times 100 gives 123456.00 and
        // the stored value is 123456, six digits, well under the 11-digit limit.
        try {
            ActiveOrHistoricCurrencyAndAmount importe = 
                    pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt();
            if (!importe.getCcy().equals("EUR")) {
                throw new IllegalArgumentException("El valor " + importe.getValue() + " debe estar indicado en EUR");
            }
            String value = importe.getValue().toString();
            if (value.length() > 12) {
                throw new IllegalArgumentException("El valor " + importe.getValue()
                            + " no debe incluir mas de 11 digitos en total y un caracter separador antes de los dos decimales.");
            }

            // Scaling then toBigInteger drops any fraction beyond two decimals, so 1.005 becomes
            // 100.500 and is stored as 100 cents.
            BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100));
            // A whole-number text such as 123456789012 passes the 12-character check but scales to
            // 12345678901200, 14 digits, and is rejected here.
            if (valorFormateado.toBigInteger().toString().length() > 11) {
                throw new IllegalArgumentException("El importe " + value
                            + " no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
            }

            // Only amounts that pass every check are stored and added to the running total.
            indivPrimOb.setImpTx(valorFormateado.toBigInteger());
            impTot = impTot.add(valorFormateado.toBigInteger());
        }
        catch (IllegalArgumentException e) {
            // Currency, length and format errors, including a NumberFormatException from the
            // BigDecimal parse, are rethrown to abort the record; any other failure, such as a
            // missing amount or a null currency, goes to the next catch.
            throw e;
        }
        catch (Exception ex) {
            // A missing amount becomes zero with a warning and is not added to the total.
            logger.warn(
                "No se obtuvo informacion para el dato obligatorio [Importe de la transferencia] en el registro "
                + "[Primero Individual Obligatorio]");
            indivPrimOb.setImpTx(new BigInteger("0"));
            warning = true;
        }
        // Eight-space filler built the same way as the first one.
        try {
            indivPrimOb.setLibre1(String.format("%8.8s", " "));
        } catch (Exception ex) {
        }

        // The creditor agent BIC is stored only when non-blank after trimming.
        try {
            if (!pmtTxInf.getOrgnlTxRef().getCdtrAgt().getFinInstnId().getBIC().trim().isEmpty()) {
                indivPrimOb.setBicDeudor(pmtTxInf.getOrgnlTxRef().getCdtrAgt().getFinInstnId().getBIC().trim());
            }
        } catch (Exception ex) {
        }
        // Only a broken link in the chain triggers the blank default and warning; a null name
        // returned by getNm is stored as it is.
        try {
            indivPrimOb.setNomDeudor(pmtTxInf.getOrgnlTxRef().getCdtr().getNm());
        } catch (Exception ex) {
            logger.warn(
                "No se obtuvo informacion para el dato obligatorio [Nombre del beneficiario] en el registro "
                + "[Primero Individual Obligatorio]");
            indivPrimOb.setNomDeudor(" ");
            warning = true;
        }
        // The creditor's postal address feeds AdrDeu and, while validations are on, checkAddress.
        PostalAddress6 postalAddress = null;
        try {
            postalAddress = pmtTxInf.getOrgnlTxRef().getCdtr().getPstlAdr();
        } catch (Exception ex) {
        }
        indivPrimOb.setAdrDeu(this.getAddressFromPostalAddress(postalAddress));
        if (!parametros.isQuitarValidaciones()) {
            XmlToPlano.checkAddress(postalAddress);
        }

        // Creditor identifier: all three lookups run, so the last one that succeeds wins. A BIC
        // gives type 1 with letter A, a first organisation Othr id gives type 1 with letter I, and
        // a first private Othr id gives type 2 with letter J.
        String idBen = null;
        int nTipo = 0;
        try {
            idBen = pmtTxInf.getOrgnlTxRef().getCdtr().getId().getOrgId().getBICOrBEI();
            nTipo = 1; indivPrimOb.setIdDeuCod("A");
        } catch (Exception ex) {
        }
        try {
            idBen = pmtTxInf.getOrgnlTxRef().getCdtr().getId().getOrgId().getOthr().get(0).getId().trim();
            nTipo = 1; indivPrimOb.setIdDeuCod("I");
        } catch (Exception ex) {
        }
        try {
            idBen = pmtTxInf.getOrgnlTxRef().getCdtr().getId().getPrvtId().getOthr().get(0).getId().trim();
            nTipo = 2; indivPrimOb.setIdDeuCod("J");
        } catch (Exception ex) {
        }
        // The letter is prefixed to the id: an organisation Othr id X1 gives type 1 and IdDeuCod
        // IX1. With nTipo still 0 neither field is set.
        if (nTipo == 1) {
            indivPrimOb.setTipoIdDeu(nTipo);
            indivPrimOb.setIdDeuCod(indivPrimOb.getIdDeuCod() + idBen);
        } else if (nTipo == 2) {
            indivPrimOb.setTipoIdDeu(nTipo);
            indivPrimOb.setIdDeuCod("J" + idBen);
        }

        try {
            indivPrimOb.setIdExtAExt(pmtTxInf.getOrgnlEndToEndId());
        } catch (Exception ex) {
        }
        // Creditor account: the IBAN with IdCuen A, then, when an Othr element is present, its id
        // replaces it with IdCuen B.
        try {
            indivPrimOb.setCuenDeu(pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().getIBAN());
            indivPrimOb.setIdCuen(IdCuenTy.A);
        } catch (Exception ex) {
        }
        try {
            indivPrimOb.setCuenDeu(pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().getOthr().getId());
            indivPrimOb.setIdCuen(IdCuenTy.B);
        } catch (Exception ex) {
        }
        // Not wrapped in a try: a missing transaction status ends the method with an exception.
        indivPrimOb.setEstado(pmtTxInf.getTxSts().value().trim());

        // Tratamos la estructura del Concepto
        StringBuilder cpto = new StringBuilder();
        // The concept comes from the first structured remittance block, or, when the structured
        // list is empty, from the first unstructured line. Any exception other than
        // RmtInfException, such as a missing RmtInf, leaves the concept empty.
        try {
            if (!pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().isEmpty()) {
                // Comprobamos que el documento sea valido ya que se necesitan estos parametros mandatorios
                try {
                    // With validations on, the first structured block must have a CdtrRefInf type
                    // code of SCOR and a non-null Ref; a missing element makes the chain throw and
                    // is reported the same way.
                    if (!parametros.isQuitarValidaciones()
                        && (!(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().
                            getCdOrPrtry().getCd().name().trim().equals("SCOR")) ||
                        (pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef()==null))) {
                        throw new Exception();
                    }
                }
                catch (Exception ex) {
                    // Wraps the cause in RmtInfException, which the outer catch rethrows while it
                    // swallows every other error.
                    throw new RmtInfException(
                        "Faltan los elementos obligatorios "
                        + "<RmtInf><Strd><CdtrRefInf><Tp><CdOrPrtry><Cd> con valor [SCOR]" 
                        + " y <RmtInf><Strd><CdtrRefInf><Ref> no nulo", ex);
                }
                // CONCEPTO
                try {
                    // From here each present element of the first structured block is trimmed and
                    // appended in a fixed order with no separators, so a reference type SCOR
                    // followed by reference ABC contributes SCORABC; each append has its own try
                    // so absent parts are skipped.
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getCd().name().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getCdOrPrtry().getPrtry().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getTp().getIssr().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getNb().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocInf().get(0).getRltdDt().toString().trim());
                } catch (Exception ex) {
                }

                // Referred document amounts are appended as the text of their BigDecimal value.
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDuePyblAmt().getValue().toString().trim());
                } catch (Exception ex) {
                }

                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getDscntApldAmt().getValue().toString().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getCdtNoteAmt().getValue().toString().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getTaxAmt().getValue().toString().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAmt().getValue().toString().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getCdtDbtInd().name().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getRsn().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getAdjstmntAmtAndRsn().get(0).getAddtlInf().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getRfrdDocAmt().getRmtdAmt().getValue().toString().trim());
                } catch (Exception ex) {
                }


                // Creditor reference part, the same part checked above for SCOR.
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getCd().name().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getCdOrPrtry().getPrtry().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getTp().getIssr().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getCdtrRefInf().getRef().trim());
                } catch (Exception ex) {
                }

                // Invoicer name, address, identifiers, residence and contact details follow; the
                // invoicee block further down repeats the same sequence.
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getNm().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrTp().name().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getDept().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getSubDept().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getStrtNm().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getBldgNb().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getPstCd().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getTwnNm().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtrySubDvsn().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getCtry().trim());
                } catch (Exception ex) {
                }
                // Address lines are appended untrimmed, skipping null entries.
                try {
                    for (String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr().getAdrLine()) {
                        if (adrLine != null) {
                            cpto.append(adrLine);
                        }
                    }
                } catch (Exception ex) {
                }

                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getBICOrBEI().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getId().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getOrgId().getOthr().get(0).getIssr().trim());
                } catch (Exception ex) {
                }

                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getId().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getId().getPrvtId().getOthr().get(0).getIssr().trim());
                } catch (Exception ex) {
                }


                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtryOfRes().trim());
                } catch (Exception ex) {
                }

                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getNm().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getPhneNb().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getMobNb().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getFaxNb().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getEmailAdr().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getCtctDtls().getOthr().trim());
                } catch (Exception ex) {
                }

                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getNm().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrTp().name().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getDept().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getSubDept().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getStrtNm().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getBldgNb().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getPstCd().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getTwnNm().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtrySubDvsn().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getCtry().trim());
                } catch (Exception ex) {
                }
                try {
                    for (String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr().getAdrLine()) {
                        if (adrLine != null) {
                            cpto.append(adrLine);
                        }
                    }
                } catch (Exception ex) {
                }

                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getBICOrBEI().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getId().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getOrgId().getOthr().get(0).getIssr().trim());
                } catch (Exception ex) {
                }

                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getBirthDt().toString().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getPrvcOfBirth().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCityOfBirth().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getDtAndPlcOfBirth().getCtryOfBirth().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getId().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getCd().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getSchmeNm().getPrtry().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getId().getPrvtId().getOthr().get(0).getIssr().trim());
                } catch (Exception ex) {
                }

                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtryOfRes().trim());
                } catch (Exception ex) {
                }

                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getNm().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getPhneNb().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getMobNb().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getFaxNb().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getEmailAdr().trim());
                } catch (Exception ex) {
                }
                try {
                    cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getCtctDtls().getOthr().trim());
                } catch (Exception ex) {
                }
                // Additional remittance lines close the concept, also untrimmed and skipping
                // nulls.
                try {
                    for (String adrLine : pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getAddtlRmtInf()) {
                        if (adrLine != null) {
                            cpto.append(adrLine);
                        }
                    }
                } catch (Exception ex) {
                }
            } else if (pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd() != null && !pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().isEmpty()) {
                // Only the first unstructured line is used; later lines are ignored.
                cpto.append(pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().get(0));
            }
        } catch (RmtInfException ex) {
            throw ex;
        } catch (Exception ex) {
        }
        // An empty concept leaves Cpto unset instead of storing an empty string.
        try {
            if (cpto.length() != 0) {
                indivPrimOb.setCpto(cpto.toString());
            }
        } catch (Exception ex) {
        }
        // Invoicer and invoicee addresses are validated separately, each reset to null first so
        // that a missing one is not confused with the address read before it.
        postalAddress = null;
        try {
            postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcr().getPstlAdr();            
        } catch (Exception ex) {
        }
        if (!parametros.isQuitarValidaciones()) {
            XmlToPlano.checkAddress(postalAddress);
        }
        postalAddress = null;
        try {
            postalAddress = pmtTxInf.getOrgnlTxRef().getRmtInf().getStrd().get(0).getInvcee().getPstlAdr();            
        } catch (Exception ex) {
        }
        if (!parametros.isQuitarValidaciones()) {
            XmlToPlano.checkAddress(postalAddress);
        }

        // MOTIVO_DEVOLUCION
        try {
            // First reason source: the group-level status reason code. Later sources overwrite it,
            // so the final value comes from the transaction's own status reason if present, else
            // the motDevo argument, else this one.
            String cd = null;
            try {
                cd = orgGrpInf.getStsRsnInf().get(0).getRsn().getCd();
            } catch (Exception ex) {
            }
            if (cd != null && !cd.isEmpty()) {
                // A code must have exactly four characters unless validations are off: ABCD is
                // accepted, while a three-letter code throws and the outer catch replaces it with
                // the descriptive message.
                if (cd.length() == 4 || parametros.isQuitarValidaciones()) {
                    indivPrimOb.setMotDevo(cd);
                } else {
                    throw new Exception();
                }
            }
        } catch (Exception ex) {
            throw new Exception(
                "Campo [Motivo de la devolucion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
        }
        // MOTIVO_DEVOLUCION
        try {
            // Second source: the caller-supplied reason, under the same four-character rule.
            if (motDevo != null && !motDevo.isEmpty()) {
                if (motDevo.length() == 4 || parametros.isQuitarValidaciones()) {
                    indivPrimOb.setMotDevo(motDevo);
                } else {
                    throw new Exception();
                }
            }
        } catch (Exception ex) {
            throw new Exception(
                "Campo [Motivo de la devolucion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
        }
        // MOTIVO_DEVOLUCION
        try {
            // Third and highest-precedence source: the first status reason of the transaction.
            String cd = null;
            try {
                cd = pmtTxInf.getStsRsnInf().get(0).getRsn().getCd();
            } catch (Exception ex) {
            }
            if (cd != null && !cd.isEmpty()) {
                if (cd.length() == 4 || parametros.isQuitarValidaciones()) {
                    indivPrimOb.setMotDevo(cd);
                } else {
                    throw new Exception();
                }
            }
        } catch (Exception ex) {
            throw new Exception(
                "Campo [Motivo de la devolucion] con valor no reconocido en el registro [Primero Individual Obligatorio]");
        }
        // MOTIVO_DEVOLUCION
        if (indivPrimOb.getMotDevo() == null) {
            // No source gave a reason, so the field stays null; this is logged as a warning rather
            // than raised as an error.
            logger.warn(
                "No se obtuvo informacion para el dato obligatorio [Motivo de la devolucion] en el registro "
                + "[Primero Individual Obligatorio]");
            warning = true;
        }

        // The requested execution date of the original transaction is stored as the original date;
        // a broken chain logs a warning and leaves the field unset.
        try {
            indivPrimOb.setFechCobOrig(pmtTxInf.getOrgnlTxRef().getReqdExctnDt());
        } catch (Exception ex) {
            logger.warn(
                "No se obtuvo informacion para el dato obligatorio [Fecha de abono original] en el registro "
                + "[Primero Individual Obligatorio]");
            warning = true;
        }
        try {
            // LIBRE2
            indivPrimOb.setLibre2(String.format("%7.7s", "  "));
        } catch (Exception ex) {
        }

        // Each first individual record counts as one debit and one record for the totals.
        numDebit = numDebit.add(BigInteger.ONE);
        numRegTot = numRegTot.add(BigInteger.ONE);

        return indivPrimOb;
    }

    /**
     * Builds the optional second individual record with originator id, name and additional
     * information from the first transaction status reason. Returns null when all three are absent
     * or blank, so callers must check the result; only a returned record is counted.
     */
    public IndivSegOpTy getIndivSegOp(PaymentTransactionInformation25 pmtTxInf) throws Exception {
        IndivSegOpTy indivSegOp = factory.createIndivSegOpTy();
        indivSegOp.setCodReg("23");
        indivSegOp.setVersCuad("34145");
        // Same version selection as the other records: default 34145, then SDCL, INST and VoP, the
        // last match winning.
        try {
            if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("SDCL")) {
                indivSegOp.setVersCuad("34156");
            }
        } catch (Exception ex) {
        }
        try {
            if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getCd().trim().equals("INST")) {
                indivSegOp.setVersCuad("34171");
            }
        } catch (Exception ex) {
        }
        try {
            if (pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().getPrtry().trim().equalsIgnoreCase("VoP")) {
                indivSegOp.setVersCuad("34182");
            }
        } catch (Exception ex) {
        }
        indivSegOp.setNumDat("004");
        // ID_ORIGINADOR
        try {
            indivSegOp.setIdOriginador(pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().getBICOrBEI().trim());
        }
        catch (Exception ex) {
        }

        // NOMBRE_ORIGINADOR
        try {
            indivSegOp.setNombreOriginador(pmtTxInf.getStsRsnInf().get(0).getOrgtr().getNm().trim());
        } catch (Exception ex) {
        }
        // INFORMACION_ADICIONAL
        try {
            // Only the first additional information line of the first status reason is used.
            indivSegOp.setInfoAdicional(pmtTxInf.getStsRsnInf().get(0).getAddtlInf().get(0).trim());
        } catch (Exception ex) {
        }
        // LIBRE
        indivSegOp.setLibre(String.format("%404.404s", " "));

        // The record is counted in the total only when it is actually returned.
        if ((indivSegOp.getIdOriginador() != null && indivSegOp.getIdOriginador().trim().length() != 0) ||
            (indivSegOp.getNombreOriginador() != null && indivSegOp.getNombreOriginador().trim().length() != 0) ||
            (indivSegOp.getInfoAdicional() != null && indivSegOp.getInfoAdicional().trim().length() != 0)) {
            numRegTot = numRegTot.add(BigInteger.ONE);
            return indivSegOp;
        } else {
            return null;
        }
    }

    /**
     * Builds the totals record from the running counters, so it must be called after all the
     * header and individual records it is meant to total. The ordering-party id here concatenates
     * every non-null Othr id of the transaction's debtor organisation, so ids A1 and B2 give A1B2,
     * and an empty list gives an empty string with no warning.
     */
    public TotOrdFechTy getTotOrdFech(GroupHeader36 grpHdr, OriginalPaymentInformation1 orgPmtInf, PaymentTransactionInformation25 pmtTxInf) throws Exception {
        TotOrdFechTy totOrdFech = factory.createTotOrdFechTy();
        totOrdFech.setCodReg("24");
        // Any broken link from the transaction down to OrgId lands in the catch, which sets the id
        // to one space and raises the warning flag.
        try {
            StringBuilder idAcr = new StringBuilder();
            for (GenericOrganisationIdentification1 other : pmtTxInf.getOrgnlTxRef().getDbtr().getId().getOrgId().getOthr()) {
                if (other.getId() != null) {
                    idAcr.append(other.getId());
                }
            }
            totOrdFech.setIdOrd(idAcr.toString());
        } catch (Exception ex) {
            logger.warn(
                "No se obtuvo informacion para el dato obligatorio [Identificador del ordenante] en el registro "
                + "[Cabecera de Ordenante por Fecha de Cobro]");
            totOrdFech.setIdOrd(" ");
            warning = true;
        }
        totOrdFech.setTotImp(impTot);
        totOrdFech.setNumAdeuds(numDebit);
        // The totals record counts itself: a header, two first records and one second record give
        // a total of 5.
        numRegTot = numRegTot.add(BigInteger.ONE);
        totOrdFech.setNumTotRegs(numRegTot);

        return totOrdFech;
    }

    /**
     * Tells the caller whether any mandatory field was defaulted during any call on this instance.
     */
    public boolean isWarning() {
        return warning;
    }

    /**
     * Maps an ISO postal address to three address lines plus a country. Address lines, if any, are
     * joined without separators and cut into consecutive chunks of 50, 50 and 40 characters; each
     * target line left without a chunk is built from the structured fields instead.
     */
    private Address getAddressFromPostalAddress(PostalAddress6 postalAddress) throws Exception {
        // A null address yields an empty Address, so callers can pass an unresolved address
        // directly.
        if (postalAddress == null) {
            return factory.createAddress();
        }
        
        Address address = factory.createAddress();
        StringBuilder direccion = new StringBuilder();
        // Example: 120 characters of AdrLine give 50 to DirViaNomNumDom, the next 50 to DirCpLoc
        // and the last 20 to DirProv, while 30 characters fill only the first line and the other
        // two come from the structured fields. Text beyond 140 characters is dropped.
        if (postalAddress.getAdrLine() != null) {
            for (String aux : postalAddress.getAdrLine()) {
                direccion.append(aux);
            }
        }
        if (direccion.length() > 0) {
            int maxLength = (direccion.length() < 50) ? direccion.length() : 50;
            address.setDirViaNomNumDom(direccion.substring(0, maxLength));
            direccion.delete(0, maxLength);
        } else {
            // Street line from address type, department, subdepartment, street name and building
            // number, each followed by a space; a missing part throws on trim and is skipped, and
            // the final trim removes the trailing space.
            StringBuilder dirVia = new StringBuilder();
            try { dirVia.append(postalAddress.getAdrTp().value().trim() + " "); } catch (Exception ex2) {}
            try { dirVia.append(postalAddress.getDept().trim() + " "); } catch (Exception ex2) {}
            try { dirVia.append(postalAddress.getSubDept().trim() + " "); } catch (Exception ex2) {}
            try { dirVia.append(postalAddress.getStrtNm().trim() + " "); } catch (Exception ex2) {}
            try { dirVia.append(postalAddress.getBldgNb().trim() + " "); } catch (Exception ex2) {}
            if (dirVia.length() > 0) {
                address.setDirViaNomNumDom(dirVia.toString().trim());
            }
        }
        if (direccion.length() > 0) {
            int maxLength = (direccion.length() < 50) ? direccion.length() : 50;
            address.setDirCpLoc(direccion.substring(0, maxLength));
            direccion.delete(0, maxLength);
        } else {
            // Postal code and town form the second line when the address lines are used up.
            StringBuilder dirCodPos = new StringBuilder();
            try { dirCodPos.append(postalAddress.getPstCd().trim() + " "); } catch (Exception ex2) {}
            try { dirCodPos.append(postalAddress.getTwnNm().trim() + " "); } catch (Exception ex2) {}
            if (dirCodPos.length() > 0) {
                address.setDirCpLoc(dirCodPos.toString().trim());
            }
        }
        if (direccion.length() > 0) {
            int maxLength = (direccion.length() < 40) ? direccion.length() : 40;
            address.setDirProv(direccion.substring(0, maxLength));
            direccion.delete(0, maxLength);
        } else {
            // The country subdivision forms the province line when no address text is left.
            StringBuilder dirProv = new StringBuilder();
            try { dirProv.append(postalAddress.getCtrySubDvsn().trim() + " "); } catch (Exception ex2) {}
            if (dirProv.length() > 0) {
                address.setDirProv(dirProv.toString().trim());
            }
        }
        // The country is copied whether or not address lines were present.
        if (postalAddress.getCtry() != null) {
            address.setPais(postalAddress.getCtry().trim());
        }
        
        return address;
    }

}
