package com.calteto.mmdd.editran.parser.retro19x4_R23.plano_to_xml;

import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.DireccEstructAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.DireccEstructDeuTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.StructAddressTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotAcrTy;
import com.calteto.mmdd.editran.dao.retro19x4_R23.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;

/**
 * Turns fixed-width 600-column text records into the JAXB objects built by ObjectFactory, one
 * method per record type. Every method ends with substring(..., 600), so a shorter record fails
 * with StringIndexOutOfBoundsException instead of a field message. Characters past 600 are
 * ignored. Fields are checked in column order, so the first bad field decides the error.
 */
public class UnmarshallerPlano {

	private final ObjectFactory factory = new ObjectFactory();

    private final Parametros parametros;
	
	/**
	 * Only isEscribirLibre is read from parametros, by the three totals methods.
	 */
	public UnmarshallerPlano(Parametros parametros) {
		this.parametros = parametros;
	}
	
	/**
	 * Parses the presenter header: code "31", data number "001". Text fields keep their padding;
	 * blank checks use trim but the stored value is untrimmed.
	 */
	public CabPresTy unmarshalCabPres(String registro) throws Exception {
		CabPresTy cabPres = factory.createCabPresTy();
		
		//Inicio del campo [Codigo de Registro]
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("31")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPres.setCodReg(codReg);
		//Fin del campo [Codigo de Registro]
		
		//Inicio del campo [Version del Cuaderno]
		String versCuad = registro.substring(2, 7);
		// Only these three version codes are accepted; the same list is repeated in every method
		// that reads a version.
		if (!versCuad.equals("19143") &&
			   !versCuad.equals("19154") &&
			   !versCuad.equals("19445")) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPres.setVersCuad(versCuad);
		//Fin del campo [Version del Cuaderno]
		
		//Inicio del campo [Numero de dato]
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("001")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPres.setNumDat(numDat);
		//Fin del campo [Numero de dato]
		
		//Inicio del campo [Identificador del Presentador]
		String idPres = registro.substring(10, 45);
		cabPres.setIdPres(idPres);
		if (cabPres.getIdPres() == null || cabPres.getIdPres().trim().isEmpty()) {
			throw new Exception("El campo [Identificador del Presentador] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		//Fin del campo [Identificador del Presentador]
		
		//Inicio del campo [Nombre del Presentador]
		String nomPres = registro.substring(45, 115);
		cabPres.setNomPres(nomPres);
		if (cabPres.getNomPres() == null || cabPres.getNomPres().trim().isEmpty()) {
			throw new Exception("El campo [Nombre del Presentador] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		//Fin del campo [Nombre del Presentador]
		
		//Inicio del campo [Fecha de Creacion del Fichero]
		String fechCre = registro.substring(115, 123);
		// An unparseable date is swallowed here. A malformed date and a blank one both end in the
		// "no puede estar vacio" error below.
		try {
			cabPres.setFechCre(new DateConverter().convert(fechCre));
		} catch (Exception e) {
		}
		if (cabPres.getFechCre() == null) {
			throw new Exception("El campo [Fecha de Creacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		//Fin del campo [Fecha de Creacion del Fichero]
		
		//Inicio del campo [Identificacion del Fichero]
		String idFich = registro.substring(123, 158);
		cabPres.setIdFich(idFich);
		if (cabPres.getIdFich() == null || cabPres.getIdFich().trim().isEmpty()) {
			throw new Exception("El campo [Identificacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}
		//Fin del campo [Identificacion del Fichero]
		
		//Inicio del campo [Entidad Receptora]
		String entRecept = registro.substring(158, 162);
		// parseInt does not trim, so a padded value such as " 182" fails, while "0182" gives 182
		// and the leading zero is lost.
		try {
			cabPres.setEntRecept(Integer.parseInt(entRecept));
		} catch (Exception e) {
			throw new Exception("El campo [Entidad Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
		}
		
		//Fin del campo [Entidad Receptora]
		
		//Inicio del campo [Oficina Receptora]
		String ofRecept = registro.substring(162, 166);
		try {
			cabPres.setOfRecept(Integer.parseInt(ofRecept));
		} catch (Exception e) {
			throw new Exception("El campo [Oficina Receptora] en el Registro [Cabecera de Presentador] no puede estar vacio y debe ser un numero");
		}
		//Fin del campo [Oficina Receptora]		
		
		//Inicio del campo [Grupo reversion]
		String groupReversal = registro.substring(166, 167);
		cabPres.setGroupReversal(groupReversal);
		//Fin del campo [Grupo reversion]		

		//Inicio del campo [Motivo reversion]
		String reversalReason = registro.substring(167, 171);
		cabPres.setReversalReason(reversalReason);
		//Fin del campo [Motivo reversion]		
		
		//Inicio del campo [Libre]
		String libre = registro.substring(171, 594);
		cabPres.setLibre(libre);
		//Fin del campo [Libre]		

		String strR23 = registro.substring(594, 597);
		cabPres.setIdR23(strR23);

		//Inicio del campo [Libre]
		libre = registro.substring(597, 600);
		cabPres.setLibre1(libre);
		//Fin del campo [Libre]

		return cabPres;
	}
	
	/**
	 * Parses the creditor header, code "32" with data number "002". The structured creditor
	 * address shares code "32" and differs only by data number "100". A caller must pick the
	 * method by columns 7 to 10, not by the code alone.
	 */
	public CabAcrFechTy unmarshalCabAcrFech(String registro) throws Exception {
		CabAcrFechTy cabAcrFech = factory.createCabAcrFechTy();
		
		//Inicio del campo [Codigo de Registro]
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("32")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		cabAcrFech.setCodReg(codReg);
		//Fin del campo [Codigo de Registro]
		
		//Inicio del campo [Version del Cuaderno]
		String versCuad = registro.substring(2, 7);
		if (!versCuad.equals("19143") &&
	    	   !versCuad.equals("19154") &&
	    	   !versCuad.equals("19445")) {
	        throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto");
	    }
		cabAcrFech.setVersCuad(versCuad);
		//Fin del campo [Version del Cuaderno]
		
		//Inicio del campo [Numero de dato]
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("002")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		cabAcrFech.setNumDat(numDat);
		//Fin del campo [Numero de dato]
		
		//Inicio del campo [Identificador del Acreedor]
		String idAcr = registro.substring(10, 45);
		cabAcrFech.setIdAcr(idAcr);
		if (cabAcrFech.getIdAcr() == null || cabAcrFech.getIdAcr().trim().isEmpty()) {
			throw new Exception("El campo [Identificador del Acreedor] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//Fin del campo [Identificador del Acreedor]
		
		//Inicio del campo [Fecha de Cobro Original]
		String fechCobro = registro.substring(45, 53);
		try {
			cabAcrFech.setFechCobOrig(new DateConverter().convert(fechCobro));
		} catch (Exception e) {
		}
		if (cabAcrFech.getFechCobOrig() == null) {
			throw new Exception("El campo [Fecha de Cobro Original] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//Fin del campo [Fecha de Cobro Original]
		
		//Inicio del campo [Nombre del Acreedor]
		String nomAcr = registro.substring(53, 123);
		cabAcrFech.setNomAcr(nomAcr);
		if (cabAcrFech.getNomAcr() != null && cabAcrFech.getNomAcr().trim().isEmpty()) {
		}
		//Fin del campo [Nombre del Acreedor]
		
		//Inicio del campo [Direccion del Acreedor / Via, Nombre y Numero de Domicilio]
		if (cabAcrFech.getAdrAcr() == null) {
			cabAcrFech.setAdrAcr(factory.createAddressTy());
		}
		String dirViaNomNumDomAcr = registro.substring(123, 173);
		cabAcrFech.getAdrAcr().setDirViaNomNumDom(dirViaNomNumDomAcr);
		//Fin del campo [Direccion del Acreedor / Via, Nombre y Numero de Domicilio]
		
		//Inicio del campo [Direccion del Acreedor / Codigo Postal, Localidad]
		String dirCpLocAcr = registro.substring(173, 223);
		cabAcrFech.getAdrAcr().setDirCpLoc(dirCpLocAcr);
		//Fin del campo [Direccion del Acreedor / Codigo Postal, Localidad]
		
		//Inicio del campo [Direccion del Acreedor / Provincia]
		String dirProvAcr = registro.substring(223, 263);
		cabAcrFech.getAdrAcr().setDirProv(dirProvAcr);
		//Fin del campo [Direccion del Acreedor / Provincia]
		
		//Inicio del campo [Direccion del Acreedor / Pais]
		String paisAcr = registro.substring(263, 265);
		cabAcrFech.getAdrAcr().setPais(paisAcr);
		//Fin del campo [Direccion del Acreedor / Pais]
		
		//Inicio del campo [Cuenta del Acreedor]
		String cuenAcr = registro.substring(265, 299);
		cabAcrFech.setCuenAcr(cuenAcr);
		if (cabAcrFech.getCuenAcr() != null && cabAcrFech.getCuenAcr().trim().isEmpty()) {
		}
		//Fin del campo [Cuenta del Acreedor]
		
		//Inicio del campo [Identificador del Fichero Original]
		String idFichOrig = registro.substring(299, 334);
		cabAcrFech.setIdFichOrig(idFichOrig);
		if (cabAcrFech.getIdFichOrig() == null || cabAcrFech.getIdFichOrig().trim().isEmpty()) {
			throw new Exception("El campo [Identificacion del Fichero Original] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//Fin del campo [Identificador del Fichero Original]
		
		//Inicio del campo [Identificador de la Informacion de Pago Original]
		String revPayInfId = registro.substring(334, 369);
		cabAcrFech.setRvslPmtInfId(revPayInfId);
		//Fin del campo [Identificador de la Informacion de Pago Original]
		
		//Inicio del campo [Agrupación reversión]
		String batchBooking = registro.substring(369, 370);
		cabAcrFech.setBtchBookg(batchBooking);
		//Fin del campo [Agrupación reversión]

		//Inicio del campo [Información Pago Reversión]
		String payInfRvsl = registro.substring(370, 371);
		cabAcrFech.setPmtInfReversal(payInfRvsl);
		//Fin del campo [Información Pago Reversión]

		//Inicio del campo [Motivo Reversión]
		String rvslRsn = registro.substring(371, 375);
		cabAcrFech.setReversalReason(rvslRsn);
		//Fin del campo [Motivo Reversión]

		//Inicio del campo [Libre]
		String libre = registro.substring(375, 600);
		cabAcrFech.setLibre(libre);
		//Fin del campo [Libre]

		return cabAcrFech;
	}

	/**
	 * Structured creditor address: code "32", data number "100". The address layout from column 10
	 * on is shared with the debtor address in getStructAddressFromReg.
	 */
	public DireccEstructAcrTy unmarshalDireccEstructAcr(String registro) throws Exception{
		DireccEstructAcrTy direccStructAcr = factory.createDireccEstructAcrTy();

		//Inicio del campo [Codigo de registro]
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("32")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		direccStructAcr.setCodReg(codReg);
		//Fin del campo [Codigo de registro]

		//Inicio del campo [Version cuaderno]
		String versCuad = registro.substring(2, 7);
		if (!versCuad.equals("19143") &&
				!versCuad.equals("19154") &&
				!versCuad.equals("19445")) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Acreedor] es incorrecto");
		}
		direccStructAcr.setVersCuad(versCuad);
		//Fin de campo [Version cuaderno]

		//Inicio campo [Número de dato]
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("100")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Direcci\u00f3n Estruturada de Acreedor] es incorrecto");
		}
		direccStructAcr.setNumDat(numDat);
		//Fin del campo [Número de dato]

		StructAddressTy structAddress = getStructAddressFromReg(registro);
		direccStructAcr.setEstructDirecc(structAddress);

		return	direccStructAcr;
	}

	/**
	 * Parses the first mandatory debit record, code "33" with data number "003". Code "33" is also
	 * used by the optional second record ("004") and the structured debtor address ("100").
	 */
	public IndivPrimObTy unmarshalIndivPrim(String registro) throws Exception {
		IndivPrimObTy indivPrimObTy = factory.createIndivPrimObTy();
		
		//Inicio del campo [Codigo de Registro]
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("33")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setCodReg(codReg);
		//Fin del campo [Codigo de Registro]
		
		//Inicio del campo [Version del Cuaderno]
		String versCuad = registro.substring(2, 7);
		if (!versCuad.equals("19143") &&
	    	   !versCuad.equals("19154") &&
	    	   !versCuad.equals("19445")) {
	        throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
	    }
		indivPrimObTy.setVersCuad(versCuad);
		//Fin del campo [Version del Cuaderno]
		
		//Inicio del campo [Numero de dato]
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("003")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setNumDat(numDat);
		//Fin del campo [Numero de dato]
		
		//Inicio del campo [Referencia del Adeudo]
		String refAde = registro.substring(10, 45);
		indivPrimObTy.setRefAde(refAde);
		if (indivPrimObTy.getRefAde() == null || indivPrimObTy.getRefAde().trim().isEmpty()) {
			throw new Exception("El campo [Referencia del Aduedo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		//Fin del campo [Referencia del Adeudo]
		
		//Inicio del campo [Referencia unica del Mandato]
		String refMan = registro.substring(45, 80);
		indivPrimObTy.setRefMan(refMan);
		if (indivPrimObTy.getRefMan() == null || indivPrimObTy.getRefMan().trim().isEmpty()) {
			throw new Exception("El campo [Referencia unica del Mandato] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		//Fin del campo [Referencia unica del Mandato]
		
		//Inicio del campo [Tipo de Adeudo]
		String tipoAd = registro.substring(80, 84);
		try {
			// An unknown or padded value makes fromValue fail, and the null check turns that into
			// the field error.
			indivPrimObTy.setTipoAd(TipoAdTy.fromValue(tipoAd));
		} catch (Exception e) {
		}
		if (indivPrimObTy.getTipoAd() == null) {
			throw new Exception("El campo [Tipo de Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un valor valido");
		}
		//Fin del campo [Tipo de Adeudo]
		
		//Inicio del campo [Categoria del Proposito]
		String catProp = registro.substring(84, 88);
		// Stored as read, with no content check.
		try {
			indivPrimObTy.setCatProp(catProp);
		} catch (Exception e) {
		}
		//Fin del campo [Categoria del Proposito]
		
		//Inicio del campo [Importe del Adeudo]
		String impAd = registro.substring(88, 99);
		// The amount is 11 columns, 88 to 99; converting it is left to BigIntegerConverter, and
		// any failure shows up as the null-check error.
		try {
			indivPrimObTy.setImpAd(new BigIntegerConverter().convert(impAd));
		} catch (Exception e) {
		}
		if (indivPrimObTy.getImpAd() == null) {
			throw new Exception("El campo [Importe del Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un numero");
		}
		//Fin del campo [Importe del Adeudo]
		
		//Inicio del campo [Fecha de Firma del Mandato]
		String fechFirmMand = registro.substring(99, 107);
		try {
			indivPrimObTy.setFechFirmMand(new DateConverter().convert(fechFirmMand));
		} catch (Exception e) {
		}
		if (indivPrimObTy.getFechFirmMand() == null) {
			throw new Exception("El campo [Fecha de Firma del Mandato] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		//Fin del campo [Fecha de Firma del Mandato]
		
		//Inicio del campo [BIC del Deudor]
		String bicDeudor = registro.substring(107, 118);
		// Unlike the other text fields, the BIC is trimmed and is only set when not blank; a blank
		// BIC leaves the property untouched.
		if (bicDeudor != null && !bicDeudor.trim().isEmpty()) {
		    indivPrimObTy.setBicDeudor(bicDeudor.trim());
		}
		//Fin del campo [BIC del Deudor]
		
		//Inicio del campo [Nombre del Deudor]
		String nomDeudor = registro.substring(118, 188);
		indivPrimObTy.setNomDeudor(nomDeudor);
		if (indivPrimObTy.getNomDeudor() == null || indivPrimObTy.getNomDeudor().trim().isEmpty()) {
			throw new Exception("El campo [Nombre del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		//Fin del campo [Nombre del Deudor]
		
		//Inicio del campo [Via, Nombre y Numero de Domicilio del Deudor]
		String dirviaNomNumDomDeu = registro.substring(188, 238);
		// Created before the first debtor address subfield, because the next three setters go
		// through getAdrDeu().
		if (indivPrimObTy.getAdrDeu() == null) {
			indivPrimObTy.setAdrDeu(factory.createAddressTy());
		}
		indivPrimObTy.getAdrDeu().setDirViaNomNumDom(dirviaNomNumDomDeu);
		//Fin del campo [Via, Nombre y Numero de Domicilio del Deudor]
		
		//Inicio del campo [Codigo Postal, Localidad]
		String dirCpLocDeu = registro.substring(238, 288);
		indivPrimObTy.getAdrDeu().setDirCpLoc(dirCpLocDeu);
		//Fin del campo [Codigo Postal, Localidad]
		
		//Inicio del campo [Provincia]
		String dirProvDeu = registro.substring(288, 328);
		indivPrimObTy.getAdrDeu().setDirProv(dirProvDeu);
		//Fin del campo [Provincia]
		
		//Inicio del campo [Pais]
		String paisDeu = registro.substring(328, 330);
		indivPrimObTy.getAdrDeu().setPais(paisDeu);
		//Fin del campo [Pais]
		
		//Inicio del campo [Tipo de Id. del Deudor]
		String tipoIdDeu = registro.substring(330, 331);
		// A blank type is stored as 0. A non-digit leaves the property unset without an error,
		// since the parse failure is swallowed.
		if (tipoIdDeu.trim().isEmpty()) {
			indivPrimObTy.setTipoIdDeu(0);
		} else {
			try {
				indivPrimObTy.setTipoIdDeu(Integer.parseInt(tipoIdDeu));
			} catch (Exception e) {
			}
		}
		//Fin del campo [Tipo de Id. del Deudor]
		
		//Inicio del campo [Id. del Deudor Codigo]
		String idDeuCod = registro.substring(331, 367);
		indivPrimObTy.setIdDeuCod(idDeuCod);
		//Fin del campo [Id. del Deudor Codigo]
		
		//Inicio del campo [Id. del Deudor Cod. Emisor]
		String idDeuEmiCod = registro.substring(367, 402);
		indivPrimObTy.setIdDeuEmiCod(idDeuEmiCod);
		//Fin del campo [Id. del Deudor Cod. Emisor]
		
		//Inicio del campo [Identificador de la Cuenta del Deudor]
		String idCuen = registro.substring(402, 403);
		// A single column; any letter IdCuenTy does not accept is reported through the null check.
		try {
			indivPrimObTy.setIdCuen(IdCuenTy.fromValue(idCuen));
		} catch (Exception e) {
		}
		if (indivPrimObTy.getIdCuen() == null) {
			throw new Exception("El campo [Identificador de la Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser una letra valida");
		}
		//Fin del campo [Identificador de la Cuenta del Deudor]
		
		//Inicio del campo [Cuenta del Deudor]
		String cuenDeu = registro.substring(403, 437);
		indivPrimObTy.setCuenDeu(cuenDeu);
		if (indivPrimObTy.getCuenDeu() == null || indivPrimObTy.getCuenDeu().trim().isEmpty()) {
			throw new Exception("El campo [Cuenta del Deudor] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio");
		}
		//Fin del campo [Cuenta del Deudor]
		
		//Inicio del campo [Proposito del Adeudo]
		String propAde = registro.substring(437, 441);
		// Stored as read, with no content check.
		try {
			indivPrimObTy.setPropAde(propAde);
		} catch (Exception e) {
		}
		//Fin del campo [Proposito del Adeudo]
		
		//Inicio del campo [Conceptos]
		String cpto = registro.substring(441, 581);
		indivPrimObTy.setCpto(cpto);
		//Fin del campo [Conceptos]
		
		//Inicio del campo [Motivo de la Solicitud de la Cancelacion]
		String motCancel = registro.substring(581, 585);
		try {
			indivPrimObTy.setMotCancel(motCancel);
		} catch (Exception e) {
		}
		if (indivPrimObTy.getMotCancel() == null) {
			throw new Exception("El campo [Motivo de la Solicitud de la Cancelacion] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe tener un valor valido");
		}
		//Fin del campo [Motivo de la Solicitud de la Cancelacion]
		
		//Inicio del campo [Libre]
		String libre = registro.substring(585, 600);
		indivPrimObTy.setLibre(libre);
		//Fin del campo [Libre]
		
		return indivPrimObTy;
	}

	/**
	 * Structured debtor address: code "33", data number "100". It shares the layout from column 10
	 * on with the creditor address.
	 */
	public DireccEstructDeuTy unmarshalDireccEstructDeu(String registro) throws Exception {
		DireccEstructDeuTy direccStructBen = factory.createDireccEstructDeuTy();

		//Inicio del campo [Codigo de registro]
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("33")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Direcci\u00f3n estructurada de Beneficiario] es incorrecto");
		}
		direccStructBen.setCodReg(codReg);
		//Fin del campo [Codigo de registro]

		//Inicio del campo [Version cuaderno]
		String versCuad = registro.substring(2, 7);
		if (!versCuad.equals("19143") &&
				!versCuad.equals("19154") &&
				!versCuad.equals("19445")) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Primero Individual Obligatorio] es incorrecto");
		}
		direccStructBen.setVersCuad(versCuad);
		//Fin de campo [Version cuaderno]

		//Inicio campo [Número de dato]
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("100")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Direcci\u00f3n estructurada de Beneficiario] es incorrecto");
		}
		direccStructBen.setNumDat(numDat);
		//Fin del campo [Número de dato]

		StructAddressTy structAddress = getStructAddressFromReg(registro);
		direccStructBen.setEstructDirecc(structAddress);

		return	direccStructBen;
	}

	/**
	 * Optional second debit record, code "33" with data number "004". Only a 36-column identifier
	 * is read; columns 46 to 600 are kept as free text.
	 */
	public IndivSegOpTy unmarshalIndivSeg(String registro) throws Exception {
		IndivSegOpTy indivSegOp = factory.createIndivSegOpTy();

		//Inicio del campo [Codigo de Registro]
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("33")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		}
		indivSegOp.setCodReg(codReg);
		//Fin del campo [Codigo de Registro]

		//Inicio del campo [Version del Cuaderno]
		String versCuad = registro.substring(2, 7);
		if (!versCuad.equals("19143") &&
				!versCuad.equals("19154") &&
				!versCuad.equals("19445")) {
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		}
		indivSegOp.setVersCuad(versCuad);
		//Fin del campo [Version del Cuaderno]

		//Inicio del campo [Numero de dato]
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("004")) {
			throw new Exception("El campo [Numero de dato] en el Registro [Adeudo Segundo Individual Opcional] es incorrecto");
		}
		indivSegOp.setNumDat(numDat);
		//Fin del campo [Numero de dato]

		//Inicio del campo [IdDeuCodSecond]
		String idDeuDos = registro.substring(10, 46);
		indivSegOp.setIdDeuCodSecond(idDeuDos);
		//Fin del campo [IdDeuCodSecond]

		//Inicio del campo [Libre]
		String libre = registro.substring(46, 600);
		indivSegOp.setLibre(libre);
		//Fin del campo [Libre]
		
		return	indivSegOp;
	}


	/**
	 * Creditor totals per collection date, code "34". The amount is 17 columns, the debit count 8
	 * and the record count 10. Only the amount and the count have a free-area fallback.
	 */
	public TotAcrFechTy unmarshalTotAcrFech(String registro) throws Exception {
		TotAcrFechTy totAcrFechTy = factory.createTotAcrFechTy();
		
		//Inicio del campo [Codigo de Registro]
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("34")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor por Fecha de Cobro] es incorrecto");
		}
		totAcrFechTy.setCodReg(codReg);
		//Fin del campo [Codigo de Registro]
		
		//Inicio del campo [Identificador del Acreedor]
		String idAcr = registro.substring(2, 37);
		totAcrFechTy.setIdAcr(idAcr);
		if (totAcrFechTy.getIdAcr() == null || totAcrFechTy.getIdAcr().trim().isEmpty()) {
			throw new Exception("El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//Fin del campo [Identificador del Acreedor]
		
		//Inicio del campo [Fecha de Cobro]
		String fechCob = registro.substring(37, 45);
		try {
			totAcrFechTy.setFechCobro(new DateConverter().convert(fechCob));
		} catch (Exception e) {
		}
		if (totAcrFechTy.getFechCobro() == null) {
			throw new Exception("El campo [Fecha de Cobro] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//Fin del campo [Fecha de Cobro]
		
		//Inicio del campo [Total de Importes]
		String totImp = registro.substring(45, 62);
		try {
			// Any exception in this block, whether from converting the fixed field or from the
			// fallback test, skips the setter. The null check below then reports the field error.
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
            // With isEscribirLibre set and a zero amount in the fixed field, the amount is taken
            // from columns 80 to 98 of the free area instead. For example, "00000000000000000"
            // here and "000000000000012345" there give 12345. A blank or unreadable free-area
            // value keeps the zero.
            if (parametros.isEscribirLibre() && totImpValor.equals(BigInteger.ZERO)) {
            	String totImpLibre = registro.substring(80, 98);
            	if (!totImpLibre.trim().isEmpty()) {
            		try {
            			totImpValor = new BigIntegerConverter().convert(totImpLibre);
            		} catch (Exception e) {
            		}
            	}
            }
			totAcrFechTy.setTotImp(totImpValor);
		} catch (Exception e) {
		}
		if (totAcrFechTy.getTotImp() == null) {
			throw new Exception("El campo [Total de Importes] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
		}
		//Fin del campo [Total de Importes]
		
		//Inicio del campo [Numero de Adeudos]
		String numAdeuds = registro.substring(62, 70);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
            // The count fallback reads columns 98 to 113 of the free area, only when
            // isEscribirLibre is set and the fixed count is zero. If the free value is blank or
            // does not convert, the zero stays.
            if (parametros.isEscribirLibre() && numAdeudsValor.equals(BigInteger.ZERO)) {
            	String numAdeudsLibre = registro.substring(98, 113);
            	if (!numAdeudsLibre.trim().isEmpty()) {
            		try {
            			numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
            		} catch (Exception e) {
            		}
            	}
            }
            totAcrFechTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {
		}
		if (totAcrFechTy.getNumAdeuds() == null) {
			throw new Exception("El campo [Numero de Adeudos] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
		}
		//Fin del campo [Numero de Adeudos]
		
		//Inicio del campo [Total de Registros]
		String numTotRegs = registro.substring(70, 80);
		// There is no free-area fallback for the record count; a zero here is kept.
		try {
			totAcrFechTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {
		}
		if (totAcrFechTy.getNumTotRegs() == null) {
			throw new Exception("El campo [Total de Registros] en el Registro [Totales de Acreedor por Fecha de Cobro] no puede estar vacio y debe ser un numero");
		}
		//Fin del campo [Total de Registros]
		
		//Inicio del campo [Libre]
		String libre = registro.substring(80, 600);
		// The free area is stored whole, including columns 80 to 113 that may have supplied the
		// fallback totals above.
		totAcrFechTy.setLibre(libre);
		//Fin del campo [Libre]
		
		return totAcrFechTy;
	}

	/**
	 * Creditor totals, code "35". The layout is the one of code "34" without the date, so fields
	 * start 8 columns earlier.
	 */
	public TotAcrTy unmarshalTotAcr(String registro) throws Exception {
		TotAcrTy totAcrTy = factory.createTotAcrTy();
		
		//Inicio del campo [Codigo de Registro]
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("35")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Acreedor] es incorrecto");
		}
		totAcrTy.setCodReg(codReg);
		//Fin del campo [Codigo de Registro]
		
		//Inicio del campo [Identificador del Acreedor]
		String idAcr = registro.substring(2, 37);
		totAcrTy.setIdAcr(idAcr);
		if (totAcrTy.getIdAcr() == null || totAcrTy.getIdAcr().trim().isEmpty()) {
			throw new Exception("El campo [Identificador del Acreedor] en el Registro [Totales de Acreedor] no puede estar vacio");
		}
		//Fin del campo [Identificador del Acreedor]
		
		//Inicio del campo [Total de Importes]
		String totImp = registro.substring(37, 54);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
            // Columns 80 to 98 lie inside the free area of this record, which starts at 72. The
            // amount fallback is therefore read from free text, not from a fixed field.
            if (parametros.isEscribirLibre() && totImpValor.equals(BigInteger.ZERO)) {
            	String totImpLibre = registro.substring(80, 98);
            	if (!totImpLibre.trim().isEmpty()) {
            		try {
            			totImpValor = new BigIntegerConverter().convert(totImpLibre);
            		} catch (Exception e) {
            		}
            	}
            }
            totAcrTy.setTotImp(totImpValor);
		} catch (Exception e) {
		}
		if (totAcrTy.getTotImp() == null) {
			throw new Exception("El campo [Total de Importes] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}
		//Fin del campo [Total de Importes]
		
		//Inicio del campo [Numero de Adeudos]
        String numAdeuds = registro.substring(54, 62);
        try {
        	BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
            // The count fallback uses the same columns 98 to 113 as the other totals records,
            // again inside the free area.
            if (parametros.isEscribirLibre() && numAdeudsValor.equals(BigInteger.ZERO)) {
            	String numAdeudsLibre = registro.substring(98, 113);
            	if (!numAdeudsLibre.trim().isEmpty()) {
            		try {
            			numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
            		} catch (Exception e) {
            		}
            	}
            }
            totAcrTy.setNumAdeuds(numAdeudsValor);
        } catch (Exception e) {
        }
        if (totAcrTy.getNumAdeuds() == null) {
            throw new Exception("El campo [Numero de Adeudos] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
        }
        //Fin del campo [Numero de Adeudos]
		
		//Inicio del campo [Total de Registros]
		String numTotRegs = registro.substring(62, 72);
		try {
			totAcrTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {
		}
		if (totAcrTy.getNumTotRegs() == null) {
			throw new Exception("El campo [Total de Registros] en el Registro [Totales de Acreedor] no puede estar vacio y debe ser un numero");
		}
		//Fin del campo [Total de Registros]
		
		//Inicio del campo [Libre]
		String libre = registro.substring(72, 600);
		totAcrTy.setLibre(libre);
		//Fin del campo [Libre]
		
		return totAcrTy;
	}

	/**
	 * General totals, code "99". It has no identifier or version; the amount starts at column 2.
	 */
	public TotGenTy unmarshalTotGen(String registro) throws Exception {
		TotGenTy totGenTy = factory.createTotGenTy();
		
		//Inicio del campo [Codigo de Registro]
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("99")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales General] es incorrecto");
		}
		totGenTy.setCodReg(codReg);
		//Fin del campo [Codigo de Registro]
		
		
		//Inicio del campo [Total de Importes]
		String totImp = registro.substring(2, 19);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
            // Columns 80 to 113 fall inside this record's free area, which starts at 37. With
            // isEscribirLibre set, a zero amount or count is replaced from there.
            if (parametros.isEscribirLibre() && totImpValor.equals(BigInteger.ZERO)) {
            	String totImpLibre = registro.substring(80, 98);
            	if (!totImpLibre.trim().isEmpty()) {
            		try {
            			totImpValor = new BigIntegerConverter().convert(totImpLibre);
            		} catch (Exception e) {
            		}
            	}
            }
			totGenTy.setTotImp(totImpValor);
		} catch (Exception e) {
		}
		if (totGenTy.getTotImp() == null) {
			throw new Exception("El campo [Total de Importes General] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		//Fin del campo [Total de Importes]
		
		//Inicio del campo [Numero de Adeudos]
		String numAdeuds = registro.substring(19, 27);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
            if (parametros.isEscribirLibre() && numAdeudsValor.equals(BigInteger.ZERO)) {
            	String numAdeudsLibre = registro.substring(98, 113);
            	if (!numAdeudsLibre.trim().isEmpty()) {
            		try {
            			numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
            		} catch (Exception e) {
            		}
            	}
            }
			totGenTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {
		}
		if (totGenTy.getNumAdeuds() == null) {
			throw new Exception("El campo [Numero de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		//Fin del campo [Numero de Adeudos]
		
		//Inicio del campo [Total de Registros]
		String numTotRegs = registro.substring(27, 37);
		try {
			totGenTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {
		}
		if (totGenTy.getNumTotRegs() == null) {
			throw new Exception("El campo [Total de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		//Fin del campo [Total de Registros]
		
		//Inicio del campo [Libre]
		String libre = registro.substring(37, 600);
		totGenTy.setLibre(libre);
		//Fin del campo [Libre]
		
		return totGenTy;
	}

	/**
	 * Reads the structured address shared by the creditor and debtor address records, columns 10
	 * to 600. Town name and country are required; everything else is stored with its padding,
	 * blank or not.
	 */
	public StructAddressTy getStructAddressFromReg(String registro) throws Exception {
		StructAddressTy structAddress = factory.createStructAddressTy();

		//Inicio del campo [Department]
		String department = registro.substring(10, 80);
		structAddress.setDept(department);
		//Fin del campo [Department]

		//Inicio del campo [SubDepartment]
		String subDepartment = registro.substring(80, 150);
		structAddress.setSubDept(subDepartment);
		//Fin del campo [SubDepartment]

		//Inicio del campo [StreetName]
		String streetName = registro.substring(150, 220);
		structAddress.setStName(streetName);
		//Fin del campo [StreetName]

		//Inicio del campo [BuildingNumber]
		String buildingNumber = registro.substring(220, 236);
		structAddress.setBldgNumber(buildingNumber);
		//Fin del campo [BuildingNumber]

		//Inicio del campo [BuildingName]
		String buildingName = registro.substring(236, 271);
		structAddress.setBldgName(buildingName);
		//Fin del campo [BuildingName]

		//Inicio del campo [FLOOR]
		String floor = registro.substring(271, 341);
		structAddress.setFloor(floor);
		//Fin del campo [FLOOR]

		//Inicio del campo [PostBoox]
		String postBoox = registro.substring(341, 357);
		structAddress.setPoBox(postBoox);
		//Fin del campo [PostBoox]

		//Inicio del campo [Room]
		String room = registro.substring(357, 427);
		structAddress.setRoom(room);
		//Fin del campo [Room]

		//Inicio del campo [Post Code]
		String postCode = registro.substring(427, 443);
		structAddress.setPoCode(postCode);
		//Fin del campo [Post Code]

		//Inicio del campo [Town Name]
		String townName = registro.substring(443, 478);
		structAddress.setTownName(townName);
		// The value is set before this check, but the exception discards the whole object anyway.
		if (townName.trim().isEmpty())
			throw new Exception("El campo [Town Name] es obligatorio cuando se informa la direcci\u00f3n de forma estructurada.");
		//Fin del campo [Town Name]

		//Inicio del campo [Town Local Name]
		String townLocalNm = registro.substring(478, 513);
		structAddress.setTownLctnName(townLocalNm);
		//Fin del campo [Town Local Name]

		//Inicio del campo [DistrictName]
		String diistricName = registro.substring(513, 548);
		structAddress.setDistName(diistricName);
		//Fin del campo [DistrictName]

		//Inicio del campo [Country Sub Division]
		String countrySub = registro.substring(548, 583);
		structAddress.setSubCountry(countrySub);
		//Fin del campo [Country Sub Division]

		//Inicio del campo [Country]
		String country = registro.substring(583, 585);
		structAddress.setCountry(country);
		// Country is two columns, 583 to 585; only a blank value is rejected, with no further
		// format check.
		if (country.trim().isEmpty())
			throw new Exception("El campo [Country] es obligatorio cuando se informa la direcci\u00f3n de forma estructurada.");
		//Fin del campo [Country]

		//Inicio del campo [Libre]
		String libre = registro.substring(585, 600);
		structAddress.setLibre(libre);
		//Fin del campo [Libre]

		return structAddress;
	}

}
