package com.calteto.mmdd.editran.parser.retro19x4.plano_to_xml;

import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.MotCancelTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TipoAdTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotAcrFechTy;
import com.calteto.mmdd.editran.dao.retro19x4.sepa.TotGenTy;
import com.calteto.mmdd.editran.util.config.Parametros;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;

public class UnmarshallerPlano {

	private final ObjectFactory factory = new ObjectFactory();

	private final Parametros parametros;

	public UnmarshallerPlano(Parametros parametros) {
		this.parametros = parametros;
	}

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

		//Inicio del campo [Libre]
		String libre = registro.substring(166, 600);
		cabPres.setLibre(libre);
		//Fin del campo [Libre]

		return cabPres;
	}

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
		//Fin del campo [Nombre del Acreedor]

		//Inicio del campo [Direccion del Acreedor / Via, Nombre y Numero de Domicilio]
		if (cabAcrFech.getAdrAcr() == null) {
			cabAcrFech.setAdrAcr(factory.createAddress());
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
		//Fin del campo [Cuenta del Acreedor]

		//Inicio del campo [Identificador del Fichero Original]
		String idFichOrig = registro.substring(299, 334);
		cabAcrFech.setIdFichOrig(idFichOrig);
		if (cabAcrFech.getIdFichOrig() == null || cabAcrFech.getIdFichOrig().trim().isEmpty()) {
			throw new Exception("El campo [Identificacion del Fichero Original] en el Registro [Cabecera de Acreedor por Fecha de Cobro] no puede estar vacio");
		}
		//Fin del campo [Identificador del Fichero Original]

		//Inicio del campo [Libre]
		String libre = registro.substring(334, 600);
		cabAcrFech.setLibre(libre);
		//Fin del campo [Libre]

		return cabAcrFech;
	}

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
			indivPrimObTy.setTipoAd(TipoAdTy.fromValue(tipoAd));
		} catch (Exception e) {
		}
		if (indivPrimObTy.getTipoAd() == null) {
			throw new Exception("El campo [Tipo de Adeudo] en el Registro [Adeudo Primero Individual Obligatorio] no puede estar vacio y debe ser un valor valido");
		}
		//Fin del campo [Tipo de Adeudo]

		//Inicio del campo [Categoria del Proposito]
		String catProp = registro.substring(84, 88);
		indivPrimObTy.setCatProp(catProp);
		//Fin del campo [Categoria del Proposito]

		//Inicio del campo [Importe del Adeudo]
		String impAd = registro.substring(88, 99);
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
		if (indivPrimObTy.getAdrDeu() == null) {
			indivPrimObTy.setAdrDeu(factory.createAddress());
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
		indivPrimObTy.setPropAde(propAde);
		//Fin del campo [Proposito del Adeudo]

		//Inicio del campo [Conceptos]
		String cpto = registro.substring(441, 581);
		indivPrimObTy.setCpto(cpto);
		//Fin del campo [Conceptos]

		//Inicio del campo [Motivo de la Solicitud de la Cancelacion]
		String motCancel = registro.substring(581, 585);
		try {
			indivPrimObTy.setMotCancel(MotCancelTy.fromValue(motCancel));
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
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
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
		totAcrFechTy.setLibre(libre);
		//Fin del campo [Libre]

		return totAcrFechTy;
	}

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
			if (parametros.isEscribirLibre() && totImpValor.equals(BigInteger.ZERO)) {
				String totImpLibre = registro.substring(37, 55);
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
				String numAdeudsLibre = registro.substring(55, 70);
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
}
