package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.rech19x4.iso20022.GroupHeader36;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalGroupInformation20;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.OriginalPaymentInformation1;
import com.calteto.mmdd.editran.dao.rech19x4.iso20022.PaymentTransactionInformation25;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.rech19x4.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.rech19x4.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.rech19x4.plano_to_xml.UnmarshallerPlano;
import com.calteto.mmdd.editran.util.config.Codes;
import com.calteto.mmdd.editran.util.config.DatosTotales;
import com.calteto.mmdd.editran.util.config.ManejoFicheros;
import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convierte un fichero plano de rechazos a pain.002.001.03.xsd, invocando los
 * unmarshaller correspondientes y la clase de marshall.
 * 
 * @see com.calteto.mmdd.editran.parser.rech19x4.plano_to_xml.PlanoToXml
 */
class SepaParser19x4RechazosPlanoToXml extends SepaParserPlanoToXml {

    private final Parametros parametros;

    private final UnmarshallerPlano unmarshaller;

    /**
     * Registro 1.1 (Cabecera del Presentador), se lee desde el fichero plano y es usado
     * en el fichero xml.
     */
    private CabPresTy cabPresTy;
    /**
     * Registro 1.2 (Cabecera del Acreedor por Fecha), se lee desde el fichero plano y es usado
     * en el fichero xml.
     */
    private CabAcrFechTy cabAcrFechTy;

    /**
     * Registro 1.3 tipo 003 (Adeudo Individual), se lee desde el fichero plano para mostrar 
     * inicialmente el primer registro, y en sucesivos se lee y se mete en el siguiente elemento
     */
    private IndivPrimObTy indivPrimObTy;

    /**
     * Elemento de pain.002 (Cabecera general), se obtiene desde el planoToXml y es usado
     * en el fichero xml.
     */
    private GroupHeader36 grpHdr;
    /**
     * Elemento de pain.002 (Información del grupo original), se obtiene desde el planoToXml y es usado
     * en el fichero xml.
     */
    private OriginalGroupInformation20 orgGrpInf;

    /**
     * Elemento de pain.002 (Información del pago original), se obtiene desde el planoToXml y es usado
     * en el fichero xml.
     */
    private OriginalPaymentInformation1 orgPmtInf;

    /**
     * Elemento de pain.002 (PaymentTransactionInformation), se obtiene desde el planoToXml y es usado
     * en el fichero xml.
     */
    private PaymentTransactionInformation25 pmtTxInf;

    /**
     * Lector independiente del principal, que se utiliza para la lectura 
     * de los registros del tipo '14'.
     */
    private InputStreamReader inputStreamReaderIndivs = null;

    /**
     * Numero de registro del archivo de entrada
     */
    private long numRegistroIndivs = 1;
    private long numRegistroTotales = 1;

    protected boolean warning = false;

    /**
     * Logger para registrar información sobre el proceso de ejecución.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4RechazosPlanoToXml.class);

    private static final String SCHEMA = "resources/pain.002.001.03.xsd";

    /**
     * Construye el objeto con los parámetros indicados.
     * @param parametros
     */
    SepaParser19x4RechazosPlanoToXml(Parametros parametros, TipoFichero tipoFichero) {
        super(tipoFichero);
        this.parametros = parametros;
        unmarshaller = new UnmarshallerPlano(parametros);
    }

