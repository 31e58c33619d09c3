/*
 * Finds the package serving the market's dynamic-service action and verifies it before caching its
 * name. Candidates lacking metadata, a signature entry or a certificate-chain entry are skipped.
 * For each remaining candidate, its first signing certificate is hashed with SHA-256. A metadata
 * signature over "packageName&fingerprint" is then checked against a chain rooted in the bundled
 * CBG_CA.cer asset. The first candidate that passes replaces the static marketPackageName, which
 * getMarketPackageName returns.
 */
package com.huawei.hms.feature.verify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.feature.verify.util.BytesEncoder;
import com.huawei.hms.feature.verify.util.CertificateUtils;
import com.huawei.hms.feature.verify.util.DigestUtils;
import com.huawei.hms.feature.verify.util.HexUtils;
import com.huawei.hms.feature.util.IoUtils;
import com.huawei.hms.feature.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;

public class MarketSignatureVerifier {

    public static final String DYNAMIC_SERVICE_ACTION = "com.huawei.appgallery.dynamic.action.DynamicService";

    private static final String TAG = "CAVerifyManager";

    private static final String SIGNATURE_META_KEY = "com.huawei.appgallery.fingerprint_signature";

    private static final String CERT_CHAIN_META_KEY = "com.huawei.appgallery.sign_certchain";

    private static final String APP_GALLERY_CN = "AppGallery Verification";

    private static final String CBG_SIGNER_OU = "Huawei CBG Cloud Security Signer";

    private static final String ROOT_CERT_ASSET = "CBG_CA.cer";

    private static final String UTF_8 = "UTF-8";

    /**
     * Shared static state: it starts as the default package and is overwritten only by a
     * successful verification, so it holds the last verified name or the default.
     */
    private static String marketPackageName = "com.huawei.appmarket";

    public static String getMarketPackageName() {
        return MarketSignatureVerifier.marketPackageName;
    }

    /**
     * Candidates are tried in the order the package manager returns them, and the first verified
     * one wins. With no candidates, or none passing, the current cached value is returned, which
     * may be a name verified by an earlier call rather than the default.
     */
    public static String findHuaweiMarketPackage(Context context) {
        List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(
            new Intent(DYNAMIC_SERVICE_ACTION),
            PackageManager.GET_META_DATA);
        if (infos.size() == 0) {
            Logger.warn(TAG, "queryIntentServices failed, return default hw market pkg name.");
            return MarketSignatureVerifier.marketPackageName;
        }
        for (ResolveInfo resolveInfo : infos) {
            String packageName = resolveInfo.serviceInfo.applicationInfo.packageName;
            Bundle metaData = resolveInfo.serviceInfo.applicationInfo.metaData;
            if (metaData == null) {
                Logger.warn(TAG, "skip package " + packageName + " for metadata is null");
                continue;
            }
            if (!metaData.containsKey(SIGNATURE_META_KEY)) {
                Logger.warn(TAG, "skip package " + packageName + " for no signer");
                continue;
            }
            if (!metaData.containsKey(CERT_CHAIN_META_KEY)) {
                Logger.warn(TAG, "skip package " + packageName + " for no cert chain");
                continue;
            }
            String sign = metaData.getString(SIGNATURE_META_KEY);
            String certChain = metaData.getString(CERT_CHAIN_META_KEY);
            // The fingerprint ties the metadata signature to the installed package's own
            // certificate. If no signature can be read, the fingerprint is null and the checked
            // text becomes "name&null".
            String marketFinger = getPackageFingerprint(context, packageName);
            String checkString = packageName + "&" + marketFinger;
            boolean checkResult = verifyCertChain(context, sign, certChain, checkString);
            if (!checkResult) {
                Logger.error(TAG, "checkSinger failed for " + packageName);
                continue;
            }
            Logger.info(TAG, "Successfully get the hw market package name:" + packageName);
            marketPackageName = packageName;
            return marketPackageName;
        }
        Logger.warn(TAG, "Cannot find hw market, return default pkg name.");
        return marketPackageName;
    }

    /**
     * Returns null when no signature is readable, because getPackageSignature reports failure with
     * an empty array rather than null.
     */
    private static String getPackageFingerprint(Context context, String packageName) {
        byte[] sign = getPackageSignature(context, packageName);
        if (sign != null && sign.length != 0) {
            byte[] bytes = DigestUtils.sha256(sign);
            return BytesEncoder.encode(bytes, true);
        } else {
            return null;
        }
    }

