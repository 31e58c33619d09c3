/*
 * Certificate helpers over java.security: parsing X.509 certificates from text or bytes, checking
 * a chain up to a given root, matching subject name attributes and verifying SHA256withRSA
 * signatures. Each method catches the checked security exceptions, logs them under
 * CertificateUtils and reports failure as an empty list, null or false, so callers must test
 * results instead of catching. The list that parseChain returns is in the order verifyChain
 * expects, signer first.
 */
package com.huawei.hms.feature.verify.util;

import com.huawei.hms.feature.util.Logger;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.x500.X500Principal;

/**
 * X.509 parsing and checks over java.security.
 */
public class CertificateUtils {
    private static final String TAG = "CertificateUtils";

    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * The chain text holds the certificates one after another, in PEM or DER, signer first. Text
     * that does not parse gives an empty list.
     */
    public static List<X509Certificate> parseChain(String certChain) {
        List<X509Certificate> chain = new ArrayList<>();
        try {
            for (Certificate certificate : CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(certChain.getBytes(StandardCharsets.UTF_8)))) {
                chain.add((X509Certificate) certificate);
            }
        } catch (CertificateException e) {
            Logger.error(TAG, "parse cert chain failed", e);
            // Clearing makes the result all or nothing: a bad certificate after good ones gives an
            // empty list, not a partial chain.
            chain.clear();
        }
        return chain;
    }

    /**
     * Null when the bytes are no certificate.
     */
    public static X509Certificate parseCertificate(byte[] data) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(data));
        } catch (CertificateException e) {
            Logger.error(TAG, "parse certificate failed", e);
            return null;
        }
    }

    /**
     * True when each certificate of the chain is in its validity period and signed by the next
     * one, and the last one by the root; false for a null root or an empty chain.
     */
    public static boolean verifyChain(X509Certificate root, List<X509Certificate> chain) {
        if (root == null || chain == null || chain.isEmpty()) {
            return false;
        }
        try {
            for (int i = 0; i < chain.size(); i++) {
                // E.g. with two certificates, chain[0] is checked against chain[1]'s key, and
                // chain[1] against the root's key.
                X509Certificate issuer = i + 1 < chain.size() ? chain.get(i + 1) : root;
                // An expired or not-yet-valid certificate throws a GeneralSecurityException
                // subtype, so the chain fails the same way as for a bad signature.
                chain.get(i).checkValidity();
                chain.get(i).verify(issuer.getPublicKey());
            }
            return true;
        } catch (GeneralSecurityException e) {
            Logger.error(TAG, "verify cert chain failed", e);
            return false;
        }
    }

    public static boolean hasCommonName(X509Certificate certificate, String commonName) {
        return hasSubjectAttribute(certificate, "CN=" + commonName);
    }

    public static boolean hasOrganizationalUnit(X509Certificate certificate, String unit) {
        return hasSubjectAttribute(certificate, "OU=" + unit);
    }

    /**
     * Compares whole attributes of the subject's RFC 2253 name, split at unescaped ',' and '+'.
     */
    private static boolean hasSubjectAttribute(X509Certificate certificate, String attribute) {
        String subject = certificate.getSubjectX500Principal().getName(X500Principal.RFC2253);
        // The lookbehind skips escaped separators, so "CN=a\,b,OU=x" splits into "CN=a\,b" and
        // "OU=x". Matching is exact and case-sensitive, so values must be given in their escaped
        // RFC 2253 form.
        for (String item : subject.split("(?<!\\\\)[,+]")) {
            if (item.equals(attribute)) {
                return true;
            }
        }
        return false;
    }

    /**
     * SHA256withRSA signature of data made with the certificate's key; null data or signature
     * give false.
     */
    public static boolean verifySignature(X509Certificate certificate, byte[] data, byte[] signature) {
        if (data == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            // The certificate must not be null; only the data and the signature are null-checked.
            verifier.initVerify(certificate.getPublicKey());
            verifier.update(data);
            return verifier.verify(signature);
        } catch (GeneralSecurityException e) {
            Logger.error(TAG, "verify signature failed", e);
            return false;
        }
    }
}
