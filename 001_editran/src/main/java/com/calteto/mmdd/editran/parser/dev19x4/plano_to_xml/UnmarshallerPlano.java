/*
 * Parses fixed-width 600-character text records into SEPA beans created by an ObjectFactory, one
 * public method per record layout. Each method reads the two-character record code at offset 0,
 * cuts each field at fixed offsets with substring, stores it on the bean, and throws a plain
 * Exception with a Spanish message when a required field is blank, unparseable or carries an
 * unexpected code. The methods share no state besides the factory, so the caller decides record
 * order and which method handles each line. A record shorter than 600 characters ends in
 * StringIndexOutOfBoundsException at one of the substring calls instead of one of these messages.
 * The three totals methods take an escribirLibre flag that lets a zero amount or count be replaced
 * by a wider value read from offsets 80 to 113.
 */
package com.calteto.mmdd.editran.parser.dev19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.dev19x4.sepa.Address;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.dev19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;

public class UnmarshallerPlano {

	/**
	 * Only used to create fresh beans, so each call returns a new object and nothing carries over
	 * from one record to the next.
	 */
	private final ObjectFactory factory = new ObjectFactory();
	
	/**
	 * Header record: code "21", a version among 19143, 19154 or 19445, and data number "001";
	 * presenter id, name, creation date, file id and receiving entity and office are required.
	 */
	public CabPresTy unmarshalCabPres(String registro) throws Exception {
		CabPresTy cabPresTy = factory.createCabPresTy();
		
		String codReg = registro.substring(0, 2);
		if (! codReg.equals("21")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Presentador] es incorrecto");
		} else {
			cabPresTy.setCodReg(codReg);
		}
		
		// Five characters at offsets 2 to 7; the same three versions are accepted by every method
		// that has this field.
		String versCuad = registro.substring(2, 7);
		if (! (versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Presentador] es incorrecto");
		} else {
			cabPresTy.setVersCuad(versCuad);
		}
		
