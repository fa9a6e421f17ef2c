/*
 * Parses fixed-width text records into objects of the sepa DAO package, with one public method per
 * record kind. Each method checks the record code in columns 0-2 and, for header and detail
 * records, the version in 2-7 and the data number in 7-10. It then slices the remaining columns at
 * fixed offsets and copies them into objects built by the shared ObjectFactory. A mandatory field
 * that is blank or fails conversion ends the parse with an Exception naming the field and the
 * record. Codes 22 and 23 each cover several layouts, so the caller must choose the method by the
 * data number.
 */
package com.calteto.mmdd.editran.parser.dev19x4_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.dev_R23.sepa.AddressTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructBenDeuTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.DireccEstructOrdAcrTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotOrdAcrFechTy;
import com.calteto.mmdd.editran.dao.dev_R23.sepa.TotOrdAcrTy;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;
import com.calteto.mmdd.editran.util.enumeraciones.TipoAdeudo;

import java.math.BigInteger;

/**
 * Holds no state besides the factory, so the methods can be called in any order. Every method
 * slices up to column 600, so a shorter string makes substring throw
 * StringIndexOutOfBoundsException, and characters past 600 are ignored.
 */
public class UnmarshallerPlano {
	
	/**
	 * Single factory used by the methods to create result objects and their nested holders; each
	 * call builds new instances.
	 */
	private final ObjectFactory factory = new ObjectFactory();
	
	/**
	 * Reads the record with code 21 and data number 001. The creation date, file id and both
	 * 4-digit receiver fields are mandatory; the other slices are stored as cut, padding included.
	 * A null registro fails with NullPointerException at the first substring.
	 */
	public CabPresTy unmarshalCabPres(String registro) throws Exception {
		
		CabPresTy cabPresTy = factory.createCabPresTy();
	      
		// Offsets follow substring rules: the start is included, the end is excluded and counting
		// starts at zero, so 0-2 is the two-character code.
		String codReg = registro.substring(0, 2);
        
        // Checks run in column order, so the first bad field stops the parse and later fields are
        // never read.
        if (!codReg.equals("21")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Presentador] es incorrecto");
        }
        
        cabPresTy.setCodReg(codReg);
	    
        String versCuad = registro.substring(2, 7);
		