    /**
     * The do/while(false) runs once so each failed check can break out with its own message. The
     * flag i becomes 0 only after the arguments, chain, CN, OU and signature all pass, and true is
     * returned only in that case.
     */
    private static boolean verifyCertChain(Context context, String sign, String certChain, String checkString) {
        String errorMsg = null;
        int i = 1;
        do {
            if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(certChain)) {
                errorMsg = "Args is invalid.";
                break;
            }
            List<X509Certificate> chain = CertificateUtils.parseChain(certChain);
            if (chain.size() == 0) {
                errorMsg = "CertChain is empty.";
                break;
            }
            // loadRootCert returns null when the asset read is empty, and that null is passed
            // straight to verifyChain.
            X509Certificate rootCert = loadRootCert(context);
            if (!CertificateUtils.verifyChain(rootCert, chain)) {
                errorMsg = "failed to verify cert chain";
                break;
            }
            // The first certificate of the parsed chain is the signer: its subject names are
            // checked and its key verifies the signature.
            X509Certificate clientCert = chain.get(0);
            if (!CertificateUtils.hasCommonName(clientCert, APP_GALLERY_CN)) {
                errorMsg = "CN is invalid";
                break;
            }
            if (!CertificateUtils.hasOrganizationalUnit(clientCert, CBG_SIGNER_OU)) {
                errorMsg = "OU is invalid";
                break;
            }
            // If UTF-8 were unavailable, checkBytes would stay null and still be passed to the
            // signature check.
            byte[] checkBytes = null;
            try {
                checkBytes = checkString.getBytes(UTF_8);
            } catch (UnsupportedEncodingException e) {
                Logger.error(TAG, "checkCertChain UnsupportedEncodingException:", e);
            }

            // The metadata signature string is decoded by HexUtils.decode and verified against the
            // UTF-8 bytes of checkString.
            if (!CertificateUtils.verifySignature(clientCert, checkBytes, HexUtils.decode(sign))) {
                errorMsg = "signature is invalid: ";
                break;
            }
            i = 0;
        } while (false);
        if (i == 0) {
            Logger.info(TAG, "Verify CA fingerprint success.");
        } else {
            Logger.error(TAG, errorMsg);
        }
        return i == 0;
    }

    /**
     * Re-reads the bundled root certificate on every call. An empty or failed asset read yields
     * null instead of a parse attempt.
     */
    private static X509Certificate loadRootCert(Context context) {
        byte[] rootCertBytes = MarketSignatureVerifier.readAssetBytes(context, ROOT_CERT_ASSET);
        if (rootCertBytes.length == 0) {
            Logger.error(TAG, "root cert is invalid.");
            return null;
        }
        return CertificateUtils.parseCertificate(rootCertBytes);
    }

    /**
     * Only the first entry of the GET_SIGNATURES array is used. An unknown package, a null
     * PackageInfo or an empty signature array all return an empty array, never null.
     */
    private static byte[] getPackageSignature(Context context, String packageName) {
        byte[] signBytes = new byte[0];
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if ((pkgInfo == null) || (pkgInfo.signatures == null) || (!(pkgInfo.signatures.length > 0))) {
                Logger.error(TAG, "Failed to get signature certificate fingerprint.");
                return signBytes;
            }
            return pkgInfo.signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "package name not found.", e);
            return signBytes;
        }
    }

    /**
     * Reads the asset with a single read into a buffer sized by available(). If, say, available()
     * reports 2048 but read returns 1024, the data is discarded. A short read, an IOException or a
     * null argument all give an empty array, and the stream is closed in finally.
     */
    private static byte[] readAssetBytes(Context context, String assetName) {
        byte[] data = new byte[0];
        InputStream inputStream = null;
        if (context == null || assetName == null) {
            Logger.error(TAG, "readAssetFile args error");
            return data;
        }

        try {
            inputStream = context.getAssets().open(assetName);
            data = new byte[inputStream.available()];
            int size = inputStream.read(data);
            if (size != data.length) {
                Logger.warn(TAG, "read bytes abnormal");
                data = new byte[0];
            }
        } catch (IOException e) {
            Logger.error(TAG, String.format(Locale.ROOT, "Failed to open %s", assetName), e);
            data = new byte[0];
        } finally {
            IoUtils.close(inputStream);
        }

        return data;
    }
}
