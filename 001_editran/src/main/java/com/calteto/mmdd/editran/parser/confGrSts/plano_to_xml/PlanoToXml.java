package com.calteto.mmdd.editran.parser.confGrSts.plano_to_xml;

import com.calteto.mmdd.editran.dao.conf3414.iso20022.CustomerPaymentStatusReportV03;
import com.calteto.mmdd.editran.dao.conf3414.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.conf3414.iso20022.TransactionGroupStatus3Code;
import com.calteto.mmdd.editran.dao.confGrSts.ConfGrSts;
import com.calteto.mmdd.editran.dao.confGrSts.EstadoTy;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Transforma de fichero plano (formato registro) con informaci&oacute;n de un fichero CONF Grupo / Estado a un objeto {@link CustomerPaymentStatusReportV03} para
 * ir escribiendo el xml final.
 */
public class PlanoToXml {

    /**
     * Factor&iacute;a JAXB para el objeto {@link CustomerPaymentStatusReportV03}
     */
    private final ObjectFactory factory;

    /**
     * Constructor de la clase. Inicializa la factor&iacute;a.
     */
    public PlanoToXml() {

        factory = new ObjectFactory();
    }

    /**
     * M&eacute;todo encargado de convertir del informe de confirmaci&oacute;n por grupo / estado en una instancia Java del <code>CustomerPaymentStatusReportV03</code>.
     * De esta informaci&oacute;n es desde donde se escribir&aacute; el xml.
     * @param confGrSts Informe de operaciones
     * @return CustomerPaymentStatusReportV03 generado
     * @throws Exception cuando se han encontrado problemas en la transformaci&oacute;n (por errores en los datos)
     */
    public CustomerPaymentStatusReportV03 respuestaConfirmacion(final ConfGrSts confGrSts) throws Exception {

        // Estructura principal
        final CustomerPaymentStatusReportV03 cstmrPmtStsRpt = factory.createCustomerPaymentStatusReportV03();

        // GROUP HEADER
        cstmrPmtStsRpt.setGrpHdr(factory.createGroupHeader36());

        /**
         * ################# REQUIRED: 1..1 Max35Text #################
         * Identifier supplied by the originator of the file to identify the file.
         */
        String msgId;

        msgId = confGrSts.getIdMensaje();
        cstmrPmtStsRpt.getGrpHdr().setMsgId(msgId);

        /**
         * ################# REQUIRED: 1..1 ISODateTime #################
         * Date and time the <Document> was created.
         */
        // Fecha y hora de generacion del PAIN.002
        final XMLGregorianCalendar creDtTm = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
        creDtTm.setYear(Integer.parseInt(confGrSts.getFechaCre().toString().substring(0, 4)));
        creDtTm.setMonth(Integer.parseInt(confGrSts.getFechaCre().toString().substring(4, 6)));
        creDtTm.setDay(Integer.parseInt(confGrSts.getFechaCre().toString().substring(6, 8)));
        creDtTm.setHour(Integer.parseInt(confGrSts.getHoraCre().substring(0, 2)));
        creDtTm.setMinute(Integer.parseInt(confGrSts.getHoraCre().substring(2, 4)));
        creDtTm.setSecond(Integer.parseInt(confGrSts.getHoraCre().substring(4, 6)));
        cstmrPmtStsRpt.getGrpHdr().setCreDtTm(creDtTm);

        // ORIGINAL GRUPO INFORMACION
        cstmrPmtStsRpt.setOrgnlGrpInfAndSts(factory.createOriginalGroupInformation20());

        /**
         * ################# REQUIRED: 1..1 Max35Text #################
         * Unique identifier, as  assigned  by  the  original  instructing  party  for the original file, to unambiguously identify the file.
         */
        String orgnlMsgId;

        orgnlMsgId = confGrSts.getIdMensajeOrig();
        cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setOrgnlMsgId(orgnlMsgId);

        /**
         * ################# OPTIONAL: 0..1 Max35Text #################
         * Specifies the  original message  name identifier to which  the  message refers.
         */
        if (confGrSts.getCodReg().contentEquals("19")) {

            cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setOrgnlMsgNmId("pain.008.001.02");

        } else if (confGrSts.getCodReg().contentEquals("34")) {

            cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setOrgnlMsgNmId("pain.001.001.03");
        }

        /**
         * ################# OPTIONAL: 0..1 Max15NumericText #################
         * Number of individual  transactions  contained in  the original file.
         */
        try {

            cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setOrgnlNbOfTxs(confGrSts.getNumOperacionesOrig().toString());
        } catch (final Exception e) {
            // Campo no obligatorio
        }

        /**
         * ################# OPTIONAL: 0..1 DecimalNumber #################
         * Total  of all individual  transactions  included in  the original file, calculated on  the  basis of the amount.
         */
        try {

            cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setOrgnlCtrlSum(
                    new BigDecimal(confGrSts.getImporteOriginal()).divide(new BigDecimal(100)).setScale(2));
        } catch (final Exception e) {
            // Campo no obligatorio
        }

        /**
         * ################# OPTIONAL: 0..1 #################
         * Specifies the  status  of  the  group of original transactions, preceding this.
         */
        if (confGrSts.getEstadoGrupo() == EstadoTy.ACTC) {
            // Accepted Technical Validation
            cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setGrpSts(TransactionGroupStatus3Code.ACTC);

        } else if (confGrSts.getEstadoGrupo() == EstadoTy.RJCT) {
            // Rejected
            cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setGrpSts(TransactionGroupStatus3Code.RJCT);

            /**
             * ################# OPTIONAL: 0..1 #################
             * Describes the  reason for the  status report.
             */
            try {

                if (!confGrSts.getMotivo().isEmpty()) {

                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().add(factory.createStatusReasonInformation8());
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).setRsn(factory.createStatusReason6Choice());
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd(confGrSts.getMotivo());
                }
            } catch (final Exception e) {
                // Campo no obligatorio
            }
        }

        return cstmrPmtStsRpt;
    }
}
