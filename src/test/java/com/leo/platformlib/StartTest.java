package com.leo.platformlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import com.leo.platformlib.business.request.engine.MaxAdEngine;
import com.leo.platformlib.business.source.ConfigLoader;
import com.leo.platformlib.entity.AdSequenceEntry;
import com.leo.platformlib.http.HttpCallback;
import com.leo.platformlib.http.HttpRequester;
import com.leo.platformlib.tools.MetaDataUtil;
import com.obrivio.impl.OfferUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import testsupport.TestSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends LeoTestBase {

    private static final String CONFIG = config(slot("s1", source("admob", "a-1", 1000),
            source("obrivio", "pl-1", 3000), source("max", "max-1", 3000)));

    @Test
    public void startFetchesTheSlotSequencesAndTheReportTemplates() throws Exception {
        startPlatform(CONFIG);

        List<AdSequenceEntry> entries = LeoAdPlatform.getInstance().adConfig.getEntries("s1");
        // Three sources were configured, but admob is left out of the sequence.
        assertEquals(2, entries.size());
        assertEquals("obrivio", entries.get(0).key);
        assertEquals("pl-1", entries.get(0).name);
        // The second entry is max, with its max_wait of 3000.
        assertEquals(3000, entries.get(1).maxWait);
        assertEquals("ob-key", OfferUtil.getAppKey(app));
        assertEquals(server.url("/bid"), MaxAdEngine.bidUrl);

        // The sdkconfig request body is the device info, AES/CBC/PKCS5 encrypted with the
        // leo_aes_key and leo_aes_iv settings.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(), "AES"), new IvParameterSpec(AES_IV.getBytes()));
        JSONObject deviceInfo = new JSONObject(new String(cipher.doFinal(server.requests("/sdkconfig").get(0).body)));
        assertEquals("app-key-1", deviceInfo.getString("appkey"));

        // The source_req body is plain JSON with the device's screen width and advertising id
        // fields.
        JSONObject bidRequest = new JSONObject(server.requests("/source_req").get(0).bodyText());
        assertTrue(bidRequest.getJSONObject("device").has("sw"));
        assertTrue(bidRequest.getJSONObject("device").has("gadid"));
    }

    @Test
    public void aLaterStartWithTheServerDownLoadsTheStoredSequence() throws Exception {
        startPlatform(CONFIG);
        // a new process: the platform's singletons are gone, the stored preferences stay
        ReflectionHelpers.setStaticField(LeoAdPlatform.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigLoader.class, "instance", null);
        // Nothing answers under /down, so this start's config request fails.
        TestSettings.put(app, "leo_config_host", server.url("/down"));

        LeoAdPlatform.getInstance().start(app, true);
        waitFor(() -> LeoAdPlatform.getInstance().adConfig.getEntries("s1") != null);

        // The sequence comes from what the first start stored.
        assertEquals("max-1", LeoAdPlatform.getInstance().adConfig.getValue("s1", "max"));
        // The failed start still asked the server.
        assertNotNull(server.await("/down/sdkconfig", 1, 5000));
    }

    @Test
    public void networkBackRetriesThePendingConfigRequest() throws Exception {
        startPlatform(CONFIG);
        TestSettings.put(app, "leo_config_host", server.url("/down"));
        ConfigLoader.getInstance(app).start();
        // both requests failed and wait for their retry
        Handler retries = ReflectionHelpers.getField(ConfigLoader.getInstance(app), "handler");
        waitFor(() -> retries.hasMessages(1) && retries.hasMessages(3));
        // Point back at the working host before the retry.
        TestSettings.put(app, "leo_config_host", server.url(""));
        server.answer("/sdkconfig", config(slot("s2", source("max", "max-2", 3000))));

        // A network coming back sends the pending requests again.
        LeoAdPlatform.networkListener.onNetworkChanged(app, true);

        waitFor(() -> LeoAdPlatform.getInstance().adConfig.getEntries("s2") != null);
        // Two here: the first start's and the retry; the failed requests went to /down/sdkconfig.
        assertEquals(2, server.requests("/sdkconfig").size());
        assertNotNull(server.await("/source_req", 2, 5000));
    }

    /** An error status is an error only: the page is not handed on as a reply. */
    @Test
    public void anErrorStatusIsNotHandedOnAsAReply() throws Exception {
        startPlatform(CONFIG);
        final List<String> calls = new ArrayList<>();
        // The callback has run by the time request returns, so the checks below need no wait.
        HttpRequester.request("get", server.url("/missing"), 5000, null, null, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                calls.add("success");
            }

            @Override
            public void onError(String msg) {
                calls.add(msg);
            }
        });
        assertEquals(1, calls.size());
        // A 404 reaches onError as "response code:404", and onSuccess is never called.
        assertEquals("response code:404", calls.get(0));
    }

    /** An app that declares no meta-data gets the settings' defaults. */
    @Test
    public void withoutMetaDataEachSettingTakesItsDefault() {
        // The app's meta-data bundle is removed entirely.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;

        assertEquals("http://config.example", MetaDataUtil.getMetaDataString("leo_config_host", "http://config.example"));
    }
}
