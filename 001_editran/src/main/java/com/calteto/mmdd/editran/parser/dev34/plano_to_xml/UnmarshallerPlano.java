/*
 * Turns single fixed-width text records, each at least 600 characters long, into typed objects
 * built by one shared ObjectFactory, with one public method per record kind. Every method first
 * checks the two-character record code. The header and detail methods also check the version and
 * the data number. Each method then cuts fixed column ranges with substring, converts dates with
 * DateConverter and numbers with BigIntegerConverter, and either returns the filled object or
 * throws an Exception with a Spanish message. The methods keep no state between calls besides the
 * factory, so the caller decides which method fits each line. A null record raises
 * NullPointerException, and a record shorter than 600 characters raises
 * StringIndexOutOfBoundsException instead of a validation message.
 */
package com.calteto.mmdd.editran.parser.dev34.plano_to_xml;

import com.calteto.mmdd.editran.dao.dev34.sepa.CabOrdFechTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.CabPresTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IdCuenTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivPrimObTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.IndivSegOpTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.ObjectFactory;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotGenTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotOrdFechTy;
import com.calteto.mmdd.editran.dao.dev34.sepa.TotOrdTy;
import com.calteto.mmdd.editran.util.config.SepaPatterns;
import com.calteto.mmdd.editran.util.converter.BigIntegerConverter;
import com.calteto.mmdd.editran.util.converter.DateConverter;

import java.math.BigInteger;
import java.util.regex.Matcher;

public class UnmarshallerPlano {
	/**
	 * Created once per instance and reused by every unmarshal method to build result objects and
	 * nested addresses.
	 */
	private final ObjectFactory factory;

	public UnmarshallerPlano() {
		this.factory = new ObjectFactory();
	}

	/**
	 * Parses the presenter header, which has record code "21" and data number "001"; the creation
	 * date and the file identification are the only required content fields.
	 */
	public CabPresTy unmarshalCabPres(String registro) throws Exception {
		CabPresTy cabPresTy = factory.createCabPresTy();

		String codReg = registro.substring(0, 2);
		if (!codReg.equals("21")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPresTy.setCodReg(codReg);

		String versCuad = registro.substring(2, 7);
		if (!versCuad.equals("34145") && !versCuad.equals("34156") && !versCuad.equals("34171") && !versCuad.equals("34182")) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPresTy.setVersCuad(versCuad);

		String numDat = registro.substring(7, 10);
		if (!numDat.equals("001")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Cabecera de Presentador] es incorrecto");
		}
		cabPresTy.setNumDat(numDat);

		String idOriginador = registro.substring(10, 45);
		cabPresTy.setIdOriginador(idOriginador);

		String nomOriginador = registro.substring(45, 115);
		cabPresTy.setNomOriginador(nomOriginador);

		String fechCre = registro.substring(115, 123);
		// Conversion failures are swallowed here, so the null check below is the single place that
		// reports a missing or unreadable creation date.
		try {
			cabPresTy.setFechCre(new DateConverter().convert(fechCre));
		} catch (Exception e) {
		}
		if (cabPresTy.getFechCre() == null) {
			throw new Exception(
					"El campo [Fecha de Creacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}

		// The 35-character identification is stored first and then rejected if it is all blanks.
		String idFich = registro.substring(123, 158);
		cabPresTy.setIdFich(idFich);
		if (cabPresTy.getIdFich() == null || cabPresTy.getIdFich().trim().isEmpty()) {
			throw new Exception("El campo [Identificacion del Fichero] en el Registro [Cabecera de Presentador] no puede estar vacio");
		}

		String entOrdenante = registro.substring(158, 169);
		cabPresTy.setEntOrdenante(entOrdenante);

		// If combining date and hour throws, the setter is never reached, and the date-only value
		// from the earlier conversion stays in place.
		String horaCre = registro.substring(169, 175);
		try {
			if (!horaCre.isEmpty()) {
				cabPresTy.setFechCre(new DateConverter().convertConHora(fechCre, horaCre));
			}
		} catch (Exception e) {
		}

		String estado = registro.substring(175, 179);
		cabPresTy.setEstado(estado);

		String razón = registro.substring(179, 183);
		cabPresTy.setRazonEstado(razón);

		String idMsgOrig = registro.substring(183, 218);
		cabPresTy.setIdMsgOrig(idMsgOrig);

		// The free area runs to column 600, which is what fixes the minimum record length for this
		// method.
		String libre = registro.substring(218, 600);
		cabPresTy.setLibre(libre);

		return cabPresTy;
	}

	/**
	 * Parses the ordering-party header by return date, which has record code "22" and data number
	 * "002".
	 */
	public CabOrdFechTy unmarshalCabOrdFech(String registro) throws Exception {
		CabOrdFechTy cabOrdFechTy = factory.createCabOrdFechTy();

		String codReg = registro.substring(0, 2);
		if (!codReg.equals("22")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Cabecera de Ordenante] es incorrecto");
		}
		cabOrdFechTy.setCodReg(codReg);

		String versCuad = registro.substring(2, 7);
		if (!versCuad.equals("34145") && !versCuad.equals("34156") && !versCuad.equals("34171") && !versCuad.equals("34182")) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Cabecera de Ordenante] es incorrecto");
		}
		cabOrdFechTy.setVersCuad(versCuad);

