/*
 * Converts the flat-file records of a SEPA "other transfers" order into ISO 20022 payment objects.
 * getPmtInf builds one PaymentInstruction30 from the orderer header, the structured orderer
 * address and the file totals. getCredit builds one CreditTransferTransaction34 per beneficiary
 * record. Most fields are filled inside their own try/catch, so bad input leaves that field unset
 * and work continues. getPmtInf stores the creation date in fechaCreacion and then uses it when it
 * builds the debtor postal address. Category purpose goes on the instruction or on each
 * transaction, depending on the "several purposes" flag, so both methods need the same flag to
 * keep it at one level.
 */
package com.calteto.mmdd.editran.parser.transf34_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.CreditTransferTransaction34;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentInstruction30;
import com.calteto.mmdd.editran.dao.transf34_R23.iso20022.PaymentMethod3Code;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenPrimObOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.BenSgOpOtTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOtrTransfTy;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.DireccEstructOrdTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.enumeraciones.TipoTrans;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Holds one ObjectFactory and the Parametros for all calls, plus the creation date set by the
 * latest getPmtInf call.
 */
public class OtrasTransferenciasSepaXml {
    private final ObjectFactory factory;
    private final Parametros parametros;
    /**
     * Stays null until getPmtInf runs, and each later call replaces it.
     */
    private XMLGregorianCalendar fechaCreacion = null;

    public OtrasTransferenciasSepaXml(Parametros parametros) {
        this.factory = new ObjectFactory();
        this.parametros = parametros;
    }

