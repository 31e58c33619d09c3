/*
 * Builds throwaway RSA keys and X.509 certificates for the certificate tests. issue signs a
 * certificate with the issuer's private key through the BouncyCastle generator, then re-parses it
 * with CertificateUtils, so tests hold whatever certificate object that method builds. pem joins
 * certificates into PEM text in the order given, which is the form CertificateUtils.parseChain
 * reads back.
 */
package com.huawei.hms.feature.verify.util;

import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/**
 * Makes RSA keys and certificates for the tests.
 */
public final class TestCertificates {
    /**
     * A subject whose common name and organizational unit are the values the signer checks in
     * CertificateUtilsTest expect.
     */
    public static final String SIGNER_DN =
        "CN=AppGallery Verification, OU=Huawei CBG Cloud Security Signer, O=Test";

    private static final long HOUR = 3600_000L;

    private TestCertificates() {
    }

    /**
     * Returns a fresh 2048-bit pair on every call, so separate calls give unrelated keys.
     */
    public static KeyPair keyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Valid from an hour ago for validHours hours (a negative count gives an expired certificate).
     */
    @SuppressWarnings("deprecation")
    public static X509Certificate issue(String subject, PublicKey key, String issuer, PrivateKey signer,
            long validHours) throws GeneralSecurityException {
        long now = System.currentTimeMillis();
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        // The current time is used as the serial, so two certificates issued in the same
        // millisecond get the same serial number.
        generator.setSerialNumber(BigInteger.valueOf(now));
        generator.setIssuerDN(new X500Principal(issuer));
        generator.setSubjectDN(new X500Principal(subject));
        // notBefore is an hour in the past, so a new certificate is already valid when checked
        // right away.
        generator.setNotBefore(new Date(now - HOUR));
        // With 24, the certificate ends 24 hours from now; with -1, it ends an hour ago, the same
        // instant it starts.
        generator.setNotAfter(new Date(now + validHours * HOUR));
        generator.setPublicKey(key);
        generator.setSignatureAlgorithm("SHA256withRSA");
        // generate signs with the issuer's private key; the encoded bytes are parsed again so that
        // callers receive the type CertificateUtils.parseCertificate returns.
        return CertificateUtils.parseCertificate(generator.generate(signer).getEncoded());
    }

    /**
     * Each certificate becomes a BEGIN/END block in argument order. The MIME Base64 encoder splits
     * the body into 76-character lines separated by CRLF.
     */
    public static String pem(X509Certificate... certificates) throws GeneralSecurityException {
        StringBuilder text = new StringBuilder();
        for (X509Certificate certificate : certificates) {
            text.append("-----BEGIN CERTIFICATE-----\n")
                .append(Base64.getMimeEncoder().encodeToString(certificate.getEncoded()))
                .append("\n-----END CERTIFICATE-----\n");
        }
        return text.toString();
    }
}
