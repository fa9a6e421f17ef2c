/*
 * Builds the ISO 20022 blocks of a SEPA direct-debit rejection report from flat presentation
 * records. getGrpHdr fills the group header. getOrgGrpInf and getOrgPmtInf describe the referenced
 * message and payment. infoPago builds one transaction with its debtor and creditor data. The
 * instance keeps state: getGrpHdr stores the creation date with its time cleared, and address
 * validation inside infoPago checks that stored date, so getGrpHdr should run first; the warning
 * flag is set when an unstructured address has no country and is never cleared here. Most elements
 * are filled in their own try block that swallows failures, so a bad source field leaves only that
 * element unset, while address validation errors and the group-level status-reason block throw to
 * the caller.
 */
package com.calteto.mmdd.editran.parser.dev19x4_R23.plano_to_xml;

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
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.SequenceType3Code;
import com.calteto.mmdd.editran.dao.transf34_R23.sepa.CabOrdTy;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Constantes;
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

/**
 * Permite la generación de un mensaje XML a partir del contenido de un plano con diferentes versiones de cuaderno. Centraliza partes de la
 * construcción de los mensajes y tiene estado pues guarda información que se utilizará en la conversión de varios campos
 * 
 */
public class PlanoToXml {
    /**
     * Creates the JAXB elements built in this class; it is made once in the constructor and shared
     * by all methods.
     */
    private final ObjectFactory factory;
    /**
     * Run options; the only one read here is isEscribirLibre, in getOrgPmtInf, which decides
     * whether the free-text area supplies the payment information id.
     */
    private final Parametros parametros;
    /**
     * Set to true by getPostalAddressFromAddress when an address has lines but no country; nothing
     * here sets it back to false, so it stays true for the rest of this instance's use and is read
     * through isWarning.
     */
    private boolean warning = false;
    /**
     * Presentation creation date with hour, minute and second cleared, stored by getGrpHdr;
     * getPostalAddress passes it to checkAddress, so it is null until getGrpHdr has run with a
     * readable date.
     */
    private XMLGregorianCalendar fechaCreacion = null;
    private static final Logger logger = LoggerFactory.getLogger(PlanoToXml.class);


    /*************************************************************
     *                  Constructores
     *************************************************************/

    /**
     * Construye una instancia
     */
    public PlanoToXml(Parametros parametros) {
        this.factory = new ObjectFactory();
        this.parametros = parametros;
    }

    /**
     * Convierte la información del registro de cabecera de presentacion al correspondiente en mensaje XML
     * 
     * @param cabPres
     * @return
     */
    public GroupHeader86 getGrpHdr(CabPresTy cabPres) {
        GroupHeader86 grpHdr = factory.createGroupHeader86();

        // MsgId gets the DA prefix when it lacks one and is then cut to 35 characters; e.g. an id
        // of ABC becomes DAABC, while a 40-character id keeps only its first 35. A null id throws
        // inside the block and MsgId is left unset.
        try {
            String msgId = cabPres.getIdFich().trim();

            if (!msgId.startsWith("DA")) {
                msgId = "DA" + msgId;
            }

            if (msgId.length() < 35) {
                grpHdr.setMsgId(msgId);
            } else {
                grpHdr.setMsgId(msgId.substring(0, 35));
            }
        } catch (Exception e) {
            // Campo obligatorio
        }

        try {
            // The calendar returned by getFechCre gets hour, minute and second set to zero, while
            // milliseconds are left as they are. If the date is null, setHour throws, and neither
            // CreDtTm nor the stored creation date is set.
            XMLGregorianCalendar creDtTm = cabPres.getFechCre();
            creDtTm.setHour(0);
            creDtTm.setMinute(0);
            creDtTm.setSecond(0);
            grpHdr.setCreDtTm(creDtTm);
            // Guarda la fecha de creación como atributo
            setFechaCreacion(creDtTm);
        } catch (Exception e) {
            // Campo obligatorio
        }

        // Entity and office codes are each left-padded to four characters, and every space becomes
        // a zero, so entity 49 and office 1 give the key 00490001. That key is looked up in the
        // SepaParser entity table.
        try {
            // obtener entidad y oficina
            String entYOf = String.format("%4s", cabPres.getEntRecept()).replace(" ", "0") + String.format("%4s", cabPres.getOfRecept()).replace(" ", "0");
            // obtener BIC a partir del código de la entidad y oficina
            String bic = null;
            List<ParejaEntidad> entidades = SepaParser.getEntidades();
            // Exact match on entity plus office; the loop does not stop at the first hit, so when
            // several entries share the key, the last one's BIC is kept.
            for (ParejaEntidad entidad : entidades) {
                if (entYOf.equals(entidad.getEntidadYOficina())) {
                    bic = entidad.getBic();
                }
            }
            if (bic == null) {
                // puede que no se haya encontrado por tener un * en la posición 5ª. Se intenta buscar más adelante.
                for (ParejaEntidad entidad : entidades) {
                    // A fallback entry has a * after its four-character entity. It matches any
                    // office of that entity by comparing the first four characters, and again the
                    // last matching entry wins.
                    if (entidad.getEntidadYOficina().substring(4, entidad.getEntidadYOficina().length()).trim().equals("*")) {
                        if (entYOf.startsWith(entidad.getEntidadYOficina().substring(0, 4))) {
                            bic = entidad.getBic();
                        }
                    }
                }
            }

            // With no BIC found, Pattern.matcher(null) throws a NullPointerException that the
            // catch swallows, so CdtrAgt is left out. A BIC that does not fit the ANY_BIC_2014
            // pattern is also left out.
            Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);
            if (m.matches()) {
                grpHdr.setCdtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
                grpHdr.getCdtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
                grpHdr.getCdtrAgt().getFinInstnId().setBICFI(bic);
            }
        } catch (Exception e) {
            // Campo obligatorio
        }

