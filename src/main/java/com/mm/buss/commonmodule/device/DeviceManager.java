/*
 * Serializes each device's name, address, port, user, password, type and channel count into a JSON
 * array. It then encrypts that text and Base64-encodes it for a QR code, all through one shared
 * instance. Reading the card back needs the same pwd, since the key is derived from it.
 */
package com.mm.buss.commonmodule.device;

import android.util.Base64;

import com.mm.android.mobilecommon.entity.db.Device;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the device card: the devices' login data, encrypted with a password the user picks, as the
 * text a QR code shows.
 */
public class DeviceManager {

    /**
     * Created eagerly at class load; the class keeps no fields of its own, so every caller shares
     * this one object.
     */
    private static final DeviceManager instance = new DeviceManager();

    public static DeviceManager getInstance() {
        return instance;
    }

    /**
     * The devices as a JSON array, AES-encrypted with a key derived from pwd (SHA-256, first 16
     * bytes), then Base64. Returns null when encryption fails.
     */
    public String encodeDevicePwd(ArrayList<Device> devices, String pwd) {
        try {
            JSONArray array = new JSONArray();
            for (Device device : devices) {
                JSONObject item = new JSONObject();
                item.put("name", device.getDeviceName());
                item.put("ip", device.getIp());
                item.put("port", device.getPort());
                item.put("user", device.getUserName());
                item.put("password", device.getPassWord());
                item.put("type", device.getType());
                item.put("channels", device.getChannelCount());
                array.put(item);
            }
            // Hashing turns a pwd of any length into a 32-byte digest.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Offset 0 and length 16 take the first half of the 32-byte digest, which gives a
            // 128-bit AES key.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
            byte[] encrypted = cipher.doFinal(array.toString().getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 on one line, so no newline ends up in the QR text.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
