/*
 * Loads publicKey, secretKey and gpKey from the private "networkInitInfo" preferences once, in the
 * constructor, and keeps them in fields. A key that is absent reads as "0". getInitState looks
 * only at publicKey. cleanAccessToken removes publicKey and secretKey from storage but does not
 * reset the fields already loaded, so a new instance must be created to see the cleared state.
 */
package com.belnovo.overseas.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnovo.overseas.debug.LqDebug;

public class AccessTokenKeeper {
	SharedPreferences spNetworkInitInfo;
	
	String publicKey;
	String secretKey;
	String gpKey;
	
    public AccessTokenKeeper(Context penv) {
        Context context = penv;
        spNetworkInitInfo = context.getSharedPreferences("networkInitInfo", Context.MODE_PRIVATE);
        
        this.publicKey = spNetworkInitInfo.getString("publicKey", "0");
        this.secretKey = spNetworkInitInfo.getString("secretKey", "0");
        this.gpKey = spNetworkInitInfo.getString("gpKey", "0");
    }
    
    public String getPublicKey() {
        return (this.publicKey);
    }

    public String getSecretKey() {
        return (this.secretKey);
    }

    public String getGpKey() {
        return (this.gpKey);
    }
    
    /**
     * Returns false when publicKey is null, empty or the default "0", and true otherwise.
     */
    public Boolean getInitState() {
        if(this.publicKey == null || "".equals(this.publicKey) || "0".equals(this.publicKey)) {
            return (false);
        } else {
            return (true);
        }
    }
    
    public void cleanAccessToken() {
        // Each removal uses its own editor and commit, so the two keys are written one after the
        // other. gpKey is not removed.
        spNetworkInitInfo.edit().remove("publicKey").commit();
        spNetworkInitInfo.edit().remove("secretKey").commit();
        LqDebug.debug("===清理xml===", "===清理xml===");
    }
}
