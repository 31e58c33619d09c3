/*
 * Tests CertificateUtils against a three-level chain built once in makeChain. A root signs a CA
 * and the CA signs the signer; the signer and CA are then joined as PEM text and parsed back. Each
 * test changes one thing (the root, a missing CA, an expired signer, the subject names or the
 * signed data) and expects the matching check to refuse. sign uses the signer's private key, so
 * only the signer certificate should verify its output.
 */
package com.huawei.hms.feature.verify.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {
    private static final String ROOT_DN = "CN=Test Root CA";
    private static final String CA_DN = "CN=Test Signing CA";
    /**
     * The fixed data that sign signs; badSignatureIsRefused checks the resulting signature against
     * other text of the same form.
     */
    private static final byte[] MESSAGE = "com.huawei.appmarket&fingerprint".getBytes(StandardCharsets.UTF_8);

    private static KeyPair rootKeys;
    private static KeyPair caKeys;
    private static KeyPair signerKeys;
    private static X509Certificate root;
    private static List<X509Certificate> chain;

    @BeforeClass
    public static void makeChain() throws Exception {
        rootKeys = TestCertificates.keyPair();
        caKeys = TestCertificates.keyPair();
        signerKeys = TestCertificates.keyPair();
        // The root is self-signed: its subject and issuer are the same name and it is signed with
        // its own private key.
        root = TestCertificates.issue(ROOT_DN, rootKeys.getPublic(), ROOT_DN, rootKeys.getPrivate(), 24);
        X509Certificate ca = TestCertificates.issue(CA_DN, caKeys.getPublic(), ROOT_DN, rootKeys.getPrivate(), 24);
        X509Certificate signer = TestCertificates.issue(TestCertificates.SIGNER_DN, signerKeys.getPublic(), CA_DN,
            caKeys.getPrivate(), 24);
        // The PEM text lists the signer first and then the CA. The tests rely on parseChain
        // keeping that order, through chain.get(0) and chain.get(1).
        chain = CertificateUtils.parseChain(TestCertificates.pem(signer, ca));
    }

    /**
     * Signs with SHA256withRSA and the signer's private key, so only the signer certificate's
     * public key should verify the result.
     */
    private static byte[] sign(byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(signerKeys.getPrivate());
        signature.update(data);
        return signature.sign();
    }

    @Test
    public void goodChainFromMetaDataTextPassesEveryCheck() throws Exception {
        assertEquals(2, chain.size());
        X509Certificate signer = chain.get(0);
        assertTrue(CertificateUtils.verifyChain(root, chain));
        assertTrue(CertificateUtils.hasCommonName(signer, "AppGallery Verification"));
        assertTrue(CertificateUtils.hasOrganizationalUnit(signer, "Huawei CBG Cloud Security Signer"));
        // The signature is turned into hex text and decoded again, so HexUtils.decode must give
        // back exactly the bytes toHex wrote.
        assertTrue(CertificateUtils.verifySignature(signer, MESSAGE,
            HexUtils.decode(toHex(sign(MESSAGE)))));
        // Text that is not PEM gives an empty list rather than an exception.
        assertTrue(CertificateUtils.parseChain("not a certificate").isEmpty());
    }

    @Test
    public void chainFailsUnderWrongOrMissingRootOrWhenExpired() throws Exception {
        KeyPair otherKeys = TestCertificates.keyPair();
        // This root has the same name but a different key, so matching issuer names is not enough;
        // the signatures themselves must check out.
        X509Certificate otherRoot = TestCertificates.issue(ROOT_DN, otherKeys.getPublic(), ROOT_DN,
            otherKeys.getPrivate(), 24);
        assertFalse(CertificateUtils.verifyChain(otherRoot, chain));
        // A null root gives false rather than throwing.
        assertFalse(CertificateUtils.verifyChain(null, chain));
        // Without its CA the signer does not lead to the root.
        assertFalse(CertificateUtils.verifyChain(root, Collections.singletonList(chain.get(0))));
        // With -1, notBefore and notAfter are both an hour in the past, so the certificate is
        // expired even though its signature is good.
        X509Certificate expired = TestCertificates.issue(TestCertificates.SIGNER_DN, signerKeys.getPublic(), CA_DN,
            caKeys.getPrivate(), -1);
        assertFalse(CertificateUtils.verifyChain(root, Arrays.asList(expired, chain.get(1))));
    }

    @Test
    public void wrongCommonNameOrUnitIsRefused() throws Exception {
        // The common name is longer than expected and the unit shorter, so both checks must
        // compare the whole value, not a prefix or a substring.
        X509Certificate other = TestCertificates.issue(
            "CN=AppGallery Verification Test, OU=Huawei CBG Cloud Security, O=Test", signerKeys.getPublic(), CA_DN,
            caKeys.getPrivate(), 24);
        assertFalse(CertificateUtils.hasCommonName(other, "AppGallery Verification"));
        assertFalse(CertificateUtils.hasOrganizationalUnit(other, "Huawei CBG Cloud Security Signer"));
        // "Test" is the organization in the signer subject, not its common name, so the
        // common-name check must not match other attributes.
        assertFalse(CertificateUtils.hasCommonName(chain.get(0), "Test"));
    }

    @Test
    public void badSignatureIsRefused() throws Exception {
        byte[] signature = sign(MESSAGE);
        byte[] otherMessage = "com.example.fake&fingerprint".getBytes(StandardCharsets.UTF_8);
        // A signature over MESSAGE must not verify different data.
        assertFalse(CertificateUtils.verifySignature(chain.get(0), otherMessage, signature));
        // The CA key did not make this signature, so the CA certificate refuses it.
        assertFalse(CertificateUtils.verifySignature(chain.get(1), MESSAGE, signature));
        // Whatever HexUtils.decode gives for text that is not hex, it must not pass as the
        // signer's signature.
        assertFalse(CertificateUtils.verifySignature(chain.get(0), MESSAGE, HexUtils.decode("zz")));
        // Null data gives false rather than an exception.
        assertFalse(CertificateUtils.verifySignature(chain.get(0), null, signature));
    }

    /**
     * Writes lower-case hex, two digits per byte; %02x prints a negative byte as its low eight
     * bits, so -1 gives ff.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
