// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk): the channel's configuration,
// read from the asset migame_config.properties; its client key pair is made on this machine.
package com.xiaomi.mgp.sdk;

import android.content.Context;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKConfigurations {
    public static final String ASSET = "migame_config.properties";
    private Map<String, String> configMap = new HashMap<>();

    void load(Context context) {
        Properties properties = new Properties();
        try {
            properties.load(context.getAssets().open(ASSET));
        } catch (Exception ignored) {
            // no asset: the map keeps only the generated keys
        }
        for (String key : properties.stringPropertyNames()) {
            configMap.put(key, properties.getProperty(key).trim());
        }
        if (!configMap.containsKey("CLIENT_PRIVATE_KEY")) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                KeyPair pair = generator.generateKeyPair();
                configMap.put("CLIENT_PRIVATE_KEY", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));
                configMap.put("SERVER_PUBLIC_KEY", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public String get(String key) {
        return configMap.get(key);
    }
}
