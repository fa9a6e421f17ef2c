/*
 * Converts a flat direct-debit return file of fixed 600-character records into ISO 20022 XML,
 * streaming the output through MarshallerXml in the order group header, original group info, then
 * one payment instruction block per creditor batch holding its transactions. The presenter header
 * arrives as a separate string, and the remaining records are read one by one from the given
 * reader. Parsed records of the current batch and debit are kept in instance fields until a later
 * "003" or "24" record triggers the write of the previous debit. Before writing any blocks, the
 * input file is scanned again for grand totals, and a second reader, readerIndivs, walks ahead to
 * each batch's "24" total record so the payment instruction header can carry its amount before its
 * transactions are written.
 */
package com.calteto.mmdd.editran.parser;

import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructBenDeuTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructOrdAcrTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PaymentTransaction105;
import com.calteto.mmdd.editran.parser.dev19x4_R23.plano_to_xml.MarshallerXml;
import com.calteto.mmdd.editran.parser.dev19x4_R23.plano_to_xml.PlanoToXml;
import com.calteto.mmdd.editran.parser.dev19x4_R23.plano_to_xml.UnmarshallerPlano;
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
 * Instance fields carry the parse state between loop iterations and between helper calls, so
 * overlapping conversions on one instance would share it.
 */
class SepaParser19x4_R23DevolucionesPlanoToXml extends SepaParserPlanoToXml {
	
	private final Parametros parametros;
	private final UnmarshallerPlano unmarshaller;
    /**
     * The most recently parsed record of each kind. The creditor and debtor fields are cleared at
     * batch and debit boundaries, so each written transaction only sees the records that belong to
     * it.
     */
    private CabPresTy cabPresTy;
    private CabOrdAcrFechTy cabAcrFechTy;
    private DireccEstructOrdAcrTy direccStructAcr;
    private IndivPrimObTy indivPrimObTy;
    private DireccEstructBenDeuTy direccStructDeu;
    private IndivSegOpTy indivSegOpTy;
    private GroupHeader86 grpHdr;
    private OriginalGroupHeader17 orgGrpInf;
    private OriginalPaymentInstruction32 orgPmtInf;
    private PaymentTransaction105 pmtTxInf;
    
    // Para reabrir el fichero y coger los importes desde el total de Acreedor para el grupo de PmtInf
    private InputStreamReader readerIndivs = null;
    /**
     * Position of the last record read through readerIndivs, counting from 1, used only in error
     * messages.
     */
    private long numRegistroIndivs = 1;
    /**
     * Position of the last record read by the grand-total scan, used only in error messages.
     */
    private long numRegistroTotales = 1;
    
    /**
     * Set when an obsolete notebook version is rewritten or when PlanoToXml reports a warning; at
     * the end it chooses WARN_PLANO_XML over OK_PLANO_XML.
     */
    protected boolean warning = false;
    
    private static final Logger LOG = LoggerFactory.getLogger(SepaParser19x4_R23DevolucionesPlanoToXml.class);
    
    /**
     * Schema path returned by getSchema; pain.002.001.10 is the ISO 20022 payment status report
     * message.
     */
    private static final String SCHEMA = "resources/pain.002.001.10.xsd";
    
    /**
     * The unmarshaller is created per instance and shared by the main loop and both total-scanning
     * helpers.
     */
    SepaParser19x4_R23DevolucionesPlanoToXml(Parametros parametros, TipoFichero tipoFichero) {
    	super(tipoFichero);
    	this.unmarshaller = new UnmarshallerPlano();
    	this.parametros = parametros;
    }
    
