/*
 * Turns the fixed-width 600-character records of a flat presentation file into the object types
 * built by two generated ObjectFactory classes, one public method per record kind. Each method
 * cuts the record at fixed offsets and checks its record code, and for most kinds also the
 * notebook version and a data number. It converts dates and amounts through DateConverter and
 * BigIntegerConverter and throws a plain Exception with a Spanish message naming the field and
 * record when a required value is blank or fails to convert. The methods share no mutable state.
 * The caller must pick the method that matches each record, because every method rejects any other
 * record code or data number. The only configuration read is Parametros.isEscribirLibre(), which
 * changes one field width and enables a fallback for zero totals.
 */
package com.calteto.mmdd.editran.parser.pres19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.pres19x4.ceca.IndivQuintoOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivCuarOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.IndivTrOpTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.pres19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;

/**
 * Every method ends with a substring up to index 600, so a record shorter than 600 characters
 * throws StringIndexOutOfBoundsException before returning, and any characters after 600 are
 * ignored. A null record throws NullPointerException on the first substring call.
 */
public class UnmarshallerPlano {

    /**
     * Builds the types of the sepa package, which is every result type except the fifth individual
     * record.
     */
    private final ObjectFactory factory = new ObjectFactory();

    /**
     * Used only by unmarshalIndivQuinto, whose result type lives in the ceca package.
     */
    private final com.calteto.mmdd.editran.dao.pres19x4.ceca.ObjectFactory cecaFactory = new com.calteto.mmdd.editran.dao.pres19x4.ceca.ObjectFactory();

    /**
     * Read only by unmarshalIndivCuar and the three totals methods; the other methods never touch
     * it, so they work even if it is null.
     */
    private final Parametros parametros;

    public UnmarshallerPlano(Parametros parametros) {
	this.parametros = parametros;
    }

    /**
     * Parses the presenter header: record code "01", data number "001" and one of the three
     * accepted notebook versions. Text fields are stored as cut, with their padding, and are only
     * trimmed for the emptiness test.
     */
    public CabPresTy unmarshalCabPres(String registro) throws Exception {

	CabPresTy cabPresTy = factory.createCabPresTy();

	String codReg = registro.substring(0, 2);
	if (!codReg.equals("01")) {
	    throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Presentador] es incorrecto");
	}
	cabPresTy.setCodReg(codReg);

