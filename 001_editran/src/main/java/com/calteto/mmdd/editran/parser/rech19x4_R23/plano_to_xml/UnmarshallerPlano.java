/*
 * Turns fixed-width text records, one per call, into the record objects built by ObjectFactory,
 * each unmarshal method handling one record layout. Every method reads by fixed character offsets
 * that end at position 600, so a record shorter than 600 characters makes substring throw
 * StringIndexOutOfBoundsException, and any characters beyond 600 are ignored. A wrong record code,
 * version or data number throws an Exception and stops that record, while a blank or unconvertible
 * content field only logs a warning and leaves that field unset. The two structured-address
 * methods pass the record to getStructAddressFromReg, which throws when town or country is blank.
 * The three totals methods read Parametros.isEscribirLibre to take a fallback value from the free
 * area when a main total parses as zero. The caller must pick the method for each record, because
 * codes 12 and 13 each cover several layouts that differ only in the data number at offsets 7-10.
 */
package com.calteto.mmdd.editran.parser.rech19x4_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.rech19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-record state, so one instance can parse a whole sequence of records in any order;
 * each call builds and returns a new object.
 */
public class UnmarshallerPlano {

	/**
	 * Creates every result object and the nested address objects; it is made once in the
	 * constructor and reused by all calls.
	 */
	private final ObjectFactory factory;
	/**
	 * Read only by the totals methods, through isEscribirLibre, to decide whether a zero total may
	 * be replaced by a value from the free area.
	 */
	private final Parametros parametros;
	private static final Logger logger = LoggerFactory.getLogger(UnmarshallerPlano.class);
	
	public UnmarshallerPlano(Parametros parametros) {
		this.factory = new ObjectFactory();
		this.parametros = parametros;
	}