    @Override
    Codes planoToXml(String cabecera, InputStreamReader inputStreamReader,
            OutputStream output) {

        Codes codigoError = null;

        PlanoToXml planoToXml = new PlanoToXml(parametros); // El objeto que hará la transformación
        MarshallerXml marshallerXml = null;
        String strVersCuadOriginal = null;

        try {
            marshallerXml = new MarshallerXml(output);
        } catch (Exception e) {
            // El fallo se detecta al escribir la cabecera xml
        }

        long numIndivs = 0;
        long numRegistro = 1; // Número del último registro leído (el primero es el número 1)

        // El registro de cabecera es necesario para obtener los datos de pain.002 y determinar
        // qué versión de formato se debe emplear en la transformación.
        try {
            cabPresTy = unmarshaller.unmarshalCabPres(cabecera);  //Cabecera del Presentador

            strVersCuadOriginal = cabPresTy.getVersCuad();
            //Si versión 19154, convertir a 19143
            if (! parametros.isQuitarValidaciones() && (cabPresTy.getVersCuad().equals("19154"))) {
                LOGGER.warn("La versión de cuaderno "+cabPresTy.getVersCuad()+" está obsoleta, se va a tratar como "+"19143");
                warning = true;
                codigoError = Codes.WARN_PLANO_XML;
                cabPresTy.setVersCuad("19143");
            }
        } catch (Exception e) {
            codigoError = Codes.ERROR_UNMARSHAL_PLANO;
            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
            return codigoError;
        }

        String strRegistro = "";
        // === El "Registro Total General" ===
        DatosTotales datosTotales;
        try {
            datosTotales = buscarTotalGeneral();
        } catch (Exception e) {
            codigoError = Codes.ERROR_UNMARSHAL_PLANO;
            LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroTotales, e);
            return codigoError;
        }

        try {
            grpHdr = planoToXml.getGrpHdr(cabPresTy);
        } catch (Exception e) {
            codigoError = Codes.ERROR_PLANO_XML;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }

        long numPmtInf = 0; // Número de PaymentInformations escritos
        boolean escritoInfoGrupo = false;

        // Escribir cabecera xml + grphdr
        try {
            marshallerXml.escribirCabeceraXml();
            marshallerXml.marshallGrpHdr(grpHdr);
        } catch (Exception e) {
            codigoError = Codes.ERROR_MARSHAL_XML;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        }

