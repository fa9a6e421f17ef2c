/*
 * Turns one fixed-width confirmation-response record into a ConfTGSS by cutting it at fixed column
 * offsets. Each field is trimmed, and a blank field is left unset on the object. Numeric fields go
 * through BigIntegerConverter, and a conversion failure is rethrown with the field's name and the
 * original cause. The record must be at least 162 characters long, because the last fixed slice
 * ends there; a shorter record throws StringIndexOutOfBoundsException.
 */
package com.calteto.mmdd.editran.parser.conf3414.plano_to_xml;

import com.calteto.mmdd.editran.dao.conf3414.ConfTGSS;
import com.calteto.mmdd.editran.dao.conf3414.ObjectFactory;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;

public class UnmarshallerPlano {

    private final ObjectFactory factory = new ObjectFactory();

    public ConfTGSS unmarshalConfTGSS(String registro) throws Exception {
        ConfTGSS confTGSS = this.factory.createConfTGSS();
        // Columns 0 to 3. The code is checked before any other field is read, so a record of the
        // wrong kind fails immediately. Trimming means that, for example, "3414" padded with
        // spaces still matches.
        String codReg = registro.substring(0, 4).trim();
        if (!codReg.equals("3414") && !codReg.equals("3401")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Respuesta de Confirmacion] es incorrecto");
        }
        confTGSS.setCodReg(codReg);

        // Columns 4 to 9. PlanoToXml reads the digits of this value in pairs as year (plus 2000),
        // month and day, and also copies them into the message id.
        String fechaCre = registro.substring(4, 10).trim();
        try {
            if (!fechaCre.isEmpty()) {
                confTGSS.setFechaCre(new BigIntegerConverter().convert(fechaCre));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Fecha de Creacion] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        // Columns 10 to 13.
        String horaCre = registro.substring(10, 14).trim();
        try {
            if (!horaCre.isEmpty()) {
                confTGSS.setHoraCre(new BigIntegerConverter().convert(horaCre));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Hora de Creacion] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        // Columns 14 to 19. PlanoToXml keeps only its last four digits for the message id; for
        // example, 182 becomes "0182".
        String codEnt = registro.substring(14, 20).trim();
        try {
            if (!codEnt.isEmpty()) {
                confTGSS.setCodEntidad(new BigIntegerConverter().convert(codEnt));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Codigo de Entidad] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        // Columns 20 to 31, kept as text, so any content is accepted.
        String reservado1 = registro.substring(20, 32).trim();
        if (!reservado1.isEmpty()) {
            confTGSS.setReservado1(reservado1);
        }
        
        // Columns 32 to 71, a 40-character free-text field.
        String idEnt = registro.substring(32, 72).trim();
        if (!idEnt.isEmpty()) {
            confTGSS.setIdEntidad(idEnt);
        }

        // Columns 72 to 75.
        String nrbeEnt = registro.substring(72, 76).trim();
        try {
            if (!nrbeEnt.isEmpty()) {
                confTGSS.setNrbe(new BigIntegerConverter().convert(nrbeEnt));
            }            
        } catch (Exception ex) {
            throw new Exception("El campo [NRBE de Entidad] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        String reservado2 = registro.substring(76, 80).trim();
        if (!reservado2.isEmpty()) {
            confTGSS.setReservado2(reservado2);
        }

        // Columns 80 to 89.
        String totReg = registro.substring(80, 90).trim();
        try {
            if (!totReg.isEmpty()) {
                confTGSS.setTotRegs(new BigIntegerConverter().convert(totReg));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Total de Registros] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        // Columns 90 to 106, a 17-character amount.
        String impTot = registro.substring(90, 107).trim();
        try {
            if (!impTot.isEmpty()) {
                confTGSS.setImporteTot(new BigIntegerConverter().convert(impTot));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Importe Total] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        String totRegRec = registro.substring(107, 117).trim();
        try {
            if (!totRegRec.isEmpty()) {
                confTGSS.setTotRegsRec(new BigIntegerConverter().convert(totRegRec));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Total de Registros del Fichero Recibido] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        // Columns 117 to 133. PlanoToXml divides this value by 100 into a two-decimal control sum;
        // for example, 12345 becomes 123.45.
        String impTotRec = registro.substring(117, 134).trim();
        try {
            if (!impTotRec.isEmpty()) {
                confTGSS.setImporteTotRec(new BigIntegerConverter().convert(impTotRec));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Importe Total del Fichero Recibido] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        // Columns 134 to 135. In PlanoToXml, 0 produces an accepted group status, and any other
        // listed code produces a rejection with a mapped reason. If this field is blank it stays
        // unset, and PlanoToXml then fails when it compares the value.
        String resultTransm = registro.substring(134, 136).trim();
        try {
            if (!resultTransm.isEmpty()) {
                confTGSS.setResultTransm(new BigIntegerConverter().convert(resultTransm));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Resultado de Transmision] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        // Columns 136 to 137. This reserved field is still parsed as a number, so anything
        // non-numeric here rejects the whole record.
        String reservado3 = registro.substring(136, 138).trim();
        try {
            if (!reservado3.isEmpty()) {
                confTGSS.setReservado3(new BigIntegerConverter().convert(reservado3));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Reservado 3] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        // Columns 138 to 139. PlanoToXml formats this value as the two-digit prefix of the message
        // id.
        String tipoEnvio1 = registro.substring(138, 140).trim();
        try {
            if (!tipoEnvio1.isEmpty()) {
                confTGSS.setTipoEnvI(new BigIntegerConverter().convert(tipoEnvio1));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Tipo Envio 1] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        String tipoEnvio2 = registro.substring(140, 142).trim();
        try {
            if (!tipoEnvio2.isEmpty()) {
                confTGSS.setTipoEnvII(new BigIntegerConverter().convert(tipoEnvio2));
            }
        } catch (Exception ex) {
            throw new Exception("El campo [Tipo Envio 2] en el Registro [Respuesta de Confirmacion] debe ser un numero", ex);
        }

        // Columns 142 to 161. When present, PlanoToXml appends it to the end of the message id;
        // when blank, nothing is appended.
        String amplRef = registro.substring(142, 162).trim();
        if (!amplRef.isEmpty()) {
            confTGSS.setAmplRef(amplRef);
        }
        
        // Everything from column 162 to the end of the record. It is empty when the record is
        // exactly 162 characters long.
        String reservado4 = registro.substring(162).trim();
        if (!reservado4.isEmpty()) {
            confTGSS.setReservado4(reservado4);
        }
        
        return confTGSS;
    }


}
