/*
 * STAND-IN de la librería de licencias API.LicAPIcod (no disponible en ningún registro).
 * Solo los miembros que llama CheckLic. Siempre deniega: no hay licencia disponible y
 * nada la hace aceptar.
 */
package API;

public class LicAPIcod {

	private String errorMsg = "";

	public boolean initLicense(String version, String fichero, String hostId) {
		errorMsg = "Licencia no disponible: la librería de licencias de EDITRAN no está instalada (versión " + version + ")";
		return false;
	}

	public boolean featureStrOK(String feature, String valor, String p1, String p2) {
		errorMsg = "Licencia no disponible para la feature " + feature;
		return false;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
