/*
 * Verifies a product license and reports which named features it enables. initLicencia checks that
 * licencia.dat exists in the working directory, initializes LicAPIcod with a fixed version and
 * this machine's host id, and rejects an OS the license does not allow. checkLic then queries each
 * entry of features and stores the answers in licencias. Failures surface as Exception with a
 * message meant for the user.
 */
package com.calteto.mmdd.editran.lic;

import API.LicAPIcod;

import com.calteto.mmdd.editran.util.config.Parametros;

import java.io.File;

public final class CheckLic {
	
	private LicAPIcod licenciaSEPA = new LicAPIcod();
	
	/**
	 * A feature's position here is its index in the returned array; licencias is sized from this
	 * array, so this field must stay declared first.
	 */
	private String[] features = new String[]{
		"SEPA", 
		"CECA",
		"SeparadorXML", 
		"QuitarValidaciones",
		"SeparadorPlano",
		"EstadoPago34Plano",
		"Rulebook2023"
		};
	
	private boolean[] licencias = new boolean[features.length];
	
	
	public static void main (String[] args){
		try{
			
			CheckLic checkLic = new CheckLic();
			
			checkLic.initLicencia();
			System.out.println("Licencia correcta");
			
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
		
	}
	
	/**
	 * Comprobación de la licencia para todas las features
	 * @return licencia de cada feature, en el orden de features
	 * @throws Exception en caso de que no exista licencia
	 */
	public final boolean[] checkLic(Parametros.Lenguaje lenguaje) throws Exception{
		initLicencia();
		getAllFeatures();
		// Returns the internal array itself, not a copy.
		return this.licencias;
	}
	
	
	/**
	 * Proceso para verificar la presencia de licencia válida
	 * @throws Exception
	 */
	private void initLicencia() throws Exception{
		String hostId = GetID.getHostID().trim();
		// Spaces are stripped before matching, e.g. "Windows 10" becomes "Windows10".
		String os = getOs().replaceAll(" ", "");
				
		String version = getVersion();
		
		boolean initLicense = false;
		
		// comprobación del fichero
		String filePath = System.getProperty("user.dir")+File.separator+"licencia.dat";
		File file = new File(filePath);
		if (!file.exists()){
			throw new Exception("Error al verificar la licencia: no se ha encontrado el fichero "+filePath+". Contacte con el Soporte de EDITRAN indicando HostID: "+hostId+" y OS: "+os);
		}
		
		// comprobación de la licencia
		try{
			initLicense = licenciaSEPA.initLicense(version, null, hostId);
		} catch (Exception e) {
			// Any library exception is replaced by this generic message, dropping its cause.
			throw new Exception("Error al verificar la licencia: contacte con el Soporte de EDITRAN indicando HostID: "+hostId+" y OS: "+os);
		}
		
		if(!initLicense){
			throw new Exception("Error al verificar la licencia. HostId del equipo "+hostId+" "+licenciaSEPA.getErrorMsg());
		}
		
		// comprobación del SO
		if (!licenciaSEPA.featureStrOK("os", os, null, null)){
			throw new Exception("La licencia no admite el sistema operativo instalado en la maquina actual: "+os);
		}
	}
	
	private void getAllFeatures() throws Exception{
		
		for(int i = 0; i < features.length; i++){
			licencias[i] = getFeature(features[i]);
		}
	}
	
	private boolean getFeature(String feature){
		
		try{
			// Any exception counts as not licensed, so one failing feature does not abort the
			// loop.
			return licenciaSEPA.featureStrOK(feature, "*", null, null);
		}catch(Exception e){
			return false;
		}
	}
	
	private String getOs(){
		
		try{
			return System.getProperty("os.name");
		}catch(Exception e){
			System.out.println(e.toString());
			return "";
		}
	}
	
	private String getVersion(){
		
		return "1.0.0";
	}
}
