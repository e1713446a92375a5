package com.meltanix.tutorial.simpleinappbillingv3;

/**
 * Static class to hold the Google Play in app Billing Keys Each application will
 * have its own set of these and be quite long
 */
public class AppProperties {

	/* Base64-encoded public key of this application, from the Google Play
	 * developer console. This is not the developer public key, it's the
	 * *app-specific* public key.
	 */
	public static final String BASE_64_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAms5eWIwtE45o4jQUJMeSmSXnZKckwww3CGAlaxIaWibngqrE6pSiwNzmN1RBzPPvG74+iKq2nc9dvnNlZl8rXYyGUF1VSDqyejGpqME1UF5oyY0uf6Zw9rBQdTVyt5SFCDF8lnbsZA6EehE4HH73ZAK0DXeVJMU/cvPWkswE8eBjpgIOQVPZexMUY545ubcvKXJlVPTKEqoN28LpE2EZ2VBWBUPzJkwv2CMOLca0crl46USxxLd0NaMiXAf39D4HhJLwyeWF6B2g5s+roWY9DTTrTridThMcIGGH+Ig9miUDbIPfavtySUYLIH4vJeXnnTxwKanlcsA05npAw2ppjQIDAQAB";

}
