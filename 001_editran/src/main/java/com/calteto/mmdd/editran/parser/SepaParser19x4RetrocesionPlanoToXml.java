/*
 * Converts a flat file of fixed 600-character records into pain.007 XML, writing each XML element
 * through MarshallerXml as soon as the records behind it are read. planoToXml parses the presenter
 * header it is given first. It then reads the input file again in buscarTotalGeneral to get the
 * group header totals, and in buscarTotalIndivs to get each block's totals before that block is
 * opened. The main loop dispatches on the two-character record type and keeps the current
 * presenter header, the current creditor header and one pending individual record in fields
 * between iterations. Every failure is logged and returned at once as a Codes value, and a
 * finished run returns an OK or WARN code.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.retro19x4.iso20022.GroupHeader40;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalGroupInformation22;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.OriginalPaymentInformation2;
import com.calteto.mmdd.editran.dao.retro19x4.iso20022.PaymentTransactionInformation28;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.parser.retro19x4.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.retro19x4.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.retro19x4.plano_to_xml.UnmarshallerPlano;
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

class SepaParser19x4RetrocesionPlanoToXml extends SepaParserPlanoToXml {
	
	private final Parametros parametros;

	private final UnmarshallerPlano unmarshaller;
	
	/**
	 * Last parsed presenter header (type 31) and creditor header (type 32); both feed every
	 * transaction built until the next record of the same type replaces them.
	 */
	private CabPresTy cabPresTy;
	private CabAcrFechTy cabAcrFechTy;
	/**
	 * Individual record read but not yet written: it is marshalled only when the next 003 record
	 * or the closing type 34 record arrives, and it is reset to null by each type 32 record.
	 */
	private IndivPrimObTy indivPrimObTy;
	
	private GroupHeader40 grpHdr;
	private OriginalGroupInformation22 orgGrpInf;
	private OriginalPaymentInformation2 orgPmtInf;
	private PaymentTransactionInformation28 pmtTxInf;
	/**
	 * Second reader over the same input file, opened by buscarTotalIndivs and kept open so each
	 * call resumes after the type 34 record it last returned; planoToXml's finally closes it.
	 */
	private InputStreamReader inputStreamReaderIndivs = null;
	/**
	 * One-based record positions within the two extra scans, used only in error messages.
	 */
	private long numRegistroIndivs = 1;
	private long numRegistroTotales = 1;

	private static final Logger LOGGER = LoggerFactory.getLogger(SepaParser19x4RetrocesionPlanoToXml.class);
	private static final String SCHEMA = "resources/pain.007.001.02.xsd";
	
	/**
	 * Set once a 19154 header is downgraded; nothing in the code shown resets it to false, and it
	 * decides between the OK and WARN result at the end.
	 */
	protected boolean warning = false;

	SepaParser19x4RetrocesionPlanoToXml(Parametros parm, TipoFichero tipoFichero) {
		super(tipoFichero);
		this.parametros = parm;
		this.unmarshaller = new UnmarshallerPlano(parametros);		
	}

	@Override
	Codes planoToXml(String cabecera, InputStreamReader inputStreamReader, OutputStream output) {
		Codes codigoError = null;

		//Proceso de conversion
		PlanoToXml planoToXml = new PlanoToXml();
		MarshallerXml marshallerXml = null;		
		// Version exactly as read from the first header, before any 19154 to 19143 rewrite; every
		// later 31, 32 and 33 record must carry this same string or the run fails.
		String strVersCuadOriginal = null;
		try{
			marshallerXml = new MarshallerXml(output);  
		}catch (Exception e){}

		long numIndivs = 0;
		// Counts the header passed in as record 1, so the first record read in the loop is number
		// 2.
		long numRegistro = 1;
		// Number of payment-information blocks opened so far, which is also the zero-based index
		// of the type 34 total the next block needs.
		long numPmtInf;
		DatosTotales datosTotales;
		
		//Leemos la cabecera del fichero plano
		try {
			cabPresTy = this.unmarshaller.unmarshalCabPres(cabecera);
			strVersCuadOriginal = cabPresTy.getVersCuad();
			// si es 19154 usaremos el caso 19143 y pondremos un warning
			if (!parametros.isQuitarValidaciones() 
					&& cabPresTy.getVersCuad().equals("19154")){
				LOGGER.warn("La versión de cuaderno " + cabPresTy.getVersCuad() 
					+ " está obsoleta, se va a tratar como " 
					+ "19143");
				warning=true;
				codigoError = Codes.WARN_PLANO_XML;
				cabPresTy.setVersCuad("19143");
			}			
		}catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
			return codigoError;
		}
		
		//Calculamos los totales generales del fichero 
		try {
			// Needs its own full pass over the file, because the group header with these totals is
			// written before any record is read here.
			datosTotales = buscarTotalGeneral();
		} catch (Exception e) {
			codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroTotales, e);
			return codigoError;
		}
		
		//Creamos y escribimos el apartado grpHdr del XML
		try {
			grpHdr = planoToXml.getGrpHdr(cabPresTy, datosTotales);
		} catch (Exception e) {
			codigoError = Codes.ERROR_PLANO_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}
		// Original group information must appear once, just before the first block, so this flag
		// guards it.
		boolean escritoInfoGrupo = false;
		
		try {
			marshallerXml.escribirCabeceraXml();
			marshallerXml.marshallGrpHdr(grpHdr);
			numPmtInf = 0;
		}catch (Exception e) {
			codigoError = Codes.ERROR_MARSHAL_XML;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		}

		String registro;
		String numDat;
		String tipoRegistro;
		try {
			while ((registro = leerRegistro(inputStreamReader)) != null) {
				numRegistro++;
				//Comprobamos que la longitud del registro es correcta
				if(registro.length()!=600){
					codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
					LOGGER.error(codigoError.getMensaje());
					LOGGER.error("Longitud de registro invalida");
					return codigoError;
				}
				tipoRegistro = registro.substring(0, 2);
				if (tipoRegistro.equals("31")) {
					// Keeps the previous header so the new one can be checked against it.
					CabPresTy cabPresAux = cabPresTy;
					try {
						this.cabPresTy = this.unmarshaller.unmarshalCabPres(registro);
						if(!cabPresTy.getVersCuad().equals(strVersCuadOriginal))
							throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera del Presentador]  es incorrecto. Registro numero " +  numRegistro);
						// si es 19154 usaremos el caso 19143 y pondremos un warning
						if (!parametros.isQuitarValidaciones() 
								&& cabPresTy.getVersCuad().equals("19154")){
							LOGGER.warn("La versión de cuaderno " + cabPresTy.getVersCuad() 
								+ " está obsoleta, se va a tratar como " 
								+ "19143");
							warning=true;
							codigoError = Codes.WARN_PLANO_XML;
							cabPresTy.setVersCuad("19143");
						}
						
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje() + ". Registro numero "+ numRegistro, e);
						return codigoError;
					}
					// With juntarXml off, fichLogicosUnibles returns false, so a second type 31
					// record with a previous header present always fails the run.
					if (cabPresAux != null)
						if (!fichLogicosUnibles(cabPresTy, cabPresAux,parametros.isJuntarXml())){
							codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
							if(parametros.isJuntarXml()){
								LOGGER.error(codigoError.getMensaje());
								LOGGER.error("Deben ser iguales los campos [Identificador del Presentador], [Version del Cuaderno], [Fecha de Creacion del Fichero], [Identificacion del Fichero], [Entidad Receptora] y [Oficina Receptora] en los registros [Cabecera de Presentador]");
							}else{
								LOGGER.error(codigoError.getMensaje() + " (param.juntar.xml=N)");
							}
							return codigoError;
						}					
				} else if (tipoRegistro.equals("32")) {
					try {
						this.cabAcrFechTy = this.unmarshaller.unmarshalCabAcrFech(registro);
						if(!cabAcrFechTy.getVersCuad().equals(strVersCuadOriginal))
							throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto. Registro numero " + numRegistro);
						// A type 32 record starts a new block: clearing the counter makes the next
						// 003 record open a new payment-information element.
						indivPrimObTy=null;
						numIndivs = 0;
					} catch (Exception e) {
						codigoError = Codes.ERROR_UNMARSHAL_PLANO;
						LOGGER.error(codigoError.getMensaje() + ". Registro numero "+ numRegistro, e);
						return codigoError;
					}
				} else if (tipoRegistro.equals("33")) {
					// Characters 7 to 9 hold the data number; only 003 records are handled, and
					// other type 33 records pass through without any effect.
					numDat = registro.substring(7, 10);
					if (numDat.equals("003")) {
						// First 003 record of a block: it is only buffered, and the block's
						// opening element is written now.
						if (numIndivs == 0) {
							try {
								this.indivPrimObTy = this.unmarshaller.unmarshalIndivPrim(registro);
								if(!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal))
									throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto. Registro numero " +  numRegistro);
								// si es 19154 usaremos el caso 19143
								if (!parametros.isQuitarValidaciones() 
										&& indivPrimObTy.getVersCuad().equals("19154")){
									indivPrimObTy.setVersCuad("19143");
								}
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero "+ numRegistro, e);
								return codigoError;
							}
							try {
								// Example: when two blocks have already been opened, numPmtInf is
								// 2, and on a fresh reader the third type 34 total in the file is
								// used.
								datosTotales = buscarTotalIndivs(numPmtInf);
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero " + numRegistroIndivs, e);
								return codigoError;
							}
							//Creamos y escribimos el apartado orgGrpInf del XML
							if (!escritoInfoGrupo) {
								try {
									orgGrpInf = planoToXml.getOrgGrpInf(cabPresTy);
								} catch (Exception e) {
									codigoError = Codes.ERROR_PLANO_XML;
									LOGGER.error(codigoError.getMensaje(), e);
									return codigoError;
								}
								try {
									marshallerXml.marshallOrgGrpInf(orgGrpInf);
									escritoInfoGrupo = true;
								}catch (Exception e) {
									codigoError = Codes.ERROR_MARSHAL_XML;
									LOGGER.error(codigoError.getMensaje(), e);
									return codigoError;
								}
							}
							//Creamos y escribimos el orgPmtInf del XML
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
							}catch (Exception e) {
								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
						} else {
							// Later 003 records write the buffered record first and then buffer
							// the current one. For records A, B and C followed by a 34 record: B
							// writes A, C writes B, and the 34 record writes C.
							try {
								pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabAcrFechTy, indivPrimObTy);
							} catch (Exception e) {
								codigoError = Codes.ERROR_PLANO_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
							try {
								marshallerXml.marshallPmtTxInf(pmtTxInf);
							}catch (Exception e) {
								codigoError = Codes.ERROR_MARSHAL_XML;
								LOGGER.error(codigoError.getMensaje(), e);
								return codigoError;
							}
							try {
								this.indivPrimObTy = this.unmarshaller.unmarshalIndivPrim(registro);
								if(!indivPrimObTy.getVersCuad().equals(strVersCuadOriginal))
									throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto. Registro numero " +  numRegistro);
								// si es 19154 usaremos el caso 19143
								if (!parametros.isQuitarValidaciones() 
										&& indivPrimObTy.getVersCuad().equals("19154")){
									indivPrimObTy.setVersCuad("19143");
								}								
							} catch (Exception e) {
								codigoError = Codes.ERROR_UNMARSHAL_PLANO;
								LOGGER.error(codigoError.getMensaje() + ". Registro numero "+ numRegistro, e);
								return codigoError;
							}
						}
						// Not incremented for a non-003 type 33 record, so such records never
						// affect block detection.
						numIndivs++;
					}
				} else if (tipoRegistro.equals("34")) {
					try {
						// Writes the last buffered individual record of the block and then closes
						// its payment-information element.
						pmtTxInf = planoToXml.getPmtTxInf(cabPresTy, cabAcrFechTy, indivPrimObTy);
					} catch (Exception e) {
						codigoError = Codes.ERROR_PLANO_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
					try {
						marshallerXml.marshallPmtTxInf(pmtTxInf);
						marshallerXml.escribirFinPmtInf();
					}catch (Exception e) {
						codigoError = Codes.ERROR_MARSHAL_XML;
						LOGGER.error(codigoError.getMensaje(), e);
						return codigoError;
					}
				} else if (tipoRegistro.equals("35") || tipoRegistro.equals("99")) {
					// Los registros de totales no generan contenido en el XML
				} else {
					codigoError = Codes.ERROR_UNMARSHAL_PLANO;
					LOGGER.error(codigoError.getMensaje() + ". El campo [Codigo de Registro] es incorrecto. Registro numero "+ numRegistro);
					return codigoError;
				}
			}
			// Reached only after the reader returns null, so the document is closed only when the
			// whole file was read.
			marshallerXml.escribirFinXml();
			
		} catch (Exception e) {
			// Failures from reading records or closing the document are reported as a breach of
			// the flat-file norm.
			codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
			LOGGER.error(codigoError.getMensaje(), e);
			return codigoError;
		} finally {
			// Only the secondary reader is closed here; the reader passed in is left for the
			// caller to close.
			IOUtils.closeQuietly(inputStreamReaderIndivs);
		}

		// Warnings raised while building elements count only if no header downgrade already set
		// the flag.
		if (!warning)
			warning = planoToXml.isWarning();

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
	 * Two presenter headers may share one XML only when joining is enabled and the file id,
	 * version, creation date, receiving entity, receiving office and presenter id all match. Any
	 * exception, such as a missing creation date, yields false.
	 */
	static boolean fichLogicosUnibles(CabPresTy cabPres1,
											 CabPresTy cabPres2, boolean juntarXml){
		if (!juntarXml)
			return false;
		try{
			//Los ficheros solo se pueden juntar si fechCre es del mismo dia
			XMLGregorianCalendar fechCre1 = cabPres1.getFechCre();
			// Copies cabPres2's time of day onto the calendar taken from cabPres1, so the equals
			// below compares the date alone. For example, 10:15 and 18:40 on the same day then
			// compare equal.
			fechCre1.setHour(cabPres2.getFechCre().getHour());
			fechCre1.setMinute(cabPres2.getFechCre().getMinute());
			fechCre1.setSecond(cabPres2.getFechCre().getSecond());
			fechCre1.setMillisecond(cabPres2.getFechCre().getMillisecond());
		
			return (cabPres1.getIdFich().equals(cabPres2.getIdFich())
					&& cabPres1.getVersCuad().equals(cabPres2.getVersCuad())
					&& cabPres1.getFechCre().equals(cabPres2.getFechCre())
					&& cabPres1.getEntRecept() == cabPres2.getEntRecept()
					&& cabPres1.getOfRecept() == cabPres2.getOfRecept() && cabPres1
					.getIdPres().equals(cabPres2.getIdPres()));
		}catch (Exception e) {
			return false;
		}
	}

	/**
	 * Opens a fresh reader on the input file, using the configured alphabet as the charset when
	 * one is set. It sums amount and count over every record starting with 99, so a file holding
	 * several logical files gets combined totals. It throws if no such record exists.
	 */
	private DatosTotales buscarTotalGeneral() throws Exception {
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;
		String registro;
		TotGenTy totGenAux;
		
		InputStreamReader inputStreamReader = null;
		try {
			if (parametros.getAlfabeto()!=null)
				inputStreamReader = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(),parametros.getLenguaje()),parametros.getAlfabeto());
			else
				inputStreamReader = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(),parametros.getLenguaje()));
				
			// Reset on each call so error positions count from the start of this scan.
			numRegistroTotales = 1;
			totGenAux = null;
			while ((registro = leerRegistro(inputStreamReader)) != null) {
				numRegistroTotales++;
				if (registro.startsWith("99")) {
					totGenAux = this.unmarshaller.unmarshalTotGen(registro);
					importeTotal = importeTotal.add(totGenAux.getTotImp());
					numberOfRegs = numberOfRegs.add(totGenAux.getNumAdeuds());
				}
			}	
			if (totGenAux == null)
				throw new Exception("No se ha encontrado el Registro [Total General]");
			else
				return new DatosTotales(importeTotal, numberOfRegs);
		} finally {
			IOUtils.closeQuietly(inputStreamReader);
		}
	}

	/**
	 * Returns the amount and count from the next type 34 record on the secondary reader. When it
	 * opens that reader, it first skips numPmtInf type 34 records so the total matches the block
	 * being opened. Otherwise it continues from where the last call stopped.
	 */
	private DatosTotales buscarTotalIndivs(long numPmtInf) throws Exception {
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;
		String registro;
		long numPmtInfLeidos;
		
		if (inputStreamReaderIndivs == null) {
			if (parametros.getAlfabeto()!=null)
				inputStreamReaderIndivs = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(),parametros.getLenguaje()),parametros.getAlfabeto());
			else
				inputStreamReaderIndivs = new InputStreamReader(ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(),parametros.getLenguaje()));

			registro = "     ";
			numPmtInfLeidos = 0;
			numRegistroIndivs = 1;
			TotAcrFechTy totAcrFechTyAux = null;
			while ((registro = leerRegistro(inputStreamReaderIndivs)) != null) {
				numRegistroIndivs++;
				if (registro.startsWith("34")) {
					// Example: with numPmtInf 1, the first type 34 record only increments the
					// counter, and the second is unmarshalled and returned.
					if (numPmtInfLeidos >= numPmtInf) {
						totAcrFechTyAux = this.unmarshaller
								.unmarshalTotAcrFech(registro);
						importeTotal = totAcrFechTyAux.getTotImp();
						numberOfRegs = totAcrFechTyAux.getNumAdeuds();
						break;
					} else
						numPmtInfLeidos++;
				}
			}
			if (totAcrFechTyAux == null)
				throw new Exception("No se ha encontrado el Registro [Total de Acreedor por Fecha]");
			// Dropping the reader at end of input makes a later call reopen it and skip forward by
			// numPmtInf.
			if (registro == null) {
				// se ha llegado al final del fichero de indivs
				IOUtils.closeQuietly(inputStreamReaderIndivs);
				inputStreamReaderIndivs = null;
			}
		} else {
			// Reader already open and positioned just after the previous block's total, so the
			// next type 34 record belongs to the current block.
			registro = "     ";
			TotAcrFechTy totAcrFechTyAux = null;
			while ((registro = leerRegistro(inputStreamReaderIndivs)) != null) {
				numRegistroIndivs++;
				if (registro.startsWith("34")) {
					totAcrFechTyAux = this.unmarshaller
							.unmarshalTotAcrFech(registro);
					importeTotal = totAcrFechTyAux.getTotImp();
					numberOfRegs = totAcrFechTyAux.getNumAdeuds();
					break;
				}
			}
			if (totAcrFechTyAux == null)
				throw new Exception("No se ha encontrado el Registro [Total de Acreedor por Fecha]");
			if (registro == null) {
				// se ha llegado al final del fichero de indivs
				IOUtils.closeQuietly(inputStreamReaderIndivs);
				inputStreamReaderIndivs = null;
			}
		}

		return new DatosTotales(importeTotal, numberOfRegs);
	}
	
	/**
	 * Path of the pain.007 schema that the produced XML corresponds to.
	 */
	@Override
	public String getSchema() {
		return SCHEMA;
	}
}