        try {
            while ((strRegistro = leerRegistro(inputStreamReader)) != null) {
                numRegistro++;

                // Al leer cada registro se comprueba inicialmente su longitud
                if (strRegistro.length() != 600) {
                    codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
                    LOGGER.error(codigoError.getMensaje());
                    LOGGER.error("Longitud de registro invalida");
                    return codigoError;
                }

                // Se examina el id. del tipo de registro
                String tipoRegistro = strRegistro.substring(0, 2);
                if (tipoRegistro.equals("11")) {  //Cabecera del Presentador
                    CabPresTy cabPresAux = cabPresTy;
                    try {
                        cabPresTy = unmarshaller.unmarshalCabPres(strRegistro);

                        // Si el registro de cabecera del presentador tiene una versión distinta, error
                        if (!cabPresTy.getVersCuad().equals(strVersCuadOriginal))
                            throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera del Presentador]  es incorrecto. Registro numero " + numRegistro);

                        //Si versión 19154, convertir a 19143
                        if (! parametros.isQuitarValidaciones() && (cabPresTy.getVersCuad().equals("19154"))) {
                            LOGGER.warn("La versión de cuaderno "+cabPresTy.getVersCuad()+" está obsoleta, se va a tratar como "+"19143");
                            warning = true;
                            codigoError = Codes.WARN_PLANO_XML;
                            cabPresTy.setVersCuad("19143");
                        }
                    } catch (Exception e) {
                        codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                        return codigoError;
                    }

                    // Un nuevo fichero lógico solo se admite si puede unirse al anterior en el mismo xml
                    if (cabPresAux != null && !fichLogicosUnibles(cabPresTy, cabPresAux, parametros.isJuntarXml())) {
                        codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
                        if (parametros.isJuntarXml()) {
                            LOGGER.error(codigoError.getMensaje());
                            LOGGER.error("Deben ser iguales los campos [Identificador del Presentador], [Version del Cuaderno], [Fecha de Creacion del Fichero], [Identificacion del Fichero], [Entidad Receptora] y [Oficina Receptora] en los registros [Cabecera de Presentador]");
                            return codigoError;
                        }
                        LOGGER.error(codigoError.getMensaje() + " (param.juntar.xml=N)");
                        return codigoError;
                    }

                } else if (tipoRegistro.equals("12")) {  //Cabecera del Acreedor por Fecha
                    try {
                        cabAcrFechTy = unmarshaller.unmarshalCabAcrFech(strRegistro);

                        // Si el registro de cabecera del acreedor tiene una versión distinta, error
                        if (!cabAcrFechTy.getVersCuad().equals(strVersCuadOriginal))
                            throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto. Registro numero " + numRegistro);

                        //Si versión 19154, convertir a 19143
                        if (! parametros.isQuitarValidaciones() && (cabAcrFechTy.getVersCuad().equals("19154")))
                            cabAcrFechTy.setVersCuad("19143");

                        // Deseleccionado el anterior indivPrimObTy
                        indivPrimObTy = null;
                        numIndivs = 0;  //Se pone a cero el Numero de registros individuales de tipo 003
                    } catch (Exception e) {
                        codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                        LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                        return codigoError;
                    }

                } else if (tipoRegistro.equals("13")) {  //Adeudo Individual
                    String numDat = strRegistro.substring(7, 10); //Obtenemos si es Primero-obligatorio
                    if (numDat.equals("003")) {
                        //SI es Adeudo Primero-obligatorio
                        if (numIndivs == 0) { //SI es el primer registro individual tratado a partir de la cabecera del Acreedor
                            try {
                                indivPrimObTy = unmarshaller.unmarshalIndivPrim(strRegistro);

                                // Si el registro de Adeudo Primero Individual Obligatorio tiene una versión distinta, error
                                if (!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal))
                                    throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto. Registro numero " + numRegistro);

                                //Si versión 19154, convertir a 19143
                                if (! parametros.isQuitarValidaciones() && (indivPrimObTy.getVersCuad().equals("19154")))
                                    indivPrimObTy.setVersCuad("19143");
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                return codigoError;
                            }

                            if (! escritoInfoGrupo) {  //Es el 1er registro 1.3 tras cabeza 1+2
                                try {
                                    orgGrpInf = planoToXml.getOrgGrpInf(cabAcrFechTy, datosTotales);
                                } catch (Exception e) {
                                    codigoError = Codes.ERROR_PLANO_XML;
                                    LOGGER.error(codigoError.getMensaje(), e);
                                    return codigoError;
                                }
                                // Escribir originalGroupInformation
                                try {
                                    marshallerXml.marshallOrgGrpInf(orgGrpInf);
                                    escritoInfoGrupo = true;
                                } catch (Exception e) {
                                    codigoError = Codes.ERROR_MARSHAL_XML;
                                    LOGGER.error(codigoError.getMensaje(), e);
                                    return codigoError;
                                }
                            }
                            // Recomputar siguientes totales
                            try {
                                datosTotales = buscarTotalIndivs(numPmtInf);
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroIndivs, e);
                                return codigoError;
                            }

                            // OriginalPaymentInformation
                            try {
                                orgPmtInf = planoToXml.getOrgPmtInf(cabAcrFechTy, datosTotales);
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_PLANO_XML;
                                LOGGER.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }

                            try {
                                marshallerXml.escribirOrgPmtInf(orgPmtInf);
                                numPmtInf++;
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_MARSHAL_XML;
                                LOGGER.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }
                        } else {  //Registro 1.3 que sigue a otro 1.3: se escribe el anterior
                            // PaymentTransactionInformation
                            try {
                                pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabAcrFechTy, indivPrimObTy);
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_PLANO_XML;
                                LOGGER.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }
                            if (! warning) warning=planoToXml.isWarning();

                            try {
                                marshallerXml.marshallPmtTxInf(pmtTxInf);
                            } catch (Exception e) {
                                codigoError = Codes.ERROR_MARSHAL_XML;
                                LOGGER.error(codigoError.getMensaje(), e);
                                return codigoError;
                            }
                            try {
                                indivPrimObTy = unmarshaller.unmarshalIndivPrim(strRegistro);

                                // Si el registro de Adeudo Primero Individual Obligatorio tiene una versión distinta, error
                                if (!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal))
                                    throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto. Registro numero " + numRegistro);
                                //Si versión 19154, convertir a 19143
                                if (! parametros.isQuitarValidaciones() && (indivPrimObTy.getVersCuad().equals("19154")))
                                    indivPrimObTy.setVersCuad("19143");

                            } catch (Exception e) {
                                codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                                LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
                                return codigoError;
                            }
                        }
                        numIndivs++;  //Se incrementa el Numero de registros individuales de tipo 003
                    }

                } else if (tipoRegistro.equals("14")) {  //Total de acreedor por fecha
                    try {
                        pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabAcrFechTy, indivPrimObTy);
                    } catch (Exception e) {
                        codigoError = Codes.ERROR_PLANO_XML;
                        LOGGER.error(codigoError.getMensaje(), e);
                        return codigoError;
                    }

                    if (! warning) warning=planoToXml.isWarning();

                    try {
                        marshallerXml.marshallPmtTxInf(pmtTxInf);
                        marshallerXml.escribirFinPmtInf();
                    } catch (Exception e) {
                        codigoError = Codes.ERROR_MARSHAL_XML;
                        LOGGER.error(codigoError.getMensaje(), e);
                        return codigoError;
                    }

                } else if (tipoRegistro.equals("15") || tipoRegistro.equals("99")) {
                    // Registros de totales: no generan elementos en el xml

                } else {
                    codigoError = Codes.ERROR_UNMARSHAL_PLANO;
                    LOGGER.error(codigoError.getMensaje() + ". El campo [Codigo de Registro] es incorrecto. Registro numero " + numRegistro);
                    return codigoError;
                }
            }

            marshallerXml.escribirFinXml();

        } catch (Exception e) {
            codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
            LOGGER.error(codigoError.getMensaje(), e);
            return codigoError;
        } finally {
            IOUtils.closeQuietly(inputStreamReaderIndivs);
        }

        if (!warning) {
            codigoError = Codes.OK_PLANO_XML;
            LOGGER.info(codigoError.getMensaje());
        } else {
            codigoError = Codes.WARN_PLANO_XML;
            LOGGER.warn(codigoError.getMensaje());
        }

        return codigoError;
    }

    /**
     * Devuelve si las dos cabeceras de presentador pueden unirse en un mismo fichero xml.
     * @param cabPres1
     * @param cabPres2
     * @param juntarXml
     * @return true si los ficheros lógicos son unibles
     */
    static boolean fichLogicosUnibles(CabPresTy cabPres1, CabPresTy cabPres2, boolean juntarXml) {
        if (!juntarXml) return false;
        else {
            try {
                /*
                 * Se ignora la hora de creación al comparar las fechas.
                 */
                XMLGregorianCalendar fechCre1 = cabPres1.getFechCre();
                fechCre1.setHour(cabPres2.getFechCre().getHour());
                fechCre1.setMinute(cabPres2.getFechCre().getMinute());
                fechCre1.setSecond(cabPres2.getFechCre().getSecond());
                fechCre1.setMillisecond(cabPres2.getFechCre().getMillisecond());

                return cabPres1.getIdFich().equals(cabPres2.getIdFich())
                            && cabPres1.getVersCuad().equals(cabPres2.getVersCuad())
                            && cabPres1.getFechCre().equals(cabPres2.getFechCre())
                            && cabPres1.getEntRecept() == cabPres2.getEntRecept()
                            && cabPres1.getOfRecept() == cabPres2.getOfRecept()
                            && cabPres1.getIdPres().equals(cabPres2.getIdPres());
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Lee en el fichero original todos los registros de tipo '99' ("Total General")
     * y devuelve la suma de sus importes y número de adeudos. Es necesario leer el
     * fichero anticipadamente para conocer los totales.
     * @return DatosTotales
     * @throws Exception
     */
    private DatosTotales buscarTotalGeneral() throws Exception {
        BigInteger importeTotal = BigInteger.ZERO;
        BigInteger numberOfRegs = BigInteger.ZERO;
        InputStreamReader inputStreamReader = null;

        try {

            if (parametros.getAlfabeto() != null)
                inputStreamReader = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()), parametros.getAlfabeto());
            else
                inputStreamReader = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));

            String registro = "";
            numRegistroTotales=1;
            TotGenTy totGenAux = null;

            while ((registro = leerRegistro(inputStreamReader)) != null) {
                numRegistroTotales++;
                if (registro.startsWith("99")) {
                    totGenAux = unmarshaller.unmarshalTotGen(registro);
                    importeTotal = importeTotal.add(totGenAux.getTotImp());
                    numberOfRegs = numberOfRegs.add(totGenAux.getNumAdeuds());
                }
            }

            if (totGenAux==null)
                throw new Exception("No se ha encontrado el Registro [Total General]");

            return new DatosTotales(importeTotal, numberOfRegs);
        } finally {
            IOUtils.closeQuietly(inputStreamReader);
        }
    }

    /**
     * Lee en el fichero original el siguiente registro de tipo '14' ("Total de
     * Acreedor por Fecha") y devuelve su importe y número de adeudos. El
     * parámetro de entrada 'numPmtInf' contiene el número de grupos anteriores,
     * que se saltarán. Se mantiene el objeto reader para no tener que abrir
     * muchas veces el archivo, por lo que se asume que se llamará con
     * parámetros crecientes de numPmtInf y que los registros están en orden.
     * @param numPmtInf
     * @return DatosTotales
     * @throws Exception
     */
    private DatosTotales buscarTotalIndivs(long numPmtInf) throws Exception {
        BigInteger importeTotal = BigInteger.ZERO;
        BigInteger numberOfRegs = BigInteger.ZERO;

        if (inputStreamReaderIndivs == null) {

            if (parametros.getAlfabeto() != null)
                inputStreamReaderIndivs = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()), parametros.getAlfabeto());
            else
                inputStreamReaderIndivs = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));

            long numPmtInfLeidos = 0;

            String registro;
            numRegistroIndivs=1;
            TotAcrFechTy totAcrFechTyAux = null;

            while ((registro = leerRegistro(inputStreamReaderIndivs)) != null) {
                numRegistroIndivs++;
                if (registro.startsWith("14")) {
                    if (numPmtInfLeidos >= numPmtInf) {
                        totAcrFechTyAux = unmarshaller.unmarshalTotAcrFech(registro);
                        importeTotal = totAcrFechTyAux.getTotImp();
                        numberOfRegs = totAcrFechTyAux.getNumAdeuds();
                        break;
                    }
                    numPmtInfLeidos++;
                }
            }

            if (totAcrFechTyAux==null)
                throw new Exception("No se ha encontrado el Registro [Total de Acreedor por Fecha]");

            if (registro == null) {
                IOUtils.closeQuietly(inputStreamReaderIndivs);
                inputStreamReaderIndivs = null;
            }

        } else {
            TotAcrFechTy totAcrFechTyAux = null;
            String registro;
            while ((registro = leerRegistro(inputStreamReaderIndivs)) != null) {
                numRegistroIndivs++;
                if (registro.startsWith("14")) {
                    totAcrFechTyAux = unmarshaller.unmarshalTotAcrFech(registro);
                    importeTotal = totAcrFechTyAux.getTotImp();
                    numberOfRegs = totAcrFechTyAux.getNumAdeuds();
                    break;
                }
            }
            if (totAcrFechTyAux==null)
                throw new Exception("No se ha encontrado el Registro [Total de Acreedor por Fecha]");

            if (registro == null) {
                inputStreamReaderIndivs.close();
                inputStreamReaderIndivs = null;
            }
        }

        return new DatosTotales(importeTotal, numberOfRegs);

    }

    @Override
    public String getSchema() {
        return SCHEMA;
    }

}