	// The same three-version check is repeated in every record kind that has a version field; a
	// fourth accepted version would have to be added in each of them.
	String versCuad = registro.substring(2, 7);
	if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
	    throw new Exception(
		    "El campo [Version del Cuaderno] en el Registro [Cabecera de Presentador] es incorrecto");
	}
	cabPresTy.setVersCuad(versCuad);

	String numDat = registro.substring(7, 10);
	if (!numDat.equals("001")) {
	    throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Presentador] es incorrecto");
	}
	cabPresTy.setNumDat(numDat);

	// A 35-character slice. The null test on the getter can only pass if the setter alters the
	// value, because substring never returns null; the real check is the blank test.
	String idPres = registro.substring(10, 45);
	cabPresTy.setIdPres(idPres);
	if (cabPresTy.getIdPres() == null || cabPresTy.getIdPres().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Identificador del Presentador] en el Registro [Cabecera de Presentador] no puede estar vacio");
	}

	String nomPres = registro.substring(45, 115);
	cabPresTy.setNomPres(nomPres);
	if (cabPresTy.getNomPres() == null || cabPresTy.getNomPres().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Nombre del Presentador] en el Registro [Cabecera de Presentador] no puede estar vacio");
	}

	String fechCre = registro.substring(115, 123);
	// A conversion failure is swallowed on purpose: the null check right after it turns both an
	// empty and a malformed date into the same "no puede estar vacio" error.
	try {
	    cabPresTy.setFechCre(new DateConverter().convert(fechCre));
	} catch (Exception e) {
	    // Do noting
	}
	if (cabPresTy.getFechCre() == null) {
	    throw new Exception(
		    "El campo [Fecha de Creacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
	}

	String idFich = registro.substring(123, 158);
	cabPresTy.setIdFich(idFich);
	if (cabPresTy.getIdFich() == null || cabPresTy.getIdFich().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Identificacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
	}

	// Integer.parseInt does not trim, so "0049" gives 49 but "  49" or four spaces throw
	// NumberFormatException, which is rethrown with the field's message.
	String entRecept = registro.substring(158, 162);
	try {
	    cabPresTy.setEntRecept(Integer.parseInt(entRecept));
	} catch (Exception e) {
	    throw new Exception(
		    "El campo [Entidad Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
	}

	String ofRecept = registro.substring(162, 166);
	try {
	    cabPresTy.setOfRecept(Integer.parseInt(ofRecept));
	} catch (Exception e) {
	    throw new Exception(
		    "El campo [Oficina Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
	}

	// Everything from 166 to 600 is kept verbatim, 434 characters, so the whole record can be
	// rebuilt later.
	String libre = registro.substring(166, 600);
	cabPresTy.setLibre(libre);

	return cabPresTy;
    }

    /**
     * Parses the creditor header for one collection date: record code "02", data number "002". The
     * collection date, name, account and creditor identifier are required; the address parts are
     * stored without checks.
     */
    public CabAcrFechTy unmarshalCabAcrFech(String registro) throws Exception {

	CabAcrFechTy cabAcrFechTy = factory.createCabAcrFechTy();

	String codReg = registro.substring(0, 2);
	if (!codReg.equals("02")) {
	    throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Acreedor] es incorrecto");
	}
	cabAcrFechTy.setCodReg(codReg);

	String versCuad = registro.substring(2, 7);
	if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
	    throw new Exception(
		    "El campo [Version del cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto");
	}
	cabAcrFechTy.setVersCuad(versCuad);

	String numDat = registro.substring(7, 10);
	if (!numDat.equals("002")) {
	    throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Acreedor] es incorrecto");
	}
	cabAcrFechTy.setNumDat(numDat);

	String idAcr = registro.substring(10, 45);
	cabAcrFechTy.setIdAcr(idAcr);
	if (cabAcrFechTy.getIdAcr() == null || cabAcrFechTy.getIdAcr().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Identificador del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
	}

	// An 8-character date at 45 to 53; as in the presenter header, a bad date and an empty one
	// give the same error.
	String fechCobro = registro.substring(45, 53);
	try {
	    cabAcrFechTy.setFechCobro(new DateConverter().convert(fechCobro));
	} catch (Exception e) {
	    // Do noting
	}
	if (cabAcrFechTy.getFechCobro() == null) {
	    throw new Exception(
		    "El campo [Fecha de Cobro] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
	}

	String nomAcr = registro.substring(53, 123);
	cabAcrFechTy.setNomAcr(nomAcr);
	if (cabAcrFechTy.getNomAcr() == null || cabAcrFechTy.getNomAcr().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Nombre del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
	}

	// Ensures an Address exists before its four parts are written, since the setters below are
	// called on the value getAdrAcr() returns.
	if (cabAcrFechTy.getAdrAcr() == null) {
	    cabAcrFechTy.setAdrAcr(factory.createAddress());
	}

	// Address slices of 50, 50, 40 and 2 characters, stored with their padding and never
	// validated, so a blank address is accepted.
	String dirViaNomNumDomAcr = registro.substring(123, 173);
	cabAcrFechTy.getAdrAcr().setDirViaNomNumDom(dirViaNomNumDomAcr);

	String dirCpLocAcr = registro.substring(173, 223);
	cabAcrFechTy.getAdrAcr().setDirCpLoc(dirCpLocAcr);

	String dirProvAcr = registro.substring(223, 263);
	cabAcrFechTy.getAdrAcr().setDirProv(dirProvAcr);

	String paisAcr = registro.substring(263, 265);
	cabAcrFechTy.getAdrAcr().setPais(paisAcr);

	String cuenAcr = registro.substring(265, 299);
	cabAcrFechTy.setCuenAcr(cuenAcr);
	if (cabAcrFechTy.getCuenAcr() == null || cabAcrFechTy.getCuenAcr().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Cuenta del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
	}

	// The free area here starts at 299 and runs to 600, 301 characters.
	String libre = registro.substring(299, 600);
	cabAcrFechTy.setLibre(libre);

	return cabAcrFechTy;
    }

    /**
     * Parses the first, mandatory individual debit record: record code "03" with data number
     * "003". It requires references, debit type, amount, mandate signature date, debtor name,
     * account type and account, while the BIC, identifiers, purpose and concept are optional.
     */
    public IndivPrimObTy unmarshalIndivPrim(String registro) throws Exception {

	IndivPrimObTy indivPrimObTy = factory.createIndivPrimObTy();

	String codReg = registro.substring(0, 2);
	if (!codReg.equals("03")) {
	    throw new Exception(
		    "El campo [Codigo de Registro] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
	}
	indivPrimObTy.setCodReg(codReg);

	String versCuad = registro.substring(2, 7);
	if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
	    throw new Exception(
		    "El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
	}
	indivPrimObTy.setVersCuad(versCuad);

	String numDat = registro.substring(7, 10);
	if (!numDat.equals("003")) {
	    throw new Exception(
		    "El campo [Numero de dato] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
	}
	indivPrimObTy.setNumDat(numDat);

	String refAde = registro.substring(10, 45);
	indivPrimObTy.setRefAde(refAde);
	if (indivPrimObTy.getRefAde() == null || indivPrimObTy.getRefAde().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Referencia del Aduedo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
	}

	String refUnMan = registro.substring(45, 80);
	indivPrimObTy.setRefUnMan(refUnMan);
	if (indivPrimObTy.getRefUnMan() == null || indivPrimObTy.getRefUnMan().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Referencia unica del Mandato] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
	}

	// TipoAdTy.fromValue is given the raw 4-character slice without trimming, so a value that only
	// matches after removing spaces ends up unset and raises the error below.
	String tipoAd = registro.substring(80, 84);
	try {
	    indivPrimObTy.setTipoAd(TipoAdTy.fromValue(tipoAd));
	} catch (Exception e) {
	    // Do nothing
	}
	if (indivPrimObTy.getTipoAd() == null) {
	    throw new Exception(
		    "El campo [Tipo de Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un valor valido");
	}

	// Stored as the raw 4 characters; nothing is thrown here whatever the content, so a blank
	// category passes.
	String catProp = registro.substring(84, 88);
	try {
	    indivPrimObTy.setCatProp(catProp);
	} catch (Exception e) {
	    // Do nothing
	}

	// An 11-character amount field. Any converter failure leaves the amount unset, and the null
	// check then reports it as empty or not a number.
	String impAd = registro.substring(88, 99);
	try {
	    indivPrimObTy.setImpAd(new BigIntegerConverter().convert(impAd));
	} catch (Exception e) {
	    // Do noting
	}
	if (indivPrimObTy.getImpAd() == null) {
	    throw new Exception(
		    "El campo [Importe del Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un numero");
	}

	String fechFirmMand = registro.substring(99, 107);
	try {
	    indivPrimObTy.setFechFirmMand(new DateConverter().convert(fechFirmMand));
	} catch (Exception e) {
	    // Do noting
	}
	if (indivPrimObTy.getFechFirmMand() == null) {
	    throw new Exception(
		    "El campo [Fecha de Firma del Mandato] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
	}

	// The BIC is the only text field stored trimmed, and it is set only when non-blank; a blank
	// BIC leaves the property as the factory created it instead of holding eleven spaces.
	String bicDeudor = registro.substring(107, 118);
	if (bicDeudor != null && !bicDeudor.trim().isEmpty()) {
	    indivPrimObTy.setBicDeudor(bicDeudor.trim());
	}

	// Unlike the BIC, the name keeps its trailing padding up to 70 characters.
	String nomDeudor = registro.substring(118, 188);
	indivPrimObTy.setNomDeudor(nomDeudor);
	if (indivPrimObTy.getNomDeudor() == null || indivPrimObTy.getNomDeudor().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Nombre del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
	}

	if (indivPrimObTy.getAdrDeu() == null) {
	    indivPrimObTy.setAdrDeu(factory.createAddress());
	}

	String dirviaNomNumDomDeu = registro.substring(188, 238);
	indivPrimObTy.getAdrDeu().setDirViaNomNumDom(dirviaNomNumDomDeu);

	String dirCpLocDeu = registro.substring(238, 288);
	indivPrimObTy.getAdrDeu().setDirCpLoc(dirCpLocDeu);

	String dirProvDeu = registro.substring(288, 328);
	indivPrimObTy.getAdrDeu().setDirProv(dirProvDeu);

	String paisDeu = registro.substring(328, 330);
	indivPrimObTy.getAdrDeu().setPais(paisDeu);

	// One character: blank maps to 0, a digit is stored as its value, and any other character
	// makes parseInt fail silently, leaving the property as it was with no error.
	String tipoIdDeu = registro.substring(330, 331);
	if (tipoIdDeu.trim().isEmpty()) {
	    indivPrimObTy.setTipoIdDeu(0);
	} else {
	    try {
		indivPrimObTy.setTipoIdDeu(Integer.parseInt(tipoIdDeu));
	    } catch (Exception e) {
		// Do nothing
	    }
	}

	String idDeuCod = registro.substring(331, 367);
	indivPrimObTy.setIdDeuCod(idDeuCod);

	String idDeuEmiCod = registro.substring(367, 402);
	indivPrimObTy.setIdDeuEmiCod(idDeuEmiCod);

	// The account-type letter at position 402 goes through IdCuenTy.fromValue; an unknown or blank
	// letter leaves it null and raises the error that follows.
	String idCuen = registro.substring(402, 403);
	try {
	    indivPrimObTy.setIdCuen(IdCuenTy.fromValue(idCuen));
	} catch (Exception e) {
	    // Do nothing
	}
	if (indivPrimObTy.getIdCuen() == null) {
	    throw new Exception(
		    "El campo [Identificador de la Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser una letra valida");
	}

	String cuenDeu = registro.substring(403, 437);
	indivPrimObTy.setCuenDeu(cuenDeu);
	if (indivPrimObTy.getCuenDeu() == null || indivPrimObTy.getCuenDeu().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
	}

	// Like the category above, stored raw with no validation.
	String propAde = registro.substring(437, 441);
	try {
	    indivPrimObTy.setPropAde(propAde);
	} catch (Exception e) {
	    // Do nothing
	}

	// 140 characters of concept followed by 19 characters of free area complete the 600.
	String cpto = registro.substring(441, 581);
	indivPrimObTy.setCpto(cpto);

	String libre = registro.substring(581, 600);
	indivPrimObTy.setLibre(libre);

	return indivPrimObTy;
    }

    /**
     * Parses the second, optional individual record: record code "03" with data number "004". Only
     * the debit reference and mandate reference are required; the ultimate-creditor and
     * account-holder blocks are stored as cut.
     */
    public IndivSegOpTy unmarshalIndivSeg(String registro) throws Exception {

	IndivSegOpTy indivSegOpTy = factory.createIndivSegOpTy();

	String codReg = registro.substring(0, 2);
	if (!codReg.equals("03")) {
	    throw new Exception(
		    "El campo [Codigo de Registro] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
	}
	indivSegOpTy.setCodReg(codReg);

	String versCuad = registro.substring(2, 7);
	if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
	    throw new Exception(
		    "El campo [Version del Cuaderno] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
	}
	indivSegOpTy.setVersCuad(versCuad);

	String numDat = registro.substring(7, 10);
	if (!numDat.equals("004")) {
	    throw new Exception(
		    "El campo [Numero de dato] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
	}
	indivSegOpTy.setNumDat(numDat);

	String refAde = registro.substring(10, 45);
	indivSegOpTy.setRefAde(refAde);
	if (indivSegOpTy.getRefAde() == null || indivSegOpTy.getRefAde().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Referencia del Adeudo] en el Registro [Adeudo Segundo Individual Opcional] no puede estar vacio");
	}

	String refMan = registro.substring(45, 80);
	indivSegOpTy.setRefMan(refMan);
	if (indivSegOpTy.getRefMan() == null || indivSegOpTy.getRefMan().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Referencia Unica del Mandato] en el Registro [Adeudo Segundo Individual Opcional] no puede estar vacio");
	}

	// Names and identifiers in this record are never checked, so an all-blank block is accepted.
	String nomUltAcr = registro.substring(80, 150);
	indivSegOpTy.setNomUltAcr(nomUltAcr);

	// Same rule as the debtor identification type: blank gives 0, a digit its value, anything else
	// is ignored without error. The account-holder type below follows the same rule.
	String tipoIdUltAcr = registro.substring(150, 151);
	if (tipoIdUltAcr.trim().isEmpty()) {
	    indivSegOpTy.setTipoIdUltAcr(0);
	} else {
	    try {
		indivSegOpTy.setTipoIdUltAcr(Integer.parseInt(tipoIdUltAcr));
	    } catch (Exception e) {
		// Do Nothing
	    }
	}

	String idUltAcrCod = registro.substring(151, 187);
	indivSegOpTy.setIdUltAcrCod(idUltAcrCod);

	String idUltAcrEmiCod = registro.substring(187, 222);
	indivSegOpTy.setIdUltAcrEmiCod(idUltAcrEmiCod);

	String nomTitDom = registro.substring(222, 292);
	indivSegOpTy.setNomTitDom(nomTitDom);

	String tipoIdTitDom = registro.substring(292, 293);
	if (tipoIdTitDom.trim().isEmpty()) {
	    indivSegOpTy.setTipoIdTitDom(0);
	} else {
	    try {
		indivSegOpTy.setTipoIdTitDom(Integer.parseInt(tipoIdTitDom));
	    } catch (Exception e) {
		// Do Nothing
	    }
	}

	String idTitDomCod = registro.substring(293, 329);
	indivSegOpTy.setIdTitDomCod(idTitDomCod);

	String idTitDomEmiCod = registro.substring(329, 364);
	indivSegOpTy.setIdTitDomEmiCod(idTitDomEmiCod);

	// The free area is 236 characters, from 364 to 600.
	String libre = registro.substring(364, 600);
	indivSegOpTy.setLibre(libre);

	return indivSegOpTy;
    }

    /**
     * The third individual record carries no parsed data: only code "03", the version and data
     * number "005" are checked, and the remaining 590 characters are kept as the free area.
     */
    public IndivTrOpTy unmarshalIndivTr(String registro) throws Exception {

	IndivTrOpTy indivTrOpTy = factory.createIndivTrOpTy();

	String codReg = registro.substring(0, 2);
	if (!codReg.equals("03")) {
	    throw new Exception(
		    "El campo [Codigo de Registro] en el Registro [Adeudo Tercero Individual Opcional] es incorrecto");
	}
	indivTrOpTy.setCodReg(codReg);

	String versCuad = registro.substring(2, 7);
	if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
	    throw new Exception(
		    "El campo [Version del Cuaderno] en el Registro [Adeudo Tercero Individual Opcional] es incorrecto");
	}
	indivTrOpTy.setVersCuad(versCuad);

	String numDat = registro.substring(7, 10);
	if (!numDat.equals("005")) {
	    throw new Exception(
		    "El campo [Numero de dato] en el Registro [Adeudo Tercero Individual Opcional] es incorrecto");
	}
	indivTrOpTy.setNumDat(numDat);

	String libre = registro.substring(10, 600);
	indivTrOpTy.setLibre(libre);

	return indivTrOpTy;
    }

    /**
     * Parses the fourth individual record, data number "006", holding original mandate data. Only
     * the two references are required; the original mandate reference, creditor name and
     * identifier, debtor account and debtor entity are stored without checks.
     */
    public IndivCuarOpTy unmarshalIndivCuar(String registro) throws Exception {

	IndivCuarOpTy indivCuarOpTy = factory.createIndivCuarOpTy();

	String codReg = registro.substring(0, 2);
	if (!codReg.equals("03")) {
	    throw new Exception(
		    "El campo [Codigo de Registro] en el Registro [Adeudo Cuarto Individual Opcional] es incorrecto");
	}
	indivCuarOpTy.setCodReg(codReg);

	String versCuad = registro.substring(2, 7);
	if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
	    throw new Exception(
		    "El campo [Version del Cuaderno] en el Registro [Adeudo Cuarto Individual Opcional] es incorrecto");
	}
	indivCuarOpTy.setVersCuad(versCuad);

	String numDat = registro.substring(7, 10);
	if (!numDat.equals("006")) {
	    throw new Exception(
		    "El campo [Numero de dato] en el Registro [Adeudo Cuarto Individual Opcional] es incorrecto");
	}
	indivCuarOpTy.setNumDat(numDat);

	String refAde = registro.substring(10, 45);
	indivCuarOpTy.setRefAde(refAde);
	if (indivCuarOpTy.getRefAde() == null || indivCuarOpTy.getRefAde().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Referencia del Adeudo] en el Registro [Adeudo Cuarto Individual Opcional] no puede estar vacio");
	}

	String refUnMan = registro.substring(45, 80);
	indivCuarOpTy.setRefUnMan(refUnMan);
	if (indivCuarOpTy.getRefUnMan() == null || indivCuarOpTy.getRefUnMan().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Referencia Unica del Mandato] en el Registro [Adeudo Cuarto Individual Opcional] no puede estar vacio");
	}

	String refUnManOrig = registro.substring(80, 115);
	indivCuarOpTy.setRefUnManOrig(refUnManOrig);

	String nomAcrOrig = registro.substring(115, 185);
	indivCuarOpTy.setNomAcrOrig(nomAcrOrig);

	String idAcrOrig = registro.substring(185, 220);
	indivCuarOpTy.setIdAcrOrig(idAcrOrig);

	String cuenDeuOrig = registro.substring(220, 254);
	indivCuarOpTy.setCuenDeuOrig(cuenDeuOrig);

	// By default the original debtor entity is 5 characters, 254 to 259. With isEscribirLibre()
	// set it takes 11 characters, 254 to 265. The free area still starts at 259, so in that mode
	// characters 259 to 264 appear both in the entity and at the start of the free area.
	String entDeuOrig = registro.substring(254, 259);
	if (parametros.isEscribirLibre()) {
	    entDeuOrig = registro.substring(254, 265); //259+6
	}
	indivCuarOpTy.setEntDeuOrig(entDeuOrig);

	String libre = registro.substring(259, 600);
	indivCuarOpTy.setLibre(libre);

	return indivCuarOpTy;
    }

    /**
     * Parses the fifth individual record, data number "007", built by the ceca factory. After the
     * header checks nothing is validated: a 500-character extended concept, a 50-character email,
     * a 15-character mobile phone, a 2-character value and 23 characters of free area.
     */
    public IndivQuintoOpTy unmarshalIndivQuinto(String registro) throws Exception {

	IndivQuintoOpTy indivQuintoOpTy = cecaFactory.createIndivQuintoOpTy();

	String codReg = registro.substring(0, 2);
	if (!codReg.equals("03")) {
	    throw new Exception(
		    "El campo [Codigo de Registro] en el Registro [Adeudo Quinto Individual Opcional] es incorrecto");
	}
	indivQuintoOpTy.setCodReg(codReg);

	String versCuad = registro.substring(2, 7);
	if (!versCuad.equals("19143") && !versCuad.equals("19154") && !versCuad.equals("19445")) {
	    throw new Exception(
		    "El campo [Version del Cuaderno] en el Registro [Adeudo Quinto Individual Opcional] es incorrecto");
	}
	indivQuintoOpTy.setVersCuad(versCuad);

	String numDat = registro.substring(7, 10);
	if (!numDat.equals("007")) {
	    throw new Exception(
		    "El campo [Numero de dato] en el Registro [Adeudo Quinto Individual Opcional] es incorrecto");
	}
	indivQuintoOpTy.setNumDat(numDat);

	String amplCpto = registro.substring(10, 510);
	indivQuintoOpTy.setAmplCpto(amplCpto);

	String email = registro.substring(510, 560);
	indivQuintoOpTy.setEmail(email);

	String tlfnMovil = registro.substring(560, 575);
	indivQuintoOpTy.setTlfnMovil(tlfnMovil);

	String tpAcc = registro.substring(575, 577);
	indivQuintoOpTy.setTpAcc(tpAcc);

	String libre = registro.substring(577, 600);
	indivQuintoOpTy.setLibre(libre);

	return indivQuintoOpTy;
    }

    /**
     * Parses the totals per creditor and collection date, code "04". Unlike the headers and debits
     * it has no version or data number, so the creditor identifier starts right after the code at
     * position 2.
     */
    public TotAcrFechTy unmarshalTotAcrFech(String registro) throws Exception {

	TotAcrFechTy totAcrFechTy = factory.createTotAcrFechTy();

	String codReg = registro.substring(0, 2);
	if (!codReg.equals("04")) {
	    throw new Exception(
		    "El campo [Codigo de Registro] en el Registro [Totales de Acreedor por Fecha de Cobro] es incorrecto");
	}
	totAcrFechTy.setCodReg(codReg);

	String idAcr = registro.substring(2, 37);
	totAcrFechTy.setIdAcr(idAcr);
	if (totAcrFechTy.getIdAcr() == null || totAcrFechTy.getIdAcr().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio");
	}

	String fechCob = registro.substring(37, 45);
	try {
	    totAcrFechTy.setFechCob(new DateConverter().convert(fechCob));
	} catch (Exception e) {
	    // Do Nothing
	}
	if (totAcrFechTy.getFechCob() == null) {
	    throw new Exception(
		    "El campo [Fecha de Cobro] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio");
	}

	// A 17-character total amount. If it converts to zero and isEscribirLibre() is set, the 18
	// characters at 80 to 98, inside the free area, are tried instead. For example, a zero at 45
	// to 62 and a non-blank 80 to 98 take the second value if it converts, and keep zero if it
	// fails. A failure of the first conversion skips the fallback and leaves the total unset.
	String totImp = registro.substring(45, 62);
	try {
	    BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
	    if (parametros.isEscribirLibre() && totImpValor.equals(BigInteger.ZERO)) {
		String totImpLibre  = registro.substring(80, 98);
		if (!totImpLibre.trim().isEmpty()) {
		    try {
			totImpValor = new BigIntegerConverter().convert(totImpLibre);
		    } catch (Exception e) {
			// Do nothing
		    }
		}
	    }
	    totAcrFechTy.setTotImp(totImpValor);
	} catch (Exception e) {
	    // Do noting
	}
	if (totAcrFechTy.getTotImp() == null) {
	    throw new Exception(
		    "El campo [Total de Importes] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
	}

	// An 8-character debit count with the same zero fallback, here reading the 15 characters at 98
	// to 113; a blank fallback slice keeps the zero.
	String numAdeuds = registro.substring(62, 70);
	try {
	    BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
	    if (parametros.isEscribirLibre() && numAdeudsValor.equals(BigInteger.ZERO)) {
		String numAdeudsLibre  = registro.substring(98, 113);
		if (!numAdeudsLibre.trim().isEmpty()) {
		    try {
			numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
		    } catch (Exception e) {
			// Do nothing
		    }
		}
	    }
	    totAcrFechTy.setNumAdeuds(numAdeudsValor);
	} catch (Exception e) {
	    // Do noting
	}
	if (totAcrFechTy.getNumAdeuds() == null) {
	    throw new Exception(
		    "El campo [Numero de Adeudos] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
	}

	// The 10-character total record count has no fallback, so a zero here is stored as zero.
	String numTotRegs = registro.substring(70, 80);
	try {
	    totAcrFechTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
	} catch (Exception e) {
	    // Do noting
	}
	if (totAcrFechTy.getNumTotRegs() == null) {
	    throw new Exception(
		    "El campo [Total de Registros] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
	}

	// The free area starts at 80 and therefore includes the fallback slices at 80 to 113 read
	// above.
	String libre = registro.substring(80, 600);
	totAcrFechTy.setLibre(libre);

	return totAcrFechTy;
    }

    /**
     * Parses the totals per creditor, code "05", laid out like the per-date totals but without the
     * date, so every numeric field starts 8 positions earlier: amount at 37 to 54, count at 54 to
     * 62, records at 62 to 72.
     */
    public TotAcrTy unmarshalTotAcr(String registro) throws Exception {

	TotAcrTy totAcrTy = factory.createTotAcrTy();

	String codReg = registro.substring(0, 2);
	if (!codReg.equals("05")) {
	    throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor] es incorrecto");
	}
	totAcrTy.setCodReg(codReg);

	String idAcr = registro.substring(2, 37);
	totAcrTy.setIdAcr(idAcr);
	if (totAcrTy.getIdAcr() == null || totAcrTy.getIdAcr().trim().isEmpty()) {
	    throw new Exception(
		    "El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor] no puede estar vacio");
	}

	String totImp = registro.substring(37, 54);
	try {
	    BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
	    // The fallback still reads fixed positions 80 to 98, which here lie inside the free area
	    // that starts at 72.
	    if (parametros.isEscribirLibre() && totImpValor.equals(BigInteger.ZERO)) {
		String totImpLibre  = registro.substring(80, 98);
		if (!totImpLibre.trim().isEmpty()) {
		    try {
			totImpValor = new BigIntegerConverter().convert(totImpLibre);
		    } catch (Exception e) {
			// Do nothing
		    }
		}
	    }
	    totAcrTy.setTotImp(totImpValor);
	} catch (Exception e) {
	    // Do noting
	}
	if (totAcrTy.getTotImp() == null) {
	    throw new Exception(
		    "El campo [Total de Importes] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
	}

	String numAdeuds = registro.substring(54, 62);
	try {
	    BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
	    if (parametros.isEscribirLibre() && numAdeudsValor.equals(BigInteger.ZERO)) {
		String numAdeudsLibre  = registro.substring(98, 113);
		if (!numAdeudsLibre.trim().isEmpty()) {
		    try {
			numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
		    } catch (Exception e) {
			// Do nothing
		    }
		}
	    }
	    totAcrTy.setNumAdeuds(numAdeudsValor);
	} catch (Exception e) {
	    // Do noting
	}
	if (totAcrTy.getNumAdeuds() == null) {
	    throw new Exception(
		    "El campo [Numero de Adeudos] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
	}

	String numTotRegs = registro.substring(62, 72);
	try {
	    totAcrTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
	} catch (Exception e) {
	    // Do noting
	}
	if (totAcrTy.getNumTotRegs() == null) {
	    throw new Exception(
		    "El campo [Total de Registros] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
	}

	// The free area here runs from 72, so it also contains the fallback slices at 80 to 113.
	String libre = registro.substring(72, 600);
	totAcrTy.setLibre(libre);

	return totAcrTy;
    }

    /**
     * Parses the general totals record, code "99", which has no creditor identifier: amount at 2
     * to 19, debit count at 19 to 27, record count at 27 to 37, then free area to 600.
     */
    public TotGenTy unmarshalTotGen(String registro) throws Exception {

	TotGenTy totGenTy = factory.createTotGenTy();

	String codReg = registro.substring(0, 2);
	if (!codReg.equals("99")) {
	    throw new Exception("El campo [Codigo de Registro] en el Registro [Totales General] es incorrecto");
	}
	totGenTy.setCodReg(codReg);

	String totImp = registro.substring(2, 19);
	try {
	    BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
	    // The same zero fallback as in the creditor totals, reading positions 80 to 98 for the
	    // amount and 98 to 113 for the count; both lie inside the free area that starts at 37.
	    if (parametros.isEscribirLibre() && totImpValor.equals(BigInteger.ZERO)) {
		String totImpLibre  = registro.substring(80, 98);
		if (!totImpLibre.trim().isEmpty()) {
		    try {
			totImpValor = new BigIntegerConverter().convert(totImpLibre);
		    } catch (Exception e) {
			// Do nothing
		    }
		}
	    }
	    totGenTy.setTotImp(totImpValor);
	} catch (Exception e) {
	    // Do noting
	}
	if (totGenTy.getTotImp() == null) {
	    throw new Exception(
		    "El campo [Total de Importes General] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
	}

	String numAdeuds = registro.substring(19, 27);
	try {
	    BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
	    if (parametros.isEscribirLibre() && numAdeudsValor.equals(BigInteger.ZERO)) {
		String numAdeudsLibre  = registro.substring(98, 113);
		if (!numAdeudsLibre.trim().isEmpty()) {
		    try {
			numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
		    } catch (Exception e) {
			// Do nothing
		    }
		}
	    }
	    totGenTy.setNumAdeuds(numAdeudsValor);
	} catch (Exception e) {
	    // Do noting
	}
	// This check covers the debit count, even though its message names the number of records.
	if (totGenTy.getNumAdeuds() == null) {
	    throw new Exception(
		    "El campo [Numero de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
	}

	String numTotRegs = registro.substring(27, 37);
	try {
	    totGenTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
	} catch (Exception e) {
	    // Do noting
	}
	// As in the other totals, the record count is required but has no fallback, so a zero is
	// accepted and stored.
	if (totGenTy.getNumTotRegs() == null) {
	    throw new Exception(
		    "El campo [Total de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
	}

	// 563 characters are kept verbatim, including any values the fallbacks above read.
	String libre = registro.substring(37, 600);
	totGenTy.setLibre(libre);

	return totGenTy;
    }

}
