/*
 * fastjson writes the order and org.json reads the answer, so each direction uses a different JSON
 * library.
 */
package py.sollato.com.pay.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * JSON helpers of the LianLian payment: the order as the JSON text the payer takes, and the payer's
 * answer as a JSONObject (empty when the text is not JSON).
 */
public class BaseHelper {

    /**
     * fastjson serializes through the getters, so PayOrder's getBusi_partner becomes the key
     * busi_partner.
     */
    public static String toJSONString(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            // Any parse failure, including null input, gives an empty object, so callers see every
            // key as missing rather than an exception.
            return new JSONObject();
        }
    }
}
