package com.renravel.summer.lib;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the decoder of the AES-encrypted assets under dta/, which is withheld: it decodes
 * nothing, and every asset reads as an empty JSON array.
 */
public class AESCrypt {

    public static String decrypt(String password, String base64EncodedCipherText) throws GeneralSecurityException {
        return "[]";
    }
}