    /**
     * Fills the payment-level blocks in this order: id, method, batch booking, counts, totals,
     * type info, execution date, debtor, debtor account and debtor agent. Failures in the creation
     * date or in the debtor postal address steps are not caught, so they reach the caller; every
     * other step only leaves its field unset.
     */
    public PaymentInstruction30 getPmtInf(CabOrdTy cabOrd, DireccEstructOrdTy direccStructOrd, CabOtrTransfTy cabOtrTrf,
                                          BenPrimObOtTy benPrimObOT, DatosTotales datosTotales, String pmtInfId) throws Exception {
        // This runs first because the debtor postal address built further down reads this date
        // through getFechaCreacion.
        this.setFechaCreacion(new PlanoToXml(parametros).preparaFechaCreacion(cabOrd));
        // Se almacena la fecha de creación del XML en fechaCreacion
        PaymentInstruction30 info = this.factory.createPaymentInstruction30();
        {  // 1.11 PmtInfId Identification
            try {
                if (pmtInfId != null) {
                    info.setPmtInfId(pmtInfId);
                } else {
                    // The id is IdOrd + SufOrd + the execution date, using FechEjec when present
                    // and FechaHoraEjec otherwise.
                    info.setPmtInfId(cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim() + (cabOrd.getFechEjec() != null ? cabOrd.getFechEjec() : cabOrd.getFechaHoraEjec()).toString().trim());
                    // If both parts are numeric and add up to zero (e.g. "0000" and "000"), only
                    // the date is kept. A non-numeric part such as "B1234" makes parseInt throw,
                    // which is caught, so the joined id stays.
                    if (Integer.parseInt(cabOrd.getIdOrd().trim()) + Integer.parseInt(cabOrd.getSufOrd().trim()) == 0) {
                        info.setPmtInfId((cabOrd.getFechEjec() != null ? cabOrd.getFechEjec() : cabOrd.getFechaHoraEjec()).toString().trim());
                    }
                }
            } catch (Exception e) {
                // TODO ERROR
            }
        }

        info.setPmtMtd(PaymentMethod3Code.TRF); // 1.12 PmtMtd Payment Method

        try { // 1.13, 1.50 BtchBookg Batch Booking
            // DetCar 0 means a single charge, so batch booking is true; 1 means one charge per
            // operation, so it is false. Any other value, or a null DetCar, leaves BtchBookg
            // unset.
            switch (cabOrd.getDetCar().intValue()) {
                case 0: // único cargo
                    info.setBtchBookg(true);
                    break;
                case 1: // cargo por cada operación
                    info.setBtchBookg(false);
                    break;
            }
        } catch (Exception e1) {
            // TODO ERROR
        }

        try { // 1.14 NbOfTxs Number of Transactions
            // The transaction count is the number of individual beneficiary records gathered in
            // the totals.
            info.setNbOfTxs(datosTotales.getNumRegIndiv().toString());
        } catch (Exception e) {
            // TODO ERROR
        }

        try { // 1.15 CtrlSum Control Sum
              // En los ficheros planos no se proveen decimales para IMPORTE de los registros de beneficiario,
              // pero en los ficheros XML de respuesta SÍ se proveen. Por ello, es necesario dividir entre 100
              // todos los IMPORTE de beneficiario a la hora de calcular el importe control del fichero.
            info.setCtrlSum((new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100))).setScale(2));
        } catch (Exception e) {
            // TODO ERROR
        }

        try { // 1.20 SvcLvl Service Level
            // The urgency marker is read from position 35 onward of the free field. If that field
            // is shorter than 35 characters, substring throws, and no service level is set.
            if ((cabOtrTrf.getLibre().substring(35)).startsWith("URGP")) {
                info.setPmtTpInf(factory.createPaymentTypeInformation26());
                info.getPmtTpInf().getSvcLvl().add(factory.createServiceLevel8Choice());
                info.getPmtTpInf().getSvcLvl().get(0).setCd("URGP");
            }
        } catch (Exception e) {
            // TODO ERROR
        }
        try { // 1.21 CtgyPurp Category Purpose
            // At this level the purpose comes from the first beneficiary record: '1' gives SALA
            // and '2' gives PENS, and any other value leaves CtgyPurp unset. The existing PmtTpInf
            // from URGP is reused, so both codes can sit together.
            if (!datosTotales.isVariosPropositos()) { // Si no hay varios propósitos...
                switch (benPrimObOT.getPropTransf().charAt(0)) { // ... propagar de campo del registro
                    case '1':
                        if (info.getPmtTpInf() == null) info.setPmtTpInf(factory.createPaymentTypeInformation26());
                        info.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
                        info.getPmtTpInf().getCtgyPurp().setCd(TipoTrans.SALA.getValue());
                        break;
                    case '2':
                        if (info.getPmtTpInf() == null) info.setPmtTpInf(factory.createPaymentTypeInformation26());
                        info.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
                        info.getPmtTpInf().getCtgyPurp().setCd(TipoTrans.PENS.getValue());
                        break;
                    default:
                        // TODO ERROR

                }
            }
        } catch (Exception e) {
            //TODO ERROR
        }


        try { // ReqdExctnDt Requested Execution Date
            // The execution date and the debtor name are set only when the orderer name is not
            // blank. DtTm is chosen over Dt when both dates are present.
            if (!cabOrd.getNomOrd().trim().isEmpty()) {
                info.setReqdExctnDt(factory.createDateAndDateTime2Choice());
                if (cabOrd.getFechaHoraEjec() != null) {
                    info.getReqdExctnDt().setDtTm(cabOrd.getFechaHoraEjec());
                } else if (cabOrd.getFechEjec() != null) {
                    info.getReqdExctnDt().setDt(cabOrd.getFechEjec());
                }

                //*********************
                //Datos de la cabecera
                //*********************
                //1.62 Dbtr Debtor
                info.setDbtr(factory.createPartyIdentification135());
                //Dbtr Name
                info.getDbtr().setNm(cabOrd.getNomOrd().trim());
            }
        } catch (Exception e) {
            // TODO ERROR
        }

        // The debtor must exist even without a name, because the postal address below is always
        // assigned to it.
        if (info.getDbtr() == null) {
            info.setDbtr(factory.createPartyIdentification135());
        }
        //Dbtr PostalAddress Country
        info.getDbtr().setPstlAdr(new PlanoToXml(this.parametros).getPostalAddressFromAddress(cabOrd.getAdrOrd()));
        //Dbtr PostalAddress Complete
        info.getDbtr().setPstlAdr(new PlanoToXml(this.parametros).getPostalAddress(cabOrd.getAdrOrd(), direccStructOrd != null ? direccStructOrd.getEstructDirecc() : null, this.getFechaCreacion()));
        try { // Datos económicos paramétricos 1.38 Dbtr Id
            // If the joined id contains twelve zeros in a row, it is treated as not provided and
            // no Dbtr Id is set.
            String cabOrdString = cabOrd.getIdOrd().trim() + cabOrd.getSufOrd().trim();
            if (!cabOrdString.contains("000000000000")) {
                if (info.getDbtr() == null) {
                    info.setDbtr(factory.createPartyIdentification135());
                }
                info.getDbtr().setId(factory.createParty38Choice());
                // fijar ID para cabOrdString solo si se ha informado el id en los registros de cabecera de ordenante
                if ((Character.isLetter(cabOrdString.charAt(0))) &&
                        !(cabOrdString.startsWith("X") || cabOrdString.startsWith("Y") || cabOrdString.startsWith("Z"))) {
                    info.getDbtr().getId().setOrgId(factory.createOrganisationIdentification29());
                    // The new OrgId has an empty Othr list, so one entry is added and index 0 is
                    // filled.
                    if (info.getDbtr().getId().getOrgId().getOthr().isEmpty()) {
                        info.getDbtr().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
                    }
                    info.getDbtr().getId().getOrgId().getOthr().get(0).setId(cabOrdString);
                } else if ((Character.isDigit(cabOrdString.charAt(0))) ||
                        cabOrdString.startsWith("X") || cabOrdString.startsWith("Y") || cabOrdString.startsWith("Z")) {
                    info.getDbtr().getId().setPrvtId(factory.createPersonIdentification13());
                    if (info.getDbtr().getId().getPrvtId().getOthr().isEmpty()) {
                        info.getDbtr().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                    }
                    info.getDbtr().getId().getPrvtId().getOthr().get(0).setId(cabOrdString);
                }
            }
        } catch (Exception e) {
            // TODO ERROR
        }

        try { // 1.39 DbtrAcct Identification
            // 'A' puts the account in IBAN and 'B' puts it in Othr. Any other first character adds
            // no DbtrAcct, and an empty IdCuen throws on charAt and is caught.
            switch (cabOrd.getIdCuen().charAt(0)) {
                case 'A':	// c/c IBAN
                    info.setDbtrAcct(factory.createCashAccount38());
                    info.getDbtrAcct().setId(factory.createAccountIdentification4Choice());
                    info.getDbtrAcct().getId().setIBAN(cabOrd.getCuen().trim());
                    break;
                case 'B':	// c/c doméstica
                    info.setDbtrAcct(factory.createCashAccount38());
                    info.getDbtrAcct().setId(factory.createAccountIdentification4Choice());
                    if (info.getDbtrAcct().getId().getOthr() == null) {
                        info.getDbtrAcct().getId().setOthr(factory.createGenericAccountIdentification1());
                    }
                    info.getDbtrAcct().getId().getOthr().setId(cabOrd.getCuen().trim());
                    break;
                default:
                    // si viene vacío, nada
                    break;
            }
        } catch (Exception e) {
            // TODO ERROR
        }
        // The debtor agent and its FinInstnId are always created; the BIC is added below only when
        // a valid one is found.
        info.setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
        info.getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());

        // Solo se buscan los bic de entidades para ordenantes españoles o portugueses
        try {
            List<ParejaEntidad> entidades = SepaParser.getEntidades();
            // The BIC lookup runs only for IBAN accounts whose country prefix is ES or PT.
            if (cabOrd.getIdCuen().trim().startsWith("A") &&
                (cabOrd.getCuen().trim().startsWith("ES") || cabOrd.getCuen().trim().startsWith("PT"))) {
            	// Skips the country code and check digits and takes bank plus branch:
            	// "ES9121000418450200051332" gives "21000418".
            	String entYOf = cabOrd.getCuen().trim().substring(4,12);
                String bic=null;
                // The loop does not break, so when several entries match exactly, the last one
                // wins.
                for (ParejaEntidad entidad: entidades) {
                    if (entYOf.equals(entidad.getEntidadYOficina())) { // 4+4: Entidad+Oficina
                        bic=entidad.getBic();
                    }
                }
                if (bic==null) {
                	// Fallback to wildcard entries such as "2100*", whose first four characters
                	// must match the bank code. Again the last match wins.
                	for (ParejaEntidad entidad: entidades) {
                        if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim().equals("*")
                            && entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4))) { // 4+*: Entidad+Cualquier oficina
                            bic=entidad.getBic();
                        }
                    }
                }

                // The BIC is set only if it matches the pattern. If no entry matched, bic stays
                // null, the matcher call throws, and the catch leaves BICFI unset.
                Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);
                if (m.matches()) {
                    info.getDbtrAgt().getFinInstnId().setBICFI(bic);
                }
            }
        } catch (Exception e) {
            // TODO ERROR
        }
        return info;
    }

    /**
     * Builds one beneficiary transaction: id, urgency, purpose, amount, charges, ultimate debtor,
     * agent, creditor with address, account and remittance text. Only the country-pattern
     * exception raised below is passed to the caller.
     */
    public CreditTransferTransaction34 getCredit(BenPrimObOtTy benPrimObOT, BenSgOpOtTy benSgOpOT, boolean isVariosPropositos) throws Exception {
        //*************************
        //Datos de los beneficiarios
        //*************************
        CreditTransferTransaction34 credit = this.factory.createCreditTransferTransaction34();

        credit.setPmtId(factory.createPaymentIdentification6()); // 2.10 Payment Identification

        try {
            // A blank or null reference falls back to the literal "NOTPROVIDED".
            if (benPrimObOT.getRefParaBen() != null && !benPrimObOT.getRefParaBen().trim().isEmpty()) {
                credit.getPmtId().setEndToEndId(benPrimObOT.getRefParaBen().trim());
                // 2.13 End To End Identification
            } else {
                credit.getPmtId().setEndToEndId("NOTPROVIDED");
            }
        } catch (Exception e) {
            // TODO ERROR
        }

        try { // URGENCIA
            // Urgency is also marked per transaction, from the beneficiary record's own field.
            if (benPrimObOT.getUrgp().startsWith("URGP")) {
                credit.setPmtTpInf(factory.createPaymentTypeInformation26());
                credit.getPmtTpInf().getSvcLvl().add(factory.createServiceLevel8Choice());
                credit.getPmtTpInf().getSvcLvl().get(0).setCd("URGP");
            }
        } catch (Exception e) {
            // TODO ERROR
        }

        try { // 1.21 CtgyPurp Category Purpose
            // This is the other side of the instruction-level check: the purpose is written here
            // only when several purposes exist. Passing the same flag that getPmtInf read from
            // DatosTotales keeps the code at exactly one level.
            if (isVariosPropositos) { // Si hay varios propósitos...
                switch (benPrimObOT.getPropTransf().charAt(0)) { // ... propagar de campo del registro
                    case '1':
                        if (credit.getPmtTpInf() == null) credit.setPmtTpInf(factory.createPaymentTypeInformation26());
                        credit.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
                        credit.getPmtTpInf().getCtgyPurp().setCd(TipoTrans.SALA.getValue());
                        break;
                    case '2':
                        if (credit.getPmtTpInf() == null) credit.setPmtTpInf(factory.createPaymentTypeInformation26());
                        credit.getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
                        credit.getPmtTpInf().getCtgyPurp().setCd(TipoTrans.PENS.getValue());
                        break;
                    default:
                        // TODO ERROR

                }
            }
        } catch (Exception e) {
            //TODO ERROR
        }

        try {

            credit.setAmt(factory.createAmountType4Choice());
            credit.getAmt().setInstdAmt(factory.createActiveOrHistoricCurrencyAndAmount());
            // The currency is always EUR. The amount is in cents, so "1500" becomes 15.00, and a
            // non-numeric amount leaves InstdAmt without a value.
            credit.getAmt().getInstdAmt().setCcy("EUR");
            // En los ficheros planos no se proveen decimales para IMPORTE de los registros de beneficiario,
            // pero en los ficheros XML de respuesta SÍ se proveen. Por ello, es necesario dividir entre 100
            // todos los IMPORTE de beneficiario.
            credit.getAmt().getInstdAmt().setValue((new BigDecimal(benPrimObOT.getImpTranf()).divide(new BigDecimal(100))).setScale(2));
        } catch (Exception e) {
            // TODO ERROR
        }

        try { // 2.21 Charge Br
            // '1' means the debtor pays, '2' the creditor and '3' both share. Any other value
            // leaves ChrgBr unset.
            switch (benPrimObOT.getClaGas().charAt(0)) {
                case '1':
                    credit.setChrgBr(ChargeBearerType1Code.DEBT);
                    break;
                case '2':
                    credit.setChrgBr(ChargeBearerType1Code.CRED);
                    break;
                case '3':
                    credit.setChrgBr(ChargeBearerType1Code.SHAR);
                    break;
            }
        } catch (Exception e) {
            // TODO ERROR
        }

        try { // 2.77 Ultimate Debtor

            // The ultimate debtor is added only when its name has text.
            String nm = benPrimObOT.getNomUltOrd().trim();
            if (nm != null && !nm.isEmpty()) {
                credit.setUltmtDbtr(factory.createPartyIdentification135());
                credit.getUltmtDbtr().setNm(nm);
            }
        } catch (Exception e) {
            // TODO ERROR
        }

        try { // 2.77 Creditor Agent
            // The beneficiary BIC is copied as given when present, without the pattern check used
            // for the debtor agent.
            if (!benPrimObOT.getBicEntBen().trim().isEmpty()) {
                credit.setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
                credit.getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
                credit.getCdtrAgt().getFinInstnId().setBICFI(benPrimObOT.getBicEntBen().trim());

            }
        } catch (Exception e) {
            // TODO ERROR
        }

        try { // 2.79 Creditor
            if (!benPrimObOT.getNomBen().trim().isEmpty()) {
                credit.setCdtr(factory.createPartyIdentification135());
                //Creditor Name
                credit.getCdtr().setNm(benPrimObOT.getNomBen().trim());
            }
        } catch (Exception e) {
            // TODO ERROR
        }

        try { // 2.80 Creditor PostalAddress
            //PostalAddress Country
            if (credit.getCdtr() == null) {
                // The creditor is created even without a name, so it can hold the postal address.
                credit.setCdtr(factory.createPartyIdentification135());
            }
            credit.getCdtr().setPstlAdr(factory.createPostalAddress24());
            String dir = benPrimObOT.getDirPaisBen().trim();
            //Las dos últimas posiciones de la dirección del beneficiario son el país,
            //que se obtiene en primer lugar de dicha línea
            Pattern pattern = Pattern.compile("([A-Z]{2,2})");
            // The last two characters must be uppercase letters. For "CALLE MAYOR 1 MADRIDES",
            // Ctry becomes "ES" and "CALLE MAYOR 1 MADRID" remains for the address lines.
            Matcher m = pattern.matcher(dir.substring(dir.length() - 2));
            if (m.matches()) {
                credit.getCdtr().getPstlAdr().setCtry(dir.substring(dir.length() - 2));
            } else {
                throw (new Exception("Las dos últimas posiciones de la dirección ,\"" + dir.substring(dir.length() - 2) + "\", no cumplen el patrón '[A-Z]{2,2}' correspondiente a país."));
            }
            //Finalmente, se quita el país de la línea
            dir = dir.substring(0, dir.length() - 2);
            //La dirección (sin el país) se añade a PstlAdr, en líneas de 70 posiciones como máximo
            if (!dir.isEmpty()) {
                // A 100-character address gives one line of 70 and one of 30. The remainder is not
                // cut again, so anything past 140 characters stays in the second line.
                if (dir.length() > 70) {
                    credit.getCdtr().getPstlAdr().getAdrLine().add(dir.substring(0, 70));
                    dir = dir.substring(70).trim();
                    if (!dir.isEmpty()) {
                        credit.getCdtr().getPstlAdr().getAdrLine().add(dir);
                    }
                } else {
                    credit.getCdtr().getPstlAdr().getAdrLine().add(dir);
                }
            }
        } catch (Exception e) {
            // Only the country exception is rethrown, matched by its message prefix. Other
            // failures, such as an address shorter than two characters, are swallowed and leave an
            // empty PstlAdr.
            if (e.getMessage() != null && e.getMessage().startsWith("Las dos últimas posiciones de la dirección")) {
                throw (e);
            }
        }

        try {
            String ctry = null;
            String adrLine1 = null;
            String adrLine2 = null;
            try {
                ctry = credit.getCdtr().getPstlAdr().getCtry().trim();
            } catch (Exception e) {
                // nada
            }
            try {
                adrLine1 = credit.getCdtr().getPstlAdr().getAdrLine().get(0).trim();
            } catch (Exception e) {
                // nada
            }
            try {
                adrLine2 = credit.getCdtr().getPstlAdr().getAdrLine().get(1).trim();
            } catch (Exception e) {
                // nada
            }
            if ((ctry == null || ctry.isEmpty()) && (adrLine1 == null || adrLine1.isEmpty()) && (adrLine2 == null || adrLine2.isEmpty())) {
            }
        } catch (Exception e) { // Si el nodo padre es nulo directamente, no pasa nada.
            // nada
        }

        try {
            try {
                // An address with no lines is removed, even if Ctry was set. For example, a field
                // holding only "ES" ends with no PstlAdr.
                if (credit.getCdtr().getPstlAdr().getAdrLine() == null || credit.getCdtr().getPstlAdr().getAdrLine().isEmpty()) {
                    credit.getCdtr().setPstlAdr(null);
                }
            } catch (Exception e) {
                // TODO ERROR
            }

            // The creditor account uses the same 'A' IBAN / 'B' Othr choice as the debtor. Other
            // characters add no CdtrAcct.
            String cuenBen = benPrimObOT.getCuenBen().trim();
            switch (benPrimObOT.getIdCuenBen().charAt(0)) {
                case 'A':	// c/c IBAN
                    credit.setCdtrAcct(factory.createCashAccount38());
                    credit.getCdtrAcct().setId(factory.createAccountIdentification4Choice());
                    credit.getCdtrAcct().getId().setIBAN(cuenBen);

                    break;
                case 'B':	// c/c doméstica
                    credit.setCdtrAcct(factory.createCashAccount38());
                    credit.getCdtrAcct().setId(factory.createAccountIdentification4Choice());
                    credit.getCdtrAcct().getId().setOthr(factory.createGenericAccountIdentification1());
                    credit.getCdtrAcct().getId().getOthr().setId(cuenBen);
                    break;

            }
        } catch (Exception e) {
            // TODO ERROR
        }

        try {
            // A non-blank concept becomes a single unstructured remittance line.
            String ustrd = benPrimObOT.getCncpt().trim();
            if (ustrd != null && !ustrd.isEmpty()) {
                credit.setRmtInf(factory.createRemittanceInformation16());
                credit.getRmtInf().getUstrd().add(ustrd);
            }
        } catch (Exception e) {
            // TODO ERROR
        }

        return credit;
    }

    private XMLGregorianCalendar getFechaCreacion() {
        return fechaCreacion;
    }

    private void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }
}
