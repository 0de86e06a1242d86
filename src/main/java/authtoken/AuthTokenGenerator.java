/*
 * Keeps one lazily created instance, and getToken hands every caller that instance's single params
 * map, so entries put into it by one caller are seen by all.
 */
package authtoken;

import java.util.HashMap;
import java.util.Map;

import alsalor.SharedDataHandler;

public class AuthTokenGenerator {
    Map<String,String> params = new HashMap<>();

    private static AuthTokenGenerator instance = null;
    public static AuthTokenGenerator Instance(){
        if(instance == null)
        {
            instance = new AuthTokenGenerator();
        }
        return instance;
    }

    private AuthTokenGenerator(){

    }

    public  Map<String, String>getToken(SharedDataHandler smoothbalancepref)
    {
        return params;
    }
}
