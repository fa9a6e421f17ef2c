/*
 * Builds three flat-file records from parts of an unmarshalled status report: the presenter header
 * (code "11"), the per-creditor total (code "15") and the general total (code "99"). Most fields
 * are copied inside their own try/catch, so a missing optional value leaves that field unset. A
 * missing mandatory value instead logs a warning and sets a flag that isWarning exposes. The flag
 * is shared by every call on one instance and is never cleared. The static checkAddress validates
 * a postal address and throws an exception with a message when a rule is broken.
 */
package com.calteto.mmdd.editran.parser.rech19x4_R23.xml_to_plano;

import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.DateAndPlaceOfBirth1;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.GroupHeader86;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalGroupHeader17;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalPaymentInstruction32;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.OriginalTransactionReference28;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.PostalAddress24;
import com.calteto.mmdd.editran.dao.rech_y_dev_R23.iso20022.StatusReasonInformation12;
import com.calteto.mmdd.editran.parser.SepaParser;
import com.calteto.mmdd.editran.util.config.Comprobaciones;
import com.calteto.mmdd.editran.util.config.Constantes;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.config.ParejaEntidad;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlToPlano {
	
	private final ObjectFactory factory;
	private final Parametros parametros;
	
	/**
	 * Becomes true on the first logged warning about mandatory data and stays true for the life of
	 * the instance.
	 */
	private boolean warning = false;
	
	
	private static final Logger logger = LoggerFactory.getLogger(XmlToPlano.class);

	
	public XmlToPlano(final Parametros parametros){
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}


	public CabPresTy getCabPres(final GroupHeader86 grpHdr, final OriginalGroupHeader17 orgnlGrpHdr,
                                final OriginalPaymentInstruction32 originalPmtInst, OriginalTransactionReference28 orgTxRef) throws Exception {
		
		CabPresTy cabPres = factory.createCabPresTy();
		
		cabPres.setCodReg("11");
        // The local instrument code picks the version: CORE gives 19143, B2B gives 19445, and COR1
        // gives 19154 when validations are removed, otherwise 19143. Any other code, or a null
        // anywhere in the chain, lands in the catch. With validations on, the catch rethrows with
        // a message; with them off it uses 19143.
        try {
            if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("CORE")){
                cabPres.setVersCuad("19143");
            } else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("COR1")){

                if(parametros.isQuitarValidaciones())
                {
                    cabPres.setVersCuad("19154");
                }
                else
                {
                    cabPres.setVersCuad("19143");
                }

            } else if (orgTxRef.getPmtTpInf().getLclInstrm().getCd().trim().equals("B2B")){
                cabPres.setVersCuad("19445");
            }  else {
                throw new Exception();
            }
        } catch (Exception e){
            if(!parametros.isQuitarValidaciones())
            {
                throw new Exception("No se obtuvo informacion para el dato obligatorio [Version del cuaderno] en el registro [Cabecera de Presentador]");
            }
            cabPres.setVersCuad("19143");
        }

		cabPres.setNumDat("001");
		
		String idPres = null;
		String nomPres = null;
        boolean bOriginador = false;
		
		// The originator of the first group-level status reason is the preferred source of the
		// presenter BIC and name. If either is read, bOriginador is set and every creditor-based
		// fallback below is skipped.
		try {
			idPres = orgnlGrpHdr.getStsRsnInf().get(0).getOrgtr().getId().getOrgId().getAnyBIC().trim();
            bOriginador = true;
		} catch (Exception e){}
		
		try {
			nomPres = orgnlGrpHdr.getStsRsnInf().get(0).getOrgtr().getNm().trim();
            bOriginador = true;
		} catch (Exception e){}
		
		// Four blanks are the default when no reason code can be read.
		String razon = String.format("%-4s", "");
		try {
			razon = orgnlGrpHdr.getStsRsnInf().get(0).getRsn().getCd();
		} catch (Exception e){}
		
		// Fallback chain for the presenter id when there is no originator: creditor scheme private
		// other id, then organisation other id, then organisation BIC, then LEI. Each step runs
		// only while idPres is still null.
		try {
            if(!bOriginador)
            {
                idPres = orgTxRef.getCdtrSchmeId().getId().getPrvtId().getOthr().get(0).getId();
            }
		} catch (Exception e){}
		

		try {
            if(!bOriginador && idPres==null)
            {
                idPres = orgTxRef.getCdtrSchmeId().getId().getOrgId().getOthr().get(0).getId();
            }
		} catch (Exception e){}
		
		try {
            if(!bOriginador && idPres==null)
            {
                idPres = orgTxRef.getCdtrSchmeId().getId().getOrgId().getAnyBIC();
            }
		} catch (Exception e){}
		
		try {
            if(!bOriginador && idPres==null)
            {
                idPres = orgTxRef.getCdtrSchmeId().getId().getOrgId().getLEI();
            }
		} catch (Exception e){}
		
		// Last fallback: formatted birth date, province, city and country of birth joined
		// together. Province and city are each cut to 12 characters; for example, "Santa Cruz de
		// Tenerife" becomes "Santa Cruz d".
		try {
            if(!bOriginador && idPres==null)
            {
                DateAndPlaceOfBirth1 value = orgTxRef.getCdtrSchmeId().getId().getPrvtId().getDtAndPlcOfBirth();

                if (value != null)
                {
                    String fecha = "";
                    String prov = "";
                    String city = "";

                    if(value.getBirthDt() != null)
                    {
                        fecha = new DateConverter().toString(value.getBirthDt());

                    }

                    if(value.getPrvcOfBirth() != null)
                    {
                        prov = value.getPrvcOfBirth();
                    }

                    if(prov.length()>11)
                    {
                        prov = value.getPrvcOfBirth().substring(0, 12);
                    }

                    if(value.getCityOfBirth() != null)
                    {
                        city = value.getCityOfBirth();
                    }

                    if(city.length()>11)
                    {
                        city = value.getCityOfBirth().substring(0, 12);
                    }

                    idPres = fecha + prov + city + value.getCtryOfBirth();
                }
            }

		} catch (Exception e){}
		
		// An empty id is not stored, so the check below treats it like a missing one.
		if(idPres!=null && !idPres.isEmpty())
			cabPres.setIdPres(idPres);
		
		// Without originator data, a missing or empty id is written as a single blank and flagged
		// as a warning.
		try {
            if(!bOriginador && (idPres==null || idPres.isEmpty()))
                throw new Exception();
		} catch (Exception e){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Identificador del presentador] en el registro [Cabecera de Presentador]");
			cabPres.setIdPres(" ");
			warning = true;
		}
		
		// Without originator data, the name falls back to the creditor party name.
		try {
            if(!bOriginador)
            {
                nomPres = orgTxRef.getCdtr().getPty().getNm();
            }
		} catch (Exception e){}
		
		if(nomPres!=null && !nomPres.isEmpty())
			cabPres.setNomPres(nomPres);
		
		try {
            if(!bOriginador && (nomPres==null || nomPres.isEmpty()))
                throw new Exception();
		} catch (Exception e){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Nombre del presentador] en el registro [Cabecera de Presentador]");
			cabPres.setNomPres(" ");
			warning = true;
		}
		
		// When originator data was found, a blank reason code is only warned about.
		try {
			// con datos del originador se espera tambien la razon del estado
            if(bOriginador && (nomPres!=null || idPres!=null) && razon.trim().isEmpty())
                throw new Exception();
		} catch (Exception e){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Razon del estado] en el registro [Cabecera de Presentador]");
			warning = true;
		}
		
		try {
			// con razon del estado se espera el identificador o el nombre del originador
            if(bOriginador && nomPres==null && idPres==null && !razon.isEmpty())
                throw new Exception();
		} catch (Exception e){
			logger.warn("No se obtuvo informacion para uno de los datos obligatorios [Identificador del Originador] o [Nombre del Originador] en el registro [Cabecera de Presentador]");
			warning = true;
		}
		
		try {
			cabPres.setFechCre(grpHdr.getCreDtTm());
		} catch (Exception e){
		}
		
		// The message id is copied even when it lacks the REC prefix; that case only warns, and
		// only while validations are on.
		try {
			String msgId = grpHdr.getMsgId();
			
	        if (!msgId.startsWith("REC") && !parametros.isQuitarValidaciones()) {
	            logger.warn("[Identificador del tipo de mensaje] del campo [Identificacion del fichero]" +
	                    " de la [Cabecera de Presentador] distinto del esperado: REC");
	            warning = true;
	        }
			
			cabPres.setIdFich(msgId);
		} catch (Exception e){
		}
		
		// A creditor agent BIC that matches the pattern is looked up in the entity list. A
		// matching 8-character entry (entity plus office) ends the search, otherwise the last
		// match is kept. For example, "00491234" gives entity 49 and office 1234. If nothing
		// matches, entYOf stays null and the resulting exception leaves both fields unset.
		try {
			String bic = grpHdr.getCdtrAgt().getFinInstnId().getBICFI();
			
			Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bic);
			if (m.matches()) {
				
				List<ParejaEntidad> entidades = SepaParser.getEntidades();
				
				String entYOf = null;
				for (ParejaEntidad entidad : entidades) {
					if (bic.equals(entidad.getBic())) {
						entYOf = entidad.getEntidadYOficina();
						if (entYOf.length() == 8) {
							break;
						}
					}
				}
				
				cabPres.setEntRecept(Integer.parseInt(entYOf.substring(0, 4)));
				if (entYOf.length() == 8) {
					cabPres.setOfRecept(Integer.parseInt(entYOf.substring(4, 8)));
				}
				
			}
		} catch (Exception e){
		}
		
		// When neither entity nor office was filled above, a Spanish or Portuguese creditor IBAN
		// supplies them from characters 4–7 and 8–11. For example, "ES9121000418450200051332"
		// gives 2100 and 418. Otherwise, a zero office is flagged, as is any failure here.
		try {
			if (cabPres.getEntRecept() == 0 && cabPres.getOfRecept() == 0 && (orgTxRef.getCdtrAcct().getId().getIBAN().startsWith("ES") || orgTxRef.getCdtrAcct().getId().getIBAN().startsWith("PT"))) {
				cabPres.setEntRecept(Integer.parseInt(orgTxRef.getCdtrAcct().getId().getIBAN().substring(4, 8)));
				cabPres.setOfRecept(Integer.parseInt(orgTxRef.getCdtrAcct().getId().getIBAN().substring(8, 12)));
			} else if(cabPres.getOfRecept() == 0) {
				throw new Exception();
			}
		} catch (Exception e){
			logger.warn("No se obtuvo informacion para los datos obligatorios [Entidad receptora] y [Oficina receptora]" +
					" en el registro [Cabecera de Presentador]");
			warning = true;
		}
		
		
		// La razon del estado va en su propio campo; LIBRE queda en blanco
		cabPres.setStatusReason(razon);
		// The free area is 424 blanks; the R23 marker and the 3-character free field follow it.
		cabPres.setLibre(String.format("%-424s", ""));
		cabPres.setIdR23("R23");
		
		try
		{
			// The trailing free field is "XML" when writing it is enabled and three blanks
			// otherwise.
			if(parametros.isEscribirLibre())
			{
				cabPres.setLibre1("XML");
			}
			else
			{
				cabPres.setLibre1(String.format("%-3s", ""));
			}
		}
		catch (Exception ex)
		{
			
		}
		
		
		return cabPres;
	}
	
	/**
	 * Each field is set in its own try, so a failing setter leaves that field unset without
	 * stopping the record.
	 */
	public TotAcrTy getTotAcr (final BigInteger impTotalFech,
												final BigInteger numIndivsFech,
												final BigInteger numRegistrosTotalesFech,
                                                String idAcr) {
		TotAcrTy totAcr = factory.createTotAcrTy();
		
		totAcr.setCodReg("15");
		
		try {
			totAcr.setIdAcr(idAcr);
		} catch (Exception e){
		}
		
		try {
			totAcr.setTotImp(impTotalFech);
		} catch (Exception e){
		}

		try {
			totAcr.setNumAdeuds(numIndivsFech);
		} catch (Exception e){
		}
		
		try {
			// The stored record count is the given count plus one, so 40 becomes 41. A null count
			// throws inside the try and leaves the field unset.
			totAcr.setNumTotRegs(numRegistrosTotalesFech.add(BigInteger.ONE));
		} catch (Exception e){
		}
		
		try {
			totAcr.setLibre("");
		} catch (Exception e){
		}
		
		return totAcr;
	}
	
	
	/**
	 * The amount and the operation count are copied as given; a setter failure on either logs a
	 * warning.
	 */
	public TotGenTy getTotGen(final GroupHeader86 grpHdr,
                              final OriginalGroupHeader17 orgGrpInf,
                              final BigInteger importeTotal,
                              final BigInteger numRegistrosIndividuales,
                              final BigInteger numRegistrosTotales) {
		TotGenTy totGen = factory.createTotGenTy();
		
		totGen.setCodReg("99");
		
		try {
			totGen.setTotImp(importeTotal);
		} catch (Exception e){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Importe total]" +
					" en el registro [Total general]");
			warning = true;
		}
		
		try {
			totGen.setNumAdeuds(numRegistrosIndividuales);
		} catch (Exception e){
			logger.warn("No se obtuvo informacion para el dato obligatorio [Numero de operaciones]" +
					" en el registro [Total general]");
		}
		
		// The total record count is the given count plus two, so 100 becomes 102. This line is
		// outside any try, so a null count throws to the caller.
		totGen.setNumTotRegs(numRegistrosTotales.add(new BigInteger("2")));
		
		return totGen;
	}
	
	/**
	 * Reports whether any call on this instance logged a warning about mandatory data.
	 */
	public boolean isWarning() {
		return warning;
	}
	
	/**
	 * Only addresses that are non-null and have at least one String field set, as reported by
	 * Comprobaciones, are checked. bHayMasQuePais marks a structured or hybrid address: any
	 * structured element other than the country. Only the first and third address lines are read,
	 * so a second line is allowed.
	 */
	protected static void checkAddress(PostalAddress24 postalAddress, XMLGregorianCalendar fechaAValidar) throws Exception {
		
		String twnNm = null;
		String ctry = null;
		String adrLine1 = null;
		String adrLine3 = null;

		boolean bHayMasQuePais = false;
		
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
			if (postalAddress.getPstBx() != null) {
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
				adrLine1 = postalAddress.getAdrLine().get(0);
			} catch (Exception e) {
			}
			try {
				adrLine3 = postalAddress.getAdrLine().get(2);
			} catch (Exception e) {
			}
			
			// 1) Las etiquetas TwnNm y Ctry hay que cumplimentarlas siempre en estructurados y estructurados-hibridos
			if (bHayMasQuePais) {
					// Error messages for hybrid addresses start with the first 20 characters of
					// the first line; for example, "CALLE MAYOR 1 2 IZQUIERDA MADRID" shows as
					// "CALLE MAYOR 1 2 IZQU...".
					if (twnNm == null || twnNm.isEmpty()) {
						if (adrLine1 != null && !adrLine1.isEmpty()) {
							throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <TwnNm> es obligatoria cuando se informa la direcci\u00f3n de forma h\u00edbrida.");
						}
						else {
							throw new Exception("La etiqueta <TwnNm> es obligatoria cuando se informa la direcci\u00f3n de forma estruturada.");
						}
					}
					if (ctry == null || ctry.isEmpty()) {
						if (adrLine1 != null && !adrLine1.isEmpty()) {
							throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: la etiqueta <Ctry> es obligatoria cuando se informa la direcci\u00f3n de forma h\u00edbrida.");
						}
						else {
							throw new Exception("La etiqueta <Ctry> es obligatoria cuando se informa la direcci\u00f3n de forma estruturada.");
						}
					}
			 }
			
			// 2) habrá que comprobar tambien que sólo tenemos de forma máxima dos etiquetas AdrLine
			if (adrLine3 != null && !adrLine3.isEmpty()) {
				throw new Exception("No están permitidas más de dos etiquetas <AdrLine> en una misma dirección.");
			}
			
			// 3) y por último, comprobar que al menos tenemos las etiquetas TwnNm y Ctry para datos estructurados
			if (adrLine1 == null && (twnNm == null || ctry == null)) {
				throw new Exception("Las etiquetas <TwnNm> y <Ctry> son obligatorias cuando la dirección se informa de manera estructurada.");
			}
			
			// 4) ahora validamos con la fecha limite de cuando no se permite el uso de direccion no estructurada
			if (adrLine1 != null && !adrLine1.isEmpty() && !bHayMasQuePais) {
				if (!Comprobaciones.fechaEsAnterior(fechaAValidar, Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT)) {
					throw new Exception((adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1) + "...: desde el día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no está permitido informar la dirección de forma no estructurada.");
				}
				else {
					String strAdrLnMostrar = adrLine1.length() > 20 ? adrLine1.substring(0, 20) : adrLine1; 
					logger.warn(strAdrLnMostrar + "...: a partir del día " + Constantes.FECHA_LIMITE_DIRECC_NO_ESTRUCT + " no estará permitido informar la dirección de forma no estructurada.");
				}
			}
		}
	}
}
