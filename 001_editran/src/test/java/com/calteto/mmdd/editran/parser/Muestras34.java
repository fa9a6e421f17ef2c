package com.calteto.mmdd.editran.parser;

import static com.calteto.mmdd.editran.parser.Muestras.c;

/**
 * Registros de muestra del estado de pagos / devoluciones de la norma 34 (JuntarXmlTest, DatosTotalesTest).
 */
final class Muestras34 {

	private Muestras34() {
	}

	/** Cabecera de presentador (21, version 34145) con el identificador de fichero y la hora dados. */
	static String cabPres(String idFich, String hora) {
		return Muestras.registro("2134145001" + c("BSCHESMMXXX", 35) + c("BANCO ORIGINADOR", 70) + "20240510"
				+ c(idFich, 35) + "CAIXESBBXXX" + hora + "PART" + "    " + c("MSGORIG-0001", 35));
	}

	/** Cabecera de presentador R23: como la anterior con 'R23' en 595-597. */
	static String cabPresR23(String idFich, String hora) {
		// The header is cut at 594 characters so that "R23" falls in positions 595-597, counting
		// from 1.
		return Muestras.registro(cabPres(idFich, hora).substring(0, 594) + "R23");
	}

	/** Cabecera de ordenante (22 002), igual en las dos normas, con el identificador del pago original dado. */
	static String cabOrd(String idPagoOrig) {
		// idPagoOrig goes last, in a 35-character field after the 34-character account.
		return Muestras.registro("2234145002" + c("B12345678", 35) + "20240509" + c("EMPRESA ORDENANTE SL", 70)
				+ c("", 142) + c("ES9121000418450200051332", 34) + c(idPagoOrig, 35));
	}

	/** Registro individual obligatorio (23 003), igual en las dos normas: importe en centimos, 11 posiciones. */
	static String operacion(String id, String importe) {
		// The amount is inserted as given, without padding. It must be exactly 11 digits in cents,
		// or every later field shifts.
		return Muestras.registro("2334145003" + c(id, 35) + c("", 43) + importe + c("", 19) + c("BENEFICIARIO " + id, 70)
				+ c("", 179) + c("E2E-" + id, 35) + "A" + c("ES7620770024003102575766", 34) + "ACCP" + c("", 144)
				+ "20240502");
	}
}
