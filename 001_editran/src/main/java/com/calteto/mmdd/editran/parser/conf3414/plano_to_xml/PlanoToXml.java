package com.calteto.mmdd.editran.parser.conf3414.plano_to_xml;

import com.calteto.mmdd.editran.dao.conf3414.ConfTGSS;
import com.calteto.mmdd.editran.dao.conf3414.iso20022.CustomerPaymentStatusReportV03;
import com.calteto.mmdd.editran.dao.conf3414.iso20022.ObjectFactory;
import com.calteto.mmdd.editran.dao.conf3414.iso20022.TransactionGroupStatus3Code;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class PlanoToXml {
    
    private final ObjectFactory factory = new ObjectFactory();
    
    public CustomerPaymentStatusReportV03 respuestaConfirmacion(ConfTGSS confTGSS) throws Exception {        
        CustomerPaymentStatusReportV03 cstmrPmtStsRpt = this.factory.createCustomerPaymentStatusReportV03();
        BigIntegerConverter converter = new BigIntegerConverter();
        
        cstmrPmtStsRpt.setGrpHdr(this.factory.createGroupHeader36());
        String codEnt = ("0000" + converter.toString(confTGSS.getCodEntidad()));
        String msgId = String.format("%02d", confTGSS.getTipoEnvI()) 
                + converter.toString(confTGSS.getFechaCre()) 
                + codEnt.substring(codEnt.length() - 4) 
                + (confTGSS.getAmplRef() == null ? "" : confTGSS.getAmplRef());
        cstmrPmtStsRpt.getGrpHdr().setMsgId(msgId);
        XMLGregorianCalendar creDtTm = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
        creDtTm.setYear(Integer.parseInt(confTGSS.getFechaCre().toString().substring(0, 2)) + 2000);
        creDtTm.setMonth(Integer.parseInt(confTGSS.getFechaCre().toString().substring(2, 4)));
        creDtTm.setDay(Integer.parseInt(confTGSS.getFechaCre().toString().substring(4, 6)));
        creDtTm.setHour(0);
        creDtTm.setMinute(0);
        creDtTm.setSecond(0);
        cstmrPmtStsRpt.getGrpHdr().setCreDtTm(creDtTm);
        
        cstmrPmtStsRpt.setOrgnlGrpInfAndSts(this.factory.createOriginalGroupInformation20());
        cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setOrgnlMsgId(msgId);
        cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setOrgnlMsgNmId("pain.001.001.03");
        cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setOrgnlCtrlSum(new BigDecimal(confTGSS.getImporteTotRec()).divide(new BigDecimal(100)).setScale(2));
        
        if (confTGSS.getResultTransm().equals(BigInteger.ZERO)) {
            cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setGrpSts(TransactionGroupStatus3Code.ACTC);
        } else {
            cstmrPmtStsRpt.getOrgnlGrpInfAndSts().setGrpSts(TransactionGroupStatus3Code.RJCT);
            cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().add(this.factory.createStatusReasonInformation8());
            cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).setRsn(this.factory.createStatusReason6Choice());
            switch (confTGSS.getResultTransm().intValue()) {
                case 1: /* Importe Distinto a la Suma de los Registros */
                case 7: /* Importe de Cargo Distinto a la Suma de Importes de los Registros de Individuales de Cargo */
                case 10: /* Importe de Abono Distinto a la Suma de Importes de los Registros de Individuales de Abono */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("FF01");
                    break;
                case 2:/* Solicitud de Devolución rechazada por el Emisor */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("RC01");
                    break;
                case 4:/* Divisa y Ordenante/Beneficiario en Régimen de Libra de Divisas sin Indicador */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("AM18");
                    break;
                case 5:/* Importe Total Superior al Límite Permitido para el Canal de Entrada */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("AM10");
                    break;
                case 6:/* Importe Total Inferior al Límite Permitido para el Canal de Entrada */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("AM05");
                    break;
                case 8:/* Fecha Incorrecta */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("DT01");
                    break;
                case 9:/* Formato de Registro Incorrecto */
                case 15: /* Inicio de Grupo No Válido */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("MS03");
                    break;
                case 12:/* Sólo se admiten Adeudos */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("DS0F");
                    break;
                case 13:/* Sólo se admiten Abonos */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("DS0C");
                    break;
                case 14:/* No se admiten Mezcla de Adeudos y Abonos */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("DS0D");
                    break;
                case 16:/* Divisas No Admitidas (contra-RC6W) */
                    cstmrPmtStsRpt.getOrgnlGrpInfAndSts().getStsRsnInf().get(0).getRsn().setCd("DS0H");
                    break;
                default:
                    throw new Exception("Campo [Resultado de Transmision] del Registro [Respuesta de Confirmacion] con valor invalido");
            }
        }

        return cstmrPmtStsRpt;
    }
}
