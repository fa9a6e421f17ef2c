/*
 * Turns fixed-width text records of a direct-debit presentation file into generated data objects,
 * one public method per record kind. Each method slices its record by fixed character offsets,
 * checks the record code (and, for header and detail records, the version and data number),
 * rejects blank or unparsable mandatory fields, and fills an object made by one of two
 * ObjectFactory instances. The caller decides which method fits each record, and no method calls
 * another except the two structured-address parsers, which share getStructAddressFromReg. Between
 * calls the only shared state is the two factories and Parametros, which only the three totals
 * methods read. Every method slices up to offset 600, so a shorter record fails with a
 * StringIndexOutOfBoundsException, and characters past 600 are ignored.
 */
package com.calteto.mmdd.editran.parser.pres19x4_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.pres19x4.ceca.IndivQuintoOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivCuarOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.IndivTrOpTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;

/**
 * Holds no per-record state; each call builds and returns a fresh object, so one instance can
 * parse successive records in any order.
 */
public class UnmarshallerPlano {
	
	/**
	 * Builds every result object except the fifth individual debit record.
	 */
	private final ObjectFactory factory;
	/**
	 * Used only by unmarshalIndivQuinto, whose result type comes from the ceca package rather than
	 * the R23 one.
	 */
	private final com.calteto.mmdd.editran.dao.pres19x4.ceca.ObjectFactory cecaFactory;
	/**
	 * Read only in the totals methods, where isEscribirLibre() decides whether a zero amount or
	 * count may be replaced by a value from the free zone.
	 */
	private final Parametros parametros;
	
	/**
	 * Stores parametros unchecked. If it is null, the call to isEscribirLibre() throws inside the
	 * totals parsers' catch blocks, and every totals record is then rejected as an empty or
	 * non-numeric field.
	 */
	public UnmarshallerPlano(Parametros parametros) {
		factory = new ObjectFactory();
		cecaFactory = new com.calteto.mmdd.editran.dao.pres19x4.ceca.ObjectFactory();
		this.parametros = parametros;
	}
	
