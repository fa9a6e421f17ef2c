/*
 * Converts parsed ISO 20022 credit-transfer data into the header, per-beneficiary and totals
 * records of a fixed-layout "OTR" flat file. The caller is expected to call getCabOtrTrf once,
 * getPrimBenOtrTrf once per transaction and getTotOtrTrf last, because the record count and the
 * amount sum build up in this instance across those calls and are never reset. Most missing XML
 * data is tolerated: lookups are wrapped in empty catches, and missing mandatory values are logged
 * and raise a sticky warning flag. Only amount problems abort a record, by rethrowing
 * IllegalArgumentException to the caller.
 */
package com.calteto.mmdd.editran.parser.transf34.xml_to_plano;

import com.calteto.mmdd.editran.dao.transf34.iso20022.ActiveOrHistoricCurrencyAndAmount;
import com.calteto.mmdd.editran.dao.transf34.iso20022.ChargeBearerType1Code;
import com.calteto.mmdd.editran.dao.transf34.iso20022.CreditTransferTransactionInformation10;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GenericAccountIdentification1;
import com.calteto.mmdd.editran.dao.transf34.iso20022.GroupHeader32;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PaymentInstructionInformation3;
import com.calteto.mmdd.editran.dao.transf34.iso20022.PostalAddress6;
import com.calteto.mmdd.editran.dao.transf34.sepa.BenPrimObOT;
import com.calteto.mmdd.editran.dao.transf34.sepa.CabOtrTransf;
import com.calteto.mmdd.editran.dao.transf34.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.transf34.sepa.TototrTransf;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.ConversorEscritura;
import com.calteto.mmdd.editran.util.enumeraciones.IdCuen;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtrasTransferenciasSepaPlano {

    private final ObjectFactory factory;
    private final Parametros parametros;
    /**
     * Running count of records produced: each header, each beneficiary record and the totals
     * record itself.
     */
    private BigInteger numRegTot = BigInteger.ZERO;
    /**
     * Running sum of beneficiary amounts in cents, added only when an amount is accepted.
     */
    private BigInteger impTot = BigInteger.ZERO;
    /**
     * Once true it stays true; set whenever a mandatory value is missing or the beneficiary name
     * is truncated.
     */
    private boolean warning = false;


    private static final Logger logger = LoggerFactory.getLogger(OtrasTransferenciasSepaPlano.class);
    
    public OtrasTransferenciasSepaPlano(Parametros parametros) {
        factory = new ObjectFactory();
        this.parametros = parametros;
    }

    /**
     * Builds the "02" header record. The payer identifier is taken from the first source in this
     * order that yields a value: debtor organisation Othr, debtor private Othr, then the same two
     * under the initiating party of the group header. Each lookup's exceptions (nulls, empty Othr
     * list) are swallowed, so a later source is tried only while id is still null. The header is
     * counted in numRegTot.
     */
    public CabOtrTransf getCabOtrTrf(GroupHeader32 grpHdr, PaymentInstructionInformation3 pmtInf) throws Exception {
        CabOtrTransf cabOtrTransf = factory.createCabOtrTransf();
        
        cabOtrTransf.setCodReg("02");
        cabOtrTransf.setCodOp("OTR");
        cabOtrTransf.setVersCuad("34145");
        
        
        String id=null;
        
        try {
            id = pmtInf.getDbtr().getId().getOrgId().getOthr().get(0).getId().trim();
        } catch (Exception e) {
        }
                
        try {
            if(id==null)
                id = pmtInf.getDbtr().getId().getPrvtId().getOthr().get(0).getId().trim();
        } catch (Exception e) {
        }
        
        try {
            if(id==null)
                id = grpHdr.getInitgPty().getId().getOrgId().getOthr().get(0).getId().trim();
        } catch (Exception e) {
        }

        try {
            if(id==null)
                id = grpHdr.getInitgPty().getId().getPrvtId().getOthr().get(0).getId().trim();
        } catch (Exception e) {
        }

        // A null id is turned into an exception so that it shares the warning path with a failing
        // substring.
        try {
            if(id==null)
                throw new Exception("");
            
            // Padding with twelve spaces makes both substrings in range even for short ids.
            // Example: "A1234" becomes "A1234" plus 12 spaces, so IdOrd is "A1234" plus four
            // spaces and SufOrd is three spaces. A 12-character id splits 9 + 3. Characters past
            // 12 are dropped.
            id+="            ";            
            cabOtrTransf.setIdOrd(id.substring(0, 9));
            cabOtrTransf.setSufOrd(id.substring(9, 12));
        } catch (Exception e) {
            logger.warn("No se obtuvo informacion para los datos obligatorios "
                    + "[Identificacion del Ordenante: NIF] "
                    + "y [Identificacion del Ordenante: Sufijo] "
                    + "en el registro [Cabecera de Otras Transferencias]");
            cabOtrTransf.setIdOrd(" ");
            cabOtrTransf.setSufOrd(" ");
            warning = true;
        }
        
        // The free area holds the payment information id (width 35) followed by the urgency marker
        // (width 4). The marker is "URGP" only when the service level code is exactly that;
        // otherwise it stays null and registroAjustado gets null.
        if (parametros.isEscribirLibre()) {
            StringBuilder libre = new StringBuilder("");
            String aux = null;
            
            try {
                aux = pmtInf.getPmtInfId().trim();
            } catch (Exception e) {
            }
            libre.append(ConversorEscritura.registroAjustado(aux, 35));
            aux = null;
            
            try {
                if (pmtInf.getPmtTpInf().getSvcLvl().getCd().trim().equals("URGP")) {
                    aux = "URGP";
                }
            } catch (Exception e) {
            }
            
            libre.append(ConversorEscritura.registroAjustado(aux, "URGP".length()));
            
            cabOtrTransf.setLibre(libre.toString());
        }
      
        
        
        numRegTot = numRegTot.add(BigInteger.ONE);

        return cabOtrTransf;
    }

    /**
     * Builds one "03" beneficiary record from a single transaction. Unlike the header, it can
     * throw IllegalArgumentException for a non-EUR or oversized amount. The accepted amount is
     * added to impTot and the record to numRegTot.
     */
    public BenPrimObOT getPrimBenOtrTrf(PaymentInstructionInformation3 pmtInf,
            CreditTransferTransactionInformation10 credit) throws Exception {

        BenPrimObOT benPrimObOtrTrf = factory.createBenPrimObOT();

        benPrimObOtrTrf.setCodReg("03");
        benPrimObOtrTrf.setCodOp("OTR");
        benPrimObOtrTrf.setVersCuad("34145");
        benPrimObOtrTrf.setNumDat("006");
        try {
            benPrimObOtrTrf.setNomUltOrd(credit.getUltmtDbtr().getNm());
        } catch (Exception e) {
        }

        
        
        String idCuenBen1;
        try {
            idCuenBen1 = credit.getCdtrAcct().getId().getIBAN();
        } catch (Exception e) {
            idCuenBen1 = null;
        }

        GenericAccountIdentification1 idCuenBen2;
        try {
            idCuenBen2 = credit.getCdtrAcct().getId().getOthr();
        } catch (Exception e) {
            idCuenBen2=null;
        }

        // A non-empty IBAN wins and is tagged IdCuen.A. Otherwise a generic Othr identification is
        // used with IdCuen.B. If neither exists, the account fields are left unset.
        if (idCuenBen1 != null && !idCuenBen1.isEmpty()) {
            benPrimObOtrTrf.setIdCuenBen(IdCuen.A.getValue());
            benPrimObOtrTrf.setCuenBen(idCuenBen1);
        } else if(idCuenBen2 != null) {
            benPrimObOtrTrf.setIdCuenBen(IdCuen.B.getValue());
            benPrimObOtrTrf.setCuenBen(idCuenBen2.getId());
        }

        
        
        // The instructed amount is preferred. The equivalent amount is used when it is null or its
        // lookup throws. If both are missing, the resulting exception is not an
        // IllegalArgumentException and is swallowed, leaving ImpTranf unset and impTot unchanged.
        try {
            ActiveOrHistoricCurrencyAndAmount importe;
            try {
                importe = credit.getAmt().getInstdAmt();
                if(importe == null)
                    importe = credit.getAmt().getEqvtAmt().getAmt();
            } catch(Exception e) {
                importe = credit.getAmt().getEqvtAmt().getAmt();
            }
            
            // A non-EUR currency is rejected only when the free area is off. With it on, the
            // amount is kept as given and its currency code is written to the free area further
            // down.
            if (!importe.getCcy().equals("EUR")){
                if(!parametros.isEscribirLibre()){
                    throw new IllegalArgumentException("El valor " + importe.getValue() + " debe estar indicado en EUR");
                }
            }
            
            String value = importe.getValue().toString();
            
            // Text longer than 12 characters is rejected before scaling. Example: "1234.56" has 7
            // characters and becomes 123456.00 cents, then integer 123456, which has 6 digits and
            // passes the 11-digit check below.
            if (value.length()>12){
                throw new IllegalArgumentException("El valor "+importe.getValue() + " no debe incluir mas de 11 digitos en total y un caracter separador antes de los decimales.");
            }
            // Multiplying by 100 turns the amount into cents. toBigInteger drops any fraction
            // below one cent instead of rounding it.
            BigDecimal valorFormateado = new BigDecimal(value).multiply(new BigDecimal(100));
            if (valorFormateado.toBigInteger().toString().length() > 11){
                throw new IllegalArgumentException("El importe " + value + " no tiene un formato adecuado. Compruebe el valor en el fichero XML.");
            }
            benPrimObOtrTrf.setImpTranf(valorFormateado.toBigInteger());
            impTot = impTot.add(valorFormateado.toBigInteger());
        } catch(IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
        }
        

        // The payment-level charge bearer takes precedence, and the transaction-level one is read
        // only when it is absent. Mapping: DEBT gives "1", CRED gives "2", and any other code or
        // no code gives "3".
        ChargeBearerType1Code claGas = null;
        try {
                    claGas = pmtInf.getChrgBr();
            } catch (Exception e) {
            }

            try {
                if (claGas == null) {
                    claGas = credit.getChrgBr();
                }
            } catch (Exception e) {
            }

            try {
                if (claGas == null) {
                    benPrimObOtrTrf.setClaGas("3");
                } else {
                    switch (claGas) {
                        case DEBT:
                            benPrimObOtrTrf.setClaGas("1");
                            break;
                        case CRED:
                            benPrimObOtrTrf.setClaGas("2");
                            break;
                        default:
                            benPrimObOtrTrf.setClaGas("3");
                            break;
                    }
                }
            } catch (Exception e) {
            }
        
        
        try {
            benPrimObOtrTrf.setBicEntBen(credit.getCdtrAgt().getFinInstnId().getBIC());
        } catch (Exception e) {
            logger.warn("No se obtuvo informacion para el dato obligatorio "
                    + "[BIC Entidad del Beneficiario] "
                    + "en el registro [Primero Individual Obligatorio "
                    + "de Transferencias Sepa]");
            warning = true;
        }

        // Holds the full name only when it is 36 characters or longer. In that case it is written
        // to the 140-wide slot of the free area when that area is on, and NomBen is not set. When
        // the area is off, the name is cut to 35 characters with a warning.
        String libreNombreBeneficiario="";
        try {
            if(credit.getCdtr().getNm().trim().length()<36)
                benPrimObOtrTrf.setNomBen(credit.getCdtr().getNm().trim());
            else{
                libreNombreBeneficiario = credit.getCdtr().getNm().trim();
                if (!parametros.isEscribirLibre()) {
                    logger.warn("El dato [Nombre del Beneficiario] excede 35 caracteres "
                            + "y se trunca en el registro [Primero Individual Obligatorio "
                            + "de Transferencias Sepa]");
                    benPrimObOtrTrf.setNomBen(libreNombreBeneficiario.substring(0, 35));
                    warning = true;
                }
            }
        } catch (Exception e) {
                logger.warn("No se obtuvo informacion para el dato obligatorio "
                        + "[Nombre del Beneficiario] "
                        + "en el registro [Primero Individual Obligatorio "
                        + "de Transferencias Sepa]");
                benPrimObOtrTrf.setNomBen(" ");
                warning = true;
        }
        
        PostalAddress6 address = null;
        try {
            address  = credit.getCdtr().getPstlAdr();
        } catch (Exception e) {
        }
        if (address != null && address.getAdrLine() != null && !address.getAdrLine().isEmpty()) {
            List<String> lineas = address.getAdrLine();
            try {
                try {
                    if (lineas.get(0) != null) {
                        benPrimObOtrTrf.setDirPaisBen(lineas.get(0));
                    }
                } catch (Exception e) {
                }
                try {
                    if (lineas.get(1) != null) {
                        benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + lineas.get(1));
                    }
                } catch (Exception e) {
                }
                try {
                    if (address.getCtry() != null) {
                        benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + " " + address.getCtry());
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
        } else if (address != null) {
            benPrimObOtrTrf.setDirPaisBen("");
            try {
                if (address.getAdrTp() != null && address.getAdrTp().value() != null) {
                    benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + " " + address.getAdrTp().value());
                }
            } catch (Exception e) {
            }
            try {
                if (address.getDept() != null) {
                    benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + " " + address.getDept());
                }
            } catch (Exception e) {
            }
            try {
                if (address.getSubDept() != null) {
                    benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + " " + address.getSubDept());
                }
            } catch (Exception e) {
            }
            try {
                if (address.getStrtNm() != null) {
                    benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + " " + address.getStrtNm());
                }
            } catch (Exception e) {
            }
            try {
                if (address.getBldgNb() != null) {
                    benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + " " + address.getBldgNb());
                }
            } catch (Exception e) {
            }
            try {
                if (address.getPstCd() != null) {
                    benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + " " + address.getPstCd());
                }
            } catch (Exception e) {
            }
            try {
                if (address.getTwnNm() != null) {
                    benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + " " + address.getTwnNm());
                }
            } catch (Exception e) {
            }
            try {
                if (address.getCtrySubDvsn() != null) {
                    benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + " " + address.getCtrySubDvsn());
                }
            } catch (Exception e) {
            }
            try {
                if (address.getCtry() != null) {
                    benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen() + " " + address.getCtry());
                }
            } catch (Exception e) {
            }
            try {
                benPrimObOtrTrf.setDirPaisBen(benPrimObOtrTrf.getDirPaisBen().trim());
            } catch (Exception e) {
            }
            if (benPrimObOtrTrf.getDirPaisBen() == null) {
                benPrimObOtrTrf.setDirPaisBen("");
            }
        }
        
        // The address check is skipped when validations are switched off. It runs even when
        // address is null.
        if(!parametros.isQuitarValidaciones())
            XmlToPlano.checkAddress(address);
        
        // All unstructured remittance lines are concatenated without separators, skipping null
        // entries. A missing RmtInf throws NullPointerException, which leaves the concept to be
        // defaulted to an empty string just below.
        try {
            if (benPrimObOtrTrf.getCncpt()==null || benPrimObOtrTrf.getCncpt().isEmpty()) {
                List<String> cncpt = credit.getRmtInf().getUstrd();
                benPrimObOtrTrf.setCncpt("");
                for (String aux : cncpt) {
                    if(aux!=null)
                        benPrimObOtrTrf.setCncpt(benPrimObOtrTrf.getCncpt() + aux);
                }
            }
        } catch (NullPointerException e) {
        }
        if (benPrimObOtrTrf.getCncpt() == null) {
            benPrimObOtrTrf.setCncpt("");
        }
        
        try {
            benPrimObOtrTrf.setRefParaBen(credit.getPmtId().getEndToEndId());
        }catch(NullPointerException e){
            
        }
        
        String propTransf=null;
        try{
        propTransf = pmtInf.getPmtTpInf().getCtgyPurp().getCd();
        }catch(NullPointerException e){
            
        }
        
        // The payment category purpose maps SALA to "1" and PENS to "2". Anything else, including
        // no code, maps to "3".
        if(propTransf!=null && propTransf.equals("SALA")){
            benPrimObOtrTrf.setPropTransf("1");
        }else if(propTransf!=null && propTransf.equals("PENS")){
            benPrimObOtrTrf.setPropTransf("2");
        }else{
            benPrimObOtrTrf.setPropTransf("3");
        }
        
        
        
        StringBuilder libre = new StringBuilder("");
        
        String aux=null;
        
        // The amount is looked up again here, but failures are ignored, because this block only
        // feeds the free area. It does not validate.
        try {

            ActiveOrHistoricCurrencyAndAmount importe=null;
            try {
                importe = credit.getAmt().getInstdAmt();
            } catch (Exception e) {
            }
            try {
                if(importe == null)
                    importe = credit.getAmt().getEqvtAmt().getAmt();
            } catch(Exception e) {
            }

            // Free-area layout, with the width passed for each slot: instructed currency when not
            // EUR (3), currency of transfer (3), exchange rate (13), rate type (4), contract id
            // (35), an empty slot (35), urgency marker (4), overlong beneficiary name (140). aux
            // is reset to null after each slot so that a failed lookup writes an empty slot
            // instead of the previous value.
            if (parametros.isEscribirLibre()) {
                try {
                    if(!importe.getCcy().equals("EUR")){
                        aux = importe.getCcy();
                    }
                } catch (Exception e) {
                }
                libre.append(ConversorEscritura.registroAjustado(aux, 3));
                aux = null;

                try {
                    aux = credit.getAmt().getEqvtAmt().getCcyOfTrf();
                        
                } catch (Exception e) {
                }
                libre.append(ConversorEscritura.registroAjustado(aux, 3));
                aux = null;

                try {
                    aux = new BigIntegerConverter().toString(credit.getXchgRateInf().getXchgRate());
                } catch (Exception e) {
                }
                libre.append(ConversorEscritura.registroAjustado(aux, 13));
                aux = null;

                try {
                    aux = credit.getXchgRateInf().getRateTp().value();
                } catch (Exception e) {
                }
                libre.append(ConversorEscritura.registroAjustado(aux, 4));
                aux = null;

                try {
                    aux = credit.getXchgRateInf().getCtrctId();
                } catch (Exception e) {
                }
                libre.append(ConversorEscritura.registroAjustado(aux, 35));
                aux = null;

                //Libre empty
                libre.append(ConversorEscritura.registroAjustado(aux, 35));

                try {
                    if (credit.getPmtTpInf().getSvcLvl().getCd().trim().equals("URGP")) {
                        aux = "URGP";
                    }
                } catch (Exception e) {
                }
                libre.append(ConversorEscritura.registroAjustado(aux, "URGP".length()));

                libre.append(ConversorEscritura.registroAjustado(libreNombreBeneficiario, 140));

                benPrimObOtrTrf.setLibre(libre.toString());
            }
        } catch (Exception e) {
        }
        
        
        
        numRegTot = numRegTot.add(BigInteger.ONE);

        return benPrimObOtrTrf;
    }

    /**
     * Builds the closing "04" record. TotImp is the sum of all accepted beneficiary amounts, and
     * NumRegIndiv is the count the caller passes in. numRegTot is incremented before it is stored,
     * so the total includes this record. Example: a header plus three beneficiaries give 5.
     */
    public TototrTransf getTotOtrTrf(BigInteger numBeneficiarios) {
        TototrTransf tototrTransf = factory.createTototrTransf();

        tototrTransf.setCodReg("04");
        tototrTransf.setCodOp("OTR");
        tototrTransf.setTotImp(impTot);
        tototrTransf.setNumRegIndiv(numBeneficiarios);
        numRegTot = numRegTot.add(BigInteger.ONE);
        tototrTransf.setNumRegTot(numRegTot);

        return tototrTransf;
    }

    /**
     * Reports whether any record built so far lacked mandatory data or had its beneficiary name
     * truncated.
     */
    public boolean isWarning() {
        return warning;
    }

    /**
     * Reflects only the records built up to this call, so it is final only after getTotOtrTrf.
     */
    public BigInteger getNumRegTot() {
        return numRegTot;
    }

    /**
     * Sum in cents of the amounts accepted so far.
     */
    public BigInteger getImpTot() {
        return impTot;
    }

}