		String numDat = registro.substring(7, 10);
		if (! (numDat.equals("001"))) {
			throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Presentador] es incorrecto");
		} else {
			cabPresTy.setNumDat(numDat);
		}
		
		// Text fields are stored with their padding spaces, but the blank check trims, so a field
		// of 35 spaces is rejected.
		String idPres = registro.substring(10, 45);
		cabPresTy.setIdPres(idPres);		
		if ((cabPresTy.getIdPres() == null) || (cabPresTy.getIdPres().trim().isEmpty())) {
			throw new Exception("El campo [Identificador del Presentador] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		
		String nomPres = registro.substring(45, 115);
		cabPresTy.setNomPres(nomPres);		
		if ((cabPresTy.getNomPres() == null) || (cabPresTy.getNomPres().trim().isEmpty())) {
			throw new Exception("El campo [Nombre del Presentador] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		
		String fechCre= registro.substring(115, 123);
		// Any conversion failure is swallowed and the field is left unset, so the null check below
		// reports both bad and empty dates with one message.
		try {
			cabPresTy.setFechCre(new DateConverter().convert(fechCre));
		} catch (Exception e) {}
		
		if (cabPresTy.getFechCre() == null) {
			throw new Exception("El campo [Fecha de Creacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		
		String idFich = registro.substring(123, 158);
		cabPresTy.setIdFich(idFich);		
		if ((cabPresTy.getIdFich() == null) || (cabPresTy.getIdFich().trim().isEmpty())) {
			throw new Exception("El campo [Identificacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		
		String entRecept = registro.substring(158, 162);
		// Integer.parseInt does not accept spaces, so "0123" gives 123 but " 123" or "    " fails
		// and is reported as empty or non-numeric.
		try {
			cabPresTy.setEntRecept(Integer.parseInt(entRecept));
		} catch (Exception e) {
			throw new Exception("El campo [Entidad Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
		}
		
		String ofRecept = registro.substring(162, 166);
		try {
			cabPresTy.setOfRecept(Integer.parseInt(ofRecept));
		} catch (Exception e) {
			throw new Exception("El campo [Oficina Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
		}
		
		// The remaining 434 characters, 166 to 600, are kept as the free zone without any check.
		String libre = registro.substring(166, 600);
		cabPresTy.setLibre(libre);		
		
		return cabPresTy;
	}
	
	/**
	 * Creditor header record: code "22" with data number "002"; creditor id, return date, name,
	 * account and original file id are required, while the address parts are not checked.
	 */
	public CabAcrFechTy unmarshalCabAcrFech(String registro) throws Exception {
		CabAcrFechTy cabAcrFechTy = factory.createCabAcrFechTy();
		
		String codReg = registro.substring(0, 2);
		if (! codReg.equals("22")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Acreedor] es incorrecto");
		} else {
			cabAcrFechTy.setCodReg(codReg);
		}
		
		String versCuad = registro.substring(2, 7);
		if (! (versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto");
		} else {
			cabAcrFechTy.setVersCuad(versCuad);
		}
		
		String numDat = registro.substring(7, 10);
		if (! (numDat.equals("002"))) {
			throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Acreedor] es incorrecto");
		} else {
			cabAcrFechTy.setNumDat(numDat);
		}
		
		String idAcr = registro.substring(10, 45); 
		cabAcrFechTy.setIdAcr(idAcr); 
		if ((cabAcrFechTy.getIdAcr() == null) || (cabAcrFechTy.getIdAcr().trim().isEmpty())) {
			throw new Exception("El campo [Identificador del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Devolucion] no puede estar vacio");
		}	
		
		String fechDevo = registro.substring(45, 53);
		try {
			cabAcrFechTy.setFechDevo(new DateConverter().convert(fechDevo));
		} catch (Exception e) {}
		
		if (cabAcrFechTy.getFechDevo() == null) {
			throw new Exception("El campo [Fecha de Devolucion] en el Registro [Cabecera de Acreedor por Fecha de Devolucion] no puede estar vacio");
		}
		
		String nomAcr = registro.substring(53, 123);
		cabAcrFechTy.setNomAcr(nomAcr);
		if ((cabAcrFechTy.getNomAcr() == null) || (cabAcrFechTy.getNomAcr().trim().isEmpty())) {
			throw new Exception("El campo [Nombre del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Devolucion] no puede estar vacio");
		}
		
		// Ensures an Address exists before its four sub-fields are written through getAdrAcr().
		if (cabAcrFechTy.getAdrAcr() == null) {
			cabAcrFechTy.setAdrAcr(new Address());
		}
		
		String dirViaNomNumDomAcr = registro.substring(123, 173);
		cabAcrFechTy.getAdrAcr().setDirViaNomNumDom(dirViaNomNumDomAcr);
		
		String dirCpLocAcr = registro.substring(173, 223);
		cabAcrFechTy.getAdrAcr().setDirCpLoc(dirCpLocAcr);
		
		String dirProvAcr = registro.substring(223, 263);
		cabAcrFechTy.getAdrAcr().setDirProv(dirProvAcr);
		
		// Two-character country at 263 to 265, followed by the 34-character account at 265 to 299.
		String paisAcr = registro.substring(263, 265);
		cabAcrFechTy.getAdrAcr().setPais(paisAcr);
		
		String cuenAcr = registro.substring(265, 299); 
		cabAcrFechTy.setCuenAcr(cuenAcr);
		if ((cabAcrFechTy.getCuenAcr() == null) || (cabAcrFechTy.getCuenAcr().trim().isEmpty())) {
			throw new Exception("El campo [Cuenta del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Devolucion] no puede estar vacio");
		}
		
		String idFichOrig = registro.substring(299, 334);
		cabAcrFechTy.setIdFichOrig(idFichOrig);
		if ((cabAcrFechTy.getIdFichOrig() == null) || (cabAcrFechTy.getIdFichOrig().trim().isEmpty())) {
			throw new Exception("El campo [Identificacion del Fichero Original] en el Registro [Cabecera de Acreedor por Fecha de Devolucion] no puede estar vacio");
		}
		
		String libre = registro.substring(334, 600);
		cabAcrFechTy.setLibre(libre);
		
		return cabAcrFechTy;
	}
	
	/**
	 * Individual debit record with code "23" and data number "003"; it shares its code with
	 * unmarshalIndivSeg and is told apart only by the data number.
	 */
	public IndivPrimObTy unmarshalIndivPrim(String registro) throws Exception {
		IndivPrimObTy indivPrimObTy = factory.createIndivPrimObTy();
		
		String codReg = registro.substring(0, 2);
		if (! codReg.equals("23")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		} else {
			indivPrimObTy.setCodReg(codReg);
		}
		
		String versCuad = registro.substring(2, 7);
		if (! (versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		} else {
			indivPrimObTy.setVersCuad(versCuad);
		}
		
		String numDat = registro.substring(7, 10);
		if (! (numDat.equals("003"))) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		} else {
			indivPrimObTy.setNumDat(numDat);;
		}
		
		String refAde = registro.substring(10, 45);
		indivPrimObTy.setRefAde(refAde);
		if ((indivPrimObTy.getRefAde() == null) || (indivPrimObTy.getRefAde().trim().isEmpty())) {
			throw new Exception("El campo [Referencia del Aduedo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		
		
		String refMan = registro.substring(45, 80);
		indivPrimObTy.setRefMan(refMan);
		if ((indivPrimObTy.getRefMan() == null) || (indivPrimObTy.getRefMan().trim().isEmpty())) {
			throw new Exception("El campo [Referencia unica del Mandato] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		
		// The four characters go to fromValue untrimmed, so a padded code must match an enum value
		// exactly; an unknown value is swallowed and then reported by the null check.
		String tipoAd = registro.substring(80, 84);
		try {
			indivPrimObTy.setTipoAd(TipoAdTy.fromValue(tipoAd));
		} catch (Exception e) {}
		
		if (indivPrimObTy.getTipoAd() == null) {
			throw new Exception("El campo [Tipo de Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un valor valido");
		}
		
		// Category is optional: it is stored as read, and no check follows.
		String catProp = registro.substring(84, 88);
		try {
			indivPrimObTy.setCatProp(catProp);
		} catch (Exception e) {}
		
		// Eleven-digit amount converted to BigInteger; a conversion failure leaves the field unset
		// and raises the error below.
		String impAd = registro.substring(88, 99);
		try {
			indivPrimObTy.setImpAd(new BigIntegerConverter().convert(impAd));
		} catch (Exception e) {}
		
		if (indivPrimObTy.getImpAd() == null) {
			throw new Exception("El campo [Importe del Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un numero");
		}
		
		String fechFirmMand = registro.substring(99, 107);
		try {
			indivPrimObTy.setFechFirmMand(new DateConverter().convert(fechFirmMand));
		} catch (Exception e) {}
		
		if (indivPrimObTy.getFechFirmMand() == null) {
			throw new Exception("El campo [Fecha de Firma del Mandato] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		
		// Unlike the other text fields, the BIC is trimmed, and it is only set when non-blank, so
		// an all-space field leaves it unset without an error.
		String bicDeudor = registro.substring(107, 118);
		if ((bicDeudor != null) && (! bicDeudor.trim().isEmpty())) {
			indivPrimObTy.setBicDeudor(bicDeudor.trim());
		}
		
		
		String nomDeudor = registro.substring(118, 188);
		indivPrimObTy.setNomDeudor(nomDeudor);
		if ((indivPrimObTy.getNomDeudor() == null) || (indivPrimObTy.getNomDeudor().trim().isEmpty())) {
			throw new Exception("El campo [Nombre del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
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
		
		// One character: blank stores 0, a digit stores its value, and anything else is swallowed,
		// leaving the field as it was without raising an error.
		String tipoIdDeu = registro.substring(330, 331);
		if (tipoIdDeu.trim().isEmpty()) {
			indivPrimObTy.setTipoIdDeu(0);
		} else {
			try {
				indivPrimObTy.setTipoIdDeu(Integer.parseInt(tipoIdDeu));
			} catch (Exception e) { }
		}
		
		// Debtor id codes at 331 to 367 and 367 to 402 are optional and stored as read.
		String idDeuCod = registro.substring(331, 367);
		indivPrimObTy.setIdDeuCod(idDeuCod);
		
		String idDeuEmiCod = registro.substring(367, 402);
		indivPrimObTy.setIdDeuEmiCod(idDeuEmiCod);
		
		
		// Single letter that must map to an IdCuenTy value; otherwise the null check below rejects
		// the record.
		String idCuen = registro.substring(402, 403);
		try {
			indivPrimObTy.setIdCuen(IdCuenTy.fromValue(idCuen));
		} catch (Exception e) {}
		
		if (indivPrimObTy.getIdCuen() == null) {
			throw new Exception("El campo [Identificador de la Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser una letra valida");
		}
		
		String cuenDeu = registro.substring(403, 437);
		indivPrimObTy.setCuenDeu(cuenDeu);
		if ((indivPrimObTy.getCuenDeu() == null) || (indivPrimObTy.getCuenDeu().trim().isEmpty())) {
			throw new Exception("El campo [Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		
		// Optional four-character purpose, stored without a check.
		String propAde = registro.substring(437, 441);
		try {
			indivPrimObTy.setPropAde(propAde);
		} catch (Exception e) {}
		
		// Free-text concept of 140 characters at 441 to 581.
		String cpto = registro.substring(441, 581);
		indivPrimObTy.setCpto(cpto);
		
		// The reason is a four-character string taken from substring, so the check below only
		// guards against the setter leaving the field unset.
		String motDev = registro.substring(581, 585);
		try {
			indivPrimObTy.setMotDevo(motDev);
		} catch (Exception e) {}
		
		if (indivPrimObTy.getMotDevo() == null) {
			throw new Exception("El campo [Motivo de la Devolucion] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe tener un valor valido");
		}
		
		String fechCobroOrig = registro.substring(585, 593);
		try {
			indivPrimObTy.setFechCobOrig(new DateConverter().convert(fechCobroOrig));
		} catch (Exception e) {}
		
		if (indivPrimObTy.getFechCobOrig() == null) {
			throw new Exception("El campo [Fecha de Cobro Original] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		
		// Only seven characters, 593 to 600, are left as free zone in this layout.
		String libre = registro.substring(593, 600);
		indivPrimObTy.setLibre(libre);
		
		return indivPrimObTy;
	}
	
	/**
	 * Same record code "23" as unmarshalIndivPrim but data number "004"; passing a "004" line to
	 * unmarshalIndivPrim, or a "003" line here, fails on the data-number check.
	 */
	public IndivSegOpTy unmarshalIndivSeg(String registro) throws Exception {
		IndivSegOpTy indivSegOpTy = factory.createIndivSegOpTy();
		
		String codReg = registro.substring(0, 2);
		if (! codReg.equals("23")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		} else {
			indivSegOpTy.setCodReg(codReg);
		}
		
		String versCuad = registro.substring(2, 7);
		if (! (versCuad.equals("19143") || versCuad.equals("19154") || versCuad.equals("19445"))) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		} else {
			indivSegOpTy.setVersCuad(versCuad);
		}
		
		String numDat = registro.substring(7, 10);
		if (! (numDat.equals("004"))) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		} else {
			indivSegOpTy.setNumDat(numDat);
		}
	
		// These two 35-character ids are stored without a blank check, so an all-space value is
		// accepted.
		String stsId = registro.substring(10, 45);
		indivSegOpTy.setStsId(stsId);

		String orgnlInstrId = registro.substring(45, 80);
		indivSegOpTy.setOrgnlInstrId(orgnlInstrId);
		
		String libre = registro.substring(80, 600);
		indivSegOpTy.setLibre(libre);
		
		return indivSegOpTy;
	}
	
	/**
	 * Totals record with code "24", which has no version or data-number fields, so the creditor id
	 * starts right after the code at offset 2.
	 */
	public TotAcrFechTy unmarshalTotAcrFech(String registro, boolean escribirLibre) throws Exception {
		TotAcrFechTy totAcrFechTy = factory.createTotAcrFechTy();
		
		String codReg = registro.substring(0, 2);
		if (! codReg.equals("24")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor por Fecha de Cobro] es incorrecto");
		} else {
			totAcrFechTy.setCodReg(codReg);
		}
		
		String idAcr = registro.substring(2, 37); 
		totAcrFechTy.setIdAcr(idAcr); 
		if ((totAcrFechTy.getIdAcr() == null) || (totAcrFechTy.getIdAcr().trim().isEmpty())) {
			throw new Exception("El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio");
		}	
		
		String fechDevo = registro.substring(37, 45);
		try {
			totAcrFechTy.setFechDevo(new DateConverter().convert(fechDevo));
		} catch (Exception e) {}
		
		if (totAcrFechTy.getFechDevo() == null) {
			throw new Exception("El campo [Fecha de Devolucion] en el Registro [Totales de Acreedor por Fecha de Devolucion] no puede estar vacio");
		}
		
		// Seventeen-digit total at 45 to 62. With escribirLibre set and a zero here, the 18
		// characters at 80 to 98 replace it if they are non-blank and convert; if they fail to
		// convert, zero is kept. If the main field itself fails to convert, the outer catch leaves
		// the total unset and the check below throws.
		String totImp = registro.substring(45, 62);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			// Si el total es cero, se toma el valor ampliado de la zona libre
			if (escribirLibre && totImpValor.equals(BigInteger.ZERO)) {
				String totImpLibre = registro.substring(80, 98);
				if (! totImpLibre.trim().isEmpty()) {
					try {
						totImpValor = new BigIntegerConverter().convert(totImpLibre);
					} catch (Exception e) {}
				}
			}
			totAcrFechTy.setTotImp(totImpValor);
		} catch (Exception e) {}
		
		if (totAcrFechTy.getTotImp() == null) {
			throw new Exception("El campo [Total de Importes] en el Registro [Totales de Acreedor por Fecha de Devolucion] no puede estar vacio y debe ser un numero");
		}

		// Eight-digit count at 62 to 70, with the same fallback rule using the 15 characters at 98
		// to 113; for example, "00000000" here and a converted 123 at 98 to 113 give 123 when
		// escribirLibre is true, and 0 when it is false.
		String numAdeuds = registro.substring(62, 70);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			if (escribirLibre && numAdeudsValor.equals(BigInteger.ZERO)) {
				String numAdeudsLibre = registro.substring(98, 113);
				if (! numAdeudsLibre.trim().isEmpty()) {
					try {
						numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
					} catch (Exception e) {}
				}
			}
			totAcrFechTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {}
		
		if (totAcrFechTy.getNumAdeuds() == null) {
			throw new Exception("El campo [Numero de Adeudos] en el Registro [Totales de Acreedor por Fecha de Devolucion] no puede estar vacio y debe ser un numero");
		}
		
		// Ten-digit record count at 70 to 80; it has no wider fallback.
		String numTotRegs = registro.substring(70, 80);
		try {
			totAcrFechTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {}
		
		if (totAcrFechTy.getNumTotRegs() == null) {
			throw new Exception("El campo [Total de Registros] en el Registro [Totales de Acreedor por Fecha de Devolucion] no puede estar vacio y debe ser un numero");
		}
		
		// The free zone starts at 80, so it also holds the wider total and count read above.
		String libre = registro.substring(80, 600);
		totAcrFechTy.setLibre(libre);
		
		return totAcrFechTy;
	}
	
	/**
	 * Totals record with code "25": the same layout as the "24" totals without the date, so the
	 * amount, count and record-count fields move 8 characters left, while the fallback offsets
	 * stay at 80 to 98 and 98 to 113.
	 */
	public TotAcrTy unmarshalTotAcr(String registro, boolean escribirLibre) throws Exception {
		TotAcrTy totAcrTy = factory.createTotAcrTy();
		
		String codReg = registro.substring(0, 2);
		if (! codReg.equals("25")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor] es incorrecto");
		} else {
			totAcrTy.setCodReg(codReg);
		}
		
		String idAcr = registro.substring(2, 37); 
		totAcrTy.setIdAcr(idAcr); 
		if ((totAcrTy.getIdAcr() == null) || (totAcrTy.getIdAcr().trim().isEmpty())) {
			throw new Exception("El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor] no puede estar vacio");
		}	
		
		// Seventeen-digit total at 37 to 54, with the wider value at 80 to 98 used only when
		// escribirLibre is set and this field is zero.
		String totImp = registro.substring(37, 54);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			// Si el total es cero, se toma el valor ampliado de la zona libre
			if (escribirLibre && totImpValor.equals(BigInteger.ZERO)) {
				String totImpLibre = registro.substring(80, 98);
				if (! totImpLibre.trim().isEmpty()) {
					try {
						totImpValor = new BigIntegerConverter().convert(totImpLibre);
					} catch (Exception e) {}
				}
			}
			totAcrTy.setTotImp(totImpValor);
		} catch (Exception e) {}
		
		if (totAcrTy.getTotImp() == null) {
			throw new Exception("El campo [Total de Importes] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}

		// Eight-digit count at 54 to 62, with the wider value at 98 to 113 used under the same
		// condition.
		String numAdeuds = registro.substring(54, 62);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			if (escribirLibre && numAdeudsValor.equals(BigInteger.ZERO)) {
				String numAdeudsLibre = registro.substring(98, 113);
				if (! numAdeudsLibre.trim().isEmpty()) {
					try {
						numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
					} catch (Exception e) {}
				}
			}
			totAcrTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {}
		
		if (totAcrTy.getNumAdeuds() == null) {
			throw new Exception("El campo [Numero de Adeudos] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}
		
		// Ten-digit record count at 62 to 72; it has no fallback.
		String numTotRegs = registro.substring(62, 72);
		try {
			totAcrTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {}
		
		if (totAcrTy.getNumTotRegs() == null) {
			throw new Exception("El campo [Total de Registros] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}
		
		// The free zone here starts at 72, so it covers 72 to 80 plus the wider fields used above.
		String libre = registro.substring(72, 600);
		totAcrTy.setLibre(libre);
		
		return totAcrTy;
	}

	/**
	 * Grand totals record with code "99": amount, count and record count follow the code directly,
	 * with the same wider fallback at 80 to 113.
	 */
	public TotGenTy unmarshalTotGen(String registro, boolean escribirLibre) throws Exception {
		TotGenTy totGenTy = factory.createTotGenTy();
		
		String codReg = registro.substring(0, 2);
		if (! codReg.equals("99")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales General] es incorrecto");
		} else {
			totGenTy.setCodReg(codReg);
		}
		
		// Seventeen-digit total at 2 to 19; a zero is replaced from 80 to 98 only when
		// escribirLibre is set and that zone is non-blank and converts.
		String totImp = registro.substring(2, 19);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			// Si el total es cero, se toma el valor ampliado de la zona libre
			if (escribirLibre && totImpValor.equals(BigInteger.ZERO)) {
				String totImpLibre = registro.substring(80, 98);
				if (! totImpLibre.trim().isEmpty()) {
					try {
						totImpValor = new BigIntegerConverter().convert(totImpLibre);
					} catch (Exception e) {}
				}
			}
			totGenTy.setTotImp(totImpValor);
		} catch (Exception e) {}
		
		if (totGenTy.getTotImp() == null) {
			throw new Exception("El campo [Total de Importes General] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}

		// Eight-digit count at 19 to 27, with its wider value at 98 to 113 under the same
		// condition.
		String numAdeuds = registro.substring(19, 27);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			if (escribirLibre && numAdeudsValor.equals(BigInteger.ZERO)) {
				String numAdeudsLibre = registro.substring(98, 113);
				if (! numAdeudsLibre.trim().isEmpty()) {
					try {
						numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
					} catch (Exception e) {}
				}
			}
			totGenTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {}
		
		if (totGenTy.getNumAdeuds() == null) {
			throw new Exception("El campo [Numero de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		
		// Ten-digit record count at 27 to 37; a conversion failure leaves it unset and raises the
		// error below.
		String numTotRegs = registro.substring(27, 37);
		try {
			totGenTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {}
		
		if (totGenTy.getNumTotRegs() == null) {
			throw new Exception("El campo [Total de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		
		// The free zone starts at 37 and so holds the wider total and count at 80 to 113 as well.
		String libre = registro.substring(37, 600);
		totGenTy.setLibre(libre);
		
		return totGenTy;
	}
}