		String numDat = registro.substring(7, 10);
		if (!numDat.equals("002")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Cabecera de Ordenante] es incorrecto");
		}
		cabOrdFechTy.setNumDat(numDat);
		
		String idOrd = registro.substring(10, 45);
		cabOrdFechTy.setIdOrd(idOrd);
		
		String fechDevo = registro.substring(45, 53);
		// Unlike most dates in this class, this conversion is not wrapped, so any exception from
		// DateConverter goes straight to the caller.
		cabOrdFechTy.setFechDevo(new DateConverter().convert(fechDevo));
		
		String nomOrd = registro.substring(53, 123);
		cabOrdFechTy.setNomOrd(nomOrd);
		
		// The address object is created before its four sub-fields are written, so the setters
		// below always have a target.
		if (cabOrdFechTy.getAdrOrd() == null) {
			cabOrdFechTy.setAdrOrd(factory.createAddress());
		}
		String dirViaNomNumDomOrd = registro.substring(123, 173);
		cabOrdFechTy.getAdrOrd().setDirViaNomNumDom(dirViaNomNumDomOrd);
		
		String dirCpLocOrd = registro.substring(173, 223);
		cabOrdFechTy.getAdrOrd().setDirCpLoc(dirCpLocOrd);

		String dirProvOrd = registro.substring(223, 263);
		cabOrdFechTy.getAdrOrd().setDirProv(dirProvOrd);

		String paisOrd = registro.substring(263, 265);
		cabOrdFechTy.getAdrOrd().setPais(paisOrd);
		
		String cuenOrd = registro.substring(265, 299);
		cabOrdFechTy.setCuenOrd(cuenOrd);
		
		// The original payment identification is required; 35 blanks fail the check below.
		String idPagoOrig = registro.substring(299, 334);
		cabOrdFechTy.setIdPagoOrig(idPagoOrig);
		if (cabOrdFechTy.getIdPagoOrig() == null || cabOrdFechTy.getIdPagoOrig().trim().isEmpty()) {
			throw new Exception("El campo [Identificacion del Pago Original] en el Registro [Cabecera de Ordenante por Fecha de Devolucion] no puede estar vacio");
		}
		
		String idOriginador = registro.substring(334, 345);
		cabOrdFechTy.setIdOrig(idOriginador);

		String nmOriginador = registro.substring(345, 415);
		cabOrdFechTy.setNombreOrig(nmOriginador);

		String estado = registro.substring(415, 419);
		cabOrdFechTy.setEstado(estado);

		String razon = registro.substring(419, 423);
		cabOrdFechTy.setRazon(razon);	
		
		String libre = registro.substring(423, 600);
		cabOrdFechTy.setLibre(libre);
		
		return cabOrdFechTy;
	}

	/**
	 * Parses the first, mandatory individual record, which has record code "23" and data number
	 * "003". It shares code "23" with the second individual record, so only the data number tells
	 * the two apart.
	 */
	public IndivPrimObTy unmarshalIndivPrim(String registro) throws Exception {
		IndivPrimObTy indivPrimObTy = factory.createIndivPrimObTy();

		String codReg = registro.substring(0, 2);
		if (!codReg.equals("23")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Registro 1 Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setCodReg(codReg);

		String versCuad = registro.substring(2, 7);
		if (!versCuad.equals("34145") && !versCuad.equals("34156") && !versCuad.equals("34171") && !versCuad.equals("34182")) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Registro 1 Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setVersCuad(versCuad);

		String numDat = registro.substring(7, 10);
		if (!numDat.equals("003")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Registro 1 Individual Obligatorio] es incorrecto");
		}
		indivPrimObTy.setNumDat(numDat);
			
		String idEstado = registro.substring(10, 45);
		indivPrimObTy.setIdEstado(idEstado);
		
		String idInstrOrig = registro.substring(45, 80);
		indivPrimObTy.setIdInstrOrig(idInstrOrig);
		
		String libre = registro.substring(80, 84);
		indivPrimObTy.setLibre(libre);
		
		// Any exception from the setter is ignored, so an unacceptable transaction type leaves the
		// field unset without an error.
		String tipoTx = registro.substring(84, 88);
		try {
			indivPrimObTy.setTipoTx(tipoTx);
		} catch (Exception e) {
		}
		
		// The amount is required to convert, and any converter failure is rethrown with a
		// field-specific message.
		String impTx = registro.substring(88, 99);
		try {
			indivPrimObTy.setImpTx(new BigIntegerConverter().convert(impTx));
		} catch (Exception e) {
			throw new Exception("El campo [Importe de la Transaccion] en el Registro [Registro Primero Individual Obligatorio] debe ser un numero");
		}
		
		String libre1 = registro.substring(99, 107);
		indivPrimObTy.setLibre1(libre1);
		
		// The BIC is optional. When it is not blank, its trimmed value must fully match
		// SepaPatterns.ANY_BIC, and the trimmed form is what gets stored.
		String bicBen = registro.substring(107, 118);
		if(bicBen != null && !bicBen.trim().isEmpty()){
			Matcher m = SepaPatterns.ANY_BIC.matcher(bicBen.trim());
			if (!m.matches()) {
				throw new Exception("El campo [Entidad del beneficiario] en el Registro [Registro Primero Individual Obligatorio] no tiene un formato valido");
			}
			indivPrimObTy.setBicDeudor(bicBen.trim());
		}
		
		String nomBen = registro.substring(118, 188);
		indivPrimObTy.setNomDeudor(nomBen);
		
		if (indivPrimObTy.getAdrDeu() == null) {
			indivPrimObTy.setAdrDeu(factory.createAddress());
		}
		String dirviaNomNumDomBen = registro.substring(188, 238);
		indivPrimObTy.getAdrDeu().setDirViaNomNumDom(dirviaNomNumDomBen);
		
		String dirCpLocBen = registro.substring(238, 288);
		indivPrimObTy.getAdrDeu().setDirCpLoc(dirCpLocBen);

		String dirProvBen = registro.substring(288, 328);
		indivPrimObTy.getAdrDeu().setDirProv(dirProvBen);

		String paisBen = registro.substring(328, 330);
		indivPrimObTy.getAdrDeu().setPais(paisBen);
		
		// A blank one-character type becomes 0. A non-digit such as "X" makes parseInt throw, and
		// that is ignored, so the field keeps whatever it held before.
		String tipoIdBen = registro.substring(330, 331);
		if(tipoIdBen.trim().isEmpty()){
			indivPrimObTy.setTipoIdDeu(0);
		}else{
			try {
				indivPrimObTy.setTipoIdDeu(Integer.parseInt(tipoIdBen));
			} catch (Exception e) {
			}
		}
		String idBenCod = registro.substring(331, 367);
		indivPrimObTy.setIdDeuCod(idBenCod);
		
		String idExtAExt = registro.substring(367, 402);
		indivPrimObTy.setIdExtAExt(idExtAExt);
		
		// The account number at columns 403 to 437 is read only when this one-character identifier
		// is not blank. Every exception raised inside the try below is caught and discarded, so
		// what surfaces depends only on whether getIdCuen ends up set.
		String idCuen = registro.substring(402, 403);
		if (!idCuen.trim().isEmpty()) {
			try {
				indivPrimObTy.setIdCuen(IdCuenTy.fromValue(idCuen));
				String cuenBen = registro.substring(403, 437);
				indivPrimObTy.setCuenDeu(cuenBen);
				
				if (idCuen.trim().isEmpty() && indivPrimObTy.getCuenDeu() != null) {
					throw new Exception("El campo [Cuenta del beneficiario] del Registro [Registro Primero Individual Obligatorio] debe ir precedido del campo [Identificador de la Cuenta del Beneficiario]");
				} else if(!idCuen.trim().isEmpty() && indivPrimObTy.getCuenDeu() == null) {
					throw new Exception("El campo [Identificador de la Cuenta del Beneficiario] del Registro [Registro Primero Individual Obligatorio] debe ir seguido del campo [Cuenta del beneficiario]");
				} 
		
			} catch (Exception e) {
			}
			// Reached only for a non-blank identifier; it reports a letter that IdCuenTy.fromValue
			// did not turn into a value.
			if (indivPrimObTy.getIdCuen() == null) {
				throw new Exception("El campo [Identificador de la Cuenta del Beneficiario] en el Registro [Registro Primero Individual Obligatorio] debe informarse con una letra valida");
			}
			
		} 
		
		String estado = registro.substring(437, 441);
		indivPrimObTy.setEstado(estado);
		
		String cpto = registro.substring(441, 581);
		indivPrimObTy.setCpto(cpto);
		
		// As with the transaction type, a return reason the setter refuses is dropped without an
		// error.
		String motDev = registro.substring(581, 585);
		try {
			indivPrimObTy.setMotDevo(motDev);
		} catch (Exception e) {
		}
		
		// The original charge date is optional; an unreadable value leaves it unset.
		String fechAboOrig = registro.substring(585, 593);
		try {
			indivPrimObTy.setFechCobOrig(new DateConverter().convert(fechAboOrig));
		} catch (Exception e) {
		}
		
		String libre2 = registro.substring(593, 600);
		indivPrimObTy.setLibre2(libre2);
		
		return indivPrimObTy;
	}

	/**
	 * Parses the optional second individual record, with record code "23" and data number "004".
	 * Passing it a first-record line fails at the data number check.
	 */
	public IndivSegOpTy unmarshalIndivSeg(String registro)
			throws Exception {
		IndivSegOpTy indivSegOp = factory.createIndivSegOpTy();
		
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("23")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Registro 2 Individual Opcional] es incorrecto");
		}
		indivSegOp.setCodReg(codReg);
		
		String versCuad = registro.substring(2, 7);
		if (!versCuad.equals("34145") && !versCuad.equals("34156") && !versCuad.equals("34171") && !versCuad.equals("34182")) {
			throw new Exception(
					"El campo [Version del Cuaderno] en el Registro [Registro 2 Individual Opcional] es incorrecto");
		}
		indivSegOp.setVersCuad(versCuad);
		
		String numDat = registro.substring(7, 10);
		if (!numDat.equals("004")) {
			throw new Exception(
					"El campo [Numero de dato] en el Registro [Registro 2 Individual Opcional] es incorrecto");
		}
		indivSegOp.setNumDat(numDat);
		
		// The originator block here spans 11 characters for the identifier plus 70 for the name,
		// at different columns than in the ordering-party header.
		String idOriginador = registro.substring(10, 21);
		indivSegOp.setIdOriginador(idOriginador);
		
		String nmOriginador = registro.substring(21, 91);
		indivSegOp.setNombreOriginador(nmOriginador);
		
		String infAdicional = registro.substring(91, 196);
		indivSegOp.setInfoAdicional(infAdicional);
		
		String libre = registro.substring(196, 600);
		indivSegOp.setLibre(libre);
		
		return indivSegOp;
	}

	/**
	 * Parses the ordering-party totals by return date, which has record code "24". This layout has
	 * no version or data number, so the identifier starts at column 2. When escribirLibre is true,
	 * a zero total or a zero count may be replaced by a value read from inside the free area.
	 */
	public TotOrdFechTy unmarshalTotOrdFech(String registro, boolean escribirLibre) throws Exception {
		TotOrdFechTy totOrdFechTy = factory.createTotOrdFechTy();
		
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("24")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Totales de Ordenante] es incorrecto");
		}
		totOrdFechTy.setCodReg(codReg);
		
		String idOrd = registro.substring(2, 37);
		totOrdFechTy.setIdOrd(idOrd);
		
		String fechDevo = registro.substring(37, 45);
		// The return date is optional in this record, so a conversion failure leaves it unset
		// without an error.
		try {
			totOrdFechTy.setFechDevo(new DateConverter().convert(fechDevo));
		} catch (Exception e) {}
		 
		
		// Falls back only when the 17-character total converts to exactly zero and escribirLibre
		// is set. For example, if columns 45 to 62 convert to 0 and the 18 characters at 80 to 98
		// are not blank, their converted value becomes the total. If that fallback fails to
		// convert, the total stays 0.
		String totImp = registro.substring(45, 62);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			if (escribirLibre && totImpValor.equals(BigInteger.ZERO)) {
				 String totImpLibre = registro.substring(80, 98);
				 if (!totImpLibre.trim().isEmpty()) {
				 	try {
						totImpValor = new BigIntegerConverter().convert(totImpLibre);
					} catch (Exception e) {}
				 }
				 
			 }
			totOrdFechTy.setTotImp(totImpValor);
		} catch (Exception e) {
		}
		// Null here means the primary field itself failed to convert, because a failed fallback
		// still leaves the zero value set.
		if (totOrdFechTy.getTotImp() == null) {            			
			throw new Exception("El campo [Total de Importes] en el Registro [Totales de Ordenante] no puede estar vacio y debe ser un numero");                                                                     
 		}
		
		// Same zero-fallback rule as the total, reading the 15 characters at 98 to 113 as the
		// alternative count.
		String numAdeuds = registro.substring(62, 70);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			 if (escribirLibre && numAdeudsValor.equals(BigInteger.ZERO)) {
				 String numAdeudsLibre = registro.substring(98, 113);
				 if (!numAdeudsLibre.trim().isEmpty()) {
				 	try {
						numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
					} catch (Exception e) {}
				 }
				 
			 }
			totOrdFechTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {}
		if(totOrdFechTy.getNumAdeuds() == null) {            			
			throw new Exception("El campo [Numero de abonos] en el Registro [Totales de Ordenante] no puede estar vacio y debe ser un numero");                                                                     
 		}
		
		// The total record count has no fallback and must convert directly.
		String numTotRegs = registro.substring(70, 80);
		try {
			totOrdFechTy.setNumTotRegs(new BigIntegerConverter().convert(numTotRegs));
		} catch (Exception e) {
		}
		if(totOrdFechTy.getNumTotRegs() == null) {            			
			throw new Exception("El campo [Total de Registros] en el Registro [Totales de Ordenante por Fecha de Devolucion] no puede estar vacio y debe ser un numero");                                                                     
 		}
		// The free area starts at 80, so it also holds the fallback columns read above.
		String libre = registro.substring(80, 600);
		totOrdFechTy.setLibre(libre);
		return totOrdFechTy;
	}

	/**
	 * Parses the ordering-party totals, which have record code "25". The numeric fields sit at 37
	 * to 54, 54 to 62 and 62 to 72, but the escribirLibre fallbacks still read the fixed columns
	 * 80 to 98 and 98 to 113, which here fall inside the free area that starts at 72.
	 */
	public TotOrdTy unmarshalTotOrd(String registro, boolean escribirLibre)
			throws Exception {
		TotOrdTy totOrdTy = factory.createTotOrdTy();
		
		String codReg = registro.substring(0, 2);
		if(!codReg.equals("25")) {
			throw new Exception("El campo [Codigo de Registro] en el Registro [Totales de Ordenante] es incorrecto");
		}
		totOrdTy.setCodReg(codReg);  

		String idOrd = registro.substring(2, 37);
		totOrdTy.setIdOrd(idOrd);
		
		// A zero total with escribirLibre set is replaced by the non-blank 18 characters at 80 to
		// 98 when they convert; otherwise the zero is kept.
		String totImp = registro.substring(37, 54);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			 if (escribirLibre && totImpValor.equals(BigInteger.ZERO)) {
				 String totImpLibre = registro.substring(80, 98);
				 if (!totImpLibre.trim().isEmpty()) {
				 	try {
						totImpValor = new BigIntegerConverter().convert(totImpLibre);
					} catch (Exception e) {}
				 }
				 
			 }
			totOrdTy.setTotImp(totImpValor);
		} catch (Exception e) {
		}
		if (totOrdTy.getTotImp() == null) {            			
			throw new Exception("El campo [Total de Importes] en el Registro [Totales de Ordenante] no puede estar vacio y debe ser un numero");                                                                     
 		}
		
		// A zero count with escribirLibre set is replaced by the non-blank 15 characters at 98 to
		// 113 when they convert.
		String numAdeuds = registro.substring(54, 62);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter().convert(numAdeuds);
			 if (escribirLibre && numAdeudsValor.equals(BigInteger.ZERO)) {
				 String numAdeudsLibre = registro.substring(98, 113);
				 if (!numAdeudsLibre.trim().isEmpty()) {
				 	try {
						numAdeudsValor = new BigIntegerConverter().convert(numAdeudsLibre);
					} catch (Exception e) {}
				 }
				 
			 }
			totOrdTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {
		}
		if (totOrdTy.getNumAdeuds() == null) {
			throw new Exception("El campo [Numero de Adeudos] en el Registro [Totales de Ordenante] no puede estar vacio y debe ser un numero");
		}
		
		// No fallback applies; a count that does not convert leaves the field null and triggers
		// the error below.
		String numTotRegs = registro.substring(62, 72);
		try {
			totOrdTy.setNumTotRegs(new BigIntegerConverter()
					.convert(numTotRegs));
		} catch (Exception e) {
		}
		if (totOrdTy.getNumTotRegs() == null) {
			throw new Exception("El campo [Total de Registros] en el Registro [Totales de Ordenante] no puede estar vacio y debe ser un numero");
		}

		String libre = registro.substring(72, 600);
		totOrdTy.setLibre(libre);

		return totOrdTy;
	}

	/**
	 * Parses the general totals record, which has record code "99", with fields at 2 to 19, 19 to
	 * 27 and 27 to 37. It applies the same escribirLibre zero-fallback rule to the total and the
	 * count as the other totals methods, using the same columns 80 to 98 and 98 to 113.
	 */
	public TotGenTy unmarshalTotGen(String registro, boolean escribirLibre) throws Exception {
		TotGenTy totGenTy = factory.createTotGenTy();
		
		String codReg = registro.substring(0, 2);
		if (!codReg.equals("99")) {
			throw new Exception(
					"El campo [Codigo de Registro] en el Registro [Totales General] es incorrecto");
		}
		totGenTy.setCodReg(codReg);
		
		// Only the outer conversion can leave the total null. A failed fallback keeps the primary
		// zero.
		String totImp = registro.substring(2, 19);
		try {
			BigInteger totImpValor = new BigIntegerConverter().convert(totImp);
			if (escribirLibre && totImpValor.equals(BigInteger.ZERO)) {
					String totImpLibre = registro.substring(80, 98);
					if (!totImpLibre.trim().isEmpty()) {
						try {
							totImpValor = new BigIntegerConverter()
									.convert(totImpLibre);
						} catch (Exception e) {
						}
					}

			}
			totGenTy.setTotImp(totImpValor);

		} catch (Exception e) {
		}
		if (totGenTy.getTotImp() == null) {
			throw new Exception( 
					"El campo [Total de Importes General] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		
		// The count falls back from a primary zero to the 15 characters at 98 to 113 when
		// escribirLibre is set and they are not blank.
		String numAdeuds = registro.substring(19, 27);
		try {
			BigInteger numAdeudsValor = new BigIntegerConverter()
					.convert(numAdeuds);
			if (escribirLibre && numAdeudsValor.equals(BigInteger.ZERO)) {
					String numAdeudsLibre = registro.substring(98, 113);
					if (!numAdeudsLibre.trim().isEmpty()) {
						try {
							numAdeudsValor = new BigIntegerConverter()
									.convert(numAdeudsLibre);
						} catch (Exception e) {
						}
					}
			}
			totGenTy.setNumAdeuds(numAdeudsValor);
		} catch (Exception e) {
		}
		if (totGenTy.getNumAdeuds() == null) {
			throw new Exception(
					"El campo [Numero de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}
		
		// The total record count must convert on its own; there is no alternative source.
		String numTotRegs = registro.substring(27, 37);
		try {
			totGenTy.setNumTotRegs(new BigIntegerConverter()
					.convert(numTotRegs));
		} catch (Exception e) {
		}
		if (totGenTy.getNumTotRegs() == null) {
			throw new Exception(
					"El campo [Total de Registros] en el Registro [Totales General] no puede estar vacio y debe ser un numero");
		}

		// Everything after column 37 up to 600 is kept as the free area, including any columns
		// used as fallbacks.
		String libre = registro.substring(37, 600);
		totGenTy.setLibre(libre);

		return totGenTy;
	}

}
