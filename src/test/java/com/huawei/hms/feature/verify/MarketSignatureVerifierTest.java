/*
 * Checks that MarketSignatureVerifier keeps its default market package name unless a candidate
 * passes verification. Candidates are services registered in Robolectric's package manager under
 * DYNAMIC_SERVICE_ACTION, and their metadata is read from their application info. No candidate
 * here can pass, so both findHuaweiMarketPackage and the later getMarketPackageName return the
 * default.
 */
package com.huawei.hms.feature.verify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.hms.feature.verify.util.TestCertificates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;

@RunWith(RobolectricTestRunner.class)
public class MarketSignatureVerifierTest {
    /**
     * The name expected back whenever no candidate is verified.
     */
    private static final String DEFAULT_MARKET = "com.huawei.appmarket";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a service in packageName that matches DYNAMIC_SERVICE_ACTION. The intent filter is
     * what lets queryIntentServices find it; without the filter the service would not count as a
     * candidate. A null metaData gives a candidate with no fingerprint and no chain.
     */
    private void addCandidate(String packageName, Bundle metaData) throws Exception {
        ServiceInfo service = new ServiceInfo();
        service.packageName = packageName;
        service.name = packageName + ".DynamicService";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = packageName;
        service.applicationInfo.metaData = metaData;
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(new ComponentName(packageName, service.name),
            new IntentFilter(MarketSignatureVerifier.DYNAMIC_SERVICE_ACTION));
    }

    @Test
    public void unverifiedCandidatesLeaveTheDefaultName() throws Exception {
        // With no candidate registered at all, the default comes back.
        assertEquals(DEFAULT_MARKET, MarketSignatureVerifier.findHuaweiMarketPackage(app));

        addCandidate("com.example.nometa", null);
        // A candidate without metadata is passed over and the default stays.
        assertEquals(DEFAULT_MARKET, MarketSignatureVerifier.findHuaweiMarketPackage(app));

        // A well-formed chain, but no root certificate ships to verify it against.
        KeyPair keys = TestCertificates.keyPair();
        Bundle metaData = new Bundle();
        metaData.putString("com.huawei.appgallery.fingerprint_signature", "00ff");
        // The chain is one self-signed certificate with the expected signer subject, valid for 24
        // hours.
        metaData.putString("com.huawei.appgallery.sign_certchain", TestCertificates.pem(TestCertificates.issue(
            TestCertificates.SIGNER_DN, keys.getPublic(), TestCertificates.SIGNER_DN, keys.getPrivate(), 24)));
        addCandidate("com.example.market", metaData);
        assertEquals(DEFAULT_MARKET, MarketSignatureVerifier.findHuaweiMarketPackage(app));
        // getMarketPackageName reports the same default after the search.
        assertEquals(DEFAULT_MARKET, MarketSignatureVerifier.getMarketPackageName());
        // Both candidates were offered to the verifier.
        assertEquals(2, app.getPackageManager().queryIntentServices(
            new Intent(MarketSignatureVerifier.DYNAMIC_SERVICE_ACTION), PackageManager.GET_META_DATA).size());
    }
}