        // Only these three version codes pass. The same list is repeated in each header and detail
        // method, so a new code has to be added to every copy.
        if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Presentador] es incorrecto");
        }
        
        cabPresTy.setVersCuad(versCuad);
	    
        String numDat = registro.substring(7, 10);
		
        if (!numDat.equals("001")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Presentador] es incorrecto");
        }
        
        cabPresTy.setNumDat(numDat);
	    
        // The 35-character identifier and 70-character name are stored without trimming or checks.
        String idPres = registro.substring(10, 45);
		cabPresTy.setIdPres(idPres);
	    
		String nomPres = registro.substring(45, 115);
		cabPresTy.setNomPres(nomPres);
	    
		String fechCre = registro.substring(115, 123);
		// If convert throws, the setter is skipped and the null check below reports the field. One
		// message therefore covers both a blank and an unparseable 8-character date.
		try {
			cabPresTy.setFechCre(new DateConverter().convert(fechCre));
		} catch (Exception e) {
			//Do Nothing
		}
		if (cabPresTy.getFechCre() == null) {
			throw new Exception("El campo [Fecha de Creacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
	    
		String idFich = registro.substring(123, 158);
		cabPresTy.setIdFich(idFich);
		
		// Only an all-space 35-character slice is rejected; a non-blank id keeps its padding.
		if (cabPresTy.getIdFich() == null || cabPresTy.getIdFich().trim().isEmpty()) {
		    throw new Exception("El campo [Identificacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
	    }
		
	    String entRecept = registro.substring(158, 162);
		try {
			// parseInt serves only as a numeric check, and the original 4-character string is what
			// gets stored. For example, 0049 passes and is stored as 0049, four spaces fail, and a
			// leading sign such as -123 is accepted by parseInt.
			Integer.parseInt(entRecept);
			cabPresTy.setEntRecept(entRecept);
		} catch (Exception e) {
			throw new Exception("El campo [Entidad Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
		}
		
	    String ofRecept = registro.substring(162, 166);
		try {
	    	Integer.parseInt(ofRecept);
	    	cabPresTy.setOfRecept(ofRecept);
	    } catch (Exception e) {
	    	throw new Exception("El campo [Oficina Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
	    }

	    // The Libre and LibreAde holders are created first because the next setters chain through
	    // getLibre().getLibreAde().
	    cabPresTy.setLibre(factory.createLibrePresTy());
	    cabPresTy.getLibre().setLibreAde(factory.createLibrePresAdTy());
	    
	    // The 4-character reason at 166-170 and the 424-character free area at 170-594 both go
	    // into LibreAde.
	    String razon = registro.substring(166, 170);
	    cabPresTy.getLibre().getLibreAde().setStatusReason(razon);
	    
	    String libre = registro.substring(170, 594);
	    cabPresTy.getLibre().getLibreAde().setLibre(libre);
	    
	    // Columns 594-597 go to setIdR23 without validation, and the last three columns go to
	    // Libre1.
	    String strR23 = registro.substring(594, 597);
	    cabPresTy.setIdR23(strR23);
	    
	    libre = registro.substring(597, 600);
	    cabPresTy.setLibre1(libre);

		return cabPresTy;
    }
    
    /**
     * Reads the record with code 22 and data number 002. The id, date, name, account and original
     * file id are mandatory. The address slices, the original payment id, the originator and the
     * reason are copied without checks.
     */
    public CabOrdAcrFechTy unmarshalCabAcrFech (String registro) throws Exception {
	    
    	CabOrdAcrFechTy cabAcrFechTy = factory.createCabOrdAcrFechTy();
	    
	    String codReg = registro.substring(0, 2);
        if (!codReg.equals("22")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Acreedor] es incorrecto");
        }
        cabAcrFechTy.setCodReg(codReg);
	    
        String versCuad = registro.substring(2, 7);
        if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto");
        }
        cabAcrFechTy.setVersCuad(versCuad);
	   
        String numDat = registro.substring(7, 10);
        // Code 22 is shared with unmarshalDireccEstructAcr. Only data number 002 here against 100
        // there separates the two, so routing by code alone lands in this exception.
        if (!numDat.equals("002")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Acreedor] es incorrecto");
        }
        cabAcrFechTy.setNumDat(numDat);
	    
        String idAcr = registro.substring(10, 45);
        cabAcrFechTy.setIdOrdAcr(idAcr);
	    
        if (cabAcrFechTy.getIdOrdAcr() == null || cabAcrFechTy.getIdOrdAcr().trim().isEmpty()) {
	    	throw new Exception("El campo [Identificador del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Devolucion] no puede estar vacio");
	    }
	    
	    String fechDevo =  registro.substring(45, 53);
	    try {
			cabAcrFechTy.setFechDevo(new DateConverter().convert(fechDevo));
		} catch (Exception e) {
			//Do Nothing
		}
	    if (cabAcrFechTy.getFechDevo() == null) {
	    	throw new Exception("El campo [Fecha de Devolucion] en el Registro [Cabecera de Acreedor por Fecha de Devolucion] no puede estar vacio");
	    }

	    String nomAcr = registro.substring(53, 123);
	    cabAcrFechTy.setNomOrdAcr(nomAcr);
	    if (cabAcrFechTy.getNomOrdAcr() == null || cabAcrFechTy.getNomOrdAcr().trim().isEmpty()) {
	    	throw new Exception("El campo [Nombre del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Devolucion] no puede estar vacio");
	    }

	    // The holder is created only when absent, and it must exist before the four address
	    // setters below chain through getAdrOrdAcr().
	    if (cabAcrFechTy.getAdrOrdAcr() == null) {
	    	cabAcrFechTy.setAdrOrdAcr(new AddressTy());
	    }
	    
	    // Four address slices of 50, 50, 40 and 2 characters are stored with their padding.
	    String dirViaNomNumDomAcr = registro.substring(123, 173);
	    cabAcrFechTy.getAdrOrdAcr().setDirViaNomNumDom(dirViaNomNumDomAcr);
	    
	    String dirCpLocAcr = registro.substring(173, 223);
	    cabAcrFechTy.getAdrOrdAcr().setDirCpLoc(dirCpLocAcr);
	    
	    String dirProvAcr = registro.substring(223, 263);
	    cabAcrFechTy.getAdrOrdAcr().setDirProv(dirProvAcr);
	    
	    String paisAcr = registro.substring(263, 265);
	    cabAcrFechTy.getAdrOrdAcr().setPais(paisAcr);

	    // 34-character account; only an all-space slice is rejected.
	    String cuenAcr = registro.substring(265, 299);
	    cabAcrFechTy.setCuenOrdAcr(cuenAcr);
	    
	    if (cabAcrFechTy.getCuenOrdAcr() == null || cabAcrFechTy.getCuenOrdAcr().trim().isEmpty()) {
	    	throw new Exception("El campo [Cuenta del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Devolucion] no puede estar vacio");
	    }

	    // Resto and AdResto are created first because the remaining fields are set through
	    // getResto().getAdResto().
	    cabAcrFechTy.setResto(factory.createRestoCabTy());
	    cabAcrFechTy.getResto().setAdResto(factory.createAdRestoTy());
	    
	    String idFichOrig = registro.substring(299, 334);
	    cabAcrFechTy.getResto().getAdResto().setIdFichOriginal(idFichOrig);
	    
	    // Of the AdResto fields, only the original file id is mandatory.
	    if(cabAcrFechTy.getResto().getAdResto().getIdFichOriginal() == null || cabAcrFechTy.getResto().getAdResto().getIdFichOriginal().trim().isEmpty()) {
	    	throw new Exception("El campo [Identificacion del Fichero Original] en el Registro [Cabecera de Acreedor por Fecha de Devolucion] no puede estar vacio");
	    }	    

	    String idPagoOriginal = registro.substring(334, 369);
	    cabAcrFechTy.getResto().getAdResto().setOrgnlPmtInfId(idPagoOriginal);
	    
	    String originador = registro.substring(369, 380);
	    cabAcrFechTy.getResto().getAdResto().setOrgtr(originador);
	    
	    String razon = registro.substring(380, 384);
	    cabAcrFechTy.getResto().getAdResto().setStatusReason(razon);

	    // The free area runs from 384 to the record end at 600, which is 216 characters.
	    String libre = registro.substring(384, 600);
	    cabAcrFechTy.getResto().getAdResto().setLibre(libre);	    

        return cabAcrFechTy;
    }
	
	/**
	 * Reads the record with code 22 and data number 100. After the header checks, columns 10-600
	 * are handed to getStructAddressFromReg, which enforces its own mandatory fields.
	 */
	public DireccEstructOrdAcrTy unmarshalDireccEstructAcr (String registro) throws Exception  {
		
		DireccEstructOrdAcrTy direccStructAcr = factory.createDireccEstructOrdAcrTy();

		String codReg = registro.substring(0, 2);
        if (!codReg.equals("22")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Acreedor] es incorrecto");
        }
        direccStructAcr.setCodReg(codReg);
        
        String versCuad = registro.substring(2, 7);
        if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto");
        }
        direccStructAcr.setVersCuad(versCuad);
        
        String numDat = registro.substring(7, 10);
        if (!numDat.equals("100")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Dirección Estruturada de Acreedor] es incorrecto");
        }
        direccStructAcr.setNumDato(numDat);
        
        // Columns 0-10 were checked above; the helper reads only the columns after them.
        StructAddressTy structAddress = getStructAddressFromReg(registro);
        direccStructAcr.setEstructDirecc(structAddress);
		
		return direccStructAcr;
	}

    /**
     * Parses the record with code 23 and data number 003. Mandatory fields: both references, the
     * type code, amount, signature date, name, account id letter, account, return reason and
     * original collection date. A BIC is stored trimmed only when present, and the other slices
     * keep their padding.
     */
    public IndivPrimObTy unmarshalIndivPrim(String registro) throws Exception {

    	IndivPrimObTy indivPrimObTy= factory.createIndivPrimObTy();
    	// Campo9, Campo15 and Campo18 are created up front because later lines set values through
    	// their getters. Campo9 is created again before the signature date is set, which replaces
    	// this instance.
    	indivPrimObTy.setCampo9(factory.createCampo9Ty());
    	indivPrimObTy.setCampo15(factory.createCampo15Ty());
    	indivPrimObTy.setCampo18(factory.createCampo18Ty());
    	
    	String codReg = registro.substring(0, 2);
        if (!codReg.equals("23")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Primero Individual Obligatorio] es incorrecto");
        }
        indivPrimObTy.setCodReg(codReg);
        
        String versCuad = registro.substring(2, 7);
        if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Primero Individual Obligatorio] es incorrecto");
        }
        indivPrimObTy.setVersCuad(versCuad);
        
        String numDat = registro.substring(7, 10);
        if (!numDat.equals("003")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Primero Individual Obligatorio] es incorrecto");
        }
        indivPrimObTy.setNumDat(numDat);
    	
    	// Each reference gets its own holder before its setter chain, and a blank 35-character
    	// slice in either one is rejected.
    	indivPrimObTy.setReferencia(factory.createReferenciaIndivUnoTy());
    	
    	String refAde = registro.substring(10, 45);
    	indivPrimObTy.getReferencia().setAdReferenciaAd(refAde);
    	if (indivPrimObTy.getReferencia().getAdReferenciaAd() == null || indivPrimObTy.getReferencia().getAdReferenciaAd().trim().isEmpty()) {
    		throw new Exception("El campo [Referencia del Adeudo] en el Registro [Primero Individual Obligatorio] no puede estar vacio");
    	}
    	
    	indivPrimObTy.setReferencia1(factory.createReferenciaIndivDosTy());
    	
    	String refMan = registro.substring(45, 80);
    	indivPrimObTy.getReferencia1().setAdRefUnicMdto(refMan);
    	if (indivPrimObTy.getReferencia1().getAdRefUnicMdto() == null || indivPrimObTy.getReferencia1().getAdRefUnicMdto().trim().isEmpty()) {
    		throw new Exception("El campo [Referencia unica del Mandato] en el Registro [Primero Individual Obligatorio] no puede estar vacio");
    	}
    	
    	indivPrimObTy.setCodigo(factory.createCodigoTy());
    	
    	String tipoAd = registro.substring(80, 84);
    	
    	try {
    		// The raw 4-character slice, spaces included, is the lookup key. If the lookup fails,
    		// the exception is swallowed and AdSecuencia is left for the null check below.
    		indivPrimObTy.getCodigo().setAdSecuencia(TipoAdeudo.valueOf(tipoAd).getValue());
    	} catch (Exception e) {
    		//Do Nothing
    	}
    	if (indivPrimObTy.getCodigo().getAdSecuencia() == null) {
    		throw new Exception("El campo [Tipo de Adeudo] en el Registro [Primero Individual Obligatorio] no puede estar vacio y debe tener un valor valido");
    	}
    	
    	// The 4-character category is stored as sliced; the try does not turn any failure into an
    	// error.
    	String catProp = registro.substring(84, 88);
    	try {
            indivPrimObTy.setCatProp(catProp);
        }
    	catch(Exception e) {
    		//Do Nothing
    	}
    	
    	//Importe
    	String impAd = registro.substring(88, 99);
    	// 11-character amount; any scaling is done by BigIntegerConverter. A conversion failure is
    	// swallowed and then reported by the null check below.
    	try {
    		indivPrimObTy.setImporte(new BigIntegerConverter().convert(impAd));
    	}
    	catch (Exception e) {
    		//Do Nothing
    	}
    	if (indivPrimObTy.getImporte() == null ) {
    		throw new Exception("El campo [Importe del Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un numero");
    	}
    	
    	indivPrimObTy.setCampo9(factory.createCampo9Ty());
    	
    	// 8-character signature date, set into the Campo9 created on the previous line.
    	String fechFirmMand = registro.substring(99, 107);
    	try {
    		indivPrimObTy.getCampo9().setAdFechaFirmaMdto(new DateConverter().convert(fechFirmMand));
    	}
    	catch (Exception e) {
    		//Do Nothing
    	}
    	if (indivPrimObTy.getCampo9().getAdFechaFirmaMdto() == null) {
    		throw new Exception("El campo [Fecha de Firma del Mandato] en el Registro [Primero Individual Obligatorio] no puede estar vacio");
    	}

    	String bicDeudor = registro.substring(107, 118);
    	// A blank 11-character slice leaves Bic unset. Otherwise the trimmed value is stored, so
    	// "XXXXXXXX   " is stored as "XXXXXXXX".
    	if (bicDeudor!= null && !bicDeudor.trim().isEmpty()) {
    		indivPrimObTy.setBic(bicDeudor.trim());
    	}
    	
    	String nomDeudor = registro.substring(118, 188);
    	indivPrimObTy.setNombre(nomDeudor);
    	if (indivPrimObTy.getNombre() == null || indivPrimObTy.getNombre().trim().isEmpty()) {
    		throw new Exception("El campo [Nombre del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
    	}
    	
    	
    	
    	// The holder is created if absent so that the four slices below, of 50, 50, 40 and 2
    	// characters, can be set through getAddress().
    	if (indivPrimObTy.getAddress() == null) {
    		indivPrimObTy.setAddress(factory.createAddressTy());
    	}
    	
    	String dirviaNomNumDomDeu = registro.substring(188, 238);
    	indivPrimObTy.getAddress().setDirViaNomNumDom(dirviaNomNumDomDeu);
    	
    	String dirCpLocDeu = registro.substring(238, 288);
    	indivPrimObTy.getAddress().setDirCpLoc(dirCpLocDeu);
    	
    	String dirProvDeu = registro.substring(288, 328);
    	indivPrimObTy.getAddress().setDirProv(dirProvDeu);
    	
    	String paisDeu = registro.substring(328, 330);
    	indivPrimObTy.getAddress().setPais(paisDeu);
    	
    	String tipoIdDeu = registro.substring(330, 331);
    	
    	// A blank character maps to 0, and a digit is stored as its value, so '2' gives 2. Any
    	// other character makes parseInt throw; the error is swallowed and TipoIdBenDeu is not set
    	// here.
    	if (tipoIdDeu.trim().isEmpty()) {
    		indivPrimObTy.setTipoIdBenDeu(0);
    	}
    	else {    	
    		try {
    			indivPrimObTy.setTipoIdBenDeu(Integer.parseInt(tipoIdDeu));
    		}
    		catch (Exception e) {
    			//Do Nothing
    		}
    	}
	    
	    // A 36-character code followed by a 35-character code. The second goes into the Campo15
	    // created at the start of the method.
	    String idDeuCod = registro.substring(331, 367);
	    indivPrimObTy.setIdBenDeuCod(idDeuCod);
	    
	    String idDeuEmiCod = registro.substring(367, 402);
	    indivPrimObTy.getCampo15().setAdIdBenDeuEmiCod(idDeuEmiCod);
	    
	    String idCuen = registro.substring(402, 403);
	    try {
	    	// If fromValue throws for the single character, IdCuen stays unset and the null check
	    	// below reports it.
	    	indivPrimObTy.setIdCuen(IdCuenTy.fromValue(idCuen));
	    }
	    catch(Exception e) {
	    	//Do Nothing
	    }
	    if (indivPrimObTy.getIdCuen() == null) {
	    	throw new Exception("El campo [Identificador de la Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser una letra valida");
	    }
	    
	    String cuenDeu = registro.substring(403, 437);
	    indivPrimObTy.setCuenDeu(cuenDeu);
	    if (indivPrimObTy.getCuenDeu() == null || indivPrimObTy.getCuenDeu().trim().isEmpty()) {
	    	throw new Exception("El campo [Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
	    }
	    
	    String propAde = registro.substring(437, 441);
	    try {
	    	// The 4-character purpose goes into Campo18 without a check; the try only guards the
	    	// setter.
	    	indivPrimObTy.getCampo18().setAdProposito(propAde);
	    } catch (Exception e) {
	    	//Do Nothing
	    }
	    
	    // 140-character text stored unvalidated.
	    String cpto = registro.substring(441, 581);
	    indivPrimObTy.setCpto(cpto);
	    
	    String motDev = registro.substring(581, 585);
	    try {
	    	indivPrimObTy.setMotDevo(motDev);
	    } catch(Exception e) {
	    	//Do Nothing
	    }
	    
	    // Only a null MotDevo is rejected at this point.
	    if (indivPrimObTy.getMotDevo() == null) {
	    	throw new Exception("El campo [Motivo de la Devolucion] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe tener un valor valido");
	    }
	    
	    // 8-character date; a conversion failure is reported through the null check.
	    String fechCobOrig = registro.substring(585, 593);
	    try {
	    	indivPrimObTy.setFechCobOrig(new DateConverter().convert(fechCobOrig));
	    } catch (Exception e) {
	    	//Do Nothing
	    }
	    if (indivPrimObTy.getFechCobOrig() == null) {
	    	throw new Exception("El campo [Fecha de Cobro Original] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
	    }
	    
	    // The last seven columns, 593-600, are free space.
	    String libre = registro.substring(593, 600);
	    indivPrimObTy.setLibre(libre);
    	
    	return indivPrimObTy;
    }
    
    /**
     * Reads the record with code 23 and data number 100 through the same helper as
     * unmarshalDireccEstructAcr. Data number 003 belongs to unmarshalIndivPrim and 004 to
     * unmarshalIndivSeg.
     */
    public DireccEstructBenDeuTy unmarshalDireccEstructDeu(String registro) throws Exception {
    	
    	DireccEstructBenDeuTy direccStructDeu =factory.createDireccEstructBenDeuTy();
		
		String codReg = registro.substring(0, 2);
        if (!codReg.equals("23")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
        }
        direccStructDeu.setCodReg(codReg);
        
        String versCuad = registro.substring(2, 7);
        if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
        }
        direccStructDeu.setVersCuad(versCuad);
        
        String numDat = registro.substring(7, 10);
        if (!numDat.equals("100")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Direcci\u00f3n estructurada de Deudor] es incorrecto");
        }
        direccStructDeu.setNumDato(numDat);
        
        StructAddressTy structAddress = getStructAddressFromReg(registro);
        direccStructDeu.setEstructDirecc(structAddress);
        
		return direccStructDeu;
    }
    
    /**
     * Parses the record with code 23 and data number 004. Past the header checks nothing is
     * validated: the five slices are copied into AdSegundo as cut.
     */
    public IndivSegOpTy unmarshalIndivSeg(String registro) throws Exception {
    	
    	IndivSegOpTy indivSegOpTy = factory.createIndivSegOpTy();
    	
    	String codReg = registro.substring(0, 2);
        if (!codReg.equals("23")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
        }
        indivSegOpTy.setCodReg(codReg);
        
        String versCuad = registro.substring(2, 7);
        if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
            throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
        }
        indivSegOpTy.setVersCuad(versCuad);
        
        String numDat = registro.substring(7, 10);
        if (!numDat.equals("004")) {
            throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
        }
        indivSegOpTy.setNumDat(numDat);
        
    	// Resto and AdSegundo must exist before the setters below chain through them.
    	indivSegOpTy.setResto(factory.createRestoTy());
    	indivSegOpTy.getResto().setAdSegundo(factory.createAdSegundoOpcionalTy());

	    String stsId = registro.substring(10, 45);
	    indivSegOpTy.getResto().getAdSegundo().setEstatusId(stsId);
	    
	    String orgnlInstrId = registro.substring(45, 80);
	    indivSegOpTy.getResto().getAdSegundo().setOrgnlInstrId(orgnlInstrId);
	    
	    String originador = registro.substring(80, 91);
	    indivSegOpTy.getResto().getAdSegundo().setOrgtr(originador);
	    
	    String iddDbtrSecond = registro.substring(91, 127);
	    indivSegOpTy.getResto().getAdSegundo().setIdDeuSegundo(iddDbtrSecond);
	    
	    String libre = registro.substring(127, 600);
	    indivSegOpTy.getResto().getAdSegundo().setLibre(libre);
	    
		return indivSegOpTy;
    }
    
    /**
     * Parses the record with code 24. It has no version or data-number columns, so the id starts
     * at column 2. When escribirLibre is true, an amount or count that reads as zero is replaced
     * from the free area: columns 80-98 for the amount and 98-113 for the count.
     */
    public TotOrdAcrFechTy unmarshalTotAcrFech(String registro, boolean escribirLibre) throws Exception {
    	
    	TotOrdAcrFechTy totAcrFechTy = factory.createTotOrdAcrFechTy();
    	
    	String codReg = registro.substring(0, 2);
        if (!codReg.equals("24")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor por Fecha de Cobro] es incorrecto");
        }
        totAcrFechTy.setCodReg(codReg);
    	
    	String idAcr = registro.substring(2, 37);
    	totAcrFechTy.setIdOrdAcr(idAcr);
    	
    	if (totAcrFechTy.getIdOrdAcr() == null || totAcrFechTy.getIdOrdAcr().trim().isEmpty()) {
	    	throw new Exception("El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio");
	    }
    	
    	String fechDevo =  registro.substring(37, 45);
	    try {
	    	totAcrFechTy.setFechDevo(new DateConverter().convert(fechDevo));
	    }
	    catch (Exception e) {
	    	//Do Nothing
	    }
	    if (totAcrFechTy.getFechDevo() == null) {
	    	throw new Exception("El campo [Fecha de Devolucion] en el Registro [Totales de Acreedor por Fecha de Devolucion] no puede estar vacio");
	    }
    	
	    // 17-character total. If escribirLibre is true, this slice converts to zero and columns
	    // 80-98 convert to 1500, then TotImp becomes 1500. If that second slice is blank or fails,
	    // zero is kept. If the first conversion throws, nothing is set and the check below fires.
	    String totImp = registro.substring(45, 62);
	    try {
	    	BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
	    	
	    	if (escribirLibre && totImpValor.equals(BigInteger.ZERO)) {
	    	    String totImpLibre = registro.substring(80, 98);
	    	    if (!totImpLibre.trim().isEmpty()) {
	    		    try {
	    			    totImpValor = new BigIntegerConverter().convert(totImpLibre);
	    		    } catch (Exception e) {
	    			    //Do Nothing
	    		    }
	    	    }
	        }
	    	totAcrFechTy.setTotImp(totImpValor);
	    }
	    catch (Exception e) {
	    	//Do Nothing
	    }
	    if (totAcrFechTy.getTotImp() == null ) {
	    	throw new Exception("El campo [Total de Importes] en el Registro [Totales de Acreedor por Fecha de Devolucion] no puede estar vacio y debe ser un numero");
	    }
	    
	    // 8-character count with the same zero fallback, read from columns 98-113.
	    String numAdeuds = registro.substring(62, 70);
	    try {
	    	BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
	    	
	    	if (escribirLibre && numAdeudsValor.equals(BigInteger.ZERO)) {
	    	    String numAdeudsLibre = registro.substring(98, 113);
	    	    if (!numAdeudsLibre.trim().isEmpty()) {
	    		    try {
	    			    numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
	    		    } catch (Exception e) {
	    			    //Do Nothing
	    		    }
	    	    }
	        }
	    	totAcrFechTy.setNumAdeuds(numAdeudsValor);
	    }
	    catch (Exception e) {
	    	//Do Nothing
	    }
	    if (totAcrFechTy.getNumAdeuds() == null ) {
	    	throw new Exception("El campo [Numero de Adeudos] en el Registro [Totales de Acreedor por Fecha de Devolucion] no puede estar vacio y debe ser un numero");
	    }

	    // The record count has no fallback and is always read from 70-80.
	    String numTotRegs = registro.substring(70, 80);
	    try {
	    	totAcrFechTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
	    }
	    catch (Exception e) {
	    	//Do Nothing
	    }
	    if (totAcrFechTy.getNumTotRegs() == null) {
	    	throw new Exception("El campo [Total de Registros] en el Registro [Totales de Acreedor por Fecha de Devolucion] no puede estar vacio y debe ser un numero");
	    }
	    
	    // Libre keeps columns 80-600, so the fallback slices read above are also stored here
	    // unchanged.
	    String libre = registro.substring(80, 600);
	    totAcrFechTy.setLibre(libre);
    	
    	return totAcrFechTy;
    }
    
    /**
     * Parses the record with code 25. It has no date, so the offsets shift: amount at 37-54, count
     * at 54-62 and record count at 62-72. The zero fallback reads the same free-area columns,
     * 80-98 and 98-113, as the other totals methods.
     */
    public TotOrdAcrTy unmarshalTotAcr(String registro, boolean escribirLibre) throws Exception {
    	
    	TotOrdAcrTy totAcrTy = factory.createTotOrdAcrTy();
    	
    	String codReg = registro.substring(0, 2);
        if (!codReg.equals("25")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor] es incorrecto");
        }
        totAcrTy.setCodReg(codReg);
	    
	    String idAcr = registro.substring(2, 37);
	    totAcrTy.setIdOrdAcr(idAcr);
		
		if (totAcrTy.getIdOrdAcr() == null || totAcrTy.getIdOrdAcr().trim().isEmpty()) {
	    	throw new Exception("El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor] no puede estar vacio");
	    }
	    	    
	    // If escribirLibre is true and this slice converts to zero, a non-blank, convertible slice
	    // at 80-98 replaces it; otherwise zero stays.
	    String totImp = registro.substring(37, 54);
	    try {
	    	BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
	    	
	        if (escribirLibre && totImpValor.equals(BigInteger.ZERO)) {
	    	    String totImpLibre = registro.substring(80, 98);
	    	    if (!totImpLibre.trim().isEmpty()) {
	    		    try {
	    			    totImpValor = new BigIntegerConverter().convert(totImpLibre);
	    		    } catch (Exception e) {
	    			    //Do Nothing
	    		    }
			    }
	        }
	    	totAcrTy.setTotImp(totImpValor);
	    }
	    catch (Exception e) {
	    	//Do Nothing
	    }
	    if (totAcrTy.getTotImp() == null ) {
	    	throw new Exception("El campo [Total de Importes] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
	    }
	    
	    // Count at 54-62, with the same fallback read from 98-113.
	    String numAdeuds = registro.substring(54, 62);
	    try {
	    	BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
	    	
	    	if (escribirLibre && numAdeudsValor.equals(BigInteger.ZERO)) {
	    	    String numAdeudsLibre = registro.substring(98, 113);
	    	    if (!numAdeudsLibre.trim().isEmpty()) {
	    		    try {
	    			    numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
	    		    } catch (Exception e) {
	    			    //Do Nothing
	    		    }
	    	    }
	        }
	    	totAcrTy.setNumAdeuds(numAdeudsValor);
	    }
	    catch (Exception e) {
	    	//Do Nothing
	    }
	    if (totAcrTy.getNumAdeuds() == null ) {
	    	throw new Exception("El campo [Numero de Adeudos] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
	    }
	    
	    String numTotRegs = registro.substring(62, 72);
	    try {
	    	totAcrTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
	    }
	    catch (Exception e) {
	    	//Do Nothing
	    }
	    if (totAcrTy.getNumTotRegs() == null) {
	    	throw new Exception("El campo [Total de Registros] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
	    }
	    
	    // The free area starts at 72 here, so it includes columns 72-80 ahead of the fallback
	    // slices.
	    String libre = registro.substring(72, 600);
	    totAcrTy.setLibre(libre);
    	
	    return totAcrTy;
    }
    
    /**
     * Parses the closing record with code 99: amount at 2-19, count at 19-27 and record count at
     * 27-37. It uses the same escribirLibre fallback to columns 80-98 and 98-113.
     */
    public TotGenTy unmarshalTotGen(String registro, boolean escribirLibre) throws Exception {
    	
    	TotGenTy totGenTy = factory.createTotGenTy();
    	
    	String codReg = registro.substring(0, 2);
        if (!codReg.equals("99")) {
            throw new Exception("El campo [Codigo de Registro] en el Registro [Totales General] es incorrecto");
        }
        totGenTy.setCodReg(codReg);
    	
    	String totImp = registro.substring(2, 19);
	    try {
	    	BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
	    	
	    	if (escribirLibre && totImpValor.equals(BigInteger.ZERO)) {
	    	    String totImpLibre = registro.substring(80, 98);
	    	    if (!totImpLibre.trim().isEmpty()) {
	    		    try {
	    			    totImpValor = new BigIntegerConverter().convert(totImpLibre);
	    		    } catch (Exception e) {
	    			    //Do Nothing
	    		    }
	    	    }
	        }
	    	totGenTy.setTotImp(totImpValor);
	    }
	    catch (Exception e) {
	    	//Do Nothing
	    }
	    if (totGenTy.getTotImp() == null ) {
	    	throw new Exception("El campo [Total de Importes General] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
	    }
	    
	    String numAdeuds = registro.substring(19, 27);
	    try {
	    	BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
	    	
	    	if (escribirLibre && numAdeudsValor.equals(BigInteger.ZERO)) {
	    	    String numAdeudsLibre = registro.substring(98, 113);
	    	    if (!numAdeudsLibre.trim().isEmpty()) {
	    		    try {
	    			    numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
	    		    } catch (Exception e) {
	    			    //Do Nothing
	    		    }
	    	    }
	        }
	    	totGenTy.setNumAdeuds(numAdeudsValor);
	    }
	    catch (Exception e) {
	    	//Do Nothing
	    }
	    if (totGenTy.getNumAdeuds() == null ) {
	    	throw new Exception("El campo [Numero de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
	    }

	    String numTotRegs = registro.substring(27, 37);
	    try {
	    	totGenTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
	    }
	    catch (Exception e) {
	    	//Do Nothing
	    }
	    if (totGenTy.getNumTotRegs() == null) {
	    	throw new Exception("El campo [Total de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
	    }
	    
	    // The free area, 37-600, also contains the fallback columns.
	    String libre = registro.substring(37, 600);
	    totGenTy.setLibre(libre);
    	
	    return totGenTy;
    }
    
    /**
     * Slices the structured-address layout used by the data-number 100 records, starting at column
     * 10. It does not check columns 0-10 itself. Only the town name and country are required; the
     * other parts keep their padding, and the last 15 columns are free.
     */
    public StructAddressTy getStructAddressFromReg(String registro) throws Exception {
    	StructAddressTy structAddress = factory.createStructAddressTy();
    	
    	String department = registro.substring(10, 80);
    	structAddress.setDept(department);
    	
    	String subDepartment= registro.substring(80, 150);
    	structAddress.setSubDept(subDepartment);
    	
    	String streetName=registro.substring(150, 220);
    	structAddress.setStName(streetName);
    	
    	String buildingNumber=registro.substring(220, 236);
    	structAddress.setBldgNumber(buildingNumber);
    	
    	String buildingName=registro.substring(236, 271);
    	structAddress.setBldgName(buildingName);
    	

    	String floor=registro.substring(271, 341);
    	structAddress.setFloor(floor);

    	String postBoox=registro.substring(341, 357);
    	structAddress.setPoBox(postBoox);

    	String room=registro.substring(357, 427);
    	structAddress.setRoom(room);

    	String postCode=registro.substring(427, 443);
    	structAddress.setPoCode(postCode);

    	String townName=registro.substring(443, 478);
    	structAddress.setTownName(townName);
    	// The town name is set before the blank check. On failure the exception means the local
    	// object never reaches the caller.
    	if (townName.trim().isEmpty()) {
    		throw new Exception("El campo [Town Name] es obligatorio cuando se informa la dirección de forma estructurada.");
    	}

    	String townLocalNm=registro.substring(478, 513);
    	structAddress.setTownLctnName(townLocalNm);

    	String diistricName=registro.substring(513, 548);
    	structAddress.setDistName(diistricName);

    	String countrySub=registro.substring(548, 583);
    	structAddress.setSubCountry(countrySub);

    	String country=registro.substring(583, 585);
    	structAddress.setCountry(country);
    	// The country is two characters, so two spaces fail here.
    	if (country.trim().isEmpty()) {
    		throw new Exception("El campo [Country] es obligatorio cuando se informa la dirección de forma estructurada.");
    	}

    	String libre=registro.substring(585, 600);
    	structAddress.setLibre(libre);
    	
    	return structAddress;
	}
}