	/**
	 * Parses a presenter header record: code "01", data number "001", and one of three accepted
	 * version strings. Text fields are stored with their padding, dates go through DateConverter,
	 * and the receiving entity and office are parsed as ints.
	 */
	public CabPresTy unmarshalCabPres(String registro) throws Exception {
		CabPresTy cabPresTy = factory.createCabPresTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("01")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPresTy.setCodReg(codReg);
		//versCuad
		String versCuad = registro.substring(2, 7);
		// The same three-value version whitelist appears in each header and individual-record
		// method; the totals methods carry no version field and do not check it.
		if (!(versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPresTy.setVersCuad(versCuad);
		//numDat
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("001")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPresTy.setNumDat(numDat);
		//idPres
		String idPres = registro.substring(10, 45);
		cabPresTy.setIdPres(idPres);
		// libre is first set to the 36 characters at 166-202 only so the identifier check below
		// can test them; it is overwritten with the full 166-600 slice near the end.
		String libre = registro.substring(166, 202);
		cabPresTy.setLibre(libre);
		// The record is rejected only when both the identifier and that first libre slice are
		// blank. For example, 35 spaces at 10-45 with non-blank text at 166-202 is accepted.
		if((cabPresTy.getIdPres() == null || cabPresTy.getIdPres().trim().isEmpty()) && 
				(cabPresTy.getLibre() == null || cabPresTy.getLibre().trim().isEmpty())) {
			throw new Exception("El campo [Identificador del Presentador] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		//nomPres
		String nomPres = registro.substring(45, 115);
		cabPresTy.setNomPres(nomPres);
		if (cabPresTy.getNomPres() == null || cabPresTy.getNomPres().trim().isEmpty()) {
			throw new Exception("El campo [Nombre del Presentador] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		//fechaCre
		String fechCre = registro.substring(115, 123);
		// Any conversion failure is swallowed here, so the null check below reports a bad or blank
		// date with the same "no puede estar vacio" message.
		try {
			cabPresTy.setFechCre(new DateConverter().convert(fechCre));
		} catch(Exception e) {}
		if (cabPresTy.getFechCre() == null) {
			throw new Exception("El campo [Fecha de Creacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		//idFich
		String idFich = registro.substring(123, 158);
		cabPresTy.setIdFich(idFich);
		if (cabPresTy.getIdFich() == null || cabPresTy.getIdFich().trim().isEmpty()) {
			throw new Exception("El campo [Identificacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		//entRecept
		String entRecept = registro.substring(158, 162);
		try {
			// Integer.parseInt does not trim, so "0049" becomes 49 but " 49" or "    " throws and
			// is reported as empty or non-numeric.
			cabPresTy.setEntRecept(Integer.parseInt(entRecept));
		} catch (Exception e) {
			throw new Exception("El campo [Entidad Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
		}
		//ofRecept
		String ofRecept = registro.substring(162, 166);
		try {
			cabPresTy.setOfRecept(Integer.parseInt(ofRecept));
		} catch (Exception e) {
			throw new Exception("El campo [Oficina Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
		}
		//libre
		libre = registro.substring(166, 600);
		cabPresTy.setLibre(libre);
		return cabPresTy;
	}
	
	/**
	 * Parses a creditor header grouped by collection date: code "02" with data number "002". The
	 * identifier, date, name and account are mandatory; the address slices and the free and
	 * catProp zones are stored as is.
	 */
	public CabAcrFechTy unmarshalCabAcrFech(String registro) throws Exception {
		CabAcrFechTy cabAcrFechTy = factory.createCabAcrFechTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("02")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		cabAcrFechTy.setCodReg(codReg);
		//versCuad
		String versCuad = registro.substring(2, 7);
		if (!(versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		cabAcrFechTy.setVersCuad(versCuad);
		//numDat
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("002")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		cabAcrFechTy.setNumDat(numDat);
		//idAcr
		String idAcr = registro.substring(10, 45);
		cabAcrFechTy.setIdAcr(idAcr);
		if (cabAcrFechTy.getIdAcr() == null || cabAcrFechTy.getIdAcr().trim().isEmpty()) {
			throw new Exception("El campo [Identificador del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//fechCobro
		String fechCobro = registro.substring(45, 53);
		try {
			cabAcrFechTy.setFechCobro(new DateConverter().convert(fechCobro));
		} catch(Exception e) {}
		if (cabAcrFechTy.getFechCobro() == null) {
			throw new Exception("El campo [Fecha de Cobro] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//nomAcr
		String nomAcr = registro.substring(53, 123);
		cabAcrFechTy.setNomAcr(nomAcr);
		if (cabAcrFechTy.getNomAcr() == null || cabAcrFechTy.getNomAcr().trim().isEmpty()) {
			throw new Exception("El campo [Nombre del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//adrAcr
		if(cabAcrFechTy.getAdrAcr() == null) {
			cabAcrFechTy.setAdrAcr(factory.createAddressTy());
		}
		//adrAcr.dirViaNomNumDom
		String dirViaNomNumDomAcr = registro.substring(123, 173);
		cabAcrFechTy.getAdrAcr().setDirViaNomNumDom(dirViaNomNumDomAcr);
		//adrAcr.dirCpLoc
		String dirCpLocAcr = registro.substring(173, 223);
		cabAcrFechTy.getAdrAcr().setDirCpLoc(dirCpLocAcr);
		//adrAcr.dirProv
		String dirProvAcr = registro.substring(223, 263);
		cabAcrFechTy.getAdrAcr().setDirProv(dirProvAcr);
		//adrAcr.pais
		String paisAcr = registro.substring(263, 265);
		cabAcrFechTy.getAdrAcr().setPais(paisAcr);
		//cuenAcr
		String cuenAcr = registro.substring(265, 299);
		cabAcrFechTy.setCuenAcr(cuenAcr);
		if (cabAcrFechTy.getCuenAcr() == null || cabAcrFechTy.getCuenAcr().trim().isEmpty()) {
			throw new Exception("El campo [Cuenta del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//libre
		String libre = registro.substring(299, 335);
		cabAcrFechTy.setLibre(libre);
		//catProp
		String catProp = registro.substring(335, 370);
		cabAcrFechTy.setCatProp(catProp);
		//libre1
		String libre1 = registro.substring(370, 600);
		cabAcrFechTy.setLibre1(libre1);
		return cabAcrFechTy;
	}

	/**
	 * Shares code "02" with the creditor header and is told apart only by data number "100". The
	 * caller must choose this method from that number, since the header method rejects "100".
	 */
	public DireccEstructAcrTy unmarshalDireccEstructAcr(String registro) throws Exception {
		DireccEstructAcrTy direccStructAcr = factory.createDireccEstructAcrTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("02")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		direccStructAcr.setCodReg(codReg);
		//versCuad
		String versCuad = registro.substring(2, 7);
		if (!(versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		direccStructAcr.setVersCuad(versCuad);
		//numDat
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("100")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Direcci\u00f3n estructurada de Acreedor] es incorrecto");
		}
		direccStructAcr.setNumDat(numDat);
		//estructDirecc
		StructAddressTy structAddress = getStructAddressFromReg(registro);
		direccStructAcr.setEstructDirecc(structAddress);
		return direccStructAcr;
	}

	/**
	 * Parses the mandatory first individual debit record: code "03", data number "003".
	 * References, debit type, amount, mandate signature date, debtor name, account kind and
	 * account are mandatory; the other fields are optional and stored as sliced.
	 */
	public IndivPrimObTy unmarshalIndivPrim(String registro) throws Exception {
		IndivPrimObTy indivPrimObTy = factory.createIndivPrimObTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setCodReg(codReg);
		//versCuad
		String versCuad = registro.substring(2, 7);
		if (!(versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setVersCuad(versCuad);
		//numDat
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("003")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setNumDat(numDat);
		//refAde
		String refAde = registro.substring(10, 45);
		indivPrimObTy.setRefAde(refAde);
		if (indivPrimObTy.getRefAde() == null || indivPrimObTy.getRefAde().trim().isEmpty()) {
			throw new Exception("El campo [Referencia del Aduedo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		//refUnMan
		String refUnMan = registro.substring(45, 80);
		indivPrimObTy.setRefUnMan(refUnMan);
		if (indivPrimObTy.getRefUnMan() == null || indivPrimObTy.getRefUnMan().trim().isEmpty()) {
			throw new Exception("El campo [Referencia unica del Mandato] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		//tipoAd
		String tipoAd = registro.substring(80, 84);
		// Whether fromValue throws or returns null for an unknown 4-character code, the field
		// stays null and the check below rejects the record.
		try {
			indivPrimObTy.setTipoAd(TipoAdTy.fromValue(tipoAd));
		} catch (Exception e) {}
		if (indivPrimObTy.getTipoAd() == null) {
			throw new Exception("El campo [Tipo de Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un valor valido");
		}
		//catProp
		String catProp = registro.substring(84, 88);
		// Any exception from the setter is ignored, leaving the field unset without failing the
		// record.
		try {
			indivPrimObTy.setCatProp(catProp);
		} catch (Exception e) {}
		//impAd
		String impAd = registro.substring(88, 99);
		try {
			// The 11-character amount goes through BigIntegerConverter; any conversion failure
			// leaves it null, and the record is then rejected.
			indivPrimObTy.setImpAd(new BigIntegerConverter().convert(impAd));
		} catch (Exception e) {}
		if (indivPrimObTy.getImpAd() == null) {
			throw new Exception("El campo [Importe del Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un numero");
		}
		//fechFirmMand
		String fechFirmMand = registro.substring(99, 107);
		try {
			indivPrimObTy.setFechFirmMand(new DateConverter().convert(fechFirmMand));
		} catch (Exception e) {}
		if (indivPrimObTy.getFechFirmMand() == null) {
			throw new Exception("El campo [Fecha de Firma del Mandato] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		//bicDeudor
		String bicDeudor = registro.substring(107, 118);
		// The only field in this record that is trimmed, and the only optional one left unset when
		// blank instead of stored as spaces.
		if(bicDeudor != null && !bicDeudor.trim().isEmpty()) {
			indivPrimObTy.setBicDeudor(bicDeudor.trim());
		}
		//nomDeudor
		String nomDeudor = registro.substring(118, 188);
		indivPrimObTy.setNomDeudor(nomDeudor);
		if(indivPrimObTy.getNomDeudor() == null || indivPrimObTy.getNomDeudor().trim().isEmpty()) {
			throw new Exception("El campo [Nombre del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		//adrDeu
		if(indivPrimObTy.getAdrDeu() == null) {
			indivPrimObTy.setAdrDeu(factory.createAddressTy());
		}
		//adrDeu.dirviaNomNumDom
		String dirviaNomNumDomDeu = registro.substring(188, 238);
		indivPrimObTy.getAdrDeu().setDirViaNomNumDom(dirviaNomNumDomDeu);
		//adrDeu.dirCpLoc
		String dirCpLocDeu = registro.substring(238, 288);
		indivPrimObTy.getAdrDeu().setDirCpLoc(dirCpLocDeu);
		//adrDeu.dirProv
		String dirProvDeu = registro.substring(288, 328);
		indivPrimObTy.getAdrDeu().setDirProv(dirProvDeu);
		//adrDeu.pais
		String paisDeu = registro.substring(328, 330);
		indivPrimObTy.getAdrDeu().setPais(paisDeu);
		//tipoIdDeu
		String tipoIdDeu = registro.substring(330, 331);
		// A blank one-character type becomes 0. A digit such as "2" becomes 2. Any other
		// character, such as "X", makes parseInt throw; the exception is swallowed and the setter
		// is not called.
		if(tipoIdDeu.trim().isEmpty()) {
			indivPrimObTy.setTipoIdDeu(0);
		} else {
			try {
				indivPrimObTy.setTipoIdDeu(Integer.parseInt(tipoIdDeu));
			} catch(Exception e) {}
		}
		//idDeuCod
		String idDeuCod = registro.substring(331, 367);
		indivPrimObTy.setIdDeuCod(idDeuCod);
		//idDeuEmiCod
		String idDeuEmiCod = registro.substring(367, 402);
		indivPrimObTy.setIdDeuEmiCod(idDeuEmiCod);
		//idCuen
		String idCuen = registro.substring(402, 403);
		// A one-character code checked like tipoAd: if fromValue cannot map it, the record is
		// rejected with the "letra valida" message.
		try {
			indivPrimObTy.setIdCuen(IdCuenTy.fromValue(idCuen));
		} catch (Exception e) {}
		if (indivPrimObTy.getIdCuen() == null) {
			throw new Exception("El campo [Identificador de la Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser una letra valida");
		}
		//cuenDeu
		String cuenDeu = registro.substring(403, 437);
		indivPrimObTy.setCuenDeu(cuenDeu);
		if (indivPrimObTy.getCuenDeu() == null || indivPrimObTy.getCuenDeu().trim().isEmpty()) {
			throw new Exception("El campo [Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		//propAde
		String propAde = registro.substring(437, 441);
		// Same tolerant handling as catProp: a setter exception is ignored.
		try {
			indivPrimObTy.setPropAde(propAde);
		} catch (Exception e) {}
		//cpto
		String cpto = registro.substring(441, 581);
		indivPrimObTy.setCpto(cpto);
		//libre
		String libre = registro.substring(581, 600);
		indivPrimObTy.setLibre(libre);
		return indivPrimObTy;
	}

	/**
	 * Parses a structured debtor address: code "03" with data number "100", distinguished from the
	 * individual debit records only by that number. All field parsing and the town and country
	 * checks come from getStructAddressFromReg.
	 */
	public DireccEstructDeuTy unmarshalDireccEstructDeu(String registro) throws Exception {
		DireccEstructDeuTy direccStructDeu = factory.createDireccEstructDeuTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		}
		direccStructDeu.setCodReg(codReg);
		//versCuad
		String versCuad = registro.substring(2, 7);
		if (!(versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		}
		direccStructDeu.setVersCuad(versCuad);
		//numDat
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("100")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Direcci\u00f3n estructurada de Adeudo] es incorrecto");
		}
		direccStructDeu.setNumDat(numDat);
		//estructDirecc
		StructAddressTy structAddress = getStructAddressFromReg(registro);
		direccStructDeu.setEstructDirecc(structAddress);
		return direccStructDeu;
	}
	
	/**
	 * Parses the second individual debit record, data number "004". Only the debit and mandate
	 * references are mandatory; names, identifiers and the instruction id are stored as sliced.
	 */
	public IndivSegOpTy unmarshalIndivSeg(String registro) throws Exception {
		IndivSegOpTy indivSegOpTy = factory.createIndivSegOpTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		}
		indivSegOpTy.setCodReg(codReg);
		//versCuad
		String versCuad = registro.substring(2, 7);
		if (!(versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		}
		indivSegOpTy.setVersCuad(versCuad);
		//numDat
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("004")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		}
		indivSegOpTy.setNumDat(numDat);
		//refAde
		String refAde = registro.substring(10, 45);
		indivSegOpTy.setRefAde(refAde);
		if (indivSegOpTy.getRefAde() == null || indivSegOpTy.getRefAde().trim().isEmpty()) {
			throw new Exception("El campo [Referencia del Adeudo] en el Registro [Adeudo Segundo Individual Opcional] no puede estar vacio");
		}
		//refMan
		String refMan = registro.substring(45, 80);
		indivSegOpTy.setRefMan(refMan);
		if (indivSegOpTy.getRefMan() == null || indivSegOpTy.getRefMan().trim().isEmpty()) {
			throw new Exception("El campo [Referencia Unica del Mandato] en el Registro [Adeudo Segundo Individual Opcional] no puede estar vacio");
		}
		//nomUltAcr
		String nomUltAcr = registro.substring(80, 150);
		indivSegOpTy.setNomUltAcr(nomUltAcr);
		//tipoIdUltAcr
		String tipoIdUltAcr = registro.substring(150, 151);
		if(tipoIdUltAcr.trim().isEmpty()) {
			indivSegOpTy.setTipoIdUltAcr(0);
		} else {
			try {
				indivSegOpTy.setTipoIdUltAcr(Integer.parseInt(tipoIdUltAcr));
			} catch(Exception e) {}
		}
		//idUltAcrCod
		String idUltAcrCod = registro.substring(151, 187);
		indivSegOpTy.setIdUltAcrCod(idUltAcrCod);
		//idUltAcrEmiCod
		String idUltAcrEmiCod = registro.substring(187, 222);
		indivSegOpTy.setIdUltAcrEmiCod(idUltAcrEmiCod);
		//nomTitDom
		String nomTitDom = registro.substring(222, 292);
		indivSegOpTy.setNomTitDom(nomTitDom);
		//tipoIdTitDom
		String tipoIdTitDom = registro.substring(292, 293);
		if(tipoIdTitDom.trim().isEmpty()) {
			indivSegOpTy.setTipoIdTitDom(0);
		} else {
			try {
				indivSegOpTy.setTipoIdTitDom(Integer.parseInt(tipoIdTitDom));
			} catch (Exception e) {}
		}
		//idTitDomCod
		String idTitDomCod = registro.substring(293, 329);
		indivSegOpTy.setIdTitDomCod(idTitDomCod);
		//idTitDomEmiCod
		String idTitDomEmiCod = registro.substring(329, 364);
		indivSegOpTy.setIdTitDomEmiCod(idTitDomEmiCod);
		//instrId
		String instrId = registro.substring(364, 399);
		indivSegOpTy.setInstrId(instrId);
		//idDeuDos
		String idDeuDos = registro.substring(399, 435);
		indivSegOpTy.setIdDeuCodSecond(idDeuDos);
		//idTitDomDos
		String idTitDomDos = registro.substring(435, 471);
		indivSegOpTy.setIdTitDomCodSecond(idTitDomDos);
		//libre
		String libre = registro.substring(471, 600);
		indivSegOpTy.setLibre(libre);
		return indivSegOpTy;
	}
	
	/**
	 * Parses the third individual debit record, data number "005". After the 10-character prefix
	 * is checked, the whole 590-character body is kept as free text with no further parsing.
	 */
	public IndivTrOpTy unmarshalIndivTr(String registro) throws Exception {
		IndivTrOpTy indivTrOpTy = factory.createIndivTrOpTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Tercero Individual Opcional] es incorrecto");
		}
		indivTrOpTy.setCodReg(codReg);
		//versCuad
		String versCuad = registro.substring(2, 7);
		if (!(versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Tercero Individual Opcional] es incorrecto");
		}
		indivTrOpTy.setVersCuad(versCuad);
		//numDat
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("005")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Tercero Individual Opcional] es incorrecto");
		}
		indivTrOpTy.setNumDat(numDat);
		//libre
		String libre = registro.substring(10, 600);
		indivTrOpTy.setLibre(libre);
		return indivTrOpTy;
	}
	
	/**
	 * Parses the fourth individual debit record, data number "006". The debit and mandate
	 * references are mandatory, and the five original-mandate fields are stored without checks.
	 */
	public IndivCuarOpTy unmarshalIndivCuar(String registro) throws Exception {
		IndivCuarOpTy indivCuarOpTy = factory.createIndivCuarOpTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Cuarto Individual Opcional] es incorrecto");
		}
		indivCuarOpTy.setCodReg(codReg);
		//versCuad
		String versCuad = registro.substring(2, 7);
		if (!(versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Cuarto Individual Opcional] es incorrecto");
		}
		indivCuarOpTy.setVersCuad(versCuad);
		//numDat
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("006")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Cuarto Individual Opcional] es incorrecto");
		}
		indivCuarOpTy.setNumDat(numDat);
		//refAde
		String refAde = registro.substring(10, 45);
		indivCuarOpTy.setRefAde(refAde);
		if (indivCuarOpTy.getRefAde() == null || indivCuarOpTy.getRefAde().trim().isEmpty()) {
			throw new Exception("El campo [Referencia del Adeudo] en el Registro [Adeudo Cuarto Individual Opcional] no puede estar vacio");
		}
		//refUnMan
		String refUnMan = registro.substring(45, 80);
		indivCuarOpTy.setRefUnMan(refUnMan);
		if (indivCuarOpTy.getRefUnMan() == null || indivCuarOpTy.getRefUnMan().trim().isEmpty()) {
			throw new Exception("El campo [Referencia Unica del Mandato] en el Registro [Adeudo Cuarto Individual Opcional] no puede estar vacio");
		}
		//refUnManOrig
		String refUnManOrig = registro.substring(80, 115);
		indivCuarOpTy.setRefUnManOrig(refUnManOrig);
		//nomAcrOrig
		String nomAcrOrig = registro.substring(115, 185);
		indivCuarOpTy.setNomAcrOrig(nomAcrOrig);
		//idAcrOrig
		String idAcrOrig = registro.substring(185, 220);
		indivCuarOpTy.setIdAcrOrig(idAcrOrig);
		//cuenDeuOrig
		String cuenDeuOrig = registro.substring(220, 254);
		indivCuarOpTy.setCuenDeuOrig(cuenDeuOrig);
		//entDeuOrig
		String entDeuOrig = registro.substring(254, 289);
		indivCuarOpTy.setEntDeuOrig(entDeuOrig);
		//libre
		String libre = registro.substring(289, 600);
		indivCuarOpTy.setLibre(libre);
		return indivCuarOpTy;
	}

	/**
	 * Parses the fifth individual debit record, data number "007". It is built with cecaFactory,
	 * so it returns the ceca-package type while sharing the same code and version checks as the
	 * other detail records.
	 */
	public IndivQuintoOpTy unmarshalIndivQuinto(String registro) throws Exception {
		IndivQuintoOpTy indivQuintoOpTy = cecaFactory.createIndivQuintoOpTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("03")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Quinto Individual Opcional] es incorrecto");
		}
		indivQuintoOpTy.setCodReg(codReg);
		//versCuad
		String versCuad = registro.substring(2, 7);
		if (!(versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Quinto Individual Opcional] es incorrecto");
		}
		indivQuintoOpTy.setVersCuad(versCuad);
		//numDat
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("007")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Quinto Individual Opcional] es incorrecto");
		}
		indivQuintoOpTy.setNumDat(numDat);
		//amplCpto
		String amplCpto = registro.substring(10, 510);
		indivQuintoOpTy.setAmplCpto(amplCpto);
		//email
		String email = registro.substring(510, 560);
		indivQuintoOpTy.setEmail(email);
		//tlfnMovil
		String tlfnMovil = registro.substring(560, 575);
		indivQuintoOpTy.setTlfnMovil(tlfnMovil);
		//tpAcc
		String tpAcc = registro.substring(575, 577);
		indivQuintoOpTy.setTpAcc(tpAcc);
		//libre
		String libre = registro.substring(577, 600);
		indivQuintoOpTy.setLibre(libre);
		return indivQuintoOpTy;
	}
	
	/**
	 * Parses creditor totals per collection date, code "04". It has no version or data-number
	 * prefix, so the creditor identifier starts at offset 2.
	 */
	public TotAcrFechTy unmarshalTotAcrFech(String registro) throws Exception {
		TotAcrFechTy totAcrFechTy = factory.createTotAcrFechTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("04")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor por Fecha de Cobro] es incorrecto");
		}
		totAcrFechTy.setCodReg(codReg);
		//idAcr
		String idAcr = registro.substring(2, 37);
		totAcrFechTy.setIdAcr(idAcr);
		if (totAcrFechTy.getIdAcr() == null || totAcrFechTy.getIdAcr().trim().isEmpty()) {
			throw new Exception("El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//fechCob
		String fechCob = registro.substring(37, 45);
		try {
			totAcrFechTy.setFechCob(new DateConverter().convert(fechCob));
		} catch(Exception e) {}
		if (totAcrFechTy.getFechCob() == null) {
			throw new Exception("El campo [Fecha de Cobro] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//totImp
		String totImp = registro.substring(45, 62);
		// With isEscribirLibre() on and the 17-digit field equal to zero, the amount is taken from
		// 80-98. For example, "00000000000000000" with "000000000000012500" at 80-98 yields 12500.
		// A blank or unparsable free value keeps zero.
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			// si el importe es cero, se toma el informado en la zona libre
			if(parametros.isEscribirLibre()) {
				if(totImpValor.equals(BigInteger.ZERO)) {
					String totImpLibre = registro.substring(80, 98);
					if(!totImpLibre.trim().isEmpty()) {
						try {
							totImpValor = new BigIntegerConverter().convert(totImpLibre);
						} catch (Exception e) {}
					}
				}
			}
			totAcrFechTy.setTotImp(totImpValor);
		} catch (Exception e) {}
		// Null here means the main field itself failed to convert; in that case the free-zone
		// fallback is never tried.
		if (totAcrFechTy.getTotImp() == null) {
			throw new Exception("El campo [Total de Importes] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
		}
		//numAdeuds
		String numAdeuds = registro.substring(62, 70);
		// The count fallback reads 98-113 under the same rule. For example, "00000000" with
		// "000000000000042" there gives 42, and a non-zero count is never replaced.
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			// si el numero de adeudos es cero, se toma el informado en la zona libre
			if(parametros.isEscribirLibre()) {
				if(numAdeudsValor.equals(BigInteger.ZERO)) {
					String numAdeudsLibre = registro.substring(98, 113);
					if(!numAdeudsLibre.trim().isEmpty()) {
						try {
							numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
						} catch (Exception e) {}
					}
				}
			}
			totAcrFechTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {}
		if (totAcrFechTy.getNumAdeuds() == null) {
			throw new Exception("El campo [Numero de Adeudos] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
		}
		//numTotRegs
		String numTotRegs = registro.substring(70, 80);
		try {
			totAcrFechTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {}
		if (totAcrFechTy.getNumTotRegs() == null) {
			throw new Exception("El campo [Total de Registros] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
		}
		//libre
		String libre = registro.substring(80, 600);
		totAcrFechTy.setLibre(libre);
		return totAcrFechTy;
	}
	
	/**
	 * Parses creditor totals, code "05". The layout matches the per-date totals minus the
	 * 8-character date, so the amount, count and record count sit 8 characters earlier.
	 */
	public TotAcrTy unmarshalTotAcr(String registro) throws Exception {
		TotAcrTy totAcrTy = factory.createTotAcrTy();
		//codReg
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("05")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor] es incorrecto");
		}
		totAcrTy.setCodReg(codReg);
		//idAcr
		String idAcr = registro.substring(2, 37);
		totAcrTy.setIdAcr(idAcr);
		if (totAcrTy.getIdAcr() == null || totAcrTy.getIdAcr().trim().isEmpty()) {
			throw new Exception("El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor] no puede estar vacio");
		}
		//totImp
		String totImp = registro.substring(37, 54);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			// si el importe es cero, se toma el informado en la zona libre
			if(parametros.isEscribirLibre()) {
				if(totImpValor.equals(BigInteger.ZERO)) {
					String totImpLibre = registro.substring(80, 98);
					if(!totImpLibre.trim().isEmpty()) {
						try {
							totImpValor = new BigIntegerConverter().convert(totImpLibre);
						} catch (Exception e) {}
					}
				}
			}
			totAcrTy.setTotImp(totImpValor);
		} catch (Exception e) {}
		if (totAcrTy.getTotImp() == null) {
			throw new Exception("El campo [Total de Importes] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}
		//numAdeuds
		String numAdeuds = registro.substring(54, 62);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			// si el numero de adeudos es cero, se toma el informado en la zona libre
			if(parametros.isEscribirLibre()) {
				if(numAdeudsValor.equals(BigInteger.ZERO)) {
					String numAdeudsLibre = registro.substring(98, 113);
					if(!numAdeudsLibre.trim().isEmpty()) {
						try {
							numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
						} catch (Exception e) {}
					}
				}
			}
			totAcrTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {}
		if (totAcrTy.getNumAdeuds() == null) {
			throw new Exception("El campo [Numero de Adeudos] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}
		//numTotRegs
		String numTotRegs = registro.substring(62, 72);
		try {
			totAcrTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {}
		if (totAcrTy.getNumTotRegs() == null) {
			throw new Exception("El campo [Total de Registros] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}
		//libre
		String libre = registro.substring(72, 600);
		totAcrTy.setLibre(libre);
		return totAcrTy;
	}
	
	/**
	 * Parses the general totals record, code "99", with the same zero-to-free-zone fallback for
	 * amount and count as the creditor totals.
	 */
	public TotGenTy unmarshalTotGen(String registro) throws Exception {
		TotGenTy totGenTy = factory.createTotGenTy();
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("99")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales General] es incorrecto");
		}
		totGenTy.setCodReg(codReg);
		//totImp
		String totImp = registro.substring(2, 19);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			// si el importe es cero, se toma el informado en la zona libre
			if(parametros.isEscribirLibre()) {
				if(totImpValor.equals(BigInteger.ZERO)) {
					String totImpLibre = registro.substring(80, 98);
					if(!totImpLibre.trim().isEmpty()) {
						try {
							totImpValor = new BigIntegerConverter().convert(totImpLibre);
						} catch (Exception e) {}
					}
				}
			}
			totGenTy.setTotImp(totImpValor);
		} catch (Exception e) {}
		if (totGenTy.getTotImp() == null) {
			throw new Exception("El campo [Total de Importes General] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		//numAdeuds
		String numAdeuds = registro.substring(19, 27);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			// si el numero de adeudos es cero, se toma el informado en la zona libre
			if(parametros.isEscribirLibre()) {
				if(numAdeudsValor.equals(BigInteger.ZERO)) {
					String numAdeudsLibre = registro.substring(98, 113);
					if(!numAdeudsLibre.trim().isEmpty()) {
						try {
							numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
						} catch (Exception e) {}
					}
				}
			}
			totGenTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {}
		if (totGenTy.getNumAdeuds() == null) {
			throw new Exception("El campo [Numero de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		//numTotRegs
		String numTotRegs = registro.substring(27, 37);
		try {
			totGenTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {}
		if (totGenTy.getNumTotRegs() == null) {
			throw new Exception("El campo [Total de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		//libre
		String libre = registro.substring(37, 600);
		totGenTy.setLibre(libre);
		return totGenTy;
	}
	
	/**
	 * Slices the structured-address layout shared by creditor and debtor address records, starting
	 * at offset 10 and ending with a 15-character free zone at 585-600. It does not check the
	 * record prefix, which its two callers do first. Each field is stored untrimmed at its exact
	 * width, and only town name and country must be non-blank.
	 */
	public StructAddressTy getStructAddressFromReg(String registro) throws Exception {
		StructAddressTy structAddress = factory.createStructAddressTy();
		
		//department - ExternalAdressDepartmentCode_GP       Max70Text	[0..1]
		String department = registro.substring(10, 80);
		structAddress.setDept(department);
		
		//subDepartment - ExternalAdressSubDepartmentCode_GP Max70Text	[0..1]
		String subDepartment = registro.substring(80, 150);
		structAddress.setSubDept(subDepartment);
		
		//streetName - ExternalStreetName_GP	Max70Text	[0..1]
		String streetName = registro.substring(150, 220);
		structAddress.setStName(streetName);
		
		//buildingNumber - ExternalBuildingNumber_GP	Max16Text	[0..1]
		String buildingNumber = registro.substring(220, 236);
		structAddress.setBldgNumber(buildingNumber);
		
		//buildingName - ExternalBuildingName_GP	Max35Text	[0..1]
		String buildingName = registro.substring(236, 271);
		structAddress.setBldgName(buildingName);
		
		//floor - ExternalFloorCode_GP	Max70Text	[0..1]
		String floor = registro.substring(271, 341);
		structAddress.setFloor(floor);
		
		//postBoox - ExternalPOBOX_GP	Max16Text	[0..1]
		String postBoox = registro.substring(341, 357);
		structAddress.setPoBox(postBoox);
		
		//room - ExternalRoomCode_GP	Max70Text	[0..1]
		String room = registro.substring(357, 427);
		structAddress.setRoom(room);
		
		//postCode - ExternalPostCodeCode_GP	Max16Text	[0..1]
		String postCode = registro.substring(427, 443);
		structAddress.setPoCode(postCode);
		
		//townName - ExternalTownNameCode_GP	Max35Text	[1..1]
		String townName = registro.substring(443, 478);
		// The value is set before the blank check, but a failure throws, so the partly filled
		// object never reaches a caller.
		structAddress.setTownName(townName);
		if (townName.trim().isEmpty()) {
			throw new Exception("El campo [Town Name] es obligatorio cuando se informa la direcci\u00f3n de forma estructurada.");
		}
		
		//townLctnName - ExternalTownLocationNameCode_GP	Max35Text	[0..1]
		String townLocalNm = registro.substring(478, 513);
		structAddress.setTownLctnName(townLocalNm);
		
		//diistricName - ExternalDistrictNameCode_GP	Max35Text	[0..1]
		String diistricName = registro.substring(513, 548);
		structAddress.setDistName(diistricName);
		
		//countrySub - ExternalCountrySubDivisionCode_GP	Max35Text	[0..1]
		String countrySub = registro.substring(548, 583);
		structAddress.setSubCountry(countrySub);
		
		//country - ExternalCountryCode_GP	Exact2AlphaNumericText	[1..1]
		String country = registro.substring(583, 585);
		// The 2-character country is the other mandatory field; two spaces are rejected, but any
		// non-blank pair is accepted without further checks.
		structAddress.setCountry(country);
		if (country.trim().isEmpty()) {
			throw new Exception("El campo [Country] es obligatorio cuando se informa la direcci\u00f3n de forma estructurada.");
		}
		
		//libre
		String libre = registro.substring(585, 600);
		structAddress.setLibre(libre);
		
		return structAddress;
	}

}