    /**
     * Returns a Codes value and does not throw. Every failure is logged and mapped to an error
     * code, and the output may already hold partial XML when an error code is returned.
     */
    @Override
    Codes planoToXml(String cabecera, InputStreamReader inputStreamReader, OutputStream output) {
        String registro;
        Codes codigoError = null;
        PlanoToXml planoToXml = new PlanoToXml(parametros);
        MarshallerXml marshallerXml = null;
        String strVersCuadOrig = null;
        // If construction throws, marshallerXml stays null and the first write in the header step
        // fails into the ERROR_MARSHAL_XML branch.
        try {
			marshallerXml = new MarshallerXml(output);
		} catch (Exception e) {
			// No debería pasar nunca
		}
        long numIndivs = 0; 
        // Starts at 1 because the presenter header has already been consumed, so the first record
        // read in the loop is reported as record 2.
        long numRegistro = 1;
        // escritoInfoGrupo makes the original group info be written once per file; numPmtInf
        // counts payment instruction blocks already opened and tells buscarTotalIndivs which "24"
        // total belongs to the next batch.
        boolean escritoInfoGrupo;
        long numPmtInf;
        try {
        	// Leemos y preparamos todos los elementos XML comunes para todos los adeudos
        	cabPresTy = this.unmarshaller.unmarshalCabPres(cabecera);
        	strVersCuadOrig = cabPresTy.getVersCuad();
        	// La version de cuaderno obsoleta 19154 se trata como 19143
        	if(!this.parametros.isQuitarValidaciones() && cabPresTy.getVersCuad().equals("19154")) {
            	LOG.warn("La versión de cuaderno " + cabPresTy.getVersCuad() + " está obsoleta, " +
            			 "se va a tratar como " + "19143");
        		this.warning = true;
        		codigoError = Codes.WARN_PLANO_XML;
        		cabPresTy.setVersCuad("19143");
            }
        } catch (Exception e1) {
            codigoError = Codes.ERROR_UNMARSHAL_PLANO;
            LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e1);
            return codigoError;
        }
        DatosTotales datosTotales;
		try {
			// Reopens the input file by name, independently of inputStreamReader, to get totals
			// that must appear in the XML before any transaction is written.
			datosTotales = this.buscarTotalGeneral();
		} catch (Exception e1) {
            codigoError = Codes.ERROR_UNMARSHAL_PLANO;
            LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistroTotales, e1);
            return codigoError;
		}
    	try {
    		grpHdr = planoToXml.getGrpHdr(cabPresTy);
    	} catch(Exception e) {
    		codigoError = Codes.ERROR_PLANO_XML;
        	LOG.error(codigoError.getMensaje(), e);
    		return codigoError;
    	}
    	// Empezamos a escribir XML workflow
        try {
			// The XML prolog and group header must precede everything written in the loop. From
			// here on, an error leaves a partly written document.
			marshallerXml.escribirCabeceraXml();
	        marshallerXml.marshallGrpHdr(grpHdr);
	        escritoInfoGrupo = false;
	        numPmtInf = 0;
        } catch(Exception e) {
			codigoError = Codes.ERROR_MARSHAL_XML;
	        LOG.error(codigoError.getMensaje(), e);
   			return codigoError;
        }
        try {
	    	//Leemos y recorremos todos los registro
	        while ((registro = this.leerRegistro(inputStreamReader)) != null) {
	        	numRegistro++;
	            // Every record must be exactly 600 characters; any other length stops the
	            // conversion with ERROR_NORMA_FICHERO_PLANO.
	            if (registro.length() != 600) {
	            	codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
	            	LOG.error(codigoError.getMensaje());
	                LOG.error("Longitud de registro invalida");
	                return codigoError;
	            }
	            String tipoRegistro = registro.substring(0, 2);
	            if (tipoRegistro.equals("21")) {
	            	// Keeps the previous presenter header so that a further "21" record, which
	            	// starts another logical file, can be checked against it.
	            	CabPresTy cabPresAux = cabPresTy;
	            	try {
	            		cabPresTy = unmarshaller.unmarshalCabPres(registro);
		                // All records must repeat the notebook version of the first header; a
		                // mismatch throws and is reported as ERROR_UNMARSHAL_PLANO with the record
		                // number.
		                if(!cabPresTy.getVersCuad().equals(strVersCuadOrig)) {
		                	throw new Exception("El campo [Version del Cuaderno] " + "en el Registro [Cabecera del Presentador]  es incorrecto." + 
		                			" Registro numero " + numRegistro);
		                }
		            	if(!parametros.isQuitarValidaciones() && cabPresTy.getVersCuad().equals("19154")) {
		                	LOG.warn("La versión de cuaderno " + cabPresTy.getVersCuad() + " está obsoleta, " +
		                			 "se va a tratar como " + "19143");
		            		this.warning = true;
		            		codigoError = Codes.WARN_PLANO_XML;
		            		cabPresTy.setVersCuad("19143");
		                }
	            	} catch(Exception e) {
	                    codigoError = Codes.ERROR_UNMARSHAL_PLANO;
	                    LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
	                    return codigoError;
	            	}
	                if (cabPresAux != null) {
	                	// With juntarXml off, fichLogicosUnibles always returns false, so any
	                	// second presenter header ends the conversion; with it on, the key header
	                	// fields must match.
	                	if (!fichLogicosUnibles(cabPresTy, cabPresAux, parametros.isJuntarXml())) {
	                		codigoError = Codes.ERROR_FICH_LOGICOS_INCOMPATIBLES;
	                		if(parametros.isJuntarXml()) {
		                		LOG.error(codigoError.getMensaje());
	        					LOG.error("Deben ser iguales los campos [Identificador del Presentador], [Version del Cuaderno]," +
	        							" [Fecha de Creacion del Fichero], [Identificacion del Fichero], [Entidad Receptora]" +
	        							" y [Oficina Receptora] en los registros [Cabecera de Presentador]");
			                    return codigoError;
	                		} else {
	                			LOG.error(codigoError.getMensaje() + " (param.juntar.xml=N)");
		                		return codigoError;
	                		}
	        			}
					}
	            } else if (tipoRegistro.equals("22")) {
	                // Characters 7 to 9 hold the data number that distinguishes sub-records within
	                // the same record type.
	                String numDato = registro.substring(7, 10);
	                try {
		                if(numDato.equals("100")) {
		            		direccStructAcr = unmarshaller.unmarshalDireccEstructAcr(registro);
			                if(!direccStructAcr.getVersCuad().equals(strVersCuadOrig)) {
			                	throw new Exception("El campo [Version del Cuaderno] " + "en el Registro [Direccion estructurada de Acreedor]" +
			                			" es incorrecto. Registro numero " + numRegistro);
			                }
			            	if(!parametros.isQuitarValidaciones() && direccStructAcr.getVersCuad().equals("19154")) {
			            		direccStructAcr.setVersCuad("19143");
			                }
		                } else if(numDato.equals("002")) {
		                	cabAcrFechTy = unmarshaller.unmarshalCabAcrFech(registro);
			                if(!cabAcrFechTy.getVersCuad().equals(strVersCuadOrig)) {
			                	throw new Exception("El campo [Version del Cuaderno] " + "en el Registro [Cabecera de Acreedor]" +
			                			" es incorrecto. Registro numero " + numRegistro);
			                }
			            	if(!parametros.isQuitarValidaciones() && cabAcrFechTy.getVersCuad().equals("19154")) {
			            		cabAcrFechTy.setVersCuad("19143");
			                }
		                	// Se inicializan / reinicializan la tanda de adeudos
							direccStructAcr = null;
							indivPrimObTy = null;
							direccStructDeu = null;
							indivSegOpTy = null;
							// Se asume que no hay adeudos en la tanda hasta que sea parseado el primer INDIV / PRIM OBLIGATORIO
							numIndivs = 0;
		                }
	                } catch(Exception e) {
	                    codigoError = Codes.ERROR_UNMARSHAL_PLANO;
	                    LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
	                    return codigoError;
	                }
	            } else if (tipoRegistro.equals("23")){
	            	String numDat = registro.substring(7, 10);
	        		// Unlike the other record types, this branch has no catch of its own, so a
	        		// failure here reaches the outer handler and returns
	        		// ERROR_NORMA_FICHERO_PLANO.
	        		if(numDat.equals("100")) {
	                	direccStructDeu = unmarshaller.unmarshalDireccEstructDeu(registro);
		                if(!direccStructDeu.getVersCuad().equals(strVersCuadOrig)) {
		                	throw new Exception("El campo [Version del Cuaderno] " + "en el Registro [Direccion estructurada de Deudor]" +
		                			" es incorrecto. Registro numero " + numRegistro);
		                }
		            	if(!parametros.isQuitarValidaciones() && direccStructDeu.getVersCuad().equals("19154")) {
		            		direccStructDeu.setVersCuad("19143");
		                }
	            	} else if(numDat.equals("003")) {
		            	// First debit of the batch: there is no previous transaction to write, but
		            	// the payment instruction header must be opened. Debtor address and second
		            	// optional record are cleared first, so they only count when they follow
		            	// their "003".
		            	if (numIndivs == 0) {
		                	try {
								indivSegOpTy = null;
		                		direccStructDeu = null;		                
			            		indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);
				            	if(!indivPrimObTy.getVersCuad().equals(strVersCuadOrig)) {
				                	throw new Exception("El campo [Version del Cuaderno] " + "en el Registro [Adeudo 1 Individual Obligatorio]" +
				                			" es incorrecto. Registro numero " + numRegistro);
				                }
				            	if(!parametros.isQuitarValidaciones() && indivPrimObTy.getVersCuad().equals("19154")) {
				            		indivPrimObTy.setVersCuad("19143");
				                }
		                	} catch(Exception e) {
			                    codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			                    LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
			                    return codigoError;
		                	}
							// The original group info is built from the first debit of the file
							// together with the grand totals and is written only once.
							if (escritoInfoGrupo == false) {
								try {
									orgGrpInf = planoToXml.getOrgGrpInf(cabPresTy, cabAcrFechTy, indivPrimObTy, datosTotales);
								} catch(Exception e) {
									codigoError = Codes.ERROR_PLANO_XML;
							    	LOG.error(codigoError.getMensaje(), e);
									return codigoError;
								}
								try {
									marshallerXml.marshallOrgGrpInf(orgGrpInf);
									escritoInfoGrupo = true;
								} catch(Exception e) {
									codigoError = Codes.ERROR_MARSHAL_XML;
							    	LOG.error(codigoError.getMensaje(), e);
									return codigoError;
								}
							}
							try {
								// Gets the amount and count from this batch's "24" total record.
								// For example, with numPmtInf 0 the first "24" in the file is
								// used, and the next call continues on to the second.
								datosTotales = buscarTotalIndivs(numPmtInf);
							} catch (Exception e1) {
					            codigoError = Codes.ERROR_UNMARSHAL_PLANO;
					            LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistroIndivs, e1);
					            return codigoError;
							}
							try {
								orgPmtInf = planoToXml.getOrgPmtInf(cabPresTy, cabAcrFechTy, datosTotales);
							} catch (Exception e1) {
								codigoError = Codes.ERROR_PLANO_XML;
						    	LOG.error(codigoError.getMensaje(), e1);
								return codigoError;
							}
							try {
								marshallerXml.escribirOrgPmtInf(orgPmtInf);
								// Incremented only after the block header is written, so it equals
								// the number of blocks already opened.
								numPmtInf++;
							} catch (Exception e1) {
								codigoError = Codes.ERROR_MARSHAL_XML;
						    	LOG.error(codigoError.getMensaje(), e1);
								return codigoError;
							}
		            	} else {
			            	// Se escribe el INF PAGO del anterior adeudo
			            	try {
								// A later debit in the same batch: the previous debit's records
								// are still in the fields and are written as one transaction
								// before being replaced.
								pmtTxInf = planoToXml.infoPago(cabPresTy, cabAcrFechTy, direccStructAcr, indivPrimObTy, direccStructDeu, indivSegOpTy);
							} catch(Exception e) {
								codigoError = Codes.ERROR_PLANO_XML;
						    	LOG.error(codigoError.getMensaje(), e);
								return codigoError;
							}
			    			try {
								marshallerXml.marshallPmtTxInf(pmtTxInf);
							} catch(Exception e) {
								codigoError = Codes.ERROR_MARSHAL_XML;
						    	LOG.error(codigoError.getMensaje(), e);
								return codigoError;
							}
			                try {
								// Clears the optional records of the previous debit so that they
								// do not carry over into the new one.
								indivSegOpTy = null;
			                		direccStructDeu = null;
					            indivPrimObTy = unmarshaller.unmarshalIndivPrim(registro);
						        if(!indivPrimObTy.getVersCuad().equals(strVersCuadOrig)) {
						            throw new Exception("El campo [Version del Cuaderno] " + "en el Registro [Adeudo 1 Individual Obligatorio]" +
						            		" es incorrecto. Registro numero " + numRegistro);
						        }
						    	if(!parametros.isQuitarValidaciones() && indivPrimObTy.getVersCuad().equals("19154")) {
						    		indivPrimObTy.setVersCuad("19143");
						        }
				            } catch(Exception e) {
			                    codigoError = Codes.ERROR_UNMARSHAL_PLANO;
			                    LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
			                    return codigoError;
				            }
			            }
		                // Counts debits in the current batch. Only the transition from zero
		                // matters, since it separates the first-debit path from later ones.
		                numIndivs++;
		            } else if (numDat.equals("004")) {
	            		try {
		            		// The second optional record enriches the debit held in indivPrimObTy
		            		// and is included when that debit is written.
		            		indivSegOpTy = unmarshaller.unmarshalIndivSeg(registro);
			            	if(!indivSegOpTy.getVersCuad().equals(strVersCuadOrig)) {
			                	throw new Exception("El campo [Version del Cuaderno] " + "en el Registro [Adeudo Segundo Individual Opcional]" +
			                			" es incorrecto. Registro numero " + numRegistro);
			                }
			            	if(!parametros.isQuitarValidaciones() && indivSegOpTy.getVersCuad().equals("19154")) {
			            		indivSegOpTy.setVersCuad("19143");
			                }
	            		} catch(Exception e) {
		                    codigoError = Codes.ERROR_UNMARSHAL_PLANO;
		                    LOG.error(codigoError.getMensaje() + ". Registro numero " + numRegistro, e);
		                    return codigoError;
	            		}
		            }
	            } else if (tipoRegistro.equals("24")) {
	            	// Se escribe el INF PAGO del anterior adeudo 
	            	try {
						// A creditor total closes the batch: the last pending debit is written,
						// then the payment instruction block is ended.
						pmtTxInf = planoToXml.infoPago(cabPresTy, cabAcrFechTy, direccStructAcr, indivPrimObTy, direccStructDeu, indivSegOpTy);
					} catch(Exception e) {
						codigoError = Codes.ERROR_PLANO_XML;
				    	LOG.error(codigoError.getMensaje(), e);
						return codigoError;
					}
	    			try {
						marshallerXml.marshallPmtTxInf(pmtTxInf);
					} catch(Exception e) {
						codigoError = Codes.ERROR_MARSHAL_XML;
				    	LOG.error(codigoError.getMensaje(), e);
						return codigoError;
					}
	    			try {
						marshallerXml.escribirFinPmtInf();
					} catch(Exception e) {
						codigoError = Codes.ERROR_MARSHAL_XML;
				    	LOG.error(codigoError.getMensaje(), e);
						return codigoError;
					}
	            } else if (tipoRegistro.equals("25") || tipoRegistro.equals("99")) {
	            	// No se añade nada mas al plano XML, por ahora
	            } else {
	            	// Any other record code ends the conversion as an unmarshalling error.
	            	codigoError = Codes.ERROR_UNMARSHAL_PLANO;
	            	LOG.error(codigoError.getMensaje() + ". El campo [Codigo de Registro] es incorrecto." + " Registro numero " + numRegistro);
	                return codigoError;
	            }
	        }
	        // Closes the document only after the reader reports end of input.
	        marshallerXml.escribirFinXml();
	    } catch (Exception e) {
	    	codigoError = Codes.ERROR_NORMA_FICHERO_PLANO;
        	LOG.error(codigoError.getMensaje(), e);
        	return codigoError;
        } finally {
        	// readerIndivs may still be open after the last batch lookup, so it is closed here on
        	// every exit path from the loop.
        	IOUtils.closeQuietly(readerIndivs);
        }        
        // A warning raised inside PlanoToXml is merged here, so the final code reflects both
        // sources.
        if (!this.warning) {
        	this.warning = planoToXml.isWarning();
        }
        if (!this.warning) {
        	codigoError=Codes.OK_PLANO_XML;
            LOG.info(codigoError.getMensaje());
        } else {
        	codigoError=Codes.WARN_PLANO_XML;
        	LOG.warn(codigoError.getMensaje());
        }
        return codigoError;
    }

	/**
	 * Decides whether two presenter headers may be merged into one XML. It returns false whenever
	 * merging is disabled or any compared field is missing and throws.
	 */
	static boolean fichLogicosUnibles(CabPresTy cabPres1, CabPresTy cabPres2, boolean juntarXml) {
		if(!juntarXml) {
			return false;
		}
		try {
			// Copies the second header's hour, minute, second and millisecond onto the calendar
			// returned by cabPres1.getFechCre() before the field-by-field equality check below.
			XMLGregorianCalendar fechCre = cabPres1.getFechCre();
			fechCre.setHour(cabPres2.getFechCre().getHour());
			fechCre.setMinute(cabPres2.getFechCre().getMinute());
			fechCre.setSecond(cabPres2.getFechCre().getSecond());
			fechCre.setMillisecond(cabPres2.getFechCre().getMillisecond());
			return 
				cabPres1.getIdFich().equals(cabPres2.getIdFich()) &&
				cabPres1.getVersCuad().equals(cabPres2.getVersCuad()) &&
				cabPres1.getFechCre().equals(cabPres2.getFechCre()) &&
				cabPres1.getEntRecept().equals(cabPres2.getEntRecept()) &&
				cabPres1.getOfRecept().equals(cabPres2.getOfRecept()) &&
				cabPres1.getIdPres().equals(cabPres2.getIdPres());
		} catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * Scans the whole input file and adds up every "99" grand total record, since a file joining
	 * several logical files can contain more than one. For example, totals of 1500 and 250 with 3
	 * and 2 debits give 1750 and 5.
	 */
	private DatosTotales buscarTotalGeneral() throws Exception {
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;
		InputStreamReader reader = null;
		try {
			// When an alphabet is configured, it is used as the charset name for the reader;
			// otherwise the platform default charset applies.
			reader = (parametros.getAlfabeto() != null) ? new InputStreamReader(ManejoFicheros.abrirPlanoLectura(
					parametros.getFicheroEntrada(), parametros.getLenguaje()), parametros.getAlfabeto())
					: new InputStreamReader(
							ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
			numRegistroTotales = 1;
			String registro;
			TotGenTy totGenAux = null;
			while ((registro = this.leerRegistro(reader)) != null) {
				numRegistroTotales++;
				// A "99" record is decoded using the same free-field setting as the "24" totals.
				if (registro.startsWith("99")) {
					totGenAux = unmarshaller.unmarshalTotGen(registro, parametros.isEscribirLibre());
					importeTotal = importeTotal.add(totGenAux.getTotImp());
					numberOfRegs = numberOfRegs.add(totGenAux.getNumAdeuds());
				}
			}
			// The file must contain at least one grand total; otherwise the conversion stops
			// before any XML is written.
			if (totGenAux == null) {
				throw new Exception("No se ha encontrado el Registro [Total General]");
			}
			return new DatosTotales(importeTotal, numberOfRegs);
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}
	
	/**
	 * Returns the amount and debit count of the "24" record that closes the batch about to be
	 * opened. On the first call a new reader skips numPmtInf earlier "24" records; later calls
	 * continue from where the previous one stopped and take the next "24".
	 */
	private DatosTotales buscarTotalIndivs(long numPmtInf) throws Exception {
		BigInteger importeTotal = BigInteger.ZERO;
		BigInteger numberOfRegs = BigInteger.ZERO;
		String registro; 
		TotOrdAcrFechTy totAcrFechTyAux = null;
		// Si es la primera vez se empieza desde cero. Si no, sera inmediatamente despues del anterior PmtInf
		if(readerIndivs == null) {
			// The reader is kept in a field so its position survives between calls; planoToXml
			// closes it in its finally block.
			readerIndivs = (parametros.getAlfabeto() != null) ? new InputStreamReader(ManejoFicheros.abrirPlanoLectura(
					parametros.getFicheroEntrada(), parametros.getLenguaje()), parametros.getAlfabeto())
					: new InputStreamReader(
							ManejoFicheros.abrirPlanoLectura(parametros.getFicheroEntrada(), parametros.getLenguaje()));
			long numPmtInfLeidos = 0;
			numRegistroIndivs = 1;
			// Se saltan todos los TOTAL_ACR_FECH que se va pasando
			while ((registro = this.leerRegistro(readerIndivs)) != null) {
				numRegistroIndivs++;
				if (registro.startsWith("24")) {
					// Example: with numPmtInf 2, the first two "24" records are counted and
					// skipped, and the third is decoded.
					if (numPmtInfLeidos < numPmtInf) {
						numPmtInfLeidos++;
						// Dentro de este if el bucle se sigue
					} else { // numPmtInfLeidos = numPmtInf
						// Se sale del bucle en el campo especificado
						totAcrFechTyAux = unmarshaller.unmarshalTotAcrFech(registro, parametros.isEscribirLibre());
						importeTotal = totAcrFechTyAux.getTotImp();
						numberOfRegs = totAcrFechTyAux.getNumAdeuds();
						break;
					}
				}
			}
		} else { //readerIndivs != null
			// Continuing from just after the previous "24" record, the next one belongs to the
			// following batch.
			while ((registro = this.leerRegistro(readerIndivs)) != null) {
				numRegistroIndivs++;
				if (registro.startsWith("24")) {
					// Se sale del bucle en el campo especificado
					totAcrFechTyAux = unmarshaller.unmarshalTotAcrFech(registro, parametros.isEscribirLibre());
					importeTotal = totAcrFechTyAux.getTotImp();
					numberOfRegs = totAcrFechTyAux.getNumAdeuds();
					break;
				}
			}
		} 
		// Si no se ha encontrado el total, no hay tal
		if (totAcrFechTyAux == null) {
			// A batch whose closing total cannot be found stops the conversion, which the caller
			// reports as ERROR_UNMARSHAL_PLANO.
			throw new Exception("No se ha encontrado el Registro [Total de Acreedor por Fecha]");
		}
		// Si se ha encontrado el total y el registro es nulo, ya hemos terminado de leer el fichero, la proxima vuelta se lee de cero
		if(registro == null) {
			IOUtils.closeQuietly(this.readerIndivs);
			readerIndivs = null;
		}
		// DatosTotales carries the amount and count that PlanoToXml uses for the payment
		// instruction header.
		return new DatosTotales(importeTotal, numberOfRegs);
	}

	/**
	 * Returns the pain.002.001.10 schema path held in SCHEMA.
	 */
	@Override
	public String getSchema() {
		return SCHEMA;
	}

}