	/**
	 * Parses the presenter header: code 11, data number 001, then the presenter id (35 chars),
	 * name (70), creation date (8), file id (35), receiving entity and office (4 digits each),
	 * reason (4), free area, the R23 id and 3 trailing free characters. Text fields are stored
	 * with their padding spaces, untrimmed.
	 */
	public CabPresTy unmarshalCabPres(String registro) throws Exception {

		//Objeto a rellenar
		CabPresTy cabPresTy = factory.createCabPresTy();

		//Algoritmo de parseo
		String codReg =  registro.substring(0, 2);
		// Structural fields throw instead of warn, so a record of the wrong type is rejected
		// outright, while bad content still yields a partly filled object.
		if (!codReg.equals("11")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPresTy.setCodReg(codReg);
		String versCuad =  registro.substring(2, 7);
		// Only these three version values are accepted; the same check is repeated in each method
		// that carries a version field.
		if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPresTy.setVersCuad(versCuad);
		String numDat =  registro.substring(7, 10);
		if (!numDat.equals("001")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPresTy.setNumDat(numDat);
		String idPres =  registro.substring(10, 45);
		cabPresTy.setIdPres(idPres);//logging de errores XSD
		// A field of only spaces is still stored as read; the trim is used only to decide whether
		// to log the warning.
		if(cabPresTy.getIdPres() == null || cabPresTy.getIdPres().trim().isEmpty()) {
			logger.warn("El campo [Identificador del Presentador] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		String nomPres =  registro.substring(45, 115);
		cabPresTy.setNomPres(nomPres);//logging de errores XSD
		if(cabPresTy.getNomPres() == null || cabPresTy.getNomPres().trim().isEmpty()) {
			logger.warn("El campo [Nombre del Presentador] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		String fechCre =  registro.substring(115, 123);
		// A conversion failure is swallowed here, so the date stays unset and the null check just
		// below is the only place the problem is reported.
		try {
			cabPresTy.setFechCre(new DateConverter().convert(fechCre));
		} catch (Exception e) {
			
		}
		if(cabPresTy.getFechCre() == null) {
			logger.warn("El campo [Fecha de Creacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		String idFich =  registro.substring(123, 158);
		cabPresTy.setIdFich(idFich);//logging de errores XSD
		if(cabPresTy.getIdFich() == null || cabPresTy.getIdFich().trim().isEmpty()) {
			logger.warn("El campo [Identificacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		String entRecept =  registro.substring(158, 162);
		try {
			// Integer.parseInt takes the four characters as they are, so "0049" gives 49, while "
			// 49" or "    " throws and only the warning is logged, leaving the field as the
			// factory object had it.
			cabPresTy.setEntRecept(Integer.parseInt(entRecept));
		} catch (Exception e) {
			logger.warn("El campo [Entidad Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
		}
		String ofRecept =  registro.substring(162, 166);
		try {
			cabPresTy.setOfRecept(Integer.parseInt(ofRecept));
		} catch (Exception e) {
			logger.warn("El campo [Oficina Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
		}
		String razon =  registro.substring(166, 170);
		cabPresTy.setStatusReason(razon);
		// The free area covers offsets 170 to 594 (424 characters), leaving the last six
		// characters for the R23 id and a second free field.
		String libre =  registro.substring(170, 594);
		cabPresTy.setLibre(libre);
		
		//Identificador R23
				String strR23 =  registro.substring(594, 597);
				cabPresTy.setIdR23(strR23);
				
				//LIBRE
				libre =  registro.substring(597, 600);
				cabPresTy.setLibre1(libre);
				
		return cabPresTy;
	}

	/**
	 * Parses the creditor header grouped by collection date: code 12 with data number 002,
	 * creditor id, original collection date, name, a free-form address, creditor account, original
	 * file id, original payment info id, originator, reason and free area.
	 */
	public CabAcrFechTy unmarshalCabAcrFech(String registro) throws Exception {
		
		//Objeto a rellenar
		CabAcrFechTy cabAcrFechTy = factory.createCabAcrFechTy();

		//Algoritmo de parseo
		String codReg =  registro.substring(0, 2);
		if (!codReg.equals("12")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		cabAcrFechTy.setCodReg(codReg);
		String versCuad =  registro.substring(2, 7);
		if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		cabAcrFechTy.setVersCuad(versCuad);
		String numDat =  registro.substring(7, 10);
		if (!numDat.equals("002")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		cabAcrFechTy.setNumDat(numDat);
		String idAcr =  registro.substring(10, 45);
		cabAcrFechTy.setIdAcr(idAcr);
		if(cabAcrFechTy.getIdAcr() == null || cabAcrFechTy.getIdAcr().trim().isEmpty()) {
			logger.warn("El campo [Identificador del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		String fechCobro =  registro.substring(45, 53);
		try {
			cabAcrFechTy.setFechCobroOriginal(new DateConverter().convert(fechCobro));
		} catch (Exception e) {
			
		}
		if(cabAcrFechTy.getFechCobroOriginal() == null) {
			logger.warn("El campo [Fecha de Cobro] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		String nomAcr =  registro.substring(53, 123);
		cabAcrFechTy.setNomAcr(nomAcr);
		if(cabAcrFechTy.getNomAcr() == null || cabAcrFechTy.getNomAcr().trim().isEmpty()) {
			logger.warn("El campo [Nombre del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		
		// Gives the address a holder when the new object has none, so the four address setters
		// below have something to write into.
		if (cabAcrFechTy.getAdrAcr() == null){
			cabAcrFechTy.setAdrAcr(factory.createAddressTy());
		}
		
		// The free-form address takes offsets 123-265: street, name and number (50), postcode and
		// locality (50), province (40) and a 2-character country code.
		String dirViaNomNumDomAcr =  registro.substring(123, 173);
		cabAcrFechTy.getAdrAcr().setDirViaNomNumDom(dirViaNomNumDomAcr);
		String dirCpLocAcr =  registro.substring(173, 223);
		cabAcrFechTy.getAdrAcr().setDirCpLoc(dirCpLocAcr);
		String dirProvAcr =  registro.substring(223, 263);
		cabAcrFechTy.getAdrAcr().setDirProv(dirProvAcr);
		String paisAcr =  registro.substring(263, 265);
		cabAcrFechTy.getAdrAcr().setPais(paisAcr);
		String cuenAcr =  registro.substring(265, 299);
		cabAcrFechTy.setCuenAcr(cuenAcr);
		if(cabAcrFechTy.getCuenAcr() == null || cabAcrFechTy.getCuenAcr().trim().isEmpty()) {
			logger.warn("El campo [Cuenta del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		String idFichOrig =  registro.substring(299, 334);
		cabAcrFechTy.setIdFichOriginal(idFichOrig);
		if(cabAcrFechTy.getIdFichOriginal() == null || cabAcrFechTy.getIdFichOriginal().trim().isEmpty()) {
			logger.warn("El campo [Identificacion del Fichero Original] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		// The original payment info id, originator and reason are stored without any emptiness
		// check or warning.
		String idPagoOriginal =  registro.substring(334, 369);
		cabAcrFechTy.setOrgnlPmtInfId(idPagoOriginal);
		String originador =  registro.substring(369, 380);
		cabAcrFechTy.setOrgtr(originador);
		String razon =  registro.substring(380, 384);
		cabAcrFechTy.setStatusReason(razon);
		String libre =  registro.substring(384, 600);
		cabAcrFechTy.setLibre(libre);

		return cabAcrFechTy;
	}
	
	/**
	 * Parses a structured creditor address: it shares code 12 with the creditor header but
	 * requires data number 100, so a 12 record with 002 is rejected here and belongs to
	 * unmarshalCabAcrFech.
	 */
	public DireccEstructAcrTy unmarshalDireccEstructAcr(String registro) throws Exception {
		
		//Objeto a rellenar
		DireccEstructAcrTy direccStructAcr = factory.createDireccEstructAcrTy();

		//Algoritmo de parseo
		String codReg =  registro.substring(0, 2);
		if (!codReg.equals("12")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		direccStructAcr.setCodReg(codReg);
		String versCuad =  registro.substring(2, 7);
		if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		direccStructAcr.setVersCuad(versCuad);
		String numDat =  registro.substring(7, 10);
		if (!numDat.equals("100")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Dirección Estruturada de Acreedor] es incorrecto");
		}
		direccStructAcr.setNumDato(numDat);
		
		//Parseo de la estructura Address
		StructAddressTy structAddress = getStructAddressFromReg(registro);
		direccStructAcr.setEstructDirecc(structAddress);
		
		return direccStructAcr;
	}
	
	/**
	 * Parses the mandatory first debit record: code 13, data number 003, then debit and mandate
	 * references, sequence type, category purpose, amount, mandate signature date, debtor BIC,
	 * name, free-form address, debtor id fields, account, purpose, concept, reject reason,
	 * originator and 4 free characters.
	 */
	public IndivPrimObTy unmarshalIndivPrim(String registro) throws Exception {
		
		//Objeto a rellenar
		IndivPrimObTy indivPrimObTy = factory.createIndivPrimObTy();

		//Algoritmo de parseo
		String codReg =  registro.substring(0, 2);
		if (!codReg.equals("13")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo 1 Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setCodReg(codReg);
		String versCuad =  registro.substring(2, 7);
		if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setVersCuad(versCuad);
		String numDat =  registro.substring(7, 10);
		if (!numDat.equals("003")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setNumDat(numDat);
		String refAde =  registro.substring(10, 45);
		indivPrimObTy.setReferenciaAd(refAde);
		if(indivPrimObTy.getReferenciaAd() == null || indivPrimObTy.getReferenciaAd().trim().isEmpty()) {
			logger.warn("El campo [Referencia del Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		String refMan =  registro.substring(45, 80);
		indivPrimObTy.setRefUnicMdto(refMan);
		if(indivPrimObTy.getRefUnicMdto() == null || indivPrimObTy.getRefUnicMdto().trim().isEmpty()) {
			logger.warn("El campo [Referencia unica del Mandato] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		String tipoAd =  registro.substring(80, 84);
		try {
			// Any exception the setter raises is ignored; the null check right after is what
			// reports a missing or rejected sequence type.
			indivPrimObTy.setSecuencia(tipoAd);
		} catch (Exception e) {
			
		}
		if(indivPrimObTy.getSecuencia() == null) {
			logger.warn("El campo [Tipo de Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un valor valido");
		}
		String catProp =  registro.substring(84, 88);
		try {
			// Category purpose is optional here: a failure is swallowed and, unlike the sequence
			// type, no warning follows.
			indivPrimObTy.setCatProp(catProp);
		} catch (Exception e) {
			
		}	
		String impAd =  registro.substring(88, 99);
		try {
			// The 11-character amount goes through BigIntegerConverter; if it cannot convert, the
			// amount stays unset and the warning below is logged.
			indivPrimObTy.setImporte(new BigIntegerConverter().convert(impAd));
		} catch (Exception e) {
			
		}
		if(indivPrimObTy.getImporte() == null) {
			logger.warn("El campo [Importe del Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un numero");
		}
		String fechFirmMand =  registro.substring(99, 107);
		try {
			indivPrimObTy.setFechaFirmaMdto(new DateConverter().convert(fechFirmMand));
		} catch (Exception e) {
			
		}
		if(indivPrimObTy.getFechaFirmaMdto() == null) {
			logger.warn("El campo [Fecha de Firma del Mandato] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		String bicDeudor =  registro.substring(107, 118);
		// The BIC is the one text field stored trimmed, and it is set only when non-blank, so an
		// all-space BIC leaves the field unset instead of holding spaces.
		if(bicDeudor != null && !bicDeudor.trim().isEmpty()) {
			indivPrimObTy.setBic(bicDeudor.trim());
		}
		String nomDeudor =  registro.substring(118, 188);
		indivPrimObTy.setNombre(nomDeudor);
		if(indivPrimObTy.getNombre() == null || indivPrimObTy.getNombre().trim().isEmpty()) {
			logger.warn("El campo [Nombre del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		
		//SE crea la direccion del deudor
		if (indivPrimObTy.getAddress() == null){
			indivPrimObTy.setAddress(factory.createAddressTy());
		}
		
		//Se lee la direccion del deudor en formato libre
		String dirviaNomNumDomDeu =  registro.substring(188, 238);
		indivPrimObTy.getAddress().setDirViaNomNumDom(dirviaNomNumDomDeu);
		String dirCpLocDeu =  registro.substring(238, 288);
		indivPrimObTy.getAddress().setDirCpLoc(dirCpLocDeu);
		String dirProvDeu =  registro.substring(288, 328);
		indivPrimObTy.getAddress().setDirProv(dirProvDeu);
		String paisDeu =  registro.substring(328, 330);
		indivPrimObTy.getAddress().setPais(paisDeu);
		
		String tipoIdDeu = registro.substring(330, 331);
		// The one-character id type maps blank to 0 and a digit to its value, for example "2"
		// gives 2; any other character fails parseInt and leaves the field unset with no warning.
		if (tipoIdDeu.trim().isEmpty()) {
			indivPrimObTy.setTipoIdDeu(0);
		}else {
			try {
				indivPrimObTy.setTipoIdDeu(Integer.parseInt(tipoIdDeu));
			}catch(Exception e) {
			}
		}
		
		String idDeuCod =  registro.substring(331, 367);
		indivPrimObTy.setIdDeuCod(idDeuCod);
		String idDeuEmiCod =  registro.substring(367, 402);
		indivPrimObTy.setIdDeuEmiCod(idDeuEmiCod);
		
		String idCuen =  registro.substring(402, 403);
		try {
			// Account id type is a single letter turned into IdCuenTy by fromValue; if the letter
			// is not accepted, the field stays unset and the warning below reports it.
			indivPrimObTy.setIdCuen(IdCuenTy.fromValue(idCuen));
		} catch (Exception e) {
			
		}
		if(indivPrimObTy.getIdCuen() == null) {
			logger.warn("El campo [Identificador de la Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser una letra valida");
		}
		String cuenDeu =  registro.substring(403, 437);
		indivPrimObTy.setCuenDeu(cuenDeu);
		if(indivPrimObTy.getCuenDeu() == null || indivPrimObTy.getCuenDeu().trim().isEmpty()) {
			logger.warn("El campo [Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		String propAde =  registro.substring(437, 441);
		try {
			indivPrimObTy.setProposito(propAde);
		} catch (Exception e) {
			
		}
		// The concept occupies 140 characters (441-581) and is stored with its padding.
		String cpto =  registro.substring(441, 581);
		indivPrimObTy.setCpto(cpto);
		String motRech =  registro.substring(581, 585);
		try  {
			// The reject reason is the one field here whose failure is both swallowed and then
			// warned about, because the setter result is checked for null.
			indivPrimObTy.setMotRecha(motRech);
		} catch (Exception e) {
			
		}
		if(indivPrimObTy.getMotRecha() == null) {
			logger.warn("El campo [Motivo del Rechazo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe tener un valor valido");
		}
		String originador =  registro.substring(585, 596);
		try {
			indivPrimObTy.setOriginador(originador);
		} catch (Exception e) {
			
		}
		String libre4 =  registro.substring(596, 600);
		indivPrimObTy.setLibre(libre4);
		
		return indivPrimObTy;
	}

	/**
	 * Parses a structured debtor address: code 13 like the debit records but data number 100,
	 * which tells it apart from data numbers 003 and 004; the rest is the shared
	 * structured-address layout.
	 */
	public DireccEstructDeuTy unmarshalDireccEstructDeu(String registro) throws Exception {
		
		//Objeto a rellenar
		DireccEstructDeuTy direccStructBen = factory.createDireccEstructDeuTy();

		//Algoritmo de parseo
		String codReg =  registro.substring(0, 2);
		if (!codReg.equals("13")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Dirección estructurada de Beneficiario] es incorrecto");
		}
		direccStructBen.setCodReg(codReg);
		String versCuad =  registro.substring(2, 7);
		if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Dirección estructurada de Beneficiario] es incorrecto");
		}
		direccStructBen.setVersCuad(versCuad);
		String numDat =  registro.substring(7, 10);
		if (!numDat.equals("100")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Dirección estructurada de Beneficiario] es incorrecto");
		}
		direccStructBen.setNumDato(numDat);
		
		//Parseo de la estructura Address
		StructAddressTy structAddress = getStructAddressFromReg(registro);
		direccStructBen.setEstructDirecc(structAddress);
		
		return direccStructBen;
	}
	
	/**
	 * Parses the optional second debit record: code 13 with data number 004, carrying only a
	 * second debtor id (36 characters at 91-127) between two free areas, with no content warnings.
	 */
	public IndivSegOpTy unmarshalIndivSeg(String registro) throws Exception {

		//Objeto a rellenar
		IndivSegOpTy indivSegOp = factory.createIndivSegOpTy();

		//Algoritmo de parseo
		String codReg =  registro.substring(0, 2);
		if (!codReg.equals("13")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		}
		indivSegOp.setCodReg(codReg);
		String versCuad =  registro.substring(2, 7);
		if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		}
		indivSegOp.setVersCuad(versCuad);
		String numDat =  registro.substring(7, 10);
		if (!numDat.equals("004")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		}
		indivSegOp.setNumDat(numDat);
		String libre =  registro.substring(10, 91);
		indivSegOp.setLibre(libre);
		String idDeuDos =  registro.substring(91, 127);
		indivSegOp.setIdDeuCodSecond(idDeuDos);
		libre = registro.substring(127, 600);
		indivSegOp.setLibre1(libre);

		return indivSegOp;
	}
	
	/**
	 * Parses creditor totals per collection date: code 14 with no version or data number check, so
	 * the creditor id starts right after the code at offset 2.
	 */
	public TotAcrFechTy unmarshalTotAcrFech(String registro) throws Exception {
		
		//Objeto a rellenar
		TotAcrFechTy totAcrFechTy = factory.createTotAcrFechTy();

		//Algoritmo de parseo
		String codReg =  registro.substring(0, 2);
		if (!codReg.equals("14")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor por Fecha de Cobro] es incorrecto");
		}
		totAcrFechTy.setCodReg(codReg);
		String idAcr =  registro.substring(2, 37);
		totAcrFechTy.setIdAcr(idAcr);
		if(totAcrFechTy.getIdAcr() == null || totAcrFechTy.getIdAcr().trim().isEmpty()) {
			logger.warn("El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		String fechCob =  registro.substring(37, 45);
		try {
			totAcrFechTy.setFechCobro(new DateConverter().convert(fechCob));
		} catch (Exception e) {
			
		}
		if(totAcrFechTy.getFechCobro() == null) {
			logger.warn("El campo [Fecha de Cobro] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		String totImp =  registro.substring(45, 62);
		try {
			// When isEscribirLibre is set and the 17-digit main total converts to zero, the total
			// is taken from offsets 80-98 of the free area; for example a main field of zeros and
			// a free field holding 12345 stores 12345. A blank or unconvertible free field keeps
			// the zero, and a main field that cannot convert leaves the total unset.
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			if(parametros.isEscribirLibre() && totImpValor.equals(BigInteger.ZERO)) {
				String totImpLibre =  registro.substring(80, 98);
				if(!totImpLibre.trim().isEmpty()) {
					try {
						totImpValor = new BigIntegerConverter().convert(totImpLibre);
					} catch (Exception e) {
						
					}
				}
			}
			totAcrFechTy.setTotImp(totImpValor);
		} catch (Exception e) {
			
		}
		if(totAcrFechTy.getTotImp() == null) {
			logger.warn("El campo [Total de Importes] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
		}
		String numAdeuds =  registro.substring(62, 70);
		try {
			// Same fallback for the 8-digit debit count, read from offsets 98-113 when the main
			// count is zero and isEscribirLibre is set.
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			if(parametros.isEscribirLibre() && numAdeudsValor.equals(BigInteger.ZERO)) {
				String numAdeudsLibre =  registro.substring(98, 113);
				if(!numAdeudsLibre.trim().isEmpty()) {
					try {
						numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
					} catch (Exception e) {
						
					}
				}
			}
			totAcrFechTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {
			
		}
		if(totAcrFechTy.getNumAdeuds() == null) {
			logger.warn("El campo [Numero de Adeudos] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
		}
		String numTotRegs =  registro.substring(70, 80);
		try {
			// The total record count has no fallback; it is converted directly and only warned
			// about when it fails.
			totAcrFechTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {
			
		}
		if(totAcrFechTy.getNumTotRegs() == null) {
			logger.warn("El campo [Total de Registros] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
		}
		// The stored free area starts at 80, so it still holds the fallback characters at 80-113
		// even when they were used as totals.
		String libre =  registro.substring(80, 600);
		totAcrFechTy.setLibre(libre);

		return totAcrFechTy;
	}
	
	/**
	 * Parses creditor totals: code 15, creditor id at 2-37, then total amount, debit count and
	 * record count shifted eight characters left compared with the code 14 record, and free area
	 * from 72.
	 */
	public TotAcrTy unmarshalTotAcr(String registro) throws Exception {
		
		//Objeto a rellenar
		TotAcrTy totAcrTy = factory.createTotAcrTy();

		//Algoritmo de parseo
		String codReg =  registro.substring(0, 2);
		if (!codReg.equals("15")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor] es incorrecto");
		}
		totAcrTy.setCodReg(codReg);
		String idAcr =  registro.substring(2, 37);
		totAcrTy.setIdAcr(idAcr);
		if(totAcrTy.getIdAcr() == null || totAcrTy.getIdAcr().trim().isEmpty()) {
			logger.warn("El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor] no puede estar vacio");
		}
		String totImp =  registro.substring(37, 54);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			if(parametros.isEscribirLibre() && totImpValor.equals(BigInteger.ZERO)) {
				// The fallback still reads absolute offsets 80-98 and 98-113, the same positions
				// as in the code 14 and 99 records, even though this record's free area starts at
				// 72.
				String totImpLibre =  registro.substring(80, 98);
				if(!totImpLibre.trim().isEmpty()) {
					try {
						totImpValor = new BigIntegerConverter().convert(totImpLibre);
					} catch (Exception e) {
						
					}
				}
			}
			totAcrTy.setTotImp(totImpValor);	
		} catch (Exception e) {
			
		}
		if(totAcrTy.getTotImp() == null) {
			logger.warn("El campo [Total de Importes] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}
		String numAdeuds =  registro.substring(54, 62);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			if(parametros.isEscribirLibre() && numAdeudsValor.equals(BigInteger.ZERO)) {
				String numAdeudsLibre =  registro.substring(98, 113);
				if(!numAdeudsLibre.trim().isEmpty()) {
					try {
						numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
					} catch (Exception e) {
						
					}
				}
			}
			totAcrTy.setNumAdeuds(numAdeudsValor);	
		} catch (Exception e) {
			
		}
		if(totAcrTy.getNumAdeuds() == null) {
			logger.warn("El campo [Numero de Adeudos] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}
		String numTotRegs =  registro.substring(62, 72);
		try {
			totAcrTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {
			
		}
		if(totAcrTy.getNumTotRegs() == null) {
			logger.warn("El campo [Total de Registros] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}
		String libre =  registro.substring(72, 600);
		totAcrTy.setLibre(libre);

		return totAcrTy;
	}

	/**
	 * Parses the general totals record: code 99 followed directly by total amount (2-19), debit
	 * count (19-27) and record count (27-37), with the same zero-value fallback from offsets 80-98
	 * and 98-113 when isEscribirLibre is set.
	 */
	public TotGenTy unmarshalTotGen(String registro) throws Exception {
		
		//Objeto a rellenar
		TotGenTy totGenTy = factory.createTotGenTy();

		//Algoritmo de parseo
		String codReg =  registro.substring(0, 2);
		if (!codReg.equals("99")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales General] es incorrecto");
		}
		totGenTy.setCodReg(codReg);
		String totImp =  registro.substring(2, 19);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			if(parametros.isEscribirLibre() && totImpValor.equals(BigInteger.ZERO)) {
				String totImpLibre =  registro.substring(80, 98);
				if(!totImpLibre.trim().isEmpty()) {
					try {
						totImpValor = new BigIntegerConverter().convert(totImpLibre);
					} catch (Exception e) {
						
					}
				}
			}
			totGenTy.setTotImp(totImpValor);
		} catch (Exception e) {
			
		}
		if(totGenTy.getTotImp() == null) {
			logger.warn("El campo [Total de Importes General] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		String numAdeuds =  registro.substring(19, 27);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			if(parametros.isEscribirLibre() && numAdeudsValor.equals(BigInteger.ZERO)) {
				String numAdeudsLibre =  registro.substring(98, 113);
				if(!numAdeudsLibre.trim().isEmpty()) {
					try {
						numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
					} catch (Exception e) {
						
					}
				}
			}
			totGenTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {
			
		}
		if(totGenTy.getNumAdeuds() == null) {
			logger.warn("El campo [Numero de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		String numTotRegs =  registro.substring(27, 37);
		try {
			totGenTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {
			
		}
		if(totGenTy.getNumTotRegs() == null) {
			logger.warn("El campo [Total de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		// The free area begins at 37 here, so it also holds the fallback characters read above.
		String libre =  registro.substring(37, 600);
		totGenTy.setLibre(libre);

		return totGenTy;
	}

	/**
	 * Reads the structured address layout from offset 10 to 600 without checking the record code,
	 * which its callers have already checked: department, sub-department and street (70 each),
	 * building number (16), building name (35), floor (70), PO box (16), room (70), post code
	 * (16), town, town location, district and country subdivision (35 each), a 2-character country
	 * and 15 free characters.
	 */
	public StructAddressTy getStructAddressFromReg(String registro) throws Exception {
		
		//Campo de salida
		StructAddressTy structAddress = factory.createStructAddressTy();
		
		String department =  registro.substring(10, 80);
		structAddress.setDept(department);
		String subDepartment =  registro.substring(80, 150);
		structAddress.setSubDept(subDepartment);
		String streetName =  registro.substring(150, 220);
		structAddress.setStName(streetName);
		String buildingNumber =  registro.substring(220, 236);
		structAddress.setBldgNumber(buildingNumber);
		
		String buildingName =  registro.substring(236, 271);
		structAddress.setBldgName(buildingName);
		String floor =  registro.substring(271, 341);
		structAddress.setFloor(floor);
		String postBoox =  registro.substring(341, 357);
		structAddress.setPoBox(postBoox);
		String room =  registro.substring(357, 427);
		structAddress.setRoom(room);
		
		String postCode =  registro.substring(427, 443);
		structAddress.setPoCode(postCode);
		String townName =  registro.substring(443, 478);
		structAddress.setTownName(townName);
		// Town is checked only after being stored, but the throw discards the partly filled
		// object, so callers never get an address without a town.
		if(townName.trim().isEmpty()) throw new Exception("El campo [Town Name] es obligatorio cuando se informa la dirección de forma estructurada."); //OBLIGATORIO
		String townLocalNm =  registro.substring(478, 513);
		structAddress.setTownLctnName(townLocalNm);
		
		String diistricName =  registro.substring(513, 548);
		structAddress.setDistName(diistricName);
		String countrySub =  registro.substring(548, 583);
		structAddress.setSubCountry(countrySub);
		String country =  registro.substring(583, 585);
		structAddress.setCountry(country);
		// Country is the second mandatory field; a blank 2-character country fails the whole
		// structured-address record the same way.
		if(country.trim().isEmpty()) throw new Exception("El campo [Country] es obligatorio cuando se informa la dirección de forma estructurada."); //OBLIGATORIO
		String libre =  registro.substring(585, 600);
		structAddress.setLibre(libre);
		
		return structAddress;
	}
}