        return grpHdr;
    }

    /**
     * Convierte la información contenida en el registro de cabecera de presentación y algunos registros de cabecera y primer obligatorio al bloque
     * correspondiente de un mensaje XML
     * 
     * @param cabPres
     * @param cabAcrFechTy
     * @param indivPrimObTy
     * @param datosTotales
     * @return
     */
    public OriginalGroupHeader17 getOrgGrpInf(CabPresTy cabPres, CabOrdAcrFechTy cabAcrFechTy, IndivPrimObTy indivPrimObTy, DatosTotales datosTotales) {
        OriginalGroupHeader17 orgGrpHd = factory.createOriginalGroupHeader17();

        try {
            // Combinación de la fecha indicada en el registro de cabecera de orden de cobro a disposición de una entidad y el
            // nombre del fichero original
            if ((new DateConverter().convertConGuiones(cabAcrFechTy.getResto().getAdResto().getIdFichOriginal().trim())) != null) {
                // El nombre de fichero original viene en formato ISO
                orgGrpHd.setOrgnlMsgId(cabAcrFechTy.getResto().getAdResto().getIdFichOriginal().trim());
            } else {
                // El nombre de fichero original no viene en formato ISO
                XMLGregorianCalendar calendar;
                // Second attempt: when the plain converter accepts the id, the XML date string of
                // the result is followed by the characters of the untrimmed id from index 8 on,
                // and the whole is cut to 35 characters.
                if ((calendar = new DateConverter().convert(cabAcrFechTy.getResto().getAdResto().getIdFichOriginal().trim())) != null) {

                    String orgnlMsgId = new DateConverter().toStringXml(calendar)
                        + cabAcrFechTy.getResto().getAdResto().getIdFichOriginal().substring(8, cabAcrFechTy.getResto().getAdResto().getIdFichOriginal().length());

                    // Caps the id at 35 characters; shorter ids are kept whole.
                    int maxLength = (orgnlMsgId.length() < 35 ? orgnlMsgId.length() : 35);
                    orgGrpHd.setOrgnlMsgId(orgnlMsgId.substring(0, maxLength));
                } else {
                    // nombre de fichero no viene en formato ISO ni con un patrón reconocido.
                    StringBuilder orgnlMsgId = new StringBuilder();

                    // Last resort: the first record's original collection date followed by the
                    // trimmed file id. Each part is added in its own try, so a missing date leaves
                    // only the id and a missing id leaves only the date.
                    try {
                        orgnlMsgId.append(new DateConverter().toStringXml(indivPrimObTy.getFechCobOrig()));
                    } catch (Exception ee) {

                    }

                    try {
                        orgnlMsgId.append(cabAcrFechTy.getResto().getAdResto().getIdFichOriginal().trim());
                    } catch (Exception ee) {

                    }

                    // The builder is cut to at most 35 characters; if both parts failed it is
                    // empty, and OrgnlMsgId becomes an empty string.
                    try {
                        orgGrpHd.setOrgnlMsgId(orgnlMsgId.substring(0, (orgnlMsgId.length() < 35 ? orgnlMsgId.length() : 35)));
                    } catch (Exception ee) {

                    }
                }
            }
        } catch (Exception e) {
            // Campo obligatorio
        }

        try {
            // Fixed message name identifier for the referenced message; it does not depend on any
            // input.
            orgGrpHd.setOrgnlMsgNmId("pain.008.001.08");
        } catch (Exception e) {
            // Campo obligatorio
        }

        try {
            // Transaction count from the file totals, written as text; a null count throws and
            // leaves the element unset.
            orgGrpHd.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
        } catch (Exception e) {
            // Campo obligatorio
        }

        try {
            // The total is held in cents: dividing by 100 and setting scale 2 turns 12345 into
            // 123.45 and 100 into 1.00. Any failure in the conversion leaves OrgnlCtrlSum unset.
            orgGrpHd.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
        } catch (Exception e) {
            // Campo obligatorio
        }

        // StsRsnInf: Elemento opcional que se informa cuando hay algún dato rellenado como adicional en la sección LibreAde, que en este caso viene
        // en Status-reason.
        if (!cabPres.getLibre().getLibreAde().getStatusReason().trim().isEmpty()) {
            // The condition above and this block sit outside any try, so a null anywhere in the
            // LibreAde chain or in IdPres throws out of getOrgGrpInf. Only one
            // StatusReasonInformation12 is added, and every index 0 below refers to it.
            orgGrpHd.getStsRsnInf().add(factory.createStatusReasonInformation12());
            String strAnyBIC = cabPres.getIdPres().trim();
            // The originator is written as AnyBIC when the presenter id fits the BIC pattern, and
            // as a plain name otherwise.
            Matcher m = SepaPatterns.ANY_BIC_2014.matcher(strAnyBIC);
            if (m.matches()) {
                orgGrpHd.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
                orgGrpHd.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty38Choice());
                orgGrpHd.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification29());
                orgGrpHd.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setAnyBIC(cabPres.getIdPres().trim());
            } else {
                orgGrpHd.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
                orgGrpHd.getStsRsnInf().get(0).getOrgtr().setNm(cabPres.getIdPres().trim());
            }

            orgGrpHd.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
            // A non-blank presentation-level reason code set here is also what stops getOrgPmtInf
            // and infoPago from adding their own status reasons.
            orgGrpHd.getStsRsnInf().get(0).getRsn().setCd(cabPres.getLibre().getLibreAde().getStatusReason().trim());
        }

        return orgGrpHd;
    }

    /**
     * Genera el bloque correspondiente a la informacion de la transacción orignal en un mensaje XML correspondiente a una devolución
     * 
     * @param cabPres
     * @param cabAcrFech
     * @param datosTotales
     * @return
     */
    public OriginalPaymentInstruction32 getOrgPmtInf(CabPresTy cabPres, CabOrdAcrFechTy cabAcrFech, DatosTotales datosTotales) {
        OriginalPaymentInstruction32 pago = factory.createOriginalPaymentInstruction32();

        try {
            // OrgnlPmtInfId sources, in order: the first 35 characters of the free area when
            // EscribirLibre is on and they are not blank, then the OrgnlPmtInfId field, then the
            // original file id. A free area shorter than 35 characters makes substring throw, and
            // the catch then leaves the element unset without trying the later sources.
            if (parametros.isEscribirLibre() && (cabAcrFech.getResto().getAdResto().getLibre().substring(0, 35) != null)
                && !cabAcrFech.getResto().getAdResto().getLibre().substring(0, 35).trim().isEmpty()) {
                pago.setOrgnlPmtInfId(cabAcrFech.getResto().getAdResto().getLibre().substring(0, 35).trim());
            } else if (cabAcrFech.getResto().getAdResto().getOrgnlPmtInfId() != null && !cabAcrFech.getResto().getAdResto().getOrgnlPmtInfId().trim().isEmpty()) {
                pago.setOrgnlPmtInfId(cabAcrFech.getResto().getAdResto().getOrgnlPmtInfId().trim());
            } else {
                pago.setOrgnlPmtInfId(cabAcrFech.getResto().getAdResto().getIdFichOriginal().trim());
            }
        } catch (Exception e) {
            // Campo obligatorio
        }

        try {
            // Same count and cents-to-euro conversion as in getOrgGrpInf, so both blocks carry the
            // same totals.
            pago.setOrgnlNbOfTxs(datosTotales.getNumRegIndiv().toString());
        } catch (Exception e) {
            // Campo obligatorio
        }

        try {
            // E.g. 250000 cents becomes 2500.00.
            pago.setOrgnlCtrlSum(new BigDecimal(datosTotales.getImpTot()).divide(new BigDecimal(100)).setScale(2));
        } catch (Exception e) {
            // Campo obligatorio
        }

        // StsRsnInf: Elemento opcional que se informa cuando no hay algún dato rellenado como adicional en la sección LibreAde, que en este caso viene
        // en Status-reason.
        try {
            // A payment-level reason is added only when the presentation carries none. Both the
            // originator and the reason code in the free header area must be non-blank, and a null
            // anywhere in the chain skips the whole block through the catch.
            if (cabPres.getLibre().getLibreAde().getStatusReason().trim().isEmpty()) {
                // Se puede informar el elemento opcional pues el campo LibreAde.Status-reason está vacío (condición del "if") y los campos
                // Ad-resto.Orgtr y Ad-resto.Status-reason están llenos.
                if (!cabAcrFech.getResto().getAdResto().getOrgtr().trim().isEmpty() && !cabAcrFech.getResto().getAdResto().getStatusReason().trim().isEmpty()) {
                    pago.getStsRsnInf().add(factory.createStatusReasonInformation12());
                    pago.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());

                    // The originator becomes AnyBIC when it fits the BIC pattern, and a name
                    // otherwise, as at group level.
                    Matcher m = SepaPatterns.ANY_BIC_2014.matcher(cabAcrFech.getResto().getAdResto().getOrgtr().trim());
                    if (m.matches()) {
                        pago.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty38Choice());
                        pago.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification29());
                        pago.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setAnyBIC(cabAcrFech.getResto().getAdResto().getOrgtr().trim());
                    } else {
                        pago.getStsRsnInf().get(0).getOrgtr().setNm(cabAcrFech.getResto().getAdResto().getOrgtr().trim());
                    }

                    pago.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
                    pago.getStsRsnInf().get(0).getRsn().setCd(cabAcrFech.getResto().getAdResto().getStatusReason().trim());
                }
            }
        } catch (Exception e) {
            // Campo opcional
        }

        return pago;
    }

    /**
     * 
     * Convierte la informacion de la transaccion individual al correspondiente bloque de un mensaje XML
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
    public PaymentTransaction105 infoPago(CabPresTy cabPres, CabOrdAcrFechTy cabAcrFech, DireccEstructOrdAcrTy direccStructAcr, IndivPrimObTy indivPrimOb,
        DireccEstructBenDeuTy direccStructDeu, IndivSegOpTy indivSegOp) throws Exception {
        PaymentTransaction105 pmtTxInf = factory.createPaymentTransaction105();

        try {
            // StsId and OrgnlInstrId come from the second optional record; when indivSegOp is
            // null, the call chain throws and the catch leaves them out.
            if (indivSegOp.getResto().getAdSegundo().getEstatusId() != null && !indivSegOp.getResto().getAdSegundo().getEstatusId().trim().isEmpty()) {
                pmtTxInf.setStsId(indivSegOp.getResto().getAdSegundo().getEstatusId().trim());
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            if (indivSegOp.getResto().getAdSegundo().getOrgnlInstrId() != null && !indivSegOp.getResto().getAdSegundo().getOrgnlInstrId().trim().isEmpty()) {
                pmtTxInf.setOrgnlInstrId(indivSegOp.getResto().getAdSegundo().getOrgnlInstrId().trim());
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // The end-to-end id is copied only when non-blank; a null reference throws and is
            // ignored.
            if (!indivPrimOb.getReferencia().getAdReferenciaAd().trim().isEmpty()) {
                pmtTxInf.setOrgnlEndToEndId(indivPrimOb.getReferencia().getAdReferenciaAd().trim());
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // Every transaction is reported with status RJCT, whatever the input.
            pmtTxInf.setTxSts("RJCT");
        } catch (Exception e) {
            // Campo obligatorio
        }

        // A transaction-level reason is added only when neither header carries a reason and the
        // record's return code is non-blank. As a result, the reason appears at just one level of
        // the message.
        try {
            // Elemento opcional que se informa cuando no hay algún dato de rechazo rellenado como adicional en las cabeceras.
            if (cabPres.getLibre().getLibreAde().getStatusReason().trim().isEmpty()
                && cabAcrFech.getResto().getAdResto().getStatusReason().trim().isEmpty() && !indivPrimOb.getMotDevo().trim().isEmpty()) {

                // Makes sure index 0 exists before it is used below.
                if (pmtTxInf.getStsRsnInf().isEmpty()) {
                    pmtTxInf.getStsRsnInf().add(factory.createStatusReasonInformation12());
                }
                pmtTxInf.getStsRsnInf().get(0).setOrgtr(factory.createPartyIdentification135());
                // Originator preference: the second record's originator, as AnyBIC when it fits
                // the pattern and as a name otherwise. Without that record, or with a blank value,
                // the creditor's name from the header is used.
                if (indivSegOp != null && !indivSegOp.getResto().getAdSegundo().getOrgtr().trim().isEmpty()) {
                    Matcher m = SepaPatterns.ANY_BIC_2014.matcher(indivSegOp.getResto().getAdSegundo().getOrgtr().trim());
                    if (m.matches()) {
                        pmtTxInf.getStsRsnInf().get(0).getOrgtr().setId(factory.createParty38Choice());
                        pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().setOrgId(factory.createOrganisationIdentification29());
                        pmtTxInf.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().setAnyBIC(indivSegOp.getResto().getAdSegundo().getOrgtr().trim());
                    } else {
                        pmtTxInf.getStsRsnInf().get(0).getOrgtr().setNm(indivSegOp.getResto().getAdSegundo().getOrgtr().trim());
                    }
                } else {
                    pmtTxInf.getStsRsnInf().get(0).getOrgtr().setNm(cabAcrFech.getNomOrdAcr().trim());
                }

                pmtTxInf.getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
                // The return code is passed untrimmed, unlike most other values set in this
                // method.
                pmtTxInf.getStsRsnInf().get(0).getRsn().setCd(indivPrimOb.getMotDevo());
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // OrgnlTxRef is created here; later blocks create it again only if it is still null,
            // so they can rely on it existing. The amount is in cents, e.g. 4999 becomes 49.99 in
            // EUR.
            pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());

            pmtTxInf.getOrgnlTxRef().setAmt(factory.createAmountType4Choice());
            pmtTxInf.getOrgnlTxRef().getAmt().setInstdAmt(factory.createActiveOrHistoricCurrencyAndAmount());
            pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setCcy("EUR");
            pmtTxInf.getOrgnlTxRef().getAmt().getInstdAmt().setValue(new BigDecimal(indivPrimOb.getImporte()).divide(new BigDecimal(100)).setScale(2));
        } catch (Exception e) {
            // Campo obligatorio
        }

        try {
            if (pmtTxInf.getOrgnlTxRef() == null) {
                pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
            }
            // Collection date from the first record and settlement date from the header's return
            // date; if the second getter throws, the first date stays set.
            pmtTxInf.getOrgnlTxRef().setReqdColltnDt(indivPrimOb.getFechCobOrig());
            pmtTxInf.getOrgnlTxRef().setIntrBkSttlmDt(cabAcrFech.getFechDevo());
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // The creditor scheme id is written as a private identification whose proprietary
            // scheme name is SEPA, and only when the header id is non-blank.
            if (cabAcrFech.getIdOrdAcr() != null && !cabAcrFech.getIdOrdAcr().trim().isEmpty()) {

                if (pmtTxInf.getOrgnlTxRef() == null) {
                    pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
                }
                pmtTxInf.getOrgnlTxRef().setCdtrSchmeId(factory.createPartyIdentification135());
                pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().setId(factory.createParty38Choice());
                pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().setPrvtId(factory.createPersonIdentification13());
                pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setId(cabAcrFech.getIdOrdAcr().trim());
                pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).setSchmeNm(factory.createPersonIdentificationSchemeName1Choice());
                pmtTxInf.getOrgnlTxRef().getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getSchmeNm().setPrtry("SEPA");
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            if (pmtTxInf.getOrgnlTxRef() == null) {
                pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
            }
            // PmtTpInf is created here with service level SEPA, and the following blocks fill it
            // in.
            pmtTxInf.getOrgnlTxRef().setPmtTpInf(factory.createPaymentTypeInformation27());

            pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().add(factory.createServiceLevel8Choice());
            pmtTxInf.getOrgnlTxRef().getPmtTpInf().getSvcLvl().get(0).setCd("SEPA");
        } catch (Exception e) {
            // Campo obligatorio
        }

        try {
            // The version field picks the local instrument: 19143 gives CORE, 19154 gives COR1 and
            // 19445 gives B2B. Any other version leaves LclInstrm present but without a code.
            pmtTxInf.getOrgnlTxRef().getPmtTpInf().setLclInstrm(factory.createLocalInstrument2Choice());

            // OBSERVACION: El tipo de adeudo puede ser CORE/COR1/B2B
            if (cabPres.getVersCuad().trim().equals("19143")) { // versión SEPA Ciclo 19143
                pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("CORE");
            } else if (cabPres.getVersCuad().trim().equals("19154")) { // versión SEPA Ciclo 19154
                pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("COR1");
            } else if (cabPres.getVersCuad().trim().equals("19445")) {
                pmtTxInf.getOrgnlTxRef().getPmtTpInf().getLclInstrm().setCd("B2B");
            }
        } catch (Exception e) {
            // Campo obligatorio
        }

        try {
            // The record's sequence code must be accepted by SequenceType3Code.fromValue; if that
            // call throws, SeqTp is left out.
            pmtTxInf.getOrgnlTxRef().getPmtTpInf().setSeqTp(SequenceType3Code.fromValue(indivPrimOb.getCodigo().getAdSecuencia()));
        } catch (Exception e) {
            // Campo obligatorio
        }

        try {
            // Category purpose is set only when non-blank; a null value throws on trim and is
            // skipped.
            String catProp = indivPrimOb.getCatProp().trim();
            if (catProp != null && !catProp.isEmpty()) {
                pmtTxInf.getOrgnlTxRef().getPmtTpInf().setCtgyPurp(factory.createCategoryPurpose1Choice());
                pmtTxInf.getOrgnlTxRef().getPmtTpInf().getCtgyPurp().setCd(catProp);
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // The mandate id creates MndtRltdInf only when the reference is non-blank.
            if (!indivPrimOb.getReferencia1().getAdRefUnicMdto().trim().isEmpty()) {
                pmtTxInf.getOrgnlTxRef().setMndtRltdInf(factory.createMandateRelatedInformation14());
                pmtTxInf.getOrgnlTxRef().getMndtRltdInf().setMndtId(indivPrimOb.getReferencia1().getAdRefUnicMdto().trim());
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // MndtRltdInf is created if the mandate block did not make one, so the signature date
            // can be set even without a mandate id.
            if (pmtTxInf.getOrgnlTxRef().getMndtRltdInf() == null) {
                pmtTxInf.getOrgnlTxRef().setMndtRltdInf(factory.createMandateRelatedInformation14());
            }
            pmtTxInf.getOrgnlTxRef().getMndtRltdInf().setDtOfSgntr(indivPrimOb.getCampo9().getAdFechaFirmaMdto());
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // The concept becomes a single unstructured remittance line when non-blank.
            String cpto = indivPrimOb.getCpto().trim();
            if (cpto != null && !cpto.isEmpty()) {
                pmtTxInf.getOrgnlTxRef().setRmtInf(factory.createRemittanceInformation16());
                pmtTxInf.getOrgnlTxRef().getRmtInf().getUstrd().add(cpto);
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // A new Party40Choice is created here, so the Pty check below finds it empty and
            // creates the party that receives the debtor name.
            if (!indivPrimOb.getNombre().trim().isEmpty()) {
                pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());
                if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null) {
                    pmtTxInf.getOrgnlTxRef().getDbtr().setPty(factory.createPartyIdentification135());
                }
                pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setNm(indivPrimOb.getNombre().trim());
            }
        } catch (Exception e) {
            // Campo opcional
        }

        // The debtor address merges the record's unstructured address with the structured record
        // when there is one. This call is outside any try: a validation exception from
        // checkAddress leaves infoPago, so one bad address stops the whole transaction.
        PostalAddress24 postalAddress = getPostalAddress(indivPrimOb.getAddress(), direccStructDeu != null ? direccStructDeu.getEstructDirecc() : null,
            getFechaCreacion());
        // A non-null address needs the full OrgnlTxRef, Dbtr and Pty chain, so each missing link
        // is created; a party already holding the name is kept.
        if (postalAddress != null) {
            if (pmtTxInf.getOrgnlTxRef() == null) {
                pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
            }
            if (pmtTxInf.getOrgnlTxRef().getDbtr() == null) {
                pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());
            }
            if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null) {
                pmtTxInf.getOrgnlTxRef().getDbtr().setPty(factory.createPartyIdentification135());
            }
            pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setPstlAdr(postalAddress);
        }

        try {
            if (indivPrimOb.getTipoIdBenDeu() == 1) {
                String idDeuCod = indivPrimOb.getIdBenDeuCod().trim();
                String idDeuCodSecond = "";

                // The second record's id is read only when that record exists; a null inside its
                // chain throws and drops the id block.
                if (indivSegOp != null) {
                    idDeuCodSecond = indivSegOp.getResto().getAdSegundo().getIdDeuSegundo().trim();
                }

                String strId = null;
                String strBIC = null;
                String strLEI = null;

                if (idDeuCod != null && !idDeuCod.isEmpty()) {
                    if (idDeuCod.startsWith("I")) {
                        strId = idDeuCod.substring(1).trim();
                    } else {
                        if (idDeuCod.startsWith("A")) {
                            strBIC = idDeuCod.substring(1).trim();
                        } else {
                            if (idDeuCod.startsWith("L")) {
                                strLEI = idDeuCod.substring(1).trim();
                            } else {
                                throw new Exception("Identificación del deudor no reconocida. El primer caracter esperado es uno de I, A o L.");
                            }
                        }
                    }
                    // A second id counts only when the first was of type I. It may add a BIC
                    // (prefix A) or a LEI (prefix L), and any other prefix throws as above.
                    if (strId != null && idDeuCodSecond != null && !idDeuCodSecond.isEmpty()) {
                        if (idDeuCodSecond.startsWith("A")) {
                            strBIC = idDeuCodSecond.substring(1).trim();
                        } else {
                            if (idDeuCodSecond.startsWith("L")) {
                                strLEI = idDeuCodSecond.substring(1).trim();
                            } else {
                                throw new Exception("Segunda identificación del deudor no reconocida. El primer caracter esperado es uno de A o L.");
                            }
                        }
                    }

                    // Each level of the debtor chain is created only if absent, so a name or
                    // address set earlier stays in place.
                    if (pmtTxInf.getOrgnlTxRef().getDbtr() == null) {
                        pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());
                    }
                    if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null) {
                        pmtTxInf.getOrgnlTxRef().getDbtr().setPty(factory.createPartyIdentification135());
                    }

                    if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId() == null) {
                        pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setId(factory.createParty38Choice());
                    }
                    if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId() == null) {
                        pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().setOrgId(factory.createOrganisationIdentification29());
                    }

                    if (strId != null) {
                        // One Othr entry is reused. Its issuer is copied from campo15 when
                        // non-blank, inside its own try, so a missing issuer still keeps the id.
                        if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().isEmpty()) {
                            pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().add(factory.createGenericOrganisationIdentification1());
                        }
                        pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().get(0).setId(strId);

                        try {
                            if (!indivPrimOb.getCampo15().getAdIdBenDeuEmiCod().trim().isEmpty()) {
                                pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().getOthr().get(0)
                                    .setIssr(indivPrimOb.getCampo15().getAdIdBenDeuEmiCod().trim());
                            }
                        } catch (Exception e) {
                            // Campo opcional
                        }
                    }
                    // BIC and LEI are exclusive here: the LEI is written only when no BIC was
                    // found.
                    if (strBIC != null) {
                        pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().setAnyBIC(strBIC);
                    } else {
                        if (strLEI != null) {
                            pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getOrgId().setLEI(strLEI);
                        }
                    }
                }
            } else {
                // Private id (type 2): the chain down to PrvtId is built when the code is
                // non-blank. The J or B prefix then decides what is filled, and any other prefix
                // leaves PrvtId empty.
                if (indivPrimOb.getTipoIdBenDeu() == 2) {
                    String idBenCod = indivPrimOb.getIdBenDeuCod().trim();

                    if (!idBenCod.isEmpty()) {
                        if (pmtTxInf.getOrgnlTxRef().getDbtr() == null) {
                            pmtTxInf.getOrgnlTxRef().setDbtr(factory.createParty40Choice());
                        }
                        if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty() == null) {
                            pmtTxInf.getOrgnlTxRef().getDbtr().setPty(factory.createPartyIdentification135());
                        }
                        if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId() == null) {
                            pmtTxInf.getOrgnlTxRef().getDbtr().getPty().setId(factory.createParty38Choice());
                        }
                        if (pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId() == null) {
                            pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().setPrvtId(factory.createPersonIdentification13());
                        }
                    }
                    // Prefix J: the rest of the code becomes the Othr id, with its issuer when
                    // campo15 is non-blank.
                    if (idBenCod.startsWith("J")) {
                        pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().add(factory.createGenericPersonIdentification1());
                        pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().get(0).setId(idBenCod.substring(1));
                        try {
                            if (indivPrimOb.getCampo15().getAdIdBenDeuEmiCod() != null
                                && !indivPrimOb.getCampo15().getAdIdBenDeuEmiCod().trim().isEmpty()) {
                                pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getOthr().get(0)
                                    .setIssr(indivPrimOb.getCampo15().getAdIdBenDeuEmiCod().trim());
                            }
                        } catch (Exception e) {
                            // Campo opcional
                        }
                    } else {
                        // Prefix B: fixed slices hold the birth date (index 1 to 9), province (9
                        // to 21), city (21 to 33) and country (33 to 35), and blank slices are
                        // skipped. A code shorter than 35 characters throws at the first slice
                        // past its end, keeping the parts already set.
                        if (idBenCod.startsWith("B")) {
                            pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().setDtAndPlcOfBirth(factory.createDateAndPlaceOfBirth1());

                            if (!idBenCod.substring(1, 9).trim().isEmpty()) {
                                pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth()
                                    .setBirthDt(new DateConverter().convert(idBenCod.substring(1, 9).trim()));
                            }
                            if (!idBenCod.substring(9, 21).trim().isEmpty()) {
                                pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth()
                                    .setPrvcOfBirth(idBenCod.substring(9, 21).trim());
                            }
                            if (!idBenCod.substring(21, 33).trim().isEmpty()) {
                                pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth()
                                    .setCityOfBirth(idBenCod.substring(21, 33).trim());
                            }
                            if (!idBenCod.substring(33, 35).trim().isEmpty()) {
                                pmtTxInf.getOrgnlTxRef().getDbtr().getPty().getId().getPrvtId().getDtAndPlcOfBirth()
                                    .setCtryOfBirth(idBenCod.substring(33, 35).trim());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // Debtor IBAN is set only when the account field is non-blank.
            if (!indivPrimOb.getCuenDeu().trim().isEmpty()) {
                pmtTxInf.getOrgnlTxRef().setDbtrAcct(factory.createCashAccount38());
                pmtTxInf.getOrgnlTxRef().getDbtrAcct().setId(factory.createAccountIdentification4Choice());
                pmtTxInf.getOrgnlTxRef().getDbtrAcct().getId().setIBAN(indivPrimOb.getCuenDeu().trim());
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // A blank or missing debtor BIC goes to the catch. There, DbtrAgt is filled with the
            // Othr id NOTPROVIDED, so the agent element is still present.
            String bicDeudor = indivPrimOb.getBic().trim();

            if (bicDeudor == null || bicDeudor.isEmpty()) {
                throw new Exception();
            }

            pmtTxInf.getOrgnlTxRef().setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
            pmtTxInf.getOrgnlTxRef().getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
            pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().setBICFI(bicDeudor);
        } catch (Exception e) {
            // Se informa NOTPROVIDED en el elemento del mensaje XML, porque el elemento XML
            // OrgnlTxRef.DbtrAgt (Branch and Financial Institution Identification 6) es obligatorio y no se ha podido generar un dato válido
            pmtTxInf.getOrgnlTxRef().setDbtrAgt(factory.createBranchAndFinancialInstitutionIdentification6());
            pmtTxInf.getOrgnlTxRef().getDbtrAgt().setFinInstnId(factory.createFinancialInstitutionIdentification18());
            pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().setOthr(factory.createGenericFinancialIdentification1());
            pmtTxInf.getOrgnlTxRef().getDbtrAgt().getFinInstnId().getOthr().setId("NOTPROVIDED");
        }

        try {
            // Creditor name from the creditor header, only when non-blank.
            if (!cabAcrFech.getNomOrdAcr().trim().isEmpty()) {
                pmtTxInf.getOrgnlTxRef().setCdtr(factory.createParty40Choice());
                pmtTxInf.getOrgnlTxRef().getCdtr().setPty(factory.createPartyIdentification135());
                pmtTxInf.getOrgnlTxRef().getCdtr().getPty().setNm(cabAcrFech.getNomOrdAcr().trim());
            }
        } catch (Exception e) {
            // Campo opcional
        }

        // Ensures OrgnlTxRef exists before the creditor address is attached.
        if (pmtTxInf.getOrgnlTxRef() == null) {
            pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
        }

        // Creditor address from the header's unstructured and structured parts; as with the debtor
        // address, a validation exception here leaves infoPago.
        postalAddress = getPostalAddress(cabAcrFech.getAdrOrdAcr(), direccStructAcr != null ? direccStructAcr.getEstructDirecc() : null, getFechaCreacion());
        if (postalAddress != null) {
            if (pmtTxInf.getOrgnlTxRef() == null) {
                pmtTxInf.setOrgnlTxRef(factory.createOriginalTransactionReference28());
            }
            if (pmtTxInf.getOrgnlTxRef().getCdtr() == null) {
                pmtTxInf.getOrgnlTxRef().setCdtr(factory.createParty40Choice());
            }
            if (pmtTxInf.getOrgnlTxRef().getCdtr().getPty() == null) {
                pmtTxInf.getOrgnlTxRef().getCdtr().setPty(factory.createPartyIdentification135());
            }
            pmtTxInf.getOrgnlTxRef().getCdtr().getPty().setPstlAdr(postalAddress);
        }

        try {
            // Creditor IBAN from the header when non-blank.
            if (!cabAcrFech.getCuenOrdAcr().trim().isEmpty()) {
                pmtTxInf.getOrgnlTxRef().setCdtrAcct(factory.createCashAccount38());
                pmtTxInf.getOrgnlTxRef().getCdtrAcct().setId(factory.createAccountIdentification4Choice());
                pmtTxInf.getOrgnlTxRef().getCdtrAcct().getId().setIBAN(cabAcrFech.getCuenOrdAcr().trim());
            }
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // Purpose code from campo18 when non-blank.
            if (!indivPrimOb.getCampo18().getAdProposito().trim().isEmpty()) {
                pmtTxInf.getOrgnlTxRef().setPurp(factory.createPurpose2Choice());
                pmtTxInf.getOrgnlTxRef().getPurp().setCd(indivPrimOb.getCampo18().getAdProposito().trim());
            }
        } catch (Exception e) {
            // Campo opcional
        }

        return pmtTxInf;
    }

    /**
     * Construye la dirección postal a partir de la dirección no estructurada
     * 
     * @param address
     * @return
     * @throws Exception
     */
    private PostalAddress24 getPostalAddressFromAddress(AddressTy address) throws Exception {

        PostalAddress24 postalAddress = factory.createPostalAddress24();

        try {
            // First AdrLine: the street text followed directly by at most the first 20 characters
            // of the postal-code-and-locality field, with no separator and no trimming. E.g. a
            // 30-character code field puts 20 characters here and the last 10 into the second
            // line.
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
        } catch (Exception e) {

        }

        try {
            // Second AdrLine: the part of the code field past 20 characters, then the province; it
            // is added only when the result is not blank.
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
        } catch (Exception e) {
            // Campo opcional
        }

        try {
            // The country is copied untrimmed; a blank value leaves Ctry null.
            String ctry = address.getPais();

            if (ctry != null && !ctry.trim().isEmpty()) {
                postalAddress.setCtry(ctry);
            }
        } catch (Exception e) {
            // Campo opcional
        }

        // Comprueba la condición " Ad-direcc-xx-Pais no informado y sí se informan Ad-direcc-xx-Via-Nombre y
        // Num/Dom o Cod-Postal/Localidad" no se cumple.
        try {
            // Lines without a country do not fail here: they only log a warning and set the
            // warning flag. The inner tries turn a missing first or second line into null.
            String ctry = null;
            String adrLine1 = null;
            String adrLine2 = null;

            try {
                if (postalAddress != null && postalAddress.getCtry() != null) {
                    ctry = postalAddress.getCtry();
                }
            } catch (Exception ee) {

            }

            try {
                adrLine1 = postalAddress.getAdrLine().get(0);
            } catch (Exception ee) {

            }

            try {
                adrLine2 = postalAddress.getAdrLine().get(1);
            } catch (Exception ee) {

            }

            if ((ctry == null || ctry.isEmpty()) && ((adrLine1 != null && !adrLine1.isEmpty()) || (adrLine2 != null && !adrLine2.isEmpty()))) {
                logger.warn("Se ha informado la direccion \"" + adrLine1 + "\" sin pais.");
                warning = true;
            }
        } catch (Exception e) {
            throw new Exception("El campo <Ctry> es obligatorio si se cumplimenta alguno de los componentes de la direccion");
        }

        // With no line and no country the result is null, which getPostalAddress replaces with an
        // empty address.
        if (postalAddress.getAdrLine().isEmpty() && postalAddress.getCtry() == null) {
            postalAddress = null;
        }

        return postalAddress;
    }

    /**
     * Construye la dirección postal combinando la dirección no estructurada y la estructurada
     * 
     * @param address
     * @param structAddress
     * @param fechaAValidar
     * @return
     * @throws Exception
     */
    protected PostalAddress24 getPostalAddress(AddressTy address, StructAddressTy structAddress, XMLGregorianCalendar fechaAValidar) throws Exception {

        // An empty PostalAddress24 is used when the unstructured part gave nothing, so the
        // structured fields always have a target.
        PostalAddress24 postalAddress = getPostalAddressFromAddress(address);
        if (postalAddress == null) {
            postalAddress = factory.createPostalAddress24();
        }

        // Each structured value goes to Comprobaciones.setIfNotEmpty with its setter. These run
        // after the unstructured part, so a country written here replaces the one taken from the
        // unstructured address. A null structAddress throws on the first call, and every
        // structured field is skipped.
        try {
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
            Comprobaciones.setIfNotEmpty(structAddress.getCountry(), postalAddress::setCtry);
        } catch (Exception e) {
            // Campo opcional
        }

        // Validation receives the creation date stored by getGrpHdr, and its exceptions propagate
        // to the caller.
        checkAddress(postalAddress, getFechaCreacion());

        // The address is dropped unless it has a first line or both a town and a country; e.g. an
        // address with nothing filled returns null.
        if ((postalAddress.getAdrLine().isEmpty() || postalAddress.getAdrLine().get(0) == null) && (postalAddress.getTwnNm() == null || postalAddress.getCtry() == null)) {
            postalAddress = null;
        }

        return postalAddress;
    }

    /**
     * Comprobaciones de la dirección
     * 
     * @param postalAddress
     * @param fechaAValidar
     * @throws Exception
     */
    protected static void checkAddress(PostalAddress24 postalAddress, XMLGregorianCalendar fechaAValidar) throws Exception {
        String twnNm = null;
        String ctry = null;
        String adrLine1 = null;
        String adrLine3 = null;
        boolean bHayMasQuePais = false;

        // Checks run only when Comprobaciones.algunCampoStringNoEsNull reports some string field
        // set. bHayMasQuePais records whether any structured field other than the country is
        // present.
        if (postalAddress != null && Comprobaciones.algunCampoStringNoEsNull(postalAddress)) {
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
            if (postalAddress.getFlr() != null) {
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

            if (postalAddress.getCtry() != null) {
                ctry = postalAddress.getCtry();
            }

            try {
                // A missing first line stays null, which the rules below read as no unstructured
                // part.
                adrLine1 = postalAddress.getAdrLine().get(0);
            } catch (Exception e) {

            }

            try {
                // The third line is read only to reject it; a missing one stays null.
                adrLine3 = postalAddress.getAdrLine().get(2);
            } catch (Exception e) {

            }

            // A structured or hybrid address needs a town. The message starts with up to 20
            // characters of the first line when there is one, which marks the hybrid case.
            if (bHayMasQuePais && (twnNm == null || twnNm.isEmpty())) {

                if (adrLine1 != null && !adrLine1.isEmpty()) {
                    throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1)
                        + "...: la etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma híbrida.");
                } else {
                    throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la dirección de forma estruturada.");
                }
            }

            // Same rule for the country, with the same choice of message.
            if (bHayMasQuePais && (ctry == null || ctry.isEmpty())) {

                if (adrLine1 != null && !adrLine1.isEmpty()) {
                    throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1)
                        + "...: la etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma híbrida.");
                } else {
                    throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la dirección de forma estruturada.");
                }
            }

            if (adrLine3 != null && !adrLine3.isEmpty()) {
                throw new Exception("No están permitidas más de dos etiquetas <AdrLine> en una misma dirección.");
            }

            // Without a first line, both town and country are required; e.g. an address holding
            // only a country reaches here with no town and throws.
            if (adrLine1 == null && (twnNm == null || ctry == null)) {
                throw new Exception("Las etiquetas <TwnNm> y <Ctry> son obligatorias cuando la dirección se informa de manera estructurada.");
            }

            // A purely unstructured address (lines but no structured field besides the country)
            // throws when fechaEsAnterior reports the date is not before
            // FECHA_LIMITE_DIRECC_NO_ESTRUCT, and otherwise only logs a warning.
            if (adrLine1 != null && !adrLine1.isEmpty() && !bHayMasQuePais) {
                if (!Comprobaciones.fechaEsAnterior(fechaAValidar, Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT)) {
                    throw new Exception(
                        (adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: desde el día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no está permitido informar la dirección de forma no estructurada.");
                } else {
                    String strAdrLnMostrar = (adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1);

                    logger.warn(strAdrLnMostrar + "...: a partir del día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT
                        + " no estará permitido informar la dirección de forma no estructurada.");
                }
            }
        }
    }

    /**
     * @return the warning
     */
    public boolean isWarning() {
        // True once any unstructured address without a country has been met by this instance.
        return warning;
    }

    /**
     * Devuelve una copia de la fecha de creación de la cabecera de orden sin incluir la hora
     * 
     * @param cabOrd
     * @return
     */
    public XMLGregorianCalendar preparaFechaCreacion(CabOrdTy cabOrd) {
        // Returns null for a missing header or a missing date.
        if((cabOrd == null) || (cabOrd.getFechCre() == null)) {
            return null;
        } else {
            // Works on a clone, so the header's own calendar is left untouched. Unlike getGrpHdr,
            // this also clears milliseconds.
            XMLGregorianCalendar creDtTm = (XMLGregorianCalendar)cabOrd.getFechCre().clone();
            creDtTm.setHour(0);
            creDtTm.setMinute(0);
            creDtTm.setSecond(0);
            creDtTm.setMillisecond(0);

            return creDtTm;
        }
    }

    /**
     * @return the fechaCreacion
     */
    private XMLGregorianCalendar getFechaCreacion() {
        return fechaCreacion;
    }

    /**
     * @param fechaCreacion the fechaCreacion to set
     */
    private void setFechaCreacion(XMLGregorianCalendar fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }
}
