/*
 * Turns fixed-width text records of at least 600 characters into SEPA return data objects, with
 * one public method per record kind: presenter header (code 21), ordering-party header and its
 * structured address (22), individual records and the beneficiary structured address (23), and the
 * totals (24, 25, 99). Each method builds its object through the shared factory and validates the
 * record code. For header and individual kinds it also checks the version and numDat. It then
 * copies fixed character ranges into setters, throwing an Exception with a Spanish field message
 * at the first invalid mandatory field. Both structured-address methods delegate the body to
 * getStructAddressFromReg. Codes 22 and 23 are shared, so only numDat tells their kinds apart and
 * the caller must choose the method.
 */
package com.calteto.mmdd.editran.parser.dev34_R23.plano_to_xml;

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
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;
import java.util.regex.Matcher;

public class UnmarshallerPlano {
	/**
	 * The factory is the only instance state; each call builds fresh objects from it, so the
	 * methods can be called in any order.
	 */
	private final ObjectFactory factory = new ObjectFactory();

	/**
	 * Parses the presenter header: code 21, one of four versions and numDat 001. A string shorter
	 * than 600 characters fails in substring with StringIndexOutOfBoundsException before the later
	 * fields are read.
	 */
	public CabPresTy unmarshalCabPres(String registro) throws Exception {
		CabPresTy cabPres = factory.createCabPresTy();
		// The code is read before any check, so an empty record fails here with an index
		// exception, not the field message.
		String codReg = registro.substring(0, 2);
		if(!codReg.equals("21")) throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Presentador] es incorrecto");
		cabPres.setCodReg(codReg);
		// Comprobar el valor identificativo de la versión
		String versCuad = registro.substring(2, 7);
		// Only these four exact five-character values are accepted; blanks or any other version
		// throw.
		if(!versCuad.equals("34145")
				&& !versCuad.equals("34156")
				&& !versCuad.equals("34171")
				&& !versCuad.equals("34182"))
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Presentador] es incorrecto");
		cabPres.setVersCuad(versCuad);
		String numDat = registro.substring(7, 10);
		if(!numDat.equals("001")) throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Presentador] es incorrecto");
		cabPres.setNumDat(numDat);

		String idPres = registro.substring(10, 45);
		cabPres.setIdPres(idPres);
		String nomPres = registro.substring(45, 115);
		cabPres.setNomPres(nomPres);
		String fechCre = registro.substring(115, 123);
		// Any converter exception is swallowed, so the null check below is what reports a bad or
		// blank creation date.
		try {
			cabPres.setFechCre(new DateConverter().convert(fechCre));	
		} catch (Exception e) {			
		}		
		if(cabPres.getFechCre() == null) throw new Exception("El campo [Fecha de Creacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		String idFich = registro.substring(123, 158);
		cabPres.setIdFich(idFich);
		// A field made only of spaces counts as empty and is rejected.
		if(cabPres.getIdFich() == null || cabPres.getIdFich().trim().isEmpty())	throw new Exception("El campo [Identificacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		String entRecept = registro.substring(158, 162);
		String ofRecept = registro.substring(162, 166);
		// Entity and office must be both blank or both filled, and a numeric entity needs a
		// numeric office. For example, entity "0049" with a blank office throws, while "0049" with
		// "0001" passes and skips the BIC check below.
		if((entRecept.trim().isEmpty() && !ofRecept.trim().isEmpty()) || (!entRecept.trim().isEmpty() && ofRecept.trim().isEmpty())
						||(entRecept.matches("-?\\d+") &&  !ofRecept.matches("-?\\d+"))){
			throw new Exception("El campo [BIC/Entidad y Oficina Receptora] en el Registro [Cabecera de Presentador] no es correcto, debe informarse un número BIC o los números de Entidad y Oficina.");
		}
		cabPres.setEntRecept(entRecept);		
		cabPres.setOfRecept(ofRecept);
		
		// The last three BIC characters are stored before the check below, which reads them back
		// through the nested free structure created here.
		String tresUltBIC = registro.substring(166, 169);
		cabPres.setLibre(factory.createLibrePresTy());
		cabPres.getLibre().setLibreTrf(factory.createLibrePresTrfTy());
		cabPres.getLibre().getLibreTrf().setTreUltBIC(tresUltBIC);
		// A non-numeric entity means the three parts form a BIC: 4 + 4 + the trimmed 3 characters.
		// With "XXX" that gives an 11-character candidate; three blanks give an 8-character one.
		// The whole string must match the pattern.
		if(!cabPres.getEntRecept().trim().isEmpty() && !cabPres.getEntRecept().matches("-?\\d+")) {
		    Matcher m = SepaPatterns.ANY_BIC_2014.matcher(cabPres.getEntRecept()+cabPres.getOfRecept()+cabPres.getLibre().getLibreTrf().getTreUltBIC().trim());
			if(!m.matches())
				throw new Exception("El campo [BIC/Entidad y Oficina Receptora] en el Registro [Cabecera de Presentador] no es un BIC válido: "+cabPres.getEntRecept()+cabPres.getOfRecept()+cabPres.getLibre().getLibreTrf().getTreUltBIC().trim());
		}
		String horaCre = registro.substring(169, 175);
		// Date and time replace the date-only value set above; if that conversion throws, the
		// date-only value stays.
		try {
			if(!horaCre.isEmpty())
				cabPres.setFechCre(new DateConverter().convertConHora(fechCre, horaCre));
		} catch (Exception e) {
		}

		String estado = registro.substring(175, 179);
		cabPres.getLibre().getLibreTrf().setEstado(estado);
		String razon = registro.substring(179, 183);
		cabPres.getLibre().getLibreTrf().setRazon(razon);
		String idMsjOrig = registro.substring(183, 218);
		cabPres.getLibre().getLibreTrf().setIdMsgOrig(idMsjOrig);
		// Positions 218 to 594 are free text, 594 to 597 hold the R23 identifier, and 597 to 600
		// are a second free block, so the record must reach 600 characters.
		String libre = registro.substring(218, 594);
		cabPres.getLibre().getLibreTrf().setLibre(libre);
		String strR23 = registro.substring(594,597);
		cabPres.setIdR23(strR23);
		libre = registro.substring(597, 600);
		cabPres.setLibre1(libre);
		return cabPres;
	}

	/**
	 * Parses the ordering-party header by return date: code 22, numDat 002. The return date is
	 * converted without a try, so a converter failure reaches the caller as its own exception.
	 */
	public CabOrdAcrFechTy unmarshalCabOrdFech(String registro) throws Exception {
		CabOrdAcrFechTy cabOrdFech = factory.createCabOrdAcrFechTy();
		String codReg = registro.substring(0, 2);
		if(!codReg.equals("22")) throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Ordenante] es incorrecto");
		cabOrdFech.setCodReg(codReg);
		String versCuad = registro.substring(2, 7);
		if(!versCuad.equals("34145")
				&& !versCuad.equals("34156")
				&& !versCuad.equals("34171")
				&& !versCuad.equals("34182"))
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Cabecera de Ordenante] es incorrecto");
		cabOrdFech.setVersCuad(versCuad);
		String numDat = registro.substring(7, 10);
		if(!numDat.equals("002")) throw new Exception("El campo [Numero de dato] en el Registro [Cabecera de Ordenante] es incorrecto");
		cabOrdFech.setNumDat(numDat);
		String idOrd = registro.substring(10, 45);
		cabOrdFech.setIdOrdAcr(idOrd);
		String fechDevo = registro.substring(45, 53);
		cabOrdFech.setFechDevo(new DateConverter().convert(fechDevo));
		String nomOrd = registro.substring(53, 123);
		cabOrdFech.setNomOrdAcr(nomOrd);

		// The plain address is created only when the object has none yet, then filled from four
		// fixed ranges: street 50, postcode and town 50, province 40 and country 2 characters.
		if(cabOrdFech.getAdrOrdAcr() == null)
			cabOrdFech.setAdrOrdAcr(factory.createAddressTy());
		String dirViaNomNumDomOrd = registro.substring(123, 173);
		cabOrdFech.getAdrOrdAcr().setDirViaNomNumDom(dirViaNomNumDomOrd);
		String dirCpLocOrd = registro.substring(173, 223);
		cabOrdFech.getAdrOrdAcr().setDirCpLoc(dirCpLocOrd);
		String dirProvOrd = registro.substring(223, 263);
		cabOrdFech.getAdrOrdAcr().setDirProv(dirProvOrd);
		String paisOrd = registro.substring(263, 265);
		cabOrdFech.getAdrOrdAcr().setPais(paisOrd);

		String cuenOrd = registro.substring(265, 299);
		cabOrdFech.setCuenOrdAcr(cuenOrd);
		cabOrdFech.setResto(factory.createRestoCabTy());
		cabOrdFech.getResto().setTrfResto(factory.createTrfRestoTy());
		String idPagoOrig = registro.substring(299, 334);
		cabOrdFech.getResto().getTrfResto().setIdPagoOriginal(idPagoOrig);

		// The original payment identifier is mandatory; a blank field throws.
		if(cabOrdFech.getResto().getTrfResto().getIdPagoOriginal() == null || cabOrdFech.getResto().getTrfResto().getIdPagoOriginal().trim().isEmpty())
			throw new Exception("El campo [Identificacion del Pago Original] en el Registro [Cabecera de Ordenante por Fecha de Devolucion] no puede estar vacio");
		String idOriginador = registro.substring(334, 345);
		// Unlike the fields above, these originator, status, reason and second-identifier values
		// are stored trimmed.
		cabOrdFech.getResto().getTrfResto().setIdOriginador(idOriginador.trim());
		String nombreOriginador = registro.substring(345, 415);
		cabOrdFech.getResto().getTrfResto().setNombreOriginador(nombreOriginador.trim());
		String estado = registro.substring(415, 419);
		cabOrdFech.getResto().getTrfResto().setEstado(estado.trim());
		String razon = registro.substring(419, 423);
		cabOrdFech.getResto().getTrfResto().setRazon(razon.trim());
		String idOrd2 = registro.substring(423, 458);
		cabOrdFech.getResto().getTrfResto().setIdOrdDos(idOrd2.trim());
		String libre = registro.substring(458, 600);
		cabOrdFech.getResto().getTrfResto().setLibre(libre);
		return cabOrdFech;
	}

	/**
	 * Parses the ordering party's structured address: code 22 like the header, told apart by
	 * numDat 100. The address body comes from getStructAddressFromReg, so its town and country
	 * rules apply.
	 */
	public DireccEstructOrdAcrTy unmarshalDireccEstructOrd(String registro) throws Exception {
		DireccEstructOrdAcrTy direccStructOrd = factory.createDireccEstructOrdAcrTy();
		String codReg = registro.substring(0, 2);
		if(!codReg.equals("22")) throw new Exception("El campo [Codigo de Registro] en el Registro [Direccion estructurada de Ordenante] es incorrecto");
		direccStructOrd.setCodReg(codReg);
		String versCuad = registro.substring(2, 7);
		if(!versCuad.equals("34145")
				&& !versCuad.equals("34156")
				&& !versCuad.equals("34171")
				&& !versCuad.equals("34182"))
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Direccion estructurada de Ordenante] es incorrecto");
		direccStructOrd.setVersCuad(versCuad);
		String numDat = registro.substring(7, 10);
		if(!numDat.equals("100")) throw new Exception("El campo [Numero de dato] en el Registro [Direccion estructurada de Ordenante] es incorrecto");
		direccStructOrd.setNumDato(numDat);

		StructAddressTy structAddress = getStructAddressFromReg(registro);
		direccStructOrd.setEstructDirecc(structAddress);
		return direccStructOrd;
	}

	/**
	 * Parses the first mandatory individual record: code 23, numDat 003. The nested holder objects
	 * are created first because later steps fill them through their getters.
	 */
	public IndivPrimObTy unmarshalIndivPrim(String registro) throws Exception {
		IndivPrimObTy indivPrimObTy = factory.createIndivPrimObTy();

		indivPrimObTy.setCampo9(factory.createCampo9Ty());
		indivPrimObTy.setCampo15(factory.createCampo15Ty());
		indivPrimObTy.setCampo18(factory.createCampo18Ty());
		indivPrimObTy.setReferencia(factory.createReferenciaIndivUnoTy());
		indivPrimObTy.setReferencia1(factory.createReferenciaIndivDosTy());
		indivPrimObTy.setCodigo(factory.createCodigoTy());
		String codReg = registro.substring(0, 2);
		if(!codReg.equals("23")) throw new Exception("El campo [Codigo de Registro] en el Registro [Registro 1 Individual Obligatorio] es incorrecto");
		indivPrimObTy.setCodReg(codReg);
		String versCuad = registro.substring(2, 7);
		if(!versCuad.equals("34145")
				&& !versCuad.equals("34156")
				&& !versCuad.equals("34171")
				&& !versCuad.equals("34182"))
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Registro 1 Individual Obligatorio] es incorrecto");
		indivPrimObTy.setVersCuad(versCuad);
		String numDat = registro.substring(7, 10);
		if(!numDat.equals("003")) throw new Exception("El campo [Numero de dato] en el Registro [Registro 1 Individual Obligatorio] es incorrecto");
		indivPrimObTy.setNumDat(numDat);
		String idEstado = registro.substring(10, 45);
		indivPrimObTy.getReferencia().setTrfIdEstado(idEstado);
		String orgnlInstrId = registro.substring(45, 80);
		indivPrimObTy.getReferencia1().setTrfIdInstrOriginal(orgnlInstrId);
		String proposito = registro.substring(80, 84);
		indivPrimObTy.getCodigo().setTrfProposito(proposito);
		String catProp = registro.substring(84, 88);
		// Any exception from this setter is ignored and parsing continues.
		try {
			indivPrimObTy.setCatProp(catProp);
		} catch (Exception e) {
		}
		String impTx = registro.substring(88, 99);
		// A failed amount conversion is rethrown with a field-specific message, and the original
		// exception is dropped.
		try {
			indivPrimObTy.setImporte(new BigIntegerConverter().convert(impTx));
		} catch (Exception e) {
			throw new Exception("El campo [Importe de la Transaccion] en el Registro [Registro Primero Individual Obligatorio] debe ser un numero");
		}

		String libre = registro.substring(99, 107);
		indivPrimObTy.getCampo9().setTrfLibre(libre);
		String bicBen = registro.substring(107, 118);
		// The beneficiary BIC is optional; when present it is trimmed, must fully match the
		// pattern, and only then is stored.
		if(bicBen != null && !bicBen.trim().isEmpty()) {
		    Matcher m = SepaPatterns.ANY_BIC_2014.matcher(bicBen.trim());
			if(!m.matches())
				throw new Exception("El campo [Entidad del beneficiario] en el Registro [Registro Primero Individual Obligatorio] no tiene un formato valido");
			indivPrimObTy.setBic(bicBen.trim());
		}
		
		String nomBen = registro.substring(118, 188);
		indivPrimObTy.setNombre(nomBen);
		if(indivPrimObTy.getAddress() == null)
			indivPrimObTy.setAddress(factory.createAddressTy());
		String dirviaNomNumDomBen = registro.substring(188, 238);
		indivPrimObTy.getAddress().setDirViaNomNumDom(dirviaNomNumDomBen);
		String dirCpLocBen = registro.substring(238, 288);
		indivPrimObTy.getAddress().setDirCpLoc(dirCpLocBen);
		String dirProvBen = registro.substring(288, 328);
		indivPrimObTy.getAddress().setDirProv(dirProvBen);
		String paisBen = registro.substring(328, 330);
		indivPrimObTy.getAddress().setPais(paisBen);
		String tipoIdBen = registro.substring(330, 331);
		// A blank type is stored as 0 and a digit as its value, for example "2" becomes 2. Any
		// other character fails parseInt silently and the type is left unset.
		if(tipoIdBen.trim().isEmpty())
			indivPrimObTy.setTipoIdBenDeu(0);
		else {
			try {
				indivPrimObTy.setTipoIdBenDeu(Integer.parseInt(tipoIdBen));
			} catch (Exception e) {
			}
		}
		String idBenCod = registro.substring(331, 367);
		indivPrimObTy.setIdBenDeuCod(idBenCod);
		String idExtAExt = registro.substring(367, 402);
		indivPrimObTy.getCampo15().setTrfIfExtAExtOrig(idExtAExt.trim());

		// The account letter is resolved through IdCuenTy.fromValue. The account number at 403 to
		// 437 is stored only if that succeeds, and every exception inside this try is caught by
		// the empty catch.
		String idCuen = registro.substring(402, 403);
		if(!idCuen.trim().isEmpty()) {
			try {
				indivPrimObTy.setIdCuen(IdCuenTy.fromValue(idCuen));
				// Campo de número de cuenta
				String cuenBen = registro.substring(403, 437);
				indivPrimObTy.setCuenDeu(cuenBen);

				if(idCuen.trim().isEmpty() && indivPrimObTy.getCuenDeu() != null)
					throw new Exception("El campo [Cuenta del beneficiario] del Registro [Registro Primero Individual Obligatorio] debe ir precedido del campo [Identificador de la Cuenta del Beneficiario]");
				else if(!idCuen.trim().isEmpty() && indivPrimObTy.getCuenDeu() == null)
					throw new Exception("El campo [Identificador de la Cuenta del Beneficiario] del Registro [Registro Primero Individual Obligatorio] debe ir seguido del campo [Cuenta del beneficiario]");

			} catch (Exception e) {
			}
			// An unrecognised letter leaves the identifier unset and is reported here; a blank
			// letter skips the whole block, so no account is read.
			if(indivPrimObTy.getIdCuen() == null)
				throw new Exception("El campo [Identificador de la Cuenta del Beneficiario] en el Registro [Registro Primero Individual Obligatorio] debe informarse con una letra valida");
		}

		String estado = registro.substring(437, 441);
		indivPrimObTy.getCampo18().setTrfEstado(estado);

		// The concept spans 140 characters, from 441 to 581.
		String cpto = registro.substring(441, 581);
		indivPrimObTy.setCpto(cpto);
		String motDev = registro.substring(581, 585);
		// Failures setting the return motive or converting the original date are ignored, leaving
		// those fields as they were.
		try {
			indivPrimObTy.setMotDevo(motDev);
		} catch (Exception e) {
		}
		String fechAboOrig = registro.substring(585, 593);
		try {
			indivPrimObTy.setFechCobOrig(new DateConverter().convert(fechAboOrig));
		} catch (Exception e) {
		}
		String libre4 = registro.substring(593, 600);
		indivPrimObTy.setLibre(libre4);

		return indivPrimObTy;
	}

	/**
	 * Parses the beneficiary's structured address: code 23 shared with the individual records,
	 * told apart by numDat 100. The address body and its mandatory town and country come from
	 * getStructAddressFromReg.
	 */
	public DireccEstructBenDeuTy unmarshalDireccEstructBen(String registro) throws Exception {
		DireccEstructBenDeuTy direccStructBen = factory.createDireccEstructBenDeuTy();
		String codReg = registro.substring(0, 2);
		if(!codReg.equals("23")) throw new Exception("El campo [Codigo de Registro] en el Registro [Dirección estructurada de Beneficiario] es incorrecto");
		direccStructBen.setCodReg(codReg);
		String versCuad = registro.substring(2, 7);
		if(!versCuad.equals("34145")
				&& !versCuad.equals("34156")
				&& !versCuad.equals("34171")
				&& !versCuad.equals("34182"))
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Dirección estructurada de Beneficiario] es incorrecto");
		direccStructBen.setVersCuad(versCuad);		
		String numDat = registro.substring(7, 10);
		if(!numDat.equals("100")) throw new Exception("El campo [Numero de dato] en el Registro [Dirección estructurada de Beneficiario] es incorrecto");
		direccStructBen.setNumDato(numDat);

		StructAddressTy structAddress = getStructAddressFromReg(registro);
		direccStructBen.setEstructDirecc(structAddress);
		return direccStructBen;
	}

	/**
	 * Parses the optional second individual record: code 23, numDat 004. It copies originator id
	 * (11), originator name (70), additional info (105) and free text (404) untrimmed into the
	 * nested transfer object created first.
	 */
	public IndivSegOpTy unmarshalIndivSeg(String registro) throws Exception {
		IndivSegOpTy indivSegOp = factory.createIndivSegOpTy();
		indivSegOp.setResto(factory.createRestoTy());
		indivSegOp.getResto().setTrfSegundo(factory.createTrfSegundoOpcionalTy());
		String codReg = registro.substring(0, 2);
		if(!codReg.equals("23")) throw new Exception("El campo [Codigo de Registro] en el Registro [Registro 2 Individual Opcional] es incorrecto");
		indivSegOp.setCodReg(codReg);	
		String versCuad = registro.substring(2, 7);
		if(!versCuad.equals("34145")
				&& !versCuad.equals("34156")
				&& !versCuad.equals("34171")
				&& !versCuad.equals("34182"))
			throw new Exception("El campo [Version del Cuaderno] en el Registro [Registro 2 Individual Opcional] es incorrecto");
		indivSegOp.setVersCuad(versCuad);		
		String numDat = registro.substring(7, 10);
		if(!numDat.equals("004")) throw new Exception("El campo [Numero de dato] en el Registro [Registro 2 Individual Opcional] es incorrecto");
		indivSegOp.setNumDat(numDat);

		String idOriginador = registro.substring(10, 21);
		indivSegOp.getResto().getTrfSegundo().setIdOriginador(idOriginador);
		String nmOriginador = registro.substring(21, 91);
		indivSegOp.getResto().getTrfSegundo().setNombreOriginador(nmOriginador);
		String infAdicional = registro.substring(91, 196);
		indivSegOp.getResto().getTrfSegundo().setInfAdicional(infAdicional);
		String libre = registro.substring(196, 600);
		indivSegOp.getResto().getTrfSegundo().setLibre(libre);

		return indivSegOp;
	}

	/**
	 * Parses the ordering-party total by date, code 24. Version and numDat are not checked.
	 * Positions 2 to 45 and 78 to 88 are not read, and escribirLibre does not affect the result.
	 */
	public TotOrdAcrFechTy unmarshalTotOrdFech(String registro, boolean escribirLibre) throws Exception {
		TotOrdAcrFechTy totOrdFechTy = factory.createTotOrdAcrFechTy();
		String codReg = registro.substring(0, 2);
		if(!codReg.equals("24")) throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Ordenante] es incorrecto");
		totOrdFechTy.setCodReg(codReg);

		// The total amount is 18 characters (45 to 63) and the count 15 characters (63 to 78).
		String totImp = registro.substring(45, 63);
		// Conversion errors are swallowed; the null check after each block turns a blank or
		// non-numeric value into the "cannot be empty and must be a number" error.
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			totOrdFechTy.setTotImp(totImpValor);	
		} catch (Exception e) {
		}		
		if(totOrdFechTy.getTotImp() == null) throw new Exception("El campo [Total de Importes] en el Registro [Totales de Ordenante] no puede estar vacio y debe ser un numero");

		String numAdeuds = registro.substring(63, 78);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			totOrdFechTy.setNumAdeuds(numAdeudsValor);	
		} catch (Exception e) {
		}		
		
		if(totOrdFechTy.getNumAdeuds() == null) throw new Exception("El campo [Numero de abonos] en el Registro [Totales de Ordenante] no puede estar vacio y debe ser un numero");

		String libre = registro.substring(88, 600);
		totOrdFechTy.setLibre(libre);

		return totOrdFechTy;
	}

	/**
	 * Parses the ordering-party total, code 25, with no version or numDat check. Amount (18),
	 * count (15) and total records (10) are each mandatory and numeric.
	 */
	public TotOrdAcrTy unmarshalTotOrd(String registro, boolean escribirLibre) throws Exception {
		TotOrdAcrTy totOrdTy = factory.createTotOrdAcrTy();
		String codReg = registro.substring(0, 2);
		if(!codReg.equals("25")) throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Ordenante] es incorrecto");
		totOrdTy.setCodReg(codReg);

		// The ordering-party identifier spans 35 characters, from 2 to 37.
		String idOrd = registro.substring(2, 37);
		totOrdTy.setIdOrdAcr(idOrd);

		String totImp = registro.substring(37, 55);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			totOrdTy.setTotImp(totImpValor);	
		} catch (Exception e) {
		}		
		if(totOrdTy.getTotImp() == null) throw new Exception("El campo [Total de Importes] en el Registro [Totales de Ordenante] no puede estar vacio y debe ser un numero");

		String numAdeuds = registro.substring(55, 70);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			totOrdTy.setNumAdeuds(numAdeudsValor);	
		} catch (Exception e) {
		}		
		if(totOrdTy.getNumAdeuds() == null) throw new Exception("El campo [Numero de Adeudos] en el Registro [Totales de Ordenante] no puede estar vacio y debe ser un numero");

		// The total record count spans 10 characters, 70 to 80, and follows the same
		// swallow-then-null-check rule as the two amounts above.
		String numTotRegs = registro.substring(70, 80);
		try {
			BigInteger numTotRegsVal = new BigIntegerConverter().convert(numTotRegs);
			totOrdTy.setNumTotRegs(numTotRegsVal);	
		} catch (Exception e) {
		}		
		if(totOrdTy.getNumTotRegs() == null) throw new Exception("El campo [Total de Registros] en el Registro [Totales de Ordenante] no puede estar vacio y debe ser un numero");


		String libre = registro.substring(80, 600);
		totOrdTy.setLibre(libre);

		return totOrdTy;
	}

	/**
	 * Parses the general total, code 99: amount at 2 to 20, count at 20 to 35, free text from 45.
	 * Positions 35 to 45 are not read.
	 */
	public TotGenTy unmarshalTotGen(String registro, boolean escribirLibre) throws Exception {
		TotGenTy totGenTy = factory.createTotGenTy();
		String codReg = registro.substring(0, 2);
		if(!codReg.equals("99")) throw new Exception("El campo [Codigo de Registro] en el Registro [Totales General] es incorrecto");
		totGenTy.setCodReg(codReg);
		String totImp = registro.substring(2, 20);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			totGenTy.setTotImp(totImpValor);	
		} catch (Exception e) {
		}
		// Each numeric field must convert; otherwise the field stays null and this check throws.
		if(totGenTy.getTotImp() == null) throw new Exception("El campo [Total de Importes General] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		String numAdeuds = registro.substring(20, 35);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			totGenTy.setNumAdeuds(numAdeudsValor);	
		} catch (Exception e) {			
		}		
		if(totGenTy.getNumAdeuds() == null) throw new Exception("El campo [Numero de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		String libre = registro.substring(45, 600);
		totGenTy.setLibre(libre);
		return totGenTy;
	}

	/**
	 * Reads the structured address body shared by the 22/100 and 23/100 records, from position 10
	 * to 600. Widths in order: department 70, sub-department 70, street 70, building number 16,
	 * building name 35, floor 70, PO box 16, room 70, postcode 16, town 35, town location 35,
	 * district 35, country subdivision 35, country 2, free 15.
	 */
	public StructAddressTy getStructAddressFromReg(String registro) throws Exception {
		StructAddressTy structAddress = factory.createStructAddressTy();

		String department = registro.substring(10, 80);
		structAddress.setDept(department);
		String subDepartment = registro.substring(80, 150);
		structAddress.setSubDept(subDepartment);
		String streetName = registro.substring(150, 220);
		structAddress.setStName(streetName);
		String buildingNumber = registro.substring(220, 236);
		structAddress.setBldgNumber(buildingNumber);
		String buildingName = registro.substring(236, 271);
		structAddress.setBldgName(buildingName);
		String floor = registro.substring(271, 341);
		structAddress.setFloor(floor);
		String postBoox = registro.substring(341, 357);
		structAddress.setPoBox(postBoox);
		String room = registro.substring(357, 427);
		structAddress.setRoom(room);
		String postCode = registro.substring(427, 443);
		structAddress.setPoCode(postCode);
		String townName = registro.substring(443, 478);
		structAddress.setTownName(townName);
		// The town name is mandatory in a structured address; the fields already set are discarded
		// with the thrown object.
		if(townName.trim().isEmpty())
			throw new Exception("El campo [Town Name] es obligatorio cuando se informa la dirección de forma estructurada.");
		String townLocalNm = registro.substring(478, 513);
		structAddress.setTownLctnName(townLocalNm);
		String diistricName = registro.substring(513, 548);
		structAddress.setDistName(diistricName);
		String countrySub = registro.substring(548, 583);
		structAddress.setSubCountry(countrySub);
		String country = registro.substring(583, 585);
		structAddress.setCountry(country);
		// The two-character country is also mandatory; a blank value throws before the free text
		// is read.
		if(country.trim().isEmpty())
			throw new Exception("El campo [Country] es obligatorio cuando se informa la dirección de forma estructurada.");
		String libre = registro.substring(585, 600);
		structAddress.setLibre(libre);

		return structAddress;
	}

}
