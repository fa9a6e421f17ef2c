package com.calteto.mmdd.editran.parser.confGrSts.plano_to_xml;

import com.calteto.mmdd.editran.dao.confGrSts.ConfGrSts;
import com.calteto.mmdd.editran.dao.confGrSts.EstadoTy;
import com.calteto.mmdd.editran.dao.confGrSts.ObjectFactory;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convierte un fichero plano, por l&iacute;neas, a una instancia de un objeto java (Transfer Object) que
 * contenga todos los campos relacionados a un fichero CONF Grupo / Estado. Se proporciona un m&eacute;todo
 * por l&iacute;nea; ya que este proceso de transformaci&oacute;n equivale a una l&iacute;nea del fichero
 * plano.
 */
public class UnmarshallerPlano {

    /**
     * Factor&iacute;a JAXB para el objeto {@link ConfGrSts}
     */
    private final ObjectFactory factory;

    private static final Logger logger = LoggerFactory.getLogger(UnmarshallerPlano.class);

    /**
     * Constructor de la clase. Inicializa la factor&iacute;a.
     */
    public UnmarshallerPlano() {

        factory = new ObjectFactory();
    }

    /**
     * Convierte el registro de confirmaci&oacute;n por grupo / estado del fichero plano en una instancia java
     * del objeto de transferencia ({@link ConfGrSts}) de PAIN.002
     * @param registro Registro del fichero PAIN.002
     * @return Instancia java de la l&iacute;nea con toda su informaci&oacute;n
     * @throws Exception cuando se han encontrado problemas en la transformaci&oacute;n (por errores en los datos)
     */
    public ConfGrSts unmarshalConfGrSts(final String registro) throws Exception {

        // Informe de operaciones que se va componiendo con la informacion del fichero plano
        final ConfGrSts confGrSts = factory.createConfGrSts();

        // Auxiliar
        String codAux;

        /**
         * CodReg
         * Codigo de registro del fichero [ 2 caracteres + "CONF" = 6 ]
         */

        // Codigo de registro
        codAux = registro.substring(0, 6).trim();

        if (!codAux.equals("19CONF") && !codAux.equals("34CONF")) {

            throw new Exception("Los campos [Codigo de Registro] y/o [Codigo de Operacion] son incorrectos");
        }

        confGrSts.setCodReg(codAux.substring(0, 2));
        confGrSts.setCodOp(codAux.substring(2, 6));

        /**
         * IdMensaje
         * Identificaci&oacute;n del fichero [ 35 ]
         */

        // Identificacion de fichero
        codAux = registro.substring(6, 41).trim();

        if (codAux.isEmpty()) {

            throw new Exception("El campo [Identificaci\u00f3n del Fichero] es obligatorio");

        } else {

            confGrSts.setIdMensaje(codAux);
        }

        /**
         * FechaCre
         * Fecha de creaci&oacute;n del fichero [ 8 ]<br>
         */

        // Fecha de creacion
        codAux = registro.substring(41, 49).trim();

        if (codAux.isEmpty()) {

            throw new Exception("El campo [Fecha de Creacion] es obligatorio.");

        } else {

            try {

                confGrSts.setFechaCre(new BigIntegerConverter().convert(codAux));

            } catch (final Exception e) {

                throw new Exception("El campo [Fecha de Creacion] debe ser un numero.", e);
            }
        }

        /**
         * HoraCre
         * Hora de creaci&oacute;n del fichero [ 6 ]<br>
         */

        // Hora de creacion
        codAux = registro.substring(49, 55).trim();

        if (codAux.isEmpty()) {

            throw new Exception("El campo [Hora de Creacion] es obligatorio.");

        } else {

            try {

                confGrSts.setHoraCre(codAux);

            } catch (final Exception e) {

                throw new Exception("El campo [Hora de Creacion] debe ser un numero.", e);
            }
        }

        /**
         * IdMensajeOrig
         * Identificaci&oacute;n del fichero original [ 35 ]
         */

        // Identificacion de fichero original
        codAux = registro.substring(55, 90).trim();

        if (codAux.isEmpty()) {

            throw new Exception("El campo [Identificaci\u00f3n del Fichero Original] es obligatorio");

        } else {

            confGrSts.setIdMensajeOrig(codAux);
        }

        /**
         * NumOperacionesOrig
         * Número de operaciones del mensaje original [ 15 ]
         */

        // Numero de operaciones
        codAux = registro.substring(90, 105).trim();

        try {

            if (!codAux.isEmpty()) {

                confGrSts.setNumOperacionesOrig(new BigIntegerConverter().convert(codAux));
            }

        } catch (final Exception e) {

            throw new Exception("El campo [Numero de operaciones del mensaje original] debe ser un numero", e);
        }

        /**
         * ImporteOriginal
         * Importe del mensaje original [ 18 ]
         */

        // Importe
        codAux = registro.substring(105, 123).trim();

        try {
            if (!codAux.isEmpty()) {

                confGrSts.setImporteOriginal(new BigIntegerConverter().convert(codAux));
            }

        } catch (final Exception e) {

            throw new Exception("El campo [Importe del mensaje original] debe ser un numero", e);
        }

        /**
         * EstadoGrupo
         * Estado del grupo de operaciones del mensaje original. Unicamente admite los siguientes valores:
         * <ul>
         *  <li>ACTC: Se acepta el grupo de operaciones</li>
         *  <li>RJCT: Se rechaza el grupo de operaciones. El incidente es de nivel de grupo, se rechaza
         *            todo el grupo de operaciones</li>
         * </ul>
         */
        codAux = registro.substring(123, 127).trim();

        try {
            if (!codAux.isEmpty()) {

                // El estado del grupo de operaciones (EstadoTy) unicamente admite los valores ACTC o RJCT

                if (!codAux.contentEquals(EstadoTy.ACTC.toString()) && !codAux.contentEquals(EstadoTy.RJCT.toString())) {

                    throw new Exception();
                }

                confGrSts.setEstadoGrupo(EstadoTy.fromValue(codAux));
            }

        } catch (final Exception e) {

            if (codAux.isEmpty()) {

                throw new Exception("El campo [Estado del Grupo de Operaciones] es obligatorio.", e);
            }

            if (!codAux.contentEquals(EstadoTy.ACTC.toString()) && !codAux.contentEquals(EstadoTy.RJCT.toString())) {

                throw new Exception("El campo [Estado del Grupo de Operaciones] unicamente admite los valores ACTC o RJCT", e);

            }
        }
        /**
         *  Motivo
         *  Motivo del rechazo del grupo de operaciones. De forma opcional se admite un motivo de rechazo para el grupo.
         */
        try {

            final String motivo = registro.substring(127, 131).trim();

            if (!motivo.isEmpty()) {

                // El motivo del rechazo solo se guarda cuando el estado del grupo es RJCT.
                // Con estado ACTC el valor se ignora, avisando a traves de los logs.

                if (codAux.contentEquals(EstadoTy.RJCT.toString())) {

                    confGrSts.setMotivo(motivo);

                } else if (codAux.contentEquals(EstadoTy.ACTC.toString())) {

                    logger.warn("El campo [Motivo del Rechazo] solo debe informarse con RJCT en [Estado de Grupo de Operaciones]. El valor encontrado ("
                            + motivo + ") se va a ignorar.");
                }
            }

        } catch (final Exception e) {

            // Campo no obligatorio
        }

        return confGrSts;
    }

}
